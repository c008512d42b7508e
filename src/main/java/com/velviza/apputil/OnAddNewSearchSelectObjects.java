package com.velviza.apputil;

import org.json.JSONException;

/**
 * Interface defining a callback method for a common dialog response.
 */
public interface OnAddNewSearchSelectObjects {

    /**This method is used to handle a common dialog response.
     *
     * @param objectType String
     * @param result String
     * @param isScrollEnabled Boolean
     * @throws JSONException
     */
    void onCommonDialogResponse(String objectType, String result, boolean isScrollEnabled) throws JSONException;

}
