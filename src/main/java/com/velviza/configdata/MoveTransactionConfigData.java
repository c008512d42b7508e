/*
 * Loads the move-transaction module's configuration JSON and spreads its parts into the shared
 * MoveTransactionConstants singleton. getMoveTransactionConfigData caches the raw string in
 * memory. When it is missing, the method reads the firm's database row, then tries up to three
 * fetches through VelvizaGlobalConfigData and writes a usable fetched result back to the database.
 * setMoveTransactionConfigDataValues parses the string into the configData field and fills labels,
 * views, collaboration options, templates and warehouses. getUpdatedConfig posts a background
 * request, and onHttpResponse saves the reply and reapplies it through the same two setters.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;

import com.velviza.MoveTransaction.MoveTransactionConstants;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandlerAsync;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the Config class for Move Transactions which will handle the web layout and Config APIs for Move Transactions. 
 */
public class MoveTransactionConfigData implements OnHttpResponse {

	/**
	 * The parsed config, set in setMoveTransactionConfigDataValues and read afterwards by
	 * getWarehouseList, so it must be assigned before that call.
	 */
	private JSONObject configData;
	/**
	 * In-memory caches: once non-null, the getters return them without touching the database or
	 * the network.
	 */
	private String moveTransactionConfigData, moveTransactionWebLayout;
	private DefaultConstants defaultConstants = DefaultConstants
			.getDefaultConstantsInstance();
	private MoveTransactionConstants moveTransactionConstants = 
			MoveTransactionConstants.getMoveTransactionConstants();
	/**
	 * Kept so the asynchronous onHttpResponse callback, which receives no context, can pass one on
	 * when it reapplies the config.
	 */
	private Context moveTransactionContext;

	/**
	 * Package-private, so instances are created only from within com.velviza.configdata.
	 */
	MoveTransactionConfigData() {
	}

	/**
	 * This method will get the Config data for MoveTransaction Module.
	 * @param	Context	context
	 * @return	String	moveTransactionConfigData - Config Data
	 */
	public String getMoveTransactionConfigData(Context context) {
		moveTransactionContext = context;
		// Only the first call (or a call after the cache was set to null) loads anything; later
		// calls return the cached string even if the database has since changed.
		if (moveTransactionConfigData == null) {
			String configData = null;
			ConfigDBHandler configDbHandler = new ConfigDBHandler();
			String firmId = defaultConstants.getFirmId();
			// Without a firm id there is no database lookup, so the code goes straight to the
			// server fetch and the result is never written back.
			if (firmId != null) {
				configData = configDbHandler.getDataByObjectIdFirmId(
						AppConstants.OBJECT_MOVE_TRANSACTION, Long.parseLong(firmId),
						"config_data");
			}
			if (configData == null) {
				int retryCount = 0;
				// The loop retries up to three times while the result is null or the marker
				// "Settings Updated". Each pass counts as a retry, even when "Move Transactions" is
				// not in implementedApps.
				while ((configData == null || "Settings Updated"
						.equals(configData)) && retryCount < 3) {
					if (AppConstants.implementedApps
							.contains("Move Transactions")) {
						configData = VelvizaGlobalConfigData.velvizaGlobalConfigData
								.getAllMoveTransactionConfig(
										context, null, true);
					}
					retryCount++;
				}
				// An empty string or the "Settings Updated" marker left after three tries is still
				// cached and parsed below, but it is not persisted.
				if (configData != null && !"".equals(configData)
						&& !"Settings Updated".equals(configData) && firmId != null) {
					ContentValues values = new ContentValues();
					values.put("config_data", configData);
					// updateConfigData returning 0 is taken to mean no row exists for this object
					// and firm, so a new row is inserted instead.
					if (configDbHandler.updateConfigData(
							AppConstants.OBJECT_MOVE_TRANSACTION, Long.parseLong(firmId),
							values) == 0) {
						configDbHandler.setConfigData(
								AppConstants.OBJECT_MOVE_TRANSACTION, Long.parseLong(firmId),
								configData);
					}
				}
			}
			// Whatever was found, including null, becomes the cached value, and the same value is
			// then parsed into the constants.
			setMoveTransactionConfigData(configData);
			setMoveTransactionConfigDataValues(this.moveTransactionConfigData,
					moveTransactionContext);
		}
		return moveTransactionConfigData;
	}

	/**
	 * This method will Set the MoveTransaction Config Data
	 * @param	String	moveTransactionConfigData
	 */
	public void setMoveTransactionConfigData(String moveTransactionConfigData) {
		this.moveTransactionConfigData = moveTransactionConfigData;
	}

