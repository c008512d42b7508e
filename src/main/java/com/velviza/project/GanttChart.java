/*
 * Shows a project's Gantt chart inside a fragment and lets the user open or delete its tasks and
 * milestones. Each server call goes out through AppCommonUtil with a request tag, and every reply
 * comes back to onHttpResponse, which branches on that tag. Chart data fills the shared GanttData,
 * and a new GanttTableAdapter lays that data out as one header-plus-body cell of a TableFixHeaders
 * table. Tapping a row or bar opens a popup that stores the tapped task's JSON in
 * taskMileStoneObject; onAlertResponse later reads it to choose the delete call, and each
 * successful delete reloads the chart. initGanttChart must supply detailData before the milestone
 * view can open.
 */
package com.velviza.project;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.activities.task.TaskViewFragment;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.ganttchartlibrary.adapter.BaseTableAdapter;
import com.velviza.ganttchartlibrary.model.GanttData;
import com.velviza.ganttchartlibrary.model.Milestone;
import com.velviza.ganttchartlibrary.model.Task;
import com.velviza.ganttchartlibrary.view.BarView;
import com.velviza.ganttchartlibrary.view.CalendarView;
import com.velviza.ganttchartlibrary.view.ScaleView;
import com.velviza.ganttchartlibrary.view.TableFixHeaders;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the HTTP callback and the confirm-dialog callback, so every request and alert in
 * this screen is routed back here by its string tag.
 */
public class GanttChart extends Fragment implements OnHttpResponse, OnAlertResponse {

    private View ganttChart;
    private TableFixHeaders tableFixHeaders;
    private GanttData ganttData;
    /**
     * JSON text of the owning project, set by initGanttChart; switchMileStoneView reads its id and
     * billingMethodName and does nothing while it is null.
     */
    String detailData;
    private String objectRefName;
    private TextView noViewsFound;
    private Context context;
    private AppCommonUtil commonUtil;
    /**
     * Comes from the objectRefId argument and stays null when that argument is absent; it is sent
     * with the chart and milestone requests.
     */
    private Long projectId;
    /**
     * Holds the JSON of the task last opened in the popup; onAlertResponse reads its id and
     * milestoneId once the user confirms.
     */
    public JSONObject taskMileStoneObject;
    FragmentManager fragmentManager;
    VelvizaHomePage velvizaHomePage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Locates the views first, because onHiddenChanged further down starts a request whose
        // reply writes into tableFixHeaders and noViewsFound.
        ganttChart = inflater.inflate(R.layout.gantt_chart, container, false);
        context=this.getActivity();
        noViewsFound = (TextView)ganttChart.findViewById(R.id.no_task_found);
        tableFixHeaders = (TableFixHeaders)ganttChart.findViewById(R.id.table);
        // The host activity must be a VelvizaHomePage; the cast fails with a ClassCastException
        // for any other host.
        velvizaHomePage = (VelvizaHomePage)getActivity();
        // Force landscape when not in tablet mode
        if(!velvizaHomePage.isTablet()){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        commonUtil = new AppCommonUtil(context);
        Bundle bundle = getArguments();
        if(bundle!=null) {
            // The containsKey checks keep a missing key as null rather than the default zero that
            // getLong returns.
            projectId = bundle.containsKey("objectRefId")? bundle.getLong("objectRefId"):null;
            objectRefName = bundle.containsKey("objectRefName")? bundle.getString("objectRefName"):null;
        }
        // calls the gantt chart api
        onHiddenChanged(false);
        return ganttChart;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the home item would not reach onOptionsItemSelected, which restores
        // orientation on the way back.
        setHasOptionsMenu(true);
    }

    /**
     * Meant to be called by the caller before the fragment is shown; the manager and detail data
     * are stored only, not used here.
     */
    public void initGanttChart(FragmentManager fragmentManager, String detailData)
    {
        // sets the corresponding project details and fragment manager sent from the calling activity/fragment.
        this.detailData = detailData;
        this.fragmentManager = fragmentManager;
    }

