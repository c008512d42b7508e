package com.velviza.orders;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.OrderConfigData;
import com.velviza.layoutgeneration.DataPopulation;
import com.apptivorte.editor.RTEditText;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderCreate extends ObjectCreate {

	JSONArray customerAddresses, contactAddresses, billingAddresses,
			shippingAddresses;
	private OrdersHelper renderHelper;
	private JSONObject indexObject;
	private List<DropDown> phoneNumberList = new ArrayList<>();
	private List<DropDown> emailList = new ArrayList<>();

	/**
	 * Counts the order line rows whose amount container holds a value field. Containers are looked
	 * up by the tag "amount~container~" plus the row's tag, so a row counts only if that container
	 * exists.
	 */
	public int getNoOfRows(List<Section> sections) {
		List<Section> lineSections = getLineSection(sections);
		int rowcount = 0;
		if (lineSections != null && lineSections.size() > 0) {
			// Kept across rows: a non item row reuses the last found amount container
			ViewGroup viewTagValue = null;
			for (int i = 0; i < lineSections.size(); i++) {
				Section section = lineSections.get(i);
				if (section != null) {
					ViewGroup sectionView = (ViewGroup) section
							.getSectionContainer();
					if (sectionView == null) {
						continue;
					}
					int noOfChilds = sectionView.getChildCount();
					for (int j = 0; j < noOfChilds; j++) {
						View sectionChild = sectionView.getChildAt(j);
						if (sectionChild != null
								&& sectionChild instanceof LinearLayout) {
							String type = (String) sectionChild.getTag();
							if (type == null) {
								continue;
							}
							// Only "itemsList" sections refresh the container. Children of other
							// line sections are counted against whichever container was found
							// last.
							if ("itemsList".equals(section.getLineType())) {
								viewTagValue = (ViewGroup) pageContainer
										.findViewWithTag("amount~container~"
												+ type);
							}

							if (viewTagValue != null) {
								EditText etView = (EditText) viewTagValue
										.findViewById(R.id.et_value);
								if (etView != null) {
									rowcount++;
								}
							}
						}
					}
				}
			}
		}
		return rowcount;
	}

	/**
	 * Steps run in this order because the discount is taken from the sub total, and the tax is
	 * taken from the discounted amounts.
	 */
	public void resetAmountFields(Context context, List<Section> sections,
			String actionType) {
		subTotalCalculation(sections);
		discountCalculation(sections);
		taxAmountCalculation(context, sections,
				renderHelper.getIndexObject(), actionType);
	}

	/**
	 * This method reset the Order currency fields based on the user currency
	 * conversion when the default currency value changed
	 * 
	 * @param context
	 *            - context of this view
	 * @param sections
	 *            - Order Line section
	 */
	public void resetCurrencyFieldVal(Context context,
			List<Section> sections, boolean isAddOrEdit) {
		if (context == null) {
			context = getActivity();
		}
		if (context != null && commonUtil == null) {
			commonUtil = new AppCommonUtil(context);
		}
		// Stays empty if there is no sub total container or no currency view. The fixed discount
		// below is then converted with an empty code.
		String currencyCode = "";
		ViewGroup currencyViewTag = (ViewGroup) pageContainer
				.findViewWithTag("subTotal~container");
		if (currencyViewTag != null) {
			TextView tv_currency = (TextView) currencyViewTag
					.findViewById(R.id.tv_currency);
			if (tv_currency != null) {
				currencyCode = tv_currency.getText().toString();
			}
		}

		// reset sub total, discount, tax total and total amount
		String[] amountFields = {"subTotal", "discount", "taxTotal",
				"totalAmount", "shippingHandlingFee", "payment"};
		for (String amountField : amountFields) {
			commonUtil.resetAmountFieldVal(amountField, pageContainer, "",
					isAddOrEdit);
		}
		List<Section> lineSections = getLineSection(sections);
		if (lineSections != null && lineSections.size() > 0) {
			for (int i = 0; i < lineSections.size(); i++) {
				Section section = lineSections.get(i);
				if (section != null) {
					ViewGroup sectionView = (ViewGroup) section
							.getSectionContainer();
					if (sectionView == null) {
						continue;
					}

					int noOfChilds = sectionView.getChildCount();
					for (int j = 0; j < noOfChilds; j++) {
						View sectionChild = sectionView.getChildAt(j);
						if (sectionChild != null
								&& sectionChild instanceof LinearLayout) {
							String type = (String) sectionChild.getTag();
							if (type == null) {
								continue;
							}
							if ("itemsList".equals(section.getLineType())) {
								String[] amountFieldList = {"unitPrice",
										"discountAmount", "itemTax", "amount"};
								for (String amountField : amountFieldList) {
									commonUtil.resetAmountFieldVal(amountField,
											pageContainer, type, isAddOrEdit);
								}
							}
						}
					}
				}
			}
		}
		View discountView = pageContainer
				.findViewWithTag("discountType~container");
		if (discountView != null) {
			EditText etDiscountValue = (EditText) discountView
					.findViewById(R.id.et_value);
			Spinner spDiscountType = (Spinner) pageContainer
					.findViewWithTag("discountType");
			if (spDiscountType != null && etDiscountValue != null) {
				String discountTypeValue = spDiscountType.getSelectedItem()
						.toString();
				// Only a fixed discount is converted. A percentage discount does not depend on the
				// currency, so it is left as it is.
				if ("Fixed".equals(discountTypeValue)) {
					String discountString = etDiscountValue.getText()
							.toString();
					// An empty or lone "." entry is treated as zero so that parseDouble does not
					// throw.
					if ("".equals(discountString) || ".".equals(discountString)) {
						discountString = "0.0";
					}
					double discountValue = Double.parseDouble(discountString);
					discountValue = currencyConversion(discountValue,
							currencyCode);
					// Written back with two decimals in the default locale, e.g. 12.5 becomes
					// "12.50". Some locales use a comma instead of the point.
					etDiscountValue.setText(String.format(Locale.getDefault(),
							"%.2f", discountValue));
				}
			}

		}

	}

	/**
	 * This method resets the discount value when it exceeds 100 percent or the
	 * sub total, then recalculates the discount and tax amounts.
	 */
	public void setDiscountValue() {
		ViewGroup viewTagValue;
		Spinner spDiscountType = (Spinner) pageContainer
				.findViewWithTag("discountType");
		EditText etDiscountValue = (EditText) pageContainer
				.findViewWithTag("discountValue");
		if (spDiscountType != null && etDiscountValue != null) {
			String discountTypeValue = spDiscountType.getSelectedItem()
					.toString();
			String discountValueString = etDiscountValue.getText().toString();
			// A percentage above 100 is reset to zero, e.g. "150" becomes "0". A value of exactly
			// 100 is kept.
			if ("%".equals(discountTypeValue)) {
				if ("".equals(discountValueString)
						|| ".".equals(discountValueString)) {
					discountValueString = "0";
				}
				if (!"".equals(discountValueString)
						&& Double.parseDouble(discountValueString) > 100) {
					etDiscountValue.setText("0");
				}
			} else if ("Fixed".equals(discountTypeValue)) {
				viewTagValue = (ViewGroup) pageContainer
						.findViewWithTag("subTotal~container");
				if (viewTagValue != null) {
					EditText etView = (EditText) viewTagValue
							.findViewById(R.id.et_value);
					if (etView != null) {
						String subTotal = etView.getText().toString();
						if ("".equals(subTotal)) {
							subTotal = "0";
						}
						if ("".equals(discountValueString)
								|| ".".equals(discountValueString)) {
							discountValueString = "0";
						}
						if (!"".equals(discountValueString)
								&& Double.parseDouble(discountValueString) > Double
										.parseDouble(subTotal)) {
							etDiscountValue.setText("0");
						}
					}
				}
			}
			// Runs whether or not the value was reset. The sub total is not recalculated here,
			// only the discount and the tax.
			discountCalculation(sections);
			taxAmountCalculation(context, sections,
					renderHelper.getIndexObject(), actionType);

		}
	}

	/**
	 * This method used to populate item data to order creation form. and
	 * calculate total amount of order.
	 * 
	 * @param context
	 *            - Context of this view
	 * @param itemId
	 *            - value of item name selected
	 * @param itemDetails
	 *            - Item details of selected item
	 * @param rowCount
	 *            - new row count
	 * @param pageContainer
	 *            - Page container of this view
	 * @param sections
	 *            - list of order line section
	 * @param actionType
	 *            - Action type of this page {Add, Edit, Duplicate}
	 * @param isClear
	 *            - for preselecion item value
	 */
	public void populateItemValue(Context context, String itemId,
			String itemDetails, String rowCount,
			ViewGroup pageContainer, List<Section> sections,
			String actionType, boolean isClear) {
		// Every field of the row is found by its field name plus "~container~" plus rowCount. Any
		// field missing from the layout is skipped.
		this.defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		ViewGroup itemNameTagValue = (ViewGroup) pageContainer
				.findViewWithTag("itemName~container~" + rowCount);
		ViewGroup itemCodeTagValue = (ViewGroup) pageContainer
				.findViewWithTag("itemCode~container~" + rowCount);
		ViewGroup quantityTagValue = (ViewGroup) pageContainer
				.findViewWithTag("quantity~container~" + rowCount);
		ViewGroup unitPriceTagValue = (ViewGroup) pageContainer
				.findViewWithTag("unitPrice~container~" + rowCount);
		ViewGroup amountTagValue = (ViewGroup) pageContainer
				.findViewWithTag("amount~container~" + rowCount);
		ViewGroup taxCodeTagValue = (ViewGroup) pageContainer
				.findViewWithTag("taxCodeName~container~" + rowCount);
		ViewGroup itemNoteTagValue = (ViewGroup) pageContainer
				.findViewWithTag("itemNote~container~" + rowCount);
		ViewGroup itemSizeTagValue = (ViewGroup) pageContainer
				.findViewWithTag("itemSize~container~" + rowCount);
		ViewGroup itemColorTagValue = (ViewGroup) pageContainer
				.findViewWithTag("itemColor~container~" + rowCount);
		ViewGroup uomTagValue = (ViewGroup) pageContainer
				.findViewWithTag("uom~container~" + rowCount);
		ViewGroup priceListTagValue = (ViewGroup) pageContainer
				.findViewWithTag("orderPriceListName~container~" + rowCount);
		ViewGroup availabeQuantityValue = (ViewGroup) pageContainer
				.findViewWithTag("availableQuantity~container~" + rowCount);

		try {
			JSONObject itemDetailsJsonObject = new JSONObject(itemDetails);
			String itemName = itemDetailsJsonObject.optString("itemName");
			String itemCode = itemDetailsJsonObject.optString("itemCode");
			String taxCodeId = itemDetailsJsonObject.optString("taxCodeId");
			String itemDescription = itemDetailsJsonObject
					.optString("description");
			String itemSize = itemDetailsJsonObject.optString("trackSize");
			String itemColor = itemDetailsJsonObject.optString("trackColor");
			JSONArray priceListSelectedJsonArray = itemDetailsJsonObject
					.optJSONArray("priceListItems");
			if (priceListTagValue != null) {
				if (priceListSelectedJsonArray != null
						&& priceListSelectedJsonArray.length() > 0) {
					for (int i = 0; i < priceListSelectedJsonArray.length(); i++) {
						JSONObject priceListObject = priceListSelectedJsonArray
								.optJSONObject(i);
						String priceListItemId = priceListObject
								.optString("itemId");
						// Only price list entries for the selected item are applied. If several
						// match, the last one wins.
						if (priceListItemId.equals(itemId)) {
							String priceListId = priceListObject.optString(
									"priceListId");
							String priceListName = priceListObject.optString(
									"priceListName");
							DataPopulation.updateSearchSelectValue(
									priceListTagValue, priceListName,
									priceListId, null);
						}
					}
				} else {
					// The item has no price list entries, so any earlier price list selection is
					// cleared.
					TextView tv_value = (TextView) priceListTagValue
							.findViewById(R.id.tv_value);
					ImageView iv_remove = (ImageView) priceListTagValue
							.findViewById(R.id.iv_remove);
					tv_value.setText("");
					tv_value.setTag(null);
					iv_remove
							.setImageResource(R.drawable.ic_action_next_item);
				}
			}

			// available Quantity
			if (availabeQuantityValue != null) {
				EditText et_value = (EditText) availabeQuantityValue
						.findViewById(R.id.et_value);
				// Defaults to "0" when the item carries no available quantity.
				String availableQuantityStr = itemDetailsJsonObject
						.optString("availableQuantityToTransact", "0");
				et_value.setText(availableQuantityStr);
			}

			// UOM value
			String uomValue = itemDetailsJsonObject.optString("uomName");
			String uomValueId = itemDetailsJsonObject.optString("uomId");
			// Falls back to the nested "uom" object only when both flat fields are empty.
			if ("".equals(uomValue) && "".equals(uomValueId)) {
				JSONObject uomObject = itemDetailsJsonObject
						.optJSONObject("uom");
				if (uomObject != null) {
					uomValue = uomObject.optString("uom");
					uomValueId = uomObject.optString("uomId");
				}
			}

			if (uomTagValue != null) {
				EditText et_value = (EditText) uomTagValue
						.findViewById(R.id.et_value);
				if (et_value != null) {
					et_value.setText(uomValue);
					et_value.setTag(uomValueId);
				}
			}

			if (itemSizeTagValue != null) {
				EditText et_value = (EditText) itemSizeTagValue
						.findViewById(R.id.et_value);
				if (et_value != null) {
					et_value.setText(itemSize);
				}
			}

			if (itemColorTagValue != null) {
				EditText et_value = (EditText) itemColorTagValue
						.findViewById(R.id.et_value);
				if (et_value != null) {
					et_value.setText(itemColor);
				}
			}

			if (itemNameTagValue != null) {
				DataPopulation.updateSearchSelectValue(itemNameTagValue,
						itemName, itemId, itemCode);
				TextView tv_value = (TextView) itemNameTagValue
						.findViewById(R.id.tv_value);
				// The item's full JSON is attached to the selected DropDown tag, so later steps
				// can read the item details from the field.
				Object tagObject = tv_value.getTag();
				if (tagObject != null && tagObject instanceof DropDown) {
					DropDown dropDown = (DropDown) tagObject;
					dropDown.setJsonObject(itemDetailsJsonObject);
					tv_value.setTag(dropDown);
				}
				ImageView iv_remove = (ImageView) itemNameTagValue
						.findViewById(R.id.iv_remove);
				iv_remove
						.setImageResource(R.drawable.ic_action_next_item);
				// Once an item is chosen, the row's item cannot be removed from this icon.
				iv_remove.setClickable(false);
			}
			if (itemCodeTagValue != null) {
				EditText et_value = (EditText) itemCodeTagValue
						.findViewById(R.id.et_value);
				et_value.setText(itemCode);
			}

			if (taxCodeTagValue != null) {
				TextView tv_value = (TextView) taxCodeTagValue
						.findViewById(R.id.tv_value);
				ImageView iv_remove = (ImageView) taxCodeTagValue
						.findViewById(R.id.iv_remove);
				iv_remove
						.setImageResource(R.drawable.ic_action_next_item);
				// The tax field is cleared first. An item without a usable tax code then leaves
				// the field empty rather than keeping the previous item's tax.
				tv_value.setText("");
				tv_value.setTag(null);
				String isMultiTax = "N";
				JSONObject taxRateObject = OrderConfigData.taxesIdToTaxesRateObject
						.get(taxCodeId);
				String taxCode = "";
				if (taxRateObject != null) {
					isMultiTax = taxRateObject.optString("isMultiTax");
					taxCode = taxRateObject.optString("taxCode");
				}
				// && binds tighter than ||. The tax is filled when the code is not blank and
				// either a single tax code is used under SINGLE_TAX, or any code is used under
				// MULTI_TAX.
				if (taxCode != null && !"".equals(taxCode.trim())
						&& ("N".equals(isMultiTax)
								&& "SINGLE_TAX".equals(renderHelper
										.getTaxationType())
								|| "MULTI_TAX".equals(renderHelper
										.getTaxationType())
								)) {
					DataPopulation.updateSearchSelectTaxValue(taxCodeTagValue,
							taxCode, taxCodeId, taxRateObject, isMultiTax);
				}
			}

			// Quantity, price and amount are set before the currency reset and sub total below, so
			// both work on the new row values.
			setItemAmountPrice(quantityTagValue, unitPriceTagValue,
					amountTagValue, itemDetailsJsonObject, isClear, actionType);

			// item Note populate
			if (itemNoteTagValue != null) {
				RTEditText et_value = (RTEditText) itemNoteTagValue
						.findViewById(R.id.et_value);

				et_value.setRichTextEditing(true, itemDescription);
				if (!"".equals(itemDescription)) {
					itemNoteTagValue.setVisibility(View.VISIBLE);
				} else {
					itemNoteTagValue.setVisibility(View.GONE);
				}
			}

			// The currency reset runs before the sub total, so the sub total is summed from the
			// converted row amounts.
			resetCurrencyFieldVal(context, sections, true);
			subTotalCalculation(sections);
		} catch (JSONException jsonException) {
			Log.d("OrderCreate ::", "populateItemValue ::"
					+ jsonException.getMessage());
		}
	}

	/**
	 * This method reset the item from various condition and set calculate the
	 * amount.
	 * 
	 * @param quantityTagValue
	 *            - quantity tag value
	 * @param unitPriceTagValue
	 *            - unit price tag value
	 * @param amountTagValue
	 *            - amount tag value
	 * @param itemDetailsJsonObject
	 *            - Json object of item details
	 * @param isClear
	 *            - true to take the currency from the currency code field,
	 *            false to take the user's default currency
	 * @param actionType
	 *            - Action type for this view
	 */
	public void setItemAmountPrice(ViewGroup quantityTagValue,
			ViewGroup unitPriceTagValue, ViewGroup amountTagValue,
			JSONObject itemDetailsJsonObject, boolean isClear, String actionType) {

		if (quantityTagValue != null && unitPriceTagValue != null
				&& amountTagValue != null) {
			String quantityValue = "1";
			// Quantity comes from "quantity", then "minOrderQuantity", and otherwise stays "1".
			// For example, quantity 0 with a minimum of 5 gives "5".
			int quantity = itemDetailsJsonObject.optInt("quantity", 0);
			if (quantity == 0) {
				quantity = itemDetailsJsonObject.optInt("minOrderQuantity", 0);
			}
			int minOrderQuantity = 0;
			if (itemDetailsJsonObject.has("minOrderQuantity")) {
				minOrderQuantity = itemDetailsJsonObject.optInt(
						"minOrderQuantity", 0);
			}
			if (quantity != 0) {
				quantityValue = Integer.toString(quantity);
			}
			String unitPriceStr = itemDetailsJsonObject.optString("itemPrice");
			EditText etQuantityValue = (EditText) quantityTagValue
					.findViewById(R.id.et_value);
			etQuantityValue.setText(quantityValue);
			// The minimum is stored on the quantity field's tag only when it is positive.
			// Otherwise the tag is left untouched.
			if (minOrderQuantity > 0) {
				etQuantityValue.setTag(String.valueOf(minOrderQuantity));
			}

			EditText etUnitPriceValue = (EditText) unitPriceTagValue
					.findViewById(R.id.et_value);
			TextView tvUnitPriceLabel = (TextView) unitPriceTagValue
					.findViewById(R.id.tv_label);
			TextView tvUnitPriceCurrency = (TextView) unitPriceTagValue
					.findViewById(R.id.tv_currency);
			// The scale comes from the label's tag and is used as the number of decimals. For
			// example, scale "2" and a price of 3.456 give "3.46".
			String unitPriceScale = (String) tvUnitPriceLabel
					.getTag(R.string.scale_tag);
			// An empty or "." price is treated as zero before parsing.
			if ("".equals(unitPriceStr) || ".".equals(unitPriceStr)) {
				unitPriceStr = "0.0";
			}

			etUnitPriceValue.setText(String.format(Locale.getDefault(), "%."
					+ unitPriceScale + "f", Double.parseDouble(unitPriceStr)));
			// isClear takes the currency shown in the currency code field. Otherwise the user's
			// default currency is used.
			if (isClear) {
				ViewGroup currencyTagViewGroup = (ViewGroup) pageContainer
						.findViewWithTag("currencyCode~container");
				if (currencyTagViewGroup != null) {
					TextView tv_value = (TextView) currencyTagViewGroup
							.findViewById(R.id.tv_value);
					tvUnitPriceCurrency
							.setText(tv_value.getText().toString());
				}
			} else {
				tvUnitPriceCurrency
						.setText(defaultConstants.getUserData()
								.getCurrencyCode());
			}
			EditText etAmountValue = (EditText) amountTagValue
					.findViewById(R.id.et_value);
			TextView tvAmountLabel = (TextView) amountTagValue
					.findViewById(R.id.tv_label);
			String amountScale = (String) tvAmountLabel
					.getTag(R.string.scale_tag);
			String quantityStr = etQuantityValue.getText().toString().trim();
			String unitPriceValue = etUnitPriceValue.getText().toString()
					.trim();

			// The amount is computed from the formatted values in the fields, so it uses the
			// rounded unit price.
			String amount = lineCalculation(quantityStr, unitPriceValue);

			etAmountValue.setText(String.format(Locale.getDefault(), "%."
					+ amountScale + "f", Double.parseDouble(amount)));
			// The tax recalculation uses this object's context and sections, not values passed to
			// this method.
			taxAmountCalculation(context, sections,
					renderHelper.getIndexObject(), actionType);
		}
	}

	/**
	 * This method set the item price and quantity based the item selection
	 * Re-evaluated the quantity, unit price, amount, currency code, tax and
	 * tax amount
	 * 
	 * @param itemDetails
	 *            - Item details of the selected item as JSON
	 * @param rowCount
	 *            - Row number of the order line section
	 * @param pageContainer
	 *            - pageContainer of this view
	 * @param actionType
	 *            - action type of this view
	 */
	public void populateItemPriceQuantitiy(String itemDetails, String rowCount,
			ViewGroup pageContainer, String actionType) {
		// Only quantity, price and amount are refreshed. The user's default currency is always
		// applied here.
		ViewGroup quantityTagValue = (ViewGroup) pageContainer
				.findViewWithTag("quantity~container~" + rowCount);
		ViewGroup unitPriceTagValue = (ViewGroup) pageContainer
				.findViewWithTag("unitPrice~container~" + rowCount);
		ViewGroup amountTagValue = (ViewGroup) pageContainer
				.findViewWithTag("amount~container~" + rowCount);
		try {
			JSONObject itemDetailsJsonObject = new JSONObject(itemDetails);
			setItemAmountPrice(quantityTagValue, unitPriceTagValue,
					amountTagValue, itemDetailsJsonObject, false, actionType);
		} catch (JSONException jsonException) {
			Log.d("OrderCreate::",
					"populateItemPriceQuantity: " + jsonException.getMessage());
		}
	}

	/**
	 * Checks that the order has at least one order line and shows an alert
	 * otherwise.
	 * 
	 * @param estObject
	 *            Order json object holding the items list.
	 * @return FALSE if the items list is empty, TRUE otherwise
	 */
	public boolean isServiceItemPresent(JSONObject estObject) {
		// A null order is treated as valid. The alert is shown only when the items list is present
		// and empty.
		if (estObject != null) {
			JSONArray lineItems = estObject.optJSONArray("itemsList");
			if (lineItems.length() == 0) {
				AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
				alertDialogUtil.alertDialogBuilder(this.context, "Alert",
						"Please add atleast one order line.", 1, OrderCreate.this,
						"MandatoryCheck", 0, null);
				return false;
			}
		}
		return true;
	}

	/**
	 * This method checks order number field is empty or not
	 * 
	 * @return false if the order number is empty and not auto generated
	 */
	private boolean checkOrderNumberConfiguration() {
		TextView tv_orderNumber = (TextView) pageContainer
				.findViewWithTag("orderNumber");
		ViewGroup orderNumberContainer = (ViewGroup) pageContainer
				.findViewWithTag("orderNumber~container");
		if (orderNumberContainer != null) {
			TextView tv_number = (TextView) orderNumberContainer
					.findViewById(R.id.tv_label);
			// Manual entry is required only when the number is not auto generated. The message
			// reuses the field's label in lower case, e.g. "Please enter order number.".
			if (tv_orderNumber != null
					&& tv_orderNumber.getText().toString().trim().isEmpty()
					&& !"Y".equals(this.renderHelper.getIsAutoGenerate())) {
				AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
				alertDialogUtil.alertDialogBuilder(this.context, "Alert",
						"Please enter "
								+ tv_number.getText().toString()
										.toLowerCase(Locale.getDefault())
										.trim() + ".", 1, this,
						"MandatoryCheck", 0, tv_orderNumber);
				return false;
			}
		}
		return true;
	}

	/**
	 * To populate the address based on customer,billing,contact,shipping
	 * addresses
	 * 
	 * @param fromAddressContainer
	 *            - From address container like shipping, billing
	 * @param addressTypeValue
	 *            - Type of a address and Id
	 * @param fromAddressSectionId
	 *            - From address section id
	 */
	public void populateAddressObject(ViewGroup fromAddressContainer,
			DropDown addressTypeValue, String fromAddressSectionId) {

		// The section is reset first, so stale values are cleared even when no address matches.
		resetAddressSection(fromAddressContainer, fromAddressSectionId);

		// Later sources override earlier ones: customer, then contact, then billing. A shipping
		// address is used only for the shipping section.
		JSONObject customerAddressObj = getAddressObject(customerAddresses,
				addressTypeValue);
		JSONObject contactAddressObj = getAddressObject(contactAddresses,
				addressTypeValue);
		if (contactAddressObj != null) {
			customerAddressObj = contactAddressObj;
		}
		JSONObject billingAddressObj = getAddressObject(billingAddresses,
				addressTypeValue);
		if (billingAddressObj != null) {
			customerAddressObj = billingAddressObj;
		}
		JSONObject shipAddressObj = getAddressObject(shippingAddresses,
				addressTypeValue);
		if (shipAddressObj != null
				&& "shipping_address_section_attr_id"
						.equals(fromAddressSectionId)) {
			customerAddressObj = shipAddressObj;
		}

		if (customerAddressObj != null) {
			populateAddressFields(fromAddressContainer, customerAddressObj,
					fromAddressSectionId);
		}
	}

	/**
	 * To get the address object from the existing billing and shipping
	 * addresses based on their address types
	 * 
	 * @param addressArray
	 *            - Billing and shipping JSON array
	 * @param addressTypeValue
	 *            - Address Type ID and its name
	 * @return - Filtered jsonobject contain billing or shipping contents
	 */
	public JSONObject getAddressObject(JSONArray addressArray,
			DropDown addressTypeValue) {
		if (addressArray != null && addressArray.length() > 0) {
			for (int i = 0; i < addressArray.length(); i++) {
				JSONObject jsonObject = addressArray.optJSONObject(i);
				if (jsonObject != null) {
					String addressType = jsonObject.optString("addressType");
					String addressTypeId = jsonObject
							.optString("addressTypeCode");
					// && binds tighter than ||. An entry matches by type name, or by type code
					// when the DropDown has one.
					if (addressType.equals(addressTypeValue.getName())
							|| addressTypeValue.getTypeCode() != null
							&& addressTypeId.equals(addressTypeValue
									.getTypeCode())) {
						String addressLine1 = jsonObject
								.optString("addressLine1");
						String addressLine2 = jsonObject
								.optString("addressLine2");
						String city = jsonObject.optString("city");
						// Entries with no line 1, line 2 or city are skipped. The first matching
						// entry that has content is returned.
						if (!"".equals(addressLine1) || !"".equals(addressLine2)
								|| !"".equals(city)) {
							return jsonObject;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * this methods populates address data based on changed cases.
	 * 
	 * @param changeCase
	 *            - states which field got changed
	 */
	private void populateAddressData(String changeCase) {
		ViewGroup billingContainerViewGroup = (ViewGroup) pageContainer
				.findViewWithTag("billing_address_section_attr_id");
		ViewGroup shippingContainerViewGroup = (ViewGroup) pageContainer
				.findViewWithTag("shipping_address_section_attr_id");
		// Billing is refreshed for billing contacts, order contacts and customer changes. Shipping
		// below is also refreshed for shipping contacts.
		if (("billing Contacts".equals(changeCase)
				|| "Order Contacts".equals(changeCase) || "Select CustomerName"
					.equals(changeCase))
				&& billingContainerViewGroup != null) {
			View addressTypeViewGroup = billingContainerViewGroup
					.findViewWithTag("addressType~billing_address_section_attr_id~container");
			if (addressTypeViewGroup != null) {
				Spinner sp_addresstype = (Spinner) addressTypeViewGroup
						.findViewById(R.id.sp_value);
				if (sp_addresstype != null) {
					Object object = sp_addresstype.getSelectedItem();
					if (object instanceof DropDown) {
						DropDown addressTypeData = (DropDown) object;
						populateAddressObject(billingContainerViewGroup,
								addressTypeData,
								"billing_address_section_attr_id");
					}
				}
			}
		}

		if (("billing Contacts".equals(changeCase)
				|| "shipping Contacts".equals(changeCase)
				|| "Order Contacts".equals(changeCase) || "Select CustomerName"
					.equals(changeCase))
				&& shippingContainerViewGroup != null) {
			View addressTypeViewGroup = shippingContainerViewGroup
					.findViewWithTag("addressType~shipping_address_section_attr_id~container");
			if (addressTypeViewGroup != null) {
				Spinner sp_addresstype = (Spinner) addressTypeViewGroup
						.findViewById(R.id.sp_value);
				if (sp_addresstype != null) {
					Object object = sp_addresstype.getSelectedItem();
					if (object instanceof DropDown) {
						DropDown addressTypeData = (DropDown) object;
						populateAddressObject(shippingContainerViewGroup,
								addressTypeData,
								"shipping_address_section_attr_id");
					}
				}
			}
		}

		if ("Select CustomerName".equals(changeCase)
				|| "Order Contacts".equals(changeCase)
				|| "Order Contacts object".equals(changeCase)
				|| "Select Customer object".equals(changeCase)) {
			// The phone and email lists are rebuilt before the spinners are refilled.
			setPhoneEmailArray();
			Spinner etContactDetail = (Spinner) pageContainer
					.findViewWithTag("orderEmail");
			// Index 1 is selected when the list has more than one entry, otherwise index 0. This
			// assumes the first entry is a placeholder.
			int spinnerCount = 1;
			boolean isOptionSelected = false;
			if (etContactDetail != null) {
				etContactDetail.setAdapter(new AppCommonUtil.FillDropDownData(context,
						android.R.layout.simple_spinner_item, emailList));
				if (emailList != null && emailList.size() > spinnerCount) {
					etContactDetail.setSelection(spinnerCount);
				} else if (emailList != null) {
					etContactDetail.setSelection(0);
				}

			}

			Spinner etPhone = (Spinner) pageContainer
					.findViewWithTag("orderPhone");
			if (etPhone != null) {

				etPhone.setAdapter(new AppCommonUtil.FillDropDownData(context,
						android.R.layout.simple_spinner_item, phoneNumberList));
				if (phoneNumberList != null
						&& phoneNumberList.size() > spinnerCount) {
					etPhone.setSelection(spinnerCount);
				} else if (phoneNumberList != null) {
					etPhone.setSelection(0);
				}
			}
			if ("Order Contacts object".equals(changeCase)
					|| "Select Customer object".equals(changeCase)
					|| "billing Contacts object".equals(changeCase)
					|| "shipping Contacts object".equals(changeCase)
					|| isFromThreeSixty) {
				// For Edit and Duplicate, the saved phone and email are restored by matching both
				// the id and the name from indexObject.
				if (("Edit".equals(actionType) || "Duplicate"
						.equals(actionType)) && null != indexObject) {
					if ("Order Contacts object".equals(changeCase)
							|| "Select Customer object".equals(changeCase)) {
						String orderPnoneId = indexObject
								.optString("orderPhoneId");
						String orderPhone = indexObject
								.optString("orderPhone");
						if (etPhone != null) {
							// true here means no match has been found yet. If the loop ends
							// without a match, the first entry is selected.
							isOptionSelected = true;
							for (int i = 0; i < etPhone.getCount(); i++) {
								DropDown itemValue = (DropDown) etPhone
										.getItemAtPosition(i);
								if (itemValue != null) {
									if (orderPnoneId.equals(itemValue.getId())
											&& orderPhone.equals(itemValue
													.getName())) {
										etPhone.setSelection(i);
										isOptionSelected = false;
										break;
									}
								}
							}
							if (isOptionSelected && etPhone.getCount() > 0) {
								etPhone.setSelection(0);
							}
						}
						String orderEmailId = indexObject
								.optString("orderEmailId");
						String orderEmail = indexObject.optString("orderEmail");
						if (etContactDetail != null) {
							isOptionSelected = true;
							for (int i = 0; i < etContactDetail.getCount(); i++) {
								DropDown itemValue = (DropDown) etContactDetail
										.getItemAtPosition(i);
								if (itemValue != null) {
									if (orderEmailId.equals(itemValue.getId())
											&& orderEmail.equals(itemValue
													.getName())) {
										etContactDetail.setSelection(i);
										isOptionSelected = false;
										break;
									}
								}
							}
							if (isOptionSelected && etContactDetail.getCount() > 0) {
								etContactDetail.setSelection(0);
							}
						}
					}
				} else {
					// In the remaining cases, both address sections are filled again from the
					// current address type selections.
					if (billingContainerViewGroup != null) {
						View addressTypeViewGroup = billingContainerViewGroup
								.findViewWithTag("addressType~billing_address_section_attr_id~container");
						if (addressTypeViewGroup != null) {
							Spinner sp_addresstype = (Spinner) addressTypeViewGroup
									.findViewById(R.id.sp_value);
							if (sp_addresstype != null) {
								DropDown addressTypeValue = (DropDown) sp_addresstype
										.getSelectedItem();
								populateAddressObject(
										billingContainerViewGroup,
										addressTypeValue,
										"billing_address_section_attr_id");
							}
						}
					}
					if (shippingContainerViewGroup != null) {
						View addressTypeViewGroup = shippingContainerViewGroup
								.findViewWithTag("addressType~shipping_address_section_attr_id~container");
						if (addressTypeViewGroup != null) {
							Spinner sp_addresstype = (Spinner) addressTypeViewGroup
									.findViewById(R.id.sp_value);
							if (sp_addresstype != null) {
								DropDown addressTypeValue = (DropDown) sp_addresstype
										.getSelectedItem();
								populateAddressObject(
										shippingContainerViewGroup,
										addressTypeValue,
										"shipping_address_section_attr_id");
							}
						}
					}
				}
			}
		}
	}

}