	/**
	 * This method will parse the MoveTransaction Config Data into the constants
	 * @param	String	moveTransactionConfigData
	 * @param	Context	context
	 */
	public void setMoveTransactionConfigDataValues(
			String moveTransactionConfigData, Context context) {
		MessageLogger messageLogger = MessageLogger.getLoggerInstance();
		// The shared common-config holder is created lazily before its first use, so the common
		// settings inside this JSON are applied first.
		if (VelvizaGlobalConfigData.commonConfigData == null) {
			VelvizaGlobalConfigData.setCommonConfigDataInstance();
		}
		VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(
				moveTransactionConfigData, context);
		try {
			configData = new JSONObject(moveTransactionConfigData);
			String webLayout = null;
			if (configData.has("webLayout")) {
				webLayout = configData.getString("webLayout");
			}
			// A missing "webLayout" key leaves webLayout null, which is not "", so the stored
			// layout is then set to null.
			if (!"".equals(webLayout)) {
				setMoveTransactionWebLayout(webLayout);
			}
			
			// optString returns "" when the key is absent, so trim never sees null.
			String defaultHomePage = configData.optString("defaultHomePage");
			moveTransactionConstants.setDefaultHomePage(defaultHomePage.trim());
			
			String defaultMenuId = configData.optString("defaultMenuId");
			moveTransactionConstants.setDefaultMenuId(defaultMenuId);

			// Labels replace the stored list only when the key is present; otherwise the previous
			// list stays.
			JSONArray tagsArray = configData.optJSONArray("labels");
			if (tagsArray != null) {
				List<DropDown> labelsList = AppUtil.getTagList(tagsArray);
				moveTransactionConstants.setLabelsList(labelsList);
			}
			
			// A fixed set of four day ranges; each id is the number of days, such as "30" for "In
			// 30 Days".
			List<DropDown> daysList = new ArrayList<DropDown>();
			
			daysList
					.add(setDaysDropDown("In 07 Days", "7"));
			daysList
					.add(setDaysDropDown("In 15 Days", "15"));
			daysList
					.add(setDaysDropDown("In 30 Days", "30"));
			daysList
					.add(setDaysDropDown("In 90 Days", "90"));

			moveTransactionConstants.setDaysList(daysList);

			JSONObject mVNumberGenerator = configData
					.optJSONObject("numberGenerator");
			// isAutoGenerate is updated only when a numberGenerator object exists.
			if (mVNumberGenerator != null) {
				String autoGenerate = mVNumberGenerator
						.optString("isAutoGenerate");
				moveTransactionConstants.setAutoGenerate(autoGenerate);
			}
			
			JSONObject userConfig = configData.optJSONObject("userConfig");
			List<DropDown> mvViews = null;
			List<DropDown> mvMyViews = null;
			DropDown viewDropDown = null;
			// With a userConfig object, the server has already split the views, and both lists are
			// copied as given. Without it, the flat savedViews array is split here by owner and
			// showFlag.
			if(userConfig != null) {
				JSONArray savedViews = userConfig.optJSONArray("sharedViews");
				if(savedViews != null) {
					mvViews = new ArrayList<DropDown>();
					int length = savedViews.length();
					JSONObject viewObject = null;
					for(int index=0; index<length; index++) {
						viewObject = savedViews.optJSONObject(index);
						viewDropDown = new DropDown();
						viewDropDown.setId(viewObject.optString("id"));
						viewDropDown.setName(viewObject.optString("searchName"));
						mvViews.add(viewDropDown);
					}
					moveTransactionConstants.setSharedViews(mvViews);
				}
				JSONArray sharedViews = userConfig.optJSONArray("myViews");
				if(sharedViews != null) {
					mvMyViews = new ArrayList<DropDown>();
					int length = sharedViews.length();
					JSONObject viewObject = null;
					for(int index=0; index<length; index++) {
						viewObject = sharedViews.optJSONObject(index);
						DropDown dropDown = new DropDown();
						dropDown.setId(viewObject.optString("id"));
						dropDown.setName(viewObject.optString("searchName"));
						mvMyViews.add(dropDown);
					}
					moveTransactionConstants.setMyViews(mvMyViews);
				}
			} else {
				JSONArray savedViews = configData.optJSONArray("savedViews");
				if (savedViews != null) {
					mvMyViews = new ArrayList<DropDown>();
					mvViews = new ArrayList<DropDown>();

					for (int index = 0; index < savedViews.length(); index++) {
						JSONObject savedViewsObject = savedViews
								.optJSONObject(index);

						String userId = savedViewsObject.optString("userId");
						String viewId = savedViewsObject.optString("id");
						String showFlag = savedViewsObject.optString("showFlag");
						String searchName = savedViewsObject
								.optString("searchName");
						String currentUserId = defaultConstants.getUserId();
						// A view owned by the current user and shown ("Y") goes to my views. A
						// view owned by another user with a positive id goes to shared views.
						// An empty or non-numeric userId is not treated as a positive id.
						if (userId.equals(currentUserId)
								&& "Y".equals(showFlag)) {
							viewDropDown = new DropDown();
							viewDropDown.setId(viewId);
							viewDropDown.setName(searchName);
							mvMyViews.add(viewDropDown);
						}
						// Example: with current user "42", a shown view owned by "17" becomes
						// shared; one owned by "0", "" or "abc" goes to neither list.
						if (isPositiveId(userId)
								&& !userId.equals(currentUserId) && "Y".equals(showFlag)) {
							viewDropDown = new DropDown();
							viewDropDown.setId(viewId);
							viewDropDown.setName(searchName);
							mvViews.add(viewDropDown);
						}

					}
					moveTransactionConstants.setMyViews(mvMyViews);
					moveTransactionConstants.setSharedViews(mvViews);
				}
			}
				
			JSONArray collaborationArray = configData
					.optJSONArray("collaborationSettings");
			if (collaborationArray != null) {
				List<String> collaborationOptions = new ArrayList<String>();
				Map<String, String> collaborationMap = new LinkedHashMap<String, String>();
				for (int collaborationSize = 0; collaborationSize < collaborationArray
						.length(); collaborationSize++) {
					JSONObject collaboration = collaborationArray
							.optJSONObject(collaborationSize);
					String isEnabled = collaboration.optString("isEnabled");
					String privilegeCode = collaboration.optString("privilegeCode");
					// An entry is offered only if it is enabled and its privilegeCode is in the
					// user's privilege list. A null privilege list hides every entry.
					if ("Y".equals(isEnabled)
							&& defaultConstants.getUserData()
								.getUserPrivilegeList() != null
							&& defaultConstants.getUserData()
								.getUserPrivilegeList()
									.contains(privilegeCode)) {
						collaborationOptions.add(collaboration
								.optString("name"));
						// The LinkedHashMap keeps array order. A repeated code keeps its first
						// position but takes the later name, while the options list holds both
						// names.
						collaborationMap.put(
								collaboration.optString("code"),
								collaboration.optString("name"));
					}
				}
				moveTransactionConstants
						.setCollaborationOptions(collaborationOptions);
				moveTransactionConstants
						.setCollaborationOptionsMap(collaborationMap);
				// The whole unfiltered array is stored as well, alongside the filtered list and
				// map.
				moveTransactionConstants
						.setCollaborationArray(collaborationArray);

			}

			JSONArray emailTemplatesArray = configData
					.optJSONArray("emailTemplates");
			if (emailTemplatesArray != null) {
				List<DropDown> emailTemplatesDropDown = AppUtil
						.getEmailTemplateList(emailTemplatesArray);
				moveTransactionConstants
						.setEmailTemplates(emailTemplatesDropDown);
				if (emailTemplatesDropDown != null) {
					// The first template whose dependentId and typeCode are both "Y" becomes the
					// default. If none matches, the earlier default is left as it was.
					for (DropDown dropDown : emailTemplatesDropDown) {
						if ("Y".equals(dropDown.getDependentId())
								&& "Y".equals(dropDown.getTypeCode())) {
							moveTransactionConstants
									.setDefaultEmailTemplate(dropDown);
							break;
						}
					}
				}
			}
			
			// These two setters run even when the arrays are absent, so a config without them
			// stores null.
			JSONArray viewsArray = configData.optJSONArray("viewSettings");
			moveTransactionConstants.setViewSecuritySettings(viewsArray);
			
			JSONArray quickLinksArray = configData.optJSONArray("quickLinks");
			moveTransactionConstants.setQuickLinks(quickLinksArray);
			
			// The home-page views are a fixed list, independent of the config content.
			List<String> moveTransactionViewList = new ArrayList<String>();
			moveTransactionViewList.add("MOVE TRANSACTIONS");
			moveTransactionViewList.add("INVENTORY BY DAYS");
			moveTransactionViewList.add("BY TAG");
			moveTransactionViewList.add("MY VIEWS");
			moveTransactionViewList.add("SHARED VIEWS");
			moveTransactionConstants.setMoveTransactionHomeViews(moveTransactionViewList);
			
			JSONArray categoriesArray = configData.optJSONArray("categories");
			if(categoriesArray != null){
				List<DropDown> categoryDropdownList = new ArrayList<DropDown>();
				List<DropDown> enabledCategoryList = new ArrayList<DropDown>();
				for(int index=0; index<categoriesArray.length();index++){
					JSONObject categoryObject = categoriesArray.optJSONObject(index);
					DropDown dropDown = new DropDown();
					String categoryId = categoryObject.optString("categoryId");
					String categoryName = categoryObject.optString("categoryName");
					// A category with no isEnabled key counts as enabled. A disabled one is still
					// added to categoryDropdownList, but as a DropDown with no id or name.
					String isEnabled = categoryObject.optString("isEnabled","Y");
					if("Y".equals(isEnabled)){
						dropDown.setId(categoryId);
						dropDown.setName(categoryName);
						dropDown.setEnabled(true);
						dropDown.setJsonObject(categoryObject);
						enabledCategoryList.add(dropDown);
					}
					categoryDropdownList.add(dropDown);
				}
			}
			// Runs last because it reads the configData field parsed above. A JSONException
			// anywhere earlier skips it and every later step.
			getWarehouseList();
		} catch (JSONException e) {
			messageLogger.log("MoveTransactionConfigData",
					"setMoveTransactionConfigDataValues", e.getMessage());
		}

	}

