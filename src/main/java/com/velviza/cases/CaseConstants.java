/*
 * Holds the case app's configuration for the home screens: full and enabled dropdown lists, saved
 * views, assignee settings, privilege flags and display names, served to shared screens through
 * HomeViewsObject. Objects are created only by getInstance, which keeps one per configuration
 * revision in a static map and also records the last one returned in a static field, so code that
 * fills an object with setters and code that reads it must use the same revision. The hint and
 * fragment-tag getters read strings through the Context given to setContext, so setContext must
 * run before them. Six interface methods return null unconditionally.
 */
package com.velviza.cases;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.interfaces.HomeViewsObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseConstants implements HomeViewsObject{

	/**
	 * Last object handed out by getInstance; clearInstance resets only this field and leaves the
	 * map intact.
	 */
	private static CaseConstants caseConstants = null;
	/**
	 * One object per configuration revision, in insertion order; nothing in this class removes
	 * entries, so every revision ever requested keeps its object and its data for the life of the
	 * process.
	 */
	private static Map<Long,CaseConstants> caseConstantsMap = new LinkedHashMap<Long, CaseConstants>();
	private List<DropDown> prioritiesList;
	private List<DropDown> labelsList;
	private List<DropDown> typesList;
	private List<DropDown> statusesList;
	/**
	 * The "Enabled" lists sit beside the full lists; the interface getters such as
	 * getPrioritiesEnabled return these, while getPrioritiesList returns the full one.
	 */
	private List<DropDown> prioritiesListEnabled;
	private List<DropDown> typesListEnabled;
	private List<DropDown> sharedViews;
	private List<DropDown> myViews;
	private List<DropDown> statusesListEnabled;
	private List<DropDown> teamList;
	private List<DropDown> emailTemplates;
	private List<DropDown> slaListEnabled;
	private List<DropDown> caseSourceList;
	private List<String> currencies;
	/**
	 * Kept as a String, not a boolean, so callers compare its text rather than test a flag.
	 */
	private String isMultiCurrency;
	private List<DropDown> slaList;
	private List<DropDown> addressTypeEnabled;
	private List<DropDown> addressTypeList;
	private List<String> collaborationOptions;
	private Map<String,String> collaborationOptionsMap;
	private List<DropDown> customViews;
	private List<DropDown> contractTypeList;
	private List<DropDown> contractStatusesList;
	private boolean searchVisibility;
	private boolean createVisibility;
	private boolean convertVisibility;
	private boolean emailVisibility;
	private boolean duplicateVisibility;
	private boolean deleteVisibility;
	private boolean followupVisibility;
	private boolean degreeVisibility;
	private boolean homeVisibility;
	
	private boolean respondEnable;
	private boolean unRespondEnable;

	private JSONArray viewSettingsArray;
	private Context context;
	private JSONArray listLayouts;
	/**
	 * Stays false until setHasManagePrivilege is called, so isHasManagePrivilege reports no
	 * privilege on a freshly created object.
	 */
	private boolean hasManagePrivilege = false;
	private String defaultHomePage;
	private String defaultMenuId;
	/**
	 * Starts as "Cases" and, like the singular and plural names, is returned as is until a setter
	 * replaces it.
	 */
	private String appName = "Cases";
	private String assigneeObjectRefId;
	private String assigneeObjectRefName;
	private String assigneeObjectId;
	private List<String> casesHomeViews;
	private String assigneeType = null;
	private JSONArray assignees;
	/**
	 * Keyed by string; the setter replaces the whole map reference rather than merging entries.
	 */
	private Map<String, DropDown> DurationList;
	private Map<String, DropDown> DateRangeList;
	private JSONArray collaborationArray;
	private boolean isWorkOrderConvert;
	private boolean isProjectConvert;
	private Map<String,JSONObject> privilegeMap;
	private JSONArray quickLinks;
	private List<Map<String,String>> caseDateRetrivel;
	private String default360ObjectId;
	private List<DropDown> app360Objects;
	private String caseTrackingEnabled;
	private boolean isAutoGenerate;
	private String singularAppName = "Case";
	private String pluralAppName = "Cases";
	/**
	 * Revision recorded inside the object; setting it does not move the object to a different key
	 * in the map.
	 */
	private long configRev = 0;
	private String isDefaultAssignee;
	
	/**
	 * Private so every object comes from getInstance and is registered in the map.
	 */
	private CaseConstants(){}; 
	
	/**
	 * Returns the object for a revision, creating and storing it on first request. Trace:
	 * getInstance(5) on an empty map creates A under 5; getInstance(5) again returns A with
	 * whatever setters filled; getInstance(6) creates B under 6 and makes B the current object;
	 * getInstance(5) then returns A again, not a fresh object.
	 */
	public static CaseConstants getInstance(long configRevision){
		if(caseConstantsMap.isEmpty() || !caseConstantsMap.containsKey(configRevision)){
			caseConstants = new CaseConstants();
			caseConstantsMap.put(configRevision, caseConstants);
		}else if(caseConstantsMap.containsKey(configRevision)){
			caseConstants = caseConstantsMap.get(configRevision);
		}
		if(caseConstants==null){
			caseConstants = new CaseConstants();
		}
		return caseConstants;
	}
	
	/**
	 * Only the static field is cleared; the next getInstance for a known revision finds the same
	 * object in the map, so its lists and flags are still there.
	 */
	public static void clearInstance(){
		caseConstants=null;
	}
	

	public void setIsAutoGenerate(boolean isAutoGenerate) {
		this.isAutoGenerate = isAutoGenerate;
	}

	public boolean isAutoGenerate() {
		return isAutoGenerate;
	}
	
	public String getDefaultHomePage() {
		return defaultHomePage;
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

	public JSONArray getViewSettingsArray() {
		return viewSettingsArray;
	}

	public void setViewSettingsArray(JSONArray viewSettingsArray2) {
		this.viewSettingsArray = viewSettingsArray2;
	}
	
	/**
	 * Called by the loader after filling the object; getContConfigRev below returns this value and
	 * is visible only inside the package.
	 */
	public void setCaseConfigRev(long configRev){
		this.configRev = configRev;
	}
	
	long getContConfigRev(){
		return configRev;
	}
	
	public void setMyViews(
			List<DropDown> myViews) {
		this.myViews = myViews;
	}
	
	public void setSharedViews(List<DropDown> sharedViews) {
		this.sharedViews = sharedViews;
	}
	
	public void setCollaborationOptions(List<String> collaborationOptions) {
		this.collaborationOptions = collaborationOptions;
	}
	
	public void setCollaborationOptionsMap(Map<String,String> collaborationOptionsMap){
		this.collaborationOptionsMap = collaborationOptionsMap;
	}
	
	public void setLabelsList(List<DropDown> labelsList) {
		this.labelsList = labelsList;
	}
	
	public void setEmailTemplates(List<DropDown> emailTemplates) {
		this.emailTemplates = emailTemplates;
	}
	
	public List<DropDown> getEmailTemplates(){
		return emailTemplates;
	}

	public List<DropDown> getStatusesList() {
		return statusesList;
	}

	public void setStatusesList(List<DropDown> statusesList) {
		this.statusesList = statusesList;
	}

	public void setStatusesListEnabled(List<DropDown> statusesListEnabled) {
		this.statusesListEnabled = statusesListEnabled;
	}

	public List<DropDown> getPrioritiesList() {
		return prioritiesList;
	}

	public void setPrioritiesList(List<DropDown> prioritiesList) {
		this.prioritiesList = prioritiesList;
	}
	
	public void setPrioritiesListEnabled(List<DropDown> prioritiesListEnabled) {
		this.prioritiesListEnabled = prioritiesListEnabled;
	}
	
	public List<DropDown> getTypesList() {
		return typesList;
	}

	public void setTypesList(List<DropDown> typesList) {
		this.typesList = typesList;
	}
	
	public void setTypesListEnabled(List<DropDown> typesListEnabled) {
		this.typesListEnabled = typesListEnabled;
	}
	
	public List<DropDown> getSlaListEnabled() {
		return slaListEnabled;
	}

	public void setSlaListEnabled(List<DropDown> slaListEnabled) {
		this.slaListEnabled = slaListEnabled;
	}
	
	List<DropDown> getSlaList() {
		return slaList;
	}

	public void setSlaList(List<DropDown> slaList) {
		this.slaList = slaList;
	}
	
	public List<DropDown> getCaseSourceList() {
		return caseSourceList;
	}

	public void setCaseSourceList(List<DropDown> caseSourceList) {
		this.caseSourceList = caseSourceList;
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
	
	public List<String> getCurrencies() {
		return currencies;
	}

	public void setCurrencies(List<String> currencies) {
		this.currencies = currencies;
	}

	public String getIsMultiCurrency() {
		return isMultiCurrency;
	}

	public void setIsMultiCurrency(String isMultiCurrency) {
		this.isMultiCurrency = isMultiCurrency;
	}

	public void setHasManagePrivilege(boolean hasManagePrivilege) {
		this.hasManagePrivilege = hasManagePrivilege;
	}
	/**
	 * Package-private, so only case classes read the list layouts.
	 */
	JSONArray getListLayouts() {
		return listLayouts;
	}

	public void setListLayouts(JSONArray listLayouts) {
		this.listLayouts = listLayouts;
	}

	@Override
	public List<DropDown> getTeamList() {
		return teamList;
	}

	public void setTeamList(List<DropDown> teamList) {
		this.teamList = teamList;
	}

	@Override
	public List<DropDown> getPrioritiesEnabled() {
		return prioritiesListEnabled;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public List<DropDown> getMyViews() {
		return myViews;
	}

	@Override
	public List<DropDown> getSharedViews() {
		return sharedViews;
	}

	@Override
	public List<DropDown> getTypeEnabled() {
		return typesListEnabled;
	}

	@Override
	public List<DropDown> getStatusesEnabled() {
		return statusesListEnabled;
	}

	@Override
	public List<DropDown> getTags() {
		return labelsList;
	}

	@Override
	public List<String> getCollaborationOptions() {
		return collaborationOptions;
	}

	@Override
	public Map<String, String> getCollaborationOptionsMap() {
		return collaborationOptionsMap;
	}


	@Override
	public String getSearchTextHint() {
		// Uses the stored context; if setContext was never called this throws a
		// NullPointerException.
		return context.getResources().getString(R.string.search_cases);
	}

	@Override
	public String getSearchTextResultHint() {
		// Joins two resource strings with a single space between them.
		return context.getResources().getString(R.string.cases)+" "+ context.getResources().getString(R.string.search_results);
	}

	@Override
	public String getNewObjectHint() {
		return context.getResources().getString(R.string.new_case);
	}

	@Override
	public String getCreateFragmentTagName() {
		return context.getResources().getString(R.string.create_case);
	}

	@Override
	public boolean isHasManagePrivilege() {
		return hasManagePrivilege;
	}
	
	@Override
	public Fragment getCreateFragment() {
		// Builds a new fragment on every call, so callers do not share fragment state.
		return new CaseCreate();
	}

	@Override
	public String getUpdatedWebLayout(Context context) {
		// Uses the context argument rather than the stored one and delegates to the global cases
		// configuration, so the layout is not cached here.
		return VelvizaGlobalConfigData.casesConfigData.getWebLayout(context);
	}
	
	public void setQuickLinks(JSONArray quickLinks) {
		this.quickLinks = quickLinks;
	}
	
	@Override
	public JSONArray getQuickLinks() {
		return quickLinks;
	}

	public void setCollaborationArray(JSONArray collaborationArray) {
		this.collaborationArray = collaborationArray;
	}
	
	@Override
	public JSONArray getCollaborationArray() {
		return collaborationArray;
	}
	
	@Override
	public List<DropDown> getCustomViews() {
		return customViews;
	}
	
	public String getAssigneeObjectRefId() {
		return assigneeObjectRefId;
	}

	public void setAssigneeObjectRefId(String assigneeObjectRefId) {
		this.assigneeObjectRefId = assigneeObjectRefId;
	}

	public String getAssigneeObjectRefName() {
		return assigneeObjectRefName;
	}
	
	public void setAssigneeObjectRefName(String assigneeObjectRefName) {
		this.assigneeObjectRefName = assigneeObjectRefName;
	}


	public String getAssigneeObjectId() {
		return assigneeObjectId;
	}

	public void setAssigneeObjectId(String assigneeObjectId) {
		this.assigneeObjectId = assigneeObjectId;
	}

	public List<String> getCasesHomeViews() {
		return casesHomeViews;
	}

	public void setCasesHomeViews(List<String> casesHomeViews) {
		this.casesHomeViews = casesHomeViews;
	}

	public String getAssigneeType() {
		return assigneeType;
	}

	public void setAssigneeType(String assigneeType) {
		this.assigneeType = assigneeType;
	}

	public JSONArray getAssignees() {
		return assignees;
	}

	public void setAssignees(JSONArray jsonArray) {
		this.assignees = jsonArray;
	}

	public Map<String, DropDown> getDurationList() {
		return DurationList;
	}

	public void setDurationList(Map<String, DropDown> durationList) {
		DurationList = durationList;
	}

	public Map<String, DropDown> getDateRangeList() {
		return DateRangeList;
	}

	public void setDateRangeList(Map<String, DropDown> dateRangeList) {
		DateRangeList = dateRangeList;
	}

	@Override
	public List<DropDown> getDashBoardList() {
		// Always null; callers must handle a missing dashboard list.
		return null;
	}
	
	/**
	 * Package-private; the setter takes the list as given without copying it.
	 */
	List<Map<String,String>> getCaseDateRetrivel() {
		return caseDateRetrivel;
	}

	public void setCaseDateRetrivel(List<Map<String,String>> lLDateRetrivel) {
		this.caseDateRetrivel = lLDateRetrivel;
	}

	public boolean isWorkOrderConvert() {
		return isWorkOrderConvert;
	}

	public void setWorkOrderConvert(boolean isWorkOrderConvert) {
		this.isWorkOrderConvert = isWorkOrderConvert;
	}
	
	public boolean isProjectConvert() {
		return isProjectConvert;
	}

	public void setProjectConvert(boolean isProjectConvert) {
		this.isProjectConvert = isProjectConvert;
	}

	/**
	 * Returns the stored id string, despite the method name referring to an object.
	 */
	public String getDefault360Object() {
		return default360ObjectId;
	}

	public void setDefault360Object(String default360ObjectId) {
		this.default360ObjectId = default360ObjectId;
	}

	public List<DropDown> get360Objects() {
		return app360Objects;
	}

	public void set360Objects(List<DropDown> listData360) {
		this.app360Objects = listData360;
	}

	public void setCustomViews(List<DropDown> customViews) {
		this.customViews = customViews;
	}
	
	/**
	 * Package-private and kept as a String, like the other enabled flags in this class.
	 */
	String getCaseTrackingEnabled() {
		return caseTrackingEnabled;
	}

	public void setCaseTrackingEnabled(String caseTrackingEnabled) {
		this.caseTrackingEnabled = caseTrackingEnabled;
	}
	
	public void setContractTypeList(List<DropDown> contractTypeList) {
		this.contractTypeList = contractTypeList;
	}
	
	List<DropDown> getContractTypeList() {
		return contractTypeList;
	}

	public void setContractStatusesList(List<DropDown> contractStatusesList) {
		this.contractStatusesList = contractStatusesList;
	}
	
	/**
	 * Getter name differs in spelling from the setter; both use contractStatusesList.
	 */
	List<DropDown> getContractStatuesList() {
		return contractStatusesList;
	}

	/**
	 * Kept as a String like isMultiCurrency, so callers compare text values.
	 */
	private String hashTagEnable;
	
	public void setHashTagEnable(String enabled){
		this.hashTagEnable = enabled;
	}
	public String getHashTagEnable(){
		return hashTagEnable;
	}
	
	@Override
	public String getObjectRefIdKey() {
		return "caseId";
	}	
	
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}
	
	public void setSingularAppName(String singularAppName) {
		this.singularAppName = singularAppName;
	}

	public String getSingularAppName() {
		return singularAppName;
	}
	
	public void setPluralAppName(String pluralAppName) {
		this.pluralAppName = pluralAppName;
	}

	public String getPluralAppName() {
		return pluralAppName;
	}
	
	public Map<String, JSONObject> getPrivilegeMap() {
		return privilegeMap;
	}
	
	public void setPrivilegeMap(Map<String, JSONObject> privilegeMap) {
		this.privilegeMap = privilegeMap;
	}
	
	public void setIsDefaultAssignee(String isDefaultAssignee) {
		this.isDefaultAssignee = isDefaultAssignee;
	}

	/**
	 * Returns the stored String, not a boolean, despite the "is" prefix; it is null until
	 * setIsDefaultAssignee is called.
	 */
	public String isDefaultAssignee(){
		return isDefaultAssignee;
	}

	@Override
	public JSONArray getPrivilegeSetting() {
		return null;
	}

	@Override
	public List<DropDown> getLeadSourcesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getCategoriesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getSalesStagesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getLeadRanksEnabled() {
		return null;
	}
	@Override
	public int getNoDataIcon() {
		return R.drawable.no;
	}
}
