/*
 * Shows a vertical list of tab names for a tablet layout, coloring the row that the given ListView
 * reports as checked in the primary color and all other rows in gray. When the adapter is built
 * for email, the Inbox, Drafts and Sent entries get matching icons and the icon view is made
 * visible.
 */
package com.velviza.apptivoapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.apptivoapp.R;

import java.util.List;

public class VerticalTabAdapter extends ArrayAdapter<String> {
    Context context;
    List<String> tabOptions;
    ListView lvTabletActions;
    boolean isFromEmail;
    public VerticalTabAdapter(Context context, int textViewResourceId, List<String> tabOptions, boolean isFromEmail,ListView lvTabletActions) {
        super(context, textViewResourceId, tabOptions);
        this.tabOptions = tabOptions;
        this.context = context;
        this.isFromEmail = isFromEmail;
        this.lvTabletActions = lvTabletActions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Rows are reused without a holder, so both child views are looked up again on every call.
        if(view == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.tablet_action_row, parent, false);
        }
        TextView textView = (TextView) view.findViewById(R.id.tv_action_name);
        ImageView ivActionImage = (ImageView) view.findViewById(R.id.iv_action_image);
        String tabOption =  tabOptions.get(position);
        textView.setText(tabOption);
        // Only the three names below map to icons.
        if(isFromEmail){
            if("Inbox".equals(tabOption)){
                ivActionImage.setImageResource(R.drawable.ic_inbox_black);
            } else  if("Drafts".equals(tabOption)){
                ivActionImage.setImageResource(R.drawable.ic_draft_black);
            } else  if("Sent".equals(tabOption)){
                ivActionImage.setImageResource(R.drawable.ic_sent_black);
            }
            ivActionImage.setVisibility(View.VISIBLE);
        }
        // The checked position is read on every bind, so the highlight follows the selection
        // whenever the list redraws. For example, with position 1 checked, row 1 is tinted primary
        // and rows 0 and 2 gray.
        if(lvTabletActions.getCheckedItemPosition() == position) {
            ivActionImage.setColorFilter(context.getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
            textView.setTextColor(context.getResources().getColor(R.color.primary));
        } else {
            ivActionImage.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
            textView.setTextColor((Color.GRAY));
        }
        return view;
    }
}
