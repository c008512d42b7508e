/*
 * Loads the purchase-orders configuration JSON for the current firm and spreads its settings into
 * the shared PurchaseOrdersConstants, DefaultConstants and common config singletons.
 * getPurchaseConfigData returns the cached string if there is one. Otherwise it reads the string
 * from the local config table, or fetches it through the global config loader and saves it back.
 * It then hands the string to setPurchaseConfigDataValues, which parses it. getUpdatedConfig posts
 * an asynchronous request whose response arrives in onHttpResponse, which stores and re-parses it
 * the same way and replaces the cached string. The two public static maps hold raw tax and
 * payment-term objects by id; they are recreated whenever an instance is constructed and are
 * filled during parsing.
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
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandlerAsync;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import com.velviza.purchaseorders.PurchaseOrdersConstants;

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
 * <code>PurchaseOrderConfigData</code> is used to handle purchase configuration data.
 *
 * @see      OnHttpResponse
 */
public class PurchaseOrderConfigData implements OnHttpResponse{

	/**
	 * Cached raw config JSON; null means not loaded yet, and that null is what makes
	 * getPurchaseConfigData do the database or network load.
	 */
	private String purchaseConfigData;
	/**
	 * Value of the "webLayout" key from the last parse; getPurchaseWebLayout triggers a config
	 * load while this is still null.
	 */
	private String purchaseWebLayout;
	private DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
	/**
	 * Context from the latest public call, kept so the asynchronous response handler can re-parse
	 * with it.
	 */
	private Context purchaseContext;
	/**
	 * Raw tax JSON objects keyed by tax id, filled from both the single-rate and multi-rate lists
	 * and including disabled entries; an id present in both lists ends up with the multi-rate
	 * object because that list is read second.
	 */
	public static Map<String, JSONObject> taxesIdToTaxesRateObject = null;
	/**
	 * Raw payment-term JSON objects keyed by paymentTermId, including terms whose isEnabled is not
	 * "Y".
	 */
	public static Map<String, JSONObject> paymentTermIdToValue = null;


	/**
	 * Both static maps are replaced here, so creating another instance drops every entry collected
	 * through an earlier one.
	 */
	PurchaseOrderConfigData() {
		taxesIdToTaxesRateObject = new HashMap<>();
		paymentTermIdToValue = new HashMap<>();
	}

	/**
	 * This method is used to retrieve config data from db if it exists, otherwise it is fetched
	 * and stored in the db. The retrieved data is parsed into the purchase orders constants.
	 *
	 * @param purchaseContext is the application context to get  all  the resources details from the application.
	 *
	 * @return the config data of the purchase orders app.
	 */

	public String getPurchaseConfigData(Context purchaseContext) {
		// Stored even when the cache is hit, so a later asynchronous update parses with the newest
		// context.
		this.purchaseContext = purchaseContext;
		// Only the first call, or a call after the cache was set back to null, loads anything;
		// later calls just return the cached string.
		if (purchaseConfigData == null) {
			ConfigDBHandler configDbHandler = new ConfigDBHandler();
			String firmId = defaultConstants.getFirmId();
			String configData = null;
			// Without a firm id the local table cannot be keyed, so the data is fetched but
			// neither read from nor written to the table.
			if (firmId != null) {
				configData = configDbHandler.getDataByObjectIdFirmId(
						AppConstants.OBJECT_PURCHASE_ORDERS, Long.parseLong(firmId), "config_data");
			}
			if(configData == null) {
				// At most three fetch attempts; an attempt is only counted when "Purchase Orders"
				// is listed among the implemented apps.
				int configRetries = 0;
				// A result of "Settings Updated" is treated like a missing result and causes
				// another attempt, as long as attempts remain.
				while ((configData == null || "Settings Updated".equals(configData))	&& configRetries < 3) {
					if(AppConstants.implementedApps.contains("Purchase Orders")) {
						configData =  VelvizaGlobalConfigData.velvizaGlobalConfigData.getAllPurchaseConfig(purchaseContext, null, true);
						configRetries++;
					}
				}
				// Update-then-insert: updateConfigData returns the number of rows changed, and
				// zero means no row exists yet for this object and firm, so the data is inserted
				// as a new row.
				if (configData != null && !"".equals(configData) && firmId != null) {
					ContentValues contentValues = new ContentValues();
					contentValues.put("config_data", configData);
					int configUpdate = configDbHandler.updateConfigData(AppConstants.OBJECT_PURCHASE_ORDERS, Long.parseLong(firmId), contentValues);
					if (configUpdate == 0) {
						configDbHandler.setConfigData(AppConstants.OBJECT_PURCHASE_ORDERS,Long.parseLong(firmId), configData);
					}
				}
			}
			// The cache is set before parsing, so it holds the data even if parsing stops early on
			// a JSON error.
			setPurchaseConfigData(configData);
			setPurchaseConfigDataValues(configData, this.purchaseContext);
		}
		return purchaseConfigData;
	}


