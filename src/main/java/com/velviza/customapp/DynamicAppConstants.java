/*
 * Stores the settings of one custom app, with one instance kept for each object id in a static map
 * that lasts as long as the class stays loaded. The fields are filled through the setters and read
 * through the getters; DynamicAppHelper fetches the instance for its own object id, so any values
 * set on that id are visible to it. Most HomeViewsObject methods that have no meaning for a custom
 * app return null or 0. getObjectRefIdKey returns "id", the key DynamicAppCreate reads from the
 * edited record.
 */
package com.velviza.customapp;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.interfaces.HomeViewsObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The <code>DynamicAppConstants</code> class is the constant class which holds
 * all the constants used in the DynamicAppConstants app for the service
 * retrieval.
 */

public class DynamicAppConstants implements HomeViewsObject {

    /**
     * Cache of instances keyed by custom app object id; entries are added in getInstance and never
     * removed here, so a setter call on one id's instance is seen by every later getInstance call
     * with that id.
     */
    private static Map<Long, DynamicAppConstants> CustomConstantsMap = new LinkedHashMap<>();
    /**
     * Holds the instance returned by the latest getInstance call, whatever its id; it is shared
     * state, so it must be read only through getInstance's return value.
     */
    private static DynamicAppConstants dynamicAppConstants;

    /**
     * Private so that instances come only from getInstance and stay tied to the cache.
     */
    private DynamicAppConstants() {
    }

    /**
     * Returns the constants instance kept for the given object id, creating
     * and caching one if none exists yet.
     */
    public static DynamicAppConstants getInstance(long objectId) {
            // A missing key, which includes the empty-map case, creates a fresh instance and
            // caches it; for example, the first call with id 5 stores a new instance under 5, and
            // later calls with 5 return that same object.
            if (CustomConstantsMap.isEmpty() || !CustomConstantsMap.containsKey(objectId)) {
                dynamicAppConstants = new DynamicAppConstants();
                CustomConstantsMap.put(objectId, dynamicAppConstants);
            }else {
                // Reached only when the key is present, so this lookup reads the cached instance.
                if (CustomConstantsMap.containsKey(objectId)) {
                    dynamicAppConstants = CustomConstantsMap.get(objectId);
                }
            }
        // Fallback for a null lookup result; an instance created here is not put in the map.
        if (dynamicAppConstants == null) {
            dynamicAppConstants = new DynamicAppConstants();
        }
        return dynamicAppConstants;
    }

    /**
     * Kept by setContext; no other method in this class reads it.
     */
    private Context context = null;
    /**
     * The name fields start as empty strings rather than null, so DynamicAppHelper can call
     * toLowerCase on getAppName before setAppName is called.
     */
    private String appName = "";
    private String singularAppName = "";
    private String pluralAppName = "";
    /**
     * These lists stay null until their setters run, so callers get null rather than an empty
     * list.
     */
    private List<DropDown> myViews = null;
    private List<DropDown> sharedViews = null;
    private List<DropDown> labelsList;
    private List<DropDown> emailTemplates;
    private List<DropDown> addressTypeList;
    private List<DropDown> addressTypeEnabled;

