package com.velviza.layoutgeneration;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectReference;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.common.ObjectCreate;
import com.velviza.estimate.EstimateCreate;
import com.velviza.estimate.EstimateHelper;
import com.velviza.invoice.InvoiceCreate;
import com.velviza.invoice.InvoiceHelper;
import com.velviza.orders.OrderCreate;
import com.velviza.orders.OrdersHelper;
import com.velviza.project.ProjectCreate;
import com.velviza.receiving.ReceivingCreate;
import com.velviza.timesheet.TimeSheetsCreate;
import com.velviza.workorder.WorkOrderCreate;
import com.velviza.workorder.WorkOrderHelper;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds form fields from Section/Attribute metadata and receives the callbacks (HTTP, selection,
 * alert, object reference) that those fields start, so the same instance must stay alive while a
 * picker fragment is open.
 */
public class LayoutGeneration implements OnHttpResponse,OnObjectSelect, OnAlertResponse, OnObjectReference {

    protected Context context;

    public List<Section> sections;
    public Map<String, JSONObject> attributeIdToTagName;
    public Map<String, Attribute> attrIdToAttribute;
    public Map<String, Attribute> tagNameToAttribute;
    public Map<String, JSONObject> referenceAppField;
    private String actionType;
    private String createTagName = null;
    protected long objectId;
    private Section optionSection;
    private String optionIsFrom;
    private ObjectCreate objectCreate;
    private InvoiceCreate invoiceCreate = null;
    private EstimateCreate estimateCreate = null;
    private OrderCreate orderCreate = null;
    private ReceivingCreate receivingCreate = null;
    /**
     * Static, so the page container last set by a picker click is shared by every instance; it is
     * overwritten each time a search-select value container is tapped.
     */
    private static ViewGroup optionPageContainer;
    private String invoiceRowId = null;
    private JSONObject indexObject = null;
    protected AppCommonUtil commonUtil;
    private WorkOrderCreate workOrderCreate = null;
    private WorkOrderHelper workOrderHelper;
    private InvoiceHelper invoiceHelper;
    private EstimateHelper estimateHelper;
    private OrdersHelper ordersHelper = null;
    private TimeSheetsCreate timeSheetsCreate;

    /**
     * Inflates one search-select row for an attribute, tags its views by tag name so other code
     * can find them with findViewWithTag, registers the attribute in the lookup maps, and wires
     * the clear and picker click handlers. If attribute is null, the bare inflated layout is
     * returned with no tags or listeners.
     */
    private LinearLayout getSectionSearchSelectField(final Attribute attribute, final String isFrom, final String rowId, boolean isRowField, final ViewGroup pageContainer, final Section section) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent; the caller is expected to add the returned layout to its
        // container.
        final LinearLayout attributeField = (LinearLayout) inflater.inflate(R.layout.search_select, null, false);

        TextView labelView = (TextView) attributeField.findViewById(R.id.tv_label);
        final TextView valueField = (TextView) attributeField.findViewById(R.id.tv_value);
        View mandatoryView = attributeField.findViewById(R.id.view_mandatory);
        View separatorView = attributeField.findViewById(R.id.separator);
        LinearLayout labelLayout = (LinearLayout) attributeField.findViewById(R.id.label_layout);
        LinearLayout valueLayout = (LinearLayout) attributeField.findViewById(R.id.value_layout);
        final RelativeLayout valueContainer = (RelativeLayout) attributeField.findViewById(R.id.rl_value_container);


