/*
 * Loads the Leads configuration JSON and spreads its values into shared singletons for the UI.
 * getLeadsConfigData caches the string in this instance: on first use it reads it from the local
 * config database by firm id, or fetches it through VelvizaGlobalConfigData and stores it back
 * when that fails. It then hands the string to setLeadConfigDataValues, which parses it once and
 * pushes dropdown lists, maps, flags and privilege data into LeadConstants, plus a few values into
 * DefaultConstants and the common config. getLeadWebLayout depends on that same load, because
 * leadWebLayout is only filled as a side effect of parsing.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.MessageLogger;
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.leads.LeadConstants;
import com.velviza.leads.LeadListSortHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>
 * The {@code LeadConfigData} is an class used to get {@code JSONObject} of configuration data of
 * Leads from the server and set values which are required for the ui from that json.
 * </p>
 * 
 */
public class LeadConfigData {
	/**
	 * String object is declared for the Config data which used to store json of configuration data.
	 */

	private String leadsConfigData;
	/**
	 * Context kept from the latest getLeadsConfigData or getLeadWebLayout call;
	 * setLeadConfigDataValues builds its AppCommonUtil from this field rather than from its own
	 * parameter, so one of those getters must run first.
	 */
	private Context leadsContext;

	/**
	 * Instance of {@code DefaultConstants} is declared for to get default constant values.
	 */
	DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

	/**
	 * The web layout for Leads.
	 */
	private String leadWebLayout;
	
	/**
	 * Constructor for {@code LeadConfigData} class.
	 */
	LeadConfigData(){
		
	}
	
	/**
	 * Method used to get the configuration data of Leads. First try to
	 * get json from the local config database, if it is null then
	 * get json data from server and store it locally.
	 * 
	 * @param leadsContext
	 *            instance of the context.
	 * @return  the configuration data string
	 */	
	
	public String getLeadsConfigData(Context leadsContext) {
		
		// Stored before the cache check, so even a cached call refreshes the context that later
		// parsing uses.
		this.leadsContext = leadsContext;
		// Stays null when no firm id is known, which forces the server fetch below.
		String configData = null;
		// if not loaded yet, read from the local database or the server and set to ui.
		if (leadsConfigData == null) {
				// The cached string doubles as the "loaded" flag: a null result from both the
				// database and the server leaves it null, so the next call tries the whole load
				// again.
				ConfigDBHandler configDBHandler = new ConfigDBHandler();
				String firmId = defaultConstants.getFirmId();
				if (firmId != null) {
					// Local lookup keyed by the Leads object constant and the numeric firm id,
					// returning the "config_data" column; Long.parseLong throws
					// NumberFormatException if the firm id is not numeric.
					configData = configDBHandler.getDataByObjectIdFirmId(AppConstants.OBJECT_LEADS, Long.parseLong(firmId),
							"config_data");
				}

				// if configData is null in the local database.
				if (configData == null) {
					// Counts server attempts; the loop condition caps them at three.
					int trialNum = 0;
					// if it is null or "Settings Updated" get config data from server i.e., trial for max 3 times.
					while ((configData == null || "Settings Updated".equals(configData)) && trialNum < 3) {
						// set the config data to local variable.
						if (AppConstants.implementedApps.contains("Leads")) {
							// The attempt counter only advances inside this branch, since a fetch
							// only happens when "Leads" is in AppConstants.implementedApps.
							configData = VelvizaGlobalConfigData.velvizaGlobalConfigData.getLeadConfigData(leadsContext,
									null, true);
							trialNum++;
						}
					}
					// Blank or whitespace-only replies are not persisted, and without a firm id
					// there is no key to store them under.
					if (configData != null && !"".equals(configData.trim()) && firmId != null) {
						ContentValues values = new ContentValues();
						values.put("config_data", configData);
					
						// Updates the existing row first; a result of 0 means no row matched this
						// object and firm, so the row is inserted instead.
						int result = configDBHandler.updateConfigData(AppConstants.OBJECT_LEADS, Long.parseLong(firmId),
								values);
						if (result == 0) {
							configDBHandler.setConfigData(AppConstants.OBJECT_LEADS, Long.parseLong(firmId),
									configData);
						}
						// Sort columns are refreshed only when fresh server data was saved, not
						// when the config came from the database.
						LeadListSortHelper leadListSortHelper = new LeadListSortHelper(leadsContext);
						leadListSortHelper.updateSortColumns(configData,AppConstants.OBJECT_LEADS);
					}
				}

				// The raw string is cached before parsing, so a JSON error during parsing still
				// leaves the string cached and it is not fetched again.
				setLeadConfigData(configData);
				// Does nothing when configData is null, so a failed load changes no constants.
				setLeadConfigDataValues(leadsContext, configData);
			}
		return leadsConfigData;
	}

