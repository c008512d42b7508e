package com.velviza.apputil;

import java.text.ParseException;

import org.json.JSONException;

/**
 * Interface defining a callback method used to communicate with Http manager class.
 */
public interface OnHttpResponse {

    /** This method is used to handle response from Http manager class.
     *
     * @param result String
     * @param action Action that specifies Http response for which call
     * @throws JSONException
     * @throws ParseException
     */
    void onHttpResponse(String result, String action) throws JSONException, ParseException;
}
