/*
 * Holds the Leads app's configuration in one lazily created shared object. Loading code fills it
 * through setters, and list and home screens read it back, partly through the HomeViewsObject
 * methods it implements. Every setter stores the reference it is given, and every getter hands
 * that same reference back, so a list changed by a caller changes what the next reader sees.
 * Fields start null, false or 0, apart from the app names. clearInstance drops the whole object,
 * so the next getLeadConstantsInstance call starts again from those defaults. The resource-backed
 * hint methods read the Context given to setContext, so that call must come first.
 */
package com.velviza.leads;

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

public class LeadConstants implements HomeViewsObject{

	/**
	 * These enabled lists back the interface getters getStatusesEnabled, getLeadSourcesEnabled and
	 * getLeadRanksEnabled. They are separate fields from leadStatusList, leadSourceList and
	 * leadRankList, and nothing in this class copies one into the other.
	 */
	private List<DropDown> leadStatusesEnabled;
	private List<DropDown> leadSourcesEnabled;
	private List<DropDown> leadRanksEnabled;
	private JSONArray quickLinks;
	
	private List<DropDown> addressTypeEnabled;
	private List<DropDown> addressTypeList;
	private List<DropDown> leadStatusList;
	private List<DropDown> leadSourceList;
	private List<DropDown> leadRankList;
	private List<DropDown> salutations;
	private List<DropDown> bestWayToContact;
	private List<DropDown> leadType;
	private List<DropDown> leadTypeList;
	private List<DropDown> app360Objects;
	/**
	 * Like isHashTagEnable and isDuplicationRulesEnabled, this is kept as a String rather than a
	 * boolean, so readers get exactly the text that was set, or null before any set.
	 */
	private String isMultiCurrency = null;
	private String defaultHomePage = null;
	private List<DropDown> sharedViews =null;
	private List<DropDown> myViews= null;
	private List<DropDown> leadsTagsList = null;
	private List<String> collaborationOptions;
	private Map<String,String> collaborationOptionsMap;
	private List<DropDown> teamList;
	private List<String> leadsHomeViews;
	private List<DropDown> emailTemplates =null;
	private String default360ObjectId;
	private List<String> currencies = null;
	private List<String> currenciesList = null;
	private JSONArray collaborationArray;
	/**
	 * Both privilege flags start false on a new instance and stay false until their setters run;
	 * only hasManagePrivilege has a getter, exposed as isHasManagePrivilege.
	 */
	private boolean hasManagePrivilege = false;
	private boolean hasAccessPrivilege =false;
	private JSONArray viewSecuriSettings  =null;
	private List<DropDown> customViews = null;
	private String defaultMenuId;

	/**
	 * Per-target conversion flags, all false until their setters run, including on an instance
	 * rebuilt after clearInstance.
	 */
	private boolean isCustomerConvert;
	private boolean isContactConvert;
	private boolean isOpportunityConvert;

	/**
	 * Read only by the hint and tag-name methods to resolve string resources; it is null until
	 * setContext is called.
	 */
	private Context context;
	private String isHashTagEnable;
	private Map<String,String> mobileViews;
	private Map<String,String> viewSettingMap;

	/**
	 * Package-private, like several other getters here, so only classes in com.velviza.leads can
	 * read these maps, even though the setters are public.
	 */
	Map<String, String> getMobileViews() {
		return mobileViews;
	}

	public void setMobileViews(Map<String, String> mobileViews) {
		this.mobileViews = mobileViews;
	}

	Map<String, String> getViewSettingMap() {
		return viewSettingMap;
	}

	public void setViewSettingMap(Map<String, String> viewSettingMap) {
		this.viewSettingMap = viewSettingMap;
	}

	private String isDuplicationRulesEnabled;
	private String duplicationRule;

	public void setDuplicationRulesEnabled(String isDuplicationRulesEnabled){
		this.isDuplicationRulesEnabled = isDuplicationRulesEnabled;
	}
	String getDuplicationRulesEnabled() {
		return isDuplicationRulesEnabled;
	}

	public void setDuplicationRule(String duplicationRule){
		this.duplicationRule = duplicationRule;
	}

	String getDuplicationRule() {
		return duplicationRule;
	}

	private Map<String, JSONObject> attributeMap;

