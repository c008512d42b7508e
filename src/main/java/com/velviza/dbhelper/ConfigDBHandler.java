/*
 * Uses the same storage scheme as the activity config handler but for the appconfigdata table.
 * Rows keyed by object id and firm id hold configuration text, which is written with insert or
 * update and read back one column at a time. The two readers differ: one matches on object id
 * alone, and the other matches on both ids and also swallows query errors.
 */
package com.velviza.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velviza.apptivoapp.AppAnalyticsUtil;

public class ConfigDBHandler {

	public final static String OBJECT_ID = "object_id";
	public final static String CONFIG_DATA = "config_data";
	public final static String LABEL_DATA = "label_data";
	public final static String ID = "id";
	final static String FIRM_ID = "firm_id";
	final static String TABLE_CONFIG = "appconfigdata";

	public void setConfigData(long objectId,long firmId, String responseData) {
		SQLiteDatabase db = AppAnalyticsUtil.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(OBJECT_ID, objectId);
		values.put(FIRM_ID, firmId);
		values.put(CONFIG_DATA, responseData);
		db.insert(TABLE_CONFIG, null,values);
	}

	/**
	 * Returns how many rows changed; 0 means no row exists for this pair, so insertion is left to
	 * setConfigData.
	 */
	public int updateConfigData(long objectId, long firmId,
			ContentValues values) {
		SQLiteDatabase dataBase = AppAnalyticsUtil.dbHelper.getWritableDatabase();
		int rowsUpdated = dataBase.update(TABLE_CONFIG, values,
				OBJECT_ID + "=? and " + FIRM_ID + "=?",
				new String[] { String.valueOf(objectId),
						String.valueOf(firmId) });
		return rowsUpdated;
	}

	/**
	 * Ignores firm: if several firms share an object id, whichever matching row the query yields
	 * first is returned.
	 */
	public String getDataByObjectId(long object_id, String keyName) {
		SQLiteDatabase dataBase = AppAnalyticsUtil.dbHelper.getReadableDatabase();
		String configData = null;
		Cursor cursor = null;
		try {
			cursor = dataBase.query(TABLE_CONFIG,
					new String[] { keyName }, OBJECT_ID + "=?",
					new String[] { String.valueOf(object_id) }, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					configData = cursor.getString(cursor.getColumnIndex(keyName));
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return configData;

	}

	public String getDataByObjectIdFirmId(long object_id,long firmId, String keyName) {
        SQLiteDatabase dataBase = AppAnalyticsUtil.dbHelper.getReadableDatabase();
        String configData = null;
        Cursor cursor = null;
		try {
			cursor = dataBase.query(TABLE_CONFIG, new String[] { keyName }, OBJECT_ID
					+ "=? and " + FIRM_ID + "=?", new String[] { String.valueOf(object_id), String.valueOf(firmId) }, null, null, null);

            if (cursor != null) {
                cursor.moveToFirst();
                // A SQL NULL in the column is reported as null and is never read through
                // getString.
                if (cursor.getCount() > 0 && !cursor.isNull(0)) {
                    configData = cursor.getString(0);
                }
            }
		}catch (Exception e){
			Log.d("Tag", "getDataByObjectIdFirmId: "+e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return configData;

	}

}
