/*
 * Shows a SnackBar with a fixed "Retry" action for a failed request, taking its text from an
 * HTTP-style error code or, when the code is 0, from the caller's message. Any SnackBar already
 * shown or queued is hidden and cleared first, and the new one is displayed only when showNow is
 * true.
 */
package com.velviza.customviews;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;

import com.github.mrengineer13.snackbar.SnackBar;

public class ConnectionErrorSnackBar {

    public ConnectionErrorSnackBar() {
    }

    /**
     * Same as the six-argument form, with no Bundle handed to the click listener.
     */
    public static void showConnectionErrorSnackBar(final Activity activity, final int errorCode,
                                                    final SnackBar.OnMessageClickListener clickListener,
                                                    final String message, final boolean showNow) {
        showConnectionErrorSnackBar(activity, errorCode, clickListener, message, showNow, null);

    }

    public static void showConnectionErrorSnackBar(final Activity activity, final int errorCode, final SnackBar.OnMessageClickListener clickListener,
                                                    final String message, final boolean showNow, final Bundle bundle) {
        SparseArray errorMessages = new SparseArray();

        // With a nonzero code the caller's message is ignored and only 500, 404, 503 and 403 have
        // entries, so any other nonzero code reads back null.
        if (errorCode != 0) {
            errorMessages.put(500, "Something went wrong on the server. Try again?");
            errorMessages.put(404, "Unable to find the requested data.");
            errorMessages.put(503, "Service is temporarily unavailable. Try again after some time.");
            errorMessages.put(403, "Velviza session expired. Login to continue");
        } else {
            errorMessages.put(errorCode, message);
        }

        if (activity != null) {
            SnackBar.Builder snackBar = new SnackBar.Builder(activity);
            snackBar.withMessage((String) errorMessages.get(errorCode));
            snackBar.withActionMessage("Retry").withOnClickListener(clickListener, bundle);
            snackBar.withStyle(SnackBar.Style.INFO);
            snackBar.withDuration((short) 5000);
            snackBar.hide();
            snackBar.clearAllQueueMessages();
            if (showNow)
                snackBar.show();
        }
    }
}