        if (attribute != null) {

            labelView.setText(attribute.getModifiedLabel());
            valueField.setHint("Select one");
            attribute.setAttributeView(valueField);


            // Only the first right-side entry is used; with no right data the view gets no tags,
            // no map entries and no listeners, but the label, privilege, visibility, mandatory and
            // value rules below still run.
            List<Attribute.Right> rightData = attribute.getRightData();
            if (rightData != null && rightData.size() > 0) {

                Attribute.Right right = rightData.get(0);
                final String tagName = right.getTagName();
                final String tagType = right.getTagType();
                // Every child view gets a tag derived from the tag name, for example
                // "customerName~value" or "customerName~label", and the click handlers below look
                // up sibling fields by these strings, so renaming a suffix breaks those lookups.
                labelView.setTag(R.string.label_tag, tagName + "~label");
                labelView.setTag(R.string.attribute_tag, attribute);
                labelView.setTag(R.string.dependency_tag, false);
                mandatoryView.setTag(tagName + "~view");
                separatorView.setTag(tagName + "~separator~view");
                labelLayout.setTag(tagName + "~label~layout");
                valueLayout.setTag(tagName + "~value~layout");
                valueField.setTag(tagName + "~value");

                // Row fields get a per-row container tag such as "itemName~container~3" so
                // repeated line items stay distinct. Advanced search always uses the plain tag,
                // even for row fields.
                if (isRowField && rowId != null && !"AdvancedSearch".equals(isFrom)) {
                    attributeField.setTag(tagName + "~container~" + rowId);
                } else {
                    attributeField.setTag(tagName + "~container");
                }

                // For projects the template picker is relabelled and made mandatory only when
                // copying from another project; the label is set on the attribute after the label
                // view already received its text, so it only affects later readers of the
                // attribute.
                if ("templateName".equals(tagName) && objectId == AppConstants.OBJECT_PROJECTS) {

                    if ("from_another_project".equals(createTagName)) {
                        attribute.setModifiedLabel("Project Name");
                        attribute.setIsMandatory("true");
                    } else {
                        attribute.setModifiedLabel("Template");
                        attribute.setIsMandatory("false");
                    }
                }

                try {
                    JSONObject containerObject = new JSONObject();

                    // This check differs from the one above: it does not exclude AdvancedSearch,
                    // so in advanced search a row field's recorded containerTagName carries the
                    // row suffix while the view itself was tagged without it.
                    if (isRowField && rowId != null) {
                        containerObject.put("containerTagName", tagName + "~container~" + rowId);
                    } else {
                        containerObject.put("containerTagName", tagName + "~container");
                    }
                    containerObject.put("tagType", right.getTagType());


                    // Row fields are keyed as "attributeId~rowId", so each row keeps its own
                    // entry; non-row fields are keyed by the bare attribute id and a second field
                    // with the same id replaces the first.
                    if (isRowField && rowId != null) {
                        attributeIdToTagName.put(attribute.getAttributeId() + "~" + rowId, containerObject);
                        attrIdToAttribute.put(attribute.getAttributeId() + "~" + rowId, attribute);
                    } else {

                        attributeIdToTagName.put(attribute.getAttributeId(), containerObject);
                        attrIdToAttribute.put(attribute.getAttributeId(), attribute);
                    }

                    // Keyed by tag name only, so for row fields the last row built wins.
                    tagNameToAttribute.put(tagName, attribute);
                } catch (JSONException e) {
                    Log.d("LayoutGeneration :: ", "getSectionSearchSelectField :: " + e.getMessage());
                }

                // Per-object visibility is applied first; the price-list rules below can hide the
                // field further, and only the estimate advanced-search rule can make it visible
                // again.
                if (!commonUtil.isAttributeVisible(objectId, tagName, isFrom)) {
                    attributeField.setVisibility(View.GONE);
                }

                // Price-level rules: HEADER_LEVEL hides the per-line item price list, LINE_LEVEL
                // hides the header price list, NO_PRICING hides both. Create flows read the level
                // from the helper; edit, copy and convert flows derive it from the helper's index
                // object.
                if (("itemPriceListName".equals(tagName) || "priceListName".equals(tagName))
                        && (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS)) {

                    String priceLevel = null;

                    if (objectId == AppConstants.OBJECT_INVOICE) {

                        // Overwrites the shared indexObject field on every build of one of these
                        // fields.
                        indexObject = invoiceHelper.getIndexObject();

                        // A plain create takes the level from the helper; copying from another
                        // invoice or converting from an order uses the source record instead, and
                        // only when an index object exists.
                        if ("Create".equals(isFrom) && !"From_Another_Invoice".equals(createTagName) && !"FromOrder".equals(createTagName)) {
                            priceLevel = invoiceHelper.getPriceLevel();
                        } else if (("Edit".equals(isFrom) || "From_Another_Invoice".equals(createTagName) || "InvoiceConvertEstimate".equals(isFrom) || "InvoiceConvertWorkOrder".equals(isFrom) || "FromOrder".equals(createTagName)) && indexObject != null) {
                            priceLevel = commonUtil.getPriceLevel(indexObject, context, objectId);
                        }

                    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {

                        indexObject = estimateHelper.getIndexObject();

                        if (("Create".equals(isFrom) && !"From_Another_Estimate".equals(createTagName)) || "EstimateConvert".equals(isFrom)) {

                            priceLevel = estimateHelper.getPriceLevel();

                        } else if ("Edit".equals(isFrom) || "From_Another_Estimate".equals(createTagName)) {

                            priceLevel = commonUtil.getPriceLevel(indexObject, context, objectId);
                        }
                    } else if (objectId == AppConstants.OBJECT_WORKODERS) {

                        indexObject = workOrderHelper.getIndexObject();

                        if ("Create".equals(isFrom) || "CaseConvert".equals(isFrom)) {

                            priceLevel = workOrderHelper.getPriceLevel();

                        } else if ("Edit".equals(isFrom) || "WorkOrderConvert".equals(isFrom)) {

                            priceLevel = commonUtil.getPriceLevel(indexObject, context, objectId);
                        }
                    }

                    // If no rule above applied, priceLevel stays null and neither price list is
                    // hidden here.
                    if ("itemPriceListName".equals(tagName) && priceLevel != null && ("HEADER_LEVEL".equals(priceLevel) || "NO_PRICING".equals(priceLevel))) {

                        attributeField.setVisibility(View.GONE);
                    }

                    if ("priceListName".equals(tagName) && priceLevel != null && ("LINE_LEVEL".equals(priceLevel) || "NO_PRICING".equals(priceLevel))) {

                        attributeField.setVisibility(View.GONE);
                    }

                    // Fixed estimates, new or copied, have no price lists; this hides either
                    // price-list field whatever the price level.
                    if ("Fixed_Estimate".equals(createTagName) || ("From_Another_Estimate".equals(createTagName) && indexObject != null && "FIXED".equals(indexObject.optString("estimateType")))) {
                        attributeField.setVisibility(View.GONE);
                    }


                    // Runs last so advanced search on estimates always shows the field, undoing
                    // every hide above, including the per-object visibility check.
                    if ("AdvancedSearch".equals(isFrom) && objectId == AppConstants.OBJECT_ESTIMATES) {

                        attributeField.setVisibility(View.VISIBLE);
                    }

                }

                // Orders use their own helper and field name (orderPriceListName); the level is
                // checked only on create and convert, not on edit.
                if (objectId == AppConstants.OBJECT_ORDERS) {

                    if ("OrderConvert".equals(isFrom) || "OrderConvertOpp".equals(isFrom) || "Create".equals(isFrom)) {

                        if ("orderPriceListName".equals(tagName) && ("HEADER_LEVEL".equals(ordersHelper.getPriceLevel()) || "NO_PRICING".equals(ordersHelper.getPriceLevel()))) {
                            attributeField.setVisibility(View.GONE);
                        }
                        if ("priceListName".equals(tagName) && ("LINE_LEVEL".equals(ordersHelper.getPriceLevel()) || "NO_PRICING".equals(ordersHelper.getPriceLevel()))) {
                            attributeField.setVisibility(View.GONE);
                        }
                    }

                    // The order line price list is never offered in advanced search.
                    if ("AdvancedSearch".equals(isFrom) && "orderPriceListName".equals(tagName)) {
                        attributeField.setVisibility(View.GONE);
                    }

                }

                // The same icon serves as the clear button. It starts not clickable; the selection
                // code is expected to enable it once a value is chosen, and clearing disables it
                // again.
                final ImageView ivRemove = (ImageView) attributeField.findViewById(R.id.iv_remove);
                ivRemove.setTag(tagName + "~remove");
                ivRemove.setVisibility(View.VISIBLE);
                ivRemove.setImageResource(R.drawable.ic_action_next_item);
                ivRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        boolean isAllow = true;

                        // Opportunities may block clearing through allowNotesPopup; every other
                        // object clears straight away.
                        if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {

                            isAllow = objectCreate.allowNotesPopup(actionType, context);
                        }

                        if (isAllow) {

                            // Clears the stored reference value first, then the visible text and
                            // the DropDown tag, which the lookups below use to tell whether a
                            // value is set.
                            commonUtil.setReferenceAppFieldValue(referenceAppField, "{}", tagName, pageContainer, null, rowId, true, isFrom, LayoutGeneration.this);
                            valueField.setText("");
                            valueField.setTag(null);
                            ivRemove.setClickable(false);
                            ivRemove.setImageResource(R.drawable.ic_action_next_item);
                            String ivRemoveTag = (String) ivRemove.getTag();

                            // Expense reports chain project, customer and contact: clearing the
                            // project clears the customer, keeps it editable and clears the
                            // contact, while clearing the customer clears only the contact. These
                            // branches assume both containers are on the page.
                            if (ivRemoveTag != null && "projectName~remove".equals(ivRemoveTag) && objectId == AppConstants.OBJECT_EXPENSE_REPORT) {

                                ViewGroup customerSearchContainer = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
                                ViewGroup customerValueContainer = (ViewGroup) customerSearchContainer.findViewById(R.id.rl_value_container);
                                TextView customerValueField = (TextView) customerValueContainer.findViewById(R.id.tv_value);
                                ImageView customerRemoveField = (ImageView) customerValueContainer.findViewById(R.id.iv_remove);
                                customerValueField.setText("");
                                customerValueField.setTag(null);
                                customerRemoveField.setClickable(true);
                                customerValueContainer.setClickable(true);
                                customerRemoveField.setImageResource(R.drawable.ic_action_next_item);

                                ViewGroup contactNameSearchContainer = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
                                ViewGroup contactNameValueContainer = (ViewGroup) contactNameSearchContainer.findViewById(R.id.rl_value_container);
                                TextView contactNameValueField = (TextView) contactNameValueContainer.findViewById(R.id.tv_value);
                                ImageView contactNameRemoveField = (ImageView) contactNameValueContainer.findViewById(R.id.iv_remove);

                                contactNameValueField.setText("");
                                contactNameValueField.setTag(null);
                                contactNameRemoveField.setClickable(false);
                                contactNameRemoveField.setImageResource(R.drawable.ic_action_next_item);

                            } else if (ivRemoveTag != null && "customerName~remove".equals(ivRemoveTag) && objectId == AppConstants.OBJECT_EXPENSE_REPORT) {

                                ViewGroup contactNameSearchContainer = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
                                ViewGroup contactNameValueContainer = (ViewGroup) contactNameSearchContainer.findViewById(R.id.rl_value_container);
                                TextView contactNameValueField = (TextView) contactNameValueContainer.findViewById(R.id.tv_value);
                                ImageView contactNameRemoveField = (ImageView) contactNameValueContainer.findViewById(R.id.iv_remove);

                                contactNameValueField.setText("");
                                contactNameValueField.setTag(null);
                                contactNameRemoveField.setClickable(false);
                                contactNameRemoveField.setImageResource(R.drawable.ic_action_next_item);

                            } else if (ivRemoveTag != null && "contractName~remove".equals(ivRemoveTag) && objectId == AppConstants.OBJECT_PROJECTS) {
                                new ProjectCreate().resetContractContainer(context);
                            } else if ("objectRefName1~remove".equals(ivRemoveTag) && objectId == AppConstants.OBJECT_RECEIVING) {

                                receivingCreate.removePoDependency();
                            }

                            // Clearing a price list reapplies pricing with empty ids. Clearing the
                            // header list resets item prices only if no customer is selected, that
                            // is an empty value whose tag is null or a String; clearing a line
                            // list reprices just that row from the current customer and currency.
                            if (ivRemove.getTag() != null && ("priceListName~remove".equals(ivRemoveTag) || "orderPriceListName~remove".equals(ivRemoveTag) || "itemPriceListName~remove".equals(ivRemoveTag)) && (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS)) {
                                ViewGroup customerView = (ViewGroup) pageContainer.findViewWithTag("customerName~container");

                                if (customerView != null) {

                                    ViewGroup customerValueLayout = (ViewGroup) customerView.findViewById(R.id.rl_value_container);
                                    TextView customerNameValueText = (TextView) customerValueLayout.findViewById(R.id.tv_value);

                                    // Estimates use a different setItemPriceList signature that
                                    // takes optionIsFrom rather than the page container.
                                    if ("priceListName".equals(tagName) && ("".equals(customerNameValueText.getText())) && (customerNameValueText.getTag() == null || (customerNameValueText.getTag() != null && customerNameValueText.getTag() instanceof String))) {
                                        if (objectId == AppConstants.OBJECT_INVOICE) {
                                            invoiceCreate.setItemPriceList("", "", sections, LayoutGeneration.this, context, pageContainer);
                                        } else if (objectId == AppConstants.OBJECT_ORDERS) {
                                            orderCreate.setItemPriceList("", "", sections, LayoutGeneration.this, context, pageContainer);
                                        } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                                            estimateCreate.setItemPriceList(context, "", "", sections, objectId, optionIsFrom);
                                        } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                                            workOrderCreate.setItemPriceList("", "", sections, LayoutGeneration.this, context, pageContainer);
                                        }
                                    } else if ("orderPriceListName".equals(tagName) || "itemPriceListName".equals(tagName)) {

                                        ViewGroup currencyContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
                                        String currencyCode = null;
                                        if (currencyContainer != null) {
                                            TextView currencyValueField = (TextView) currencyContainer.findViewById(R.id.tv_value);
                                            currencyCode = currencyValueField.getText().toString();
                                        }

                                        String customerId = "";
                                        if (customerNameValueText != null && (customerNameValueText.getTag() != null && customerNameValueText.getTag() instanceof DropDown)) {

                                            customerId = ((DropDown) customerNameValueText.getTag()).getId();
                                        }
                                        if (objectId == AppConstants.OBJECT_ORDERS) {
                                            orderCreate.setItemPriceByRow(context, rowId, customerId, "", currencyCode, LayoutGeneration.this);
                                        } else if (objectId == AppConstants.OBJECT_INVOICE) {
                                            invoiceCreate.setItemPriceByRow(context, rowId, customerId, "", currencyCode, LayoutGeneration.this);
                                        } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                                            estimateCreate.setItemPriceByRow(context, rowId, customerId, "", currencyCode, LayoutGeneration.this);
                                        } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                                            workOrderCreate.setItemPriceByRow(context, rowId, customerId, "", currencyCode, LayoutGeneration.this);
                                        }
                                    }
                                }
                            }

