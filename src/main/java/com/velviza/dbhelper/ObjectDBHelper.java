/*
 * Stores a page of list records from a JSON response through a content provider. saveObjectData
 * parses the bundle's "data" string, writes the total count back into the bundle, passes the named
 * array to insertOrUpdateObjectData, and then trims rows beyond the total with
 * deleteRecordsByCount. Each record gets a list row at objectContentUri, matched by sort position
 * or, in calendar view, by record id. Except for activities and email, its full JSON also goes
 * into a data row at objectContentDataUri. All writes for a page are applied as one batch on
 * ListHelper.AUTHORITIES.
 */
package com.velviza.dbhelper;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.contentproviders.ListHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ObjectDBHelper {

    /**
     * Source of the ContentResolver for every query, insert, update and delete here.
     */
    private final Context context;

    public ObjectDBHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads the record total from the response's "countOfRecords" key.
     */
    public void saveObjectData(Bundle bundle, int offset, String jsonArrayName, long objectId, String objectIdColName,
                               String listIdentifier, Uri objectContentUri, Uri objectContentDataUri, String fromTable) {
        saveObjectData(bundle, "countOfRecords", offset, jsonArrayName, objectId, objectIdColName, listIdentifier, objectContentUri, objectContentDataUri, fromTable);
    }

    /**
     * Does nothing when the bundle has no "data", when that text is not valid JSON, or when it
     * carries responseMessage or responseCode. The total read under countRecordName is stored back
     * in the bundle as "countOfRecords", or as 0 if that key is absent.
     */
    public void saveObjectData(Bundle bundle, String countRecordName, int offset, String jsonArrayName, long objectId, String objectIdColName,
                               String listIdentifier, Uri objectContentUri, Uri objectContentDataUri, String fromTable) {
        String data = bundle.getString("data", null);
        JSONObject dataJson = null;
        if (data != null) {
            try {
                dataJson = new JSONObject(data);
            } catch (JSONException exception) {
                Log.d("ObjectDBHelper", "InsertOrUpdate : "+exception.getMessage());
            }
            if (dataJson != null && !dataJson.has("responseMessage") && !dataJson.has("responseCode")) {
                int countOfRecords = dataJson.optInt(countRecordName);
                bundle.putInt("countOfRecords", countOfRecords);
                JSONArray jsonArray = dataJson.optJSONArray(jsonArrayName);
                if (jsonArray != null) {
                    insertOrUpdateObjectData(jsonArray, offset, objectId, objectIdColName, listIdentifier, objectContentUri, objectContentDataUri, null);
                    // Trimming runs after this page is written, so rows positioned beyond the new
                    // total, left from an earlier longer result, are removed.
                    deleteRecordsByCount(countOfRecords, fromTable, listIdentifier, objectContentUri);
                }
            }
        }
    }


    /**
     * offset is the number of records before this page: with offset 20 and 10 items, the rows get
     * sort positions 21 through 30. A fromViewType of "CalendarView" switches matching from
     * position to record id.
     */
    public void insertOrUpdateObjectData(JSONArray jsonArray, int offset, long objectId, String objectIdColName,
                                         String listIdentifier, Uri objectContentUri, Uri objectContentDataUri,
                                         String fromViewType) {
        int itemCount = jsonArray.length();
        // All records written in this call share one timestamp.
        String last_query_date = AppUtil.getTimeInISOFormat(System.currentTimeMillis());

        List<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        List<ContentProviderOperation> batchRecords = new ArrayList<ContentProviderOperation>();
        List<ContentProviderOperation> updateRecords = new ArrayList<ContentProviderOperation>();
        List<ContentProviderOperation> insertObjects = new ArrayList<ContentProviderOperation>();
        List<ContentProviderOperation> updateObjects = new ArrayList<ContentProviderOperation>();
        Cursor cursor = null;
        Log.d("ObjectDB", "Before Loop : "+System.currentTimeMillis());
        for (int index = 0; index < itemCount; index++) {
            // sort position of this record is one past the previous one
            offset++;
            JSONObject jsonObject = jsonArray.optJSONObject(index);
            if (jsonObject != null) {
                // optString gives an empty string when the id field is missing, and that empty id
                // is still written.
                String objectRecId = jsonObject.optString(objectIdColName);
                ContentValues values = new ContentValues();
                values.put("object_id", objectId);
                values.put("_id", objectRecId);
                values.put("last_query_date", last_query_date);
                values.put("list_identifier", listIdentifier);

                // Calendar rows get no position, so an update leaves their existing
                // sort_field_value unchanged.
                if (!"CalendarView".equals(fromViewType)) {
                    values.put("sort_field_value", offset);
                }

                // Activities and email keep their JSON in the list row itself; other objects store
                // it in the data table further down.
                if (objectId == AppConstants.OBJECT_ACTIVITIES || objectId == AppConstants.OBJECT_EMAIL) {
                    values.put("object_data", jsonObject.toString());
                }
                if ("CalendarView".equals(fromViewType)) {
                    cursor = context.getContentResolver().query(objectContentUri, null,
                            "_id=? AND list_identifier=?",
                            new String[]{String.valueOf(objectRecId), listIdentifier}, null);
                } else {
                    // Outside calendar view the list row is found by position, so a different
                    // record arriving at an occupied position overwrites that row.
                    cursor = context.getContentResolver().query(objectContentUri, null,
                            "sort_field_value=? AND list_identifier=?",
                            new String[]{String.valueOf(offset), listIdentifier}, null);
                }
                // The update uses the same selection as the lookup, so it targets the rows just
                // counted.
                if (cursor != null && cursor.getCount() > 0) {
                    ContentProviderOperation.Builder builder = ContentProviderOperation.newUpdate(objectContentUri);
                    builder.withValues(values);
                    if ("CalendarView".equals(fromViewType)) {
                        builder.withSelection("_id=? AND list_identifier=?",
                                new String[]{String.valueOf(objectRecId), listIdentifier});
                    } else {
                        builder.withSelection("sort_field_value=? AND list_identifier=?",
                                new String[]{String.valueOf(offset), listIdentifier});
                    }
                    // Yield points let the provider release its transaction between operations of
                    // this possibly long batch.
                    builder.withYieldAllowed(true);
                    updateRecords.add(builder.build());
                } else {
                    ContentProviderOperation operation;
                    operation = ContentProviderOperation.newInsert(objectContentUri)
                            .withValues(values)
                            .withYieldAllowed(true)
                            .build();
                    batchRecords.add(operation);
                }
                cursor.close();
                // The data row is matched by object id and record id whatever the view type.
                if (objectId != AppConstants.OBJECT_ACTIVITIES && objectId != AppConstants.OBJECT_EMAIL) {
                    ContentValues dataValues = new ContentValues();
                    dataValues.put("object_id", objectId);
                    dataValues.put("_id", objectRecId);
                    dataValues.put("object_data", jsonObject.toString());

                    Cursor datacursor = context.getContentResolver().query(objectContentDataUri, null,
                            "object_id=? AND _id=?",
                            new String[]{String.valueOf(objectId), String.valueOf(objectRecId)}, null);

                    if (datacursor.getCount() > 0) {
                        updateObjects.add(ContentProviderOperation.newUpdate(objectContentDataUri)
                                .withValues(dataValues)
                                .withSelection("object_id=? AND _id=?",
                                        new String[]{String.valueOf(objectId), String.valueOf(objectRecId)})
                                .withYieldAllowed(true).build());
                    } else {
                        insertObjects.add(ContentProviderOperation.newInsert(objectContentDataUri)
                                .withValues(dataValues)
                                .withYieldAllowed(true).build());
                    }
                    datacursor.close();
                }
            }
        }
        // Operations run in this order: new list rows, updated list rows, new data rows, then
        // updated data rows.
        batch.addAll(batchRecords);
        batch.addAll(updateRecords);
        batch.addAll(insertObjects);
        batch.addAll(updateObjects);
        if (batch.size() != 0) {
            try {
                // The cast holds because batch was created as an ArrayList. Failures are only
                // logged, so the caller gets no signal that the batch failed.
                context.getContentResolver().applyBatch(ListHelper.AUTHORITIES, (ArrayList<ContentProviderOperation>) batch);
            } catch (OperationApplicationException | RemoteException e) {
                Log.d("ObjectDBHelper", "insertOrUpdateObjectData : " + e.getMessage());
            }
        }
    }

    /**
     * Uses the cursor only to count the list's rows. When that count exceeds totalRecordCount and
     * fromTable is given, the subquery reads positions from fromTable and deletes the rows past
     * the total. For example, a total of 25 with rows at positions 1 to 30 removes positions 26 to
     * 30.
     */
    public void deleteRecordsByCount(int totalRecordCount, String fromTable, String listIdentifier, Uri objectContentUri) {
        String orderBy = "sort_field_value ASC";
        Cursor cursor = context.getContentResolver().query(objectContentUri, null, "list_identifier=?", new String[]{listIdentifier}, orderBy);
        if (cursor.getCount() > totalRecordCount && fromTable != null) {
            final String whereClause = "list_identifier=? AND sort_field_value IN (SELECT sort_field_value FROM "
                    + fromTable + " WHERE sort_field_value > " + totalRecordCount + ")";
            context.getContentResolver().delete(objectContentUri, whereClause, new String[]{listIdentifier});
        }
        cursor.close();
    }

}
