/*
 * Builds and shows the extra amount fields for an expense category whose tracking mode is
 * itemized, and switches the quantity, amount and currency inputs of an expense row to match the
 * chosen category. renderTrackingModeAttributes looks up the category in ExpenseConfigData's
 * static map and reads its tracking mode. For itemized mode it turns the category items into
 * section JSON with itemizedCategoriesToSectionData, parses that into the itemizedSection field
 * through JsonToView, and renders a header and one currency field per item into the itemized
 * container. Each field's text watcher then triggers ExpenseReportCreate's amount calculation,
 * which reads itemizedSection at edit time. The context is static, so it is shared by all
 * instances.
 */
package com.velviza.expensereport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.JsonToView;
import com.velviza.configdata.ExpenseConfigData;
import com.velviza.layoutgeneration.LayoutGeneration;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for ExpenseCategoryItem object
 */

@SuppressLint("StaticFieldLeak")
public class CategorizedExpenses {


    /**
     * Static, so each constructor call replaces the context for every instance. Inflaters and text
     * watchers read it when they run, not when they are created.
     */
    private static Context context;
    /**
     * Set by renderTrackingModeAttributes in itemized mode. Text watchers created earlier read
     * this field on every edit, so they see the section rendered most recently by this instance.
     */
    private Section itemizedSection;
    private AppCommonUtil commonUtil = null;
    @SuppressLint("StaticFieldLeak")
    private  ViewGroup sectionContainer;
    @SuppressLint("StaticFieldLeak")
    private  ViewGroup parentContainer;
    @SuppressLint("StaticFieldLeak")
    private  ViewGroup itemizedContainer;
    /**
     * Together with rowId, this chooses the tag suffix "~"+rowId, used both to find the quantity
     * and amount containers and to tag the new item fields.
     */
    private  boolean isTableSection;
    private  String rowId;

    /**
     * Sets only the context and the util, and leaves all containers null. This is enough for
     * itemizedCategoriesToSectionData, which uses no views, but rendering needs the full
     * constructor.
     */
    public CategorizedExpenses(Context context) {
        CategorizedExpenses.context = context;
        commonUtil = new AppCommonUtil(context);
    }

    /**
     * Use this form for rendering: the containers and row id given here are what
     * renderTrackingModeAttributes searches and fills.
     */
    public CategorizedExpenses(Context context, ViewGroup sectionContainer, ViewGroup parentContainer, ViewGroup itemizedContainer, boolean isTableSection, String rowId) {
        commonUtil = new AppCommonUtil(context);
        CategorizedExpenses.context = context;
        this.sectionContainer = sectionContainer;
        this.parentContainer = parentContainer;
        this.itemizedContainer = itemizedContainer;
        this.isTableSection = isTableSection;
        this.rowId = rowId;
    }

    /***************************************************************************
     * This method is used to convert the Itemized Expense Categories to Section object
     *
     * @param categoryItemId - The Expense Category Id
     * @param categoryItems - The Expense Category Items of Expense Category
     * @return JSONObject - The section data of itemized expense category
     *************************************************************************/

