package com.velviza.interfaces;

import android.os.Bundle;

/**
 * Provides an interface so that asynchronous calls using Android Intent
 * services can be processed more effectively
 */
public interface APIResponseHandler {
	/**
	 * Method onReceiveResult is called when a request is made to an Android
	 * Intent Service.
	 * 
	 * @param asyncResultCode-
	 *            The result code for the asynchronous request
	 * @param responseData-
	 *            The response data for the request.
	 */
	void onReceiveResult(int asyncResultCode, Bundle responseData);
}
