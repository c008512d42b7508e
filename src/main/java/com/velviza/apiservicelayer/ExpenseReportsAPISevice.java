/*
 * Sends expense-report actions to server endpoints under dao/v6/expensereports, and approval
 * actions to dao/v6/approvalflows. Create, update, delete, restore, follow-up and approval methods
 * choose a relative path and an action label. They pass these, with the caller's ConnectionList
 * and OnHttpResponse callback, to AppCommonUtil.executeHttpCall. List, saved-view, text-search and
 * advanced-search methods build their own name/value pairs and post them to full URLs through
 * HTTPHandler. Each of these passes the response through AppUtil.checkForSettingUpdate and returns
 * the resulting Bundle. List and view pages answered with code 200 are also stored through
 * ObjectDBHelper in the table and content URIs that ListHelper maps to the list id.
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

/**
 * Package-private, so only code in the same package can name or construct this class directly.
 */
class ExpenseReportsAPISevice extends APIService {


	@Override
	public void updateObject(Context context, ConnectionList params, OnHttpResponse onHttpResponse, String updateCall) {
		AppCommonUtil appUtil = new AppCommonUtil(context);

		if("New_Expense".equals(updateCall))
		{
			appUtil.executeHttpCall(context,"dao/v6/expensereports?a=updateExpense", params, onHttpResponse, "POST", "ObjectUpdate", false,true);
			return;
		}
		else if("New_Expense_Report".equals(updateCall))
		{
			appUtil.executeHttpCall(context,"dao/v6/expensereports?a=update", params, onHttpResponse, "POST", "ObjectUpdate", false,true);
			return;
		}
		else
		{
			return;
		}
	}

