package com.velviza.filemanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.apptivoapp.R;

/**
 * Shows the file manager rows: the icon, the name and, for files, the size.
 */
public class FileListAdapter extends ArrayAdapter<FileItems> {

	private final int layoutResourceId;

	public FileListAdapter(Context context, int layoutResourceId, FileItems[] data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
		}
		FileItems fileItem = getItem(position);
		((ImageView) row.findViewById(R.id.iv_file_icon)).setImageResource(fileItem.getIcon());
		((TextView) row.findViewById(R.id.tv_file_name)).setText(fileItem.getFileName());
		// Folders have no size, so their size text stays empty.
		((TextView) row.findViewById(R.id.tv_file_size)).setText(fileItem.getSize());
		return row;
	}
}
