/*
 * Drives the order form that creates orders and edits, duplicates or converts stored records into
 * orders, extending ObjectCreate. initObjectCreate reads the bundle, then setDefaultData fills a
 * blank form or setDuplicateOrConvertData refills one from the stored record, finding fields by
 * tags such as "name~container" or "name~container~row" under the static pageContainer.
 * Search-select picks return through onObjectSelect, and each server call names a service string
 * that onHttpResponse branches on. Customer and contact lookups fill shared address, phone and
 * email arrays, and line edits run discount, tax and quantity calculations that each end by
 * refreshing the payment field.
 */
package com.velviza.orders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.OrderConfigData;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.apptivorte.editor.RTEditText;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.layoutgeneration.DataRetrieval;
import org.json.JSONException;
import android.view.MotionEvent;
import android.widget.CompoundButton;
import android.widget.Switch;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.SalesRep;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.widget.Toast;
import com.velviza.apputil.ProgressOverlay;
import java.text.ParseException;
import java.util.Iterator;
import com.velviza.apptivoapp.data.DefaultConstants;
import android.content.DialogInterface;
import com.velviza.apptivoapp.data.AppComCountry;
import com.velviza.apptivoapp.data.States;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.layoutgeneration.LayoutGeneration;

/**
 * Task : To create and retrieve the Order data
 *
 */
/**
 * This class is used for creating order in create page.
 */
/**
 * Creates and edits orders.
 */
/**
 *
 * OrderCreate is a class that  provides supporting functionality
 * for the Orders create UI to achieve full functionality
 *
 */

public class OrderCreate extends ObjectCreate {

    /**
     * Id of the object picked in the latest search-select, written by onObjectSelect.
     * populateCustomerDetail sends it as the customer id for price list requests, so it must
     * already hold the new customer when that method runs, including when it runs later from
     * onAlertResponse.
     */
    private String refId;
    /**
     * Source of the configured select lists (statuses, shipping methods, templates, currencies,
     * payment terms and methods, card types, single and multi-rate taxes) and of the taxation
     * type, taxation level, multi-currency and auto-number settings. setDuplicateOrConvertData and
     * taxAmountCalculation each replace it with a new instance.
     */
    private OrdersHelper renderHelper;
    /**
     * Created in setDuplicateOrConvertData and setDefaultData. The promo code click handlers use
     * it for the empty-code alert, so those handlers rely on one of the two having run first.
     */
    private AlertDialogUtil alertDialogUtil;
    /**
     * Stored record for edit, duplicate and convert, read once in setDuplicateOrConvertData.
     * populateAddressData later matches its saved phone and email ids against the refreshed
     * spinner lists, so it must stay set while lookup responses arrive.
     */
    private JSONObject indexObject;
    /**
     * Set true by the first touch on the shipping address type spinner. Until then the spinner's
     * item-selected callback ignores selections, so the initial and programmatic selections do not
     * overwrite the shipping fields. Nothing in this class sets it back to false.
     */
    private boolean isShippingTouch;
    /**
     * Same gate as isShippingTouch, for the billing address type spinner.
     */
    private boolean isBillingTouch;
    /**
     * Bundle flag, false when absent. When true, duplicate and estimate conversion skip the stored
     * header tax code and no line tax code is restored, so taxes must be chosen again.
     */
    private boolean taxClear;
    /**
     * Id of the record the form was opened from in the 360 flow. setDefaultData preselects it as
     * the customer and objectCreate sends it as "objectRefId".
     */
    private String threeSixtyObjectRefId;
    /**
     * The name shown with the 360 customer preselection, and the object id that objectCreate sends
     * as "fromObjectId".
     */
    private String threeSixtyCustomerRefName, threeSixtyFromObjectId;
    /**
     * Private and never reassigned in this class, so it stays true; updateOrderNumberSetting
     * checks it before clearing, enabling or locking the order number field.
     */
    private boolean isOrderEditable = true;

    /**
     * Builds the helper and copies bundle values into fields before handing the bundle to
     * super.initObjectCreate, so the bundle the superclass receives already carries the orders
     * object id. commonUtil is created only after the superclass call returns.
     */
    @Override
    public void initObjectCreate(Context context, FragmentManager childFragmentManager, Bundle fragmentParams) {
        // setRenderHelper hands the same instance to the superclass, so both sides read one set of
        // lists and settings.
        renderHelper = new OrdersHelper(context);
        setRenderHelper(renderHelper);
        // The object id is forced to the orders constant whatever the caller put in the bundle.
        fragmentParams.putLong("objectId", AppConstants.OBJECT_ORDERS);
        // tagName is passed on to DataRetrieval when the promo code request gathers form data.
        tagName = fragmentParams.getString("tagName", null);
        // Missing keys give empty strings, which the blank checks in setDefaultData treat as
        // absent, so no 360 customer is preselected.
        threeSixtyObjectRefId = fragmentParams.getString("dependentObjectRefId", "");
        threeSixtyCustomerRefName = fragmentParams.getString("dependentObjectRefName", "");
        threeSixtyFromObjectId = fragmentParams.getString("fromObjectId", "");
        taxClear = fragmentParams.getBoolean("taxClear", false);
        super.initObjectCreate(context, childFragmentManager, fragmentParams);
        commonUtil = new AppCommonUtil(context);
    }

    /**
     * Items for the "orderPhone" spinner. When built by setPhoneEmailArray or setDefaultPhoneEmail
     * the first entry is named "Select One", which is why populateAddressData selects index 1 when
     * the list has more than one entry. Until then the list is empty.
     */
    private List<DropDown> phoneNumberList = new ArrayList<>();
    /**
     * Items for the "orderEmail" spinner, built the same way as phoneNumberList.
     */
    private List<DropDown> emailList = new ArrayList<>();
    /**
     * Parsed JSON of the latest search-select pick. If the JSON fails to parse in onObjectSelect
     * the previous value stays, so populateCustomerDetail may then read an earlier pick.
     */
    private JSONObject objectDetail = null;
    /**
     * Display name of the latest pick; populateCustomerDetail writes it into the customer field.
     */
    private String objectName;
    /**
     * Addresses of the selected shipping contact. In populateAddressObject they win over every
     * other source, but only when the shipping section is being filled.
     */
    JSONArray shippingAddresses;
    /**
     * Addresses of the selected billing contact; they override customer and order contact
     * addresses in both sections.
     */
    JSONArray billingAddresses;
    /**
     * Phone numbers of the selected customer, used by setPhoneEmailArray unless the order contact
     * has its own.
     */
    JSONArray customerPhone;
    /**
     * Email addresses of the selected customer, used unless the order contact has its own.
     */
    JSONArray customerEmail;
    /**
     * Addresses of the selected customer, the lowest-priority source in populateAddressObject.
     */
    JSONArray customerAddresses;
    /**
     * Phone numbers of the order contact; when non-empty they replace the customer's numbers in
     * the phone spinner.
     */
    JSONArray contactPhone;
    /**
     * Email addresses of the order contact; when non-empty they replace the customer's emails.
     */
    JSONArray contactEmail;
    /**
     * Addresses of the order contact; they override customer addresses but yield to billing and
     * shipping contact addresses.
     */
    JSONArray contactAddresses;
    /**
     * Create request kept as a field so that, when payment method code "1" requires card
     * validation, the "CreditCardValidation" response can send the same request later.
     */
    ConnectionList params;

