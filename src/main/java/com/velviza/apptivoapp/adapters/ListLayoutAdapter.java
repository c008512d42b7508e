/*
 * Renders cursor records into the same row layout as ListAdapter, but with up to four fields
 * described by ListHelper entries instead of the parent's eight-entry builders. The constructor
 * passes the parent a null RenderHelper, so none of the parent's colour, privilege or layout setup
 * runs. It keeps the first four helpers and the user's currency symbol. newView hides the slot of
 * each missing helper and colours the rest, and bindView parses each record's JSON and lets
 * AppUtil.setValue write each configured field.
 */
package com.velviza.apptivoapp.adapters;

import android.content.Context;
import android.database.Cursor;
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListLayoutAdapter extends ListAdapter {
    private ListHelper field1, field2, field3, field4;
    private String currencySymbol;

    /**
     * This is the only available constructor for the ListLayoutAdapter.
     *
     * @param context  Context to get and set the Layout inflater.
     * @param cursor   Cursor which has the list items and values.
     * @param objectId objectId of a corresponding feature.
     */
    public ListLayoutAdapter(Context context, Cursor cursor, long objectId, List<ListHelper> listHelpers) {
        // With a null RenderHelper the parent leaves privilegeData and the layout string null;
        // newView and bindView are both overridden, so the parent's row logic is not used here.
        super(context, cursor, false, objectId, null, null, null);
        field1 = getItemAtPosition(0, listHelpers);
        field2 = getItemAtPosition(1, listHelpers);
        field3 = getItemAtPosition(2, listHelpers);
        field4 = getItemAtPosition(3, listHelpers);
        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        // The symbol is looked up once by the user's currency code; a code not in currencyMap
        // gives null, and that null is passed to every setValue call.
        currencySymbol = CurrencySymbol.currencyMap.get(defaultConstants.getUserData().getCurrencyCode());
    }

    /**
     * Returns null when the list is too short, e.g. with two helpers field3 and field4 become null
     * and their slots are hidden.
     */
    private ListHelper getItemAtPosition(int index, List<ListHelper> listHelpers) {
        try {
            return listHelpers.get(index);
        } catch (IndexOutOfBoundsException exc) {
            return null;
        }
    }

    @Override
    public View newView(final Context context, Cursor cursor, ViewGroup parent) {
        ListAdapter.ViewHolder holder = new ListAdapter.ViewHolder();
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_row, parent, false);

        holder.tvField1 = (TextView) view.findViewById(R.id.item_top_left);
        holder.tvField2 = (TextView) view.findViewById(R.id.item_top_right);
        // Unlike the parent, slots 3 and 4 map to the bottom-left and bottom-right views; the
        // center views are left untouched.
        holder.tvField3 = (TextView) view.findViewById(R.id.item_bottom_left);
        holder.tvField4 = (TextView) view.findViewById(R.id.item_bottom_right);
        holder.rlFieldContainer2 = (RelativeLayout) view.findViewById(R.id.rl_top_right_container);
        holder.rlFieldContainer3 = (RelativeLayout) view.findViewById(R.id.rl_bottom_left_container);
        holder.rlFieldContainer4 = (RelativeLayout) view.findViewById(R.id.rl_bottom_right_container);
        view.setTag(holder);

        // Slots 2 to 4 are hidden through their containers, while slot 1 hides its text view
        // itself.
        if (field4 == null) {
            holder.rlFieldContainer4.setVisibility(View.GONE);
        } else {
            // The helper's colour is used as a colour resource id and resolved through the
            // context's resources.
            holder.tvField4.setTextColor(context.getResources().getColor(field4.getColor()));
            holder.rlFieldContainer4.setVisibility(View.VISIBLE);
        }

        if (field3 == null) {
            holder.rlFieldContainer3.setVisibility(View.GONE);
        } else {
            holder.tvField3.setTextColor(context.getResources().getColor(field3.getColor()));
            holder.rlFieldContainer3.setVisibility(View.VISIBLE);
        }

        if (field2 == null) {
            holder.rlFieldContainer2.setVisibility(View.GONE);
        } else {
            holder.tvField2.setTextColor(context.getResources().getColor(field2.getColor()));
            holder.rlFieldContainer2.setVisibility(View.VISIBLE);
        }

        if (field1 == null) {
            holder.tvField1.setVisibility(View.GONE);
        } else {
            holder.tvField1.setTextColor(context.getResources().getColor(field1.getColor()));
            holder.tvField1.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        final ListAdapter.ViewHolder holder = (ListAdapter.ViewHolder) view.getTag();

        String customerValue = cursor.getString(cursor.getColumnIndex("object_data"));
        JSONObject customerObject = null;
        // This stays null when the record has no "customAttributes" array, and setValue then
        // receives null.
        JSONArray customAttrArray = null;
        try {
            customerObject = new JSONObject(customerValue);
            customAttrArray = customerObject.optJSONArray("customAttributes");
        } catch (JSONException e) {
            Log.d("ListLayoutAdapter", "bindView : " + e.getLocalizedMessage());
        }

        // When the JSON cannot be parsed, the error is logged and no field is written for this
        // row.
        if (customerObject != null) {
            if (field1 != null) {
                AppUtil.setValue(currencySymbol, holder.tvField1, customAttrArray, customerObject, field1);
            }

            if (field2 != null) {
                AppUtil.setValue(currencySymbol, holder.tvField2, customAttrArray, customerObject, field2);
            }

            if (field3 != null) {
                AppUtil.setValue(currencySymbol, holder.tvField3, customAttrArray, customerObject, field3);
            }

            if (field4 != null) {
                AppUtil.setValue(currencySymbol, holder.tvField4, customAttrArray, customerObject, field4);
            }
        }
    }
}
