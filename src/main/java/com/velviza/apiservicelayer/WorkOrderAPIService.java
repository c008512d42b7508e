/*
 * Builds work order requests for the backend. getListObjects chooses a tab and filters from
 * parallel tag and value lists, or sends saved reports to getViews. Both run through
 * HTTPHandler.execute and checkForSettingUpdate, and when the response code is 200 they store the
 * rows in the local table for listId, keyed by "id". Text and advanced searches return the bundle
 * without storing it. Write actions go through AppCommonUtil.executeHttpCall with fixed callback
 * names, and some of them first append ids to the caller's paramsList.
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

import java.net.HttpURLConnection;
import java.util.List;

class WorkOrderAPIService extends APIService {

	/**
	 * Base parameters for list and text search: the session key, the page size and the work order
	 * object id. No sort order is sent.
	 */
	private ConnectionList getDefaultListParams() {
		ConnectionList workOrderListParams = new ConnectionList();
		workOrderListParams.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		workOrderListParams.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		workOrderListParams.add(new VelvizaNameValuePair("objectId", String
				.valueOf(AppConstants.OBJECT_WORKODERS)));
		return workOrderListParams;
	}

	/**
	 * listTags names the meaning of each entry in listViewParams by position. A "reportId" key
	 * anywhere in the list routes to getViews, using the value at the same index. Otherwise the
	 * "tab" key is tested, then "selectedTab". Null tags, or tags that match none of these, fall
	 * back to tab=show-all.
	 */
	@Override
	public Bundle getListObjects(Context context, long listId, String listName,
			int startIndex, List<String> listTags, List<String> listViewParams) {
		ConnectionList workOrderListParams = getDefaultListParams();
		if (listTags != null) {
			if (listTags.contains("reportId")) {
				int reportIdPosition = listTags.indexOf("reportId");
				String reportId = listViewParams.get(reportIdPosition);
				return getViews(context, listId, startIndex, reportId, listName);
			} else if (listTags.contains("tab")) {
				// In the tab branch, index 0 is the tab and index 1 chooses a sub-filter. For
				// example, ["my-teams", "17"] sends tab=my-teams and teamId=17, because "17"
				// matches none of the three named flags tested first.
				workOrderListParams.add(new VelvizaNameValuePair("tab",
						listViewParams.get(0)));
				if ("MyWorkOrder".equals(listViewParams.get(1))) {
					workOrderListParams.add(new VelvizaNameValuePair(
							"isMyWorkOrder", "true"));
				} else if ("PendingApproval".equals(listViewParams.get(1))) {
					workOrderListParams.add(new VelvizaNameValuePair(
							"isPendingMyApproval", "true"));
				} else if ("AllMyEmployees".equals(listViewParams.get(1))) {
					workOrderListParams.add(new VelvizaNameValuePair(
							"isAllMyEmployees", "true"));
					// The employee id is read from index 2, so this case needs three values.
					workOrderListParams.add(new VelvizaNameValuePair(
							"employeeId", listViewParams.get(2)));
				} else if ("my-teams".equals(listViewParams.get(0))) {
					workOrderListParams.add(new VelvizaNameValuePair("teamId",
							listViewParams.get(1)));
				} else {
					// A value of "-1" at index 1 means no status filter. For example, [t, "3"]
					// sends statusId=3, while [t, "-1"] sends only the tab.
					if (!"-1".equals(listViewParams.get(1))) {
						workOrderListParams.add(new VelvizaNameValuePair(
								"statusId", listViewParams.get(1)));
					}
				}
			} else if (listTags.contains("selectedTab")) {
				// The presence of a "selectedTab" key alone selects the tag filter, and the label
				// id is always read from index 0.
				workOrderListParams.add(new VelvizaNameValuePair("tab",
						"by-tag"));
				workOrderListParams.add(new VelvizaNameValuePair("labelId",
						listViewParams.get(0)));
			} else {
				workOrderListParams.add(new VelvizaNameValuePair("tab",
						"show-all"));
			}
		} else {
			workOrderListParams.add(new VelvizaNameValuePair("tab", "show-all"));
		}
		workOrderListParams.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(startIndex)));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest
				.setUrl("https://api.crm-backend.example/app/dao/v6/workorders?a=getAll&ac=work_orders&v=1");
		httpRequest.setParam(workOrderListParams);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle workOrderData = HTTPHandler.execute(httpRequest);
		workOrderData = AppUtil.checkForSettingUpdate(workOrderData,
				httpRequest);
		// A non-null bundle with response_code 200 is stored in the listId table, with "id" as the
		// row key. Any other response is returned without being stored.
		if (workOrderData != null
				&& workOrderData.getInt("response_code") == HttpURLConnection.HTTP_OK) {
			ObjectDBHelper objdbhelper = new ObjectDBHelper(context);
			objdbhelper.saveObjectData(workOrderData, startIndex,
					"data", listId, "id", listName,
					ListHelper.getContentListUri(listId),
					ListHelper.getContentDetailUri(listId),
					ListHelper.getListTableName(listId));
		}
		return workOrderData;
	}

	/**
	 * Builds its own parameters instead of using the defaults, so objectId is not sent and
	 * isDefaultSort=false is added. A 200 response is stored in the same listId table that
	 * getListObjects uses.
	 */
	private Bundle getViews(Context context, long listId, int startIndex,
			String reportId, String listName) {
		ConnectionList workOrderListParams = new ConnectionList();
		workOrderListParams.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		workOrderListParams.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(startIndex)));
		workOrderListParams.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		workOrderListParams.add(new VelvizaNameValuePair("reportId", reportId));
		workOrderListParams
				.add(new VelvizaNameValuePair("isDefaultSort", "false"));

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest
				.setUrl("https://api.crm-backend.example/app/dao/v6/workorders?a=getAllBySearchId&ac=work_orders&v=1");
		httpRequest.setParam(workOrderListParams);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle viewsData = HTTPHandler.execute(httpRequest);
		viewsData = AppUtil.checkForSettingUpdate(viewsData, httpRequest);
		if (viewsData != null
				&& viewsData.getInt("response_code") == HttpURLConnection.HTTP_OK) {
			ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
			objectDBHelper.saveObjectData(viewsData, startIndex,
					"data", listId, "id", listName,
					ListHelper.getContentListUri(listId),
					ListHelper.getContentDetailUri(listId),
					ListHelper.getListTableName(listId));
		}
		return viewsData;
	}

	/**
	 * Text search sends the defaults plus the offset and the search text. The result is not
	 * stored.
	 */
	@Override
	public Bundle getObjectListBySearchText(Context context, long listId,
			int startIndex, String searchText) {
		ConnectionList workOrderListParams = getDefaultListParams();

		workOrderListParams.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(startIndex)));
		workOrderListParams.add(new VelvizaNameValuePair("searchText",
				searchText));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest
				.setUrl("https://api.crm-backend.example/app/dao/v6/workorders?a=getAllBySearchText&ac=work_orders&v=1");
		httpRequest.setParam(workOrderListParams);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle viewsData = HTTPHandler.execute(httpRequest);
		viewsData = AppUtil.checkForSettingUpdate(viewsData, httpRequest);
		return viewsData;
	}

	/**
	 * The advanced-search base adds iDisplayLength equal to numRecords and an ascending sort
	 * direction, with no sort column.
	 */
	private ConnectionList getAdvancedSearchDefaultParams() {
		ConnectionList workOrderListParams = new ConnectionList();

		workOrderListParams.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		workOrderListParams.add(new VelvizaNameValuePair("objectId",
				AppConstants.OBJECT_WORKODERS.toString()));
		workOrderListParams.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		workOrderListParams.add(new VelvizaNameValuePair("iDisplayLength",
				String.valueOf(AppConstants.NUM_RECORDS_APP)));
		workOrderListParams.add(new VelvizaNameValuePair("sortDir", "asc"));
		return workOrderListParams;

	}

	/**
	 * Caller filters are placed between the defaults and the paging values. The offset is sent as
	 * both iDisplayStart and startIndex. The request is sent as GET and the response is not
	 * stored.
	 */
	@Override
	public Bundle getObjectListByAdvancedSearch(Context context, long listId,
			int startIndex, ConnectionList advancedSearchParams) {
		ConnectionList workOrderListParams = getAdvancedSearchDefaultParams();
		if (advancedSearchParams != null) {
			workOrderListParams.addAll(advancedSearchParams);
		}
		workOrderListParams.add(new VelvizaNameValuePair("iDisplayStart",
				String.valueOf(startIndex)));
		workOrderListParams.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(startIndex)));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest
				.setUrl("https://api.crm-backend.example/app/dao/v6/workorders?a=getAllByAdvancedSearch&ac=work_orders&v=1");
		httpRequest.setParam(workOrderListParams);
		httpRequest.setHttpRequestType(HttpRequestType.GET);
		Bundle viewsData = HTTPHandler.execute(httpRequest);
		viewsData = AppUtil.checkForSettingUpdate(viewsData, httpRequest);
		return viewsData;
	}

	@Override
	public void createObject(Context context, ConnectionList paramsList,
			OnHttpResponse onHttpResponse, String callBackMethodName) {

		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		appCommonUtil.executeHttpCall(context, "dao/v6/workorders?a=save",
				paramsList, onHttpResponse, "POST", callBackMethodName, false,
				true);
	}

	@Override
	public void updateObject(Context context, ConnectionList paramsList,
			OnHttpResponse onHttpResponse, String callBackMethodName) {

		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// callBackMethodName is not used here; the response is always tagged "ObjectUpdate".
		appCommonUtil.executeHttpCall(context, "dao/v6/workorders?a=update",
				paramsList, onHttpResponse, "POST", "ObjectUpdate", false, true);
	}

	@Override
	public void deleteObject(Context context, ConnectionList paramsList,
			OnHttpResponse onHttpResponse, String callBackMethodName) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		appCommonUtil.executeHttpCall(context, "dao/v6/workorders?a=delete",
				paramsList, onHttpResponse, "post", "deleteObject", false);

	}

	/**
	 * The selected ids and deleteForeverType=SELECTED are added to the list the caller passed in,
	 * so any later reuse of that list carries them too.
	 */
	@Override
	public void deleteObjectsForever(Context context,
			ConnectionList paramsList, String selectedIds,
			OnHttpResponse onHttpResponse) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		paramsList.add(new VelvizaNameValuePair("selectWorkOrderIds", selectedIds));
		paramsList.add(new VelvizaNameValuePair("deleteForeverType", "SELECTED"));
		appCommonUtil.executeHttpCall(context, "dao/v6/workorders?a=deleteForever", paramsList,
				onHttpResponse, "post", "deleteObjectForever", false);
	
	}

	/**
	 * Adds the ids, restoreType=SELECTED and the objectId to the caller's list before sending. The
	 * response is tagged with the caller's callbackString.
	 */
	@Override
	public void restoreEnableObjects(Context context,
			ConnectionList paramsList, String selectedIds,
			String callbackString, OnHttpResponse onHttpResponse) {

		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		paramsList.add(new VelvizaNameValuePair("workOrderIds", selectedIds));
		paramsList.add(new VelvizaNameValuePair("restoreType", "SELECTED"));
		paramsList.add(new VelvizaNameValuePair("objectId",AppConstants.OBJECT_WORKODERS.toString()));
		appCommonUtil.executeHttpCall(context, "dao/v6/workorders?a=restore", paramsList,
				onHttpResponse, "post", callbackString, false);
	
	}

	@Override
	public void sideMenuActionOne(Context context, ConnectionList paramsList,
			OnHttpResponse onHttpResponse) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// Sent as POST and tagged "sendWorkOrderEmail".
		appCommonUtil
				.executeHttpCall(context,
						"dao/v6/workorders?a=getSendWorkOrderDetails",
						paramsList, onHttpResponse, "POST",
						"sendWorkOrderEmail", false, true);

	}

	@Override
	public void sideMenuActionTwo(Context context, ConnectionList paramsList,
			OnHttpResponse onHttpResponse) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// Approve and reject share one endpoint. Nothing is added here, so the decision must
		// already be in paramsList.
		appCommonUtil.executeHttpCall(context,
				"dao/v6/workorders?a=approveOrRejectWorkOrder", paramsList,
				onHttpResponse, "GET", "WorkOrderApproveReject", false, true);

	}

	@Override
	public void sideMenuActionThree(Context context, ConnectionList paramsList,
			OnHttpResponse onHttpResponse) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// Sent as GET and tagged "WorkOrderSubmit".
		appCommonUtil.executeHttpCall(context,
				"dao/v6/workorders?a=submitWorkOrder", paramsList,
				onHttpResponse, "GET", "WorkOrderSubmit", false, true);

	}

	@Override
	public void updateFollowUpStatus(Context context,
			ConnectionList paramsList, OnHttpResponse onHttpResponse) {

	}

}