    public JSONObject itemizedCategoriesToSectionData(String categoryItemId, JSONArray categoryItems) {
        // Starts empty and is returned empty when the id is null or there are no items.
        // renderTrackingModeAttributes treats a length of 0 as a signal to stop.
        JSONObject sectionObject = new JSONObject();
        if(categoryItemId != null && categoryItems != null && categoryItems.length() > 0) {
            try {
                // The section id always starts with "itemized_expense_line_"; the text watcher
                // checks for this prefix before it recalculates. For category "42" the id is
                // "itemized_expense_line_42".
                sectionObject.put("id", "itemized_expense_line_"+categoryItemId);
                sectionObject.put("type","Custom");
                sectionObject.put("column", "two");
                sectionObject.put("isopen",true);
                sectionObject.put("isOpen",true);
                sectionObject.put("label", "Itemized Expenses");
                sectionObject.put("isTitleEnabled", true);
                sectionObject.put("isEnabled",true);
                sectionObject.put("showLabel", true);
                sectionObject.put("create","Open");
                sectionObject.put("viewOrEdit","Open");
                sectionObject.put("isVisible",true);
                sectionObject.put("parentSectionId","expense_detail_section");

                JSONArray sectionAttributeArray = new JSONArray();
                for(int attrCount=0; attrCount<categoryItems.length(); attrCount++) {

                    // Entries that are not JSON objects give null here and are skipped, so the
                    // attribute array can be shorter than the item array.
                    JSONObject categoryItem = categoryItems.optJSONObject(attrCount);
                    if(categoryItem != null) {

                        String expenseCategoryItemName = categoryItem.optString("name");
                        String expenseCategoryItemMandatory = categoryItem.optString("isMandatory");
                        String expenseCategoryItemEnable = categoryItem.optString("isEnabled");

                        // Accepts "Yes", "Y" or "true" in any case. optString returns "" for a
                        // missing key, so a missing flag means false.
                        boolean isMandatory = ("Yes".equalsIgnoreCase(expenseCategoryItemMandatory)) || ("Y".equalsIgnoreCase(expenseCategoryItemMandatory)) || ("true".equalsIgnoreCase(expenseCategoryItemMandatory));
                        boolean isEnable = ("Yes".equalsIgnoreCase(expenseCategoryItemEnable)) || ("Y".equalsIgnoreCase(expenseCategoryItemEnable)) || ("true".equalsIgnoreCase(expenseCategoryItemEnable));

                        // The item name is turned into an id fragment by AppCommonUtil. That
                        // fragment is inserted into the attribute id and the tag name below.
                        String expenseItemAttrId = commonUtil.replaceItemizedTagName(expenseCategoryItemName);


                        JSONObject attributeObject = new JSONObject();
                        // Attribute ids follow "itemized_expense" + fragment + "_attr_" + category
                        // id. For a fragment "Meals" and category "42" that is
                        // "itemized_expenseMeals_attr_42".
                        attributeObject.put("attributeId","itemized_expense"+expenseItemAttrId+"_attr_"+categoryItemId);
                        attributeObject.put("customAttributeId","itemized_expense"+expenseItemAttrId+"_attr_"+categoryItemId);
                        attributeObject.put("type","Custom");
                        attributeObject.put("isEnabled",isEnable);
                        attributeObject.put("attributeTag","currency");
                        attributeObject.put("showLabel",true);
                        attributeObject.put("isMandatory",isMandatory);

                        JSONObject labelObject = new JSONObject();
                        labelObject.put("originalLabel",categoryItem.optString("name"));
                        labelObject.put("modifiedLabel",categoryItem.optString("name"));
                        attributeObject.put("label",labelObject);

                        attributeObject.put("column","two");
                        JSONArray rightArray = new JSONArray();
                        JSONObject right = new JSONObject();
                        right.put("tag","currency");
                        // This tag name contains "_value_". It is the same as the tagName set on
                        // the attribute below. The first right entry's tag becomes the edit text's
                        // tag, and the watcher only recalculates for tags that contain "_value_".
                        right.put("tagName","itemized_expense"+expenseItemAttrId+"_value_"+categoryItemId);
                        rightArray.put(right);

                        attributeObject.put("right",rightArray);
                        attributeObject.put("scale",2);
                        attributeObject.put("isVisible",true);

                        attributeObject.put("tagName","itemized_expense"+expenseItemAttrId+"_value_"+categoryItemId);
                        attributeObject.put("isMultiCurrency",false);
                        attributeObject.put("precision",20);
                        sectionAttributeArray.put(attributeObject);
                    }
                }
                sectionObject.put("attributes",sectionAttributeArray);
            } catch (JSONException e) {
                // A JSON error is only logged. The object is returned with whatever keys were set
                // before the failure, possibly without "attributes".
                Log.d("CategorizedExpenses","itemizedCategoriesToSectionData" +e.getLocalizedMessage());
            }
        }
        return sectionObject;
    }

