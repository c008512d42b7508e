/*
 * Renders search result rows, each item a String, into a six-field row layout with an optional
 * left icon, a background color and text colors. The constructor reads display settings and
 * privilege data from RenderHelper and, when a list layout applies to the object, resolves a web
 * layout definition into webLayout. getView converts each item into a list of JSONObject cells,
 * either through MobileViews when webLayout is set or through AppUtil.getListValues otherwise. It
 * reads cells 0 to 5 as field contents, 6 as the background color and 7 as the text color.
 * swapList replaces the data and redraws.
 */
package com.velviza.apptivoapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class SearchListAdapter extends BaseAdapter {
    protected Context context;
    protected List<String> objectList;
    /**
     * Cell buffer passed to the converter on each bind and replaced by its result; getView reads
     * indexes 0 to 7 from it.
     */
    private List<JSONObject> listHelper;
    private boolean itemTopRightVisibility = false;
    /**
     * For these three colors, zero means no override is configured.
     */
    private int itemTopRightColor;
    private int itemBottomLeftColor;
    private int itemBottomRightColor;
    private AppUtil appUtil = null;
    /**
     * Used as the key for the list-layout and customAppMap checks, and also copied into
     * privilegeData.
     */
    private long objectId = 0;
    private String activityType;
    private Bundle privilegeData;
    private String objectRefIdKey;
    private AppCommonUtil commonUtil;
    /**
     * Layout definition chosen in the constructor; it stays null when no mobile view matches,
     * which sends getView down the AppUtil path.
     */
    private String webLayout;
    private RenderHelper renderHelper;
    public SearchListAdapter(Context context, List<String> objectList, long objectId, String activityType, RenderHelper renderHelper,String layout) {
        this.context = context;
        this.objectList = objectList;
        this.objectId = objectId;
        this.activityType = activityType;
        this.renderHelper = renderHelper;
        if(renderHelper != null){
            itemTopRightVisibility = renderHelper.getListTopRightItemVisibility();
            itemTopRightColor = renderHelper.getListTopRightColor();
            itemBottomLeftColor = renderHelper.getListBottomLeftColor();
            itemBottomRightColor = renderHelper.getListBottomRightColor();
            privilegeData = renderHelper.getPrivilegeInfo();
            objectRefIdKey = renderHelper.getObjectRefIdKey();
            commonUtil = new AppCommonUtil(context);
            // Two lookups: the layout name maps through viewSetting to a key, and that key maps
            // through mobileViewList to the definition. Example: layout "A" gives key "3" in
            // viewSetting, and entry "3" in mobileViewList becomes webLayout. If the name is
            // missing from viewSetting the key stays empty, and if any lookup misses, webLayout
            // stays null.
            if(commonUtil.isListLayoutAvailable(objectId)){
                String mobileViewKey ="";
                Map<String, String> viewSetting = renderHelper.getViewSetting();
                Map<String, String> mobileViewList = renderHelper.getMobileViewList();
                if(viewSetting.containsKey(layout)){
                    mobileViewKey = viewSetting.get(layout);
                }
                if(mobileViewList != null && mobileViewList.size() > 0 && mobileViewList.containsKey(mobileViewKey)){
                    webLayout = mobileViewList.get(mobileViewKey);
                }
            }else if(AppConstants.customAppMap.containsKey(objectId)){
                webLayout = renderHelper.getMobileViewList().get("1");
            }
        }
        // Adds the object id so ListClickListener instances built from this Bundle can read it.
        if(privilegeData != null){
            privilegeData.putLong("objectId", objectId);
        }
        listHelper = new ArrayList<JSONObject>(4);
        appUtil = new AppUtil(context);
    }


    @Override
    public int getCount() {
        // objectList must be non-null here; swapList may replace it at any time.
        return objectList.size();
    }

    @Override
    public Object getItem(int position) {
        return objectList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Keeps the given list by reference and asks the attached list view to redraw.
     */
    public void swapList(List<String> objectList){
        this.objectList = objectList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder viewHolder = new ViewHolder();
        // Only a freshly inflated row gets its view lookups, top-right visibility, configured
        // colors and click listeners; a recycled row keeps all of these through its tag.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.list_item_row, parent, false);
            viewHolder.tvField1 = (TextView) view.findViewById(R.id.item_top_left);
            viewHolder.tvField2 = (TextView) view.findViewById(R.id.item_top_right);
            viewHolder.tvField3 = (TextView) view.findViewById(R.id.item_center_left);
            viewHolder.tvField4 = (TextView) view.findViewById(R.id.item_center_right);
            viewHolder.tvField5 = (TextView) view.findViewById(R.id.item_bottom_left);
            viewHolder.tvField6 = (TextView) view.findViewById(R.id.item_bottom_right);
            viewHolder.rlFieldContainer4 = (RelativeLayout) view.findViewById(R.id.rl_top_right_container);
            viewHolder.ivAction1 = (ImageView) view.findViewById(R.id.list_left_icon);
            view.setTag(viewHolder);
            // Top-right visibility is fixed for the whole adapter, so it is set once per inflated
            // row.
            if(itemTopRightVisibility){
                viewHolder.tvField2.setVisibility(View.VISIBLE);
                viewHolder.rlFieldContainer4.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvField2.setVisibility(View.GONE);
                viewHolder.rlFieldContainer4.setVisibility(View.GONE);
            }

            if(itemTopRightColor != 0){
                viewHolder.tvField2.setTextColor(itemTopRightColor);
            }

            if(itemBottomLeftColor != 0){
                viewHolder.tvField5.setTextColor(itemBottomLeftColor);
            }

            if(itemBottomRightColor != 0){
                viewHolder.tvField6.setTextColor(itemBottomRightColor);
            }
            /**
             * Adding listener for phone number and mail id to open the native applications.
             */
            if(privilegeData != null && !commonUtil.isListLayoutAvailable(objectId)){
                ListClickListener listener = new ListClickListener(context, privilegeData, renderHelper, null);
                viewHolder.tvField5.setOnClickListener(listener);
                viewHolder.tvField6.setOnClickListener(listener);
            }
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        String item = (String) getItem(position);
        // The web layout path needs a resolved webLayout; otherwise AppUtil builds the cells using
        // activityType and objectRefIdKey.
        if((commonUtil.isListLayoutAvailable(objectId) || AppConstants.customAppMap.containsKey(objectId)) && webLayout != null){
            listHelper = new MobileViews(context).getMobileListView(webLayout, item,listHelper, objectId, objectRefIdKey);
        } else{
            listHelper = appUtil.getListValues(listHelper,  item, String.valueOf(objectId), activityType, objectRefIdKey,false);
        }

        // Cells are positional: 0 top-left, 1 top-right, 2 center-left, 3 center-right, 4
        // bottom-left, 5 bottom-right, 6 background color, 7 text color; any of them may be null.
        JSONObject fieldContainer1 = listHelper.get(0);
        JSONObject fieldContainer2 = listHelper.get(1);
        JSONObject fieldContainer3 = listHelper.get(2);
        JSONObject fieldContainer4 = listHelper.get(3);
        JSONObject fieldContainer5 = listHelper.get(4);
        JSONObject fieldContainer6 = listHelper.get(5);
        JSONObject bgColorHelper = listHelper.get(6);
        JSONObject fontColorHelper = listHelper.get(7);


        int bgColor = 0;
        int fontColor = 0;
        // A missing or non-integer color key throws JSONException, which is logged; a color that
        // was not read stays 0, meaning use the default.
        try {
            if(bgColorHelper != null){
                bgColor = bgColorHelper.getInt("bgColor");
            }
            if(fontColorHelper != null){
                fontColor = fontColorHelper.getInt("textColor");
            }
        }
        catch (Exception e) {
            Log.d("ListAdapter", "bindView: " + e.getMessage());
        }

        if (fieldContainer1 != null) {
            // The icon is hidden when the item has none, so a recycled row does not keep an icon
            // from an earlier item.
            if(fieldContainer1.optBoolean("isListLeftIconVisible")){
                viewHolder.ivAction1.setImageResource(fieldContainer1.optInt("listLeftIconRes"));
                viewHolder.ivAction1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivAction1.setVisibility(View.GONE);
            }
            viewHolder.tvField1.setText(fieldContainer1.optString("value"));
            commonUtil.setCustomerIcon(context, viewHolder.tvField1, fieldContainer1, objectId, privilegeData, renderHelper);
        } else {
            // A null cell clears the text, so a recycled row shows nothing left over from an
            // earlier item.
            viewHolder.tvField1.setText("");
        }
        if (fieldContainer2 != null) {
            viewHolder.tvField2.setText(fieldContainer2.optString("value"));
            commonUtil.setCustomerIcon(context, viewHolder.tvField2, fieldContainer2, objectId, privilegeData, renderHelper);
        } else {
            viewHolder.tvField2.setText("");
        }
        if (fieldContainer3 != null) {
            // With a list layout but no web layout, a non-empty center-left value gets the
            // customers icon on its left with 5px padding; in every other case the drawable is
            // cleared and setCustomerIcon decides.
            if(commonUtil.isListLayoutAvailable(objectId) && webLayout == null && fieldContainer3.optString("value") != null && !"".equals(fieldContainer3.optString("value"))){
                viewHolder.tvField3.setText(fieldContainer3.optString("value"));
                viewHolder.tvField3.setCompoundDrawablePadding(5);
                viewHolder.tvField3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_customers, 0, 0, 0);
            } else {
                viewHolder.tvField3.setText(fieldContainer3.optString("value"));
                viewHolder.tvField3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                commonUtil.setCustomerIcon(context, viewHolder.tvField3, fieldContainer3, objectId, privilegeData, renderHelper);
            }
        } else {
            viewHolder.tvField3.setText("");
        }
        if (fieldContainer4 != null) {
            viewHolder.tvField4.setText(fieldContainer4.optString("value"));
            commonUtil.setCustomerIcon(context, viewHolder.tvField4, fieldContainer4, objectId, privilegeData, renderHelper);
        } else {
            viewHolder.tvField4.setText("");
        }
        if (fieldContainer5 != null) {
            // The cell is kept as the tag for the click listener; a null cell clears the tag.
            viewHolder.tvField5.setTag(fieldContainer5);
            viewHolder.tvField5.setText(fieldContainer5.optString("value"));
            commonUtil.setCustomerIcon(context, viewHolder.tvField5, fieldContainer5, objectId, privilegeData, renderHelper);
        } else {
            viewHolder.tvField5.setTag(null);
            viewHolder.tvField5.setText("");
        }
        if (fieldContainer6 != null) {
            viewHolder.tvField6.setTag(fieldContainer6);
            viewHolder.tvField6.setText(fieldContainer6.optString("value"));
            commonUtil.setCustomerIcon(context, viewHolder.tvField6, fieldContainer6, objectId, privilegeData, renderHelper);
        } else {
            viewHolder.tvField6.setTag(null);
            viewHolder.tvField6.setText("");
        }
        // Zero, which is also the result when the cell or key is missing, falls back to white.
        if (bgColor == 0) {
            view.setBackgroundColor(Color.WHITE);
        } else {
            view.setBackgroundColor(bgColor);
        }
        // Text colors are reset here unless a list layout with a resolved webLayout is active.
        // Example: with fontColor 0 the text is black, except that the top-right and bottom fields
        // use their configured RenderHelper colors when those are nonzero.
        if(!commonUtil.isListLayoutAvailable(objectId) || webLayout == null){
            if (fontColor == 0) {
                viewHolder.tvField1.setTextColor(Color.BLACK);
                viewHolder.tvField2.setTextColor(itemTopRightColor != 0 ? itemTopRightColor : Color.BLACK);
                viewHolder.tvField3.setTextColor(Color.BLACK);
                viewHolder.tvField4.setTextColor(Color.BLACK);
                viewHolder.tvField5.setTextColor(itemBottomLeftColor != 0 ? itemBottomLeftColor : Color.BLACK);
                viewHolder.tvField6.setTextColor(itemBottomRightColor != 0 ? itemBottomRightColor : Color.BLACK);
            } else {
                viewHolder.tvField1.setTextColor(fontColor);
                viewHolder.tvField2.setTextColor(fontColor);
                viewHolder.tvField3.setTextColor(fontColor);
                viewHolder.tvField4.setTextColor(fontColor);
                viewHolder.tvField5.setTextColor(fontColor);
                viewHolder.tvField6.setTextColor(fontColor);
            }
        }

        return view;
    }

    /**
     * Shared with SearchListLayoutAdapter, which maps the fields to other view ids and also fills
     * rlFieldContainer2 and rlFieldContainer3, which this class leaves unset.
     */
    protected class ViewHolder {
        public TextView tvField1;
        public TextView tvField2;
        public TextView tvField3;
        public TextView tvField4;
        public TextView tvField5;
        public TextView tvField6;
        RelativeLayout rlFieldContainer2;
        RelativeLayout rlFieldContainer3;
        RelativeLayout rlFieldContainer4;
        public ImageView ivAction1;

    }
}
