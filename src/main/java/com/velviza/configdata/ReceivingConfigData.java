/*
 * Loads the Receiving module's configuration as a JSON string and spreads its values into the
 * shared ReceivingConstants singleton. getReceivingConfigData reads the firm's cached copy from
 * the local config table, falls back to up to three fetches through VelvizaGlobalConfigData, and
 * writes any usable result back to the table. setReceivingConfigDataValues then parses the JSON
 * into view lists, tags, collaboration options, email templates, names and warehouse/zone/locator
 * dropdowns. getUpdatedConfig starts an asynchronous POST whose reply comes back through
 * onHttpResponse, which stores and applies it the same way. The configData, webLayout and context
 * fields carry state between these calls.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandlerAsync;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import com.velviza.receiving.ReceivingConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceivingConfigData implements
		OnHttpResponse {

	/**
	 * Per-instance cache of the raw JSON; once non-null, getReceivingConfigData returns it without
	 * touching the database or network again.
	 */
	private String configData;
	private DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
	/**
	 * Set only as a side effect of parsing, so it stays null until a config has been applied.
	 */
	private String webLayout;
	/**
	 * Kept so that onHttpResponse, which receives no context, can pass the most recently supplied
	 * one on to parsing.
	 */
	private Context context;

	/**
	 * This method will get the ConfigData from the Db or with the help of a webservice call.
	 * 
	 *This method will retrieve the ConfigData based on the firmId from Db.
	 * If no ConfigData exists in the Db it will do service call to fetch the ConfigData.
	 * Once the ConfigData retrieved it will be saved in Db.
	 * 
	 * @param context
	 * @return returns the ConfigData.
	 */
	public String getReceivingConfigData(Context context) {
		this.context = context;
		// The whole load-and-apply path runs only on the first call per instance (or while earlier
		// attempts left it null); later calls just return the cached string.
		if (configData == null) {
			ConfigDBHandler configDBHandler = new ConfigDBHandler();
			String firmId = defaultConstants.getFirmId();
			
			if(firmId != null) {
				// firmId is a string and goes through Long.parseLong, so a non-numeric firm id
				// throws NumberFormatException here.
				configData = configDBHandler.getDataByObjectIdFirmId(AppConstants.OBJECT_RECEIVING, Long.parseLong(firmId), "config_data");
			}
			if (configData == null) {
				int i=0;
				// execute the webservice call to get config data when the config data is null.
				while((configData == null || "Settings Updated".equals(configData)) && i<3) {
					// If Receiving is not among the implemented apps, each pass fetches nothing
					// and configData stays null after the loop.
					if(AppConstants.implementedApps.contains("Receiving")) {
						configData = VelvizaGlobalConfigData.velvizaGlobalConfigData
								.getAllReceivingConfig(context,null,true);
					}
					i++;
				}

				// Only a real config is stored, so an empty string or the marker never reaches the
				// table; without a firm id nothing is persisted either.
				if(configData != null && !"".equals(configData) && !"Settings Updated".equals(configData) && firmId != null) {
					ContentValues configDataValues = new ContentValues();
					configDataValues.put("config_data", configData);
					// Update-then-insert: a row count of 0 means no row exists yet for this object
					// and firm, so a new one is inserted.
					if(configDBHandler.updateConfigData(AppConstants.OBJECT_RECEIVING, Long.parseLong(firmId), configDataValues) == 0) {
						configDBHandler.setConfigData(AppConstants.OBJECT_RECEIVING, Long.parseLong(firmId), configData);
					}
				}
			} 
			// Applied both to data read from the table and to freshly fetched data, so constants
			// are filled whichever source supplied the string.
			setReceivingConfigDataValues(configData, context);
		}
		return configData;
	}
	
	/**
	 * This method will set the WebLayout.
	 * 
	 * @param webLayout
	 */
	public void setWebLayout(String webLayout) {
		this.webLayout = webLayout;
	}
	
	/**
	 * This method will set the ConfigData value into ReceivingConstants.
	 * 
	 * Based on the configData we can set the values into receivingConstants according to the requirement.
	 * The configData will be passed as JSON String and will be parsed as JSONObject for retrieving values.
	 * 
	 * @param configData
	 */
	private void setReceivingConfigDataValues(String configData, Context context) {
		ReceivingConstants receivingConstants = ReceivingConstants.getReceivingConstants();
		// The common config holder is created lazily before use, since the shared static may not
		// exist yet.
		if(VelvizaGlobalConfigData.commonConfigData==null) {
			VelvizaGlobalConfigData.setCommonConfigDataInstance();
		}
		VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(configData,context);
		List<DropDown> result = null;
		try {
			/**
			 * Separate the JSON formatted config data into the respective constants.
			 */
			JSONObject configDataJSONObject = new JSONObject(configData);
			String webLayout = null;
			if (configDataJSONObject.has("webLayout")) {
				webLayout = configDataJSONObject.getString("webLayout");
			}
			// A missing "webLayout" key leaves the local null, which still passes this check, so
			// the field is then set to null.
			if (!"".equals(webLayout)) {
				this.setWebLayout(webLayout);
			}
			
			receivingConstants.setDefaultHomePage(configDataJSONObject.optString("defaultHomePage").trim());
			receivingConstants.setDefaultMenuId(configDataJSONObject.optString("defaultMenuId"));
			// A config without "isATagEnabled" defaults to "Y".
			receivingConstants.setHashTagEnable(configDataJSONObject.optString("isATagEnabled","Y"));
			JSONObject labelsObject = configDataJSONObject.optJSONObject("userConfig");
			// With a "userConfig" object, views come pre-split into shared and personal arrays;
			// otherwise the flat "savedViews" array is split per user below.
			if(labelsObject!=null) {
				JSONArray sharedViewsArray = labelsObject.optJSONArray("sharedViews");
				if (sharedViewsArray != null) {
					List<DropDown> sharedViewsList = new ArrayList<DropDown>();
					int length = sharedViewsArray.length();
					DropDown sharedViews;
					for (int i = 0; i < length; i++) {
						JSONObject sharedViewsObject = sharedViewsArray
								.optJSONObject(i);

						sharedViews = new DropDown();
						sharedViews.setId(sharedViewsObject
								.optString("id"));
						sharedViews.setName(sharedViewsObject
								.optString("searchName"));

						sharedViewsList.add(sharedViews);
					}
					receivingConstants.setSharedViews(sharedViewsList);
				}

				JSONArray myViewArray = labelsObject.optJSONArray("myViews");
				if (myViewArray != null) {
					List<DropDown> myViewList = new ArrayList<DropDown>();
					int length = myViewArray.length();
					DropDown myViews;
					for (int i = 0; i < length; i++) {
						JSONObject myViewObject = myViewArray.optJSONObject(i);

						myViews = new DropDown();
						myViews.setId(myViewObject.optString("id"));
						myViews.setName(myViewObject
								.optString("searchName"));
						myViewList.add(myViews);
					}
					receivingConstants.setMyViews(myViewList);
				}
			} else {
				JSONArray savedViewsArray = configDataJSONObject.optJSONArray("savedViews");
				if(savedViewsArray != null) {
					List<DropDown> sharedViewsList = new ArrayList<DropDown>();
					List<DropDown> myViewList = new ArrayList<DropDown>();
					for(int i = 0; i < savedViewsArray.length(); i++) {
						JSONObject viewObject = savedViewsArray.optJSONObject(i);
						String userId = viewObject.optString("userId");
						String viewId = viewObject.optString("id");
						String showFlag = viewObject.optString("showFlag");
						String viewName = viewObject.optString("searchName");
						String currentUserId = defaultConstants.getUserId();
						// Example: with current user "42", a view with userId "42" and showFlag
						// "Y" goes to my views; "17" with "Y" becomes shared; any view whose
						// showFlag is not "Y" goes nowhere.
						if(userId.equals(currentUserId) && "Y".equals(showFlag)) {
							DropDown myViewDropDown = new DropDown();
							myViewDropDown.setId(viewId);
							myViewDropDown.setName(viewName);
							myViewList.add(myViewDropDown);
						}
						// An empty or non-numeric userId is treated as 0, so such a view is never
						// shared. This runs after
						// the my-views check, so the current user's own view is added first.
						int userIdInt;
						try {
							userIdInt = Integer.parseInt(userId);
						} catch (NumberFormatException e) {
							userIdInt = 0;
						}
						if(userIdInt > 0 && !(userId.equals(currentUserId)) && "Y".equals(showFlag)) {
							DropDown sharedDropDown = new DropDown();
							sharedDropDown.setId(viewId);
							sharedDropDown.setName(viewName);
							sharedViewsList.add(sharedDropDown);
						}

					}
					// Both lists replace the previous ones even when empty, so stale views from an
					// earlier config are cleared.
					receivingConstants.setMyViews(myViewList);
					receivingConstants.setSharedViews(sharedViewsList);
				}

			}


			JSONArray labelsArray = configDataJSONObject.optJSONArray("labels");

			if (labelsArray != null) {
				result = AppUtil.getTagList(labelsArray);
				receivingConstants.setLabelsList(result);
			}

			// Fixed day filters whose ids are the day counts as strings, e.g. "In 07 Days" has id
			// "7"; they do not depend on the config.
			List<DropDown> byDateList = new ArrayList<DropDown>();
			byDateList.add(setDaysDropDown("In 07 Days","7"));
			byDateList.add(setDaysDropDown("In 15 Days","15"));
			byDateList.add(setDaysDropDown("In 30 Days","30"));
			byDateList.add(setDaysDropDown("In 90 Days","90"));
			
			receivingConstants.setDaysList(byDateList);		
			JSONObject numberGeneratorObject = configDataJSONObject.optJSONObject("numberGenerator");
			if(numberGeneratorObject != null) {
				receivingConstants.setAutoGenerate(numberGeneratorObject.optString("isAutoGenerate"));
			}

			JSONArray collaborationArray = configDataJSONObject.optJSONArray("collaborationSettings");
			if(collaborationArray !=null) {
				List<String> collaborationOptions = new ArrayList<>();
				// only enabled options the user holds the privilege for
				Map<String,String> collaborationOptionsMap =  new LinkedHashMap<>();
				for(int i =0;i<collaborationArray.length();i++) {
					JSONObject  collabJsonObject = collaborationArray.optJSONObject(i);
					String isEnabled = collabJsonObject.optString("isEnabled");
					String collaborationPrivilege = collabJsonObject.optString("privilegeCode");
					if("Y".equals(isEnabled)) {
						// An option is kept only when enabled and when the user's privilege list
						// contains its privilegeCode; a null privilege list drops every option.
						if ((defaultConstants.getUserData()).getUserPrivilegeList()!=null && (defaultConstants.getUserData()).getUserPrivilegeList().contains(collaborationPrivilege)) {
							collaborationOptions.add(collabJsonObject.optString("name"));
							collaborationOptionsMap.put(collabJsonObject.optString("code"),collabJsonObject.optString("name"));

						}
					}
				}
				receivingConstants.setCollaborationOptions(collaborationOptions);
				receivingConstants.setCollaborationOptionsMap(collaborationOptionsMap);
				// The unfiltered array is stored too, so callers can still see disabled or
				// unprivileged entries.
				receivingConstants.setCollaborationArray(collaborationArray);
			}


			JSONArray emailTemplatesArray = configDataJSONObject
					.optJSONArray("emailTemplates");
			if (emailTemplatesArray != null) {
				List<DropDown> emailTemplateList = AppUtil.getEmailTemplateList(emailTemplatesArray);
				receivingConstants.setEmailTemplates(emailTemplateList);
				if (emailTemplateList != null) {
					// The earliest template whose dependentId and typeCode are both "Y" becomes
					// the default; break stops later matches from overriding it.
					for (DropDown emailTemplate : emailTemplateList) {
						if ("Y".equals(emailTemplate.getDependentId()) && "Y".equals(emailTemplate.getTypeCode())) {
							receivingConstants.setDefaultEmailTemplate(emailTemplate);
							break;
						}
					}
				}
			}
			JSONArray viewSettingArray = configDataJSONObject.optJSONArray("viewSettings");
			// optJSONArray yields null for a missing key, so these setters may receive null and
			// overwrite earlier values.
			receivingConstants.setViewSecuritySettings(viewSettingArray);

			JSONArray quickLinksArray = configDataJSONObject.optJSONArray("quickLinks");
			receivingConstants.setQuickLinks(quickLinksArray);
			// Fixed home tab order, independent of the config.
			List<String> homeViewsList = new ArrayList<>();
			homeViewsList.add("MATERIAL RECEIPTS");
			homeViewsList.add("BY DAYS");
			homeViewsList.add("BY TAG");
			homeViewsList.add("MY VIEWS");
			homeViewsList.add("SHARED VIEWS");
			receivingConstants.setHomeViews(homeViewsList);
			String appName = configDataJSONObject.optString("appName","Receiving");
			receivingConstants.setAppName(appName);

			String singularString = configDataJSONObject.optString("fieldNameSingular","Receiving");
			if("Receiving".length() >0 && "Receiving".charAt("Receiving".length()-1)=='s') {
				singularString = "Receiving".substring(0,"Receiving".length()-1);
			}
			receivingConstants.setSingularAppName(singularString);

			// The plural name falls back to appName, which itself falls back to "Receiving".
			String receivingName =  configDataJSONObject.optString("fieldNamePlural",appName);
			receivingConstants.setPluralAppName(receivingName);

			// Warehouse parsing runs last, so a JSONException in an earlier step skips it.
			getWarehouseList(configDataJSONObject,receivingConstants);
		} catch (JSONException e) {
			Log.d("ReceivingConfigData", "setReceivingConfigDataValues: "+e.getMessage());
		}
	}

	/**
	 * This method is used to get the warehouses values from configDataObject
	 * @param configDataJSONObject
	 * @param receivingConstants
	 */
	private void getWarehouseList(JSONObject configDataJSONObject,ReceivingConstants receivingConstants) {
		// Builds three cascading dropdown levels: warehouses, zones per warehouse (keyed by
		// warehouseId) and locators per zone (keyed by zoneId).
		JSONArray warehouseArray = configDataJSONObject.optJSONArray("warehouses");
		List<DropDown> warehouseDropDownList = new ArrayList<>();
		List<DropDown> zoneList = new ArrayList<>();
		List<DropDown> locatorList = new ArrayList<>();
		Map<String,List<DropDown>> zoneMap =  new HashMap<>();
		Map<String,List<DropDown>> locatorMap =  new HashMap<>();
		// When the array is missing or empty nothing is set, so the constants keep their previous
		// warehouse data.
		if(warehouseArray!=null && warehouseArray.length() >0) {
			for(int i = 0; i< warehouseArray.length(); i++) {
				// A fresh list per warehouse; after the loop it holds the zones of the last
				// warehouse only, or nothing if that warehouse had none.
				zoneList = new ArrayList<>();
				DropDown warehouseDropdown;
				JSONObject warehouseObject = warehouseArray.optJSONObject(i);
				if(warehouseObject !=null) {
					String warehouseId = warehouseObject.optString("warehouseId");
					String warehouseName = warehouseObject.optString("warehouseName");
					warehouseDropdown = new DropDown();
					warehouseDropdown.setId(warehouseId);
					warehouseDropdown.setName(warehouseName);
					warehouseDropDownList.add(warehouseDropdown);
					JSONArray zoneArray = warehouseObject.optJSONArray("warehouseZones");
					if(zoneArray!=null && zoneArray.length() >0) {
						for(int j=0;j<zoneArray.length();j++) {
							// A fresh list per zone; after the loops it holds the locators of the
							// last zone processed.
							locatorList = new ArrayList<>();
							JSONObject zoneObject  =zoneArray.optJSONObject(j);
							DropDown zoneDropDown = new DropDown();
							String zoneId = zoneObject.optString("zoneId");
							zoneDropDown.setId(zoneId);
							zoneDropDown.setName(zoneObject.optString("zoneName"));
							zoneDropDown.setDependentId(warehouseId);
							zoneList.add(zoneDropDown);
							// The same list object is put again for each zone; later zones grow it
							// in place, so the map ends up holding every zone of the warehouse.
							zoneMap.put(warehouseId,zoneList);
							JSONArray locatorArray = zoneObject.optJSONArray("locators");
							if(locatorArray != null && locatorArray.length() >0) {
								for(int k=0;k<locatorArray.length();k++) {
									JSONObject locatorObject = locatorArray.optJSONObject(k);
									DropDown locatorDropDown = new DropDown();
									locatorDropDown.setId(locatorObject.optString("locatorId"));
									locatorDropDown.setName(locatorObject.optString("locatorName"));
									// Locators carry the warehouse id as their dependent id, the
									// same as zones do.
									locatorDropDown.setDependentId(warehouseId);
									locatorList.add(locatorDropDown);
									// Keyed by zoneId alone, so a zone id repeated in another
									// warehouse replaces the earlier locator list.
									locatorMap.put(zoneId,locatorList);
								}
							}
						}
						// Set again after each warehouse that has zones; since the same map
						// objects are reused, the final call holds entries for all of them.
						receivingConstants.setZoneMap(zoneMap);
						receivingConstants.setLoactorMap(locatorMap);
					}

				}
			}
			// The flat lists reflect the last warehouse and zone visited, while the maps keep the
			// full hierarchy.
			receivingConstants.setWarehouseList(warehouseDropDownList);
			receivingConstants.setZoneList(zoneList);
			receivingConstants.setLocatorList(locatorList);

		}
	}



	/**
	 * This method is use for getting the weblayout.
	 * 
	 * @param context
	 * @return webLayout
	 */

	public String getReceivingWebLayout(Context context) {
		this.context = context;
		// Triggers a load only while webLayout is null; if configData is already cached,
		// getReceivingConfigData returns early and webLayout stays null.
		if (webLayout == null) {
			getReceivingConfigData(context);
		}
		return webLayout;
	}

	/**
	 * Builds a day-filter entry: name is the label, id the number of days.
	 */
	private DropDown setDaysDropDown(String name ,String value) {
		DropDown daysDropDown = new DropDown();
		daysDropDown.setName(name);
		daysDropDown.setId(value);
		return daysDropDown;
	}

	/**
	 * 
	 * This method requests the updated ConfigData by a service call.
	 * 
	 * The response is stored in the Db and applied in onHttpResponse.
	 * 
	 * @param context
	 */
	public void getUpdatedConfig(Context context) {
		// Does nothing unless Receiving is an implemented app, and sends no request when the
		// device is offline, so callers get no response in either case.
		if(AppConstants.implementedApps.contains("Receiving")) {
			this.context = context;
			ConnectionList connectionList = new ConnectionList();
			// The current global session key is the only request parameter.
			connectionList.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.sessionKey));

			HttpRequest httpRequest = new HttpRequest();
			httpRequest.setContext(context);
			httpRequest.setUrl("https://api2.crm-host.example/app/dao/v5/inventory?a=getConfiguration");
			httpRequest.setParam(connectionList);
			httpRequest.setHttpRequestType(HttpRequestType.POST);
			httpRequest.setCallBack(this);
			httpRequest.setShowProgress(false);
			// This reference name is what onHttpResponse checks for, so the two strings must
			// match.
			httpRequest.setCallBackReferenceName("getReceivingConfigData");
			if (AppCommonUtil.isConnectingToInternet(context)) {
				new HTTPHandlerAsync().execute(httpRequest);
			}
		}
	}

	/**
	 * Handles the reply from getUpdatedConfig: upserts it into the config table and replaces the
	 * cached string before reparsing it into the constants.
	 */
	@Override
	public void onHttpResponse(String result, String callBackReferenceName)
			throws JSONException, ParseException {
		if("getReceivingConfigData".equals(callBackReferenceName)) {
			ConfigDBHandler configDBHandler = new ConfigDBHandler();
			String firmId = defaultConstants.getFirmId();
			// Empty or null replies and a missing firm id are ignored, keeping the previous config
			// and constants.
			if(result != null && !"".equals(result) && firmId != null) {
				ContentValues configDataValues = new ContentValues();
				configDataValues.put("config_data", result);
				if(configDBHandler.updateConfigData(AppConstants.OBJECT_RECEIVING, Long.parseLong(firmId), configDataValues) == 0) {
					configDBHandler.setConfigData(AppConstants.OBJECT_RECEIVING, Long.parseLong(firmId), result);
				}
				configData = result;
				// Uses the context stored by the last public call, since the callback itself has
				// none.
				setReceivingConfigDataValues(result,context);
			}
		}
	}

}
