/*
 * Drives the purchase order form in create, edit, duplicate or convert, and advanced search modes,
 * on top of the ObjectCreate base, which builds the page and supplies pageContainer, sections,
 * actionType and the helpers. Fields are found by view tags of the form attribute~container, with
 * ~rowTag appended for item line rows. They are filled from PurchaseOrdersHelper settings, the
 * stored order JSON or selection results. Choosing a supplier loads its addresses, payment term
 * and contact lists, then posts the current item ids so the supplierPriceList reply can refill
 * each row through rowIdItemMap. Item changes run setItemAmountPrice into taxAmountCalculation,
 * and save requests go out through apiService with replies returning in onHttpResponse.
 */
package com.velviza.purchaseorders;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.AppFragment;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.AppComCountry;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apptivoapp.data.States;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.PurchaseOrderConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.LayoutGeneration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many members used here, such as pageContainer, sections, actionType, tagName, commonUtil,
 * defaultConstants, jsonToView, indexData, objectId and apiService, come from ObjectCreate.
 * Methods below assume the base has already built pageContainer and sections before they run.
 */
public class PurchaseOrderCreate extends ObjectCreate {
	public String TAG = "PurchaseOrderCreate";
	/**
	 * Read from the fragment arguments in initObjectCreate and defaults to false when the key is
	 * absent.
	 */
	private boolean taxClear;
	/**
	 * Starts true and is not reassigned in this class. updateOrderNumberSetting checks it before
	 * clearing the order number field or making it editable.
	 */
	boolean isPOEditable= true;
	/**
	 * Replaced with a new PurchaseOrdersHelper in several methods, so each of them reads the
	 * helper's lists for the current context rather than a value cached earlier.
	 */
	PurchaseOrdersHelper renderHelper;
	/**
	 * Option lists behind the phone and email spinners. setDefaultPhone resets both to a single
	 * shared "Select One" entry, and populateEmailAndPhone appends the contact's entries after it.
	 */
	private List<DropDown> phoneNumberList = new ArrayList<>();
	private List<DropDown> emaillist = new ArrayList<>();
	PurchaseOrdersConstants purchaseOrdersConstants;
	/**
	 * Addresses of the selected supplier. getAddressObject searches them when the address type
	 * spinner changes, and they are reset to an empty array whenever the common attributes are
	 * applied or a new supplier is chosen.
	 */
	private JSONArray supplierAddresses;
	/**
	 * JSON result of the last onObjectSelect call. populateSupplierValues reads addresses and
	 * payment term from it, so it must hold the supplier record before that method runs.
	 */
	private JSONObject objectDetail = null;
	/**
	 * Defaults to 0 when absent from the arguments. objectCreate sends it as purchaseRequisitionId
	 * only when tagName is "po_queue".
	 */
	private long objectRefId;
	private String objectName;
	/**
	 * refId and objectName hold the id and display name of the last selected record.
	 * populateSupplierValues and setItemPriceList use them after a supplier pick.
	 */
	private String refId;
	/**
	 * The request type exactly as passed to objectCreate, kept so onHttpResponse can tell an
	 * "emailPurchaseOrder" create from a plain one after the type is rewritten to "Create".
	 */
	private String isFrom;

	/**
	 * Set true by the address type spinner's touch listeners and not cleared anywhere in this
	 * class. Until it is set, the item-selected listeners ignore selections, so the setSelection
	 * calls made while wiring the spinner do not repopulate the address.
	 */
	boolean isAddressTouch = false;
	/**
	 * Maps item row tag to item id in row order, as built by setItemPriceList.
	 * populateSupplierItemPrice walks it to match each row with its entry in the supplier price
	 * reply. Two rows with the same item both get filled from the same reply entry.
	 */
	private Map<String, String> rowIdItemMap = new LinkedHashMap<>();

	@Override
	public void initObjectCreate(Context context, FragmentManager fragmentManager,
			Bundle arguments) {
		// The helper, the object id in the bundle, tagName and commonUtil are set before
		// super.initObjectCreate, so the base receives a bundle that already carries the purchase
		// order object id.
		renderHelper = new PurchaseOrdersHelper(context);
		setRenderHelper(renderHelper);
		arguments.putLong("objectId", AppConstants.OBJECT_PURCHASE_ORDERS);
		// tagName "po_queue" switches several paths below to requisition-driven defaults and adds
		// the requisition id to the create request.
		tagName = arguments.getString("tagName",null);
		commonUtil=new AppCommonUtil(context);
		super.initObjectCreate(context, fragmentManager, arguments);
		taxClear = arguments.getBoolean("taxClear", false);

		objectRefId = arguments.getLong("objectRefId",  0);

		purchaseOrdersConstants = PurchaseOrdersConstants.getPurchaseOrdersConstants();
	}

	/**
	 * Applies the attribute values shared by create, edit and duplicate flows to pageContainer.
	 * For Create and AdvancedSearch it loads option lists and optional defaults. For Edit and
	 * Duplicate with indexJson it restores requester, payment term, PDF template and status from
	 * the stored order. Every mode then applies customer reference data, layout dependency rules
	 * and the order number setting.
	 */
	public void setCreateEditCommonAttribute(ViewGroup pageContainer, boolean isDefault, JSONObject indexJson){
		renderHelper = new PurchaseOrdersHelper(context);
		ViewGroup statusContainer =(ViewGroup) pageContainer.findViewWithTag("purchaseOrderStatus~container");

		ViewGroup templateNameContainer = (ViewGroup) pageContainer.findViewWithTag("pdfTemplateName~container");

		ViewGroup paymentTermContainer = (ViewGroup) pageContainer.findViewWithTag("paymentTerm~container");

		ViewGroup paymentMethodContainer = (ViewGroup) pageContainer.findViewWithTag("paymentMethod~container");

		ViewGroup currencyCodeContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");

		ViewGroup POAutoGenerateNumberContainer =(ViewGroup) pageContainer.findViewWithTag("purchaseOrderNumber~container");

		View autoGenView = pageContainer.findViewWithTag("purchaseOrderNumber~view");

		TextView autoGenNumberValueContainer = (TextView) pageContainer.findViewWithTag("purchaseOrderNumber");

		ViewGroup orderDateContainer = (ViewGroup) pageContainer.findViewWithTag("purchaseOrderDate~container");

		ViewGroup requisterContainer = (ViewGroup) pageContainer.findViewWithTag("assigneeObjectRefName~container");

		ViewGroup needByDateContainer = (ViewGroup) pageContainer.findViewWithTag("needByDate~container");
		// Starting each pass with an empty array means address lookups find nothing until a
		// supplier is chosen again.
		supplierAddresses = new JSONArray();

		// Create and AdvancedSearch refill every select list from the helper. AdvancedSearch skips
		// the date defaults so its search fields start empty.
		if("Create".equals(actionType) || "AdvancedSearch".equals(actionType)) {
			if (templateNameContainer != null)
				AppCommonUtil.updateSelectListValues(templateNameContainer, renderHelper.getPdfTemplatesList());

			if (currencyCodeContainer != null)
				AppCommonUtil.updateSelectListValues(currencyCodeContainer, renderHelper.getCurrencyList());

			if (statusContainer != null)
				AppCommonUtil.updateSelectListValues(statusContainer, renderHelper.getStatusList());

			if (paymentTermContainer != null)
				AppCommonUtil.updateSelectListValues(paymentTermContainer, renderHelper.getPaymentTermList());

			if (paymentMethodContainer != null)
				AppCommonUtil.updateSelectListValues(paymentMethodContainer, renderHelper.getPaymentMethodsList());

			// Order date and need-by date both default to today's date from commonUtil in create
			// mode.
			if (orderDateContainer != null && !"AdvancedSearch".equals(actionType)) {
				TextView tvOrderDate = (TextView) orderDateContainer.findViewById(R.id.tv_value);
				tvOrderDate.setText(commonUtil.getCurrentDate());
			}

			if (needByDateContainer != null && !"AdvancedSearch".equals(actionType)) {
				TextView tvNeedByDateDate = (TextView) needByDateContainer.findViewById(R.id.tv_value);
				tvNeedByDateDate.setText(commonUtil.getCurrentDate());
			}


			// Defaults are applied either on request (isDefault) or when the form is opened from
			// the requisition queue.
			if(isDefault || (tagName != null && tagName.equals("po_queue"))) {

				if (statusContainer != null)
					commonUtil.setDefaultValueToSelectField(statusContainer, renderHelper.getStatusList());

				if (paymentTermContainer != null)
					commonUtil.setDefaultValueToSelectField(paymentTermContainer, renderHelper.getPaymentTermList());

				if (requisterContainer != null) {

					// Requester values come from the requestor* keys of indexJson. A blank name
					// falls back to setAssociateValue for the requester field.
					if (indexJson != null) {
						String requsterName = indexJson.optString("requestorName");

						String requserId = indexJson.optString("requestorObjectRefId");

						String requsterObjectId = indexJson.optString("requestorObjectId");

						if (requsterName != null && !"".equals(requsterName.trim())) {
							updateSearchSelectValue(requisterContainer, requsterName, requserId, requsterObjectId);
						} else {
							commonUtil.setAssociateValue(requisterContainer, false, objectId);
						}
					} else {
						// With no source JSON the requester is filled by setAssociateValue, and
						// the remove icon is swapped for the next-item arrow and made unclickable,
						// so the field cannot be cleared from here.
						commonUtil.setAssociateValue(requisterContainer, false, objectId);
						ImageView removeIcon = (ImageView) requisterContainer.findViewById(R.id.iv_remove);
						removeIcon.setImageResource(R.drawable.ic_action_next_item);
						removeIcon.setClickable(false);
					}
				}
				if (templateNameContainer != null)
					commonUtil.setDefaultValueToSelectField(templateNameContainer, renderHelper.getPdfTemplatesList());

				if (currencyCodeContainer != null) {

					TextView tvCurrencyCode = (TextView) currencyCodeContainer.findViewById(R.id.tv_value);
					ImageView removeIcon = (ImageView) currencyCodeContainer.findViewById(R.id.iv_remove);
					// In multi-currency mode the user's own currency code is matched by name in
					// the currency list, shown and stored as the field tag, and its remove icon is
					// disabled. If no entry matches, the field is left unchanged. Single-currency
					// mode uses the list default instead.
					if ("Y".equals(renderHelper.getIsMultiCurrency())) {
						List<DropDown> currencyList = renderHelper.getCurrencyList();

						for (int i = 0; i < currencyList.size(); i++) {
							DropDown currencyDD = currencyList.get(i);
							String userCurrencyCode = defaultConstants.getUserData().getCurrencyCode();
							if (userCurrencyCode.equals(currencyDD.getName())) {
								tvCurrencyCode.setTag(currencyDD);
								tvCurrencyCode.setText(currencyDD.getName());
								removeIcon.setClickable(false);
								removeIcon.setEnabled(false);
							}
						}
					} else {
						List<DropDown> currencyList = renderHelper.getCurrencyList();
						commonUtil.setDefaultValueToSelectField(currencyCodeContainer, currencyList);
					}
				}
			}

		}	else if(indexJson != null && ("Edit".equals(actionType) || "Duplicate".equals(actionType))) {
			// Edit and Duplicate read the requester from the assignee* keys, unlike the requestor*
			// keys used when defaulting in create mode.
			if(requisterContainer != null) {

				String requsterName = indexJson.optString("assigneeObjectRefName");

				String requserId = indexJson.optString("assigneeObjectRefId");

				String requsterObjectId = indexJson.optString("assigneeObjectId");

				if (requsterName != null && !"".equals(requsterName.trim())) {
					updateSearchSelectValue(requisterContainer, requsterName, requserId, requsterObjectId);
				} else {
					commonUtil.setAssociateValue(requisterContainer, false, objectId);
				}
			}
			if (paymentTermContainer != null)   {
				String paymentTermId = indexJson.optString("paymentTermId");
				String paymentTerm = indexJson.optString("paymentTerm");
				// When commonUtil.getUpdatedSetting returns a value, that value is passed to
				// populateSelectField instead of the stored id. Otherwise the stored paymentTermId
				// is used. The template and status fields below follow the same pattern.
				String updatedTemplateDropDown = commonUtil.getUpdatedSetting(paymentTermId, paymentTerm,
						renderHelper.getPaymentTermList());
				if (updatedTemplateDropDown != null)
					DataPopulation.populateSelectField(paymentTermContainer, renderHelper.getPaymentTermList(), updatedTemplateDropDown, true);
				else
					DataPopulation.populateSelectField(paymentTermContainer, renderHelper.getPaymentTermList(), paymentTermId, false);

			}

			if (templateNameContainer != null) {
				AppCommonUtil.updateSelectListValues(templateNameContainer, renderHelper.getPdfTemplatesList());
				String pdfTemplateId = indexJson.optString("pdfTemplateId");
				String pdfTemplate = indexJson.optString("pdfTemplateName");

				// An order with no stored template id keeps whatever the refreshed template list
				// shows.
				if(pdfTemplateId!= null && !"".equals(pdfTemplateId)) {
					String updatedTemplateDropDown = commonUtil.getUpdatedSetting(pdfTemplateId, pdfTemplate,
							renderHelper.getPdfTemplatesList());
					if (updatedTemplateDropDown != null)
						DataPopulation.populateSelectField(templateNameContainer, renderHelper.getPdfTemplatesList(), updatedTemplateDropDown, false);
					else
						DataPopulation.populateSelectField(templateNameContainer, renderHelper.getPdfTemplatesList(), pdfTemplateId, false);
				}
			}
			if (statusContainer != null) {
				AppCommonUtil.updateSelectListValues(statusContainer, renderHelper.getStatusList());
				String statusId = indexJson.optString("purchaseOrderStatusId");
				String status = indexJson.optString("purchaseOrderStatus");
				String updatedTemplateDropDown = commonUtil.getUpdatedSetting(statusId, status,
						renderHelper.getStatusList());
				if (updatedTemplateDropDown != null)
					DataPopulation.populateSelectField(statusContainer, renderHelper.getStatusList(), updatedTemplateDropDown, false);
				else
					DataPopulation.populateSelectField(statusContainer, renderHelper.getStatusList(), statusId, false);
			}
		}

		// Both dependentObjectRefId and dependentObjectRefName must be present before the
		// reference object data and customer name are applied.
		Bundle arguments = this.getArguments();

		ViewGroup customerContainer = (ViewGroup) pageContainer.findViewWithTag("customerName~container");

		if (arguments != null && arguments.containsKey("dependentObjectRefId")
				&& arguments.containsKey("dependentObjectRefName")) {
			setReferenceObjectData();
			commonUtil.setCustomerName(arguments, customerContainer);
		}

		// Layout generation is only available after the base has built the page. When present, its
		// visibility, mandatory, value and section visibility criteria are fed to DependencyUtil
		// in that order.
		LayoutGeneration layoutGeneration = commonUtil.getLayoutGeneration();

		if (layoutGeneration != null) {
			DependencyUtil dependencyUtil = new DependencyUtil(context, pageContainer, layoutGeneration.attributeIdToTagName,
					layoutGeneration.attrIdToAttribute, layoutGeneration.drivingAttrIdToAttrId,
					layoutGeneration.drivingAttrIdToValueAttrId, false, actionType);
			dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
			dependencyUtil.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
			dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
			dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
		}

		// The order number field is configured last, after the dependency rules have had a chance
		// to change visibility.
		if (POAutoGenerateNumberContainer != null) {
			TextView textViewSettings = (TextView) POAutoGenerateNumberContainer.findViewById(R.id.tv_label);
			updateOrderNumberSetting(autoGenNumberValueContainer, textViewSettings, autoGenView);
		}
		setDependency(true);
	}



	/**
	 * Sets default values for the purchase order fields.
	 */
	@Override
	public ViewGroup setDefaultData(boolean isDefault) {
		// The base builds and returns the page, then the shared attributes are applied with no
		// source JSON, so only create defaults take effect.
		ViewGroup pageContainer = super.setDefaultData(isDefault);
		setCreateEditCommonAttribute(pageContainer, isDefault,null);
		return pageContainer;
	}


