/*
 * Binds a list of ObjectViewData entries to label and value rows for a detail screen. Each row is
 * inflated once and then reused through a ViewHolder kept in the view's tag. getView reshapes and
 * wires a row only on first inflation, then calls setViewComponentData on every pass. The value
 * text and both action icons share the one OnViewPageActionClick listener, and each carries the
 * bound ObjectViewData as its tag, so the listener can tell which entry and which view was tapped.
 * Call and SMS icons appear only for entries whose action type is "Phone" and whose value is not
 * blank.
 */
package com.velviza.apptivoapp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.ObjectViewData;
import com.velviza.common.OnViewPageActionClick;

import java.util.List;

/**
 * <h1>ObjectViewContactAdapter</h1>
 * The <b>ObjectViewContactAdapter</b> This is adapter class help to set view component data
 * to object view.
 */

public class ObjectViewContactAdapter extends BaseAdapter {

    private Context context;
    private int padding;
    private List<ObjectViewData> objectViewDataList;
    private OnViewPageActionClick onViewPageActionClick;

    /**
     * The listener passed here is attached to every newly inflated row, so all rows share one
     * handler instance.
     */
    public ObjectViewContactAdapter(Context context, List<ObjectViewData> objectViewDataList, OnViewPageActionClick onViewPageActionClick) {
        this.context = context;
        this.objectViewDataList = objectViewDataList;
        this.onViewPageActionClick = onViewPageActionClick;
        AppCommonUtil commonUtil = new AppCommonUtil(context);
        padding = (int) commonUtil.convertDpValueToPx(context, 16.0f);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows instead of failing.
        if (objectViewDataList != null) {
            return objectViewDataList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return objectViewDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to an entry only while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        // Layout reshaping and listener wiring run only for a freshly inflated view; a recycled
        // view already has them and only needs new data.
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.view_object_component, parent, false);
            LinearLayout valueContainer = (LinearLayout) view.findViewById(R.id.ll_value_container);
            // Switches the container to vertical so the label sits above the value block.
            valueContainer.setOrientation(LinearLayout.VERTICAL);
            View tvLabel = valueContainer.findViewById(R.id.tv_label);
            RelativeLayout rlValueContainer = (RelativeLayout) view.findViewById(R.id.rl_value_container);
            // With a vertical orientation these weights split any spare height one part to the
            // label and two parts to the value block.
            tvLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
            rlValueContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
            // Left and right padding are cleared while the layout's top and bottom padding are
            // kept, so label and value start with no side inset.
            tvLabel.setPadding(0,tvLabel.getPaddingTop(),0,tvLabel.getPaddingBottom());
            rlValueContainer.setPadding(0,rlValueContainer.getPaddingTop(),0,rlValueContainer.getPaddingBottom());
            initComponentViews(view, holder);
            setOnClickListerner(holder, onViewPageActionClick);
            // The holder is stored as the tag so recycled views skip the findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ObjectViewData objectViewData = objectViewDataList.get(position);
        // Null entries are skipped rather than bound.
        if (objectViewData != null && holder != null) {
            setViewComponentData(holder, objectViewData);
        }
        return view;
    }


    /**
     * initComponentViews method help to intalise the component view's.
     *
     * @param view
     * @param holder
     */
    private void initComponentViews(View view, ViewHolder holder) {
        holder.tvLabel = (TextView) view.findViewById(R.id.tv_label);
        holder.rlActionContainer = view.findViewById(R.id.rl_action_container);
        holder.tvValue = (TextView) view.findViewById(R.id.tv_value);
        holder.ivAction1 = (ImageView) view.findViewById(R.id.iv_action_1);
        holder.ivAction2 = (ImageView) view.findViewById(R.id.iv_action_2);
    }


    /**
     * setOnClickListerner method help to set the ClickListener for the view's.
     *
     * @param holder
     */
    private void setOnClickListerner(ViewHolder holder, OnViewPageActionClick onActionItemClickListener) {
        // All three views share one listener, which can tell them apart by the view itself and by
        // the ObjectViewData tag set during binding.
        holder.ivAction1.setOnClickListener(onActionItemClickListener);
        holder.ivAction2.setOnClickListener(onActionItemClickListener);
        holder.tvValue.setOnClickListener(onActionItemClickListener);
    }

    /**
     * setViewComponentData method set lable, value, actionType to data to the component view's.
     *
     * @param holder
     * @param objectViewData
     */
    private void setViewComponentData(ViewHolder holder, ObjectViewData objectViewData) {
        holder.tvLabel.setText(objectViewData.getLabelName());
        String value = objectViewData.getValue();
        holder.tvValue.setVisibility(View.VISIBLE);
        // Clickability is reapplied on every bind, since a recycled value view may have been
        // clickable for a different entry.
        holder.tvValue.setClickable(objectViewData.isHasClick());
        holder.tvValue.setTextColor(objectViewData.getValueColor());
        // Storing the entry as the tag hands the data of the tapped row to the shared click
        // listener.
        holder.tvValue.setTag(objectViewData);
        holder.tvValue.setText(value);
        holder.tvLabel.setTextColor(Color.GRAY);
        // Example: action type "Phone" with a non-blank number shows the call icon, while the same
        // type with a value of only spaces trims to empty and hides both icons.
        if ("Phone".equals(objectViewData.getActionType()) && !"".equals(value.trim())) {
            holder.rlActionContainer.setVisibility(View.VISIBLE);
            holder.ivAction1.setVisibility(View.VISIBLE);
            holder.ivAction1.setImageResource(R.drawable.ic_action_call);
            holder.ivAction1.setColorFilter(context.getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
            holder.ivAction1.setTag(objectViewData);
            // The SMS icon is shown only when the entry also enables SMS; otherwise it is hidden
            // so a recycled row does not keep one from an earlier entry.
            if (objectViewData.isSMSEnabled()) {
                holder.ivAction2.setVisibility(View.VISIBLE);
                holder.ivAction2.setTag(objectViewData);
                holder.ivAction2.setImageResource(R.drawable.ic_action_sms);
                holder.ivAction2.setColorFilter(context.getResources().getColor(R.color.primary), PorterDuff.Mode.SRC_IN);
            } else {
                holder.ivAction2.setVisibility(View.GONE);
            }
        } else {
            // Any entry that is not a phone entry with a value gets both icons hidden.
            holder.ivAction1.setVisibility(View.GONE);
            holder.ivAction2.setVisibility(View.GONE);
        }
    }

    /**
     * ViewHolder class to hold the view's.
     */
    private class ViewHolder {
        TextView tvLabel;
        View rlActionContainer;
        TextView tvValue;
        ImageView ivAction1;
        ImageView ivAction2;
    }
}
