/*
 * Keeps the timesheet module's settings in one shared object: employee details, enabled status,
 * period, tag, team and template lists, view and collaboration data, privilege info, string flags
 * and a config revision. Other code fills it through the setters, and readers such as
 * TimeSheetsHelper fetch the same instance through getTimeSheetConstantsInstance. HomeViewsObject
 * members either return the stored values or return a fixed null or 0 where this module keeps
 * nothing. No value is copied, so each getter returns the very list, map or JSON object last set,
 * and a change made through it is seen by every reader.
 */
package com.velviza.timesheet;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.interfaces.HomeViewsObject;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeSheetsConstants implements HomeViewsObject {

	/**
	 * The single instance is created on the first call to getTimeSheetConstantsInstance and then
	 * reused. Because it is static, it stays alive as long as the class is loaded, so values set
	 * on one screen are still there for the next.
	 */
	private static TimeSheetsConstants timeSheetsConstants = null;
	private String employeeNumber;
	private String employeeName;
	private String employeeLocation;
	private String timesheetRange;
	private String defaultApprover;
	/**
	 * allowCreate and allowDelete hold flags as plain strings, read back through getIsAllowCreate
	 * and getIsAllowDelete. Nothing here parses or checks them, so callers get exactly what was
	 * set, or null if nothing was set.
	 */
	private String allowCreate;
	private String allowDelete;
	/**
	 * Filled by setLabelsList and read by getTags, which TimeSheetsHelper.getTagsList forwards.
	 */
	private List<DropDown> tagList;
	private List<DropDown> teamsList;
	private List<DropDown> timeSheetPeriodsListEnabled;
	/**
	 * Set by setTimeSheetStatusesListEnabled and returned by getStatusesEnabled, which
	 * TimeSheetsHelper exposes under both getStatusesEnabled and getStatusList.
	 */
	private List<DropDown> timeSheetsStatusListEnabled;
	private List<DropDown> myViews;
	private List<DropDown> sharedViews;
	/**
	 * Written by setEmployeeTimeSheetsList and read by getMyEmployeeTimeSheets; the setter and
	 * getter names differ, but both use this one field.
	 */
	private List<DropDown> myEmployeeTimeSheets;
	private List<String> timeSheetHomeViews;
	private List<String> collaborationOptions;
	private Map<String, String> collaborationOptionsMap;
	private Map<String, JSONObject> privilegeMap;

	private JSONArray quickLinks;
	private JSONObject indexObject;
	private Bundle privilegeInfo;
	private String defaultHomePage;
	private String defaultMenuId;
	/**
	 * Starts false, so isHasManagePrivilege reports no manage privilege until
	 * setHasManagePrivilege(true) runs.
	 */
	private boolean hasManagePrivilege = false;
	private boolean searchVisibility;
	private boolean homeVisibility;
	private boolean generateVisibility;
	private boolean createVisibility;
	private boolean deleteVisibility;
	private boolean scheduleFollowupVisibility;
	private boolean submitVisibility;
	private JSONArray viewSettingsArray;
	private JSONArray collaborationArray;
	private JSONArray holidaysArray;
	private JSONArray workShiftHoliday;
	/**
	 * Null until setEmailTemplates runs; TimeSheetsHelper.getEmailTemplateList passes it on
	 * unchanged, null included.
	 */
	private List<DropDown> emailTemplates = null;
	private String periodType = null;
	private String startDate = null;
	private String endDate = null;
	private String timeSheetPeriod = null;
	/**
	 * addressTypeEnabled is what TimeSheetsHelper.getAddressTypes returns, while addressTypeList
	 * is kept separately and is only reachable through its own getter.
	 */
	private List<DropDown> addressTypeEnabled = null;
	private List<DropDown> addressTypeList = null;
	private List<DropDown> timeSheetTemplate;
	private String isHashTagEnable;
	private String createTimesheetFromTemplate;
	private String fromAnotherTimesheet;
	private String timesheetFromEntryForm;
	private String isEnableFromProject;
	/**
	 * Set by setCreateProjType and read by getCreateProjType, which TimeSheetsHelper returns from
	 * getIsCreateMultiProject. isEditMultiProject pairs the same way with setEditProjType,
	 * getEditProjType and getIsEditMultiProject.
	 */
	private String isCreateSingleProject;
	private String isEditMultiProject;
	/**
	 * Stays at 0 until setTimeheetConfigRev stores a revision; TimeSheetsHelper.getConfigRevision
	 * reports this value.
	 */
	private long timesheetConfigRev = 0;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 * This is what lets setters called from one class and getters called from another share one
	 * state.
	 */
	public static TimeSheetsConstants getTimeSheetConstantsInstance() {
		if (timeSheetsConstants == null) {
			timeSheetsConstants = new TimeSheetsConstants();
		}
		return timeSheetsConstants;
	}

	@Override
	public List<DropDown> getMyViews() {
		return myViews;
	}

	@Override
	public List<DropDown> getSharedViews() {
		return sharedViews;
	}

	public String getTimesheetRange() {
		return timesheetRange;
	}

	public String getEmployeeNumber() {
		return employeeNumber;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public String getEmployeeLocation() {
		return employeeLocation;
	}

	public String getDefaultApprover() {
		return defaultApprover;
	}

	@Override
	public List<DropDown> getStatusesEnabled() {
		return timeSheetsStatusListEnabled;
	}

	@Override
	public List<DropDown> getTags() {
		return tagList;
	}

	@Override
	public List<DropDown> getTeamList() {
		return teamsList;
	}

	@Override
	public List<String> getCollaborationOptions() {
		return collaborationOptions;
	}

	@Override
	public Map<String, String> getCollaborationOptionsMap() {
		return collaborationOptionsMap;
	}

	/**
	 * This module supplies no create fragment or fragment tag name through this object, so both
	 * methods return null and callers receive null.
	 */
	@Override
	public String getCreateFragmentTagName() {
		return null;
	}

	@Override
	public Fragment getCreateFragment() {
		return null;
	}

	@Override
	public boolean isHasManagePrivilege() {
		return hasManagePrivilege;
	}

	/**
	 * Reads VelvizaGlobalConfigData.timeSheetsConfigData without a null check, so that holder has
	 * to exist before this runs. TimeSheetsHelper.getObjectWebLayout and getConfigData create it
	 * when it is null.
	 */
	@Override
	public String getUpdatedWebLayout(Context context) {
		return VelvizaGlobalConfigData.timeSheetsConfigData
				.getTimeSheetWebLayout(context);
	}

	/**
	 * Ignores the given context because this object keeps none; getUpdatedWebLayout takes its own
	 * context argument instead.
	 */
	@Override
	public void setContext(Context context) {

	}

	/**
	 * Apart from getQuickLinks and getCollaborationArray, the members from here to
	 * getSalesStagesEnabled have no backing field. They return null, or 0 for the icon.
	 */
	@Override
	public String getNewObjectHint() {
		return null;
	}

	@Override
	public int getNoDataIcon() {
		return 0;
	}

	@Override
	public JSONArray getPrivilegeSetting() {
		return null;
	}

	@Override
	public String getSearchTextHint() {
		return null;
	}

	@Override
	public String getSearchTextResultHint() {
		return null;
	}

	@Override
	public String getObjectRefIdKey() {
		return null;
	}

	@Override
	public List<DropDown> getCustomViews() {
		return null;
	}

	@Override
	public List<DropDown> getDashBoardList() {
		return null;
	}

	@Override
	public JSONArray getQuickLinks() {
		return quickLinks;
	}

	@Override
	public JSONArray getCollaborationArray() {
		return collaborationArray;
	}

	@Override
	public List<DropDown> getTypeEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getPrioritiesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getCategoriesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getLeadSourcesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getLeadRanksEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getSalesStagesEnabled() {
		return null;
	}

	/**
	 * Package-private, so only classes in com.velviza.timesheet, such as TimeSheetsHelper, can
	 * read the revision. Any class can write it through the public setter below.
	 */
	long getTimesheetConfigRev() {
		return timesheetConfigRev;
	}

	public void setTimeheetConfigRev(long timesheetConfigRev) {
		this.timesheetConfigRev = timesheetConfigRev;
	}

	public Bundle getPrivilegeInfo() {
		return privilegeInfo;
	}

	public void setTimeSheetsHomeViews(List<String> homeViews) {
		this.timeSheetHomeViews = homeViews;
	}

	public List<String> getTimeSheetHomeViews() {
		return timeSheetHomeViews;
	}

	public String getDefaultHomePage() {
		return defaultHomePage;
	}

	public JSONArray getViewSettingsArray() {
		return viewSettingsArray;
	}

	public void setViewSettingsArray(JSONArray viewSettingsArray) {
		this.viewSettingsArray = viewSettingsArray;
	}

	public void setDefaultHomePage(String defaultHomePage) {
		this.defaultHomePage = defaultHomePage;
	}

	public String getDefaultMenuId() {
		return defaultMenuId;
	}

	public void setDefaultMenuId(String defaultMenuId) {
		this.defaultMenuId = defaultMenuId;
	}

	public void setHasManagePrivilege(boolean hasManagePrivilege) {
		this.hasManagePrivilege = hasManagePrivilege;
	}

	public void setTimeSheetStatusesListEnabled(
			List<DropDown> timeSheetsStatusListEnabled) {
		this.timeSheetsStatusListEnabled = timeSheetsStatusListEnabled;
	}

	/**
	 * Stores the list that getTags returns; the setter name differs from the getter, but the field
	 * is the same.
	 */
	public void setLabelsList(List<DropDown> tagList) {
		this.tagList = tagList;
	}

	public void setTeamList(List<DropDown> teamsList) {
		this.teamsList = teamsList;
	}

	public List<DropDown> getMyEmployeeTimeSheets() {
		return myEmployeeTimeSheets;
	}

	public void setEmployeeTimeSheetsList(
			List<DropDown> myEmployeeTimeSheetsList) {
		this.myEmployeeTimeSheets = myEmployeeTimeSheetsList;
	}

	public void setTimesheetRange(String timesheetRange) {
		this.timesheetRange = timesheetRange;
	}

	public void setMyViews(List<DropDown> sourceList) {
		this.myViews = sourceList;
	}

	public void setSharedViews(List<DropDown> sourceList) {
		this.sharedViews = sourceList;
	}

	public void setQuickLinks(JSONArray quickLinks) {
		this.quickLinks = quickLinks;
	}

	public void setCollaborationArray(JSONArray collaborationArray) {
		this.collaborationArray = collaborationArray;
	}

	public void setCollaborationOptions(List<String> collaborationOptions) {
		this.collaborationOptions = collaborationOptions;
	}

	public void setCollaborationOptionsMap(
			Map<String, String> collaborationOptionsMap) {
		this.collaborationOptionsMap = collaborationOptionsMap;
	}

	public void setPrivilegeInfo(Bundle privilegeInfo) {
		this.privilegeInfo = privilegeInfo;
	}

	public void setDefaultApprover(String defaultApprover) {
		this.defaultApprover = defaultApprover;
	}

	public void setEmployeeNumber(String employeeNumber) {
		this.employeeNumber = employeeNumber;
	}

	public void setEmployeeLocation(String employeeLocation) {
		this.employeeLocation = employeeLocation;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public JSONObject getIndexObject() {
		return indexObject;
	}

	public void setIndexObject(JSONObject indexObject) {
		this.indexObject = indexObject;
	}

	public String getPeriodType() {
		return periodType;
	}

	public void setPeriodType(String periodType) {
		this.periodType = periodType;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getTimeSheetPeriod() {
		return timeSheetPeriod;
	}

	public void setTimeSheetPeriod(String timeSheetPeriod) {
		this.timeSheetPeriod = timeSheetPeriod;
	}

	public List<DropDown> getTimeSheetTemplate() {
		return timeSheetTemplate;
	}

	public void setTimeSheetTemplate(List<DropDown> timeSheetTemplate) {
		this.timeSheetTemplate = timeSheetTemplate;
	}

	public JSONArray getHolidaysArray() {
		return holidaysArray;
	}

	public void setHolidaysArray(JSONArray holidaysArray) {
		this.holidaysArray = holidaysArray;
	}

	public JSONArray getWorkShiftHoliday() {
		return workShiftHoliday;
	}

	public void setWorkShiftHoliday(JSONArray workShiftHoliday) {
		this.workShiftHoliday = workShiftHoliday;
	}

	public List<DropDown> getTimeSheetPeriodsListEnabled() {
		return timeSheetPeriodsListEnabled;
	}

	public void setTimeSheetPeriodsListEnabled(
			List<DropDown> timeSheetPeriodsListEnabled) {
		this.timeSheetPeriodsListEnabled = timeSheetPeriodsListEnabled;
	}

	public String getIsHashTagEnable() {
		return isHashTagEnable;
	}

	public void setHashTagEnable(String isHashTagEnable) {
		this.isHashTagEnable = isHashTagEnable;
	}

	public List<DropDown> getEmailTemplates() {
		return emailTemplates;
	}

	public void setEmailTemplates(List<DropDown> emailTemplatesList) {
		emailTemplates = emailTemplatesList;
	}

	public void setTimeSheetFromTemplate(String createTimesheetFromTemplate) {
		this.createTimesheetFromTemplate = createTimesheetFromTemplate;
	}

	public String getCreateTimesheetFromTemplate() {
		return createTimesheetFromTemplate;
	}

	public void setFromAnotherTimesheet(String fromAnotherTimesheet) {
		this.fromAnotherTimesheet = fromAnotherTimesheet;
	}

	public String getFromAnotherTimesheet() {
		return fromAnotherTimesheet;
	}

	public void setTimeSheetFromEntryForm(String timesheetFromEntryForm) {
		this.timesheetFromEntryForm = timesheetFromEntryForm;
	}

	public String getTimesheetFromEntryForm() {
		return timesheetFromEntryForm;
	}

	public List<DropDown> getAddressTypeEnabled() {
		return addressTypeEnabled;
	}

	public void setAddressTypeEnabled(List<DropDown> addressTypeEnabled) {
		this.addressTypeEnabled = addressTypeEnabled;
	}

	public List<DropDown> getAddressTypeList() {
		return addressTypeList;
	}

	public void setAddressTypeList(List<DropDown> addressTypeList) {
		this.addressTypeList = addressTypeList;
	}

	public String getIsEnableFromProject() {
		return isEnableFromProject;
	}

	public void setIsEnableFromProject(String isEnableFromProject) {
		this.isEnableFromProject = isEnableFromProject;
	}

	/**
	 * Returns whatever string setCreateProjType stored, passed through as is; this class does not
	 * interpret it.
	 */
	public String getCreateProjType() {
		return isCreateSingleProject;
	}

	public void setCreateProjType(String isMultiProject) {
		this.isCreateSingleProject = isMultiProject;
	}

	public String getEditProjType() {
		return isEditMultiProject;
	}

	public void setEditProjType(String isMultiProject) {
		this.isEditMultiProject = isMultiProject;
	}

	/**
	 * Create and delete permissions are returned as the stored strings, not as booleans, so
	 * callers compare the text themselves.
	 */
	public String getIsAllowCreate() {
		return allowCreate;
	}

	public void setallowCreate(String allowCreate) {
		this.allowCreate = allowCreate;
	}

	public String getIsAllowDelete() {
		return allowDelete;
	}

	public void setAllowDelete(String allowDelete) {
		this.allowDelete = allowDelete;
	}

	/**
	 * Returns the stored map itself, so lookups and edits by key act on the one shared map.
	 */
	public Map<String, JSONObject> getPrivilegeMap() {
		return privilegeMap;
	}

	public void setPrivilegeMap(Map<String, JSONObject> privilegeMap) {
		this.privilegeMap = privilegeMap;
	}
}
