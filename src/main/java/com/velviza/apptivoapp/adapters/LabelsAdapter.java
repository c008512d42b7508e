/*
 * Shows one string per JSON object of an array in tag-style rows, picking the string stored under
 * the key given at construction. getItem extracts that string, and getView decodes escaped angle
 * brackets before display. The row's remove icon is hidden, so the rows are read-only labels. A
 * ViewHolder kept in the row's tag avoids repeated view lookups when rows are recycled.
 */
package com.velviza.apptivoapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppCommonUtil;

import org.json.JSONArray;

public class LabelsAdapter extends BaseAdapter {
    private Context context;
    private JSONArray valuesArray;
    private AppCommonUtil commonUtil;
    private String valueKey;

    public LabelsAdapter(Context context, String valueKey, JSONArray valuesArray) {
        this.context = context;
        this.valueKey = valueKey;
        this.valuesArray = valuesArray;
        this.commonUtil = new AppCommonUtil(context);
    }

    @Override
    public int getCount() {
        return valuesArray.length();
    }

    @Override
    public Object getItem(int i) {
        // A missing key yields an empty string rather than null, because optString falls back to
        // "".
        return valuesArray.optJSONObject(i).optString(valueKey);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LabelsAdapter.ViewHolder viewHolder;
        if (null == view) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.tag_values, viewGroup, false);
            viewHolder.tvValue = (TextView) view.findViewById(R.id.tag_field);
            // The remove icon is hidden once, at inflation; a recycled row was inflated here too,
            // so it already has the icon hidden.
            view.findViewById(R.id.iv_tag_remove).setVisibility(View.GONE);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String labelString = (String) getItem(i);
        // Only the escaped angle brackets are decoded, e.g. "a &lt;b&gt;" shows as "a <b>"; other
        // entities stay as written.
        labelString = AppCommonUtil.replaceAllCharacters(labelString, "&lt;", "<");
        labelString = AppCommonUtil.replaceAllCharacters(labelString, "&gt;", ">");
        viewHolder.tvValue.setText(labelString);
        return view;
    }


    private class ViewHolder {
        TextView tvValue;
    }
}
