/*
 * Holds the opportunity app's settings and lookup lists in one process-wide object that other code
 * fills through setters and later reads back, for example via OpportunitiesHelper.
 * getOpportunityConstantsInstance creates the object lazily, and clearInstance drops it so that
 * the next call starts over with field defaults. Most members are plain get/set pairs with no
 * validation and no copying. The HomeViewsObject overrides add resource-based hints, which need
 * setContext to have run first. Several interface methods return null or 0 because nothing for
 * opportunities backs them.
 */
package com.velviza.opportunities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.interfaces.HomeViewsObject;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpportunityConstants implements HomeViewsObject{

	/**
	 * Each field starts at null, false or 0 unless given a value here; its getter returns that
	 * default until the matching setter runs, and the defaults come back on a new instance after
	 * clearInstance.
	 */
	private String isMultiCurrency = null;
	private List<DropDown> addressTypeEnabled = null;
	private List<DropDown> opportunityTypeEnabled = null;
	private List<DropDown> opportunityTypeList = null;
	private List<DropDown> salesStagesEnabled = null;
	private List<DropDown> defaultSalesStagesEnabled = null;
    private List<DropDown> salesStagesList=null;
    private List<DropDown> defaultSalesStagesList=null;
	private List<DropDown> leadSourcesEnabled = null;
	private	List<DropDown> leadSourcesList=null;
	private List<DropDown> sharedViews = null;
	private List<DropDown> myViews = null;
	private List<String> currencies = null;
	private List<String> currenciesList = null;
	/**
	 * The single shared object, named the same as the class; it is null until the first
	 * getOpportunityConstantsInstance call and again after clearInstance.
	 */
	private static OpportunityConstants OpportunityConstants = null;
	private boolean hasManagePrivilege = false;
	/**
	 * Config revision, 0 until setOppConfigRev runs; OpportunitiesHelper exposes it as
	 * getConfigRevision.
	 */
	private long oppConfigRev = 0;
	private JSONArray viewSecuritySettings = null;
	private List<DropDown> opportunitiesTagsList;
	private List<DropDown> emailTemplates;
	private String defaultHomePage = null;
	private String isHashTagEnable;
    /**
     * Set only through setContext. The hint methods below dereference it, so calling them before
     * setContext throws a NullPointerException.
     */
    private Context context;
    private String selectedSalesId;
    private String defaultMenuId;
    private Bundle privilegeInfo;
    private String defaultViewType;
    private List<String> opportunityHomeViews;
    private List<DropDown> teamList;
    private List<DropDown> customViews;
    private JSONArray privilegeSetting;
    private JSONArray quickLinks;
    private JSONArray collaborationArray;
    private String probabilityUpdateNote;
    private List<String>collaborationOptions;
    private Map<String,String> collaborationOptionsMap;
    private String amountCalculationType;
    private boolean createVisibility, searchVisibility, emailVisibility, deleteVisibility, homeVisibility, followupVisibility, convertVisibility, duplicateVisibility;
    private String salesCycleType;
    private List<DropDown>dashBoardList;
    private String dashBoardEnable;
    private List<DropDown> app360Objects;
    private String default360ObjectId;
    private List<DropDown>lossReasonList;
    /**
     * Unlike most fields, these two start non-null, so getProbabilityNotes and getProbabilityValue
     * return a string even before their setters run.
     */
    private String notesData = "";
    private String probabilityValue = "";

    private String conversionType;
    private boolean isEstimateConvert;
    private boolean isInvoiceConvert;
    private boolean isOrderConvert;
    private boolean isProjectConvert;
    private Map<String,JSONObject> attributeMap;
    /**
     * Package-private, unlike its neighbours, so classes in this package can reach the map
     * directly as well as through its accessors.
     */
    Map<String,DropDown>salesStagesMap;
    private Map<String,JSONObject> privilegeMap;
	private JSONObject estimateMapObject;
	private JSONObject estimateSectionMap;

	private boolean updateOrCreate;
    /**
     * Display names start at these defaults and can be replaced by their setters;
     * OpportunitiesHelper lowercases appName and pluralAppName to build its search hint and empty
     * message.
     */
    private String appName = "Opportunities";
	private String singularAppName = "Opportunity";
	private String pluralAppName = "Opportunities";
	private Map<String,String>viewSettingMap;
	private Map<String,String>mobileViews;

	/**
	 * Private, so instances come only from getOpportunityConstantsInstance.
	 */
	private OpportunityConstants() {

	}

	/**
	 * Creates the object on the first call and returns that same object afterwards. After
	 * clearInstance the next call builds a new object with fields back at their defaults, while
	 * earlier references keep the old state.
	 */
	public static OpportunityConstants getOpportunityConstantsInstance(){
		if(OpportunityConstants == null){
			 OpportunityConstants = new OpportunityConstants();
		}
		return OpportunityConstants;
	}
	/**
	 * Only nulls the static reference. It does not reset the fields of the existing object, which
	 * anyone still holding it keeps seeing.
	 */
	public static void clearInstance(){
		OpportunityConstants = null;
	}

	public String getIsMultiCurrency() {
		return isMultiCurrency;
	}

	public void setIsMultiCurrency(String isMultiCurrency) {
		this.isMultiCurrency = isMultiCurrency;
	}

	public List<DropDown> getAddressTypeEnabled() {
		return addressTypeEnabled;
	}

	public void setAddressTypeEnabled(List<DropDown> addressTypeEnabled) {
		this.addressTypeEnabled = addressTypeEnabled;
	}

	public List<DropDown> getOpportunityTypeEnabled() {
		return opportunityTypeEnabled;
	}

	public void setOpportunityTypeEnabled(List<DropDown> opportunityTypeEnabled) {
		this.opportunityTypeEnabled = opportunityTypeEnabled;
	}

	public List<DropDown> getOpportunityTypeList() {
		return opportunityTypeList;
	}

	public void setOpportunityTypeList(List<DropDown> opportunityTypeList) {
		this.opportunityTypeList = opportunityTypeList;
	}

	public void setSalesStagesEnabled(List<DropDown> salesStagesEnabled) {
		this.salesStagesEnabled = salesStagesEnabled;
	}

    /**
     * salesStagesList, salesStagesEnabled and salesStagesMap are independent fields; setting one
     * leaves the others unchanged.
     */
    public List<DropDown> getSalesStagesList() {
        return salesStagesList;
    }

    public void setSalesStagesList(List<DropDown> salesStagesList) {
        this.salesStagesList = salesStagesList;
    }

	public void setDefaultSalesStagesEnabled(List<DropDown> defaultSalesStagesEnabled) {
		this.defaultSalesStagesEnabled = defaultSalesStagesEnabled;
	}

    public List<DropDown> getDefaultSalesStagesList() {
        return defaultSalesStagesList;
    }

    public void setDefaultSalesStagesList(List<DropDown> defaultSalesStagesList) {
        this.defaultSalesStagesList = defaultSalesStagesList;
    }

	@Override
	public List<DropDown> getLeadSourcesEnabled() {
		return leadSourcesEnabled;
	}

	/**
	 * This and the next four interface methods always return null because no such lists are held
	 * for opportunities; callers get null, not an empty list.
	 */
	@Override
	public List<DropDown> getCategoriesEnabled() {
		return null;
	}


	@Override
	public List<DropDown> getPrioritiesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getStatusesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getTypeEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getLeadRanksEnabled() {
		return null;
	}

	public void setLeadSourcesEnabled(List<DropDown> leadSourcesEnabled) {
		this.leadSourcesEnabled = leadSourcesEnabled;
	}

	public List<DropDown> getLeadSourcesList() {
		return leadSourcesList;
	}

	public void setLeadSourcesList(List<DropDown> leadSourcesList) {
		this.leadSourcesList = leadSourcesList;
	}

	public List<String> getCurrencies() {
		return currencies;
	}

	public void setCurrencies(List<String> currencies) {
		this.currencies = currencies;
	}

	/**
	 * Package-private, unlike setCurrenciesList, so code outside this package can write the list
	 * but can only read it through OpportunitiesHelper.getCurrenciesList.
	 */
	List<String> getCurrenciesList() {
		return currenciesList;
	}

	public void setCurrenciesList(List<String> currenciesList) {
		this.currenciesList = currenciesList;
	}

	@Override
	public List<String> getCollaborationOptions() {
		return collaborationOptions;
	}

	@Override
	public Map<String, String> getCollaborationOptionsMap() {
		return collaborationOptionsMap;
	}

	public void setCollaborationOptions(List<String> collaborationOptions) {
		this.collaborationOptions = collaborationOptions;
	}

	public void setCollaborationOptionsMap(Map<String, String> collaborationOptionsMap) {
		this.collaborationOptionsMap = collaborationOptionsMap;
	}

	/**
	 * Returns the default360ObjectId field; the getter and setter names drop the Id suffix.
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

	public void set360Objects(List<DropDown> app360Objects) {
		this.app360Objects = app360Objects;
	}

	@Override
	public boolean isHasManagePrivilege() {
		return hasManagePrivilege;
	}

	public void setHasManagePrivilege(boolean hasManagePrivilege) {
		this.hasManagePrivilege = hasManagePrivilege;
	}

	@Override
	public List<DropDown> getSharedViews() {
		return sharedViews;
	}

	public void setSharedViews(List<DropDown> sharedViews) {
		this.sharedViews = sharedViews;
	}

	@Override
	public List<DropDown> getMyViews() {
		return myViews;
	}

	public void setMyViews(List<DropDown> myViews) {
		this.myViews = myViews;
	}

	/**
	 * Package-private, like several getters below; OpportunitiesHelper reads it as
	 * getConfigRevision.
	 */
	long getOppConfigRev() {
		return oppConfigRev;
	}

	public void setOppConfigRev(long oppConfigRev) {
		this.oppConfigRev = oppConfigRev;
	}

	public JSONArray getViewSecuritySettings() {
		return viewSecuritySettings;
	}

	List<DropDown> getOpportunitiesTagsList() {
		return opportunitiesTagsList;
	}

	public void setOpportunitiesTagsList(List<DropDown> opportunitiesTagsList) {
		this.opportunitiesTagsList = opportunitiesTagsList;
	}

	public List<DropDown> getEmailTemplates() {
		return emailTemplates;
	}

	public void setEmailTemplates(List<DropDown> emailTemplates) {
		this.emailTemplates = emailTemplates;
	}

	public void setViewSecuritySettings(JSONArray viewSecuritySettings) {
		this.viewSecuritySettings = viewSecuritySettings;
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

	public List<DropDown> getDefaultSalesStagesEnabled() {
		return defaultSalesStagesEnabled;
	}

	@Override
	public List<DropDown> getSalesStagesEnabled() {
		return salesStagesEnabled;
	}

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String getSearchTextHint() {
        // Requires setContext first; the string is resolved from the stored context's resources on
        // each call, so it follows that context's current configuration.
        return context.getResources().getString(R.string.search_opportunities);
    }

    @Override
    public String getSearchTextResultHint() {
        // Joins the opportunities string and the search results string with a single space between
        // them.
        return context.getResources().getString(R.string.opportunities) + " " +
				context.getResources().getString(R.string.search_results);
    }

    @Override
    public String getNewObjectHint() {
        return context.getResources().getString(R.string.new_opportunity);
    }

    @Override
    public String getCreateFragmentTagName() {
        return context.getResources().getString(R.string.create_opportunity);
    }

    /**
     * Returns a new OpportunityCreate on every call, so callers never get the same fragment object
     * back twice.
     */
    @Override
    public Fragment getCreateFragment() {
        return new OpportunityCreate();
    }

    @Override
    public int getNoDataIcon() {
		// 0 is not a valid Android resource id, so callers must treat this as meaning no icon.
		return 0;
	}

	@Override
	public String getObjectRefIdKey() {
		return "opportunityId";
	}

	/**
	 * Reads the static config directly. Unlike OpportunitiesHelper it does not call
	 * getVelvizaGlobalConfigDataInstance() first, so opportunityConfigData must already be set.
	 */
	@Override
	public String getUpdatedWebLayout(Context context) {
		return VelvizaGlobalConfigData.opportunityConfigData.getOpportunityWebLayout(context);
	}

	public Bundle getPrivilegeInfo() {
		return privilegeInfo;
	}

	public void setPrivilegeInfo(Bundle privilegeInfo) {
		this.privilegeInfo = privilegeInfo;
	}

	public String getSalesCycleType() {
		return salesCycleType;
	}

	public void setSalesCycleType(String salesCycleType) {
		this.salesCycleType = salesCycleType;
	}

	/**
	 * Returns the same list object as getOpportunitiesTagsList, because both read
	 * opportunitiesTagsList.
	 */
	@Override
	public List<DropDown> getTags() {
		return opportunitiesTagsList;
	}

	public List<String> getOpportunityHomeViews() {
		return opportunityHomeViews;
	}

	public void setOpportunityHomeViews(List<String> opportunityHomeViews) {
		this.opportunityHomeViews = opportunityHomeViews;
	}

	@Override
	public List<DropDown> getTeamList()
	{
		return teamList;
	}

	public void setTeamList(List<DropDown> teamList)
	{
		this.teamList = teamList;
	}
	public void setQuickLinks(JSONArray quickLinks) {
		this.quickLinks = quickLinks;
	}

	@Override
	public JSONArray getQuickLinks()
	{
		return quickLinks;
	}

	public void setCollaborationArray(JSONArray collaborationArray) {
		this.collaborationArray = collaborationArray;
	}

	@Override
	public JSONArray getCollaborationArray()
	{
		return collaborationArray;
	}

	@Override
	public List<DropDown> getCustomViews() {
		return customViews;
	}
	@Override
	public JSONArray getPrivilegeSetting() {
		return privilegeSetting;
	}

	public void setPrivilegeSetting(JSONArray privilegeSetting) {
		this.privilegeSetting = privilegeSetting;
	}
	public void setCustomViews(List<DropDown> customViews) {
		this.customViews = customViews;
	}

	String getProbabilityUpdateNote() {
		return probabilityUpdateNote;
	}

	public void setProbabilityUpdateNote(String probabilityUpdateNote) {
		this.probabilityUpdateNote = probabilityUpdateNote;
	}

	String getAmountCalculationType() {
		return amountCalculationType;
	}

	public void setAmountCalculationType(String amountCalculationType) {
		this.amountCalculationType = amountCalculationType;
	}


	/**
	 * Pairs with setHashTagEnable below, whose name drops the Is prefix.
	 */
	public String getIsHashTagEnable() {
		return isHashTagEnable;
	}

	public void setHashTagEnable(String isHashTagEnable) {
		this.isHashTagEnable = isHashTagEnable;
	}

	Map<String,String> getMobileViews() {
		return mobileViews;
	}

	public void setMobileViews(Map<String,String> mobileViews) {
		this.mobileViews = mobileViews;
	}

	Map<String,String> getViewSettingMap() {
		return viewSettingMap;
	}

	public void setViewSettingMap(Map<String,String> viewSettingMap) {
		this.viewSettingMap = viewSettingMap;
	}

	/**
	 * The four conversion flags default to false and are independent booleans; nothing here keeps
	 * them in step with conversionType.
	 */
	public boolean isInvoiceConvert() {
		return isInvoiceConvert;
	}

	public void setInvoiceConvert(boolean isInvoiceConvert) {
		this.isInvoiceConvert = isInvoiceConvert;
	}

	public boolean isEstimateConvert() {
		return isEstimateConvert;
	}

	public void setEstimateConvert(boolean isEstimateConvert) {
		this.isEstimateConvert = isEstimateConvert;
	}

	public boolean isOrderConvert() {
		return isOrderConvert;
	}

	public void setOrderConvert(boolean isOrderConvert) {
		this.isOrderConvert = isOrderConvert;
	}

	public boolean isProjectConvert() {
		return isProjectConvert;
	}

	public void setProjectConvert(boolean isProjectConvert) {
		this.isProjectConvert = isProjectConvert;
	}

	public void setDashBoardList(List<DropDown> dashBoardList) {
		this.dashBoardList = dashBoardList;
	}

	@Override
	public List<DropDown> getDashBoardList() {
		return dashBoardList;
	}

	public void setDefaultViewType(String defaultViewType) {
		this.defaultViewType = defaultViewType;
	}

	public String getDefaultViewType() {
		return defaultViewType;
	}

	public void setDashBoardEnable(String dashBoardEnable) {
		this.dashBoardEnable = dashBoardEnable;
	}

	/**
	 * Reads the dashBoardEnable field written by setDashBoardEnable; the getter adds an Is prefix
	 * that the setter lacks.
	 */
	public String getIsDashBoardEnable() {
		return dashBoardEnable;
	}



	public List<DropDown> getLossReasonList() {
		return lossReasonList;
	}

	public void setLossReasonList(List<DropDown> lossReasonList) {
		this.lossReasonList = lossReasonList;
	}

	/**
	 * Stored in the notesData field, which getProbabilityNotes reads back.
	 */
	public void setProbabilityNotes(String notesData) {
		this.notesData = notesData;
	}

	public String getProbabilityNotes() {
		return notesData;
	}

	public void setProbabilityValue(String probabilityValue) {
		this.probabilityValue = probabilityValue;
	}

	public String getProbabilityValue() {
		return probabilityValue;
	}

	public Map<String, JSONObject> getAttributeMap() {
		return attributeMap;
	}

	public void setAttributeMap(Map<String, JSONObject> attributeMap) {
		this.attributeMap = attributeMap;
	}

	public String getSelectedSalesId() {
		return selectedSalesId;
	}

	public void setSelectedSalesId(String selectedSalesId) {
		this.selectedSalesId = selectedSalesId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName(){
		return appName;
	}
	public void setSingularAppName(String singularAppName) {
		this.singularAppName = singularAppName;
	}

	public String getSingularAppName(){
		return singularAppName;
	}
	public void setPluralAppName(String pluralAppName) {
		this.pluralAppName = pluralAppName;
	}

	public String getPluralAppName(){
		return pluralAppName;
	}

	/**
	 * The caller's map is stored as given, with no copy, so later changes the caller makes to it
	 * show through getSalesStagesMap.
	 */
	public void setSalesStagesMap(Map<String, DropDown> salesStagesMap) {
		this.salesStagesMap = salesStagesMap;
	}

	public Map<String, DropDown> getSalesStagesMap() {
		return salesStagesMap;
	}

	public Map<String, JSONObject> getPrivilegeMap() {
		return privilegeMap;
	}

	public void setPrivilegeMap(Map<String, JSONObject> privilegeMap) {
		this.privilegeMap = privilegeMap;
	}

	public void setConversionType(String conversionType) {
		this.conversionType = conversionType;
	}

	public String getConversionType() {
		return conversionType;
	}

	/**
	 * The estimate map object and section map are held as raw JSONObjects; nothing in this class
	 * parses or checks them.
	 */
	public void setEstimateMapObject(JSONObject estimateMapObject) {
		this.estimateMapObject = estimateMapObject;
	}

	public JSONObject getEstimateMapObject() {
		return estimateMapObject;
	}

	public void setEstimateSectionMap(JSONObject estimateSectionMap) {
		this.estimateSectionMap = estimateSectionMap;
	}

	public JSONObject getEstimateSectionMap() {
		return estimateSectionMap;
	}



}
