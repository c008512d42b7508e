/*
 * Runs the estimate form for create, edit, duplicate and convert on top of ObjectCreate.
 * setDefaultData fills an empty form, and setDuplicateOrConvertData fills it from the index object
 * of an existing estimate or source record; objectCreate and objectEdit then gather the fields
 * into JSON and post them. Customer, contact, saved-estimate and price lookups are asynchronous:
 * each request carries an event name, and onHttpResponse routes the reply by that name to fill the
 * address, phone and email spinners, the sales rep and the item prices. Line rows are
 * LinearLayouts tagged with a line id, and per-line fields are found by tags ending in that id.
 * The discount, tax and total methods read the current text of those fields, so a line's amount
 * must be written before its discount and tax are recalculated.
 */
package com.velviza.estimate;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.AppFragment;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.calculation.StandardCalculation;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.EstimateConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.DataRetrieval;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-form state between asynchronous server replies: the lists behind the address, phone
 * and email spinners, the sales rep fields and the record behind the last lookup pick.
 * pageContainer is assigned through the class name in onObjectSelect, so it is a static field
 * shared by all instances, and the methods here work on whichever page last set it.
 */
public class EstimateCreate extends ObjectCreate {

	/**
	 * Rebuilt with the current context in several places (click handlers, taxAmountCalculation,
	 * resetCurrencyFieldVal, clearContactField). It must be non-null before getCustomerById,
	 * getContactById or getEstimatesById run, since they send their requests through it.
	 */
	AppCommonUtil commonUtil;

	private AlertDialogUtil alertDialogUtil;

	/**
	 * To use the helper methods of the corresponding module.
	 */
	private EstimateHelper renderHelper;

	/**
	 * To collect all the Estimates constants
	 */
	EstimateConstants estimateConstants;

	/**
	 * Created for the estimates object id in initObjectCreate. Its setDiscountAction prepares the
	 * header discount type spinner and value field, both in the default fill and in the duplicate
	 * or convert fill.
	 */
	private StandardCalculation standardCalculation;

	/**
	 * Starts true and is not reassigned in this class. updateEstimateNumberSetting clears the
	 * number field, and enables it outside Edit, only while this is true.
	 */
	private boolean isEstimateEditable = true;

	/**
	 * Name of the option picked in the last search select. It is kept in a field because
	 * updateCustomerDetails may run later, from the confirmation dialog, after onObjectSelect has
	 * already returned.
	 */
	private String objectName;

	/**
	 * Id of the option picked in the last search select. updateCustomerDetails writes it into the
	 * customer field and sends it as the customer id for the price list and customer lookups.
	 */
	private String refId;

	/**
	 * Lists behind the billing, shipping, phone and email spinners. setDefaultAddress, or
	 * updateAddressDetails when it rebuilds a list, adds a placeholder named Select One, so in a
	 * rebuilt list index 1 is the first real entry.
	 */
	private List<DropDown> billingAddressesList = new ArrayList<>();
	private List<DropDown> shippingAddressesList = new ArrayList<>();
	private List<DropDown> phoneNumberList = new ArrayList<>();
	private List<DropDown> emaillist = new ArrayList<>();
	/**
	 * Creation mode read from the bundle. Fixed_Estimate and From_Another_Estimate turn on fixed
	 * estimate handling in the create, discount, tax and title code. It is also the event name
	 * passed with updates and most creates.
	 */
	private String tagName;
	/**
	 * Sales rep of the estimate, taken from the getEstimatesById reply or from the assignee of a
	 * newly picked customer. objectCreate and objectEdit send these fields only when the name,
	 * object id and ref id are all non-empty.
	 */
	private String salesRefName;
	private String salesRefObjectId;
	private String salesRefObjectRefId;
	private String salesRefAppName;
	private int startIndex = 0;
	private int numRecords = 0;
	/**
	 * Record behind the last search select pick, parsed from its showMsg JSON; if parsing fails,
	 * the previous value stays. updateCustomerDetails reads addresses, assignee, payment term and
	 * price list from it.
	 */
	private JSONObject objectDetail = null;

	/**
	 * Order matters in this method. The estimate helper is registered, the estimates object id is
	 * written into the bundle and tagName is read before super.initObjectCreate runs with that
	 * bundle. commonUtil, the constants singleton and the calculation object are set up
	 * afterwards.
	 */
	@Override
	public void initObjectCreate(Context context, FragmentManager fragmentManager, Bundle bundle) {
		renderHelper = new EstimateHelper(context);
		setRenderHelper(renderHelper);
		// Writes into the Bundle object the caller passed, so that object carries the estimates
		// object id from here on.
		bundle.putLong("objectId", AppConstants.OBJECT_ESTIMATES);
		tagName = bundle.getString("tagName", null);
		super.initObjectCreate(context, fragmentManager, bundle);
		commonUtil = new AppCommonUtil(context);
		estimateConstants = EstimateConstants.getEstimateConstantsInstance();
		standardCalculation = new StandardCalculation(AppConstants.OBJECT_ESTIMATES);
	}

