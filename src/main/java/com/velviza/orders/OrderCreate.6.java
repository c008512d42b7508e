package com.velviza.orders;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.OrderConfigData;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is the order form screen. It extends the shared create screen with the order-specific tax
 * calculation.
 */
public class OrderCreate extends ObjectCreate {

    private OrdersHelper renderHelper;

    /**
     * This method recomputes each line's tax field and the page tax total, then refreshes the
     * totals. Only the four combinations of HEADER_LEVEL or LINE_LEVEL with SINGLE_TAX or
     * MULTI_TAX touch the line fields. Any other pair, such as NO_TAX, leaves them as they are and
     * writes a total of zero.
     */
    public void taxAmountCalculation(Context context,List<Section> allSections,JSONObject dataObject,String pageRenderType) {
        double individualTaxAmount;
        // This accumulator runs across all lines and all branches, and it is what is written to
        // the tax total field.
        Double taxTotalAmount = 0.00;
        String taxLevel = "";
        String taxTypeName = "";
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        renderHelper = new OrdersHelper(context);
        String currentCurrencyCode = defaultConstants.getUserData().getCurrencyCode();
        /* Resolve the tax level and tax type from the page mode or the saved order */
        if ("Create".equals(pageRenderType) || "Duplicate".equals(pageRenderType) || "OrderConvertOpp".equals(pageRenderType)||"OrderConvert".equals(pageRenderType)) {
            // New, duplicated and converted orders take the tax level and type from the current
            // configuration and not from dataObject.
            taxLevel = renderHelper.getTaxationLevel();
            taxTypeName = renderHelper.getTaxationType();
        }
        else if ("Edit".equals(pageRenderType) && dataObject != null) {
            String taxCodeLevelType;
            // When no context is passed in, the hosting activity is used to build the common util.
            if (context == null)
                context = getActivity();
            if (context != null && commonUtil == null) {
                commonUtil = new AppCommonUtil(context);
            }
            // For edit mode the tax level comes from the saved order: header level, line level, or
            // no tax.
            taxCodeLevelType = commonUtil.taxCodeLevel(dataObject, AppConstants.OBJECT_ORDERS);
            if (taxCodeLevelType != null) {

                switch (taxCodeLevelType) {
                    case "HeaderLevel":
                        String taxCodeValue = dataObject.optString("taxCode");
                        taxTypeName = commonUtil.setTaxationType(taxCodeValue, AppConstants.OBJECT_ORDERS);
                        // A saved single tax code gives way to the currently configured tax type,
                        // unless the configuration is NO_TAX. This way an order saved as single
                        // tax is recalculated under a newer multi-tax setting.
                        if("SINGLE_TAX".equals(taxTypeName) && !"NO_TAX".equals(renderHelper.getTaxationType())) {
                            taxTypeName = renderHelper.getTaxationType();
                        }
                        taxLevel = "HEADER_LEVEL";
                        break;
                    case "LineLevel":
                        taxTypeName = commonUtil.getLineTaxType(dataObject,AppConstants.OBJECT_ORDERS);
                        // This applies the same rule as the header case. A saved single line tax
                        // yields to the configured type unless that type is NO_TAX.
                        if("SINGLE_TAX".equals(taxTypeName) && !"NO_TAX".equals(renderHelper.getTaxationType())) {
                            taxTypeName = renderHelper.getTaxationType();
                        }
                        taxLevel = "LINE_LEVEL";
                        break;
                    // An order saved without a tax code falls back to the current configuration
                    // for both level and type.
                    case "NoTax":
                        taxTypeName = renderHelper.getTaxationType();
                        taxLevel = renderHelper.getTaxationLevel();
                        break;
                }
            }
        }

        // The subtotal field is read first. At line level it is the denominator for each line's
        // share of a fixed discount.
        ViewGroup subTotalContainer = (ViewGroup) pageContainer
                .findViewWithTag("subTotal~container");
        double subTotal = 0.00;
        if (subTotalContainer != null) {
            EditText et_subTotal = (EditText) subTotalContainer.findViewById(R.id.et_value);
            String amount;
            if (et_subTotal != null) {
                amount = et_subTotal.getText().toString();
                // An empty field or a lone "." is read as zero, so parseDouble does not throw
                // while the user is still typing.
                if ("".equals(amount) || ".".equals(amount))
                    amount = "0";
                subTotal = Double.parseDouble(amount);
            }
        }

        if ("HEADER_LEVEL".equals(taxLevel) && "SINGLE_TAX".equals(taxTypeName)) {
            List<Section> sections = getLineSection(allSections);
            if (sections != null && sections.size() > 0) {
                // These containers are declared outside the loops and are only reassigned for
                // "itemsList" sections. A row in any other section sees the values from the last
                // items row.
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
                                    // Each line row's tag is its line id. That id builds the tags
                                    // of the row's amount, tax and tax-code fields.
                                    String lineID = (String) (lineView.getTag());
                                    if (lineID != null) {
                                        if ("itemsList".equals(lineSection.getLineType())) {
                                            // The view tags follow the pattern
                                            // "<field>~container~<lineID>". Renaming a field tag
                                            // elsewhere breaks this lookup silently:
                                            // findViewWithTag returns null and the line is
                                            // skipped.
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
                                                // The discount type comes from a single page-wide
                                                // spinner, so every line uses the same discount
                                                // mode.
                                                Spinner spinnerDiscount = (Spinner) pageContainer
                                                        .findViewWithTag("discountType");
                                                if (spinnerDiscount != null) {
                                                    discountType = spinnerDiscount.getSelectedItem()
                                                            .toString();
                                                }

                                                // An empty amount field is taxed as zero.
                                                if ("".equals(amount)) {
                                                    amount = "0.00";
                                                }
                                                // The amount is reparsed and rewritten as a plain
                                                // decimal string, so the exponent notation a double
                                                // can produce does not reach the later string
                                                // handling.
                                                amount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(amount));
                                                double discountAmount = 0.00;
                                                String discountStringAmount;
                                                // A "%" discount subtracts the value returned by
                                                // getDiscountAmount for this line's amount. An empty
                                                // result counts as no discount.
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
                                                    if (rowCnt >= 1)
                                                        fixedAmount = Double.parseDouble(discountStringAmount) / rowCnt;
                                                    discountAmount = Double.parseDouble(amount) - fixedAmount;
                                                    amount = String.valueOf(discountAmount);
                                                }
                                                // Header-level tax reads one page-wide tax code
                                                // field whose tag has no line id. Every line is
                                                // therefore taxed with the same code.
                                                ViewGroup taxContainer2 = (ViewGroup) pageContainer
                                                        .findViewWithTag("taxCodeName~container");
                                                TextView textView1 = null;
                                                if (taxContainer2 != null)
                                                    textView1 = (TextView) taxContainer2.findViewById(R.id.tv_value);
                                                if (textView1 != null) {
                                                    Object taxObject = textView1.getTag();
                                                    // The tax code field keeps its DropDown in the view
                                                    // tag. The code uses typeCode as the rate kind and
                                                    // type as the rate value. A missing or foreign tag
                                                    // leaves the line tax at zero.
                                                    if (taxObject != null && (taxObject instanceof DropDown)) {
                                                        DropDown taxCodeObject = (DropDown) taxObject;
                                                        String taxCodeTypeCode = taxCodeObject.getTypeCode();
                                                        String taxCodeRateValue = taxCodeObject.getType();
                                                        // An empty rate is read as zero so that parseDouble
                                                        // does not throw.
                                                        if ("".equals(taxCodeRateValue))
                                                            taxCodeRateValue = "0.0";
                                                        if ("PERCENTAGE".equals(taxCodeTypeCode)) {
                                                            // A percentage rate is charged on the discounted
                                                            // base. For example, 90 * (8 / 100) = 7.2.
                                                            individualTaxAmount = (Double.parseDouble(amount)) * (Double.parseDouble(taxCodeRateValue) / 100);
                                                            taxTotalAmount = taxTotalAmount + individualTaxAmount;
                                                            taxAmount = taxAmount + individualTaxAmount;
                                                        } else if ("FIXED".equals(taxCodeTypeCode)) {
                                                            // A fixed tax is added only to lines whose
                                                            // discounted amount is above zero. It is converted
                                                            // into the user's currency before use.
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
                                            // The line's tax field is always overwritten, and
                                            // written as "0.0" when no rate applied.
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
                                                    // The fixed discount is shared by each line's weight
                                                    // in the subtotal. For example, a subtotal of 200, a
                                                    // line of 50 and a discount of 20 give 50 - (50 /
                                                    // 200) * 20 = 45 as the taxed base.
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
                                                        JSONArray multiTaxArray = taxCodeObject.getObjectArray();
                                                        // When the selected code's subject is "N", it is
                                                        // handled like a single rate: it uses the code's own
                                                        // typeCode and type instead of the component array.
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
                                                            taxAmount = 0.0;
                                                            for (int k = 0; k < multiTaxArray.length(); k++) {
                                                                String taxId = String.valueOf(multiTaxArray.optString(k));
                                                                // Component rates are looked up by tax id in the
                                                                // static map on OrderConfigData. When that map is
                                                                // null or empty, the component adds nothing.
                                                                if (OrderConfigData.taxesIdToTaxesRateObject != null && OrderConfigData.taxesIdToTaxesRateObject.size() > 0) {
                                                                    JSONObject taxRateObj = OrderConfigData.taxesIdToTaxesRateObject.get(taxId);
                                                                    String rateType = taxRateObj.optString("taxRateType");
                                                                    String rateValue = taxRateObj.optString("taxRateValue");
                                                                    if ("PERCENTAGE".equals(rateType)) {
                                                                        individualTaxAmount = (Double.parseDouble(amount)) * (Double.parseDouble(rateValue) / 100);
                                                                        taxTotalAmount = taxTotalAmount + individualTaxAmount;
                                                                        taxAmount = taxAmount + individualTaxAmount;
                                                                    } else if ("FIXED".equals(rateType)) {
                                                                        // At header level a fixed component is shared evenly
                                                                        // across the rows. For example, a fixed 12 over 3
                                                                        // rows adds 4 to each line. With fewer than one row,
                                                                        // the full value is kept.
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
                                                            // amount1 is the running base. It starts at the
                                                            // discounted line amount and grows with each tax
                                                            // applied.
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
                                                                            // A fixed component in a stacked code also raises
                                                                            // the running base, so any percentage that follows
                                                                            // is charged on it too. The positive-amount gate
                                                                            // still tests the discounted line amount, not the
                                                                            // running base.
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
                                                    // The fixed discount is shared by this line's weight
                                                    // in the subtotal. For example, a subtotal of 200, a
                                                    // line of 50 and a discount of 20 leave a base of
                                                    // 45.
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

        // The tax total is formatted with the decimal scale stored on the label's tag. For
        // example, a scale of "2" gives "%.2f", so 15.5 shows as "15.50". The default locale
        // decides the decimal separator.
        ViewGroup taxContainer3 = (ViewGroup) pageContainer
                .findViewWithTag("taxTotal~container");
        if (taxContainer3 != null) {
            EditText et_taxTotal = (EditText) taxContainer3.findViewById(R.id.et_value);
            String scale = (String) ((TextView) taxContainer3.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
            if(et_taxTotal != null)
                et_taxTotal.setText(String.valueOf(String.format(Locale.getDefault(), "%." + scale + "f", taxTotalAmount)));
        }
        // Totals are recalculated only after all line tax fields and the tax total are written, so
        // they read the new values.
        totalAmountCalculation();
    }

}
