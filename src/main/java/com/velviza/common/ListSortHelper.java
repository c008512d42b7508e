package com.velviza.common;

import android.content.Context;
import android.database.Cursor;

import com.velviza.contentproviders.SortColumnsHelper;

/**
 * This class is responsible for handling sort columns related functions. Such
 * as, fetching the sort columns preference and clearing that sort columns
 * preference.
 */
public class ListSortHelper {

	// Application context.
	protected Context context;

	/**
	 * This constructor stores the context.
	 * 
	 * @param context
	 *            : The Application context passed.
	 */
	public ListSortHelper(Context context) {
		this.context = context;
	}

	/**
	 * This method removes the stored sorting criteria for the given ordering
	 * id.
	 * 
	 * @param sortColumns
	 *            : New sort columns that user selected.
	 * @param orderingId
	 *            : Selected ordering object id whose sort criteria is removed.
	 */
	public void updateSortColumns(String sortColumns, long orderingId) {
		// Deleting the existing record.
		this.context.getContentResolver().delete(
				SortColumnsHelper.SORT_COLUMN_URI, "_id=?",
				new String[] { String.valueOf(orderingId) });
	}

	/**
	 * This method is used to fetch the stored sort columns for the given
	 * object id.
	 * 
	 * @param orderingObjectId
	 *            : Object ID for which the sorted columns are stored.
	 * @return Cursor over the sort columns stored for the requested Object Id.
	 */
	public Cursor getSortColumns(long orderingObjectId) {
		// Returns null or a cursor from the content resolver; the caller must close it.
		return this.context.getContentResolver().query(
				SortColumnsHelper.SORT_COLUMN_URI, null, "_id=?",
				new String[] { String.valueOf(orderingObjectId) }, null);
	}

}
