package com.velviza.invoice;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.calculation.StandardCalculation;
import com.velviza.common.ObjectCreate;
import com.velviza.layoutgeneration.DataPopulation;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceCreate extends ObjectCreate implements
        OnAlertResponse {
    private InvoiceHelper renderHelper;
    private JSONObject objectDetail = null;
    private String refId;
    private String objectName;
    AppCommonUtil commonUtil;
    private AlertDialogUtil alertDialogUtil;
    private StandardCalculation standardCalculation;
    private ViewGroup vgCurrencyCode;
    private String tagName;

    @Override
    public ViewGroup setDefaultData(boolean setDefaults) {
        // The helper is built before super.setDefaultData, and every list and default lookup below
        // reads from it.
        renderHelper = new InvoiceHelper(context);
        final ViewGroup pageContainer = super.setDefaultData(setDefaults);
        alertDialogUtil = new AlertDialogUtil();
        final TextView invoiceNumber = (TextView) pageContainer
                .findViewWithTag("invoiceNumber");
        final TextView invoiceNumberLabel = (TextView) pageContainer
                .findViewWithTag("invoiceNumber~label");
        final View invoiceNumberView = pageContainer
                .findViewWithTag("invoiceNumber~view");
        TextView notes = (TextView) pageContainer.findViewWithTag("notes");
        ViewGroup vgPaymentTerm = (ViewGroup) pageContainer.findViewWithTag("paymentTermName~container");
        ViewGroup vgPdfTemplates = (ViewGroup) pageContainer.findViewWithTag("pdfTemplateName~container");
        ViewGroup vgDelayTerms = (ViewGroup) pageContainer.findViewWithTag("delayTermName~container");
        vgCurrencyCode = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
        Spinner discountType = (Spinner) pageContainer.findViewWithTag("discountType");
        EditText discountValue = (EditText) pageContainer.findViewWithTag("discountValue");
        ViewGroup vgRecurringPeriod = (ViewGroup) pageContainer.findViewWithTag("recurringChargePeriod~container");
        ViewGroup vgInvoiceDate = (ViewGroup) pageContainer.findViewWithTag("invoiceDate~container");
        ViewGroup vgCustomer = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
        if (vgInvoiceDate != null) {
            final TextView tvInvoiceDate = vgInvoiceDate.findViewById(R.id.tv_value);
            // This is the mirror of the payment-term watcher: editing the invoice date recomputes
            // the due date with the selected term.
            tvInvoiceDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String invoiceDate = tvInvoiceDate.getText().toString();
                    // The container is looked up again at change time instead of using the outer
                    // variable, so the watcher always reads the payment term currently on the
                    // page.
                    ViewGroup vgPaymentTerm = (ViewGroup) pageContainer.findViewWithTag("paymentTermName~container");
                    if (vgPaymentTerm != null) {
                        TextView tbPaymentTerm = vgPaymentTerm.findViewById(R.id.tv_value);
                        Object paymentTermObj = tbPaymentTerm.getTag();
                        if (paymentTermObj != null && paymentTermObj instanceof DropDown) {
                            DropDown dpPaymentTerm = (DropDown) paymentTermObj;
                            String paymentTerm = dpPaymentTerm.getSubject();
                            if (paymentTerm != null && !"".equals(paymentTerm)) {
                                setDueDate(commonUtil
                                        .getDueDate(Integer.parseInt(paymentTerm),
                                                invoiceDate));
                            }
                        }
                    }
                }


            });
        }
        if (vgPaymentTerm != null) {
            AppCommonUtil.updateSelectListValues(vgPaymentTerm, renderHelper.getPaymentTearmList());
        }
        if (notes != null) {
            notes.setText(Html.fromHtml(renderHelper.notesToCustomer()));
        }
        if (vgPdfTemplates != null) {
            AppCommonUtil.updateSelectListValues(vgPdfTemplates, renderHelper.getPdfTemplatesList());
        }
        if (vgDelayTerms != null) {
            AppCommonUtil.updateSelectListValues(vgDelayTerms, renderHelper.getDelayTermList());
        }
        if (vgRecurringPeriod != null) {
            AppCommonUtil.updateSelectListValues(vgRecurringPeriod, renderHelper.getRecurringChargeList());
        }
        if (discountType != null && discountValue != null) {
            standardCalculation.setDiscountAction(discountType, discountValue, actionType, context, sections, null, tagName, null);
        }
        if (vgCurrencyCode != null) {
            AppCommonUtil.updateSelectListValues(vgCurrencyCode, renderHelper.getCurrencyList());
        }

        // Defaults are applied only when setDefaults is true. The select lists above are filled
        // either way, so they can still be chosen when editing.
        if (setDefaults) {
            updateInvoiceNumberSetting(invoiceNumber, invoiceNumberLabel,
                    invoiceNumberView);
            if (vgPdfTemplates != null) {
                DataPopulation.populateSelectField(vgPdfTemplates, renderHelper.getPdfTemplatesList(), renderHelper.getDefaultPdfTemplate(), false);
            }
            if (vgCurrencyCode != null) {
                TextView tbCurrencyCode = vgCurrencyCode.findViewById(R.id.tv_value);
                ImageView imgViewRemove = vgCurrencyCode.findViewById(R.id.iv_remove);
                // In multi-currency mode the user's own currency is preselected and its remove
                // icon is disabled, so the field cannot be left empty. If no list entry matches
                // the user's currency code, nothing is preselected.
                if ("Y".equals(renderHelper.getIsMultiCurrency())) {
                    List<DropDown> currencyList = renderHelper.getCurrencyList();
                    for (int index = 0; index < currencyList.size(); index++) {
                        DropDown dropDown = currencyList.get(index);
                        if (defaultConstants.getUserData().getCurrencyCode().equals(dropDown.getName())) {
                            tbCurrencyCode.setTag(dropDown);
                            tbCurrencyCode.setText(dropDown.getName());
                            imgViewRemove.setClickable(false);
                            imgViewRemove.setEnabled(false);
                        }
                    }
                } else {
                    // In single-currency mode the shared helper chooses the default from the list.
                    List<DropDown> currencyList = renderHelper.getCurrencyList();
                    commonUtil.setDefaultValueToSelectField(vgCurrencyCode, currencyList);
                }
            }
        }
        ViewGroup vgPromocode = (ViewGroup) pageContainer.findViewWithTag("promotionCode~container");
        if (vgPromocode != null) {
            final EditText etPromoCode = vgPromocode.findViewById(R.id.et_value);
            final Button btPromocode = vgPromocode.findViewById(R.id.apply_action);
            btPromocode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String promoCodeValue = etPromoCode.getText().toString().trim();
                    String action = btPromocode.getText().toString();
                    // The button text is the state: "Apply" sends the code, and "Remove" clears it
                    // and recalculates the discount.
                    if ("Apply".equals(action)) {
                        if (!"".equals(promoCodeValue)) {
                            getPromoCode(promoCodeValue);
                        } else {
                            alertDialogUtil.alertDialogBuilder(context, "Please enter a valid promo code.", 1, null,
                                    null, 0, null);
                        }
                    } else if ("Remove".equals(action)) {
                        etPromoCode.setText("");
                        etPromoCode.setEnabled(true);
                        // The tag "0" marks that no promo discount is applied, and the field
                        // becomes editable again.
                        etPromoCode.setTag("0");
                        btPromocode.setText("Apply");
                        discountCalculation(sections, actionType, tagName);
                    }
                }
            });


        }
        // This sets the due date once for the payment term already selected when the page opens.
        // The watchers only react to later edits.
        if (vgPaymentTerm != null) {
            TextView tbPaymentTerm = vgPaymentTerm.findViewById(R.id.tv_value);
            Object paymentTermObj = tbPaymentTerm.getTag();
            String invoiceDate = getInvoiceDate();
            if (paymentTermObj != null && paymentTermObj instanceof DropDown) {
                DropDown dpPaymentTerm = (DropDown) paymentTermObj;
                String paymentTerm = dpPaymentTerm.getSubject();
                if (paymentTerm != null && !"".equals(paymentTerm)) {
                    setDueDate(commonUtil
                            .getDueDate(Integer.parseInt(paymentTerm),
                                    invoiceDate));
                }
            }
        }
        ViewGroup vgCreditApply = (ViewGroup) pageContainer.findViewWithTag("creditsApplied~container");
        if (vgCreditApply != null) {
            final EditText etCreditsApplied = vgCreditApply.findViewById(R.id.et_value);
            final Button btCreditsApplied = vgCreditApply.findViewById(R.id.apply_action);
            etCreditsApplied.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every edit to the credits field is pushed through setCreditValue.
                    setCreditValue();
                }
            });
            btCreditsApplied.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String creditsApplied = etCreditsApplied.getText().toString();
                    // Empty input or a lone "." is treated as "0" so parseDouble always gets a
                    // number. A zero amount is then refused with an alert.
                    if ("".equals(creditsApplied) || ".".equals(creditsApplied)) {
                        creditsApplied = "0";
                    }
                    String action = btCreditsApplied.getText().toString();
                    Double creditApplied = AppUtil.parseDouble(creditsApplied);
                    if ("Apply".equals(action)) {
                        if (!(creditApplied.doubleValue() == 0)) {
                            applyCreditsToAmountDue(creditApplied.toString());
                        } else {
                            alertDialogUtil.alertDialogBuilder(context, "Please enter a valid credit amount.", 1, null,
                                    null, 0, null);
                        }
                    } else if ("Remove".equals(action)) {
                        etCreditsApplied.setText("");
                        etCreditsApplied.setEnabled(true);
                        btCreditsApplied.setText("Apply");
                        // Removing credits restores the amount fields through resetAmountFields
                        // instead of reversing the credit by hand.
                        resetAmountFields(context, sections, actionType);
                    }
                }
            });
        }
        Bundle bundle = getArguments();
        // Both keys are required. The customer field is filled only when the name is not blank,
        // but the customer lookup and reference data still run with the id.
        if (bundle != null && bundle.containsKey("dependentObjectRefId") &&
                bundle.containsKey("dependentObjectRefName")) {
            String dependentObjectRefName = bundle
                    .getString("dependentObjectRefName");
            String dependentObjectRefId = bundle
                    .getString("dependentObjectRefId");
            if (dependentObjectRefName != null && !"".equals(dependentObjectRefName.trim())) {
                DataPopulation.updateSearchSelectValue(vgCustomer, dependentObjectRefName, dependentObjectRefId, null);
            }
            getCustomerById(dependentObjectRefId);
            setReferenceObjectData();
        }
        // This runs after all defaults and listeners are in place, so dependency rules see the
        // populated fields.
        setDependency(true);
        return pageContainer;
    }

    @Override
    public void handleSearchSelectClickEvent(final ViewGroup pageContainer, final String analyticsScreenName,
                                             final boolean isCreate) {
        super.handleSearchSelectClickEvent(pageContainer, analyticsScreenName, isCreate);
        final ViewGroup vgCustomerName = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
        final ViewGroup vgContactName = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
        ViewGroup vgPayTerm = (ViewGroup) pageContainer.findViewWithTag("paymentTermName~container");
        if (vgPayTerm != null) {
            final TextView tvPayTerm = vgPayTerm.findViewById(R.id.tv_value);
            if (tvPayTerm != null) {
                // Any change to the payment term text recomputes the due date from the current
                // invoice date. The term's subject holds the number of days and goes to parseInt,
                // so a non-numeric subject throws.
                tvPayTerm.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        Object paymentTermObj = tvPayTerm.getTag();
                        String invoiceDate = getInvoiceDate();
                        if (paymentTermObj != null && paymentTermObj instanceof DropDown) {
                            DropDown dpPaymentTerm = (DropDown) paymentTermObj;
                            String paymentTerm = dpPaymentTerm.getSubject();
                            if (paymentTerm != null && !"".equals(paymentTerm)) {
                                setDueDate(commonUtil
                                        .getDueDate(Integer.parseInt(paymentTerm),
                                                invoiceDate));
                            }
                        }
                    }
                });
            }
        }
        if (vgCustomerName != null) {
            ViewGroup vgSearchCustomer = (ViewGroup) vgCustomerName.findViewById(R.id.rl_value_container);
            final ViewGroup vgContactNames = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
            final boolean addCreate = isAllowCreate(vgCustomerName);

            vgSearchCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    commonUtil = new AppCommonUtil(context);
                    if (commonUtil.isConnectingToInternet()) {
                        CommonSearchSelect commSearch = new CommonSearchSelect();
                        // "Select CustomerName" is the objectType that onObjectSelect switches on
                        // when the choice returns.
                        commSearch.initCommonSearchSelect(InvoiceCreate.this, "Select CustomerName", addCreate, pageContainer);
                        Bundle bundle = new Bundle();
                        VelvizaHomePage mainActivity = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, view);
                        bundle.putString("analytics_screenName", analyticsScreenName);
                        commSearch.setArguments(bundle);
                        mainActivity.switchFragment(commSearch, String.valueOf(objectId) + "_CommonSearchSelect");
                        // A new customer invalidates the selected contact
                        if (vgContactNames != null) {
                            ViewGroup vgContacts = (ViewGroup) vgContactNames.findViewById(R.id.rl_value_container);
                            TextView tbContact = (TextView) vgContacts.findViewById(R.id.tv_value);
                            ImageView imgViewRemove = (ImageView) vgContacts.findViewById(R.id.iv_remove);
                            tbContact.setTag(null);
                            tbContact.setText("");
                            // The next-item icon replaces the remove icon, showing the contact
                            // field as empty.
                            imgViewRemove.setImageResource(R.drawable.ic_action_next_item);
                        }
                    } else {
                        commonUtil.showConfirmation(view);
                    }
                }

            });
        }

        if (vgContactName != null) {
            JSONObject invoiceObject = getIndexObject();
            final ViewGroup vgContactValueContainer = (ViewGroup) vgContactName.findViewById(R.id.rl_value_container);
            final TextView tvCustomerValue;
            if (vgCustomerName != null) {
                tvCustomerValue = (TextView) vgCustomerName.findViewById(R.id.tv_value);
            } else {
                tvCustomerValue = null;
            }
            if (invoiceObject != null) {
                // The customer DropDown built here is not stored or used afterwards.
                String customerName = invoiceObject.optString("customerName");
                String customerId = invoiceObject.optString("customerId");
                if (customerId != null && !"".equals(customerId)) {
                    DropDown customer = new DropDown();
                    customer.setId(customerId);
                    customer.setName(customerName);
                }
            }
            vgContactValueContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    commonUtil = new AppCommonUtil(context);
                    if (commonUtil.isConnectingToInternet()) {
                        Bundle bundle = new Bundle();
                        VelvizaHomePage mainActivity = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, v);
                        // The contact picker opens only in create mode and only once a customer is
                        // shown. Its label carries the customer id and name so the list can be
                        // narrowed to that customer's contacts. Otherwise the tap does nothing.
                        if (tvCustomerValue != null && !"".equals(tvCustomerValue.getText().toString().trim()) && isCreate) {
                            DropDown customer = (DropDown) tvCustomerValue.getTag();
                            String contactsLabel = "Invoice Customer Contacts_" + customer.getId() + "_" + customer.getName();
                            CommonSearchSelect commSearch = new CommonSearchSelect();
                            commSearch.initCommonSearchSelect(InvoiceCreate.this, contactsLabel, true, pageContainer);
                            bundle.putString("dependentObjectRefId", customer.getId());
                            bundle.putString("dependentObjectRefName", customer
                                    .getName());
                            bundle.putString("analytics_screenName", analyticsScreenName);
                            commSearch.setArguments(bundle);
                            mainActivity.switchFragment(commSearch, "CommonSearchSelect");
                        }
                    } else {
                        // With no connection the container stops taking clicks while the
                        // connection prompt is shown.
                        v.setClickable(false);
                        commonUtil.showConfirmation(v);
                    }
                }
            });
        }
        // The text watchers for payment term and invoice date call commonUtil, so it is created
        // here if no click has created it yet.
        if (commonUtil == null) {
            commonUtil = new AppCommonUtil(this.context);
        }
    }

    @Override
    public void onObjectSelect(String refId, String objectName, String objectType, String referenceType, boolean isClicked, String selectedJson, ViewGroup pageContainer) {
        InvoiceCreate.pageContainer = pageContainer;
        // Contact pickers are opened with labels such as "Invoice Customer Contacts_<id>_<name>".
        // Any type containing "Contacts" is collapsed to "Contacts" so the switch below can match
        // it.
        if (objectType.contains("Contacts")) { // Contact Select
            objectType = "Contacts";
        }
        ViewGroup vgCustomerName;
        ViewGroup vgContactName = null;
        String fieldTag = null;
        this.refId = refId;
        this.objectName = objectName;
        try {
            // If selectedJson does not parse, the error is only logged and objectDetail keeps
            // whatever value it held before.
            objectDetail = new JSONObject(selectedJson);
        } catch (JSONException exp) {
            Log.d("InvoiceCreate", "onObjectSelect: " + exp.getMessage());
        }
        switch (objectType) {
            case "Select CustomerName":
                vgCustomerName = (ViewGroup) InvoiceCreate.pageContainer.findViewWithTag("customerName~container");

                if (vgCustomerName != null) {
                    TextView tbCustomerName = vgCustomerName.findViewById(R.id.tv_value);
                    DropDown customer;
                    String currentCustomerId = null;
                    if (tbCustomerName != null && tbCustomerName.getTag() != null && tbCustomerName.getTag() instanceof DropDown) {
                        customer = (DropDown) tbCustomerName.getTag();
                        if (customer != null) {
                            currentCustomerId = customer.getId();
                        }
                    }
                    boolean isItemsAdded = isItemPresent("item_line_section");
                    // This counts as a change only when a customer was already chosen and its id
                    // differs from the new one. A first selection (current id null) or picking the
                    // same customer again goes straight to populateCustomerValues.
                    boolean isCustomerChanged = currentCustomerId != null && !refId.equals(currentCustomerId);
                    if (isCustomerChanged && isItemsAdded) {
                        // Changing the customer after item lines exist would reprice them, so the
                        // user confirms first. The answer comes back through this OnAlertResponse
                        // under the key "customerValidation", with the customer text view passed
                        // along.
                        new AlertDialogUtil().alertDialogBuilder(this.context, "Alert", "The applicable price list is different for this customer. Prices will be changed to reflect this.",
                                2, this, "customerValidation", 0, tbCustomerName);
                    } else {
                        populateCustomerValues();
                    }


                }
                break;
            case "Contacts":
                vgContactName = (ViewGroup) InvoiceCreate.pageContainer.findViewWithTag("contactName~container");
                updateAddressDetails(objectDetail, true, true, true, true, "");
                break;
        }
        // The customer branch fills its own fields above. Every other selection writes the picked
        // name and id into the contact field and then copies reference values from selectedJson.
        if (!"Select CustomerName".equals(objectType)) {
            if (vgContactName != null) {
                DataPopulation.updateSearchSelectValue(vgContactName, objectName, refId, null);
            }
            if (vgContactName != null) {
                // The field tag is the container tag up to the first "~". For example,
                // "contactName~container" gives "contactName".
                fieldTag = ((String) vgContactName.getTag()).split("~")[0];
            }
            commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, selectedJson, fieldTag, InvoiceCreate.pageContainer, refId, null, false
                    , actionType, layoutGeneration);
        }
    }

}
