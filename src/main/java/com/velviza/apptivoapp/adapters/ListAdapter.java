/*
 * Binds a cursor of records, whose "object_data" column holds each record as JSON, into a row with
 * six text slots. The constructor copies colours and privileges from RenderHelper and, when one is
 * configured, picks a layout definition from its view settings. bindView turns each record into a
 * list of JSONObject entries, through MobileViews when such a layout is set and through
 * AppUtil.getListValues otherwise. It fills the six slots from the first six entries and reads the
 * background and text colours from the seventh and eighth. newView inflates the row, caches its
 * views in a ViewHolder, and applies the visibility, default colours and click listeners that
 * depend only on adapter-wide settings.
 */
package com.velviza.apptivoapp.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.MobileViews;
import com.velviza.common.RenderHelper;
import com.velviza.listener.ListClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * CursorAdapter class to load list Cursor data into ListView.
 */
public class ListAdapter extends CursorAdapter {

    /**
     * Controls whether the top-right slot and its container are shown; it is read only in newView.
     */
    private boolean itemTopRightVisibility = false;
    private AppUtil appUtil = null;
    private String activityType;
    private RenderHelper renderHelper;
    private Bundle privilegeData;
    /**
     * Colour ints where 0 means "not configured", in which case the slot falls back to black.
     */
    private int itemTopRightColor;
    private int itemBottomLeftColor;
    private int itemBottomRightColor;
    private long objectId = 0;
    private String objectRefIdKey;
    private AppCommonUtil commonUtil;
    /**
     * Reused across bindView calls: it is passed to the builder and replaced by the builder's
     * result, which bindView then indexes from 0 to 7.
     */
    private List<JSONObject> listHelper;
    /**
     * The layout definition string; while it is null, bindView builds the entries through AppUtil
     * instead of MobileViews.
     */
    private String webLayout;


