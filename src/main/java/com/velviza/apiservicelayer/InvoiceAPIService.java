/*
 * Fetches, caches and changes invoice records over HTTP. getListObjects is the entry point for
 * lists. A "Payment Reminders" object name goes to a reminder endpoint. A "reportId" or "viewCode"
 * in the search keys hands off to getViews or getCustomViews. Any other call goes to the plain
 * invoice list. Each list fetch builds its own POST parameter list, runs it through
 * HTTPHandler.execute, and on a 200 response code saves the rows through ObjectDBHelper into the
 * list table for objectId. Writes and side-menu actions give a relative path, a method and a tag
 * to AppCommonUtil.executeHttpCall, along with the caller's OnHttpResponse.
 */
package com.velviza.apiservicelayer;

import android.content.Context;
import android.os.Bundle;

import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.dbhelper.ObjectDBHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;

import java.util.List;

class InvoiceAPIService extends APIService {
	/**
	 * Builds a new list on every call, so callers can append paging or filter pairs without
	 * touching another request's list. It sets the page size to AppConstants.NUM_RECORDS_APP and
	 * the order to newest creationDate first.
	 */
	private ConnectionList getDefaultListParams() {
		ConnectionList defaultListParms = new ConnectionList();
		defaultListParms.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		defaultListParms.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		defaultListParms.add(new VelvizaNameValuePair("sortColumn", "creationDate"));
		defaultListParms.add(new VelvizaNameValuePair("sortDir", "desc"));
		defaultListParms.add(new VelvizaNameValuePair("fromTable", "No"));
		return defaultListParms;
	}

