/*
 * Loads the timesheet module's configuration JSON, keeps it in memory and in the local config
 * database, and unpacks it into the shared TimeSheetsConstants and DefaultConstants singletons.
 * getTimeSheetConfigData first reads the stored row for the current firm. If there is none, it
 * fetches remotely up to three times, saves a usable result, and then passes the string to
 * setTimeSheetConfigDataValues. That method parses the JSON and calls one setter per setting,
 * building DropDown lists for teams, views, statuses, templates, periods and address types.
 * getTimeSheetWebLayout reuses the same load, and createTemplateTask reshapes template task hours
 * for the template list.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.timesheet.TimeSheetsConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the loaded config per instance, so repeat calls on the same instance skip the database and
 * network; the parsed values themselves live in process-wide singletons that other screens read.
 */
public class TimeSheetsConfigData {

    /**
     * Raw config JSON once loaded. While this stays null, every call to getTimeSheetConfigData
     * repeats the database lookup and any remote fetch.
     */
    private String timeSheetConfigData;
    /**
     * Set only from a non-empty "webLayout" value during parsing, so a config without one leaves
     * this null.
     */
    private String timeSheetWebLayout;
    /**
     * Firm id, user id and user privilege data are read from this singleton, and the address type
     * list and update counter are written back to it.
     */
    DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
    /**
     * Context from the most recent getter call; it is passed to the parser for the common config
     * and privilege helpers.
     */
    private Context timeSheetContext;
    /**
     * Assigned from the singleton at the start of each parse, so it is null until a non-null
     * config has been parsed once.
     */
    private TimeSheetsConstants timeSheetsConstants;

    /**
     * Returns the cached config if present. Otherwise it resolves one from the database or the
     * remote fetch and parses it before returning, so the constants singletons are filled as a
     * side effect of the first successful call.
     */
    public String getTimeSheetConfigData(Context super_context) {

        String timeSheetsConfigData = null;
        this.timeSheetContext = super_context;

        // The whole load and parse runs only when nothing is cached. A null result is not cached,
        // so the next call tries again.
        if (timeSheetConfigData == null) {
            ConfigDBHandler configDBHandler = new ConfigDBHandler();
            String firmIdChar = defaultConstants.getFirmId();
            // Without a firm id the database is skipped entirely, and nothing fetched later is
            // saved either.
            if (firmIdChar != null) {
                timeSheetsConfigData = configDBHandler.getDataByObjectIdFirmId(AppConstants.OBJECT_TIMESHEETS, Long.parseLong(firmIdChar), "config_data");
            }
            // A row already in the database is used as is; it is neither refetched nor rewritten
            // here.
            if (timeSheetsConfigData == null) {
                int numberOfFetch = 0;
                // Retry the fetch up to three times while the config is missing or reported as updated
                while (timeSheetsConfigData == null || "Settings Updated".equals(timeSheetsConfigData)) {

                    // Fetching happens only when the Timesheets app is in the enabled app list.
                    // With numberOfFetch capped at 3, a server that keeps answering "Settings
                    // Updated" ends the loop after the third attempt with that text still in hand.
                    if (AppConstants.appList.contains("Timesheets") && numberOfFetch < 3) {
                        timeSheetsConfigData = VelvizaGlobalConfigData.velvizaGlobalConfigData.getAllTimeSheetsConfig(super_context, null, true);
                        numberOfFetch++;
                    } else {
                        break;
                    }

                }
                // Only a non-blank, real config is persisted. The "Settings Updated" marker is
                // never saved, so a later load will fetch again.
                if (timeSheetsConfigData != null && !"".equals(timeSheetsConfigData.trim()) && !"Settings Updated".equals(timeSheetsConfigData) && firmIdChar != null) {
                    ContentValues contentValue = new ContentValues();
                    contentValue.put("config_data", timeSheetsConfigData);

                    // Update first and insert only when no row matched. This keeps a single row
                    // per object and firm instead of adding a duplicate on each refresh.
                    int rowsUpdated = configDBHandler.updateConfigData(AppConstants.OBJECT_TIMESHEETS, Long.parseLong(firmIdChar), contentValue);
                    if (rowsUpdated == 0) {
                        configDBHandler.setConfigData(AppConstants.OBJECT_TIMESHEETS, Long.parseLong(firmIdChar), timeSheetsConfigData);
                    }
                }
            }
            // Even an unsaved value is cached and parsed. If the loop ended on "Settings Updated",
            // the parse below fails in the JSONObject constructor and is only logged, yet that
            // text stays cached and is returned.
            setTimeSheetConfigData(timeSheetsConfigData);
            setTimeSheetConfigDataValues(timeSheetsConfigData, timeSheetContext);
        }
        return timeSheetConfigData;
    }

