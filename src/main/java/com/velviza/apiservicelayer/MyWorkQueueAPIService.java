/*
 * Fetches pages of work-queue records of several object types from the server and caches
 * successful pages in the local database. getListObjects picks a fetcher by objectId. Each fetcher
 * builds a ConnectionList of parameters, including the session key read from global config at call
 * time, and posts it through HTTPHandler.execute. On an HTTP 200 it hands the response to
 * ObjectDBHelper.saveObjectData, together with the list URI, detail URI and table name that
 * ListHelper gives for that objectId. The fetchers split into two families by the key strings they
 * pass on: "aaData" with "iTotalRecords", or "data" with "countOfRecords". getAllAppByUsers
 * instead goes through AppCommonUtil and reports only to a callback.
 */
package com.velviza.apiservicelayer;

import android.content.Context;
import android.os.Bundle;

import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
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

/**
 * Holds no fields, so each call builds its own parameter list, request and database helper, and no
 * state carries from one call to the next.
 */
public class MyWorkQueueAPIService extends APIService {

	/**
	 * Compares objectId for equality against the AppConstants object ids, top to bottom, and
	 * returns the chosen fetcher's result unchanged. The objectName argument travels to the
	 * fetcher as idName and from there into saveObjectData.
	 */
	@Override
	public Bundle getListObjects(Context context, long objectId, String objectName,
								 int startIndex, List<String> filterParams, List<String> sortParams) {
		if (objectId == AppConstants.OBJECT_CONTACTS) {
			// Contacts, customers, leads and opportunities page with iDisplayStart and
			// iDisplayLength and pass the "aaData" and "iTotalRecords" keys to the save step.
			return getContacts(startIndex, objectId, objectName, context);

		} else if (objectId == AppConstants.OBJECT_CUSTOMERS) {
			return getCustomers(startIndex, objectId, objectName, context);

		} else if (objectId == AppConstants.OBJECT_LEADS) {
			return getLeads(startIndex, objectId, objectName, context);

		} else if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
			return getOpportunities(startIndex, objectId, objectName, context);

		} else if (objectId == AppConstants.OBJECT_CASES) {
			// Cases page with startIndex and numRecords, but still pass the "aaData" and
			// "iTotalRecords" keys like the four types above.
			return getCases(startIndex, objectId, objectName, context);

		} else if (objectId == AppConstants.OBJECT_INVOICE) {
			// Invoices through purchase orders send both paging pairs and pass "data" and
			// "countOfRecords" instead.
			return getInvoices(startIndex, objectId, objectName, context);

		} else if (objectId == AppConstants.OBJECT_ESTIMATES) {
			return getEstimates(startIndex, objectId, objectName, context);

		} else if (objectId == AppConstants.OBJECT_WORKODERS) {
			return getWorkOrders(startIndex, objectId, objectName, context);

		} else if (objectId == AppConstants.OBJECT_PROJECTS) {
			return getProjects(startIndex, objectId, objectName, context);
		} else if (objectId == AppConstants.OBJECT_SUPPLIER) {
			return getSuppliers(startIndex, objectId, objectName, context);
		} else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
			return getPurchaseOrders(startIndex, objectId, objectName, context);
		}
		// Reached for any objectId not matched above. No request is sent and nothing is written,
		// so callers must handle null here as well as a null response from a fetcher.
		return null;
	}


	@Override
	public Bundle getObjectListBySearchText(Context context, long objectId, int startIndex,
										  String searchText) {
		return null;
	}

	/**
	 * Unlike the list fetchers, this returns nothing and does not hand back a response.
	 * AppCommonUtil.executeHttpCall gets a relative path, the method string "get" and the call id
	 * "getAllAppsByUser", and the caller receives the result only through callBack.
	 */
	public void getAllAppByUsers(Context context, OnHttpResponse callBack) {
		ConnectionList connectionList = new ConnectionList();
		// Only the session key is sent. It is read from VelvizaGlobalConfigData at each call, so a
		// key replaced since the last call is used by the next request.
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		AppCommonUtil commonUtil = new AppCommonUtil(context);
		commonUtil.executeHttpCall(context, "dao/appsservlet?a=getAllAppsByUser", connectionList,
				callBack, "get", "getAllAppsByUser", false);
	}

	/**
	 * Get All Contacts List for MyWorkQueue
	 * 
	 * @param startIndex
	 *            Server Get the Data from this Start Index.
	 * @param objectId
	 *            To get the Particular Object Details(Used By Insert to DB).
	 * @param idName
	 *            Return value ID Name (Used By Insert to DB).
	 * @param context
	 *            Application Context
	 */
	private Bundle getContacts(int startIndex, long objectId, String idName, Context context) {

		// Parameters are added in a fixed order. sEcho and iSortCol_0 are the same on every page,
		// so each page asks for sort column 0.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("objectName", "Contacts"));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("sEcho", "1"));
		connectionList.add(new VelvizaNameValuePair("iSortCol_0", "0"));
		// startIndex is sent as given. With startIndex 40 the server receives iDisplayStart "40"
		// and iDisplayLength equal to AppConstants.NUM_RECORDS_APP, so consecutive pages need
		// startIndex advanced by that page size.
		connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("responseType", "mobile"));

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		// The full URL is fixed here, and the action is chosen by the "a" query value. The
		// remaining fields travel separately through setParam.
		httpRequest.setUrl("https://api2.velviza.com/app/commonservlet?a=displayContactsDetails");
		httpRequest.setParam(connectionList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		// Names the response key that is handed to saveObjectData as idAfter. The two fetcher
		// families differ in this string and in the total key passed beside it, so changing one
		// without the other breaks the save.
		String idAfter = "aaData";

		// The request finishes before this line returns. The Bundle is returned to the caller
		// whatever its status, so callers see failed responses too.
		Bundle response = HTTPHandler.execute(httpRequest);
		// Only a non-null response whose response_code is exactly 200 is saved. Bundle.getInt
		// returns 0 for a missing key, so a response without a code counts as a failure, and codes
		// such as 201 or 204 are not saved either.
		if (response != null && response.getInt("response_code") == 200) {

			// A new helper is built for each successful call. The list URI, detail URI and table
			// name all come from ListHelper using the same objectId, so they stay matched to the
			// object type that was fetched.
			ObjectDBHelper commonDBQueryHelper = new ObjectDBHelper(context);
			android.net.Uri uriString = null;
			uriString = ListHelper.getContentListUri(objectId);

			android.net.Uri contentDetailUriString = null;
			contentDetailUriString = ListHelper.getContentDetailUri(objectId);

			// The arguments run: response, total key, startIndex, row key, objectId, row id key,
			// idName, list URI, detail URI, table name. Here "contactId" is the per-row id key.
			commonDBQueryHelper.saveObjectData(response, "iTotalRecords", startIndex, idAfter,
					objectId, "contactId", idName, uriString, contentDetailUriString,
					ListHelper.getListTableName(objectId));
		}

		// Null when HTTPHandler returned null; otherwise the raw response, whether or not it was
		// saved.
		return response;
	}

	/**
	 * Get All Customer List for MyWorkQueue
	 * 
	 * @param startIndex
	 *            Server Get the Data from this Start Index.
	 * @param objectId
	 *            To get the Particular Object Details(Used By Insert to DB).
	 * @param idName
	 *            Return value ID Name (Used By Insert to DB).
	 * @param context
	 *            Application Context
	 */

	private Bundle getCustomers(int startIndex, long objectId, String idName, Context context) {

		ConnectionList connectionList = new ConnectionList();
		// The object name "Customer" and the displayResellerDetails action are the strings sent to
		// the server; they do not follow the method's own name, so keep them as the server
		// expects.
		connectionList.add(new VelvizaNameValuePair("objectName", "Customer"));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		// Unlike the contacts request, no iSortCol_0 is added, so this request names no sort
		// column.
		connectionList.add(new VelvizaNameValuePair("sEcho", "1"));
		connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("responseType", "mobile"));

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/commonservlet?a=displayResellerDetails");
		httpRequest.setParam(connectionList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);

		String idAfter = "aaData";

		Bundle response = HTTPHandler.execute(httpRequest);
		if (response != null && response.getInt("response_code") == 200) {

			ObjectDBHelper commonDBQueryHelper = new ObjectDBHelper(context);
			android.net.Uri uriString = null;
			uriString = ListHelper.getContentListUri(objectId);

			android.net.Uri contentDetailUriString = null;
			contentDetailUriString = ListHelper.getContentDetailUri(objectId);

			// "customerId" is the row id key for this type. Every other argument matches the
			// contacts save.
			commonDBQueryHelper.saveObjectData(response, "iTotalRecords", startIndex, idAfter,
					objectId, "customerId", idName, uriString, contentDetailUriString,
					ListHelper.getListTableName(objectId));
		}

		return response;
	}

	/**
	 * Get All Leads List for MyWorkQueue
	 * 
	 * @param startIndex
	 *            Server Get the Data from this Start Index.
	 * @param objectId
	 *            To get the Particular Object Details(Used By Insert to DB).
	 * @param idName
	 *            Return value ID Name (Used By Insert to DB).
	 * @param context
	 *            Application Context
	 */

	private Bundle getLeads(int startIndex, long objectId, String idName, Context context) {

		ConnectionList connectionList = new ConnectionList();
		// Paging and keys are the same as for contacts and customers; only the object name, the
		// action and the row id key differ. A change to the shared parameters therefore has to be
		// repeated in each fetcher.
		connectionList.add(new VelvizaNameValuePair("objectName", "Leads"));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("sEcho", "1"));
		connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("responseType", "mobile"));

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/commonservlet?a=displayLeadDetails");
		httpRequest.setParam(connectionList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);

		String idAfter = "aaData";

		Bundle response = HTTPHandler.execute(httpRequest);
		if (response != null && response.getInt("response_code") == 200) {

			ObjectDBHelper commonDBQueryHelper = new ObjectDBHelper(context);
			android.net.Uri uriString = null;

			uriString = ListHelper.getContentListUri(objectId);

			android.net.Uri contentDetailUriString = null;
			contentDetailUriString = ListHelper.getContentDetailUri(objectId);

			// "leadId" is the row id key. The list URI, detail URI and table name are again
			// resolved from objectId.
			commonDBQueryHelper.saveObjectData(response, "iTotalRecords", startIndex, idAfter,
					objectId, "leadId", idName, uriString, contentDetailUriString,
					ListHelper.getListTableName(objectId));
		}

		return response;
	}

	/**
	 * Get All Opportunities List for MyWorkQueue
	 * 
	 * @param startIndex
	 *            Server Get the Data from this Start Index.
	 * @param objectId
	 *            To get the Particular Object Details(Used By Insert to DB).
	 * @param idName
	 *            Return value ID Name (Used By Insert to DB).
	 * @param context
	 *            Application Context
	 */

	private Bundle getOpportunities(int startIndex, long objectId, String idName, Context context) {

		ConnectionList connectionList = new ConnectionList();
		// The object name "Opportunities" pairs with the displayOpportunityDetails action in the
		// URL below. The two change together if the server renames the type.
		connectionList.add(new VelvizaNameValuePair("objectName", "Opportunities"));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("sEcho", "1"));
		connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("responseType", "mobile"));

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/commonservlet?a=displayOpportunityDetails");
		httpRequest.setParam(connectionList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);

		String idAfter = "aaData";

		Bundle response = HTTPHandler.execute(httpRequest);
		if (response != null && response.getInt("response_code") == 200) {

			ObjectDBHelper commonDBQueryHelper = new ObjectDBHelper(context);
			android.net.Uri uriString = null;
			uriString = ListHelper.getContentListUri(objectId);

			android.net.Uri contentDetailUriString = null;
			contentDetailUriString = ListHelper.getContentDetailUri(objectId);

			// "opportunityId" is the row id key. The response keys are the same "aaData" and
			// "iTotalRecords" as the first three fetchers.
			commonDBQueryHelper.saveObjectData(response, "iTotalRecords", startIndex, idAfter,
					objectId, "opportunityId", idName, uriString, contentDetailUriString,
					ListHelper.getListTableName(objectId));
		}

		return response;
	}

	/**
	 * Get All Cases List for MyWorkQueue
	 * 
	 * @param startIndex
	 *            Server Get the Data from this Start Index.
	 * @param objectId
	 *            To get the Particular Object Details(Used By Insert to DB).
	 * @param idName
	 *            Return value ID Name (Used By Insert to DB).
	 * @param context
	 *            Application Context
	 */

	private Bundle getCases(int startIndex, long objectId, String idName, Context context) {

		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("objectName", "Case"));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		// Paging here uses startIndex and numRecords in place of iDisplayStart and iDisplayLength.
		// For startIndex 20 the request carries startIndex "20" and numRecords equal to
		// NUM_RECORDS_APP.
		connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("responseType", "mobile"));
		// b is sent as "1" on every call, as in the data-family fetchers below.
		connectionList.add(new VelvizaNameValuePair("b", "1"));

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/commonservlet?a=displayCaseDetails");
		httpRequest.setParam(connectionList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);

		// Despite the different paging names, the save step still receives "aaData" and
		// "iTotalRecords".
		String idAfter = "aaData";

		Bundle response = HTTPHandler.execute(httpRequest);
		if (response != null && response.getInt("response_code") == 200) {

			ObjectDBHelper commonDBQueryHelper = new ObjectDBHelper(context);
			android.net.Uri uriString = null;
			uriString = ListHelper.getContentListUri(objectId);

			android.net.Uri contentDetailUriString = null;
			contentDetailUriString = ListHelper.getContentDetailUri(objectId);

			// "caseId" is the row id key for cases.
			commonDBQueryHelper.saveObjectData(response, "iTotalRecords", startIndex, idAfter,
					objectId, "caseId", idName, uriString, contentDetailUriString,
					ListHelper.getListTableName(objectId));
		}

		return response;
	}

	/**
	 * Get All Invoices List for MyWorkQueue
	 * 
	 * @param startIndex
	 *            Server Get the Data from this Start Index.
	 * @param objectId
	 *            To get the Particular Object Details(Used By Insert to DB).
	 * @param idName
	 *            Return value ID Name (Used By Insert to DB).
	 * @param context
	 *            Application Context
	 */
	private Bundle getInvoices(int startIndex, long objectId, String idName, Context context) {
		// This family sends the startIndex/numRecords pair and the iDisplayStart/iDisplayLength
		// pair with the same values. The session key comes last here, after all the paging and
		// sort fields.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("objectName", "Invoices"));
		connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("responseType", "mobile"));
		connectionList.add(new VelvizaNameValuePair("iSortCol_0", "0"));
		// objectId goes out as its decimal string, so an id of 12 is sent as "12". sortColumnType
		// is sent as an empty value.
		connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		connectionList.add(new VelvizaNameValuePair("sortColumnType", ""));
		connectionList.add(new VelvizaNameValuePair("b", "1"));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		// This is the only fetcher whose URL targets the dao/invoiceweb path rather than
		// commonservlet.
		httpRequest
				.setUrl("https://api2.velviza.com/app/dao/invoiceweb?a=displayInvoiceDetails");
		httpRequest.setParam(connectionList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		// Row key "data" and total key "countOfRecords" replace the "aaData"/"iTotalRecords" pair
		// used by contacts through cases.
		String idAfter = "data";

		Bundle response = HTTPHandler.execute(httpRequest);
		if (response != null && response.getInt("response_code") == 200) {
			ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
			android.net.Uri uriString = null;
			uriString = ListHelper.getContentListUri(objectId);

			android.net.Uri contentDetailUriString = null;
			contentDetailUriString = ListHelper.getContentDetailUri(objectId);
			// The row id key is the generic "id", shared with estimates and work orders, rather
			// than a type-specific name.
			objectDBHelper
					.saveObjectData(response, "countOfRecords", startIndex, idAfter,
							objectId, "id", idName, uriString, contentDetailUriString,
							ListHelper.getListTableName(objectId));

		}

		return response;
	}

	/**
	 * Get All Estimates List for MyWorkQueue
	 * 
	 * @param startIndex
	 *            Server Get the Data from this Start Index.
	 * @param objectId
	 *            To get the Particular Object Details(Used By Insert to DB).
	 * @param idName
	 *            Return value ID Name (Used By Insert to DB).
	 * @param context
	 *            Application Context
	 */
	private Bundle getEstimates(int startIndex, long objectId, String idName, Context context) {
		ConnectionList connectionList = new ConnectionList();
		// The parameters match the invoice request except for the object name. Only the endpoint
		// differs: commonservlet with the displayEstimateDetails action.
		connectionList.add(new VelvizaNameValuePair("objectName", "Estimates"));
		connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("responseType", "mobile"));
		connectionList.add(new VelvizaNameValuePair("iSortCol_0", "0"));
		connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		connectionList.add(new VelvizaNameValuePair("sortColumnType", ""));
		connectionList.add(new VelvizaNameValuePair("b", "1"));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest
				.setUrl("https://api2.velviza.com/app/commonservlet?a=displayEstimateDetails");
		httpRequest.setParam(connectionList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		String idAfter = "data";

		Bundle response = HTTPHandler.execute(httpRequest);
		if (response != null && response.getInt("response_code") == 200) {
			ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
			android.net.Uri uriString = null;
			uriString = ListHelper.getContentListUri(objectId);

			android.net.Uri contentDetailUriString = null;
			contentDetailUriString = ListHelper.getContentDetailUri(objectId);
			// Uses the same "data", "countOfRecords" and "id" keys as invoices. Only objectId
			// tells the two types apart in the URIs and table name.
			objectDBHelper
					.saveObjectData(response, "countOfRecords", startIndex, idAfter,
							objectId, "id", idName, uriString, contentDetailUriString,
							ListHelper.getListTableName(objectId));

		}

		return response;
	}

	/**
	 * Get All Work Orders List for MyWorkQueue
	 * 
	 * @param startIndex
	 *            Server Get the Data from this Start Index.
	 * @param objectId
	 *            To get the Particular Object Details(Used By Insert to DB).
	 * @param idName
	 *            Return value ID Name (Used By Insert to DB).
	 * @param context
	 *            Application Context
	 */

	private Bundle getWorkOrders(int startIndex, long objectId, String idName, Context context) {
		ConnectionList connectionList = new ConnectionList();
		// The object name contains spaces and is passed as the value exactly as written.
		connectionList.add(new VelvizaNameValuePair("objectName", "Service Work Order"));
		connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("responseType", "mobile"));
		connectionList.add(new VelvizaNameValuePair("iSortCol_0", "0"));
		connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		connectionList.add(new VelvizaNameValuePair("sortColumnType", ""));
		connectionList.add(new VelvizaNameValuePair("b", "1"));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/commonservlet?a=displayWorkOrderDetails");
		httpRequest.setParam(connectionList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		String idAfter = "data";

		Bundle response = HTTPHandler.execute(httpRequest);
		if (response != null && response.getInt("response_code") == 200) {
			ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
			android.net.Uri uriString = null;
			uriString = ListHelper.getContentListUri(objectId);

			android.net.Uri contentDetailUriString = null;
			contentDetailUriString = ListHelper.getContentDetailUri(objectId);
			// The save call is the same as for invoices and estimates; ListHelper picks the
			// work-order URIs and table from objectId.
			objectDBHelper
					.saveObjectData(response, "countOfRecords", startIndex, idAfter,
							objectId, "id", idName, uriString, contentDetailUriString,
							ListHelper.getListTableName(objectId));

		}

		// Like every fetcher here, returns the response whether or not it was saved.
		return response;

	}

	/**
	 * Get All Project List for MyWorkQueue
	 * 
	 * @param startIndex
	 *            Server Get the Data from this Start Index.
	 * @param objectId
	 *            To get the Particular Object Details(Used By Insert to DB).
	 * @param idName
	 *            Return value ID Name (Used By Insert to DB).
	 * @param context
	 *            Application Context
	 */

	private Bundle getProjects(int startIndex, long objectId, String idName, Context context) {

		ConnectionList connectionList = new ConnectionList();
		// The paging, sort, objectId and b fields follow the invoice family, and the response keys
		// are "data" and "countOfRecords". The row id key, though, is "projectId" rather than
		// "id".
		connectionList.add(new VelvizaNameValuePair("objectName", "Project"));
		connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("iSortCol_0", "0"));
		connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		connectionList.add(new VelvizaNameValuePair("sortColumnType", ""));
		connectionList.add(new VelvizaNameValuePair("b", "1"));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/commonservlet?a=displayProjectDetails");
		httpRequest.setParam(connectionList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);

		String idAfter = "data";

		Bundle response = HTTPHandler.execute(httpRequest);
		if (response != null && response.getInt("response_code") == 200) {

			ObjectDBHelper commonDBQueryHelper = new ObjectDBHelper(context);
			android.net.Uri uriString = null;
			uriString = ListHelper.getContentListUri(objectId);

			android.net.Uri contentDetailUriString = null;
			contentDetailUriString = ListHelper.getContentDetailUri(objectId);

			// "projectId" is passed as the row id key alongside the data-family keys.
			commonDBQueryHelper.saveObjectData(response, "countOfRecords", startIndex, idAfter,
					objectId, "projectId", idName, uriString, contentDetailUriString,
					ListHelper.getListTableName(objectId));
		}

		return response;
	}

	/**
	 * Get All Suppliers List for MyWorkQueue
	 *
	 * @param startIndex
	 *            Server Get the Data from this Start Index.
	 * @param objectId
	 *            To get the Particular Object Details(Used By Insert to DB).
	 * @param idName
	 *            Return value ID Name (Used By Insert to DB).
	 * @param context
	 *            Application Context
	 */

	public Bundle getSuppliers(int startIndex, long objectId, String idName, Context context) {

		// This method is public, so other classes can fetch and cache a supplier page without
		// going through getListObjects. They must pass the supplier objectId so that ListHelper
		// resolves the matching URIs and table.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("objectName", "Suppliers"));
		connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("iSortCol_0", "0"));
		connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		connectionList.add(new VelvizaNameValuePair("sortColumnType", ""));
		connectionList.add(new VelvizaNameValuePair("b", "1"));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/commonservlet?a=displaySuppliersDetails");
		httpRequest.setParam(connectionList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);

		String idAfter = "data";

		Bundle response = HTTPHandler.execute(httpRequest);
		if (response != null && response.getInt("response_code") == 200) {

			ObjectDBHelper commonDBQueryHelper = new ObjectDBHelper(context);
			android.net.Uri uriString = null;
			uriString = ListHelper.getContentListUri(objectId);

			android.net.Uri contentDetailUriString = null;
			contentDetailUriString = ListHelper.getContentDetailUri(objectId);

			// "supplierId" is the row id key, with the "data" and "countOfRecords" response keys.
			commonDBQueryHelper.saveObjectData(response, "countOfRecords", startIndex, idAfter,
					objectId, "supplierId", idName, uriString, contentDetailUriString,
					ListHelper.getListTableName(objectId));
		}

		return response;
	}

	/**
	 * Get All Purchase Orders List for MyWorkQueue
	 *
	 * @param startIndex
	 *            Server Get the Data from this Start Index.
	 * @param objectId
	 *            To get the Particular Object Details(Used By Insert to DB).
	 * @param idName
	 *            Return value ID Name (Used By Insert to DB).
	 * @param context
	 *            Application Context
	 */

	public Bundle getPurchaseOrders(int startIndex, long objectId, String idName, Context context) {

		// Also public, with the same direct-call rule as getSuppliers. The object name "Purchase
		// Orders" and the displayPurchaseOrderDetails action go together.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("objectName", "Purchase Orders"));
		connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("iSortCol_0", "0"));
		connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		connectionList.add(new VelvizaNameValuePair("sortColumnType", ""));
		connectionList.add(new VelvizaNameValuePair("b", "1"));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/commonservlet?a=displayPurchaseOrderDetails");
		httpRequest.setParam(connectionList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);

		String idAfter = "data";

		Bundle response = HTTPHandler.execute(httpRequest);
		if (response != null && response.getInt("response_code") == 200) {

			ObjectDBHelper commonDBQueryHelper = new ObjectDBHelper(context);
			android.net.Uri uriString = null;
			uriString = ListHelper.getContentListUri(objectId);

			android.net.Uri contentDetailUriString = null;
			contentDetailUriString = ListHelper.getContentDetailUri(objectId);

			// "purchaseOrderId" is the row id key. As with the other fetchers, nothing is saved
			// unless the status is 200.
			commonDBQueryHelper.saveObjectData(response, "countOfRecords", startIndex, idAfter,
					objectId, "purchaseOrderId", idName, uriString, contentDetailUriString,
					ListHelper.getListTableName(objectId));
		}

		// The caller receives this Bundle, or null, in every case.
		return response;
	}

	@Override
	public void createObject(Context context, ConnectionList connectionList,
							 final OnHttpResponse callBack, final String callId) {
	}

	@Override
	public void updateObject(Context context, ConnectionList connectionList,
							 final OnHttpResponse callBack, final String callId) {
	}

	@Override
	public void deleteObject(Context context, ConnectionList connectionList,
							 final OnHttpResponse callBack, final String callId) {
	}

	@Override
	public Bundle getObjectListByAdvancedSearch(Context context, long objectId, int startIndex,
												ConnectionList searchParams) {
		return null;
	}

	@Override
	public void sideMenuActionOne(Context context, ConnectionList connectionList,
								  OnHttpResponse callBack) {
	}

	@Override
	public void sideMenuActionTwo(Context context, ConnectionList connectionList,
								  OnHttpResponse callBack) {
	}

	@Override
	public void sideMenuActionThree(Context context, ConnectionList connectionList,
									OnHttpResponse callBack) {
	}

	@Override
	public void updateFollowUpStatus(Context context, ConnectionList connectionList,
									 OnHttpResponse callBack) {
	}

	@Override
	public void deleteObjectsForever(Context context,
									 ConnectionList deleteForeverConnectionList, String callId,
									 OnHttpResponse callBack) {
	}

	@Override
	public void restoreEnableObjects(Context context,
									 ConnectionList restoreEnableConnectionList, String callId,
									 String disSearchText, OnHttpResponse callBack) {
	}

}