	/**
	 * This method is used to set Duplicate ,fixed estimate and convert data to
	 * the table view.
	 *
	 * @return ViewGroup - instance.
	 */
	@Override
	public ViewGroup setDuplicateOrConvertData() {
		// A null index object means there is no record to copy from. The method returns before
		// super.setDuplicateOrConvertData runs, so the form is not built and the caller receives
		// null.
		JSONObject indexObject = getIndexObject();
		// A fresh helper is made for this fill. The pdf template, currency, payment term, terms,
		// cover page and tax settings below all come from it.
		renderHelper = new EstimateHelper(context);
		alertDialogUtil = new AlertDialogUtil();
		if (indexObject == null) {
			return null;
		}
		// The base class builds and fills the generic fields. The rest of this method patches
		// estimate-specific fields, found by tags such as name~container, name~label and
		// name~view, and returns the same container.
		ViewGroup pageContainer = super.setDuplicateOrConvertData();
		TextView estimateNumber = (TextView) pageContainer.findViewWithTag("estimateNumber");
		TextView esimateLable = (TextView) pageContainer.findViewWithTag("estimateNumber~label");
		View estimateNumberView = pageContainer.findViewWithTag("estimateNumber~view");
		ViewGroup customerNameContainer = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
		ViewGroup contactNameContainer = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
		ViewGroup pdfTemplateContainer = (ViewGroup) pageContainer.findViewWithTag("templateName~container");
		ViewGroup statusNameContainer = (ViewGroup) pageContainer.findViewWithTag("statusName~container");
		ViewGroup currencyCodeContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
		Spinner discountSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
		EditText discountValue = (EditText) pageContainer.findViewWithTag("discountValue");
		ViewGroup paymentTeam = (ViewGroup) pageContainer.findViewWithTag("paymentTermName~container");

		// Compared below against HeaderLevel, LineLevel and NoTax. It can be switched to LineLevel
		// when the helper's taxation level says so, and it decides whether per-line tax fields are
		// shown and added into the tax amount.
		String taxLevel = commonUtil.taxCodeLevel(indexObject, AppConstants.OBJECT_ESTIMATES);
		ViewGroup taxCodeContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container");
		ViewGroup taxAmountContainer = (ViewGroup) pageContainer.findViewWithTag("taxAmount~container");
		ViewGroup estimateDateContainer = (ViewGroup) pageContainer.findViewWithTag("estimateDate~container");

		TextView customerNotes = (TextView) pageContainer.findViewWithTag("notes");
		ViewGroup coverPageContainer = (ViewGroup) pageContainer.findViewWithTag("coverPageName~container");

		ViewGroup termsAndCoditionContainer = (ViewGroup) pageContainer.findViewWithTag("termsAndConditionName~container");
        ViewGroup priceListContainer = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");
		/* add the default entry to the address, email and phone number lists */
		setDefaultAddress();

		// updateEstimateNumberSetting sets the hint, text and enabled state of the estimate number
		// field from the auto-generate setting and actionType. It runs before any lookup below is
		// sent.
		updateEstimateNumberSetting(estimateNumber, esimateLable, estimateNumberView);
        /* update customer name value */
		if (customerNameContainer != null) {
			// optString returns an empty string for an absent key, so the blank checks below cover
			// both a missing customer and an empty one.
			String customerId = indexObject.optString("customerId");
			String customerName = indexObject.optString("customerName");
			/* get current customers data from server */
			if ("EstimateConvert".equals(actionType) && customerId != null && !"".equals(customerId.trim())) {
				// Only the convert flow fetches the customer here. Its getCustomerById reply
				// rebuilds the address, phone and email lists. Other flows fetch the customer
				// later, through the getEstimatesById reply.
				getCustomerById(customerId, "getCustomerById");
			}
			if (customerName != null && !"".equals(customerName.trim())) {
				/* set customer name value */
				DataPopulation.updateSearchSelectValue(customerNameContainer, customerName, customerId, null);
			}
		}
		/* update contact name value */
		if (contactNameContainer != null) {
			String contactRefId = indexObject.optString("contactId");
			String contactRefName = indexObject.optString("contactName");
			/* get current contact name value from server */
			if ("EstimateConvert".equals(actionType) && contactRefId != null && !"".equals(contactRefId.trim())) {
				// On convert the contact is also fetched. Its getContactById reply replaces the
				// address, phone and email lists with the contact's own, and convert skips
				// restoring saved selections.
				getContactById(contactRefId);
			}
			if (contactRefName != null && !"".equals(contactRefName.trim())) {
				/* set contact name value */
				DataPopulation.updateSearchSelectValue(contactNameContainer, contactRefName, contactRefId, null);
			}
		}

		/* update pdf template value */
		if (pdfTemplateContainer != null) {
			// The template list is loaded into the select field first, because populateSelectField
			// picks the entry to show from that same list.
			AppCommonUtil.updateSelectListValues(pdfTemplateContainer, renderHelper.getPdfTemplatesList());
			String templateId = indexObject.optString("templateId");
			String templateName = indexObject.optString("templateName");
			// A non-null result from getUpdatedSetting is selected. Otherwise the stored
			// templateId is used, and with no stored id the helper's default pdf template is
			// selected.
			String updatedTemplate = commonUtil.getUpdatedSetting(templateId, templateName, renderHelper.getPdfTemplatesList());
			if (updatedTemplate != null) {
				/* set pdf template and its id */
				DataPopulation.populateSelectField(pdfTemplateContainer, renderHelper.getPdfTemplatesList(), updatedTemplate, false);
			} else {
				if (templateId != null && !"".equals(templateId)) {
					DataPopulation.populateSelectField(pdfTemplateContainer, renderHelper.getPdfTemplatesList(), templateId, false);

				} else {
					DataPopulation.populateSelectField(pdfTemplateContainer, renderHelper.getPdfTemplatesList(), renderHelper.getDefaultPdfTemplate(), false);

				}
			}

		}

		/* update currency value */
		if (currencyCodeContainer != null) {
			// A saved currency code that is not in the configured list is appended as an extra
			// entry whose id and name are both the code, so it can still be shown. For example, a
			// list of USD and EUR with a saved GBP becomes USD, EUR, GBP.
			String currencyName = indexObject.optString("currencyCode");
			List<DropDown> currencyList = new ArrayList<>();
			List<String> curencyNames = new ArrayList<>();
			currencyList.addAll(renderHelper.getCurrencyList());
			for (DropDown DropDown : renderHelper.getCurrencyList()) {
				curencyNames.add(DropDown.getName());
			}

			if (!"".equals(currencyName) && !curencyNames.contains(currencyName)) {
				DropDown DropDown = new DropDown();
				DropDown.setId(currencyName);
				DropDown.setName(currencyName);
				currencyList.add(DropDown);
			}
			AppCommonUtil.updateSelectListValues(currencyCodeContainer, currencyList);
			/* set currency value and its id */
			if (currencyName != null && !"".equals(currencyName.trim())) {
				// The matching entry becomes the text view's tag and text. The loop does not stop
				// at the first match, so with duplicate names the last one wins. The remove icon
				// is disabled, so the currency cannot be cleared.
				TextView cuurencyTextView = (TextView) currencyCodeContainer.findViewById(R.id.tv_value);
				ImageView removeImage = (ImageView) currencyCodeContainer.findViewById(R.id.iv_remove);
				for (int i = 0; i < currencyList.size(); i++) {
					DropDown DropDown = currencyList.get(i);
					if (currencyName.equals(DropDown.getName())) {
						cuurencyTextView.setTag(DropDown);
						cuurencyTextView.setText(DropDown.getName());
						/* hide x mark */
						removeImage.setClickable(false);
						removeImage.setEnabled(false);
					}
				}
			} else {
				// With no saved currency, the helper chooses a default from the merged list,
				// including any extra entry appended above.
				commonUtil.setDefaultValueToSelectField(currencyCodeContainer, currencyList);
			}
		}

		// Convert fills in values the source record does not carry. has() is used, so a key that
		// is present with an empty value is left alone.
		if ("EstimateConvert".equals(actionType)) {
			/*
			 * if customer notes value not present then set external notes to
			 * customer
			 */
			if (customerNotes != null && !indexObject.has("notes")) {
				customerNotes.setText(Html.fromHtml(renderHelper.notesToCustomer()));
			}
			/* if estimate date value not present then set current date */
			if (estimateDateContainer != null && !indexObject.has("estimateDate")) {
				TextView valueTextView = (TextView) estimateDateContainer.findViewById(R.id.tv_value);
				valueTextView.setText(commonUtil.getCurrentDate());
			}
			/* if pdf template value not present then set default template */
			if (pdfTemplateContainer != null && !indexObject.has("templateName")) {
				// When the source has no templateName key, this replaces the template chosen
				// above, even if a templateId was present.
				DataPopulation.populateSelectField(pdfTemplateContainer, renderHelper.getPdfTemplatesList(), renderHelper.getDefaultPdfTemplate(), false);
			}
		}

		/* update payment terms values */
		if (paymentTeam != null) {
			// Same three-step choice as for templates: the updated setting first, then the stored
			// id. With neither, the list is loaded and its default entry is selected.
			String paymentTermId = indexObject.optString("paymentTermId");
			String paymentTermName = indexObject.optString("paymentTermName");
			String updatedPaymentTerm = commonUtil.getUpdatedSetting(paymentTermId, paymentTermName, renderHelper.getPaymentTearmList());
			if (updatedPaymentTerm != null) {
				/* set payment term and its id */
				DataPopulation.populateSelectField(paymentTeam, renderHelper.getPaymentTearmList(), updatedPaymentTerm, false);
			} else {

				if (paymentTermId != null && !"".equals(paymentTermId)) {
					DataPopulation.populateSelectField(paymentTeam, renderHelper.getPaymentTearmList(), paymentTermId, true);
				} else {
					AppCommonUtil.updateSelectListValues(paymentTeam, renderHelper.getPaymentTearmList());
					commonUtil.setDefaultValueToSelectField(paymentTeam, renderHelper.getPaymentTearmList());
				}
			}
		}
		/* update terms and condition value */
		if (termsAndCoditionContainer != null) {
			// With neither an updated setting nor a stored id, the list is loaded but nothing is
			// selected. Payment terms, by contrast, get a default selection.
			String termsAndConditionId = indexObject.optString("termsAndConditionId");
			String termsAndConditionName = indexObject.optString("termsAndConditionName");
			String updatedTermsAndCondition = commonUtil.getUpdatedSetting(termsAndConditionId, termsAndConditionName, renderHelper.getTermsAndConditionNameList());
			if (updatedTermsAndCondition != null) {
				/* set terms and condition value and its id */
				DataPopulation.populateSelectField(termsAndCoditionContainer, renderHelper.getTermsAndConditionNameList(), updatedTermsAndCondition, false);
			} else {
				if (termsAndConditionId != null && !"".equals(termsAndConditionId)) {
					DataPopulation.populateSelectField(termsAndCoditionContainer, renderHelper.getTermsAndConditionNameList(), termsAndConditionId, true);
				} else {
					AppCommonUtil.updateSelectListValues(termsAndCoditionContainer, renderHelper.getTermsAndConditionNameList());
				}
			}
		}

		/* update cover page value */
		if (coverPageContainer != null) {
			// Cover page follows the terms and conditions rule: no default is selected when the
			// source record carries no cover page id.
			String coverPageId = indexObject.optString("coverPageId");
			String coverPageName = indexObject.optString("coverPageName");
			String updatedCoverPage = commonUtil.getUpdatedSetting(coverPageId, coverPageName, renderHelper.getCoverPageNameList());
			if (updatedCoverPage != null) {
				/* set cover page value and its id */
				DataPopulation.populateSelectField(coverPageContainer, renderHelper.getCoverPageNameList(), updatedCoverPage, false);
			} else {
				if (coverPageId != null && !"".equals(coverPageId)) {
					DataPopulation.populateSelectField(coverPageContainer, renderHelper.getCoverPageNameList(), coverPageId, true);
				} else {
					AppCommonUtil.updateSelectListValues(coverPageContainer, renderHelper.getCoverPageNameList());
				}
			}
		}

		// The status value view is disabled, so the status is shown but cannot be chosen here.
		// objectEdit later sends the status fields from the helper's index object, not from this
		// view.
		if (statusNameContainer != null) {
			String statusId = indexObject.optString("statusId");
			String statusName = indexObject.optString("statusName");
			TextView statusValue = (TextView) statusNameContainer.findViewById(R.id.tv_value);
			statusValue.setEnabled(false);
			if (statusName != null && !"".equals(statusName.trim())) {
				DataPopulation.updateSearchSelectValue(statusNameContainer, statusName, statusId, null);

			}
		}

		if (!"EstimateConvert".equals(actionType)) {
			// Outside convert the saved estimate is fetched. Its reply sets the sales rep fields
			// and then fetches the customer and contact, and their replies end in
			// populateSpinnerFields, which selects the saved addresses, phone and email.
			getEstimatesById(indexObject.optString("id"));
		}
		/*
		 * If estimate header level taxCode present then update taxes values and
		 * it Id.
		 */
		if ("HeaderLevel".equals(taxLevel) && taxCodeContainer != null) {
			// The tax rate object for the stored taxId comes from the EstimateConfigData map. An
			// unknown id keeps isMultiTaxRate at N and passes a null rate object to the tax select
			// field.
			String headerLvlTaxId = indexObject.optString("taxId");
			String headerLvlTaxCode = indexObject.optString("taxCode");
			String isMultiTaxRate = "N";
			JSONObject tempJsonObj;
			tempJsonObj = EstimateConfigData.taxesIdToTaxesRateObject.get(headerLvlTaxId);
			if (tempJsonObj != null) {
				isMultiTaxRate = tempJsonObj.optString("isMultiTax");
			}
			if (headerLvlTaxCode != null && !"".equals(headerLvlTaxCode.trim())) {
				DataPopulation.updateSearchSelectTaxValue(taxCodeContainer, headerLvlTaxCode, headerLvlTaxId, tempJsonObj, isMultiTaxRate);
			}
		}
		/* If estimates tax code was empty then find the taxcode is visible or not */
		if ("NoTax".equals(taxLevel) && taxCodeContainer != null) {
			// Fixed estimates hide the header tax code. For others the helper decides: NO_TAX
			// hides it, HEADER_LEVEL shows it, and LINE_LEVEL hides it and switches taxLevel to
			// LineLevel so the per-line tax fields are shown and added up below.
			if (!"FIXED".equals(indexObject.optString("estimateType"))) {
				if ("NO_TAX".equals(renderHelper.getTaxationType())) {
					taxCodeContainer.setVisibility(View.GONE);
				} else if ("HEADER_LEVEL".equals(renderHelper.getTaxationLevel())) {
					taxCodeContainer.setVisibility(View.VISIBLE);
				} else if ("LINE_LEVEL".equals(renderHelper.getTaxationLevel())) {
					taxCodeContainer.setVisibility(View.GONE);
					taxLevel = "LineLevel";
				}
			} else {
				taxCodeContainer.setVisibility(View.GONE);
			}
		}

		// Line-level tax uses the per-line tax code fields, so the header tax code is hidden
		// whenever taxLevel is LineLevel.
		if ("LineLevel".equals(taxLevel) && taxCodeContainer != null) {
			taxCodeContainer.setVisibility(View.GONE);
		}

		// Price level LINE_LEVEL hides the header price list, and HEADER_LEVEL hides the per-line
		// item price lists further down. Any other value shows both.
		String priceLevel = commonUtil.getPriceLevel(indexObject,context,objectId);
		/*priceList*/
		if (priceListContainer != null) {
			if("LINE_LEVEL".equals(priceLevel)){
				priceListContainer.setVisibility(View.GONE);
			}else {
				String priceListName = indexObject.optString ("priceListName");
				String priceListId = indexObject.optString ("priceListId");
				if (priceListName != null && !"".equals (priceListName.trim ())) {
					DataPopulation.updateSearchSelectValue (priceListContainer, priceListName, priceListId, null);
				}
			}
		}

		// totalLineTax is declared outside the section loop, so line taxes from the items section
		// and from the services section add up into one running sum.
		if (sections != null) {
			int sectionSize = sections.size();
			Double totalLineTax = 0.0;
			for (int n = 0; n < sectionSize; n++) {
				Section section = sections.get(n);
				// sectionId is an inherited field; after the loop it holds the id of the last
				// section visited.
				sectionId = section.getId();
				// Sections that getLimitedSectionByObjectId rules out for this action are skipped
				// entirely, including the line fill and the tax amount write.
				boolean isShow = AppUtil.getLimitedSectionByObjectId(context, AppConstants.OBJECT_ESTIMATES, sectionId,
						actionType, section.getType(), indexObject, "", "");

				if (section != null && isShow) {

					ViewGroup sectionContainer = (ViewGroup) section.getSectionContainer();

					if ("table".equals(section.getSectionType())) {
						String lineItemType = section.getLineType();

						if (lineItemType != null && "items".equals(lineItemType)) {
							// Rows are the children of the section container, and the child at
							// position i is paired with entry i of the items array, so row order
							// must follow array order. A missing array, or fewer entries than
							// rows, throws; the catch below logs it and the remaining rows are not
							// filled.
							int totalItemsSize = sectionContainer.getChildCount();
							String lineId;

							JSONArray itemsObjArray = indexObject.optJSONArray(lineItemType);

							try {

								for (int i = 0; i < totalItemsSize; i++) {
									ViewGroup singleItemRow = (ViewGroup) sectionContainer.getChildAt(i);
									JSONObject jsonObject = itemsObjArray.getJSONObject(i);

									if (singleItemRow != null && singleItemRow instanceof LinearLayout) {
										// Only LinearLayout rows whose tag is a String are treated
										// as line rows. That tag is the line id that ends per-line
										// tags such as itemName~container~ followed by the id.
										Object tag = singleItemRow.getTag();
										if (tag != null && tag instanceof String) {
											lineId = (String) tag;

											ViewGroup itemContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~" + lineId);
											ViewGroup suppliersNameContainer = (ViewGroup) pageContainer.findViewWithTag("supplierName~container~" + lineId);
											ViewGroup supplierNetAmountContainer = (ViewGroup) pageContainer.findViewWithTag("supplierAmount~container~" + lineId);
											Spinner itemDiscountType = (Spinner) singleItemRow.findViewWithTag("discountType");
											EditText itemDiscountValue = (EditText) singleItemRow.findViewWithTag("discountValue");
											ViewGroup itemPriceContainer = (ViewGroup) pageContainer.findViewWithTag("unitPrice~container~" + lineId);

											String taxId = jsonObject.optString("taxId");

											if (itemContainer != null) {
												// The item is shown only when both its id and name
												// are present, and the commission amount travels
												// with it as the fourth argument. Its remove icon
												// becomes the next arrow and stops being clickable,
												// so a copied item cannot be cleared from its row.
												String itemId = jsonObject.optString("itemId");
												String itmName = jsonObject.optString("itemName");
												String commissionRate = jsonObject.optString("salesRepCommissionAmount");
												if (itemId != null && !"".equals(itemId) && itmName != null && !"".equals(itmName)) {
													DataPopulation.updateSearchSelectValue(itemContainer, itmName, itemId, commissionRate);
												}
												ImageView removeImage = (ImageView) itemContainer.findViewById(R.id.iv_remove);
												removeImage.setImageResource(R.drawable.ic_action_next_item);
												removeImage.setClickable(false);
											}

                                            ViewGroup itemPriceListContainer = (ViewGroup) pageContainer.findViewWithTag("itemPriceListName~container~" + lineId);
                                            if(itemPriceListContainer != null){
                                                if("HEADER_LEVEL".equals(priceLevel)){
                                                    itemPriceListContainer.setVisibility(View.GONE);
                                                }else {
                                                    // The line's own price list is copied only when both
                                                    // its id and name are present. At HEADER_LEVEL the
                                                    // field is hidden instead.
                                                    String priceListId = jsonObject.optString("itemPriceListId");
                                                    String priceListName = jsonObject.optString("itemPriceListName");

													if(priceListId != null && !"".equals(priceListId) && priceListName != null && !"".equals(priceListName)){
														DataPopulation.updateSearchSelectValue(itemPriceListContainer, priceListName, priceListId, null);
													}
                                                }
                                            }
											if (suppliersNameContainer != null) {
												String supplierId = jsonObject.optString("supplierId");
												String suppliersName = jsonObject.optString("supplierName");
												// The supplier name is set whenever it is non-empty,
												// even if the supplier id is empty.
												if (suppliersName != null && !"".equals(suppliersName)) {
													DataPopulation.updateSearchSelectValue(suppliersNameContainer, suppliersName, supplierId, null);
												}
											}

											if (supplierNetAmountContainer != null) {
												EditText netAmountEditText = (EditText) supplierNetAmountContainer.findViewById(R.id.et_value);
												TextView netAmountTextView = (TextView) supplierNetAmountContainer.findViewById(R.id.tv_label);
												// Supplier amount is recomputed as supplierPrice
												// times quantity, with empty or lone-dot values read
												// as zero. A price of 12.5 and quantity 4 give 50.0,
												// shown as 50.00 when the label's scale tag is 2.
												String itemPrice = jsonObject.optString("supplierPrice");
												String quantity = jsonObject.optString("quantity");
												String scale;
												if ("".equals(quantity) || ".".equals(quantity)) {
													quantity = "0";
												}
												if ("".equals(itemPrice) || ".".equals(itemPrice)) {
													itemPrice = "0";
												}
												// The scale tag is a string placed into the format
												// pattern, so a tag of 2 builds %.2f. The same
												// pattern is used for every amount field in this
												// class.
												scale = (String) netAmountTextView.getTag(R.string.scale_tag);

												double netAmount = Double.parseDouble(itemPrice) * Double.parseDouble(quantity);
												netAmountEditText.setText(String.format(Locale.getDefault(), "%."+scale+"f", netAmount));
											}

											ViewGroup itemAmountContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~" + lineId);
											if (itemAmountContainer != null) {
												EditText superEditText = (EditText) itemAmountContainer.findViewById(R.id.et_value);
												TextView superText = (TextView) itemAmountContainer.findViewById(R.id.tv_label);
												// Duplicates read the line's amount, while
												// conversions read its totalAmount. Empty or
												// lone-dot values become 0.0 before being parsed and
												// formatted with the field's scale.
												String amount = jsonObject.optString("amount");
												if ("EstimateConvert".equals(actionType)) {
													amount = jsonObject.optString("totalAmount");
												}

												if ("".equals(amount) || ".".equals(amount)) {
													amount = "0.0";
												}

												String convertedamount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(amount));
												String scale = (String) superText.getTag(R.string.scale_tag);
												superEditText.setText(String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(convertedamount)));
											}

											if (itemPriceContainer != null) {
												EditText superEditText = (EditText) itemPriceContainer.findViewById(R.id.et_value);
												String scale = (String) ((TextView) itemPriceContainer.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
												// On convert without custom conversion, the source
												// line's price is written into unit price. With
												// custom conversion, the value already in the field
												// is only reformatted to the field's scale.
												if ("EstimateConvert".equals(actionType) && !isCustomConversion) {
													String unitPrice = jsonObject.optString("price");
													if ("".equals(unitPrice) || ".".equals(unitPrice)) {
														unitPrice = "0.0";
													}

													superEditText.setText(String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(unitPrice)));
												}

												if (isCustomConversion) {
													String unitPrice = superEditText.getText().toString().trim();

													if ("".equals(unitPrice) || ".".equals(unitPrice)) {
														unitPrice = "0.0";
													}
													superEditText.setText(String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(unitPrice)));
												}
											}

											if (itemDiscountType != null) {
												// The stored discount type is selected by comparing
												// it with each adapter item using equals. No match
												// leaves the current selection, and an absent type
												// reads as an empty string.
												String itemDiscountTypeString = jsonObject.optString("discountType");

												for (int j = 0; j < itemDiscountType.getAdapter().getCount(); j++) {
													if (itemDiscountTypeString.equals(itemDiscountType.getItemAtPosition(j))) {
														itemDiscountType.setSelection(j);
														break;
													}
												}
											}

											if (itemDiscountValue != null) {
												// A stored discount value is rewritten with two
												// decimals in the default locale, so 5 becomes 5.00.
												// An empty value stays empty.
												String itemDiscountValueString = jsonObject.optString("discountValue");
												if (!"".equals(itemDiscountValueString)) {
													itemDiscountValueString = String.format(Locale.getDefault(), "%.2f",
															Double.parseDouble(itemDiscountValueString));
												}
												itemDiscountValue.setText(itemDiscountValueString);
											}
											// Runs after each row's discount controls are set. It
											// recalculates the line discounts and the header
											// discount total from what the fields hold at that
											// moment, so the result after the last row reflects
											// all rows.
											discountCalculation(sections, tagName, null);
										/*
										 * if it is line level tax associate with
										 * item then need to update the
										 * tax
										 */
											ViewGroup taxCodeContainer1 = (ViewGroup) pageContainer.findViewWithTag("taxCode~container~" + lineId);
											// In line-level tax mode the row's tax code is shown,
											// filled from the tax rate map, and its saved lineTax
											// is added to totalLineTax. In any other mode the
											// row's tax code is hidden.
											if (taxCodeContainer1 != null) {
												if ("LineLevel".equals(taxLevel)) {
													taxCodeContainer1.setVisibility(View.VISIBLE);
													String itemTaxCode = jsonObject.optString("taxCode");
													String isMulti = "N";
													JSONObject tempJsonObj;
													tempJsonObj = EstimateConfigData.taxesIdToTaxesRateObject
															.get(taxId);
													if (tempJsonObj != null) {
														isMulti = tempJsonObj.optString("isMultiTax");
													}

													if (itemTaxCode != null && !"".equals(itemTaxCode.trim())) {
														DataPopulation.updateSearchSelectTaxValue(taxCodeContainer1, itemTaxCode, taxId, tempJsonObj, isMulti);

													}
													String lineTax = jsonObject.optString("lineTax");

													// An empty lineTax adds nothing. Text that is not a
													// number throws, and the catch below ends the row
													// loop for this section.
													if ("".equals(lineTax)) {
														totalLineTax = totalLineTax + 0.0;
													} else {
														Double lineTaxAmount = Double
																.parseDouble(lineTax.trim());
														totalLineTax = totalLineTax + lineTaxAmount;
													}
												} else {
													taxCodeContainer1.setVisibility(View.GONE);
												}
											}

											/* on convert recalculate the supplier amount of the line */
											if ("EstimateConvert".equals(actionType)) {
												// Convert recomputes the row's supplier amount from
												// its quantity and supplier price through
												// estimateLineLevelCalculation.
												estimateLineLevelCalculation(pageContainer, (String) tag, sections);
											}
										}
									}

									// The amount fields are reset inside the row loop, so the
									// reset runs once per row of the section, each time in
									// full-reset mode.
									resetCurrencyFieldVal(context, sections, false);
								}

								// Outside convert, the subtotal is recalculated once all rows of
								// the section are filled.
								if (!"EstimateConvert".equals(actionType)) {
									subTotalCalculation(sections);
								}
							} catch (Exception e) {
								// Any failure in a section is logged. The rows not reached keep
								// whatever the base class put in them, and the tax amount step
								// below still runs.
								Log.d("EstimateCreate", "setDuplicateOrConvertData: " + e.getMessage());
							}

						} else if (lineItemType != null && "services".equals(lineItemType)) {
							// Services rows use the same index pairing with the services array as
							// item rows, but they have no item lookup, supplier or price list
							// fields.
							int totalItemsSize = sectionContainer.getChildCount();
							String lineId;
							JSONArray itemsObjArray = indexObject.optJSONArray(lineItemType);

							try {

								for (int i = 0; i < totalItemsSize; i++) {
									ViewGroup singleItemRow = (ViewGroup) sectionContainer.getChildAt(i);
									JSONObject jsonObject = itemsObjArray.getJSONObject(i);

									if (singleItemRow != null && singleItemRow instanceof LinearLayout) {
										Object tag = singleItemRow.getTag();
										if (tag != null && tag instanceof String) {
											lineId = (String) tag;
											ViewGroup taxCodeContainer1 = (ViewGroup) pageContainer.findViewWithTag("taxCode~container~" + lineId);
											ViewGroup itemContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~" + lineId);

											Spinner itemDiscountType = (Spinner) singleItemRow.findViewWithTag("discountType");
											EditText itemDiscountValue = (EditText) singleItemRow.findViewWithTag("discountValue");

											if (itemContainer != null) {
												EditText itemName = (EditText) itemContainer.findViewById(R.id.et_value);
												// When present, the saved service line id becomes
												// the tag of the line's name field.
												String lineIdItem = jsonObject.optString("id", "");
												if (!"".equals(lineIdItem)) {
													itemName.setTag(lineIdItem);
												}
											}

											String taxId = jsonObject.optString("taxId");
											// Line-level tax handling for services matches the
											// items section and adds into the same totalLineTax.
											if (taxCodeContainer1 != null) {
												if ("LineLevel".equals(taxLevel)) {
													taxCodeContainer1.setVisibility(View.VISIBLE);
													String itemTaxCode = jsonObject.optString("taxCode");
													String isMulti = "N";
													JSONObject tempJsonObj;
													tempJsonObj = EstimateConfigData.taxesIdToTaxesRateObject
															.get(taxId);
													if (tempJsonObj != null) {
														isMulti = tempJsonObj.optString("isMultiTax");
													}

													if (itemTaxCode != null && !"".equals(itemTaxCode.trim())) {
														DataPopulation.updateSearchSelectTaxValue(taxCodeContainer1, itemTaxCode, taxId, tempJsonObj, isMulti);
													}

													String lineTax = jsonObject.optString("lineTax");

													if ("".equals(lineTax)) {
														totalLineTax = totalLineTax + 0.0;
													} else {
														Double lineTaxAmount = Double
																.parseDouble(lineTax.trim());
														totalLineTax = totalLineTax + lineTaxAmount;

													}
												} else {
													taxCodeContainer1.setVisibility(View.GONE);
												}
											}

											ViewGroup serviceAmountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~" + lineId);
											// Service amount comes from the saved amount; empty or
											// lone-dot values read as 0.0, and the result is
											// formatted with the field's scale.
											if (serviceAmountContainer != null) {
												EditText serviceAmountEditText = (EditText) serviceAmountContainer.findViewById(R.id.et_value);
												TextView scaleTextView = (TextView) serviceAmountContainer.findViewById(R.id.tv_label);
												String amount = jsonObject.optString("amount");
												if ("".equals(amount) || ".".equals(amount)) {
													amount = "0.0";
												}

												String convertedAmount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(amount));
												String scale = (String) scaleTextView.getTag(R.string.scale_tag);
												serviceAmountEditText.setText(String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(convertedAmount)));
											}

											if (itemDiscountType != null) {
												String itemDiscountTypeString = jsonObject.optString("discountType");

												for (int j = 0; j < itemDiscountType.getAdapter().getCount(); j++) {
													if (itemDiscountTypeString.equals(itemDiscountType.getItemAtPosition(j))) {
														itemDiscountType.setSelection(j);
														break;
													}
												}
											}

											if (itemDiscountValue != null) {
												String itemDiscountValueString = jsonObject.optString("discountValue");
												if (!"".equals(itemDiscountValueString)) {
													itemDiscountValueString = String.format(Locale.getDefault(), "%.2f",
															Double.parseDouble(itemDiscountValueString));
												}
												itemDiscountValue.setText(itemDiscountValueString);
											}
											// Discounts are recalculated after each service row,
											// as for items, using the current text of all line
											// fields.
											discountCalculation(sections, tagName, null);
											/* on convert recalculate the supplier amount of the line */
											if ("EstimateConvert".equals(actionType)) {
												estimateLineLevelCalculation(pageContainer, (String) tag, sections);
											}

										}
									}
									resetCurrencyFieldVal(context, sections, false);
								}
								if (!"EstimateConvert".equals(actionType)) {
									subTotalCalculation(sections);
								}
							} catch (Exception e) {
								Log.d("EstimateCreate", "setDuplicateOrConvertData: " + e.getMessage());
							}
						}
					}
				}

				/* set tax amount by calculating total line tax */
				if ("LineLevel".equals(taxLevel)) {

					// This block is inside the section loop, so the tax amount field is rewritten
					// after each shown section, and the last write holds the sum over all sections
					// seen. Line level writes the unformatted totalLineTax, header level copies
					// the saved taxAmount, and other levels leave the field alone.
					if (taxAmountContainer != null) {
						EditText taxEditText = (EditText) taxAmountContainer.findViewById(R.id.et_value);
						if (taxEditText != null) {
							taxEditText.setText(String.valueOf(totalLineTax));
						}
					}
					subTotalCalculation(sections);
				} else if ("HeaderLevel".equals(taxLevel)) {
					if (taxAmountContainer != null) {
						EditText taxEditText = (EditText) taxAmountContainer.findViewById(R.id.et_value);
						if (taxEditText != null) {
							taxEditText.setText(indexObject.optString("taxAmount"));
						}
					}
					subTotalCalculation(sections);
				}
			}
		}
		// Header-level discounts wire the header spinner and value field through setDiscountAction
		// before the saved type and value are restored. Line-level discounts were already restored
		// row by row above.
		String discountLevel = commonUtil.getDiscountLevel(indexObject,context,objectId);
		if ("HEADER_LEVEL".equals(discountLevel)) {
			if (discountSpinner != null && discountValue != null) {
				standardCalculation.setDiscountAction(discountSpinner, discountValue, actionType, context, sections, indexObject, tagName, null);
			}
			if (discountSpinner != null) {
				String discountType = indexObject.optString("discountType");

				for (int i = 0; i < discountSpinner.getAdapter().getCount(); i++) {
					// The saved header discount type is matched against the adapter items using
					// equals, and the saved value is shown with two decimals.
					if (discountType.equals(discountSpinner.getItemAtPosition(i))) {
						discountSpinner.setSelection(i);
						break;
					}
				}
			}
			if (discountValue != null) {
				String discount = indexObject.optString("discountValue");
				if (!"".equals(discount)) {
					discount = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(discount));
				}
				discountValue.setText(discount);
			}
		}
		// Dependencies are applied once all fields are filled. This fill passes false, while the
		// default fill passes true.
		setDependency(false);
		/* set reference object details and through that attributes */
		if (isCustomConversion) {
			// With custom conversion, the reference object's data is copied in last, after the
			// other fields have been set.
			setReferenceObjectData();
		}
		return pageContainer;
	}

	/**
	 * This method is used to set default values to the corresponding views.
	 *
	 * @param needDefaultValues - to determine type of action.
	 * @return ViewGroup - instance
	 */
	@Override
	public ViewGroup setDefaultData(boolean needDefaultValues) {
		// The base class builds the empty form first; the estimate lists and defaults are then
		// loaded into it by tag.
		ViewGroup pageContainer = super.setDefaultData(needDefaultValues);
		renderHelper = new EstimateHelper(context);
		alertDialogUtil = new AlertDialogUtil();
		TextView estimateNumber = (TextView) pageContainer.findViewWithTag("estimateNumber");
		TextView esimateLable = (TextView) pageContainer.findViewWithTag("estimateNumber~label");
		View estimateNumberView = pageContainer.findViewWithTag("estimateNumber~view");
		TextView notes = (TextView) pageContainer.findViewWithTag("notes");
		ViewGroup paymentTeam = (ViewGroup) pageContainer.findViewWithTag("paymentTermName~container");
		ViewGroup pdfTemplateContainer = (ViewGroup) pageContainer.findViewWithTag("templateName~container");
		ViewGroup currencyCodeContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
		Spinner disscountSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
		EditText disscountValue = (EditText) pageContainer.findViewWithTag("discountValue");
		ViewGroup statusNameContainer = (ViewGroup) pageContainer.findViewWithTag("statusName~container");
		ViewGroup customerNameContainer = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
		ViewGroup coverPageNameContainer = (ViewGroup) pageContainer.findViewWithTag("coverPageName~container");
		ViewGroup termsAndConditionNameContainer = (ViewGroup) pageContainer.findViewWithTag("termsAndConditionName~container");
		// Outside advanced search, the address fields are cleared before anything else is filled.
		if (!"AdvancedSearch".equals(actionType)) {
			commonUtil.clearAddressData(pageContainer, context, objectId);
		}
		/* set dropdown values for payment term and Id */
		if (paymentTeam != null) {
			AppCommonUtil.updateSelectListValues(paymentTeam, renderHelper.getPaymentTearmList());
		}
		/* set dropdown values for Terms and condition value */
		if (termsAndConditionNameContainer != null) {
			AppCommonUtil.updateSelectListValues(termsAndConditionNameContainer, renderHelper.getTermsAndConditionNameList());
		}
		/* set dropdown values for cover page  */
		if (coverPageNameContainer != null) {
			AppCommonUtil.updateSelectListValues(coverPageNameContainer, renderHelper.getCoverPageNameList());
		}
        /* set the default notes to customer */
		if (notes != null && !"AdvancedSearch".equals(actionType)) {
			notes.setText(Html.fromHtml(renderHelper.notesToCustomer()));
		}
		/* set dropdown values for pdf template  */
		if (pdfTemplateContainer != null) {
			AppCommonUtil.updateSelectListValues(pdfTemplateContainer, renderHelper.getPdfTemplatesList());
		}
		/* set dropdown values for status */
		if (statusNameContainer != null){
			// Status choices come from the estimate constants singleton rather than from the
			// helper.
			AppCommonUtil.updateSelectListValues(statusNameContainer, estimateConstants.getStatusesEnabled());
		}
		/* set discountType dropDown values and discount value field */
		if (disscountSpinner != null && disscountValue != null) {
			// Passing null as the index object gives setDiscountAction no saved discount to
			// restore.
			standardCalculation.setDiscountAction(disscountSpinner, disscountValue, actionType, context, sections, null, tagName,null);
		}
		/* set dropdown values for currency */
		if (currencyCodeContainer != null) {
			AppCommonUtil.updateSelectListValues(currencyCodeContainer, renderHelper.getCurrencyList());
		}
		// needDefaultValues decides whether defaults are also selected, not just loaded as
		// choices. It covers the estimate number state, the default pdf template and the currency.
		if (needDefaultValues) {
			updateEstimateNumberSetting(estimateNumber, esimateLable, estimateNumberView);
			/* set default value for pdf template */
			if (pdfTemplateContainer != null) {
				DataPopulation.populateSelectField(pdfTemplateContainer, renderHelper.getPdfTemplatesList(), renderHelper.getDefaultPdfTemplate(), false);
			}
			/* set default value for currency*/
			if (currencyCodeContainer != null) {
				TextView cuurencyTextView = (TextView) currencyCodeContainer.findViewById(R.id.tv_value);
				ImageView removeImage = (ImageView) currencyCodeContainer.findViewById(R.id.iv_remove);
				// With multi-currency set to Y, the user's own currency code is selected by name
				// and locked; with no matching entry the field stays empty. Otherwise the helper
				// picks the default entry.
				if ("Y".equals(renderHelper.getIsMultiCurrency())) {
					List<DropDown> currencyList = renderHelper.getCurrencyList();
					for (int i = 0; i < currencyList.size(); i++) {
						DropDown DropDown = currencyList.get(i);
						if (defaultConstants.getUserData().getCurrencyCode().equals(DropDown.getName())) {
							cuurencyTextView.setTag(DropDown);
							cuurencyTextView.setText(DropDown.getName());
							removeImage.setClickable(false);
							removeImage.setEnabled(false);
						}
					}
				} else {
					List<DropDown> currencyList = renderHelper.getCurrencyList();
					commonUtil.setDefaultValueToSelectField(currencyCodeContainer, currencyList);
				}
			}
		}

		// When the form is opened with dependentObjectRefId and dependentObjectRefName arguments,
		// the customer field is prefilled and the customer is fetched, so its addresses load
		// through a getCustomerById reply. The fetch runs even when the name is blank.
		Bundle arguments = getArguments();
		if (arguments != null) {
			if (arguments.containsKey("dependentObjectRefId") && arguments.containsKey("dependentObjectRefName")) {
				String refName = arguments.getString("dependentObjectRefName");
				String refId = arguments.getString("dependentObjectRefId");
				if (refName != null && !"".equals(refName.trim())) {
					DataPopulation.updateSearchSelectValue(customerNameContainer, refName, refId, null);
				}
				getCustomerById(refId, "getCustomerById");
			}
		}
		setDependency(true);
		return pageContainer;
	}

	@Override
	public void handleSearchSelectClickEvent(final ViewGroup pageContainer, final String analyticsScreenName,
											 final boolean isCreate) {
		// The base handler runs first. The listeners set below replace any click listener it put
		// on these value containers, since a view keeps one click listener at a time.
		super.handleSearchSelectClickEvent(pageContainer, analyticsScreenName, isCreate);
		ViewGroup customerNameContainer = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
		ViewGroup contactNameContainer = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
		if (customerNameContainer != null) {
			ViewGroup customerValueContainer = (ViewGroup) customerNameContainer.findViewById(R.id.rl_value_container);
			final ViewGroup vgContactName = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
			customerValueContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// commonUtil is rebuilt from the current context at click time, before
					// connectivity is checked.
					EstimateCreate.this.commonUtil = new AppCommonUtil(EstimateCreate.this.context);
					if (EstimateCreate.this.commonUtil.isConnectingToInternet()) {
						CommonSearchSelect searchSelect = new CommonSearchSelect();
						// In advanced search the picker opens in search mode instead of create
						// mode.
						boolean isCreateMode = !"AdvancedSearch".equals(EstimateCreate.this.actionType);
						// The action code Select CustomerName is what onObjectSelect switches on
						// when the picked customer comes back.
						searchSelect.initCommonSearchSelect(EstimateCreate.this, "Select CustomerName", isCreateMode, pageContainer);
						Bundle bundle = new Bundle();
						VelvizaHomePage homePage = (VelvizaHomePage) EstimateCreate.this.context;
						AppCommonUtil.hideSoftKeyboard(EstimateCreate.this.context, view);
						bundle.putString("analytics_screenName", analyticsScreenName);
						searchSelect.setArguments(bundle);
						homePage.switchFragment(searchSelect, AppConstants.OBJECT_ESTIMATES + "_CommonSearchSelect");
						/* clear the selected contact when the customer is changed */
						if (vgContactName != null) {
							// The selected contact is cleared as soon as the customer picker
							// opens, whether or not a different customer is then chosen.
							ViewGroup contactValueContainer = (ViewGroup) vgContactName.findViewById(R.id.rl_value_container);
							TextView contactValue = (TextView) contactValueContainer.findViewById(R.id.tv_value);
							ImageView removeImage = (ImageView) contactValueContainer.findViewById(R.id.iv_remove);
							contactValue.setTag(null);
							contactValue.setText("");
							removeImage.setImageResource(R.drawable.ic_action_next_item);
						}
					} else {
						// Without a connection, showConfirmation is shown instead of the picker.
						EstimateCreate.this.commonUtil.showConfirmation(view);
					}
				}
			});
		}
		if (contactNameContainer != null) {
			JSONObject indexObject = getIndexObject();
			ViewGroup contactValueContainer = (ViewGroup) contactNameContainer.findViewById(R.id.rl_value_container);
			// tvCustomerValue is null when the page has no customer field. Contact clicks then
			// reach only the advanced search branch.
			final TextView tvCustomerValue = customerNameContainer != null
					? (TextView) customerNameContainer.findViewById(R.id.tv_value) : null;
			if (indexObject != null) {
				String customerName = indexObject.optString("customerName");
				String customerId = indexObject.optString("customerId");
				if (customerId != null && !"".equals(customerId)) {
					DropDown customer = new DropDown();
					customer.setId(customerId);
					customer.setName(customerName);
				}
			}
			contactValueContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					boolean isCreateMode = !"AdvancedSearch".equals(EstimateCreate.this.actionType);
					EstimateCreate.this.commonUtil = new AppCommonUtil(EstimateCreate.this.context);
					if (EstimateCreate.this.commonUtil.isConnectingToInternet()) {
						Bundle bundle = new Bundle();
						VelvizaHomePage homePage = (VelvizaHomePage) EstimateCreate.this.context;
						AppCommonUtil.hideSoftKeyboard(EstimateCreate.this.context, view);
						/* list only the contacts of the selected customer */
						if (tvCustomerValue != null && !"".equals(tvCustomerValue.getText().toString().trim())
								&& isCreate) {
							// Contacts are limited to the chosen customer only when isCreate is
							// true and a customer is shown, and the customer's tag must be a
							// DropDown. The search type embeds the id and name, as in Estimate
							// Customer Contacts_15_Main Account. onObjectSelect maps any code
							// containing Contacts back to Contacts.
							DropDown customer = (DropDown) tvCustomerValue.getTag();
							String searchType = "Estimate Customer Contacts_" + customer.getId() + "_" + customer.getName();
							bundle.putString("dependentObjectRefId", customer.getId());
							bundle.putString("dependentObjectRefName", customer.getName());
							CommonSearchSelect searchSelect = new CommonSearchSelect();
							searchSelect.initCommonSearchSelect(EstimateCreate.this, searchType, isCreateMode, pageContainer);
							bundle.putString("analytics_screenName", analyticsScreenName);
							searchSelect.setArguments(bundle);
							homePage.switchFragment(searchSelect, "CommonSearchSelect");
						} else if ("AdvancedSearch".equals(EstimateCreate.this.actionType)) {
							// In advanced search all contacts are offered. In create mode with no
							// customer shown, the click opens nothing.
							CommonSearchSelect searchSelect = new CommonSearchSelect();
							searchSelect.initCommonSearchSelect(EstimateCreate.this, "Contacts", isCreateMode, pageContainer);
							bundle.putString("analytics_screenName", analyticsScreenName);
							searchSelect.setArguments(bundle);
							homePage.switchFragment(searchSelect, "CommonSearchSelect");
						}
					} else {
						// Without a connection, the contact field is made unclickable before the
						// confirmation is shown.
						view.setClickable(false);
						EstimateCreate.this.commonUtil.showConfirmation(view);
					}
				}
			});
		}
		// Makes sure commonUtil exists for later calls even if nothing above created it.
		if (commonUtil == null) {
			commonUtil = new AppCommonUtil(context);
		}
	}

	/*
	 * hide fields in based on Estimate Number configuration
	 */
	private void updateEstimateNumberSetting(TextView estimateNumber,
											 TextView esimateLable, View static1) {
		// The view passed as static1 is shown only when the label exists, the configuration marks
		// the number as mandatory and this is not advanced search. Otherwise the label is simply
		// painted black.
		if (esimateLable != null && jsonToView.isEstimateNumberMandatory() && !"AdvancedSearch".equals(actionType)) {
			static1.setVisibility(View.VISIBLE);
		} else {
			if (esimateLable != null) {
				esimateLable.setTextColor(Color.BLACK);
			}
		}
		if (estimateNumber != null) {
			/* if estimate number setting is auto generate then make text box disable*/
			if ("Y".equals(renderHelper.getIsAutoGenerate())) {
				estimateNumber.setHint("Auto generated number");
				if (isEstimateEditable && !"Edit".equals(actionType)) {
					estimateNumber.setText("");
				}
				if (!"AdvancedSearch".equals(actionType)) {
					estimateNumber.setEnabled(false);
					estimateNumber.setFocusable(false);
				}
			} else {
				if (esimateLable != null) {
					if (isEstimateEditable && !"Edit".equals(actionType)) {
						estimateNumber.setText("");
					}
					estimateNumber.setHint(esimateLable.getText()
							.toString());
					/* disable on edit, enable otherwise */
					if (isEstimateEditable) {
						if ("Edit".equals(actionType)) {
							estimateNumber.clearFocus();
							estimateNumber.setEnabled(false);
							estimateNumber.setFocusable(false);
							estimateNumber.setFocusableInTouchMode(false);
						} else {
							estimateNumber.clearFocus();
							estimateNumber.setEnabled(true);
							estimateNumber.setFocusable(true);
							estimateNumber.setFocusableInTouchMode(true);
						}
					}
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The title is set only when the fragment becomes visible and no create has succeeded yet.
		// onHttpResponse sets isCreated after a successful create, which stops further retitling.
		if (!hidden && !isCreated) {
			VelvizaHomePage homePage = (VelvizaHomePage) getActivity();
			if (homePage != null) {
				// Edit shows the record's name with Edit plus the singular name. The
				// Fixed_Estimate and From_Another_Estimate tags get their own create titles, and
				// anything else gets Create plus the singular name.
				if ("Edit".equals(actionType)) {
					homePage.updateActionBarDetails(
							objectRefName,
							"Edit " + renderHelper.getSingularAppName());
				} else if ("Fixed_Estimate".equals(tagName)) {
					homePage.updateActionBarDetails(
							"Create Fixed " + renderHelper.getSingularAppName(), null);
				} else if ("From_Another_Estimate".equals(tagName)) {
					homePage.updateActionBarDetails(
							"Create " + renderHelper.getSingularAppName()
									+ " From Another "
									+ renderHelper.getSingularAppName(), null);
				} else {
					homePage.updateActionBarDetails(
							"Create " + renderHelper.getSingularAppName(), null);
				}
			}
		}
	}

	/**
	 * Create estimate data and sent to server.
	 *
	 * @param actionName - refers Action
	 */
	@Override
	public JSONObject objectCreate(String actionName) {
		// Every path returns null; the created record arrives later through onHttpResponse. A
		// failed estimate number check ends the method before anything is gathered.
		if (checkEstimateNumberConfiguration()) {
			try {
				String eventName;
				// emailEstimate saves and then emails. Outside convert the gather action becomes
				// Create, and the event name emailEstimate makes the reply open the email screen.
				// Other actions use tagName as the event name, or New_Estimate when actionName is
				// EstimateConvert.
				if (actionName.equals("emailEstimate")) {
					if (!"EstimateConvert".equals(actionType)) {
						actionName = "Create";
					}
					eventName = "emailEstimate";
				} else {
					eventName = tagName;
					if ("EstimateConvert".equals(actionName)) {
						eventName = "New_Estimate";
					}
				}
				JSONObject jsonObject;
				// A null result from the base gatherer ends the create without sending a request.
				jsonObject = super.retrieveData(actionName);
				JSONObject indexObject = renderHelper.getIndexObject();
				if (jsonObject == null) {
					return null;
				}
                /* check that at least one service or item is present */
				boolean hasServiceItem = isServiceItemPresent(
						jsonObject, indexObject);

				// Non-fixed estimates need at least one item or service line. When this is false,
				// isServiceItemPresent has already shown the alert.
				if (!hasServiceItem) {
					return null;
				}
				ConnectionList connectionList = new ConnectionList();
				// With auto-generation on, a placeholder number is sent under the EstimateNumber
				// key.
				if ("Y".equals(renderHelper.getIsAutoGenerate())) {
					jsonObject.put("EstimateNumber", "Auto generated number");
				}

				String estimateType;
				if (tagName != null
						&& ("Fixed_Estimate".equals(tagName) || ("From_Another_Estimate".equals(tagName) && "FIXED"
						.equals(renderHelper.getIndexObject().optString("estimateType"))))) {
					// Fixed means the Fixed_Estimate tag, or From_Another_Estimate with a FIXED
					// source. The gathered services are then replaced by one Fixed Estimate line
					// of quantity 1 whose amount and unit price equal the subtotal, so a subtotal
					// of 250.00 gives one 250.00 line. isFixed is sent as Y here and as N
					// otherwise.
					estimateType = "Y";
					connectionList.add(new VelvizaNameValuePair("isFixed", estimateType));
					jsonObject.put("fromObjectId", AppConstants.OBJECT_ESTIMATES);
					JSONArray services = new JSONArray();
					JSONObject service = new JSONObject();
					String fixedLineAmount = jsonObject.optString("subTotal", "0");
					service.put("itemName", "Fixed Estimate");
					service.put("quantity", "1");
					service.put("amount", fixedLineAmount);
					service.put("unitPrice", fixedLineAmount);
					services.put(0, service);
					jsonObject.put("services", services);
				} else {
					estimateType = "N";
					connectionList.add(new VelvizaNameValuePair("isFixed", estimateType));
				}
				// Convert sets fromObjectId to the opportunities object id and links the source
				// opportunity id from indexData, both in the JSON and as the opportunityId
				// parameter. This runs after the fixed branch, so its fromObjectId wins.
				if ("EstimateConvert".equals(actionName) || "EstimateConvert".equals(actionType)) {
					jsonObject.put("fromObjectId", String.valueOf(AppConstants.OBJECT_OPPORTUNITIES));
					if (indexData != null && !"".equals(indexData)) {
						JSONObject opportunityObject = new JSONObject(indexData);
						jsonObject.put("fromObjectRefId", opportunityObject.optString("id"));
						connectionList.add(new VelvizaNameValuePair("opportunityId", opportunityObject.optString("id")));
					}
				} else {
					// When isFromThreeSixty is set and dependentId equals the invoice object id,
					// the estimate is linked to the invoiceId argument. dependentId must parse as
					// a long; a parse failure lands in the catch below and no request is sent.
					if (isFromThreeSixty && Long.parseLong(getArguments().getString("dependentId")) == AppConstants.OBJECT_INVOICE.longValue()) {
						jsonObject.put("fromObjectId", getArguments().getString("dependentId", String.valueOf(AppConstants.OBJECT_ESTIMATES)));
						jsonObject.put("fromObjectRefId", getArguments().getString("invoiceId", ""));
					}else {
						jsonObject.put("fromObjectId", AppConstants.OBJECT_ESTIMATES);
					}
				}
				// On create the sales rep is sent under the assignedTo keys, together with the app
				// name looked up for its object id.
				if (salesRefName != null && !"".equals(salesRefName)
						&& salesRefObjectId != null
						&& !"".equals(salesRefObjectId)
						&& salesRefObjectRefId != null
						&& !"".equals(salesRefObjectRefId)) {
					jsonObject.put("assignedToName", salesRefName);
					jsonObject.put("assignedToId", salesRefObjectRefId);
					jsonObject.put("assignedToObjectId", salesRefObjectId);
					jsonObject.put("assignedToType", salesRefAppName);
				}
				// Request parameters are isFixed, an optional opportunityId, the session key, the
				// response type mobile and the estimate JSON as a string.
				connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
				connectionList.add(new VelvizaNameValuePair("resType", "mobile"));
				connectionList
						.add(new VelvizaNameValuePair("estimateData", String
								.valueOf(jsonObject)));

				// createObject is asynchronous. The reply reaches onHttpResponse with this object
				// as the listener and eventName passed along.
				apiService.createObject(context, connectionList, this, eventName);
			} catch (Exception exp) {
				// Any exception while gathering or building the request is logged, and the create
				// is dropped without a message to the user.
				Log.d("EstimateCreate",	"objectCreate: " + exp.getMessage());
			}
		}
		return null;
	}

	/**
	 * Update estimates data and send to server.
	 */
	@Override
	public JSONObject objectEdit(String refernceName) {
		// The number check runs first, and its alert shows even when indexData is empty. Nothing
		// is sent unless indexData parses and the check passed. indexData supplies the record id,
		// and the helper's index object supplies status and type.
		boolean isEnable = checkEstimateNumberConfiguration();
		try {
			if (indexData != null && !"".equals(indexData) && isEnable) {
				JSONObject indexObject = new JSONObject(indexData);
				JSONObject indexObject2 = renderHelper.getIndexObject();
				// A null result from the base gatherer ends the edit without sending a request.
				JSONObject jsonObject = super.objectEdit(refernceName);
				if (jsonObject == null) {
					return null;
				}
				boolean hasServiceItem = isServiceItemPresent(
						jsonObject, indexObject);
				if (!hasServiceItem) {
					return null;
				}
				ConnectionList connectionList = new ConnectionList();
				// isArchived is written as false only when the saved record is not archived. For
				// an archived record, the flag is left as the base gatherer set it.
				if (!indexObject.optBoolean("isArchived")) {
					jsonObject.put("isArchived",
							indexObject.optBoolean("isArchived", false));
				}
				// The source object id, estimate id and firm id are set explicitly on the edited
				// JSON.
				jsonObject.put("fromObjectId", AppConstants.OBJECT_ESTIMATES);
				jsonObject.put("id", indexObject.optString("id"));
				jsonObject.put("firmId", defaultConstants.getFirmId());
				// On edit the sales rep goes out under the salesRep keys, not the assignedTo keys
				// used on create.
				if (salesRefName != null && !"".equals(salesRefName)
						&& salesRefObjectId != null
						&& !"".equals(salesRefObjectId)
						&& salesRefObjectRefId != null
						&& !"".equals(salesRefObjectRefId)) {
					jsonObject.put("salesRepName", salesRefName);
					jsonObject.put("salesRepId", salesRefObjectRefId);
					jsonObject.put("salesRepObjectId", salesRefObjectId);
				}
				if (indexObject2 != null) {
					// Object status, type and status fields are carried over from the helper's
					// index object, with objectStatus defaulting to 0. Approval history is sent
					// only when it is non-empty.
					jsonObject.put("objectStatus", indexObject2.optString("objectStatus","0"));
					jsonObject.put("estimateType", indexObject2.optString("estimateType"));
					jsonObject.put("statusId", indexObject2.optString("statusId"));
					jsonObject.put("statusName", indexObject2.optString("statusName"));
					jsonObject.put("statusCode", indexObject2.optString("statusCode"));
					JSONArray approvalHistory = indexObject2.optJSONArray("approvalHistory");
					if(approvalHistory!=null&&approvalHistory.length()!=0){
						jsonObject.put("approvalHistory",approvalHistory);
					}
					// A FIXED estimate again collapses to one Fixed Estimate service line equal to
					// the subtotal, and its items are sent as an empty array.
					if("FIXED".equals(indexObject2.optString("estimateType"))){
						JSONArray services = new JSONArray();
						JSONObject service = new JSONObject();
						String fixedLineAmount = jsonObject.optString("subTotal", "0");
						service.put("itemName", "Fixed Estimate");
						service.put("quantity", "1");
						service.put("amount", fixedLineAmount);
						service.put("unitPrice", fixedLineAmount);
						services.put(0, service);
						jsonObject.put("services",services);
						jsonObject.put("items",new JSONArray());
					}
				}
				// The key names are taken after every put above, so the attributes list includes
				// the keys added here as well as the gathered ones.
				JSONArray keys = jsonObject.names();
				connectionList.add(new VelvizaNameValuePair("estimateData",String.valueOf(jsonObject)));
				connectionList.add(new VelvizaNameValuePair(
						"estimateId", indexObject.optString("id")));
				connectionList.add(new VelvizaNameValuePair("attributes",keys.toString()));
				connectionList.add(new VelvizaNameValuePair("isCustomAttributesUpdate",""));
				connectionList.add(new VelvizaNameValuePair("sessionKey",
						VelvizaGlobalConfigData.getSessionKey()));
				// updateObject is asynchronous and uses tagName as the event name. Only
				// JSONException is caught in this method.
				apiService.updateObject(context, connectionList, this, tagName);
			}
		} catch (JSONException exp) {
			Log.d("EstimateCreate", "objectEdit: " + exp.getMessage());
		}
		return null;
	}

	/**
	 * Config validation methods for estimate
	 */
	private boolean checkEstimateNumberConfiguration() {
		// Blocks saving only when the number field and its container exist, the field is blank and
		// auto-generation is off. The alert lowercases the label, so Estimate Number gives Please
		// enter estimate number. Without the container the check passes.
		TextView estimateNumber = (TextView) pageContainer
				.findViewWithTag("estimateNumber");

		ViewGroup estimateNumberContainer = (ViewGroup) pageContainer
				.findViewWithTag("estimateNumber~container");

		if (estimateNumberContainer != null) {
			TextView estimateNumberLbl = (TextView) estimateNumberContainer
					.findViewById(R.id.tv_label);

			if (estimateNumber != null && estimateNumber.getText().toString().trim().isEmpty()
					&& !"Y".equals(renderHelper.getIsAutoGenerate())) {
				new AlertDialogUtil().alertDialogBuilder(context, "Alert",
						"Please enter "
								+ estimateNumberLbl.getText().toString().toLowerCase(Locale.getDefault()).trim() + ".",
						1, this, "MandatoryCheck", 0, estimateNumber);
				return false;
			}
		}
		return true;
	}

	/**
	 * To get the ConnectionList object for advanced search data.
	 *
	 * @return ConnectionList instance
	 */
	@Override
	public ConnectionList getAdvancedSearchParams() {
		ConnectionList searchParams = null;
		JSONObject data = null;
		JSONObject multiSelectData = null;
		JSONObject jsonObject = null;
		// Returns null when retrieveData gives nothing. Otherwise the data and multiSelectData
		// objects from the result are sent as JSON strings under searchData and multiSelectData.
		jsonObject = retrieveData("AdvancedSearch");
		if (jsonObject != null) {
			data = jsonObject.optJSONObject("data");
			multiSelectData = jsonObject
					.optJSONObject("multiSelectData");
			searchParams = new ConnectionList();
			searchParams.add(new VelvizaNameValuePair("searchData", data
					.toString()));
			searchParams.add(new VelvizaNameValuePair(
					"multiSelectData", multiSelectData
					.toString()));
		}
		return searchParams;
	}

	/**
	 * Handles the server responses of the create, email and lookup calls.
	 *
	 * @param responseData - the response of the call
	 * @param viewType     - to identify the call
	 * @throws JSONException
	 * @throws ParseException
	 */
	@Override
	public void onHttpResponse(String responseData, String viewType)
			throws JSONException, ParseException {

		// The base handler runs first on every reply. The branches below then act on viewType,
		// which is the event name given with the request.
		super.onHttpResponse(responseData, viewType);

		// Empty, blank and Settings Updated replies skip every branch, but still reach the
		// progress overlay removal at the end.
		if (responseData != null && !"".equals(responseData.trim()) && !"Settings Updated".equals(responseData)) {

			JSONObject responseObject;
			if ("NewEstimate".equals(viewType)
					|| "emailEstimate".equals(viewType)) {
				responseObject = new JSONObject(responseData);

				// Any FAILURE status is reported as a duplicate estimate number, using the
				// helper's singular name, or Estimate when that is null.
				if ("FAILURE".equals(responseObject.optString("status"))) {
					String appName = renderHelper.getSingularAppName() != null ? renderHelper.getSingularAppName()
							: "Estimate";
					new AlertDialogUtil().alertDialogBuilder(context, "Error",
							appName + " number already exists.Please choose another one.",
							1, this, "createFail", 0, null);
				} else {

					// Successful replies may wrap the record in data. The unwrapped record is what
					// the refresh and email steps use.
					if (responseObject.has("data")) {
						responseObject = responseObject
								.optJSONObject("data");
					}
					if (responseObject != null) {
						Bundle arguments = getArguments();
						// fragmentName names the list fragment that opened this form. Without it,
						// no list refresh or back navigation happens here.
						String bundleKeyTag = arguments.getString("fragmentName",
								null);
						AppUtil.updateLastFechedDate(context,
								AppConstants.OBJECT_ESTIMATES);
						// isCreated stops onHiddenChanged from retitling the form after a
						// successful save.
						isCreated = true;
						if ("NewEstimate".equals(viewType)
								|| "emailEstimate".equals(viewType)) {

							String statusText;
							String message;
							// Convert announces Opportunity converted to Estimate, using the
							// configured singular opportunity name when there is one and the
							// string resource otherwise. Other creates announce the singular name
							// followed by the created string.
							if ("EstimateConvert".equals(actionType)) {
								statusText = context.getResources()
										.getString(R.string.opportunity);
								String opportunityObjectId = String
										.valueOf(AppConstants.OBJECT_OPPORTUNITIES);

								if (AppCommonUtil
										.getSingularAppName(opportunityObjectId) != null) {
									statusText = AppCommonUtil
											.getSingularAppName(opportunityObjectId);
								}
								message = statusText + " "
										+ getString(R.string.converted_string)
										+ " to " + renderHelper.getSingularAppName() + ".";
								Toast.makeText(context, message, Toast.LENGTH_LONG)
										.show();
							} else {
								message = renderHelper.getSingularAppName() + " "
										+ getString(R.string.created) + ".";
								Toast.makeText(context, message, Toast.LENGTH_LONG)
										.show();
							}

							if (bundleKeyTag != null
									&& !"".equals(bundleKeyTag)) {

                                // When isFromThreeSixty is set, a plain create pops back
                                // immediately. Otherwise the opening fragment's arguments are
                                // flagged for refresh, with refresh_page added on convert, and
                                // onAppClick receives the saved record JSON for the estimates
                                // object.
                                if (!"emailEstimate".equals(viewType) && isFromThreeSixty) {
                                    getFragmentManager().popBackStackImmediate();
                                } else {
                                    Fragment fragment = getFragmentManager().findFragmentByTag(bundleKeyTag);

                                    List<String> eventNames = new ArrayList<>();
                                    if (fragment != null && fragment.getArguments() != null) {
                                        fragment.getArguments().putBoolean("isRefresh",true);
                                        if("EstimateConvert".equals(actionType)) {
                                            fragment.getArguments().putBoolean("refresh_page", true);
                                        }
                                        fragment.getArguments().putBoolean("isCreate",true);
                                    }
                                    eventNames.add(responseObject.toString());
                                    onAppClick(eventNames,AppConstants.OBJECT_ESTIMATES);
                                }
								ProgressOverlay.removeProgress();
							}

							// After a successful emailEstimate create, the email screen opens for
							// the new estimate. The id is parsed with Long.parseLong, so a
							// non-numeric id throws out of this handler.
							if ("emailEstimate".equals(viewType)) {
								String estimateId = responseObject.optString("id");
								String estimateNumber = responseObject.optString("estimateNumber");
								AppFragment fragment = new AppFragment();
								fragment.sendEmailFromApp(context,
										AppConstants.OBJECT_ESTIMATES, Long
												.parseLong(estimateId),
										estimateNumber, responseObject.toString(),
										"", true);
							}
						}
					}
				}
			}

			// getCustomerById reply: outside convert a placeholder is added first.
			// updateAddressDetails then rebuilds the billing, shipping, phone and email lists from
			// the customer and selects the first real entry of each.
			if ("getCustomerById".equals(viewType)) {

				estimateConstants = EstimateConstants
						.getEstimateConstantsInstance();
				responseObject = new JSONObject(responseData);

				/* set the address fields for estimates module */
				if (!"EstimateConvert".equals(actionType)) {
					setDefaultAddress();
				}
				updateAddressDetails(responseObject, true, true, true, true, "");
			}
			if ("getEstimatesById".equals(viewType)) {
				responseObject = new JSONObject(responseData);
				JSONObject data = responseObject.optJSONObject("data");
				// getEstimatesById reply: the sales rep fields are read from the saved record, and
				// its app name is looked up by object id. The customer is then fetched as
				// getEditCustomerById and, only when a customer exists, the contact as
				// getContactById.
				salesRefName = data.optString("salesRepName");
				salesRefObjectId = data.optString("salesRepObjectId");
				salesRefObjectRefId = data.optString("salesRepId");
				salesRefAppName = commonUtil.objectIdToAppNameMap.get(salesRefObjectId);
				if (data.has("customerId")) {
					getCustomerById(data.optString("customerId"), "getEditCustomerById");
					if (data.has("contactId")) {
						getContactById(data.optString("contactId"));
					}
				}
			}
			// The contact and edit-customer replies both rebuild the address lists and then select
			// the saved entries with populateSpinnerFields, so whichever reply arrives last
			// decides what the spinners hold. Convert skips restoring the saved selections for
			// contacts.
			if ("getContactById".equals(viewType)) {
				responseObject = new JSONObject(responseData);
				updateAddressDetails(responseObject,true,true,true,true,"");
				JSONObject indexObject = getIndexObject();
				if (!"EstimateConvert".equals(actionType)) {
					populateSpinnerFields(indexObject);
				}
			}

			if ("getEditCustomerById".equals(viewType)) {
				responseObject = new JSONObject(responseData);
				updateAddressDetails(responseObject,true,true,true,true,"");
				JSONObject	indexObject = getIndexObject();
				populateSpinnerFields(indexObject);
			}

			// customerPriceList reply: the new item prices are pushed into the items section and
			// the subtotal is recalculated. The event is tagName when it is From_Another_Estimate
			// and actionType otherwise.
			if ("customerPriceList".equals(viewType)) {
				responseObject = new JSONObject(responseData);
				JSONObject jsonObject = responseObject.optJSONObject("data");
				String eventName = actionType;
				if (tagName != null && "From_Another_Estimate".equals(tagName)) {
					eventName = tagName;
				}
				commonUtil.populateItemPrice(jsonObject, sections, objectId, eventName, pageContainer, "items");
				subTotalCalculation(sections);
			}

			// customerByCustomerId reply: the customer's own price list id and name fill the
			// header price list, which updateCustomerDetails cleared before sending the request.
			if ("customerByCustomerId".equals(viewType)) {
                ViewGroup priceListContainer = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");
				responseObject = new JSONObject(responseData);
                String priceListId = responseObject.optString("priceListId");
                String priceListName = responseObject.optString("priceListName");
				DataPopulation.updateSearchSelectValue(priceListContainer,priceListName,priceListId,null);
			}

		}
		ProgressOverlay.removeProgress();
	}

	/**
	 * Used to update the Estimate based payment term value
	 *
	 * @param paymentTermId
	 * @param paymentTermName
	 */
	public void updatePaymentTerm(String paymentTermId, String paymentTermName) {
		// The payment term list is reloaded first, and a non-empty name selects the entry by
		// paymentTermId. The selected DropDown then gets its subject set to the paymentTermDays of
		// its config entry.
		ViewGroup paymentTermContainer = (ViewGroup) pageContainer
				.findViewWithTag("paymentTermName~container");
		if (paymentTermContainer != null) {
			AppCommonUtil.updateSelectListValues(paymentTermContainer,
					renderHelper.getPaymentTearmList());
			if (paymentTermName != null
					&& !"".equals(paymentTermName.trim())) {
				/* set the payment term name and its id */
				DataPopulation.populateSelectField(paymentTermContainer,
						renderHelper.getPaymentTearmList(), paymentTermId, true);
			}
			TextView paymentTermValue = (TextView) paymentTermContainer
					.findViewById(R.id.tv_value);
			Object paymentTermValueTag = paymentTermValue.getTag();

			if (paymentTermValueTag != null
					&& paymentTermValueTag instanceof DropDown) {
				DropDown paymentTermValueDropDown = (DropDown) paymentTermValueTag;
				String paymentTermValueId = paymentTermValueDropDown.getId();
				// The config map must hold an entry for the selected id, because the entry is used
				// without a null check.
				if (EstimateConfigData.paymentTermIdToValue != null) {
                    JSONObject paymentTermCodeDataObject = EstimateConfigData.paymentTermIdToValue.get(paymentTermValueId);
					paymentTermValueDropDown.setSubject(paymentTermCodeDataObject.optString("paymentTermDays"));
				}
			}
		}
	}

	/**
	 * Used to populate the data for the ItemPrice,Quantity fields.
	 *
	 * @param jsonString - value to set the amount.
	 * @param itemName   - for identify container.
	 * @param container  - the parent container.
	 */
	public void populateItemPriceQuantitiy(String jsonString, String itemName,
			ViewGroup container, String actionType) {

		// Line fields are looked up by itemName, which here is the line id suffix. The parsed item
		// goes to setItemAmountPrice with the header currency flag off, so the user's default
		// currency label is shown. Invalid JSON is only logged.
		ViewGroup quantityContainer = (ViewGroup) container
				.findViewWithTag("quantity~container~" + itemName);
		ViewGroup unitPricedContainer = (ViewGroup) container
				.findViewWithTag("unitPrice~container~" + itemName);
		ViewGroup amountContainer = (ViewGroup) container
				.findViewWithTag("itemAmount~container~" + itemName);

		try {
			JSONObject itemObject;
			itemObject = new JSONObject(jsonString);
			setItemAmountPrice(quantityContainer, unitPricedContainer,
					amountContainer, itemObject, false, actionType);

		} catch (JSONException exp) {
			Log.d("OrderCreate::",
					"populateItemPriceQuantity: " + exp.getMessage());
		}
	}

    /**
     * To set the item quantity and price values.
     *
     * @param itemQuntityContainer    - quantity container
     * @param itemPriceContainer      - price container
     * @param netAmountContainer      - amount container
     * @param itemObject              - item detail object
     * @param updatedCustomerCurrency - whether to show the selected currency
     * @param actionType              - to determine the action
     */
    public void setItemAmountPrice(ViewGroup itemQuntityContainer,
                                   ViewGroup itemPriceContainer, ViewGroup netAmountContainer,
                                   JSONObject itemObject, boolean updatedCustomerCurrency,
                                   String actionType) {

        // All three containers are required; if any is missing, nothing is written.
        if (itemQuntityContainer == null || itemPriceContainer == null
                || netAmountContainer == null) {
            return;
        }

        // Quantity falls back from the item's quantity to minOrderQuantity and then to 1. With
        // quantity absent and minOrderQuantity 5 it is 5; with both 0 it is 1. optInt truncates,
        // so a quantity of 2.5 becomes 2.
        String quantity = "1";
        int defaultQuantity = itemObject.optInt("quantity", 0);
        if (defaultQuantity == 0) {
            defaultQuantity = itemObject.optInt("minOrderQuantity", 0);
        }

        int minOrderquantity = 0;
        if (itemObject.has("minOrderQuantity")) {
            minOrderquantity = itemObject.optInt("minOrderQuantity", 0);
        }

        if (defaultQuantity != 0) {
            quantity = Integer.toString(defaultQuantity);
        }
        String tempItemPrice = itemObject.optString("itemPrice");

        EditText itemQuantityEditText = (EditText) itemQuntityContainer
                .findViewById(R.id.et_value);
        itemQuantityEditText.setText(quantity);
        // A positive minimum order quantity is stored as a string in the quantity field's tag.
        if(minOrderquantity > 0){
            itemQuantityEditText.setTag(String.valueOf(minOrderquantity));
        }
        EditText itemPriceEditText = (EditText) itemPriceContainer.findViewById(R.id.et_value);
        TextView itemPriceTextView = (TextView) itemPriceContainer.findViewById(R.id.tv_label);
        TextView currencyTextView = (TextView) itemPriceContainer
                .findViewById(R.id.tv_currency);

        String scale = (String) itemPriceTextView.getTag(R.string.scale_tag);

        // Empty or lone-dot prices read as 0.0. The price is written using the scale tag of the
        // unit price label.
        if ("".equals(tempItemPrice) || ".".equals(tempItemPrice))
            tempItemPrice = "0.0";

        itemPriceEditText.setText(String.format(Locale.getDefault(), "%."+scale+"f", Double.parseDouble(tempItemPrice)));
        /*
         * check whether a customer is updated or not if anyone is updated then
         * change the currency view value
         */
        if (updatedCustomerCurrency) {
            // With updatedCustomerCurrency, the line's currency label copies the text of the
            // header currency field; otherwise it shows the user's default currency.
            ViewGroup currencyContainer = (ViewGroup) pageContainer
                    .findViewWithTag("currencyCode~container");

            if (currencyContainer != null) {
                String currencyCode = ((TextView) currencyContainer
                        .findViewById(R.id.tv_value)).getText().toString();
                currencyTextView.setText(currencyCode);
            }
        } else {
            /* set the currency text view */
            currencyTextView.setText(defaultConstants.getUserData().getCurrencyCode());
        }

        EditText netAmountEditText = (EditText) netAmountContainer
                .findViewById(R.id.et_value);
        String amountScale = (String) ((TextView) netAmountContainer
                .findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
        // Net amount is quantity times price through lineCalculation, formatted with the amount
        // field's scale; quantity 3 at price 19.99 gives 59.97.
        netAmountEditText.setText(String.format(Locale.getDefault(), "%."+amountScale+"f", Double.parseDouble(lineCalculation(quantity, tempItemPrice))));
    }

	/**
	 * Used to populate the data for the Item field.
	 *
	 * @param itemId        - ItemId
	 * @param jsonString    - value to set depends on itemId
	 * @param lineId        - Line number which mentioned with the line item data
	 * @param container     - main container.
	 * @param totalSections - list of current sections.
	 * @param actionType    - for identify update or not
	 * @param carryOverFlag - whether to show the selected currency.
	 */
	public void populateItemValue(String itemId, String jsonString,
			String lineId, ViewGroup container, List<Section> totalSections, String actionType,boolean carryOverFlag) {
		// Picking a new item first clears the supplier name and the supplier number, price and
		// amount. It then fills the line's price list, name, code, tax, quantity, price and notes,
		// and finally resets the currency fields and recalculates the subtotal.
		ViewGroup itemNameContainer = (ViewGroup) container.findViewWithTag("itemName~container~" + lineId);
		ViewGroup itemCodeContainer = (ViewGroup) container.findViewWithTag("itemCode~container~" + lineId);
		ViewGroup quantityContainer = (ViewGroup) container.findViewWithTag("quantity~container~" + lineId);
		ViewGroup itemPriceContainer = (ViewGroup) container.findViewWithTag("unitPrice~container~" + lineId);
		ViewGroup netAmountContainer = (ViewGroup) container.findViewWithTag("itemAmount~container~" + lineId);
		ViewGroup estimateTaxContainer = (ViewGroup) container.findViewWithTag("taxCode~container~" + lineId);
		ViewGroup itemNoteContainer = (ViewGroup) container.findViewWithTag("itemNote~container~" + lineId);
        ViewGroup customerSuppliersNameContainer = (ViewGroup) container.findViewWithTag("supplierName~container~" + lineId);
        ViewGroup itemPriceListNameContainer = (ViewGroup) container.findViewWithTag("itemPriceListName~container~" + lineId);
        if(customerSuppliersNameContainer != null){
            TextView itemOrderTextView = (TextView) customerSuppliersNameContainer.findViewById(R.id.tv_value);
            ImageView removeImage = (ImageView) customerSuppliersNameContainer.findViewById(R.id.iv_remove);
            itemOrderTextView.setText("");
            itemOrderTextView.setTag(null);
            removeImage.setImageResource(R.drawable.ic_action_next_item);

            clearSupplierField(container, lineId);
        }

		try {
			JSONObject itemObject = new JSONObject(jsonString);
			String itemName = itemObject.optString("itemName");
			String itemCode = itemObject.optString("itemCode");
			String commissionAppliedAmount = itemObject.optString("salesRepCommissionAmount");
			String itemTaxCodeRef = itemObject.optString("taxCodeId");
			String itemNotes = itemObject.optString("description");
			JSONArray itemPriceList = itemObject.optJSONArray("priceListItems");
			// The line's price list comes from the priceListItems entry whose itemId equals the
			// picked id; with several matches the last one wins. With no list at all, the field is
			// cleared.
			if(itemPriceListNameContainer != null){
			    if(itemPriceList!=null && itemPriceList.length() >0) {
                    for (int i = 0; i < itemPriceList.length(); i++) {
                        JSONObject singlePriceListObject = itemPriceList.optJSONObject(i);
                        if (singlePriceListObject.optString("itemId").equals(itemId)) {
                            String priceListId = singlePriceListObject.optString("priceListId");
                            String priceListName = singlePriceListObject.optString("priceListName");
                            DataPopulation.updateSearchSelectValue(itemPriceListNameContainer, priceListName, priceListId, null);
                        }
                    }
                }else{
                    TextView itemOrderTextView = (TextView) itemPriceListNameContainer.findViewById(R.id.tv_value);
                    ImageView removeImage = (ImageView) itemPriceListNameContainer.findViewById(R.id.iv_remove);
                    itemOrderTextView.setText("");
                    itemOrderTextView.setTag(null);
                    removeImage.setImageResource(R.drawable.ic_action_next_item);
                }
            }

			if (itemNameContainer != null) {
				// The item keeps its commission amount in the search select. Its remove icon
				// becomes the next arrow and is made unclickable.
				DataPopulation.updateSearchSelectValue(itemNameContainer, itemName, itemId, commissionAppliedAmount);
				ImageView removeImage = (ImageView) itemNameContainer.findViewById(R.id.iv_remove);
				removeImage.setImageResource(R.drawable.ic_action_next_item);
				removeImage.setClickable(false);
			}

			if (itemCodeContainer != null) {
				EditText itemCodeEditText = (EditText) itemCodeContainer.findViewById(R.id.et_value);
				itemCodeEditText.setText(itemCode);
			}

			// An item without a taxCodeId clears the line's tax code. Otherwise the tax code and
			// multi flag come from the config map, and an id missing from the map leaves the field
			// as it was.
			if (estimateTaxContainer != null) {
				if ("".equals(itemTaxCodeRef)) {
					TextView taxCodeTextView = (TextView) estimateTaxContainer.findViewById(R.id.tv_value);
					ImageView removeImage = (ImageView) estimateTaxContainer.findViewById(R.id.iv_remove);
					removeImage.setImageResource(R.drawable.ic_action_next_item);
					taxCodeTextView.setText("");
					taxCodeTextView.setTag(null);
				} else {
					String isMultiTaxRate = "N";
					String itemTaxCode="";
					JSONObject tempJsonObj;
					tempJsonObj = EstimateConfigData.taxesIdToTaxesRateObject.get(itemTaxCodeRef);
					if (tempJsonObj != null) {
						isMultiTaxRate = tempJsonObj.optString("isMultiTax");
						itemTaxCode =  tempJsonObj.optString("taxCode");
					}
					if (itemTaxCode != null && !"".equals(itemTaxCode.trim())) {
						DataPopulation.updateSearchSelectTaxValue(estimateTaxContainer, itemTaxCode, itemTaxCodeRef,tempJsonObj, isMultiTaxRate);

					}
				}
			}
			/** populate the data for the item amount fields **/
			setItemAmountPrice(quantityContainer, itemPriceContainer,
					netAmountContainer, itemObject, carryOverFlag, actionType);

			// The note field is shown only when the item's description is non-empty.
			if (itemNoteContainer != null) {
				EditText itemNameEditText = (EditText) itemNoteContainer
						.findViewById(R.id.et_value);
				itemNameEditText.setText(itemNotes);
				if (!"".equals(itemNotes)) {
					itemNoteContainer.setVisibility(View.VISIBLE);
				} else {
					itemNoteContainer.setVisibility(View.GONE);
				}
			}
			// After the line changes, the currency fields are reset in amount-only mode and the
			// subtotal is recalculated.
			resetCurrencyFieldVal(context, totalSections, true);
			subTotalCalculation(totalSections);
		} catch (JSONException exp) {
			Log.d("EstimateCreate ::",
					"populateItemValue ::" + exp.getMessage());
		}
	}

	/**
	 * Used to populate the data for the Item CustomerSuppliers Name field.
	 *
	 * @param supplierId         - To get the SupplierId.
	 * @param itemSuppliers      - Refers the itemSuppliers JSONObject.
	 * @param lineId             - Refers the field"s id.
	 * @param container          - Refers the pageContainer.
	 */
	public void populateSupplierValue(String supplierId, String itemSuppliers, String lineId, ViewGroup container) {

		ViewGroup itemQuantityContainer = (ViewGroup) container.findViewWithTag("quantity~container~" + lineId);
		ViewGroup customerSuppliersNameContainer = (ViewGroup) container.findViewWithTag("supplierName~container~" + lineId);
		ViewGroup customerSuppliersNumberContainer = (ViewGroup) container.findViewWithTag("supplierNumber~container~" + lineId);
		ViewGroup customerSuppliersPriceContainer = (ViewGroup) container.findViewWithTag("supplierPrice~container~" + lineId);
		ViewGroup customerSuppliersAmountContainer = (ViewGroup) container.findViewWithTag("supplierAmount~container~" + lineId);

        if (customerSuppliersNameContainer != null) {
            // supplierId carries the id and name joined by a tilde, so S7~First Supplier fills the
            // name field with First Supplier and the id S7. The value must contain a tilde.
            String[] supplierValue = supplierId.split("~");
            DataPopulation.updateSearchSelectValue(customerSuppliersNameContainer, supplierValue[1], supplierValue[0], null);

        }

		try {
			JSONObject supplierObject;
			supplierObject = new JSONObject(itemSuppliers);
			String supplierNumber = supplierObject.optString("supplierNumber");
			String supplierPrice = supplierObject.optString("itemPrice");

			if (customerSuppliersNumberContainer != null) {
				EditText customerSuppliersNumberEditText = (EditText) customerSuppliersNumberContainer
						.findViewById(R.id.et_value);
				customerSuppliersNumberEditText.setText(supplierNumber);
			}

			// Supplier price and amount are written only when the price, amount and quantity
			// fields all exist. The amount is the line's current quantity times the supplier
			// price, so quantity 4 at 2.50 gives 10.00 at scale 2; an empty quantity reads as 0.
			if (customerSuppliersPriceContainer != null
					&& customerSuppliersAmountContainer != null && itemQuantityContainer != null) {
				EditText customerSuppliersPriceEditText = (EditText) customerSuppliersPriceContainer
						.findViewById(R.id.et_value);
				String scale = (String) ((TextView) customerSuppliersPriceContainer
						.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
				// An empty supplier price or a lone "." counts as zero.
				if ("".equals(supplierPrice) || ".".equals(supplierPrice))
					supplierPrice = "0.0";
				customerSuppliersPriceEditText.setText(String.format(Locale.getDefault(), "%."+scale+"f", Double.parseDouble(supplierPrice)));

				EditText customerSuppliersQuantityEditText = (EditText) itemQuantityContainer
						.findViewById(R.id.et_value);
				EditText customerSuppliersAmountEditText = (EditText) customerSuppliersAmountContainer
						.findViewById(R.id.et_value);

				TextView scaleTextView = (TextView) customerSuppliersAmountContainer
						.findViewById(R.id.tv_label);
				String scaleValue = (String) scaleTextView
						.getTag(R.string.scale_tag);
				String itemQuantity = customerSuppliersQuantityEditText
						.getText().toString();
				if ("".equals(itemQuantity) || ".".equals(itemQuantity))
					itemQuantity = "0";

				String netAmount = lineCalculation(itemQuantity, supplierPrice);
				customerSuppliersAmountEditText.setText(String.format(Locale.getDefault(), "%."+scaleValue+"f", Double.parseDouble(netAmount)));
				// The currency fields are reset in amount-only mode after the supplier amount
				// changes.
				resetCurrencyFieldVal(context, sections, true);
			}
		} catch (JSONException exp) {
			Log.d("EstimateCreate::",
					"populateSupplierDependentValue: " + exp.getMessage());
		}
	}

	/**
	 * Used to clear the Item Number,Item Price and Item Amount field.
	 *
	 * @param container - Refers the pageContainer.
	 * @param lineId    - Refers the field"s id.
	 */
	public void clearSupplierField(ViewGroup container, String lineId) {
		// Clears the supplier number, price and amount only when all three fields exist on the
		// line; the supplier name field is cleared by the caller.
		ViewGroup customerSuppliersNumberContainer = (ViewGroup) container.findViewWithTag("supplierNumber~container~" + lineId);
		ViewGroup customerSuppliersPriceContainer = (ViewGroup) container.findViewWithTag("supplierPrice~container~" + lineId);
		ViewGroup customerSuppliersAmountContainer = (ViewGroup) container.findViewWithTag("supplierAmount~container~" + lineId);
		if (customerSuppliersPriceContainer != null
				&& customerSuppliersAmountContainer != null && customerSuppliersNumberContainer != null) {
			EditText customerSuppliersPriceEditText = (EditText) customerSuppliersPriceContainer
					.findViewById(R.id.et_value);
			EditText customerSuppliersAmountEditText = (EditText) customerSuppliersAmountContainer
					.findViewById(R.id.et_value);
			EditText customerSuppliersNumberEditText = (EditText) customerSuppliersNumberContainer
					.findViewById(R.id.et_value);
			customerSuppliersPriceEditText.setText("");
			customerSuppliersAmountEditText.setText("");
			customerSuppliersNumberEditText.setText("");
		}

	}

	/**
	 * Used to fill the tax code options based on the tax rate type.
	 *
	 * @param superView       - To set the taxCode
	 * @param taxRateCodeType - SINGLE_TAX or MULTI_TAX
	 */
	public void setTaxCode(ViewGroup superView, String taxRateCodeType) {
		// SINGLE_TAX loads only single-rate taxes. MULTI_TAX loads single-rate taxes followed by
		// multi-rate ones, or an empty list if either list is null. Other types leave the field
		// unchanged.
		if ("SINGLE_TAX".equals(taxRateCodeType) && superView != null) {
			AppCommonUtil.updateSelectListValues(superView,
					renderHelper.getSingleRateTaxesList());
		} else if ("MULTI_TAX".equals(taxRateCodeType) && superView != null) {
			List<DropDown> itemTaxes = new ArrayList<DropDown>();
			List<DropDown> singleRateTaxes = renderHelper
					.getSingleRateTaxesList();
			List<DropDown> multiRateTaxes = renderHelper
					.getMultiRateTaxesList();

			if (singleRateTaxes != null && multiRateTaxes != null) {
				itemTaxes.addAll(singleRateTaxes);
				itemTaxes.addAll(multiRateTaxes);
			}
			AppCommonUtil.updateSelectListValues(superView, itemTaxes);
		}
	}

    /**
     * To calculate the item/amount value
     *
     * @param itemQuantity - quantity of the line
     * @param itemPrice    - price of the line
     * @return quantity multiplied by price
     */
    public String lineCalculation(String itemQuantity, String itemPrice) {
        // A null argument returns the string 0.00 at once. Empty or lone-dot values read as zero,
        // and the product goes through convertExponentialToBigDecimalString before it is returned;
        // 2 and 7.5 give the string form of 15.0. Text that is not a number throws
        // NumberFormatException to the caller.
        if (itemQuantity == null || itemPrice == null)
            return "0.00";

        if ("".equals(itemQuantity) || ".".equals(itemQuantity)) {
            itemQuantity = "0.00";
        }

        if (".".equals(itemPrice) || "".equals(itemPrice)) {
            itemPrice = "0.00";
        }
        double quantityDouble = Double.parseDouble(itemQuantity);
        double priceDouble = Double.parseDouble(itemPrice);
        Double itemCalculation = quantityDouble * priceDouble;

        itemQuantity = AppCommonUtil.convertExponentialToBigDecimalString(itemCalculation);

        return itemQuantity;
    }

    /**
     * Recalculates the supplier amount of a line from its quantity and supplier price.
     *
     * @param container     - the parent container
     * @param lineId        - id of the line
     * @param totalSections - list of current sections
     */
    public void estimateLineLevelCalculation(ViewGroup container, String lineId, List<Section> totalSections) {
        // Only the supplier amount is recomputed. The amount field acts as a guard and is taken
        // from the service amount when present, otherwise from the item amount. Quantity 3 with
        // supplier price 8.00 gives a supplier amount of 24.00 at scale 2; an empty supplier price
        // leaves it untouched.
        ViewGroup quantityContainer = (ViewGroup) container.findViewWithTag("quantity~container~" + lineId);
        ViewGroup unitPriceContainer = (ViewGroup) container.findViewWithTag("unitPrice~container~" + lineId);
        ViewGroup itemAmountContainer = (ViewGroup) container.findViewWithTag("itemAmount~container~" + lineId);
        ViewGroup serviceAmountContainer = (ViewGroup) container.findViewWithTag("serviceAmount~container~" + lineId);
        ViewGroup supplierPriceContainer = (ViewGroup) container.findViewWithTag("supplierPrice~container~" + lineId);
        ViewGroup supplierAmountContainer = (ViewGroup) container.findViewWithTag("supplierAmount~container~" + lineId);
        EditText amountEditText;
        if (serviceAmountContainer != null) {
            amountEditText = (EditText) serviceAmountContainer.findViewById(R.id.et_value);
        } else if (itemAmountContainer != null) {
            amountEditText = (EditText) itemAmountContainer.findViewById(R.id.et_value);
        } else {
            amountEditText = null;
        }
        if (quantityContainer != null && unitPriceContainer != null && amountEditText != null) {
            EditText quantityEditText = (EditText) quantityContainer.findViewById(R.id.et_value);
            String quantity = quantityEditText.getText().toString().trim();
            if (supplierPriceContainer != null && supplierAmountContainer != null) {
                EditText supplierPriceEditText = (EditText) supplierPriceContainer.findViewById(R.id.et_value);
                EditText supplierAmountEditText = (EditText) supplierAmountContainer.findViewById(R.id.et_value);
                TextView supplierAmountLabel = (TextView) supplierAmountContainer.findViewById(R.id.tv_label);
                if (!"".equals(supplierPriceEditText.getText().toString())) {
                    String supplierAmount = lineCalculation(quantity, supplierPriceEditText.getText().toString().trim());
                    String scale = (String) supplierAmountLabel.getTag(R.string.scale_tag);
                    supplierAmountEditText.setText(String.format(Locale.getDefault(), "%." + scale + "f",
                            Double.parseDouble(supplierAmount)));
                }
            }
        }
    }

    /**
     * To calculate the service item discount and amount field values.
     *
     * @param listSection  - list that contains all sections.
     * @param eventName    - for the identific ation.
     * @param indexObject2 - to get the user data.
     */
    public void discountCalculation(List<Section> listSection, String eventName,
                                    JSONObject indexObject2) {
        // The helper is rebuilt at the start of each call. The fixed test decides between one
        // header discount on the subtotal and a walk over the line rows; the result ends in the
        // header discount amount field in both cases.
        renderHelper = new EstimateHelper(context);
        String discountType = "";
        Section summarySection = null;
        ViewGroup tempContainer = null;
        ViewGroup itemAmountContainer = null;
        ViewGroup itemDiscountContainer = null;
        ViewGroup discountTypeContainer = null;

        Double totalDiscount = 0.0;
        // Fixed mode is chosen by the Fixed_Estimate or From_Another_Estimate event name, or by a
        // FIXED estimateType in the passed index object.
        if ((eventName != null && ("Fixed_Estimate".equals(eventName) || "From_Another_Estimate".equals(eventName))) || (indexObject2 != null && "FIXED".equals(indexObject2.optString("estimateType")))) {
            /* find in which section Summary section was exists */
            if (listSection != null) {
                for (int i = 0; i < listSection.size(); i++) {
                    Section section = listSection.get(i);
                    if (section != null) {
                        // The summary section is found by its id, and the last match wins. With
                        // none, no discount is computed and the field below is written as zero.
                        if ("summary_section".equals(section.getId())) {
                            summarySection = section;
                        }
                    }
                }
                if (summarySection != null) {
                    // The header discount is applied to the subtotal: a subtotal of 200 with 10 %
                    // gives 20.0, and a Fixed 15 gives 15.
                    ViewGroup subTotalContainer = (ViewGroup) pageContainer.findViewWithTag("subTotal~container");
                    EditText subTotalEditText = (EditText) subTotalContainer.findViewById(R.id.et_value);
                    if (subTotalEditText != null) {
                        String subTotalString = subTotalEditText.getText().toString().trim();

                        subTotalString = getDiscountAmount(subTotalString, pageContainer);

                        String discountTypeFromView = "";
                        Spinner discountSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
                        if (discountSpinner != null) {
                            discountTypeFromView = discountSpinner.getSelectedItem().toString();
                        }
                        if ("%".equals(discountTypeFromView)) {
                            totalDiscount += Double.parseDouble(subTotalString);
                        } else if ("Fixed".equals(discountTypeFromView)) {

                            totalDiscount = Double.parseDouble(subTotalString);
                        }
                    }
                }
            }
        } else {
            // Per-line mode computes each row's discount from its amount field, writes it to the
            // row's discount field, and builds the header total from the rows.
            List<Section> lineItemSectionList = getLineSection(listSection);
            if (lineItemSectionList != null && lineItemSectionList.size() > 0) {
                for (int i = 0; i < lineItemSectionList.size(); i++) {
                    Section section = lineItemSectionList.get(i);
                    if (section != null) {
                        tempContainer = (ViewGroup) section.getSectionContainer();
                        if (tempContainer != null) {
                            int totalItems = tempContainer.getChildCount();
                            for (int j = 0; j < totalItems; j++) {
                                String lineId;
                                View view = tempContainer.getChildAt(j);
                                if (view != null && view instanceof LinearLayout) {
                                    Object tag = view.getTag();
                                    if (tag != null) {
                                        lineId = (String) tag;

                                        if ("services".equals(section.getLineType())) {
                                            itemAmountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~" + lineId);
                                            itemDiscountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceDiscount~container~" + lineId);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~" + lineId);
                                        } else if ("items".equals(section.getLineType())) {
                                            itemAmountContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~" + lineId);
                                            itemDiscountContainer = (ViewGroup) pageContainer.findViewWithTag("itemDiscount~container~" + lineId);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~" + lineId);
                                        }

                                        if (itemAmountContainer != null && itemDiscountContainer != null) {
                                            EditText lineItemAmount = (EditText) itemAmountContainer.findViewById(R.id.et_value);
                                            EditText lineItemDiscount = (EditText) itemDiscountContainer.findViewById(R.id.et_value);
                                            if (lineItemAmount != null) {
                                                String itemAmount = lineItemAmount.getText().toString().trim();
                                                discountType = "";
                                                Spinner discountSpinner;
                                                // Create reads the discount level from the helper.
                                                // Other actions use the helper for EstimateConvert
                                                // outside the fixed tags, and the saved record's
                                                // level otherwise. HEADER_LEVEL applies the header
                                                // spinner and value to each line amount; other
                                                // levels use the line's own discountType container.
                                                if ("Create".equals(actionType)) {
                                                    if ("HEADER_LEVEL".equals(renderHelper.getDiscountLevel())) {
                                                        String subTotalString = getDiscountAmount(itemAmount, pageContainer);
                                                        itemAmount = subTotalString;
                                                        discountSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
                                                    } else {
                                                        String subTotalString = getDiscountAmount(itemAmount, discountTypeContainer);
                                                        itemAmount = subTotalString;
                                                        discountSpinner = (Spinner) discountTypeContainer.findViewWithTag("discountType");
                                                    }
                                                } else {
                                                    String discountLevel;
                                                    // The context and commonUtil are restored from
                                                    // getContext when missing, because getDiscountLevel
                                                    // needs both.
                                                    if (commonUtil == null || context == null) {
                                                        context = getContext();
                                                        commonUtil = new AppCommonUtil(context);
                                                    }

                                                    if (("Create".equals(actionType) || "EstimateConvert".equals(actionType))
                                                            && !("Fixed_Estimate".equals(eventName) || "From_Another_Estimate".equals(eventName))) {
                                                        discountLevel = renderHelper.getDiscountLevel();
                                                    } else {
                                                        discountLevel = commonUtil.getDiscountLevel(renderHelper.getIndexObject(), context, AppConstants.OBJECT_ESTIMATES);
                                                    }
                                                    if ("HEADER_LEVEL".equals(discountLevel)) {
                                                        String subTotalString = getDiscountAmount(itemAmount, pageContainer);
                                                        itemAmount = subTotalString;
                                                        discountSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
                                                    } else {
                                                        String subTotalString = getDiscountAmount(itemAmount, discountTypeContainer);
                                                        itemAmount = subTotalString;
                                                        discountSpinner = (Spinner) discountTypeContainer.findViewWithTag("discountType");
                                                    }
                                                }

                                                if (discountSpinner != null) {
                                                    discountType = discountSpinner.getSelectedItem().toString();
                                                }

                                                // Percentages add up across lines. Fixed amounts add
                                                // up when the helper's level is LINE_LEVEL and
                                                // replace the total otherwise. A header Fixed 20
                                                // over two lines therefore shows 20 on each line and
                                                // 20 in total, while a header 10 % on lines of 100
                                                // and 50 shows 10 and 5 and totals 15.
                                                if ("%".equals(discountType)) {
                                                    totalDiscount += Double.parseDouble(itemAmount);
                                                } else if ("Fixed".equals(discountType)) {
                                                    if ("LINE_LEVEL".equals(renderHelper.getDiscountLevel())) {
                                                        totalDiscount += Double.parseDouble(itemAmount);
                                                    } else {
                                                        totalDiscount = Double.parseDouble(itemAmount);
                                                    }
                                                }
                                                // The line's discount field receives the discount
                                                // amount, not the discounted line amount.
                                                lineItemDiscount.setText(itemAmount);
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
        // The total is written with the discount field's scale; when no branch set it, the zero
        // start value is written.
        ViewGroup discountContainer = (ViewGroup) pageContainer.findViewWithTag("discountAmount~container");
        if (discountContainer != null) {
            EditText discountAmountEditText = (EditText) discountContainer.findViewById(R.id.et_value);
            String scale = (String) ((TextView) discountContainer.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
            if (discountAmountEditText != null)
                discountAmountEditText.setText(String.valueOf(String.format(Locale.getDefault(), "%."+scale+"f", totalDiscount)));
        }

    }

    /**
     * calculate the estimates tax amount field
     *
     * @param context      - to get the context
     * @param listSection  - list that contains all sections.
     * @param indexObject2 - to get the user data.
     * @param eventName    - to determine the action
     */
    public void taxAmountCalculation(Context context,
                                     List<Section> listSection, JSONObject indexObject2, String eventName) {

        String taxationLevel = "";
        String taxationType = "";
        Double totalTaxAmount = 0.0;
        String discountLevel = "";

        // Levels come from the saved estimate for any event other than Create or EstimateConvert,
        // and for the fixed tags. For a plain Create or convert, they come from the helper's
        // configuration.
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        renderHelper = new EstimateHelper(context);
        String customerCurrencyCode = defaultConstants.getUserData().getCurrencyCode();

        if ((!"Create".equals(eventName) && !"EstimateConvert".equals(eventName))
                || "Fixed_Estimate".equals(tagName)
                || "From_Another_Estimate".equals(tagName)) {
            /* get the levels from the saved estimate */
            if (("Edit".equals(eventName) || !"Fixed_Estimate".equals(tagName) || "From_Another_Estimate".equals(tagName))
                    && indexObject2 != null) {
                // The inner test fails for the Fixed_Estimate tag outside Edit, or when no index
                // object was passed. Both levels then stay empty, no tax branch below matches, and
                // the tax amount field is written as zero.
                commonUtil = new AppCommonUtil(context);
                String taxLevel = commonUtil.taxCodeLevel(indexObject2, AppConstants.OBJECT_ESTIMATES);
                discountLevel = commonUtil.getDiscountLevel(indexObject2, context, AppConstants.OBJECT_ESTIMATES);
				/* set tax levels in accounts */
                if (taxLevel != null) {
                    // HeaderLevel derives the type from the saved taxId, and LineLevel from the
                    // saved line taxes. In both, a SINGLE_TAX result is replaced by the helper's
                    // taxation type unless that type is NO_TAX. NoTax takes both values from the
                    // helper.
                    if ("HeaderLevel".equals(taxLevel)) {
                        String taxId = indexObject2.optString("taxId");
                        taxationType = commonUtil.setTaxationType(taxId, AppConstants.OBJECT_ESTIMATES);
                        if ("SINGLE_TAX".equals(taxationType) && !"NO_TAX".equals(renderHelper.getTaxationType())) {
                            taxationType = renderHelper.getTaxationType();
                        }
                        taxationLevel = "HEADER_LEVEL";
                    } else if ("LineLevel".equals(taxLevel)) {
                        taxationType = commonUtil.getLineTaxType(indexObject2, AppConstants.OBJECT_ESTIMATES);
                        /*if taxes have noTax or singleRate taxes*/
                        if ("SINGLE_TAX".equals(taxationType) && !"NO_TAX".equals(renderHelper.getTaxationType())) {
                            taxationType = renderHelper.getTaxationType();
                        }
                        taxationLevel = "LINE_LEVEL";
                    } else if ("NoTax".equals(taxLevel)) {
                        taxationType = renderHelper.getTaxationType();
                        taxationLevel = renderHelper.getTaxationLevel();
                    }
                }
            }
        } else {
            taxationLevel = renderHelper.getTaxationLevel();
            taxationType = renderHelper.getTaxationType();
            discountLevel = renderHelper.getDiscountLevel();
        }

		/* get the subTotal values and convert it it to Double */
        ViewGroup subTotalContainer = (ViewGroup) pageContainer
                .findViewWithTag("subTotal~container");
        // The subtotal is read once up front, with empty or lone-dot text read as 0. It is used
        // only to share a header Fixed discount across lines in the line-level branches.
        double subTotal = 0.00;
        if (subTotalContainer != null) {
            EditText subTotalEditText = (EditText) subTotalContainer
                    .findViewById(R.id.et_value);
            if (subTotalEditText != null) {
                String subTotalString = subTotalEditText.getText().toString();
                if ("".equals(subTotalString) || ".".equals(subTotalString))
                    subTotalString = "0";
                subTotal = Double.parseDouble(subTotalString);
            }
        }

		/* header level with single rate types */
        if ("HEADER_LEVEL".equals(taxationLevel) && "SINGLE_TAX".equals(taxationType)) {
            List<Section> lineItemSectionList = getLineSection(listSection);
            if (lineItemSectionList != null && lineItemSectionList.size() > 0) {
                ViewGroup itemAmountContainer = null;
                ViewGroup itemTaxContainer = null;
                ViewGroup discountTypeContainer = null;
                for (int i = 0; i < lineItemSectionList.size(); i++) {
                    Section section = lineItemSectionList.get(i);
                    if (section != null) {
                        ViewGroup tempContainer = (ViewGroup) section
                                .getSectionContainer();
                        if (tempContainer != null) {
                            int totalItems = tempContainer.getChildCount();
                            for (int j = 0; j < totalItems; j++) {
                                String lineId;
                                View view = tempContainer.getChildAt(j);
                                if (view != null && view instanceof LinearLayout) {
                                    Object tag = view.getTag();
                                    if (tag != null) {
                                        lineId = (String) tag;
                                        if ("services".equals(section.getLineType())) {
                                            itemAmountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~" + lineId);
                                            itemTaxContainer = (ViewGroup) pageContainer.findViewWithTag("serviceTax~container~" + lineId);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~" + lineId);
                                        } else if ("items".equals(section.getLineType())) {
                                            itemAmountContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~" + lineId);
                                            itemTaxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax~container~" + lineId);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~" + lineId);
                                        }
                                        if (itemAmountContainer != null && itemTaxContainer != null) {
                                            EditText lineItemAmount = (EditText) itemAmountContainer.findViewById(R.id.et_value);
                                            EditText lineItemTax = (EditText) itemTaxContainer.findViewById(R.id.et_value);
                                            double taxAmountPerLine = 0.0;
                                            if (lineItemAmount != null) {
                                                String itemAmount = lineItemAmount.getText().toString().trim();
                                                Spinner discountSpinner;
                                                if ("HEADER_LEVEL".equals(discountLevel)) {
                                                    discountSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
                                                } else {
                                                    discountSpinner = (Spinner) discountTypeContainer.findViewWithTag("discountType");
                                                }
                                                String discountType = "";
                                                if (discountSpinner != null) {
                                                    discountType = discountSpinner.getSelectedItem().toString();
                                                }
                                                if ("".equals(itemAmount)){
                                                    itemAmount = "0.00";
                                                }
                                                itemAmount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(itemAmount));

                                                if ("%".equals(discountType)) {
                                                    String discountAmount;
                                                    if ("HEADER_LEVEL".equals(discountLevel)) {
                                                        discountAmount = getDiscountAmount(itemAmount, pageContainer);
                                                    } else {
                                                        discountAmount = getDiscountAmount(itemAmount, discountTypeContainer);
                                                    }
                                                    if ("".equals(discountAmount)){
                                                        discountAmount="0.00";
                                                    }
                                                    itemAmount = String.valueOf(Double.parseDouble(itemAmount) - Double.parseDouble(discountAmount));

                                                } else if ("Fixed".equals(discountType)) {
                                                    Double discount = 0.0;
                                                    int itemCount = getNoOfRows(listSection);
                                                    if ("HEADER_LEVEL".equals(discountLevel)) {
                                                        String discountAmount = getDiscountAmount(itemAmount, pageContainer);
                                                        if (itemCount >= 1) {
                                                            /* spread the header discount evenly over the lines */
                                                            discount = Double.parseDouble(discountAmount) / itemCount;
                                                        }
                                                    } else {
                                                        discount = Double.parseDouble(getDiscountAmount(itemAmount, discountTypeContainer));
                                                    }
                                                    itemAmount = String.valueOf(Double.parseDouble(itemAmount) - discount);
                                                }

                                                // The header tax code's DropDown carries the rate
                                                // type in its type code and the rate in its type.
                                                // PERCENTAGE adds amount times rate over 100, so 200
                                                // at 8 adds 16.0. FIXED applies only to lines above
                                                // zero, is converted from the user's currency, and
                                                // replaces the total rather than adding to it.
                                                ViewGroup taxCodeContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container");
                                                TextView taxCodeValue = null;
                                                if (taxCodeContainer != null) {
                                                    taxCodeValue = (TextView) taxCodeContainer
                                                            .findViewById(R.id.tv_value);
                                                }
                                                if (taxCodeValue != null) {
                                                    Object taxTag = taxCodeValue.getTag();
                                                    if (taxTag != null
                                                            && taxTag instanceof DropDown) {
                                                        DropDown taxDropDown = (DropDown) taxTag;
                                                        String itemTaxRatetype = taxDropDown.getTypeCode();
                                                        String taxValue = taxDropDown.getType();
                                                        if ("".equals(taxValue)) {
                                                            taxValue = "0.0";
                                                        }
                                                        if ("PERCENTAGE".equals(itemTaxRatetype)) {
                                                            Double tempTaxAmount = Double.parseDouble(itemAmount)
                                                                    * (Double.parseDouble(taxValue) / 100.0);
                                                            totalTaxAmount = totalTaxAmount + tempTaxAmount;
                                                            taxAmountPerLine = tempTaxAmount;
                                                        } else if ("FIXED".equals(itemTaxRatetype)
                                                                && Double.parseDouble(itemAmount) > 0.0) {
                                                            double convertedTax = currencyConversion(
                                                                    Double.parseDouble(taxValue),
                                                                    customerCurrencyCode);
                                                            totalTaxAmount = convertedTax;
                                                            taxAmountPerLine = convertedTax;
                                                        }
                                                    }
                                                }
                                            }
                                            if (lineItemTax != null) {
                                                // Each line's tax field shows only that line's tax,
                                                // unformatted.
                                                lineItemTax.setText(String.valueOf(taxAmountPerLine));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

			/* Line level with single rate taxes */
        } else if ("LINE_LEVEL".equals(taxationLevel) && "SINGLE_TAX".equals(taxationType)) {
            // Line level with a single rate: each line uses its own taxCode~container field. A
            // header Fixed discount is shared by the line's part of the subtotal, so a line of 100
            // in a subtotal of 300 with a discount of 30 keeps 100 − 100 / 300 × 30 = 90. FIXED
            // taxes here add up per line.
            List<Section> lineItemSectionList = getLineSection(listSection);
            if (lineItemSectionList != null && lineItemSectionList.size() > 0) {
                ViewGroup itemAmountContainer = null;
                ViewGroup itemTaxContainer = null;
                ViewGroup discountTypeContainer = null;
                for (int i = 0; i < lineItemSectionList.size(); i++) {
                    Section section = lineItemSectionList.get(i);
                    if (section != null) {
                        ViewGroup tempContainer = (ViewGroup) section
                                .getSectionContainer();
                        if (tempContainer != null) {
                            int totalItems = tempContainer.getChildCount();
                            for (int j = 0; j < totalItems; j++) {
                                String lineId;
                                View view = tempContainer.getChildAt(j);
                                if (view != null && view instanceof LinearLayout) {
                                    Object tag = view.getTag();
                                    if (tag != null) {
                                        lineId = (String) tag;
                                        if ("services".equals(section.getLineType())) {
                                            itemAmountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~" + lineId);
                                            itemTaxContainer = (ViewGroup) pageContainer.findViewWithTag("serviceTax~container~" + lineId);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~" + lineId);
                                        } else if ("items".equals(section.getLineType())) {
                                            itemAmountContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~" + lineId);
                                            itemTaxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax~container~" + lineId);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~" + lineId);
                                        }
                                        if (itemAmountContainer != null && itemTaxContainer != null) {
                                            EditText lineItemAmount = (EditText) itemAmountContainer.findViewById(R.id.et_value);
                                            EditText lineItemTax = (EditText) itemTaxContainer.findViewById(R.id.et_value);
                                            double taxAmountPerLine = 0.0;
                                            if (lineItemAmount != null) {
                                                String itemAmount = lineItemAmount.getText().toString().trim();
                                                Spinner discountSpinner;
                                                String discountType = "";
                                                if ("HEADER_LEVEL".equals(discountLevel)) {
                                                    discountSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
                                                } else {
                                                    discountSpinner = (Spinner) discountTypeContainer.findViewWithTag("discountType");
                                                }
                                                if (discountSpinner != null) {
                                                    discountType = discountSpinner.getSelectedItem().toString();
                                                }
                                                if ("".equals(itemAmount)) {
                                                    itemAmount = "0.00";
                                                }
                                                itemAmount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(itemAmount));

												/* If discount type is percentage */
                                                String discountAmount;
                                                if ("%".equals(discountType)) {
                                                    if ("HEADER_LEVEL".equals(discountLevel)) {
                                                        discountAmount = getDiscountAmount(itemAmount, pageContainer);
                                                    } else {
                                                        discountAmount = getDiscountAmount(itemAmount, discountTypeContainer);
                                                    }
                                                    if ("".equals(discountAmount)) {
                                                        discountAmount = "0.00";
                                                    }
                                                    itemAmount = String.valueOf(Double.parseDouble(itemAmount) - Double.parseDouble(discountAmount));

                                                } else if ("Fixed".equals(discountType)) {
                                                    if ("HEADER_LEVEL".equals(discountLevel)) {
                                                        discountAmount = getDiscountAmount(itemAmount, pageContainer);
                                                    } else {
                                                        discountAmount = getDiscountAmount(itemAmount, discountTypeContainer);
                                                    }
                                                    if ("HEADER_LEVEL".equals(discountLevel)) {
                                                        /* share of the header discount in proportion to the line amount */
                                                        itemAmount = String.valueOf(Double.parseDouble(itemAmount)
                                                                - Double.parseDouble(itemAmount) / subTotal * Double.parseDouble(discountAmount));
                                                    } else {
                                                        itemAmount = String.valueOf(Double.parseDouble(itemAmount) - Double.parseDouble(discountAmount));
                                                    }
                                                }

                                                ViewGroup taxCodeContainer = (ViewGroup) pageContainer
                                                        .findViewWithTag("taxCode~container~" + lineId);
                                                TextView taxCodeValue = null;
                                                if (taxCodeContainer != null) {
                                                    taxCodeValue = (TextView) taxCodeContainer
                                                            .findViewById(R.id.tv_value);
                                                }
                                                if (taxCodeValue != null) {
                                                    Object taxTag = taxCodeValue
                                                            .getTag();
                                                    if (taxTag != null
                                                            && taxTag instanceof DropDown) {
                                                        DropDown taxDropDown = (DropDown) taxTag;
                                                        String itemTaxRatetype = taxDropDown
                                                                .getTypeCode();
                                                        String taxValue = taxDropDown.getType();
                                                        if ("".equals(taxValue)) {
                                                            taxValue = "0.0";
                                                        }
                                                        if ("PERCENTAGE".equals(itemTaxRatetype)) {
                                                            Double tempTaxAmount = Double.parseDouble(itemAmount)
                                                                    * (Double.parseDouble(taxValue) / 100.0);
                                                            totalTaxAmount = totalTaxAmount + tempTaxAmount;
                                                            taxAmountPerLine = tempTaxAmount;
                                                        } else if ("FIXED".equals(itemTaxRatetype)
                                                                && Double.parseDouble(itemAmount) > 0.0) {
                                                            double convertedTax = currencyConversion(
                                                                    Double.parseDouble(taxValue),
                                                                    customerCurrencyCode);
                                                            totalTaxAmount = totalTaxAmount + convertedTax;
                                                            taxAmountPerLine = convertedTax;
                                                        }
                                                    }
                                                }
                                            }
                                            if (lineItemTax != null) {
                                                lineItemTax.setText(String
                                                        .valueOf(taxAmountPerLine));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

			/* header level with multi rate taxes */
        } else if ("HEADER_LEVEL".equals(taxationLevel)
                && "MULTI_TAX".equals(taxationType)) {
            // Header level with multiple rates: a tax code whose subject is N is taxed like a
            // single rate. Otherwise its object array lists component tax ids, and each
            // component's type and value are looked up in the config tax map.
            List<Section> lineItemSectionList = getLineSection(listSection);
            if (lineItemSectionList != null && lineItemSectionList.size() > 0) {
                ViewGroup itemAmountContainer = null;
                ViewGroup itemTaxContainer = null;
                ViewGroup discountTypeContainer = null;
                for (int i = 0; i < lineItemSectionList.size(); i++) {
                    Section section = lineItemSectionList.get(i);
                    if (section != null) {
                        ViewGroup tempContainer = (ViewGroup) section
                                .getSectionContainer();
                        if (tempContainer != null) {
                            int totalItems = tempContainer.getChildCount();
                            for (int j = 0; j < totalItems; j++) {
                                String lineId;
                                View view = tempContainer.getChildAt(j);
                                if (view != null && view instanceof LinearLayout) {
                                    Object tag = view.getTag();
                                    if (tag != null) {
                                        lineId = (String) tag;
                                        if ("services".equals(section.getLineType())) {
                                            itemAmountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~" + lineId);
                                            itemTaxContainer = (ViewGroup) pageContainer.findViewWithTag("serviceTax~container~" + lineId);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~" + lineId);
                                        } else if ("items".equals(section.getLineType())) {
                                            itemAmountContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~" + lineId);
                                            itemTaxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax~container~" + lineId);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~" + lineId);
                                        }
                                        if (itemAmountContainer != null && itemTaxContainer != null) {
                                            EditText lineItemAmount = (EditText) itemAmountContainer.findViewById(R.id.et_value);
                                            EditText lineItemTax = (EditText) itemTaxContainer.findViewById(R.id.et_value);
                                            double taxAmountPerLine = 0.0;
                                            if (lineItemAmount != null) {
                                                String itemAmount = lineItemAmount.getText().toString().trim();
                                                Spinner discountSpinner;
                                                String discountType = "";
                                                if ("HEADER_LEVEL".equals(discountLevel)) {
                                                    discountSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
                                                } else {
                                                    discountSpinner = (Spinner) discountTypeContainer.findViewWithTag("discountType");
                                                }
                                                if (discountSpinner != null) {
                                                    discountType = discountSpinner.getSelectedItem().toString();
                                                }
                                                if ("".equals(itemAmount)) {
                                                    itemAmount = "0.00";
                                                }
                                                itemAmount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(itemAmount));

                                                if ("%".equals(discountType)) {
                                                    String discountAmount;
                                                    if ("HEADER_LEVEL".equals(discountLevel)) {
                                                        discountAmount = getDiscountAmount(itemAmount, pageContainer);
                                                    } else {
                                                        discountAmount = getDiscountAmount(itemAmount, discountTypeContainer);
                                                    }
                                                    if ("".equals(discountAmount)) {
                                                        discountAmount = "0.00";
                                                    }
                                                    itemAmount = String.valueOf(Double.parseDouble(itemAmount) - Double.parseDouble(discountAmount));
                                                } else if ("Fixed".equals(discountType)) {
                                                    // A header Fixed discount is split evenly across
                                                    // rows, as in the single-rate header branch.
                                                    int itemCount = getNoOfRows(listSection);
                                                    Double discount = 0.0;
                                                    if ("HEADER_LEVEL".equals(discountLevel)) {
                                                        String discountAmount = getDiscountAmount(itemAmount, pageContainer);
                                                        if (itemCount >= 1) {
                                                            discount = Double.parseDouble(discountAmount) / itemCount;
                                                        }
                                                    } else {
                                                        discount = Double.parseDouble(getDiscountAmount(itemAmount, discountTypeContainer));
                                                    }
                                                    itemAmount = String.valueOf(Double.parseDouble(itemAmount) - discount);
                                                }

                                                ViewGroup taxCodeContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container");
                                                TextView taxCodeValue = null;
                                                if (taxCodeContainer != null) {
                                                    taxCodeValue = (TextView) taxCodeContainer
                                                            .findViewById(R.id.tv_value);
                                                }
                                                if (taxCodeValue != null) {
                                                    Object taxTag = taxCodeValue.getTag();
                                                    if (taxTag != null
                                                            && taxTag instanceof DropDown) {
                                                        DropDown taxDropDown = (DropDown) taxTag;
                                                        String itemTaxRatetype = taxDropDown
                                                                .getTypeCode();
                                                        JSONArray itemTaxes = taxDropDown
                                                                .getObjectArray();
                                                        if ("N".equalsIgnoreCase(taxDropDown
                                                                .getSubject())) {
                                                            String singleTaxRatetype = taxDropDown
                                                                    .getTypeCode();
                                                            String taxValue = taxDropDown.getType();
                                                            if ("PERCENTAGE".equals(singleTaxRatetype)) {
                                                                Double tempTaxAmount = Double.parseDouble(itemAmount)
                                                                        * (Double.parseDouble(taxValue) / 100.0);
                                                                totalTaxAmount = totalTaxAmount + tempTaxAmount;
                                                                taxAmountPerLine = tempTaxAmount;
                                                            } else if ("FIXED".equals(singleTaxRatetype)
                                                                    && Double.parseDouble(itemAmount) > 0.0) {
                                                                double convertedTax = currencyConversion(
                                                                        Double.parseDouble(taxValue),
                                                                        customerCurrencyCode);
                                                                // A single-rate FIXED tax replaces the running total
                                                                // here as well, rather than adding to it.
                                                                totalTaxAmount = convertedTax;
                                                                taxAmountPerLine = convertedTax;
                                                            }
                                                        } else if (itemTaxes != null && itemTaxes.length() > 0
                                                                && "FLAT".equals(itemTaxRatetype)) {
                                                            // FLAT applies each component to the same discounted
                                                            // amount, so 100 with 10 % and 5 % gives 10 + 5 =
                                                            // 15. A FIXED component is divided by the row count
                                                            // and applied only to lines above zero.
                                                            for (int k = 0; k < itemTaxes.length(); k++) {
                                                                String taxCodeId = itemTaxes
                                                                        .optString(k);
                                                                if (EstimateConfigData.taxesIdToTaxesRateObject != null
                                                                        && EstimateConfigData.taxesIdToTaxesRateObject
                                                                        .size() > 0) {
                                                                    JSONObject jsonObject = EstimateConfigData.taxesIdToTaxesRateObject
                                                                            .get(taxCodeId);
                                                                    String taxRateType = jsonObject
                                                                            .optString("taxRateType");
                                                                    String taxValue = jsonObject
                                                                            .optString("taxRateValue");
                                                                    if ("PERCENTAGE".equals(taxRateType)) {
                                                                        Double tempTaxAmount = Double.parseDouble(itemAmount)
                                                                                * (Double.parseDouble(taxValue) / 100.0);
                                                                        totalTaxAmount = totalTaxAmount + tempTaxAmount;
                                                                        taxAmountPerLine += tempTaxAmount;
                                                                    } else if ("FIXED".equals(taxRateType)) {
                                                                        int itemCount = getNoOfRows(listSection);
                                                                        if (itemCount >= 1) {
                                                                            taxValue = String
                                                                                    .valueOf(Double
                                                                                            .parseDouble(taxValue)
                                                                                            / itemCount);
                                                                        }
                                                                        if (Double.parseDouble(itemAmount) > 0.0) {
                                                                            double tempTaxAmount = currencyConversion(
                                                                                    Double.parseDouble(taxValue),
                                                                                    customerCurrencyCode);
                                                                            totalTaxAmount = totalTaxAmount + tempTaxAmount;
                                                                            taxAmountPerLine += tempTaxAmount;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        } else if (itemTaxes != null && itemTaxes.length() > 0
                                                                && "STACKED".equals(itemTaxRatetype)) {
                                                            /* each stacked tax is applied on the amount including the previous taxes */
                                                            double stackedTaxAmount = Double
                                                                    .parseDouble(itemAmount);
                                                            // STACKED feeds each tax into the base of the next:
                                                            // 100 with 10 % then 5 % gives 10, then 5 % of 110,
                                                            // which is 5.5, for 15.5. FIXED components are split
                                                            // by row count and also raise the base.
                                                            for (int k = 0; k < itemTaxes.length(); k++) {
                                                                String taxCodeId = itemTaxes
                                                                        .optString(k);
                                                                if (EstimateConfigData.taxesIdToTaxesRateObject != null
                                                                        && EstimateConfigData.taxesIdToTaxesRateObject
                                                                        .size() > 0) {
                                                                    JSONObject jsonObject = EstimateConfigData.taxesIdToTaxesRateObject
                                                                            .get(taxCodeId);
                                                                    String taxRateType = jsonObject
                                                                            .optString("taxRateType");
                                                                    String taxValue = jsonObject
                                                                            .optString("taxRateValue");
                                                                    if ("PERCENTAGE".equals(taxRateType)) {
                                                                        Double tempTaxAmount = Double.parseDouble(taxValue) / 100.0
                                                                                * stackedTaxAmount;
                                                                        totalTaxAmount = totalTaxAmount + tempTaxAmount;
                                                                        stackedTaxAmount += tempTaxAmount;
                                                                        taxAmountPerLine += tempTaxAmount;
                                                                    } else if ("FIXED".equals(taxRateType)) {
                                                                        int itemCount = getNoOfRows(listSection);
                                                                        if (itemCount >= 1) {
                                                                            taxValue = String
                                                                                    .valueOf(Double
                                                                                            .parseDouble(taxValue)
                                                                                            / itemCount);
                                                                        }
                                                                        if (Double.parseDouble(itemAmount) > 0.0) {
                                                                            double tempTaxAmount = currencyConversion(
                                                                                    Double.parseDouble(taxValue),
                                                                                    customerCurrencyCode);
                                                                            stackedTaxAmount += tempTaxAmount;
                                                                            totalTaxAmount = totalTaxAmount + tempTaxAmount;
                                                                            taxAmountPerLine += tempTaxAmount;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            if (lineItemTax != null) {
                                                lineItemTax.setText(String
                                                        .valueOf(taxAmountPerLine));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

			/* line level with multi tax rate */
        } else if ("LINE_LEVEL".equals(taxationLevel)
                && "MULTI_TAX".equals(taxationType)) {
            // Line level with multiple rates mirrors the header branch, but reads each line's own
            // tax code and shares a header Fixed discount by the line's part of the subtotal.
            // FIXED components are applied in full to each line instead of being split by row
            // count.
            List<Section> lineItemSectionList = getLineSection(listSection);
            if (lineItemSectionList != null && lineItemSectionList.size() > 0) {
                ViewGroup itemAmountContainer = null;
                ViewGroup itemTaxContainer = null;
                ViewGroup discountTypeContainer = null;
                for (int i = 0; i < lineItemSectionList.size(); i++) {
                    Section section = lineItemSectionList.get(i);
                    if (section != null) {
                        ViewGroup tempContainer = (ViewGroup) section
                                .getSectionContainer();
                        if (tempContainer != null) {
                            int totalItems = tempContainer.getChildCount();
                            for (int j = 0; j < totalItems; j++) {
                                String lineId;
                                View view = tempContainer.getChildAt(j);
                                if (view != null && view instanceof LinearLayout) {
                                    Object tag = view.getTag();
                                    if (tag != null) {
                                        lineId = (String) tag;
                                        if ("services".equals(section.getLineType())) {
                                            itemAmountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~" + lineId);
                                            itemTaxContainer = (ViewGroup) pageContainer.findViewWithTag("serviceTax~container~" + lineId);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~" + lineId);
                                        } else if ("items".equals(section.getLineType())) {
                                            itemAmountContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~" + lineId);
                                            itemTaxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax~container~" + lineId);
                                            discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container~" + lineId);
                                        }
                                        if (itemAmountContainer != null && itemTaxContainer != null) {
                                            EditText lineItemAmount = (EditText) itemAmountContainer.findViewById(R.id.et_value);
                                            EditText lineItemTax = (EditText) itemTaxContainer.findViewById(R.id.et_value);
                                            double taxAmountPerLine = 0.0;
                                            if (lineItemAmount != null) {
                                                String itemAmount = lineItemAmount.getText().toString().trim();
                                                Spinner discountSpinner;
                                                if ("HEADER_LEVEL".equals(discountLevel)) {
                                                    discountSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
                                                } else {
                                                    discountSpinner = (Spinner) discountTypeContainer.findViewWithTag("discountType");
                                                }
                                                String discountType = "";
                                                if (discountSpinner != null) {
                                                    discountType = discountSpinner.getSelectedItem().toString();
                                                }
                                                if ("".equals(itemAmount)) {
                                                    itemAmount = "0.00";
                                                }

                                                itemAmount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(itemAmount));

                                                String discountAmount;
                                                if ("%".equals(discountType)) {
                                                    if ("HEADER_LEVEL".equals(discountLevel)) {
                                                        discountAmount = getDiscountAmount(itemAmount, pageContainer);
                                                    } else {
                                                        discountAmount = getDiscountAmount(itemAmount, discountTypeContainer);
                                                    }
                                                    if ("".equals(discountAmount)) {
                                                        discountAmount = "0.00";
                                                    }
                                                    itemAmount = String.valueOf(Double.parseDouble(itemAmount) - Double.parseDouble(discountAmount));

                                                } else if ("Fixed".equals(discountType)) {
                                                    if ("HEADER_LEVEL".equals(discountLevel)) {
                                                        discountAmount = getDiscountAmount(itemAmount, pageContainer);
                                                    } else {
                                                        discountAmount = getDiscountAmount(itemAmount, discountTypeContainer);
                                                    }
                                                    if ("HEADER_LEVEL".equals(discountLevel)) {
                                                        /* share of the header discount in proportion to the line amount */
                                                        itemAmount = String.valueOf(Double.parseDouble(itemAmount)
                                                                - Double.parseDouble(itemAmount) / subTotal * Double.parseDouble(discountAmount));
                                                    } else {
                                                        itemAmount = String.valueOf(Double.parseDouble(itemAmount) - Double.parseDouble(discountAmount));
                                                    }
                                                }

                                                ViewGroup taxCodeContainer = (ViewGroup) pageContainer
                                                        .findViewWithTag("taxCode~container~" + lineId);
                                                TextView taxCodeValue = null;
                                                if (taxCodeContainer != null) {
                                                    taxCodeValue = (TextView) taxCodeContainer
                                                            .findViewById(R.id.tv_value);
                                                }
                                                if (taxCodeValue != null) {
                                                    Object taxTag = taxCodeValue
                                                            .getTag();
                                                    if (taxTag != null
                                                            && taxTag instanceof DropDown) {
                                                        DropDown taxDropDown = (DropDown) taxTag;
                                                        String itemTaxRatetype = taxDropDown
                                                                .getTypeCode();
                                                        JSONArray itemTaxes = taxDropDown
                                                                .getObjectArray();
                                                        if ("N".equalsIgnoreCase(taxDropDown.getSubject())) {
                                                            String singleTaxRatetype = taxDropDown
                                                                    .getTypeCode();
                                                            String taxValue = taxDropDown.getType();
                                                            if ("PERCENTAGE".equals(singleTaxRatetype)) {
                                                                Double tempTaxAmount = Double.parseDouble(itemAmount)
                                                                        * (Double.parseDouble(taxValue) / 100.0);
                                                                totalTaxAmount = totalTaxAmount + tempTaxAmount;
                                                                taxAmountPerLine = tempTaxAmount;
                                                            } else if ("FIXED".equals(singleTaxRatetype)
                                                                    && Double.parseDouble(itemAmount) > 0.0) {
                                                                double convertedTax = currencyConversion(
                                                                        Double.parseDouble(taxValue),
                                                                        customerCurrencyCode);
                                                                totalTaxAmount = totalTaxAmount + convertedTax;
                                                                taxAmountPerLine = convertedTax;
                                                            }
                                                        } else if (itemTaxes != null && itemTaxes.length() > 0
                                                                && "FLAT".equals(itemTaxRatetype)) {
                                                            for (int k = 0; k < itemTaxes.length(); k++) {
                                                                String taxCodeId = itemTaxes
                                                                        .optString(k);
                                                                if (EstimateConfigData.taxesIdToTaxesRateObject != null
                                                                        && EstimateConfigData.taxesIdToTaxesRateObject
                                                                        .size() > 0) {
                                                                    JSONObject jsonObject = EstimateConfigData.taxesIdToTaxesRateObject
                                                                            .get(taxCodeId);
                                                                    String taxRateType = jsonObject
                                                                            .optString("taxRateType");
                                                                    String taxValue = jsonObject
                                                                            .optString("taxRateValue");
                                                                    if ("PERCENTAGE".equals(taxRateType)) {
                                                                        Double tempTaxAmount = Double.parseDouble(itemAmount)
                                                                                * (Double.parseDouble(taxValue) / 100.0);
                                                                        totalTaxAmount = totalTaxAmount + tempTaxAmount;
                                                                        taxAmountPerLine += tempTaxAmount;
                                                                    } else if ("FIXED".equals(taxRateType)
                                                                            && Double.parseDouble(itemAmount) > 0.0) {
                                                                        double tempTaxAmount = currencyConversion(
                                                                                Double.parseDouble(taxValue),
                                                                                customerCurrencyCode);
                                                                        totalTaxAmount = totalTaxAmount + tempTaxAmount;
                                                                        taxAmountPerLine += tempTaxAmount;
                                                                    }
                                                                }
                                                            }
                                                        } else if (itemTaxes != null && itemTaxes.length() > 0
                                                                && "STACKED".equals(itemTaxRatetype)) {
                                                            /* each stacked tax is applied on the amount including the previous taxes */
                                                            double stackedTaxAmount = Double
                                                                    .parseDouble(itemAmount);
                                                            for (int k = 0; k < itemTaxes.length(); k++) {
                                                                String taxCodeId = itemTaxes
                                                                        .optString(k);
                                                                if (EstimateConfigData.taxesIdToTaxesRateObject != null
                                                                        && EstimateConfigData.taxesIdToTaxesRateObject
                                                                        .size() > 0) {
                                                                    JSONObject jsonObject = EstimateConfigData.taxesIdToTaxesRateObject
                                                                            .get(taxCodeId);
                                                                    String taxRateType = jsonObject
                                                                            .optString("taxRateType");
                                                                    String taxValue = jsonObject
                                                                            .optString("taxRateValue");
                                                                    if ("PERCENTAGE".equals(taxRateType)) {
                                                                        Double tempTaxAmount = Double.parseDouble(taxValue) / 100.0
                                                                                * stackedTaxAmount;
                                                                        totalTaxAmount = totalTaxAmount + tempTaxAmount;
                                                                        stackedTaxAmount += tempTaxAmount;
                                                                        taxAmountPerLine += tempTaxAmount;
                                                                    } else if ("FIXED".equals(taxRateType)
                                                                            && Double.parseDouble(itemAmount) > 0.0) {
                                                                        double tempTaxAmount = currencyConversion(
                                                                                Double.parseDouble(taxValue),
                                                                                customerCurrencyCode);
                                                                        stackedTaxAmount += tempTaxAmount;
                                                                        totalTaxAmount = totalTaxAmount + tempTaxAmount;
                                                                        taxAmountPerLine += tempTaxAmount;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            if (lineItemTax != null) {
                                                lineItemTax.setText(String
                                                        .valueOf(taxAmountPerLine));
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
        // The summed tax goes to the header tax amount field with its label's scale; when no
        // branch ran, zero is written.
        ViewGroup taxAmountContainer = (ViewGroup) pageContainer.findViewWithTag("taxAmount~container");
        if (taxAmountContainer != null) {
            EditText taxAmountEditText = (EditText) taxAmountContainer.findViewById(R.id.et_value);
            String scale = (String) ((TextView) taxAmountContainer.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
            if (taxAmountEditText != null) {
                taxAmountEditText.setText(String.valueOf(String.format(Locale.getDefault(), "%."+scale+"f", totalTaxAmount)));
            }
        }
    }

	/**
	 * Used to set the addressFields to a particular address type.
	 *
	 * @param indexObject2 - Refers the address JSONObject
	 */
	private StringBuilder setAddressFields(JSONObject indexObject2) {
		StringBuilder itemString = new StringBuilder();
		if (indexObject2 != null) {
			String itemName = indexObject2.optString("addressLine1");
			String itemName1 = indexObject2.optString("addressLine2");
			String city = indexObject2.optString("city");
			String state = indexObject2.optString("state");
			String country = indexObject2.optString("countryName");
			String zipCode = indexObject2.optString("zipCode");

			if (!"".equals(itemName)) {
				itemString.append(itemName);
			}
			if (!"".equals(itemName1)) {
				if (itemString.length() != 0) {
					itemString.append(",");
				}
				itemString.append(itemName1);

			}
			if (!"".equals(city)) {
				if (itemString.length() != 0) {
					itemString.append(",");
				}
				itemString.append(city);
			}
			if (!"".equals(state)) {
				if (itemString.length() != 0) {
					itemString.append(",");
				}
				itemString.append(state);

			}
			if (!"".equals(country)) {
				if (itemString.length() != 0) {
					itemString.append(",");
				}
				itemString.append(country);
			}
			if (!"".equals(zipCode)) {
				if (itemString.length() != 0) {
					itemString.append(",");
				}
				itemString.append(zipCode);
			}
		}
		return itemString;
	}

	/**
	 * Used to calculate The totalAmount field based on the subTotal,tax
	 * ,discountAmount,shippingAndHandling.
	 */
	public void totalAmountCalculation() {
		// The total is subtotal minus discount plus tax plus shipping and handling, with blank or
		// lone-dot fields counting as zero; 100 − 10 + 8 + 5 gives 103.
		ViewGroup subTotalConatiner = (ViewGroup) pageContainer.findViewWithTag("subTotal~container");
		ViewGroup discountContainer = (ViewGroup) pageContainer.findViewWithTag("discountAmount~container");
		ViewGroup tax = (ViewGroup) pageContainer.findViewWithTag("taxAmount~container");
		ViewGroup shippingAndHandlingContainer = (ViewGroup) pageContainer.findViewWithTag("shippingAndHandling~container");
		Double total = 0.0;

		if (subTotalConatiner != null) {
			EditText subTotal = (EditText) subTotalConatiner
					.findViewById(R.id.et_value);
			if (subTotal != null) {
				String tempSubTotal = subTotal.getText().toString().trim();
				if ("".equals(tempSubTotal) || ".".equals(tempSubTotal)) {
					tempSubTotal = "0.0";
				}
				total = total + Double.parseDouble(tempSubTotal);
			}
		}

		if (discountContainer != null) {
			EditText discount = (EditText) discountContainer
					.findViewById(R.id.et_value);
			if (discount != null) {
				String discountValue = discount.getText().toString().trim();
				if ("".equals(discountValue) || ".".equals(discountValue)) {
					discountValue = "0.0";
				}

				double discountAmount = AppUtil.parseDouble(discountValue);

				// A discount larger than the running subtotal is skipped instead of making the
				// total negative: a subtotal of 100 with a discount of 120 stays 100.
				if (total >= discountAmount) {
					total = total - discountAmount;
				}
			}
		}
		if (tax != null) {
			EditText taxEditText = (EditText) tax.findViewById(R.id.et_value);
			if (taxEditText != null) {
				String taxString = taxEditText.getText().toString().trim();
				if ("".equals(taxString) || ".".equals(taxString)) {
					taxString = "0.0";
				}

				double taxAvalue = AppUtil.parseDouble(taxString);

				total = total + taxAvalue;
			}
		}

		if (shippingAndHandlingContainer != null) {

			EditText shippingAndHandlingEditText = (EditText) shippingAndHandlingContainer
					.findViewById(R.id.et_value);
			if (shippingAndHandlingEditText != null) {
				String shippingAndHandlingString = shippingAndHandlingEditText
						.getText().toString().trim();
				if ("".equals(shippingAndHandlingString) || ".".equals(shippingAndHandlingString)) {
					shippingAndHandlingString = "0.0";
				}
				total = total + Double.parseDouble(shippingAndHandlingString);
			}
		}

		ViewGroup totalContainer = (ViewGroup) pageContainer
				.findViewWithTag("total~container");
		if (totalContainer != null) {
			EditText totalEditText = (EditText) totalContainer
					.findViewById(R.id.et_value);

			// The total is written with the total label's scale, in the default locale.
			String scale = (String) ((TextView) totalContainer.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);

			if (totalEditText != null) {
				totalEditText.setText(String.format(Locale.getDefault(), "%."+scale+"f", total));
			}
		}

	}

	/**
	 * used to reset the amount field values in the table.
	 *
	 * @param context           - to get the context
	 * @param totalSections     - to get the list of sections present in layout
	 * @param isOnlyAmountField - to reset the fields or not
	 */
	public void resetCurrencyFieldVal(Context context,
									  List<Section> totalSections, boolean isOnlyAmountField) {
		double updatedCurrencyValue = 0.0;
		String currencyText = "";
		ViewGroup superCurrencyContainer = null;
		commonUtil = new AppCommonUtil(context);
		superCurrencyContainer = (ViewGroup) pageContainer
				.findViewWithTag("subTotal~container");

		// The subtotal's currency label is read before the reset calls below. It is later passed
		// to currencyConversion as the currency the fixed header discount is in.
		if (superCurrencyContainer != null) {
			TextView currencyText1 = (TextView) superCurrencyContainer
					.findViewById(R.id.tv_currency);
			currencyText = currencyText1.getText().toString();
		}
		// Header amount fields are reset first, then per-line fields by line type: items reset
		// unit price, discount, tax and amount, and services reset unit price, discount and
		// amount.
		commonUtil.resetAmountFieldVal("subTotal", pageContainer, "",
				isOnlyAmountField);
		String[] fieldNames = {"discountAmount", "taxAmount", "total",
				"shippingAndHandling"};
		for (String fieldName : fieldNames) {
			commonUtil.resetAmountFieldVal(fieldName, pageContainer, "",
					isOnlyAmountField);
		}
		/* set scale for the line items */
		List<Section> itemSections = getLineSection(totalSections);
		ViewGroup currencyValViewGp;
		if (itemSections != null && itemSections.size() > 0) {
			for (int i = 0; i < itemSections.size(); i++) {
				Section section = itemSections.get(i);
				if (section != null) {
					ViewGroup tempContainer = (ViewGroup) section
							.getSectionContainer();
					if (tempContainer != null) {
						int totalItems = tempContainer.getChildCount();
						for (int j = 0; j < totalItems; j++) {
							String lineId;
							View view = tempContainer.getChildAt(j);
							if (view != null && view instanceof LinearLayout) {
								Object tag = view.getTag();
								if (tag != null) {
									lineId = (String) tag;

									if ("items".equals(section.getLineType())) {
										fieldNames = new String[]{"unitPrice",
												"itemDiscount", "itemTax",
												"itemAmount"};
										for (String fieldName : fieldNames) {
											commonUtil.resetAmountFieldVal(
													fieldName, pageContainer,
													lineId, isOnlyAmountField);
										}
									} else if ("services".equals(section
											.getLineType())) {
										fieldNames = new String[]{"unitPrice",
												"serviceDiscount",
												"serviceAmount"};
										for (String fieldName : fieldNames) {
											commonUtil.resetAmountFieldVal(
													fieldName, pageContainer,
													lineId, isOnlyAmountField);
										}
									}
									// Inner sections whose isEnabled is the string true also get
									// the row's supplier price and amount reset.
									List<Section> sectionList = section
											.getInnerSections();
									if (sectionList != null
											&& sectionList.size() > 0) {
										for (int k = 0; k < sectionList.size(); k++) {
											Section innerSection = sectionList
													.get(k);
											if (innerSection != null) {
												String sectionVisibility = innerSection
														.getIsEnabled();
												if ("true"
														.equals(sectionVisibility)) {
													currencyValViewGp = (ViewGroup) innerSection
															.getSectionContainer();
													if (currencyValViewGp != null) {
														String[] innerFields = {
																"supplierPrice",
																"supplierAmount"};
														for (String innerField : innerFields) {
															commonUtil
																	.resetAmountFieldVal(
																			innerField,
																			pageContainer,
																			lineId,
																			isOnlyAmountField);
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
				}
			}
		}

		/* reset discount value field when discount is fixed */
		ViewGroup container = (ViewGroup) pageContainer
				.findViewWithTag("discountType~container");
		// A Fixed header discount value is converted from the captured currency to the header
		// currency and rewritten with two decimals; percentage values are left as they are.
		if (container != null) {
			EditText discountEditText = (EditText) container
					.findViewById(R.id.et_value);
			Spinner discountTypeSpinner = (Spinner) pageContainer
					.findViewWithTag("discountType");
			if (discountTypeSpinner != null && discountEditText != null) {
				if ("Fixed".equals(discountTypeSpinner.getSelectedItem()
						.toString())) {
					String oldVal = discountEditText.getText().toString();
					if ("".equals(oldVal) || ".".equals(oldVal))
						oldVal = "0.0";
					double oldValAfterConversionAmount = Double
							.parseDouble(oldVal);
					double changedCurValAflrResetedSign = currencyConversion(
							oldValAfterConversionAmount, currencyText);
					updatedCurrencyValue = changedCurValAflrResetedSign;
					discountEditText.setText(String.format(Locale.getDefault(), "%.2f", updatedCurrencyValue));
				}
			}
		}
	}


    /**
     * get discount amount Value based on FIXED or PERCENTAGE
     *
     * @param price     - the amount the discount applies to
     * @param container - the container holding the discount type and value
     * @return the discount amount
     */
    public String getDiscountAmount(String price, ViewGroup container) {
        // The container must be non-null; its discountType spinner and discountValue field decide
        // the result. % gives price times value over 100, so 250 at 12 % gives 30.0. Fixed returns
        // the entered value, and missing controls or another type give 0.0. Blank or lone-dot
        // inputs count as zero.
        Spinner itemDiscountType = (Spinner) container.findViewWithTag("discountType");
        EditText itemDiscountValue = (EditText) container.findViewWithTag("discountValue");
        String discountAmount = "0.0";
        if ("".equals(price) || ".".equals(price))
            price = "0.0";

        price = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(price));

        if (itemDiscountType != null && itemDiscountValue != null) {
            String itemDiscountTypeString = itemDiscountType.getSelectedItem().toString();
            String itemDiscount = itemDiscountValue.getText().toString();
            if ("".equals(itemDiscount) || ".".equals(itemDiscount))
                itemDiscount = "0.0";
            if ("%".equals(itemDiscountTypeString)) {
                discountAmount = String.valueOf(Double.parseDouble(price) * (Double.parseDouble(itemDiscount) / 100));
            } else if ("Fixed".equals(itemDiscountTypeString)) {
                discountAmount = itemDiscount;
            }
            discountAmount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(discountAmount));
        }
        return discountAmount;
    }

	/**
	 * Used to reset the sub total, discount and tax amount fields.
	 *
	 * @param context   - to get the context
	 * @param totalList - to get the list of sections present in layout
	 * @param eventName - to determine the action
	 */
	public void resetAmountFields(Context context, List<Section> totalList,
								  String eventName) {
		// Order matters: the subtotal is rebuilt first, then the discounts, then the tax, because
		// the tax step reads the discount controls and, at line level, the subtotal.
		subTotalCalculation(totalList);
		discountCalculation(totalList, tagName, renderHelper.getIndexObject());
		taxAmountCalculation(context, totalList, renderHelper.getIndexObject(),
				eventName);
	}


	/**
	 * to get the count of line items
	 */
	public int getNoOfRows(List<Section> totalSections) {
		// Counts line rows that have an amount field. Header Fixed discounts and FIXED tax
		// components are divided by this count; with 0 rows, the header Fixed discount is left out
		// and those components are applied undivided.
		int count = 0;
		ViewGroup amountContainer = null;

		List<Section> itemSections = getLineSection(totalSections);
		if (itemSections != null && itemSections.size() > 0) {
			for (int i = 0; i < itemSections.size(); i++) {
				Section section = itemSections.get(i);
				if (section != null) {
					ViewGroup tempContainer = (ViewGroup) section
							.getSectionContainer();
					if (tempContainer != null) {
						int totalItems = tempContainer.getChildCount();
						for (int j = 0; j < totalItems; j++) {
							String lineId;
							View view = tempContainer.getChildAt(j);
							if (view != null && view instanceof LinearLayout) {
								Object tag = view.getTag();
								if (tag != null) {
									lineId = (String) tag;

									if ("services".equals(section.getLineType())) {
										amountContainer = (ViewGroup) pageContainer
												.findViewWithTag("serviceAmount~container~"
														+ lineId);
									} else if ("items".equals(section.getLineType())) {
										amountContainer = (ViewGroup) pageContainer
												.findViewWithTag("itemAmount~container~"
														+ lineId);
									}
									if (amountContainer != null) {
										EditText amountEditText = (EditText) amountContainer
												.findViewById(R.id.et_value);
										if (amountEditText != null) {
											count++;
										}
									}
								}
							}

						}
					}
				}
			}
		}
		return count;
	}

	public void clearContactField(Context context) {

		// Stores the given context, then refetches the customer shown in the customer field, read
		// from its DropDown tag. The getCustomerById reply rebuilds the address, phone and email
		// lists. Without a chosen customer nothing happens.
		this.context = context;
		commonUtil = new AppCommonUtil(context);
		String customerId = "";
		ViewGroup customerNameContainer = (ViewGroup) pageContainer
				.findViewWithTag("customerName~container");
		if (customerNameContainer != null) {
			TextView customerName = (TextView) customerNameContainer
					.findViewById(R.id.tv_value);
			if (customerName != null && customerName.getTag() != null) {
				Object tag = customerName.getTag();
				if (tag instanceof DropDown) {
					customerId = ((DropDown) tag).getId();
				}
			}
		}
		if (customerId != null && !"".equals(customerId)) {
			getCustomerById(customerId, "getCustomerById");
		}
	}

	public List<Section> getLineSection(List<Section> totalSections) {
		// Keeps only the table sections that are the services section with id service_line_section
		// or the items section with id item_line_section. Other tables are left out of the
		// calculations that use this list, and a null input gives an empty list.
		List<Section> itemLinesSection = new ArrayList<Section>();
		if (totalSections != null) {
			int sectionSize = totalSections.size();
			for (int n = 0; n < sectionSize; n++) {
				Section section = totalSections.get(n);
				if (section != null) {
					if ("table".equals(section.getSectionType())) {
						String lineItemType = section.getLineType();
						if (lineItemType != null
								&& section.getId() != null
								&& (("services"
								.equals(lineItemType) && "service_line_section"
								.equals(section.getId())) || ("items"
								.equals(lineItemType) && "item_line_section"
								.equals(section.getId())))) {

							itemLinesSection.add(section);
						}
					}
				}
			}
		}
		return itemLinesSection;
	}

	/**
	 * to get the Estimates data from server based on estimates id
	 *
	 * @param estimateId - estimate id
	 */
	public void getEstimatesById(String estimateId) {
		// Requests the saved estimate by id. The reply is handled in onHttpResponse as
		// getEstimatesById, with this object as the listener.
		String getEstimatesByIdUrl = "dao/v6/estimates?a=getById";
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("estimateId", estimateId));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		commonUtil
				.executeHttpCall(context, getEstimatesByIdUrl, connectionList, this, "get",
						"getEstimatesById", false);
	}

	public void getContactById(String contactId) {
		// Requests the contact record along with the contacts object id; the reply comes back as
		// getContactById.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_CONTACTS.toString()));
		connectionList.add(new VelvizaNameValuePair("contactId", contactId));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		commonUtil
				.executeHttpCall(context, "dao/v6/contacts?a=getById", connectionList, this, "get",
						"getContactById", false);
	}

	public void getCustomerById(String customerId, String eventName) {
		// eventName picks the reply handler. getCustomerById rebuilds the lists and selects the
		// first real entries; getEditCustomerById rebuilds them and then selects the saved ones.
		String getCustomersByIdUrl = "dao/v6/customers?a=getById&ac=customers";
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("customerId", customerId));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		commonUtil
				.executeHttpCall(context, getCustomersByIdUrl, connectionList, this, "get",
						eventName, false);
	}

	/**
	 * populate billing ,shipping,phoneNumber spinner fields data
	 *
	 * @param indexData - customers data
	 */
	public void populateSpinnerFields(JSONObject indexData) {
		// A null or empty record leaves the spinners alone. Each spinner is reset to its first
		// entry and then moved to the entry whose name equals the saved value, so adapter items
		// must be DropDown.
		if (indexData == null || indexData.length() == 0) {
			return;
		}

		String billingAddress;
		String shippingAddress;
		String phoneNumber;
		String emailAddress;
		Spinner billingSpinner;
		Spinner shippingSpinner;
		Spinner numberSpinner;
		Spinner EmailSpinner;
		billingSpinner = (Spinner) pageContainer
				.findViewWithTag("Billing Address");
		shippingSpinner = (Spinner) pageContainer
				.findViewWithTag("Shipping Address");
		numberSpinner = (Spinner) pageContainer.findViewWithTag("phoneNumbers");
		EmailSpinner = (Spinner) pageContainer.findViewWithTag("emailAddresses");

		// Saved addresses are matched by the comma-joined string from setAddressFields. An address
		// that formats differently from the list entries stays on the first entry.
		if (billingSpinner != null) {
			JSONObject billingObject = indexData
					.optJSONObject("billingAddress");
			StringBuilder billingAddressBuilder = setAddressFields(billingObject);
			billingAddress = billingAddressBuilder.toString();
			billingSpinner.setSelection(0);
			for (int i = 0; i < billingSpinner.getAdapter().getCount(); i++) {
				DropDown billingAdapterItem = (DropDown) billingSpinner
						.getItemAtPosition(i);
				if (billingAddress.equals(billingAdapterItem.getName())) {
					/* set current value */
					billingSpinner.setSelection(i);
					break;
				}
			}
		}
		if (shippingSpinner != null) {
			JSONObject shippingObject = indexData
					.optJSONObject("shippingAddress");
			shippingSpinner.setSelection(0);
			StringBuilder shippingAddressBuilder = setAddressFields(shippingObject);
			shippingAddress = shippingAddressBuilder.toString();
			for (int i = 0; i < shippingSpinner.getAdapter().getCount(); i++) {
				DropDown shippingAdapterItem = (DropDown) shippingSpinner
						.getItemAtPosition(i);
				if (shippingAddress.equals(shippingAdapterItem.getName())) {
					/* set current shipping address */
					shippingSpinner.setSelection(i);
					break;
				}
			}
		}

		// Each saved phone number is tried in turn, and a later match overrides an earlier one, so
		// the last saved number found in the list is selected. Emails work the same way.
		if (numberSpinner != null) {
			JSONArray phoneObject = indexData
					.optJSONArray("phoneNumbers");
			numberSpinner.setSelection(0);
			if (phoneObject != null && phoneObject.length() > 0) {
				for (int i = 0; i < phoneObject.length(); i++) {
					JSONObject singleObject = phoneObject.optJSONObject(i);
					phoneNumber = singleObject.optString("phoneNumber");
					for (int j = 0; j < numberSpinner.getAdapter().getCount(); j++) {
						DropDown phoneNumberAdapterItem = (DropDown) numberSpinner
								.getItemAtPosition(j);
						if (phoneNumber.equals(phoneNumberAdapterItem.getName())) {
							/* set current phone number */
							numberSpinner.setSelection(j);
							break;
						}
					}
				}
			}
		}

		if (EmailSpinner != null) {
			JSONArray emailAddrObject = indexData.optJSONArray("emailAddresses");
			EmailSpinner.setSelection(0);
			if (emailAddrObject != null && emailAddrObject.length() > 0) {
				for (int i = 0; i < emailAddrObject.length(); i++) {
					JSONObject singleObject = emailAddrObject.optJSONObject(i);
					emailAddress = singleObject.optString("emailAddress");
					for (int j = 0; j < EmailSpinner.getAdapter().getCount(); j++) {
						DropDown emailAdapter = (DropDown) EmailSpinner.getItemAtPosition(j);
						if (emailAddress.equals(emailAdapter.getName())) {
							/* set current email address */
							EmailSpinner.setSelection(j);
							break;
						}
					}
				}

			}
		}
	}

	/**
	 * check that at least one service or item is present
	 */
	public boolean isServiceItemPresent(JSONObject jsonObject,
										JSONObject indexObject) {
		/* fixed estimates need no service or item */
		if (jsonObject != null
				&& !"Fixed_Estimate".equals(tagName)
				&& !("From_Another_Estimate".equals(tagName) && indexObject != null
				&& "FIXED".equals(indexObject
				.optString("estimateType")))) {
			// The check is skipped for the Fixed_Estimate tag, for From_Another_Estimate with a
			// FIXED source, and for a null JSON; those return true. Otherwise, when both the items
			// and services arrays are empty, an alert is shown and false is returned.
			JSONArray items = jsonObject.optJSONArray("items");
			JSONArray services = jsonObject
					.optJSONArray("services");
			if (items.length() == 0 && services.length() == 0) {
				new AlertDialogUtil()
						.alertDialogBuilder(
								context,
								"Alert",
								"Please add atleast one service/item.",
								1, this,
								"MandatoryCheck", 0,
								null);
				return false;
			}
		}
		return true;
	}

	public void setDefaultAddress() {
		// Appends one placeholder DropDown named Select One to all four lists, using the same
		// object in each. updateCustomerDetails clears the lists before calling this, while other
		// callers append to what is already there.
		DropDown address = new DropDown();
		address.setName("Select One");
		billingAddressesList.add(address);
		shippingAddressesList.add(address);
		phoneNumberList.add(address);
		emaillist.add(address);
	}

	/**
	 * set itemPrice by calling rest call integration
	 *
	 * @param context
	 * @param customerId
	 * @param priceListValue
	 * @param totalSections
	 * @param objectId
	 * @param actionType
	 */
	public void setItemPriceList(Context context, String customerId, String priceListValue, List<Section> totalSections, long objectId, String actionType) {
		// Overwrites the inherited sections, objectId and actionType with the arguments, then
		// gathers the current lines with DataRetrieval in copyRow mode. The lookup is sent only
		// when there are item lines, carrying the customer id, an optional price list id, the
		// lines and the header currency; the reply comes back as customerPriceList.
		DataRetrieval data = new DataRetrieval();
		this.sections = totalSections;
		this.objectId = objectId;
		this.actionType = actionType;

		try {
			JSONObject estimateItems = data.getJsonData(pageContainer, totalSections, context, this.objectId, this.actionType, false, null, "copyRow");
			if (estimateItems != null) {
				JSONArray itemsData = estimateItems.optJSONArray("items");
				ViewGroup currencyContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
				String currencyCode = currencyContainer != null ? ((TextView) currencyContainer.findViewById(R.id.tv_value)).getText().toString() : null;
				if (itemsData != null && itemsData.length() > 0) {
					ConnectionList connectionList = new ConnectionList();
					connectionList.add(new VelvizaNameValuePair("customerId", customerId));
					if (priceListValue != null && !"".equals(priceListValue)) {
						connectionList.add(new VelvizaNameValuePair("priceListId", priceListValue));
					}

					connectionList.add(new VelvizaNameValuePair("estimateData", estimateItems.toString()));
					connectionList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
					connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
					commonUtil.executeHttpCall(context, "dao/v6/estimates?a=getCustomerCategoryPriceListByCustomerId", connectionList, this, "post", "customerPriceList", false, true);
				}
			}
		} catch (JSONException ex) {
			Log.d("EstimateCreate", "renderCreateTableAttribute" + ex.getLocalizedMessage());
		}
	}

	/**
	 * perform the currency conversion methods
	 *
	 * @param updatedCurrencyValue - the amount to convert
	 * @param previousCurrencyType - currency code the amount is in
	 * @return the amount in the selected currency
	 */
	public double currencyConversion(double updatedCurrencyValue, String previousCurrencyType) {

		// Converts between the user's currency and the header currency using two maps parsed from
		// the app's common content. An amount in the user's currency is multiplied by the
		// base-to-selected factor for the header currency. An amount in another currency, with the
		// header in the user's, is multiplied by the selected-to-base factor for its own code;
		// when neither code is the user's, both factors apply. Equal codes or missing maps return
		// the amount unchanged.
		double tempAmount = updatedCurrencyValue;
		String customerCurrencyCode = "";
		String currencyText = "";
		JSONObject selectedCurrencyToBaseCurrencyMap = null;
		JSONObject baseCurrencyToSelectedCurrencyMap = null;
		ViewGroup superCurrencyContainer = null;

		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		customerCurrencyCode = defaultConstants.getUserData()
				.getCurrencyCode();
		String exchangeRrate = defaultConstants.getAppCommonContent();
		if (exchangeRrate != null && !"".equals(exchangeRrate)) {
			JSONObject exchangeRateValue;
			try {
				exchangeRateValue = new JSONObject(exchangeRrate);
				selectedCurrencyToBaseCurrencyMap = exchangeRateValue
						.optJSONObject("selectedCurrencyToBaseCurrencyMap");
				baseCurrencyToSelectedCurrencyMap = exchangeRateValue
						.optJSONObject("baseCurrencyToSelectedCurrencyMap");
			} catch (JSONException e) {
				Log.d("AppcommonUtil", "resetAmountFieldVal : "
						+ e.getLocalizedMessage());
			}

		}

		superCurrencyContainer = (ViewGroup) pageContainer
				.findViewWithTag("currencyCode~container");
		if (superCurrencyContainer != null) {
			TextView currencyText1 = (TextView) superCurrencyContainer
					.findViewById(R.id.tv_value);
			currencyText = currencyText1.getText().toString();
		}

		if (selectedCurrencyToBaseCurrencyMap != null
				&& baseCurrencyToSelectedCurrencyMap != null) {
			if (previousCurrencyType.equals(customerCurrencyCode)
					&& !currencyText.equals(customerCurrencyCode)) {

				// For example, 10 in the user's currency with a factor of 0.9 for the header
				// currency becomes 9.0. optDouble yields NaN for a code missing from the map.
				tempAmount = tempAmount
						* (baseCurrencyToSelectedCurrencyMap
						.optDouble(currencyText));

			} else if (!previousCurrencyType.equals(customerCurrencyCode)
					&& currencyText.equals(customerCurrencyCode)) {

				tempAmount = tempAmount
						* (selectedCurrencyToBaseCurrencyMap
						.optDouble(previousCurrencyType));
			} else if (!previousCurrencyType.equals(customerCurrencyCode)
					&& !currencyText.equals(customerCurrencyCode)) {

				tempAmount = tempAmount
						* (selectedCurrencyToBaseCurrencyMap
						.optDouble(previousCurrencyType))
						* (baseCurrencyToSelectedCurrencyMap
						.optDouble(currencyText));

			}

		}
		return tempAmount;
	}

	/**
	 * request the customer price of the item on a line
	 *
	 * @param context
	 * @param lineId         - id of the line
	 * @param customerId     - account id
	 * @param priceListValue - price list id
	 * @param currencyCode   - updated currency code
	 * @param httpResponse   - receiver of the response
	 */
	public void setItemPriceByRow(Context context, String lineId, String customerId, String priceListValue, String currencyCode, OnHttpResponse httpResponse) {

		// Sends a price lookup only when the line has an item picked with a DropDown tag. The
		// reply goes to the given httpResponse, not necessarily this object, under the event
		// customerPriceList~~ followed by the line id. The invoice object id is sent as
		// globalObjectId.
		ViewGroup itemContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~" + lineId);
		if (itemContainer != null) {
			TextView itemSearchSelect = (TextView) itemContainer.findViewById(R.id.tv_value);
			if (itemSearchSelect != null && !"".equals(itemSearchSelect.getText().toString().trim())) {
				Object tag = itemSearchSelect.getTag();
				if (tag instanceof DropDown) {
					DropDown itemSelectValue = (DropDown) tag;
					String itemId = itemSelectValue.getId();

					ConnectionList connectionList = new ConnectionList();
					connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
					if (customerId != null && !"".equals(customerId)) {
						connectionList.add(new VelvizaNameValuePair("accountId", customerId));
					}
					if (priceListValue != null && !"".equals(priceListValue)) {
						connectionList.add(new VelvizaNameValuePair("priceListId", priceListValue));
					}
					connectionList.add(new VelvizaNameValuePair("productId", itemId));
					connectionList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
					connectionList.add(new VelvizaNameValuePair("globalObjectId", String.valueOf(AppConstants.OBJECT_INVOICE)));
					String response = "customerPriceList~~" + lineId;
					commonUtil.executeHttpCall(context, "dao/invoiceweb?a=getCustomerCategoryPriceListByCustomerId", connectionList, httpResponse, "post", response, false, true);
				}
			}
		}
	}

	@Override
	public void onObjectSelect(String selectedOptionId, String selectedOptionName, String actionCode, String objectName,
							   boolean isArchived, String showMsg, ViewGroup theSuperContainer) {

		// Every search select pick arrives here. The page container is stored in the static field
		// first, so later lookups use the page the pick came from. Any action code containing
		// Contacts is folded into Contacts, which covers the search type built for customer
		// contacts.
		EstimateCreate.pageContainer = theSuperContainer;
		if (actionCode.contains("Contacts")) {
			actionCode = "Contacts";
		}
		this.refId = selectedOptionId;
		this.objectName = selectedOptionName;
		try {
			objectDetail = new JSONObject(showMsg);
		} catch (JSONException e) {
			Log.d("EstimateCreate", "onObjectSelect: " + e.getMessage());
		}
		ViewGroup superContainer = null;
		switch (actionCode) {
			case "Contacts":
				// A contact pick fills the contact field below and, outside advanced search, loads
				// the contact's addresses, phones and emails into the spinners.
				superContainer = (ViewGroup) theSuperContainer.findViewWithTag("contactName~container");

				if ("AdvancedSearch".equals(actionType)) {
					break;
				}
				updateAddressDetails(objectDetail, true, true, true, true, "");
				break;
			case "Select CustomerName":
				// A customer pick compares the previous customer's id, read from the field's
				// DropDown tag, with the new one. If items are on the form, the customer differs,
				// and it is neither advanced search nor the Fixed_Estimate tag, a two-button
				// dialog asks first and onAlertResponse applies the change on confirm. Otherwise
				// the change is applied at once.
				superContainer = (ViewGroup) theSuperContainer.findViewWithTag("customerName~container");
				if(superContainer != null){
					TextView customerNameText = (TextView) superContainer.findViewById(R.id.tv_value);
					String actionValue ;
					if(customerNameText!=null && customerNameText.getTag() != null && customerNameText.getTag() instanceof DropDown) {
						DropDown itemSelectValue = (DropDown) customerNameText.getTag();
						if(itemSelectValue != null){
							actionValue = itemSelectValue.getId();
						}else {
							actionValue = null;
						}
					}else{
						actionValue = null;
					}

					boolean hasItem = false;
					if(!"AdvancedSearch".equals(actionType)){
						hasItem = isItemPresent("item_line_section");
					}
					/* warn that the prices change when another customer is chosen */
					if (!"AdvancedSearch".equals(actionType) && !"Fixed_Estimate".equals(tagName) && actionValue != null && !selectedOptionId.equals(actionValue) && hasItem) {
						new AlertDialogUtil().alertDialogBuilder(context, "Alert", "The applicable price list is different for this"
								+ " customer." + " Prices will be changed to reflect this.",
								2, this, "customerValidation",
								0, customerNameText);
					} else{
						updateCustomerDetails();
					}
				}
				break;
		}

		// Non-customer picks are written here; the customer field is written by
		// updateCustomerDetails. The part of the container tag before the first tilde names the
		// field whose reference values are copied from showMsg.
		if (!"Select CustomerName".equals(actionCode)) {
			if (superContainer != null) {
				DataPopulation.updateSearchSelectValue(superContainer, selectedOptionName, selectedOptionId, null);

				String[] tags = ((String) superContainer.getTag()).split("~");
				String tag = tags[0];

				if (tag != null) {
					commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, showMsg, tag, pageContainer, selectedOptionId, null, false, actionType, layoutGeneration);
				}
			}
		}
	}

	private void updateCustomerDetails(){
		// The address, phone and email lists start over with only the placeholder, so entries from
		// the previous customer do not remain.
		ViewGroup customerParentContainer = (ViewGroup) pageContainer.findViewWithTag("customerName~container");

		shippingAddressesList.clear();
		billingAddressesList.clear();
		phoneNumberList.clear();
		emaillist.clear();

		/* set the address fields for estimates module */
		setDefaultAddress();
		if (!"AdvancedSearch".equals(actionType)) {
			// Outside advanced search, the customer's addresses fill the spinners, its assignee
			// becomes the sales rep and its payment term is selected.
			updateAddressDetails(objectDetail, true, true, true, true, "");
			if(objectDetail != null){
				salesRefName = objectDetail.optString("assigneeObjectRefName");
				salesRefObjectId = objectDetail.optString("assigneeObjectId");
				salesRefObjectRefId = objectDetail.optString("assigneeObjectRefId");
				salesRefAppName = commonUtil.objectIdToAppNameMap.get(salesRefObjectId);

				String paymentTermId = objectDetail.optString("paymentTermId");
				String paymentTermName = objectDetail.optString("paymentTerm");
				updatePaymentTerm(paymentTermId, paymentTermName);

				// Non-fixed estimates also refresh pricing. A visible header price list takes the
				// customer's price list, or is cleared and refetched from the customer record when
				// none is given. The item lines are then repriced through setItemPriceList.
				if(!"Fixed_Estimate".equals(tagName)) {
					ViewGroup priceListContainer = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");
					String priceListName = objectDetail.optString("priceListName");
					String priceListId = objectDetail.optString("priceListId");

					if (priceListContainer != null && priceListContainer.getVisibility() == View.VISIBLE) {
						if (priceListId != null && !"".equals(priceListId) && priceListName != null && !"".equals(priceListName)) {
							DataPopulation.updateSearchSelectValue(priceListContainer, priceListName, priceListId, null);
						} else {
							/* clear the price list and fetch the customer's one from server */
							TextView itemSearchSelect = (TextView) priceListContainer.findViewById(R.id.tv_value);
							ImageView removeImage = (ImageView) priceListContainer.findViewById(R.id.iv_remove);
							itemSearchSelect.setText("");
							itemSearchSelect.setTag(null);
							removeImage.setImageResource(R.drawable.ic_action_next_item);
							ConnectionList connectionList = new ConnectionList();
							connectionList.add(new VelvizaNameValuePair("customerId", refId));
							connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
							commonUtil.executeHttpCall(context, "dao/v6/customers?a=getCustomerByCustomerId", connectionList, this, "get", "customerByCustomerId", false);
						}
					}


					setItemPriceList(context, refId, "", sections, objectId, actionType);

				}
			}
		}
		// Finally the customer field gets the picked name and id, and its reference fields are
		// filled from the picked record; objectDetail must be non-null at this point.
		if (customerParentContainer != null) {
			/* set customer name value */
			DataPopulation.updateSearchSelectValue(customerParentContainer, objectName, refId, null);
			String tag = customerParentContainer != null ? ((String) customerParentContainer.getTag()).split("~")[0] : null;
			commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, objectDetail.toString(), tag, pageContainer, refId, null, false, actionType, layoutGeneration);
		}
	}

	/**
	 * to set the maximum value to discount field
	 * based on total amount.
	 */
	public void setDiscountValue() {
		// Both header discount controls must exist. A percentage above 100 resets the value to 0,
		// and so does a Fixed value above the subtotal, so a subtotal of 80 with a Fixed 100
		// becomes 0. Discount and tax are recalculated afterwards in either case.
		Spinner itemDiscountType = (Spinner) pageContainer.findViewWithTag("discountType");
		EditText itemDiscountValue = (EditText) pageContainer.findViewWithTag("discountValue");

		if (itemDiscountType == null || itemDiscountValue == null)
			return;
		String itemDiscountTypeString = itemDiscountType.getSelectedItem().toString();
		String itemDiscount = itemDiscountValue.getText().toString();
		if ("%".equals(itemDiscountTypeString)) {
			String discountValue = ("".equals(itemDiscount) || ".".equals(itemDiscount)) ? "0" : itemDiscount;
			if (!"".equals(discountValue)) {
				double discountVal = Double.parseDouble(discountValue);
				if (discountVal > 100)
					itemDiscountValue.setText("0");
			}
		} else if ("Fixed".equals(itemDiscountTypeString)) {
			ViewGroup subTotalContainer = (ViewGroup) pageContainer.findViewWithTag("subTotal~container");
			if (subTotalContainer != null) {
				EditText subTotal = (EditText) subTotalContainer.findViewById(R.id.et_value);
				if (subTotal != null) {
					String subTotalValue = subTotal.getText().toString();
					if ("".equals(subTotalValue))
						subTotalValue = "0";
					String discountValue = ("".equals(itemDiscount) || ".".equals(itemDiscount)) ? "0" : itemDiscount;
					if (!"".equals(discountValue) && Double.parseDouble(discountValue) > Double.parseDouble(subTotalValue)) {
						itemDiscountValue.setText("0");
					}
				}
			}
		}
		/* recalculate the discount and the tax */
		discountCalculation(sections, tagName, renderHelper.getIndexObject());
		taxAmountCalculation(context, sections, renderHelper.getIndexObject(),
				actionType);
	}

	public void updateAddressDetails(JSONObject responseObject,boolean checkForBilling, boolean checkForShipping, boolean checkForEmail, boolean checkForPhone, String eventName) {

		// Edit mode reads the record's shippingAddress and billingAddress objects; other modes
		// read the addresses array. Entries with type code 1 or type Billing Address go to
		// billing, and those with 2 or Shipping Address go to shipping.
		String addressType;
		String addressId;
		String addressTypeCode;
		if (responseObject != null) {
			JSONArray addrObject;
			if ("Edit".equals(eventName)) {
				addrObject = new JSONArray();
				addrObject.put(responseObject.optJSONObject("shippingAddress"));
				addrObject.put(responseObject.optJSONObject("billingAddress"));
			} else {
				addrObject = responseObject
						.optJSONArray("addresses");
			}
			for (int i = 0; i < addrObject.length(); i++) {
				JSONObject singleObject = addrObject.optJSONObject(i);
				if (singleObject != null) {
					addressId = singleObject.optString("addressId");
					addressType = singleObject.optString("addressType");
					addressTypeCode = singleObject
							.optString("addressTypeCode");

					if ("1".equals(addressTypeCode)
							|| "Billing Address".equals(addressType)) {
						// The first address of a kind replaces that kind's list with a new one
						// holding only the placeholder, so the lists are rebuilt from the reply. A
						// kind absent from the reply keeps its old list.
						if (checkForBilling) {
							billingAddressesList = new ArrayList<DropDown>();
							DropDown address = new DropDown();
							address.setName("Select One");
							billingAddressesList.add(address);
							checkForBilling = false;
						}

						StringBuilder addressString = setAddressFields(singleObject);
						DropDown address = new DropDown();
						address.setId(addressId);
						address.setName(addressString.toString());
						billingAddressesList.add(address);
					} else if ("2".equals(addressTypeCode)
							|| "Shipping Address".equals(addressType)) {
						if (checkForShipping) {
							shippingAddressesList = new ArrayList<DropDown>();
							DropDown address = new DropDown();
							address.setName("Select One");
							shippingAddressesList.add(address);
							checkForShipping = false;
						}
						StringBuilder addressString = setAddressFields(singleObject);
						DropDown address = new DropDown();
						address.setId(addressId);
						address.setName(addressString.toString());
						shippingAddressesList.add(address);
					}
				}
			}

			JSONArray phoneObject = responseObject
					.optJSONArray("phoneNumbers");
			if (phoneObject != null) {
				for (int i = 0; i < phoneObject.length(); i++) {
					JSONObject singleObject = phoneObject.optJSONObject(i);
					if (singleObject != null) {
						String phoneNumber = singleObject
								.optString("phoneNumber");
						String phoneId = singleObject
								.optString("communicationId");
						String phoneType = singleObject
								.optString("phoneType");
						String phoneCode = singleObject
								.optString("phoneTypeCode");

						// Phones and emails follow the same rule: the first entry in the reply
						// starts a fresh list, and an empty or missing array leaves the old list
						// in place.
						if (checkForPhone) {
							phoneNumberList = new ArrayList<DropDown>();
							DropDown phoneNumbers = new DropDown();
							phoneNumbers.setName("Select One");
							phoneNumberList.add(phoneNumbers);
							checkForPhone = false;
						}
						DropDown phoneNumbers = new DropDown();
						phoneNumbers.setId(phoneId);
						phoneNumbers.setName(phoneNumber);
						phoneNumbers.setType(phoneType);
						phoneNumbers.setTypeCode(phoneCode);
						phoneNumberList.add(phoneNumbers);
					}
				}
			}

			JSONArray EmailAddrObject = responseObject
					.optJSONArray("emailAddresses");
			if (EmailAddrObject != null) {
				for (int i = 0; i < EmailAddrObject.length(); i++) {
					JSONObject singleObject = EmailAddrObject.optJSONObject(i);
					if (singleObject != null) {
						String emailAddress = singleObject
								.optString("emailAddress");
						String emailId = singleObject
								.optString("communicationId");
						String emailType = singleObject
								.optString("emailType");
						String emailCode = singleObject
								.optString("emailTypeCode");

						if (checkForEmail) {
							emaillist = new ArrayList<DropDown>();
							DropDown emailAddr = new DropDown();
							emailAddr.setName("select One");
							emaillist.add(emailAddr);
							checkForEmail = false;
						}

						DropDown emailAddr = new DropDown();
						emailAddr.setId(emailId);
						emailAddr.setName(emailAddress);
						emailAddr.setType(emailType);
						emailAddr.setTypeCode(emailCode);
						emaillist.add(emailAddr);
					}
				}
			}

			Spinner billingSpinner = (Spinner) pageContainer
					.findViewWithTag("Billing Address");
			Spinner shippingSpinner = (Spinner) pageContainer
					.findViewWithTag("Shipping Address");

			// New adapters are set, and the first real entry is selected when the list has one,
			// otherwise the placeholder. Two billing addresses and no shipping give billing
			// entries Select One, A and B with A selected, and leave shipping as it was.
			if (billingSpinner != null) {
				billingSpinner.setAdapter(new AppCommonUtil.FillDropDownData(context,
						android.R.layout.simple_spinner_item, billingAddressesList));
				if (billingAddressesList != null
						&& billingAddressesList.size() > 1) {
					billingSpinner.setSelection(1);
				} else if (billingAddressesList != null) {
					billingSpinner.setSelection(0);
				}

			}

			if (shippingSpinner != null) {
				shippingSpinner.setAdapter(new AppCommonUtil.FillDropDownData(context,
						android.R.layout.simple_spinner_item, shippingAddressesList));
				if (shippingAddressesList != null
						&& shippingAddressesList.size() > 1) {
					shippingSpinner.setSelection(1);
				} else if (shippingAddressesList != null) {
					shippingSpinner.setSelection(0);
				}
			}
			Spinner EmailId = (Spinner) pageContainer
					.findViewWithTag("emailAddresses");
			if (EmailId != null) {
				EmailId.setAdapter(new AppCommonUtil.FillDropDownData(context,
						android.R.layout.simple_spinner_item, emaillist));
				if (emaillist != null
						&& emaillist.size() > 1) {
					EmailId.setSelection(1);
				} else if (emaillist != null) {
					EmailId.setSelection(0);
				}
			}

			Spinner phoneNumber = (Spinner) pageContainer
					.findViewWithTag("phoneNumbers");
			if (phoneNumber != null) {
				phoneNumber.setAdapter(new AppCommonUtil.FillDropDownData(context,
						android.R.layout.simple_spinner_item, phoneNumberList));
				if (phoneNumberList != null
						&& phoneNumberList.size() > 1) {
					phoneNumber.setSelection(1);
				} else if (phoneNumberList != null) {
					phoneNumber.setSelection(0);
				}
			}
		}
	}

	/**
	 * Only the customer-change dialog from onObjectSelect is acted on. Confirming applies the new
	 * customer through updateCustomerDetails, and declining leaves the form as it was.
	 */
	@Override
	public void onAlertResponse(int requestCode, String actionCode, View view) {

		/* -1 is the positive button */
		if (-1 == requestCode && "customerValidation".equals(actionCode)) {
			updateCustomerDetails();
		}
	}

	public void subTotalCalculation(List<Section> sections) {
	}

}
