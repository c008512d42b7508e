package com.velviza.layoutgeneration;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.AppComCountry;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apptivoapp.data.States;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.FlowLayout;
import com.velviza.apputil.OnUpdateState;
import com.velviza.estimate.EstimateHelper;
import com.apptivorte.editor.RTEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
ABOUT:
DataPopulation is used to populate the data for all fields inside the all sections (other than Custom Tabs),
in Create/Edit/Convert and Duplicate form pages depend on ActionType.
*/

public class DataPopulation {

    /**
     * Object type id fixed at construction. It switches on object-specific behaviour such as
     * estimate approval history, opportunity loss reasons, follow-up field filtering and estimate
     * status formatting, and it is passed to LayoutGeneration when extra address blocks are
     * rendered.
     */
    private final long objectId;
    /**
     * Sections from the last populateData call that had a non-null list; populateAddressAttributes
     * hands them to a new LayoutGeneration when it renders extra address blocks.
     */
    private List<Section> sections;
    /**
     * Kept only so that populateAddressAttributes can build a LayoutGeneration for added address
     * blocks.
     */
    private OnUpdateState onUpdateCallBack;
    /**
     * Reassigned in populateData, populateTableSectionAttribute and populateReferenceField.
     * populateTableRows uses it to disable inner sections without creating it, so one of those
     * methods must have run on this instance first.
     */
    protected AppCommonUtil commonUtil;
    /**
     * Action type from the last populateData call with sections; null before that.
     * populateDataToPage, populateInputButtonField and populateSectionSelectSearchField read this
     * field instead of a parameter, so they see that call's value even when another action type is
     * passed to a table method.
     */
    private String actionType;
    /**
     * Create-source tag from populateData. populateInputButtonField shows a stored promotion code
     * on Create only when this is FromOrder, and populateSectionSelectSearchField uses FromOrder
     * to filter carried-over labels.
     */
    private String createTagName;
    /**
     * Set only by the three-argument constructor and false otherwise. When true, many helpers skip
     * fields that already contain text, table containers that already have rows are not cleared,
     * and tag lists with chips are not rebuilt, so values already in the form stay.
     */
    private boolean isFromProjectTemplate;

    /**
     * Leaves isFromProjectTemplate false, so no field is skipped just because it already holds
     * text.
     */
    public DataPopulation(OnUpdateState onUpdateCallBack, long objectId) {
        this.objectId = objectId;
        this.onUpdateCallBack = onUpdateCallBack;
    }

    /**
     * Pass true when the form was prefilled from a project template; see isFromProjectTemplate for
     * what that changes.
     */
    public DataPopulation(OnUpdateState onUpdateCallBack, long objectId, boolean isFromProjectTemplate) {
        this.objectId = objectId;
        this.onUpdateCallBack = onUpdateCallBack;
        this.isFromProjectTemplate = isFromProjectTemplate;
    }

