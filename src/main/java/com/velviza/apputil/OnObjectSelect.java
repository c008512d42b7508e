package com.velviza.apputil;

import android.view.ViewGroup;

/**
 * Interface defining a callback method invoked when an object is selected.
 */
public interface OnObjectSelect {

    /**This method is used to handle a selected object.
     *
     * @param objectType String
     * @param result String
     * @param actionName String
     * @param actionTitle String
     * @param isUserEntered boolean
     * @param dependentId String
     */
    void onObjectSelect(String objectType, String result, String actionName,
                         String actionTitle, boolean isUserEntered, String dependentId, ViewGroup vgSubObjectOptions);
}
