/*
 * Bundles what one HTTP call needs into a single object: target URL, request type, parameter list,
 * Android context, a response callback, an origin tag and a blocking flag. It does no work itself;
 * each accessor reads or writes one field.
 */
package com.velviza.apptivoapp.data;

import android.content.Context;

import com.velviza.apputil.OnHttpResponse;
import com.velviza.httpmanager.ConnectionList;

public class HTTPData {

	private String requestUrl;
	/**
	 * Starts null, so readers must handle a request built without parameters.
	 */
	private ConnectionList paramList = null;
	private String requestType;
	private OnHttpResponse onResponseReturned;
	private Context context;
	private String fromObj;
	/**
	 * Defaults to false when setBlocking is never called.
	 */
	private boolean isBlocking;

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public OnHttpResponse getOnResponseReturned() {
		return onResponseReturned;
	}

	public void setOnResponseReturned(OnHttpResponse onResponseReturned) {
		this.onResponseReturned = onResponseReturned;
	}

	public String getFromObj() {
		return fromObj;
	}

	public void setFromObj(String fromObj) {
		this.fromObj = fromObj;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}

	public ConnectionList getParamList() {
		return paramList;
	}

	public void setParamList(ConnectionList paramList) {
		this.paramList = paramList;
	}

	public boolean isBlocking() {
		return isBlocking;
	}

	public void setBlocking(boolean isBlocking) {
		this.isBlocking = isBlocking;
	}

}
