/*
 * Drives the timesheet form on top of ObjectCreate. It fills a new, duplicated, edited or
 * advanced-search layout, keeps the dates, period label and task table in step, and sends create
 * and update requests. Every field is found in the shared pageContainer through a tag of the form
 * fieldName~container. initObjectCreate sets up the helper, util and constants before the base
 * class renders, so the filling methods can use them. Touch flags gate the text watchers, so only
 * user edits recompute dates and clear the task table. onHttpResponse dispatches on the request
 * tag, and objectRefId carries the new id from a create-and-submit response to the later submit.
 */
package com.velviza.timesheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.UserData;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.SalesRep;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1> TimeSheetsCreate </h1>
 * The TimeSheetsCreate is sub class of ObjectCreate. This{@code TimeSheetsCreate}
 * class is responsible for performing various functions while creating a
 * time sheet object and editing time sheet object data.
 */

public class TimeSheetsCreate extends ObjectCreate {

    /**
     * Approver input of the current layout. setDefaultData and setDuplicateOrConvertData look it
     * up again each time they fill a layout, and onObjectSelect writes a picked customer or
     * project into it. It stays null until one of those two methods has run on a layout with an
     * approver container.
     */
    private EditText etApproverName;
    /**
     * Helper that supplies the create and edit multi-project flags, the enabled statuses and the
     * index object read by this class. initObjectCreate creates it and registers it with the base
     * class. setDuplicateOrConvertData creates a fresh one for its own reads.
     */
    private TimeSheetsHelper renderHelper;
    /**
     * Location container of the layout most recently filled. onHttpResponse looks up its own copy
     * rather than reading this field.
     */
    private ViewGroup vgEmployeeLocation;
    /**
     * Shared instance holding the period type and code, the default dates, the range text, the
     * default approver, the template list and the enabled period and status lists used while
     * filling the form.
     */
    private TimeSheetsConstants timeSheetsConstants;
    /**
     * Last start and end dates read from the date fields by the text watchers, or set by
     * setEndDateBasedOnStartDate. resetTableView joins them into the period label, so while both
     * are still at their initial empty values the label would read " - ".
     */
    private String startDate = "", endDate = "";
    /**
     * Each flag is raised by a touch listener and cleared by the matching text watcher. Because of
     * this, programmatic setText calls for defaults, duplicates and predefined periods pass
     * through the watchers without recomputing dates or clearing the task table.
     */
    private boolean isStartDateTouch = false, isEndDateTouch = false, isPredefinedTouch = false;
    /**
     * Id of the timesheet created by a createandSubmit request. It is stored when that response
     * arrives and read again when the getTimeseheetSubmitData response is handled.
     */
    private long objectRefId;

    /**
     * The function is used to initialize the TimeSheetsCreate elements.
     *
     * @param context - to get the context of the activity.
     * @param fragmentManager - The instance of FragmentManager to handle fragment.
     * @param bundle - The bundle data of the object.
     */

    @Override
    public void initObjectCreate(Context context, FragmentManager fragmentManager, Bundle bundle) {
        // The helper, tag name, util and constants are all assigned before the base call below, so
        // they already exist when the layout-filling methods run.
        renderHelper = new TimeSheetsHelper(context);
        setRenderHelper(renderHelper);
        // Overwrites any objectId the caller put in the bundle, so the base class receives the
        // timesheet object id.
        bundle.putLong("objectId", AppConstants.OBJECT_TIMESHEETS);
        // tagName selects the create mode that is checked throughout this class: from_project,
        // from_another_timesheet, from_timesheet_template or New_Timesheet. It is null when the
        // bundle has no such key.
        tagName = bundle.getString("tagName", null);
        commonUtil = new AppCommonUtil(context);
        timeSheetsConstants = TimeSheetsConstants.getTimeSheetConstantsInstance();
        super.initObjectCreate(context, fragmentManager, bundle);
    }

    /**
     * This function is used to set duplicate data for timesheet in the
     * create layout.
     *  @return - Return the created layout.
     */

