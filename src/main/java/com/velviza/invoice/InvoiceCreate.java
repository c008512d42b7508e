/*
 * Drives the invoice form: it fills the generated layout from defaults or from a record being
 * duplicated or converted, wires the invoice date, payment term, promo code and credit controls,
 * and recomputes line discounts, taxes, balance and amount due in the fields on screen. Views are
 * found by string tags of the form field~container or field~container~lineId, so every method
 * depends on the layout using exactly those tags. Customer and contact picks arrive through
 * onObjectSelect and start HTTP requests whose replies return to onHttpResponse, keyed by a
 * request-type string. initObjectCreate must run first, since it creates the helpers the other
 * methods use.
 */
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
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apputil.CommonSearchSelect;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import java.util.HashMap;
import android.support.v4.app.Fragment;
import android.widget.Toast;
import com.velviza.apptivoapp.AppFragment;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.estimate.EstimateConstants;
import com.velviza.layoutgeneration.DataRetrieval;
import com.velviza.opportunities.OpportunityConstants;
import java.text.ParseException;
import com.velviza.apptivoapp.data.DefaultConstants;
import android.content.DialogInterface;
import com.velviza.apputil.OnHttpResponse;

/**
 * InvoiceCreate Class used to handle the create view of an Invoice,
 * some of the common functionalities are in the parent class
 * {@link ObjectCreate}.
 */

public class InvoiceCreate extends ObjectCreate implements OnAlertResponse {

    /**
     * Singleton that receives the billing, shipping, phone and email maps built in
     * updateAddressDetails, each keyed by the display text shown in the matching spinner.
     */
    InvoiceConstants invoiceConstants;
    /**
     * Currency select container, looked up in setDuplicateOrConvertData or setDefaultData;
     * populateCustomerValues and the customer reply read its shown text as the currency code, so
     * it stays null until one of those two methods has run.
     */
    private ViewGroup vgCurrencyCode;
    /**
     * Only initialised here and not reassigned in this class, so updateInvoiceNumberSetting clears
     * and enables the number whenever its other conditions allow it.
     */
    private boolean isInvoiceEditable = true;
    /**
     * Supplies the invoice settings and select lists (auto-numbering, tax and discount levels,
     * terms, templates, currencies); several methods create a fresh InvoiceHelper before reading
     * it.
     */
    private InvoiceHelper renderHelper;
    // Condition to check the invoice number has been changed or not
    private boolean isInvoiceNumberChanged = false;
    /**
     * Created in initObjectCreate and recreated with the current context by some click handlers,
     * resetCurrencyFieldVal and clearContactField; handleSearchSelectClickEvent creates one if it
     * is still null.
     */
    AppCommonUtil commonUtil;
    /**
     * Id of the object last picked in onObjectSelect; populateCustomerValues sends it as the
     * customer id in all its follow-up requests, so it must be set before that method runs.
     */
    private String refId;
    /**
     * Display name of the last picked object, shown in the customer select by
     * populateCustomerValues.
     */
    private String objectName;
    /**
     * Every billing address appends the map of the current updateAddressDetails call, so this list
     * can hold the same map several times; shippingList below fills the same way with shipping
     * maps.
     */
    private List<Map<String, DropDown>> billingList = new ArrayList<Map<String, DropDown>>();
    private List<Map<String, DropDown>> shippingList = new ArrayList<Map<String, DropDown>>();
    /**
     * Display strings backing the billing address spinner; updateAddressDetails replaces the list
     * on the first billing address it meets and then rebuilds the adapter from it.
     */
    private List<String> billingAddressesList = new ArrayList<String>();
    /**
     * Display strings backing the shipping address spinner, replaced and rebuilt in the same way
     * as the billing list.
     */
    private List<String> shippingAddressesList = new ArrayList<String>();
    /**
     * Phone numbers shown in the phone spinner, in the order the JSON lists them.
     */
    private List<String> phoneNumberList = new ArrayList<String>();
    /**
     * Email addresses shown in the email spinner, in the order the JSON lists them.
     */
    private List<String> emaillist = new ArrayList<String>();
    /**
     * Built in initObjectCreate for the invoice object; it wires the header discount type spinner
     * and discount value field through setDiscountAction.
     */
    private StandardCalculation standardCalculation;
    /**
     * Refers to the same list object as the inherited sections once initObjectCreate has run, so
     * changes through either reference are shared.
     */
    List<Section> sectionList = null;
    /**
     * Created at the start of setDuplicateOrConvertData and setDefaultData; the promo and credit
     * click handlers show their validation alerts through it, so those handlers rely on one of the
     * two having run.
     */
    private AlertDialogUtil alertDialogUtil;
    /**
     * Start offset for the next customer search page; onHttpResponse adds 25 after each page whose
     * total count still exceeds numRecords.
     */
    private int startIndex = 0;
    /**
     * Number of customer records requested so far; compared with the server's countOfRecords to
     * decide whether another page of 25 is fetched.
     */
    private int numRecords = 0;
    /**
     * Source marker read from the fragment arguments, such as FromOrder, FromWorkOrder,
     * InvoiceFromProject or From_Another_Invoice; together with actionType it decides which record
     * keys are read and which fields are locked.
     */
    private String tagName;
    /**
     * JSON of the customer or contact picked in onObjectSelect; if that JSON fails to parse, the
     * previous value is kept and populateCustomerValues uses it again.
     */
    private JSONObject objectDetail = null;

    /**
     * Creates and registers the invoice helper, forces the invoice object id into the arguments
     * and reads the source marker, all before the parent call, which receives the changed bundle;
     * the helpers that depend on the parent's setup are created afterwards.
     */
    @Override
    public void initObjectCreate(Context context, FragmentManager fragmentManager, Bundle data) {
        renderHelper = new InvoiceHelper(context);
        setRenderHelper(renderHelper);
        // The bundle handed to the parent now carries the invoice object id whatever the caller
        // placed there.
        data.putLong("objectId", AppConstants.OBJECT_INVOICE);
        // Read before the parent call; null when the caller gave no source marker, and null then
        // matches none of the source checks in this class.
        tagName = data.getString("tagName", null);
        super.initObjectCreate(context, fragmentManager, data);
        commonUtil = new AppCommonUtil(context);
        // Taken after the parent call so it refers to whatever sections list the parent left in
        // place.
        sectionList = sections;
        invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();
        standardCalculation = new StandardCalculation(AppConstants.OBJECT_INVOICE);
    }

