/*
 * Builds the sort options offered for the customer list and stores them through the content
 * provider. After the base class handles the config, updateSortColumns parses the webLayout string
 * inside the config JSON and writes five rows keyed by the config revision. The rows are a default
 * row, then customer name, number, employee range and territory. Each takes its label from the web
 * layout when that label is non-empty, and a fixed English label otherwise.
 */
package com.velviza.customers;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppUtil;
import com.velviza.common.ListSortHelper;
import com.velviza.contentproviders.SortColumnsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerListSortHelper extends ListSortHelper {

    public CustomerListSortHelper(Context context) {
        super(context);
    }

    @Override
    public void updateSortColumns(String configData, long configRev) {
        super.updateSortColumns(configData, configRev);
        JSONObject webLayoutObject = null;
        // If the config is not valid JSON, or has no webLayout key (optString then yields an empty
        // string, which JSONObject rejects), the exception is only logged and webLayoutObject
        // stays null, so every row falls back to its fixed label.
        try {
            JSONObject configObject = new JSONObject(configData);
            String layout = configObject.optString("webLayout");
            webLayoutObject = new JSONObject(layout);
        } catch (JSONException e) {
            Log.d("CustomerListSortHelper", "updateSortColumns : " + e.getLocalizedMessage());
        }
        // One slot per row filled below; every row carries configRev as its _id, tying the whole
        // set to that config revision.
        ContentValues[] sortColumnValues = new ContentValues[5];
        ContentValues cv = new ContentValues();
        cv.put("_id", configRev);
        // The first row has only a display name and, unlike the other four rows, no sort_column.
        cv.put("sort_column_name", context.getResources().getString(R.string.default_string));
        sortColumnValues[0] = cv;
        cv = new ContentValues();
        cv.put("_id", configRev);
        cv.put("sort_column", "customerName.sortable");
        String fieldName = null;
        if(webLayoutObject != null){
            fieldName = AppUtil.getLabelName(webLayoutObject, "customerName");
        }
        // Example: if the layout labels customerName as "Account", that label is shown; a null or
        // empty label gives "Customer Name".
        cv.put("sort_column_name", (fieldName == null || "".equals(fieldName) ? "Customer Name" : fieldName));
        sortColumnValues[1] = cv;
        cv = new ContentValues();
        cv.put("_id", configRev);
        cv.put("sort_column", "customerNumber");
        fieldName = null;
        if(webLayoutObject != null){
            fieldName = AppUtil.getLabelName(webLayoutObject, "customerNumber");
        }
        cv.put("sort_column_name", (fieldName == null || "".equals(fieldName) ? "Customer #" : fieldName));
        sortColumnValues[2] = cv;
        cv = new ContentValues();
        cv.put("_id", configRev);
        cv.put("sort_column", "employeeRange");
        fieldName = null;
        if(webLayoutObject != null){
            fieldName = AppUtil.getLabelName(webLayoutObject, "employeeRange");
        }
        cv.put("sort_column_name", (fieldName == null || "".equals(fieldName) ? "# of Employees" : fieldName));
        sortColumnValues[3] = cv;
        cv = new ContentValues();
        cv.put("_id", configRev);
        cv.put("sort_column", "territoryName");
        fieldName = null;
        if(webLayoutObject != null){
            fieldName = AppUtil.getLabelName(webLayoutObject, "territoryName");
        }
        // Fall back to the "territories" field label, then to a fixed label.
        if(fieldName == null || "".equals(fieldName)) {
            fieldName = null;
            if (webLayoutObject != null) {
                fieldName = AppUtil.getLabelName(webLayoutObject, "territories");
            }
            if (fieldName == null || "".equals(fieldName)) {
                fieldName = "Territory";
            }
        }
        cv.put("sort_column_name", fieldName);
        sortColumnValues[4] = cv;
        // All five rows are sent to SORT_COLUMN_URI in a single bulkInsert call.
        context.getContentResolver().bulkInsert(SortColumnsHelper.SORT_COLUMN_URI, sortColumnValues);
    }
}
