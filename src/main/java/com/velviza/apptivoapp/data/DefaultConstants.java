/*
 * Holds one shared store of session values. These include dropdown option lists, an employee map,
 * firm and user identifiers, call context strings, home page settings, a config revision with
 * per-module counters, and a UserData object. Callers reach it only through
 * getDefaultConstantsInstance, which builds the object on first use and then keeps returning that
 * same object, so every reader and writer shares the same fields. clearInstance drops the stored
 * object, and the next lookup creates a fresh one with every field back to its starting value.
 * Each accessor is a plain read or write of one field, with no checks, copying or derived state.
 */
package com.velviza.apptivoapp.data;

import com.velviza.apphelper.Employee;
import com.velviza.apphelper.EmployeeWorkShift;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultConstants {
	/**
	 * The one shared object: null before the first lookup and null again after clearInstance.
	 */
	private static DefaultConstants defaultConstants;
	/**
	 * Every list here is stored by reference. A caller that changes a list it got from a getter
	 * changes what every other caller of the store sees.
	 */
	private List<AppComCountry> countryList = null;
	private String firmCurrencies;
	/**
	 * Several lists come in pairs, such as phoneTypes and phoneTypeList or marketList and
	 * marketsEnabled. This class keeps each pair independent and never derives one from the other,
	 * so each must be set on its own.
	 */
	private List<DropDown> phoneTypes = null;
	private List<DropDown> emailTypes = null;
	private List<DropDown> phoneTypeList = null;
	private List<DropDown> emailTypeList = null;
	private List<DropDown> addressTypeList = null;
	private List<DropDown> marketsEnabled = null;
	private List<DropDown> marketList = null;
	private List<DropDown> segmentList = null;
	private List<DropDown> segmentListEnabled;
	private List<DropDown> employeeRangeEnabled = null;
	private List<DropDown> employeeRangeList = null;
	private List<DropDown> industriesEnabled = null;
	private List<DropDown> industriesList = null;
	private List<DropDown> statusList = null;
	private List<DropDown> statusEnabled = null;
	private List<DropDown> priorityList = null;
	private List<DropDown> prioritiesEnabled = null;
	/**
	 * Has no initializer, so it starts as null like the fields set to null explicitly.
	 */
	private List<DropDown> crmList;
	private List<DropDown> categoryList = null;
	private List<DropDown> categoriesEnabled = null;
	private List<DropDown> activitiesTagsList = null;
	private List<DropDown> territoryList = null;
	private List<DropDown> territoriesEnabled = null;
	/**
	 * The class never fills this map itself, so getEmployeesMap returns null until setEmployeesMap
	 * has run.
	 */
	private Map<String, Employee> employeesMap = null;
	private String firmId = null;
	private String userId = null;
	private String accessFeatures = null;
	private String callType = null;
	private String fromObjectId;
	private String fromObjectRefId;
	private String fromObjectRefName;
	private String phoneNumber;
	private JSONArray homePageSettings = null;
	/**
	 * The revision and every counter below start at zero, and addsettingsUpdated starts false.
	 * Only their setters change them; nothing in this class increments or compares them.
	 */
	private long configDataRevision = 0;
	private long numOfCustConfigUpdated = 0;
	private long numOfContConfigUpdated = 0;
	private long numOfLeadConfigUpdated = 0;
	private long numOfOppConfigUpdated = 0;
	private long numOfCaseConfigUpdated = 0;
	/**
	 * These four fields are spelled numof, while the accessors that read and write them use NumOf.
	 * Searches by field name must allow for both.
	 */
	private long numofTimesheetConfigUpdated=0;
	private long numofWorkOrderConfigUpdated=0;
	private long numofEstimateConfigUpdated=0;
	private long numofInvoiceConfigUpdated=0;
	private long numOfExpenseConfigUpdated=0;
	private boolean addsettingsUpdated = false;
	private EmployeeWorkShift defaultWorkshift = null;
	private Map<String, String> appList;
	private List<String> calendarConfig;
	private List<String> taskConfig;
	private List<String> followupsConfig;
	/**
	 * Declared as HashMap rather than Map, so the setter accepts only a HashMap or a subclass of
	 * it.
	 */
	private HashMap<Long, String> checkAccessForObject;
	private String appCommonContent;
	/**
	 * Starts false and changes only through setUserDataCalled. The class never consults it when
	 * returning userData.
	 */
	private boolean isUserDataCalled = false;
	/**
	 * Created together with the store, so getUserData returns a non-null object unless setUserData
	 * was given null. A store rebuilt after clearInstance gets its own new UserData.
	 */
	private UserData userData = new UserData();
	/**
	 * Kept as a String rather than a boolean, so any turning of its text into a flag happens
	 * outside this class.
	 */
	private String isAutoCopyEmailAddress;
	private Map<String, JSONObject> phoneMapObejct;


	/**
	 * Private, so the only way to obtain an instance is getDefaultConstantsInstance.
	 */
	private DefaultConstants() {

	}

	/**
	 * Creates the instance only when none is stored and otherwise returns the stored one. Example:
	 * two calls with no clearInstance between them return the same reference, so a list set
	 * through the first result is read back through the second.
	 */
	public static DefaultConstants getDefaultConstantsInstance() {
		if (defaultConstants == null) {
			defaultConstants = new DefaultConstants();
		}
		return defaultConstants;
	}
	/**
	 * Only nulls the static reference. Objects already handed out keep their values and stay
	 * usable, but later lookups get a new store with every field at its default. Any reference
	 * cached before this call no longer matches the shared store.
	 */
	public static void clearInstance(){
		defaultConstants = null;
	}

	/**
	 * Null until setCountryList runs; the same holds for every list and map getter that follows.
	 */
	public List<AppComCountry> getCountryList() {
		return countryList;
	}

	public void setCountryList(List<AppComCountry> countryList) {
		this.countryList = countryList;
	}

	public String getFirmCurrencies() {
		return firmCurrencies;
	}

	public void setFirmCurrencies(String firmCurrencies) {
		this.firmCurrencies = firmCurrencies;
	}

	public List<DropDown> getPhoneTypes() {
		return phoneTypes;
	}

	public void setPhoneTypes(List<DropDown> phoneTypes) {
		this.phoneTypes = phoneTypes;
	}

	public List<DropDown> getEmailTypes() {
		return emailTypes;
	}

	public void setEmailTypes(List<DropDown> emailTypes) {
		this.emailTypes = emailTypes;
	}

	public List<DropDown> getPhoneTypeList() {
		return phoneTypeList;
	}

	public void setPhoneTypeList(List<DropDown> phoneTypeList) {
		this.phoneTypeList = phoneTypeList;
	}

	public List<DropDown> getAddressTypeList() {
		return addressTypeList;
	}

	public void setAddressTypeList(List<DropDown> addressTypeList) {
		this.addressTypeList = addressTypeList;
	}

	public List<DropDown> getEmailTypeList() {
		return emailTypeList;
	}

	public void setEmailTypeList(List<DropDown> emailTypeList) {
		this.emailTypeList = emailTypeList;
	}

	public List<DropDown> getMarketsEnabled() {
		return marketsEnabled;
	}

	public void setMarketsEnabled(List<DropDown> marketsEnabled) {
		this.marketsEnabled = marketsEnabled;
	}

	public List<DropDown> getMarketList() {
		return marketList;
	}

	public void setMarketList(List<DropDown> marketList) {
		this.marketList = marketList;
	}

	public List<DropDown> getSegmentList() {
		return segmentList;
	}

	public void setSegmentList(List<DropDown> segmentList) {
		this.segmentList = segmentList;
	}

	public List<DropDown> getSegmentListEnabled() {
		return segmentListEnabled;
	}

	public void setSegmentListEnabled(List<DropDown> segmentListEnabled) {
		this.segmentListEnabled = segmentListEnabled;
	}

	public List<DropDown> getEmployeeRangeEnabled() {
		return employeeRangeEnabled;
	}

	public void setEmployeeRangeEnabled(List<DropDown> employeeRangeEnabled) {
		this.employeeRangeEnabled = employeeRangeEnabled;
	}

	public List<DropDown> getEmployeeRangeList() {
		return employeeRangeList;
	}

	public void setEmployeeRangeList(List<DropDown> employeeRangeList) {
		this.employeeRangeList = employeeRangeList;
	}

	public List<DropDown> getIndustriesEnabled() {
		return industriesEnabled;
	}

	public void setIndustriesEnabled(List<DropDown> industriesEnabled) {
		this.industriesEnabled = industriesEnabled;
	}

	public List<DropDown> getIndustriesList() {
		return industriesList;
	}

	public void setIndustriesList(List<DropDown> industriesList) {
		this.industriesList = industriesList;
	}

	public List<DropDown> getStatusList() {
		return statusList;
	}

	public void setStatusList(List<DropDown> statusList) {
		this.statusList = statusList;
	}

	public List<DropDown> getStatusEnabled() {
		return statusEnabled;
	}

	public void setStatusEnabled(List<DropDown> statusEnabled) {
		this.statusEnabled = statusEnabled;
	}

	public List<DropDown> getPriorityList() {
		return priorityList;
	}

	public void setPriorityList(List<DropDown> priorityList) {
		this.priorityList = priorityList;
	}

	public List<DropDown> getPrioritiesEnabled() {
		return prioritiesEnabled;
	}

	public void setPrioritiesEnabled(List<DropDown> prioritiesEnabled) {
		this.prioritiesEnabled = prioritiesEnabled;
	}

	/**
	 * The setter comes before its getter here, and both use the CRM spelling rather than the
	 * field's crmList.
	 */
	public void setCRMList(List<DropDown> crmList) {
		this.crmList = crmList;
	}

	public List<DropDown> getCRMList() {
		return crmList;
	}

	public List<DropDown> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<DropDown> categoryList) {
		this.categoryList = categoryList;
	}

	public List<DropDown> getCategoriesEnabled() {
		return categoriesEnabled;
	}

	public void setCategoriesEnabled(List<DropDown> categoriesEnabled) {
		this.categoriesEnabled = categoriesEnabled;
	}

	public List<DropDown> getActivitiesTagsList() {
		return activitiesTagsList;
	}

	public void setActivitiesTagsList(List<DropDown> activitiesTagsList) {
		this.activitiesTagsList = activitiesTagsList;
	}

	public List<DropDown> getTerritoryList() {
		return territoryList;
	}

	public void setTerritoryList(List<DropDown> territoryList) {
		this.territoryList = territoryList;
	}

	public List<DropDown> getTerritoriesEnabled() {
		return territoriesEnabled;
	}

	public void setTerritoriesEnabled(List<DropDown> territoriesEnabled) {
		this.territoriesEnabled = territoriesEnabled;
	}

	public Map<String, Employee> getEmployeesMap() {
		return employeesMap;
	}

	public void setEmployeesMap(Map<String, Employee> employeesMap) {
		this.employeesMap = employeesMap;
	}

	public Map<String, String> getAppList() {
		return appList;
	}

	public void setAppList(Map<String, String> appList) {
		this.appList = appList;
	}

	public String getFirmId() {
		return firmId;
	}

	public void setFirmId(String firmId) {
		this.firmId = firmId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessFeatures() {
		return accessFeatures;
	}

	public void setAccessFeatures(String accessFeatures) {
		this.accessFeatures = accessFeatures;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getFromObjectId() {
		return fromObjectId;
	}

	public void setFromObjectId(String fromObjectId) {
		this.fromObjectId = fromObjectId;
	}

	public String getFromObjectRefId() {
		return fromObjectRefId;
	}

	public void setFromObjectRefId(String fromObjectRefId) {
		this.fromObjectRefId = fromObjectRefId;
	}

	public String getFromObjectRefName() {
		return fromObjectRefName;
	}

	public void setFromObjectRefName(String fromObjectRefName) {
		this.fromObjectRefName = fromObjectRefName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * Returns the stored JSONArray itself, so edits made through it change the shared settings.
	 */
	public JSONArray getHomePageSettings() {
		return homePageSettings;
	}

	public void setHomePageSettings(JSONArray homePageSettings) {
		this.homePageSettings = homePageSettings;
	}

	/**
	 * Returns the UserData created with this store or the last one passed to setUserData.
	 */
	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public long getConfigDataRevision() {
		return configDataRevision;
	}

	public void setConfigDataRevision(long configDataRevision) {
		this.configDataRevision = configDataRevision;
	}

	/**
	 * Reads numofTimesheetConfigUpdated. The same naming gap applies to the work order, invoice
	 * and estimate accessors that follow.
	 */
	public long getNumOfTimesheetConfigUpdated() {
		return numofTimesheetConfigUpdated;
	}

	public void setNumOfTimesheetConfigUpdated(long numofTimesheetConfigUpdated) {
		this.numofTimesheetConfigUpdated = numofTimesheetConfigUpdated;
	}
 
	public long getNumOfWorkOrderConfigUpdated() {
		return numofWorkOrderConfigUpdated;
	}

	public void setNumOfWorkOrderConfigUpdated(long numofWorkOrderConfigUpdated) {
		this.numofWorkOrderConfigUpdated = numofWorkOrderConfigUpdated;
	}

	public long getNumOfInvoiceConfigUpdated() {
		return numofInvoiceConfigUpdated;
	}

	public void setNumOfInvoiceConfigUpdated(long numofInvoiceConfigUpdated) {
		this.numofInvoiceConfigUpdated = numofInvoiceConfigUpdated;
	}

	public long getNumOfEstimateConfigUpdated() {
		return numofEstimateConfigUpdated;
	}

	public void setNumOfEstimateConfigUpdated(long numofEstimateConfigUpdated) {
		this.numofEstimateConfigUpdated = numofEstimateConfigUpdated;
	}

	public long getNumOfExpenseConfigUpdated() {
		return numOfExpenseConfigUpdated;
	}

	public void setNumOfExpenseConfigUpdated(long numOfExpenseConfigUpdated) {
		this.numOfExpenseConfigUpdated = numOfExpenseConfigUpdated;
	}

	public long getNumOfCustConfigUpdated() {
		return numOfCustConfigUpdated;
	}

	public void setNumOfCustConfigUpdated(long numOfCustConfigUpdated) {
		this.numOfCustConfigUpdated = numOfCustConfigUpdated;
	}

	public long getNumOfCaseConfigUpdated() {
		return numOfCaseConfigUpdated;
	}

	public void setNumOfCaseConfigUpdated(long numOfCaseConfigUpdated) {
		this.numOfCaseConfigUpdated = numOfCaseConfigUpdated;
	}

	public long getNumOfContConfigUpdated() {
		return numOfContConfigUpdated;
	}

	public void setNumOfContConfigUpdated(long numOfContConfigUpdated) {
		this.numOfContConfigUpdated = numOfContConfigUpdated;
	}

	public long getNumOfLeadConfigUpdated() {
		return numOfLeadConfigUpdated;
	}

	public void setNumOfLeadConfigUpdated(long numOfLeadConfigUpdated) {
		this.numOfLeadConfigUpdated = numOfLeadConfigUpdated;
	}

	public long getNumOfOppConfigUpdated() {
		return numOfOppConfigUpdated;
	}

	public void setNumOfOppConfigUpdated(long numOfOppConfigUpdated) {
		this.numOfOppConfigUpdated = numOfOppConfigUpdated;
	}

	/**
	 * Starts false and changes only through setAddsettingsUpdated.
	 */
	public boolean isAddsettingsUpdated() {
		return addsettingsUpdated;
	}

	public void setAddsettingsUpdated(boolean addsettingsUpdated) {
		this.addsettingsUpdated = addsettingsUpdated;
	}

	/**
	 * Null until setDefaultWorkshift runs.
	 */
	public EmployeeWorkShift getDefaultWorkshift() {
		return defaultWorkshift;
	}

	public void setDefaultWorkshift(EmployeeWorkShift defaultWorkshift) {
		this.defaultWorkshift = defaultWorkshift;
	}

	public List<String> getCalendarConfig() {
		return calendarConfig;
	}

	public void setCalendarConfig(List<String> calendarConfig) {
		this.calendarConfig = calendarConfig;
	}

	public List<String> getTaskConfig() {
		return taskConfig;
	}

	public void setTaskConfig(List<String> taskConfig) {
		this.taskConfig = taskConfig;
	}

	public List<String> getFollowupsConfig() {
		return followupsConfig;
	}

	public void setFollowupsConfig(List<String> followupsConfig) {
		this.followupsConfig = followupsConfig;
	}

	public HashMap<Long, String> getCheckAccessForObject() {
		return checkAccessForObject;
	}

	public void setCheckAccessForObject(
			HashMap<Long, String> checkAccessForObject) {
		this.checkAccessForObject = checkAccessForObject;
	}

	public String getAppCommonContent() {
		return appCommonContent;
	}

	public void setAppCommonContent(String appCommonContent) {
		this.appCommonContent = appCommonContent;
	}

	/**
	 * The getter shares the field's name, isUserDataCalled, while the setter drops the "is" and is
	 * called setUserDataCalled.
	 */
	public boolean isUserDataCalled() {
		return isUserDataCalled;
	}

	public void setUserDataCalled(boolean isUserDataCalled) {
		this.isUserDataCalled = isUserDataCalled;
	}
	public String getIsAutoCopyEmailAddress() {
		return isAutoCopyEmailAddress;
	}

	public void setIsAutoCopyEmailAddress(String isAutoCopyEmailAddress) {
		this.isAutoCopyEmailAddress = isAutoCopyEmailAddress;
	}

	/**
	 * The accessors keep the field's spelling phoneMapObejct.
	 */
	public Map<String, JSONObject> getPhoneMapObejct() {
		return phoneMapObejct;
	}

	public void setPhoneMapObejct(Map<String, JSONObject> phoneMapObejct) {
		this.phoneMapObejct = phoneMapObejct;
	}
}
