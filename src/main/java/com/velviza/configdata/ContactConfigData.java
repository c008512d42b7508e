/*
 * Loads the contact module's configuration as JSON text and spreads its settings across the shared
 * ContactConstants and DefaultConstants singletons. getContactConfigData looks first at the cached
 * field, then at the local config database row for the contacts object and the current firm id,
 * and then asks VelvizaGlobalConfigData for a fresh copy, which it writes back to the database.
 * The resulting text then goes to setContactConfigDataValues, which parses each section in a fixed
 * order and hands lists, maps and flags to the singletons. getContactWebLayout depends on that
 * parse, because only setContactConfigDataValues fills the layout field.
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
import com.velviza.contacts.ContactConstants;
import com.velviza.contacts.ContactListSortHelper;
import com.velviza.dbhelper.ConfigDBHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class stores the Contact App related configuration data into corresponding
 * class variables..
 * 
 */
public class ContactConfigData {
	/**
	 * Raw contact config JSON held for this instance. While it is non-null, getContactConfigData
	 * neither reads the database nor calls the server again.
	 */
	public String contactConfigData;
	/**
	 * Value of the top-level "webLayout" key, stored by setContactConfigDataValues and null until
	 * a parse has run.
	 */
	private String contactWebLayout;
	/**
	 * Captured when the instance is created and read again from the singleton at the start of each
	 * parse, so later steps see the current firm, user and privilege data.
	 */
	private DefaultConstants defaultConstants = DefaultConstants
			.getDefaultConstantsInstance();
	/**
	 * The context most recently passed to a getter. It is reused when the fetched config is
	 * parsed.
	 */
	private Context contactContext;

	/**
	 * Returns the contact App config data. Parse the config data from the local
	 * data base. if no contact config data found in the db then the app will
	 * hit the web service and get the data.
	 * 
	 * @param context
	 *            - Context data of the Activity.
	 * @return {@link String} - Contact App config data.
	 */
	public String getContactConfigData(Context context) {
		// Returns the cached field when it is already set; otherwise it fills the field from the
		// database or the server and parses it before returning.
		this.contactContext = context;
		if (contactConfigData == null) {
			ConfigDBHandler configDbHandler = new ConfigDBHandler();
			// This local shadows the field inside this block. The value returned at the end is the
			// field that setContactConfigData assigns.
			String contactConfigData = null;
			// Without a firm id there is no database key, so the lookup is skipped and the code
			// goes straight to the server.
			if(defaultConstants.getFirmId() != null) {
				contactConfigData = configDbHandler.getDataByObjectIdFirmId(
						AppConstants.OBJECT_CONTACTS, Long.parseLong(defaultConstants.getFirmId()),
						"config_data");
			}
			// To get the config data from the server if its is not found in the
			// local DB.
			if (contactConfigData == null) {
				// Counts fetch attempts so that a server answer that stays null or "Settings
				// Updated" cannot loop forever. There are at most three passes.
				int loopCount = 0;
				// "Settings Updated" is treated like a missing answer and fetched again. For
				// example, null then "Settings Updated" then valid JSON leaves the loop on its
				// third pass.
				while (contactConfigData == null
						|| ("Settings Updated").equals(contactConfigData)) {
					// If "Contacts" is not in implementedApps, no server call is made and the
					// loop ends after three passes with the result still null.
					if (loopCount < 3) {
						if (AppConstants.implementedApps.contains("Contacts")) {
							contactConfigData = VelvizaGlobalConfigData.velvizaGlobalConfigData
									.getAllContactConfigData(context,
											null, true);
						}
						loopCount++;
					} else {
						break;
					}
				}
				// Only a real payload is cached, and only when a firm id exists to key the row.
				// Null, empty and "Settings Updated" results are not written.
				if (contactConfigData != null && !"".equals(contactConfigData)
						&& !"Settings Updated".equals(contactConfigData) && defaultConstants.getFirmId() != null) {

					ContentValues cv = new ContentValues();
					cv.put("config_data", contactConfigData);
					// An update that touches zero rows means no row exists yet for this object and
					// firm, so a new row is inserted instead.
					if (configDbHandler.updateConfigData(
							AppConstants.OBJECT_CONTACTS, Long.parseLong(defaultConstants.getFirmId()),
							cv) == 0) {
						configDbHandler.setConfigData(
								AppConstants.OBJECT_CONTACTS, Long.parseLong(defaultConstants.getFirmId()),
								contactConfigData);
					}
					// The sort columns used by the contact list are refreshed from the newly
					// fetched config, but only when that config was stored.
					new ContactListSortHelper(context).updateSortColumns(
							contactConfigData, AppConstants.OBJECT_CONTACTS);
				}
			}
			// A null result is stored too. The field then stays null, so the next call tries the
			// database and the server again.
			setContactConfigData(contactConfigData);
			// Parsing fills the singletons and the web layout. The parse returns at once on null,
			// so a failed fetch changes no settings.
			setContactConfigDataValues(contactContext, contactConfigData);
		}
		return contactConfigData;
	}

