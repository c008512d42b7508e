package com.velviza.contacts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.OnAddNewSearchSelectObjects;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.interfaces.HomeViewsObject;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @FileName ContactConstants.java
 * @Description This is the model for contacts.
 */
public class ContactConstants implements HomeViewsObject{
	/**
	 * The one shared instance lives here; it stays until clearInstance runs, so every screen that
	 * reads or writes contact settings in between sees the same values.
	 */
	private static ContactConstants ContactConstants;

	/**
	 * Both the enabled and the full lists are kept. The HomeViewsObject accessor getTypeEnabled
	 * returns only the enabled list, while the full list is read through getContactTypeList.
	 */
	private List<DropDown> contactTypeEnabled;
	private List<DropDown> contactTypeList;
	private List<DropDown> salutationList;
	private List<DropDown> addressTypeEnabled = null;
	private List<DropDown> addressTypeList = null;
	private List<DropDown> contactsTagsList = null;
	private List<DropDown> emailTemplates = null;
	private String default360ObjectId;
	private List<DropDown> app360Objects;
	private OnAddNewSearchSelectObjects callBack = null;
	private boolean hasManagePrivilege = false;
	private boolean hasAccessPrivilege = false;
	/**
	 * These flags are only stored here; whatever reads and resets them outside this class decides
	 * when a layout counts as stale.
	 */
	private boolean isLstSrchLayoutUpdated = false;
	private boolean isHmeSrchLayoutUpdated = false;
	private boolean isViewLayoutUpdated = false;
	private boolean isHomePageUpdated = false;
	private boolean isCategoryAdded = false;
	private boolean isConfigModified = false;
	private boolean isLeadConversion;
	private boolean isCustomerConversion;
	//Views
	private List<DropDown> sharedViews = null;
	private List<DropDown> myViews = null;
	private List<DropDown> customViews = null;
	private List<DropDown> teamList = null;

	private List<String> contactHomeViews;

	/**
	 * This stays 0 until setContConfigRev is called, and a new instance after clearInstance starts
	 * again at 0.
	 */
	private long contConfigRev = 0;

	private JSONArray quickLinks;
	private JSONArray viewSettingsArray;
	/**
	 * This is set through setContext and used by the hint and tag-name getters, which throw a
	 * NullPointerException if they run before setContext. Whatever context is stored is kept for
	 * as long as the singleton lives.
	 */
	private Context context;

	private String defaultHomePage;
	private String defaultMenuId;
	private List<DropDown> categoriesList;
	private List<DropDown> categoriesEnabledList;

	private List<DropDown> statusEnabled;

	private JSONArray collaborationArray;
	private JSONArray privilegeSetting;//to get privilege settings value 
	private Bundle privilegeInfo;
	/**
	 * These defaults hold until the matching setters replace them, and clearInstance brings them
	 * back.
	 */
	private String appName = "Contacts";
	private String singularAppName = "Contact";
	private String pluralAppName = "Contacts";

	private String editAccessLevel;
	private List<DropDown> languages;

	private List<String> collaborationOptions;
	private Map<String, String> collaborationOptionsMap;
	private String duplicationRule;
	/**
	 * The flag is held as a String rather than a boolean, so callers must compare its text value
	 * themselves.
	 */
	private String isDuplicationRulesEnabled;

	//For Notes.
	private boolean isNoteCreate = false;
	private boolean isNoteEdit = false;
	/**
	 * This is also a String flag, returned as-is by getIsHashTagEnable.
	 */
	private String isHashTagEnable;

	private Map<String, String> viewSettingMap;
	private Map<String, String> mobileViews;
	private Map<String, JSONObject> attributeMap;
	private Map<String, JSONObject> privilegeMap;
	
	private ContactConstants() {

	}

	/**
	 * Lazily creates the instance on first use. The check and the assignment are not synchronized,
	 * so calls should come from one thread, such as the UI thread, or two callers racing could
	 * each get a different instance.
	 */
	public static ContactConstants getContactConstantsInstance() {
		if (ContactConstants == null) {
			ContactConstants = new ContactConstants();
		}
		return ContactConstants;
	}

	/**
	 * Drops the shared instance, so the next getContactConstantsInstance call starts from an empty
	 * object with every list null and every flag at its default value.
	 */
	public static void clearInstance() {
		ContactConstants = null;
	}

	/**
	 * Get the list contact salutation values.
	 * 
	 * @return
	 */
	List<DropDown> getSalutationList() {
		return salutationList;
	}

	/**
	 * Set the salutation List
	 * 
	 * @param salutationList
	 */
	public void setSalutationList(List<DropDown> salutationList) {
		this.salutationList = salutationList;
	}