	/**
	 * Method used to set the {@code Lead} configuration data to  the {@code String}.
	 * @param leadsConfigData
	 *          The configuration data response string.
	 */
	public void setLeadConfigData(String leadsConfigData){
		this.leadsConfigData = leadsConfigData;
	}
	
	/**
	 * The getter method of {@code LeadWebLayout}.if it is null get from the configuration data.
	 * @param leadsContext 
	 *            instance of the context.
	 * @return
	 *        The {@code LeadWebLayout}.
	 */
	public String getLeadWebLayout(Context leadsContext){
		// Because the layout is only set while parsing, a config that has no "webLayout" key keeps
		// this null; later calls then find the string cached and return null without reloading.
		this.leadsContext = leadsContext;
		if(leadWebLayout == null)
		{
			getLeadsConfigData(leadsContext);
		}
		return leadWebLayout;
	}
	/**
	 * Method used to set the {@code LeadWebLayout}.  
	 * @param leadWebLayout
	 *            The web layout of leads.
	 */
	private void setLeadWebLayout(String leadWebLayout){
		this.leadWebLayout = leadWebLayout;
	}


	/**
	 * Method used to set the value which specified in {@code LeadConstants} class from configuration
	 * data {@link JSONObject}
	 * 
	 * @param context
	 *            The {@code Context} used to set the common configuration data.
	 * @param leadConfigDataResponse
	 *            The json string used to get values and set to
	 *            {@code LeadConstants}.
	 */
	public void setLeadConfigDataValues(Context context, String leadConfigDataResponse) {
		// The try block catches only JSONException, so a parse error stops the remaining
		// assignments but keeps any values already set.
		MessageLogger messageLogger = MessageLogger.getLoggerInstance();

		if (leadConfigDataResponse != null) {
			LeadConstants leadConstantValues = LeadConstants.getLeadConstantsInstance();
			// The common configuration receives the same raw string before any Leads-specific
			// parsing.
			VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(leadConfigDataResponse, context);

			AppCommonUtil appCommonUtil = new AppCommonUtil(leadsContext);
			try {

				JSONObject leadsConfigData = new JSONObject(leadConfigDataResponse);
				String webLayout = null;
				// getString is guarded by has, so a missing key yields a null layout instead of an
				// exception.
				if (leadsConfigData.has("webLayout")) {
					webLayout = leadsConfigData.getString("webLayout");
				}
				setLeadWebLayout(webLayout);
				// optLong returns 0 when "versionNumber" is absent or not numeric.
				long versionNumber = leadsConfigData.optLong("versionNumber");
				leadConstantValues.setLeadConfigRev(versionNumber);

				DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

				defaultConstants.setNumOfLeadConfigUpdated(0L);

				// Absent string keys come back from optString as the empty string, not null, so
				// trim here cannot fail.
				leadConstantValues.setDefaultHomePage(leadsConfigData.optString("defaultHomePage").trim());
				leadConstantValues.setDefaultMenuId(leadsConfigData.optString("defaultMenuId"));

				leadConstantValues.setDuplicationRulesEnabled(leadsConfigData.optString("isDuplicationRulesEnabled"));

				// The second argument is the fallback used when the key is missing, as with "N"
				// for the tag flag below.
				leadConstantValues.setDuplicationRule(leadsConfigData.optString("duplicationRuleAction",
						"Prevent Duplication"));

				leadConstantValues.setHashTagEnable(leadsConfigData.optString("isATagEnabled", "N"));


				// setting singular and plural Name
				String appName = leadsConfigData.optString("appName",
						"Leads");
				leadConstantValues.setAppName(appName);
				String pluralName = appName;
				String singularName = appName;
				// Default names when the config gives none. For appName "Leads" or any case
				// variant, the trailing 's' is dropped, so the singular default is "Lead" and the
				// plural stays "Leads"; any other appName is used unchanged for both.
				if (appName.equalsIgnoreCase("Leads")) {
					if("Leads".length()>0 && "Leads".charAt("Leads".length()-1) == 's')
					{	
						singularName = "Leads".substring(0, "Leads".length() - 1);
					}
				}

				leadConstantValues.setSingularAppName(leadsConfigData.optString("fieldNameSingular",
						singularName));
				leadConstantValues.setPluralAppName(leadsConfigData.optString("fieldNamePlural",
						pluralName));

				// Each entry turns conversion to one target (Opportunity, Customer or Contact) on
				// or off; enabled entries also store their field and section mapping objects,
				// disabled ones only clear the flag, and unknown codes are ignored.
				JSONArray conversionsArray = leadsConfigData.optJSONArray("conversions");
				if (conversionsArray != null) {
					JSONObject conversionObj = null;
					JSONObject mappingObj = null;
					JSONObject sectionMappingObj = null;
					for (int i = 0; i < conversionsArray.length(); i++) {
						conversionObj = conversionsArray.optJSONObject(i);
						String code = conversionObj.optString("code");
						String isEnabled = conversionObj.optString("isEnabled");
						String mappings = conversionObj.optString("mappings");
						String sectionMapping = conversionObj.optString("sectionMappings");
						// The mappings arrive as JSON text inside a string and are parsed a second
						// time; malformed text throws JSONException and ends parsing.
						if (mappings != null && !"".equals(mappings)) {
							mappingObj = new JSONObject(mappings);
						}
						
						if (sectionMapping != null && !"".equals(sectionMapping)) {
							sectionMappingObj = new JSONObject(sectionMapping);
						}
						
						if ("Y".equals(isEnabled)) {
							if ("Opportunity".equals(code)) {
								leadConstantValues.setOpportunityConvert(true);
								leadConstantValues.setOpportunityMapObject(mappingObj);
								leadConstantValues
										.setOpportunitySectionMap(sectionMappingObj);
							} else if ("Customer".equals(code)) {
								leadConstantValues.setCustomerConvert(true);
								leadConstantValues.setCustomerMapObject(mappingObj);
								leadConstantValues.setCustomerSectionMap(sectionMappingObj);
							} else if ("Contact".equals(code)) {
								leadConstantValues.setContactConvert(true);
								leadConstantValues.setContactMapObject(mappingObj);
								leadConstantValues.setContactSectionMap(sectionMappingObj);
							}
						} else {
							if ("Opportunity".equals(code)) {
								leadConstantValues.setOpportunityConvert(false);
							} else if ("Customer".equals(code)) {
								leadConstantValues.setCustomerConvert(false);
							} else if ("Contact".equals(code)) {
								leadConstantValues.setContactConvert(false);
							}
						}
					}
				}
				leadConstantValues.setConversionType(leadsConfigData
						.optString("objectConversionView"));
				HashMap<String, JSONObject> attributeMap = new HashMap<String, JSONObject>();

				// Fills attributeMap in place from the web layout string parsed above.
				appCommonUtil.getAttributeMapFromWebLayout(webLayout, attributeMap);

				leadConstantValues.setAttributeMap(attributeMap);

				JSONArray viewSettingJsonArray = leadsConfigData
						.optJSONArray("viewSettings");

				leadConstantValues.setViewSecuritySettings(viewSettingJsonArray);

				// Maps each view name to its mobile view id; a repeated name keeps the id of its
				// last entry.
				Map<String, String> viewSettingMap = new HashMap<String, String>();

				for (int i = 0; i < viewSettingJsonArray.length(); i++) {
					JSONObject viewSettingsObject = viewSettingJsonArray.optJSONObject(i);
					viewSettingMap.put(viewSettingsObject.optString("name"),
							viewSettingsObject.optString("mobileViewId"));

				}
				leadConstantValues.setViewSettingMap(viewSettingMap);

				List<DropDown> viewList = new ArrayList<DropDown>();
				JSONObject viewSettingJson;
				DropDown viewDropDown;
				// A custom view is offered only when it is flagged custom, enabled, and its
				// privilegeCode is in the current user's privilege list; a null privilege list
				// yields no custom views.
				for (int i = 0; i < viewSettingJsonArray.length(); i++) {
					viewSettingJson = viewSettingJsonArray.getJSONObject(i);
					String isCustomView = viewSettingJson.optString("isCustomView");
					if (isCustomView != null && "Y".equals(isCustomView)) {
						String privilegeCode = viewSettingJson
								.optString("privilegeCode");
						String isEnabled = viewSettingJson.optString("isEnabled");
						if ("Y".equals(isEnabled)
								&& defaultConstants.getUserData().getUserPrivilegeList() != null
								&& defaultConstants.getUserData().getUserPrivilegeList()
										.contains(privilegeCode)) {
							viewDropDown = new DropDown();
							viewDropDown.setId(viewSettingJson.optString("code"));
							viewDropDown.setName(viewSettingJson.optString("name"));
							viewList.add(viewDropDown);
						}
					}
				}
				leadConstantValues.setCustomViews(viewList);

				JSONArray quicklinks = leadsConfigData.optJSONArray("quickLinks");
				leadConstantValues.setQuickLinks(quicklinks);

				// Unlike the opt calls, getJSONArray throws when "privilegeSettings" is missing,
				// which skips every assignment below this point.
				JSONArray privilegeSettingJsonArray = leadsConfigData
						.getJSONArray("privilegeSettings");

				leadConstantValues.setPrivilegeSetting(privilegeSettingJsonArray);
				// The same array goes both to LeadConstants and to the shared privilege handling
				// for the Leads object.
				appCommonUtil.setPrivilageSettings(privilegeSettingJsonArray, AppConstants.OBJECT_LEADS);

				// This home-view list is fixed and does not depend on the config; "BOUNCED_LEADS"
				// appears both with an underscore and with a space.
				List<String> leadsHomeViews = new ArrayList<String>();
				leadsHomeViews.add("SHOW_ALL");
				leadsHomeViews.add("BY_TAG");
				leadsHomeViews.add("BY_STATUS");
				leadsHomeViews.add("BY_SOURCE");
				leadsHomeViews.add("BY_RANK");
				leadsHomeViews.add("BY_QUEUE");
				leadsHomeViews.add("BY_MARKET");
				leadsHomeViews.add("BY_DIRECTORY");
				leadsHomeViews.add("MY_VIEWS");
				leadsHomeViews.add("SHARED_VIEWS");
				leadsHomeViews.add("BY_TERRITORY");
				leadsHomeViews.add("TO_FOLLOWUP");
				leadsHomeViews.add("BOUNCED_LEADS");
				leadsHomeViews.add("BOUNCED LEADS");
				leadsHomeViews.add("UNRESPONDED_LEADS");

				leadConstantValues.setLeadsHomeViews(leadsHomeViews);

				leadConstantValues.setIsMultiCurrency(leadsConfigData
						.optString("isMultiCurrency"));
				JSONArray mobileViewsArray = leadsConfigData
						.optJSONArray("mobileViews");

				JSONObject mobileViewsObject = null;
				Map<String, String> mobileViewMap = new HashMap<String, String>();
				// Only enabled mobile views are kept, mapping each id to its own web layout; when
				// the array is absent the previous map in LeadConstants stays.
				if (mobileViewsArray != null) {
					for (int i = 0; i < mobileViewsArray.length(); i++) {
						mobileViewsObject = mobileViewsArray.optJSONObject(i);
						String isEnabled = mobileViewsObject.optString("isEnabled");
						if ("Y".equals(isEnabled)) {
							mobileViewMap.put(mobileViewsObject.optString("id"),
									mobileViewsObject.optString("webLayout"));
						}

					}
					leadConstantValues.setMobileViews(mobileViewMap);
				}

				JSONArray currencyArray = leadsConfigData.optJSONArray("currencies");
				if (currencyArray != null) {
					List<String> currencies = new ArrayList<String>();

					for (int i = 0; i < currencyArray.length(); i++) {
						currencies.add(currencyArray.optString(i));
					}
					leadConstantValues.setCurrencies(currencies);
				}

				DropDown leadStatus;

				// The status, source, rank and type blocks below share a pattern: every entry goes
				// into the full list with its enabled flag, and the same DropDown objects are also
				// added to the enabled list when isEnabled is "Y".
				JSONArray leadsStatusArray = leadsConfigData.optJSONArray("leadStatuses");
				if (leadsStatusArray != null) {
					List<DropDown> allLeadStatusList = new ArrayList<DropDown>();
					List<DropDown> enabledLeadStatusList = new ArrayList<DropDown>();
					for (int l = 0; l < leadsStatusArray.length(); l++) {
						JSONObject leadsStatus = leadsStatusArray.getJSONObject(l);
						String isEnabled = leadsStatus.optString("isEnabled");
						String isActive  = leadsStatus.optString("isActive");
						leadStatus = new DropDown();
						leadStatus.setId(leadsStatus.optString("id"));
						leadStatus.setTypeCode(leadsStatus.optString("lookupCode"));
						leadStatus.setName(leadsStatus.optString("meaning"));
						// The type field of a status holds its isActive flag, unlike the other
						// lists.
						leadStatus.setType(isActive);
						leadStatus.setEnabled("Y".equals(isEnabled));
						allLeadStatusList.add(leadStatus);
						if (("Y").equals(isEnabled)){
							enabledLeadStatusList.add(leadStatus);
						}
					}
					leadConstantValues.setLeadStatusesEnabled(enabledLeadStatusList);
					leadConstantValues.setLeadStatusList(allLeadStatusList);
				}

				DropDown leadSource;
				JSONArray leadsSourceArray = leadsConfigData.optJSONArray("leadSources");

				if (leadsSourceArray != null) {

					List<DropDown> allLeadSourceList = new ArrayList<DropDown>();
					List<DropDown> enabledLeadSourceList = new ArrayList<DropDown>();
					for (int l = 0; l < leadsSourceArray.length(); l++) {
						JSONObject leadsSource = leadsSourceArray.getJSONObject(l);
						String isEnabled = leadsSource.optString("isEnabled");
						leadSource = new DropDown();
						leadSource.setId(leadsSource.optString("id"));
						leadSource.setTypeCode(leadsSource.optString("code"));
						leadSource.setName(leadsSource.optString("name"));
						leadSource.setEnabled("Y".equals(isEnabled));
						allLeadSourceList.add(leadSource);
						if (("Y").equals(isEnabled)){
							enabledLeadSourceList.add(leadSource);
						}
					}
					leadConstantValues.setLeadSourceList(allLeadSourceList);
					leadConstantValues.setLeadSourcesEnabled(enabledLeadSourceList);
				}

				DropDown leadRank;

				JSONArray leadsRankArray = leadsConfigData.optJSONArray("leadRanks");

				if (leadsRankArray != null) {

					List<DropDown> allLeadRankList = new ArrayList<DropDown>();
					List<DropDown> enabledLeadRankList = new ArrayList<DropDown>();

					for (int l = 0; l < leadsRankArray.length(); l++) {
						JSONObject leadsRank = leadsRankArray.getJSONObject(l);
						String isEnabled = leadsRank.optString("isEnabled");
						leadRank = new DropDown();
						leadRank.setId(leadsRank.optString("id"));
						leadRank.setTypeCode(leadsRank.optString("lookupCode"));
						leadRank.setName(leadsRank.optString("meaning"));
						leadRank.setEnabled("Y".equals(isEnabled));
						allLeadRankList.add(leadRank);
						if (("Y").equals(isEnabled)){
							enabledLeadRankList.add(leadRank);
						}
					}
					leadConstantValues.setLeadRanksEnabled(enabledLeadRankList);
					leadConstantValues.setLeadRankList(allLeadRankList);
				}

				DropDown salutation;

				// Salutations whose name is exactly "Select" are dropped, and entries that are not
				// JSON objects are skipped.
				String select = "Select";
				JSONArray salutationArray = leadsConfigData.optJSONArray("salutations");
				if (salutationArray != null) {
					List<DropDown> salutationList = new ArrayList<DropDown>();
					for (int l = 0; l < salutationArray.length(); l++) {
						JSONObject salutationObj = salutationArray.optJSONObject(l);
						if (salutationObj != null) {
							salutation = new DropDown();
							salutation.setId(salutationObj.optString("id"));
							salutation.setName(salutationObj.optString("name"));
							if (!select.equals(salutationObj.optString("name"))) {

								salutationList.add(salutation);
							}
						}
					}
					leadConstantValues.setSalutations(salutationList);
				}

				JSONArray waysToContactArray = leadsConfigData
						.optJSONArray("waysToContact");
				if (waysToContactArray != null) {
					// A single list is built here; disabled ways to contact stay in it and are
					// told apart only by their enabled flag.
					List<DropDown> waysToContactList = new ArrayList<DropDown>();
					DropDown wayToContact;
					for (int l = 0; l < waysToContactArray.length(); l++) {
						JSONObject waysToContactObj = waysToContactArray.getJSONObject(l);
						wayToContact = new DropDown();
						wayToContact.setId(waysToContactObj.optString("id"));
						wayToContact.setTypeCode(waysToContactObj.optString("lookupCode"));
						wayToContact.setName(waysToContactObj.optString("meaning"));
						String isEnabled = waysToContactObj.optString("isEnabled");
						wayToContact.setEnabled("Y".equals(isEnabled));
						waysToContactList.add(wayToContact);
					}
					leadConstantValues.setBestWayToContact(waysToContactList);
				}

				DropDown leadType;

				JSONArray leadTypesArray = leadsConfigData.optJSONArray("leadTypes");

				if (leadTypesArray != null) {
					List<DropDown> allLeadTypesList = new ArrayList<DropDown>();
					List<DropDown> enabledLeadTypesList = new ArrayList<DropDown>();

					for (int l = 0; l < leadTypesArray.length(); l++) {
						JSONObject leadTypeObj = leadTypesArray.getJSONObject(l);
						String isEnabled = leadTypeObj.optString("isEnabled");
						leadType = new DropDown();
						// Lead types read their ids and names from the opportunityType keys, and
						// "&lt;" in names is turned back into "<".
						leadType.setId(leadTypeObj.optString("opportunityTypeId"));
						leadType.setName((leadTypeObj.optString("opportunityTypeName"))
								.replaceAll("&lt;", "<"));
						leadType.setEnabled("Y".equals(isEnabled));
						allLeadTypesList.add(leadType);
						if (("Y").equals(isEnabled)){
							enabledLeadTypesList.add(leadType);
						}
					}
					leadConstantValues.setLeadType(enabledLeadTypesList);
					leadConstantValues.setLeadTypeList(allLeadTypesList);
				}

				DropDown addressTypes;
				JSONArray addressTypesArray = leadsConfigData.optJSONArray("addressTypes");
				if (addressTypesArray != null) {
					List<DropDown> addressTypeEnabledList = new ArrayList<DropDown>();
					List<DropDown> addressTypesList = new ArrayList<DropDown>();
					for (int i = 0; i < addressTypesArray.length(); i++) {
						JSONObject addressTypesObj = addressTypesArray.getJSONObject(i);
						addressTypes = new DropDown();
						// Both "&lt;" and "&gt;" are replaced so names display with angle
						// brackets.
						addressTypes.setName(addressTypesObj.optString("name")
								.replaceAll("&lt;", "<")
								.replaceAll("&gt;", ">"));
						addressTypes.setTypeCode(addressTypesObj.optString("code"));
						addressTypesList.add(addressTypes);
						if (addressTypesObj.optString("isEnabled").equals("Y")) {
							addressTypeEnabledList.add(addressTypes);
						}

					}
					// The enabled address types are also published through DefaultConstants so
					// that other code reads the same list.
					defaultConstants.setAddressTypeList(addressTypeEnabledList);
					leadConstantValues.setAddressTypeEnabled(addressTypeEnabledList);
					leadConstantValues.setAddressTypeList(addressTypesList);
				}
				DropDown savedViews;
				
				// When "userConfig" is present its myViews and sharedViews are used as given;
				// otherwise the flat "savedViews" array is split by owner below.
				JSONObject userConfigObject = leadsConfigData.optJSONObject("userConfig");
				if(userConfigObject != null){
					JSONArray myViewsArray = userConfigObject.optJSONArray("myViews");
					if (myViewsArray != null) {
						List<DropDown> myViewsList = new ArrayList<DropDown>();
						for (int i = 0; i < myViewsArray.length(); i++) {
							JSONObject myViewsArrayObj = myViewsArray.optJSONObject(i);
							savedViews = new DropDown();
							savedViews.setId(myViewsArrayObj.optString("id"));
							savedViews.setName(myViewsArrayObj.optString("searchName"));
							myViewsList.add(savedViews);
						}
						leadConstantValues.setMyViews(myViewsList);
					}

					JSONArray sharedViewsArray = userConfigObject.optJSONArray("sharedViews");
					if (sharedViewsArray != null) {
						List<DropDown> sharedViewsList = new ArrayList<DropDown>();
						for (int i = 0; i < sharedViewsArray.length(); i++) {
							JSONObject sharedViewsArrayObj = sharedViewsArray.getJSONObject(i);
							savedViews = new DropDown();
							// getString throws if a shared view lacks "id" or "searchName", which
							// ends parsing; the myViews loop uses optString and tolerates missing
							// keys.
							savedViews.setId(sharedViewsArrayObj.getString("id"));
							savedViews.setName(sharedViewsArrayObj.getString("searchName"));
							sharedViewsList.add(savedViews);
						}
						leadConstantValues.setSharedViews(sharedViewsList);
					}
				} else {
					JSONArray subTabViewArray = leadsConfigData
							.optJSONArray("savedViews");

					if (subTabViewArray != null) {
						List<DropDown> userViewsList = new ArrayList<DropDown>();
						List<DropDown> sharedWithMeList = new ArrayList<DropDown>();

						JSONObject subTabviewObject = null;
						for (int i = 0; i < subTabViewArray.length(); i++) {
							subTabviewObject = subTabViewArray.optJSONObject(i);
							String userId = subTabviewObject.optString("userId");
							String viewItemId = subTabviewObject.optString("id");
							String showFlag = subTabviewObject.optString("showFlag");
							String viewName = subTabviewObject.optString("searchName");

							String currentUserId = defaultConstants.getUserId();
							// Split by owner. With current user "12": an entry with userId "12"
							// and showFlag "Y" goes to my views; userId "7" with "Y" goes to
							// shared views; userId "0" goes to neither, and any showFlag other
							// than "Y" excludes it.
							if (userId.equals(currentUserId)) {
								if ("Y".equals(showFlag)) {
									savedViews = new DropDown();
									savedViews.setId(viewItemId);
									savedViews.setName(viewName);
									userViewsList.add(savedViews);
								}
							}

							// Integer.parseInt runs on every entry not already matched as the
							// user's own view, and throws NumberFormatException for a non-numeric
							// userId, which the JSONException handler does not catch.
							if ((Integer.parseInt(userId) > 0) && !userId.equals(currentUserId)
									&& "Y".equals(showFlag)) {
								savedViews = new DropDown();
								savedViews.setId(viewItemId);
								savedViews.setName(viewName);
								sharedWithMeList.add(savedViews);
							}

						}

						leadConstantValues.setMyViews(userViewsList);
						leadConstantValues.setSharedViews(sharedWithMeList);
					}
				}

				DropDown teams;

				JSONArray teamsArray = leadsConfigData.optJSONArray("teams");
				if (teamsArray != null) {
					List<DropDown> teamsList = new ArrayList<DropDown>();
					for (int i = 0; i < teamsArray.length(); i++) {
						JSONObject teamsArrayObj = teamsArray.getJSONObject(i);
						teams = new DropDown();
						teams.setId(teamsArrayObj.optString("id"));
						teams.setName(teamsArrayObj.optString("name"));
						teamsList.add(teams);
					}
					leadConstantValues.setTeamList(teamsList);
				}
				
				JSONArray collaborationArray = leadsConfigData
						.optJSONArray("collaborationSettings");
				if (collaborationArray != null) {

					List<String> collaborations = new ArrayList<String>();
					// LinkedHashMap keeps the options in config order, and the code-to-name map is
					// filled in step with the names list.
					Map<String, String> collaborationMap = new LinkedHashMap<String, String>();
					JSONObject collaborationOptionObj = null;
					for (int l = 0; l < collaborationArray.length(); l++) {
						collaborationOptionObj = collaborationArray.optJSONObject(l);
						String isEnabled = collaborationOptionObj.optString("isEnabled");
						String privilegeCode = collaborationOptionObj
								.optString("privilegeCode");

						// Same rule as custom views: an option needs "Y" and a privilege the user
						// holds.
						if ("Y".equals(isEnabled)
								&& defaultConstants.getUserData().getUserPrivilegeList() != null
								&& defaultConstants.getUserData().getUserPrivilegeList()
										.contains(privilegeCode)) {
							collaborations.add(collaborationOptionObj.optString("name"));
							collaborationMap.put(
									collaborationOptionObj.optString("code"),
									collaborationOptionObj.optString("name"));
						}
					}
					leadConstantValues.setCollaborationOptions(collaborations);
					leadConstantValues.setCollaborationOptionsMap(collaborationMap);
					leadConstantValues.setCollaborationArray(collaborationArray);
					// Email and call privileges are derived from the full, unfiltered
					// collaboration array.
					leadConstantValues.setPrivilegeInfo(appCommonUtil.checkEmailAndCallPrivillege(collaborationArray));
				}
				
				if(leadsConfigData.optJSONArray("labels") != null ){
					leadConstantValues.setLeadsTagsList(AppUtil.getTagList(leadsConfigData.optJSONArray("labels")));
				}
				
				if(leadsConfigData.optJSONArray("emailTemplates") != null ){
					leadConstantValues.setEmailTemplates(AppUtil.getEmailTemplateList(leadsConfigData.optJSONArray("emailTemplates")));
				}

				leadConstantValues.setDefault360Object(leadsConfigData
						.optString("default360ObjectId"));
				
				JSONArray app360ObjectsArray = leadsConfigData.optJSONArray("app360Objects");
				
				// An empty array is treated like a missing one and leaves the previous 360 object
				// list unchanged.
				if(app360ObjectsArray != null && app360ObjectsArray.length()>0){					
					List<DropDown> app360ObjectsList = new ArrayList<DropDown>();
					DropDown app360ObjectsDropDown;
					JSONObject app360ObjectObj;
					for (int i = 0; i < app360ObjectsArray.length(); i++) {
						app360ObjectObj = app360ObjectsArray.optJSONObject(i);
						app360ObjectsDropDown = new DropDown();
						app360ObjectsDropDown.setId(app360ObjectObj
								.optString("objectId"));
						app360ObjectsDropDown.setName(app360ObjectObj
								.optString("objectName"));
						// Each 360 object carries its attendee reminder array as is, or null when
						// that key is absent.
						app360ObjectsDropDown.setObjectArray(app360ObjectObj
								.optJSONArray("attendeeReminders"));
						app360ObjectsList.add(app360ObjectsDropDown);
					}
					leadConstantValues.set360Objects(app360ObjectsList);
				}

			} catch (JSONException e) {
				// Only the message is logged; the cached string from getLeadsConfigData stays, and
				// the constants keep whatever was set before the failure.
				messageLogger.log("LeadConfigData", "setLeadConfigDataValues", e.getMessage());
			}
		}

	}

}