    /**
     * The given callback receives the reply under the request tag ganttChartData; inside this
     * class the fragment always passes itself.
     */
    public void getGanttChartData(OnHttpResponse response) {
        // sets the parameters requires for the gantt chart api and calls the httpcall.
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
        // String.valueOf writes the text null when projectId was never set.
        connectionList.add(new VelvizaNameValuePair("projectId", String.valueOf(projectId)));
        commonUtil.executeHttpCall(context,"dao/v5/project?a=getProjectGanttChartData", connectionList, response, "get", "ganttChartData",false, 0);
    }

    /**
     * Builds a fresh adapter on each load so the bounds and rows recomputed in the constructor
     * follow the latest data; the user's date pattern from DefaultConstants drives the popup's
     * dates.
     */
    private void setGanttTable(){
        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        TableFixHeaders table = (TableFixHeaders)ganttChart.findViewById(R.id.table);
       if(ganttData!=null){
            table.setAdapter(new GanttTableAdapter((AppCompatActivity)context,ganttData,defaultConstants.getUserData().getDateFormat()));
        }
    }

    @Override
    public void onHttpResponse(String response, String request) throws JSONException, ParseException {
        // handles the response from the server and initializing the corresponding object based on the request type.
        if(response!=null){
            // Shows the table before parsing so that a reload after a delete undoes an earlier
            // empty state.
            if("ganttChartData".equals(request)){
                JSONObject ganttData = new JSONObject(response);
                tableFixHeaders.setVisibility(View.VISIBLE);
                 noViewsFound.setVisibility(View.GONE);
                // GanttData keeps the parsed chart in a shared instance, so the field is read back
                // through getGanttData right after initialising it.
                GanttData.initGanttData(ganttData);
                this.ganttData = GanttData.getGanttData();
                if(this.ganttData!=null) {
                    setGanttTable();
                }
                    // When the first project's tasks array holds exactly one entry, the no-task
                    // message replaces the table; for example, one entry hides the chart, while
                    // two or more keep it visible.
                    JSONArray projectArray = ganttData.optJSONArray("projectData");
                        if(projectArray != null && projectArray.length()>0){
                   JSONObject projectObject = (JSONObject)projectArray.get(0);
                   if(projectObject != null) {
                       JSONArray taskArray = projectObject.optJSONArray("tasks");
                       if(taskArray != null && taskArray.length() == 1){
                           noViewsFound.setVisibility(View.VISIBLE);
                           tableFixHeaders.setVisibility(View.GONE);
                       }
                   }
               }
            } else if("getTaskData".equals(request)){
                // Redirect to Task view if Task view object exists.
                JSONObject taskDetails = new JSONObject(response);
                JSONObject taskView = taskDetails.optJSONObject("indexActivity");
                // taskView may be null when indexActivity is absent, and switchTaskView then does
                // nothing.
                switchTaskView(taskView);
            } else if("getMileStoneById".equals(request)){
                // Redirect to MileStone details page if the milestone object exists.
                JSONObject mileStoneDetails = new JSONObject(response);
                switchMileStoneView(mileStoneDetails);
            } else if("deleteActivity".equals(request)) {
                JSONObject deleteTaskResponse = new JSONObject(response);
                // Only a results value of success (any case) shows the toast and reloads; any
                // other value leaves the chart unchanged.
                if("success".equalsIgnoreCase(deleteTaskResponse.optString("results"))){
                    Toast.makeText(context, "Task deleted.", Toast.LENGTH_LONG).show();
                    getGanttChartData(this);
                }
            } else if("deleteMilestoneTask".equals(request)) {
                // This branch does not inspect the reply body: any non-null reply counts as done
                // and triggers a reload.
                Toast.makeText(context, "Milestone task removed.", Toast.LENGTH_LONG).show();
                getGanttChartData(this);
            } else if("deleteMileStone".equals(request)) {
                JSONObject responseObject = new JSONObject(response);
                // The milestone delete reply signals success with isDeleted equal to Y; for
                // example, N gives no toast and no reload.
                if ("Y".equalsIgnoreCase(responseObject.optString("isDeleted"))) {
                    Toast.makeText(context, "Milestone deleted.", Toast.LENGTH_LONG).show();
                    getGanttChartData(this);
                }
            }
            // The progress overlay is cleared only for non-null replies, after the tag-specific
            // handling above.
            ProgressOverlay.removeProgress();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // calls the gantt chart api when the user navigates back to the view.
        super.onHiddenChanged(hidden);
        // Every time the fragment becomes visible it refetches, forces landscape without the
        // tablet check used in onCreateView, and sets the title to the project name.
        if(!hidden) {
            getGanttChartData(this);
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            velvizaHomePage.updateActionBarDetails(objectRefName, "Gantt Chart");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // The switch has a single case, so the missing break has no effect; the
                // orientation is reset before the default home handling runs.
                commonUtil.setOrientation(getActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Packs a single task into the argument layout TaskViewFragment reads: a one-element
     * activityList with indexPosition 0 and the task's id as activityId.
     */
    public void switchTaskView(JSONObject taskObject){
        // sets the corresponding parameters required for the task view from gantt details and ids passed by the
        // calling activity and replaces the fragment.
        Bundle taskBundle = new Bundle();
        taskBundle.putString("objectRefName", objectRefName);
        taskBundle.putLong("objectRefId", projectId);
        taskBundle.putLong("objectId",AppConstants.OBJECT_PROJECTS);
        taskBundle.putString("isFrom", "app");
        taskBundle.putBoolean("isAdvancedSearch", false);
        taskBundle.putBoolean("isSearch",false);
        String fragmentName = getTag();
        JSONArray activityList = new JSONArray();
        // A null task object builds no fragment, so the screen stays as it is and the bundle is
        // discarded.
        if(taskObject!=null) {
            if(!velvizaHomePage.isTablet()) {
                // Phones return to portrait before the task view, reversing the landscape set for
                // the chart.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            activityList.put(taskObject);
            taskBundle.putLong("activityId", taskObject.optLong("id"));
            taskBundle.putString("associationType", "Task");
            // The parent fragment's tag is preferred when this chart is nested, so the task view
            // returns to the outer screen rather than to this one.
            taskBundle.putString("fragmentName", getParentFragment()!=null?getParentFragment().getTag():fragmentName);
            taskBundle.putString("activityType", "Tasks");
            taskBundle.putInt("indexPosition", 0);
            taskBundle.putString("activityList", activityList.toString());
            TaskViewFragment taskViewFragment = new TaskViewFragment();
            taskViewFragment.setArguments(taskBundle);
            velvizaHomePage.switchFragment(taskViewFragment, "AppViewTasks");
        }
    }

    /**
     * Opens the milestone detail screen using the server's milestone JSON plus the project id and
     * billing method taken from detailData.
     */
    private void switchMileStoneView(JSONObject mileStoneDetails) {
        // sets the corresponding parameters required for the milestone view from gantt details and ids passed by the
        // calling activity and replaces the fragment.
        if (detailData != null) {
            try {
                // A detailData string that is not valid JSON lands in the catch below, which only
                // logs, and no screen opens.
                JSONObject detailJSONData = new JSONObject(detailData);
                if (mileStoneDetails != null) {
                    ViewMileStone viewMileStone = new ViewMileStone();
                    viewMileStone.initViewMileStone(null);
                    Bundle mileStoneInfo = new Bundle();
                    // Force portrait when not in tablet mode
                    if(!velvizaHomePage.isTablet()){
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    // The isFrom value is Create even though this opens an existing milestone;
                    // ViewMileStone receives it as is.
                    mileStoneInfo.putString("isFrom", "Create");
                    mileStoneInfo.putString("projectId", detailJSONData.optString("id"));
                    mileStoneInfo.putString("billingMethodName", detailJSONData.optString("billingMethodName"));
                    mileStoneInfo.putString("detailData", mileStoneDetails.toString());
                    mileStoneInfo.putString("fragmentName", getTag());
                    viewMileStone.setArguments(mileStoneInfo);
                    velvizaHomePage.switchFragment(viewMileStone, "MileStoneView");
                }
            } catch (JSONException e){
                Log.d("GanttChart", "switchMileStoneView: "+e.getMessage());
            }
        }
    }

    @Override
    public void onAlertResponse(int which, String from, View viewId) {
        // This method is used to perform actions based on the matching scenario.
        if (which == DialogInterface.BUTTON_POSITIVE && taskMileStoneObject != null) {
            String taskId = taskMileStoneObject.optString("id");
            // A plain task delete asks twice: this second dialog carries the deleteTask tag, and
            // only its positive answer reaches deleteTask.
            if("taskDelete".equals(from)) {
               // Show the dependency popup while delete.
                AlertDialogUtil alertDialog = new AlertDialogUtil();
                String warningMessage = "This task has related dependencies. Do you want to remove them (will impact project schedule).?";
                alertDialog.alertDialogBuilder(context, "Alert", warningMessage, 2, this, "deleteTask", 0, null);
            } else if ("deleteTask".equals(from)) {
                deleteTask(taskId);
            } else if ("mileStoneTask".equals(from)) {
                // Removing a task from a milestone needs both ids, where the milestone id comes
                // from the task's own JSON.
                String milestoneId = taskMileStoneObject.optString("milestoneId");
               deleteMilestoneTask(taskId, milestoneId);
            } else if ("milestoneDelete".equals(from)) {
                // For a milestone row the stored id is the milestone's own id, so it is passed as
                // the milestone to delete.
                deleteMilestone(taskId);
            }
        }
    }

    /**
     * The reply arrives under deleteActivity, and onHttpResponse reloads the chart only when
     * results is success.
     */
    public void deleteTask(String taskId){
        // Delete the task in gantt chart.
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("activityId", String.valueOf(taskId)));
        connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_ACTIVITIES.toString()));
        commonUtil.executeHttpCall(context, "dao/activities?a=deleteActivity", connectionList, this, "POST", "deleteActivity", false);
    }

    /**
     * Detaches the task from its milestone rather than deleting it; the reply is tagged
     * deleteMilestoneTask.
     */
    public void deleteMilestoneTask(String taskId, String milestoneId){
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("activityId", taskId));
        connectionList.add(new VelvizaNameValuePair("milestoneId", milestoneId));
        connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_PROJECTS.toString()));
        commonUtil.executeHttpCall(context, "dao/v5/projects?a=deleteMilestoneTask", connectionList, this, "POST", "deleteMilestoneTask", false);
    }

