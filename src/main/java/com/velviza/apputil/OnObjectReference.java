/*
 * Declares a single callback carrying an object name, result, action details, ids and a view
 * group.
 */
package com.velviza.apputil;

import android.view.ViewGroup;

public interface OnObjectReference {

    void OnObjectReference(String objectName, String result, String actionName,
                         String actionTitle, boolean dialogueType, String dependentId, String clientId, ViewGroup vgSubObjectOptions);
}
