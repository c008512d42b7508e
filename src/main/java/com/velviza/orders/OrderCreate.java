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

/**
 * Order form built on ObjectCreate; fills the form from the index record for Edit, Duplicate,
 * OrderConvert and OrderConvertOpp, with actionType picking which record keys are read.
 */
public class OrderCreate extends ObjectCreate {

    private String refId;
    private OrdersHelper renderHelper;
    private AlertDialogUtil alertDialogUtil;
    private JSONObject indexObject;
    private boolean isShippingTouch;
    private boolean isBillingTouch;
    private boolean taxClear;
    private String threeSixtyObjectRefId;
    private String threeSixtyCustomerRefName, threeSixtyFromObjectId;
    private boolean isOrderEditable = true;

    @Override
    public void initObjectCreate(Context context, FragmentManager childFragmentManager, Bundle fragmentParams) {
        // The helper must exist and be registered before super.initObjectCreate runs, so the base
        // class builds the form with order-specific settings.
        renderHelper = new OrdersHelper(context);
        setRenderHelper(renderHelper);
        // Forces the object id to orders whatever the caller passed, so the shared base class
        // loads order layouts and settings.
        fragmentParams.putLong("objectId", AppConstants.OBJECT_ORDERS);
        tagName = fragmentParams.getString("tagName", null);
        // The dependent-object values default to empty strings, not null, so later equality checks
        // against them need no null guard.
        threeSixtyObjectRefId = fragmentParams.getString("dependentObjectRefId", "");
        threeSixtyCustomerRefName = fragmentParams.getString("dependentObjectRefName", "");
        threeSixtyFromObjectId = fragmentParams.getString("fromObjectId", "");
        // When taxClear is true, tax codes copied from the source record are not placed in the
        // header or line tax fields.
        taxClear = fragmentParams.getBoolean("taxClear", false);
        // Extras are read before super runs; commonUtil is replaced only afterwards, so the base
        // init does not see this instance.
        super.initObjectCreate(context, childFragmentManager, fragmentParams);
        commonUtil = new AppCommonUtil(context);
    }

    private List<DropDown> phoneNumberList = new ArrayList<>();
    private List<DropDown> emailList = new ArrayList<>();
    private JSONObject objectDetail = null;
    private String objectName;
    JSONArray shippingAddresses;
    JSONArray billingAddresses;
    JSONArray customerPhone;
    JSONArray customerEmail;
    JSONArray customerAddresses;
    JSONArray contactPhone;
    JSONArray contactEmail;
    JSONArray contactAddresses;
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
        // A fresh helper is made here, so taxation and list lookups below read this helper and not
        // the one built in initObjectCreate.
        renderHelper = new OrdersHelper(context);
        indexObject = getIndexObject();

        // With no index record there is nothing to copy, so no form is returned and the caller
        // gets null.
        if (indexObject == null) {
            return null;
        }
        // Maps item id to its line JSON, each tagged with its rowId; it is stored in
        // OrderConstants after the item rows are filled.
        HashMap<String, JSONObject> itemMap = new HashMap<>();
        // Super builds and fills the common fields first; every lookup below finds views by tag
        // inside this returned group.
        ViewGroup orderCreateViewGroup = super.setDuplicateOrConvertData();
        alertDialogUtil = new AlertDialogUtil();


        //Fields Initialization
        TextView orderNumValue = (TextView) orderCreateViewGroup.findViewWithTag("orderNumber");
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
        // Order-number label and line are adjusted only when the layout has the field.
        if (orderNumberContainer != null) {
            updateOrderNumberSetting(orderNumValue, (TextView) orderNumberContainer.findViewById(R.id.tv_label), orderNumViewLine);
        }

        // taxamountSetup holds one of "NoTax", "HeaderLevel" or "LineLevel"; it drives header and
        // line tax display below.
        String taxamountSetup = commonUtil.taxCodeLevel(indexObject, AppConstants.OBJECT_ORDERS);
        String pricelevelSetup = commonUtil.getPriceLevel(indexObject, context, objectId);

