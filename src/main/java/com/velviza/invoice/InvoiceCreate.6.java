package com.velviza.invoice;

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
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.InvoiceConfigData;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is the invoice create and edit screen. It recalculates the line and total taxes from the
 * tax and discount settings shown on the page.
 */
public class InvoiceCreate extends ObjectCreate implements OnAlertResponse {

    AppCommonUtil commonUtil;
    private InvoiceHelper renderHelper;

    /**
     * Calculates the tax of every line, writes it into the line tax fields
     * and writes the total tax into the tax amount field.
     *
     * @param context : Context used to create the helpers.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    public void taxAmountCalculation(Context context, List<Section> viewLayoutList, JSONObject taxJsonObject,String createOrEdit,String initialMode) {
        String locTaxationLevel = "";
        String locTaxationType = "";
        String locDiscountLevel = "";
        Double atcTotalTax = 0.0;
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        renderHelper = new InvoiceHelper(context);
        String currencyCode = defaultConstants.getUserData().getCurrencyCode();

        // Fresh creates and conversions that are not copies take the levels and type from the
        // helper's current settings. Copies from another invoice, order or work order fall through
        // to the record based branch below.
        if (("Create".equals(createOrEdit) || "InvoiceConvert".equals(createOrEdit) || "InvoiceFromProject".equals(createOrEdit))
                && !("From_Another_Invoice".equals(initialMode) || "FromOrder".equals(initialMode) || "FromWorkOrder".equals(initialMode))) {
            locTaxationLevel = renderHelper.getTaxationLevel();
            locTaxationType = renderHelper.getTaxationType();
            locDiscountLevel = renderHelper.getDiscountLevel();
        } else if (("Edit".equals(createOrEdit) || "From_Another_Invoice".equals(initialMode) || "InvoiceConvertEstimate".equals(createOrEdit)
                || "InvoiceConvertWorkOrder".equals(createOrEdit) || "FromOrder".equals(initialMode) || "FromWorkOrder".equals(initialMode))
                && taxJsonObject != null) {
            commonUtil = new AppCommonUtil(context);
            // taxCodeLevel is expected to be HeaderLevel, LineLevel or NoTax. Any other value, or
            // null, leaves the levels empty, with the same result as a missing taxJsonObject.
            String taxCodeLevel = commonUtil.taxCodeLevel(taxJsonObject, AppConstants.OBJECT_INVOICE);
            // The discount level is taken from the record in this branch. The helper's setting is
            // used only in the create branch above.
            locDiscountLevel = commonUtil.getDiscountLevel(taxJsonObject, context, AppConstants.OBJECT_INVOICE);
            if (taxCodeLevel != null) {
                if ("HeaderLevel".equals(taxCodeLevel)) {
                    String taxId = taxJsonObject.optString("taxId");
                    locTaxationType = commonUtil.setTaxationType(taxId, AppConstants.OBJECT_INVOICE);
                    // A SINGLE_TAX type taken from the record is replaced by the helper's type
                    // unless the helper reports NO_TAX. For example, a helper set to MULTI_TAX
                    // turns the record's SINGLE_TAX into MULTI_TAX.
                    locTaxationType = "SINGLE_TAX".equals(locTaxationType) && !"NO_TAX".equals(renderHelper.getTaxationType()) ? renderHelper.getTaxationType() : locTaxationType;
                    locTaxationLevel = "HEADER_LEVEL";
                } else if ("LineLevel".equals(taxCodeLevel)) {
                    locTaxationType = commonUtil.getLineTaxType(taxJsonObject, AppConstants.OBJECT_INVOICE);
                    // This applies the same override as the header case: the record's SINGLE_TAX
                    // yields to the helper's type unless the helper reports NO_TAX.
                    locTaxationType = "SINGLE_TAX".equals(locTaxationType) && !"NO_TAX".equals(renderHelper.getTaxationType()) ? renderHelper.getTaxationType() : locTaxationType;
                    locTaxationLevel = "LINE_LEVEL";
                } else if ("NoTax".equals(taxCodeLevel)) {
                    // A record with no tax falls back to the helper's current level and type
                    // rather than forcing no tax.
                    locTaxationType = renderHelper.getTaxationType();
                    locTaxationLevel = renderHelper.getTaxationLevel();
                }
            }
        }
        // The sub total is read once, before any line is processed, and is used only by the
        // proportional header discount split.
        ViewGroup container = (ViewGroup) pageContainer.findViewWithTag("subTotal~container");
        double subTotalField = 0;
            if(container != null){
            EditText editText = container.findViewById(R.id.et_value);
            if (editText != null) {
                String value = editText.getText().toString();

                // An empty field or a lone decimal point is treated as 0 so that parsing gets a
                // number.
                if("".equals(value) || ".".equals(value)){
                    value="0";
                }
                subTotalField = AppUtil.parseDouble(value);

            }
         }
        // Only these four level and type combinations compute line taxes. Any other combination,
        // such as NO_TAX, skips the line loops, and the total below is written as 0.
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
                                    // The row's tag is the suffix that links it to its own fields,
                                    // which are found by tags of the form
                                    // "<field>~container~<tag>".
                                    String tag = (String) view.getTag();
                                    if (tag != null) {
                                        // Only service and item lines have their own discount
                                        // container. Project, milestone and timesheet lines only
                                        // look up amount and tax fields.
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

                                        // A line is written only when both its amount and tax
                                        // fields were found.
                                        if (amountFieldContainer != null && taxContainer != null) {

                                            EditText amountEditText = amountFieldContainer.findViewById(R.id.et_value);
                                            EditText taxEditText = taxContainer.findViewById(R.id.et_value);
                                            double atcTax = 0.0d;
                                            if (amountEditText != null) {
                                                String amountValueField = amountEditText.getText().toString().trim();
                                                Spinner discountTypeSpinner = null;
                                                String discountType = "";

                                                // With a header level discount, one page wide
                                                // spinner applies to every line. Otherwise the
                                                // spinner is looked up inside this line's discount
                                                // container.
                                                if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                    discountTypeSpinner = (Spinner)pageContainer.findViewWithTag("discountType");
                                                }else {
                                                    if(discountTypeContainer != null){
                                                        discountTypeSpinner = (Spinner)discountTypeContainer.findViewWithTag("discountType");
                                                    }
                                                }

                                                if(discountTypeSpinner != null){
                                                    // Only "%" and "Fixed" change the amount. Any other
                                                    // selection, or a missing spinner, leaves the amount
                                                    // undiscounted.
                                                    discountType = discountTypeSpinner.getSelectedItem().toString();
                                                }
                                                // A blank amount is taxed as 0.00.
                                                if ("".equals(amountValueField)) {
                                                    amountValueField = "0.00";
                                                }

                                                // Parsing and writing back gives one normalised
                                                // decimal string, which is then used by both the
                                                // discount lookup and the tax maths.
                                                amountValueField = AppCommonUtil
                                                        .convertExponentialToBigDecimalString(AppUtil.parseDouble(amountValueField));

                                                if("%".equals(discountType)){
                                                    String discountAmount = "0.00";

                                                    if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                        // The result is subtracted from the amount, so
                                                        // getDiscountAmount is treated as returning a money
                                                        // amount for this line, not a rate.
                                                        discountAmount = getDiscountAmount(amountValueField,pageContainer);
                                                    }else {
                                                        discountAmount = getDiscountAmount(amountValueField,discountTypeContainer);
                                                    }
                                                    // A blank discount is treated as 0.00 so that the
                                                    // subtraction still parses.
                                                    if("".equals(discountAmount)){
                                                        discountAmount = "0.00";
                                                    }

                                                    amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField) - AppUtil.parseDouble(discountAmount));


                                                }else if("Fixed".equals(discountType)){
                                                    Double fixedAmount = 0.0;

                                                    int noOfRows;

                                                    // The row count spans every section in the layout
                                                    // list.
                                                    noOfRows = getNoOfRows(viewLayoutList);

                                                    // A header level fixed discount is shared equally by all lines
                                                    if("HEADER_LEVEL".equals(locDiscountLevel)){
                                                        String discountAmount = getDiscountAmount(amountValueField,pageContainer);
                                                        if(noOfRows >= 1){
                                                            // A header fixed discount of 50 over 4 rows takes
                                                            // 12.5 off each line. When no rows are counted,
                                                            // fixedAmount stays 0 and the line is not
                                                            // discounted.
                                                            fixedAmount = AppUtil.parseDouble(discountAmount)/noOfRows;
                                                        }

                                                    }else {
                                                        fixedAmount = AppUtil.parseDouble(getDiscountAmount(amountValueField,discountTypeContainer));
                                                    }

                                                    amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField) - fixedAmount);
                                                }



                                                // At header level there is one tax code field for
                                                // the whole page. The line level branches use a per
                                                // row field with the row tag as suffix instead.
                                                ViewGroup atcTaxCodeContainer = pageContainer.findViewWithTag("taxCode~container");
                                                TextView taxTextView = null;
                                                if (atcTaxCodeContainer != null) {
                                                    taxTextView = atcTaxCodeContainer.findViewById(R.id.tv_value);
                                                }
                                                if (taxTextView != null) {
                                                    DropDown atcDropDown = null;
                                                    Object object=taxTextView.getTag();
                                                    // A tax code label without a DropDown tag means no
                                                    // tax is computed, and this line's tax is written as
                                                    // 0.
                                                    if (object!=null&&(object instanceof DropDown)) {
                                                        atcDropDown = (DropDown) object;
                                                        String atcTypeCode = atcDropDown.getTypeCode();
                                                        String atcTypeValue = atcDropDown.getType();
                                                        // An empty rate is read as 0.0, so the line gets no
                                                        // tax.
                                                        atcTypeValue = "".equals(atcTypeValue) ? "0.0" : atcTypeValue;
                                                        if ("PERCENTAGE".equals(atcTypeCode)) {

                                                            // The percentage applies to the discounted amount.
                                                            // For example, 190 at 8% gives 15.2.
                                                            atcTax = AppUtil.parseDouble(amountValueField
                                                            ) * (AppUtil.parseDouble(atcTypeValue) / 100d);
                                                            atcTotalTax = atcTotalTax + atcTax;
                                                        } else if ("FIXED".equals(atcTypeCode)) {
                                                            // A fixed tax applies only to a line whose
                                                            // discounted amount is above zero.
                                                            if (AppUtil.parseDouble(amountValueField) > 0d) {
                                                                // The fixed rate is converted into the user's
                                                                // currency before it is used.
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
                                                // The line tax is always written, even as 0.0, so an
                                                // earlier value does not stay in the field.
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
                                                        // The header discount is weighted by this line's
                                                        // share of the sub total. For example, a line of 200
                                                        // with a sub total of 800 and a discount of 40
                                                        // becomes 200 - 0.25 * 40 = 190.
                                                        amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField)
                                                                - (AppUtil.parseDouble(amountValueField)/subTotalField) * AppUtil.parseDouble(discountAmount));

                                                    }else {
                                                        amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField) - AppUtil.parseDouble(discountAmount));
                                                    }

                                                }

                                                // At line level each row has its own tax code, found
                                                // through the row tag.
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
                                                        if ("PERCENTAGE".equals(atcTypeCode)) {

                                                            atcTax = AppUtil.parseDouble(amountValueField
                                                            ) * (AppUtil.parseDouble(atcTypeValue) / 100d);
                                                            atcTotalTax = atcTotalTax + atcTax;
                                                        } else if ("FIXED".equals(atcTypeCode)) {
                                                            // A fixed single tax is added per line, and only for
                                                            // lines with a positive discounted amount.
                                                            if (AppUtil.parseDouble(amountValueField) > 0d) {
                                                                double convertedTax = currencyConversion(AppUtil.parseDouble(atcTypeValue),
                                                                        currencyCode);

                                                                // At line level each line's fixed tax adds to the
                                                                // running total.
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
                                            // locTotalTax collects this line's taxes for its own
                                            // field, while atcTotalTax collects all lines for the
                                            // tax amount field.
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
                                                        // A tax code whose subject is "N" is computed from
                                                        // its own type code and value, like a single tax.
                                                        // Any other subject uses the tax ids in its object
                                                        // array.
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
                                                            // For a flat group, every rate in the array is
                                                            // applied to the same discounted line amount. For
                                                            // example, 10% and 5% on 100 give 10 + 5 = 15.
                                                            if (jsonArray != null && jsonArray.length() > 0 && "FLAT".equals(atcTaxCode)) {
                                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                                    String taxIdStr = jsonArray.optString(j);
                                                                    // When the tax rate map is null or empty, no tax
                                                                    // from the group is added.
                                                                    if (InvoiceConfigData.taxesIdToTaxesRateObject != null && InvoiceConfigData.taxesIdToTaxesRateObject.size() > 0) {
                                                                        JSONObject taxObject = InvoiceConfigData.taxesIdToTaxesRateObject.get(taxIdStr);
                                                                        // taxRateType decides whether the value is a
                                                                        // percentage of the line or a fixed amount. Any
                                                                        // other type adds nothing.
                                                                        String rateType = taxObject.optString("taxRateType");
                                                                        String rateValue = taxObject.optString("taxRateValue");
                                                                        if ("PERCENTAGE".equals(rateType)) {
                                                                            Double atcTax = AppUtil.parseDouble(amountValueField
                                                                            ) * (AppUtil.parseDouble(rateValue) / 100d);

                                                                            atcTotalTax = atcTotalTax + atcTax;
                                                                            locTotalTax += atcTax;
                                                                        } else if ("FIXED".equals(rateType)) {

                                                                            // The row count comes from the whole layout list,
                                                                            // not just this section, so every line of every type
                                                                            // shares the split.
                                                                            int noOfRows;
                                                                            noOfRows = getNoOfRows(viewLayoutList);
                                                                            if (noOfRows >= 1) {
                                                                                // With header level taxation, a fixed rate in the
                                                                                // group is spread evenly across all rows. For
                                                                                // example, 30 over 3 rows gives 10 per line. With no
                                                                                // rows counted, the full rate is used.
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
                                                                // amountValue is the running base that grows with
                                                                // each stacked tax. amountValueField keeps the
                                                                // discounted line amount unchanged.
                                                                double amountValue = AppUtil.parseDouble(amountValueField);
                                                                for (int j = 0; j < jsonArray.length(); j++) {
                                                                    String taxIdStr = jsonArray.optString(j);
                                                                    if (InvoiceConfigData.taxesIdToTaxesRateObject != null && InvoiceConfigData.taxesIdToTaxesRateObject.size() > 0) {
                                                                        JSONObject taxObject = InvoiceConfigData.taxesIdToTaxesRateObject.get(taxIdStr);
                                                                        String rateType = taxObject.optString("taxRateType");
                                                                        String rateValue = taxObject.optString("taxRateValue");
                                                                        if ("PERCENTAGE".equals(rateType)) {
                                                                            // Stacked taxes compound. Each rate applies to the
                                                                            // line amount plus every tax already added before it
                                                                            // in array order. For example, 100 with 10% then 5%
                                                                            // gives 10, then 5.5 on 110, so 15.5 in total where
                                                                            // flat would give 15. Reordering the tax ids
                                                                            // therefore changes the result.
                                                                            Double atcTax = AppUtil.parseDouble(rateValue) / 100d * amountValue;
                                                                            amountValue = amountValue + atcTax;
                                                                            atcTotalTax = atcTotalTax + atcTax;
                                                                            locTotalTax += atcTax;

                                                                        } else if ("FIXED".equals(rateType)) {

                                                                            int noOfRows;
                                                                            noOfRows = getNoOfRows(viewLayoutList);
                                                                            // As in the flat group, a header level fixed rate is
                                                                            // divided by the row count before it is added to
                                                                            // this line.
                                                                            if (noOfRows >= 1) {
                                                                                rateValue = String.valueOf(AppUtil.parseDouble(rateValue) / noOfRows);

                                                                            }
                                                                            // The fixed part is gated on the discounted line
                                                                            // amount, not the compounded base, so a zero or
                                                                            // fully discounted line gets no fixed tax even after
                                                                            // earlier percentage taxes.
                                                                            if (AppUtil.parseDouble(amountValueField) > 0d) {
                                                                                Double atcTax = currencyConversion(AppUtil.parseDouble(rateValue),
                                                                                        currencyCode);

                                                                                // A fixed stacked tax also raises the base, so any
                                                                                // percentage tax after it in the array is charged on
                                                                                // it too.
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
        else if ("LINE_LEVEL".equals(locTaxationLevel) && "MULTI_TAX".equals(locTaxationType)) {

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
                                                        // This uses the same proportional split as the line
                                                        // level single tax branch. For example, 200 of 800
                                                        // with a discount of 40 leaves 190 to be taxed.
                                                        amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField)
                                                                - (AppUtil.parseDouble(amountValueField)/subTotalField) * AppUtil.parseDouble(discountAmount));

                                                    }else {
                                                        amountValueField =String.valueOf(AppUtil.parseDouble(amountValueField) - AppUtil.parseDouble(discountAmount));
                                                    }

                                                }

                                                // Each row's own tax code decides its multi tax
                                                // group.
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
                                                        // This branch follows the same subject rule as
                                                        // header multi tax: "N" means one rate from the drop
                                                        // down itself.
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

                                                                            // At line level a fixed rate is not divided. Every
                                                                            // line with a positive amount gets the full
                                                                            // converted rate.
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

                                                                            // Line level stacked fixed rates are likewise
                                                                            // charged in full per line, and only when the
                                                                            // discounted line amount is positive.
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

                                            // The line field shows the sum of every tax in the
                                            // group for this line.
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

        // The page total is always written after the line loops, even when no branch ran, in which
        // case it is 0.
        ViewGroup taxAmountContainer = (ViewGroup) pageContainer.findViewWithTag("taxAmount~container");
        if (taxAmountContainer != null) {
            EditText taxAmountEditText = taxAmountContainer.findViewById(R.id.et_value);
            TextView amountLabel=taxAmountContainer.findViewById(R.id.tv_label);
            // The label's scale tag gives the number of decimals. For example, "2" makes the
            // format "%.2f", so 15.5 is shown as "15.50".
            String scaleValue=(String) amountLabel.getTag(R.string.scale_tag);

            if (taxAmountEditText != null) {
                // The total is formatted with the device's default locale, so the decimal
                // separator can be a comma.
                taxAmountEditText.setText(String.valueOf(String.format(Locale.getDefault(),"%."+scaleValue+"f", atcTotalTax)));
            }
        }
    }


}
