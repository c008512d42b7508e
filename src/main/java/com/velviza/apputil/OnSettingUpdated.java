/*
 * Callback that receives an updated setting value as a String.
 */
package com.velviza.apputil;

public interface OnSettingUpdated {
    void onSettingsUpdated(String attributeValue);
}
