/*
 * Stores, for one case configuration id, which list columns can be sorted, as rows in the
 * sort-columns content provider. updateSortColumns parses the configuration JSON and unwraps its
 * nested web layout. It takes up to four attribute ids from the first list layout entry in the
 * case constants. Each id is matched against the attributes of every layout section, and a match
 * with a label and a non-empty sort column becomes a row. A default row named by the
 * default_string resource is written first, and every row goes through addOrUpdateValues, which
 * looks up an existing row by id and column name and then applies an insert or an update batch.
 */
package com.velviza.cases;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.util.Log;

import com.velviza.apptivoapp.R;
import com.velviza.common.ListSortHelper;
import com.velviza.contentproviders.ListHelper;
import com.velviza.contentproviders.SortColumnsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CasesListSortHelper extends ListSortHelper {

    public CasesListSortHelper(Context context) {
        super(context);
    }

    /**
     * Update the sort columns for the cases module.
     *
     * @param dataJsonStr the data json str from this cases configuration.
     * @param caseId the id used to look up the case constants and stored with the sort columns.
     */
    @Override
    public void updateSortColumns(String dataJsonStr, long caseId) {
        // The parent's handling runs before any of the case-specific rows below are written.
        super.updateSortColumns(dataJsonStr,caseId);
        CaseConstants caseConstants = CaseConstants.getInstance(caseId);
        JSONObject webLayout = null;
        try {
            JSONObject jsonObject = new JSONObject(dataJsonStr);
            // The configuration keeps the layout as a JSON string under "webLayout", so it is
            // parsed a second time. If that key is missing, optString gives an empty string, the
            // second parse throws, webLayout stays null and no rows are written.
            dataJsonStr = jsonObject.optString("webLayout");
            webLayout = new JSONObject(dataJsonStr);
        } catch (JSONException e) {
            Log.d("CasesListSortHelper", "updateSortColumns : "+e.getLocalizedMessage());
        }
        if(webLayout!=null) {
            JSONArray sortArray = caseConstants.getListLayouts();
            if (sortArray != null) {
                // Only the first list layout entry supplies the attribute ids, through its "data"
                // array.
                JSONArray dataInfo = sortArray.optJSONObject(0).optJSONArray("data");
                int arraySize = dataInfo.length();

                //initialize only 4 items for the list layout.
                if (arraySize > 4) {
                    // For example, a "data" array of six entries yields sort rows for its first
                    // four ids only, matching the four items the list layout shows.
                    arraySize = 4;
                }

                ContentValues contentValues = new ContentValues();
                // The default row has an id and a name but no sort_column. It is written before
                // any attribute rows.
                contentValues.put("_id",caseId);
                String defaultSortColName = context.getResources().getString(R.string.default_string);
                contentValues.put("sort_column_name", defaultSortColName);
                addOrUpdateValues(contentValues, caseId, defaultSortColName);

                for (int i = 0; i < arraySize; i++) {
                    JSONObject sortNode = dataInfo.optJSONObject(i);
                    String id = sortNode.optString("id");
                    JSONArray sections = webLayout.optJSONArray("sections");
                    if (sections != null) {
                        int sectionSize = sections.length();
                        for (int j = 0; j < sectionSize; j++) {
                            JSONObject jsonSection = sections.optJSONObject(j);
                            JSONArray attributes = jsonSection.optJSONArray("attributes");
                            if (attributes != null) {
                                int attributeSize = attributes.length();
                                for (int k = 0; k < attributeSize; k++) {
                                    JSONObject attribute = attributes.optJSONObject(k);
                                    String sortColumn = attribute.optString("sortColumn");
                                    String attributeId = attribute.optString("attributeId");
                                    // When an id matches attributes in more than one section, each
                                    // match is written. Rows are keyed by case id and modified
                                    // label, so a repeat with the same label updates the existing
                                    // row instead of adding one.
                                    if (id != null && attributeId.equals(id)) {

                                        JSONObject label = attribute.optJSONObject("label");
                                        if (label != null) {
                                            String defaultLabel = label.optString("modifiedLabel");
                                            // Attributes without a sortColumn value cannot be
                                            // sorted on, so they get no row even when their id
                                            // matches.
                                            if (!sortColumn.isEmpty()) {
                                                ContentValues defaultContentValues = new ContentValues();
                                                defaultContentValues.put("_id",caseId);
                                                defaultContentValues.put("sort_column_name", defaultLabel);
                                                defaultContentValues.put("sort_column", sortColumn);
                                                addOrUpdateValues(defaultContentValues, caseId, defaultLabel);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * After parsing the data json str, it used to decide this sort value to be insert or update
     * at this database.
     *
     * @param contentValues the content values of this list sort helper.
     * @param refId the ref id of the cases.
     * @param columnName the name of the column.
     */
    private void addOrUpdateValues(ContentValues contentValues, long refId, String columnName){
        List<ContentProviderOperation> newCreateOperationList = new ArrayList<ContentProviderOperation>();
        List<ContentProviderOperation> insertOperationList = new ArrayList<ContentProviderOperation>();
        List<ContentProviderOperation> updateOperationList = new ArrayList<ContentProviderOperation>();
        ContentResolver resolver = context.getContentResolver();
        String selection = "_id=? AND sort_column_name=?";
        String[] selectionArgs = {String.valueOf(refId),String.valueOf(columnName)};
        // The query uses the same selection as the update below, so an existing row is found and
        // then overwritten by the same id and column name pair.
        Cursor listSortCursor = resolver.query(SortColumnsHelper.SORT_COLUMN_URI, null, selection, selectionArgs, null);
        // When the query returns no cursor, no operation is built and nothing is written for this
        // column.
        if(listSortCursor!=null){
            int count = listSortCursor.getCount();
            if(count>0){
                ContentProviderOperation update = ContentProviderOperation.newUpdate(SortColumnsHelper.SORT_COLUMN_URI).withValues(contentValues)
                        .withSelection(
                                selection,
                                selectionArgs).withYieldAllowed(true).build();
                updateOperationList.add(update);
            }else {
                ContentProviderOperation insert = ContentProviderOperation.newInsert(SortColumnsHelper.SORT_COLUMN_URI).withValues(contentValues)
                        .withYieldAllowed(true).build();
                insertOperationList.add(insert);
            }
            listSortCursor.close();
        }
        // Each call builds at most one operation, so merging inserts ahead of updates only matters
        // if more are ever added to these lists.
        newCreateOperationList.addAll(insertOperationList);
        newCreateOperationList.addAll(updateOperationList);
        if (newCreateOperationList.size() != 0) {
            try {
                // The cast holds because the list was created as an ArrayList. Batch failures are
                // only logged, so the caller is not told that the row was not stored.
                context.getContentResolver().applyBatch(ListHelper.AUTHORITIES, (ArrayList<ContentProviderOperation>) newCreateOperationList);
            } catch (OperationApplicationException | RemoteException e) {
                Log.d("CaseListSortHelper", "addOrUpdateValues : "+e.getMessage());
            }
        }
    }

}