                            // Clearing the customer also clears the dependent contact, and outside
                            // advanced search it clears the address and resets the header price
                            // list to empty, but only if that list is visible.
                            if (ivRemove.getTag() != null && "customerName~remove".equals(ivRemove.getTag()) && (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_TIMESHEETS)) {
                                ViewGroup contactView = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
                                if (contactView != null) {

                                    ViewGroup contactValueLayout = (ViewGroup) contactView.findViewById(R.id.rl_value_container);
                                    TextView contactNameValueText = (TextView) contactValueLayout.findViewById(R.id.tv_value);
                                    ImageView contactNameRemoveField = (ImageView) contactValueLayout.findViewById(R.id.iv_remove);

                                    contactNameValueText.setText("");
                                    contactNameValueText.setTag(null);
                                    contactNameRemoveField.setClickable(false);
                                    contactNameRemoveField.setImageResource(R.drawable.ic_action_next_item);
                                }

                                if (!"AdvancedSearch".equals(isFrom)) {
                                    commonUtil.clearAddressData(pageContainer, context, objectId);

                                    if (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_WORKODERS) {
                                        ViewGroup priceListContainer = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");

                                        if (priceListContainer != null && priceListContainer.getVisibility() == View.VISIBLE) {
                                            ViewGroup priceListValueContainer = (ViewGroup) priceListContainer.findViewById(R.id.rl_value_container);
                                            TextView priceListValueField = (TextView) priceListValueContainer.findViewById(R.id.tv_value);
                                            ImageView priceListImage = (ImageView) priceListValueContainer.findViewById(R.id.iv_remove);

                                            priceListValueField.setText("");
                                            priceListValueField.setTag(null);
                                            priceListImage.setClickable(false);
                                            priceListImage.setImageResource(R.drawable.ic_action_next_item);
                                            if (objectId == AppConstants.OBJECT_INVOICE) {
                                                invoiceCreate.setItemPriceList("", "", sections, LayoutGeneration.this, context, pageContainer);
                                            } else if (objectId == AppConstants.OBJECT_ORDERS) {
                                                orderCreate.setItemPriceList("", "", sections, LayoutGeneration.this, context, pageContainer);
                                            } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                                                workOrderCreate.setItemPriceList("", "", sections, LayoutGeneration.this, context, pageContainer);
                                            }
                                        }
                                    }
                                }

