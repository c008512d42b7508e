/*
 * Builds the Contacts list's sort options from a layout JSON and stores them through a content
 * provider. updateSortColumns first runs the inherited handling, then reads display labels for
 * five fields from the nested web layout, falls back to fixed English labels where none is found,
 * and bulk-inserts six rows keyed by the given id: a default entry plus one row per sortable
 * field.
 */
package com.velviza.contacts;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppUtil;
import com.velviza.common.ListSortHelper;
import com.velviza.contentproviders.SortColumnsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @FileName ContactListSortHelper.java.
 * @Description This class will help to perform the sorting operations for Contacts.
 */
public class ContactListSortHelper extends ListSortHelper {

    /**
     * Constructor to get the context and assign to the local context variable.
     * @param context Hold the Context Of the application.
     */
    public ContactListSortHelper(Context context) {
        super(context);
    }

    /**
     * To update the sort columns of contacts to contentProvider.
     * @param layout Hold the configuration JSON containing the web layout
     * @param contactId Hold the id of the Contact configurations
     */
    @Override
    public void updateSortColumns(String layout, long contactId) {
        super.updateSortColumns(layout, contactId);
        String originalLayout = null;
        JSONObject webLayoutObject;
        try {
            // The outer object carries the layout as a string under "webLayout", so it is parsed a
            // second time; if the key is absent, optString yields "" and that second parse throws,
            // which lands in the catch below.
            JSONObject jsonObject = new JSONObject(layout);
            originalLayout = jsonObject.optString("webLayout");
            webLayoutObject = new JSONObject(originalLayout);
        } catch (JSONException exception) {
            Log.d("CustomerListSortHelper", "updateSortColumns : "
                    + exception.getLocalizedMessage());
            // A null layout object sends every label to its fallback text below.
            webLayoutObject = null;
        }

        // Without a parsable layout the default labels are used.
        String firstName = null, lastName = null, contactType = null, jobTitle = null, territoryName = null;
        if ( webLayoutObject != null ) {
            firstName = AppUtil.getLabelName(webLayoutObject, "firstName");
            lastName = AppUtil.getLabelName(webLayoutObject, "lastName");
            contactType = AppUtil.getLabelName(webLayoutObject, "contactTypeName");
            territoryName = AppUtil.getLabelName(webLayoutObject, "territoryName");
            jobTitle = AppUtil.getLabelName(webLayoutObject, "jobTitle");
        }

        // A null or empty label is replaced by a fixed default, so a layout whose jobTitle label
        // is missing or blank stores "Job Title's" as that row's name.
        firstName = (firstName == null || "".equals(firstName))?"First Name":firstName;
        lastName = (lastName == null || "".equals(lastName))?"Last Name":lastName;
        contactType = (contactType == null || "".equals(contactType))?"Contact Type":contactType;
        territoryName = (territoryName == null || "".equals(territoryName))?"Territory":territoryName;
        jobTitle = (jobTitle == null || "".equals(jobTitle))?"Job Title's":jobTitle;


        // The array holds exactly six slots, one per row built below; a new row needs a larger
        // size as well as its own slot.
        ContentValues[] values = new ContentValues[6];
        ContentValues value = new ContentValues();
        value.put("_id", contactId);
        // Only this first row has no sort_column value; it carries just the localized default
        // label.
        value.put("sort_column_name", context.getResources().getString(R.string.default_string));
        values[0] = value;

        value = new ContentValues();
        value.put("_id", contactId);
        value.put("sort_column_name", firstName);
        value.put("sort_column", "firstName.sortable");
        values[1] = value;

        value = new ContentValues();
        value.put("_id", contactId);
        value.put("sort_column_name", lastName);
        value.put("sort_column", "lastName.sortable");
        values[2] = value;

        value = new ContentValues();
        value.put("_id", contactId);
        value.put("sort_column_name", contactType);
        value.put("sort_column", "contactTypeName.sortable");
        values[3] = value;

        value = new ContentValues();
        value.put("_id", contactId);
        value.put("sort_column_name", territoryName);
        value.put("sort_column", "territoryName.sortable");
        values[4] = value;

        value = new ContentValues();
        value.put("_id", contactId);
        value.put("sort_column_name", jobTitle);
        value.put("sort_column", "jobTitle.sortable");
        values[5] = value;
        // Every row shares contactId as _id, and all six go to SORT_COLUMN_URI in a single
        // bulkInsert call.
        context.getContentResolver().bulkInsert(SortColumnsHelper.SORT_COLUMN_URI, values);

    }
}
