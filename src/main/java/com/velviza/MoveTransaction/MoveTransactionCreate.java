/*
 * Drives the move-transaction form for create, edit, duplicate and advanced search on top of
 * ObjectCreate. initObjectCreate installs a MoveTransactionHelper as the render helper and tags
 * the bundle with the move-transaction object id before the base form is built. setDefaultData
 * then adds listeners that reset dependent fields when a warehouse changes, fills the date and
 * sets up the transaction-number field from the auto-generate setting. objectCreate checks the
 * number, at least one item line and distinct warehouses, then posts the form. onHttpResponse
 * reads the returned status and either shows an alert or refreshes the calling fragment and
 * navigates.
 */
package com.velviza.MoveTransaction;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoveTransactionCreate extends ObjectCreate {

	/**
	 * Created in initObjectCreate; setDefaultData, objectCreate and the response handlers read the
	 * auto-generate flag and singular name from it, so initObjectCreate must run first.
	 */
	MoveTransactionHelper renderHelper;
	/**
	 * Private and never reassigned here, so it stays true; it gates clearing and enabling of the
	 * transaction-number field.
	 */
	private boolean isTransactionEditable = true;
	public String TAG = "MoveTransactionsCreate";
	/**
	 * Shared dialog helper for the warehouse and item-not-found errors; other alerts build a new
	 * AlertDialogUtil.
	 */
	AlertDialogUtil alert = new AlertDialogUtil();
	@Override
	public void initObjectCreate(Context context,
			FragmentManager fragmentManager, Bundle bundle) {
		// The helper is installed and objectId put into the bundle before super.initObjectCreate,
		// so both are present when the base initialisation receives the bundle.
		renderHelper = new MoveTransactionHelper(context);
		setRenderHelper(renderHelper);
		bundle.putLong("objectId",AppConstants.OBJECT_MOVE_TRANSACTION);
		super.initObjectCreate(context, fragmentManager, bundle);
	}



	/**
	 * Set the Default Data for the corresponding input fields if data is
	 * available.
	 */
	@Override
	public ViewGroup setDefaultData(boolean isNewLoad) {

		// The base class builds the layout; fields are then found by view tags of the form
		// "<field>~container" and "<field>~view".
		ViewGroup containerLayout = super.setDefaultData(isNewLoad);
		TextView transactionNumberValue=(TextView)containerLayout.findViewWithTag("inventoryTransactionNumber");

		ViewGroup fromWarehouseField = (ViewGroup) containerLayout.findViewWithTag("fromWarehouseName~container");
		ViewGroup toWarehouseField = (ViewGroup) containerLayout.findViewWithTag("toWarehouseName~container");
		ViewGroup transactionDateContainer = (ViewGroup) containerLayout.findViewWithTag("transactionDate~container");
		ViewGroup transactionNumberContainer = (ViewGroup) containerLayout.findViewWithTag("inventoryTransactionNumber~container");
		View transactionNumberView=containerLayout.findViewWithTag("inventoryTransactionNumber~view");
		// Any text change in the from-warehouse value calls resetWarehouseDependency with a null
		// request type, which clears fields that depend on that warehouse at form level rather
		// than for one item line.
		if(fromWarehouseField!= null){
			TextView warehouseTextView = (TextView) fromWarehouseField.findViewById(R.id.tv_value);
			warehouseTextView.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					resetWarehouseDependency("fromWarehouseName",null);
				}
			});

		}
		if(toWarehouseField!= null){
			TextView warehouseTextView = (TextView) toWarehouseField.findViewById(R.id.tv_value);
			warehouseTextView.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					resetWarehouseDependency("toWarehouseName",null);
				}
			});

		}
		// Prefills today's date for every action except advanced search, where the date field is
		// left untouched.
		if(transactionDateContainer!=null){
			if(!"AdvancedSearch".equals(actionType)){
				TextView transDate = (TextView)transactionDateContainer.findViewById(R.id.tv_value);
				transDate.setText(commonUtil.getCurrentDate());
			}
		}
		// Number-field setup and setDependency(true) run only when isNewLoad is true.
		if (isNewLoad) {
			if(transactionNumberContainer!=null) {
				updateOrderNumberSetting(transactionNumberValue, (TextView)transactionNumberContainer.findViewById(R.id.tv_label),transactionNumberView);
			}
			setDependency(true);
		}
		return containerLayout;
	}
	/**
	 * Configures the transaction-number field. If the number is mandatory, its view is shown,
	 * except in advanced search. With auto-generate "Y" it gets a fixed hint, is cleared unless
	 * editing, and is disabled except in advanced search. Otherwise it is cleared unless editing,
	 * takes the label text as hint, and is locked in edit mode and unlocked in other modes.
	 * Example: auto-generate "N" with actionType "Edit" keeps the existing number, shows the label
	 * as hint and disables the field.
	 */
	private void updateOrderNumberSetting(TextView dataView,TextView labelView,View transactionnumberView)
	{
		if(labelView!=null) {
			if (jsonToView.isOrderNumberMandatory()) {
				if(!"AdvancedSearch".equals(actionType)) {
					transactionnumberView.setVisibility(View.VISIBLE);
				}
			}
		}
		if(dataView!=null){
			if("Y".equals(renderHelper.getIsAutoGenerate())) {
				dataView.setHint("Auto generated number");
				if(isTransactionEditable && !"Edit".equals(actionType)) {
					dataView.setText("");
				}if(!"AdvancedSearch".equals(actionType)) {
				dataView.setEnabled(false);
				dataView.setFocusable(false);
			}
			}
			else{
				if((!(labelView==null))) {
					if(isTransactionEditable && !"Edit".equals(actionType)) {
						dataView.setText("");
					}
					dataView.setHint(labelView.getText().toString());
					if(isTransactionEditable) {
						if ("Edit".equals(actionType)) {
							dataView.clearFocus();
							dataView.setEnabled(false);
							dataView.setFocusable(false);
							dataView.setFocusableInTouchMode(false);
						} else {
							dataView.clearFocus();
							dataView.setEnabled(true);
							dataView.setFocusable(true);
							dataView.setFocusableInTouchMode(true);
						}
					}

				}

			}
		}
	}

	private void setCreateEditCommonAttribute(ViewGroup containerLayout,boolean isActionEdit, JSONObject jsonObject) {



		setAutoGenerateField("transactionNumber");

	}

	@Override
	public ConnectionList getAdvancedSearchParams() {
		// retrieveData returns the search form as JSON holding "data" and "multiSelectData"; if it
		// is null, no parameter list is built and null is returned.
		JSONObject searchObject = super.retrieveData("AdvancedSearch");
		ConnectionList connectionList = null;

		if (searchObject != null) {
			JSONObject searchData = searchObject.optJSONObject("data");
			JSONObject multiSelData = searchObject.optJSONObject("multiSelectData");
			// optString gives "" for a missing key, so a date range parameter is sent only when
			// the user entered that date. Example: transactionDate set and transactionDateTo empty
			// sends transactionStartDate only.
			String fromDate = searchData.optString("transactionDate");
			String toDate = searchData.optString("transactionDateTo");
			connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
					.getSessionKey()));
			connectionList.add(new VelvizaNameValuePair("searchData", searchData.toString()));
			connectionList.add(new VelvizaNameValuePair("multiSelectData", multiSelData.toString()));
			connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_MOVE_TRANSACTION.toString()));

			if (!"".equals(fromDate) && fromDate != null) {
				connectionList.add(new VelvizaNameValuePair("transactionStartDate", fromDate));
			}

			if (!"".equals(toDate) && toDate != null) {
				connectionList.add(new VelvizaNameValuePair("transactionEndDate", toDate));
			}

		}
		return connectionList;
	}
	/**
	 * Fills one item line, whose views carry requestType as a tag suffix, from the selected item's
	 * JSON. The local named quantity holds the item's itemCode value. Item name, id and code go
	 * into the search-select field, and the full item JSON is attached to the field's DropDown tag
	 * so later reads see the whole item. The remove icon is swapped for a non-clickable next icon,
	 * and a from-zone listener resets only that line's dependents through requestType.
	 */
	public void populateItemValue(Context context, String itemId,String itemValue, String requestType, ViewGroup validationFieldsView,List<Section> jsonObjectFieldsData,String fieldsJsonContsantsKey, boolean isActionEdit) {
		defaultConstants = DefaultConstants
				.getDefaultConstantsInstance();
		ViewGroup nameFiled = (ViewGroup) validationFieldsView
				.findViewWithTag("itemName~container~"+requestType);
		ViewGroup itemCodeField = (ViewGroup) validationFieldsView
				.findViewWithTag("itemCode~container~"+requestType);
		ViewGroup fromZoneField=(ViewGroup)validationFieldsView.findViewWithTag("fromZoneName~container~"+requestType);
		try{
			// Parsing happens before any view is touched, so malformed itemValue is only logged
			// and leaves the line unchanged.
			JSONObject itemObject=new JSONObject(itemValue);
			String itemName = itemObject.optString("itemName");
			String quantity = itemObject.optString("itemCode");
			if (nameFiled != null) {
				DataPopulation.updateSearchSelectValue(nameFiled, itemName,
						itemId, quantity);
				TextView nameTextView = (TextView) nameFiled
						.findViewById(R.id.tv_value);
				Object data = nameTextView.getTag();
				if (data != null && data instanceof DropDown) {
					DropDown dropDown = (DropDown) data;
					dropDown.setJsonObject(itemObject);
					nameTextView.setTag(dropDown);
				}
				ImageView nameImageView = (ImageView) nameFiled
						.findViewById(R.id.iv_remove);
				nameImageView.setImageResource(R.drawable.ic_action_next_item);
				nameImageView.setClickable(false);
			}
			if (itemCodeField != null) {
				EditText itemCodeEditText = (EditText) itemCodeField
						.findViewById(R.id.et_value);
				itemCodeEditText.setText(quantity);
			}
			if(fromZoneField!=null){
				TextView fromZoneTextView = (TextView) fromZoneField.findViewById(R.id.tv_value);
				fromZoneTextView.addTextChangedListener(new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						resetWarehouseDependency("fromZoneName",requestType);
					}
				});
		}

		} catch (JSONException e) {
			Log.d("MoveTransaction ::", "populateItemValue ::"
					+ e.getMessage());
		}

	}
	@Override
	public JSONObject objectCreate(String actionTypee){
		// If the number configuration check fails, nothing is sent and null is returned.
		boolean mandatoryValidated = checkNumberConfiguration("inventoryTransactionNumber");
		if(mandatoryValidated) {
			try {
				JSONObject params = super.retrieveData(actionTypee);

				// isServiceItemPresent shows its own alert when there are no item lines.
				if(params!=null&&isServiceItemPresent(params)){
					String fromWarehouseCode = params.optString("fromWarehouseId");
					String toWarehouseCode = params.optString("toWarehouseId");
					// Compares the warehouse id values, not the names; equal ids stop the request
					// with an error dialog.
					if(fromWarehouseCode.equals(toWarehouseCode)){
						alert.alertDialogBuilder(context, "Error",
								"From and To warehouse cannot be same", 1, this,
								"createFail", 0, null);
					}else{
						if("Y".equals(renderHelper.getIsAutoGenerate())) {
							params.put("inventoryTransactionNumber","Auto Generated Number");
						}
						ConnectionList connectionList = new ConnectionList();
						connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
						.getSessionKey()));
						// The whole form JSON travels as idxTransaction with the session key; the
						// reply comes back asynchronously to onHttpResponse.
						connectionList.add(new VelvizaNameValuePair("idxTransaction", params.toString()));
						apiService.createObject(context, connectionList, MoveTransactionCreate.this,tagName);
					}

				}
			} catch (JSONException ex) {
				Log.d(TAG, "moveTransactionCreate: " + ex.getMessage());
			}


		}
		// Always null: the request is asynchronous and its result is handled in onHttpResponse.
		return null;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When the fragment is shown again before a successful create, the action-bar title is
		// restored to "Create Transaction", built from the singular name "Transaction".
		if (!hidden) {
			if (!isCreated) {
				VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
				if (velvizaHomePage != null) {
					if ("Create".equals(actionType)) {
						String appName = "Create "+ renderHelper.getSingularAppName();
						velvizaHomePage.updateActionBarDetails(appName, null);
					}
				}
			}
		}
	}
	@Override
	public void onHttpResponse(String response, String methodName)
			throws JSONException, ParseException, IllegalStateException {
		super.onHttpResponse(response, methodName);
		// Empty replies, "Settings Updated" replies and replies arriving while the fragment is
		// hidden are ignored.
		if (response != null && !"".equals(response.trim())
				&& !"Settings Updated".equals(response)) {
			if (isVisible()) {
				JSONObject result = new JSONObject(response);
				JSONObject idxTransaction=result.optJSONObject("idxTransaction");
				 String status=result.optString("status");
				// Maps status values to outcomes: "failure" in any case means a duplicate number,
				// "Quantity Insufficient" opens a popup with the data array, "No Items found" is
				// an inventory error, and any other status counts as success.
				if("failure".equalsIgnoreCase(status)) {
						new AlertDialogUtil().alertDialogBuilder(context, "Error",
								"Transaction # already exist.", 1, this,
								"createFail", 0, null);
				}else if ("Quantity Insufficient".equals(status)) {
					// String.valueOf turns a missing array into the text "null" rather than
					// throwing.
					String data =String.valueOf(result.optJSONArray("data"));
					commonUtil.alertQuantityPopup(context, data,"quantityPopup");
				}
				else if("No Items found".equals(status))
				{
					alert.alertDialogBuilder(context, "Error",
							"Item not found in inventory.", 1, this,
							"createFail", 0, null);
				} else {
					// On success the object's last-fetched date is updated, a toast such as
					// "Transaction created." is shown, and isCreated is set, which stops
					// onHiddenChanged from resetting the title.
					Fragment fragment = null;
					Bundle bundle = getArguments();
					String fragmentName = bundle.getString("fragmentName", null);
					AppUtil.updateLastFechedDate(context,AppConstants.OBJECT_MOVE_TRANSACTION);
					Toast.makeText(
							context,
							renderHelper.getSingularAppName() + " "
									+ getString(R.string.created) + ".",
							Toast.LENGTH_LONG).show();
					isCreated = true;
					// The fragment that opened this form is found by the name stored under
					// fragmentName in the arguments.
					if (fragmentName != null && !"".equals(fragmentName)) {
						fragment = getFragmentManager().findFragmentByTag(
								fragmentName);
					}
					// indexData holds the returned idxTransaction as a JSON string, for the list
					// refresh or the detail screen.
					List<String> indexData = new ArrayList<String>();
					indexData.add(idxTransaction.toString());

					// Duplicate flags the source fragment to refresh and passes the new record,
					// then returns to it; other actions flag refresh and create, then open the new
					// record through onAppClick.
					if ("Duplicate".equals(actionType)) {
						if (fragment != null && fragment.getArguments() != null) {
							fragment.getArguments().putBoolean("isRefresh",
									true);
							fragment.getArguments().putBoolean("isDuplicated", true);
							fragment.getArguments().putStringArrayList(
									"editedIndexData",
									(ArrayList<String>) indexData);
						}
						getFragmentManager().popBackStackImmediate();
					} else {
						if (fragment != null && fragment.getArguments() != null) {
							fragment.getArguments().putBoolean("isRefresh",
									true);
							fragment.getArguments().putBoolean("isCreate",
									true);
						}

						onAppClick(indexData, AppConstants.OBJECT_MOVE_TRANSACTION);

					}
				}
				// Runs after any of the status branches once the response is accepted.
				ProgressOverlay.removeProgress();
			}
		}
	}
	/**
	 * Returns false and shows an alert when the transactionLines array has no entries; otherwise
	 * returns true.
	 */
	public boolean isServiceItemPresent(JSONObject data) {
		if(data!=null&&data.optJSONArray("transactionLines").length()==0)
		{
			new AlertDialogUtil().alertDialogBuilder(context, "Alert",
					"Please add atleast one Itemline", 1, this,
					"MandatoryCheck", 0, null);
			return false;
		}

		return true;
	}


}
