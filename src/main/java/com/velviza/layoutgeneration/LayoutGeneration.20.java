package com.velviza.layoutgeneration;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.common.ObjectCreate;
import com.velviza.timesheet.LoadTasksHoursView;
import com.velviza.timesheet.TimeSheetsHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutGeneration implements OnHttpResponse, OnObjectSelect, OnAlertResponse, OnObjectReference {

    private String optionIsFrom;
	private String createTagName = null;
    private TimeSheetsHelper timeSheetHelper;
    protected Context context;
    protected AppCommonUtil commonUtil;
    private DefaultConstants defaultConstants;

    private void populateTimeSheetRow(final String data, final ViewGroup vgPageContainer, final Context context, final String action, JSONObject data1) {
        LinearLayout timeSheetTable = vgPageContainer.findViewById(R.id.ll_task_container);
        LinearLayout startDateContainer;
        LinearLayout endDateContainer;
        double totalHours = 0;
        EditText total = vgPageContainer.findViewById(R.id.et_total);
        try {
            if ("select".equals(action)) {
                JSONObject dataObject = new JSONObject(data);
                String isFrom = dataObject.optString("isFrom", "Add");
                String rowId = dataObject.optString("rowId");
                View taskHourRow;
                if (isFrom != null && "Add".equals(isFrom)) {
                    taskHourRow = LayoutInflater.from(context).inflate(R.layout.time_sheet_task_row, null);
                    // The row tag is the row id plus "~container"; removeTimeSheetRow and the
                    // "Edit" branch below find the row again by rebuilding this exact string from
                    // the delete icon's tag.
                    taskHourRow.setTag(rowId + "~" + "container");
                    timeSheetTable.addView(taskHourRow);
                } else {
                    // When the row is edited rather than added, the existing row is looked up by
                    // the same "rowId~container" tag, so the id passed back in the data must match
                    // the one stored on the delete icon.
                    taskHourRow = timeSheetTable.findViewWithTag(rowId + "~" + "container");
                }

                TextView taskName = taskHourRow.findViewById(R.id.tv_task_name);
				TextView projectName = taskHourRow.findViewById(R.id.tv_project);
                TextView subTotal = taskHourRow.findViewById(R.id.tv_sub_total);
                ImageView deleteAction = taskHourRow.findViewById(R.id.iv_remove);
                LinearLayout taskContainer = taskHourRow.findViewById(R.id.task_container);
				// Hides row deletion for timesheets created from a project when multiple projects
				// are not allowed at creation and deletion is switched off.
				if("from_project".equals(createTagName)){
					if("N".equals(timeSheetHelper.getIsCreateMultiProject())){
                        if("N".equals(timeSheetHelper.getIsAllowDelete())){
                            deleteAction.setVisibility(View.GONE);
                        }
					}
				}
                String selectTaskName = dataObject.optString("taskName") ;
                String selectSubTotal = dataObject.optString("subtotal");
                JSONObject taskObject = dataObject.optJSONObject("taskObject");
				// The project name is shown only when the task carries a non-empty project id;
				// otherwise the project label keeps its layout visibility.
				String selectProjectId = taskObject.optString("projectId");
				String selectProjectName = taskObject.optString("projectName");
				if(selectProjectId!=null && !"".equals(selectProjectId)){
					projectName.setText(selectProjectName);
                    projectName.setVisibility(View.VISIBLE);
				}
                taskName.setText(selectTaskName);
                subTotal.setText(selectSubTotal);
                // The delete icon carries only the row id; removeTimeSheetRow appends "~container"
                // to it to find the whole row.
                deleteAction.setTag(rowId);
                // The full row JSON is kept on the task container so a tap can pass it unchanged
                // to the task hours screen as its "data" argument.
                taskContainer.setTag(data);
                double total1 = 0;
                // The grand total is recomputed from every row's displayed subtotal rather than
                // adjusted by a difference, so an edited row's old value is never counted twice.
                // For example, rows showing 8.00 and 4.50 give 12.50.
                for (int i = 0; i < timeSheetTable.getChildCount(); i++) {
                    // Each child of the task table is assumed to be an inflated
                    // time_sheet_task_row whose root is a LinearLayout; any other child would fail
                    // this cast.
                    LinearLayout viewGroup = (LinearLayout) timeSheetTable.getChildAt(i);
                    TextView subTotalTV = viewGroup.findViewById(R.id.tv_sub_total);
                    total1 = total1 + AppUtil.parseDouble(subTotalTV.getText().toString());
                }
                if(total!=null){
                    total.setText(String.format(Locale.getDefault(),"%.2f",total1));
                }
                taskContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timeSheetRowPopulation(view, vgPageContainer);
                    }
                });
                deleteAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        removeTimeSheetRow(view, timeSheetTable, vgPageContainer);
                    }
                });
            } else if ("populate".equals(action)) {
                // "populate" builds rows from a saved timesheet; with no data object nothing is
                // drawn and the total is left as it was.
                if (data1 != null) {
                    JSONArray taskHoursArray = data1.optJSONArray("taskWorkLogList");
                    JSONArray taskHoursStringArray = data1.optJSONArray("taskHoursList");
                    JSONArray tasksArray = data1.optJSONArray("taskList");
                    String startDate = data1.optString("startDate");
                    String endDate = data1.optString("endDate");
                    String dateFormat = defaultConstants.getUserData().getDateFormat();
                    // The total field's tag holds the period array built from the start and end
                    // dates in the user's date format, so other code can read the period from the
                    // total view.
                    total.setTag(commonUtil.formPeriodsArray(startDate, endDate, dateFormat));
                    List<String> days = new ArrayList<>();
                    // The day labels use the "EEE dd MMM" pattern, so each one begins with the
                    // three-letter weekday name.
                    days = commonUtil.getDateList(days, startDate, endDate, defaultConstants.getUserData().getDateFormat(), "EEE dd MMM");
                    if (tasksArray != null && tasksArray.length() > 0) {
                        for (int i = 0; i < tasksArray.length(); i++) {
                            // Create new Task Hour row.
                            View taskHourRow = LayoutInflater.from(context).inflate(R.layout.time_sheet_task_row, null);
                            // A fresh id is made per row so that tags for the row, its delete icon
                            // and its JSON stay distinct within the table.
                            String randomNum = "velviza_table_attribute_row" + commonUtil.getRandomNumber();
                            LinearLayout taskContainer = taskHourRow.findViewById(R.id.task_container);
                            TextView taskName = taskHourRow.findViewById(R.id.tv_task_name);
							TextView projectName = taskHourRow.findViewById(R.id.tv_project);
                            TextView subTotal = taskHourRow.findViewById(R.id.tv_sub_total);
                            ImageView deleteAction = taskHourRow.findViewById(R.id.iv_remove);
                            // Deletion is hidden only for project or copied timesheets that do not
                            // allow multiple projects on edit, are not marked "noProject", and
                            // have deletion switched off.
                            if ("from_project".equals(createTagName) || "from_another_timesheet".equals(createTagName)) {
                                if ("N".equals(timeSheetHelper.getIsEditMultiProject())) {
                                    if(!"noProject".equals(commonUtil.isFromProject(data1))){
                                        if("N".equals(timeSheetHelper.getIsAllowDelete())){
                                            deleteAction.setVisibility(View.GONE);
                                        }
									}
                                }
                            }

                            JSONObject taskHrObj;
                            JSONObject taskHoursObject;
                            taskHrObj = tasksArray.optJSONObject(i);
                            JSONObject rowData = new JSONObject();
                            taskHoursObject = new JSONObject();
                            String taskHourStr;
                            // Without a saved hours array, hours come from each task's own work
                            // log: per-day entries are normalised to new entries with an empty
                            // description and work log id "0", and their durations are joined with
                            // commas in day order.
                            if (taskHoursArray == null || taskHoursArray.length() <= 0) {
                                JSONArray workLogArray = taskHrObj.optJSONArray("workLogData");
                                workLogArray = commonUtil.formWorkLogArray(workLogArray, days);
                                StringBuilder taskHoursStr = new StringBuilder();
                                // A trailing comma is never added, so three days of 2, 0 and 3
                                // hours give "2,0,3".
                                for (int j = 0; j < workLogArray.length(); j++) {
                                    JSONObject jsonObject = workLogArray.optJSONObject(j);
                                    jsonObject.remove("date");
                                    jsonObject.put("description", "");
                                    jsonObject.put("workLogId", "0");
                                    taskHoursStr.append(jsonObject.optString("durations"));
                                    if (j != workLogArray.length() - 1) {
                                        taskHoursStr.append(",");
                                    }
                                }
                                taskHourStr = taskHoursStr.toString();
                                taskHoursObject.put("taskHoursList", taskHourStr);
                                taskHoursObject.put("taskWorkLogList", workLogArray);
                            } else {
                                // With saved hours, the work log array and the hours string are
                                // taken at the same index as the task, so all three arrays must be
                                // in the same order and of the same length.
                                JSONArray workLogArray = taskHoursArray.optJSONArray(i);
                                taskHourStr = taskHoursStringArray.optString(i);
                                taskHoursObject.put("taskHoursList", taskHourStr);
                                taskHoursObject.put("taskWorkLogList", workLogArray);
                            }
                            String taskNameText = taskHrObj.optString("taskName") ;
                            String taskIdValue = taskHrObj.optString("taskId");
                            JSONObject taskObject = new JSONObject();
                            taskObject.put("taskName", taskNameText);
                            taskObject.put("taskId", taskIdValue);
							if("from_project".equals(createTagName)||"from_another_timesheet".equals(createTagName)) {
								if("N".equals(timeSheetHelper.getIsEditMultiProject())) {
									// For a single-project timesheet the project belongs to the
									// whole timesheet, so it is stored on the row data instead of
									// on each task and no project label is shown.
									if("singleProject".equals(commonUtil.isFromProject(data1))){
                                        String projectNameValue = data1.optString("projectName");
                                        String projectIdValue = data1.optString("projectId");
                                        rowData.put("projectName",projectNameValue);
                                        rowData.put("projectId",projectIdValue);
									}
                                }else{
                                    // When multiple projects are allowed, each task carries its
                                    // own project, which is copied into the task object and shown
                                    // on the row when its id is not empty.
                                    String projectNameValue =taskHrObj.optString("projectName");
                                    String projectIdValue = taskHrObj.optString("projectId");
                                    taskObject.put("projectName", projectNameValue);
                                    taskObject.put("projectId", projectIdValue);
                                    if(projectIdValue!=null && !"".equals(projectIdValue)){
                                        projectName.setText(projectNameValue);
                                        projectName.setVisibility(View.VISIBLE);
                                    }
								}
							}
							String subTotalText;

                            subTotalText = commonUtil.calculateSubTotal(taskHourStr);

                            rowData.put("taskObject", taskObject);
                            rowData.put("hoursObject", taskHoursObject);
                            rowData.put("rowId", randomNum);
                            rowData.put("taskName", taskNameText);
                            rowData.put("subtotal", subTotalText);
                            // Marks the row as built from saved data; rows built by the other
                            // actions leave this key out.
                            rowData.put("type", "populate");

                            taskName.setText(taskNameText);
                            subTotal.setText(subTotalText);
                            deleteAction.setTag(randomNum);
                            taskHourRow.setTag(randomNum + "~" + "container");
                            taskContainer.setTag(rowData.toString());
                            timeSheetTable.addView(taskHourRow);
                            taskContainer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    timeSheetRowPopulation(view, vgPageContainer);
                                }
                            });
                            deleteAction.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    removeTimeSheetRow(view, timeSheetTable, vgPageContainer);
                                }
                            });
                        }
                    }
                    // set total hours.
                    totalHours = Double.parseDouble(data1.optString("totalHours"));
                    total.setText(String.format(Locale.getDefault(),"%.2f",totalHours));
                    return;
                }
            } else if ("template".equals(action)) {
                // "template" rebuilds the whole table from a task list, so existing rows are
                // cleared first and the period is read from the start and end date fields on the
                // page.
                startDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("startDate~container");
                endDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("endDate~container");
                String startDate = null, endDate = null;
                List<String> periodDates = new ArrayList<>();
                JSONArray tasks = new JSONArray(data);
                timeSheetTable.removeAllViews();
                if (startDateContainer != null) {
                    TextView startDateTextView = startDateContainer.findViewById(R.id.tv_value);
                    if (startDateTextView != null) {
                        startDate = startDateTextView.getText().toString().trim();
                    }
                }
                if (endDateContainer != null) {
                    TextView startDateTextView = endDateContainer.findViewById(R.id.tv_value);
                    if (startDateTextView != null) {
                        endDate = startDateTextView.getText().toString().trim();
                    }
                }
                AppCommonUtil commonUtil = new AppCommonUtil(context);
                periodDates = commonUtil.getDateList(periodDates, startDate, endDate, defaultConstants.getUserData().getDateFormat(), "EEE dd MMM");
                if (tasks.length() > 0) {
                    for (int i = 0; i < tasks.length(); i++) {
                        View taskHourRow = LayoutInflater.from(context).inflate(R.layout.time_sheet_task_row, null);
                        String randomNum = "velviza_table_attribute_row" + commonUtil.getRandomNumber();
                        LinearLayout taskContainer = taskHourRow.findViewById(R.id.task_container);
                        TextView taskName = taskHourRow.findViewById(R.id.tv_task_name);
                        TextView subTotal = taskHourRow.findViewById(R.id.tv_sub_total);
                        ImageView deleteAction = taskHourRow.findViewById(R.id.iv_remove);
                        JSONObject rowData = new JSONObject();
                        JSONObject taskData = tasks.optJSONObject(i);
                        JSONObject hoursObject = formHoursObject(periodDates, taskData);
						// Template tasks have a name but no task id, so the task id is stored as
						// null.
						String taskNameValue = taskData.optString("name");
						String taskIdValue = null;
                        JSONObject taskObject = new JSONObject();
                        taskObject.put("taskName", taskNameValue);
                        taskObject.put("taskId", taskIdValue);
						String subTotalValue;
                            subTotalValue = commonUtil.calculateSubTotal(hoursObject.optString("taskHoursList"));
                        rowData.put("taskObject", taskObject);
                        rowData.put("hoursObject", hoursObject);
                        rowData.put("rowId", randomNum);
                        rowData.put("taskName", taskNameValue);
                        rowData.put("subtotal", subTotalValue);
                        // The running total is the sum of the row subtotals; each subtotal must
                        // parse as a number or Double.parseDouble throws.
                        totalHours = totalHours + Double.parseDouble(subTotalValue);
                        taskName.setText(taskNameValue);
                        subTotal.setText(subTotalValue);
                        deleteAction.setTag(randomNum);
                        taskHourRow.setTag(randomNum + "~container");
                        taskContainer.setTag(rowData.toString());
                        timeSheetTable.addView(taskHourRow);
                        taskContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                timeSheetRowPopulation(view, vgPageContainer);
                            }
                        });
                        deleteAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                removeTimeSheetRow(view, timeSheetTable, vgPageContainer);
                            }
                        });
                    }
                }
                // The total and its period tag are set even when the task list is empty, which
                // shows 0.00.
                total.setText(String.format(Locale.getDefault(),"%.2f",totalHours));
                total.setTag(commonUtil.formPeriodsArray(startDate, endDate, defaultConstants.getUserData().getDateFormat()));
            }else if("project".equals(action)){
                // "project" works like "template" but reads task, project and hour fields from
                // each task object and keeps the project on the row data.
                startDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("startDate~container");
                endDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("endDate~container");
                String startDate = null, endDate = null;
                List<String> periodDates = new ArrayList<>();
                JSONArray tasks = new JSONArray(data);
                timeSheetTable.removeAllViews();
                if (startDateContainer != null) {
                    TextView startDateTextView = startDateContainer.findViewById(R.id.tv_value);
                    if (startDateTextView != null) {
                        startDate = startDateTextView.getText().toString().trim();
                    }
                }
                if (endDateContainer != null) {
                    TextView startDateTextView = endDateContainer.findViewById(R.id.tv_value);
                    if (startDateTextView != null) {
                        endDate = startDateTextView.getText().toString().trim();
                    }
                }
                AppCommonUtil commonUtil = new AppCommonUtil(context);
                periodDates = commonUtil.getDateList(periodDates, startDate, endDate, defaultConstants.getUserData().getDateFormat(), "EEE dd MMM");
                if (tasks.length() > 0) {
                    for (int i = 0; i < tasks.length(); i++) {
                        View taskHourRow = LayoutInflater.from(context).inflate(R.layout.time_sheet_task_row, null);
                        String randomNum = "velviza_table_attribute_row" + commonUtil.getRandomNumber();
                        LinearLayout taskContainer = taskHourRow.findViewById(R.id.task_container);
                        TextView taskName = taskHourRow.findViewById(R.id.tv_task_name);
                        TextView subTotal = taskHourRow.findViewById(R.id.tv_sub_total);
                        ImageView deleteAction = taskHourRow.findViewById(R.id.iv_remove);
                        // Same rule as for a newly selected row: deletion is hidden for project
                        // timesheets without multiple projects at creation when deletion is
                        // switched off.
                        if ("from_project".equals(createTagName)) {
                            if ("N".equals(timeSheetHelper.getIsCreateMultiProject())) {
                                if("N".equals(timeSheetHelper.getIsAllowDelete())){
                                    deleteAction.setVisibility(View.GONE);
                                }
                            }
                        }
                        JSONObject rowData = new JSONObject();
                        JSONObject hoursObject;
                        JSONObject taskData = tasks.optJSONObject(i);
                        hoursObject = formHoursObject(periodDates, taskData.optString("taskHours"));
						String taskNameValue = taskData.optString("taskName");
						String taskIdValue = taskData.optString("taskId");
                        String projectNameValue = taskData.optString("projectName");
						String projectIdValue = taskData.optString("projectId");
                        JSONObject taskObject = new JSONObject();
                        taskObject.put("taskName", taskNameValue);
                        taskObject.put("taskId", taskIdValue);
                        String subTotalValue;
                        subTotalValue = commonUtil.calculateSubTotal(hoursObject.optString("taskHoursList"));
                        rowData.put("taskObject", taskObject);
                        rowData.put("hoursObject", hoursObject);
                        rowData.put("rowId", randomNum);
                        rowData.put("taskName", taskNameValue);
                        rowData.put("subtotal", subTotalValue);
                        rowData.put("projectName", projectNameValue);
                        rowData.put("projectId", projectIdValue);
                        totalHours = totalHours + Double.parseDouble(subTotalValue);
                        taskName.setText(taskNameValue);
                        subTotal.setText(subTotalValue);
                        deleteAction.setTag(randomNum);
                        taskHourRow.setTag(randomNum + "~container");
                        taskContainer.setTag(rowData.toString());
                        timeSheetTable.addView(taskHourRow);
                        taskContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                timeSheetRowPopulation(view, vgPageContainer);
                            }
                        });
                        deleteAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                removeTimeSheetRow(view, timeSheetTable, vgPageContainer);
                            }
                        });
                    }
                }
                total.setText(String.format(Locale.getDefault(),"%.2f",totalHours));
                total.setTag(commonUtil.formPeriodsArray(startDate, endDate, defaultConstants.getUserData().getDateFormat()));
            }
        } catch (JSONException e) {
            Log.d("LayoutGeneration::", "populateTimeSheetRow: " + e.getMessage());
        }
    }

    private void removeTimeSheetRow(View view, LinearLayout timeSheetTable, ViewGroup
            vgPageContainer) {
        // The delete icon's tag is the row id; adding "~container" gives the tag of the row to
        // remove.
        LinearLayout taskContainer = timeSheetTable.findViewWithTag(view.getTag() + "~" + "container");
        TextView subTotal = taskContainer.findViewById(R.id.tv_sub_total);
        EditText total = vgPageContainer.findViewById(R.id.et_total);
        // The row's subtotal is subtracted from the current total before the row is removed; both
        // texts must parse as floats, and the result is written without the two-decimal formatting
        // used elsewhere.
        total.setText(String.valueOf(Float.parseFloat(total.getText().toString()) - Float.parseFloat(subTotal.getText().toString())));
        timeSheetTable.removeView(taskContainer);
    }

    private void timeSheetRowPopulation(View view, ViewGroup vgPageContainer) {
        ImageView deleteAction = view.findViewById(R.id.iv_remove);
        LoadTasksHoursView loadTaskHoursView = new LoadTasksHoursView();
        String startDate = null, endDate = null;
        LinearLayout startDateContainer;
        startDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("startDate~container");
        if (startDateContainer != null) {
            TextView startDateTextView = startDateContainer.findViewById(R.id.tv_value);
            if (startDateTextView != null) {
                startDate = startDateTextView.getText().toString().trim();
            }
        }
        LinearLayout endDateContainer;
        endDateContainer = (LinearLayout) ObjectCreate.pageContainer.findViewWithTag("endDate~container");
        if (endDateContainer != null) {
            TextView endDateTextView = endDateContainer.findViewById(R.id.tv_value);
            if (endDateTextView != null) {
                endDate = endDateTextView.getText().toString().trim();
            }
        }
        ViewGroup customerNameContainer = (ViewGroup) ObjectCreate.pageContainer.findViewWithTag("customerName~container");
        String customerId = "";
        if (customerNameContainer != null) {
            TextView customerName = customerNameContainer.findViewById(R.id.tv_value);
            if (customerName != null) {
                try {
                    // A missing or wrongly typed customer tag is ignored and leaves the customer
                    // id empty, so no customer id is passed on.
                    DropDown customerDropDown = (DropDown) customerName.getTag();
                    customerId = customerDropDown.getId();
                } catch (Exception e) {

                }
            }
        }
        // For copied timesheets the task hours screen is set up further down with a source value
        // that depends on the project settings.
        if(!"from_another_timesheet".equals(createTagName)){
            loadTaskHoursView.initTaskHour(this, vgPageContainer,"Edit",createTagName,ObjectCreate.pageContainer);
        }
        Bundle b = new Bundle();
        b.putString("startDate", startDate);
        b.putString("endDate", endDate);
        // The row id and row JSON are read from the tags set when the row was built, so a tapped
        // container without them would fail here.
        b.putString("rowId", deleteAction.getTag().toString());
        b.putString("data", view.getTag().toString());
		if(!"".equals(customerId)){
			b.putString("customerId",customerId);
		}
		if("from_project".equals(createTagName)){
			String isMultiProject = "N";
			// Whether multiple projects are allowed depends on whether the form is creating or
			// editing; any other value keeps "N".
			if("Create".equals(optionIsFrom)){
				isMultiProject = timeSheetHelper.getIsCreateMultiProject();
			}else if("Edit".equals(optionIsFrom)){
				isMultiProject = timeSheetHelper.getIsEditMultiProject();
			}
			b.putString("isMultiProject",isMultiProject);
		}else if("from_another_timesheet".equals(createTagName)){
		    String multiProject = timeSheetHelper.getIsEditMultiProject();
		    String fromValue = "from_another_timesheet";
		    // A copied timesheet is treated as a project timesheet only if it allows multiple
		    // projects on edit, or is a single-project timesheet; otherwise it keeps its own
		    // source value and no multi-project flag is passed.
		    if("N".equals(multiProject)){
		        String fromProject = commonUtil.isFromProject(timeSheetHelper.getIndexObject());
		        if("singleProject".equals(fromProject)){
		            fromValue = "from_project";
                    b.putString("isMultiProject", multiProject);
                }

            }else{
                fromValue = "from_project";
                b.putString("isMultiProject", multiProject);
            }
            loadTaskHoursView.initTaskHour(this, vgPageContainer,"Edit",fromValue,ObjectCreate.pageContainer);
        }
        loadTaskHoursView.setArguments(b);
        // The context is cast to VelvizaHomePage to switch fragments, so this class only works
        // when created with that activity.
        VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
		AppCommonUtil.hideSoftKeyboard(context, view);
        velvizaHomePage.switchFragment(loadTaskHoursView, "populateTask");
    }

    /**
     * Builds one work log entry per period day from the task's values keyed by three-letter
     * weekday names, and a comma-joined hours string in the same order. For example, with Mon 4
     * and Tue 2 over those two days the string is "4,2".
     */
    private JSONObject formHoursObject(List<String> periodDates, JSONObject taskData) {
        JSONObject hourObject = new JSONObject();
        JSONArray hoursArray = new JSONArray();
        StringBuilder durations = new StringBuilder();
        JSONObject trackHoursObj;
        try {
            for (int i = 0; i < periodDates.size(); i++) {
                // Each period label is in "EEE dd MMM" form, so its first three characters are the
                // weekday key; a shorter label would throw.
                String dayName = periodDates.get(i).substring(0, 3);
                // A weekday missing from the task data gives an empty duration, which still keeps
                // its place between the commas.
                durations.append(taskData.optString(dayName));
                trackHoursObj = new JSONObject();
                trackHoursObj.put("durations", taskData.optString(dayName));
                trackHoursObj.put("workLogId", "0");
                trackHoursObj.put("description", "");
                hoursArray.put(trackHoursObj);
                if (i != periodDates.size() - 1) {
                    durations.append(",");
                }
            }
            hourObject.put("taskHoursList", durations.toString());
            hourObject.put("taskWorkLogList", hoursArray);
        } catch (JSONException e) {
            Log.d("LoadTasksHoursView", "retrieveDateAndHours: "+e.getMessage());
        }

        return hourObject;
    }

}
