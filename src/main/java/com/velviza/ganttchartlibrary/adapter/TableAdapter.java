package com.velviza.ganttchartlibrary.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * The adapter to provide data to a table view. Layout of individual
 * table view elements (cells, column headers, row headers) are
 * determined by the adapter.
 */
public interface TableAdapter {
	/**
	 * Special item view type that can be returned by {@link #getItemViewType}
	 * that indicates that this item should not be recycled but always requested
	 * from the adapter using {@link #getView}.
	 */
	static final int IGNORE_ITEM_VIEW_TYPE = -1;

	/**
	 * Returns number of cells/rows in the table.
	 */
	int getRowCount();

	/**
	 * Returns number of cells/columns in the table.
	 */
	int getColumnCount();

	/**
	 * Returns width for the given column.
	 * 
	 * @return width of the given column
	 */
	int getWidth(int column);

	/**
	 * Returns height of a specific row.
	 * 
	 * @return height of the specified row
	 */
	int getHeight(int row);

	/**
	 * Returns the number of types of Views that will be created by {@link #getView}
	 * .
	 */
	int getViewTypeCount();

	/**
	 * Get the type of View that will be created by {@link #getView} for the specified cell.
	 */
	int getItemViewType(int row, int column);

	/**
	 * Returns a view representing a specific cell element
	 * 
	 * @param row
	 *            the row of data to display
	 * @param column
	 *            the column of data to display
	 * @param convertView
	 *            the View representing previous data - null if nothing is to be
	 *            recycled this time
	 * @param parent
	 *            the View in which this child will be placed
	 * @return the view to be displayed
	 */
	View getView(int row, int column, View convertView, ViewGroup parent);

	/**
	 * Register an observer to be notified when the underlying data of the adapter
	 * changes.
	 */
	void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer whose job it was to listen to changes to the underlying
	 * data.
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
}
