/*
 * Holds the Receiving app's configuration in one lazily created shared instance and exposes it
 * through the HomeViewsObject interface. Other code fills it through the setters (views, labels,
 * collaboration options, email templates, warehouse, zone and locator lookups, home page settings)
 * and reads the values back through the getters. Each setter stores the reference it is given
 * without copying, so a list or map a caller changes later also changes here. Fields that were
 * never set return null or false, except the three app names, which start as "Receiving".
 * Interface methods with no backing field return fixed null or 0 values.
 */
package com.velviza.receiving;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.interfaces.HomeViewsObject;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReceivingConstants implements HomeViewsObject {

    /**
     * The one shared instance, created on the first call to getReceivingConstants; nothing in this
     * class clears or replaces it, so its values last as long as the class stays loaded.
     */
    private static ReceivingConstants receivingConstants;
    private String appName = "Receiving";
    /**
     * These four lists are package-private, so other classes in this package can read or replace
     * them directly without going through the setters.
     */
    List<DropDown> myViews;
    List<DropDown> sharedViews;
    List<DropDown> labelsList;
    List<DropDown> daysList;
    List<DropDown> emailTemplates;
    private List<DropDown> warehouseList;
    private List<DropDown> zoneList;
    private List<DropDown> locatorList;
    private String autoGenerate;
    private List<String> homeViews;
    private boolean hasManagePrivilege;
    private DropDown defaultEmailTemplate;
    private Map<String, String> collaborationOptionsMap;
    private List<String> collaborationOptions;
    private JSONArray collaborationArray;
    private String defaultHomePage;
    private String defaultMenuId;
    /**
     * Starts as null, as the other unset object fields do, until setViewSecuritySettings is
     * called.
     */
    private JSONArray viewSecuritySettings = null;
    private JSONArray quickLinks;
    private String singularAppName = "Receiving";
    private String pluralAppName = "Receiving";
    private String hashTagEnable;
    /**
     * Kept apart from zoneList; setting one does not update the other, so callers must keep them
     * consistent themselves.
     */
    private Map <String, List<DropDown >> zoneMap;
    private Map <String, List<DropDown >> loactorMap;

    /**
     * It is responsible for maintaining the ReceivingConstants as Singleton for Receiving app.
     */
    public static ReceivingConstants getReceivingConstants() {
        // The first call builds the instance, and every later call returns that same object, so
        // all callers share one set of values.
        if (receivingConstants == null) {
            receivingConstants = new ReceivingConstants();
        }
        return receivingConstants;
    }

    public void setAppName(String appName) {
        this.appName =appName;
    }

    public String getAppName() {
        return  appName;
    }

    public void setHasManagePrivilege(boolean hasManagePrivilege) {
        this.hasManagePrivilege = hasManagePrivilege;
    }

    /**
     * The context argument is ignored and nothing is stored.
     */
    @Override
    public void setContext(Context argContext) {

    }

    @Override
    public int getNoDataIcon() {
        // Always returns 0; no icon resource is supplied for this app.
        return 0;
    }

    @Override
    public String getSearchTextHint() {
        return null;
    }

    @Override
    public String getNewObjectHint() {
        return null;
    }

    @Override
    public String getObjectRefIdKey() {
        return null;
    }

    @Override
    public String getUpdatedWebLayout(Context mContext) {
        return null;
    }

    /**
     * Tags are served from labelsList, which is filled by setLabelsList, not by a setter named for
     * tags.
     */
    @Override
    public List<DropDown> getTags() {
        return labelsList;
    }

    /**
     * Like most interface lookups here without a backing field, this always returns null, so
     * callers must handle null rather than an empty list.
     */
    @Override
    public List<DropDown> getStatusesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getPrioritiesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getTeamList() {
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

    @Override
    public List<DropDown> getLeadSourcesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getSalesStagesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getCategoriesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getCustomViews() {
        return null;
    }

    @Override
    public String getSearchTextResultHint() {
        return null;
    }

    @Override
    public List<DropDown> getDashBoardList() {
        return null;
    }

    @Override
    public JSONArray getPrivilegeSetting() {
        return null;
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
     * Stays false until setHasManagePrivilege(true) is called.
     */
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

    public void setDefaultHomePage(String defaultHomePage) {
        this.defaultHomePage = defaultHomePage;
    }

    public String getDefaultHomePage() {
        return defaultHomePage;
    }

    public void setDefaultMenuId(String defaultMenuId) {
        this.defaultMenuId = defaultMenuId;
    }

    public String getDefaultMenuId() {
        return defaultMenuId;
    }

    /**
     * Stores the caller's list reference itself; getSharedViews returns that same list.
     */
    public void setSharedViews(List<DropDown> sharedViews) {
        this.sharedViews = sharedViews;
    }

    @Override
    public List<DropDown> getSharedViews() {
        return sharedViews;
    }

    @Override
    public List<DropDown> getMyViews() {
        return myViews;
    }

    /**
     * Returns null, so no create screen is provided through this object, and the tag name below is
     * null as well.
     */
    @Override
    public Fragment getCreateFragment() {
        return null;
    }

    @Override
    public String getCreateFragmentTagName() {
        return null;
    }

    /**
     * Filled by callers and read back through the interface method getMyViews.
     */
    public void setMyViews(List<DropDown> myViews) {
        this.myViews = myViews;
    }

    public void setLabelsList(List<DropDown> labelsList) {
        this.labelsList = labelsList;
    }

    public void setDaysList(List<DropDown> daysList) {
        this.daysList = daysList;
    }

    /**
     * Not part of the interface; only callers that use this class directly can read the days list.
     */
    public List<DropDown> getDaysList() {
        return daysList;
    }

    public void setAutoGenerate(String autoGenerate) {
        this.autoGenerate = autoGenerate;
    }

    public String getAutoGenerate() {
        return autoGenerate;
    }

    public void setCollaborationOptions(List<String> collaborationOptions) {
        this.collaborationOptions = collaborationOptions;
    }

    public void setCollaborationOptionsMap(Map<String, String> collaborationOptionsMap) {
        this.collaborationOptionsMap = collaborationOptionsMap;
    }

    public void setCollaborationArray(JSONArray collaborationArray) {
        this.collaborationArray = collaborationArray;
    }

    /**
     * Stays null until setEmailTemplates is called; it is independent of defaultEmailTemplate,
     * which is set separately.
     */
    public List<DropDown> getEmailTemplates() {
        return emailTemplates;
    }

    public void setEmailTemplates(List<DropDown> emailTemplates) {
        this.emailTemplates = emailTemplates;
    }

    public DropDown getDefaultEmailTemplate() {
        return defaultEmailTemplate;
    }

    public void setDefaultEmailTemplate(DropDown defaultEmailTemplate) {
        this.defaultEmailTemplate = defaultEmailTemplate;
    }

    public void setHomeViews(List<String> homeViews) {
        this.homeViews = homeViews;
    }

    public List<String> getHomeViews() {
        return homeViews;
    }

    /**
     * Returns null until setViewSecuritySettings is called, and the array is returned as stored.
     */
    public JSONArray getViewSecuritySettings() {
        return viewSecuritySettings;
    }

    public void setViewSecuritySettings(JSONArray viewSecuritySettings) {
        this.viewSecuritySettings = viewSecuritySettings;
    }

    public void setQuickLinks(JSONArray quickLinks) {
        this.quickLinks = quickLinks;
    }

    /**
     * Overrides the "Receiving" default; appName and pluralAppName are separate fields, so setting
     * this one leaves them unchanged.
     */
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

    /**
     * Replaces the whole map reference; per-key lists are not merged with an earlier map.
     */
    public void setZoneMap(Map<String, List<DropDown>> zoneMap) {
        this.zoneMap = zoneMap;
    }
    public Map<String, List<DropDown>> getZoneMap(){
        return zoneMap;
    }

    /**
     * Stores the locator map under this spelling; getLoactorMap returns the same reference.
     */
    public void setLoactorMap(Map<String, List<DropDown>> loactorMap) {
        this.loactorMap = loactorMap;
    }

    public Map<String, List<DropDown>> getLoactorMap(){
        return loactorMap;
    }

    /**
     * The warehouse, zone and locator lists are independent fields, and setting one does not
     * filter or refresh the others.
     */
    public void setWarehouseList(List<DropDown> warehouseList) {
        this.warehouseList = warehouseList;
    }

    public List<DropDown> getWarehouseList(){
        return warehouseList;
    }

    public void setZoneList(List<DropDown> zoneList) {
        this.zoneList = zoneList;
    }

    public List<DropDown> getZoneList(){
        return zoneList;
    }

    public void setLocatorList(List<DropDown> locatorList) {
        this.locatorList = locatorList;
    }

    public List<DropDown> getLocatorList(){
        return locatorList;
    }

    /**
     * Kept as a String, not parsed to a boolean here; callers decide how to read its value.
     */
    public void setHashTagEnable(String hashTagEnable) {
        this.hashTagEnable = hashTagEnable;
    }

    public String getHashTagEnable() {
        return hashTagEnable;
    }
}
