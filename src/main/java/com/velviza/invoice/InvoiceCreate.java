package com.velviza.invoice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.velviza.apputil.OnAlertResponse;
import com.velviza.calculation.StandardCalculation;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.InvoiceConfigData;
import com.velviza.layoutgeneration.DataPopulation;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create screen for invoices. It fills the shared object-create layout and, when opened from
 * another record, copies that record's fields, lines, taxes and discounts into the form.
 */
public class InvoiceCreate extends ObjectCreate implements OnAlertResponse {

    InvoiceConstants invoiceConstants;
    private ViewGroup vgCurrencyCode;
    private boolean isInvoiceEditable = true;
    private InvoiceHelper renderHelper;
    // Condition to check the invoice number has been changed or not
    private boolean isInvoiceNumberChanged = false;
    AppCommonUtil commonUtil;
    private String refId;
    private String objectName;
    private List<Map<String, DropDown>> billingList = new ArrayList<Map<String, DropDown>>();
    private List<Map<String, DropDown>> shippingList = new ArrayList<Map<String, DropDown>>();
    private List<String> billingAddressesList = new ArrayList<String>();
    private List<String> shippingAddressesList = new ArrayList<String>();
    private List<String> phoneNumberList = new ArrayList<String>();
    private List<String> emaillist = new ArrayList<String>();
    private StandardCalculation standardCalculation;
    List<Section> sectionList = null;
    private AlertDialogUtil alertDialogUtil;
    private int startIndex = 0;
    private int numRecords = 0;
    private String tagName;
    private JSONObject objectDetail = null;

    @Override
    public void initObjectCreate(Context context, FragmentManager fragmentManager, Bundle data) {
        renderHelper = new InvoiceHelper(context);
        setRenderHelper(renderHelper);
        // objectId and tagName are set before super.initObjectCreate so the base class builds the
        // invoice layout. sections is read only after that call.
        data.putLong("objectId", AppConstants.OBJECT_INVOICE);
        tagName = data.getString("tagName", null);
        super.initObjectCreate(context, fragmentManager, data);
        commonUtil = new AppCommonUtil(context);
        sectionList = sections;
        invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();
        standardCalculation = new StandardCalculation(AppConstants.OBJECT_INVOICE);
    }

    /**
     * Fills the form from getIndexObject() when duplicating or converting. It returns null when
     * there is no source record. Each block below skips its field when that view is absent from
     * the layout.
     */
    @Override
    public ViewGroup setDuplicateOrConvertData() {

        renderHelper = new InvoiceHelper(context);

        JSONObject recordObject = getIndexObject();
        alertDialogUtil = new AlertDialogUtil();

        // The check comes before the super call, so no layout is built without a record.
        if (recordObject == null) {
            return null;
        }
        final ViewGroup invoiceMainView = super.setDuplicateOrConvertData();

        final TextView invoiceNumberValue = (TextView) invoiceMainView
                .findViewWithTag("invoiceNumber");
        final TextView invoiceNumberLabel = (TextView) invoiceMainView
                .findViewWithTag("invoiceNumber~label");

        final View invoiceNumberView = invoiceMainView.findViewWithTag("invoiceNumber~view");

        final ViewGroup customerNameContainer = (ViewGroup) invoiceMainView
                .findViewWithTag("customerName~container");
        final ViewGroup vgContactName = (ViewGroup) invoiceMainView
                .findViewWithTag("contactName~container");
        final ViewGroup vgPdfTemplate = (ViewGroup) invoiceMainView
                .findViewWithTag("pdfTemplateName~container");
        final Spinner discountTypeSpinner = (Spinner) invoiceMainView
                .findViewWithTag("discountType");
        vgCurrencyCode = (ViewGroup) invoiceMainView
                .findViewWithTag("currencyCode~container");
        final EditText discountValue = (EditText) invoiceMainView
                .findViewWithTag("discountValue");
        final ViewGroup vgTaxCode = (ViewGroup) invoiceMainView
                .findViewWithTag("taxCode~container");
        final ViewGroup vgDelayTerm = (ViewGroup) invoiceMainView
                .findViewWithTag("delayTermName~container");
        String taxLevel = commonUtil.taxCodeLevel(recordObject, objectId);

        final ViewGroup vgInvoiceDate = (ViewGroup) invoiceMainView
                .findViewWithTag("invoiceDate~container");
        final ViewGroup vgShippingAndHandling = (ViewGroup) invoiceMainView
                .findViewWithTag("shippingAndHandling~container");
        final ViewGroup vgStatus = (ViewGroup) invoiceMainView
                .findViewWithTag("status~container");
        final ViewGroup vgSalesRapName = (ViewGroup) invoiceMainView
                .findViewWithTag("salesRepName~container");
        final ViewGroup vgPromoCode = (ViewGroup) invoiceMainView
                .findViewWithTag("promotionCode~container");
        final ViewGroup vgRecurringChargePeriod = (ViewGroup) invoiceMainView
                .findViewWithTag("recurringChargePeriod~container");
        final ViewGroup vgTaxAmount = (ViewGroup) invoiceMainView
                .findViewWithTag("taxAmount~container");
        final ViewGroup vgInvoicePaidAmount = (ViewGroup) invoiceMainView
                .findViewWithTag("paidAmount~container");
        final ViewGroup vgPurchaseOrderNumber = (ViewGroup) invoiceMainView
                .findViewWithTag("purchaseOrderNumber~container");
        final TextView notesToCustomer = (TextView) invoiceMainView
                .findViewWithTag("notes");
        final ViewGroup vgPriceList = (ViewGroup) invoiceMainView
                .findViewWithTag("priceListName~container");
        final ViewGroup vgOrderNumber = (ViewGroup) invoiceMainView
                .findViewWithTag("orderNumber~container");
        final ViewGroup vgOrderDate = (ViewGroup) invoiceMainView
                .findViewWithTag("orderDate~container");
        final ViewGroup vgProjectName = (ViewGroup) invoiceMainView
                .findViewWithTag("projectName~container");
        final ViewGroup vgDescription = (ViewGroup) invoiceMainView
                .findViewWithTag("description~container");

        final ViewGroup vgProjectStartDate = (ViewGroup) invoiceMainView
                .findViewWithTag("projectStartDate~container");
        final ViewGroup vgProjectEndDate = (ViewGroup) invoiceMainView
                .findViewWithTag("projectEndDate~container");

        if (vgInvoiceDate != null) {
            final TextView invoiceDate = (TextView) vgInvoiceDate
                    .findViewById(R.id.tv_value);
            // For conversions and for creation from a work order, order, project or timesheet, the
            // copied date is replaced with today's date.
            if ("InvoiceConvert".equals(actionType)
                    || "InvoiceConvertEstimate"
                    .equals(actionType)
                    || "InvoiceConvertWorkOrder"
                    .equals(actionType)
                    || "FromWorkOrder".equals(tagName)
                    || "FromOrder".equals(tagName)
                    || "InvoiceFromProject".equals(tagName)
                    || "timeheetToInvoice".equals(actionType)) {
                invoiceDate
                        .setText(commonUtil.getCurrentDate());
            }
            // When the invoice date changes, the due date is recomputed from the currently
            // selected payment term. If no term is selected, or its subject is empty, the due date
            // is left alone.
            invoiceDate
                    .addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(
                                CharSequence s, int start,
                                int before, int count) {

                        }

                        @Override
                        public void beforeTextChanged(
                                CharSequence s, int start,
                                int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(
                                Editable s) {
                            String invoiceDateVal = invoiceDate
                                    .getText()
                                    .toString();
                            ViewGroup vgInvoicePaymentTerm = (ViewGroup) invoiceMainView
                                    .findViewWithTag("paymentTermName~container");
                            if (vgInvoicePaymentTerm != null) {
                                TextView paymentTerm = (TextView) vgInvoicePaymentTerm
                                        .findViewById(R.id.tv_value);
                                Object dropDownPaymentTerm = paymentTerm
                                        .getTag();
                                if (dropDownPaymentTerm != null && dropDownPaymentTerm instanceof DropDown) {
                                    String payementTermName = ((DropDown) dropDownPaymentTerm)
                                            .getSubject();
                                    if (payementTermName != null && !"".equals(payementTermName)) {
                                        // The payment term's subject is parsed as an int and
                                        // passed with the new date text. A subject that is not an
                                        // integer makes parseInt throw inside this watcher.
                                        String dueDateValue = commonUtil
                                                .getDueDate(
                                                        Integer.parseInt(payementTermName),
                                                        invoiceDateVal);
                                        setDueDate(dueDateValue);
                                    }
                                }
                            }
                        }
                    });
        }
        updateInvoiceNumberSetting(invoiceNumberValue, invoiceNumberLabel, invoiceNumberView);

