/*
 * Drives the create, edit, duplicate and convert form for customer records on top of ObjectCreate.
 * It fills the form's select lists, defaults and copied values from CustomersHelper data and from
 * the record or lead being duplicated or converted, and keeps a tag list of territories when the
 * territory type is MULTIPLE. On save, objectCreate or objectEdit builds the shared params list.
 * The save then runs checkCustomerConfiguration, then customerDuplication, then the create or
 * update call. onHttpResponse moves from one step to the next by httpType: CheckCustomer,
 * DuplicateRule, ObjectCreate and then FollowUpCreate. renderCreateLayout must run before
 * territories are copied, because it is the only place addedTerritoryList is created.
 */
package com.velviza.customers;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apiservicelayer.CustomersAPIService;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.ConvertOption;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.Tags;
import com.velviza.common.DuplicationList;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.LayoutGeneration;
import com.velviza.leads.LeadConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to create the customer.
 */
public class CustomerCreate extends ObjectCreate  {

	/**
	 * Created in initObjectCreate. It supplies every select list used here (categories, payment
	 * terms, SLA, status, currencies), the singular app name used in titles and alerts, and the
	 * "Y"/other flags for customer number mandatory and auto-generate.
	 */
	private CustomersHelper renderHelper;
	/**
	 * Shared constants instance. Its territory type decides single or tag-based territories, and
	 * its territory type is also sent with advanced search.
	 */
	private CustomerConstants customerConstants;
	/**
	 * Filled from the create response and used afterwards for follow-up creation, the parent
	 * fragment hand-back and the overview page; it stays null until a create succeeds.
	 */
	private String customerId;
	/**
	 * Read from the "isCustomerEditable" bundle entry, defaulting to true. When false it hides the
	 * create action during LeadConvert, disables fields and sections, and disables each view
	 * passed to onUpdateState.
	 */
	private boolean isCustomerEditable = true;
	/**
	 * Read from the "isAffiliate" bundle entry, defaulting to false; on create it forces the
	 * affiliate switch on and shows the affiliate logo field.
	 */
	private boolean isAffiliateCustomer = false;
	/**
	 * Value container of the multi-territory field: territory tag views followed by the add
	 * control as its last child. setMultipleTerritory, setDuplicateOrConvertData and onTagSelect
	 * all write to or read this same container.
	 */
	private ViewGroup territoryContainer;
	/**
	 * Territories currently shown as tags, handed to the Tags fragment and to getTagsView. It is
	 * replaced with an empty list on every renderCreateLayout, so tags from an earlier render do
	 * not carry over.
	 */
	private List<DropDown> addedTerritoryList;

    /**
     * To make the mandatory for the customer number field.
     *
     * @param customerNumberTextView - Customer Number field object.
     * @param customerNumberTextViewLabel - Customer Number label.
     * @param customerNumberTextViewDivider - Customer Number mandatory indicator view.
     */
    private void updateCustomerNumberSetting(TextView customerNumberTextView, TextView customerNumberTextViewLabel, View customerNumberTextViewDivider) {
        // The mandatory marker shows when a label exists and either the helper flag is "Y" or the
        // layout marks the number mandatory; otherwise only the label colour is reset to black.
        if ((customerNumberTextViewLabel != null && ("Y".equals(renderHelper.getIsNumberMandatory()) || jsonToView.isCustomerNumberMandatory()))) {
            customerNumberTextViewDivider.setVisibility(View.VISIBLE);
        } else {
            if (customerNumberTextViewLabel != null) {
                customerNumberTextViewLabel.setTextColor(Color.BLACK);
            }
        }
        if (customerNumberTextView != null) {
            // With auto-generate "Y" the field becomes read-only with a hint. It is emptied on an
            // editable non-Edit page, so a number copied from a duplicated or converted record is
            // not submitted.
            if ("Y".equals(renderHelper.getIsAutoGenerate())) {
                customerNumberTextView.setHint("Auto generated number");
                // To clear the text in customerNumber field, when the page is enabled.
                if (isCustomerEditable && !"Edit".equals(actionType)) {
                    customerNumberTextView.setText("");
                }
                customerNumberTextView.setEnabled(false);
                customerNumberTextView.setFocusable(false);
            } else if (customerNumberTextViewLabel != null) {
                // To clear the text in customerNumber field, when the page is enabled.
                if (isCustomerEditable && !"Edit".equals(actionType)) {
                    customerNumberTextView.setText("");
                }
                // The label text doubles as the hint when the number is typed by hand.
                customerNumberTextView.setHint(customerNumberTextViewLabel
                        .getText().toString());

                // Enable the customer number field only when the page is editable.
                if (isCustomerEditable) {
                    // On a read-only page this block is skipped, so the field keeps whatever
                    // enabled and focus state earlier population gave it.
                    customerNumberTextView.clearFocus();
                    customerNumberTextView.setEnabled(true);
                    customerNumberTextView.setFocusable(true);
                    customerNumberTextView.setFocusableInTouchMode(true);
                }
            }
        }
    }

    /**
     * To check the customer configuration settings, whether it is unique.
     */
	private void checkCustomerConfiguration() {
        // Without an attached view no tags can be looked up, so the method returns and no check or
        // save request goes out.
        if (getView() == null) {
            return;
        }

	    TextView customerNumberTextView = (TextView) getView().findViewWithTag("customerNumber");
		TextView customerNumberTextViewLabel = (TextView) getView().findViewWithTag("customerNumber~label");
		TextView customerNameTextView = (TextView) getView().findViewWithTag("customerName");

        String customerNumberValue = "";
        if (customerNumberTextView != null) {
            // The number is trimmed before testing. For example, with mandatory "Y", auto-generate
            // "N" and text "  ", the value becomes "" and an alert asks for the lower-cased label,
            // such as "Please enter customer number.". The method then returns before the name is
            // checked.
            customerNumberValue = customerNumberTextView.getText().toString().trim();
            // To check whether the user does not enter the customer number as well as check whether the customer number is mandatory.
			if ("Y".equals(renderHelper.getIsNumberMandatory()) && "".equals(customerNumberValue)
                    && !"Y".equals(renderHelper.getIsAutoGenerate())) {
                new AlertDialogUtil().alertDialogBuilder(context,"Alert",
                        "Please enter " + customerNumberTextViewLabel.getText().toString().toLowerCase(Locale.getDefault()).trim()+ ".",
                        1,this,"MandatoryCheck",0,customerNumberTextView);
                return;

			}
        }

        // A layout without a name field skips the name check; in Edit the flow then goes straight
        // to the duplicate-rule step.
        if (customerNameTextView != null) {
            String customerNameValue = customerNameTextView.getText()
                    .toString().trim();
            // An empty trimmed name shows the alert and sends no request, so the save stops here
            // until the user tries again.
            if ("".equals(customerNameValue)) {
                TextView customerNameTextViewLabel = (TextView) getView().findViewWithTag("customerName~label");
                new AlertDialogUtil().alertDialogBuilder(context,"Alert",
                        "Please enter " + customerNameTextViewLabel.getText().toString().toLowerCase(Locale.getDefault()).trim() + ".",
                        1,this,"MandatoryCheck",0,customerNameTextView);
            } else {
                /*
                 * To Check Whether the customerName or if customerName & customerNumber are given then both should not be
				 * duplicate.
				 */
				ConnectionList newParam = new ConnectionList();
				newParam.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
				newParam.add(new VelvizaNameValuePair("customerName", customerNameValue));
				newParam.add(new VelvizaNameValuePair("customerNumber",customerNumberValue));
                // In Edit the record's own customerId goes along as accountId.
                if ("Edit".equals(actionType) && getIndexObject() != null) {
                    newParam.add(new VelvizaNameValuePair("accountId", getIndexObject().optString("customerId")));
                }
				// The reply is handled in onHttpResponse under an httpType containing
				// "CheckCustomer", which either alerts or continues to customerDuplication.
				newParam.add(new VelvizaNameValuePair("objectId", String
                        .valueOf(AppConstants.OBJECT_CUSTOMERS)));
				((CustomersAPIService) apiService).checkCustomerConfiguration(context, newParam, this);
			}
		} else if ("Edit".equals(actionType)) {
			// Reached only when the layout has no name field; Edit then skips the configuration
			// request.
			customerDuplication("Update");
		}
	}

