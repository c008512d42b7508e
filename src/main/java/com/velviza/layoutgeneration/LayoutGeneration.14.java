package com.velviza.layoutgeneration;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.dependency.FuncAttrDependency;
import com.velviza.estimate.EstimateCreate;
import com.velviza.estimate.EstimateHelper;
import com.velviza.expensereport.ExpenseReportCreate;
import com.velviza.expensereport.ExpenseReportHelper;
import com.velviza.invoice.InvoiceCreate;
import com.velviza.invoice.InvoiceHelper;
import com.velviza.orders.OrderCreate;
import com.velviza.orders.OrdersHelper;
import com.velviza.purchaseorders.PurchaseOrderCreate;
import com.velviza.purchaseorders.PurchaseOrdersHelper;
import com.velviza.workorder.WorkOrderCreate;
import com.velviza.workorder.WorkOrderHelper;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutGeneration implements OnHttpResponse, OnObjectSelect, OnAlertResponse, OnObjectReference {

    private String createTagName = null;

    protected AppCommonUtil commonUtil;

    protected List<String> drivingFormulaAttributes;

    public Map<String, Attribute> tagNameToAttribute;

    protected Map<String, JSONObject> tagNameToFormulaObject;

    public Map<String, Attribute> attrIdToAttribute;
    protected Map<String, List<String>> tagNameToFormulaList;

    public Map<String, JSONObject> attributeIdToTagName;

    protected Context context;

    protected long objectId;

    int count = -1;

    private JSONObject indexObject = null;

    public List<Section> sections;

    private InvoiceCreate invoiceCreate = null;

    private EstimateCreate estimateCreate = null;

    private OrderCreate orderCreate = null;

    private PurchaseOrderCreate purchaseOrderCreate = null;

    private WorkOrderCreate workOrderCreate = null;

    private OrdersHelper ordersHelper = null;

    private InvoiceHelper invoiceHelper;

    private EstimateHelper estimateHelper;

    private WorkOrderHelper workOrderHelper;

    protected Map<String, List<String>> currencyMapDependency;

    protected Map<String, List<String>> tagNametoWordsList;

    protected FuncAttrDependency functionalDependency;

    /**
     * Gets the section currency field.
     *
     * @param addContainer - page container used for the amount calculations.
     * @param attribute    - {@link Attribute}, value which we will set to this fields.
     * @param isFrom       - specify from where we are coming.
     * @param rowId        - current row id.
     * @param isTableSection - check the section is table or layout.
     * @param currentSection - section the field belongs to.
     * @return the section currency field
     */
    protected ViewGroup getSectionCurrencyField(ViewGroup addContainer, final Attribute attribute, final String isFrom,
                                                final String rowId, final boolean isTableSection, final Section currentSection) {
        // Builds the currency, number, time or formula input for one attribute. It registers the
        // attribute in the lookup maps and wires recalculation of dependent amounts on each edit.
        // Returns the container even when the attribute is null, in which case it is left
        // unconfigured.
        final ViewGroup currencyContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.create_currency_code, null, false);
        final DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        TextView tvLabel = (TextView) currencyContainer.findViewById(R.id.tv_label);
        final View valueContainer = currencyContainer.findViewById(R.id.ll_value_container);
        final EditText etValue = (EditText) currencyContainer.findViewById(R.id.et_value);
        final TextView tvCurrencyCode = (TextView) currencyContainer.findViewById(R.id.tv_currency);
        final Spinner currencySpinner = (Spinner) currencyContainer.findViewById(R.id.sp_currency);
        View viewMandatory = currencyContainer.findViewById(R.id.view_mandatory);
        View viewSeparator = currencyContainer.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) currencyContainer.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) currencyContainer.findViewById(R.id.value_layout);
        if (null != attribute) {
            tvLabel.setText(attribute.getModifiedLabel());
            etValue.setHint("0.00");
            attribute.setAttributeView(valueContainer);
            tvCurrencyCode.setText(defaultConstants.getUserData().getCurrencyCode());
            etValue.setEnabled(!attribute.isDisabledField());
            List<Attribute.Right> rights = attribute.getRightData();
            if (null != rights && rights.size() > 0) {
                Attribute.Right right = rights.get(0);
                final String tagName = right.getTagName();
                final String tagType = right.getTagType();
                final String attributeId = attribute.getAttributeId();
                // A plain amount number field is capped at 20 characters of input.
                if ("number".equals(right.getTagType()) && "amount".equals(tagName)) {
                    etValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                }
                // For duration fields outside projects, the attribute keeps the whole container as
                // its view instead of only the value container.
                if ("duration".equals(right.getTagType()) && objectId != AppConstants.OBJECT_PROJECTS) {
                    attribute.setAttributeView(currencyContainer);
                }
                if ("time".equals(right.getTagType())) {
                    tvCurrencyCode.setText(R.string.hours_string);
                    etValue.setHint("0.00");
                }
                // Every child view is tagged with the tag name plus a "~" suffix, so other code
                // can find it with findViewWithTag. Changing a suffix breaks those lookups.
                tvLabel.setTag(R.string.label_tag, tagName + "~label");
                tvLabel.setTag(R.string.attribute_tag, attribute);
                viewMandatory.setTag(tagName + "~view");
                viewSeparator.setTag(tagName + "~separator~view");
                labelLayout.setTag(tagName + "~label~layout");
                valueLayout.setTag(tagName + "~value~layout");
                etValue.setTag(tagName);
                currencySpinner.setTag(tagName + "~currencyCode");
                // Table rows append "~" plus the row id to the container tag, keeping tags unique
                // when the same attribute repeats across rows. Both maps are keyed the same way,
                // by attributeId plus "~" plus rowId.
                if (isTableSection && null != rowId) {
                    currencyContainer.setTag(tagName + "~container~" + rowId);
                } else {
                    currencyContainer.setTag(tagName + "~container");
                }
                try {
                    JSONObject containerObject = new JSONObject();
                    if (isTableSection && null != rowId) {
                        containerObject.put("containerTagName", tagName + "~container~" + rowId);
                    } else {
                        containerObject.put("containerTagName", tagName + "~container");
                    }
                    containerObject.put("tagType", right.getTagType());
                    if (isTableSection && null != rowId) {
                        attributeIdToTagName.put(attribute.getAttributeId() + "~" + rowId, containerObject);
                        attrIdToAttribute.put(attribute.getAttributeId() + "~" + rowId, attribute);
                    } else {
                        attributeIdToTagName.put(attribute.getAttributeId(), containerObject);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }
                    // Keyed by tag name alone, so in table sections the last row built overwrites
                    // earlier ones.
                    tagNameToAttribute.put(tagName, attribute);
                } catch (JSONException je) {
                    Log.d("LayoutGeneration :: ", "getSectionCurrencyField :: " + je.getMessage());
                }
                formCurrencyCodeSource(attribute, tagName);
                // When the displayed currency code changes, fields registered as dependent on this
                // attribute get the new code.
                tvCurrencyCode.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int arg1, int arg2, int arg3) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        if (currencyMapDependency.containsKey(attributeId)) {
                            changeCurrenyCode(tvCurrencyCode.getText().toString(), attributeId, isTableSection, rowId);
                        }
                    }
                });
                // Formula results are always computed, never typed, so the field is disabled.
                if ("formula".equals(right.getTagType())) {
                    etValue.setEnabled(false);
                    if ("expenseConversionRate".equals(tagName) || "totalBackorderQuantity".equals(tagName) || "totalOrderQuantity".equals(tagName)) {
                        tvCurrencyCode.setVisibility(View.GONE);
                    }
                    // Formula wiring is skipped in advanced search, where the field is only a
                    // search input.
                    if (!"AdvancedSearch".equals(isFrom) && isFormulaDependency(tagName)) {
                        String formulaType = attribute.getFormulaType();
                        tvCurrencyCode.setVisibility(View.GONE);
                        String formulaFormat = attribute.getFormulaFormat();
                        if (null != formulaFormat && "CURRENCY".equals(formulaFormat) && !"date_formula".equals(formulaType)) {
                            tvCurrencyCode.setVisibility(View.VISIBLE);
                        }
                        // A missing formula type is treated as numeric.
                        if (null == formulaType) {
                            formulaType = "numeric_formula";
                        }
                        if ("numeric_formula".equals(formulaType)) {
                            etValue.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                        } else if ("string_formula".equals(formulaType) || "date_formula".equals(formulaType)) {
                            etValue.setInputType(InputType.TYPE_CLASS_TEXT);
                        }
                        formFunctionalObjects(attribute, tagName, formulaType);
                    }
                }
                                /* Hide the subtotal and estimate discount fields when they are disabled in the layout setting. */
                if ("false".equals(attribute.getIsEnabled())
                        && ("subTotal".equals(tagName) || ("discountAmount".equals(tagName)
                        && objectId == AppConstants.OBJECT_ESTIMATES))) {
                    currencyContainer.setVisibility(View.GONE);
                }
                // invoiceHelper is read for every attribute that reaches here, regardless of
                // object type, so it must be non-null.
                if (("customerPaidAmount".equals(tagName) || "customerTotal".equals(tagName)) && "N".equals(invoiceHelper.getIsPaymentSummaryEnable())) {
                    currencyContainer.setVisibility(View.GONE);
                }
                if ("customerBalance".equals(tagName) && "N".equals(invoiceHelper.getIsExistingBalanceEnable())) {
                    currencyContainer.setVisibility(View.GONE);
                }
                // The subtotal of a fixed estimate is entered manually, so it is enabled and shown
                // without a currency code.
                if (("Fixed_Estimate".equals(createTagName)
                        || ("From_Another_Estimate".equals(createTagName) && indexObject != null && "FIXED".equals(indexObject
                        .optString("estimateType")))) && "subTotal".equals(tagName)) {
                    etValue.setEnabled(true);
                    tvCurrencyCode.setVisibility(View.GONE);
                }
                // These app-wide enable and visibility rules run after the specific rules above.
                // They can only disable or hide the field, never re-enable or re-show it.
                if(!commonUtil.isAttributeEnabled(objectId, tagName, isFrom)) {
                    etValue.setEnabled(false);
                }
                if(!commonUtil.isAttributeVisible(objectId, tagName, isFrom)) {
                    currencyContainer.setVisibility(View.GONE);
                }