    @Override
    public ViewGroup setDuplicateOrConvertData() {
        // A new helper for this context. The edit multi-project flag and the enabled statuses
        // below are read from this instance.
        renderHelper = new TimeSheetsHelper(context);
        JSONObject indexObject = getIndexObject();
        // Without an index object there is nothing to copy. The method returns null, and the base
        // method is not called.
        if (indexObject == null) {
            return null;
        }
        // The base class builds and fills the layout first. Every step below only adjusts
        // visibility, text colour, tags and values on top of that, and all of it is skipped when
        // the base returns null.
        ViewGroup pageContainer = super.setDuplicateOrConvertData();
        if (pageContainer != null) {
            // Each container may be null when the layout lacks that field, so each one is checked
            // for null before use.
            ViewGroup vgFromProjectName = (ViewGroup) pageContainer.findViewWithTag("projectName~container");
            ViewGroup vgEmployeeNumber = (ViewGroup) pageContainer.findViewWithTag("employeeNumber~container");
            ViewGroup vgStartDate = (ViewGroup) pageContainer.findViewWithTag("startDate~container");
            vgEmployeeLocation = (ViewGroup) pageContainer.findViewWithTag("location~container");
            ViewGroup vgEmployeeName = (ViewGroup) pageContainer.findViewWithTag("employeeName~container");
            ViewGroup vgEndSate = (ViewGroup) pageContainer.findViewWithTag("endDate~container");
            ViewGroup vgStatusName = (ViewGroup) pageContainer.findViewWithTag("statusName~container");
            ViewGroup vgCustomer = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
            ViewGroup vgTimeRange = (ViewGroup) pageContainer.findViewWithTag("period~container");
            ViewGroup vgApprover = (ViewGroup) pageContainer.findViewWithTag("approverName~container");
            ViewGroup vgTimesheetTemplate = (ViewGroup) pageContainer.findViewWithTag("templateName~container");
            if (vgApprover != null) {
                // Kept in the field so that onObjectSelect can fill the approver after a later
                // pick.
                etApproverName = (EditText) vgApprover.findViewById(R.id.et_value);
            }
            ViewGroup vgPreDefinedPeriod = (ViewGroup) pageContainer.findViewWithTag("predefinedPeriod~container");
            if (vgPreDefinedPeriod != null) {
                // The predefined period picker starts hidden. It is shown again only in the
                // from_another_timesheet branch, when the period type is PRE-DEFINED.
                vgPreDefinedPeriod.setVisibility(View.GONE);
            }
            // The project field stays hidden unless three things hold: the copy comes from a
            // project or another timesheet, the edit multi-project flag is N, and isFromProject
            // does not report noProject. In that case it is shown and filled with the source
            // projectName and projectId.
            if (vgFromProjectName != null) {
                vgFromProjectName.setVisibility(View.GONE);
                if ((("from_project".equals(tagName)) || ("from_another_timesheet".equals(tagName))) &&  
                        ("N".equals(renderHelper.getIsEditMultiProject())) && !"noProject".equals(commonUtil.isFromProject(indexObject))) {
                    vgFromProjectName.setVisibility(View.VISIBLE);
                    DataPopulation.updateSearchSelectValue(vgFromProjectName,  indexObject.optString("projectName"), 
                            indexObject.optString("projectId"), null);
                }
            }
            if (vgTimesheetTemplate != null) {
                // Template selection is hidden for duplicates and edits. Only setDefaultData fills
                // it, and only for the from_timesheet_template mode.
                vgTimesheetTemplate.setVisibility(View.GONE);
            }
            if (vgEmployeeNumber != null) {
                EditText etEmployeeNumber = (EditText) vgEmployeeNumber.findViewById(R.id.et_value);
                if (etEmployeeNumber != null) {
                    etEmployeeNumber.setTextColor(Color.BLACK);
                }
            }
            if (vgEmployeeName != null) {
                EditText etEmployeeName = (EditText) vgEmployeeName.findViewById(R.id.et_value);
                String employeeName = indexObject.optString("employeeName");
                String employeeId = indexObject.optString("employeeId");
                if (etEmployeeName != null) {
                    if (employeeName != null) {
                        etEmployeeName.setText(employeeName);
                    }  
                    // The employee reference is kept in the tag as employeeId||objectId. The
                    // approver and customer references in this class use the same id||type layout.
                    etEmployeeName.setTag(employeeId + "||" + AppConstants.OBJECT_EMPLOYEE);
                    etEmployeeName.setTextColor(Color.BLACK);
                }
            }
            if (vgEmployeeLocation != null) {
                EditText etLocation = (EditText) vgEmployeeLocation.findViewById(R.id.et_value);
                String location = indexObject.optString("location", "");
                if (etLocation != null) {
                    if (location != null) {
                        etLocation.setText(location);
                        // The location is written as both text and hint, so the hint still shows
                        // it if the text is cleared.
                        etLocation.setHint(location);
                    }
                    etLocation.setTextColor(Color.BLACK);
                }
            }
            if (vgTimeRange != null) {
                EditText etTimeSheetPeriodName = (EditText) vgTimeRange.findViewById(R.id.et_value);
                if (etTimeSheetPeriodName != null) {
                     etTimeSheetPeriodName.setTextColor(Color.BLACK);
                }
            }
            if (vgApprover != null) {
                EditText etApproverName = (EditText) vgApprover.findViewById(R.id.et_value);
                // The approver reference is copied only when both the approver object id and the
                // ref id are non-empty. The tag is written as refId||objectId, so it keeps the
                // object type stored on the source record.
                String approvedByObjectId = indexObject.optString("approvedByObjectId");
                String approvedByObjectRefId = indexObject.optString("approvedByObjectRefId");
                if (etApproverName != null) {
                    etApproverName.setTextColor(Color.BLACK);
                        if ((approvedByObjectId != null && !"".equals(approvedByObjectId)) 
                                && (approvedByObjectRefId != null && !"".equals(approvedByObjectRefId))) {
                            etApproverName.setTag(approvedByObjectRefId + "||" + approvedByObjectId);
                        }  
                }
            }
            if (vgStatusName != null) {
                // Status is hidden for duplicates. The Edit branch below shows it again, locked.
                vgStatusName.setVisibility(View.GONE);
            }
            if (vgCustomer != null) {
                String customerName = indexObject.optString("customerName");
                String customerId = indexObject.optString("customerId");
                // The customer is copied only when its name has non-blank text. A name made only
                // of spaces leaves the field as the base class set it.
                if (customerName != null && !"".equals(customerName.trim())) {
                    DataPopulation.updateSearchSelectValue(vgCustomer,  customerName, customerId, null);
                }
            }
            // In Edit mode the start date, end date, customer and project become fixed. Their
            // value views are disabled and their remove icons are hidden.
            if ("Edit".equals(actionType)) {
                if (vgStartDate != null) {
                    TextView etStartDate = (TextView) vgStartDate.findViewById(R.id.tv_value);
                    etStartDate.setEnabled(false);
                }
                if (vgEndSate != null) {
                    TextView tvEndDate = (TextView) vgEndSate.findViewById(R.id.tv_value);
                    tvEndDate.setEnabled(false);
                }
                if (vgCustomer != null) {
                    ViewGroup rlValueContainer = (ViewGroup) vgCustomer.findViewById(R.id.rl_value_container);
                    TextView tvValue = (TextView) rlValueContainer.findViewById(R.id.tv_value);
                    ImageView ivRemove = (ImageView) rlValueContainer.findViewById(R.id.iv_remove);
                    ivRemove.setVisibility(View.GONE);
                    // The customer container is disabled, while the project container below is
                    // only made unclickable. In both cases the value text and the remove icon are
                    // disabled as well.
                    rlValueContainer.setEnabled(false);
                    tvValue.setEnabled(false);
                    ivRemove.setEnabled(false);
                }
                if (vgFromProjectName != null) {
                    ViewGroup rlValueContainer = (ViewGroup) vgFromProjectName.findViewById(R.id.rl_value_container);
                    TextView tvValue = (TextView) rlValueContainer.findViewById(R.id.tv_value);
                    ImageView ivRemove = (ImageView) rlValueContainer.findViewById(R.id.iv_remove);
                    ivRemove.setVisibility(View.GONE);
                    rlValueContainer.setClickable(false);
                    tvValue.setEnabled(false);
                    ivRemove.setEnabled(false);
                }
                if (vgStatusName != null) {
                    vgStatusName.setVisibility(View.VISIBLE);
                    String statusId = indexObject.optString("statusId");
                    String statusName = indexObject.optString("statusName");
                    // getUpdatedSetting matches the stored status id and name against the enabled
                    // status list. If it returns null, the raw statusId is used as the selection.
                    // In both cases the select is filled from the enabled statuses and then
                    // locked.
                    String enabled = commonUtil.getUpdatedSetting(statusId, statusName, renderHelper.getStatusesEnabled());
                    if (enabled != null) {
                        DataPopulation.populateSelectField(vgStatusName, renderHelper.getStatusesEnabled(), enabled, false);
                    } else {
                        DataPopulation.populateSelectField(vgStatusName, renderHelper.getStatusesEnabled(), statusId, false);
                    }
                    ViewGroup rlValueContainer = (ViewGroup) vgStatusName.findViewById(R.id.rl_value_container);
                    TextView tvValue = (TextView) rlValueContainer.findViewById(R.id.tv_value);
                    ImageView ivRemove = (ImageView) rlValueContainer.findViewById(R.id.iv_remove);
                    View vMandatory = vgStatusName.findViewById(R.id.view_mandatory);
                    // The mandatory marker is hidden, because the status cannot be changed on this
                    // screen.
                    vMandatory.setVisibility(View.GONE);
                    ivRemove.setVisibility(View.GONE);
                    rlValueContainer.setClickable(false);
                    tvValue.setEnabled(false);
                    ivRemove.setEnabled(false);
                }
            } else {
                // Outside Edit mode, only copies from another timesheet get extra handling here.
                // Other duplicate or convert modes keep the values the base class filled.
                if ("from_another_timesheet".equals(tagName)) {
                    // Copies the source end date unless the layout is an advanced search form.
                    if (vgEndSate != null && !"AdvancedSearch".equals(actionType)) {
                        TextView tvEndDate = (TextView) vgEndSate.findViewById(R.id.tv_value);
                        String endDate = indexObject.optString("endDate");
                        if (endDate != null) {
                            tvEndDate.setText(endDate);
                        }
                        // For a STANDARD period other than code 4 or MANUAL,
                        // setEndDateBasedOnStartDate derives the end date from the start date, so
                        // the end date field is hidden. For example, period code 1 keeps it
                        // hidden, while MANUAL leaves it visible and editable.
                        if ("STANDARD".equals(timeSheetsConstants.getPeriodType()) 
                                && !"4".equals(timeSheetsConstants.getTimeSheetPeriod()) 
                                && !"MANUAL".equals(timeSheetsConstants.getTimeSheetPeriod())) {
                            vgEndSate.setVisibility(View.GONE);
                        }
                    }
                    if (vgTimeRange != null) {
                        EditText etTimeSheetPeriodName = (EditText) vgTimeRange.findViewById(R.id.et_value);
                        if (etTimeSheetPeriodName != null) {
                             // The period label is copied unchanged from the source. A later date
                             // change made by the user rewrites it through resetTableView or
                             // setPeriod.
                             String periodName = indexObject.optString("period");
                             if (periodName != null) {
                                 etTimeSheetPeriodName.setText(periodName);
                             }
                             etTimeSheetPeriodName.setTextColor(Color.BLACK);
                        }
                    }
                    // For PRE-DEFINED periods the dates come from an entry of the enabled period
                    // list. Both date fields are hidden, and the picker is filled and given its
                    // default value.
                    if ("PRE-DEFINED".equals(timeSheetsConstants.getPeriodType())) {
                        if (vgStartDate != null) {
                            vgStartDate.setVisibility(View.GONE);
                        }
                        if (vgEndSate != null) {
                            vgEndSate.setVisibility(View.GONE);
                        }
                        if (vgPreDefinedPeriod != null) {
                            vgPreDefinedPeriod.setVisibility(View.VISIBLE);
                            List<DropDown> listPreDefinedPeriod = timeSheetsConstants.getTimeSheetPeriodsListEnabled();
                            AppCommonUtil.updateSelectListValues(vgPreDefinedPeriod,  listPreDefinedPeriod);
                            commonUtil.setDefaultValueToSelectField(vgPreDefinedPeriod,  listPreDefinedPeriod);
                        }
                    }
                }
            }
        }
        // Null when the base method returned null.
        return  pageContainer;
    }

    /**
     * This function is used to getAdvanced search data to get the 
     * objectlist based on the search criteria's.
     *  @return - Return the search criteria data object.
     */

