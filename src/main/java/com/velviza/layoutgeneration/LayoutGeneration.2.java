package com.velviza.layoutgeneration;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.dependency.DependencyUtil;
import com.velviza.estimate.EstimateCreate;
import com.velviza.estimate.EstimateHelper;
import com.velviza.expensereport.ExpenseReportCreate;
import com.velviza.invoice.InvoiceCreate;
import com.velviza.orders.OrderCreate;
import com.velviza.purchaseorders.PurchaseOrderCreate;
import com.velviza.workorder.WorkOrderCreate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Renders layouts made of tables, sections, attributes and data.
 * Handles Custom Apps, Advanced Search, Create, and Edit modes.
 */
public class LayoutGeneration implements OnHttpResponse, OnObjectSelect, OnAlertResponse, OnObjectReference {
    /**
     * An instance of DataPopulation.
     */
    private DataPopulation dataPopulation = null;


    protected long objectId;
    protected AppCommonUtil commonUtil;
    public List<Section> sections;
    /**
     * Used to store Attribute References so any attribute can be easily found.
     */
    public Map<String, Attribute> attrIdToAttribute;
    public Map<String, JSONObject> attributeIdToTagName;
    public Map<String, JSONArray> attrIdToVisibleCriteriaArray;
    public Map<String, JSONArray> attrIdToMandatoryCriteriaArray;
    public Map<String, JSONArray> attrIdToValueCriteriaArray;
    public Map<String, JSONArray> drivingAttrIdToAttrId;
    public Map<String, JSONArray> drivingAttrIdToValueAttrId;
    public Map<String, JSONArray> sectionIdToVisibleCriteriaArray;
    private LayoutGeneration optionLayoutGeneration = null;
    private static ViewGroup optionPageContainer;
    private Section optionSection;
    private List<DropDown> optionAddressTypes;
    private List<DropDown> optionEmailTypes;
    private FragmentManager optionFragmentManager;
    private String optionIsFrom;
    private List<DropDown> optionPhoneTypes;
    private String optionTagName;
    private LinearLayout optionSectionContainer;
    private boolean optionIsCustomApp;

    private String tableIsFrom;
    /**
     * Variable to have TagName of createFragment.
     */
    private String createTagName = null;

    /**
     * An instance of InvoiceCreate.
     */
    private InvoiceCreate invoiceCreate = null;
    /**
     * An instance of EstimateCreate.
     */
    private EstimateCreate estimateCreate = null;
    /**
     * An instance of OrderCreate.
     */
    private OrderCreate orderCreate = null;
    /**
     * An instance of PurchaseOrderCreate.
     */
    private PurchaseOrderCreate purchaseOrderCreate = null;
    private LinearLayout itemizedContainer;
    /**
     * An instance of WorkOrderCreate.
     */
    private WorkOrderCreate workOrderCreate = null;
    private EstimateHelper estimateHelper;