        String paymentTermId = recordObject.optString("paymentTermId");
        String paymentTermName = recordObject.optString("paymentTermName");
        updatePaymentTerm(paymentTermId, paymentTermName);

        if (customerNameContainer != null) {
            String customerId = recordObject.optString("customerId");
            String customerName = recordObject.optString("customerName");
            if (customerId != null && !"".equals(customerId.trim())) {
                if ("InvoiceConvert".equals(actionType) ||
                        "InvoiceConvertEstimate".equals(actionType) ||
                        "InvoiceConvertWorkOrder".equals(actionType) ||
                        "FromWorkOrder".equals(tagName) || "FromOrder".equals(tagName) ||
                        "InvoiceFromProject".equals(tagName)
                        || "timeheetToInvoice".equals(actionType)) {
                    // Customer details are fetched by id only in conversion and related flows. In
                    // all flows the name is shown when it is non-empty.
                    getCustomerById(customerId);
                }

            }
            if (customerName != null && !"".equals(customerName.trim())) {
                DataPopulation.updateSearchSelectValue(customerNameContainer, customerName, customerId, null);
            }
            // For a copy of another invoice or creation from a project, the customer's invoice
            // totals are requested for the record's currency.
            if ("From_Another_Invoice".equals(tagName) || "From_Project".equals(tagName)) {
                getInvoiceTotalByCustomer(customerId, recordObject.optString("currencyCode"));
            }
        }

        if (vgContactName != null) {
            String contactId = recordObject.optString("contactId");
            String contactName = recordObject.optString("contactName");
            if ("FromOrder".equals(tagName)) {
                // When created from an order, the order's contact fields replace contactId and
                // contactName.
                contactId = recordObject.optString("orderContactId");
                contactName = recordObject.optString("orderContactName");
            }
            if (contactId != null && !"".equals(contactId.trim())) {

                if ("InvoiceConvert".equals(actionType) ||
                        "InvoiceConvertEstimate".equals(actionType) ||
                        "InvoiceConvertWorkOrder".equals(actionType) ||
                        "FromWorkOrder".equals(tagName) ||
                        "FromOrder".equals(tagName) ||
                        "InvoiceFromProject".equals(tagName)) {
                    // Contact details are fetched by id for conversions, but not for timesheet
                    // conversion.
                    getContactById(contactId);
                }
            }

            if (contactName != null && !"".equals(contactName.trim())) {
                DataPopulation.updateSearchSelectValue(vgContactName, contactName, contactId, null);
            }
        }
        if ("InvoiceConvert".equals(actionType)
                || "InvoiceConvertEstimate"
                .equals(actionType)
                || "InvoiceConvertWorkOrder"
                .equals(actionType) || "FromWorkOrder".equals(tagName)
                || "FromOrder".equals(tagName) || "InvoiceFromProject".equals(tagName)
                || "timeheetToInvoice".equals(actionType)) {

            if (notesToCustomer != null) {
                notesToCustomer.setText(Html.fromHtml(renderHelper.notesToCustomer()));
            }
            if (!"InvoiceConvertEstimate"
                    .equals(actionType) && !"InvoiceFromProject".equals(tagName) && customerNameContainer != null) {
                TextView customerValue = (TextView) customerNameContainer
                        .findViewById(R.id.tv_value);
                ImageView customerClear = (ImageView) customerNameContainer
                        .findViewById(R.id.iv_remove);
                ViewGroup rlValueContainer = (ViewGroup) customerNameContainer
                        .findViewById(R.id.rl_value_container);
                // In conversions, a customer already filled with a tag is locked: the field is
                // disabled, and the clear icon and the picker are hidden or inert. Estimate and
                // project conversions keep it editable.
                if (!"".equals(customerValue.getText()) && customerValue.getTag() != null) {
                    customerValue.setEnabled(false);
                    customerClear.setVisibility(View.GONE);
                    rlValueContainer.setClickable(false);
                }
            }

            if ("InvoiceConvertWorkOrder"
                    .equals(actionType)
                    || "FromWorkOrder".equals(tagName)
                    || "FromOrder".equals(tagName)) {
                if (vgPurchaseOrderNumber != null) {
                    EditText pONumber = (EditText) vgPurchaseOrderNumber
                            .findViewById(R.id.et_value);
                    // The PO number comes from customerPoNumber for orders and from
                    // workOrderNumber for work order flows.
                    if ("FromOrder".equals(tagName)) {
                        pONumber.setText(recordObject.optString("customerPoNumber"));
                    } else {
                        pONumber.setText(recordObject.optString("workOrderNumber"));
                    }

                }

            }

        }

        if (vgStatus != null) {

            String statusId = recordObject.optString("");
            String status = recordObject.optString("status");
            TextView statusText = (TextView) vgStatus.findViewById(R.id.tv_value);
            // The status field is always disabled.
            statusText.setEnabled(false);

            if (status != null && !"".equals(status.trim())) {
                DataPopulation.updateSearchSelectValue(vgStatus,
                        status, statusId, null);
            }
        }

        if (vgSalesRapName != null) {
            EditText salesRep = (EditText) vgSalesRapName
                    .findViewById(R.id.et_value);
            // The sales rep field is always read-only here.
            salesRep.setEnabled(false);
            String salesRepId;
            String salesRepObjectId;
            // Work orders and orders store the sales rep as the assignee, so those fields are read
            // instead.
            if ("FromWorkOrder".equals(tagName)
                    || "FromOrder".equals(tagName)) {
                salesRep.setText(recordObject.optString("assigneeObjectRefName"));
                salesRepId = recordObject.optString("assigneeObjectRefId");
                salesRepObjectId = recordObject.optString("assigneeObjectId");
            } else {
                salesRep.setText(recordObject.optString("salesRepName"));
                salesRepId = recordObject.optString("salesRepId");
                salesRepObjectId = recordObject.optString("salesRepObjectId");
            }
            if (salesRepId != null && salesRepObjectId != null
                    && !"".equals(salesRepId)
                    && !"".equals(salesRepObjectId)) {
                // Sales rep tag format is "id||objectId". It is set only when both parts are
                // non-empty.
                salesRep.setTag(salesRepId + "||"
                        + salesRepObjectId);

            }
        }

        if (vgShippingAndHandling != null) {

            try {
                JSONArray itemLines = new JSONArray();
                if (recordObject.has("itemLines")) {
                    itemLines = recordObject
                            .getJSONArray("itemLines");
                }
                // With no item lines, shipping and handling is reset to the default currency value
                // and hidden.
                if (itemLines.length() == 0) {
                    EditText itemShippingAndHandling = (EditText) vgShippingAndHandling
                            .findViewById(R.id.et_value);
                    if (itemShippingAndHandling != null) {
                        itemShippingAndHandling
                                .setText(R.string.default_currency_value);
                    }
                    vgShippingAndHandling.setVisibility(View.GONE);
                }

            } catch (JSONException e) {
                Log.d("InvoiceCreate::",
                        "setDuplicateOrConvertData: " + e.getMessage());

            }

        }