	/**
	 * The conversion type, the per-target section maps and the mapping objects are stored as
	 * given; nothing in this class reads inside them.
	 */
	private String conversionType;
	private JSONObject contactSectionMap;
	private JSONObject opportunitySectionMap;
	private JSONObject customerSectionMap;

	private JSONObject customerMapObject;
	private JSONObject contactMapObject;
	private JSONObject opportunityMapObject;

	public String getConversionType() {
		return conversionType;
	}

	public void setConversionType(String conversionType) {
		this.conversionType = conversionType;
	}

	public JSONObject getCustomerMapObject() {
		return customerMapObject;
	}

	public void setCustomerMapObject(JSONObject customerMapObject) {
		this.customerMapObject = customerMapObject;
	}

	public JSONObject getContactMapObject() {
		return contactMapObject;
	}

	public void setContactMapObject(JSONObject contactMapObject) {
		this.contactMapObject = contactMapObject;
	}

	public JSONObject getOpportunityMapObject() {
		return opportunityMapObject;
	}

	public void setOpportunityMapObject(JSONObject opportunityMapObject) {
		this.opportunityMapObject = opportunityMapObject;
	}

	public Map<String, JSONObject> getAttributeMap() {
		return attributeMap;
	}

	public void setAttributeMap(Map<String, JSONObject> attributeMap) {
		this.attributeMap = attributeMap;
	}

	public JSONObject getOpportunitySectionMap() {
		return opportunitySectionMap;
	}

	public JSONObject getCustomerSectionMap() {
		return customerSectionMap;
	}

	public JSONObject getContactSectionMap() {
		return contactSectionMap;
	}
	public void setOpportunitySectionMap(JSONObject opportunitySectionMap) {
		this.opportunitySectionMap = opportunitySectionMap;
	}
	public void setCustomerSectionMap(JSONObject customerSectionMap) {
		this.customerSectionMap = customerSectionMap;
	}

	public void setContactSectionMap(JSONObject contactSectionMap) {
		this.contactSectionMap = contactSectionMap;
	}

	/**
	 * Private, so getLeadConstantsInstance is the only way to obtain an instance.
	 */
	private LeadConstants() {
	}

	/**
	 * The shared instance carries the same name as the class. Because it is public, code elsewhere
	 * can also read or replace it directly.
	 */
	public static LeadConstants LeadConstants;

	/**
	 * Starts at 0 on every fresh instance, including one created after clearInstance.
	 */
	private long leadConfigRev = 0l;

	/**
	 * On the first call the field is null, so a new object is built and stored. Later calls return
	 * that same object. After clearInstance, the next call builds another one with every field
	 * back at its default.
	 */
	public static LeadConstants getLeadConstantsInstance() {
		if(LeadConstants == null) {
			LeadConstants = new LeadConstants();
		}
		return  LeadConstants;
	}

	/**
	 * This only drops the static reference. Code still holding the old object keeps using it and
	 * does not see values set on the new one.
	 */
	public static void clearInstance(){
		LeadConstants = null;
	}

	public void setLeadStatusesEnabled(List<DropDown> leadStatusesEnabled) {
		this.leadStatusesEnabled = leadStatusesEnabled;
	}


	public void setLeadSourcesEnabled(List<DropDown> leadSourcesEnabled) {
		this.leadSourcesEnabled = leadSourcesEnabled;
	}

	public void setLeadRanksEnabled(List<DropDown> leadRanksEnabled) {
		this.leadRanksEnabled = leadRanksEnabled;
	}


	public void setLeadStatusList(List<DropDown> leadStatusList) {
		this.leadStatusList = leadStatusList;
	}
	
	public List<DropDown> getLeadStatusList() {
		return leadStatusList;
	}

	public void setLeadSourceList(List<DropDown> leadSourceList) {
		this.leadSourceList = leadSourceList;
	}
	
	public void setHasAccessPrivilege(boolean hasAccessPrivilege) {
		this.hasAccessPrivilege = hasAccessPrivilege;
	}

	public List<DropDown> getLeadSourceList() {
		return leadSourceList;
	}

	public void setLeadRankList(List<DropDown> leadRankList) {
		this.leadRankList = leadRankList;
	}

	public List<DropDown> getLeadRankList() {
		return leadRankList;
	}

	public void setSalutations(List<DropDown> salutations) {
		this.salutations = salutations;
	}

