/*
 * Loads the inventory configuration JSON for the current firm, first from the local config table
 * and otherwise from VelvizaGlobalConfigData in up to three tries, which are made only when
 * "Inventory Management" is in implementedApps. It caches the result and turns it into
 * InventoryConstants values: an enabled warehouse, zone and locator tree, a recursive category
 * tree, view settings, quick links, fixed home views, and the default home page and menu. Before
 * any of this, the same JSON is handed to the shared common config object. getUpdatedConfig posts
 * an asynchronous request whose reply returns through onHttpResponse, which saves it and parses it
 * again. The category helpers read the categoriesArray field, so that field must be set before
 * getInventoryCategories runs.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.HierarchyItem;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandlerAsync;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import com.velviza.inventory.InventoryConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryConfigData implements OnHttpResponse {
	
	/**
	 * Raw inventory config JSON; null means not loaded, while a non-null value makes the getter
	 * return the cached string.
	 */
	private String inventoryConfigData;
	private String inventoryWebLayout;
	/**
	 * Context from the last public call; onHttpResponse reuses it when it parses a fresh reply.
	 */
	private Context inventoryContext;
	/**
	 * Full categories array from the last parsed config, scanned by getSubListById at every level
	 * of the tree.
	 */
	private JSONArray categoriesArray;
	
	private DefaultConstants defaultConstants = DefaultConstants
			.getDefaultConstantsInstance();

	/**
	 * Package-private constructor, so instances are created only from within this package.
	 */
	InventoryConfigData() {

	}

	/**
	 * This method retrieves the inventory config data from the database, if not
	 * present then makes the http call to get the data.
	 * 
	 * @param inventoryContext
	 * @return inventoryConfigData - inventory config data.
	 */
	public String getInventoryConfigData(Context inventoryContext) {
		this.inventoryContext = inventoryContext;
		if (inventoryConfigData == null) {
			ConfigDBHandler configDbHandler = new ConfigDBHandler();
			String firmId = defaultConstants.getFirmId();

			if (firmId != null) {
				inventoryConfigData = configDbHandler.getDataByObjectIdFirmId(
						AppConstants.OBJECT_INVENTORY_MANAGEMENT, Long.parseLong(firmId), "config_data");
			}

			if (inventoryConfigData == null) {
				int i = 0;
				while ((inventoryConfigData == null || "Settings Updated"
						.equals(inventoryConfigData)) && i < 3) {
					// When the app is not in implementedApps the loop still counts to three
					// without calling the server, so the data stays null.
					if(AppConstants.implementedApps.contains("Inventory Management")){
				inventoryConfigData = VelvizaGlobalConfigData.velvizaGlobalConfigData
							.getAllInventoryConfig(inventoryContext, null, true);
					}
					i++;
				}

				// A blank reply or a final "Settings Updated" is not written to the database; the
				// value still stays in the field and goes on to the parser below.
				if (inventoryConfigData != null && !"".equals(inventoryConfigData)
						&& !"Settings Updated".equals(inventoryConfigData)
						&& firmId != null) {
					ContentValues configColumn = new ContentValues();
					configColumn.put("config_data", inventoryConfigData);
					// Zero updated rows means no row exists yet for this object and firm, so a new
					// row is inserted instead.
					if (configDbHandler.updateConfigData(
							AppConstants.OBJECT_INVENTORY_MANAGEMENT, Long.parseLong(firmId),
							configColumn) == 0) {
						configDbHandler.setConfigData(
								AppConstants.OBJECT_INVENTORY_MANAGEMENT, Long.parseLong(firmId),
								inventoryConfigData);
					}
				}
			}
			setInventoryConfigData(inventoryConfigData);

			// Runs even if the data is still null; then no inventory values change apart from the
			// common config call.
			setInventoryConfigDataValues(inventoryConfigData, inventoryContext);
		}

		return inventoryConfigData;
	}

	/**
	 * This method sets the inventory config data
	 * 
	 * @param inventoryConfigData
	 */
	public void setInventoryConfigData(String inventoryConfigData) {

		this.inventoryConfigData = inventoryConfigData;
	}
	/**
	 * The common config is fed before the null check, so it receives null when nothing was loaded.
	 */
	public void setInventoryConfigDataValues(String inventoryConfigData,Context context){
		
		MessageLogger logger = MessageLogger.getLoggerInstance();
		InventoryConstants inventoryConstants = InventoryConstants.getInventoryConstants();
		// Creates the shared common config instance the first time it is needed.
		if(VelvizaGlobalConfigData.commonConfigData == null){
			VelvizaGlobalConfigData.setCommonConfigDataInstance();
		}
		VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(inventoryConfigData, context);
		if (inventoryConfigData == null) {
			return;
		}
		
		
		try{
			JSONObject jsonObj = new JSONObject(inventoryConfigData);
			JSONArray warehouseArray = jsonObj.optJSONArray("warehouses");
			JSONObject warehouseObject = null;
			JSONArray warehouseZonesArray = null;
			JSONArray warehouseLocatorsArray = null;
			JSONObject zonesObject =null;
			List<HierarchyItem> warehouseList = new ArrayList<HierarchyItem>();
			// A missing or empty warehouses array leaves the earlier warehouse list in
			// InventoryConstants unchanged.
			if(warehouseArray != null && warehouseArray.length()>0){
				for(int i=0;i<warehouseArray.length();i++){
					HierarchyItem warehouseDetails = new HierarchyItem();
					
					 warehouseObject = warehouseArray.optJSONObject(i);
					 // Only warehouses whose isWarehouseEnabled is exactly "Y" (case-sensitive)
					 // are added; other entries are dropped.
					 if(warehouseObject!= null && "Y".equals(warehouseObject.optString("isWarehouseEnabled"))){
					 String warehouseId = warehouseObject.optString("warehouseId");
					 String warehouseName = warehouseObject.optString("warehouseName");
					 warehouseDetails.setGroupName("Warehouse");
					 warehouseDetails.setId(warehouseId);
					 warehouseDetails.setName(warehouseName);
					 warehouseZonesArray = warehouseObject.optJSONArray("warehouseZones");
					 
					 if(warehouseZonesArray != null && warehouseZonesArray.length()>0){
						 
						 List<HierarchyItem> warehouseZoneList = new ArrayList<HierarchyItem>();
						 for(int j=0;j<warehouseZonesArray.length();j++){
							 zonesObject = warehouseZonesArray.optJSONObject(j);
							HierarchyItem warehouseZone = new HierarchyItem();
							warehouseZone.setGroupName("Zone");
							// Each zone and locator carries the id and name of its parent
							// warehouse, and locators also carry their zone, so a selection can be
							// placed without walking back up the tree.
							warehouseZone.setWarehouseId(warehouseId);
							warehouseZone.setWarehouseName(warehouseName);
							 String zoneId = zonesObject.optString("zoneId");
							 String zoneName = zonesObject.optString("zoneName");
							 warehouseZone.setId(zoneId);
							 warehouseZone.setName(zoneName);
							 warehouseLocatorsArray = zonesObject.optJSONArray("locators");
							  
							 if(warehouseLocatorsArray != null && warehouseLocatorsArray.length()>0){
								 List<HierarchyItem> zoneLocatorList = new ArrayList<HierarchyItem>();
								 for(int k=0;k<warehouseLocatorsArray.length();k++){
									 JSONObject locatorsObject = warehouseLocatorsArray.optJSONObject(k);
									 HierarchyItem locatorItem = new HierarchyItem();
									 locatorItem.setGroupName("Locator");
									 locatorItem.setWarehouseId(warehouseId);
									 locatorItem.setWarehouseName(warehouseName);
									 locatorItem.setZoneId(zoneId);
									 locatorItem.setZoneName(zoneName);
									 String locatorId = locatorsObject.optString("locatorId");
									 String locatorName = locatorsObject.optString("locatorName");
									 locatorItem.setId(locatorId);
									 locatorItem.setName(locatorName);
									 zoneLocatorList.add(locatorItem);
						 }
								 warehouseZone.setHierarchItems(zoneLocatorList);
					 }
							 warehouseZoneList.add(warehouseZone);
							 // The same growing list is set on each pass, so in the end the
							 // warehouse holds all of its zones.
							 warehouseDetails.setHierarchItems(warehouseZoneList);
				 }
			 }
					// A warehouse with no zones is still added, just with no children set.
					warehouseList.add(warehouseDetails);
		 }
	 }
				inventoryConstants.setWarehouseList(warehouseList);
			}
			
			String inventoryWebLayout = null;
			if(jsonObj.has("webLayout")){
				inventoryWebLayout = jsonObj.getString("webLayout");
			}
			// Only an empty string is skipped and keeps the earlier layout; a missing key leaves
			// null, which passes this check and is stored.
			if(!"".equals(inventoryWebLayout)){
				this.setInventoryWebLayout(inventoryWebLayout);
			}
			
			// optJSONArray gives null for a missing key, so absent view settings or quick links
			// are stored as null.
			inventoryConstants.setViewSecuritySettings(jsonObj.optJSONArray("viewSettings"));
			inventoryConstants.setQuickLinks(jsonObj.optJSONArray("quickLinks"));
			// These home views are a fixed list and are not read from the config.
			List<String> inventoryHomeViews = new ArrayList<String>();
			inventoryHomeViews.add("SHOW ALL");
			inventoryHomeViews.add("BY DIRECTORY");
			inventoryHomeViews.add("WAREHOUSE INVENTORY");
			inventoryHomeViews.add("BY CATEGORY");
			inventoryConstants.setInventoryHomeViews(inventoryHomeViews);
			// Kept in a field because getSubListById scans it during recursion. A missing
			// "categories" key is treated as an empty array.
			categoriesArray = jsonObj.optJSONArray("categories");
			if (categoriesArray == null) {
				categoriesArray = new JSONArray();
			}
			inventoryConstants.setInventoryCategories(getInventoryCategories(categoriesArray));
			// optString gives an empty string when the key is missing.
			inventoryConstants.setDefaultHomePage(jsonObj.optString("defaultHomePage").trim());
			inventoryConstants.setDefaultMenuId(jsonObj.optString("defaultMenuId"));
			
		}catch(JSONException e){
			logger.log("InventoryConfigData", "setInventoryConfigDataValues", e.getMessage());
		}
	}
	
	private void setInventoryWebLayout(String inventoryWebLayout){
		
		this.inventoryWebLayout = inventoryWebLayout;
	}
	public String getInventoryWebLayout(Context inventoryContext){
		this.inventoryContext = inventoryContext;
		if(inventoryWebLayout == null){
			getInventoryConfigData(inventoryContext);
		}
		return inventoryWebLayout;
	}
	/**
	 * This method retrieves the enabled sub categories of the given parent from the categories.
	 * @param parentId
	 * @return
	 */
	private JSONArray getSubListById(String parentId){
		List<HierarchyItem> categoryList = new ArrayList<HierarchyItem>();
 		JSONArray subCategories = new JSONArray();

 		// Collects the raw objects of direct children whose parentCategoryId equals parentId and
 		// whose isEnabled is exactly "Y"; a missing isEnabled excludes the child here, although
 		// the tree builders default it to "Y".
 		for(int i=0;i<categoriesArray.length();i++){
 			JSONObject category = categoriesArray.optJSONObject(i);
 		if(category.has("parentCategoryId") && (category.optString("parentCategoryId").equals(parentId)) && "Y".equals(category.optString("isEnabled"))){
 			HierarchyItem categoryItem = new HierarchyItem();
 		categoryItem.setId(category.optString("categoryId"));
 		categoryItem.setName(category.optString("categoryName"));
 		categoryItem.setParentId(category.optString("parentCategoryId"));
 		categoryItem.setGroupName("By Category");
 		categoryList.add(categoryItem);
 			subCategories.put(category);
 		}
 		}
 		return subCategories;
	}
	
	/**
	 * This method retrieves the category list from the categories.
	 * @param categoriesArray
	 * @return
	 */
	private List<HierarchyItem> getInventoryCategories(JSONArray categoriesArray){
		List<HierarchyItem> categoriesList = new ArrayList<HierarchyItem>();
		List<HierarchyItem> subCategories = new ArrayList<HierarchyItem>();
		JSONObject categoryObj = null;
		String isEnabled = null;
		// Roots are enabled entries without parentCategoryId, and each root gets its children from
		// getSubListById, converted recursively. For example, with A (id 1), B (id 2, parent 1)
		// and C (id 3, parent 2), A is a root, B its child and C its grandchild.
		for(int i=0;i<categoriesArray.length();i++){
			categoryObj = categoriesArray.optJSONObject(i);
			HierarchyItem categoryItem = new HierarchyItem();
			String categoryId = categoryObj.optString("categoryId");
			String categoryName = categoryObj.optString("categoryName");
			isEnabled = categoryObj.optString("isEnabled","Y");
			if("Y".equals(isEnabled)){
			 if(!categoryObj.has("parentCategoryId")){
				categoryItem.setId(categoryId);
			categoryItem.setName(categoryName);
			categoryItem.setGroupName("By Category");
			subCategories =  getSubCategoryList(getSubListById(categoryId));
			if(subCategories.size()>0)
			categoryItem.setHierarchItems(subCategories);
		categoriesList.add(categoryItem);
			}
			}
		}	
		return categoriesList;
	}
		 	
	/**
	 * Each level rescans the whole categoriesArray, and parent links are assumed to form a tree,
	 * since a cycle would keep recursing.
	 */
	public List<HierarchyItem> getSubCategoryList(JSONArray subCategoriesArray){
			 			
		 			JSONObject subCategoryObj = null;
		 			List<HierarchyItem> subCategories = new ArrayList<HierarchyItem>();
		 			String isEnabled = null;
		 			for(int i = 0;i<subCategoriesArray.length();i++){
		 				subCategoryObj = subCategoriesArray.optJSONObject(i);
		 				HierarchyItem subCategoryItem = new HierarchyItem();
		 				String categoryId  = subCategoryObj.optString("categoryId");
		 				String categoryName = subCategoryObj.optString("categoryName");
		 				isEnabled = subCategoryObj.optString("isEnabled","Y");
		 				if("Y".equals(isEnabled)){
		 					subCategoryItem.setId(categoryId);
		 					subCategoryItem.setName(categoryName);
		 					subCategoryItem.setGroupName("By Category");
		 						JSONArray subList = getSubListById(categoryId);
		 						// Leaf categories get no child list set at all.
		 						if(subList.length()>0)
		 						subCategoryItem.setHierarchItems(getSubCategoryList(subList));
		 						subCategories.add(subCategoryItem);
		 				}
		 			}
		 		
		return subCategories;
	 	}
	
	
	/**
	 * This method requests the updated inventory config data from the server.
	 * @param inventoryContext
	 */
	public void getUpdatedConfig(Context inventoryContext){
		// Nothing is sent unless the app is implemented; when offline nothing is sent either, and
		// no callback follows.
		if(AppConstants.implementedApps.contains("Inventory Management")){
			this.inventoryContext = inventoryContext;
			ConnectionList connectionParams = new ConnectionList();
			// The session key comes from the global config and is the only request parameter.
			connectionParams.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.sessionKey));
			HttpRequest req = new HttpRequest();
			req.setContext(inventoryContext);
			req.setUrl("https://api2.crm-service.example/app/dao/v6/inventory?a=getConfigData");
			req.setParam(connectionParams);
			req.setHttpRequestType(HttpRequestType.POST);
			req.setCallBack(this);
			req.setShowProgress(false);
			// This reference name routes the reply into the matching branch of onHttpResponse.
			req.setCallBackReferenceName("getInventoryConfigData");
			if (AppCommonUtil.isConnectingToInternet(inventoryContext)) {
				new HTTPHandlerAsync().execute(req);
			}
		}
	}

	@Override
	public void onHttpResponse(String response, String callBackReferenceName)
			throws JSONException, ParseException{
		
		// Other reference names are ignored; an empty reply or a missing firm id leaves the
		// database and fields unchanged.
		if("getInventoryConfigData".equals(callBackReferenceName)){
			ConfigDBHandler configDbHandler = new ConfigDBHandler();
			String firmId = defaultConstants.getFirmId();
			if(response != null && !"".equals(response) && firmId != null){
				ContentValues configColumn = new ContentValues();
				configColumn.put("config_data", response);
				if (configDbHandler.updateConfigData(
						AppConstants.OBJECT_INVENTORY_MANAGEMENT, Long.parseLong(firmId),
						configColumn) == 0) {
					 configDbHandler.setConfigData(
							AppConstants.OBJECT_INVENTORY_MANAGEMENT, Long.parseLong(firmId),
							response);
				}
				 // Unlike getInventoryConfigData, this replaces the cached data even when it was
				 // already loaded, then parses it again.
				 setInventoryConfigData(response);
				 setInventoryConfigDataValues(response, inventoryContext);
			}
		}
		
		
	}
	
}