	/**
	 * Replaces the cached string without parsing it; callers that need the constants refreshed
	 * must also call setPurchaseConfigDataValues.
	 */
	public void setPurchaseConfigData(String configData) {
		purchaseConfigData = configData;
	}
	
	/**
	 * This method is used to set the configData values to the
	 * PurchaseConstants.
	 *
	 * @param configData which contains all the  configuration related information
	 *                     for the purchase app.
	 * @param context {@link Context} to get the application specific resources.
	 */
	public void setPurchaseConfigDataValues(String configData, Context context) {
		//log the values
		MessageLogger messageLogger = MessageLogger.getLoggerInstance();
		//purchaseorders constants
		PurchaseOrdersConstants constants = PurchaseOrdersConstants.getPurchaseOrdersConstants();

		// The common config singleton is created lazily and receives the same JSON first, so
		// shared settings are in place before the app-specific ones below.
		if(VelvizaGlobalConfigData.commonConfigData == null) {
			VelvizaGlobalConfigData.setCommonConfigDataInstance();
		}
		VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(configData, context);

		// A JSONException anywhere below stops parsing at that point; constants already set keep
		// their new values and the remaining ones keep whatever they held before.
		try{
			JSONObject configDataObj = new JSONObject(configData);

			String webLayout = null;
			//save the weblayout
			if(configDataObj.has("webLayout")) {
				webLayout = configDataObj.getString("webLayout");
			}
			// When the key is absent, webLayout stays null and that null is stored; only an empty
			// string leaves the previous layout untouched.
			if(!"".equals(webLayout)) {
			setPurchaseWebLayout(webLayout);
			}

			// optString returns an empty string for a missing key, so an absent menu id or home
			// page is stored as "" rather than null.
			String defaultMenuLevelId = configDataObj.optString("defaultMenuId");
			//save the default menu level id
			constants.setDefaultMenuId(defaultMenuLevelId);
			//save the default home page value
			constants.setDefaultHomePage(configDataObj.optString("defaultHomePage").trim());

			// This list and most of the lists below are replaced only when their key is present; a
			// missing array leaves the earlier list in the constants.
			JSONArray tagList = configDataObj.optJSONArray("labels");
			if(tagList != null) {
				//Label list
				List<DropDown > labelsList = AppUtil.getTagList(tagList);
				constants.setLabelsList(labelsList);
			}

			// Teams are copied with id and name exactly as given, with no enabled filter.
			JSONArray teamList2  = configDataObj.optJSONArray("teams");
			if(teamList2 != null) {
				//Team list
				List<DropDown >teamList = new ArrayList<>();
				JSONObject teamObject  ;
				for(int i=0; i< teamList2.length();i++){
					teamObject = teamList2.getJSONObject(i);
					DropDown team = new DropDown();
					team.setId(teamObject.optString("id"));
					team.setName(teamObject.optString("name"));
					teamList.add(team);
				}
				constants.setTeamList(teamList);
			}

			//app name and singlar plural names of app
			String appName = configDataObj.optString("appName","Purchase Orders" );
			//save the app name to the constant
			constants.setAppName(appName);
			// the default singular name is derived from the default app name, not the configured one
			String singularName = configDataObj.optString("fieldNameSingular", "Purchase Orders".length() > 0 && "Purchase Orders".charAt("Purchase Orders".length() - 1) == 's' ?
					"Purchase Orders".substring(0, "Purchase Orders".length() - 1) : "Purchase Orders");
			//save the singular app name
			constants.setSingularAppName(singularName);
			// The plural name falls back to the configured app name, while the singular fallback
			// is fixed: "Purchase Orders" ends in 's', so a config without fieldNameSingular
			// yields "Purchase Order".
			String pluralname = configDataObj.optString("fieldNamePlural",appName );
			//save the plural name
			constants.setPluralAppName(pluralname);


			//Address List
			JSONArray addressTypesList = configDataObj.optJSONArray("addressTypes");
			// Every address type goes into the full list, and only those with isEnabled "Y" also
			// go into the enabled list; both lists share the same DropDown objects.
			if(addressTypesList != null){
				List <DropDown> addressTypesEnabledList = new ArrayList<>();
				JSONObject addressTypeObj ;
				List<DropDown> addressList = new ArrayList<>();
				for (int i = 0; i < addressTypesList.length(); i++) {
					addressTypeObj = addressTypesList.getJSONObject(i);
					String enabled = addressTypeObj.optString("isEnabled");
					// Decodes only the &lt; and &gt; escapes in address type names; other entities
					// stay as they are.
					String addressName = addressTypeObj.optString("name").replaceAll("&lt;", "<");
					addressName = addressName.replaceAll("&gt;", ">");

					//Address Type list.
					DropDown addressType = new DropDown();
					addressType.setName(addressName);
					addressType.setTypeCode(addressTypeObj.optString("code"));
					addressList.add(addressType);
					if("Y".equals(enabled)) {
						//Address Type Enabled list.
						addressTypesEnabledList.add(addressType);
					}
				}
				//Set the address type list values.
				defaultConstants.setAddressTypeList(addressList);
				// The full list is written to both DefaultConstants and the purchase constants, so
				// the two always agree after a parse.
				constants.setAddressTypeEnabled(addressTypesEnabledList);
				constants.setAddressTypeList(addressList);
			}
			//Collaboration List
			JSONArray collaborationArray = configDataObj.optJSONArray("collaborationSettings");
			// An option is kept only when it is enabled and the user's privilege list contains its
			// privilegeCode; with a null privilege list no option is kept. The LinkedHashMap keeps
			// code-to-name pairs in config order, matching the name list.
			if(collaborationArray != null){
				List <String> collaborationOptions = new ArrayList<>();
				Map<String, String> collaborationOptionsMap = new LinkedHashMap<>();
				for (int i = 0; i < collaborationArray.length(); i++) {
					JSONObject collaborationObj = collaborationArray.optJSONObject(i);
					String collaborationEnabled = collaborationObj.optString("isEnabled");
					String privilegeCode = collaborationObj.optString("privilegeCode");
					if("Y".equals(collaborationEnabled)) {
						if(defaultConstants.getUserData().getUserPrivilegeList() != null && defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							collaborationOptions.add(collaborationObj.optString("name"));
							collaborationOptionsMap.put(collaborationObj.optString("code"), collaborationObj.optString("name"));
						}
					}
				}
				//Collaboration Options list in sequence.
				constants.setCollaborationOptions(collaborationOptions);
				//Collaboration Options Map
				constants.setCollaborationOptionsMap(collaborationOptionsMap);
				//Collaboration Array.
				constants.setCollaborationArray(collaborationArray);
			}
			//Email Templete
			JSONArray emailTemplateArray = configDataObj.optJSONArray("emailTemplates");
			if(emailTemplateArray != null){
				//Email Templet list.
				List<DropDown> emailTempletlist = AppUtil.getEmailTemplateList(emailTemplateArray);
				//Set EmailTemplete List.
				constants.setEmailTemplates(emailTempletlist);
				// The default template is the first one whose dependentId and typeCode are both
				// "Y"; if none matches, the earlier default is not changed.
				if(emailTempletlist != null) {
					for (DropDown emailTemplate:emailTempletlist) {
						if("Y".equals(emailTemplate.getDependentId()) && "Y".equals(emailTemplate.getTypeCode())) {
							constants.setDefaultEmailTemplate(emailTemplate);
							break;
						}
					}
				}
			}
			//Default pdf template and default tag value.
			constants.setDefaultPdfTemplate(configDataObj.optString("pdfDefaultTemplateId"));
			// Tag support counts as enabled ("Y") when the key is missing.
			constants.setHashTagEnable(configDataObj.optString("isATagEnabled", "Y"));

			//Pdf Templete list.
			JSONArray pdfTemplateArray = configDataObj.optJSONArray("pdfTemplates");
			List<DropDown> pdfTempletlist = new ArrayList<>();
			// Only templates whose "enabled" is true are listed; optBoolean gives false for a
			// missing flag, so such templates are dropped.
			if(pdfTemplateArray != null) {
				JSONObject pdfTempletObject;
				for (int i = 0; i < pdfTemplateArray.length(); i++) {
					pdfTempletObject = pdfTemplateArray.optJSONObject(i);
					DropDown dropDownObject = new DropDown();
					boolean isEnabled = pdfTempletObject.optBoolean("enabled");
					if (isEnabled) {
						dropDownObject.setId(pdfTempletObject.optString("id"));
						dropDownObject.setName(pdfTempletObject.optString("name"));
						dropDownObject.setEnabled(isEnabled);
						pdfTempletlist.add(dropDownObject);
					}
				}
				constants.setPdfTemplatesList(pdfTempletlist);
			}
			//Set the Payment Terms list values.
			JSONArray paymentTerms = configDataObj.optJSONArray("paymentTerms");
			List<DropDown> paymentTermsList = new ArrayList<>();
			if (paymentTerms != null) {
				JSONObject paymentTermsObject;
				for (int i = 0; i < paymentTerms.length(); i++) {
					paymentTermsObject = paymentTerms.optJSONObject(i);
					DropDown dropDownObject = new DropDown();
					String enabled = paymentTermsObject.optString("isEnabled");
					// Disabled terms are left out of the list but still go into
					// paymentTermIdToValue. In the list, the code becomes the name, the
					// description the typeCode and the day count the subject.
					if("Y".equals(enabled)) {
						dropDownObject.setId(paymentTermsObject.optString("paymentTermId"));
						dropDownObject.setName(paymentTermsObject.optString("paymentTermCode"));
						dropDownObject.setTypeCode(paymentTermsObject.optString("paymentTermDesc"));
						dropDownObject.setSubject(paymentTermsObject.optString("paymentTermDays"));
						dropDownObject.setEnabled(true);
						paymentTermsList.add(dropDownObject);
					}
					//Persists Payment Id and values in Map
					paymentTermIdToValue.put(paymentTermsObject.optString("paymentTermId"), paymentTermsObject);
				}
				constants.setPaymentTermList(paymentTermsList);
			}

			//Payment Methods List
			JSONArray paymentMethodsListArray = configDataObj.optJSONArray("paymentMethods");
			if(paymentMethodsListArray != null) {
				int paymentMethodsListLength = paymentMethodsListArray.length();
				List<DropDown> paymentMethodsList = new ArrayList<>();
				for(int i=0; i < paymentMethodsListLength ; i++) {
					JSONObject paymentsObject = paymentMethodsListArray.optJSONObject(i);
					String isEnabled = paymentsObject.optString("isEnabled");
					if("Y".equals(isEnabled)) {
						//PaymentMethods list.
						DropDown paymentMethodslist = new DropDown();
						paymentMethodslist.setId(paymentsObject.optString("paymentMethodId"));
						paymentMethodslist.setName(paymentsObject.optString("name"));
						// The payment method code is kept in dependentId, while the separate
						// "code" value goes into typeCode.
						paymentMethodslist.setDependentId(paymentsObject.optString("paymentMethodCode"));
						paymentMethodslist.setTypeCode(paymentsObject.optString("code"));
						paymentMethodslist.setEnabled(true);
						paymentMethodsList.add(paymentMethodslist);
					}
				}
				//set PaymentMethods list.
				constants.setPaymentMethodsList(paymentMethodsList);
			}

			//isMultiCurrency
			constants.setIsMultiCurrency(configDataObj.optString("isMultiCurrency"));

			new AppCommonUtil(context);
			//fetch saved views
			JSONArray savedViewsArray = configDataObj.optJSONArray("savedViews");
			// Views are split by owner: e.g. with current user "12", a view with userId "12" and
			// showFlag "Y" goes to my views, while one with userId "7" and firmFlag "Y" goes to
			// shared views. A view can never be in both lists because of the equals check.
			if(savedViewsArray != null ) {
				List<DropDown> myViewsList = new ArrayList<>();
				List<DropDown> sharedViewsList = new ArrayList<>();
				JSONObject viewsObject;
				for (int i = 0; i < savedViewsArray.length(); i++) {
					viewsObject = savedViewsArray.optJSONObject(i);
					String savedViewUserId = viewsObject.optString("userId");
					String viewId = viewsObject.optString("id");
					String showFlag = viewsObject.optString("showFlag");
					String firmFlag = viewsObject.optString("firmFlag");
					String userName = viewsObject.optString("searchName");
					String userId = defaultConstants.getUserId();
					if (savedViewUserId.equals(userId) && "Y".equals(showFlag)) {
						DropDown myViewsDropdown = new DropDown();
						myViewsDropdown.setId(viewId);
						myViewsDropdown.setName(userName);
						myViewsList.add(myViewsDropdown);
					}
					// Shared views also need a positive owner id, so a view with userId "0" is
					// never shared even if firmFlag is "Y".
					if ((Integer.parseInt(savedViewUserId) > 0) && !(savedViewUserId.equals(userId)) && "Y".equals(firmFlag)) {
						DropDown sharedViewsDropdown = new DropDown();
						sharedViewsDropdown.setId(viewId);
						sharedViewsDropdown.setName(userName);
						sharedViewsList.add(sharedViewsDropdown);
					}

				}
				constants.setMyViews(myViewsList);
				constants.setSharedViews(sharedViewsList);
			}



			//Currrencies list
			JSONArray currencyList = configDataObj.optJSONArray("currencies");
			List<DropDown> currencies = new ArrayList<>();
			// Multi-currency "Y" (case-insensitive) lists each currency string as both id and
			// name.
			if  ("Y".equalsIgnoreCase(configDataObj.optString("isMultiCurrency"))) {
				if(currencyList != null) {
					for (int i = 0; i < currencyList.length(); i++) {
						DropDown currenciesList = new DropDown();
						String currency = currencyList.optString(i);
						currenciesList.setId(currency);
						currenciesList.setName(currency);
						currencies.add(currenciesList);
					}
				}
			}else if ("N".equalsIgnoreCase(configDataObj.optString("isMultiCurrency"))){
				String currencyName = defaultConstants.getUserData().getCurrencyCode();
				DropDown dropdown = new DropDown();
					dropdown.setId(currencyName);
					dropdown.setName(currencyName);
					currencies.add(dropdown);
			}

                constants.setCurrencyList(currencies);

			JSONObject numberGenerator = configDataObj.optJSONObject("numberGenerator");
			// The auto-generate flag is only updated when a numberGenerator object is present.
			if(numberGenerator != null) {
				String isAutoGenerated = numberGenerator.optString("isAutoGenerate");
                constants.setAutoGenerate(isAutoGenerated);
			}
			// Statuses come from code, not from config: ids "1" to "4" in this fixed order.
			List<DropDown>  statusEnabledList= new ArrayList<>();
			statusEnabledList.add(setDaysDropDown("Created", "1"));
			statusEnabledList.add(setDaysDropDown("Sent", "2"));
			statusEnabledList.add(setDaysDropDown("Closed", "3"));
			statusEnabledList.add(setDaysDropDown("Canceled", "4"));
			//Set status Enabled list.
			constants.setStatusEnabled(statusEnabledList);
			JSONArray singleRateTaxesList = configDataObj.optJSONArray("singleRateTaxes");
			List<DropDown> singleRateTaxes = new ArrayList<>();
			if(singleRateTaxesList != null) {
				JSONObject singleRateTaxesObj;
				for (int i = 0; i < singleRateTaxesList.length(); i++) {
					singleRateTaxesObj = singleRateTaxesList.optJSONObject(i);
					DropDown singleRateTax = new DropDown();
					String enabled = singleRateTaxesObj.optString("isEnabled");
					// In the list, taxCode becomes the name, taxRateType the typeCode,
					// taxRateValue the type and isMultiTax the subject; disabled taxes are still
					// put into the shared map.
					if("Y".equals(enabled)) {
						singleRateTax.setId(singleRateTaxesObj.optString("id"));
						singleRateTax.setName(singleRateTaxesObj.optString("taxCode"));
						singleRateTax.setTypeCode(singleRateTaxesObj.optString("taxRateType"));
						singleRateTax.setType(singleRateTaxesObj.optString("taxRateValue"));
						singleRateTax.setSubject(singleRateTaxesObj.optString("isMultiTax"));
						singleRateTaxes.add(singleRateTax);
					}
					//Persists Single Rate tax array list
					taxesIdToTaxesRateObject.put(singleRateTaxesObj.optString("id"), singleRateTaxesObj);

				}
				//product single Rate Tax List
				constants.setSingleRateTaxesList(singleRateTaxes);
			}
			JSONArray multiRateTaxesList = configDataObj.optJSONArray("multiRateTaxes");
			List<DropDown> multiRateTaxes = new ArrayList<>();
			if(multiRateTaxesList != null) {
				DropDown multipleRateTax;
				JSONObject multiRateTaxesObj;
				for (int i = 0; i < multiRateTaxesList.length(); i++) {
					multiRateTaxesObj = multiRateTaxesList.optJSONObject(i);
					multipleRateTax = new DropDown();
					String enabled = multiRateTaxesObj.optString("isEnabled");
					// Multi-rate taxes keep their component taxes as a raw array on the DropDown
					// and use the calculation type as typeCode.
					if("Y".equals(enabled)) {
						multipleRateTax.setId(multiRateTaxesObj.optString("id"));
						multipleRateTax.setName(multiRateTaxesObj.optString("taxCode"));
						multipleRateTax.setTypeCode(multiRateTaxesObj.optString("taxCalculationType"));
						multipleRateTax.setObjectArray(multiRateTaxesObj.optJSONArray("componentTaxes"));
						multipleRateTax.setSubject(multiRateTaxesObj.optString("isMultiTax"));
						multiRateTaxes.add(multipleRateTax);
					}
					//Persists Multi Rate tax array list
					taxesIdToTaxesRateObject.put(multiRateTaxesObj.optString("id"), multiRateTaxesObj);
				}
            //product multiple Rate Tax List
             constants.setMultiRateTaxesList(multiRateTaxes);
			}
			// Taxation level and type are stored as plain strings, "" when missing.
			String taxationLevel = configDataObj.optString("taxationLevel");
			String taxationType = configDataObj.optString("taxationType");
			constants.setTaxationLevel(taxationLevel);
			constants.setTaxationType(taxationType);
			// View settings and quick links are stored as raw arrays, so a missing key stores null
			// and clears any earlier value.
			JSONArray viewsArray = configDataObj.optJSONArray("viewSettings");
			constants.setViewSecuritySettings(viewsArray);
			JSONArray quickLinksArray = configDataObj.optJSONArray("quickLinks");
			constants.setQuickLinks(quickLinksArray);
			//Purchase Orders Views
			List<String> purchaseHomeViews =new ArrayList<>();
			// Fixed home view keys in display order, not read from config.
			purchaseHomeViews.add("SHOW_ALL");
			purchaseHomeViews.add("PO_QUEUE");
			purchaseHomeViews.add("BY_QUEUE");
			purchaseHomeViews.add("TO_FOLLOWUP");
			purchaseHomeViews.add("BY_STATUS");
			purchaseHomeViews.add("BY_TAG");
			purchaseHomeViews.add("MY_VIEWS");
			purchaseHomeViews.add("SHARED_VIEWS");
			constants.setPurchaseHomeViews(purchaseHomeViews);


			//Fill categories
			JSONArray categoriesArray  = configDataObj.optJSONArray("categories");
			if(categoriesArray != null){
				List<DropDown> categories = new ArrayList<>();
				List<DropDown> enabledCategories = new ArrayList<>();
				for(int i=0; i< categoriesArray.length(); i++){
					JSONObject categoryObject = categoriesArray.optJSONObject(i);
					DropDown dropDown = new DropDown();
					String categoryId = categoryObject.optString("categoryId");
					String categoryName = categoryObject.optString("categoryName");
					String isEnabled = categoryObject.optString("isEnabled","Y");
					if("Y".equals(isEnabled)) {
						dropDown.setId(categoryId);
						dropDown.setName(categoryName);
						dropDown.setEnabled(true);
						dropDown.setJsonObject(categoryObject);
						enabledCategories.add(dropDown);
					}
					categories.add(dropDown);
				}
			}

			// Check Whether the Approval Flow is enabled for the Firm.
			constants.setIsApprovalEnabled(configDataObj.optString("isApprovalFlowEnabled", "Y"));

	  } catch (JSONException e) {
		// The error is only logged; the caller gets no sign that parsing stopped early.
		messageLogger.log("PurchaseConfigData", "setPurchaseConfigDataValues", e.getMessage());
	  }

    }
	/**
	 * Builds an enabled DropDown from a name and id; here it is used only for the fixed status
	 * list.
	 */
	private DropDown setDaysDropDown(String name, String id) {
		DropDown quickaddDropDown = new DropDown();
		quickaddDropDown.setName(name);
		quickaddDropDown.setId(id);
		quickaddDropDown.setEnabled(true);
		return quickaddDropDown;
	}