    /**
     * Fills the form from the index record when an invoice is duplicated or created from another
     * object. The parent builds the layout and copies generic values; this method then adjusts
     * dates, customer, contact, sales rep, select lists, currency, taxes and every line row for
     * the source type, and starts lookups whose replies return through onHttpResponse. Returns
     * null without building anything when there is no index record.
     */
    @Override
    public ViewGroup setDuplicateOrConvertData() {

        // A fresh helper is created on every call instead of reusing the one from
        // initObjectCreate.
        renderHelper = new InvoiceHelper(context);

        // The record being copied or converted; every value placed in the form below is read from
        // it.
        JSONObject recordObject = getIndexObject();
        alertDialogUtil = new AlertDialogUtil();

        if (recordObject == null) {
            return null;
        }
        // The parent builds the view tree and copies the common field values; every lookup below
        // searches this tree by tag.
        final ViewGroup invoiceMainView = super.setDuplicateOrConvertData();

        final TextView invoiceNumberValue = (TextView) invoiceMainView
                .findViewWithTag("invoiceNumber");
        // The number label and its error view are handed to updateInvoiceNumberSetting together
        // with the number field.
        final TextView invoiceNumberLabel = (TextView) invoiceMainView
                .findViewWithTag("invoiceNumber~label");

        final View invoiceNumberView = invoiceMainView.findViewWithTag("invoiceNumber~view");

        final ViewGroup customerNameContainer = (ViewGroup) invoiceMainView
                .findViewWithTag("customerName~container");
        final ViewGroup vgContactName = (ViewGroup) invoiceMainView
                .findViewWithTag("contactName~container");
        final ViewGroup vgPdfTemplate = (ViewGroup) invoiceMainView
                .findViewWithTag("pdfTemplateName~container");
        // Header discount controls; their values are restored near the end, once the discount
        // level is known.
        final Spinner discountTypeSpinner = (Spinner) invoiceMainView
                .findViewWithTag("discountType");
        // Kept in the field so populateCustomerValues and the customer reply can read the currency
        // later.
        vgCurrencyCode = (ViewGroup) invoiceMainView
                .findViewWithTag("currencyCode~container");
        final EditText discountValue = (EditText) invoiceMainView
                .findViewWithTag("discountValue");
        final ViewGroup vgTaxCode = (ViewGroup) invoiceMainView
                .findViewWithTag("taxCode~container");
        final ViewGroup vgDelayTerm = (ViewGroup) invoiceMainView
                .findViewWithTag("delayTermName~container");
        // Gives HeaderLevel, LineLevel or NoTax for this record; NoTax can be turned into
        // LineLevel further down, which then makes the line loop show line tax codes and sum line
        // taxes.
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

        // The date watcher is attached whenever the date field exists, whether or not a date is
        // preset.
        if (vgInvoiceDate != null) {
            final TextView invoiceDate = (TextView) vgInvoiceDate
                    .findViewById(R.id.tv_value);
            // Conversions and the order, work order, project and timesheet sources start from
            // today's date instead of the date stored in the source record.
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
            // Attached after the date is preset, so that preset does not fire it; each later
            // change recomputes the due date from the chosen payment term.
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
                            // The term container is looked up on every change rather than captured
                            // once.
                            String invoiceDateVal = invoiceDate
                                    .getText()
                                    .toString();
                            ViewGroup vgInvoicePaymentTerm = (ViewGroup) invoiceMainView
                                    .findViewWithTag("paymentTermName~container");
                            if (vgInvoicePaymentTerm != null) {
                                TextView paymentTerm = (TextView) vgInvoicePaymentTerm
                                        .findViewById(R.id.tv_value);
                                // The payment term select holds a DropDown whose subject is the
                                // number of due days, written there by updatePaymentTerm; without
                                // a DropDown tag or subject the due date is left alone.
                                Object dropDownPaymentTerm = paymentTerm
                                        .getTag();
                                if (dropDownPaymentTerm != null && dropDownPaymentTerm instanceof DropDown) {
                                    String payementTermName = ((DropDown) dropDownPaymentTerm)
                                            .getSubject();
                                    if (payementTermName != null && !"".equals(payementTermName)) {
                                        // For example, a subject of 30 gives the date 30 days
                                        // after the new invoice date; Integer.parseInt expects the
                                        // subject to be a whole number.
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
        // Sets the mandatory marker, hint and editability of the invoice number for the current
        // mode.
        updateInvoiceNumberSetting(invoiceNumberValue, invoiceNumberLabel, invoiceNumberView);

        // updatePaymentTerm fills the term list, selects this id when a term name exists, stores
        // the day count on the DropDown and sets the due date from the invoice date.
        String paymentTermId = recordObject.optString("paymentTermId");
        String paymentTermName = recordObject.optString("paymentTermName");
        updatePaymentTerm(paymentTermId, paymentTermName);

        if (customerNameContainer != null) {
            // The customer is shown from the record itself; for conversions and the order, work
            // order, project and timesheet sources the full customer is also fetched, so its
            // addresses, sales rep, term and balances load when that reply arrives.
            String customerId = recordObject.optString("customerId");
            String customerName = recordObject.optString("customerName");
            if (customerId != null && !"".equals(customerId.trim())) {
                if ("InvoiceConvert".equals(actionType) ||
                        "InvoiceConvertEstimate".equals(actionType) ||
                        "InvoiceConvertWorkOrder".equals(actionType) ||
                        "FromWorkOrder".equals(tagName) || "FromOrder".equals(tagName) ||
                        "InvoiceFromProject".equals(tagName)
                        || "timeheetToInvoice".equals(actionType)) {
                    getCustomerById(customerId);
                }

            }
            if (customerName != null && !"".equals(customerName.trim())) {
                DataPopulation.updateSearchSelectValue(customerNameContainer, customerName, customerId, null);
            }
            // These two sources also ask for the customer's invoice totals in the record's
            // currency, which fill the customer balance field.
            if ("From_Another_Invoice".equals(tagName) || "From_Project".equals(tagName)) {
                getInvoiceTotalByCustomer(customerId, recordObject.optString("currencyCode"));
            }
        }

        // Contact handling mirrors the customer: shown from the record, and for conversions and
        // the order, work order and project sources fetched by id so the address, phone and email
        // spinners refresh.
        if (vgContactName != null) {
            String contactId = recordObject.optString("contactId");
            String contactName = recordObject.optString("contactName");
            // Orders keep their contact under order-specific keys, which replace the plain contact
            // keys.
            if ("FromOrder".equals(tagName)) {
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
                    getContactById(contactId);
                }
            }

            if (contactName != null && !"".equals(contactName.trim())) {
                DataPopulation.updateSearchSelectValue(vgContactName, contactName, contactId, null);
            }
        }
        // Conversion-style sources replace the notes with the configured default notes and may
        // lock the customer.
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
            // The customer stays editable for estimate conversions and project sources.
            if (!"InvoiceConvertEstimate"
                    .equals(actionType) && !"InvoiceFromProject".equals(tagName) && customerNameContainer != null) {
                TextView customerValue = (TextView) customerNameContainer
                        .findViewById(R.id.tv_value);
                ImageView customerClear = (ImageView) customerNameContainer
                        .findViewById(R.id.iv_remove);
                ViewGroup rlValueContainer = (ViewGroup) customerNameContainer
                        .findViewById(R.id.rl_value_container);
                // Locks only when a customer is both shown and tagged: the value is disabled, the
                // clear icon hidden and the picker made unclickable.
                if (!"".equals(customerValue.getText()) && customerValue.getTag() != null) {
                    customerValue.setEnabled(false);
                    customerClear.setVisibility(View.GONE);
                    rlValueContainer.setClickable(false);
                }
            }

            // For work order and order sources the purchase order field is prefilled: orders use
            // the customer's PO number, work orders their own work order number.
            if ("InvoiceConvertWorkOrder"
                    .equals(actionType)
                    || "FromWorkOrder".equals(tagName)
                    || "FromOrder".equals(tagName)) {
                if (vgPurchaseOrderNumber != null) {
                    EditText pONumber = (EditText) vgPurchaseOrderNumber
                            .findViewById(R.id.et_value);
                    if ("FromOrder".equals(tagName)) {
                        pONumber.setText(recordObject.optString("customerPoNumber"));
                    } else {
                        pONumber.setText(recordObject.optString("workOrderNumber"));
                    }

                }

            }

        }

        // Status is copied into the form but disabled, so it cannot be changed on this screen.
        if (vgStatus != null) {

            String statusId = recordObject.optString("");
            String status = recordObject.optString("status");
            TextView statusText = (TextView) vgStatus.findViewById(R.id.tv_value);
            statusText.setEnabled(false);

            if (status != null && !"".equals(status.trim())) {
                DataPopulation.updateSearchSelectValue(vgStatus,
                        status, statusId, null);
            }
        }

        // The sales rep is display-only; its tag holds the rep id and object id joined by two
        // bars, for example 12||34, and is set only when both are non-empty.
        if (vgSalesRapName != null) {
            EditText salesRep = (EditText) vgSalesRapName
                    .findViewById(R.id.et_value);
            salesRep.setEnabled(false);
            String salesRepId;
            String salesRepObjectId;
            // Orders and work orders carry the rep as assignee fields instead of sales rep fields.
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
                salesRep.setTag(salesRepId + "||"
                        + salesRepObjectId);

            }
        }

        // With no item lines, shipping and handling is reset to the default currency text and
        // hidden; a JSON error here is only logged and the field stays as it was.
        if (vgShippingAndHandling != null) {

            try {
                JSONArray itemLines = new JSONArray();
                if (recordObject.has("itemLines")) {
                    itemLines = recordObject
                            .getJSONArray("itemLines");
                }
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

        // Fills the delay term list, then selects the record's term when it has a non-blank name.
        if (vgDelayTerm != null) {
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
            // The record's template id and name and the available templates are handed over; a
            // non-null result is used as the template to select, ahead of the record's own
            // template and the default.
            String userPdfSetting = commonUtil.getUpdatedSetting(
                    pdfTemplateId,
                    pdfTemplateNameString,
                    renderHelper.getPdfTemplatesList());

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

        // Fills the recurring period list and selects the record's period when it has a non-blank
        // name.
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
        // LINE_LEVEL hides the header price list here; HEADER_LEVEL hides each line's price list
        // in the row loop.
        final String priceLevel = commonUtil.getPriceLevel(recordObject,
                context, objectId);

        if (vgPriceList != null) {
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
        // The list offered is copied from the helper so an extra entry can be added without
        // touching the helper's list.
        if (vgCurrencyCode != null) {
            String currencyCodeName = recordObject.optString("currencyCode");
            List<DropDown> currencyCodeList = new ArrayList<DropDown>();
            List<String> currencyCodeNameList = new ArrayList<String>();
            currencyCodeList.addAll(renderHelper.getCurrencyList());
            for (DropDown currencyName : renderHelper.getCurrencyList()) {
                currencyCodeNameList.add(currencyName.getName());
            }

            // Without multi-currency, a record currency missing from the list is added as an entry
            // whose id and name are both the code, so the copied record can still show its
            // currency.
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

                // Selects the entry whose name equals the record's code and locks its clear icon;
                // with no equal name the field is left as the parent set it.
                for (int index = 0; index < currencyCodeList.size(); index++) {

                    DropDown currencyCode = currencyCodeList.get(index);

                    if (currencyCodeName.equals(currencyCode.getName())) {
                        tvCurrencyValue.setTag(currencyCode);
                        tvCurrencyValue.setText(currencyCode.getName());
                        ivCurrencyCodeClear.setClickable(false);
                        ivCurrencyCodeClear.setEnabled(false);
                    }
                }
            } else {
                // An empty record currency falls back to the field's default selection.
                commonUtil.setDefaultValueToSelectField(vgCurrencyCode, currencyCodeList);
            }
        }

        // Copying another invoice starts fresh: today's date, no promo, default paid amount and
        // empty credits.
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
                // Tag 0 means no promo value; discountCalculation reads this tag and adds it to
                // the discount, so resetting it removes the copied promo from the total.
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

                // Every edit re-clamps the entered credit against the total and credit limit
                // through setCreditValue.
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

                // The button text holds the state: Apply subtracts the credit from the amount due
                // and turns the button into Remove; Remove clears the credit and recalculates
                // discount and tax.
                btCreditsApplied.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        String creditAmount = etCreditsApplied.getText().toString();
                        String buttonAction = btCreditsApplied.getText().toString();
                        // Empty text or a lone dot counts as 0, which Apply rejects with an alert.
                        creditAmount = "".equals(creditAmount) || ".".equals(creditAmount) ? "0" : creditAmount;
                        double amount = AppUtil.parseDouble(creditAmount);

                        if ("Apply".equals(buttonAction)) {
                            if (amount != 0.0) {
                                // The amount is passed on as the text of its double value, for
                                // example 25.0.
                                applyCreditsToAmountDue(amount + "");
                            } else {
                                alertDialogUtil.alertDialogBuilder(context, "Please enter a valid credit amount.", 1, null, null, 0, null);
                            }
                        } else if ("Remove".equals(buttonAction)) {
                            etCreditsApplied.setText("");
                            etCreditsApplied.setEnabled(true);
                            btCreditsApplied.setText("Apply");
                            // actionType fills the tagName parameter of resetAmountFields, which
                            // passes it on as the view type.
                            resetAmountFields(context, sections, actionType);
                        }

                    }
                });
            }
        }
        // Apply sends the trimmed code and the reply is handled under getPromoCode; Remove clears
        // the code, resets its value tag to 0 and recalculates the discount.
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
                        if (!"".equals(promocode)) {
                            getPromoCode(promocode);
                        } else {
                            alertDialogUtil.alertDialogBuilder(context, "Please enter a valid promo code.", 1, null, null, 0, null);
                        }
                    } else if ("Remove".equals(applyAction)) {
                        etPromoCode.setText("");
                        etPromoCode.setTag("0");
                        etPromoCode.setEnabled(true);
                        btPromocode.setText("Apply");
                        discountCalculation(sections, actionType, tagName);
                    }

                }
            });
        }

        // Plain duplicates, with no conversion or order, work order or project source, fetch the
        // full invoice by id so its customer addresses, phones and emails can be listed and
        // selected.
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

        // Order number and date are always read-only on this screen when their fields exist.
        if (vgOrderNumber != null) {
            ((EditText) vgOrderNumber.findViewById(R.id.et_value)).setEnabled(false);
        }
        if (vgOrderDate != null) {
            ((TextView) vgOrderDate.findViewById(R.id.tv_value)).setEnabled(false);
        }

        // Project source fields are filled from the project and kept read-only
        JSONObject projectObject = recordObject.optJSONObject("projectObject");
        // The project name prefers the project's name key and falls back to projectName when that
        // is empty; the field is disabled either way.
        if (vgProjectName != null) {
            EditText projectName = (EditText) vgProjectName.findViewById(R.id.et_value);

            if ("InvoiceFromProject".equals(tagName) && projectObject != null) {
                String projectNameValue = projectObject.optString("name");
                projectName.setText("".equals(projectNameValue) ? projectObject.optString("projectName") : projectNameValue);
            }
            projectName.setEnabled(false);

        }

        // Description, start and end dates are copied from the project only for project sources,
        // and each field is disabled whatever the source.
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
        // With header-level tax the record's tax code is shown with its rate object; isMultiTax
        // stays N when the tax id has no rate object.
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
        // For records without a tax code the configuration decides: NO_TAX hides the header code,
        // header level shows it, and line level hides it and switches taxLevel so the line loop
        // below fills line taxes.
        if ("NoTax".equals(taxLevel)) {

            if (vgTaxCode != null) {
                if ("NO_TAX".equals(renderHelper.getTaxationType())) {
                    vgTaxCode.setVisibility(View.GONE);
                } else if ("HEADER_LEVEL".equals(renderHelper.getTaxationLevel())) {
                    vgTaxCode.setVisibility(View.VISIBLE);
                } else if ("LINE_LEVEL".equals(renderHelper.getTaxationLevel())) {
                    vgTaxCode.setVisibility(View.GONE);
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
            // Walks every table section allowed for this mode and fills its rows from the JSON
            // array named by the section's line type, pairing the i-th row view with the i-th JSON
            // line; line tax is summed across all sections in totalLineTax.
            int sectionsSize = sections.size();
            double totalLineTax = 0.0;
            for (int index = 0; index < sectionsSize; index++) {
                Section section = sections.get(index);
                // Keeps the current section id in the inherited field; the same id is passed to
                // the check below.
                sectionId = section.getId();

                // Decides whether this section applies to the current object, action, record and
                // source; skipped sections keep their rows as built.
                boolean isSectionAdd = AppUtil
                        .getLimitedSectionByObjectId(context,
                                objectId, sectionId, actionType,
                                section.getType(), recordObject,
                                tagName, "");

                if (section != null && isSectionAdd) {
                    ViewGroup sectionContainer = (ViewGroup) section
                            .getSectionContainer();
                    String sectiontype = section.getSectionType();

                    if ("table".equals(sectiontype)) {
                        String itemlinesString = section.getLineType();

                        int linesContainerCount;
                        // Item lines: name, price list, price, amount, discount and tax for each
                        // row.
                        if (itemlinesString != null
                                && "itemLines".equals(itemlinesString)) {
                            linesContainerCount = sectionContainer
                                    .getChildCount();
                            JSONArray itemLinesArray = recordObject
                                    .optJSONArray(itemlinesString);

                            // A failing line stops the remaining lines and skips the sub total
                            try {
                                for (int i = 0; i < linesContainerCount; i++) {
                                    ViewGroup viewGroup = (ViewGroup) sectionContainer
                                            .getChildAt(i);
                                    JSONObject itemLineObject = itemLinesArray
                                            .getJSONObject(i);
                                    if (viewGroup != null
                                            && viewGroup instanceof LinearLayout) {
                                        // The row's tag is its line id; each field in the row is
                                        // tagged field~container~lineId, so the lookups below
                                        // combine a field name with that id.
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

                                            // The item is selected with its sales rep commission
                                            // as the extra value, and its remove icon becomes a
                                            // non-clickable next-item icon so the item cannot be
                                            // cleared here.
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
                                                ImageView itemNextValue = (ImageView) itemNameContainer
                                                        .findViewById(R.id.iv_remove);
                                                itemNextValue.setImageResource(R.drawable.ic_action_next_item);
                                                itemNextValue.setClickable(false);
                                            }

                                            ViewGroup vgPriceListName = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("itemPriceListName~container~" + lastId);
                                            // Line price lists are hidden when prices are set at
                                            // header level; otherwise the line's own price list is
                                            // shown when both its id and name exist.
                                            if (vgPriceListName != null) {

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
                                                // Only opportunity conversions copy the price,
                                                // formatted to the scale kept in the label tag: with
                                                // scale 2, 12.5 becomes 12.50 and an empty or dot
                                                // price becomes 0.00.
                                                if ("InvoiceConvert"
                                                        .equals(actionType)) {
                                                    EditText itemValue = (EditText) vgItemPrice
                                                            .findViewById(R.id.et_value);
                                                    TextView itemlabel = (TextView) vgItemPrice.findViewById(R.id.tv_label);
                                                    String itemPrice = itemLineObject.optString("price");

                                                    String currencyScale = (String) itemlabel.getTag(R.string.scale_tag);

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

                                            // Line amount, read from totalAmount for opportunity
                                            // conversions; empty or dot becomes 0.0 and the value
                                            // is formatted to the label's scale, so 40 with scale
                                            // 2 shows 40.00.
                                            if (vgItemAmount != null) {


                                                EditText mItemAmount = (EditText) vgItemAmount.findViewById(R.id.et_value);
                                                TextView itemlabel = (TextView) vgItemAmount.findViewById(R.id.tv_label);
                                                String currencyScale = (String) itemlabel.getTag(R.string.scale_tag);
                                                String mAmount = itemLineObject.optString("amount");
                                                if ("InvoiceConvert".equals(actionType)) {
                                                    mAmount = itemLineObject.optString("totalAmount");
                                                }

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

                                            // Selects the spinner entry equal to the stored
                                            // discount type; with no equal entry the selection
                                            // stays as it was.
                                            if (discountType != null) {
                                                String itemDiscountType = itemLineObject.optString("discountType");
                                                for (int index1 = 0; index1 < discountType.getAdapter().getCount(); index1++) {
                                                    if (itemDiscountType.equals(discountType.getItemAtPosition(index1))) {
                                                        discountType.setSelection(index1);
                                                        break;
                                                    }
                                                }
                                            }
                                            if (discountValue1 != null) {
                                                String itemDiscountValue = itemLineObject.optString("discountValue");
                                                // A stored value is formatted to two decimals in the
                                                // default locale, so 5 shows as 5.00 or 5,00
                                                // depending on the locale; an empty value stays
                                                // empty.
                                                itemDiscountValue = !"".equals(itemDiscountValue) ? String.format(
                                                        Locale.getDefault(), "%.2f", AppUtil.parseDouble(itemDiscountValue)
                                                ) : itemDiscountValue;

                                                discountValue1.setText(itemDiscountValue);
                                            }

                                            // Recomputed after every row, so the header discount
                                            // amount includes the rows filled so far.
                                            discountCalculation(sections, actionType, tagName);

                                            ViewGroup vgItemTax = (ViewGroup) invoiceMainView
                                                    .findViewWithTag("taxCode~container~" + lastId);

                                            if (vgItemTax != null) {
                                                // Line tax codes show only with line-level tax; each
                                                // row's lineTax is added to totalLineTax, so 1.50
                                                // and 2.25 give 3.75, and that sum later fills the
                                                // header tax amount.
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
                                    // Runs once per row, after that row's values are set.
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
                            // Service lines: service task tag, project rate, amount, discount and
                            // tax for each row.
                            linesContainerCount = sectionContainer
                                    .getChildCount();
                            JSONArray serviceLineArray = recordObject
                                    .optJSONArray(itemlinesString);

                            try {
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
                                                // The item field is tagged id||refId||refName, the
                                                // ref id and name falling back to the service task
                                                // keys; the tag is set only when all three are
                                                // non-empty.
                                                String serviceTaskID = serviceLineObject
                                                        .optString("id", "");
                                                String objectRefId = serviceLineObject
                                                        .optString("objectRefId", "");
                                                objectRefId = "".equals(objectRefId) ? serviceLineObject
                                                        .optString("serviceTaskId", "") : objectRefId;
                                                String objectRefName = serviceLineObject
                                                        .optString("objectRefName", "");
                                                objectRefName = "".equals(objectRefName) ? serviceLineObject
                                                        .optString("serviceTaskName", "") : objectRefName;

                                                if (!"".equals(serviceTaskID) && !"".equals(objectRefId) && !"".equals(objectRefName)) {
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

                                                // Only project sources copy the service task rate,
                                                // defaulting to 0 when the key is missing.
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
                                                // The amount falls back to serviceTaskAmount, then
                                                // to 0.0 when empty or a dot, and is formatted to
                                                // the label's scale.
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
                            // Project lines: tax and amount for each row, the amount falling back
                            // to projectAmount.
                            linesContainerCount = sectionContainer
                                    .getChildCount();
                            JSONArray projectsLineArray = recordObject.optJSONArray(itemlinesString);

                            try {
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
                                                mAmount = "".equals(mAmount) ? serviceLineObject.optString("projectAmount") : mAmount;
                                                mAmount = "".equals(mAmount) || ".".equals(mAmount) ? "0.0" : mAmount;
                                                mAmount = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(mAmount));
                                                String currencyScale = (String) projectLabel.getTag(R.string.scale_tag);

                                                mProjectAmount.setText(String.format(Locale.getDefault(),
                                                        "%." + currencyScale + "f", AppUtil.parseDouble(mAmount)));

                                                // Here discountCalculation runs only for rows that
                                                // have a project amount field.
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
                            // Milestone lines: tax and amount for each row, with no fallback key
                            // for the amount.
                            linesContainerCount = sectionContainer
                                    .getChildCount();
                            JSONArray projectsLineArray = recordObject.optJSONArray(itemlinesString);

                            try {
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
                            // Timesheet lines: hours, rate, employee and amount for each row; no
                            // tax code is set for these rows here.
                            linesContainerCount = sectionContainer
                                    .getChildCount();
                            JSONArray timesheetsLineArray = recordObject.optJSONArray(itemlinesString);

                            try {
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

                                            // Quantity is filled from timesheetHours only for
                                            // timesheet conversions, empty becoming 0, and is
                                            // disabled in every case.
                                            if (vgQuantity != null) {

                                                EditText invoiceValue = (EditText) vgQuantity.findViewById(R.id.et_value);

                                                if ("timeheetToInvoice"
                                                        .equals(actionType)) {

                                                    String timeSheetHoursValue = serviceLineObject
                                                            .optString("timesheetHours", "0");
                                                    timeSheetHoursValue = "".equals(timeSheetHoursValue) ? "0" : timeSheetHoursValue;
                                                    invoiceValue.setText(timeSheetHoursValue);

                                                }
                                                invoiceValue.setEnabled(false);
                                            }

                                            // The rate is filled from timesheetRate only for
                                            // timesheet conversions, empty becoming 0, and stays
                                            // editable.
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

                                                // The employee select uses the timesheet id as its
                                                // id and the item id as its extra value; for
                                                // timesheet conversions that extra value is the
                                                // record's employeeId instead.
                                                String empName = serviceLineObject.optString("employeeName");
                                                String empId = serviceLineObject.optString("timesheetId");

                                                String itemId = serviceLineObject.optString("itemId");
                                                String itemNameObjectid = recordObject.optString("employeeId");

                                                if ("timeheetToInvoice"
                                                        .equals(actionType)) {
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
                                                    // Once an employee is shown, its DropDown tag is
                                                    // given the whole line JSON and the picker is locked
                                                    // so the employee cannot be changed.
                                                    if (!"".equals(mEmpName.getText()) && mEmpName.getTag() != null
                                                            && mEmpName.getTag() instanceof DropDown) {
                                                        DropDown dropDownTag = (DropDown) mEmpName.getTag();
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
                                                // timesheetAmount wins over amount whenever that key
                                                // exists, even when its value is empty, in which
                                                // case the amount becomes 0.0.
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

                // Runs after each section, so the header tax amount is rewritten with the running
                // figures: line level writes the line taxes summed so far as plain double text
                // such as 3.75, header level writes the record's taxAmount.
                if ("LineLevel".equals(taxLevel)) {

                    if (vgTaxAmount != null) {
                        EditText taxAmount = (EditText) vgTaxAmount
                                .findViewById(R.id.et_value);
                        if (taxAmount != null) {
                            taxAmount.setText(String.valueOf(totalLineTax));
                        }
                    }
                    subTotalCalculation(sections);
                } else if ("HeaderLevel".equals(taxLevel)) {
                    if (vgTaxAmount != null) {
                        EditText taxAmount = (EditText) vgTaxAmount
                                .findViewById(R.id.et_value);
                        if (taxAmount != null) {
                            taxAmount.setText(recordObject.optString("taxAmount"));
                        }
                    }
                    subTotalCalculation(sections);
                }
            }
        }

        // Discount level for this record, used for every source other than orders.
        final String discountLevel = commonUtil.getDiscountLevel(recordObject,
                context, objectId);
        if (tagName != null && "FromOrder".equals(tagName)) {
            // Orders always use header level discount
            if (discountTypeSpinner != null && discountValue != null) {
                // The header discount is wired before the stored type and value are put back into
                // the spinner and field.
                standardCalculation.setDiscountAction(discountTypeSpinner, discountValue, actionType, context, sections, recordObject, tagName, null);
            }

            if (discountTypeSpinner != null) {
                // Restores the order's discount type by equal text; the value below gets two
                // decimals and an empty value stays empty.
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
                discountValueStr = ("".equals(discountValueStr) ? "" : String.format(Locale.getDefault(), "%.2f", AppUtil.parseDouble(discountValueStr)));
                discountValue.setText(discountValueStr);
            }
        } else {
            // Other sources restore the header discount only when the record uses header-level
            // discount; line discounts were already set per row.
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
        // Copies of another invoice also request the customer's invoice totals and credit amount,
        // using the copied record's customer and currency.
        if ("From_Another_Invoice".equals(tagName)) {
            String customerId = recordObject.optString("customerId");
            getInvoiceTotalByCustomer(customerId, recordObject.optString("currencyCode"));
            getCreditsByCustomer(customerId);
        }

        // Called after every field has its value; this path passes false where setDefaultData
        // passes true.
        setDependency(false);

        return invoiceMainView;
    }


    /**
     * Prepares an empty create form: fills the select lists, wires the invoice date, promo and
     * credit controls and the header discount, and when setDefaults is true applies the invoice
     * number rules, the default PDF template and the default currency. When the arguments name a
     * dependent customer, that customer is preselected and fetched. Returns the container built by
     * the parent.
     */
    @Override
    public ViewGroup setDefaultData(boolean setDefaults) {
        // A fresh helper, as in setDuplicateOrConvertData.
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
        // The same due-date watcher as the copy path: a date change recomputes the due date when
        // the payment term carries a day count.
        if (vgInvoiceDate != null) {
            final TextView tvInvoiceDate = vgInvoiceDate.findViewById(R.id.tv_value);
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
        // Only the term list is filled here; this method preselects no term.
        if (vgPaymentTerm != null) {
            AppCommonUtil.updateSelectListValues(vgPaymentTerm, renderHelper.getPaymentTearmList());
        }
        // New invoices start with the configured default notes, rendered from HTML.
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
        // No record is passed, so the header discount starts from configuration only.
        if (discountType != null && discountValue != null) {
            standardCalculation.setDiscountAction(discountType, discountValue, actionType, context, sections, null, tagName, null);
        }
        if (vgCurrencyCode != null) {
            AppCommonUtil.updateSelectListValues(vgCurrencyCode, renderHelper.getCurrencyList());
        }

        // With setDefaults false the lists are filled but no values are chosen.
        if (setDefaults) {
            updateInvoiceNumberSetting(invoiceNumber, invoiceNumberLabel,
                    invoiceNumberView);
            if (vgPdfTemplates != null) {
                DataPopulation.populateSelectField(vgPdfTemplates, renderHelper.getPdfTemplatesList(), renderHelper.getDefaultPdfTemplate(), false);
            }
            if (vgCurrencyCode != null) {
                TextView tbCurrencyCode = vgCurrencyCode.findViewById(R.id.tv_value);
                ImageView imgViewRemove = vgCurrencyCode.findViewById(R.id.iv_remove);
                // With multi-currency on, the user's own currency is selected and its clear icon
                // locked; the loop has no break, so among equal names the last entry wins.
                // Otherwise the field's default is applied.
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
                    List<DropDown> currencyList = renderHelper.getCurrencyList();
                    commonUtil.setDefaultValueToSelectField(vgCurrencyCode, currencyList);
                }
            }
        }
        // Promo Apply and Remove behave as in the copy path.
        ViewGroup vgPromocode = (ViewGroup) pageContainer.findViewWithTag("promotionCode~container");
        if (vgPromocode != null) {
            final EditText etPromoCode = vgPromocode.findViewById(R.id.et_value);
            final Button btPromocode = vgPromocode.findViewById(R.id.apply_action);
            btPromocode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimmed before the check, so spaces alone count as empty.
                    String promoCodeValue = etPromoCode.getText().toString().trim();
                    String action = btPromocode.getText().toString();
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
                        etPromoCode.setTag("0");
                        btPromocode.setText("Apply");
                        discountCalculation(sections, actionType, tagName);
                    }
                }
            });


        }
        // Sets an initial due date when the term select already carries a DropDown with a day
        // count.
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
        // Credit handlers as in the copy path; here the credit is passed as Double text, for
        // example 25.0, and zero is rejected with an alert.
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
                    setCreditValue();
                }
            });
            btCreditsApplied.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String creditsApplied = etCreditsApplied.getText().toString();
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
                        resetAmountFields(context, sections, actionType);
                    }
                }
            });
        }
        // When opened from a customer, the arguments name that customer; it is shown in the
        // customer select, fetched for its details, and the reference data is applied.
        Bundle bundle = getArguments();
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
        // Called after all default values are in place.
        setDependency(true);
        return pageContainer;
    }

    /**
     * Adds invoice-specific pickers on top of the parent's: a payment term watcher that keeps the
     * due date in step, a customer picker that also clears the contact, and a contact picker
     * limited to the chosen customer. Both pickers open CommonSearchSelect when online and show a
     * connection prompt otherwise; the picked value comes back through onObjectSelect.
     */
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
                // Each time the term text changes, the due date is recomputed from the term's day
                // count and the current invoice date.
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
            // Read once when the handler is set up, not at click time.
            final boolean addCreate = isAllowCreate(vgCustomerName);

            vgSearchCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Rebuilt with the current context on every click.
                    commonUtil = new AppCommonUtil(context);
                    if (commonUtil.isConnectingToInternet()) {
                        CommonSearchSelect commSearch = new CommonSearchSelect();
                        // The title Select CustomerName is the value onObjectSelect matches to
                        // treat the result as a customer.
                        commSearch.initCommonSearchSelect(InvoiceCreate.this, "Select CustomerName", addCreate, pageContainer);
                        Bundle bundle = new Bundle();
                        VelvizaHomePage mainActivity = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, view);
                        bundle.putString("analytics_screenName", analyticsScreenName);
                        commSearch.setArguments(bundle);
                        // The fragment tag combines the object id with _CommonSearchSelect.
                        mainActivity.switchFragment(commSearch, String.valueOf(objectId) + "_CommonSearchSelect");
                        // A new customer invalidates the selected contact
                        if (vgContactNames != null) {
                            ViewGroup vgContacts = (ViewGroup) vgContactNames.findViewById(R.id.rl_value_container);
                            TextView tbContact = (TextView) vgContacts.findViewById(R.id.tv_value);
                            ImageView imgViewRemove = (ImageView) vgContacts.findViewById(R.id.iv_remove);
                            // Clearing the tag, text and icon leaves no contact from the previous
                            // customer selected.
                            tbContact.setTag(null);
                            tbContact.setText("");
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
            // Null when the layout has no customer field, in which case contact clicks open
            // nothing.
            final TextView tvCustomerValue;
            if (vgCustomerName != null) {
                tvCustomerValue = (TextView) vgCustomerName.findViewById(R.id.tv_value);
            } else {
                tvCustomerValue = null;
            }
            if (invoiceObject != null) {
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
                        // Opens only in create mode with a customer shown; the customer tag is
                        // then read as a DropDown for its id and name.
                        if (tvCustomerValue != null && !"".equals(tvCustomerValue.getText().toString().trim()) && isCreate) {
                            DropDown customer = (DropDown) tvCustomerValue.getTag();
                            // The title is Invoice Customer Contacts followed by the customer id
                            // and name joined by underscores, for example Invoice Customer
                            // Contacts_7_Acme; onObjectSelect treats any type containing Contacts
                            // as a contact.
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
                        // Offline, the contact container is also made unclickable before the
                        // prompt appears.
                        v.setClickable(false);
                        commonUtil.showConfirmation(v);
                    }
                }
            });
        }
        // Ensures later calls find a helper even when none was created earlier.
        if (commonUtil == null) {
            commonUtil = new AppCommonUtil(this.context);
        }
    }

    /**
     * Receives the object picked in CommonSearchSelect. It stores the page container, id, name and
     * parsed JSON, then handles either a customer, possibly after a confirm dialog when items
     * exist and the customer changes, or a contact, whose addresses refresh the spinners before
     * the contact select and reference fields are set.
     */
    @Override
    public void onObjectSelect(String refId, String objectName, String objectType, String referenceType, boolean isClicked, String selectedJson, ViewGroup pageContainer) {
        // Stores into the static pageContainer shared by all instances; the code below reads it
        // through the class name.
        InvoiceCreate.pageContainer = pageContainer;
        // Contact pickers use titles containing Contacts plus ids and names, so they are reduced
        // to one case label.
        if (objectType.contains("Contacts")) { // Contact Select
            objectType = "Contacts";
        }
        ViewGroup vgCustomerName;
        ViewGroup vgContactName = null;
        String fieldTag = null;
        this.refId = refId;
        this.objectName = objectName;
        // A parse failure is logged and objectDetail keeps its earlier value.
        try {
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
                    // True when the item line section already has rows.
                    boolean isItemsAdded = isItemPresent("item_line_section");
                    // A first pick, with no customer yet, never counts as a change, and picking
                    // the same id again does not either.
                    boolean isCustomerChanged = currentCustomerId != null && !refId.equals(currentCustomerId);
                    // A changed customer with items asks first, since item prices may change;
                    // populateCustomerValues then runs only if the user confirms, through
                    // onAlertResponse.
                    if (isCustomerChanged && isItemsAdded) {
                        new AlertDialogUtil().alertDialogBuilder(this.context, "Alert", "The applicable price list is different for this customer. Prices will be changed to reflect this.",
                                2, this, "customerValidation", 0, tbCustomerName);
                    } else {
                        populateCustomerValues();
                    }


                }
                break;
            case "Contacts":
                vgContactName = (ViewGroup) InvoiceCreate.pageContainer.findViewWithTag("contactName~container");
                // Contacts supply their own addresses, phones and emails for the spinners.
                updateAddressDetails(objectDetail, true, true, true, true, "");
                break;
        }
        // Every case but the customer sets the contact select here; the customer case shows its
        // value in populateCustomerValues.
        if (!"Select CustomerName".equals(objectType)) {
            if (vgContactName != null) {
                DataPopulation.updateSearchSelectValue(vgContactName, objectName, refId, null);
            }
            if (vgContactName != null) {
                // The field name is the part of the container tag before the first tilde, so
                // contactName~container gives contactName.
                fieldTag = ((String) vgContactName.getTag()).split("~")[0];
            }
            // Copies reference fields of the picked object into the form.
            commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, selectedJson, fieldTag, InvoiceCreate.pageContainer, refId, null, false
                    , actionType, layoutGeneration);
        }
    }


	
	/**
	 * Applies the customer held in objectDetail, refId and objectName: clears and rebuilds the
	 * address, phone and email lists, sets the sales rep, payment term and price list, requests
	 * due amounts, credits, invoice totals and per-line item prices, then shows the customer and
	 * copies its reference fields. Requires onObjectSelect to have stored those three values
	 * first.
	 */
	public void populateCustomerValues() {

		// The lists are emptied first, so a customer without some kind of entry leaves that list
		// empty rather than holding the previous customer's entries.
		shippingAddressesList.clear();
		billingAddressesList.clear();
		this.phoneNumberList.clear();
		emaillist.clear();
		
		updateAddressDetails(objectDetail, true, true, true, true, "");
		EditText etAssigneeName;
		TextView tvCurrencyCodeId;
		String currencyCodeId = null;
		ViewGroup vgCustomerName = (ViewGroup) pageContainer
				.findViewWithTag("customerName~container");
		ViewGroup vgAssigneeName = (ViewGroup) pageContainer
				.findViewWithTag("salesRepName~container");
		ViewGroup vgPriceListName = (ViewGroup) pageContainer
				.findViewWithTag("priceListName~container");

		if (vgAssigneeName != null) {
			etAssigneeName = (EditText) vgAssigneeName
					.findViewById(R.id.et_value);
		} else {
			etAssigneeName = null;
		}
		if (objectDetail != null) {
			if (etAssigneeName != null) {
				etAssigneeName.setText(objectDetail
						.optString("assigneeObjectRefName"));
				String assigneeObjRefId = objectDetail.optString("assigneeObjectRefId");
				String assigneeObjId = objectDetail.optString("assigneeObjectId");
				// The rep tag is set only when both ids are non-empty, in the form
				// refId||objectId.
				if (assigneeObjRefId != null && assigneeObjId != null) {
					if (!"".equals(assigneeObjRefId) && !"".equals(assigneeObjId)) {
						etAssigneeName.setTag( assigneeObjRefId  + "||" + assigneeObjId );
					}
				}
			}

			String paymentTermId = objectDetail
					.optString("paymentTermId");
			String paymentTerm = objectDetail
					.optString("paymentTerm");

			if (vgCurrencyCode != null) {
				tvCurrencyCodeId = ((TextView) vgCurrencyCode
						.findViewById(R.id.tv_value));
				if (tvCurrencyCodeId != null) {
					// The currency text shown at this moment is what the invoice totals request
					// uses.
					currencyCodeId = tvCurrencyCodeId.getText().toString();
				}
			}

			updatePaymentTerm(paymentTermId, paymentTerm);

			String priceListName = objectDetail
					.optString("priceListName");
			String priceListId = objectDetail
					.optString("priceListId");
			ConnectionList nameValuePairs;
			// Only a visible header price list is touched: if the customer has no price list, the
			// field is cleared and the customer is fetched again, and the reply under
			// customerByCustomerId fills the field.
			if (vgPriceListName != null && vgPriceListName.getVisibility() == View.VISIBLE) {
				if (priceListId == null || "".equals(priceListId)
						|| priceListName == null || "".equals(priceListName)) {
					TextView tvPriceList = (TextView) vgPriceListName.findViewById(R.id.tv_value);
					ImageView ivRemoveValue = (ImageView) vgPriceListName.findViewById(R.id.iv_remove);
					tvPriceList.setText("");
					tvPriceList.setTag(null);
					ivRemoveValue.setImageResource(R.drawable.ic_action_next_item);
					nameValuePairs = new ConnectionList();
					nameValuePairs.add(new VelvizaNameValuePair("customerId", refId));
					nameValuePairs.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
									.getSessionKey()));
					commonUtil.executeHttpCall(context,"dao/v6/customers?a=getCustomerByCustomerId",nameValuePairs, this, "get", "customerByCustomerId",false);
				} else {
					DataPopulation.updateSearchSelectValue(vgPriceListName,
							priceListName, priceListId, null);
				}
			}
			
			// These replies arrive later in onHttpResponse under getCustomerDue, getTotalCredits
			// and getInvoiceTotalByCustomer.
			getDueAmountByCustomer(refId);
			getCreditsByCustomer(refId);
			getInvoiceTotalByCustomer(refId, currencyCodeId);
			// Re-prices every item row for the new customer; each reply is keyed by its row id.
			setItemPriceList(refId, null, sections, this, context, pageContainer);
			
			if (vgCustomerName != null) {
				DataPopulation.updateSearchSelectValue(vgCustomerName,
						objectName, refId, null);
			}

			String refName = null;
			if (vgCustomerName != null) {
				// The reference field name is the part of the container tag before the first
				// tilde.
				String tagArrray[] = ((String) vgCustomerName.getTag()).split("~");
				refName = tagArrray[0];
			}
			commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField,
									objectDetail.toString(), refName, pageContainer, refId, null, false, actionType, layoutGeneration);

		}
	}

	/**
	 * Keeps the credits-applied value within bounds. A credit limit above 0 enables the credit
	 * controls, the field only while the button reads Apply; the credit is then cut down to the
	 * total and, when the total exceeds the limit, to the limit, so limit 100, total 150 and
	 * credit 120 give 100. A zero or empty limit disables field and button. Writing the field
	 * fires its watcher, which calls this method again; that pass finds the value in range and
	 * writes nothing.
	 */
	public void setCreditValue() {
		ViewGroup vgTotal;
		ViewGroup vgCreditLimit;
		ViewGroup vgCreditsApplied = (ViewGroup) pageContainer
				.findViewWithTag("creditsApplied~container");

		EditText etCreditsApplied = null, etCreditLimit, etTotal;
		Button btnCreditsApply = null;

		String creditsApplied = "0", creditLimit, total;

		vgTotal = (ViewGroup) pageContainer.findViewWithTag("total~container");
		vgCreditLimit = (ViewGroup) pageContainer
				.findViewWithTag("creditLimit~container");

		if (vgCreditsApplied != null) {
			etCreditsApplied = (EditText) vgCreditsApplied
					.findViewById(R.id.et_value);
			btnCreditsApply = (Button) vgCreditsApplied
					.findViewById(R.id.apply_action);

		}
		if (etCreditsApplied != null) {
			creditsApplied = etCreditsApplied.getText().toString();
			if ("".equals(creditsApplied) || ".".equals(creditsApplied)) {
				creditsApplied = "0";
			}
		}

		if (vgCreditLimit != null) {
			etCreditLimit = (EditText) vgCreditLimit.findViewById(R.id.et_value);
			if (etCreditLimit != null) {
				creditLimit = etCreditLimit.getText().toString();
				if("".equals(creditLimit)){
					creditLimit = "0";
				}
				if (AppUtil.parseDouble(creditLimit) > 0) { // if creditLimit
															// greater than 0
					if (etCreditsApplied != null && btnCreditsApply != null) {
						if("Apply".equals(btnCreditsApply.getText())){
							etCreditsApplied.setEnabled(true);
						}
						btnCreditsApply.setEnabled(true);
						if (vgTotal != null) {
							etTotal = (EditText) vgTotal
									.findViewById(R.id.et_value);
							if (etTotal != null) {
								total = etTotal.getText().toString();
								if ("".equals(total)) {
									total = "0";
								}
								// A total of zero or less reopens the field and resets the button
								// to Apply.
								if (AppUtil.parseDouble(total) <= 0) {
									etCreditsApplied.setEnabled(true);
									btnCreditsApply.setText("Apply");
								}
								// Compared as numbers; the text written back is the total field's
								// own text.
								if (AppUtil.parseDouble(creditsApplied) > AppUtil
										.parseDouble(total)) {
									etCreditsApplied.setText(total);
								}
								
								if (AppUtil.parseDouble(creditLimit) > 0
										&& AppUtil.parseDouble(total) > AppUtil
												.parseDouble(creditLimit)
										&& AppUtil.parseDouble(creditsApplied) > AppUtil.parseDouble(creditLimit)) {
									etCreditsApplied.setText(creditLimit);
								}
								
							}
						}
					}
				} else { // if creditLimit = 0
					if (etCreditsApplied != null && btnCreditsApply != null) {
						etCreditsApplied.setEnabled(false);
						btnCreditsApply.setEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Selects, in the already filled spinners, the entries matching the given record: billing and
	 * shipping by formatted address text, phone and email by exact value. Does nothing for a null
	 * or empty object.
	 */
	public void populateSpinnerFields(JSONObject fieldJsonObject) {
		if (fieldJsonObject == null || fieldJsonObject.length() == 0) {
			return;
		}

		Spinner spAddressBill = (Spinner) pageContainer
				.findViewWithTag("Billing Address");
		Spinner spAddressShip = (Spinner) pageContainer
				.findViewWithTag("Shipping Address");
		ViewGroup vgPhoneNum = (ViewGroup) pageContainer
				.findViewWithTag("phoneNumber~container");
		ViewGroup vgEmail = (ViewGroup) pageContainer
				.findViewWithTag("emailAddress~container");
		Spinner spPhoneNum = null;
		Spinner spEmail = null;

		if (vgPhoneNum != null) {
			spPhoneNum = (Spinner) vgPhoneNum.findViewById(R.id.sp_value);
		}
		if (vgEmail != null) {
			spEmail = (Spinner) vgEmail.findViewById(R.id.sp_value);
		}
		
		StringBuilder addressVal;
		String selAddr;
		if (spAddressBill != null) {
			// Formatted by setAddressFields so the text has the same form as the spinner entries;
			// an address with no equal entry leaves the selection unchanged.
			addressVal = setAddressFields(fieldJsonObject
					.optJSONObject("billingAddress"));
			for (int addrcount = 0; addrcount < spAddressBill.getCount(); addrcount++) {
				selAddr = addressVal.toString();
				if ((selAddr)
						.equals(spAddressBill.getItemAtPosition(addrcount))) {
					spAddressBill.setSelection(addrcount);
					break;
				}
			}
		}
		if (spAddressShip != null) {
			addressVal = setAddressFields(fieldJsonObject
					.optJSONObject("shippingAddress"));
			for (int addrcount = 0; addrcount < spAddressShip.getCount(); addrcount++) {
				selAddr = addressVal.toString();
				if ((selAddr)
						.equals(spAddressShip.getItemAtPosition(addrcount))) {
					spAddressShip.setSelection(addrcount);
					break;
				}
			}
		}
		
		String selPhone, selEmail;
		if (spPhoneNum != null) {
			JSONArray phoneNumArray = fieldJsonObject
					.optJSONArray("phoneNumbers");
			if (phoneNumArray != null && phoneNumArray.length() > 0) {
				// Every number in the record is tried, so when several are present the last one
				// found in the spinner ends up selected.
				for (int phNumcount = 0; phNumcount < phoneNumArray.length(); phNumcount++) {
					JSONObject phNumObj = phoneNumArray
							.optJSONObject(phNumcount);
					selPhone = phNumObj
							.optString("phoneNumber");
					for (int spcount = 0; spcount < spPhoneNum.getCount(); spcount++) {
						if (selPhone.equals(spPhoneNum.getItemAtPosition(spcount))) {
							spPhoneNum.setSelection(spcount);
							break;
						}
					}
				}
			}
		}
		
		if (spEmail != null) {
			JSONArray emailArray = fieldJsonObject
					.optJSONArray("emailAddresses");
			if (emailArray != null && emailArray.length() > 0) {
				// As with phones, the last matching email in the record wins.
				for (int emailCount = 0; emailCount < emailArray.length(); emailCount++) {
					JSONObject emailObj = emailArray.optJSONObject(emailCount);
					selEmail = emailObj
							.optString("emailAddress");
					for (int spcount = 0; spcount < spEmail.getCount(); spcount++) {
						if (selEmail.equals(spEmail.getItemAtPosition(spcount))) {
							spEmail.setSelection(spcount);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the billing, shipping, phone and email lists and spinner adapters from a customer,
	 * contact or invoice JSON. With selectionType Edit it reads shippingAddresses then
	 * billingAddresses, customerPhoneNumbers and customerEmailAddresses; otherwise addresses,
	 * phoneNumbers and emailAddresses. Each clear flag replaces its list only when the first entry
	 * of that kind is met, so a JSON with none of a kind leaves that list as it was. A null JSON
	 * changes nothing.
	 */
	public void updateAddressDetails(JSONObject addressJsonObject,
			boolean clearBillAddress, boolean clearShipAddress,
			boolean clearPhoneNo, boolean clearEmail, String selectionType) {
		if (addressJsonObject != null) {
			Map<String, DropDown> dropDownMapBilling = new HashMap<String, DropDown>();
			Map<String, DropDown> dropDownMapShipping = new HashMap<String, DropDown>();
			Map<String, DropDown> dropDownMapPhone = new HashMap<String, DropDown>();
			Map<String, DropDown> dropDownMapEmail = new HashMap<String, DropDown>();

			JSONArray addArray = null;
			// Shipping entries are collected before billing ones; the type code or type name on
			// each entry decides which list it joins.
			if ("Edit".equals(selectionType)) {
				addArray = new JSONArray();
				
				JSONArray shippingAddArray = addressJsonObject.optJSONArray("shippingAddresses");
				JSONObject addObjects;
				if (shippingAddArray != null && shippingAddArray.length() > 0) {
					for (int i = 0; i < shippingAddArray.length(); i++) {
						addObjects = shippingAddArray.optJSONObject(i);
						if (addObjects != null) {
							addArray.put(addObjects);
						}
					}
				}
				
				JSONArray billingAddArray = addressJsonObject.optJSONArray("billingAddresses");
				if (billingAddArray != null && billingAddArray.length() > 0) {
					for (int i = 0; i < billingAddArray.length(); i++) {
						addObjects = billingAddArray.optJSONObject(i);
						if (addObjects != null) {
							addArray.put(addObjects);
						}
					}
				}
				
			} else {
				addArray = addressJsonObject.optJSONArray("addresses");
			}
			JSONObject addObject;
			String addId, addType, addCode;

			// a customer without addresses has no "addresses" array
			for (int i = 0; addArray != null && i < addArray.length(); i++) {

				addObject = addArray.optJSONObject(i);
				addId = addObject.optString("addressId");
				addType = addObject.optString("addressType");
				addCode = addObject.optString("addressTypeCode");

				// Type code 1 or the name Billing Address marks a billing entry, code 2 or
				// Shipping Address a shipping one; other entries join no list but still trigger
				// the adapter rebuild.
				if ("1".equals(addCode)
						|| "Billing Address".equals(addType)) {
					if (clearBillAddress) {
						billingAddressesList = new ArrayList<String>();
						clearBillAddress = false;
					}
					StringBuilder addressVal = setAddressFields(addObject);

					DropDown objectDetailsBilling = new DropDown();
					objectDetailsBilling.setId(addId);
					objectDetailsBilling.setName(addressVal.toString());
					billingAddressesList.add(addressVal.toString());
					// Keyed by display text, so two identical addresses share one map entry while
					// the list shows both.
					dropDownMapBilling.put(addressVal.toString(),
							objectDetailsBilling);
					billingList.add(dropDownMapBilling);

					// The singleton receives this call's map object, which keeps growing while the
					// loop runs.
					invoiceConstants.setBillingList(dropDownMapBilling);
				} else if ("2".equals(addCode)
						|| "Shipping Address".equals(addType)) {
					if (clearShipAddress) {
						shippingAddressesList = new ArrayList<String>();
						clearShipAddress = false;
					}
					StringBuilder addressVal = setAddressFields(addObject);

					DropDown objectDetailsShipping = new DropDown();
					objectDetailsShipping.setId(addId);
					objectDetailsShipping.setName(addressVal.toString());
					shippingAddressesList.add(addressVal.toString());
					dropDownMapShipping.put(addressVal.toString(),
							objectDetailsShipping);
					shippingList.add(dropDownMapShipping);

					invoiceConstants.setShippingList(dropDownMapShipping);
				}
				// Adapters are rebuilt after every address entry, so each rebuild shows the lists
				// as they stand so far.
				Spinner spBilling = (Spinner) pageContainer
						.findViewWithTag("Billing Address");
				Spinner spShipping = (Spinner) pageContainer
						.findViewWithTag("Shipping Address");

				if (spBilling != null) {
					ArrayAdapter<String> billingAdapter = new ArrayAdapter<String>(
							context, android.R.layout.simple_spinner_item,
							billingAddressesList);
					billingAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spBilling.setAdapter(billingAdapter);
				}
				if (spShipping != null) {
					ArrayAdapter<String> shippingAdapter = new ArrayAdapter<String>(
							context, android.R.layout.simple_spinner_item,
							shippingAddressesList);
					shippingAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spShipping.setAdapter(shippingAdapter);
				}
			}
			// These locals hide the inherited objectId and the objectName field inside this
			// method.
			String objectId = null, objectName = null;

			JSONArray phoneNumArray = null;
			if ("Edit".equals(selectionType)) {
				phoneNumArray = addressJsonObject.optJSONArray("customerPhoneNumbers");
			} else {
				phoneNumArray = addressJsonObject.optJSONArray("phoneNumbers");
			}
			if (phoneNumArray != null && phoneNumArray.length() > 0) {
				JSONObject phoneNumObj;
				for (int phoneNumArrayCount = 0; phoneNumArrayCount < phoneNumArray
						.length(); phoneNumArrayCount++) {
					phoneNumObj = phoneNumArray
							.optJSONObject(phoneNumArrayCount);
					objectName = phoneNumObj
							.optString("phoneNumber");
					objectId = phoneNumObj
							.optString("communicationId");

					// The phone list is replaced on the first number only, so all numbers of one
					// JSON accumulate in the new list.
					if (clearPhoneNo) {
						this.phoneNumberList = new ArrayList<String>();
						clearPhoneNo = false;
					}

					/* Phone number entry for the drop-down */
					DropDown objectDetailsPhone = new DropDown();
					objectDetailsPhone.setId(objectId);
					objectDetailsPhone.setName(objectName);
					// The spinner shows the number itself; the map keeps its communication id
					// under that number.
					this.phoneNumberList.add(objectName);
					dropDownMapPhone.put(objectName, objectDetailsPhone);

					invoiceConstants.setPhoneList(dropDownMapPhone);
					Spinner spPhoneNum;
					ViewGroup vgPhoneNum = (ViewGroup) pageContainer
							.findViewWithTag("phoneNumber~container");

					if (vgPhoneNum != null) {
						spPhoneNum = (Spinner) vgPhoneNum
								.findViewById(R.id.sp_value);
					} else {
						spPhoneNum = null;
					}

					if (spPhoneNum != null) {
						ArrayAdapter<String> phoneNumAdapter = new ArrayAdapter<String>(
								context, android.R.layout.simple_spinner_item,
								phoneNumberList);
						phoneNumAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spPhoneNum.setAdapter(phoneNumAdapter);
					}
				}
			}
			
			JSONArray emailArray = null;
			if ("Edit".equals(selectionType)) {
				emailArray = addressJsonObject.optJSONArray("customerEmailAddresses");
			} else {
				emailArray = addressJsonObject.optJSONArray("emailAddresses");
			}
			if (emailArray != null && emailArray.length() > 0) {
				JSONObject emailObj;
				for (int emailArrayCount = 0; emailArrayCount < emailArray
						.length(); emailArrayCount++) {
					emailObj = emailArray.optJSONObject(emailArrayCount);
					objectName = emailObj
							.optString("emailAddress");
					objectId = emailObj.optString("communicationId");

					// Email works the same way: a new list on the first address, then
					// accumulation.
					if (clearEmail) {
						this.emaillist = new ArrayList<String>();
						clearEmail = false;
					}

					/* Email address entry for the drop-down */
					DropDown objectDetailsEmail = new DropDown();
					objectDetailsEmail.setId(objectId);
					objectDetailsEmail.setName(objectName);
					this.emaillist.add(objectName);
					dropDownMapEmail.put(objectName, objectDetailsEmail);
					invoiceConstants.setEmailList(dropDownMapEmail);
					Spinner spEmail;
					ViewGroup vgEmail = (ViewGroup) pageContainer
							.findViewWithTag("emailAddress~container");

					if (vgEmail != null) {
						spEmail = (Spinner) vgEmail.findViewById(R.id.sp_value);
					} else {
						spEmail = null;
					}
					if (spEmail != null) {
						ArrayAdapter<String> emailAdapter = new ArrayAdapter<String>(
								context, android.R.layout.simple_spinner_item,
								emaillist);
						emailAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spEmail.setAdapter(emailAdapter);
					}
				}
			}
		}
	}

	/**
	 * Configures the invoice number field. The error indicator shows when numbering is mandatory
	 * outside advanced search; otherwise the label turns black. With auto-numbering on, the field
	 * shows the hint Auto generated number, is cleared except in Edit and is locked outside
	 * advanced search. With it off and a label present, the field is cleared except in Edit, takes
	 * the label text as hint and is made editable.
	 */
	private void updateInvoiceNumberSetting(TextView etInvoiceNumber,
			TextView mandIndicator, View vErrorIndicator) {
		if (mandIndicator != null && jsonToView.isInvoiceNumberMandatory()
				&& !"AdvancedSearch".equals(actionType)) {
			vErrorIndicator.setVisibility(View.VISIBLE);
		} else {
			if (mandIndicator != null) {
				mandIndicator.setTextColor(Color.BLACK);
			}
		}

		if (etInvoiceNumber != null) {
			if ("Y".equals(renderHelper.getIsAutoGenerate())) {
				etInvoiceNumber
						.setHint("Auto generated number");
				if (isInvoiceEditable && !"Edit".equals(actionType)) {
					etInvoiceNumber.setText("");
				}
				if (!"AdvancedSearch".equals(actionType)) {
					etInvoiceNumber.setEnabled(false);
					etInvoiceNumber.setFocusable(false);
				}
			} else {
				if (mandIndicator != null) {
					if (isInvoiceEditable && !"Edit".equals(actionType)) {
						etInvoiceNumber.setText("");
					}
					etInvoiceNumber.setHint(mandIndicator.getText().toString());
					if (isInvoiceEditable) {
						etInvoiceNumber.clearFocus();
						etInvoiceNumber.setEnabled(true);
						etInvoiceNumber.setFocusable(true);
						etInvoiceNumber.setFocusableInTouchMode(true);
					}
				}
			}
		}
	}
	
	
	/**
	 * When the fragment is shown again before the invoice has been created, resets the action bar
	 * title for the current mode. The checks run in order and the first match wins, so a work
	 * order conversion shows From WorkOrder and anything unmatched shows plain Create.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// isCreated becomes true once a create reply succeeds, after which the title is left
			// alone.
			if (!isCreated) {
				final VelvizaHomePage activity = (VelvizaHomePage) getActivity();
				if (activity != null) {
					// Edit shows the record name with an Edit title.
					if ("Edit".equals(actionType)) { 
						activity.updateActionBarDetails(objectRefName,
								"Edit " + renderHelper.getSingularAppName());
					} else if ("InvoiceConvertEstimate".equals(actionType)) { 
						activity.updateActionBarDetails(
								"Create " + renderHelper.getSingularAppName() + " From Estimate", null);
					} else if ("InvoiceConvertWorkOrder".equals(actionType) || "FromWorkOrder".equals(tagName)) { 
						activity.updateActionBarDetails(
								"Create " + renderHelper.getSingularAppName() + " From WorkOrder", null);
					} else if ("FromOrder".equals(tagName)) {
						activity.updateActionBarDetails("Create "
								+ renderHelper.getSingularAppName() + " From Order", null);
					} else if ("InvoiceFromProject".equals(tagName)) { 
						activity.updateActionBarDetails("Create "
								+ renderHelper.getSingularAppName() + " From Project", null);
					} else if ("timeheetToInvoice".equals(actionType)) {
						activity.updateActionBarDetails("Create "
								+ renderHelper.getSingularAppName() + " From Timesheet", null);
					} else if ("From_Another_Invoice".equals(tagName)) { 
						activity.updateActionBarDetails("Create "
								+ renderHelper.getSingularAppName() + " From Another "
								+ renderHelper.getSingularAppName(), null);
					} else {
						activity.updateActionBarDetails(
								"Create " + renderHelper.getSingularAppName(), null);
					}
				}
			}
		}
	}


	/**
	 * Validates the invoice number, collects the form JSON, checks that at least one line exists,
	 * adds fields recording where the invoice came from, and sends the create request. Returns
	 * null in every case: the outcome arrives in onHttpResponse, and any exception is only logged.
	 */
	@Override
	public JSONObject objectCreate(String actionType) {
		boolean isValidInvoiceNumber = checkInvoiceNumberConfiguration();
		if (isValidInvoiceNumber) {
			try {
				JSONObject commonInvoiceData = null;
				String invoiceActionType = "Create_Invoice";
				// For email sends, non-conversions collect their data as a plain Create while
				// timesheet sources keep their own action type, and the request type becomes
				// emailInvoice.
				if ("emailInvoice".equals(actionType)) {
					if (!"InvoiceConvertEstimate".equals(this.actionType) && !"InvoiceConvertWorkOrder".equals(this.actionType) && !"InvoiceConvert".equals(this.actionType)) {
						actionType = "Create";
					}
					if("TimeSheetFromProject".equals(this.actionType) || "timeheetToInvoice".equals(this.actionType)){
                        actionType = this.actionType;
					}
					invoiceActionType = "emailInvoice";
				}
				// Null from the parent means the form data was not collected, and nothing is sent.
				commonInvoiceData = super.retrieveData(actionType);

				if (commonInvoiceData != null) {
                    // Stops with an alert when the invoice has no item or service line and no
                    // project, milestone or timesheet line.
                    if(isServiceItemPresent(commonInvoiceData)) {
                        ConnectionList connectionList = new ConnectionList();
                        if ("Y".equals(renderHelper.getIsAutoGenerate())) {
                            // The placeholder text stands in for the number when numbering is
                            // automatic.
                            commonInvoiceData.put("invoiceNumber", "Auto generated number");
                        }
                        // Recurring fields are dropped unless a recurring period id was chosen.
                        if (!commonInvoiceData.has("recurringChargePeriodId")) {
                            commonInvoiceData.remove("recurringChargePeriod");
                            commonInvoiceData.remove("recurringChargeStartDate");
                            commonInvoiceData.remove("recurringChargeEndDate");
                        }
                        // Marks the request as sent directly rather than from a queue.
                        commonInvoiceData.put("isFromQueue", "N");
                        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                        connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
                        connectionList.add(new VelvizaNameValuePair("isSubmit", ""));

                        // Source branches are checked in order, conversions against both the
                        // passed and the stored action type; the first match sets fromObjectId and
                        // objectRefId from the index data.
                        if ("InvoiceConvertEstimate".equals(actionType) || "InvoiceConvertEstimate".equals(this.actionType)) {
                            connectionList.add(new VelvizaNameValuePair("fromConversion", "Y"));
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_ESTIMATES));
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject invoiceIndexData = new JSONObject(indexData);
                                // Estimate conversions also carry the estimate id, number and
                                // status name from the index data.
                                commonInvoiceData.put("finestimateId", invoiceIndexData.optString("id"));
                                commonInvoiceData.put("estimateNumber", invoiceIndexData.optString("estimateNumber"));
                                commonInvoiceData.put("status", invoiceIndexData.optString("statusName"));
                                commonInvoiceData.put("objectRefId", invoiceIndexData.optString("id"));
                            }
                        } else if ("InvoiceConvertWorkOrder".equals(actionType) || "InvoiceConvertWorkOrder".equals(this.actionType)) {
                            connectionList.add(new VelvizaNameValuePair("fromConversion", "Y"));
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_WORKODERS));
                            // Work order conversions mark the work order Completed.
                            commonInvoiceData.put("workOrderStatus", "Completed");
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject invoiceIndexData = new JSONObject(indexData);
                                commonInvoiceData.put("objectRefId", invoiceIndexData.optString("id"));
                            }
                        } else if ("InvoiceConvert".equals(actionType) || "InvoiceConvert".equals(this.actionType)) {
                            // Opportunity conversions send an empty fromConversion value instead
                            // of Y.
                            connectionList.add(new VelvizaNameValuePair("fromConversion", ""));
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_OPPORTUNITIES));
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject invoiceIndexData = new JSONObject(indexData);
                                commonInvoiceData.put("objectRefId", invoiceIndexData.optString("id"));
                            }
                        } else if ("FromOrder".equals(tagName)) {
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_ORDERS));
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject invoiceIndexData = new JSONObject(indexData);
                                // Orders are referenced by orderId rather than id.
                                commonInvoiceData.put("objectRefId", invoiceIndexData.optString("orderId"));
                            }
                        } else if ("FromWorkOrder".equals(tagName)) {
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_WORKODERS));
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject invoiceIndexData = new JSONObject(indexData);
                                commonInvoiceData.put("objectRefId", invoiceIndexData.optString("id"));
                            }
                        } else if ("InvoiceFromProject".equals(tagName)) {
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_PROJECTS));
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject invoiceIndexData = new JSONObject(indexData);
                                commonInvoiceData.put("objectRefId", invoiceIndexData.optString("id"));
                                // Project details come from a nested projects object when present;
                                // otherwise the name and, when present, start date, end date and
                                // description come from the top level.
                                if ("InvoiceFromProject".equals(this.actionType)) {
                                    commonInvoiceData.put("convertFrom", "projects");
                                    commonInvoiceData.put("projectId", invoiceIndexData.optString("id"));
                                    JSONObject projectJSONObject = invoiceIndexData.optJSONObject("projects");
                                    if(projectJSONObject != null){
										String projectName = projectJSONObject.optString("projectName");
										String startDate = projectJSONObject.optString("startDate");
										String endDate = projectJSONObject.optString("endDate");
										String desc = projectJSONObject.optString("description");
										commonInvoiceData.put("projectName", projectName);
										commonInvoiceData.put("description", desc);
										commonInvoiceData.put("projectStartDate", startDate);
										commonInvoiceData.put("projectEndDate", endDate);
									}else{
                                    	String projectName = invoiceIndexData.optString("name");
                                        if(invoiceIndexData.has("startDate")){
                                            commonInvoiceData.put("projectStartDate",invoiceIndexData.optString("startDate"));
                                        }
                                        if(invoiceIndexData.has("endDate")){
                                            commonInvoiceData.put("projectEndDate",invoiceIndexData.optString("endDate"));
                                        }
                                        if(invoiceIndexData.has("description")){
                                            commonInvoiceData.put("description",invoiceIndexData.optString("description"));
                                        }
                                        commonInvoiceData.put("projectName",projectName);
									}

                                }
                            }
                        } else if ("timeheetToInvoice".equals(actionType)) {
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_TIMESHEETS));
                            if (indexData != null && !"".equals(indexData)) {
                                JSONObject orderJSONObject = new JSONObject(indexData);
                                commonInvoiceData.put("objectRefId", orderJSONObject.optString("id"));
                            }
                        } else {
                            // Plain creates and copies point at the invoice object itself with
                            // reference 0.
                            commonInvoiceData.put("objectRefId", "0");
                            commonInvoiceData.put("fromObjectId", String.valueOf(AppConstants.OBJECT_INVOICE));
                        }
                        // The whole invoice JSON travels as one text parameter.
                        connectionList.add(new VelvizaNameValuePair("invoiceData", String.valueOf(commonInvoiceData)));
                        // The request type is Create_Invoice, or emailInvoice for email sends.
                        apiService.createObject(context, connectionList, this, invoiceActionType);
                    }
				}
			} catch (Exception e) {
				Log.d("InvoiceCreate", "objectCreate: " + e.getMessage());
			}
		}
		return null;
	}

    /**
     * Saves an edited invoice. Recurring invoices collect their data including the recurring
     * billing section; others use the parent. If the number is unchanged, or a changed number was
     * already cleared by the server, the update is sent; otherwise the server is first asked
     * whether the number exists, and its reply reruns this method. Returns null; results arrive in
     * onHttpResponse.
     */
    @Override
	public JSONObject objectEdit(String actionType) {
		JSONObject editInvoiceData = null;
		boolean isValidInvoiceNumber = checkInvoiceNumberConfiguration();
		DataRetrieval dataRetrival = new DataRetrieval();
		try {
			if ((indexData != null && !"".equals(indexData)) && isValidInvoiceNumber) {
				JSONObject modifiedObject = new JSONObject(indexData);
				String recurringCharge = modifiedObject.optString("recurringChargePeriod");
				if(recurringCharge != null && !"".equals(recurringCharge)){
                    editInvoiceData = dataRetrival.getJsonData(pageContainer, sections, context, objectId,
                            actionType, false, tagName, "RecurringBillingSection");
                }else {
                    editInvoiceData = super.objectEdit(actionType);
                }
				if(editInvoiceData != null && isServiceItemPresent(editInvoiceData)) {
					ConnectionList list = new ConnectionList();
					// invoiceNumber is the saved number from the record, currentInvoiceNumber the
					// one now in the form.
					String invoiceNumber = modifiedObject.optString("invoiceNumber");
					String currentInvoiceNumber = editInvoiceData.optString("invoiceNumber");
					// The update carries the record id, the firm id and objectStatus 0.
					editInvoiceData.put("id", modifiedObject.optString("id"));
					editInvoiceData.put("firmId", defaultConstants.getFirmId());
					editInvoiceData.put("objectStatus", "0");
					if (!editInvoiceData.has("recurringChargePeriodId")) {
						editInvoiceData.remove("recurringChargePeriod");
						editInvoiceData.remove("recurringChargeStartDate");
						editInvoiceData.remove("recurringChargeEndDate");
					}
					list.add(new VelvizaNameValuePair("invoiceData", String.valueOf(editInvoiceData)));
					list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
					// The second condition only holds after the server has answered N, which sets
					// isInvoiceNumberChanged.
					if (invoiceNumber.equals(currentInvoiceNumber) || (!invoiceNumber.equals(currentInvoiceNumber) && isInvoiceNumberChanged)) {
						apiService.updateObject(context, list, this, tagName);
					} else {
						// A changed invoice number is checked for duplicates before the update
						ConnectionList conList = new ConnectionList();
						conList.add(new VelvizaNameValuePair("invoiceNumber", String.valueOf(currentInvoiceNumber)));
						conList.add(new VelvizaNameValuePair("objectType", "Invoice"));
						conList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
						// The reply comes back under invoiceNumberExists.
						commonUtil.executeHttpCall(context, "dao/v6/invoice?a=checkInvoiceNumberExists", conList, this,
								"POST", "invoiceNumberExists", false);
					}
				}
			}
		} catch (JSONException jex) {
			Log.d("InvoiceCreate", "objectEdit: " + jex.getMessage());
		}
		return null;
	}

	/**
	 * Rejects a blank invoice number when auto-numbering is off and the number field has a label:
	 * shows Please enter plus the lowercased label, so the label Invoice Number gives Please enter
	 * invoice number., and returns false. Returns true otherwise, including when the number
	 * container is absent.
	 */
	private boolean checkInvoiceNumberConfiguration() {
		TextView et = (TextView) pageContainer.findViewWithTag("invoiceNumber");
		ViewGroup invoiceNumberContainer = (ViewGroup) pageContainer.findViewWithTag("invoiceNumber" + "~" + "container");
		if (invoiceNumberContainer != null) {
			TextView tvLabel = (TextView) invoiceNumberContainer.findViewById(R.id.tv_label);
			if (et.getText().toString().trim().isEmpty() && !"Y".equals(renderHelper.getIsAutoGenerate())
					&& tvLabel != null) {
				new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + tvLabel.getText().toString().toLowerCase(Locale.getDefault()).trim() + ".", 1, this,
						"MandatoryCheck", 0, et);
				return false;
			}
		}
		return true;
	}

	/**
	 * Handles replies to the requests started in this class, dispatched by request type after the
	 * parent has seen them. Empty replies and the text Settings Updated are ignored, as are
	 * replies arriving while the fragment is not visible, except customer search pages. Most
	 * branches remove the progress overlay.
	 */
	@Override
	public void onHttpResponse(String response, String httpType)
			throws JSONException, ParseException {
		super.onHttpResponse(response, httpType);
		JSONObject responseObject;
		if (response != null && !"".equals(response.trim())
				&& !"Settings Updated".equals(response)
				&& ("getAllCustomerBySearchText".equals(httpType) || isVisible())) {
			// Create replies: a FAILURE status is reported as a duplicate number; otherwise the
			// data object, or the whole reply when it has none, is the saved invoice.
			if (("NewInvoice".equals(httpType)) || ("emailInvoice".equals(httpType))) {
                responseObject = new JSONObject(response);
                if (("FAILURE").equals(responseObject.optString("status"))) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Error", renderHelper.getSingularAppName() + " number already exist.",
                            1, this, "createFail", 0, null);
                } else {
                    if(responseObject.has("data")){
                        responseObject = responseObject.optJSONObject("data");
                    }
                    if (responseObject != null) {
                        // Name of the fragment that opened this form, or null when none was given.
                        String invoiceFragmentName = getArguments().getString("fragmentName",null);
                        AppUtil.updateLastFechedDate(context, AppConstants.OBJECT_INVOICE);
                        // Marks the invoice created, which stops onHiddenChanged from retitling
                        // the screen.
                        isCreated = true;
                        if (("NewInvoice").equals(httpType) || "emailInvoice".equals(httpType)) {
                            // The toast names the source for conversions and for orders from
                            // another app, and otherwise says the invoice was saved.
                            if("InvoiceConvert".equals(this.actionType)){
                                OpportunityConstants opportunityConstants = OpportunityConstants.getOpportunityConstantsInstance();
                                Toast.makeText(context, opportunityConstants.getAppName() + " " + getString(R.string.converted_string) + " to " + renderHelper.getSingularAppName() + ".", Toast.LENGTH_LONG).show();
                            }else if("InvoiceConvertEstimate".equals(this.actionType)){
                                EstimateConstants estimateConstants = EstimateConstants.getEstimateConstantsInstance();
                                Toast.makeText(context, estimateConstants.getSingularAppName() + " " + getString(R.string.converted_string) + " to " + renderHelper.getSingularAppName() + ".", Toast.LENGTH_LONG).show();
                            }else if("InvoiceConvertWorkOrder".equals(this.actionType)){
                                Toast.makeText(context, context.getResources().getString(R.string.work_order) + " " + getString(R.string.converted_string) + " to " + getString(R.string.invoice_small) + ".", Toast.LENGTH_LONG).show();
                            }else if ("FromOrder".equals(tagName) && isOtherApp) {
                                Toast.makeText(context, context.getResources().getString(R.string.order) + " " + getString(R.string.converted_string) + " to " + renderHelper.getSingularAppName() + ".", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, renderHelper.getSingularAppName() + " " + getString(R.string.saved) + ".", Toast.LENGTH_LONG).show();
                            }
                            // With a calling fragment name: from the 360 view a plain create
                            // returns to it; otherwise the caller's arguments are flagged for
                            // refresh, plus refresh_page for conversions and project sources, and
                            // the new invoice is opened.
                            if (invoiceFragmentName != null && !"".equals(invoiceFragmentName)) {
								if(!"emailInvoice".equals(httpType) && isFromThreeSixty){
                                    getFragmentManager().popBackStackImmediate();
								}else{
									Fragment invoiceFrag = getFragmentManager().findFragmentByTag(invoiceFragmentName);
									List<String> listOfArguments = new ArrayList<>();
									if (invoiceFrag != null && invoiceFrag.getArguments() != null) {
										invoiceFrag.getArguments().putBoolean("isRefresh", true);
										if("InvoiceConvert".equals(this.actionType)
												|| "InvoiceConvertEstimate".equals(this.actionType)
												|| "InvoiceConvertWorkOrder".equals(this.actionType)
												|| "InvoiceFromProject".equals(this.actionType)){
											invoiceFrag.getArguments().putBoolean("refresh_page", true);
										}
										invoiceFrag.getArguments().putBoolean("isCreate", true);
									}
									listOfArguments.add(responseObject.toString());
									onAppClick(listOfArguments, AppConstants.OBJECT_INVOICE);
								}
                                ProgressOverlay.removeProgress();
                            }
                            // Email sends then open the email flow for the new invoice; its id
                            // must be numeric for Long.parseLong.
                            if ("emailInvoice".equals(httpType)) {
                                String invoiceId = responseObject.optString("id");
                                String invoiceNo = responseObject.optString("invoiceNumber");
                                AppFragment appFrag = new AppFragment();
                                appFrag.sendEmailFromApp(context, objectId,Long.parseLong(invoiceId),invoiceNo,responseObject.toString(),"",true);
                            }
                        }
                    }
                }
            }else if ("getPromoCode".equals(httpType)) {
                // Promo replies: FAILURE shows the message; SUCCESS toasts it and stores the
                // returned value as the promo discount.
                responseObject = new JSONObject(response);
                String responseMessage = responseObject.optString("responseMessage");
                String responseStatus = responseObject.optString("responseStatus");
                String responseObjectData = responseObject.optString("responseObject");
                if("FAILURE".equals(responseStatus)) {
                    new AlertDialogUtil().alertDialogBuilder(context, responseMessage, 1,
                            null, null, 0, null);
                }else if("SUCCESS".equals(responseStatus)){
                    Toast.makeText(context, responseMessage, Toast.LENGTH_LONG).show();
                    addPromoValueToDiscount(responseObjectData);
                }
                ProgressOverlay.removeProgress();
            }
			else if ("getCustomerDue".equals(httpType)) {
				// Due amounts are applied only on a SUCCESS status.
				responseObject = new JSONObject(response);
				if ("SUCCESS".equals(responseObject.optString("status"))) {
					customerBalance(responseObject);
				}
				ProgressOverlay.removeProgress();
			}else if ("getTotalCredits".equals(httpType)) {
				// The credit reply body is the credit amount itself.
				customerCredits(response);
				ProgressOverlay.removeProgress();
			}
			else if ("getInvoiceTotalByCustomer".equals(httpType)) {
				// The totals reply body is parsed by invoiceCustomerBalance, which takes its last
				// comma-separated value.
				invoiceCustomerBalance(response);
				ProgressOverlay.removeProgress();
			}else if ("invoiceNumberExists".equals(httpType)) {
				// Y means the edited number is taken; N marks it as checked and resends the
				// update.
				if ("Y".equalsIgnoreCase(response)) {
					new AlertDialogUtil().alertDialogBuilder(context, "Error", "Invoice number already exist.",
							1, this, "updateFail", 0, null);
				} else if ("N".equalsIgnoreCase(response)) {
					isInvoiceNumberChanged = true;
					objectEdit("Edit");
				}
			}else if("getAllCustomerBySearchText".equals(httpType)){
                // Customer search paging: each page is scanned for the customer now selected and
                // its addresses are loaded. While the total count exceeds the records requested,
                // the offset grows by 25 and the next page is requested, so a count of 60 leads to
                // further requests at 25, 50 and 75, after which the check against 75 stops.
                invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();
                responseObject = new JSONObject(response);
                JSONArray contactsJsonArray;
                contactsJsonArray = responseObject.optJSONArray("data");
                String countOfRecords = responseObject.optString("countOfRecords");
                String customerId = "";
                ViewGroup customerViewGroup = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
                if(customerViewGroup != null ) {
                    TextView customerTextView = (TextView) customerViewGroup.findViewById(R.id.tv_value);
                    if(customerTextView!= null && customerTextView.getTag()!= null){
                        Object tagObject = customerTextView.getTag();
                        if(tagObject instanceof DropDown){
                            DropDown object = (DropDown) tagObject;
                            customerId = object.getId();
                        }
                    }
                }
                if(Integer.parseInt(countOfRecords) > numRecords) {
                    for(int itr = 0 ; itr < contactsJsonArray.length(); itr++ ){
                        JSONObject customerObject = contactsJsonArray.optJSONObject(itr);
                        if(customerObject != null) {
                            String contactCustomerId = customerObject.optString("customerId");
                            // Compares with the id in the customer select's tag; with no tagged
                            // customer the id is empty and matches only records whose customerId
                            // is empty.
                            if(contactCustomerId != null && customerId.equals(contactCustomerId)) {
                                updateAddressDetails(customerObject, true, true, true, true, "");
                                break;
                            }
                        }
                    }
                    // The offset advances whether or not the customer was found on this page.
                    startIndex += 25;
                    numRecords += 25;
                    clearContactField(context);
                }
                ProgressOverlay.removeProgress();
            }else if("getInvoiceById".equals(httpType)){
                // Invoice replies: addresses are read from the reply with the Edit keys, the
                // spinners are set from its data object, and the invoice's contact is fetched when
                // it has one.
                responseObject = new JSONObject(response);
                JSONObject dataObject = responseObject.optJSONObject("data");
                ProgressOverlay.removeProgress();
                updateAddressDetails(responseObject, true, true, true, true, "Edit");
				populateSpinnerFields(dataObject);
				if(dataObject != null && dataObject.has("contactId")) {
					getContactById(dataObject.optString("contactId"));
				}
            }else if("getContactById".equals(httpType)){
                // Contact replies refresh the lists from the contact, then select the index
                // record's address, phone and email.
                responseObject = new JSONObject(response);
                ProgressOverlay.removeProgress();
                updateAddressDetails(responseObject, true, true, true, true, "");
				populateSpinnerFields(getIndexObject());
            }
            else if("getCustomerById".equals(httpType)){
                // Customer replies rebuild the lists, set the sales rep and payment term, and
                // request due amounts, credits and totals in the currency shown.
                responseObject = new JSONObject(response);
                ProgressOverlay.removeProgress();
                shippingAddressesList.clear();
                billingAddressesList.clear();
                phoneNumberList.clear();
                emaillist.clear();
                String customerId = responseObject.optString("id");
                updateAddressDetails(responseObject, true, true, true, true, "");
				EditText salesRepEditText = null;
                ViewGroup contactViewGroup = (ViewGroup) pageContainer.findViewWithTag("salesRepName" + "~" + "container");
                if(contactViewGroup!= null)
                    salesRepEditText = (EditText) contactViewGroup.findViewById(R.id.et_value);
                if(salesRepEditText != null) {
                    salesRepEditText.setText(responseObject.optString("assigneeObjectRefName"));
                    String assigneeObjectRefId = responseObject.optString("assigneeObjectRefId");
                    String assigneeObjectId = responseObject.optString("assigneeObjectId");
                    if(assigneeObjectRefId != null && assigneeObjectId != null && !"".equals(assigneeObjectRefId) && !"".equals(assigneeObjectId))
                    salesRepEditText.setTag(assigneeObjectRefId+ "||" + assigneeObjectId);
                }
                String paymentTermId = responseObject.optString("paymentTermId");
                String paymentTerm = responseObject.optString("paymentTerm");
				String currencyCode = null;
				if(vgCurrencyCode != null) {
					TextView currencyCodeTV = (TextView) vgCurrencyCode.findViewById(R.id.tv_value);
					if(currencyCodeTV != null)
					currencyCode = currencyCodeTV.getText().toString();
				}
				updatePaymentTerm(paymentTermId, paymentTerm);
                getDueAmountByCustomer(customerId);
                getCreditsByCustomer(customerId);
                getInvoiceTotalByCustomer(customerId, currencyCode);
            }else if(httpType.startsWith("customerPriceList")) {
                String itemId, priceListKey;
                priceListKey = httpType.split("~~")[1];
                JSONObject data = new JSONObject(response);
                itemId = data.optString("itemId");
                populateItemValue(itemId, response, priceListKey, pageContainer, sections, actionType, false, false);
                ProgressOverlay.removeProgress();
            }else if("customerByCustomerId".equals(httpType)) {
                ViewGroup viewGroup = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");
                JSONObject customerObject = new JSONObject(response);
                String priceListId = customerObject.optString("priceListId");
                DataPopulation.updateSearchSelectValue(viewGroup, customerObject.optString("priceListName"), priceListId, null);
            }
		}
	}

	/**
	 * Applies the entered promo code to the invoice being edited.
	 * @param promoCodeEntered - Entered promo code
	 */

	public void getPromoCode(String promoCodeEntered){
		// The whole form is collected with the copyRow option and reshaped by
		// promoCodeJsonCreation before being sent with the code; the reply returns under
		// getPromoCode.
		DataRetrieval dataRetrieval = new DataRetrieval();
		try {
			JSONObject invoice = dataRetrieval.getJsonData(pageContainer, sections, context, objectId,
					actionType, false, tagName, "copyRow");
			JSONObject invoiceObject = commonUtil.promoCodeJsonCreation(invoice);
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("promoCode", promoCodeEntered));
			connectionList.add(new VelvizaNameValuePair("invoice", invoiceObject.toString()));
			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
					.getSessionKey()));
			commonUtil.executeHttpCall(context, "dao/invoiceweb?a=applyPromoCode", connectionList,
					this, "get", "getPromoCode", false, true);
		}catch (JSONException jsonE){
			Log.d("InvoiceCreate "," getPromoCode "+ jsonE.getMessage());
		}
	}


  /**
   * Requests the customer's due amounts in the currency shown, sending null as the currency when
   * the layout has no currency field. The reply, under getCustomerDue, fills the customer total,
   * paid and balance fields.
   */
  public void getDueAmountByCustomer(String customerId) {
    ViewGroup cc = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
        TextView updatedCur = null;
String updatedCurCode = null;
if(cc!=null){
 updatedCur = (TextView)cc.findViewById(R.id.tv_value);
 updatedCurCode=updatedCur.getText().toString();
}   

        ConnectionList connList = new ConnectionList();
        connList.add(new VelvizaNameValuePair("customerId", customerId));
        connList.add(new VelvizaNameValuePair("updatedCurrencyCode",updatedCurCode));
        connList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/v6/invoice?a=getDueAmountsByCustomer", connList, this, "get","getCustomerDue",false,true);
    }

    /**
     * Requests the customer's invoice totals, sending the currency only when one is given; the
     * reply, under getInvoiceTotalByCustomer, sets the customer balance and amount due.
     */
    public void getInvoiceTotalByCustomer(String customerId, String currencyCode) {
        ConnectionList connList = new ConnectionList();
        connList.add(new VelvizaNameValuePair("customerId", customerId));
        connList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        if(currencyCode!=null){
            connList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
        }
        commonUtil.executeHttpCall(context, "dao/v6/invoice?a=getInvoiceTotalsByCustomerId", connList, this, "get","getInvoiceTotalByCustomer",false,true);
    }

    /**
     * Requests the customer's credit amount in the currency shown; the reply, under
     * getTotalCredits, fills the credit limit field and re-clamps applied credits.
     */
    public void getCreditsByCustomer(String customerId) {
        ViewGroup cc = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
        TextView updatedCur = null;
String updatedCurCode = null;
if(cc!=null){
 updatedCur = (TextView)cc.findViewById(R.id.tv_value);
  updatedCurCode=updatedCur.getText().toString();
}
           ConnectionList connList = new ConnectionList();
        connList.add(new VelvizaNameValuePair("customerId", customerId));
        connList.add(new VelvizaNameValuePair("currencyCode", updatedCurCode));
        connList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/v6/invoice?a=getTotalCreditAmountForCustomer", connList, this, "get","getTotalCredits",false,true);
    }
    //gets value of payment term from payment terms id and updates the payment term name.
    public void updatePaymentTerm(String paymentTearmList, String paymentTermValue) {

        // Fills the term list and selects the given id when a term name is given, or the default
        // otherwise. It then reads the chosen term's paymentTermDays from the config map and
        // stores it as the DropDown subject, which the date watchers use. With both a day count
        // and an invoice date, the due date is set, for example 30 days after the invoice date.
        ViewGroup paymentTermNameContainer = (ViewGroup) pageContainer
                .findViewWithTag("paymentTermName~container");

        if (paymentTermNameContainer != null) {

            AppCommonUtil.updateSelectListValues(paymentTermNameContainer,renderHelper.getPaymentTearmList());
            if (paymentTermValue != null && !"".equals(paymentTermValue.trim())) {
                DataPopulation.populateSelectField(paymentTermNameContainer,
                        renderHelper.getPaymentTearmList(),
                        paymentTearmList, true);
            } else {
                commonUtil.setDefaultValueToSelectField(paymentTermNameContainer, renderHelper.getPaymentTearmList());
            }
            TextView paymentValue = (TextView) paymentTermNameContainer.findViewById(R.id.tv_value);
            String dueDay = "";
            if (paymentValue.getTag() != null && paymentValue.getTag() instanceof DropDown) {

                DropDown dp = (DropDown) paymentValue.getTag();
                String paymentTearmId = dp.getId();
                String finalValue = paymentTearmId;

                if (InvoiceConfigData.paymentTermIdToValue != null) {
                    JSONObject json = InvoiceConfigData.paymentTermIdToValue.get(finalValue);
                    dueDay = json.optString("paymentTermDays");
                    dp.setSubject(dueDay);
                }
            }

            String startingDay = getInvoiceDate();
            if (dueDay != null && !"".equals(dueDay) && startingDay != null && !"".equals(startingDay)) {
                setDueDate(commonUtil.getDueDate(Integer.parseInt(dueDay), startingDay));
            }
        }
    }


    /**
     * Fills one item row, found by lineId inside itemSection, from an item JSON: price list, item
     * name with commission, item code, tax code looked up from taxCodeId, quantity, price and
     * amount, and the note, which is shown only when non-empty. Then the amount fields are reset
     * for currency. A JSON error is logged and leaves the row partly filled.
     */
    public void populateItemValue(String itemId, String itemData, String lineId, ViewGroup itemSection, List<Section> itemLineSections, String action, boolean isoOrderAdded, boolean isFromLookUp) {
        // Refreshed because setItemAmountPrice reads the user's currency from it.
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        final ViewGroup itemName = (ViewGroup) itemSection.findViewWithTag("itemName~container~" + lineId);
        final ViewGroup itemCode = (ViewGroup) itemSection.findViewWithTag("itemCode~container~" + lineId);
        final ViewGroup quantity = (ViewGroup) itemSection.findViewWithTag("quantity~container~" + lineId);
        final ViewGroup unitPrice = (ViewGroup) itemSection.findViewWithTag("unitPrice~container~" + lineId);
        final ViewGroup itemAmount = (ViewGroup) itemSection.findViewWithTag("itemAmount~container~" + lineId);
        final ViewGroup taxCode = (ViewGroup) itemSection.findViewWithTag("taxCode~container~" + lineId);
        final ViewGroup jobOrNotes = (ViewGroup) itemSection.findViewWithTag("itemNote~container~" + lineId);
        final ViewGroup priceList = (ViewGroup) itemSection.findViewWithTag("itemPriceListName~container~" + lineId);
        try {
            JSONObject jsonObj = new JSONObject(itemData);
            String itemNameValue = jsonObj.optString("itemName");
            String itemCodeValue = jsonObj.optString("itemCode");
            String commissionRate = jsonObj.optString("salesRepCommissionAmount");
            String taxPackageId = jsonObj.optString("taxCodeId");
            String jobOrNoteValue = jsonObj.optString("description");
            JSONArray priceListItemsArray = jsonObj.optJSONArray("priceListItems");

            //Set the price list name
            if (priceList != null) {
                if (priceListItemsArray != null && priceListItemsArray.length() > 0) {
                    // Shows the entry whose itemId equals the row's item; there is no break, so
                    // with several equal entries the last one is shown, and with no entries the
                    // field is cleared.
                    for (int i = 0; i < priceListItemsArray.length(); i++) {
                        JSONObject priceListIdJsonObj = priceListItemsArray.optJSONObject(i);

                        String pLItemId = priceListIdJsonObj.optString("itemId");
                        if (pLItemId.equals(itemId)) {
                            String pLId = priceListIdJsonObj.optString("priceListId");
                            DataPopulation.updateSearchSelectValue(priceList,
                                    priceListIdJsonObj.optString("priceListName"),
                                    pLId, null);
                        }
                    }
                }else{
                    TextView valueTextView = (TextView) priceList.findViewById(R.id.tv_value);
                    ImageView closeBtn = (ImageView) priceList.findViewById(R.id.iv_remove);
                    valueTextView.setText("");
                    valueTextView.setTag(null);
                    closeBtn.setImageResource(R.drawable.ic_action_next_item);
                }
            }

            //Set the value of item name
            if (itemName != null) {
                DataPopulation.updateSearchSelectValue(itemName,
                        itemNameValue, itemId, commissionRate);
                ImageView close = (ImageView) itemName.findViewById(R.id.iv_remove);
                close.setImageResource(R.drawable.ic_action_next_item);
                close.setClickable(false);
            }
            //set the values for item code
            if (itemCode != null) {
                EditText code = (EditText) itemCode.findViewById(R.id.et_value);
                code.setText(itemCodeValue);
            }
            // set the texvalues for taxcode
            if (taxCode != null) {

                // An empty tax code id clears the tax field; otherwise the code comes from the
                // rate object, which also says whether it is multi-tax, and no code means nothing
                // is selected.
                if ("".equals(taxPackageId)) {
                    TextView valueTextView = (TextView) taxCode.findViewById(R.id.tv_value);
                    final ImageView closeBtn = (ImageView) taxCode.findViewById(R.id.iv_remove);
                    closeBtn.setImageResource(R.drawable.ic_action_next_item);

                    valueTextView.setText("");
                    valueTextView.setTag(null);
                } else {

                    JSONObject jsonObject = InvoiceConfigData.taxesIdToTaxesRateObject.get(taxPackageId);
                    String taxType = "N"; // single tax by default
                    String taxPackageCode = "";
                    if (jsonObject != null) {
                        taxType = jsonObject.optString("isMultiTax");
                        taxPackageCode = jsonObject.optString("taxCode");
                    }
                    if (taxPackageCode != null && !"".equals(taxPackageCode.trim())) {

                        DataPopulation.updateSearchSelectTaxValue(taxCode, taxPackageCode, taxPackageId, jsonObject,taxType);
                    }
                }
            }
            // isoOrderAdded is passed as the inventory flag that decides which currency label is
            // shown.
            setItemAmountPrice(quantity, unitPrice, itemAmount, jsonObj, isoOrderAdded, action, isFromLookUp);
            //set the values for jobornote
            if (jobOrNotes != null) {
                EditText jobOrNote = (EditText) jobOrNotes.findViewById(R.id.et_value);
                jobOrNote.setText(jobOrNoteValue);
                if (!"".equals(jobOrNoteValue)) {
                    jobOrNotes.setVisibility(View.VISIBLE);
                } else {
                    jobOrNotes.setVisibility(View.GONE);
                }
            }

            resetCurrencyFieldVal(context, itemLineSections, true);
            subTotalCalculation(itemLineSections);
        } catch (JSONException e) {
            Log.d("InvoiceCreate ::", "populateItemValue ::" + e.getMessage());
        }
    }


    /**
     * Recomputes only the price and amount of a row from item JSON; the quantity field keeps its
     * typed value because the lookup flag is false.
     */
    public void populateItemPriceQuantitiy(String itemData, String lineId, ViewGroup itemSection, String action) {
        final ViewGroup itemQuantity = (ViewGroup) itemSection.findViewWithTag("quantity~container~" + lineId);
        final ViewGroup itemUnitPrice = (ViewGroup) itemSection.findViewWithTag("unitPrice~container~" + lineId);
        final ViewGroup itemAmount = (ViewGroup) itemSection.findViewWithTag("itemAmount~container~" + lineId);
        try {
            JSONObject jsonObj = new JSONObject(itemData);
            setItemAmountPrice(itemQuantity, itemUnitPrice, itemAmount, jsonObj, false, action, false);
        } catch (JSONException e) {
            Log.d("InvoiceCreate::", "populateItemPriceQuantity: " + e.getMessage());
        }

    }

    //initialize items value to the new line item.
    public void setItemAmountPrice(ViewGroup itemQuantity, ViewGroup itemUnitPrice,
                                   ViewGroup itemAmount, JSONObject jsonObj, boolean isInventoryItem, String action, boolean isFromLookUp) {

        // Does nothing unless all three containers exist. Quantity starts from inventoryQuantity,
        // empty or 0 becoming 1, and is overridden by a non-zero quantity or else
        // minOrderQuantity, so inventory 0, quantity 0 and minimum 5 give 5. That value is written
        // only when isFromLookUp; otherwise the amount uses the quantity already typed.
        if (itemQuantity != null && itemUnitPrice != null && itemAmount != null) {

            //to get inventoryQuantity
            String quantityValue = jsonObj.optString("inventoryQuantity");
            String itemPriceValue = jsonObj.optString("itemPrice");
            //set the value to 1 if it is empty or 0.
            if ("".equals(quantityValue) || "0".equals(quantityValue)) {
                quantityValue = "1";
            }
            int defaultQuantity = jsonObj.optInt("quantity", 0);
            if(defaultQuantity == 0){
                defaultQuantity = jsonObj.optInt("minOrderQuantity", 0);
            }
            if(defaultQuantity != 0){
                quantityValue = Integer.toString(defaultQuantity);
            }

            EditText quantityEditText = (EditText) itemQuantity.findViewById(R.id.et_value);

           if(isFromLookUp){
               quantityEditText.setText(quantityValue);
           }


            EditText unitPriceEdittext = (EditText) itemUnitPrice.findViewById(R.id.et_value);
            TextView unitLabel = (TextView) itemUnitPrice.findViewById(R.id.tv_label);
            TextView unitCurrencyCode = (TextView) itemUnitPrice.findViewById(R.id.tv_currency);

            // The price scale comes from the label tag; empty or dot prices become 0.0 before
            // formatting, so 19.9 with scale 2 shows 19.90.
            String precision = (String) unitLabel.getTag(R.string.scale_tag);

            if ("".equals(itemPriceValue) || ".".equals(itemPriceValue)) {
                itemPriceValue = "0.0";

            }
            itemPriceValue = String.format(Locale.getDefault(), "%." + precision + "f", AppUtil.parseDouble(itemPriceValue));
            unitPriceEdittext.setText(itemPriceValue);

            // Inventory items show the invoice's currency next to the price, others the user's own
            // currency.
            if (isInventoryItem) {
                ViewGroup currencyCode = (ViewGroup) pageContainer
                        .findViewWithTag("currencyCode~container");
                if (currencyCode != null) {
                    TextView currencyCodeText = (TextView) currencyCode.findViewById(R.id.tv_value);
                    String updatedValue = currencyCodeText.getText().toString();
                    unitCurrencyCode.setText(updatedValue);
                }
            } else {
                unitCurrencyCode.setText(defaultConstants.getUserData().getCurrencyCode());
            }
            TextView labelTextView = (TextView) itemAmount.findViewById(R.id.tv_label);
            String scale = (String) labelTextView.getTag(R.string.scale_tag);
            EditText amountVal = (EditText) itemAmount.findViewById(R.id.et_value);

            // The amount is quantity times price formatted to the amount label's scale, so 3 and
            // 19.99 give 59.97.
            String calculatedValue = lineCalculation(quantityEditText.getText().toString().trim(),
                    unitPriceEdittext.getText().toString().trim());
            amountVal.setText(String.format(Locale.getDefault(), "%." + scale + "f", AppUtil.parseDouble(calculatedValue)));
        }
    }

    /**
     * updates the tax code select list by taxType
     *
     * @param taxCode
     * @param taxType
     */
    public void setTaxCode(ViewGroup taxCode, String taxType) {
        // SINGLE_TAX offers only single-rate taxes; MULTI_TAX offers single-rate then multi-rate
        // taxes, and an empty list when either list is missing. Other types or a null container
        // change nothing.
        if ("SINGLE_TAX".equals(taxType) && taxCode != null) {

            AppCommonUtil.updateSelectListValues(taxCode, renderHelper.getSingleRateTaxesList());

        } else if ("MULTI_TAX".equals(taxType) && taxCode != null) {

            List<DropDown> taxList = new ArrayList<>();
            List<DropDown> singleRateTaxes = renderHelper.getSingleRateTaxesList();
            List<DropDown> multiRateByTaxes = renderHelper.getMultiRateTaxesList();

            if (singleRateTaxes != null && multiRateByTaxes != null) {
                taxList.addAll(singleRateTaxes);
                taxList.addAll(multiRateByTaxes);
            }
            AppCommonUtil.updateSelectListValues(taxCode,taxList);
        }
    }
    /**
     * lineCalculation method used to calculate the total amout when for
     * particular invoice line item when quantity and unprice are changed.
     *
     * @param quantity
     *            of the particular item.
     * @param unitPrice
     *            of the particular item.
     */
    public String lineCalculation(String quantity, String unitPrice) {

        // Both values must be non-null, otherwise 0.00 is returned; empty or a dot counts as 0,
        // and the product is returned through convertExponentialToBigDecimalString, so 2 and 7.5
        // give 15.
        String itemAmountValue = "0.00";
        if (quantity != null && unitPrice != null) {
            if (("").equals(quantity) || (".").equals(quantity)) {
                quantity = "0.00";
            }
            if (("").equals(unitPrice) || (".").equals(unitPrice)) {
                unitPrice = "0.00";
            }
            //parse the data
            double quantityValue = AppUtil.parseDouble(quantity);
            double unitPriceValue = AppUtil.parseDouble(unitPrice);
            Double amountValue = quantityValue * unitPriceValue;
            itemAmountValue = AppCommonUtil.convertExponentialToBigDecimalString(amountValue);
        }
        return itemAmountValue;
    }
    //Reads the quantity, unit price and amount fields of a line
    public void invoiceLineLevelCalculation(Context context,
                                            ViewGroup pageContainer, String lineId, List<Section> invoiceLineSections) {

        final ViewGroup itemQuantity = (ViewGroup) pageContainer
                .findViewWithTag("quantity~container~" + lineId);

        final ViewGroup itemUnitPrice = (ViewGroup) pageContainer
                .findViewWithTag("unitPrice~container~" + lineId);

        final ViewGroup itemAmount = (ViewGroup) pageContainer
                .findViewWithTag("itemAmount~container~" + lineId);

        final ViewGroup serviceAmount = (ViewGroup) pageContainer.findViewWithTag(
                "serviceAmount~container~" + lineId);

        final ViewGroup timesheetAmount = (ViewGroup) pageContainer.findViewWithTag(
                "timesheetAmount~container~" + lineId);

        EditText amountEditText = null;
        String scale = null;
        ViewGroup activeContainer = null;
        if (serviceAmount != null) {
            amountEditText = (EditText) serviceAmount.findViewById(R.id.et_value);
            activeContainer = serviceAmount;
        } else if (itemAmount != null) {
            amountEditText = (EditText) itemAmount.findViewById(R.id.et_value);
            activeContainer = itemAmount;
        } else if (timesheetAmount != null) {
            amountEditText = (EditText) timesheetAmount.findViewById(R.id.et_value);
            activeContainer = timesheetAmount;
        }
        if (itemQuantity != null && itemUnitPrice != null && amountEditText != null) {

            EditText quantityEditText = (EditText) itemQuantity.findViewById(R.id.et_value);
            EditText unitPrice = (EditText) itemUnitPrice.findViewById(R.id.et_value);

            quantityEditText.getText().toString().trim();
            unitPrice.getText().toString().trim();

            TextView labelTextView = (TextView) activeContainer.findViewById(R.id.tv_label);
            scale = (String) labelTextView.getTag(R.string.scale_tag);
        }
    }

    /**
     * calculates the total discount at all lines level.
     */
    public void discountCalculation(List<Section> invoiceLineSections, String viewType, String fromType) {
        // Recomputes every row discount and the header discount total. For each row of every line
        // section it finds the amount and discount fields for that line type and gets the discount
        // from getDiscountAmount, using the header controls at header level and the row's controls
        // otherwise. Percent discounts add up; Fixed ones add up at line level but replace the sum
        // at header level, so header Fixed 20 over two rows totals 20, while header 10 percent on
        // rows of 100 and 50 totals 15. The converted promo value is added and the sum written
        // with two decimals.
        renderHelper = new InvoiceHelper(context);
        // Only the known line sections are walked, in list order.
        List<Section> invoiceLineSection =getLineSection(invoiceLineSections);
        Double discountAmountFromLines = 0.0d;
        if (invoiceLineSection != null && invoiceLineSection.size() > 0) {
            ViewGroup lineAmountContainer = null, discountAmountContainer = null, discountTypeContainer=null;
            for (int i = 0; i < invoiceLineSection.size(); i++) {
                Section lineSection = invoiceLineSection.get(i);
                if (lineSection != null) {
                    final ViewGroup lineContainer = (ViewGroup) lineSection.getSectionContainer();
                    if (lineContainer != null) {
                        int childCount = lineContainer.getChildCount();
                        for (int j = 0; j < childCount; j++) {
                            View child = lineContainer.getChildAt(j);
                            if (child != null && child instanceof LinearLayout) {
                                String lineId = (String) child.getTag();
                                if (lineId != null) {
                                    // Each line type uses its own amount and discount tags; only
                                    // item and service rows look up a per-row discount type
                                    // container.
                                    if ("serviceLines".equals(lineSection.getLineType())) {
                                        lineAmountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~" + lineId);
                                        discountAmountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceDiscount~container~" + lineId);
                                        discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~" + lineId);
                                    } else if ("itemLines".equals(lineSection.getLineType())) {
                                        lineAmountContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~" + lineId);
                                        discountAmountContainer = (ViewGroup) pageContainer.findViewWithTag("itemDiscount~container~" + lineId);
                                        discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~" + lineId);
                                    }else if ("projects".equals(lineSection.getLineType())) {
                                        lineAmountContainer = (ViewGroup) pageContainer.findViewWithTag("projectAmount~container~" + lineId);
                                        discountAmountContainer = (ViewGroup) pageContainer.findViewWithTag("projectDiscount~container~" + lineId);
                                    } else if ("milestones".equals(lineSection.getLineType())) {
                                        lineAmountContainer = (ViewGroup) pageContainer.findViewWithTag("milestoneAmount~container~" + lineId);
                                        discountAmountContainer = (ViewGroup) pageContainer.findViewWithTag("milestoneDiscount~container~" + lineId);
                                    } else if ("timesheets".equals(lineSection.getLineType())) {
                                        lineAmountContainer = (ViewGroup) pageContainer.findViewWithTag("timesheetAmount~container~" + lineId);
                                        discountAmountContainer = (ViewGroup) pageContainer.findViewWithTag("timesheetDiscount~container~" + lineId);
                                    }

                                    if (lineAmountContainer != null && discountAmountContainer != null) {

                                        EditText amount = (EditText) lineAmountContainer
                                                .findViewById(R.id.et_value);
                                        EditText discountTextAmount = (EditText) discountAmountContainer
                                                .findViewById(R.id.et_value);

                                        if (amount != null) {

                                            String lineAmount = amount.getText().toString().trim();
                                            String discountAmount = "0";
                                            Spinner discountSpinner = null;

                                            if ("Create".equals(viewType)) {
                                                // If the helper or context is missing, both are
                                                // rebuilt from the fragment's context.
                                                if(commonUtil == null || context == null){
                                                    context = getContext();
                                                    commonUtil = new AppCommonUtil(context);
                                                }
                                                String settings;

                                                // Create and opportunity-conversion modes use the
                                                // configured discount level unless the source is
                                                // another invoice, an order or a work order; every
                                                // other case reads the level from the index record.
                                                if (("Create".equals(viewType) || "InvoiceConvert".equals(viewType)) && !("From_Another_Invoice".equals(fromType) || "FromOrder".equals(fromType) || "FromWorkOrder".equals(fromType))) {
                                                    settings = renderHelper.getDiscountLevel();
                                                } else {
                                                    settings = commonUtil.getDiscountLevel(renderHelper.getIndexObject(), context, AppConstants.OBJECT_INVOICE);
                                                }
                                                if ("HEADER_LEVEL".equals(settings)) {
                                                    // At header level the header controls are applied to
                                                    // this row's amount.
                                                    discountAmount = getDiscountAmount(lineAmount, pageContainer);
                                                    discountSpinner = (Spinner) pageContainer.findViewWithTag("discountType");

                                                } else {
                                                    if (discountTypeContainer != null) {
                                                        discountSpinner = (Spinner) discountTypeContainer.findViewWithTag("discountType");
                                                    }
                                                    discountAmount = getDiscountAmount(lineAmount, discountTypeContainer);
                                                }
                                            } else {
                                                // Other view types choose the level by the same rule
                                                // as the Create branch.
                                                if(commonUtil == null || context == null){
                                                    context = getContext();
                                                    commonUtil = new AppCommonUtil(context);
                                                }
                                                String settings = ("Create".equals(viewType) || "InvoiceConvert".equals(viewType)) && !("From_Another_Invoice".equals(fromType) || "FromOrder".equals(fromType) || "FromWorkOrder".equals(fromType))?renderHelper.getDiscountLevel() :commonUtil.getDiscountLevel(renderHelper.getIndexObject(), context, AppConstants.OBJECT_INVOICE);
                                                if ("HEADER_LEVEL".equals(settings)) {
                                                    discountAmount = getDiscountAmount(lineAmount, pageContainer);
                                                    discountSpinner = (Spinner) pageContainer.findViewWithTag("discountType");

                                                } else {
                                                    discountAmount = getDiscountAmount(lineAmount, discountTypeContainer);
                                                    if (discountTypeContainer != null) {
                                                        discountSpinner = (Spinner) discountTypeContainer.findViewWithTag("discountType");
                                                    }
                                                }
                                            }
                                            String selectedItem = "";
                                            if (discountSpinner != null) {
                                                // The selected text decides how the row discount
                                                // joins the sum; with no spinner it joins nothing
                                                // but is still written to the row.
                                                selectedItem = discountSpinner.getSelectedItem().toString();
                                            }
                                            if ("%".equals(selectedItem)) {
                                                discountAmountFromLines = discountAmountFromLines + AppUtil.parseDouble(discountAmount);
                                            } else if ("Fixed".equals(selectedItem)) {
                                                // The same level choice as above, written with the
                                                // conditions inverted.
                                                if ("LINE_LEVEL".equals(!"Create".equals(viewType) && !"InvoiceConvert".equals(viewType) || "From_Another_Invoice".equals(fromType) || "FromOrder".equals(fromType) || "FromWorkOrder".equals(fromType)?commonUtil.getDiscountLevel(renderHelper.getIndexObject(), context, AppConstants.OBJECT_INVOICE) :renderHelper.getDiscountLevel())) {
                                                    discountAmountFromLines = discountAmountFromLines + AppUtil.parseDouble(discountAmount);
                                                } else {
                                                    // A header Fixed discount applies once to the whole
                                                    // invoice, so the latest row's value replaces the
                                                    // running sum instead of adding to it.
                                                    discountAmountFromLines = AppUtil.parseDouble(discountAmount);
                                                }

                                            }
                                            // Each row's discount field receives its own computed
                                            // discount.
                                            discountTextAmount.setText(discountAmount);
                                        }

                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        ViewGroup promotionDiscountAmountContainer = (ViewGroup) pageContainer.findViewWithTag("promotionCode~container");
        if (promotionDiscountAmountContainer != null) {
            EditText valueText = (EditText) promotionDiscountAmountContainer.findViewById(R.id.et_value);
            Object objVal = valueText.getTag();
            String promoVal = "0";
            // The promo value lives in the promo field's tag, 0 when absent or not text, and is
            // treated as an amount in the user's currency before conversion.
            if (objVal != null && objVal instanceof String) {
                promoVal = (String) objVal;
            }
            defaultConstants = DefaultConstants.getDefaultConstantsInstance();
            Double convertedPromoVal = currencyConversion(AppUtil.parseDouble(promoVal), defaultConstants.getUserData().getCurrencyCode());
            discountAmountFromLines = discountAmountFromLines + convertedPromoVal;
        }
        ViewGroup discAmountContainer = (ViewGroup) pageContainer.findViewWithTag("discountAmount~container");
        if (discAmountContainer != null) {
            EditText amount = (EditText) discAmountContainer.findViewById(R.id.et_value);
            if (amount != null) {
                amount.setText(String.valueOf(String.format(Locale.getDefault(), "%.2f", (discountAmountFromLines))));
            }
        }
    }


    /**
     * Calculates the tax of every line, writes it into the line tax fields
     * and writes the total tax into the tax amount field.
     *
     * @param context : Context used to create the helpers.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    public void taxAmountCalculation(Context context, List<Section> viewLayoutList, JSONObject taxJsonObject,String createOrEdit,String initialMode) {
        // Computes each line's tax into its tax field and the total into the header tax amount.
        // Taxation level, type and discount level come from configuration in create-like modes, or
        // from the index record when editing, copying or converting. Each line amount is first
        // reduced by its discount, then taxed by the header tax code at header level or its own
        // code at line level, with single rates or multi-tax packages. For example, a 200 line
        // with a 10 percent discount and a 5 percent tax gets 9.0.
        String locTaxationLevel = "";
        String locTaxationType = "";
        String locDiscountLevel = "";
        Double atcTotalTax = 0.0;
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        renderHelper = new InvoiceHelper(context);
        String currencyCode = defaultConstants.getUserData().getCurrencyCode();

        // Create, opportunity conversion and project modes use configuration unless the source is
        // another invoice, an order or a work order.
        if (("Create".equals(createOrEdit) || "InvoiceConvert".equals(createOrEdit) || "InvoiceFromProject".equals(createOrEdit))
                && !("From_Another_Invoice".equals(initialMode) || "FromOrder".equals(initialMode) || "FromWorkOrder".equals(initialMode))) {
            locTaxationLevel = renderHelper.getTaxationLevel();
            locTaxationType = renderHelper.getTaxationType();
            locDiscountLevel = renderHelper.getDiscountLevel();
        } else if (("Edit".equals(createOrEdit) || "From_Another_Invoice".equals(initialMode) || "InvoiceConvertEstimate".equals(createOrEdit)
                || "InvoiceConvertWorkOrder".equals(createOrEdit) || "FromOrder".equals(initialMode) || "FromWorkOrder".equals(initialMode))
                && taxJsonObject != null) {
            // Editing, copies, estimate and work order conversions, orders and work orders read
            // the levels from the record when one is given; a single tax found there is replaced
            // by the configured type unless that is NO_TAX.
            commonUtil = new AppCommonUtil(context);
            String taxCodeLevel = commonUtil.taxCodeLevel(taxJsonObject, AppConstants.OBJECT_INVOICE);
            locDiscountLevel = commonUtil.getDiscountLevel(taxJsonObject, context, AppConstants.OBJECT_INVOICE);
            if (taxCodeLevel != null) {
                if ("HeaderLevel".equals(taxCodeLevel)) {
                    String taxId = taxJsonObject.optString("taxId");
                    locTaxationType = commonUtil.setTaxationType(taxId, AppConstants.OBJECT_INVOICE);
                    locTaxationType = "SINGLE_TAX".equals(locTaxationType) && !"NO_TAX".equals(renderHelper.getTaxationType()) ? renderHelper.getTaxationType() : locTaxationType;
                    locTaxationLevel = "HEADER_LEVEL";
                } else if ("LineLevel".equals(taxCodeLevel)) {
                    locTaxationType = commonUtil.getLineTaxType(taxJsonObject, AppConstants.OBJECT_INVOICE);
                    locTaxationType = "SINGLE_TAX".equals(locTaxationType) && !"NO_TAX".equals(renderHelper.getTaxationType()) ? renderHelper.getTaxationType() : locTaxationType;
                    locTaxationLevel = "LINE_LEVEL";
                } else if ("NoTax".equals(taxCodeLevel)) {
                    locTaxationType = renderHelper.getTaxationType();
                    locTaxationLevel = renderHelper.getTaxationLevel();
                }
            }
        }
        // The subtotal is read once, empty or dot counting as 0, and the line-level branches use
        // it to share a header Fixed discount between lines.
        ViewGroup container = (ViewGroup) pageContainer.findViewWithTag("subTotal~container");
        double subTotalField = 0;
            if(container != null){
            EditText editText = container.findViewById(R.id.et_value);
            if (editText != null) {
                String value = editText.getText().toString();

                if("".equals(value) || ".".equals(value)){
                    value="0";
                }
                subTotalField = AppUtil.parseDouble(value);

            }
         }
        // Header level with a single tax: every line is taxed by the header tax code.
        if ("HEADER_LEVEL".equals(locTaxationLevel) && "SINGLE_TAX".equals(locTaxationType)) {

            List<Section> viewLayouts = getLineSection(viewLayoutList);
            if (viewLayouts != null && viewLayouts.size() > 0) {
                ViewGroup amountFieldContainer = null, taxContainer = null, discountTypeContainer = null;
                for (int i = 0; i < viewLayouts.size(); i++) {
                    Section section = viewLayouts.get(i);
                    if (section != null) {
                        ViewGroup viewGroup = (ViewGroup) section.getSectionContainer();
                        if (viewGroup != null) {
                            int totalChildCount = viewGroup.getChildCount();
                            for (int childCount = 0; childCount < totalChildCount; childCount++) {
                                View view = viewGroup.getChildAt(childCount);
                                if (view != null && view instanceof LinearLayout) {
                                    String tag = (String) view.getTag();
                                    if (tag != null) {
                                        if ("serviceLines".equals(section.getLineType())) {
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("serviceTax~container~"+tag);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~"+tag);
                                        }
                                        else  if ("itemLines".equals(section.getLineType())) {
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount"+ "~container~" +tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax"+ "~container~" +tag);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~"+tag);
                                        }
                                        else if ("projects".equals(section.getLineType())) {
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("projectAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("projectTax~container~"+tag);
                                        }else if("milestones".equals(section.getLineType())){
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("milestoneAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("milestoneTax~container~"+tag);
                                        }else if("timesheets".equals(section.getLineType())){
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("timesheetAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("timesheetTax~container~"+tag);
                                        }

                                        if (amountFieldContainer != null && taxContainer != null) {

                                            EditText amountEditText = amountFieldContainer.findViewById(R.id.et_value);
                                            EditText taxEditText = taxContainer.findViewById(R.id.et_value);
                                            double atcTax = 0.0d;
                                            if (amountEditText != null) {
                                                String amountValueField = amountEditText.getText().toString().trim();
                                                Spinner discountTypeSpinner = null;
                                                String discountType = "";

                                                // The discount controls come from the header at
                                                // header-level discount, otherwise from the row.
                                                if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                    discountTypeSpinner = (Spinner)pageContainer.findViewWithTag("discountType");
                                                }else {
                                                    if(discountTypeContainer != null){
                                                        discountTypeSpinner = (Spinner)discountTypeContainer.findViewWithTag("discountType");
                                                    }
                                                }

                                                if(discountTypeSpinner != null){
                                                    discountType = discountTypeSpinner.getSelectedItem().toString();
                                                }
                                                if ("".equals(amountValueField)) {
                                                    amountValueField = "0.00";
                                                }

                                                // Empty amounts count as 0.00 before the discount is
                                                // taken off.
                                                amountValueField = AppCommonUtil
                                                        .convertExponentialToBigDecimalString(AppUtil.parseDouble(amountValueField));

                                                if("%".equals(discountType)){
                                                    String discountAmount = "0.00";

                                                    if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                        discountAmount = getDiscountAmount(amountValueField,pageContainer);
                                                    }else {
                                                        discountAmount = getDiscountAmount(amountValueField,discountTypeContainer);
                                                    }
                                                    if("".equals(discountAmount)){
                                                        discountAmount = "0.00";
                                                    }

                                                    amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField) - AppUtil.parseDouble(discountAmount));


                                                }else if("Fixed".equals(discountType)){
                                                    Double fixedAmount = 0.0;

                                                    int noOfRows;

                                                    // Counts rows with an amount field among item,
                                                    // service and timesheet lines.
                                                    noOfRows = getNoOfRows(viewLayoutList);

                                                    // A header level fixed discount is shared equally by all lines
                                                    if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                        // For example, Fixed 30 over three rows takes 10 off
                                                        // each line.
                                                        String discountAmount = getDiscountAmount(amountValueField,pageContainer);
                                                        if(noOfRows >= 1){
                                                            fixedAmount = AppUtil.parseDouble(discountAmount)/noOfRows;
                                                        }

                                                    }else {
                                                        fixedAmount = AppUtil.parseDouble(getDiscountAmount(amountValueField,discountTypeContainer));
                                                    }

                                                    amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField) - fixedAmount);
                                                }



                                                ViewGroup atcTaxCodeContainer = pageContainer.findViewWithTag("taxCode~container");
                                                TextView taxTextView = null;
                                                if (atcTaxCodeContainer != null) {
                                                    taxTextView = atcTaxCodeContainer.findViewById(R.id.tv_value);
                                                }
                                                if (taxTextView != null) {
                                                    DropDown atcDropDown = null;
                                                    Object object=taxTextView.getTag();
                                                    if (object!=null&&(object instanceof DropDown)) {
                                                        atcDropDown = (DropDown) object;
                                                        String atcTypeCode = atcDropDown.getTypeCode();
                                                        String atcTypeValue = atcDropDown.getType();
                                                        atcTypeValue = "".equals(atcTypeValue) ? "0.0" : atcTypeValue;
                                                        // PERCENTAGE taxes the discounted amount and adds to
                                                        // the total, so 180 at 5 gives 9.0; FIXED uses the
                                                        // converted fixed tax, and only for lines with a
                                                        // positive amount.
                                                        if ("PERCENTAGE".equals(atcTypeCode)) {

                                                            atcTax = AppUtil.parseDouble(amountValueField
                                                            ) * (AppUtil.parseDouble(atcTypeValue) / 100d);
                                                            atcTotalTax = atcTotalTax + atcTax;
                                                        } else if ("FIXED".equals(atcTypeCode)) {
                                                            if (AppUtil.parseDouble(amountValueField) > 0d) {
                                                                double convertedTax = currencyConversion(AppUtil.parseDouble(atcTypeValue),
                                                                        currencyCode);

                                                                atcTotalTax = convertedTax;
                                                                atcTax = convertedTax;

                                                            }

                                                        }
                                                    }
                                                }
                                            }

                                            if (taxEditText != null) {
                                                // Written as plain double text, for example 9.0.
                                                taxEditText.setText(String.valueOf(atcTax));
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }

        } else if ("LINE_LEVEL".equals(locTaxationLevel) && "SINGLE_TAX".equals(locTaxationType)) {

            // Line level with a single tax: each line is taxed by its own row tax code after its
            // discount.
            List<Section> viewLayouts = getLineSection(viewLayoutList);
            if (viewLayouts != null && viewLayouts.size() > 0) {
                ViewGroup amountFieldContainer = null, taxContainer = null, discountTypeContainer = null;

                for (int i = 0; i < viewLayouts.size(); i++) {
                    Section section = viewLayouts.get(i);
                    if (section != null) {
                        ViewGroup viewGroup = (ViewGroup) section.getSectionContainer();
                        if (viewGroup != null) {
                            int totalChildCount = viewGroup.getChildCount();
                            for (int childCount = 0; childCount < totalChildCount; childCount++) {
                                View view = viewGroup.getChildAt(childCount);
                                if (view != null && view instanceof LinearLayout) {
                                    String tag = (String) view.getTag();
                                    if (tag != null) {
                                        if ("serviceLines".equals(section.getLineType())) {
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("serviceTax~container~"+tag);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~"+tag);
                                        }
                                        else  if ("itemLines".equals(section.getLineType())) {
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount"+ "~container~" +tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax"+ "~container~" +tag);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~"+tag);
                                        }
                                        else if ("projects".equals(section.getLineType())) {
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("projectAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("projectTax~container~"+tag);
                                        }
                                        else if("milestones".equals(section.getLineType())){
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("milestoneAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("milestoneTax~container~"+tag);
                                        }
                                        else if("timesheets".equals(section.getLineType())){
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("timesheetAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("timesheetTax~container~"+tag);
                                        }
                                        if (amountFieldContainer != null && taxContainer != null) {

                                            EditText amountEditText = amountFieldContainer.findViewById(R.id.et_value);
                                            EditText taxEditText = taxContainer.findViewById(R.id.et_value);
                                            double atcTax = 0.0d;
                                            if (amountEditText != null) {
                                                String amountValueField = amountEditText.getText().toString().trim();
                                                Spinner discountTypeSpinner = null;
                                                String discountType = "";

                                                if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                    discountTypeSpinner = (Spinner)pageContainer.findViewWithTag("discountType");
                                                }else {
                                                    if(discountTypeContainer != null){
                                                        discountTypeSpinner = (Spinner)discountTypeContainer.findViewWithTag("discountType");
                                                    }
                                                }

                                                if(discountTypeSpinner != null){
                                                    discountType = discountTypeSpinner.getSelectedItem().toString();
                                                }
                                                if ("".equals(amountValueField)) {
                                                    amountValueField = "0.00";
                                                }

                                                amountValueField = AppCommonUtil
                                                        .convertExponentialToBigDecimalString(AppUtil.parseDouble(amountValueField));

                                                if("%".equals(discountType)){
                                                    String discountAmount = "0.00";

                                                    if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                        discountAmount = getDiscountAmount(amountValueField,pageContainer);
                                                    }else {
                                                        discountAmount = getDiscountAmount(amountValueField,discountTypeContainer);
                                                    }
                                                    if("".equals(discountAmount)){
                                                        discountAmount = "0.00";
                                                    }

                                                    amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField) - AppUtil.parseDouble(discountAmount));


                                                }else if("Fixed".equals(discountType)){
                                                    String discountAmount = "0.00";

                                                    if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                        discountAmount = getDiscountAmount(amountValueField,pageContainer);
                                                    }else {
                                                        discountAmount = getDiscountAmount(amountValueField,discountTypeContainer);
                                                    }


                                                    // A header level fixed discount is split by the line's share of the sub total
                                                    if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                        // For example, a 300 line in a 500 subtotal with
                                                        // header Fixed 50 loses 300/500 of 50, that is 30,
                                                        // leaving 270.
                                                        amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField)
                                                                - (AppUtil.parseDouble(amountValueField)/subTotalField) * AppUtil.parseDouble(discountAmount));

                                                    }else {
                                                        amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField) - AppUtil.parseDouble(discountAmount));
                                                    }

                                                }

                                                ViewGroup atcTaxCodeContainer = pageContainer.findViewWithTag("taxCode~container~"+tag);
                                                TextView taxTextView = null;
                                                if (atcTaxCodeContainer != null) {
                                                    taxTextView = atcTaxCodeContainer.findViewById(R.id.tv_value);
                                                }
                                                if (taxTextView != null) {
                                                    DropDown atcDropDown = null;
                                                    Object object=  taxTextView.getTag();
                                                    if (object!=null&&(object instanceof DropDown)) {
                                                        atcDropDown = (DropDown) object;
                                                        String atcTypeCode = atcDropDown.getTypeCode();
                                                        String atcTypeValue = atcDropDown.getType();
                                                        atcTypeValue = "".equals(atcTypeValue) ? "0.0" : atcTypeValue;
                                                        // Each line's percentage or fixed tax adds to the
                                                        // running total.
                                                        if ("PERCENTAGE".equals(atcTypeCode)) {

                                                            atcTax = AppUtil.parseDouble(amountValueField
                                                            ) * (AppUtil.parseDouble(atcTypeValue) / 100d);
                                                            atcTotalTax = atcTotalTax + atcTax;
                                                        } else if ("FIXED".equals(atcTypeCode)) {
                                                            if (AppUtil.parseDouble(amountValueField) > 0d) {
                                                                double convertedTax = currencyConversion(AppUtil.parseDouble(atcTypeValue),
                                                                        currencyCode);

                                                                atcTotalTax = atcTotalTax + convertedTax;
                                                                atcTax = convertedTax;

                                                            }

                                                        }
                                                    }
                                                }
                                            }

                                            if (taxEditText != null) {
                                                taxEditText.setText(String.valueOf(atcTax));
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
        else if ("HEADER_LEVEL".equals(locTaxationLevel) && "MULTI_TAX".equals(locTaxationType)) {

            // Header level with multi-tax: the header tax code is either a single rate or a
            // package of tax ids.
            List<Section> viewLayouts = getLineSection(viewLayoutList);
            if (viewLayouts != null && viewLayouts.size() > 0) {
                ViewGroup amountFieldContainer = null, taxContainer = null, discountTypeContainer = null;

                for (int i = 0; i < viewLayouts.size(); i++) {
                    Section section = viewLayouts.get(i);
                    if (section != null) {
                        ViewGroup viewGroup = (ViewGroup) section.getSectionContainer();
                        if (viewGroup != null) {
                            int totalChildCount = viewGroup.getChildCount();
                            for (int childCount = 0; childCount < totalChildCount; childCount++) {
                                View view = viewGroup.getChildAt(childCount);
                                if (view != null && view instanceof LinearLayout) {
                                    String tag = (String) view.getTag();
                                    if (tag != null) {
                                        if ("serviceLines".equals(section.getLineType())) {
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("serviceTax~container~"+tag);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~"+tag);
                                        }
                                        else  if ("itemLines".equals(section.getLineType())) {
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount"+ "~container~" +tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax"+ "~container~" +tag);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~"+tag);
                                        }
                                        else if ("projects".equals(section.getLineType())) {
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("projectAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("projectTax~container~"+tag);
                                        }else if("milestones".equals(section.getLineType())){
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("milestoneAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("milestoneTax~container~"+tag);
                                        }else if("timesheets".equals(section.getLineType())){
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("timesheetAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("timesheetTax~container~"+tag);
                                        }

                                        if (amountFieldContainer != null && taxContainer != null) {

                                            EditText amountEditText = amountFieldContainer.findViewById(R.id.et_value);
                                            EditText taxEditText = taxContainer.findViewById(R.id.et_value);
                                            double locTotalTax = 0.0d;
                                            if (amountEditText != null) {
                                                String amountValueField = amountEditText.getText().toString().trim();

                                                Spinner discountTypeSpinner = null;
                                                String discountType = "";

                                                if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                    discountTypeSpinner = (Spinner)pageContainer.findViewWithTag("discountType");
                                                }else {
                                                    if(discountTypeContainer != null){
                                                        discountTypeSpinner = (Spinner)discountTypeContainer.findViewWithTag("discountType");
                                                    }
                                                }

                                                if(discountTypeSpinner != null){
                                                    discountType = discountTypeSpinner.getSelectedItem().toString();
                                                }

                                                if ("".equals(amountValueField)) {
                                                    amountValueField = "0.00";
                                                }

                                                amountValueField = AppCommonUtil
                                                        .convertExponentialToBigDecimalString(AppUtil.parseDouble(amountValueField));

                                                if("%".equals(discountType)){
                                                    String discountAmount = "0.00";

                                                    if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                        discountAmount = getDiscountAmount(amountValueField,pageContainer);
                                                    }else {
                                                        discountAmount = getDiscountAmount(amountValueField,discountTypeContainer);
                                                    }
                                                    if("".equals(discountAmount)){
                                                        discountAmount = "0.00";
                                                    }

                                                    amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField) - AppUtil.parseDouble(discountAmount));


                                                }else if("Fixed".equals(discountType)){
                                                    int noOfRows;

                                                    noOfRows = getNoOfRows(viewLayoutList);
                                                    Double fixedAmount = 0.0;

                                                    // A header level fixed discount is shared equally by all lines
                                                    if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                        String discountAmount = getDiscountAmount(amountValueField,pageContainer);
                                                        if(noOfRows >= 1){
                                                            fixedAmount = AppUtil.parseDouble(discountAmount)/noOfRows;
                                                        }

                                                    }else {
                                                        fixedAmount = AppUtil.parseDouble(getDiscountAmount(amountValueField,discountTypeContainer));
                                                    }

                                                    amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField) - fixedAmount);
                                                }

                                                ViewGroup atcTaxCodeContainer = pageContainer.findViewWithTag("taxCode~container");
                                                TextView taxTextView = null;
                                                if (atcTaxCodeContainer != null) {
                                                    taxTextView = atcTaxCodeContainer.findViewById(R.id.tv_value);
                                                }
                                                if (taxTextView != null) {
                                                    DropDown atcDropDown = null;
                                                    Object object=  taxTextView.getTag();
                                                    if (object!=null&&(object instanceof DropDown)) {
                                                        atcDropDown = (DropDown) object;
                                                        String atcTaxCode = atcDropDown.getTypeCode();

                                                        JSONArray jsonArray = atcDropDown.getObjectArray();
                                                        // Subject N marks a single-rate code, handled like
                                                        // the single-tax case.
                                                        if ("N".equalsIgnoreCase(atcDropDown.getSubject())) {
                                                            String atcTypeCode = atcDropDown.getTypeCode();
                                                            String atcTypeValue = atcDropDown.getType();

                                                            if ("PERCENTAGE".equals(atcTypeCode)) {

                                                                Double atcTax = AppUtil.parseDouble(amountValueField
                                                                ) * (AppUtil.parseDouble(atcTypeValue) / 100d);
                                                                atcTotalTax = atcTotalTax + atcTax;
                                                                locTotalTax += atcTax;
                                                            } else if ("FIXED".equals(atcTypeCode)) {
                                                                if (AppUtil.parseDouble(amountValueField) > 0d) {
                                                                    Double atcTax = currencyConversion(AppUtil.parseDouble(atcTypeValue),
                                                                            currencyCode);

                                                                    atcTotalTax = atcTax;
                                                                    locTotalTax += atcTax;

                                                                }

                                                            }
                                                        } else {
                                                            // FLAT packages apply every component rate to the
                                                            // same discounted amount, so 5 and 10 percent on 100
                                                            // give 15.
                                                            if (jsonArray != null && jsonArray.length() > 0 && "FLAT".equals(atcTaxCode)) {
                                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                                    String taxIdStr = jsonArray.optString(j);
                                                                    if (InvoiceConfigData.taxesIdToTaxesRateObject != null && InvoiceConfigData.taxesIdToTaxesRateObject.size() > 0) {
                                                                        JSONObject taxObject = InvoiceConfigData.taxesIdToTaxesRateObject.get(taxIdStr);
                                                                        String rateType = taxObject.optString("taxRateType");
                                                                        String rateValue = taxObject.optString("taxRateValue");
                                                                        if ("PERCENTAGE".equals(rateType)) {
                                                                            Double atcTax = AppUtil.parseDouble(amountValueField
                                                                            ) * (AppUtil.parseDouble(rateValue) / 100d);

                                                                            atcTotalTax = atcTotalTax + atcTax;
                                                                            locTotalTax += atcTax;
                                                                        } else if ("FIXED".equals(rateType)) {

                                                                            // Fixed components are shared equally by the rows
                                                                            // counted by getNoOfRows, so 12 over three rows
                                                                            // gives 4 per line.
                                                                            int noOfRows;
                                                                            noOfRows = getNoOfRows(viewLayoutList);
                                                                            if (noOfRows >= 1) {
                                                                                rateValue = String.valueOf(AppUtil.parseDouble(rateValue) / noOfRows);
                                                                            }
                                                                            if (AppUtil.parseDouble(amountValueField) > 0d) {
                                                                                Double atcTax = currencyConversion(AppUtil.parseDouble(rateValue),
                                                                                        currencyCode);

                                                                                atcTotalTax = atcTotalTax + atcTax;
                                                                                locTotalTax += atcTax;
                                                                            }

                                                                        }
                                                                    }
                                                                }
                                                            } else if (jsonArray != null && jsonArray.length() > 0 && "STACKED".equals(atcTaxCode)) {
                                                                // STACKED packages tax the amount plus the taxes
                                                                // already added, so 5 then 10 percent on 100 give 5
                                                                // and 10.5, 15.5 in all.
                                                                double amountValue = AppUtil.parseDouble(amountValueField);
                                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                                    String taxIdStr = jsonArray.optString(j);
                                                                    if (InvoiceConfigData.taxesIdToTaxesRateObject != null && InvoiceConfigData.taxesIdToTaxesRateObject.size() > 0) {
                                                                        JSONObject taxObject = InvoiceConfigData.taxesIdToTaxesRateObject.get(taxIdStr);
                                                                        String rateType = taxObject.optString("taxRateType");
                                                                        String rateValue = taxObject.optString("taxRateValue");
                                                                        if ("PERCENTAGE".equals(rateType)) {
                                                                            Double atcTax = AppUtil.parseDouble(rateValue) / 100d * amountValue;
                                                                            amountValue = amountValue + atcTax;
                                                                            atcTotalTax = atcTotalTax + atcTax;
                                                                            locTotalTax += atcTax;

                                                                        } else if ("FIXED".equals(rateType)) {

                                                                            int noOfRows;
                                                                            noOfRows = getNoOfRows(viewLayoutList);
                                                                            if (noOfRows >= 1) {
                                                                                rateValue = String.valueOf(AppUtil.parseDouble(rateValue) / noOfRows);

                                                                            }
                                                                            if (AppUtil.parseDouble(amountValueField) > 0d) {
                                                                                Double atcTax = currencyConversion(AppUtil.parseDouble(rateValue),
                                                                                        currencyCode);

                                                                                amountValue = amountValue + atcTax;
                                                                                atcTotalTax = atcTotalTax + atcTax;
                                                                                locTotalTax += atcTax;
                                                                            }

                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }

                                            if (taxEditText != null) {
                                                // The line's tax field shows the sum of its
                                                // components.
                                                taxEditText.setText(String.valueOf(locTotalTax));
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
        else if ("LINE_LEVEL".equals(locTaxationLevel) && "MULTI_TAX".equals(locTaxationType)) {

            // Line level with multi-tax: each line's own tax code, single rate or package, taxes
            // its discounted amount.
            List<Section> viewLayouts = getLineSection(viewLayoutList);
            if (viewLayouts != null && viewLayouts.size() > 0) {
                ViewGroup amountFieldContainer = null, taxContainer = null, discountTypeContainer = null;

                for (int i = 0; i < viewLayouts.size(); i++) {
                    Section section = viewLayouts.get(i);
                    if (section != null) {
                        ViewGroup viewGroup = (ViewGroup) section.getSectionContainer();
                        if (viewGroup != null) {
                            int totalChildCount = viewGroup.getChildCount();
                            for (int childCount = 0; childCount < totalChildCount; childCount++) {
                                View view = viewGroup.getChildAt(childCount);
                                if (view != null && view instanceof LinearLayout) {
                                    String tag = (String) view.getTag();
                                    if (tag != null) {
                                        if ("serviceLines".equals(section.getLineType())) {
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("serviceTax~container~"+tag);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~"+tag);
                                        }
                                        else  if ("itemLines".equals(section.getLineType())) {
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount"+ "~container~" +tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax"+ "~container~" +tag);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~"+tag);
                                        }
                                        else if ("projects".equals(section.getLineType())) {
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("projectAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("projectTax~container~"+tag);
                                        }
                                        else if("milestones".equals(section.getLineType())){
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("milestoneAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("milestoneTax~container~"+tag);
                                        }
                                        else if("timesheets".equals(section.getLineType())){
                                            amountFieldContainer = (ViewGroup) pageContainer.findViewWithTag("timesheetAmount~container~"+tag);
                                            taxContainer = (ViewGroup) pageContainer.findViewWithTag("timesheetTax~container~"+tag);
                                        }

                                        if (amountFieldContainer != null && taxContainer != null) {

                                            EditText amountEditText = amountFieldContainer.findViewById(R.id.et_value);
                                            EditText taxEditText = taxContainer.findViewById(R.id.et_value);
                                            double locTotalTax = 0.0d;
                                            if (amountEditText != null) {
                                                String amountValueField = amountEditText.getText().toString().trim();

                                                Spinner discountTypeSpinner = null;
                                                String discountType = "";

                                                if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                    discountTypeSpinner = (Spinner)pageContainer.findViewWithTag("discountType");
                                                }else {
                                                    if(discountTypeContainer != null){
                                                        discountTypeSpinner = (Spinner)discountTypeContainer.findViewWithTag("discountType");
                                                    }
                                                }

                                                if(discountTypeSpinner != null){
                                                    discountType = discountTypeSpinner.getSelectedItem().toString();
                                                }


                                                if ("".equals(amountValueField)) {
                                                    amountValueField = "0.00";
                                                }

                                                amountValueField = AppCommonUtil
                                                        .convertExponentialToBigDecimalString(AppUtil.parseDouble(amountValueField));

                                                if("%".equals(discountType)){
                                                    String discountAmount = "0.00";

                                                    if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                        discountAmount = getDiscountAmount(amountValueField,pageContainer);
                                                    }else {
                                                        discountAmount = getDiscountAmount(amountValueField,discountTypeContainer);
                                                    }
                                                    if("".equals(discountAmount)){
                                                        discountAmount = "0.00";
                                                    }

                                                    amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField) - AppUtil.parseDouble(discountAmount));


                                                }else if("Fixed".equals(discountType)){
                                                    String discountAmount = "0.00";

                                                    if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                        discountAmount = getDiscountAmount(amountValueField,pageContainer);
                                                    }else {
                                                        discountAmount = getDiscountAmount(amountValueField,discountTypeContainer);
                                                    }


                                                    // A header level fixed discount is split by the line's share of the sub total
                                                    if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                        amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField)
                                                                - (AppUtil.parseDouble(amountValueField)/subTotalField) * AppUtil.parseDouble(discountAmount));

                                                    }else {
                                                        amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField) - AppUtil.parseDouble(discountAmount));
                                                    }

                                                }

                                                ViewGroup atcTaxCodeContainer = pageContainer.findViewWithTag("taxCode~container~"+tag);
                                                TextView taxTextView = null;
                                                if (atcTaxCodeContainer != null) {
                                                    taxTextView = atcTaxCodeContainer.findViewById(R.id.tv_value);
                                                }
                                                if (taxTextView != null) {
                                                    DropDown atcDropDown = null;
                                                    Object object=taxTextView.getTag();
                                                    if (object!=null&&(object instanceof DropDown)) {
                                                        atcDropDown = (DropDown) object;
                                                        String atcTaxCode = atcDropDown.getTypeCode();

                                                        JSONArray jsonArray = atcDropDown.getObjectArray();
                                                        if ("N".equalsIgnoreCase(atcDropDown.getSubject())) {
                                                            String atcTypeCode = atcDropDown.getTypeCode();
                                                            String atcTypeValue = atcDropDown.getType();
                                                            if ("PERCENTAGE".equals(atcTypeCode)) {

                                                                Double atcTax = AppUtil.parseDouble(amountValueField
                                                                ) * (AppUtil.parseDouble(atcTypeValue) / 100d);
                                                                atcTotalTax = atcTotalTax + atcTax;
                                                                locTotalTax += atcTax;
                                                            } else if ("FIXED".equals(atcTypeCode)) {
                                                                if (AppUtil.parseDouble(amountValueField) > 0d) {
                                                                    Double atcTax = currencyConversion(AppUtil.parseDouble(atcTypeValue),
                                                                            currencyCode);

                                                                    atcTotalTax = atcTotalTax + atcTax;
                                                                    locTotalTax += atcTax;

                                                                }

                                                            }
                                                        } else {
                                                            if (jsonArray != null && jsonArray.length() > 0 && "FLAT".equals(atcTaxCode)) {
                                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                                    String taxIdStr = jsonArray.optString(j);
                                                                    if (InvoiceConfigData.taxesIdToTaxesRateObject != null && InvoiceConfigData.taxesIdToTaxesRateObject.size() > 0) {
                                                                        JSONObject taxObject = InvoiceConfigData.taxesIdToTaxesRateObject.get(taxIdStr);
                                                                        String rateType = taxObject.optString("taxRateType");
                                                                        String rateValue = taxObject.optString("taxRateValue");
                                                                        if ("PERCENTAGE".equals(rateType)) {
                                                                            Double atcTax = AppUtil.parseDouble(amountValueField
                                                                            ) * (AppUtil.parseDouble(rateValue) / 100d);

                                                                            atcTotalTax = atcTotalTax + atcTax;
                                                                            locTotalTax += atcTax;
                                                                        } else if ("FIXED".equals(rateType)) {

                                                                            // At line level a fixed component is applied in full
                                                                            // to each line with a positive amount, without
                                                                            // sharing by row count.
                                                                            if (AppUtil.parseDouble(amountValueField) > 0d) {
                                                                                Double atcTax = currencyConversion(AppUtil.parseDouble(rateValue),
                                                                                        currencyCode);

                                                                                atcTotalTax = atcTotalTax + atcTax;
                                                                                locTotalTax += atcTax;
                                                                            }

                                                                        }
                                                                    }
                                                                }
                                                            } else if (jsonArray != null && jsonArray.length() > 0 && "STACKED".equals(atcTaxCode)) {
                                                                double amountValue = AppUtil.parseDouble(amountValueField);
                                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                                    String taxIdStr = jsonArray.optString(j);
                                                                    if (InvoiceConfigData.taxesIdToTaxesRateObject != null && InvoiceConfigData.taxesIdToTaxesRateObject.size() > 0) {
                                                                        JSONObject taxObject = InvoiceConfigData.taxesIdToTaxesRateObject.get(taxIdStr);
                                                                        String rateType = taxObject.optString("taxRateType");
                                                                        String rateValue = taxObject.optString("taxRateValue");
                                                                        if ("PERCENTAGE".equals(rateType)) {
                                                                            Double atcTax = AppUtil.parseDouble(rateValue) / 100d * amountValue;
                                                                            amountValue = amountValue + atcTax;
                                                                            atcTotalTax = atcTotalTax + atcTax;
                                                                            locTotalTax += atcTax;

                                                                        } else if ("FIXED".equals(rateType)) {

                                                                            if (AppUtil.parseDouble(amountValueField) > 0d) {
                                                                                Double atcTax = currencyConversion(AppUtil.parseDouble(rateValue),
                                                                                        currencyCode);

                                                                                amountValue = amountValue + atcTax;
                                                                                atcTotalTax = atcTotalTax + atcTax;
                                                                                locTotalTax += atcTax;
                                                                            }

                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }

                                            if (taxEditText != null) {
                                                taxEditText.setText(String.valueOf(locTotalTax));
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

        // The total tax is written with the scale held in the tax amount label's tag.
        ViewGroup taxAmountContainer = (ViewGroup) pageContainer.findViewWithTag("taxAmount~container");
        if (taxAmountContainer != null) {
            EditText taxAmountEditText = taxAmountContainer.findViewById(R.id.et_value);
            TextView amountLabel=taxAmountContainer.findViewById(R.id.tv_label);
            String scaleValue=(String) amountLabel.getTag(R.string.scale_tag);

            if (taxAmountEditText != null) {
                taxAmountEditText.setText(String.valueOf(String.format(Locale.getDefault(),"%."+scaleValue+"f", atcTotalTax)));
            }
        }
    }


	// Joins the non-empty address parts with commas.
	private StringBuilder setAddressFields(JSONObject addressObject) {
		StringBuilder address = new StringBuilder();
		if (addressObject != null) {
			String addressLine1 = addressObject.optString("addressLine1");
			String addressLine2 = addressObject.optString("addressLine2");
			String city = addressObject.optString("city");
			String state = addressObject.optString("state");
			String countryName = addressObject.optString("countryName");
			String zipCode = addressObject.optString("zipCode");
			if (!"".equals(addressLine1)) {
				address.append(addressLine1);
			}
			if (!"".equals(addressLine2)) {
				if (address.length() != 0) {
					address.append(",");
				}
				address.append(addressLine2);
			}
			if (!"".equals(city)) {
				if (address.length() != 0) {
					address.append(",");
				}
				address.append(city);
			}
			if (!"".equals(state)) {
				if (address.length() != 0) {
					address.append(",");
				}
				address.append(state);
			}
			if (!"".equals(countryName)) {
				if (address.length() != 0) {
					address.append(",");
				}
				address.append(countryName);
			}
			if (!"".equals(zipCode)) {
				if (address.length() != 0) {
					address.append(",");
				}
				address.append(zipCode);
			}
		}
		return address;
	}

	/**
	 * Computes the balance as total minus paid amount, set to 0 when negative and formatted to the
	 * balance label's scale or 2 decimals: total 120 and paid 50 give 70.00, paid 150 gives 0.00.
	 * It then re-clamps applied credits and recomputes the amount due.
	 */
	public void totalAmountCalculation() {
		double subTotal = 0.0;
		ViewGroup subTotalViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("total~container");

		if (subTotalViewContainer != null) {
			EditText etValue = subTotalViewContainer
					.findViewById(R.id.et_value);
			if (etValue != null) {
				String stValue = etValue.getText().toString().trim();
				if ("".equals(stValue) || ".".equals(stValue)) {
					stValue = "0.0";
				}
				subTotal = subTotal + AppUtil.parseDouble(stValue);

			}
		}

		ViewGroup paidAmountViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("paidAmount~container");

		if (paidAmountViewContainer != null) {
			EditText etValue = paidAmountViewContainer
					.findViewById(R.id.et_value);
			if (etValue != null) {
				String stValue = etValue.getText().toString().trim();
				if ("".equals(stValue) || ".".equals(stValue)) {
					stValue = "0.00";
				}
				subTotal = subTotal - AppUtil.parseDouble(stValue);
			}
		}

		ViewGroup balanceViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("balance~container");

		  if (balanceViewContainer != null) {
			EditText etValue = balanceViewContainer
					.findViewById(R.id.et_value);
			TextView txtLabelView = balanceViewContainer
					.findViewById(R.id.tv_label);
			String scaleVal = (String) txtLabelView.getTag(R.string.scale_tag);
			if (etValue != null) {

				if(subTotal < 0){
					subTotal = 0.0;
				}
				scaleVal = (scaleVal == null || "".equals(scaleVal)) ? "2" : scaleVal;
				etValue.setText(String.format(Locale.getDefault(), "%." + scaleVal + "f", subTotal));
			}
		}

		setCreditValue();
		amountDueCalculation();
	}

	/**
	 * The amount due is the balance plus the customer's existing balance, the latter skipped when
	 * the existing-balance setting is N, set to 0 when negative and formatted to the label's scale
	 * or 2 decimals; for example 70 and 30 give 100.00.
	 */
	public void amountDueCalculation() {
		double amtDueValue = 0.0;
		ViewGroup balanceViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("balance~container");
		ViewGroup customerBalanceViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("customerBalance~container");

		if (balanceViewContainer != null) {
			EditText etValue = balanceViewContainer
					.findViewById(R.id.et_value);
			if (etValue != null) {
				String stValue = etValue.getText().toString();
				if ("".equals(stValue) || ".".equals(stValue)) {
					stValue = "0.0";
				}
				amtDueValue = amtDueValue + AppUtil.parseDouble(stValue);
			}
		}

		if (customerBalanceViewContainer != null) {
			EditText etValue = customerBalanceViewContainer
					.findViewById(R.id.et_value);
			if (etValue != null) {
				String stValue = etValue.getText().toString();
				if ("".equals(stValue) || ".".equals(stValue)) {
					stValue = "0.0";
				}
				if(!"N".equals(renderHelper.getIsExistingBalanceEnable())) {
					amtDueValue = amtDueValue + AppUtil.parseDouble(stValue);
				}

			}
		}

		ViewGroup viewContainer = (ViewGroup) pageContainer
				.findViewWithTag("amountDue~container");

		  if (viewContainer != null) {
			EditText etValue = viewContainer
					.findViewById(R.id.et_value);
			TextView txtLabelView = viewContainer
					.findViewById(R.id.tv_label);
			String scaleVal = (String) txtLabelView.getTag(R.string.scale_tag);
			if (etValue != null) {

				if(amtDueValue < 0){
					amtDueValue = 0.0;
				}
				scaleVal = (scaleVal == null || "".equals(scaleVal)) ? "2" : scaleVal;
				etValue.setText(String.format(Locale.getDefault(), "%." + scaleVal + "f", amtDueValue));
			}
		}
	}

	/**
	 * Subtracts the credit from the amount due shown, flooring at 0: due 100 with credit 40 gives
	 * 60.00, credit 150 gives 0.00. The credit field is then locked and its button reads Remove,
	 * the state the click handlers test.
	 */
	public void applyCreditsToAmountDue(String value) {
		ViewGroup amountDueViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("amountDue~container");
		ViewGroup creditsAppliedViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("creditsApplied~container");

		if (amountDueViewContainer != null) {
			EditText etAmountDue = amountDueViewContainer
					.findViewById(R.id.et_value);
			if (etAmountDue != null) {
				String amountDue = etAmountDue.getText().toString();
				if ("".equals(amountDue) || ".".equals(amountDue)) {
					amountDue = "0.0";
				}
				if ("".equals(value) || ".".equals(value)) {
					value = "0.0";
				}
				amountDue = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(amountDue));
				String creditsApplied = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(value));
				Double amountDueVal = (AppUtil.parseDouble(amountDue) - AppUtil
						.parseDouble(creditsApplied));
				String scaleVal = (String) ((TextView) amountDueViewContainer.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
				amountDueVal = ( amountDueVal < 0) ? 0 : amountDueVal;
				scaleVal = (scaleVal == null || "".equals(scaleVal)) ? "2" : scaleVal;
				etAmountDue.setText(String.format(Locale.getDefault(), "%." + scaleVal + "f", amountDueVal));
			}
		}
		if (creditsAppliedViewContainer != null) {
			EditText etCreditsApplied = creditsAppliedViewContainer
					.findViewById(R.id.et_value);
			Button btnApplyCredit = creditsAppliedViewContainer
					.findViewById(R.id.apply_action);
			if (etCreditsApplied != null && btnApplyCredit != null) {
				etCreditsApplied.setEnabled(false);
				btnApplyCredit.setText("Remove");
			}
		}
	}

	/**
	 * Stores the promo value returned by the server in the promo field's tag, locks the field,
	 * turns the button into Remove and recomputes the discount, which adds that tag value; an
	 * empty value is stored as 0.
	 */
	public void addPromoValueToDiscount(String value) {
		if ("".equals(value)) {
			value = "0";
		}
		ViewGroup promotedCodeviewContainer = (ViewGroup) pageContainer
				.findViewWithTag("promotionCode~container");
		if (promotedCodeviewContainer != null) {
			EditText etPromotionCode = promotedCodeviewContainer
					.findViewById(R.id.et_value);
			Button btnApplyCredit = promotedCodeviewContainer
					.findViewById(R.id.apply_action);
			etPromotionCode.setEnabled(false);
			etPromotionCode.setTag(value);
			btnApplyCredit.setText("Remove");
			discountCalculation(sections, actionType, tagName);
		}
	}

	/**
	 * Fills customer total, paid amount and balance from the due-amount reply, empty or dot
	 * becoming 0, each formatted to its label's scale or two decimals when the scale is empty;
	 * then recalculates balance, credits and amount due.
	 */
	public void customerBalance(JSONObject customerBalanceObject) {
		if (customerBalanceObject != null) {
			String customerPaidAmount = customerBalanceObject.optString("customerPaidAmount");
			String customerBalance = customerBalanceObject.optString("customerBalance");
			String customerTotal = customerBalanceObject.optString("customerTotal");

			ViewGroup customerTotalViewContainer = (ViewGroup) pageContainer
					.findViewWithTag("customerTotal~container");
			ViewGroup customerPaidAmountViewContainer = (ViewGroup) pageContainer
					.findViewWithTag("customerPaidAmount~container");
			ViewGroup customerBalanceViewContainer = (ViewGroup) pageContainer
					.findViewWithTag("customerBalance~container");

			if (customerTotalViewContainer!= null) {
				EditText customerValue = customerTotalViewContainer
						.findViewById(R.id.et_value);
				TextView txtLabelView = customerTotalViewContainer
						.findViewById(R.id.tv_label);
				String scaleVal = (String) txtLabelView.getTag(R.string.scale_tag);
				if ("".equals(customerTotal) || ".".equals(customerTotal)) {
					customerTotal = "0";
				}
				Double totalValue = AppUtil.parseDouble(customerTotal);
				customerValue.setText("".equals(scaleVal) ? String.format(Locale.getDefault(), "%.2f", totalValue) : String.format(Locale.getDefault(), "%." + scaleVal + "f", totalValue));
			}
			if (customerPaidAmountViewContainer!= null) {
				EditText customerValue = customerPaidAmountViewContainer
						.findViewById(R.id.et_value);
				TextView txtLabelView = customerPaidAmountViewContainer
						.findViewById(R.id.tv_label);
				String scaleVal = (String) txtLabelView.getTag(R.string.scale_tag);
				if ("".equals(customerPaidAmount) || ".".equals(customerPaidAmount)) {
					customerPaidAmount = "0";
				}
				Double paidValue = AppUtil.parseDouble(customerPaidAmount);
				customerValue.setText("".equals(scaleVal) ? String.format(Locale.getDefault(), "%.2f", paidValue) : String.format(Locale.getDefault(), "%." + scaleVal + "f", paidValue));
			}
			if (customerBalanceViewContainer!= null) {
				EditText customerValue = customerBalanceViewContainer
						.findViewById(R.id.et_value);
				TextView txtLabelView = customerBalanceViewContainer
						.findViewById(R.id.tv_label);
				String scaleVal = (String) txtLabelView.getTag(R.string.scale_tag);
				if ("".equals(customerBalance) || ".".equals(customerBalance)) {
					customerBalance = "0";
				}
				Double balanceValue = AppUtil.parseDouble(customerBalance);
				customerValue.setText("".equals(scaleVal) ? String.format(Locale.getDefault(), "%.2f", balanceValue) : String.format(Locale.getDefault(), "%." + scaleVal + "f", balanceValue));
			}
			totalAmountCalculation();
		}
	}

	/**
	 * Takes the last comma-separated part of the reply and drops closing brackets, so a reply such
	 * as [10.0,20.5] gives 20.5; empty or dot becomes 0.0. The value fills the customer balance
	 * field and the amount due is recomputed.
	 */
	public void invoiceCustomerBalance(String balances) {
		ViewGroup viewContainer = (ViewGroup) pageContainer
				.findViewWithTag("customerBalance~container");
		String[] stBalances =  balances.split(",");
		String amountBalance = stBalances[stBalances.length-1].replaceAll("]", "");
		if (viewContainer != null) {
			String value = "0.0";
			if (!"".equals(amountBalance) && !".".equals(amountBalance)) {
				value = amountBalance;
			}
			value = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(value));
			EditText customerValue = viewContainer
					.findViewById(R.id.et_value);
			String scaleVal = (String) ((TextView) viewContainer.findViewById(R.id.tv_label))
					.getTag(R.string.scale_tag);
			customerValue.setText(String.format(Locale.getDefault(), "%."+scaleVal+"f", AppUtil.parseDouble(value)));
		}
		amountDueCalculation();
	}

	/**
	 * Puts the credit reply into the credit limit field, empty or dot becoming 0, then re-clamps
	 * applied credits, which also enables or disables the credit controls.
	 */
	public void customerCredits(String value) {
		ViewGroup viewContainer = (ViewGroup) pageContainer
				.findViewWithTag("creditLimit~container");
		if (viewContainer != null) {
			EditText customerValue = viewContainer
					.findViewById(R.id.et_value);
			TextView txtLabelView = viewContainer
					.findViewById(R.id.tv_label);
			String scaleVal = (String) txtLabelView.getTag(R.string.scale_tag);
			if ("".equals(value) || ".".equals(value)) {
				value = "0";
			}

			Double creditLimit = AppUtil.parseDouble(value);
			customerValue.setText("".equals(scaleVal) ? String.format(Locale.getDefault(), "%.2f", creditLimit) : String.format(Locale.getDefault(), "%." + scaleVal + "f", creditLimit));
		}
		setCreditValue();
	}

	/**
	 * Re-applies currency formatting to the header amount fields and to each line's amount fields.
	 * The currency shown by the subtotal is read first, and a header Fixed discount value is then
	 * converted from that currency to the one now selected and shown with two decimals.
	 */
	public void resetCurrencyFieldVal(Context context, List<Section> sections, boolean isLineField) {
		commonUtil = new AppCommonUtil(context);
		String currency = "";
		ViewGroup cViewContainer = (ViewGroup) pageContainer.findViewWithTag("subTotal~container");
		if(cViewContainer != null){
			currency = ((TextView) cViewContainer.findViewById(R.id.tv_currency)).getText().toString();
		}

		// Header amount fields are reset with no line id.
		String[] headerFieldList ={"customerTotal", "customerPaidAmount", "subTotal", "discountAmount", "taxAmount",
				"total", "creditLimit", "creditsApplied", "customerBalance", "amountDue", "paidAmount", "balance",
				"shippingAndHandling"};
		for (String field : headerFieldList) {
			commonUtil.resetAmountFieldVal(field, pageContainer, "", isLineField);
		}

		List<Section> lineSections = getLineSection(sections);
		if (lineSections != null && lineSections.size() > 0) {
			for (int index = 0; index < lineSections.size(); index++) {
				Section section = lineSections.get(index);
				if (section != null) {
					ViewGroup tableViewContainer = (ViewGroup) section
							.getSectionContainer();
					if (tableViewContainer != null) {
						int childLength = tableViewContainer.getChildCount();
						View rowView = null;
						for (int childIndex = 0; childIndex < childLength; childIndex++) {
							rowView = tableViewContainer
									.getChildAt(childIndex);
							if (rowView != null
									&& rowView instanceof LinearLayout) {
								String newRowId = (String) rowView.getTag();
								if (newRowId != null) {
									if ("itemLines".equals(section
											.getLineType())) {
										// Each line type lists its own amount fields, reset with
										// the row id.
										String[] lineFieldList = {"itemDiscount", "itemTax", "itemAmount", "unitPrice"};
										for (String field : lineFieldList) {
											commonUtil.resetAmountFieldVal(field, pageContainer, newRowId, isLineField);
										}
									}else if ("serviceLines".equals(section.getLineType())) {
										String[] lineFieldList = {"unitPrice", "serviceDiscount", "serviceAmount"};
										for (String field : lineFieldList) {
											commonUtil.resetAmountFieldVal(field, pageContainer, newRowId, isLineField);
										}
									} else if ("timesheets".equals(section.getLineType())) {
										String[] lineFieldList = {"unitPrice", "timesheetDiscount", "timesheetAmount", "timesheetTax"};
										for (String field : lineFieldList) {
											commonUtil.resetAmountFieldVal(field, pageContainer, newRowId, isLineField);
										}
									} else if ("milestones".equals(section.getLineType())) {
										String[] lineFieldList = {"milestoneTax", "milestoneDiscount", "milestoneAmount"};
										for (String field : lineFieldList) {
											commonUtil.resetAmountFieldVal(field, pageContainer, newRowId, isLineField);
										}
									} else if("projects".equals(section.getLineType())) {
										String[] lineFieldList = {"projectTax", "projectDiscount", "projectAmount"};
										for (String field : lineFieldList) {
											commonUtil.resetAmountFieldVal(field, pageContainer, newRowId, isLineField);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		ViewGroup viewContainer = (ViewGroup) pageContainer
				.findViewWithTag("discountType~container");
		if(viewContainer != null){
			EditText discountValue = viewContainer.findViewById(R.id.et_value);
			Spinner discountType = (Spinner) pageContainer.findViewWithTag("discountType");
			if(discountType != null && discountValue != null && "Fixed".equals(discountType.getSelectedItem().toString())){
				String value = discountValue.getText().toString();
				if ("".equals(value) || ".".equals(value)) {
					value = "0.0";
				}

				Double newValue = currencyConversion(AppUtil.parseDouble(value), currency);
				discountValue.setText(String.format(Locale.getDefault(), "%.2f", newValue));
			}
		}
	}

	/**
	 * Converts an amount from currency to the currency now selected on the form, using two rate
	 * maps from the app's common content. From the base currency it multiplies by the
	 * base-to-selected rate; into a selected base currency by the source's selected-to-base rate;
	 * between two other currencies it goes through the base. With base USD, selection EUR and a
	 * base-to-selected rate of 0.9, 100 becomes 90. Without both maps, or when both currencies are
	 * the base, the value is returned unchanged.
	 */
	public double currencyConversion(double value, String currency){
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		String baseCurrency = defaultConstants.getUserData().getCurrencyCode();
		String commonContent = defaultConstants.getAppCommonContent();
		String selectedCurrency = "";
		JSONObject curToBaseCur = null, baseCurToCur = null;
		if(commonContent != null && !"".equals(commonContent)){
			try {

				JSONObject jsonCommonContent = new JSONObject(commonContent);
				curToBaseCur = jsonCommonContent
						.optJSONObject("selectedCurrencyToBaseCurrencyMap");
				baseCurToCur = jsonCommonContent
						.optJSONObject("baseCurrencyToSelectedCurrencyMap");
			} catch (JSONException exp) {

				Log.d("AppcommonUtil", "resetAmountFieldVal : "
						+ exp.getLocalizedMessage());
			}
		}

		ViewGroup cViewContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
		if(cViewContainer != null){
			selectedCurrency = ((TextView) cViewContainer.findViewById(R.id.tv_value)).getText().toString();
		}
		if (curToBaseCur != null && baseCurToCur != null) {
			if (currency.equals(baseCurrency) && !selectedCurrency.equals(baseCurrency)) {
				value = value * baseCurToCur.optDouble(selectedCurrency);
			} else if (!currency.equals(baseCurrency) && selectedCurrency.equals(baseCurrency)) {
				value = value * curToBaseCur.optDouble(currency);
			} else if (!currency.equals(baseCurrency) && !selectedCurrency.equals(baseCurrency)) {
				value = (value * curToBaseCur.optDouble(currency))
						* baseCurToCur.optDouble(selectedCurrency);
			}
		}
		return value;
	}

	/**
	 * Returns the discount for an amount from the discount type spinner and value field inside the
	 * given container: percent gives amount times value over 100, so 8 percent of 250 is 20, and
	 * Fixed gives the value as typed. Empty or dot inputs count as 0.0; a null container, missing
	 * controls or another type give 0.0.
	 */
	public String getDiscountAmount(String value, ViewGroup viewsContainer) {
		String discountAmount = "0.0";
		if (viewsContainer != null) {
			Spinner discountType = (Spinner) viewsContainer.findViewWithTag("discountType");
			EditText discount = (EditText) viewsContainer.findViewWithTag("discountValue");
			String amountValue = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble((("".equals(value))
					|| ".".equals(value)) ? "0.0" : value));
			if(discountType != null && discount != null) {
				String discountTypeValue = discountType.getSelectedItem().toString();
				String discountValue = discount.getText().toString();

				if ("".equals(discountValue) || ".".equals(discountValue)) {
					discountValue = "0.0";
				}
				if ("%".equals(discountTypeValue)) {
					discountAmount = String.valueOf(AppUtil.parseDouble(amountValue)
							* (AppUtil.parseDouble(discountValue) / 100));
				} else if ("Fixed".equals(discountTypeValue)) {
					discountAmount = discountValue;
				}
				discountAmount = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(discountAmount));
			}
		}
		return discountAmount;
	}

	/**
	 * Recomputes discount and then tax; the tagName parameter is passed on as the view type and
	 * the stored source marker as the source.
	 */
	public void resetAmountFields(Context context, List<Section> sections, String tagName) {
		discountCalculation(sections, tagName, this.tagName);
		taxAmountCalculation(context, sections, renderHelper.getIndexObject(), tagName, this.tagName);
	}

	/**
	 * Keeps applied credits consistent with the total: when the total is zero or less, an applied
	 * credit is removed and the amounts recalculated; otherwise the credit is re-clamped and, when
	 * applied, kept locked while the amounts are recalculated.
	 */
	public void resetCreditField(Context context, ViewGroup viewContainer, List<Section> sections, String tagName) {
		ViewGroup creditAppliedViewContainer = (ViewGroup) viewContainer.findViewWithTag("creditsApplied~container");
		ViewGroup totalViewContainer = (ViewGroup) viewContainer.findViewWithTag("total~container");

		EditText etCreditsApplied = null;
		Button btnApplyCredit = null;
		if (creditAppliedViewContainer != null) {
			etCreditsApplied = creditAppliedViewContainer.findViewById(R.id.et_value);
			btnApplyCredit = creditAppliedViewContainer.findViewById(R.id.apply_action);

		}
		if (totalViewContainer != null) {
			EditText etTotalValue = totalViewContainer.findViewById(R.id.et_value);
			double totalValue = AppUtil.parseDouble(etTotalValue.getText().toString());
			if (totalValue <= 0) {
				if (etCreditsApplied != null && btnApplyCredit != null && "Remove".equals(btnApplyCredit.getText())) {
					etCreditsApplied.setEnabled(true);
					btnApplyCredit.setText("Apply");
					etCreditsApplied.setText("");
					resetAmountFields(context, sections, tagName);
				}
				
			} else {
				if (etCreditsApplied != null && btnApplyCredit != null) {
					setCreditValue();
					if ("Remove".equals(btnApplyCredit.getText())) {
						etCreditsApplied.setEnabled(false);
						resetAmountFields(context, sections, tagName);
					}
				}
			}
		}
	}

	/**
	 * Counts rows that have an amount field among item, service and timesheet lines; project and
	 * milestone rows are not counted. Header fixed discounts and fixed tax components are divided
	 * by this count.
	 */
	public int getNoOfRows(List<Section> sections) {
		Section section = null;
		int rowCount = 0;
		List<Section> lineSection = getLineSection(sections);
		if (lineSection != null && lineSection.size() > 0) {
			for (int index = 0; index < lineSection.size(); index++) {
				section = lineSection.get(index);
				if (section != null) {
					ViewGroup tableViewContainer = (ViewGroup) section
							.getSectionContainer();
					if (tableViewContainer != null) {
						int childLength = tableViewContainer.getChildCount();
						View rowView = null;
						for (int childIndex = 0; childIndex < childLength; childIndex++) {
							rowView = tableViewContainer
									.getChildAt(childIndex);
							if (rowView != null
									&& rowView instanceof LinearLayout) {
								String newRowId = (String) rowView.getTag();

								if (newRowId != null) {
									ViewGroup viewContainer = null;

									if ("serviceLines".equals(section.getLineType())) {
										viewContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~" + newRowId);
									} else if ("itemLines".equals(section.getLineType())) {
										viewContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~" + newRowId);
									} else if ("timesheets".equals(section.getLineType())) {
										viewContainer = (ViewGroup) pageContainer.findViewWithTag("timesheetAmount~container~" + newRowId);
									}
									if( viewContainer != null && (EditText) viewContainer.findViewById(R.id.et_value) != null){
										rowCount++;
									}
								}
							}
						}
					}
				}
			}
		}
		return rowCount;
	}

	/**
	 * Returns the table sections whose line type and id pair up as known line sections, for
	 * example itemLines with item_line_section, in their original order; the list is empty when
	 * none match or sections is null.
	 */
	public List<Section> getLineSection(List<Section> sections) {
		List<Section> lineSections = new ArrayList<>();
		if (sections != null) {
			int totalSize = sections.size();
			Section section = null;
			String id = null;
			String lineType = null;
			for (int index = 0; index < totalSize; index++) {
				section = sections.get(index);
				if (section != null && "table".equals(section.getSectionType())) {
					lineType = section.getLineType();
					id = section.getId();
					if (lineType != null && id != null && (("serviceLines".equals(lineType)
							&& "service_line_section".equals(id))
							|| ("itemLines".equals(lineType) && "item_line_section".equals(id))
							|| ("projects".equals(lineType) && "project_line_section".equals(id))
							|| ("milestones".equals(lineType) && "milestone_line_section".equals(id))
							|| ("timesheets".equals(lineType) && "timesheet_line_section".equals(id)))) {
						lineSections.add(section);
					}
				}
			}
		}
		return lineSections;
	}

	/**
	 * Returns the invoice date text, or null when the layout has no date field.
	 */
	public String getInvoiceDate() {
		ViewGroup viewsContainer = (ViewGroup) pageContainer
				.findViewWithTag("invoiceDate~container");
		if (viewsContainer != null) {
			TextView invoiceDate = viewsContainer.findViewById(R.id.tv_value);
			return invoiceDate.getText().toString();
		}
		return null;
	}

	/**
	 * Writes the due date text; a null value or a missing field leaves it unchanged.
	 */
	public void setDueDate(String value) {
		ViewGroup viewsContainer = (ViewGroup) pageContainer
				.findViewWithTag("dueDate~container");
		if (viewsContainer != null && value != null) {
			TextView dueDate = viewsContainer.findViewById(R.id.tv_value);
			dueDate.setText(value);
		}
	}


	/**
	 * Requests the first page of customers, with an empty search text.
	 */
	public void clearContactField(Context context) {
		// Uses the current startIndex, so each call after a page requests the next 25 records; the
		// context and helper are replaced by the ones for the given context, and replies arrive
		// under getAllCustomerBySearchText.
		ConnectionList connectionList = new ConnectionList();
		this.context = context;
		commonUtil = new AppCommonUtil(context);
		connectionList.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));

		connectionList.add(new VelvizaNameValuePair("searchText", ""));
		connectionList.add(new VelvizaNameValuePair("startIndex", ""+ startIndex));
		connectionList.add(new VelvizaNameValuePair("numRecords", "25"));
		connectionList.add(new VelvizaNameValuePair("sortColumn", ""));
		connectionList.add(new VelvizaNameValuePair("objectId", "" + AppConstants.OBJECT_CUSTOMERS));


		commonUtil.executeHttpCall(context, "dao/v6/customers?a=getAllBySearchText",
				connectionList, this, "get", "getAllCustomerBySearchText", false, true);

	}

	/**
	 * Fetches the invoice with customer dependency data; the reply, under getInvoiceById, fills
	 * the address, phone and email spinners.
	 */
	public void getInvoiceById(String invoiceId){
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("customerDependencyData","true"));
		connectionList.add(new VelvizaNameValuePair("id",invoiceId));
		connectionList.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context,"dao/v6/invoice?a=getById",
				connectionList,this,"get","getInvoiceById",false);
	}

	/**
	 * Fetches a contact by id; the reply, under getContactById, refreshes the spinners from the
	 * contact.
	 */
	public void getContactById(String contactId){
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_CONTACTS.toString()));
		connectionList.add(new VelvizaNameValuePair("contactId", contactId));
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context,"dao/v6/contacts?a=getById",connectionList,
				this,"get","getContactById",false);
	}

	/**
	 * Requests fresh prices for every row of the first item line section that has an item chosen,
	 * passing the customer as account, the category id as price list and the currency shown;
	 * replies go to the given listener keyed by row id.
	 */
	public void setItemPriceList(String accountId, String accountCategoryId, List<Section> sections, OnHttpResponse onHttpResponse,
								 Context context, ViewGroup pageContainer) {
		if (sections != null) {
			List<Section> productLineSection = new ArrayList<Section>();
			for (int i = 0, count = sections.size(); i < count; i++) {
				Section section = sections.get(i);
				if (section != null) {
					if ("table".equals(section.getSectionType())) {
						String lineType = section.getLineType();
						if (lineType != null && section.getId() != null) {
							if ("itemLines".equals(lineType)
									&& "item_line_section".equals(section.getId())) {
								productLineSection.add(section);
							}
						}
					}
				}
			}

			ViewGroup currencySection = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
			String currencyCode = null;
			if (currencySection != null) {
				TextView textView = currencySection.findViewById(R.id.tv_value);
				currencyCode = textView.getText().toString();
			}

			if (productLineSection.size() > 0) {
				Section itemSection = productLineSection.get(0);
				if (itemSection != null) {
					ViewGroup linearLayout = (ViewGroup) itemSection.getSectionContainer();
					if (linearLayout != null) {
						for (int index = 0, childCount = linearLayout.getChildCount(); index < childCount; index++) {
							View child = linearLayout.getChildAt(index);
							if (child != null && child instanceof LinearLayout) {
								String rowId = (String) child.getTag();
								if (rowId != null && "itemLines".equals(itemSection.getLineType())) {
									setItemPriceByRow(context, rowId, accountId, accountCategoryId, currencyCode, onHttpResponse);
								}
							}
						}

						subTotalCalculation(sections);
					}
				}
			}
		}
	}


	/**
	 * Sends one price request for a row whose item field shows a DropDown-tagged item; rows
	 * without one are skipped. Account and price list ids are sent only when non-empty, and the
	 * request type ends with ~~ and the row id.
	 */
	public void setItemPriceByRow(Context context, String rowId, String accountId, String accountCategoryId, String currencyCode, OnHttpResponse onHttpResponse) {
		String productId;
		ViewGroup viewGroup = (ViewGroup) pageContainer.findViewWithTag("itemName~container~" + rowId);

		if (viewGroup != null) {
			TextView textView = viewGroup.findViewById(R.id.tv_value);
			if (textView != null && !"".equals(textView.getText().toString().trim())) {
				Object object = textView.getTag();

				if (object instanceof DropDown) {
					DropDown itemObj = (DropDown) object;
					productId = itemObj.getId();

					ConnectionList connectionList = new ConnectionList();
					connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
					if (accountId != null && !"".equals(accountId)) {
						connectionList.add(new VelvizaNameValuePair("accountId", accountId));
					}

					if (accountCategoryId != null && !"".equals(accountCategoryId)) {
						connectionList.add(new VelvizaNameValuePair("priceListId", accountCategoryId));
					}

					connectionList.add(new VelvizaNameValuePair("productId", productId));
					connectionList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
					connectionList.add(new VelvizaNameValuePair("globalObjectId", String.valueOf(AppConstants.OBJECT_INVOICE)));

					commonUtil.executeHttpCall(context, "dao/invoiceweb?a=getCustomerCategoryPriceListByCustomerId",
							connectionList,
							onHttpResponse,
							"post",
							"customerPriceList~~" + rowId, false, true);
				}
			}
		}
	}

	/**
	 * Fetches the details of the customer with the given id.
	 */
	public void getCustomerById(String customerId) {
		// The reply, under getCustomerById, rebuilds the address lists and sets the sales rep,
		// payment term and customer balances.
		ConnectionList connectionList = new ConnectionList();

		connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_CUSTOMERS.toString()));
		connectionList.add(new VelvizaNameValuePair("customerId", customerId));
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));

		commonUtil.executeHttpCall(context,"dao/v6/customers?a=getById",
				connectionList, this, "get", "getCustomerById", false);
	}

	/**
	 * Only a positive answer to the customer-change question applies the new customer; any other
	 * answer leaves the form as it was.
	 */
	@Override
	public void onAlertResponse(int id, String datatag, View inflatedView) {
		if (id == DialogInterface.BUTTON_POSITIVE) {
			if ("customerValidation".equals(datatag)) {
				populateCustomerValues();
			}
		}
	}


	public void subTotalCalculation(List<Section> sections) {
	}

	/**
	 * Returns true when the data has item or service lines or, with neither, project, milestone or
	 * timesheet lines; otherwise alerts that at least one line is needed and returns false. A null
	 * object returns true.
	 */
	public boolean isServiceItemPresent(JSONObject resultJsonObject) {
		if (resultJsonObject != null) {
			JSONArray mItemLines = resultJsonObject.optJSONArray("itemLines");
			JSONArray mServiceLines = resultJsonObject.optJSONArray("serviceLines");
			JSONArray milestoneLines = resultJsonObject.optJSONArray("milestones");
			JSONArray projects = resultJsonObject.optJSONArray("projects");
			JSONArray timesheetLines = resultJsonObject.optJSONArray("timesheets");

			if (mItemLines.length() == 0 && mServiceLines.length() == 0) {
				if ((projects != null && projects.length() > 0)
						|| (milestoneLines != null && milestoneLines.length() > 0)
						|| (timesheetLines != null && timesheetLines.length() > 0)) {
					return true;
				}

				AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
				alertDialogUtil.alertDialogBuilder(context, "Alert", "Please add atleast one service/item.",
						1, this, "MandatoryCheck", 0, null);
				return false;
			}
		}
		return true;
	}

}
