/*
 * Shows a list of records, passed in as a JSON array string, inside a DraggablePanel and lets the
 * user cancel, hide the panel or go ahead with the pending save. `init` must be called before the
 * view is created, because `onCreateView` uses `draggablePanel` at once and the click handlers use
 * `connectionList` and `returnObject`. The go-ahead button is visible only under one duplication
 * rule. Clicking it empties the panel and sends the object through APIService, as an update in
 * Edit mode and as a create otherwise. Each row is drawn by the inner ListAdapter, which turns one
 * record into six text cells and keeps its working list in the fragment's `listHelper` field.
 */
package com.velviza.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.apiservicelayer.APIService;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.MobileViews;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.draggablepanel.DraggablePanel;
import com.velviza.httpmanager.ConnectionList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DuplicationList extends DialogFragment {
    ListView listView;
    private AppCommonUtil commonUtil;
    private List<JSONObject> listData;
    /**
     * Reused by every `getView` call: each call passes it in and stores the returned list back
     * here. It must hold at least six entries before the cells are read.
     */
    private List<JSONObject> listHelper;
    /**
     * Compared against one fixed rule text to decide whether the go-ahead button is shown.
     */
    private String duplicationRule;
    /**
     * Must hold a numeric string, since both the go-ahead click and every `getView` call pass it
     * to Long.parseLong.
     */
    private String appObjectId;
    private String actionType;
    TextView duplicationHide;
    TextView duplicationHeader;
    TextView duplicationCancel;
    TextView ignoreCreate;
    private Context context;
    private DraggablePanel draggablePanel;
    private ConnectionList connectionList;
    private OnHttpResponse returnObject;

    /**
     * Must run before the fragment's view is created. `onCreateView` calls
     * `draggablePanel.setVisibility` with no null check.
     */
    public void init(DraggablePanel draggablePanel, ConnectionList connectionList, OnHttpResponse returnObject, String duplicationRule) {
        this.draggablePanel = draggablePanel;
        this.connectionList = connectionList;
        this.returnObject = returnObject;
        this.duplicationRule = duplicationRule;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Stays null when the fragment has no arguments bundle, which leaves the list empty.
        String jsonListData = null;
        context = getActivity();
        commonUtil = new AppCommonUtil(context);
        if (getArguments() != null) {
            // Defaults to an empty string when the key is missing. An empty or malformed string
            // throws JSONException at parse time, which is logged below and leaves the list empty.
            jsonListData = getArguments().getString("isDuplication", "");
            appObjectId = getArguments().getString("appObjectId", "");
            actionType = getArguments().getString("actionType", "");
        }
        listHelper = new ArrayList<>();
        View view = inflater.inflate(R.layout.inner_duplication_list, container, false);
        duplicationHide = (TextView) view.findViewById(R.id.tv_hide);
        duplicationHeader = (TextView) view.findViewById(R.id.tv_duplication_header);
        duplicationCancel = (TextView) view.findViewById(R.id.tv_cancel);
        ignoreCreate = (TextView) view.findViewById(R.id.tv_ignore_create);
        listView = (ListView) view.findViewById(R.id.list_item);
        draggablePanel.setVisibility(View.VISIBLE);
        // In Edit mode the button and header get update wording, and the button later calls
        // `updateObject` instead of `createObject`.
        if ("Edit".equals(actionType)) {
            ignoreCreate.setText(R.string.ignore_update);
            duplicationHeader.setText(R.string.record_not_saved);
        }
        duplicationHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hide only minimizes a maximized panel; in any other state the tap does nothing.
                if (draggablePanel.isMaximized()) {
                    draggablePanel.minimize();
                }
            }
        });

        // The button is shown only when the rule text matches exactly; any other rule hides it, so
        // the user can only cancel or hide.
        if ("Warn and Flag Duplication for review".equals(duplicationRule)) {
            ignoreCreate.setVisibility(View.VISIBLE);
        } else {
            ignoreCreate.setVisibility(View.GONE);
        }
        ignoreCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APIService apiService = AppAnalyticsUtil
                        .getAPIServiceFactory().getAPIService(Long.parseLong(appObjectId), false);
                // Clears the panel before the request is sent, so this list is gone while the save
                // runs.
                draggablePanel.removeAllViews();
                if ("Edit".equals(actionType)) {

                    apiService.updateObject(context, connectionList, returnObject, null);
                } else {
                    apiService.createObject(context, connectionList, returnObject, null);
                }
            }
        });

        // Cancel slides the panel away to the left and sends no request.
        duplicationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                draggablePanel.closeToLeft();
            }
        });
        listData = new ArrayList<>();
        if (jsonListData != null) {
            try {
                JSONArray jsonArray = new JSONArray(jsonListData);
                JSONObject listjsonObject;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element must be a JSON object: the cast is outside what the catch below
                    // handles.
                    listjsonObject = (JSONObject) jsonArray.get(i);
                    listData.add(listjsonObject);
                }
            } catch (JSONException e) {
                Log.d("DuplicationList::", "onCreateView: "+e.getMessage());
            }
        }
        // Key looked up in the render helper's view settings to find which mobile list layout to
        // use.
        String showList = "Show All";
        ListAdapter listAdapter = new ListAdapter(context, R.layout.list_item_row, listData, showList);
        listView.setAdapter(listAdapter);
        return view;
    }


    /**
     * Draws each record as a row of six text cells, laid out by either a configured mobile list
     * view or the default list values.
     */
    class ListAdapter extends ArrayAdapter<JSONObject> {
        int resourceId;
        List<JSONObject> objectList;
        Context context;
        /**
         * Key into the render helper's view-setting map; it is never used as text.
         */
        String mobileView;
        String application = "";

        public ListAdapter(Context context, int resource, List<JSONObject> objectList, String mobileView) {
            super(context, resource, objectList);
            this.objectList = objectList;
            this.resourceId = resource;
            this.context = context;
            this.mobileView = mobileView;
        }

        @Override
        public int getCount() {
            // Counts the same list that was handed to the ArrayAdapter constructor.
            return objectList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @NonNull
        @Override
        public View getView(final int position, View convertView, @NonNull ViewGroup parent) {

            View view = convertView;
            String fieldNameId = "";
            // Reuses a recycled row when one is given. The cells are rewritten below only where a
            // value is present.
            if (null == convertView) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(resourceId, parent, false);
            }
            TextView textView1 = (TextView) view.findViewById(R.id.item_top_left);
            TextView textView2 = (TextView) view.findViewById(R.id.item_top_right);
            TextView textView3 = (TextView) view.findViewById(R.id.item_center_left);
            TextView textView4 = (TextView) view.findViewById(R.id.item_center_right);
            TextView textView5 = (TextView) view.findViewById(R.id.item_bottom_left);
            TextView textView6 = (TextView) view.findViewById(R.id.item_bottom_right);
            final JSONObject jsonObject = objectList.get(position);
            RenderHelper renderHelper = AppUtil.getRenderHelperInstance(Long.parseLong(appObjectId), context, null);
            // Two lookups give the field id. `mobileView` maps to a view-setting name, and that
            // name maps to a field id in the mobile view list. If either key is missing,
            // `fieldNameId` stays empty and the default path below is taken.
            if (commonUtil.isListLayoutAvailable(Long.parseLong(appObjectId))) {
                String viewSetting = "";
                RenderHelper renderHelperInstance = AppUtil.getRenderHelperInstance(Long.parseLong(appObjectId), context, null);
                Map<String, String> settingViewValue = renderHelperInstance.getViewSetting();
                Map<String, String> mobileViewList = renderHelperInstance.getMobileViewList();
                // The view-setting map is used without a null check, unlike the mobile view list
                // below.
                if (settingViewValue.containsKey(mobileView)) {
                    viewSetting = settingViewValue.get(mobileView);
                }
                if (mobileViewList != null && mobileViewList.size() > 0 && mobileViewList.containsKey(viewSetting)) {
                    fieldNameId = mobileViewList.get(viewSetting);
                }
            }
            // A configured layout is used only when a non-empty field id was found; otherwise
            // AppUtil builds the default cells from the same record.
            if (commonUtil.isListLayoutAvailable(Long.parseLong(appObjectId)) && fieldNameId != null && !"".equals(fieldNameId)) {
                MobileViews mobileViews = new MobileViews(context);
                listHelper = mobileViews.getMobileListView(fieldNameId, String.valueOf(jsonObject), listHelper, Long.parseLong(appObjectId), renderHelper.getObjectRefIdKey());
            } else {
                AppUtil appUtil = new AppUtil(context);
                listHelper = appUtil.getListValues(listHelper, String.valueOf(jsonObject), String.valueOf(appObjectId), "", renderHelper.getObjectRefIdKey(), true);
            }
            // Tags the row with the record's reference id, read with `optString`, so it becomes an
            // empty string when the key is absent.
            view.setTag(jsonObject.optString(renderHelper.getObjectRefIdKey()));
            // Indexes 0 to 5 map, in order, to top-left, top-right, center-left, center-right,
            // bottom-left and bottom-right. A null entry leaves that cell's text and tag as they
            // already were.
            JSONObject topLeftObject = listHelper.get(0);
            JSONObject topRightObject = listHelper.get(1);
            JSONObject centerLeftObject = listHelper.get(2);
            JSONObject centerRightObject = listHelper.get(3);
            JSONObject bottomLeftObject = listHelper.get(4);
            JSONObject bottomRightObject = listHelper.get(5);

            if (topLeftObject != null) {
                textView1.setTag(topLeftObject);
                textView1.setText(topLeftObject.optString("value"));
            }
            if (topRightObject != null) {
                textView2.setTag(topRightObject);
                textView2.setText(topRightObject.optString("value"));

            }
            if (centerLeftObject != null) {
                textView3.setText(centerLeftObject.optString("value"));
                // The center-left cell gets no tag, and any drawable on it is cleared.
                textView3.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            if (centerRightObject != null) {
                textView4.setTag(centerRightObject);
                textView4.setText(centerRightObject.optString("value"));
            }
            if (bottomLeftObject != null) {
                textView5.setTag(bottomLeftObject);
                textView5.setText(bottomLeftObject.optString("value"));
            }
            if (bottomRightObject != null) {
                textView6.setTag(bottomRightObject);
                textView6.setText(bottomRightObject.optString("value"));
            }
            return view;
        }
    }
}
