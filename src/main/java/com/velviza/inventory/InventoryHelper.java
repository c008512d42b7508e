/*
 * Supplies Inventory-specific values to the shared RenderHelper rendering, and InventoryCreate
 * installs it on the create screen. Its constants field is taken from getInventoryConstants when
 * the helper is built, so it is the shared instance. App name, default home page, menu id and
 * quick links therefore reflect whatever was set on that instance at call time. The create form
 * layout comes from the global configuration's inventory data. Many overrides return null, so
 * callers must accept null lists, maps and strings.
 */
package com.velviza.inventory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Implementation of Inventory Helper to get Inventory specific values in UI
 * configured from the interface 
 */
public class InventoryHelper extends RenderHelper {
	
	/*
	 * Constants class object
	 */
	InventoryConstants inventoryConstants = InventoryConstants
			.getInventoryConstants();

	/**
	 * Constructor initialize the Inventory Helper Class
	 * @param context
	 */
	public InventoryHelper(Context context) {
		// Hands the context to RenderHelper, which keeps it for later use in getObjectWebLayout.
		super(context);
	}

	/**
	 * Returns the Inventory privilege info
	 */
	@Override
	public Bundle getPrivilegeInfo() {
		return null;
	}


	@Override
	public List<DropDown> getTagsList() {
		return null;
	}

	@Override
	public List<DropDown> getTeams() {
		return null;
	}


	/**
	 * Methods initialize the Inventory mobile values as list
	 */
	@Override
	public Map<String, String> getMobileViewList() {
		return null;
	}

	/**
	 * Methods initialize the Inventory config Data values
	 */
	@Override
	public String getConfigData() {
		return null;
	}

	/**
	 * Methods initialize the Inventory create form layout WebLayoutData
	 */
	@Override
	public String getObjectWebLayout() {
	// The result of the instance call is discarded. The next line reads inventoryConfigData as a
	// static field and passes the context held by RenderHelper.
	VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
	return VelvizaGlobalConfigData.inventoryConfigData.getInventoryWebLayout(context);
	}

	/**
	 * Methods initialize the Inventory views setting
	 */
	@Override
	public Map<String, String> getViewSetting() {
		return null;
	}
	
	@Override
	public String getAppName() {
		return inventoryConstants.getAppName();
	}


	@Override
	public String getSearchHint() {
		// With appName "Inventory Management" this gives "search inventory management". Because
		// appName is never null, the toLowerCase call is reached without a null value.
		return "search "+inventoryConstants.getAppName().toLowerCase();
	}
	@Override
	public String getSingularAppName() {
		return null;
	}
	@Override
	public String getPluralAppName() {
		return null;
	}
	@Override
	public String getDefaultHomePage() {
		// Returns null until setDefaultHomePage is called on the shared constants.
		return inventoryConstants.getDefaultHomePage();
	}

	@Override
	public JSONArray getCollaborationArray() {
		return null;
	}

	@Override
	public String getAssociationType() {
		return null;
	}


	@Override
	public String getEmptyMessage() {
		// Fixed message shown with no icon, since getEmptyDataIcon returns 0.
		return "No records found.";
	}

	@Override
	public int getEmptyDataIcon() {
		return 0;
	}

	@Override
	public Map<String, String> getCollaborationOptionsMap() {
		return null;
	}

	@Override
	public List<String> getCollaborationOptions() {
		return null;
	}

	@Override
	public String getDefaultHomePageMenuId(){
		// Reads the menu id stored through setDefaultMenuId, which is null if it was never set.
		return inventoryConstants.getDefaultMenuId();
	}
	
	@Override
	public List<DropDown> getAddressTypes() {
		return null;
	}

	@Override
	public List<ListHelper> getListLayout() {
		return null;
	}

	@Override
	public String getObjectRefIdKey() {
		return "inventoryId";
	}

	@Override
	public boolean getListTopRightItemVisibility() {
		// Always true, so the list row's top-right item is shown.
		return true;
	}

	@Override
	public List<DropDown> get360Objects() {
		return null;
	}

	@Override
	public List<DropDown> getEmailTemplateList() {
		return null;
	}

	@Override
	public String getDefault360Object() {
		return null;
	}

	@Override
	public JSONArray getQuickLinks() {
		// Returns the same JSONArray reference stored by setQuickLinks, or null if it was never
		// set.
		return inventoryConstants.getQuickLinks();
	}

	@Override
	public int getListBottomLeftColor() {
		// Always black for the list's bottom-left item.
		return Color.BLACK;
	}
	
	@Override
	public String getSearchResultTitle() {
		// Puts the app name and a space in front of the parent's title, giving "Inventory
		// Management " followed by the inherited text.
		return getAppName()+" "+super.getSearchResultTitle();
	}
	
}
