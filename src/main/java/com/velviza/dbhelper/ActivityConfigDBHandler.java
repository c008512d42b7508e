/*
 * Caches activity configuration text in the activityconfigdata table, one row per object and firm,
 * through the shared AppAnalyticsUtil.dbHelper. updateConfigData returns how many rows changed, so
 * a result of 0 shows that no row exists yet and setConfigData is needed. setConfigData inserts
 * without checking, so calling it twice leaves two rows.
 */
package com.velviza.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velviza.apptivoapp.AppAnalyticsUtil;

public class ActivityConfigDBHandler {

	public final static String OBJECT_ID = "object_id";
	public final static String CONFIG_DATA = "config_data";
	public final static String ID = "id";
	final static String FIRM_ID = "firm_id";
	final static String TABLE_ACTIVITY_CONFIG = "activityconfigdata";

	public void setConfigData(long objectId,long firmId, String responseData) {
		SQLiteDatabase db = AppAnalyticsUtil.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(OBJECT_ID, objectId);
		values.put(FIRM_ID, firmId);
		values.put(CONFIG_DATA, responseData);
		db.insert(TABLE_ACTIVITY_CONFIG, null,values);
	}

	public int updateConfigData(long objectId, long firmId,
								ContentValues values) {
		SQLiteDatabase dataBase = AppAnalyticsUtil.dbHelper.getWritableDatabase();
		int rowsUpdated = dataBase.update(TABLE_ACTIVITY_CONFIG, values,
				OBJECT_ID + "=? and " + FIRM_ID + "=?",
				new String[] { String.valueOf(objectId),
						String.valueOf(firmId) });
		return rowsUpdated;
	}


	/**
	 * Reads column keyName from the first row matching both ids and returns null when no row
	 * matches. keyName is a column name such as CONFIG_DATA, not a value.
	 */
	public String getDataByObjectIdFirmId(long object_id,long firmId, String keyName) {
		SQLiteDatabase dataBase = AppAnalyticsUtil.dbHelper.getReadableDatabase();
		String configData = null;
		Cursor cursor = null;
		try {
			cursor = dataBase.query(TABLE_ACTIVITY_CONFIG,
					new String[] { keyName }, OBJECT_ID + "=? and " + FIRM_ID
							+ "=?", new String[]{String.valueOf(object_id),
							String.valueOf(firmId) }, null, null, null);
			if (cursor != null) {
				// moveToFirst must come before getString(0); the count check keeps an empty result
				// from being read.
				cursor.moveToFirst();
				if (cursor.getCount() > 0) {
					configData = cursor.getString(0);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return configData;

	}

}
