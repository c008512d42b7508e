package com.velviza.layoutgeneration;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.FlowLayout;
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
import com.velviza.opportunities.OpportunitiesHelper;
import com.velviza.orders.OrderCreate;
import com.velviza.purchaseorders.PurchaseOrderCreate;
import com.velviza.workorder.WorkOrderCreate;
import com.velviza.workorder.WorkOrderHelper;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds form fields from attribute metadata and registers each field in shared lookup maps keyed
 * by tag name or attribute id. Those maps are how later formula, reference and dependency logic
 * finds views again.
 */
public class LayoutGeneration implements OnHttpResponse, OnObjectSelect, OnAlertResponse, OnObjectReference {

	protected Context context;
	protected Map<String, JSONObject> tagNameToFormulaObject;
	protected long objectId;

	protected List<String> drivingFormulaAttributes;
	protected Map<String, List<String>> tagNameToFormulaList;

	protected AppCommonUtil commonUtil;

	protected FuncAttrDependency functionalDependency;

	private InvoiceCreate invoiceCreate = null;
	private EstimateCreate estimateCreate = null;
	private OrderCreate orderCreate = null;
	private PurchaseOrderCreate purchaseOrderCreate = null;
	private InvoiceHelper invoiceHelper;
	private EstimateHelper estimateHelper;
	private OpportunitiesHelper opportunitiesHelper;
	private WorkOrderHelper workOrderHelper;
	protected Map<String, List<String>> tagNametoWordsList;
	private WorkOrderCreate workOrderCreate = null;
	/*
	 * (Note for Attribute ID ) --attributes_id -> JSON{"containertagname"
	 * --> tagName~"container" , "tagtype"-->original tagType}
	 */
	public Map<String, JSONObject> attributeIdToTagName;

	/*
	 * tagName of a reference field -> its reference object
	 */
	public Map<String, JSONObject> referenceAppField;

	public List<String> drivingReferenceTagName;

	public Map<String, Attribute> attrIdToAttribute;

	public List<Section> sections;
	public Map<String, Attribute> tagNameToAttribute;