	/**
	 * To initialize CustomerCreate page and set the customers object id for the ObjectCreate.
	 *
	 * @param context            - Context
	 * @param fragmentManager    - Fragment manager.
	 * @param savedInstanceState - Bundle holding the page options.
	 */
    @Override
	public void initObjectCreate(Context context, FragmentManager fragmentManager,
			Bundle savedInstanceState) {
		// Helper and constants are set up before delegating to super, so setRenderHelper has
		// registered the helper and the bundle already carries the customer objectId when the base
		// class initialises.
		renderHelper = new CustomersHelper(context);
		customerConstants = CustomerConstants.getCustomerConstantsInstance();
		setRenderHelper(renderHelper);
		savedInstanceState.putLong("objectId",AppConstants.OBJECT_CUSTOMERS);
        // Page options come from the same bundle that is handed to super, after objectId has been
        // written into it.
        isCustomerEditable = savedInstanceState.getBoolean("isCustomerEditable", true);
        // The auto-generate flag is copied into the inherited field at init time, so later setting
        // changes are not seen until the page is initialised again.
        isCustomerNumberAutoGenerate = renderHelper.getIsAutoGenerate();
        isAffiliateCustomer = savedInstanceState.getBoolean("isAffiliate", false);
		super.initObjectCreate(context, fragmentManager, savedInstanceState);
	}

	/**
	 * Get parameters for AdvancedSearch.
	 *
	 * @return params The parameters used for the advanced search
	 */
    @Override
	public ConnectionList getAdvancedSearchParams() {
		// retrieveData returns JSON holding "data" (single-value criteria) and "multiSelectData";
		// when it returns null, this method returns null and no parameters are built.
		JSONObject jsonObj = retrieveData("AdvancedSearch");
		ConnectionList params = null;
		if (jsonObj != null) {
			JSONObject searchData = jsonObj.optJSONObject("data");
			// optString gives "" for absent keys, so a missing range bound is sent as an empty
			// parameter rather than left out.
			String annualRevenueFrom = searchData.optString("annualRevenue");
			String annualRevenueTo = searchData.optString("annualRevenueTo");
            // Both last-contacted values are read before they are removed from searchData, because
            // the removal leaves them only in these locals.
            String lastContactedDateFrom = searchData.optString("lastContactedDate");
			String lastContactedDateTo = searchData.optString("lastContactedDateTo");
			JSONObject multiSelectData = jsonObj.optJSONObject("multiSelectData");
            // The last contacted date range is sent as separate parameters.
            searchData.remove("lastContactedDate");
            // After this removal, searchData is sent without the two last-contacted keys. For
            // example, {"lastContactedDate":"a","lastContactedDateTo":"b","x":1} goes out as
            // {"x":1} with lastContactedDateFrom=a and lastContactedDateTo=b. The revenue and
            // created/updated keys stay inside searchData and are also sent separately.
            searchData.remove("lastContactedDateTo");
			String createdOnStartDate = searchData.optString("creationOnStartDate");
			String createdOnEndDate = searchData.optString("creationOnEndDate");
			String creationDateRangeTypeId = searchData.optString("creationDateRangeTypeId");
			String creationDateDurationTypeId = searchData.optString("creationDateDurationTypeId");
			String creationDateDuration = searchData.optString("creationDateDuration");
			String modifiedOnStartDate = searchData.optString("lastUpdateOnStartDate");
			String modifiedOnEndDate = searchData.optString("lastUpdateOnEndDate");
			String lastUpdateDateRangeTypeId = searchData.optString("lastUpdateDateRangeTypeId");
			String lastUpdateDateDurationTypeId = searchData.optString("lastUpdateDateDurationTypeId");
			String lastUpdateDateDuration = searchData.optString("lastUpdateDateDuration");

			params = new ConnectionList();
			// searchData is serialised only after the removals above, so its string form reflects
			// them.
			params.add(new VelvizaNameValuePair("searchData", String.valueOf(searchData)));
			params.add(new VelvizaNameValuePair("annualRevenueFrom", annualRevenueFrom));
			params.add(new VelvizaNameValuePair("annualRevenueTo", annualRevenueTo));
            params.add(new VelvizaNameValuePair("multiSelectData", multiSelectData.toString()));
            params.add(new VelvizaNameValuePair("lastContactedDateFrom", lastContactedDateFrom));
            params.add(new VelvizaNameValuePair("lastContactedDateTo", lastContactedDateTo));
            // The territory type goes with the search, so single and multiple territory modes can
            // be told apart in the request.
            params.add(new VelvizaNameValuePair("territoryType", customerConstants.getTerritoryType()));
			/* Created on duration */
			params.add(new VelvizaNameValuePair("createdOnStartDate", createdOnStartDate));
			params.add(new VelvizaNameValuePair("createdOnEndDate", createdOnEndDate));
			params.add(new VelvizaNameValuePair("creationDateRangeTypeId", creationDateRangeTypeId));
			params.add(new VelvizaNameValuePair("creationDateDurationTypeId", creationDateDurationTypeId));
			params.add(new VelvizaNameValuePair("creationDateDuration", creationDateDuration));
			/* Last Updated duration */
			params.add(new VelvizaNameValuePair("modifiedOnStartDate", modifiedOnStartDate));
			params.add(new VelvizaNameValuePair("modifiedOnEndDate", modifiedOnEndDate));
			params.add(new VelvizaNameValuePair("lastUpdateDateRangeTypeId", lastUpdateDateRangeTypeId));
			params.add(new VelvizaNameValuePair("lastUpdateDateDurationTypeId", lastUpdateDateDurationTypeId));
			params.add(new VelvizaNameValuePair("lastUpdateDateDuration", lastUpdateDateDuration));
		}
		return params;
	}