/* If the estimate type is 'FIXED' then we need to consider tax amount as zero.
                                * We just hide the field not assign the zero.
								*/
                if ("taxAmount".equals(tagName) && (("Fixed_Estimate".equals(createTagName)
                        || indexObject != null && "FIXED".equals(indexObject.optString("estimateType")))
                        && objectId == AppConstants.OBJECT_ESTIMATES)) {
                    currencyContainer.setVisibility(View.GONE);
                }
/* Feature for multi currency.
                                         * If the multi currency is enabled the need to show the currency list option to choose.
                                         */

                if ("expenseAmount".equals(tagName) && "currency".equals(right.getTagType()) && objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                    ExpenseReportHelper expenseReportHelper = new ExpenseReportHelper(context);
                    if ("Y".equals(expenseReportHelper.getIsMultiCurrency())) {
                        currencySpinner.setAdapter(new AppCommonUtil.FillCustomDropDown(context, android.R.layout.simple_spinner_item,
                                expenseReportHelper.getCurrenciesEnabledList()));
                        // Selects the user's default currency in the spinner if it appears in the
                        // enabled list. Otherwise the first entry stays selected.
                        int count = currencySpinner.getCount();
                        String currencyCode = defaultConstants.getUserData().getCurrencyCode();
                        currencySpinner.setVisibility(View.VISIBLE);
                        tvCurrencyCode.setVisibility(View.GONE);
                        for (int i = 0; i < count; i++) {
                            Object item = currencySpinner.getItemAtPosition(i);
                            if (currencyCode.equals(item)) {
                                currencySpinner.setSelection(i);
                                break;
                            }
                        }
                    } else {
                        currencySpinner.setVisibility(View.GONE);
                        tvCurrencyCode.setVisibility(View.VISIBLE);
                        tvCurrencyCode.setText(defaultConstants.getUserData().getCurrencyCode());
                    }
                    if (!"AdvancedSearch".equals(isFrom)) {
/* Add the listener for the currency spinner. This is used when the currency code is changed the user need to
                     * update the values based on the currency value.
                     */

                        currencySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {
                                String currencyCode = (String) currencySpinner.getSelectedItem();
                                final String tag = (String) currencyContainer.getTag();
                                ExpenseReportCreate expenseReportCreate = new ExpenseReportCreate();
                                // The row id is taken as the last "~" segment of the container
                                // tag. For a table row tagged "expenseAmount~container~7" this
                                // gives "7". Outside a table section the tag ends in "container",
                                // so that segment is passed instead.
                                expenseReportCreate.actualAmountCalculations(context, addContainer, tag.split("~")[tag.split("~").length - 1],
                                        currentSection);
                                expenseReportCreate.resetItemizedCurrencyField(context, addContainer, tag.split("~")[tag.split("~").length - 1]);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> arg0) {
                            }

                        });
                    }
                }
                // Item pricing being turned off for orders locks the unit price.
                if ("unitPrice".equals(tagName) && AppConstants.OBJECT_ORDERS == objectId && "N".equals(ordersHelper.getIsItemPricingEnabled())) {
                    etValue.setEnabled(false);
                }
                if ("referenceField".equals(tagType) && "unitPrice".equals(tagName)
                        && AppConstants.OBJECT_WORKODERS == objectId && "N".equals(workOrderHelper.getIsMultiCurrency())) {
                    etValue.setEnabled(false);
                }

                String scale = attribute.getScale();
                // The scale is stored on the label, with a default of "2", so code reading the
                // label tag gets a usable scale.
                tvLabel.setTag(R.string.scale_tag, (null == scale || "".equals(scale)) ? "2" : scale);
