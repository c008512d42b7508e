/*
 * Binds territory hierarchy rows from a Cursor into list items that show the fieldName column. A
 * "next" icon appears only when the row's has_child column is 1. Tapping the icon reads that row's
 * name and territory_id and passes them, with the group name, to OnHierarchySelect so the caller
 * can open the child level.
 */
package com.velviza.common;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.interfaces.OnHierarchySelect;

public class TerritoryCursorAdapter extends CursorAdapter {

	OnHierarchySelect onHierarchySelect;
	String fieldName;
	String groupName;

	public TerritoryCursorAdapter(Context context, Cursor c, String column,
			String group, OnHierarchySelect onHierarchySelect) {
		// Passing false turns off auto-requery, so the cursor only changes when the owner swaps
		// it.
		super(context, c, false);
		this.fieldName = column;
		this.groupName = group;
		this.onHierarchySelect = onHierarchySelect;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		viewHolder.tvValue.setText(cursor.getString(cursor
				.getColumnIndexOrThrow(fieldName)));

		// The has_child column is read as an int, and only the value 1 counts as having children.
		boolean isHasChild = (cursor.getInt(cursor.getColumnIndexOrThrow("has_child"))) == 1;

		if (isHasChild) {
			// Views are recycled, so the row position is written to the icon's tag on every bind;
			// the click listener reads it back to find the row.
			viewHolder.ivActionNext.setTag(cursor.getPosition());
			viewHolder.ivActionNext.setVisibility(View.VISIBLE);
		} else {
			// GONE clears the arrow from a recycled view that previously held a parent row.
			viewHolder.ivActionNext.setVisibility(View.GONE);
		}
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.expandable_list_items, parent, false);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.tvValue = (TextView) view.findViewById(R.id.tv_value);
		viewHolder.ivActionNext = (ImageView) view.findViewById(R.id.iv_next);

		// Each inflated row gets its own listener instance, and all of them resolve their row
		// through the tag set in bindView.
		viewHolder.ivActionNext.setOnClickListener(new NextActionClickListener());
		viewHolder.tvValue.setTag(cursor);
		view.setTag(viewHolder);
		return view;
	}

	public class ViewHolder {
		TextView tvValue;
		ImageView ivActionNext;
	}

	private class NextActionClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			int currentPos = (int) view.getTag();
			Cursor cursor = getCursor();
			// This moves the adapter's shared cursor to the tapped row before reading from it.
			cursor.moveToPosition(currentPos);
			String tvText = cursor.getString(cursor
					.getColumnIndexOrThrow(fieldName));
			long reference = cursor.getLong(cursor
					.getColumnIndex("territory_id"));
			// The first argument is always passed as null; the tapped row's name, the group and
			// the territory id identify the selected node.
			onHierarchySelect.onHierarchySubList(null, tvText, groupName,
					reference);
		}
	}

}