	/**
	 * Get the contacts Type List
	 * 
	 * @return
	 */
	public List<DropDown> getContactTypeList() {
		return contactTypeList;
	}

	/**
	 * Set the contact type list.
	 * 
	 * @param contactTypeList
	 */
	public void setContactTypeList(List<DropDown> contactTypeList) {
		this.contactTypeList = contactTypeList;
	}

	/**
	 * Get the enabled contact type list
	 * 
	 * @return
	 */
	@Override
	public List<DropDown> getTypeEnabled() {
		return contactTypeEnabled;
	}

	/**
	 * Set the enabled contact type list.
	 * 
	 * @param contactTypeEnabled
	 */
	public void setContactTypeEnabled(List<DropDown> contactTypeEnabled) {
		this.contactTypeEnabled = contactTypeEnabled;
	}

	public OnAddNewSearchSelectObjects getCallBack() {
		return callBack;
	}

	public void setCallBack(OnAddNewSearchSelectObjects callBack) {
		this.callBack = callBack;
	}

	/**
	 * Get the list of AddressTypessEnabled.
	 * 
	 * @return
	 */
	public List<DropDown> getAddressTypeEnabled() {
		return addressTypeEnabled;
	}

	/**
	 * Set the addressTypessEnabled.
	 * 
	 * @param addressTypeEnabled
	 */
	public void setAddressTypeEnabled(List<DropDown> addressTypeEnabled) {
		this.addressTypeEnabled = addressTypeEnabled;
	}

	/**
	 * Get the List of AddressType
	 * 
	 * @return
	 */
	public List<DropDown> getAddressTypeList() {
		return addressTypeList;
	}

	/**
	 * Set the addressType list.
	 * 
	 * @param addressTypeList
	 */
	public void setAddressTypeList(List<DropDown> addressTypeList) {
		this.addressTypeList = addressTypeList;
	}

	/**
	 * Get the manage privilege.
	 * 
	 * @return
	 */
	@Override
	public boolean isHasManagePrivilege() {
		return hasManagePrivilege;
	}

	/**
	 * Set the manage privilege.
	 * 
	 * @param hasManagePrivilege
	 */
	public void setHasManagePrivilege(boolean hasManagePrivilege) {
		this.hasManagePrivilege = hasManagePrivilege;
	}

	/**
	 * Get the access privilege.
	 * @return
	 */
	public boolean isHasAccessPrivilege() {
		return hasAccessPrivilege;
	}

	/**
	 * Set the access privilege.
	 * 
	 * @param hasAccessPrivilege
	 */
	public void setHasAccessPrivilege(boolean hasAccessPrivilege) {
		this.hasAccessPrivilege = hasAccessPrivilege;
	}

	/**
	 * Get the SharedViews list.
	 * @return
	 */
	@Override
	public List<DropDown> getSharedViews() {
		return sharedViews;
	}

	/**
	 * Set the sharedViews value.
	 * 
	 * @param sharedViews
	 */
	public void setSharedViews(List<DropDown> sharedViews) {
		this.sharedViews = sharedViews;
	}

	/**
	 * Get the getMyViews value
	 * @return
	 */
	@Override
	public List<DropDown> getMyViews() {
		return myViews;
	}
	/**
	 * Set the myViews value.
	 * 
	 * @param myViews
	 */
	public void setMyViews(List<DropDown> myViews) {
		this.myViews = myViews;
	}

	/**
	 * Get the boolean value of LstSrchLayoutUpdated.
	 * @return
	 */
	public boolean isLstSrchLayoutUpdated() {
		return isLstSrchLayoutUpdated;
	}

	/**
	 * Set the boolean value of LstSrchLayoutUpdated.
	 * @param isLstSrchLayoutUpdated
	 */
	public void setLstSrchLayoutUpdated(boolean isLstSrchLayoutUpdated) {
		this.isLstSrchLayoutUpdated = isLstSrchLayoutUpdated;
	}

	/**
	 * Get the boolean value of HomeSearchLayoutUpdated.
	 * @return
	 */
	public boolean isHmeSrchLayoutUpdated() {
		return isHmeSrchLayoutUpdated;
	}

	/**
	 * Set the boolean value of HomeSearchLayoutUpdated.
	 * @param isHmeSrchLayoutUpdated
	 */

	public void setHmeSrchLayoutUpdated(boolean isHmeSrchLayoutUpdated) {
		this.isHmeSrchLayoutUpdated = isHmeSrchLayoutUpdated;
	}

