/*
 * Runs one HttpRequest off the main thread and, on the main thread, sorts the resulting bundle by
 * status code. Code 200 goes to HTTPHandlerAsync.checkResponse. Other codes either go straight
 * back to the callback or open a dialog whose answer returns to HTTPHandlerAsync or to the
 * request's callback.
 */
package com.velviza.httpmanager;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.velviza.apptivoapp.SplashActivity;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.ProgressOverlay;

class HttpAsync extends AsyncTask<Void, Void, Bundle> {
	private final HttpRequest httpRequest;
	private final HTTPHandlerAsync HTTPHandlerAsync;

	/**
	 * The progress overlay is shown here, on the thread that builds the task, before the task is
	 * executed.
	 */
	HttpAsync(HttpRequest httpRequest,
			  HTTPHandlerAsync HTTPHandlerAsync) {
		this.httpRequest = httpRequest;
		this.HTTPHandlerAsync = HTTPHandlerAsync;
		if (httpRequest.isShowProgress()) {
			ProgressOverlay.getInstance(httpRequest.getContext());
			ProgressOverlay.showProgress("");
		}

	}

	protected Bundle doInBackground(Void... voids) {
		return HTTPHandler.execute(httpRequest);
	}

	protected void onPostExecute(Bundle responseBundle) {
		int responseCode = responseBundle.getInt("response_code", 0);
		Log.d("HttpAsync", ":onPostExecute::responseCode:" + responseCode);
		if (responseCode == 200) {
			HTTPHandlerAsync.checkResponse(httpRequest, responseBundle);

		} else if (!(((responseCode == 302)
				|| (responseCode == 301))
				&& "logOff".equals(httpRequest.getCallBackReferenceName()))) {
			AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
			String errorStatus = responseBundle.getString("error_status");
			String callBackReferenceName = httpRequest.getCallBackReferenceName();
			// An empty error_status is handled as a timeout. Setup-time calls and requests from
			// the splash screen get the bundle back, and the timeout dialog is still shown after
			// that.
			if ((errorStatus !=null) && errorStatus.isEmpty()) {
				if ("getUserData".equals(callBackReferenceName) || "getActivityViews".equals(callBackReferenceName) || "getAccessForFeature".equals(callBackReferenceName) || "getPlanAlert".equals(callBackReferenceName) || (httpRequest.getContext() instanceof SplashActivity)) {
					HTTPHandlerAsync.returnHttpResponse(true, httpRequest, responseBundle);
				}
				if ((httpRequest.getCallBack() instanceof OnAlertResponse) && "CreateFirm".equals(callBackReferenceName)) {
					alertDialogUtil.alertDialogBuilder(httpRequest.getContext(),
							"Its taking too long while connecting to Velviza. Try again?",
							2,
							(OnAlertResponse) httpRequest.getCallBack(), callBackReferenceName,
							1, null);
				} else {
					alertDialogUtil.alertDialogBuilder(httpRequest.getContext(),
							"Its taking too long while connecting to Velviza. Try again?",
							2,
							HTTPHandlerAsync, "Timeout",
							1, null);
				}
			} else {
				// A code missing from the map gives an empty message.
				String errorMessage = HTTPHandlerAsync.responseCodeList.get(responseCode, "");
				// && binds tighter than ||, so a request from the splash screen gets the bundle
				// back even for 403.
				if ((responseCode != 403)  &&
						("getUserData".equals(callBackReferenceName) || "getActivityViews".equals(callBackReferenceName) || "getAccessForFeature".equals(callBackReferenceName) || "getPlanAlert".equals(callBackReferenceName))
						|| (httpRequest.getContext() instanceof SplashActivity)) {
					HTTPHandlerAsync.returnHttpResponse(true, httpRequest, responseBundle);
				}else {
					if (responseCode == 403) {
						alertDialogUtil.alertDialogBuilder(httpRequest.getContext(), errorMessage,
								1, HTTPHandlerAsync,
								"Session Expired", 0, null);
					} else if ("uploadDoc".equals(callBackReferenceName) && (responseCode == 504)) {
						alertDialogUtil.alertDialogBuilder(httpRequest.getContext(),
								"Something went wrong on the server. ", 1,
								HTTPHandlerAsync, "GeneralError", 0, null);
					} else if (responseCode == 503) {
						// A null reference string matches no branch in onAlertResponse, so
						// dismissing this dialog triggers no action.
						alertDialogUtil.alertDialogBuilder(httpRequest.getContext(), errorMessage, 1, HTTPHandlerAsync, null, 0, null);
					} else {
						// Any other code gets the network dialog; a positive answer to "Response
						// Error" drops all pending requests.
						alertDialogUtil.alertDialogBuilder(httpRequest.getContext(),
								"Unable to connect. Try again after enabling the network connection. ",
								2, HTTPHandlerAsync, "Response Error",
								1, null);
					}
				}
			}
		} else {
			// A redirect on logOff is reported to the callback as the text "LOGOUT".
			responseBundle.putString("data", "LOGOUT");
			HTTPHandlerAsync.returnHttpResponse(true, httpRequest, responseBundle);
		}
	}
}
