/*
 * Feeds an expandable list in which each group name in groupList keys a list of children in
 * objectsList, and the children are HierarchyItem or DropDown objects. Group rows show an expand
 * or collapse arrow only when the group has children. Child rows are indented by 30dp. A
 * HierarchyItem with its own sub-items gets a clickable arrow, and onClick passes those sub-items
 * to the OnHierarchySelect callback so the caller can show the next level.
 */
package com.velviza.apptivoapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.HierarchyItem;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.interfaces.OnHierarchySelect;

import java.util.List;
import java.util.Map;

/**
 * ObjectMenuExpandableAdapter class extends BaseExpandableListAdapter class
 * implements OnClickListener for handling high level objects and low level objects value in
 * a popup list.
 * 
 */
public class ObjectMenuExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

	/**
	 * The left padding for child rows: 30dp converted to pixels in the constructor.
	 */
	private int childPadding;
	private List<String> groupList;
	private OnHierarchySelect callBack;
	private Context context = null;
	private Map<String, List<?>> objectsList = null;

	public ObjectMenuExpandableAdapter(Context context, OnHierarchySelect callBack, List<String> groupList,
			Map<String, List<?>> objectsList) {
		this.context = context;
		this.callBack = callBack;
		this.groupList = groupList;
		this.objectsList = objectsList;
		float padding = 30;
		padding = new AppCommonUtil(context).convertDpValueToPx(context, padding);
		childPadding = (int) padding; // set the child padding for low level objects value.
	}

	@Override
	public int getGroupCount() {
		// The group count comes from the map's size while group names come from groupList by
		// position, so both must hold the same number of groups.
		return objectsList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no entry in the map reports zero children.
		return objectsList.get(groupList.get(groupPosition)) != null ? objectsList.get(groupList.get(groupPosition))
				.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return objectsList.get(groupList.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			view = layoutInflater.inflate(R.layout.expandable_list_items, parent, false);
		}
		// Looking up the widgets by their respective id's from expandable_list_items layout
		TextView tvHierarchyValue = (TextView) view.findViewById(R.id.tv_value);
		ImageView ivNext = (ImageView) view.findViewById(R.id.iv_next);
		ivNext.setBackgroundColor(Color.TRANSPARENT); // disable the icon show as pressed background color.
		tvHierarchyValue.setText(groupList.get(groupPosition));						
		if (getChildrenCount(groupPosition) > 0) {
			ivNext.setVisibility(View.VISIBLE);
			if (isExpanded) {
				ivNext.setImageResource(R.drawable.ic_action_collapse);
			} else {
				ivNext.setImageResource(R.drawable.ic_action_expand);
			}
		} else {
			ivNext.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View view,
			ViewGroup parent) {
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			view = layoutInflater.inflate(R.layout.expandable_list_items, parent, false);
		}
		// Looking up the widgets by their respective id's from expandable_list_items layout
		TextView tvHierarchyValue = (TextView) view.findViewById(R.id.tv_value);
		ImageView ivNext = (ImageView) view.findViewById(R.id.iv_next);
		// The arrow is hidden first because a recycled view may have shown it for another item; it
		// is shown again only for a HierarchyItem with sub-items.
		ivNext.setVisibility(View.GONE);
		Object childObject = getChild(groupPosition, childPosition);
		view.setTag(childObject);
		String name = null;
		if (childObject instanceof HierarchyItem) {
			HierarchyItem hierarchyItem = (HierarchyItem) childObject;
			name = hierarchyItem.getName();
			if (hierarchyItem.getHierarchItems() != null) {
				// onClick casts this arrow tag back to HierarchyItem.
				ivNext.setTag(childObject);
				ivNext.setOnClickListener(this);// enabling the icon for onClick
												// operation.
				ivNext.setVisibility(View.VISIBLE);
			}
		} else if (childObject instanceof DropDown) {
			DropDown values = (DropDown) childObject;
			name = values.getName();
			// DropDown rows carry their group name as the text view's tag.
			tvHierarchyValue.setTag(groupList.get(groupPosition));
		}
		tvHierarchyValue.setPadding(childPadding, tvHierarchyValue.getPaddingTop(), tvHierarchyValue.getPaddingRight(),
				tvHierarchyValue.getPaddingBottom());
		tvHierarchyValue.setText(name);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only arrows set up in getChildView get this listener, so the tag is a HierarchyItem. The
		// callback receives its sub-items, its name, its group name and -1L.
		HierarchyItem hierarchyItem = (HierarchyItem) v.getTag();
		String groupName = hierarchyItem.getName();
		List<HierarchyItem> lowLevelObject = hierarchyItem.getHierarchItems();
		callBack.onHierarchySubList(lowLevelObject, groupName, hierarchyItem.getGroupName(), -1L);
	}

}
