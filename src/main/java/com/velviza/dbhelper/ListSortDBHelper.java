/*
 * Keeps one sort setting row per object in object_sort, keyed by an _id column that holds the
 * object id.
 */
package com.velviza.dbhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velviza.apptivoapp.AppAnalyticsUtil;

public class ListSortDBHelper {

	public static final String OBJECT_ID = "_id";
	public static final String SORT_COLUMN = "sort_column";
	public static final String SORT_COLUMN_NAME = "sort_column_name";
	public static final String SORT_ORDER = "sort_order";
	static final String TABLE_OBJECT_SORT = "object_sort";

	/**
	 * Tries an update first and inserts only when it changed nothing. The insert stores values as
	 * given, so they must already include OBJECT_ID for later lookups by objectId to find the row.
	 */
	public void insertUpdateSortField(ContentValues values, long objectId) {
		SQLiteDatabase db = AppAnalyticsUtil.dbHelper.getWritableDatabase();
		int rowsUpdated = db.update(TABLE_OBJECT_SORT, values, OBJECT_ID + "=?",
				new String[] { String.valueOf(objectId) });

		if (rowsUpdated == 0) {
			db.insert(TABLE_OBJECT_SORT, null, values);
		}

	}

	/**
	 * Returns the open cursor unmoved; the caller must position it and close it.
	 */
	public Cursor selectSortColumByObjectId(long objectId) {
		Cursor cursor = null;
		SQLiteDatabase db = AppAnalyticsUtil.dbHelper.getWritableDatabase();
		cursor = db.query(TABLE_OBJECT_SORT, null, OBJECT_ID + "=?",
				new String[] { String.valueOf(objectId) }, null, null, null);

		return cursor;
	}

	public void deleteSortColumnByObjectId(long objectId) {

		SQLiteDatabase db = AppAnalyticsUtil.dbHelper.getWritableDatabase();
		// Removes the object's setting, so later selects return an empty cursor.
		db.delete(TABLE_OBJECT_SORT, OBJECT_ID + "=?",
				new String[] { String.valueOf(objectId) });

	}

}