    /**
     * This is the only available constructor for the ListAdapter.
     *
     * @param context      Context to get and set the Layout inflater.
     * @param cursor       Cursor which has the list items and values.
     * @param objectId     objectId of a corresponding feature.
     * @param renderHelper Supplies list colors, privileges and view settings; may be null.
     */
    public ListAdapter(Context context, Cursor cursor, boolean autoRequery, long objectId, String activityType, RenderHelper renderHelper, String instanceKey) {
        super(context, cursor, autoRequery);
        this.objectId = objectId;
        this.activityType = activityType;
        this.renderHelper = renderHelper;
        if (renderHelper != null) {
            this.itemTopRightVisibility = renderHelper.getListTopRightItemVisibility();
            this.itemTopRightColor = renderHelper.getListTopRightColor();
            this.itemBottomLeftColor = renderHelper.getListBottomLeftColor();
            this.itemBottomRightColor = renderHelper.getListBottomRightColor();
            privilegeData = renderHelper.getPrivilegeInfo();
            objectRefIdKey = renderHelper.getObjectRefIdKey();
            commonUtil = new AppCommonUtil(context);
            // The view key comes from the setting stored for instanceKey; with no such setting it
            // stays "", so only a "" entry in the mobile view list could supply the layout.
            if (commonUtil.isListLayoutAvailable(objectId)) {
                String viewKey = "";
                Map<String, String> viewSettings = renderHelper.getViewSetting();
                Map<String, String> mobileViewList = renderHelper.getMobileViewList();
                if (viewSettings != null && viewSettings.containsKey(instanceKey)) {
                    viewKey = viewSettings.get(instanceKey);
                }
                if (mobileViewList != null && mobileViewList.size() > 0 && mobileViewList.containsKey(viewKey)) {
                    this.webLayout = mobileViewList.get(viewKey);
                }
            } else if (AppConstants.customAppMap.containsKey(objectId)) {
                // Custom apps without a list layout always use the mobile view list entry keyed
                // "1".
                this.webLayout = renderHelper.getMobileViewList().get("1");
            }
        }
        // The objectId is put into the privilege bundle, and that bundle is what newView hands to
        // each ListClickListener.
        if (privilegeData != null) {
            privilegeData.putLong("objectId", objectId);
        }
        // The 4 is only an initial capacity: the list starts empty and is filled by the builder on
        // the first bind.
        listHelper = new ArrayList<>(4);
        appUtil = new AppUtil(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ViewHolder holder = (ViewHolder) view.getTag();
        String customerValue = cursor.getString(cursor.getColumnIndex("object_data"));
        commonUtil = new AppCommonUtil(context);
        // The layout path is taken only when a layout string was found and the object either has a
        // list layout or is a custom app; every other case uses the AppUtil builder.
        if ((commonUtil.isListLayoutAvailable(objectId) || AppConstants.customAppMap.containsKey(objectId)) && webLayout != null) {
            listHelper = new MobileViews(context).getMobileListView(webLayout, customerValue, listHelper, objectId, objectRefIdKey);
        } else {
            listHelper = appUtil.getListValues(listHelper, customerValue, String.valueOf(objectId), activityType, objectRefIdKey, false);
        }
        // Entries may be null, and each null slot is shown as empty text below.
        JSONObject listItem1 = listHelper.get(0);
        JSONObject listItem2 = listHelper.get(1);
        JSONObject listItem3 = listHelper.get(2);
        JSONObject listItem4 = listHelper.get(3);
        JSONObject listItem5 = listHelper.get(4);
        JSONObject listItem6 = listHelper.get(5);
        JSONObject listItem7 = listHelper.get(6);
        JSONObject listItem8 = listHelper.get(7);


        // 0 means "no colour". If listItem7 is null or lacks an int "bgColor", the background
        // stays 0 and falls back to white; an exception from that first read also skips reading
        // textColor.
        int bgColor = 0, textColor = 0;
        try {
            if (listItem7 != null) {
                bgColor = listItem7.getInt("bgColor");
            }
            if (listItem8 != null) {
                textColor = listItem8.getInt("textColor");
            }
        } catch (Exception e) {
            Log.d("ListAdapter", "bindView: " + e.getMessage());
        }

        // Set listItem1 values.
        if (listItem1 != null) {
            boolean isLeftIcon = listItem1.optBoolean("isListLeftIconVisible");
            if (isLeftIcon) {
                holder.ivAction1.setImageResource(listItem1.optInt("listLeftIconRes"));
                holder.ivAction1.setVisibility(View.VISIBLE);
            }
            holder.tvField1.setText(listItem1.optString("value"));
            commonUtil.setCustomerIcon(context, holder.tvField1, listItem1, this.objectId, privilegeData, renderHelper);
        } else {
            holder.tvField1.setText("");
        }
        // Set listItem2 values.
        if (listItem2 != null) {
            holder.tvField2.setText(listItem2.optString("value"));
            commonUtil.setCustomerIcon(context, holder.tvField2, listItem2, this.objectId, privilegeData, renderHelper);
        } else {
            holder.tvField2.setText("");
        }
        // Set listItem3 values.
        if (listItem3 != null) {
            // With a list layout but no layout string, a non-empty value gets the customers icon
            // on its left and skips setCustomerIcon. In every other case any left drawable is
            // cleared first, so a recycled row does not keep the icon.
            if (commonUtil.isListLayoutAvailable(objectId) && webLayout == null && listItem3.optString("value") != null && !"".equals(listItem3.optString("value"))) {
                holder.tvField3.setText(listItem3.optString("value"));
                holder.tvField3.setCompoundDrawablePadding(5);
                holder.tvField3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_customers, 0, 0, 0);
            } else {
                holder.tvField3.setText(listItem3.optString("value"));
                holder.tvField3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                commonUtil.setCustomerIcon(context, holder.tvField3, listItem3, this.objectId, privilegeData, renderHelper);
            }
        } else {
            holder.tvField3.setText("");
        }
        // Set listItem4 values.
        if (listItem4 != null) {
            holder.tvField4.setText(listItem4.optString("value"));
            commonUtil.setCustomerIcon(context, holder.tvField4, listItem4, this.objectId, privilegeData, renderHelper);
        } else {
            holder.tvField4.setText("");
        }
        // Set listItem5 values.
        if (listItem5 != null) {
            // The entry is kept as the view's tag, on the same view that newView may give a
            // ListClickListener. It is reset to null when the entry is absent, so a recycled row
            // does not keep the previous record's entry.
            holder.tvField5.setTag(listItem5);
            holder.tvField5.setText(listItem5.optString("value"));
            commonUtil.setCustomerIcon(context, holder.tvField5, listItem5, this.objectId, privilegeData, renderHelper);
        } else {
            holder.tvField5.setTag(null);
            holder.tvField5.setText("");
        }
        // Set listItem6 values.
        if (listItem6 != null) {
            holder.tvField6.setTag(listItem6);
            holder.tvField6.setText(listItem6.optString("value"));
            commonUtil.setCustomerIcon(context, holder.tvField6, listItem6, this.objectId, privilegeData, renderHelper);
        } else {
            holder.tvField6.setTag(null);
            holder.tvField6.setText("");
        }

        if (bgColor == 0) {
            view.setBackgroundColor(Color.WHITE);
        } else {
            view.setBackgroundColor(bgColor);
        }

        // Text colours are set here only on the default path; when both a list layout and a layout
        // string exist, bindView leaves text colours as they are.
        if (!commonUtil.isListLayoutAvailable(objectId) || webLayout == null) {
            if (textColor == 0) {
                holder.tvField1.setTextColor(Color.BLACK);
                holder.tvField2.setTextColor(itemTopRightColor);
                if (itemTopRightColor == 0) {
                    holder.tvField2.setTextColor(Color.BLACK);
                } else {
                    holder.tvField2.setTextColor(itemTopRightColor);
                }
                holder.tvField3.setTextColor(Color.BLACK);
                holder.tvField4.setTextColor(Color.BLACK);
                if (itemBottomLeftColor != 0) {
                    holder.tvField5.setTextColor(itemBottomLeftColor);
                } else {
                    holder.tvField5.setTextColor(Color.BLACK);
                }
                if (itemBottomRightColor != 0) {
                    holder.tvField6.setTextColor(itemBottomRightColor);
                } else {
                    holder.tvField6.setTextColor(Color.BLACK);
                }
            } else {
                // A non-zero record text colour overrides every per-slot colour, including the
                // configured top-right and bottom colours.
                holder.tvField1.setTextColor(textColor);
                holder.tvField2.setTextColor(textColor);
                holder.tvField3.setTextColor(textColor);
                holder.tvField4.setTextColor(textColor);
                holder.tvField5.setTextColor(textColor);
                holder.tvField6.setTextColor(textColor);
            }
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View retView;
        ViewHolder holder = new ViewHolder();
        View viewGroup = LayoutInflater.from(context).inflate(R.layout.list_item_row, parent, false);

        commonUtil = new AppCommonUtil(context);
        holder.tvField1 = (TextView) viewGroup.findViewById(R.id.item_top_left);
        holder.tvField2 = (TextView) viewGroup.findViewById(R.id.item_top_right);
        holder.tvField3 = (TextView) viewGroup.findViewById(R.id.item_center_left);
        holder.tvField4 = (TextView) viewGroup.findViewById(R.id.item_center_right);
        holder.tvField5 = (TextView) viewGroup.findViewById(R.id.item_bottom_left);
        holder.tvField6 = (TextView) viewGroup.findViewById(R.id.item_bottom_right);
        holder.rlFieldContainer4 = (RelativeLayout) viewGroup.findViewById(R.id.rl_top_right_container);
        holder.ivAction1 = (ImageView) viewGroup.findViewById(R.id.list_left_icon);
        retView = viewGroup;
        viewGroup.setTag(holder);



        // These settings depend only on the adapter, not on the record, so they are applied once
        // per inflated row instead of on every bind.
        if (itemTopRightVisibility) {
            holder.tvField2.setVisibility(View.VISIBLE);
            holder.rlFieldContainer4.setVisibility(View.VISIBLE);
        } else {
            holder.tvField2.setVisibility(View.GONE);
            holder.rlFieldContainer4.setVisibility(View.GONE);
        }
        if (itemTopRightColor != 0) {
            holder.tvField2.setTextColor(itemTopRightColor);
        } else {
            holder.tvField2.setTextColor(Color.BLACK);
        }
        // The leads object gets black bottom texts at inflation whatever colours are configured;
        // on the default path, bindView may still recolour them afterwards.
        if (itemBottomRightColor != 0 && objectId != AppConstants.OBJECT_LEADS) {
            holder.tvField6.setTextColor(itemBottomRightColor);
        } else {
            holder.tvField6.setTextColor(Color.BLACK);
        }
        if (itemBottomLeftColor != 0 && objectId != AppConstants.OBJECT_LEADS) {
            holder.tvField5.setTextColor(itemBottomLeftColor);
        } else {
            holder.tvField5.setTextColor(Color.BLACK);
        }

        // Bottom-slot listeners are attached only when privilege data exists and the default,
        // non-layout path is in use.
        if (privilegeData != null && (!commonUtil.isListLayoutAvailable(objectId) || webLayout == null)) {
            ListClickListener listClickListener = new ListClickListener(context, privilegeData, renderHelper, null);
            holder.tvField5.setOnClickListener(listClickListener);
            holder.tvField6.setOnClickListener(listClickListener);
        }
        return retView;
    }

    /**
     * Shared with ListLayoutAdapter, which maps the text slots to different row views;
     * rlFieldContainer2 and rlFieldContainer3 are filled only by that subclass.
     */
    public class ViewHolder {

        RelativeLayout rlFieldContainer2;
        RelativeLayout rlFieldContainer3;
        RelativeLayout rlFieldContainer4;
        public ImageView pinnedTextImage;
        public ImageView attachment;
        public ImageView ivAction1;
        public TextView tvField1;
        public TextView tvField2;
        public TextView tvField3;
        public TextView tvField4;
        public TextView tvField5;
        public TextView tvField6;
    }


}
