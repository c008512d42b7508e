/*
 * Fills the last row of a generated table section with values from the JSON line whose rowId
 * matches a given row tag. The single entry point, populateCopyRow, picks a branch by object id
 * (expense report, invoice, estimate, work order, order, or a fallback for any other object and
 * for sections typed "Custom"). It then finds the matching line in indexObject and pushes its
 * values into the row's views through DataPopulation. Views are found in pageContainer by string
 * tags that join a field or section name with the row container's tag, so the row must already be
 * laid out before the call. Enabled inner sections of the table section are then filled the same
 * way, either inline or through populateInnerSection.
 */
package com.velviza.layoutgeneration;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.configdata.EstimateConfigData;
import com.velviza.configdata.InvoiceConfigData;
import com.velviza.configdata.OrderConfigData;
import com.velviza.configdata.WorkOrderConfigData;
import com.velviza.estimate.EstimateHelper;
import com.velviza.expensereport.CategorizedExpenses;
import com.velviza.expensereport.ExpenseReportHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * The class <code>CopyRow</code> will help to populate the copied row data.
 */

class CopyRow {
    /**
     * Full JSON record of the object on the page. Each branch reads its line arrays (expenseLines,
     * serviceLines, items, itemsList and so on) or customAttributes from it by key; a missing key
     * gives null from optJSONArray and that block is skipped.
     */
    private JSONObject indexObject;
    /**
     * Attributes of the table section, read from section once in the constructor. Each attribute
     * is passed to populateDataToPage against the row container.
     */
    private List<Attribute> attributeList;
    private Context context;
    /**
     * Does all the actual view filling. populateDataToPage fills top-level row fields and
     * populateSectionAttribute fills inner sections.
     */
    private DataPopulation dataPopulation;
    /**
     * Root view that every tag lookup searches, so the tags built below must be unique across the
     * whole page, not just within the row.
     */
    private ViewGroup pageContainer;
    /**
     * Passed only to populateSectionAttribute for inner sections; top-level row fields receive
     * null in that position.
     */
    private List<DropDown> phoneTypes;
    private List<DropDown> emailTypes;
    /**
     * Compared through toString() with each JSON line's "rowId" string. Only lines whose rowId
     * text equals it are copied; if several lines share that rowId, each is written into the same
     * row in array order.
     */
    private Object rowTag;
    /**
     * Table section being filled. Its getType() decides whether the "Custom" fallback applies,
     * while getSectionType() must be "table" for any branch to write data.
     */
    private Section section;
    private LayoutGeneration layoutGeneration;
    /**
     * Holds the section's rows; populateCopyRow treats its last child as the row to fill.
     */
    private LinearLayout sectionContainer;
    /**
     * Overwritten in the expense branch with the row-specific itemized container before it is
     * handed to CategorizedExpenses.
     */
    private LinearLayout itemizedContainer;
    private LinearLayout tableContainer;
    /**
     * Built from context in the constructor. Used for the expense category setting lookup and for
     * disabling fields in custom-table inner sections.
     */
    private AppCommonUtil commonUtil;
    /**
     * Compared with fixed ids such as "service_line_section" to choose the JSON array that
     * applies. In the fallback branch it is matched against each custom attribute's
     * "customAttributeId".
     */
    private String sectionId;
    /**
     * Compared with AppConstants object ids; any value not matching one of the five checked ids
     * goes to the custom-attribute fallback.
     */
    private long objectId;
    /**
     * Only the exact string "Edit" has an effect. With it, inner sections of a custom table whose
     * edit privilege is false get their fields disabled after filling.
     */
    private String isFrom;
    private String tagName;


    /**
     * Constructor to initialize the copy row population.
     *
     * @param context          the context
     * @param objectId         the object id
     * @param section          the section
     * @param indexObject      the index object
     * @param sectionContainer the section container
     * @param rowTag           the tag
     */
    CopyRow(Context context, long objectId, Section section, String sectionId, JSONObject indexObject,
            ViewGroup pageContainer, LinearLayout sectionContainer, Object rowTag,
            LinearLayout itemizedContainer, DataPopulation dataPopulation, LayoutGeneration layoutGeneration,
            LinearLayout tableContainer, String tagName, List<DropDown> phoneTypes,
            List<DropDown> emailTypes, String isFrom) {
        // Only stores references and prepares the helper; no views are touched until
        // populateCopyRow runs. section must not be null, because its attributes are read here.
        this.commonUtil = new AppCommonUtil(context);
        this.context = context;
        this.objectId = objectId;
        this.section = section;
        this.sectionId = sectionId;
        this.indexObject = indexObject;
        // The list is read once here. Later calls to populateCopyRow use this list even if the
        // section's attributes are replaced afterwards.
        this.attributeList = section.getAttributes();
        this.pageContainer = pageContainer;
        this.sectionContainer = sectionContainer;
        this.rowTag = rowTag;
        this.itemizedContainer = itemizedContainer;
        this.dataPopulation = dataPopulation;
        this.layoutGeneration = layoutGeneration;
        this.tableContainer = tableContainer;
        this.tagName = tagName;
        this.phoneTypes = phoneTypes;
        this.emailTypes = emailTypes;
        this.isFrom = isFrom;
    }