	@Override
	public void createObject(Context context, ConnectionList params, OnHttpResponse onHttpResponse, String createActionType) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		if("New_Expense".equals(createActionType))
		{
			appCommonUtil.executeHttpCall(context, "dao/v6/expensereports?a=createExpense", params, onHttpResponse, "POST", "ObjectCreate_New_Expense", false,true);
		}
		else if("New_Expense_Report".equals(createActionType))
		{
			appCommonUtil.executeHttpCall(context, "dao/v6/expensereports?a=save", params, onHttpResponse, "POST", "ObjectCreate", false,true);
		}
		else if("createandSubmit".equals(createActionType))
		{
			appCommonUtil.executeHttpCall(context, "dao/v6/expensereports?a=save", params, onHttpResponse, "POST", "ObjectCreateAndSubmit", false,true);
		}
		else if(createActionType.contains("New_Expense_Report"))
		{
			appCommonUtil.executeHttpCall(context, "dao/v6/expensereports?a=save", params, onHttpResponse, "POST", "ObjectCreate_createExpenseReport", false,true);
		}
		else if(createActionType.contains("createandSubmit"))
		{
			appCommonUtil.executeHttpCall(context, "dao/v6/expensereports?a=save", params, onHttpResponse, "POST", "ObjectCreateAndSubmit_createExpenseReport", false,true);
		}
	}


	@Override
	public Bundle getListObjects(Context context, long listId, String listLabel, int limit, List<String> advancedSearchKeySet, List<String> advancedSearchValueset) {
		ConnectionList params = null;
		String apiMethod = null;
		// The credit card list uses its own short parameter set instead of getDefaultListParams,
		// and its rows are stored under expenseAccountId rather than id.
		if("My Credit Cards".equals(listLabel))
		{
			params = new ConnectionList();
			params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			params.add(new VelvizaNameValuePair("sortColumn", ""));
			params.add(new VelvizaNameValuePair("sortDir", "asc"));
			apiMethod = "https://api2.velviza.com/app/dao/v6/expensereports?a=getAllMyAccounts";
		}
		else
		{
			params =  getDefaultListParams();
			if(advancedSearchKeySet != null)
			{
				// Keys and values are parallel lists: the value for a key sits at the same index
				// in advancedSearchValueset.
				if(advancedSearchKeySet.contains("reportId"))
				{
					int reportIndex = advancedSearchKeySet.indexOf("reportId");
					int tabIndex = advancedSearchKeySet.indexOf("selectedTab");

					String reportId = advancedSearchValueset.get(reportIndex);
					String tab = advancedSearchValueset.get(tabIndex);

					// Returns early, so the paging pairs added below are skipped; getViews adds
					// its own.
					return getViews(context,listId,limit,reportId,listLabel,tab);
				}
				else if(advancedSearchKeySet.contains("iSortCol_0"))
				{
					// An iSortCol_0 key selects getAllExpense instead of getAll. In both branches
					// the search pairs go through AppUtil.updateParmsList, and its result replaces
					// params.
					apiMethod = "https://api2.velviza.com/app/dao/v6/expensereports?a=getAllExpense&ac=expense_reports&v=1";
					params = AppUtil.updateParmsList(params, advancedSearchKeySet, advancedSearchValueset);
				}
				else
				{
					apiMethod = "https://api2.velviza.com/app/dao/v6/expensereports?a=getAll&ac=expense_reports&v=1";
					params = AppUtil.updateParmsList(params, advancedSearchKeySet, advancedSearchValueset);
				}


			}
			else
			{
				apiMethod = "https://api2.velviza.com/app/dao/v6/expensereports?a=getAll&ac=expense_reports&v=1";
			}
		}

		// Paging pairs are appended last, after the defaults and any merged search pairs.
		params.add(new VelvizaNameValuePair("startIndex", String.valueOf(limit)));
		params.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl(apiMethod);
		httpRequest.setParam(params);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle responseBundle = AppUtil.checkForSettingUpdate(HTTPHandler.execute(httpRequest), httpRequest);

		// Only a 200 response is stored locally; a null or failed response is still returned to
		// the caller.
		if(responseBundle != null && responseBundle.getInt("response_code") == 200)
		{
			ObjectDBHelper OBJECTDatabaseHelper = new ObjectDBHelper(context);
			// The name of the field in each row of data that ObjectDBHelper uses to identify that
			// row.
			String key ="id";
			if(listLabel!=null && "My Credit Cards".equals(listLabel))
			{
				 key = "expenseAccountId";
			}

			OBJECTDatabaseHelper.saveObjectData(responseBundle, limit, "data", listId, key, listLabel, ListHelper.getContentListUri(listId),
					ListHelper.getContentDetailUri(listId), ListHelper.getListTableName(listId));
		}
		return responseBundle;
	}


	/**
	 * Fetches one page of a saved report view, chosen by reportId and selectedTab, from
	 * getAllBySearchId. A 200 result is stored under key id, as the default list is. The inherited
	 * updateSortColumn receives the object id, the default column expenseReportNumber.sortable and
	 * direction asc.
	 */
	private Bundle getViews(Context context,long listId,int limit,String reportId,String listLabel,String tab)
	{
		ConnectionList threadParams = new ConnectionList();
		String apiMethod = null;
		threadParams.add(new VelvizaNameValuePair("startIndex",
				String.valueOf(limit)));
		threadParams.add(new VelvizaNameValuePair("numRecords",String.valueOf(AppConstants.NUM_RECORDS_APP)));

		updateSortColumn(AppConstants.OBJECT_EXPENSE_REPORT, threadParams, "expenseReportNumber.sortable", "asc");
		threadParams.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		threadParams.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_EXPENSE_REPORT)));
		threadParams.add(new VelvizaNameValuePair("iSortCol_0",null));
		threadParams.add(new VelvizaNameValuePair("reportId",reportId));
		threadParams.add(new VelvizaNameValuePair("sSortDir_0", "asc"));
		threadParams.add(new VelvizaNameValuePair("selectedTab", tab));

		apiMethod = "https://api2.velviza.com/app/dao/v6/expensereports?a=getAllBySearchId&ac=expense_reports&v=1";
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl(apiMethod);
		httpRequest.setParam(threadParams);
		httpRequest.setHttpRequestType(HttpRequestType.POST);

		Bundle responseBundle = AppUtil.checkForSettingUpdate(HTTPHandler.execute(httpRequest), httpRequest);

		if(responseBundle != null && responseBundle.getInt("response_code") == 200)
		{
			ObjectDBHelper OBJECTDatabaseHelper = new ObjectDBHelper(context);
			OBJECTDatabaseHelper.saveObjectData(responseBundle, limit, "data", listId, "id", listLabel, ListHelper.getContentListUri(listId),
					ListHelper.getContentDetailUri(listId), ListHelper.getListTableName(listId));
		}
		return responseBundle;
	}

	@Override
	public Bundle getObjectListBySearchText(Context context, long listId, int limit, String searchKey) {

		ConnectionList params = new ConnectionList();
		String apiMethod = null;
		params.add(new VelvizaNameValuePair("startIndex",String.valueOf(limit)));
		params.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		params.add(new VelvizaNameValuePair("searchText", searchKey));
		params.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		apiMethod = "https://api2.velviza.com/app/dao/v6/expensereports?a=getAllBySearchText&ac=expense_reports&v=1";

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl(apiMethod);
		httpRequest.setParam(params);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		return AppUtil.checkForSettingUpdate(HTTPHandler.execute(httpRequest), httpRequest);
	}

	/**
	 * Defaults for the ordinary list: the show-all tab, ascending order, both follow-up flags
	 * false, and null team, status, employee, report status and label filters.
	 */
	private ConnectionList getDefaultListParams()
	{
		ConnectionList params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		params.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_EXPENSE_REPORT)));
		params.add(new VelvizaNameValuePair("teamId", null));
		params.add(new VelvizaNameValuePair("isMyFollowups", "false"));
		params.add(new VelvizaNameValuePair("isMyEmployeesFollowups", "false"));
		params.add(new VelvizaNameValuePair("objectStatus", null));
		params.add(new VelvizaNameValuePair("employeeId", null));
		params.add(new VelvizaNameValuePair("sSortDir_0", "asc"));
		params.add(new VelvizaNameValuePair("selectedTab", "show-all"));
		params.add(new VelvizaNameValuePair("expenseReportStatusId", null));
		params.add(new VelvizaNameValuePair("labelId", null));
		return params;
	}

	/**
	 * Sorts descending and already carries numRecords, so getObjectListByAdvancedSearch adds only
	 * startIndex.
	 */
	private ConnectionList getAdvancedSearchDefaultParams()
	{
		ConnectionList params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		params.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		params.add(new VelvizaNameValuePair("sortDir", "desc"));
		params.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_EXPENSE_REPORT.toString()));
		return params;
	}

	@Override
	public Bundle getObjectListByAdvancedSearch(Context context, long listId,int limit, ConnectionList filterParams) {
		ConnectionList params = getAdvancedSearchDefaultParams();
		// Filter pairs are appended after the defaults; a null filter list sends only the defaults
		// plus startIndex.
		if(null != filterParams)
		{
			params.addAll(filterParams);
		}
		params.add(new VelvizaNameValuePair("startIndex",String.valueOf(limit)));
		String apiMethod = "https://api2.velviza.com/app/dao/v6/expensereports?a=getAllByAdvancedSearch&ac=expense_reports&v=1";
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl(apiMethod);
		httpRequest.setParam(params);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		return AppUtil.checkForSettingUpdate(HTTPHandler.execute(httpRequest), httpRequest);
	}

	@Override
	public void updateFollowUpStatus(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {
		AppCommonUtil appUtil = new AppCommonUtil(context);
		appUtil.executeHttpCall(context, "dao/v6/expensereports?a=update", params, onHttpResponse, "post", "updateFollowUpStatus", false);
	}


	@Override
	public void deleteObject(Context context, ConnectionList params, OnHttpResponse onHttpResponse, String expType) {
		AppCommonUtil appUtil = new AppCommonUtil(context);
		if(expType.equals("expenseId"))
		{
			appUtil.executeHttpCall(context, "dao/v6/expensereports?a=deleteExpense", params, onHttpResponse, "post", "deleteObject", false);
		}
		else
		{
			appUtil.executeHttpCall(context, "dao/v6/expensereports?a=delete", params, onHttpResponse, "post", "deleteObject", false);
		}
	}

	@Override
	public void deleteObjectsForever(Context context, ConnectionList params, String itemIds, OnHttpResponse onHttpResponse) {
		AppCommonUtil appUtil = new AppCommonUtil(context);
		params.add(new VelvizaNameValuePair("selectedExpenseReports", itemIds));
		appUtil.executeHttpCall(context, "dao/v6/expensereports?a=deleteForever", params, onHttpResponse, "post", "deleteObjectForever", false);
	}

	@Override
	public void restoreEnableObjects(Context context, ConnectionList params, String itemIds, String actionTye, OnHttpResponse onHttpResponse) {
		AppCommonUtil appUtil = new AppCommonUtil(context);
		params.add(new VelvizaNameValuePair("expenseReportIds", itemIds));
		if("enable".equals(actionTye)) {
			params.add(new VelvizaNameValuePair("restoreType", "ARCHIVED"));
		}
		else
		{
			params.add(new VelvizaNameValuePair("restoreType", "TRASH"));
		}
		appUtil.executeHttpCall(context, "dao/v6/expensereports?a=restore", params, onHttpResponse, "post", actionTye, false);
	}

	@Override
	public void sideMenuActionOne(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {
		AppCommonUtil appUtil = new AppCommonUtil(context);
		String methodName = "Submit";
		if(params.size() > 4) {
			boolean isReSubmit = "isResubmit".equals(params.get(4).getName());
			String isResubmit = "N";
			if(isReSubmit)
			{
				isResubmit = params.get(4).getValue();
			}
			methodName = ("N".equals(isResubmit)) ? "Submit" : "reSubmit";

		}
		appUtil.executeHttpCall(context, "dao/v6/approvalflows?a=submitForApproval", params, onHttpResponse, "POST", methodName, false,true);
	}

	@Override
	public void sideMenuActionThree(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {
		AppCommonUtil appUtil = new AppCommonUtil(context);
		appUtil.executeHttpCall(context, "dao/v6/approvalflows?a=approve", params, onHttpResponse, "POST", "Approve", false,true);
	}

	@Override
	public void sideMenuActionTwo(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {
		AppCommonUtil appUtil = new AppCommonUtil(context);
		appUtil.executeHttpCall(context, "dao/v6/approvalflows?a=reject", params, onHttpResponse, "POST", "Reject", false,true);
	}
}