	private void setPurchaseWebLayout(String purchaseLayout) {
		purchaseWebLayout = purchaseLayout;
	}

	/**
	 * This method is used to retrieve  webLayout of the purchase orders app.
	 *
	 * @param purchaseContext is the application context to get  all  the resources details from the application.
	 * @return webLayout which contains the web page details for displaying the webPage Layout.
	 */
	public String getPurchaseWebLayout(Context purchaseContext) {
		this.purchaseContext = purchaseContext;
		// If the cache is already set but the config had no webLayout key, getPurchaseConfigData
		// returns without parsing again, so this still returns null.
		if(purchaseWebLayout == null) {
			getPurchaseConfigData(purchaseContext);
		}
				return purchaseWebLayout;
	}


	/**
	 * Refreshes the config in the background; the result is handled later in onHttpResponse, not
	 * returned here.
	 */
	public void  getUpdatedConfig(Context context) {
		if(AppConstants.implementedApps.contains("Purchase Orders")) {
			// Saved before the request so the callback can parse with this context.
			purchaseContext = context;
			ConnectionList params = new ConnectionList();
			params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.sessionKey));
			HttpRequest httpRequest = new HttpRequest();
			httpRequest.setContext(context);
			httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/purchaseorders?a=getConfigData");
			httpRequest.setParam(params);
			httpRequest.setHttpRequestType(HttpRequestType.POST);
			httpRequest.setCallBack(this);
			httpRequest.setShowProgress(false);
			// onHttpResponse checks this name to decide whether the response belongs to this
			// request.
			httpRequest.setCallBackReferenceName("getPurchaseConfigData");
			// When offline nothing is sent and no callback runs, so the cached data stays
			// unchanged.
			if (AppCommonUtil.isConnectingToInternet(context)) {
				HTTPHandlerAsync httpHandler = new HTTPHandlerAsync();
				httpHandler.execute(httpRequest);
			}

		}
	}

	@Override
	public void onHttpResponse(String response, String referenceName) throws JSONException, ParseException {
		// Responses carrying any other reference name are ignored.
		if("getPurchaseConfigData".equals(referenceName)) {
			ConfigDBHandler configHandler = new ConfigDBHandler();
			String firmId = defaultConstants.getFirmId();
			// With a null or empty response or no firm id, nothing is stored and the cached config
			// is kept.
			if(response != null && !"".equals(response) && firmId != null) {
				ContentValues contentValues = new ContentValues();
				contentValues.put("config_data", response);
				int configUpdate = configHandler.updateConfigData(AppConstants.OBJECT_PURCHASE_ORDERS,
						Long.parseLong(firmId), contentValues);
				// Same update-then-insert as in getPurchaseConfigData: zero updated rows means the
				// row is inserted.
				if (configUpdate == 0) {
					configHandler.setConfigData(AppConstants.OBJECT_PURCHASE_ORDERS,Long.parseLong(firmId), response);
				}
				// The cached string is replaced and then parsed, so the constants reflect the
				// newest server config.
				setPurchaseConfigData(response);
				setPurchaseConfigDataValues(response, purchaseContext);
			}
		}
	}
}
