/*
 * Adds rows to the objectviewtype table; the column constants are the keys callers put into the
 * ContentValues.
 */
package com.velviza.dbhelper;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.velviza.apptivoapp.AppAnalyticsUtil;

class ObjectViewType {
	
	final static String TABLE_OBJECT_VIEW_TYPE = "objectviewtype";
	final static String TYPE_NAME = "type_name";
	final static String SECURITY_SETTING_ID = "app_security_setting_id";
	final static String IS_ENABLED = "is_enabled";
	public final static String ID = "id";

	
	/**
	 * Inserts without checking for an existing row, so repeated calls add repeated rows unless a
	 * table constraint refuses them.
	 */
	public void setObjectViewType(ContentValues values) {

		SQLiteDatabase db = AppAnalyticsUtil.dbHelper.getWritableDatabase();
		db.insert(TABLE_OBJECT_VIEW_TYPE, null, values);

	}

}
