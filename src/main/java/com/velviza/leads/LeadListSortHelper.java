/*
 * Builds the sort options for the leads list. After the base class's own update, it reads display
 * labels for first name, last name, status, source and type from the lead web layout JSON. Any
 * label that is missing falls back to a fixed English default. It then writes six rows, all keyed
 * by the same record id, into the sort-columns content provider in one bulk insert.
 */
package com.velviza.leads;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppUtil;
import com.velviza.common.ListSortHelper;
import com.velviza.contentproviders.SortColumnsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class LeadListSortHelper extends ListSortHelper {

    public LeadListSortHelper(Context context) {
        super(context);
    }

    @Override
    public void updateSortColumns(String webLayout, long recordsId) {

        // Runs the base class's version before the lead-specific rows are built and inserted.
        super.updateSortColumns(webLayout, recordsId);
        JSONObject jsonWebLayout = null;
        try {
            // The argument is an outer JSON object whose webLayout member holds the layout as a
            // string, so it is parsed twice. If that member is missing, optString yields an empty
            // string and the second parse throws. jsonWebLayout then stays null, and every label
            // falls back to its default.
            JSONObject jsonValues = new JSONObject(webLayout);
            final String webLayoutFormat = "webLayout";
            webLayout = jsonValues.optString(webLayoutFormat);
            jsonWebLayout = new JSONObject(webLayout);
        } catch (JSONException e) {
            Log.d("CustomerListSortHelper", "updateSortColumns : " + e.getLocalizedMessage());
        }
        String firstName = null;
        String lastName = null;
        String status = null;
        String source = null;
        String type = null;
        if (jsonWebLayout != null) {
            firstName = AppUtil.getLabelName(jsonWebLayout, "firstName");
            lastName = AppUtil.getLabelName(jsonWebLayout, "lastName");
            status = AppUtil.getLabelName(jsonWebLayout, "leadStatusMeaning");
            source = AppUtil.getLabelName(jsonWebLayout, "leadSourceMeaning");
            // When no label is found for leadSourceMeaning, the leadSource label is tried instead,
            // but the row still sorts on leadSourceMeaning.untouched.
            if (source == null || "".equals(source)) {
                source = AppUtil.getLabelName(jsonWebLayout, "leadSource");
            }
            type = AppUtil.getLabelName(jsonWebLayout, "leadTypeName");
        }
        // Each label that is null or empty gets a fixed English default, so every row after the
        // first has a non-empty sort_column_name.
        if (firstName == null || "".equals(firstName)) {
            firstName = "First Name";
        }
        if (lastName == null || "".equals(lastName)) {
            lastName = "Last Name";
        }
        if (status == null || "".equals(status)) {
            status = "Lead Status";
        }
        if (source == null || "".equals(source)) {
            source = "Lead Source";
        }
        if (type == null || "".equals(type)) {
            type = "Type";
        }

        final String sortColName = "sort_column_name";
        final int FIFTH_INDEX = 5;
        final int SIXTH_INDEX = 6;
        // Six slots, indices 0 to 5. FIFTH_INDEX - 1 is 4 and FIFTH_INDEX is 5, so the source and
        // type rows fill the last two slots.
        ContentValues[] recordsValuesArray = new ContentValues[SIXTH_INDEX];

        ContentValues recordsValues = new ContentValues();
        recordsValues.put("_id", recordsId);
        // This first row carries only the localized default label and no sort_column value.
        recordsValues.put(sortColName, context.getResources().getString(R.string.default_string));
        recordsValuesArray[0] = recordsValues;

        recordsValues = new ContentValues();
        recordsValues.put("_id", recordsId);
        recordsValues.put(sortColName, firstName);
        recordsValues.put("sort_column",
                "firstName.sortable");
        recordsValuesArray[1] = recordsValues;

        recordsValues = new ContentValues();
        recordsValues.put("_id", recordsId);
        recordsValues.put(sortColName, lastName);
        recordsValues.put("sort_column",
                "lastName.sortable");
        recordsValuesArray[2] = recordsValues;

        recordsValues = new ContentValues();
        recordsValues.put("_id", recordsId);
        recordsValues.put(sortColName, status);
        recordsValues.put("sort_column",
                "leadStatusMeaning.sortable");
        recordsValuesArray[3] = recordsValues;

        recordsValues = new ContentValues();
        recordsValues.put("_id", recordsId);
        recordsValues.put(sortColName, source);
        recordsValues.put("sort_column",
                "leadSourceMeaning.untouched");
        recordsValuesArray[FIFTH_INDEX - 1] = recordsValues;

        recordsValues = new ContentValues();
        recordsValues.put("_id", recordsId);
        recordsValues.put(sortColName, type);
        recordsValues.put("sort_column",
                "leadTypeName.untouched");
        recordsValuesArray[FIFTH_INDEX] = recordsValues;

        // All six rows go in one bulkInsert call, each tagged with recordsId as its _id.
        context.getContentResolver().bulkInsert(SortColumnsHelper.SORT_COLUMN_URI, recordsValuesArray);
    }
}
