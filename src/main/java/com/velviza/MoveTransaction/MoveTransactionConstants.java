/*
 * Holds the move-transaction app's settings and lookup lists in one shared, lazily created
 * instance. getMoveTransactionConstants creates the object on its first call and returns that same
 * object afterwards, so a value stored by one caller is seen by every other. Setters store the
 * lists, maps and JSON arrays they are given, and getters return those same references. Interface
 * methods for features this app does not fill return null or 0. The hint and tag-name getters read
 * string resources through context, so setContext must run before any of them is called.
 */
package com.velviza.MoveTransaction;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.HierarchyItem;
import com.velviza.interfaces.HomeViewsObject;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class MoveTransactionConstants implements HomeViewsObject {

    /**
     * Stays false until setHasManagePrivilege is called; isHasManagePrivilege reports it to the
     * home-view code.
     */
    private boolean hasManagePrivilege = false;

    /**
     * Fixed display name returned by getAppName; MoveTransactionHelper lowercases it to build the
     * search hint "search move transactions".
     */
    private String appName = "Move Transactions";

    /**
     * Null until setViewSecuritySettings stores an array.
     */
    private JSONArray viewSecuritySettings = null;

    private List<String> moveTransactionHomeViews;

    private String defaultHomePage;

    /**
     * The single shared instance; null until the first call to getMoveTransactionConstants.
     */
    private static MoveTransactionConstants moveTransactionConstants = null;

    private List<DropDown> myViews = null;

    private List<DropDown> sharedViews = null;

    private List<DropDown> daysList;

    private List<DropDown> labelsList;

    private List<String> collaborationOptions;

    private JSONArray quickLinks;

    private Map<String, String> collaborationOptionsMap;

    private JSONArray collaborationArray;

    private List<DropDown> emailTemplates;

    private DropDown defaultEmailTemplate;

    private String autoGenerate;

    private String defaultMenuId;

    private List<DropDown> warehouseList;

    private List<DropDown> zoneList;

    private List<DropDown> locatorList;

    private List<HierarchyItem> hierarchyWarehouseList;

    private Map<String, List<DropDown>> zoneMap;

    private Map<String, List<DropDown>> locatorMap;

    /**
     * Lazy creation: the first call builds the instance and every later call returns it, so all
     * helpers and screens share the same lists and flags.
     */
    public static MoveTransactionConstants getMoveTransactionConstants() {
        if (moveTransactionConstants == null) {
            moveTransactionConstants = new MoveTransactionConstants();

        }
        return moveTransactionConstants;
    }

    public void setHasManagePrivilege(boolean hasManagePrivilege) {
        this.hasManagePrivilege = hasManagePrivilege;
    }

    public List<String> getMoveTransactionHomeViews() {
        return moveTransactionHomeViews;
    }

    public void setMoveTransactionHomeViews(List<String> moveTransactionHomeViews) {
        this.moveTransactionHomeViews = moveTransactionHomeViews;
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

    public String getAppName() {
        return appName;
    }

    /**
     * Stores the context that getSearchTextHint, getSearchTextResultHint, getNewObjectHint and
     * getCreateFragmentTagName use to read string resources; those calls dereference it.
     */
    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Public as well as settable, so callers can read or replace it directly.
     */
    public Context context;

    public Context getContext() {
        return context;
    }

    public void setWarehouseList(List<DropDown> warehouseList) {
        this.warehouseList = warehouseList;
    }

    public void setZoneList(List<DropDown> zoneList) {
        this.zoneList = zoneList;
    }

    public void setLocatorList(List<DropDown> locatorList) {
        this.locatorList = locatorList;
    }

    public List<DropDown> getWarehouseList() {
        return warehouseList;
    }

    public List<DropDown> getZoneList() {
        return zoneList;
    }

    public List<DropDown> getLocatorList() {
        return locatorList;
    }

    /**
     * Map from a string key to a list of zone dropdowns; the shown code only stores and returns
     * it.
     */
    public void setZoneMap(Map<String, List<DropDown>> zoneMap) {
        this.zoneMap = zoneMap;
    }

    public Map<String, List<DropDown>> getZoneMap() {
        return zoneMap;
    }

    /**
     * Stores the locator map; the setter and getter are spelled setLoactorMap and getLoactorMap,
     * and callers must use those names.
     */
    public void setLoactorMap(Map<String, List<DropDown>> locatorMap) {
    this.locatorMap = locatorMap;
}

    public Map<String, List<DropDown>> getLoactorMap() {
    return locatorMap;
}

    @Override
    public List<DropDown> getMyViews() {
        return myViews;
    }

    /**
     * No custom views for this app: callers receive null, not an empty list.
     */
    @Override
    public List<DropDown> getCustomViews() {
        return null;
    }

    @Override
    public List<DropDown> getSharedViews() {
        return sharedViews;
    }

    @Override
    public List<DropDown> getDashBoardList() {
        return null;
    }

    /**
     * The interface's tag list is backed by labelsList, which setLabelsList fills.
     */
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



    public void setLabelsList(List<DropDown> labelsList) {
        this.labelsList = labelsList;
    }

    public void setDaysList(List<DropDown> daysList) {
        this.daysList = daysList;
    }

    public void setMyViews(List<DropDown> myViews) {
        this.myViews = myViews;
    }

    public void setSharedViews(List<DropDown> sharedViews) {
        this.sharedViews = sharedViews;
    }

    public void setCollaborationOptions(List<String> collaborationOptions) {
        this.collaborationOptions = collaborationOptions;
    }

    public void setCollaborationOptionsMap(Map<String, String> collaborationOptionsMap) {
        this.collaborationOptionsMap = collaborationOptionsMap;
    }

    /**
     * Resolved from resources on each call, so it follows the context's current locale.
     */
    @Override
    public String getSearchTextHint() {
        return context.getResources().getString(R.string.search_move_transaction);
    }

    @Override
    public String getSearchTextResultHint() {
        // Joins two resources with one space: the move_transaction_string text, a space, then the
        // search_results text.
        return context.getResources().getString(R.string.move_transaction_string) + " " + context.getResources().getString(R.string.search_results);
    }

    @Override
    public String getNewObjectHint() {
        return context.getResources().getString(R.string.new_move_transaction);
    }

    @Override
    public boolean isHasManagePrivilege() {
        return hasManagePrivilege;
    }

    /**
     * This getter and the enabled-list getters after it return null, so this app supplies no type,
     * status, stage, priority, source, rank or category filters.
     */
    @Override
    public List<DropDown> getTypeEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getStatusesEnabled() {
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
    public List<DropDown> getLeadSourcesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getLeadRanksEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getCategoriesEnabled() {
        return null;
    }



    /**
     * Not an interface override; it also returns null.
     */
    public List<DropDown> getCategoriesList() {
        return null;
    }



    @Override
    public JSONArray getQuickLinks() {
        return quickLinks;
    }

    /**
     * No privilege settings array is kept; callers get null.
     */
    @Override
    public JSONArray getPrivilegeSetting() {
        return null;
    }

    public void setQuickLinks(JSONArray quickLinks) {
        this.quickLinks = quickLinks;
    }

    @Override
    public List<DropDown> getTeamList() {
        return null;
    }

    /**
     * Fragment tag for the create screen, taken from the create_move_transaction resource.
     */
    @Override
    public String getCreateFragmentTagName() {
        return context.getResources().getString(R.string.create_move_transaction);
    }

    @Override
    public JSONArray getCollaborationArray() {
        return collaborationArray;
    }

    /**
     * Returns no create fragment; callers get null.
     */
    @Override
    public Fragment getCreateFragment() {
        return null;
    }

    public List<DropDown> getDaysList() {
        return daysList;
    }

    public void setCollaborationArray(JSONArray collaborationArray) {
        this.collaborationArray = collaborationArray;
    }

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



    /**
     * Auto-generate flag; MoveTransactionCreate reads it through
     * MoveTransactionHelper.getIsAutoGenerate and treats only "Y" as on.
     */
    public String getAutoGenerate() {
        return autoGenerate;
    }

    public void setAutoGenerate(String autoGenerate) {
        this.autoGenerate = autoGenerate;
    }

    public String getDefaultMenuId() {
        return defaultMenuId;
    }

    public void setDefaultMenuId(String defaultMenuId) {
        this.defaultMenuId = defaultMenuId;
    }

    /**
     * 0 means no icon resource is given for the empty state.
     */
    @Override
    public int getNoDataIcon() {
        return 0;
    }
    @Override
    public String getObjectRefIdKey() {
        return null;
    }

    @Override
    public String getUpdatedWebLayout(Context context) {
        return null;
    }
}
