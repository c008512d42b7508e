/*
 * Records a customer payment against an invoice, or edits an earlier payment, in a form fragment
 * whose mode comes from the isFrom argument. The host calls intInvoiceRecordPayment before the
 * view is built. onCreateView then fills the form from the JSON in detailData and, when existing
 * balances are enabled, asks the server for the customer's other unpaid invoices. The Save or
 * Update menu item runs retrieveValueFromFragment to validate the form into one JSON object, which
 * is sent to recordPayment or updatePayment, sometimes after an over-payment confirmation. Server
 * replies come back through onHttpResponse, routed by the method tag passed with each call.
 */
package com.velviza.invoice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonOptionsList;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.velviza.layoutgeneration.DataPopulation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own HTTP, app-click and alert callback, so every request and dialog it starts
 * reports back to this instance.
 */
public class InvoiceRecordPayment extends Fragment implements
										   OnHttpResponse, OnAppClick,
										   OnAlertResponse {
	
private String amount,currencyCode;
private FragmentManager fragmentManager;
private AppCommonUtil commonUtil;
private Context context;
private ViewGroup paymentTypeContainer,paymentDateContainer;
ViewGroup amountContainer;
private ViewGroup balanceAmountContainer,noOfInvoicesContainer,creditBalanceContainer;
ViewGroup listContainer;
private InvoiceHelper invoiceHelper;
private String detailData;
private String objectRefId;
private View creditBalanceView;
private String objectRefName;
private String customerId;
private ViewGroup containerView;
/**
 * Created once per onCreateView and refilled by each retrieveValueFromFragment call, so keys
 * written on an earlier attempt stay until they are overwritten.
 */
private JSONObject retrivalObject;
/**
 * Holds the last validated payload so onAlertResponse can post it after the over-payment
 * confirmation.
 */
private JSONObject payObject ;
/**
 * Public and static so other classes can reach it. Create mode replaces it with a new map each
 * time the view is built, and action_create reads it by the keys "0", "1" and so on, up to its
 * size minus one.
 */
public static Map<String,JSONObject> paymentObjectMap;
/**
 * Invoice list handed to RecordPaymentList: slot 0 holds the current invoice and later slots hold
 * the unpaid invoices returned by getListView.
 */
private JSONArray dueAmountArray;
/**
 * isFrom equal to "EditRecordPayment" switches every mode check in this class to editing an
 * existing payment; invoiceId is only filled in that mode.
 */
String isFrom,invoiceId;
String  paymentStatus;
	/**
	 * Must run after the arguments bundle is set and before onCreateView, because onCreateView and
	 * the menu read isFrom, paymentStatus and detailData. With no bundle both strings stay null,
	 * and every mode check then takes the create branch.
	 */
	public void intInvoiceRecordPayment(FragmentManager fragmentManager, String detailData) {
		this.fragmentManager = fragmentManager;
		this.detailData = detailData;
		Bundle bundle = getArguments();
		if (bundle != null) {
			isFrom = bundle.getString("isFrom", "");
			paymentStatus = bundle.getString("paymentStatus", "");

		}
		
	}

	/**
	 * Builds the form in one of two modes. Edit mode hides the credit, balance and multi-invoice
	 * sections, locks the amount, and fills the fields from the payment JSON. Create mode puts the
	 * invoice's amountDue into the amount field and, depending on the existing-balance setting,
	 * either keeps a single-invoice form or shows the balance section and starts the
	 * unpaid-invoice request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(
				R.layout.invoice_record_payment, container, false);
		paymentTypeContainer = (LinearLayout)rootView.findViewById(R.id.payment_type_container);
		paymentDateContainer = (LinearLayout)rootView.findViewById(R.id.payment_date_container);
		amountContainer = (LinearLayout)rootView.findViewById(R.id.amount_container);
		balanceAmountContainer = (LinearLayout)rootView.findViewById(R.id.balance_amount_container);
		ViewGroup balanceContainer = (LinearLayout) rootView.findViewById(R.id.balance_amount_container);
		noOfInvoicesContainer  = (LinearLayout) rootView.findViewById(R.id.no_of_invoice_container);
		listContainer  = (RelativeLayout) rootView.findViewById(R.id.list_value_container);
		ViewGroup markAsPaidContainer = (LinearLayout) rootView.findViewById(R.id.mark_as_paid_container);
		creditBalanceContainer = (LinearLayout)rootView.findViewById(R.id.credit_note_container);
		creditBalanceView = rootView.findViewById(R.id.credit_balance_view);
		View markAsPaidView = rootView.findViewById(R.id.mark_as_paid_view);
		View noOfInvoicesView = rootView.findViewById(R.id.no_of_invoice_view);
		View balanceAmountView = rootView.findViewById(R.id.balance_amount_view);
		LinearLayout amountValueContainer = (LinearLayout) amountContainer.findViewById(R.id.ll_value_container);
		final EditText amountEditText = (EditText) amountValueContainer.findViewById(R.id.et_value);
		context = getActivity();
		invoiceHelper = new InvoiceHelper(context);
		commonUtil = new AppCommonUtil(context);
		containerView = (ViewGroup) rootView;
		// Runs after commonUtil is created above, because setPaymentDateAction reads the current
		// date through it.
		setPaymentDateAction(paymentDateContainer);
		setPaymentTypeAction(paymentTypeContainer);
		retrivalObject = new JSONObject();
		if("EditRecordPayment".equals(isFrom)){
			creditBalanceContainer.setVisibility(View.GONE);
			creditBalanceView.setVisibility(View.GONE);
			noOfInvoicesView.setVisibility(View.GONE);
			balanceAmountView.setVisibility(View.GONE);
			listContainer.setVisibility(View.GONE);
			noOfInvoicesContainer.setVisibility(View.GONE);
			balanceContainer.setVisibility(View.GONE);
			// The amount of an existing payment cannot be changed from this form.
			amountValueContainer.setEnabled(false);
			amountEditText.setEnabled(false);
			JSONObject invoiceObject;
			String paymentDate = null;
			String paymentType = null;
			String paymentTypeId = null;
			String paymentTypeCode = null;
			String referenceNo = null;
			String amount = null;
			String note= null;
			try {
				invoiceObject = new JSONObject(detailData);
				paymentDate =  invoiceObject.optString("paymentDate");
				invoiceId = invoiceObject.optString("invoiceId");
				objectRefName = invoiceObject.optString("invoiceNumber");
				paymentType = invoiceObject.optString("paymentMethodName");
				paymentTypeId = invoiceObject.optString("paymentMethodId");
				paymentTypeCode = invoiceObject.optString("paymentMethodCode");
				referenceNo = invoiceObject.optString("referenceNumber");
				note = invoiceObject.optString("notes");
				amount = invoiceObject.optString("amount");
				TextView currencyType = (TextView)rootView.findViewById(R.id.tv_currency);
				currencyType.setText(invoiceObject.optString("currencyCode"));
			} catch (JSONException e) {
				Log.d("InvoiceRecordPayment::","onCreateView: "+e.getMessage());
			}
			
			
			final EditText referenceNoEdit	 = (EditText)rootView.findViewById(R.id.et_reference_no);
			final EditText notesEdit = (EditText)rootView.findViewById(R.id.et_notes);
			final EditText amountEdit = (EditText)rootView.findViewById(R.id.et_value);
			TextView date = (TextView)paymentDateContainer.findViewById(R.id.date_value);
			ImageView removeIcon = (ImageView)paymentTypeContainer.findViewById(R.id.iv_remove);
			TextView paymentTypeValue = (TextView)paymentTypeContainer.findViewById(R.id.tv_value);
			Switch markAsPaid = (Switch)markAsPaidContainer.findViewById(R.id.sw_value);
			// The switch starts checked for any payment status other than "SENT", including the
			// empty default when no argument was given.
			if(!"SENT".equals(paymentStatus)){
				markAsPaid.setChecked(true);
			}
			
			if(referenceNoEdit != null){
				referenceNoEdit.setText(referenceNo);
			}
			if(notesEdit != null){
				notesEdit.setText(note);
			}
			if(amountEdit != null){
				amountEdit.setText(amount);
			}
			if(date != null){
				date.setText(paymentDate);
				removeIcon.setImageResource(R.drawable.ic_action_remove);
			}
			if(paymentTypeValue != null){
				// Shows the stored payment method as the current selection, with its id and code,
				// so retrieveValueFromFragment can later match it against the option list.
				DataPopulation.updateSearchSelectValue(paymentTypeContainer, paymentType, paymentTypeId, paymentTypeCode);
			}
			AppCommonUtil.updateSelectListValues(paymentTypeContainer, invoiceHelper.getPaymentMethodList());
			// Called directly rather than by the framework, so the action bar title is set once
			// objectRefName is known.
			onHiddenChanged(false);
		}else{
		// Create mode starts every view build with an empty invoice list and a new payment map.
		dueAmountArray = new JSONArray();
		paymentObjectMap = new HashMap<String, JSONObject>();
		creditBalanceContainer.setVisibility(View.GONE);
		creditBalanceView.setVisibility(View.GONE);
		setPaymentTypeAction(paymentTypeContainer);
			if(detailData!=null){
				try {
					JSONObject invoiceObject = new JSONObject(detailData);
					// amount keeps amountDue as text; the balance field below shows the same value
					// until the unpaid-invoice reply replaces it.
					amount = invoiceObject.optString("amountDue");
					objectRefId = invoiceObject.optString("id");
					objectRefName = invoiceObject.optString("invoiceNumber");
					customerId = invoiceObject.optString("customerId");
					currencyCode = invoiceObject.optString("currencyCode");
					if(amountContainer != null){
						EditText amountValueEdit = (EditText) amountContainer.findViewById(R.id.et_value);
						TextView currencyEditText = (TextView) amountContainer.findViewById(R.id.tv_currency);
						currencyEditText.setText(invoiceObject.optString("currencyCode"));
						// Two decimals with a dot separator; an amountDue that isn't a number
						// throws NumberFormatException, which this catch does not handle.
						amountValueEdit.setText(String
								.valueOf(String.format(Locale.US, "%.2f",
										Double.parseDouble(amount))));
					}
				} catch (JSONException e) {
					Log.d("InvoiceRecordPayment:","onCreateView: "+e.getMessage());
				}
				
				onHiddenChanged(false);
			}
			
			// A setting of "N" keeps a single-invoice form. Any other value shows the balance
			// section, hides the mark-as-paid switch while forcing it on, and requests the
			// customer's unpaid invoices, which are handled in the getListView branch of
			// onHttpResponse.
			if("N".equals(invoiceHelper.getIsExistingBalanceEnable())){
				balanceContainer.setVisibility(View.GONE);
				balanceAmountView.setVisibility(View.GONE);
				noOfInvoicesContainer.setVisibility(View.GONE);
				noOfInvoicesView.setVisibility(View.GONE);
				listContainer.setVisibility(View.GONE);
				}else{
					balanceContainer.setVisibility(View.VISIBLE);
					noOfInvoicesContainer.setVisibility(View.VISIBLE);
					balanceAmountView.setVisibility(View.VISIBLE);
					noOfInvoicesView.setVisibility(View.VISIBLE);
					listContainer.setVisibility(View.VISIBLE);
					markAsPaidContainer.setVisibility(View.GONE);
					markAsPaidView.setVisibility(View.GONE);
					// Hidden but checked, so retrieveValueFromFragment still writes the
					// mark-as-paid flag as "Y" in this layout.
					Switch markAsPaid = (Switch)markAsPaidContainer.findViewById(R.id.sw_value);
					markAsPaid.setChecked(true);
					EditText balanceAmountEditText = (EditText) balanceContainer.findViewById(R.id.et_balance_amount);
					balanceAmountEditText.setEnabled(false);
					balanceAmountEditText.setText(amount);
					ConnectionList connection = new ConnectionList();
					connection.add(new VelvizaNameValuePair("customerId", customerId));
					connection.add(new VelvizaNameValuePair("invoiceId", objectRefId));
					connection.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
					// Sends the customer id and current invoice id; the reply's count and balances
					// fill the invoice-count, balance and amount fields.
					commonUtil.executeHttpCall(context, "dao/v6/invoice?a=getAllUnpaidDbInvoiceListByCustomer", connection, InvoiceRecordPayment.this, "post", "getListView", false,true);
				}
			
			if(listContainer != null){
				listContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					commonUtil = new AppCommonUtil(context);
					AppCommonUtil.hideSoftKeyboard(context, view);
					// The invoice list opens only when a connection is available; otherwise the
					// tap only hides the keyboard.
					if(commonUtil.isConnectingToInternet()){
					setListContainerAction();
					}
				}
			});
			}
			AppAnalyticsUtil.setAnalytics("Invoice : Record Payment");
		}
		
		return rootView;
	}

	// Sets up the payment method picker.
		private void setPaymentTypeAction(ViewGroup vgLayout){
			// valueField and ivRemove are passed to CommonOptionsList along with the option list
			// held in the value container's tag, and retrieveValueFromFragment later reads
			// valueField's tag as the chosen DropDown.
			final TextView valueField = (TextView) vgLayout.findViewById(R.id.tv_value);
			final ViewGroup vgValueContainer = (ViewGroup) vgLayout.findViewById(R.id.rl_value_container);
			final ImageView ivRemove = (ImageView) vgLayout.findViewById(R.id.iv_remove);
			// Starts as a forward arrow that cannot be clicked, so the clear action is unavailable
			// until something enables it again.
			ivRemove.setImageResource(R.drawable.ic_action_next_item);
			ivRemove.setClickable(false);
			vgValueContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AppCommonUtil.hideSoftKeyboard(context, v);
					Object commonTag = vgValueContainer.getTag();
					CommonOptionsList commonOptionsList = new CommonOptionsList();
					commonOptionsList.initCommonOptionsList(valueField, ivRemove, commonTag,null);
					Bundle bundle = new Bundle();
					bundle.putString("modifiedLabel", "Payment Methods");
					bundle.putString("tagName", "paymentMethod");
					bundle.putString("isFrom", "Create");
					bundle.putLong("objectId", AppConstants.OBJECT_INVOICE);
					commonOptionsList.setArguments(bundle);
					VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
					if(velvizaHomePage != null){
					velvizaHomePage.switchFragment(commonOptionsList, "CommonOptions");
					}
				}
			});
			// Clearing resets both text and tag, and hides the credit section because credits only
			// apply to the Credit Note method.
			ivRemove.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					ivRemove.setClickable(false);
					valueField.setText("");
					valueField.setTag(null);
					ivRemove.setImageResource(R.drawable.ic_action_next_item);
					creditBalanceContainer.setVisibility(View.GONE);
					AppCommonUtil.hideSoftKeyboard(context, view);
				}
			});
			ivRemove.setClickable(false);
			// Loads the invoice payment methods into the container so the picker has options to
			// show.
			AppCommonUtil.updateSelectListValues(vgLayout, invoiceHelper.getPaymentMethodList());
			
			if(valueField != null){
				valueField.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count,
							int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// Any text change re-runs this check, including one made by code such as
						// the edit-mode prefill. "Credit Note" fetches the customer's total
						// credits in the invoice currency, and the CustomerCredits reply then
						// shows the credit section; any other value hides it.
						String creditType = valueField.getText().toString();
						if("Credit Note".equals(creditType)){
							ConnectionList unpaidConnection = new ConnectionList();
							unpaidConnection.add(new VelvizaNameValuePair("currencyCode", currencyCode));
							unpaidConnection.add(new VelvizaNameValuePair("customerId", customerId));
							unpaidConnection.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
							commonUtil.executeHttpCall(context, "dao/v6/invoice?a=getTotalCreditsForCustomer", unpaidConnection,InvoiceRecordPayment.this, "get", "CustomerCredits", false,true);
						}else{
							creditBalanceContainer.setVisibility(View.GONE);
							creditBalanceView.setVisibility(View.GONE);
						}
					}
				});
			}
		}
		
		private void setPaymentDateAction(ViewGroup vgLayout){
			final TextView valueField = (TextView) vgLayout.findViewById(R.id.date_value);
			// Defaults to today's date as formatted by commonUtil.
			valueField.setText(commonUtil.getCurrentDate());
			valueField.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					AppCommonUtil.hideSoftKeyboard(context, view);
					// The field is disabled while the picker opens and re-enabled 100 ms later, so
					// a second tap in that window cannot open another picker.
					valueField.setEnabled(false);
					DatePicker datePicker;
					datePicker= new DatePicker(valueField, true, null);
					datePicker.show(fragmentManager, "datePicker");
					Handler handler = new Handler();
			        handler.postDelayed(new Runnable() {
			            public void run() {
			            	valueField.setEnabled(true);
			            }
			        }, 100);
				}
			});
		}
	
		/**
		 * Opens RecordPaymentList with the invoice list and the amount now in the form.
		 * getExistingInvoiceDetails runs first so that slot 0 holds the current invoice.
		 */
		private void setListContainerAction(){
			fragmentManager = getChildFragmentManager();
			RecordPaymentList recordPaymentList = new RecordPaymentList();
			VelvizaHomePage velvizaHomePage  = (VelvizaHomePage) context;
			String amount = getExistingInvoiceDetails();
			if(velvizaHomePage != null){
				recordPaymentList.intRecordPaymentList(dueAmountArray,amount);
				velvizaHomePage.switchFragment( recordPaymentList , AppConstants.OBJECT_INVOICE + "RecordPaymentList");
				velvizaHomePage.updateIsActionBarTitleEnabled(true);
			}
		}

	/**
	 * Writes the current invoice into slot 0 of dueAmountArray, with amountDue copied from the
	 * invoice total, and returns the amount typed in the form. Empty text or a lone "." returns
	 * "0.00", as does a missing amount container. Because slot 0 is overwritten, repeated calls do
	 * not grow the array.
	 */
	public String getExistingInvoiceDetails() {
		String amountDue  = "0.00";
		try {
			JSONObject invoiceObject = new JSONObject(detailData);
			JSONObject dataObject = new JSONObject();
			dataObject.put("amountDue",invoiceObject.optString("total"));
			dataObject.put("total",invoiceObject.optString("total"));
			dataObject.put("balance",invoiceObject.optString("balance"));
			dataObject.put("id",invoiceObject.optString("id"));
			dataObject.put("invoiceNumber",invoiceObject.optString("invoiceNumber"));
			dataObject.put("invoiceDate",invoiceObject.optString("invoiceDate"));
			dataObject.put("dueDate",invoiceObject.optString("dueDate"));
			dataObject.put("currencyCode",invoiceObject.optString("currencyCode"));
			dataObject.put("isArchived",invoiceObject.optBoolean("isArchived"));
			dueAmountArray.put(0,dataObject);
		} catch (JSONException e) {
			Log.d("InvoiceRecordPayment:","onCreateView: "+e.getMessage());
		}
		if(amountContainer != null){
			final EditText amountEditText = (EditText) amountContainer.findViewById(R.id.et_value);
			amountDue = amountEditText.getText().toString();
			if("".equals(amountDue) || (".").equals(amountDue)){
				amountDue = "0.00";
			}
		}
		return amountDue;
	}
	
	/**
	 * Edit mode shows the edit item titled "Update" and create mode shows the create item titled
	 * "Save", both without icons.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.activities_menu, menu);
		if("EditRecordPayment".equals(isFrom)){
			MenuItem edit = menu.findItem(R.id.action_edit);
			edit.setVisible(true);
			edit.setTitle("Update");
			edit.setIcon(null);
		}else{
			MenuItem createPayment = menu.findItem(R.id.action_create);
			createPayment.setVisible(true);
			createPayment.setTitle("Save");
			createPayment.setIcon(null);
		}


	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are not called for this
	    // fragment.
	    setHasOptionsMenu(true);
	}
		
	/**
	 * Whenever the fragment becomes visible, sets the action bar to the invoice number with a
	 * label for the current mode.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);

	    if (!hidden) {
	    	VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
	    	if(velvizaHomePage != null){
				if("EditRecordPayment".equals(isFrom)) {
					velvizaHomePage.updateActionBarDetails(objectRefName, "Edit Record Payment");
				}else{
					velvizaHomePage.updateActionBarDetails(objectRefName, "Record Payment");
				}
			}
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
		AppCommonUtil.hideSoftKeyboard(context, getView());
		this.getActivity().onBackPressed();
			break;
		case R.id.action_create:
			try {
				// A null result means an alert has already been shown, and nothing is sent.
				JSONObject parentObject = retrieveValueFromFragment(containerView,detailData);
				if(parentObject !=null){
				String amount = parentObject.optString("amount");
				String markAsPaid = parentObject.optString("markAsPaid");
				String invoiceId = parentObject.optString("invoiceId");
				JSONArray paymentsArray = new JSONArray();
				AppCommonUtil.hideSoftKeyboard(context, getView());
				// With existing balances enabled, payments come from paymentObjectMap; if the map
				// is still empty, a RecordPaymentList is first initialised with the current
				// invoice and entered amount. Entries whose amount is not above zero are left out:
				// amounts "50.00", "0" and "20.00" under keys "0" to "2" give two payments.
				if("Y".equals(invoiceHelper.getIsExistingBalanceEnable())){
					if(paymentObjectMap.isEmpty()){
						RecordPaymentList recordPaymentList = new RecordPaymentList();
						String amountDue = getExistingInvoiceDetails();
						recordPaymentList.intRecordPaymentList(dueAmountArray,amountDue);
					}
				if(paymentObjectMap != null && paymentObjectMap.size() > 0){
					// Keys must be consecutive string indices; a key that is missing yields null
					// and is skipped.
					for(int index = 0;index<paymentObjectMap.size();index++){
					JSONObject paymentsObject = paymentObjectMap.get(String.valueOf(index));
					if(paymentsObject != null  && paymentsObject.length() != 0) {
							double amountVal =  Double.parseDouble(paymentsObject.optString("amount"));
							if (amountVal > 0) {
							paymentsArray.put(paymentsObject);
							}
					}
				}}}else{
					// Otherwise a single payment is sent for this invoice, with the entered amount
					// and the mark-as-paid flag.
					JSONObject dataArray = new JSONObject();
					dataArray.put("amount", amount);
					dataArray.put("markAsPaid", markAsPaid);
					dataArray.put("invoiceId", invoiceId);
					paymentsArray.put(dataArray);
				}
				parentObject.put("payments",paymentsArray);
				 payObject = parentObject;
				// overDueAmount is the entered amount minus amountDue. When over-payment is
				// disabled ("N") and the value is positive, a confirmation dialog is shown and the
				// post waits for onAlertResponse; otherwise the payment is posted at once.
				double overPayment = Double.parseDouble(parentObject.optString("overDueAmount"));
					AlertDialogUtil alertDialog = new AlertDialogUtil();
				if("N".equals(invoiceHelper.getIsOverPaymentEnable()) && overPayment > 0){
					alertDialog.alertDialogBuilder(context, "Alert",
							"Are you " + " sure want to make over payment?".toLowerCase(Locale.getDefault()).trim(),
							2,
							this, "check",  1, containerView);
					}else{
					recordPayment(parentObject);
					}
					}
				
			} catch (Exception e) {
				Log.d("InvoiceRecordPayment:","onOptionsItemSelected: "+e.getMessage());
			}
			break;
			case R.id.action_edit:
				try {
					// Sends the form values with the invoiceId read from the payment JSON in
					// onCreateView.
					JSONObject parentObject = retrieveValueFromFragment(containerView,detailData);
					getUpdateRecordPayment(invoiceId,String.valueOf(parentObject));
				} catch (Exception e) {
					Log.d("InvoiceRecordPayment:","onOptionsItemSelected: "+e.getMessage());
				}
				break;
		default:
			break;
		}

		
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Sends the payload as one paymentData string plus the session key; the reply arrives under
	 * the "getRecordPayment" tag.
	 */
	private void recordPayment(JSONObject paymentObject){
		ConnectionList connection = new ConnectionList();
		connection.add(new VelvizaNameValuePair("paymentData",paymentObject.toString()));
		connection.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context,"dao/v6/invoice?a=recordPayment",connection,InvoiceRecordPayment.this, "post", "getRecordPayment", false,true);
	}
	
	/**
	 * Unlike recordPayment, this call uses GET and passes one fewer trailing flag; its reply
	 * arrives under "updateRecordPayment".
	 */
	public void getUpdateRecordPayment(String invoiceId,String paymentData){
		ConnectionList connection = new ConnectionList();
		connection.add(new VelvizaNameValuePair("invoiceId",invoiceId));
		connection.add(new VelvizaNameValuePair("objectType","Invoice"));
		connection.add(new VelvizaNameValuePair("paymentData",paymentData));
		connection.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		
		Log.d("params::","getUpdateRecordPayment: "+invoiceId);
		commonUtil.executeHttpCall(context,"dao/v6/invoice?a=updatePayment",connection,InvoiceRecordPayment.this, "get", "updateRecordPayment", false);
	}
	/**
	 * Reads every form field into retrivalObject and checks it. Returns null after an alert when
	 * the amount is zero or less, when create mode has no payment type, or when a Credit Note
	 * payment exceeds the shown credits. Any exception also returns null in create mode, while
	 * edit mode returns whatever was filled before it. With null detailData nothing is read, and
	 * the object is returned as it stands.
	 */
	private JSONObject retrieveValueFromFragment(ViewGroup vgInnerLayout, String detailData) {
		paymentTypeContainer = (LinearLayout)vgInnerLayout.findViewById(R.id.payment_type_container);
		LinearLayout amountContainer = (LinearLayout)vgInnerLayout.findViewById(R.id.amount_container);
		paymentDateContainer = (LinearLayout)vgInnerLayout.findViewById(R.id.payment_date_container);
		creditBalanceContainer = (LinearLayout)vgInnerLayout.findViewById(R.id.credit_note_container);
		creditBalanceView = vgInnerLayout.findViewById(R.id.credit_balance_view);
		if(detailData!=null){
			try {
				JSONObject invoiceObject = new JSONObject(detailData);
				String customerName = invoiceObject.optString("customerName");
				String customerId = invoiceObject.optString("customerId");
				String invoiceId = null;
				String id = null;
				// In edit mode detailData is a payment: invoiceId names its invoice and id is sent
				// later as paymentId. In create mode detailData is the invoice, so its own id is
				// the invoice id.
				if("EditRecordPayment".equals(isFrom)) {
					invoiceId = invoiceObject.optString("invoiceId");
					id = invoiceObject.optString("id");
				}else{
					invoiceId = invoiceObject.optString("id");
				}
				// getString throws if invoiceNumber is absent; the catch below then logs it and
				// returns null, except in edit mode where the partly filled object is returned.
				String invoiceNumber = invoiceObject.getString("invoiceNumber");
				String amountDue = invoiceObject.optString("amountDue");
				retrivalObject.put("customerName",customerName);
				retrivalObject.put("customerId",customerId);
				retrivalObject.put("invoiceId",invoiceId);
				retrivalObject.put("finInvoiceId",invoiceId);
				retrivalObject.put("invoiceNumber",invoiceNumber);
				retrivalObject.put("overrideDelayDays","N");

				final EditText referenceNoEditText	 = (EditText)vgInnerLayout.findViewById(R.id.et_reference_no);

				if(referenceNoEditText != null){

					String referenceNo = referenceNoEditText.getText().toString();
					retrivalObject.put("referenceNumber",referenceNo);
				}

				if(amountContainer != null){
					final EditText amountEditText = (EditText) amountContainer.findViewById(R.id.et_value);
					TextView currencyEditText = (TextView)amountContainer.findViewById(R.id.tv_currency);
					String amountDueString = amountEditText.getText().toString();
					String currencyCode = currencyEditText.getText().toString();
					retrivalObject.put("amount",amountDueString);
					if(!"EditRecordPayment".equals(isFrom)) {
						retrivalObject.put("currencyCode", currencyCode);
					}
					// Empty text or a lone "." counts as zero, which then fails the check below.
					if("".equals(amountDueString) || (".").equals(amountDueString)){
						amountDueString = "0.0";
					}
					// Example: an entered "150.00" against amountDue "120.00" stores overDueAmount
					// "30.0", and an entered "100" stores "-20.0".
					double overPayment = Double.parseDouble(amountDueString.trim()) - AppUtil.parseDouble(amountDue.trim());
					if(!"EditRecordPayment".equals(isFrom)) {
						retrivalObject.put("overDueAmount", String.valueOf(overPayment));
					}
					if(Double.parseDouble(amountDueString) <= 0){
						AlertDialogUtil alertDialog = new AlertDialogUtil();
						alertDialog.alertDialogBuilder(context, "Alert",
								"Customer payment " + " cannot be created without invoice amount".toLowerCase(Locale.getDefault()).trim()+".",
								1,
								InvoiceRecordPayment.this, "MandatoryCheck",  0, amountEditText);
						return null;
					}
				}
				
				// The click listener only hides the keyboard. Edit mode writes the flag under
				// "markasPaid" and create mode under "markAsPaid", as "Y" or "N".
				Switch markAsPaidValue = (Switch)vgInnerLayout.findViewById(R.id.sw_value);
				if(markAsPaidValue != null){
					markAsPaidValue.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							AppCommonUtil.hideSoftKeyboard(context, view);
						}
					});

					AppCommonUtil.hideSoftKeyboard(context, markAsPaidValue);
					boolean markAsPaidCheck = markAsPaidValue.isChecked();
					if(markAsPaidCheck){
						if("EditRecordPayment".equals(isFrom)) {
							retrivalObject.put("markasPaid", "Y");
						}else{
							retrivalObject.put("markAsPaid", "Y");
						}
					}else{
						if("EditRecordPayment".equals(isFrom)) {
							retrivalObject.put("markasPaid", "N");
						}else{
							retrivalObject.put("markAsPaid", "N");
						}
					}
				}
				
				final EditText noteEditText = (EditText)vgInnerLayout.findViewById(R.id.et_notes);
				if(noteEditText != null){
					String note = noteEditText.getText().toString();
					retrivalObject.put("notes",note);
				}
				
				if(paymentDateContainer != null){
					final TextView paymentDateEditText = (TextView)paymentDateContainer.findViewById(R.id.date_value);
					String paymentDate = paymentDateEditText.getText().toString();
					retrivalObject.put("paymentDate",paymentDate);
					// With org.json, putting null removes any existing delayDays key rather than
					// storing a null value.
					retrivalObject.put("delayDays",null);
				}

				if(paymentTypeContainer != null){
					final TextView paymentTypeText = (TextView)paymentTypeContainer.findViewById(R.id.tv_value);
					final ViewGroup	paymentTypeValueContainer = (ViewGroup) paymentTypeContainer.findViewById(R.id.rl_value_container);
					if("EditRecordPayment".equals(isFrom)) {
						if (paymentTypeValueContainer != null) {
							Object object = paymentTypeValueContainer.getTag();
							// In edit mode the chosen option is looked up by id in the option list
							// held in the container tag. On a match, its id, the payment id and
							// the option's dependent id are written.
							if (object instanceof ArrayList<?>) {
								ArrayList<DropDown> arraySelectList = (ArrayList<DropDown>) object;
								for (int arrayCount = 0; arrayCount < arraySelectList.size(); arrayCount++) {
									DropDown dropDownValue = arraySelectList.get(arrayCount);
									Object selectObject = paymentTypeText.getTag();
									String selectId = ((DropDown) selectObject).getId();
									String optionsId = dropDownValue.getId();
									if (optionsId.equals(selectId)) {
										retrivalObject.put("paymentType", optionsId);
										retrivalObject.put("paymentId", id);
										retrivalObject.put("paymentMethodCode", ((DropDown) selectObject).getDependentId());
									}
								}
							}
						}
					}else{
						if (paymentTypeText != null) {
							// In create mode, a missing selection with empty text stops with an
							// alert. Otherwise the method id, name and type are taken from the
							// DropDown in the tag.
							if (paymentTypeText.getTag() == null || "".equals(paymentTypeText.getText())) {
								if (paymentTypeText != null && "".equals(paymentTypeText.getText().toString())) {
									AlertDialogUtil alertDialog = new AlertDialogUtil();
									alertDialog.alertDialogBuilder(context, "Alert",
											"Please Select " + "Payment Type".toLowerCase(Locale.getDefault()).trim() + ".",
											1,
											InvoiceRecordPayment.this, "MandatoryCheck",  0, paymentTypeText);
									return null;
								}
							} else {
								Object selectObject = paymentTypeText.getTag();
								String selectId = ((DropDown) selectObject).getId();
								retrivalObject.put("paymentMethodId", selectId);
								retrivalObject.put("paymentMethodName", ((DropDown) selectObject).getName());
								retrivalObject.put("paymentMethodCode", ((DropDown) selectObject).getType());
							}
						}
						if (paymentTypeText != null && amountContainer != null && creditBalanceContainer != null) {
							// For Credit Note, the entered amount is compared with the credit
							// total shown by the CustomerCredits reply: 80.00 against 50.00 of
							// credits stops with an alert, while 50.00 passes.
							if("Credit Note".equals(paymentTypeText.getText().toString())) {
								EditText creditView = (EditText) creditBalanceContainer.findViewById(R.id.value_credit_note);
								final EditText amountEditText = (EditText) amountContainer.findViewById(R.id.et_value);
								Double amount = Double.parseDouble(amountEditText.getText().toString());
								Double creditAmount = Double.parseDouble(creditView.getText().toString().trim());
								if (amount > creditAmount) {
									AlertDialogUtil alertDialog = new AlertDialogUtil();
									alertDialog.alertDialogBuilder(context, "Alert",
											"Insufficient credits " + "for the payment.".toLowerCase(Locale.getDefault()).trim() + ".",
											1,
											InvoiceRecordPayment.this, "MandatoryCheck", 0, paymentTypeText);
									return null;
								}
							}
						}
					}

				}
			} catch (Exception e) {
				Log.d("InvoiceRecordPayment:","retrieveDataFromRefContainer: "+e.getMessage());
				if(!"EditRecordPayment".equals(isFrom)) {
					return null;
				}
			}
		}
		return retrivalObject;
	}
	
	/**
	 * Dispatches server replies by the tag given to executeHttpCall, and removes the progress
	 * overlay at the end for every tag.
	 */
	@Override
	public void onHttpResponse(String response, String method) throws JSONException, ParseException {
		try {
			// An empty reply to recordPayment counts as success: it opens the invoice overview,
			// shows a toast and pops this fragment.
			if("".equals(response) && "getRecordPayment".equals(method)){
				ProgressOverlay.removeProgress();
				commonUtil = new AppCommonUtil(context);
				commonUtil.showOverviewPage(String.valueOf(objectRefId),AppConstants.OBJECT_INVOICE,this);
				String successResponse =context.getResources().getString(R.string.record_payment) + " "+ context.getResources().getString(R.string.successfully) + ".";
				Toast.makeText(context, successResponse, Toast.LENGTH_LONG).show();
		 		getFragmentManager().popBackStack();
			} else if("getListView".equals(method)){
			ProgressOverlay.removeProgress();
			if(noOfInvoicesContainer != null) {
				if((response != null) && !"".equals(response)){
					EditText et_no_of_invoices = (EditText) noOfInvoicesContainer.findViewById(R.id.et_no_of_invoices);
					JSONObject responseObject = new JSONObject(response);
					String amount = responseObject.optString("countOfRecords");
					if(!"".equals(amount)) {
						// The count adds one for the current invoice: a countOfRecords of "3"
						// shows 4, and an empty value shows 1.
						int count = Integer.parseInt(amount) + 1;
						et_no_of_invoices.setText(String.valueOf(count));
					}else{
						et_no_of_invoices.setText("1");
					}
					et_no_of_invoices.setEnabled(false);
						JSONArray responseArray = responseObject.optJSONArray("data");
						double balanceAmount = 0;
						if(responseArray != null && responseArray.length() > 0){
							// Sums the non-negative balances of the returned invoices while
							// copying each invoice into dueAmountArray after the current one.
							for (int i = 0; i < responseArray.length(); i++) {
								JSONObject amountObject = responseArray.getJSONObject(i);
								if(amountObject != null){
									String balanceValue = amountObject.optString("balance");
									if(!"".equals(balanceValue) && !(".").equals(balanceValue)) {
										double balance = Double.parseDouble(balanceValue);
											if(balance >= 0) {
												balanceAmount = balanceAmount + balance;
													}
												}
											}
										// Index 0 is reserved for the current invoice.
										dueAmountArray.put(i+1, responseArray.get(i));
								}
						}
					// The current invoice's own balance is added last: returned balances of 40.00
					// and 60.00 plus a current balance of 20.00 give 120.00.
					if(detailData!=null){
							JSONObject invoiceObject = new JSONObject(detailData);
							String dueValue = invoiceObject.optString("balance");
							if(!"".equals(dueValue) && !(".").equals(dueValue)) {
								double balance = Double.parseDouble(dueValue);
								if(balance >= 0) {
									balanceAmount = balanceAmount + balance;
								}
							}
						}
				         // The balance uses the device locale for display, while the amount field
				         // uses Locale.US so its dot separator parses with Double.parseDouble when
				         // the form is saved.
				         EditText amountValue = (EditText) balanceAmountContainer.findViewById(R.id.et_balance_amount);
						 amountValue.setEnabled(false);
						 amountValue.setText(String
							.valueOf(String.format(Locale.getDefault(), "%.2f",
							balanceAmount)));
						EditText transactionAmount = (EditText) amountContainer.findViewById(R.id.et_value);
						transactionAmount.setText(String.valueOf(String.format(Locale.US, "%.2f",balanceAmount)));
					}}
		} else if("CustomerCredits".equals(method)){
			ProgressOverlay.removeProgress();
			if(creditBalanceContainer != null) {
				creditBalanceContainer.setVisibility(View.VISIBLE);
				creditBalanceView.setVisibility(View.VISIBLE);
				EditText amountEditText  = (EditText)creditBalanceContainer.findViewById(R.id.value_credit_note);
				TextView currencyEditText  = (TextView)creditBalanceContainer.findViewById(R.id.tv_credit_currency);
				// The reply text is shown as-is as the credit total, and is parsed as a number
				// later in the Credit Note check.
				amountEditText.setText(response);
				currencyEditText.setText(currencyCode);
				amountEditText.setEnabled(false);
			}
		}else if(("updateRecordPayment").equals(method)) {
				// Update success is a non-empty reply; the overview then opens for the payment's
				// invoice.
				if(!"".equals(response)) {
					ProgressOverlay.removeProgress();
					commonUtil = new AppCommonUtil(context);
					commonUtil.showOverviewPage(String.valueOf(invoiceId), AppConstants.OBJECT_INVOICE, this);
					String successResponse = getString(R.string.record_payment_update);
					Toast.makeText(context, successResponse, Toast.LENGTH_LONG).show();
				}
		}
	} catch (IllegalStateException e) {
		Log.d("InvoiceRecordPayment","onHttpResponse: "+e.getMessage());
		}
		// Runs after every branch, including tags with no handler and a caught
		// IllegalStateException.
		ProgressOverlay.removeProgress();
	}

	@Override
	public void onAppClick(List<String> nameValues, long appNameTag)
			throws JSONException {
		// Forwards app-link clicks to commonUtil, which opens the target object's view page.
		commonUtil.loadObjectViewPage(appNameTag, nameValues, true);
	}

	
	@Override
	public void onAlertResponse(int resultCode, String method, View v) {
		// Only the over-payment dialog uses the "check" tag. A resultCode of -1 posts the stored
		// payObject; any other answer, and every MandatoryCheck alert, leaves the payment unsent.
		if("check".equals(method)){
			if(resultCode == -1){
				recordPayment(payObject);
			}
		}
	}

}
