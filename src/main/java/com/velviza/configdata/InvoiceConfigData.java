/*
 * Loads the invoice app's configuration JSON and spreads it across shared settings holders.
 * getInvoiceConfigData reads the stored JSON for the current firm from ConfigDBHandler. When
 * nothing is stored, it asks VelvizaGlobalConfigData up to three times and writes a usable answer
 * back to the database. The string is cached on the instance and handed to
 * setInvoiceConfigDataValues, which parses it into lists and flags on the InvoiceConstants
 * singleton, DefaultConstants and the common config data; getInvoiceWebLayout triggers the same
 * load when needed. Two static maps index payment terms and taxes by id, and each new instance
 * replaces both with empty maps.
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
import com.velviza.invoice.InvoiceConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceConfigData {

    /**
     * Cached raw config JSON; null means not yet loaded, so getInvoiceConfigData fetches only
     * while this is null and a null result leaves the next call free to retry.
     */
    private String invoiceConfigData;

    /**
     * Set only when the parsed JSON has a non-empty "webLayout"; otherwise it keeps its earlier
     * value, which may be null.
     */
    private String invoiceWebLayout;

    /**
     * Static, shared by every instance: tax id to the full tax JSON from both singleRateTaxes and
     * multiRateTaxes, disabled ones included. Entries are never removed between parses; a
     * multi-rate tax whose id matches a single-rate one replaces it, because multi-rate taxes are
     * put in later.
     */
    public static Map<String, JSONObject> taxesIdToTaxesRateObject;
    
    /**
     * Static, shared by every instance: paymentTermId to the full term JSON, disabled terms
     * included; a repeated id keeps the last entry.
     */
    public static Map<String, JSONObject> paymentTermIdToValue;
    
    /**
     * Last context passed to a public getter, reused when the web layout getter has to load the
     * config.
     */
    private Context invoiceContext;
    
    /**
     * Singleton read at construction and fetched again during parsing before it is used for the
     * update counter, user data and address types.
     */
    DefaultConstants defaultConstants =DefaultConstants.getDefaultConstantsInstance();
    
    /**
     * Package-private constructor; creating another instance discards whatever both static maps
     * held.
     */
    InvoiceConfigData(){
    	taxesIdToTaxesRateObject = new HashMap<String, JSONObject> ();
    	paymentTermIdToValue = new HashMap<String, JSONObject> ();
    }
    /**
	 * To get the Invoice configuration data.
	 *
	 * @param invConfigContext of Context.
	 * @return the invoice configuration data.
	 */
	public String getInvoiceConfigData(final Context invConfigContext) {
		invoiceContext = invConfigContext;
		// Only the first successful load does any work; later calls return the cached string
		// without touching the database or the network layer.
		if (invoiceConfigData == null) {
			final ConfigDBHandler configDBHandler = new ConfigDBHandler();
	        String invoiceFirmId = defaultConstants.getFirmId();
	        String invoiceData = null;

	        // Without a firm id the database is neither read here nor written below, so the data
	        // can come only from the global config.
	        if(invoiceFirmId != null) {
	            // The firm id is expected to be a decimal long; "config_data" is the column that
	            // holds the stored JSON.
	            invoiceData = configDBHandler.getDataByObjectIdFirmId(AppConstants.OBJECT_INVOICE, Long.parseLong(invoiceFirmId), "config_data");
	        }
	        if (invoiceData == null) {
				int appConfigErrorSkip = 0;
				// Retries while the result is null or the "Settings Updated" marker, at most three
				// passes. For example, when "Invoice" is not in appList, all three passes fetch
				// nothing and invoiceData stays null.
				while (invoiceData == null || "Settings Updated".equals(invoiceData)) {
					if (appConfigErrorSkip < 3) {
						if (AppConstants.appList.contains("Invoice")) {
							final VelvizaGlobalConfigData commonConfigData = VelvizaGlobalConfigData.velvizaGlobalConfigData;
							invoiceData = commonConfigData.getAllInvoiceConfigData(invConfigContext,
                                    null, true);
						}
						// The counter advances on every pass, whether or not "Invoice" is in
						// AppConstants.appList.
						appConfigErrorSkip = appConfigErrorSkip + 1;
					} else {
						break;
					}
				}
				// Persists only a real payload: not null, not blank, not the marker, and a firm id
				// to store it under.
				if (invoiceData != null && !"".equals(invoiceData.trim()) && !"Settings Updated".equals(invoiceData) && invoiceFirmId != null) {
					final ContentValues newValues = new ContentValues();
					newValues.put("config_data", invoiceData);
					// Tries an update first; a result of 0 means no row matched, so the row is
					// inserted instead.
					int isUpdated = configDBHandler.updateConfigData(AppConstants.OBJECT_INVOICE, Long.parseLong(invoiceFirmId), newValues);
		            if(isUpdated==0){
		                configDBHandler.setConfigData(AppConstants.OBJECT_INVOICE, Long.parseLong(invoiceFirmId),
		                        invoiceData);
		            }
				}

			}
	        // Stores whatever the loop ended with. A null leaves the cache empty so the next call
	        // retries; a "Settings Updated" marker fails JSON parsing in
	        // setInvoiceConfigDataValues and is only logged there.
	        setInvoiceConfigData(invoiceData);
            setInvoiceConfigDataValues(invoiceData, invoiceContext);
		}
        return invoiceConfigData;
	}

	/**
	 * To set the Invoice config data.
	 *
	 * @param invoiceConfigData
	 */
	public void setInvoiceConfigData(String invoiceConfigData) {
		this.invoiceConfigData = invoiceConfigData;
	}

    /**
     * Set the invoice webLayout.
     *
     * @param invoiceWebLayout of String.
     */
    private void setInvoiceWebLayout(final String invoiceWebLayout) {
        this.invoiceWebLayout = invoiceWebLayout;
    }

    /**
     * To get the Invoice web Layout.
     *
     * @param context
     *            of Context.
     *  @return the invoiceWebLayout.
     */
    public String getInvoiceWebLayout(final Context context) {
    	// Loads the config only as a side effect of getInvoiceConfigData. If the config is already
    	// cached but had no "webLayout", that call returns at once and this still returns null.
    	invoiceContext = context;
    	if(invoiceWebLayout == null){
    		getInvoiceConfigData(invoiceContext);
    	}
        return invoiceWebLayout;
    }

    /**
	 * To set the Invoice configuration data to constants.
	 *
	 * @param invoiceConfigData of String.
	 * @param context           of Context.
	 */
	public void setInvoiceConfigDataValues(final String invoiceConfigData,
                                           final Context context) {
        // A null string changes nothing, so every holder keeps its previous values.
        if (invoiceConfigData != null) {

            final InvoiceConstants invoiceConstants = InvoiceConstants
                    .getInvoiceConstantsInstance();

            // Creates the common config instance before first use; with a null context it is
            // created but not filled.
            if (VelvizaGlobalConfigData.commonConfigData == null) {
                VelvizaGlobalConfigData.setCommonConfigDataInstance();
            }
            if (context != null) {
                VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(
                        invoiceConfigData, context);
            }

            JSONObject tempObject;
            try {
                // Malformed JSON throws here and lands in the catch at the end. An exception
                // anywhere below likewise leaves earlier setters applied and all later ones
                // skipped.
                tempObject = new JSONObject(invoiceConfigData);

                String webLayout = tempObject.optString("webLayout");
                if (!"".equals(webLayout)) {
                    setInvoiceWebLayout(webLayout);
                }

				String appName = tempObject.optString("appName", "Invoices");

				invoiceConstants.setAppName(appName);

				// The default does not use appName: the literal "Invoices" ends in 's', so the
				// default singular name is "Invoice". It later labels the create actions, for
				// example "From Another Invoice".
				String singularFieldName = tempObject.optString("fieldNameSingular", "Invoices".length() > 0 && "Invoices".charAt("Invoices".length() - 1) == 's' ?
						"Invoices".substring(0, "Invoices".length() - 1) : "Invoices");

				invoiceConstants.setSingularAppName(singularFieldName);

				// Plural name falls back to appName, which itself falls back to "Invoices".
				String pluralFieldName = tempObject.optString("fieldNamePlural", appName);

				invoiceConstants.setPluralAppName(pluralFieldName);

                final JSONObject userConfigJsonObject = tempObject
                        .optJSONObject("userConfig");
				// Two shapes are accepted: a "userConfig" object that already splits views into
				// sharedViews and myViews, or a flat "savedViews" array that is split here by
				// owner. When neither is present, the singleton keeps its previous view lists.
				if (userConfigJsonObject != null) {
					final JSONArray sharedViewsList = userConfigJsonObject
							.optJSONArray("sharedViews");
					if(sharedViewsList!=null){
						List<DropDown> sharedViews = new ArrayList<DropDown>();
						for (int count = 0, size = sharedViewsList.length(); count < size; count++) {
							JSONObject viewJson = sharedViewsList.optJSONObject(count);
							DropDown savedView = new DropDown();
							savedView.setId(viewJson.optString("id"));
							savedView.setName(viewJson.optString("searchName"));
							sharedViews.add(savedView);
						}
						invoiceConstants.setSharedViews(sharedViews);
					}

					final JSONArray myViewsList = userConfigJsonObject.optJSONArray("myViews");
					if(myViewsList!=null){
						List<DropDown> myViews = new ArrayList<>();
						for (int count = 0, size = myViewsList.length(); count < size; count++) {
							JSONObject viewJson = myViewsList.optJSONObject(count);
							DropDown savedView = new DropDown();
							savedView.setId(viewJson.optString("id"));
							savedView.setName(viewJson.optString("searchName"));
							myViews.add(savedView);
						}
						invoiceConstants.setMyViews(myViews);
					}
				} else {
					final JSONArray savedViewsList = tempObject.optJSONArray("savedViews");
					if(savedViewsList!=null){
						List<DropDown> myViews = new ArrayList<>();
						List<DropDown> sharedViews = new ArrayList<>();
						for (int index = 0; index < savedViewsList.length(); index++) {
							JSONObject singleSavedView = savedViewsList.optJSONObject(index);
							// My views need the view's userId to equal the logged-in user id and
							// showFlag "Y". Example with logged-in id "15": a view with userId
							// "15" goes to myViews only, one with "20" goes to sharedViews only,
							// and one with "" goes to neither.
							final String userId = singleSavedView.optString("userId");
							final String searchId = singleSavedView.optString("id");
							final String showFlag = singleSavedView.optString("showFlag");
							final String searchName = singleSavedView.optString("searchName");
							final String loggedInUserId = defaultConstants.getUserId();

							if (userId.equals(loggedInUserId) && "Y".equals(showFlag)) {
								final DropDown myViewsDropDown = new DropDown();
								myViewsDropDown.setId(searchId);
								myViewsDropDown.setName(searchName);
								myViews.add(myViewsDropDown);
							}

							// A saved view is shared when it belongs to another user with a
							// positive numeric id and showFlag is "Y". A userId that does not
							// parse as an int is not treated as shared.
							if (isPositiveId(userId)
									&& !userId.equals(loggedInUserId) && "Y".equals(showFlag)) {
								final DropDown sharedViewsDropDown = new DropDown();
								sharedViewsDropDown.setId(searchId);
								sharedViewsDropDown.setName(searchName);
								sharedViews.add(sharedViewsDropDown);
							}
						}

						invoiceConstants.setMyViews(myViews);
						invoiceConstants.setSharedViews(sharedViews);
					}
				}

				// optLong yields 0 when "versionNumber" is missing or not numeric.
				invoiceConstants.setInvoiceConfigRev(tempObject
                        .optLong("versionNumber"));

				defaultConstants = DefaultConstants.getDefaultConstantsInstance();
                // Resets the invoice config update count to zero each time a config is parsed.
                defaultConstants.setNumOfInvoiceConfigUpdated(0L);


                final JSONArray viewSettingsJsonArray = tempObject.optJSONArray("viewSettings");
                // The raw array is stored as is, possibly null; only the custom views below are
                // derived from it.
                invoiceConstants.setViewSecuritySettings(viewSettingsJsonArray);

                JSONObject viewSettingsJsonObject;
			  	List<DropDown> customViewsList =  new ArrayList<>();
				// The null check in the loop condition makes a missing "viewSettings" give an
				// empty custom view list, which is still stored and so clears earlier custom
				// views.
				for (int index = 0; viewSettingsJsonArray != null && index < viewSettingsJsonArray.length(); index++) {
					viewSettingsJsonObject = viewSettingsJsonArray.getJSONObject(index);
						String isCustomView = viewSettingsJsonObject.optString("isCustomView");
						if(isCustomView != null && "Y".equals(isCustomView)){
							String privilegeCode = viewSettingsJsonObject.optString("privilegeCode");
							String isEnabled = viewSettingsJsonObject.optString("isEnabled");
							// A custom view is kept only when isCustomView and isEnabled are both
							// "Y" and the user's privilege list contains its privilegeCode; a null
							// privilege list keeps none. The inner if is the sole body of the
							// outer one.
							if("Y".equals(isEnabled) && defaultConstants.getUserData().getUserPrivilegeList()!=null)
							if(defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
								DropDown customViewDropDown = new DropDown();
								customViewDropDown.setId(viewSettingsJsonObject.optString("code"));
								customViewDropDown.setName(viewSettingsJsonObject.optString("name"));
								customViewsList.add(customViewDropDown);
							}
						}
					}
				invoiceConstants.setCustomViews(customViewsList);

				final JSONArray quickLinks = tempObject.optJSONArray("quickLinks");
				invoiceConstants.setQuickLinks(quickLinks);

				// Fixed home view codes, the same for every config.
				String invoiceHomeViews[] = {"SHOW_ALL", "PAST_DUE", "UNPAID",
						"PAYMENT_REMINDERS", "BY_STATUS", "RECURRING_INVOICES", "RECURRING_BILLING",
						"BY_TAG", "MY_VIEWS", "SHARED_VIEWS"};
				invoiceConstants.setInvoiceHomeViews(new ArrayList<>(Arrays.asList(invoiceHomeViews)));

                // Trimmed; empty string when the key is missing.
                String defaultHomePage = tempObject.optString("defaultHomePage").trim();
                invoiceConstants.setDefaultHomePage(defaultHomePage);
                String defaultMenuId = tempObject.optString("defaultMenuId");
                invoiceConstants.setDefaultMenuId(defaultMenuId);

                final JSONArray collaborationSettings = tempObject.optJSONArray("collaborationSettings");
                // When "collaborationSettings" is absent, the options, map and array on the
                // singleton keep their previous values.
                if(collaborationSettings != null){
                    List<String> collaborationOptions = new ArrayList<String>();
                    // Insertion order follows the config. A repeated code overwrites its name in
                    // the map, while the options list keeps both names.
                    Map<String, String> collaborationOptionsMap = new LinkedHashMap<String, String>();
                    for(int i=0,size =collaborationSettings.length(); i<size; i++){
                        final JSONObject collaborationSettingsObject = collaborationSettings.optJSONObject(i);
                        final String settingsFlag = collaborationSettingsObject.optString("isEnabled");
                        final String privilegeCode = collaborationSettingsObject.optString("privilegeCode");
                        if("Y".equals(settingsFlag) && defaultConstants.getUserData().getUserPrivilegeList()!=null) {
                            if (defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
                                collaborationOptions.add(collaborationSettingsObject.optString("name"));
                                collaborationOptionsMap.put(collaborationSettingsObject.optString("code"),
                                        collaborationSettingsObject.optString("name"));
                            }
                        }
                    }
                    invoiceConstants.setCollaborationOptions(collaborationOptions);
					invoiceConstants.setCollaborationOptionsMap(collaborationOptionsMap);
                    // Stores the whole array, including disabled and unprivileged entries that
                    // were filtered out of the options.
                    invoiceConstants.setCollaborationArray(collaborationSettings);
                }

				JSONArray emailTemplates = tempObject.optJSONArray("emailTemplates");
				if (emailTemplates != null) {
                    List<DropDown> emailTemplatesList = AppUtil.getEmailTemplateList(emailTemplates);
					invoiceConstants.setEmailTemplates(emailTemplatesList);
                    // Picks the first template whose dependent id and type code are both "Y" as
                    // the default; when none matches, the earlier default is left in place.
                    if (emailTemplatesList != null) {
                        for(DropDown emailTemplate : emailTemplatesList){
                            if("Y".equals(emailTemplate.getDependentId()) && "Y".equals(emailTemplate.getTypeCode())){
                                invoiceConstants.setDefaultEmailTemplate(emailTemplate);
                                break;
                            }
                        }
                    }
				}

				final JSONArray labelsArray = tempObject.optJSONArray("labels");
				if(labelsArray!=null){
					invoiceConstants.setLabelsList(AppUtil.getTagList(labelsArray));
				}

				final JSONArray jsonArray = tempObject.optJSONArray("paymentMethods");
				// Only enabled methods are listed; when "paymentMethods" is absent, the list is
				// not stored and the earlier one stays.
				List<DropDown> invoicePaymentMethodList =  new ArrayList<DropDown>();
				if(jsonArray!=null){
					for (int count = 0, size = jsonArray.length(); count < size; count++) {
						final JSONObject jsonObjectValue = jsonArray.optJSONObject(count);
						DropDown dropDownValue = new DropDown();
						final String isEnabled = jsonObjectValue.optString("isEnabled");
						if ("Y".equals(isEnabled)) {
							dropDownValue.setId(jsonObjectValue.optString("paymentMethodId"));
							dropDownValue.setName(jsonObjectValue.optString("name"));
							dropDownValue.setTypeCode(jsonObjectValue.optString("code"));
							dropDownValue.setSubject(jsonObjectValue.optString("paymentMethodType"));
							dropDownValue.setType(jsonObjectValue.optString("paymentMethodCode"));
							invoicePaymentMethodList.add(dropDownValue);
						}
					}
					invoiceConstants.setInvoicePaymentMethodList(invoicePaymentMethodList);
				}

				final JSONArray paymentTerms = tempObject.optJSONArray("paymentTerms");
				List<DropDown> invoicePaymentTermList =  new ArrayList<DropDown>();
				if(paymentTerms!=null){
					for (int count = 0, size = paymentTerms.length(); count < size; count++) {
						final JSONObject jsonObjectValue = paymentTerms.optJSONObject(count);
						DropDown dropDownValue = new DropDown();
						final String isEnabled = jsonObjectValue.optString("isEnabled");
						if ("Y".equals(isEnabled)) {
							dropDownValue.setId(jsonObjectValue.optString("paymentTermId"));
							// Term code becomes the display name, the description goes to typeCode
							// and the day count to subject as a string.
							dropDownValue.setName(jsonObjectValue.optString("paymentTermCode"));
							dropDownValue.setTypeCode(jsonObjectValue.optString("paymentTermDesc"));
							dropDownValue.setSubject(jsonObjectValue.optString("paymentTermDays"));
							dropDownValue.setEnabled(true);
							invoicePaymentTermList.add(dropDownValue);
						}
						// Recorded for every term, enabled or not, so lookups by id still work for
						// terms hidden from the dropdown; a missing id is stored under "".
						paymentTermIdToValue.put(jsonObjectValue.optString("paymentTermId"), jsonObjectValue);
					}
					invoiceConstants.setInvoicePaymentTermList(invoicePaymentTermList);
				}

				String defaultPdfTemplate = tempObject.optString("pdfDefaultTemplateId");
				invoiceConstants.setDefaultPdfTemplate(defaultPdfTemplate);

				// Flag defaults to "N" when the key is absent.
				String tagEnable = tempObject.optString("isATagEnabled","N");
				invoiceConstants.setHashTagEnable(tagEnable);

				final JSONArray pdfTemplatesJsonArray = tempObject.optJSONArray("pdfTemplates");
				List<DropDown> pdfTemplatesDropDownList =  new ArrayList<DropDown>();
				if(pdfTemplatesJsonArray!=null){
					for (int count = 0, size = pdfTemplatesJsonArray.length(); count < size; count++) {
						final JSONObject pdfTemplatesJsonObject = pdfTemplatesJsonArray.optJSONObject(count);
						DropDown dropDownValue = new DropDown();
						// Unlike the other lists, enablement here is a boolean "enabled"; missing
						// or false skips the template.
						final boolean isEnabled = pdfTemplatesJsonObject.optBoolean("enabled");
						if (isEnabled) {
							dropDownValue.setId(pdfTemplatesJsonObject.optString("id"));
							dropDownValue.setName(pdfTemplatesJsonObject.optString("name"));
							dropDownValue.setEnabled(true);
							pdfTemplatesDropDownList.add(dropDownValue);
						}
					}
					invoiceConstants.setPdfTemplatesList(pdfTemplatesDropDownList);
				}

				final JSONArray singleTaxRateList = tempObject.optJSONArray("singleRateTaxes");
				List<DropDown> singleTaxRateDropDownList =  new ArrayList<DropDown>();
				if(singleTaxRateList!=null){
					for (int count = 0, size = singleTaxRateList.length(); count < size; count++) {
						final JSONObject singleTaxRateJsonObject = singleTaxRateList.optJSONObject(count);
						DropDown dropDownValue = new DropDown();
						final String isEnabled = singleTaxRateJsonObject.optString("isEnabled");
						if ("Y".equals(isEnabled)) {
							dropDownValue.setId(singleTaxRateJsonObject.optString("id"));
							dropDownValue.setName(singleTaxRateJsonObject.optString("taxCode"));
							dropDownValue.setTypeCode(singleTaxRateJsonObject.optString("taxRateType"));
							dropDownValue.setType(singleTaxRateJsonObject.optString("taxRateValue"));
							dropDownValue.setSubject(singleTaxRateJsonObject.optString("isMultiTax"));
							singleTaxRateDropDownList.add(dropDownValue);
						}
						// Every single-rate tax goes into the id map, enabled or not, as is done
						// for payment terms.
						taxesIdToTaxesRateObject.put(singleTaxRateJsonObject.optString("id"), singleTaxRateJsonObject);
					}
					invoiceConstants.setSingleRateTaxesList(singleTaxRateDropDownList);
				}

				final JSONArray multiTaxRateList = tempObject.optJSONArray("multiRateTaxes");
				List<DropDown> multiTaxRateDropDownList =  new ArrayList<DropDown>();
				if(multiTaxRateList!=null){
					for (int count = 0, size = multiTaxRateList.length(); count < size; count++) {
						final JSONObject multiTaxRateJsonObject = multiTaxRateList.optJSONObject(count);
						DropDown dropDownValue = new DropDown();
						final String isEnabled = multiTaxRateJsonObject.optString("isEnabled");
						if ("Y".equals(isEnabled)) {
							dropDownValue.setId(multiTaxRateJsonObject.optString("id"));
							dropDownValue.setName(multiTaxRateJsonObject.optString("taxCode"));
							dropDownValue.setTypeCode(multiTaxRateJsonObject.optString("taxCalculationType"));
							// Keeps the component taxes array on the dropdown so a multi-rate tax
							// can be broken down later.
							dropDownValue.setObjectArray(multiTaxRateJsonObject.optJSONArray("componentTaxes"));
							dropDownValue.setSubject(multiTaxRateJsonObject.optString("isMultiTax"));
							multiTaxRateDropDownList.add(dropDownValue);
						}
						taxesIdToTaxesRateObject.put(multiTaxRateJsonObject.optString("id"), multiTaxRateJsonObject);
					}
					invoiceConstants.setMultiRateTaxesList(multiTaxRateDropDownList);
				}

				String taxationLevel = tempObject.optString("taxationLevel");
				String taxationType = tempObject.optString("taxationType");

				invoiceConstants.setTaxationLevel(taxationLevel);
				invoiceConstants.setTaxationType(taxationType);

				final JSONArray delayTermsJsonArray = tempObject.optJSONArray("delayTerms");
				List<DropDown> delayTermsDropDownList =  new ArrayList<DropDown>();
				if(delayTermsJsonArray!=null){
					for (int count = 0, size = delayTermsJsonArray.length(); count < size; count++) {
						final JSONObject delayTermsJsonObject = delayTermsJsonArray.optJSONObject(count);
						DropDown dropDownValue = new DropDown();
						final String isEnabled = delayTermsJsonObject.optString("isEnabled");
						if ("Y".equals(isEnabled)) {
							dropDownValue.setId(delayTermsJsonObject.optString("delayTermId"));
							dropDownValue.setName(delayTermsJsonObject.optString("name"));
							dropDownValue.setTypeCode(delayTermsJsonObject.optString("penaltyType"));
							delayTermsDropDownList.add(dropDownValue);
						}
					}
					invoiceConstants.setDelayTermList(delayTermsDropDownList);
				}

				// Each of these flags falls back to "N" except item pricing, which falls back to
				// "Y".
				String isExistingBalanceEnable = tempObject.optString("includeExistingBalanceEnabled","N");
				invoiceConstants.setIsExistingBalanceEnable(isExistingBalanceEnable);

				String isOverPaymentEnable = tempObject.optString("isOverPaymentsEnabled", "N");
				invoiceConstants.setIsOverPaymentsEnabled(isOverPaymentEnable);

				String isPaymentSummaryEnable = tempObject.optString("displayPaymentSummaryEnabled","N");
				invoiceConstants.setIsPaymentSummaryEnable(isPaymentSummaryEnable);

				String isDelayTermsEnable = tempObject.optString("isDelayTermEnabled","N");
				invoiceConstants.setIsDelayTermEnable(isDelayTermsEnable);

				String isItemPricingEnable = tempObject.optString("isItemPricingEnabled","Y");
				invoiceConstants.setIsItemPricingEnabled(isItemPricingEnable);

				String isRecurringBillingEnable = tempObject.optString("isRecurringBillingEnabled","N");
				invoiceConstants.setIsRecurringBillingEnabled(isRecurringBillingEnable);

				String isRecurringInvoicesEnable = tempObject.optString("isRecurringInvoicesEnabled","N");
				invoiceConstants.setIsRecurringInvoicesEnabled(isRecurringInvoicesEnable);

				String notesToCustomer = tempObject.optString("notesToCustomer");
				invoiceConstants.setNotesToCustomer(notesToCustomer);

				final JSONObject numberGeneratorObject = tempObject.optJSONObject("numberGenerator");
				// Auto-generate is updated only when a "numberGenerator" object exists.
				if(numberGeneratorObject!=null){
					String autoGenerate = numberGeneratorObject.optString("isAutoGenerate");
					invoiceConstants.setAutoGenerate(autoGenerate);
				}

                String isMultiCurrency = tempObject.optString("isMultiCurrency");
                invoiceConstants.setIsMultiCurrency(isMultiCurrency);

				final JSONArray currencies = tempObject.optJSONArray("currencies");
				List<DropDown> invoiceCurrencyList = new ArrayList<DropDown>();
				// Case-insensitive choice: "Y" lists every currency code in "currencies"; "N"
				// lists only the user's base currency. Any other value, including a missing key,
				// stores an empty list.
				if("Y".equalsIgnoreCase(tempObject.optString("isMultiCurrency"))) {
					if (currencies != null) {
						for (int count = 0; count < currencies.length(); count++) {
							DropDown dropDownValue = new DropDown();
							final String currencyCode = currencies.optString(count);
							dropDownValue.setId(currencyCode);
							dropDownValue.setName(currencyCode);
							invoiceCurrencyList.add(dropDownValue);
						}
					}
				} else if("N".equalsIgnoreCase(tempObject.optString("isMultiCurrency"))){
					final String baseCurrencyCode = defaultConstants.getUserData().getCurrencyCode();
					DropDown dropDownValue = new DropDown();
					dropDownValue.setId(baseCurrencyCode);
					dropDownValue.setName(baseCurrencyCode);
					invoiceCurrencyList.add(dropDownValue);
				}
				invoiceConstants.setCurrencyList(invoiceCurrencyList);


				// getStatus always returns an array, so this block runs on every parse.
				final JSONArray invoiceStatusList = this.getStatus();
				if (invoiceStatusList != null) {
					int invoiceStatusListLength = invoiceStatusList.length();
					List<DropDown> invoiceStatusesList = new ArrayList<>();
					List<DropDown> invoiceStatusesListEnabled = new ArrayList<>();
					for (int index = 0; index < invoiceStatusListLength; index++) {
						JSONObject invoice = invoiceStatusList.optJSONObject(index);
						DropDown invoiceStatus = new DropDown();
						String isEnabled = invoice.optString("isEnabled");
						invoiceStatus.setId(invoice.optString("statusId"));
						invoiceStatus.setName(invoice.optString("statusName"));
						invoiceStatus.setTypeCode(invoice.optString("statusCode"));
						invoiceStatusesList.add(invoiceStatus);
						// Both lists hold the same DropDown objects; the enabled list is a subset
						// of the full list.
						if ("Y".equals(isEnabled)) {
							invoiceStatus.setEnabled(true);
							invoiceStatusesListEnabled.add(invoiceStatus);
						} else {
							invoiceStatus.setEnabled(false);
						}
					}
					invoiceConstants.setInvoiceStatusesList(invoiceStatusesList);
					invoiceConstants.setInvoiceStatusesListEnabled(invoiceStatusesListEnabled);
				}

				// The recurring invoice, recurring billing and queue lists are built from fixed
				// arrays in this class rather than from the JSON; every entry is marked enabled.
				final JSONArray recurringInvoices = this.getRecurringInvoices();
				if(recurringInvoices!=null){
					int recurringInvoicesLength = recurringInvoices.length();
					List<DropDown> recurringInvoicesList = new ArrayList<>();
					List<DropDown> recurringInvoicesListEnabled = new ArrayList<>();
					for (int index = 0; index < recurringInvoicesLength; index++) {
						JSONObject recurringInvoiceObject = recurringInvoices.optJSONObject(index);
						DropDown dropDownValue = new DropDown();
						String isEnabled = recurringInvoiceObject.optString("isEnabled");
						dropDownValue.setId(recurringInvoiceObject.optString("id"));
						dropDownValue.setName(recurringInvoiceObject.optString("name"));
						dropDownValue.setTypeCode(recurringInvoiceObject.optString("code"));
						recurringInvoicesList.add(dropDownValue);
						if ("Y".equals(isEnabled)) {
							dropDownValue.setEnabled(true);
							recurringInvoicesListEnabled.add(dropDownValue);
						} else {
							dropDownValue.setEnabled(false);
						}
					}
					invoiceConstants.setRecurringInvoicesList(recurringInvoicesList);
					invoiceConstants.setRecurringInvoicesListEnabled(recurringInvoicesListEnabled);
				}

				final JSONArray recurringBilling = this.getRecurringBilling();
				if(recurringBilling!=null){
					int recurringBillingLength = recurringBilling.length();
					List<DropDown> recurringBillingList = new ArrayList<>();
					List<DropDown> recurringBillingListEnabled = new ArrayList<>();
					for (int index = 0; index < recurringBillingLength; index++) {
						JSONObject recurringInvoiceObject = recurringBilling.optJSONObject(index);
						DropDown dropDownValue = new DropDown();
						String isEnabled = recurringInvoiceObject.optString("isEnabled");
						dropDownValue.setId(recurringInvoiceObject.optString("id"));
						dropDownValue.setName(recurringInvoiceObject.optString("name"));
						dropDownValue.setTypeCode(recurringInvoiceObject.optString("code"));
						recurringBillingList.add(dropDownValue);
						if ("Y".equals(isEnabled)) {
							dropDownValue.setEnabled(true);
							recurringBillingListEnabled.add(dropDownValue);
						} else {
							dropDownValue.setEnabled(false);
						}
					}
					invoiceConstants.setRecurringBillingList(recurringBillingList);
					invoiceConstants.setRecurringBillingListEnabled(recurringBillingListEnabled);
				}

				final JSONArray invoiceQueue = this.getInvoiceQueue();
				if(invoiceQueue!=null) {
					int queueListLength = invoiceQueue.length();
					List<DropDown> invoiceQueueList = new ArrayList<>();
					List<DropDown> invoiceQueueListEnabled = new ArrayList<>();
					for (int index = 0; index < queueListLength; index++) {
						JSONObject queueListObject = invoiceQueue.optJSONObject(index);
						DropDown dropDownValue = new DropDown();
						String isEnabled = queueListObject.optString("isEnabled");
						dropDownValue.setId(queueListObject.optString("id"));
						dropDownValue.setName(queueListObject.optString("name"));
						dropDownValue.setTypeCode(queueListObject.optString("code"));
						invoiceQueueList.add(dropDownValue);
						if ("Y".equals(isEnabled)) {
							dropDownValue.setEnabled(true);
							invoiceQueueListEnabled.add(dropDownValue);
						} else {
							dropDownValue.setEnabled(false);
						}
					}
					invoiceConstants.setInvoiceQueueList(invoiceQueueList);
					invoiceConstants.setInvoiceQueueListEnabled(invoiceQueueListEnabled);
				}


				// The same full list object is given to both DefaultConstants and
				// InvoiceConstants, so a change made through one is seen through the other.
				final JSONArray addressTypes = tempObject.optJSONArray("addressTypes");
				if (addressTypes != null) {
					List<DropDown> addressTypesEnabledList = new ArrayList<>();
					List<DropDown> addressTypesList = new ArrayList<>();
                    for (int index = 0; index < addressTypes.length(); index++) {
                        JSONObject topLevelCustomerObj = addressTypes
								.getJSONObject(index);
						String isEnabled = topLevelCustomerObj.optString("isEnabled");
                        String addressTypeName = topLevelCustomerObj.optString("name");

                        // Turns HTML-escaped angle brackets in address type names back into "<"
                        // and ">", for example "&lt;Home&gt;" becomes "<Home>".
                        if(null != addressTypeName && !"".equals(addressTypeName)){
                            // replaceAll treats its first argument as a regex, but "&lt;" and
                            // "&gt;" contain no special characters, so they match literally.
                            addressTypeName = addressTypeName.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
                        }

						DropDown dropDown = new DropDown();
						dropDown.setName(addressTypeName);
						dropDown.setTypeCode(topLevelCustomerObj
								.optString("code"));
						addressTypesList.add(dropDown);
						if ("Y".equals(isEnabled)) {
							addressTypesEnabledList.add(dropDown);
						}
					}
					defaultConstants.setAddressTypeList(addressTypesList);
					invoiceConstants.setAddressTypeEnabled(addressTypesEnabledList);
					invoiceConstants.setAddressTypeList(addressTypesList);
				}

				// Charge periods come from a fixed list; getRecurringChargeList may throw
				// JSONException, which reaches the catch at the end.
				final JSONArray recurringPeriodList = this.getRecurringChargeList();
				if (recurringPeriodList!=null){
					List<DropDown> recurringPeriodDropDownList =  new ArrayList<DropDown>();
					for (int count = 0; count < recurringPeriodList.length(); count++) {
						final JSONObject recurringPeriodObject = recurringPeriodList.getJSONObject(count);
						DropDown dropDownValue = new DropDown();
						dropDownValue.setId(recurringPeriodObject.optString("recurringChargePeriodId"));
						dropDownValue.setName(recurringPeriodObject.optString("recurringChargePeriod"));
						recurringPeriodDropDownList.add(dropDownValue);
					}
					invoiceConstants.setRecurringChargeList(recurringPeriodDropDownList);
				}

                final String default360Object = tempObject.optString("default360ObjectId");
                invoiceConstants.setDefault360Object(default360Object);

                final JSONArray app360ObjectsArray = tempObject.optJSONArray("app360Objects");
                // Updated only when the array has at least one entry; an empty or missing array
                // keeps the earlier 360 objects.
                if(app360ObjectsArray!=null && app360ObjectsArray.length()>0) {
                    List<DropDown> objects360List = new ArrayList<>();
                    for (int index = 0; index < app360ObjectsArray.length(); index++) {
                        final JSONObject temperoryObject = app360ObjectsArray.optJSONObject(index);
                        final DropDown dropDown = new DropDown();
                        dropDown.setId(temperoryObject.optString("objectId"));
                        dropDown.setName(temperoryObject.optString("objectName"));
                        dropDown.setObjectArray(temperoryObject.optJSONArray("attendeeReminders"));
                        objects360List.add(dropDown);
                    }
                    invoiceConstants.set360Objects(objects360List);
                }

				final JSONArray workOrderPrivilegeSettingsArray = tempObject.optJSONArray("privilegeSettings");
				// The raw privilege settings go to AppCommonUtil for the invoice object before
				// this method reads the two create actions from them.
				AppCommonUtil appUtil = new AppCommonUtil(context);
				appUtil.setPrivilageSettings(workOrderPrivilegeSettingsArray, AppConstants.OBJECT_INVOICE);

				// Both create actions default to enabled; if an action code appears more than
				// once, its last entry decides.
				boolean isCreateEnabled = true, isCreateFromEnabled = true;
				if(workOrderPrivilegeSettingsArray!=null && workOrderPrivilegeSettingsArray.length()>0){
					for (int index = 0; index < workOrderPrivilegeSettingsArray.length(); index++) {
						final JSONObject temperoryObject = workOrderPrivilegeSettingsArray.optJSONObject(index);
						final String actionCode = temperoryObject.optString("actionCode");
						final String actionName = temperoryObject.optString("actionName");
						final String isEnabled = temperoryObject.optString("isEnabled");

						final DropDown dropDown = new DropDown();
						if("INVOICE_ACCESS_NEW_INVOICE".equals(actionCode)){
							dropDown.setId(actionCode);
							dropDown.setName("Create New Invoice");
							isCreateEnabled = "Y".equals(isEnabled);
							dropDown.setEnabled(isCreateEnabled);
							invoiceConstants.setCreateInvoiceData(dropDown);
						} else if("INVOICE_ACCESS_ANOTHER_INVOICE".equals(actionCode)){
							dropDown.setId(actionCode);
							dropDown.setName("From Another Invoice");
							isCreateFromEnabled = "Y".equals(isEnabled);
							dropDown.setEnabled(isCreateFromEnabled);
							invoiceConstants.setCreateFromInvoiceData(dropDown);
						}
					}
				}

				// These assignments run after the privilegeSettings loop. They label the stored
				// create actions with the singular app name, for example "Create New Invoice", and
				// keep the enabled state that the loop read, or enabled when it gave none.
				final DropDown createInvoiceData = new DropDown();
				createInvoiceData.setId("INVOICE_ACCESS_NEW_INVOICE");
				createInvoiceData.setName("Create New "+singularFieldName);
				createInvoiceData.setEnabled(isCreateEnabled);
				invoiceConstants.setCreateInvoiceData(createInvoiceData);

				final DropDown createFromInvoiceData = new DropDown();
				createFromInvoiceData.setId("INVOICE_ACCESS_ANOTHER_INVOICE");
				createFromInvoiceData.setName("From Another "+singularFieldName);
				createFromInvoiceData.setEnabled(isCreateFromEnabled);
				invoiceConstants.setCreateFromInvoiceData(createFromInvoiceData);

                // The work order, order and project create actions are fixed and always enabled,
                // independent of the privilege settings.
                final DropDown createFromWorkOrderData = new DropDown();
                createFromWorkOrderData.setId("INVOICE_ACCESS_WORK_ORDER");
                createFromWorkOrderData.setName("From Work Order");
                createFromWorkOrderData.setEnabled(true);
                invoiceConstants.setCreateFromWorkOrderData(createFromWorkOrderData);

                final DropDown createFromOrderData = new DropDown();
                createFromOrderData.setId("INVOICE_ACCESS_WORK_ORDER");
                createFromOrderData.setName("From Order");
                createFromOrderData.setEnabled(true);
                invoiceConstants.setCreateFromOrderData(createFromOrderData);

                final DropDown createFromProjectData = new DropDown();
                createFromProjectData.setId("INVOICE_ACCESS_FROM_PROJECT");
                createFromProjectData.setName("From Project");
                createFromProjectData.setEnabled(true);
                invoiceConstants.setCreateFromProjectData(createFromProjectData);

				// Price and discount levels are stored as raw strings, empty when missing.
				String priceLevel = tempObject.optString("priceLevel");
				invoiceConstants.setPriceLevel(priceLevel);

				String discountLevel = tempObject.optString("discountLevel");
				invoiceConstants.setDiscountLevel(discountLevel);
            } catch (Exception e) {
                // Any failure during parsing is only logged; nothing is rethrown, so callers
                // cannot tell a partial parse from a complete one.
                Log.d("InvoiceConfigData", "setInvoiceConfigDataValues" +e.getMessage());
            }
        }
    }

	/**
	 * Seven fixed statuses, each enabled, using the display label as both id and name with a
	 * lowercase code, for example "Drafts" with code "draft". The two arrays must stay the same
	 * length and in matching order.
	 */
	private JSONArray getStatus(){
		String statusList[] = {"All","Drafts","Sent","Viewed","Paid","Void","Archived"};
		String statusCodes[] = {"all","draft","sent","viewed","paid","void","archived"};
		final JSONArray invoiceStatusList = new JSONArray();
		try {
			for(int index = 0; index<statusList.length;index++){
				JSONObject recurringInvoice = new JSONObject();
				recurringInvoice.put("statusId", statusList[index]);
				recurringInvoice.put("statusName", statusList[index]);
				recurringInvoice.put("statusCode",statusCodes[index]);
				recurringInvoice.put("isEnabled","Y");
				invoiceStatusList.put(recurringInvoice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return invoiceStatusList;
	}
	/**
	 * Three fixed recurring invoice states, label as id and name, hyphenated lowercase code such
	 * as "to-be-emailed".
	 */
	private JSONArray getRecurringInvoices(){
		String recurringInvoices[] = {"Active", "Stopped", "To be Emailed"};
		String recurringInvoicesCodes[] = {"active", "stopped", "to-be-emailed"};
		final JSONArray recurringInvoicesArray = new JSONArray();
		try {
			for(int index = 0; index<recurringInvoices.length;index++){
				JSONObject recurringInvoice = new JSONObject();
				recurringInvoice.put("id", recurringInvoices[index]);
				recurringInvoice.put("name", recurringInvoices[index]);
				recurringInvoice.put("code", recurringInvoicesCodes[index]);
				recurringInvoice.put("isEnabled","Y");
				recurringInvoicesArray.put(recurringInvoice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return recurringInvoicesArray;
	}

	/**
	 * Two fixed recurring billing states, built the same way as the recurring invoice states.
	 */
	private JSONArray getRecurringBilling(){
		String recurringBillings[] = {"Active", "Stopped"};
		String recurringBillingsCodes[] = {"active", "stopped"};
		final JSONArray recurringBillingsArray = new JSONArray();
		try {
			for(int index = 0; index<recurringBillings.length;index++){
				JSONObject recurringInvoice = new JSONObject();
				recurringInvoice.put("id", recurringBillings[index]);
				recurringInvoice.put("name", recurringBillings[index]);
				recurringInvoice.put("code", recurringBillingsCodes[index]);
				recurringInvoice.put("isEnabled","Y");
				recurringBillingsArray.put(recurringInvoice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return recurringBillingsArray;
	}

	/**
	 * Five fixed queue entries whose id, name and code are all the same label.
	 */
	private JSONArray getInvoiceQueue(){
		String invoiceQueue[] = {"Timesheets", "Work Orders", "Recurring Invoices", "Delayed Invoices", "Outstanding Invoices"};
		final JSONArray invoiceQueueArray = new JSONArray();
		try {
			for(String invoice : invoiceQueue){
				JSONObject invoiceObject = new JSONObject();
				invoiceObject.put("id", invoice);
				invoiceObject.put("name", invoice);
				invoiceObject.put("code", invoice);
				invoiceObject.put("isEnabled","Y");
				invoiceQueueArray.put(invoiceObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return invoiceQueueArray;
	}

	/**
	 * Ids are the position plus one: Weekly 1, Biweekly 2, Monthly 3. They are stored as ints and
	 * read back through optString as "1", "2" and "3".
	 */
	private JSONArray getRecurringChargeList() throws JSONException {
		String recurringPeriod[] = {"Weekly", "Biweekly", "Monthly"};
		final JSONArray recurringPeriodArray = new JSONArray();
		for (int count=0;count<recurringPeriod.length;count++){
			final JSONObject recurringPeriodObject = new JSONObject();
			recurringPeriodObject.put("recurringChargePeriodId",count+1);
			recurringPeriodObject.put("recurringChargePeriod",recurringPeriod[count]);
			recurringPeriodArray.put(recurringPeriodObject);
		}
		return recurringPeriodArray;
	}

	/**
	 * True only for values that parse as an int above zero: "42" gives true; "0", "-3" and "" give
	 * false; "3000000000" exceeds the int range, fails to parse and gives false; null also throws
	 * NumberFormatException and gives false.
	 */
	private static boolean isPositiveId(final String value) {
		try {
			return Integer.parseInt(value) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
