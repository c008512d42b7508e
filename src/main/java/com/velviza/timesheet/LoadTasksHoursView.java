/*
 * Shows a per-day hours form for a single timesheet task over a date range and returns the entered
 * task and hours to the screen that opened it as a JSON string. Before the view is created, the
 * host must call initTaskHour to supply the result callback, the mode ("Edit" or not), the picker
 * mode tag and the page holding other fields. onViewCreated builds one row per date, fills rows
 * from the edit data, and colours holidays from local config and from a server call. In picker
 * mode, the project and task come from CommonSearchSelect screens that report back through
 * onObjectSelect, and choosing a task fetches its stored hours into the rows. Save packs the name,
 * ids, per-day durations and subtotal into one object, pops this fragment and passes the object to
 * the callback.
 */
package com.velviza.timesheet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alert dismissals, HTTP replies and search-select results all come back into this fragment
 * through the three interfaces it implements.
 */
public class LoadTasksHoursView extends Fragment implements OnAlertResponse,OnHttpResponse,OnObjectSelect{

    /**
     * Receives the saved task. Only initTaskHour sets it, so that call must come before Save is
     * pressed.
     */
    OnObjectSelect callBack;
    Context context;
    /**
     * Parallel to labelDateList, with index i for row i. These strings become the row tags that
     * holiday dates are matched against.
     */
    List<String> dateList;
    /**
     * Parsed from the "data" argument, so it is present only when an existing task is edited. It
     * holds hoursObject, taskObject, taskName and an optional "type".
     */
    JSONObject dataObject;
    LinearLayout llTaskHourContainer,llProjectContainer;
    List<String> labelDateList;
    /**
     * defaultValue keeps the hours last copied down by the row copy icon. isFrom set to "Edit"
     * turns on prefilling from dataObject.
     */
    String startDate, endDate,customerId,defaultValue,data,rowId,sectionId,isFrom;
    /**
     * True when a non-empty customerId is passed. It switches holidays to the customer endpoint
     * and stops the local holiday lists from colouring rows.
     */
    boolean isCustomerPresent = false;
    /**
     * configHoliday entries must equal a row date exactly. workShiftHoliday entries only need to
     * appear inside the row date string.
     */
    JSONArray configHoliday,workShiftHoliday;
    AppCommonUtil commonUtil;
    DefaultConstants defaultConstants;
    EditText etTaskName;
    TextView tvProject,tvTask;
    ImageView ivNextSearch;
    ViewGroup sectionContainer,pageContainer;
    /**
     * tagName "from_project" switches to choosing the task from a picker. projectId and
     * projectName keep the project used the last time the task picker was opened.
     */
    String tagName,projectId, projectName,isMultiProject;
    RelativeLayout rlProjectContainer,rlTaskLayout;
    TimeSheetsConstants timeSheetsConstants;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is kept as the context because later code casts it to VelvizaHomePage to
        // change the title and switch fragments.
        context = getActivity();
        Bundle bundle = getArguments();
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        timeSheetsConstants = TimeSheetsConstants.getTimeSheetConstantsInstance();
        commonUtil = new AppCommonUtil(context);
        configHoliday =  timeSheetsConstants.getHolidaysArray();
        workShiftHoliday =  timeSheetsConstants.getWorkShiftHoliday();
        // Arguments are optional. Without them, startDate and endDate stay null and the page is
        // treated as a new task.
        if(bundle != null){
            startDate = bundle.getString("startDate");
            endDate = bundle.getString("endDate");
            rowId = bundle.getString("rowId");
            sectionId = bundle.getString("sectionId");
            // customerId defaults to null, and isMultiProject defaults to "N", which keeps the
            // project picker hidden.
            customerId = bundle.getString("customerId",null);
            data = bundle.getString("data");
            isMultiProject = bundle.getString("isMultiProject","N");
        }
        if(customerId != null && !"".equals(customerId)){
            isCustomerPresent = true;
        }
        String action = "TimeSheet : ";
        // A data argument means edit. If it fails to parse, dataObject stays null, the rows start
        // empty and the analytics action has no suffix, but the title still says "Edit Task"
        // because onHiddenChanged tests data and not dataObject.
        if(data != null){
            try {
                dataObject = new JSONObject(data);
                action += "Edit Task";
            } catch (JSONException e) {
                Log.d("LoadTasksHoursView", "onCreateView: "+ e.getMessage());
            }

        }else{
            action += "New Task";
        }

