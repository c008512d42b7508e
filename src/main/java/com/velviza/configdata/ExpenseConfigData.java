/*
 * Loads the expense report configuration JSON for the current firm and spreads its parts into
 * shared holders. getExpenseConfigData uses the string cached in the instance if there is one.
 * Otherwise it reads the local config table by expense object id and firm id, and only if that is
 * empty asks VelvizaGlobalConfigData, writing any fetched result back to the table. The resulting
 * string is cached and handed to setExpenseConfigDataValues, which parses it into
 * ExpenseReportConstants, DefaultConstants and the static category map. getExpenseWebLayout
 * depends on that parse, because the web layout field is only set there.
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
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.expensereport.ExpenseReportConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpenseConfigData {

	/**
	 * Raw config JSON cached by getExpenseConfigData; while it stays null (for example when every
	 * source returned nothing), each call runs the whole load again.
	 */
	private String expenseConfigData;
	/**
	 * Value of the "webLayout" key; it stays null if the key is missing or empty.
	 */
	private String expenseWebLayout;
	/**
	 * Context from the latest getter call, passed on to the parse step.
	 */
	private Context expenseContext;

	/**
	 * Static map from category id to that category's raw JSON object, shared by all instances; a
	 * later category with the same id replaces the earlier one.
	 */
	public static Map<String, JSONObject> categoryIdToExpenseCategoryItems;
	DefaultConstants defaultConstants = DefaultConstants
			.getDefaultConstantsInstance();

	/**
	 * Each construction replaces the static category map with a new empty one, so entries from a
	 * previous config are dropped only here.
	 */
	ExpenseConfigData() {

		categoryIdToExpenseCategoryItems = new HashMap<String, JSONObject>();

	}

	/**
	 * Returns the cached string when present. Otherwise it tries the local table, then a remote
	 * fetch. With a null firm id the table is neither read nor written, so the fetch result is
	 * used but not saved.
	 */
	public String getExpenseConfigData(final Context context) {
		this.expenseContext = context;
		if (expenseConfigData == null) {
			String configData = null;
			ConfigDBHandler configDBHandler = new ConfigDBHandler();
			String firmIdStr = defaultConstants.getFirmId();
			if (firmIdStr != null) {
				configData = configDBHandler.getDataByObjectIdFirmId(
						AppConstants.OBJECT_EXPENSE_REPORT,
						Long.parseLong(firmIdStr), "config_data");
			}
			if (configData == null) {
				// Up to three attempts are made while the result is null or the "Settings Updated"
				// marker. The fetch runs only when AppConstants.appList contains "Expense
				// Reports"; otherwise the loop just counts to three and configData stays null.
				int i = 0;
				while (configData == null
						|| "Settings Updated".equals(configData.toString())) {
					if (AppConstants.appList.contains("Expense Reports")) {
						configData = VelvizaGlobalConfigData.velvizaGlobalConfigData
								.getAllExpensesConfigData(context, null, true);
					}
					i++;
					if (i >= 3) {
						break;
					}
				}
				// The marker can survive all three attempts; it is cleared here so it is neither
				// stored in the table nor parsed as JSON.
				if ("Settings Updated".equals(configData)) {
					configData = null;
				}
				// Empty or whitespace-only results are not saved.
				if (configData != null && !"".equals(configData.trim())
						&& firmIdStr != null) {
					ContentValues values = new ContentValues();
					values.put("config_data", configData);
					long rowsUpated = 0;
					// An update is tried first; zero rows changed means no row exists yet for this
					// object and firm, so a new row is inserted.
					rowsUpated = configDBHandler
							.updateConfigData(
									AppConstants.OBJECT_EXPENSE_REPORT,
									Long.parseLong(firmIdStr), values);
					if (rowsUpated == 0) {
						configDBHandler.setConfigData(
								AppConstants.OBJECT_EXPENSE_REPORT,
								Long.parseLong(firmIdStr), configData);
					}
				}
			}
			// A null result is cached as null, which makes the next call load again.
			setExpenseConfigData(configData);
			setExpenseConfigDataValues(configData, expenseContext);

		}
		return expenseConfigData;
	}

	public void setExpenseConfigData(String expenseConfigData) {
		this.expenseConfigData = expenseConfigData;
	}

	/**
	 * The full load runs only while the layout is null. If the config is already cached but had no
	 * "webLayout", getExpenseConfigData returns at once and null is returned.
	 */
	public String getExpenseWebLayout(final Context context) {
		this.expenseContext = context;
		if (expenseWebLayout == null) {
			getExpenseConfigData(context);
		}
		return expenseWebLayout;
	}

	private void setExpenseWebLayout(String expenseWebLayout) {
		this.expenseWebLayout = expenseWebLayout;
	}

	/**
	 * Does nothing for null input. setCommonConfigData and the AppCommonUtil creation run before
	 * the try block. Inside it, any exception is logged and ends the remaining steps, and whatever
	 * earlier steps set is kept.
	 */
	public void setExpenseConfigDataValues(String configData, Context context) {
		if (configData != null) {
			ExpenseReportConstants expenseReportConstants = ExpenseReportConstants
					.getExpenseReportConstantsInstance();
			VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(
					configData, context);
			AppCommonUtil appCommonUtil = new AppCommonUtil(context);
			try {
				JSONObject configJsonObject = new JSONObject(configData);
				String expenseWebLayout = configJsonObject
						.optString("webLayout");
				// optString returns "" for a missing key; an empty layout leaves the previous
				// value in place.
				if (!"".equals(expenseWebLayout)) {
					setExpenseWebLayout(expenseWebLayout);
				}
				JSONObject userConfigJsonObj = configJsonObject
						.optJSONObject("userConfig");
				// Two layouts of saved views are handled. With "userConfig", the views come
				// pre-split into "sharedViews" and "myViews". Without it, one "savedViews" array
				// is split by owner below.
				if (userConfigJsonObj != null) {
					JSONArray sharedViewsJsonArray = userConfigJsonObj
							.optJSONArray("sharedViews");
					if (sharedViewsJsonArray != null) {
						JSONObject viewListItem;
						DropDown dropDownsItem;
						List<DropDown> sharedViewList = new ArrayList<DropDown>();
						int length = sharedViewsJsonArray.length();
						// Each view becomes a DropDown with its "id" and "searchName".
						for (int i = 0; i < length; i++) {
							viewListItem = sharedViewsJsonArray.optJSONObject(i);
							dropDownsItem = new DropDown();
							dropDownsItem.setId(viewListItem
									.optString("id"));
							dropDownsItem.setName(viewListItem
									.optString("searchName"));
							sharedViewList.add(dropDownsItem);
						}
						expenseReportConstants.setSharedViews(sharedViewList);
					}
					JSONArray myViewsJsonArray = userConfigJsonObj
							.optJSONArray("myViews");
					if (myViewsJsonArray != null) {
						JSONObject viewListItem;
						DropDown dropDownsItem;
						List<DropDown> MyViewList = new ArrayList<DropDown>();
						int length = myViewsJsonArray.length();
						for (int i = 0; i < length; i++) {
							viewListItem = myViewsJsonArray.optJSONObject(i);
							dropDownsItem = new DropDown();
							dropDownsItem.setId(viewListItem
									.optString("id"));
							dropDownsItem.setName(viewListItem
									.optString("searchName"));
							MyViewList.add(dropDownsItem);
						}
						expenseReportConstants.setMyViews(MyViewList);
					}
				} else {
					// A view goes to my views when its userId equals the current user id and
					// showFlag is "Y". It goes to shared views when its userId parses to a number
					// above 0, differs from the current user and showFlag is "Y". Example with
					// current user "12": "12"/Y goes to mine, "7"/Y to shared, "0"/Y to neither,
					// "7"/N to neither. A userId that is not an integer makes parseInt throw,
					// which the catch turns into a log line.
					JSONArray savedViewsJsonArray = configJsonObject
							.optJSONArray("savedViews");
					if (savedViewsJsonArray != null) {
						JSONObject viewListItem;
						DropDown dropDownsItem;
						List<DropDown> MyViewList = new ArrayList<DropDown>();
						List<DropDown> sharedViewList = new ArrayList<DropDown>();
						for (int k = 0; k < savedViewsJsonArray.length(); k++) {
							viewListItem = savedViewsJsonArray.optJSONObject(k);
							String userId = viewListItem
									.optString("userId");
							String id = viewListItem
									.optString("id");
							String showFlag = viewListItem
									.optString("showFlag");
							String searchName = viewListItem
									.optString("searchName");
							String usrId = defaultConstants.getUserId();
							if (userId.equals(usrId)
									&& "Y".equals(showFlag)) {
								dropDownsItem = new DropDown();
								dropDownsItem.setId(id);
								dropDownsItem.setName(searchName);
								MyViewList.add(dropDownsItem);
							}
							if (Integer.parseInt(userId) > 0) {
								if (!userId.equals(usrId)
										&& "Y".equals(showFlag)) {
									dropDownsItem = new DropDown();
									dropDownsItem.setId(id);
									dropDownsItem.setName(searchName);
									sharedViewList.add(dropDownsItem);
								}
							}
						}
						// Both lists are replaced even when empty, so stale views from an earlier
						// config do not remain.
						expenseReportConstants.setMyViews(MyViewList);
						expenseReportConstants.setSharedViews(sharedViewList);
					}
				}
				// optLong yields 0 when "versionNumber" is missing.
				expenseReportConstants
						.setExpenseReportConfigRev(configJsonObject
								.optLong("versionNumber"));
				DefaultConstants defaultConstants = DefaultConstants
						.getDefaultConstantsInstance();
				// Sets DefaultConstants' expense-config-updated count to 0 once a config has been
				// parsed.
				defaultConstants.setNumOfExpenseConfigUpdated(0L);

				// Null is passed through when "viewSettings" or "quickLinks" is missing.
				JSONArray viewSettingsJsonArray = configJsonObject
						.optJSONArray("viewSettings");
				expenseReportConstants
						.setViewSecuritySettings(viewSettingsJsonArray);
				JSONArray quickLinksJsonArray = configJsonObject
						.optJSONArray("quickLinks");
				expenseReportConstants.setQuickLinks(quickLinksJsonArray);

				// This home view list is fixed and does not depend on the config.
				List<String> expenseHomeViewsList = new ArrayList<String>();
				expenseHomeViewsList.add("SHOW ALL");
				expenseHomeViewsList.add("MY_CREDIT_CARDS");
				expenseHomeViewsList.add("MY CREDIT CARDS");
				expenseHomeViewsList.add("EXPENSE LOG");
				expenseHomeViewsList.add("MY EMPLOYEES EXPENSE REPORTS");
				expenseHomeViewsList.add("TO FOLLOW UP");
				expenseHomeViewsList.add("BY STATUS");
				expenseHomeViewsList.add("BY TAG");
				expenseHomeViewsList.add("MY VIEWS");
				expenseHomeViewsList.add("SHARED VIEWS");

				expenseReportConstants.setExpenseHomeViews(expenseHomeViewsList);

				expenseReportConstants.setDefaultHomePage(configJsonObject
						.optString("defaultHomePage").trim());
				expenseReportConstants.setDefaultMenuId(configJsonObject
						.optString("defaultMenuId"));
				// A missing "isApprovalFlowEnabled" counts as "Y".
				String isApprovalFlowEnabled = configJsonObject.optString(
						"isApprovalFlowEnabled", "Y");
				expenseReportConstants.setIsApprovalEnabled(isApprovalFlowEnabled);

				JSONArray expenseReportStatusesJsonArray = null;
				expenseReportStatusesJsonArray = configJsonObject
						.optJSONArray("expenseReportStatuses");

				// Every status goes into the full list. Statuses with isEnabled "Y" also go into
				// the enabled list, and both lists share the same DropDown object. The status code
				// is carried in typeCode.
				if (expenseReportStatusesJsonArray != null) {
					JSONObject expenseStatusesJsonObject;
					DropDown dropDownsItem;

					List<DropDown> statusesList = null;
					List<DropDown> enableStatusesList = null;

					int length = expenseReportStatusesJsonArray.length();
					statusesList = new ArrayList<DropDown>();
					enableStatusesList = new ArrayList<DropDown>();
					for (int i = 0; i < length; i++) {
						expenseStatusesJsonObject = expenseReportStatusesJsonArray
								.optJSONObject(i);
						String isEnabled = expenseStatusesJsonObject
								.optString("isEnabled");
						dropDownsItem = new DropDown();
						dropDownsItem
								.setId(expenseStatusesJsonObject
										.optString("expenseReportStatusId"));
						dropDownsItem
								.setName(expenseStatusesJsonObject
										.optString("expenseReportStatusName"));
						dropDownsItem
								.setTypeCode(expenseStatusesJsonObject
										.optString("expenseReportStatusCode"));
						statusesList.add(dropDownsItem);

						if ("Y".equals(isEnabled)) {
							dropDownsItem.setEnabled(true);
							enableStatusesList.add(dropDownsItem);
						} else {
							dropDownsItem.setEnabled(false);
						}

					}
					expenseReportConstants
							.setExpenseReportStatusesList(statusesList);
					expenseReportConstants
							.setExpenseReportStatusesListEnabled(enableStatusesList);
				}

				JSONArray expenseReportTagsJsonArray = configJsonObject
						.optJSONArray("labels");

				if (expenseReportTagsJsonArray != null) {
					// Conversion to tag items is left to AppUtil.getTagList; the labels list is
					// untouched when "labels" is missing.
					expenseReportConstants.setLabelsList(AppUtil
							.getTagList(expenseReportTagsJsonArray));
				}

				// The "privilegeSettings" array is passed even when null, tagged with the expense
				// object id.
				appCommonUtil.setPrivilageSettings(
						configJsonObject
								.optJSONArray("privilegeSettings"),
						AppConstants.OBJECT_EXPENSE_REPORT);

				/*
				 * Set expense categories to Expense Report constants
				 */
				JSONArray expenseReportCategoriesJsonArray = configJsonObject
						.optJSONArray("expenseCategories");
				// getJSONObject throws on a non-object element, ending the parse. Category fields
				// are mapped onto general DropDown slots: trackingMode to type,
				// quantityTrackingName to typeCode, quantityRate to subject, currencyCode to
				// dependentId, and isAttendeeTrackingEnabled to customMessage. Only "&lt;" in the
				// name is turned back into "<".
				if (expenseReportCategoriesJsonArray != null) {
					JSONObject expenseCategoryJsonObject;
					DropDown dropDownsItem;
					List<DropDown> expenseCategoriesList = null;
					List<DropDown> expenseCategoriesListEnabled = null;
					int length = expenseReportCategoriesJsonArray.length();
					expenseCategoriesList = new ArrayList<DropDown>();
					expenseCategoriesListEnabled = new ArrayList<DropDown>();
					for (int i = 0; i < length; i++) {
						expenseCategoryJsonObject = expenseReportCategoriesJsonArray
								.getJSONObject(i);
						String isEnabled = expenseCategoryJsonObject
								.optString("isEnabled");
						JSONArray expenseReportCategoryItemsJsonArray = expenseCategoryJsonObject
								.optJSONArray("expenseCategoryItems");
						dropDownsItem = new DropDown();
						dropDownsItem
								.setId(expenseCategoryJsonObject
										.optString("expenseCategoryId"));
						dropDownsItem
								.setName(expenseCategoryJsonObject.optString(
										"expenseCategoryName")
										.replaceAll("&lt;", "<"));
						dropDownsItem.setEnabled("Y".equals(isEnabled));
						dropDownsItem
								.setType(expenseCategoryJsonObject
										.optString("trackingMode"));
						dropDownsItem
								.setExpenseCategoryItems(expenseReportCategoryItemsJsonArray);
						dropDownsItem
								.setTypeCode(expenseCategoryJsonObject
										.optString("quantityTrackingName"));
						dropDownsItem.setSubject(expenseCategoryJsonObject
								.optString("quantityRate"));
						dropDownsItem
								.setDependentId(expenseCategoryJsonObject
										.optString("currencyCode"));
						dropDownsItem
								.setCustomMessage(expenseCategoryJsonObject
										.optString("isAttendeeTrackingEnabled"));
						// The raw category object is kept by id so its other keys remain
						// reachable. This map is not cleared here, so ids absent from a newer
						// config stay until the next construction.
						categoryIdToExpenseCategoryItems.put(
								expenseCategoryJsonObject
										.optString("expenseCategoryId"),
								expenseCategoryJsonObject);
						expenseCategoriesList.add(dropDownsItem);
						if (("Y").equals(isEnabled)) {
							expenseCategoriesListEnabled.add(dropDownsItem);
						}
					}
					// Only the enabled subset is passed to ExpenseReportConstants.
					expenseReportConstants
							.setCategoriesEnabled(expenseCategoriesListEnabled);

				}

				JSONArray attendeeTypesJsonArray = configJsonObject
						.optJSONArray("attendeeTypes");
				// Attendee types follow the same pattern; only those with isEnabled "Y" are handed
				// on.
				if (attendeeTypesJsonArray != null) {
					List<DropDown> attendeeTypesListEnabled = null;
					List<DropDown> attendeeTypesList = null;
					DropDown dropDownsItem;
					attendeeTypesListEnabled = new ArrayList<DropDown>();
					attendeeTypesList = new ArrayList<DropDown>();
					for (int i = 0; i < attendeeTypesJsonArray.length(); i++) {
						JSONObject attendeeTypeJsonOBject = attendeeTypesJsonArray
								.getJSONObject(i);
						String isEnabled = attendeeTypeJsonOBject
								.optString("isEnabled");
						dropDownsItem = new DropDown();

						dropDownsItem
								.setId(attendeeTypeJsonOBject
										.optString("attendeeTypeId"));
						dropDownsItem.setName(attendeeTypeJsonOBject
								.optString("name"));
						attendeeTypesList.add(dropDownsItem);
						if ("Y".equals(isEnabled)) {
							attendeeTypesListEnabled.add(dropDownsItem);
						}
					}
					expenseReportConstants
							.setAttendeeTypeListEnabled(attendeeTypesListEnabled);
				}

				JSONObject numGeneratorJsonObject = configJsonObject
						.optJSONObject("numberGenerator");
				if (numGeneratorJsonObject != null) {
					expenseReportConstants
							.setAutoGenerate(numGeneratorJsonObject
									.optString("isAutoGenerate"));
				}
				JSONArray collaborationSettingsArray = configJsonObject
						.optJSONArray("collaborationSettings");

				// Only entries with isEnabled "Y" count. Names are listed in array order, and the
				// map goes from code to name in insertion order. A repeated code keeps its first
				// position but takes the last name. The raw array is stored as well.
				if (collaborationSettingsArray != null) {

					List<String> collaborationOptions = new ArrayList<String>();
					Map<String, String> collaborationOptionsMap = new LinkedHashMap<String, String>();
					for (int i = 0; i < collaborationSettingsArray.length(); i++) {
						JSONObject collaborationSettingsObject = collaborationSettingsArray
								.optJSONObject(i);
						String isEnabled = collaborationSettingsObject
								.optString("isEnabled");
						String privilageCode = collaborationSettingsObject
								.optString("privilegeCode");
						if ("Y".equals(isEnabled)) {

							collaborationOptions
									.add(collaborationSettingsObject
											.optString("name"));
							collaborationOptionsMap
									.put(collaborationSettingsObject
											.optString("code"),
											collaborationSettingsObject
													.optString("name"));
						}

					}
					expenseReportConstants
							.setCollaborationOptions(collaborationOptions);
					expenseReportConstants
							.setCollaborationOptionsMap(collaborationOptionsMap);
					expenseReportConstants
							.setCollaborationArray(collaborationSettingsArray);
				}

				JSONArray emailTemplatesJsonArray = configJsonObject
						.optJSONArray("emailTemplates");
				if (emailTemplatesJsonArray != null) {
					expenseReportConstants
							.setEmailTemplates(AppUtil
									.getEmailTemplateList(emailTemplatesJsonArray));
				}

				JSONArray addressTypesJsonArray = configJsonObject
						.optJSONArray("addressTypes");
				if (addressTypesJsonArray != null) {
					List<DropDown> addressTypesEnabled = null;
					List<DropDown> addressTypeList = null;
					addressTypesEnabled = new ArrayList<DropDown>();
					addressTypeList = new ArrayList<DropDown>();
					DropDown dropDown;
					for (int i = 0; i < addressTypesJsonArray.length(); i++) {
						JSONObject addressTypesJsonObject = addressTypesJsonArray
								.getJSONObject(i);
						String isEnabled = addressTypesJsonObject
								.optString("isEnabled");
						// Both "&lt;" and "&gt;" are unescaped in address type names. The enabled
						// subset is stored in both DefaultConstants and ExpenseReportConstants,
						// and the full list only in the latter.
						String name = addressTypesJsonObject.optString(
								"name").replaceAll("&lt;",
								"<");
						name = name.replaceAll("&gt;", ">");
						dropDown = new DropDown();
						dropDown.setName(name);
						dropDown.setTypeCode(addressTypesJsonObject
								.optString("code"));
						addressTypeList.add(dropDown);
						if ("Y".equals(isEnabled)) {
							addressTypesEnabled.add(dropDown);
						}
					}
					defaultConstants
							.setAddressTypeList(addressTypesEnabled);
					expenseReportConstants
							.setAddressTypeEnabled(addressTypesEnabled);
					expenseReportConstants.setAddressTypeList(addressTypeList);
				}

				JSONArray currencyConversionJsonArray = configJsonObject
						.optJSONArray("currencyConversions");
				// Each conversion uses toCurrencyCode as both id and name. The entry's own "id"
				// goes into dependentId, and the rate is kept as the raw string.
				if (currencyConversionJsonArray != null) {
					JSONObject currencyConversionObj;
					DropDown dropDownsItem;
					List<DropDown> currencyConversionsList = null;
					int length = currencyConversionJsonArray.length();
					currencyConversionsList = new ArrayList<DropDown>();
					for (int i = 0; i < length; i++) {
						currencyConversionObj = currencyConversionJsonArray
								.optJSONObject(i);
						dropDownsItem = new DropDown();
						dropDownsItem
								.setDependentId(currencyConversionObj
										.optString("id"));
						dropDownsItem
								.setId(currencyConversionObj
										.optString("toCurrencyCode"));
						dropDownsItem
								.setName(currencyConversionObj
										.optString("toCurrencyCode"));
						dropDownsItem
								.setConversionRate(currencyConversionObj
										.optString("conversionRate"));
						currencyConversionsList.add(dropDownsItem);

					}
					expenseReportConstants
							.setCurrencyConversionsList(currencyConversionsList);
				}

				expenseReportConstants
						.setIsMultiCurrency(configJsonObject
								.optString("isMultiCurrency"));

				JSONArray currenciesJsonArray = configJsonObject
						.optJSONArray("currencies");
				if (currenciesJsonArray != null) {
					List<String> currencies = new ArrayList<String>();
					for (int i = 0; i < currenciesJsonArray.length(); i++) {
						currencies
								.add(currenciesJsonArray.optString(i));
					}
					expenseReportConstants.setCurrencies(currencies);
				}
				// A missing "isATagEnabled" counts as "Y".
				expenseReportConstants
						.setHashTagEnable(configJsonObject
								.optString("isATagEnabled", "Y"));

				expenseReportConstants
						.setManagerName(configJsonObject
								.optString("managerName"));

				expenseReportConstants
						.setDepartmentName(configJsonObject
								.optString("departmentName"));

				expenseReportConstants
						.setDepartmentId(configJsonObject
								.optString("departmentId"));

				JSONArray departmentsArray = configJsonObject
						.optJSONArray("departments");

				// Departments follow the same enabled-filter pattern. Names get "&lt;" unescaped,
				// and only the enabled subset is stored.
				if (departmentsArray != null) {
					DropDown department = null;
					List<DropDown> enableDepartmentList = new ArrayList<DropDown>();
					List<DropDown> departmentsList = new ArrayList<DropDown>();
					for (int i = 0; i < departmentsArray.length(); i++) {
						JSONObject departmentJsonOjb = departmentsArray.getJSONObject(i);
						String isEnabled = departmentJsonOjb.optString("isEnabled");
						department = new DropDown();
						department.setId(departmentJsonOjb.optString("departmentId"));
						department.setName(departmentJsonOjb.optString("departmentName")
										.replaceAll("&lt;", "<"));
						department.setEnabled("Y".equals(isEnabled));

						departmentsList.add(department);
						if ("Y".equals(isEnabled)) {
							enableDepartmentList.add(department);
						}

					}
					expenseReportConstants.setDepartmentsEnabledList(enableDepartmentList);
				}

			} catch (Exception e) {
				// The method name and message are joined without a separator.
				Log.d("ExpenseConfigData", "setExpenseConfigDataValues"
						+ e.getMessage());
			}

		}
	}

}