    /**
     * jsonObject must be non-null because keys are read from it unconditionally. sections may be
     * null, in which case only addresses are filled. The view tree under linearLayout must already
     * be generated for these sections, since every helper finds its views by tag. JSONException
     * comes from the table-row pass, which reads each line with getJSONObject.
     */
    public void populateData(LayoutGeneration generation, ViewGroup linearLayout, List<Section> sections, JSONObject jsonObject, Context context, FragmentManager fragmentManager,
                             List<Attribute> addressFields, List<DropDown> allRenderDropDowns, List<DropDown> allCurrencyDropDowns,
                             List<DropDown> allTagsDropDowns, List<DropDown> renderDropDowns, Map<String, DropDown> dropDownMapHash, boolean isEditable,
                             String actionType, View dynamicContainer, String createTagName) throws JSONException {

        // Instance state is refreshed only when sections are given; with null sections the fields
        // keep the values of an earlier call.
        if (sections != null) {
            this.sections = sections;
            this.actionType = actionType;
            this.createTagName = createTagName;
            // Created here so the section gates below, the New_Expense inner sections and the
            // final disabling pass share one utility.
            commonUtil = new AppCommonUtil(context);
            // Custom attribute values of the record; null when the key is absent, and the custom
            // helpers treat a null array as having no custom values.
            JSONArray customArray = jsonObject.optJSONArray("customAttributes");
            ViewGroup container;
            String isEnable;

            // Sections are processed in list order, and each one must be enabled with the string
            // "true", allowed by the follow-up edit rule for this action and object, and allowed
            // by AppUtil's per-object section limit.
            for (int sIndex = 0; sIndex < sections.size(); sIndex++) {
                Section sec = sections.get(sIndex);
                isEnable = sec.getIsEnabled();
                boolean isAllowed = commonUtil.isAllowFollowUpEdit(actionType, objectId, sec.getType());
                boolean allowAll = AppUtil.getLimitedSectionByObjectId(context, objectId, sec.getId(), actionType, sec.getType(), jsonObject, createTagName, "");
                if ("true".equals(isEnable) && allowAll && isAllowed) {

                    // Table sections get rows rendered and filled from the JSON. New_Expense
                    // tables and the timesheets_task_hours section are kept out of this branch, so
                    // New_Expense tables fall into the else branch and have their fields and inner
                    // sections filled directly.
                    if ("table".equals(sec.getSectionType()) && (!"New_Expense".equals(createTagName)) && !"timesheets_task_hours".equals(sec.getId())) {
                        // The final true makes populateTableSectionAttribute also fill the rows it
                        // renders; it reads the section container that layout generation stored on
                        // the section.
                        populateTableSectionAttribute(generation, context, linearLayout, sec, jsonObject, customArray, allRenderDropDowns, allCurrencyDropDowns, allTagsDropDowns, dropDownMapHash, fragmentManager, renderDropDowns, isEditable, actionType, true);

                    } else {
                        //skip the timesheet task hours section
                        if (!"timesheets_task_hours".equals(sec.getId()))
                            populateSectionAttribute(context, linearLayout, sec.getAttributes(), jsonObject, customArray, allRenderDropDowns, allCurrencyDropDowns, allTagsDropDowns, dropDownMapHash, "");

                        // For New_Expense, each enabled inner section is filled inside the view
                        // tagged with the inner section's id, and on Edit it is disabled right
                        // after filling when it lacks edit privilege, so it shows the record's
                        // values but can't be changed.
                        if (createTagName != null && "New_Expense".equals(createTagName)) {
                            List<Section> innerTableSection = sec.getInnerSections();
                            if (innerTableSection != null && innerTableSection.size() > 0) {
                                for (int innIndex = 0; innIndex < innerTableSection.size(); innIndex++) {
                                    Section innSectionData = innerTableSection.get(innIndex);
                                    container = (ViewGroup) linearLayout.findViewWithTag(innSectionData.getId());
                                    String isEnableInnerSection = innSectionData.getIsEnabled();
                                    boolean innerSectionEditPrivilege = innSectionData.isEditPrivilege();
                                    if ("true".equals(isEnableInnerSection)) {
                                        populateSectionAttribute(context, container, innSectionData.getAttributes(), jsonObject, customArray, allRenderDropDowns, allCurrencyDropDowns, allTagsDropDowns, dropDownMapHash, "");
                                        if ("Edit".equals(actionType) && !innerSectionEditPrivilege && (container != null)) {
                                            commonUtil.disableSectionFields(container);
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }

            //adding custom table section for approval history tab
            JSONArray approvalHistoryArray = jsonObject.optJSONArray("approvalHistory");
            // Approval history appears only for estimates that have a non-empty approvalHistory
            // array, and not when creating from another estimate. The section is built in code and
            // rendered as an Edit layout without edit rights before rows are added, because
            // populateTableSectionAttribute needs the rendered container.
            if (objectId == AppConstants.OBJECT_ESTIMATES.longValue() && approvalHistoryArray != null && approvalHistoryArray.length() > 0 && !"From_Another_Estimate".equals(createTagName)) {
                LoadCustomTableAttribute loadCustomTableAttribute = new LoadCustomTableAttribute();
                Section approvalHistorySection = loadCustomTableAttribute.formSection();
                generation.renderCreateLayout(generation, approvalHistorySection, linearLayout, fragmentManager, renderDropDowns,
                        allCurrencyDropDowns, allTagsDropDowns, "Edit", false, createTagName, null);
                // The rendered section is found by its approvalHistory~section tag, and its inner
                // sectionContainer is stored on the section because populateTableSectionAttribute
                // reads rows through getSectionContainer.
                View tableContainer = linearLayout.findViewWithTag("approvalHistory~section");
                LinearLayout sectionContainer = (LinearLayout) tableContainer.findViewById(R.id.sectionContainer);
                approvalHistorySection.setSectionContainer(sectionContainer);
                populateTableSectionAttribute(generation, context, linearLayout, approvalHistorySection, jsonObject, customArray, allRenderDropDowns, allCurrencyDropDowns, allTagsDropDowns, dropDownMapHash, fragmentManager, renderDropDowns, isEditable, actionType, true);
            }

            //adding the loss reason section for opportunity edit page when we select a sales stage related to lost
            boolean isLossReasonStage = false;
            // Loss reasons are only considered for an opportunity on Edit; the section is shown
            // when the record's salesStageId is one the utility reports as a loss stage, and
            // nothing is added when the key is absent.
            if (objectId == AppConstants.OBJECT_OPPORTUNITIES.longValue() && "Edit".equals(actionType)) {
                if (jsonObject.has("salesStageId")) {
                    String salesStageId = jsonObject.optString("salesStageId");
                    isLossReasonStage = commonUtil.checkLossReasonStage(salesStageId);
                }
                if (isLossReasonStage) {
                    LoadCustomTableAttribute loadCustomTableAttribute = new LoadCustomTableAttribute();
                    Section lossReasonSection = loadCustomTableAttribute.formLossReasonSection();
                    generation.renderCreateLayout(generation, lossReasonSection, linearLayout, fragmentManager, renderDropDowns,
                            allCurrencyDropDowns, allTagsDropDowns, "Edit", false, createTagName, null);
                    // The loss reason section is located by its loss_reason~section tag after
                    // rendering, and its fields are filled as a plain section from the same record
                    // JSON.
                    View tableContainer = linearLayout.findViewWithTag("loss_reason~section");
                    LinearLayout sectionContainer = (LinearLayout) tableContainer.findViewById(R.id.sectionContainer);
                    populateSectionAttribute(context, sectionContainer, lossReasonSection.getAttributes(), jsonObject, customArray, allRenderDropDowns, allCurrencyDropDowns, allTagsDropDowns, dropDownMapHash, "");
                }
            }

        }

        //Populate address
        populateAddressAttributes(context, linearLayout, jsonObject, fragmentManager, addressFields, renderDropDowns, isEditable, actionType, dynamicContainer);

        //standard or custom section data restrict when user don't have privilege
        if (sections != null) {
            // Second pass that runs after all values and addresses are in place, so disabling also
            // reaches table rows and inner section views created while populating. On Edit, an
            // enabled section without edit privilege has its fields disabled.
            for (int sIndex = 0; sIndex < sections.size(); sIndex++) {
                ViewGroup container;
                String isEnabled;

                Section sec = sections.get(sIndex);
                isEnabled = sec.getIsEnabled();
                String sectionId = sec.getId();
                boolean isEditPrivileged = sec.isEditPrivilege();
                if ("Edit".equals(actionType) && "true".equals(isEnabled) && !isEditPrivileged) {
                    container = (ViewGroup) sec.getSectionContainer();
                    if (container != null) {
                        commonUtil.disableSectionFields(container);
                    }
                    // Table sections without edit privilege also lose the edit icon found under
                    // the sectionId~section view, so no rows can be edited from it.
                    if ("table".equals(sec.getSectionType())) {
                        View findContainer = linearLayout.findViewWithTag(sectionId + "~section");
                        if (findContainer != null) {
                            View editIcon = findContainer.findViewById(R.id.section_edit);
                            if (editIcon != null) {
                                editIcon.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills each attribute of a list in order. Address attributes are skipped because
     * populateAddressAttributes fills them from the addresses array. containerSuffix is the row id
     * inside table rows and empty for plain sections; it switches downstream lookups to the
     * name~container~suffix tag form.
     */
    public void populateSectionAttribute(Context context, ViewGroup linearLayout, List<Attribute> sectionAttr, JSONObject jsonObject, JSONArray customArray, List<DropDown> allRenderDropDowns,
                                         List<DropDown> allCurrencyDropDowns, List<DropDown> allTagsDropDowns, Map<String, DropDown> dropDownMapHash, String containerSuffix) throws JSONException {
        for (int index = 0; index < sectionAttr.size(); index++) {
            Attribute sectionAttribute = sectionAttr.get(index);
            if (!sectionAttribute.isAddressAttribute()) {
                populateDataToPage(context, linearLayout, sectionAttribute, jsonObject, customArray, allRenderDropDowns, allCurrencyDropDowns, allTagsDropDowns, dropDownMapHash, containerSuffix);
            }
        }
    }

    /**
     * Populate the data for table section instead of normal data population
     *
     * @param generation
     * @param context
     * @param linearLayout
     * @param sec
     * @param jsonObject
     * @param customArray
     * @param allRenderDropDowns
     * @param allCurrencyDropDowns
     * @param allTagsDropDowns
     * @throws JSONException
     */
    public void populateTableSectionAttribute(LayoutGeneration generation, Context context,
                                              ViewGroup linearLayout, Section sec, JSONObject jsonObject,
                                              JSONArray customArray, List<DropDown> allRenderDropDowns,
                                              List<DropDown> allCurrencyDropDowns, List<DropDown> allTagsDropDowns,
                                              Map<String, DropDown> dropDownMapHash, FragmentManager fragmentManager,
                                              List<DropDown> renderDropDowns, boolean isEditable,
                                              String actionType, boolean isRowRender) throws JSONException {
        // Created here as well so the method works when called on its own; populateTableRows
        // relies on it.
        commonUtil = new AppCommonUtil(context);
        String sectionId = sec.getId();
        // The section container holds the rows; nothing is rendered or filled when it or the
        // generator is null, though the utility still receives the generator at the end.
        LinearLayout tableContainer = (LinearLayout) sec.getSectionContainer();
        if (generation != null && tableContainer != null) {
            // Rows are rebuilt from scratch unless the form comes from a project template and
            // already has rows, in which case the existing rows are kept.
            if (!isFromProjectTemplate || tableContainer.getChildCount() <= 0) {
                tableContainer.removeAllViews();
            }

            // Standard tables read their lines from the record under the key named by the
            // section's line type; other tables read them from the matching table entry in
            // customAttributes.
            if ("Standard".equals(sec.getType())) {

                String lineKey = sec.getLineType();
                JSONArray lineArrays = jsonObject.optJSONArray(lineKey);

                if (lineArrays != null) {
                    // An empty line array still produces one blank row marked emptyRow for entry,
                    // while a missing key produces no rows and nothing is filled.
                    if (lineArrays.length() == 0) {
                        //If no line attributes are available means, we have to render single empty row.
                        generation.renderCreateTableAttribute(generation, context, linearLayout, sec.getId(), sec.getAttributes(), tableContainer, fragmentManager, renderDropDowns, allCurrencyDropDowns, allTagsDropDowns, actionType, isEditable, sec, linearLayout.findViewWithTag(sectionId + "~section"), false, "emptyRow");
                    } else {
                        //Render Create rows based on the number of  lines.
                        if ("expenseLines".equals(lineKey)) {

                            // Only top-level expense lines get a row, so the row count can be
                            // lower than the line count; populateTableRows keeps a separate
                            // counter for this.
                            for (int index = 0; index < lineArrays.length(); index++) {
                                JSONObject lineObject = lineArrays.optJSONObject(index);
                                String attributeName = lineObject.optString("parentLineId");
                                if ("".equals(attributeName) && attributeName != null) {
                                    //only top-level expense lines (without a parent line) get a row
                                    generation.renderCreateTableAttribute(generation, context, linearLayout, sec.getId(), sec.getAttributes(), tableContainer, fragmentManager, renderDropDowns, allCurrencyDropDowns, allTagsDropDowns, "Edit", isEditable, sec, linearLayout.findViewWithTag(sectionId + "~section"), true, "");
                                }
                            }

                        } else {

                            // One row per line. Convert, create, duplicate, timesheet-to-invoice
                            // and invoice-from-project actions pass their own action type to the
                            // renderer, and every other action renders rows as Edit. Example:
                            // three lines with Duplicate render three rows passed Duplicate; the
                            // same three lines on Edit are passed Edit.
                            for (int index = 0; index < lineArrays.length(); index++) {
                                if ("InvoiceConvert".equals(actionType) || "EstimateConvert".equals(actionType) || "InvoiceConvertEstimate".equals(actionType)
                                        || "WorkOrderConvert".equals(actionType) || "InvoiceConvertWorkOrder".equals(actionType)
                                        || "CaseConvert".equals(actionType) || "OrderConvertOpp".equals(actionType) || "OrderConvert".equals(actionType) || "Create".equals(actionType)
                                        || "timeheetToInvoice".equals(actionType) || "Duplicate".equals(actionType) || "InvoiceFromProject".equals(actionType)) {
                                    generation.renderCreateTableAttribute(generation, context, linearLayout, sec.getId(), sec.getAttributes(), tableContainer, fragmentManager, renderDropDowns, allCurrencyDropDowns, allTagsDropDowns, actionType, isEditable, sec, linearLayout.findViewWithTag(sectionId + "~section"), true, "");
                                } else {
                                    generation.renderCreateTableAttribute(generation, context, linearLayout, sec.getId(), sec.getAttributes(), tableContainer, fragmentManager, renderDropDowns, allCurrencyDropDowns, allTagsDropDowns, "Edit", isEditable, sec, linearLayout.findViewWithTag(sectionId + "~section"), true, "");
                                }
                            }
                        }
                        // Filling is separate from rendering so callers can render rows only;
                        // populateData and the approval history path always pass true.
                        if (isRowRender) {
                            populateTableRows(context, linearLayout, sec, jsonObject, customArray, allRenderDropDowns, allCurrencyDropDowns, allTagsDropDowns, dropDownMapHash, fragmentManager,
                                    renderDropDowns, isEditable, actionType);
                        }
                    }
                }
            } else if (jsonObject.has("customAttributes") && customArray != null) {
                // The custom table's data is the customAttributes entry whose type is table and
                // whose id equals the section id. Each object in its rows array gets one rendered
                // row, and the rows are then filled; entries that are not objects are skipped.
                int jsonArr = customArray.length();
                for (int index = 0; index < jsonArr; index++) {
                    JSONObject customSection = customArray.optJSONObject(index);
                    if (customSection != null) {
                        String custAttrType = customSection.optString("customAttributeType");
                        String custAttrId = customSection.optString("customAttributeId");
                        if ("table".equals(custAttrType) && sectionId.equals(custAttrId)) {

                            JSONArray customRows = customSection.optJSONArray("rows");
                            if (customRows != null) {

                                for (int rowIndex = 0; rowIndex < customRows.length(); rowIndex++) {
                                    generation.renderCreateTableAttribute(generation, context, linearLayout, sec.getId(), sec.getAttributes(), tableContainer, fragmentManager, renderDropDowns, allCurrencyDropDowns, allTagsDropDowns, "Edit", isEditable, sec, linearLayout.findViewWithTag(sectionId + "~section"), true, "");
                                }
                                // update the values to their attribute
                                populateTableRows(context, linearLayout, sec, jsonObject, customArray, allRenderDropDowns, allCurrencyDropDowns, allTagsDropDowns, dropDownMapHash, fragmentManager,
                                        renderDropDowns, isEditable, actionType);
                            }
                        }
                    }
                }
            }
        }
        // Hands the generator to the utility even when no rows were rendered.
        commonUtil.setLayoutGeneration(generation);
    }

    /**
     * Populate the data for table rows instead of normal data population
     *
     * @param context
     * @param linearLayout
     * @param sec
     * @param jsonObject
     * @param customArray
     * @param allRenderDropDowns
     * @param allCurrencyDropDowns
     * @param allTagsDropDowns
     * @throws JSONException
     */

    public void populateTableRows(Context context, ViewGroup linearLayout, Section sec, JSONObject jsonObject,
                                  JSONArray customArray, List<DropDown> allRenderDropDowns,
                                  List<DropDown> allCurrencyDropDowns, List<DropDown> allTagsDropDowns,
                                  Map<String, DropDown> dropDownMapHash, FragmentManager fragmentManager,
                                  List<DropDown> renderDropDowns, boolean isEditable,
                                  String actionType) throws JSONException {
        // Rows are matched to data by position, child i of the section container being the row for
        // line i, so rows must have been rendered in line order and nothing else placed before
        // them.
        String sectionId = sec.getId();
        LinearLayout tableContainer = (LinearLayout) sec.getSectionContainer();
        if ("Standard".equals(sec.getType())) {
            String lineKey = sec.getLineType();
            JSONArray lineArrays = jsonObject.optJSONArray(lineKey);
            if (lineArrays != null) {
                // Counts only top-level expense lines so it follows the row index. Example: lines
                // A (no parent), B (parent A) and C (no parent) map A to child 0 and C to child 1,
                // and B fills no row.
                int expenseRowIndex = 0;
                for (int lineIndex = 0; lineIndex < lineArrays.length(); lineIndex++) {
                    // The child index equals the line index, except for expenseLines, where only
                    // top-level lines have rows and are counted separately.
                    ViewGroup tableRow = (ViewGroup) tableContainer.getChildAt("expenseLines".equals(lineKey) ? expenseRowIndex : lineIndex);
                    // getJSONObject throws JSONException when a line is not an object, which stops
                    // the whole population.
                    JSONObject line = lineArrays.getJSONObject(lineIndex);
                    JSONArray lineCustomAttributeArray = line.optJSONArray("customAttributes");
                    String attributeName = line.optString("parentLineId");
                    // rowId is the row view's String tag and becomes the suffix of every field
                    // lookup in that row, so equal attribute names in different rows resolve to
                    // different views.
                    String rowId = null;
                    if ("expenseLines".equals(lineKey)) {//for the case of outer parent
                        if ("".equals(attributeName)) {
                            if (tableRow.getTag() != null && tableRow.getTag() instanceof String) {
                                rowId = (String) tableRow.getTag();
                            }

                            populateSectionAttribute(context, tableRow, sec.getAttributes(), line, lineCustomAttributeArray, allRenderDropDowns, allCurrencyDropDowns, allTagsDropDowns, dropDownMapHash, rowId);
                            expenseRowIndex++;
                        }
                    } else {
                        if (tableRow.getTag() != null && tableRow.getTag() instanceof String) {
                            rowId = (String) tableRow.getTag();
                        }

                        // Non-expense lines fill the child at the same index as the line, using
                        // the line's own customAttributes array for custom values.
                        populateSectionAttribute(context, (ViewGroup) tableContainer.getChildAt(lineIndex), sec.getAttributes(), line, lineCustomAttributeArray, allRenderDropDowns, allCurrencyDropDowns, allTagsDropDowns, dropDownMapHash, rowId);
                    }


                    // Inner sections of a row are views tagged innerSectionId~rowId. Each enabled
                    // one is filled from the same line and its custom values, and on Edit it is
                    // disabled when the inner section lacks edit privilege.
                    List<Section> innerSection = sec.getInnerSections();
                    if (innerSection != null && innerSection.size() > 0) {
                        for (int innIndex = 0; innIndex < innerSection.size(); innIndex++) {
                            Section innerSectionData = innerSection.get(innIndex);
                            String isEnabled = innerSectionData.getIsEnabled();
                            String innerKey = innerSectionData.getId();
                            boolean innerSectionEditPrivilege = innerSectionData.isEditPrivilege();
                            EstimateHelper estimateHelper = new EstimateHelper(context);
                            if ("true".equals(isEnabled)) {
                                ViewGroup innerSectionView = (ViewGroup) linearLayout.findViewWithTag(innerSectionData.getId() + "~" + rowId);
                                // For estimates, supplier_information_section is filled only when
                                // EstimateHelper.showSupplierItemPrice returns Y; every other
                                // enabled inner section is filled without that check.
                                if (objectId == AppConstants.OBJECT_ESTIMATES.longValue() && "supplier_information_section".equals(innerKey)) {//This condition is added for checking whether the supplier details section need to show or not(depends upon the privilege settings of Estimate)
                                    if ("Y".equals(estimateHelper.showSupplierItemPrice())) {
                                        populateSectionAttribute(context, innerSectionView, innerSectionData.getAttributes(), line, lineCustomAttributeArray, allRenderDropDowns, allCurrencyDropDowns, allTagsDropDowns, dropDownMapHash, rowId);
                                    }
                                } else {
                                    populateSectionAttribute(context, innerSectionView, innerSectionData.getAttributes(), line, lineCustomAttributeArray, allRenderDropDowns, allCurrencyDropDowns, allTagsDropDowns, dropDownMapHash, rowId);

                                }
                                if ("Edit".equals(actionType) && !innerSectionEditPrivilege && (innerSectionView != null)) {
                                    commonUtil.disableSectionFields(innerSectionView);
                                }
                            }
                        }
                    }

                }
            }
        } else if (jsonObject.has("customAttributes") && customArray != null) {
            // Custom table rows: each row object plays the role of the record and its columns
            // array the role of the custom values, so populateDataToPage matches column entries by
            // name or id just as for top-level custom attributes.
            int jsonArr = customArray.length();
            for (int index = 0; index < jsonArr; index++) {
                JSONObject customSection = customArray.optJSONObject(index);
                String custAttrType = customSection.optString("customAttributeType");
                String custAttrId = customSection.optString("customAttributeId");
                if ("table".equals(custAttrType) && sectionId.equals(custAttrId)) {
                    JSONArray customRows = customSection.optJSONArray("rows");
                    for (int rowIndex = 0; rowIndex < customRows.length(); rowIndex++) {
                        JSONObject customRowObj = customRows.optJSONObject(rowIndex);
                        JSONArray customColumns = customRowObj.optJSONArray("columns");
                        List<Attribute> customAttributes = sec.getAttributes();
                        // The row at the same index as the data row is filled, and its tag, cast
                        // to String, serves as the suffix; render lists and the drop-down map are
                        // passed as null.
                        ViewGroup tableRow = (ViewGroup) tableContainer.getChildAt(rowIndex);
                        for (int secAttrIndex = 0; secAttrIndex < customAttributes.size(); secAttrIndex++) {
                            Attribute customAttribute = customAttributes.get(secAttrIndex);
                            populateDataToPage(context, tableRow, customAttribute, customRowObj, customColumns, null, null, null, null, (String) tableRow.getTag());
                        }

                        List<Section> innerSection = sec.getInnerSections();
                        if (innerSection != null && innerSection.size() > 0) {
                            for (int innIndex = 0; innIndex < innerSection.size(); innIndex++) {
                                Section innerSectionData = innerSection.get(innIndex);
                                String isEnabled = innerSectionData.getIsEnabled();
                                boolean isEditPrivileged = innerSectionData.isEditPrivilege();
                                // Inner sections are found by innerSectionId~rowTag and receive
                                // only the currency and tags lists, with the row's columns as
                                // custom values.
                                ViewGroup innerSectionView = (ViewGroup) linearLayout.findViewWithTag(innerSectionData.getId() + "~" + tableRow.getTag());
                                JSONArray columns = customRowObj.optJSONArray("columns");
                                if ("true".equals(isEnabled)) {
                                    populateSectionAttribute(context, innerSectionView, innerSectionData.getAttributes(), customRowObj, columns, null, allCurrencyDropDowns, allTagsDropDowns, null, (String) tableRow.getTag());
                                    if ("Edit".equals(actionType) && !isEditPrivileged && (innerSectionView != null)) {
                                        commonUtil.disableSectionFields(innerSectionView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Dispatches one custom attribute to the helper for its field type. The shown value is
     * customAttributeValue and the option id is customAttributeValueId, and most helpers get
     * isProjectCreate true so they use these values instead of reading jsonObject. Types without a
     * branch leave the view unchanged, and a null layout does nothing.
     */
    private void populateCustomAttributes(Context context, ViewGroup linearLayout, Attribute attribute, JSONObject customAttributeObject, String customAttributeName, String attrTypeTagName, String containerSuffix, JSONObject jsonObject) {
        String custAttrValueType = customAttributeObject.optString("customAttributeValue");
        String custAttrValueTypeCode = customAttributeObject.optString("customAttributeValueId");
        JSONArray custAttrValueArray = customAttributeObject.optJSONArray("attributeValues");
        if (linearLayout != null) {

            // Check boxes use the attributeValues array because a check field can hold several
            // selected ids.
            if ("check".equals(attrTypeTagName)) {
                populateSectionCheckBoxField(linearLayout, customAttributeName, custAttrValueArray, containerSuffix);
            } else if ("radio".equals(attrTypeTagName)) {
                populateSectionRadioGroupField(linearLayout, customAttributeName, custAttrValueTypeCode, attribute, containerSuffix);
            } else if ("currency".equals(attrTypeTagName)) {
                populateSectionCurrencyField(attribute, linearLayout, customAttributeName, null, true, custAttrValueType, containerSuffix);
            } else if ("textarea".equals(attrTypeTagName)) {
                populateDescriptionField(attribute, linearLayout, customAttributeName, null, true, custAttrValueType, attrTypeTagName, containerSuffix);
            } else if ("input".equals(attrTypeTagName) || "link".equals(attrTypeTagName) || "number".equals(attrTypeTagName) || "simpleTextarea".equals(attrTypeTagName) || "counter".equals(attrTypeTagName)) {
                populateSectionInputField(attribute, linearLayout, customAttributeName, null, true, custAttrValueType, attrTypeTagName, containerSuffix);
            } else if ("date".equals(attrTypeTagName)) {
                populateSectionDateField(linearLayout, customAttributeName, null, true, custAttrValueType, containerSuffix);
            } else if ("select".equals(attrTypeTagName)) {
                populateSectionCustomSelectField(linearLayout, customAttributeName, custAttrValueType, custAttrValueTypeCode, containerSuffix);
            } else if ("fileUpload".equals(attrTypeTagName)) {
                populateUploadField(context, attribute, linearLayout, customAttributeName, customAttributeObject, false, null, attrTypeTagName, containerSuffix);
            } else if ("email".equals(attrTypeTagName) || "phone".equals(attrTypeTagName)) {
                // Email and phone values come from the record's contact arrays, so the parent
                // record JSON is passed along instead of the custom entry.
                populatePhoneEmailField(linearLayout, attribute, customAttributeName, attrTypeTagName, containerSuffix, jsonObject);
            } else if ("referenceField".equals(attrTypeTagName)) {
                // allowLoop is false here, so the reference is filled from this custom entry
                // rather than from the record's addresses.
                populateReferenceField(linearLayout, customAttributeObject, containerSuffix, customAttributeName, context, attribute, jsonObject, false);
            } else if ("reference".equals(attrTypeTagName)) {
                populateCustomReferenceField(linearLayout, customAttributeName, custAttrValueType, customAttributeObject, containerSuffix);
            } else if ("multiSelect".equals(attrTypeTagName)) {
                populateCustomMultiSelectField(linearLayout, customAttributeName, custAttrValueType, customAttributeObject, containerSuffix);

            }
        }
    }

    /**
     * Method to populate the address tab for all the sections.
     * Addresses whose attribute id starts with "addMoreAttributeId" are rendered as new address blocks first.
     *
     * @param context
     * @param linearLayout
     * @param jsonObject
     * @param fragmentManager
     * @param addressFields
     * @param allRenderDropDowns
     * @param isEditable
     * @param actionType
     * @param dynamicContainer
     * @throws JSONException
     */

    private void populateAddressAttributes(Context context, ViewGroup linearLayout, JSONObject jsonObject, FragmentManager fragmentManager,
                                           List<Attribute> addressFields, List<DropDown> allRenderDropDowns, boolean isEditable,
                                           String actionType, View dynamicContainer) throws JSONException {

        // Each address entry is placed by its addressAttributeId. Ids starting with
        // addMoreAttributeId get a newly rendered address block, but only when an
        // address_section~container exists; other ids fill the view tagged with the id. Entries
        // that land nowhere are collected in emptyAddressArray.
        JSONArray addressArray = jsonObject.optJSONArray("addresses");
        if (addressArray != null && addressArray.length() > 0) {
            ViewGroup addressFieldContainer;
            //for convert leads
            JSONArray emptyAddressArray = new JSONArray();

            //Get Address Container Tag
            View getTagAddressContainer = linearLayout.findViewWithTag("address_section~container");

            // When the address section container exists it replaces dynamicContainer for the
            // convert fallback below.
            if (getTagAddressContainer != null) {// for orders
                dynamicContainer = getTagAddressContainer;
            }

            for (int add = 0; add < addressArray.length(); add++) {
                JSONObject addressAddObj = addressArray.optJSONObject(add);
                String addAttributeId = addressAddObj.optString("addressAttributeId");

                if (addAttributeId != null) {

                    if (addAttributeId.startsWith("addMoreAttributeId")) {
                        if (getTagAddressContainer != null) {// for orders
                            // A new generator is built for each extra address with this instance's
                            // callback, object id, stored sections and the passed action type, and
                            // renderAddNewAddress returns the new block, keyed by the address id,
                            // to be filled.
                            LayoutGeneration generation = new LayoutGeneration(context, onUpdateCallBack, objectId, sections, actionType);
                            String addressId = addressAddObj.optString("addressId");
                            addressFieldContainer = generation.renderAddNewAddress(generation, context, addAttributeId, (ViewGroup) getTagAddressContainer, addressFields,
                                    fragmentManager, linearLayout, allRenderDropDowns, addressId, null, isEditable);
                        } else {
                            addressFieldContainer = null;
                        }
                    } else {
                        // findViewWithTag can return a plain View; only a ViewGroup is used as the
                        // address container.
                        if (linearLayout.findViewWithTag(addAttributeId) instanceof ViewGroup) {
                            addressFieldContainer = (ViewGroup) linearLayout.findViewWithTag(addAttributeId);
                        } else {
                            addressFieldContainer = null;
                        }
                    }

                    if (addressFieldContainer != null) {
                        // For contact and lead conversion, a filled address whose two lines are
                        // both blank is also counted as empty, so the fallback can still run.
                        if ("ContactConvert".equals(actionType) || "LeadConvert".equals(actionType)) {
                            populateAddressFields(addressFieldContainer, addressAddObj);
                            if ("".equals(addressAddObj.optString("addressLine1")) && "".equals(addressAddObj.optString("addressLine2"))) {
                                emptyAddressArray.put(addressAddObj);
                            }
                        } else {
                            populateAddressFields(addressFieldContainer, addressAddObj);
                        }
                    } else {
                        //addresses without a matching container are kept for the convert fallback below
                        emptyAddressArray.put(addressAddObj);
                    }


                }
            }


            // The fallback runs only for ContactConvert or LeadConvert, when a dynamic container
            // exists and every address ended up in emptyAddressArray. Example: two addresses, one
            // with no container and one with blank lines, give 2 equal to 2 and trigger it; if one
            // of them filled a container with a line set, 1 differs from 2 and nothing more
            // happens.
            if (("ContactConvert".equals(actionType) || "LeadConvert".equals(actionType)) && dynamicContainer != null && emptyAddressArray.length() == addressArray.length()) {
                int count = emptyAddressArray.length();
                JSONObject emptyContactsJsonObject = null;
                // Picks the first collected address that has a non-empty line; if none has one,
                // the loop ends on the last address, which is used instead.
                for (int emtyIndex = 0; emtyIndex < count; emtyIndex++) { // find the first index in JSONArray with the value
                    emptyContactsJsonObject = emptyAddressArray.optJSONObject(emtyIndex);
                    String addressLine1 = emptyContactsJsonObject.optString("addressLine1");
                    String addressLine2 = emptyContactsJsonObject.optString("addressLine2");
                    if (!"".equals(addressLine1) || !"".equals(addressLine2)) {
                        break;
                    }
                }
                if (emptyContactsJsonObject != null) {
                    View tempViewGroup;
                    // Inside the address section container the fields sit under the
                    // address_section_attr_id view; otherwise the dynamic container itself holds
                    // them. The dynamic container needs a tag here because its tag is read with
                    // toString.
                    if ("address_section~container".equals(dynamicContainer.getTag().toString())) {

                        tempViewGroup = dynamicContainer.findViewWithTag("address_section_attr_id");
                    } else {

                        tempViewGroup = dynamicContainer;

                    }
                    populateAddressFields(tempViewGroup, emptyContactsJsonObject);
                }
            }
        }

    }

    //follow-up fields are available only for cases, extended apps, expense reports and timesheets
    private boolean isFollowUpDetailsAvailable(long objectId, String tagName) {
        // Returns false only for followUpDate or followUpDescription on an object that is not a
        // case, extended app, expense report or timesheet; any other tag name returns true.
        // Example: followUpDate on an object outside that list gives false, so populateDataToPage
        // skips it, while the same tag on a case gives true.
        return (objectId == AppConstants.OBJECT_CASES.longValue() || AppConstants.extendedAppMap.containsKey(objectId) || objectId == AppConstants.OBJECT_EXPENSE_REPORT.longValue() || objectId == AppConstants.OBJECT_TIMESHEETS.longValue()) &&
                ("followUpDate".equals(tagName) ||
                        "followUpDescription".equals(tagName)) || (!"followUpDate".equals(tagName) && !"followUpDescription".equals(tagName));
    }


    /**
     * Fills one attribute. The first right entry gives the tag type and tag name that choose the
     * helper; a null or empty right list leaves the field untouched.
     */
    public void populateDataToPage(Context context, ViewGroup linearLayout, Attribute attribute, JSONObject jsonObject, JSONArray customArray, List<DropDown> allRenderDropDowns,
                                   List<DropDown> allCurrencyDropDowns, List<DropDown> allTagsDropDowns, Map<String, DropDown> dropDownMapHash, String containerSuffix) throws JSONException {
        List<Attribute.Right> rightAttrList = attribute.getRightData();
        if (rightAttrList != null && rightAttrList.size() > 0) {
            Attribute.Right primaryAttribute = rightAttrList.get(0);
            String attrValueTypeName = primaryAttribute.getTagType();
            String attrValueTagName = primaryAttribute.getTagName();
            // isNotAccount is false only when the type is account or formula and the object is a
            // contact, customer, lead or opportunity; such fields are then skipped. Example: a
            // formula on leads gives false, a formula on projects gives true.
            boolean isNotAccount = !("account".equals(attrValueTypeName) || "formula".equals(attrValueTypeName)) || !(objectId == AppConstants.OBJECT_CONTACTS.longValue() || objectId == AppConstants.OBJECT_CUSTOMERS.longValue()
                    || objectId == AppConstants.OBJECT_LEADS.longValue() || objectId == AppConstants.OBJECT_OPPORTUNITIES.longValue());

            // Contact attributes hold phone numbers or email addresses and fill their own
            // attribute view, whatever linearLayout is.
            if ("contact".equals(attribute.getAttributeNameType())) {
                populateSectionContactField(context, attribute, jsonObject, allCurrencyDropDowns, allTagsDropDowns);
            }else if ("createdByName".equals(attrValueTagName) || "lastUpdatedByName".equals(attrValueTagName) ||
                    "creationDate".equals(attrValueTagName) || "lastUpdateDate".equals(attrValueTagName) || !isFollowUpDetailsAvailable(objectId,attrValueTagName) || "defaultBillingCurrency".equals(attrValueTagName)|| ("isResponded".equals(attrValueTagName) && (objectId == AppConstants.OBJECT_CUSTOMERS.longValue() || objectId == AppConstants.OBJECT_CONTACTS.longValue() || objectId == AppConstants.OBJECT_LEADS.longValue()))|| !isNotAccount) {
                // The branch above collects audit fields, follow-up fields unavailable for this
                // object, defaultBillingCurrency, isResponded on customers, contacts and leads,
                // and the excluded account or formula fields; of all these, only the four audit
                // fields are filled, and only on Edit, as plain text.
                if ("createdByName".equals(attrValueTagName) || "lastUpdatedByName".equals(attrValueTagName) || "creationDate".equals(attrValueTagName) || "lastUpdateDate".equals(attrValueTagName)) {
                    if ("Edit".equals(actionType)) {
                        populateSectionInputField(attribute, linearLayout, attrValueTagName, jsonObject, false, null, attrValueTypeName, containerSuffix);
                    }
                }

            } else {
                String type = attribute.getType();
                if (linearLayout != null) {
                    if ("Standard".equals(type)) {

                        // With two right entries the pair decides the field: number with select is
                        // an amount with a currency picker, and input or currency with a button
                        // goes to populateInputButtonField, which fills only promotionCode and
                        // creditsApplied. Other pairs are left empty.
                        if (1 < rightAttrList.size()) {
                            Attribute.Right secondaryAttribute = rightAttrList.get(1);
                            String secondaryTagType = secondaryAttribute.getTagType();
                            if ("number".equals(attrValueTypeName) && "select".equals(secondaryTagType)) {
                                populateSectionCurrencyField(attribute, linearLayout, attrValueTagName, jsonObject, false, null, containerSuffix);

                            } else if (("input".equals(attrValueTypeName) || "currency".equals(attrValueTypeName)) && "button".equals(secondaryTagType)) {
                                populateInputButtonField(linearLayout, attrValueTagName, jsonObject, false, null, containerSuffix);
                            }

                        } else { //single right attribute

                            // Text-like single fields go to the input helper, except a
                            // referenceField named unitPrice, which is formatted as a currency
                            // amount.
                            if ("input".equals(attrValueTypeName) || "number".equals(attrValueTypeName) || "link".equals(attrValueTypeName) || "label".equals(attrValueTypeName) || "referenceField".equals(attrValueTypeName)) {

                                //Set Unit Price as Currency
                                if ("referenceField".equals(attrValueTypeName) && "unitPrice".equals(attrValueTagName)) {// product price
                                    populateSectionCurrencyField(attribute, linearLayout, attrValueTagName, jsonObject, false, null, containerSuffix);
                                } else {
                                    populateSectionInputField(attribute, linearLayout, attrValueTagName, jsonObject, false, null, attrValueTypeName, containerSuffix);

                                }

                            } else if ("date".equals(attrValueTypeName)) {

                                //lastContactedDate is populated as an input field
                                if (("lastContactedDate").equals(attrValueTagName)) {
                                    populateSectionInputField(attribute, linearLayout, attrValueTagName, jsonObject, false, null, attrValueTypeName, containerSuffix);
                                } else {
                                    populateSectionDateField(linearLayout, attrValueTagName, jsonObject, false, null, containerSuffix);
                                }
                            } else if ("currency".equals(attrValueTypeName) || "currencyCode".equals(attrValueTypeName) || "formula".equals(attrValueTypeName) || ("time".equals(attrValueTypeName) && objectId == AppConstants.OBJECT_PROJECTS.longValue())) {
                                // Currency, currency code and formula types, and time on projects,
                                // are shown as numbers formatted to the attribute's scale,
                                // defaulting to two decimals.
                                populateSectionCurrencyField(attribute, linearLayout, attrValueTagName, jsonObject, false, null, containerSuffix);

                            } else if ("select_search".equals(attrValueTypeName)) {
                                // Tags and labels are filled inside the attribute's own stored
                                // view, not inside linearLayout, so no row suffix applies to them.
                                populateSectionSelectSearchField(context, attribute, jsonObject, allRenderDropDowns, dropDownMapHash);

                            } else if ("textarea".equals(attrValueTypeName) || "simpleTextarea".equals(attrValueTypeName)) {

                                //for rich text editor layout
                                if (isRTELAyout(attribute, attrValueTagName, attrValueTypeName)) {
                                    populateDescriptionField(attribute, linearLayout, attrValueTagName, jsonObject, false, null, attrValueTypeName, containerSuffix);
                                } else {
                                    populateSectionInputField(attribute, linearLayout, attrValueTagName, jsonObject, false, null, attrValueTypeName, containerSuffix);
                                }
                            } else if ("on_off".equals(attrValueTypeName) || "toggle".equals(attrValueTypeName)) {
                                // on_off and toggle map to a switch that is turned on for Y, Yes
                                // or true.
                                populateSectionSwitchField(linearLayout, attrValueTagName, attribute, jsonObject, containerSuffix);
                            } else if ("upload".equals(attrValueTypeName)) {
                                populateUploadField(context, attribute, linearLayout, attrValueTagName, jsonObject, false, null, attrValueTypeName, containerSuffix);
                            }
                        }
                    } else if ("Custom".equals(type)) {
                        // Custom reference fields whose associate object names the address tag
                        // take their text from the record's addresses; all other custom attributes
                        // take their value from a matching customArray entry.
                        boolean isForReference = false;

                        if ("referenceField".equals(attrValueTypeName)) {
                            JSONObject referenceAttrObject = attribute.getAssociateObject();
                            if (referenceAttrObject != null) {
                                String referenceTagName = referenceAttrObject.optString("referenceAttributeTag");

                                if ("address".equals(referenceTagName)) {
                                    isForReference = true;
                                } else {
                                    isForReference = false;
                                }
                            }
                        }

                        if (isForReference) {
                            // jsonObject is passed as null with allowLoop true, so
                            // populateReferenceField starts from a new object and reads the record
                            // given as parent.
                            populateReferenceField(linearLayout, null, containerSuffix, attrValueTagName, context, attribute, jsonObject, true);

                        } else {
                            populateCustomAttributeByAttributeId(context, attrValueTagName, attrValueTypeName, customArray, linearLayout, attribute, containerSuffix,jsonObject);
                        }
                    }
                }

            }
        }
    }

    /*Check the field is rich text editor*/
    private boolean isRTELAyout(Attribute attribute, String attrValueTagName, String attrValueTypeName) {
        // Only the textarea type can be true, so simpleTextarea never uses the rich editor. Among
        // textareas it covers the listed note-like standard tags and every custom attribute except
        // deliveryInstructions. Example: a custom textarea named remarks gives true; the same
        // attribute typed simpleTextarea gives false.
        return ("description".equals(attrValueTagName) || "hobbies".equals(attrValueTagName) || "foods".equals(attrValueTagName) || "problemDescription".equals(attrValueTagName) || "notes".equals(attrValueTagName) || "noteText".equals(attrValueTagName)
                ||
                ("Custom".equals(attribute.getType()) && !"deliveryInstructions".equals(attrValueTagName))
                || "serviceNote".equals(attrValueTagName)
                || "itemNote".equals(attrValueTagName)
                || "resolutionSummary".equals(attrValueTagName)
                || "giftText".equals(attrValueTagName))
                && "textarea".equals(attrValueTypeName);
    }

    /*populate description value which has the layout of Rich text editor*/
    private void populateDescriptionField(Attribute attribute, View linearLayout, String attrValueTagName, JSONObject jsonObject, boolean isProjectCreate, String custAttrValueType, String attrValueTypeName, String containerSuffix) {
        View editTextContainer;
        // Lookup pattern shared by the helpers: with a non-empty suffix the view tag is
        // name~container~suffix, otherwise name~container. Example: tag name qty in row r2 looks
        // up qty~container~r2.
        editTextContainer = containerSuffix != null && !"".equals(containerSuffix) ? linearLayout.findViewWithTag(attrValueTagName + "~container~" + containerSuffix) : linearLayout.findViewWithTag(attrValueTagName + "~container");
        if (editTextContainer != null) {
            RTEditText valueField = ((RTEditText) editTextContainer.findViewById(R.id.et_value));
            // With a project template the editor keeps any text it already shows; otherwise it is
            // refilled.
            if (!isFromProjectTemplate || valueField == null || "".equals(valueField.getText().toString())) {
                if (!isProjectCreate) {
                    // serviceNote and itemNote read the notes key, and their container is made
                    // visible only when the note is non-empty.
                    if ("serviceNote".equals(attrValueTagName) || "itemNote".equals(attrValueTagName)) {
                        custAttrValueType = jsonObject.optString("notes");
                        if (custAttrValueType != null && !"".equals(custAttrValueType)) {
                            editTextContainer.setVisibility(View.VISIBLE);
                        }
                    } else {
                        custAttrValueType = jsonObject.optString(attrValueTagName);
                    }
                }

                // Only textarea content goes to the rich editor, and an empty value leaves the
                // editor as it was rather than clearing it.
                if ("textarea".equals(attrValueTypeName) && custAttrValueType != null && valueField != null) {
                    if (!"".equals(custAttrValueType)) {
                        valueField.setRichTextEditing(true, custAttrValueType);
                    }
                }
            }
        }
    }


    /**
     * Method to load custom attributes for custom fields. First check the fields.
     * If the field is Radio button call populateCustomAttributes(); Different conditions are checked here
     * and the values from the JSONObject (jsonObject and customArray)are populated to that fields.
     * Value and fields types are check then the values are populated.
     *
     * @param context
     * @param attrValueTagName
     * @param attrValueTypeName
     * @param customArray
     * @param linearLayout
     * @param attribute
     * @param containerSuffix
     * @param jsonObject
     */

    private void populateCustomAttributeByAttributeId(Context context, String attrValueTagName, String attrValueTypeName, JSONArray customArray, ViewGroup linearLayout, Attribute attribute, String containerSuffix,JSONObject jsonObject) {

        if (customArray != null && customArray.length() > 0) {
            for (int i = 0; i < customArray.length(); i++) {
                JSONObject customAttributeObject = customArray.optJSONObject(i);

                String customAttributeName = customAttributeObject.optString("customAttributeName");
                String customAttributeId = customAttributeObject.optString("customAttributeId");
                String attributeId = attribute.getAttributeId();
                // Radio attributes match their entry by attribute id and keep scanning, so every
                // entry with that id is applied in order.
                if ("radio".equals(attrValueTypeName) && attributeId.equals(customAttributeId)) {
                    populateCustomAttributes(context, linearLayout, attribute, customAttributeObject, customAttributeName, attrValueTypeName, containerSuffix, jsonObject);
                } else if ("referenceField".equals(attrValueTypeName)) {
                    //Checking the type inside the customObject to find any InputType radio button
                    String fieldType = customAttributeObject.optString("fieldType");
                    if ("radio".equals(fieldType) && attributeId.equals(customAttributeId)) {
                        populateCustomAttributes(context, linearLayout, attribute, customAttributeObject, customAttributeName, attrValueTypeName, containerSuffix, jsonObject);

                    } else if (!"radio".equals(fieldType)) {
                        // Non-radio reference entries match by attribute id without stopping, or
                        // by name against the tag name, which stops at that match.
                        if (attributeId.equals(customAttributeId)) {
                            populateCustomAttributes(context, linearLayout, attribute, customAttributeObject, customAttributeName, attrValueTypeName, containerSuffix, jsonObject);
                        } else if (customAttributeName.equals(attrValueTagName)) {
                            populateCustomAttributes(context, linearLayout, attribute, customAttributeObject, customAttributeName, attrValueTypeName, containerSuffix, jsonObject);
                            break;
                        }
                    }
                } else {
                    // All remaining types match only by name against the tag name and stop at the
                    // first match; an equal id alone does not count.
                    if (customAttributeName.equals(attrValueTagName)) {
                        populateCustomAttributes(context, linearLayout, attribute, customAttributeObject, customAttributeName, attrValueTypeName, containerSuffix, jsonObject);
                        break;
                    }
                }
            }
        }
    }

    /*Populate Address Fields in address section*/
    private void populateAddressFields(View linearLayout, JSONObject jsonObject) {
        // Each address field is found by a tag joining the field name and the address attribute
        // id, e.g. for id ship1 the city view is city~ship1~container. Views that are absent are
        // skipped, so layouts with fewer address fields still fill.
        String attrId = jsonObject.optString("addressAttributeId");
        View addressTypeContainer = linearLayout.findViewWithTag("addressType~" + attrId + "~container");
        if (addressTypeContainer != null) {
            Spinner addressSpinnerValue = (Spinner) addressTypeContainer.findViewById(R.id.sp_value);
            String typeCode = jsonObject.optString("addressTypeCode");
            if (addressSpinnerValue != null && typeCode != null) {
                // The type spinner's tag keeps the whole address JSON as a string.
                addressSpinnerValue.setTag(jsonObject.toString());
                // Selects the first option whose type code matches; with no match the selection
                // stays as it was.
                for (int index = 0; index < addressSpinnerValue.getCount(); index++) {
                    DropDown dropDown = (DropDown) addressSpinnerValue.getItemAtPosition(index);
                    if (dropDown != null) {
                        if (typeCode.equals(dropDown.getTypeCode())) {
                            addressSpinnerValue.setSelection(index);
                            break;
                        }
                    }
                }
            }
        }


        View addressLine1Container = linearLayout.findViewWithTag("addressLine1~" + attrId + "~container");
        if (addressLine1Container != null) {
            EditText addressLine1ValueField = (EditText) addressLine1Container.findViewById(R.id.et_value);
            String addressLine1 = jsonObject.optString("addressLine1");
            if (addressLine1ValueField != null && addressLine1 != null) {
                addressLine1ValueField.setText(addressLine1);
            }
        }

        View addressLine2Container = linearLayout.findViewWithTag("addressLine2~" + attrId + "~container");
        if (addressLine2Container != null) {
            EditText addressLine2ValueField = (EditText) addressLine2Container.findViewById(R.id.et_value);
            String addressLine2 = jsonObject.optString("addressLine2");
            if (addressLine2ValueField != null && addressLine2 != null) {
                addressLine2ValueField.setText(addressLine2);
            }
        }

        View cityContainer = linearLayout.findViewWithTag("city~" + attrId + "~container");
        if (cityContainer != null) {
            EditText cityValueField = (EditText) cityContainer.findViewById(R.id.et_value);
            String city = jsonObject.optString("city");
            if (cityValueField != null && city != null) {
                cityValueField.setText(city);
            }
        }


        // State can be a text field or a spinner, and the value is stored as the view's tag rather
        // than its text. With a non-empty state code the tag is a States object with code and
        // name; otherwise it is the plain state name string.
        View stateContainer = linearLayout.findViewWithTag("state~" + attrId + "~container");
        if (stateContainer != null) {
            View stateValueField = stateContainer.findViewById(R.id.et_value);
            String state = jsonObject.optString("state");
            String stateCode = jsonObject.optString("stateCode");
            if (stateValueField == null) {
                stateValueField = stateContainer.findViewById(R.id.sp_value);
            }
            if (stateCode != null && !"".equals(stateCode) && state != null) {
                States stateObjects = new States();
                stateObjects.setStateCode(stateCode);
                stateObjects.setStateName(state);
                stateValueField.setTag(stateObjects);
            } else {
                stateValueField.setTag(state);
            }
        }


        View zipCodeContainer = linearLayout.findViewWithTag("zipCode~" + attrId + "~container");
        if (zipCodeContainer != null) {
            EditText zipCodeValueField = (EditText) zipCodeContainer.findViewById(R.id.et_value);
            String zipCode = jsonObject.optString("zipCode");
            if (zipCodeValueField != null && zipCode != null) {
                zipCodeValueField.setText(zipCode);
            }
        }

        View deliveryInstructionsContainer = linearLayout.findViewWithTag("deliveryInstructions~" + attrId + "~container");
        if (deliveryInstructionsContainer != null) {
            EditText deliveryValueField = (EditText) deliveryInstructionsContainer.findViewById(R.id.et_value);
            String deliveryInstructionsStr = jsonObject.optString("deliveryInstructions");
            if (deliveryValueField != null && deliveryInstructionsStr != null) {
                deliveryValueField.setText(deliveryInstructionsStr);
            }
        }

        // Country is selected by matching countryId against each AppComCountry option, and the
        // first match wins.
        View countryContainer = linearLayout.findViewWithTag("country~" + attrId + "~container");
        if (countryContainer != null) {
            Spinner countryValueField = (Spinner) countryContainer.findViewById(R.id.sp_value);
            String countryId = jsonObject.optString("countryId");
            if (countryValueField != null && countryId != null) {
                for (int index = 0; index < countryValueField.getCount(); index++) {
                    AppComCountry appComCountry = (AppComCountry) countryValueField.getItemAtPosition(index);
                    if (appComCountry != null) {
                        if (countryId.equals(appComCountry.getCountryId())) {
                            countryValueField.setSelection(index);
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Method to Populate the contact field (phone numbers or email addresses) from the JSONObject.
     *
     * @param context
     * @param attribute
     * @param jsonObject
     * @param allRenderDropDowns
     * @param allCurrencyDropDowns
     */
    private void populateSectionContactField(Context context, Attribute attribute, JSONObject jsonObject, List<DropDown> allRenderDropDowns, List<DropDown> allCurrencyDropDowns) {
        // Works on the attribute's own view. When the first right entry's tag name is phoneType
        // the phoneNumbers array is read, for anything else the emailAddresses array.
        View getContactContainer = attribute.getAttributeView();
        if (getContactContainer != null) {
            JSONArray contactArray;
            boolean isPhone;
            List<Attribute.Right> rightData = attribute.getRightData();
            if ("phoneType".equals(rightData.get(0).getTagName())) {
                contactArray = jsonObject.optJSONArray("phoneNumbers");
                isPhone = true;
            } else {
                contactArray = jsonObject.optJSONArray("emailAddresses");
                isPhone = false;
            }
            if (contactArray != null && contactArray.length() > 0) {
                for (int contactIndex = 0; contactIndex < contactArray.length(); contactIndex++) {
                    JSONObject contactJsonObject = contactArray.optJSONObject(contactIndex);
                    String id = contactJsonObject.optString("id");
                    String attributeId = contactJsonObject.optString("attributeId", "");
                    if (id != null) {
                        // An entry is shown only when its attributeId, or its id when attributeId
                        // is blank, does not start with email_, phone_ or referenceField_.
                        // Example: id phone_3 with no attributeId is skipped; id 42 with
                        // attributeId home is shown. populateReferenceField looks up
                        // referenceField_ entries on its own.
                        if (("".equals(attributeId) && !id.startsWith("email_") && !id.startsWith("phone_") && !id.startsWith("referenceField_")) || (!"".equals(attributeId) && !attributeId.startsWith("email_") && !attributeId.startsWith("phone_") && !attributeId.startsWith("referenceField_"))) {

                            View valueView = getContactContainer.findViewWithTag(id);
                            String communicationId = contactJsonObject.optString("communicationId");
                            // A row already tagged with the entry's id is reused; otherwise a new
                            // row is rendered into the container, so repeated calls do not
                            // duplicate rows. Phone rows are built from the first drop-down list
                            // argument and email rows from the second.
                            if (valueView == null) {
                                if (isPhone) {
                                    valueView = LayoutGeneration.renderContactView(attribute, context, id, "Phone", (LinearLayout) getContactContainer, 0, allRenderDropDowns, "Edit");
                                } else {
                                    valueView = LayoutGeneration.renderContactView(attribute, context, id, "Email", (LinearLayout) getContactContainer, 0, allCurrencyDropDowns, "Edit");
                                }
                            }
                            Spinner typeSpinner = (Spinner) valueView.findViewById(R.id.sp_value);
                            EditText textField = (EditText) valueView.findViewById(R.id.et_value);
                            ImageView removeIcon = (ImageView) valueView.findViewById(R.id.iv_remove);
                            // The remove icon carries the entry's communication id so the row
                            // stays tied to its stored entry.
                            removeIcon.setTag(communicationId);

                            if (isPhone) {
                                String typeCode = contactJsonObject.optString("phoneTypeCode");
                                String phoneNumber = contactJsonObject.optString("phoneNumber");
                                if (phoneNumber != null) {
                                    textField.setText(phoneNumber);
                                }
                                if (typeCode != null) {
                                    // Selects the first type option whose code equals the entry's
                                    // phoneTypeCode; with no match the default selection stays.
                                    for (int index = 0; index < typeSpinner.getCount(); index++) {
                                        DropDown dropDownObj = (DropDown) typeSpinner.getItemAtPosition(index);
                                        if (typeCode.equals(dropDownObj.getTypeCode())) {
                                            typeSpinner.setSelection(index);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                String typeCode = contactJsonObject.optString("emailTypeCode");
                                String email = contactJsonObject.optString("emailAddress");
                                if (email != null) {
                                    textField.setText(email);
                                }
                                if (typeCode != null) {
                                    for (int index = 0; index < typeSpinner.getCount(); index++) {
                                        DropDown dropDownObj = (DropDown) typeSpinner.getItemAtPosition(index);
                                        if (typeCode.equals(dropDownObj.getTypeCode())) {
                                            typeSpinner.setSelection(index);
                                            break;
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


    /**
     * Shows a chosen search-select value and stores it as a DropDown tag on the value text, with
     * the attribute id as dependent id. A blank value sets the tag to null, dropping any earlier
     * choice, but leaves the clear icon as it was. labelValueStr is trimmed, so it must be
     * non-null.
     */
    public static void updateSearchSelectValue(ViewGroup linearLayout, String labelValueStr,
                                               String labelIdStr, String attributeId) {
        TextView labelValueField = (TextView) linearLayout.findViewById(R.id.tv_value);
        ImageView clearIcon = (ImageView) linearLayout.findViewById(R.id.iv_remove);
        if (labelValueField != null) {
            labelValueField.setText(labelValueStr);
            DropDown label = null;
            if (!"".equals(labelValueStr.trim())) {
                clearIcon.setClickable(true);
                clearIcon.setImageResource(R.drawable.ic_action_remove);
                label = new DropDown();
                label.setId(labelIdStr);
                label.setDependentId(attributeId);
                label.setName(labelValueStr);
            }
            labelValueField.setTag(label);
        }
    }

    /**
     * Same as updateSearchSelectValue, except the DropDown also keeps originalKey as its JSON
     * object.
     */
    public static void updateSearchSelectValues(ViewGroup linearLayout,
                                                String labelValueStr, String labelIdStr,
                                                String attributeId, JSONObject originalKey) {
        TextView labelValueField = (TextView) linearLayout.findViewById(R.id.tv_value);
        ImageView clearIcon = (ImageView) linearLayout.findViewById(R.id.iv_remove);
        if (labelValueField != null) {
            labelValueField.setText(labelValueStr);
            DropDown label = null;
            if (!"".equals(labelValueStr.trim())) {
                clearIcon.setClickable(true);
                clearIcon.setImageResource(R.drawable.ic_action_remove);
                label = new DropDown();
                label.setId(labelIdStr);
                label.setDependentId(attributeId);
                label.setName(labelValueStr);
                label.setJsonObject(originalKey);
            }
            labelValueField.setTag(label);
        }
    }

    /**
     * Sets the text, and when the value container's tag holds a list of DropDowns, as
     * populateSelectField leaves it, tags the text with the option whose id equals labelIdStr and
     * enables the clear icon. There is no break, so with repeated ids the last one wins; with no
     * match the previous tag stays.
     */
    public static void updateSearchSelectTaxValue(ViewGroup linearLayout, String labelValueStr,
                                                  String labelIdStr, JSONObject jsonObject,
                                                  String attributeId) {
        View searchContainer = linearLayout.findViewById(R.id.rl_value_container);
        TextView labelValueField = (TextView) linearLayout.findViewById(R.id.tv_value);
        ImageView clearIcon = (ImageView) linearLayout.findViewById(R.id.iv_remove);
        labelValueField.setText(labelValueStr);
        Object tagValue = searchContainer.getTag();
        if (tagValue != null && tagValue instanceof List) {
            List dataList = (List) tagValue;
            if (dataList.size() > 0) {
                Object obj = dataList.get(0);
                if (obj instanceof DropDown) {//for tax case only
                    for (int i = 0; i < dataList.size(); i++) {
                        DropDown obj1 = (DropDown) dataList.get(i);
                        String id = obj1.getId();
                        if (labelIdStr != null && id.equals(labelIdStr)) {
                            clearIcon.setClickable(true);
                            clearIcon.setImageResource(R.drawable.ic_action_remove);
                            labelValueField.setTag(obj1);//need to set , else it will be null
                        }
                    }
                }
            }
        }
    }

    /**
     * Method to populate a select field with the enabled options (and the selected one)
     * and to select the option matching labelIdStr.
     *
     * @param view
     * @param allAllTagsDropDowns
     * @param labelIdStr
     * @param isEditable
     */
    public static void populateSelectField(View view, List<DropDown> allAllTagsDropDowns, String labelIdStr, boolean isEditable) {
        ViewGroup labelValueContainer = (ViewGroup) view.findViewById(R.id.rl_value_container);
        TextView labelValueField = (TextView) view.findViewById(R.id.tv_value);
        ImageView clearIcon = (ImageView) view.findViewById(R.id.iv_remove);
        // Options kept are the enabled ones plus the selected one, which may be disabled;
        // labelIdStr is compared with both the id and the type code. The kept list becomes the
        // value container's tag, where updateSearchSelectTaxValue finds it.
        List<DropDown> allTagsDropDowns = new ArrayList<>();
        DropDown selectedDropDown = null;
        //keep enabled options and the selected option
        if (allAllTagsDropDowns != null) {
            for (DropDown drop : allAllTagsDropDowns) {
                if (drop.isEnabled() || labelIdStr.equals(drop.getId()) || labelIdStr.equals(drop.getTypeCode())) {
                    allTagsDropDowns.add(drop);
                    if (labelIdStr.equals(drop.getId()) || labelIdStr.equals(drop.getTypeCode())) {
                        selectedDropDown = drop;
                    }
                }
            }
            labelValueContainer.setTag(allTagsDropDowns);
        }
        //populate the data
        if (selectedDropDown != null) {
            labelValueField.setTag(selectedDropDown);
            labelValueField.setText(selectedDropDown.getName());
            // The clear icon is switched on only when it is enabled and the field is editable.
            if (clearIcon.isEnabled()) {
                if (isEditable) {
                    clearIcon.setImageResource(R.drawable.ic_action_remove);
                    clearIcon.setClickable(true);
                }
            }
        } else if (!isEditable) {
            // A read-only field with no matching option shows the first kept option instead of
            // staying blank.
            if (allTagsDropDowns.size() > 0) {
                DropDown label = allTagsDropDowns.get(0);
                labelValueField.setTag(label);
                labelValueField.setText(label.getName());
                if (clearIcon.isEnabled()) {
                    clearIcon.setImageResource(R.drawable.ic_action_remove);
                    clearIcon.setClickable(true);
                }
            }

        }
        // Read-only fields with any kept option end with a disabled, non-clickable clear icon,
        // overriding what the branches above set.
        if (!isEditable && allTagsDropDowns.size() > 0) {
            clearIcon.setClickable(false);
            clearIcon.setEnabled(false);
        }

    }


    /*Populate checkField*/
    private void populateSectionCheckBoxField(ViewGroup linearLayout, String customAttributeName, JSONArray custAttrValueArray, String containerSuffix) {
        View checkBoxContainer;
        // Check boxes inside the value container are tagged with their attribute id; each trimmed
        // id in attributeValues is checked, and boxes not listed are left as they are rather than
        // unchecked.
        checkBoxContainer = containerSuffix != null && !"".equals(containerSuffix) ? linearLayout.findViewWithTag(customAttributeName + "~container~" + containerSuffix) : linearLayout.findViewWithTag(customAttributeName + "~container");
        if (checkBoxContainer != null) {
            LinearLayout valueContainer = (LinearLayout) checkBoxContainer.findViewById(R.id.ll_value_container);
            if (custAttrValueArray != null) {
                for (int custIndex = 0; custIndex < custAttrValueArray.length(); custIndex++) {
                    JSONObject custKeyValuePair = custAttrValueArray.optJSONObject(custIndex);
                    String attrId = custKeyValuePair.optString("attributeId").trim();
                    CheckBox checkBox = (CheckBox) valueContainer.findViewWithTag(attrId);
                    if (checkBox != null) {
                        checkBox.setChecked(true);
                    }
                }
            }
        }
    }


    private void populateSectionRadioGroupField(ViewGroup linearLayout, String customAttributeName, String custAttrValueTypeCode, Attribute attribute, String containerSuffix) {
        View radioGroupContainer = null;
        List<Attribute.Right> rightAttrList = attribute.getRightData();
        String referenceTagName = null;
        if (rightAttrList != null && rightAttrList.size() > 0) {
            Attribute.Right attrValueObj = rightAttrList.get(0);
            referenceTagName = attrValueObj.getTagName();
        }
        if (referenceTagName != null) {
            // The radio group is found through the attribute's first right tag name, not through
            // the custom attribute name.
            radioGroupContainer = containerSuffix != null && !"".equals(containerSuffix) ? linearLayout.findViewWithTag(referenceTagName + "~container~" + containerSuffix) : linearLayout.findViewWithTag(referenceTagName + "~container");
        }

        if (radioGroupContainer != null) {
            LinearLayout valueContainer = (LinearLayout) radioGroupContainer.findViewById(R.id.rg_value_container);
            // Each radio button is tagged valueId||name, e.g. value id 7 and name priority select
            // the button tagged 7||priority.
            String attrId = custAttrValueTypeCode + "||" + customAttributeName;
            RadioButton attributeRadioButton = (RadioButton) valueContainer.findViewWithTag(attrId);
            if (attributeRadioButton != null) {
                attributeRadioButton.setChecked(true);
            }
        }
    }


    /**
     * Writes a formatted amount and sets the currency; with isProjectCreate true the given value
     * is used and the currency is left as is.
     */
    private void populateSectionCurrencyField(Attribute attribute, View linearLayout, String attrValueTagName, JSONObject jsonObject, boolean isProjectCreate,
                                              String custAttrValueType, String containerSuffix) {
        View currencyContainer;
        currencyContainer = containerSuffix != null && !"".equals(containerSuffix) ? linearLayout.findViewWithTag(attrValueTagName + "~container~" + containerSuffix) : linearLayout.findViewWithTag(attrValueTagName + "~container");
        if (currencyContainer != null) {
            TextView currencyCodeField = (TextView) currencyContainer.findViewById(R.id.tv_currency);
            Spinner currencySpinner = (Spinner) currencyContainer.findViewById(R.id.sp_currency);
            EditText valueField = (EditText) currencyContainer.findViewById(R.id.et_value);

            if (!isFromProjectTemplate || valueField == null || "".equals(valueField.getText().toString())) {

                //When isProjectCreate is false the value is read from jsonObject, else the given value is used.
                if (!isProjectCreate) {
                    custAttrValueType = jsonObject.optString(attrValueTagName);
                    if ("projectAmount".equals(attrValueTagName) || "milestoneAmount".equals(attrValueTagName)) {//ProjectAmount and MilestoneAmount are read from the "amount" key.
                        custAttrValueType = jsonObject.optString("amount");
                    }
                    String currencyCode = jsonObject.optString("currencyCode");
                    // A visible currency label shows the record's currency for potentialAmount and
                    // amount and the user's default currency for any other field; without a
                    // visible label, a currency spinner selects the String entry equal to the
                    // record's code. A blank record code leaves the label unchanged.
                    if (currencyCodeField != null && currencyCodeField.getVisibility() == View.VISIBLE && currencyCode != null && !"".equals(currencyCode)) {
                        if ("potentialAmount".equals(attrValueTagName) || "amount".equals(attrValueTagName)) {
                            currencyCodeField.setText(currencyCode);
                        } else
                            currencyCodeField.setText(DefaultConstants.getDefaultConstantsInstance().getUserData().getCurrencyCode());
                    } else if (currencyCode != null && currencySpinner != null) {
                        for (int index = 0; index < currencySpinner.getCount(); index++) {
                            if (currencySpinner.getItemAtPosition(index) instanceof String) {
                                String localArr = (String) currencySpinner.getItemAtPosition(index);
                                if (currencyCode.equals(localArr)) {
                                    currencySpinner.setSelection(index);
                                    break;
                                }
                            }
                        }
                    }
                }

                // Scale defaults to two decimals. A blank value or a lone dot becomes 0.00, and
                // the value is formatted with the device locale. Example: 7 with scale 2 gives
                // 7.00 and 3.14159 gives 3.14; in a locale with decimal commas 7.00 shows as 7,00.
                // A non-numeric value throws NumberFormatException.
                String scale = attribute.getScale();
                if (scale == null || "".equals(scale)) {
                    scale = "2";
                }
                if (custAttrValueType != null) {
                    if ("".equals(custAttrValueType) || ".".equals(custAttrValueType)) {
                        custAttrValueType = "0.00";
                    }
                    custAttrValueType = String.format(Locale.getDefault(), "%." + scale + "f", Double.parseDouble(custAttrValueType));
                }
                if (valueField != null) {
                    valueField.setText(custAttrValueType);
                }
            }
        }
    }

    /*Populate the  Credit amount and Promotion Code InputFIelds*/
    private void populateInputButtonField(View linearLayout, String attrValueTagName, JSONObject jsonObject, boolean isProjectCreate, String custAttrValueType, String containerSuffix) {
        // Handles promotionCode and creditsApplied only. It looks up the unsuffixed name~container
        // tag, so it fills fields outside table rows, and it always reads from jsonObject.
        View inputContainer = linearLayout.findViewWithTag(attrValueTagName + "~container");
        if (inputContainer != null) {
            EditText valueField = (EditText) inputContainer.findViewById(R.id.et_value);
            Button applyField = (Button) inputContainer.findViewById(R.id.apply_action);
            TextView currencyField = (TextView) inputContainer.findViewById(R.id.tv_currency);
            custAttrValueType = jsonObject.optString(attrValueTagName);
            String custAttrValueTypeInt = "0";
            String currencyCodeStr = jsonObject.optString("currencyCode");
            // A stored promotion code is shown locked with the button labelled Remove on Edit, or
            // on Create when the create tag is FromOrder. The value field's tag keeps
            // promoCodeAmount, or 0 when that key is absent.
            if ("promotionCode".equals(attrValueTagName)) {
                if (jsonObject.has("promoCodeAmount"))
                    custAttrValueTypeInt = jsonObject.optString("promoCodeAmount");
                if (custAttrValueType != null && !"".equals(custAttrValueType) && actionType != null && ("Edit".equals(actionType) || ("Create".equals(actionType) && createTagName != null && "FromOrder".equals(createTagName)))) {
                    valueField.setText(custAttrValueType);
                    valueField.setTag(custAttrValueTypeInt);
                    valueField.setEnabled(false);
                    applyField.setText("Remove");
                }
            } else if ("creditsApplied".equals(attrValueTagName)) {
                // The record's currency is always shown, but the credit amount is shown locked
                // only when above zero: 25 is shown, 0 leaves the field as it was. A non-numeric
                // amount throws NumberFormatException.
                currencyField.setText(currencyCodeStr);
                if (!"".equals(custAttrValueType) && Double.parseDouble(custAttrValueType) > 0) {
                    valueField.setText(custAttrValueType);
                    valueField.setEnabled(false);
                    applyField.setText("Remove");
                }
            }
        }
    }

    /*populate TagsField*/
    private void populateSectionSelectSearchField(Context context, Attribute attribute, JSONObject jsonObject, List<DropDown> allTagsDropDownList, Map<String, DropDown> dropDownMapHash) {
        // Fills tag chips for tags or labels attributes inside the attribute's own stored view.
        if (attribute != null) {
            View getValueContainer = attribute.getAttributeView();
            if (getValueContainer != null) {
                LinearLayout linearLayout = (LinearLayout) getValueContainer.findViewById(R.id.ll_value_container);
                // All children except the last are removed before refilling, so the last child
                // stays in place; with a project template this happens only when the container has
                // at most one child.
                if (!isFromProjectTemplate || linearLayout.getChildCount() <= 1) {
                    linearLayout.removeViews(0, linearLayout.getChildCount() - 1);
                    List<Attribute.Right> rightAttrList = attribute.getRightData();
                    if (rightAttrList != null && rightAttrList.size() > 0) {
                        Attribute.Right rightAttObj = rightAttrList.get(0);
                        String tagName = rightAttObj.getTagName();
                        if ("tags".equals(tagName) || "labels".equals(tagName)) {
                            AppCommonUtil appCommonUtilObj = new AppCommonUtil(context);
                            JSONArray labelArray = jsonObject.optJSONArray("labels");
                            // When converting an order to an opportunity, labels come from the
                            // nested opportunity object when it is present.
                            if ("OrderConvertOpp".equals(actionType)) {
                                JSONObject jsonObjectLocal = jsonObject.optJSONObject("opportunity");
                                if (jsonObjectLocal != null) {
                                    labelArray = jsonObjectLocal.optJSONArray("labels");
                                }
                            }
                            // For invoice, estimate, work order and order conversions, and for
                            // records created FromOrder, only labels whose objectId is blank or
                            // absent are carried over; labels with an objectId value are dropped.
                            if (("InvoiceConvert".equals(actionType) || "EstimateConvert".equals(actionType) || "InvoiceConvertWorkOrder".equals(actionType) || "OrderConvert".equals(actionType)) || (createTagName != null && "FromOrder".equals(createTagName))) {
                                if (labelArray != null && labelArray.length() > 0) {
                                    JSONArray convertArray = new JSONArray();
                                    for (int index = 0; index < labelArray.length(); index++) {
                                        JSONObject jsonObjectLabel = labelArray.optJSONObject(index);
                                        if (jsonObjectLabel != null) {
                                            String objectId = jsonObjectLabel.optString("objectId");
                                            if ("".equals(objectId)) {
                                                convertArray.put(jsonObjectLabel);
                                            }
                                        }
                                    }
                                    appCommonUtilObj.populateTagsData(convertArray, linearLayout, allTagsDropDownList, dropDownMapHash);
                                } else {
                                    appCommonUtilObj.populateTagsData(labelArray, linearLayout, allTagsDropDownList, dropDownMapHash);
                                }
                            } else {
                                appCommonUtilObj.populateTagsData(labelArray, linearLayout, allTagsDropDownList, dropDownMapHash);
                            }
                            // After filling, chips are made view-only when the attribute's
                            // privileges resolve to viewOnly and at least one chip was added.
                            String selectedEditPrivilege = appCommonUtilObj.editFieldPrivilege(attribute.getSelectedEditPrivilege(), attribute.getSelectedViewPrivilege());
                            if (linearLayout.getChildCount() - 1 > 0 && "viewOnly".equals(selectedEditPrivilege)) {
                                appCommonUtilObj.setViewOnlyTags(linearLayout);
                            }
                        }
                    }
                }
            }
        }
    }

    /*Populate SelectField*/
    private void populateSectionCustomSelectField(View linearLayout, String customAttributeName, String custAttrValueType, String custAttrValueTypeCode, String containerSuffix) {
        View valueContainer;
        // Shows the custom select text, and when both code and text are non-blank tags it as
        // code||text, e.g. code 15 and text Open give 15||Open. The clear icon is enabled for
        // non-blank text. Both strings are trimmed, so they must be non-null.
        valueContainer = (containerSuffix != null && !"".equals(containerSuffix)) ? linearLayout.findViewWithTag(customAttributeName + "~container~" + containerSuffix) : linearLayout.findViewWithTag(customAttributeName + "~container");
        ImageView clearIcon;
        if (valueContainer != null) {
            TextView selectSearchTextField = (TextView) valueContainer.findViewById(R.id.tv_value);
            if (!isFromProjectTemplate || selectSearchTextField == null || "".equals(selectSearchTextField.getText().toString())) {
                if (selectSearchTextField != null) {
                    clearIcon = (ImageView) valueContainer.findViewById(R.id.iv_remove);
                    selectSearchTextField.setText(custAttrValueType);
                    if (!custAttrValueTypeCode.trim().isEmpty() && !custAttrValueType.trim().isEmpty()) {
                        selectSearchTextField.setTag(custAttrValueTypeCode + "||" + custAttrValueType);
                    }

                    if (!"".equals(custAttrValueType.trim())) {
                        if (clearIcon != null) {
                            clearIcon.setClickable(true);
                            clearIcon.setImageResource(R.drawable.ic_action_remove);
                        }
                    }

                }
            }
        }
    }

    /*Populate Date Field*/
    private void populateSectionDateField(View linearLayout, String attrValueTagName, JSONObject jsonObject, boolean isProjectCreate, String custAttrValueType, String containerSuffix) {
        View dateContainer;
        // Record dates in yyyy-MM-dd H:m:s are rewritten in the user's date format; other strings,
        // and values given with isProjectCreate, are shown unchanged.
        dateContainer = (containerSuffix != null && !"".equals(containerSuffix)) ? linearLayout.findViewWithTag(attrValueTagName + "~container~" + containerSuffix) : linearLayout.findViewWithTag(attrValueTagName + "~container");
        if (dateContainer != null) {
            TextView dateField = (TextView) dateContainer.findViewById(R.id.tv_value);
            if (!isFromProjectTemplate || dateField == null || "".equals(dateField.getText().toString())) {


                if (!isProjectCreate) {
                    custAttrValueType = jsonObject.optString(attrValueTagName);
                    //convert server dates to the user's date format
                    if (AppUtil.isValidDate(custAttrValueType, "yyyy-MM-dd H:m:s")) {
                        custAttrValueType = AppUtil.getDateFormat(custAttrValueType, "yyyy-MM-dd H:m:s", DefaultConstants.getDefaultConstantsInstance().getUserData().getDateFormat());
                    }
                }
                if (dateField != null) {
                    dateField.setText(custAttrValueType);
                }
            }
        }
    }

    /**
     * Fills a custom email or phone field from the record's contact arrays rather than from the
     * custom attribute entry.
     */
    private void populatePhoneEmailField(ViewGroup linearLayout, Attribute attribute, String attrValueTagName, String attrValueTypeName, String containerSuffix, JSONObject parentJsonObject) {
        //containerSuffix identifies the table row the attribute view belongs to
        View attributeView;
        // Row fields come from LayoutGeneration.attributeToView under suffix_attributeId; outside
        // rows the attribute's own view is used. Example: row r2 and attribute a5 look up r2_a5.
        attributeView = (containerSuffix != null && !"".equals(containerSuffix)) ? LayoutGeneration.attributeToView.get(containerSuffix + "_" + attribute.getAttributeId()) : attribute.getAttributeView();
        String attributeId = attribute.getAttributeId();
        JSONArray customAttributeArr = null;
        String attrValueStr = "";
        if (attributeView != null) {
            EditText valueField = (EditText) attributeView.findViewById(R.id.et_value);
            if ("emailAddress".equals(attrValueTagName)) {
                customAttributeArr = parentJsonObject.optJSONArray("emailAddresses");
            } else if ("phoneNumber".equals(attrValueTagName)) {
                customAttributeArr = parentJsonObject.optJSONArray("phoneNumbers");
            }

            // Scans the record's emailAddresses or phoneNumbers for entries whose id equals the
            // attribute id; there is no break, so the last matching entry is what stays shown.
            // Other tag names read no array and change nothing.
            if (customAttributeArr != null && customAttributeArr.length() > 0) {
                for (int index = 0; index < customAttributeArr.length(); index++) {

                    JSONObject customAttributeObject = customAttributeArr.optJSONObject(index);
                    String attr_id = customAttributeObject.optString("id");
                    if (attributeId.equals(attr_id)) {
                        if ("emailAddress".equals(attrValueTagName)) {
                            //Extract Email Address
                            attrValueStr = customAttributeObject.optString("emailAddress");
                        } else if ("phoneNumber".equals(attrValueTagName)) {
                            //Extract Phone Number
                            attrValueStr = customAttributeObject.optString("phoneNumber");
                        }
                        //the tag holds the matched JSON object
                        valueField.setTag(customAttributeObject);
                        valueField.setText(attrValueStr);
                    }
                }
            }
        }
    }


    /*Populate text,textArea and number etc.*/
    private void populateSectionInputField(Attribute attribute, View linearLayout, String attrValueTagName, JSONObject jsonObject, boolean isProjectCreate, String customAttrValueType, String attrValueTypeName, String containerSuffix) {
        // Most text-like fields end here. The value is read from jsonObject by tag name unless
        // isProjectCreate, before the project template check.
        String attributeId = attribute.getAttributeId();
        View inputContainer;
        inputContainer = (containerSuffix != null && !"".equals(containerSuffix)) ? linearLayout.findViewWithTag(attrValueTagName + "~container~" + containerSuffix) : linearLayout.findViewWithTag(attrValueTagName + "~container");
        if (inputContainer != null) {
            EditText valueField = (EditText) inputContainer.findViewById(R.id.et_value);
            //When isProjectCreate is false the value is read from jsonObject, else the given value is used.
            if (!isProjectCreate) {
                customAttrValueType = jsonObject.optString(attrValueTagName);
            }

            if (!isFromProjectTemplate || valueField == null || "".equals(valueField.getText().toString())) {
                if (valueField != null) {
                    // Notes (serviceNote, itemNote, and attributes whose id starts with row_note_)
                    // lose line breaks and HTML markup, and their container is made visible when
                    // the note is non-empty; serviceNote and itemNote read the notes key.
                    if ("serviceNote".equals(attrValueTagName) || "itemNote".equals(attrValueTagName) || attributeId.startsWith("row_note_")) {
                        if ("serviceNote".equals(attrValueTagName) || "itemNote".equals(attrValueTagName)) {
                            customAttrValueType = jsonObject.optString("notes");
                        }
                        if (customAttrValueType != null && !"".equals(customAttrValueType)) {
                            customAttrValueType = Html.fromHtml(customAttrValueType.replaceAll("(\r\n|\n)", "")).toString();
                            inputContainer.setVisibility(View.VISIBLE);
                        }
                    }
                    // A blank unitPrice falls back to the price key.
                    if ("unitPrice".equals(attrValueTagName) && (customAttrValueType == null || "".equals(customAttrValueType))) {
                        customAttrValueType = jsonObject.optString("price");
                    }
                    if (customAttrValueType != null && !"".equals(customAttrValueType)) {
                        // For estimates, status is converted to camel case, and a responseDate in
                        // yyyy-MM-dd h:m:s is rewritten in the user's date format when one is set.
                        if ("status".equals(attrValueTagName) && objectId == AppConstants.OBJECT_ESTIMATES.longValue()) {
                            customAttrValueType = AppCommonUtil.convertStringToCamelCase(customAttrValueType);
                        } else if (customAttrValueType.length() != 0 && "responseDate".equals(attrValueTagName) && objectId == AppConstants.OBJECT_ESTIMATES.longValue()) {
                            if (AppUtil.isValidDate(customAttrValueType.trim(), "yyyy-MM-dd h:m:s")) {
                                String userDefinedDateFormat = DefaultConstants.getDefaultConstantsInstance().getUserData().getDateFormat();
                                if (userDefinedDateFormat != null) {
                                    customAttrValueType = AppUtil.getDateFormat(customAttrValueType, "yyyy-MM-dd h:m:s", userDefinedDateFormat);
                                }
                            }
                        }
                    }
                    // The project and milestone name fields also keep their ids, projectId and
                    // objectRefId, as the field tag.
                    if ("itemProjectName".equals(attrValueTagName)) {
                        valueField.setTag(jsonObject.optString("projectId"));
                    } else if ("milestoneName".equals(attrValueTagName)) {
                        valueField.setTag(jsonObject.optString("objectRefId"));
                    }

                    // Probability always shows two decimals: blank gives 0.00 and 45 gives 45.00.
                    if ("probability".equals(attrValueTagName)) {
                        if (customAttrValueType == null || "".equals(customAttrValueType))
                            customAttrValueType = "0.00";
                        else
                            customAttrValueType = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(customAttrValueType));
                        valueField.setText(customAttrValueType);
                    } else if ("description".equals(attrValueTagName) || "textarea".equals(attrValueTypeName) || "simpleTextarea".equals(attrValueTypeName)) {
                        // Descriptions and textareas are flattened to plain text: line breaks are
                        // removed first and then HTML is rendered to text, so any line breaks
                        // shown come from the markup.
                        customAttrValueType = customAttrValueType.replaceAll("(\r\n|\n)", "");
                        valueField.setText(Html.fromHtml(customAttrValueType).toString());
                    } else if ("number".equals(attrValueTypeName) || "formula".equals(attrValueTypeName) || "unitPrice".equals(attrValueTagName) && "referenceField".equals(attrValueTypeName)) {
                        if (!"creditCardNumber".equals(attrValueTagName) && !"cvvNumber".equals(attrValueTagName)) {
                            String scale = attribute.getScale();
                            if (scale == null || "".equals(scale)) {
                                scale = "0";
                            }
                            if (customAttrValueType != null) {
                                if ("".equals(customAttrValueType) || ".".equals(customAttrValueType)) {
                                    customAttrValueType = "0.00";
                                }
                                customAttrValueType = String.format(Locale.getDefault(), "%." + scale + "f", Double.parseDouble(customAttrValueType));
                                valueField.setText(customAttrValueType);
                            }
                        } else {
                            valueField.setText(customAttrValueType);
                        }
                    } else if ("lastContactedDate".equals(attrValueTagName) && (customAttrValueType != null && !"".equals(customAttrValueType))) {
                        //For Lead's Last Contacted Date
                        if (AppUtil.isValidDate(customAttrValueType, "yyyy-MM-dd h:m:s")) {
                            valueField.setText(AppUtil.getDateFormat(customAttrValueType, "yyyy-MM-dd h:m:s", DefaultConstants.getDefaultConstantsInstance().getUserData().getDateFormat()));
                        } else {
                            valueField.setText(customAttrValueType);
                        }
                    } else {
                        // Any other field shows the value as read, including an empty string that
                        // clears the field.
                        valueField.setText(customAttrValueType);
                    }
                }
            }
        }
    }

    /*Populate ToggleField*/
    private void populateSectionSwitchField(View linearLayout, String attrValueTagName, Attribute attribute, JSONObject jsonObject, String containerSuffix) {
        // The switch is always set, so a missing or unrecognised value turns it off; Y, Yes and
        // true in any letter case turn it on.
        if (attribute != null) {
            View switchContainer;
            switchContainer = (containerSuffix != null && !"".equals(containerSuffix)) ? linearLayout.findViewWithTag(attrValueTagName + "~container~" + containerSuffix) : linearLayout.findViewWithTag(attrValueTagName + "~container");
            if (switchContainer != null) {
                Switch switchField = (Switch) switchContainer.findViewById(R.id.sw_value);
                String custAttrValueType = jsonObject.optString(attrValueTagName);
                if (("Y".equalsIgnoreCase(custAttrValueType)) || ("Yes".equalsIgnoreCase(custAttrValueType)) || ("true".equalsIgnoreCase(custAttrValueType))) {
                    switchField.setChecked(true);
                } else {
                    switchField.setChecked(false);
                }
            }
        }
    }

    /*Populate CustomReference Field*/
    private void populateCustomReferenceField(View linearLayout, String customAttributeName, String valueStr, JSONObject customAttributeObject, String containerSuffix) {
        View customReferenceContainer;
        // Shows the referenced record's name and tags the text with a DropDown holding objectRefId
        // as id and objectId as dependent id; a blank name sets the tag to null. valueStr is
        // trimmed, so it must be non-null.
        customReferenceContainer = containerSuffix != null && !"".equals(containerSuffix) ? linearLayout.findViewWithTag(customAttributeName + "~container~" + containerSuffix) : linearLayout.findViewWithTag(customAttributeName + "~container");
        if (customReferenceContainer != null) {
            TextView referenceName = (TextView) customReferenceContainer.findViewById(R.id.tv_value);
            if (!isFromProjectTemplate || referenceName == null || "".equals(referenceName.getText().toString())) {
                ImageView clearReference = (ImageView) customReferenceContainer.findViewById(R.id.iv_remove);
                if (referenceName != null) {
                    referenceName.setText(valueStr);
                }
                DropDown replacementReference = null;
                if (!"".equals(valueStr.trim())) {
                    clearReference.setClickable(true);
                    clearReference.setImageResource(R.drawable.ic_action_remove);
                    replacementReference = new DropDown();
                    String objectRefId = customAttributeObject.optString("objectRefId");
                    // This objectId is a local string from the custom entry and hides the field of
                    // the same name.
                    String objectId = customAttributeObject.optString("objectId");
                    replacementReference.setId(objectRefId);
                    replacementReference.setName(valueStr);
                    replacementReference.setDependentId(objectId);
                }
                if (referenceName != null) {
                    referenceName.setTag(replacementReference);
                }
            }
        }
    }

    /*Populate CustomMultiSelect Field*/
    private void populateCustomMultiSelectField(View linearLayout, String customAttributeName, String valueStr, JSONObject customAttributeObject, String containerSuffix) {
        // Options come from the multi-value text's tag, a list of DropDowns set when the view was
        // built. Every option whose id appears in attributeValues is marked checked and its value
        // appended to valueStr, with a comma before the second and later matches: matches Red then
        // Blue append Red and then ,Blue. The result is written even when nothing matched.
        View customMultiSelectContainer;
        customMultiSelectContainer = containerSuffix != null && !"".equals(containerSuffix) ? linearLayout.findViewWithTag(customAttributeName + "~container~" + containerSuffix) : linearLayout.findViewWithTag(customAttributeName + "~container");
        if (customMultiSelectContainer != null) {
            TextView multiSelectTextField = (TextView) customMultiSelectContainer.findViewById(R.id.tv_multi_value);
            if (multiSelectTextField != null) {
                List<DropDown> selectedValues = (List<DropDown>) multiSelectTextField.getTag();
                if (selectedValues != null && selectedValues.size() > 0) {
                    if (customAttributeObject != null) {
                        JSONArray attributeValuesList = customAttributeObject.optJSONArray("attributeValues");
                        if (attributeValuesList != null && attributeValuesList.length() > 0) {
                            int checkedCount = 0;
                            for (int x = 0; x < selectedValues.size(); x++) {
                                DropDown multiSelectValue = selectedValues.get(x);
                                for (int y = 0; y < attributeValuesList.length(); y++) {
                                    JSONObject attributeValuesObject = attributeValuesList.optJSONObject(y);
                                    String attributeId = attributeValuesObject.optString("attributeId");
                                    String attributeValue = attributeValuesObject.optString("attributeValue");
                                    if (attributeId.equals(multiSelectValue.getId())) {
                                        ++checkedCount;
                                        if (checkedCount > 1) {
                                            valueStr = valueStr + ",";
                                        }
                                        valueStr = valueStr + attributeValue;
                                        multiSelectValue.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                }
                multiSelectTextField.setText(valueStr);
            }

        }
    }

    /**
     * Lists attachments in the upload container. Custom fileUpload values come from
     * attributeValues, while other upload types read an array of attachment objects from the
     * record under the tag name.
     */
    private void populateUploadField(final Context context, final Attribute attribute, View linearLayout, String attrValueTagName, JSONObject jsonObject, boolean isProjectCreate, String customAttrValueType, String attrValueTypeName, String containerSuffix) {
        final View uploadContainer;
        uploadContainer = containerSuffix != null && !"".equals(containerSuffix) ? linearLayout.findViewWithTag(attrValueTagName + "~container~" + containerSuffix) : linearLayout.findViewWithTag(attrValueTagName + "~container");
        JSONArray valueArray;
        if ("fileUpload".equals(attrValueTypeName)) {
            //fileUpload
            //create json data from the attributeValues -the key differs for showing attachments
            valueArray = new JSONArray();
            JSONArray fileUploadArray = jsonObject.optJSONArray("attributeValues");
            if (fileUploadArray != null && fileUploadArray.length() > 0) {
                for (int index = 0; index < fileUploadArray.length(); index++) {
                    JSONObject fileUploadObj = fileUploadArray.optJSONObject(index);
                    String attributeId = fileUploadObj.optString("attributeId");
                    String attributeValue = fileUploadObj.optString("attributeValue");
                    String documentId = "";
                    String documentKey = "";
                    // Each attributeId packs documentId||documentKey, e.g. D1||K1 gives id D1 and
                    // key K1; an id without || yields empty id and key while the name is still
                    // kept.
                    if (attributeId != null && attributeId.contains("||")) {
                        documentId = attributeId.split("\\|\\|")[0];
                        documentKey = attributeId.split("\\|\\|")[1];
                    }
                    JSONObject tempObject = new JSONObject();
                    try {
                        tempObject.put("documentId", documentId);
                        tempObject.put("documentKey", documentKey);
                        tempObject.put("documentName", attributeValue);
                        valueArray.put(tempObject);
                    } catch (JSONException e) {
                        Log.d("FileUpload", "populateUploadField: " + e.getMessage());
                    }
                }
            }
        } else {
            //Upload Type Attachments
            valueArray = jsonObject.optJSONArray(attrValueTagName);
        }

        if (valueArray != null && valueArray.length() > 0) {
            if (uploadContainer != null) {
                final ViewGroup llAttachmentContent = (ViewGroup) uploadContainer.findViewById(R.id.ll_upload_container);
                // Existing entries are cleared first, then each attachment is inserted before the
                // container's last child, so that child stays at the end.
                llAttachmentContent.removeAllViews();
                for (int i = 0; i < valueArray.length(); i++) {
                    JSONObject valueObject = valueArray.optJSONObject(i);
                    if (valueObject != null) {
                        final View attachmentsView = LayoutInflater.from(context).inflate(R.layout.attendees_and_association, llAttachmentContent, false);
                        final TextView tvAttachment = (TextView) attachmentsView.findViewById(android.support.v4.R.id.text);
                        final ImageView removeFile = (ImageView) attachmentsView.findViewById(R.id.remove);
                        ImageView attachmentIcon = (ImageView) attachmentsView.findViewById(R.id.app_icon);
                        attachmentIcon.setVisibility(View.GONE);
                        String documentName = valueObject.optString("documentName");
                        tvAttachment.setTag(valueObject);
                        tvAttachment.setText(documentName);
                        tvAttachment.setTextColor(Color.BLACK);

                        // The privilege is checked at click time: viewOnly shows an error dialog,
                        // otherwise the entry is removed from the list.
                        removeFile.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                AppCommonUtil commonUtil = new AppCommonUtil(context);
                                String editFieldPrivilege = commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(), attribute.getSelectedViewPrivilege());

                                if ("viewOnly".equals(editFieldPrivilege)) {
                                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                                    alertDialogUtil.alertDialogBuilder(context, "Error", context.getResources().getString(R.string.privilege_warning), 1, null, null, 0, null);
                                } else {
                                    llAttachmentContent.removeView(attachmentsView);
                                }
                            }
                        });
                        llAttachmentContent.addView(attachmentsView, llAttachmentContent.getChildCount() - 1);
                    }
                }
            }
        } else if ("affiliateLogoId".equals(attrValueTagName)) {
            // With no attachment array, affiliateLogoId shows a single logo entry built from
            // affiliateLogoName and affiliateLogoId, added only when the id is non-empty and
            // without clearing existing entries.
            final ViewGroup llAttachmentContent = (ViewGroup) uploadContainer.findViewById(R.id.ll_upload_container);
            final View attachmentsView = LayoutInflater.from(context).inflate(R.layout.attendees_and_association, llAttachmentContent, false);
            final TextView tvAttachment = (TextView) attachmentsView.findViewById(android.support.v4.R.id.text);
            final ImageView removeFile = (ImageView) attachmentsView.findViewById(R.id.remove);

            ImageView attachmentIcon = (ImageView) attachmentsView.findViewById(R.id.app_icon);
            attachmentIcon.setVisibility(View.GONE);
            JSONObject tempObject;
            try {
                tempObject = new JSONObject();
                String documentName = jsonObject.optString("affiliateLogoName");
                String documentId = jsonObject.optString("affiliateLogoId");
                if (documentName != null && documentId != null && !"".equals(documentId)) {
                    tempObject.put("documentName", documentName);
                    tempObject.put("documentId", documentId);

                    tvAttachment.setTag(tempObject);
                    tvAttachment.setText(documentName);
                    tvAttachment.setTextColor(Color.BLACK);

                    removeFile.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            AppCommonUtil commonUtil = new AppCommonUtil(context);
                            String editFieldPrivilege = commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(), attribute.getSelectedViewPrivilege());

                            if ("viewOnly".equals(editFieldPrivilege)) {
                                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                                alertDialogUtil.alertDialogBuilder(context, "Error", context.getResources().getString(R.string.privilege_warning), 1, null, null, 0, null);
                            } else {
                                llAttachmentContent.removeView(attachmentsView);
                            }
                        }
                    });
                    llAttachmentContent.addView(attachmentsView, llAttachmentContent.getChildCount() - 1);
                }
            } catch (JSONException e) {
                Log.d("DataPopulation", "populateUploadField: " + e.getMessage());
            }

        }
    }

    /**
     * Method to allocate data to reference fields.
     * When allowLoop is true, the value is taken from the address in parentJsonObject whose
     * addressAttributeId matches the attribute; otherwise it is taken from the custom attribute
     * object jsonObject (drop down/floating values, phone/email, salutation, currency, radio or text).
     *
     * @param linearLayout
     * @param jsonObject
     * @param containerSuffix
     * @param attrValueTagName
     * @param context
     * @param localAttributeData
     * @param parentJsonObject
     * @param allowLoop
     */
    private void populateReferenceField(ViewGroup linearLayout, JSONObject jsonObject, String containerSuffix, String attrValueTagName,
                                        final Context context, Attribute localAttributeData, JSONObject parentJsonObject, boolean allowLoop) {

        // Address references start from an empty object, so every key below is set fresh and the
        // record is read only through parentJsonObject.
        if (allowLoop) {
            jsonObject = new JSONObject();
        }
        //If the tag Name differs from what we expect then we extract the tag from the attribute data
        if (localAttributeData != null && jsonObject.optString("customAttributeId").equals(localAttributeData.getAttributeId())) {
            List<Attribute.Right> rightAttrList = localAttributeData.getRightData();
            if (rightAttrList != null && rightAttrList.size() > 0) {
                Attribute.Right rightAttObj = rightAttrList.get(0);
                attrValueTagName = rightAttObj.getTagName();
            }
        }

        View referenceContainer;
        referenceContainer = containerSuffix != null && !"".equals(containerSuffix) ? linearLayout.findViewWithTag(attrValueTagName + "~container~" + containerSuffix) : linearLayout.findViewWithTag(attrValueTagName + "~container");
        commonUtil = new AppCommonUtil(context);
        // The JSON object gains helper keys such as value, inputType and type, and ends up as the
        // value field's tag; with a project template a field that already shows text is left
        // alone.
        if (referenceContainer != null && jsonObject != null) {

            try {
                EditText valueField = (EditText) referenceContainer.findViewById(R.id.et_value);
                if (!isFromProjectTemplate || valueField == null || "".equals(valueField.getText().toString())) {
                    if (valueField != null) {
                        FlowLayout labelsContainer = (FlowLayout) referenceContainer.findViewById(R.id.flay_labels_container);
                        JSONArray attributeArray = jsonObject.optJSONArray("attributeValues");
                        String inputType = jsonObject.optString("fieldType");
                        JSONObject addressJsonObject;

                        // The key listener is removed so the text can't be typed into.
                        valueField.setKeyListener(null);
                        jsonObject.put("value", jsonObject.optString("customAttributeValue"));
                        jsonObject.put("inputType", inputType);

                        //Check whether Drop down or Floating type
                        if (attributeArray != null && attributeArray.length() > 0 && !"radio".equals(inputType)) {
                            // Multi-value references show chips in the labels container and hide
                            // the text field; value is replaced with the marker
                            // attributeValue_attributeId and the chips are built from each entry's
                            // attributeValue. Radio references never take this path.
                            labelsContainer.setVisibility(View.VISIBLE);
                            valueField.setVisibility(View.GONE);
                            valueField.setText(R.string.defalut_select_search);
                            valueField.setKeyListener(null);
                            jsonObject.put("value", "attributeValue_attributeId");
                            try {
                                AppUtil.setFloatingObjectData(context, labelsContainer, attributeArray, "attributeValue");
                            } catch (JSONException e) {
                                Log.d("DataPopulation", "populateReferenceField: " + e.getMessage());
                            }
                            valueField.setText(R.string.defalut_select_search);

                        } else if ("phoneEmail".equals(inputType) || "email".equals(inputType) || "phone".equals(inputType)) {
                            //In this case there is only one field for this reference field. there is no Spinner.
                            String refValue = jsonObject.optString("customAttributeValue1");
                            // phoneEmail shows type and value together, e.g. Work and 555 0100
                            // give Work: 555 0100; plain email or phone show just the value.
                            if ("phoneEmail".equals(inputType)) {
                                String refValueType = jsonObject.optString("customAttributeValue2");
                                refValue = refValueType + ": " + refValue;
                            }
                            valueField.setText(refValue);
                            jsonObject.put("type", "phoneEmail");

                            if (localAttributeData != null) {
                                JSONObject referenceAttrObject = localAttributeData.getReferenceObject();
                                if (referenceAttrObject != null) {
                                    JSONArray commTypeArray = null;
                                    String referenceTagName = referenceAttrObject.optString("referenceTagName");
                                    // The communication id is taken from the record's phone or
                                    // email entry whose id starts with referenceField_ and equals
                                    // this custom attribute id; later matches overwrite earlier
                                    // ones.
                                    if ("phoneNumber".equals(referenceTagName) || "phoneType".equals(referenceTagName)) {
                                        commTypeArray = parentJsonObject.optJSONArray("phoneNumbers");
                                    } else
                                        //it can only be emailType or emailAddress
                                        if ("emailAddress".equals(referenceTagName) || "emailType".equals(referenceTagName)) {
                                            commTypeArray = parentJsonObject.optJSONArray("emailAddresses");
                                        }

                                    String refCustomAttrId = jsonObject.optString("customAttributeId");
                                    if (commTypeArray != null) {
                                        for (int index = 0; index < commTypeArray.length(); index++) {
                                            JSONObject addressObject = commTypeArray.optJSONObject(index);
                                            if (addressObject != null) {
                                                String tempId = addressObject.optString("id");
                                                if (tempId.startsWith("referenceField_") && tempId.equals(refCustomAttrId)) {
                                                    String communicationId = addressObject.optString("communicationId");
                                                    if (communicationId != null && !"".equals(communicationId)) {
                                                        jsonObject.put("communicationId", communicationId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else if ("salutation".equals(inputType)) {
                            valueField.setText(jsonObject.optString("customAttributeValue"));
                            jsonObject.put("inputType", inputType);
                            jsonObject.put("type", "title");

                        } else if ("currency".equals(inputType)) {
                            jsonObject.put("value", jsonObject.optString("customAttributeValue"));
                            jsonObject.put("currencyCode", jsonObject.optString("currencyCode"));
                            // Shows the amount with two decimals followed by the record's currency
                            // code or, when that is blank, the user's default; e.g. 5 with EUR
                            // shows 5.00 EUR and a blank amount shows 0.00.
                            String custAttrValueType = jsonObject.optString("customAttributeValue");
                            if ("".equals(custAttrValueType)) {
                                custAttrValueType = "0.00";
                            }
                            custAttrValueType = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(custAttrValueType));
                            String currencyCode = jsonObject.optString("currencyCode");
                            DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
                            valueField.setText(custAttrValueType + " " + ("".equals(currencyCode) ? defaultConstants.getUserData().getCurrencyCode() : currencyCode));

                        } else if ("radio".equals(inputType)) {
                            jsonObject.put("customAttributeValue", jsonObject.optString("customAttributeValue"));
                            jsonObject.put("customAttributeValueId", jsonObject.optString("customAttributeValueId"));
                            valueField.setText(jsonObject.optString("customAttributeValue"));
                        } else {

                            // Address references use the last address whose addressAttributeId
                            // equals this attribute id, formatted by the utility; with none the
                            // text is blank and no addressObject key is added.
                            if (allowLoop) {
                                //find the address whose attribute id matches this reference field
                                if (localAttributeData != null) {
                                    String customAttributeId = localAttributeData.getAttributeId();
                                    String firstAddressStr = "";
                                    JSONObject selectedAddressObject = null;
                                    if (parentJsonObject != null) {
                                        JSONArray addressArray = parentJsonObject.optJSONArray("addresses");
                                        if (addressArray != null) {
                                            for (int index = 0; index < addressArray.length(); index++) {
                                                addressJsonObject = addressArray.optJSONObject(index);
                                                if (addressJsonObject != null) {
                                                    String id = addressJsonObject.optString("addressAttributeId");
                                                    if (id.equals(customAttributeId)) {
                                                        //Address Container
                                                        firstAddressStr = commonUtil.populateAddressValue(addressJsonObject);
                                                        selectedAddressObject = addressJsonObject;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    //now sets the id, attribute id and address to the jsonObject
                                    valueField.setText(firstAddressStr);
                                    jsonObject.put("inputType", "referenceField");
                                    jsonObject.put("type", "address");
                                    JSONObject referenceObject = localAttributeData.getReferenceObject();
                                    JSONObject associateObj = localAttributeData.getAssociateObject();
                                    // The reference's attributeId and objectId are recorded only
                                    // when both the reference and associate objects exist.
                                    if (referenceObject != null && associateObj != null) {
                                        jsonObject.put("attributeId", associateObj.optString("referenceAttributeId"));
                                        jsonObject.put("objectId", referenceObject.optString("objectId"));
                                    }

                                    if (selectedAddressObject != null) {
                                        jsonObject.put("addressObject", selectedAddressObject);
                                    }
                                }

                            } else {
                                // Other references show the custom value after the utility strips
                                // HTML content from it.
                                String refCustomValue = jsonObject.optString("customAttributeValue");
                                refCustomValue = commonUtil.removeHtmlContent(refCustomValue, "referenceField");
                                valueField.setText(refCustomValue);
                            }

                        }
                        valueField.setTag(jsonObject);
                    }
                }
            } catch (JSONException e) {
                Log.d("DataPopulation", "populateReferenceField: " + e.getMessage());
            }
        }
    }
}
