/*
 * Feeds an array of popup items into list rows, where each row is one text view that shows the
 * item's modified name with its icon drawn on the left. getView inflates a row only when no
 * recycled view is given. It caches the row's text view in a holder stored as the view's tag, so
 * reused rows skip the lookup.
 */
package com.velviza.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.ActivityPopupItems;
import com.velviza.apputil.AppCommonUtil;

public class ActivityPopupAdapter extends ArrayAdapter {

  private LayoutInflater inflater;
  private Context context;

  public ActivityPopupAdapter(Context context, ActivityPopupItems[] modelsArray) {
    super(context, R.layout.activity_by_apps_popup, modelsArray);
    inflater = LayoutInflater.from(context);
    this.context = context;
  }

  @NonNull @Override public View getView(int position, View convertView, @NonNull ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.activity_by_apps_popup, null);
      viewHolder = new ViewHolder();
      viewHolder.appName = ((TextView) convertView.findViewById(R.id.tv_by_apps));
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    ActivityPopupItems item = (ActivityPopupItems) getItem(position);
    if (item != null) {
      viewHolder.appName.setText(item.getModifiedName());
      Drawable drawable = AppCommonUtil.getDrawable(context, item.getDrawable());
      // setCompoundDrawables draws a drawable only once its bounds are set, so the icon is sized
      // here to a fixed 48 by 48 pixels.
      drawable.setBounds(0, 0, 48, 48);
      viewHolder.appName.setCompoundDrawables(drawable, null, null, null);
    }
    return convertView;
  }

  class ViewHolder {
    TextView appName;
  }

}