/* Set the place holder */
                setPlaceHolder(etValue, attribute);
/* Define the text watcher for the numeric and currency tag types. This is used to remove the values which is
                                 * greater than the precision and scale. If the precision is not set the precision is 20 and the scale is 2.
                                 */
                final Spinner currencySymbolSpinner = currencySpinner;
                final EditText valueField = etValue;
                // Recomputes on every edit, enforcing the attribute's precision and scale. A blank
                // precision falls back to 20 digits and a blank scale to 2 decimals. For example,
                // precision 10 with scale 2 leaves 8 integer digits before a decimal point is
                // needed.
                final TextWatcher scaleWatcher = new TextWatcher() {
                    int len = 0;

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Records the length before the edit, so afterTextChanged can tell typing
                        // from deletion. A point is only auto-inserted when the text grew, so
                        // backspacing over the point does not put it straight back.
                        len = valueField.getText().toString().length();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String scale = attribute.getScale();
                        String precision = attribute.getPrecision();
                        // Integer.parseInt throws NumberFormatException if precision or scale
                        // holds non-numeric text. Only null and "" are given defaults.
                        int p = (null != precision && !"".equals(precision)) ? Integer.parseInt(precision) : 20;
                        int s = (null != scale && !"".equals(scale)) ? Integer.parseInt(scale) : 2;
                        // If data type is tax then no need to truncate the extra digits after decimal part.
                        if ((!"formula".equals(right.getTagType()) ||
                                ("formula".equals(right.getTagType()) && (!"Custom".equals(attribute.getType()) &&
                                        !"itemTax".equals(tagName)))) && !"AdvancedSearch".equals(isFrom)
                                && !"duration".equals(tagType) && !"time".equals(tagType)) {
                            p = null != precision && !"".equals(precision) ? Integer.parseInt(precision) : 20;
                            s = null != scale && !"".equals(scale) ? Integer.parseInt(scale) : 2;
                            if (p > 0) {
                                setPrecisionValue(p, etValue);
                            }
                            // Stays -1 unless both precision and scale are positive, which sends
                            // control to the fallback branches below.
                            int floatValue = -1;
                            if (p > 0 && s > 0) {
                                floatValue = p - s;
                                Editable text = etValue.getText();
                                // Once the integer part reaches p - s characters while typing, a
                                // "." is appended. With precision 10 and scale 2, typing the 8th
                                // digit yields "12345678.".
                                if (text.length() == floatValue) {
                                    if (len < text.length()) {
                                        text.append(".");
                                    }
                                }
                            }
                            if (p > 0 && s > 0 && floatValue > 0) {
                                setScaleValue(etValue, p, s, floatValue);
                            } else if (s > 0) {
                                p = 20;
                                floatValue = p - s;
                                setScaleValue(etValue, p, s, floatValue);
                            }
                            // A zero scale means a whole-number field. A non-positive precision
                            // becomes 20, and all p digits count as integer digits.
                            if (s == 0) {
                                p = p <= 0 ? 20 : p;
                                int scaleVal = p - s;
                                setScaleValue(etValue, p, s, scaleVal);
                            }
                        }
                        // The words field is refreshed here only for disabled fields, whose value
                        // is set by code rather than typed. An editable field updates its words
                        // when it loses focus, below.
                        if (!"AdvancedSearch".equals(isFrom) && !etValue.isEnabled() &&
                                tagNametoWordsList.containsKey(attributeId)) {
                            String currencyCode = "";
                            if (currencySymbolSpinner.getVisibility() == View.VISIBLE) {
                                currencyCode = (String) currencySymbolSpinner.getSelectedItem();
                            } else if (tvCurrencyCode.getVisibility() == View.VISIBLE) {
                                currencyCode = tvCurrencyCode.getText().toString();
                            }
                            List<String> attributeToWordsList = tagNametoWordsList.get(attributeId);
                            String value = String.valueOf(etValue.getText());
                            // With no currency code visible, the value is written to words as a
                            // plain number. The user's default currency code is still passed
                            // along.
                            if ("".equals(currencyCode)) {
                                setToWordsField(value, attributeToWordsList, isTableSection, rowId, isFrom,
                                        "number", defaultConstants.getUserData().getCurrencyCode());
                            } else {
                                setToWordsField(value, attributeToWordsList, isTableSection, rowId, isFrom,
                                        "currency", currencyCode);
                            }
                        }
                        if ("expenseAmount".equals(tagName) && objectId == AppConstants.OBJECT_EXPENSE_REPORT
                                && !"AdvancedSearch".equals(isFrom)) {
                            ExpenseReportCreate expenseReportCreate = new ExpenseReportCreate();
                            final String tag = (String) currencyContainer.getTag();
                            expenseReportCreate.actualAmountCalculations(context, addContainer, tag.split("~")[tag.split("~").length - 1],
                                    currentSection);
                        } else if (("quantity".equals(tagName) || "unitPrice".equals(tagName) || "supplierItemPrice".equals(tagName)) &&
                                (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES
                                        || objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_ORDERS ||
                                        objectId == AppConstants.OBJECT_PURCHASE_ORDERS) && !"AdvancedSearch".equals(isFrom)) {
                            // Line-level calculations use the same last-segment rule on the
                            // container tag to find the row. The create objects they call through
                            // are the fields of this class, which must already be set for the
                            // matching object type.
                            final String tag = (String) currencyContainer.getTag();
                            if (objectId == AppConstants.OBJECT_INVOICE) {
                                invoiceCreate.invoiceLineLevelCalculation(context, addContainer, tag.split("~")[tag.split("~").length - 1], sections);
                            } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                                estimateCreate.estimateLineLevelCalculation(addContainer, tag.split("~")[tag.split("~").length - 1], sections);
                            } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                                workOrderCreate.workOrderLineLevelCalculation(addContainer, tag.split("~")[tag.split("~").length - 1], sections);
                            } else if (objectId == AppConstants.OBJECT_ORDERS) {
                                orderCreate.orderLineLevelCalculation(addContainer, tag.split("~")[tag.split("~").length - 1], sections, isFrom);
                            } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                                purchaseOrderCreate.orderLineLevelCalculation(addContainer, tag.split("~")[tag.split("~").length - 1], sections,
                                        isFrom);
                            }
                            if (("referenceField".equals(tagType) && "unitPrice".equals(tagName)
                                    && ("N".equals(invoiceHelper.getIsItemPricingEnabled()) && AppConstants.OBJECT_INVOICE == objectId ||
                                    "N".equals(estimateHelper.getIsItemPricingEnabled()) && AppConstants.OBJECT_ESTIMATES == objectId ||
                                    (AppConstants.OBJECT_WORKODERS == objectId && "N".equals(workOrderHelper.getIsMultiCurrency()))))) {
                                etValue.setEnabled(false);
                            }
                        } else if (("serviceAmount".equals(tagName) || "itemAmount".equals(tagName) ||
                                "projectAmount".equals(tagName) || "milestoneAmount".equals(tagName) ||
                                "amount".equals(tagName) || "supplierItemTotal".equals(tagName)) && (objectId == AppConstants.OBJECT_INVOICE
                                || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS ||
                                objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_PURCHASE_ORDERS)) {
                            // For invoices, a project or milestone amount change recomputes the
                            // subtotal first. Discount and tax are then calculated from that
                            // updated subtotal.
                            if (objectId == AppConstants.OBJECT_INVOICE) {
                                if ("projectAmount".equals(tagName) || "milestoneAmount".equals(tagName)) {
                                    invoiceCreate.subTotalCalculation(sections);
                                }
                                invoiceCreate.discountCalculation(sections, isFrom, createTagName);
                                InvoiceHelper invoiceHelper = new InvoiceHelper(context);
                                invoiceCreate.taxAmountCalculation(context, sections, invoiceHelper.getIndexObject(), isFrom, createTagName);
                            } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                                estimateCreate.discountCalculation(sections, createTagName, estimateHelper.getIndexObject());
                                EstimateHelper estimateHelper = new EstimateHelper(context);
                                estimateCreate.taxAmountCalculation(context, sections, estimateHelper.getIndexObject(), isFrom);
                            } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                                workOrderCreate.discountCalculation(sections);
                                WorkOrderHelper workOrderHelper = new WorkOrderHelper(context);
                                workOrderCreate.taxAmountCalculation(context, sections, workOrderHelper.getIndexObject(), isFrom);
                            } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                                PurchaseOrdersHelper purchaseOrdersHelper = new PurchaseOrdersHelper(context);
                                purchaseOrderCreate
                                        .taxAmountCalculation(context, sections, purchaseOrdersHelper.getIndexObject(), isFrom);
                            } else if (objectId == AppConstants.OBJECT_ORDERS) {
                                orderCreate.discountCalculation(sections);
                                OrdersHelper orderHelper = new OrdersHelper(context);
                                orderCreate.taxAmountCalculation(context, sections, orderHelper.getIndexObject(), isFrom);
                            }
                        } else if (("total".equals(tagName) || "totalAmount".equals(tagName)) && (objectId == AppConstants.OBJECT_INVOICE
                                || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_ORDERS)) {
                            if (objectId == AppConstants.OBJECT_INVOICE) {
                                invoiceCreate.totalAmountCalculation();
                            } else if (objectId == AppConstants.OBJECT_ORDERS) {
                                orderCreate.totalAmountCalculation();
                            }
/* Recalculate the discount when the subtotal of a fixed estimate changes. */
                        } else if ("subTotal".equals(tagName) && objectId == AppConstants.OBJECT_ESTIMATES) {
                            // A fixed estimate's subtotal is typed directly, so its discount is
                            // recalculated here. That covers creating a fixed estimate, deriving
                            // one from another estimate marked FIXED, and editing an estimate
                            // whose index object is FIXED.
                            if (("Fixed_Estimate".equals(createTagName) && "Create".equals(isFrom)) || ("From_Another_Estimate".equals(createTagName)
                                    && indexObject != null && "FIXED".equals(indexObject.optString("estimateType")))
                                    || ("Edit".equals(isFrom) && indexObject != null && "FIXED".equals(indexObject
                                    .optString("estimateType"))))
                            {
                                estimateCreate.discountCalculation(sections, createTagName, estimateHelper.getIndexObject());
                            }
                        }