    /**
     * Copies one source line into the last row of sectionContainer. The if/else chain runs at most
     * one branch. Within the invoice, estimate and work order branches, each block is guarded by a
     * different sectionId, so at most one block writes data. JSON errors are logged and skipped
     * rather than thrown, so a partial fill is possible.
     */
    void populateCopyRow() {
        // getType() only picks between the object-specific branches and the "Custom" fallback; it
        // is not the "table" check used further down.
        String sectionType = section.getType();
        // Precondition: the copied row has already been added as the last child. Its tag is read
        // in every branch to build the view tags, and ViewGroup.getChildAt returns null for index
        // -1 when the container is empty.
        ViewGroup rowContainer = (ViewGroup) sectionContainer.getChildAt(sectionContainer.getChildCount() - 1);

        // Expense reports go here unless the section is typed "Custom". Custom sections and
        // unlisted objects fall through to the final else, which reads customAttributes instead.
        if (objectId == AppConstants.OBJECT_EXPENSE_REPORT && !"Custom".equals(sectionType)) {
            // The helper is created once per call and supplies the enabled category list used both
            // to resolve and to select the category.
            JSONArray expenseLines = indexObject.optJSONArray("expenseLines");
            ExpenseReportHelper expenseReportHelper = new ExpenseReportHelper(context);

            if (expenseLines != null && expenseLines.length() > 0) {
                for (int k = 0; k < expenseLines.length(); k++) {
                    JSONObject expenseLinesObject = expenseLines.optJSONObject(k);

                    // All three conditions are checked per line, so a non-table section or a
                    // section other than expense_detail_section walks the array without writing
                    // anything.
                    if ("table".equals(section.getSectionType()) && "expense_detail_section".equals(sectionId)
                            && (rowTag.toString().equals(expenseLinesObject.optString("rowId")))) {
                        // Line-level custom attribute values. They are passed with the line object
                        // so custom fields in the row and its inner sections are filled from this
                        // line, not from the record.
                        JSONArray customAttributes = expenseLinesObject.optJSONArray("customAttributes");

                        for (int i = 0; i < attributeList.size(); i++) {
                            Attribute attribute = attributeList.get(i);
                            try {
                                // The five nulls are optional inputs of populateDataToPage that
                                // this copy path does not provide; the row container's tag tells
                                // it which row's views to address.
                                dataPopulation.populateDataToPage(context, rowContainer, attribute, expenseLinesObject,
                                        customAttributes, null, null,
                                        null, null, (String) rowContainer.getTag());

                                // Tag example: for a row container tagged "r3" the lookup key is
                                // "expenseCategoryName~container~r3". This search sits inside the
                                // attribute loop, so it repeats for every attribute with the same
                                // outcome.
                                ViewGroup categorySearchContainer = (ViewGroup) pageContainer
                                        .findViewWithTag("expenseCategoryName~container~" + (String) rowContainer.getTag());

                                if (categorySearchContainer != null) {
                                    String category = expenseLinesObject.optString("expenseCategoryId");
                                    String categoryName = expenseLinesObject.optString("expenseCategoryName");

                                    // Both id and name must be non-empty; optString returns "" for
                                    // a missing key, so such a line leaves the category field as
                                    // populateDataToPage set it.
                                    if (category != null && !"".equals(category) && categoryName != null && !"".equals(categoryName)) {
                                        // getUpdatedSetting is given the stored id, its name and
                                        // the enabled categories. A non-null result is used as the
                                        // value to select; otherwise the raw category id is
                                        // selected.
                                        String updatedValue = commonUtil.getUpdatedSetting(category,
                                                categoryName, expenseReportHelper.getExpenseReportCategoriesListEnabled());

                                        if (updatedValue != null) {
                                            DataPopulation.populateSelectField(categorySearchContainer,
                                                    expenseReportHelper.getExpenseReportCategoriesListEnabled(), updatedValue, true);
                                        } else {
                                            DataPopulation.populateSelectField(categorySearchContainer,
                                                    expenseReportHelper.getExpenseReportCategoriesListEnabled(), category, true);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // Logging keeps the loop going, so a failure on one attribute does
                                // not stop the remaining attributes of the row from being filled.
                                Log.d("LayoutGeneration", "onClick:" + e.getMessage());
                            }
                        }

                        // The suffix is spelled "itemizedConatiner" and must match the tag used
                        // where the itemized container is created. Example: row tag "r3" gives
                        // "r3~itemizedConatiner".
                        itemizedContainer = (LinearLayout) pageContainer.findViewWithTag(rowContainer.getTag()
                                + "~itemizedConatiner");

                        // Inside this block getSectionType() is already known to be "table", so
                        // the flag passed here is always true.
                        CategorizedExpenses categorizedExpenses = new CategorizedExpenses(context, tableContainer,
                                pageContainer, itemizedContainer, "table".equals(section.getSectionType()) ? true : false,
                                (String) rowContainer.getTag());

                        // Runs before the itemized amounts below are written; those lookups only
                        // find fields that already exist in pageContainer at that moment.
                        categorizedExpenses.renderTrackingModeAttributes(expenseLinesObject.optString("expenseCategoryId"), section, false);

                        JSONArray itemizedExpenses = expenseLinesObject.optJSONArray("itemizedExpenseLines");

                        if (itemizedExpenses != null && itemizedExpenses.length() > 0) {

                            // Each itemized entry is matched to its field by name. For itemName
                            // "Hotel" and row tag "r3" the tag is "Hotel~container~r3"; entries
                            // with no matching field are skipped silently.
                            for (int j = 0; j < itemizedExpenses.length(); j++) {
                                JSONObject itemizedExpense = itemizedExpenses.optJSONObject(j);
                                String itemName = itemizedExpense.optString("itemName");
                                String amount = itemizedExpense.optString("amount");

                                ViewGroup itemizedExpenseContainer = (ViewGroup) pageContainer.findViewWithTag(itemName
                                        + "~container~" + rowContainer.getTag());

                                if (itemizedExpenseContainer != null) {

                                    EditText editText = (EditText) itemizedExpenseContainer.findViewById(R.id.et_value);
                                    // The amount string is written as stored, with no formatting;
                                    // a missing "amount" key writes "".
                                    editText.setText(amount);
                                }
                            }
                        }

                        // The same inner-section pass as populateInnerSection, written inline. The
                        // local sectionContainer shadows the field of the same name.
                        List<Section> innerSections = section.getInnerSections();

                        if (innerSections != null && innerSections.size() > 0) {
                            for (int j = 0; j < innerSections.size(); j++) {
                                Section innerSection = innerSections.get(j);
                                String isSectionEnabled = innerSection.getIsEnabled();
                                // Inner section containers are tagged "<innerSectionId>~<rowTag>",
                                // for example "details~r3". The lookup happens before the enabled
                                // check, but its result is used only for enabled sections.
                                ViewGroup sectionContainer = (ViewGroup) pageContainer.findViewWithTag(innerSection.getId() + "~"
                                        + rowContainer.getTag());

                                // Only the exact string "true" counts as enabled; any other value,
                                // including null, skips the inner section.
                                if ("true".equals(isSectionEnabled)) {

                                    try {
                                        dataPopulation.populateSectionAttribute(context, sectionContainer, innerSection.getAttributes(), expenseLinesObject, customAttributes, null,
                                                phoneTypes, emailTypes, null, (String) rowContainer.getTag());
                                    } catch (JSONException e) {
                                        Log.d("LayoutGeneration", "onClick:" + e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (objectId == AppConstants.OBJECT_INVOICE && !"Custom".equals(sectionType)) {
            // Invoice lines come from four arrays: serviceLines, itemLines, projects and
            // milestones. Each block also needs a table section with its own sectionId, so a given
            // section is filled from at most one of them.
            JSONArray serviceLines = indexObject.optJSONArray("serviceLines");

            if (serviceLines != null && serviceLines.length() > 0 && "table".equals(section.getSectionType())
                    && "service_line_section".equals(sectionId)) {
                for (int i = 0; i < serviceLines.length(); i++) {
                    JSONObject serviceLineObj = serviceLines.optJSONObject(i);

                    // Only the line copied into this row is used; every other line in serviceLines
                    // is passed over.
                    if ((rowTag.toString().equals(serviceLineObj.optString("rowId")))) {
                        JSONArray customAttributes = serviceLineObj.optJSONArray("customAttributes");

                        for (int k = 0; k < attributeList.size(); k++) {
                            Attribute attribute = attributeList.get(k);
                            try {
                                dataPopulation.populateDataToPage(context, rowContainer, attribute, serviceLineObj, customAttributes,
                                        null, null, null, null, (String) rowContainer.getTag());

                                // Tax fields share the tag "taxCode~container~<rowTag>" across
                                // invoice line types, so the lookup only ever sees the current
                                // row's field.
                                ViewGroup taxSearchContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container~"
                                        + rowContainer.getTag());

                                if (taxSearchContainer != null) {
                                    String taxCode = serviceLineObj.optString("taxCode");
                                    String taxId = serviceLineObj.optString("taxId");
                                    // The tax field is only updated when the line has a tax code.
                                    // isMultiTax stays "N" when taxId is not a key of the tax map,
                                    // and the rate object is then passed on as null.
                                    if (taxCode != null && !"".equals(taxCode)) {
                                        String isMultiTax = "N";
                                        // Static map from tax id string to its rate JSON, held by
                                        // InvoiceConfigData; it must already be loaded or every
                                        // lookup gives null.
                                        JSONObject jsonObject = InvoiceConfigData.taxesIdToTaxesRateObject.get(taxId);

                                        if (jsonObject != null) {
                                            isMultiTax = jsonObject.optString("isMultiTax");
                                        }
                                        DataPopulation.updateSearchSelectTaxValue(taxSearchContainer, taxCode, taxId, jsonObject, isMultiTax);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.d("LayoutGeneration", "onClick: " + e.getMessage());
                            }
                        }

                        // Fills enabled inner sections from the same line and its custom
                        // attributes, using the row container's tag to find their containers.
                        populateInnerSection(serviceLineObj, customAttributes, (String) rowContainer.getTag());
                    }
                }
            }

            // Read even when the service block above has run; the sectionId check makes this block
            // a no-op for any section other than item_line_section.
            JSONArray itemLines = indexObject.optJSONArray("itemLines");

            if (itemLines != null && itemLines.length() > 0 && "table".equals(section.getSectionType())
                    && "item_line_section".equals(sectionId)) {
                for (int i = 0; i < itemLines.length(); i++) {
                    JSONObject itemLineObj = itemLines.optJSONObject(i);

                    if ((rowTag.toString().equals(itemLineObj.optString("rowId")))) {
                        JSONArray customAttributes = itemLineObj.optJSONArray("customAttributes");

                        for (int j = 0; j < attributeList.size(); j++) {
                            Attribute attribute = attributeList.get(j);
                            try {
                                dataPopulation.populateDataToPage(context, rowContainer, attribute, itemLineObj, customAttributes,
                                        null, null, null, null, (String) rowContainer.getTag());

                                // Item fields use "itemName~container~<rowTag>". The commission
                                // amount is passed as the extra value carried with the selected
                                // item.
                                ViewGroup itemSearchContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~"
                                        + rowContainer.getTag());

                                if (itemSearchContainer != null) {
                                    String itemId = itemLineObj.optString("itemId");
                                    String itemName = itemLineObj.optString("itemName");
                                    String itemCommission = itemLineObj.optString("salesRepCommissionAmount");

                                    // Both itemId and itemName must be non-empty; otherwise the
                                    // item field keeps whatever populateDataToPage wrote.
                                    if (itemId != null && !"".equals(itemId) && itemName != null && !"".equals(itemName)) {
                                        DataPopulation.updateSearchSelectValue(itemSearchContainer, itemName, itemId, itemCommission);
                                    }
                                }

                                // Item lines can carry tax too, so the same tax update as service
                                // lines follows the item update, inside the same try.
                                ViewGroup taxSearchContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container~"
                                        + rowContainer.getTag());

                                if (taxSearchContainer != null) {
                                    String taxCode = itemLineObj.optString("taxCode");
                                    String taxId = itemLineObj.optString("taxId");
                                    if (taxCode != null && !"".equals(taxCode)) {
                                        String isMultiTax = "N";
                                        JSONObject jsonObject = InvoiceConfigData.taxesIdToTaxesRateObject.get(taxId);

                                        if (jsonObject != null) {
                                            isMultiTax = jsonObject.optString("isMultiTax");
                                        }
                                        DataPopulation.updateSearchSelectTaxValue(taxSearchContainer, taxCode, taxId, jsonObject, isMultiTax);
                                    }
                                }

                            } catch (JSONException e) {
                                Log.d("LayoutGeneration", "onClick: " + e.getMessage());
                            }
                        }

                        populateInnerSection(itemLineObj, customAttributes, (String) rowContainer.getTag());
                    }
                }
            }

            // Invoice project lines live under the key "projects", not a "...Lines" key, and are
            // only used for project_line_section.
            JSONArray projectLines = indexObject.optJSONArray("projects");

            if (projectLines != null && projectLines.length() > 0 && "table".equals(section.getSectionType())
                    && "project_line_section".equals(sectionId)) {
                for (int i = 0; i < projectLines.length(); i++) {
                    JSONObject projectLineObj = projectLines.optJSONObject(i);

                    if ((rowTag.toString().equals(projectLineObj.optString("rowId")))) {
                        JSONArray customAttributes = projectLineObj.optJSONArray("customAttributes");

                        for (int j = 0; j < attributeList.size(); j++) {
                            Attribute attribute = attributeList.get(j);
                            try {
                                dataPopulation.populateDataToPage(context, rowContainer, attribute, projectLineObj, customAttributes,
                                        null, null, null, null, (String) rowContainer.getTag());

                                // Same tax handling as service lines, using the invoice tax map.
                                ViewGroup taxSearchContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container~"
                                        + rowContainer.getTag());

                                if (taxSearchContainer != null) {
                                    String taxCode = projectLineObj.optString("taxCode");
                                    String taxId = projectLineObj.optString("taxId");

                                    if (taxCode != null && !"".equals(taxCode)) {
                                        String isMultiTax = "N";
                                        JSONObject jsonObject = InvoiceConfigData.taxesIdToTaxesRateObject.get(taxId);

                                        if (jsonObject != null) {
                                            isMultiTax = jsonObject.optString("isMultiTax");
                                        }
                                        DataPopulation.updateSearchSelectTaxValue(taxSearchContainer, taxCode, taxId, jsonObject, isMultiTax);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.d("LayoutGeneration", "onClick: " + e.getMessage());
                            }
                        }

                        populateInnerSection(projectLineObj, customAttributes, (String) rowContainer.getTag());
                    }
                }
            }

            // Milestones are filled like projects; only the sectionId and the array key differ.
            JSONArray milestones = indexObject.optJSONArray("milestones");

            if (milestones != null && milestones.length() > 0 && "table".equals(section.getSectionType())
                    && "milestone_line_section".equals(sectionId)) {
                for (int i = 0; i < milestones.length(); i++) {
                    JSONObject milestoneObj = milestones.optJSONObject(i);

                    if ((rowTag.toString().equals(milestoneObj.optString("rowId")))) {
                        JSONArray customAttributes = milestoneObj.optJSONArray("customAttributes");

                        for (int j = 0; j < attributeList.size(); j++) {
                            Attribute attribute = attributeList.get(j);
                            try {
                                dataPopulation.populateDataToPage(context, rowContainer, attribute, milestoneObj, customAttributes,
                                        null, null, null, null, (String) rowContainer.getTag());

                                // Same invoice tax handling, keyed by the milestone's own taxCode
                                // and taxId.
                                ViewGroup taxSearchContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container~"
                                        + rowContainer.getTag());

                                if (taxSearchContainer != null) {
                                    String taxCode = milestoneObj.optString("taxCode");
                                    String taxId = milestoneObj.optString("taxId");
                                    if (taxCode != null && !"".equals(taxCode)) {
                                        String isMultiTax = "N";
                                        JSONObject jsonObject = InvoiceConfigData.taxesIdToTaxesRateObject.get(taxId);

                                        if (jsonObject != null) {
                                            isMultiTax = jsonObject.optString("isMultiTax");
                                        }
                                        DataPopulation.updateSearchSelectTaxValue(taxSearchContainer, taxCode, taxId, jsonObject, isMultiTax);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.d("LayoutGeneration", "onClick: " + e.getMessage());
                            }
                        }

                        populateInnerSection(milestoneObj, customAttributes, (String) rowContainer.getTag());
                    }
                }
            }
        } else if (objectId == AppConstants.OBJECT_ESTIMATES && !"Custom".equals(sectionType)) {
            // Estimates keep their lines under "services" and "items" and resolve taxes through
            // EstimateConfigData instead of InvoiceConfigData.
            JSONArray serviceLines = indexObject.optJSONArray("services");

            if (serviceLines != null && serviceLines.length() > 0 && "table".equals(section.getSectionType())
                    && "service_line_section".equals(sectionId)) {
                for (int i = 0; i < serviceLines.length(); i++) {
                    JSONObject serviceLineObj = serviceLines.optJSONObject(i);

                    if ((rowTag.toString().equals(serviceLineObj.optString("rowId")))) {
                        JSONArray customAttributes = serviceLineObj.optJSONArray("customAttributes");

                        for (int k = 0; k < attributeList.size(); k++) {
                            Attribute attribute = attributeList.get(k);
                            try {
                                dataPopulation.populateDataToPage(context, rowContainer, attribute, serviceLineObj,
                                        customAttributes, null, null, null, null, (String) rowContainer.getTag());

                                // Same tax tag and empty-code rule as in the invoice branch.
                                ViewGroup taxSearchContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container~"
                                        + rowContainer.getTag());

                                if (taxSearchContainer != null) {
                                    String taxCode = serviceLineObj.optString("taxCode");
                                    String taxId = serviceLineObj.optString("taxId");
                                    if (taxCode != null && !"".equals(taxCode)) {
                                        String isMultiTax = "N";
                                        // The estimate tax map is used here, so a tax id present
                                        // only in the invoice map gives null and isMultiTax stays
                                        // "N".
                                        JSONObject jsonObject = EstimateConfigData.taxesIdToTaxesRateObject.get(taxId);

                                        if (jsonObject != null) {
                                            isMultiTax = jsonObject.optString("isMultiTax");
                                        }
                                        DataPopulation.updateSearchSelectTaxValue(taxSearchContainer, taxCode, taxId, jsonObject, isMultiTax);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.d("LayoutGeneration", "onClick: " + e.getMessage());
                            }
                        }

                        // Inline copy of populateInnerSection for estimate service lines;
                        // behaviour is the same, including the "true" check.
                        List<Section> innerSections = section.getInnerSections();

                        if (innerSections != null && innerSections.size() > 0) {
                            for (int j = 0; j < innerSections.size(); j++) {
                                Section innerSection = innerSections.get(j);
                                String isSectionEnabled = innerSection.getIsEnabled();
                                ViewGroup sectionContainer = (ViewGroup) pageContainer.findViewWithTag(innerSection.getId() + "~"
                                        + rowContainer.getTag());

                                if ("true".equals(isSectionEnabled)) {

                                    try {
                                        dataPopulation.populateSectionAttribute(context, sectionContainer, innerSection.getAttributes(), serviceLineObj, customAttributes, null,
                                                phoneTypes, emailTypes, null, (String) rowContainer.getTag());
                                    } catch (JSONException e) {
                                        Log.d("LayoutGeneration", "onClick:" + e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Item lines use the same sectionId as invoices but a different JSON key, "items".
            JSONArray itemLines = indexObject.optJSONArray("items");

            if (itemLines != null && itemLines.length() > 0 && "table".equals(section.getSectionType())
                    && "item_line_section".equals(sectionId)) {
                for (int i = 0; i < itemLines.length(); i++) {
                    JSONObject itemLineObj = itemLines.optJSONObject(i);

                    if ((rowTag.toString().equals(itemLineObj.optString("rowId")))) {
                        JSONArray customAttributes = itemLineObj.optJSONArray("customAttributes");

                        for (int k = 0; k < attributeList.size(); k++) {
                            Attribute attribute = attributeList.get(k);
                            try {
                                dataPopulation.populateDataToPage(context, rowContainer, attribute, itemLineObj,
                                        customAttributes, null, null, null, null, (String) rowContainer.getTag());

                                // Item selection works as in invoices, with the commission amount
                                // as the extra value.
                                ViewGroup itemSearchContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~"
                                        + rowContainer.getTag());

                                if (itemSearchContainer != null) {
                                    String itemId = itemLineObj.optString("itemId");
                                    String itemName = itemLineObj.optString("itemName");
                                    String itemCommission = itemLineObj.optString("salesRepCommissionAmount");

                                    if (itemId != null && !"".equals(itemId) && itemName != null && !"".equals(itemName)) {
                                        DataPopulation.updateSearchSelectValue(itemSearchContainer, itemName, itemId, itemCommission);
                                    }
                                }

                                // Tax handling for estimate items, again through the estimate tax
                                // map.
                                ViewGroup taxSearchContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container~"
                                        + rowContainer.getTag());

                                if (taxSearchContainer != null) {
                                    String taxCode = itemLineObj.optString("taxCode");
                                    String taxId = itemLineObj.optString("taxId");
                                    if (taxCode != null && !"".equals(taxCode)) {
                                        String isMultiTax = "N";
                                        JSONObject jsonObject = EstimateConfigData.taxesIdToTaxesRateObject.get(taxId);
                                        if (jsonObject != null) {
                                            isMultiTax = jsonObject.optString("isMultiTax");
                                        }
                                        DataPopulation.updateSearchSelectTaxValue(taxSearchContainer, taxCode, taxId, jsonObject, isMultiTax);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.d("LayoutGeneration", "onClick: " + e.getMessage());
                            }
                        }

                        List<Section> innerSections = section.getInnerSections();

                        if (innerSections != null && innerSections.size() > 0) {
                            for (int j = 0; j < innerSections.size(); j++) {
                                Section innerSection = innerSections.get(j);
                                String isSectionEnabled = innerSection.getIsEnabled();
                                // A new helper is built for each inner section; it is only
                                // consulted for the supplier section.
                                EstimateHelper estimateHelper = new EstimateHelper(context);
                                String id = innerSection.getId();
                                ViewGroup sectionContainer = (ViewGroup) pageContainer.findViewWithTag(innerSection.getId() + "~"
                                        + rowContainer.getTag());

                                if ("true".equals(isSectionEnabled)) {
                                    try {
                                        // The supplier section is the only inner section with
                                        // extra rules; all others go straight to
                                        // populateSectionAttribute in the else below.
                                        if ("supplier_information_section".equals(id)) {
                                            // Supplier details are shown only when supplier item price is enabled.
                                            if ("Y".equals(estimateHelper.showSupplierItemPrice())) {
                                                // Supplier fields use the tag
                                                // "supplierName~container~<rowTag>".
                                                ViewGroup supplierSearchContainer = (ViewGroup) pageContainer.findViewWithTag("supplierName~container~"
                                                        + rowContainer.getTag());

                                                if (supplierSearchContainer != null) {
                                                    String supplierId = itemLineObj.optString("supplierId");
                                                    String supplierName = itemLineObj.optString("supplierName");

                                                    // Only the supplier name must be non-empty; an empty
                                                    // supplierId is still passed, and no extra value
                                                    // goes with the selection.
                                                    if (supplierName != null && !"".equals(supplierName)) {
                                                        DataPopulation.updateSearchSelectValue(supplierSearchContainer, supplierName, supplierId, null);
                                                    }
                                                }

                                                // Filled after the supplier search field, inside the
                                                // price check, so a disabled supplier price leaves
                                                // the whole supplier section empty.
                                                dataPopulation.populateSectionAttribute(context, sectionContainer, innerSection.getAttributes(), itemLineObj, customAttributes, null,
                                                        phoneTypes, emailTypes, null, (String) rowContainer.getTag());
                                            }
                                        } else {
                                            dataPopulation.populateSectionAttribute(context, sectionContainer, innerSection.getAttributes(), itemLineObj, customAttributes, null,
                                                    phoneTypes, emailTypes, null, (String) rowContainer.getTag());
                                        }
                                    } catch (JSONException e) {
                                        Log.d("LayoutGeneration", "onClick:" + e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (objectId == AppConstants.OBJECT_WORKODERS && !"Custom".equals(sectionType)) {
            // Work orders keep lines under "serviceList" and "itemList" and resolve taxes through
            // WorkOrderConfigData.
            JSONArray serviceLines = indexObject.optJSONArray("serviceList");

            if (serviceLines != null && serviceLines.length() > 0 && "table".equals(section.getSectionType())
                    && "service_line_section".equals(sectionId)) {
                for (int i = 0; i < serviceLines.length(); i++) {
                    JSONObject serviceLineObj = serviceLines.optJSONObject(i);

                    if ((rowTag.toString().equals(serviceLineObj.optString("rowId")))) {
                        JSONArray customAttributes = serviceLineObj.optJSONArray("customAttributes");

                        for (int k = 0; k < attributeList.size(); k++) {
                            Attribute attribute = attributeList.get(k);
                            try {
                                dataPopulation.populateDataToPage(context, rowContainer, attribute, serviceLineObj,
                                        customAttributes, null, null, null, null, (String) rowContainer.getTag());

                                // Same tax tag and empty-code rule as the other branches.
                                ViewGroup taxSearchContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container~"
                                        + rowContainer.getTag());

                                if (taxSearchContainer != null) {
                                    String taxCode = serviceLineObj.optString("taxCode");
                                    String taxId = serviceLineObj.optString("taxId");
                                    if (taxCode != null && !"".equals(taxCode)) {
                                        String isMultiTax = "N";
                                        JSONObject jsonObject = WorkOrderConfigData.taxesIdToTaxesRateObject.get(taxId);

                                        if (jsonObject != null) {
                                            isMultiTax = jsonObject.optString("isMultiTax");
                                        }
                                        DataPopulation.updateSearchSelectTaxValue(taxSearchContainer, taxCode, taxId, jsonObject, isMultiTax);
                                    }
                                }
                            } catch (JSONException e) {
                                Log.d("LayoutGeneration", "onClick: " + e.getMessage());
                            }
                        }

                        // Inline inner-section pass, matching populateInnerSection.
                        List<Section> innerSections = section.getInnerSections();

                        if (innerSections != null && innerSections.size() > 0) {
                            for (int j = 0; j < innerSections.size(); j++) {
                                Section innerSection = innerSections.get(j);
                                String isSectionEnabled = innerSection.getIsEnabled();
                                ViewGroup sectionContainer = (ViewGroup) pageContainer.findViewWithTag(innerSection.getId() + "~"
                                        + rowContainer.getTag());

                                if ("true".equals(isSectionEnabled)) {

                                    try {
                                        dataPopulation.populateSectionAttribute(context, sectionContainer, innerSection.getAttributes(), serviceLineObj,
                                                customAttributes, null, phoneTypes, emailTypes, null, (String) rowContainer.getTag());
                                    } catch (JSONException e) {
                                        Log.d("LayoutGeneration", "onClick:" + e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Item lines for work orders, used only when the section is item_line_section.
            JSONArray itemLines = indexObject.optJSONArray("itemList");

            if (itemLines != null && itemLines.length() > 0 && "table".equals(section.getSectionType())
                    && "item_line_section".equals(sectionId)) {
                for (int i = 0; i < itemLines.length(); i++) {
                    JSONObject itemLineObj = itemLines.optJSONObject(i);

                    if ((rowTag.toString().equals(itemLineObj.optString("rowId")))) {
                        JSONArray customAttributes = itemLineObj.optJSONArray("customAttributes");


                        for (int k = 0; k < attributeList.size(); k++) {
                            Attribute attribute = attributeList.get(k);
                            try {
                                dataPopulation.populateDataToPage(context, rowContainer, attribute, itemLineObj,
                                        customAttributes, null, null, null, null, (String) rowContainer.getTag());

                                // Item selection as in invoices and estimates, with the commission
                                // amount as the extra value.
                                ViewGroup itemSearchContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~"
                                        + rowContainer.getTag());

                                if (itemSearchContainer != null) {
                                    String itemId = itemLineObj.optString("itemId");
                                    String itemName = itemLineObj.optString("itemName");
                                    String itemCommission = itemLineObj.optString("salesRepCommissionAmount");

                                    if (itemId != null && !"".equals(itemId) && itemName != null && !"".equals(itemName)) {
                                        DataPopulation.updateSearchSelectValue(itemSearchContainer, itemName, itemId, itemCommission);
                                    }
                                }

                                // Work order item tax handling, through the work order tax map.
                                ViewGroup taxSearchContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container~"
                                        + rowContainer.getTag());

                                if (taxSearchContainer != null) {
                                    String taxCode = itemLineObj.optString("taxCode");
                                    String taxId = itemLineObj.optString("taxId");
                                    if (taxCode != null && !"".equals(taxCode)) {
                                        String isMultiTax = "N";
                                        JSONObject jsonObject = WorkOrderConfigData.taxesIdToTaxesRateObject.get(taxId);

                                        if (jsonObject != null) {
                                            isMultiTax = jsonObject.optString("isMultiTax");
                                        }
                                        DataPopulation.updateSearchSelectTaxValue(taxSearchContainer, taxCode, taxId, jsonObject, isMultiTax);
                                    }
                                }

                            } catch (JSONException e) {
                                Log.d("LayoutGeneration", "onClick: " + e.getMessage());
                            }
                        }

                        // Inline inner-section pass for work order item lines.
                        List<Section> innerSections = section.getInnerSections();

                        if (innerSections != null && innerSections.size() > 0) {
                            for (int j = 0; j < innerSections.size(); j++) {
                                Section innerSection = innerSections.get(j);
                                String isSectionEnabled = innerSection.getIsEnabled();
                                ViewGroup sectionContainer = (ViewGroup) pageContainer.findViewWithTag(innerSection.getId() + "~"
                                        + rowContainer.getTag());

                                if ("true".equals(isSectionEnabled)) {

                                    try {
                                        dataPopulation.populateSectionAttribute(context, sectionContainer, innerSection.getAttributes(), itemLineObj, customAttributes, null,
                                                phoneTypes, emailTypes, null, (String) rowContainer.getTag());
                                    } catch (JSONException e) {
                                        Log.d("LayoutGeneration", "onClick:" + e.getMessage());
                                    }

                                }
                            }

                        }
                    }
                }
            }
        } else if (objectId == AppConstants.OBJECT_ORDERS && !"Custom".equals(sectionType)) {
            // Orders have a single line array, "itemsList", and a single section id,
            // order_line_section.
            JSONArray itemLines = indexObject.optJSONArray("itemsList");

            if (itemLines != null && itemLines.length() > 0 && "table".equals(section.getSectionType())
                    && "order_line_section".equals(sectionId)) {
                for (int i = 0; i < itemLines.length(); i++) {
                    JSONObject orderLineObj = itemLines.optJSONObject(i);

                    if ((rowTag.toString().equals(orderLineObj.optString("rowId")))) {
                        JSONArray customAttributes = orderLineObj.optJSONArray("customAttributes");

                        for (int k = 0; k < attributeList.size(); k++) {
                            Attribute attribute = attributeList.get(k);
                            try {
                                dataPopulation.populateDataToPage(context, rowContainer, attribute, orderLineObj,
                                        customAttributes, null, null, null, null, (String) rowContainer.getTag());

                                ViewGroup itemSearchContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~"
                                        + rowContainer.getTag());

                                if (itemSearchContainer != null) {
                                    String itemId = orderLineObj.optString("itemId");
                                    String itemName = orderLineObj.optString("itemName");
                                    // Orders pass the item code as the extra value carried with
                                    // the selected item, where the other objects pass the
                                    // commission amount.
                                    String itemCode = orderLineObj.optString("itemCode");

                                    if (itemId != null && !"".equals(itemId) && itemName != null && !"".equals(itemName)) {
                                        DataPopulation.updateSearchSelectValue(itemSearchContainer, itemName, itemId, itemCode);

                                        // Only after a real item is set, the remove icon is
                                        // swapped for the next-item drawable and made
                                        // non-clickable. The view must exist in the item field,
                                        // since its result is used without a null check.
                                        final ImageView imageView = (ImageView) itemSearchContainer.findViewById(R.id.iv_remove);
                                        imageView.setImageResource(R.drawable.ic_action_next_item);
                                        imageView.setClickable(false);
                                    }
                                }

                                // Orders use a different tag and keys: "taxCodeName" is the text
                                // shown and its container tag prefix, while "taxCode" holds the id
                                // looked up in the order tax map.
                                ViewGroup taxSearchContainer = (ViewGroup) pageContainer.findViewWithTag("taxCodeName~container~"
                                        + rowContainer.getTag());

                                if (taxSearchContainer != null) {
                                    String taxCode = orderLineObj.optString("taxCodeName");
                                    String taxId = orderLineObj.optString("taxCode");
                                    // As elsewhere, no update when the line has no tax name;
                                    // isMultiTax defaults to "N" when the id is not in the map.
                                    if (taxCode != null && !"".equals(taxCode)) {
                                        String isMultiTax = "N";
                                        JSONObject jsonObject = OrderConfigData.taxesIdToTaxesRateObject.get(taxId);

                                        if (jsonObject != null) {
                                            isMultiTax = jsonObject.optString("isMultiTax");
                                        }
                                        DataPopulation.updateSearchSelectTaxValue(taxSearchContainer, taxCode, taxId, jsonObject, isMultiTax);
                                    }
                                }

                            } catch (JSONException e) {
                                Log.d("LayoutGeneration", "onClick: " + e.getMessage());
                            }
                        }

                        // Inline inner-section pass for order lines.
                        List<Section> innerSections = section.getInnerSections();

                        if (innerSections != null && innerSections.size() > 0) {
                            for (int j = 0; j < innerSections.size(); j++) {
                                Section innerSection = innerSections.get(j);
                                String isSectionEnabled = innerSection.getIsEnabled();
                                ViewGroup sectionContainer = (ViewGroup) pageContainer.findViewWithTag(innerSection.getId() + "~"
                                        + rowContainer.getTag());

                                if ("true".equals(isSectionEnabled)) {

                                    try {
                                        dataPopulation.populateSectionAttribute(context, sectionContainer, innerSection.getAttributes(), orderLineObj, customAttributes, null,
                                                phoneTypes, emailTypes, null, (String) rowContainer.getTag());
                                    } catch (JSONException e) {
                                        Log.d("LayoutGeneration", "onClick:" + e.getMessage());
                                    }

                                }
                            }

                        }
                    }
                }
            }
        } else {
            // Fallback for "Custom" sections and for objects not listed above. Table values are
            // nested as customAttributes[] -> rows[] -> columns[], with the custom attribute's id
            // equal to sectionId.
            JSONArray customAttributes = indexObject.optJSONArray("customAttributes");
            // Only table sections are handled; a non-table custom section leaves the row
            // untouched.
            if (customAttributes != null && customAttributes.length() > 0 && "table".equals(section.getSectionType())) {

                for (int i = 0; i < customAttributes.length(); i++) {
                    JSONObject customAttributeObject = customAttributes.optJSONObject(i);

                    // sectionId is dereferenced here, so it must not be null when this branch runs
                    // with a non-empty customAttributes array.
                    if (sectionId.equals(customAttributeObject.optString("customAttributeId"))) {

                        // One try covers all rows of this custom attribute, so a JSONException
                        // stops the rest of its rows, unlike the per-attribute catches in the
                        // other branches.
                        try {
                            JSONArray rows = customAttributeObject.optJSONArray("rows");

                            if (rows != null && rows.length() > 0) {

                                for (int j = 0; j < rows.length(); j++) {
                                    JSONObject rowsObject = rows.optJSONObject(j);

                                    // The row object itself is passed as the data source, and its
                                    // "columns" array plays the role the line's customAttributes
                                    // play elsewhere.
                                    if (rowTag.toString().equals(rowsObject.optString("rowId"))) {
                                        for (int k = 0; k < attributeList.size(); k++) {
                                            Attribute attribute = attributeList.get(k);
                                            JSONArray columns = rowsObject.optJSONArray("columns");
                                            dataPopulation.populateDataToPage(context, rowContainer, attribute, rowsObject,
                                                    columns, null, null, null, null, (String) rowContainer.getTag());
                                        }

                                        // Inner sections here also respect edit privilege, which
                                        // the object-specific branches do not check.
                                        List<Section> innerSections = section.getInnerSections();

                                        if (innerSections != null && innerSections.size() > 0) {
                                            for (int k = 0; k < innerSections.size(); k++) {
                                                Section innerSection = innerSections.get(k);
                                                String isSectionEnabled = innerSection.getIsEnabled();
                                                ViewGroup sectionContainer = (ViewGroup) pageContainer.findViewWithTag(innerSection.getId() + "~"
                                                        + rowContainer.getTag());
                                                JSONArray columns = rowsObject.optJSONArray("columns");
                                                boolean isEditPrivilege = innerSection.isEditPrivilege();

                                                if ("true".equals(isSectionEnabled)) {
                                                    // Values are written first and then the fields are
                                                    // disabled, so a section without edit privilege
                                                    // still shows the copied data.
                                                    dataPopulation.populateSectionAttribute(context, sectionContainer, innerSection.getAttributes(), rowsObject, columns, null, phoneTypes, emailTypes, null, (String) rowContainer.getTag());

                                                    // Disabling happens only in "Edit" mode, only
                                                    // without privilege, and only when the container was
                                                    // found by its tag.
                                                    if ("Edit".equals(isFrom) && !isEditPrivilege && sectionContainer != null) {
                                                        commonUtil.disableSectionFields(sectionContainer);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.d("LayoutGeneration", "onClick: " + e.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * This method will populate the data for the inner sections.
     *
     * @param rowObject       the rowObject
     * @param customAttribute the custom attribute.
     * @param rowId           the tag of the row container
     */
    private void populateInnerSection(JSONObject rowObject, JSONArray customAttribute, String rowId) {
        // Shared inner-section pass used by the invoice branch. rowObject and customAttribute come
        // from the matched line, and rowId is the row container's tag used to build each container
        // tag.
        List<Section> innerSections = section.getInnerSections();

        if (innerSections != null && innerSections.size() > 0) {
            for (int j = 0; j < innerSections.size(); j++) {
                Section innerSection = innerSections.get(j);
                String isSectionEnabled = innerSection.getIsEnabled();
                // Example: inner section "notes" and rowId "r3" give the tag "notes~r3". A section
                // whose container is not found is still passed to populateSectionAttribute with a
                // null container.
                ViewGroup sectionContainer = (ViewGroup) pageContainer.findViewWithTag(innerSection.getId() + "~" + rowId);

                if ("true".equals(isSectionEnabled)) {

                    try {
                        dataPopulation.populateSectionAttribute(context, sectionContainer, innerSection.getAttributes(), rowObject, customAttribute, null,
                                phoneTypes, emailTypes, null, rowId);
                    } catch (JSONException e) {
                        // Each inner section is caught on its own, so a JSON error in one does not
                        // stop the later inner sections from being filled.
                        Log.d("LayoutGeneration", "onClick:" + e.getMessage());
                    }
                }
            }
        }
    }

}
