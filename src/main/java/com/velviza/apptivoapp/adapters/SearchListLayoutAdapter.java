/*
 * Extends SearchListAdapter to render rows from a fixed list layout of up to four ListHelper field
 * definitions, replacing the parent's cell conversion. The constructor takes the first four layout
 * entries, treating missing positions as absent, and looks up the user's currency symbol through
 * DefaultConstants and CurrencySymbol. On inflation, getView hides the container of each absent
 * field and colors the present ones. It then parses each item as JSON and passes each present
 * field to AppUtil.setValue along with the item's customAttributes array.
 */
package com.velviza.apptivoapp.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CurrencySymbol;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchListLayoutAdapter extends SearchListAdapter {

    private ListHelper field1;
    private ListHelper field2;
    private ListHelper field3;
    private ListHelper field4;
    private String currencySymbol;
    public SearchListLayoutAdapter(Context context, List<String> objectList, long objectId,
                                   List<ListHelper> listLayout,RenderHelper renderHelper) {
        // Passes null for both activityType and layout; this class overrides the parent's getView.
        super(context, objectList, objectId, null, renderHelper,null);
        this.field1 = getItemAtPosition(0,listLayout);
        this.field2 = getItemAtPosition(1,listLayout);
        this.field3 = getItemAtPosition(2,listLayout);
        this.field4 = getItemAtPosition(3,listLayout);
        DefaultConstants defaultConstantsInstance = DefaultConstants.getDefaultConstantsInstance();
        // Null when the user's currency code has no entry in the map; setValue receives it as is.
        currencySymbol = CurrencySymbol.currencyMap.get(defaultConstantsInstance.getUserData().getCurrencyCode());

    }

    /**
     * Returns null for positions past the end of the list. For example, a two-entry layout leaves
     * field3 and field4 null, and their containers are hidden.
     */
    private ListHelper getItemAtPosition(int position, List<ListHelper> listLayout) {
        try {
            return listLayout.get(position);
        }
        catch (IndexOutOfBoundsException ex){
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = new ViewHolder();
        // Visibility and colors depend only on the adapter's fields, so they are set once per
        // inflated row.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.list_item_row, parent, false);
            viewHolder.tvField1 = (TextView) view.findViewById(R.id.item_top_left);
            viewHolder.tvField2 = (TextView) view.findViewById(R.id.item_top_right);
            // Here tvField3 and tvField4 are the bottom-left and bottom-right views, not the
            // parent's center fields.
            viewHolder.tvField3 = (TextView) view.findViewById(R.id.item_bottom_left);
            viewHolder.tvField4 = (TextView) view.findViewById(R.id.item_bottom_right);
            viewHolder.rlFieldContainer2 = (RelativeLayout) view.findViewById(R.id.rl_top_right_container);
            viewHolder.rlFieldContainer3 = (RelativeLayout) view.findViewById(R.id.rl_bottom_left_container);
            viewHolder.rlFieldContainer4 = (RelativeLayout) view.findViewById(R.id.rl_bottom_right_container);
            view.setTag(viewHolder);
            if (field4 == null) {
                viewHolder.rlFieldContainer4.setVisibility(View.GONE);

            } else {
                // The value from getColor() is used as a color resource id and resolved through
                // Resources.
                viewHolder.tvField4.setTextColor(context.getResources().getColor(field4.getColor()));
                viewHolder.rlFieldContainer4.setVisibility(View.VISIBLE);
            }

            if (field3 == null) {
                viewHolder.rlFieldContainer3.setVisibility(View.GONE);
            } else {
                viewHolder.tvField3.setTextColor(context.getResources().getColor(field3.getColor()));
                viewHolder.rlFieldContainer3.setVisibility(View.VISIBLE);
            }

            if (field2 == null) {
                viewHolder.rlFieldContainer2.setVisibility(View.GONE);
            } else {
                viewHolder.tvField2.setTextColor(context.getResources().getColor(field2.getColor()));
                viewHolder.rlFieldContainer2.setVisibility(View.VISIBLE);
            }

            // field1 has no container in the holder, so the text view itself is hidden.
            if (field1 == null) {
                viewHolder.tvField1.setVisibility(View.GONE);

            } else {
                viewHolder.tvField1.setTextColor(context.getResources().getColor(field1.getColor()));
                viewHolder.tvField1.setVisibility(View.VISIBLE);
            }


        } else {
            viewHolder = (ViewHolder) view.getTag();

        }

        String item = (String) getItem(position);

        JSONObject jsonObject = null;
        JSONArray customArray = null;

        // An item that fails to parse is logged and no field is set; customArray is null when the
        // item has no customAttributes array.
        try {
            jsonObject = new JSONObject(item);
            customArray = jsonObject.optJSONArray("customAttributes");
        } catch (JSONException e) {
            Log.d("ListLayoutAdapter", "bindView : " + e.getLocalizedMessage());
        }

        if (jsonObject != null) {

            // Each present field is filled by AppUtil.setValue from the item, its custom
            // attributes and the currency symbol.
            if (field1 != null) {
                AppUtil.setValue(currencySymbol, viewHolder.tvField1, customArray, jsonObject, field1);
            }
            if (field2 != null) {
                AppUtil.setValue(currencySymbol, viewHolder.tvField2, customArray, jsonObject, field2);
            }
            if (field3 != null) {
                AppUtil.setValue(currencySymbol, viewHolder.tvField3, customArray, jsonObject, field3);
            }
            if (field4 != null) {
                AppUtil.setValue(currencySymbol, viewHolder.tvField4, customArray, jsonObject, field4);
            }
        }

        return view;
    }

}
