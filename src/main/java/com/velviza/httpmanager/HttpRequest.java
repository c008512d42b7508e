/*
 * Holds the settings for a single call: target URL, parameters, method, timeout, context, callback
 * and its name, and the flags that steer HTTPHandlerAsync and HttpAsync.
 */
package com.velviza.httpmanager;

import android.content.Context;

import com.velviza.apputil.OnHttpResponse;

public class HttpRequest {
/**
 * Defaults to POST unless set otherwise.
 */
private HttpRequestType httpRequestType = HttpRequestType.POST;
private ConnectionList param;
/**
 * When true, HTTPHandlerAsync.execute waits for the result and returns it.
 */
private boolean isBlocking;
private String url;
private int connectionTimeOut = 120000;
/**
 * When true, HttpAsync shows the progress overlay as it is built.
 */
private boolean showProgress=true;
private Context context;
/**
 * When true, a settings-updated response is delivered as "Settings Updated" instead of being
 * resent.
 */
private boolean isCreateEdit;
private OnHttpResponse callBack;
/**
 * HTTPHandlerAsync and HttpAsync compare this name to choose dialogs and special handling.
 */
private String callBackReferenceName;
	public OnHttpResponse getCallBack() {
		return callBack;
	}
	public void setCallBack(OnHttpResponse callBack) {
		this.callBack = callBack;
	}
	public String getCallBackReferenceName() {
		return callBackReferenceName;
	}
	public void setCallBackReferenceName(String callBackReferenceName) {
		this.callBackReferenceName = callBackReferenceName;
	}
	public boolean isBlocking() {
		return isBlocking;
	}
	public void setIsBlocking(boolean isBlocking) {
		this.isBlocking = isBlocking;
	}
	public ConnectionList getParam() {
		return param;
	}
	public void setParam(ConnectionList param) {
		this.param = param;
	}
	public HttpRequestType getHttpRequestType() {
		return httpRequestType;
	}
	public void setHttpRequestType(HttpRequestType httpRequestType) {
		this.httpRequestType = httpRequestType;
	}

	public boolean isShowProgress() {
		return showProgress;
	}
	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
 
	public int getConnectionTimeOut() {
		return connectionTimeOut;
	}
	public void setConnectionTimeOut(int connectionTimeOut) {
		this.connectionTimeOut = connectionTimeOut;
	}
	public Context getContext() {
		return context;
	}
	public void setContext(Context context) {
		this.context = context;
	} 
	public boolean isCreateEdit() {
		return isCreateEdit;
	}
	public void setIsCreateEdit(boolean isCreateEdit) {
		this.isCreateEdit = isCreateEdit;
	} 
}
