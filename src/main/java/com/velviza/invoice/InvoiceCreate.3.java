package com.velviza.invoice;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Invoice create and edit screen. It fills customer-dependent fields such as addresses, phone
 * numbers, emails, price list and credits from the customer's detail JSON, and answers alert and
 * HTTP callbacks.
 */
public class InvoiceCreate extends ObjectCreate implements OnAlertResponse {
	
	AppCommonUtil commonUtil;
	InvoiceConstants invoiceConstants;
	private String objectName;
	private String refId;
	private String tagName;
	private ViewGroup vgCurrencyCode;
	private JSONObject objectDetail = null;
	private List<Map<String, DropDown>> billingList = new ArrayList<Map<String, DropDown>>();
	private List<Map<String, DropDown>> shippingList = new ArrayList<Map<String, DropDown>>();
	private List<String> billingAddressesList = new ArrayList<String>();
	private List<String> shippingAddressesList = new ArrayList<String>();
	private List<String> phoneNumberList = new ArrayList<String>();
	private List<String> emaillist = new ArrayList<String>();
	private InvoiceHelper renderHelper;
	private boolean isInvoiceEditable = true;

	
	/**
	 * Refreshes all customer-dependent fields from objectDetail. The address and contact dropdowns
	 * are always reset, even when objectDetail is null. The remaining fields change only when
	 * objectDetail is set.
	 */
	public void populateCustomerValues() {

		shippingAddressesList.clear();
		billingAddressesList.clear();
		this.phoneNumberList.clear();
		emaillist.clear();
		
		// Lists are cleared above and every clear flag is passed as true, so the dropdowns are
		// rebuilt only from this customer's data. The empty selection type reads the "addresses",
		// "phoneNumbers" and "emailAddresses" arrays.
		updateAddressDetails(objectDetail, true, true, true, true, "");
		EditText etAssigneeName;
		TextView tvCurrencyCodeId;
		String currencyCodeId = null;
		ViewGroup vgCustomerName = (ViewGroup) pageContainer
				.findViewWithTag("customerName~container");
		ViewGroup vgAssigneeName = (ViewGroup) pageContainer
				.findViewWithTag("salesRepName~container");
		ViewGroup vgPriceListName = (ViewGroup) pageContainer
				.findViewWithTag("priceListName~container");

		if (vgAssigneeName != null) {
			etAssigneeName = (EditText) vgAssigneeName
					.findViewById(R.id.et_value);
		} else {
			etAssigneeName = null;
		}
		if (objectDetail != null) {
			if (etAssigneeName != null) {
				etAssigneeName.setText(objectDetail
						.optString("assigneeObjectRefName"));
				String assigneeObjRefId = objectDetail.optString("assigneeObjectRefId");
				String assigneeObjId = objectDetail.optString("assigneeObjectId");
				// The assignee tag is set only when both ids are non-empty. It takes the form
				// "refId||objectId", so both parts must be present for it to split back into two
				// ids.
				if (assigneeObjRefId != null && assigneeObjId != null) {
					if (!"".equals(assigneeObjRefId) && !"".equals(assigneeObjId)) {
						etAssigneeName.setTag( assigneeObjRefId  + "||" + assigneeObjId );
					}
				}
			}

			String paymentTermId = objectDetail
					.optString("paymentTermId");
			String paymentTerm = objectDetail
					.optString("paymentTerm");

			if (vgCurrencyCode != null) {
				tvCurrencyCodeId = ((TextView) vgCurrencyCode
						.findViewById(R.id.tv_value));
				if (tvCurrencyCodeId != null) {
					currencyCodeId = tvCurrencyCodeId.getText().toString();
				}
			}

			updatePaymentTerm(paymentTermId, paymentTerm);

			String priceListName = objectDetail
					.optString("priceListName");
			String priceListId = objectDetail
					.optString("priceListId");
			ConnectionList nameValuePairs;
			if (vgPriceListName != null && vgPriceListName.getVisibility() == View.VISIBLE) {
				// With no price list on the customer, the field is blanked and its tag dropped.
				// The customer is then fetched by id, and the response arrives through the
				// "customerByCustomerId" callback.
				if (priceListId == null || "".equals(priceListId)
						|| priceListName == null || "".equals(priceListName)) {
					TextView tvPriceList = (TextView) vgPriceListName.findViewById(R.id.tv_value);
					ImageView ivRemoveValue = (ImageView) vgPriceListName.findViewById(R.id.iv_remove);
					tvPriceList.setText("");
					tvPriceList.setTag(null);
					ivRemoveValue.setImageResource(R.drawable.ic_action_next_item);
					nameValuePairs = new ConnectionList();
					nameValuePairs.add(new VelvizaNameValuePair("customerId", refId));
					nameValuePairs.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
									.getSessionKey()));
					commonUtil.executeHttpCall(context,"dao/v6/customers?a=getCustomerByCustomerId",nameValuePairs, this, "get", "customerByCustomerId",false);
				} else {
					DataPopulation.updateSearchSelectValue(vgPriceListName,
							priceListName, priceListId, null);
				}
			}
			