        if (vgDelayTerm != null) {
            // The delay term list is loaded before the record's value is applied, so that value
            // can be matched.
            AppCommonUtil.updateSelectListValues(vgDelayTerm,
                    renderHelper.getDelayTermList());
            String delayTermId = recordObject.optString("delayTermId");
            String delayTermName = recordObject.optString("delayTermName");
            if (delayTermName != null && !"".equals(delayTermName.trim())) {
                DataPopulation.updateSearchSelectValue(vgDelayTerm, delayTermName, delayTermId, null);
            }
        }

        // Prefer the updated template setting, then the record's template, then the default one
        if (vgPdfTemplate != null) {
            AppCommonUtil.updateSelectListValues(vgPdfTemplate,
                    renderHelper.getPdfTemplatesList());
            String pdfTemplateId = recordObject.optString("pdfTemplateId");

            String pdfTemplateNameString = recordObject.optString("pdfTemplateName");
            String userPdfSetting = commonUtil.getUpdatedSetting(
                    pdfTemplateId,
                    pdfTemplateNameString,
                    renderHelper.getPdfTemplatesList());

            // Template choice in order of priority: the user's updated setting, then the default
            // template when the record has none, then the record's template id.
            if (userPdfSetting != null) {
                DataPopulation.populateSelectField(
                        vgPdfTemplate,
                        renderHelper.getPdfTemplatesList(),
                        userPdfSetting, false);
            } else if (pdfTemplateId == null || "".equals(pdfTemplateId)) {
                DataPopulation.populateSelectField(
                        vgPdfTemplate,
                        renderHelper.getPdfTemplatesList(),
                        renderHelper.getDefaultPdfTemplate(),
                        false);
            } else {
                DataPopulation.populateSelectField(
                        vgPdfTemplate,
                        renderHelper.getPdfTemplatesList(),
                        pdfTemplateId, false);
            }

        }

        if (vgRecurringChargePeriod != null) {
            AppCommonUtil.updateSelectListValues(vgRecurringChargePeriod,
                    renderHelper.getRecurringChargeList());
            String RecurringChargeName = recordObject
                    .optString("recurringChargePeriod");
            String RecurringChargeId = recordObject
                    .optString("recurringChargePeriodId");
            if (RecurringChargeName != null
                    && !"".equals(RecurringChargeName.trim())) {
                DataPopulation.updateSearchSelectValue(
                        vgRecurringChargePeriod, RecurringChargeName,
                        RecurringChargeId, null);
            }
        }
        final String priceLevel = commonUtil.getPriceLevel(recordObject,
                context, objectId);

        if (vgPriceList != null) {
            // With line-level pricing the header price list is hidden. Otherwise the record's
            // price list is copied.
            if ("LINE_LEVEL".equals(priceLevel)) {
                vgPriceList.setVisibility(View.GONE);
            } else {
                String priceListName = recordObject.optString("priceListName");
                String priceListId = recordObject.optString("priceListId");
                if (priceListName != null && !"".equals(priceListName.trim())) {
                    DataPopulation.updateSearchSelectValue(vgPriceList,
                            priceListName, priceListId, null);
                }
            }
        }
        if (vgCurrencyCode != null) {
            String currencyCodeName = recordObject.optString("currencyCode");
            List<DropDown> currencyCodeList = new ArrayList<DropDown>();
            List<String> currencyCodeNameList = new ArrayList<String>();
            currencyCodeList.addAll(renderHelper.getCurrencyList());
            for (DropDown currencyName : renderHelper.getCurrencyList()) {
                currencyCodeNameList.add(currencyName.getName());
            }

            // In single-currency mode a record currency that is missing from the configured list
            // is added as an extra entry, so the copied value can still be selected. For example,
            // a list of [USD] with a record in EUR becomes [USD, EUR]. An empty code adds nothing.
            if ("N".equals(renderHelper.getIsMultiCurrency()) && !"".equals(currencyCodeName) && !currencyCodeNameList
                    .contains(currencyCodeName)) {
                DropDown drp = new DropDown();
                drp.setId(currencyCodeName);
                drp.setName(currencyCodeName);
                currencyCodeList.add(drp);
            }
            AppCommonUtil.updateSelectListValues(vgCurrencyCode, currencyCodeList);

            if (currencyCodeName != null
                    && !"".equals(currencyCodeName.trim())) {

                TextView tvCurrencyValue = (TextView) vgCurrencyCode.findViewById(R.id.tv_value);
                ImageView ivCurrencyCodeClear = (ImageView) vgCurrencyCode.findViewById(R.id.iv_remove);

                for (int index = 0; index < currencyCodeList.size(); index++) {

                    DropDown currencyCode = currencyCodeList.get(index);

                    // Every entry whose name equals the record's currency is applied. If names
                    // repeat, the last match wins. The clear icon is disabled so the copied
                    // currency cannot be removed.
                    if (currencyCodeName.equals(currencyCode.getName())) {
                        tvCurrencyValue.setTag(currencyCode);
                        tvCurrencyValue.setText(currencyCode.getName());
                        ivCurrencyCodeClear.setClickable(false);
                        ivCurrencyCodeClear.setEnabled(false);
                    }
                }
            } else {
                // With no currency on the record, the field falls back to the default entry of the
                // list.
                commonUtil.setDefaultValueToSelectField(vgCurrencyCode, currencyCodeList);
            }
        }