    /**
     * Storing a non-null value here makes later getTimeSheetConfigData calls return it without
     * parsing it into the constants; call setTimeSheetConfigDataValues separately when the values
     * must take effect.
     */
    public void setTimeSheetConfigData(String timeSheetConfigData) {
        this.timeSheetConfigData = timeSheetConfigData;
    }

    /**
     * Parses the config and pushes each setting into the singletons in a fixed order. Settings
     * that are absent are either skipped, keeping older values, or set to empty or default values,
     * depending on the block. A null string does nothing.
     */
    public void setTimeSheetConfigDataValues(String timeSheetConfigData, Context context) {

        if (timeSheetConfigData != null) {
            timeSheetsConstants = TimeSheetsConstants.getTimeSheetConstantsInstance();
            // The shared common settings are updated from the same string before the
            // module-specific parsing, even if the JSON parse that follows fails.
            VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(timeSheetConfigData, context);
            try {
                JSONObject timeSheetsConfigJsonObject = new JSONObject(timeSheetConfigData);

                String webLayout = timeSheetsConfigJsonObject.optString("webLayout");
                // An empty layout is ignored rather than stored, so getTimeSheetWebLayout stays
                // null for such configs.
                if (!("".equals(webLayout))) {
                    setTimeSheetWebLayout(webLayout);
                }
                JSONArray teamArray = timeSheetsConfigJsonObject.optJSONArray("teams");
                // Without a "teams" array the previous team list is kept; an empty array replaces
                // it with an empty list.
                if (teamArray != null) {
                    List<DropDown> teamList = new ArrayList<DropDown>();
                    for (int i = 0; i < teamArray.length(); i++) {

                        JSONObject teamObject = teamArray.getJSONObject(i);
                        DropDown teamDropDown = new DropDown();
                        teamDropDown.setId(teamObject.optString("id"));
                        teamDropDown.setName(teamObject.optString("name"));
                        teamList.add(teamDropDown);
                    }

                    timeSheetsConstants.setTeamList(teamList);
                }

                // optLong yields 0 when "versionNumber" is missing or not numeric, so the stored
                // revision becomes 0.
                long versionNumber = timeSheetsConfigJsonObject.optLong("versionNumber");

                timeSheetsConstants.setTimeheetConfigRev(versionNumber);
                defaultConstants = DefaultConstants.getDefaultConstantsInstance();
                // Resets the count of pending timesheet config updates now that a fresh config has
                // been applied.
                defaultConstants.setNumOfTimesheetConfigUpdated(0L);

                JSONArray viewSettings = timeSheetsConfigJsonObject.optJSONArray("viewSettings");
                timeSheetsConstants.setViewSettingsArray(viewSettings);

                String defaultPage = timeSheetsConfigJsonObject.optString("defaultHomePage");
                timeSheetsConstants.setDefaultHomePage(defaultPage.trim());

                String timesheetOption = timeSheetsConfigJsonObject.optString("createTimesheetFromEntryForm");
                timeSheetsConstants.setTimeSheetFromEntryForm(timesheetOption);

                String timeSheetFromTemplate = timeSheetsConfigJsonObject.optString("createTimesheetFromTemplate");
                timeSheetsConstants.setTimeSheetFromTemplate(timeSheetFromTemplate);

                String fromAnotherTimesheet = timeSheetsConfigJsonObject.optString("createTimesheetFromAnotherTimesheet");
                timeSheetsConstants.setFromAnotherTimesheet(fromAnotherTimesheet);

                String fromProject = timeSheetsConfigJsonObject.optString("createTimesheetFromProjects");
                timeSheetsConstants.setIsEnableFromProject(fromProject);

                String defaultMenuId = timeSheetsConfigJsonObject.optString("defaultMenuId");
                timeSheetsConstants.setDefaultMenuId(defaultMenuId);

                // These eight home views are fixed in code and do not depend on the config.
                List<String> timeSheetsHomeViewList = new ArrayList<String>();
                timeSheetsHomeViewList.add("MY_TIMESHEETS");
                timeSheetsHomeViewList.add("ALL_SUBMITTED_TIMESHEETS");
                timeSheetsHomeViewList.add("BY STATUS");
                timeSheetsHomeViewList.add("TO FOLLOW UP");
                timeSheetsHomeViewList.add("MY EMPLOYEES TIMESHEETS");
                timeSheetsHomeViewList.add("BY TAG");
                timeSheetsHomeViewList.add("MY VIEWS");
                timeSheetsHomeViewList.add("SHARED VIEWS");

                timeSheetsConstants.setTimeSheetsHomeViews(timeSheetsHomeViewList);

                JSONObject userConfig = timeSheetsConfigJsonObject.optJSONObject("userConfig");

                // A "userConfig" object takes priority and supplies both view lists directly; only
                // when it is absent are views derived from the flat "savedViews" array.
                if (userConfig != null) {
                    JSONArray sharedViews = userConfig.optJSONArray("sharedViews");
                    if (sharedViews != null) {
                        List<DropDown> sharedViewList = new ArrayList<DropDown>();
                        // For both view lists, entries use "searchName" as the display name, and a
                        // missing list keeps whatever was set before.
                        for (int i = 0; i < sharedViews.length(); i++) {
                            JSONObject child = sharedViews.getJSONObject(i);
                            DropDown dropDown = new DropDown();
                            dropDown.setId(child.optString("id"));
                            dropDown.setName(child.optString("searchName"));
                            sharedViewList.add(dropDown);
                        }
                        timeSheetsConstants.setSharedViews(sharedViewList);
                    }
                    JSONArray myViews = userConfig.optJSONArray("myViews");
                    if (myViews != null) {
                        List<DropDown> myViewList = new ArrayList<DropDown>();
                        for (int i = 0; i < myViews.length(); i++) {
                            JSONObject child = myViews.getJSONObject(i);
                            DropDown dropDown = new DropDown();
                            dropDown.setId(child.optString("id"));
                            dropDown.setName(child.optString("searchName"));
                            myViewList.add(dropDown);
                        }
                        timeSheetsConstants.setMyViews(myViewList);
                    }
                } else {
                    JSONArray savedViews = timeSheetsConfigJsonObject.optJSONArray("savedViews");
                    if (savedViews != null) {
                        List<DropDown> myViews = new ArrayList<DropDown>();
                        List<DropDown> sharedViews = new ArrayList<DropDown>();
                        // Each saved view is sorted by owner. With login user "12", an active
                        // ("showFlag" Y) view owned by "12" goes to my views, and an active view
                        // owned by "7" goes to shared views. A view with an empty or zero owner
                        // goes to neither list, and so does any view whose flag is not "Y".
                        for (int i = 0; i < savedViews.length(); i++) {
                            JSONObject viewObject = savedViews.optJSONObject(i);
                            String userId = viewObject.optString("userId");
                            String viewId = viewObject.optString("id");
                            String active = viewObject.optString("showFlag");
                            String searchName = viewObject.optString("searchName");
                            String login_user_id = defaultConstants.getUserId();
                            // Reading the login user id inside the loop means every comparison
                            // uses the current DefaultConstants value.
                            if (userId.equals(login_user_id) && "Y".equals(active)) {
                                DropDown myViewsDropDown = new DropDown();
                                myViewsDropDown.setId(viewId);
                                myViewsDropDown.setName(searchName);
                                myViews.add(myViewsDropDown);
                            }
                            if (!"".equals(userId) && (Integer.parseInt(userId) > 0) && (!userId.equals(login_user_id)) && "Y".equals(active)) {
                                DropDown sharedViewDropDown = new DropDown();
                                sharedViewDropDown.setId(viewId);
                                sharedViewDropDown.setName(searchName);
                                sharedViews.add(sharedViewDropDown);
                            }
                        }
                        timeSheetsConstants.setMyViews(myViews);
                        timeSheetsConstants.setSharedViews(sharedViews);
                    }
                }
                JSONArray collaborationSettings = timeSheetsConfigJsonObject.optJSONArray("collaborationSettings");

                if (collaborationSettings != null) {
                    List<String> enabledOptions = new ArrayList<String>();
                    Map<String, String> enabledOptionsMap = new LinkedHashMap<String, String>();
                    // Keeps each enabled option the user may use. A super user ("true") passes
                    // every enabled option, while other users need the option's privilegeCode in
                    // their privilege list. The && binds tighter than ||, so the list check only
                    // guards the contains call.
                    for (int i = 0; i < collaborationSettings.length(); i++) {
                        JSONObject options = collaborationSettings.optJSONObject(i);
                        String isEnable = options.optString("isEnabled");
                        String privilageCode = options.optString("privilegeCode");
                        if ("Y".equals(isEnable) && (("true".equals(defaultConstants.getUserData().getIsSuperUser())) || (defaultConstants.getUserData().getUserPrivilegeList() != null) && defaultConstants.getUserData().getUserPrivilegeList().contains(privilageCode))) {
                            enabledOptions.add(options.optString("name"));
                            // The LinkedHashMap keeps config order keyed by code; a repeated code
                            // overwrites the name but keeps the first position, while the plain
                            // list gains a second entry.
                            enabledOptionsMap.put(options.optString("code"), options.optString("name"));
                        }
                    }
                    timeSheetsConstants.setCollaborationOptions(enabledOptions);
                    timeSheetsConstants.setCollaborationOptionsMap(enabledOptionsMap);
                    // The raw array is stored alongside the filtered views so callers can still
                    // see disabled options, and the email and call privilege bundle is derived
                    // from the unfiltered array.
                    timeSheetsConstants.setCollaborationArray(collaborationSettings);
                    AppCommonUtil appCommonUtil = new AppCommonUtil(context);
                    Bundle bundle = appCommonUtil.checkEmailAndCallPrivillege(collaborationSettings);
                    timeSheetsConstants.setPrivilegeInfo(bundle);
                }

                // These four flags default to "Y" when absent, so a config that omits them enables
                // hashtags, project selection from a list, and task creation and deletion.
                String hashTagEnable = timeSheetsConfigJsonObject.optString("isATagEnabled", "Y");
                timeSheetsConstants.setHashTagEnable(hashTagEnable);

                String selectProjectFromList = timeSheetsConfigJsonObject.optString("selectProjectFromList", "Y");
                timeSheetsConstants.setCreateProjType(selectProjectFromList);

                String allowCreate = timeSheetsConfigJsonObject.optString("allowCreateTask", "Y");
                timeSheetsConstants.setallowCreate(allowCreate);

                String allowDelete = timeSheetsConfigJsonObject.optString("allowDeleteTask", "Y");
                timeSheetsConstants.setAllowDelete(allowDelete);

                JSONArray quickLinks = timeSheetsConfigJsonObject.optJSONArray("quickLinks");
                timeSheetsConstants.setQuickLinks(quickLinks);

            /* Calling the setPrivilageSettings at appCommonUtil
             * to set the Privilege object with the user privilege
             */

                JSONArray privileges = timeSheetsConfigJsonObject.optJSONArray("privilegeSettings");
                // The array is passed even when "privilegeSettings" is missing, so a null
                // privileges argument reaches the helper in that case.
                new AppCommonUtil(context).setPrivilageSettings(privileges, AppConstants.OBJECT_TIMESHEETS);

                JSONArray statusArray = timeSheetsConfigJsonObject.optJSONArray("statuses");
                if (statusArray != null) {
                    int statusCount = statusArray.length();
                    List<DropDown> projectStatusList = new ArrayList<DropDown>();
                    // A status with id "-1" is skipped. A missing "isEnabled" counts as enabled,
                    // and disabled statuses are built but dropped, so the stored list holds only
                    // enabled ones.
                    for (int index = 0; index < statusCount; index++) {
                        JSONObject jsonObject = statusArray.optJSONObject(index);
                        if (!"-1".equals(jsonObject.optString("statusId"))) {
                            DropDown statusDropDown = new DropDown();
                            String enabled = jsonObject.optString("isEnabled", "Y");
                            statusDropDown.setId(jsonObject.optString("statusId"));
                            statusDropDown.setName(jsonObject.optString("statusName"));
                            statusDropDown.setTypeCode(jsonObject.optString("statusCode"));
                            if ("Y".equals(enabled)) {
                                statusDropDown.setEnabled(true);
                                projectStatusList.add(statusDropDown);
                            } else {
                                statusDropDown.setEnabled(false);
                            }
                        }
                    }
                    timeSheetsConstants.setTimeSheetStatusesListEnabled(projectStatusList);
                }
                // The three approval filters for employee timesheets are fixed in code and rebuilt
                // on every parse.
                List<DropDown> employeeTimeSheetsList = new ArrayList<>();
                DropDown pendingMyApproval = new DropDown();
                pendingMyApproval.setName("Pending My Approval");
                pendingMyApproval.setTypeCode("PENDING_MY_APPROVAL");
                employeeTimeSheetsList.add(pendingMyApproval);

                DropDown approved = new DropDown();
                approved.setName("Approved");
                approved.setTypeCode("APPROVED");
                employeeTimeSheetsList.add(approved);

                DropDown rejected = new DropDown();
                rejected.setName("Rejected");
                rejected.setTypeCode("REJECTED");
                employeeTimeSheetsList.add(rejected);
                timeSheetsConstants.setEmployeeTimeSheetsList(employeeTimeSheetsList);

                String timesheetRange = timeSheetsConfigJsonObject.optString("timesheetRange");
                timeSheetsConstants.setTimesheetRange(timesheetRange);
                // A value such as "start - end" splits into two parts that become the start and
                // end date. A missing or separator-free range yields one element, leaving the
                // previous dates in place.
                String dateRange[] = timesheetRange.split(" - ");
                if (dateRange.length > 1) {
                    timeSheetsConstants.setStartDate(dateRange[0]);
                    timeSheetsConstants.setEndDate(dateRange[1]);
                }

                String timesheetPeriod = timeSheetsConfigJsonObject.optString("timesheetPeriod");
                timeSheetsConstants.setTimeSheetPeriod(timesheetPeriod);

                String defaultApprover = timeSheetsConfigJsonObject.optString("defaultApprover");
                // optString returns "" rather than null for a missing key, so these setters run on
                // every parse and clear old values to "" when a key is absent.
                if (defaultApprover != null) {
                    timeSheetsConstants.setDefaultApprover(defaultApprover);
                }

                String employeeNumber = timeSheetsConfigJsonObject.optString("employeeNumber");
                if (employeeNumber != null) {
                    timeSheetsConstants.setEmployeeNumber(employeeNumber);
                }

                String employeeLocation = timeSheetsConfigJsonObject.optString("employeeLocation");
                if (employeeLocation != null) {
                    timeSheetsConstants.setEmployeeLocation(employeeLocation);
                }
                String employeeName = timeSheetsConfigJsonObject.optString("employeeName");
                if (employeeLocation != null) {
                    timeSheetsConstants.setEmployeeName(employeeName);
                }
                String periodType = timeSheetsConfigJsonObject.optString("periodType");
                if (periodType != null) {
                    timeSheetsConstants.setPeriodType(periodType);
                }
                JSONArray timeSheetTemplateArray = timeSheetsConfigJsonObject.optJSONArray("timesheetTemplates");
                List<DropDown> projectTemplateList = new ArrayList<DropDown>();
                // Only enabled templates ("isEnabled" exactly "Y") are listed, each carrying its
                // tasks reshaped by createTemplateTask. The list is stored even when empty, so
                // templates removed from the config disappear.
                if (timeSheetTemplateArray != null && timeSheetTemplateArray.length() > 0) {
                    for (int index = 0; index < timeSheetTemplateArray.length(); index++) {
                        DropDown projectTemplateDropDown = new DropDown();

                        JSONObject templateObject = timeSheetTemplateArray.optJSONObject(index);
                        projectTemplateDropDown.setId(templateObject.optString("templateId"));
                        projectTemplateDropDown.setName(templateObject.optString("name"));
                        String isEnable = templateObject.optString("isEnabled");
                        JSONArray templateTasks = templateObject.optJSONArray("templateTask");

                        if ("Y".equals(isEnable)) {
                            projectTemplateDropDown.setEnabled(true);
                            projectTemplateDropDown.setObjectArray(createTemplateTask(templateTasks));

                            projectTemplateList.add(projectTemplateDropDown);
                        }
                    }
                }
                timeSheetsConstants.setTimeSheetTemplate(projectTemplateList);

                JSONArray holidayArray = timeSheetsConfigJsonObject.optJSONArray("holidays");
                // Unlike templates, a missing or empty holiday array leaves the previously stored
                // holidays in place.
                if (holidayArray != null && holidayArray.length() > 0) {
                    timeSheetsConstants.setHolidaysArray(holidayArray);
                }

                JSONArray workShiftArray = timeSheetsConfigJsonObject.optJSONArray("workShifts");
                JSONArray workShiftHolidayArray = new JSONArray();
                if (workShiftArray != null) {
                    int workShiftCount = workShiftArray.length();
                    // Positions 0 to 6 are read as Sunday to Saturday, and each "N" marks a
                    // non-working day. For example, ["N","Y","Y","Y","Y","Y","N"] yields
                    // ["Sun","Sat"]. Positions past 6 match no case and are ignored.
                    for (int index = 0; index < workShiftCount; index++) {
                        String status = workShiftArray.optString(index);
                        if (status != null) {
                            if ("N".equals(status)) {
                                switch (index) {
                                    case 0:
                                        workShiftHolidayArray.put("Sun");
                                        break;
                                    case 1:
                                        workShiftHolidayArray.put("Mon");
                                        break;
                                    case 2:
                                        workShiftHolidayArray.put("Tue");
                                        break;
                                    case 3:
                                        workShiftHolidayArray.put("Wed");
                                        break;
                                    case 4:
                                        workShiftHolidayArray.put("Thu");
                                        break;
                                    case 5:
                                        workShiftHolidayArray.put("Fri");
                                        break;
                                    case 6:
                                        workShiftHolidayArray.put("Sat");
                                        break;
                                }
                            }
                        }
                    }
                    timeSheetsConstants.setWorkShiftHoliday(workShiftHolidayArray);
                }

                JSONArray timesheetPeriodArray = timeSheetsConfigJsonObject.optJSONArray("timesheetPeriods");
                if (timesheetPeriodArray != null) {
                    int timesheetPeriodCount = timesheetPeriodArray.length();
                    List<DropDown> timeSheetPeriodList = new ArrayList<DropDown>();

                    // The period's start and end dates are carried in the type and typeCode fields
                    // of the DropDown. A missing "isEnabled" counts as enabled, and only enabled
                    // periods are kept.
                    for (int index = 0; index < timesheetPeriodCount; index++) {
                        JSONObject jsonObject = timesheetPeriodArray.optJSONObject(index);
                        DropDown timeSheetPeriodDropDown = new DropDown();
                        String enabled = jsonObject.optString("isEnabled", "Y");
                        timeSheetPeriodDropDown.setId(jsonObject.optString("timesheetPeriodId"));
                        timeSheetPeriodDropDown.setName(jsonObject.optString("name"));
                        timeSheetPeriodDropDown.setType(jsonObject.optString("startDate"));
                        timeSheetPeriodDropDown.setTypeCode(jsonObject.optString("endDate"));
                        if ("Y".equals(enabled)) {
                            timeSheetPeriodDropDown.setEnabled(true);
                            timeSheetPeriodList.add(timeSheetPeriodDropDown);
                        } else {
                            timeSheetPeriodDropDown.setEnabled(false);
                        }
                    }
                    timeSheetsConstants.setTimeSheetPeriodsListEnabled(timeSheetPeriodList);
                }
                JSONArray addressTypeArray = timeSheetsConfigJsonObject.optJSONArray("addressTypes");

                if (addressTypeArray != null) {
                    List<DropDown> addressTypeEnabledList = new ArrayList<DropDown>();
                    List<DropDown> addressTypeList = new ArrayList<DropDown>();

                    for (int index = 0; index < addressTypeArray.length(); index++) {
                        JSONObject addressTypeJsonObject = addressTypeArray.getJSONObject(index);
                        String enabled = addressTypeJsonObject.optString("isEnabled");
                        // HTML-escaped angle brackets in names are turned back into literal "<"
                        // and ">" for display.
                        String name = addressTypeJsonObject.optString("name").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
                        DropDown addressDropDown = new DropDown();
                        addressDropDown.setName(name);
                        addressDropDown.setTypeCode(addressTypeJsonObject.optString("code"));
                        addressTypeList.add(addressDropDown);
                        // Every address type goes into the full list, but only an explicit "Y"
                        // marks it enabled. Here a missing flag means disabled, unlike statuses
                        // and periods.
                        if ("Y".equals(enabled)) {
                            addressTypeEnabledList.add(addressDropDown);
                        }
                    }
                    // The full address type list is written to both singletons, replacing whatever
                    // another module may have stored in DefaultConstants.
                    defaultConstants.setAddressTypeList(addressTypeList);
                    timeSheetsConstants.setAddressTypeEnabled(addressTypeEnabledList);
                    timeSheetsConstants.setAddressTypeList(addressTypeList);
                }
                JSONArray tagArray = timeSheetsConfigJsonObject.optJSONArray("labels");
                if (tagArray != null) {
                    timeSheetsConstants.setLabelsList(AppUtil.getTagList(tagArray));
                }
                JSONArray emailTemplateArray = timeSheetsConfigJsonObject.optJSONArray("emailTemplates");

                if (emailTemplateArray != null) {
                    timeSheetsConstants.setEmailTemplates(AppUtil.getEmailTemplateList(emailTemplateArray));
                }

            } catch (JSONException JE) {
                Log.d("TimeSheetsConfigData", "setTimeSheetConfigDataValues: " + JE.getMessage());
            }
        }
    }

