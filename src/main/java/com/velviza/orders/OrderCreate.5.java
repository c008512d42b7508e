package com.velviza.orders;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.common.ObjectCreate;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreate extends ObjectCreate {

    private OrdersHelper renderHelper;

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
        boolean isMultiSelection = isSingleSelection;
        if (inputBoxTitle == null || "".equals(inputBoxTitle)) {
            inputBoxTitle = "contact";
        }
        // Advanced search always uses single selection, whatever the caller passed.
        if ("AdvancedSearch".equals(actionType)) {
            isMultiSelection = false;
        }
        if (context == null) {
            context = getActivity();
        }
        if (context != null && commonUtil == null) {
            commonUtil = new AppCommonUtil(context);
        }
        if (commonUtil.isConnectingToInternet()) {
            Bundle bundle = new Bundle();
            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
            AppCommonUtil.hideSoftKeyboard(context, view);
            // Searching a customer's contacts requires a customer to be chosen first. The chosen
            // customer's id and name are passed as the dependent reference and also folded into
            // the search title.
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
            // Offline, the view is made unclickable while the connectivity confirmation is shown.
            view.setClickable(false);
            commonUtil.showConfirmation(view);
        }
    }

    /**
     * Processes Advanced Search and return the Connection List.
     */
    @Override
    public ConnectionList getAdvancedSearchParams() {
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
                // The server expects ranges, so each advanced search value is moved to its "From"
                // key and the original key is removed.
                objData.put("needByDateFrom", needByDate);
                // An empty handling fee becomes null. With org.json, putting null removes the key
                // instead of sending an empty string.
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
            // Multi-rate codes are listed after single-rate ones. If either list is null, the
            // select list is cleared.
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
        // A service amount field, when present, takes the place of the line amount. Later lookups
        // of the scale label and the amount use that container instead.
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
                    double quantity = AppUtil.parseDouble(qty);
                    // Back orders are only computed for items with back ordering enabled.
                    // Otherwise stockOutQuantity stays 0, and the field is reset to 0 on edit.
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
                                // The stored item entry belongs to this same row only when the row
                                // ids match. Only then is the change measured against the saved
                                // quantity and back order; otherwise the row is treated as a new
                                // line for that item.
                                if (rowId.equals(rowID)) {
                                    if (quantity >= existingQuantity) {
                                        double greaterQuantity = quantity
                                                - existingQuantity;
                                        // A negative available quantity means stock is already
                                        // short, so the whole increase is added on top of the back
                                        // order already recorded for this line.
                                        if (availableToQuantity < 0) {
                                            stockOutQuantity = backOrderQuantity
                                                    + greaterQuantity;
                                        } else if (greaterQuantity >= availableToQuantity) {
                                            stockOutQuantity = greaterQuantity
                                                    - availableToQuantity;
                                        }
                                    } else if (quantity < existingQuantity) {
                                        double lessQuantity = existingQuantity
                                                - quantity;
                                        if (backOrderQuantity >= lessQuantity) {
                                            stockOutQuantity = backOrderQuantity
                                                    - lessQuantity;
                                        }
                                    }
                                } else {
                                    // For a row that is not the saved one, the back order is
                                    // whatever the quantity exceeds available stock by. With
                                    // negative availability, the whole quantity is back-ordered.
                                    // Example: quantity 8, available 5 gives 3; available -2 gives
                                    // 8.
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
            // The back order is shown as an integer, so fractional parts are dropped. For example,
            // 2.7 becomes 2.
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
            if (supplierPriceContainer != null && supplierAmountContainer != null) {
                EditText supplierPrice = (EditText) supplierPriceContainer
                        .findViewById(R.id.et_value);
                EditText supplierAmount = (EditText) supplierAmountContainer
                        .findViewById(R.id.et_value);
                TextView supplierAmountLabel = (TextView) supplierAmountContainer
                        .findViewById(R.id.tv_label);
                // The supplier amount is recomputed only when a supplier price was entered. It is
                // formatted with the supplier label's own scale tag, for example scale "2" gives
                // the pattern "%.2f".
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
     * Multiplies quantity by unit price as doubles. Empty text or a lone "." counts as 0, and the
     * result is returned as a plain decimal string. Example: "3" and "2.5" give a value of 7.5. A
     * null argument returns "0.00".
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
                                        // The amount, quantity and back order groups are declared
                                        // outside the loop. A row whose lookups fail, or one in a
                                        // non-itemsList section, reuses the previous row's groups
                                        // and counts them again.
                                        if (amountViewGroup != null) {
                                            //Get the amount field value based on row and add the value to the total amount (totalVal).
                                            EditText amountValView = (EditText) amountViewGroup.findViewById(R.id.et_value);
                                            if (amountValView != null) {
                                                String amountVal = amountValView.getText().toString().trim();
                                                if ("".equals(amountVal) || ".".equals(amountVal)) {
                                                    amountVal = "0";
                                                }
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
        ViewGroup availableQty = (ViewGroup) pageContainer
                .findViewWithTag("totalOrderQuantity~container");
        if (availableQty != null) {
            EditText quantityTotal = (EditText) availableQty
                    .findViewById(R.id.et_value);
            if (quantityTotal != null) {
                // Totals are shown as integers, so fractional quantities are truncated. For
                // example, 4.5 becomes 4.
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
        // The payment field is refreshed after every subtotal pass so it follows the current total
        // amount.
        totalAmountCalculation();
    }

    /**
     * To get the Line Section.
     *
     * @param sectionList list of section
     * @return section
     */
    public List<Section> getLineSection(List<Section> sectionList) {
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
                                                String discountValue = getDiscountAmount(amountVal);
                                                String discountType = "";
                                                Spinner discountTypeView = (Spinner) pageContainer.findViewWithTag("discountType");
                                                if (discountTypeView != null) {
                                                    discountType = discountTypeView
                                                            .getSelectedItem().toString();
                                                }
                                                // Percentage discounts add up across lines. A fixed
                                                // discount replaces the running total rather than
                                                // adding, so the total equals the fixed value
                                                // regardless of how many lines there are.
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
        ViewGroup promotionCodeView = (ViewGroup) pageContainer
                .findViewWithTag("promotionCode~container");
        if (promotionCodeView != null) {
            EditText promotionCode = (EditText) promotionCodeView.findViewById(R.id.et_value);
            // The promotion amount comes from the field's tag, not its text. A missing or
            // non-String tag counts as 0.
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
                // The total discount is always written with two decimals, unlike the payment
                // field, which uses its label's scale tag.
                discountValue.setText(String.valueOf(String.format(Locale.getDefault(), "%.2f", totalVal)));
            }
        }
        totalAmountCalculation();
    }

    /**
     * Converts an amount in recCurrencyCode into the currency selected on the form, going through
     * the user's base currency. For example, if the record is in a non-base currency and the form
     * uses another non-base one, the amount is multiplied by both map rates. When either map is
     * missing, the amount is returned unchanged.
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
        if (selectedCurrencyToBaseCurrencyObj != null && baseCurrencyToSelectedCurrencyObj != null) {
            // Record in base currency and form in a different currency: only the base-to-selected
            // rate applies.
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
     * Returns the discount for one line amount as a plain decimal string. "%" gives amount × value
     * / 100, for example 200 at 15% gives 30. "Fixed" gives the entered value. Any other type, or
     * missing type or value views, gives "0.0".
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

}