	@Override
	public ViewGroup setDuplicateOrConvertData(){

		// Copies a stored order into the form for duplicate or convert flows. Fields are filled
		// from the index object first and line rows second. setCreateEditCommonAttribute runs
		// last, so its Edit or Duplicate branch has the final say on requester, payment term,
		// template and status.
		ViewGroup pageContainer = super.setDuplicateOrConvertData();
		renderHelper = new PurchaseOrdersHelper(context);
		JSONObject patternIndexObject = getIndexObject();
		TextView autoGenNumbervalueContainer = (TextView) pageContainer.findViewWithTag("purchaseOrderNumber");
		ViewGroup autoGenerateNumberContainer = (ViewGroup) pageContainer.findViewWithTag("purchaseOrderNumber~container");
		View autoGenView = pageContainer.findViewWithTag("purchaseOrderNumber~view");
		ViewGroup supplierContainer = (ViewGroup) pageContainer.findViewWithTag("supplierName~container");
		ViewGroup contactContainer = (ViewGroup) pageContainer.findViewWithTag("supplierContactName~container");
		ViewGroup needByDateContainer = (ViewGroup) pageContainer.findViewWithTag("needByDate~container");
		ViewGroup orderDateContainer = (ViewGroup) pageContainer.findViewWithTag("purchaseOrderDate~container");
		ViewGroup paymentTermContainer = (ViewGroup) pageContainer.findViewWithTag("paymentTerm~container");
		ViewGroup currencyCodeContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");

		// Without an index object nothing can be copied, and the method returns null instead of
		// the built page.
		if(patternIndexObject == null) {
			return null;
		}



		if(autoGenerateNumberContainer != null) {
			TextView textViewSettings = (TextView) autoGenerateNumberContainer.findViewById(R.id.tv_label);
			updateOrderNumberSetting(autoGenNumbervalueContainer, textViewSettings, autoGenView);
		}


		// A stored payment term id is restored through getUpdatedSetting in the same way as in
		// setCreateEditCommonAttribute. An empty id falls back to the list default.
		if(paymentTermContainer != null) {
			AppCommonUtil.updateSelectListValues(paymentTermContainer, renderHelper.getPaymentTermList());
			String paymentTermId = patternIndexObject.optString("paymentTermId");
			String paymentTermName = patternIndexObject.optString("paymentTerm");
			if (paymentTermId != null && !"".equals(paymentTermId)) {
				String updatedTemplateDropDown = commonUtil.getUpdatedSetting(paymentTermId, paymentTermName,
						renderHelper.getPaymentTermList());
				if (updatedTemplateDropDown != null)	DataPopulation.populateSelectField(paymentTermContainer, renderHelper.getPaymentTermList(),
						updatedTemplateDropDown, false);
				else
					DataPopulation.populateSelectField(paymentTermContainer, renderHelper.getPaymentTermList(), paymentTermId, false);

			} else {
				commonUtil.setDefaultValueToSelectField(paymentTermContainer, renderHelper.getPaymentTermList());
			}
		}


		// Today's date is written first and then replaced by the stored date when one exists, so a
		// missing date still leaves a value in the field. The order date below uses the same
		// approach.
		if(needByDateContainer != null) {
			String needByDate = patternIndexObject.optString("needByDate");
			TextView tvNeedByDate = (TextView) needByDateContainer.findViewById(R.id.tv_value);
			tvNeedByDate.setText(commonUtil.getCurrentDate());
			if (needByDate != null && !"".equals(needByDate)) {
				tvNeedByDate.setText(needByDate);
			}
		}
		if(orderDateContainer != null) {
			String orderDate = patternIndexObject.optString("purchaseOrderDate");
			TextView tvorderDate = (TextView) orderDateContainer.findViewById(R.id.tv_value);
			tvorderDate.setText(commonUtil.getCurrentDate());
			if (orderDate != null && !"".equals(orderDate)) {
				tvorderDate.setText(orderDate);
			}
		}


		if(supplierContainer != null) {
			String supplierId =patternIndexObject.optString("supplierId");
			String supplierName =patternIndexObject.optString("supplierName");
			String paymentTermId = patternIndexObject.optString("paymentTermId");
			String paymentTermName = patternIndexObject.optString("paymentTerm");
			// A stored supplier fills the supplier field, the address section and the payment
			// term. It then requests the full supplier record through getSupplierById, tagged
			// "getSupplierById".
			if (supplierId != null && !"".equals(supplierId.trim())) {
				updateSearchSelectValue(supplierContainer,supplierName,supplierId,null);
				updateAddressDetails(patternIndexObject, "");
				updatePaymentTerm(paymentTermId, paymentTermName);

				getSupplierById(supplierId, "getSupplierById");
			}
		}

		if(contactContainer != null) {
			String contactId =patternIndexObject.optString("supplierContactId");
			String contactName =patternIndexObject.optString("supplierContactName");
			if (contactId != null && !"".equals(contactId.trim())) {
				updateSearchSelectValue(contactContainer,contactName,contactId,null);
			}
			// Email and phone spinners are rebuilt from the index object's phoneNumbers and
			// emailAddresses arrays even when no contact id is stored.
			populateEmailAndPhone(patternIndexObject, true, true, "");
		}

		if(currencyCodeContainer != null) {
			String currencyCodeName = patternIndexObject.optString("currencyCode");

			// The working list is a new copy of the helper's currency list, so adding a missing
			// currency does not change the helper's list.
			List<DropDown> currencyList = new ArrayList<>();
			List<String> listValues = new ArrayList<>();
			currencyList.addAll(renderHelper.getCurrencyList());

			for(DropDown dropDown : renderHelper.getCurrencyList()){
				listValues.add(dropDown.getName());
			}

			// Keep the order's currency selectable even if it is no longer configured.
			if(!listValues.contains(currencyCodeName)){
				DropDown dropDown = new DropDown();
				dropDown.setId(currencyCodeName);
				dropDown.setName(currencyCodeName);
				currencyList.add(dropDown);
			}

			AppCommonUtil.updateSelectListValues(currencyCodeContainer, currencyList);
			// When the stored code matches an entry, including one just added, it becomes the
			// field's text and tag and the remove icon is locked.
			if(currencyCodeName != null && !"".equals(currencyCodeName.trim())) {
				TextView tvFromCurrencyCode = (TextView) currencyCodeContainer.findViewById(R.id.tv_value);
				ImageView removeIcon = (ImageView) currencyCodeContainer.findViewById(R.id.iv_remove);
				for (int i = 0; i < currencyList.size(); i++) {
					DropDown currencyDD = currencyList.get(i);
					if (currencyCodeName.equals(currencyDD.getName())) {
						tvFromCurrencyCode.setTag(currencyDD);
						tvFromCurrencyCode.setText(currencyDD.getName());
						removeIcon.setClickable(false);
						removeIcon.setEnabled(false);
					}
				}
			}
		}


		HashMap<String, JSONObject> itemsIdToJsonObjectMap = new HashMap<>();

		// Only table sections whose line type is "itemLines" are copied. Other sections keep what
		// the base filled in.
		if(sections != null) {
			int sectionCount = sections.size();
			Double totalLineTax = 0.0d;
			for (int i = 0; i < sectionCount; i++) {
				Section section = sections.get(i);
				sectionId = section.getId();
				if(section != null){
					ViewGroup sectionContainer = (ViewGroup) section.getSectionContainer();

					if ("table".equals(section.getSectionType())){

						String sectionLineType = section.getLineType();

						if(sectionLineType !=null && "itemLines".equals(sectionLineType)) {

							int rowCount = sectionContainer.getChildCount();
							// Rows are paired with itemLines entries by position, so row j takes
							// item j. If itemLines has fewer entries than rows, getJSONObject
							// throws. The catch then logs it, and the remaining rows and
							// setItemPriceList are skipped for that section.
							JSONArray itemLines = patternIndexObject.optJSONArray(sectionLineType);
							try {
								for (int j = 0; j < rowCount; j++) {
									ViewGroup rowContainer = (ViewGroup) sectionContainer.getChildAt(j);
									JSONObject itemObject = itemLines.getJSONObject(j);

									if (rowContainer != null && rowContainer instanceof LinearLayout) {
										Object rowTag = rowContainer.getTag();
										if (rowTag != null && rowTag instanceof String) {
											ViewGroup itemNameContainer = (ViewGroup) pageContainer.findViewWithTag(
													"itemName~container~" + rowTag);
											if (itemNameContainer != null) {
												String itemId = itemObject.optString("itemId");
												String itemName = itemObject.optString("itemName");
												String itemCode = itemObject.optString("itemCode");
												// An item is restored only when both id and name are
												// non-empty. Its row tag is written into the item
												// JSON before the JSON is attached to the search
												// field.
												if (itemId != null && !"".equals(itemId) && itemName != null && !"".equals(itemName)) {
													itemObject.put("rowId",rowTag);
													itemsIdToJsonObjectMap.put(itemId, itemObject);
													DataPopulation.updateSearchSelectValues(itemNameContainer, itemName, itemId, itemCode,itemObject);
												}

												// The item's remove icon becomes the next-item arrow
												// and is made unclickable, even for rows whose item
												// was not restored.
												ImageView removeIcon = (ImageView) itemNameContainer.findViewById(R.id.iv_remove);
												removeIcon.setImageResource(R.drawable.ic_action_next_item);
												removeIcon.setClickable(false);
											}

											ViewGroup taxCodeContainer =(ViewGroup) pageContainer.findViewWithTag(
													"taxCode~container~" + rowTag);
											// The tax code options for each row depend on the
											// configured taxation type, set by setTaxCode before
											// any stored tax code is shown.
											setTaxCode(taxCodeContainer,renderHelper.getTaxationType());

											String taxId = itemObject.optString("taxId");
											if(taxCodeContainer != null){
												taxCodeContainer.setVisibility(View.VISIBLE);
												String taxCode = itemObject.optString("taxCode");
												String isMultiTaxItemView = "N";
												// Looks up the tax id in the shared tax rate map to
												// learn whether it is a multi tax. Codes missing
												// from the map are treated as "N".
												JSONObject taxesIdToTaxesRateJson =PurchaseOrderConfigData.taxesIdToTaxesRateObject.get(taxId);
												if(taxesIdToTaxesRateJson != null){
													isMultiTaxItemView = taxesIdToTaxesRateJson.optString("isMultiTax");
												}
												if(taxCode != null && !"".equals(taxCode.trim())) {
													DataPopulation.updateSearchSelectTaxValue(taxCodeContainer,taxCode,taxId,taxesIdToTaxesRateJson,isMultiTaxItemView);
												}
												// A non-empty lineTax is trimmed and parsed, so a
												// value that is not numeric throws
												// NumberFormatException, which the surrounding catch
												// logs.
												String lineTax = itemObject.optString("lineTax");
												if(!"".equals(lineTax)) {
													totalLineTax = totalLineTax + Double.parseDouble(lineTax.trim());
												}
											}

											//Note Field.
											ViewGroup notesContainer = (ViewGroup) pageContainer.findViewWithTag(
													"rowNote~container~" + rowTag);
											// The note row is shown only when the stored
											// description is non-empty and hidden otherwise.
											if(notesContainer != null){
												String description = itemObject.optString("description");
												EditText etShortCodeNo = (EditText)notesContainer.findViewById(R.id.et_value);
												if(description!= null && !"".equals(description) && etShortCodeNo != null)
													etShortCodeNo.setText(description);
												if(!"".equals(description)){
													notesContainer.setVisibility(View.VISIBLE);
												}else {
													notesContainer.setVisibility(View.GONE);
												}

											}

											//SupplierItemUOM
											ViewGroup supplierItemUOMNameContainer =(ViewGroup) pageContainer.findViewWithTag(
													"supplierItemUOMName~container~" + rowTag);
											// The UOM text and its id tag are set only when a
											// uomId is stored.
											if(supplierItemUOMNameContainer != null){
												String uomId= itemObject.optString("uomId");
												String uom = itemObject.optString("uom");
												EditText etUomValue = (EditText)supplierItemUOMNameContainer.findViewById(R.id.et_value);
												if(etUomValue != null && !"".equals(uomId)){
													etUomValue.setTag(uomId);
													etUomValue.setText(uom);
												}
											}
										}

										// Orders opened from the requisition queue take quantity
										// and price from the requisition fields,
										// requisitionQuantity and requisitionRate.
										if(tagName != null && tagName.equals("po_queue")) {
											//SupplierItemQuantity
											ViewGroup supplierItemQuantityContainer =(ViewGroup) pageContainer.findViewWithTag(
													"supplierItemQuantity~container~" + rowTag);
											//SupplierItemPrice
											ViewGroup supplierItemPriceContainer = (ViewGroup) pageContainer.findViewWithTag(
													"supplierItemPrice~container~" + rowTag);
											if(supplierItemQuantityContainer != null){
												String supplierQuantity = itemObject.optString("requisitionQuantity");
												EditText etSupplierQuantity = (EditText)supplierItemQuantityContainer.findViewById(R.id.et_value);
												if(etSupplierQuantity != null)
													etSupplierQuantity.setText(supplierQuantity);
											}

											if(supplierItemPriceContainer != null){
												String supplierItemPrice = itemObject.optString("requisitionRate");
												EditText etSupplierPrice = (EditText)supplierItemPriceContainer.findViewById(R.id.et_value);
												if(etSupplierPrice != null)
													etSupplierPrice.setText(supplierItemPrice);
											}


											if(needByDateContainer != null) {
												String needByDate = patternIndexObject.optString("needByDate");
												TextView tvNeedByDate = (TextView) needByDateContainer.findViewById(R.id.tv_value);
												tvNeedByDate.setText(commonUtil.getCurrentDate());
												if (needByDate != null && !needByDate.equals("")) {
													tvNeedByDate.setText(needByDate);
												}
											}

										}
									}
									// Runs once per row, after that row's fields are filled, so
									// the amount fields are reformatted through
									// resetAmountFieldVal with resetRates false.
									resetCurrencyFieldVal(context,sections,false);
								}
								// Called with an empty supplier id, so the price request, if sent,
								// carries no supplierId parameter.
								setItemPriceList("");

							} catch (Exception e) {
								Log.d("PurchaseOrderCreate", "setDuplicateOrConvertData: "+e.getMessage());
							}

						}

					}
				}
			}
		}


		// indexJson is the copied order here, so the common attributes use their Edit or Duplicate
		// branch when actionType is one of those.
		setCreateEditCommonAttribute(pageContainer, false, patternIndexObject);
		return pageContainer;

	}

	/**
	 * Shows a selected record in a search-select field and stores a DropDown with id, name and
	 * dependent id as the value tag. The name must not be null. A blank name stores a null tag and
	 * leaves the remove icon clickable, which clears the selection.
	 */
	private void updateSearchSelectValue(ViewGroup viewContainer, String name,
										 String id, String dependentId) {
		TextView tvSuggestive = (TextView) viewContainer.findViewById(R.id.tv_value);
		ImageView removeIcon = (ImageView) viewContainer.findViewById(R.id.iv_remove);
		tvSuggestive.setText(name);
		DropDown dropDown = null;
		if (!"".equals(name.trim())) {
			removeIcon.setClickable(false);
			dropDown = new DropDown();
			dropDown.setId(id);
			dropDown.setDependentId(dependentId);
			dropDown.setName(name);
		}
		tvSuggestive.setTag(dropDown);

	}

	/**
	 * SINGLE_TAX offers only single-rate taxes. MULTI_TAX offers single-rate then multi-rate
	 * taxes, and an empty list if either helper list is null. Any other type, or a null container,
	 * leaves the options untouched.
	 */
	public void setTaxCode(ViewGroup taxCodeContainer,String taxationType) {
		if ("SINGLE_TAX".equals(taxationType) && taxCodeContainer != null) {
			AppCommonUtil.updateSelectListValues(taxCodeContainer, renderHelper.getSingleRateTaxesList());
		} else if ("MULTI_TAX".equals(taxationType) && taxCodeContainer != null) {

			List<DropDown> taxesList = new ArrayList<DropDown>();
			List<DropDown> singleRateTaxesList  =renderHelper.getSingleRateTaxesList();
			List<DropDown> multiRateTaxesList  =renderHelper.getMultiRateTaxesList();
			if(singleRateTaxesList!=null && multiRateTaxesList!=null)		{
				taxesList.addAll(singleRateTaxesList);
				taxesList.addAll(multiRateTaxesList);
			}

			AppCommonUtil.updateSelectListValues(taxCodeContainer, taxesList);

		}

	}

