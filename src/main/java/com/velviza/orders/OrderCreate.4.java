package com.velviza.orders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates and edits orders.
 */
public class OrderCreate extends ObjectCreate{
	
	/**
	 * Address, phone and email arrays are cached from the latest customer or contact lookup
	 * responses and are overwritten on each new response of the matching service.
	 */
	JSONArray contactAddresses, customerAddresses, contactPhone, contactEmail, customerPhone, customerEmail, shippingAddresses, billingAddresses;
	/**
	 * Kept as a field because when payment method "1" applies, the create request is sent only
	 * after the "CreditCardValidation" response arrives, and it reuses these exact parameters.
	 */
	ConnectionList params;
	private String threeSixtyObjectRefId, threeSixtyFromObjectId;

	private boolean isOrderEditable = true;
	private OrdersHelper renderHelper;

	/**
	 * Shows the chosen name and stores a DropDown with id, dependent id and name as the value
	 * view's tag; a blank or whitespace-only name stores null as the tag, so later reads treat the
	 * field as empty.
	 */
	private void updateSearchSelectValue(ViewGroup container, String name, String id, String dependentId) {
		TextView tvValue = (TextView) container.findViewById(R.id.tv_value);
		ImageView ivRemove = (ImageView) container.findViewById(R.id.iv_remove);
		tvValue.setText(name);
		DropDown dropDown;
		// Throws a NullPointerException if name is null; callers must pass an empty string for "no
		// selection".
		if(!"".equals(name.trim())) {
			ivRemove.setClickable(false);
			dropDown = new DropDown();
			dropDown.setId(id);
			dropDown.setDependentId(dependentId);
			dropDown.setName(name);
		} else {
			dropDown = null;
		}
		tvValue.setTag(dropDown);
	}