    /**
     * The reply is tagged deleteMileStone, with a capital S, which is the exact tag onHttpResponse
     * checks.
     */
    public void deleteMilestone(String milestoneId){
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("projectId", String.valueOf(projectId)));
        connectionList.add(new VelvizaNameValuePair("milestoneId",milestoneId));
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/v5/project?a=deleteMilestone", connectionList, this, "post", "deleteMileStone", false);
    }

    /**
     * Gantt chart table adapter class
     */
    private class GanttTableAdapter extends BaseTableAdapter {

        /**
         * Screen density factor; the dp base values of dx and dy below are multiplied by it once
         * in the constructor.
         */
        private float scale;
        /**
         * Number of day columns between minDate and maxDate, counting both ends.
         */
        private int nx = 0;
        /**
         * Width of one day column in dp, converted to pixels in the constructor; for example 15 at
         * density 2.0 becomes 30.
         */
        private int dx = 15;
        private DateTime minDate,maxDate;
        private List<Task> tasks = null;
        private List<Milestone> milestones = null;
        /**
         * Twice the task count; it sizes the body height in getHeight.
         */
        private int ny = 0;
        /**
         * Height of one task row in dp, converted to pixels; title rows and bars both use it so
         * each title stays level with its bar.
         */
        private int dy = 30;
        private String userDateFormat;
        private AppCompatActivity compatActivity;

        private GanttTableAdapter(AppCompatActivity c, GanttData ganttData, String dateFormat){
            compatActivity = c;
            scale = c.getResources().getDisplayMetrics().density;
            dx = (int)(dx * scale);
            dy = (int)(dy * scale);
            userDateFormat = dateFormat;
            tasks = ganttData.getTasks();
            // The size is read before the emptiness check, so an empty list gives ny 0 and leaves
            // minDate and maxDate unset.
            ny = tasks.size() * 2;
            if(tasks.size() > 0){
                for(int taskCount =0; taskCount < tasks.size(); taskCount++){
                    // Only a task of type PROJECT sets the date bounds; if several match, the last
                    // one wins.
                    if("PROJECT".equals(tasks.get(taskCount).getType())) {
                        DateTime projectStartDate = DateTime.parse(tasks.get(taskCount).getStartDate(),DateTimeFormat.forPattern("yyyy-MM-dd"));
                        // Joda counts days of the week from 1 for Monday to 7 for Sunday, so this
                        // offset is 21 to 27; for example, a Wednesday start moves back 23 days.
                        int projectStartDay = projectStartDate.getDayOfWeek()+20;
                        if(0 == projectStartDay){
                            minDate = projectStartDate;
                        } else {
                            minDate = projectStartDate.minusDays(projectStartDay);
                            // A shifted start that falls after the 23rd moves back one more week;
                            // for example, landing on the 26th moves it back 7 further days.
                            if (minDate.getDayOfMonth() > 23) {
                                minDate = minDate.minusWeeks(1);
                            }
                        }

                        DateTime projectEndDate = DateTime.parse(tasks.get(taskCount).getEndDate(),DateTimeFormat.forPattern("yyyy-MM-dd"));
                        // This equals 27 minus the day of week, between 20 and 26; for example, a
                        // Friday end moves forward 22 days.
                        int projectEndDay = 7-(projectEndDate.getDayOfWeek()-20);
                        if(0 == projectEndDay){
                            maxDate = projectEndDate;
                        } else {
                            maxDate = projectEndDate.plusDays(projectEndDay);
                            // A shifted end that falls before the 5th moves forward one more week.
                            if (maxDate.getDayOfMonth() < 5) {
                                maxDate = maxDate.plusWeeks(1);
                            }
                        }
                        Duration projectDuration= new Duration(minDate,maxDate);
                        // getStandardDays counts whole days between the bounds, and the +1
                        // includes the last day; for example, 69 days between them gives 70
                        // columns.
                        nx = (int) projectDuration.getStandardDays() + 1;
                    }
                }
                    }
        }

        @Override
        public int getRowCount() {
            // The table has a single content cell; the headers at index -1 and all task rows are
            // drawn inside the views built below.
            return 1;
        }

        @Override
        public int getColumnCount() {
            return 1;
        }

        @Override
        public View getView(int row, int column, View convertView, ViewGroup parent) {

            View view = null;
            // Each of the four cells has its own type and builder, so a recycled view is only
            // reused for the same cell.
            switch (getItemViewType(row, column)) {
                case 0:
                    view = getProjectView(convertView);
                    break;
                case 1:
                    view = getCalendarView(convertView);
                    break;
                case 2:
                    view = getListView(convertView);
                    break;
                case 3:
                    view = getGanttView(convertView);
                    break;
                default:
                    throw new RuntimeException("wtf?");
            }
            return view;
        }

        @Override
        public int getWidth(int column) {
            int w = 0;
            switch (column) {
                case -1:
                    // Column -1 is the fixed title column, 160 dp wide; column 0 spans every day,
                    // for example 70 columns of 30 px give 2100 px.
                    w = Math.round(160 * scale);
                    break;
                case 0:
                    w = nx * dx;
                    break;
                default:
                    throw new RuntimeException("wtf?");
            }
            return w;
        }

        @Override
        public int getHeight(int row) {
            int h = 0;
            switch (row) {
                case -1:
                    h = Math.round(32 * scale);
                    break;
                case 0:
                    // Each of the ny units gets dy plus one pixel; for example, 5 tasks at dy 60
                    // give 10 units and 610 px.
                    h = Math.round(ny * (dy + 1));
                    Display display = compatActivity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int height = size.y -  Math.round(32 * scale);
                    // The body is stretched to at least the screen height minus the 32 dp header;
                    // for example, a 1080 px screen at density 2 gives 1016, which beats 610.
                    if (height > h) h = height;
                    break;
                default:
                    throw new RuntimeException("wtf?");
            }
            return h;
        }

        @SuppressLint("UseValueOf")
        @Override
        public int getItemViewType(int row, int column) {
            // Index -1 is a fixed header, so the four pairs map to corner title, calendar header,
            // title column and bar area; any other pair throws.
            if (row == -1 && column == -1) return 0;
            if (row == -1 && column == 0) return 1;
            if (row == 0 && column == -1) return 2;
            if (row == 0 && column == 0) return 3;
            throw new RuntimeException("wtf?");
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * get project view of table adapter
         *
         * @param convertView
         *            the convertView of the holder view
         * @return the view of the holder view
         */
        private View getProjectView(View convertView) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(compatActivity).inflate(
                        R.layout.item_table_pj, null);
            }
            // The corner cell shows only a fixed string resource, never the project name.
            TextView textView = (TextView) view.findViewById(R.id.project_name);
            textView.setText(R.string.text_gantt_task_title);
            return view;
        }

        /**
         * get calendar view of table adapter
         *
         * @param convertView
         *            the convertView of the holder view
         * @return the view of the holder view
         */
        private View getCalendarView(View convertView) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(compatActivity).inflate(R.layout.item_table_cal, null);
            }
            CalendarView calendarView = (CalendarView) view.findViewById(R.id.calendar);
            // The calendar header starts at minDate and uses the same column count and width as
            // the bars, which keeps the days aligned.
            calendarView.setRange(minDate);
            calendarView.setXAxis(nx, dx);
            calendarView.setMilestones(milestones);
            return view;
        }

        /**
         * get title list view of table adapter
         *
         * @param convertView
         *            the convertView of the holder view
         * @return the view of the holder view
         */
        private View getListView(View convertView) {
            View view = null;
            ViewHolder viewHolder = null;
            // A recycled view without a holder tag is inflated again, so getTag always returns a
            // ViewHolder in the else branch.
            if (convertView == null || convertView.getTag() == null) {
                view = LayoutInflater.from(compatActivity).inflate(
                        R.layout.item_table_list, null);

                LinearLayout titleList = (LinearLayout) view.findViewById(R.id.project_name);
                viewHolder = new ViewHolder();
                viewHolder.addView(titleList);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            LinearLayout listTitle = (LinearLayout) viewHolder.getView(R.id.project_name);
            // All title rows are cleared and rebuilt on each bind, so none are left over from the
            // previous data.
            listTitle.removeAllViews();
            TextView textView;
            for (int j = 0; j < tasks.size(); j++) {
                final Task task = tasks.get(j);
                textView = (TextView) LayoutInflater.from(compatActivity).inflate(
                        R.layout.division_group, null);
                textView.setText(task.getTitle());
                // The row height equals the bar height so each title lines up with its bar.
                textView.setHeight(dy);
              // getResource supplies a drawable resource id shown to the left of the title.
              Drawable assesses = getDrawable(compatActivity, task.getResource());
                    textView.setCompoundDrawablesWithIntrinsicBounds(assesses, null, null, null);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the title opens the same popup as a tap on its bar.
                            openAlertPopup(task);
                        }
                    });
                listTitle.addView(textView);
            }
            return view;
        }

        /**
         * From API 23 the ContextCompat helper is used; older versions fall back to the Resources
         * call.
         */
        public Drawable getDrawable(Context context, int id) {
           if(Build.VERSION.SDK_INT>=23)
               return ContextCompat.getDrawable(context,id);
            else
               return context.getResources().getDrawable(id);
        }
        /**
         * get gantt bars view of table adapter
         *
         * @param convertView
         *            the convertView of the holder view
         * @return the view of the holder view
         */
        @SuppressLint("ResourceType")
        private View getGanttView(View convertView) {

            View view = null;
            ViewHolder viewHolder = null;
            if (convertView == null || convertView.getTag() == null) {
                view = LayoutInflater.from(compatActivity).inflate(
                        R.layout.item_table_gantt, null);
                ScaleView scaleView = (ScaleView)view.findViewById(R.id.scale);
                LinearLayout groupBars = (LinearLayout) view.findViewById(R.id.group_bars);
                viewHolder = new ViewHolder();
                viewHolder.addView(scaleView);
                viewHolder.addView(groupBars);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            ScaleView scaleView = (ScaleView) viewHolder.getView(R.id.scale);
            // The scale also starts at minDate with the same column geometry as the calendar
            // header.
            scaleView.setRange(minDate);
            scaleView.setXAxis(nx, dx);
            scaleView.setMilestones(milestones);

            LinearLayout barGroup = (LinearLayout) viewHolder.getView(R.id.group_bars);
            // Bars are rebuilt from scratch on each bind, one per task, in the same order as the
            // title column.
            barGroup.removeAllViews();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dy);
                if (tasks.size() > 0) {
                    for (int j = 0; j < tasks.size(); j++) {
                        final Task task = tasks.get(j);
                       BarView barView = new BarView(compatActivity, task.getType());
                        barView.setMinimumHeight(dy);
                        // Each bar gets the full range together with the column and row sizes,
                        // from which BarView places the task.
                        barView.setRange(minDate, maxDate);
                        barView.setDimen(dx, dy);
                        barView.setTaskAndStatus(true,task);
                        barView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openAlertPopup(task);
                            }
                        });
                        barGroup.addView(barView, lp);
                    }
                }
                // The motion animation is set again on each bind, even for a recycled view.
                barGroup.setAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.item_motion));
            return view;
        }

        /**
         * Util class to save the inflated view.
         *
         */
        @SuppressLint("UseSparseArrays")
        private class ViewHolder {
            /**
             * Views are keyed by their resource id, so storing two views with the same id keeps
             * only the last, and an unknown id returns null.
             */
            private HashMap<Integer,View> storedViews = new HashMap<>();

            ViewHolder addView(View v){
                int id = v.getId();
                storedViews.put(id, v);
                return this;
            }
            View getView(int id){
                return storedViews.get(id);
            }
        }


        /**
         * The dialog is shown before its fields are filled; when the task has no JSON object it
         * stays blank with no working buttons.
         */
        private void openAlertPopup(final Task task)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(compatActivity);
            LayoutInflater inflater = LayoutInflater.from(compatActivity);
            View actionView = inflater.inflate(R.layout.project_task_popup,null);
            builder.setView(actionView);

            final JSONObject taskObject = task.getTaskObject();
            TextView tvStartValue = (TextView)actionView.findViewById(R.id.tv_start);
            TextView tvFinishValue = (TextView)actionView.findViewById(R.id.tv_finish);
            TextView tvStatusValue = (TextView)actionView.findViewById(R.id.tv_status_value);
            TextView tvResourceValue = (TextView) actionView.findViewById(R.id.tv_project_manager);
            TextView tvNameValue = (TextView)actionView.findViewById((R.id.tv_name_value));
            // The title and action container are looked up by support library ids, so the popup
            // layout must declare those ids.
            TextView tvTitle = (TextView) actionView.findViewById(android.support.v4.R.id.title);
            TextView tvProjectManagerTitle = (TextView) actionView.findViewById(R.id.tv_label_project_manager);
            LinearLayout llActionContainer = (LinearLayout) actionView.findViewById(android.support.v4.R.id.action_container);
            ImageView ivClose = (ImageView)actionView.findViewById(R.id.iv_close);
            Button btnRemove = (Button)actionView.findViewById(R.id.btnRemove);
            Button btnView = (Button)actionView.findViewById(R.id.btnView);
            btnView.getBackground().setColorFilter(context.getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
            btnRemove.getBackground().setColorFilter(context.getResources().getColor(R.color.token_color), PorterDuff.Mode.SRC_IN);

            final Dialog dialog = builder.create();
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            if(taskObject != null){
                // Saved for onAlertResponse, which runs after the confirm dialog that the Remove
                // button opens.
                taskMileStoneObject = taskObject;

                    JSONArray assigneesList = taskObject.optJSONArray("assignees");
                    if(assigneesList != null && assigneesList.length() > 0) {
                        String assigneesName="";
                        for(int iAssigneeCount=0; iAssigneeCount< assigneesList.length(); iAssigneeCount++ ) {
                            JSONObject assigneeObj = assigneesList.optJSONObject(iAssigneeCount);
                            if(assigneeObj != null){
                                assigneesName = assigneesName+assigneeObj.optString("objectRefName");
                                // Adds a separator after each name except the last; for example, A
                                // and B give A ,B, and nothing is added while the text built so
                                // far is empty.
                                if(!("".equals(assigneesName)) && iAssigneeCount != (assigneesList.length() - 1)) {
                                    assigneesName=assigneesName+" ,";
                                }
                            }
                        }
                        tvResourceValue.setText(assigneesName);
                        tvResourceValue.setMovementMethod(new ScrollingMovementMethod());
                    }
                // Task, sub-task and milestone rows show the View and Remove actions and an
                // assignee label; any other type, such as the project row, hides the actions and
                // is labelled as a project.
                switch (task.getType()){
                    case "TASK" :
                    case "SUB_TASK" :
                    case "MILESTONE" :
                       if("TASK".equals(task.getType()) || "SUB_TASK".equals(task.getType())) {
                           tvTitle.setText(R.string.task_detail_title);
                       }else {
                           tvTitle.setText(R.string.milestone_detail);
                       }
                        tvProjectManagerTitle.setText(R.string.assingedto);

                       llActionContainer.setVisibility(View.VISIBLE);
                        break;
                    default:
                        tvProjectManagerTitle.setText(R.string.lbl_proj_manager);
                        tvTitle.setText(R.string.proj_detail_title);
                        llActionContainer.setVisibility(View.GONE);
                        break;
                }

                // org.json gives an empty string for a missing key, which getDateFormat turns into
                // a dash.
                String startMillis = taskObject.optString("startMillis");
                String endMillis = taskObject.optString("endMillis");
                String status = taskObject.optString("status");
                String projectStartDate = getDateFormat(startMillis);
                String projectEndDate = getDateFormat(endMillis);
                tvStartValue.setText(projectStartDate);
                tvFinishValue.setText(projectEndDate);
                tvNameValue.setText(task.getTitle());
                tvStatusValue.setText(status);

                btnView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The View button fetches fresh data by id: tasks through getTaskData and
                        // milestones through getMileStoneById; onHttpResponse then opens the
                        // matching screen.
                        long objectId = taskObject.optLong("id");
                        String taskType = task.getType();
                        if("TASK".equals(taskType) || "SUB_TASK".equals(taskType)) {
                            commonUtil.getTaskData(objectId, GanttChart.this);
                        } else if ("MILESTONE".equals(taskType)) {
                            commonUtil.getMileStoneById(String.valueOf(objectId), String.valueOf(projectId), GanttChart.this, "getMileStoneById");
                        }
                    }
                });
                btnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The message defaults to milestone removal; tasks with a milestoneId are
                        // detached rather than deleted, and plain tasks go through the two-step
                        // delete.
                        String alertFunctionCalled = "milestoneDelete";
                        String alertMessage = "Are you sure you want to delete this milestone?";
                        String taskType = task.getType();
                        AlertDialogUtil alertDialog = new AlertDialogUtil();
                       if("TASK".equals(taskType) || "SUB_TASK".equals(taskType)) {
                           alertFunctionCalled = "taskDelete";
                           alertMessage ="Are you sure you want to delete this task?";
                            if(taskObject.has("milestoneId")){
                                alertFunctionCalled = "mileStoneTask";
                                alertMessage = "Are you sure you want to remove this task from the milestone ?";
                            }
                        } else if (!"MILESTONE".equals(taskType)) {
                           alertFunctionCalled = "taskDelete";
                           alertMessage ="Are you sure you want to delete this task?";
                       }
                        // The fragment is passed as the listener, so the answer reaches
                        // onAlertResponse with the chosen tag.
                        alertDialog.alertDialogBuilder(context, "Alert", alertMessage, 2, GanttChart.this, alertFunctionCalled, 0, null);
                    }
                });

                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }

        }

        /**
         * Formats epoch milliseconds with the user's pattern in the device time zone; for example,
         * an empty string gives a dash, and non-numeric text throws NumberFormatException from
         * parseLong.
         */
        public String getDateFormat(String timeInMillis){
            DateFormat tempStartDate = new SimpleDateFormat(userDateFormat);
            String formattedStartDate = "";
            if (!"".equals(timeInMillis)) {
                long longStartMillis = Long.parseLong(timeInMillis);
                Calendar startDate = Calendar.getInstance();
                startDate.setTimeInMillis(longStartMillis);
                formattedStartDate = tempStartDate.format(startDate.getTime());
            }else{
                formattedStartDate =  "-";
            }
            return formattedStartDate;
        }
    }
}
