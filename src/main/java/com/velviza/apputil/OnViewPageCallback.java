/*
 * Callbacks a view page uses to edit sections, update data and follow-up status, remove tags, and
 * add addresses or contacts.
 */
package com.velviza.apputil;

import android.os.Bundle;

import com.velviza.apptivoapp.data.Attribute;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface OnViewPageCallback {
    void editSectionData(Bundle bundle);
    void updateFollowUpStatus();
    void updateData(JSONObject tempObj);
    /**
     * Implementations may throw JSONException, so every caller must catch or declare it.
     */
    void removeTag(String objectReferenceId, String classApiCode, String relAppId) throws JSONException;
    void addNewAddress(List<Attribute> attributes);
    void addNewContact(String objectRefId);
}
