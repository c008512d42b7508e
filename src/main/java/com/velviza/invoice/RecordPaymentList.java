package com.velviza.invoice;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.VelvizaHomePage;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits a recorded payment over the customer's open invoices, oldest first in the given order,
 * and lets the user change each invoice's share. The shares live in
 * InvoiceRecordPayment.paymentObjectMap under "0", "1", ... as amount, markAsPaid and invoiceId.
 */
public class RecordPaymentList extends Fragment {

	private JSONArray dueAmountArray;

	/**
	 * Fills the payment shares: each invoice takes up to its amount due until the amount is used.
	 */
	public void intRecordPaymentList(JSONArray dueAmountArray, String amount) {
		this.dueAmountArray = dueAmountArray;
		double remaining = toAmount(amount);
		InvoiceRecordPayment.paymentObjectMap.clear();
		for (int index = 0; index < dueAmountArray.length(); index++) {
			JSONObject invoice = dueAmountArray.optJSONObject(index);
			if (invoice == null) {
				continue;
			}
			double amountDue = toAmount(invoice.optString("amountDue"));
			double share = Math.min(remaining, amountDue);
			remaining -= share;
			putShare(index, invoice, share);
		}
	}

	private void putShare(int index, JSONObject invoice, double share) {
		try {
			JSONObject payment = new JSONObject();
			payment.put("amount", String.format(Locale.US, "%.2f", share));
			double amountDue = toAmount(invoice.optString("amountDue"));
			payment.put("markAsPaid", amountDue > 0 && share >= amountDue ? "Y" : "N");
			payment.put("invoiceId", invoice.optString("id"));
			InvoiceRecordPayment.paymentObjectMap.put(String.valueOf(index), payment);
		} catch (JSONException e) {
			Log.d("RecordPaymentList", "putShare: " + e.getMessage());
		}
	}

	private double toAmount(String value) {
		try {
			return Double.parseDouble(value.replace(",", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.record_payment_list, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Context context = getActivity();
		LinearLayout llPayments = (LinearLayout) view.findViewById(R.id.ll_record_payments);
		if (dueAmountArray == null) {
			return;
		}
		for (int index = 0; index < dueAmountArray.length(); index++) {
			final JSONObject invoice = dueAmountArray.optJSONObject(index);
			if (invoice == null) {
				continue;
			}
			final int position = index;
			View row = LayoutInflater.from(context).inflate(R.layout.record_payment_item, llPayments, false);
			TextView tvInvoice = (TextView) row.findViewById(R.id.tv_payment_invoice);
			TextView tvDue = (TextView) row.findViewById(R.id.tv_payment_due);
			EditText etAmount = (EditText) row.findViewById(R.id.et_payment_amount);
			tvInvoice.setText(invoice.optString("invoiceNumber") + "  " + invoice.optString("dueDate"));
			tvDue.setText(getString(R.string.record_payment_due) + " " + invoice.optString("currencyCode")
					+ " " + invoice.optString("amountDue"));
			JSONObject payment = InvoiceRecordPayment.paymentObjectMap.get(String.valueOf(index));
			etAmount.setText(payment != null ? payment.optString("amount") : "0.00");
			etAmount.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					putShare(position, invoice, toAmount(s.toString()));
				}
			});
			llPayments.addView(row);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && getActivity() instanceof VelvizaHomePage) {
			((VelvizaHomePage) getActivity()).updateActionBarDetails(getString(R.string.record_payment_title), null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		onHiddenChanged(false);
	}
}