    /**
     * This method used to do operations in {@link ObjectCreate#setDuplicateOrConvertData()}. After
     * calling super class method the current method will do its own operation needed for duplicate
     * or convert operation. <p>The values of the record being duplicated or converted are filled
     * in the form like sales rep, order contact etc.</p>
     *
     * @return The the form of the order form with necessary data such as Sales rep, Order contact
     * fields.
     */
    @Override
    public ViewGroup setDuplicateOrConvertData() {
        // A new helper is built here, so lists and tax settings reflect the current configuration
        // rather than the instance created in initObjectCreate.
        renderHelper = new OrdersHelper(context);
        indexObject = getIndexObject();

        // Without a stored record the method returns null before the superclass fills anything, so
        // callers get no form at all.
        if (indexObject == null) {
            return null;
        }
        // Maps each restored item id to its line JSON plus a "rowId". After all lines are filled
        // it is handed to OrderConstants, where orderLineLevelCalculation compares a new quantity
        // with the stored one. If two lines share an item id, the later line replaces the earlier
        // entry.
        HashMap<String, JSONObject> itemMap = new HashMap<>();
        // The superclass fills the generic fields first; everything below overrides or completes
        // specific fields of that already-filled form.
        ViewGroup orderCreateViewGroup = super.setDuplicateOrConvertData();
        alertDialogUtil = new AlertDialogUtil();


        //Fields Initialization
        TextView orderNumValue = (TextView) orderCreateViewGroup.findViewWithTag("orderNumber");
        // Containers follow the "name~container" tag pattern and any of them may be absent from
        // the layout, which is why each use below is null-checked.
        ViewGroup orderNumberContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("orderNumber~container");
        View orderNumViewLine = orderCreateViewGroup.findViewWithTag("orderNumber~view");

        ViewGroup taxCodeContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("taxCodeName~container");
        ViewGroup statusContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("orderStatus~container");
        ViewGroup salesRepContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("salesRepName~container");
        ViewGroup shippingMethodContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("shippingMethod~container");
        ViewGroup templateContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("templateName~container");
        ViewGroup currencyCodeContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("currencyCode~container");
        ViewGroup customerNameContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("customerName~container");

        ViewGroup orderContactNameContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("orderContactName~container");
        ViewGroup billingContactNameContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("billingContactName~container");
        ViewGroup shippingContactNameContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("shippingContactName~container");
        ViewGroup affiliateNameContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("affiliateAccountName~container");

        ViewGroup paymentTermContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("paymentTerm~container");
        ViewGroup paymentMethodContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("paymentMethod~container");
        ViewGroup creditCardTypeContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("creditCardType~container");
        ViewGroup taxTotalContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("taxTotal~container");
        Spinner discountTypeSpinner = (Spinner) orderCreateViewGroup.findViewWithTag("discountType");
        EditText discountValueEditText = (EditText) orderCreateViewGroup.findViewWithTag("discountValue");
        ViewGroup promotionCodeContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("promotionCode~container");
        ViewGroup orderDateContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("orderDate~container");
        ViewGroup needByDateContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("needByDate~container");
        ViewGroup shippingAndHandlingFee = (ViewGroup) orderCreateViewGroup.findViewWithTag("shippingHandlingFee~container");
        ViewGroup billingSectionContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("billing_address_section_attr_id");
        ViewGroup shippingSectionContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("shipping_address_section_attr_id");
        //Fields Initialization ends here

        ViewGroup priceListContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("priceListName~container");
        // Order number text, hint, marker and editability depend on the auto-generate setting and
        // the action; see updateOrderNumberSetting.
        if (orderNumberContainer != null) {
            updateOrderNumberSetting(orderNumValue, (TextView) orderNumberContainer.findViewById(R.id.tv_label), orderNumViewLine);
        }

        // Tax mode as recorded on the stored order, one of the strings compared below:
        // "HeaderLevel", "LineLevel" or "NoTax".
        String taxamountSetup = commonUtil.taxCodeLevel(indexObject, AppConstants.OBJECT_ORDERS);
        // Price level of the stored order; "LINE_LEVEL" hides the header price list and
        // "HEADER_LEVEL" hides each line's price list further down.
        String pricelevelSetup = commonUtil.getPriceLevel(indexObject, context, objectId);

        // With line-level pricing each line carries its own price list, so the header field is
        // hidden; otherwise the stored header price list is restored only when its name is
        // non-blank.
        if(priceListContainer != null){
            if("LINE_LEVEL".equals(pricelevelSetup)){
                priceListContainer.setVisibility(View.GONE);
            }else {
                String priceListName = indexObject.optString("priceListName");
                String priceListId = indexObject.optString("priceListId");
                if(priceListName != null && !"".equals(priceListName.trim())) {
                    DataPopulation.updateSearchSelectValue(priceListContainer, priceListName, priceListId, null);
                }
            }
        }

        // Duplicates and conversions take the tax mode from the current settings, not from the
        // stored order. Example: a record saved as "HeaderLevel" duplicated while the settings say
        // LINE_LEVEL becomes "LineLevel". NO_TAX is tested first, so it wins over any level; when
        // no setting matches, the stored mode stays.
        if ("OrderConvertOpp".equals(actionType) || "OrderConvert".equals(actionType) || "Duplicate".equals(actionType)) {
            if ("NO_TAX".equals(renderHelper.getTaxationType())) {
                taxamountSetup = "NoTax";
            } else if ("HEADER_LEVEL".equals(renderHelper.getTaxationLevel())) {
                taxamountSetup = "HeaderLevel";
            } else if ("LINE_LEVEL".equals(renderHelper.getTaxationLevel())) {
                taxamountSetup = "LineLevel";
            }
        }

        // Orders built by duplicate or conversion get the payment term listener, and the payment
        // method field starts hidden until a term named "Immediate" is picked.
        if("OrderConvert".equals(actionType) || "OrderConvertOpp".equals(actionType) || "Duplicate".equals(actionType)) {
            setPaymentTermDependency(context, actionType);
            if(paymentMethodContainer != null){
                paymentMethodContainer.setVisibility(View.GONE);
            }
        }

        // Edit restores the stored status: when getUpdatedSetting returns a value that value is
        // selected, otherwise the stored status id. Duplicate and conversions start from the
        // list's default status instead of the stored one.
        if (statusContainer != null) {
            AppCommonUtil.updateSelectListValues(statusContainer, renderHelper.getStatusesEnabled());
            // The status is selected by id; the stored name is used only as input to
            // getUpdatedSetting.
            String orderStatusId = indexObject.optString("orderStatusId");
            String orderStatusName = indexObject.optString("orderStatus");

            if ("Edit".equals(actionType)) {
                String isActivated = commonUtil.getUpdatedSetting(orderStatusId, orderStatusName, renderHelper.getStatusesEnabled());

                if (isActivated != null) {
                    DataPopulation.populateSelectField(statusContainer, renderHelper.getStatusesEnabled(), isActivated, false);
                } else {
                    DataPopulation.populateSelectField(statusContainer, renderHelper.getStatusesEnabled(), orderStatusId, false);
                }
            } else if ("OrderConvert".equals(actionType) || "OrderConvertOpp".equals(actionType) || "Duplicate".equals(actionType)) {
                commonUtil.setDefaultValueToSelectField(statusContainer, renderHelper.getStatusesEnabled());
            }
        }

        // When no sales rep name is stored, setAssociateValue fills the field with a default
        // associate instead of leaving it blank.
        if (salesRepContainer != null) {
            String salesRepName = indexObject.optString("salesRepName");
            String salesRepId = indexObject.optString("salesRepId");
            String associateObjectId = indexObject.optString("salesRepNameObjectId");

            // An estimate conversion carries the sales rep's associated object id under
            // "salesRepObjectId", unlike the other actions.
            if ("OrderConvert".equals(actionType)) {
                associateObjectId = indexObject.optString("salesRepObjectId");
            }
            if (salesRepName != null && !"".equals(salesRepName.trim())) {
                DataPopulation.updateSearchSelectValue(salesRepContainer, salesRepName, salesRepId, associateObjectId);
            } else {
                commonUtil.setAssociateValue(salesRepContainer, false, objectId);
            }
        }

        // The stored shipping method is restored only when its id is non-empty; otherwise the list
        // stays without a selection. The same getUpdatedSetting fallback as for status applies.
        if (shippingMethodContainer != null) {
            AppCommonUtil.updateSelectListValues(shippingMethodContainer, renderHelper.getShippingMethodList());
            String shippingMethodId = indexObject.optString("shippingMethodId");
            String shippingMethodName = indexObject.optString("shippingMethod");
            if (shippingMethodId != null && !"".equals(shippingMethodId)) {
                String isActivated = commonUtil.getUpdatedSetting(shippingMethodId, shippingMethodName, renderHelper.getShippingMethodList());
                if (isActivated != null) {
                    DataPopulation.populateSelectField(shippingMethodContainer, renderHelper.getShippingMethodList(), isActivated, false);
                } else {
                    DataPopulation.populateSelectField(shippingMethodContainer, renderHelper.getShippingMethodList(), shippingMethodId, false);
                }
            }
        }
        // Estimate conversion always starts with the default PDF template; other actions restore
        // the stored template when an id is present and fall back to the default otherwise.
        if (templateContainer != null) {
            AppCommonUtil.updateSelectListValues(templateContainer, renderHelper.getPdfTemplateList());

            String templateId = indexObject.optString("templateId");
            String templateName = indexObject.optString("templateName");
            if (templateId != null && !"".equals(templateId) && !"OrderConvert".equals(actionType)) {
                String isActivated = commonUtil.getUpdatedSetting(templateId, templateName, renderHelper.getPdfTemplateList());
                if (isActivated != null) {
                    DataPopulation.populateSelectField(templateContainer, renderHelper.getPdfTemplateList(), isActivated, false);
                } else {
                    DataPopulation.populateSelectField(templateContainer, renderHelper.getPdfTemplateList(), templateId, false);
                }
            } else {
                DataPopulation.populateSelectField(templateContainer, renderHelper.getPdfTemplateList(), renderHelper.getDefaultPdfTemplate(), false);
            }
        }

        // A record without a payment term falls back to the list's default term rather than
        // staying empty.
        if (paymentTermContainer != null) {
            AppCommonUtil.updateSelectListValues(paymentTermContainer, renderHelper.getPaymentTermList());
            String paymentTermId = indexObject.optString("paymentTermId");
            String paymentTermName = indexObject.optString("paymentTerm");
            if (paymentTermId != null && !"".equals(paymentTermId)) {
                String isActivated = commonUtil.getUpdatedSetting(paymentTermId, paymentTermName, renderHelper.getPaymentTermList());
                if (isActivated != null) {
                    DataPopulation.populateSelectField(paymentTermContainer, renderHelper.getPaymentTermList(), isActivated, false);
                } else {
                    DataPopulation.populateSelectField(paymentTermContainer, renderHelper.getPaymentTermList(), paymentTermId, false);
                }
            } else {
                commonUtil.setDefaultValueToSelectField(paymentTermContainer, renderHelper.getPaymentTermList());
            }
        }

        // Only Edit restores a stored payment method; for duplicate and conversions the field was
        // hidden above and is revealed later by the payment term listener.
        if (paymentMethodContainer != null) {
            AppCommonUtil.updateSelectListValues(paymentMethodContainer, renderHelper.getPaymentMethodList());
            String paymentMethodId = indexObject.optString("paymentMethodId");
            String paymentMethodName = indexObject.optString("paymentMethod");
            if ("Edit".equals(actionType) && paymentMethodId != null && !"".equals(paymentMethodId)) {
                String isActivated = commonUtil.getUpdatedSetting(paymentMethodId, paymentMethodName, renderHelper.getPaymentTermList());
                if (isActivated != null) {
                    DataPopulation.populateSelectField(paymentMethodContainer, renderHelper.getPaymentMethodList(), isActivated, false);
                } else {
                    DataPopulation.populateSelectField(paymentMethodContainer, renderHelper.getPaymentMethodList(), paymentMethodId, false);
                }
            }
        }
        // The card type is restored only in Edit, and without checking that a stored id exists.
        if (creditCardTypeContainer != null) {
            AppCommonUtil.updateSelectListValues(creditCardTypeContainer, renderHelper.getCreditCardList());
            String creditCardTypeId = indexObject.optString("creditCardId");
            String creditCardTypeName = indexObject.optString("creditCardType");
            if ("Edit".equals(actionType)) {
                String isActivated = commonUtil.getUpdatedSetting(creditCardTypeId, creditCardTypeName, renderHelper.getCreditCardList());
                if (isActivated != null) {
                    DataPopulation.populateSelectField(creditCardTypeContainer, renderHelper.getCreditCardList(), isActivated, false);
                } else {
                    DataPopulation.populateSelectField(creditCardTypeContainer, renderHelper.getCreditCardList(), creditCardTypeId, false);
                }
            }
        }
        // Currency comes from the stored order, or for an opportunity conversion from the nested
        // opportunity. An opportunity without a currency selects the list default and uses the
        // first list entry's name from then on.
        if (currencyCodeContainer != null) {
            String currencyCodeName = indexObject.optString("currencyCode");
            if ("OrderConvertOpp".equals(actionType)) {
                JSONObject opportunityObject = indexObject.optJSONObject("opportunity");
                if (opportunityObject != null) {
                    currencyCodeName = opportunityObject.optString("currencyCode");
                    if (currencyCodeName == null || "".equals(currencyCodeName)) {
                        List<DropDown> currencyList = renderHelper.getCurrencyList();
                        commonUtil.setDefaultValueToSelectField(currencyCodeContainer, currencyList);
                        currencyCodeName = currencyList.get(0).getName();
                    }
                }
            }
            // The stored currency is appended when it is not among the configured names, so it can
            // still be shown and selected. Example: configured names "USD" and "EUR" with a stored
            // "GBP" give a list of USD, EUR, GBP.
            List<DropDown> currencyValuesList = new ArrayList<>();
            List currencyCodeNames = new ArrayList();
            currencyValuesList.addAll(renderHelper.getCurrencyList());
            for (DropDown currencyDetails : renderHelper.getCurrencyList()) {
                currencyCodeNames.add(currencyDetails.getName());
            }

            if(!currencyCodeNames.contains(currencyCodeName)){
                DropDown dropDown = new DropDown();
                dropDown.setId(currencyCodeName);
                dropDown.setName(currencyCodeName);
                currencyValuesList.add(dropDown);
            }

            AppCommonUtil.updateSelectListValues(currencyCodeContainer, currencyValuesList);
            // The matching entry is written straight into the value view and its tag, and the
            // remove icon is disabled so the restored currency cannot be cleared.
            if (currencyCodeName != null && !"".equals(currencyCodeName.trim())) {
                TextView contactValueTextView = (TextView) currencyCodeContainer.findViewById(R.id.tv_value);
                ImageView closeImageView = (ImageView) currencyCodeContainer.findViewById(R.id.iv_remove);
                // Because a missing code was appended above, a non-blank stored code always finds
                // an entry in this loop.
                for (int i=0;i<currencyValuesList.size();i++) {
                    DropDown dropDown = currencyValuesList.get(i);
                    if (currencyCodeName.equals(dropDown.getName())) {
                        contactValueTextView.setTag(dropDown);
                        contactValueTextView.setText(dropDown.getName());
                        closeImageView.setClickable(false);
                        closeImageView.setEnabled(false);
                    }
                }
            }
        }

        // Preselects the shipping address type before the address sections are filled below, so
        // the shipping section shows under the expected type.
        updateDefaultShippingAddress();

        // In Edit the header tax field follows the stored tax mode; duplicates and conversions
        // take the else branch, which resets dates and copies taxes.
        if ("Edit".equals(actionType)) {
            // A header tax code is restored together with its multi-tax flag from
            // OrderConfigData.taxesIdToTaxesRateObject; an id missing from that map keeps the flag
            // "N" and passes a null rate object.
            if ("HeaderLevel".equals(taxamountSetup) && taxCodeContainer != null) {
                String taxCodeId = indexObject.optString("taxCode");
                String taxCodeName = indexObject.optString("taxCodeName");
                String isMultiTax = "N";
                JSONObject multiTaxObject = OrderConfigData.taxesIdToTaxesRateObject.get(taxCodeId);
                if(multiTaxObject != null){
                    isMultiTax = multiTaxObject.optString("isMultiTax");
                }
                if (taxCodeName != null && !"".equals(taxCodeName.trim())) {
                    DataPopulation.updateSearchSelectTaxValue(taxCodeContainer, taxCodeName, taxCodeId, multiTaxObject, isMultiTax);
                }
            }
            // A stored "NoTax" order follows the current settings: hidden under NO_TAX, shown for
            // header level, and under line level the mode becomes "LineLevel", which the next
            // check and the line loop then act on, hiding the header field and showing line tax
            // codes.
            if ("NoTax".equals(taxamountSetup) && taxCodeContainer != null) {
                if ("NO_TAX".equals(renderHelper.getTaxationType())) {
                    taxCodeContainer.setVisibility(View.GONE);
                } else if ("HEADER_LEVEL".equals(renderHelper.getTaxationLevel())) {
                    taxCodeContainer.setVisibility(View.VISIBLE);
                } else if ("LINE_LEVEL".equals(renderHelper.getTaxationLevel())) {
                    taxamountSetup = "LineLevel";
                    taxCodeContainer.setVisibility(View.GONE);
                }
            }
            if ("LineLevel".equals(taxamountSetup) && taxCodeContainer != null) {
                taxCodeContainer.setVisibility(View.GONE);
            }

        } else {
            // Order and need-by dates of the new order are set to today rather than copied from
            // the source.
            if ("OrderConvert".equals(actionType) || "OrderConvertOpp".equals(actionType) || "Duplicate".equals(actionType)) {
                if (orderDateContainer != null) {
                    TextView orderDateTextValue = (TextView) orderDateContainer.findViewById(R.id.tv_value);
                    orderDateTextValue.setText(commonUtil.getCurrentDate());
                }
                if (needByDateContainer != null) {
                    TextView needByDateTextValue = (TextView) needByDateContainer.findViewById(R.id.tv_value);
                    needByDateTextValue.setText(commonUtil.getCurrentDate());
                }
                // Estimate conversions and duplicates copy the header tax code unless taxClear is
                // set. The keys differ: a conversion reads the name from "taxCode" and the id from
                // "taxId", while a duplicate reads the name from "taxCodeName" and the id from
                // "taxCode".
                if("OrderConvert".equals(actionType) || "Duplicate".equals(actionType)) {
                    if(!taxClear) {
                        String tax_code = indexObject.optString("taxCode");
                        String tax_id = indexObject.optString("taxId");
                        if ("Duplicate".equals(actionType)) {
                            tax_code = indexObject.optString("taxCodeName");
                            tax_id = indexObject.optString("taxCode");
                        }
                        // A non-empty id and a non-blank name are both required; otherwise the tax
                        // field is left as the superclass filled it.
                        if (!"".equals(tax_id) && tax_code != null && !"".equals(tax_code.trim())) {
                            DataPopulation.updateSearchSelectTaxValue(taxCodeContainer, tax_code, tax_id, null, null);
                        }
                    }
                    // Only an estimate conversion copies the shipping and handling fee, and only
                    // when the stored value is non-blank.
                    if("OrderConvert".equals(actionType)) {
                        if (shippingAndHandlingFee != null) {
                            EditText shippingAndHandlingFeeEditText = (EditText) shippingAndHandlingFee.findViewById(R.id.et_value);
                            String shipping_handing = indexObject.optString("shippingAndHandling");
                            if (shipping_handing != null && !"".equals(shipping_handing.trim())) {
                                shippingAndHandlingFeeEditText.setText(indexObject.optString("shippingAndHandling"));
                            }
                        }
                    }
                    // Duplicates get the same shipping-method-to-fee listener that setDefaultData
                    // adds for new orders.
                    if("Duplicate".equals(actionType)){
                        setShippingMethodDependency();
                    }
                }
            }
        }
        // Each address section is filled only when its stored object has at least one key; the
        // billing and shipping checks are independent of each other.
        JSONObject billingAddressObject = indexObject.optJSONObject("billingAddress");
        JSONObject shippingAddressObject = indexObject.optJSONObject("shippingAddress");
        if (billingSectionContainer != null && billingAddressObject != null && billingAddressObject.length() != 0) {
            populateAddressFields(billingSectionContainer, billingAddressObject, "billing_address_section_attr_id");
        } if (shippingSectionContainer != null && shippingAddressObject != null && shippingAddressObject.length() != 0) {
            populateAddressFields(shippingSectionContainer, shippingAddressObject, "shipping_address_section_attr_id");
        }


        // Setting the customer also sends a customer lookup; its "getCustomerById" response fills
        // the customer address, phone and email arrays and refreshes the phone and email spinners.
        if (customerNameContainer != null) {
            String customerNameId = indexObject.optString("customerId");
            String customerName = indexObject.optString("customerName");

            // An opportunity conversion reads the customer from the nested "customer" object and
            // refreshes the address sections for a customer change.
            if ("OrderConvertOpp".equals(actionType)) {
                JSONObject customerObject = indexObject.optJSONObject("customer");
                if (customerObject != null) {
                    customerNameId = customerObject.optString("customerId");
                    customerName = customerObject.optString("customerName");
                    populateAddressData("Select CustomerName");
                }
            }

            // This uses the class's own updateSearchSelectValue, which stores a DropDown tag
            // without a dependent id.
            if (customerNameId != null && !"".equals(customerNameId.trim())) {
                updateSearchSelectValue(customerNameContainer, customerName, customerNameId, null);
                getCustomerById(customerNameId, "getCustomerById");
            }
        }

        // The order contact is looked up after being set, and its "getOrderContact" response loads
        // the contact's addresses, phones and emails. Estimate conversions read "contactId" and
        // "contactName"; opportunity conversions read the nested "contact" object's "fullName".
        if (orderContactNameContainer != null) {
            String orderContactNameId = indexObject.optString("orderContactId");
            String orderContactName = indexObject.optString("orderContactName");
            if ("OrderConvert".equals(actionType)) {
                orderContactNameId = indexObject.optString("contactId");
                orderContactName = indexObject.optString("contactName");
            } else if ("OrderConvertOpp".equals(actionType)) {
                JSONObject contactObject = indexObject.optJSONObject("contact");
                if (contactObject != null) {
                    orderContactNameId = contactObject.optString("contactId");
                    orderContactName = contactObject.optString("fullName");
                }
            }
            if (orderContactNameId != null && !"".equals(orderContactNameId.trim())) {
                updateSearchSelectValue(orderContactNameContainer, orderContactName, orderContactNameId, null);
                getContactById(orderContactNameId, "getOrderContact");
            }
        }
        // The billing contact uses the same conversion keys as the order contact, so a conversion
        // fills both with one contact; its lookup response refreshes only billingAddresses.
        if (billingContactNameContainer != null) {
            String billingContactNameId = indexObject.optString("billingContactId");
            String billingContactName = indexObject.optString("billingContactName");
            if ("OrderConvert".equals(actionType)) {
                billingContactNameId = indexObject.optString("contactId");
                billingContactName = indexObject.optString("contactName");
            } else if ("OrderConvertOpp".equals(actionType)) {
                JSONObject contactObject = indexObject.optJSONObject("contact");
                if (contactObject != null) {
                    billingContactNameId = contactObject.optString("contactId");
                    billingContactName = contactObject.optString("fullName");
                }
            }
            if (billingContactNameId != null && !"".equals(billingContactNameId.trim())) {
                updateSearchSelectValue(billingContactNameContainer, billingContactName, billingContactNameId, null);
                getContactById(billingContactNameId, "getBillingContact");
            }
        }
        // The affiliate account is shown without any follow-up lookup.
        if (affiliateNameContainer != null) {
            String affiliateNameId = indexObject.optString("affiliateAccountId");
            String affiliateName = indexObject.optString("affiliateAccountName");
            if (affiliateName != null && !"".equals(affiliateName.trim())) {
                updateSearchSelectValue(affiliateNameContainer, affiliateName, affiliateNameId, null);
            }
        }
        // The shipping contact has no conversion-specific keys; its lookup response refreshes only
        // shippingAddresses.
        if (shippingContactNameContainer != null) {
            String shippingContactNameId = indexObject.optString("shippingContactId");
            String shippingContactName = indexObject.optString("shippingContactName");
            if (shippingContactNameId != null && !"".equals(shippingContactNameId.trim())) {
                updateSearchSelectValue(shippingContactNameContainer, shippingContactName, shippingContactNameId, null);
                getContactById(shippingContactNameId, "getShippingContact");
            }
        }

        // The apply button toggles between "Apply" and "Remove" by its text. Apply with a
        // non-blank code sends the code to the server; Remove empties the field, stores "0" in its
        // tag and recalculates, since discountCalculation adds the tag value as the promotion
        // amount.
        if (promotionCodeContainer != null) {
            final EditText promotionCodeEditText = (EditText) promotionCodeContainer.findViewById(R.id.et_value);
            final Button promotionCodeApplyButton = (Button) promotionCodeContainer.findViewById(R.id.apply_action);

            promotionCodeApplyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The code is trimmed before the empty check, so a code of only spaces counts
                    // as empty and shows the alert.
                    String promotionCode = promotionCodeEditText.getText().toString().trim();
                    String promotionCodeApplyText = promotionCodeApplyButton.getText().toString();
                    if ("Apply".equals(promotionCodeApplyText)) {
                        if (!"".equals(promotionCode)) {
                            getPromoCode(promotionCode);
                        } else {
                            alertDialogUtil.alertDialogBuilder(context, "Please enter a valid promo code.", 1, null, null, 0, null);
                        }
                    } else if("Remove".equals(promotionCodeApplyText)){
                        // Clearing the tag to "0" removes the promotion from the next discount
                        // total.
                        promotionCodeEditText.setText("");
                        promotionCodeEditText.setTag("0");
                        promotionCodeEditText.setEnabled(true);
                        promotionCodeApplyButton.setText("Apply");
                        discountCalculation(sections);
                    }
                }
            });
        }

        // Restores the order lines and their amounts. sumOfTax collects line taxes across every
        // section so the line-level tax total can be shown without recalculating taxes.
        if (sections != null) {
            int sizeofSections = sections.size();
            Double sumOfTax = 0.0;
            for (int i = 0; i < sizeofSections; i++) {
                Section section = sections.get(i);
                sectionId = section.getId();
                // Sections hidden for this object, action and record are skipped entirely,
                // including their lines.
                boolean isAvailableSection = AppUtil.getLimitedSectionByObjectId(context, AppConstants.OBJECT_ORDERS, sectionId, actionType,
                        section.getType(), indexObject, "", "");
                if (section != null && isAvailableSection) {
                    ViewGroup sectionViewGroup = (ViewGroup) section.getSectionContainer();
                    if ("table".equals(section.getSectionType())) {
                        String tableSectionName = section.getLineType();
                        if (tableSectionName != null && "itemsList".equals(tableSectionName)) {
                            // Row views are paired with JSON lines by position: the j-th child
                            // gets the j-th element of "itemsList". An exception inside the loop,
                            // such as fewer JSON lines than row views, is caught below and stops
                            // the remaining rows, the item map hand-off and the subtotal.
                            int tableLinesCount = sectionViewGroup.getChildCount();
                            JSONArray orderLinesArray = indexObject.optJSONArray(tableSectionName);
                            try {
                                for (int j = 0; j < tableLinesCount; j++) {
                                    ViewGroup lineViewGroup = (ViewGroup) sectionViewGroup.getChildAt(j);
                                    JSONObject linesObject = orderLinesArray.getJSONObject(j);
                                    if (lineViewGroup != null && lineViewGroup instanceof LinearLayout) {
                                        Object viewObject = lineViewGroup.getTag();
                                        // Each row's tag is its row string, which is appended to
                                        // every field tag in that row, e.g. "itemName~container~"
                                        // plus the row string.
                                        if (viewObject != null && viewObject instanceof String) {
                                            String rownumber = (String) viewObject;
                                            ViewGroup itemNameContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("itemName~container~" + rownumber);
                                            ViewGroup supplierName = (ViewGroup) orderCreateViewGroup.findViewWithTag("supplierName~container~" + rownumber);
                                            ViewGroup supplierAmount = (ViewGroup) orderCreateViewGroup.findViewWithTag("supplierAmount~container~" + rownumber);
                                            String tax_code = linesObject.optString("taxCode");
                                            if (itemNameContainer != null) {
                                                String itemNameId = linesObject.optString("itemId");
                                                String itemName = linesObject.optString("itemName");
                                                String itemCode = linesObject.optString("itemCode");
                                                // A line with both item id and name is restored, its
                                                // row string recorded for the back-order comparison,
                                                // and a per-row item lookup sent whose response sets
                                                // the minimum order quantity and attaches the item
                                                // JSON to the row.
                                                if (itemNameId != null && !"".equals(itemNameId) && itemName != null && !"".equals(itemName)) {
                                                    linesObject.put("rowId", rownumber);
                                                    itemMap.put(itemNameId,linesObject);
                                                    DataPopulation.updateSearchSelectValue(itemNameContainer, itemName, itemNameId, itemCode);
                                                    setMinimumOrderQuanitity(itemNameId, rownumber);
                                                }
                                                // The item field's remove icon becomes the next
                                                // arrow and stops responding, even when no item was
                                                // restored, so a restored row's item cannot be
                                                // cleared in place.
                                                ImageView itemRemove = (ImageView) itemNameContainer.findViewById(R.id.iv_remove);
                                                itemRemove.setImageResource(R.drawable.ic_action_next_item);
                                                itemRemove.setClickable(false);
                                            }
                                            ViewGroup orderPriceListContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("orderPriceListName~container~" + rownumber);
                                            if(orderPriceListContainer != null) {
                                                // Header-level pricing hides each line's price list;
                                                // otherwise a stored line price list is restored
                                                // when both its id and name are present.
                                                if ("HEADER_LEVEL".equals(pricelevelSetup)) {
                                                    orderPriceListContainer.setVisibility(View.GONE);
                                                } else {
                                                    String orderPriceListId = linesObject.optString("orderPriceListId");
                                                    String orderPriceListName = linesObject.optString("orderPriceListName");
                                                    if (orderPriceListId != null && !"".equals(orderPriceListId) && orderPriceListName != null && !"".equals(orderPriceListName)) {
                                                        DataPopulation.updateSearchSelectValue(orderPriceListContainer, orderPriceListName, orderPriceListId, null);
                                                    }
                                                }
                                            }
                                            ViewGroup backOrderQuantityContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("backorderQuantity~container~" + rownumber);
                                            // The back-order quantity is shown only when editing;
                                            // "" and "." count as "0". The default "0" applies
                                            // only when the key is missing.
                                            if(backOrderQuantityContainer != null && "Edit".equals(actionType)) {
                                                String backorderQuantity = linesObject.optString("backorderQuantity", "0");
                                                if ("".equals(backorderQuantity) || ".".equals(backorderQuantity)) {
                                                    backorderQuantity = "0";
                                                }
                                                EditText backOrderQuantityEditText = (EditText) backOrderQuantityContainer.findViewById(R.id.et_value);
                                                if (backOrderQuantityEditText != null) {
                                                    backOrderQuantityEditText.setText(String.valueOf(backorderQuantity));
                                                }
                                            }
                                            if(supplierName != null) {
                                                String supplierNameId = linesObject.optString("supplierId");
                                                String suppleirsName = linesObject.optString("supplierName");
                                                if (suppleirsName != null && !"".equals(suppleirsName)) {
                                                    DataPopulation.updateSearchSelectValue(supplierName, suppleirsName, supplierNameId, null);
                                                }
                                            }
                                            // Supplier amount is supplier price times quantity,
                                            // formatted with the scale stored on the label under
                                            // R.string.scale_tag and the default locale. Example:
                                            // price "2.5", quantity "4", scale "2" give "10.00".
                                            if(supplierAmount != null){
                                                EditText retailPriceEditText = (EditText) supplierAmount.findViewById(R.id.et_value);
                                                TextView labelTextView = (TextView) supplierAmount.findViewById(R.id.tv_label);
                                                String supplierPrice = linesObject.optString("supplierPrice");
                                                String quantity = linesObject.optString("quantity");
                                                if ("".equals(quantity) || ".".equals(quantity)) {
                                                    quantity = "0";
                                                }
                                                if ("".equals(supplierPrice) || ".".equals(supplierPrice)) {
                                                    supplierPrice = "0";
                                                }
                                                String tagQt = (String) labelTextView.getTag(R.string.scale_tag);
                                                retailPriceEditText.setText(String.format(Locale.getDefault(), "%." + tagQt + "f",
                                                        Double.parseDouble(supplierPrice) * Double.parseDouble(quantity)));
                                            }
                                            // Line amount, set to "0.0" when blank, passed through
                                            // convertExponentialToBigDecimalString and formatted
                                            // with the label scale. Example: "12.5" with scale "2"
                                            // becomes "12.50". Discounts are recalculated after
                                            // each amount so every row's discount field follows
                                            // the amounts restored so far.
                                            ViewGroup amountContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("amount~container~" + rownumber);
                                            if (amountContainer != null) {
                                                EditText editText = (EditText) amountContainer.findViewById(R.id.et_value);
                                                TextView labelTextView = (TextView) amountContainer.findViewById(R.id.tv_label);
                                                String linePrice = linesObject.optString("amount");
                                                if("".equals(linePrice) || ".".equals(linePrice)){
                                                    linePrice = "0.0";
                                                }
                                                linePrice = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(linePrice));

                                                String tagQt = (String) labelTextView.getTag(R.string.scale_tag);
                                                editText.setText(String.format(Locale.getDefault(), "%." + tagQt + "f", Double.parseDouble(linePrice)));
                                                discountCalculation(sections);
                                            }

                                            // Line tax codes are shown only in "LineLevel" mode,
                                            // and each line's "lineTax" is added to sumOfTax.
                                            // Example: "1.5" on one line and "" on another give
                                            // 1.5. In other modes the line tax field is hidden and
                                            // nothing is summed.
                                            ViewGroup taxCode = (ViewGroup) orderCreateViewGroup.findViewWithTag("taxCodeName~container~" + rownumber);
                                            if (taxCode != null) {
                                                if ("LineLevel".equals(taxamountSetup)) {
                                                    taxCode.setVisibility(View.VISIBLE);
                                                    String taxCodeName = linesObject.optString("taxCodeName");
                                                    String isMultiTax = "N";

                                                    JSONObject multiTaxObject = OrderConfigData.taxesIdToTaxesRateObject.get(tax_code);
                                                    if(multiTaxObject != null){
                                                        isMultiTax = multiTaxObject.optString("isMultiTax");
                                                    }
                                                    // With taxClear set the line tax code stays empty,
                                                    // yet the stored line tax is still added to
                                                    // sumOfTax.
                                                    if (taxCodeName != null && !"".equals(taxCodeName.trim()) && !taxClear) {
                                                        DataPopulation.updateSearchSelectTaxValue(taxCode, taxCodeName, tax_code, multiTaxObject, isMultiTax);
                                                    }
                                                    String lineTotalTax = linesObject.optString("lineTax");
                                                    if ("".equals(lineTotalTax)) {
                                                        sumOfTax = sumOfTax + 0;
                                                    } else {
                                                        // A non-numeric "lineTax" makes parseDouble throw,
                                                        // which the catch below turns into the end of row
                                                        // population.
                                                        Double aDouble = Double.parseDouble(lineTotalTax.trim());
                                                        sumOfTax = sumOfTax + aDouble;
                                                    }
                                                } else {
                                                    taxCode.setVisibility(View.GONE);
                                                }
                                            }
                                            // Item notes are loaded as rich text, and the note
                                            // field is hidden when the line has no note.
                                            ViewGroup descriptionContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("itemNote~container~" + rownumber);
                                            if (descriptionContainer != null) {
                                                String description = linesObject.optString("itemNote");
                                                RTEditText richTextEditText = (RTEditText) descriptionContainer.findViewById(R.id.et_value);
                                                if (description != null && !"".equals(description)) {
                                                    if (richTextEditText != null) {
                                                        richTextEditText.setRichTextEditing(true, description);
                                                    }
                                                }
                                                if (!"".equals(description)) {
                                                    descriptionContainer.setVisibility(View.VISIBLE);
                                                } else {
                                                    descriptionContainer.setVisibility(View.GONE);
                                                }
                                            }
                                            // Only the unit of measure id is restored, into the
                                            // field's tag; the text is left as the superclass set
                                            // it.
                                            ViewGroup uomContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("uom~container~" + rownumber);
                                            if (uomContainer != null) {
                                                String uomID = linesObject.optString("uomId");
                                                EditText editText = (EditText) uomContainer.findViewById(R.id.et_value);
                                                if (editText != null && !"".equals(uomID)) {
                                                    editText.setTag(uomID);
                                                }
                                            }
                                        }
                                    }
                                    // Currency-dependent amounts are reset after each child row,
                                    // so header and line amounts follow the selected currency
                                    // while rows are still being added.
                                    resetCurrencyFieldVal(context, sections, false);
                                }
                                // The item map is published only when every row was filled without
                                // an exception; the quantity totals are refreshed after it.
                                OrderConstants.getOrdersConstantsInstance().setItemObject(itemMap);
                                subTotalCalculation(sections);
                            } catch (Exception e) {
                                Log.d("OrderCreate", "setDuplicateOrConvertData: " + e.getMessage());
                            }
                        }
                    }
                }
                // This runs after each section, so with several sections the tax total is
                // rewritten each time with the line taxes summed so far. Line-level orders show
                // sumOfTax unformatted, e.g. 1.5 as "1.5"; header-level orders show the stored
                // "taxAmount" text.
                if ("LineLevel".equals(taxamountSetup)) {
                    if(taxTotalContainer != null) {
                        EditText taxAmountEditText = (EditText) taxTotalContainer.findViewById(R.id.et_value);
                        if(taxAmountEditText != null)
                            taxAmountEditText.setText(String.valueOf(sumOfTax));
                    }
                    subTotalCalculation(sections);

                } else if ("HeaderLevel".equals(taxamountSetup)) {
                    if(taxTotalContainer != null){
                        EditText taxTotalEditText = (EditText) taxTotalContainer.findViewById(R.id.et_value);
                        if (taxTotalEditText != null)
                            taxTotalEditText.setText(indexObject.optString("taxAmount"));
                    }
                    subTotalCalculation(sections);
                }
            }
        }

        // The discount type spinner gets the choices for this action; any selection reruns
        // setDiscountValue, which checks the value and recalculates discount and tax.
        if (discountTypeSpinner != null) {
            List<String> discountFields = AppCommonUtil.getDiscountSpinnerFileds(actionType);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(context,
                    android.R.layout.simple_spinner_item, discountFields);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            discountTypeSpinner.setAdapter(dataAdapter);
            discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    setDiscountValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        // Selects the stored discount type by comparing it with each adapter string; with no match
        // the spinner keeps its first entry.
        if (discountTypeSpinner != null) {
            String discountTypeValue = indexObject.optString("discountType");
            for (int i = 0; i < discountTypeSpinner.getAdapter().getCount(); i++) {
                Object obj = discountTypeSpinner.getItemAtPosition(i);
                if (discountTypeValue.equals(obj)) {
                    discountTypeSpinner.setSelection(i);
                    break;
                }
            }
        }
        // A stored discount value is shown with two decimals in the default locale, e.g. "5" as
        // "5.00"; an empty value is shown empty.
        if (discountValueEditText != null) {
            String discountValue = indexObject.optString("discountValue");
            if (!"".equals(discountValue)) {
                Double discountValueDouble = Double.parseDouble(discountValue);
                discountValue = String.format(Locale.getDefault(), "%.2f", discountValueDouble);
            }
            discountValueEditText.setText(discountValue);
        }
        // The watcher is added after the stored value was written, so restoring it does not run
        // setDiscountValue; every later edit does.
        if (discountValueEditText != null) {
            discountValueEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    setDiscountValue();
                }
            });
        }
        // In Edit the shipping method, payment term and payment method fields are locked, and the
        // payment detail sections follow the stored payment method code.
        if("Edit".equals(actionType)){
            if (shippingMethodContainer != null) {
                commonUtil.disableSectionFields(shippingMethodContainer);
            }
            if (paymentTermContainer != null) {
                commonUtil.disableSectionFields(paymentTermContainer);
            }
            if (paymentMethodContainer != null) {
                commonUtil.disableSectionFields(paymentMethodContainer);
            }

            // When the record has a payment method code, code "3" shows the check section and any
            // other code hides both payment detail sections.
            if(indexObject.has("paymentMethodCode")){
                String paymentMethodCode = indexObject.optString("paymentMethodCode");
                String isConfigure = indexObject.optString("isConfigure", "false");
                if("3".equals(paymentMethodCode)){
                    setSectionDependency("check", context, actionType);
                }else {
                    setSectionDependency("both", context, actionType);
                }
                // With "isConfigure" "true" or code "2", the stored payment fields are revealed
                // read-only: codes "1" and "2" show the payment amount and date, and code "1" also
                // shows the authorization code and date.
                if("true".equals(isConfigure) || "2".equals(paymentMethodCode)){
                    ViewGroup paymentSection = (ViewGroup) orderCreateViewGroup.findViewWithTag("payment~container");
                    ViewGroup paymentDateContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("paymentDate~container");
                    ViewGroup authorizeCodeContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("authorizeCode~container");
                    ViewGroup authorizeOnContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("authorizedOn~container");

                    if("1".equals(paymentMethodCode) ||"2".equals(paymentMethodCode)){
                        if(paymentSection != null){
                            paymentSection.setVisibility(View.VISIBLE);
                            commonUtil.disableSectionFields(paymentSection);
                        }
                        if(paymentDateContainer != null){
                            paymentDateContainer.setVisibility(View.VISIBLE);
                            commonUtil.disableSectionFields(paymentDateContainer);
                        }
                        if("1".equals(paymentMethodCode)){
                            if(authorizeCodeContainer != null){
                                authorizeCodeContainer.setVisibility(View.VISIBLE);
                                commonUtil.disableSectionFields(authorizeCodeContainer);
                            }
                            if(authorizeOnContainer != null){
                                authorizeOnContainer.setVisibility(View.VISIBLE);
                                commonUtil.disableSectionFields(authorizeOnContainer);
                            }
                        }
                    }
                }
            }else {
                // A record without a payment method code hides the payment method field and both
                // payment detail sections.
                if (paymentMethodContainer != null) {
                    paymentMethodContainer.setVisibility(View.GONE);
                }
                setSectionDependency("both", context, actionType);
            }
            // Called with false here, whereas setDefaultData calls it with true.
            setDependency(false);
        }
        return orderCreateViewGroup;
    }


	/**
	 * Prepares the form for a new order, or an advanced search form, on top of the superclass
	 * defaults. Select lists are loaded in every case; default values, listeners and order number
	 * handling are added only when defaultData is true.
	 */
	@Override public ViewGroup setDefaultData(boolean defaultData) {

		ViewGroup groupView = super.setDefaultData(defaultData);
		alertDialogUtil = new AlertDialogUtil();

		TextView orderNumberView = (TextView) groupView.findViewWithTag("orderNumber");
		ViewGroup orderNumberViewContainer = (ViewGroup) groupView.findViewWithTag("orderNumber~container");
		View orderNumberContainerView = groupView.findViewWithTag("orderNumber~view");
		ViewGroup salesRepContainer = (ViewGroup) groupView.findViewWithTag("salesRepName~container");
		ViewGroup orderStatusContainer = (ViewGroup) groupView.findViewWithTag("orderStatus~container");
		ViewGroup shippingMethodContainer = (ViewGroup) groupView.findViewWithTag("shippingMethod~container");
		ViewGroup pdfTemplateContainer = (ViewGroup) groupView.findViewWithTag("templateName~container");
		ViewGroup currencyContainer = (ViewGroup) groupView.findViewWithTag("currencyCode~container");
		ViewGroup paymentTermContainer = (ViewGroup) groupView.findViewWithTag("paymentTerm~container");
		ViewGroup paymentMethodContainer = (ViewGroup) groupView.findViewWithTag("paymentMethod~container");
		ViewGroup creditCardContainer= (ViewGroup) groupView.findViewWithTag("creditCardType~container");

		Spinner discountTypeSpinner = (Spinner) groupView.findViewWithTag("discountType");
		final EditText discountValueEditText = (EditText) groupView.findViewWithTag("discountValue");

		// Addresses left over from an earlier customer or contact are dropped; the phone and email
		// arrays are not reset here.
		customerAddresses = new JSONArray();
		contactAddresses = new JSONArray();
		billingAddresses = new JSONArray();
		shippingAddresses= new JSONArray();

		// In AdvancedSearch a discount type change does not run setDiscountValue, so no discount
		// or tax is recalculated on that form.
		if(discountTypeSpinner != null) {

			List<String> spinnerList = AppCommonUtil.getDiscountSpinnerFileds(actionType);
			ArrayAdapter<String> statusListAdapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_spinner_item, spinnerList);
			statusListAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			discountTypeSpinner.setAdapter(statusListAdapter);
			discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
					if(!"AdvancedSearch".equals(actionType)) {
						setDiscountValue();
					}
				}

				@Override public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
		}
		ViewGroup customerContainer = (ViewGroup) groupView.findViewWithTag("customerName~container");

		// Opened from a 360 view with a non-blank id and name, the customer is preselected and
		// looked up so its addresses, phones and emails load.
		if(isFromThreeSixty && customerContainer !=null) {
			if (!(threeSixtyObjectRefId == null || "".equals(threeSixtyObjectRefId.trim()))
					&& !(threeSixtyCustomerRefName == null || "".equals(threeSixtyCustomerRefName.trim()))) {
				updateSearchSelectValue(customerContainer, threeSixtyCustomerRefName, threeSixtyObjectRefId, null);
				getCustomerById(threeSixtyObjectRefId, "getCustomerById");
			}
		}
		if(discountValueEditText !=null) {
			discountValueEditText.addTextChangedListener(new TextWatcher() {
				@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override public void afterTextChanged(Editable editable) {
					if(!"AdvancedSearch".equals(actionType)) {
						setDiscountValue();
					}
				}
			});
		}

		// Address fields are cleared on real forms only; the advanced search form keeps them.
		if (!"AdvancedSearch".equals(actionType)) {
			commonUtil.clearAddressData(groupView, context, objectId);
		}
		// Select lists are filled whether or not defaults are requested, so an advanced search
		// form still offers every choice.
		if (orderStatusContainer != null) {
			AppCommonUtil.updateSelectListValues(orderStatusContainer, renderHelper.getStatusesEnabled());
		}

		if(shippingMethodContainer!=null){
			AppCommonUtil.updateSelectListValues(shippingMethodContainer,renderHelper.getShippingMethodList());
		}
		if(pdfTemplateContainer!=null){
			AppCommonUtil.updateSelectListValues(pdfTemplateContainer,renderHelper.getPdfTemplateList());
		}
		if(currencyContainer !=null){
			AppCommonUtil.updateSelectListValues(currencyContainer, renderHelper.getCurrencyList());
		}
		if(paymentTermContainer !=null){
			AppCommonUtil.updateSelectListValues(paymentTermContainer, renderHelper.getPaymentTermList());
		}
		if(paymentMethodContainer!=null){
			AppCommonUtil.updateSelectListValues(paymentMethodContainer, renderHelper.getPaymentMethodList());
		}
		if (creditCardContainer !=null){
			AppCommonUtil.updateSelectListValues(creditCardContainer, renderHelper.getCreditCardList());
		}
		// Defaults for a new order: payment term listener, default status and template, default
		// sales rep, default payment term and currency, promo code handler, shipping fee listener,
		// order number settings and shipping address type. The payment method stays hidden until a
		// term named "Immediate" is chosen.
		if (defaultData) {
			setPaymentTermDependency(context,actionType);
			if (orderStatusContainer != null) {
				commonUtil.setDefaultValueToSelectField(orderStatusContainer, renderHelper.getStatusesEnabled());
			}
			if(paymentMethodContainer!=null){
				paymentMethodContainer.setVisibility(View.GONE);
			}

			if(pdfTemplateContainer!=null){
				DataPopulation.populateSelectField(pdfTemplateContainer, renderHelper.getPdfTemplateList(), renderHelper.getDefaultPdfTemplate(), false);
			}
			if (salesRepContainer != null) {
				commonUtil.setAssociateValue(salesRepContainer, false, objectId);
			}

			if(paymentTermContainer !=null){
				commonUtil.setDefaultValueToSelectField(paymentTermContainer, renderHelper.getPaymentTermList());
			}
			// With multi-currency set to "Y" the user's own currency is selected and locked by
			// disabling the remove icon; otherwise the list default is selected.
			if(currencyContainer !=null) {
				TextView currencyTextView = (TextView) currencyContainer.findViewById(R.id.tv_value);
				ImageView imageView = (ImageView) currencyContainer.findViewById(R.id.iv_remove);
				if ("Y".equals(renderHelper.getIsMultiCurrency())) {
					List<DropDown> currencyList = renderHelper.getCurrencyList();
					for (int index = 0; index < currencyList.size(); index++) {
						DropDown dropDown = currencyList.get(index);
						if (defaultConstants.getUserData().getCurrencyCode().equals(dropDown.getName())) {
							currencyTextView.setTag(dropDown);
							currencyTextView.setText(dropDown.getName());
							imageView.setClickable(false);
							imageView.setEnabled(false);
						}
					}
				}else{
					List<DropDown> currencyList = renderHelper.getCurrencyList();
					commonUtil.setDefaultValueToSelectField(currencyContainer, currencyList);
				}
			}

			// Same Apply/Remove toggle as in setDuplicateOrConvertData; the promo field's tag
			// holds the amount that discountCalculation adds.
			ViewGroup promoCodeContainer = (ViewGroup) groupView.findViewWithTag("promotionCode~container");
			if(promoCodeContainer !=null){
				final EditText etPromoCode = (EditText) promoCodeContainer.findViewById(R.id.et_value);
				final Button btPromocode = (Button) promoCodeContainer.findViewById(R.id.apply_action);

				btPromocode.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						String promoCode = etPromoCode.getText().toString().trim();
						String applyString = btPromocode.getText().toString();

						if("Apply".equals(applyString)) {
							if (!"".equals(promoCode)) {
								getPromoCode(promoCode);
							} else {
								alertDialogUtil.alertDialogBuilder(context, "Please enter a valid promo code.", 1, null, null, 0, null );
							}
						}else if("Remove".equals(applyString)){
							etPromoCode.setText("");
							etPromoCode.setEnabled(true);
							etPromoCode.setTag("0");
							btPromocode.setText("Apply");
							discountCalculation(sections);
						}
					}
				});
			}
			// A later shipping method change copies its fee into the handling fee field.
			setShippingMethodDependency();

			if(orderNumberViewContainer != null) {
				updateOrderNumberSetting(orderNumberView, (TextView) orderNumberViewContainer.findViewById(R.id.tv_label), orderNumberContainerView);
			}

			// Same search as updateDefaultShippingAddress, done here on the default-data path.
			ViewGroup shippingViewGroup = (ViewGroup) groupView.findViewWithTag("shipping_address_section_attr_id");
			if(shippingViewGroup !=null) {
				View shippingAddressType = shippingViewGroup.findViewWithTag("addressType~shipping_address_section_attr_id~container");
				if(shippingAddressType !=null) {
					Spinner spAddressType = (Spinner) shippingAddressType.findViewById(R.id.sp_value);
					if(spAddressType !=null) {

						// Preselect the address type whose type code is "2" (shipping)
						for (int index = 0; index < spAddressType.getCount(); index++) {
							DropDown item = (DropDown) spAddressType.getItemAtPosition(index);
							if(item !=null) {
								if ("2".equals(item.getTypeCode())) {
									spAddressType.setSelection(index);
									break;
								}
							}
						}
					}

				}
			}

			// Called with true for new orders; the edit path passes false.
			setDependency(true);
		}

		// The advanced search form loads the item configuration, whose "itemsConfig" response
		// fills the unit of measure list.
		if("AdvancedSearch".equals(actionType)) {
			getItemConfig();
		}
		return groupView;
	}

			/**
			 * Adds a watcher to the shipping method text that sets the handling fee from the
			 * DropDown in the text view's tag, using "0" when there is no DropDown or its type
			 * code is empty. TextWatcher runs inside setText, so the tag must already hold the new
			 * DropDown when the text is set. Each call adds another watcher; all of them write the
			 * same value.
			 */
			public void setShippingMethodDependency(){
				if(pageContainer !=null){
					final ViewGroup shippingFeeContainer = (ViewGroup) pageContainer.findViewWithTag("shippingHandlingFee~container");
					ViewGroup shippingMethodContainer = (ViewGroup) pageContainer.findViewWithTag("shippingMethod~container");
					if(shippingMethodContainer != null && shippingFeeContainer !=null){
						final TextView tvShippingMethod = (TextView) shippingMethodContainer.findViewById(R.id.tv_value);
						final EditText etShippingHandling = (EditText) shippingFeeContainer.findViewById(R.id.et_value);

						if(tvShippingMethod !=null && etShippingHandling !=null) {
							tvShippingMethod.addTextChangedListener(new TextWatcher() {
								@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

								}

								@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

								}

								@Override public void afterTextChanged(Editable editable) {
									// The selected shipping method's type code holds its handling fee
									String typeCode = "0";
									// A text change without a DropDown tag, as when the field is
									// cleared, resets the fee to "0".
									if (tvShippingMethod.getTag() != null && tvShippingMethod.getTag() instanceof DropDown) {
										DropDown dropDown = (DropDown)tvShippingMethod.getTag();
										if (dropDown != null) {
											typeCode = dropDown.getTypeCode();
											if("".equals(typeCode)){
												typeCode = "0";
											}
										}
									}
									etShippingHandling.setText(typeCode);

								}
							});
						}
					}

				}
			}

	/**
	 * Sends the promo code together with the whole form, gathered by DataRetrieval with the
	 * "copyRow" option. The "getPromoCode" response either shows the server's message or applies
	 * the returned amount through addPromoValueToDiscount. A JSONException while gathering is
	 * logged and no request is sent.
	 */
	public void getPromoCode(String promoCode) {
		DataRetrieval dataRetrieval = new DataRetrieval();
		try {
			JSONObject paramJsonObject = dataRetrieval.getJsonData(pageContainer, sections, context, objectId, actionType, false, tagName, "copyRow");
			ConnectionList list = new ConnectionList();
			list.add(new VelvizaNameValuePair("promoCode", promoCode));
			list.add(new VelvizaNameValuePair("order", paramJsonObject.toString()));
			list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			commonUtil.executeHttpCall(context, "dao/v6/orders?a=applyPromoCode", list, this, "get", "getPromoCode", false, true);
		} catch (JSONException je) {
			Log.d("OrderCreate ", " getPromoCode " + je.getMessage());
		}
	}

	/**
	 * Locks the promo field, keeps the promo amount in its tag and turns the button into "Remove"
	 * before recalculating. Example: a returned "5" with line discounts totalling 3.00 makes the
	 * discount field 8.00. Nothing happens when the form has no promo container.
	 */
	public void addPromoValueToDiscount(String value){
		// An empty amount is stored as "0" so the later parse in discountCalculation succeeds.
		if("".equals(value)){
			value = "0";
		}
		ViewGroup promoCodeContainer = (ViewGroup) pageContainer.findViewWithTag("promotionCode~container");
		if(promoCodeContainer !=null){
			EditText etPromo=(EditText)promoCodeContainer.findViewById(R.id.et_value);
			Button applyAction = (Button)promoCodeContainer.findViewById(R.id.apply_action);
			etPromo.setEnabled(false);
			etPromo.setTag(value);
			applyAction.setText("Remove");
			discountCalculation(sections);
		}
	}

	/**
	 * Hides both payment detail sections, then wires two watchers. The term watcher shows the
	 * payment method field only for a term named "Immediate" and otherwise clears and hides it;
	 * the method watcher shows the credit card or check section by the method's type code. Both
	 * read the DropDown from the view tag, so text changes without one are ignored. Each call adds
	 * new watchers.
	 */
	public void setPaymentTermDependency(final Context context, final String actionType){
		if(pageContainer !=null){
			final ViewGroup vgPaymentTerm = (ViewGroup) pageContainer.findViewWithTag("paymentTerm~container");
			final ViewGroup vgPaymentMethod = (ViewGroup) pageContainer.findViewWithTag("paymentMethod~container");
			final ViewGroup vgCreditCardType = (ViewGroup) pageContainer.findViewWithTag("creditCardType~container");
			// Both sections start hidden so a new form shows neither until a method is chosen.
			setSectionDependency("both", context, actionType);
			if(vgPaymentTerm !=null && vgPaymentMethod !=null){
				final TextView tvPaymentTerm = (TextView) vgPaymentTerm.findViewById(R.id.tv_value);
				final TextView tvPaymentMethod = (TextView) vgPaymentMethod.findViewById(R.id.tv_value);
				if(tvPaymentTerm !=null) {
					tvPaymentTerm.addTextChangedListener(new TextWatcher() {
						@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

						}

						@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

						}

						@Override public void afterTextChanged(Editable editable) {
							if (tvPaymentTerm.getTag() != null && tvPaymentTerm.getTag() instanceof DropDown) {
								DropDown dropDown = (DropDown) tvPaymentTerm.getTag();
								if (dropDown != null) {
									if ("Immediate".equals(dropDown.getName())) {
										vgPaymentMethod.setVisibility(View.VISIBLE);
										// Revealing the method field also selects the list's
										// default method through setDefaultValueToSelectField.
										commonUtil.setDefaultValueToSelectField(vgPaymentMethod, renderHelper.getPaymentMethodList());
									} else {
										vgPaymentMethod.setVisibility(View.GONE);
										// Clearing the text runs the method watcher while the old
										// DropDown is still in the tag, which may reveal a
										// section; the setSectionDependency call that follows
										// hides both sections again, so it must stay after the
										// clearing.
										tvPaymentMethod.setText("");
										tvPaymentMethod.setTag(null);
										setSectionDependency("both", context, actionType);
									}
								}
							}
						}
					});
				}
				if(tvPaymentMethod !=null){
					tvPaymentMethod.addTextChangedListener(new TextWatcher() {
						@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

						}

						@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

						}

						@Override public void afterTextChanged(Editable editable) {
							if (tvPaymentMethod.getTag() != null && tvPaymentMethod.getTag() instanceof DropDown) {
								DropDown dropDown = (DropDown) tvPaymentMethod.getTag();
								if (dropDown != null) {
									String typeCode = dropDown.getTypeCode();
									// The first type code shows the credit card section and
									// selects the default card type; "CHECKS" shows the check
									// section; any other code hides both.
									if("AUTHORIZE_DOT_NET".equals(typeCode)){
										setSectionDependency("credit", context, actionType);
										if(vgCreditCardType !=null){
											commonUtil.setDefaultValueToSelectField(vgCreditCardType, renderHelper.getCreditCardList());
										}
									}else if("CHECKS".equals(typeCode)){
										setSectionDependency("check", context, actionType);
									}else{
										setSectionDependency("both", context, actionType);
									}
								}
							}
						}
					});
				}

			}

		}
	}


	/**
	 * Shows at most one of the credit card and check sections. "credit" shows the credit card
	 * section, "check" the check section, and any other value, such as "both", hides both. A
	 * section is touched only when both its anchor view and its "~section" view exist.
	 */
	public void setSectionDependency(String dependencyType, Context context, String actionType){
		if(pageContainer !=null){
			String[] sectionNames = new String[] {"credit_card_information_section", "check_information_section"};
			// Listener paths can call this with a null context, so the activity and a lazily
			// created helper are used instead.
			if(context==null){
				context = getActivity();
			}
			if(context !=null && commonUtil == null){
				commonUtil = new AppCommonUtil(context);
			}
			for (String sectionName : sectionNames) {
				boolean dependent = false;
				ViewGroup sectionAnchor = (ViewGroup) pageContainer.findViewWithTag(sectionName);
				ViewGroup section = (ViewGroup) pageContainer.findViewWithTag(sectionName+"~section");
				if(sectionAnchor != null && section !=null){
					if("credit".equals(dependencyType) && "credit_card_information_section".equals(sectionName)){
						dependent = true;
					}else if("check".equals(dependencyType) && "check_information_section".equals(sectionName)){
						dependent = true;
					}
					if(dependent){
						// Outside Edit, showing a section first clears its search-select values,
						// so switching methods back and forth starts the section empty; in Edit
						// the stored values stay.
						if(!"Edit".equals(actionType)){
							commonUtil.clearAllSearchData(sectionAnchor);
						}
						sectionAnchor.setVisibility(View.VISIBLE);
						section.setVisibility(View.VISIBLE);
					}else{
						sectionAnchor.setVisibility(View.GONE);
						section.setVisibility(View.GONE);
					}
				}

			}
		}
	}



    /**
     * Handle Event of search select click
     *
     * @param container  - hold the value of container
     * @param screenName - hold the value of screenName.
     */
    @Override
    public void handleSearchSelectClickEvent(ViewGroup container, String screenName, boolean isFromSection) {
        // Lets the superclass wire its handlers first, then sets the click listeners of the
        // order-specific search-select fields. Each listener opens a selection fragment whose
        // title string is what onObjectSelect switches on, so the titles here and the cases there
        // must stay in step.
        super.handleSearchSelectClickEvent(container, screenName, isFromSection);
        final String analyticsScreenName = screenName;
        final boolean isCreate = isFromSection;
        // This local pageContainer shadows the static field and is the container handed to the
        // selection fragments.
        final ViewGroup pageContainer = container;

        ViewGroup salesRepName = (ViewGroup) container.findViewWithTag("salesRepName~container");
        final ViewGroup vgCustomerName = (ViewGroup) container.findViewWithTag("customerName~container");
        final ViewGroup vgContactName = (ViewGroup) container.findViewWithTag("orderContactName~container");
        final ViewGroup vgBillingName = (ViewGroup) container.findViewWithTag("billingContactName~container");
        final ViewGroup vgShippingName = (ViewGroup) container.findViewWithTag("shippingContactName~container");
        final ViewGroup vgAffCustomer = (ViewGroup) container.findViewWithTag("affiliateAccountName~container");
        final ViewGroup vgSameAsBilling = (ViewGroup) container.findViewWithTag("sameAsBilling~container");
        final ViewGroup vgBillingAddress = (ViewGroup) container.findViewWithTag("billing_address_section_attr_id");
        final ViewGroup vgShippingAddress = (ViewGroup) container.findViewWithTag("shipping_address_section_attr_id");
        if (vgAffCustomer != null) {
            final ViewGroup vgAffCustValue = (ViewGroup) vgAffCustomer.findViewById(R.id.rl_value_container);
            final ViewGroup vgCustomerContactName = (ViewGroup) container.findViewWithTag("contactName~container");
            // Whether the search screen may offer creating a record, from isAllowCreate; the
            // listener forces it off in AdvancedSearch.
            final boolean addCreate = isAllowCreate(vgAffCustomer);
            vgAffCustValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // context and commonUtil may be null when the listener runs, so they are
                    // resolved from the activity before use.
                    if (context == null) {
                        context = getActivity();
                    }
                    if (context != null && commonUtil == null) {
                        commonUtil = new AppCommonUtil(context);
                    }
                    // Offline, a confirmation is shown instead of opening the search.
                    if (commonUtil.isConnectingToInternet()) {
                        boolean flag = addCreate;
                        if ("AdvancedSearch".equals(actionType)) {
                            flag = false;
                        }
                        CommonSearchSelect searchSelect = new CommonSearchSelect();
                        searchSelect.initCommonSearchSelect(OrderCreate.this, "Select AffiliateCustomer", flag, pageContainer);
                        Bundle bundle = new Bundle();
                        // The context is cast to the hosting home page activity, which switches in
                        // the search fragment under an orders-specific tag.
                        VelvizaHomePage activity = (VelvizaHomePage) context;
                        //hide soft key board.
                        AppCommonUtil.hideSoftKeyboard(context, view);
                        bundle.putString("analytics_screenName", analyticsScreenName);
                        searchSelect.setArguments(bundle);
                        //send it to replace class .
                        activity.switchFragment(searchSelect, AppConstants.OBJECT_ORDERS + "_CommonSearchSelect");
                        // Opening the affiliate search also clears the "contactName" field, its
                        // tag and its remove icon before any pick is made.
                        if (vgCustomerContactName != null) {
                            ViewGroup valueContainer = (ViewGroup) vgCustomerContactName.findViewById(R.id.rl_value_container);
                            TextView contactName = (TextView) valueContainer.findViewById(R.id.tv_value);
                            ImageView contactRemove = (ImageView) valueContainer.findViewById(R.id.iv_remove);
                            contactName.setTag(null);
                            contactName.setText("");
                            contactRemove.setImageResource(R.drawable.ic_action_next_item);
                        }
                    } else {
                        commonUtil.showConfirmation(view);
                    }
                }
            });
        }
        if (salesRepName != null) {
            ViewGroup vgSalesRepName = (ViewGroup) salesRepName.findViewById(R.id.rl_value_container);
            vgSalesRepName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    if (context == null) {
                        context = getActivity();
                    }
                    if (context != null && commonUtil == null) {
                        commonUtil = new AppCommonUtil(context);
                    }
                    if (commonUtil.isConnectingToInternet()) {
                        SalesRep salesRep;
                        // The "Assigned To" title routes the pick to the sales rep case of
                        // onObjectSelect, which expects the object name as "name~~dependentId".
                        salesRep = new SalesRep(OrderCreate.this, "Assigned To");
                        Bundle bundle = new Bundle();
                        VelvizaHomePage activity = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, view);
                        bundle.putString("analytics_screenName", analyticsScreenName);
                        bundle.putString("settingsMessage", context.getResources().getString(R.string.settings_message_teams));
                        salesRep.setArguments(bundle);
                        activity.switchFragment(salesRep, String.valueOf(objectId) + "_SalesRep");
                    } else {
                        commonUtil.showConfirmation(view);
                    }
                }
            });
        }
        if (vgCustomerName != null) {
            final ViewGroup vgValueContainer = (ViewGroup) vgCustomerName.findViewById(R.id.rl_value_container);
            final ViewGroup vgCustomerContactName = (ViewGroup) container.findViewWithTag("contactName~container");
            final boolean addCreate = isAllowCreate(vgCustomerName);
            vgValueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (context == null) {
                        context = getActivity();
                    }
                    if (context != null && commonUtil == null) {
                        commonUtil = new AppCommonUtil(context);
                    }
                    if (commonUtil.isConnectingToInternet()) {
                        CommonSearchSelect searchSelect = new CommonSearchSelect();
                        boolean flag = addCreate;
                        if ("AdvancedSearch".equals(actionType)) {
                            flag = false;
                        }
                        // The "Select CustomerName" title routes the pick to the customer case of
                        // onObjectSelect, which may ask for confirmation before repricing existing
                        // lines.
                        searchSelect.initCommonSearchSelect(OrderCreate.this, "Select CustomerName", flag, pageContainer);
                        Bundle bundle = new Bundle();
                        VelvizaHomePage activity = (VelvizaHomePage) context;
                        //hide soft key board.
                        AppCommonUtil.hideSoftKeyboard(context, view);
                        bundle.putString("analytics_screenName", analyticsScreenName);
                        searchSelect.setArguments(bundle);
                        //send it to replace class .
                        activity.switchFragment(searchSelect, AppConstants.OBJECT_ORDERS + "_CommonSearchSelect");
                        if (vgCustomerContactName != null) {
                            ViewGroup valueContainer = (ViewGroup) vgCustomerContactName.findViewById(R.id.rl_value_container);
                            TextView contactName = (TextView) valueContainer.findViewById(R.id.tv_value);
                            ImageView contactRemove = (ImageView) valueContainer.findViewById(R.id.iv_remove);
                            contactName.setTag(null);
                            contactName.setText("");
                            contactRemove.setImageResource(R.drawable.ic_action_next_item);
                        }
                    } else {
                        commonUtil.showConfirmation(view);
                    }
                }
            });
        }
        // Captured once here; contact searches read the customer's text and DropDown tag from it
        // at click time, so they see whichever customer is chosen by then.
        final TextView tvCustomerValue = (vgCustomerName != null) ? (TextView) vgCustomerName.findViewById(R.id.tv_value) : null;
        if (vgContactName != null) {
            final ViewGroup valueContainer = (ViewGroup) vgContactName.findViewById(R.id.rl_value_container);
            final TextView tvLabel = (TextView) vgContactName.findViewById(R.id.tv_label);
            final boolean addCreate = isAllowCreate(vgContactName);
            valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label text is passed on as the field name used in the "select a customer
                    // first" alert.
                    setCustomerContactsDependency(view, tvCustomerValue, isCreate, analyticsScreenName, "contactName", tvLabel.getText().toString(), addCreate);
                }
            });
        }
        if (vgBillingName != null) {
            final ViewGroup valueContainer = (ViewGroup) vgBillingName.findViewById(R.id.rl_value_container);
            final TextView tvLabel = (TextView) vgBillingName.findViewById(R.id.tv_label);
            final boolean addCreate = isAllowCreate(vgBillingName);
            valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCustomerContactsDependency(view, tvCustomerValue, isCreate, analyticsScreenName, "billingContactName", tvLabel.getText().toString(), addCreate);
                }
            });
        }
        if (vgShippingName != null) {
            final ViewGroup valueContainer = (ViewGroup) vgShippingName.findViewById(R.id.rl_value_container);
            final TextView tvLabel = (TextView) vgShippingName.findViewById(R.id.tv_label);
            final boolean addCreate = isAllowCreate(vgShippingName);
            valueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setCustomerContactsDependency(view, tvCustomerValue, isCreate, analyticsScreenName, "shippingContactName", tvLabel.getText().toString(), addCreate);
                }
            });
        }
        //Set on change listener for same as billing address
        if (vgSameAsBilling != null) {
            // Toggling the switch copies the billing contact and address to shipping, or clears
            // them, through updateSameAsBilling.
            final Switch swSameAsBilling = (Switch) vgSameAsBilling.findViewById(R.id.sw_value);
            if (swSameAsBilling != null) {
                swSameAsBilling.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateSameAsBilling(isChecked);
                    }
                });
            }

        }
        //Set on change listener for Billing address section.
        if (vgBillingAddress != null) {
            final ViewGroup billingAddressContainer = vgBillingAddress;
            final View vgAddressType = vgBillingAddress.findViewWithTag("addressType~" + "billing_address_section_attr_id" + "~container");
            if (vgAddressType != null) {
                final Spinner spAddressType = (Spinner) vgAddressType.findViewById(R.id.sp_value);
                if (spAddressType != null) {
                    // The touch listener returns false so the spinner still handles the touch; it
                    // only records that the user interacted.
                    spAddressType.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            isBillingTouch = true;
                            return false;
                        }
                    });
                    spAddressType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Selections before the first touch, such as the initial or
                            // programmatic ones, leave the billing fields alone.
                            if (isBillingTouch) {
                                Object dataType = spAddressType.getSelectedItem();
                                if (dataType instanceof DropDown) {
                                    DropDown dropDown = (DropDown) dataType;
                                    // Choosing an address type refills the billing section from
                                    // the highest-priority stored address of that type.
                                    populateAddressObject(billingAddressContainer, dropDown, "billing_address_section_attr_id");
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }
        }
        //Set on change listener for Shipping address section.
        if (vgShippingAddress != null) {
            final View vgAddressType = vgShippingAddress.findViewWithTag("addressType~" + "shipping_address_section_attr_id" + "~container");
            final ViewGroup shippingAddressContainer = vgShippingAddress;
            if (vgAddressType != null) {
                final Spinner spAddressType = (Spinner) vgAddressType.findViewById(R.id.sp_value);
                if (spAddressType != null) {
                    spAddressType.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            isShippingTouch = true;
                            return false;
                        }
                    });
                    spAddressType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Same touch gate for the shipping section, whose refill may also use
                            // shipping contact addresses.
                            if (isShippingTouch) {
                                Object dataType = spAddressType.getSelectedItem();
                                if (dataType instanceof DropDown) {
                                    DropDown dropDown = (DropDown) dataType;
                                    populateAddressObject(shippingAddressContainer, dropDown, "shipping_address_section_attr_id");
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                }
            }
        }
    }

    /**
     * This method is used to set the values to searchSelect corresponding fields.
     * After user doing search , the corresponding selected value will bind to
     * the corresponding fields.
     *
     * @param objectName the object name.
     * @param refId      the refId of selected objects.
     * @param title      object titles.
     * @param objectJson the object details.
     */

    @Override
    public void onObjectSelect(final String refId, String objectName, String title, String response,
                               boolean isFromSection, String objectJson, ViewGroup pageContainer) {
        // Called when a search-select fragment returns a pick. It records the pick, maps the
        // fragment title to a screen case and updates the matching field, addresses and
        // same-as-billing switch; a customer pick goes to populateCustomerDetail, possibly after a
        // confirmation.
        super.onObjectSelect(refId, objectName, title, response, isFromSection, objectJson, pageContainer);
        if (pageContainer != null) {
            // The static container is replaced only when a new one is supplied; every lookup below
            // goes through it.
            OrderCreate.pageContainer = pageContainer;
        }
        ViewGroup vgSearchSelect = null;

        String screenName = title;

        this.refId = refId;
        this.objectName = objectName;
        try {
            // objectJson is the full JSON of the picked record; on a parse failure objectDetail
            // keeps its previous value.
            objectDetail = new JSONObject(objectJson);
        } catch (JSONException e) {
            Log.d("OrderCreate", "onObjectSelect: " + e.getMessage());
        }
        // Contact searches use titles such as "billing Customer Contacts_" plus id and name, so
        // they are matched with contains and reduced to a plain case name; that example becomes
        // "billing Contacts".
        if (title.contains("Order Customer Contacts") || "Select Contact".equals(title)) {
            screenName = "Order Contacts";
        } else if (title.contains("shipping Customer Contacts")) {

            screenName = "shipping Contacts";
        } else if (title.contains("billing Customer Contacts")) {

            screenName = "billing Contacts";
        }
        switch (screenName) {
            case "Assigned To":
                vgSearchSelect = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("salesRepName~container");
                break;
            case "Select AffiliateCustomer":
                vgSearchSelect = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("affiliateAccountName~container");
                break;
            case "Select CustomerName":
                // A new customer pick resets the customer addresses and the phone and email lists
                // to just "Select One" before the new details are applied.
                customerAddresses = new JSONArray();
                setDefaultPhoneEmail();
                vgSearchSelect = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("customerName~container");

                //Get the customer value container
                if (vgSearchSelect != null) {
                    TextView orderName = (TextView) vgSearchSelect.findViewById(R.id.tv_value);
                    // The customer already in the field, if any, is compared with the new pick
                    // below.
                    String customerId = null;
                    if (orderName != null && orderName.getTag() != null && orderName.getTag() instanceof DropDown) {
                        final DropDown orderNameDropDown = (DropDown) orderName.getTag();
                        if (orderNameDropDown != null) {
                            customerId = orderNameDropDown.getId();
                        }
                    }
                    boolean isItemForCreate = false;
                    if (!"AdvancedSearch".equals(actionType)) {
                        // Repricing is a concern only when the order line section already has
                        // items.
                        isItemForCreate = isItemPresent("order_line_section");
                    }
                    if (!"AdvancedSearch".equals(actionType)) {
                        // Switching to a different customer while lines exist asks for
                        // confirmation first; the "customerValidation" alert tag makes
                        // onAlertResponse call populateCustomerDetail on confirm. Example: field
                        // holds "7", pick is "9" with one line, so the alert shows; picking "7"
                        // again applies the details at once.
                        if (customerId != null && !refId.equals(customerId) && isItemForCreate) {
                            new AlertDialogUtil().alertDialogBuilder(context, "Alert", "The applicable price list is different for this customer. Prices will be changed to reflect this.", 2, OrderCreate.this, "customerValidation", 0, orderName);
                        } else {
                            populateCustomerDetail();
                        }
                    } else {
                        populateCustomerDetail();
                    }

                }
                break;
            case "Order Contacts":
                // An order contact pick also becomes the billing contact, and its addresses,
                // phones and emails replace the contact arrays before addresses are refreshed. In
                // AdvancedSearch only the contact field itself is set.
                contactAddresses = new JSONArray();
                vgSearchSelect = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("orderContactName~container");
                ViewGroup vgBillingName = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("billingContactName~container");
                if (!"AdvancedSearch".equals(actionType)) {
                    if (vgBillingName != null) {
                        updateSearchSelectValue(vgBillingName, objectName, refId, null);
                    }
                    if (objectDetail != null) {
                        contactAddresses = objectDetail.optJSONArray("addresses");
                        contactPhone = objectDetail.optJSONArray("phoneNumbers");
                        contactEmail = objectDetail.optJSONArray("emailAddresses");
                        populateAddressData(screenName);
                    }
                }
                break;
            case "shipping Contacts":
                // Shipping and billing contact picks reload only their own address array, and only
                // outside AdvancedSearch.
                shippingAddresses = new JSONArray();
                vgSearchSelect = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("shippingContactName~container");
                if (objectDetail != null && !"AdvancedSearch".equals(actionType)) {
                    shippingAddresses = objectDetail.optJSONArray("addresses");
                    populateAddressData(screenName);
                }
                break;
            case "billing Contacts":
                vgSearchSelect = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("billingContactName~container");
                billingAddresses = new JSONArray();
                if (objectDetail != null && !"AdvancedSearch".equals(actionType)) {
                    billingAddresses = objectDetail.optJSONArray("addresses");
                    populateAddressData(screenName);
                }
                break;
        }
        ViewGroup vgSameAsBilling = (ViewGroup) OrderCreate.pageContainer.findViewWithTag("sameAsBilling~container");
        // A new shipping contact, or a new customer outside AdvancedSearch, turns same-as-billing
        // off; the switch listener then clears the shipping contact and address, but only if the
        // switch was on, because setChecked notifies listeners only on a change.
        if ("shipping Contacts".equals(screenName) || ("Select CustomerName".equals(screenName) && !"AdvancedSearch".equals(actionType))) {
            if (vgSameAsBilling != null) {
                Switch swSameAsBilling = (Switch) vgSameAsBilling.findViewById(R.id.sw_value);
                if (swSameAsBilling != null) {
                    swSameAsBilling.setChecked(false);
                }
            }
        } else if ("Order Contacts".equals(screenName) || ("billing Contacts".equals(screenName) && !"AdvancedSearch".equals(actionType))) {
            // A new order or billing contact while same-as-billing is on copies the billing
            // contact and address to shipping again.
            if (vgSameAsBilling != null) {
                Switch swSameAsBilling = (Switch) vgSameAsBilling.findViewById(R.id.sw_value);
                if (swSameAsBilling != null && swSameAsBilling.isChecked()) {
                    updateSameAsBilling(true);
                }
            }
        }

        // Customer picks are left out here because populateCustomerDetail sets that field itself,
        // possibly after the confirmation.
        if (vgSearchSelect != null && !"Select CustomerName".equals(screenName)) {
            if ("Assigned To".equals(screenName)) {
                // Sales rep picks arrive as "name~~dependentId"; e.g. "Rep~~5" shows "Rep" with
                // dependent id "5".
                String[] objectNames = objectName.split("~~");
                DataPopulation.updateSearchSelectValue(vgSearchSelect, objectNames[0], refId, objectNames[1]);
            } else {
                updateSearchSelectValue(vgSearchSelect, objectName, refId, null);
            }
            // The reference key is the part of the container tag before the first "~", e.g.
            // "salesRepName" from "salesRepName~container"; setReferenceAppFieldValue fills fields
            // that reference that key from the picked JSON.
            String[] keys = ((String) vgSearchSelect.getTag()).split("~");
            commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, objectJson, keys[0], OrderCreate.pageContainer, refId, null, false, actionType, layoutGeneration);
        }
    }

    /**
     * This method is used to populate the selected customer's details
     * (payment term, addresses, price list) into the page.
     */

    private void populateCustomerDetail() {
        // Applies objectDetail and refId from the latest customer pick. When objectDetail is null
        // nothing happens, not even setting the customer field.
        ViewGroup customerName = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
        ViewGroup vgPriceList = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");
        if (objectDetail != null) {
            String paymentTermId = objectDetail.optString("paymentTermId");
            String paymentTerm = objectDetail.optString("paymentTerm");
            // The customer's payment term replaces the form's term only when creating.
            if ("Create".equals(actionType)) {
                updatePaymentTerm(paymentTermId, paymentTerm);
            }
            if (!"AdvancedSearch".equals(actionType)) {
                customerAddresses = objectDetail.optJSONArray("addresses");
                customerPhone = objectDetail.optJSONArray("phoneNumbers");
                customerEmail = objectDetail.optJSONArray("emailAddresses");
                // Contacts of the previous customer are cleared before the new customer's
                // addresses, phones and emails are applied.
                removeContactFields();
                populateAddressData("Select CustomerName");

                String accountsPriceListName = objectDetail.optString("priceListName");
                String accountsPriceListId = objectDetail.optString("priceListId");

                // The header price list follows the customer only while the field is visible. A
                // customer without a price list clears the field and sends a customer lookup whose
                // "customerByCustomerId" response sets the price list from the returned record.
                if (vgPriceList != null && vgPriceList.getVisibility() == View.VISIBLE) {
                    if (accountsPriceListId == null || "".equals(accountsPriceListId) || accountsPriceListName == null || "".equals(accountsPriceListName)) {
                        TextView priceLiastName = (TextView) vgPriceList.findViewById(R.id.tv_value);
                        ImageView priceListRmove = (ImageView) vgPriceList.findViewById(R.id.iv_remove);
                        priceLiastName.setText("");
                        priceLiastName.setTag(null);
                        priceListRmove.setImageResource(R.drawable.ic_action_next_item);
                        ConnectionList connectionDataList = new ConnectionList();
                        connectionDataList.add(new VelvizaNameValuePair("customerId", refId));
                        connectionDataList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                        String url = "dao/v6/customers?a=getCustomerByCustomerId";
                        commonUtil.executeHttpCall(context, url, connectionDataList, this, "get", "customerByCustomerId", false);
                    } else {
                        DataPopulation.updateSearchSelectValue(vgPriceList, accountsPriceListName, accountsPriceListId, null);
                    }
                }


            }
            if (!"AdvancedSearch".equals(actionType)) {
                // Existing lines are repriced for the new customer; see setItemPriceList.
                setItemPriceList(refId);
            }

            // The same-as-billing switch is turned off for the new customer.
            ViewGroup vgSameAsBilling = (ViewGroup) pageContainer.findViewWithTag("sameAsBilling~container");
            if (vgSameAsBilling != null) {
                Switch swSameAsBilling = (Switch) vgSameAsBilling.findViewById(R.id.sw_value);
                if (swSameAsBilling != null) {
                    swSameAsBilling.setChecked(false);
                }
            }
            if (customerName != null) {
                updateSearchSelectValue(customerName, objectName, refId, null);
                // Fills fields that reference the customer from its full JSON, keyed by the tag
                // prefix "customerName".
                String[] keys = ((String) customerName.getTag()).split("~");
                commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, objectDetail.toString(), keys[0], pageContainer, refId, null, false, actionType, layoutGeneration);
            }
        }
    }

    /**
     * Collects the current form and, when it has at least one line, posts it with the account id
     * and the selected currency; the "customerPriceList" response writes the returned prices into
     * the lines and refreshes the totals. Without lines no request is made.
     */
    private void setItemPriceList(String accountId) {
        DataRetrieval dataRetrieval = new DataRetrieval();
        JSONObject dataObject = null;
        try {
            dataObject = dataRetrieval.getJsonData(pageContainer, sections, context, objectId, actionType, false, null, "copyRow");
            if (dataObject != null) {
                JSONArray itemsList = dataObject.optJSONArray("itemsList");
                ViewGroup vgSelectedCurrencyCode = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
                String selectedCurrencyCode = null;
                if (vgSelectedCurrencyCode != null) {
                    TextView currencyValue = (TextView) vgSelectedCurrencyCode.findViewById(R.id.tv_value);
                    // The currency is the text shown in the currency field, or null when the form
                    // has none.
                    selectedCurrencyCode = currencyValue.getText().toString();
                }
                if (itemsList != null && itemsList.length() > 0) {
                    ConnectionList connectionDataList = new ConnectionList();
                    connectionDataList.add(new VelvizaNameValuePair("accountId", accountId));
                    connectionDataList.add(new VelvizaNameValuePair("orderData", dataObject.toString()));
                    connectionDataList.add(new VelvizaNameValuePair("updatedCurrencyCode", selectedCurrencyCode));
                    connectionDataList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                    String url = "dao/v6/orders?a=getCustomerCategoryPriceListByCustomerId";
                    commonUtil.executeHttpCall(context, url, connectionDataList, this, "post", "customerPriceList", false, true);
                }
            }

        } catch (JSONException e) {
            Log.d("OrderCreate", "setItemPriceList" + e.getLocalizedMessage());

        }
    }


	/**
	 * Shows a name in a search-select field and stores a DropDown with id, name and dependent id
	 * in the value view's tag, which other code reads as the selection. A blank name stores a null
	 * tag so the field counts as empty; a non-blank name also makes the remove icon unclickable.
	 */
	private void updateSearchSelectValue(ViewGroup container, String name, String id, String dependentId) {
		TextView tvValue = (TextView) container.findViewById(R.id.tv_value);
		ImageView ivRemove = (ImageView) container.findViewById(R.id.iv_remove);
		tvValue.setText(name);
		DropDown dropDown;
		if(!"".equals(name.trim())) {
			ivRemove.setClickable(false);
			dropDown = new DropDown();
			dropDown.setId(id);
			dropDown.setDependentId(dependentId);
			dropDown.setName(name);
		} else {
			dropDown = null;
		}
		tvValue.setTag(dropDown);
	}

	/**
	 * Selects the address type with type code "2" in the shipping address section.
	 */
	private void updateDefaultShippingAddress() {
		// Stops at the first matching entry; without a match the current selection stays. It
		// searches the static pageContainer, so that must be set before this runs.
		ViewGroup shippingSection = (ViewGroup) pageContainer.findViewWithTag("shipping_address_section_attr_id");
		if(shippingSection != null) {
			View addressTypeContainer = shippingSection.findViewWithTag("addressType~shipping_address_section_attr_id~container");
			if(addressTypeContainer != null) {
				Spinner addressTypeSpinner = (Spinner) addressTypeContainer.findViewById(R.id.sp_value);
				if(addressTypeSpinner != null) {
					for(int i = 0; i < addressTypeSpinner.getCount(); i++) {
						DropDown addressType = (DropDown) addressTypeSpinner.getItemAtPosition(i);
						if(addressType != null && "2".equals(addressType.getTypeCode())) {
							addressTypeSpinner.setSelection(i);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * When the fragment is shown again before an order was created, the action bar title is
	 * restored: the record name with "Edit Order" in Edit, the create title otherwise. isCreated
	 * becomes true on the "CreateOrderById" response, after which the title is left alone.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			if(!isCreated) {
				VelvizaHomePage activity = (VelvizaHomePage) getActivity();
				if(activity!=null){
					if("Edit".equals(actionType)){
						activity.updateActionBarDetails(objectRefName,"Edit Order");
					}else{
						activity.updateActionBarDetails(getResources().getString(R.string.create_order), null);
					}
				}
			}
		}
	}
	
	/**
	 * Validates, builds and sends the create request; it always returns null and the outcome
	 * arrives through onHttpResponse under "CreateOrder". Order number and line checks come first
	 * and show their own alerts, and nothing is sent if either fails.
	 */
	@Override
	public JSONObject objectCreate(String appLinkName){
		if(checkOrderNumberConfiguration()) {
			try {
				// retrieveData turns the form into order JSON; a null result sends nothing.
				JSONObject jsonObject = super.retrieveData(appLinkName);
				if(jsonObject != null ){
					if(isServiceItemPresent(jsonObject)) {
						// A new request list is kept in the field so card validation can reuse it.
						params = new ConnectionList();
						if ("Y".equals(renderHelper.getIsAutoGenerate())) {
							// With auto numbering the number field is empty, so the text "Auto
							// generated number" is sent in its place.
							jsonObject.put("orderNumber", "Auto generated number");
						}
						if (isFromThreeSixty) {
							jsonObject.put("fromObjectId", threeSixtyFromObjectId);
							jsonObject.put("objectRefId", threeSixtyObjectRefId);
						}
						// Payment amount, authorization code and payment and authorization dates
						// are not sent when creating.
						if(jsonObject.has("payment")) {
							jsonObject.remove("payment");
						}
						if(jsonObject.has("authorizeCode")) {
							jsonObject.remove("authorizeCode");
						}
						if(jsonObject.has("paymentDate")) {
							jsonObject.remove("paymentDate");
						}
						if(jsonObject.has("authorizedOn")) {
							jsonObject.remove("authorizedOn");
						}

						// When no phone id is set, both phone keys are removed rather than sent
						// empty; emails follow the same rule.
						if(jsonObject.optString("orderPhoneId") == null || "".equals(jsonObject.optString("orderPhoneId"))) {
							jsonObject.remove("orderPhoneId");
							jsonObject.remove("orderPhone");
						}

						if(jsonObject.optString("orderEmailId") == null || "".equals(jsonObject.optString("orderEmailId"))) {
							jsonObject.remove("orderEmailId");
							jsonObject.remove("orderEmail");
						}
						// Conversions link the new order to its source: an opportunity id goes
						// into the order JSON, whereas an estimate id is sent as a separate
						// request parameter. The ids come from indexData, not from the form.
						if(("OrderConvert".equals(appLinkName) || "OrderConvertOpp".equals(appLinkName)) && indexData != null && !"".equals(indexData)) {
							JSONObject indData = new JSONObject(indexData);
							if(indData.length() != 0) {
								if("OrderConvertOpp".equals(appLinkName)) {
									JSONObject oppObj = indData.optJSONObject("opportunity");
									if(oppObj != null) {
										String oppId = oppObj.optString("id");
										if(oppId != null && !"".equals(oppId)) {
											jsonObject.put("opportunityId", oppId);
										}
									}
								} else if("OrderConvert".equals(appLinkName)) {
									String estimateId = indData.optString("id");
									if(estimateId != null && !"".equals(estimateId)) {
										params.add(new VelvizaNameValuePair("estimateId", estimateId));
									}
								}
							}
						}
						params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
						// The order JSON is captured as a string here, so later changes to
						// jsonObject are not sent.
						params.add(new VelvizaNameValuePair("orderData", String.valueOf(jsonObject)));
						// Payment method code "1" with a card number sends a validation request
						// first; the "CreditCardValidation" response then sends the stored params
						// when the card is valid. Code "1" without a card number sends nothing.
						// Other codes, or no code, send at once.
						if(jsonObject.has("paymentMethodCode")) {
							if("1".equals(jsonObject.optString("paymentMethodCode"))){
								if(jsonObject.has("creditCardNumber")) {
									checkCardValidation(jsonObject.optString("creditCardNumber"));
								}
							} else {
								apiService.createObject(context,params,this,"CreateOrder");
							}
						} else {
							apiService.createObject(context,params,this,"CreateOrder");
						}

					}
				}
			} catch (Exception e) {
				// Any exception, JSON errors included, is only logged and the create is abandoned.
				Log.d("OrderCreate", "objectCreate: " + e.getMessage());
			}
		}
		return null;
	}


	/**
	 * Overrides objectEdit of the superclass. Based on the fields that have
	 * been changed, prepares the new order data using the old order data and
	 * sends the new data to update the order.
	 */
	@Override
	public JSONObject objectEdit(String appLinkName) {
		// Sends the update: the object returned by super.objectEdit is merged over the stored
		// record from indexData and sent with the order id. Nothing is sent when the order number
		// check fails, either object is missing, or the returned object has no lines. The result
		// is always null.
		boolean isOrderNumber = checkOrderNumberConfiguration();
		// The order number check runs before the superclass collects its data, so its alert can
		// show even when nothing is sent afterwards.
		JSONObject jsonObject = super.objectEdit(appLinkName);
		if (indexData != null && !"".equals(indexData) && isOrderNumber && jsonObject != null) {
			try {
				if(isServiceItemPresent(jsonObject)) {
					JSONObject orderObj = new JSONObject(indexData);
					String orderId = orderObj.optString("orderId");
					ConnectionList params = new ConnectionList();
					if (jsonObject.has("payment")) {
						jsonObject.remove("payment");
					}
					if (jsonObject.has("authorizeCode")) {
						jsonObject.remove("authorizeCode");
					}
					@SuppressWarnings("rawtypes")
					Iterator i = jsonObject.keys();
					// Returned keys overwrite the stored ones and other keys keep their stored
					// values. Example: stored {"orderId":"9","discountValue":"5"} merged with
					// returned {"discountValue":"7"} sends discountValue "7" and keeps orderId
					// "9".
					while (i.hasNext()) {
						String key = (String) i.next();
						orderObj.put(key, jsonObject.get(key));
					}
					// Checked against the merged order, so a stored phone is removed only when
					// the resulting order has no phone id.
					if(orderObj.optString("orderPhoneId") == null || "".equals(orderObj.optString("orderPhoneId"))) {
						orderObj.remove("orderPhoneId");
						orderObj.remove("orderPhone");
					}

					if(orderObj.optString("orderEmailId") == null || "".equals(orderObj.optString("orderEmailId"))) {
						orderObj.remove("orderEmailId");
						orderObj.remove("orderEmail");
					}
					// For orders with "isConfigure" "true" or method code "2", the payment amount
					// is set to the total amount in the order's currency.
					if (orderObj.has("paymentMethodCode")) {
						String paymentMethodCode = orderObj.optString("paymentMethodCode");
						if ("true".equals(orderObj.optString("isConfigure", "false")) || "2".equals(paymentMethodCode)) {
							String totalAmount = orderObj.optString("totalAmount");
							String currencyCode = orderObj.optString("currencyCode");
							orderObj.put("payment", totalAmount);
							orderObj.put("paymentCurrencyCode", currencyCode);
						}
					}
					params.add(new VelvizaNameValuePair("updatedOrderData", String
							.valueOf(orderObj)));
					params.add(new VelvizaNameValuePair("sessionKey",
							VelvizaGlobalConfigData.getSessionKey()));
					params.add(new VelvizaNameValuePair("orderId", orderId));
					// Unlike create, no service name is passed for the update.
					apiService.updateObject(context, params, this,null);
				}
			} catch (JSONException e) {
				Log.d("OrderCreate", "objectEdit: " + e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Posts a customer lookup; the name argument becomes the service name that onHttpResponse
	 * matches, and both callers pass "getCustomerById".
	 */
	public void getCustomerById(String customerId, String name) {
		ConnectionList params = new ConnectionList();
		params.add(new VelvizaNameValuePair("customerId", customerId));
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/customers?a=getById&ac=customers", params, this, "post", name, false);
	}

	/**
	 * The name chooses which arrays the response refreshes: "getOrderContact" loads addresses,
	 * phones and emails, while "getBillingContact" and "getShippingContact" load only their
	 * addresses.
	 */
	public void getContactById(String contactId, String name) {
		ConnectionList params = new ConnectionList();
		params.add(new VelvizaNameValuePair("contactId", contactId));
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/contacts?a=getById&ac=contacts", params, this, "post", name, false);
	}

	/**
	 * Its response, "CreditCardValidation", decides whether the create request stored in params is
	 * sent.
	 */
	public void checkCardValidation(String cardNumber) {
		ConnectionList params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		params.add(new VelvizaNameValuePair("cardNumber", cardNumber));
		commonUtil.executeHttpCall(context, "dao/invoicepayment?a=checkCreditcardValidation", params, this, "get", "CreditCardValidation", false);
	}

	/**
	 * Routes every response by service name after the superclass has handled it. Most branches
	 * also remove the progress overlay.
	 */
	@Override
	public void onHttpResponse(String response, String serviceName) throws JSONException, ParseException {
		super.onHttpResponse(response, serviceName);
		// Null, blank and "Settings Updated" responses end here without any branch running.
		if(response == null || "".equals(response.trim()) || "Settings Updated".equals(response)) {
			return;
		}
		// "FAILURE" is reported as a duplicate order number and "Insufficient Quantity" shows the
		// returned lines in a popup; any other status counts as success, and the created order is
		// fetched by id before the form closes.
		if("CreateOrder".equals(serviceName)) {
			JSONObject obj = new JSONObject(response);
			String status = obj.optString("status");
			if("FAILURE".equals(status)) {
				AlertDialogUtil util = new AlertDialogUtil();
				util.alertDialogBuilder( context,  "Error",  "Order # already exist.",  1,  this,  "createFail", 0, null);
			} else if("Insufficient Quantity".equals(status)) {
				String itemObj = String.valueOf(obj.optJSONArray("data"));
				commonUtil.alertQuantityPopup(context, itemObj, "quantityPopup");
			} else {
				// The created order may sit under "data" or at the top level of the response.
				JSONObject order = obj.has("data") ? obj.optJSONObject("data") : obj;
				String orderId = order.optString("orderId");
				getOrderById(orderId);
			}
			ProgressOverlay.removeProgress();
		} else if("CreateOrderById".equals(serviceName)) {
			// With the created order loaded, the form is marked created, the last-fetched date
			// updated and a toast shown that names the source object for conversions, using the
			// app's singular name when one exists.
			JSONObject object = new JSONObject(response);
			if(object.has("data")) {
				object = object.optJSONObject("data");
			}
			isCreated = true;
			Bundle bundle = getArguments();
			String fragmentName = bundle.getString("fragmentName", null);

			AppUtil.updateLastFechedDate(context,AppConstants.OBJECT_ORDERS);
			if(object != null) {
				// This case in order showing toast as estimate has been convert to order
				if("OrderConvert".equals(actionType)) {
					String estimate = context.getResources().getString(R.string.estimate_string);
					String estimateAppName = AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_ESTIMATES)) != null ? AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_ESTIMATES)) : estimate;
					String msg = estimateAppName + " converted to " + getString(R.string.order) + ".";
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				} else if ("OrderConvertOpp".equals(actionType)) {
					String opportunity = context.getResources().getString(R.string.opportunity);
					String opportunityAppName = AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES)) != null ? AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES)) : opportunity;
					String msg = opportunityAppName + " converted to " + getString(R.string.order) + ".";
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				} else {
					String orderStr = context.getResources().getString(R.string.order) +  " " + getString(R.string.created) + ".";
					Toast.makeText(context, orderStr, Toast.LENGTH_LONG).show();
				}

				// The fragment that opened the form is found by the "fragmentName" bundle
				// argument.
				Fragment fragment = getFragmentManager().findFragmentByTag(fragmentName);
				if(fragmentName != null && !"".equals(fragmentName)){
					fragment = getFragmentManager().findFragmentByTag(fragmentName);
				}
				// A duplicate flags the calling fragment to refresh, hands it the new order and
				// goes back; a normal create with a named caller outside the 360 flow flags the
				// caller and opens the new order through onAppClick; a 360 create just goes back.
				if("Duplicate".equals(actionType)){
					List<String> indexData = new ArrayList<String>();
					indexData.add(object.toString());
					if (fragment != null && fragment.getArguments() != null) {
						fragment.getArguments().putBoolean("isDuplicated", true);
						fragment.getArguments().putBoolean("isRefresh", true);
						fragment.getArguments().putStringArrayList("editedIndexData", (ArrayList<String>) indexData);
					}
					getFragmentManager().popBackStackImmediate();
					ProgressOverlay.removeProgress();
				} else if (fragmentName != null && !"".equals(fragmentName) && ! isFromThreeSixty) {
					List<String> indexData = new ArrayList<String>();
					if (fragment != null && fragment.getArguments() != null) {
						fragment.getArguments().putBoolean("isRefresh", true);
						fragment.getArguments().putBoolean("isCreate", true);
						if("OrderConvert".equals(actionType) || "OrderConvertOpp".equals(actionType)) {
							fragment.getArguments().putBoolean("refresh_page", true);
						}
					}
					indexData.add(object.toString());
					onAppClick(indexData, AppConstants.OBJECT_ORDERS);
				} else if (isFromThreeSixty) {
					getFragmentManager().popBackStackImmediate();
					ProgressOverlay.removeProgress();
				}
			}
			ProgressOverlay.removeProgress();
		} else if("CreditCardValidation".equals(serviceName)) {
			// A valid card ("Y") sends the request stored by objectCreate; any other result
			// removes the overlay and shows an error.
			JSONObject object = new JSONObject(response);
			String result = object.optString("result");
			if("Y".equals(result)) {
				if(params != null) {
					apiService.createObject(context,params,this,"CreateOrder");
				}
			} else {
				ProgressOverlay.removeProgress();
    			AlertDialogUtil util = new AlertDialogUtil();
				util.alertDialogBuilder( context,  "Error",  "Invalid credit card number.",  1,  this,  "createFail", 0, null);
    		}
		} else if("getPromoCode".equals(serviceName)) {
			// Promo responses carry responseStatus, responseMessage and responseObject; on success
			// responseObject is the amount passed to addPromoValueToDiscount. Other statuses only
			// remove the overlay.
			JSONObject response1 = new JSONObject(response);
			String message = response1.optString("responseMessage");
			String status = response1.optString("responseStatus");
			String responseObject = response1.optString("responseObject");
			if("FAILURE".equals(status)) {
				new AlertDialogUtil().alertDialogBuilder(context, message, 1, null, null, 0, null);
			} else if("SUCCESS".equals(status)) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				addPromoValueToDiscount(responseObject);
			}
			ProgressOverlay.removeProgress();
		} else if("getCustomerById".equals(serviceName)) {
			// "Select Customer object" rebuilds the phone and email spinners; in Edit or Duplicate
			// it then reselects the stored phone and email, and otherwise refills both address
			// sections.
			JSONObject customer = new JSONObject(response);
			customerAddresses = customer.optJSONArray("addresses");
			customerPhone = customer.optJSONArray("phoneNumbers");
			customerEmail = customer.optJSONArray("emailAddresses");
			populateAddressData("Select Customer object");
			ProgressOverlay.removeProgress();
		} else if("getOrderContact".equals(serviceName) || "getShippingContact".equals(serviceName) || "getBillingContact".equals(serviceName)) {
			// Contact responses are renamed to case strings for populateAddressData. Only "Order
			// Contacts object" matches a case there; for the billing and shipping names only the
			// stored arrays change, and those are used on the next address type change.
			JSONObject contact = new JSONObject(response);
			if(serviceName.contains("getOrderContact")) {
				serviceName = "Order Contacts object";
				contactAddresses = contact.optJSONArray("addresses");
				contactPhone = contact.optJSONArray("phoneNumbers");
				contactEmail = contact.optJSONArray("emailAddresses");
			} else if(serviceName.contains("getShippingContact")) {
				serviceName = "shipping Contacts objects";
				shippingAddresses = contact.optJSONArray("addresses");
			} else if(serviceName.contains("getBillingContact")) {
				serviceName = "billing Contacts objects";
				billingAddresses = contact.optJSONArray("addresses");
			}
			populateAddressData(serviceName);
		} else if("customerPriceList".equals(serviceName)) {
			// Writes the returned prices into the lines and refreshes the quantity totals.
			JSONObject priceList = new JSONObject(response);
			JSONObject data = priceList.optJSONObject("data");
			commonUtil.populateItemPrice(data, sections, objectId, actionType, pageContainer, "itemsList");
			subTotalCalculation(sections);
			ProgressOverlay.removeProgress();
		} else  if (serviceName.startsWith("getItemById")) {
			// The service name is "getItemById~" plus the row string, so the part after "~" finds
			// the row. Example: "getItemById~3" targets "quantity~container~3".
			JSONObject obj = new JSONObject(response);
			JSONObject itemObj = obj.optJSONObject("data");
			String[] uomObj = serviceName.split("~");
			if(itemObj != null) {
				ViewGroup quantityContainer = (ViewGroup) pageContainer.findViewWithTag("quantity~container~"+uomObj[1]);
				String minQuantity = itemObj.optString("minOrderQuantity");
				// A blank or "." minimum becomes "0", and only a minimum above zero is stored in
				// the quantity field's tag.
				if(minQuantity == null || "".equals(minQuantity) || ".".equals(minQuantity)) {
					minQuantity = "0";
				}
				// Setting JSONObject for item.
				ViewGroup itemNameContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~" + uomObj[1]);
				if(itemNameContainer != null) {
					TextView itemNameTv = (TextView) itemNameContainer.findViewById(R.id.tv_value);
					Object itemNameTag = itemNameTv.getTag();
					if(itemNameTag != null && itemNameTag instanceof DropDown) {
						DropDown dropDown = (DropDown) itemNameTag;
						// The full item JSON is attached to the row's DropDown, where
						// orderLineLevelCalculation reads back-order settings and available
						// quantity.
						dropDown.setJsonObject(itemObj);
						itemNameTv.setTag(dropDown);
					}
				}
				Log.d("OrderCreate", "onHttpResponse: getItemById" + minQuantity);
				if(quantityContainer != null) {
					EditText quantity = (EditText) quantityContainer.findViewById(R.id.et_value);
					// Integer.parseInt expects a whole-number minimum here.
					if (Integer.parseInt(minQuantity) > 0) {
						quantity.setTag(minQuantity);
					}
				}
			}
		} else if(serviceName.startsWith("PriceListById")) {
			// The part after "~~" is the row string passed to populateItemValue; isClear false
			// makes the unit price show the user's currency.
			String name = serviceName.split("~~")[1];
			JSONObject obj = new JSONObject(response);
			String itemId = obj.optString("itemId");
			populateItemValue(context,itemId,response,name,pageContainer,sections,actionType,false);
			ProgressOverlay.removeProgress();
		} else if("itemsConfig".equals(serviceName)) {
			// Collects the units of the category named "Quantity" into the list of the header
			// "uom~container"; getItemConfig is the only sender of this service name.
			if(response != null) {
				ViewGroup uomContainer = (ViewGroup) pageContainer.findViewWithTag("uom~container");
				JSONObject configData = new JSONObject(response);
				List<DropDown> dropDowns = new ArrayList<DropDown>();
				JSONArray quantityArr = configData.optJSONArray("uomCategories");
				if (quantityArr != null && quantityArr.length() > 0) {
					for (int i = 0; i < quantityArr.length(); i++) {
						JSONObject quantity = quantityArr.optJSONObject(i);
						if (quantity != null && "Quantity".equals(quantity.optString("uomCategoryName"))) {
							JSONArray jUoms = quantity.optJSONArray("uoms");
							if (jUoms != null && jUoms.length() > 0) {
								for (int j = 0; j < jUoms.length(); j++) {
									JSONObject uomJObj = jUoms.optJSONObject(j);
									DropDown dropDown = new DropDown();
									if (uomJObj != null) {
										String uom = uomJObj.optString("uom");
										String uomId = uomJObj.optString("uomId");
										dropDown.setName(uom);
										dropDown.setId(uomId);
										dropDowns.add(dropDown);
									}
								}
							}
						}
					}
				}
				if(uomContainer != null) {
					AppCommonUtil.updateSelectListValues(uomContainer, dropDowns);
				}
				ProgressOverlay.removeProgress();
			}
		} else if("customerByCustomerId".equals(serviceName)) {
			// Fills the header price list from the customer record fetched when the picked
			// customer had no price list.
			ViewGroup priceListContainer = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");
			JSONObject customerObj = new JSONObject(response);
			String priceListId = customerObj.optString("priceListId");
			DataPopulation.updateSearchSelectValue(priceListContainer, customerObj.optString("priceListName"), priceListId, null);
			ProgressOverlay.removeProgress();
		}
	}

	/**
	 * The "CreateOrderById" response closes the form after a create.
	 */
	public void getOrderById (String id) {
		ConnectionList params = new ConnectionList();
		params.add(new VelvizaNameValuePair("orderId", id));
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/orders?a=getById", params, this, "get", "CreateOrderById", false);
	}

	/**
	 * This method will do some settings on order details for order number field.
	 * @param tvNumValue order number value field
	 * @param tvNumLabel order number label
	 * @param impView mandatory indicator view
     */
	private void updateOrderNumberSetting (TextView tvNumValue, TextView tvNumLabel, View impView) {
		// The mandatory marker shows when the layout marks the order number mandatory, except on
		// the advanced search form; otherwise the label is painted black.
		if(tvNumLabel != null && jsonToView.isOrderNumberMandatory() && !"AdvancedSearch".equals(actionType)) {
			impView.setVisibility(View.VISIBLE);
		} else if(tvNumLabel != null) {
			tvNumLabel.setTextColor(Color.BLACK);
		}
		if(tvNumValue != null) {
			// With auto numbering the field shows a hint instead of a value, is emptied unless
			// editing, and cannot be typed into except on the advanced search form.
			if ("Y".equals(renderHelper.getIsAutoGenerate())) {
				tvNumValue.setHint("Auto generated number");
				if(isOrderEditable && !"Edit".equals(actionType)) {
					tvNumValue.setText("");
				}
				if(!"AdvancedSearch".equals(actionType)) {
					tvNumValue.setEnabled(false);
					tvNumValue.setFocusable(false);
				}
			} else if(tvNumLabel != null) {
				// Without auto numbering the label text becomes the hint, non-edit forms start
				// empty, and the number can be typed except in Edit, where it is locked.
				if(isOrderEditable && !"Edit".equals(actionType)) {
					tvNumValue.setText("");
				}
				tvNumValue.setHint(tvNumLabel.getText().toString());
				if(isOrderEditable) {
					if("Edit".equals(actionType)) {
						tvNumValue.clearFocus();
						tvNumValue.setEnabled(false);
						tvNumValue.setFocusable(false);
						tvNumValue.setFocusableInTouchMode(false);
					} else {
						tvNumValue.clearFocus();
						tvNumValue.setEnabled(true);
						tvNumValue.setFocusable(true);
						tvNumValue.setFocusableInTouchMode(true);
					}
				}
			}
		}
	}


    /**
     * Checks for Customer contact details and starts the customer contact Search.
     *
     * @param view              clicked view.
     * @param customer          customer field whose tag holds the selected customer.
     * @param mustFillCustomer  whether a customer has to be selected before searching.
     * @param screenName        analytics screen name.
     * @param name              attribute name of the contact field.
     * @param inputBoxTitle     title used in the alert message.
     * @param isSingleSelection selection mode passed to the search screen.
     */
    public void setCustomerContactsDependency(final View view, final TextView customer,
                                              final boolean mustFillCustomer, final String screenName,
                                              final String name, String inputBoxTitle, final boolean isSingleSelection) {
        // The last argument is the create flag from isAllowCreate; it is forwarded as the third
        // argument of initCommonSearchSelect, the position the customer search uses for its create
        // flag, and forced false in AdvancedSearch.
        boolean isMultiSelection = isSingleSelection;
        if (inputBoxTitle == null || "".equals(inputBoxTitle)) {
            inputBoxTitle = "contact";
        }
        if ("AdvancedSearch".equals(actionType)) {
            isMultiSelection = false;
        }
        if (context == null) {
            context = getActivity();
        }
        if (context != null && commonUtil == null) {
            commonUtil = new AppCommonUtil(context);
        }
        // Offline, the clicked view is made unclickable and a confirmation is shown.
        if (commonUtil.isConnectingToInternet()) {
            Bundle bundle = new Bundle();
            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
            AppCommonUtil.hideSoftKeyboard(context, view);
            // When a customer is required, the search is scoped to it: the title "<kind> Customer
            // Contacts_<id>_<name>" plus the dependent id and name in the bundle. A blank customer
            // shows "Please select a customer to search" with the lowercased label.
            if (customer != null && mustFillCustomer) {
                String customerVal = customer.getText().toString().trim();
                if (!"".equals(customerVal)) {
                    String title;
                    if ("billingContactName".equals(name)) {
                        title = "billing Customer Contacts";
                    } else if ("shippingContactName".equals(name)) {
                        title = "shipping Customer Contacts";
                    } else {
                        title = "Order Customer Contacts";
                    }
                    // The customer's DropDown tag supplies the id and name for the scope.
                    DropDown data = (DropDown) customer.getTag();
                    String item = title + "_" + data.getId() + "_"
                            + data.getName();
                    bundle.putString("dependentObjectRefId", data.getId());
                    bundle.putString("dependentObjectRefName", data.getName());
                    CommonSearchSelect cSearch = new CommonSearchSelect();
                    cSearch.initCommonSearchSelect(this, item, isMultiSelection,
                            pageContainer);
                    bundle.putString("analytics_screenName", screenName);
                    cSearch.setArguments(bundle);
                    velvizaHomePage.switchFragment(cSearch, "CommonSearchSelect");
                } else {
                    new AlertDialogUtil().alertDialogBuilder(
                            context,
                            "Alert",
                            "Please select a customer to search "
                                    + inputBoxTitle.toLowerCase(Locale
                                    .getDefault()) + ".",
                            1,
                            this, "MandatoryCheck", 0, null);
                }
            } else if ("AdvancedSearch".equals(actionType)) {
                // In AdvancedSearch without a required customer, plain titles open an unscoped
                // contact search; outside AdvancedSearch without a required customer nothing
                // opens.
                String title;
                if ("billingContactName".equals(name)) {
                    title = "billing Contacts";
                } else if ("shippingContactName".equals(name)) {
                    title = "shipping Contacts";
                } else {
                    title = "Select Contact";
                }
                CommonSearchSelect cSearch = new CommonSearchSelect();
                cSearch.initCommonSearchSelect(this, title, isMultiSelection,
                        pageContainer);
                bundle.putString("analytics_screenName", screenName);
                cSearch.setArguments(bundle);
                velvizaHomePage.switchFragment(cSearch, "CommonSearchSelect");
            }
        } else {
            view.setClickable(false);
            commonUtil.showConfirmation(view);
        }
    }

    /**
     * Processes Advanced Search and return the Connection List.
     */
    @Override
    public ConnectionList getAdvancedSearchParams() {
        // Turns the advanced search form into request params: six range fields are renamed to
        // their "From" keys and the multi-select data is sent alongside. Returns null when the
        // form yields no data or JSON building fails.
        ConnectionList connectionList = null;
        JSONObject objAdvancedSearchData = retrieveData("AdvancedSearch");
        if (objAdvancedSearchData != null) {
            try {
                JSONObject objData = objAdvancedSearchData.optJSONObject("data");
                String needByDate = objData.optString("needByDate");
                String shippingHandlingFee = objData.optString("shippingHandlingFee");
                String paymentDate = objData.optString("paymentDate");
                String orderDate = objData.optString("orderDate");
                String authorizedOn = objData.optString("authorizedOn");
                String invoiceDate = objData.optString("invoiceDate");
                // Example: {"orderDate":"d"} becomes {"orderDateFrom":"d"}.
                objData.put("needByDateFrom", needByDate);
                // An empty fee becomes null, and org.json's put with a null value removes the key,
                // so no fee criterion is sent.
                shippingHandlingFee = "".equals(shippingHandlingFee) ? null : shippingHandlingFee;
                objData.put("shippingHandlingFeeFrom", shippingHandlingFee);
                objData.put("paymentDateFrom", paymentDate);
                objData.put("orderDateFrom", orderDate);
                objData.put("authorizedOnFrom", authorizedOn);
                objData.put("invoiceDateFrom", invoiceDate);
                objData.remove("needByDate");
                objData.remove("shippingHandlingFee");
                objData.remove("paymentDate");
                objData.remove("orderDate");
                objData.remove("authorizedOn");
                objData.remove("invoiceDate");
                JSONObject objMultiSelectData = objAdvancedSearchData.optJSONObject("multiSelectData");
                connectionList = new ConnectionList();
                connectionList.add(new VelvizaNameValuePair("searchData", objData.toString()));
                connectionList.add(new VelvizaNameValuePair("multiSelectData", objMultiSelectData.toString()));
            } catch (JSONException e) {
                Log.d("OrderCreate", "getAdvancedSearchParams: " + e.getMessage());
            }
        }
        return connectionList;
    }


    /**
     * Fills a tax select list by tax type: single-rate taxes for "SINGLE_TAX", single followed by
     * multi-rate taxes for "MULTI_TAX". If either list is null the multi-tax field gets an empty
     * list; other types or a null container leave the field as it is.
     */
    public void setTaxCode(ViewGroup taxCodeId, String attrName) {
        if ("SINGLE_TAX".equals(attrName) && taxCodeId != null) {
            AppCommonUtil.updateSelectListValues(taxCodeId, renderHelper.getSingleRateTaxesList());
        } else if ("MULTI_TAX".equals(attrName)
                && taxCodeId != null) {
            List<DropDown> taxList = new ArrayList<>();
            List<DropDown> singleRateTaxesList = renderHelper
                    .getSingleRateTaxesList();
            List<DropDown> multiRateTaxesList = renderHelper
                    .getMultiRateTaxesList();
            if (singleRateTaxesList != null && multiRateTaxesList != null) {
                taxList.addAll(singleRateTaxesList);
                taxList.addAll(multiRateTaxesList);
            }
            AppCommonUtil.updateSelectListValues(taxCodeId, taxList);
        }
    }

    /**
     * Updates the back order quantity of a line when editing and the supplier amount
     * from the Quantity and Supplier Price values.
     *
     * @param objectViewGroup parent view group.
     * @param rowId           row id of a specific line.
     * @param sectionList     list of section.
     * @param actionType      current action type.
     */
    public void orderLineLevelCalculation(ViewGroup objectViewGroup, String rowId, List<Section> sectionList, String actionType) {
        // Recomputes two row values: in Edit, the back-order quantity from the new quantity, and
        // in every action the supplier amount from quantity and supplier price.
        ViewGroup quantityContainer = (ViewGroup) objectViewGroup.findViewWithTag("quantity~container~" + rowId);
        ViewGroup unitPriceContainer = (ViewGroup) objectViewGroup.findViewWithTag("unitPrice~container~" + rowId);
        ViewGroup amountContainer = (ViewGroup) objectViewGroup.findViewWithTag("amount~container~" + rowId);
        ViewGroup serviceAmountContainer = (ViewGroup) objectViewGroup.findViewWithTag("serviceAmount~container~" + rowId);
        ViewGroup itemNameContainer = (ViewGroup) objectViewGroup.findViewWithTag("itemName~container~" + rowId);
        ViewGroup backOrderContainer = (ViewGroup) objectViewGroup.findViewWithTag("backorderQuantity~container~" + rowId);
        ViewGroup availableQuantityContainer = (ViewGroup) objectViewGroup.findViewWithTag("availableQuantity~container~" + rowId);
        ViewGroup supplierPriceContainer = (ViewGroup) objectViewGroup.findViewWithTag("supplierPrice~container~" + rowId);
        ViewGroup supplierAmountContainer = (ViewGroup) objectViewGroup.findViewWithTag("supplierAmount~container~" + rowId);
        OrderConstants constants = OrderConstants.getOrdersConstantsInstance();
        EditText quantityVal;
        EditText amountVal = null;
        // A service amount field, when present, is used instead of the amount field; with neither,
        // the supplier part below is skipped.
        if (serviceAmountContainer != null) {
            amountVal = (EditText) serviceAmountContainer
                    .findViewById(R.id.et_value);
            amountContainer = serviceAmountContainer;
        } else if (amountVal == null && amountContainer != null) {
            amountVal = (EditText) amountContainer
                    .findViewById(R.id.et_value);
        } else {
            amountContainer = null;
        }
        String qty = "0";
        Double stockOutQuantity = 0.0;
        // Back order is computed only for items whose attached JSON has "enableBackorder" "Y" and
        // only once OrderConstants holds the item map from setDuplicateOrConvertData; otherwise
        // the field is set to 0.
        if ("Edit".equals(actionType)) {
            if (itemNameContainer != null) {
                if (quantityContainer != null) {
                    quantityVal = (EditText) quantityContainer
                            .findViewById(R.id.et_value);
                    qty = quantityVal.getText().toString().trim();
                }
                TextView itemValues = (TextView) itemNameContainer
                        .findViewById(R.id.tv_value);
                Object itemTTag = itemValues.getTag();
                if (itemTTag != null && itemTTag instanceof DropDown) {
                    DropDown itemsDrop = (DropDown) itemTTag;
                    JSONObject itemsObject = itemsDrop.getJsonObject();
                    String itemId = itemsDrop.getId();
                    String enableBackOrder = "N";
                    double availableToQuantity = 0;
                    if (itemsObject != null) {
                        enableBackOrder = itemsObject.optString(
                                "enableBackorder",
                                "N");
                        availableToQuantity = itemsObject.optDouble(
                                "availableQuantityToTransact", 0);
                    }
                    HashMap<String, JSONObject> entireData = constants
                            .getItemObject();
                    // "" or "." quantities go through AppUtil.parseDouble as the text stands.
                    double quantity = AppUtil.parseDouble(qty);
                    if (entireData != null
                            && "Y".equals(enableBackOrder)) {
                        if (entireData.containsKey(itemId)) {
                            JSONObject itemsData = entireData.get(itemId);
                            if (itemsData != null) {
                                String rowID = itemsData.optString("rowId");
                                double existingQuantity = itemsData.optDouble(
                                        "quantity", 0);
                                double backOrderQuantity = itemsData.optDouble(
                                        "backorderQuantity", 0);
                                // Same row as stored: the increase over the stored quantity is
                                // back-ordered beyond what is available. Example: stored 10,
                                // available 3, new 15 give an increase of 5 and a back order of 5
                                // − 3 = 2. With negative availability the whole increase adds to
                                // the stored back order.
                                if (rowId.equals(rowID)) {
                                    if (quantity >= existingQuantity) {
                                        double greaterQuantity = quantity
                                                - existingQuantity;
                                        if (availableToQuantity < 0) {
                                            stockOutQuantity = backOrderQuantity
                                                    + greaterQuantity;
                                        } else if (greaterQuantity >= availableToQuantity) {
                                            stockOutQuantity = greaterQuantity
                                                    - availableToQuantity;
                                        }
                                    } else if (quantity < existingQuantity) {
                                        // A decrease first uses up stored back order. Example:
                                        // stored 10 with back order 4, new 8 give 4 − 2 = 2; a
                                        // decrease larger than the stored back order gives 0.
                                        double lessQuantity = existingQuantity
                                                - quantity;
                                        if (backOrderQuantity >= lessQuantity) {
                                            stockOutQuantity = backOrderQuantity
                                                    - lessQuantity;
                                        }
                                    }
                                } else {
                                    // The item is stored on another row: everything above the
                                    // available quantity is back-ordered, or the whole quantity
                                    // when availability is negative. Example: available 3,
                                    // quantity 5 give 2.
                                    if (quantity > availableToQuantity) {
                                        stockOutQuantity = availableToQuantity < 0 ? quantity
                                                : quantity - availableToQuantity;
                                    }
                                }
                            }
                        } else {
                            if (quantity > availableToQuantity) {
                                stockOutQuantity = availableToQuantity < 0 ? quantity
                                        : quantity - availableToQuantity;
                            }
                        }
                    }
                }
            }
            // Fractions are dropped, e.g. 2.7 shows as 2.
            int backOrderQuantity = stockOutQuantity.intValue();
            EditText backOrder;
            if (backOrderContainer != null) {
                backOrder = (EditText) backOrderContainer
                        .findViewById(R.id.et_value);
                if (backOrder != null) {
                    backOrder.setText(String.valueOf(backOrderQuantity));
                }
            }
        }
        if (quantityContainer != null && unitPriceContainer != null
                && amountVal != null) {
            String quantity;
            quantityVal = (EditText) quantityContainer
                    .findViewById(R.id.et_value);
            EditText unitPriceVal = (EditText) unitPriceContainer
                    .findViewById(R.id.et_value);
            quantity = quantityVal.getText().toString().trim();
            String unitPrice = unitPriceVal.getText().toString().trim();
            TextView itemName = (TextView) amountContainer
                    .findViewById(R.id.tv_label);
            String scale = (String) itemName.getTag(R.string.scale_tag);
            // Supplier amount is quantity times supplier price with the supplier amount label's
            // scale; a blank supplier price leaves it untouched. Example: quantity "2", price
            // "4.25", scale "2" give "8.50".
            if (supplierPriceContainer != null && supplierAmountContainer != null) {
                EditText supplierPrice = (EditText) supplierPriceContainer
                        .findViewById(R.id.et_value);
                EditText supplierAmount = (EditText) supplierAmountContainer
                        .findViewById(R.id.et_value);
                TextView supplierAmountLabel = (TextView) supplierAmountContainer
                        .findViewById(R.id.tv_label);
                if (!"".equals(supplierPrice.getText().toString())) {
                    String supplierPriceLine = lineCalculation(quantity,
                            supplierPrice.getText().toString().trim());
                    String supplierScale = (String) supplierAmountLabel.getTag(R.string.scale_tag);
                    supplierAmount.setText(String.format(Locale.getDefault(),
                            "%." + supplierScale + "f", Double.parseDouble(supplierPriceLine)));
                }
            }
        }
    }

    /**
     * Multiplies quantity and price given as text and returns a plain decimal string. A null
     * argument returns "0.00"; "" and "." count as zero. Example: "3" and "2.50" give "7.5".
     * Non-numeric text makes parseDouble throw NumberFormatException.
     */
    public String lineCalculation(String qty, String unitPrice) {
        String lineCalculation = "0.00";
        if (qty != null && unitPrice != null) {
            String mquantity = "".equals(qty) || ".".equals(qty) ? "0.00" : qty;
            String munitPrice = ".".equals(unitPrice) || "".equals(unitPrice) ? "0.00" : unitPrice;
            lineCalculation = AppCommonUtil.convertExponentialToBigDecimalString((Double.parseDouble(mquantity)
                    * Double.parseDouble(munitPrice)));
        }
        return lineCalculation;
    }

    /**
     * Sums the quantity and back order quantity of all the item lines and sets them
     * to the total order quantity and total back order quantity fields.
     *
     * @param sectionList list of section
     */
    public void subTotalCalculation(List<Section> sectionList) {
        //totalVal holds the total amount from all the line value.
        Double totalVal = 0.0;
        // Quantity and back-order totals are written as whole numbers; rows whose view tag is null
        // are skipped. Example: quantities 2.5 and 1 give "3". The method ends by copying the
        // total amount into the payment field.
        Double totalOrderQuantity = 0.0;
        Double totalBackOrderQuantity = 0.0;

        //To get the parent layout containing the amount, backorderQuantity and quantity of an item.
        List<Section> sections = getLineSection(sectionList);
        if (sections != null && sections.size() > 0) {
            ViewGroup amountViewGroup = null;
            ViewGroup availableQtyViewGroup = null;
            ViewGroup quantityViewGroup = null;
            for (int i = 0; i < sections.size(); i++) {
                Section section = sections.get(i);
                if (section != null) {
                    ViewGroup parent = (ViewGroup) section.getSectionContainer();
                    if (parent != null) {
                        int childCount = parent.getChildCount();
                        for (int j = 0; j < childCount; j++) {
                            View child = parent.getChildAt(j);
                            if (child != null) {
                                if (child instanceof LinearLayout) {
                                    // To get the row id from the tag of the line.
                                    String rowId = (String) child.getTag();
                                    if (rowId != null) {
                                        if ("itemsList"
                                                .equals(section.getLineType())) {
                                            //To get the ViewGroup of the amount, quantity and backorderQuantity from the tag name and row id.
                                            amountViewGroup = (ViewGroup) pageContainer
                                                    .findViewWithTag("amount~container~"
                                                            + rowId);
                                            quantityViewGroup = (ViewGroup) pageContainer
                                                    .findViewWithTag("quantity~container~"
                                                            + rowId);
                                            availableQtyViewGroup = (ViewGroup) pageContainer
                                                    .findViewWithTag("backorderQuantity~container~"
                                                            + rowId);
                                        }
                                        if (amountViewGroup != null) {
                                            //Get the amount field value based on row and add the value to the total amount (totalVal).
                                            EditText amountValView = (EditText) amountViewGroup.findViewById(R.id.et_value);
                                            if (amountValView != null) {
                                                String amountVal = amountValView.getText().toString().trim();
                                                if ("".equals(amountVal) || ".".equals(amountVal)) {
                                                    amountVal = "0";
                                                }
                                                // Each value goes through
                                                // convertExponentialToBigDecimalString before being
                                                // added.
                                                amountVal = AppCommonUtil.convertExponentialToBigDecimalString(Double
                                                        .parseDouble(amountVal));
                                                totalVal = totalVal + Double.parseDouble(amountVal);
                                            }
                                        }
                                        if (quantityViewGroup != null) {
                                            //Get the quantity field value based on row and add the value to the total
                                            // order quantity (totalOrderQuantity).
                                            EditText quantityValView = (EditText) quantityViewGroup.findViewById(R.id.et_value);
                                            if (quantityValView != null) {
                                                String quantityVal = quantityValView.getText().toString().trim();
                                                if ("".equals(quantityVal) || ".".equals(quantityVal)) {
                                                    quantityVal = "0";
                                                }
                                                quantityVal = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(quantityVal));
                                                totalOrderQuantity = totalOrderQuantity + Double.parseDouble(quantityVal);
                                            }
                                        }
                                        if (availableQtyViewGroup != null) {
                                            //Get the back order quantity field value based on row and add the value to the total
                                            // back order quantity (totalBackOrderQuantity).
                                            EditText availableQtyValView = (EditText) availableQtyViewGroup.findViewById(R.id.et_value);
                                            if (availableQtyValView != null) {
                                                String availableQtyVal = availableQtyValView.getText().toString().trim();
                                                if ("".equals(availableQtyVal) || ".".equals(availableQtyVal)) {
                                                    availableQtyVal = "0";
                                                }
                                                availableQtyVal = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(availableQtyVal));
                                                totalBackOrderQuantity = totalBackOrderQuantity + Double.parseDouble(availableQtyVal);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // intValue truncates, e.g. 3.5 becomes "3".
        ViewGroup availableQty = (ViewGroup) pageContainer
                .findViewWithTag("totalOrderQuantity~container");
        if (availableQty != null) {
            EditText quantityTotal = (EditText) availableQty
                    .findViewById(R.id.et_value);
            if (quantityTotal != null) {
                quantityTotal.setText(String.valueOf(totalOrderQuantity.intValue()));
            }
        }
        ViewGroup availableQtyFinalViewGroup = (ViewGroup) pageContainer
                .findViewWithTag("totalBackorderQuantity~container");
        if (availableQtyFinalViewGroup != null) {
            EditText availableQtyTotal = (EditText) availableQtyFinalViewGroup
                    .findViewById(R.id.et_value);
            if (availableQtyTotal != null) {
                availableQtyTotal.setText(String.valueOf(totalBackOrderQuantity.intValue()));
            }
        }
        totalAmountCalculation();
    }

    /**
     * To get the Line Section.
     *
     * @param sectionList list of section
     * @return section
     */
    public List<Section> getLineSection(List<Section> sectionList) {
        // Returns the table sections whose line type is "itemsList" and whose id is
        // "order_line_section"; the result is never null and is empty when there are none.
        List<Section> sections = new ArrayList<>();
        if (sectionList != null) {
            int sectionSize = sectionList.size();
            for (int i = 0; i < sectionSize; i++) {
                Section section = sectionList.get(i);
                if (section != null) {
                    String sectionType = section.getSectionType();
                    if ("table".equals(sectionType)) {
                        String lineType = section.getLineType();
                        if (lineType != null) {
                            String parentSectionId = section.getId();
                            if (parentSectionId != null) {
                                if ("itemsList".equals(lineType)
                                        && "order_line_section"
                                        .equals(parentSectionId)) {
                                    sections.add(section);
                                }
                            }
                        }
                    }
                }
            }
        }
        return sections;
    }

    /**
     * Processes the Total Amount calculation.
     */
    public void totalAmountCalculation() {
        //To get the ViewGroup of the view tag name as totalAmount.
        ViewGroup totalAmountViewGroup = (ViewGroup) pageContainer
                .findViewWithTag("totalAmount~container");
        // Copies the total amount field into the payment field, formatted with the payment label's
        // scale; nothing is summed here. Example: "120.5" with scale "2" gives "120.50"; blank or
        // "." counts as 0.
        double amount = 0.0;
        if (totalAmountViewGroup != null) {
            EditText totalAmountValue = (EditText) totalAmountViewGroup
                    .findViewById(R.id.et_value);
            if (totalAmountValue != null) {
                String totalAmountVal = totalAmountValue.getText().toString()
                        .trim();
                amount = amount
                        + AppUtil
                        .parseDouble("".equals(totalAmountVal)
                                || ".".equals(totalAmountVal) ? "0.0"
                                : totalAmountVal);
            }
        }
        ViewGroup paymentViewGroup = (ViewGroup) pageContainer
                .findViewWithTag("payment~container");
        // Without a payment container the total is read and nothing is written.
        if (paymentViewGroup != null) {
            EditText paymentValue = (EditText) paymentViewGroup
                    .findViewById(R.id.et_value);
            TextView paymentLabel = (TextView) paymentViewGroup
                    .findViewById(R.id.tv_label);
            String scale = (String) paymentLabel.getTag(R.string.scale_tag);
            if (paymentValue != null) {
                paymentValue.setText(String.format(Locale.getDefault(),
                        "%." + scale + "f", amount));
            }
        }
    }

    /**
     * Processes the Discount Calculation.
     *
     * @param sectionList list of section.
     */
    public void discountCalculation(List<Section> sectionList) {

        //totalVal holds the total discount from all the line value.
        Double totalVal = 0.0;

        //To get the parent layout containing the amount of an item.
        List<Section> sections = getLineSection(sectionList);
        // Each order line gets its discount from getDiscountAmount in its "discountAmount" field.
        // With "%" the line discounts add up; with "Fixed" each row shows the whole fixed value
        // and the total is set to it rather than summed. Example: 10% on 100 and 50 gives rows 10
        // and 5, total 15; Fixed 20 gives each row 20 and a total of 20.
        if (sections != null && sections.size() > 0) {
            ViewGroup amountViewGroup = null;
            ViewGroup discountAmountViewGroup = null;
            for (int i = 0; i < sections.size(); i++) {
                Section section = sections.get(i);
                if (section != null) {
                    ViewGroup parent = (ViewGroup) section.getSectionContainer();
                    if (parent != null) {
                        int childCount = parent.getChildCount();
                        for (int j = 0; j < childCount; j++) {
                            View child = parent.getChildAt(j);
                            if (child != null) {
                                if (child instanceof LinearLayout) {
                                    // To get the row id from the tag of the line.
                                    String rowId = (String) child.getTag();
                                    if (rowId != null) {
                                        if ("itemsList"
                                                .equals(section.getLineType())) {
                                            //To get the ViewGroup of the amount and discountAmount from the tag name and row id.
                                            amountViewGroup = (ViewGroup) pageContainer
                                                    .findViewWithTag("amount~container~"
                                                            + rowId);
                                            discountAmountViewGroup = (ViewGroup) pageContainer
                                                    .findViewWithTag("discountAmount~container~"
                                                            + rowId);
                                        }
                                        if (amountViewGroup != null && discountAmountViewGroup != null) {
                                            //Get the discount of the line amount, set it to the line and add it to the total discount (totalVal).
                                            EditText amountValView = (EditText) amountViewGroup.findViewById(R.id.et_value);
                                            EditText discountAmountValView = (EditText) discountAmountViewGroup.findViewById(R.id.et_value);
                                            if (amountValView != null) {
                                                String amountVal = amountValView.getText()
                                                        .toString().trim();
                                                // The row amount is passed as text;
                                                // getDiscountAmount treats blank or "." as zero.
                                                String discountValue = getDiscountAmount(amountVal);
                                                String discountType = "";
                                                Spinner discountTypeView = (Spinner) pageContainer.findViewWithTag("discountType");
                                                if (discountTypeView != null) {
                                                    discountType = discountTypeView
                                                            .getSelectedItem().toString();
                                                }
                                                if ("%".equals(discountType)) {
                                                    totalVal = totalVal + Double.parseDouble(discountValue);
                                                } else if ("Fixed".equals(discountType)) {
                                                    totalVal = Double.parseDouble(discountValue);
                                                }
                                                discountAmountValView.setText(discountValue);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The promo amount kept in the promo field's tag, "0" when none, is added. Example: 15
        // plus a tag of "5" shows "20.00".
        ViewGroup promotionCodeView = (ViewGroup) pageContainer
                .findViewWithTag("promotionCode~container");
        if (promotionCodeView != null) {
            EditText promotionCode = (EditText) promotionCodeView.findViewById(R.id.et_value);
            Object promotionTag = promotionCode.getTag();
            String promotionAmount = "0";
            if(promotionTag != null && promotionTag instanceof String){
                promotionAmount = (String) promotionTag;
            }
            Double promotionCodeVal = Double.parseDouble(promotionAmount);
            totalVal = totalVal + promotionCodeVal;
        }
        ViewGroup discountView = (ViewGroup) pageContainer
                .findViewWithTag("discount~container");
        if (discountView != null) {
            EditText discountValue = (EditText) discountView.findViewById(R.id.et_value);
            if (discountValue != null) {
                discountValue.setText(String.valueOf(String.format(Locale.getDefault(), "%.2f", totalVal)));
            }
        }
        totalAmountCalculation();
    }

    /**
     * Converts an amount from recCurrencyCode into the currency selected on the form, using two
     * rate maps from the app common content. Base to other multiplies by the selected rate in
     * baseCurrencyToSelectedCurrencyMap; other to base by the source rate in
     * selectedCurrencyToBaseCurrencyMap; other to other goes through base with both. Example: base
     * "USD", selected "EUR" at 0.9, 100 in USD gives 90. Without both maps, or when source and
     * selection are both base, the amount is returned unchanged.
     */
    public double currencyConversion(double mAmount, String recCurrencyCode) {
        String selectedCurrency = "";
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        String baseCurrencyCode = defaultConstants.getUserData().getCurrencyCode();
        String appCommonContent = defaultConstants.getAppCommonContent();
        JSONObject selectedCurrencyToBaseCurrencyObj = null;
        JSONObject baseCurrencyToSelectedCurrencyObj = null;
        if (appCommonContent != null && !"".equals(appCommonContent)) {
            try {
                JSONObject appCommonContentObj = new JSONObject(
                        appCommonContent);
                selectedCurrencyToBaseCurrencyObj = appCommonContentObj
                        .optJSONObject("selectedCurrencyToBaseCurrencyMap");
                baseCurrencyToSelectedCurrencyObj = appCommonContentObj
                        .optJSONObject("baseCurrencyToSelectedCurrencyMap");
            } catch (JSONException e) {
                Log.d("OrderCreate",
                        "resetAmountFieldVal : "
                                + e.getLocalizedMessage());
            }
        }
        ViewGroup currencyCode = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
        if (currencyCode != null) {
            TextView currencyValue = (TextView) currencyCode.findViewById(R.id.tv_value);
            selectedCurrency = currencyValue.getText().toString();
        }
        // A rate missing from a map gives NaN, since optDouble returns NaN for absent keys.
        if (selectedCurrencyToBaseCurrencyObj != null && baseCurrencyToSelectedCurrencyObj != null) {
            if (recCurrencyCode.equals(baseCurrencyCode) && !selectedCurrency.equals(baseCurrencyCode)) {
                mAmount = mAmount
                        * baseCurrencyToSelectedCurrencyObj.optDouble(selectedCurrency);
            } else if (!recCurrencyCode.equals(baseCurrencyCode) && selectedCurrency.equals(baseCurrencyCode)) {
                mAmount = mAmount
                        * selectedCurrencyToBaseCurrencyObj.optDouble(recCurrencyCode);
            } else if (!recCurrencyCode.equals(baseCurrencyCode) && !selectedCurrency.equals(baseCurrencyCode)) {
                mAmount = mAmount
                        * selectedCurrencyToBaseCurrencyObj.optDouble(recCurrencyCode)
                        * baseCurrencyToSelectedCurrencyObj.optDouble(selectedCurrency);
            }
        }
        return mAmount;
    }

    /**
     * Returns the discount for one line amount as a plain decimal string: amount × value / 100 for
     * "%", the entered value itself for "Fixed". Blank or "." inputs count as zero; missing
     * discount views or any other type give "0.0". Example: "200" at 15% gives 30.0.
     */
    public String getDiscountAmount(String amount) {
        String discountVal = "0.0";
        Spinner discountTypeView = (Spinner) pageContainer
                .findViewWithTag("discountType");
        EditText discountValueView = (EditText) pageContainer.findViewWithTag("discountValue");
        amount = "".equals(amount) || ".".equals(amount) ? "0.0" : amount;
        amount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(amount));
        if (discountTypeView != null && discountValueView != null) {
            String discountType = discountTypeView.getSelectedItem().toString();
            String discountValue = discountValueView.getText().toString();
            discountValue = "".equals(discountValue) || ".".equals(discountValue) ? "0.0" : discountValue;
            // The selected spinner item's text decides the type, so the adapter strings must be
            // "%" and "Fixed" for a discount to apply.
            if ("%".equals(discountType)) {
                discountVal = String.valueOf(Double.parseDouble(amount)
                        * (Double.parseDouble(discountValue) / 100));
            } else if ("Fixed".equals(discountType)) {
                discountVal = discountValue;
            }
            discountVal = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(discountVal));
        }
        return discountVal;
    }


    /**
     * Writes each order line's tax into its "itemTax" field and the sum into "taxTotal", then
     * refreshes payment. The tax level and type pick one of four branches; any other combination,
     * such as NO_TAX, writes no line tax and a zero total.
     */
    public void taxAmountCalculation(Context context,List<Section> allSections,JSONObject dataObject,String pageRenderType) {
        double individualTaxAmount;
        Double taxTotalAmount = 0.00;
        String taxLevel = "";
        String taxTypeName = "";
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        renderHelper = new OrdersHelper(context);
        String currentCurrencyCode = defaultConstants.getUserData().getCurrencyCode();
        /* Resolve the tax level and tax type from the page mode or the saved order */
        if ("Create".equals(pageRenderType) || "Duplicate".equals(pageRenderType) || "OrderConvertOpp".equals(pageRenderType)||"OrderConvert".equals(pageRenderType)) {
            // New, duplicated and converted orders use the current settings.
            taxLevel = renderHelper.getTaxationLevel();
            taxTypeName = renderHelper.getTaxationType();
        }
        else if ("Edit".equals(pageRenderType) && dataObject != null) {
            // Edit uses the stored order's mode. A stored single tax is treated as the current
            // type unless that is NO_TAX, so under a multi-tax setting a single-rate code runs the
            // multi-tax branch, where codes whose DropDown subject is "N" take the single-rate
            // path.
            String taxCodeLevelType;
            if (context == null)
                context = getActivity();
            if (context != null && commonUtil == null) {
                commonUtil = new AppCommonUtil(context);
            }
            taxCodeLevelType = commonUtil.taxCodeLevel(dataObject, AppConstants.OBJECT_ORDERS);
            if (taxCodeLevelType != null) {

                switch (taxCodeLevelType) {
                    case "HeaderLevel":
                        String taxCodeValue = dataObject.optString("taxCode");
                        taxTypeName = commonUtil.setTaxationType(taxCodeValue, AppConstants.OBJECT_ORDERS);
                        if("SINGLE_TAX".equals(taxTypeName) && !"NO_TAX".equals(renderHelper.getTaxationType())) {
                            taxTypeName = renderHelper.getTaxationType();
                        }
                        taxLevel = "HEADER_LEVEL";
                        break;
                    case "LineLevel":
                        taxTypeName = commonUtil.getLineTaxType(dataObject,AppConstants.OBJECT_ORDERS);
                        if("SINGLE_TAX".equals(taxTypeName) && !"NO_TAX".equals(renderHelper.getTaxationType())) {
                            taxTypeName = renderHelper.getTaxationType();
                        }
                        taxLevel = "LINE_LEVEL";
                        break;
                    case "NoTax":
                        taxTypeName = renderHelper.getTaxationType();
                        taxLevel = renderHelper.getTaxationLevel();
                        break;
                }
            }
        }

        ViewGroup subTotalContainer = (ViewGroup) pageContainer
                .findViewWithTag("subTotal~container");
        // The subtotal is needed for the proportional fixed discount in the line-level branches.
        double subTotal = 0.00;
        if (subTotalContainer != null) {
            EditText et_subTotal = (EditText) subTotalContainer.findViewById(R.id.et_value);
            String amount;
            if (et_subTotal != null) {
                amount = et_subTotal.getText().toString();
                if ("".equals(amount) || ".".equals(amount))
                    amount = "0";
                subTotal = Double.parseDouble(amount);
            }
        }

        // Header level with single tax: each line's amount is reduced by its discount and taxed
        // with the header tax code.
        if ("HEADER_LEVEL".equals(taxLevel) && "SINGLE_TAX".equals(taxTypeName)) {
            List<Section> sections = getLineSection(allSections);
            if (sections != null && sections.size() > 0) {
                ViewGroup amountContainer = null;
                ViewGroup taxContainer = null;
                for (int i = 0; i < sections.size(); i++) {
                    Section lineSection = sections.get(i);
                    if (lineSection != null) {
                        ViewGroup sectionContainer = (ViewGroup) lineSection.getSectionContainer();
                        if (sectionContainer != null) {
                            int sectionsCount = sectionContainer.getChildCount();
                            for (int j = 0; j < sectionsCount; j++) {
                                View lineView = sectionContainer.getChildAt(j);
                                if (lineView != null && lineView instanceof LinearLayout) {
                                    String lineID = (String) (lineView.getTag());
                                    if (lineID != null) {
                                        if ("itemsList".equals(lineSection.getLineType())) {
                                            amountContainer = (ViewGroup) pageContainer.findViewWithTag("amount~container~" + lineID);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax~container~" + lineID);
                                        }

                                        if (amountContainer != null && taxContainer != null) {
                                            EditText et_amount = (EditText) amountContainer.findViewById(R.id.et_value);
                                            EditText et_tax = (EditText) taxContainer.findViewById(R.id.et_value);
                                            double taxAmount = 0.0;
                                            if (et_amount != null) {
                                                String amount = et_amount.getText().toString().trim();
                                                String discountType = "";
                                                Spinner spinnerDiscount = (Spinner) pageContainer
                                                        .findViewWithTag("discountType");
                                                if (spinnerDiscount != null) {
                                                    discountType = spinnerDiscount.getSelectedItem()
                                                            .toString();
                                                }

                                                if ("".equals(amount)) {
                                                    amount = "0.00";
                                                }
                                                amount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(amount));
                                                double discountAmount = 0.00;
                                                String discountStringAmount;
                                                // "%" subtracts the line's own discount. Example:
                                                // 100 at 10% leaves 90.
                                                if ("%".equals(discountType)) {
                                                    discountStringAmount = getDiscountAmount(amount);
                                                    if ("".equals(discountStringAmount))
                                                        discountStringAmount = "0.00";
                                                    discountAmount = Double.parseDouble(amount) - Double.parseDouble(discountStringAmount);
                                                    amount = String.valueOf(discountAmount);
                                                } else if ("Fixed".equals(discountType)) {
                                                    // "Fixed" is split evenly over the rows. Example: 30
                                                    // over 3 rows on a line of 100 leaves 90.
                                                    Double fixedAmount = 0.0;
                                                    int rowCnt = getNoOfRows(allSections);
                                                    discountStringAmount = getDiscountAmount(amount);
                                                    if (rowCnt >= 1)
                                                        fixedAmount = Double.parseDouble(discountStringAmount) / rowCnt;
                                                    discountAmount = Double.parseDouble(amount) - fixedAmount;
                                                    amount = String.valueOf(discountAmount);
                                                }
                                                // The header tax DropDown carries the rate type in
                                                // its type code and the rate in its type.
                                                ViewGroup taxContainer2 = (ViewGroup) pageContainer
                                                        .findViewWithTag("taxCodeName~container");
                                                TextView textView1 = null;
                                                if (taxContainer2 != null)
                                                    textView1 = (TextView) taxContainer2.findViewById(R.id.tv_value);
                                                if (textView1 != null) {
                                                    Object taxObject = textView1.getTag();
                                                    if (taxObject != null && (taxObject instanceof DropDown)) {
                                                        DropDown taxCodeObject = (DropDown) taxObject;
                                                        String taxCodeTypeCode = taxCodeObject.getTypeCode();
                                                        String taxCodeRateValue = taxCodeObject.getType();
                                                        if ("".equals(taxCodeRateValue))
                                                            taxCodeRateValue = "0.0";
                                                        // Example: 90 at a rate of 8 gives 7.2, added to the
                                                        // line and to the total.
                                                        if ("PERCENTAGE".equals(taxCodeTypeCode)) {
                                                            individualTaxAmount = (Double.parseDouble(amount)) * (Double.parseDouble(taxCodeRateValue) / 100);
                                                            taxTotalAmount = taxTotalAmount + individualTaxAmount;
                                                            taxAmount = taxAmount + individualTaxAmount;
                                                        } else if ("FIXED".equals(taxCodeTypeCode)) {
                                                            // A fixed header tax is converted to the selected
                                                            // currency and applied to each positive line; the
                                                            // total is set to it rather than summed, so the
                                                            // total holds the fixed tax once while each positive
                                                            // line shows the whole amount.
                                                            if (Double.parseDouble(amount) > 0) {
                                                                double conversionAmount = Double.parseDouble(taxCodeRateValue);
                                                                conversionAmount = currencyConversion(conversionAmount, currentCurrencyCode);
                                                                taxTotalAmount = conversionAmount;
                                                                taxAmount = taxAmount + conversionAmount;
                                                            }
                                                        }else
                                                            taxAmount = 0.0;
                                                    }else
                                                        taxAmount = 0.0;
                                                }
                                            }else
                                                taxAmount = 0.0;
                                            // The line tax is written unformatted, e.g. 7.2 as
                                            // "7.2".
                                            if(et_tax != null){
                                                et_tax.setText(String.valueOf(taxAmount));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        else if ("LINE_LEVEL".equals(taxLevel) && "SINGLE_TAX".equals(taxTypeName)) {
            // Line level with single tax: "%" is handled as above, "Fixed" is spread in proportion
            // to the line amount, and each line uses its own tax code from
            // "taxCodeName~container~" plus the row.
            List<Section> sections = getLineSection(allSections);
            if (sections != null && sections.size() > 0) {
                ViewGroup amountContainer = null;
                ViewGroup taxContainer = null;
                for (int i = 0; i < sections.size(); i++) {
                    Section lineSection = sections.get(i);
                    if (lineSection != null) {
                        ViewGroup sectionContainer = (ViewGroup) lineSection.getSectionContainer();
                        if (sectionContainer != null) {
                            int sectionsCount = sectionContainer.getChildCount();
                            for (int j = 0; j < sectionsCount; j++) {
                                View lineView = sectionContainer.getChildAt(j);
                                if (lineView != null && lineView instanceof LinearLayout) {
                                    String lineID = (String) (lineView.getTag());
                                    if (lineID != null) {
                                        if ("itemsList".equals(lineSection.getLineType())) {
                                            amountContainer = (ViewGroup) pageContainer.findViewWithTag("amount~container~" + lineID);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax~container~" + lineID);
                                        }

                                        if (amountContainer != null && taxContainer != null) {
                                            EditText et_amount = (EditText) amountContainer.findViewById(R.id.et_value);
                                            EditText et_tax = (EditText) taxContainer.findViewById(R.id.et_value);
                                            double taxAmount = 0.0;
                                            if (et_amount != null) {
                                                String amount = et_amount.getText().toString().trim();
                                                String discountType = "";
                                                Spinner spinnerDiscount = (Spinner) pageContainer
                                                        .findViewWithTag("discountType");
                                                if (spinnerDiscount != null) {
                                                    discountType = spinnerDiscount.getSelectedItem()
                                                            .toString();
                                                }

                                                if ("".equals(amount)) {
                                                    amount = "0.00";
                                                }
                                                amount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(amount));
                                                double discountAmount = 0.00;
                                                String discountStringAmount;
                                                if ("%".equals(discountType)) {
                                                    discountStringAmount = getDiscountAmount(amount);
                                                    if ("".equals(discountStringAmount))
                                                        discountStringAmount = "0.00";
                                                    discountAmount = Double.parseDouble(amount) - Double.parseDouble(discountStringAmount);
                                                    amount = String.valueOf(discountAmount);

                                                } else if ("Fixed".equals(discountType)) {
                                                    discountStringAmount = getDiscountAmount(amount);
                                                    // Share of the fixed discount proportional to this line's amount
                                                    discountAmount = Double.parseDouble(amount) - (Double.parseDouble(amount) / subTotal) * Double.parseDouble(discountStringAmount);

                                                    amount = String
                                                            .valueOf(discountAmount);
                                                }
                                                ViewGroup taxContainer2 = (ViewGroup) pageContainer
                                                        .findViewWithTag("taxCodeName~container~" + lineID);
                                                TextView textView1 = null;
                                                if (taxContainer2 != null)
                                                    textView1 = (TextView) taxContainer2.findViewById(R.id.tv_value);
                                                if (textView1 != null) {
                                                    Object taxObject = textView1.getTag();
                                                    if (taxObject != null && (taxObject instanceof DropDown)) {
                                                        DropDown taxCodeObject = (DropDown) taxObject;
                                                        String taxCodeTypeCode = taxCodeObject.getTypeCode();
                                                        String taxCodeRateValue = taxCodeObject.getType();
                                                        if ("".equals(taxCodeRateValue))
                                                            taxCodeRateValue = "0.0";
                                                        if ("PERCENTAGE".equals(taxCodeTypeCode)) {
                                                            individualTaxAmount = (Double.parseDouble(amount)) * (Double.parseDouble(taxCodeRateValue) / 100);
                                                            taxTotalAmount = taxTotalAmount + individualTaxAmount;
                                                            taxAmount = taxAmount + individualTaxAmount;
                                                        } else if ("FIXED".equals(taxCodeTypeCode)) {
                                                            // Fixed line taxes are summed into the total, unlike
                                                            // in the header branch.
                                                            if (Double.parseDouble(amount) > 0) {
                                                                double conversionAmount = Double.parseDouble(taxCodeRateValue);
                                                                conversionAmount = currencyConversion(conversionAmount, currentCurrencyCode);
                                                                taxTotalAmount = taxTotalAmount + conversionAmount;
                                                                taxAmount = taxAmount + conversionAmount;
                                                            }
                                                        }
                                                        else
                                                            taxAmount = 0.0;
                                                    }
                                                    else
                                                        taxAmount = 0.0;

                                                }

                                            } else
                                                taxAmount = 0.0;
                                            if(et_tax != null) {
                                                et_tax.setText(String.valueOf(taxAmount));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        else if ("HEADER_LEVEL".equals(taxLevel) && "MULTI_TAX".equals(taxTypeName)) {
            // Header level with multi tax: a code whose subject is "N" is taxed like a single
            // code; otherwise its component tax ids are looked up in
            // OrderConfigData.taxesIdToTaxesRateObject and combined by the code's type.
            List<Section> sections = getLineSection(allSections);
            if (sections != null && sections.size() > 0) {
                ViewGroup amountContainer = null;
                ViewGroup taxContainer = null;
                for (int i = 0; i < sections.size(); i++) {
                    Section lineSection = sections.get(i);
                    if (lineSection != null) {
                        ViewGroup sectionContainer = (ViewGroup) lineSection.getSectionContainer();
                        if (sectionContainer != null) {
                            int sectionsCount = sectionContainer.getChildCount();
                            for (int j = 0; j < sectionsCount; j++) {
                                View lineView = sectionContainer.getChildAt(j);
                                if (lineView != null && lineView instanceof LinearLayout) {
                                    String lineID = (String) (lineView.getTag());
                                    if (lineID != null) {
                                        if ("itemsList".equals(lineSection.getLineType())) {
                                            amountContainer = (ViewGroup) pageContainer.findViewWithTag("amount~container~" + lineID);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax~container~" + lineID);
                                        }

                                        if (amountContainer != null && taxContainer != null) {
                                            EditText et_amount = (EditText) amountContainer.findViewById(R.id.et_value);
                                            EditText et_tax = (EditText) taxContainer.findViewById(R.id.et_value);
                                            double taxAmount = 0.0;
                                            if (et_amount != null) {
                                                String amount = et_amount.getText().toString().trim();
                                                String discountType = "";
                                                Spinner spinnerDiscount = (Spinner) pageContainer
                                                        .findViewWithTag("discountType");
                                                if (spinnerDiscount != null) {
                                                    discountType = spinnerDiscount.getSelectedItem()
                                                            .toString();
                                                }

                                                if ("".equals(amount)) {
                                                    amount = "0.00";
                                                }
                                                amount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(amount));
                                                double discountAmount = 0.00;
                                                String discountStringAmount;
                                                if ("%".equals(discountType)) {
                                                    discountStringAmount = getDiscountAmount(amount);
                                                    if ("".equals(discountStringAmount))
                                                        discountStringAmount = "0.00";
                                                    discountAmount = Double.parseDouble(amount) - Double.parseDouble(discountStringAmount);
                                                    amount = String.valueOf(discountAmount);
                                                } else if ("Fixed".equals(discountType)) {
                                                    Double fixedAmount = 0.0;
                                                    int rowCnt = getNoOfRows(allSections);
                                                    discountStringAmount = getDiscountAmount(amount);
                                                    fixedAmount = Double.parseDouble(discountStringAmount) / rowCnt;

                                                    discountAmount = Double.parseDouble(amount) - fixedAmount;
                                                    amount = String
                                                            .valueOf(discountAmount);
                                                }
                                                ViewGroup taxContainer2 = (ViewGroup) pageContainer
                                                        .findViewWithTag("taxCodeName~container");
                                                TextView textView1 = null;
                                                if (taxContainer2 != null)
                                                    textView1 = (TextView) taxContainer2.findViewById(R.id.tv_value);
                                                if (textView1 != null) {
                                                    Object taxObject = textView1.getTag();
                                                    if (taxObject != null && (taxObject instanceof DropDown)) {
                                                        DropDown taxCodeObject = (DropDown) taxObject;
                                                        String taxCodeTypeCode = taxCodeObject.getTypeCode();
                                                        // The component tax ids of a multi-rate code come
                                                        // from the DropDown's object array.
                                                        JSONArray multiTaxArray = taxCodeObject.getObjectArray();
                                                        if ("N".equalsIgnoreCase(taxCodeObject.getSubject())) {
                                                            String taxCodeTypeCode1 = taxCodeObject.getTypeCode();
                                                            String taxCodeRateValue = taxCodeObject.getType();
                                                            if ("PERCENTAGE".equals(taxCodeTypeCode1)) {
                                                                individualTaxAmount = (Double.parseDouble(amount)) * (Double.parseDouble(taxCodeRateValue) / 100);
                                                                taxTotalAmount = taxTotalAmount + individualTaxAmount;
                                                                taxAmount = taxAmount + individualTaxAmount;
                                                            } else if ("FIXED".equals(taxCodeTypeCode1)) {
                                                                if (Double.parseDouble(amount) > 0) {
                                                                    double conversionAmount = Double.parseDouble(taxCodeRateValue);
                                                                    conversionAmount = currencyConversion(conversionAmount, currentCurrencyCode);
                                                                    taxTotalAmount = conversionAmount;
                                                                    taxAmount = taxAmount + conversionAmount;
                                                                }
                                                            }
                                                            else
                                                                taxAmount = 0.0;
                                                        }else if (multiTaxArray != null && multiTaxArray.length() > 0 && "FLAT".equals(taxCodeTypeCode)) {
                                                            // "FLAT": every component applies to the same
                                                            // discounted amount. Example: 100 with 10% and 5%
                                                            // gives 15. Fixed components are divided by the row
                                                            // count so the header tax is spread over the lines.
                                                            taxAmount = 0.0;
                                                            for (int k = 0; k < multiTaxArray.length(); k++) {
                                                                String taxId = String.valueOf(multiTaxArray.optString(k));
                                                                if (OrderConfigData.taxesIdToTaxesRateObject != null && OrderConfigData.taxesIdToTaxesRateObject.size() > 0) {
                                                                    JSONObject taxRateObj = OrderConfigData.taxesIdToTaxesRateObject.get(taxId);
                                                                    String rateType = taxRateObj.optString("taxRateType");
                                                                    String rateValue = taxRateObj.optString("taxRateValue");
                                                                    if ("PERCENTAGE".equals(rateType)) {
                                                                        individualTaxAmount = (Double.parseDouble(amount)) * (Double.parseDouble(rateValue) / 100);
                                                                        taxTotalAmount = taxTotalAmount + individualTaxAmount;
                                                                        taxAmount = taxAmount + individualTaxAmount;
                                                                    } else if ("FIXED".equals(rateType)) {
                                                                        int rowCnt = getNoOfRows(allSections);
                                                                        if (rowCnt >= 1) {
                                                                            double fixedAmount = Double.parseDouble(rateValue);
                                                                            fixedAmount = fixedAmount / rowCnt;
                                                                            rateValue = String.valueOf(fixedAmount);
                                                                        }
                                                                        if (Double.parseDouble(amount) > 0) {
                                                                            double conversionAmount = Double.parseDouble(rateValue);
                                                                            conversionAmount = currencyConversion(conversionAmount, currentCurrencyCode);
                                                                            taxTotalAmount = taxTotalAmount + conversionAmount;
                                                                            taxAmount = taxAmount + conversionAmount;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        else if(multiTaxArray!= null && multiTaxArray.length() > 0 && "STACKED".equals(taxCodeTypeCode)) {
                                                            // "STACKED": each percentage applies to the amount
                                                            // plus the taxes already added, and fixed components
                                                            // also raise that base. Example: 100 with 10% then
                                                            // 5% gives 10 then 5.5, a tax of 15.5.
                                                            double amount1 = Double.parseDouble(amount);
                                                            taxAmount = 0.0;
                                                            for (int k = 0; k < multiTaxArray.length(); k++){
                                                                String taxId = String.valueOf(multiTaxArray.optString(k));
                                                                if (OrderConfigData.taxesIdToTaxesRateObject != null && OrderConfigData.taxesIdToTaxesRateObject.size() > 0) {
                                                                    JSONObject taxRateObj = OrderConfigData.taxesIdToTaxesRateObject.get(taxId);
                                                                    String rateType = taxRateObj.optString("taxRateType");
                                                                    String rateValue = taxRateObj.optString("taxRateValue");
                                                                    if ("PERCENTAGE".equals(rateType)) {
                                                                        individualTaxAmount = (amount1) * (Double.parseDouble(rateValue) / 100);
                                                                        amount1 = amount1 + individualTaxAmount;
                                                                        taxTotalAmount = taxTotalAmount + individualTaxAmount;
                                                                        taxAmount = taxAmount + individualTaxAmount;
                                                                    } else if ("FIXED".equals(rateType)) {
                                                                        int rowCnt = getNoOfRows(allSections);
                                                                        if (rowCnt >= 1) {
                                                                            double fixedAmount = Double.parseDouble(rateValue);
                                                                            fixedAmount = fixedAmount / rowCnt;
                                                                            rateValue = String.valueOf(fixedAmount);
                                                                        }
                                                                        if (Double.parseDouble(amount) > 0) {
                                                                            double conversionAmount = Double.parseDouble(rateValue);
                                                                            conversionAmount = currencyConversion(conversionAmount, currentCurrencyCode);
                                                                            amount1 = amount1 + conversionAmount;
                                                                            taxTotalAmount = taxTotalAmount + conversionAmount;
                                                                            taxAmount = taxAmount + conversionAmount;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }else
                                                            taxAmount = 0.0;
                                                    }else
                                                        taxAmount = 0.0;
                                                }
                                            }
                                            else
                                                taxAmount = 0.0;
                                            if(et_tax != null){
                                                et_tax.setText(String.valueOf(taxAmount));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }
        else if ("LINE_LEVEL".equals(taxLevel) && "MULTI_TAX".equals(taxTypeName)) {
            // Line level with multi tax: the same three cases on each line's own tax code, but
            // fixed components are added in full per line instead of being divided by the row
            // count.
            List<Section> sections = getLineSection(allSections);
            if (sections != null && sections.size() > 0) {
                ViewGroup amountContainer = null;
                ViewGroup taxContainer = null;
                for (int i = 0; i < sections.size(); i++) {
                    Section lineSection = sections.get(i);
                    if (lineSection != null) {
                        ViewGroup sectionContainer = (ViewGroup) lineSection.getSectionContainer();
                        if (sectionContainer != null) {
                            int sectionsCount = sectionContainer.getChildCount();
                            for (int j = 0; j < sectionsCount; j++) {
                                View lineView = sectionContainer.getChildAt(j);
                                if (lineView != null && lineView instanceof LinearLayout) {
                                    String lineID = (String) (lineView.getTag());
                                    if (lineID != null) {
                                        if ("itemsList".equals(lineSection.getLineType())) {
                                            amountContainer = (ViewGroup) pageContainer.findViewWithTag("amount~container~" + lineID);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax~container~" + lineID);
                                        }

                                        if (amountContainer != null && taxContainer != null) {
                                            EditText et_amount = (EditText) amountContainer.findViewById(R.id.et_value);
                                            EditText et_tax = (EditText) taxContainer.findViewById(R.id.et_value);
                                            double taxAmount = 0.0;
                                            if (et_amount != null) {
                                                String amount = et_amount.getText().toString().trim();
                                                String discountType = "";
                                                Spinner spinnerDiscount = (Spinner) pageContainer
                                                        .findViewWithTag("discountType");
                                                if (spinnerDiscount != null) {
                                                    discountType = spinnerDiscount.getSelectedItem()
                                                            .toString();
                                                }

                                                if ("".equals(amount)) {
                                                    amount = "0.00";
                                                }
                                                amount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(amount));
                                                double discountAmount = 0.00;
                                                String discountStringAmount;
                                                if ("%".equals(discountType)) {
                                                    discountStringAmount = getDiscountAmount(amount);
                                                    if ("".equals(discountStringAmount))
                                                        discountStringAmount = "0.00";
                                                    discountAmount = Double.parseDouble(amount) - Double.parseDouble(discountStringAmount);
                                                    amount = String.valueOf(discountAmount);

                                                } else if ("Fixed".equals(discountType)) {
                                                    discountStringAmount = getDiscountAmount(amount);
                                                    // Share of the fixed discount proportional to this line's amount
                                                    discountAmount = Double.parseDouble(amount) - (Double.parseDouble(amount) / subTotal) * Double.parseDouble(discountStringAmount);
                                                    amount = String
                                                            .valueOf(discountAmount);
                                                }
                                                ViewGroup taxContainer2 = (ViewGroup) pageContainer
                                                        .findViewWithTag("taxCodeName~container~" + lineID);
                                                TextView textView1 = null;
                                                if (taxContainer2 != null)
                                                    textView1 = (TextView) taxContainer2.findViewById(R.id.tv_value);
                                                if (textView1 != null) {
                                                    Object taxObject = textView1.getTag();
                                                    if (taxObject != null && (taxObject instanceof DropDown)) {
                                                        DropDown taxCodeObject = (DropDown) taxObject;
                                                        String taxCodeTypeCode = taxCodeObject.getTypeCode();
                                                        JSONArray multiTaxArray = taxCodeObject.getObjectArray();
                                                        if ("N".equalsIgnoreCase(taxCodeObject.getSubject())) {
                                                            String taxCodeTypeCode1 = taxCodeObject.getTypeCode();
                                                            String taxCodeRateValue = taxCodeObject.getType();
                                                            if ("PERCENTAGE".equals(taxCodeTypeCode1)) {
                                                                individualTaxAmount = (Double.parseDouble(amount)) * (Double.parseDouble(taxCodeRateValue) / 100);
                                                                taxTotalAmount = taxTotalAmount + individualTaxAmount;
                                                                taxAmount = taxAmount + individualTaxAmount;
                                                            } else if ("FIXED".equals(taxCodeTypeCode1)) {
                                                                if (Double.parseDouble(amount) > 0) {
                                                                    double conversionAmount = Double.parseDouble(taxCodeRateValue);
                                                                    conversionAmount = currencyConversion(conversionAmount, currentCurrencyCode);
                                                                    taxTotalAmount = taxTotalAmount + conversionAmount;
                                                                    taxAmount = taxAmount + conversionAmount;
                                                                }
                                                            }
                                                            else
                                                                taxAmount = 0.0;
                                                        } else if (multiTaxArray != null && multiTaxArray.length() > 0 && "FLAT".equals(taxCodeTypeCode)) {
                                                            taxAmount = 0.0;
                                                            for (int k = 0; k < multiTaxArray.length(); k++) {
                                                                String taxId = String.valueOf(multiTaxArray.optString(k));
                                                                if (OrderConfigData.taxesIdToTaxesRateObject != null && OrderConfigData.taxesIdToTaxesRateObject.size() > 0) {
                                                                    JSONObject taxRateObj = OrderConfigData.taxesIdToTaxesRateObject.get(taxId);
                                                                    String rateType = taxRateObj.optString("taxRateType");
                                                                    String rateValue = taxRateObj.optString("taxRateValue");
                                                                    if ("PERCENTAGE".equals(rateType)) {
                                                                        individualTaxAmount = (Double.parseDouble(amount)) * (Double.parseDouble(rateValue) / 100);
                                                                        taxTotalAmount = taxTotalAmount + individualTaxAmount;
                                                                        taxAmount = taxAmount + individualTaxAmount;
                                                                    } else if ("FIXED".equals(rateType)) {
                                                                        if (Double.parseDouble(amount) > 0.00) {
                                                                            double conversionAmount = Double.parseDouble(rateValue);
                                                                            conversionAmount = currencyConversion(conversionAmount, currentCurrencyCode);
                                                                            taxTotalAmount = taxTotalAmount + conversionAmount;
                                                                            taxAmount = taxAmount + conversionAmount;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        else if(multiTaxArray!= null && multiTaxArray.length() > 0 && "STACKED".equals(taxCodeTypeCode)) {
                                                            double amount1 = Double.parseDouble(amount);
                                                            taxAmount = 0.0;
                                                            for (int k = 0; k < multiTaxArray.length(); k++){
                                                                String taxId = String.valueOf(multiTaxArray.optString(k));
                                                                if (OrderConfigData.taxesIdToTaxesRateObject != null && OrderConfigData.taxesIdToTaxesRateObject.size() > 0) {
                                                                    JSONObject taxRateObj = OrderConfigData.taxesIdToTaxesRateObject.get(taxId);
                                                                    String rateType = taxRateObj.optString("taxRateType");
                                                                    String rateValue = taxRateObj.optString("taxRateValue");
                                                                    if ("PERCENTAGE".equals(rateType)) {
                                                                        individualTaxAmount = (amount1) * (Double.parseDouble(rateValue) / 100);
                                                                        amount1 = amount1 + individualTaxAmount;
                                                                        taxTotalAmount = taxTotalAmount + individualTaxAmount;
                                                                        taxAmount = taxAmount + individualTaxAmount;
                                                                    } else if ("FIXED".equals(rateType)) {
                                                                        if (Double.parseDouble(amount) > 0) {
                                                                            double conversionAmount = Double.parseDouble(rateValue);
                                                                            conversionAmount = currencyConversion(conversionAmount, currentCurrencyCode);
                                                                            amount1 = amount1 + conversionAmount;
                                                                            taxTotalAmount = taxTotalAmount + conversionAmount;
                                                                            taxAmount = taxAmount + conversionAmount;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }else
                                                            taxAmount = 0.0;
                                                    }
                                                    else
                                                        taxAmount = 0.0;

                                                }

                                            }
                                            if(et_tax != null){
                                                et_tax.setText(String.valueOf(taxAmount));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        // The total uses the tax total label's scale. Example: 15.5 with scale "2" shows "15.50".
        ViewGroup taxContainer3 = (ViewGroup) pageContainer
                .findViewWithTag("taxTotal~container");
        if (taxContainer3 != null) {
            EditText et_taxTotal = (EditText) taxContainer3.findViewById(R.id.et_value);
            String scale = (String) ((TextView) taxContainer3.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
            if(et_taxTotal != null)
                et_taxTotal.setText(String.valueOf(String.format(Locale.getDefault(), "%." + scale + "f", taxTotalAmount)));
        }
        totalAmountCalculation();
    }


	/**
	 * Counts order line rows that have an amount field; the fixed discount and fixed header taxes
	 * are divided by this count. Returns 0 when there are no line sections.
	 */
	public int getNoOfRows(List<Section> sections) {
		List<Section> lineSections = getLineSection(sections);
		int rowcount = 0;
		if (lineSections != null && lineSections.size() > 0) {
			// Kept across rows: a non item row reuses the last found amount container
			ViewGroup viewTagValue = null;
			for (int i = 0; i < lineSections.size(); i++) {
				Section section = lineSections.get(i);
				if (section != null) {
					ViewGroup sectionView = (ViewGroup) section
							.getSectionContainer();
					if (sectionView == null) {
						continue;
					}
					int noOfChilds = sectionView.getChildCount();
					for (int j = 0; j < noOfChilds; j++) {
						View sectionChild = sectionView.getChildAt(j);
						if (sectionChild != null
								&& sectionChild instanceof LinearLayout) {
							String type = (String) sectionChild.getTag();
							if (type == null) {
								continue;
							}
							if ("itemsList".equals(section.getLineType())) {
								viewTagValue = (ViewGroup) pageContainer
										.findViewWithTag("amount~container~"
												+ type);
							}

							if (viewTagValue != null) {
								EditText etView = (EditText) viewTagValue
										.findViewById(R.id.et_value);
								if (etView != null) {
									rowcount++;
								}
							}
						}
					}
				}
			}
		}
		return rowcount;
	}

	/**
	 * Recalculates quantities, then discount, then tax; each step refreshes the payment field. In
	 * Edit the tax mode comes from renderHelper's index object.
	 */
	public void resetAmountFields(Context context, List<Section> sections,
			String actionType) {
		subTotalCalculation(sections);
		discountCalculation(sections);
		taxAmountCalculation(context, sections,
				renderHelper.getIndexObject(), actionType);
	}

	/**
	 * This method reset the Order currency fields based on the user currency
	 * conversion when the default currency value changed
	 * 
	 * @param context
	 *            - context of this view
	 * @param sections
	 *            - Order Line section
	 */
	public void resetCurrencyFieldVal(Context context,
			List<Section> sections, boolean isAddOrEdit) {
		// The currency of the amounts on screen is read from the subtotal's currency label before
		// anything is reset.
		if (context == null) {
			context = getActivity();
		}
		if (context != null && commonUtil == null) {
			commonUtil = new AppCommonUtil(context);
		}
		String currencyCode = "";
		ViewGroup currencyViewTag = (ViewGroup) pageContainer
				.findViewWithTag("subTotal~container");
		if (currencyViewTag != null) {
			TextView tv_currency = (TextView) currencyViewTag
					.findViewById(R.id.tv_currency);
			if (tv_currency != null) {
				currencyCode = tv_currency.getText().toString();
			}
		}

		// reset sub total, discount, tax total and total amount
		String[] amountFields = {"subTotal", "discount", "taxTotal",
				"totalAmount", "shippingHandlingFee", "payment"};
		// Header fields are reset with an empty row key and line fields with each row string,
		// through commonUtil.resetAmountFieldVal.
		for (String amountField : amountFields) {
			commonUtil.resetAmountFieldVal(amountField, pageContainer, "",
					isAddOrEdit);
		}
		List<Section> lineSections = getLineSection(sections);
		if (lineSections != null && lineSections.size() > 0) {
			for (int i = 0; i < lineSections.size(); i++) {
				Section section = lineSections.get(i);
				if (section != null) {
					ViewGroup sectionView = (ViewGroup) section
							.getSectionContainer();
					if (sectionView == null) {
						continue;
					}

					int noOfChilds = sectionView.getChildCount();
					for (int j = 0; j < noOfChilds; j++) {
						View sectionChild = sectionView.getChildAt(j);
						if (sectionChild != null
								&& sectionChild instanceof LinearLayout) {
							String type = (String) sectionChild.getTag();
							if (type == null) {
								continue;
							}
							if ("itemsList".equals(section.getLineType())) {
								String[] amountFieldList = {"unitPrice",
										"discountAmount", "itemTax", "amount"};
								for (String amountField : amountFieldList) {
									commonUtil.resetAmountFieldVal(amountField,
											pageContainer, type, isAddOrEdit);
								}
							}
						}
					}
				}
			}
		}
		// A fixed discount is converted from the label currency with currencyConversion and shown
		// with two decimals; a percentage needs no conversion. Example: 10 with the label in base
		// currency and a selected currency at 0.9 becomes "9.00".
		View discountView = pageContainer
				.findViewWithTag("discountType~container");
		if (discountView != null) {
			EditText etDiscountValue = (EditText) discountView
					.findViewById(R.id.et_value);
			Spinner spDiscountType = (Spinner) pageContainer
					.findViewWithTag("discountType");
			if (spDiscountType != null && etDiscountValue != null) {
				String discountTypeValue = spDiscountType.getSelectedItem()
						.toString();
				if ("Fixed".equals(discountTypeValue)) {
					String discountString = etDiscountValue.getText()
							.toString();
					if ("".equals(discountString) || ".".equals(discountString)) {
						discountString = "0.0";
					}
					double discountValue = Double.parseDouble(discountString);
					discountValue = currencyConversion(discountValue,
							currencyCode);
					etDiscountValue.setText(String.format(Locale.getDefault(),
							"%.2f", discountValue));
				}
			}

		}

	}

	/**
	 * This method resets the discount value when it exceeds 100 percent or the
	 * sub total, then recalculates the discount and tax amounts.
	 */
	public void setDiscountValue() {
		// Rejects a discount larger than allowed by writing "0"; that write runs the field's
		// watcher and so this method again, whose second pass accepts 0 and recalculates. Example:
		// "120" with "%" becomes "0"; a Fixed "50" with subtotal "40" becomes "0".
		ViewGroup viewTagValue;
		Spinner spDiscountType = (Spinner) pageContainer
				.findViewWithTag("discountType");
		EditText etDiscountValue = (EditText) pageContainer
				.findViewWithTag("discountValue");
		if (spDiscountType != null && etDiscountValue != null) {
			String discountTypeValue = spDiscountType.getSelectedItem()
					.toString();
			String discountValueString = etDiscountValue.getText().toString();
			// A percentage may be at most 100; exactly 100 is kept.
			if ("%".equals(discountTypeValue)) {
				if ("".equals(discountValueString)
						|| ".".equals(discountValueString)) {
					discountValueString = "0";
				}
				if (!"".equals(discountValueString)
						&& Double.parseDouble(discountValueString) > 100) {
					etDiscountValue.setText("0");
				}
			} else if ("Fixed".equals(discountTypeValue)) {
				viewTagValue = (ViewGroup) pageContainer
						.findViewWithTag("subTotal~container");
				if (viewTagValue != null) {
					EditText etView = (EditText) viewTagValue
							.findViewById(R.id.et_value);
					if (etView != null) {
						String subTotal = etView.getText().toString();
						if ("".equals(subTotal)) {
							subTotal = "0";
						}
						if ("".equals(discountValueString)
								|| ".".equals(discountValueString)) {
							discountValueString = "0";
						}
						if (!"".equals(discountValueString)
								&& Double.parseDouble(discountValueString) > Double
										.parseDouble(subTotal)) {
							etDiscountValue.setText("0");
						}
					}
				}
			}
			// Discount runs before tax because every tax branch subtracts the discount from each
			// line.
			discountCalculation(sections);
			taxAmountCalculation(context, sections,
					renderHelper.getIndexObject(), actionType);

		}
	}

	/**
	 * This method used to populate item data to order creation form. and
	 * calculate total amount of order.
	 * 
	 * @param context
	 *            - Context of this view
	 * @param itemId
	 *            - value of item name selected
	 * @param itemDetails
	 *            - Item details of selected item
	 * @param rowCount
	 *            - new row count
	 * @param pageContainer
	 *            - Page container of this view
	 * @param sections
	 *            - list of order line section
	 * @param actionType
	 *            - Action type of this page {Add, Edit, Duplicate}
	 * @param isClear
	 *            - for preselecion item value
	 */
	public void populateItemValue(Context context, String itemId,
			String itemDetails, String rowCount,
			ViewGroup pageContainer, List<Section> sections,
			String actionType, boolean isClear) {
		// Fills one order line from an item's JSON: price list, available quantity, unit of
		// measure, size, color, item name and code, tax code, quantity, price, amount and note,
		// then resets currency amounts and refreshes quantity totals. A JSON error is logged and
		// the row is left partly filled.
		this.defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		ViewGroup itemNameTagValue = (ViewGroup) pageContainer
				.findViewWithTag("itemName~container~" + rowCount);
		ViewGroup itemCodeTagValue = (ViewGroup) pageContainer
				.findViewWithTag("itemCode~container~" + rowCount);
		ViewGroup quantityTagValue = (ViewGroup) pageContainer
				.findViewWithTag("quantity~container~" + rowCount);
		ViewGroup unitPriceTagValue = (ViewGroup) pageContainer
				.findViewWithTag("unitPrice~container~" + rowCount);
		ViewGroup amountTagValue = (ViewGroup) pageContainer
				.findViewWithTag("amount~container~" + rowCount);
		ViewGroup taxCodeTagValue = (ViewGroup) pageContainer
				.findViewWithTag("taxCodeName~container~" + rowCount);
		ViewGroup itemNoteTagValue = (ViewGroup) pageContainer
				.findViewWithTag("itemNote~container~" + rowCount);
		ViewGroup itemSizeTagValue = (ViewGroup) pageContainer
				.findViewWithTag("itemSize~container~" + rowCount);
		ViewGroup itemColorTagValue = (ViewGroup) pageContainer
				.findViewWithTag("itemColor~container~" + rowCount);
		ViewGroup uomTagValue = (ViewGroup) pageContainer
				.findViewWithTag("uom~container~" + rowCount);
		ViewGroup priceListTagValue = (ViewGroup) pageContainer
				.findViewWithTag("orderPriceListName~container~" + rowCount);
		ViewGroup availabeQuantityValue = (ViewGroup) pageContainer
				.findViewWithTag("availableQuantity~container~" + rowCount);

		try {
			JSONObject itemDetailsJsonObject = new JSONObject(itemDetails);
			String itemName = itemDetailsJsonObject.optString("itemName");
			String itemCode = itemDetailsJsonObject.optString("itemCode");
			String taxCodeId = itemDetailsJsonObject.optString("taxCodeId");
			String itemDescription = itemDetailsJsonObject
					.optString("description");
			String itemSize = itemDetailsJsonObject.optString("trackSize");
			String itemColor = itemDetailsJsonObject.optString("trackColor");
			JSONArray priceListSelectedJsonArray = itemDetailsJsonObject
					.optJSONArray("priceListItems");
			// The line's price list is the "priceListItems" entry whose itemId matches; with
			// several matches the last one wins, and without the array the field is cleared.
			if (priceListTagValue != null) {
				if (priceListSelectedJsonArray != null
						&& priceListSelectedJsonArray.length() > 0) {
					for (int i = 0; i < priceListSelectedJsonArray.length(); i++) {
						JSONObject priceListObject = priceListSelectedJsonArray
								.optJSONObject(i);
						String priceListItemId = priceListObject
								.optString("itemId");
						if (priceListItemId.equals(itemId)) {
							String priceListId = priceListObject.optString(
									"priceListId");
							String priceListName = priceListObject.optString(
									"priceListName");
							DataPopulation.updateSearchSelectValue(
									priceListTagValue, priceListName,
									priceListId, null);
						}
					}
				} else {
					TextView tv_value = (TextView) priceListTagValue
							.findViewById(R.id.tv_value);
					ImageView iv_remove = (ImageView) priceListTagValue
							.findViewById(R.id.iv_remove);
					tv_value.setText("");
					tv_value.setTag(null);
					iv_remove
							.setImageResource(R.drawable.ic_action_next_item);
				}
			}

			// available Quantity
			if (availabeQuantityValue != null) {
				EditText et_value = (EditText) availabeQuantityValue
						.findViewById(R.id.et_value);
				// Available quantity defaults to "0" when missing.
				String availableQuantityStr = itemDetailsJsonObject
						.optString("availableQuantityToTransact", "0");
				et_value.setText(availableQuantityStr);
			}

			// UOM value
			String uomValue = itemDetailsJsonObject.optString("uomName");
			String uomValueId = itemDetailsJsonObject.optString("uomId");
			// When neither "uomName" nor "uomId" is present, the nested "uom" object supplies
			// both.
			if ("".equals(uomValue) && "".equals(uomValueId)) {
				JSONObject uomObject = itemDetailsJsonObject
						.optJSONObject("uom");
				if (uomObject != null) {
					uomValue = uomObject.optString("uom");
					uomValueId = uomObject.optString("uomId");
				}
			}

			if (uomTagValue != null) {
				EditText et_value = (EditText) uomTagValue
						.findViewById(R.id.et_value);
				if (et_value != null) {
					et_value.setText(uomValue);
					et_value.setTag(uomValueId);
				}
			}

			if (itemSizeTagValue != null) {
				EditText et_value = (EditText) itemSizeTagValue
						.findViewById(R.id.et_value);
				if (et_value != null) {
					et_value.setText(itemSize);
				}
			}

			if (itemColorTagValue != null) {
				EditText et_value = (EditText) itemColorTagValue
						.findViewById(R.id.et_value);
				if (et_value != null) {
					et_value.setText(itemColor);
				}
			}

			if (itemNameTagValue != null) {
				DataPopulation.updateSearchSelectValue(itemNameTagValue,
						itemName, itemId, itemCode);
				TextView tv_value = (TextView) itemNameTagValue
						.findViewById(R.id.tv_value);
				Object tagObject = tv_value.getTag();
				if (tagObject != null && tagObject instanceof DropDown) {
					DropDown dropDown = (DropDown) tagObject;
					// The item JSON is attached to the DropDown, where orderLineLevelCalculation
					// reads back-order settings.
					dropDown.setJsonObject(itemDetailsJsonObject);
					tv_value.setTag(dropDown);
				}
				ImageView iv_remove = (ImageView) itemNameTagValue
						.findViewById(R.id.iv_remove);
				iv_remove
						.setImageResource(R.drawable.ic_action_next_item);
				iv_remove.setClickable(false);
			}
			if (itemCodeTagValue != null) {
				EditText et_value = (EditText) itemCodeTagValue
						.findViewById(R.id.et_value);
				et_value.setText(itemCode);
			}

			// The tax field is cleared first and refilled from the item's tax code only when that
			// code is known and either a single-rate code under SINGLE_TAX or any code under
			// MULTI_TAX, since && binds before ||.
			if (taxCodeTagValue != null) {
				TextView tv_value = (TextView) taxCodeTagValue
						.findViewById(R.id.tv_value);
				ImageView iv_remove = (ImageView) taxCodeTagValue
						.findViewById(R.id.iv_remove);
				iv_remove
						.setImageResource(R.drawable.ic_action_next_item);
				tv_value.setText("");
				tv_value.setTag(null);
				String isMultiTax = "N";
				JSONObject taxRateObject = OrderConfigData.taxesIdToTaxesRateObject
						.get(taxCodeId);
				String taxCode = "";
				if (taxRateObject != null) {
					isMultiTax = taxRateObject.optString("isMultiTax");
					taxCode = taxRateObject.optString("taxCode");
				}
				if (taxCode != null && !"".equals(taxCode.trim())
						&& ("N".equals(isMultiTax)
								&& "SINGLE_TAX".equals(renderHelper
										.getTaxationType())
								|| "MULTI_TAX".equals(renderHelper
										.getTaxationType())
								)) {
					DataPopulation.updateSearchSelectTaxValue(taxCodeTagValue,
							taxCode, taxCodeId, taxRateObject, isMultiTax);
				}
			}

			// Quantity, price, amount and line tax follow from the item JSON.
			setItemAmountPrice(quantityTagValue, unitPriceTagValue,
					amountTagValue, itemDetailsJsonObject, isClear, actionType);

			// item Note populate
			if (itemNoteTagValue != null) {
				RTEditText et_value = (RTEditText) itemNoteTagValue
						.findViewById(R.id.et_value);

				et_value.setRichTextEditing(true, itemDescription);
				if (!"".equals(itemDescription)) {
					itemNoteTagValue.setVisibility(View.VISIBLE);
				} else {
					itemNoteTagValue.setVisibility(View.GONE);
				}
			}

			// true marks the reset as an add or edit for resetAmountFieldVal.
			resetCurrencyFieldVal(context, sections, true);
			subTotalCalculation(sections);
		} catch (JSONException jsonException) {
			Log.d("OrderCreate ::", "populateItemValue ::"
					+ jsonException.getMessage());
		}
	}

	/**
	 * This method reset the item from various condition and set calculate the
	 * amount.
	 * 
	 * @param quantityTagValue
	 *            - quantity tag value
	 * @param unitPriceTagValue
	 *            - unit price tag value
	 * @param amountTagValue
	 *            - amount tag value
	 * @param itemDetailsJsonObject
	 *            - Json object of item details
	 * @param isClear
	 *            - true to take the currency from the currency code field,
	 *            false to take the user's default currency
	 * @param actionType
	 *            - Action type for this view
	 */
	public void setItemAmountPrice(ViewGroup quantityTagValue,
			ViewGroup unitPriceTagValue, ViewGroup amountTagValue,
			JSONObject itemDetailsJsonObject, boolean isClear, String actionType) {

		// Needs all three containers; otherwise nothing changes.
		if (quantityTagValue != null && unitPriceTagValue != null
				&& amountTagValue != null) {
			// Quantity is "quantity", else "minOrderQuantity", else "1". Example: no quantity and
			// a minimum of 5 give "5", and the minimum is kept in the quantity tag. optInt
			// truncates decimals, e.g. 2.5 becomes 2.
			String quantityValue = "1";
			int quantity = itemDetailsJsonObject.optInt("quantity", 0);
			if (quantity == 0) {
				quantity = itemDetailsJsonObject.optInt("minOrderQuantity", 0);
			}
			int minOrderQuantity = 0;
			if (itemDetailsJsonObject.has("minOrderQuantity")) {
				minOrderQuantity = itemDetailsJsonObject.optInt(
						"minOrderQuantity", 0);
			}
			if (quantity != 0) {
				quantityValue = Integer.toString(quantity);
			}
			String unitPriceStr = itemDetailsJsonObject.optString("itemPrice");
			EditText etQuantityValue = (EditText) quantityTagValue
					.findViewById(R.id.et_value);
			etQuantityValue.setText(quantityValue);
			if (minOrderQuantity > 0) {
				etQuantityValue.setTag(String.valueOf(minOrderQuantity));
			}

			EditText etUnitPriceValue = (EditText) unitPriceTagValue
					.findViewById(R.id.et_value);
			TextView tvUnitPriceLabel = (TextView) unitPriceTagValue
					.findViewById(R.id.tv_label);
			TextView tvUnitPriceCurrency = (TextView) unitPriceTagValue
					.findViewById(R.id.tv_currency);
			String unitPriceScale = (String) tvUnitPriceLabel
					.getTag(R.string.scale_tag);
			if ("".equals(unitPriceStr) || ".".equals(unitPriceStr)) {
				unitPriceStr = "0.0";
			}

			// The unit price uses the label scale, e.g. "10" with scale "2" becomes "10.00".
			etUnitPriceValue.setText(String.format(Locale.getDefault(), "%."
					+ unitPriceScale + "f", Double.parseDouble(unitPriceStr)));
			// isClear true shows the currency chosen on the form; false shows the user's default
			// currency.
			if (isClear) {
				ViewGroup currencyTagViewGroup = (ViewGroup) pageContainer
						.findViewWithTag("currencyCode~container");
				if (currencyTagViewGroup != null) {
					TextView tv_value = (TextView) currencyTagViewGroup
							.findViewById(R.id.tv_value);
					tvUnitPriceCurrency
							.setText(tv_value.getText().toString());
				}
			} else {
				tvUnitPriceCurrency
						.setText(defaultConstants.getUserData()
								.getCurrencyCode());
			}
			EditText etAmountValue = (EditText) amountTagValue
					.findViewById(R.id.et_value);
			TextView tvAmountLabel = (TextView) amountTagValue
					.findViewById(R.id.tv_label);
			String amountScale = (String) tvAmountLabel
					.getTag(R.string.scale_tag);
			// The amount uses the text just written, so it follows the scaled values. Example: "3"
			// × "10.00" gives "30.00".
			String quantityStr = etQuantityValue.getText().toString().trim();
			String unitPriceValue = etUnitPriceValue.getText().toString()
					.trim();

			String amount = lineCalculation(quantityStr, unitPriceValue);

			etAmountValue.setText(String.format(Locale.getDefault(), "%."
					+ amountScale + "f", Double.parseDouble(amount)));
			// Line taxes are recalculated with the new amount, which also refreshes the tax total
			// and payment.
			taxAmountCalculation(context, sections,
					renderHelper.getIndexObject(), actionType);
		}
	}

	/**
	 * This method set the item price and quantity based the item selection
	 * Re-evaluated the quantity, unit price, amount, currency code, tax and
	 * tax amount
	 * 
	 * @param itemDetails
	 *            - Item details of the selected item as JSON
	 * @param rowCount
	 *            - Row number of the order line section
	 * @param pageContainer
	 *            - pageContainer of this view
	 * @param actionType
	 *            - action type of this view
	 */
	public void populateItemPriceQuantitiy(String itemDetails, String rowCount,
			ViewGroup pageContainer, String actionType) {
		// Updates quantity, price and amount of a row from item JSON; isClear false shows the
		// user's currency on the unit price, and invalid JSON is logged with nothing changed.
		ViewGroup quantityTagValue = (ViewGroup) pageContainer
				.findViewWithTag("quantity~container~" + rowCount);
		ViewGroup unitPriceTagValue = (ViewGroup) pageContainer
				.findViewWithTag("unitPrice~container~" + rowCount);
		ViewGroup amountTagValue = (ViewGroup) pageContainer
				.findViewWithTag("amount~container~" + rowCount);
		try {
			JSONObject itemDetailsJsonObject = new JSONObject(itemDetails);
			setItemAmountPrice(quantityTagValue, unitPriceTagValue,
					amountTagValue, itemDetailsJsonObject, false, actionType);
		} catch (JSONException jsonException) {
			Log.d("OrderCreate::",
					"populateItemPriceQuantity: " + jsonException.getMessage());
		}
	}

	/**
	 * Checks that the order has at least one order line and shows an alert
	 * otherwise.
	 * 
	 * @param estObject
	 *            Order json object holding the items list.
	 * @return FALSE if the items list is empty, TRUE otherwise
	 */
	public boolean isServiceItemPresent(JSONObject estObject) {
		// A null order is treated as valid. The alert is shown when the items list is missing or
		// empty.
		if (estObject != null) {
			// Both objectCreate and objectEdit stop sending when this returns false; the alert
			// uses the "MandatoryCheck" tag.
			JSONArray lineItems = estObject.optJSONArray("itemsList");
			if (lineItems == null || lineItems.length() == 0) {
				AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
				alertDialogUtil.alertDialogBuilder(this.context, "Alert",
						"Please add atleast one order line.", 1, OrderCreate.this,
						"MandatoryCheck", 0, null);
				return false;
			}
		}
		return true;
	}

	/**
	 * This method checks order number field is empty or not
	 * 
	 * @return false if the order number is empty and not auto generated
	 */
	private boolean checkOrderNumberConfiguration() {
		// Example: a label "Order #" gives "Please enter order #.", and the order number view is
		// passed to the alert. A form without an order number container or view passes.
		TextView tv_orderNumber = (TextView) pageContainer
				.findViewWithTag("orderNumber");
		ViewGroup orderNumberContainer = (ViewGroup) pageContainer
				.findViewWithTag("orderNumber~container");
		if (orderNumberContainer != null) {
			TextView tv_number = (TextView) orderNumberContainer
					.findViewById(R.id.tv_label);
			if (tv_orderNumber != null
					&& tv_orderNumber.getText().toString().trim().isEmpty()
					&& !"Y".equals(this.renderHelper.getIsAutoGenerate())) {
				AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
				alertDialogUtil.alertDialogBuilder(this.context, "Alert",
						"Please enter "
								+ tv_number.getText().toString()
										.toLowerCase(Locale.getDefault())
										.trim() + ".", 1, this,
						"MandatoryCheck", 0, tv_orderNumber);
				return false;
			}
		}
		return true;
	}

	/**
	 * To populate the address based on customer,billing,contact,shipping
	 * addresses
	 * 
	 * @param fromAddressContainer
	 *            - From address container like shipping, billing
	 * @param addressTypeValue
	 *            - Type of a address and Id
	 * @param fromAddressSectionId
	 *            - From address section id
	 */
	public void populateAddressObject(ViewGroup fromAddressContainer,
			DropDown addressTypeValue, String fromAddressSectionId) {

		// The section is cleared first so fields absent from the chosen address end up empty.
		// Sources go from lowest to highest priority: customer, order contact, billing contact,
		// then shipping contact for the shipping section only. Example: customer and billing
		// contact both have a matching address, so the billing contact's fills the section. With
		// no match the section stays cleared.
		resetAddressSection(fromAddressContainer, fromAddressSectionId);

		JSONObject customerAddressObj = getAddressObject(customerAddresses,
				addressTypeValue);
		JSONObject contactAddressObj = getAddressObject(contactAddresses,
				addressTypeValue);
		if (contactAddressObj != null) {
			customerAddressObj = contactAddressObj;
		}
		JSONObject billingAddressObj = getAddressObject(billingAddresses,
				addressTypeValue);
		if (billingAddressObj != null) {
			customerAddressObj = billingAddressObj;
		}
		JSONObject shipAddressObj = getAddressObject(shippingAddresses,
				addressTypeValue);
		if (shipAddressObj != null
				&& "shipping_address_section_attr_id"
						.equals(fromAddressSectionId)) {
			customerAddressObj = shipAddressObj;
		}

		if (customerAddressObj != null) {
			populateAddressFields(fromAddressContainer, customerAddressObj,
					fromAddressSectionId);
		}
	}

	/**
	 * To get the address object from the existing billing and shipping
	 * addresses based on their address types
	 * 
	 * @param addressArray
	 *            - Billing and shipping JSON array
	 * @param addressTypeValue
	 *            - Address Type ID and its name
	 * @return - Filtered jsonobject contain billing or shipping contents
	 */
	public JSONObject getAddressObject(JSONArray addressArray,
			DropDown addressTypeValue) {
		// Returns the first address whose type name matches, or whose type code matches when the
		// DropDown has one, and which has at least one of addressLine1, addressLine2 or city. Null
		// or empty arrays give null.
		if (addressArray != null && addressArray.length() > 0) {
			for (int i = 0; i < addressArray.length(); i++) {
				JSONObject jsonObject = addressArray.optJSONObject(i);
				if (jsonObject != null) {
					String addressType = jsonObject.optString("addressType");
					String addressTypeId = jsonObject
							.optString("addressTypeCode");
					// && binds before ||, so a name match alone is enough and the code comparison
					// needs a non-null type code.
					if (addressType.equals(addressTypeValue.getName())
							|| addressTypeValue.getTypeCode() != null
							&& addressTypeId.equals(addressTypeValue
									.getTypeCode())) {
						String addressLine1 = jsonObject
								.optString("addressLine1");
						String addressLine2 = jsonObject
								.optString("addressLine2");
						String city = jsonObject.optString("city");
						if (!"".equals(addressLine1) || !"".equals(addressLine2)
								|| !"".equals(city)) {
							return jsonObject;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * this methods populates address data based on changed cases.
	 * 
	 * @param changeCase
	 *            - states which field got changed
	 */
	private void populateAddressData(String changeCase) {
		// The billing section is refreshed for billing contact, order contact and customer
		// changes; the shipping section also for shipping contact changes. Each refresh uses the
		// address type currently selected in that section.
		ViewGroup billingContainerViewGroup = (ViewGroup) pageContainer
				.findViewWithTag("billing_address_section_attr_id");
		ViewGroup shippingContainerViewGroup = (ViewGroup) pageContainer
				.findViewWithTag("shipping_address_section_attr_id");
		if (("billing Contacts".equals(changeCase)
				|| "Order Contacts".equals(changeCase) || "Select CustomerName"
					.equals(changeCase))
				&& billingContainerViewGroup != null) {
			View addressTypeViewGroup = billingContainerViewGroup
					.findViewWithTag("addressType~billing_address_section_attr_id~container");
			if (addressTypeViewGroup != null) {
				Spinner sp_addresstype = (Spinner) addressTypeViewGroup
						.findViewById(R.id.sp_value);
				if (sp_addresstype != null) {
					Object object = sp_addresstype.getSelectedItem();
					if (object instanceof DropDown) {
						DropDown addressTypeData = (DropDown) object;
						populateAddressObject(billingContainerViewGroup,
								addressTypeData,
								"billing_address_section_attr_id");
					}
				}
			}
		}

		if (("billing Contacts".equals(changeCase)
				|| "shipping Contacts".equals(changeCase)
				|| "Order Contacts".equals(changeCase) || "Select CustomerName"
					.equals(changeCase))
				&& shippingContainerViewGroup != null) {
			View addressTypeViewGroup = shippingContainerViewGroup
					.findViewWithTag("addressType~shipping_address_section_attr_id~container");
			if (addressTypeViewGroup != null) {
				Spinner sp_addresstype = (Spinner) addressTypeViewGroup
						.findViewById(R.id.sp_value);
				if (sp_addresstype != null) {
					Object object = sp_addresstype.getSelectedItem();
					if (object instanceof DropDown) {
						DropDown addressTypeData = (DropDown) object;
						populateAddressObject(shippingContainerViewGroup,
								addressTypeData,
								"shipping_address_section_attr_id");
					}
				}
			}
		}

		// Phone and email spinners are rebuilt for customer and order contact changes, including
		// the "object" case names used by lookup responses.
		if ("Select CustomerName".equals(changeCase)
				|| "Order Contacts".equals(changeCase)
				|| "Order Contacts object".equals(changeCase)
				|| "Select Customer object".equals(changeCase)) {
			setPhoneEmailArray();
			Spinner etContactDetail = (Spinner) pageContainer
					.findViewWithTag("orderEmail");
			// Index 1 is the first entry after "Select One"; when the list holds only that entry,
			// index 0 is selected.
			int spinnerCount = 1;
			boolean isOptionSelected = false;
			if (etContactDetail != null) {
				etContactDetail.setAdapter(new AppCommonUtil.FillDropDownData(context,
						android.R.layout.simple_spinner_item, emailList));
				if (emailList != null && emailList.size() > spinnerCount) {
					etContactDetail.setSelection(spinnerCount);
				} else if (emailList != null) {
					etContactDetail.setSelection(0);
				}

			}

			Spinner etPhone = (Spinner) pageContainer
					.findViewWithTag("orderPhone");
			if (etPhone != null) {

				etPhone.setAdapter(new AppCommonUtil.FillDropDownData(context,
						android.R.layout.simple_spinner_item, phoneNumberList));
				if (phoneNumberList != null
						&& phoneNumberList.size() > spinnerCount) {
					etPhone.setSelection(spinnerCount);
				} else if (phoneNumberList != null) {
					etPhone.setSelection(0);
				}
			}
			// Lookup responses, and any call in the 360 flow, go on to restore stored selections
			// or reapply addresses.
			if ("Order Contacts object".equals(changeCase)
					|| "Select Customer object".equals(changeCase)
					|| "billing Contacts object".equals(changeCase)
					|| "shipping Contacts object".equals(changeCase)
					|| isFromThreeSixty) {
				// In Edit or Duplicate the stored phone and email are reselected by matching both
				// id and name; each spinner without a match falls back to index 0.
				if (("Edit".equals(actionType) || "Duplicate"
						.equals(actionType)) && null != indexObject) {
					if ("Order Contacts object".equals(changeCase)
							|| "Select Customer object".equals(changeCase)) {
						String orderPnoneId = indexObject
								.optString("orderPhoneId");
						String orderPhone = indexObject
								.optString("orderPhone");
						if (etPhone != null) {
							isOptionSelected = true;
							for (int i = 0; i < etPhone.getCount(); i++) {
								DropDown itemValue = (DropDown) etPhone
										.getItemAtPosition(i);
								if (itemValue != null) {
									if (orderPnoneId.equals(itemValue.getId())
											&& orderPhone.equals(itemValue
													.getName())) {
										etPhone.setSelection(i);
										isOptionSelected = false;
										break;
									}
								}
							}
							if (isOptionSelected && etPhone.getCount() > 0) {
								etPhone.setSelection(0);
							}
						}
						String orderEmailId = indexObject
								.optString("orderEmailId");
						String orderEmail = indexObject.optString("orderEmail");
						if (etContactDetail != null) {
							isOptionSelected = true;
							for (int i = 0; i < etContactDetail.getCount(); i++) {
								DropDown itemValue = (DropDown) etContactDetail
										.getItemAtPosition(i);
								if (itemValue != null) {
									if (orderEmailId.equals(itemValue.getId())
											&& orderEmail.equals(itemValue
													.getName())) {
										etContactDetail.setSelection(i);
										isOptionSelected = false;
										break;
									}
								}
							}
							if (isOptionSelected && etContactDetail.getCount() > 0) {
								etContactDetail.setSelection(0);
							}
						}
					}
				} else {
					// Outside Edit and Duplicate both address sections are refilled from their
					// current address type.
					if (billingContainerViewGroup != null) {
						View addressTypeViewGroup = billingContainerViewGroup
								.findViewWithTag("addressType~billing_address_section_attr_id~container");
						if (addressTypeViewGroup != null) {
							Spinner sp_addresstype = (Spinner) addressTypeViewGroup
									.findViewById(R.id.sp_value);
							if (sp_addresstype != null) {
								DropDown addressTypeValue = (DropDown) sp_addresstype
										.getSelectedItem();
								populateAddressObject(
										billingContainerViewGroup,
										addressTypeValue,
										"billing_address_section_attr_id");
							}
						}
					}
					if (shippingContainerViewGroup != null) {
						View addressTypeViewGroup = shippingContainerViewGroup
								.findViewWithTag("addressType~shipping_address_section_attr_id~container");
						if (addressTypeViewGroup != null) {
							Spinner sp_addresstype = (Spinner) addressTypeViewGroup
									.findViewById(R.id.sp_value);
							if (sp_addresstype != null) {
								DropDown addressTypeValue = (DropDown) sp_addresstype
										.getSelectedItem();
								populateAddressObject(
										shippingContainerViewGroup,
										addressTypeValue,
										"shipping_address_section_attr_id");
							}
						}
					}
				}
			}
		}
	}


    /**
     * This method will set communication array in web service response to local array objects
     */
    private void setPhoneEmailArray() {
        // Contact phones and emails win over the customer's when non-empty. Example: a customer
        // with two phones and a contact with one give "Select One" plus the contact's phone. With
        // neither, each list holds only "Select One". An array with no JSON objects leaves the
        // previous list in place.
        JSONArray phone = null;
        if (customerPhone != null && customerPhone.length() > 0) {
            phone = customerPhone;
        }
        if (contactPhone != null && contactPhone.length() > 0) {
            phone = contactPhone;
        }
        JSONArray email = null;
        if (customerEmail != null && customerEmail.length() > 0) {
            email = customerEmail;
        }
        if (contactEmail != null && contactEmail.length() > 0) {
            email = contactEmail;
        }
        if (phone != null) {
            boolean isTrue = false;
            for (int i = 0; i < phone.length(); i++) {
                JSONObject jsonObject = phone.optJSONObject(i);
                if (jsonObject != null) {
                    String phoneNo = jsonObject.optString("phoneNumber");
                    String commId = jsonObject.optString("communicationId");
                    String type = jsonObject.optString("phoneType");
                    String typeCode = jsonObject.optString("phoneTypeCode");
                    if (!isTrue) {
                        phoneNumberList = new ArrayList<>();
                        DropDown dropDown = new DropDown();
                        dropDown.setName("Select One");
                        phoneNumberList.add(dropDown);
                        isTrue = true;
                    }
                    // Each entry keeps the communication id as id, the number as name, and the
                    // phone type and type code.
                    DropDown dropDown = new DropDown();
                    dropDown.setId(commId);
                    dropDown.setName(phoneNo);
                    dropDown.setType(type);
                    dropDown.setTypeCode(typeCode);
                    phoneNumberList.add(dropDown);
                }
            }
        } else {
            phoneNumberList = new ArrayList<>();
            DropDown dropDown = new DropDown();
            dropDown.setName("Select One");
            phoneNumberList.add(dropDown);
        }

        if (email != null) {
            boolean isTrue = false;
            for (int i = 0; i < email.length(); i++) {
                JSONObject jsonObject = email.optJSONObject(i);
                if (jsonObject != null) {
                    String emailId = jsonObject.optString("emailAddress");
                    String commId = jsonObject.optString("communicationId");
                    String type = jsonObject.optString("emailType");
                    String typeCode = jsonObject.optString("emailTypeCode");
                    if (!isTrue) {
                        emailList = new ArrayList<>();
                        DropDown dropDown = new DropDown();
                        dropDown.setName("Select One");
                        emailList.add(dropDown);
                        isTrue = true;
                    }
                    DropDown dropDown = new DropDown();
                    dropDown.setId(commId);
                    dropDown.setName(emailId);
                    dropDown.setType(type);
                    dropDown.setTypeCode(typeCode);
                    emailList.add(dropDown);
                }
            }
        } else {
            emailList = new ArrayList<>();
            DropDown dropDown = new DropDown();
            dropDown.setName("Select One");
            emailList.add(dropDown);
        }
    }

    /**
     * This method is used to update same as billing address when same as billing is clicked
     *
     * @param isChecked is used to make a decision on what view to populate
     */
    private void updateSameAsBilling(boolean isChecked) {
        // get the billing contact name to copy into the shipping contact
        String billingContactName = "", billingContactId = "";
        ViewGroup billingContact = (ViewGroup) pageContainer.findViewWithTag("billingContactName~container");
        ViewGroup shippingContact = (ViewGroup) pageContainer.findViewWithTag("shippingContactName~container");
        if (billingContact != null) {
            TextView tvValue = (TextView) billingContact.findViewById(R.id.tv_value);
            if (tvValue != null) {
                Object obj = tvValue.getTag();
                if (obj != null && obj instanceof DropDown) {
                    billingContactName = ((DropDown) obj).getName();
                    billingContactId = ((DropDown) obj).getId();
                }
            }
        }
        // update the shipping contact name
        if (shippingContact != null) {
            TextView tvValue1 = (TextView) shippingContact.findViewById(R.id.tv_value);
            ImageView ivRemove = (ImageView) shippingContact.findViewById(R.id.iv_remove);
            DropDown dropDown = null;
            // Checked copies the billing contact's DropDown; with a blank name or id the shipping
            // field gets the text but a null tag.
            if (isChecked) {
                tvValue1.setText(billingContactName);
                if (!"".equals(billingContactName.trim()) && !"".equals(billingContactId)) {
                    ivRemove.setClickable(true);
                    dropDown = new DropDown();
                    dropDown.setId(billingContactId);
                    dropDown.setName(billingContactName);
                }
                tvValue1.setTag(dropDown);
            } else {
                tvValue1.setText("");
                tvValue1.setTag(null);
                ivRemove.setImageResource(R.drawable.ic_action_next_item);
            }
        }
        // copy or reset the shipping address
        ViewGroup shippingAddress = (ViewGroup) pageContainer.findViewWithTag("shipping_address_section_attr_id");
        if (isChecked) {
            // retrieve the billing address data as JSONObject
            JSONObject jsonObject = retrieveAddressData("billing_address_section_attr_id");
            if (shippingAddress != null && jsonObject != null) {
                populateAddressFields(shippingAddress, jsonObject, "shipping_address_section_attr_id");
            }
        } else {
            // Unchecking resets the shipping address to empty fields and the user's country.
            resetAddressSection(shippingAddress, "shipping_address_section_attr_id");
        }
    }

    /**
     * This method is used to populate address section with provided JSONObject
     *
     * @param sectionContainer on which the value to be populated
     * @param jsonObject       object from which the value must be populated
     * @param sectionName      attribute id of the address section
     */
    public void populateAddressFields(View sectionContainer, JSONObject jsonObject,String sectionName) {
        // Fields are found by "<field>~<sectionName>~container" and missing ones are skipped.
        if (jsonObject == null || jsonObject.length() == 0) {
            return;
        }
        sectionContainer.findViewWithTag("addressType~" + sectionName + "~container");
        View addressLine1Container = sectionContainer.findViewWithTag("addressLine1~" + sectionName + "~container");
        if (addressLine1Container != null) {
            EditText etValue = (EditText) addressLine1Container.findViewById(R.id.et_value);
            String addressLine1 = jsonObject.optString("addressLine1");
            if (etValue != null && addressLine1 != null) {
                etValue.setText(addressLine1);
            }
        }

        View addressLine2Container = sectionContainer.findViewWithTag("addressLine2~" + sectionName + "~container");
        if (addressLine2Container != null) {
            EditText etValue = (EditText) addressLine2Container.findViewById(R.id.et_value);
            String addressLine2 = jsonObject.optString("addressLine2");
            if (etValue != null && addressLine2 != null) {
                etValue.setText(addressLine2);
            }
        }
        View cityContainer = sectionContainer.findViewWithTag("city~" + sectionName + "~container");
        if (cityContainer != null) {
            EditText etValue = (EditText) cityContainer.findViewById(R.id.et_value);
            String city = jsonObject.optString("city");
            if (etValue != null && city != null) {
                etValue.setText(city);
            }
        }
        View stateContainer = sectionContainer.findViewWithTag("state~" + sectionName + "~container");
        if (stateContainer != null) {
            View view = stateContainer.findViewById(R.id.et_value);
            String state = jsonObject.optString("state");
            String stateCode = jsonObject.optString("stateCode");
            if (view == null) {
                view = stateContainer.findViewById(R.id.sp_value);
            }
            // The state goes into the state view's tag, as a States object when a code is present
            // and as the plain name otherwise, rather than being set as text.
            if (stateCode != null && !"".equals(stateCode) && state != null) {
                States states = new States();
                states.setStateCode(stateCode);
                states.setStateName(state);
                view.setTag(states);
            } else {
                view.setTag(state);
            }
        }
        View zipContainer = sectionContainer.findViewWithTag("zipCode~" + sectionName + "~container");
        if (zipContainer != null) {
            EditText etValue = (EditText) zipContainer.findViewById(R.id.et_value);
            String zipCode = jsonObject.optString("zipCode");
            if (etValue != null && zipCode != null) {
                etValue.setText(zipCode);
            }
        }
        View deliveryInstruContainer = sectionContainer.findViewWithTag("deliveryInstructions~" + sectionName
                + "~container");
        if (deliveryInstruContainer != null) {
            EditText etValue = (EditText) deliveryInstruContainer.findViewById(R.id.et_value);
            String deliveryInstruction = jsonObject.optString("deliveryInstructions");
            if (etValue != null && deliveryInstruction != null) {
                etValue.setText(deliveryInstruction);
            }
        }
        View countryContainer = sectionContainer.findViewWithTag("country~" + sectionName + "~container");
        if (countryContainer != null) {
            Spinner spinner = (Spinner) countryContainer.findViewById(R.id.sp_value);
            String countryId = jsonObject.optString("countryId");
            if (spinner != null && countryId != null) {
                // The country spinner first goes to index 0, then to the entry with the same
                // countryId; a non-empty id then loads that country's states through the helper's
                // layout generation when one is available.
                spinner.setSelection(0);
                for (int i = 0; i < spinner.getCount(); i++) {
                    AppComCountry appComCountry = (AppComCountry) spinner.getItemAtPosition(i);
                    if (appComCountry != null && countryId.equals(appComCountry.getCountryId())) {
                        spinner.setSelection(i);
                        break;
                    }
                }
                if (commonUtil != null) {
                    LayoutGeneration layoutGeneration = commonUtil.getLayoutGeneration();
                    if (layoutGeneration != null && pageContainer != null) {
                        if ( !"".equals(countryId)) {
                            // load the states of the selected country
                            layoutGeneration.getStates(context, countryId, sectionName, pageContainer,null);
                        }
                    }
                }
            }
        }
    }


    /**
     * This method is used to update the payment term field when a new customer is selected
     *
     * @param paymentTerm is the value of the payment term field
     */
    public void updatePaymentTerm(String paymentTerm, String value) {
        // The first argument is the term id and the second its name. A non-blank name selects the
        // term by id; otherwise the list default is selected. populateCustomerDetail calls it only
        // when creating.
        ViewGroup paymentTermContainer = (ViewGroup) pageContainer.findViewWithTag("paymentTerm~container");
        if (paymentTermContainer != null) {
            AppCommonUtil.updateSelectListValues(paymentTermContainer, renderHelper.getPaymentTermList());
            if (value != null && !"".equals(value.trim())) {
                DataPopulation.populateSelectField(paymentTermContainer, renderHelper.getPaymentTermList(), paymentTerm, true);
            } else {
                commonUtil.setDefaultValueToSelectField(paymentTermContainer, renderHelper.getPaymentTermList());
            }
        }
    }

    /**
     * This method is used to remove contact field, when Select One from the select list had selected
     */
    private void removeContactFields() {
        // Clears the order, billing and shipping contact fields, their tags and remove icons, so
        // contacts of a previous customer do not remain.
        String[] contactField = {"orderContactName", "billingContactName", "shippingContactName"};
        if (pageContainer != null) {
            for (String aContactField : contactField) {
                ViewGroup contactName = (ViewGroup) pageContainer.findViewWithTag(aContactField + "~container");

                if (contactName != null) {
                    ViewGroup container = (ViewGroup) contactName.findViewById(R.id.rl_value_container);
                    TextView tvValue = (TextView) container.findViewById(R.id.tv_value);
                    ImageView ivRemoveShip = (ImageView) container.findViewById(R.id.iv_remove);
                    tvValue.setText("");
                    tvValue.setTag(null);
                    ivRemoveShip.setClickable(false);
                    ivRemoveShip.setImageResource(R.drawable.ic_action_next_item);
                }
            }
        }
    }

    /**
     * This method is used to remove address fields, when Select One from the select list had selected
     *
     * @param sectionContainer is used to get address fields
     * @param sectionAttrId    is used for validating the section where the address lies
     */
    public void resetAddressSection(ViewGroup sectionContainer, String sectionAttrId) {
        // Empties text fields and sets spinners to index 0, then selects the user's country.
        String[] addressKeys = {"addressLine1", "addressLine2", "city", "state", "zipCode", "deliveryInstructions",
                "country"};
        for (String aAddressKey : addressKeys) {
            View addressField = sectionContainer.findViewWithTag(aAddressKey + "~" + sectionAttrId + "~container");
            if (addressField != null && addressField instanceof ViewGroup) {
                View etField = addressField.findViewById(R.id.et_value);
                View spField = addressField.findViewById(R.id.sp_value);
                if (etField != null) {
                    ((TextView) etField).setText("");
                } else if (spField != null) {
                    ((Spinner) spField).setSelection(0);
                }
                // The index found in defaultConstants' country list is applied to the spinner, so
                // the spinner must list countries in the same order; index 0 is never compared.
                if ("country".equals(aAddressKey) && spField != null) {
                    defaultConstants = DefaultConstants.getDefaultConstantsInstance();

                    List<AppComCountry> countryList = new ArrayList<>();
                    if (defaultConstants.getCountryList() != null) {
                        countryList.addAll(defaultConstants.getCountryList());
                    }

                    // select the user's own country
                    String countryCode = defaultConstants.getUserData().getCountryCode();
                    for (int i = 1; i < countryList.size(); i++) {
                        AppComCountry appComCountry = countryList.get(i);
                        if (appComCountry.getCountryCode().equals(countryCode)) {
                            ((Spinner) spField).setSelection(i);
                            break;
                        }

                    }

                }
            }
        }
    }

    /**
     * This method will get JSONObject with values populated in address section
     *
     * @param sectionAttrId is used for validating the section where the address lies
     * @return JSONObject containing the address field values
     */
    private JSONObject retrieveAddressData(String sectionAttrId) {
        // Reads an address section back into JSON with the keys populateAddressFields understands.
        // Text fields give trimmed text and spinners give the selected entry's name and code.
        // Returns an empty object when the section is missing and a partial one on a JSON error.
        JSONObject jsonObject = new JSONObject();
        try {
            String[] addressKeys = {"addressType", "addressLine1", "addressLine2", "city", "state", "zipCode", "country", "deliveryInstructions"};
            ViewGroup sectionContainer = (ViewGroup) pageContainer.findViewWithTag(sectionAttrId);

            if (sectionContainer != null) {
                for (String aAddressKey : addressKeys) {
                    View addressField = sectionContainer.findViewWithTag(aAddressKey + "~" + sectionAttrId
                            + "~container");
                    if (addressField != null && addressField instanceof ViewGroup) {
                        View etField = addressField.findViewById(R.id.et_value);
                        View spField = addressField.findViewById(R.id.sp_value);
                        if (etField != null) {
                            jsonObject.put(aAddressKey, ((TextView) etField).getText().toString().trim());
                        } else if (spField != null) {
                            // The address type spinner's tag holds a JSON string whose addressId
                            // and accountAddressId are copied when non-empty.
                            if ("addressType".equals(aAddressKey) && spField.getTag() != null) {
                                String addressTypeString = ((String) spField.getTag());
                                JSONObject object = new JSONObject(addressTypeString);
                                String addressId = object.optString("addressId");
                                if (!"".equals(addressId)) {
                                    jsonObject.put("addressId", addressId);
                                }
                                String accountAddressId = object.optString("accountAddressId");
                                if (!"".equals(accountAddressId)) {
                                    jsonObject.put("accountAddressId", accountAddressId);
                                }
                            }
                            Object obj = ((Spinner) spField).getSelectedItem();
                            if (obj instanceof DropDown) {
                                // A DropDown gives the key and the key plus "Code", e.g.
                                // "addressType" and "addressTypeCode"; the "Select One" entry adds
                                // nothing.
                                if (!"Select One".equals(((DropDown) obj).getName())) {
                                    jsonObject.put(aAddressKey, ((DropDown) obj).getName());
                                    jsonObject.put(aAddressKey + "Code", ((DropDown) obj).getTypeCode());
                                }
                            } else if (obj instanceof States) {
                                // A "Select One" state sends an empty state name; a country sends
                                // its name, code and id.
                                String stateName = ((States) obj).getStateName();
                                if (!"Select One".equals(stateName)) {
                                    jsonObject.put(aAddressKey + "Code", ((States) obj).getStateCode());
                                    jsonObject.put(aAddressKey, stateName);
                                } else {
                                    jsonObject.put(aAddressKey, "");
                                }
                            } else if (obj instanceof AppComCountry) {
                                if (!"Select One".equals(((AppComCountry) obj).getCountryName())) {
                                    jsonObject.put("countryName", ((AppComCountry) obj).getCountryName());
                                    jsonObject.put("countryCode", ((AppComCountry) obj).getCountryCode());
                                    jsonObject.put("countryId", ((AppComCountry) obj).getCountryId());
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.d("OrderCreate", "retrieveAddressData" + e.getLocalizedMessage());
        }
        return jsonObject;
    }

    /**
     * Default value to phone and email will add.
     */
    public void setDefaultPhoneEmail() {
        // Both lists start with the same "Select One" instance.
        DropDown dropDown = new DropDown();
        dropDown.setName("Select One");
        phoneNumberList = new ArrayList<>();
        emailList = new ArrayList<>();
        phoneNumberList.add(dropDown);
        emailList.add(dropDown);
    }

    /**
     * Minimum order Quantity get from service
     *
     * @param id        Id of the product
     * @param nodeIndex Index of the table.
     */
    private void setMinimumOrderQuanitity(String id, String nodeIndex) {
        // The row string is appended to the service name, which onHttpResponse splits on "~" to
        // find that row's quantity and item fields.
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("itemId", id));
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/v6/items?a=getById", connectionList, this, "get", "getItemById~" + nodeIndex, false, true);

    }

    /**
     * Requests the customer specific price of every item row in the order line section
     * and recalculates the sub total.
     *
     * @param customerId  customer id of the selected customer
     * @param priceListId price list id
     * @param sections1   list of sectionObject in the layout
     */
    public void setItemPriceList(String customerId, String priceListId,
                                 List<Section> sections1, OnHttpResponse response, Context context, ViewGroup pageContainer1) {
        // Requests a customer price for each item row of the first order line section; each
        // response goes to the given handler as "customerPriceList~~" plus the row. Quantity
        // totals are refreshed right after the requests are issued, before any response arrives.
        if (sections1 != null) {
            List<Section> sections = new ArrayList<>();
            int size = sections1.size();
            for (int i = 0; i < size; i++) {
                Section section = sections1.get(i);
                if (section != null) {
                    if ("table".equals(section.getSectionType())) {
                        String tag = section.getLineType();
                        if (tag != null) {
                            if (section.getId() != null) {
                                if ("itemsList".equals(tag) && "order_line_section".equals(section.getId())) {
                                    sections.add(section);
                                }
                            }
                        }
                    }
                }
            }
            String currencyCode = null;
            // The currency comes from pageContainer1, while the per-row requests look items up in
            // the static pageContainer.
            ViewGroup currencyCodeContainer = (ViewGroup) pageContainer1.findViewWithTag("currencyCode~container");
            if (currencyCodeContainer != null) {
                TextView currencyContainer = (TextView) currencyCodeContainer.findViewById(R.id.tv_value);
                currencyCode = currencyContainer.getText().toString();
            }

            // Only the first matching section's rows are priced.
            if (sections.size() > 0) {
                Section section = sections.get(0);
                if (section != null) {
                    ViewGroup sectionViewContainer = (ViewGroup) section.getSectionContainer();
                    if (sectionViewContainer != null) {
                        int count = sectionViewContainer.getChildCount();
                        for (int j = 0; j < count; j++) {
                            View view = sectionViewContainer.getChildAt(j);
                            if (view != null && view instanceof LinearLayout) {
                                String nodeIndex = (String) view.getTag();
                                if (nodeIndex != null && "itemsList".equals(section.getLineType())) {
                                    setItemPriceByRow(context, nodeIndex, customerId, priceListId, currencyCode, response);
                                }
                            }
                        }

                        subTotalCalculation(sections1);
                    }
                }
            }
        }
    }

    /**
     * This method will make service call for getting item price when itemList  dropDown value changes
     *
     * @param context         is used to get the context on which dialog will  be created
     * @param nodeIndex       is  the index  of the line number
     * @param customerId      customer Id
     * @param priceListId     price List Id ;
     * @param currencyCode    currency of the order
     * @param responseHandler handler used to connect with http.
     */
    public void setItemPriceByRow(Context context, String nodeIndex,
                                  String customerId, String priceListId, String currencyCode,
                                  OnHttpResponse responseHandler) {

        // Rows without a visible item name, or without a DropDown tag, send nothing.
        ViewGroup productContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~" + nodeIndex);
        if (productContainer != null) {
            TextView tvValue = (TextView) productContainer.findViewById(R.id.tv_value);
            if (tvValue != null && !"".equals(tvValue.getText().toString().trim())) {
                Object objectValue = tvValue.getTag();
                if (objectValue instanceof DropDown) {
                    String itemId = ((DropDown) objectValue).getId();
                    ConnectionList connectionList = new ConnectionList();
                    connectionList.add(new VelvizaNameValuePair("sessionKey",
                            VelvizaGlobalConfigData.getSessionKey()));
                    connectionList.add(new VelvizaNameValuePair(
                            "accountId", customerId));
                    // The price list id is sent only when non-empty.
                    if (priceListId != null && !"".equals(priceListId)) {
                        connectionList.add(new VelvizaNameValuePair(
                                "priceListId", priceListId));
                    }
                    connectionList.add(new VelvizaNameValuePair("productId",
                            itemId));
                    connectionList.add(new VelvizaNameValuePair(
                            "updatedCurrencyCode", currencyCode));
                    commonUtil.executeHttpCall(context,
                            "dao/v6/orders?a=getCustomerCategoryPriceListByCustomerIdAndItemId",
                            connectionList, responseHandler, "post",
                            "customerPriceList~~" + nodeIndex, false, true);
                }
            }
        }
    }

    /**
     * This method is used to clear the supplier dependent fields of a row.
     *
     * @param pageContainer page on which items table lies
     * @param index         index of the row to clear
     */
    public void clearSupplierDependentField(ViewGroup pageContainer, String index) {
        // The three supplier fields are cleared only when all three exist.
        ViewGroup supplierNumberContainer = (ViewGroup) pageContainer.findViewWithTag
                ("supplierNumber~container~" + index);
        ViewGroup supplierPriceContainer = (ViewGroup) pageContainer.findViewWithTag
                ("supplierPrice~container~" + index);
        ViewGroup supplierAmountContainer = (ViewGroup) pageContainer.findViewWithTag
                ("supplierAmount~container~" + index);

        if (supplierPriceContainer != null && supplierAmountContainer != null
                && supplierNumberContainer != null) {
            ((EditText) supplierPriceContainer.findViewById(R.id.et_value)).setText("");
            ((EditText) supplierAmountContainer.findViewById(R.id.et_value)).setText("");
            ((EditText) supplierNumberContainer.findViewById(R.id.et_value)).setText("");
        }
    }

    /**
     * This method is used to populate supplier dependent value to layout while
     * supplier value is changed in supplier dropdown
     *
     * @param supplierSelected is the value of supplier selected
     * @param productId        is the JSON string holding the supplier number and item price
     * @param rowIndex         is the row index of the supplier dropdown value changes
     * @param itemTable        is the row container containing rows
     */
    public void populateSupplierDependentValue(String supplierSelected, String productId,
                                               String rowIndex, ViewGroup itemTable) {
        // supplierSelected is "id~name"; e.g. "12~North" shows North with id 12. The supplier
        // price is formatted with its label scale and the supplier amount is quantity times price;
        // currency amounts are reset afterwards.
        ViewGroup itemQty = (ViewGroup) itemTable.findViewWithTag("quantity~container~" + rowIndex);
        ViewGroup supplierName = (ViewGroup) itemTable.findViewWithTag("supplierName~container~" + rowIndex);
        ViewGroup supplierNumber = (ViewGroup) itemTable.findViewWithTag("supplierNumber~container~" + rowIndex);
        ViewGroup supplierPrice = (ViewGroup) itemTable.findViewWithTag("supplierPrice~container~" + rowIndex);
        ViewGroup supplierAmount = (ViewGroup) itemTable.findViewWithTag("supplierAmount~container~" + rowIndex);
        if (supplierName != null) {
            String[] spliBuffer = supplierSelected.split("~");
            DataPopulation.updateSearchSelectValue(supplierName, spliBuffer[1], spliBuffer[0], null);
        }

        try {
            JSONObject jsonObject = new JSONObject(productId);
            String supplierNo = jsonObject.optString("supplierNumber");
            String itemPrice = jsonObject.optString("itemPrice");

            if (supplierNumber != null) {
                ((EditText) supplierNumber.findViewById(R.id.et_value)).setText(supplierNo);
            }
            // Price and amount are written only when the price, amount and quantity containers all
            // exist.
            if (supplierPrice != null && supplierAmount != null && itemQty != null) {
                EditText itemPriceValue = (EditText) supplierPrice.findViewById(R.id.et_value);
                String scaleValue = (String) ((TextView) supplierPrice.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
                itemPriceValue.setText(String.format(Locale.getDefault(), "%."
                        + scaleValue + "f", Double.parseDouble(itemPrice)));

                EditText itemQBy = (EditText) itemQty.findViewById(R.id.et_value);
                EditText amountV = (EditText) supplierAmount.findViewById(R.id.et_value);
                String scaleValue1 = (String) ((TextView) supplierAmount.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
                String quantity = itemQBy.getText().toString();

                // A blank or "." quantity counts as 0, giving a zero amount.
                if ("".equals(quantity) || ".".equals(quantity)) {
                    quantity = "0";
                }
                String amount = lineCalculation(quantity, itemPrice);
                amountV.setText(String.format(Locale.getDefault(), "%." + scaleValue1 + "f", Double.parseDouble(amount)));
                resetCurrencyFieldVal(context, sections, true);
            }

        } catch (JSONException e) {
            Log.d("EstimateCreate::", "populateSupplierDependentValue: " + e.getMessage());
        }
    }

    /**
     * This method will get item config value
     */
    public void getItemConfig() {

        // The "itemsConfig" response builds the unit of measure list.
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/v6/items?a=getConfigData", connectionList, this, "post", "itemsConfig", false, true);

    }

    @Override
    public void onAlertResponse(int which, String tag, View parentView) {
        // Only a positive answer to "customerValidation" applies the new customer; otherwise the
        // customer field keeps the previous customer while refId and objectDetail already hold the
        // new pick.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if ("customerValidation".equals(tag)) {
                populateCustomerDetail();
            }
        }
    }
}