    /***************************************************************************
     * This method is used to switch tracking mode based on category
     *
     * @param selectedCategory - The Expense Category selected in category field
     * @param section - The Expense Report section
     * @param isEdit - true/false
     *************************************************************************/
    public void renderTrackingModeAttributes(String selectedCategory, Section section, boolean isEdit) {

        // Does nothing when no category is selected, when the category map is not loaded, or when
        // the category is not in the map.
        if(selectedCategory != null && ExpenseConfigData.categoryIdToExpenseCategoryItems != null) {
            JSONObject expenseCategory = ExpenseConfigData.categoryIdToExpenseCategoryItems.get(selectedCategory);

            if(expenseCategory != null) {

                String trackingMode = expenseCategory.optString("trackingMode");
                JSONArray expenseCategoryItems = expenseCategory.optJSONArray("expenseCategoryItems");
                String defaultCurrencyCode = expenseCategory.optString("currencyCode");
                EditText etQuantity=null, etTotalAmount=null;
                Spinner spTotalAmount = null;
                ViewGroup quantityContainer;
                ViewGroup amountContainer;
                // Table rows carry the row id in their container tags. For row "3" the lookup is
                // "expenseQuantity~container~3"; otherwise it is the plain
                // "expenseQuantity~container". This matches the tagging in
                // getItemizedSectionCurrencyField.
                if(isTableSection && rowId != null && !"".equals(rowId)) {
                    quantityContainer = parentContainer.findViewWithTag("expenseQuantity~container~"+rowId);
                    amountContainer = parentContainer.findViewWithTag("expenseAmount~container~"+rowId);
                } else {
                    quantityContainer = parentContainer.findViewWithTag("expenseQuantity~container");
                    amountContainer = parentContainer.findViewWithTag("expenseAmount~container");
                }

                // The inputs are fetched only when both containers are found. Otherwise they stay
                // null and the null checks below skip the enable and disable steps.
                if(quantityContainer != null && amountContainer != null) {
                    etQuantity = quantityContainer.findViewById(R.id.et_value);
                    etTotalAmount = amountContainer.findViewById(R.id.et_value);
                    spTotalAmount = amountContainer.findViewById(R.id.sp_currency);
                }


                // Itemized expense category selected
                if(trackingMode != null && !"".equals(trackingMode) && "Itemized Expenses".equals(trackingMode) &&  expenseCategoryItems != null && expenseCategoryItems.length() > 0) {
                    // In itemized mode the quantity and total inputs are locked and amounts are
                    // entered in the generated item fields. The currency spinner stays enabled.
                    if(etQuantity != null && etTotalAmount != null) {
                        etQuantity.setEnabled(false);
                        etTotalAmount.setEnabled(false);
                    }
                    if(spTotalAmount != null){
                       spTotalAmount.setEnabled(true);
                    }

                    JSONObject categorizedExpensesSection = itemizedCategoriesToSectionData(selectedCategory, expenseCategoryItems);

                    // An empty section object means the id or items were missing, so nothing is
                    // rendered and itemizedSection keeps its previous value.
                    if(categorizedExpensesSection == null || categorizedExpensesSection.length() == 0) {
                        return;
                    }
                    JsonToView jsonToView = new JsonToView(context);

                    try {
                        itemizedSection = jsonToView.jsonToSectionObject(categorizedExpensesSection);
                    } catch (JSONException e) {
                        Log.d("CategorizedExpenses","renderTrackingModeAttributes" +e.getLocalizedMessage());
                    }
                    // All three containers must be set. With the one-argument constructor they are
                    // null, so only the enable and disable steps above take effect.
                    if(sectionContainer != null && parentContainer != null && itemizedContainer != null) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        View sectionHeader = inflater.inflate(R.layout.section_header, itemizedContainer, false);
                        // The header and label get tags made from the section id, "~section" and
                        // "~sectionLabel", so they can be found by tag later. The label text is
                        // parsed as HTML.
                        sectionHeader.setTag(itemizedSection.getId()+"~section");
                        String label = itemizedSection.getLabel();
                        TextView sectionLabel = sectionHeader.findViewById(R.id.section_label);
                        sectionLabel.setTag(itemizedSection.getId()+"~sectionLabel");
                        sectionLabel.setText(Html.fromHtml(label));
                        itemizedContainer.addView(sectionHeader);
                        // itemizedContainer must be a LinearLayout, because the cast here throws
                        // otherwise.
                        renderItemizedSectionAttribute(parentContainer, itemizedSection.getAttributes(), (LinearLayout) itemizedContainer, rowId, section);
                    }

                } else if(trackingMode != null && !"".equals(trackingMode) && "Quantity Tracked Expense".equals(trackingMode)) {
                    if(etQuantity != null && etTotalAmount != null) {
                        // A GONE quantity container is made visible, but an INVISIBLE one is left
                        // as it is.
                        if (quantityContainer.getVisibility() != View.INVISIBLE) {
                            quantityContainer.setVisibility(View.VISIBLE);
                        }
                        etQuantity.setEnabled(true);
                        etTotalAmount.setEnabled(false);
                        // When editing, the quantity is reset to "0" and the spinner is moved to
                        // the category's currency code, for example "USD". The match uses equals
                        // on the spinner item, the loop stops at the first match, and if nothing
                        // matches the selection is left unchanged.
                        if(isEdit) {
                            etQuantity.setText("0");
                            if( defaultCurrencyCode != null && !"".equals(defaultCurrencyCode)){
                                for (int k = 0; k < spTotalAmount.getCount(); k++){

                                    if (defaultCurrencyCode.equals(spTotalAmount.getItemAtPosition(k))){
                                        spTotalAmount.setSelection(k);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // In quantity mode the total and the currency cannot be edited; only the
                    // quantity input is enabled.
                    if(spTotalAmount != null){
                        spTotalAmount.setEnabled(false);
                    }
                } else {
                    // Any other case, including a missing mode or an itemized category with no
                    // items, makes the total and currency editable and locks the quantity.
                    if(etQuantity != null && etTotalAmount != null) {
                        etQuantity.setEnabled(false);
                        etTotalAmount.setEnabled(true);
                    }
                    if(spTotalAmount != null){
                        spTotalAmount.setEnabled(true);
                    }
                }
            }
        }
    }

    /***************************************************************************
     * This method is used to render the Categorized Expense Line dynamic section
     *
     * @param parentContainer - The Expense Report page as parent container
     * @param attributes - The Expense Category Attribute list
     * @param itemizedContainer - The Categorized expense section view
     * @param rowId - The tableRowId if categorized section is table section or null for all other cases
     * @param section - The Expense Report section
     *************************************************************************/

    private void renderItemizedSectionAttribute(ViewGroup parentContainer, List<Attribute> attributes, LinearLayout itemizedContainer, String rowId, Section section) {

        // Builds one field per attribute in list order. A field is added to the container only
        // when its attribute has right data, and the mandatory marker is shown only when
        // getIsMandatory equals "true", ignoring case.
        int attributeSize = attributes.size();
        for(int attributeCount=0; attributeCount<attributeSize; attributeCount++ ) {
            Attribute attribute = attributes.get(attributeCount);
            ViewGroup dynamicField = getItemizedSectionCurrencyField(parentContainer, attribute, rowId, isTableSection, section);

            if(dynamicField != null) {
                List<Attribute.Right> dynamicFieldRightData = attribute.getRightData();
                if(dynamicFieldRightData != null && dynamicFieldRightData.size() > 0) {
                    boolean isMandatory = "true".equalsIgnoreCase(attribute.getIsMandatory());
                    if(isMandatory) {
                        View dynamicFieldMV = dynamicField.findViewById(R.id.view_mandatory);

                        if(dynamicFieldMV != null) {
                            dynamicFieldMV.setVisibility(View.VISIBLE);
                        }
                    }
                    itemizedContainer.addView(dynamicField);
                }

                // Must run after getItemizedSectionCurrencyField, which stores the field's view on
                // the attribute. For table sections the id gets the row id as a prefix, so row "3"
                // and attribute "X" give "3_X", and the view is registered under that key in
                // LayoutGeneration's static map.
                if("table".equals(section.getSectionType()) && rowId != null){
                    attribute.setId(rowId+"_"+attribute.getAttributeId());
                    LayoutGeneration.attributeToView.put(rowId+"_"+attribute.getAttributeId(), attribute.getAttributeView());
                }
            }
        }
    }

    /***************************************************************************
     * This method is used to render the Categorized expense line dynamic fields
     *
     * @param parentContainer - The Expense Report page as parent container
     * @param attribute - The Expense Category Attribute
     * @param rowId - The tableRowId if categorized section is table section or null for all other cases
     * @param isTableSection - true/false if parent section is a table section or not
     * @param section - The Expense Report section
     *************************************************************************/
    private ViewGroup getItemizedSectionCurrencyField(final ViewGroup parentContainer, final Attribute attribute, final String rowId, boolean isTableSection, Section section) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; renderItemizedSectionAttribute adds it to the itemized
        // container.
        final ViewGroup itemizedExpenseContainer = (ViewGroup) inflater.inflate(R.layout.create_currency_code, null,false);
        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        final TextView tvLabel = itemizedExpenseContainer.findViewById(R.id.tv_label);
        View attributeContainer = itemizedExpenseContainer.findViewById(R.id.ll_value_container);
        final EditText etValue = itemizedExpenseContainer.findViewById(R.id.et_value);
        TextView tvCurrency = itemizedExpenseContainer.findViewById(R.id.tv_currency);
        Spinner spCurrency = itemizedExpenseContainer.findViewById(R.id.sp_currency);
        View mandatoryView = itemizedExpenseContainer.findViewById(R.id.view_mandatory);

        if(attribute != null) {
            tvLabel.setText(attribute.getModifiedLabel());

            etValue.setHint("0.00");

            // The value container is kept on the attribute so that, for table rows, it can be
            // registered in LayoutGeneration's map.
            attribute.setAttributeView(attributeContainer);
            // The currency label always shows the current user's currency code from
            // DefaultConstants, whatever the category's own currency is.
            tvCurrency.setText(defaultConstants.getUserData().getCurrencyCode());
            etValue.setEnabled(!attribute.isDisabledField());

            List<Attribute.Right> rightData = attribute.getRightData();
            if(rightData != null && rightData.size() > 0) {
                // Only the first right entry's tag name is used. From it come the view tags:
                // "~label", "~view", "~currencyCode", the plain name on the edit text, and
                // "~container" on the whole field, with "~"+rowId added for table rows.
                final String tagName = rightData.get(0).getTagName();
                tvLabel.setTag(tagName+"~label");
                mandatoryView.setTag(tagName+"~view");

                etValue.setTag(tagName);

                spCurrency.setTag(tagName+"~currencyCode");

                if(isTableSection && rowId != null) {
                    itemizedExpenseContainer.setTag(tagName+"~container~"+rowId);
                } else {
                    itemizedExpenseContainer.setTag(tagName+"~container");
                }

                // The listener is attached only when right data exists, so fields without it never
                // start a recalculation.
                etValue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Runs on every edit and creates a new ExpenseReportCreate each time. It
                        // passes "itemizedExpense" and the current itemizedSection so the totals
                        // are worked out again from the item fields.
                        if(itemizedSection.getId().contains( "itemized_expense_line_") && tagName.contains("_value_")){
                            new ExpenseReportCreate().expenseAmountCalculations(context, parentContainer, rowId, section, "itemizedExpense", itemizedSection);
                        }
                    }
                });
            }
        }
        return itemizedExpenseContainer;
    }
}
