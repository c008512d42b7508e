/*
 * Feeds a list view from a mixed list whose entries may be HierarchyItem, DropDown, SavedView or
 * String objects, and shows each entry's display text in one row. getView reuses or inflates a
 * row, tags it with its entry, and shows a forward arrow only for hierarchy items that have child
 * items. That arrow carries the item as its own tag, so onClick can read it back and hand the
 * children to the OnHierarchySelect callback for a drill-down.
 */
package com.velviza.apptivoapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.HierarchyItem;
import com.velviza.apptivoapp.data.SavedView;
import com.velviza.interfaces.OnHierarchySelect;

import java.util.List;

public class HierarchyAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private OnHierarchySelect callBack;
    private List<?> list;

    public HierarchyAdapter(Context context, OnHierarchySelect callBack, List<?> list) {
        this.context = context;
        this.callBack = callBack;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.expandable_list_items, viewGroup, false);
        }
        TextView tvValue = (TextView) view.findViewById(R.id.tv_value);
        ImageView ivNext = (ImageView) view.findViewById(R.id.iv_next);

        // The arrow is hidden on every bind because rows are recycled; without this, a reused row
        // could keep the arrow from an earlier hierarchy item.
        ivNext.setVisibility(View.GONE);
        Object obj = list.get(i);
        view.setTag(obj);
        // Any entry of another type leaves this null, and the row then shows no text.
        String hierarchyValue = null;
        if (obj instanceof HierarchyItem) {
            HierarchyItem item = (HierarchyItem) obj;
            hierarchyValue = item.getName();
            if (item.getHierarchItems() != null) {
                ivNext.setTag(obj);
                ivNext.setOnClickListener(this);
                ivNext.setVisibility(View.VISIBLE);
            }
        } else if (obj instanceof DropDown) {
            DropDown dropDown = (DropDown) obj;
            hierarchyValue = dropDown.getName();
        } else if (obj instanceof SavedView) {
            SavedView savedView = (SavedView) obj;
            hierarchyValue = savedView.getSearchName();
        } else if (obj instanceof String) {
            hierarchyValue = obj.toString();
        }

        tvValue.setText(hierarchyValue);

        return view;
    }

    @Override
    public void onClick(View view) {
        // This listener is attached only to arrows of hierarchy items, and those arrows are tagged
        // with their item, so the cast matches every view that reaches here.
        HierarchyItem item = (HierarchyItem) view.getTag();
        String groupName = item.getGroupName();
        // Warehouse, Zone and Locator groups are all reported under the one group name "Warehouse
        // Inventory"; any other group name is passed on unchanged.
        if("Warehouse".equals(groupName) || "Zone".equals(groupName) || "Locator".equals(groupName)){
            groupName = "Warehouse Inventory";
        }
        callBack.onHierarchySubList(item.getHierarchItems(), item.getName(), groupName, -1L);
    }
}