	/**
	 * Get the boolean value of ViewLayoutUpdated
	 * @return
	 */
	public boolean isViewLayoutUpdated() {
		return isViewLayoutUpdated;
	}

	/**
	 * Set the boolean value of ViewLayoutUpdated
	 * @param isViewLayoutUpdated
	 */
	public void setViewLayoutUpdated(boolean isViewLayoutUpdated) {
		this.isViewLayoutUpdated = isViewLayoutUpdated;
	}

	/**
	 * Get the boolean value of homePageUpdted
	 * @return
	 */
	public boolean isHomePageUpdated() {
		return isHomePageUpdated;
	}

	/**
	 * Set the boolean value of homePageUpdated
	 * @param isHomePageUpdated
	 */
	public void setHomePageUpdated(boolean isHomePageUpdated) {
		this.isHomePageUpdated = isHomePageUpdated;
	}

	/**
	 * Get the contact config revision.
	 * @return
	 */
	long getContConfigRev() {
		return contConfigRev;
	}

	/**
	 * Set the contact config revision.
	 * @param contConfigRev
	 */
	public void setContConfigRev(long contConfigRev) {
		this.contConfigRev = contConfigRev;
	}

	/**
	 * Get the contacts tags List.
	 * @return
	 */
	List<DropDown> getContactsTagsList() {
		return contactsTagsList;
	}

	/**
	 * Set the contact tags list.
	 * @param contactsTagsList
	 */
	public void setContactsTagsList(List<DropDown> contactsTagsList) {
		this.contactsTagsList = contactsTagsList;
	}

	/**
	 * Get the emailTemplateList
	 * @return
	 */
	public List<DropDown> getEmailTemplates() {
		return emailTemplates;
	}

	/**
	 * Set the email template List.
	 * @param emailTemplates
	 */
	public void setEmailTemplates(List<DropDown> emailTemplates) {
		this.emailTemplates = emailTemplates;
	}

	/**
	 * Get the Default 360Object
	 * @return
	 */
	public String getDefault360Object() {
		return default360ObjectId;
	}

	/**
	 * Set the default 360 object value.
	 * @param default360ObjectId
	 */
	public void setDefault360Object(String default360ObjectId) {
		this.default360ObjectId = default360ObjectId;
	}

	/**
	 * Get the list of 360 objects.
	 * @return
	 */
	public List<DropDown> get360Objects() {
		return app360Objects;
	}

	/**
	 * Set the 360 object values.
	 * @param app360Objects
	 */
	public void set360Objects(List<DropDown> app360Objects) {
		this.app360Objects = app360Objects;
	}

	/**
	 * Get the array values from viewSettings Array
	 * @return
	 */
	public JSONArray getViewSettingsArray() {
		return viewSettingsArray;
	}

	/**
	 * Set the JSONArray values to the object.
	 * @param jsonArray
	 */
	public void setViewSettingsArray(JSONArray jsonArray) {
		this.viewSettingsArray = jsonArray;
	}

	/**
	 * Get the default homePage values
	 * 
	 * @return
	 */
	public String getDefaultHomePage() {
		return defaultHomePage;
	}

	/**
	 * Set the DefaultHomePage.
	 * @param defaultHomePage
	 */
	public void setDefaultHomePage(String defaultHomePage) {
		this.defaultHomePage = defaultHomePage;
	}

	/**
	 * Get the default MenuId
	 * 
	 * @return
	 */
	public String getDefaultMenuId() {
		return defaultMenuId;
	}

	/**
	 * Set the default menu Id
	 * 
	 * @param defaultMenuId
	 */
	public void setDefaultMenuId(String defaultMenuId) {
		this.defaultMenuId = defaultMenuId;
	}

	/**
	 * Get the categories List.
	 * @return
	 */
	List<DropDown> getCategoriesList() {
		return categoriesList;
	}

	/**
	 * Set the categories List.
	 * @param categoriesList
	 */
	public void setCategoriesList(List<DropDown> categoriesList) {
		this.categoriesList = categoriesList;
	}

	/**
	 * Set the enabled categories List
	 * @param categoriesList
	 */
	public void setCategoriesEnabledList(List<DropDown> categoriesList) {
		this.categoriesEnabledList = categoriesList;
	}

	/**
	 * Get the language list
	 * @return
	 */
	List<DropDown> getLanguages() {
		return languages;
	}

	/**
	 * Set the languages list
	 * @param languages
	 */
	public void setLanguages(List<DropDown> languages) {
		this.languages = languages;
	}

	/**
	 * Get the collaboration options values
	 * @return
	 */
	@Override
	public List<String> getCollaborationOptions() {
		return collaborationOptions;
	}