	/**
	 * Selects the address type with type code "2" in the shipping address section.
	 */
	private void updateDefaultShippingAddress() {
		ViewGroup shippingSection = (ViewGroup) pageContainer.findViewWithTag("shipping_address_section_attr_id");
		if(shippingSection != null) {
			View addressTypeContainer = shippingSection.findViewWithTag("addressType~shipping_address_section_attr_id~container");
			if(addressTypeContainer != null) {
				Spinner addressTypeSpinner = (Spinner) addressTypeContainer.findViewById(R.id.sp_value);
				if(addressTypeSpinner != null) {
					// Stops at the first entry whose type code is "2"; if none matches, the
					// spinner keeps its current selection.
					for(int i = 0; i < addressTypeSpinner.getCount(); i++) {
						DropDown addressType = (DropDown) addressTypeSpinner.getItemAtPosition(i);
						if(addressType != null && "2".equals(addressType.getTypeCode())) {
							addressTypeSpinner.setSelection(i);
							return;
						}
					}
				}
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			// The action bar title is restored only while the order is not yet created; after a
			// successful create, isCreated stays true and the title is left unchanged.
			if(!isCreated) {
				VelvizaHomePage activity = (VelvizaHomePage) getActivity();
				if(activity!=null){
					if("Edit".equals(actionType)){
						activity.updateActionBarDetails(objectRefName,"Edit Order");
					}else{
						activity.updateActionBarDetails(getResources().getString(R.string.create_order), null);
					}
				}
			}
		}
	}
	
	@Override
	public JSONObject objectCreate(String appLinkName){
		if(checkOrderNumberConfiguration()) {
			try {
				JSONObject jsonObject = super.retrieveData(appLinkName);
				if(jsonObject != null ){
					if(isServiceItemPresent(jsonObject)) {
						// A fresh list per attempt, so parameters from an earlier attempt are
						// never resent together with new ones.
						params = new ConnectionList();
						if ("Y".equals(renderHelper.getIsAutoGenerate())) {
							// Placeholder text matching the field hint; sent only when the helper
							// reports auto generation with "Y".
							jsonObject.put("orderNumber", "Auto generated number");
						}
						if (isFromThreeSixty) {
							jsonObject.put("fromObjectId", threeSixtyFromObjectId);
							jsonObject.put("objectRefId", threeSixtyObjectRefId);
						}
						// Payment and authorization fields are removed before creation, so a new
						// order never carries them from the form.
						if(jsonObject.has("payment")) {
							jsonObject.remove("payment");
						}
						if(jsonObject.has("authorizeCode")) {
							jsonObject.remove("authorizeCode");
						}
						if(jsonObject.has("paymentDate")) {
							jsonObject.remove("paymentDate");
						}
						if(jsonObject.has("authorizedOn")) {
							jsonObject.remove("authorizedOn");
						}

						// An empty phone id means no phone was picked; the display value is
						// removed too, so the id and its text are never sent apart.
						if(jsonObject.optString("orderPhoneId") == null || "".equals(jsonObject.optString("orderPhoneId"))) {
							jsonObject.remove("orderPhoneId");
							jsonObject.remove("orderPhone");
						}

						if(jsonObject.optString("orderEmailId") == null || "".equals(jsonObject.optString("orderEmailId"))) {
							jsonObject.remove("orderEmailId");
							jsonObject.remove("orderEmail");
						}
						// indexData holds the source record's JSON: an opportunity wrapper for
						// "OrderConvertOpp", or the estimate itself, whose "id" is used for
						// "OrderConvert".
						if(("OrderConvert".equals(appLinkName) || "OrderConvertOpp".equals(appLinkName)) && indexData != null && !"".equals(indexData)) {
							JSONObject indData = new JSONObject(indexData);
							if(indData.length() != 0) {
								if("OrderConvertOpp".equals(appLinkName)) {
									JSONObject oppObj = indData.optJSONObject("opportunity");
									if(oppObj != null) {
										String oppId = oppObj.optString("id");
										if(oppId != null && !"".equals(oppId)) {
											jsonObject.put("opportunityId", oppId);
										}
									}
								} else if("OrderConvert".equals(appLinkName)) {
									String estimateId = indData.optString("id");
									if(estimateId != null && !"".equals(estimateId)) {
										// The estimate id goes as a separate request parameter,
										// not inside orderData.
										params.add(new VelvizaNameValuePair("estimateId", estimateId));
									}
								}
							}
						}
						// The parameter order is fixed here: estimateId if any, then sessionKey,
						// then orderData. orderData is serialized now, so changing jsonObject
						// after this point does not affect the request.
						params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
						params.add(new VelvizaNameValuePair("orderData", String.valueOf(jsonObject)));
						if(jsonObject.has("paymentMethodCode")) {
							// Payment method "1" needs a card check before creation; if the card
							// number field is missing, no request is sent at all.
							if("1".equals(jsonObject.optString("paymentMethodCode"))){
								if(jsonObject.has("creditCardNumber")) {
									checkCardValidation(jsonObject.optString("creditCardNumber"));
								}
							} else {
								apiService.createObject(context,params,this,"CreateOrder");
							}
						} else {
							apiService.createObject(context,params,this,"CreateOrder");
						}

					}
				}
			} catch (Exception e) {
				Log.d("OrderCreate", "objectCreate: " + e.getMessage());
			}
		}
		return null;
	}


	/**
	 * Overrides objectEdit of the superclass. Based on the fields that have
	 * been changed, prepares the new order data using the old order data and
	 * sends the new data to update the order.
	 */
	@Override
	public JSONObject objectEdit(String appLinkName) {
		// Evaluated before the superclass call so the order number check always runs, even when
		// the edit produces no changes.
		boolean isOrderNumber = checkOrderNumberConfiguration();
		// Holds only the changed fields; merging them over the stored order in indexData produces
		// the complete updated order.
		JSONObject jsonObject = super.objectEdit(appLinkName);
		if (indexData != null && !"".equals(indexData) && isOrderNumber && jsonObject != null) {
			try {
				if(isServiceItemPresent(jsonObject)) {
					JSONObject orderObj = new JSONObject(indexData);
					String orderId = orderObj.optString("orderId");
					ConnectionList params = new ConnectionList();
					if (jsonObject.has("payment")) {
						jsonObject.remove("payment");
					}
					if (jsonObject.has("authorizeCode")) {
						jsonObject.remove("authorizeCode");
					}
					@SuppressWarnings("rawtypes")
					Iterator i = jsonObject.keys();
					// Changed values overwrite the stored order key by key; keys that were not
					// changed keep their stored values.
					while (i.hasNext()) {
						String key = (String) i.next();
						orderObj.put(key, jsonObject.get(key));
					}
					// Checked against the changed fields, not the merged order, so a stored phone
					// is removed whenever the edit data has no phone id.
					if(jsonObject.optString("orderPhoneId") == null || "".equals(jsonObject.optString("orderPhoneId"))) {
						orderObj.remove("orderPhoneId");
						orderObj.remove("orderPhone");
					}

					if(jsonObject.optString("orderEmailId") == null || "".equals(jsonObject.optString("orderEmailId"))) {
						orderObj.remove("orderEmailId");
						orderObj.remove("orderEmail");
					}
					if (orderObj.has("paymentMethodCode")) {
						String paymentMethodCode = orderObj.optString("paymentMethodCode");
						// When configured, or for payment method "2", the payment is set to the
						// full total in the order currency. For example, totalAmount "150.00" with
						// currencyCode "USD" gives payment "150.00" and paymentCurrencyCode "USD".
						if ("true".equals(orderObj.optString("isConfigure", "false")) || "2".equals(paymentMethodCode)) {
							String totalAmount = orderObj.optString("totalAmount");
							String currencyCode = orderObj.optString("currencyCode");
							orderObj.put("payment", totalAmount);
							orderObj.put("paymentCurrencyCode", currencyCode);
						}
					}
					params.add(new VelvizaNameValuePair("updatedOrderData", String
							.valueOf(orderObj)));
					params.add(new VelvizaNameValuePair("sessionKey",
							VelvizaGlobalConfigData.getSessionKey()));
					params.add(new VelvizaNameValuePair("orderId", orderId));
					apiService.updateObject(context, params, this,null);
				}
			} catch (JSONException e) {
				Log.d("OrderCreate", "objectEdit: " + e.getMessage());
			}
		}
		return null;
	}

	public void getCustomerById(String customerId, String name) {
		ConnectionList params = new ConnectionList();
		params.add(new VelvizaNameValuePair("customerId", customerId));
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/customers?a=getById&ac=customers", params, this, "post", name, false);
	}

	public void getContactById(String contactId, String name) {
		ConnectionList params = new ConnectionList();
		params.add(new VelvizaNameValuePair("contactId", contactId));
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/contacts?a=getById&ac=contacts", params, this, "post", name, false);
	}

	public void checkCardValidation(String cardNumber) {
		ConnectionList params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		params.add(new VelvizaNameValuePair("cardNumber", cardNumber));
		commonUtil.executeHttpCall(context, "dao/invoicepayment?a=checkCreditcardValidation", params, this, "get", "CreditCardValidation", false);
	}

	@Override
	public void onHttpResponse(String response, String serviceName) throws JSONException, ParseException {
		super.onHttpResponse(response, serviceName);
		// Empty replies and the "Settings Updated" message carry no payload for this screen and
		// are ignored after the superclass has handled them.
		if(response == null || "".equals(response.trim()) || "Settings Updated".equals(response)) {
			return;
		}
		if("CreateOrder".equals(serviceName)) {
			JSONObject obj = new JSONObject(response);
			String status = obj.optString("status");
			// Every "FAILURE" status from creation is reported as a duplicate order number.
			if("FAILURE".equals(status)) {
				AlertDialogUtil util = new AlertDialogUtil();
				util.alertDialogBuilder( context,  "Error",  "Order # already exist.",  1,  this,  "createFail", 0, null);
			} else if("Insufficient Quantity".equals(status)) {
				String itemObj = String.valueOf(obj.optJSONArray("data"));
				commonUtil.alertQuantityPopup(context, itemObj, "quantityPopup");
			} else {
				// The response may either wrap the order under "data" or be the order itself. The
				// created order is fetched again in full before navigating.
				JSONObject order = obj.has("data") ? obj.optJSONObject("data") : obj;
				String orderId = order.optString("orderId");
				getOrderById(orderId);
			}
			ProgressOverlay.removeProgress();
		} else if("CreateOrderById".equals(serviceName)) {
			JSONObject object = new JSONObject(response);
			if(object.has("data")) {
				object = object.optJSONObject("data");
			}
			// Set before navigation so that onHiddenChanged does not reset the title to create
			// mode when this fragment is shown again.
			isCreated = true;
			Bundle bundle = getArguments();
			// Throws a NullPointerException if the fragment was created without arguments.
			String fragmentName = bundle.getString("fragmentName", null);

			AppUtil.updateLastFechedDate(context,AppConstants.OBJECT_ORDERS);
			if(object != null) {
				// This case in order showing toast as estimate has been convert to order
				if("OrderConvert".equals(actionType)) {
					String estimate = context.getResources().getString(R.string.estimate_string);
					String estimateAppName = AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_ESTIMATES)) != null ? AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_ESTIMATES)) : estimate;
					String msg = estimateAppName + " converted to " + getString(R.string.order) + ".";
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				} else if ("OrderConvertOpp".equals(actionType)) {
					String opportunity = context.getResources().getString(R.string.opportunity);
					String opportunityAppName = AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES)) != null ? AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES)) : opportunity;
					String msg = opportunityAppName + " converted to " + getString(R.string.order) + ".";
					Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
				} else {
					String orderStr = context.getResources().getString(R.string.order) +  " " + getString(R.string.created) + ".";
					Toast.makeText(context, orderStr, Toast.LENGTH_LONG).show();
				}

				Fragment fragment = getFragmentManager().findFragmentByTag(fragmentName);
				if(fragmentName != null && !"".equals(fragmentName)){
					fragment = getFragmentManager().findFragmentByTag(fragmentName);
				}
				// A duplicate returns to the previous screen and hands the new record over through
				// that fragment's arguments, instead of opening the detail view.
				if("Duplicate".equals(actionType)){
					List<String> indexData = new ArrayList<String>();
					indexData.add(object.toString());
					if (fragment != null && fragment.getArguments() != null) {
						fragment.getArguments().putBoolean("isDuplicated", true);
						fragment.getArguments().putBoolean("isRefresh", true);
						fragment.getArguments().putStringArrayList("editedIndexData", (ArrayList<String>) indexData);
					}
					getFragmentManager().popBackStackImmediate();
					ProgressOverlay.removeProgress();
				} else if (fragmentName != null && !"".equals(fragmentName) && ! isFromThreeSixty) {
					List<String> indexData = new ArrayList<String>();
					if (fragment != null && fragment.getArguments() != null) {
						fragment.getArguments().putBoolean("isRefresh", true);
						fragment.getArguments().putBoolean("isCreate", true);
						if("OrderConvert".equals(actionType) || "OrderConvertOpp".equals(actionType)) {
							fragment.getArguments().putBoolean("refresh_page", true);
						}
					}
					indexData.add(object.toString());
					onAppClick(indexData, AppConstants.OBJECT_ORDERS);
				} else if (isFromThreeSixty) {
					getFragmentManager().popBackStackImmediate();
					ProgressOverlay.removeProgress();
				}
			}
			// Runs on every path, including a null object, so the progress overlay never stays on
			// screen.
			ProgressOverlay.removeProgress();
		} else if("CreditCardValidation".equals(serviceName)) {
			JSONObject object = new JSONObject(response);
			String result = object.optString("result");
			if("Y".equals(result)) {
				// params is null if no create request was built in this session, in which case a
				// valid card response sends nothing.
				if(params != null) {
					apiService.createObject(context,params,this,"CreateOrder");
				}
			} else {
				ProgressOverlay.removeProgress();
    			AlertDialogUtil util = new AlertDialogUtil();
				util.alertDialogBuilder( context,  "Error",  "Invalid credit card number.",  1,  this,  "createFail", 0, null);
    		}
		} else if("getPromoCode".equals(serviceName)) {
			JSONObject response1 = new JSONObject(response);
			String message = response1.optString("responseMessage");
			String status = response1.optString("responseStatus");
			String responseObject = response1.optString("responseObject");
			if("FAILURE".equals(status)) {
				new AlertDialogUtil().alertDialogBuilder(context, message, 1, null, null, 0, null);
			} else if("SUCCESS".equals(status)) {
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				addPromoValueToDiscount(responseObject);
			}
			ProgressOverlay.removeProgress();
		} else if("getCustomerById".equals(serviceName)) {
			JSONObject customer = new JSONObject(response);
			customerAddresses = customer.optJSONArray("addresses");
			customerPhone = customer.optJSONArray("phoneNumbers");
			customerEmail = customer.optJSONArray("emailAddresses");
			// Caches the customer's contact data, then fills the address fields from the "Select
			// Customer object" source.
			populateAddressData("Select Customer object");
			ProgressOverlay.removeProgress();
		} else if("getOrderContact".equals(serviceName) || "getShippingContact".equals(serviceName) || "getBillingContact".equals(serviceName)) {
			JSONObject contact = new JSONObject(response);
			// The service name is replaced with the source label that populateAddressData expects
			// for each contact type.
			if(serviceName.contains("getOrderContact")) {
				serviceName = "Order Contacts object";
				contactAddresses = contact.optJSONArray("addresses");
				contactPhone = contact.optJSONArray("phoneNumbers");
				contactEmail = contact.optJSONArray("emailAddresses");
			} else if(serviceName.contains("getShippingContact")) {
				serviceName = "shipping Contacts objects";
				shippingAddresses = contact.optJSONArray("addresses");
			} else if(serviceName.contains("getBillingContact")) {
				serviceName = "billing Contacts objects";
				billingAddresses = contact.optJSONArray("addresses");
			}
			populateAddressData(serviceName);
		} else if("customerPriceList".equals(serviceName)) {
			JSONObject priceList = new JSONObject(response);
			JSONObject data = priceList.optJSONObject("data");
			commonUtil.populateItemPrice(data, sections, objectId, actionType, pageContainer, "itemsList");
			subTotalCalculation(sections);
			ProgressOverlay.removeProgress();
		} else  if (serviceName.startsWith("getItemById")) {
			JSONObject obj = new JSONObject(response);
			JSONObject itemObj = obj.optJSONObject("data");
			// The service name has the form "getItemById~<row key>"; the key selects the matching
			// row's quantity and item views. A name without "~" throws here.
			String[] uomObj = serviceName.split("~");
			if(itemObj != null) {
				ViewGroup quantityContainer = (ViewGroup) pageContainer.findViewWithTag("quantity~container~"+uomObj[1]);
				String minQuantity = itemObj.optString("minOrderQuantity");
				// An empty value or a lone "." counts as no minimum quantity.
				if(minQuantity == null || "".equals(minQuantity) || ".".equals(minQuantity)) {
					minQuantity = "0";
				}
				// Setting JSONObject for item.
				ViewGroup itemNameContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~" + uomObj[1]);
				if(itemNameContainer != null) {
					TextView itemNameTv = (TextView) itemNameContainer.findViewById(R.id.tv_value);
					Object itemNameTag = itemNameTv.getTag();
					if(itemNameTag != null && itemNameTag instanceof DropDown) {
						DropDown dropDown = (DropDown) itemNameTag;
						dropDown.setJsonObject(itemObj);
						itemNameTv.setTag(dropDown);
					}
				}
				Log.d("OrderCreate", "onHttpResponse: getItemById" + minQuantity);
				if(quantityContainer != null) {
					EditText quantity = (EditText) quantityContainer.findViewById(R.id.et_value);
					// Any non-integer minimum, such as "2.5", throws a NumberFormatException out
					// of this method. A positive minimum is stored as the quantity field's tag,
					// not as its text.
					if (Integer.parseInt(minQuantity) > 0) {
						quantity.setTag(minQuantity);
					}
				}
			}
		} else if(serviceName.startsWith("PriceListById")) {
			// The service name has the form "PriceListById~~<name>"; the part after "~~"
			// identifies the target item row.
			String name = serviceName.split("~~")[1];
			JSONObject obj = new JSONObject(response);
			String itemId = obj.optString("itemId");
			populateItemValue(context,itemId,response,name,pageContainer,sections,actionType,false);
			ProgressOverlay.removeProgress();
		} else if("itemsConfig".equals(serviceName)) {
			if(response != null) {
				ViewGroup uomContainer = (ViewGroup) pageContainer.findViewWithTag("uom~container");
				JSONObject configData = new JSONObject(response);
				List<DropDown> dropDowns = new ArrayList<DropDown>();
				JSONArray quantityArr = configData.optJSONArray("uomCategories");
				if (quantityArr != null && quantityArr.length() > 0) {
					for (int i = 0; i < quantityArr.length(); i++) {
						JSONObject quantity = quantityArr.optJSONObject(i);
						// Only units in the "Quantity" category are offered; a missing or empty
						// category leaves the UOM list empty.
						if (quantity != null && "Quantity".equals(quantity.optString("uomCategoryName"))) {
							JSONArray jUoms = quantity.optJSONArray("uoms");
							if (jUoms != null && jUoms.length() > 0) {
								for (int j = 0; j < jUoms.length(); j++) {
									JSONObject uomJObj = jUoms.optJSONObject(j);
									DropDown dropDown = new DropDown();
									if (uomJObj != null) {
										String uom = uomJObj.optString("uom");
										String uomId = uomJObj.optString("uomId");
										dropDown.setName(uom);
										dropDown.setId(uomId);
										dropDowns.add(dropDown);
									}
								}
							}
						}
					}
				}
				if(uomContainer != null) {
					AppCommonUtil.updateSelectListValues(uomContainer, dropDowns);
				}
				ProgressOverlay.removeProgress();
			}
		} else if("customerByCustomerId".equals(serviceName)) {
			ViewGroup priceListContainer = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");
			JSONObject customerObj = new JSONObject(response);
			String priceListId = customerObj.optString("priceListId");
			DataPopulation.updateSearchSelectValue(priceListContainer, customerObj.optString("priceListName"), priceListId, null);
			ProgressOverlay.removeProgress();
		}
	}

	public void getOrderById (String id) {
		ConnectionList params = new ConnectionList();
		params.add(new VelvizaNameValuePair("orderId", id));
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/orders?a=getById", params, this, "get", "CreateOrderById", false);
	}

	/**
	 * This method will do some settings on order details for order number field.
	 * @param tvNumValue order number value field
	 * @param tvNumLabel order number label
	 * @param impView mandatory indicator view
     */
	private void updateOrderNumberSetting (TextView tvNumValue, TextView tvNumLabel, View impView) {
		// The mandatory indicator is never shown in advanced search. In that mode, or when the
		// field is optional, the label is shown in black instead.
		if(tvNumLabel != null && jsonToView.isOrderNumberMandatory() && !"AdvancedSearch".equals(actionType)) {
			impView.setVisibility(View.VISIBLE);
		} else if(tvNumLabel != null) {
			tvNumLabel.setTextColor(Color.BLACK);
		}
		if(tvNumValue != null) {
			if ("Y".equals(renderHelper.getIsAutoGenerate())) {
				tvNumValue.setHint("Auto generated number");
				// A new order starts with an empty number; an edit keeps the existing number.
				if(isOrderEditable && !"Edit".equals(actionType)) {
					tvNumValue.setText("");
				}
				if(!"AdvancedSearch".equals(actionType)) {
					tvNumValue.setEnabled(false);
					tvNumValue.setFocusable(false);
				}
			} else if(tvNumLabel != null) {
				if(isOrderEditable && !"Edit".equals(actionType)) {
					tvNumValue.setText("");
				}
				tvNumValue.setHint(tvNumLabel.getText().toString());
				if(isOrderEditable) {
					// With manual numbering, the number is locked after creation and can be
					// entered only while creating.
					if("Edit".equals(actionType)) {
						tvNumValue.clearFocus();
						tvNumValue.setEnabled(false);
						tvNumValue.setFocusable(false);
						tvNumValue.setFocusableInTouchMode(false);
					} else {
						tvNumValue.clearFocus();
						tvNumValue.setEnabled(true);
						tvNumValue.setFocusable(true);
						tvNumValue.setFocusableInTouchMode(true);
					}
				}
			}
		}
	}
}
