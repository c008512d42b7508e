/*
 * Loads the customer app's configuration JSON and spreads its settings into the shared
 * CustomerConstants and DefaultConstants instances. getCustomerConfigData returns the string
 * cached in this instance. When nothing is cached, it reads the firm's stored copy through
 * ConfigDBHandler. If no copy is stored, it fetches one through VelvizaGlobalConfigData, writes it
 * back to the database and refreshes the list sort columns. Whatever it obtains is cached and
 * handed to setCustomerConfigDataValues, which parses the JSON once and pushes each section into
 * the constants. That method also records the web layout, which getCustomerWebLayout returns,
 * loading the config first when the layout is not yet set.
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
import com.velviza.customers.CustomerConstants;
import com.velviza.customers.CustomerListSortHelper;
import com.velviza.dbhelper.ConfigDBHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerConfigData {
	
	/**
	 * Shared instance that supplies the firm id, the user id and the user's privilege list, and
	 * that receives the enabled address types.
	 */
	private DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
	
	/**
	 * Raw configuration JSON. Null means no config has been loaded yet, so the next
	 * getCustomerConfigData call queries the database and possibly the network again.
	 */
	private String customerConfigData;
	
	/**
	 * Filled only as a side effect of setCustomerConfigDataValues, from the "webLayout" key.
	 */
	private String customerWebLayout;
	
	/**
	 * Context from the most recent getter call, passed on to the value parser, the sort helper and
	 * the remote fetch.
	 */
	private Context customersContext;

	/**
	 * Sets the Customer's configuration data.
	 * 
	 * @param customerConfigData
	 *            Customer's configuration data.
	 */
	public void setCustomerConfigData(String customerConfigData) {
		this.customerConfigData = customerConfigData;
	}

	/**
	 * Customer's configuration data.
	 * 
	 * @param customersContext
	 *            Context of the current Customers Screen.
	 * @return Customer's Configuration data.
	 */
	public String getCustomerConfigData(Context customersContext) {
		// The context is stored before any loading, so that the parsing step at the end uses the
		// caller's context.
		this.customersContext = customersContext;
		String configData;
		String firmId;
		// Once a value is cached, later calls return it without touching the database. New data
		// only takes effect through setCustomerConfigData or setCustomerConfigDataValues.
		if (customerConfigData == null) {
			boolean varstatus;
			ConfigDBHandler configDBhandler = new ConfigDBHandler();
			firmId = defaultConstants.getFirmId();
			// The firm id is the database key. Without it the stored copy is never read, so
			// configData starts null and the remote fetch path is taken. A non-numeric id makes
			// Long.parseLong throw NumberFormatException.
			if (firmId != null) {
				configData = configDBhandler.getDataByObjectIdFirmId(
						AppConstants.OBJECT_CUSTOMERS,
						Long.parseLong(firmId), "config_data");
			} else {
				configData = null;
			}
			// Only a null stored value triggers a fetch. An empty stored string skips the fetch
			// and is passed on as it is.
			if (configData == null) {
				int count = 0;
				// Retries up to three fetches while the result is null or the text "Settings
				// Updated". A fetch is only made when "Customers" is in implementedApps.
				while ((configData == null || "Settings Updated"
						.equals(configData)) && (count < 3)) {
					if (AppConstants.implementedApps.contains("Customers")) {
						configData = VelvizaGlobalConfigData.velvizaGlobalConfigData
								.getAllCustomerConfigData(customersContext,
										null, true);
					}
					// The counter advances even when no fetch is made. If "Customers" is not
					// implemented, the loop ends after three passes with configData still null.
					count++;
				}
				// The "Settings Updated" text is never cached, stored or parsed as JSON.
				if ("Settings Updated".equals(configData)) {
					configData = null;
				}
				// Only a non-empty fetched result is persisted, and only when a firm id exists. An
				// empty string is still cached and returned below.
				if (configData != null && !"".equals(configData) && firmId != null) {
					ContentValues configDataValues = new ContentValues();
					configDataValues.put("config_data", configData);
					// varstatus is true when updateConfigData returns 0. In that case
					// setConfigData is called to store the data instead.
					varstatus = configDBhandler.updateConfigData(AppConstants.OBJECT_CUSTOMERS,
							Long.parseLong(firmId), configDataValues) == 0;
					if (varstatus) {
						configDBhandler.setConfigData(AppConstants.OBJECT_CUSTOMERS,
								Long.parseLong(firmId), configData);
					}
					// Sort columns are refreshed only for freshly fetched data, not for a copy
					// read from the database.
					new CustomerListSortHelper(customersContext).updateSortColumns(configData,
							AppConstants.OBJECT_CUSTOMERS);
				}
			}
			// Null is cached as well, so a failed load is retried on the next call. The value
			// parser then ignores the null.
			setCustomerConfigData(configData);
			setCustomerConfigDataValues(this.customersContext, configData);
		}
		return customerConfigData;
	}

	
	/**
	 * Returns the layout recorded by the last parse, loading the config first if no layout is set.
	 * If a config string is already cached but was never parsed, getCustomerConfigData returns
	 * early and the layout stays null.
	 */
	public String getCustomerWebLayout(Context customersContext) {
		this.customersContext = customersContext;
		if (null == customerWebLayout) {
			getCustomerConfigData(customersContext);
		}
		return customerWebLayout;
	}

	/**
	 * Sets the Customer Web Layout.
	 * 
	 * @param customerWebLayout
	 *            Customer Web Layout.
	 */
	private void setCustomerWebLayout(String customerWebLayout) {
		this.customerWebLayout = customerWebLayout;
	}

	/**
	 * Sets the object specific configuration data and sets the values in
	 * {@link com.velviza.customers.CustomerConstants CustomerConstants.}
	 * 
	 * @param customersContext
	 *            Context of the current Customers Screen.
	 * @param configData
	 *            Configuration data.
	 */
	public void setCustomerConfigDataValues(Context customersContext, String configData) {

		// The logger is used only when the JSON cannot be parsed.
		MessageLogger loggerInstance = MessageLogger.getLoggerInstance();
		if (configData != null) {
			CustomerConstants customerConstants = CustomerConstants.getCustomerConstantsInstance();
			// The common config receives the raw string before this method parses it, so it runs
			// even when the parsing below fails.
			VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(configData,customersContext);
			try {
				// A JSONException at any step stops all later steps. Setters that already ran keep
				// their new values, so the constants can end up partly updated.
				JSONObject configDataObj = new JSONObject(configData);
				AppCommonUtil appCommonUtil = new AppCommonUtil(customersContext);

				// optString returns an empty string for a missing key. The layout then becomes ""
				// rather than null, so getCustomerWebLayout will not trigger another load.
				String stringValue = configDataObj.optString("webLayout");
				setCustomerWebLayout(stringValue);
				customerConstants.setCustConfigRev(configDataObj.optLong("versionNumber"));
				DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
				// Resets the customer config-updated count in DefaultConstants to zero each time a
				// config is applied.
				defaultConstants.setNumOfCustConfigUpdated(0L);
				customerConstants.setCustomerNumberIsMandatory((configDataObj).optString(
						"isNumberMandatory"));
				
				JSONObject numberGeneratorObj = configDataObj
						.optJSONObject("numberGenerator");
				// Without a "numberGenerator" object, the auto-generate setting keeps whatever
				// value it had before.
				if(numberGeneratorObj!=null){
				customerConstants.setAutoGenerate((numberGeneratorObj).optString(
						"isAutoGenerate"));
				}
				// optString does not return null here, so trim always has a string to work on.
				customerConstants.setDefaultHomePage(configDataObj.optString("defaultHomePage")
						.trim());

				customerConstants.setDefaultMenuId(configDataObj.optString("defaultMenuId"));
				JSONArray mobileViews = configDataObj.optJSONArray("mobileViews");
				Map<String, String> mobileViewsMap = new HashMap<String, String>();
				// Only views whose isEnabled is "Y" enter the map, keyed by id with the layout as
				// value; a repeated id keeps the later entry. If "mobileViews" is missing,
				// setMobileViews is not called and the earlier map stays.
				if(mobileViews!=null){
					for (int index = 0; index < mobileViews.length(); index++) {
						JSONObject mobileViewsObj = mobileViews.optJSONObject(index);
						if ("Y".
								equals(mobileViewsObj.optString("isEnabled"))) {
							mobileViewsMap.put(
									mobileViewsObj.optString("id"),
									mobileViewsObj.optString("webLayout"));
						}
					}
					customerConstants.setMobileViews(mobileViewsMap);
				}
				customerConstants.setDuplicationRulesEnabled((configDataObj).optString(
						"isDuplicationRulesEnabled"));
				// When the key is absent, the rule defaults to "Prevent Duplication".
				customerConstants.setDuplicationRule((configDataObj).optString(
						"duplicationRuleAction", "Prevent Duplication"));

				JSONArray viewSettings = configDataObj.optJSONArray("viewSettings");
				customerConstants.setViewSettingsArray(viewSettings);

				Map<String, String> viewSettingMap = new HashMap<String, String>();

				if (viewSettings != null) {
					for (int index = 0; index < viewSettings.length(); index++) {
						JSONObject viewSettingsObj = viewSettings.optJSONObject(index);

						// Maps each view name to its mobile view id. Unlike mobile views, this map
						// is set even when "viewSettings" is missing, in which case it is empty.
						viewSettingMap.put(viewSettingsObj.optString("name"),
								viewSettingsObj.optString("mobileViewId"));

					}
				}
				customerConstants.setViewSettingMap(viewSettingMap);

				HashMap<String, JSONObject> attributeMap = new HashMap<String, JSONObject>();
				
				// Fills attributeMap in place from the layout string that was read above.
				appCommonUtil.getAttributeMapFromWebLayout(stringValue, attributeMap);
				customerConstants.setAttributeMap(attributeMap);
								
				// getJSONArray throws when "privilegeSettings" is missing. That jumps to the catch
				// block and skips every later section, including categories, statuses and
				// currencies.
				JSONArray privilegeSettings = configDataObj.getJSONArray("privilegeSettings");
				customerConstants.setPrivilegeSetting(privilegeSettings);
				appCommonUtil.setPrivilageSettings(privilegeSettings,
						AppConstants.OBJECT_CUSTOMERS);

				// Defaults to "N" when the flag is absent.
				customerConstants.setHashTagEnable(configDataObj.optString("isATagEnabled", "N"));
				List<DropDown> customViews = new ArrayList<DropDown>();

				// The loop is skipped when the "viewSettings" array is missing.
				for (int i = 0; viewSettings != null && i < viewSettings.length(); i++) {
					JSONObject viewSetting = viewSettings.getJSONObject(i);

					String isCustom = viewSetting.optString("isCustomView");
					// A view is listed only if isCustomView and isEnabled are both "Y" and the
					// user's privilege list contains its privilegeCode. For example, code "V1"
					// with privilegeCode "P9" is listed only for a user holding "P9".
					if (isCustom != null && "Y".equals(isCustom)) {
						String privilegeCode = viewSetting.optString("privilegeCode");
						if ("Y".equals(viewSetting.optString("isEnabled"))
								&& (defaultConstants.getUserData().getUserPrivilegeList() != null)
								&& defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							DropDown view = new DropDown();
							view.setId(viewSetting.optString("code"));
							view.setName(viewSetting.optString("name"));
							customViews.add(view);
						}
					}
				}
				customerConstants.setCustomViews(customViews);
				String defaultAppName = "Customers";
				String appName = configDataObj.optString("appName", defaultAppName);
				customerConstants.setAppName(appName);
				// The singular name equals appName unless appName matches "Customers" ignoring
				// case; in that case the trailing "s" is cut, giving "Customer". For example,
				// "Clients" stays "Clients" as both the singular and the plural.
				String defaultSingular = appName;
				if (appName.equalsIgnoreCase("Customers")) {
					defaultSingular = "Customers";
					if (defaultSingular.length() > 0
							&& defaultSingular.charAt(defaultSingular.length() - 1) == 's') {
						defaultSingular = defaultSingular.substring(0,
								defaultSingular.length() - 1);
					}
				}
				/* Global Text for the App Name Singular. */

				configDataObj.optString("fieldNameSingular", defaultSingular);
				customerConstants.setSingularAppName(defaultSingular);
				configDataObj.optString("fieldNamePlural", appName);
				customerConstants.setPluralAppName(appName);
				customerConstants.setQuickLinks(configDataObj.optJSONArray("quickLinks"));
				// This list of home view codes is fixed and does not depend on the config. Both
				// "BOUNCED_CUSTOMERS" and "BOUNCED CUSTOMERS" are included.
				List<String> corotinateEnabledViews = new ArrayList<String>();
				corotinateEnabledViews.add("SHOW_ALL");
				corotinateEnabledViews.add("BY_TAG");
				corotinateEnabledViews.add("BY_MARKET");
				corotinateEnabledViews.add("BY_DIRECTORY");
				corotinateEnabledViews.add("MY_VIEWS");
				corotinateEnabledViews.add("SHARED_VIEWS");
				corotinateEnabledViews.add("BY_CATEGORY");
				corotinateEnabledViews.add("BY_TERRITORY");
				corotinateEnabledViews.add("TO_FOLLOWUP");
				corotinateEnabledViews.add("BOUNCED_CUSTOMERS");
				corotinateEnabledViews.add("BOUNCED CUSTOMERS");
				corotinateEnabledViews.add("BY_STATUS");
				corotinateEnabledViews.add("UNRESPONDED_CUSTOMERS");
			
				customerConstants.setCustomerHomeViews(corotinateEnabledViews);

				// The full list and the enabled list share the same DropDown objects. For example,
				// categories A (Y) and B (N) give the full list [A, B] and the enabled list [A].
				JSONArray categories = configDataObj.optJSONArray("categories");
				if (categories != null) {
					List<DropDown> mCategoriesEnabled = new ArrayList<DropDown>();
					List<DropDown> mCategoriesList = new ArrayList<DropDown>();
					for (int index = 0; index < categories.length(); index++) {
						JSONObject categoriesObj = categories.getJSONObject(index);
						String categoryenabledflag = categoriesObj.optString("isEnabled");
						DropDown category = new DropDown();
						category.setId(categoriesObj.optString("customerCategoryId"));
						// Only "&lt;" is unescaped in category names, while address type names
						// below also unescape "&gt;".
						category.setName(categoriesObj.optString("categoryName").replaceAll("&lt;",
								"<"));
						category.setEnabled("Y".equals(categoryenabledflag));
						mCategoriesList.add(category);

						if ("Y".equals(categoryenabledflag)) {
							mCategoriesEnabled.add(category);
						}
					}
					customerConstants.setCategoriesList(mCategoriesList);
					customerConstants.setCategoriesEnabled(mCategoriesEnabled);
				}
				// Defaults to "SINGLE" when no territory type is configured.
				customerConstants.setTerritoryType(configDataObj.optString("customerTerritoryType",
						"SINGLE"));

				JSONArray paymentterms = configDataObj.optJSONArray("paymentTerms");
				if (paymentterms != null) {
					List<DropDown> paymentTermList = new ArrayList<DropDown>();
					List<DropDown> paymentenabledList = new ArrayList<DropDown>();
					for (int index = 0; index < paymentterms.length(); index++) {
						JSONObject paymentMethodObj = paymentterms.getJSONObject(index);
						String paymentteamenabledflag = paymentMethodObj.optString("isEnabled");
						DropDown paymentTemrsObj = new DropDown();
						paymentTemrsObj.setId(paymentMethodObj.optString("paymentTermId"));
						// A payment term's display name is its code, not a separate label.
						paymentTemrsObj.setName(paymentMethodObj.optString("paymentTermCode"));
						paymentTemrsObj.setEnabled("Y"
								.equals(paymentteamenabledflag));
						paymentTermList.add(paymentTemrsObj);
						if ("Y".equals(paymentteamenabledflag)) {
							paymentenabledList.add(paymentTemrsObj);
						}
					}
					customerConstants.setPaymentTermEnabled(paymentenabledList);
					customerConstants.setPaymentTermList(paymentTermList);
				}

				// SLAs follow the same pattern: the full list plus an enabled subset built from
				// the same objects.
				JSONArray slaArray = configDataObj.optJSONArray("slas");
				if (slaArray != null) {
					List<DropDown> slaEnabledList = new ArrayList<DropDown>();
					List<DropDown> slaList = new ArrayList<DropDown>();
					for (int index = 0; index < slaArray.length(); index++) {
						JSONObject slaObj = slaArray.getJSONObject(index);
						String slaenabledFlag = slaObj.optString("isEnabled");
						DropDown mSla = new DropDown();
						mSla.setId(slaObj.optString("slaId"));
						mSla.setName(slaObj.optString("name"));
						mSla.setEnabled("Y".equals(slaenabledFlag));
						slaList.add(mSla);
						if ("Y".equals(slaenabledFlag)) {
							slaEnabledList.add(mSla);
						}
					}
					customerConstants.setSlasEnabled(slaEnabledList);
					customerConstants.setSlasList(slaList);
				}
				
				// Only enabled statuses are kept. The isActive flag is carried in the type field
				// and the description in the subject field.
				JSONArray customerStatusArray = configDataObj.optJSONArray("customerStatusList");
				if (customerStatusArray != null) {
					List<DropDown> mStatusEnabled = new ArrayList<DropDown>();
					for (int index = 0; index < customerStatusArray.length(); index++) {
						JSONObject statusObj = customerStatusArray.optJSONObject(index);
						String statusenabledFlag = statusObj.optString("isEnabled");
						DropDown mCustomerStatus = new DropDown();
						mCustomerStatus.setId(statusObj.optString("statusId"));
						mCustomerStatus.setName(statusObj.optString("statusName"));
						mCustomerStatus.setType(statusObj.optString("isActive"));
						mCustomerStatus.setSubject(statusObj.optString("description"));
						mCustomerStatus.setEnabled("Y".equals(statusenabledFlag));
						if ("Y".equals(statusenabledFlag)) {
							mStatusEnabled.add(mCustomerStatus);
						}
					}
					customerConstants.setStatusEnabled(mStatusEnabled);
				}
				

				
				// Address types get a type code but no id. The enabled subset goes to both
				// DefaultConstants and CustomerConstants.
				JSONArray addressTypesArray = configDataObj.optJSONArray("addressTypes");
				if (addressTypesArray != null) {
					List<DropDown> addressTypesEnabledList = new ArrayList<DropDown>();
					List<DropDown> addressTypesList = new ArrayList<DropDown>();
					for (int index = 0; index < addressTypesArray.length(); index++) {
						JSONObject addressTypeObj = addressTypesArray.getJSONObject(index);
						String addressteamenabledflag = addressTypeObj.optString("isEnabled");
						String addressTypeName = addressTypeObj.optString("name");
						addressTypeName = addressTypeName.replaceAll("&lt;", "<");
						addressTypeName = addressTypeName.replaceAll("&gt;", ">");
						DropDown addressObj = new DropDown();
						addressObj.setName(addressTypeName);
						
						addressObj.setTypeCode(addressTypeObj.optString("code"));
						addressTypesList.add(addressObj);
						if ("Y".equals(addressteamenabledflag)) {
							addressTypesEnabledList.add(addressObj);
						}
					}
					defaultConstants.setAddressTypeList(addressTypesEnabledList);
					customerConstants.setAddressTypeEnabled(addressTypesEnabledList);
					customerConstants.setAddressTypeList(addressTypesList);
				}

				// A "userConfig" object takes precedence, and its views are used as listed. Only
				// without it are "savedViews" split by owner.
				JSONObject userConfigObj = configDataObj.optJSONObject("userConfig");
				if (userConfigObj != null) {
					// Shared Views
					JSONArray srdViewsArray = userConfigObj.optJSONArray("sharedViews");
					if (srdViewsArray != null) {
						List<DropDown> sharedViews = new ArrayList<DropDown>();
						for (int index = 0; index < srdViewsArray.length(); index++) {
							JSONObject sharedViewObj = srdViewsArray.getJSONObject(index);
							DropDown searchObj = new DropDown();
							searchObj.setId(sharedViewObj.optString("id"));
							searchObj.setName(sharedViewObj.optString("searchName"));
							sharedViews.add(searchObj);
						}
						customerConstants.setSharedViews(sharedViews);
					}
					// MyViews
					JSONArray myViewArray = userConfigObj.optJSONArray("myViews");
					if (myViewArray != null) {
						List<DropDown> myViews = new ArrayList<DropDown>();
						for (int index = 0; index < myViewArray.length(); index++) {
							JSONObject myViewObject = myViewArray.getJSONObject(index);
							DropDown searchObj = new DropDown();
							searchObj.setId(myViewObject.optString("id"));
							searchObj.setName(myViewObject.optString("searchName"));
							myViews.add(searchObj);
						}
						customerConstants.setMyViews(myViews);
					}
				} else {
					JSONArray userConfigArray = configDataObj.optJSONArray("savedViews");
					if (userConfigArray != null) {
						List<DropDown> myViews = new ArrayList<DropDown>();
						List<DropDown> sharedViews = new ArrayList<DropDown>();
						for (int i = 0; i < userConfigArray.length(); i++) {
							DropDown object;
							JSONObject jobj = userConfigArray.optJSONObject(i);
							String userId = jobj.optString("userId");
							String id = jobj.optString("id");
							String showFlag = jobj.optString("showFlag");
							String searchName = jobj.optString("searchName");
							String thisUserId = defaultConstants.getUserId();
							// User ids are compared as strings. With the current user "12", a
							// visible entry owned by "12" becomes my view, one owned by "7"
							// becomes shared, and one with an empty userId becomes neither.
							if (userId.equals(thisUserId)) {
								if ("Y".equals(showFlag)) {
									object = new DropDown();
									object.setId(id);
									object.setName(searchName);
									myViews.add(object);
								}
							}
							// Shared views are visible views owned by another positive user id.
							// An empty or non-numeric userId counts as zero.
							if (jobj.optLong("userId") > 0
									&& !userId.equals(thisUserId)
									&& "Y".equals(showFlag)) {
								object = new DropDown();
								object.setId(id);
								object.setName(searchName);
								sharedViews.add(object);
							}
						}
						customerConstants.setMyViews(myViews);
						customerConstants.setSharedViews(sharedViews);
					}
				}
				// Collaboration Settings
				JSONArray collaborationArray = configDataObj
						.optJSONArray("collaborationSettings");

				if (collaborationArray != null) {
					// The LinkedHashMap keeps the config order of code to name pairs. Only enabled
					// options that the user holds a privilege for are added.
					List<String> CollaborationOptions = new ArrayList<String>();
					Map<String, String> collaborationOptionsMap = new LinkedHashMap<String, String>();

					for (int index = 0; index < collaborationArray.length(); index++) {
						JSONObject collaborationObj = collaborationArray.optJSONObject(index);
						String collaborationFlag = collaborationObj.optString("isEnabled");
						String privilegeCode = collaborationObj.optString("privilegeCode");
						if ("Y".equals(collaborationFlag)
								&& (defaultConstants.getUserData()
										.getUserPrivilegeList() != null)
								&& defaultConstants.getUserData()
										.getUserPrivilegeList()
										.contains(privilegeCode)) {
							CollaborationOptions.add(collaborationObj
									.optString("name"));
							collaborationOptionsMap.put(
									collaborationObj.optString("code"),
									collaborationObj.optString("name"));

						}
					}
					customerConstants.setCollaborationOptions(CollaborationOptions);
					customerConstants.setCollaborationOptionsMap(collaborationOptionsMap);
					// The full array, including disabled and unprivileged entries, is stored and
					// checked for email and call privileges.
					customerConstants.setCollaborationArray(collaborationArray);
					customerConstants.setPrivilegeInfo(appCommonUtil
							.checkEmailAndCallPrivillege(collaborationArray));

				}

				// Teams carry no enabled flag, so every entry is listed.
				JSONArray teams = configDataObj.optJSONArray("teams");
				if (teams != null) {
					List<DropDown> teamlist = new ArrayList<DropDown>();
					for (int index = 0; index < teams.length(); index++) {
						JSONObject teamobj = teams.getJSONObject(index);
						DropDown teamObject = new DropDown();
						teamObject.setId(teamobj.optString("id"));
						teamObject.setName(teamobj.optString("name"));
						teamlist.add(teamObject);
					}
					customerConstants.setTeamList(teamlist);
				}
				
				JSONArray labels = configDataObj.optJSONArray("labels");
				if (labels != null) {
					// Label parsing is delegated to AppUtil. A missing "labels" array leaves the
					// earlier tag list unchanged.
					customerConstants.setCustomerTagsList(AppUtil
							.getTagList(labels));
				}
				JSONArray emailTemplates = configDataObj
						.optJSONArray("emailTemplates");

				if (emailTemplates != null) {
					customerConstants.setEmailTemplates(AppUtil
							.getEmailTemplateList(emailTemplates));
				}
				customerConstants.setDefault360Object(configDataObj.optString("default360ObjectId"));
				JSONArray app360Objects = configDataObj.optJSONArray("app360Objects");
				
				// A missing or empty array leaves the earlier 360 object list unchanged.
				if (app360Objects != null && app360Objects.length() > 0) {
					List<DropDown> mApp360ObjectList = new ArrayList<DropDown>();
					for (int index = 0; index < app360Objects.length(); index++) {
						JSONObject app360ObjObj = app360Objects.optJSONObject(index);
						DropDown app360Object = new DropDown();
						app360Object.setId(app360ObjObj.optString("objectId"));
						app360Object.setName(app360ObjObj.optString("objectName"));
						app360Object.setObjectArray(app360ObjObj
								.optJSONArray("attendeeReminders"));
						String enableFlag = app360ObjObj.optString("isEnabled");
						// A missing or empty isEnabled counts as enabled, and the comparison
						// ignores case, so "y" also enables an object.
						if (enableFlag == null || "".equals(enableFlag)) {
							enableFlag = "Y";
						}
						if ("Y".equalsIgnoreCase(enableFlag)) {
							mApp360ObjectList.add(app360Object);
						}

					}
					customerConstants.set360Objects(mApp360ObjectList);
				}
				JSONArray currencies = configDataObj.optJSONArray("currencies");
				List<DropDown> currenciesList = new ArrayList<DropDown>();
				// A config without "currencies" yields an empty list. Each currency code serves
				// as both id and name.
				for (int index = 0; currencies != null && index < currencies.length(); index++) {
					DropDown dropDown = new DropDown();
					dropDown.setId(currencies.optString(index));
					dropDown.setName(currencies.optString(index));
					dropDown.setEnabled(true);
					currenciesList.add(dropDown);
				}
				customerConstants.setCurrencies(currenciesList);
				
			} catch (JSONException jsonException) {
				loggerInstance.log("CustomerConfigData", "setCustomerConfigDataValues",
						jsonException.getMessage());
			}
		}
	}
}
