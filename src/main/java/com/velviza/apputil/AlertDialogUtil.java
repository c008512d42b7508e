/*
 * Builds and shows an Android AlertDialog with one, two or three buttons whose answers come back
 * through OnAlertResponse, reusing one shared AlertDialogUtil per Context. getInstance keeps a
 * static instance and replaces it when called with a different Context. alertDialogBuilder clears
 * the progress overlay and builds a dialog only when none is held or the Context has changed, then
 * stores it in the dialog field. Every button and the back key dismiss that dialog, clear the
 * field and then call the callback with a button code, the stored fromObject and the events view.
 * A new alert can therefore be built only once the previous one has been answered or was never
 * shown.
 */
package com.velviza.apputil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.R;

/**
 * This Util class have all the methods which have build and show
 * the AlertDialog.
 *
 */
public class AlertDialogUtil {
    /**
     * Shared instance returned by getInstance. It is replaced, not reused, whenever the caller's
     * Context differs from the static context field.
     */
    private static AlertDialogUtil alertDialog;
    /**
     * Values passed as buttonCount, matching the switch cases in alertDialogBuilder. Any other
     * value creates a dialog with no buttons, which only the back-key listener closes unless
     * fromObject is CancelEmail.
     */
    public static final int BUTTON_COUNT_1 = 1;
    public static final int BUTTON_COUNT_2 = 2;
    public static final int BUTTON_COUNT_3 = 3;
    /**
     * Only ALERT_TYPE_YES_NO changes the button labels; OK_CANCEL, NOW_LATER or any other value
     * keeps OK and Cancel.
     */
    public final static int ALERT_TYPE_OK_CANCEL = 0;
    public final static int ALERT_TYPE_YES_NO = 1;
    public final static int ALERT_TYPE_NOW_LATER = 3;
    String neutralButtonText;
    String positiveButtonText;
    String negativeButtonText;
    /**
     * Copied from the most recent build. The button and back-key listeners read this field at
     * click time, not the parameter they were created with.
     */
    String fromObject;
    /**
     * The alert currently held. While it is non-null and the Context is unchanged,
     * alertDialogBuilder does nothing, which is why every listener sets it back to null.
     */
    private Dialog dialog = null;
    static Context context;

    /**
     * Maintain single instance
     * @param _context the context with which this class is attached.
     * @return the class instance.
     */
    public static AlertDialogUtil getInstance(Context _context) {
        // Example: a first call with activity A creates the instance, and a second call with A
        // returns that same instance. A later call with B makes a fresh one, and the old
        // instance's dialog reference is left behind with it.
        if (alertDialog == null || !_context.equals(context)) {
            context = _context;
            alertDialog = new AlertDialogUtil();
        }
        return alertDialog;
    }

    /**
     * Construct the AlertDialog.
     * @param context the context.
     * @param message the message to be displayed in the Alert.
     * @param buttonCount the number of buttons to be shown.
     * @param alertResponseCallback the callback Object
     * @param fromObject the object from which this method is being called.
     * @param alertType the type of the alert to be displayed.
     * @param events the events from which this alert is being raised.
     */
    public void alertDialogBuilder(Context context, String message, final int buttonCount, final OnAlertResponse alertResponseCallback,
                                   final String fromObject, final int alertType, final View events) {
        alertDialogBuilder(context, null, message, buttonCount, alertResponseCallback, fromObject, alertType, events);

    }

    /**
     * Construct the AlertDialog.
     * @param context the context.
     * @param title the title to be displayed with the alert.
     * @param message the message to be displayed in the Alert.
     * @param buttonCount the number of buttons to be shown.
     * @param alertResponseCallback the Call back Object
     * @param fromObject the object from which this method is being called.
     * @param alertType the type of the alert to be displayed.
     * @param events the events from which this alert is being raised.
     */

