/*
 * Checks form input (email format, phone digits, non-empty password); on a failed email or
 * password check it raises an alert dialog with this object as listener, tagged "Validation".
 * onAlertResponse acts only on that tag, moving focus back to the given field and, for a text
 * field, opening the soft keyboard.
 */
package com.velviza.apputil;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Used to validate the fields.
 */

public class Validation implements OnAlertResponse {

    /**
     * Used both to build alert dialogs and, later, to look up the input method service.
     */
    Context context;

    public Validation(Context context) {
        this.context = context;
    }

    public boolean validateRegisterFields(String firstName, String lastName, String emailId,
                                       String password, String repeatPassword) {
        return true;
    }

    public boolean isValidEmail(String email, View fieldView, String errorMessage) {
        final boolean isValidEmail = (email.length() != 0) && email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        if (!isValidEmail && fieldView != null) {
            new AlertDialogUtil().alertDialogBuilder(context, "Alert", errorMessage,
                    1, this, "Validation", 0, fieldView);
        }
        return isValidEmail;
    }

    public boolean isValidPhoneNumber(String phoneNumber) {
        // Accepts digits with one optional leading plus; an empty string matches the second
        // pattern and passes.
        return phoneNumber.matches("^(\\+)(\\d)*$") || phoneNumber.matches("^\\d*$");
    }

    public boolean isValidPassword(String password, View fieldView) {
        if (!isValidString(password)) {
            new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter a valid password.",
                    1, this, "Validation", 0, fieldView);
            return false;
        }
        return true;
    }

    public boolean isValidString(String stringValue) {
        return !(stringValue == null) && stringValue.length() != 0;
    }

    @Override
    public void onAlertResponse(int response, String arg, final View view) {
        if ("Validation".equals(arg)) {
            if (view != null) {
                view.setFocusable(true);
                view.setFocusableInTouchMode(true);
                view.requestFocusFromTouch();

                if (view instanceof EditText) {
                    // Posted 50 ms later on the view, so the keyboard request runs after the focus
                    // change above.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager inputMethodManager = (InputMethodManager) context
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                        }

                    }, 50);
                }
            }
        }
    }

}
