package com.velviza.orders;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.DataRetrieval;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Task : To create and retrieve the Order data
 *
 */
public class OrderCreate extends ObjectCreate {
	JSONArray customerAddresses, contactAddresses, billingAddresses, shippingAddresses;
	private String threeSixtyObjectRefId;
	private String threeSixtyCustomerRefName;
	private OrdersHelper renderHelper;
	private AlertDialogUtil alertDialogUtil;

	@Override public ViewGroup setDefaultData(boolean defaultData) {

		ViewGroup groupView = super.setDefaultData(defaultData);
		alertDialogUtil = new AlertDialogUtil();

		TextView orderNumberView = (TextView) groupView.findViewWithTag("orderNumber");
		ViewGroup orderNumberViewContainer = (ViewGroup) groupView.findViewWithTag("orderNumber~container");
		View orderNumberContainerView = groupView.findViewWithTag("orderNumber~view");
		ViewGroup salesRepContainer = (ViewGroup) groupView.findViewWithTag("salesRepName~container");
		ViewGroup orderStatusContainer = (ViewGroup) groupView.findViewWithTag("orderStatus~container");
		ViewGroup shippingMethodContainer = (ViewGroup) groupView.findViewWithTag("shippingMethod~container");
		ViewGroup pdfTemplateContainer = (ViewGroup) groupView.findViewWithTag("templateName~container");
		ViewGroup currencyContainer = (ViewGroup) groupView.findViewWithTag("currencyCode~container");
		ViewGroup paymentTermContainer = (ViewGroup) groupView.findViewWithTag("paymentTerm~container");
		ViewGroup paymentMethodContainer = (ViewGroup) groupView.findViewWithTag("paymentMethod~container");
		ViewGroup creditCardContainer= (ViewGroup) groupView.findViewWithTag("creditCardType~container");

		Spinner discountTypeSpinner = (Spinner) groupView.findViewWithTag("discountType");
		final EditText discountValueEditText = (EditText) groupView.findViewWithTag("discountValue");

		customerAddresses = new JSONArray();
		contactAddresses = new JSONArray();
		billingAddresses = new JSONArray();
		shippingAddresses= new JSONArray();

		if(discountTypeSpinner != null) {

			List<DropDown> spinnerList = AppCommonUtil.getDiscountSpinnerFileds(actionType);
			ArrayAdapter<DropDown> statusListAdapter = new ArrayAdapter<DropDown>(context,
					android.R.layout.simple_spinner_item, spinnerList);
			statusListAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			discountTypeSpinner.setAdapter(statusListAdapter);
			discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
					// Advanced search reuses this form only for filtering, so the discount is not
					// recalculated there.
					if(!"AdvancedSearch".equals(actionType)) {
						setDiscountValue();
					}
				}

				@Override public void onNothingSelected(AdapterView<?> adapterView) {

				}
			});
		}
		ViewGroup customerContainer = (ViewGroup) groupView.findViewWithTag("customerName~container");

		// Only when both the customer id and name from the 360 view are non-blank are they
		// prefilled and the full customer fetched.
		if(isFromThreeSixty && customerContainer !=null) {
			if (!(threeSixtyObjectRefId == null || "".equals(threeSixtyObjectRefId.trim()))
					&& !(threeSixtyCustomerRefName == null || "".equals(threeSixtyCustomerRefName.trim()))) {
				updateSearchSelectValue(customerContainer, threeSixtyCustomerRefName, threeSixtyObjectRefId, null);
				getCustomerById(threeSixtyObjectRefId, "getCustomerById");
			}
		}
		if(discountValueEditText !=null) {
			discountValueEditText.addTextChangedListener(new TextWatcher() {
				@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

				}

				@Override public void afterTextChanged(Editable editable) {
					if(!"AdvancedSearch".equals(actionType)) {
						setDiscountValue();
					}
				}
			});
		}

		// Address data is cleared only for real create or edit forms, not for advanced search.
		if (!"AdvancedSearch".equals(actionType)) {
			commonUtil.clearAddressData(groupView, context, objectId);
		}
		if (orderStatusContainer != null) {
			AppCommonUtil.updateSelectListValues(orderStatusContainer, renderHelper.getStatusesEnabled());
		}

		if(shippingMethodContainer!=null){
			AppCommonUtil.updateSelectListValues(shippingMethodContainer,renderHelper.getShippingMethodList());
		}
		if(pdfTemplateContainer!=null){
			AppCommonUtil.updateSelectListValues(pdfTemplateContainer,renderHelper.getPdfTemplateList());
		}
		if(currencyContainer !=null){
			AppCommonUtil.updateSelectListValues(currencyContainer, renderHelper.getCurrencyList());
		}
		if(paymentTermContainer !=null){
			AppCommonUtil.updateSelectListValues(paymentTermContainer, renderHelper.getPaymentTermList());
		}
		if(paymentMethodContainer!=null){
			AppCommonUtil.updateSelectListValues(paymentMethodContainer, renderHelper.getPaymentMethodList());
		}
		if (creditCardContainer !=null){
			AppCommonUtil.updateSelectListValues(creditCardContainer, renderHelper.getCreditCardList());
		}
		// Defaults are applied only when defaultData is true; otherwise the select lists are
		// filled but no values are preselected.
		if (defaultData) {
			setPaymentTermDependency(context,actionType);
			if (orderStatusContainer != null) {
				commonUtil.setDefaultValueToSelectField(orderStatusContainer, renderHelper.getStatusesEnabled());
			}
			if(paymentMethodContainer!=null){
				// Payment method starts hidden; the payment-term watcher shows it only for
				// "Immediate".
				paymentMethodContainer.setVisibility(View.GONE);
			}

			if(pdfTemplateContainer!=null){
				DataPopulation.populateSelectField(pdfTemplateContainer, renderHelper.getPdfTemplateList(), renderHelper.getDefaultPdfTemplate(), false);
			}
			if (salesRepContainer != null) {
				commonUtil.setAssociateValue(salesRepContainer, false, objectId);
			}

			if(paymentTermContainer !=null){
				commonUtil.setDefaultValueToSelectField(paymentTermContainer, renderHelper.getPaymentTermList());
			}
			if(currencyContainer !=null) {
				TextView currencyTextView = (TextView) currencyContainer.findViewById(R.id.tv_value);
				ImageView imageView = (ImageView) currencyContainer.findViewById(R.id.iv_remove);
				// In multi-currency mode, the user's own currency is fixed and its remove icon is
				// disabled, so it cannot be cleared. Otherwise the list's default is used.
				if ("Y".equals(renderHelper.getIsMultiCurrency())) {
					List<DropDown> currencyList = renderHelper.getCurrencyList();
					// The loop does not stop at the first match, so if several entries share the
					// name, the last one wins.
					for (int index = 0; index < currencyList.size(); index++) {
						DropDown dropDown = currencyList.get(index);
						if (defaultConstants.getUserData().getCurrencyCode().equals(dropDown.getName())) {
							currencyTextView.setTag(dropDown);
							currencyTextView.setText(dropDown.getName());
							imageView.setClickable(false);
							imageView.setEnabled(false);
						}
					}
				}else{
					List<DropDown> currencyList = renderHelper.getCurrencyList();
					commonUtil.setDefaultValueToSelectField(currencyContainer, currencyList);
				}
			}

			ViewGroup promoCodeContainer = (ViewGroup) groupView.findViewWithTag("promotionCode~container");
			if(promoCodeContainer !=null){
				final EditText etPromoCode = (EditText) promoCodeContainer.findViewById(R.id.et_value);
				final Button btPromocode = (Button) promoCodeContainer.findViewById(R.id.apply_action);

				btPromocode.setOnClickListener(new View.OnClickListener() {
					@Override public void onClick(View view) {
						String promoCode = etPromoCode.getText().toString().trim();
						String applyString = btPromocode.getText().toString();

						// The button's own text, "Apply" or "Remove", is the only state telling
						// which action a tap performs; any other label makes the tap do nothing.
						if("Apply".equals(applyString)) {
							// An empty or all-blank code is refused before any request is sent.
							if (!"".equals(promoCode)) {
								getPromoCode(promoCode);
							} else {
								alertDialogUtil.alertDialogBuilder(context, "Please enter a valid promo code.", 1, null, null, 0, null );
							}
						}else if("Remove".equals(applyString)){
							etPromoCode.setText("");
							etPromoCode.setEnabled(true);
							etPromoCode.setTag("0");
							btPromocode.setText("Apply");
							// Recalculate after the tag is reset to "0" so the removed promo no
							// longer counts toward the discount.
							discountCalculation(sections);
						}
					}
				});
			}
			// The handling-fee watcher is attached after the shipping method list has been filled
			// above.
			setShippingMethodDependency();

			if(orderNumberViewContainer != null) {
				updateOrderNumberSetting(orderNumberView, (TextView) orderNumberViewContainer.findViewById(R.id.tv_label), orderNumberContainerView);
			}

			ViewGroup shippingViewGroup = (ViewGroup) groupView.findViewWithTag("shipping_address_section_attr_id");
			if(shippingViewGroup !=null) {
				View shippingAddressType = shippingViewGroup.findViewWithTag("addressType~shipping_address_section_attr_id~container");
				if(shippingAddressType !=null) {
					Spinner spAddressType = (Spinner) shippingAddressType.findViewById(R.id.sp_value);
					if(spAddressType !=null) {

						// Preselect the address type whose type code is "2" (shipping)
						for (int index = 0; index < spAddressType.getCount(); index++) {
							DropDown item = (DropDown) spAddressType.getItemAtPosition(index);
							if(item !=null) {
								if ("2".equals(item.getTypeCode())) {
									spAddressType.setSelection(index);
									break;
								}
							}
						}
					}

				}
			}

			// Called last, after every default above is in place.
			setDependency(true);
		}

		// Advanced search also needs the item configuration loaded.
		if("AdvancedSearch".equals(actionType)) {
			getItemConfig();
		}
		return groupView;
	}

			public void setShippingMethodDependency(){
				if(pageContainer !=null){
					// Both containers must exist; if either is missing, no listener is attached
					// and the fee is never filled in automatically.
					final ViewGroup shippingFeeContainer = (ViewGroup) pageContainer.findViewWithTag("shippingHandlingFee~container");
					ViewGroup shippingMethodContainer = (ViewGroup) pageContainer.findViewWithTag("shippingMethod~container");
					if(shippingMethodContainer != null && shippingFeeContainer !=null){
						final TextView tvShippingMethod = (TextView) shippingMethodContainer.findViewById(R.id.tv_value);
						final EditText etShippingHandling = (EditText) shippingFeeContainer.findViewById(R.id.et_value);

						if(tvShippingMethod !=null && etShippingHandling !=null) {
							tvShippingMethod.addTextChangedListener(new TextWatcher() {
								@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

								}

								@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

								}

								// Copies the chosen shipping method's type code into the
								// handling-fee field. With no DropDown tag, or an empty type code,
								// the fee is set to "0".
								@Override public void afterTextChanged(Editable editable) {
									// The selected shipping method's type code holds its handling fee
									String typeCode = "0";
									if (tvShippingMethod.getTag() != null && tvShippingMethod.getTag() instanceof DropDown) {
										DropDown dropDown = (DropDown)tvShippingMethod.getTag();
										if (dropDown != null) {
											typeCode = dropDown.getTypeCode();
											if("".equals(typeCode)){
												typeCode = "0";
											}
										}
									}
									etShippingHandling.setText(typeCode);

								}
							});
						}
					}

				}
			}

	public void getPromoCode(String promoCode) {
		DataRetrieval dataRetrieval = new DataRetrieval();
		try {
			JSONObject paramJsonObject = dataRetrieval.getJsonData(pageContainer, sections, context, objectId, actionType, false, tagName, "copyRow");
			ConnectionList list = new ConnectionList();
			list.add(new VelvizaNameValuePair("promoCode", promoCode));
			list.add(new VelvizaNameValuePair("order", paramJsonObject.toString()));
			list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			// The current form is sent as the order, so the server can evaluate the promo code
			// against the items and amounts entered so far.
			commonUtil.executeHttpCall(context, "dao/v6/orders?a=applyPromoCode", list, this, "get", "getPromoCode", false, true);
		} catch (JSONException je) {
			// If building the form JSON fails, the request is not sent and the button stays on
			// "Apply".
			Log.d("OrderCreate ", " getPromoCode " + je.getMessage());
		}
	}

	public void addPromoValueToDiscount(String value){
		if("".equals(value)){
			value = "0";
		}
		ViewGroup promoCodeContainer = (ViewGroup) pageContainer.findViewWithTag("promotionCode~container");
		if(promoCodeContainer !=null){
			EditText etPromo=(EditText)promoCodeContainer.findViewById(R.id.et_value);
			Button applyAction = (Button)promoCodeContainer.findViewById(R.id.apply_action);
			etPromo.setEnabled(false);
			// The applied promo amount is kept in the field's tag, not its text, so the code the
			// user typed stays visible while the tag carries the value; the Remove branch resets
			// the tag to "0".
			etPromo.setTag(value);
			// Switching the label to "Remove" changes what the next tap does, since the click
			// handler branches on the button text.
			applyAction.setText("Remove");
			discountCalculation(sections);
		}
	}

	public void setPaymentTermDependency(final Context context, final String actionType){
		if(pageContainer !=null){
			final ViewGroup vgPaymentTerm = (ViewGroup) pageContainer.findViewWithTag("paymentTerm~container");
			final ViewGroup vgPaymentMethod = (ViewGroup) pageContainer.findViewWithTag("paymentMethod~container");
			final ViewGroup vgCreditCardType = (ViewGroup) pageContainer.findViewWithTag("creditCardType~container");
			// Start with both payment sections hidden until a payment method is chosen.
			setSectionDependency("both", context, actionType);
			if(vgPaymentTerm !=null && vgPaymentMethod !=null){
				final TextView tvPaymentTerm = (TextView) vgPaymentTerm.findViewById(R.id.tv_value);
				final TextView tvPaymentMethod = (TextView) vgPaymentMethod.findViewById(R.id.tv_value);
				if(tvPaymentTerm !=null) {
					tvPaymentTerm.addTextChangedListener(new TextWatcher() {
						@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

						}

						@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

						}

						// Payment method is shown only for the "Immediate" payment term. Any other
						// term hides it and clears both its text and tag, so no earlier method
						// stays selected.
						@Override public void afterTextChanged(Editable editable) {
							if (tvPaymentTerm.getTag() != null && tvPaymentTerm.getTag() instanceof DropDown) {
								DropDown dropDown = (DropDown) tvPaymentTerm.getTag();
								if (dropDown != null) {
									if ("Immediate".equals(dropDown.getName())) {
										vgPaymentMethod.setVisibility(View.VISIBLE);
										commonUtil.setDefaultValueToSelectField(vgPaymentMethod, renderHelper.getPaymentMethodList());
									} else {
										vgPaymentMethod.setVisibility(View.GONE);
										tvPaymentMethod.setText("");
										tvPaymentMethod.setTag(null);
										// The cleared payment method does not reliably fire its
										// own watcher's section switch, so both payment sections
										// are hidden here directly.
										setSectionDependency("both", context, actionType);
									}
								}
							}
						}
					});
				}
				if(tvPaymentMethod !=null){
					tvPaymentMethod.addTextChangedListener(new TextWatcher() {
						@Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

						}

						@Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

						}

						// "AUTHORIZE_DOT_NET" shows only the credit card section and "CHECKS" only
						// the check section; any other type code hides both.
						@Override public void afterTextChanged(Editable editable) {
							if (tvPaymentMethod.getTag() != null && tvPaymentMethod.getTag() instanceof DropDown) {
								DropDown dropDown = (DropDown) tvPaymentMethod.getTag();
								if (dropDown != null) {
									String typeCode = dropDown.getTypeCode();
									if("AUTHORIZE_DOT_NET".equals(typeCode)){
										setSectionDependency("credit", context, actionType);
										if(vgCreditCardType !=null){
											commonUtil.setDefaultValueToSelectField(vgCreditCardType, renderHelper.getCreditCardList());
										}
									}else if("CHECKS".equals(typeCode)){
										setSectionDependency("check", context, actionType);
									}else{
										setSectionDependency("both", context, actionType);
									}
								}
							}
						}
					});
				}

			}

		}
	}


	/**
	 * dependencyType "credit" or "check" shows just the matching section; any other value, such as
	 * "both", hides both sections. Each section is shown or hidden as a pair: the view tagged with
	 * the section name and the view tagged with the name plus "~section". If either view is
	 * missing, that section is left untouched.
	 */
	public void setSectionDependency(String dependencyType, Context context, String actionType){
		if(pageContainer !=null){
			String[] sectionNames = new String[] {"credit_card_information_section", "check_information_section"};
			// Watchers can call this with a null context; in that case the activity is used, and
			// commonUtil is created if it is still null.
			if(context==null){
				context = getActivity();
			}
			if(context !=null && commonUtil == null){
				commonUtil = new AppCommonUtil(context);
			}
			for (String sectionName : sectionNames) {
				boolean dependent = false;
				ViewGroup sectionAchhior = (ViewGroup) pageContainer.findViewWithTag(sectionName);
				ViewGroup section = (ViewGroup) pageContainer.findViewWithTag(sectionName+"~section");
				if(sectionAchhior != null && section !=null){
					if("credit".equals(dependencyType) && "credit_card_information_section".equals(sectionName)){
						dependent = true;
					}else if("check".equals(dependencyType) && "check_information_section".equals(sectionName)){
						dependent = true;
					}
					if(dependent){
						// Outside Edit, the section's fields are cleared each time it is shown, so
						// an earlier entry is not carried over. In Edit, loaded values are kept.
						if(!"Edit".equals(actionType)){
							commonUtil.clearAllSearchData(sectionAchhior);
						}
						sectionAchhior.setVisibility(View.VISIBLE);
						section.setVisibility(View.VISIBLE);
					}else{
						sectionAchhior.setVisibility(View.GONE);
						section.setVisibility(View.GONE);
					}
				}

			}
		}
	}

}
