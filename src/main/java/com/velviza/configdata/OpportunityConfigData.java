/*
 * Loads the opportunity app's configuration JSON, first from the local config database by firm id
 * and otherwise from the server through VelvizaGlobalConfigData. A successful server fetch is
 * written back to the database and used to refresh sort columns. The raw string is cached in an
 * instance field. setOpportunityConfigDataValues then parses it and pushes the derived values into
 * the shared OpportunityConstants singleton, and partly into DefaultConstants. These values
 * include views, privileges, sales stages, currencies, lead sources, conversion rights and
 * collaboration options. The web layout field is filled only as a side effect of that parse, so
 * getOpportunityWebLayout works by triggering a config load. A JSON error stops parsing partway:
 * values already pushed stay, and the error is logged.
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
import com.velviza.apputil.ProgressOverlay;
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.opportunities.OpportunityConstants;
import com.velviza.opportunities.OpportunitySortHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance caches its own config string and web layout and never clears them. A reload
 * therefore needs setOpportunityConfigData(null) or a new instance.
 */
public class OpportunityConfigData {

	/**
	 * Raw config JSON. Null means not yet loaded, so the next getOpportunityConfigData call goes
	 * to the database and possibly the server.
	 */
	private String opportunityConfigData;
	/**
	 * Set only while parsing config, and only when the JSON's webLayout value is non-empty.
	 */
	private String opportunityWebLayout;
	/**
	 * Context from the most recent getter call, reused for the values pass after a load.
	 */
	private Context opportunityContext;
	/**
	 * Supplies the firm id, user id, user data and privilege list used throughout loading and
	 * parsing.
	 */
	DefaultConstants defaultConstants = DefaultConstants
			.getDefaultConstantsInstance();

	/**
	 * Returns the cached string when present. Otherwise it tries the database, then up to three
	 * server requests, and stores and parses whatever it got. The parse runs on a database hit
	 * too, but only when the cache was empty on entry. A null result is not cached as a failure,
	 * so a later call tries again.
	 */
	public String getOpportunityConfigData(Context context) {
		opportunityContext = context;
		if (opportunityConfigData == null) {
			ConfigDBHandler configDBHandler = new ConfigDBHandler();

			// Without a firm id the database is neither read nor written, and config can only come
			// from the server, unsaved. A firm id that is not a decimal long makes Long.parseLong
			// throw NumberFormatException, which this method does not catch.
			String firmId = defaultConstants.getFirmId();
			if (firmId != null) {
				opportunityConfigData = configDBHandler
						.getDataByObjectIdFirmId(AppConstants.OBJECT_OPPORTUNITIES,
								Long.parseLong(firmId),
								"config_data");
			}
			// Reached only when the database has no row or no firm id was available.
			if (opportunityConfigData == null) {
				// Counts loop passes rather than actual requests. If "Opportunities" is not in
				// implementedApps, the loop still runs three times without calling the server and
				// the config stays null.
				int requestCount = 0;
				// Retries while there is no result or the server returned the "Settings Updated"
				// marker. For example, a marker then JSON gives two requests; three markers in a
				// row end the loop after three.
				while ((opportunityConfigData == null || "Settings Updated"
						.equals(opportunityConfigData))
						&& requestCount < 3) {
					if (AppConstants.implementedApps.
							contains("Opportunities")) {
						opportunityConfigData = VelvizaGlobalConfigData.
								velvizaGlobalConfigData.getAllOpportunityConfigData(context, null, true);
					}
					requestCount++;
				}
				// The marker is not real config. Clearing it keeps it from being saved, used for
				// sort columns or parsed.
				if ("Settings Updated".equals(opportunityConfigData)) {
					opportunityConfigData = null;
				}
				// Empty or whitespace-only responses are not stored, though they still reach the
				// sort-column and parsing steps below.
				if (opportunityConfigData != null && !"".equals(opportunityConfigData.trim()) && firmId != null) {

					ContentValues cv = new ContentValues();
					cv.put("config_data", opportunityConfigData);
					// Acts as an upsert: the existing row is updated first, and a new row is
					// inserted only when the update touched zero rows.
					if (configDBHandler.updateConfigData(AppConstants.OBJECT_OPPORTUNITIES,
							Long.parseLong(firmId), cv) == 0) {
						configDBHandler.setConfigData(AppConstants.OBJECT_OPPORTUNITIES,
								Long.parseLong(firmId), opportunityConfigData);
					}
				}
				// Sort columns are refreshed only after a server fetch that returned config.
				if (opportunityConfigData != null) {
					OpportunitySortHelper opportunitySortHelper = new OpportunitySortHelper(context);
					opportunitySortHelper.updateSortColumns(opportunityConfigData,
							AppConstants.OBJECT_OPPORTUNITIES);
				}
			}
			setOpportunityConfigData(opportunityConfigData);
            // Safe to reach with null config, because the values pass does nothing when given
            // null.
            setOpportunityConfigDataValues(opportunityConfigData, opportunityContext);
		}

		// May still be null when both the database and the server gave nothing.
		return opportunityConfigData;
	}