    /**
     * Triggers a full config load only while no layout is cached. If the config is already cached
     * but had no "webLayout", the load returns early and this still returns null.
     */
    public String getTimeSheetWebLayout(Context super_context) {
        this.timeSheetContext = super_context;
        if (timeSheetWebLayout == null) {
            getTimeSheetConfigData(super_context);
        }
        return timeSheetWebLayout;
    }

    private void setTimeSheetWebLayout(String timeSheetWebLayout) {
        this.timeSheetWebLayout = timeSheetWebLayout;
    }

    /**
     * Converts template tasks into objects keyed by three-letter day names plus "name", with
     * missing hours becoming "". A null input gives an empty array.
     */
    private JSONArray createTemplateTask(JSONArray timeSheetTemplateTaskArray) {
        JSONArray timeSheetTemplateTaskList = new JSONArray();
        JSONObject timeSheetTemplateTask = new JSONObject();
        if (timeSheetTemplateTaskArray != null) {
            try {
                for (int i = 0; i < timeSheetTemplateTaskArray.length(); i++) {
                    JSONObject jsonObject = timeSheetTemplateTaskArray.optJSONObject(i);
                    timeSheetTemplateTask.put("Mon", jsonObject.optString("mondayHours"));
                    timeSheetTemplateTask.put("Tue", jsonObject.optString("tuesdayHours"));
                    timeSheetTemplateTask.put("Wed", jsonObject.optString("wednesdayHours"));
                    timeSheetTemplateTask.put("Thu", jsonObject.optString("thursdayHours"));
                    timeSheetTemplateTask.put("Fri", jsonObject.optString("fridayHours"));
                    timeSheetTemplateTask.put("Sat", jsonObject.optString("saturdayHours"));
                    timeSheetTemplateTask.put("Sun", jsonObject.optString("sundayHours"));
                    timeSheetTemplateTask.put("name", jsonObject.optString("name"));
                    // A new object is created after each put so that every array entry is
                    // distinct; reusing one object would leave all entries showing the last task's
                    // values.
                    timeSheetTemplateTaskList.put(timeSheetTemplateTask);
                    timeSheetTemplateTask = new JSONObject();
                }
            } catch (JSONException jsonException) {
                Log.d("TimSheetConfigData::", "createTemplateTask: " + jsonException.getMessage());
            }
        }
        return timeSheetTemplateTaskList;
    }
}
