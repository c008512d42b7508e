/*
 * Shows the tasks attached to a project milestone, filtered to open or completed ones, and lets
 * the user open a task or attach another. onCreateView parses the task array and milestone detail
 * from the arguments, binds TaskListAdapter, sends item clicks to TaskViewFragment and sends the
 * floating button to CommonSearchSelect. The chosen task comes back through onObjectSelect, which
 * either posts it with saveMilestoneTask or reloads the milestone. onHttpResponse chains the
 * "addTask" reply into a "getMileStoneById" reload that refilters by isFrom and rebuilds the
 * adapter, replacing the shared taskArray and detailObject.
 */
package com.velviza.project;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.activities.task.TaskViewFragment;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectTaskList extends Fragment implements OnObjectSelect,OnHttpResponse {

    Context context;
    AppCommonUtil commonUtil;
    ListView lvTask;
    AlertDialogUtil alertDialogUtil;
    TextView tvNoItemsFound;
    /**
     * Request payload rebuilt for each selection sent to saveMilestoneTask.
     */
    JSONObject taskIdObject;
    /**
     * Currently displayed, filtered task list; used for duplicate checks and passed to the task
     * view.
     */
    JSONArray taskArray;
    VelvizaHomePage velvizaHomePage;
    String fragmentName;
    /**
     * Either "completedTask" or "openTask"; decides which tasks survive the reload filter.
     */
    String isFrom;
    /**
     * Milestone detail whose "id", "projectId" and "projectName" feed every request; replaced by
     * the milestone response on reload.
     */
    JSONObject detailObject;
    FloatingActionButton floatingActionButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.item_of_interest, container, false);
        context = getActivity();
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab_createaction);
        int color = AppCommonUtil.getColor(context, R.color.primary);
        lvTask = (ListView) view.findViewById(R.id.item_of_interest_list);
        tvNoItemsFound = (TextView) view.findViewById(R.id.no_items_found);
        commonUtil = new AppCommonUtil(context);
        alertDialogUtil = new AlertDialogUtil();
        // Requires the hosting activity to be a VelvizaHomePage, otherwise this cast throws.
        velvizaHomePage = (VelvizaHomePage) context;

        Bundle taskArrayBundle = getArguments();
        String taskArrayAsString = null;
        String detailDataId = null;
        if (taskArrayBundle != null) {
            taskArrayAsString = taskArrayBundle.getString("taskArray");
            detailDataId = taskArrayBundle.getString("detailData");
            isFrom = taskArrayBundle.getString("isFrom");
            fragmentName = taskArrayBundle.getString("fragmentName");
            // Both values are parsed in one try, so if the task array fails to parse, detailObject
            // is never parsed and keeps its old value; the error is only logged.
            try {
                taskArray = new JSONArray(taskArrayAsString);
                detailObject = new JSONObject(detailDataId);
            } catch (JSONException jsonException) {
                Log.d("ProjectTaskList", "onCreateView: " + jsonException.getMessage());
            }
        }

        lvTask.setAdapter(new TaskListAdapter(context, taskArray));
        commonUtil.setNoValue(taskArray, tvNoItemsFound, lvTask, "No Tasks found");
        floatingActionButton.setColor(color);
        floatingActionButton.setVisibility(View.VISIBLE);

        lvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle detailBundle = new Bundle();
                // The reference name and id describe the milestone's project, not the clicked
                // task.
                detailBundle.putString("objectRefName", detailObject.optString("projectName"));
                detailBundle.putLong("objectRefId", detailObject.optLong("projectId"));
                detailBundle.putLong("objectId", AppConstants.OBJECT_PROJECTS);
                detailBundle.putString("isFrom", "app");
                detailBundle.putBoolean("isAdvancedSearch", false);
                detailBundle.putBoolean("isSearch", false);
                try {
                    // The row tag is the task JSONObject set in getView; its JSON text is parsed
                    // again only to read the task id.
                    JSONObject taskObject = new JSONObject(view.getTag().toString());
                    detailBundle.putLong("activityId", taskObject.optLong("id"));
                } catch (JSONException jsonException) {
                    Log.d("ProjectTaskList", "onItemClick: " + jsonException.getMessage());
                }
                detailBundle.putString("associationType", "Task");
                // When nested, the parent fragment's tag replaces the fragmentName from the
                // arguments.
                if (getParentFragment() != null) {
                    fragmentName = getParentFragment().getTag();
                }
                detailBundle.putString("fragmentName", fragmentName);
                detailBundle.putString("activityType", "Tasks");
                // The position and full list let the task view page through neighbouring tasks.
                detailBundle.putInt("indexPosition", i);
                detailBundle.putString("activityList", taskArray.toString());

                TaskViewFragment taskViewFragment = new TaskViewFragment();
                taskViewFragment.setArguments(detailBundle);
                velvizaHomePage.switchFragment(taskViewFragment, "AppViewTasks");
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new AppCommonUtil is created before the connectivity check.
                commonUtil = new AppCommonUtil(context);
                if (commonUtil.isConnectingToInternet()) {
                    CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                    // The tag joins "Select Task_" with the project id, so project 42 gives
                    // "Select Task_42".
                    commonSearchSelect.initCommonSearchSelect(ProjectTaskList.this, "Select Task_" + detailObject.optString("projectId"), true);
                    Bundle bundle = new Bundle();
                    VelvizaHomePage mainActivity = ((VelvizaHomePage) context);
                    AppCommonUtil.hideSoftKeyboard(context, v);
                    bundle.putString("analytics_screenName", "Select Task :");
                    bundle.putString("dependentObjectRefId", detailObject.optString("projectId"));
                    bundle.putString("dependentObjectRefName", detailObject.optString("projectName"));
                    // Joins the milestone id and name with an underscore, e.g. id 7 and name
                    // "Phase 1" give "7_Phase 1".
                    bundle.putString("itemId", detailObject.optString("id") + "_" + detailObject.optString("name"));
                    commonSearchSelect.setArguments(bundle);
                    mainActivity.switchFragment(commonSearchSelect, AppConstants.OBJECT_PROJECTS + "" + "_CommonSearchSelect");
                } else {
                    // When offline, only a confirmation is shown and no picker opens.
                    commonUtil.showConfirmation(v);
                }
            }
        });
        return view;
    }

    @Override
    public void onObjectSelect(String id, String name, String objectId, String isNone, boolean isAssociated, String selectedTab, ViewGroup ll) {

        // A real pick (isNone not "Y") is checked against the shown list by string id before
        // anything is sent.
        if (taskArray != null && !"Y".equals(isNone)) {
            boolean isItemFound = false;
            for (int count = 0; count < taskArray.length(); count++) {
                JSONObject taskObject = taskArray.optJSONObject(count);
                String taskId = taskObject.optString("id");
                if (id.equals(taskId)) {
                    isItemFound = true;
                    // A duplicate only raises this alert; no request is made.
                    alertDialogUtil.alertDialogBuilder(context, "Selected Task already added.", 1, null, null, 0, null);
                    break;
                }
            }
            if (!isItemFound) {
                String projectId = detailObject.optString("projectId");
                // The milestone's own "id" is the value sent as milestoneId.
                String id360 = detailObject.optString("id");
                ConnectionList conList = new ConnectionList();
                try {
                    // Builds {"id":["<task id>"]}, so task 15 is sent as {"id":["15"]}.
                    taskIdObject = new JSONObject();
                    JSONArray taskIdArray = new JSONArray();
                    taskIdArray.put(id);
                    taskIdObject.put("id",taskIdArray);
                } catch (JSONException e){
                    Log.d("ProjectTaskList::", "onObjectSelect: "+e.getMessage());
                }
                conList.add(new VelvizaNameValuePair("projectId", projectId));
                conList.add(new VelvizaNameValuePair("milestoneId", id360));
                conList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
                // String.valueOf turns the payload object into its JSON text for the form field.
                conList.add(new VelvizaNameValuePair("selectedTasks", String.valueOf(taskIdObject)));
                conList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));

                // The "addTask" tag routes the reply to the first branch of onHttpResponse.
                commonUtil.executeHttpCall(context, "dao/v5/projects?a=saveMilestoneTask", conList, this, "post", "addTask", false);
            }
        } else {
            // A "none" pick, or no list yet, just reloads the milestone to refresh the display.
            commonUtil.getMileStoneById(detailObject.optString("id"), detailObject.optString("projectId"), this, "getMileStoneById");
        }
    }

    @Override
    public void onHttpResponse(String response, String saveRequestCall) throws JSONException, ParseException {
        if ("addTask".equals(saveRequestCall)) {
            // A null reply gives no toast and no reload.
            if (response != null) {
                Toast.makeText(context, "Task added successfully.", Toast.LENGTH_LONG).show();
                // Refetches the milestone so the list shows the newly attached task.
                commonUtil.getMileStoneById(detailObject.optString("id"), detailObject.optString("projectId"), this, "getMileStoneById");
            }
        }else if ("getMileStoneById".equals(saveRequestCall)) {
            // A null response only removes the progress overlay. A missing "tasks" array is
            // treated as an empty list.
            if (response == null) {
                ProgressOverlay.removeProgress();
                return;
            }
            JSONObject milestoneObject = new JSONObject(response);
            JSONArray taskArrays = milestoneObject.optJSONArray("tasks");
            if (taskArrays == null) {
                taskArrays = new JSONArray();
            }
            // A fresh array, so tasks from the previous list are dropped before refiltering.
            taskArray = new JSONArray();
            // Keep only the tasks that match the list being shown (completed or open)
            for (int count = 0 ; count < taskArrays.length();count++){
                JSONObject task = taskArrays.optJSONObject(count);
                String statusName = task.optString("statusName");
                String statusCode = task.optString("statusCode");
                // Completed means statusName "Completed" and statusCode "4" together; a task named
                // "Completed" with code "3" counts as open. Any isFrom value other than the two
                // known ones keeps no tasks.
                if ("Completed".equals(statusName) && "4".equals(statusCode) && "completedTask".equals(isFrom)) {
                    taskArray.put(task);
                }else if("openTask".equals(isFrom) && !("Completed".equals(statusName) && "4".equals(statusCode))){
                    taskArray.put(task);
                }
            }
            // The milestone response becomes the detail object, so later requests read ids from
            // it.
            detailObject = milestoneObject;

            // A new adapter is set instead of updating the old one, since taskArray now points to
            // a new array.
            lvTask.setAdapter(new TaskListAdapter(context, taskArray));
            commonUtil.setNoValue(taskArray, tvNoItemsFound, lvTask, "No tasks found.");
            ProgressOverlay.removeProgress();
        }
    }

    /**
     * Adapter that reads rows straight from a JSONArray; the count is the array length.
     */
    private class TaskListAdapter extends BaseAdapter {
        Context context;
        JSONArray list;

        TaskListAdapter(Context context, JSONArray list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.length();
        }

        @SuppressLint("DefaultLocale")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates only when no recycled row is offered; all fields below are reset on every
            // call, so reused rows show no stale data.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.scope_list_item, parent, false);
            }

            // The layout ids come from a scope row: tv_number holds the subject, tv_summary the
            // status, tv_status the start date and tv_business_value the end date.
            TextView tvSubject = (TextView) convertView.findViewById(R.id.tv_number);
            TextView tvStatusName = (TextView) convertView.findViewById(R.id.tv_summary);
            TextView tvStartDate = (TextView) convertView.findViewById(R.id.tv_status);
            TextView tvEndDate = (TextView) convertView.findViewById(R.id.tv_business_value);

            TextView tvlbSubject = (TextView) convertView.findViewById(R.id.lb_number);
            TextView tvlbStatusName = (TextView) convertView.findViewById(R.id.lb_summary);
            TextView tvlbStartDate = (TextView) convertView.findViewById(R.id.lb_status);
            TextView tvlbEndDate = (TextView) convertView.findViewById(R.id.lb_business_value);

            tvlbSubject.setText(R.string.name_string);
            tvlbStatusName.setText(R.string.status);
            tvlbStartDate.setText(R.string.start_date_string);
            tvlbEndDate.setText(R.string.end_date_string);


            LinearLayout bottomRowLayout = (LinearLayout) convertView.findViewById(R.id.bottom_row);
            // The bottom row and delete icon of the shared layout are hidden for task rows.
            bottomRowLayout.setVisibility(View.GONE);

            ImageView delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            delete.setVisibility(View.GONE);
            try {
                // The cast assumes every element is a JSONObject; a failing get is logged and the
                // row keeps the labels only.
                JSONObject taskObject = (JSONObject) list.get(position);
                String subject = taskObject.optString("subject");
                String statusName = taskObject.optString("statusName");
                String startDate = taskObject.optString("startDate");
                String endDate = taskObject.optString("endDate");

                tvSubject.setText(subject);
                tvStatusName.setText(statusName);
                tvStartDate.setText(startDate);
                tvEndDate.setText(endDate);

                // The task object is stored as the tag that the item-click handler parses.
                convertView.setTag(taskObject);
            } catch (JSONException jsonException) {
                Log.d("ProjectTaskList", ":TaskAdapter:" + jsonException.getMessage());
            }

            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return list.opt(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as its id.
            return position;
        }
    }

}
