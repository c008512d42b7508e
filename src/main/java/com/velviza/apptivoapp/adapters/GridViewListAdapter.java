/*
 * Shows NavigationItem entries as rows with a title and an icon loaded from the item's URL,
 * highlighting checked items. getView reuses recycled rows through the ViewHolder kept in the row
 * tag and loads every icon through the single ImageLoader the adapter holds.
 */
package com.velviza.apptivoapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.NavigationItem;
import com.velviza.apputil.ImageLoader;

import java.util.ArrayList;

public class GridViewListAdapter extends ArrayAdapter<NavigationItem> {

	/**
	 * Cast to Activity to get the inflater, so the adapter must be built with an Activity context.
	 */
	Context context;
	ArrayList<NavigationItem> data = new ArrayList<NavigationItem>();
	int layoutResourceId;
	ImageLoader imageLoader;

	public GridViewListAdapter(Context context, int layoutResourceId,
			ArrayList<NavigationItem> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;

		// A new row is inflated only when no recycled row is passed in; otherwise its cached
		// holder is reused.
		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new ViewHolder();
			holder.listTitle = (TextView) row.findViewById(R.id.tv_listTitle);
			holder.listIcon = (ImageView) row.findViewById(R.id.iv_listIcon);
			holder.listView = (LinearLayout) row.findViewById(R.id.ll_listView);
			holder.listContainer = (LinearLayout) row
					.findViewById(R.id.ll_listContainer);
			row.setTag(holder);
		} else {
			holder = (ViewHolder) row.getTag();
		}

		// position indexes this list, which is the same list passed to the super adapter.
		NavigationItem drawerItem = data.get(position);
		holder.listTitle.setText(drawerItem.getName());
		imageLoader.displayImage(drawerItem.getUrl(), holder.listIcon,
				drawerItem.getListIcon());
		if (drawerItem.getUrl() != null) {
			if ("".equals(drawerItem.getUrl())) {
			}
		}
		// Both branches set every background, so a recycled row never keeps the highlight of an
		// earlier item.
		if (drawerItem.isChecked()) {
			holder.listView.setBackgroundResource(R.color.primary);
			holder.listContainer.setBackgroundResource(R.color.white);
		} else {
			holder.listIcon.setBackgroundColor(Color.TRANSPARENT);
			holder.listView.setBackgroundResource(R.color.icon_background);
			holder.listContainer.setBackgroundResource(R.color.icon_background);
		}

		return row;

	}

	static class ViewHolder {
		LinearLayout listView;
		LinearLayout listContainer;
		ImageView listIcon;
		TextView listTitle;
	}
}