    /**
     * Builds one row of a table section and adds it to sectionContainer. The row gets a unique tag
     * made from a random number, and every row-level action (copy, delete, add note) finds its row
     * by that tag. The return value is the view that renderCreateSectionAttribute produced. It
     * stays null when the field-rendering branch is skipped.
     */
    public View renderCreateTableAttribute(final LayoutGeneration layoutGeneration, final Context context, final ViewGroup pageContainer, final String sectionId, List<Attribute> attributes, final LinearLayout sectionContainer, final FragmentManager fragmentManager, final List<DropDown> optionAddressTypes, final List<DropDown> optionPhoneTypes, final List<DropDown> optionEmailTypes, final String isFrom, final boolean isCustomApp, final Section section, final View sectionView, boolean showOptionMenus, final String tagName) {
        View childView = null;
        // The random suffix keeps the tags of sibling rows distinct. findViewWithTag on
        // pageContainer returns the first match, so two rows sharing a tag would make delete or
        // copy act on the wrong row.
        String tagNameOfTable = "velviza_table_attribute_row" + commonUtil.getRandomNumber();
        LinearLayout tableRowlayout = new LinearLayout(context);
        tableRowlayout.setOrientation(LinearLayout.VERTICAL);
        JSONArray actions = section.getActions();
        // Fields and inner sections are rendered when option menus are requested, or when neither
        // isFrom nor tableIsFrom marks a create flow. A null tableIsFrom counts as a create flow.
        // In that case nothing is rendered unless showOptionMenus is true.
        if (showOptionMenus || !("Create".equals(isFrom) || tableIsFrom == null || "Create".equals(tableIsFrom))) {
            childView = renderCreateSectionAttribute(layoutGeneration, context, pageContainer, section.getId(), attributes, tableRowlayout, fragmentManager, optionAddressTypes, optionPhoneTypes, optionEmailTypes, isFrom, isCustomApp, tagNameOfTable, section, true);
            itemizedContainer = new LinearLayout(context);
            itemizedContainer.setOrientation(LinearLayout.VERTICAL);
            // CopyRow receives this container, and this tag lets it be found again under the row.
            // The suffix is spelled "itemizedConatiner", so any lookup must use that exact
            // spelling.
            itemizedContainer.setTag(tagNameOfTable + "~itemizedConatiner");
            tableRowlayout.addView(itemizedContainer);
            List<Section> innerSections = section.getInnerSections();
            if (null != innerSections && innerSections.size() > 0) {
                Section innerSection;
                for (int s = 0; s < innerSections.size(); s++) {
                    innerSection = innerSections.get(s);
                    String innerSectionId = innerSection.getId();
                    boolean isSectionEditable = innerSection.isEditPrivilege();
                    boolean isSectionViewable = innerSection.isViewPrivilege();
                    boolean isSectionCreatable = innerSection.isCreatePrivilege();
                    // An inner section is drawn only if it is enabled and the user has the
                    // matching privilege. Edit and AdvancedSearch need edit or view rights, and
                    // every other mode needs create rights.
                    if ("true".equals(innerSection.getIsEnabled()) && (("Edit".equals(isFrom) || "AdvancedSearch".equals(isFrom)) ? (isSectionEditable || isSectionViewable) : isSectionCreatable)) {
                        // For estimates and orders, the supplier section has its own rule. Every
                        // other inner section follows the general rule below, which skips the BOM
                        // line section.
                        if (objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_ORDERS) {
                            if ("supplier_information_section".equals(innerSectionId)) {
                                // The supplier section always appears for orders. For estimates it
                                // appears in Create or EstimateConvert when supplier item price is
                                // "Y", and in Edit when that flag is "Y" or the indexed object has
                                // the supplier section enabled.
                                if (("Y".equals(estimateHelper.showSupplierItemPrice()) && ("Create".equals(isFrom) || "EstimateConvert".equals(isFrom))) || ("Edit".equals(isFrom) && ("Y".equals(estimateHelper.showSupplierItemPrice()) || commonUtil.supplierSectionEnabled(estimateHelper.getIndexObject()))) || objectId == AppConstants.OBJECT_ORDERS) {

                                    renderInnerSection(layoutGeneration, tableRowlayout, innerSection, pageContainer, fragmentManager, optionAddressTypes, optionPhoneTypes, optionEmailTypes, isFrom, isCustomApp, tagName, tagNameOfTable);
                                    // In Edit mode, a section the user may view but not edit is
                                    // rendered first and then has its fields disabled. The lookup
                                    // relies on the "~section" tag that renderInnerSection gives
                                    // the section, and it is skipped if that tag is not found.
                                    if ("Edit".equals(isFrom) && !isSectionEditable) {
                                        ViewGroup sectionContainer1 = (ViewGroup) tableRowlayout.findViewWithTag(innerSectionId + "~section");
                                        if (sectionContainer1 != null) {
                                            commonUtil.disableSectionFields(sectionContainer1);
                                        }
                                    }
                                }
                            } else {
                                if (!"bom_item_line_section".equals(innerSectionId)) {
                                    renderInnerSection(layoutGeneration, tableRowlayout, innerSection, pageContainer, fragmentManager, optionAddressTypes, optionPhoneTypes, optionEmailTypes, isFrom, isCustomApp, tagName, tagNameOfTable);
                                    if ("Edit".equals(isFrom) && !isSectionEditable) {
                                        ViewGroup sectionContainer1 = (ViewGroup) tableRowlayout.findViewWithTag(innerSectionId + "~section");
                                        if (sectionContainer1 != null) {
                                            commonUtil.disableSectionFields(sectionContainer1);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (!"bom_item_line_section".equals(innerSectionId)) {
                                renderInnerSection(layoutGeneration, tableRowlayout, innerSection, pageContainer, fragmentManager, optionAddressTypes, optionPhoneTypes, optionEmailTypes, isFrom, isCustomApp, tagName, tagNameOfTable);
                                if ("Edit".equals(isFrom) && !isSectionEditable) {
                                    ViewGroup sectionContainer1 = (ViewGroup) tableRowlayout.findViewWithTag(innerSectionId + "~section");
                                    if (sectionContainer1 != null) {
                                        commonUtil.disableSectionFields(sectionContainer1);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            boolean isEnable = true;
            // Once an invoice has at least one item line, the shipping-and-handling field is
            // shown. The delete handler hides it again when the last row goes.
            if ("item_line_section".equals(sectionId) && objectId == AppConstants.OBJECT_INVOICE) {
                ViewGroup shippingContainer = (ViewGroup) pageContainer.findViewWithTag("shippingAndHandling~container");
                if (shippingContainer != null) {
                    shippingContainer.setVisibility(View.VISIBLE);
                }
            }
            // In Advanced Search on a custom section, the row's note area is shown only if the
            // ADD_NOTE action is enabled. If the actions contain no ADD_NOTE entry, isEnable stays
            // true and the note is shown.
            if ("AdvancedSearch".equals(isFrom) && "Custom".equals(section.getType())) {
                if (actions != null && actions.length() > 0) {
                    for (int action = 0; action < actions.length(); action++) {
                        JSONObject actionObject;
                        try {
                            actionObject = actions.getJSONObject(action);
                            String actionId = actionObject.optString("id");
                            boolean isActionEnabled = actionObject.optBoolean("isEnabled");

                            if ("ADD_NOTE".equals(actionId)) {
                                isEnable = isActionEnabled;
                                // Only the first ADD_NOTE entry counts.
                                break;
                            }
                        } catch (JSONException e) {
                            Log.d("layoutGeneration", "setTableActions: " + e.getMessage());
                        }
                    }
                }
                for (int row = 0; row < tableRowlayout.getChildCount(); row++) {
                    View rowView = tableRowlayout.getChildAt(row);
                    // Only the first child whose tag starts with "row_note_" is revealed.
                    // getTag().toString() throws if a LinearLayout child has no tag.
                    if (rowView instanceof LinearLayout && rowView.getTag().toString().startsWith("row_note_") && isEnable) {
                        rowView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

        }
        // Row option links are added outside Advanced Search and never for the approval history
        // section. All three links start hidden except Delete, and setTableActions then decides
        // which ones appear.
        if (!"AdvancedSearch".equals(isFrom) && showOptionMenus && !"approvalHistory".equals(sectionId)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View tableOptions = inflater.inflate(R.layout.table_options_view, sectionContainer, false);
            TextView tvAddNote;
            TextView tvCopyRow = (TextView) tableOptions.findViewById(R.id.tv_copyRow);
            final TextView tvRemoveRow;
            View copyRowSeparator = tableOptions.findViewById(R.id.copy_row_separator);

            final View noteRowSeparator;
            tvCopyRow.setText("Copy");
            // Each link carries the row tag, so its click handler can find this row in
            // pageContainer.
            tvCopyRow.setTag(tagNameOfTable);
            tvCopyRow.setVisibility(View.GONE);
            copyRowSeparator.setVisibility(View.GONE);
            tvRemoveRow = (TextView) tableOptions.findViewById(R.id.tv_removeRow);
            tvRemoveRow.setText("Delete");
            tvRemoveRow.setTag(tagNameOfTable);
            tvRemoveRow.setVisibility(View.VISIBLE);
            tvAddNote = (TextView) tableOptions.findViewById(R.id.tv_addNote);
            noteRowSeparator = tableOptions.findViewById(R.id.note_row_separator);
            tvAddNote.setText("Add Note");
            tvAddNote.setTag(tagNameOfTable);
            tvAddNote.setVisibility(View.GONE);
            noteRowSeparator.setVisibility(View.GONE);
            LinearLayout tableContanierLayout = (LinearLayout) tableOptions.findViewById(R.id.ll_tableContainer);
            tableContanierLayout.setTag(sectionId + "~container");
            tableRowlayout.addView(tableContanierLayout);

            setTableActions(objectId, actions, tvAddNote, tvCopyRow, tvRemoveRow, isFrom, null, null, copyRowSeparator, noteRowSeparator, sectionId);
            tvRemoveRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deleting a row clears its inputs, calls deleteItemId with the row tag, and
                    // then removes the row from sectionContainer.
                    Object removeRowTag = tvRemoveRow.getTag();

                    if (removeRowTag != null && removeRowTag instanceof String) {
                        LinearLayout removeRowLayout = (LinearLayout) pageContainer.findViewWithTag(removeRowTag);
                        commonUtil.clearEditTextData(removeRowLayout);
                        deleteItemId(removeRowTag.toString());
                        sectionContainer.removeView(removeRowLayout);
                    }
                    if (objectId == AppConstants.OBJECT_INVOICE) {
                        // This checks whether the deleted row was the last item line. Creating an
                        // invoice through "Create_Invoice" keeps one extra child in the container,
                        // so "empty" means one child there and zero children everywhere else. For
                        // example, after deleting the only item in Edit mode the count is 0, so
                        // the shipping field is zeroed and hidden and any applied promotion code
                        // is released.
                        boolean rowCount = "Create".equals(isFrom) && "Create_Invoice".equals(tagName) && sectionContainer.getChildCount() == 1 || !"Create".equals(isFrom) && sectionContainer.getChildCount() == 0;
                        if (rowCount && "item_line_section".equals(sectionId)) {
                            ViewGroup shippingContainer = (ViewGroup) pageContainer.findViewWithTag("shippingAndHandling~container");
                            ViewGroup promotionContainer = (ViewGroup) pageContainer.findViewWithTag("promotionCode~container");
                            if (shippingContainer != null) {
                                EditText shippingAndHandling = (EditText) shippingContainer.findViewById(R.id.et_value);
                                if (shippingAndHandling != null) {
                                    shippingAndHandling.setText("0");
                                }
                                shippingContainer.setVisibility(View.GONE);
                            }
                            if (promotionContainer != null) {
                                Button applyCode = (Button) promotionContainer.findViewById(R.id.apply_action);
                                EditText promotionCode = (EditText) promotionContainer.findViewById(R.id.et_value);
                                // A promotion counts as applied when its button reads "Remove".
                                // Resetting the button to "Apply", clearing the code and setting
                                // the tag to "0" unlocks the field for new input.
                                if ("Remove".equals(applyCode.getText().toString())) {
                                    promotionCode.setEnabled(true);
                                    applyCode.setText("Apply");
                                    promotionCode.setText("");
                                    promotionCode.setTag("0");
                                }
                            }
                        }
                        // Invoice credit fields are recalculated after every delete, not only
                        // after the last one.
                        invoiceCreate.resetCreditField(context, pageContainer, sections, isFrom);
                    }
                    if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                        // Expense totals are recomputed after a row is removed.
                        new ExpenseReportCreate().expenseCalculations(pageContainer, section);

                    }

                    if (objectId == AppConstants.OBJECT_ORDERS) {
                        // This uses the same last-row test as invoices, except that in Create mode
                        // one child always means empty, whatever the tagName. The shipping fee is
                        // set to "0" but its container stays visible.
                        boolean sectionRowCountCondition = "Create".equals(isFrom) && sectionContainer.getChildCount() == 1 || !"Create".equals(isFrom) && sectionContainer.getChildCount() == 0;
                        if ((sectionRowCountCondition) && "order_line_section".equals(sectionId)) {
                            ViewGroup shippingFeeContainer = (ViewGroup) pageContainer.findViewWithTag("shippingHandlingFee~container");
                            ViewGroup promotionCodeContainer = (ViewGroup) pageContainer.findViewWithTag("promotionCode~container");
                            if (shippingFeeContainer != null) {
                                EditText shippingAndHandlingFeeValue = (EditText) shippingFeeContainer.findViewById(R.id.et_value);
                                if (shippingAndHandlingFeeValue != null) {
                                    shippingAndHandlingFeeValue.setText("0");
                                }
                            }
                            if (promotionCodeContainer != null) {
                                Button applyCode = (Button) promotionCodeContainer.findViewById(R.id.apply_action);
                                EditText promotionCode = (EditText) promotionCodeContainer.findViewById(R.id.et_value);
                                if ("Remove".equals(applyCode.getText().toString())) {
                                    promotionCode.setEnabled(true);
                                    applyCode.setText("Apply");
                                    promotionCode.setText("");
                                    promotionCode.setTag("0");
                                }
                            }
                        }
                        // Order amount fields are recalculated after every delete.
                        orderCreate.resetAmountFields(context, sections, isFrom);
                    }
                }
            });

            tvAddNote.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object addNoteTag = tvAddNote.getTag();
                    if (addNoteTag != null && addNoteTag instanceof String) {

                        LinearLayout addNoteLayout = (LinearLayout) pageContainer.findViewWithTag(addNoteTag);
                        if (null != addNoteLayout) {
                            for (int noteCount = 0; noteCount < addNoteLayout.getChildCount(); noteCount++) {
                                View noteView = addNoteLayout.getChildAt(noteCount);

                                Object noteTagName = noteView.getTag();
                                if (noteTagName != null && noteTagName instanceof String) {
                                    String noteTagString = (String) noteTagName;
                                    // The note views are recognised by tag substrings. A child
                                    // whose tag contains one of these markers has its visibility
                                    // toggled, so repeated clicks show and hide it.
                                    if (noteTagString.contains("expenseNote") || noteTagString.contains("itemNote")
                                            || noteTagString.contains("serviceNote") || noteTagString.contains("projectNote")
                                            || noteTagString.contains("milestoneNote") || noteTagString.contains("row_note_details")
                                            || noteTagString.contains("rowNote")) {
                                        // The lookup uses the same tag that was just matched, so
                                        // it returns the first view in the row with that tag. That
                                        // may be the child itself.
                                        ViewGroup noteContainer = (ViewGroup) addNoteLayout.findViewWithTag(noteTagName);
                                        if (noteContainer.getVisibility() == View.GONE) {
                                            noteContainer.setVisibility(View.VISIBLE);
                                        } else {
                                            noteContainer.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });

            final LinearLayout rowLayout = tableRowlayout;
            tvCopyRow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Copying first appends a new empty row. Then it reads the data of the
                        // whole section and lets CopyRow fill the new row from the source row
                        // identified by LineNumberTag.
                        renderAddNewRow(layoutGeneration, context, pageContainer, section.getAttributes(), fragmentManager, sectionContainer, optionAddressTypes, optionPhoneTypes, optionEmailTypes, null, isFrom, isCustomApp, section, tagName);
                    } catch (JSONException e) {
                        Log.d("LayoutGeneration", e.getMessage());
                    }
                    Object LineNumberTag = tvCopyRow.getTag();
                    if (LineNumberTag != null && LineNumberTag instanceof String) {
                        List<Section> sectionList = new ArrayList<Section>();
                        sectionList.add(section);
                        JSONObject sectionData = null;
                        DataRetrieval dataRetrieval = new DataRetrieval();
                        try {
                            // "copyRow" tells DataRetrieval to collect the section's values for
                            // copying. If it fails, the new empty row remains and nothing is
                            // filled in.
                            sectionData = dataRetrieval.getJsonData(pageContainer, sectionList, context, objectId, isFrom, false, createTagName, "copyRow");
                        } catch (JSONException e) {
                            Log.d("LayoutGeneration", "renderCreateTableAttribute" + e.getLocalizedMessage());
                        }
                        if (sectionData != null) {
                            CopyRow copyRows = new CopyRow(context, objectId, section, sectionId, sectionData, pageContainer, sectionContainer, LineNumberTag, itemizedContainer, dataPopulation, layoutGeneration, rowLayout, tagName, optionPhoneTypes, optionEmailTypes, isFrom);
                            copyRows.populateCopyRow();
                        }
                    }
                }
            });
        }
        String ISFROM = isFrom;
        // The section header's add and search icons apply to the section as a whole. They start
        // hidden, and setTableActions decides whether they appear.
        if (sectionView != null && !"AdvancedSearch".equals(ISFROM) && !"approvalHistory".equals(sectionId)) {
            ImageView sectionEdit = (ImageView) sectionView.findViewById(R.id.section_edit);
            sectionEdit.setImageResource(R.drawable.ic_action_new);
            sectionEdit.setVisibility(View.GONE);
            ImageView sectionSearch = (ImageView) sectionView.findViewById(R.id.section_search);
            sectionSearch.setImageResource(R.drawable.ic_action_search);
            sectionSearch.setColorFilter(R.color.black_semi_transparent);
            sectionSearch.setVisibility(View.GONE);
            setTableActions(objectId, actions, null, null, null, ISFROM, sectionEdit, sectionSearch, null, null, sectionId);
            sectionEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        renderAddNewRow(layoutGeneration, context, pageContainer, section.getAttributes(), fragmentManager, sectionContainer, optionAddressTypes, optionPhoneTypes, optionEmailTypes, null, isFrom, isCustomApp, section, tagName);
                        // After a row is added from the header, the visibility, mandatory and
                        // value criteria are applied again so that dependency rules also cover the
                        // new row's fields.
                        DependencyUtil dependencyUtil = new DependencyUtil(context, pageContainer, attributeIdToTagName, attrIdToAttribute, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, false, isFrom);
                        dependencyUtil.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
                        dependencyUtil.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
                        dependencyUtil.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
                        dependencyUtil.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);
                    } catch (JSONException e) {
                        Log.d("LayoutGeneration", e.getMessage());
                    }
                }
            });
            sectionSearch.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (commonUtil.isConnectingToInternet()) {
                        CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                        // The screen name and empty-result message default to expense selection.
                        // Invoices override the message for timesheet search.
                        String tag = "Expense Reports : " + isFrom;
                        String notFoundMsg = "Select Expense";
                        boolean search = true;
                        Bundle args = new Bundle();
                        if (objectId == AppConstants.OBJECT_INVOICE) {
                            // This reads the static optionPageContainer, which a previous search
                            // click set. It is only assigned further down, so on the very first
                            // click it may still be null.
                            ViewGroup customerDisplayContainer = (ViewGroup) optionPageContainer.findViewWithTag("customerName~container");
                            String customerId = null;
                            TextView customerDisplayName = (TextView) customerDisplayContainer.findViewById(R.id.tv_value);
                            if (customerDisplayName != null && customerDisplayName.getTag() != null && customerDisplayName.getTag() instanceof DropDown) {
                                DropDown selectedValue = (DropDown) customerDisplayName.getTag();
                                customerId = selectedValue.getId();
                            }
                            // Timesheets can only be searched once a customer is selected
                            if (customerId != null && !"".equals(customerId)) {
                                args.putString("dependentObjectRefId", customerId);
                            } else {
                                search = false;
                            }
                            commonSearchSelect.setObjectList(getTimeSheetList(section));
                            notFoundMsg = "Select TimeSheet";
                        }
                        commonSearchSelect.initCommonSearchSelect(LayoutGeneration.this, notFoundMsg, false);
                        VelvizaHomePage homePage = (VelvizaHomePage) context;
                        AppCommonUtil.hideSoftKeyboard(context, v);
                        // The current row context is stored in fields so that the selection
                        // callback can build rows after the search screen returns. sections is
                        // replaced by a list holding only this section, and that affects later
                        // calls that read sections.
                        optionPageContainer = pageContainer;
                        optionSection = section;
                        LayoutGeneration.this.optionAddressTypes = optionAddressTypes;
                        LayoutGeneration.this.optionEmailTypes = optionEmailTypes;
                        optionFragmentManager = fragmentManager;
                        optionIsFrom = isFrom;
                        LayoutGeneration.this.optionPhoneTypes = optionPhoneTypes;
                        optionTagName = tagName;
                        optionSectionContainer = sectionContainer;
                        optionIsCustomApp = isCustomApp;
                        sections = new ArrayList<Section>();
                        sections.add(section);
                        optionLayoutGeneration = layoutGeneration;
                        args.putString("analytics_screenName", tag);
                        commonSearchSelect.setArguments(args);
                        if (search) {
                            // The fragment tag combines objectId with "_CommonSearchSelect".
                            homePage.switchFragment(commonSearchSelect, String.valueOf(objectId) + "_CommonSearchSelect");
                        }

                    } else {
                        commonUtil.showConfirmation(v);
                    }
                }
            });
        }

        // The row tag is set before the row is added, so the option handlers can find the row by
        // tag once it is attached.
        tableRowlayout.setTag(tagNameOfTable);
        sectionContainer.addView(tableRowlayout);
        // With tagName "emptyRow", the row is built and then every row in the container is
        // removed, which leaves the section empty.
        if ("emptyRow".equals(tagName)) {
            sectionContainer.removeAllViews();
        }
        // Outside Advanced Search, the currency fields of the matching create helper are reset
        // after each row is added. This uses the create helper for the object type, and that
        // helper must be set for the branch that applies.
        if (!"AdvancedSearch".equals(isFrom)) {
            if (objectId == AppConstants.OBJECT_INVOICE) {
                invoiceCreate.resetCurrencyFieldVal(context, sections, false);
            } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                estimateCreate.resetCurrencyFieldVal(context, sections, false);
            } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                workOrderCreate.resetCurrencyFieldVal(context, sections, false);
            } else if (objectId == AppConstants.OBJECT_ORDERS) {
                orderCreate.resetCurrencyFieldVal(context, sections, false);
            } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                purchaseOrderCreate.resetCurrencyFieldVal(context, sections, false);
            }
        }
        return childView;
    }

}