	/**
	 * Get the collaboration values
	 * @return
	 */
	@Override
	public Map<String, String> getCollaborationOptionsMap() {
		return collaborationOptionsMap;
	}

	/**
	 * Set the collaboration options
	 * @param collaborationoptions
	 */
	public void setCollaborationOptions(List<String> collaborationoptions) {
		this.collaborationOptions = collaborationoptions;
	}

	/**
	 * Set the collaboration Options map.
	 * @param collabOptionsMap
	 */
	public void setCollaborationOptionsMap( Map<String, String> collabOptionsMap ) {
		this.collaborationOptionsMap = collabOptionsMap;
	}

	/**
	 * Get the boolean value of whether a category was added.
	 * @return
	 */
	public boolean isCategoryAdded() {
		return isCategoryAdded;
	}

	/**
	 * Set the boolean value of isCategory Added
	 * @param isCategoryAdded
	 */
	public void setCategoryAdded( boolean isCategoryAdded) {
		this.isCategoryAdded = isCategoryAdded;
	}

	/**Set the boolean value of the config is modified or not
	 * @param isConfigModified
	 */
	public void setConfigModified(boolean isConfigModified) {
		this.isConfigModified = isConfigModified;
	}

	/**
	 * Get the boolean value of configModified
	 */
	public boolean isConfigModified() {
		return isConfigModified;
	}

	/**
	 * get the Customer Conversion value
	 * @return
	 */
	public boolean isCustomerConversion() {
		return isCustomerConversion;
	}

	/**
	 * Set the customer conversion
	 * @param customerConversion
	 */
	public void setCustomerConversion(boolean customerConversion){ this.isCustomerConversion = customerConversion;}

	/**
	 * get the Lead Conversion value
	 * @return
	 */
	public boolean isLeadConversion() {
		return isLeadConversion;
	}

	/**
	 * Set the Lead conversion
	 * @param isLeadConversion
	 */
	public void setLeadConversion(boolean isLeadConversion){
		this.isLeadConversion = isLeadConversion;
	}

	/**
	 * Set the application context.
	 * @param context
	 */
	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Get the categories Enabled List.
	 * @return
	 */
	@Override
	public List<DropDown> getCategoriesEnabled() {
		return categoriesEnabledList;
	}

	@Override
	public String getSearchTextHint() {
		// The string is resolved from the stored context each time, so it follows that context's
		// locale and resources.
		return context.getResources().getString(R.string.search_contacts);
	}

	@Override
	public String getSearchTextResultHint() {
		// Joins two resources with a single space, for example "Contacts" + " " + "Search
		// Results".
		return context.getResources().getString(R.string.contacts_string)+" "+context.getResources().getString(R.string.search_results);
	}

	@Override
	public String getNewObjectHint() {
		return context.getResources().getString(R.string.new_contact);
	}

	@Override
	public String getCreateFragmentTagName() {
		return context.getResources().getString(R.string.create_contact);
	}

	@Override
	public Fragment getCreateFragment() {
		// Returns a new fragment on every call, so callers never share one create screen.
		return new ContactCreate();
	}

	@Override
	public String getUpdatedWebLayout(Context context) {
		// Reads from global config data, not from this instance, and uses the context passed in
		// rather than the stored one.
		return VelvizaGlobalConfigData.contactConfigData.getContactWebLayout(context);
	}

	public void setQuickLinks(JSONArray quickLinks){
		this.quickLinks = quickLinks;
	}

	@Override
	public JSONArray getQuickLinks() {
		return quickLinks;
	}

	public void setCollaborationArray(JSONArray collabArray) {
		this.collaborationArray = collabArray;
	}