                                // Work orders clear the approver only when approval is on and the
                                // approver comes from the customer's manager; the sale order is
                                // reset in every case.
                                if (objectId == AppConstants.OBJECT_WORKODERS) {
                                    if ("Y".equals(workOrderHelper.getApproverEnabled()) && !"AdvancedSearch".equals(isFrom) && "CUSTOMER_MANAGER".equals(workOrderHelper.getApproverType())) {
                                        workOrderCreate.clearApproverField();
                                    }
                                    workOrderCreate.resetSaleOrder();
                                }

                                if (objectId == AppConstants.OBJECT_TIMESHEETS && timeSheetsCreate != null && !"from_project".equals(createTagName)) {
                                    timeSheetsCreate.clearApproverField(context, createTagName);
                                }
                            }
                        }


                    }
                });
                ivRemove.setClickable(false);

                // Custom reference fields open a generic picker for the referenced object. This
                // handler can be replaced below, since a later setOnClickListener on the same
                // container overrides it.
                if ("reference".equals(tagType) && "Custom".equals(attribute.getType())) {
                    valueContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The shared commonUtil field is replaced with a fresh instance on
                            // every tap.
                            commonUtil = new AppCommonUtil(context);
                            if (commonUtil.isConnectingToInternet()) {
                                CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                                String tagNameOfSearchSelect = (String) attributeField.getTag();
                                JSONObject object = attribute.getObject();
                                optionPageContainer = pageContainer;
                                Bundle args = new Bundle();
                                args.putString("tagName", tagNameOfSearchSelect);
                                // With no object metadata the tap does nothing.
                                if (object != null) {

                                    String objectRefName = object.optString("objectRefName");
                                    String objectName = object.optString("objectName");
                                    // Shadows the field objectId; below,
                                    // LayoutGeneration.this.objectId is the form's object and this
                                    // one is the referenced object.
                                    long objectId = object.optLong("objectId");
                                    String objectRefId = object.optString("objectRefId");

                                    // For these referenced objects the display name field is
                                    // swapped: Teams use "name", Employees use "fullName".
                                    objectRefName = objectId == 91 && "Teams".equalsIgnoreCase(objectName) ? "name" : objectRefName;
                                    objectRefName = objectId == AppConstants.OBJECT_EMPLOYEE && "Employees".equalsIgnoreCase(objectName) ? "fullName" : objectRefName;

                                    args.putLong("objectId", objectId);
                                    args.putString("objectName", objectName);
                                    args.putString("objectRefName", objectRefName);
                                    args.putString("objectRefId", objectRefId);
                                    args.putLong("fromObjectId", LayoutGeneration.this.objectId);
                                    VelvizaHomePage context = (VelvizaHomePage) LayoutGeneration.this.context;
                                    AppCommonUtil.hideSoftKeyboard(LayoutGeneration.this.context, view);
                                    commonSearchSelect.initCommonSearchSelect(LayoutGeneration.this, LayoutGeneration.this, "Reference Object", false, pageContainer);
                                    commonSearchSelect.setArguments(args);
                                    context.switchFragment(commonSearchSelect, String.valueOf(LayoutGeneration.this.objectId) + "_CommonSearchSelect");
                                }
                            } else {
                                commonUtil.showConfirmation(view);
                            }
                        }
                    });
                }

                // Price-list fields open the pricing picker scoped to the selected customer. The
                // row id and section are kept in fields so the selection callback knows which row
                // to update.
                if (("priceListName".equals(tagName) || "itemPriceListName".equals(tagName) || "orderPriceListName".equals(tagName)) && (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS)) {
                    valueContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                            invoiceRowId = rowId;
                            optionPageContainer = pageContainer;
                            optionSection = section;
                            String customerId = "";
                            String itemId = "";
                            String title = "Select Pricing";
                            Bundle args = new Bundle();
                            args.putString("analytics_screenName", title);
                            // Assumes a customerName container exists on the page whenever a price
                            // list is shown.
                            ViewGroup customerContainer = (ViewGroup) optionPageContainer.findViewWithTag("customerName~container");
                            TextView customerField = (TextView) customerContainer.findViewById(R.id.tv_value);

                            if (customerField != null && (customerField.getTag() != null && customerField.getTag() instanceof DropDown)) {

                                customerId = ((DropDown) customerField.getTag()).getId();
                            }

                            // Item-level lists also need the item chosen in the same row, found
                            // through its per-row container tag such as "itemName~container~3".
                            if ("itemPriceListName".equals(tagName) || "orderPriceListName".equals(tagName)) {
                                ViewGroup itemContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~" + rowId);

                                if (itemContainer != null) {
                                    TextView itemField = (TextView) itemContainer.findViewById(R.id.tv_value);

                                    if (itemField != null && (itemField.getTag() != null && itemField.getTag() instanceof DropDown)) {

                                        itemId = ((DropDown) itemField.getTag()).getId();
                                    }
                                }
                                title = "Select Item Pricing";
                            }

                            // Item-level price lists need an item chosen in the same row first
                            if ((itemId != null && !"".equals(itemId)) || (!"itemPriceListName".equals(tagName) && !"orderPriceListName".equals(tagName))) {

                                commonSearchSelect.initCommonSearchSelect(LayoutGeneration.this, title, false);
                                args.putString("objectRefId", customerId);
                                args.putLong("objectId", AppConstants.OBJECT_PRICING);
                                args.putString("itemId", itemId);
                                args.putLong("fromObjectId", LayoutGeneration.this.objectId);
                                VelvizaHomePage context = (VelvizaHomePage) LayoutGeneration.this.context;
                                AppCommonUtil.hideSoftKeyboard(LayoutGeneration.this.context, view);
                                commonSearchSelect.setArguments(args);
                                context.switchFragment(commonSearchSelect, String.valueOf(LayoutGeneration.this.objectId) + "_CommonSearchSelect");
                            } else {
                                new AlertDialogUtil().alertDialogBuilder(context, "Error", "Please select/create item.", 1, null, "", 0, null);
                            }
                        }
                    });

                }

                // Item, zone and timesheet-project fields use dedicated pickers; timesheet
                // projects get one only outside advanced search.
                if (("itemName".equals(tagName) || "fromZone".equals(tagName) || ("projectName".equals(tagName) && objectId == AppConstants.OBJECT_TIMESHEETS && !"AdvancedSearch".equals(isFrom)))) {


                    valueContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            commonUtil = new AppCommonUtil(context);
                            if (commonUtil.isConnectingToInternet()) {
                                // Only itemName opens a picker here; fromZone has no branch, so
                                // for it the tap only resets the icon.
                                if ("itemName".equals(tagName)) {
                                    CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                                    invoiceRowId = rowId;
                                    optionPageContainer = pageContainer;
                                    String title = "Select Invoice Item";
                                    String prefix = "";

                                    if (objectId == AppConstants.OBJECT_INVOICE) {
                                        title = "Select Invoice Item";
                                        prefix = "Invoices : ";
                                    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                                        title = "Select Estimate Item";
                                        prefix = "Estimates : ";
                                    } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                                        title = "Select Workorder Item";
                                        prefix = "Work Orders : ";
                                    } else if (objectId == AppConstants.OBJECT_ORDERS) {
                                        title = "Select Orders Item";
                                        prefix = "Orders :";
                                    } else if (objectId == AppConstants.OBJECT_MOVE_TRANSACTION) {
                                        title = "Select Move Transactions Item";
                                        prefix = "Move Transactions :";
                                    } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                                        title = "Select Purchase Item";
                                        prefix = "Purchase Orders :";
                                    } else if (objectId == AppConstants.OBJECT_RECEIVING) {
                                        title = "Select Receiving Item";
                                        // The analytics screen name is prefix plus isFrom, for
                                        // example "Invoices : Create"; the multi-select flag is
                                        // off in advanced search and for receiving.
                                        prefix = "Receiving Order";
                                    }

                                    String screenName = prefix + isFrom;
                                    commonSearchSelect.initCommonSearchSelect(LayoutGeneration.this, title, !"AdvancedSearch".equals(isFrom) && objectId != AppConstants.OBJECT_RECEIVING);
                                    Bundle args = new Bundle();
                                    args.putString("analytics_screenName", screenName);
                                    VelvizaHomePage context = (VelvizaHomePage) LayoutGeneration.this.context;
                                    AppCommonUtil.hideSoftKeyboard(LayoutGeneration.this.context, view);
                                    commonSearchSelect.setArguments(args);
                                    context.switchFragment(commonSearchSelect, String.valueOf(LayoutGeneration.this.objectId) + "_CommonSearchSelect");
                                } else if ("projectName".equals(tagName) && !"Edit".equals(isFrom)) {

                                    CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                                    // Uses ObjectCreate's static page container, not
                                    // pageContainer, to find the customer.
                                    ViewGroup customerSearchContainer = (ViewGroup) ObjectCreate.pageContainer.findViewWithTag("customerName~container");
                                    String title = "Select TimeSheet Project";
                                    if (customerSearchContainer != null) {
                                        TextView customerValueField = (TextView) customerSearchContainer.findViewById(R.id.tv_value);
                                        if (customerValueField != null) {
                                            Object object = customerValueField.getTag();

                                            if (object instanceof DropDown) {
                                                // With a customer chosen, the title carries its id
                                                // after an underscore, for example "Select Customer
                                                // Project_42", which limits the list to that
                                                // customer's projects.
                                                title = "Select Customer Project_" + ((DropDown) object).getId();
                                            }
                                        }
                                    }

                                    String timeSheetTitle = "Timesheets : " + isFrom;
                                    commonSearchSelect.initCommonSearchSelect(LayoutGeneration.this, title, false);
                                    Bundle args = new Bundle();
                                    args.putString("analytics_screenName", timeSheetTitle);
                                    VelvizaHomePage context = (VelvizaHomePage) LayoutGeneration.this.context;
                                    AppCommonUtil.hideSoftKeyboard(LayoutGeneration.this.context, view);
                                    commonSearchSelect.setArguments(args);
                                    context.switchFragment(commonSearchSelect, String.valueOf(LayoutGeneration.this.objectId) + "_CommonSearchSelect");
                                }
                                ivRemove.setImageResource(R.drawable.ic_action_next_item);
                            } else {
                                commonUtil.showConfirmation(view);
                            }
                        }
                    });
                }

            }

            // The following rules run for every attribute, even without right data, and can each
            // change visibility, so their order decides the final state.
            setLabelVisibility(attribute.getIsShowLabel(), labelLayout, isFrom);
            advancedSearchMandatory(attribute.getSearchObject(), attributeField, isFrom);
            valueField.setEnabled(!attribute.isDisabledField());
            isHasEditPrivilege(attributeField, attribute, isFrom);

            JSONObject jsonObject = attribute.getVisibleObject();
            setVisibilityData(attribute, attributeField, isFrom, jsonObject, rowId, isRowField);
            JSONObject mandatoryObject = attribute.getMandatoryObject();
            setMandatoryData(attribute, attributeField, isFrom, mandatoryObject, rowId, isRowField);
            JSONObject valueObject = attribute.getValueObject();
            setValueData(attribute, attributeField, isFrom, valueObject, rowId, isRowField);
        }


        return attributeField;
    }

}
