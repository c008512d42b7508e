/*
 * Holds Inventory app settings in one lazily created shared instance reached through
 * getInventoryConstants, and InventoryHelper reads the app name, default home page, menu id and
 * quick links from it. Setters store the given lists, arrays and strings as they are, so each
 * getter returns null until its setter has been called. Many HomeViewsObject methods here return
 * null or 0, so callers must handle empty results. The two search hints are the exception and
 * return fixed text.
 */
package com.velviza.inventory;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.HierarchyItem;
import com.velviza.interfaces.HomeViewsObject;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 
 * This class having getters and setters of Inventory_Constants
 * 
 */
public class InventoryConstants implements HomeViewsObject {

	/**
	 * Stays null until setViewSecuritySettings is called.
	 */
	private JSONArray viewSecuritySettings = null;
	private List<String> inventoryHomeViews = null;
	/**
	 * False until setHasManagePrivilege is called, so a fresh instance reports no manage
	 * privilege.
	 */
	private boolean hasManagePrivilege = false;
	private List<HierarchyItem> inventoryCategoryList = null;
	private List<HierarchyItem> hierarchyWarehouseList = null;
	private JSONArray quickLinks =null;
	/**
	 * Has no setter, so it is never null. InventoryHelper lowercases it to build its search hint.
	 */
	private String appName = "Inventory Management";
	/**
	 * Shared instance, created on the first call to getInventoryConstants.
	 */
	private static InventoryConstants inventoryConstants = null;
	/**
	 * Both of these are null until their setters run, and InventoryHelper returns them as they
	 * are.
	 */
	private String defaultHomePage;
	private String defaultMenuId;
	/**
	 * Constructor which currently does nothing.
	 */
	public InventoryConstants() {

	}

	/**
	 * The first call creates the instance and later calls return that same object. An object made
	 * with the public constructor is separate and shares none of this state.
	 */
	public static InventoryConstants getInventoryConstants() {
		if (inventoryConstants == null) {
			inventoryConstants = new InventoryConstants();
		}
		return inventoryConstants;
	}

	public void setHasManagePrivilege(boolean hasManagePrivilege) {
		this.hasManagePrivilege = hasManagePrivilege;
	}

	public List<String> getInventoryHomeViews() {
		return inventoryHomeViews;
	}

	public void setInventoryHomeViews(List<String> inventoryHomeViews) {
		this.inventoryHomeViews = inventoryHomeViews;
	}

	public JSONArray getViewSecuritySettings() {
		return viewSecuritySettings;
	}

	public void setViewSecuritySettings(JSONArray viewSecuritySettings) {
		this.viewSecuritySettings = viewSecuritySettings;
	}

	public String getAppName() {
		return appName;
	}

	/**
	 * Reads the flag stored by setHasManagePrivilege.
	 */
	public boolean isHasManagePrivilege() {
		return hasManagePrivilege;
	}



	@Override
	public List<DropDown> getTags() {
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

	/**
	 * Always returns null. Categories are held instead as HierarchyItem lists through
	 * setInventoryCategories.
	 */
	public List<DropDown> getCategoriesList() {
		return null;
	}

	public JSONArray getQuickLinks() {
		return quickLinks;
	}

	public void setQuickLinks(JSONArray quickLinks) {
		this.quickLinks = quickLinks;
	}

	
	/**
	 * Stores the caller's list reference, so getInventoryCategory returns that same list,
	 * including any later changes the caller makes to it.
	 */
	public void setInventoryCategories(List<HierarchyItem> inventoryCategoryList) {
		this.inventoryCategoryList = inventoryCategoryList;
	}
	
	public List<HierarchyItem> getInventoryCategory() {
		return inventoryCategoryList;
	}
	/**
	 * Keeps the given list reference, which getWarehouseList returns unchanged.
	 */
	public void setWarehouseList(List<HierarchyItem> hierarchyWarehouseList) {
		this.hierarchyWarehouseList = hierarchyWarehouseList;
	}
	
	public String getDefaultHomePage(){
		return defaultHomePage;
	}


	public void setDefaultHomePage(String defaultHomePage){
		this.defaultHomePage = defaultHomePage;
	}

	public List<HierarchyItem> getWarehouseList() {
		return hierarchyWarehouseList;
	}

	public String getDefaultMenuId(){
		return defaultMenuId;
	}

	public void setDefaultMenuId(String defaultMenuId){
		this.defaultMenuId = defaultMenuId;
	}

	@Override
	public JSONArray getCollaborationArray() {
		return null;
	}

	@Override
	public List<String> getCollaborationOptions() {
		return null;
	}

	@Override
	public Map<String, String> getCollaborationOptionsMap() {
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
	public List<DropDown> getCategoriesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getCustomViews() {
		return null;
	}

	@Override
	public List<DropDown> getDashBoardList() {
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
	public List<DropDown> getMyViews() {
		return null;
	}

	@Override
	public String getNewObjectHint() {
		return null;
	}

	/**
	 * Returns 0, so no icon resource is supplied for the empty state.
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
	public List<DropDown> getPrioritiesEnabled() {
		return null;
	}

	@Override
	public JSONArray getPrivilegeSetting() {
		return null;
	}

	@Override
	public List<DropDown> getSalesStagesEnabled() {
		return null;
	}

	/**
	 * Fixed text that is not built from appName, so it does not follow any change to appName.
	 */
	@Override
	public String getSearchTextHint() {
		return "Search Inventory Management";
	}

	@Override
	public String getSearchTextResultHint() {
		return "Search Inventory Management";
	}

	@Override
	public List<DropDown> getSharedViews() {
		return null;
	}

	@Override
	public List<DropDown> getStatusesEnabled() {
		return null;
	}

	/**
	 * Ignores the context and keeps no state from it.
	 */
	@Override
	public void setContext(Context context) {

	}

	@Override
	public String getUpdatedWebLayout(Context context) {
		return null;
	}

}
