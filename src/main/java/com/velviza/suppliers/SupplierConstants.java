/*
 * Holds the supplier module's settings in one shared object. getSupplierConstants creates an
 * instance on its first call and returns that same stored instance afterwards, so values written
 * through the setters are the values later callers read through the getters. Views, labels, teams,
 * categories, payment terms, currencies, privileges and quick links are plain fields. They stay
 * null until their setters run, except the app names, which start at literal defaults, the manage
 * flag, which starts false, and the config revision, which starts at 0. Lists, maps, JSON arrays
 * and the Bundle are stored and returned as the same references, so a change made through one
 * caller's reference is seen by every reader.
 */
package com.velviza.suppliers;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.interfaces.HomeViewsObject;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements HomeViewsObject so generic home-view code can read the supplier lists, but several
 * interface methods here return fixed null or 0 values whatever has been set.
 */
public class SupplierConstants implements HomeViewsObject {
	/**
	 * Holds the instance handed out by getSupplierConstants; it is null until that method's first
	 * call and is not reset anywhere in this class.
	 */
	private static SupplierConstants supplierConstants;
	/**
	 * Backs getSharedViews, just as myViews below backs getMyViews; both stay null until their
	 * setters are called.
	 */
	private  List<DropDown> sharedViews = null;
	private  List<DropDown> myViews=null;
	/**
	 * The full address-type list and the enabled subset below are separate fields with separate
	 * setters; nothing here derives one from the other.
	 */
	private  List<DropDown> addressTypeList = null;
	private  List<DropDown> addressTypeEnabled = null;
	private  List<String> collaborationOptions;
	private  JSONArray viewSecuritySettings = null;
	private  String defaultHomePage=null;
	private List<DropDown> emailTemplates=null;
	private  String defaultMenuId;
	private  String autoGenerate;
	private  List<DropDown> labelsList;
	private  List<DropDown> teamList;
	/**
	 * These names keep their literal defaults until setAppName, setSingularAppName or
	 * setPluralAppName replaces them; appName starts equal to the plural default.
	 */
	private String appName = "Suppliers";
	private String singularAppName = "Supplier";
	private String pluralAppName = "Suppliers";
	private List<DropDown> preferenceList;
	private List<DropDown> categoriesList;
	/**
	 * This is the list that getCategoriesEnabled returns, and it is kept apart from
	 * categoriesList.
	 */
	private List<DropDown> categoriesEnableList;
	private List<DropDown> paymentTermList;
	private List<DropDown> paymentMethodsList;
	private List<DropDown> currencyList;
	/**
	 * Kept as a String and never parsed here, so callers must interpret its text themselves.
	 */
	private String isMultiCurrency;

	private Map<String, JSONObject> privilegeMap;
	private Map<String, String> collaborationOptionsMap;

	/**
	 * Stays false until setHasManagePrivilege(true) is called; isHasManagePrivilege reports it.
	 */
	private boolean hasManagePrivilege = false;
	private String hashTagEnable;
	/**
	 * Starts at 0, and setSupplierConfigRev is its only writer in this class.
	 */
	private long supplierConfigRev = 0;
	private Bundle privilegeInfo;
	private List<String> supplierHomeViews;
	private JSONArray quickLinks;
	private JSONArray collaborationArray;

	private List<DropDown> app360Objects;
	/**
	 * An ID string paired with app360Objects and exposed through getDefault360Object.
	 */
	private String default360ObjectId;


	public void SupplierConstants(){

	}

	private boolean showCreate = false;
	private boolean searchVisibility=false;
	private boolean quickLinksVisible=false;

	/**
	 * If supplierConstants is null, a new instance is built and stored; every later call returns
	 * that stored instance, so all callers share its fields.
	 */
	public static SupplierConstants getSupplierConstants(){
		if(null == supplierConstants){
			supplierConstants = new SupplierConstants();
		}
		return supplierConstants;
	}