    /**
     * To shown or hide the options in the action Bar.
     * {@inheritDoc}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Super builds the menu first; the create action is then hidden only for a read-only
        // LeadConvert page, where the customer is shown but not saved from here.
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem createOption = menu.findItem(R.id.action_create);
        if ("LeadConvert".equals(actionType) && !isCustomerEditable) {
            createOption.setVisible(false);
        }
    }

    /**
     * To set the Lead details as default data.
     *
     * @return {@inheritDoc}
     */
    @Override
    public ViewGroup setDuplicateOrConvertData() {
        // The record being duplicated or converted. When it is null the method returns null before
        // super builds any view, so callers get no form.
        JSONObject convertJsonObj = super.getIndexObject();
        if (convertJsonObj == null) {
            return null;
        }
        JSONObject leadJsonObj = null;
        // indexData is parsed separately as the source lead; if it cannot be parsed, the error is
        // only logged and leadJsonObj stays null, which turns off every lead fallback below.
        if (indexData != null) {
            try {
                leadJsonObj = new JSONObject(indexData);
            } catch (JSONException exp) {
                Log.d("CustomerCreate",
                        "setDuplicateOrConvertData: " + exp.getMessage());
            }
        }
        // Super creates and fills the common fields first; the lookups below then adjust the
        // customer-specific containers in the returned view.
        ViewGroup getItem = super.setDuplicateOrConvertData();
        ViewGroup customTypesContainer = (ViewGroup) getItem
                .findViewWithTag("customerCategory~container");
        ViewGroup paymentTermContainer = (ViewGroup) getItem
                .findViewWithTag("paymentTerm~container");
        ViewGroup slaContainer = (ViewGroup) getItem
                .findViewWithTag("slaName~container");
        ViewGroup assigneeContainer = (ViewGroup) getItem
                .findViewWithTag("assigneeObjectRefName~container");
        ViewGroup accountNameText = (ViewGroup) getItem
                .findViewWithTag("parentCustomerName~container");
        TextView customerNumberTextView = (TextView) getItem.findViewWithTag("customerNumber");
        // Setting the Divider Text View for Customer Number
        TextView customerNumberTextViewLabel = (TextView) getItem.findViewWithTag("customerNumber~label");
        View customerNumberTextViewDivider = getItem.findViewWithTag("customerNumber~view");
        ViewGroup statusContainer = (ViewGroup) getItem
                .findViewWithTag("statusName~container");
        ViewGroup priceListContainer = (ViewGroup) getItem
                .findViewWithTag("priceListName~container");
        ViewGroup defaultBillingCurrencyContainer = (ViewGroup) getItem
                .findViewWithTag("defaultBillingCurrency~container");
        // The territory field may be tagged territoryName or territories depending on layout, so
        // both tags are tried.
        ViewGroup territoryContainer = (ViewGroup) getItem
                .findViewWithTag("territoryName~container");
        if (territoryContainer == null) {
            territoryContainer = (ViewGroup) getItem
                    .findViewWithTag("territories~container");
        }
        // Single mode shows the first territory. It comes from the record's "territories"; if that
        // is empty and the action is not Create, it falls back to the lead's territories, and then
        // to the lead's territoryName/territoryId pair.
        if (!"MULTIPLE".equals(customerConstants.getTerritoryType())) {
            if (territoryContainer != null) {
                JSONArray territoriesArray = convertJsonObj.optJSONArray(
                        "territories");
                if ((territoriesArray == null || territoriesArray.length() == 0)
                        && (leadJsonObj != null) && !"Create".equals(actionType)) {
                    territoriesArray = leadJsonObj.optJSONArray("territories");
                    if (territoriesArray == null || territoriesArray.length() == 0) {
                        JSONObject territoryObj = new JSONObject();
                        // The null default makes each value null only when its key is absent, so
                        // the pair becomes one array entry only when both keys exist. For example,
                        // {"territoryName":"North","territoryId":"7"} becomes
                        // [{"territoryName":"North","territoryId":"7"}].
                        String territoryName = leadJsonObj.optString("territoryName", null);
                        String territoryId = leadJsonObj.optString("territoryId", null);
                        if ((territoryName != null) && (territoryId != null)) {
                            try {
                                territoryObj.put("territoryName", territoryName);
                                territoryObj.put("territoryId", territoryId);
                                territoriesArray = new JSONArray();
                                territoriesArray.put(territoryObj);
                            } catch (JSONException exp) {
                                Log.d("CustomerCreate",
                                        "setDuplicateOrConvertData: " + exp.getMessage());
                            }
                        }
                    }
                }
                // Only index 0 is used in single mode; any further territories are ignored.
                if (territoriesArray != null && territoriesArray.length() > 0) {
                    JSONObject territoryObj = territoriesArray.optJSONObject(
                            0);
                    String territoryName = territoryObj.optString("territoryName");
                    String territoryId = territoryObj.optString("territoryId");
                    if (territoryName != null) {
                        DataPopulation.updateSearchSelectValue(territoryContainer, territoryName, territoryId, null);
                    }
                }
            }
        } else {
            // Multiple mode stores the value container in the field rather than the local
            // variable, because later code, setMultipleTerritory and onTagSelect all work on the
            // field.
            this.territoryContainer = (ViewGroup) getItem
                    .findViewWithTag("territoryName~valueContainer");
            if (this.territoryContainer == null) {
                this.territoryContainer = (ViewGroup) getItem
                        .findViewWithTag("territories~valueContainer");
            }
            // The unqualified name here is the local ~container found above, which shadows the
            // field, so the add button is searched for in the outer container.
            if (territoryContainer != null) {
                ImageView addImage = (ImageView) territoryContainer.findViewById(R.id.iv_add);
                if (addImage != null) {
                    setMultipleTerritory(addImage, actionType);
                }
            }
        }

        if (customTypesContainer != null) {
            String customerCategoryId = convertJsonObj.optString("customerCategoryId");
            String customerCategory = convertJsonObj.optString("customerCategory");
            // When getUpdatedSetting returns a value, that value becomes the selection; otherwise
            // the stored category id is selected directly from the full category list.
            String customerCategories = commonUtil.getUpdatedSetting(customerCategoryId, customerCategory, renderHelper.getCategoriesList());
            if (customerCategories != null) {
                DataPopulation.populateSelectField(customTypesContainer, renderHelper
                        .getCategoriesList(), customerCategories, true);
            } else {
                DataPopulation.populateSelectField(customTypesContainer, renderHelper
                        .getCategoriesList(), customerCategoryId, true);
            }
        }
        if (paymentTermContainer != null) {
            String paymentTermId = convertJsonObj.optString("paymentTermId");
            String paymentTerm = convertJsonObj.optString("paymentTerm");
            // Same pattern as categories, but the fallback passes false as the last
            // populateSelectField argument, unlike the other selects here.
            String paymentTermIds = commonUtil.getUpdatedSetting(paymentTermId, paymentTerm,
                    renderHelper.getPaymentTermList());
            if (paymentTermIds != null) {
                DataPopulation.populateSelectField(paymentTermContainer, renderHelper
                        .getPaymentTermList(), paymentTermIds, true);
            } else {
                DataPopulation.populateSelectField(paymentTermContainer, renderHelper
                        .getPaymentTermList(), paymentTermId, false);
            }
        }
        if (slaContainer != null) {
            String slaId = convertJsonObj.optString("slaId");
            String slaName = convertJsonObj.optString("slaName");
            String slaIds = commonUtil.getUpdatedSetting(slaId, slaName, renderHelper.getSlaList());
            if (slaIds != null) {
                DataPopulation.populateSelectField(slaContainer, renderHelper.getSlaList(), slaIds, true);
            } else {
                DataPopulation.populateSelectField(slaContainer, renderHelper.getSlaList(), slaId, true);
            }
        }
        if (statusContainer != null) {
            String statusId = convertJsonObj.optString("statusId");
            String statusName = convertJsonObj.optString("statusName");
            String statusIds = commonUtil.getUpdatedSetting(statusId, statusName,
                    renderHelper.getStatusList());
            if (statusIds != null) {
                DataPopulation.populateSelectField(statusContainer, renderHelper
                        .getStatusList(), statusIds, true);
            } else {
                DataPopulation.populateSelectField(statusContainer, renderHelper.getStatusList(), statusId, true);
            }
        }
        if (assigneeContainer != null) {
            String assigneeObjectRefName = convertJsonObj
                    .optString("assigneeObjectRefName");
            String assigneeObjectRefId = convertJsonObj
                    .optString("assigneeObjectRefId");
            String assigneeObjectId = convertJsonObj
                    .optString("assigneeObjectId");
            // A blank or missing assignee name falls back to setAssociateValue, which fills the
            // default associate instead of copying an empty assignee.
            if (assigneeObjectRefName != null
                    && !"".equals(assigneeObjectRefName.trim())) {
                DataPopulation.updateSearchSelectValue(assigneeContainer,
                        assigneeObjectRefName, assigneeObjectRefId, assigneeObjectId);
            } else {
                commonUtil.setAssociateValue(assigneeContainer, false, objectId);
            }
        }
        if (accountNameText != null) {
            String accountName = convertJsonObj.optString("parentCustomerName");
            String accountId = convertJsonObj.optString("parentCustomerId");
            if (accountName != null) {
                DataPopulation.updateSearchSelectValue(accountNameText, accountName, accountId, null);
            }
        }
        if (priceListContainer != null) {
            String priceListName = convertJsonObj.optString("priceListName");
            String priceListId = convertJsonObj.optString("priceListId");
            if (priceListName != null) {
                DataPopulation.updateSearchSelectValue(priceListContainer, priceListName, priceListId, null);
            }
        }
        if (defaultBillingCurrencyContainer != null) {
            String currencyCode = convertJsonObj.optString("defaultBillingCurrency");
            // The list is a copy, so appending an unknown currency does not change the helper's
            // own currency list.
            List<DropDown> currencyList = new ArrayList<DropDown>();
            List<String> renderCurrencyList = new ArrayList<String>();
            currencyList.addAll(renderHelper.getCurrencies());
            for (DropDown dropDown : renderHelper.getCurrencies()) {
                renderCurrencyList.add(dropDown.getName());
            }
            // Add the currency when it is not among the firm's currencies.
            if (!"".equals(currencyCode) && !renderCurrencyList.contains(currencyCode)) {
                // A code missing from the currency names is appended with id and name both set to
                // the code. For example, with helper currencies USD and EUR and a record in GBP,
                // the list becomes USD, EUR, GBP, so the stored currency can still be shown.
                DropDown dropDown = new DropDown();
                dropDown.setId(currencyCode);
                dropDown.setName(currencyCode);
                currencyList.add(dropDown);
            }
            // The container's options are replaced before selection, so the appended code is
            // selectable.
            com.velviza.apputil.AppCommonUtil.updateSelectListValues(defaultBillingCurrencyContainer, currencyList);
            if (currencyCode != null && !"".equals(currencyCode.trim())) {
                // Select the customer's billing currency.
                TextView currencySelectFieldTextView = (TextView) defaultBillingCurrencyContainer.findViewById(R.id.tv_value);
                // The entry is matched by name. When it matches, it becomes the tag and text of
                // the value view, and the remove icon is disabled so the copied currency cannot be
                // cleared.
                ImageView currencySelectFieldImageView = (ImageView) defaultBillingCurrencyContainer.findViewById(R.id.iv_remove);
                for (int counter = 0; counter < currencyList.size(); counter++) {
                    DropDown currencyDropDown = currencyList.get(counter);
                    if (currencyCode.equals(currencyDropDown.getName())) {
                        currencySelectFieldTextView.setTag(currencyDropDown);
                        currencySelectFieldTextView.setText(currencyDropDown.getName());
                        currencySelectFieldImageView.setClickable(false);
                        currencySelectFieldImageView.setEnabled(false);
                    }
                }
            } else {
                // With no stored currency, the configured default from the list is applied
                // instead.
                commonUtil.setDefaultValueToSelectField(defaultBillingCurrencyContainer, currencyList);
            }
        }

        // Set only in multiple territory mode. The record's territories, or the same lead
        // fallbacks as in single mode, are rebuilt here as tag views.
        if(this.territoryContainer != null) {
            JSONArray territoriesArray = convertJsonObj.optJSONArray(
                    "territories");
            if ((territoriesArray == null || territoriesArray.length() == 0)
                    && (leadJsonObj != null) && !"Create".equals(actionType)) {
                territoriesArray = leadJsonObj.optJSONArray("territories");
                if (territoriesArray == null || territoriesArray.length() == 0) {
                    JSONObject territoryObj = new JSONObject();
                    String territoryName = leadJsonObj.optString("territoryName", null);
                    String territoryId = leadJsonObj.optString("territoryId", null);
                    if ((territoryName != null) && (territoryId != null)) {
                        try {
                            territoryObj.put("territoryName", territoryName);
                            territoryObj.put("territoryId", territoryId);
                            territoriesArray = new JSONArray();
                            territoriesArray.put(territoryObj);
                        } catch (JSONException exp) {
                            Log.d("CustomerCreate",
                                    "setDuplicateOrConvertData: " + exp.getMessage());
                        }
                    }
                }
            }
            if (territoriesArray != null) {
                int territoryCounts = territoriesArray.length();
                // Removes every child except the last one, which is the add control. For example,
                // with three tags plus the add control (4 children), views 0..2 are removed. A
                // non-null but empty array therefore still clears the old tags.
                this.territoryContainer.removeViews(0, this.territoryContainer.getChildCount() - 1);
                for (int counter = 0; counter < territoryCounts; counter++) {
                    JSONObject territoryObj = territoriesArray.optJSONObject(counter);
                    String territoryId = territoryObj.optString("territoryId");
                    DropDown tempTerritoryDropDown = new DropDown();
                    // Each territory becomes a checked DropDown with an empty type code. It is
                    // recorded in addedTerritoryList so that the Tags fragment later opens with it
                    // already selected.
                    tempTerritoryDropDown.setName(territoryObj.optString("territoryName"));
                    tempTerritoryDropDown.setTypeCode("");
                    tempTerritoryDropDown.setId(territoryId);
                    tempTerritoryDropDown.setChecked(true);
                    addedTerritoryList.add(tempTerritoryDropDown);
                    View tagView = commonUtil.getTagsView(this.territoryContainer,
                            tempTerritoryDropDown, null, addedTerritoryList, null, "CustomerTerritory");
                    // Inserting at childCount-1 keeps the add control last. Two territories go in
                    // at index 0 and then index 1.
                    this.territoryContainer.addView(tagView, this.territoryContainer.getChildCount()-1);
                }

                // This is the shadowing local container again. If its add button is disabled, the
                // field is read-only, so the new tags are made view-only too.
                if (territoryContainer != null) {
                    ImageView addImage = (ImageView) territoryContainer.findViewById(R.id.iv_add);
                    if (addImage != null && !addImage.isEnabled()) {
                        commonUtil.setViewOnlyTags((LinearLayout) this.territoryContainer);
                    }
                }
            }
        }

        updateCustomerNumberSetting(customerNumberTextView, customerNumberTextViewLabel, customerNumberTextViewDivider);
        if ("LeadConvert".equals(actionType) && !isCustomerEditable) {
            // A read-only lead conversion disables every field and hides the edit icon of each
            // table section, so neither values nor table rows can change.
            commonUtil.disableSectionFields(getItem);
            if (sections != null && sections.size() > 0) {
                for (int counter = 0; counter < sections.size(); counter++) {
                    Section section = sections.get(counter);
                    String sectionId = section.getId();
                    if ("table".equals(section.getSectionType())) {
                        ViewGroup sectionContainer = (ViewGroup) getItem.findViewWithTag(sectionId + "~section");
                        if (sectionContainer != null) {
                            ImageView addSectionValueImageView = (ImageView) sectionContainer.findViewById(R.id.section_edit);
                            if (addSectionValueImageView != null) {
                                addSectionValueImageView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
        if ("LeadCustomConvert".equals(actionType)) {
            // Custom lead conversions also map reference data onto the form through the inherited
            // setReferenceObjectData.
            setReferenceObjectData();
        }
        // Apply the dependency rules
        LayoutGeneration layoutGeneration = commonUtil.getLayoutGeneration();
        // Dependency rules run last, so they evaluate against fully populated values: field
        // visibility, mandatory flags, value rules, then section visibility. Unlike
        // setDefaultData, no initial-dependency flag is set here.
        if (layoutGeneration != null) {
            DependencyUtil dependencyUtil = new DependencyUtil(context, getItem,
                    layoutGeneration.attributeIdToTagName,
                    layoutGeneration.attrIdToAttribute,
                    layoutGeneration.drivingAttrIdToAttrId,
                    layoutGeneration.drivingAttrIdToValueAttrId,
                    false, actionType);
            dependencyUtil
                    .getVisibilityCriteriaByAttId(
                            layoutGeneration.attrIdToVisibleCriteriaArray);
            dependencyUtil
                    .getMandatoryCriteriaByAttId(
                            layoutGeneration.attrIdToMandatoryCriteriaArray);
            dependencyUtil
                    .getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
            dependencyUtil
                    .getVisibilityBySectionId(
                            layoutGeneration.sectionIdToVisibleCriteriaArray);
        }
        return getItem;
    }

    /**
     * To change the titles based on fragment is hidden.
     *
     * @param hidden Whether the fragment is currently hidden from the user.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Titles are refreshed only when the page becomes visible and no customer has been created
        // yet. isCreated is set in the create response, so a finished page keeps its current
        // title.
        if (!hidden && !isCreated) {
            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
            if (velvizaHomePage != null) {
                if ("LeadConvert".equals(actionType)) {
                    LeadConstants leadConstants = LeadConstants.getLeadConstantsInstance();
                    // The lead app's singular name, or "Lead" when it has none, followed by "
                    // Conversion", becomes the only title line for lead conversion.
                    String subHeader = leadConstants.getSingularAppName() != null ? leadConstants.getSingularAppName() : "Lead";
                    subHeader = subHeader + " Conversion";
                    velvizaHomePage.updateActionBarDetails(subHeader, null);
                } else if ("ContactConvert".equals(actionType)) {
                    velvizaHomePage.updateActionBarDetails(
                            objectRefName, "Convert to " + renderHelper.getSingularAppName());
                } else if ("Edit".equals(actionType)) {
                    velvizaHomePage.updateActionBarDetails(objectRefName,
                            "Edit " + renderHelper.getSingularAppName());
                } else {
                    velvizaHomePage.updateActionBarDetails("Create "+renderHelper.getSingularAppName(), null);
                }
            }
        }
    }

    /**
     * Wires the territory add button to open a Tags fragment for customer territories in the
     * right-hand container. The current fragment is hidden, and the Tags fragment is pushed on the
     * back stack under "Tags". The container field is looked up again from pageContainer,
     * overwriting any earlier value. The removed-territory map is created once per wiring and
     * shared by every click, so removals made in one opening are still passed in on the next.
     * Selections come back through onTagSelect with type "CustomerTerritory".
     */
    private void setMultipleTerritory(ImageView addImage, final String actionType) {
        territoryContainer = (ViewGroup) pageContainer.findViewWithTag("territoryName~valueContainer");
        if (territoryContainer == null) {
            territoryContainer = (ViewGroup) pageContainer.findViewWithTag("territories~valueContainer");
        }
        final Map<String, DropDown> removedTerritoryList = new HashMap<String, DropDown>();
        if (addImage != null) {
            addImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<DropDown> territoryList = defaultConstants.getTerritoriesEnabled();
                    Tags tagFragment = new Tags();
                    tagFragment.initTags(CustomerCreate.this, AppConstants.OBJECT_CUSTOMERS, "CustomerTerritory", territoryContainer, addedTerritoryList, removedTerritoryList, territoryList);
                    Bundle tagsBundle = new Bundle();
                    FragmentTransaction fragment = getFragmentManager().beginTransaction();
                    AppCommonUtil.hideSoftKeyboard(context, v);
                    tagsBundle.putString("Tags", "CustomerTerritory");
                    tagsBundle.putString("analytics_screenName", (getResources().getString(R.string.customers_string)) + ":" + actionType);
                    tagsBundle.putBoolean("isCreate", false);
                    tagFragment.setArguments(tagsBundle);
                    commonUtil.hideFragment(getFragmentManager(), fragment);
                    fragment.add(R.id.fl_right_container, tagFragment, "Tags");
                    fragment.addToBackStack("Tags");
                    fragment.commit();
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String renderCreateLayout(String type) {
        // A fresh list per render, so territories from an earlier form are not added again or
        // shown as already selected.
        addedTerritoryList = new ArrayList<DropDown>();
        return super.renderCreateLayout(type);
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public void onTagSelect(List<DropDown> selectedTags, Map<String, DropDown> removedTags, String type, boolean isCreate){
		// Super handles other tag types first; territory tags are applied only when a territory
		// container has been found.
		super.onTagSelect(selectedTags, removedTags, type, isCreate);
		if("CustomerTerritory".equals(type) && territoryContainer != null) {
			commonUtil.updateTagsView(territoryContainer, selectedTags, removedTags);
		}
	}

	/**
	 * To set the data in customer form fields.
	 *
	 * @param isCreate - to check the action like whether the user is going to create or not.
	 */
	@Override
	public ViewGroup setDefaultData(boolean isCreate) {
		// Super builds and fills the common fields. Select lists are then narrowed to enabled
		// entries, except status, which gets the full list. Defaults are written only when
		// isCreate is true.
		ViewGroup getItem = super.setDefaultData(isCreate);
		// Updating the select fields in Customer page based on category,
		// attribute name and tag preference.
		ViewGroup customTypesContainer = (ViewGroup) getItem.findViewWithTag("customerCategory~container");
		ViewGroup paymentTermContainer = (ViewGroup) getItem.findViewWithTag("paymentTerm~container");
		ViewGroup slaContainer = (ViewGroup) getItem.findViewWithTag("slaName~container");
		ViewGroup assigneeContainer = (ViewGroup) getItem.findViewWithTag("assigneeObjectRefName~container");
        TextView customerNumberTextView = (TextView) getItem.findViewWithTag("customerNumber");
		TextView customerNumberTextViewLabel = (TextView) getItem.findViewWithTag("customerNumber~label");
		View customerNumberTextViewDivider = getItem.findViewWithTag("customerNumber~view");
		ViewGroup territoryContainer = (ViewGroup) getItem.findViewWithTag("territoryName~container");
		ViewGroup statusContainer = (ViewGroup) getItem.findViewWithTag("statusName~container");
		ViewGroup affiliateContainer = (ViewGroup) getItem.findViewWithTag("isAffiliate~container");
		ViewGroup defaultBillingCurrencyContainer = (ViewGroup) getItem.findViewWithTag("defaultBillingCurrency~container");
		ViewGroup affiliateLogoId = (ViewGroup) getItem.findViewWithTag("affiliateLogoId~container");

        // Territory add wiring happens for every default render, not only for create, so the tag
        // picker works when editing too.
        if (territoryContainer == null) {
            territoryContainer = (ViewGroup) getItem.findViewWithTag("territories~container");
        }
        if (territoryContainer != null) {
            ImageView addImage = (ImageView) territoryContainer.findViewById(R.id.iv_add);
            if (addImage != null) {
                setMultipleTerritory(addImage, actionType);
            }
        }
        if (customTypesContainer != null) {
            AppCommonUtil.updateSelectListValues(customTypesContainer, renderHelper.getCategoriesEnabledList());
        }
		if (paymentTermContainer != null) {
			AppCommonUtil.updateSelectListValues(paymentTermContainer,
                    renderHelper.getPaymentTermEnabledList());
		}
		if (slaContainer != null) {
			AppCommonUtil.updateSelectListValues(slaContainer,
                    renderHelper.getSlaEnabledList());
		}
		if (statusContainer != null) {
			com.velviza.apputil.AppCommonUtil.updateSelectListValues(statusContainer,
                    renderHelper.getStatusList());
		}
		// To set the Value as Default value.
		if (isCreate) {
			// To set the value as Default value which is configured in the App Settings.
			if (paymentTermContainer != null) {
				// The payment-term default is picked from the enabled list, so a disabled term is
				// not applied as a default.
				commonUtil.setDefaultValueToSelectField(paymentTermContainer,
                        renderHelper.getPaymentTermEnabledList());
			}
			// Set the default assignee.
			if (assigneeContainer != null) {
				// Same default-associate call used in setDuplicateOrConvertData when no assignee
				// is copied.
				commonUtil.setAssociateValue(assigneeContainer, false, objectId);
			}
			// To set the value as Default value which is configured in the App
			// Settings.
			if (statusContainer != null) {
				commonUtil
						.setDefaultValueToSelectField(statusContainer, renderHelper.getStatusList());
			}

			if (affiliateContainer != null) {
				// For an affiliate customer the switch is forced on and made non-clickable, and
				// the logo field is shown; otherwise the switch is turned off and the logo field
				// hidden.
				Switch affiateSwitch = (Switch) affiliateContainer.findViewById(R.id.sw_value);
				if (isAffiliateCustomer) {
					affiateSwitch.setChecked(true);
					affiateSwitch.setClickable(false);
					if (affiliateLogoId != null) {
						affiliateLogoId.setVisibility(View.VISIBLE);
					}
				} else {
					affiateSwitch.setChecked(false);
					if (affiliateLogoId != null) {
						affiliateLogoId.setVisibility(View.GONE);
					}
				}
			}
			// Default to the user's currency.
			if (defaultBillingCurrencyContainer != null) {
				// The billing currency defaults to the user's currency code, selected from the
				// helper's currencies.
				String firmCurrencyCode = defaultConstants.getUserData().getCurrencyCode();
				DataPopulation.populateSelectField(defaultBillingCurrencyContainer, renderHelper.getCurrencies(), firmCurrencyCode, false);
			}
			// Number rules are applied only on create here; other default renders leave the number
			// field as super populated it.
			updateCustomerNumberSetting(customerNumberTextView, customerNumberTextViewLabel, customerNumberTextViewDivider);
		}
		getFocusField(getItem);
		// Apply the dependency rules
		LayoutGeneration layoutGeneration = commonUtil.getLayoutGeneration();
		// Same rule order as in setDuplicateOrConvertData, but with setInitialDependency(true) for
		// the first evaluation of a fresh form.
		if (layoutGeneration != null) {
			DependencyUtil dependencyUtil = new DependencyUtil(context, getItem,
					layoutGeneration.attributeIdToTagName,
					layoutGeneration.attrIdToAttribute,
					layoutGeneration.drivingAttrIdToAttrId,
					layoutGeneration.drivingAttrIdToValueAttrId,
					false, actionType);
			dependencyUtil.setInitialDependency(true);
			dependencyUtil
					.getVisibilityCriteriaByAttId(
							layoutGeneration.attrIdToVisibleCriteriaArray);
			dependencyUtil
					.getMandatoryCriteriaByAttId(
							layoutGeneration.attrIdToMandatoryCriteriaArray);
			dependencyUtil
					.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
			dependencyUtil
					.getVisibilityBySectionId(
							layoutGeneration.sectionIdToVisibleCriteriaArray);
		}
		return getItem;
	}

	/**
	 * Focus goes to the name input only for AddCustomer; other actions keep the default focus. The
	 * input is looked up with the et_value id inside the name container.
	 */
	private void getFocusField(ViewGroup getItem) {
		if ("AddCustomer".equals(actionType)) {
			ViewGroup customerNameFocus = (ViewGroup) getItem.findViewWithTag("customerName~container");
			if (customerNameFocus != null) {
				EditText et_value = (EditText) customerNameFocus.findViewById(R.id.et_value);
				et_value.requestFocus();
			}
		}
	}

	/**
	 * Request parameters for the pending save, built by objectCreate or objectEdit and later read
	 * by customerDuplication, the CheckCustomer and DuplicateRule branches of onHttpResponse, and
	 * DuplicationList. customerDuplication reads customerData from position 1, so the order
	 * entries are added in matters.
	 */
	private ConnectionList params;
    /** {@inheritDoc} */
    @Override
	public JSONObject objectCreate(String createCallback) {
		// When retrieveData returns null, nothing is built and no request is sent.
		JSONObject jsonObj = super.retrieveData(createCallback);
		if (jsonObj != null) {
			params = new ConnectionList();
			// sessionKey is added first, so customerData sits at position 1, where
			// customerDuplication expects it.
			params.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
			params.add(new VelvizaNameValuePair("customerData", String.valueOf(jsonObj)));
			params.add(new VelvizaNameValuePair("isMultipleTerritories", "true"));
			// The conversion source is chosen by createCallback, not by actionType. The source
			// object ids come from the fragment arguments, and lead conversions also send
			// isLeadConvert "Y".
			if (("LeadConvert".equals(createCallback) || "ContactConvert".equals(createCallback) || "LeadCustomConvert".equals(createCallback)) && (getArguments() != null)) {
				params.add(new VelvizaNameValuePair("fromObjectId",getArguments().getString("fromObjectId", null)));
				params.add(new VelvizaNameValuePair("fromObjectRefId", getArguments().getString("fromObjectRefId", null)));
				if ("LeadConvert".equals(createCallback) || "LeadCustomConvert".equals(createCallback)) {
					params.add(new VelvizaNameValuePair("isLeadConvert", "Y"));
				}
			}
            // The save continues asynchronously from here; the method returns null on every path,
            // and results come back through onHttpResponse.
            checkCustomerConfiguration();
		}
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public JSONObject objectEdit(String editCallback) {
		// Super's result holds the edited attributes. Its key names are captured next and sent as
		// attributeName, before any extra keys are added.
		JSONObject jsonObjData = super.objectEdit(editCallback);
		if (jsonObjData != null) {
            VelvizaNameValuePair param;
            JSONObject jsonObject = null;
            JSONArray attributeNames = jsonObjData.names();
            TextView customerNumberTextView = (TextView) getView().findViewWithTag("customerNumber");
            TextView customerNameTextView = (TextView) getView().findViewWithTag("customerName");
            boolean isRemoveTag = false;
            boolean isAddTag = false;
            boolean isPhoneNumberUpdate = false;
            boolean isRemovePhoneNumber = false;
            boolean isEmailAddressUpdate = false;
            boolean isRemoveEmailAddress = false;
            boolean isAddressUpdate = false;
            boolean isRemoveAddress = false;
            boolean isCustomAttributeUpdate = false;
            try {
                // To check whether the label is removed.
                JSONArray removedTagArray = commonUtil.retrieveRemovedTags(removedList);
                if (removedTagArray.length() > 0) {
                    jsonObjData.put("removeLabels", removedTagArray);
                    isRemoveTag = true;
                }
            } catch (NumberFormatException | JSONException exp) {
                Log.d("CustomerCreate",
                        "objectEdit : " + exp.getLocalizedMessage());
            }
            // Update flags need a non-empty array, while delete flags need only the key to exist.
            // For example, "phoneNumbers":[] with a "removePhoneNumbers" key gives
            // isPhoneNumberUpdate false and isPhoneNumberDelete true.
            if (jsonObjData.has("labels") && jsonObjData.optJSONArray("labels").length() > 0) {
                isAddTag = true;
            }
            if (jsonObjData.has("addresses")
                    && jsonObjData.optJSONArray("addresses").length() > 0) {
                isAddressUpdate = true;
            }
            if (jsonObjData.has("removeAddresses")) {
                isRemoveAddress = true;
            }
            if (jsonObjData.has("removePhoneNumbers")) {
                isRemovePhoneNumber = true;
            }
            if (jsonObjData.has("phoneNumbers")
                    && jsonObjData.optJSONArray("phoneNumbers").length() > 0) {
                isPhoneNumberUpdate = true;
            }

            if (jsonObjData.has("removeEmailAddresses")) {
                isRemoveEmailAddress = true;
            }
            if (jsonObjData.has("emailAddresses")
                    && jsonObjData.optJSONArray("emailAddresses").length() > 0) {
                isEmailAddressUpdate = true;
            }
            if (jsonObjData.has("customAttributes")
                    && jsonObjData.optJSONArray("customAttributes").length() > 0) {
                isCustomAttributeUpdate = true;
            }
            // Rebuilt for this save. When indexData is present, customerId is added first and
            // customerData second, which keeps customerData at position 1 for customerDuplication.
            params = new ConnectionList();
            try {
                if ((this.indexData != null) && (!"".equals(this.indexData))) {
                    jsonObject = new JSONObject(this.indexData);
                    // Identity keys from the original record are written into the edited data. The
                    // original customerNumber is copied only when the layout has no number field,
                    // so an on-screen number is not overwritten.
                    jsonObjData.put("firmId", defaultConstants.getFirmId());
                    jsonObjData.put("id",
                            jsonObject.optString("customerId"));
                    jsonObjData.put("customerId",
                            jsonObject.optString("customerId"));
                    if (customerNumberTextView == null) {
                        jsonObjData.put("customerNumber",
                                jsonObject.optString("customerNumber"));
                    }
                    params.add(new VelvizaNameValuePair("customerId",jsonObject.optString("customerId")));
                }
            } catch (JSONException exp) {
                Log.d("CustomerCreate", "objectEdit : " + exp.getLocalizedMessage());
            }
            param = new VelvizaNameValuePair("customerData",String.valueOf(jsonObjData));
            params.add(param);
            param = new VelvizaNameValuePair("attributeName",attributeNames.toString());
            params.add(param);

            param = new VelvizaNameValuePair("objectId",String.valueOf(AppConstants.OBJECT_CUSTOMERS));
            params.add(param);
            param = new VelvizaNameValuePair("isMultipleTerritories", "true");
            params.add(param);

            param = new VelvizaNameValuePair("isPhoneNumberUpdate",String.valueOf(isPhoneNumberUpdate));
            params.add(param);
            param = new VelvizaNameValuePair("isPhoneNumberDelete",String.valueOf(isRemovePhoneNumber));
            params.add(param);

            param = new VelvizaNameValuePair("isEmailAddressUpdate",String.valueOf(isEmailAddressUpdate));
            params.add(param);
            param = new VelvizaNameValuePair("isEmailAddressDelete",String.valueOf(isRemoveEmailAddress));
            params.add(param);

            param = new VelvizaNameValuePair("isAddTag", String.valueOf(isAddTag));
            params.add(param);
            param = new VelvizaNameValuePair("isRemoveTag", String.valueOf(isRemoveTag));
            params.add(param);

            param = new VelvizaNameValuePair("isAddressUpdate", String.valueOf(isAddressUpdate));
            params.add(param);
            param = new VelvizaNameValuePair("isAddressDelete", String.valueOf(isRemoveAddress));
            params.add(param);
            param = new VelvizaNameValuePair("isCustomAttributesUpdate", String.valueOf(isCustomAttributeUpdate));
            params.add(param);
            param = new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey());
            params.add(param);
            // With a name or number field on screen the configuration check runs first; otherwise
            // the update goes straight to the duplicate-rule step.
            if (customerNameTextView != null || customerNumberTextView != null) {
                checkCustomerConfiguration();
            } else {
                customerDuplication("Update");
            }
        }
		return null;
	}

    /**
     * To update the UI based on enablement of the page.
     * @param view - View Object.
     */
    @Override
    public void onUpdateState(View view) {
        // Super sets the view's state first; a read-only customer page then turns it off
        // regardless.
        super.onUpdateState(view);
        if (!isCustomerEditable) {
            view.setEnabled(false);
        }
    }

    /**
     * Checks the customer duplication rules before the customer is created or updated.
     * @param customerAction Action to specify whether the customer is created or updated.
     */
    private void customerDuplication(String customerAction) {

		// The duplicate-rule request is sent only when the rules setting is the string "true" and
		// no check is already in flight. isDuplicateCheck stays true until the DuplicateRule reply
		// finds matches, so a second pass here goes directly to create or update.
		if ("true".equals(CustomerConstants.getCustomerConstantsInstance().getDuplicationRulesEnabled()) && !isDuplicateCheck) {
			isDuplicateCheck = true;
			ConnectionList connectionList = new ConnectionList();
			// Only the customerData entry at position 1 of params and the session key are posted;
			// the reply returns as httpType "DuplicateRule".
			connectionList.add(new VelvizaNameValuePair("customerData", String.valueOf(params.get(1).getValue())));
			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			commonUtil.executeHttpCall(context, "dao/v6/customers?a=getAllDuplicateCustomers", connectionList, this, "post", "DuplicateRule",
                    false, true);
		} else {
			// Without a duplicate check, "Create" creates and any other action string updates,
			// using the full params list.
			if ("Create".equals(customerAction)) {
				apiService.createObject(context, params, this, null);
			} else {
				apiService.updateObject(context, params, this, null);
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onHttpResponse(String responseType, String httpType)
			throws JSONException, ParseException {
		// Super handles the response first. The branches below run only for a non-blank response
		// other than "Settings Updated", and only while the fragment is visible, so replies
		// arriving after the page is hidden are ignored here.
		super.onHttpResponse(responseType, httpType);
		/*
		 * Handle Request Response of customer Creation. The response is sent to customers details page and shown
		 */
		if (responseType != null
				&& !"".equals(responseType.trim())
				&& !"Settings Updated".equals(responseType)
				&& isVisible()) {
            // The configuration check reply is matched by code text inside the response, and each
            // match stops the save with an alert naming the duplicate field. Only the literal text
            // "null" lets the save continue; any other reply does nothing.
            if (httpType.contains("CheckCustomer")) {
                AlertDialogUtil alertUtil = new AlertDialogUtil();
                // Codes are matched with contains, so they are tested in this order: 32509, then
                // 32501, then 32510. The first match wins.
                if ((responseType.contains("32509"))) {
                    alertUtil.alertDialogBuilder(context, "Alert",
                            renderHelper.getSingularAppName() + " number already exists. Please try another.",
                            1, this, "MandatoryCheck", 0,  null);
                } else if ((responseType.contains("32501"))) {
                    alertUtil.alertDialogBuilder(context, "Alert",
                            renderHelper.getSingularAppName() + " name already exists. Please try another.",
                            1, this, "MandatoryCheck", 0, null);
                } else if (responseType.contains("32510")) {
                    alertUtil.alertDialogBuilder(context, "Alert",
                            renderHelper.getSingularAppName()
                                    + " number and customer name combination already exists. Please try another.",
                            1, this, "MandatoryCheck", 0, null);
                } else if ("null".equals(responseType)) {
                    // A passed check continues by action. Edit goes to the update duplicate step,
                    // create-like actions not opened from the three-sixty view go to the create
                    // duplicate step, and anything else creates directly without a duplicate
                    // check.
                    if ("Edit".equals(actionType)) {
                        customerDuplication("Update");
                    }  else if (("Create".equals(actionType) || "Duplicate".equals(actionType)
                            || "ContactConvert".equals(actionType)
                            || "LeadConvert".equals(actionType)
                            || "LeadCustomConvert".equals(actionType)) && !isFromThreeSixty) {
                        customerDuplication("Create");
                    } else {
                        apiService.createObject(context, params, this, null);
                    }
                }
            } else if ("ObjectCreate".equals(httpType)) {
				// A create reply may wrap the record in "customer"; the inner object is used when
				// present.
				JSONObject jsonObj = new JSONObject(responseType);
				if (jsonObj.has("customer")) {
					jsonObj = jsonObj.optJSONObject("customer");
				}
				if (jsonObj != null) {
					// The customers fetch date is updated and isCreated is set, which stops
					// onHiddenChanged from changing the title again.
					AppUtil.updateLastFechedDate(context, AppConstants.OBJECT_CUSTOMERS);
					List<String> indexStringArray = new ArrayList<String>();
					indexStringArray.add(String.valueOf(jsonObj));
					customerId = jsonObj.optString("customerId");
					String customerName = jsonObj.optString("customerName");
					String fromObjectId;
					isCreated = true;
					Toast.makeText(context, "" + renderHelper.getSingularAppName() + " " + getString(R.string.created) + "."
                            , Toast.LENGTH_LONG).show();
					// The parent fragment is found by the "fragmentName" argument. Updates to it
					// are skipped when it or its arguments are missing.
					String parentTag = getArguments().getString("fragmentName", null);
					Fragment fragment = null;
					if ((parentTag != null) && !"".equals(parentTag)) {
						fragment = getFragmentManager().findFragmentByTag(parentTag);
					}
					if ("Duplicate".equals(actionType)) {
						if (fragment != null && fragment.getArguments() != null) {
							fragment.getArguments().putBoolean("isRefresh", true);
							fragment.getArguments().putBoolean("isDuplicated", true);
							// The new record is passed back as a one-item list of JSON strings
							// along with refresh flags, and then this page is popped.
							fragment.getArguments().putStringArrayList("editedIndexData", (ArrayList<String>) indexStringArray);
						}
						getFragmentManager().popBackStackImmediate();
						ProgressOverlay.removeProgress();
					} else if ("ContactConvert".equals(actionType)) {
						// The follow-up date argument is stored in fromObjectId. The default "N/A"
						// or an empty value opens the new customer at once; any other value first
						// creates a follow-up, and navigation then continues in the FollowUpCreate
						// branch.
						fromObjectId = getArguments().getString("followupDate", "N/A");
						final String followupDescription = getArguments().getString("followupDescription", null);
						if (fragment != null && fragment.getArguments() != null) {
							fragment.getArguments().putBoolean("isRefresh", true);
							fragment.getArguments().putBoolean("refresh_page", true);
						}
						if ("N/A".equals(fromObjectId) || "".equals(fromObjectId)) {
                            onAppClick(indexStringArray, AppConstants.OBJECT_CUSTOMERS);
                            ProgressOverlay.removeProgress();
						} else {
							apiService.createFollowUp(context, customerId, String.valueOf(objectId), fromObjectId, followupDescription, this);
						}
					} else if ("LeadConvert".equals(actionType)) {
						fromObjectId = getArguments().getString("followupDate", "N/A");
						final String followupDescription = getArguments().getString("followupDescription", null);
						// The lead conversion fragment, found by its "LeadConversion" tag,
						// receives the created customer's JSON, name and id before any follow-up
						// is created.
						Fragment conversionFragment = getFragmentManager().findFragmentByTag("LeadConversion");
						if (conversionFragment != null) {
							ConvertOption  convertFragment = (ConvertOption) conversionFragment;
							convertFragment.updateCustomerData(String.valueOf(jsonObj));
							convertFragment.setCustomerDetails(jsonObj.optString("customerName"), customerId);
						}
						if (fragment != null && fragment.getArguments() != null) {
							fragment.getArguments().putBoolean("isRefresh", true);
							fragment.getArguments().putBoolean("refresh_page", true);
							fragment.getArguments().putBoolean("isConvert", true);
						}
						// With a follow-up date, the next conversion step waits for
						// FollowUpCreate; otherwise it runs here. The customer is locked, then the
						// contact step runs, else the opportunity step, else the page is popped.
						if (!"N/A".equals(fromObjectId) && !"".equals(fromObjectId)) {
							apiService.createFollowUp(context, customerId, String.valueOf(objectId), fromObjectId, followupDescription, this);
						} else if ((conversionFragment != null)) {
							LeadConstants leadConstants = LeadConstants.getLeadConstantsInstance();
							ConvertOption convertFragment = ((ConvertOption) conversionFragment);
                            convertFragment.setCustomerIsEditable(false);
							if (leadConstants.isContactConvert()) {
								convertFragment.updateContactData(null);
							} else if (leadConstants.isOpportunityConvert()) {
								convertFragment.updateOpportunityData(null);
							} else {
								getFragmentManager().popBackStackImmediate();
								ProgressOverlay.removeProgress();
							}
						}
					} else if ("AddCustomer".equals(actionType)) {
						// The parent receives the new customer's id, name, type and full JSON
						// through its arguments, so it can use the customer after this page is
						// popped.
						if (fragment != null && fragment.getArguments() != null) {
							fragment.getArguments().putString("customerId", customerId);
							fragment.getArguments().putString("customerName", customerName);
							fragment.getArguments().putString("objectType", "Customer");
							fragment.getArguments().putString("customerObject", jsonObj.toString());
						}
						// popBackStackImmediate throws IllegalStateException when fragment state
						// is already saved; that case is only logged, and the progress overlay is
						// still removed.
						try {
							getFragmentManager().popBackStackImmediate();
						} catch (IllegalStateException exce) {
							Log.d("CustomerCreate", "onHttpResponse: " + exce.getMessage());
						}
						ProgressOverlay.removeProgress();
					} else {
						// Create, Duplicate-like and custom conversion saves refresh the parent,
						// and LeadCustomConvert also refreshes its page, before the new customer
						// is opened.
						if (fragment != null && fragment.getArguments() != null) {
							fragment.getArguments().putBoolean("isRefresh", true);
							fragment.getArguments().putBoolean("isCreate", true);
							if ("LeadCustomConvert".equals(actionType)) {
								fragment.getArguments().putBoolean("refresh_page", true);
							}
						}
                        onAppClick(indexStringArray, AppConstants.OBJECT_CUSTOMERS);
						ProgressOverlay.removeProgress();
					}
				}
			} else if ("FollowUpCreate".equals(httpType)) {
				// After a follow-up, lead conversion moves on exactly as in the no-follow-up case
				// above; other actions open the customer overview.
				if ("LeadConvert".equals(actionType)) {
					Fragment conversionFragment = getFragmentManager().findFragmentByTag("LeadConversion");
					if (conversionFragment != null) {
						ConvertOption  convertFragment = ((ConvertOption) conversionFragment);
                        convertFragment.setCustomerIsEditable(false);
						LeadConstants leadConstants = LeadConstants.getLeadConstantsInstance();
						if (leadConstants.isContactConvert()) {
							convertFragment.updateContactData(null);
						} else if (leadConstants.isOpportunityConvert()) {
							convertFragment.updateOpportunityData(null);
						} else {
							getFragmentManager().popBackStackImmediate();
							ProgressOverlay.removeProgress();
						}
					}
				} else {
					commonUtil.showAppOverviewPage(customerId, AppConstants.OBJECT_CUSTOMERS, null, null, this, true);
				}
			}  else if ("DuplicateRule".equals(httpType)) {
				JSONObject responseObject = new JSONObject(responseType);
				// countOfRecords decides the outcome. With matches, the duplicate list is shown in
				// the draggable panel with the same params, so the user can still continue the
				// save from there. With none, the save goes on directly.
				int countOfRecords = responseObject.optInt("countOfRecords");
				JSONArray dataArray = responseObject.optJSONArray("data");
				if (countOfRecords > 0) {
					Bundle argument = new Bundle();
					argument.putString("isDuplication", String.valueOf(dataArray));
					argument.putString("appObjectId", String.valueOf(objectId));
					argument.putString("actionType", String.valueOf(actionType));
					// A panel left from an earlier duplicate check is emptied before the new list
					// fragment is added.
					if (dupplicationFragment != null) {
						draggablePanel.removeAllViews();
					}
                    // Resetting the flag lets a later save run the duplicate check again.
                    isDuplicateCheck = false;
					dupplicationFragment = new DuplicationList();
					dupplicationFragment.setArguments(argument);
					String ruleType = CustomerConstants.getCustomerConstantsInstance().getDuplicationRule();
					dupplicationFragment.init(draggablePanel, params, this, ruleType);
					draggablePanel.setTopFragment(dupplicationFragment);
					draggablePanel.setVisibility(View.VISIBLE);
					initializeFragments();
					draggablePanel.maximize();
					ProgressOverlay.removeProgress();
				} else {
					// Any action other than Edit creates, including Duplicate and the conversions.
					if (!"Edit".equals(actionType)) {
						apiService.createObject(context, params, this, null);
					} else {
						apiService.updateObject(context, params, this, null);
					}
				}
			}
		}
	}
    /**
     * It is used to handle the  Search layout click Event.
     *
     * @param item          - Item view of the SearchSelect container layout.
     * @param screenName    - ScreenName of the Object to be shown in the analytics. .
     * @param optionalFlag  - Any action needs to be performed based on the flag value.
     */
    @Override
    public void handleSearchSelectClickEvent(ViewGroup item, final String screenName, boolean optionalFlag) {
        // Super wires the common search-select fields first; the price list container then gets
        // its own click handler, which replaces any handler super set on its value container.
        super.handleSearchSelectClickEvent(item, screenName, optionalFlag);
        ViewGroup priceListContainer = (ViewGroup) item.findViewWithTag("priceListName~container");
        // commonUtil is created here when it has not been set yet, because the click handler below
        // depends on it.
        if (commonUtil == null) {
            commonUtil = new AppCommonUtil(context);
        }
        if (priceListContainer != null) {
            ViewGroup priceValueContainer = (ViewGroup) priceListContainer.findViewById(R.id.rl_value_container);
            priceValueContainer.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // When online, a CommonSearchSelect titled "Select Pricing" is opened
                            // through the home activity, and the choice returns to onObjectSelect
                            // under that title. When offline, a connection confirmation is shown
                            // instead.
                            if (commonUtil.isConnectingToInternet()) {
                                CommonSearchSelect searchSelect = new CommonSearchSelect();
                                searchSelect.initCommonSearchSelect(CustomerCreate.this, "Select Pricing", false);
                                Bundle bundle = new Bundle();
                                VelvizaHomePage getActivity = (VelvizaHomePage) CustomerCreate.this.context;
                                AppCommonUtil.hideSoftKeyboard(context, view);
                                bundle.putString("analytics_screenName", screenName);
                                bundle.putString("fromObjectId", String.valueOf(AppConstants.OBJECT_CUSTOMERS));
                                searchSelect.setArguments(bundle);
                                getActivity.switchFragment(searchSelect,
                                        String.valueOf(objectId) + "_CommonSearchSelect");
                            } else {
                                commonUtil.showConfirmation(view);
                            }
                        }
                    });
        }
    }

    /**
     * It is triggered during the selection inside the associate Search Layout.
     *
     * @param refId             - Id of the selection.
     * @param refName           - Display Name of the selection.
     * @param title             - Type of the search select.
     * @param refCode           - "Y" for a newly typed name, "N" for a picked record.
     * @param dependencyRelated - Whether the settings were updated on the web.
     * @param jsonStr           - JSON of the selected record.
     * @param objectContainer   - Parent View.
     */

    @Override
    public void onObjectSelect(String refId, String refName, String title, String refCode, boolean dependencyRelated, String jsonStr, ViewGroup objectContainer) {
        // Super handles the common selections first. A non-null container replaces the shared
        // pageContainer, which setMultipleTerritory also reads. Only a "Select Pricing" result
        // then fills the price list field with the chosen name and id.
        super.onObjectSelect(refId, refName, title, refCode, dependencyRelated, jsonStr, objectContainer);
        if (objectContainer != null) {
            pageContainer = objectContainer;
        }
        ViewGroup priceListLayout = null;
        if ("Select Pricing".equals(title)) {
            priceListLayout = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");
        }
        if (priceListLayout != null) {
            DataPopulation.updateSearchSelectValue(priceListLayout, refName, refId, null);
        }
    }

}
