package com.velviza.apputil;

import android.view.View;

/**
 * Interface defining a callback method used to communicate with AlertDialogUtil class.
 */
public interface OnAlertResponse {
    /**This method is used to handle response from AlertDialogUtil class.
     *
     * @param buttonClicked which button was clicked
     * @param source from where we getting response
     * @param view varies for display logic changes
     */
    void onAlertResponse(int buttonClicked, String source, View view);
}