    @Override
    public ConnectionList getAdvancedSearchParams() {
        // Reads the filled search form. The date, hours and follow-up values are copied out first,
        // because those keys are removed from the JSON below and sent as separate parameters.
        JSONObject advancedSearchData = retrieveData("AdvancedSearch");
        if (advancedSearchData != null) {
            JSONObject jsonObject = advancedSearchData.optJSONObject("data");
            // optString returns an empty string for a missing key, so an unset bound is sent as an
            // empty parameter rather than left out.
            String startDateFrom = jsonObject.optString("startDate");
            String startDateTo = jsonObject.optString("startDateTo");
            String endDateFrom = jsonObject.optString("endDate");
            String endDateTo = jsonObject.optString("endDateTo");
            String followUpDateFrom = jsonObject.optString("followUpDate");
            String followUpDateTo = jsonObject.optString("followUpDateTo");
            String statusId = jsonObject.optString("statusId");
            String totalHoursStrFrom = jsonObject.optString("totalHoursStrFrom");
            String totalHoursStrTo =  jsonObject.optString("totalHoursStrTo");
            JSONArray statusIdArray = new JSONArray();
            try {
                // A single selected status is wrapped in a statusIds array, and with no status an
                // empty array is sent. For example, statusId 5 becomes statusIds ["5"].
                if (statusId != null && !"".equals(statusId)) {
                    statusIdArray.put(statusId);
                    jsonObject.put("statusIds", statusIdArray);
                } else {
                    jsonObject.put("statusIds", new JSONArray());
                }
                // The range, status, phone, email and follow-up keys are stripped, so
                // advSearchData carries only the remaining criteria. The ranges travel as their
                // own name/value pairs below.
                jsonObject.remove("startDate");
                jsonObject.remove("startDateTo");
                jsonObject.remove("endDate");
                jsonObject.remove("endDateTo");
                jsonObject.remove("statusId");
                jsonObject.remove("phoneNumbers");
                jsonObject.remove("emailAddresses");
                jsonObject.remove("isFollowupCompleted");
                jsonObject.remove("followUpDate");
                jsonObject.remove("followUpDateTo");
                jsonObject.remove("totalHoursStrFrom");
                jsonObject.remove("totalHoursStrTo");
            } catch (JSONException jsonException) {
                // A JSON error is only logged. The search still goes ahead with whatever changes
                // were made before the error.
                Log.d("TimeSheetsCreate", "getAdvancedSearchParams: " + jsonException.getMessage());
            }
            // Returns null, and no search runs, when a filled from/to date pair fails validation.
            // The same happens when no advanced search data was retrieved.
            if (compareDataForInvalidSearch()) {
                ConnectionList connectionList = new ConnectionList();
                connectionList.add(new VelvizaNameValuePair("startDateFrom", startDateFrom));
                connectionList.add(new VelvizaNameValuePair("startDateTo", startDateTo));
                connectionList.add(new VelvizaNameValuePair("endDateFrom", endDateFrom));
                connectionList.add(new VelvizaNameValuePair("endDateTo", endDateTo));
                connectionList.add(new VelvizaNameValuePair("totalHoursFrom", totalHoursStrFrom));
                connectionList.add(new VelvizaNameValuePair("totalHoursTo", totalHoursStrTo));
                connectionList.add(new VelvizaNameValuePair("followUpDateFrom", followUpDateFrom));
                connectionList.add(new VelvizaNameValuePair("followUpDateTo", followUpDateTo));
                // The stripped criteria JSON, sent as a string.
                connectionList.add(new VelvizaNameValuePair("advSearchData", jsonObject.toString()));
                return connectionList;
            }
        }
        return null;
    }

    /**
     * This function is used to set default data for timesheet in the create layout.
     *
     * @param isRenderFromIndexOrDetail - If true, loads the employee details and applies
     *        the pre-defined period when that period type is configured.
     *  @return - Return the default data create layout.
     */