	public void setOpportunityConfigData(String opportunityConfigData) {
		this.opportunityConfigData = opportunityConfigData;
	}

	/**
	 * Triggers a config load only when the layout is still null. If config is already cached but
	 * its JSON had no webLayout, that load returns at once and this returns null.
	 */
	public String getOpportunityWebLayout(Context context) {
		opportunityContext = context;
		if (opportunityWebLayout == null) {
			getOpportunityConfigData(opportunityContext);
		}
		return opportunityWebLayout;
	}
	

	private void setOpportunityWebLayout(
			String opportunityWebLayout) {
		this.opportunityWebLayout = opportunityWebLayout;
	}

	/**
	 * Parses as a decimal int. "12" gives true, while "0", "-5", "", "abc", null and values beyond
	 * int range all give false, because the exception is caught.
	 */
	private static boolean isPositiveNumber(String value) {
		try {
			return Integer.parseInt(value) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Parses appConfigData and applies it section by section to OpportunityConstants. Null input
	 * does nothing. Most sections are stored only when their key is present as an array, so an
	 * absent section leaves any earlier value in the singleton unchanged. Sections are applied in
	 * source order, so a JSONException skips everything after the failing point. The progress
	 * overlay is removed on success and on JSON failure.
	 */
	public void setOpportunityConfigDataValues(String appConfigData, Context context) {
		String errorMessage;
		MessageLogger messageLogger = MessageLogger.getLoggerInstance();
		if (appConfigData != null) {

           // Singleton shared app-wide. Every setter below changes state other screens read.
           OpportunityConstants oppConstants = OpportunityConstants.getOpportunityConstantsInstance();
			/*
			 * Code for setting global config data value.
			 */
			VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(
					appConfigData, context);

            // Bound to the context. It later builds the attribute map, applies privilege settings
            // and checks email and call privileges.
            AppCommonUtil appUtilInstance = new AppCommonUtil(context);

			JSONObject jsonObject;
			try {
				// Text that is not a JSON object jumps straight to the catch. No constant below is
				// updated, although the common config above was already set.
				jsonObject = new JSONObject(appConfigData);
				// optString yields "" for a missing key. An absent layout therefore keeps any web
				// layout stored by an earlier parse.
				String webLayout = jsonObject.optString("webLayout");
				if (!"".equals(webLayout)) {
					// setting webLayout
                    setOpportunityWebLayout(webLayout);
				}
				// optLong yields 0 when versionNumber is missing or not a number.
				oppConstants.setOppConfigRev(jsonObject
						.optLong("versionNumber"));
				// Reset the count of pending config updates
				DefaultConstants defaultConstantsInstance = DefaultConstants.getDefaultConstantsInstance();
				// Zeroed on every successful parse start, since the config just loaded is current.
				defaultConstantsInstance
						.setNumOfOppConfigUpdated(0L);

				// Only entries with isEnabled exactly "Y" are kept, mapped from view id to that
				// view's own webLayout. A duplicate id keeps the last entry.
				JSONArray mobileViews = jsonObject.optJSONArray("mobileViews");
				Map<String, String> mobileMenuViews = new HashMap<String, String>();
				if (mobileViews != null) {
					for (int index = 0; index < mobileViews.length(); index++) {
						JSONObject mobileView = mobileViews
								.optJSONObject(index);
						boolean isMobView = "Y".equals(mobileView
								.optString("isEnabled"));
						if (isMobView) {
							mobileMenuViews.put(mobileView.optString("id"),
									mobileView.optString("webLayout"));
						}
					}
					oppConstants.setMobileViews(mobileMenuViews);
				}
				JSONArray opportunitiesViews = jsonObject
						.optJSONArray("viewSettings");
				// Stored raw, including null when viewSettings is absent, unlike most sections,
				// which keep the earlier value.
				oppConstants.setViewSecuritySettings(opportunitiesViews);
				Map<String, String> mobileViewsMap = new HashMap<String, String>();
				// Maps each view's name to its mobileViewId. A repeated name keeps the last entry.
				// The map is stored even when empty.
				for (int index = 0; opportunitiesViews != null && index < opportunitiesViews.length(); index++) {
					JSONObject mobileView = opportunitiesViews
							.optJSONObject(index);
					mobileViewsMap.put(mobileView.optString("name"),
							mobileView.optString("mobileViewId"));
				}
				oppConstants.setViewSettingMap(mobileViewsMap);
				List<DropDown> opportunitiesCustomViews = new ArrayList<DropDown>();
				// A custom view is listed only if isCustomView and isEnabled are both "Y" and the
				// user's privilege list contains its privilegeCode. A null privilege list excludes
				// every view. A non-object entry makes getJSONObject throw.
				for (int index = 0; opportunitiesViews != null && index < opportunitiesViews.length(); index++) {
					JSONObject opportunitiesViewSetting = opportunitiesViews
							.getJSONObject(index);
					String isCustomView = opportunitiesViewSetting
							.optString("isCustomView");
					if (isCustomView == null || !"Y".equals(isCustomView)) {
						continue;
					} else {
						String viewPrivilege = opportunitiesViewSetting
								.optString("privilegeCode");
						boolean isEnabled = "Y"
								.equals(opportunitiesViewSetting
										.optString("isEnabled"));
						if (isEnabled
								&& (defaultConstantsInstance.getUserData()
								.getUserPrivilegeList() != null && defaultConstantsInstance
								.getUserData().getUserPrivilegeList()
								.contains(viewPrivilege))) {
							DropDown dropDown = new DropDown();
							dropDown.setId(opportunitiesViewSetting
									.optString("code"));
							dropDown.setName(opportunitiesViewSetting
									.optString("name"));
							opportunitiesCustomViews.add(dropDown);
						}
					}
				}
				oppConstants.setCustomViews(opportunitiesCustomViews);

				JSONArray opportunitiesQuickLinks = jsonObject
						.optJSONArray("quickLinks");
				oppConstants.setQuickLinks(opportunitiesQuickLinks);
				// Unlike the opt lookups, getJSONArray throws when privilegeSettings is missing or
				// not an array. That sends control to the catch and skips every setting from here
				// on.
				JSONArray privilegeSettings = jsonObject
						.getJSONArray("privilegeSettings");
                oppConstants.setPrivilegeSetting(privilegeSettings);

				// A missing appName defaults to "Leads". The singular name then defaults to
				// "Opportunity" and the plural to "Leads". With appName "Deals", both default to
				// "Deals". The match ignores case, so "LEADS" also maps to "Opportunity".
				String appName = jsonObject.optString("appName",
						"Leads");
                oppConstants.setAppName(appName);

				String defaultAppName = appName;
				if ("Leads".equalsIgnoreCase(appName)) {
					defaultAppName = "Opportunity";
				}

				oppConstants.setSingularAppName(jsonObject.optString(
						"fieldNameSingular", defaultAppName));
                oppConstants.setPluralAppName(jsonObject.optString("fieldNamePlural",
						appName));

				HashMap<String, JSONObject> attributeMap = new HashMap<String, JSONObject>();
				// Fills attributeMap from the web layout string, which may be "" when the config
				// had none.
				appUtilInstance.getAttributeMapFromWebLayout(webLayout,
						attributeMap);
				oppConstants.setAttributeMap(attributeMap);

				// Setting privilege settings
				appUtilInstance.setPrivilageSettings(privilegeSettings, AppConstants.OBJECT_OPPORTUNITIES);

				// Setting Opportunity Views
				List<String> opportunityHomeViews = new ArrayList<String>();
				// Fixed set of home view codes, independent of the config. ArrayList keeps this
				// order for whoever reads it.
				opportunityHomeViews.add("SHOW_ALL");
				opportunityHomeViews
						.add("BY_TAG");
				opportunityHomeViews.add("BY_MARKET");
				opportunityHomeViews.add("MY_VIEWS");
				opportunityHomeViews
						.add("SHARED_VIEWS");
				opportunityHomeViews.add("BY_TERRITORY");
				opportunityHomeViews
						.add("TO_FOLLOWUP");
				opportunityHomeViews.add("BY_QUEUE");
				opportunityHomeViews
						.add("BY_SALES_STAGE");
				opportunityHomeViews
						.add("RECENT_OPPORTUNITIES");
				opportunityHomeViews
						.add("UNRESPONDED_OPPORTUNITIES");

                oppConstants.setOpportunityHomeViews(opportunityHomeViews);
                // Trimmed so stray spaces around the configured page code do not break
                // comparisons. It is "" when absent.
                String defaultHomePage = jsonObject.optString("defaultHomePage");
                oppConstants.setDefaultHomePage(defaultHomePage.trim());
                oppConstants.setDefaultMenuId(jsonObject.optString("defaultMenuId"));
                // Defaults when keys are missing: view type "LISTS", tags "Y", dashboard "Y".
                // isMultiCurrency becomes "".
                oppConstants.setDefaultViewType(jsonObject.optString("defaultViewType", "LISTS"));
                oppConstants.setIsMultiCurrency(jsonObject
						.optString("isMultiCurrency"));
                oppConstants.setHashTagEnable(jsonObject.optString("isATagEnabled", "Y"));
                oppConstants
						.setDashBoardEnable(jsonObject.optString("isDashboardViewEnabled", "Y"));

				JSONArray currencyArray = jsonObject.optJSONArray("currencies");

				List<String> currencies = new ArrayList<String>();

				/*
				 * Setting Currency List
				 */
				if (currencyArray != null) {
					// optString turns each element into its string form, so numeric or other
					// non-string entries are kept as text.
					for (int index = 0; index < currencyArray.length(); index++) {
						currencies.add(currencyArray.optString(index));
					}

                    oppConstants.setCurrencies(currencies);
				}
				JSONArray opportunityTypeArray = jsonObject
						.optJSONArray("opportunityTypes");
				// Builds the full list and the enabled subset from the same DropDown objects. A
				// type counts as enabled only when isEnabled is exactly "Y", so a missing flag
				// means disabled. Only "&lt;" is unescaped in names.
				if (opportunityTypeArray != null) {
					List<DropDown> opportunityTypeEnabled = new ArrayList<DropDown>();
					List<DropDown> opportunityTypeList = new ArrayList<DropDown>();
					for (int index = 0; index < opportunityTypeArray.length(); index++) {
						JSONObject opportunityTypeObj = opportunityTypeArray
								.getJSONObject(index);
						String isEnabled = opportunityTypeObj
								.optString("isEnabled");
						DropDown opportunityType = new DropDown();
						opportunityType.setId(opportunityTypeObj
								.optString("opportunityTypeId"));
						opportunityType.setName(opportunityTypeObj.optString(
								"opportunityTypeName").replaceAll("&lt;", "<"));
						opportunityType.setEnabled("Y".equals(isEnabled));
						opportunityTypeList.add(opportunityType);
						if ("Y".equals(isEnabled)) {
							opportunityTypeEnabled.add(opportunityType);
						}
					}
                    oppConstants.setOpportunityTypeEnabled(opportunityTypeEnabled);
					oppConstants.setOpportunityTypeList(opportunityTypeList);
				}
				JSONArray salesStageListArray = jsonObject
						.optJSONArray("salesStages");
				// Unlike opportunity types, a missing or empty isEnabled counts as enabled here,
				// and isActive defaults to "Y". The DropDown reuses fields: type holds isActive,
				// typeCode holds probability, checked holds allowProbabilityOverride, and the
				// whole JSON object is kept.
				if (salesStageListArray != null) {
					List<DropDown> salesStagesList = new ArrayList<DropDown>();
					List<DropDown> salesStagesEnabledList = new ArrayList<DropDown>();
					// Keeps config order, and holds only enabled stages, keyed by stageId. A
					// repeated stageId keeps the last DropDown at the first one's position.
					Map<String, DropDown> salesStageIdMap = new LinkedHashMap<String, DropDown>();
					for (int index = 0; index < salesStageListArray.length(); index++) {
						JSONObject salesObject = salesStageListArray
								.getJSONObject(index);
						String isEnabled = salesObject.optString("isEnabled");
						if (isEnabled == null || "".equals(isEnabled)) {
							isEnabled = "Y";
						}
						String isActive = "Y";
						if (salesObject.has("isActive")) {
							isActive = salesObject.getString("isActive");
						}
						DropDown dropDown = new DropDown();
						String stageId = salesObject.optString("stageId");
						dropDown.setId(salesObject.optString("stageId"));

						dropDown.setName(salesObject.optString("stageName")
								.replaceAll("&lt;", "<"));
						dropDown.setEnabled("Y".equals(isEnabled));
						dropDown.setType(isActive);
						dropDown.setTypeCode(salesObject
								.optString("probability"));
						dropDown.setChecked("Y".equals(salesObject
								.optString("allowProbabilityOverride")));
						dropDown.setJsonObject(salesObject);
						salesStagesList.add(dropDown);
						if ("Y".equals(isEnabled)) {
							salesStageIdMap.put(stageId, dropDown);
							salesStagesEnabledList.add(dropDown);
						}
					}
                    oppConstants.setSalesStagesEnabled(salesStagesEnabledList);
					oppConstants.setSalesStagesList(salesStagesList);
					oppConstants.setSalesStagesMap(salesStageIdMap);
				}

                oppConstants.setConversionType(jsonObject.optString("objectConversionView"));

                //default sales stages taken from the first sales cycle
                oppConstants.setSalesCycleType(jsonObject.optString("salesCycleType", "Manual"));
                JSONArray initialSalesCycles = jsonObject.optJSONArray("salesCycles");
                // Default stages come only from the first sales cycle and follow the same parsing
                // rules as above, without an id map. If that cycle has no stages, empty lists are
                // stored. A first element that is not an object makes getJSONObject throw.
                if (initialSalesCycles != null && initialSalesCycles.length() > 0) {
                    List<DropDown> salesStagesList = new ArrayList<DropDown>();
                    List<DropDown> salesStagesEnabledList = new ArrayList<DropDown>();
                    JSONArray salesStageListArrayForSalesCycle = initialSalesCycles.getJSONObject(0).optJSONArray("salesStages");
                    if (salesStageListArrayForSalesCycle != null && salesStageListArrayForSalesCycle.length() > 0) {
                        for (int index = 0; index < salesStageListArrayForSalesCycle.length(); index++) {
                            JSONObject salesObject = salesStageListArrayForSalesCycle.getJSONObject(index);
                            String isEnabled = salesObject.optString("isEnabled");
                            if (isEnabled == null || "".equals(isEnabled)) {
                                isEnabled = "Y";
                            }
                            String isActive = "Y";
                            if (salesObject.has("isActive")) {
                                isActive = salesObject.getString("isActive");
                            }
                            DropDown dropDown = new DropDown();
                            dropDown.setId(salesObject.optString("stageId"));

                            dropDown.setName(salesObject.optString("stageName")
                                    .replaceAll("&lt;", "<"));
                            dropDown.setEnabled("Y".equals(isEnabled));
                            dropDown.setType(isActive);
                            dropDown.setTypeCode(salesObject
                                    .optString("probability"));
                            dropDown.setChecked("Y".equals(salesObject
                                    .optString("allowProbabilityOverride")));
                            dropDown.setJsonObject(salesObject);
                            salesStagesList.add(dropDown);
                            if ("Y".equals(isEnabled)) {
                                salesStagesEnabledList.add(dropDown);
                            }
                        }
                    }
                    oppConstants.setDefaultSalesStagesEnabled(salesStagesEnabledList);
                    oppConstants.setDefaultSalesStagesList(salesStagesList);
                }

                //getting lossReasons of opportunity
                JSONArray lossReasons= jsonObject.optJSONArray("lossReasons");
                // A missing isEnabled defaults to "Y". Disabled reasons and non-object entries are
                // dropped. The list is stored only for a non-empty array, so an empty array keeps
                // any earlier list.
                List<DropDown> lossReasonsList=new ArrayList<DropDown>();
                if(lossReasons!=null && lossReasons.length()>0){
                    for(int index=0;index<lossReasons.length();index++){
                        JSONObject lossReasonObj=lossReasons.optJSONObject(index);
                        DropDown lossReason=null;
                        if(lossReasonObj!=null){
                            lossReason=new DropDown();
                            String lossReasonName=lossReasonObj.optString("name");
                            String lossReasonId=lossReasonObj.optString("lossReasonId");
                            boolean isActive="Y".equals(lossReasonObj.optString("isEnabled","Y"));
                            if(isActive){
                                lossReason.setName(lossReasonName);
                                lossReason.setId(lossReasonId);
                                lossReason.setEnabled(isActive);
                                lossReason.setJsonObject(lossReasonObj);
                                lossReasonsList.add(lossReason);
                            }
                        }
                    }
                    oppConstants.setLossReasonList(lossReasonsList);
                }

                oppConstants.setProbabilityUpdateNote(jsonObject
                        .optString("isCaptureProbabilityUpdateNote"));
				JSONArray leadSourceArray = jsonObject
						.optJSONArray("leadSources");
				// Both lists share the same DropDown objects. Only isEnabled exactly "Y" counts as
				// enabled.
				if (leadSourceArray != null) {
					List<DropDown> leadSourceList = new ArrayList<DropDown>();
					List<DropDown> leadSourceEnabledList = new ArrayList<DropDown>();
					for (int index = 0; index < leadSourceArray.length(); index++) {
						JSONObject leadSourceObject = leadSourceArray
								.getJSONObject(index);
						String isEnabled = leadSourceObject
								.optString("isEnabled");
						DropDown leadSource = new DropDown();
						leadSource.setId(leadSourceObject.optString("id"));
						leadSource.setTypeCode(leadSourceObject.optString("code"));
						leadSource.setName(leadSourceObject.optString("name"));
						leadSourceList.add(leadSource);
						leadSource.setEnabled("Y".equals(isEnabled));
						if ("Y".equals(isEnabled)) {
							leadSourceEnabledList.add(leadSource);
						}
					}
                    oppConstants.setLeadSourcesList(leadSourceList);
                    oppConstants.setLeadSourcesEnabled(leadSourceEnabledList);
				}
				JSONObject userConfigObject = jsonObject
						.optJSONObject("userConfig");

				// When userConfig is present, its sharedViews and myViews arrays are used and
				// savedViews is ignored entirely. Otherwise, the views are split out of savedViews
				// by owner.
				if (userConfigObject != null) {
					JSONArray sharedViewArray = null, myViewsArray = null;
					// If the key holds anything but an array, getJSONArray throws and parsing
					// stops here.
					if (userConfigObject.has("sharedViews")) {
						sharedViewArray = userConfigObject
								.getJSONArray("sharedViews");
					}
					if (sharedViewArray != null) {
						List<DropDown> sharedViewsList = new ArrayList<DropDown>();
						for (int index = 0; index < sharedViewArray.length(); index++) {
							JSONObject sharedViewObject = sharedViewArray
									.getJSONObject(index);
							DropDown viewDropDown = new DropDown();
							viewDropDown.setId(sharedViewObject.optString("id"));
							viewDropDown.setName(sharedViewObject.optString("searchName"));
							sharedViewsList.add(viewDropDown);
						}
                        oppConstants.setSharedViews(sharedViewsList);
					}
					if (userConfigObject.has("myViews")) {
						myViewsArray = userConfigObject
								.getJSONArray("myViews");
					}
					if (myViewsArray != null) {
						List<DropDown> myViewsList = new ArrayList<DropDown>();
						for (int index = 0; index < myViewsArray.length(); index++) {
							JSONObject myViewObject = myViewsArray
									.getJSONObject(index);
							DropDown viewDropDown = new DropDown();
							viewDropDown.setId(myViewObject.optString("id"));
							viewDropDown.setName(myViewObject
									.optString("searchName"));
							myViewsList.add(viewDropDown);
						}
                        oppConstants.setMyViews(myViewsList);
					}
				} else {
					// With current user "42" and showFlag "Y", a view owned by "42" goes to my
					// views, "17" to shared, and "" or "abc" to neither. With showFlag "N", the
					// view is in neither list. If the user id is null, no view is "mine", and
					// every positive owner id counts as shared.
					JSONArray viewArray = jsonObject.optJSONArray("savedViews");
					if (viewArray != null) {
						List<DropDown> viewsList = new ArrayList<DropDown>();
						List<DropDown> sharedViewsList = new ArrayList<DropDown>();
						for (int index = 0; index < viewArray.length(); index++) {
							JSONObject viewObject = viewArray.optJSONObject(index);
							String id = viewObject.optString("userId");
							String viewId = viewObject.optString("id");
							String showFlag = viewObject.optString("showFlag");
							String viewName = viewObject.optString("searchName");
							String userId = defaultConstantsInstance.getUserId();
							if (id.equals(userId)
									&& "Y".equals(showFlag)) {
								DropDown dropDown = new DropDown();
								dropDown.setId(viewId);
								dropDown.setName(viewName);
								viewsList.add(dropDown);
							}
							// An empty or non-numeric userId is not treated as a shared view.
							if (isPositiveNumber(id) && !id.equals(userId) && "Y".equals(showFlag)) {
								DropDown dropDown = new DropDown();
								dropDown.setId(viewId);
								dropDown.setName(viewName);
								sharedViewsList.add(dropDown);
							}
						}
                        oppConstants.setMyViews(viewsList);
                        oppConstants.setSharedViews(sharedViewsList);
					}
				}
                // Both start null and live outside the loop. An ESTIMATE entry with empty mappings
                // stores null unless an earlier ESTIMATE entry in the same array set a value.
                JSONObject estimateObject=null,sectionObject=null;
                JSONArray conversions=jsonObject.optJSONArray("conversions");
                if(conversions !=null){
                    String mappings=null;
                    for(int index=0;index<conversions.length();index++){
                        JSONObject conversionObject= conversions.optJSONObject(index);
                        String code=conversionObject.optString("code");
                        String isEnabled=conversionObject.optString("isEnabled");
                        String privilegeCode= conversionObject.optString("privilegeCode");
                        if ("ESTIMATE".equals(code)){
                            mappings=conversionObject.optString("mappings");
                            String sectionMappings=conversionObject.optString("sectionMappings");

                            if(mappings!=null && !"".equals(mappings)) {
                                // Mapping text that is not a JSON object makes the constructor
                                // throw, which ends parsing at the catch.
                                estimateObject =new JSONObject(mappings);
                            }
                            if(sectionMappings!=null && !"".equals(sectionMappings)) {
                                sectionObject =new JSONObject(sectionMappings);
                            }
                            oppConstants.setEstimateMapObject(estimateObject);
                            oppConstants.setEstimateSectionMap(sectionObject);
                        }
                        // Rules per code (INVOICE, ESTIMATE, ORDER, PROJECT). With isEnabled "Y",
                        // conversion is allowed only for a super user ("true") or a holder of
                        // privilegeCode. With isEnabled empty or missing, it is allowed with no
                        // privilege check. Any other value, such as "N", disallows it. Other codes
                        // are ignored, and flags for codes absent from the array keep their
                        // earlier value.
                        boolean isConversionEnabled = "Y".equals(isEnabled);
                        if(isConversionEnabled){
                            if("INVOICE".equals(code)){
                                if("true".equals(defaultConstantsInstance.getUserData().getIsSuperUser()) || AppUtil.checkPrivilege(privilegeCode)){
                                    oppConstants.setInvoiceConvert(true);
                                }else{
                                    oppConstants.setInvoiceConvert(false);
                                }
                            }else if("ESTIMATE".equals(code)){
                                if("true".equals(defaultConstantsInstance.getUserData().getIsSuperUser()) || AppUtil.checkPrivilege(privilegeCode)){
                                    oppConstants.setEstimateConvert(true);
                                }else{
                                    oppConstants.setEstimateConvert(false);
                                }
                            }else if("ORDER".equals(code)){
                                if("true".equals(defaultConstantsInstance.getUserData().getIsSuperUser()) || AppUtil.checkPrivilege(privilegeCode)){
                                    oppConstants.setOrderConvert(true);
                                }else{
                                    oppConstants.setOrderConvert(false);
                                }
                            }else if("PROJECT".equals(code)){
                                if("true".equals(defaultConstantsInstance.getUserData().getIsSuperUser()) || AppUtil.checkPrivilege(privilegeCode)){
                                    oppConstants.setProjectConvert(true);
                                }else{
                                    oppConstants.setProjectConvert(false);
                                }
                            }
                        }else{
                            if("INVOICE".equals(code)){
                                if (!("").equals(isEnabled)){
                                    oppConstants.setInvoiceConvert(false);
                                }else{
                                    oppConstants.setInvoiceConvert(true);
                                }
                            }else if("ESTIMATE".equals(code)){
                                if (!("").equals(isEnabled)){
                                    oppConstants.setEstimateConvert(false);
                                }else{
                                    oppConstants.setEstimateConvert(true);
                                }
                            }else if("ORDER".equals(code)){
                                if (!("").equals(isEnabled)){
                                    oppConstants.setOrderConvert(false);
                                }else{
                                    oppConstants.setOrderConvert(true);
                                }
                            }else if("PROJECT".equals(code)){
                                if (!("").equals(isEnabled)){
                                    oppConstants.setProjectConvert(false);
                                }else{
                                    oppConstants.setProjectConvert(true);
                                }
                            }
                        }
                    }
                }
				String amountCalcType = jsonObject
						.optString("amountCalculationType", "ENTERED");
                oppConstants.setAmountCalculationType(amountCalcType);
				JSONArray collaborationSettings = jsonObject.optJSONArray("collaborationSettings");
				// Uses the same filter as custom views: isEnabled "Y" plus a matching privilege in
				// a non-null list. The name list and the code-to-name map keep config order. The
				// raw array is stored unfiltered alongside them.
				if (collaborationSettings != null) {
					List<String> collaborationOptions = new ArrayList<String>();
					Map<String, String> collaborationOptionsMap = new LinkedHashMap<String, String>();
					for (int index = 0; index < collaborationSettings.length(); index++) {
						JSONObject collaborationOption = collaborationSettings
								.optJSONObject(index);
						String isEnabled = collaborationOption
								.optString("isEnabled");
						String privilegeCode = collaborationOption
								.optString("privilegeCode");
						if ("Y".equals(isEnabled) && (defaultConstantsInstance.getUserData()
										.getUserPrivilegeList() != null && defaultConstantsInstance.getUserData()
										.getUserPrivilegeList().contains(privilegeCode))) {
							collaborationOptions.add(collaborationOption
									.optString("name"));
							collaborationOptionsMap.put(collaborationOption
									.optString("code"), collaborationOption
									.optString("name"));
						}
					}
                    oppConstants.setCollaborationOptions(collaborationOptions);
                    oppConstants.setCollaborationOptionsMap(collaborationOptionsMap);
                    oppConstants.setCollaborationArray(collaborationSettings);
                    // Email and call privilege info is derived from the full, unfiltered settings
                    // array.
                    oppConstants.setPrivilegeInfo(appUtilInstance.checkEmailAndCallPrivillege(collaborationSettings));
                }

				JSONArray addressTypes = jsonObject.optJSONArray("addressTypes");
				if (addressTypes != null) {
					List<DropDown> addressTypeList = new ArrayList<DropDown>();
					for (int index = 0; index < addressTypes.length(); index++) {
						JSONObject addressType = addressTypes.getJSONObject(index);
						String isEnabled = addressType.
								optString("isEnabled");
						// This unescapes &lt; and &gt; in the name. Disabled address types are
						// dropped, and the filtered list is shared with DefaultConstants.
						String name = addressType.
								optString("name").replaceAll("&lt;",
								"<").replaceAll("&gt;", ">");
						// Only name and code are set. Address types carry no id.
						DropDown dropDown = new DropDown();
						dropDown.setName(name);
						dropDown.setTypeCode(addressType.
								optString("code"));
						if ("Y".equals(isEnabled)) {
							addressTypeList.add(dropDown);
						}
					}
					defaultConstantsInstance.setAddressTypeList(addressTypeList);
                    oppConstants.setAddressTypeEnabled(addressTypeList);
				}

				JSONArray teams = jsonObject
						.optJSONArray("teams");
				// Every team is kept, with no enabled or privilege filter.
				if (teams != null) {
					List<DropDown> teamList = new ArrayList<DropDown>();
					for (int index = 0; index < teams.length(); index++) {
						JSONObject teamObj = teams.getJSONObject(index);
						DropDown teamDropDown = new DropDown();
						teamDropDown.setId(teamObj.optString("id"));
						teamDropDown.setName(teamObj.optString("name"));
						teamList.add(teamDropDown);
					}
                    oppConstants.setTeamList(teamList);
				}
				JSONArray tagArray = jsonObject.optJSONArray("labels");
				if (tagArray != null) {
                    oppConstants.setOpportunitiesTagsList(AppUtil.getTagList(tagArray));
                }

                JSONArray emailTemplates = jsonObject.optJSONArray("emailTemplates");
                if (emailTemplates != null) {
                    oppConstants.setEmailTemplates(AppUtil.getEmailTemplateList(emailTemplates));
                }
                // Stored as "" when no default 360 object is configured.
                oppConstants.setDefault360Object(jsonObject.optString("default360ObjectId"));
                JSONArray app360Objects = jsonObject.optJSONArray("app360Objects");

                // Non-object entries are skipped. The list is stored only for a non-empty array,
                // so an empty one keeps any earlier list. attendeeReminders is kept as-is and may
                // be null.
                if (app360Objects != null && app360Objects.length() > 0) {
                    List<DropDown> objects360List = new ArrayList<DropDown>();
                    for (int index = 0; index < app360Objects.length(); index++) {
                        JSONObject objectObj = app360Objects.optJSONObject(index);
                        if (objectObj != null) {
                            DropDown dropDown = new DropDown();
                            dropDown.setId(objectObj.optString("objectId"));
                            dropDown.setName(objectObj.optString("objectName"));
                            dropDown.setObjectArray(objectObj.optJSONArray("attendeeReminders"));
                            objects360List.add(dropDown);
                        }
                    }
                    oppConstants.set360Objects(objects360List);
                }
                // Removed here and in the catch, so a caller that shows the overlay before loading
                // sees it cleared after a JSON error as well as on success.
                ProgressOverlay.removeProgress();
			} catch (JSONException jsonException) {
				errorMessage = jsonException.getMessage();
				ProgressOverlay.removeProgress();
				// The error is only logged, not rethrown. The caller gets no signal, and the
				// constants may hold a mix of new and earlier values.
				messageLogger.log("OpportunityConfigData","setOpportunityConfigDataValues", errorMessage);
			}
		}

	}

}
