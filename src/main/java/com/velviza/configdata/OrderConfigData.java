/*
 * Loads the orders configuration JSON for the current firm and unpacks it into the shared
 * OrderConstants and related holders. getOrderConfigData returns the cached string, or reads the
 * firm's stored row from ConfigDBHandler, or asks VelvizaGlobalConfigData for it up to three
 * times, then stores the result by update-or-insert and parses it. getUpdateConfig asks the server
 * asynchronously, and onHttpResponse stores and parses the reply the same way. The static tax map
 * is shared by all instances, each constructor replaces it, and orderContext holds the context of
 * the latest public call so that parsing can use it.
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
import com.velviza.apputil.OnHttpResponse;
import com.velviza.contacts.ContactListSortHelper;
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HttpRequestType;
import com.velviza.orders.OrderConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfigData implements OnHttpResponse {
	
	/**
	 * Raw config JSON cached per instance; null means not loaded yet, and getOrderConfigData only
	 * does any work while it is null.
	 */
	private String orderConfigData;
	DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
	/**
	 * Extracted from the config during parsing; getOrderWebLayout triggers a load while this is
	 * null.
	 */
	private String orderWebLayout;
	private OrderConstants orderConstants;
	/**
	 * Tax id to raw tax JSON, filled from singleRateTaxes and then multiRateTaxes, so a multi-rate
	 * entry replaces a single-rate entry with the same id; entries are added, never removed,
	 * between constructions.
	 */
	public static Map<String, JSONObject> taxesIdToTaxesRateObject;
	/**
	 * Context of the most recent public call, reused when the config is parsed.
	 */
	private Context orderContext;
	
	/**
	 * Assigning the static map here drops every tax entry collected by earlier instances.
	 */
	public OrderConfigData() {
		taxesIdToTaxesRateObject = new HashMap<String, JSONObject>();
	}

	/**
	 * Returns the cached string, else the stored row, else a server copy; it may return null, and
	 * because the cache then stays null the next call tries again.
	 */
	public String getOrderConfigData(Context mContext) {
		orderContext = mContext;
		if (orderConfigData == null) {
			ConfigDBHandler configDBHandler = new ConfigDBHandler();
			// The firm id is parsed with Long.parseLong, so a non-numeric id throws
			// NumberFormatException out of this method.
			String firmId = defaultConstants.getFirmId();
			String configData = null;
			// Without a firm id the database is skipped and nothing is stored, though the server
			// is still asked.
			if (firmId != null) {
				configData = configDBHandler.getDataByObjectIdFirmId(
						AppConstants.OBJECT_ORDERS, Long.parseLong(firmId),
						"config_data");
			}
			if (configData == null) {
				// "Settings Updated" is treated like no answer, so it triggers another attempt.
				// After three tries a remaining "Settings Updated" is dropped, so the value may be
				// null.
				int count = 0;
				// Fetch from the server, retrying up to three times
				while ((configData == null || "Settings Updated"
						.equals(configData)) && count < 3) {
					// When "Orders" is not in implementedApps the loop still runs three times,
					// leaves configData null and returns null.
					if (AppConstants.implementedApps
							.contains("Orders")) {
						configData = VelvizaGlobalConfigData.velvizaGlobalConfigData
								.getAllOrdersConfig(mContext, null, true);
					}
					// Counted on every pass, so at most three requests are made whatever is
					// returned.
					count++;
				}
				if ("Settings Updated".equals(configData)) {
					configData = null;
				}

				// An empty string is not stored, yet it is still cached below and then fails to
				// parse, which is only logged.
				if (configData != null && !"".equals(configData)
						&& firmId != null) {
					ContentValues values = new ContentValues();
					values.put("config_data", configData);
					// Update first and insert only when no row was updated, so a second call for
					// the same object and firm does not add a second row.
					int updateEntries = configDBHandler.updateConfigData(
							AppConstants.OBJECT_ORDERS, Long.parseLong(firmId),
							values);

					if (updateEntries == 0) {
						configDBHandler.setConfigData(
								AppConstants.OBJECT_ORDERS,
								Long.parseLong(firmId), configData);
					}
					// Sort columns are refreshed only for data fetched from the server, not for a
					// copy read from the database.
					ContactListSortHelper sortHelper = new ContactListSortHelper(
							mContext);
					sortHelper.updateSortColumns(configData,
							AppConstants.OBJECT_ORDERS);
				}
			}
			// Caching before parsing means later calls return this string even if parsing failed
			// partway.
			setOrderConfigData(configData);
			setOrderConfigDataValues(orderContext, configData);
		}
		return orderConfigData;
	}

	/**
	 * Fire-and-forget refresh: sends the session key and returns at once; the cache changes only
	 * when onHttpResponse receives the reply under the name getOrderConfig.
	 */
	public void getUpdateConfig(Context mContext) {
		if (AppConstants.implementedApps.contains("Orders")) {
			orderContext = mContext;
			AppCommonUtil appCommonUtil = new AppCommonUtil(mContext);
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair(
					"sessionKey",
					VelvizaGlobalConfigData.sessionKey));
			appCommonUtil.callApiWithoutProgress(mContext,
					"dao/v6/orders?a=getConfigData", connectionList,
					HttpRequestType.POST,
					"getOrderConfig", this);
		}
	}

	/**
	 * Handles only replies named getOrderConfig; a non-empty reply with a known firm id is stored
	 * by update-or-insert, replaces the cache and is parsed again, while any other reply is
	 * ignored.
	 */
	@Override
	public void onHttpResponse(String response, String methodName)
			throws JSONException, ParseException {
		if ("getOrderConfig".equals(methodName)) {
			ConfigDBHandler configDBHandler = new ConfigDBHandler();
			String firmId = defaultConstants.getFirmId();
			if (response != null && !"".equals(response) && firmId != null) {
				ContentValues values = new ContentValues();
				values.put("config_data", response);
				int updateEntries = configDBHandler.updateConfigData(
						AppConstants.OBJECT_ORDERS, Long.parseLong(firmId),
						values);
				if (updateEntries == 0) {
					configDBHandler.setConfigData(
							AppConstants.OBJECT_ORDERS,
							Long.parseLong(firmId), response);
				}
				setOrderConfigData(response);
				setOrderConfigDataValues(orderContext, response);
			}
		}
	}

	/**
	 * Replaces the cache without parsing, so OrderConstants keeps its old values unless
	 * setOrderConfigDataValues is called too.
	 */
	public void setOrderConfigData(String orderConfigData) {
		this.orderConfigData = orderConfigData;
	}

	/**
	 * Loads the whole config when no layout is held; if the config has no webLayout, the layout
	 * stays null and later calls only reach the cached branch.
	 */
	public String getOrderWebLayout(Context mContext) {
		orderContext = mContext;
		if (orderWebLayout == null) {
			getOrderConfigData(orderContext);
		}
		return orderWebLayout;
	}

	private void setOrderWebLayout(String orderWebLayout) {
		this.orderWebLayout = orderWebLayout;
	}

	/**
	 * Parses the JSON into OrderConstants section by section; null input does nothing. Most list
	 * sections are replaced only when their key holds an array, so a missing key leaves earlier
	 * values in place, while the plain values and the currency list are set on every run. A
	 * JSONException ends parsing at the catch and leaves the sections already applied.
	 */
	public void setOrderConfigDataValues(Context context, String orderConfigData) {
		MessageLogger messageLogger = MessageLogger.getLoggerInstance();
		if (orderConfigData != null) {
			// The common holder is created lazily so the call below never finds it missing.
			if (VelvizaGlobalConfigData.commonConfigData == null) {
				VelvizaGlobalConfigData.setCommonConfigDataInstance();
			}
			orderConstants = OrderConstants.getOrdersConstantsInstance();
			// Runs before the try, so the common config receives the string even when it does not
			// parse as JSON.
			VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(
					orderConfigData, context);
			try {
				JSONObject configData = new JSONObject(orderConfigData);
				String webLayout = null;
				if (configData.has("webLayout")) {
					webLayout = configData
							.getString("webLayout");
				}
				// A missing webLayout leaves the local null, which passes this test and clears the
				// layout; only an empty string keeps the previous layout.
				if (!"".equals(webLayout)) {
					setOrderWebLayout(webLayout);
				}
				// The home view codes are fixed here and do not depend on the config.
				List<String> orderHomeViews = new ArrayList<String>();
				orderHomeViews
						.add("SHOW_ALL");
				orderHomeViews
						.add("UNPAID_ORDERS");
				orderHomeViews
						.add("PAID_ORDERS");
				orderHomeViews
						.add("ORDER_AWAITING_SHIPMENT");
				orderHomeViews
						.add("SHIPPED_ORDERS");
				orderHomeViews.add("BY STATUS");
				orderHomeViews.add("BY TAG");
				orderHomeViews.add("MY VIEWS");
				orderHomeViews.add("SHARED VIEWS");
				orderConstants.setOrderHomeViews(orderHomeViews);
				// optJSONArray gives null for a missing or non-array value, and that null is
				// stored, clearing earlier view settings; quick links below work the same way.
				JSONArray viewSettingsJSONArray = configData
						.optJSONArray("viewSettings");
				orderConstants.setViewSettingsArray(viewSettingsJSONArray);

				JSONArray quickLinksJSONArray = configData
						.optJSONArray("quickLinks");
				orderConstants.setQuickLinks(quickLinksJSONArray);

				// optString gives "" for a missing key, so trim always has a string to work on.
				String defaultHomePage = configData
						.optString("defaultHomePage");
				orderConstants.setDefaultHomePage(defaultHomePage.trim());

				String defaultMenuId = configData
						.optString("defaultMenuId");
				orderConstants.setDefaultMenuId(defaultMenuId);

				// Saved views come either pre-split from userConfig or, when userConfig is absent,
				// split from the flat savedViews array by owner.
				JSONObject userConfigJSONObject = configData
						.optJSONObject("userConfig");
				if (userConfigJSONObject != null) {
					JSONArray sharedViews = userConfigJSONObject
							.optJSONArray("sharedViews");
					if (sharedViews != null) {
						List<DropDown> dropDownList = new ArrayList<DropDown>();
						DropDown dropDown;
						int length = sharedViews.length();
						// Each entry's id and searchName become the DropDown id and name; the
						// myViews loop below does the same.
						for (int sharedIndex = 0; sharedIndex < length; sharedIndex++) {
							JSONObject jsonObject = sharedViews
									.optJSONObject(sharedIndex);
							dropDown = new DropDown();
							dropDown.setId(jsonObject.optString("id"));
							dropDown.setName(jsonObject.optString("searchName"));
							dropDownList.add(dropDown);
						}
						orderConstants.setSharedViews(dropDownList);
					}
					JSONArray myViews = userConfigJSONObject
							.optJSONArray("myViews");
					if (myViews != null) {
						List<DropDown> dropDownList = new ArrayList<DropDown>();
						DropDown dropDown;
						int length = myViews.length();
						for (int myViewsIndex = 0; myViewsIndex < length; myViewsIndex++) {
							JSONObject jsonObject = myViews
									.optJSONObject(myViewsIndex);
							dropDown = new DropDown();
							dropDown.setId(jsonObject.optString("id"));
							dropDown.setName(jsonObject.optString("searchName"));
							dropDownList.add(dropDown);
						}
						orderConstants.setMyViews(dropDownList);
					}
				} else {

					// Split by owner: for logged-in user 42 with showFlag Y, userId "42" goes to
					// myViews and userId "17" to sharedViews, while "0", "" and any showFlag but Y
					// go to neither.
					JSONArray savedViewsJSONArray = configData
							.optJSONArray("savedViews");
					if (savedViewsJSONArray != null) {
						List<DropDown> myViews = new ArrayList<DropDown>();
						List<DropDown> sharedViews = new ArrayList<DropDown>();
						for (int savedViewIndex = 0; savedViewIndex < savedViewsJSONArray
								.length(); savedViewIndex++) {
							JSONObject savedViewJSONObject = savedViewsJSONArray
									.optJSONObject(savedViewIndex);
							String userId = savedViewJSONObject
									.optString("userId");
							String savedViewId = savedViewJSONObject
									.optString("id");
							String showFlag = savedViewJSONObject
									.optString("showFlag");
							String savedViewSearchName = savedViewJSONObject
									.optString("searchName");
							// optString never returns null, so userId.equals can be called without
							// a null check.
							String loggedInEmpId = defaultConstants.getUserId();
							if ((userId.equals(loggedInEmpId))
									&& "Y".equals(showFlag)) {
								DropDown dropDown = new DropDown();
								dropDown.setId(savedViewId);
								dropDown.setName(savedViewSearchName);
								myViews.add(dropDown);
							}
							if (isPositiveId(userId)
									&& !(userId.equals(loggedInEmpId))
									&& "Y".equals(showFlag)) {
								DropDown sharedDropDown = new DropDown();
								sharedDropDown.setId(savedViewId);
								sharedDropDown.setName(savedViewSearchName);
								sharedViews.add(sharedDropDown);
							}
						}
						orderConstants.setMyViews(myViews);
						orderConstants.setSharedViews(sharedViews);
					}
				}

				// Number Generator
				JSONObject numberGenerator = configData
						.optJSONObject("numberGenerator");
				// The auto-generate flag is updated only when a numberGenerator object is present.
				if (numberGenerator != null) {
					String autoGenerate = numberGenerator
							.optString("isAutoGenerate");
					orderConstants.setAutoGenerate(autoGenerate);
				}
				
				//is_item_pricing_enabled flag
                String isItemPricingEnabled = configData.optString("isItemPricingEnabled","N");
                // The flag read above falls back to N when the key is absent.
                orderConstants.setIsItemPricingEnabled(isItemPricingEnabled);
                
				JSONArray conversionsArray = configData
						.optJSONArray("conversions");

				// With no conversions array, or an empty one, the invoice flag keeps its previous
				// value.
				if (conversionsArray != null) {
					for (int convIndex = 0; convIndex < conversionsArray
							.length(); convIndex++) {
						JSONObject jsonObject = conversionsArray
								.optJSONObject(convIndex);
						String code = jsonObject
								.optString("code");
						String isEnabled = jsonObject
								.optString("isEnabled");
						String privilegeCode = jsonObject
								.optString("privilegeCode");
						// Each entry overwrites the flag until an allowed INVOICE entry is found,
						// which stops the loop. Conversion is allowed when an entry is an enabled
						// INVOICE and the user is a super user or holds its privilege code.
						if ("Y".equals(isEnabled)
								&& "INVOICE"
										.equals(code)
								&& ("true"
										.equals(defaultConstants.getUserData()
												.getIsSuperUser())
										|| (defaultConstants.getUserData()
												.getUserPrivilegeList() != null && defaultConstants
												.getUserData()
												.getUserPrivilegeList()
												.contains(privilegeCode)))) {
							orderConstants.setInvoiceConvert(true);
							break;
						} else {
							orderConstants.setInvoiceConvert(false);
						}

					}
				}

				// Only enabled entries whose privilege code the user holds are kept, and unlike
				// conversions super users get no exception here, while the full array is stored
				// unfiltered below.
				JSONArray collaborationSettingsArray = configData
						.optJSONArray("collaborationSettings");

				if (collaborationSettingsArray != null) {
					List<String> collaborationList = new ArrayList<String>();
					// LinkedHashMap keeps the array order; a repeated code keeps its first
					// position but takes the later name.
					Map<String, String> collaborationMap = new LinkedHashMap<String, String>();

					for (int index = 0; index < collaborationSettingsArray
							.length(); index++) {
						JSONObject jsonObject = collaborationSettingsArray
								.optJSONObject(index);
						String isEnabled = jsonObject
								.optString("isEnabled");
						String privilegeCode = jsonObject
								.optString("privilegeCode");

						// A null privilege list lets no entry through, so both collections are
						// stored empty.
						if ("Y".equals(isEnabled)
								&& defaultConstants.getUserData()
										.getUserPrivilegeList() != null
								&& defaultConstants.getUserData()
										.getUserPrivilegeList()
										.contains(privilegeCode)) {
							collaborationList.add(jsonObject
									.optString("name"));
							collaborationMap
									.put(jsonObject
											.optString("code"),
											jsonObject
													.optString("name"));
						}
					}

					orderConstants.setCollaborationOptions(collaborationList);
					orderConstants.setCollaborationOptionsMap(collaborationMap);
					orderConstants
							.setCollaborationArray(collaborationSettingsArray);
				}
				// Email templates
				JSONArray emailTemplateArray = configData
						.optJSONArray("emailTemplates");
				// The first template whose dependentId and typeCode are both Y becomes the
				// default; if none matches, the previous default is kept.
				if (emailTemplateArray != null) {
					List<DropDown> emailTemplateList = AppUtil.getEmailTemplateList(emailTemplateArray);
					orderConstants.setEmailTemplates(emailTemplateList);
					if (emailTemplateList != null) {
						for (DropDown emailTemplate : emailTemplateList) {
							if ("Y".equals(emailTemplate
									.getDependentId())
									&& "Y".equals(emailTemplate
											.getTypeCode())) {
								orderConstants
										.setDefaultEmailTemplate(emailTemplate);
								break;
							}
						}
					}
				}

				// Privilege Settings
				JSONArray privilegeSettingsArray = configData
						.optJSONArray("privilegeSettings");
				// Called even when privilegeSettings is missing, passing null on to the helper.
				AppCommonUtil appCommonUtil = new AppCommonUtil(context);
				appCommonUtil.setPrivilageSettings(privilegeSettingsArray,
						AppConstants.OBJECT_ORDERS);

				// Labels
				JSONArray labelsJSONArray = configData
						.optJSONArray("labels");
				// Labels are replaced only when the array is present.
				if (labelsJSONArray != null) {
					orderConstants.setLabelsList(AppUtil.getTagList(labelsJSONArray));
				}

				// getting default 360 object
				String default360ObjectId = configData
						.optString("default360ObjectId");
				// Set on every parse, as "" when the key is missing.
				orderConstants.setDefault360Object(default360ObjectId);

				JSONArray objectsJsonArray = configData
						.optJSONArray("app360Objects");
				// An empty array, like a missing one, leaves the earlier 360 object list in place.
				if (objectsJsonArray != null && objectsJsonArray.length() > 0) {
					DropDown dropDown;
					List<DropDown> tabList = new ArrayList<DropDown>();
					for (int i = 0; i < objectsJsonArray.length(); i++) {
						JSONObject jsonObject = objectsJsonArray
								.optJSONObject(i);
						dropDown = new DropDown();
						dropDown.setId(jsonObject.optString("objectId"));
						dropDown.setName(jsonObject.optString("objectName"));
						dropDown.setObjectArray(jsonObject.optJSONArray("attendeeReminders"));
						tabList.add(dropDown);
					}
					orderConstants.set360Objects(tabList);
				}

				// Address types
				JSONArray addressJsonArray = configData
						.optJSONArray("addressTypes");
				// Every type goes into the full list and enabled ones also into the enabled list,
				// both holding the same DropDown objects; the full list is stored in both
				// constants holders.
				if (addressJsonArray != null) {
					List<DropDown> addressTypesEnabledList = new ArrayList<DropDown>();
					List<DropDown> addressTypesList = new ArrayList<DropDown>();
					for (int index = 0; index < addressJsonArray.length(); index++) {
						// Unlike the opt calls around it, getJSONObject throws for a non-object
						// entry, which ends the whole parse at the catch.
						JSONObject addressJson = addressJsonArray
								.getJSONObject(index);
						String isEnabled = addressJson
								.optString("isEnabled");
						// Only the escaped forms "&lt;" and "&gt;" are turned back into "<" and
						// ">".
						String name = addressJson.optString("name")
								.replaceAll("&lt;", "<")
								.replaceAll("&gt;", ">");
						DropDown dropDown = new DropDown();
						dropDown.setName(name);
						dropDown.setTypeCode(addressJson
								.optString("code"));
						addressTypesList.add(dropDown);
						if ("Y".equals(isEnabled)) {
							addressTypesEnabledList.add(dropDown);
						}
					}
					defaultConstants.setAddressTypeList(addressTypesList);
					orderConstants
							.setAddressTypeEnabled(addressTypesEnabledList);
					orderConstants.setAddressTypeList(addressTypesList);
				}

				// pdf template
				String pdfDefaultTemplateId = configData
						.optString("pdfDefaultTemplateId");
				// Set on every parse, "" when no default template id is given.
				orderConstants.setDefaultPdfTemplate(pdfDefaultTemplateId);

				String isATagEnabled = configData.optString(
						"isATagEnabled", "N");
				// Defaults to N, so a missing key turns hash tags off.
				orderConstants.setHashTagEnable(isATagEnabled);

				// Price level
				String priceLevel = configData
						.optString("priceLevel", "LINE_LEVEL");
				// Defaults to LINE_LEVEL when the config gives no price level.
				orderConstants.setPriceLevel(priceLevel);
				JSONArray pdfTemplatesJsonArray = configData.optJSONArray("pdfTemplates");
				List<DropDown> dropDownPdfTemplate = new ArrayList<DropDown>();
				if (pdfTemplatesJsonArray != null) {
					DropDown dropDown;
					JSONObject pdfTemplatesJsonObject;
					for (int index = 0; index < pdfTemplatesJsonArray.length(); index++) {
						pdfTemplatesJsonObject = pdfTemplatesJsonArray.optJSONObject(index);
						dropDown = new DropDown();

						// optBoolean gives false for a missing flag, so templates without enabled
						// are left out.
						if(pdfTemplatesJsonObject.optBoolean("enabled")){
							dropDown.setId(pdfTemplatesJsonObject.optString("id"));
							dropDown.setName(pdfTemplatesJsonObject.optString("name"));
							dropDown.setEnabled(true);
							dropDownPdfTemplate.add(dropDown);
						}
					}
					orderConstants.setPdfTemplatesList(dropDownPdfTemplate);
				}

				JSONArray paymentTermsJsonArray = configData.optJSONArray("paymentTerms");
				List<DropDown> paymentterms = new ArrayList<DropDown>();
				if (paymentTermsJsonArray != null) {
					DropDown dropDown;
					JSONObject paymentTermsJsonObject;
					for (int index = 0; index < paymentTermsJsonArray.length(); index++) {
						paymentTermsJsonObject = paymentTermsJsonArray.optJSONObject(index);
						dropDown = new DropDown();
						// To Find IsEnabled Y/N
						if("Y".equals(paymentTermsJsonObject.optString("isEnabled"))){
							dropDown.setId(paymentTermsJsonObject.optString("paymentTermId"));
							dropDown.setName(paymentTermsJsonObject.optString("paymentTermCode"));
							dropDown.setTypeCode(paymentTermsJsonObject.optString("paymentTermDesc"));
							dropDown.setSubject(paymentTermsJsonObject.optString("paymentTermDays"));
							dropDown.setEnabled(true);
							paymentterms.add(dropDown);;
						}
					}
					orderConstants.setPaymentTermList(paymentterms);
				}

				// Enabled order statuses
				JSONArray statusesArray = configData.optJSONArray("statuses");

				if (statusesArray != null) {
					int length = statusesArray.length();
					JSONObject statusesObject;
					List<DropDown> enabledStatusList = new ArrayList<DropDown>();
					for (int index = 0; index < length; index++) {
						statusesObject = statusesArray.optJSONObject(index);
						// Statuses with id -1 are skipped, and isEnabled defaults to Y, so a
						// status without the flag counts as enabled; disabled statuses are built
						// but not kept.
						if(!"-1".equals(statusesObject.optString("statusId"))){
							DropDown dropDown = new DropDown();
							String isEnabledFlag = statusesObject.optString("isEnabled", "Y");
							dropDown.setId(statusesObject.optString("statusId"));
							dropDown.setName(statusesObject.optString("statusName"));
							dropDown.setTypeCode(statusesObject.optString("statusCode"));
							if("Y".equals(isEnabledFlag)){
								dropDown.setEnabled(true);
								enabledStatusList.add(dropDown);
							}else{
								dropDown.setEnabled(false);
							}
						}
					}
					orderConstants.setStatusesListEnabled(enabledStatusList);
				}

				// Credit card types
				JSONArray creditCardObjectArray = configData
						.optJSONArray("creditCardTypes");
				if (creditCardObjectArray != null) {
					int length = creditCardObjectArray.length();
					JSONObject creditCardDetails;
					List<DropDown> creditCardDropDownList = new ArrayList<DropDown>();
					DropDown creditCardDropDown;
					for (int index = 0; index < length; index++) {
						creditCardDetails = creditCardObjectArray
								.optJSONObject(index);
						// Every object entry is kept with no enabled filter; only non-object
						// entries are skipped.
						if (creditCardDetails != null) {
							creditCardDropDown = new DropDown();
							creditCardDropDown.setId(creditCardDetails.optString("lookupId"));
							creditCardDropDown.setName(creditCardDetails.optString("meaning"));
							creditCardDropDown.setEnabled(true);
							creditCardDropDownList.add(creditCardDropDown);
						}
					}
					orderConstants.setCreditCardTypeList(creditCardDropDownList);
				}

				JSONArray paymentMethodObjectArray = configData.optJSONArray("paymentMethods");
				if(paymentMethodObjectArray!=null){
					int length = paymentMethodObjectArray.length();
					JSONObject paymentMethodDetails;
					List<DropDown> paymentMethodDropDownList = new ArrayList<DropDown>();
					DropDown paymentMethodDropDown;
					for (int index = 0; index < length; index++) {
						paymentMethodDetails = paymentMethodObjectArray.optJSONObject(index);
						// Enabled methods keep paymentMethodCode as dependentId and code as
						// typeCode.
						if("Y".equals(paymentMethodDetails.optString("isEnabled"))){
							paymentMethodDropDown = new DropDown();
							paymentMethodDropDown.setId(paymentMethodDetails.optString("paymentMethodId"));
							paymentMethodDropDown.setName(paymentMethodDetails.optString("name"));
							paymentMethodDropDown.setDependentId(paymentMethodDetails.optString("paymentMethodCode"));
							paymentMethodDropDown.setTypeCode(paymentMethodDetails.optString("code"));
							paymentMethodDropDown.setEnabled(true);
							paymentMethodDropDownList.add(paymentMethodDropDown);
						}
					}
					orderConstants.setPaymentMethodsList(paymentMethodDropDownList);
				}

				// simpleTaxes Configuration Details
				JSONArray taxesConfigArray = configData.optJSONArray("singleRateTaxes");
				JSONObject taxesConfigObject;
				DropDown singleRateDropDownObject;
				List<DropDown> singleRateTaxesList = new ArrayList<DropDown>();
				// The list takes only enabled taxes, but the id map below takes every entry,
				// enabled or not, with rate type in typeCode, rate value in type and isMultiTax in
				// subject.
				if (taxesConfigArray != null) {
					int length = taxesConfigArray.length();
					for (int index = 0; index < length; index++) {
						taxesConfigObject = taxesConfigArray.optJSONObject(index);
						singleRateDropDownObject = new DropDown();
						if ("Y".equals(taxesConfigObject.optString("isEnabled"))) {
							singleRateDropDownObject.setId(taxesConfigObject.optString("id"));
							singleRateDropDownObject.setName(taxesConfigObject.optString("taxCode"));
							singleRateDropDownObject.setTypeCode(taxesConfigObject.optString("taxRateType"));
							singleRateDropDownObject.setType(taxesConfigObject.optString("taxRateValue"));
							singleRateDropDownObject.setSubject(taxesConfigObject.optString("isMultiTax"));
							singleRateTaxesList.add(singleRateDropDownObject);
						}
						taxesIdToTaxesRateObject.put(taxesConfigObject.optString("id"),taxesConfigObject);
					}
					orderConstants.setSingleRateTaxesList(singleRateTaxesList);
				}

				// multiTaxes configuration Details
				JSONArray multiTaxesConfigArray = configData.optJSONArray("multiRateTaxes");
				JSONObject multiTaxesConfigObject;
				List<DropDown> multiRateTaxesList = new ArrayList<DropDown>();
				DropDown multiRateDropDownObject;
				// Same as single-rate taxes, except typeCode holds taxCalculationType and the
				// component taxes go into the object array.
				if (multiTaxesConfigArray != null) {
					int length = multiTaxesConfigArray.length();
					for (int index = 0; index < length; index++) {
						multiTaxesConfigObject = multiTaxesConfigArray.optJSONObject(index);
						multiRateDropDownObject = new DropDown();
						if ("Y".equals(multiTaxesConfigObject.optString("isEnabled"))) {
							multiRateDropDownObject.setId(multiTaxesConfigObject.optString("id"));
							multiRateDropDownObject.setName(multiTaxesConfigObject.optString("taxCode"));
							multiRateDropDownObject.setTypeCode(multiTaxesConfigObject.optString("taxCalculationType"));
							multiRateDropDownObject.setObjectArray(multiTaxesConfigObject.optJSONArray("componentTaxes"));
							multiRateDropDownObject.setSubject(multiTaxesConfigObject.optString("isMultiTax"));
							multiRateTaxesList.add(multiRateDropDownObject);
						}
						taxesIdToTaxesRateObject.put(multiTaxesConfigObject.optString("id"),multiTaxesConfigObject);
					}
					orderConstants.setMultiRateTaxesList(multiRateTaxesList);
				}

				// Taxation Level And Taxation Type
				String taxationLevel = configData.optString("taxationLevel");
				String taxationType = configData.optString("taxationType");
				// Both are stored on every parse, as "" when missing.
				orderConstants.setTaxationLevel(taxationLevel);
				orderConstants.setTaxationType(taxationType);

				// Shipping Method
				JSONArray shippingMethodArray = configData.optJSONArray("listOfSelectedMethods");
				if (shippingMethodArray != null) {
					JSONObject shippingMethodJSONObject;
					DropDown dropDown;
					List<DropDown> shippingMethodDropDownList = new ArrayList<DropDown>();
					int length = shippingMethodArray.length();
					for (int index = 0; index< length; index++) {
						shippingMethodJSONObject = shippingMethodArray.optJSONObject(index);
						dropDown=new DropDown();
						// Compared with "true" rather than Y; optString turns a JSON boolean true
						// into "true", so both forms match, and price defaults to "0".
						if("true".equals(shippingMethodJSONObject.optString("isEnabled"))){
							dropDown.setId(shippingMethodJSONObject.optString("shippingMethodId"));
							dropDown.setName(shippingMethodJSONObject.optString("shippingMethod"));
							dropDown.setTypeCode(shippingMethodJSONObject.optString("shippingPrice","0"));
							dropDown.setEnabled(true);
							shippingMethodDropDownList.add(dropDown);
						}
					}
					orderConstants.setShippingMethodList(shippingMethodDropDownList);
				}

				// Enable Multi currency
				orderConstants.setIsMultiCurrency(configData.optString("isMultiCurrency"));
				// currencies JsonArray
				JSONArray currencyJsonArray = configData.optJSONArray("currencies");
				DropDown dropDownCurrencyObject;
				List<DropDown> currencyDropDownList = new ArrayList<DropDown>();
				// Y, in any case, lists the currencies array with each code as id and name; N
				// gives one entry with the user's currency; any other value gives an empty list,
				// which is still stored.
				if("Y".equalsIgnoreCase(configData.optString("isMultiCurrency"))){
				   if(currencyJsonArray!=null) {
					   for (int index = 0;index < currencyJsonArray.length(); index++) {
						dropDownCurrencyObject = new DropDown();
						String currency = currencyJsonArray.optString(index);
						dropDownCurrencyObject.setId(currency);
						dropDownCurrencyObject.setName(currency);
						currencyDropDownList.add(dropDownCurrencyObject);
					  }
				   }
				}else if("N".equalsIgnoreCase(configData.optString("isMultiCurrency"))){
					String currencyStr = defaultConstants.getUserData().getCurrencyCode();
					dropDownCurrencyObject = new DropDown();
					dropDownCurrencyObject.setId(currencyStr);
					dropDownCurrencyObject.setName(currencyStr);
					currencyDropDownList.add(dropDownCurrencyObject);
				}
				orderConstants.setCurrencyList(currencyDropDownList);

				// Months and years lists
				JSONArray months = configData.optJSONArray("months");
				List<String> monthsList = new ArrayList<String>();
				HashMap<String, String> monthMap = new HashMap<String, String>();
				if(months!=null){
					// "selectOne" is placed first in the list and has no map entry; a repeated
					// meaning appears twice in the list while the map keeps the last lookup code.
					monthsList.add("selectOne");
					JSONObject monthObject;
					String month;
					int length = months.length();
					for (int index = 0; index < length; index++) {
						monthObject = months.optJSONObject(index);
						month = monthObject.optString("meaning");
						monthMap.put(month, monthObject.optString("lookupCode"));
						monthsList.add(month);
					}
					orderConstants.setMonthsList(monthsList);
					orderConstants.setMonthMap(monthMap);
				}
				JSONArray yearsJsonArray = configData.optJSONArray("yearList");
				List<String> yearsList = new ArrayList<String>();
				if(yearsJsonArray!=null){
					// The same "selectOne" entry comes before the years taken from the array.
					yearsList.add("selectOne");
					int length = yearsJsonArray.length();
					for (int index = 0; index < length; index++) {
						yearsList.add(yearsJsonArray.optString(index));
					}
					orderConstants.setYearsList(yearsList);
					orderConstants.setYearsList(yearsList);
				}

			} catch (JSONException jSONException) {
				// Only the exception message is logged; sections parsed before the failure stay
				// applied.
				messageLogger.log("OrderConfigData",
						"setOrderConfigDataValues",
						jSONException.getMessage());
			}
		}
	}

	/**
	 * Integer.parseInt decides: "17" is true, while "0", "-3", "abc", "" and "3000000000", which
	 * overflows int, are all false.
	 */
	private static boolean isPositiveId(String id) {
		try {
			return Integer.parseInt(id) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