	List<DropDown> getSalutations() {
		return salutations;
	}

	public void setBestWayToContact(List<DropDown> bestWayToContact) {
		this.bestWayToContact = bestWayToContact;
	}

	List<DropDown> getBestWayToContact() {
		return bestWayToContact;
	}

	public void setLeadType(List<DropDown> leadType) {
		this.leadType = leadType;
	}

	public List<DropDown> getLeadType() {
		return leadType;
	}
	
	public void setLeadTypeList(List<DropDown> leadTypeList) {
		this.leadTypeList = leadTypeList;
	}

	public List<DropDown> getLeadTypeList() {
		return leadTypeList;
	}

	public void setIsMultiCurrency(String isMultiCurrency) {
		this.isMultiCurrency = isMultiCurrency;
	}

	public String getIsMultiCurrency() {
		return isMultiCurrency;
	}

	public void setCurrencies(List<String> currencies) {
		this.currencies = currencies;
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

	public void setCollaborationOptionsMap(Map<String,String> collaborationOptionsMap){
		this.collaborationOptionsMap = collaborationOptionsMap;
	}

	public List<String> getCurrencies() {
		return currencies;
	}
	public void setAddressTypeEnabled(List<DropDown> addressTypeEnabled) {
		this.addressTypeEnabled = addressTypeEnabled;
	}
	
	public List<DropDown> getAddressTypeEnabled() {
		return addressTypeEnabled;
	}

	public void setAddressTypeList(List<DropDown> addressTypeList) {
		this.addressTypeList = addressTypeList;
	}

	public List<DropDown> getAddressTypeList() {
		return addressTypeList;
	}
	/**
	 * Interface getter that returns the lead status enabled list.
	 */
	@Override
	public List<DropDown> getStatusesEnabled() {
		return leadStatusesEnabled;
	}
	List<String> getCurrenciesList() {
		return currenciesList;
	}
	public void setHasManagePrivilege(boolean hasManagePrivilege) {
		this.hasManagePrivilege = hasManagePrivilege;
	}
	@Override
	public boolean isHasManagePrivilege() {
		return hasManagePrivilege;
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
	long getLeadConfigRev() {
		return leadConfigRev;
	}
	public void setLeadConfigRev(long leadConfigRev) {
		this.leadConfigRev = leadConfigRev;
	}

	List<DropDown> getLeadsTagsList() {
		return leadsTagsList;
	}

	public void setLeadsTagsList(List<DropDown> leadsTagsList) {
		this.leadsTagsList = leadsTagsList;
	}

	public List<DropDown> getEmailTemplates() {
		return emailTemplates;
	}

	public void setEmailTemplates(List<DropDown> emailTemplates) {
		this.emailTemplates = emailTemplates;
	}

	@Override
	public List<DropDown> getLeadSourcesEnabled() {
		return leadSourcesEnabled;
	}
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

	public JSONArray getViewSecuriSettings() {
		return viewSecuriSettings;
	}
	/**
	 * The setter spells Security in full while the getter and field keep viewSecuri; both read and
	 * write the same field.
	 */
	public void setViewSecuritySettings(JSONArray viewSecuriSettings) {
		this.viewSecuriSettings = viewSecuriSettings;
	}

	public boolean isCustomerConvert() {
		return isCustomerConvert;
	}

	public void setCustomerConvert(boolean customerConvert) {
		isCustomerConvert = customerConvert;
	}

	public boolean isContactConvert() {
		return isContactConvert;
	}

	public void setContactConvert(boolean contactConvert) {
		isContactConvert = contactConvert;
	}

	public boolean isOpportunityConvert() {
		return isOpportunityConvert;
	}

	public void setOpportunityConvert(boolean opportunityConvert) {
		isOpportunityConvert = opportunityConvert;
	}
	@Override
	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * Leads supply no priorities, sales stages, types, categories or dashboards through this
	 * interface, so those getters return null and callers must handle that.
	 */
	@Override
	public List<DropDown> getPrioritiesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getLeadRanksEnabled() {
		return leadRanksEnabled;
	}

	@Override
	public List<DropDown> getSalesStagesEnabled() {
		return null;
	}
	@Override
	public List<DropDown> getTypeEnabled() {
		return null;
	}
	/**
	 * The record id key for leads is the fixed string leadId.
	 */
	@Override
	public String getObjectRefIdKey() {
		return "leadId";
	}

	/**
	 * Throws a NullPointerException if setContext has not been called; the same holds for the
	 * other resource-based hints below.
	 */
	@Override
	public String getSearchTextHint() {
		return context.getResources().getString(R.string.search_leads);
	}

	@Override
	public String getSearchTextResultHint() {
		// Joins two string resources with a single space: the leads label followed by the
		// search-results label.
		return context.getResources().getString(R.string.leads_string)+" "+context.getResources().getString(R.string.search_results);
	}

	@Override
	public String getNewObjectHint() {
		return context.getResources().getString(R.string.new_lead);
	}

	@Override
	public String getCreateFragmentTagName() {
		return context.getResources().getString(R.string.create_lead);
	}
	/**
	 * Returns a new LeadCreate on each call, so no fragment instance is shared between uses.
	 */
	@Override
	public Fragment getCreateFragment() {
		return  new LeadCreate();
	}
	@Override
	public int getNoDataIcon() {
		return 0;
	}

	/**
	 * Uses the Context passed in rather than the stored one, and delegates to the global lead
	 * config data for the layout.
	 */
	@Override
	public String getUpdatedWebLayout(Context context) {
		return VelvizaGlobalConfigData.leadConfigData.getLeadWebLayout(context);
	}
	public void setQuickLinks(JSONArray quickLink) {
		this.quickLinks = quickLink;
	}

	@Override
	public JSONArray getQuickLinks() {
		return quickLinks;
	}
	public void setCollaborationArray(JSONArray collaboratins) {
		this.collaborationArray =  collaboratins;
	}
	@Override
	public JSONArray getCollaborationArray() {
		return collaborationArray;
	}
	@Override
	public List<DropDown> getCategoriesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getCustomViews() {
		return customViews;
	}

	public void setCustomViews(List<DropDown> customViews) {
		this.customViews = customViews;
	}
	@Override
	public List<DropDown> getDashBoardList() {
		return null;
	}
	/**
	 * Returns the same list as getLeadsTagsList, exposed through the interface under a generic
	 * name.
	 */
	@Override
	public List<DropDown> getTags() {
		return leadsTagsList;
	}

	private Bundle privilegeInfo;

	public Bundle getPrivilegeInfo() {
		return privilegeInfo;
	}

	public void setPrivilegeInfo(Bundle privilegeInfo) {
		this.privilegeInfo = privilegeInfo;
	}

	private JSONArray privilegeSetting;

	@Override
	public JSONArray getPrivilegeSetting() {
		return privilegeSetting;
	}

	public void setPrivilegeSetting(JSONArray privilegeSetting) {
		this.privilegeSetting = privilegeSetting;
	}
	public List<String> getLeadsHomeViews() {
		return leadsHomeViews;
	}
	public void setLeadsHomeViews(List<String> leadsHomeViews) {
		this.leadsHomeViews = leadsHomeViews;
	}
	@Override
	public List<DropDown> getTeamList() {
		return teamList;
	}
	public void setTeamList(List<DropDown> teamList) {
		this.teamList = teamList;
	}

	public String getIsHashTagEnable() {
		return isHashTagEnable;
	}

	public void setHashTagEnable(String isHashTagEnable) {
		this.isHashTagEnable = isHashTagEnable;
	}

	// App names.

	private String appName = "Leads";
	/**
	 * These defaults hold until the setters replace them; a new instance after clearInstance goes
	 * back to these values.
	 */
	private String singularAppName = "Lead";
	private String pluralAppName = "Leads";

	public void setAppName(String appName){
		this.appName = appName;
	}

	public String getAppName(){
		return this.appName;
	}

	public void setPluralAppName(String pluralAppName){
		this.pluralAppName = pluralAppName;
	}

	public String getPluralAppName(){
		return this.pluralAppName;
	}

	public void setSingularAppName(String singularAppName){
		this.singularAppName = singularAppName;
	}

	public String getSingularAppName(){
		return this.singularAppName;
	}

	private Map<String, JSONObject> privilegeMap;

	public Map<String, JSONObject> getPrivilegeMap() {
		return privilegeMap;
	}

	public void setPrivilegeMap(Map<String, JSONObject> privilegeMap) {
		this.privilegeMap = privilegeMap;
	}

}
