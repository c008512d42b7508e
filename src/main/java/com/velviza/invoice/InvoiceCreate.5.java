package com.velviza.invoice;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.InvoiceConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * InvoiceCreate Class used to handle the create view of an Invoice,
 * some of the common functionalities are in the parent class
 * {@link ObjectCreate}.
 */
public class InvoiceCreate extends ObjectCreate implements OnAlertResponse {

    AppCommonUtil commonUtil;
    private InvoiceHelper renderHelper;

  public void getDueAmountByCustomer(String customerId) {
    // The currency field is optional. When it is absent, a null updated currency code is sent with
    // the request.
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
        // The response is routed back to this class under the key "getCustomerDue".
        commonUtil.executeHttpCall(context, "dao/v6/invoice?a=getDueAmountsByCustomer", connList, this, "get","getCustomerDue",false,true);
    }

    public void getInvoiceTotalByCustomer(String customerId, String currencyCode) {
        ConnectionList connList = new ConnectionList();
        connList.add(new VelvizaNameValuePair("customerId", customerId));
        connList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // The updated currency code is sent only when one is given.
        if(currencyCode!=null){
            connList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
        }
        commonUtil.executeHttpCall(context, "dao/v6/invoice?a=getInvoiceTotalsByCustomerId", connList, this, "get","getInvoiceTotalByCustomer",false,true);
    }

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
        // This request sends the currency under "currencyCode", while the other requests use
        // "updatedCurrencyCode".
        connList.add(new VelvizaNameValuePair("currencyCode", updatedCurCode));
        connList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/v6/invoice?a=getTotalCreditAmountForCustomer", connList, this, "get","getTotalCredits",false,true);
    }
    //gets value of payment term from payment terms id and updates the payment term name.
    public void updatePaymentTerm(String paymentTearmList, String paymentTermValue) {

        ViewGroup paymentTermNameContainer = (ViewGroup) pageContainer
                .findViewWithTag("paymentTermName~container");

        if (paymentTermNameContainer != null) {

            // The payment term options are refreshed before a value is selected, so the selection
            // is made from the current list.
            AppCommonUtil.updateSelectListValues(paymentTermNameContainer,renderHelper.getPaymentTearmList());
            // A non-blank term value selects the matching entry. Otherwise the field falls back to
            // its default entry.
            if (paymentTermValue != null && !"".equals(paymentTermValue.trim())) {
                DataPopulation.populateSelectField(paymentTermNameContainer,
                        renderHelper.getPaymentTearmList(),
                        paymentTearmList, true);
            } else {
                commonUtil.setDefaultValueToSelectField(paymentTermNameContainer, renderHelper.getPaymentTearmList());
            }
            TextView paymentValue = (TextView) paymentTermNameContainer.findViewById(R.id.tv_value);
            String dueDay = "";
            // The number of due days is looked up by the selected entry's id and stored as the
            // entry's subject.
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
            // A due date is set only when both the due days and the invoice date are present. The
            // due days must parse as an integer.
            if (dueDay != null && !"".equals(dueDay) && startingDay != null && !"".equals(startingDay)) {
                setDueDate(commonUtil.getDueDate(Integer.parseInt(dueDay), startingDay));
            }
        }
    }


    public void populateItemValue(String itemId, String itemData, String lineId, ViewGroup itemSection, List<Section> itemLineSections, String action, boolean isoOrderAdded, boolean isFromLookUp) {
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
                // Only price list entries whose itemId matches this item update the field. With no
                // entries, the field is cleared and shows the "next" icon.
                if (priceListItemsArray != null && priceListItemsArray.length() > 0) {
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
                // After an item is chosen, the remove icon is replaced and made unclickable, so
                // the item cannot be cleared from this field.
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

                // An empty tax code id clears the tax field.
                if ("".equals(taxPackageId)) {
                    TextView valueTextView = (TextView) taxCode.findViewById(R.id.tv_value);
                    final ImageView closeBtn = (ImageView) taxCode.findViewById(R.id.iv_remove);
                    closeBtn.setImageResource(R.drawable.ic_action_next_item);

                    valueTextView.setText("");
                    valueTextView.setTag(null);
                } else {

                    JSONObject jsonObject = InvoiceConfigData.taxesIdToTaxesRateObject.get(taxPackageId);
                    // The tax type defaults to single tax when no rate object is found. If the
                    // resolved tax code is blank, the field is left as it was.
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
            setItemAmountPrice(quantity, unitPrice, itemAmount, jsonObj, isoOrderAdded, action, isFromLookUp);
            //set the values for jobornote
            if (jobOrNotes != null) {
                EditText jobOrNote = (EditText) jobOrNotes.findViewById(R.id.et_value);
                jobOrNote.setText(jobOrNoteValue);
                // The note field is shown only when the item has a description.
                if (!"".equals(jobOrNoteValue)) {
                    jobOrNotes.setVisibility(View.VISIBLE);
                } else {
                    jobOrNotes.setVisibility(View.GONE);
                }
            }

            // Currency values are reset before the subtotal is computed, so the subtotal reads the
            // updated line values.
            resetCurrencyFieldVal(context, itemLineSections, true);
            subTotalCalculation(itemLineSections);
        } catch (JSONException e) {
            Log.d("InvoiceCreate ::", "populateItemValue ::" + e.getMessage());
        }
    }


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

        if (itemQuantity != null && itemUnitPrice != null && itemAmount != null) {

            //to get inventoryQuantity
            String quantityValue = jsonObj.optString("inventoryQuantity");
            String itemPriceValue = jsonObj.optString("itemPrice");
            //set the value to 1 if it is empty or 0.
            if ("".equals(quantityValue) || "0".equals(quantityValue)) {
                quantityValue = "1";
            }
            // Quantity precedence is an explicit "quantity", then "minOrderQuantity", then
            // "inventoryQuantity", then 1. For example, quantity 0 with minOrderQuantity 5 gives
            // "5", and an empty inventoryQuantity with no others gives "1".
            int defaultQuantity = jsonObj.optInt("quantity", 0);
            if(defaultQuantity == 0){
                defaultQuantity = jsonObj.optInt("minOrderQuantity", 0);
            }
            if(defaultQuantity != 0){
                quantityValue = Integer.toString(defaultQuantity);
            }

            EditText quantityEditText = (EditText) itemQuantity.findViewById(R.id.et_value);

           // Only lookups overwrite the quantity field. Otherwise the quantity already typed on
           // the line is kept.
           if(isFromLookUp){
               quantityEditText.setText(quantityValue);
           }


            EditText unitPriceEdittext = (EditText) itemUnitPrice.findViewById(R.id.et_value);
            TextView unitLabel = (TextView) itemUnitPrice.findViewById(R.id.tv_label);
            TextView unitCurrencyCode = (TextView) itemUnitPrice.findViewById(R.id.tv_currency);

            // The decimal precision comes from the unit price label's scale tag.
            String precision = (String) unitLabel.getTag(R.string.scale_tag);

            // An empty price or a lone "." becomes 0.0 before it is parsed and formatted.
            if ("".equals(itemPriceValue) || ".".equals(itemPriceValue)) {
                itemPriceValue = "0.0";

            }
            // The price is formatted to the label's precision in the default locale. For example,
            // precision "2" and price "3.456" give "3.46".
            itemPriceValue = String.format(Locale.getDefault(), "%." + precision + "f", AppUtil.parseDouble(itemPriceValue));
            unitPriceEdittext.setText(itemPriceValue);

            // Inventory items take the currency shown in the page's currency field, if there is
            // one. Other items take the user's default currency.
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

            // The line amount is computed from the text currently in the quantity and unit price
            // fields.
            String calculatedValue = lineCalculation(quantityEditText.getText().toString().trim(),
                    unitPriceEdittext.getText().toString().trim());
        }
    }

    /**
     * updates the tax code select list by taxType
     *
     * @param taxCode
     * @param taxType
     */
    public void setTaxCode(ViewGroup taxCode, String taxType) {
        // SINGLE_TAX lists single-rate taxes only. MULTI_TAX lists single-rate taxes followed by
        // multi-rate taxes.
        if ("SINGLE_TAX".equals(taxType) && taxCode != null) {

            AppCommonUtil.updateSelectListValues(taxCode, renderHelper.getSingleRateTaxesList());

        } else if ("MULTI_TAX".equals(taxType) && taxCode != null) {

            List<DropDown> taxList = new ArrayList<>();
            List<DropDown> singleRateTaxes = renderHelper.getSingleRateTaxesList();
            List<DropDown> multiRateByTaxes = renderHelper.getMultiRateTaxesList();

            // If either tax list is null, the select list is updated with an empty list.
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

        String itemAmountValue = "0.00";
        // If either argument is null, the result is "0.00".
        if (quantity != null && unitPrice != null) {
            // An empty or lone "." input counts as zero, so a half-typed number does not reach the
            // parser. For example, "3" and "2.50" give a product of 7.5 before conversion to a
            // string.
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
        // Only one amount field is used per line, checked in this order: service, then item, then
        // timesheet.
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
        // A new InvoiceHelper is created on every call, replacing any helper held before.
        renderHelper = new InvoiceHelper(context);
        List<Section> invoiceLineSection =getLineSection(invoiceLineSections);
        // This is the running discount total across every line of every line section. Promotion
        // value is added to it after the loop.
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
                                // Only LinearLayout children tagged with a line id are treated as
                                // lines. Other children are skipped.
                                String lineId = (String) child.getTag();
                                if (lineId != null) {
                                    // The line type picks which amount and discount containers
                                    // belong to this line id. Only service and item lines have a
                                    // per-line discount type.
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

                                    // Lines missing either an amount field or a discount field are
                                    // skipped and add nothing to the total.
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
                                                // The context and commonUtil fields can be unset
                                                // when this runs, so they are rebuilt here before
                                                // the discount level is needed.
                                                if(commonUtil == null || context == null){
                                                    context = getContext();
                                                    commonUtil = new AppCommonUtil(context);
                                                }
                                                String settings;

                                                // New or converted invoices that do not come from
                                                // another invoice, an order or a work order take the
                                                // discount level from the helper. Every other case
                                                // asks AppCommonUtil for the level using the
                                                // helper's index object.
                                                if (("Create".equals(viewType) || "InvoiceConvert".equals(viewType)) && !("From_Another_Invoice".equals(fromType) || "FromOrder".equals(fromType) || "FromWorkOrder".equals(fromType))) {
                                                    settings = renderHelper.getDiscountLevel();
                                                } else {
                                                    settings = commonUtil.getDiscountLevel(renderHelper.getIndexObject(), context, AppConstants.OBJECT_INVOICE);
                                                }
                                                // At header level the discount comes from the
                                                // page-wide discount type, and the same amount is
                                                // applied against each line's amount.
                                                if ("HEADER_LEVEL".equals(settings)) {
                                                    discountAmount = getDiscountAmount(lineAmount, pageContainer);
                                                    discountSpinner = (Spinner) pageContainer.findViewWithTag("discountType");

                                                } else {
                                                    if (discountTypeContainer != null) {
                                                        discountSpinner = (Spinner) discountTypeContainer.findViewWithTag("discountType");
                                                    }
                                                    discountAmount = getDiscountAmount(lineAmount, discountTypeContainer);
                                                }
                                            } else {
                                                if(commonUtil == null || context == null){
                                                    context = getContext();
                                                    commonUtil = new AppCommonUtil(context);
                                                }
                                                // This is the same discount-level rule as the Create
                                                // branch, written as a single conditional
                                                // expression.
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
                                                // The spinner's selected text decides how the amount
                                                // is accumulated. Only "%" and "Fixed" are counted,
                                                // so any other entry leaves the total unchanged.
                                                selectedItem = discountSpinner.getSelectedItem().toString();
                                            }
                                            // Percentage discounts always add to the running
                                            // total, whatever the discount level. The value added
                                            // is the amount returned by getDiscountAmount, not the
                                            // percentage itself.
                                            if ("%".equals(selectedItem)) {
                                                discountAmountFromLines = discountAmountFromLines + AppUtil.parseDouble(discountAmount);
                                            } else if ("Fixed".equals(selectedItem)) {
                                                // For a "Fixed" discount this re-derives the
                                                // discount level with the same rule as the settings
                                                // lookup above. Under LINE_LEVEL, fixed amounts add
                                                // up across lines. Under any other level the running
                                                // total is replaced, so it holds only the last fixed
                                                // line's amount. For example, two lines with fixed
                                                // discounts of 5 and 5 give 10 at line level but 5
                                                // otherwise.
                                                if ("LINE_LEVEL".equals(!"Create".equals(viewType) && !"InvoiceConvert".equals(viewType) || "From_Another_Invoice".equals(fromType) || "FromOrder".equals(fromType) || "FromWorkOrder".equals(fromType)?commonUtil.getDiscountLevel(renderHelper.getIndexObject(), context, AppConstants.OBJECT_INVOICE) :renderHelper.getDiscountLevel())) {
                                                    discountAmountFromLines = discountAmountFromLines + AppUtil.parseDouble(discountAmount);
                                                } else {
                                                    discountAmountFromLines = AppUtil.parseDouble(discountAmount);
                                                }

                                            }
                                            // The computed discount is written back into the
                                            // line's own discount field.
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
        // The promotion value is read from the field's tag, not its text, and defaults to "0". It
        // is converted to the user's currency before being added to the total.
        ViewGroup promotionDiscountAmountContainer = (ViewGroup) pageContainer.findViewWithTag("promotionCode~container");
        if (promotionDiscountAmountContainer != null) {
            EditText valueText = (EditText) promotionDiscountAmountContainer.findViewById(R.id.et_value);
            Object objVal = valueText.getTag();
            String promoVal = "0";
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
                // The total is shown with two decimals in the default locale. For example, 12.5 is
                // shown as "12.50", or as "12,50" in a comma-decimal locale.
                amount.setText(String.valueOf(String.format(Locale.getDefault(), "%.2f", (discountAmountFromLines))));
            }
        }
    }

}
