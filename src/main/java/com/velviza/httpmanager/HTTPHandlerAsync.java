/*
 * Sends HTTP requests in the background and routes each result to the request's callback, or to a
 * dialog when the result signals an error or an expired session. execute registers the request in
 * a list shared by all instances and starts an HttpAsync task. That task hands results with code
 * 200 back to checkResponse and shows dialogs for other codes. checkResponse sorts on the body's
 * responseCode: session expiry, a settings change that reloads cached config and resends the
 * request, a general error, or normal delivery through returnHttpResponse. Dialog answers come
 * back to onAlertResponse, which either retries every pending request or drops them all.
 */
package com.velviza.httpmanager;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.velviza.apptivoapp.SignIn;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dbhelper.ConfigDBHandler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class HTTPHandlerAsync implements OnAlertResponse {

	private static final String TAG = "HttpUtil";
	/**
	 * Static, so every instance shares one pending list; a request joins it when executed and
	 * leaves it once its response is delivered with isReturnCall true.
	 */
	private static List<HttpRequest> httpRequestDetails;
	private DefaultConstants defaultConstants = null;
	/**
	 * Maps HTTP status codes to user messages; HttpAsync reads it for non-200 results.
	 */
	protected final  SparseArray<String> responseCodeList;

	public HTTPHandlerAsync() {
		if (httpRequestDetails == null) {
			httpRequestDetails = new ArrayList<>();
		}
		this.defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		responseCodeList = new SparseArray<>();
		responseCodeList.put(500, "Something went wrong on the server. Try again?");
		responseCodeList.put(404, "Unable to find the requested data.");
		responseCodeList.put(403, "Velviza session expired. Login to continue");
		responseCodeList.put(503, "Service is temporarily unavailable. Try again after some time.");

	}

	/**
	 * A blocking request waits on the task with get() and returns the body only for status 200
	 * with real data, otherwise null. A non-blocking request returns null at once, and its result
	 * arrives later through HttpAsync.onPostExecute.
	 */
	public String execute(HttpRequest httpRequest) {
		// HttpRequest does not override equals, so this is an identity check; a resent request
		// keeps a single entry and retryRequest never runs it twice.
		if (!httpRequestDetails.contains(httpRequest)) {
			httpRequestDetails.add(httpRequest);
		}
		if (httpRequest.isBlocking()) {
			try {
				Bundle responseBundle = new HttpAsync(httpRequest, this)
						.execute().get();
				if (responseBundle != null) {
					int responseCode = responseBundle.getInt("response_code", 0);
					if (responseCode == 200) {
						String response = responseBundle.getString("data", null);
						if ((response != null) && !("Connection Timeout".equals(response)) &&
								!("Connection Error".equals(response))) {
							JSONObject jsonObject = new JSONObject(response);
							String responseCode1 = jsonObject.optString("responseCode");
							// Server code 109 means settings changed; the caller gets the fixed
							// text "Settings Updated" instead of the JSON.
							if("109".equals(responseCode1)) {
								defaultConstants.setAddsettingsUpdated(true);
								response = "Settings Updated";
							}
							return response;
						}
					}
				}
			} catch (JSONException | ExecutionException | InterruptedException e) {
				Log.d(TAG, "execute : "+e.getLocalizedMessage());
			}
		}else {
			new HttpAsync(httpRequest, this).execute();
		}
		return null;
	}

	/**
	 * isReturnCall is false when onAlertResponse walks the pending list, so the list is not
	 * changed while it is being iterated.
	 */
	protected void returnHttpResponse(boolean isReturnCall, HttpRequest request, Bundle responseBundle) {
		String response =null;
		int responseCode;
		OnHttpResponse onHttpResponse = request.getCallBack();
		if (isReturnCall && httpRequestDetails.contains(request)) {
			httpRequestDetails.remove(request);
		}
		// With a null bundle no callback runs at all.
		if (responseBundle != null) {
			try {
				responseCode = responseBundle.getInt("response_code", 0);
				response = responseBundle.getString("data", null);
				// For 500 and 503 the callback gets the code as text, such as "503", in place of
				// the body.
				if (responseCode == 503) {
					response = String.valueOf(responseCode);
				} else if (responseCode == 500) {
					response = String.valueOf(responseCode);
				}
				onHttpResponse.onHttpResponse(response, request.getCallBackReferenceName());
			} catch (ParseException | JSONException e) {
				Log.d(TAG, "returnHttpResponse : "+e.getLocalizedMessage());
			}
		}

	}

	/**
	 * The settings flag is cleared before each 200 response is examined; handleSettingUpdate sets
	 * it again when a change is seen.
	 */
	protected void checkResponse(HttpRequest request, Bundle responseBundle) {
		defaultConstants.setAddsettingsUpdated(false);
		String response = responseBundle.getString("data");

		try {
			JSONObject jsonObject = new JSONObject(response);
			String responseMessage = jsonObject.optString("responseMessage");

			String responseCode = jsonObject.optString("responseCode");
			// Codes 98 and 99, or code 100 with "Authentication failed", open a dialog whose
			// answer reaches onAlertResponse as "Session Expired".
			if (("Authentication failed".equals(responseMessage) && "100".equals(responseCode)) || "98".equals(responseCode) || "99".equals(responseCode)){
				new AlertDialogUtil().alertDialogBuilder(request.getContext(), "Velviza session expired. Login to continue", 1, this, "Session Expired", 0, null);
			}else if("109".equals(responseCode) && "Settings Updated".equals(responseMessage)) {
				handleSettingUpdate(request, responseBundle, jsonObject);
			}else if("90".equals(responseCode)) {
				handleGeneralError(request, responseBundle, responseMessage);
			}else {
				returnHttpResponse(true, request, responseBundle);
			}
		} catch (JSONException e) {
			// A body that is not JSON is still delivered unchanged to the callback.
			returnHttpResponse(true, request, responseBundle);
			Log.d(TAG, "checkResponse : "+e.getLocalizedMessage());
		}
	}

	/**
	 * The branches are tested in order, so uploadDoc always gets its own dialog. A callback that
	 * handles alerts gets a "refresh" dialog unless its name is one of the four excluded.
	 */
	private void handleGeneralError(HttpRequest request, Bundle responseBundle, String responseMessage) {
		String callBackName = request.getCallBackReferenceName();
		Context context = request.getContext();
		AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
		if ("uploadDoc".equals(callBackName)) {
			alertDialogUtil.alertDialogBuilder(context, "Error", "Something went wrong while uploading.",
					1, this, "GeneralError", 0, null);
		}else if ((request.getCallBack() instanceof OnAlertResponse) && (!"sendEmail".equals(callBackName)) && (!"getAllApps".equals(callBackName)) && (!"getCasesById".equals(callBackName)) && (!"getCallLog".equals(callBackName))) {
			alertDialogUtil.alertDialogBuilder(context, "Error", "Something went wrong, Please try again.",
					1, (OnAlertResponse) request.getCallBack(), "refresh", 0, null);
		}else if (("General Error".equals(responseMessage)) && (!"getAllApps".equals(callBackName)) && (!"getCasesById".equals(callBackName)) && (!"getCallLog".equals(callBackName))) {
			alertDialogUtil.alertDialogBuilder(context, "Error",
					"Something went wrong on the server. ", 1,
					this, "GeneralError", 0, null);
		} else if (("General Error".equals(responseMessage)) && "getCasesById".equals(callBackName)) {
			alertDialogUtil.alertDialogBuilder(context, "Alert",
					"This case is not available.", 1,
					this, "GeneralError", 0, null);
		} else if ("getAllApps".equals(callBackName) || "getCallLog".equals(callBackName)) {
			// For these two calls a general error is delivered as null data rather than as a
			// dialog.
			responseBundle.putString("data", null);
			returnHttpResponse(true,  request, responseBundle);

		} else {
			returnHttpResponse(true, request, responseBundle);
		}
	}

	/**
	 * Stores the new config revision, clears the cached config for the object named by the ac URL
	 * parameter, and either reports the change or resends the request.
	 */
	private void handleSettingUpdate(HttpRequest request, Bundle responseBundle, JSONObject jsonObject) {
		String url = request.getUrl();
		long objectId = 0;
		long configRevisionId = jsonObject.optLong("responseObject");
		defaultConstants.setConfigDataRevision(configRevisionId);
		if(url.split("[?&]ac=").length > 1) {
			// Splits on "?ac=" or "&ac=", so the ac parameter is found wherever it sits in the query.
			String[] urlList = url.split("[?&]ac=");
			// For "...?x=1&ac=leads&y=2" the split leaves "leads&y=2", and cutting at the first
			// "&" gives "leads".
			String actionCode = urlList[1].split("&")[0];
			ConfigDBHandler configDBHandler = new ConfigDBHandler();
			ContentValues values = new ContentValues();
			// Nulling both columns drops the stored config and labels for that object, so the next
			// load fetches them again.
			values.putNull("config_data");
			values.putNull("label_data");
			String firmId= defaultConstants.getFirmId();
			if("customers".equals(actionCode)) {
				objectId = AppConstants.OBJECT_CUSTOMERS;
				// Clearing and then getting the instance rebuilds that object's config straight
				// away; the other branches follow the same pattern.
				VelvizaGlobalConfigData.clearCustomerConfigDataInstance();
				VelvizaGlobalConfigData.getCustomerConfigDataInstance();
			}else if("contacts".equals(actionCode)) {
				objectId = AppConstants.OBJECT_CONTACTS;
				VelvizaGlobalConfigData.clearContactConfigDataInstance();
				VelvizaGlobalConfigData.getContactConfigDataInstance();
			}else if("leads".equals(actionCode)) {
				objectId = AppConstants.OBJECT_LEADS;
				VelvizaGlobalConfigData.clearLeadConfigDataInstance();
				VelvizaGlobalConfigData.getLeadConfigDataInstance();
			}else if("opportunities".equals(actionCode)) {
				objectId = AppConstants.OBJECT_OPPORTUNITIES;
				VelvizaGlobalConfigData.clearOpportunityConfigDataInstance();
				VelvizaGlobalConfigData.getOpportunityConfigDataInstance();
			}else if("cases".equals(actionCode)) {
				objectId = AppConstants.OBJECT_CASES;
				VelvizaGlobalConfigData.clearCasesConfigDataInstance();
				VelvizaGlobalConfigData.getCasesConfigDataInstance();
			}else if("estimates".equals(actionCode)) {
				objectId = AppConstants.OBJECT_ESTIMATES;
				VelvizaGlobalConfigData.clearEstimateConfigDataInstance();
				VelvizaGlobalConfigData.getEstimateConfigDataInstance();
			}else if("expense_reports".equals(actionCode)) {
				objectId = AppConstants.OBJECT_EXPENSE_REPORT;
				VelvizaGlobalConfigData.clearExpenseConfigDataInstance();
				VelvizaGlobalConfigData.getExpenseConfigDataInstance();
			}else if("work_orders".equals(actionCode)) {
				objectId = AppConstants.OBJECT_WORKODERS;
				VelvizaGlobalConfigData.clearWorkOrderConfigDataInstance();
				VelvizaGlobalConfigData.getWorkOrderConfigDataInstance();
			}else if("timesheets".equals(actionCode)) {
				objectId = AppConstants.OBJECT_TIMESHEETS;
				VelvizaGlobalConfigData.clearTimeSheetConfigData();
				VelvizaGlobalConfigData.getTimeSheetConfigDataInstance();
			}else if("invoices".equals(actionCode)) {
				objectId = AppConstants.OBJECT_INVOICE;
				VelvizaGlobalConfigData.clearInvoiceConfigDataInstance();
				VelvizaGlobalConfigData.getInvoiceConfigDataInstance();
			}else if("common".equals(actionCode)) {
				objectId = AppConstants.OBJECT_ACTIVITIES;
				VelvizaGlobalConfigData.clearCommonConfigDataInstance();
				VelvizaGlobalConfigData.getCommonConfigDataInstance();
			}

			// An unknown action code leaves objectId at 0, so nothing is written to the database.
			if(objectId!= 0 && firmId!= null) {
				configDBHandler.updateConfigData(objectId, Long.parseLong(firmId), values);
			}

		}else {
			// With no ac parameter the whole global config is rebuilt.
			VelvizaGlobalConfigData.clearInstance();
			VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		}


		// Create or edit screens get "Settings Updated" instead of a silent resend.
		if(request.isCreateEdit()) {
			defaultConstants.setAddsettingsUpdated(true);
			responseBundle.putString("data", "Settings Updated");
			returnHttpResponse(true, request, responseBundle);
		}else {
			// The request is still in the pending list, so execute does not add it a second time.
			request.setUrl(request.getUrl()+"&actionType=settingsUpdated");
			// Resends only this request.
			execute(request);
		}

	}

	/**
	 * Rebuilds the global config and then resends every request that has not yet been delivered.
	 */
	private void retryRequest() {
		if (httpRequestDetails != null) {
			VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

			for (HttpRequest httpRequest : httpRequestDetails) {
				execute(httpRequest);
			}
		}
	}

	@Override
	public void onAlertResponse(int selectedOption, String referenceString,
								View view) {

		// Comes from the timeout dialog in HttpAsync; the positive button retries.
		if (("Timeout".equals(referenceString))
				&& (selectedOption == DialogInterface.BUTTON_POSITIVE)) {
			retryRequest();
		} else if ((("Timeout".equals(referenceString)) || ("Response Error".equals(referenceString)) && (selectedOption == DialogInterface.BUTTON_POSITIVE)
				|| ("Session Expired".equals(referenceString)) && (selectedOption == DialogInterface.BUTTON_POSITIVE))) {
			// Ends up holding the context of the last pending request, which is then used to open
			// sign-in.
			Context context = null;
			if (httpRequestDetails != null) {
				for (HttpRequest httpRequest : httpRequestDetails) {
					context = httpRequest.getContext();
						returnHttpResponse(false, httpRequest, null);
				}
				// Every pending request is dropped, so a later retry has nothing to resend.
				httpRequestDetails.clear();
			}
			if ("Session Expired".equals(referenceString) && context != null) {
				AppCommonUtil appCommonUtil = new AppCommonUtil(context);
				appCommonUtil.clearUserCache(context);
				Intent intent = new Intent(context, SignIn.class);
				// CLEAR_TOP removes the activities above SignIn if it is already in the stack.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);

			}
		}else if("GeneralError".equals(referenceString)) {
			ProgressOverlay.removeProgress();
		}
	}

}