	/**
	 * Reads the address section whose tag is idxAddressAttrId into a JSON object keyed by
	 * attribute name. Text fields are stored trimmed, and spinner selections also store their
	 * codes. On a JSONException the fields gathered so far are returned.
	 */
	private JSONObject retrieveAddressData(String idxAddressAttrId){
		JSONObject addressJSONObj = new JSONObject();

		try{

			String []addressFields = { "addressType", "addressLine1"
					, "addressLine2", "city", "state", "zipCode", "country", "deliveryInstructions"};

			ViewGroup addressGroup = (ViewGroup)pageContainer.findViewWithTag(idxAddressAttrId);
			View contactsContainer,contactsTextField,contactsSelectField;
			if(addressGroup != null){
				for (String attrName : addressFields) {
					// Each address field container is tagged attribute~sectionTag~container. A
					// field is read from its et_value text view if present, otherwise from its
					// sp_value spinner.
					contactsContainer = addressGroup.findViewWithTag(attrName+"~"+idxAddressAttrId+"~container");
					if(contactsContainer != null && contactsContainer instanceof ViewGroup) {
						contactsTextField = contactsContainer.findViewById(R.id.et_value);
						contactsSelectField = contactsContainer.findViewById(R.id.sp_value);
						if (contactsTextField != null) {
							String attValue = ((TextView) contactsTextField).getText().toString().trim();
							addressJSONObj.put(attrName, attValue);
						} else if (contactsSelectField != null) {
							// The address type spinner's tag is a JSON string carrying addressId
							// and accountAddressId. Each is copied only when non-empty, and the
							// tag must be valid JSON or a JSONException ends the read.
							if("addressType".equals(attrName)&& (contactsSelectField.getTag() != null)) {
								String patternAddressType = (String) contactsSelectField.getTag();
								JSONObject patternAddressJson = new JSONObject(patternAddressType);
								String addressId = patternAddressJson.optString("addressId");
								if(!"".equals(addressId)){
									addressJSONObj.put("addressId",addressId);
								}
								String accountAddressId = patternAddressJson.optString("accountAddressId");
								if(!"".equals(accountAddressId)){
									addressJSONObj.put("accountAddressId",accountAddressId);
								}
							}
							Object selectedObj = ((Spinner) contactsSelectField).getSelectedItem();
							if (selectedObj instanceof DropDown) {
								// The "Select One" placeholder is skipped, so the attribute key
								// stays absent. Otherwise the name is stored under the attribute
								// and the type code under attribute plus "Code".
								if (!"Select One".equals(((DropDown) selectedObj).getName())) {
									addressJSONObj.put(attrName, ((DropDown) selectedObj).getName());
									addressJSONObj.put(attrName+"Code", ((DropDown) selectedObj).getTypeCode());
								}
							} else if (selectedObj instanceof States) {
								String stateName = ((States) selectedObj).getStateName();
								if (!"Select One".equals(stateName)) {
									addressJSONObj.put(attrName+"Code", ((States) selectedObj).getStateCode());
									addressJSONObj.put(attrName, stateName);
								}else {
									addressJSONObj.put(attrName, "");
								}
							} else if (selectedObj instanceof AppComCountry) {
								if (!"Select One".equals(((AppComCountry) selectedObj).getCountryName())) {
									addressJSONObj.put("countryName", ((AppComCountry) selectedObj).getCountryName());
									addressJSONObj.put("countryCode", ((AppComCountry) selectedObj).getCountryCode());
									addressJSONObj.put("countryId", ((AppComCountry) selectedObj).getCountryId());
								}
							}
						}
					}
				}
			}
		}catch(JSONException e){
			Log.d("OrderCreate","retrieveAddressData" + e.getLocalizedMessage());
		}
		return addressJSONObj;
	}

	/**
	 * Writes address JSON into the fixed "address_section_attr_id" section. The section must exist
	 * in pageContainer.
	 */
	public void updateAddressDetails(JSONObject data, String addressTypeOrId) {
		if (data != null) {
			JSONArray contactsAddress = new JSONArray();

			contactsAddress.put(data);
			// In Edit or Duplicate mode an "addresses" array on data replaces the single object.
			// Each entry writes to the same fields, so the last entry's values are the ones left
			// showing.
			if (actionType.equals("Edit") || actionType.equals("Duplicate")) {
				if(data.has("addresses")) {
					contactsAddress = data.optJSONArray("addresses");
				}
			}
			for (int i = 0; i < contactsAddress.length(); i++) {
				JSONObject addressJsonObj = contactsAddress.optJSONObject(i);

				ViewGroup addressGroup = (ViewGroup) pageContainer.findViewWithTag("address_section_attr_id");
				EditText editTextView;
				String attrValue;

				View addressLine1Container = addressGroup.findViewWithTag("addressLine1~address_section_attr_id~container");
				if (addressLine1Container != null) {
					editTextView = (EditText) addressLine1Container.findViewById(R.id.et_value);
					attrValue = addressJsonObj.optString("addressLine1");
					if (editTextView != null && attrValue != null)
						editTextView.setText(attrValue);
				}

				View addressLine2Container = addressGroup.findViewWithTag("addressLine2~address_section_attr_id~container");
				if (addressLine2Container != null) {
					editTextView = (EditText) addressLine2Container.findViewById(R.id.et_value);
					attrValue = addressJsonObj.optString("addressLine2");
					if (editTextView != null && attrValue != null)
						editTextView.setText(attrValue);
				}

				View cityContainer = addressGroup.findViewWithTag("city~address_section_attr_id~container");
				if (cityContainer != null) {
					editTextView = (EditText) cityContainer.findViewById(R.id.et_value);
					attrValue = addressJsonObj.optString("city");
					if (editTextView != null && attrValue != null) {
						editTextView.setText(attrValue);
					}
				}

				// State is not written as text. The state view's tag gets a States object when a
				// stateCode is present, or the raw state name otherwise. A text field is used if
				// present, else the spinner.
				View stateContainer = addressGroup.findViewWithTag("state~address_section_attr_id~container");
				if (stateContainer != null) {
					View stateView = stateContainer.findViewById(R.id.et_value);
					attrValue = addressJsonObj.optString("state");
					String attrCode = addressJsonObj.optString("stateCode");

					if (stateView == null) {
						stateView = stateContainer.findViewById(R.id.sp_value);
					}

					if (attrCode != null && !"".equals(attrCode) && attrValue != null) {
						States state = new States();
						state.setStateCode(attrCode);
						state.setStateName(attrValue);
						stateView.setTag(state);
					} else {
						stateView.setTag(attrValue);
					}
				}

				View zipCodeContainer = addressGroup.findViewWithTag("zipCode~address_section_attr_id~container");
				if (zipCodeContainer != null) {
					editTextView = (EditText) zipCodeContainer.findViewById(R.id.et_value);
					attrValue = addressJsonObj.optString("zipCode");
					if (editTextView != null && attrValue != null)
						editTextView.setText(attrValue);
				}

				View deliveryInstructionsContainer = addressGroup.findViewWithTag("deliveryInstructions~address_section_attr_id~container");
				if (deliveryInstructionsContainer != null) {
					editTextView = (EditText) deliveryInstructionsContainer.findViewById(R.id.et_value);
					attrValue = addressJsonObj.optString("deliveryInstructions");
					if (editTextView != null && attrValue != null)
						editTextView.setText(attrValue);
				}

				View countryContainer = addressGroup.findViewWithTag("country~address_section_attr_id~container");
				// Country is chosen by matching countryId among the spinner items, starting from
				// position 0 when none match. A non-empty id also asks LayoutGeneration.getStates
				// to load that country's states into the section.
				if (countryContainer != null) {
					Spinner spinnerView = (Spinner) countryContainer.findViewById(R.id.sp_value);
					attrValue = addressJsonObj.optString("countryId");
					if (spinnerView != null && attrValue != null) {
						spinnerView.setSelection(0);

						for (int k = 0; k < spinnerView.getCount(); k++) {
							AppComCountry country = (AppComCountry) spinnerView.getItemAtPosition(k);
							if (country != null && attrValue.equals(country.getCountryId())) {
								spinnerView.setSelection(k);
								break;
							}
						}
						if (commonUtil != null) {
							LayoutGeneration layoutGeneration = commonUtil.getLayoutGeneration();
							if (layoutGeneration != null && pageContainer != null && !"".equals(attrValue)) {
								layoutGeneration.getStates(context, attrValue, "address_section_attr_id",
										pageContainer, null);
							}
						}

					}
				}
			}
		}
	}

	/**
	 * Returns every table section whose line type is "itemLines" and whose id is "items_section",
	 * in section order, or an empty list when sections is null.
	 */
	public List<Section> getLineSection(List<Section> sections){
		List<Section> sectionList = new ArrayList<>();
		if(sections != null) {
			int sectionCount = sections.size();

			for (int i = 0; i < sectionCount; i++) {
				Section section = sections.get(i);
				if(section != null) {

					if ("table".equals(section.getSectionType())) {
						String sectionLineType = section.getLineType();
						if(sectionLineType == null  || section.getId() == null ||
								!"itemLines".equals(sectionLineType) || !"items_section".equals(section.getId())){
							continue;
						}
						sectionList.add(section);
					}
				}
			}
		}
		return sectionList;
	}