    private String defaultMenuId;
    private String defaultHomePage;
    /**
     * Kept as a String, not a boolean; it is stored and returned exactly as it was set.
     */
    private String isMultiCurrency;
    private List<DropDown> teamList;
    private List<String> collaborationOptions;
    private Map<String, String> collaborationOptionsMap;
    private List<String> currencies;
    private boolean isHasManagePrivilege;
    private JSONArray quickLinks;
    private JSONArray collaborationArray;
    private JSONArray privilegeSetting;
    /**
     * Maps a string key to that key's privilege JSON; it is set and returned only as a whole.
     */
    private Map<String, JSONObject> privilegeMap;
    private JSONArray viewSettingsArray;
    private List<DropDown> customViews;
    private List<String> casesHomeViews;
    /**
     * Kept as a String and returned unchanged by DynamicAppHelper.getIsHashTagEnable.
     */
    private String hashTagEnable;
    /**
     * Read through the package-private getMobileViews by DynamicAppHelper.getMobileViewList.
     */
    private Map<String, String> mobileViews;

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
    public List<DropDown> getTags() {
        // Returns the list stored by setLabelsList; there is no field named for tags.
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
        return isHasManagePrivilege;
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
    public List<DropDown> getCustomViews() {
        return customViews;
    }

    @Override
    public JSONArray getPrivilegeSetting() {
        return privilegeSetting;
    }

    public String getIsMultiCurrency() {
        return isMultiCurrency;
    }

    public void setIsMultiCurrency(String isMultiCurrency) {
        this.isMultiCurrency = isMultiCurrency;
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

    /**
     * Backs getTags and DynamicAppHelper.getTagsList.
     */
    public void setLabelsList(List<DropDown> labelsList) {
        this.labelsList = labelsList;
    }

    public List<DropDown> getEmailTemplates() {
        return emailTemplates;
    }

    public void setEmailTemplates(List<DropDown> emailTemplates) {
        this.emailTemplates = emailTemplates;
    }

    public void setSharedViews(List<DropDown> sharedViews) {
        this.sharedViews = sharedViews;
    }

    public void setMyViews(List<DropDown> myViews) {
        this.myViews = myViews;
    }

    public void setTeamList(List<DropDown> teamList) {
        this.teamList = teamList;
    }

    public void setCollaborationOptions(List<String> collaborationOptions) {
        this.collaborationOptions = collaborationOptions;
    }

    public List<String> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<String> currencies) {
        this.currencies = currencies;
    }

    public List<String> getCasesHomeViews() {
        return casesHomeViews;
    }

    public void setCasesHomeViews(List<String> casesHomeViews) {
        this.casesHomeViews = casesHomeViews;
    }

    public void setHasManagePrivilege(boolean isHasManagePrivilege) {
        this.isHasManagePrivilege = isHasManagePrivilege;
    }

    public void setQuickLinks(JSONArray quickLinks) {
        this.quickLinks = quickLinks;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSingularAppName() {
        return singularAppName;
    }

    public void setSingularAppName(String singularAppName) {
        this.singularAppName = singularAppName;
    }

    public String getPluralAppName() {
        return pluralAppName;
    }

    public void setPluralAppName(String pluralAppName) {
        this.pluralAppName = pluralAppName;
    }

    public void setPrivilegeSetting(JSONArray privilegeSetting) {
        this.privilegeSetting = privilegeSetting;
    }

    public JSONArray getViewSettingsArray() {
        return viewSettingsArray;
    }

    public void setViewSettingsArray(JSONArray viewSettingsArray) {
        this.viewSettingsArray = viewSettingsArray;
    }

    public void setCustomViews(List<DropDown> customViews) {
        this.customViews = customViews;
    }

    public void setCollaborationArray(JSONArray collaborationArray) {
        this.collaborationArray = collaborationArray;
    }

    public void setCollaborationOptionsMap(Map<String, String> collaborationOptionsMap) {
        this.collaborationOptionsMap = collaborationOptionsMap;
    }

    public void setHashTagEnable(String hashTagEnable) {
        this.hashTagEnable = hashTagEnable;
    }

    public String getHashTagEnable() {
        return hashTagEnable;
    }

    /**
     * Package-private, so only classes in this package, such as DynamicAppHelper, can read the
     * mobile views.
     */
    Map<String, String> getMobileViews() {
        return mobileViews;
    }

    public void setMobileViews(Map<String, String> mobileViews) {
        this.mobileViews = mobileViews;
    }

    public Map<String, JSONObject> getPrivilegeMap() {
        return privilegeMap;
    }

    public void setPrivilegeMap(Map<String, JSONObject> privilegeMap) {
        this.privilegeMap = privilegeMap;
    }

    /**
     * The HomeViewsObject methods from here on hold no per-app data and return fixed values,
     * mostly null.
     */
    @Override
    public String getNewObjectHint() {
        return null;
    }

    @Override
    public Fragment getCreateFragment() {
        return null;
    }

    @Override
    public String getCreateFragmentTagName() {
        return null;
    }

    @Override
    public List<DropDown> getDashBoardList() {
        return null;
    }

    @Override
    public String getObjectRefIdKey() {
        // Records of a custom app are identified by their "id" field.
        return "id";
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
    public List<DropDown> getLeadRanksEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getLeadSourcesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getStatusesEnabled() {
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
    public String getSearchTextHint() {
        return null;
    }

    @Override
    public String getSearchTextResultHint() {
        return null;
    }

    /**
     * 0 means no icon resource is supplied.
     */
    @Override
    public int getNoDataIcon() {
        return 0;
    }

    @Override
    public String getUpdatedWebLayout(Context context) {
        return null;
    }
}
