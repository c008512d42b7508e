package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.customapp.DynamicAppConstants;
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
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
 * Loads and caches the configuration of a dynamic app per objectId and pushes its parsed values
 * into DynamicAppConstants for that objectId. Entries in the per-object maps are only replaced on
 * a reload, never removed.
 */
public class DynamicAppConfigData implements OnHttpResponse {

	/**
	 * Per-object cache of raw config JSON, keyed by objectId. A cached null is treated as a miss,
	 * so a failed load is tried again on the next call.
	 */
	private Map<Long, String> configMap = new LinkedHashMap<Long, String>();
	private Map<Long, String> webLayoutMap = new LinkedHashMap<Long, String>();
	private DefaultConstants defaultConstants;
	private String configData;
	/**
	 * Holds the layout of the last parsed config. getWebLayout reads this field, not the map,
	 * after it has loaded the config.
	 */
	private String webLayout;
	/**
	 * Context of the last getConfigData or getUpdatedConfig call. onHttpResponse later passes it
	 * to setConfigDataValues.
	 */
	private Context context;
	/**
	 * Constructor refers the defaultconstants Instance.
	 */
	public DynamicAppConfigData() {
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
	}

	/**
	 * Return the config data for the objectId. It is taken from the in-memory
	 * cache, else from the config_data column for the objectId and firmId in
	 * the database, else from the global config data, in which case the local
	 * db is updated.
	 * @param responseContext
	 *            - To get the response context
	 * @param objectId
	 *            - for get the config data according to the objectId passed
	 * @return - return config_data as string
	 */
	public String getConfigData(final Context responseContext, final long objectId) {
		this.context = responseContext;
		// The configData field is overwritten on every call, so it always reflects the objectId
		// asked for last.
		configData = configMap.get(objectId);
		if(configData == null)
		{
		/*
		 * Retrieve the configData from db for the corresponding objectId and firmId.
		 */
			ConfigDBHandler configDBHandler = new ConfigDBHandler();
			String firmId = defaultConstants.getFirmId();

			// Without a firmId the database is neither read nor written, and only the global
			// config is used.
			if (firmId != null) {
				configData = configDBHandler.getDataByObjectIdFirmId(objectId,
						Long.parseLong(firmId), "config_data");
			}

			/*
			 * If the config data is unavailable in db for the corresponding
			 * objectId and firmId, take it from the global config data
			 * (up to 3 attempts).
			 */
			if (configData == null) {
				int count = 0;
				// Retries the global lookup at most 3 times and stops at the first non-null
				// result. An empty string counts as a result and is not retried.
				while (configData == null && count < 3) {
					configData = VelvizaGlobalConfigData.velvizaGlobalConfigData
							.getObjectConfigData(responseContext,
									objectId, objectId,true);
					count++;
				}
				/*
				 * If the config data is successfully retrieved - insert into
				 * db for the corresponding objectId and firmId
				 */
				if ( configData !=null && ! "".equals(configData) && ! "Settings Updated".equals(configData) && firmId != null) {
					ContentValues values = new ContentValues();
					values.put("config_data", configData);
					int storageCount = configDBHandler.updateConfigData(objectId,
							Long.parseLong(firmId), values);
					// Zero updated rows means no row exists yet for this objectId and firmId, so
					// one is inserted instead.
					if (storageCount == 0) {
						configDBHandler.setConfigData(objectId,
								Long.parseLong(firmId), configData);
					}
				}
			}
			setConfigData(configData);
			// Parsing runs before caching. If it fails with a JSONException, the raw string is
			// still cached and returned.
			setConfigDataValues(responseContext,configData, objectId);
			// Cache the config data for the objectId
			configMap.put(objectId, configData);
		}
		return configData;
	}

	/**
	 * Sets the config data string in json format
	 * @param configData - Contains value of corresponding objectId
	 */
	public void setConfigData(String configData) {
		this.configData = configData;
	}
	
	
	/**
	 * Return the webLayout if present, else load the config data first
	 * @param responseContext Context to show progress dialog
	 * @param objectId - for get the config data according to the objectId passed
	 * @return the webLayout for the objectId
	 */
	public String getWebLayout(Context responseContext,long objectId) {
		//Retrieve the webLayout for the necessary view based on the objectId
		webLayout = webLayoutMap.get(objectId);
		// if the webLayout is not cached, load the config data which sets it
		if(webLayout == null)
		{
			// Loading the config sets the webLayout field as a side effect. If the config is
			// already cached, nothing is reloaded and the field keeps whatever layout was parsed
			// last.
			getConfigData(responseContext, objectId);
		}
	
	return webLayout;
	}
	/**
	 * This method is to retrive the basic values from the Json configData
	 * This config data will be used for almost all the view where ever applicable.
	 * @param responseContext - To get the response context
	 * @param configData
	 *            - Json response for user selected view settings
	 * @param objectId - objectId the config data belongs to
	 */
	
