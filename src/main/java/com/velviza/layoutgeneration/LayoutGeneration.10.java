package com.velviza.layoutgeneration;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.MoveTransaction.MoveTransactionCreate;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CommonOptionsList;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.common.ObjectCreate;
import com.velviza.dependency.DependencyUtil;
import com.velviza.estimate.EstimateCreate;
import com.velviza.estimate.EstimateHelper;
import com.velviza.expensereport.ExpenseAttendees;
import com.velviza.expensereport.ExpenseReportCreate;
import com.velviza.expensereport.ExpenseReportHelper;
import com.velviza.invoice.InvoiceCreate;
import com.velviza.invoice.InvoiceHelper;
import com.velviza.opportunities.OpportunitiesHelper;
import com.velviza.orders.OrderCreate;
import com.velviza.orders.OrdersHelper;
import com.velviza.purchaseorders.PurchaseOrderCreate;
import com.velviza.purchaseorders.PurchaseOrdersHelper;
import com.velviza.workorder.WorkOrderCreate;
import com.velviza.workorder.WorkOrderHelper;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayoutGeneration implements OnHttpResponse, OnObjectSelect,
        OnAlertResponse, OnObjectReference {

    private static ViewGroup optionPageContainer;
    protected Context context;
    public List<Section> sections;
    public Map<String, JSONObject> attributeIdToTagName;
    public Map<String, Attribute> attrIdToAttribute;
    public Map<String, JSONArray> attrIdToVisibleCriteriaArray;
    public Map<String, JSONArray> attrIdToMandatoryCriteriaArray;
    public Map<String, JSONArray> attrIdToValueCriteriaArray;
    public Map<String, Attribute> tagNameToAttribute;
    public Map<String, JSONArray> drivingAttrIdToAttrId;
    public Map<String, JSONArray> drivingAttrIdToValueAttrId;
    public Map<String, JSONArray> sectionIdToVisibleCriteriaArray;
    protected long objectId;
    protected AppCommonUtil commonUtil;
    private String createTagName = null;
    private InvoiceHelper invoiceHelper;
    private EstimateHelper estimateHelper;
    private OpportunitiesHelper opportunitiesHelper;
    private WorkOrderHelper workOrderHelper;
    private PurchaseOrdersHelper purchaseOrdersHelper;
    private String invoiceRowId = null;
    private JSONObject indexObject = null;
    private InvoiceCreate invoiceCreate = null;
    private EstimateCreate estimateCreate = null;
    private OrderCreate orderCreate = null;
    private MoveTransactionCreate moveTransactionCreate = null;
    private PurchaseOrderCreate purchaseOrderCreate = null;
    private WorkOrderCreate workOrderCreate = null;
    private OrdersHelper ordersHelper = null;
    private ObjectCreate objectCreate;
    private String itemId;
    private String marketId;
    private String actionType;
    private LinearLayout itemizedContainer;

    /**
     * This method used to map  the corresponding search select fields with  its categories, types
     * and element values. The Select fields refers the drop down and search window fields.
     * @param layoutGeneration object used to get the reference of instance of LayoutGeneration.
     * @param parentContainer The containers where the created select fields are displayed.
     * @param attribute The field attribute used to create the view dynamically.
     * @param fragmentManager The FragmentManager to manage the Fragments.
     * @param isFrom The string which used to identify that this method will be called from which page.
     * @param rowId rowId of the table row that holds the field.
     * @param isTableSection Is used to identify it is a table section.
     * @param sectionContainer The container which hold the view elements.
     * @param section A group of fields that are logically put together.
     * @return LinearLayout instance which contains the view elements.
     */
    protected LinearLayout getSectionSelectField(final LayoutGeneration layoutGeneration,
                                                 final ViewGroup parentContainer,
                                                 Attribute attribute,
                                                 FragmentManager fragmentManager,
                                                 final String isFrom, final String rowId,
                                                 final boolean isTableSection,
                                                 final ViewGroup sectionContainer,
                                                 final Section section) {
        // Based on the field type, tag name and data value the view will be visible or gone.
        LinearLayout llSelectField = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.search_select, null, false);
        final TextView tvLabel = llSelectField.findViewById(R.id.tv_label);
        final TextView tvValue = llSelectField.findViewById(R.id.tv_value);
        final ViewGroup rlValueContainer = llSelectField.findViewById(R.id.rl_value_container);
        final ImageView ivRemove = llSelectField.findViewById(R.id.iv_remove);
        View viewMandatory = llSelectField.findViewById(R.id.view_mandatory);
        View viewSeparator = llSelectField.findViewById(R.id.separator);
        LinearLayout ll_label = llSelectField.findViewById(R.id.label_layout);
        LinearLayout ll_value = llSelectField.findViewById(R.id.value_layout);
        // Build the field only when an attribute is given.
        if (attribute != null) {
            List<Attribute.Right> rightDataArray = attribute.getRightData();

            // Keep a reference to the value view on the attribute.
            attribute.setAttributeView(tvValue);

            // Get the attribute object at position zero.
            if (rightDataArray != null && rightDataArray.size() > 0) {
                Attribute.Right right = rightDataArray.get(0);
                String tagName = right.getTagName();
                String tagType = right.getTagType();
                tvLabel.setTag(R.string.label_tag, tagName + "~label");
                tvLabel.setTag(R.string.attribute_tag, attribute);
                tvLabel.setTag(R.string.dependency_tag, false);
                viewMandatory.setTag(tagName + "~view");
                viewSeparator.setTag(tagName + "~separator~view");
                ll_label.setTag(tagName + "~label~layout");
                ll_value.setTag(tagName + "~value~layout");

                // Set Top Level container tag.
                if (isTableSection && rowId != null && !"showName".equals(tagName) && !"emplyeeName".equals(tagName) &&
                        !"objectName".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {
                    llSelectField.setTag(tagName + "~container~" + rowId);
                } else {
                    llSelectField.setTag(tagName + "~container");
                }

                if ("Custom".equals(attribute.getType())) {
                    rlValueContainer.setTag(right.getOptions());
                } else if ("Standard".equals(attribute.getType()) && "expenseCategoryName".equals(tagName) &&
                        objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                    // Get latest expense report category data.
                    ExpenseReportHelper expenseReportHelper = new ExpenseReportHelper(context);
                    List<DropDown> ExpenseReportCategories = expenseReportHelper.getExpenseReportCategoriesListEnabled();
                    AppCommonUtil.updateSelectListValues(rlValueContainer, ExpenseReportCategories);
                } else if ("toggle".equals(tagType) || "on_off".equals(tagType)) {
                    if ("AdvancedSearch".equals(isFrom)) {
                        // Toggle fields have no option list of their own, so advanced search gets
                        // a fixed Yes/No pair in the same "||"-separated option format used by
                        // custom fields.
                        rlValueContainer.setTag("[\"VALUE_1||Yes|| || ||true\",\"VALUE_0||No|| || ||true\"]");
                    }
                }

                // Tag the remove icon with the field's tag name.
                ivRemove.setTag(tagName + "~remove");
                // Start with no selected value.
                tvValue.setTag(null);

                final TextView tv_value = tvValue;
                final ImageView iv_remove = ivRemove;
                // The remove tag is captured once here, before the click handler rewrites the
                // icon's tag to the container tag and back; the branches below compare against
                // this captured value, never the live tag.
                final String contactRemoveTag = (String) ivRemove.getTag();
                ivRemove.setImageResource(R.drawable.ic_action_next_item);

                // Listener when clicked the close button in the select field.
                ivRemove.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Prevent multiple clicks.
                        iv_remove.setClickable(false);

                        if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                            if (itemizedContainer != null && itemizedContainer.getChildCount() > 0) {
                                itemizedContainer.removeAllViews();
                            }
                            // Reset total amount value.
                            ExpenseReportCreate expenseReportCreate = new ExpenseReportCreate();
                            expenseReportCreate.resetAmountQuantityFields(rowId, isTableSection, section, createTagName);
                        }
                        // The icon's tag is switched to the container tag so the dependency pass
                        // below can resolve this field through it; it is restored to the "~remove"
                        // form after the value is cleared.
                        if (isTableSection && rowId != null) {
                            iv_remove.setTag(tagName + "~container~" + rowId);
                        } else {
                            iv_remove.setTag(tagName + "~container");
                        }
                        //This set of attribute is used to make section,field visible/gone based on field data modification.
                        DependencyUtil dependencyUtil1 = new DependencyUtil(context, parentContainer, attributeIdToTagName, attrIdToAttribute, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, true, isFrom);
                        dependencyUtil1.getVisibilityCriteriaByAttId(attrIdToVisibleCriteriaArray);
                        dependencyUtil1.getMandatoryCriteriaByAttId(attrIdToMandatoryCriteriaArray);
                        dependencyUtil1.getValueCriteriaByAttId(attrIdToValueCriteriaArray);
                        dependencyUtil1.getVisibilityBySectionId(sectionIdToVisibleCriteriaArray);

                        // Clearing the tag as well as the text matters because the selected
                        // DropDown lives in the tag; other code reads the tag, not the text, as
                        // the field's value.
                        tv_value.setTag(null);
                        tv_value.setText("");
                        iv_remove.setImageResource(R.drawable.ic_action_next_item);
                        iv_remove.setTag(tagName + "~remove");

                        // Get the dependency Dropdown value and update its value based on its parent field value modification.
                        if (objectId == AppConstants.OBJECT_INVOICE) {
                            // The inner objectId check repeats the outer one; only the contact
                            // field's remove icon clears the contact, every other invoice field
                            // triggers a tax recalculation.
                            if ("contactName~remove".equals(contactRemoveTag) && objectId == AppConstants.OBJECT_INVOICE) {
                                invoiceCreate.clearContactField(context);
                            } else {
                                InvoiceHelper invoiceHelper = new InvoiceHelper(context);
                                invoiceCreate.taxAmountCalculation(context, sections, invoiceHelper.getIndexObject(), isFrom,
                                        createTagName);
                            }
                        } else if (objectId == AppConstants.OBJECT_ESTIMATES && !"AdvancedSearch".equals(isFrom)) {
                            if ("contactName~remove".equals(contactRemoveTag)) {
                                estimateCreate.clearContactField(context);
                            } else if ("supplierName~remove".equals(contactRemoveTag)) {
                                estimateCreate.clearSupplierField(parentContainer, rowId);
                            } else {
                                estimateCreate.taxAmountCalculation(context, sections, estimateHelper.getIndexObject(), isFrom);
                            }
                        } else if (objectId == AppConstants.OBJECT_WORKODERS && !"AdvancedSearch".equals(isFrom)) {
                            if ("contactName~remove".equals(contactRemoveTag)) {
                                workOrderCreate.updateCustomerValue(context, "clearContact");
                            } else {
                                workOrderCreate.taxAmountCalculation(context, sections, workOrderHelper.getIndexObject(),
                                        isFrom);
                            }
                        } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS && !"AdvancedSearch".equals(isFrom)) {
                            if ("supplierContactName~remove".equals(contactRemoveTag)) {
                                commonUtil.clearAddressData(parentContainer, context, objectId);
                            } else {
                                purchaseOrderCreate.taxAmountCalculation(context, sections, workOrderHelper.getIndexObject(),
                                        isFrom);
                            }
                        } else if (objectId == AppConstants.OBJECT_ORDERS) {
                            if ("taxCodeName~remove".equals(contactRemoveTag)) {
                                orderCreate.taxAmountCalculation(context, sections, ordersHelper.getIndexObject(), isFrom);
                            } else if ("supplierName~remove".equals(contactRemoveTag)) {
                                orderCreate.clearSupplierDependentField(parentContainer, rowId);
                            }
                        } else if (objectId == AppConstants.OBJECT_MOVE_TRANSACTION) {
                            if ("fromWarehouseName~remove".equals(contactRemoveTag) || "toWarehouseName~remove".equals(contactRemoveTag)
                                    || "toZoneName~remove".equals(contactRemoveTag) || "fromZoneName~remove".equals(contactRemoveTag)) {
                                moveTransactionCreate.resetWarehouseDependency(tagName, rowId);
                            }
                        }
                    }
                });

                // The remove icon starts non-clickable because no value is selected yet; it is not
                // re-enabled here.
                iv_remove.setClickable(false);

                try {
                    JSONObject attribJSONObj = new JSONObject();
                    // This key choice must match the container tag chosen above, because
                    // dependency lookups find the view through "containerTagName".
                    if (isTableSection && rowId != null) {
                        attribJSONObj.put("containerTagName", tagName + "~container~" + rowId);
                    } else {
                        attribJSONObj.put("containerTagName", tagName + "~container");
                    }
                    attribJSONObj.put("tagType", right.getTagType());
                    // Table rows register under "attributeId~rowId" so each row keeps its own
                    // entry; non-table fields share one key, and a later registration with the
                    // same key replaces the earlier one.
                    if (isTableSection && rowId != null) {
                        attributeIdToTagName.put(attribute.getAttributeId() + "~" + rowId, attribJSONObj);
                        attrIdToAttribute.put(attribute.getAttributeId() + "~" + rowId, attribute);
                    } else {
                        attributeIdToTagName.put(attribute.getAttributeId(), attribJSONObj);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }
                    // tagNameToAttribute is keyed only by tag name, so for table rows the last row
                    // built wins.
                    tagNameToAttribute.put(tagName, attribute);
                } catch (JSONException e) {
                    Log.d("LayoutGeneration :: ", "getSectionSelectField :: " + e.getMessage());
                }

                // Status fields are hidden on Create and made read-only on Edit, with their remove
                // icon hidden so the value cannot be cleared.
                if (tagName != null && ("expenseReportStatusName".equals(tagName) ||
                        "status".equals(tagName))) {

                    if ("Create".equals(isFrom)) {
                        llSelectField.setVisibility(View.GONE);
                    } else if ("Edit".equals(isFrom)) {
                        rlValueContainer.setEnabled(false);
                        iv_remove.setVisibility(View.GONE);
                    }
                }

                // Set the attributes visibility for Create and edit page based on object Selection and attribute tag name.
                if (!commonUtil.isAttributeVisible(objectId, tagName, isFrom)) {
                    llSelectField.setVisibility(View.GONE);
                }

                if (!commonUtil.isAttributeEnabled(objectId, tagName, isFrom)) {
                    rlValueContainer.setEnabled(false);
                    iv_remove.setVisibility(View.GONE);
                }

                if ("salesStageName".equals(tagName)) {
                    // On a non-edit page with an automatic sales cycle the stage is not chosen by
                    // hand, so the field is hidden; this reads opportunitiesHelper whatever the
                    // object type.
                    if (!"Edit".equals(isFrom) && !"AdvancedSearch".equals(isFrom) && "Automatic".equals(opportunitiesHelper.getSalesCycleType())) {
                        llSelectField.setVisibility(View.GONE);
                    }
                } else if ("shipmentMethod".equals(tagName)) {
                    if ("AdvancedSearch".equals(isFrom) && objectId == AppConstants.OBJECT_ORDERS) {
                        llSelectField.setVisibility(View.GONE);
                    }
                }

                // The tax code field's visibility depends on the page origin: new records follow
                // the helper's configured taxation type and level, while edits and copies follow
                // the tax level stored on the source record in indexObject.
                if (objectId == AppConstants.OBJECT_INVOICE) {
                    if ("taxCode".equals(tagName)) {
                        indexObject = invoiceHelper.getIndexObject();
                        // A NO_TAX configuration hides the field only for fresh creates; copies
                        // from another invoice, order or work order keep their source's tax setup.
                        if ("NO_TAX".equals(invoiceHelper.getTaxationType()) && ("Create".equals(isFrom) || "InvoiceConvert".equals(isFrom) || "InvoiceFromProject".equals(isFrom) ||
                                "timeheetToInvoice".equals(isFrom))
                                && !"From_Another_Invoice".equals(createTagName) && !"FromOrder".equals(createTagName) && !"FromWorkOrder".equals(createTagName)
                                && !"Edit".equals(isFrom) && !"InvoiceConvertEstimate".equals(isFrom)
                                && !"InvoiceConvertWorkOrder".equals(isFrom)) {
                            llSelectField.setVisibility(View.GONE);
                        } else if (("Create".equals(isFrom) || "InvoiceConvert".equals(isFrom) || "InvoiceFromProject".equals(isFrom) ||
                                "timeheetToInvoice".equals(isFrom)) &&
                                !"From_Another_Invoice".equals(createTagName) && !"FromOrder".equals(createTagName)
                                && !"FromWorkOrder".equals(createTagName)) {
                            // Header-level tax shows only outside table sections and line-level
                            // tax only inside them, so the same attribute appears in exactly one
                            // place.
                            if ("HEADER_LEVEL".equals(invoiceHelper.getTaxationLevel()) && !"table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.VISIBLE);
                                invoiceCreate.setTaxCode(llSelectField, invoiceHelper.getTaxationType());
                            } else if ("LINE_LEVEL".equals(invoiceHelper.getTaxationLevel()) && "table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.VISIBLE);
                                invoiceCreate.setTaxCode(llSelectField, invoiceHelper.getTaxationType());
                            } else {
                                llSelectField.setVisibility(View.GONE);
                            }

                        } else if (("Edit".equals(isFrom) || "From_Another_Invoice".equals(createTagName) || "FromOrder".equals(createTagName)
                                || "FromWorkOrder".equals(createTagName)
                                || "InvoiceConvertEstimate".equals(isFrom) || "InvoiceConvertWorkOrder".equals(isFrom)) && indexObject != null) {
                            String taxCodeLevel = commonUtil.taxCodeLevel(indexObject, objectId);
                            if ("HeaderLevel".equals(taxCodeLevel) && !"table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.VISIBLE);
                                String taxId = indexObject.optString("taxId");
                                String taxType = commonUtil.setTaxationType(taxId, AppConstants.OBJECT_INVOICE);
                                // A source record marked SINGLE_TAX is shown with the current
                                // configured type unless taxes are switched off, so the field
                                // offers today's options.
                                if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(invoiceHelper.getTaxationType())) {
                                    taxType = invoiceHelper.getTaxationType();
                                }
                                invoiceCreate.setTaxCode(llSelectField, taxType);
                            } else if ("LineLevel".equals(taxCodeLevel) && "table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.VISIBLE);
                                String taxType = commonUtil.getLineTaxType(indexObject, AppConstants.OBJECT_INVOICE);
                                if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(invoiceHelper.getTaxationType())) {
                                    taxType = invoiceHelper.getTaxationType();
                                }
                                invoiceCreate.setTaxCode(llSelectField, taxType);
                            } else {
                                if ("InvoiceConvertEstimate".equals(isFrom) || "InvoiceConvertWorkOrder".equals(isFrom)) {
                                    if ("NoTax".equals(taxCodeLevel)) {
                                        if ("HEADER_LEVEL".equals(invoiceHelper.getTaxationLevel()) && !"table".equals(section.getSectionType())) {
                                            llSelectField.setVisibility(View.VISIBLE);
                                        } else if ("LINE_LEVEL".equals(invoiceHelper.getTaxationLevel()) && "table".equals(section.getSectionType())) {
                                            llSelectField.setVisibility(View.VISIBLE);
                                        } else {
                                            llSelectField.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    if ("NoTax".equals(taxCodeLevel)) {
                                        if ("NO_TAX".equals(invoiceHelper.getTaxationType())) {
                                            llSelectField.setVisibility(View.GONE);
                                        } else {
                                            if ("LINE_LEVEL".equals(invoiceHelper.getTaxationLevel())) {
                                                llSelectField.setVisibility(View.VISIBLE);
                                            } else {
                                                llSelectField.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                                // This runs for every level not matched above, including hidden
                                // fields, so the tax code list is populated even while the field
                                // is gone.
                                invoiceCreate.setTaxCode(llSelectField, invoiceHelper.getTaxationType());
                            }
                        }
                    }
                    // Payment term defaults only apply on Create; the list is loaded into the
                    // container tag before a default is chosen.
                    if ("paymentTermName".equals(tagName) && "Create".equals(isFrom)) {
                        List<DropDown> payTerms = invoiceHelper.getPaymentTearmList();
                        AppCommonUtil.updateSelectListValues(rlValueContainer, payTerms);
                        String modifiedValue = attribute.getDefaultData();
                        if (modifiedValue != null && !"".equals(modifiedValue)) {
                            try {
                                JSONObject jsonObj = new JSONObject(modifiedValue);
                                String paymentId = jsonObj.optString("paymentTermId");
                                List<DropDown> paymentTearmList = invoiceHelper.getPaymentTearmList();
                                if (paymentTearmList != null && paymentTearmList.size() > 0) {
                                    // The flag stays true when no term matches the stored
                                    // paymentTermId, and then the first term in the list is used
                                    // as the default.
                                    boolean isDefaultSet = true;
                                    for (int i = 0; i < paymentTearmList.size(); i++) {
                                        DropDown dd = paymentTearmList.get(i);
                                        if (dd != null && paymentId.equals(dd.getId())) {
                                            tv_value.setTag(dd);
                                            tv_value.setText(dd.getName());
                                            // Once a default term is set, the remove icon is
                                            // disabled so the field cannot be left empty.
                                            iv_remove.setClickable(false);
                                            iv_remove.setEnabled(false);
                                            isDefaultSet = false;
                                        }
                                    }
                                    if (isDefaultSet) {
                                        DropDown dd = paymentTearmList.get(0);
                                        if (dd != null) {
                                            tv_value.setTag(dd);
                                            tv_value.setText(dd.getName());
                                            iv_remove.setClickable(false);
                                            iv_remove.setEnabled(false);
                                        }
                                    }

                                    Object valuePayTerm = tv_value.getTag();
                                    String invoiceDate = invoiceCreate.getInvoiceDate();
                                    if (valuePayTerm != null && valuePayTerm instanceof DropDown) {
                                        DropDown payDropDown = (DropDown) valuePayTerm;
                                        String subjectPayTerm = payDropDown.getSubject();
                                        // The term's subject holds a day count used to derive the
                                        // due date; for example a subject of "30" with an invoice
                                        // date gives a due date 30 days later. A non-numeric
                                        // subject makes Integer.parseInt throw.
                                        if (subjectPayTerm != null && (!"".equals(subjectPayTerm)) && invoiceDate != null && (!"".equals(invoiceDate))) {
                                            String daysCount = subjectPayTerm;
                                            String dueDate = commonUtil.getDueDate(Integer.parseInt(daysCount), invoiceDate);
                                            invoiceCreate.setDueDate(dueDate);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                Log.d("LayoutGeneration", "getSectionSelectField" + e.getMessage());
                            }
                        } else {
                            commonUtil.setDefaultValueToSelectField(rlValueContainer, invoiceHelper.getPaymentTearmList());
                        }
                    }
                } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                    if ("taxCode".equals(tagName)) {
                        indexObject = estimateHelper.getIndexObject();
                        // Fixed estimates hide the tax code, while advanced search always offers
                        // it with the multi-tax option list.
                        if ("Fixed_Estimate".equals(createTagName) || "AdvancedSearch".equals(isFrom)) {
                            if ("AdvancedSearch".equals(isFrom)) {
                                llSelectField.setVisibility(View.VISIBLE);
                                estimateCreate.setTaxCode(llSelectField, "MULTI_TAX");
                            } else {
                                llSelectField.setVisibility(View.GONE);
                            }
                        } else if ("NO_TAX".equals(estimateHelper.getTaxationType()) && ("Create".equals(isFrom) || "EstimateConvert".equals(isFrom)) && !"Edit".equals(isFrom)
                                && !"From_Another_Estimate".equals(tagName)) {
                            llSelectField.setVisibility(View.GONE);
                        } else if ("Create".equals(isFrom) || ("EstimateConvert".equals(isFrom) && !"From_Another_Estimate".equals(tagName))) {
                            if ("HEADER_LEVEL".equals(estimateHelper.getTaxationLevel()) && !"table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.VISIBLE);
                                estimateCreate.setTaxCode(llSelectField, estimateHelper.getTaxationType());
                            } else if ("LINE_LEVEL".equals(estimateHelper.getTaxationLevel()) && "table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.VISIBLE);
                                estimateCreate.setTaxCode(llSelectField, estimateHelper.getTaxationType());
                            } else {
                                llSelectField.setVisibility(View.GONE);
                            }
                        } else if (("Edit".equals(isFrom) || "From_Another_Estimate".equals(tagName)) && indexObject != null) {
                            // Fixed estimates carry no tax code on edit, so the field is hidden
                            // regardless of the stored tax level.
                            if (!"FIXED".equals(indexObject.optString("estimateType"))) {
                                String taxCodeLevel = commonUtil.taxCodeLevel(indexObject, objectId);
                                if ("HeaderLevel".equals(taxCodeLevel) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    String taxId = indexObject.optString("taxId");
                                    String taxType = commonUtil.setTaxationType(taxId, objectId);
                                    if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(estimateHelper.getTaxationType())) {
                                        taxType = estimateHelper.getTaxationType();
                                    }
                                    estimateCreate.setTaxCode(llSelectField, taxType);
                                } else if ("LineLevel".equals(taxCodeLevel) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    String taxType = commonUtil.getLineTaxType(indexObject, objectId);
                                    if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(estimateHelper.getTaxationType())) {
                                        taxType = estimateHelper.getTaxationType();
                                    }
                                    estimateCreate.setTaxCode(llSelectField, taxType);
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                    estimateCreate.setTaxCode(llSelectField, estimateHelper.getTaxationType());
                                }
                            } else {
                                llSelectField.setVisibility(View.GONE);
                            }
                        }
                    }

                    if ("paymentTermName".equals(tagName) && ("Create".equals(isFrom))) {
                        List<DropDown> payTerms = estimateHelper.getPaymentTearmList();
                        AppCommonUtil.updateSelectListValues(rlValueContainer, payTerms);
                        String modifiedValue = attribute.getDefaultData();
                        if (modifiedValue != null && !"".equals(modifiedValue)) {
                            try {
                                JSONObject jsonObj = new JSONObject(modifiedValue);
                                String paymentId = jsonObj.optString("paymentTermId");
                                List<DropDown> paymentTearmList = estimateHelper.getPaymentTearmList();
                                if (paymentTearmList != null && paymentTearmList.size() > 0) {
                                    // Unlike invoices, estimates have no fallback to the first
                                    // term when the stored id matches nothing, so the field stays
                                    // empty.
                                    for (int i = 0; i < paymentTearmList.size(); i++) {
                                        DropDown dd = paymentTearmList.get(i);
                                        if (dd != null && paymentId.equals(dd.getId())) {
                                            tv_value.setTag(dd);
                                            tv_value.setText(dd.getName());
                                            iv_remove.setClickable(false);
                                            iv_remove.setEnabled(false);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                Log.d("LayoutGeneration", "getSectionSelectField" + e.getMessage());
                            }
                        } else {
                            commonUtil.setDefaultValueToSelectField(rlValueContainer, estimateHelper.getPaymentTearmList());
                        }
                    }
                } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                    if ("taxCode".equals(tagName)) {
                        indexObject = workOrderHelper.getIndexObject();
                        if ("AdvancedSearch".equals(isFrom)) {
                            llSelectField.setVisibility(View.GONE);
                        } else {
                            if ("NO_TAX".equals(workOrderHelper.getTaxationType()) && ("Create".equals(isFrom) || "CaseConvert".equals(isFrom)) && !"Edit".equals(isFrom)) {
                                llSelectField.setVisibility(View.GONE);
                            } else if (("Create".equals(isFrom) || "CaseConvert".equals(isFrom))) {
                                if ("HEADER_LEVEL".equals(workOrderHelper.getTaxationLevel()) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    workOrderCreate.setTaxCode(llSelectField, workOrderHelper.getTaxationType());
                                } else if ("LINE_LEVEL".equals(workOrderHelper.getTaxationLevel()) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    workOrderCreate.setTaxCode(llSelectField, workOrderHelper.getTaxationType());
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                }
                            } else if (("Edit".equals(isFrom) || "WorkOrderConvert".equals(isFrom)) && indexObject != null) {
                                String taxCodeLevel = commonUtil.taxCodeLevel(indexObject, objectId);
                                if ("HeaderLevel".equals(taxCodeLevel) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    workOrderCreate.setTaxCode(llSelectField, workOrderHelper.getTaxationType());
                                } else if ("LineLevel".equals(taxCodeLevel) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    workOrderCreate.setTaxCode(llSelectField, workOrderHelper.getTaxationType());
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                    workOrderCreate.setTaxCode(llSelectField, workOrderHelper.getTaxationType());
                                }
                            }
                        }
                    }
                } else if (objectId == AppConstants.OBJECT_ORDERS) {
                    // The order's same-as-billing toggle is hidden in advanced search.
                    if ("AdvancedSearch".equals(isFrom)) {
                        if ("sameAsBilling".equals(tagName)) {
                            llSelectField.setVisibility(View.GONE);
                        }
                    }
                    if ("taxCodeName".equals(tagName)) {
                        indexObject = ordersHelper.getIndexObject();
                        if ("AdvancedSearch".equals(isFrom)) {
                            llSelectField.setVisibility(View.VISIBLE);
                            orderCreate.setTaxCode(llSelectField, "MULTI_TAX");
                            // Advanced search shows the order tax code only in header sections;
                            // table rows hide it.
                            if ("table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.GONE);
                            }
                        }else {
                            if ("NO_TAX".equals(ordersHelper.getTaxationType()) && ("Create".equals(isFrom) || "OrderConvertOpp".equals(isFrom) ||
                                    "OrderConvert".equals(isFrom) || "Duplicate".equals(isFrom)) && !"Edit".equals(isFrom)) {
                                llSelectField.setVisibility(View.GONE);
                            } else if (("Create".equals(isFrom) || "OrderConvertOpp".equals(isFrom) ||
                                    "OrderConvert".equals(isFrom) || "Duplicate".equals(isFrom))) {
                                if ("HEADER_LEVEL".equals(ordersHelper.getTaxationLevel()) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    orderCreate.setTaxCode(llSelectField, ordersHelper.getTaxationType());
                                } else if ("LINE_LEVEL".equals(ordersHelper.getTaxationLevel()) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    orderCreate.setTaxCode(llSelectField, ordersHelper.getTaxationType());
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                }
                            } else if (("Edit".equals(isFrom)) && indexObject != null) {
                                String taxCodeLevel = commonUtil.taxCodeLevel(indexObject, objectId);
                                if ("HeaderLevel".equals(taxCodeLevel) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    // Orders and purchase orders store the header tax under
                                    // "taxCode", whereas invoices and estimates use "taxId".
                                    String taxId = indexObject.optString("taxCode");
                                    String taxType = commonUtil.setTaxationType(taxId, objectId);
                                    if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(ordersHelper.getTaxationType())) {
                                        taxType = ordersHelper.getTaxationType();
                                    }
                                    orderCreate.setTaxCode(llSelectField, taxType);
                                } else if ("LineLevel".equals(taxCodeLevel) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    String taxType = commonUtil.getLineTaxType(indexObject, objectId);
                                    if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(ordersHelper.getTaxationType())) {
                                        taxType = ordersHelper.getTaxationType();
                                    }
                                    orderCreate.setTaxCode(llSelectField, taxType);
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                    orderCreate.setTaxCode(llSelectField, ordersHelper.getTaxationType());
                                }
                            }
                        }

                    }
                } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                    if ("taxCode".equals(tagName)) {
                        indexObject = purchaseOrdersHelper.getIndexObject();
                        if ("AdvancedSearch".equals(isFrom)) {
                            llSelectField.setVisibility(View.VISIBLE);
                            purchaseOrderCreate.setTaxCode(llSelectField, "MULTI_TAX");
                            if ("table".equals(section.getSectionType())) {
                                llSelectField.setVisibility(View.GONE);
                            }
                        } else {
                            if ("NO_TAX".equals(purchaseOrdersHelper.getTaxationType()) && ("Create".equals(isFrom) || "Duplicate".equals(isFrom)) && !"Edit".equals(isFrom)) {
                                llSelectField.setVisibility(View.GONE);
                            } else if (("Create".equals(isFrom) || "Duplicate".equals(isFrom))) {
                                if ("HEADER_LEVEL".equals(purchaseOrdersHelper.getTaxationLevel()) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    purchaseOrderCreate.setTaxCode(llSelectField, purchaseOrdersHelper.getTaxationType());
                                } else if ("LINE_LEVEL".equals(purchaseOrdersHelper.getTaxationLevel()) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    purchaseOrderCreate.setTaxCode(llSelectField, purchaseOrdersHelper.getTaxationType());
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                }
                            } else if (("Edit".equals(isFrom)) && indexObject != null) {
                                String taxCodeLevel = commonUtil.taxCodeLevel(indexObject, objectId);
                                if ("HeaderLevel".equals(taxCodeLevel) && !"table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    String taxId = indexObject.optString("taxCode");
                                    String taxType = commonUtil.setTaxationType(taxId, objectId);
                                    if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(purchaseOrdersHelper.getTaxationType())) {
                                        taxType = purchaseOrdersHelper.getTaxationType();
                                    }
                                    purchaseOrderCreate.setTaxCode(llSelectField, taxType);
                                } else if ("LineLevel".equals(taxCodeLevel) && "table".equals(section.getSectionType())) {
                                    llSelectField.setVisibility(View.VISIBLE);
                                    String taxType = commonUtil.getLineTaxType(indexObject, objectId);
                                    if ("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(purchaseOrdersHelper.getTaxationType())) {
                                        taxType = purchaseOrdersHelper.getTaxationType();
                                    }
                                    purchaseOrderCreate.setTaxCode(llSelectField, taxType);
                                } else {
                                    llSelectField.setVisibility(View.GONE);
                                    purchaseOrderCreate.setTaxCode(llSelectField, purchaseOrdersHelper.getTaxationType());
                                }
                            }
                        }

                    }
                }

                final ViewGroup vgValueContainer = rlValueContainer;
                final String finalTagName = tagName;
                final TextView tvValueText = tvValue;
                final ImageView ivRemove1 = ivRemove;
                // Listener for the select field which open the next page.
                rlValueContainer.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        boolean allowFullPage = true;
                        // For opportunities the options page opens only if allowNotesPopup returns
                        // true.
                        if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                            allowFullPage = objectCreate.allowNotesPopup(actionType, context);
                        }
                        if (allowFullPage) {
                            Object tagValue = vgValueContainer.getTag();
                            final CommonOptionsList commonOptionsList = new CommonOptionsList();

                            // Case priority options are linked with the SLA field.
                            if ("casePriority".equals(finalTagName)) {

                                ViewGroup layoutSla = (ViewGroup) parentContainer.
                                        findViewWithTag("slaName~container");
                                commonOptionsList.initCommonOptionsList(attribute, layoutSla, tvValueText, ivRemove1, tagValue,
                                        finalTagName, sections, parentContainer, attributeIdToTagName,
                                        attrIdToAttribute, sectionIdToVisibleCriteriaArray, attrIdToVisibleCriteriaArray,
                                        attrIdToMandatoryCriteriaArray, attrIdToValueCriteriaArray, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,
                                        isFrom);
                            } else if ("salesStageName".equals(finalTagName)) {
                                ViewGroup layoutProb = (ViewGroup) parentContainer.
                                        findViewWithTag("probability~container");
                                commonOptionsList.initCommonOptionsList(attribute, layoutProb, tvValueText, ivRemove1, tagValue,
                                        finalTagName, sections, parentContainer, attributeIdToTagName,
                                        attrIdToAttribute, sectionIdToVisibleCriteriaArray, attrIdToVisibleCriteriaArray,
                                        attrIdToMandatoryCriteriaArray, attrIdToValueCriteriaArray, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,
                                        isFrom);
                            }//Handle the Employee Dependency. Emplyee field is dependent on Show Name field
                            else if ("showName".equals(finalTagName)) {
                                ViewGroup layoutEmployee = (ViewGroup) parentContainer.
                                        findViewWithTag("emplyeeName~container");
                                commonOptionsList.initCommonOptionsList(attribute, layoutEmployee, tvValueText, ivRemove1, tagValue,
                                        finalTagName, sections, parentContainer, attributeIdToTagName,
                                        attrIdToAttribute, sectionIdToVisibleCriteriaArray, attrIdToVisibleCriteriaArray,
                                        attrIdToMandatoryCriteriaArray, attrIdToValueCriteriaArray, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId,
                                        isFrom);
                            } else if ("fromWarehouseName".equals(finalTagName) || "toWarehouseName".equals(finalTagName)
                                    || "fromZoneName".equals(finalTagName) || "toZoneName".equals(finalTagName)
                                    || "fromLocatorName".equals(finalTagName) || "toLocatorName".equals(finalTagName) ||
                                    "locatorName".equals(finalTagName) || "zoneName".equals(finalTagName)) {
                                // Warehouse, zone and locator pickers are looked up in the static
                                // optionPageContainer under row-scoped tags, so it must have been
                                // set before one of these opens.
                                ViewGroup zoneLayout = null;
                                if ("fromLocatorName".equals(finalTagName) || "fromZoneName".equals(finalTagName)) {
                                    zoneLayout = (ViewGroup) optionPageContainer.
                                            findViewWithTag("fromZoneName~container~" + rowId);
                                } else if ("toLocatorName".equals(finalTagName) || "toZoneName".equals(finalTagName)) {
                                    zoneLayout = (ViewGroup) optionPageContainer.
                                            findViewWithTag("toZoneName~container~" + rowId);
                                } else if ("locatorName".equals(finalTagName)) {
                                    zoneLayout = (ViewGroup) optionPageContainer.findViewWithTag("zone~container~" + rowId);
                                }
                                if (zoneLayout != null) {
                                    TextView zoneValue = zoneLayout.findViewById(R.id.tv_value);
                                    // A watcher is attached to the parent zone's value so changing
                                    // it resets dependent warehouse fields; each click adds
                                    // another watcher to the same view.
                                    zoneValue.addTextChangedListener(new TextWatcher() {

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                            objectCreate.resetWarehouseDependency(finalTagName, rowId);
                                        }
                                    });
                                }
                                commonOptionsList.initCommonOptionsList(null, zoneLayout, tvValueText, ivRemove1, tagValue,
                                        finalTagName, null, parentContainer, null, null,
                                        null, null, null, null, null, null,
                                        isFrom);
                            } else if ("expenseCategoryName".equals(finalTagName) && !"AdvancedSearch".equals(isFrom)) {
                                String categoryId = null;
                                JSONArray attendeeJsonArray = null;
                                Object selectedValue = tvValueText.getTag();
                                if (selectedValue != null && selectedValue instanceof DropDown) {
                                    DropDown dd = (DropDown) selectedValue;
                                    categoryId = dd.getId();
                                    attendeeJsonArray = dd.getExpenseAttendeeArray();
                                }
                                // display expense attendee page based on category available attendees values.
                                if (attendeeJsonArray != null && attendeeJsonArray.length() > 0) {
                                    ExpenseAttendees expenseAttendees = new ExpenseAttendees();
                                    expenseAttendees.initExpenseAttendees(context, tvValueText, "Create");
                                    if (categoryId != null) {
                                        Bundle expenseAttendeesBundle = new Bundle();
                                        expenseAttendeesBundle.putString("categoryId", categoryId);
                                        if (attendeeJsonArray != null && attendeeJsonArray.length() > 0) {
                                            expenseAttendeesBundle.putString("attendeeData", attendeeJsonArray.toString());
                                        }
                                        expenseAttendees.setArguments(expenseAttendeesBundle);
                                    }
                                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                                    if (velvizaHomePage != null) {
                                        velvizaHomePage.switchFragment(expenseAttendees, "expenseAttendees");
                                    }
                                    allowFullPage = false;
                                } else {
                                    // Reset total amount value.
                                    ExpenseReportCreate expenseReportCreate = new ExpenseReportCreate();
                                    expenseReportCreate.resetAmountQuantityFields(rowId, isTableSection, section, createTagName);

                                    ViewGroup vgContainer = null;
                                    if (isTableSection && rowId != null) {
                                        // The itemized container is found by row id in table
                                        // sections and by section id otherwise, matching the
                                        // "~itemizedConatiner" tag spelling used on creation.
                                        vgContainer = (ViewGroup) parentContainer.findViewWithTag(rowId + "~itemizedConatiner");
                                    } else {
                                        vgContainer = (ViewGroup) parentContainer.findViewWithTag(section.getId() + "~itemizedConatiner");
                                    }

                                    commonOptionsList.initCommonOptionsList(attribute, tvValueText, ivRemove1, tagValue,
                                            layoutGeneration, sectionContainer, parentContainer, vgContainer, section);
                                }
                            } else if ("supplierName".equals(finalTagName) &&
                                    (objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_ORDERS)) {
                                //Handling for supplier select in line item section.
                                allowFullPage = false;
                                ViewGroup containerLinearLayout = (ViewGroup) parentContainer.
                                        findViewWithTag("itemName~container~" + rowId);
                                TextView tvItemValue = containerLinearLayout.findViewById(R.id.tv_value);
                                DropDown ddItem = null;
                                String selectedRefId = "";
                                if (tvItemValue.getTag() instanceof DropDown) {
                                    ddItem = (DropDown) tvItemValue.getTag();
                                }
                                if (ddItem != null) {
                                    selectedRefId = ddItem.getId();
                                }
                                if (selectedRefId != null && (!"".equals(selectedRefId))) {
                                    commonUtil = new AppCommonUtil(context);
                                    if (commonUtil.isConnectingToInternet()) {
                                        CommonSearchSelect commonSearchSearchFragment = new CommonSearchSelect();
                                        invoiceRowId = rowId;
                                        // The row id and container are stored so the search result
                                        // callback can write the chosen supplier into the correct
                                        // row.
                                        optionPageContainer = parentContainer;
                                        commonSearchSearchFragment.initCommonSearchSelect(LayoutGeneration.this, "Select Supplier Item", false, parentContainer);
                                        Bundle searchOptionsBundle = new Bundle();
                                        searchOptionsBundle.putString("itemId", selectedRefId);
                                        searchOptionsBundle.putString("analytics_screenName", "Estimate : " + isFrom);
                                        LayoutGeneration.this.itemId = selectedRefId;
                                        VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                                        AppCommonUtil.hideSoftKeyboard(context, v);
                                        commonSearchSearchFragment.setArguments(searchOptionsBundle);
                                        velvizaHomePage.switchFragment(commonSearchSearchFragment, objectId + "_CommonSearchSelect");
                                    } else {
                                        commonUtil.showConfirmation(v);
                                    }
                                }
                            } else {
                                // Custom fields pass the column's sort setting to the options list.
                                if ("Custom".equals(attribute.getType())) {
                                    JSONObject colObj = attribute.getDataTableColumn();
                                    String sort = null;
                                    if (colObj != null) {
                                        sort = colObj.optString("sort");
                                    }
                                    commonOptionsList.initCommonOptionsList(attribute, tvValueText, ivRemove1,
                                            tagValue, sections, sort, parentContainer, attributeIdToTagName,
                                            attrIdToAttribute, sectionIdToVisibleCriteriaArray,
                                            attrIdToVisibleCriteriaArray, attrIdToMandatoryCriteriaArray,
                                            attrIdToValueCriteriaArray, drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, isFrom);
                                } else {
                                    commonOptionsList.initCommonOptionsList(attribute, tvValueText, ivRemove1, tagValue,
                                            sections, parentContainer, attributeIdToTagName, attrIdToAttribute, sectionIdToVisibleCriteriaArray,
                                            attrIdToVisibleCriteriaArray, attrIdToMandatoryCriteriaArray, attrIdToValueCriteriaArray,
                                            drivingAttrIdToAttrId, drivingAttrIdToValueAttrId, isFrom);
                                }
                            }
                            if (allowFullPage) {
                                Bundle optionsBundle = new Bundle();
                                optionsBundle.putString("tagName", finalTagName);
                                // Used to identify search window field is within a section or a table section.
                                // Based on this we can able to identify the correct search window.
                                optionsBundle.putString("rowId", rowId);
                                optionsBundle.putBoolean("isTableSection", isTableSection);

                                // Segment options are filtered by the selected market; if neither
                                // market container exists, the stored marketId is used instead.
                                if ("segmentName".equals(finalTagName) || "segmentId".equals(finalTagName)) {
                                    ViewGroup vgContainer = (ViewGroup) parentContainer.findViewWithTag("marketName~container");
                                    if (vgContainer == null) {
                                        vgContainer = (ViewGroup) parentContainer.findViewWithTag("marketId~container");
                                    }
                                    if (vgContainer != null) {
                                        TextView tvValue = vgContainer.findViewById(R.id.tv_value);
                                        Object tagObj = tvValue.getTag();
                                        if (tagObj != null && tagObj instanceof DropDown) {
                                            DropDown dd = (DropDown) tagObj;
                                            optionsBundle.putString("dependentId", dd.getId());
                                        }
                                    }else {
                                        optionsBundle.putString("dependentId", marketId);
                                    }
                                }
                                optionsBundle.putString("originalLabel", attribute.getOriginalLabel());
                                optionsBundle.putString("modifiedLabel", attribute.getModifiedLabel());
                                optionsBundle.putString("isFrom", isFrom);
                                optionsBundle.putLong("objectId", objectId);
                                optionsBundle.putString("layoutTagName", createTagName);
                                commonOptionsList.setArguments(optionsBundle);
                                Activity activity = (Activity) context;
                                // The options page is hosted by whichever activity type the
                                // context is; any other context opens nothing.
                                if (activity != null && (activity instanceof VelvizaHomePage)) {
                                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) activity;
                                    velvizaHomePage.switchFragment(commonOptionsList, "CommonOptions");
                                } else if (activity != null && (activity instanceof CommonActivities)) {
                                    CommonActivities commonActivities = (CommonActivities) activity;
                                    commonActivities.switchFragment(commonOptionsList, "CommonOptions");
                                }
                            }
                        }
                    }
                });

                if ("templateName".equals(finalTagName)) {
                    // On timesheets, picking a template fills the task-hours table from the
                    // template's object array.
                    if (AppConstants.OBJECT_TIMESHEETS == objectId) {
                        tvValue.addTextChangedListener(new TextWatcher() {

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                Object tagValue = tvValue.getTag();
                                if (tagValue instanceof DropDown) {
                                    DropDown dropDown = (DropDown) tagValue;
                                    JSONArray templateArray = dropDown.getObjectArray();
                                    ViewGroup timeSheetGroupTable = (ViewGroup) ObjectCreate.pageContainer.findViewWithTag("timesheets_task_hours");
                                    populateTimeSheetRow(String.valueOf(templateArray), timeSheetGroupTable, context, "template", null);
                                }
                            }
                        });
                    }
                }

                String defaultValue = attribute.getDefaultData();
                // Default data is applied only on non-edit, non-search pages, so an edited
                // record's stored value is never overwritten.
                if (defaultValue != null && (!"Edit".equals(isFrom)) && (!"AdvancedSearch".equals(isFrom))) {
                    try {
                        JSONObject dropdownObject = new JSONObject(defaultValue);
                        if ("Custom".equals(attribute.getType())) {
                            String defaultId = dropdownObject.optString("id");
                            if (defaultId != null && !"-1".equals(defaultId)) {
                                tv_value.setTag(defaultId);
                                // Custom option ids are "||"-separated and the second part is the
                                // display label; an id without "||" makes this index throw.
                                String jsonOptions[] = defaultId.split("\\|\\|");
                                tv_value.setText(Html.fromHtml(jsonOptions[1]));
                            }
                        } else {
                            setDefaultData(finalTagName, dropdownObject, tvValue, ivRemove);
                        }
                    } catch (JSONException e) {
                        Log.d("LayoutGeneration", "getSectionSelectField: " + e.getMessage());
                    }
                }
                // Advanced search uses its own default from the search object, applied only when
                // "hasDefaultValue" is the string "true".
                if ("AdvancedSearch".equals(isFrom)) {
                    JSONObject searchObject = attribute.getSearchObject();
                    if (searchObject != null) {
                        JSONObject advanceObject = searchObject.optJSONObject("advanced");
                        if (advanceObject != null) {
                            String hasValue = advanceObject.optString("hasDefaultValue");
                            if (hasValue != null && "true".equals(hasValue)) {
                                JSONObject defaultObject = advanceObject.optJSONObject("defaultValue");
                                if (defaultObject != null) {
                                    setDefaultData(finalTagName, defaultObject, tvValue, ivRemove);
                                }
                            }
                        }
                    }
                }
            }

            // Label, hint and enabled state are set even when the attribute has no right data; the
            // rule-driven visibility, mandatory and value settings run last so they override the
            // state set above.
            tvLabel.setText(attribute.getModifiedLabel());
            tvValue.setEnabled(!attribute.isDisabledField());
            tvValue.setHint("Select one");
            // Set the label visibility for select field.
            setLabelVisibility(attribute.getIsShowLabel(), ll_label, isFrom);

            advancedSearchMandatory(attribute.getSearchObject(), llSelectField, isFrom);

            // Apply the edit privileges for the select field.
            isHasEditPrivilege(llSelectField, attribute, isFrom);

            // Sets all the visibility data from the JSON Object.
            // Parse the visibility object retrieved from business rules for the corresponding field.
            setVisibilityData(attribute, llSelectField, isFrom, attribute.getVisibleObject(),
                    rowId, isTableSection);

            // Sets all the mandatory data from the JSON Object.
            // Parse the mandatory object retrieved from business rules for the corresponding field.
            setMandatoryData(attribute, llSelectField, isFrom, attribute.getMandatoryObject(),
                    rowId, isTableSection);

            setValueData(attribute, llSelectField, isFrom, attribute.getValueObject(), rowId, isTableSection);
        }

        return llSelectField;
    }

}