    public void alertDialogBuilder(Context context, String title, String message, final int buttonCount, final OnAlertResponse alertResponseCallback,
                                   final String fromObject, final int alertType, final View events) {
        // Runs even when the guard below skips building, so any overlay is cleared whether or not
        // an alert appears.
        ProgressOverlay.removeProgress();
        // Builds only when context is non-null and either no dialog is held or the Context
        // differs. Otherwise the call shows nothing and the callback never fires.
        if (context != null && (dialog == null || !context.equals(this.context))) {
            this.context = context;
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            // Back-press and outside-touch cancelling stay enabled only for CancelEmail. The key
            // listener below still handles back itself for every alert.
            if (!"CancelEmail".equals(fromObject)) {
                builder.setCancelable(false);
            }
            //Take different layout for contact List.
            builder.setMessage(message);
            // The title argument is applied only for quickLinks; titles from other callers are
            // dropped.
            if ("quickLinks".equals(fromObject)) {
                builder.setTitle(title);
            }
            // For allowContact, the allow_access_contact layout is shown with fixed HTML text in
            // dialog_text, so the message argument plays no part in that view.
            if ("allowContact".equals(fromObject)) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                View view = inflater.inflate(R.layout.allow_access_contact, null);
                TextView textView = (TextView) view.findViewById(R.id.dialog_text);
                textView.setText(Html.fromHtml("Allow <b>Velviza</b> to access your Contacts?"));
                builder.setView(view);
            } else {
                builder.setMessage(message);
            }
            this.fromObject = fromObject;
            String positive = "OK";
            String negative = "Cancel";
            // Label choice: YES_NO with allowContact gives Allow and Deny, other YES_NO alerts
            // give Yes and No, and every other alertType keeps OK and Cancel.
            if (alertType == ALERT_TYPE_YES_NO) {
                if ("allowContact".equals(fromObject)) {
                    positive = "Allow";
                    negative = "Deny";
                } else {
                    positive = "Yes";
                    negative = "No";
                }

            }
            DialogInterface.OnClickListener onClickListener;
            // Each listener dismisses and nulls the held dialog before calling the callback. A
            // callback that opens another alert therefore passes the guard above instead of being
            // ignored.
            switch (buttonCount) {
                case 1:
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AlertDialogUtil.this.dialog != null) {
                                AlertDialogUtil.this.dialog.dismiss();
                                AlertDialogUtil.this.dialog = null;
                            }
                            if (alertResponseCallback != null) {
                                alertResponseCallback.onAlertResponse(DialogInterface.BUTTON_POSITIVE, AlertDialogUtil.this.fromObject, events);
                            }
                        }
                    };
                    builder.setPositiveButton(positive, onClickListener);
                    break;
                case 2:
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AlertDialogUtil.this.dialog != null) {
                                AlertDialogUtil.this.dialog.dismiss();
                                AlertDialogUtil.this.dialog = null;
                            }
                            if (alertResponseCallback != null) {
                                alertResponseCallback.onAlertResponse(DialogInterface.BUTTON_POSITIVE, AlertDialogUtil.this.fromObject, events);
                            }
                        }
                    };
                    builder.setPositiveButton(positive, onClickListener);
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AlertDialogUtil.this.dialog != null) {
                                AlertDialogUtil.this.dialog.dismiss();
                                AlertDialogUtil.this.dialog = null;
                            }
                            if (alertResponseCallback != null) {
                                alertResponseCallback.onAlertResponse(DialogInterface.BUTTON_NEGATIVE, AlertDialogUtil.this.fromObject, events);
                            }
                        }
                    };
                    builder.setNegativeButton(negative, onClickListener);
                    break;
                // Three buttons: positive and negative as for two, plus a neutral button always
                // labelled Continue that reports BUTTON_NEUTRAL.
                case 3:
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AlertDialogUtil.this.dialog != null) {
                                AlertDialogUtil.this.dialog.dismiss();
                                AlertDialogUtil.this.dialog = null;
                            }
                            if (alertResponseCallback != null) {
                                alertResponseCallback.onAlertResponse(DialogInterface.BUTTON_POSITIVE, AlertDialogUtil.this.fromObject, events);
                            }
                        }
                    };
                    builder.setPositiveButton(positive, onClickListener);
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AlertDialogUtil.this.dialog != null) {
                                AlertDialogUtil.this.dialog.dismiss();
                                AlertDialogUtil.this.dialog = null;
                            }
                            if (alertResponseCallback != null) {
                                alertResponseCallback.onAlertResponse(DialogInterface.BUTTON_NEGATIVE, AlertDialogUtil.this.fromObject, events);
                            }
                        }
                    };
                    builder.setNegativeButton(negative, onClickListener);
                    onClickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (AlertDialogUtil.this.dialog != null) {
                                AlertDialogUtil.this.dialog.dismiss();
                                AlertDialogUtil.this.dialog = null;
                            }
                            if (alertResponseCallback != null) {
                                alertResponseCallback.onAlertResponse(DialogInterface.BUTTON_NEUTRAL, AlertDialogUtil.this.fromObject, events);
                            }
                        }
                    };
                    builder.setNeutralButton("Continue", onClickListener);
                    break;
            }
            dialog = builder.create();
            // Mirrors setCancelable above: only CancelEmail alerts can close on an outside touch,
            // and such a close calls no listener.
            if (!"CancelEmail".equals(fromObject)) {

                dialog.setCanceledOnTouchOutside(false);
            }

            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface v,
                                     int keyCode,
                                     KeyEvent event) {
                    // Acts on ACTION_UP only, so one back press yields one callback, not one each
                    // for down and up. Example: with buttonCount 1 it reports BUTTON_POSITIVE,
                    // since that alert offers no other choice, while 2, 3 or any other count
                    // reports BUTTON_NEGATIVE.
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            if (AlertDialogUtil.this.dialog != null) {
                                AlertDialogUtil.this.dialog.dismiss();
                                AlertDialogUtil.this.dialog = null;
                            }
                            if (alertResponseCallback != null) {
                                if (buttonCount == 1) {
                                    alertResponseCallback.onAlertResponse(DialogInterface.BUTTON_POSITIVE, AlertDialogUtil.this.fromObject, events);
                                } else {
                                    alertResponseCallback.onAlertResponse(DialogInterface.BUTTON_NEGATIVE, AlertDialogUtil.this.fromObject, events);
                                }
                            }
                        }
                    }
                    // Returning false leaves the key event unconsumed, so the dialog's default key
                    // handling still runs after this manual dismissal.
                    return false;
                }
            });
            ProgressOverlay.removeProgress();
            // Shows the alert only while AppAnalyticsUtil reports the activity visible. Otherwise
            // the dialog is dropped, so an alert that was never shown does not block the next call
            // at the guard.
            if (AppAnalyticsUtil.isActivityVisible()) {
                // If show() throws, the failure is only logged: no callback fires and the dialog
                // field keeps the built dialog.
                try {
                    dialog.show();
                } catch (Exception e) {
                    Log.d("AlertDialogUtil:", "alertDialogBuilder: " + e.getMessage());
                }
            } else {
                dialog = null;
            }
        }
    }
}