	/**
	 * Same filter as getLineSection but returns only the first match, or null when none qualifies.
	 */
	public Section getItemSection(List<Section> sections){
		if(sections != null) {
			int sectionCount = sections.size();
			for (int i = 0; i < sectionCount; i++) {
				Section section = sections.get(i);
				if(section != null) {
					if ("table".equals(section.getSectionType())) {
						String sectionLineType = section.getLineType();
						if(sectionLineType == null  || section.getId() == null ||
								!"itemLines".equals(sectionLineType) || !"items_section".equals(section.getId())){
							continue;
						}
						return section;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Recomputes each item row's tax into its itemTax field and the total into the taxAmount
	 * field. The tax level and taxation type come from configuration in Create and Duplicate, and
	 * from the stored order in Edit. Only four level and type pairs compute tax. Any other pair,
	 * such as NO_TAX, leaves row taxes as they are and writes zero to the header tax amount.
	 */
	public void taxAmountCalculation(Context context, List<Section> sections, JSONObject indexObject, String action) {
		String taxLevel = "";
		String taxationType ="";
		String totalCurrencyCode = "";
		Double totalTaxAmount = 0.0d;
		String taxTypeCode = "";
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		renderHelper = new PurchaseOrdersHelper(context);

		// The user's currency code is passed to every currencyConversion call below, so it is
		// always compared against the same code there.
		totalCurrencyCode = defaultConstants.getUserData().getCurrencyCode();

		if("Create".equals(action) || "Duplicate".equals(action)){

			taxLevel = renderHelper.getTaxationLevel();
			taxationType = renderHelper.getTaxationType();
		}else if("Edit".equals(action) && indexObject != null){

			commonUtil=new AppCommonUtil(context);
			String taxCodeLevel = commonUtil.taxCodeLevel(indexObject,AppConstants.OBJECT_PURCHASE_ORDERS);

			// A stored single tax is overridden by the configured taxation type unless
			// configuration is NO_TAX. So an order saved with one single-rate code under a
			// MULTI_TAX setup is recalculated on the multi-tax path.
			if(taxCodeLevel != null){
				if("HeaderLevel".equals(taxCodeLevel)) {
					String taxId = indexObject.optString("taxId");
					taxationType = commonUtil.setTaxationType(taxId,AppConstants.OBJECT_PURCHASE_ORDERS);
					if("SINGLE_TAX".equals(taxationType) && !"NO_TAX".equals(renderHelper.getTaxationType())) {
						taxationType = renderHelper.getTaxationType();
					}
					taxLevel = "HEADER_LEVEL";
				}else if("LineLevel".equals(taxCodeLevel)) {
					taxationType = commonUtil.getLineTaxType(indexObject,AppConstants.OBJECT_PURCHASE_ORDERS);
					if("SINGLE_TAX".equals(taxationType) && !"NO_TAX".equals(renderHelper.getTaxationType())) {
						taxationType = renderHelper.getTaxationType();
					}
					taxLevel = "LINE_LEVEL";
				}else if("NoTax".equals(taxCodeLevel)) {
					taxationType = renderHelper.getTaxationType();
					taxLevel = renderHelper.getTaxationLevel();
				}
			}

		}

		ViewGroup subTotalContainer = (ViewGroup) pageContainer.findViewWithTag("subTotal~container");

		if(subTotalContainer != null){
			EditText etSubTotal = (EditText)subTotalContainer.findViewById(R.id.et_value);
			if(etSubTotal != null){
				String subTotal = etSubTotal.getText().toString();
				subTotal = ("".equals(subTotal) || ".".equals(subTotal)) ? "0":subTotal;
				Double.parseDouble(subTotal);
			}
		}

		// Header level single tax applies the one header tax code, from "taxCode~container"
		// without a row suffix, to every item row's total.
		if("HEADER_LEVEL".equals(taxLevel) && "SINGLE_TAX".equals(taxationType)) {
			List<Section> sectionList = getLineSection(sections);
			if (sectionList != null && sectionList.size() > 0) {
				ViewGroup lineTotalContainer = null;
				ViewGroup lineTaxContainer = null;
				for (int i = 0; i < sectionList.size(); i++) {
					Section s = sectionList.get(i);
					if (s != null) {
						ViewGroup sContainer= (ViewGroup) s.getSectionContainer();
						if (sContainer != null) {
							int rowCount = sContainer.getChildCount();
							for (int k = 0; k < rowCount; k++) {
								View rowView = sContainer.getChildAt(k);
								if (rowView != null && rowView instanceof LinearLayout) {
									String rowTag = (String) rowView.getTag();
									if (rowTag != null) {
										// The row containers are only looked up for "itemLines"
										// sections. The variables are declared outside the row
										// loop, so a row that skips this keeps the previous row's
										// containers.
										if("itemLines".equals(s.getLineType())) {
											lineTotalContainer = (ViewGroup) pageContainer.findViewWithTag(
													"supplierItemTotal~container~" + rowTag);
											lineTaxContainer = (ViewGroup) pageContainer.findViewWithTag(
													"itemTax~container~" + rowTag);
										}

										Double taxAmount = 0.0d;
										Double calculatedTaxAmount = 0.0d;

										if(lineTotalContainer  != null && lineTaxContainer != null) {
											EditText etLineTotal = (EditText)lineTotalContainer.findViewById(R.id.et_value);
											EditText etLineTax = (EditText) lineTaxContainer.findViewById(R.id.et_value);
											if(etLineTotal!= null){
												String lineTotal = etLineTotal.getText().toString().trim();
												if("".equals(lineTotal)) {
													lineTotal = "0.00";
												}
												// An empty line total is treated as "0.00". The text
												// is parsed with Double.parseDouble, so non-numeric
												// text throws NumberFormatException.
												lineTotal = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(lineTotal));

												ViewGroup taxCodeContainer  =(ViewGroup) pageContainer.findViewWithTag("taxCode~container");
												TextView tvTaxCode = null;
												if(taxCodeContainer != null){
													tvTaxCode = (TextView)taxCodeContainer.findViewById(R.id.tv_value);
												}
												if(tvTaxCode != null) {
													Object taxCodeTag = tvTaxCode.getTag();
													if(taxCodeTag != null && taxCodeTag instanceof DropDown ) {
														DropDown taxCodeDD = (DropDown)taxCodeTag;
														taxTypeCode =  taxCodeDD.getTypeCode();
														String rateTypeValue = taxCodeDD.getType();
														if("".equals(rateTypeValue)) {
															rateTypeValue = "0.0";
														}
														// Percentage example: a line total of 200 with rate
														// "5" gives 200 × 0.05 = 10, which is added to both
														// the row tax and the running total.
														if("PERCENTAGE".equals(taxTypeCode)){
															taxAmount = Double.parseDouble(lineTotal) * (Double.parseDouble(rateTypeValue)/ 100);
															totalTaxAmount += taxAmount;
															calculatedTaxAmount += taxAmount;

														}else if("FIXED".equals(taxTypeCode)){
															// A fixed amount is charged only on rows whose total
															// is above zero, after converting it with
															// currencyConversion.
															if(Double.parseDouble(lineTotal) > 0) {
																taxAmount = currencyConversion(Double.parseDouble(rateTypeValue),totalCurrencyCode);
																totalTaxAmount = taxAmount;
																calculatedTaxAmount += taxAmount;
															}
														}

													}
												}


											}
											if(etLineTax != null) {

												TextView tvLineTaxTax = (TextView) lineTaxContainer.findViewById(R.id.tv_label);
												String taxLabelScale = (String) tvLineTaxTax.getTag(R.string.scale_tag);
												// The row tax is formatted with the number of
												// decimals held in the label's scale tag. For
												// example, scale "2" turns 10.005 into "10.01". The
												// default locale decides the decimal separator, so
												// some locales print a comma.
												String formattedSingleExpenseAmount = String.valueOf(String.format(Locale.getDefault(), "%." + taxLabelScale + "f", calculatedTaxAmount));
												etLineTax.setText(formattedSingleExpenseAmount);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}else if("LINE_LEVEL".equals(taxLevel)&& "SINGLE_TAX".equals(taxationType)) {

			// Line level single tax reads each row's own tax code from "taxCode~container~" plus
			// the row tag. Rows without a selected code get a tax of zero.
			List<Section> sectionList = getLineSection(sections);
			if (sectionList != null && sectionList.size() > 0) {
				ViewGroup lineTotalContainer = null;
				ViewGroup lineTaxContainer = null;
				for (int i = 0; i < sectionList.size(); i++) {
					Section s = sectionList.get(i);
					if (s != null) {
						ViewGroup sContainer= (ViewGroup) s.getSectionContainer();
						if (sContainer != null) {
							int rowCount = sContainer.getChildCount();
							for (int k = 0; k < rowCount; k++) {
								View rowView = sContainer.getChildAt(k);
								if (rowView != null && rowView instanceof LinearLayout) {
									String rowTag = (String) rowView.getTag();
									if (rowTag != null) {
										if("itemLines".equals(s.getLineType())) {
											lineTotalContainer = (ViewGroup) pageContainer.findViewWithTag(
													"supplierItemTotal~container~" + rowTag);
											lineTaxContainer = (ViewGroup) pageContainer.findViewWithTag(
													"itemTax~container~" + rowTag);
										}
										Double taxAmount = 0.0d;
										Double calculatedTaxAmount = 0.0d;

										if(lineTotalContainer  != null && lineTaxContainer != null) {
											EditText etLineTotal = (EditText)lineTotalContainer.findViewById(R.id.et_value);
											EditText etLineTax = (EditText) lineTaxContainer.findViewById(R.id.et_value);
											if(etLineTotal != null){
												String lineTotal = etLineTotal.getText().toString().trim();
												if("".equals(lineTotal)) {
													lineTotal = "0.00";
												}
												lineTotal = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(lineTotal));

												ViewGroup taxCodeContainer  =(ViewGroup) pageContainer.findViewWithTag("taxCode~container~" + rowTag);
												TextView tvTaxCode = null;
												if(taxCodeContainer != null){
													tvTaxCode = (TextView)taxCodeContainer.findViewById(R.id.tv_value);
												}

												if(tvTaxCode != null) {
													Object taxCodeTag = tvTaxCode.getTag();
													if(taxCodeTag != null && taxCodeTag instanceof DropDown ) {
														DropDown taxCodeDD = (DropDown)taxCodeTag;
														taxTypeCode =  taxCodeDD.getTypeCode();
														String rateTypeValue = taxCodeDD.getType();
														if("".equals(rateTypeValue)) {
															rateTypeValue = "0.0";
														}
														if("PERCENTAGE".equals(taxTypeCode)){
															taxAmount = Double.parseDouble(lineTotal) * (Double.parseDouble(rateTypeValue)/ 100);

															totalTaxAmount += taxAmount;
															calculatedTaxAmount += taxAmount;

														}else if("FIXED".equals(taxTypeCode)) {
															// Line level fixed tax adds the converted amount
															// once per row with a positive total. For example, a
															// fixed 5 on three such rows adds 15 to the total.
															if (Double.parseDouble(lineTotal) > 0) {
																taxAmount = currencyConversion(Double.parseDouble(rateTypeValue),totalCurrencyCode);
																totalTaxAmount += taxAmount;
																calculatedTaxAmount += taxAmount;

															}
														}

													}
												}

											}
											if( etLineTax != null) {

												TextView tvLineTaxTax = (TextView) lineTaxContainer.findViewById(R.id.tv_label);
												String taxLabelScale = (String) tvLineTaxTax.getTag(R.string.scale_tag);

												String formattedSingleExpenseAmount = String.valueOf(String.format(Locale.getDefault(), "%." + taxLabelScale + "f", calculatedTaxAmount));
												etLineTax.setText(formattedSingleExpenseAmount);

											}
										}
									}
								}
							}
						}
					}
				}
			}

		}else if("HEADER_LEVEL".equals(taxLevel)&& "MULTI_TAX".equals(taxationType)) {

			// Header level multi tax uses the header tax code. A code whose subject is "N" is
			// treated like a single rate. Otherwise its object array lists component tax ids
			// combined as FLAT or STACKED.
			List<Section> sectionList = getLineSection(sections);
			if (sectionList != null && sectionList.size() > 0) {

				ViewGroup lineTotalContainer = null;
				ViewGroup lineTaxContainer = null;
				for (int i = 0; i < sectionList.size(); i++) {
					Section s = sectionList.get(i);
					if (s != null) {
						ViewGroup sContainer= (ViewGroup) s.getSectionContainer();
						if (sContainer != null) {
							int rowCount = sContainer.getChildCount();
							for (int k = 0; k < rowCount; k++) {
								View rowView = sContainer.getChildAt(k);
								if (rowView != null && rowView instanceof LinearLayout) {
									String rowTag = (String) rowView.getTag();
									if (rowTag != null) {
										if("itemLines".equals(s.getLineType())) {
											lineTotalContainer = (ViewGroup) pageContainer.findViewWithTag(
													"supplierItemTotal~container~" + rowTag);
											lineTaxContainer = (ViewGroup) pageContainer.findViewWithTag(
													"itemTax~container~" + rowTag);
										}
										Double taxAmount = 0.0d;
										Double calculatedTaxAmount = 0.0d;
										if(lineTotalContainer  != null && lineTaxContainer != null) {

											EditText etLineTotal = (EditText)lineTotalContainer.findViewById(R.id.et_value);
											EditText etLineTax = (EditText) lineTaxContainer.findViewById(R.id.et_value);

											if(etLineTotal != null){
												String lineTotal = etLineTotal.getText().toString().trim();

												if("".equals(lineTotal)) {
													lineTotal = "0.00";
												}
												lineTotal = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(lineTotal));

												ViewGroup taxCodeContainer  =(ViewGroup) pageContainer.findViewWithTag("taxCode~container");
												TextView tvTaxCode = null;
												if(taxCodeContainer != null){
													tvTaxCode = (TextView)taxCodeContainer.findViewById(R.id.tv_value);
												}
												if(tvTaxCode != null) {
													Object taxCodeTag = tvTaxCode.getTag();
													if(taxCodeTag != null && taxCodeTag instanceof DropDown ) {
														DropDown taxCodeDD = (DropDown)taxCodeTag;

														JSONArray taxCodeJSONArray = taxCodeDD.getObjectArray();
														// The single-rate path here reads the rate kind from
														// typeCode and the value from type, the same as the
														// single tax branches.
														if("N".equalsIgnoreCase(taxCodeDD.getSubject()))
														{
															taxTypeCode =  taxCodeDD.getTypeCode();
															String rateTypeValue = taxCodeDD.getType();
															if("PERCENTAGE".equals(taxTypeCode)){
																taxAmount = Double.parseDouble(lineTotal) * (Double.parseDouble(rateTypeValue)/ 100);

																totalTaxAmount = totalTaxAmount + taxAmount;
																calculatedTaxAmount += taxAmount;

															}else if("FIXED".equals(taxTypeCode)){
																if(Double.parseDouble(lineTotal) > 0) {
																	taxAmount = currencyConversion(Double.parseDouble(rateTypeValue), totalCurrencyCode);
																	totalTaxAmount = taxAmount;
																	calculatedTaxAmount += taxAmount;

																}
															}

														} else if(taxCodeJSONArray != null && taxCodeJSONArray.length() > 0 && "FLAT".equals(taxCodeDD.getTypeCode())) {
															// FLAT applies every component to the original line
															// total independently. For example, 10% and 5% on a
															// line of 100 give 10 + 5 = 15. Each component id
															// must be present in the shared tax rate map.
															for(int m = 0;m < taxCodeJSONArray.length();m++){
																String taxesID = taxCodeJSONArray.optString(m);

																if(PurchaseOrderConfigData.taxesIdToTaxesRateObject!=null && PurchaseOrderConfigData.taxesIdToTaxesRateObject.size()>0) {
																	JSONObject taxesRateTypeObject = PurchaseOrderConfigData.taxesIdToTaxesRateObject.get(taxesID);

																	String taxesRateType = taxesRateTypeObject.optString("taxRateType");
																	String taxesRateValue = taxesRateTypeObject.optString("taxRateValue");

																	if("PERCENTAGE".equals(taxesRateType)){
																		taxAmount = Double.parseDouble(lineTotal) * (Double.parseDouble(taxesRateValue)/ 100);

																		totalTaxAmount = totalTaxAmount + taxAmount;
																		calculatedTaxAmount += taxAmount;

																	}else if("FIXED".equals(taxesRateType)){

																		// A header level fixed tax is spread over all lines.
																		int lineNumber = getNoOfRows(sections);
																		// Example: a fixed 30 with three counted rows
																		// becomes 10 per row, before conversion and only for
																		// rows with a positive total.
																		if(lineNumber >= 1) {
																			String dividedTaxRate = String.valueOf(Double.parseDouble(taxesRateValue)/lineNumber);

																			taxesRateValue = dividedTaxRate;
																		}

																		if(Double.parseDouble(lineTotal) > 0) {
																			taxAmount = currencyConversion(Double.parseDouble(taxesRateValue), totalCurrencyCode);
																			totalTaxAmount = totalTaxAmount + taxAmount;
																			calculatedTaxAmount += taxAmount;

																		}
																	}
																}

															}
														} else if(taxCodeJSONArray != null && taxCodeJSONArray.length() > 0 && "STACKED".equals(taxCodeDD.getTypeCode())) {
															// STACKED compounds the components in array order,
															// each applied to the line total plus the taxes
															// before it. 10% then 5% on 100 gives 10, then 5% of
															// 110 = 5.5, so the line tax is 15.5.
															Double taxLineAmt = Double.parseDouble(lineTotal);
															for(int m = 0;m < taxCodeJSONArray.length();m++){
																String taxesID = taxCodeJSONArray.optString(m);
																if(PurchaseOrderConfigData.taxesIdToTaxesRateObject!=null && PurchaseOrderConfigData.taxesIdToTaxesRateObject.size()>0) {
																	JSONObject taxesRateTypeObject = PurchaseOrderConfigData.taxesIdToTaxesRateObject.get(taxesID);

																	String taxesRateType = taxesRateTypeObject.optString("taxRateType");
																	String taxesRateValue = taxesRateTypeObject.optString("taxRateValue");

																	if("PERCENTAGE".equals(taxesRateType)){
																		taxAmount = (Double.parseDouble(taxesRateValue)/ 100) * taxLineAmt;
																		totalTaxAmount = totalTaxAmount + taxAmount;
																		taxLineAmt += taxAmount;
																		calculatedTaxAmount += taxAmount;

																	}else if("FIXED".equals(taxesRateType)){
																		// Fixed components in stacked mode are also split by
																		// the row count, and the share is added to the base
																		// used by later percentage components.
																		int lineNumber = getNoOfRows(sections);
																		if(lineNumber >= 1) {
																			String dividedTaxRate = String.valueOf(Double.parseDouble(taxesRateValue)/lineNumber);

																			taxesRateValue = dividedTaxRate;
																		}
																		if(Double.parseDouble(lineTotal) > 0) {
																			taxAmount = currencyConversion(Double.parseDouble(taxesRateValue), totalCurrencyCode);
																			taxLineAmt += taxAmount;
																			totalTaxAmount = totalTaxAmount + taxAmount;
																			calculatedTaxAmount += taxAmount;

																		}
																	}
																}
															}
														}

													}
												}

											}
											if( etLineTax != null) {

												TextView tvLineTaxTax = (TextView) lineTaxContainer.findViewById(R.id.tv_label);
												String taxLabelScale = (String) tvLineTaxTax.getTag(R.string.scale_tag);

												String formattedSingleExpenseAmount = String.valueOf(String.format(Locale.getDefault(), "%." + taxLabelScale + "f", calculatedTaxAmount));
												etLineTax.setText(formattedSingleExpenseAmount);

											}
										}
									}
								}
							}
						}
					}
				}
			}

		} else if("LINE_LEVEL".equals(taxLevel) && "MULTI_TAX".equals(taxationType)) {

			// Line level multi tax works like the header level multi tax branch but reads each
			// row's own tax code. Fixed components are charged in full on every row with a
			// positive total instead of being divided by the row count.
			List<Section> sectionList = getLineSection(sections);
			if (sectionList != null && sectionList.size() > 0) {

				ViewGroup lineTotalContainer = null;
				ViewGroup lineTaxContainer = null;
				for (int i = 0; i < sectionList.size(); i++) {
					Section s = sectionList.get(i);
					if (s != null) {
						ViewGroup sContainer= (ViewGroup) s.getSectionContainer();
						if (sContainer != null) {
							int rowCount = sContainer.getChildCount();
							for (int k = 0; k < rowCount; k++) {
								View rowView = sContainer.getChildAt(k);
								if (rowView != null && rowView instanceof LinearLayout) {
									String rowTag = (String) rowView.getTag();
									if (rowTag != null) {
										if("itemLines".equals(s.getLineType())) {
											lineTotalContainer = (ViewGroup) pageContainer.findViewWithTag(
													"supplierItemTotal~container~" + rowTag);
											lineTaxContainer = (ViewGroup) pageContainer.findViewWithTag(
													"itemTax~container~" + rowTag);
										}
										Double taxAmount = 0.0d;
										Double calculatedTaxAmount= 0.0d;


										if(lineTotalContainer  != null && lineTaxContainer != null) {

											EditText etLineTotal = (EditText)lineTotalContainer.findViewById(R.id.et_value);
											EditText etLineTax = (EditText) lineTaxContainer.findViewById(R.id.et_value);

											if(etLineTotal != null){
												String lineTotal = etLineTotal.getText().toString().trim();
												if("".equals(lineTotal)) {
													lineTotal = "0.00";
												}
												lineTotal = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(lineTotal));

												ViewGroup taxCodeContainer  =(ViewGroup) pageContainer.findViewWithTag("taxCode~container~" + rowTag);
												TextView tvTaxCode = null;
												if(taxCodeContainer != null){
													tvTaxCode = (TextView)taxCodeContainer.findViewById(R.id.tv_value);
												}
												if(tvTaxCode != null) {
													Object taxCodeTag = tvTaxCode.getTag();
													if(taxCodeTag != null && taxCodeTag instanceof DropDown ) {
														DropDown taxCodeDD = (DropDown)taxCodeTag;

														JSONArray taxCodeJSONArray = taxCodeDD.getObjectArray();
														if("N".equalsIgnoreCase(taxCodeDD.getSubject()))
														{
															taxTypeCode =  taxCodeDD.getTypeCode();
															String rateTypeValue = taxCodeDD.getType();
															if("PERCENTAGE".equals(taxTypeCode)){
																taxAmount = Double.parseDouble(lineTotal) * (Double.parseDouble(rateTypeValue)/ 100);

																totalTaxAmount += taxAmount;
																calculatedTaxAmount += taxAmount;

															}else if("FIXED".equals(taxTypeCode)){
																if(Double.parseDouble(lineTotal) > 0) {
																	taxAmount = currencyConversion(Double.parseDouble(rateTypeValue),totalCurrencyCode);

																	totalTaxAmount += taxAmount;

																	calculatedTaxAmount += taxAmount;

																}
															}

														} else if(taxCodeJSONArray != null && taxCodeJSONArray.length() > 0 && "FLAT".equals(taxCodeDD.getTypeCode())) {
															for(int m = 0;m < taxCodeJSONArray.length();m++){
																String taxesID = taxCodeJSONArray.optString(m);
																if(PurchaseOrderConfigData.taxesIdToTaxesRateObject!=null && PurchaseOrderConfigData.taxesIdToTaxesRateObject.size()>0) {
																	JSONObject taxesRateTypeObject = PurchaseOrderConfigData.taxesIdToTaxesRateObject.get(taxesID);

																	String taxesRateType = taxesRateTypeObject.optString("taxRateType");
																	String taxesRateValue = taxesRateTypeObject.optString("taxRateValue");

																	if("PERCENTAGE".equals(taxesRateType)){
																		taxAmount = Double.parseDouble(lineTotal) * (Double.parseDouble(taxesRateValue)/ 100);

																		totalTaxAmount += taxAmount;
																		calculatedTaxAmount += taxAmount;

																	}else if("FIXED".equals(taxesRateType)){
																		if(Double.parseDouble(lineTotal) > 0) {
																			taxAmount = currencyConversion(Double.parseDouble(taxesRateValue), totalCurrencyCode);

																			totalTaxAmount += taxAmount;

																			calculatedTaxAmount += taxAmount;

																		}
																	}
																}

															}
														} else if(taxCodeJSONArray != null && taxCodeJSONArray.length() > 0 && "STACKED".equals(taxCodeDD.getTypeCode())) {
															Double taxLineAmt = Double.parseDouble(lineTotal);
															for(int m = 0;m < taxCodeJSONArray.length();m++){
																String taxesID = taxCodeJSONArray.optString(m);
																if(PurchaseOrderConfigData.taxesIdToTaxesRateObject!=null && PurchaseOrderConfigData.taxesIdToTaxesRateObject.size()>0) {
																	JSONObject taxesRateTypeObject = PurchaseOrderConfigData.taxesIdToTaxesRateObject.get(taxesID);

																	String taxesRateType = taxesRateTypeObject.optString("taxRateType");
																	String taxesRateValue = taxesRateTypeObject.optString("taxRateValue");

																	if("PERCENTAGE".equals(taxesRateType)){
																		taxAmount = (Double.parseDouble(taxesRateValue)/ 100) * taxLineAmt;
																		totalTaxAmount += taxAmount;
																		taxLineAmt += taxAmount;
																		calculatedTaxAmount += taxAmount;

																	}else if("FIXED".equals(taxesRateType)){
																		if(Double.parseDouble(lineTotal) > 0) {
																			taxAmount = currencyConversion(Double.parseDouble(taxesRateValue), totalCurrencyCode);
																			taxLineAmt += taxAmount;
																			totalTaxAmount += taxAmount;
																			calculatedTaxAmount += taxAmount;

																		}
																	}
																}
															}
														}

													}
												}


											}
											if(etLineTax != null) {

												TextView tvLineTaxTax = (TextView) lineTaxContainer.findViewById(R.id.tv_label);
												String taxLabelScale = (String) tvLineTaxTax.getTag(R.string.scale_tag);

												String formattedSingleExpenseAmount = String.valueOf(String.format(Locale.getDefault(), "%." + taxLabelScale + "f", calculatedTaxAmount));
												etLineTax.setText(formattedSingleExpenseAmount);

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

		// The taxAmount field is formatted with its own label's scale. When no branch above ran,
		// this writes zero at that scale.
		ViewGroup taxAmountContainer = (ViewGroup) pageContainer.findViewWithTag("taxAmount~container");
		if(taxAmountContainer != null){
			EditText etTaxAmount = (EditText)taxAmountContainer.findViewById(R.id.et_value);
			TextView textViewSettings = (TextView)taxAmountContainer.findViewById(R.id.tv_label);
			String scale = (String)textViewSettings.getTag(R.string.scale_tag);

			if(etTaxAmount!= null){
				String taxAmount = String.valueOf(String.format(Locale.getDefault(), "%."+scale+"f", totalTaxAmount));
				etTaxAmount.setText(taxAmount);
			}

		}
		// Tax is written before totalAmountCalculation runs, so the total reads the updated tax
		// field.
		totalAmountCalculation();

	}

	public void subTotalCalculation(List<Section> sections){
	}

	public void totalAmountCalculation(){
	}

	/**
	 * Reapplies resetAmountFieldVal to the header amount fields and then to each item row's price
	 * and total fields. The resetRates flag is passed through unchanged. commonUtil is created
	 * here when missing, because callers may run before initObjectCreate has set it.
	 */
	public void resetCurrencyFieldVal(Context context, List<Section> sections,boolean resetRates){

		if(commonUtil == null)
			commonUtil = new AppCommonUtil(context);

		String totalCurrencyCode = "";
		ViewGroup subTotalContainer = (ViewGroup) pageContainer.findViewWithTag("subTotal~container");

		if(subTotalContainer != null){

			TextView subCurrencyCode = (TextView) subTotalContainer.findViewById(R.id.tv_currency);

			if(subCurrencyCode != null){

				totalCurrencyCode = subCurrencyCode.getText().toString();

			}
		}

		// Header amount fields are reset with an empty row tag. Row fields below pass their row
		// tag so each row's own container is targeted.
		String[] feilds = { "subTotal", "taxAmount", "total" };

		for(String attName : feilds) {
			commonUtil.resetAmountFieldVal(attName,pageContainer, "", resetRates);
		}


		String[] QuoteFeilds = { "supplierItemPrice", "supplierItemTotal" };

		List<Section> sectionList = getLineSection(sections);
		if (sectionList != null && sectionList.size() > 0) {

			for (int i = 0; i < sectionList.size(); i++) {
				Section s = sectionList.get(i);
				if (s != null) {
					ViewGroup sContainer= (ViewGroup) s.getSectionContainer();

					if (sContainer != null) {
						int rowCount = sContainer.getChildCount();
						for (int k = 0; k < rowCount; k++) {
							View rowView = sContainer.getChildAt(k);
							if (rowView != null && rowView instanceof LinearLayout) {
								// This local tagName is the row tag and hides the fragment's
								// tagName field inside the loop.
								String tagName = (String) rowView.getTag();
								if (tagName != null && "itemLines".equals(s.getLineType())) {
									for(String attName : QuoteFeilds) {
										commonUtil.resetAmountFieldVal(attName,pageContainer, tagName, resetRates);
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
	 * Counts item rows in the item sections whose "itemAmount~container~" plus row tag exists and
	 * holds an et_value field. Header level fixed taxes are divided by this count.
	 */
	public int getNoOfRows(List<Section> sections){
		int lineCount = 0;
		List<Section> sectionList = getLineSection(sections);
		if (sectionList != null && sectionList.size() > 0) {

			ViewGroup lineTotalContainer = null;
			for (int i = 0; i < sectionList.size(); i++) {
				Section s = sectionList.get(i);
				if (s != null) {
					ViewGroup sContainer= (ViewGroup) s.getSectionContainer();
					if (sContainer != null) {
						int rowCount = sContainer.getChildCount();
						for (int k = 0; k < rowCount; k++) {
							View rowView = sContainer.getChildAt(k);
							if (rowView != null && rowView instanceof LinearLayout) {
								String tagName = (String) rowView.getTag();
								if (tagName != null) {
									if ("itemLines".equals(s.getLineType())) {

										lineTotalContainer = (ViewGroup) pageContainer.findViewWithTag(
												"itemAmount~container~" + tagName);
									}

									if(lineTotalContainer  != null){
										EditText etLineTotal = (EditText)lineTotalContainer.findViewById(R.id.et_value);
										if(etLineTotal != null){
											lineCount++;
										}

									}

								}
							}
						}
					}
				}
			}
		}
		return lineCount;
	}

	/**
	 * Converts a fixed tax amount between currencies using the two rate maps in the app common
	 * content JSON. The header code is the user's currency, and the existing code is the one shown
	 * in the form's currency field. With no parsable content or a missing map, the amount is
	 * returned unchanged.
	 */
	public double currencyConversion(double itemAmount, String totalCurrency){
		String headerCurrencyCode = "";
		double amountValue = itemAmount;
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		headerCurrencyCode = defaultConstants.getUserData().getCurrencyCode();
		String appCommonContent = defaultConstants.getAppCommonContent();
		JSONObject selectedCurrencyToBaseCurrencyMap = null;
		JSONObject baseCurrencyToSelectedCurrencyMap = null;
		if(appCommonContent != null && !"".equals(appCommonContent)){
			try {
				JSONObject appCommonJSON = new JSONObject(appCommonContent);
				selectedCurrencyToBaseCurrencyMap = appCommonJSON.optJSONObject("selectedCurrencyToBaseCurrencyMap");
				baseCurrencyToSelectedCurrencyMap = appCommonJSON.optJSONObject("baseCurrencyToSelectedCurrencyMap");

			} catch(JSONException e){
				Log.d("AppcommonUtil","resetAmountFieldVal : "+e.getLocalizedMessage());
			}
		}

		String existingCurrency = "" ;

		ViewGroup addCurrencyContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");

		if(addCurrencyContainer != null) {
			TextView tvCurrency = (TextView) addCurrencyContainer.findViewById(R.id.tv_value);
			existingCurrency = tvCurrency.getText().toString();

		}


		if(selectedCurrencyToBaseCurrencyMap != null && baseCurrencyToSelectedCurrencyMap !=null) {
			// From taxAmountCalculation the target equals the user's currency, so only the form
			// currency matters. If they match, the amount is unchanged. Otherwise it is multiplied
			// by baseCurrencyToSelectedCurrencyMap for the form currency, for example 10 × 0.9 =
			// 9. optDouble yields NaN for a code missing from the map.
			if (totalCurrency.equals(headerCurrencyCode) && !existingCurrency.equals(headerCurrencyCode)) {
				amountValue = amountValue * baseCurrencyToSelectedCurrencyMap.optDouble(existingCurrency);
			} else if (!totalCurrency.equals(headerCurrencyCode) && existingCurrency.equals(headerCurrencyCode)) {
				amountValue = amountValue * selectedCurrencyToBaseCurrencyMap.optDouble(totalCurrency);
			} else if (!totalCurrency.equals(headerCurrencyCode) && !existingCurrency.equals(headerCurrencyCode)) {
				// When neither code is the user's currency, the amount is first scaled by the
				// target's rate in selectedCurrencyToBaseCurrencyMap and then by the form
				// currency's rate in baseCurrencyToSelectedCurrencyMap.
				amountValue = amountValue * selectedCurrencyToBaseCurrencyMap.optDouble(totalCurrency);
				amountValue = amountValue * baseCurrencyToSelectedCurrencyMap.optDouble(existingCurrency);
			}
		}

		return amountValue;
	}

	/**
	 * Configures the order number field according to the helper's auto-generate setting and the
	 * current action.
	 */
	private void updateOrderNumberSetting(TextView autoGenNumberValueContainer, TextView textViewlbl, View autoGenView) {
		if(textViewlbl != null) {
			// The extra view tagged purchaseOrderNumber~view is shown when the number is
			// mandatory, outside advanced search.
			if(jsonToView.isPONumberMandatory() && !"AdvancedSearch".equals(actionType)){
				autoGenView.setVisibility(View.VISIBLE);
			}
		}

		if (autoGenNumberValueContainer != null) {
			// With auto-generation on, the field shows a hint, is emptied except in Edit, and is
			// locked except in advanced search so the user cannot type a number.
			if ("Y".equals(renderHelper.getIsAutoGenerate())) {
				autoGenNumberValueContainer.setHint("Auto generated number");
				if(isPOEditable && !"Edit".equals(actionType)) {
					autoGenNumberValueContainer.setText("");
				}

				if(!"AdvancedSearch".equals(actionType)) {
					autoGenNumberValueContainer.setEnabled(false);
					autoGenNumberValueContainer.setFocusable(false);
				}
			} else {
				// With auto-generation off, the label text becomes the hint, and the field is
				// emptied except in Edit and Duplicate so a copied number survives. While
				// isPOEditable holds, the field is made focusable and editable.
				if (textViewlbl != null) {
					if(isPOEditable && !"Edit".equals(actionType) && !"Duplicate".equals(actionType) ) {
						autoGenNumberValueContainer.setText("");
					}
					autoGenNumberValueContainer.setHint(textViewlbl.getText().toString());

					if(isPOEditable) {
						autoGenNumberValueContainer.clearFocus();
						autoGenNumberValueContainer.setEnabled(true);
						autoGenNumberValueContainer.setFocusable(true);
						autoGenNumberValueContainer.setFocusableInTouchMode(true);
					}

				}
			}
		}
	}

	/**
	 * Validates the form and posts a new purchase order. It always returns null; the outcome
	 * arrives later in onHttpResponse with urlPath "ObjectCreate".
	 */
	@Override
	public JSONObject objectCreate(String requestType) {
		try{
			// "emailPurchaseOrder" is kept in isFrom and then handled as "Create", so the form is
			// read the same way and the email is sent after the create reply.
			this.isFrom=requestType;
			if(requestType.equals("emailPurchaseOrder")) requestType = "Create";
			JSONObject idxPurchaseOrderObject=super.retrieveData(requestType);

			// Nothing is sent unless the form yields data, at least one item line exists and the
			// order number passes checkNumberConfiguration. Each of the first two checks shows its
			// own alert.
			if(idxPurchaseOrderObject != null && isServiceItemPresent(idxPurchaseOrderObject)
					&& checkNumberConfiguration("purchaseOrderNumber")) {


				String purchaseOrderDate = idxPurchaseOrderObject.optString("purchaseOrderDate");
				String needByDate = idxPurchaseOrderObject.optString("needByDate");

				Date purchaseOrderDt = null, needByDt = null;
				try {
					// Both dates are parsed as day/month/year. Date.after is strict, so equal
					// dates pass and only an order date later than the need-by date is rejected
					// with the error dialog.
					purchaseOrderDt = new SimpleDateFormat("dd/MM/yyyy").parse(purchaseOrderDate);
					needByDt = new SimpleDateFormat("dd/MM/yyyy").parse(needByDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if(purchaseOrderDt.after(needByDt)){
					AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
					alertDialogUtil.alertDialogBuilder(context, "Error","Need by date should be greater than or equal to ordered date.",1,this,"createFail",0,null);
				}else {
					// With auto-generation on, the literal hint text is sent as the order number.
					if("Y".equals(renderHelper.getIsAutoGenerate())) {
						idxPurchaseOrderObject.put("purchaseOrderNumber", "Auto generated number");
					}
					// Fixed status name and id and fixed currency codes for the three amount
					// fields are added to the request body.
					idxPurchaseOrderObject.put("statusName","Active");
					idxPurchaseOrderObject.put("statusId", "10000");
					idxPurchaseOrderObject.put("subTotalCurrencyCode", "USD");
					idxPurchaseOrderObject.put("taxAmountCurrencyCode", "USD");
					idxPurchaseOrderObject.put("totalCurrencyCode", "USD");
					ConnectionList connectionList = new ConnectionList();
					connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
					connectionList.add(new VelvizaNameValuePair("idxPurchaseOrder", String.valueOf(idxPurchaseOrderObject)));
					// The requisition id goes along only for orders raised from the requisition
					// queue.
					if(tagName !=null && tagName.equalsIgnoreCase("po_queue") ){
						connectionList.add(new VelvizaNameValuePair("purchaseRequisitionId", String.valueOf(objectRefId)));
					}

					apiService.createObject(context, connectionList, this, tagName);
				}


			}
		}catch(JSONException e){
			Log.d(TAG,"objectCreate: "+e.getMessage());
		}
		return null;
	}

	@Override
	public JSONObject objectEdit(String requestType) {


		boolean isServiceItemPresent;
		// The order number configuration is checked before the form is read, so an invalid number
		// stops the edit without touching the form data.
		boolean isValidNumber = checkNumberConfiguration("purchaseOrderNumber");
		ConnectionList connList = new ConnectionList();
		if (isValidNumber) {


			try{
				JSONObject idxPurchaseOrderObject = super.retrieveData(requestType);
				// indexData holds the stored order as loaded. Without it no update is sent.
				if(indexData != null && !"".equals(indexData) && idxPurchaseOrderObject != null) {
					isServiceItemPresent=isServiceItemPresent(idxPurchaseOrderObject);
					if(isServiceItemPresent){


						// The names of the edited object's keys are sent as the attributes list,
						// taken before the copied metadata fields below are added.
						JSONArray attributeList=idxPurchaseOrderObject.names();
						JSONObject idxPreUpdatedPurchaseOrder = new JSONObject(indexData);

						String purchaseOrderDate = idxPurchaseOrderObject.optString("purchaseOrderDate");
						String needByDate = idxPurchaseOrderObject.optString("needByDate");

						Date purchaseOrderDt = null, needByDt = null;
						try {
							purchaseOrderDt = new SimpleDateFormat("dd/MM/yyyy").parse(purchaseOrderDate);
							needByDt = new SimpleDateFormat("dd/MM/yyyy").parse(needByDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						if(purchaseOrderDt.after(needByDt)){
							AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
							alertDialogUtil.alertDialogBuilder(context, "Error","Need by date should be greater than or equal to ordered date.",1,this,"createFail",0,null);
						}else {

							// Creation and update dates, creator names and id are copied from the
							// stored order only when present. firmId, objectStatus and type are
							// always copied, as empty strings when missing.
							idxPurchaseOrderObject.put("objectId", String.valueOf(objectId));
							if(idxPreUpdatedPurchaseOrder.has("creationDate")) {
								idxPurchaseOrderObject.put("creationDate", idxPreUpdatedPurchaseOrder.optString("creationDate"));
							}

							if(idxPreUpdatedPurchaseOrder.has("lastUpdateDate")) {
								idxPurchaseOrderObject.put("lastUpdateDate", idxPreUpdatedPurchaseOrder.optString("lastUpdateDate"));
							}

							if(idxPreUpdatedPurchaseOrder.has("createdByName")) {
								idxPurchaseOrderObject.put("createdByName", idxPreUpdatedPurchaseOrder.optString("createdByName"));
							}

							if(idxPreUpdatedPurchaseOrder.has("lastUpdatedByName")) {
								idxPurchaseOrderObject.put("lastUpdatedByName", idxPreUpdatedPurchaseOrder.optString("lastUpdatedByName"));
							}

							if(idxPreUpdatedPurchaseOrder.has("id")) {
								idxPurchaseOrderObject.put("id", idxPreUpdatedPurchaseOrder.optString("id"));
							}

							idxPurchaseOrderObject.put("firmId", idxPreUpdatedPurchaseOrder.optString("firmId"));
							idxPurchaseOrderObject.put("objectStatus", idxPreUpdatedPurchaseOrder.optString("objectStatus"));
							idxPurchaseOrderObject.put("type", idxPreUpdatedPurchaseOrder.optString("type"));


							// Custom attributes count as updated only when the array exists and is
							// non-empty.
							boolean isCustomAttributesUpdate = idxPurchaseOrderObject.has("customAttributes")
									&& idxPurchaseOrderObject.optJSONArray("customAttributes").length() > 0;
							connList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
							connList.add(new VelvizaNameValuePair("purchaseOrderData", idxPurchaseOrderObject.toString()));
							connList.add(new VelvizaNameValuePair("purchaseOrderId", idxPurchaseOrderObject.optString("id")));
							connList.add(new VelvizaNameValuePair("attributes", attributeList.toString()));
							connList.add(new VelvizaNameValuePair("isCustomAttributesUpdate", String.valueOf(isCustomAttributesUpdate)));
							connList.add(new VelvizaNameValuePair("modifiedAttributeIds",""));
							apiService.updateObject(context, connList, this, tagName);
						}

					}

				}
			}catch(JSONException e){
				Log.d(TAG,"objectCreate: "+e.getMessage());
			}

		}

		// Like objectCreate, the result is delivered asynchronously and the method itself returns
		// null.
		return null;
	}

	/**
	 * Builds the advanced search request from the form's data and multiSelectData objects. It
	 * returns null when retrieveData gives nothing.
	 */
	@Override
	public ConnectionList getAdvancedSearchParams(){


		JSONObject idxPurchaseOrderObject = retrieveData("AdvancedSearch");
		JSONObject searchObj = null;
		JSONObject multiSelectObj = null;
		ConnectionList connectionList = null;
		if(idxPurchaseOrderObject != null){
			try {
				JSONObject dataObject = idxPurchaseOrderObject.optJSONObject("data");

				String needByDate = dataObject.optString("needByDate");
				String purchaseOrderDate = dataObject.optString("purchaseOrderDate");
				// The single date values are sent as the lower bounds needByDateFrom and
				// purchaseOrderDateFrom, and the original keys are removed.
				dataObject.put("needByDateFrom",needByDate);
				dataObject.put("purchaseOrderDateFrom",purchaseOrderDate);
				dataObject.remove("purchaseOrderDate");
				dataObject.remove("needByDate");
				searchObj = dataObject;
				multiSelectObj =idxPurchaseOrderObject.optJSONObject("multiSelectData");
				connectionList = new ConnectionList();
				connectionList.add(new VelvizaNameValuePair("searchData",searchObj.toString()));
				connectionList.add(new VelvizaNameValuePair("multiSelectData",multiSelectObj.toString()));
			} catch (JSONException e) {
				Log.d("OrderCreate", "getAdvancedSearchParams: " + e.getMessage());
			}
		}
		return connectionList;

	}


	/**
	 * Fills one item row, identified by tagName, from a selected item's JSON. It then resets the
	 * amount fields and recalculates through setItemAmountPrice. Two JSON shapes are accepted, a
	 * wrapper with an "item" object or a flat item object.
	 */
	public void populateItemValue(Context context,String selectedItemId, String itemData,
								  String tagName, ViewGroup parentContainer,
								  List<Section> sections, String actionType,boolean isDuplicate,boolean isSelectItem, boolean isAmountReset){
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		ViewGroup itemNameContainer = (ViewGroup)parentContainer.findViewWithTag("itemName~container~" + tagName);
		ViewGroup itemCodeContainer = (ViewGroup)parentContainer.findViewWithTag("itemCode~container~" + tagName);
		ViewGroup supplierItemQuantityContainer = (ViewGroup)parentContainer.findViewWithTag("supplierItemQuantity~container~" + tagName);
		ViewGroup supplierItemPriceContainer = (ViewGroup)parentContainer.findViewWithTag("supplierItemPrice~container~" + tagName);
		ViewGroup itemAmountContainer = (ViewGroup)parentContainer.findViewWithTag("supplierItemTotal~container~" + tagName);
		ViewGroup notesContainer = (ViewGroup) parentContainer.findViewWithTag("rowNote~container~" + tagName);
		ViewGroup supplierItemNumberContainer = (ViewGroup) parentContainer.findViewWithTag("supplierItemNumber~container~" + tagName);
		ViewGroup taxCodeContainer = (ViewGroup) parentContainer.findViewWithTag("taxCode~container~" + tagName);
		ViewGroup itemUomContainer = (ViewGroup) parentContainer.findViewWithTag("supplierItemUOMName~container~" + tagName);

		try
		{
			String itemName = "";
			String itemCode = "";
			String description = "";
			String supplierItemNumber = "";
			String uomName = "" ;
			String uomId = "";
			String taxCodeId = "";

			JSONObject itemObj = new JSONObject(itemData);
			JSONObject lineItemObj = itemObj.optJSONObject("item");

			// In the wrapped shape, UOM comes from the nested "uom" object and the tax id from
			// "appFinTax.taxCodeId", and uomId stays empty. The nested "uom" object must be
			// present.
			if(lineItemObj != null) {
				itemName = lineItemObj.optString("itemName");
				itemCode = lineItemObj.optString("itemCode");
				description = lineItemObj.optString("description");
				supplierItemNumber = lineItemObj.optString("supplierItemNumber");
				uomName = lineItemObj.optJSONObject("uom").optString("uom");
				JSONObject taxJsonObject = lineItemObj.optJSONObject("appFinTax");
				if(taxJsonObject != null) {
					taxCodeId = taxJsonObject.optString("taxCodeId");
				}
				itemObj = lineItemObj;

			} else{
				// In the flat shape every value, including uomName, uomId and taxCodeId, is read
				// from top-level keys.
				itemName = itemObj.optString("itemName");
				itemCode = itemObj.optString("itemCode");
				description = itemObj.optString("description");
				supplierItemNumber = itemObj.optString("supplierItemNumber");
				uomName = itemObj.optString("uomName");
				uomId = itemObj.optString("uomId");
				taxCodeId = itemObj.optString("taxCodeId");
			}

			if(itemNameContainer != null)
			{
				// After the selection is shown, the full item JSON is attached to the field's
				// DropDown tag, and the remove icon is locked.
				DataPopulation.updateSearchSelectValues(itemNameContainer, itemName, selectedItemId, itemCode,itemObj);
				TextView tvItemName = (TextView) itemNameContainer.findViewById(R.id.tv_value);
				Object tvItemNameTag = tvItemName.getTag();
				if (tvItemNameTag != null && tvItemNameTag instanceof DropDown) {
					DropDown dropDownItem = (DropDown) tvItemNameTag;
					dropDownItem.setJsonObject(itemObj);
					tvItemName.setTag(dropDownItem);
				}

				ImageView removeIcon = (ImageView) itemNameContainer.findViewById(R.id.iv_remove);
				removeIcon.setImageResource(R.drawable.ic_action_next_item);
				removeIcon.setClickable(false);
			}

			if(taxCodeContainer != null) {
				TextView tvTaxCode = (TextView) taxCodeContainer.findViewById(R.id.tv_value);
				ImageView ivTaxCode = (ImageView) taxCodeContainer.findViewById(R.id.iv_remove);
				ivTaxCode.setImageResource(R.drawable.ic_action_next_item);
				// The tax code is cleared before the item's own code is applied, so switching
				// items never keeps the previous item's tax.
				tvTaxCode.setText("");
				tvTaxCode.setTag(null);
				JSONObject taxesIdToTaxesRateObject = PurchaseOrderConfigData.taxesIdToTaxesRateObject.get(taxCodeId);
				String isMultiTaxItemView = "N";
				String taxCode ="" ;
				if(taxesIdToTaxesRateObject != null) {
					isMultiTaxItemView = taxesIdToTaxesRateObject.optString("isMultiTax");
					taxCode = taxesIdToTaxesRateObject.optString("taxCode");
				}
				// The && binds tighter than ||. A tax code is applied when it is non-empty and
				// either it is not multi under SINGLE_TAX or the setup is MULTI_TAX. Under
				// SINGLE_TAX a multi tax code is therefore left blank.
				if(taxCode != null && !"".equals(taxCode.trim())
						&& ("N".equals(isMultiTaxItemView) && "SINGLE_TAX".equals(renderHelper.getTaxationType()) || "MULTI_TAX".equals(renderHelper.getTaxationType()))) {
					DataPopulation.updateSearchSelectTaxValue(taxCodeContainer, taxCode, taxCodeId, taxesIdToTaxesRateObject, isMultiTaxItemView);
				}

			}

			if(itemCodeContainer != null)
			{
				EditText etItemCode = (EditText) itemCodeContainer.findViewById(R.id.et_value);
				etItemCode.setText(itemCode);
			}

			if(itemUomContainer != null ){
				EditText etItemUOM = (EditText)itemUomContainer.findViewById(R.id.et_value);
				if(etItemUOM != null ) {
					etItemUOM.setText(uomName);
					etItemUOM.setTag(uomId);
				}
			}

			if(supplierItemNumberContainer != null){
				EditText etSupplierItemNumber = (EditText) supplierItemNumberContainer.findViewById(R.id.et_value);
				etSupplierItemNumber.setText(supplierItemNumber);
			}

			// itemObj already points at lineItemObj in the wrapped case, so both calls pass the
			// same item object.
			if(lineItemObj != null) {
				setItemAmountPrice(supplierItemQuantityContainer, supplierItemPriceContainer,itemAmountContainer, lineItemObj,isDuplicate,actionType,isSelectItem);
			}else {
				setItemAmountPrice(supplierItemQuantityContainer, supplierItemPriceContainer,itemAmountContainer, itemObj,isDuplicate,actionType,isSelectItem);
			}

			if(notesContainer != null) {
				EditText notesEditText = (EditText)notesContainer.findViewById(R.id.et_value);
				if(description != null && !"".equals(description) && notesEditText != null)
					notesEditText.setText(description);
				if(!"".equals(description)){
					notesContainer.setVisibility(View.VISIBLE);
				}else {
					notesContainer.setVisibility(View.GONE);
				}

			}
			// Amounts are reset after all fields are filled, using isAmountReset as the resetRates
			// flag.
			resetCurrencyFieldVal(context,sections,isAmountReset);
			subTotalCalculation(sections);

		}
		catch (JSONException e) {
			Log.d("PurchaseOrders ::","populateItemValue ::"+e .getMessage());
		}

	}

	/**
	 * Sets a row's quantity to 1 and its price to the item's itemPrice at the label's scale, then
	 * recalculates tax. All three containers must exist or nothing happens. isCurrencyUpdate
	 * copies the form currency onto the price's currency label.
	 */
	public void setItemAmountPrice(ViewGroup supplierItemQuantityContainer,ViewGroup supplierItemPriceContainer,
								   ViewGroup itemAmountContainer, JSONObject objectDetail,boolean isCurrencyUpdate,
								   String actionType,boolean isServiceItem){
		if(supplierItemQuantityContainer != null && supplierItemPriceContainer != null && itemAmountContainer != null) {
			String itemRate = objectDetail.optString("itemPrice");
			EditText etQuantiy = (EditText) supplierItemQuantityContainer.findViewById(R.id.et_value);
			// Quantity is stored both as text and as tag "1".
			etQuantiy.setText("1");
			etQuantiy.setTag("1");


			EditText etPrice = (EditText) supplierItemPriceContainer.findViewById(R.id.et_value);
			TextView tvRateLabel = (TextView)supplierItemPriceContainer.findViewById(R.id.tv_label);
			TextView tvPriceCurrency = (TextView)etPrice.findViewById(R.id.tv_currency);
			String scale = (String) tvRateLabel.getTag(R.string.scale_tag);
			// Empty or "." prices become "0.0" before parsing, so the price field shows zero at
			// the given scale.
			if("".equals(itemRate) || ".".equals(itemRate)){
				itemRate = "0.0";
			}
			String formattedSingleExpenseAmount = String.valueOf(String.format(Locale.getDefault(), "%." + scale + "f", Double.parseDouble(itemRate)));
			etPrice.setText(formattedSingleExpenseAmount);
			if(isCurrencyUpdate) {
				ViewGroup addCurrencyContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
				if (addCurrencyContainer != null) {
					TextView tvCurrency = (TextView) addCurrencyContainer.findViewById(R.id.tv_value);
					String currencyCode = tvCurrency.getText().toString();
					if(tvPriceCurrency != null){
						tvPriceCurrency.setText(currencyCode);
					}
				}
			}


			TextView tvItemAmountLabel = (TextView) itemAmountContainer.findViewById(R.id.tv_label);
			String expenseItemScale = (String) tvItemAmountLabel.getTag(R.string.scale_tag);
			EditText etItemAmount = (EditText) itemAmountContainer.findViewById(R.id.et_value);

			String quantity = etQuantiy.getText().toString().trim();
			String price = etPrice.getText().toString().trim();

			// Tax is recalculated from the helper's index object, using this method's actionType
			// to choose how tax settings are resolved.
			taxAmountCalculation(context,sections,renderHelper.getIndexObject(),actionType);
			subTotalCalculation(sections);
		}

	}

	/**
	 * Subtotal runs before tax so the tax pass sees current amounts.
	 */
	public void resetAmountFields(Context context,List<Section> sections,String actionType){
		subTotalCalculation(sections);
		taxAmountCalculation(context,sections,renderHelper.getIndexObject(),actionType);


	}

	/**
	 * Both lists start with the same "Select One" DropDown instance, so a change to that entry
	 * shows in both.
	 */
	public void setDefaultPhone()
	{
		DropDown phoneDropDown = new DropDown();
		phoneDropDown.setName("Select One");
		phoneNumberList = new ArrayList<DropDown>();
		phoneNumberList.add(phoneDropDown);
		emaillist = new ArrayList<DropDown>();
		emaillist.add(phoneDropDown);
	}

	/**
	 * Multiplies quantity by rate and returns the product as a plain decimal string from
	 * convertExponentialToBigDecimalString. Empty or "." inputs count as "0.00", and either
	 * argument null returns "0.00". For example, "3" and "2.5" give 7.5.
	 */
	public String lineCalculation(String itemQuantity,String itemRate){
		String singleExpenseAmount = "0.00";
		if(itemQuantity != null && itemRate != null){
			itemQuantity = ("".equals(itemQuantity) || ".".equals(itemQuantity)) ? "0.00" : itemQuantity;
			itemRate = (".".equals(itemRate) || "".equals(itemRate)) ? "0.00" : itemRate;
			singleExpenseAmount = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(itemQuantity)* AppUtil.parseDouble(itemRate));
		}
		return singleExpenseAmount;
	}

	/**
	 * Fills price and quantity for one row from item JSON, without updating the price currency
	 * label.
	 */
	public void populateItemPriceQuantity(String itemData,String tagName,ViewGroup parentContainer,String actionType ) {
		ViewGroup supplierItemQuantityContainer = (ViewGroup)parentContainer.findViewWithTag("supplierItemQuantity~container~" + tagName);
		ViewGroup supplierItemPriceContainer = (ViewGroup)parentContainer.findViewWithTag("supplierItemPrice~container~" + tagName);
		ViewGroup itemAmountContainer = (ViewGroup)parentContainer.findViewWithTag("supplierItemTotal~container~" + tagName);

		try
		{
			JSONObject itemJSONObj = new JSONObject(itemData);
			setItemAmountPrice(supplierItemQuantityContainer,supplierItemPriceContainer, itemAmountContainer,itemJSONObj, false,actionType, true);

		}
		catch (JSONException e) {
			Log.d("PurchaseOrderCreate::","populateItemPriceQuantity: "+e .getMessage());
		}
	}

	/**
	 * When the form is shown again before a create has succeeded, the action bar title is
	 * restored. Create and Duplicate show "Create" plus the app's singular name, and Edit shows
	 * the record name with "Edit".
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && !isCreated) {
			VelvizaHomePage activity = (VelvizaHomePage) getActivity();
			if (activity != null) {

				if ("Create".equals(actionType) || "Duplicate".equals(actionType))
					activity.updateActionBarDetails("Create " + renderHelper.getSingularAppName(), null);
				else if ("Edit".equals(actionType))
					activity.updateActionBarDetails(objectRefName, "Edit " + renderHelper.getSingularAppName());

			}
		}
	}

	/**
	 * Handles replies only while the fragment is visible and the result is non-empty. The progress
	 * overlay is removed at the end either way.
	 */
	@Override
	public void onHttpResponse(String result, String urlPath)
			throws JSONException, ParseException,
			IllegalStateException {
		super.onHttpResponse(result, urlPath);

		if (result != null && !"".equals(result.trim()) && !"Settings Updated".equals(result) && isVisible()) {
			if("ObjectCreate".equals(urlPath)) {
				JSONObject objectCreateJSONObj = new JSONObject(result);
				JSONObject createdObject = objectCreateJSONObj.optJSONObject("data");
				String status = objectCreateJSONObj.optString("status");
				// A FAILURE status is reported as a duplicate order number, and the form stays
				// open for another try.
				if("FAILURE".equals(status)){
					AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
					alertDialogUtil.alertDialogBuilder(context, "Error","Order number already exists. Please choose another one.",1,this,"createFail",0,null);
				} else {
					Bundle arguments = this.getArguments();
					Fragment fragment=null;
					String fragmentName = arguments.getString("fragmentName",null);
					AppUtil.updateLastFechedDate(context,AppConstants.OBJECT_PURCHASE_ORDERS);

					Toast.makeText(context, renderHelper.getSingularAppName() + " " + getString(R.string.created) + ".",
							Toast.LENGTH_LONG).show();
					// isCreated is set before navigation so onHiddenChanged no longer retitles the
					// action bar.
					isCreated = true;
					if(fragmentName!=null && !"".equals(fragmentName)){
						fragment=getFragmentManager().findFragmentByTag(fragmentName);
					}
					List<String> indexData=new ArrayList<>();
					indexData.add(createdObject.toString());
					// For "emailPurchaseOrder" the new record's id and number are passed to
					// sendEmailFromApp. The id is parsed as a long, so the reply must carry a
					// numeric id.
					if("emailPurchaseOrder".equals(isFrom)){
						new PurchaseOrdersHelper(context);
						String createdId = createdObject.optString("id");
						objectRefName = createdObject.optString("purchaseOrderNumber");
						AppFragment appFragment=new AppFragment();
						appFragment.sendEmailFromApp(context, objectId, Long.parseLong(createdId),objectRefName, createdObject.toString(),"",true);
					}

					// After a duplicate, the list fragment named in the arguments is flagged to
					// refresh with the new record and the form is popped. A plain create flags the
					// list and passes the new record to onAppClick.
					if ("Duplicate".equals(actionType)) {
						if (fragment != null && fragment.getArguments() != null) {

							fragment.getArguments().putBoolean("isRefresh", true);
							fragment.getArguments().putBoolean("isDuplicated", true);
							fragment.getArguments().putStringArrayList("editedIndexData", (ArrayList<String>) indexData);
						}
						FragmentManager fragmentManager=getFragmentManager();
						fragmentManager.popBackStackImmediate();
					}
					else{
						if (fragment != null && fragment.getArguments() != null) {
							fragment.getArguments().putBoolean("isRefresh", true);
							fragment.getArguments().putBoolean("isCreate", true);
						}
						onAppClick(indexData, AppConstants.OBJECT_PURCHASE_ORDERS);

					}

					ProgressOverlay.removeProgress();
				}
			} else if("supplierPriceList".equals(urlPath) ){
				// The supplier price reply fills the rows recorded in rowIdItemMap.
				JSONObject jsonObj = new JSONObject(result);
				populateSupplierItemPrice(jsonObj);
			}
		}
		ProgressOverlay.removeProgress();
	}

	/**
	 * For each mapped row, reads the reply entry keyed by that row's item id. The entry is parsed
	 * as JSON text and its "data" object copies supplier item number, price, UOM and item code
	 * into the row. A missing or unparsable entry leaves the row unchanged.
	 */
	public void populateSupplierItemPrice(JSONObject jsonObj){
		if(rowIdItemMap != null){
			for(Map.Entry<String,String> entry : rowIdItemMap.entrySet()){
				String rowTag = entry.getKey();
				ViewGroup supplierItemNumberContainer = (ViewGroup) pageContainer.findViewWithTag("supplierItemNumber~container~" + rowTag);
				ViewGroup supplierItemPriceContainer = (ViewGroup) pageContainer.findViewWithTag("supplierItemPrice~container~" + rowTag);
				ViewGroup itemUomContainer = (ViewGroup) pageContainer.findViewWithTag("supplierItemUOMName~container~" + rowTag);
				ViewGroup itemCodeContainer = (ViewGroup) pageContainer.findViewWithTag("itemCode~container~" + rowTag);
				String itemId = rowIdItemMap.get(rowTag);
				if(jsonObj != null){
					String dataJson = jsonObj.optString(itemId);
					if(dataJson != null ){
						JSONObject dataJsonObj = null;
						try {
							dataJsonObj = new JSONObject(dataJson);
						}catch(JSONException e){
							e.printStackTrace();
						}
						JSONObject dataObj = dataJsonObj != null ? dataJsonObj.optJSONObject("data") : null;
						if(dataObj != null){
							String supplierItemNumberValue = dataObj.optString("supplierItemNumber");
							String priceValue = dataObj.optString("itemPrice");
							if(supplierItemNumberContainer != null){
								EditText etSupplierItemNumber = (EditText)supplierItemNumberContainer.findViewById(R.id.et_value);
								etSupplierItemNumber.setText(supplierItemNumberValue);
							}
							// Empty or "." prices are shown as "0".
							if("".equals(priceValue) || ".".equals(priceValue)){
								priceValue = "0";
							}
							if(supplierItemPriceContainer != null){
								EditText etItemPrice = (EditText)supplierItemPriceContainer.findViewById(R.id.et_value);
								etItemPrice.setText(priceValue);
							}

							if(itemUomContainer != null){
								String uomName = "";
								String uomId ="";
								JSONObject uomObject  = dataObj.optJSONObject("uom");
								if(uomObject != null) {
									uomName = uomObject.optString("uom");
									uomId = uomObject.optString("uomId");
								}
								EditText etUomName = (EditText)itemUomContainer.findViewById(R.id.et_value);
								// UOM is overwritten only when the reply carries a non-empty name.
								// The uomId goes into the text field's tag.
								if(etUomName != null && !"".equals(uomName)){
									etUomName.setTag(uomId);
									etUomName.setText(uomName);
								}
							}
							if(itemCodeContainer != null ){
								String itemCodeValue =dataObj.optString("itemCode");
								EditText etItemCode = (EditText)itemCodeContainer.findViewById(R.id.et_value);
								etItemCode.setText(itemCodeValue);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Recomputes one row's total from its quantity and price and formats it with the total label's
	 * scale. For example, 3 × 2.5 with scale "2" shows "7.50". Rows missing any of the three
	 * fields are left as they are.
	 */
	public void orderLineLevelCalculation(ViewGroup container,String tagName,List<Section> sections,String actionType){
		ViewGroup supplierItemQuantityContainer = (ViewGroup) container.findViewWithTag("supplierItemQuantity~container~" + tagName);
		ViewGroup supplierItemPriceContainer = (ViewGroup) container.findViewWithTag("supplierItemPrice~container~" + tagName);
		ViewGroup itemAmountContainer = (ViewGroup) container.findViewWithTag("supplierItemTotal~container~" + tagName);
		EditText etItemAmount = null;
		if(itemAmountContainer != null){
			etItemAmount = (EditText)itemAmountContainer.findViewById(R.id.et_value);
		}
		if(supplierItemQuantityContainer != null && supplierItemPriceContainer != null && etItemAmount != null ){
			EditText etSupplierItemQuantity = (EditText) supplierItemQuantityContainer.findViewById(R.id.et_value);
			EditText etItemPrice = (EditText) supplierItemPriceContainer.findViewById(R.id.et_value);
			String itemQuantity = etSupplierItemQuantity.getText().toString().trim();
			String itemRate = etItemPrice.getText().toString().trim();
			String itemTotalScale = (String)((TextView)itemAmountContainer.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
			String itemAmount = lineCalculation(itemQuantity,itemRate);
			itemAmount = String.format(Locale.getDefault(), "%."+itemTotalScale+"f", Double.parseDouble(itemAmount));
			etItemAmount.setText(itemAmount);
			subTotalCalculation(sections);
		}

	}

	/**
	 * Receives the result of a search-select screen. A supplier pick resets contact and address
	 * data and refills them from the supplier record. A contact pick fills the contact field and
	 * its email and phone lists.
	 */
	@Override
	public void onObjectSelect(String refId, String refName,
							   String selectionName, String objectPluralName, boolean isSingleSelect,
							   String result, ViewGroup viewGroup) {
		super.onObjectSelect(refId, refName, selectionName, objectPluralName,
				isSingleSelect, result, viewGroup);

		// A non-null viewGroup replaces pageContainer, so later lookups in this class use the
		// container the selection came from.
		if(viewGroup != null){
			pageContainer = viewGroup;
		}

		// Names such as "Select Supplier Contacts_<id>_<name>", built in
		// handleSearchSelectClickEvent, collapse to "Contacts" here.
		if(selectionName.contains("Contacts"))
			selectionName = "Contacts";


		this.refId = refId;
		this.objectName = refName;
		try {
			// On a parse failure objectDetail keeps its previous value, which
			// populateSupplierValues would then use.
			objectDetail = new JSONObject(result);
		}catch(JSONException e){
			Log.d("PurchaseOrderCreate","onObjectSelect: "+e.getMessage());
		}

		if ("Select Supplier".equals(selectionName)) {
			this.setDefaultPhone();
			supplierAddresses = new JSONArray();
			ViewGroup supplierviewContainer = (ViewGroup) pageContainer.findViewWithTag("supplierName~container");
			ViewGroup contactviewContainer = (ViewGroup) pageContainer.findViewWithTag("supplierContactName~container");

			// Addresses are cleared and the contact field emptied before the new supplier's data
			// is applied, so no contact from the old supplier stays selected.
			commonUtil.clearAddressData(pageContainer,context,objectId);

			if(contactviewContainer != null){
				TextView tvSuggestive = (TextView) contactviewContainer.findViewById(R.id.tv_value);
				tvSuggestive.setText("");
				tvSuggestive.setTag(null);
				((ImageView) contactviewContainer.findViewById(R.id.iv_remove)).setImageResource(R.drawable.ic_action_next_item);
			}

			if (supplierviewContainer != null) {
				TextView supplierTextView = (TextView) supplierviewContainer.findViewById(R.id.tv_value);
				String defaultToValue = "";
				if(supplierTextView != null) {
					Object toWhomNameTag = supplierTextView.getTag();
					if (toWhomNameTag != null && toWhomNameTag instanceof DropDown) {
						DropDown toWhomDropDown = (DropDown) toWhomNameTag;
						if (toWhomDropDown != null)
							defaultToValue = toWhomDropDown.getId();
					}
				}
				populateSupplierValues();

			}

		} else if ("Contacts".equals(selectionName)) {
			this.setDefaultPhone();
			ViewGroup contactContainer = (ViewGroup) pageContainer.findViewWithTag("supplierContactName~container");
			if (contactContainer != null) {
				DataPopulation.updateSearchSelectValue(contactContainer, objectName, this.refId, null);
			}

			// Both lists are reset, since the resetEmail and resetPhone flags are true.
			populateEmailAndPhone(objectDetail,true,true,"");

		}
	}

	/**
	 * Rebuilds the email and phone spinners from the "emailAddresses" and "phoneNumbers" arrays of
	 * data. Each list is rebuilt once, on its first valid entry, when its reset flag is set.
	 * idAddressAttrId is not read.
	 */
	private void populateEmailAndPhone(JSONObject data, boolean resetEmail,boolean resetPhone,String idAddressAttrId){
		this.setDefaultPhone();
		if(data != null) {
			JSONArray contactssPhoneNumbers = data.optJSONArray("phoneNumbers");
			if(contactssPhoneNumbers != null) {
				for (int j = 0; j < contactssPhoneNumbers.length(); j++) {
					JSONObject contactsPhnJSONObj = contactssPhoneNumbers.optJSONObject(j);
					if(contactsPhnJSONObj != null) {
						String phoneNumberValue = contactsPhnJSONObj.optString("phoneNumber");
						String communicationId = contactsPhnJSONObj.optString("communicationId");
						String typeVal = contactsPhnJSONObj.optString("phoneType");
						String typeCodeVal = contactsPhnJSONObj.optString("phoneTypeCode");

						// The flag is cleared after the first rebuild so later entries are
						// appended instead of restarting the list.
						if(resetPhone) {
							phoneNumberList = new ArrayList<DropDown>();
							DropDown phoneDropDown = new DropDown();
							phoneDropDown.setName("Select One");
							phoneNumberList.add(phoneDropDown);

							resetPhone = false;
						}

						DropDown dropDown =  new DropDown();
						dropDown.setId(communicationId);
						dropDown.setName(phoneNumberValue);
						dropDown.setType(typeVal);
						dropDown.setTypeCode(typeCodeVal);
						phoneNumberList.add(dropDown);
					}
				}
			}

			JSONArray contactsEmailAddresses = data.optJSONArray("emailAddresses");
			if(contactsEmailAddresses != null) {
				for (int j = 0; j < contactsEmailAddresses.length(); j++) {
					JSONObject contactsEmailJSONObj = contactsEmailAddresses.optJSONObject(j);
					if(contactsEmailJSONObj != null) {
						String emailAddressValue = contactsEmailJSONObj.optString("emailAddress");
						String communicationId = contactsEmailJSONObj.optString("communicationId");
						String typeVal = contactsEmailJSONObj.optString("emailType");
						String typeCodeVal = contactsEmailJSONObj.optString("emailTypeCode");
						if(resetEmail) {

							emaillist = new ArrayList<DropDown>();
							DropDown emailDropDown = new DropDown();
							emailDropDown.setName("select One");
							emaillist.add(emailDropDown);

							resetEmail = false;
						}

						DropDown dropDown =  new DropDown();
						dropDown.setId(communicationId);
						dropDown.setName(emailAddressValue);
						dropDown.setType(typeVal);
						dropDown.setTypeCode(typeCodeVal);
						emaillist.add(dropDown);
					}
				}
			}
			Spinner spEmailAddress = null;

			ViewGroup emailAddressContainer = (ViewGroup) pageContainer.findViewWithTag("emailAddress~container");
			if(emailAddressContainer != null){
				spEmailAddress = (Spinner)emailAddressContainer.findViewById(R.id.sp_value);
			}

			if(spEmailAddress != null){

				spEmailAddress.setAdapter(new AppCommonUtil.FillDropDownData(
						context,
						android.R.layout.simple_spinner_item, emaillist));
				// With at least one real entry after the placeholder, the first real entry
				// (position 1) is selected. Otherwise the placeholder at position 0 is.
				if (emaillist != null && emaillist.size()>1) {
					spEmailAddress.setSelection(1);
				} else if(emaillist != null){
					spEmailAddress.setSelection(0);
				}
			}

			Spinner spContactsPhoneNumbers  = null;
			ViewGroup contactsPhoneNumberContainer = (ViewGroup) pageContainer.findViewWithTag("phoneNumber~container");
			if(contactsPhoneNumberContainer != null)
				spContactsPhoneNumbers = (Spinner) contactsPhoneNumberContainer.findViewById(R.id.sp_value);

			if(spContactsPhoneNumbers != null){
				spContactsPhoneNumbers.setAdapter(new AppCommonUtil.FillDropDownData(context,
						android.R.layout.simple_spinner_item,phoneNumberList));
				if (phoneNumberList != null && phoneNumberList.size()>1) {
					spContactsPhoneNumbers.setSelection(1);
				} else if(phoneNumberList != null){
					spContactsPhoneNumbers.setSelection(0);
				}
			}
		}
	}


	/**
	 * Refreshes the payment term options and selects paymentId when a payment name is given. A
	 * blank name applies the list default.
	 */
	public void updatePaymentTerm(String paymentId, String paymentName){
		ViewGroup paymentTermContainer = (ViewGroup) pageContainer.findViewWithTag("paymentTerm~container");

		if(paymentTermContainer != null) {
			AppCommonUtil.updateSelectListValues(paymentTermContainer, renderHelper.getPaymentTermList());
			if (paymentName != null && !"".equals(paymentName.trim())) {
				DataPopulation.populateSelectField(paymentTermContainer, renderHelper.getPaymentTermList(), paymentId, true);
			} else {
				commonUtil.setDefaultValueToSelectField(paymentTermContainer, renderHelper.getPaymentTermList());
			}
		}
	}

	/**
	 * Clears text fields and resets spinners in the address section identified by
	 * idxAddressAttrId, then selects the user's own country.
	 */
	public void resetAddressSection(ViewGroup pageContainer,String idxAddressAttrId){
		String[] addressFields = {"addressLine1", "addressLine2", "city", "state", "zipCode", "country", "deliveryInstructions"};
		View contactsContainer, contactsTextField, contactsSelectField;

		for (String attrName : addressFields) {
			contactsContainer = pageContainer.findViewWithTag(attrName + "~" + idxAddressAttrId + "~" + "container");
			if (contactsContainer != null && contactsContainer instanceof ViewGroup) {
				contactsTextField = contactsContainer.findViewById(R.id.et_value);
				contactsSelectField = contactsContainer.findViewById(R.id.sp_value);
				if (contactsTextField != null) {
					((TextView) contactsTextField).setText("");
				} else if (contactsSelectField != null) {
					((Spinner) contactsSelectField).setSelection(0);
				}
				// Select the user's own country by default.
				if ("country".equals(attrName) && contactsSelectField != null) {
					defaultConstants = DefaultConstants.getDefaultConstantsInstance();
					List<AppComCountry> defCountries = new ArrayList<>();
					if (defaultConstants.getCountryList() != null) {
						defCountries.addAll(defaultConstants.getCountryList());
					}
					String userCountryCode = defaultConstants.getUserData().getCountryCode();
					// The scan starts at index 1, so the first list entry is never matched. The
					// index found in the country list is applied to the spinner, so both must list
					// countries in the same order.
					for (int i = 1; i < defCountries.size(); i++) {
						AppComCountry country = defCountries.get(i);
						if (country.getCountryCode().equals(userCountryCode)) {
							((Spinner) contactsSelectField).setSelection(i);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns the first address whose type name equals the DropDown's name, or whose type code
	 * equals its non-null type code, and that has a non-empty first line, second line or city.
	 * Returns null when none qualifies.
	 */
	public JSONObject getAddressObject(JSONArray addresses, DropDown dropDown){
		if(addresses != null && addresses.length() > 0){
			for(int i = 0;i < addresses.length();i++) {
				JSONObject addressObject = addresses.optJSONObject(i);
				if(addressObject != null) {
					String addressTypeVal = addressObject.optString("addressType");
					String addressTypeCodeVal = addressObject.optString("addressTypeCode");
					if(addressTypeVal.equals(dropDown.getName()) || dropDown.getTypeCode() != null && addressTypeCodeVal.equals(dropDown.getTypeCode())) {
						String addressLine1 = addressObject.optString("addressLine1");
						String addressLine2 = addressObject.optString("addressLine2");
						String addressCity = addressObject.optString("city");
						if(!"".equals(addressLine1) || !"".equals(addressLine2) || !"".equals(addressCity))	{
							return addressObject;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Resets the section, then fills it from the matching supplier address. The customer argument
	 * is only checked for null; the lookup always uses supplierAddresses.
	 */
	public void populateAddressObject(ViewGroup addressContainer, DropDown dropDown, String addressAttrId,JSONObject customer) {
		this.resetAddressSection(addressContainer,addressAttrId);
		JSONObject addressObject = null ;
		if(customer != null){
			addressObject = getAddressObject(supplierAddresses,dropDown);
		}

		if(addressObject != null){
			updateAddressDetails(addressObject,addressAttrId);
		}

	}

	/**
	 * Posts the supplier id with the session key, and the reply is routed back with the given tag.
	 */
	public void getSupplierById(String supplierId,String tag){
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("supplierId", supplierId));
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/suppliers?a=getById", connectionList, this, "post", tag,false);
	}

	/**
	 * Applies a supplier pick held in objectDetail, refId and objectName. It fills the supplier
	 * field and, outside advanced search, loads addresses and payment term, wires the address type
	 * spinner, fills the first address type and refreshes supplier prices for existing rows.
	 */
	private void populateSupplierValues(){

		phoneNumberList.clear();
		emaillist.clear();

		ViewGroup supplierContainer = (ViewGroup) pageContainer.findViewWithTag("supplierName~container");

		String paymentTermId = objectDetail.optString("paymentTermId");
		String paymentTermName = objectDetail.optString("paymentTerm");

		if(supplierContainer != null) {
			updateSearchSelectValue(supplierContainer, objectName, refId, null);
			((ImageView) supplierContainer.findViewById(R.id.iv_remove)).setImageResource(R.drawable.ic_action_next_item);
		}

		if(!"AdvancedSearch".equals(actionType)){
			// The supplier's addresses are stored before the spinner is wired, because its
			// listener and the initial fill both search supplierAddresses.
			supplierAddresses = objectDetail.optJSONArray("addresses");
			updatePaymentTerm(paymentTermId, paymentTermName);

			ViewGroup addressGroup = (ViewGroup) pageContainer.findViewWithTag("address_section_attr_id");
			View contactsAddressTypeContainer = null;

			if(addressGroup != null){
				contactsAddressTypeContainer = addressGroup.findViewWithTag("addressType~address_section_attr_id~container");
			}

			if(contactsAddressTypeContainer != null) {
				Spinner spAddress = (Spinner) contactsAddressTypeContainer.findViewById(R.id.sp_value);
				if (spAddress != null) {
					// The touch listener returns false so the spinner still opens normally, while
					// marking that the user has interacted with it.
					spAddress.setOnTouchListener(new View.OnTouchListener(){
						@Override
						public boolean onTouch(View v,MotionEvent event){
							isAddressTouch=true;
							return false;
						}
					});

					spAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
							if(isAddressTouch) {
								Object selectedObject = spAddress.getSelectedItem();
								if (selectedObject instanceof DropDown) {
									DropDown addressTypeDD = (DropDown) selectedObject;
									populateAddressObject(addressGroup,addressTypeDD,"address_section_attr_id",objectDetail);
								}
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {

						}
					});


					// Forces position 0 and fills the address directly, since the item-selected
					// listener ignores selections until the spinner has been touched.
					spAddress.setSelection(0);
					Object selectedObject = spAddress.getSelectedItem();
					if (selectedObject instanceof DropDown) {
						DropDown addressTypeDD = (DropDown) selectedObject;
						populateAddressObject(addressGroup,addressTypeDD,"address_section_attr_id",objectDetail);
					}
				}
			}
			// Re-requests supplier prices for items already on the order, with the new supplier's
			// id.
			setItemPriceList(refId);
		}
	}

	/**
	 * After the base wiring, makes the contact field open a contacts search limited to the chosen
	 * supplier. It also wires the address type spinner to refill the address on user selection.
	 */
	@Override
	public void handleSearchSelectClickEvent(ViewGroup pageContainer, String analyticsScreenName,boolean isCreate) {
		super.handleSearchSelectClickEvent(pageContainer, analyticsScreenName,isCreate);
		ViewGroup supplierValueContainer = (ViewGroup) pageContainer.findViewWithTag("supplierName~container");

		ViewGroup contactContainer =(ViewGroup) pageContainer.findViewWithTag("supplierContactName~container");

		if(contactContainer != null){
			final JSONObject patternJSONObjectDetail = getIndexObject();
			ViewGroup contactContainerLayout = (ViewGroup) contactContainer.findViewById(R.id.rl_value_container);
			TextView tvSuggestive=null;

			if(supplierValueContainer != null) {
				tvSuggestive = (TextView) supplierValueContainer.findViewById(R.id.tv_value);
			}

			if(patternJSONObjectDetail != null){
				String accountPatternName = patternJSONObjectDetail.optString("supplierName");

				String accountPatternid = patternJSONObjectDetail.optString("supplierId");
				if(accountPatternid != null && !"".equals(accountPatternid)) {
					DropDown accountDD = new DropDown();
					accountDD.setId(accountPatternName);
					accountDD.setName(accountPatternName);
				}
			}
			final TextView tvSuggestiveVal = tvSuggestive;
			contactContainerLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Advanced search opens the plain Contacts search and passes false for the
					// extend flag that create and edit pass as true.
					boolean shouldExtend = !"AdvancedSearch".equals(actionType);
					commonUtil = new AppCommonUtil(context);
					if (commonUtil.isConnectingToInternet()) {
						Bundle args = new Bundle();
						VelvizaHomePage activity = (VelvizaHomePage) context;
						AppCommonUtil.hideSoftKeyboard(context, view);
						// In create mode a contact search needs a supplier already chosen. Its id
						// and name become the dependent reference and part of the selection name.
						// Without a supplier outside advanced search, the click does nothing.
						if (tvSuggestiveVal != null && !"".equals(tvSuggestiveVal.getText().toString().trim()) && isCreate) {
							DropDown dropDown = (DropDown) tvSuggestiveVal.getTag();
							String contacts = "Select Supplier Contacts" + "_" + dropDown.getId() + "_" + dropDown.getName();
							args.putString("dependentObjectRefId", dropDown.getId());
							args.putString("dependentObjectRefName", dropDown.getName());
							CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
							commonSearchSelect.initCommonSearchSelect(PurchaseOrderCreate.this, contacts, shouldExtend, pageContainer);
							args.putString("analytics_screenName",analyticsScreenName);
							commonSearchSelect.setArguments(args);
							activity.switchFragment(commonSearchSelect,"CommonSearchSelect");
						} else if("AdvancedSearch".equals(actionType)){
							CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
							String searchOptions = "Contacts";
							commonSearchSelect.initCommonSearchSelect(PurchaseOrderCreate.this, searchOptions, shouldExtend, pageContainer);
							args.putString("analytics_screenName",analyticsScreenName);
							commonSearchSelect.setArguments(args);
							activity.switchFragment(commonSearchSelect,"CommonSearchSelect");
						}

					} else {

						// Offline, the field is made unclickable and commonUtil.showConfirmation
						// is shown.
						view.setClickable(false);
						commonUtil.showConfirmation(view);

					}
				}
			});

			final ViewGroup addressGroup = (ViewGroup) pageContainer.findViewWithTag("address_section_attr_id");

			View contactsAddressTypeContainer = null;

			if(addressGroup != null){
				contactsAddressTypeContainer = addressGroup.findViewWithTag("addressType~address_section_attr_id~container");
			}


			// Outside advanced search the address type spinner passes the index object to
			// populateAddressObject. When no index object exists, a user selection only resets the
			// section.
			if(!"AdvancedSearch".equals(actionType) && contactsAddressTypeContainer != null) {
				final Spinner spAddress = (Spinner) contactsAddressTypeContainer.findViewById(R.id.sp_value);
				if (spAddress != null) {
					spAddress.setOnTouchListener(new View.OnTouchListener(){
						@Override
						public boolean onTouch(View v,MotionEvent event){
							isAddressTouch=true;
							return false;
						}
					});
					spAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
							if(isAddressTouch) {
								Object selectedObject = spAddress.getSelectedItem();
								if (selectedObject instanceof DropDown) {
									DropDown addressTypeDD = (DropDown) selectedObject;
									populateAddressObject(addressGroup,addressTypeDD,"address_section_attr_id",patternJSONObjectDetail);
								}
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parentView) {

						}
					});
				}
			}
		}

	}

	/**
	 * Collects item ids from the item section's rows into rowIdItemMap and an {"id": [...]}
	 * payload, then requests supplier pricing for them. The currency shown in the form is sent as
	 * updatedCurrencyCode.
	 */
	private void setItemPriceList(String accountId){

		try {
			// The map is rebuilt on every call, so rows removed since the last request are no
			// longer filled from a reply.
			rowIdItemMap = new LinkedHashMap<>();
			JSONArray itemList = new JSONArray();
			Section section = getItemSection(sections);
			if(section != null){
				ViewGroup sectionContainer = (ViewGroup) section.getSectionContainer();
				if(sectionContainer != null){
					int rowCount = sectionContainer.getChildCount();
					for(int i = 0; i < rowCount ; i ++){
						ViewGroup rowContainer = (ViewGroup) sectionContainer.getChildAt(i);
						if(rowContainer instanceof LinearLayout) {
							Object rowContainerTag = rowContainer.getTag();
							if (rowContainerTag instanceof String) {
								ViewGroup itemNameContainer =(ViewGroup) pageContainer.findViewWithTag("itemName~container~" + rowContainerTag);
								if (itemNameContainer != null) {
									TextView itemNameTextView = (TextView) itemNameContainer.findViewById(R.id.tv_value);
									if (itemNameTextView.getTag() instanceof DropDown) {
										DropDown itemDropDown = (DropDown) itemNameTextView.getTag();
										if (itemDropDown != null) {
											String itemId = itemDropDown.getId();
											// Rows whose item DropDown has an empty id are left
											// out of both the payload and the map.
											if (!"".equals(itemId)) {
												itemList.put(itemId);
												rowIdItemMap.put(rowContainerTag.toString(),itemId);
											}
										}
									}
								}
							}
						}

					}
				}
			}
			JSONObject itemListObject = new JSONObject();
			itemListObject.put("id", itemList);

			// The request is sent only when at least one item is present and the action is neither
			// Edit nor Duplicate.
			if(itemList.length() > 0 && !actionType.equals("Edit") && !actionType.equals("Duplicate")) {
				ViewGroup currencyCodeContainer  = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
				String totalCurrencyCode = null;
				if (currencyCodeContainer != null) {
					TextView tvFromCurrencyCode = (TextView) currencyCodeContainer.findViewById(R.id.tv_value);
					totalCurrencyCode = tvFromCurrencyCode.getText().toString();
				}
				ConnectionList connectionList = new ConnectionList();
				connectionList.add(new VelvizaNameValuePair("itemIds", itemListObject.toString()));
				// An empty accountId leaves the supplierId parameter out.
				if (!"".equals(accountId)) {
					connectionList.add(new VelvizaNameValuePair("supplierId", accountId));
				}
				connectionList.add(new VelvizaNameValuePair("updatedCurrencyCode", totalCurrencyCode));
				connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
				// The reply comes back tagged "supplierPriceList", which onHttpResponse passes to
				// populateSupplierItemPrice.
				commonUtil.executeHttpCall(context, "dao/v6/suppliers?a=getAllItemDetailsBySupplierIdAndItemId", connectionList, this, "post", "supplierPriceList", false, true);
			}
		}catch (JSONException e) {
			Log.d("OrderCreate","setItemPriceList"+e.getLocalizedMessage());
		}
	}

	/**
	 * Returns false and shows an alert when the object's "itemLines" array is empty. Returns true
	 * when the object is null or has lines. The object must carry an "itemLines" array whenever it
	 * is non-null.
	 */
	public boolean isServiceItemPresent(JSONObject patternObject)  {
		if(patternObject != null && patternObject.optJSONArray("itemLines").length() == 0) {
			AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
			alertDialogUtil.alertDialogBuilder(context, "Alert", "Please add atleast one order line.",1,this,"MandatoryCheck",0,null);
			return false;
		}
		return true;
	}

}