	/**
	 * @return the categoriesEnabled
	 */
	@Override
	public  List<DropDown> getCategoriesEnabled() {
		// Returns categoriesEnableList, which is filled by setCategoriesEnableList, not by
		// setCategoriesList.
		return categoriesEnableList;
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
	public List<DropDown> getTags() {
		// The interface's tags are the labelsList filled by setLabelsList.
		return labelsList;
	}

	@Override
	public List<DropDown> getTeamList() {
		return teamList;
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
	public boolean isHasManagePrivilege() {
		return hasManagePrivilege;
	}

	@Override
	public JSONArray getQuickLinks() {
		return quickLinks;
	}

	@Override
	public JSONArray getCollaborationArray() {
		return collaborationArray;
	}

	/**
	 * The context is discarded; nothing in this class depends on a Context.
	 */
	@Override
	public void setContext(Context context) {

	}
	/**
	 * Returns 0 regardless of state, so this module supplies no empty-state icon value.
	 */
	@Override
	public int getNoDataIcon() {
		return 0;
	}

	/**
	 * This hint and the two search hints below always return null, so callers get no text for this
	 * module.
	 */
	@Override
	public String getNewObjectHint() {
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

	/**
	 * @param sharedViews the sharedViews to set
	 */
	public void setSharedViews(List<DropDown> sharedViews) {
		this.sharedViews = sharedViews;
	}

	/**
	 * @param myViews the myViews to set
	 */
	public void setMyViews(List<DropDown> myViews) {
		this.myViews = myViews;
	}

	public List<DropDown> getAddressTypeList() {
		return addressTypeList;
	}

	public void setAddressTypeList(List<DropDown> addressTypeList) {
		this.addressTypeList = addressTypeList;
	}


	public List<DropDown> getAddressTypeEnabled() {
		return addressTypeEnabled;
	}

	public void setAddressTypeEnabled(List<DropDown> addressTypeEnabled) {
		this.addressTypeEnabled = addressTypeEnabled;
	}

	public void setCollaborationOptions(List<String> collaborationOptions) {
		this.collaborationOptions = collaborationOptions;
	}

	public JSONArray getViewSecuritySettings() {
		return viewSecuritySettings;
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

	/**
	 * From here the interface getters for custom views, dashboards, the create fragment, the web
	 * layout, the ref-id key and the enabled type, stage, priority, status and lead lists all
	 * return null; none of them has a backing field.
	 */
	@Override
	public List<DropDown> getCustomViews() {
		return null;
	}

	@Override
	public List<DropDown> getDashBoardList() {
		return null;
	}

	@Override
	public String getCreateFragmentTagName() {
		return null;
	}

	@Override
	public Fragment getCreateFragment() {
		return null;
	}

	public void setSingularAppName(String singularAppName) {
		this.singularAppName = singularAppName;
	}

	public void setPluralAppName(String pluralAppName) {
		this.pluralAppName = pluralAppName;
	}

	@Override
	public String getUpdatedWebLayout(Context context) {
		return null;
	}

	@Override
	public String getObjectRefIdKey() {
		return null;
	}

	@Override
	public List<DropDown> getTypeEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getSalesStagesEnabled() {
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
	public List<DropDown> getLeadSourcesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getLeadRanksEnabled() {
		return null;
	}

	/**
	 * Returns null even after privileges are set, because privilege data lives in privilegeMap and
	 * privilegeInfo and is reached through their own accessors.
	 */
	@Override
	public JSONArray getPrivilegeSetting() {
		return null;
	}

	public String getDefaultMenuId() {
		return defaultMenuId;
	}

	public void setDefaultMenuId(String defaultMenuId) {
		this.defaultMenuId = defaultMenuId;
	}

	/**
	 * @return the autoGenerate
	 */
	public String getAutoGenerate() {
		return autoGenerate;
	}

	/**
	 * @param autoGenerate the autoGenerate to set
	 */
	public void setAutoGenerate(String autoGenerate) {
		this.autoGenerate = autoGenerate;
	}


	/**
	 * This is the only writer of hasManagePrivilege.
	 */
	public void setHasManagePrivilege(boolean hasManagePrivilege) {
		this.hasManagePrivilege = hasManagePrivilege;
	}

	public void setSupplierConfigRev(long supplierConfigRev) {
		this.supplierConfigRev = supplierConfigRev;
	}

	public List<String> getSupplierHomeViews() {
		return supplierHomeViews;
	}

	public void setSupplierHomeViews(List<String> supplierHomeViews) {
		this.supplierHomeViews = supplierHomeViews;
	}

	public void setQuickLinks(JSONArray quickLinks) {
		this.quickLinks = quickLinks;
	}

	public void setCollaborationArray(JSONArray collaborationArray) {
		this.collaborationArray = collaborationArray;
	}

	public void setHashTagEnable(String hashTagEnable) {
		this.hashTagEnable = hashTagEnable;
	}

	public String getHashTagEnable() {
		return hashTagEnable;
	}

	public void setCollaborationOptionsMap(Map<String, String> collaborationOptionsMap) {
		this.collaborationOptionsMap = collaborationOptionsMap;
	}

	public void setEmailTemplates(List<DropDown> emailTemplates) {
		this.emailTemplates = emailTemplates;
	}

	public List<DropDown> getEmailTemplates() {
		return emailTemplates;
	}

	public void setLabelsList(List<DropDown> labelsList) {
		this.labelsList = labelsList;
	}

	public void setTeamList(List<DropDown> teamList) {
		this.teamList = teamList;
	}

	/**
	 * Changes only appName; the singular and plural names keep their own values.
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public String getSingularAppName() {
		return singularAppName;
	}

	public String getPluralAppName() {
		return pluralAppName;
	}

	public void setPreferenceList(List<DropDown> preferenceList) {
		this.preferenceList = preferenceList;
	}

	public List<DropDown> getPreferenceList() {
		return preferenceList;
	}

	public List<DropDown> getCategoriesList() {
		return categoriesList;
	}

	public void setCategoriesList(List<DropDown> categoriesList) {
		this.categoriesList = categoriesList;
	}


	/**
	 * Feeds getCategoriesEnabled, the interface-facing accessor for the enabled categories.
	 */
	public void setCategoriesEnableList(List<DropDown> categoriesEnableList) {
		this.categoriesEnableList = categoriesEnableList;
	}

	public void setPaymentTermList(List<DropDown> paymentTermList) {
		this.paymentTermList = paymentTermList;
	}

	public List<DropDown> getPaymentTermList() {
		return paymentTermList;
	}

	public void setPaymentMethodsList(List<DropDown> paymentMethodsList) {
		this.paymentMethodsList = paymentMethodsList;
	}

	public List<DropDown> getPaymentMethodsList() {
		return paymentMethodsList;
	}

	public void setCurrencyList(List<DropDown> currencyList) {
		this.currencyList = currencyList;
	}

	public List<DropDown> getCurrencyList() {
		return currencyList;
	}

	/**
	 * The Bundle is stored by reference, so later changes made to it by the caller show through
	 * getPrivilegeInfo.
	 */
	public void setPrivilegeInfo(Bundle privilegeInfo) {
		this.privilegeInfo = privilegeInfo;
	}

	public Bundle getPrivilegeInfo() {
		return privilegeInfo;
	}

	public void setIsMultiCurrency(String isMultiCurrency) {
		this.isMultiCurrency = isMultiCurrency;
	}

	public String getIsMultiCurrency() {
		return isMultiCurrency;
	}

	public Map<String, JSONObject> getPrivilegeMap() {
		return privilegeMap;
	}

	public void setPrivilegeMap(Map<String, JSONObject> privilegeMap) {
		this.privilegeMap = privilegeMap;
	}

	/**
	 * Returns the list stored by set360Objects; it is null until that setter runs.
	 */
	public List<DropDown> get360Object() {
		return app360Objects;
	}

	public void set360Objects(List<DropDown> app360Objects) {
		this.app360Objects = app360Objects;
	}

	/**
	 * Returns the ID string stored by setDefault360Object, not a DropDown from app360Objects;
	 * nothing here checks that the ID appears in that list.
	 */
	public String getDefault360Object() {
		return default360ObjectId;
	}

	public void setDefault360Object(String default360ObjectId) {
		this.default360ObjectId = default360ObjectId;
	}
}
