/*
 * Builds a settings screen fragment that shows the app version, a link to the web application and
 * an open-source license entry, and binds six switches and a notification-duration label to the
 * private "SETTING_PREFERENCE" store. onCreateView reads every stored value first, sets each
 * control from it, then attaches listeners that write each change back with apply. The
 * contact-sync switch also depends on whether a matching device account already exists and whether
 * the user's privileges and app list grant contacts access. Turning it on opens a confirmation
 * whose answer comes back through onAlertResponse. Saving a valid duration also calls the reminder
 * scheduling helper.
 */
package com.velviza.apptivoapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.activities.followups.ReminderReceiver;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnAlertResponse so the confirmation raised by the contact-sync switch can report the
 * chosen button back here under the key "allowContact".
 */
public class Settings extends Fragment implements OnAlertResponse {

    /**
     * Private preferences opened in onCreateView; every listener and onAlertResponse read or write
     * it, so none of them may run before the view has been created.
     */
    SharedPreferences cache;
    /**
     * Kept as a field, unlike the other switches, so onAlertResponse can turn it off when the user
     * declines the confirmation.
     */
    Switch syncSwitch;
    /**
     * Notification-duration popup; a new one replaces this on every tap of the duration label, and
     * its own Cancel and OK buttons dismiss it.
     */
    Dialog dialog;
    DefaultConstants defaultConstants;
    /**
     * Captured in onCreateView and used by the dialogs and listeners created later.
     */
    Context context;
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings, container, false);
        final TextView txt = (TextView) rootView.findViewById(R.id.settings_text);
        TextView txt1 = (TextView) rootView.findViewById(R.id.settings_text1);
        TextView tvAppVersion = (TextView) rootView.findViewById(R.id.tv_app_version);
        final LinearLayout llOpenSourceLicense = (LinearLayout) rootView.findViewById(R.id.ll_open_source_license);
        syncSwitch = (Switch) rootView.findViewById(R.id.contact_sync);
        final Switch callLog = (Switch) rootView.findViewById(R.id.call_log);
        Switch smsLog = (Switch) rootView.findViewById(R.id.sms);

        final Switch taskNotification = (Switch) rootView.findViewById(R.id.task_notification);
        final Switch eventNotification = (Switch) rootView.findViewById(R.id.event_notification);
        final Switch followupNotification = (Switch) rootView.findViewById(R.id.followup_notification);

        final TextView tvNotifyDuration = (TextView) rootView.findViewById(R.id.tv_notify_duration);
        LinearLayout invoiceLayout = (LinearLayout) rootView.findViewById(R.id.hide_invoice);
        if("CRM".equals("Invoice")){
            invoiceLayout.setVisibility(View.GONE);
        }
        context=getContext();
        defaultConstants=DefaultConstants.getDefaultConstantsInstance();
        cache = getContext().getSharedPreferences("SETTING_PREFERENCE", Context.MODE_PRIVATE);
        try {
            // Reads the installed package's version name; if the lookup fails, the error is logged
            // and the version label keeps its layout text.
            PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            tvAppVersion.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d("Settings", "NameNotFoundException"+e.getMessage());
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        txt.setText(R.string.settings_page_text);
        ((VelvizaHomePage) this.getActivity()).updateActionBarDetails("Acme Apps Settings", null);

        AppAnalyticsUtil.setAnalytics("Acme Apps Apps: Settings");
        builder.append("Please use our web application at ");
        builder.append("crm.example");
        builder.append(" to modify the default behavior of this app.");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Tapping the linked part of the sentence opens the web application in a browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.crm.example"));
                startActivity(browserIntent);
            }
        };

        // Characters 34..45 cover the web address appended above
        builder.setSpan(clickableSpan, AppConstants.SETTINGS_URL_SPAN_START, AppConstants.SETTINGS_URL_SPAN_END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The color span uses the same range as the click span, so editing the sentences appended
        // above means updating both constants together.
        builder.setSpan(new ForegroundColorSpan(Color.BLUE), AppConstants.SETTINGS_URL_SPAN_START, AppConstants.SETTINGS_URL_SPAN_END, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt1.setText(builder);

        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, so
        // the link would show as blue text but do nothing.
        txt1.setMovementMethod(LinkMovementMethod.getInstance());

        llOpenSourceLicense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LicenseDailog licenseDailog = new LicenseDailog();
                switchPopUpFragment(licenseDailog, "licenseDailog");
            }
        });
        // Every stored flag defaults to false, and the duration to "5" minutes, when no value has
        // been saved yet.
        final boolean contactSync = cache.getBoolean("contactSync", false);
        final boolean callSync = cache.getBoolean("callLog", false);
        final boolean smsSync = cache.getBoolean("sms", false);
        final boolean taskSync = cache.getBoolean("taskNotification", false);
        final boolean eventSync = cache.getBoolean("eventNotification", false);
        final boolean followupSync = cache.getBoolean("followupNotification", false);

        final String notifyDuration = cache.getString("notificationDuration", "5");

        if (syncSwitch != null) {
            final SharedPreferences.Editor editor = cache.edit();
            // An existing device account wins over the stored flag: the switch is forced on and
            // true is saved. Otherwise the switch shows the stored flag while false is written, so
            // the stored value is reset whenever no account exists.
            if(isAccountAdded()){
                    syncSwitch.setChecked(true);
                    editor.putBoolean("contactSync", true);
                }else {
                syncSwitch.setChecked(contactSync);
                editor.putBoolean("contactSync", false);
            }
            editor.apply();

            // Checks run in order: existing account, then contacts access, then the user's choice.
            // Calling setChecked inside this listener fires it again when the state actually
            // flips, so the checks run a second time on the new state.
            syncSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences.Editor editor = cache.edit();
                    if(isAccountAdded()){
                        syncSwitch.setChecked(true);
                        editor.putBoolean("contactSync", true);
                        Toast.makeText(getContext(),"Account already added.",Toast.LENGTH_LONG).show();
                    }else if(!isContactAppAccess()){
                        syncSwitch.setChecked(false);
                        editor.putBoolean("contactSync", false);
                        new AlertDialogUtil().alertDialogBuilder(context, null,context.getResources().getString(R.string.privilege_warning),1, null, "", 0, null);
                    } else{
                        // Turning on saves true right away and asks for confirmation; the account
                        // itself is added only in onAlertResponse when the positive button is
                        // chosen.
                        if (isChecked) {
                            editor.putBoolean("contactSync", true);
                            new AlertDialogUtil().alertDialogBuilder(context, "", null, 2, Settings.this, "allowContact", 1, null);
                        } else {
                            syncSwitch.setChecked(false);
                            editor.putBoolean("contactSync", false);
                        }
                    }
                    editor.apply();
                }
            });
        }
        // The call-log, SMS and three notification switches all follow the same pattern: show the
        // stored flag, then save each change under its own key.
        if (callLog != null) {

            callLog.setChecked(callSync);

            callLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    SharedPreferences.Editor editor = cache.edit();
                    if (isChecked) {
                        editor.putBoolean("callLog", true);
                    } else {
                        editor.putBoolean("callLog", false);
                    }
                    editor.apply();
                }
            });
        }

        if (smsLog != null) {
            smsLog.setChecked(smsSync);
            smsLog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    SharedPreferences.Editor editor = cache.edit();
                    if (isChecked) {
                        editor.putBoolean("sms", true);
                    } else {
                        editor.putBoolean("sms", false);
                    }
                    editor.apply();
                }
            });
        }
        if (taskNotification != null) {

            taskNotification.setChecked(taskSync);

            taskNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    SharedPreferences.Editor editor = cache.edit();
                    if (isChecked) {
                        editor.putBoolean("taskNotification", true);
                    } else {
                        editor.putBoolean("taskNotification", false);
                    }
                    editor.apply();
                }
            });
        }
        if (eventNotification != null) {

            eventNotification.setChecked(eventSync);

            eventNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    SharedPreferences.Editor editor = cache.edit();
                    if (isChecked) {
                        editor.putBoolean("eventNotification", true);
                    } else {
                        editor.putBoolean("eventNotification", false);
                    }
                    editor.apply();
                }
            });
        }
        if (followupNotification != null) {

            followupNotification.setChecked(followupSync);

            followupNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    SharedPreferences.Editor editor = cache.edit();
                    if (isChecked) {
                        editor.putBoolean("followupNotification", true);
                    } else {
                        editor.putBoolean("followupNotification", false);
                    }
                    editor.apply();
                }
            });
        }
        // The label shows the stored minutes with a trailing arrow icon; tapping it opens a popup
        // to edit the value.
        if(tvNotifyDuration!= null){
            tvNotifyDuration.setText(notifyDuration+" Minute(s)");
            tvNotifyDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0, R.drawable.ic_action_next_item, 0);
            tvNotifyDuration.setCompoundDrawablePadding(10);
            tvNotifyDuration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View customView = inflater.inflate(R.layout.notification_duration_popup,null);
                    builder.setView(customView);
                    dialog = builder.create();
                    dialog.setCanceledOnTouchOutside(true);
                    final EditText etDuration = (EditText) customView.findViewById(R.id.et_duration);
                    Button btOk = (Button) customView.findViewById(R.id.bt_ok);
                    Button btCancel = (Button) customView.findViewById(R.id.bt_cancel);


                    // Re-read on every open so the field shows the latest saved value, not the one
                    // read when the view was built.
                    String savedDuration = cache.getString("notificationDuration", "5");

                    etDuration.setText(savedDuration);

                    btCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    btOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            String strDuration = etDuration.getText().toString();

                            // Empty input and a lone dot are turned into "0" so they reach the
                            // range warning instead of the parse failure; both paths show the same
                            // message.
                            if("".equals(strDuration) || ".".equals(strDuration)){
                                strDuration = "0";
                            }
                            try{
                                int duration = Integer.parseInt(strDuration);
                                // Only whole minutes from 1 to 59 are accepted. For example "60"
                                // and "0" show the warning and leave the popup open, while "15" is
                                // saved and the label becomes "15 Minute(s)".
                                if(duration <= 0 || duration >59){
                                    new AlertDialogUtil().alertDialogBuilder(context, null,context.getResources().getString(R.string.duration_warning),1, null, "", 0, null);
                                }else{
                                    SharedPreferences.Editor editor = cache.edit();
                                    // Storing String.valueOf of the parsed number normalizes the
                                    // text, so an entry of "07" is stored and shown as "7".
                                    editor.putString("notificationDuration",String.valueOf(duration));
                                    editor.apply();
                                    editor.commit();
                                    tvNotifyDuration.setText(duration + " Minute(s)");
                                    // Called only after the new value has been stored, passing
                                    // ReminderReceiver as the target class.
                                    AppCommonUtil.setApiInterval(context, ReminderReceiver.class);
                                    dialog.dismiss();
                                }

                            }catch (NumberFormatException e){
                                // Non-numeric text such as "1.5" or "abc" fails parsing and gets
                                // the same warning as an out-of-range number, with the popup left
                                // open.
                                new AlertDialogUtil().alertDialogBuilder(context, null,context.getResources().getString(R.string.duration_warning),1, null, "", 0, null);
                            }
                        }
                    });
                    dialog.show();
                }
            });
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Adds the fragment under the tag only when none with that tag is already present, so repeated
     * taps on the license row do not stack copies. It is added without a container, so no view is
     * placed into this layout.
     */
    private void switchPopUpFragment(Fragment fragment, String name) {
        FragmentManager fm = getFragmentManager();
        Fragment popUpFragment = fm.findFragmentByTag(name);
        if (popUpFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(fragment, name);
            ft.commit();
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activities_menu, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        MenuItem creates = menu.findItem(R.id.action_create);
        MenuItem filter = menu.findItem(R.id.action_filter);
        MenuItem advfilter = menu.findItem(R.id.action_advanced_search);
        filter.setVisible(false);
        advfilter.setVisible(false);
        creates.setVisible(false);
        search.setVisible(false);
    }
    @Override
    public void onAlertResponse(int alertResponse, String key, View rootView) {
        if("allowContact".equals(key)){
            SharedPreferences.Editor editor = cache.edit();
            if (alertResponse == Dialog.BUTTON_POSITIVE) {
                editor.putBoolean("contactSync", true);
                SignIn signIn = new SignIn();
                signIn.addNewAccount(defaultConstants.getUserData().getEmployeeEmailid(),context);
            } else if (alertResponse == Dialog.BUTTON_NEGATIVE) {
                if(syncSwitch!= null){
                    syncSwitch.setChecked(false);
                }
                editor.putBoolean("contactSync", false);
            }
            editor.apply();
        }
    }
    /**
     * Returns true when any device account has this app's type and the signed-in user's email as
     * its name; with no accounts the loop is skipped and false is returned.
     */
    public boolean isAccountAdded(){
        boolean accountAdded = false;
        String authenticator = "com.velviza.apptivoapp";
        String emailId = defaultConstants.getUserData().getEmployeeEmailid();
        final AccountManager manager = AccountManager.get(getContext());
        final Account[] accounts = manager.getAccounts();
        if(accounts.length > 0){
            for (Account account : accounts) {
                if (authenticator.equals(account.type) && emailId.equals(account.name)) {
                    accountAdded = true;
                }
            }
        }
        return accountAdded;
    }
    /**
     * Scans the cached app-common JSON: each entry of "apps" needs an "appCategory" object and a
     * non-empty "appList". An app counts when its name or code matches the contacts strings, the
     * contacts name is in AppConstants.appList and the user holds CRM_ACCESS_CONTACTS. Returns
     * false when the content is null.
     */
    public boolean isContactAppAccess(){
        JSONArray appCategoryArray = null;
        JSONArray appArray = null;
        JSONObject rootObject = null;
        boolean isContactAppAccess = false;
        JSONObject appCategoryObj = null;
        DefaultConstants defaultConstantsInstance = DefaultConstants.getDefaultConstantsInstance();
        String getAppCommonContent = defaultConstantsInstance.getAppCommonContent();
        if (getAppCommonContent!= null) {
            try {
                rootObject = new JSONObject(getAppCommonContent);
                appCategoryArray = rootObject.optJSONArray("apps");
                if (appCategoryArray != null) {
                    for (int index = 0; index < appCategoryArray.length(); index++) {
                        appCategoryObj = appCategoryArray.optJSONObject(index);
                        if (appCategoryObj != null) {
                            appCategoryObj = appCategoryObj.optJSONObject("appCategory");
                            // Reads appList from the original entry, since appCategoryObj was just
                            // replaced by its nested category object.
                            appArray = appCategoryArray.optJSONObject(index).optJSONArray("appList");
                            if (appCategoryObj != null && appArray != null && appArray.length() > 0) {
                                List<String> userPrivilegeList = defaultConstantsInstance.getUserData().getUserPrivilegeList();
                                for (int i = 0; i < appArray.length(); i++) {
                                    JSONObject appObj = appArray.optJSONObject(i);
                                    String appNameStr = appObj.optString("appName");
                                    String appCodeStr = appObj.optString("appCode");
                                    // The first two conditions do not depend on the app, so they
                                    // are rechecked for every entry; one match is enough, and
                                    // later entries never reset the result to false.
                                    if (AppConstants.appList.contains(this.getResources().getString(R.string.contacts_string)) && userPrivilegeList.contains("CRM_ACCESS_CONTACTS") &&
                                            (appNameStr.equals(this.getResources().getString(R.string.contacts_string)) ||
                                            appCodeStr.equals(this.getResources().getString(R.string.contacts_code_string)))) {
                                        isContactAppAccess = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }catch (Exception exception){
                // Any parse or lookup failure is logged and ends the scan, returning whatever
                // result had been found before it.
                Log.d("Settings :","isContactAppAccess : "+exception.getMessage());
            }
        }
        return isContactAppAccess;
    }
}