        // An invoice copied from another invoice starts fresh. The date becomes today, the promo
        // code and paid amount are cleared, and credits start empty with the button set to
        // "Apply".
        if ("From_Another_Invoice".equals(tagName) && vgInvoiceDate != null) {
            TextView invoiceDate = (TextView) vgInvoiceDate
                    .findViewById(R.id.tv_value);
            invoiceDate.setText(commonUtil.getCurrentDate());
            if (vgPromoCode != null) {
                Button applyButton = (Button) vgPromoCode
                        .findViewById(R.id.apply_action);
                EditText promoCode = (EditText) vgPromoCode
                        .findViewById(R.id.et_value);
                promoCode.setEnabled(true);
                applyButton.setText("Apply");
                promoCode.setText("");
                // The promo tag "0" clears the applied promo before discounts are recalculated.
                promoCode.setTag("0");
                discountCalculation(sections, actionType, tagName);
            }
            if (vgInvoicePaidAmount != null) {
                EditText paidAmount = (EditText) vgInvoicePaidAmount
                        .findViewById(R.id.et_value);
                paidAmount.setText(R.string.default_currency_value);
            }
            final ViewGroup creditsAppliedContainer = (ViewGroup) invoiceMainView
                    .findViewWithTag("creditsApplied~container");
            if (creditsAppliedContainer != null) {
                final EditText etCreditsApplied = (EditText) creditsAppliedContainer.findViewById(R.id.et_value);
                final Button btCreditsApplied = (Button) creditsAppliedContainer.findViewById(R.id.apply_action);

                etCreditsApplied.setText("");
                btCreditsApplied.setText("Apply");

                etCreditsApplied.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        setCreditValue();
                    }
                });

                btCreditsApplied.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String creditAmount = etCreditsApplied.getText().toString();
                        String buttonAction = btCreditsApplied.getText().toString();
                        // Empty text or a lone "." is treated as 0, which shows the invalid amount
                        // message instead of applying credits.
                        creditAmount = "".equals(creditAmount) || ".".equals(creditAmount) ? "0" : creditAmount;
                        double amount = AppUtil.parseDouble(creditAmount);

                        if ("Apply".equals(buttonAction)) {
                            if (amount != 0.0) {
                                // The double is passed as a string, so 25 becomes "25.0".
                                applyCreditsToAmountDue(amount + "");
                            } else {
                                alertDialogUtil.alertDialogBuilder(context, "Please enter a valid credit amount.", 1, null, null, 0, null);
                            }
                        } else if ("Remove".equals(buttonAction)) {
                            // Removing credits re-enables the input and recalculates the amount
                            // fields.
                            etCreditsApplied.setText("");
                            etCreditsApplied.setEnabled(true);
                            btCreditsApplied.setText("Apply");
                            resetAmountFields(context, sections, actionType);
                        }

                    }
                });
            }
        }
        if (vgPromoCode != null) {
            final EditText etPromoCode = (EditText) vgPromoCode
                    .findViewById(R.id.et_value);
            final Button btPromocode = (Button) vgPromoCode
                    .findViewById(R.id.apply_action);
            btPromocode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    String promocode = etPromoCode.getText().toString().trim();
                    String applyAction = btPromocode.getText().toString();
                    if ("Apply".equals(applyAction)) {
                        // The promo code is trimmed before use. A blank code shows a message
                        // instead of a lookup.
                        if (!"".equals(promocode)) {
                            getPromoCode(promocode);
                        } else {
                            alertDialogUtil.alertDialogBuilder(context, "Please enter a valid promo code.", 1, null, null, 0, null);
                        }
                    } else if ("Remove".equals(applyAction)) {
                        // Removing the promo code clears the text and sets the tag back to "0"
                        // before discounts are recalculated.
                        etPromoCode.setText("");
                        etPromoCode.setTag("0");
                        etPromoCode.setEnabled(true);
                        btPromocode.setText("Apply");
                        discountCalculation(sections, actionType, tagName);
                    }

                }
            });
        }

        // The source invoice is fetched by id only in the duplicate and copy flows. Conversions
        // and creation from other objects skip it.
        if (!"InvoiceConvert"
                .equals(actionType)
                && !"InvoiceConvertEstimate"
                .equals(actionType)
                && !"InvoiceConvertWorkOrder"
                .equals(actionType)
                && !"FromWorkOrder".equals(tagName)
                && !"FromOrder".equals(tagName)
                && !"InvoiceFromProject".equals(tagName)) {
            String id = recordObject.optString("id");
            if (id != null && !"".equals(id)) {
                getInvoiceById(id);
            }
        }

        if (vgOrderNumber != null) {
            ((EditText) vgOrderNumber.findViewById(R.id.et_value)).setEnabled(false);
        }
        if (vgOrderDate != null) {
            ((TextView) vgOrderDate.findViewById(R.id.tv_value)).setEnabled(false);
        }

        // Project source fields are filled from the project and kept read-only
        JSONObject projectObject = recordObject.optJSONObject("projectObject");
        // Project fields are always read-only. They are filled only when creating from a project
        // that has a projectObject.
        if (vgProjectName != null) {
            EditText projectName = (EditText) vgProjectName.findViewById(R.id.et_value);

            if ("InvoiceFromProject".equals(tagName) && projectObject != null) {
                String projectNameValue = projectObject.optString("name");
                // An empty name falls back to projectName.
                projectName.setText("".equals(projectNameValue) ? projectObject.optString("projectName") : projectNameValue);
            }
            projectName.setEnabled(false);

        }

        if (vgDescription != null) {

            EditText description = (EditText) vgDescription.findViewById(R.id.et_value);
            if ("InvoiceFromProject".equals(tagName) && projectObject != null) {
                description.setText(projectObject.optString("description"));
            }
            description.setEnabled(false);
        }
        if (vgProjectStartDate != null) {
            TextView projectStartDate = (TextView) vgProjectStartDate.findViewById(R.id.tv_value);
            if ("InvoiceFromProject".equals(tagName) && projectObject != null) {
                projectStartDate.setText(projectObject.optString("startDate"));

            }
            projectStartDate.setEnabled(false);
        }
        if (vgProjectEndDate != null) {
            TextView projectEndDate = (TextView) vgProjectEndDate.findViewById(R.id.tv_value);
            if ("InvoiceFromProject".equals(tagName) && projectObject != null) {
                projectEndDate.setText(projectObject.optString("endDate"));
            }
            projectEndDate.setEnabled(false);
        }
        if ("HeaderLevel".equals(taxLevel)) {

            if (vgTaxCode != null) {
                String taxId = recordObject.optString("taxId");
                String taxCode = recordObject.optString("taxCode");
                JSONObject taxRateObjectForHeaderLevel = InvoiceConfigData.taxesIdToTaxesRateObject
                        .get(taxId);
                String isMultiTax = "N";
                if (taxRateObjectForHeaderLevel != null) {
                    isMultiTax = taxRateObjectForHeaderLevel
                            .optString("isMultiTax");
                }
                if (taxCode != null && !"".equals(taxCode.trim())) {
                    DataPopulation.updateSearchSelectTaxValue(vgTaxCode,
                            taxCode, taxId, taxRateObjectForHeaderLevel,
                            isMultiTax);
                }
            }
        }
        if ("NoTax".equals(taxLevel)) {

            if (vgTaxCode != null) {
                // The taxation type is checked before the level, so NO_TAX hides the header tax
                // field whatever the level is.
                if ("NO_TAX".equals(renderHelper.getTaxationType())) {
                    vgTaxCode.setVisibility(View.GONE);
                } else if ("HEADER_LEVEL".equals(renderHelper.getTaxationLevel())) {
                    vgTaxCode.setVisibility(View.VISIBLE);
                } else if ("LINE_LEVEL".equals(renderHelper.getTaxationLevel())) {
                    vgTaxCode.setVisibility(View.GONE);
                    // With no tax on the record but line-level taxation configured, taxLevel
                    // becomes "LineLevel". The line loops below then show and fill each line's tax
                    // field, and the total tax is summed from the lines.
                    taxLevel = "LineLevel";
                }
            }
        }

        if ("LineLevel".equals(taxLevel)) {
            if (vgTaxCode != null) {
                vgTaxCode.setVisibility(View.GONE);
            }
        }
        // Based on the condition the total calculation will be done

        if (sections != null) {
            int sectionsSize = sections.size();
            double totalLineTax = 0.0;
            for (int index = 0; index < sectionsSize; index++) {
                Section section = sections.get(index);
                // This assigns the inherited sectionId field, not a local variable.
                sectionId = section.getId();

                boolean isSectionAdd = AppUtil
                        .getLimitedSectionByObjectId(context,
                                objectId, sectionId, actionType,
                                section.getType(), recordObject,
                                tagName, "");

                // sectionId and the limited-section check run before this null test, so a null
                // section would already have failed above.
                if (section != null && isSectionAdd) {
                    ViewGroup sectionContainer = (ViewGroup) section
                            .getSectionContainer();
                    String sectiontype = section.getSectionType();

                    if ("table".equals(sectiontype)) {
                        String itemlinesString = section.getLineType();

                        int linesContainerCount;
                        if (itemlinesString != null
                                && "itemLines".equals(itemlinesString)) {
                            linesContainerCount = sectionContainer
                                    .getChildCount();
                            JSONArray itemLinesArray = recordObject
                                    .optJSONArray(itemlinesString);

                            // A failing line stops the remaining lines and skips the sub total
                            try {
                                // Row i of the section container is paired with element i of the
                                // JSON lines array, so both must be in the same order. If the
                                // array is missing or shorter than the number of rows,
                                // getJSONObject throws. The catch below then ends this loop, so
                                // the remaining rows and the sub total for this section are
                                // skipped.
                                for (int i = 0; i < linesContainerCount; i++) {
                                    ViewGroup viewGroup = (ViewGroup) sectionContainer
                                            .getChildAt(i);
                                    JSONObject itemLineObject = itemLinesArray
                                            .getJSONObject(i);
                                    // Only LinearLayout rows tagged with a String id are filled.
                                    // That id is the suffix used in the per-line view tags, for
                                    // example "itemName~container~" + id.
                                    if (viewGroup != null
                                            && viewGroup instanceof LinearLayout) {
                                        Object lastId = viewGroup.getTag();

                                        if (lastId != null && lastId instanceof String) {

                                            ViewGroup itemNameContainer = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("itemName~container~" + lastId);

                                            Spinner discountType = (Spinner) viewGroup
                                                    .findViewWithTag("discountType");

                                            EditText discountValue1 = (EditText) viewGroup
                                                    .findViewWithTag("discountValue");

                                            ViewGroup vgItemPrice = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("unitPrice~container~" + lastId);

                                            if (itemNameContainer != null) {
                                                String itemId = itemLineObject
                                                        .optString("itemId");
                                                String itemName = itemLineObject
                                                        .optString("itemName");
                                                String commissionAmount = itemLineObject.optString("salesRepCommissionAmount");

                                                if (itemId != null
                                                        && !"".equals(itemId) && itemName != null
                                                        && !"".equals(itemName)) {
                                                    DataPopulation.updateSearchSelectValue(
                                                            itemNameContainer,
                                                            itemName, itemId, commissionAmount);
                                                }
                                                // Item lines copied into the form show the next-item
                                                // icon instead of the remove icon and cannot be
                                                // cleared with it.
                                                ImageView itemNextValue = (ImageView) itemNameContainer
                                                        .findViewById(R.id.iv_remove);
                                                itemNextValue.setImageResource(R.drawable.ic_action_next_item);
                                                itemNextValue.setClickable(false);
                                            }

                                            ViewGroup vgPriceListName = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("itemPriceListName~container~" + lastId);
                                            if (vgPriceListName != null) {

                                                // With header-level pricing, each line's price list
                                                // field is hidden. Otherwise the line's own price
                                                // list is copied when both its id and name are
                                                // present.
                                                if ("HEADER_LEVEL"
                                                        .equals(priceLevel)) {
                                                    vgPriceListName
                                                            .setVisibility(View.GONE);

                                                } else {

                                                    String priceListId = itemLineObject
                                                            .optString("itemPriceListId");
                                                    String priceListname = itemLineObject
                                                            .optString("itemPriceListName");
                                                    if (priceListId != null
                                                            && !""
                                                            .equals(priceListId)
                                                            && priceListname != null
                                                            && !"".equals(priceListname)) {
                                                        DataPopulation
                                                                .updateSearchSelectValue(
                                                                        vgPriceListName,
                                                                        priceListname,
                                                                        priceListId,
                                                                        null);
                                                    }

                                                }

                                            }

                                            if (vgItemPrice != null) {
                                                // The unit price is rewritten only for
                                                // "InvoiceConvert". Other flows keep what the base
                                                // class filled.
                                                if ("InvoiceConvert"
                                                        .equals(actionType)) {
                                                    EditText itemValue = (EditText) vgItemPrice
                                                            .findViewById(R.id.et_value);
                                                    TextView itemlabel = (TextView) vgItemPrice.findViewById(R.id.tv_label);
                                                    String itemPrice = itemLineObject.optString("price");

                                                    String currencyScale = (String) itemlabel.getTag(R.string.scale_tag);

                                                    // An empty price or a lone "." is treated as 0.0.
                                                    // The scale stored on the label sets the decimals:
                                                    // with scale "2", price "12.5" shows as "12.50".
                                                    // Locale.getDefault() may use a comma as the decimal
                                                    // separator.
                                                    itemPrice = "".equals(itemPrice) || ".".equals(itemPrice)
                                                            ? "0.0" : itemPrice;
                                                    itemValue.setText(String.format(Locale
                                                                    .getDefault(),
                                                            "%." + currencyScale
                                                                    + "f",
                                                            AppUtil.parseDouble(itemPrice)));


                                                }
                                            }

                                            ViewGroup vgItemAmount = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("itemAmount~container~" + lastId);

                                            if (vgItemAmount != null) {


                                                EditText mItemAmount = (EditText) vgItemAmount.findViewById(R.id.et_value);
                                                TextView itemlabel = (TextView) vgItemAmount.findViewById(R.id.tv_label);
                                                String currencyScale = (String) itemlabel.getTag(R.string.scale_tag);
                                                String mAmount = itemLineObject.optString("amount");
                                                // For "InvoiceConvert" the line's totalAmount is
                                                // used instead of amount.
                                                if ("InvoiceConvert".equals(actionType)) {
                                                    mAmount = itemLineObject.optString("totalAmount");
                                                }

                                                // An empty amount or a lone "." becomes 0.0. The
                                                // value is then passed through the
                                                // exponential-to-decimal conversion before being
                                                // formatted to the currency scale. For example,
                                                // 1.0E7 formats as "10000000.00" at scale 2.
                                                mAmount = "".equals(mAmount) || ".".equals(mAmount) ? "0.0" : mAmount;
                                                mAmount = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(mAmount));
                                                mItemAmount.setText(String
                                                        .format(Locale
                                                                        .getDefault(),
                                                                "%."
                                                                        + currencyScale
                                                                        + "f",
                                                                AppUtil.parseDouble(mAmount)));
                                            }

                                            if (discountType != null) {
                                                String itemDiscountType = itemLineObject.optString("discountType");
                                                // The line's discountType is matched against the
                                                // spinner entries. If nothing matches, the spinner
                                                // keeps its current selection.
                                                for (int index1 = 0; index1 < discountType.getAdapter().getCount(); index1++) {
                                                    if (itemDiscountType.equals(discountType.getItemAtPosition(index1))) {
                                                        discountType.setSelection(index1);
                                                        break;
                                                    }
                                                }
                                            }
                                            if (discountValue1 != null) {
                                                String itemDiscountValue = itemLineObject.optString("discountValue");
                                                // Line discount values are shown with two decimals,
                                                // for example "5" becomes "5.00". An empty value
                                                // stays empty.
                                                itemDiscountValue = !"".equals(itemDiscountValue) ? String.format(
                                                        Locale.getDefault(), "%.2f", AppUtil.parseDouble(itemDiscountValue)
                                                ) : itemDiscountValue;

                                                discountValue1.setText(itemDiscountValue);
                                            }

                                            // Discounts are recalculated after this line's
                                            // discount type and value are set, so the new values
                                            // are included. This runs once per line.
                                            discountCalculation(sections, actionType, tagName);

                                            ViewGroup vgItemTax = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("taxCode~container~" + lastId);

                                            if (vgItemTax != null) {
                                                if ("LineLevel".equals(taxLevel)) {
                                                    vgItemTax.setVisibility(View.VISIBLE);
                                                    String taxCode = itemLineObject
                                                            .optString("taxCode");
                                                    String taxId = itemLineObject.optString("taxId");
                                                    String isMultiTax = "N";
                                                    JSONObject taxRateObject = InvoiceConfigData.taxesIdToTaxesRateObject
                                                            .get(taxId);

                                                    if (taxRateObject != null) {
                                                        isMultiTax = taxRateObject.optString("isMultiTax");
                                                    }

                                                    if (taxCode != null
                                                            && !"".equals(taxCode.trim())) {

                                                        DataPopulation
                                                                .updateSearchSelectTaxValue(vgItemTax,
                                                                        taxCode, taxId,
                                                                        taxRateObject, isMultiTax);
                                                    }
                                                    String lineTax = itemLineObject
                                                            .optString("lineTax");

                                                    if ("".equals(lineTax)) {
                                                        // totalLineTax is declared outside the section loop,
                                                        // so it adds up line tax across every table section.
                                                        // An empty lineTax adds nothing.
                                                        totalLineTax = totalLineTax + 0;
                                                    } else {
                                                        Double lineTaxValue = AppUtil.parseDouble(lineTax.trim());
                                                        totalLineTax = totalLineTax
                                                                + lineTaxValue;
                                                    }
                                                } else {
                                                    vgItemTax.setVisibility(View.GONE);
                                                }

                                            }

                                        }

                                    }
                                    // The currency fields are reformatted after every row,
                                    // including rows skipped by the tag checks.
                                    resetCurrencyFieldVal(context, sections, false);
                                }
                                subTotalCalculation(sections);
                            } catch (Exception e) {
                                Log.d("InvoiceCreate",
                                        "setDuplicateOrConvertData: "
                                                + e.getMessage());
                            }

                        } else if (itemlinesString != null
                                && "serviceLines".equals(itemlinesString)) {
                            linesContainerCount = sectionContainer
                                    .getChildCount();
                            JSONArray serviceLineArray = recordObject
                                    .optJSONArray(itemlinesString);

                            try {
                                // Rows and service lines are paired by index, as for item lines. A
                                // missing array or a short one ends the loop through the catch and
                                // skips subTotalCalculation.
                                for (int i = 0; i < linesContainerCount; i++) {
                                    ViewGroup viewGroup = (ViewGroup) sectionContainer
                                            .getChildAt(i);
                                    JSONObject serviceLineObject = serviceLineArray
                                            .getJSONObject(i);
                                    if (viewGroup != null
                                            && viewGroup instanceof LinearLayout) {
                                        Object lastId = viewGroup.getTag();
                                        if (lastId != null
                                                && lastId instanceof String) {
                                            ViewGroup vgItemTax = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("taxCode~container~" + lastId);
                                            ViewGroup itemNameContainer = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("itemName~container~" + lastId);

                                            ViewGroup itemPriceContainer = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("unitPrice~container~" + lastId);
                                            Spinner discountTypeView = (Spinner) viewGroup
                                                    .findViewWithTag("discountType");

                                            EditText discountValueView = (EditText) viewGroup
                                                    .findViewWithTag("discountValue");

                                            if (itemNameContainer != null) {
                                                EditText itemName = (EditText) itemNameContainer
                                                        .findViewById(R.id.et_value);
                                                String serviceTaskID = serviceLineObject
                                                        .optString("id", "");
                                                String objectRefId = serviceLineObject
                                                        .optString("objectRefId", "");
                                                // objectRefId and objectRefName fall back to
                                                // serviceTaskId and serviceTaskName. The tag is set
                                                // only when id, ref id and ref name are all
                                                // non-empty.
                                                objectRefId = "".equals(objectRefId) ? serviceLineObject
                                                        .optString("serviceTaskId", "") : objectRefId;
                                                String objectRefName = serviceLineObject
                                                        .optString("objectRefName", "");
                                                objectRefName = "".equals(objectRefName) ? serviceLineObject
                                                        .optString("serviceTaskName", "") : objectRefName;

                                                if (!"".equals(serviceTaskID) && !"".equals(objectRefId) && !"".equals(objectRefName)) {
                                                    // The tag format is
                                                    // "id||objectRefId||objectRefName".
                                                    itemName.setTag(serviceTaskID + "||" + objectRefId + "||" + objectRefName);
                                                }
                                            }

                                            String taxId = serviceLineObject
                                                    .optString("taxId");
                                            if (vgItemTax != null) {
                                                if ("LineLevel".equals(taxLevel)) {
                                                    vgItemTax.setVisibility(View.VISIBLE);
                                                    String taxCode = serviceLineObject
                                                            .optString("taxCode");
                                                    String isMultiTax = "N";
                                                    JSONObject taxRateObject = InvoiceConfigData.taxesIdToTaxesRateObject
                                                            .get(taxId);

                                                    if (taxRateObject != null) {
                                                        isMultiTax = taxRateObject.optString("isMultiTax");
                                                    }

                                                    if (taxCode != null && !"".equals(taxCode.trim())) {
                                                        DataPopulation
                                                                .updateSearchSelectTaxValue(vgItemTax,
                                                                        taxCode, taxId,
                                                                        taxRateObject, isMultiTax);
                                                    }

                                                    String lineTax = serviceLineObject
                                                            .optString("lineTax");

                                                    if ("".equals(lineTax)) {
                                                        totalLineTax = totalLineTax + 0;
                                                    } else {
                                                        Double lineTaxValue = AppUtil.parseDouble(lineTax.trim());
                                                        totalLineTax = totalLineTax
                                                                + lineTaxValue;
                                                    }

                                                } else {
                                                    vgItemTax.setVisibility(View.GONE);
                                                }
                                            }
                                            if (itemPriceContainer != null) {
                                                EditText serviceRate = (EditText) itemPriceContainer
                                                        .findViewById(R.id.et_value);

                                                // The service rate is copied only when creating from
                                                // a project. A missing rate becomes "0".
                                                if ("InvoiceFromProject".equals(tagName)) {
                                                    serviceRate.setText(serviceLineObject
                                                            .optString("serviceTaskRate", "0"));
                                                }
                                            }

                                            ViewGroup vgItemAmount = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("serviceAmount~container~" + lastId);

                                            if (vgItemAmount != null) {

                                                EditText mItemAmount = (EditText) vgItemAmount.findViewById(R.id.et_value);
                                                TextView itemlabel = (TextView) vgItemAmount.findViewById(R.id.tv_label);
                                                String mAmount = serviceLineObject.optString("amount");
                                                // Service amount falls back to serviceTaskAmount
                                                // when amount is empty, and to 0.0 when both are
                                                // empty.
                                                mAmount = "".equals(mAmount) ? serviceLineObject.optString("serviceTaskAmount") : mAmount;
                                                mAmount = "".equals(mAmount) || ".".equals(mAmount) ? "0.0" : mAmount;
                                                mAmount = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(mAmount));
                                                String currencyScale = (String) itemlabel.getTag(R.string.scale_tag);

                                                mItemAmount.setText(String.format(Locale.getDefault(),
                                                        "%." + currencyScale + "f", AppUtil.parseDouble(mAmount)));
                                            }

                                            if (discountTypeView != null) {
                                                String discountType = serviceLineObject.optString("discountType");
                                                for (int index1 = 0; index1 < discountTypeView.getAdapter().getCount(); index1++) {
                                                    if (discountType.equals(discountTypeView.getItemAtPosition(index1))) {
                                                        discountTypeView.setSelection(index1);
                                                        break;
                                                    }
                                                }
                                            }
                                            if (discountValueView != null) {
                                                String serviceDiscountValue = serviceLineObject.optString("discountValue");
                                                serviceDiscountValue = !"".equals(serviceDiscountValue) ? String.format(Locale.getDefault(),
                                                        "%.2f", AppUtil.parseDouble(serviceDiscountValue)) : serviceDiscountValue;

                                                discountValueView.setText(serviceDiscountValue);
                                            }

                                            discountCalculation(sections, actionType, tagName);

                                        }
                                    }
                                    resetCurrencyFieldVal(context, sections, false);
                                }
                                subTotalCalculation(sections);
                            } catch (Exception e) {
                                Log.d("InvoiceCreate",
                                        "setDuplicateOrConvertData: "
                                                + e.getMessage());
                            }
                        } else if (itemlinesString != null
                                && "projects".equals(itemlinesString)) {
                            linesContainerCount = sectionContainer
                                    .getChildCount();
                            JSONArray projectsLineArray = recordObject.optJSONArray(itemlinesString);

                            try {
                                // Project rows are paired with the "projects" array by index. A
                                // failure on any row skips the later rows and the sub total.
                                for (int i = 0; i < linesContainerCount; i++) {
                                    ViewGroup viewGroup = (ViewGroup) sectionContainer
                                            .getChildAt(i);
                                    JSONObject serviceLineObject = projectsLineArray
                                            .getJSONObject(i);
                                    if (viewGroup != null
                                            && viewGroup instanceof LinearLayout) {
                                        Object lastId = viewGroup.getTag();
                                        if (lastId != null
                                                && lastId instanceof String) {
                                            ViewGroup vgItemTax = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("taxCode~container~" + lastId);
                                            String taxId = serviceLineObject
                                                    .optString("taxId");
                                            if (vgItemTax != null) {
                                                if ("LineLevel".equals(taxLevel)) {
                                                    vgItemTax.setVisibility(View.VISIBLE);
                                                    String taxCode = serviceLineObject
                                                            .optString("taxCode");
                                                    String isMultiTax = "N";
                                                    JSONObject taxRateObject = InvoiceConfigData.taxesIdToTaxesRateObject
                                                            .get(taxId);

                                                    if (taxRateObject != null) {
                                                        isMultiTax = taxRateObject.optString("isMultiTax");
                                                    }

                                                    if (taxCode != null && !"".equals(taxCode.trim())) {
                                                        DataPopulation
                                                                .updateSearchSelectTaxValue(vgItemTax,
                                                                        taxCode, taxId,
                                                                        taxRateObject, isMultiTax);
                                                    }

                                                    String lineTax = serviceLineObject
                                                            .optString("lineTax");

                                                    if ("".equals(lineTax)) {
                                                        totalLineTax = totalLineTax + 0;
                                                    } else {
                                                        Double lineTaxValue = AppUtil.parseDouble(lineTax.trim());
                                                        totalLineTax = totalLineTax
                                                                + lineTaxValue;
                                                    }

                                                } else {
                                                    vgItemTax.setVisibility(View.GONE);
                                                }
                                            }

                                            ViewGroup vgProjectAmount = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("projectAmount~container~" + lastId);

                                            if (vgProjectAmount != null) {

                                                EditText mProjectAmount = (EditText) vgProjectAmount.findViewById(R.id.et_value);
                                                TextView projectLabel = (TextView) vgProjectAmount.findViewById(R.id.tv_label);
                                                String mAmount = serviceLineObject.optString("amount");
                                                // Project amount falls back to projectAmount when
                                                // amount is empty, and to 0.0 when both are empty.
                                                mAmount = "".equals(mAmount) ? serviceLineObject.optString("projectAmount") : mAmount;
                                                mAmount = "".equals(mAmount) || ".".equals(mAmount) ? "0.0" : mAmount;
                                                mAmount = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(mAmount));
                                                String currencyScale = (String) projectLabel.getTag(R.string.scale_tag);

                                                mProjectAmount.setText(String.format(Locale.getDefault(),
                                                        "%." + currencyScale + "f", AppUtil.parseDouble(mAmount)));

                                                discountCalculation(sections, actionType, tagName);
                                            }
                                        }
                                    }
                                    resetCurrencyFieldVal(context, sections, false);
                                }
                                subTotalCalculation(sections);
                            } catch (Exception e) {
                                Log.d("InvoiceCreate", "setDuplicateOrConvertData: "
                                        + e.getMessage());
                            }
                        } else if (itemlinesString != null
                                && "milestones".equals(itemlinesString)) {
                            linesContainerCount = sectionContainer
                                    .getChildCount();
                            JSONArray projectsLineArray = recordObject.optJSONArray(itemlinesString);

                            try {
                                // Milestone rows are paired with the "milestones" array by index.
                                // A failure on any row skips the later rows and the sub total.
                                for (int i = 0; i < linesContainerCount; i++) {
                                    ViewGroup viewGroup = (ViewGroup) sectionContainer
                                            .getChildAt(i);
                                    JSONObject serviceLineObject = projectsLineArray
                                            .getJSONObject(i);
                                    if (viewGroup != null
                                            && viewGroup instanceof LinearLayout) {
                                        Object lastId = viewGroup.getTag();
                                        if (lastId != null
                                                && lastId instanceof String) {
                                            ViewGroup vgItemTax = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("taxCode~container~" + lastId);
                                            String taxId = serviceLineObject
                                                    .optString("taxId");
                                            if (vgItemTax != null) {
                                                if ("LineLevel".equals(taxLevel)) {
                                                    vgItemTax.setVisibility(View.VISIBLE);
                                                    String taxCode = serviceLineObject
                                                            .optString("taxCode");
                                                    String isMultiTax = "N";
                                                    JSONObject taxRateObject = InvoiceConfigData.taxesIdToTaxesRateObject
                                                            .get(taxId);

                                                    if (taxRateObject != null) {
                                                        isMultiTax = taxRateObject.optString("isMultiTax");
                                                    }

                                                    if (taxCode != null && !"".equals(taxCode.trim())) {
                                                        DataPopulation
                                                                .updateSearchSelectTaxValue(vgItemTax,
                                                                        taxCode, taxId,
                                                                        taxRateObject, isMultiTax);
                                                    }

                                                    String lineTax = serviceLineObject
                                                            .optString("lineTax");

                                                    if ("".equals(lineTax)) {
                                                        totalLineTax = totalLineTax + 0;
                                                    } else {
                                                        Double lineTaxValue = AppUtil.parseDouble(lineTax.trim());
                                                        totalLineTax = totalLineTax
                                                                + lineTaxValue;
                                                    }

                                                } else {
                                                    vgItemTax.setVisibility(View.GONE);
                                                }
                                            }

                                            ViewGroup vgMilestoneAmount = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("milestoneAmount~container~" + lastId);

                                            if (vgMilestoneAmount != null) {

                                                EditText milestoneAmount = (EditText) vgMilestoneAmount.findViewById(R.id.et_value);
                                                TextView milestoneLabel = (TextView) vgMilestoneAmount.findViewById(R.id.tv_label);
                                                String mAmount = serviceLineObject.optString("amount");
                                                mAmount = "".equals(mAmount) || ".".equals(mAmount) ? "0.0" : mAmount;
                                                mAmount = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(mAmount));
                                                String currencyScale = (String) milestoneLabel.getTag(R.string.scale_tag);

                                                milestoneAmount.setText(String.format(Locale.getDefault(),
                                                        "%." + currencyScale + "f", AppUtil.parseDouble(mAmount)));

                                                discountCalculation(sections, actionType, tagName);
                                            }

                                        }
                                    }
                                    resetCurrencyFieldVal(context, sections, false);
                                }
                                subTotalCalculation(sections);
                            } catch (Exception e) {
                                Log.d("InvoiceCreate", "setDuplicateOrConvertData: "
                                        + e.getMessage());
                            }
                        } else if (itemlinesString != null
                                && "timesheets"
                                .equals(itemlinesString)) {
                            linesContainerCount = sectionContainer
                                    .getChildCount();
                            JSONArray timesheetsLineArray = recordObject.optJSONArray(itemlinesString);

                            try {
                                // Timesheet rows are paired with the "timesheets" array by index.
                                // A failure on any row skips the later rows and the sub total.
                                for (int i = 0; i < linesContainerCount; i++) {
                                    ViewGroup viewGroup = (ViewGroup) sectionContainer
                                            .getChildAt(i);
                                    JSONObject serviceLineObject = timesheetsLineArray
                                            .getJSONObject(i);
                                    if (viewGroup != null
                                            && viewGroup instanceof LinearLayout) {
                                        Object lastId = viewGroup.getTag();
                                        if (lastId != null
                                                && lastId instanceof String) {

                                            final ViewGroup vgEmployeeContainer = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("employeeName~container~" + lastId);
                                            ViewGroup vgQuantity = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("quantity~container~" + lastId);
                                            ViewGroup vgTimesheetRate = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("unitPrice~container~" + lastId);

                                            if (vgQuantity != null) {

                                                EditText invoiceValue = (EditText) vgQuantity.findViewById(R.id.et_value);

                                                if ("timeheetToInvoice"
                                                        .equals(actionType)) {

                                                    String timeSheetHoursValue = serviceLineObject
                                                            .optString("timesheetHours", "0");
                                                    // Missing or empty hours become "0". The quantity
                                                    // field is disabled in every flow, so the hours
                                                    // cannot be edited.
                                                    timeSheetHoursValue = "".equals(timeSheetHoursValue) ? "0" : timeSheetHoursValue;
                                                    invoiceValue.setText(timeSheetHoursValue);

                                                }
                                                invoiceValue.setEnabled(false);
                                            }

                                            if (vgTimesheetRate != null) {

                                                EditText timesheetRate = (EditText) vgTimesheetRate.findViewById(R.id.et_value);
                                                if ("timeheetToInvoice"
                                                        .equals(actionType)) {
                                                    String timesheetRateValue = serviceLineObject
                                                            .optString("timesheetRate", "0");

                                                    timesheetRateValue = "".equals(timesheetRateValue) ? "0" : timesheetRateValue;
                                                    timesheetRate.setText(timesheetRateValue);

                                                }
                                            }

                                            if (vgEmployeeContainer != null) {

                                                String empName = serviceLineObject.optString("employeeName");
                                                String empId = serviceLineObject.optString("timesheetId");

                                                String itemId = serviceLineObject.optString("itemId");
                                                String itemNameObjectid = recordObject.optString("employeeId");

                                                if ("timeheetToInvoice"
                                                        .equals(actionType)) {
                                                    // For timesheet conversion the record-level
                                                    // employeeId replaces each line's itemId.
                                                    itemId = itemNameObjectid;
                                                }

                                                if (vgEmployeeContainer != null
                                                        && !"".equals(empName.trim())) {
                                                    DataPopulation
                                                            .updateSearchSelectValue(
                                                                    vgEmployeeContainer,
                                                                    empName, empId, itemId);

                                                }

                                                if (vgEmployeeContainer != null) {
                                                    TextView mEmpName = (TextView) vgEmployeeContainer
                                                            .findViewById(R.id.tv_value);
                                                    final ImageView ivRemove = (ImageView) vgEmployeeContainer
                                                            .findViewById(R.id.iv_remove);
                                                    final ViewGroup rlValueContainer = (ViewGroup) vgEmployeeContainer
                                                            .findViewById(R.id.rl_value_container);
                                                    if (!"".equals(mEmpName.getText()) && mEmpName.getTag() != null
                                                            && mEmpName.getTag() instanceof DropDown) {
                                                        DropDown dropDownTag = (DropDown) mEmpName.getTag();
                                                        // The timesheet line JSON is attached to the
                                                        // employee drop-down tag. The field is then locked
                                                        // so the link cannot be changed.
                                                        dropDownTag.setJsonObject(serviceLineObject);
                                                        mEmpName.setTag(dropDownTag);
                                                        mEmpName.setEnabled(false);
                                                        ivRemove.setVisibility(View.GONE);
                                                        rlValueContainer.setClickable(false);
                                                    }
                                                }

                                            }

                                            ViewGroup vgTimesheetAmount = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("timesheetAmount~container~" + lastId);

                                            if (vgTimesheetAmount != null) {


                                                EditText timesheetAmountValue = (EditText) vgTimesheetAmount.findViewById(R.id.et_value);
                                                TextView timesheetAmountLabel = (TextView) vgTimesheetAmount.findViewById(R.id.tv_label);
                                                String mAmount = serviceLineObject.optString("amount");
                                                // Whenever the key timesheetAmount exists it wins
                                                // over amount, even when its value is empty. An
                                                // empty value then becomes 0.0.
                                                mAmount = serviceLineObject.has("timesheetAmount") ?
                                                        serviceLineObject.optString("timesheetAmount") : mAmount;
                                                mAmount = "".equals(mAmount) || ".".equals(mAmount) ? "0.0" : mAmount;
                                                mAmount = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(mAmount));
                                                String currencyScale = (String) timesheetAmountLabel.getTag(R.string.scale_tag);

                                                timesheetAmountValue.setText(String.format(Locale.getDefault(),
                                                        "%." + currencyScale + "f", AppUtil.parseDouble(mAmount)));

                                                discountCalculation(sections, actionType, tagName);
                                            }
                                        }
                                    }
                                    resetCurrencyFieldVal(context, sections, false);
                                }
                                subTotalCalculation(sections);
                            } catch (Exception e) {
                                Log.d("InvoiceCreate",
                                        "setDuplicateOrConvertData: "
                                                + e.getMessage());
                            }
                        }
                    }
                }

                // This block sits inside the section loop, so it runs once per section. The tax
                // field is rewritten each time with the running totalLineTax, and the last section
                // leaves the final sum.
                if ("LineLevel".equals(taxLevel)) {

                    if (vgTaxAmount != null) {
                        EditText taxAmount = (EditText) vgTaxAmount
                                .findViewById(R.id.et_value);
                        if (taxAmount != null) {
                            // String.valueOf on a double is not scaled. For example, 12.5 shows as
                            // "12.5", and 10 shows as "10.0".
                            taxAmount.setText(String.valueOf(totalLineTax));
                        }
                    }
                    subTotalCalculation(sections);
                } else if ("HeaderLevel".equals(taxLevel)) {
                    if (vgTaxAmount != null) {
                        EditText taxAmount = (EditText) vgTaxAmount
                                .findViewById(R.id.et_value);
                        if (taxAmount != null) {
                            // At header level the record's own taxAmount is copied as is instead
                            // of being summed from the lines.
                            taxAmount.setText(recordObject.optString("taxAmount"));
                        }
                    }
                    subTotalCalculation(sections);
                }
            }
        }

        final String discountLevel = commonUtil.getDiscountLevel(recordObject,
                context, objectId);
        // Invoices from an order always take the header discount, whatever the configured discount
        // level is. The discount action is wired before the type and value are set.
        if (tagName != null && "FromOrder".equals(tagName)) {
            // Orders always use header level discount
            if (discountTypeSpinner != null && discountValue != null) {
                standardCalculation.setDiscountAction(discountTypeSpinner, discountValue, actionType, context, sections, recordObject, tagName, null);
            }

            if (discountTypeSpinner != null) {
                String discountType = recordObject.optString("discountType");
                for (int index1 = 0; index1 < discountTypeSpinner.getAdapter().getCount(); index1++) {
                    if (discountType.equals(discountTypeSpinner.getItemAtPosition(index1))) {
                        discountTypeSpinner.setSelection(index1);
                        break;
                    }
                }
            }
            if (discountValue != null) {
                String discountValueStr = recordObject.optString("discountValue");
                // The header discount value is shown with two decimals, and an empty value stays
                // empty.
                discountValueStr = ("".equals(discountValueStr) ? "" : String.format(Locale.getDefault(), "%.2f", AppUtil.parseDouble(discountValueStr)));
                discountValue.setText(discountValueStr);
            }
        } else {
            // For every other source, the header discount is copied only when the discount level
            // is HEADER_LEVEL.
            if ("HEADER_LEVEL".equals(discountLevel)) {
                if (discountTypeSpinner != null && discountValue != null) {
                    standardCalculation.setDiscountAction(discountTypeSpinner, discountValue, actionType, context, sections, recordObject, tagName, null);
                }

                if (discountTypeSpinner != null) {

                    String discountType = recordObject.optString("discountType");
                    for (int index1 = 0; index1 < discountTypeSpinner.getAdapter().getCount(); index1++) {
                        if (discountType.equals(discountTypeSpinner.getItemAtPosition(index1))) {
                            discountTypeSpinner.setSelection(index1);
                            break;
                        }
                    }
                }
                if (discountValue != null) {
                    String discountValueStr = recordObject.optString("discountValue");
                    discountValue.setText("".equals(discountValueStr) ? "" : String.format(Locale.getDefault(), "%.2f", AppUtil.parseDouble(discountValueStr)));
                }

            }
        }
        // For a copy of another invoice, the customer's invoice totals and credits are fetched for
        // the copied customer and currency.
        if ("From_Another_Invoice".equals(tagName)) {
            String customerId = recordObject.optString("customerId");
            getInvoiceTotalByCustomer(customerId, recordObject.optString("currencyCode"));
            getCreditsByCustomer(customerId);
        }

        // Dependencies are applied only after every field has been filled.
        setDependency(false);

        return invoiceMainView;
    }

}