    @Override
    public ViewGroup setDefaultData(boolean isRenderFromIndexOrDetail) {
        // The base class builds the empty layout. The rest either fills it with the logged-in
        // employee, the default dates, the period and the approver, or reshapes it into a search
        // form.
        ViewGroup pageContainer = super.setDefaultData(isRenderFromIndexOrDetail);
        if (pageContainer != null) {
            ViewGroup vgFromProjectName = (ViewGroup) pageContainer.findViewWithTag("projectName~container");
            ViewGroup vgEmployeeNumber = (ViewGroup) pageContainer.findViewWithTag("employeeNumber~container");
            vgEmployeeLocation = (ViewGroup) pageContainer.findViewWithTag("location~container");
            ViewGroup vgEmployeeName = (ViewGroup) pageContainer.findViewWithTag("employeeName~container");
            ViewGroup vgStartDate = (ViewGroup) pageContainer.findViewWithTag("startDate~container");
            ViewGroup vgEndSate = (ViewGroup) pageContainer.findViewWithTag("endDate~container");
            ViewGroup vgTimeSheetPeriodName = (ViewGroup) pageContainer.findViewWithTag("period~container");
            ViewGroup vgPreDefinedPeriod = (ViewGroup) pageContainer.findViewWithTag("predefinedPeriod~container");
            ViewGroup vgFollowpDescription = (ViewGroup) pageContainer.findViewWithTag("followUpDescription~container");
            ViewGroup vgApprover = (ViewGroup) pageContainer.findViewWithTag("approverName~container");
            ViewGroup vgStatusName = (ViewGroup) pageContainer.findViewWithTag("statusName~container");
            ViewGroup vgTotalHour = (ViewGroup) pageContainer.findViewWithTag("totalHoursStr~container");
            ViewGroup vgTimesheetTemplate = (ViewGroup) pageContainer.findViewWithTag("templateName~container");
            if (vgApprover != null) {
                etApproverName = (EditText) vgApprover.findViewById(R.id.et_value);
            }
            // Predefined period, status and total hours start hidden. Advanced search shows status
            // and total hours again, and the PRE-DEFINED branch shows the period picker.
            if (vgPreDefinedPeriod != null) {
                vgPreDefinedPeriod.setVisibility(View.GONE);
            }
            if (vgStatusName != null) {
                vgStatusName.setVisibility(View.GONE);
            }
            if (vgTotalHour != null) {
                vgTotalHour.setVisibility(View.GONE);
            }
            // Project is hidden outside advanced search and shown again only for from_project when
            // the create multi-project flag is N. In advanced search it stays visible as a filter.
            if (vgFromProjectName != null && !("AdvancedSearch".equals(actionType))) {
                vgFromProjectName.setVisibility(View.GONE);
            }
            if (vgFromProjectName != null && (("from_project".equals(tagName)) && 
                    ("N".equals(renderHelper.getIsCreateMultiProject())))) {
                vgFromProjectName.setVisibility(View.VISIBLE);
            }
            // Employee number and name are prefilled except in advanced search, where they stay
            // empty so they can act as filters.
            if (vgEmployeeNumber != null && !("AdvancedSearch".equals(actionType))) {
                EditText etEmployeeNumber = (EditText) vgEmployeeNumber.findViewById(R.id.et_value);
                if (etEmployeeNumber != null) {
                    etEmployeeNumber.setText(timeSheetsConstants.getEmployeeNumber());
                    etEmployeeNumber.setTextColor(Color.BLACK);
                }  
            }
            if (vgEmployeeName != null && !("AdvancedSearch".equals(actionType))) {
                EditText etEmployeeName = (EditText) vgEmployeeName.findViewById(R.id.et_value);
                if (etEmployeeName != null) {
                    etEmployeeName.setText(defaultConstants.getUserData().getEmployeeName());
                    // Same employeeId||objectId tag layout used for employee references throughout
                    // this class.
                    etEmployeeName.setTag(defaultConstants.getUserData().getEmployeeId() + "||"
                            + AppConstants.OBJECT_EMPLOYEE);
                    etEmployeeName.setTextColor(Color.BLACK);
                }
            }
            // The approver tag defaults to the logged-in employee. The text is set further down,
            // and the getEmployeeByEmployeeId response can later replace both with the manager.
            etApproverName.setTag(defaultConstants.getUserData().getEmployeeId() + "||"
                    + AppConstants.OBJECT_EMPLOYEE);
            if (vgStartDate != null && !("AdvancedSearch".equals(actionType))) {
                TextView tvStartDateValue = (TextView) vgStartDate.findViewById(R.id.tv_value);
                // Both dates come preformatted from the timesheet constants. They are left empty
                // in advanced search.
                tvStartDateValue.setText(timeSheetsConstants.getStartDate());
            }
            if (vgEndSate != null && !("AdvancedSearch".equals(actionType))) {
                TextView tvEndDateValue = (TextView) vgEndSate.findViewById(R.id.tv_value);
                tvEndDateValue.setText(timeSheetsConstants.getEndDate());
                // Same rule as for duplicates: a STANDARD period other than 4 or MANUAL computes
                // its end date, so the end date field is hidden.
                if ("STANDARD".equals(timeSheetsConstants.getPeriodType()) 
                        && !"4".equals(timeSheetsConstants.getTimeSheetPeriod()) 
                        && !"MANUAL".equals(timeSheetsConstants.getTimeSheetPeriod())) {
                    vgEndSate.setVisibility(View.GONE);
                }
            }
            if (vgTimeSheetPeriodName != null) {
                EditText etTimeSheetPeriodName = (EditText) vgTimeSheetPeriodName.findViewById(R.id.et_value);
                if (etTimeSheetPeriodName != null) {
                    // The period label starts as the range text held by the timesheet constants.
                    etTimeSheetPeriodName.setText(timeSheetsConstants.getTimesheetRange());
                    etTimeSheetPeriodName.setTextColor(Color.BLACK);
                }
            }
            if (etApproverName != null) {
                // Default approver name from the constants. Its tag was set above.
                etApproverName.setText(timeSheetsConstants.getDefaultApprover());
                etApproverName.setTextColor(Color.BLACK);
            }
            if (vgTimesheetTemplate != null) {
                // The template list is filled only when creating from a template. Otherwise the
                // template field is hidden.
                if ("from_timesheet_template".equals(tagName)) {
                    AppCommonUtil.updateSelectListValues(vgTimesheetTemplate,  timeSheetsConstants.getTimeSheetTemplate());
                } else {
                    vgTimesheetTemplate.setVisibility(View.GONE);
                } 
            }
            // Turns the form into filters. Approver, location and period are hidden; status and
            // total hours are shown; employee number and follow-up description are made editable;
            // and project and employee are wired to open pickers.
            if ("AdvancedSearch".equals(actionType)) {
                vgApprover.setVisibility(View.GONE);
                if (vgEmployeeLocation != null) {
                    vgEmployeeLocation.setVisibility(View.GONE);
                }
                if (vgTimeSheetPeriodName != null) {
                    vgTimeSheetPeriodName.setVisibility(View.GONE);
                }
                if (vgStatusName != null) {
                    vgStatusName.setVisibility(View.VISIBLE);
                    AppCommonUtil.updateSelectListValues(vgStatusName,  timeSheetsConstants.getStatusesEnabled());
                }
                if (vgTotalHour != null) {
                    vgTotalHour.setVisibility(View.VISIBLE);
                }
                if (vgEmployeeNumber != null) {
                    EditText etEmployeeNumber = (EditText) vgEmployeeNumber.findViewById(R.id.et_value);
                    if (etEmployeeNumber != null) {
                        etEmployeeNumber.setEnabled(true);
                    }
                }
                if (vgFollowpDescription != null) {
                    EditText etFollowpDescription = (EditText) vgFollowpDescription.findViewById(R.id.et_value);
                    if (etFollowpDescription != null) {
                        etFollowpDescription.setEnabled(true);
                    }
                }
                if (vgFromProjectName != null) {
                    // Tapping the project field opens a search-select screen titled Select
                    // Project. That title is also the tag onObjectSelect switches on to fill
                    // projectName. Without a connection, only a confirmation is shown.
                    vgFromProjectName.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View view) {
                            // Each tap creates a new util and replaces the shared commonUtil with
                            // it.
                            commonUtil = new AppCommonUtil(context);
                            if (commonUtil.isConnectingToInternet()) {
                                CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                                String title = "Select Project";
                                String objectNameTitle = title;
                                boolean isAllowCreate = false;
                                // Creating a new project from the picker is allowed only when the
                                // action type at tap time is not AdvancedSearch.
                                if (!("AdvancedSearch".equals(actionType))) {
                                    isAllowCreate = true;
                                }
                                commonSearchSelect.initCommonSearchSelect(TimeSheetsCreate.this, objectNameTitle, 
                                        isAllowCreate, pageContainer);
                                Bundle bundle = new Bundle();
                                // The context must be the home page activity class, which switches
                                // fragments. The fragment tag is the timesheet object id followed
                                // by _CommonSearchSelect.
                                VelvizaHomePage fragmentActivity = (VelvizaHomePage) context;
                                AppCommonUtil.hideSoftKeyboard(context, view);
                                bundle.putString("analytics_screenName", "");
                                commonSearchSelect.setArguments(bundle);
                                fragmentActivity.switchFragment(commonSearchSelect, AppConstants.OBJECT_TIMESHEETS + "_CommonSearchSelect");
                            } else {
                                commonUtil.showConfirmation(view);
                            }
                        }
                    });
                }
                if (vgEmployeeName != null) {
                    // Tapping the employee field opens the SalesRep list titled Created By.
                    // onObjectSelect matches that title and fills employeeName.
                    vgEmployeeName.setOnClickListener(new View.OnClickListener() {
                        
                        @Override
                        public void onClick(View view) {
                            if (commonUtil.isConnectingToInternet()) {
                                String title = "Created By";
                                Fragment fragment = new SalesRep(TimeSheetsCreate.this, title);
                                Bundle bundle = new Bundle();
                                VelvizaHomePage fragmentActivity = (VelvizaHomePage) context;
                                AppCommonUtil.hideSoftKeyboard(context, view);
                                bundle.putString("analytics_screenName", "");
                                fragment.setArguments(bundle);
                                fragmentActivity.switchFragment(fragment, String.valueOf(objectId) + "_SalesRep");
                            } else {
                                // When offline, the container is made unclickable before the
                                // confirmation appears, so further taps no longer reach this
                                // listener.
                                view.setClickable(false);
                                commonUtil.showConfirmation(view);
                            }
                        }
                    });
                }
            }
            // Runs only when rendering from an index or detail screen. It requests the employee
            // record, whose response fills location, number, name and approver, and it applies a
            // PRE-DEFINED period.
            if (isRenderFromIndexOrDetail) {
                 getEmployeeByEmployeeId(context, tagName);
                 if ("PRE-DEFINED".equals(timeSheetsConstants.getPeriodType()) 
                         && vgPreDefinedPeriod != null) {
                     vgPreDefinedPeriod.setVisibility(View.VISIBLE);
                     // The first enabled period sets the initial dates: its type is the start and
                     // its type code is the end, as setStartEndDate expects. With a null or empty
                     // list, the dates keep their default values.
                     List<DropDown> listPreDefinedPeriod = timeSheetsConstants.getTimeSheetPeriodsListEnabled();
                     if (vgStartDate != null) {
                         vgStartDate.setVisibility(View.GONE);
                     }
                     if (vgEndSate != null) {
                         vgEndSate.setVisibility(View.GONE);
                     }
                     if (vgPreDefinedPeriod != null) {
                     AppCommonUtil.updateSelectListValues(vgPreDefinedPeriod,  listPreDefinedPeriod);
                     commonUtil.setDefaultValueToSelectField(vgPreDefinedPeriod,  listPreDefinedPeriod);
                     if ((listPreDefinedPeriod != null) && (listPreDefinedPeriod.size() > 0)) {
                         DropDown dropDown = listPreDefinedPeriod.get(0);
                         if (dropDown != null) {
                             // setStartEndDate converts server-format values to the user date
                             // format, then writes the fields and the period label.
                             setStartEndDate(dropDown.getType(), dropDown.getTypeCode());
                         } 
                     }
                 }  
                }
            }
            // When creating from a project, the layout generator fills the project details from
            // indexData, and the project field is shown even if it was hidden above.
            if ("TimeSheetFromProject".equals(actionType)) {
                layoutGeneration.populateProjectDetails(indexData);
                if (vgFromProjectName != null) {
                    vgFromProjectName.setVisibility(View.VISIBLE);
                }
            }
        }
        Bundle createBundle = getArguments();
        // When the arguments carry both a dependent object ref id and name, the reference data is
        // applied and the customer name is filled from the bundle.
        ViewGroup vgCustomerName = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
        if (createBundle != null && createBundle.containsKey("dependentObjectRefId") 
                && createBundle.containsKey("dependentObjectRefName")) {
            setReferenceObjectData();
            commonUtil.setCustomerName(createBundle, vgCustomerName);
        }
        return pageContainer;
    }

    /**
     * Reloads the logged-in employee's details, which resets the approver field.
     * 
     * @param context - The context of the activity
     * @param tagName - The tag name of the fragment.
     */
    
    public void clearApproverField(Context context, String tagName) {
        // Resets by requesting the employee record again. The approver is replaced only when that
        // response arrives, and nothing happens while offline.
        getEmployeeByEmployeeId(context, tagName);
    }
    
    /**
     * Adds timesheet listeners after the base wiring. It always adds a customer picker, and
     * outside advanced search it adds watchers that keep the start date, end date, predefined
     * period, period label and task table consistent.
     */
    @Override
    public void handleSearchSelectClickEvent(final ViewGroup pageContainer, final String analyticsScreenName,
            final boolean isOffline) {
        super.handleSearchSelectClickEvent(pageContainer, analyticsScreenName, isOffline);
        ViewGroup vgCustomerName = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
        final ViewGroup vgStartDate = (ViewGroup) pageContainer.findViewWithTag("startDate~container");
        final ViewGroup vgEndDate = (ViewGroup) pageContainer.findViewWithTag("endDate~container");
        final ViewGroup vgPreDefinedPeriod = (ViewGroup) pageContainer.findViewWithTag("predefinedPeriod~container");
        if (vgCustomerName != null) {
            ViewGroup rlValueContainer = (ViewGroup) vgCustomerName.findViewById(R.id.rl_value_container);
            // Whether the picker may create a customer is worked out once, from the field, when
            // the listener is wired. Advanced search always turns it off at tap time.
            final boolean isAllowCreate = isAllowCreate(vgCustomerName);
            rlValueContainer.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    commonUtil = new AppCommonUtil(context);
                    if (commonUtil.isConnectingToInternet()) {
                        CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                        // The title doubles as the tag onObjectSelect uses to fill customerName.
                        String title = "Select CustomerName";
                        String objectNameTitle = title;
                        boolean isAllow = isAllowCreate;
                        if ("AdvancedSearch".equals(actionType)) {
                            isAllow = false;
                        }
                        commonSearchSelect.initCommonSearchSelect(TimeSheetsCreate.this, objectNameTitle, 
                                isAllow, pageContainer);
                        Bundle bundle = new Bundle();
                        VelvizaHomePage fragmentActivity = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, view);
                        bundle.putString("analytics_screenName", analyticsScreenName);
                        commonSearchSelect.setArguments(bundle);
                        fragmentActivity.switchFragment(commonSearchSelect, AppConstants.OBJECT_TIMESHEETS + "_CommonSearchSelect");
                    } else {
                        commonUtil.showConfirmation(view);
                    }
                }
            });
        }
        // Date watchers need both date fields and are skipped in advanced search, where those
        // fields are range filters. The predefined period handling also sits inside this block.
        if (vgStartDate != null && vgEndDate != null && !("AdvancedSearch".equals(actionType))) {
            final TextView tvStartDate = (TextView) vgStartDate.findViewById(R.id.tv_value);
            final TextView tvEndDate = (TextView) vgEndDate.findViewById(R.id.tv_value);
            if (tvStartDate != null && tvEndDate != null) {
                // The touch listeners only raise a flag and return false, so the touch still
                // reaches the view. The watcher then acts on the next text change.
                tvStartDate.setOnTouchListener(new View.OnTouchListener() {
                    
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        isStartDateTouch = true;
                        return false;
                    }
                });
                tvEndDate.setOnTouchListener(new View.OnTouchListener() {
                    
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        isEndDateTouch = true;
                        return false;
                    }
                });
                tvStartDate.addTextChangedListener(new TextWatcher() {
                    
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        
                    }
                    
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                        
                    }
                    
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Handles only a change that follows a touch. The flag is cleared first,
                        // so the setText calls below do not enter this branch again.
                        if (isStartDateTouch) {
                            isStartDateTouch = false;
                            commonUtil = new AppCommonUtil(context);
                            startDate = tvStartDate.getText().toString().trim();
                            endDate = tvEndDate.getText().toString().trim();
                            // For a STANDARD period other than 4 or MANUAL, the end date is
                            // computed from the new start date. In every other case the dates are
                            // validated, and if they fail, a warning is shown and the start date
                            // is set back to the end date.
                            if ("STANDARD".equals(timeSheetsConstants.getPeriodType()) 
                                    && (!"4".equals(timeSheetsConstants.getTimeSheetPeriod())) 
                                    && (!"MANUAL".equals(timeSheetsConstants.getTimeSheetPeriod())) 
                                    && (!("AdvancedSearch".equals(actionType)))) {
                                setEndDateBasedOnStartDate(timeSheetsConstants.getTimeSheetPeriod(), startDate, tvEndDate, commonUtil);
                            } else {
                                if (!commonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), endDate, 
                                        startDate, "timeSheet")) {
                                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                                    String alertMessage = "Start date should be less than to end date.";
                                    String alertTitle = "Warning";
                                    alertDialogUtil.alertDialogBuilder(context, alertTitle, alertMessage,  1, null, 
                                            null, 0, null);
                                    tvStartDate.setText(endDate);
                                    startDate = endDate;
                                }
                            } 
                            // Every handled start change clears the task rows, the total and the
                            // project, and then rewrites the period label from the startDate and
                            // endDate fields.
                            resetTableView();
                        }
                    }
                });
                tvEndDate.addTextChangedListener(new TextWatcher() {
                    
                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        
                    }
                    
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                        
                    }
                    
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // End date changes are always validated. If validation fails, a warning is
                        // shown and the end date is set to the start date; for example, a start on
                        // the 10th and an end on the 5th of the same month leaves both on the
                        // 10th.
                        if (isEndDateTouch) {
                            isEndDateTouch = false;
                            commonUtil = new AppCommonUtil(context);
                            commonUtil = new AppCommonUtil(context);
                            startDate = tvStartDate.getText().toString().trim();
                            endDate = tvEndDate.getText().toString().trim();
                            if (!commonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), startDate, 
                                    endDate, "followUp")) {
                                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                                String alertMessage = "End date should be greater than or equal to start date.";
                                String alertTitle = "Warning";
                                alertDialogUtil.alertDialogBuilder(context, alertTitle, alertMessage,  1, null, 
                                        null, 0, null);
                                tvEndDate.setText(startDate);
                                endDate = startDate;
                            }
                            resetTableView();
                        }
                    }
                });
            }
            if (vgPreDefinedPeriod != null) {
                final TextView tvPreDefinedPeriod = (TextView) vgPreDefinedPeriod.findViewById(R.id.tv_value);
                final ViewGroup rlValueContainer = (ViewGroup) vgPreDefinedPeriod.findViewById(R.id.rl_value_container);
                // The flag is raised from the value container and consumed by the watcher on the
                // period text. Only a picker choice made after a touch therefore resets the form
                // and the dates.
                rlValueContainer.setOnTouchListener(new View.OnTouchListener() {
                    
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        isPredefinedTouch = true;
                        return false;
                    }
                });
                if (tvPreDefinedPeriod != null) {
                    tvPreDefinedPeriod.addTextChangedListener(new TextWatcher() {
                        
                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                            
                        }
                        
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int index, int count, int after) {
                            
                        }
                        
                        @Override
                        public void afterTextChanged(Editable editable) {
                            if (isPredefinedTouch) {
                                isPredefinedTouch = false;
                                // The table is reset before the new dates are written, so
                                // resetTableView builds the label from the previous startDate and
                                // endDate fields. setStartEndDate then overwrites that label with
                                // the chosen range.
                                resetTableView();
                                Object tagObject = tvPreDefinedPeriod.getTag();
                                // The chosen entry is stored as the view's tag, holding the start
                                // in its type and the end in its type code. Any other tag leaves
                                // the dates unchanged.
                                if (tagObject instanceof DropDown) {
                                    DropDown dropDown = (DropDown) tagObject;
                                    String startDate = dropDown.getType();
                                    String enddate = dropDown.getTypeCode();
                                    setStartEndDate(startDate, enddate);
                                }
                            }
                        }
                    });
                }
            } 
        }
    }

    /**
     * This function is used to reset the tabel view of the
     * timsheet layout.
     */
    
    public void resetTableView() {
        // task_hour_view is the task and hours table of the form. Its rows are removed and its
        // total is reset.
        ViewGroup tableViewLayout = (ViewGroup) pageContainer.findViewWithTag("task_hour_view");
        ViewGroup vgTimeSheetPeriodName = (ViewGroup) pageContainer.findViewWithTag("period~container");
        if (tableViewLayout != null) {
            LinearLayout llTaskHour = (LinearLayout) tableViewLayout.findViewById(R.id.ll_task_container);
            if (llTaskHour != null) {
                llTaskHour.removeAllViews();
            }
            EditText tvTotalHour = (EditText) tableViewLayout.findViewById(R.id.et_total);
            if (tvTotalHour != null) {
                 // The total goes back to the default currency string resource.
                 tvTotalHour.setText(R.string.default_currency_value);
            }
        }
        // The chosen project is cleared together with its id tag.
        ViewGroup vgFromProject = (ViewGroup) pageContainer.findViewWithTag("projectName~container");
        if (vgFromProject != null) {
            TextView tvFromProject = (TextView) vgFromProject.findViewById(R.id.tv_value);
            if (tvFromProject != null) {
                tvFromProject.setText("");
                tvFromProject.setTag(null);
            }
        }
        if (vgTimeSheetPeriodName != null) {
            EditText etTimeSheetPeriodName = (EditText) vgTimeSheetPeriodName.findViewById(R.id.et_value);
            // Builds the label from the startDate and endDate fields; for example, A and B give "A
            // - B".
            String date = startDate + " - " + endDate;
            if (etTimeSheetPeriodName != null) {
                etTimeSheetPeriodName.setText(date);
                etTimeSheetPeriodName.setTextColor(Color.BLACK);
            }
        }
    }

    /**
     * This function is used to set the end date based on the start date and
     * time sheet period.
     * @param periodType - The time sheet period of the timesheet.
     * @param startDate - The start date of the timesheet.
     * @param tvEndDate - The end date text-view of the layout.
     * @param commonUtil - The instance of AppCommonUtil.
     */
    
    private void setEndDateBasedOnStartDate(String periodType, String startDate, TextView tvEndDate, 
            AppCommonUtil commonUtil) {
        // An unknown period code, for example 4, leaves endDate empty, so nothing below is
        // written.
        String endDate = "";
        // Each period code maps to an offset passed to getDueDate with the start date. "1" uses 6
        // and "2" uses 13, so day 1 of a range ends on day 7 or day 14. "3" uses one less than the
        // month's maximum day count for the start date in the user's format.
        if ("1".equals(periodType)) {
             endDate = commonUtil.getDueDate(6, startDate);
        } else if ("2".equals(periodType)) {
             endDate = commonUtil.getDueDate(13, startDate);
        } else if ("3".equals(periodType)) {
            int maxDayOfMonth = commonUtil.getMaximumDayOfMonth(startDate, defaultConstants.getUserData().getDateFormat());
            // In a 31-day month the offset is 30, so a start on the 1st ends on the 31st and a
            // start on the 15th ends on the 14th of the next month.
            endDate = commonUtil.getDueDate(maxDayOfMonth - 1, startDate);
        }
        // Only a non-empty result updates the end field, the endDate field and the label. This
        // setText runs with isEndDateTouch false, so the end date watcher ignores it.
        if (endDate != null && !"".equals(endDate)) {
            tvEndDate.setText(endDate);
            this.endDate = endDate;
            setPeriod(startDate, endDate);
        }
    }

    /**
     * It is used to set the selected value for Object Reference.
     *
     * @param refId -Id of the selected object.
     * @param refName - Name of the selected object.
     * @param tag - The tag of the SearchSelect.
     * @param controllerAction - The controller action of the selection.
     * @param isRefresh - The refresh flag of the selection.
     * @param fragmentName - The fragment name passed to the reference app field update.
     * @param pageContainer - The page container holding the field, if not null.
     */

    @Override
    public void onObjectSelect (String refId, String refName, String tag, 
            String controllerAction, boolean isRefresh, String fragmentName, ViewGroup pageContainer) {
        // A non-null container replaces the stored one, so lookups here and in resetTableView use
        // the layout the picker returned to.
        if (pageContainer != null) {
            this.pageContainer = pageContainer;
        }
        ViewGroup vgObject = null;
        // The picker title, passed back as the tag, decides which field receives the pick. An
        // unknown title changes nothing.
        switch (tag) {
            case "Select CustomerName":
                vgObject = (ViewGroup) this.pageContainer.findViewWithTag("customerName~container");
                break;
            case "Select Project":
                vgObject = (ViewGroup) this.pageContainer.findViewWithTag("projectName~container");
                break;
            case "Created By":
                vgObject = (ViewGroup) this.pageContainer.findViewWithTag("employeeName~container");
                break;
            default:
                break;
        }
        if (vgObject != null) {
            if ("Sales Rep".equals(tag) || "Created By".equals(tag)) {
                // Employee picks may carry extra parts after ~~, and only the first part is shown;
                // for example, a~~b shows a.
                DataPopulation.updateSearchSelectValue(vgObject, refName.split("~~")[0], refId, null);
            } else {
                DataPopulation.updateSearchSelectValue(vgObject, refName, refId, null);
                // Customer and project picks also fill the approver with the picked name, tagged
                // with the customers object id, unless the rules below prevent it.
                if (etApproverName != null) {
                    boolean isSetApprover = true;
                    // For a copy from another timesheet, the approver follows the pick only when
                    // the source has no project or several projects, or when there is no index
                    // object. For from_project with the create multi-project flag N, the approver
                    // never follows the pick.
                    if ("from_another_timesheet".equals(tagName)) {
                        JSONObject indexObject = getIndexObject();
                        String projectOrCustomer = null;
                        if (indexObject != null) {
                            AppCommonUtil commonUtil = new AppCommonUtil(context);
                            projectOrCustomer = commonUtil.isFromProject(indexObject);
                            if ("noProject".equals(projectOrCustomer) || "multiProject".equals(projectOrCustomer)) {
                                isSetApprover = true;
                            } else {
                                isSetApprover = false;
                            }
                        }
                    } else if ("from_project".equals(tagName) && "N".equals(renderHelper.getIsCreateMultiProject())) {
                        isSetApprover = false;
                    }
                    if (isSetApprover) {
                        etApproverName.setText(refName);
                        etApproverName.setTag(refId + "||" + AppConstants.OBJECT_CUSTOMERS);
                        etApproverName.setTextColor(Color.BLACK);
                    }
                }
            }
            // The field name is the part of the container tag before ~; for example,
            // customerName~container gives customerName. It tells the reference update which field
            // changed.
            String currentFieldName = vgObject.getTag().toString().split("~")[0];
            commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, fragmentName, currentFieldName,  
                    this.pageContainer, refId, null, false, actionType,  layoutGeneration);
        }

    }

    /**
     * The function is used to create timesheet object.
     *
     * @param requestName The requestName is used to distinguish the API
     *                         calls based on the user actions.
     * @return - Always returns null; the result arrives in onHttpResponse.
     */

    @Override
    public JSONObject objectCreate(String requestName) {
        // Sends the form data as timesheetData with the session key. The reply reaches
        // onHttpResponse with requestName as its tag, and there Create, createandSubmit and
        // TimeSheetFromProject are handled.
        JSONObject taskData = null;
        try {
            taskData = super.retrieveData(requestName);
            // A null from retrieveData sends nothing.
            if (taskData != null) {
                ConnectionList connectionList = new ConnectionList();
                connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(taskData);
                connectionList.add(new VelvizaNameValuePair("timesheetData", stringBuilder.toString()));
                apiService.createObject(context, connectionList, this, requestName);
            }
        } catch (Exception e) {
            // Any exception is only logged, and no request is sent.
            Log.d("TimeSheetCreate", "objectCreate: " + e.getMessage());
        }
        return null;
    }

    /**
     * This it used to update objectedit data for timesheet object
     *
     * @param tag The tag is used to identify api calls of different actions
     *              based on tag values.
     *
     * @return - Always returns null; the update is sent to the server.
     */

    @Override
    public JSONObject objectEdit(String tag) {
        // Starts from the base edit data, then copies the id, status, firm, creator, updater,
        // dates and version from the stored index JSON into the payload.
        JSONObject taskData = super.objectEdit(tag);
        // Nothing is sent when there is no index data or when the base returned null.
        if (indexData != null && !"".equals(indexData) && taskData != null) {
            try {
                JSONObject indexData = new JSONObject(this.indexData);
                taskData.put("timesheetId", 
                        indexData.optString("timesheetId"));
                taskData.put("objectStatus", 
                        indexData.optString("objectStatus"));
                taskData.put("firmId", indexData.optString("firmId"));
                taskData.put("createdBy", indexData.optString("createdBy"));
                taskData.put("createdByName", 
                        indexData.optString("createdByName"));
                taskData.put("lastUpdatedBy", 
                        indexData.optString("lastUpdatedBy"));
                taskData.put("lastUpdatedByName", 
                        indexData.optString("lastUpdatedByName"));
                taskData.put("creationDate", 
                        indexData.optString("creationDate"));
                taskData.put("lastUpdateDate", 
                        indexData.optString("lastUpdateDate"));
                taskData.put("version", indexData.optString("version"));
                ConnectionList connectionList = new ConnectionList();
                // attributeName lists every key of the payload, with tags appended, as a JSON
                // array string.
                JSONArray attrName = taskData.names();
                attrName.put("tags");
                StringBuilder timeSheetBuilder = new StringBuilder();
                timeSheetBuilder.append(taskData);
                connectionList.add(new VelvizaNameValuePair("timesheetData", 
                        timeSheetBuilder.toString()));
                // The phone and email update and delete flags are sent empty.
                connectionList.add(new VelvizaNameValuePair("isPhoneNumberUpdate", ""));
                connectionList.add(new VelvizaNameValuePair("isEmailAddressUpdate", ""));
                connectionList.add(new VelvizaNameValuePair("isEmailAddressDelete", ""));
                connectionList.add(new VelvizaNameValuePair("isPhoneNumberDelete", ""));
                connectionList.add(new VelvizaNameValuePair("timesheetId", 
                        indexData.optString("timesheetId")));
                connectionList.add(new VelvizaNameValuePair("attributeName", attrName.toString()));
                connectionList.add(new VelvizaNameValuePair("sessionKey", 
                        VelvizaGlobalConfigData.getSessionKey()));
                // Sent with a null tag, unlike objectCreate.
                apiService.updateObject(context, connectionList, this, null);
            } catch (JSONException jsonException) {
                Log.d("TimeSheetCreate", "objectEdit: " + jsonException.getMessage());
            }
        }
        return null;
    }

    /**
     * This it used to handle the http response data after completing the get,post or update 
     * http calls.
     *
     * @param responseData - The response data after completing http call.
     * @param tag - The tag is used to distinguish the API
     *                   calls based on the user actions.
     * @throws JSONException - Throws JSON exception.
     * @throws ParseException - Throws Parse exception.
     */

    @Override
    public void onHttpResponse(String responseData, String tag) throws JSONException, ParseException {
        // The base class handles the response first. Empty bodies and the Settings Updated body
        // are ignored here, and the progress overlay is removed after any other body.
        super.onHttpResponse(responseData, tag);
        if (responseData != null && !"".equals(responseData.trim()) && !"Settings Updated".equals(responseData)) {
            // The data object of these responses is the new timesheet.
            if ("Create".equals(tag) || "createandSubmit".equals(tag) 
                    || "TimeSheetFromProject".equals(tag)) {
                JSONObject responseObject = new JSONObject(responseData);
                JSONObject timeSheetObject = null;
                if (responseObject.has("data")) {
                    timeSheetObject = responseObject.optJSONObject("data");
                }
                // Marked created as soon as a create response body arrives, even one without data,
                // so onHiddenChanged stops changing the title.
                isCreated = true;
                String fragmentName = getArguments().getString("fragmentName", null);
                AppUtil.updateLastFechedDate(context, AppConstants.OBJECT_TIMESHEETS);
                if (timeSheetObject != null) {
                    Toast.makeText(context, context.getResources().getString(R.string.time_sheet_string)
                            + " " + getString(R.string.created) + ".", Toast.LENGTH_LONG).show();
                     if (fragmentName != null && !"".equals(fragmentName)) {
                        // With a fragment name, a createandSubmit, or any create when
                        // isFromThreeSixty is false, flags the source fragment to refresh and
                        // opens the new record through onAppClick. Otherwise the back stack is
                        // popped.
                        if (("createandSubmit".equals(tag)) || !isFromThreeSixty) {
                            Fragment latestFragment = getFragmentManager().findFragmentByTag(fragmentName);
                            List<String> listRefData = new ArrayList<>();
                            if (latestFragment != null && latestFragment.getArguments() != null) {
                                latestFragment.getArguments().putBoolean("isRefresh", true);
                                latestFragment.getArguments().putBoolean("isCreate", true);
                            }
                            listRefData.add(timeSheetObject.toString());
                            onAppClick(listRefData, AppConstants.OBJECT_TIMESHEETS);
                        } else {
                            getFragmentManager().popBackStackImmediate();
                        }
                        ProgressOverlay.removeProgress();
                    }
                    // createandSubmit keeps the new timesheetId in objectRefId and calls
                    // sideMenuActionThree with it. The getTimeseheetSubmitData branch later
                    // submits that id.
                    if ("createandSubmit".equals(tag)) {
                        objectRefId = timeSheetObject.optLong("timesheetId");
                        ConnectionList connectionList = new ConnectionList();
                        connectionList.add(new VelvizaNameValuePair("sessionKey", 
                                VelvizaGlobalConfigData.getSessionKey()));
                        connectionList.add(new VelvizaNameValuePair("timesheetId", 
                                String.valueOf(objectRefId)));
                        apiService.sideMenuActionThree(context, connectionList, this);
                    } 
                }    
            } else if ("getTimeseheetSubmitData".equals(tag)) {
                JSONObject timeSheetObject = new JSONObject(responseData);
                commonUtil = new AppCommonUtil(context);
                // Uses objectRefId, so the createandSubmit response must have been handled before
                // this one.
                commonUtil.submitTimeSheet(context, objectRefId, timeSheetObject, null);
            } else if ("getEmployeeByEmployeeId".equals(tag)) {
                // The getEmployeeByEmployeeId response fills the employee's location, number and
                // name, and the default approver.
                JSONObject timeSheetObject = new JSONObject(responseData);
                ViewGroup vgEmployeeLocation = (ViewGroup) pageContainer.findViewWithTag("location~container");
                ViewGroup vgEmployeeName = (ViewGroup) pageContainer.findViewWithTag("employeeName~container");
                ViewGroup vgNumber = (ViewGroup) pageContainer.findViewWithTag("employeeNumber~container");
                ViewGroup vgApproverName = (ViewGroup) pageContainer.findViewWithTag("approverName~container");
                JSONObject employee = timeSheetObject.optJSONObject("employee");
                String location = "";
                String approverName = "";
                String approverId = "";
                if (employee != null) {
                    String employeeNumber = employee.optString("employeeNumber");
                    String employeeName = employee.optString("emplyeeName");
                    String employeeId = employee.optString("employeeId");
                    // The approver defaults to the employee and is replaced by the manager when
                    // one is present.
                    approverName = employeeName;
                    approverId = employeeId;
                    if (employee.has("appHrLocation")) {
                        JSONObject hrLocation = employee.optJSONObject("appHrLocation");
                        if (hrLocation != null) {
                            location = hrLocation.optString("locationName");
                        }
                    }
                    // The manager, when present, becomes the default approver.
                    if (employee.has("manager")) {
                        JSONObject manager = employee.optJSONObject("manager");
                        if (manager != null) {
                            approverName = manager.optString("emplyeeName");
                            approverId = manager.optString("employeeId");
                        }
                    }
                    if (vgEmployeeLocation != null) {
                        EditText etLocation = (EditText) vgEmployeeLocation.findViewById(R.id.et_value);
                        if (etLocation != null) {
                            if (location != null) {
                                etLocation.setText(location);
                                etLocation.setHint(location);
                            }
                            etLocation.setTextColor(Color.BLACK);
                        }  
                    }
                    if (vgNumber != null) {
                        EditText etEmployeeNumber = (EditText) vgNumber.findViewById(R.id.et_value);
                        if (etEmployeeNumber != null) {
                            // An empty number in the response does not overwrite the value
                            // setDefaultData filled.
                            if (!"".equals(employeeNumber)) {
                                etEmployeeNumber.setText(employeeNumber);
                            }
                        }
                    }
                    if (vgEmployeeName != null) {
                        EditText etEmployeeName = (EditText) vgEmployeeName.findViewById(R.id.et_value);
                        if (etEmployeeName != null) {
                            if (!"".equals(employeeName) && !"".equals(employeeId)) {
                                etEmployeeName.setText(employeeName);
                                etEmployeeName.setTag(employeeId + "||" 
                                        + AppConstants.OBJECT_EMPLOYEE);
                            }
                        }
                    }
                    if (vgApproverName != null) {
                        EditText etApproverName = (EditText) vgApproverName.findViewById(R.id.et_value);
                        if (etApproverName != null) {
                            // A copy from another timesheet prefers the source customer as
                            // approver. The employee or manager fills it only when there is no
                            // customerId, and with no index object the approver is left unchanged.
                            if ("from_another_timesheet".equals(tagName)) {
                                JSONObject indexObject = renderHelper.getIndexObject();
                                if (indexObject != null) {
                                    String customerName = indexObject.optString("customerName");
                                    String customerId = indexObject.optString("customerId");
                                    if (customerId != null && !"".equals(customerId)) {
                                        etApproverName.setText(customerName);
                                        etApproverName.setTag(customerId + "||" 
                                                + AppConstants.OBJECT_CUSTOMERS);
                                        etApproverName.setTextColor(Color.BLACK);
                                    } else {
                                        etApproverName.setText(approverName);
                                        etApproverName.setTag(approverId + "||" 
                                                + AppConstants.OBJECT_EMPLOYEE);
                                        etApproverName.setTextColor(Color.BLACK);
                                    }
                                }
                            } else {
                                etApproverName.setText(approverName);
                                etApproverName.setTag(approverId + "||" 
                                        + AppConstants.OBJECT_EMPLOYEE);
                                etApproverName.setTextColor(Color.BLACK);
                            }
                        }
                    }
                }
            }    
            // Removes the progress overlay after any body handled above.
            ProgressOverlay.removeProgress();
        }
    }

    /**
     * This function is used to update the action bar title when the
     * create layout becomes visible again and no object has been created yet.
     *
     * @param hidden if true then the layout is not visible else
     *               make the layout visible.
     */

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment is shown again and nothing has been created yet. Edit takes
        // priority, then the title follows tagName, and any other tag leaves the title as it is.
        if (!hidden) {
            if (!isCreated) {
                VelvizaHomePage fragmentActivity = (VelvizaHomePage) getActivity();
                if (fragmentActivity != null)  {
                    if ("Edit".equals(actionType)) {
                        fragmentActivity.updateActionBarDetails(objectRefName, "Edit Timesheet");
                    } else if ("from_another_timesheet".equals(tagName)) {
                        fragmentActivity.updateActionBarDetails(getResources().getString(R.string.create_from_another_time_sheet), null);
                    } else if ("from_timesheet_template".equals(tagName)) {
                        fragmentActivity.updateActionBarDetails(getResources().getString(R.string.create_from_template_time_sheet), null);
                    } else if ("from_project".equals(tagName)) {
                        fragmentActivity.updateActionBarDetails(getResources().getString(R.string.create_from_project_time_sheet), null);
                    } else if ("New_Timesheet".equals(tagName)) {
                        fragmentActivity.updateActionBarDetails(getResources().getString(R.string.create_new_time_sheet), null);
                    }
                }
            }
        }
    }

    /**
     * This function is used to get Employee details by using the
     * employee Id.
     * @param context -Context of the Fragment.
     *
     * @param tagName - The tag name of the layout.
     */

     private void getEmployeeByEmployeeId(Context context, String tagName) {
        // Stores the tag name so the response handler can apply the from_another_timesheet
        // approver rule.
        this.tagName = tagName;
        AppCommonUtil commonUtil = new AppCommonUtil(context);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        // When offline, no request is made and the form keeps its defaults.
        if (commonUtil.isConnectingToInternet()) {
            ConnectionList connectionList = new ConnectionList();
            connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            connectionList.add(new VelvizaNameValuePair("employeeId",  defaultConstants.getUserData().getEmployeeId()));
            connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_EMPLOYEE)));
            String getEmployeeByEmployeeIdURL = "dao/employee?a=getEmployeeByEmployeeId";
            String httpMethod = "get";
            String requestTag = "getEmployeeByEmployeeId";
            // A GET for the logged-in user's employeeId. The reply returns to onHttpResponse under
            // the getEmployeeByEmployeeId tag.
            commonUtil.executeHttpCall(context, getEmployeeByEmployeeIdURL, connectionList, this, httpMethod, requestTag, false);
        }
    }

    /**
     * This function is used to validate the date range fields.
     *
     * @return - Return false if a filled from/to date range is invalid,
     * else return true.
     */

    private boolean compareDataForInvalidSearch() {
        // A range is checked only when both its from and to values are filled, and the first
        // invalid pair returns false. With no user data, nothing is checked and the result is
        // true.
        ViewGroup vgStartDate = (ViewGroup) pageContainer.findViewWithTag("startDate~container");
        ViewGroup vgEndDate = (ViewGroup) pageContainer.findViewWithTag("endDate~container");
        ViewGroup vgFollowUpDate = (ViewGroup) pageContainer.findViewWithTag("followUpDate~container");
        UserData userData = defaultConstants.getUserData();
        String dateFormat;
        if (userData != null) {
            dateFormat = userData.getDateFormat();
            if (vgStartDate != null) {   
                TextView tvStartDateValue = (TextView) vgStartDate.findViewById(R.id.tv_value);
                TextView tvStartDateTo = (TextView) vgStartDate.findViewById(R.id.tv_to_value);
                String startDateFrom = tvStartDateValue.getText().toString().trim();
                String startDateTo = tvStartDateTo.getText().toString().trim();
                // isValidDate receives the user date format, both ends of the range and the field
                // name.
                if (!"".equals(startDateFrom) && !"".equals(startDateTo) && !commonUtil.isValidDate(dateFormat, startDateFrom, startDateTo, "startDate")) {
                    return false;
                }
            }
            if (vgEndDate != null) {
                TextView tvEndDateValuefrom = (TextView) vgEndDate.findViewById(R.id.tv_value);
                TextView tvEndDateTo = (TextView) vgEndDate.findViewById(R.id.tv_to_value);
                String endDateFrom = tvEndDateValuefrom.getText().toString().trim();
                String endDateTo = tvEndDateTo.getText().toString().trim();
                if (!"".equals(endDateFrom) && !"".equals(endDateTo) && !commonUtil.isValidDate(dateFormat, endDateFrom, endDateTo, "endDate")) {
                    return false;
                }
            }
            if (vgFollowUpDate != null) {
                TextView tvTaskFollowUpDateFrom = (TextView) vgFollowUpDate.findViewById(R.id.tv_value);
                TextView tvFollowUpDateTo = (TextView) vgFollowUpDate.findViewById(R.id.tv_to_value);
                String taskFollowupDateFrom = tvTaskFollowUpDateFrom.getText().toString().trim();
                String taskFollowupDateTo = tvFollowUpDateTo.getText().toString().trim();
                if (!"".equals(taskFollowupDateFrom) && !"".equals(taskFollowupDateTo) 
                        && !commonUtil.isValidDate(dateFormat, taskFollowupDateFrom, taskFollowupDateTo, "followUpDate")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This function is used to set the start and end date based on the selected pre defined period type.
     *
     * @param startDate - The start date of the timesheet.
     * @param endDate - The end date of the timesheet.
     */
    
    private void setStartEndDate(final String startDate, final String endDate) {
        ViewGroup vgStartDate = (ViewGroup) pageContainer.findViewWithTag("startDate~container");
        ViewGroup vgEndDate = (ViewGroup) pageContainer.findViewWithTag("endDate~container");
        String startDateValue = startDate;
        String endDateValue = endDate;
        // Values that match this server pattern are converted to the user date format. Any other
        // value is written unchanged.
        String serverDateFormat = "yyyy-MM-dd H:m:s";
        if (AppUtil.isValidDate(startDateValue, serverDateFormat)) {
            startDateValue = AppUtil.getDateFormat(startDateValue, serverDateFormat, 
                    defaultConstants.getUserData().getDateFormat());
        }
        if (AppUtil.isValidDate(endDateValue, serverDateFormat)) {
            endDateValue = AppUtil.getDateFormat(endDateValue, serverDateFormat, 
                    defaultConstants.getUserData().getDateFormat()); 
        }
        // In advanced search the date fields are left alone, but the period label below is still
        // updated.
        if (vgStartDate != null) {
            if (!("AdvancedSearch".equals(actionType))) {
                TextView tvValue = (TextView) vgStartDate.findViewById(R.id.tv_value);
                tvValue.setText(startDateValue);
            }
        }
        if (vgEndDate != null) {
            if (!("AdvancedSearch".equals(actionType))) {
                TextView tvValue = (TextView) vgEndDate.findViewById(R.id.tv_value);
                tvValue.setText(endDateValue);
            }
        }
        setPeriod(startDateValue, endDateValue);
    }

    /**
     * This function is used to set the start and end date as period.
     *
     * @param startDate - The start date of the timesheet.
     * @param endDate - The end date of the timesheet.
     */
    
    private void setPeriod(String startDate, String endDate) {
        // Writes "start - end" into the period field; for example, A and B give "A - B". It does
        // nothing when there is no period field.
        ViewGroup vgTimeSheetPeriodName = (ViewGroup) pageContainer.findViewWithTag("period~container");
        if (vgTimeSheetPeriodName != null) {
            EditText etTimeSheetPeriodName = (EditText) vgTimeSheetPeriodName.findViewById(R.id.et_value);
            String date = startDate + " - " + endDate;
            if (etTimeSheetPeriodName != null) {
                etTimeSheetPeriodName.setText(date);
                etTimeSheetPeriodName.setTextColor(Color.BLACK);
            }
        }
    }

}