	/*
	 * Builds the input view for a single attribute: inflates the field layout,
	 * wires labels, tags, hints, visibility, enabled state and listeners, and
	 * applies the attribute's reference, formula and number rules.
	 */
	private LinearLayout getSectionInputField(final Attribute attribute,
			final String isFrom, final String json,
			final boolean isTableSection, final ViewGroup pageContainer,
			final Section section) {
		TextView label;
		LinearLayout returnLayout = null;

		EditText value;
		TextView caseSla;
		View mandatory, view;
		final DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		LinearLayout labelLayout, valueLayout;

		FlowLayout labelsContainer;

		returnLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.create_input, null, false);
		label = (TextView) returnLayout.findViewById(R.id.tv_label);
		value = (EditText) returnLayout.findViewById(R.id.et_value);
		caseSla = (TextView) returnLayout.findViewById(R.id.tv_case_sla);
		mandatory = returnLayout.findViewById(R.id.view_mandatory);
		view = returnLayout.findViewById(R.id.separator);
		labelLayout = (LinearLayout) returnLayout.findViewById(R.id.label_layout);
		valueLayout = (LinearLayout) returnLayout
				.findViewById(R.id.value_layout);
		final ExpenseReportHelper helper = new ExpenseReportHelper(context);
		labelsContainer = (FlowLayout) returnLayout
				.findViewById(R.id.flay_labels_container);
		if (attribute != null) {
			String labelName = attribute.getModifiedLabel();
			JSONObject attributeData = attribute.getAttributeData();
			final String textCase = attribute.getTextCase();
			boolean isFormulaAttribute = false;

			if (attributeData != null) {
				isFormulaAttribute = attributeData
						.optBoolean("isFormulaAttribute");
			}
			final JSONObject additionData = attribute.getSelectedAttribute();
			label.setText(labelName);

			value.setEnabled(!attribute.isDisabledField());
			attribute.setAttributeView(value);

			final List<Attribute.Right> rightData = attribute.getRightData();
			if (rightData != null && rightData.size() > 0) {
				final Attribute.Right right = rightData.get(0);
				final String tagName = right.getTagName();
				final String tagType = right.getTagType();

				label.setTag(R.string.label_tag, tagName + "~label");
				label.setTag(R.string.attribute_tag, attribute);
				mandatory.setTag(tagName + "~view");
				view.setTag(tagName + "~separator~view");
				labelLayout.setTag(tagName + "~label~layout");

				valueLayout.setTag(tagName + "~value~layout");
				value.setTag(tagName);
				labelsContainer.setTag(tagName);
				if (isTableSection && json != null) {
					returnLayout.setTag(tagName + "~container~" + json);
				} else {
					returnLayout.setTag(tagName + "~container");
				}

				if (!commonUtil.isAttributeVisible(objectId, tagName, isFrom)) {
					returnLayout.setVisibility(View.GONE);
				}
				// Formula inputs are read-only except in advanced search. A non-empty
				// selected-attribute object also sets up amount-in-words handling and multi-line
				// display.
				if ("input".equals(tagType) && isFormulaAttribute) {
					if (additionData != null) {
						if (additionData.length() != 0) {
							if (!"AdvancedSearch".equals(isFrom)) {
								value.setEnabled(false);
							}
							formToWords(additionData, tagName, textCase);
							value.setSingleLine(false);
						}
					} else {
						if (!"AdvancedSearch".equals(isFrom)) {
							value.setEnabled(false);
						}
					}
				}
				if ("dueIn".equals(tagName)
						&& objectId == AppConstants.OBJECT_PROJECTS) {
					attribute.setIsMandatory("false");
				}

				if ("supplierItemNumber".equals(tagName)) {
					if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
						value.setEnabled(false);
					}
				}

				// Reference fields are read-only outside advanced search, except
				// supplierItemPrice. Associate data is copied into the reference object, and the
				// driving tag is recorded once in drivingReferenceTagName.
				if ("referenceField".equals(tagType)
						&& !"AdvancedSearch".equals(isFrom)) {
					if (!"supplierItemPrice".equals(tagName)) {
						value.setEnabled(false);
						JSONObject referenceObject = attribute
								.getReferenceObject();
						JSONObject associateObject = attribute
								.getAssociateObject();

						if (associateObject != null && referenceObject != null) {
							try {
								referenceObject
										.put("referenceTagName",
												associateObject
														.optString("referenceTagName"));
								referenceObject
										.put("referenceAttributeTag",
												associateObject
														.optString("referenceAttributeTag"));
								referenceObject
										.put("referenceAttributeId",
												associateObject
														.optString("referenceAttributeId"));
								referenceObject.put("associatedObject",
										associateObject);
								if ("address"
										.equals(associateObject
												.optString("referenceAttributeTag"))) {
									// Address references show the address type as their label,
									// with "Billing Address" as the default.
									label.setText(associateObject.optString(
											"addressType", "Billing Address"));
								}
							} catch (JSONException e) {
								Log.d("LayoutGeneration",
										"getSectionInputField: "
												+ e.getMessage());
							}
						}
						if(referenceObject!=null) {
							String drivingTagName = referenceObject
									.optString("tagName");
							if (!drivingReferenceTagName
									.contains(drivingTagName)) {
								drivingReferenceTagName.add(drivingTagName);
							}
						}
						referenceAppField.put(tagName, referenceObject);
					}
				}
				try {
					JSONObject viewObject = new JSONObject();
					if (isTableSection && (json != null)) {
						if ("email".equals(right.getTagType())
								|| "phone".equals(right.getTagType())) {
							// Email and phone containers are keyed by attribute id rather than tag
							// name, unlike other fields.
							viewObject.put("containerTagName", attribute
									.getAttributeId()
									+ "~container~"
									+ json);
						} else if (!attribute.getAddressAttributeId()
								.startsWith("addMoreAttributeId")) {
							// Address parts repeat across address blocks, so the address attribute
							// id goes into the key. This keeps, for example, two "city" fields
							// from colliding.
							if ("addressLine1".equals(tagName)
									|| "addressLine2".equals(tagName)
									|| "city".equals(tagName)
									|| "state".equals(tagName)
									|| "zipCode".equals(tagName)
									|| "deliveryInstructions".equals(tagName)) {
								viewObject.put("containerTagName", tagName
										+ "~"
										+ attribute.getAddressAttributeId()
										+ "~container~" + json);
							} else {
								viewObject.put("containerTagName", tagName
										+ "~container~" + json);
							}
						}
					} else {
						if ("email".equals(right.getTagType())
								|| "phone".equals(right.getTagType())) {
							viewObject.put("containerTagName", attribute
									.getAttributeId()
									+ "~container");
						} else if (!attribute.getAddressAttributeId()
								.startsWith("addMoreAttributeId")) {
							if ("addressLine1".equals(tagName)
									|| "addressLine2".equals(tagName)
									|| "city".equals(tagName)
									|| "state".equals(tagName)
									|| "zipCode".equals(tagName)
									|| "deliveryInstructions".equals(tagName)) {
								viewObject.put("containerTagName", tagName
										+ "~"
										+ attribute.getAddressAttributeId()
										+ "~container");
							} else {
								viewObject.put("containerTagName", tagName
										+ "~container");
							}
						}
					}
					viewObject.put("tagType", right.getTagType());
					if (isTableSection && json != null) {

						if (!"addressLine1".equals(tagName)
								&& !"addressLine2".equals(tagName)
								&& !"city".equals(tagName)
								&& !"state".equals(tagName)
								&& !"zipCode".equals(tagName)
								&& !"deliveryInstructions".equals(tagName)) {
							attributeIdToTagName.put(
									attribute.getAttributeId() + "~" + json,
									viewObject);
							attrIdToAttribute.put(attribute.getAttributeId()
									+ "~" + json, attribute);
						} else {
							// Address parts are keyed as attributeId~json~~addressAttributeId.
							// Other table fields are keyed as attributeId~json.
							attributeIdToTagName.put(
									attribute.getAttributeId() + "~" + json
											+ "~~"
											+ attribute.getAddressAttributeId(),
									viewObject);
							attrIdToAttribute.put(
									attribute.getAttributeId() + "~" + json
											+ "~~"
											+ attribute.getAddressAttributeId(),
									attribute);
						}
					} else {
						if (!"addressLine1".equals(tagName)
								&& !"addressLine2".equals(tagName)
								&& !"city".equals(tagName)
								&& !"state".equals(tagName)
								&& !"zipCode".equals(tagName)
								&& !"deliveryInstructions".equals(tagName)) {
							attributeIdToTagName.put(attribute.getAttributeId(),
									viewObject);
							attrIdToAttribute.put(attribute.getAttributeId(),
									attribute);
						} else {
							attributeIdToTagName.put(
									attribute.getAttributeId()
											+ "~~"
											+ attribute
													.getAddressAttributeId(),
									viewObject);
							attrIdToAttribute
									.put(attribute.getAttributeId()
											+ "~~"
											+ attribute
													.getAddressAttributeId(),
											attribute);
						}
					}
					// Keyed by tag name only, so a later attribute with the same tag name replaces
					// an earlier one.
					tagNameToAttribute.put(tagName, attribute);
				} catch (JSONException e) {
					Log.d("LayoutGeneration :: ",
							"getSectionInputField :: " + e.getMessage());
				}

				if ("number".equals(right.getTagType())) {
					value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					if ("AdvancedSearch".equals(isFrom)) {
						// setFilters replaces the filter array. The probability and cvv filters
						// below therefore override this 15-character limit rather than adding to
						// it.
						value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								15) });
					}
					if ("probability".equals(tagName)) {
						value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								6) });
					} else if ("cvvNumber".equals(tagName)) {
						value.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
								4) });
						value.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
					}
				} else if ("link".equals(right.getTagType())
						|| "website".equals(tagName)) {
					value.setInputType(InputType.TYPE_CLASS_TEXT);
				} else if ("email".equals(right.getTagType())) {
					value.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				}
				if ("district".equals(tagName)) {
					returnLayout.setVisibility(View.GONE);
				}
				if ("caseEmail".equals(tagName)) {

					value.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				}
				if (tagName != null
						&& ("salesCycleName".equals(tagName) || "probability"
								.equals(tagName))) {
					// For opportunities with automatic sales cycles, these fields are hidden
					// except in edit and advanced search. In edit, the sales cycle name is
					// read-only. With manual cycles, the sales cycle name is always hidden.
					if(AppConstants.OBJECT_OPPORTUNITIES == objectId) {
						if ("Automatic".equals(opportunitiesHelper
								.getSalesCycleType())
								&& !"AdvancedSearch".equals(isFrom)) {
							if (!"Edit".equals(isFrom)) {
								returnLayout.setVisibility(View.GONE);
							} else if (("salesCycleName".equals(tagName))) {
								if (("Edit".equals(isFrom))
										&& "Automatic".equals(opportunitiesHelper
												.getSalesCycleType())) {
									value.setEnabled(false);
								}
							}
						} else if ("salesCycleName".equals(tagName)) {
							returnLayout.setVisibility(View.GONE);
						}
					}
				}
				if (tagName != null
						&& ("approverObjectRefName".equals(tagName) || "currentApprover"
								.equals(tagName))
						&& objectId != AppConstants.OBJECT_WORKODERS) {
					// Outside work orders, approver fields are hidden on create and in advanced
					// search, and read-only on edit.
					if ("Create".equals(isFrom) || "AdvancedSearch".equals(isFrom)) {
						returnLayout.setVisibility(View.GONE);
					} else if ("Edit".equals(isFrom)) {
						value.setEnabled(false);
					}
				}else if (tagName != null
						&& ("bouncedReason".equals(tagName)) && ("AdvancedSearch".equals(isFrom))){
					returnLayout.setVisibility(View.GONE);
				}
				// Sets the final container tag using the same key scheme as containerTagName
				// above. The tag set earlier is overwritten here.
				if (isTableSection && json != null) {
					if ("email".equals(right.getTagType())
							|| "phone".equals(right.getTagType())) {
						returnLayout.setTag(attribute.getAttributeId()
								+ "~container~" + json);
					} else if ("addressLine1".equals(tagName)
							|| "addressLine2".equals(tagName)
							|| "city".equals(tagName)
							|| "state".equals(tagName)
							|| "zipCode".equals(tagName)
							|| "deliveryInstructions".equals(tagName)) {
						returnLayout.setTag(tagName + "~"
								+ attribute.getAddressAttributeId()
								+ "~container~" + json);
					} else {
						returnLayout.setTag(tagName + "~container~" + json);
					}
				} else {
					if ("email".equals(right.getTagType())
							|| "phone".equals(right.getTagType())) {
						returnLayout.setTag(attribute.getAttributeId()
								+ "~container");
					} else if ("addressLine1".equals(tagName)
							|| "addressLine2".equals(tagName)
							|| "city".equals(tagName)
							|| "state".equals(tagName)
							|| "zipCode".equals(tagName)
							|| "deliveryInstructions".equals(tagName)) {
						returnLayout.setTag(tagName + "~"
								+ attribute.getAddressAttributeId()
								+ "~container");
					} else {
						returnLayout.setTag(tagName + "~container");
					}
				}

				// Uses the placeholder when one is set. Otherwise the label is the hint, and
				// number fields show "0".
				if (right.getPlaceHolder() != null
						&& !"".equals(right.getPlaceHolder())) {
					value.setHint(right.getPlaceHolder());

				} else {
					value.setHint(labelName);
					if ("number".equals(right.getTagType())) {
						value.setHint("0");
					}
				}

				// Span fields, and the SLA label, show their value in the caseSla TextView. The
				// attribute's view is switched to it so later reads use that view.
				if ("span".equals(right.getTagType())
						|| ("label".equals(right.getTagType()) && "slaName"
								.equals(tagName))) {
					value.setVisibility(View.GONE);
					attribute.setAttributeView(caseSla);
					caseSla.setTag(tagName);
					caseSla.setVisibility(View.VISIBLE);
				}

				// Label-type fields are read-only. On expense reports, some get prefilled from the
				// current user's employee, department and manager data.
				if ("label".equals(right.getTagType())
						|| ("expenseQuantity".equals(tagName) && "number"
								.equals(right.getTagType()))) {
					if ("employeeName".equals(tagName)) {
						if (!"AdvancedSearch".equals(isFrom)) {
							value.setText(defaultConstants.getUserData()
									.getEmployeeName());
						}
					} else if ("departmentName".equals(tagName)
							&& !"AdvancedSearch".equals(isFrom)
							&& objectId == AppConstants.OBJECT_EXPENSE_REPORT) {

						value.setText(helper.getDepartmentName());
						// The department id is stored as the tag, which replaces the tag-name tag
						// set earlier.
						value.setTag(helper.getDepartmentId());
					} else if ("approverObjectRefName".equals(tagName)
							&& !"AdvancedSearch".equals(isFrom)
							&& objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
						value.setText(helper.getManagerName());

					}
					value.setEnabled(false);
				}

				//hide note field
				if (("expenseNote".equals(tagName)
						|| "serviceNote".equals(tagName)
						|| "itemNote".equals(tagName)
						|| "milestoneNote".equals(tagName)
						|| "projectNote".equals(tagName)
						|| attribute.getAttributeId().startsWith("row_note_"))
						&& "simpleTextarea".equals(right.getTagType())) {
					returnLayout.setVisibility(View.GONE);
					if ("AdvancedSearch".equals(isFrom)) {
						if (attribute.getAttributeId().startsWith(
								"row_note_")) {
							label.setText(R.string.note);
							value.setHint(R.string.note);
						}
					}
				} else if ("expenseQuantity".equals(tagName)
						&& "number".equals(right.getTagType())) {
					returnLayout.setVisibility(View.GONE);
				} else if ("daysPastDue".equals(tagName) && !"Edit".equals(isFrom)) {
					returnLayout.setVisibility(View.GONE);
				}else if ("salesRepName".equals(tagName)
						|| "itemCode".equals(tagName) || "daysPastDue".equals(tagName)) {
					value.setEnabled(false);
				}else if("shipmentStatus".equals(tagName) && "AdvancedSearch".equals(isFrom) && objectId == AppConstants.OBJECT_ORDERS){
					returnLayout.setVisibility(View.GONE);
				}
				if ("externalRefId".equals(tagName) && "Edit".equals(isFrom)) {
					value.setEnabled(false);
				}
				if (objectId == AppConstants.OBJECT_ORDERS) {
					if ("authorizeCode".equals(tagName)) {
						returnLayout.setVisibility(View.GONE);
					}
				}
				if ("unitPrice".equals(tagName)
						|| "supplierItemPrice".equals(tagName)) {
					// Prices are read-only when item pricing is off for invoices or estimates, or
					// when multi-currency is off for work orders. This assumes the matching helper
					// is non-null for that object.
					if(("N".equals(invoiceHelper.getIsItemPricingEnabled())&&
							AppConstants.OBJECT_INVOICE==objectId)
							||("N".equals(estimateHelper.getIsItemPricingEnabled())&&
							AppConstants.OBJECT_ESTIMATES == objectId) ||
							(AppConstants.OBJECT_WORKODERS==objectId &&
							"N".equals(workOrderHelper.getIsMultiCurrency()))){
						value.setEnabled(false);
					}
					value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
					value.setHint("0.00");
				} else if ("quantity".equals(tagName)) {
					value.setHint("0.00");
					value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				}
				if ("employeeName".equals(tagName)
						&& objectId == AppConstants.OBJECT_TIMESHEETS) {
					value.setEnabled(false);
				}

				if (("subTotal".equals(tagName)
						|| "discountAmount".equals(tagName)
						|| "taxAmount".equals(tagName)
						|| "total".equals(tagName)
						|| "totalBackorderQuantity".equals(tagName) || "totalOrderQuantity"
							.equals(tagName))
							&& (objectId == AppConstants.OBJECT_ESTIMATES
							|| objectId == AppConstants.OBJECT_WORKODERS ||objectId == AppConstants.OBJECT_ORDERS)) {
						// Totals are normally computed. In advanced search they become plain
						// numeric filters that start empty.
						if ("AdvancedSearch".equals(isFrom)) {
							value.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
							value.setText("");
						}
					}

				// Runs after the per-field rules. It can only disable a field, never re-enable
				// one.
				if (!commonUtil.isAttributeEnabled(objectId, tagName, isFrom)) {
					value.setEnabled(false);
				}

				// Default values prefill only on create-style screens, never on edit or in
				// advanced search.
				if (attribute.getDefaultData() != null) {
					if (!"Edit".equals(isFrom)
							&& !"AdvancedSearch".equals(isFrom)) {
						value.setText(attribute.getDefaultData());
					}
				}

				if ("number".equals(right.getTagType())
						|| "formula".equals(right.getTagType())
						|| (("unitPrice".equals(tagName) || "supplierItemPrice"
						.equals(tagName)) && "referenceField"
						.equals(right.getTagType()))) {
					if (!"AdvancedSearch".equals(isFrom)) {
						setPlaceHolder(value, attribute);
					}
				}
				// In advanced search, custom formulas are shown only when numeric. A missing
				// formula type counts as numeric.
				if ("formula".equals(right.getTagType())
						&& "Custom".equals(attribute.getType())
						&& "AdvancedSearch".equals(isFrom)) {
					String tagType1 = attribute.getFormulaType();
					if (tagType1 == null) {
						tagType1 = "numeric_formula";
					}
					if (!"numeric_formula".equals(tagType1)) {
						returnLayout.setVisibility(View.GONE);
					}
				}
				// Sets hints from the referenced attribute's type: the user's date format in
				// lowercase, "0.00", or "0.00" followed by the currency code.
				if ("referenceField".equals(tagType)
						&& !"AdvancedSearch".equals(isFrom)
						&& !"supplierItemPrice".equals(tagName)) {
					value.setEnabled(false);
					JSONObject referenceObject = attribute.getReferenceObject();
					JSONObject associateObject = attribute
							.getAssociateObject();

					if (associateObject != null && referenceObject != null) {
						try {
							String referenceTagName = associateObject
									.optString("referenceTagName");
							String referenceAttributeTag = associateObject
									.optString("referenceAttributeTag");
							String referenceAttributeId = associateObject
									.optString("referenceAttributeId");
							referenceObject.put("referenceTagName",
									referenceTagName);
							referenceObject.put("referenceAttributeTag",
									referenceAttributeTag);
							referenceObject.put("referenceAttributeId",referenceAttributeId);
							if("date".equals(referenceAttributeTag)){
								value.setHint(defaultConstants
										.getUserData().getDateFormat().toLowerCase(Locale.getDefault()) );
							}else if ("number".equals(referenceAttributeTag)){
								value.setHint("0.00");
							}else if ("currency".equals(referenceAttributeTag)){
								value.setHint("0.00"+" "+defaultConstants
										.getUserData().getCurrencyCode());
							}
						} catch (JSONException e) {
							Log.d("LayoutGeneration",
									"getSectionInputField: " + e.getMessage());
						}
					}
					referenceAppField.put(tagName, referenceObject);
				}


				// Counter fields are generated automatically, so they are not editable or
				// focusable outside advanced search.
				if("counter".equals(tagType) && !"AdvancedSearch".equals(isFrom)){
					value.setHint(R.string.auto_generate_string);
					value.setEnabled(false);
					value.setFocusable(false);
				}
				final LinearLayout layout = returnLayout;
				final EditText valueField = value;
				// This is a one-element array so the anonymous listeners can share and change it.
				// It holds the text from the last time the field lost focus, and the max-range
				// check restores that text when a value is too large.
				final String[] previousValue = { "" };
				value.addTextChangedListener(new TextWatcher() {
					int len = 0;

					@Override
					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {
						// Records the length before each edit. After the edit, comparing against
						// it tells whether text grew, so the decimal point is only added while
						// typing forward and not while deleting.
						len = valueField.getText().toString().length();
					}

					@SuppressWarnings("deprecation")
					@Override
					public void afterTextChanged(Editable editable) {
						String scaleValue = attribute.getScale();
						String precisionValue = attribute.getPrecision();
						if (!"formula".equals(right.getTagType())
								|| ("formula".equals(right.getTagType()) && !"Custom"
								.equals(attribute.getType()))) {
							if ("number".equals(right.getTagType())
									|| "formula".equals(right.getTagType())
									|| (("unitPrice".equals(tagName) || "supplierItemPrice"
									.equals(tagName)) && "referenceField"
									.equals(right.getTagType()))) {
								if (!"AdvancedSearch".equals(isFrom)) {
									int precisionInt;
									int scaleInt;
									int atInt = -1;

									// Probability defaults to 8 digits with 2 decimals. Other
									// fields default to 20 digits, and scale -1 means no decimal
									// limit unless the attribute sets a scale.
									if ("probability".equals(tagName)) {
										precisionInt = 8;
										scaleInt = 2;
									} else {
										precisionInt = 20;
										scaleInt = -1;
									}
									if (precisionValue != null
											&& !"".equals(precisionValue)) {
										// Integer.parseInt throws NumberFormatException on a
										// non-numeric precision. Nothing here catches it.
										precisionInt = Integer
												.parseInt(precisionValue);
									}

									// Order quantities default to whole numbers, but only when the
									// attribute gives no scale of its own. A scale that is set
									// still wins on the next step.
									if ("quantity".equals(tagName)
											&& objectId == AppConstants.OBJECT_ORDERS) {
										if (scaleValue == null
												|| "".equals(scaleValue)) {
											scaleInt = 0;
										}
									}

									if (scaleValue != null
											&& !"".equals(scaleValue)) {
										scaleInt = Integer.parseInt(scaleValue);
									}
									if (precisionInt > 0) {
										setPrecisionValue(precisionInt, valueField);
									}
									if (precisionInt > 0 && scaleInt > 0) {


										// atInt is the number of integer digits allowed. With
										// precision 8 and scale 2 it is 6. When typing makes the
										// text exactly 6 characters long, "." is appended.
										atInt = precisionInt - scaleInt;
										Editable editableValue = valueField.getText();
										if (editableValue.length() >= atInt) {
											if (len < editableValue.length()) {
												if (editableValue.length() == atInt) {
													// Appending here fires afterTextChanged again. On
													// that pass len is 6 and the length is 7, so no
													// second dot is added.
													editableValue.append(".");
												}
											}
										}

									}
									if (precisionInt > 0 && scaleInt > 0
											&& atInt > 0)
									 {
										setScaleValue(valueField, precisionInt, scaleInt, atInt);

									} else if (scaleInt > 0) {
										 // With no usable precision but a positive scale, a total
										 // of 20 digits is assumed. For example, scale 3 leaves 17
										 // integer digits.
										 setScaleValue(valueField, 20, scaleInt, (20-scaleInt));
									}
									// Scale 0 means whole numbers only. A missing precision falls
									// back to 20, so atInt equals the precision.
									if (scaleInt == 0) {
										if (precisionInt <= 0)
											precisionInt = 20;
										atInt = precisionInt - scaleInt;
										setScaleValue(valueField, precisionInt, scaleInt, atInt);

									}

								}
							}
						}
						if (!"AdvancedSearch".equals(isFrom)) {
							// Amount-in-words fields are refreshed here only when the field is
							// disabled, that is, when its text is set by code such as a formula.
							// Editable fields refresh on focus loss instead.
							if (!valueField.isEnabled()) {
								String attribute_Id = attribute.getAttributeId();
								if (tagNametoWordsList.containsKey(attribute_Id)) {
								List<String> atttIDList = tagNametoWordsList
											.get(attribute_Id);
									String enteredValue = String.valueOf(valueField
											.getText());
									String currencyCode = defaultConstants
											.getUserData().getCurrencyCode();
									setToWordsField(enteredValue,
											atttIDList, isTableSection, json,
											isFrom, "number", currencyCode);
								}
							}
						}
						if ("number".equals(right.getTagType())) {
							if (!"AdvancedSearch".equals(isFrom)) {
								try {
									double maxRange = attribute.getMaxRange();
									double enteredValue = Double
											.parseDouble(editable.toString());
									// A maxRange of 0.0 means no upper limit. Empty or non-numeric
									// text makes parseDouble throw, and the catch below skips the
									// check.
									if ((maxRange != 0.0)
											&& (enteredValue > maxRange)) {
										// Restores the value saved at the last focus loss. This
										// setText fires afterTextChanged again with the old text.
										valueField.setText(previousValue[0]);
										final String title = "Alert";
										final String message = "The value entered cannot exceed the maximum range."
												+ " "
												+ "(Maximum range set for this field is"
												+ " " + maxRange + ")";
										new AlertDialogUtil()
												.alertDialogBuilder(
														context,
														title,
														message,
														1,
														LayoutGeneration.this,
														null, 0, null);
									}
								} catch (Exception e) {
									Log.d("LayoutGeneration:",
											"afterTextChanged: " + e.getMessage());
								}
							}
						}

						if ("expenseQuantity".equals(tagName) && !"AdvancedSearch".equals(isFrom)) {
							if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
								// Takes the last "~" segment of the container tag. In a table
								// section that is the row json, for example "quantity~container~3"
								// gives "3". Otherwise it is "container". This relies on the
								// container tag set further below, which replaces the earlier one.
								String tagValue = (String) layout.getTag();
								ExpenseReportCreate expenseReportCreate = new ExpenseReportCreate();
								expenseReportCreate.expenseAmountCalculations(context, pageContainer, tagValue.split("~")[tagValue.split("~").length -1], section, "quantityTracked",null);
							}
						}else if (("quantity".equals(tagName)||"unitPrice".equals(tagName)||"supplierItemPrice".equals(tagName)||
								"supplierItemQuantity".equals(tagName))
								&& (objectId == AppConstants.OBJECT_INVOICE ||objectId == AppConstants.OBJECT_ESTIMATES||
								objectId == AppConstants.OBJECT_WORKODERS ||objectId == AppConstants.OBJECT_ORDERS|| objectId == AppConstants.OBJECT_PURCHASE_ORDERS) && !"AdvancedSearch".equals(isFrom)) {
							if (objectId == AppConstants.OBJECT_INVOICE) {
								String tagValue = (String) layout.getTag();

								// Assumes the matching *Create field is non-null for this object
								// type. Line totals are recalculated for the row before dependent
								// formulas below.
								invoiceCreate.invoiceLineLevelCalculation(context, pageContainer, tagValue.split("~")[tagValue.split("~").length -1], sections);

							}else if (objectId == AppConstants.OBJECT_ESTIMATES) {
								String tagValue = (String) layout.getTag();

								estimateCreate.estimateLineLevelCalculation(
										pageContainer, tagValue.split("~")[tagValue.split("~").length -1], sections);

							}else if (objectId == AppConstants.OBJECT_WORKODERS) {
								String tagValue = (String) layout.getTag();

								workOrderCreate.workOrderLineLevelCalculation(pageContainer, tagValue.split("~")[tagValue.split("~").length -1], sections);

							}else if (objectId == AppConstants.OBJECT_ORDERS){
								String tagValue = (String) layout.getTag();
								orderCreate.orderLineLevelCalculation(pageContainer, tagValue.split("~")[tagValue.split("~").length -1], sections,isFrom);
							}
							else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS){
								String tagValue = (String) layout.getTag();
								purchaseOrderCreate.orderLineLevelCalculation(pageContainer, tagValue.split("~")[tagValue.split("~").length -1], sections,isFrom);
							}
						}
						// Only attributes listed as formula inputs trigger recalculation. Custom
						// formulas are never used as drivers from here.
						if (drivingFormulaAttributes.contains(tagName)) {
							if (!"formula".equals(right.getTagType())
									|| ("formula".equals(right.getTagType()) && !"Custom"
									.equals(attribute.getType()))) {
								if (!"AdvancedSearch".equals(isFrom)) {
									functionalDependency.calculateNumericValue(
											context, pageContainer,
											tagNameToFormulaObject,
											drivingFormulaAttributes,
											tagNameToFormulaList,
											tagNameToAttribute, sections,
											tagName, "layout", json);

								}
							}
						}
					}
				});

				valueField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					String roundingMethodValue = attribute.getRoundingMethod();
					String scale = attribute.getScale();

					@SuppressWarnings("deprecation")
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							// Unlike the text watcher, custom formulas here still get rounding
							// when their tag type is "number".
							if ("number".equals(right.getTagType())
									|| ("formula".equals(right.getTagType()) && !"Custom"
									.equals(attribute.getType()))
									|| (("unitPrice".equals(tagName) || "supplierItemPrice"
									.equals(tagName)) && "referenceField"
									.equals(right.getTagType()))) {
								if (!"AdvancedSearch".equals(isFrom)) {
									// On focus loss, rounding defaults to 2 decimals when the
									// attribute has no scale.
									int scaleInt = 2;
									if (scale != null && !"".equals(scale)) {
										scaleInt = Integer.parseInt(scale);
									}
									if (scaleInt > 0) {
										setRoundingMethod(valueField, roundingMethodValue, scaleInt, right.getTagType());
									} else {
										String numericValue = valueField
												.getText().toString();
										// A trailing "." is dropped when the value has no decimal
										// places. For example, "12." becomes "12".
										if (numericValue.endsWith(".")) {
											numericValue = numericValue.substring(0, (numericValue.length()-1));
											valueField.setText(numericValue);
										}
									}
									if ("quantity".equals(tagName)
											&& objectId == AppConstants.OBJECT_ORDERS
											&& !"AdvancedSearch".equals(isFrom)) {
										// The cast assumes the tag is a String. The tag equals the
										// tag name unless a minimum order quantity has replaced
										// it. Only then is the minimum enforced.
										String orderMinQuantity = (String) valueField.getTag();
										if (!orderMinQuantity.equals(tagName)) {
											double orderMinQuantityValue = Double
													.parseDouble(orderMinQuantity);
											String value = valueField.getText().toString();
											double orderAddedQuantity = 0;
											// Empty text or a lone "." counts as 0, so it falls
											// below any positive minimum.
											if (!("".equals(value)||".".equals(value))) {
												orderAddedQuantity = Double.parseDouble(value);
											}
											if (orderAddedQuantity < orderMinQuantityValue) {
												String message = "Quantity should not be less than minimum order quantity.";
												new AlertDialogUtil()
														.alertDialogBuilder(
																context,
																message,
																1,
																null, null, 0, null);
												// Resets to the minimum quantity when the entered
												// quantity is lower.
												valueField.setText(orderMinQuantity);
											}
										}
									}
									if (!"AdvancedSearch".equals(isFrom)) {
										if ("number".equals(right.getTagType())) {
											String attribute_Id = attribute.getAttributeId();
											if (tagNametoWordsList.containsKey(attribute_Id)) {
												List<String> atttIDList = tagNametoWordsList.get(attribute_Id);
												String enteredValue = String.valueOf(
														valueField.getText());
												String currencyCode = defaultConstants.getUserData().getCurrencyCode();
												setToWordsField(
														enteredValue,
														atttIDList,
														isTableSection,
														json,
														isFrom,
														"number",
														currencyCode);
											}
										}
									}
								}
							}
							// Saved on every focus loss, after rounding and minimum checks, so a
							// later max-range reject returns to this cleaned value.
							previousValue[0] = valueField.getText().toString();
						}
					}
				});
				// Receiving quantities accept whole numbers only. This runs after the listeners
				// are attached, and it replaces the decimal input type set for "quantity" above.
				if ("quantity".equals(tagName) && objectId == AppConstants.OBJECT_RECEIVING) {
					valueField.setHint("0");
					valueField.setInputType(InputType.TYPE_CLASS_NUMBER);
				}
			}
			// These rules run after the field rules above, so they can change visibility,
			// mandatory state and enabled state that was set earlier.
			setLabelVisibility(attribute.getIsShowLabel(), labelLayout, isFrom);
			advancedSearchMandatory(attribute.getSearchObject(),
					returnLayout, isFrom);

			/**
			 * isHasEditPrivilege is used to check the edit privilege for fields
			 * If user has edit privilege then he can edit the fields If not
			 * can't able to edit the fields
			 */
			isHasEditPrivilege(returnLayout, attribute, isFrom);
			// Visibility, mandatory and value dependencies are not applied to fields whose address
			// id starts with "addMoreAttributeId".
			if (!attribute.getAddressAttributeId().startsWith(
					"addMoreAttributeId")) {
				setVisibilityData(attribute, returnLayout, isFrom,
						attribute.getVisibleObject(), json, isTableSection);
				setMandatoryData(attribute, returnLayout, isFrom,
						attribute.getMandatoryObject(), json, isTableSection);
				setValueData(attribute, returnLayout, isFrom,
						attribute.getValueObject(), json, isTableSection);
			}
		}
		return returnLayout;
	}
}