	@Override
	public Bundle getListObjects(Context context, long objectId, String objectName, int startIndex,
								 List<String> advSearchKeys, List<String> advSearchValues) {
		ConnectionList defaultListParmsList;
		String url = "https://api2.velviza.com/app/dao/v6/invoice?a=getAll";
		// The reminder list swaps the default parameters for just the session key and objectId. It
		// sends no startIndex, sort or search pairs, so advSearchKeys and advSearchValues are
		// ignored on this path.
		if ("Payment Reminders".equals(objectName)) {
			defaultListParmsList = new ConnectionList();
			defaultListParmsList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			defaultListParmsList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
			url = "https://api2.velviza.com/app/commonservlet?a=getReminderListByObjectId";
		} else {
			defaultListParmsList = getDefaultListParams();
			defaultListParmsList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
			defaultListParmsList.add(new VelvizaNameValuePair("tab", "show-all"));
			defaultListParmsList.add(new VelvizaNameValuePair("tabId", ""));
			// advSearchValues must be non-null and line up index for index with advSearchKeys,
			// because a value is read at the index of its key.
			if (advSearchKeys != null) {
				// "reportId" is checked before "viewCode", so reportId wins if both are given.
				// indexOf takes the first match. For keys ["status","reportId"] and values
				// ["open","42"], getViews receives "42".
				if (advSearchKeys.contains("reportId")) {
					return getViews(context, objectId, startIndex, advSearchValues.get(advSearchKeys.indexOf("reportId"))
							, objectName);
				}
				if (advSearchKeys.contains("viewCode")) {
					return getCustomViews(context, objectId, startIndex, advSearchValues.get(advSearchKeys.indexOf("viewCode"))
							, objectName);
				}
				// Keys other than reportId and viewCode are merged into the defaults by
				// AppUtil.updateParmsList. Its returned list replaces the local one, so the
				// request is built from that result.
				defaultListParmsList = AppUtil.updateParmsList(defaultListParmsList, advSearchKeys, advSearchValues);
			}
		}
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl(url);
		httpRequest.setParam(defaultListParmsList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle listDBBundle = HTTPHandler.execute(httpRequest);
		// The reminder response is stored by its "objectrefid" field and every other list by "id".
		// Only the non-reminder response passes through AppUtil.checkForSettingUpdate.
		String uniqueKey = "id";
		if ("Payment Reminders".equals(objectName)) {
			uniqueKey = "objectrefid";
		} else {
			listDBBundle = AppUtil.checkForSettingUpdate(listDBBundle, httpRequest);
		}
		// A null bundle or any code other than 200 is returned to the caller without being cached.
		if (listDBBundle != null && listDBBundle.getInt("response_code") == 200) {
			ObjectDBHelper ObjectDBHelper = new ObjectDBHelper(context);
			// The same startIndex sent to the server is passed here, together with the "data" key,
			// the "id" or "objectrefid" key, and the content URIs and table name for objectId.
			ObjectDBHelper.saveObjectData(listDBBundle,
					startIndex, "data", objectId, uniqueKey, objectName,
					ListHelper.getContentListUri(objectId),
					ListHelper.getContentDetailUri(objectId),
					ListHelper.getListTableName(objectId));
		}
		return listDBBundle;
	}

	/**
	 * Get invoice list by custom view.
	 *
	 * @param context    - context
	 * @param reportId - view code of the custom view
	 * @return bundle list fetched from net
	 */
	private Bundle getCustomViews(Context context, long objectId, int startIndex,
								  String reportId, String objectName) {
		// The server is always sent AppConstants.OBJECT_INVOICE as objectId, while the rows are
		// cached under the objectId argument. The offset goes in both startIndex and
		// iDisplayStart, and the page size in both numRecords and iDisplayLength. The reportId
		// argument carries the caller's "viewCode" value and is sent as viewCode.
		Bundle listDatabasebundle;
		ConnectionList defaultListParmsList = new ConnectionList();
		HttpRequest httpRequest = new HttpRequest();
		defaultListParmsList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		defaultListParmsList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_INVOICE)));
		defaultListParmsList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		defaultListParmsList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
		defaultListParmsList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		defaultListParmsList.add(new VelvizaNameValuePair("iDisplayLength", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		defaultListParmsList.add(new VelvizaNameValuePair("viewCode", reportId));
		defaultListParmsList.add(new VelvizaNameValuePair("sortDir", "desc"));
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/dao/v5/appsettings?a=getAllByCustomView");
		httpRequest.setParam(defaultListParmsList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);

		listDatabasebundle = HTTPHandler.execute(httpRequest);

		listDatabasebundle = AppUtil.checkForSettingUpdate(
				listDatabasebundle, httpRequest);

		if (listDatabasebundle != null
				&& listDatabasebundle.getInt("response_code") == 200) {
			ObjectDBHelper ObjectDBHelper = new ObjectDBHelper(context);
			ObjectDBHelper.saveObjectData(listDatabasebundle,
					startIndex, "data", objectId, "id", objectName,
					ListHelper.getContentListUri(objectId),
					ListHelper.getContentDetailUri(objectId),
					ListHelper.getListTableName(objectId));
		}
		return listDatabasebundle;
	}

	/**
	 * Get invoice list by view.
	 *
	 * @param context    - context
	 * @param reportId - reportId
	 * @return bundle list fetched from net
	 */
	private Bundle getViews(Context context, long objectId, int startIndex,
							String reportId, String objectName) {

		// Starts from the shared defaults, so the saved view comes back newest creationDate first,
		// with reportId appended as the only extra pair.
		ConnectionList defaultListParmsList = getDefaultListParams();
		defaultListParmsList.add(new VelvizaNameValuePair("reportId", reportId));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/invoice?a=getAllBySearchId&ac=invoices&v=1");
		httpRequest.setParam(defaultListParmsList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle listDatabasebundle = HTTPHandler.execute(httpRequest);
		listDatabasebundle = AppUtil.checkForSettingUpdate(
				listDatabasebundle, httpRequest);

		if (listDatabasebundle != null
				&& listDatabasebundle.getInt("response_code") == 200) {
			ObjectDBHelper ObjectDBHelper = new ObjectDBHelper(context);
			ObjectDBHelper.saveObjectData(listDatabasebundle,
					startIndex, "data", objectId, "id", objectName,
					ListHelper.getContentListUri(objectId),
					ListHelper.getContentDetailUri(objectId),
					ListHelper.getListTableName(objectId));
		}
		return listDatabasebundle;
	}

	/**
	 * Get Invoice list by search text.
	 *
	 * @param context    - context
	 * @param startIndex - startIndex
	 * @param searchText - searchText text
	 * @return bundle list fetched from net
	 */
	@Override
	public Bundle getObjectListBySearchText(Context context, long objectId, int startIndex,
											String searchText) {
		// Search uses the default sort plus the offset and text. Unlike the list fetches, its
		// result is returned after checkForSettingUpdate without being saved through
		// ObjectDBHelper.
		ConnectionList defaultListParmsList = getDefaultListParams();

		defaultListParmsList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		defaultListParmsList.add(new VelvizaNameValuePair("searchText", searchText));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/invoice?a=getAllBySearchText&ac=invoices&v=1");
		httpRequest.setParam(defaultListParmsList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle listDatabasebundle = HTTPHandler.execute(httpRequest);
		listDatabasebundle = AppUtil.checkForSettingUpdate(
				listDatabasebundle, httpRequest);
		return listDatabasebundle;
	}

	@Override
	public void createObject(Context context, ConnectionList connectionList,
							 OnHttpResponse onHttpResponse, String action) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// "Create_Invoice", "From_Another_Invoice" and "emailInvoice" all post to the same save
		// path. They differ only in the tag passed on, "NewInvoice" or "emailInvoice". Any other
		// action string makes no call.
		if ("Create_Invoice".equals(action) || "From_Another_Invoice".equals(action)) {
			appCommonUtil.executeHttpCall(context,
					"dao/v6/invoice?a=save",
					connectionList, onHttpResponse, "POST",
					"NewInvoice", false, true);
		} else if ("emailInvoice".equals(action)) {
			appCommonUtil.executeHttpCall(context,
					"dao/v6/invoice?a=save",
					connectionList, onHttpResponse, "POST",
					"emailInvoice", false, true);
		}
	}

	@Override
	public void updateObject(Context context, ConnectionList connectionList,
							 OnHttpResponse onHttpResponse, String action) {
		// Each action builds a new AppCommonUtil from the given context. The action argument is
		// not used, so every update posts with the "ObjectUpdate" tag.
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		appCommonUtil.executeHttpCall(context,
				"dao/v6/invoice?a=update",
				connectionList, onHttpResponse,
				"POST", "ObjectUpdate", false, true);
	}

	@Override
	public void deleteObject(Context context, ConnectionList connectionList,
							 OnHttpResponse onHttpResponse, String action) {
	}

	@Override
	public void deleteObjectsForever(Context context, ConnectionList connectionList,
									 String selectedIds, OnHttpResponse onHttpResponse) {
	}

	@Override
	public void restoreEnableObjects(Context context, ConnectionList connectionList,
									 String selectedIds, String action, OnHttpResponse onHttpResponse) {
	}

	@Override
	public void updateFollowUpStatus(Context context, ConnectionList connectionList,
									 OnHttpResponse onHttpResponse) {
	}

	@Override
	public Bundle getObjectListByAdvancedSearch(Context context, long objectId,
												int startIndex, ConnectionList advSearchParamsList) {
		return null;
	}

	@Override
	public void sideMenuActionOne(Context context, ConnectionList connectionList,
								  OnHttpResponse onHttpResponse) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// Posts the caller's list to getSendInvoiceDetails with the "sendInvoiceEmail" tag.
		appCommonUtil.executeHttpCall(context,
				"dao/v6/invoice?a=getSendInvoiceDetails", connectionList,
				onHttpResponse,
				"POST", "sendInvoiceEmail", false, true);
	}

	@Override
	public void sideMenuActionTwo(Context context, ConnectionList connectionList,
								  OnHttpResponse onHttpResponse) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// Unlike the save and update calls, voiding goes out as a GET, with the tag "void".
		appCommonUtil.executeHttpCall(context, "dao/v6/invoice?a=voidInvoice",
				connectionList, onHttpResponse,
				"GET", "void", false, true);
	}

	@Override
	public void sideMenuActionThree(Context context, ConnectionList connectionList,
									OnHttpResponse onHttpResponse) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// Archiving is also sent as a GET, with the tag "archive", using the caller's parameters
		// unchanged.
		appCommonUtil.executeHttpCall(context,
				"dao/v6/invoice?a=archiveInvoices", connectionList,
				onHttpResponse,
				"GET", "archive", false, true);
	}

}