        if(priceListContainer != null){
            // At line level each row carries its own price list, so the header price list is
            // hidden; otherwise the record's list is filled.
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

        // For new records made from another record, the current taxation settings win over the
        // source record's tax level.
        if ("OrderConvertOpp".equals(actionType) || "OrderConvert".equals(actionType) || "Duplicate".equals(actionType)) {
            if ("NO_TAX".equals(renderHelper.getTaxationType())) {
                taxamountSetup = "NoTax";
            } else if ("HEADER_LEVEL".equals(renderHelper.getTaxationLevel())) {
                taxamountSetup = "HeaderLevel";
            } else if ("LINE_LEVEL".equals(renderHelper.getTaxationLevel())) {
                taxamountSetup = "LineLevel";
            }
        }

        // These records are new, so the payment method is hidden and payment term dependencies are
        // set from the action type.
        if("OrderConvert".equals(actionType) || "OrderConvertOpp".equals(actionType) || "Duplicate".equals(actionType)) {
            setPaymentTermDependency(context, actionType);
            if(paymentMethodContainer != null){
                paymentMethodContainer.setVisibility(View.GONE);
            }
        }

        if (statusContainer != null) {
            AppCommonUtil.updateSelectListValues(statusContainer, renderHelper.getStatusesEnabled());
            String orderStatusId = indexObject.optString("orderStatusId");
            String orderStatusName = indexObject.optString("orderStatus");

            // On Edit, getUpdatedSetting may return a replacement id for a renamed or changed
            // status; when it returns null the stored id is used.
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

        if (salesRepContainer != null) {
            String salesRepName = indexObject.optString("salesRepName");
            String salesRepId = indexObject.optString("salesRepId");
            String associateObjectId = indexObject.optString("salesRepNameObjectId");

            // Converted records keep the sales rep object id under a different key than duplicated
            // or edited orders.
            if ("OrderConvert".equals(actionType)) {
                associateObjectId = indexObject.optString("salesRepObjectId");
            }
            // With no sales rep on the record, the base helper picks a default associate.
            if (salesRepName != null && !"".equals(salesRepName.trim())) {
                DataPopulation.updateSearchSelectValue(salesRepContainer, salesRepName, salesRepId, associateObjectId);
            } else {
                commonUtil.setAssociateValue(salesRepContainer, false, objectId);
            }
        }

        if (shippingMethodContainer != null) {
            AppCommonUtil.updateSelectListValues(shippingMethodContainer, renderHelper.getShippingMethodList());
            String shippingMethodId = indexObject.optString("shippingMethodId");
            String shippingMethodName = indexObject.optString("shippingMethod");
            // An empty shipping method id leaves the field at whatever updateSelectListValues set.
            if (shippingMethodId != null && !"".equals(shippingMethodId)) {
                String isActivated = commonUtil.getUpdatedSetting(shippingMethodId, shippingMethodName, renderHelper.getShippingMethodList());
                if (isActivated != null) {
                    DataPopulation.populateSelectField(shippingMethodContainer, renderHelper.getShippingMethodList(), isActivated, false);
                } else {
                    DataPopulation.populateSelectField(shippingMethodContainer, renderHelper.getShippingMethodList(), shippingMethodId, false);
                }
            }
        }
        if (templateContainer != null) {
            AppCommonUtil.updateSelectListValues(templateContainer, renderHelper.getPdfTemplateList());

            String templateId = indexObject.optString("templateId");
            String templateName = indexObject.optString("templateName");
            // OrderConvert always takes the default PDF template, as does any record without a
            // template id.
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

        if (paymentTermContainer != null) {
            AppCommonUtil.updateSelectListValues(paymentTermContainer, renderHelper.getPaymentTermList());
            String paymentTermId = indexObject.optString("paymentTermId");
            String paymentTermName = indexObject.optString("paymentTerm");
            // With no payment term on the record, the list default is selected.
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

        if (paymentMethodContainer != null) {
            AppCommonUtil.updateSelectListValues(paymentMethodContainer, renderHelper.getPaymentMethodList());
            String paymentMethodId = indexObject.optString("paymentMethodId");
            String paymentMethodName = indexObject.optString("paymentMethod");
            // Payment method is filled only on Edit; the active-value lookup is made against the
            // payment term list, not the payment method list.
            if ("Edit".equals(actionType) && paymentMethodId != null && !"".equals(paymentMethodId)) {
                String isActivated = commonUtil.getUpdatedSetting(paymentMethodId, paymentMethodName, renderHelper.getPaymentTermList());
                if (isActivated != null) {
                    DataPopulation.populateSelectField(paymentMethodContainer, renderHelper.getPaymentMethodList(), isActivated, false);
                } else {
                    DataPopulation.populateSelectField(paymentMethodContainer, renderHelper.getPaymentMethodList(), paymentMethodId, false);
                }
            }
        }
        if (creditCardTypeContainer != null) {
            AppCommonUtil.updateSelectListValues(creditCardTypeContainer, renderHelper.getCreditCardList());
            String creditCardTypeId = indexObject.optString("creditCardId");
            String creditCardTypeName = indexObject.optString("creditCardType");
            // Credit card type is filled only on Edit.
            if ("Edit".equals(actionType)) {
                String isActivated = commonUtil.getUpdatedSetting(creditCardTypeId, creditCardTypeName, renderHelper.getCreditCardList());
                if (isActivated != null) {
                    DataPopulation.populateSelectField(creditCardTypeContainer, renderHelper.getCreditCardList(), isActivated, false);
                } else {
                    DataPopulation.populateSelectField(creditCardTypeContainer, renderHelper.getCreditCardList(), creditCardTypeId, false);
                }
            }
        }
        if (currencyCodeContainer != null) {
            String currencyCodeName = indexObject.optString("currencyCode");
            // For conversion from an opportunity, currency comes from the nested opportunity; if
            // it has none the first currency in the list is chosen and set as default.
            if ("OrderConvertOpp".equals(actionType)) {
                JSONObject opportunityObject = indexObject.optJSONObject("opportunity");
                if (opportunityObject != null) {
                    currencyCodeName = opportunityObject.optString("currencyCode");
                    if (currencyCodeName == null || "".equals(currencyCodeName)) {
                        List<DropDown> currencyList = renderHelper.getCurrencyList();
                        commonUtil.setDefaultValueToSelectField(currencyCodeContainer, currencyList);
                        // get(0) throws if the currency list is empty.
                        currencyCodeName = currencyList.get(0).getName();
                    }
                }
            }
            List<DropDown> currencyValuesList = new ArrayList<>();
            List currencyCodeNames = new ArrayList();
            currencyValuesList.addAll(renderHelper.getCurrencyList());
            for (DropDown currencyDetails : renderHelper.getCurrencyList()) {
                currencyCodeNames.add(currencyDetails.getName());
            }

            // If the record's currency is not in the configured list, a DropDown with the code as
            // both id and name is added so the value can still be shown.
            if(!currencyCodeNames.contains(currencyCodeName)){
                DropDown dropDown = new DropDown();
                dropDown.setId(currencyCodeName);
                dropDown.setName(currencyCodeName);
                currencyValuesList.add(dropDown);
            }

            AppCommonUtil.updateSelectListValues(currencyCodeContainer, currencyValuesList);
            if (currencyCodeName != null && !"".equals(currencyCodeName.trim())) {
                TextView contactValueTextView = (TextView) currencyCodeContainer.findViewById(R.id.tv_value);
                ImageView closeImageView = (ImageView) currencyCodeContainer.findViewById(R.id.iv_remove);
                // Selection is matched by name, not id; the remove icon is disabled so the
                // currency cannot be cleared.
                for (int i=0;i<currencyValuesList.size();i++) {
                    DropDown dropDown = (DropDown) currencyValuesList.get(i);
                    if (currencyCodeName.equals(dropDown.getName())) {
                        contactValueTextView.setTag(dropDown);
                        contactValueTextView.setText(dropDown.getName());
                        closeImageView.setClickable(false);
                        closeImageView.setEnabled(false);
                    }
                }
            }
        }

        // Default shipping address is applied before the record's own billing and shipping
        // addresses below, which override it when present.
        updateDefaultShippingAddress();

        if ("Edit".equals(actionType)) {
            if ("HeaderLevel".equals(taxamountSetup) && taxCodeContainer != null) {
                String taxCodeId = indexObject.optString("taxCode");
                String taxCodeName = indexObject.optString("taxCodeName");
                String isMultiTax = "N";
                // isMultiTax stays "N" when the tax id has no entry in the tax rate map.
                JSONObject multiTaxObject = OrderConfigData.taxesIdToTaxesRateObject.get(taxCodeId);
                if(multiTaxObject != null){
                    isMultiTax = multiTaxObject.optString("isMultiTax");
                }
                if (taxCodeName != null && !"".equals(taxCodeName.trim())) {
                    DataPopulation.updateSearchSelectTaxValue(taxCodeContainer, taxCodeName, taxCodeId, multiTaxObject, isMultiTax);
                }
            }
            // With NoTax resolved but line-level taxation configured, taxamountSetup is switched
            // to "LineLevel" here, so the line-level branch below and the row loop both see it.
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
            if ("OrderConvert".equals(actionType) || "OrderConvertOpp".equals(actionType) || "Duplicate".equals(actionType)) {
                // New records get today's date in both date fields instead of the source dates.
                if (orderDateContainer != null) {
                    TextView orderDateTextValue = (TextView) orderDateContainer.findViewById(R.id.tv_value);
                    orderDateTextValue.setText(commonUtil.getCurrentDate());
                }
                if (needByDateContainer != null) {
                    TextView needByDateTextValue = (TextView) needByDateContainer.findViewById(R.id.tv_value);
                    needByDateTextValue.setText(commonUtil.getCurrentDate());
                }
                if("OrderConvert".equals(actionType) || "Duplicate".equals(actionType)) {
                    if(!taxClear) {
                        String tax_code = indexObject.optString("taxCode");
                        String tax_id = indexObject.optString("taxId");
                        // Duplicates store the tax id under "taxCode" and the name under
                        // "taxCodeName"; converted records use "taxId" and "taxCode".
                        if ("Duplicate".equals(actionType)) {
                            tax_code = indexObject.optString("taxCodeName");
                            tax_id = indexObject.optString("taxCode");
                        }
                        // Both a tax id and a non-blank name are needed before the header tax
                        // field is filled.
                        if (!"".equals(tax_id) && tax_code != null && !"".equals(tax_code.trim())) {
                            DataPopulation.updateSearchSelectTaxValue(taxCodeContainer, tax_code, tax_id, null, null);
                        }
                    }
                    if("OrderConvert".equals(actionType)) {
                        if (shippingAndHandlingFee != null) {
                            EditText shippingAndHandlingFeeEditText = (EditText) shippingAndHandlingFee.findViewById(R.id.et_value);
                            String shipping_handing = indexObject.optString("shippingAndHandling");
                            if (shipping_handing != null && !"".equals(shipping_handing.trim())) {
                                shippingAndHandlingFeeEditText.setText(indexObject.optString("shippingAndHandling"));
                            }
                        }
                    }
                    if("Duplicate".equals(actionType)){
                        setShippingMethodDependency();
                    }
                }
            }
        }
        JSONObject billingAddressObject = indexObject.optJSONObject("billingAddress");
        JSONObject shippingAddressObject = indexObject.optJSONObject("shippingAddress");
        // Addresses are copied only when the record holds a non-empty object for them; each check
        // stands alone, so both can run.
        if (billingSectionContainer != null && billingAddressObject != null && billingAddressObject.length() != 0) {
            populateAddressFields(billingSectionContainer, billingAddressObject, "billing_address_section_attr_id");
        } if (shippingSectionContainer != null && shippingAddressObject != null && shippingAddressObject.length() != 0) {
            populateAddressFields(shippingSectionContainer, shippingAddressObject, "shipping_address_section_attr_id");
        }


        if (customerNameContainer != null) {
            String customerNameId = indexObject.optString("customerId");
            String customerName = indexObject.optString("customerName");

            // Conversion from an opportunity takes customer from the nested object and loads that
            // customer's addresses first.
            if ("OrderConvertOpp".equals(actionType)) {
                JSONObject customerObject = indexObject.optJSONObject("customer");
                if (customerObject != null) {
                    customerNameId = customerObject.optString("customerId");
                    customerName = customerObject.optString("customerName");
                    populateAddressData("Select CustomerName");
                }
            }

            if (customerNameId != null && !"".equals(customerNameId.trim())) {
                updateSearchSelectValue(customerNameContainer, customerName, customerNameId, null);
                // The customer is fetched again by id so dependent data on the form is refreshed.
                getCustomerById(customerNameId, "getCustomerById");
            }
        }

        if (orderContactNameContainer != null) {
            String orderContactNameId = indexObject.optString("orderContactId");
            String orderContactName = indexObject.optString("orderContactName");
            // OrderConvert reads a single contact into both the order contact and billing contact
            // fields; OrderConvertOpp reads the nested contact.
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
        if (affiliateNameContainer != null) {
            String affiliateNameId = indexObject.optString("affiliateAccountId");
            String affiliateName = indexObject.optString("affiliateAccountName");
            // Affiliate is filled by name, so a record with an id but a blank name leaves it
            // empty.
            if (affiliateName != null && !"".equals(affiliateName.trim())) {
                updateSearchSelectValue(affiliateNameContainer, affiliateName, affiliateNameId, null);
            }
        }
        if (shippingContactNameContainer != null) {
            String shippingContactNameId = indexObject.optString("shippingContactId");
            String shippingContactName = indexObject.optString("shippingContactName");
            if (shippingContactNameId != null && !"".equals(shippingContactNameId.trim())) {
                updateSearchSelectValue(shippingContactNameContainer, shippingContactName, shippingContactNameId, null);
                getContactById(shippingContactNameId, "getShippingContact");
            }
        }

        if (promotionCodeContainer != null) {
            final EditText promotionCodeEditText = (EditText) promotionCodeContainer.findViewById(R.id.et_value);
            final Button promotionCodeApplyButton = (Button) promotionCodeContainer.findViewById(R.id.apply_action);

            promotionCodeApplyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String promotionCode = promotionCodeEditText.getText().toString().trim();
                    String promotionCodeApplyText = promotionCodeApplyButton.getText().toString();
                    // The button text holds the state: "Apply" sends a non-blank code; "Remove"
                    // clears the code, resets its tag to "0", and recalculates discounts.
                    if ("Apply".equals(promotionCodeApplyText)) {
                        if (!"".equals(promotionCode)) {
                            getPromoCode(promotionCode);
                        } else {
                            alertDialogUtil.alertDialogBuilder(context, "Please enter a valid promo code.", 1, null, null, 0, null);
                        }
                    } else if("Remove".equals(promotionCodeApplyText)){
                        promotionCodeEditText.setText("");
                        promotionCodeEditText.setTag("0");
                        promotionCodeEditText.setEnabled(true);
                        promotionCodeApplyButton.setText("Apply");
                        discountCalculation(sections);
                    }
                }
            });
        }

        if (sections != null) {
            int sizeofSections = sections.size();
            Double sumOfTax = 0.0;
            for (int i = 0; i < sizeofSections; i++) {
                Section section = (Section) sections.get(i);
                sectionId = section.getId();
                // Sections hidden for orders under this action type are skipped.
                boolean isAvailableSection = AppUtil.getLimitedSectionByObjectId(context, AppConstants.OBJECT_ORDERS, sectionId, actionType,
                        section.getType(), indexObject, "", "");
                if (section != null && isAvailableSection) {
                    ViewGroup sectionViewGroup = (ViewGroup) section.getSectionContainer();
                    if ("table".equals(section.getSectionType())) {
                        String tableSectionName = section.getLineType();
                        if (tableSectionName != null && "itemsList".equals(tableSectionName)) {
                            // Rows are paired by index with itemsList; a missing array or fewer
                            // array entries than views throws and stops filling at that row,
                            // logged only.
                            int tableLinesCount = sectionViewGroup.getChildCount();
                            JSONArray orderLinesArray = indexObject.optJSONArray(tableSectionName);
                            try {
                                for (int j = 0; j < tableLinesCount; j++) {
                                    ViewGroup lineViewGroup = (ViewGroup) sectionViewGroup.getChildAt(j);
                                    JSONObject linesObject = orderLinesArray.getJSONObject(j);
                                    if (lineViewGroup != null && lineViewGroup instanceof LinearLayout) {
                                        Object viewObject = lineViewGroup.getTag();
                                        // Only rows tagged with a String row number are filled;
                                        // that number suffixes every per-row field tag.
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
                                                // An item is mapped and shown only when both its id
                                                // and name are non-empty.
                                                if (itemNameId != null && !"".equals(itemNameId) && itemName != null && !"".equals(itemName)) {
                                                    linesObject.put("rowId", rownumber);
                                                    itemMap.put(itemNameId,linesObject);
                                                    DataPopulation.updateSearchSelectValue(itemNameContainer, itemName, itemNameId, itemCode);
                                                    setMinimumOrderQuanitity(itemNameId, rownumber);
                                                }
                                                ImageView itemRemove = (ImageView) itemNameContainer.findViewById(R.id.iv_remove);
                                                // The remove icon becomes a non-clickable marker, so
                                                // copied items cannot be removed from this row.
                                                itemRemove.setImageResource(R.drawable.ic_action_next_item);
                                                itemRemove.setClickable(false);
                                            }
                                            ViewGroup orderPriceListContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("orderPriceListName~container~" + rownumber);
                                            if(orderPriceListContainer != null) {
                                                // At header price level the per-line price list is
                                                // hidden.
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
                                            if(backOrderQuantityContainer != null && "Edit".equals(actionType)) {
                                                // "" and "." are treated as zero, since they would
                                                // make later numeric parsing fail.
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
                                                // The label's scale tag gives the decimal places;
                                                // for example price 2.5, quantity 4 and scale "2"
                                                // show "10.00".
                                                String tagQt = (String) labelTextView.getTag(R.string.scale_tag);
                                                retailPriceEditText.setText(String.format(Locale.getDefault(), "%." + tagQt + "f",
                                                        Double.parseDouble(supplierPrice) * Double.parseDouble(quantity)));
                                            }
                                            ViewGroup amountContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("amount~container~" + rownumber);
                                            if (amountContainer != null) {
                                                EditText editText = (EditText) amountContainer.findViewById(R.id.et_value);
                                                TextView labelTextView = (TextView) amountContainer.findViewById(R.id.tv_label);
                                                String linePrice = linesObject.optString("amount");
                                                if("".equals(linePrice) || ".".equals(linePrice)){
                                                    linePrice = "0.0";
                                                }
                                                // The amount is first turned from possible
                                                // exponential form into a plain decimal string, then
                                                // formatted to the label's scale.
                                                linePrice = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(linePrice));

                                                String tagQt = (String) labelTextView.getTag(R.string.scale_tag);
                                                editText.setText(String.format(Locale.getDefault(), "%." + tagQt + "f", Double.parseDouble(linePrice)));
                                                // Discounts are recalculated after each row amount
                                                // is set, so totals follow each filled row.
                                                discountCalculation(sections);
                                            }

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
                                                    // The line tax code is shown only when it has a name
                                                    // and taxClear is off; lineTax is still added to the
                                                    // sum either way.
                                                    if (taxCodeName != null && !"".equals(taxCodeName.trim()) && !taxClear) {
                                                        DataPopulation.updateSearchSelectTaxValue(taxCode, taxCodeName, tax_code, multiTaxObject, isMultiTax);
                                                    }
                                                    String lineTotalTax = linesObject.optString("lineTax");
                                                    // A blank lineTax counts as zero; any other
                                                    // non-numeric value throws and ends the row loop.
                                                    if ("".equals(lineTotalTax)) {
                                                        sumOfTax = sumOfTax + 0;
                                                    } else {
                                                        Double aDouble = Double.parseDouble(lineTotalTax.trim());
                                                        sumOfTax = sumOfTax + aDouble;
                                                    }
                                                } else {
                                                    taxCode.setVisibility(View.GONE);
                                                }
                                            }
                                            ViewGroup descriptionContainer = (ViewGroup) orderCreateViewGroup.findViewWithTag("itemNote~container~" + rownumber);
                                            if (descriptionContainer != null) {
                                                String description = linesObject.optString("itemNote");
                                                RTEditText richTextEditText = (RTEditText) descriptionContainer.findViewById(R.id.et_value);
                                                if (description != null && !"".equals(description)) {
                                                    if (richTextEditText != null) {
                                                        richTextEditText.setRichTextEditing(true, description);
                                                    }
                                                }
                                                // The note field is shown only when the line has a
                                                // note.
                                                if (!"".equals(description)) {
                                                    descriptionContainer.setVisibility(View.VISIBLE);
                                                } else {
                                                    descriptionContainer.setVisibility(View.GONE);
                                                }
                                            }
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
                                    // Currency fields are reset once per row, including rows that
                                    // were skipped.
                                    resetCurrencyFieldVal(context, sections, false);
                                }
                                // The item map is stored only if every row filled without error.
                                OrderConstants.getOrdersConstantsInstance().setItemObject(itemMap);
                                subTotalCalculation(sections);
                            } catch (Exception e) {
                                Log.d("OrderCreate", "setDuplicateOrConvertData: " + e.getMessage());
                            }
                        }
                    }
                }
                // At line level the tax total is the sum of line taxes, e.g. 1.5 and 2.25 give
                // 3.75; at header level it is the record's taxAmount.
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

        if (discountTypeSpinner != null) {
            // Options depend on the action type, so the spinner is filled before selecting the
            // record's discount type.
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
        if (discountTypeSpinner != null) {
            String discountTypeValue = indexObject.optString("discountType");
            // The record's discount type is selected by matching text; with no match the first
            // option stays.
            for (int i = 0; i < discountTypeSpinner.getAdapter().getCount(); i++) {
                Object obj = discountTypeSpinner.getItemAtPosition(i);
                if (discountTypeValue.equals(obj)) {
                    discountTypeSpinner.setSelection(i);
                    break;
                }
            }
        }
        if (discountValueEditText != null) {
            String discountValue = indexObject.optString("discountValue");
            // A non-empty discount is shown with two decimals; a non-numeric value throws here.
            if (!"".equals(discountValue)) {
                Double discountValueDouble = Double.parseDouble(discountValue);
                discountValue = String.format(Locale.getDefault(), "%.2f", discountValueDouble);
            }
            discountValueEditText.setText(discountValue);
        }
        if (discountValueEditText != null) {
            // The watcher is added after the initial value is set, so filling the form does not
            // trigger setDiscountValue.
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
        // On Edit, shipping method, payment term and payment method are locked.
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

            if(indexObject.has("paymentMethodCode")){
                String paymentMethodCode = indexObject.optString("paymentMethodCode");
                String isConfigure = indexObject.optString("isConfigure", "false");
                // Payment method code "3" shows check fields only; any other code shows both sets.
                if("3".equals(paymentMethodCode)){
                    setSectionDependency("check", context, actionType);
                }else {
                    setSectionDependency("both", context, actionType);
                }
                // Payment details are shown read-only when the method is configured or the code is
                // "2"; codes "1" and "2" show payment fields, and only "1" adds authorization
                // fields.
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
                // Without a payment method code, the method field is hidden and both field sets
                // stay available.
                if (paymentMethodContainer != null) {
                    paymentMethodContainer.setVisibility(View.GONE);
                }
                setSectionDependency("both", context, actionType);
            }
            setDependency(false);
        }
        return orderCreateViewGroup;
    }
}