/* Recalculate the formula fields that depend on this attribute. */
                        if (drivingFormulaAttributes.contains(tagName) && (!"formula".equals(right.getTagType())
                                || "formula".equals(right.getTagType()) && !"Custom".equals(attribute.getType()))
                                && !"AdvancedSearch".equals(isFrom)) {
                            functionalDependency.calculateNumericValue(context, addContainer, tagNameToFormulaObject, drivingFormulaAttributes,
                                    tagNameToFormulaList, tagNameToAttribute, sections, tagName, "layout", rowId);
                        }
                    }
                };
                etValue.addTextChangedListener(scaleWatcher);
                etValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    // The rounding method and scale are read once, when the listener is created.
                    // Later changes on the attribute are not seen.
                    String roundingMethodValue = attribute.getRoundingMethod();
                    String scaleValue = attribute.getScale();

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Rounding happens only when focus leaves the field, so partial input is
                        // not rounded while the user is typing.
                        if (!hasFocus) {
/* Set the rounding method value */
                            if (!"AdvancedSearch".equals(isFrom) && !"duration".equals(tagType) && !"time".equals(tagType) && !"formula".equals(tagType)) {
                                int scale = null != scaleValue && !"".equals(scaleValue) ? Integer.parseInt(scaleValue) : 2;
                                // A zero scale means no rounding is applied.
                                if (scale > 0) {
                                    setRoundingMethod(etValue, roundingMethodValue, scale, tagType);
                                }
                            }

/* Set the currency code value to words */
                            if (!"AdvancedSearch".equals(isFrom)
                                    && ("currency".equals(tagType) || "formula".equals(tagType)) &&
                                    tagNametoWordsList.containsKey(attributeId)) {
                                List<String> attributeToWordsList = tagNametoWordsList.get(attributeId);
                                String value = String.valueOf(etValue.getText());
                                String currencyCode = "";
                                if (currencySymbolSpinner.getVisibility() == View.VISIBLE) {
                                    currencyCode = (String) currencySymbolSpinner.getSelectedItem();
                                } else if (tvCurrencyCode.getVisibility() == View.VISIBLE) {
                                    currencyCode = tvCurrencyCode.getText().toString();
                                }
                                setToWordsField(value, attributeToWordsList, isTableSection, rowId, isFrom, tagType, currencyCode);
                            }
                        }
                    }
                });
            }
            // These run for any non-null attribute, even one without right data. They can override
            // the visibility and mandatory state set above.
            setLabelVisibility(attribute.getIsShowLabel(), labelLayout, isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), currencyContainer, isFrom);
            isHasEditPrivilege(currencyContainer, attribute, isFrom);
            setVisibilityData(attribute, currencyContainer, isFrom, attribute.getVisibleObject(), rowId, isTableSection);
            setMandatoryData(attribute, currencyContainer, isFrom, attribute.getMandatoryObject(), rowId, isTableSection);
            setValueData(attribute, currencyContainer, isFrom, attribute.getValueObject(), rowId, isTableSection);
        }
        return currencyContainer;
    }
}