			// These calls all key on refId. The currency code is read from the screen before this
			// point so the invoice total can be requested in that currency.
			getDueAmountByCustomer(refId);
			getCreditsByCustomer(refId);
			getInvoiceTotalByCustomer(refId, currencyCodeId);
			setItemPriceList(refId, null, sections, this, context, pageContainer);
			
			if (vgCustomerName != null) {
				DataPopulation.updateSearchSelectValue(vgCustomerName,
						objectName, refId, null);
			}

			String refName = null;
			if (vgCustomerName != null) {
				// The tag is expected to look like "name~container"; the part before the first "~"
				// is used as the reference field name. A null or non-String tag would throw here.
				String tagArrray[] = ((String) vgCustomerName.getTag()).split("~");
				refName = tagArrray[0];
			}
			commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField,
									objectDetail.toString(), refName, pageContainer, refId, null, false, actionType, layoutGeneration);

		}
	}

	/**
	 * Enables or limits the credits-applied field from the credit limit and total shown on screen.
	 * Empty text counts as 0, and so does a lone "." in the credits field.
	 */
	public void setCreditValue() {
		ViewGroup vgTotal;
		ViewGroup vgCreditLimit;
		ViewGroup vgCreditsApplied = (ViewGroup) pageContainer
				.findViewWithTag("creditsApplied~container");

		EditText etCreditsApplied = null, etCreditLimit, etTotal;
		Button btnCreditsApply = null;

		String creditsApplied = "0", creditLimit, total;

		vgTotal = (ViewGroup) pageContainer.findViewWithTag("total~container");
		vgCreditLimit = (ViewGroup) pageContainer
				.findViewWithTag("creditLimit~container");

		if (vgCreditsApplied != null) {
			etCreditsApplied = (EditText) vgCreditsApplied
					.findViewById(R.id.et_value);
			btnCreditsApply = (Button) vgCreditsApplied
					.findViewById(R.id.apply_action);

		}
		if (etCreditsApplied != null) {
			creditsApplied = ((EditText) etCreditsApplied).getText().toString();
			if ("".equals(creditsApplied) || ".".equals(creditsApplied)) {
				creditsApplied = "0";
			}
		}

		if (vgCreditLimit != null) {
			etCreditLimit = (EditText) vgCreditLimit.findViewById(R.id.et_value);
			if (etCreditLimit != null) {
				creditLimit = etCreditLimit.getText().toString();
				if("".equals(creditLimit)){
					creditLimit = "0";
				}
				// Credits stay usable only while the limit is positive. With a zero or negative
				// limit, both the field and the Apply button are disabled.
				if (AppUtil.parseDouble(creditLimit) > 0) { // if creditLimit
															// greater than 0
					if (etCreditsApplied != null && btnCreditsApply != null) {
						// The field is re-enabled only while the button still reads "Apply". Any
						// other label is left as it is, unless the total check below resets it.
						if("Apply".equals(btnCreditsApply.getText())){
							etCreditsApplied.setEnabled(true);
						}
						btnCreditsApply.setEnabled(true);
						if (vgTotal != null) {
							etTotal = (EditText) vgTotal
									.findViewById(R.id.et_value);
							if (etTotal != null) {
								total = etTotal.getText().toString();
								if ("".equals(total)) {
									total = "0";
								}
								if (AppUtil.parseDouble(total) <= 0) {
									etCreditsApplied.setEnabled(true);
									btnCreditsApply.setText("Apply");
								}
								// Applied credits are capped first at the total and then at the
								// limit. For example, with total 500, limit 300 and applied 400,
								// the total cap does not trigger because 400 is not above 500, and
								// the limit cap sets the field to 300. The comparisons use the
								// values read at the start, not the capped text.
								if (AppUtil.parseDouble(creditsApplied) > AppUtil
										.parseDouble(total)) {
									etCreditsApplied.setText(total);
								}
								
								if (AppUtil.parseDouble(creditLimit) > 0
										&& AppUtil.parseDouble(total) > AppUtil
												.parseDouble(creditLimit)
										&& AppUtil.parseDouble(creditsApplied) > AppUtil.parseDouble(creditLimit)) {
									etCreditsApplied.setText(creditLimit);
								}
								
							}
						}
					}
				} else { // if creditLimit = 0
					if (etCreditsApplied != null && btnCreditsApply != null) {
						etCreditsApplied.setEnabled(false);
						btnCreditsApply.setEnabled(false);
					}
				}
			}
		}
	}

	/**
	 * Selects, in each spinner, the entry that equals the saved value. Addresses are matched by
	 * their formatted string, so the formatting must be the same as the one used to build the
	 * spinner lists. A null or empty object does nothing.
	 */
	public void populateSpinnerFields(JSONObject fieldJsonObject) {
		if (fieldJsonObject == null || fieldJsonObject.length() == 0) {
			return;
		}

		Spinner spAddressBill = (Spinner) pageContainer
				.findViewWithTag("Billing Address");
		Spinner spAddressShip = (Spinner) pageContainer
				.findViewWithTag("Shipping Address");
		ViewGroup vgPhoneNum = (ViewGroup) pageContainer
				.findViewWithTag("phoneNumber~container");
		ViewGroup vgEmail = (ViewGroup) pageContainer
				.findViewWithTag("emailAddress~container");
		Spinner spPhoneNum = null;
		Spinner spEmail = null;

		if (vgPhoneNum != null) {
			spPhoneNum = (Spinner) vgPhoneNum.findViewById(R.id.sp_value);
		}
		if (vgEmail != null) {
			spEmail = (Spinner) vgEmail.findViewById(R.id.sp_value);
		}
		
		StringBuilder addressVal;
		String selAddr;
		if (spAddressBill != null) {
			addressVal = setAddressFields(fieldJsonObject
					.optJSONObject("billingAddress"));
			for (int addrcount = 0; addrcount < spAddressBill.getCount(); addrcount++) {
				selAddr = addressVal.toString();
				if ((selAddr)
						.equals(spAddressBill.getItemAtPosition(addrcount))) {
					spAddressBill.setSelection(addrcount);
					break;
				}
			}
		}
		if (spAddressShip != null) {
			addressVal = setAddressFields(fieldJsonObject
					.optJSONObject("shippingAddress"));
			for (int addrcount = 0; addrcount < spAddressShip.getCount(); addrcount++) {
				selAddr = addressVal.toString();
				if ((selAddr)
						.equals(spAddressShip.getItemAtPosition(addrcount))) {
					spAddressShip.setSelection(addrcount);
					break;
				}
			}
		}
		
		String selPhone, selEmail;
		if (spPhoneNum != null) {
			JSONArray phoneNumArray = fieldJsonObject
					.optJSONArray("phoneNumbers");
			if (phoneNumArray != null && phoneNumArray.length() > 0) {
				// Every listed number is tried in turn, so the last one that matches a spinner
				// entry ends up selected.
				for (int phNumcount = 0; phNumcount < phoneNumArray.length(); phNumcount++) {
					JSONObject phNumObj = phoneNumArray
							.optJSONObject(phNumcount);
					selPhone = phNumObj
							.optString("phoneNumber");
					for (int spcount = 0; spcount < spPhoneNum.getCount(); spcount++) {
						if (selPhone.equals(spPhoneNum.getItemAtPosition(spcount))) {
							spPhoneNum.setSelection(spcount);
							break;
						}
					}
				}
			}
		}
		
		if (spEmail != null) {
			JSONArray emailArray = fieldJsonObject
					.optJSONArray("emailAddresses");
			if (emailArray != null && emailArray.length() > 0) {
				for (int emailCount = 0; emailCount < emailArray.length(); emailCount++) {
					JSONObject emailObj = emailArray.optJSONObject(emailCount);
					selEmail = emailObj
							.optString("emailAddress");
					for (int spcount = 0; spcount < spEmail.getCount(); spcount++) {
						if (selEmail.equals(spEmail.getItemAtPosition(spcount))) {
							spEmail.setSelection(spcount);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the address, phone and email dropdowns from a customer or invoice JSON. "Edit"
	 * reads the per-invoice arrays, and anything else reads the customer arrays. Each clear flag
	 * replaces its list only on the first matching entry, so a type with no entries keeps its old
	 * values.
	 */
	public void updateAddressDetails(JSONObject addressJsonObject,
			boolean clearBillAddress, boolean clearShipAddress,
			boolean clearPhoneNo, boolean clearEmail, String selectionType) {
		if (addressJsonObject != null) {
			Map<String, DropDown> dropDownMapBilling = new HashMap<String, DropDown>();
			Map<String, DropDown> dropDownMapShipping = new HashMap<String, DropDown>();
			Map<String, DropDown> dropDownMapPhone = new HashMap<String, DropDown>();
			Map<String, DropDown> dropDownMapEmail = new HashMap<String, DropDown>();

			JSONArray addArray = null;
			// In Edit mode, shipping and billing entries are merged into one array. Each entry is
			// then classified by its own type fields.
			if ("Edit".equals(selectionType)) {
				addArray = new JSONArray();
				
				JSONArray shippingAddArray = addressJsonObject.optJSONArray("shippingAddresses");
				JSONObject addObjects;
				if (shippingAddArray != null && shippingAddArray.length() > 0) {
					for (int i = 0; i < shippingAddArray.length(); i++) {
						addObjects = shippingAddArray.optJSONObject(i);
						if (addObjects != null) {
							addArray.put(addObjects);
						}
					}
				}
				
				JSONArray billingAddArray = addressJsonObject.optJSONArray("billingAddresses");
				if (billingAddArray != null && billingAddArray.length() > 0) {
					for (int i = 0; i < billingAddArray.length(); i++) {
						addObjects = billingAddArray.optJSONObject(i);
						if (addObjects != null) {
							addArray.put(addObjects);
						}
					}
				}
				
			} else {
				addArray = addressJsonObject.optJSONArray("addresses");
			}
			JSONObject addObject;
			String addId, addType, addCode;

			// a customer without addresses has no "addresses" array
			for (int i = 0; addArray != null && i < addArray.length(); i++) {

				// Assumes every entry is an object, because a non-object element makes
				// optJSONObject return null and throws here. Entries whose type code or name is
				// neither billing nor shipping are skipped.
				addObject = addArray.optJSONObject(i);
				addId = addObject.optString("addressId");
				addType = addObject.optString("addressType");
				addCode = addObject.optString("addressTypeCode");

				if ("1".equals(addCode)
						|| "Billing Address".equals(addType)) {
					if (clearBillAddress) {
						billingAddressesList = new ArrayList<String>();
						clearBillAddress = false;
					}
					StringBuilder addressVal = setAddressFields(addObject);

					DropDown objectDetailsBilling = new DropDown();
					objectDetailsBilling.setId(addId);
					objectDetailsBilling.setName(addressVal.toString());
					billingAddressesList.add(addressVal.toString());
					// The formatted address is the map key, so two addresses that format the same
					// way keep only the last id.
					dropDownMapBilling.put(addressVal.toString(),
							objectDetailsBilling);
					billingList.add(dropDownMapBilling);

					invoiceConstants.setBillingList(dropDownMapBilling);
				} else if ("2".equals(addCode)
						|| "Shipping Address".equals(addType)) {
					if (clearShipAddress) {
						shippingAddressesList = new ArrayList<String>();
						clearShipAddress = false;
					}
					StringBuilder addressVal = setAddressFields(addObject);

					DropDown objectDetailsShipping = new DropDown();
					objectDetailsShipping.setId(addId);
					objectDetailsShipping.setName(addressVal.toString());
					shippingAddressesList.add(addressVal.toString());
					dropDownMapShipping.put(addressVal.toString(),
							objectDetailsShipping);
					shippingList.add(dropDownMapShipping);

					invoiceConstants.setShippingList(dropDownMapShipping);
				}
				// Adapters are rebuilt on every pass through the loop, so the last pass holds the
				// full lists.
				Spinner spBilling = (Spinner) pageContainer
						.findViewWithTag("Billing Address");
				Spinner spShipping = (Spinner) pageContainer
						.findViewWithTag("Shipping Address");

				if (spBilling != null) {
					ArrayAdapter<String> billingAdapter = new ArrayAdapter<String>(
							context, android.R.layout.simple_spinner_item,
							billingAddressesList);
					billingAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spBilling.setAdapter(billingAdapter);
				}
				if (spShipping != null) {
					ArrayAdapter<String> shippingAdapter = new ArrayAdapter<String>(
							context, android.R.layout.simple_spinner_item,
							shippingAddressesList);
					shippingAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spShipping.setAdapter(shippingAdapter);
				}
			}
			String objectId = null, objectName = null;

			JSONArray phoneNumArray = null;
			if ("Edit".equals(selectionType)) {
				phoneNumArray = addressJsonObject.optJSONArray("customerPhoneNumbers");
			} else {
				phoneNumArray = addressJsonObject.optJSONArray("phoneNumbers");
			}
			if (phoneNumArray != null && phoneNumArray.length() > 0) {
				JSONObject phoneNumObj;
				for (int phoneNumArrayCount = 0; phoneNumArrayCount < phoneNumArray
						.length(); phoneNumArrayCount++) {
					phoneNumObj = phoneNumArray
							.optJSONObject(phoneNumArrayCount);
					objectName = phoneNumObj
							.optString("phoneNumber");
					objectId = phoneNumObj
							.optString("communicationId");

					// The list is replaced rather than cleared, so an adapter built earlier keeps
					// its old list. That is why each pass below builds a new adapter.
					if (clearPhoneNo) {
						this.phoneNumberList = new ArrayList<String>();
						clearPhoneNo = false;
					}

					/* Phone number entry for the drop-down */
					DropDown objectDetailsPhone = new DropDown();
					objectDetailsPhone.setId(objectId);
					objectDetailsPhone.setName(objectName);
					this.phoneNumberList.add(objectName);
					// Keyed by the number text, so duplicate numbers collapse to the last
					// communicationId.
					dropDownMapPhone.put(objectName, objectDetailsPhone);

					invoiceConstants.setPhoneList(dropDownMapPhone);
					Spinner spPhoneNum;
					ViewGroup vgPhoneNum = (ViewGroup) pageContainer
							.findViewWithTag("phoneNumber~container");

					if (vgPhoneNum != null) {
						spPhoneNum = (Spinner) vgPhoneNum
								.findViewById(R.id.sp_value);
					} else {
						spPhoneNum = null;
					}

					if (spPhoneNum != null) {
						ArrayAdapter<String> phoneNumAdapter = new ArrayAdapter<String>(
								context, android.R.layout.simple_spinner_item,
								phoneNumberList);
						phoneNumAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spPhoneNum.setAdapter(phoneNumAdapter);
					}
				}
			}
			
			JSONArray emailArray = null;
			if ("Edit".equals(selectionType)) {
				emailArray = addressJsonObject.optJSONArray("customerEmailAddresses");
			} else {
				emailArray = addressJsonObject.optJSONArray("emailAddresses");
			}
			if (emailArray != null && emailArray.length() > 0) {
				JSONObject emailObj;
				for (int emailArrayCount = 0; emailArrayCount < emailArray
						.length(); emailArrayCount++) {
					emailObj = emailArray.optJSONObject(emailArrayCount);
					objectName = emailObj
							.optString("emailAddress");
					objectId = emailObj.optString("communicationId");

					if (clearEmail) {
						this.emaillist = new ArrayList<String>();
						clearEmail = false;
					}

					/* Email address entry for the drop-down */
					DropDown objectDetailsEmail = new DropDown();
					objectDetailsEmail.setId(objectId);
					objectDetailsEmail.setName(objectName);
					this.emaillist.add(objectName);
					// Keyed by the address text, so duplicate addresses collapse to the last
					// communicationId.
					dropDownMapEmail.put(objectName, objectDetailsEmail);
					invoiceConstants.setEmailList(dropDownMapEmail);
					Spinner spEmail;
					ViewGroup vgEmail = (ViewGroup) pageContainer
							.findViewWithTag("emailAddress~container");

					if (vgEmail != null) {
						spEmail = (Spinner) vgEmail.findViewById(R.id.sp_value);
					} else {
						spEmail = null;
					}
					if (spEmail != null) {
						ArrayAdapter<String> emailAdapter = new ArrayAdapter<String>(
								context, android.R.layout.simple_spinner_item,
								emaillist);
						emailAdapter
								.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spEmail.setAdapter(emailAdapter);
					}
				}
			}
		}
	}

	/**
	 * The error indicator is shown only when the number is mandatory, outside advanced search. A
	 * mandIndicator without a vErrorIndicator would throw here.
	 */
	private void updateInvoiceNumberSetting(TextView etInvoiceNumber,
			TextView mandIndicator, View vErrorIndicator) {
		if (mandIndicator != null && jsonToView.isInvoiceNumberMandatory()
				&& !"AdvancedSearch".equals(actionType)) {
			vErrorIndicator.setVisibility(View.VISIBLE);
		} else {
			if (mandIndicator != null) {
				mandIndicator.setTextColor(Color.BLACK);
			}
		}

		if (etInvoiceNumber != null) {
			if ("Y".equals(renderHelper.getIsAutoGenerate())) {
				etInvoiceNumber
						.setHint("Auto generated number");
				if (isInvoiceEditable && !"Edit".equals(actionType)) {
					etInvoiceNumber.setText("");
				}
				if (!"AdvancedSearch".equals(actionType)) {
					etInvoiceNumber.setEnabled(false);
					etInvoiceNumber.setFocusable(false);
				}
			} else {
				if (mandIndicator != null) {
					if (isInvoiceEditable && !"Edit".equals(actionType)) {
						etInvoiceNumber.setText("");
					}
					etInvoiceNumber.setHint(mandIndicator.getText().toString());
					if (isInvoiceEditable) {
						etInvoiceNumber.clearFocus();
						etInvoiceNumber.setEnabled(true);
						etInvoiceNumber.setFocusable(true);
						etInvoiceNumber.setFocusableInTouchMode(true);
					}
				}
			}
		}
	}
	
	
	/**
	 * Sets the action bar title each time the screen is shown while not yet created. Edit mode
	 * shows the record name, and create modes show their source. Checks run in order, so an "Edit"
	 * action wins over any tagName.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (!isCreated) {
				final VelvizaHomePage activity = (VelvizaHomePage) getActivity();
				if (activity != null) {
					if ("Edit".equals(actionType)) { 
						activity.updateActionBarDetails(objectRefName,
								"Edit " + renderHelper.getSingularAppName());
					} else if ("InvoiceConvertEstimate".equals(actionType)) { 
						activity.updateActionBarDetails(
								"Create " + renderHelper.getSingularAppName() + " From Estimate", null);
					} else if ("InvoiceConvertWorkOrder".equals(actionType) || "FromWorkOrder".equals(tagName)) { 
						activity.updateActionBarDetails(
								"Create " + renderHelper.getSingularAppName() + " From WorkOrder", null);
					} else if ("FromOrder".equals(tagName)) {
						activity.updateActionBarDetails("Create "
								+ renderHelper.getSingularAppName() + " From Order", null);
					} else if ("InvoiceFromProject".equals(tagName)) { 
						activity.updateActionBarDetails("Create "
								+ renderHelper.getSingularAppName() + " From Project", null);
					} else if ("timeheetToInvoice".equals(actionType)) {
						activity.updateActionBarDetails("Create "
								+ renderHelper.getSingularAppName() + " From Timesheet", null);
					} else if ("From_Another_Invoice".equals(tagName)) { 
						activity.updateActionBarDetails("Create "
								+ renderHelper.getSingularAppName() + " From Another "
								+ renderHelper.getSingularAppName(), null);
					} else {
						activity.updateActionBarDetails(
								"Create " + renderHelper.getSingularAppName(), null);
					}
				}
			}
		}
	}

}
