/*
 * Keeps a line or summary discount within bounds and then refreshes totals. setDiscountAction
 * fills the discount-type spinner and hooks both the spinner and the value field so that any
 * change runs setDiscountValue. That method resets the entered value to "0" when a percentage
 * exceeds 100 or a fixed amount exceeds the amount it applies to. It finds that amount through
 * views in the shared ObjectCreate.pageContainer, then recalculates discount and tax through
 * InvoiceCreate or EstimateCreate according to objectId.
 */
package com.velviza.calculation;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.common.ObjectCreate;
import com.velviza.estimate.EstimateCreate;
import com.velviza.invoice.InvoiceCreate;

import java.util.List;

import org.json.JSONObject;

public class StandardCalculation {

	/**
	 * Compared against AppConstants.OBJECT_INVOICE and OBJECT_ESTIMATES to choose which
	 * recalculation runs; any other value skips it.
	 */
	private long objectId;

	public StandardCalculation(long objectId) {
		this.objectId = objectId;
	}

	/**
	 * Either view may be null; a null spinner or field gets no listener, and setDiscountValue does
	 * nothing unless both are present.
	 */
	public void setDiscountAction(final Spinner spDiscountType,
			final EditText etDiscountValue, final String actionType,
			final Context context, final List<Section> sections,
			final org.json.JSONObject indexObject, final String sectionName,
			final String rowId) {

		if (spDiscountType != null) {
			List<String> discountSpinnerFileds = AppCommonUtil
					.getDiscountSpinnerFileds(actionType);
			ArrayAdapter<String> discountAdapter = new ArrayAdapter<String>(
					context, android.R.layout.simple_spinner_item,
					discountSpinnerFileds);
			discountAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spDiscountType.setAdapter(discountAdapter);

			spDiscountType
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							setDiscountValue(spDiscountType, etDiscountValue,
									sections, context, actionType, indexObject,
									sectionName, rowId);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}

		if (etDiscountValue != null) {
			etDiscountValue.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Fires after every edit, including the setText("0") resets in
					// setDiscountValue, which therefore re-enter it once with "0".
					setDiscountValue(spDiscountType, etDiscountValue, sections,
							context, actionType, indexObject, sectionName, rowId);
				}
			});
		}
	}

	/**
	 * Validates the discount value based on the field selected in the discount
	 * spinner
	 * 
	 * @param spDiscountType
	 * @param etDiscountValue
	 */
	private void setDiscountValue(Spinner spDiscountType,
			EditText etDiscountValue, List<Section> sections, Context context,
			String actionType, org.json.JSONObject indexObject,
			String sectionName, String rowId) {

		if (spDiscountType != null && etDiscountValue != null) {
			// The selected label is read on every call, so only "%" and "Fixed" get a bound check;
			// any other label skips it but still recalculates.
			String type = spDiscountType.getSelectedItem().toString();
			String discountValue = etDiscountValue.getText().toString();

			if ("%".equals(type)) {
				// An empty field or a lone "." counts as 0; for example "150" with "%" exceeds 100
				// and is reset to "0".
				discountValue = "".equals(discountValue)
						|| ".".equals(discountValue) ? "0" : discountValue;
				if (!"".equals(discountValue)) {
					if(Double.parseDouble(discountValue)>100)
					etDiscountValue.setText("0");
				}
			} else if ("Fixed".equals(type)) {
				// A rowId marks a line discount, checked against that row's amount field (service
				// row first, then item row); without one the discount is checked against the
				// subtotal. If a rowId is given but neither row container exists, no bound is
				// applied.
				ViewGroup subTotalContainer = (ViewGroup) ObjectCreate.pageContainer
						.findViewWithTag("subTotal~container");
				if (rowId != null) {
					ViewGroup indexContainer = (ViewGroup) ObjectCreate.pageContainer
							.findViewWithTag("serviceAmount~container~" + rowId);
					if (indexContainer == null) {
						indexContainer = (ViewGroup) ObjectCreate.pageContainer
								.findViewWithTag("itemAmount~container~" + rowId);
					}
					if (indexContainer != null) {
						EditText etAmount = (EditText) indexContainer
								.findViewById(R.id.et_value);
						if (etAmount != null) {
							String amount = etAmount.getText().toString();
							// An empty amount counts as 0, so any positive fixed discount on a
							// blank row is reset; amount "40" with discount "50" also resets to
							// "0".
							amount = "".equals(amount) ? "0" : amount;
							discountValue = "".equals(discountValue)
									|| ".".equals(discountValue) ? "0"
											: discountValue;
							if (!"".equals(discountValue)) {
								double dblDiscountValue = Double
										.parseDouble(discountValue);
								double dblAmount = Double.parseDouble(amount);
								if (dblDiscountValue > dblAmount)
									etDiscountValue.setText("0");
							}
						}
					}
				} else if (subTotalContainer != null) {
					EditText etAmount = (EditText) subTotalContainer
							.findViewById(R.id.et_value);
					if (etAmount != null) {
						String amount = etAmount.getText().toString();
						amount = "".equals(amount) ? "0" : amount;
						discountValue = "".equals(discountValue)
								|| ".".equals(discountValue) ? "0"
								: discountValue;
						if (!"".equals(discountValue)) {
							double dblDiscountValue = Double
									.parseDouble(discountValue);
							double dblAmount = Double.parseDouble(amount);
							if (dblDiscountValue > dblAmount)
								etDiscountValue.setText("0");
						}
					}
				}
			}

			// Recalculation follows the bound check and runs only for invoices and estimates,
			// whose creators take different arguments for the discount and tax steps.
			if (objectId == AppConstants.OBJECT_INVOICE) {
				InvoiceCreate invoiceCreate = new InvoiceCreate();
				invoiceCreate.discountCalculation(sections, actionType,
						sectionName);
				invoiceCreate.taxAmountCalculation(context, sections,
						indexObject, actionType, sectionName);
			} else if (objectId == AppConstants.OBJECT_ESTIMATES) {
				EstimateCreate estimateCreate = new EstimateCreate();
				estimateCreate.discountCalculation(sections, sectionName,
						indexObject);
				estimateCreate.taxAmountCalculation(context, sections,
						indexObject, actionType);
			}
		}
	}

}