	public void setConfigDataValues(Context responseContext,
			String configData, long objectId) {
		
		// A null config leaves the constants of this objectId as they were.
		if (configData != null) {
			this.configData = configData;
			try {
				DynamicAppConstants dynamicAppConstants = DynamicAppConstants.getInstance(objectId);
				JSONObject configObject = new JSONObject(configData);
				// optString returns an empty string when the key is missing. That empty layout
				// makes the later webLayout parse throw, which skips every step after that point.
				webLayout = configObject.optString("webLayout");
				webLayoutMap.put(objectId, webLayout);
				String appName = configObject.optString("appName");
				JSONArray quickLinkArray = configObject.optJSONArray("quickLinks");
				// When fieldNameSingular or fieldNamePlural is missing, appName is used as both
				// names.
				String singular = configObject.optString("fieldNameSingular", appName);
				String plural = configObject.optString("fieldNamePlural", appName);
				dynamicAppConstants.setSingularAppName(singular);
				dynamicAppConstants.setPluralAppName(plural);
				dynamicAppConstants.setPrivilegeSetting(configObject.optJSONArray("privilegeSettings"));
				dynamicAppConstants.setAppName(appName);
				dynamicAppConstants.setQuickLinks(quickLinkArray);
				String home = configObject.optString("defaultHomePage").trim();
				// Any home page whose name contains "Home" is normalised to "Custom Home".
				if (home != null && home.contains("Home")) {
					home = "Custom Home";
				}
				dynamicAppConstants.setDefaultHomePage(home);
				dynamicAppConstants.setDefaultMenuId(configObject.optString("defaultMenuId").trim());
				dynamicAppConstants.setIsMultiCurrency(configObject.optString("isMultiCurrency"));
				
				JSONArray viewSettingsArray = configObject.optJSONArray("viewSettings");
				dynamicAppConstants.setViewSettingsArray(viewSettingsArray);
				
				List<DropDown> customViewList = new ArrayList<DropDown>();
				// If viewSettings is missing, the array is null and no custom views are listed.
				for (int index = 0; viewSettingsArray != null && index < viewSettingsArray.length(); index++) {
					JSONObject value = viewSettingsArray.getJSONObject(index);
					String isCustomView = value.optString("isCustomView");
					if (isCustomView == null || !"Y".equals(isCustomView)) {
						continue;
					}
					String privilegeCode = value.optString("privilegeCode");
					String isEnabled = value.optString("isEnabled");
					// A custom view is listed only when it is enabled and its privilegeCode is in
					// the user's privilege list. A null privilege list hides all custom views.
					if ( "Y".equals(isEnabled) && defaultConstants.getUserData().getUserPrivilegeList()!= null && defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
						DropDown drop = new DropDown();
						drop.setId(value.optString("code"));
						drop.setName(value.optString("name"));
						customViewList.add(drop);
					}
				}
				dynamicAppConstants.setCustomViews(customViewList);
			
				/*
				 * Add the home views for the list in Home view screen.
				 */
				List<String> homeViews = new ArrayList<String>();
				homeViews.add("SHOW ALL");
				homeViews.add("BY TAG");
				homeViews.add("SHARED_VIEWS");
				homeViews.add("MY_VIEWS");
				dynamicAppConstants.setCasesHomeViews(homeViews);
				
				
				JSONArray savedViews =  configObject.optJSONArray("savedViews");
				if(savedViews != null){
					List<DropDown> myViewsArray = new ArrayList<DropDown>();
					List<DropDown> sharedViewsArray = new ArrayList<DropDown>();
					for (int index = 0; index < savedViews.length(); index++) {
						JSONObject obj = savedViews.optJSONObject(index);
						String userId = obj.optString("userId");
						String sharedId = obj.optString("id");
						String showFlag = obj.optString("showFlag");
						String searchName = obj.optString("searchName");
						String currentUserId = defaultConstants.getUserId();
						// Saved views owned by the current user go to My Views, and views owned by
						// other positive user ids go to Shared Views. Both need showFlag "Y".
						if (userId.equals(currentUserId) && "Y".equals(showFlag)) {
							DropDown dropDown = new DropDown();
							dropDown.setId(sharedId);
							dropDown.setName(searchName);
							myViewsArray.add(dropDown);
						}
	
						// An empty, non-numeric or out-of-range userId is treated as 0 and is not
						// listed as a shared view.
						int ownerId;
						try {
							ownerId = Integer.parseInt(userId);
						} catch (NumberFormatException e) {
							ownerId = 0;
						}
						if (ownerId > 0 && !userId.equals(currentUserId) && "Y".equals(showFlag)) {
							DropDown dropDown = new DropDown();
							dropDown.setId(sharedId);
							dropDown.setName(searchName);
							sharedViewsArray.add(dropDown);
						}
					}
					dynamicAppConstants.setMyViews(myViewsArray);
					dynamicAppConstants.setSharedViews(sharedViewsArray);
				}	
				/* Getting the enabled collaboration options the user is privileged for,
				 * with their names and codes.
				*/
				
				JSONArray collabArray = configObject.optJSONArray("collaborationSettings");
				Map<String, String> collabMap = new LinkedHashMap<String, String>();
				if (collabArray != null) {
					List<String> collabNames = new ArrayList<String>();
					for (int index = 0; index < collabArray.length(); index++) {
						JSONObject obj = collabArray.optJSONObject(index);
						String isEnabled = obj.optString("isEnabled");
						String privilegeCode = obj.optString("privilegeCode");
						// Super users see every enabled collaboration option. Other users see only
						// options whose privilegeCode they hold.
						if ("Y".equals(isEnabled) && ("true".equals(defaultConstants.getUserData().getIsSuperUser()) || (defaultConstants.getUserData().getUserPrivilegeList() != null && defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)))) {
							String names = obj.optString("name");
							collabNames.add(names);
							collabMap.put(obj.optString("code"), obj.optString("name"));
						}
					}
					dynamicAppConstants.setCollaborationOptions(collabNames);
					dynamicAppConstants.setCollaborationOptionsMap(collabMap);
					dynamicAppConstants.setCollaborationArray(collabArray);
				}

				JSONArray tagsArray = configObject.optJSONArray("labels");
				if (tagsArray != null) {
					dynamicAppConstants.setLabelsList(AppUtil.getTagList(tagsArray));
				}
				
				JSONArray emailTemplateAray = configObject.optJSONArray("emailTemplates");
				if (emailTemplateAray != null) {
					List<DropDown> appTagsList = AppUtil.getEmailTemplateList(emailTemplateAray);
					dynamicAppConstants.setEmailTemplates(appTagsList);
				}
				
				// Defaults to "N" when the flag is absent.
				String enableATag = configObject.optString("isATagEnabled", "N");
				dynamicAppConstants.setHashTagEnable(enableATag);
				
				JSONArray addressTypesArray = configObject.optJSONArray("addressTypes");
				if(addressTypesArray != null){
				int addressArrayLength = addressTypesArray.length();
				List<DropDown> addressTypeList = new ArrayList<DropDown>();
				List<DropDown> addressEnabledList =new ArrayList<DropDown>();
				for(int index=0; index<addressArrayLength; index++){
					JSONObject addressObj = addressTypesArray.optJSONObject(index);
					DropDown addressType  = new DropDown();
					String isEnabled = addressObj.optString("isEnabled");
					addressType.setId(addressObj.optString("id"));
					addressType.setName(addressObj.optString("name"));
					addressType.setTypeCode(addressObj.optString("code"));
					addressTypeList.add(addressType);
					// Every address type goes into the full list, and only enabled ones go into
					// the enabled list. The enabled list is also copied to DefaultConstants and is
					// shared across apps.
					if("Y".equals(isEnabled)){
						addressType.setEnabled(true);
						addressEnabledList.add(addressType);
					}
					else
					addressType.setEnabled(false);
				}	
				defaultConstants.setAddressTypeList(addressEnabledList);
				dynamicAppConstants.setAddressTypeList(addressTypeList);
				dynamicAppConstants.setAddressTypeEnabled(addressEnabledList);
				}
				
				JSONArray teamArray = configObject.optJSONArray("teams");
				if (teamArray != null) {
					List<DropDown> teamList = new ArrayList<DropDown>();
					for (int index = 0; index < teamArray.length(); index++) {
						JSONObject obj = teamArray.getJSONObject(index);
						DropDown dropDown = new DropDown();
						dropDown.setId(obj.optString("id"));
						dropDown.setName(obj.optString("name"));
						teamList.add(dropDown);
					}
					dynamicAppConstants.setTeamList(teamList);
				}
				
				JSONArray currencyArray = configObject.optJSONArray("currencies");
				if (currencyArray != null) {
					int currencyArrayLength = currencyArray.length();
					List<String> currencyList = new ArrayList<String>();
					for(int index=0; index<currencyArrayLength; index++){
						String currencyData = currencyArray.optString(index);
						currencyList.add(currencyData);
					}
					dynamicAppConstants.setCurrencies(currencyList);
				}
				
				Map<String, String> mobileViews = new HashMap<String, String>();

				// Collect enabled attributes of the web layout for the default mobile view;
				// the view is only built once more than 6 attributes were found.
				JSONObject webObject = new JSONObject(webLayout);
				JSONArray sections = webObject.optJSONArray("sections");
				JSONArray attributes = new JSONArray();
				JSONObject mobileView = new JSONObject();
				JSONArray sectionArray = new JSONArray();
				JSONObject sectionObj = new JSONObject();
				int sectionLength = sections.length();
				int limitedCount = 0;
				for (int i = 0; i < sectionLength; i++) {
					JSONObject section = sections.optJSONObject(i);
					String sectionType = section.optString("sectionType");
					String sectionEnabled = section.optString("isEnabled", "true");
					
					// Don't show table fields here.
					if ("table".equals(sectionType) || !"true".equals(sectionEnabled)) {
						continue;
					}
					
					
					JSONArray attArray = section.optJSONArray("attributes");
					// A section without an attributes array is skipped.
					if (attArray == null) {
						continue;
					}
					int attArrayLen = attArray.length();
					for (int j = 0; j < attArrayLen; j++) {
						JSONObject att = attArray.optJSONObject(j);
						if (att == null) {
							continue;
						}
						String isEnabled = att.optString("isEnabled");
						String attId = att.optString("attributeId");
						if ("true".equals(isEnabled) && !attId.contains("custom_drag_drop_placeholder_id")) {
							attributes.put(att);
							limitedCount++;
						}

						// The mobile view is filled in only when the 7th qualifying attribute is
						// found. With 6 or fewer, mobileView stays as "{}". Example: 5 enabled
						// fields give "{}"; 9 give the first 7.
						if (limitedCount > 6) {
							sectionObj.put("id", "default-field");
							sectionObj.put("attributes", attributes);
							sectionArray.put(sectionObj);
							mobileView.put("sections", sectionArray);
							break;
						}
					}
					if (limitedCount > 6) {
						break;
					}
				}

				// The default mobile view is always stored under key "1".
				mobileViews.put("1", mobileView.toString());
				dynamicAppConstants.setMobileViews(mobileViews);

				// Apply the privilege settings for the corresponding objectId
				JSONArray privilageSettings = configObject.optJSONArray("privilegeSettings");
				// Privilege settings, and the manage privilege read from them, are applied last, so
				// a parse failure anywhere earlier skips them.
				new AppCommonUtil(responseContext).setPrivilageSettings(privilageSettings,objectId);
				dynamicAppConstants.setHasManagePrivilege(AppUtil.checkPrivilege(objectId, "CREATE"));
				
			} catch (JSONException exception) {
				Log.d("CaseConfigData", "setCaseConfigDataValues : " + exception.getLocalizedMessage());
			}

		}

	}
	
	/**
	 * If the api call get success the response will be parse here
	 */
	@Override
	public void onHttpResponse(String result, String taskType)
			throws JSONException, ParseException {
		// taskType has the form "getCustomConfig_<objectId>", and the text after the first
		// underscore is the objectId.
		if(taskType.contains("getCustomConfig"))
		{
			ConfigDBHandler configDBHandler = new ConfigDBHandler();
			
			String firmId = defaultConstants.getFirmId();
			String  objectId = taskType.split("_")[1];
			
			
			if (result != null && !"".equals(result) && firmId != null &&  objectId != null && !"".equals(objectId)) {
				ContentValues values = new ContentValues();
				values.put("config_data", result);
				int storageCount = configDBHandler.updateConfigData(Long.parseLong(objectId),
						Long.parseLong(firmId), values);
				if (storageCount == 0) {
					configDBHandler.setConfigData(Long.parseLong(objectId),
							Long.parseLong(firmId), result);
				}
				// A fresh server response replaces the database row and the cache before the
				// values are parsed again.
				configMap.put(Long.parseLong(objectId), result);
				// Uses the context saved by the latest request, which may belong to another screen
				// if several requests overlap.
				setConfigDataValues(context, result,Long.parseLong(objectId));
			}
			
		}   
	
	}
	/**
	 * Get updated Config data  when config update service called.
	 * @param objectId - for get the config data according to the objectId passed
	 * @param context -  Instance of calling activity.
	 */
	public void getUpdatedConfig(long objectId,Context context) {
	this.context = context;
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		String url = "dao/v6/customapp?a=getConfigData";
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		// The objectId is encoded in the task type so that onHttpResponse can tell which object
		// the response belongs to.
		String tasktype = "getCustomConfig_"+ objectId;

		// The response arrives later through onHttpResponse on this instance. This method returns
		// nothing.
		appCommonUtil.callApiWithoutProgress(context, url, connectionList,
				HttpRequestType.POST, tasktype, this);
	}
}
