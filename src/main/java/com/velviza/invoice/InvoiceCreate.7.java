package com.velviza.invoice;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.common.ObjectCreate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceCreate extends ObjectCreate
		implements OnAlertResponse {

	private String tagName;
	private InvoiceHelper renderHelper;
	AppCommonUtil commonUtil;

	// Joins the non-empty address parts with commas.
	private StringBuilder setAddressFields(JSONObject addressObject) {
		StringBuilder address = new StringBuilder();
		if (addressObject != null) {
			String addressLine1 = addressObject.optString("addressLine1");
			String addressLine2 = addressObject.optString("addressLine2");
			String city = addressObject.optString("city");
			String state = addressObject.optString("state");
			String countryName = addressObject.optString("countryName");
			String zipCode = addressObject.optString("zipCode");
			if (!"".equals(addressLine1)) {
				address.append(addressLine1);
			}
			if (!"".equals(addressLine2)) {
				if (address.length() != 0) {
					address.append(",");
				}
				address.append(addressLine2);
			}
			if (!"".equals(city)) {
				if (address.length() != 0) {
					address.append(",");
				}
				address.append(city);
			}
			if (!"".equals(state)) {
				if (address.length() != 0) {
					address.append(",");
				}
				address.append(state);
			}
			if (!"".equals(countryName)) {
				if (address.length() != 0) {
					address.append(",");
				}
				address.append(countryName);
			}
			if (!"".equals(zipCode)) {
				if (address.length() != 0) {
					address.append(",");
				}
				address.append(zipCode);
			}
		}
		return address;
	}

	/**
	 * Balance is total minus paid amount, floored at zero. It is written with the scale tagged on
	 * the label, or two decimals when none is set. For example, total 100 and paid 30 gives 70.00.
	 */
	public void totalAmountCalculation() {
		double subTotal = 0.0;
		ViewGroup subTotalViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("total~container");

		if (subTotalViewContainer != null) {
			EditText etValue = subTotalViewContainer
					.findViewById(R.id.et_value);
			if (etValue != null) {
				String stValue = etValue.getText().toString().trim();
				// An empty field or a lone "." counts as zero, so parsing never sees a partial
				// number.
				if ("".equals(stValue) || ".".equals(stValue)) {
					stValue = "0.0";
				}
				subTotal = subTotal + AppUtil.parseDouble(stValue);

			}
		}

		ViewGroup paidAmountViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("paidAmount~container");

		if (paidAmountViewContainer != null) {
			EditText etValue = paidAmountViewContainer
					.findViewById(R.id.et_value);
			if (etValue != null) {
				String stValue = etValue.getText().toString().trim();
				if ("".equals(stValue) || ".".equals(stValue)) {
					stValue = "0.00";
				}
				subTotal = subTotal - AppUtil.parseDouble(stValue);
			}
		}

		ViewGroup balanceViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("balance~container");

		  if (balanceViewContainer != null) {
			EditText etValue = balanceViewContainer
					.findViewById(R.id.et_value);
			TextView txtLabelView = balanceViewContainer
					.findViewById(R.id.tv_label);
			String scaleVal = (String) txtLabelView.getTag(R.string.scale_tag);
			if (etValue != null) {

				if(subTotal < 0){
					subTotal = 0.0;
				}
				scaleVal = (scaleVal == null || "".equals(scaleVal)) ? "2" : scaleVal;
				// The text uses the device locale, so its decimal separator can differ from ".".
				etValue.setText(String.format(Locale.getDefault(), "%." + scaleVal + "f", subTotal));
			}
		}

		// Order matters. Credits are refreshed and amount due is recomputed only after the balance
		// field holds the new value it reads.
		setCreditValue();
		amountDueCalculation();
	}

	/**
	 * Amount due is the invoice balance plus the customer's existing balance, floored at zero. It
	 * reads the balance field, so totalAmountCalculation must write that field before calling
	 * this.
	 */
	public void amountDueCalculation() {
		double amtDueValue = 0.0;
		ViewGroup balanceViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("balance~container");
		ViewGroup customerBalanceViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("customerBalance~container");

		if (balanceViewContainer != null) {
			EditText etValue = balanceViewContainer
					.findViewById(R.id.et_value);
			if (etValue != null) {
				String stValue = etValue.getText().toString();
				if ("".equals(stValue) || ".".equals(stValue)) {
					stValue = "0.0";
				}
				amtDueValue = amtDueValue + AppUtil.parseDouble(stValue);
			}
		}

		if (customerBalanceViewContainer != null) {
			EditText etValue = customerBalanceViewContainer
					.findViewById(R.id.et_value);
			if (etValue != null) {
				String stValue = etValue.getText().toString();
				if ("".equals(stValue) || ".".equals(stValue)) {
					stValue = "0.0";
				}
				// The existing customer balance is added unless the helper reports "N". Any other
				// value, including null, counts as enabled.
				if(!"N".equals(renderHelper.getIsExistingBalanceEnable())) {
					amtDueValue = amtDueValue + AppUtil.parseDouble(stValue);
				}

			}
		}

		ViewGroup viewContainer = (ViewGroup) pageContainer
				.findViewWithTag("amountDue~container");

		  if (viewContainer != null) {
			EditText etValue = viewContainer
					.findViewById(R.id.et_value);
			TextView txtLabelView = viewContainer
					.findViewById(R.id.tv_label);
			String scaleVal = (String) txtLabelView.getTag(R.string.scale_tag);
			if (etValue != null) {

				// With balance 70 and customer balance 15, amount due is 85.00. A negative sum is
				// shown as zero, never as a negative amount.
				if(amtDueValue < 0){
					amtDueValue = 0.0;
				}
				scaleVal = (scaleVal == null || "".equals(scaleVal)) ? "2" : scaleVal;
				etValue.setText(String.format(Locale.getDefault(), "%." + scaleVal + "f", amtDueValue));
			}
		}
	}

	/**
	 * Subtracts the applied credits from the amount due currently shown, not from a freshly
	 * computed one. For example, 70 due with 20 credits shows 50.00, floored at zero. The credits
	 * field is then locked and its button turns to "Remove", which resetCreditField checks for.
	 */
	public void applyCreditsToAmountDue(String value) {
		ViewGroup amountDueViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("amountDue~container");
		ViewGroup creditsAppliedViewContainer = (ViewGroup) pageContainer
				.findViewWithTag("creditsApplied~container");

		if (amountDueViewContainer != null) {
			EditText etAmountDue = amountDueViewContainer
					.findViewById(R.id.et_value);
			if (etAmountDue != null) {
				String amountDue = etAmountDue.getText().toString();
				if ("".equals(amountDue) || ".".equals(amountDue)) {
					amountDue = "0.0";
				}
				if ("".equals(value) || ".".equals(value)) {
					value = "0.0";
				}
				// Both values are turned into plain decimal strings first, so large or tiny
				// doubles are not parsed back from exponent notation.
				amountDue = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(amountDue));
				String creditsApplied = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(value));
				Double amountDueVal = (AppUtil.parseDouble(amountDue) - AppUtil
						.parseDouble(creditsApplied));
				String scaleVal = (String) ((TextView) amountDueViewContainer.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
				amountDueVal = ( amountDueVal < 0) ? 0 : amountDueVal;
				scaleVal = (scaleVal == null || "".equals(scaleVal)) ? "2" : scaleVal;
				etAmountDue.setText(String.format(Locale.getDefault(), "%." + scaleVal + "f", amountDueVal));
			}
		}
		if (creditsAppliedViewContainer != null) {
			EditText etCreditsApplied = creditsAppliedViewContainer
					.findViewById(R.id.et_value);
			Button btnApplyCredit = creditsAppliedViewContainer
					.findViewById(R.id.apply_action);
			if (etCreditsApplied != null && btnApplyCredit != null) {
				etCreditsApplied.setEnabled(false);
				btnApplyCredit.setText("Remove");
			}
		}
	}

	/**
	 * An empty promo value becomes "0". The value is stored as the code field's tag for the
	 * discount calculation, and the field is locked.
	 */
	public void addPromoValueToDiscount(String value) {
		if ("".equals(value)) {
			value = "0";
		}
		ViewGroup promotedCodeviewContainer = (ViewGroup) pageContainer
				.findViewWithTag("promotionCode~container");
		if (promotedCodeviewContainer != null) {
			EditText etPromotionCode = promotedCodeviewContainer
					.findViewById(R.id.et_value);
			Button btnApplyCredit = promotedCodeviewContainer
					.findViewById(R.id.apply_action);
			etPromotionCode.setEnabled(false);
			etPromotionCode.setTag(value);
			btnApplyCredit.setText("Remove");
			discountCalculation(sections, actionType, tagName);
		}
	}

	/**
	 * Fills the customer total, paid and balance fields from the response. Missing keys or "."
	 * become zero. An empty scale tag falls back to two decimals. The invoice totals are then
	 * recomputed so they reflect the new customer balance.
	 */
	public void customerBalance(JSONObject customerBalanceObject) {
		if (customerBalanceObject != null) {
			String customerPaidAmount = customerBalanceObject.optString("customerPaidAmount");
			String customerBalance = customerBalanceObject.optString("customerBalance");
			String customerTotal = customerBalanceObject.optString("customerTotal");

			ViewGroup customerTotalViewContainer = (ViewGroup) pageContainer
					.findViewWithTag("customerTotal~container");
			ViewGroup customerPaidAmountViewContainer = (ViewGroup) pageContainer
					.findViewWithTag("customerPaidAmount~container");
			ViewGroup customerBalanceViewContainer = (ViewGroup) pageContainer
					.findViewWithTag("customerBalance~container");

			if (customerTotalViewContainer!= null) {
				EditText customerValue = customerTotalViewContainer
						.findViewById(R.id.et_value);
				TextView txtLabelView = customerTotalViewContainer
						.findViewById(R.id.tv_label);
				String scaleVal = (String) txtLabelView.getTag(R.string.scale_tag);
				if ("".equals(customerTotal) || ".".equals(customerTotal)) {
					customerTotal = "0";
				}
				Double totalValue = AppUtil.parseDouble(customerTotal);
				customerValue.setText("".equals(scaleVal) ? String.format(Locale.getDefault(), "%.2f", totalValue) : String.format(Locale.getDefault(), "%." + scaleVal + "f", totalValue));
			}
			if (customerPaidAmountViewContainer!= null) {
				EditText customerValue = customerPaidAmountViewContainer
						.findViewById(R.id.et_value);
				TextView txtLabelView = customerPaidAmountViewContainer
						.findViewById(R.id.tv_label);
				String scaleVal = (String) txtLabelView.getTag(R.string.scale_tag);
				if ("".equals(customerPaidAmount) || ".".equals(customerPaidAmount)) {
					customerPaidAmount = "0";
				}
				Double paidValue = AppUtil.parseDouble(customerPaidAmount);
				customerValue.setText("".equals(scaleVal) ? String.format(Locale.getDefault(), "%.2f", paidValue) : String.format(Locale.getDefault(), "%." + scaleVal + "f", paidValue));
			}
			if (customerBalanceViewContainer!= null) {
				EditText customerValue = customerBalanceViewContainer
						.findViewById(R.id.et_value);
				TextView txtLabelView = customerBalanceViewContainer
						.findViewById(R.id.tv_label);
				String scaleVal = (String) txtLabelView.getTag(R.string.scale_tag);
				if ("".equals(customerBalance) || ".".equals(customerBalance)) {
					customerBalance = "0";
				}
				Double balanceValue = AppUtil.parseDouble(customerBalance);
				customerValue.setText("".equals(scaleVal) ? String.format(Locale.getDefault(), "%.2f", balanceValue) : String.format(Locale.getDefault(), "%." + scaleVal + "f", balanceValue));
			}
			// Runs only when a response object was given, after all three fields are written.
			totalAmountCalculation();
		}
	}

	/**
	 * The balance is the last comma-separated token with any "]" removed. For example, "[10,25.5]"
	 * gives "25.5". The string must be non-null, and an empty last token counts as zero.
	 */
	public void invoiceCustomerBalance(String balances) {
		ViewGroup viewContainer = (ViewGroup) pageContainer
				.findViewWithTag("customerBalance~container");
		String[] stBalances =  balances.split(",");
		String amountBalance = stBalances[stBalances.length-1].replaceAll("]", "");
		if (viewContainer != null) {
			String value = "0.0";
			if (!"".equals(amountBalance) && !".".equals(amountBalance)) {
				value = amountBalance;
			}
			value = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(value));
			EditText customerValue = viewContainer
					.findViewById(R.id.et_value);
			String scaleVal = (String) ((TextView) viewContainer.findViewById(R.id.tv_label))
					.getTag(R.string.scale_tag);
			// The scale comes straight from the label tag, with no two-decimal default as in the
			// other fields.
			customerValue.setText(String.format(Locale.getDefault(), "%."+scaleVal+"f", AppUtil.parseDouble(value)));
		}
		// Amount due depends on the customer balance just written, so it is recomputed here.
		amountDueCalculation();
	}

	/**
	 * Writes the credit limit, then refreshes the credit value, which may depend on it.
	 */
	public void customerCredits(String value) {
		ViewGroup viewContainer = (ViewGroup) pageContainer
				.findViewWithTag("creditLimit~container");
		if (viewContainer != null) {
			EditText customerValue = viewContainer
					.findViewById(R.id.et_value);
			TextView txtLabelView = viewContainer
					.findViewById(R.id.tv_label);
			String scaleVal = (String) txtLabelView.getTag(R.string.scale_tag);
			if ("".equals(value) || ".".equals(value)) {
				value = "0";
			}

			Double creditLimit = AppUtil.parseDouble(value);
			customerValue.setText("".equals(scaleVal) ? String.format(Locale.getDefault(), "%.2f", creditLimit) : String.format(Locale.getDefault(), "%." + scaleVal + "f", creditLimit));
		}
		setCreditValue();
	}

	/**
	 * The source currency is read from the subtotal field before any amount is reset. The reset
	 * may change that field's currency label.
	 */
	public void resetCurrencyFieldVal(Context context, List<Section> sections, boolean isLineField) {
		commonUtil = new AppCommonUtil(context);
		String currency = "";
		ViewGroup cViewContainer = (ViewGroup) pageContainer.findViewWithTag("subTotal~container");
		if(cViewContainer != null){
			currency = ((TextView) cViewContainer.findViewById(R.id.tv_currency)).getText().toString();
		}

		String[] headerFieldList ={"customerTotal", "customerPaidAmount", "subTotal", "discountAmount", "taxAmount",
				"total", "creditLimit", "creditsApplied", "customerBalance", "amountDue", "paidAmount", "balance",
				"shippingAndHandling"};
		for (String field : headerFieldList) {
			commonUtil.resetAmountFieldVal(field, pageContainer, "", isLineField);
		}

		// Each line type resets its own set of amount fields. Rows are matched by their tag id,
		// and untagged rows are skipped.
		List<Section> lineSections = getLineSection(sections);
		if (lineSections != null && lineSections.size() > 0) {
			for (int index = 0; index < lineSections.size(); index++) {
				Section section = lineSections.get(index);
				if (section != null) {
					ViewGroup tableViewContainer = (ViewGroup) section
							.getSectionContainer();
					if (tableViewContainer != null) {
						int childLength = tableViewContainer.getChildCount();
						View rowView = null;
						for (int childIndex = 0; childIndex < childLength; childIndex++) {
							rowView = tableViewContainer
									.getChildAt(childIndex);
							if (rowView != null
									&& rowView instanceof LinearLayout) {
								String newRowId = (String) rowView.getTag();
								if (newRowId != null) {
									if ("itemLines".equals(section
											.getLineType())) {
										String[] lineFieldList = {"itemDiscount", "itemTax", "itemAmount", "unitPrice"};
										for (String field : lineFieldList) {
											commonUtil.resetAmountFieldVal(field, pageContainer, newRowId, isLineField);
										}
									}else if ("serviceLines".equals(section.getLineType())) {
										String[] lineFieldList = {"unitPrice", "serviceDiscount", "serviceAmount"};
										for (String field : lineFieldList) {
											commonUtil.resetAmountFieldVal(field, pageContainer, newRowId, isLineField);
										}
									} else if ("timesheets".equals(section.getLineType())) {
										String[] lineFieldList = {"unitPrice", "timesheetDiscount", "timesheetAmount", "timesheetTax"};
										for (String field : lineFieldList) {
											commonUtil.resetAmountFieldVal(field, pageContainer, newRowId, isLineField);
										}
									} else if ("milestones".equals(section.getLineType())) {
										String[] lineFieldList = {"milestoneTax", "milestoneDiscount", "milestoneAmount"};
										for (String field : lineFieldList) {
											commonUtil.resetAmountFieldVal(field, pageContainer, newRowId, isLineField);
										}
									} else if("projects".equals(section.getLineType())) {
										String[] lineFieldList = {"projectTax", "projectDiscount", "projectAmount"};
										for (String field : lineFieldList) {
											commonUtil.resetAmountFieldVal(field, pageContainer, newRowId, isLineField);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Only a fixed discount is an amount in currency, so only it is converted. A percentage
		// stays as entered.
		ViewGroup viewContainer = (ViewGroup) pageContainer
				.findViewWithTag("discountType~container");
		if(viewContainer != null){
			EditText discountValue = viewContainer.findViewById(R.id.et_value);
			Spinner discountType = (Spinner) pageContainer.findViewWithTag("discountType");
			if(discountType != null && discountValue != null && "Fixed".equals(discountType.getSelectedItem().toString())){
				String value = discountValue.getText().toString();
				if ("".equals(value) || ".".equals(value)) {
					value = "0.0";
				}

				Double newValue = currencyConversion(AppUtil.parseDouble(value), currency);
				discountValue.setText(String.format(Locale.getDefault(), "%.2f", newValue));
			}
		}
	}

	/**
	 * Converts the value from the given currency to the one selected on the form. It goes through
	 * the base currency using the two rate maps in the common content. For example, with a base of
	 * USD, 10 EUR shown as GBP is 10 × rate(EUR→base) × rate(base→GBP). If either map is missing,
	 * or both currencies equal the base, the value is returned unchanged.
	 */
	public double currencyConversion(double value, String currency){
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		String baseCurrency = defaultConstants.getUserData().getCurrencyCode();
		String commonContent = defaultConstants.getAppCommonContent();
		String selectedCurrency = "";
		JSONObject curToBaseCur = null, baseCurToCur = null;
		if(commonContent != null && !"".equals(commonContent)){
			try {

				JSONObject jsonCommonContent = new JSONObject(commonContent);
				curToBaseCur = jsonCommonContent
						.optJSONObject("selectedCurrencyToBaseCurrencyMap");
				baseCurToCur = jsonCommonContent
						.optJSONObject("baseCurrencyToSelectedCurrencyMap");
			} catch (JSONException exp) {

				Log.d("AppcommonUtil", "resetAmountFieldVal : "
						+ exp.getLocalizedMessage());
			}
		}

		ViewGroup cViewContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
		if(cViewContainer != null){
			selectedCurrency = ((TextView) cViewContainer.findViewById(R.id.tv_value)).getText().toString();
		}
		if (curToBaseCur != null && baseCurToCur != null) {
			if (currency.equals(baseCurrency) && !selectedCurrency.equals(baseCurrency)) {
				// Source is the base currency, so only the base-to-selected rate applies.
				value = value * baseCurToCur.optDouble(selectedCurrency);
			} else if (!currency.equals(baseCurrency) && selectedCurrency.equals(baseCurrency)) {
				// Target is the base currency, so only the source-to-base rate applies.
				value = value * curToBaseCur.optDouble(currency);
			} else if (!currency.equals(baseCurrency) && !selectedCurrency.equals(baseCurrency)) {
				value = (value * curToBaseCur.optDouble(currency))
						* baseCurToCur.optDouble(selectedCurrency);
			}
		}
		return value;
	}

	/**
	 * A "%" discount is that share of the amount, so 10% of 200 gives 20. A "Fixed" discount is
	 * the entered value as it stands. Any other type, or missing views, yields "0.0".
	 */
	public String getDiscountAmount(String value, ViewGroup viewsContainer) {
		String discountAmount = "0.0";
		if (viewsContainer != null) {
			Spinner discountType = (Spinner) viewsContainer.findViewWithTag("discountType");
			EditText discount = (EditText) viewsContainer.findViewWithTag("discountValue");
			String amountValue = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble((("".equals(value))
					|| ".".equals(value)) ? "0.0" : value));
			if(discountType != null && discount != null) {
				String discountTypeValue = discountType.getSelectedItem().toString();
				String discountValue = discount.getText().toString();

				if ("".equals(discountValue) || ".".equals(discountValue)) {
					discountValue = "0.0";
				}
				if ("%".equals(discountTypeValue)) {
					discountAmount = String.valueOf(AppUtil.parseDouble(amountValue)
							* (AppUtil.parseDouble(discountValue) / 100));
				} else if ("Fixed".equals(discountTypeValue)) {
					discountAmount = discountValue;
				}
				discountAmount = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(discountAmount));
			}
		}
		return discountAmount;
	}

	/**
	 * Discount is recalculated before tax, since tax is computed from the discounted amounts.
	 */
	public void resetAmountFields(Context context, List<Section> sections, String tagName) {
		discountCalculation(sections, tagName, this.tagName);
		taxAmountCalculation(context, sections, renderHelper.getIndexObject(), tagName, this.tagName);
	}

	/**
	 * When the total is zero or less, any applied credit is removed and the field reopened.
	 * Otherwise the credit value is refreshed, and an applied credit stays locked. Amounts are
	 * recalculated only when the "Remove" state was present.
	 */
	public void resetCreditField(Context context, ViewGroup viewContainer, List<Section> sections, String tagName) {
		ViewGroup creditAppliedViewContainer = (ViewGroup) viewContainer.findViewWithTag("creditsApplied~container");
		ViewGroup totalViewContainer = (ViewGroup) viewContainer.findViewWithTag("total~container");

		EditText etCreditsApplied = null;
		Button btnApplyCredit = null;
		if (creditAppliedViewContainer != null) {
			etCreditsApplied = creditAppliedViewContainer.findViewById(R.id.et_value);
			btnApplyCredit = creditAppliedViewContainer.findViewById(R.id.apply_action);

		}
		if (totalViewContainer != null) {
			EditText etTotalValue = totalViewContainer.findViewById(R.id.et_value);
			double totalValue = AppUtil.parseDouble(etTotalValue.getText().toString());
			if (totalValue <= 0) {
				if (etCreditsApplied != null && btnApplyCredit != null && "Remove".equals(btnApplyCredit.getText())) {
					etCreditsApplied.setEnabled(true);
					btnApplyCredit.setText("Apply");
					etCreditsApplied.setText("");
					resetAmountFields(context, sections, tagName);
				}
				
			} else {
				if (etCreditsApplied != null && btnApplyCredit != null) {
					setCreditValue();
					if ("Remove".equals(btnApplyCredit.getText())) {
						etCreditsApplied.setEnabled(false);
						resetAmountFields(context, sections, tagName);
					}
				}
			}
		}
	}

	/**
	 * Counts the line rows that have an amount field. Only service, item and timesheet lines are
	 * counted, so project and milestone rows never add to the count.
	 */
	public int getNoOfRows(List<Section> sections) {
		Section section = null;
		int rowCount = 0;
		List<Section> lineSection = getLineSection(sections);
		if (lineSection != null && lineSection.size() > 0) {
			for (int index = 0; index < lineSection.size(); index++) {
				section = lineSection.get(index);
				if (section != null) {
					ViewGroup tableViewContainer = (ViewGroup) section
							.getSectionContainer();
					if (tableViewContainer != null) {
						int childLength = tableViewContainer.getChildCount();
						View rowView = null;
						for (int childIndex = 0; childIndex < childLength; childIndex++) {
							rowView = tableViewContainer
									.getChildAt(childIndex);
							if (rowView != null
									&& rowView instanceof LinearLayout) {
								String newRowId = (String) rowView.getTag();

								if (newRowId != null) {
									ViewGroup viewContainer = null;

									if ("serviceLines".equals(section.getLineType())) {
										viewContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~" + newRowId);
									} else if ("itemLines".equals(section.getLineType())) {
										viewContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~" + newRowId);
									} else if ("timesheets".equals(section.getLineType())) {
										viewContainer = (ViewGroup) pageContainer.findViewWithTag("timesheetAmount~container~" + newRowId);
									}
									if( viewContainer != null && (EditText) viewContainer.findViewById(R.id.et_value) != null){
										rowCount++;
									}
								}
							}
						}
					}
				}
			}
		}
		return rowCount;
	}

	/**
	 * A table section counts as a line section only when its line type matches its fixed id. For
	 * example, "itemLines" must come with "item_line_section". The result is empty, never null,
	 * for null input.
	 */
	public List<Section> getLineSection(List<Section> sections) {
		List<Section> lineSections = new ArrayList<>();
		if (sections != null) {
			int totalSize = sections.size();
			Section section = null;
			String id = null;
			String lineType = null;
			for (int index = 0; index < totalSize; index++) {
				section = sections.get(index);
				if (section != null && "table".equals(section.getSectionType())) {
					lineType = section.getLineType();
					id = section.getId();
					if (lineType != null && id != null && (("serviceLines".equals(lineType)
							&& "service_line_section".equals(id))
							|| ("itemLines".equals(lineType) && "item_line_section".equals(id))
							|| ("projects".equals(lineType) && "project_line_section".equals(id))
							|| ("milestones".equals(lineType) && "milestone_line_section".equals(id))
							|| ("timesheets".equals(lineType) && "timesheet_line_section".equals(id)))) {
						lineSections.add(section);
					}
				}
			}
		}
		return lineSections;
	}

	/**
	 * Returns null when the form has no invoice date field.
	 */
	public String getInvoiceDate() {
		ViewGroup viewsContainer = (ViewGroup) pageContainer
				.findViewWithTag("invoiceDate~container");
		if (viewsContainer != null) {
			TextView invoiceDate = viewsContainer.findViewById(R.id.tv_value);
			return invoiceDate.getText().toString();
		}
		return null;
	}

	/**
	 * A null value leaves the due date untouched.
	 */
	public void setDueDate(String value) {
		ViewGroup viewsContainer = (ViewGroup) pageContainer
				.findViewWithTag("dueDate~container");
		if (viewsContainer != null && value != null) {
			TextView dueDate = viewsContainer.findViewById(R.id.tv_value);
			dueDate.setText(value);
		}
	}

}