	/**
	 * Non-numeric, empty or out-of-int-range text counts as not positive. Example: "007" gives 7
	 * and true, "-3" gives false.
	 */
	private static boolean isPositiveId(String value) {
		try {
			return Integer.parseInt(value) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private DropDown setDaysDropDown(String itemName, String itemId) {
		DropDown dropDown = new DropDown();
		dropDown.setName(itemName);
		dropDown.setId(itemId);
		return dropDown;
	}
	
	/**
	 * Builds warehouse, zone and locator dropdowns from the "warehouses" array. zoneMap maps each
	 * warehouseId to its zones, and locatorMap maps each zoneId to its locators. Zones and
	 * locators both carry the warehouseId as dependentId.
	 */
	private void getWarehouseList() {
		MoveTransactionConstants mvConstants = MoveTransactionConstants.getMoveTransactionConstants();
		JSONArray warehouseArray = configData.optJSONArray("warehouses");
		List<DropDown> warehouseList = new ArrayList<DropDown>();
		List<DropDown> zoneList = new ArrayList<DropDown>();
		List<DropDown> locatorList = new ArrayList<DropDown>();
		Map<String, List<DropDown>> zoneMap = new HashMap<String, List<DropDown>>();
		Map<String,List<DropDown>> locatorMap = new HashMap<String,List<DropDown>>();
		// If there are no warehouses, none of the setters run, so the previous lists and maps stay
		// in the constants.
		if(warehouseArray != null && warehouseArray.length()>0) {
			for(int index=0; index<warehouseArray.length(); index++) {
				// A fresh zone list per warehouse, and below a fresh locator list per zone, keeps
				// the map entries from sharing one list.
				zoneList = new ArrayList<DropDown>();
				DropDown warehouseDropDown = new DropDown();
				JSONObject warehouseObj = warehouseArray.optJSONObject(index);
				if(warehouseObj != null) {
					String warehouseId = warehouseObj.optString("warehouseId");
					String warehouseName = warehouseObj.optString("warehouseName");
					warehouseDropDown.setId(warehouseId);
					warehouseDropDown.setName(warehouseName);
					warehouseList.add(warehouseDropDown);
					JSONArray zoneArray = warehouseObj.optJSONArray("warehouseZones");
					if(zoneArray != null && zoneArray.length()>0) {
						JSONObject zoneObj = null;
						DropDown zoneDropDown = null;
						JSONArray locatorArray = null;
						JSONObject locatorObj = null;
						String zoneId = null;
						DropDown locatorDropDown = null;
						for(int zoneIndex=0; zoneIndex<zoneArray.length(); zoneIndex++) {
							locatorList = new ArrayList<DropDown>();
							zoneObj =zoneArray.optJSONObject(zoneIndex);
							zoneDropDown = new DropDown(); 
							zoneId = zoneObj.optString("zoneId");
							zoneDropDown.setId(zoneId);
							zoneDropDown.setName(zoneObj.optString("zoneName"));
							zoneDropDown.setDependentId(warehouseId); //warehouseId
							zoneList.add(zoneDropDown);
							// The same list is put again for each zone; putting it once per
							// warehouse would give the same map. A zoneId repeated in another
							// warehouse overwrites the earlier locator entry.
							zoneMap.put(warehouseId, zoneList);
							locatorArray = zoneObj.optJSONArray("locators");
							if(locatorArray != null && locatorArray.length()>0) {
								for(int locatorIndex=0; locatorIndex<locatorArray.length(); locatorIndex++) {
									locatorObj = locatorArray.optJSONObject(locatorIndex);
									locatorDropDown = new DropDown();
									locatorDropDown.setId(locatorObj.optString("locatorId"));
									locatorDropDown.setName(locatorObj.optString("locatorName"));
									locatorDropDown.setDependentId(warehouseId); //warehouseId
									locatorList.add(locatorDropDown);
									locatorMap.put(zoneId, locatorList); //zoneId
								}
							}
						}
						// The maps are stored only when at least one warehouse has zones.
						mvConstants.setZoneMap(zoneMap);
						mvConstants.setLoactorMap(locatorMap);
					}
				}
			}
			mvConstants.setWarehouseList(warehouseList);
			// zoneList and locatorList hold only the zones of the last warehouse and the locators
			// of its last zone.
			mvConstants.setZoneList(zoneList);
			mvConstants.setLocatorList(locatorList);
		}
	}	
	private void setMoveTransactionWebLayout(String moveTransactionWebLayout) {
		this.moveTransactionWebLayout = moveTransactionWebLayout;
	}

	/**
	 * This method will Retrieves the Move Transaction web layout
	 * @param	Context	context
	 * @return	String	the string
	 */
	public String getMoveTransactionWebLayout(Context context) {
		moveTransactionContext = context;
		// A layout left null by parsing does not trigger a reload once the config string is
		// cached, because getMoveTransactionConfigData then returns early and the result stays
		// null.
		if (this.moveTransactionWebLayout == null) {
			this.getMoveTransactionConfigData(context);
		}
		return moveTransactionWebLayout;
	}

	/**
	 * This method will send the request to get latest config of MoveTransaction
	 * @param	Context	context
	 */
	public void getUpdatedConfig(Context context) {

		// Nothing is requested when the module is not enabled or when there is no connection. In
		// either case no callback follows, and the cached config stays as it is.
		if (AppConstants.implementedApps
				.contains("Move Transactions")) {
			moveTransactionContext = context;

			ConnectionList connectionList = new ConnectionList();

			connectionList.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.sessionKey));

			HttpRequest request = new HttpRequest();
			request.setContext(context);
			request.setUrl("https://api.crm-service.example/app/dao/v6/movetransactions?a=getConfigData");
			request.setParam(connectionList);
			request.setHttpRequestType(HttpRequestType.POST);
			request.setCallBack(this);
			request.setShowProgress(false);
			// This name must match the check in onHttpResponse; a mismatch would drop the reply.
			request.setCallBackReferenceName("getMoveTransactionConfigData");

			if (AppCommonUtil.isConnectingToInternet(context)) {
				HTTPHandlerAsync asyncTask = new HTTPHandlerAsync();
				asyncTask.execute(request);
			}
		}

	}

	@Override
	public void onHttpResponse(String response, String callBackName)
			throws JSONException, ParseException {

		if ("getMoveTransactionConfigData".equals(callBackName)) {
			ConfigDBHandler configDbHandler = new ConfigDBHandler();
			String firmId = defaultConstants.getFirmId();
			// A null or empty reply, or a missing firm id, is ignored, so the current cache and
			// constants stay unchanged.
			if (response != null && !"".equals(response) && firmId != null) {
				ContentValues values = new ContentValues();
				values.put("config_data", response);
				if (configDbHandler.updateConfigData(
						AppConstants.OBJECT_MOVE_TRANSACTION, Long.parseLong(firmId),
						values) == 0) {
					configDbHandler.setConfigData(
							AppConstants.OBJECT_MOVE_TRANSACTION, Long.parseLong(firmId),
							response);
				}
				// The cache is replaced outright, so later getter calls return this reply without
				// another lookup.
				setMoveTransactionConfigData(response);
				setMoveTransactionConfigDataValues(response,
						moveTransactionContext);
			}
		}

	}

}
