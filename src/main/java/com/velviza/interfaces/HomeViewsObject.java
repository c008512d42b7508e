package com.velviza.interfaces;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.data.DropDown;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Each app object supplies its home screen values through this interface. A getter may return null
 * when an object has no such values, as the inventory implementation does for most of them.
 */
public interface HomeViewsObject {

    // Dynamic input values.
    /**
     * For each object fetch the corresponding category list
     * ObjectType {currency, Accounts, opportunities, persons} for quotes
     */
    public List<DropDown> getCategoriesEnabled();

    // For all object
    public List<DropDown> getCustomViews();

    // For all object
    public List<DropDown> getDashBoardList();

    // Lead object
    public List<DropDown> getLeadRanksEnabled();

    // Lead object
    public List<DropDown> getLeadSourcesEnabled();

    // For all object
    public List<DropDown> getMyViews();

    // For all object
    public List<DropDown> getPrioritiesEnabled();

    // Opportunity object
    public List<DropDown> getSalesStagesEnabled();

    // For all object
    public List<DropDown> getSharedViews();

    // For all object
    public List<DropDown> getStatusesEnabled();

    // Common Views for all objects
    public List<DropDown> getTags();

    /**
     * Team options for the home views. The inventory implementation returns null.
     */
    public List<DropDown> getTeamList();

    public List<DropDown> getTypeEnabled();

    // For Home Views, Except Home/More apps
    public boolean isHasManagePrivilege();

    // input values for webserice call.
    /**
     * Pass objectRefKey used to get list of category values while creating an
     * Objects.
     */
    public String getObjectRefIdKey();

    // Input Values to call webservice.
    /**
     * Pass essential data that need to be sent for checkPrivilege service which
     * is specific to each object.
     */
    public JSONArray getPrivilegeSetting();

    /**
     * Quick links shown for the object. Inventory returns whatever was last stored through its
     * setter, which is null until then.
     */
    public JSONArray getQuickLinks();

    // About the each object.

    // For all objects
    // Single-word-ObjectName eg : Accounts, Invoice if its two word appName
    // just add like Person.
    public List<String> getCollaborationOptions();

    public Map<String, String> getCollaborationOptionsMap();

    public JSONArray getCollaborationArray();

    public Fragment getCreateFragment();

    public String getCreateFragmentTagName();

    public String getNewObjectHint();

    /**
     * The icon shown when a list has no data. Inventory returns 0 here rather than a resource id.
     */
    public int getNoDataIcon();

    public String getSearchTextHint();

    public String getSearchTextResultHint();

    /**
     * Builds the create form layout for the given context. Inventory returns null.
     */
    public String getUpdatedWebLayout(Context context);

    /**
     * Gives the implementation a context for later calls. Inventory ignores it.
     */
    public void setContext(Context context);
}
