/*
 * Loads the estimates configuration JSON for the current firm and spreads its settings into the
 * shared EstimateConstants, DefaultConstants and two static lookup maps. getEstimateConfigData is
 * the entry point: it returns the cached text when present, otherwise reads the local config
 * table, falls back to the server with bounded retries, writes a fresh server copy back to the
 * table, and then passes the text to setEstimateConfigDataValues. That method parses the JSON once
 * and walks its sections in turn (saved views, statuses, conversions, taxes, templates,
 * currencies, privileges and more), turning enabled entries into DropDown lists and flags.
 * getEstimateWebLayout relies on the same load, because the layout is only captured during
 * parsing. The tax and payment-term maps are static, so every instance shares them, and
 * constructing a new instance empties them.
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
import com.velviza.estimate.EstimateConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstimateConfigData {

	/**
	 * Raw config JSON once loaded; while it is null, each getEstimateConfigData call runs the full
	 * load and parse again.
	 */
	private String estimateConfigData;
	/**
	 * The "webLayout" string captured by setEstimateConfigDataValues and returned by
	 * getEstimateWebLayout.
	 */
	private String estimateWebLayout;
	/**
	 * Holds the Context from the most recent getter call; each getter overwrites it before doing
	 * anything else.
	 */
	private Context estimateContext;
	/**
	 * Shared DefaultConstants singleton that supplies the firm id, the user id and the user data
	 * (privileges, super-user flag, currency code) used throughout parsing.
	 */
	private DefaultConstants defaultConstants = DefaultConstants
			.getDefaultConstantsInstance();

	/**
	 * Each single-rate and multi-rate tax object from the config, keyed by its "id", with
	 * isMultiTax filled in. The map is static, so all instances share it; this class empties it
	 * only in the constructor, and parsing only adds to it.
	 */
	public static Map<String, JSONObject> taxesIdToTaxesRateObject;
	/**
	 * Each payment term object, enabled or not, keyed by its "paymentTermId"; static and shared
	 * like the tax map.
	 */
	public static Map<String, JSONObject> paymentTermIdToValue;

	/**
	 * Replaces both static maps with empty ones, so creating any instance discards lookups that an
	 * earlier instance filled.
	 */
	public EstimateConfigData() {
		taxesIdToTaxesRateObject = new HashMap<String, JSONObject>();
		paymentTermIdToValue = new HashMap<String, JSONObject>();
	}

	/**
	 * Returns the cached config, or loads it: the local table first, then the server when the
	 * table has nothing, persisting a server copy and parsing whichever source was used. Example:
	 * a firm with no stored row and a JSON reply from the server takes the server path, is saved
	 * through update-or-insert, and is then parsed.
	 */
	public String getEstimateConfigData(Context estimateContext) {
		this.estimateContext = estimateContext;
		// Null doubles as "not loaded", so a load that ends in null leaves the cache empty and the
		// next call tries again.
		if (estimateConfigData == null) {
			ConfigDBHandler configDBHandler = new ConfigDBHandler();
			String firmId = defaultConstants.getFirmId();
			String configData = null;
			// Without a firm id the table is skipped and the server path runs. firmId must be
			// numeric, because Long.parseLong throws NumberFormatException otherwise.
			if (null != firmId) {
				configData = configDBHandler.getDataByObjectIdFirmId(
						AppConstants.OBJECT_ESTIMATES, Long.parseLong(firmId),
						"config_data");
			}
			// Counts server attempts for the retry loop below.
			int count = 0;
			if (null == configData) {
				// Retries while the response is null or the "Settings Updated" marker, up to three
				// passes; the server is only asked when "Estimates" is in implementedApps, so
				// without it the config stays null.
				while ((null == configData || "Settings Updated"
						.equals(configData)) && count < 3) {
					if (AppConstants.implementedApps.contains("Estimates")) {
						configData = VelvizaGlobalConfigData.velvizaGlobalConfigData
								.getAllEstimatesConfigData(estimateContext,
										null, true);
					}
					count++;
				}
				// Only a real payload is persisted: null, empty text, the marker string and a
				// missing firm id all skip the write.
				if (null != configData && !"".equals(configData)
						&& !"Settings Updated".equals(configData) && null != firmId) {
					ContentValues dBValues = new ContentValues();
					dBValues.put("config_data", configData);
					// Update first, then insert when no row was touched, so repeated loads keep
					// one row per object and firm instead of adding duplicates.
					int rows = configDBHandler
							.updateConfigData(AppConstants.OBJECT_ESTIMATES,
									Long.parseLong(firmId), dBValues);
					if (rows == 0) {
						configDBHandler.setConfigData(
								AppConstants.OBJECT_ESTIMATES,
								Long.parseLong(firmId), configData);
					}
				}
			}
			// Caches whatever remains after the retries, the marker string included; only a null
			// result leaves the cache unset. A table hit is parsed here too but is not written
			// back.
			setEstimateConfigData(configData);
			// Parsing runs on every load, including table hits, so the constants and static maps
			// are refreshed from whichever source supplied the text.
			setEstimateConfigDataValues(configData, estimateContext);
		}
		return estimateConfigData;
	}

	/**
	 * Replaces the cached text only; it does not reparse, so the constants keep their values until
	 * setEstimateConfigDataValues runs.
	 */
	public void setEstimateConfigData(String estimateConfigData) {
		this.estimateConfigData = estimateConfigData;
	}

	/**
	 * The layout exists only as a side effect of parsing, so a null layout triggers a config load.
	 * If the config is already cached but held no usable layout, that load returns at once and
	 * this still yields null.
	 */
	public String getEstimateWebLayout(Context estimateContext) {
		this.estimateContext = estimateContext;
		if (null == estimateWebLayout) {
			getEstimateConfigData(estimateContext);
		}
		return estimateWebLayout;
	}

	private void setEstimateWebLayout(String estimateWebLayout) {
		this.estimateWebLayout = estimateWebLayout;
	}

	/**
	 * Parses the config text once and pushes each section into EstimateConstants,
	 * DefaultConstants, the static maps and AppCommonUtil. Sections are independent: a missing key
	 * mostly leaves that setting untouched, while a JSONException from any step is logged and
	 * stops every later step.
	 */
	public void setEstimateConfigDataValues(String estimateConfigData,
			Context estimateContext) {
		JSONObject estimateJsonObject;
		try {
			MessageLogger logger = MessageLogger.getLoggerInstance();
			EstimateConstants estimateConstants = EstimateConstants
					.getEstimateConstantsInstance();
			// Creates the shared common config holder on first use, so the next line has an
			// instance to write to.
			if (null == VelvizaGlobalConfigData.commonConfigData) {
				VelvizaGlobalConfigData.setCommonConfigDataInstance();
			}
			// Common settings are applied before the estimate JSON is parsed, so they are updated
			// even when the parse below fails.
			VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(
					estimateConfigData, estimateContext);

			AppCommonUtil commonUtil = new AppCommonUtil(estimateContext);
			// A null config becomes the empty string, which org.json rejects with a JSONException;
			// the catch logs it and nothing after this point runs.
			estimateJsonObject = new JSONObject(null == estimateConfigData ? ""
					: estimateConfigData);
			// Stays null when the key is absent, and null still passes the empty-string check
			// below, so only an explicit empty string keeps the previous layout.
			String webLayout = null;
			if (estimateJsonObject.has("webLayout")) {
				webLayout = estimateJsonObject
						.getString("webLayout");
			}
			if (!"".equals(webLayout)) {
				setEstimateWebLayout(webLayout);
			}
			// Defaults apply only when a key is absent: appName "Estimates" and singular
			// "Estimate". The plural falls back to whatever appName resolved to, so appName
			// "Quotes" with no plural gives plural "Quotes".
			String appName = estimateJsonObject.optString(
					"appName",
					"Estimates");
			estimateConstants.setAppName(appName);
			String singularName = estimateJsonObject.optString(
					"fieldNameSingular",
					"Estimate");
			estimateConstants.setSingularAppName(singularName);
			String pluralName = estimateJsonObject.optString(
					"fieldNamePlural", appName);
			estimateConstants.setPluralAppName(pluralName);

			// Two config shapes are handled. Without userConfig, views come from a flat savedViews
			// array that is split by owner; with userConfig, the server has already split them
			// into myViews and sharedViews.
			JSONObject userConfigObject = estimateJsonObject
					.optJSONObject("userConfig");
			if (null == userConfigObject) {
				JSONArray savedViewsArray = estimateJsonObject
						.optJSONArray("savedViews");
				if (null != savedViewsArray) {
					List<DropDown> myEstimatesList = new ArrayList<DropDown>();
					List<DropDown> sharedEstimtesList = new ArrayList<DropDown>();
					for (int k = 0; k < savedViewsArray.length(); k++) {
						JSONObject savedViewObject = savedViewsArray
								.optJSONObject(k);
						String userId = savedViewObject
								.optString("userId");
						String savedViewId = savedViewObject
								.optString("id");
						String showFlag = savedViewObject
								.optString("showFlag");
						String searchName = savedViewObject
								.optString("searchName");

						// A view is the user's own when its userId string matches the current user
						// id and showFlag is "Y". Example: for user "42", views owned by "42" and
						// "7", both with showFlag "Y", yield one own view and one shared view.
						String savedViewUserId = defaultConstants.getUserId();
						if (userId.equals(savedViewUserId)
								&& "Y".equals(showFlag)) {
							DropDown myEstimates = new DropDown();
							myEstimates.setId(savedViewId);
							myEstimates.setName(searchName);
							myEstimatesList.add(myEstimates);
						}
						// Shared views need a positive owner id; a missing or non-numeric userId
						// counts as zero.
						if (savedViewObject.optLong("userId") > 0
								&& !userId.equals(savedViewUserId)
								&& "Y".equals(showFlag)) {
							DropDown sharedEstimates = new DropDown();
							sharedEstimates.setId(savedViewId);
							sharedEstimates.setName(searchName);
							sharedEstimtesList.add(sharedEstimates);
						}
					}
					// Both lists are replaced only when savedViews exists; with no array the
					// previous views remain.
					estimateConstants.setMyViews(myEstimatesList);
					estimateConstants.setSharedViews(sharedEstimtesList);
				}
			} else {
				JSONArray savedViewSharedArray;
				savedViewSharedArray = userConfigObject
						.optJSONArray("sharedViews");
				// Every entry is copied as-is with its id and searchName; this shape applies no
				// showFlag or owner filter.
				if (null != savedViewSharedArray) {
					List<DropDown> sharedViewsList = new ArrayList<DropDown>();
					int sharedViewCount = savedViewSharedArray.length();
					for (int sharedCount = 0; sharedCount < sharedViewCount; sharedCount++) {
						JSONObject sharedViewObject = savedViewSharedArray
								.optJSONObject(sharedCount);
						DropDown sharedViewsDrop = new DropDown();
						sharedViewsDrop.setId(sharedViewObject
								.optString("id"));
						sharedViewsDrop.setName(sharedViewObject
								.optString("searchName"));
						sharedViewsList.add(sharedViewsDrop);
					}
					estimateConstants.setSharedViews(sharedViewsList);

				}
				// The same copy for the user's own views. Each array is handled independently, so
				// one list may be replaced while the other keeps its previous value.
				JSONArray savedViewMyArray;
				savedViewMyArray = userConfigObject
						.optJSONArray("myViews");
				if (null != savedViewMyArray) {
					List<DropDown> myViewsList = new ArrayList<DropDown>();
					int myViewCount = savedViewMyArray.length();
					for (int sharedCount = 0; sharedCount < myViewCount; sharedCount++) {
						JSONObject sharedViewObject = savedViewMyArray
								.optJSONObject(sharedCount);
						DropDown sharedViewsDrop = new DropDown();
						sharedViewsDrop.setId(sharedViewObject
								.optString("id"));
						sharedViewsDrop.setName(sharedViewObject
								.optString("searchName"));
						myViewsList.add(sharedViewsDrop);
					}
					estimateConstants.setMyViews(myViewsList);
				}
			}

			// A missing versionNumber stores 0.
			estimateConstants.setEstimateConfigRev(estimateJsonObject
					.optLong("versionNumber"));
			// default constants
			defaultConstants = DefaultConstants.getDefaultConstantsInstance();
			// Sets NumOfEstimateConfigUpdated to 0 whenever parsing reaches this point; a
			// JSONException earlier skips the reset.
			defaultConstants.setNumOfEstimateConfigUpdated(0L);
			JSONArray viewSettingsArray = estimateJsonObject
					.optJSONArray("viewSettings");
			// The raw arrays, possibly null, are stored as they are; the custom-view loop below
			// reads the same viewSettings array.
			estimateConstants.setViewSecuritySettings(viewSettingsArray);
			JSONArray quickLinksArray = estimateJsonObject
					.optJSONArray("quickLinks");
			estimateConstants.setQuickLinks(quickLinksArray);

			List<DropDown> customViews;
			customViews = new ArrayList<DropDown>();
			// viewSettingsArray comes from optJSONArray and is null when "viewSettings" is absent,
			// so this loop is skipped when the key is missing.
			for (int cv = 0; null != viewSettingsArray && cv < viewSettingsArray.length(); cv++) {

				JSONObject viewSettingsObject = viewSettingsArray
						.getJSONObject(cv);
				String isCustomField = viewSettingsObject
						.optString("isCustomView");
				// A custom view is listed only when isCustomView and isEnabled are both "Y" and
				// its privilegeCode is in the user's privilege list; a null privilege list
				// excludes every custom view. The list is replaced even when it ends up empty.
				if (isCustomField != null
						&& "Y".equals(isCustomField)) {
					String privilageCode = viewSettingsObject
							.optString("privilegeCode");
					if ("Y".equals(viewSettingsObject
							.optString("isEnabled"))) {
						if (defaultConstants.getUserData()
								.getUserPrivilegeList() != null
								&& defaultConstants.getUserData()
										.getUserPrivilegeList()
										.contains(privilageCode)) {
							DropDown customCountField = new DropDown();
							customCountField.setId(viewSettingsObject
									.optString("code"));
							customCountField.setName(viewSettingsObject
									.optString("name"));
							customViews.add(customCountField);
						}
					}
				}
			}
			estimateConstants.setCustomViews(customViews);
			// Fixed home-view codes in display order; they do not depend on the config.
			List<String> estimateViewOptions = new ArrayList<String>();
			estimateViewOptions.add("SHOW_ALL");
			estimateViewOptions.add("REMINDERS");
			estimateViewOptions.add("BY_STATUS");
			estimateViewOptions.add("BY_TAG");
			estimateViewOptions.add("MY_VIEWS");
			estimateViewOptions.add("SHARED_VIEWS");
			estimateViewOptions.add("UNRESPONDED_ESTIMATES");
			estimateConstants.setEstimateHomeViews(estimateViewOptions);
			JSONArray estimateStatusListObject = estimateJsonObject
					.optJSONArray("statusList");
			if (null != estimateStatusListObject) {
				int statusLength = estimateStatusListObject.length();
				List<DropDown> estimatestatusDropDownList = new ArrayList<DropDown>();
				List<DropDown> enabledStatusList = null;
				enabledStatusList = new ArrayList<DropDown>();
				for (int i = 0; i < statusLength; i++) {
					JSONObject statusJsonObject = estimateStatusListObject
							.optJSONObject(i);
					DropDown statusDropDown = new DropDown();
					String isEnabled = statusJsonObject
							.optString("isEnabled");
					statusDropDown.setId(statusJsonObject
							.optString("id"));
					statusDropDown.setName(statusJsonObject
							.optString("name"));
					statusDropDown.setTypeCode(statusJsonObject
							.optString("code"));
					// Server status ids 10000 through 10006 map to local ids 1 through 7, so
					// "10003" becomes "4"; any other id becomes "-1". The ARCHIVED check runs
					// afterwards, so an archived status gets "8" whatever its server id.
					switch (statusJsonObject.optString("id")) {
					case "10000":
						statusDropDown.setId("1");
						break;
					case "10001":
						statusDropDown.setId("2");
						break;
					case "10002":
						statusDropDown.setId("3");
						break;
					case "10003":
						statusDropDown.setId("4");
						break;
					case "10004":
						statusDropDown.setId("5");
						break;
					case "10005":
						statusDropDown.setId("6");
						break;
					case "10006":
						statusDropDown.setId("7");
						break;
					
					default:
						statusDropDown.setId("-1");
						break;
					}
					if ("ARCHIVED"
							.equals(statusJsonObject
									.optString("code"))) {
					    statusDropDown.setId("8");
					}
					// The DropDown is added before its enabled flag is set, but it is the same
					// instance, so the flag set just below is visible through the list.
					estimatestatusDropDownList.add(statusDropDown);
					if ("Y".equals(isEnabled)) {
						statusDropDown.setEnabled(true);
						enabledStatusList.add(statusDropDown);
					} else {
						statusDropDown.setEnabled(false);
					}
				}
				// Only the enabled subset is handed to the constants, in server order, and only
				// when statusList exists.
				estimateConstants.setEstimateStatusesListEnabled(enabledStatusList);
			}

			// Defaults to "N" when the tag flag is absent.
			String isHashTagEnabled = estimateJsonObject.optString(
					"isATagEnabled",
					"N");
			estimateConstants.setHashTagEnable(isHashTagEnabled);
			// auto generate
			JSONObject autoGenerateEstimateJsonObject = estimateJsonObject
					.optJSONObject("numberGenerator");
			// Without numberGenerator the auto-generate setting keeps its previous value.
			if (null != autoGenerateEstimateJsonObject) {
				String autoGenerate = autoGenerateEstimateJsonObject
						.optString("isAutoGenerate");
				estimateConstants.setAutoGenerate(autoGenerate);
			}
			JSONArray conversionsEstimateJsonObject = estimateJsonObject
					.optJSONArray("conversions");
			if (null != conversionsEstimateJsonObject) {
				for (int i = 0; i < conversionsEstimateJsonObject.length(); i++) {
					JSONObject conversionsJsonObject = conversionsEstimateJsonObject
							.optJSONObject(i);
					String propertyName = conversionsJsonObject
							.optString("code");
					String isEnabled = conversionsJsonObject
							.optString("isEnabled");
					String privilegeCode = conversionsJsonObject
							.optString("privilegeCode");
					// Each recognised conversion code (INVOICE, WORK_ORDER, ORDER, PROJECT) sets
					// its own flag. Unrecognised codes are ignored, and a code absent from the
					// array leaves its flag as it was.
					boolean isEnable = "Y".equals(isEnabled) ? true
							: false;
					if (isEnable) {
						if ("INVOICE"
								.equals(propertyName)) {
							// An enabled conversion is allowed when the user is a super user (the
							// string "true"), holds the privilege code, or the code is empty.
							// Example: an enabled INVOICE entry with privilegeCode "" allows
							// conversion for any user.
							boolean isSuperUser = "true".equals(defaultConstants
									.getUserData().getIsSuperUser()) ? true
									: false;
							if (isSuperUser
									|| (defaultConstants.getUserData()
											.getUserPrivilegeList() != null && defaultConstants
											.getUserData()
											.getUserPrivilegeList()
											.contains(privilegeCode))
									|| ("").equals(privilegeCode))
								estimateConstants.setInvoiceConvert(true);
							else
								estimateConstants.setInvoiceConvert(false);
						} else if ("WORK_ORDER"
								.equals(propertyName)) {
							boolean isSuperUser = "true".equals(defaultConstants
									.getUserData().getIsSuperUser()) ? true
									: false;
							if (isSuperUser
									|| (defaultConstants.getUserData()
											.getUserPrivilegeList() != null && defaultConstants
											.getUserData()
											.getUserPrivilegeList()
											.contains(privilegeCode))
									|| ("").equals(privilegeCode))
								estimateConstants.setWorkOrderConvert(true);
							else
								estimateConstants.setWorkOrderConvert(false);
						} else if ("ORDER"
								.equals(propertyName)) {
							boolean isSuperUser = "true".equals(defaultConstants
									.getUserData().getIsSuperUser()) ? true
									: false;
							if (isSuperUser
									|| (defaultConstants.getUserData()
											.getUserPrivilegeList() != null && defaultConstants
											.getUserData()
											.getUserPrivilegeList()
											.contains(privilegeCode))
									|| ("").equals(privilegeCode))
								estimateConstants.setOrderConvert(true);
							else
								estimateConstants.setOrderConvert(false);
						} else if ("PROJECT"
								.equals(propertyName)) {
							boolean isSuperUser = "true".equals(defaultConstants
									.getUserData().getIsSuperUser()) ? true
									: false;
							if (isSuperUser
									|| (defaultConstants.getUserData()
											.getUserPrivilegeList() != null && defaultConstants
											.getUserData()
											.getUserPrivilegeList()
											.contains(privilegeCode))
									|| ("").equals(privilegeCode))
								estimateConstants.setProjectConvert(true);
							else
								estimateConstants.setProjectConvert(false);
						}
					} else {
						// A disabled entry turns the flag off regardless of the user's privileges.
						if ("INVOICE"
								.equals(propertyName)) {
							estimateConstants.setInvoiceConvert(false);
						} else if ("WORK_ORDER"
								.equals(propertyName)) {
							estimateConstants.setWorkOrderConvert(false);
						} else if ("ORDER"
								.equals(propertyName)) {
							estimateConstants.setOrderConvert(false);
						} else if ("PROJECT"
								.equals(propertyName)) {
							estimateConstants.setProjectConvert(false);
						}
					}
				}
			}
			// Absent taxation keys store empty strings.
			String taxationLevel = estimateJsonObject
					.optString("taxationLevel");
			String taxationType = estimateJsonObject
					.optString("taxationType");
			estimateConstants.setTaxationLevel(taxationLevel);
			estimateConstants.setTaxationType(taxationType);
			JSONArray paymentTermJsonArray = estimateJsonObject
					.optJSONArray("paymentTerms");
			List<DropDown> paymentTermList = new ArrayList<DropDown>();
			if (null != paymentTermJsonArray) {
				for (int p = 0; p < paymentTermJsonArray.length(); p++) {
					JSONObject paymentsObject = paymentTermJsonArray
							.optJSONObject(p);
					DropDown paymentTermDropDown = new DropDown();
					// Only enabled terms enter the drop-down list, storing the code as name, the
					// description as typeCode and the days as subject.
					if ("Y".equals(paymentsObject
							.optString("isEnabled"))) {
						paymentTermDropDown.setId(paymentsObject
								.optString("paymentTermId"));
						paymentTermDropDown.setName(paymentsObject
								.optString("paymentTermCode"));
						paymentTermDropDown
								.setTypeCode(paymentsObject
										.optString("paymentTermDesc"));
						paymentTermDropDown
								.setSubject(paymentsObject
										.optString("paymentTermDays"));
						paymentTermDropDown.setEnabled(true);
						paymentTermList.add(paymentTermDropDown);
					}
					// Every term object goes into the map, enabled or not; a repeated
					// paymentTermId keeps the later object.
					paymentTermIdToValue.put(
							paymentsObject
									.optString("paymentTermId"),
							paymentsObject);
				}
				estimateConstants.setEstimatePaymentTermList(paymentTermList);
			}
			JSONArray coverPageArray = estimateJsonObject
					.optJSONArray("coverPages");
		    List<DropDown> coverPageList = new ArrayList<DropDown>();
			// Only enabled cover pages are listed, with the description as typeCode; without the
			// array the previous list is kept.
			if (null != coverPageArray) {
				
				for (int p = 0; p < coverPageArray.length(); p++) {
					JSONObject coverPageObject = coverPageArray
							.optJSONObject(p);
					DropDown coverPageDropDown = new DropDown();
					if ("Y".equals(coverPageObject
							.optString("isEnabled"))) {
						coverPageDropDown.setId(coverPageObject
								.optString("id"));
						coverPageDropDown.setName(coverPageObject
								.optString("name"));
						coverPageDropDown
								.setTypeCode(coverPageObject
										.optString("description"));
						coverPageDropDown.setEnabled(true);
						coverPageList.add(coverPageDropDown);
					}
				}
				estimateConstants.setEstimateCoverPage(coverPageList);
			}
			JSONArray termsAndConditionsArray = estimateJsonObject
					.optJSONArray("termsAndConditions");
			List<DropDown> termsList = new ArrayList<DropDown>();
			// Enabled terms are listed with the description as typeCode and the full text as
			// subject; the list is replaced only when the array exists.
			if (null != termsAndConditionsArray) {
				
				for (int p = 0; p < termsAndConditionsArray.length(); p++) {
					JSONObject termsObject = termsAndConditionsArray
							.optJSONObject(p);
					DropDown termsDropDown = new DropDown();
					if ("Y".equals(termsObject
							.optString("isEnabled"))) {
						termsDropDown.setId(termsObject
								.optString("id"));
						termsDropDown.setName(termsObject
								.optString("name"));
						termsDropDown
								.setTypeCode(termsObject
										.optString("description"));
						termsDropDown.setSubject(termsObject
								.optString("content"));
						termsDropDown.setEnabled(true);
						termsList.add(termsDropDown);
					}
				}
				estimateConstants.setTermsAndConditionList(termsList);
			}
			
			// A missing default template id stores an empty string.
			String pdfTemplateId = estimateJsonObject.optString("pdfDefaultTemplateId");
			estimateConstants.setDefaultPdfTemplate(pdfTemplateId);
			JSONArray pdfTemplateArray = estimateJsonObject
					.optJSONArray("pdfTemplates");
			List<DropDown> pdfTemplatesList = new ArrayList<DropDown>();
			List<DropDown> allPdfTemlateList = new ArrayList<DropDown>();
			if (null != pdfTemplateArray) {
				
				for (int pdf = 0; pdf < pdfTemplateArray.length(); pdf++) {
					JSONObject termsObject = pdfTemplateArray
							.optJSONObject(pdf);
					DropDown termsDropDown = new DropDown();
					// Templates are switched on by a JSON boolean rather than "Y". A missing
					// version counts as "v6"; v4 templates go only into the full list, and others
					// go into both. Example: enabled templates versioned "v4", "v6" and none give
					// two selectable and three total. typeCode is set after the first add, but on
					// the same instance, so both lists see it.
					if (termsObject.optBoolean("enabled")) {
						termsDropDown.setId(termsObject
								.optString("id"));
						termsDropDown.setName(termsObject
								.optString("name"));
						termsDropDown.setEnabled(true);
						String templateVersion = termsObject
								.optString("version", "v6");
						if (!"v4".equals(templateVersion))
							pdfTemplatesList.add(termsDropDown);
						termsDropDown.setTypeCode(templateVersion);
						allPdfTemlateList.add(termsDropDown);
						
					}
				}
				estimateConstants.setPdfTemplatesList(pdfTemplatesList);
				estimateConstants.setAllPdfTemplateList(allPdfTemlateList);
			}
			String notesToCustomer = estimateJsonObject
					.optString("notesToCustomer");
			estimateConstants.setNotesToCustomer(notesToCustomer);
			String showSupplierItemPrice = estimateJsonObject.optString(
					"showSupplierItemPrice");
			estimateConstants.setShowSupplierItemPrice(showSupplierItemPrice);
			JSONArray singleRateTaxesArray = estimateJsonObject
					.optJSONArray("singleRateTaxes");
			List<DropDown> singleRateTaxesList = null;
			singleRateTaxesList = new ArrayList<DropDown>();
			if (null != singleRateTaxesArray) {
				
				for (int st = 0; st < singleRateTaxesArray.length(); st++) {
					JSONObject singleTaxObject = singleRateTaxesArray
							.optJSONObject(st);
					DropDown singleTaxDropDown = new DropDown();
					// Enabled single-rate taxes are listed with taxCode as name, taxRateType as
					// typeCode and taxRateValue as type.
					if ("Y".equals(singleTaxObject
							.optString("isEnabled"))) {
						singleTaxDropDown.setId(singleTaxObject
								.optString("id"));
						singleTaxDropDown.setName(singleTaxObject
								.optString("taxCode"));
						singleTaxDropDown
								.setTypeCode(singleTaxObject
										.optString("taxRateType"));
						singleTaxDropDown
								.setType(singleTaxObject
										.optString("taxRateValue"));
						singleTaxDropDown.setSubject(singleTaxObject
								.optString("isMultiTax"));
						singleRateTaxesList.add(singleTaxDropDown);
					}
					// Every tax object, enabled or not, is stored in the shared map. A missing
					// isMultiTax is written into that same JSONObject as "N" after the drop-down
					// above has read the flag, so the map entry always carries it.
					if (!singleTaxObject.has("isMultiTax")) {
						singleTaxObject.put("isMultiTax",
								"N");
					}
					taxesIdToTaxesRateObject.put(
							singleTaxObject.optString("id"),
							singleTaxObject);
				}
				estimateConstants.setSingleRateTaxesList(singleRateTaxesList);
			}
			JSONArray multiRateTaxesArray = estimateJsonObject
					.optJSONArray("multiRateTaxes");
			List<DropDown> multiRateTaxesList = null;
			multiRateTaxesList = new ArrayList<DropDown>();
			if (null != multiRateTaxesArray) {
				
				// Enabled multi-rate taxes keep their componentTaxes array on the drop-down and
				// taxCalculationType as typeCode.
				for (int mt = 0; mt < multiRateTaxesArray.length(); mt++) {
					JSONObject multiRateTaxObject = multiRateTaxesArray
							.optJSONObject(mt);
					DropDown multiRateTaxDropDown = new DropDown();
					if ("Y".equals(multiRateTaxObject
							.optString("isEnabled"))) {
						multiRateTaxDropDown.setId(multiRateTaxObject
								.optString("id"));
						multiRateTaxDropDown
								.setName(multiRateTaxObject
										.optString("taxCode"));
						multiRateTaxDropDown
								.setTypeCode(multiRateTaxObject
										.optString("taxCalculationType"));
						multiRateTaxDropDown
								.setObjectArray(multiRateTaxObject
										.optJSONArray("componentTaxes"));
						multiRateTaxDropDown.setSubject(multiRateTaxObject
								.optString("isMultiTax"));
						multiRateTaxesList.add(multiRateTaxDropDown);
					}
					// Multi-rate objects default isMultiTax to "Y". Both tax arrays feed one map
					// keyed by id, so a multi-rate tax with the same id as a single-rate one
					// replaces it.
					if (!multiRateTaxObject.has("isMultiTax")) {
						multiRateTaxObject.put("isMultiTax",
								"Y");
					}
					taxesIdToTaxesRateObject.put(
							multiRateTaxObject.optString("id"),
							multiRateTaxObject);
				}
				estimateConstants.setMultiRateTaxesList(multiRateTaxesList);

			}

			String defaultHomePage;

			defaultHomePage = estimateJsonObject
					.optString("defaultHomePage");
			// Any home page containing "Home" is normalised, so "Home" and "My Home" both become
			// "Estimates Home"; other values are trimmed, and an absent key stores "".
			if (defaultHomePage.contains("Home")) {
				defaultHomePage = "Estimates Home";
			}
			
			estimateConstants.setDefaultHomePage(defaultHomePage.trim());

			// Absent pricing keys default to "Y", and price level and discount level default to
			// "LINE_LEVEL".
			String isItemPricingEnabled = estimateJsonObject.optString(
					"isItemPricingEnabled",
					"Y");
			estimateConstants.setIsItemPricingEnabled(isItemPricingEnabled);

			String priceLevel = estimateJsonObject.optString(
					"priceLevel",
					"LINE_LEVEL");
			estimateConstants.setPriceLevel(priceLevel);

			String discountLevel = estimateJsonObject.optString(
					"discountLevel",
					"LINE_LEVEL");
			estimateConstants.setDiscountLevel(discountLevel);
			String defaultMobileMenuId = estimateJsonObject
					.optString("defaultMenuId");
			estimateConstants.setDefaultMenuId(defaultMobileMenuId);
			JSONArray teamArray = estimateJsonObject
					.optJSONArray("teams");
			if (null != teamArray) {
				List<DropDown> teamIdNameList = new ArrayList<DropDown>();
				for (int index = 0; index < teamArray.length(); index++) {
					// getJSONObject throws for a non-object entry, which ends the whole parse
					// through the catch; teams are listed without any filtering.
					JSONObject teamJsonObject = teamArray.getJSONObject(index);
					DropDown team = new DropDown();
					team.setId(teamJsonObject.optString("id"));
					team.setName(teamJsonObject
							.optString("name"));
					teamIdNameList.add(team);
				}
				estimateConstants.setTeamList(teamIdNameList);
			}
			JSONArray collaborationsJsonArray = estimateJsonObject
					.optJSONArray("collaborationSettings");
			if (null != collaborationsJsonArray) {
				List<String> collabiratesList = new ArrayList<String>();
				Map<String, String> collabiratesMap = new LinkedHashMap<String, String>();
				for (int ci = 0; ci < collaborationsJsonArray.length(); ci++) {
					JSONObject colbirateseJson = collaborationsJsonArray
							.optJSONObject(ci);
					String isEnabled = colbirateseJson
							.optString("isEnabled");
					String privilegeCode = colbirateseJson
							.optString("privilegeCode");
					// An option needs isEnabled "Y" and a privilege code found in the user's list.
					// The name list keeps every allowed entry in order; in the LinkedHashMap a
					// duplicate code keeps its first position but takes the later name. The raw
					// array is stored unfiltered.
					if ("Y".equals(isEnabled)
							&& defaultConstants.getUserData()
									.getUserPrivilegeList() != null
							&& defaultConstants.getUserData()
									.getUserPrivilegeList()
									.contains(privilegeCode)) {
						collabiratesList.add(colbirateseJson
								.optString("name"));
						collabiratesMap.put(
								colbirateseJson.optString("code"),
								colbirateseJson
										.optString("name"));
					}
				}
				estimateConstants.setCollaborationOptions(collabiratesList);
				estimateConstants.setCollaborationOptionsMap(collabiratesMap);
				estimateConstants
						.setCollaborationArray(collaborationsJsonArray);
			}
			JSONArray emailTemplatesJsonArray = estimateJsonObject
					.optJSONArray("emailTemplates");
			if (null != emailTemplatesJsonArray) {
				List<DropDown> emailTemplatesDropdown = AppUtil
						.getEmailTemplateList(emailTemplatesJsonArray);
				estimateConstants.setEmailTemplates(emailTemplatesDropdown);
				// The default email template is the first entry whose dependentId and typeCode are
				// both "Y"; if none matches, the previous default stays in place.
				if (null != emailTemplatesDropdown) {
					for (DropDown emailTemplates : emailTemplatesDropdown) {
						if ("Y".equals(emailTemplates
								.getDependentId())
								&& "Y".equals(emailTemplates
										.getTypeCode())) {
							estimateConstants
									.setDefaultEmailTemplate(emailTemplates);
							break;
						}
					}
				}
			}
			JSONArray labelsJsonArray = estimateJsonObject
					.optJSONArray("labels");
			if (null != labelsJsonArray) {
				List<DropDown> labelsDropdown = AppUtil
						.getTagList(labelsJsonArray);
				estimateConstants.setLabelsList(labelsDropdown);
			}
			String isMultiCurrency = estimateJsonObject
					.optString("isMultiCurrency");
			estimateConstants.setIsMultiCurrency(isMultiCurrency);
			JSONArray currencysJsonArray = estimateJsonObject
					.optJSONArray("currencies");
			List<DropDown> currencyList = new ArrayList<DropDown>();
			// isMultiCurrency "Y" (any case) lists each currency string as both id and name, and
			// "N" lists only the user's own currency code. Any other value, including an absent
			// key, stores an empty list. Example: "y" with ["USD","EUR"] gives two entries.
			if ("Y".equalsIgnoreCase(estimateJsonObject
					.optString("isMultiCurrency"))) {
				if (null != currencysJsonArray) {
					for (int currencyIndex = 0; currencyIndex < currencysJsonArray
							.length(); currencyIndex++) {
						DropDown currencyDrop = new DropDown();
						String currencyName = currencysJsonArray
								.optString(currencyIndex);
						currencyDrop.setId(currencyName);
						currencyDrop.setName(currencyName);
						currencyList.add(currencyDrop);
					}
				}
			} else if ("N".equalsIgnoreCase(estimateJsonObject
					.optString("isMultiCurrency"))) {
				String currencyCode = defaultConstants.getUserData()
						.getCurrencyCode();
				DropDown currencyDrop = new DropDown();
				currencyDrop.setId(currencyCode);
				currencyDrop.setName(currencyCode);
				currencyList.add(currencyDrop);
			}
			estimateConstants.setCurrencyList(currencyList);

			// Add Address Types
			JSONArray addressTypesJSONArray = estimateJsonObject
					.optJSONArray("addressTypes");
			if (null != addressTypesJSONArray) {
				List<DropDown> addressTypeIsEnabled = new ArrayList<DropDown>();
				List<DropDown> addressTypesList = new ArrayList<DropDown>();
				// Every address type is kept, in order, in the full list; only those with
				// isEnabled "Y" also enter the enabled list, as the same objects.
				for (int addressTypeLength = 0; addressTypeLength < addressTypesJSONArray
						.length(); addressTypeLength++) {
					JSONObject addressTypejsonObject = addressTypesJSONArray
							.getJSONObject(addressTypeLength);
					String isEnabled = addressTypejsonObject
							.optString("isEnabled");
					String addTypeName = addressTypejsonObject
							.optString("name");
					// The server sends address type names HTML-escaped; only &lt; and &gt; are
					// decoded back for display.
					addTypeName = addTypeName.replaceAll(
							"&lt;",
							"<");
					addTypeName = addTypeName.replaceAll(
							"&gt;",
							">");
					// Example: "Ship &lt;Alt&gt;" has become "Ship <Alt>" by this point; the
					// replaceAll patterns contain no regex metacharacters, so they match
					// literally.
					DropDown addTypeDropDown = new DropDown();
					addTypeDropDown.setName(addTypeName);
					addTypeDropDown.setTypeCode(addressTypejsonObject
							.optString("code"));
					addressTypesList.add(addTypeDropDown);
					if ("Y".equals(isEnabled)) {
						addressTypeIsEnabled.add(addTypeDropDown);
					}
				}
				// The full list is also published to DefaultConstants, so those shared constants
				// now hold the estimate address types.
				defaultConstants.setAddressTypeList(addressTypesList);
				estimateConstants.setAddressTypeEnabled(addressTypeIsEnabled);
				estimateConstants.setAddressTypeList(addressTypesList);
			}

			JSONArray privilegeSettingsJsonArray = estimateJsonObject
					.optJSONArray("privilegeSettings");
			// The privilege array, possibly null, goes to AppCommonUtil under the estimates
			// object; the same array then drives the create options below.
			commonUtil.setPrivilageSettings(privilegeSettingsJsonArray,
					AppConstants.OBJECT_ESTIMATES);
			

			// Set Default Create Estimates data.
			DropDown createEstimate = new DropDown();
			// The defaults are enabled and named from the singular name, so singular "Quote" gives
			// "Create New Quote". They stand when privilegeSettings is missing or lacks the
			// matching action code.
			createEstimate.setId("ESTIMATES_ACCESS_CREATE_NEW");
			createEstimate.setName("Create New " + singularName);
			createEstimate.setEnabled(true);
			estimateConstants.setCreateEstimateData(createEstimate);
			DropDown createFixedEstimate = new DropDown();
			createFixedEstimate.setId("ESTIMATES_ACCESS_CREATE_FIXED");
			createFixedEstimate.setName("Create Fixed " + singularName);
			createFixedEstimate.setEnabled(true);
			estimateConstants.setCreateFixedEstimateData(createFixedEstimate);
			
			DropDown createOpportuity = new DropDown();
			createOpportuity.setId("ESTIMATES_ACCESS_FROM_ESTIMATE");
			createOpportuity.setName("From Another " + singularName);
			createOpportuity.setEnabled(true);
			estimateConstants.setCreateFromEstimateData(createOpportuity);
			//Set estimate Create access
			if(privilegeSettingsJsonArray != null && privilegeSettingsJsonArray.length() > 0){
				for(int index=0; index<privilegeSettingsJsonArray.length();index++){
				    JSONObject privilageJSON = privilegeSettingsJsonArray.optJSONObject(index);
					String actionCode = privilageJSON.optString("actionCode");
					String optionName = privilageJSON.optString("actionName");
					String isActionEnabled = privilageJSON.optString("isEnabled");
					// A fresh DropDown replaces the default for a matching action code and is
					// enabled only when isEnabled is "Y". A later entry with the same code wins,
					// and other codes are ignored.
					DropDown estiamteOption = new DropDown();

					if ("ESTIMATES_ACCESS_CREATE_NEW"
							.equals(actionCode)) {
						estiamteOption.setId(actionCode);
						estiamteOption.setName("Create New " + singularName);
						estiamteOption
								.setEnabled("Y"
										.equals(isActionEnabled) ? true : false);
						estimateConstants.setCreateEstimateData(estiamteOption);
					} else if ("ESTIMATES_ACCESS_CREATE_FIXED"
							.equals(actionCode)) {
						estiamteOption.setId(actionCode);
						estiamteOption.setName("Create Fixed " + singularName);
						estiamteOption
								.setEnabled("Y"
										.equals(isActionEnabled) ? true : false);
						estimateConstants
								.setCreateFixedEstimateData(estiamteOption);

					} else if ("ESTIMATES_ACCESS_FROM_ESTIMATE"
							.equals(actionCode)) {
						estiamteOption.setId(actionCode);
						estiamteOption.setName("From Another " + singularName);
						estiamteOption
								.setEnabled("Y"
										.equals(isActionEnabled) ? true : false);
						estimateConstants
								.setCreateFromEstimateData(estiamteOption);
					}
				}
			}
			
			// AppCommonUtil fills the attribute map from webLayout, which may be null here when
			// the config had no layout key.
			HashMap<String, JSONObject> attributeMap = new HashMap<String, JSONObject>();
			commonUtil.getAttributeMapFromWebLayout(webLayout, attributeMap);
			estimateConstants.setAttributeMap(attributeMap);
		} catch (JSONException jsonError) {
			MessageLogger logger = MessageLogger.getLoggerInstance();
			logger.log("EstimateConfigData", "setEstimateConfigDataValues",
					jsonError.getMessage());
		}

	}

}