	/**
	 * Sets the contact config data.
	 * 
	 * @param contactConfigData
	 *            - Contact module config data.
	 */
	public void setContactConfigData(String contactConfigData) {
		// Replaces the cached text without parsing it. Callers that need the singletons updated
		// must also call setContactConfigDataValues.
		this.contactConfigData = contactConfigData;
	}

	/**
	 * Retreives the Conatct web-layout data from the configData if its is not available in the data base..
	 * @param context - {@link Context}
	 * @return {@link String} - Contact web layout data.
	 */
	public String getContactWebLayout(Context context) {
		// Records the context so that a fetch started from here parses with it.
		this.contactContext = context;
		// A fetch runs only while the layout is null. The layout is filled by the parse inside
		// getContactConfigData, and only when that method finds its cached text empty.
		if (contactWebLayout == null) {
			getContactConfigData(context);

		}

		return contactWebLayout;
	}

	/**
	 * Sets the Contact WebLayout data..
	 * @param contactWebLayout -{@link String}
	 */
	private void setContactWebLayout(String contactWebLayout) {
		// May store null when the config has no "webLayout" key.
		this.contactWebLayout = contactWebLayout;
	}

	/**
	 * Parses the config data and store it in the corresponding variables..
	 * @param context - {@link Context}
	 * @param contactConfigData - {@link String} - Config data of Contact App.
	 */
	public void setContactConfigDataValues(Context context,
			String contactConfigData) {

		// Used only to record a JSON parse failure at the end of the method.
		MessageLogger itaskConfigLogger = MessageLogger.getLoggerInstance();

		// Null input leaves every singleton untouched.
		if (contactConfigData != null) {
			ContactConstants contactConstants = ContactConstants
					.getContactConstantsInstance();
			// Sets the Common Config Data values.
			if (VelvizaGlobalConfigData.commonConfigData == null)
				VelvizaGlobalConfigData.setCommonConfigDataInstance();
			// The shared common settings are applied from the same text before the
			// contact-specific keys are read. The common instance is created first when it does
			// not exist yet.
			VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(contactConfigData, context);

			String contactJsonValue = null;
			// Helper that builds the attribute map and the privilege settings from parts of this
			// config.
			AppCommonUtil commonUtil = new AppCommonUtil(context);

			// A JSONException at any step below ends the parse. Settings already applied stay as
			// they are, and the later ones are skipped.
			try {
				JSONObject jsonObj = new JSONObject(contactConfigData);

				if (jsonObj.has("webLayout")) {
					contactJsonValue = jsonObj.getString("webLayout");
				}

				// Runs even when "webLayout" is absent, so any earlier layout is replaced by null.
				setContactWebLayout(contactJsonValue);

				// Sets the Version Number.
				contactConstants.setContConfigRev(jsonObj
						.optLong("versionNumber"));
				
				//Sets the Admin Edit rights of the user in contact APP.
				contactConstants.setEditAccessLevel(jsonObj.optString("editAccessLevel"));

				// Reads the singleton again so that the steps below write to the current instance.
				defaultConstants = DefaultConstants
						.getDefaultConstantsInstance();
				// Resets the count of contact config updates to zero after a full parse.
				defaultConstants.setNumOfContConfigUpdated(0L);

				// Retrieves the default home page.
				contactConstants.setDefaultHomePage(jsonObj.optString(
						"defaultHomePage").trim());
				contactConstants.setDefaultMenuId(jsonObj.optString("defaultMenuId"));

				// Retrieves the conversion settings and sets it to the flags.
				JSONArray conversionArray = jsonObj
						.optJSONArray("conversions");

				if (conversionArray != null) {

					for (int index = 0; index < conversionArray.length(); index++) {
						JSONObject conObj = conversionArray.optJSONObject(index);

						String conCode = conObj.optString("code");
						// A conversion entry without "isEnabled" counts as enabled. An entry with
						// a code other than CUSTOMER or LEAD changes nothing.
						if ("Y".equals(conObj.optString("isEnabled", "Y"))) {
							if ("CUSTOMER".equals(conCode)) {
								contactConstants
										.setCustomerConversion(true);
							} else if ("LEAD".equals(conCode)) {
								contactConstants
										.setLeadConversion(true);
							}
						} else {
							if ("CUSTOMER".equals(conCode)) {
								contactConstants
										.setCustomerConversion(false);
							} else if ("LEAD".equals(conCode)) {
								contactConstants.setLeadConversion(false);
							}
						}

					}

				}
				// Works out the singular display name. When the configured name is "Contacts" in
				// any letter case, the literal loses its trailing "s" and gives "Contact". Any
				// other name, such as "Clients", is used unchanged.
				String appName = "Contacts";
				String defaultAppName = jsonObj.optString("appName",
						"Contacts");

				contactConstants.setAppName(defaultAppName);
				if (defaultAppName.equalsIgnoreCase(appName)) {
					if (appName.length() > 0
							&& appName.charAt(appName.length() - 1) == 's') {
						appName = appName.substring(0,
								appName.length() - 1);
					}
				} else {
					appName = defaultAppName;
				}
				// An explicit "fieldNameSingular" takes precedence over the derived name. The
				// plural name is always the configured "appName", which defaults to "Contacts".
				String fieldNameSingular = jsonObj.optString(
						"fieldNameSingular", appName);
				jsonObj.optString("fieldNamePlural", defaultAppName);
				contactConstants.setSingularAppName(fieldNameSingular);
				contactConstants.setPluralAppName(defaultAppName);

				// Filled by the helper from the web layout text, then stored. A null layout leaves
				// the map to whatever the helper does with it.
				HashMap<String, JSONObject> attributeMap = new HashMap<String, JSONObject>();
				commonUtil
						.getAttributeMapFromWebLayout(contactJsonValue,
								attributeMap);
				contactConstants.setAttributeMap(attributeMap);

				// Retreieve the mobile view id and mobile view webLayout..
				JSONArray mobileViewArray = jsonObj.optJSONArray("mobileViews");

				Map<String, String> mobileViews = new HashMap<String, String>();

				// Only enabled mobile views are kept, keyed by their id. When two entries share an
				// id, the later one wins. An absent array leaves the previous map in place.
				if (mobileViewArray != null) {
					for (int index = 0; index < mobileViewArray
							.length(); index++) {
						JSONObject mobileViewObj = mobileViewArray
								.optJSONObject(index);

						if ("Y".equals(mobileViewObj.optString("isEnabled"))) {
							String mobileViewId = mobileViewObj
									.optString("id");
							String mobileViewWebLayout = mobileViewObj
									.optString("webLayout");
							mobileViews.put(mobileViewId,
									mobileViewWebLayout);
						}

					}

					contactConstants.setMobileViews(mobileViews);
				}

				JSONArray viewSettingsArray = jsonObj
						.optJSONArray("viewSettings");
				// Stored even when null, so a config without "viewSettings" clears the earlier
				// array.
				contactConstants.setViewSettingsArray(viewSettingsArray);
				
				String isDuplicationRulesEnabled = jsonObj.optString("isDuplicationRulesEnabled");
				
				contactConstants.setDuplicationRulesEnabled(isDuplicationRulesEnabled);
				
				// When no action is configured, the duplication rule defaults to "Prevent
				// Duplication".
				contactConstants.setDuplicationRule(jsonObj.optString("duplicationRuleAction","Prevent Duplication"));

				// retrieves the views settings, privileges and constructs
				// custom views list based on the privileges set for the views..
				Map<String, String> viewSettingMap = new HashMap<String, String>();
				// When "viewSettings" is absent, viewSettingsArray is null and the map stays empty.
				for (int index = 0; viewSettingsArray != null && index < viewSettingsArray.length(); index++) {
					JSONObject viewSettingObj = viewSettingsArray
							.optJSONObject(index);

					viewSettingMap
							.put(viewSettingObj.optString("name"),
									viewSettingObj.optString("mobileViewId"));

				}

				contactConstants.setViewSettingMap(viewSettingMap);

				// Retrieves the Privilege Settings.
				JSONArray privilegeSettingArry = jsonObj
						.getJSONArray("privilegeSettings");
				contactConstants.setPrivilegeSetting(privilegeSettingArry);
				
				// Registers these privileges for the contacts object through the common helper, as
				// well as storing the raw array.
				commonUtil.setPrivilageSettings(privilegeSettingArry,
						AppConstants.OBJECT_CONTACTS);
				// The hash tag flag defaults to "N" when the key is missing.
				contactConstants.setHashTagEnable(jsonObj.optString("isATagEnabled","N"));

				List<DropDown> customViews = new ArrayList<DropDown>();

				// A view becomes a custom view only if it is marked custom and enabled, and the
				// user's privilege list contains its privilege code. With no privilege list, no
				// custom views are added.
				for (int index = 0; viewSettingsArray != null && index < viewSettingsArray.length(); index++) {
					JSONObject viewsettingsObject = viewSettingsArray
							.getJSONObject(index);

					String customView = viewsettingsObject
							.optString("isCustomView");

					if (customView != null && "Y".equals(customView)) {

						String privilegeCode = viewsettingsObject
								.optString("privilegeCode");

						if ("Y".equals(viewsettingsObject
								.optString("isEnabled"))
								&& defaultConstants.getUserData()
										.getUserPrivilegeList() != null
								&& defaultConstants.getUserData()
										.getUserPrivilegeList()
										.contains(
												privilegeCode)) {
							DropDown viewSettingData = new DropDown();
							viewSettingData.setId(
									viewsettingsObject.optString("code"));
							viewSettingData.setName(viewsettingsObject
									.optString("name"));
							customViews.add(viewSettingData);
						}
					}
				}

				contactConstants.setCustomViews(customViews);
				// setting library objects (quick links)
				contactConstants.setQuickLinks(jsonObj
						.optJSONArray("quickLinks"));
				// Fixed set of home view codes, independent of the config. Both the underscore and
				// the space spelling of the bounced view are listed.
				List<String> homeViewList = new ArrayList<String>();
				homeViewList.add("SHOW_ALL");
				homeViewList.add("BY_TAG");
				homeViewList.add("BY_MARKET");
				homeViewList.add("BY_DIRECTORY");
				homeViewList.add("MY_VIEWS");
				homeViewList.add("SHARED_VIEWS");
				homeViewList.add("BY_CATEGORY");
				homeViewList.add("BY_TERRITORY");
				homeViewList.add("TO_FOLLOWUP");
				homeViewList.add("BY_QUEUE");
				homeViewList.add("BY_TYPE");
				homeViewList.add("BOUNCED_CONTACTS");
				homeViewList.add("BOUNCED CONTACTS");
				homeViewList.add("BY_STATUS");
				homeViewList.add("UNRESPONDED_CONTACTS");
				contactConstants.setContactHomeViews(homeViewList);

				// Retrieve the Category details.
				JSONArray categoryArray = jsonObj
						.optJSONArray("contactCategories");
				// The full list and the enabled list share the same DropDown objects. An absent
				// array leaves the previously stored lists unchanged.
				if (categoryArray != null) {

					List<DropDown> categories = new ArrayList<DropDown>();
					List<DropDown> enabledCategories = new ArrayList<DropDown>();

					for (int index = 0; index < categoryArray.length(); index++) {
						JSONObject categoryObj = categoryArray
								.getJSONObject(index);

						String isCategoryEnabled = categoryObj
								.optString("isEnabled");

						DropDown dropdown = new DropDown();
						dropdown.setId(categoryObj
								.optString("categoryId"));
						// Only "&lt;" is unescaped in category names. Address type names below
						// also unescape "&gt;".
						dropdown.setName(categoryObj
								.optString("categoryName")
								.replaceAll("&lt;", "<"));

						categories.add(dropdown);
						// Any value other than "Y", including a missing flag, leaves the category
						// out of the enabled list.
						if ("Y".equals(isCategoryEnabled)) {
							enabledCategories.add(dropdown);
						}
					}

					contactConstants
							.setCategoriesEnabledList(enabledCategories);
					contactConstants.setCategoriesList(categories);
				}

				// Retrieve the Salutations.
				JSONArray salutationsArray = jsonObj
						.optJSONArray("salutations");

				if (salutationsArray != null) {

					List<DropDown> salutations = new ArrayList<DropDown>();

					// Every salutation is kept. There is no enabled flag here.
					for (int index = 0; index < salutationsArray.length(); index++) {
						JSONObject salutationObj = salutationsArray
								.getJSONObject(index);

						DropDown dropdown = new DropDown();
						dropdown.setId(salutationObj.optString("id"));
						dropdown.setName(salutationObj.optString("name"));
						salutations.add(dropdown);

					}
					contactConstants.setSalutationList(salutations);
				}

				// Retrieve the Contact Types.
				JSONArray typesArray = null;
				// The key is checked first because getJSONArray would throw when it is absent and
				// abort the rest of the parse.
				if (jsonObj.has("contactTypes")) {
					typesArray = jsonObj.getJSONArray("contactTypes");
				}
				if (typesArray != null) {

					List<DropDown> types = new ArrayList<DropDown>();
					List<DropDown> enabledTypes = new ArrayList<DropDown>();

					for (int index = 0; index < typesArray.length(); index++) {
						JSONObject typesObj = typesArray.getJSONObject(index);

						String isTypeEnabled = typesObj.optString("isEnabled");

						DropDown dropdown = new DropDown();
						dropdown.setId(typesObj.optString("contactTypeId"));
						dropdown.setName(typesObj.optString("contactType"));
						// Each type carries its own enabled flag, so callers of the full list can
						// still tell which ones are usable.
						dropdown.setEnabled(("Y".equals(isTypeEnabled)));

						types.add(dropdown);
						if ("Y".equals(isTypeEnabled)) {
							enabledTypes.add(dropdown);
						}
					}

					contactConstants.setContactTypeEnabled(enabledTypes);
					contactConstants.setContactTypeList(types);
				}
				
				// Get the Contact status data
				JSONArray contactStatusArry = jsonObj
						.optJSONArray("contactStatusList");
				// Only enabled statuses are stored. The type field holds the "isActive" flag and
				// the subject field holds the description.
				if(contactStatusArry != null){
					List<DropDown> statusEnabledList = new ArrayList<DropDown>();
					for (int index = 0; index < contactStatusArry.length(); index++) {
						JSONObject statusJsonObject = contactStatusArry
								.optJSONObject(index);
						String isEnabled = statusJsonObject.optString("isEnabled");
						DropDown statusData = new DropDown();
						statusData.setId(statusJsonObject.optString("statusId"));
						statusData.setName(statusJsonObject
								.optString("statusName"));
						statusData.setType(statusJsonObject.optString("isActive"));
						statusData.setSubject(statusJsonObject.optString("description"));
						statusData.setEnabled("Y".equals(isEnabled));
						if ("Y".equals(isEnabled)) {
							statusEnabledList.add(statusData);
						}
					}
					contactConstants.setStatusEnabled(statusEnabledList);
				}
				// Retrieve the Address Types.
				JSONArray addressTypesArray = jsonObj
						.optJSONArray("addressTypes");
				if (addressTypesArray != null) {

					List<DropDown> addressTypes = new ArrayList<DropDown>();
					List<DropDown> enabledAddressTypes = new ArrayList<DropDown>();
					for (int index = 0; index < addressTypesArray.length(); index++) {
						JSONObject addressTypesObj = addressTypesArray
								.getJSONObject(index);

						String isAddressTypeEnabled = addressTypesObj
								.optString("isEnabled");

						// Both "&lt;" and "&gt;" are unescaped in address type names before
						// display.
						String json = addressTypesObj.optString("name")
								.replaceAll("&lt;", "<")
								.replaceAll("&gt;", ">");

						DropDown dropdown = new DropDown();
						dropdown.setName(json);
						dropdown.setTypeCode(addressTypesObj
								.optString("code"));
						addressTypes.add(dropdown);

						if ("Y".equals(isAddressTypeEnabled)) {
							enabledAddressTypes.add(dropdown);
						}

					}

					// The enabled address types are also published through DefaultConstants, so
					// code outside the contact module can use them.
					defaultConstants
							.setAddressTypeList(enabledAddressTypes);
					contactConstants
							.setAddressTypeEnabled(enabledAddressTypes);
					contactConstants.setAddressTypeList(addressTypes);

				}

				// Retrieve the Views Values.
				JSONObject userConfigObj = jsonObj
						.optJSONObject("userConfig");

				// A "userConfig" object provides views that are already split into own and shared.
				// Without it, the combined "savedViews" array is split by owner below.
				if (userConfigObj != null) {
					JSONArray myViewsArray = userConfigObj
							.optJSONArray("myViews");
					JSONArray token = null;
					if (myViewsArray != null) {

						List<DropDown> myViews = new ArrayList<DropDown>();

						for (int index = 0; index < myViewsArray.length(); index++) {
							JSONObject viewsObj = myViewsArray
									.optJSONObject(index);

							String id = viewsObj.optString("id");
							String name = viewsObj.optString("searchName");

							DropDown dropdown = new DropDown();
							dropdown.setId(id);
							dropdown.setName(name);
							myViews.add(dropdown);

						}
						contactConstants.setMyViews(myViews);
					}

					// Both id and searchName must be present here, because getString throws and
					// stops the parse when either is missing.
					token = userConfigObj.optJSONArray("sharedViews");
					if (token != null) {

						List<DropDown> sharedView = new ArrayList<DropDown>();
						for (int index = 0; index < token.length(); index++) {
							JSONObject sharedObj = token.getJSONObject(index);

							String id = sharedObj.getString("id");
							String name = sharedObj.getString("searchName");

							DropDown dropdownPortion = new DropDown();
							dropdownPortion.setId(id);
							dropdownPortion.setName(name);
							sharedView.add(dropdownPortion);

						}

						contactConstants.setSharedViews(sharedView);
					}
				}
				// OR Condition
				else {
					JSONArray savedViews = jsonObj
							.optJSONArray("savedViews");
					if (savedViews != null) {
						List<DropDown> myViews = new ArrayList<DropDown>();
						List<DropDown> sharedViews = new ArrayList<DropDown>();
						// Example, with the current user id "7": an entry with userId "7" and
						// showFlag "Y" goes to myViews; one with userId "9" goes to sharedViews;
						// one with userId "0" or a missing id goes to neither. Entries whose
						// showFlag is not "Y" are always dropped.
						for (int index = 0; index < savedViews.length(); index++) {
							JSONObject viewsObj = savedViews
									.optJSONObject(index);

							String userId = viewsObj.optString("userId");
							String code = viewsObj.optString("id");
							String isEnabled = viewsObj
									.optString("showFlag");
							String searchName = viewsObj
									.optString("searchName");

							String currentUserId = defaultConstants
									.getUserId();

							// optString returns a string even when "userId" is missing, so this
							// comparison does not fail on absent ids.
							if (userId.equals(currentUserId)
									&& "Y".equals(isEnabled)) {
								DropDown dropdown = new DropDown();
								dropdown.setId(code);
								dropdown.setName(searchName);
								myViews.add(dropdown);
							}

							// An empty or non-numeric userId is not treated as a positive id.
							if (isPositiveId(userId)
									&& !userId.equals(currentUserId)
									&& "Y".equals(isEnabled)) {
								DropDown dropdown = new DropDown();
								dropdown.setId(code);
								dropdown.setName(searchName);
								sharedViews.add(dropdown);
							}

						}
						contactConstants.setMyViews(myViews);
						contactConstants.setSharedViews(sharedViews);
					}
				}

				// The "language" object takes precedence over the "languages" array. Its keys
				// become names, and their values become type codes.
				JSONObject languageArray = jsonObj.optJSONObject("language");
				if (languageArray != null) {
					JSONArray languageNames = languageArray.names();
					List<String> nameLanguageArray = new ArrayList<String>();

					for (int index = 0; index < languageNames.length(); index++) {
						String lang = languageNames.getString(index);
						nameLanguageArray.add(lang);

					}
					// Sorted by key. For example, keys "fr" and "en" are listed as "en" then "fr",
					// whatever the JSON order was.
					Collections.sort(nameLanguageArray);

					List<DropDown> langaugesList = new ArrayList<DropDown>();

					for (int index = 0; index < nameLanguageArray.size(); index++) {

						String key = nameLanguageArray.get(index);

						String languageValue = "";
						if (languageArray.has(key)) {
							languageValue = languageArray.getString(key);
						}

						DropDown dropdown = new DropDown();
						dropdown.setName(key);
						dropdown.setTypeCode(languageValue);
						dropdown.setEnabled(true);
						langaugesList.add(dropdown);
					}

					contactConstants.setLanguages(langaugesList);
				} else {

					// Fallback array form, used only when the "language" object is missing. It
					// keeps the array order, and every entry is marked enabled.
					JSONArray languagesArray = jsonObj
							.optJSONArray("languages");

					if (languagesArray != null) {

						List<DropDown> languages = new ArrayList<DropDown>();

						for (int index = 0; index < languagesArray.length(); index++) {
							JSONObject languageObj = languagesArray
									.optJSONObject(index);

							String languageName = languageObj
									.optString("languageName");

							String languageCode = languageObj
									.optString("languageCode");

							DropDown dropdown = new DropDown();
							dropdown.setName(languageName);
							dropdown.setTypeCode(languageCode);
							dropdown.setEnabled(true);

							languages.add(dropdown);
						}

						contactConstants.setLanguages(languages);
					}
				}
				JSONArray collaborationOptionsArray = jsonObj
						.optJSONArray("collaborationSettings");
				if (collaborationOptionsArray != null) {
					List<String> noLabelCollborationList = new ArrayList<String>();
					// A LinkedHashMap keeps the config's order of collaboration options for
					// display. The code is the key, and the name is the value.
					Map<String, String> collaborationOptionMap = new LinkedHashMap<String, String>();
					for (int index = 0; index < collaborationOptionsArray
							.length(); index++) {
						JSONObject collaborationObject = collaborationOptionsArray
								.optJSONObject(index);
						String isCollaborationEnable = collaborationObject
								.optString("isEnabled");
						String privilegeCode = collaborationObject
								.optString("privilegeCode");
						String collaborationOption = collaborationObject
								.optString("code");
						// An option counts only when it is enabled and the user holds its
						// privilege. Its name then goes into both the plain list and the map.
						if ("Y".equals(isCollaborationEnable)
								&& defaultConstants.getUserData()
										.getUserPrivilegeList() != null
								&& defaultConstants.getUserData()
										.getUserPrivilegeList()
										.contains(
												privilegeCode)) {
							noLabelCollborationList
									.add(collaborationObject
											.optString("name"));
							collaborationOptionMap.put(
									collaborationOption,
									collaborationObject.optString("name"));
							// Both spellings of the notes code are accepted. Their
							// "activityActionSettings" decide the note create and edit rights.
							if ("NOTES"
									.equals(collaborationOption)
									|| ("Notes")
											.equals(collaborationOption)) {
								if (collaborationObject
										.has("activityActionSettings")) {
									JSONArray activityActionSettings = collaborationObject
											.optJSONArray("activityActionSettings");
									if (activityActionSettings != null) {
										for (int activityIndex = 0; activityIndex < activityActionSettings
												.length(); activityIndex++) {
											JSONObject activityJSonObj = activityActionSettings
													.optJSONObject(activityIndex);
											String activityCode = activityJSonObj
													.optString("code");
											String actionPrivilegeCode = activityJSonObj
													.optString("privilegeCode");
											// A note action grants its right only when it is
											// enabled and the user holds the action's own
											// privilege. This step only ever sets the create and
											// edit rights to true.
											if ("Y".equals(activityJSonObj
													.optString("isEnabled"))
													&& defaultConstants
															.getUserData()
															.getUserPrivilegeList() != null
													&& defaultConstants
															.getUserData()
															.getUserPrivilegeList()
															.contains(
																	actionPrivilegeCode)) {
												if ("CREATE"
														.equals(activityCode)) {
													contactConstants
															.setNoteCreate(true);
												} else if ("EDIT"
														.equals(activityCode)) {
													contactConstants
															.setNoteEdit(true);
												}
											}

										}
									}
								}
							}
						}
					}
					contactConstants
							.setCollaborationOptions(noLabelCollborationList);
					contactConstants
							.setCollaborationOptionsMap(collaborationOptionMap);
					contactConstants
							.setCollaborationArray(collaborationOptionsArray);
					// The privilege info for email and call is worked out from the whole
					// collaboration array, including disabled entries.
					contactConstants
							.setPrivilegeInfo(commonUtil
									.checkEmailAndCallPrivillege(collaborationOptionsArray));
				}
										

				// Retrieve the Team values.
				JSONArray teamsArray = jsonObj.optJSONArray("teams");
				if (teamsArray != null) {

					List<DropDown> teamList = new ArrayList<DropDown>();

					for (int index = 0; index < teamsArray.length(); index++) {
						JSONObject teamsObj = teamsArray.getJSONObject(index);

						String id = teamsObj.optString("id");
						String name = teamsObj.optString("name");

						DropDown dropdown = new DropDown();
						dropdown.setId(id);
						dropdown.setName(name);
						teamList.add(dropdown);

					}
					contactConstants.setTeamList(teamList);
				}

				// Retrieve the Labels values
				JSONArray labelArray = jsonObj.optJSONArray("labels");
				// Tag parsing is handed to AppUtil. A missing "labels" key keeps the earlier tag
				// list.
				if (labelArray != null) {
					contactConstants
							.setContactsTagsList(AppUtil
									.getTagList(labelArray));

				}

				// Retrieve the Email Template Values.
				JSONArray emailTemplateArray = jsonObj
						.optJSONArray("emailTemplates");
				if (emailTemplateArray != null) {
					contactConstants.setEmailTemplates(AppUtil
							.getEmailTemplateList(emailTemplateArray));
				}
				
				// Get the default 360 object id.
				contactConstants.setDefault360Object(jsonObj.optString("default360ObjectId"));
						
				// Get the 360 objects list.
				JSONArray object360Array = jsonObj
						.optJSONArray("app360Objects");
				// An empty or absent array leaves the previous 360 object list in place.
				if(object360Array != null && object360Array.length() > 0){
					List<DropDown> objectList = new ArrayList<DropDown>();
					for (int index = 0; index < object360Array.length(); index++) {
						JSONObject objectJsonObject = object360Array
								.optJSONObject(index);
						String isEnabled = objectJsonObject.optString("isEnabled");
						DropDown statusData = new DropDown();
						statusData.setId(objectJsonObject.optString("objectId"));
						statusData.setName(objectJsonObject
								.optString("objectName"));
						statusData.setObjectArray(objectJsonObject.optJSONArray("attendeeReminders"));
						// A missing "isEnabled" value means enabled. The check ignores case, so
						// "y" also counts.
						if(isEnabled == null || "".equals(isEnabled))
							isEnabled = "Y";
						if ("Y".equalsIgnoreCase(isEnabled)) {
							objectList.add(statusData);
						}
					}
					contactConstants.set360Objects(objectList);
				}
	
			} catch (JSONException e) {

				// Only the exception message is logged. The settings applied before the failing
				// key are kept.
				itaskConfigLogger.log("ContactConfigData",
						"setContactConfigDataValues", e.getMessage());

			}
		}
	}

	/**
	 * Returns true only for text that parses as an int greater than zero. For example, "12" gives
	 * true, "0" and "-3" give false, and "abc", an empty value or a number beyond the int range
	 * give false through the caught exception.
	 */
	private static boolean isPositiveId(String id) {
		try {
			return Integer.parseInt(id) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
