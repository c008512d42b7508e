/*
 * Builds timesheet requests for the backend and turns them into list, search and action calls.
 * List and saved-view fetches run through HTTPHandler.execute and then
 * AppUtil.checkForSettingUpdate. When the response code is 200 they also store the rows in the
 * local table tied to listId through ObjectDBHelper. Text and advanced searches return the bundle
 * without storing it. Create, update, delete and approval actions hand the caller's parameters to
 * AppCommonUtil.executeHttpCall, together with an OnHttpResponse and a callback name string.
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

public class TimeSheetsAPIService extends APIService {

	/**
	 * Builds the parameters shared by list fetches and saved-view fetches: the session key, the
	 * page size, the timesheet object id and an ascending sort on startDate. A new list is built
	 * on each call, so callers can append to it without affecting other requests.
	 */
	private ConnectionList getDefaultListParams() {
		ConnectionList timeSheetListParams = new ConnectionList();
		timeSheetListParams.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		timeSheetListParams.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		timeSheetListParams.add(new VelvizaNameValuePair("objectId", String
				.valueOf(AppConstants.OBJECT_TIMESHEETS)));
		timeSheetListParams.add(new VelvizaNameValuePair("sortDir", "asc"));
		timeSheetListParams.add(new VelvizaNameValuePair("sortColumn",
				"startDate"));
		return timeSheetListParams;
	}

	/**
	 * Maps the list view name to a selectedTab value, and sometimes a filter id, then appends the
	 * offset, posts the request and stores a 200 response in the table for listId, keyed by
	 * timesheetId. Exact names are tested first and substrings after, in branch order, so a name
	 * such as "Shared Views - Open" goes to getViews before any later test. listViewName must be
	 * non-null because the contains checks dereference it. A name that matches no branch sends no
	 * selectedTab at all.
	 */
	@Override
	public Bundle getListObjects(Context context, long listId,
			String listViewName, int startIndex, List<String> tagKeys,
			List<String> tagValues) {
		ConnectionList timeSheetListParams = getDefaultListParams();
		if ("My Timesheets".equals(listViewName)
				|| "From another timesheet".equals(listViewName)) {
			timeSheetListParams.add(new VelvizaNameValuePair("selectedTab",
					"MY_TIMESHEETS"));
		} else if ("All Submitted Timesheets".equals(listViewName)) {
			timeSheetListParams.add(new VelvizaNameValuePair("selectedTab",
					"ALL_SUBMITTED_TIMESHEETS"));
		} else if (listViewName.contains("My Views")
				|| listViewName.contains("Shared Views")) {
			// Saved views use a separate search-by-id request, with the first tag value as the
			// report id. This path returns early, and getViews does its own storing of the page.
			return getViews(context, listId, startIndex, tagValues.get(0),
					listViewName);

		} else if ("To Follow Up".equals(listViewName)) {
			timeSheetListParams.add(new VelvizaNameValuePair("selectedTab",
					"MY_TIMESHEETS"));

		} else if (listViewName.contains("By Tag")) {
			timeSheetListParams.add(new VelvizaNameValuePair("selectedTab",
					"BY_TAG"));
			// tagValues must hold the label id at index 0.
			timeSheetListParams.add(new VelvizaNameValuePair("labelId",
					tagValues.get(0)));
		} else if (listViewName.contains("By Status")) {
			timeSheetListParams.add(new VelvizaNameValuePair("selectedTab",
					"BY_STATUS"));
			// The status id is read from index 1 only when tagKeys contains a "tab" key. Otherwise
			// the server receives BY_STATUS with no status filter.
			if (tagKeys != null && tagKeys.contains("tab")) {
				timeSheetListParams.add(new VelvizaNameValuePair("statusId",
						tagValues.get(1)));
			}

		} else if (listViewName.contains("My Followups")) {
			timeSheetListParams.add(new VelvizaNameValuePair("selectedTab",
					"MY_FOLLOWUPS"));

		} else if (listViewName.contains("My Employees Followups")) {
			timeSheetListParams.add(new VelvizaNameValuePair("selectedTab",
					"MY_EMPLOYEE_FOLLOWUPS"));
		} else if (listViewName.contains("My Teams Followups")) {
			// The team id is found by the position of "teamId" in tagKeys, so tagKeys and
			// tagValues are parallel lists. For example, keys [tab, teamId] with values [x, 42]
			// send teamId=42.
			if (tagKeys.contains("teamId")) {
				int pos = tagKeys.indexOf("teamId");
				timeSheetListParams.add(new VelvizaNameValuePair("teamId",
						tagValues.get(pos)));
			}
			timeSheetListParams.add(new VelvizaNameValuePair("selectedTab",
					"MY_TEAM_FOLLOWUPS"));
		}
		/*
		 * Approvals list
		 */
		else if (listViewName.contains("Pending My Approval")
				|| listViewName.contains("Approved")
				|| listViewName.contains("Rejected")) {
			// For approval lists the tab value itself comes from tagValues index 0, not from a
			// fixed constant.
			timeSheetListParams.add(new VelvizaNameValuePair("selectedTab",
					tagValues.get(0)));
		}

		// The same offset is passed to saveObjectData below along with the response.
		timeSheetListParams.add(new VelvizaNameValuePair("startIndex",
				String.valueOf(startIndex)));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest
				.setUrl("https://api.crm-backend.example/app/dao/v6/timesheets?a=getAll&ac=timesheets&v=1");
		httpRequest.setParam(timeSheetListParams);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle timesheetsData = HTTPHandler.execute(httpRequest);
		// The result of checkForSettingUpdate replaces the raw response, and it is what gets
		// checked, stored and returned.
		timesheetsData = AppUtil.checkForSettingUpdate(timesheetsData,
				httpRequest);
		// Only a non-null bundle with response_code 200 is stored. Other responses, including
		// null, are returned without being stored.
		if (timesheetsData != null
				&& timesheetsData.getInt("response_code") == HttpURLConnection.HTTP_OK) {
			ObjectDBHelper objdbhelper = new ObjectDBHelper(context);
			// "data" names the bundle entry that holds the rows, and "timesheetId" names the id
			// field. The list URI, detail URI and table name are all derived from listId.
			objdbhelper.saveObjectData(timesheetsData, startIndex,
					"data", listId, "timesheetId", listViewName,
					ListHelper.getContentListUri(listId),
					ListHelper.getContentDetailUri(listId),
					ListHelper.getListTableName(listId));
		}
		return timesheetsData;
	}

	/**
	 * Fetches a saved view by report id, using the default list parameters plus the offset and
	 * reportId. A 200 response is stored in the same listId table that getListObjects uses, so
	 * view pages and tab pages share storage.
	 */
	private Bundle getViews(Context context, long listId, int startIndex,
			String reportId, String listViewName) {
		ConnectionList timeSheetListParams = getDefaultListParams();
		timeSheetListParams.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(startIndex)));
		timeSheetListParams.add(new VelvizaNameValuePair("reportId", reportId));

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api.crm-backend.example/app/dao/v6/timesheets?a=getAllBySearchId&ac=timesheets&v=1");
		httpRequest.setParam(timeSheetListParams);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle viewsData = HTTPHandler.execute(httpRequest);
		viewsData = AppUtil.checkForSettingUpdate(viewsData, httpRequest);
		if (viewsData != null
				&& viewsData.getInt("response_code") == HttpURLConnection.HTTP_OK) {
			ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
			objectDBHelper.saveObjectData(viewsData, startIndex,
					"data", listId, "timesheetId", listViewName,
					ListHelper.getContentListUri(listId),
					ListHelper.getContentDetailUri(listId),
					ListHelper.getListTableName(listId));
		}
		return viewsData;
	}

	/**
	 * Free-text search. The result is not stored and lives only in the returned bundle. The offset
	 * is sent as both iDisplayStart and startIndex, and iDisplayLength equals numRecords.
	 */
	@Override
	public Bundle getObjectListBySearchText(Context context, long listId,
			int startIndex, String searchText) {
		ConnectionList timeSheetListParams = getDefaultListParams();
		timeSheetListParams.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		timeSheetListParams.add(new VelvizaNameValuePair("iDisplayLength",
				String.valueOf(AppConstants.NUM_RECORDS_APP)));
		timeSheetListParams.add(new VelvizaNameValuePair("iDisplayStart",
				String.valueOf(startIndex)));
		timeSheetListParams.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		timeSheetListParams.add(new VelvizaNameValuePair("sSortDir_0", "asc"));
		timeSheetListParams.add(new VelvizaNameValuePair("searchText",
				searchText));
		timeSheetListParams.add(new VelvizaNameValuePair("startIndex",
				String.valueOf(startIndex)));
		timeSheetListParams.add(new VelvizaNameValuePair("sortColumn",
				"startDate"));
		timeSheetListParams.add(new VelvizaNameValuePair("sortDir", "asc"));

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest
				.setUrl("https://api.crm-backend.example/app/dao/v6/timesheets?a=getAllBySearchText&ac=timesheets&v=1");
		httpRequest.setParam(timeSheetListParams);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle viewsData = HTTPHandler.execute(httpRequest);
		viewsData = AppUtil.checkForSettingUpdate(viewsData, httpRequest);
		return viewsData;
	}

	/**
	 * Uses the same base as getDefaultListParams, except that objectId comes from the constant's
	 * toString.
	 */
	private ConnectionList getAdvancedSearchDefaultParams() {
		ConnectionList timeSheetListParams = new ConnectionList();
		timeSheetListParams.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		timeSheetListParams.add(new VelvizaNameValuePair("objectId",
				AppConstants.OBJECT_TIMESHEETS.toString()));
		timeSheetListParams.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		timeSheetListParams.add(new VelvizaNameValuePair("sortDir", "asc"));
		timeSheetListParams.add(new VelvizaNameValuePair("sortColumn",
				"startDate"));
		return timeSheetListParams;
	}

	/**
	 * Caller filters are appended after the defaults and before startIndex, and a null filter list
	 * sends only the defaults. The request is sent as GET and the response is not stored.
	 */
	@Override
	public Bundle getObjectListByAdvancedSearch(Context context, long listId,
			int startIndex, ConnectionList advancedSearchParams) {
		ConnectionList timeSheetListParams = getAdvancedSearchDefaultParams();
		if (advancedSearchParams != null) {
			timeSheetListParams.addAll(advancedSearchParams);
		}
		timeSheetListParams.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(startIndex)));

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api.crm-backend.example/app/dao/v6/timesheets?a=getAllByAdvancedSearch&ac=timesheets&v=1");
		httpRequest.setParam(timeSheetListParams);
		httpRequest.setHttpRequestType(HttpRequestType.GET);
		Bundle viewsData = HTTPHandler.execute(httpRequest);
		viewsData = AppUtil.checkForSettingUpdate(viewsData, httpRequest);
		return viewsData;
	}

	@Override
	public void createObject(Context context, ConnectionList paramsList,
			OnHttpResponse onHttpResponse, String callBackMethodName) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// Create passes through the caller's callBackMethodName.
		appCommonUtil.executeHttpCall(context, "dao/v6/timesheets?a=save",
				paramsList, onHttpResponse, "POST", callBackMethodName, false,
				true);

	}

	@Override
	public void updateObject(Context context, ConnectionList paramsList,
			OnHttpResponse onHttpResponse, String callBackMethodName) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// callBackMethodName is not used here; the response is always tagged "ObjectUpdate".
		appCommonUtil.executeHttpCall(context, "dao/v6/timesheets?a=update",
				paramsList, onHttpResponse, "POST", "ObjectUpdate", false, true);
	}
	
	@Override
	public void updateFollowUpStatus(Context context, ConnectionList paramsList,
			OnHttpResponse onHttpResponse) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// Follow-up status changes reuse the update endpoint, tagged "updateFollowUpStatus", and
		// call the overload that has no final boolean.
		appCommonUtil.executeHttpCall(context, "dao/v6/timesheets?a=update",
				paramsList, onHttpResponse, "post", "updateFollowUpStatus", false);
	}
	
	@Override
	public void deleteObject(Context context, ConnectionList paramsList,
			OnHttpResponse onHttpResponse, String callBackMethodName) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		appCommonUtil
				.executeHttpCall(context,
						"dao/v6/timesheets?a=deleteTimesheet", paramsList,
						onHttpResponse, "post", "deleteObject", false);

	}
	
	@Override
	public void deleteObjectsForever(Context context,
			ConnectionList paramsList, String selectedIds,
			OnHttpResponse onHttpResponse)  {
		
	}
	
	@Override
	public void restoreEnableObjects(Context context,
			ConnectionList paramsList, String callbackString,
			String selectedIds, OnHttpResponse onHttpResponse) {
		
	
	}
	
	@Override
	public void sideMenuActionOne(Context context, ConnectionList paramsList,
			OnHttpResponse onHttpResponse) {
	}

	/**
	 * Approve and reject share this entry point. paramsList must hold at least three entries, and
	 * the entry at index 2 must be named isApprove. Its value "true" or "false" chooses the
	 * endpoint, and any other name or value sends nothing.
	 */
	@Override
	public void sideMenuActionTwo(Context context, ConnectionList paramsList,
			OnHttpResponse onHttpResponse) {
		VelvizaNameValuePair nameValuePair = paramsList.get(2);
		if ("isApprove".equals(nameValuePair.getName())) {
			String message = nameValuePair.getValue();
			AppCommonUtil appCommonUtil = new AppCommonUtil(context);
			if ("true".equals(message)) {
				appCommonUtil.executeHttpCall(context,
						"dao/v6/timesheets?a=approveTimesheet", paramsList,
						onHttpResponse, "GET", "timesheetsApprove", false, true);
			} else if ("false".equals(message)) {
				appCommonUtil.executeHttpCall(context,
						"dao/v6/timesheets?a=rejectTimesheet", paramsList,
						onHttpResponse, "GET", "timesheetsReject", false, true);
			}
		}
	}

	@Override
	public void sideMenuActionThree(Context context, ConnectionList paramsList,
			OnHttpResponse onHttpResponse) {
		// Sends a GET to a path outside the dao/v6 prefix, tagged "getTimeseheetSubmitData".
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		appCommonUtil.executeHttpCall(context,
				"dao/timesheet?a=getTimeseheetSubmitData", paramsList,
				onHttpResponse, "GET", "getTimeseheetSubmitData", false, true);
	}

}