        AppAnalyticsUtil.setAnalytics(action);
        // Called directly so the action bar title is set on first display. The framework calls
        // this method only when the fragment is later hidden or shown.
        onHiddenChanged(false);
        return inflater.inflate(R.layout.time_sheet_task_main,container,false);
    }

    /**
     * Must run before the view is created, because onViewCreated reads tagName and
     * renderDateHoursView reads isFrom. pageContainer is later searched for the single project and
     * for tasks already added.
     */
    public void initTaskHour(OnObjectSelect objectSelect,ViewGroup current,String fromType,String tagName,ViewGroup pageContainer){
        this.callBack = objectSelect;
        this.sectionContainer = current;
        this.isFrom = fromType;
        this.tagName = tagName;
        this.pageContainer = pageContainer;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(view != null){
            // The same range is built in two formats, "EEE dd MMM" for tags and matching and "EEE,
            // dd MMM" for labels, so a holiday string must use the first format to find its row.
            dateList = new ArrayList<>();
            labelDateList = new ArrayList<>();
            String dateFormat = defaultConstants.getUserData().getDateFormat();
            dateList = commonUtil.getDateList(dateList,startDate,endDate,dateFormat,"EEE dd MMM");
            labelDateList = commonUtil.getDateList(labelDateList,startDate,endDate,dateFormat,"EEE, dd MMM");
            llTaskHourContainer = (LinearLayout) view.findViewById(R.id.date_hours_container);
            llProjectContainer = (LinearLayout) view.findViewById(R.id.proj_search_layout);
            rlTaskLayout = (RelativeLayout) view.findViewById(R.id.rl_task_layout);
            rlProjectContainer = (RelativeLayout) view.findViewById(R.id.rl_proj_value_container);
            tvTask = (TextView) view.findViewById(R.id.tv_task_value);
            ivNextSearch = (ImageView) view.findViewById(R.id.iv_action_next);
            tvProject = (TextView) view.findViewById(R.id.tv_proj_value);
            etTaskName = (EditText) view.findViewById(R.id.et_taskname);
            // In picker mode the free-text name field is hidden and the task label with its arrow
            // is shown instead. The project row appears only when isMultiProject is "Y".
            if("from_project".equals(tagName)){
                ivNextSearch.setVisibility(View.VISIBLE);
                tvTask.setVisibility(View.VISIBLE);
                etTaskName.setVisibility(View.GONE);
                if("Y".equals(isMultiProject)){
                    llProjectContainer.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.task_view).setVisibility(View.VISIBLE);
                }
            }
            // Rows are built before the holiday request is sent, because the response finds rows
            // by their tags.
            renderDateHoursView(llTaskHourContainer,dateList, dataObject,labelDateList);
            getHolidaysByDate();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so that onCreateOptionsMenu runs and the Save item appears.
        setHasOptionsMenu(true);
    }

    @SuppressLint("DefaultLocale")
    private void renderDateHoursView(final LinearLayout llTaskContainer, List<String> dateList, JSONObject dataObject,List<String> labelDateList) {
        int i = 0;
        JSONArray taskWorkLogArray = null;
        // Prefill happens only when the host passed "Edit" and the data parsed. It fills both the
        // typed name field and the picker label, so either mode shows the name.
        if("Edit".equals(isFrom) && dataObject != null){

            JSONObject hoursObject = dataObject.optJSONObject("hoursObject");
            JSONObject taskObject = dataObject.optJSONObject("taskObject");

            // hoursObject is expected in edit data. taskWorkLogList gives one entry per date, in
            // row order.
            taskWorkLogArray = hoursObject.optJSONArray("taskWorkLogList");
            String taskName = dataObject.optString("taskName");
            String projName = taskObject.optString("projectName");
            String projectId = taskObject.optString("projectId");
            String taskId = taskObject.optString("taskId");
            etTaskName.setText(taskName);
            tvTask.setText(taskName);
            tvTask.setTag(taskId);

            // The project tag is set only when an id exists. Save in multi-project mode reads the
            // id and name back from this DropDown tag.
            if(projectId != null && !"".equals(projectId)) {
                DropDown dropDown = new DropDown();
                dropDown.setId(projectId);
                dropDown.setName(projName);
                tvProject.setText(projName);
                tvProject.setTag(dropDown);
            }
        }


        // Bounded by both lists, so if their lengths differ the extra dates get no row instead of
        // causing an index error.
        while(i < dateList.size() && i < labelDateList.size()){

            LinearLayout llHoursContainer = (LinearLayout) View.inflate(context, R.layout.date_hours_row, null);
            TextView tvDateText = (TextView) llHoursContainer.findViewById(R.id.tv_date);
            final EditText etHours = (EditText) llHoursContainer.findViewById(R.id.et_hours);
            final ImageView ivCopyHours = (ImageView) llHoursContainer.findViewById(R.id.iv_copy_hours);
            final String date = dateList.get(i);
            String labelDate = labelDateList.get(i);
            // The "<date>~container" tag is how setConfigHoliday and the holiday response find
            // this row.
            llHoursContainer.setTag(date+"~container");

            tvDateText.setText(labelDate);
            // The "hours_i" tags are the only way retrieveDateAndHours, populateRow,
            // populateHoursDetails and resetTaskData reach each field, so row order must match
            // index order.
            tvDateText.setTag("date_"+i);
            etHours.setTag("hours_"+i);
            ivCopyHours.setTag(String.valueOf(i));
            etHours.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String hours = etHours.getText().toString().trim();
                    hours = "".equals(hours) || ".".equals(hours) ? "0" : hours;

                    float float_hours = AppUtil.parseFloat(hours);
                        if(float_hours > 24){
                           etHours.setText(R.string.default_hours_value);
                        }

                }
            });
            // Copies this row's hours into this row and every later row. For example, entering 8
            // on the third row and tapping its icon sets rows three onward to "8.00". Blank or "."
            // input is ignored.
            ivCopyHours.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String rowIndex = (String) ivCopyHours.getTag();
                    rowIndex = rowIndex != null && "".equals(rowIndex) ?  "0" : rowIndex;
                    int pos = Integer.parseInt(rowIndex);
                    String hours = etHours.getText().toString().trim();
                    if(!"".equals(hours) && !".".equals(hours)){
                        defaultValue = hours;
                        populateRow(pos);
                    }
                }
            });

            etHours.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    // On losing focus the value is rewritten with two decimals. "7.5" becomes
                    // "7.50". ".5" is formatted by "#.00" as ".50", so the branch below adds the
                    // leading zero to give "0.50".
                    if(!hasFocus){
                        String hours = etHours.getText().toString().trim();
                        hours = "".equals(hours) || ".".equals(hours) ? "0" : hours;
                        hours = formatNumber(2,AppUtil.parseDouble(hours));
                        if(hours.startsWith(".")){
                            hours = "0"+hours;
                            etHours.setText(hours);
                        }else{
                            etHours.setText(hours);
                        }
                    }
                }
            });

            // Row i takes work log entry i. Its "durations" may hold several comma-separated parts
            // that are summed, so "2,1.5" gives 3.5 and shows as "3.50". A missing entry leaves
            // "0.0", which shows as "0.00".
            if("Edit".equals(isFrom) && taskWorkLogArray != null){
                JSONObject taskData = taskWorkLogArray.optJSONObject(i);
                String durations = "0.0";

                if(taskData != null){
                    durations = taskData.optString("durations","0");
                    if (durations != null && !"".equals(durations)) {
                        String[] time = durations.split(",");
                        double totalHours = 0;
                        for (String aTime : time) {
                            // Empty or lone-dot parts, as from "2,,3", count as 0 instead of
                            // reaching the parser.
                            String value = "".equals(aTime) || ".".equals(aTime) ? "0" : aTime;
                            double hours = AppUtil.parseDouble(value);
                            totalHours += hours;
                        }
                        durations = String.valueOf(totalHours);
                    }
                }
                durations = "".equals(durations) || ".".equals(durations)? "0.0" : durations;
                // This uses a fixed dot-decimal locale, so 3.5 is shown as "3.50" on every
                // device. That text is what later gets parsed and sent.
                etHours.setText(String.format(Locale.US,"%.2f", AppUtil.parseDouble(durations)));
            }

            // Work-shift holidays are skipped when a customer is set. They use a substring match,
            // so a holiday value colours every row whose date string contains it.
            if (workShiftHoliday != null && workShiftHoliday.length()>0 && !isCustomerPresent) {

                for (int j=0; j<workShiftHoliday.length(); j++){
                    if (date.contains(workShiftHoliday.optString(j))) {
                        llHoursContainer.setBackgroundColor(AppCommonUtil.getColor(context,R.color.holiday_color));
                    }
                }

            }
            llTaskContainer.addView(llHoursContainer);
            i++;
        }

        // Picker listeners are attached only in picker mode. A "populate" entry disables the task
        // and project choosers, and that disabled state later makes Save write type "populate".
        if("from_project".equals(tagName)){
            handleTaskandProject();
            if(dataObject != null && "populate".equals(dataObject.optString("type"))){
                rlTaskLayout.setEnabled(false);
                tvTask.setEnabled(false);
                rlProjectContainer.setEnabled(false);
                tvProject.setEnabled(false);
            }
        }

        // Runs after every row exists, because it looks rows up by their date tags.
        setConfigHoliday();
    }

    /**
     * Colours rows whose date tag exactly matches a configured holiday. Dates with no row are
     * skipped, and nothing happens when a customer is set.
     */
    public void setConfigHoliday(){
        if (llTaskHourContainer != null && configHoliday != null && configHoliday.length()>0) {
            if(!isCustomerPresent){
                for (int i = 0; i < configHoliday.length(); i++) {
                    String holiday = configHoliday.optString(i);
                    ViewGroup viewContainer = (ViewGroup) llTaskHourContainer.findViewWithTag(holiday + "~container");
                    if (viewContainer != null) {
                        viewContainer.setBackgroundColor(AppCommonUtil.getColor(context,R.color.holiday_color));
                    }
                }
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activities_menu,menu);
        MenuItem actionAddNewSection = menu.findItem(R.id.action_create);
        actionAddNewSection.setVisible(true);
        actionAddNewSection.setTitle("Save");
        actionAddNewSection.setIcon(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
            if (velvizaHomePage != null) {
                if(data != null){
                    velvizaHomePage.updateActionBarDetails("Edit Task",null);
                }else{
                    velvizaHomePage.updateActionBarDetails("New Task",null);

                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The keyboard is hidden before going back so it does not stay open over the previous
            // screen.
            case android.R.id.home:
                AppCommonUtil.hideSoftKeyboard(context,getView());
                getActivity().onBackPressed();
                break;
            case R.id.action_create:
                    // Because && binds tighter than ||, typed mode requires a non-empty name field
                    // and picker mode requires a non-empty task label. The alert tag "mandatory"
                    // makes onAlertResponse focus etTaskName.
                    if(("".equals(etTaskName.getText().toString())) && !"from_project".equals(tagName)
                            || ("".equals(tvTask.getText().toString())) && "from_project".equals(tagName)){
                        new AlertDialogUtil().alertDialogBuilder(context,"Alert","Please enter valid task name.".trim(),1,this,"mandatory",0,etTaskName);
                    }else{
                        // Read first, because this also fills blank rows with the default value
                        // that the subtotal and payload then use.
                        JSONObject retrieveHoursObject = retrieveDateAndHours(llTaskHourContainer);
                        JSONObject taskObject = new JSONObject(), finalObject = new JSONObject();
                        try {
                            String taskId = null, taskName = "";
                            if("from_project".equals(tagName)){

                                 taskName = tvTask.getText().toString();
                                 // The tag holds the taskId set by the edit prefill or by
                                 // populateTaskDetails.
                                 taskId = tvTask.getTag().toString();
                                // A disabled task label marks an entry that came prefilled as
                                // "populate". Otherwise the entry is recorded as "create".
                                if(tvTask.isEnabled()){
                                    finalObject.put("type","create");
                                }else{
                                    finalObject.put("type","populate");
                                }
                                // Project id and name are added only in multi-project mode, taken
                                // from the DropDown tag on the project label.
                                if("Y".equals(isMultiProject)){
                                    if (rlProjectContainer != null) {

                                        TextView view = (TextView)rlProjectContainer.findViewById(R.id.tv_proj_value);

                                        if (view != null && view.getTag() != null) {

                                            DropDown filteredTagValue = (DropDown) view.getTag();
                                            if (filteredTagValue != null) {
                                                String projId = filteredTagValue.getId();
                                                String name = filteredTagValue.getName();
                                                taskObject.put("projectId",projId);
                                                taskObject.put("projectName",name);
                                            }
                                        }

                                    }
                                }
                            }else{
                                taskName = etTaskName.getText().toString();
                            }
                                // In edit mode the original taskId from dataObject is used for a
                                // typed task; in project mode the id read from the picker is kept.
                                taskId = "Edit".equals(isFrom) && dataObject != null && !"from_project".equals(tagName) ?  dataObject.optJSONObject("taskObject").optString("taskId") : taskId;
                            taskObject.put("taskId",taskId);
                            taskObject.put("taskName",taskName);
                            finalObject.put("hoursObject",retrieveHoursObject);
                            finalObject.put("taskObject",taskObject);
                            // The subtotal is computed from the comma-joined hours string, not
                            // from the work log array.
                            finalObject.put("subtotal",commonUtil.calculateSubTotal(retrieveHoursObject.optString("taskHoursList")));
                            finalObject.put("taskName",taskName);
                            finalObject.put("rowId",rowId);
                            finalObject.put("sectionId",sectionId);
                            finalObject.put("isFrom",isFrom);

                            // The fragment removes itself and hides the keyboard before handing
                            // over the result. The callback receives the JSON text with the tag
                            // "addTaskHour" and the container given to initTaskHour.
                            getFragmentManager().popBackStack();
                            AppCommonUtil.hideSoftKeyboard(context,getView());
                            callBack.onObjectSelect("",finalObject.toString(),"addTaskHour","",false,"",sectionContainer);
                        } catch (JSONException e) {
                            Log.d("LoadTasksHoursView", "onOptionsItemSelected: " + e.getMessage());
                        }
                    }
                break;
        }
        // Every item, including the handled ones, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Walks the rows by child count and finds each field through its "hours_i" tag. Blank or "."
     * fields are first set to the default resource, so the screen and the payload agree.
     */
    private JSONObject retrieveDateAndHours(LinearLayout llTaskContainer) {
        JSONObject hoursObject = new JSONObject();
        JSONArray taskWorkLogList = new JSONArray();

        final StringBuilder hoursValue = new StringBuilder();
        int i = 0;


        try {
            while( i < llTaskContainer.getChildCount()) {

                EditText etHours = (EditText) llTaskContainer.findViewWithTag("hours_"+i);
                String hours = etHours.getText().toString().trim();

                if("".equals(hours) || ".".equals(hours)){
                    etHours.setText(R.string.default_currency_value);
                }

                // Builds a comma-joined list alongside the array. Rows "8.00", "0.00" and "4.50"
                // give "8.00,0.00,4.50".
                hoursValue.append(etHours.getText().toString());
                JSONObject taskWorkLog = new JSONObject();

                // Every work log is new, with workLogId "0" and an empty description, and only its
                // durations come from the row.
                taskWorkLog.put("durations",etHours.getText().toString());
                taskWorkLog.put("workLogId","0");
                taskWorkLog.put("description","");
                taskWorkLogList.put(taskWorkLog);

                // A comma goes between entries but not after the last one.
                if (i != llTaskContainer.getChildCount() - 1) {
                    hoursValue.append(",");
                }
                i++;
            }

            hoursObject.put("taskHoursList", hoursValue.toString());
            hoursObject.put("taskWorkLogList",taskWorkLogList);

        } catch (JSONException e) {
            Log.d("LoadTasksHoursView", "retrieveDateAndHours: " + e.getMessage());
        }
        return hoursObject;
    }

    @Override
    public void onAlertResponse(int selectedValue, String fromType, View parentView) {
        if("mandatory".equals(fromType)){
            AppCommonUtil.setFocusToField(parentView);
        }
    }

    @Override
    public void onHttpResponse(String response, String callingFrom) throws JSONException, ParseException {

        if(response != null){
        ProgressOverlay.removeProgress();
        if(!"".equals(response)){
            if("getHolidays".equals(callingFrom)){

                // The customer endpoint returns a bare JSON array, so it is wrapped under "data"
                // to match the shape returned for non-customer holidays. An object without "data"
                // marks no holidays.
                JSONObject jsonObject = isCustomerPresent ? (new JSONObject().put("data",new JSONArray(response)))
                        : new JSONObject(response);
                if(jsonObject != null) {
                    JSONArray array = jsonObject.optJSONArray("data");
                    if (array != null && array.length() > 0) {

                        for (int i = 0; i < array.length(); i++) {

                            // Each holiday string is converted from HTML to text before being
                            // matched to a row tag.
                            String holiday = AppCommonUtil.convertHtmlToText(array.optString(i));
                            if (llTaskHourContainer != null) {
                                ViewGroup viewContainer = (ViewGroup) llTaskHourContainer.findViewWithTag(holiday + "~container");
                                if (viewContainer != null) {
                                    viewContainer.setBackgroundColor(AppCommonUtil.getColor(context,R.color.holiday_color));
                                }
                            }
                        }
                    }

                }

            }else if("getTasksByProject".equals(callingFrom)){

                // Only the first entry of "taskList" is used, by populateHoursDetails.
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject != null) {
                    JSONArray tasksList  = jsonObject.optJSONArray("taskList");
                    if(tasksList != null && tasksList.length() > 0){
                        populateHoursDetails(tasksList);
                    }
                    ProgressOverlay.removeProgress();

                }
            }
        }

        }
    }

    /**
     * Asks for holidays in the page's date range. A customer adds customerId and uses the customer
     * endpoint. The reply arrives in onHttpResponse tagged "getHolidays".
     */
    public void getHolidaysByDate(){

        ConnectionList connectionList = new ConnectionList();

        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("endDate",endDate));
        connectionList.add(new VelvizaNameValuePair("startDate", startDate));
        String url ="";
        if(isCustomerPresent){
            connectionList.add(new VelvizaNameValuePair("customerId",customerId));
            url = "dao/timesheet?a=getCustomerHolidays";
        }else{
            url = "dao/v6/timesheets?a=getHolidaysList";
        }

        commonUtil.executeHttpCall(context, url,connectionList,this,"GET","getHolidays",false,true);
    }

    /**
     * Writes defaultValue into the row at pos and every later row. The value is normalised on each
     * pass and written back to the field, so "8" becomes "8.00" everywhere.
     */
    public void populateRow(int pos){
        if(llTaskHourContainer != null){

            for (int i = pos; i < llTaskHourContainer.getChildCount(); i++) {
                EditText etValue = (EditText)llTaskHourContainer.findViewWithTag("hours_"+i);
                if(etValue != null){
                    defaultValue = "".equals(defaultValue) || ".".equals(defaultValue) ? "0.0" : defaultValue;
                    defaultValue = String.format(Locale.US,"%.2f", AppUtil.parseDouble(defaultValue));
                    etValue.setText(defaultValue);
                }
            }

        }
    }

    /**
     * Builds the pattern "#." plus the given number of zeros, so 2 gives "#.00". US symbols keep
     * the separator a dot. The "#" drops a zero integer part, which is why callers add "0" in
     * front of results such as ".50".
     */
    private String formatNumber(int decimal ,double value){
        StringBuilder decimalFormat = new StringBuilder(decimal + 2);
        decimalFormat.append("#.");
        for( int i=0;i<decimal;i++) {
            decimalFormat.append("0");
        }
        DecimalFormat form = new DecimalFormat(decimalFormat.toString(), new DecimalFormatSymbols(Locale.US));
        return form.format(value);
    }

    /**
     * Opens search screens. The project row lists timesheet projects only in multi-project mode.
     * The task row lists tasks of the chosen project within this date range.
     */
    private void handleTaskandProject() {

        if("Y".equals(isMultiProject) && rlProjectContainer != null){
            rlProjectContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CommonSearchSelect searchSelect = new CommonSearchSelect();
                    searchSelect.initCommonSearchSelect(LoadTasksHoursView.this, "Select TimeSheet Project", false);
                    Bundle bundle = new Bundle();
                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                    AppCommonUtil.hideSoftKeyboard(context, v);
                    searchSelect.setArguments(bundle);
                    velvizaHomePage.switchFragment(searchSelect, AppConstants.OBJECT_TIMESHEETS + "_" + "CommonSearchSelect");
                }
            });
        }

        if(rlTaskLayout != null){
            rlTaskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CommonSearchSelect searchSelect = new CommonSearchSelect() ;
                        // With one project, the project is read from the DropDown tag on the host
                        // page's "projectName~container" field. With several projects, it is read
                        // from this fragment's own project label.
                        if("N".equals(isMultiProject)){
                            if(pageContainer != null) {
                                ViewGroup projectNameContainer = (ViewGroup) pageContainer.findViewWithTag("projectName~container");
                                TextView tvProjectName = null;
                                if (projectNameContainer != null) {
                                    tvProjectName = (TextView) projectNameContainer.findViewById(R.id.tv_value);
                                    }

                                if (tvProjectName != null && !"".equals(tvProjectName.getText().toString().trim())) {
                                    Object object = tvProjectName.getTag();
                                    if (object instanceof DropDown) {
                                        DropDown dropDown = (DropDown) object;
                                        projectName = dropDown.getName();
                                        projectId = dropDown.getId();
                                    }
                                }
                            }

                        }else if("Y".equals(isMultiProject)){
                            if (rlProjectContainer != null) {

                                TextView view = (TextView)rlProjectContainer.findViewById(R.id.tv_proj_value);

                                if (view != null && view.getTag() != null) {

                                    DropDown filteredTagValue = (DropDown) view.getTag();
                                    if (filteredTagValue != null) {
                                        projectId = filteredTagValue.getId();
                                        projectName = filteredTagValue.getName();
                                    }
                                }

                            }
                        }
                    // A task can be picked only when both project id and name are non-empty.
                    // Otherwise an alert asks for a project first.
                    if( projectName != null && projectId != null
                            && !"".equals(projectName) && !"".equals(projectId)) {

                        // The ids are packed into the action string "Select Project
                        // Task_<projectId>_<startDate>_<endDate>". populateTaskDetails later
                        // splits it on "_" and reads parts 1 to 3.
                        String action = ("Select Project Task_" + projectId + "_" + startDate + "_" + endDate);
                        searchSelect.initCommonSearchSelect(LoadTasksHoursView.this, action, true);
                        Bundle bundle = new Bundle();
                        bundle.putString("dependentObjectRefId", projectId);
                        bundle.putString("dependentObjectRefName", projectName);
                        bundle.putString("analytics_screenName","TimeSheet: "+isFrom+" Task");

                        VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, v);
                        searchSelect.setArguments(bundle);
                        velvizaHomePage.switchFragment(searchSelect, projectId + "_" + "Select Project Task");
                    }else{
                        new AlertDialogUtil().alertDialogBuilder(context,"Alert","Please select a project to add task.".trim(),1,LoadTasksHoursView.this,"mandatory",0,etTaskName);
                    }
                }
            });
        }
    }

    @Override
    public void onObjectSelect(String value, String type, String from, String parentFrom, boolean isMultiSelect, String isRendered, final ViewGroup linkedTextContainer) {

        switch (from.contains("Select Project Task") ? "Select Project Task" : from){
            case "Select TimeSheet Project":
                // isRendered holds the chosen project as JSON with "id" and "name".
                populateProjectData(isRendered);
                break;

            case "Select Project Task":
                // Rejects a task already on the host page. Each added row's task_container tag
                // holds that row's JSON, and its taskObject.taskId is compared with the selected
                // id in type.
                if(pageContainer != null) {
                    LinearLayout ll_taskContainer = (LinearLayout) pageContainer.findViewWithTag("task_hour_view");

                    if (ll_taskContainer != null) {

                        LinearLayout llAddedTaskContainer = (LinearLayout) ll_taskContainer.findViewById(R.id.ll_task_container);
                        boolean isAvailable = false;

                        if (llAddedTaskContainer.getChildCount() > 0) {

                            // The label lets the inner match leave the loop at the first
                            // duplicate. Rows whose tag fails to parse are logged and skipped.
                            taskCompare:

                            for (int i = 0; i < llAddedTaskContainer.getChildCount(); i++) {
                                LinearLayout llDateContainer = (LinearLayout) llAddedTaskContainer.getChildAt(i);
                                LinearLayout llTaskEdit = (LinearLayout) llDateContainer.findViewById(R.id.task_container);
                                String taskData = (String) llTaskEdit.getTag();
                                if (taskData != null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(taskData);
                                        String taskId = jsonObject.optJSONObject("taskObject").optString("taskId");
                                        if (taskId.equals(type)) {
                                            isAvailable = true;
                                            break taskCompare;
                                        }
                                    } catch (JSONException e) {
                                        Log.d("LoadTaskHoursView", "onObjectSelect: " + e.getMessage());
                                    }
                                }

                            }
                        }
                        if (isAvailable) {
                            new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Selected task(s) already added.".trim(), 1, this, "mandatory", 0, null);
                        } else {
                            // Here type is the selected task id and value is its display name.
                            populateTaskDetails(type,from,value);
                        }
                    }
                }
                break;

        }
    }
    /**
     * Shows the chosen project on the project label. Switching to a different id first clears the
     * task and every row's hours, because they belong to the old project.
     */
    private void populateProjectData(String isRendered) {

        try {
            if(rlProjectContainer != null){
            JSONObject retrieveDataObject = new JSONObject(isRendered);
            String projectId = retrieveDataObject.optString("id");
            String projectName = retrieveDataObject.optString("name");

            TextView view = (TextView)rlProjectContainer.findViewById(R.id.tv_proj_value);

                if (view != null && view.getTag() != null) {
                    DropDown object = (DropDown) view.getTag();
                    if(object != null) {
                        if(!object.getId().equals(projectId)){
                            resetTaskData();
                        }
                    }
                }
            DropDown dropDown = null;

            // An empty id builds no DropDown, so the label keeps its old project.
            if(!"".equals(projectId.trim())){
            dropDown = new DropDown();
            dropDown.setId(projectId);
            dropDown.setName(projectName);
            }
            if (view != null && dropDown != null) {

                view.setText(projectName);
                view.setTag(dropDown);
                }
            }
        } catch (JSONException e) {
            Log.d("LoadTaskHoursView", "populateProjectData: " + e.getMessage());
        }


    }
    /**
     * Shows the task at once, keeping its id in the tag that Save reads. It then posts the
     * project, dates and taskIds as {"id":[taskId]} to fetch existing hours, with the reply tagged
     * "getTasksByProject".
     */
    private void populateTaskDetails(String fromId,String from,String name) {

        try {
            ConnectionList connectionList = new ConnectionList();
            if(tvTask != null){
                tvTask.setText(name);
                tvTask.setTag(fromId);
            }
            connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            connectionList.add(new VelvizaNameValuePair("projectId", from.split("_")[1]));
            connectionList.add(new VelvizaNameValuePair("startDate", from.split("_")[2]));
            connectionList.add(new VelvizaNameValuePair("endDate", from.split("_")[3]));
            JSONArray taskIds = new JSONArray(); taskIds.put(fromId);
            JSONObject objectArray = new JSONObject();objectArray.put("id",taskIds);
            connectionList.add(new VelvizaNameValuePair("taskIds", objectArray.toString()));

            commonUtil.executeHttpCall(context, "dao/timesheet?a=getAllProjectTasksByStartDateEndDate",connectionList,this,"post","getTasksByProject",false,true);
        } catch (JSONException e) {
            Log.d("LoadTaskHoursView", "populateTaskDetails: "+e.getMessage());
        }
    }

    /**
     * Splits the first task's "taskHours" by comma and gives part i to row i. For "8,,4" with five
     * rows, row 0 gets "8", row 2 gets "4", and rows 1, 3 and 4 get the default resource, the last
     * two through the caught index error.
     */
    private void populateHoursDetails(JSONArray taskData) {

        String[] hoursValue = taskData.optJSONObject(0).optString("taskHours").split(",");
        for(int i=0;i<llTaskHourContainer.getChildCount();i++){
            EditText etHours = (EditText) llTaskHourContainer.findViewWithTag("hours_"+i);
            try {
            String hours = hoursValue[i];
            if( !"".equals(hours) && !".".equals(hours)){
                etHours.setText(hours);
            }else{
                etHours.setText(R.string.default_currency_value);
            }
            }catch(Exception e){
                etHours.setText(R.string.default_currency_value);
                Log.d("LoadTaskHoursView", "populateHoursDetails: "+e.getMessage());
            }

        }
    }

    /**
     * Clears the task label, its id tag and every row's hours. Rows are set to "0.0" without
     * two-decimal formatting.
     */
    private void resetTaskData() {
        if(tvTask != null){
            tvTask.setText("");
            tvTask.setTag(null);
        }
        if(llTaskHourContainer != null){

            for(int i=0;i<llTaskHourContainer.getChildCount();i++){
                EditText etHours = (EditText) llTaskHourContainer.findViewWithTag("hours_"+i);
                if(etHours != null){
                    etHours.setText("0.0");
                }
            }
        }
    }

}