	@Override
	public JSONArray getCollaborationArray() {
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

	/**
	 * Contacts do not supply these lists; the interface getters return null, so callers must
	 * handle a null result.
	 */
	@Override
	public List<DropDown> getPrioritiesEnabled() {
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

	@Override
	public List<DropDown> getDashBoardList() {
		return null;
	}

	@Override
	public List<DropDown> getStatusesEnabled(){ return statusEnabled;}

	public Bundle getPrivilegeInfo() {
		return privilegeInfo;
	}

	public void setPrivilegeInfo(Bundle privilegeInfo) {
		this.privilegeInfo = privilegeInfo;
	}

	@Override
	public int getNoDataIcon() {
		// Returns 0 instead of a drawable resource id.
		return 0;
	}

	@Override
	public List<DropDown> getTags() {
		// This is the same list as getContactsTagsList and is exposed through the interface.
		return contactsTagsList;
	}

	@Override
	public String getObjectRefIdKey() {
		// This is the key under which contact records carry their id.
		return "contactId";
	}

	public List<String> getContactHomeViews() {
		return contactHomeViews;
	}

	public void setContactHomeViews(List<String> contactHomeViews) {
		this.contactHomeViews = contactHomeViews;
	}

	/**
	 * Get the team list of the object.
	 * @return
	 */
	@Override
	public List<DropDown> getTeamList() {
		return teamList;
	}

	/**
	 * Set the team list of the object.
	 * @param teamList
	 */
	public void setTeamList(List<DropDown> teamList) {
		this.teamList = teamList;
	}

	/**
	 * Get the edit access Level of the Object.
	 * @return
	 */
	public String getEditAccessLevel() {
		return editAccessLevel;
	}

	/**
	 * Set the edit access level.
	 * @param editAccessLevel
	 */
	public void setEditAccessLevel(String editAccessLevel) {
		this.editAccessLevel = editAccessLevel;
	}

	/**
	 * Get the values of the HashTag.
	 * @return
	 */
	public String getIsHashTagEnable() {
		return isHashTagEnable;
	}

	/**
	 * Set the hashTag value.
	 * @param isHashTagEnable
	 */
	public void setHashTagEnable(String isHashTagEnable) {
		this.isHashTagEnable = isHashTagEnable;
	}

	/**
	 * Get the value of Note create.
	 * @return
	 */
	public boolean getIsNoteCreate() {
		return isNoteCreate;
	}

	/**
	 * Set the Note create value
	 * @param isNoteCreate
	 */
	public void setNoteCreate(boolean isNoteCreate) {
		this.isNoteCreate = isNoteCreate;
	}

	/**
	 * Get the value of Note Edit.
	 * @return
	 */
	public boolean getIsNoteEdit() {
		return isNoteEdit;
	}

	/**
	 * Set the notes edit value.
	 * @param isNoteEdit
	 */
	public void setNoteEdit(boolean isNoteEdit) {
		this.isNoteEdit = isNoteEdit;
	}

	/**
	 * Get the mobile views value.
	 * @return
	 */
	Map<String, String> getMobileViews() {
		return mobileViews;
	}

	/**
	 * Set the mobile views.
	 * @param mobileViews
	 */
	public void setMobileViews(Map<String, String> mobileViews) {
		this.mobileViews = mobileViews;
	}
	/**
	 * Get the viewSetting Map.
	 * @return
	 */
	Map<String, String> getViewSettingMap() {
		return viewSettingMap;
	}
	/**
	 * Set the view setting map.
	 * @param viewSettingMap
	 */
	public void setViewSettingMap(Map<String, String> viewSettingMap) {
		this.viewSettingMap = viewSettingMap;
	}
	/**
	 * Set the duplication rules enabled value.
	 * @param isDuplicationRulesEnabled
	 */
	public void setDuplicationRulesEnabled(String isDuplicationRulesEnabled) {
		this.isDuplicationRulesEnabled = isDuplicationRulesEnabled;
	}
	/**
	 * Get the value of duplication rules enabled.
	 * @return
	 */
	String getDuplicationRulesEnabled() {
		return isDuplicationRulesEnabled;
	}

	/**
	 * Set the duplication Rule value.
	 * @param duplicationRule
	 */
	public void setDuplicationRule(String duplicationRule) {
		this.duplicationRule = duplicationRule;
	}

	/**
	 * Get the duplication rule value.
	 * @return
	 */
	String getDuplicationRule() {
		return duplicationRule;
	}


	/**
	 * Set the status enabled list.
	 * @param statusEnabled
	 */
	public void setStatusEnabled(List<DropDown> statusEnabled) {
		this.statusEnabled = statusEnabled;
	}

	public Map<String, JSONObject> getAttributeMap() {
		return attributeMap;
	}

	public void setAttributeMap(Map<String, JSONObject> relationAttributeMap) {
		this.attributeMap = relationAttributeMap;
	}

	public void setAppName(String appName){
		this.appName = appName;
	}

	public String getAppName(){
		return this.appName;
	}

	public String getPluralAppName(){
		return this.pluralAppName;
	}

	public String getSingularAppName(){
		return this.singularAppName;
	}

	public void setSingularAppName(String singularAppName){
		this.singularAppName = singularAppName;
	}

	public void setPluralAppName(String pluralAppName){
		this.pluralAppName = pluralAppName;
	}

	public Map<String, JSONObject> getPrivilegeMap() {
		return privilegeMap;
	}

	public void setPrivilegeMap(Map<String, JSONObject> privilegeMap) {
		this.privilegeMap = privilegeMap;
	}

}
