/*
 * Caches raw server responses in offlineTable, one row per logical table name and firm, and the
 * *_TABLE constants are names stored in the TableName column. updateRepsonseData returns the
 * number of rows changed, so a result of 0 tells the caller to insert with setRepsonseData.
 * setRepsonseData never checks for an existing row.
 */
package com.velviza.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velviza.apptivoapp.AppAnalyticsUtil;

public class OfflineDBHelper {

	final static String TABLE_NAME = "TableName";
	public final static String REPSONSE_DATA = "repsonse_data";
	public final static String ID = "id";
	final static String FIRM_ID = "firm_id";
	final static String OFFLINE_TABLE = "offlineTable";

	public static final String USER_DATA_TABLE = "UserData";
	public static final String ADDRESS_TABLE = "Address";
	public static final String ACCESS_PLAN_FEATURE_TABLE = "AccessForPlanFeature";
	public static final String COMMON_CONTENT_TABLE = "CommonContent";
	public static final String PLAN_ALERT_TABLE = "PlanAlert";
	public static final String ACTIVITIES_VIEW_TABLE = "ActivitiesView";
	public static final String SUBORDINATE_TABLE = "subordinates";

	public void setRepsonseData(String tableName,long firmId, String responseData) {
		SQLiteDatabase db = AppAnalyticsUtil.dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(TABLE_NAME, tableName);
		values.put(FIRM_ID, firmId);
		values.put(REPSONSE_DATA, responseData);
		db.insert(OFFLINE_TABLE, null, values);
	}

	public int updateRepsonseData(String tableName, long firmId,
			ContentValues values) {
		SQLiteDatabase dataBase = AppAnalyticsUtil.dbHelper.getWritableDatabase();
		// String.valueOf turns a null tableName into the text "null", which is then matched
		// literally.
		int rowsUpdated = dataBase.update(OFFLINE_TABLE, values, TABLE_NAME
				+ "=? and " + FIRM_ID + "=?", new String[] {
				String.valueOf(tableName), String.valueOf(firmId) });
		return rowsUpdated;
	}

	/**
	 * Returns column keyName of the first matching row, or null when no row matches or the column
	 * holds SQL NULL.
	 */
	public String getRepsonseData(String tableName, long firmId, String keyName) {
		SQLiteDatabase dataBase = AppAnalyticsUtil.dbHelper.getReadableDatabase();
		String repsonseData = null;
		Cursor cursor = null;
		try {
			cursor = dataBase.query(OFFLINE_TABLE, new String[] { keyName },
					TABLE_NAME + "=? and " + FIRM_ID + "=?",
					new String[] { String.valueOf(tableName),
							String.valueOf(firmId) }, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				if (cursor.getCount() > 0 && !cursor.isNull(0)) {
					repsonseData = cursor.getString(0);
				}
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return repsonseData;

	}	

}
