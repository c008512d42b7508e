/*
 * Fetches, caches and changes lead records over HTTP. getListObjects is the entry point for lists,
 * and a "reportId" or "viewCode" in the search keys hands off to getViews or getCustomViews. Each
 * list fetch runs through HTTPHandler.execute and then AppUtil.checkForSettingUpdate. A 200
 * response is saved through ObjectDBHelper keyed by "leadId". Search-text and advanced-search
 * results are returned without being saved. Writes, restores and deletes give relative paths and
 * tags to AppCommonUtil.executeHttpCall with the caller's OnHttpResponse. Some of them first add
 * the selected IDs to the caller's own parameter list.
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

class LeadsAPIService extends APIService {
	/**
	 * Builds a new list on each call with every lead filter present: null for open filters,
	 * "false" for each flag, and "All" for the letter filter. The inherited updateSortColumn runs
	 * last, with creationDate descending as the fallback sort for AppConstants.OBJECT_LEADS.
	 */
	private ConnectionList getDefaultListParams() {
		ConnectionList defaultListParams = new ConnectionList();
		defaultListParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		defaultListParams.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		defaultListParams.add(new VelvizaNameValuePair("selectedLetter", "All"));
		defaultListParams.add(new VelvizaNameValuePair("statusCode", null));
		defaultListParams.add(new VelvizaNameValuePair("rankCode", null));
		defaultListParams.add(new VelvizaNameValuePair("marketId", null));
		defaultListParams.add(new VelvizaNameValuePair("territoryId", null));
		defaultListParams.add(new VelvizaNameValuePair("sourceCode", null));
		defaultListParams.add(new VelvizaNameValuePair("teamId", null));
		defaultListParams.add(new VelvizaNameValuePair("labelId", null));
		defaultListParams.add(new VelvizaNameValuePair("isFrom", null));
		defaultListParams.add(new VelvizaNameValuePair("isMyLeads", "false"));
		defaultListParams.add(new VelvizaNameValuePair("isAllMyEmployees", "false"));
		defaultListParams.add(new VelvizaNameValuePair("employeeId", null));
		defaultListParams.add(new VelvizaNameValuePair("isMyFollowups", "false"));
		defaultListParams.add(new VelvizaNameValuePair("isMyEmployeesFollowups", "false"));
		defaultListParams.add(new VelvizaNameValuePair("filterData", ""));
		defaultListParams.add(new VelvizaNameValuePair("isUnrespondedLeads", "false"));
		defaultListParams.add(new VelvizaNameValuePair("isUnrespondedMyLeads", "false"));
		defaultListParams.add(new VelvizaNameValuePair("isUnrespondedEmployeeLeads", "false"));
		defaultListParams.add(new VelvizaNameValuePair("isUnrespondedTeamLeads", "false"));

		updateSortColumn(AppConstants.OBJECT_LEADS, defaultListParams, "creationDate", "desc");
		return defaultListParams;
	}

	@Override
	public Bundle getListObjects(Context context, long objectId, String objectName, int startIndex,
								 List<String> advSearchKeys, List<String> advSearchValues) {
		// The defaults are built before the keys are checked and are discarded when the call hands
		// off to a view method.
		ConnectionList defaultListParmsList = getDefaultListParams();
		String isBouncedLead = "N";
		if (advSearchKeys != null) {
			// As in the other list services, "reportId" is tested before "viewCode", and
			// advSearchValues must line up with advSearchKeys. Unlike the custom-view call, the
			// full key and value lists go to getViews so it can read sort keys from them.
			if (advSearchKeys.contains("reportId")) {
				return getViews(context, objectId, startIndex, advSearchValues.get(advSearchKeys.indexOf("reportId"))
						, objectName, advSearchKeys, advSearchValues);
			}
			if (advSearchKeys.contains("viewCode")) {
				return getCustomViews(context, objectId, startIndex, advSearchValues.get(advSearchKeys.indexOf("viewCode"))
						, objectName);
			}
			// The merge runs first, and then getKeysForSorting appends the two sort-type pairs to
			// the merged list. Both changes apply only when advSearchKeys is non-null.
			defaultListParmsList = AppUtil.updateParmsList(defaultListParmsList, advSearchKeys, advSearchValues);
			getKeysForSorting(advSearchKeys,advSearchValues,defaultListParmsList);
		}
		defaultListParmsList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		// objectName must be non-null here, because contains is called on it without a check. For
		// example, "Bounced Leads" sends isBouncedLead=Y, while "All Leads" sends N.
		if (objectName.contains("Bounced")) {
			isBouncedLead = "Y";
		} else {
			isBouncedLead = "N";
		}
		defaultListParmsList.add(new VelvizaNameValuePair("isBouncedLead", isBouncedLead));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/leads?a=getAll&ac=leads&v=1");
		httpRequest.setParam(defaultListParmsList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle listDatabasebundle = HTTPHandler.execute(httpRequest);
		listDatabasebundle = AppUtil.checkForSettingUpdate(listDatabasebundle, httpRequest);
		if (listDatabasebundle != null
				&& listDatabasebundle.getInt("response_code") == 200) {
			ObjectDBHelper ObjectDBHelper = new ObjectDBHelper(context);
			// The rows are cached under their "leadId" field, at the same startIndex that was
			// sent, into the list table for objectId.
			ObjectDBHelper.saveObjectData(listDatabasebundle,
					startIndex, "data", objectId, "leadId", objectName,
					ListHelper.getContentListUri(objectId),
					ListHelper.getContentDetailUri(objectId),
					ListHelper.getListTableName(objectId));
		}
		return listDatabasebundle;
	}

	/**
	 * Copies "sortColumnType" and "sortFieldType" from the parallel key and value lists when they
	 * are present, taking the first occurrence of each. New pairs are appended without removing
	 * any existing pair of the same name.
	 */
	private void getKeysForSorting(List<String> advSearchKeys, List<String> advSearchValues, ConnectionList defaultListParmsList) {
		if(advSearchKeys.contains("sortColumnType")) {
			int sortColumnTypePosition = advSearchKeys.indexOf("sortColumnType");
			defaultListParmsList.add(new VelvizaNameValuePair("sortColumnType", advSearchValues.get(sortColumnTypePosition)));
		}
		if(advSearchKeys.contains("sortFieldType")) {
			int sortFieldTypePosition = advSearchKeys.indexOf("sortFieldType");
			defaultListParmsList.add(new VelvizaNameValuePair("sortFieldType", advSearchValues.get(sortFieldTypePosition)));
		}

	}

	/**
	 * Get lead list views.
	 *
	 * @param context    - context
	 * @param startIndex - next page number
	 * @param advSearchKeys - keys of the list parameters
	 * @param advSearchValues - values of the list parameters
	 * @return bundle list fetched from net
	 */
	private Bundle getViews(Context context, long objectId, int startIndex
			, String reportId, String objectName, List<String> advSearchKeys, List<String> advSearchValues) {
		// Unlike the other list fetches, this list is built without getDefaultListParams, so none
		// of the default filter pairs are sent with a saved view.
		Bundle listDatabasebundle;
		ConnectionList defaultListParmsList = new ConnectionList();
		defaultListParmsList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		defaultListParmsList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		defaultListParmsList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		defaultListParmsList.add(new VelvizaNameValuePair("reportId", reportId));
		defaultListParmsList.add(new VelvizaNameValuePair("isDefaultSort", "false"));
		defaultListParmsList.add(new VelvizaNameValuePair("filterData", ""));
		defaultListParmsList.add(new VelvizaNameValuePair("isBulkAction", "false"));
		// This method is only reached when "reportId" is among the keys. The default sort is
		// therefore used exactly when neither sortDir nor sortColumn is given. For keys
		// ["reportId","sortColumn"] and values ["7","firstName"], the else branch runs, adds
		// sortColumn=firstName and sends no sortDir.
		if(advSearchKeys.contains("reportId") && !advSearchKeys.contains("sortDir") && !advSearchKeys.contains("sortColumn")) {
			updateSortColumn(AppConstants.OBJECT_LEADS, defaultListParmsList, "creationDate", "desc");
		}
		else {
			// Sort-type pairs are copied only on this path. With the default sort, any
			// sortColumnType or sortFieldType in the keys is not sent.
			getKeysForSorting(advSearchKeys, advSearchValues, defaultListParmsList);
			if(advSearchKeys.contains("sortColumn")) {
				int postion = advSearchKeys.indexOf("sortColumn");
				defaultListParmsList.add(new VelvizaNameValuePair("sortColumn", advSearchValues.get(postion)));
			}
			if(advSearchKeys.contains("sortDir")) {
				int postion = advSearchKeys.indexOf("sortDir");
				defaultListParmsList.add(new VelvizaNameValuePair("sortDir", advSearchValues.get(postion)));
			}
		}
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/leads?a=getAllBySearchId&ac=leads&v=1");
		httpRequest.setParam(defaultListParmsList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		listDatabasebundle = HTTPHandler.execute(httpRequest);
		listDatabasebundle = AppUtil.checkForSettingUpdate(listDatabasebundle, httpRequest);

		if (listDatabasebundle != null
				&& listDatabasebundle.getInt("response_code") == 200) {
			ObjectDBHelper ObjectDBHelper = new ObjectDBHelper(context);
			ObjectDBHelper.saveObjectData(listDatabasebundle,
					startIndex, "data", objectId, "leadId", objectName,
					ListHelper.getContentListUri(objectId),
					ListHelper.getContentDetailUri(objectId),
					ListHelper.getListTableName(objectId));
		}
		return listDatabasebundle;
	}

	/**
	 * Get lead list by custom view.
	 *
	 * @param context    - context
	 * @param startIndex - next page number
	 * @return bundle list fetched from net
	 */
	private Bundle getCustomViews(Context context, long objectId, int startIndex,
								  String viewCode, String objectName) {
		Bundle listDatabasebundle;
		// Custom views always use creationDate descending, and the server is sent
		// AppConstants.OBJECT_LEADS rather than the objectId argument. The rows are still cached
		// under objectId.
		ConnectionList defaultListParmsList = new ConnectionList();
		HttpRequest httpRequest = new HttpRequest();
		defaultListParmsList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		defaultListParmsList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		defaultListParmsList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_LEADS)));
		defaultListParmsList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		defaultListParmsList.add(new VelvizaNameValuePair("viewCode", viewCode));
		defaultListParmsList.add(new VelvizaNameValuePair("sortColumn", "creationDate"));
		defaultListParmsList.add(new VelvizaNameValuePair("sortDir", "desc"));
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/dao/v5/appsettings?a=getAllByCustomView");
		httpRequest.setParam(defaultListParmsList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		listDatabasebundle = HTTPHandler.execute(httpRequest);
		listDatabasebundle = AppUtil.checkForSettingUpdate(listDatabasebundle, httpRequest);
		if (listDatabasebundle != null
				&& listDatabasebundle.getInt("response_code") == 200) {
			ObjectDBHelper ObjectDBHelper = new ObjectDBHelper(context);
			ObjectDBHelper.saveObjectData(listDatabasebundle,
					startIndex, "data", objectId, "leadId", objectName,
					ListHelper.getContentListUri(objectId),
					ListHelper.getContentDetailUri(objectId),
					ListHelper.getListTableName(objectId));
		}
		return listDatabasebundle;
	}


	@Override
	public Bundle getObjectListBySearchText(Context context, long objectId, int startIndex,
											String searchText) {
		// Search text is ranked by the "_score" column in ascending order. The objectId argument
		// is not sent, and the result is not cached.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("sortColumn", "_score"));
		connectionList.add(new VelvizaNameValuePair("sortDir", "asc"));
		connectionList.add(new VelvizaNameValuePair("searchText", searchText));
		connectionList.add(new VelvizaNameValuePair("filterData", ""));
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/leads?a=getAllBySearchText&ac=leads&v=1");
		httpRequest.setParam(connectionList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle leadBundle = HTTPHandler.execute(httpRequest);
		leadBundle = AppUtil.checkForSettingUpdate(leadBundle, httpRequest);
		return leadBundle;
	}

	/**
	 * Builds the base for advanced search: session, lead object id, page size, and newest
	 * creationDate first.
	 */
	private ConnectionList getAdvancedSearchDefaultParams() {
		ConnectionList defaultListParmsList = new ConnectionList();
		defaultListParmsList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		defaultListParmsList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_LEADS.toString()));
		defaultListParmsList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		defaultListParmsList.add(new VelvizaNameValuePair("sortColumn", "creationDate"));
		defaultListParmsList.add(new VelvizaNameValuePair("sortDir", "desc"));
		return defaultListParmsList;
	}

	/*
	 * advanced search data.
	 *
	 * @see com.velviza.apiservicelayer.APIService#getObjectListByAdvancedSearch
	 * (android.content.Context, long, int, com.velviza.httpmanager.ConnectionList)
	 */
	@Override
	public Bundle getObjectListByAdvancedSearch(Context context, long objectId,
												int startIndex, ConnectionList advSearchParams) {
		// The caller's pairs are appended after the defaults rather than merged. A caller-supplied
		// sortColumn is therefore sent in addition to the default one. A null advSearchParams
		// sends only the defaults and the offset.
		ConnectionList advSearchDataParmsList = getAdvancedSearchDefaultParams();
		if (advSearchParams != null) {
			advSearchDataParmsList.addAll(advSearchParams);
		}
		advSearchDataParmsList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
		HttpRequest advSearchDataRequest = new HttpRequest();
		advSearchDataRequest.setContext(context);
		advSearchDataRequest.setUrl("https://api2.velviza.com/app/dao/v6/leads?a=getAllByAdvancedSearch&ac=leads&v=1");
		advSearchDataRequest.setParam(advSearchDataParmsList);
		advSearchDataRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle advSearchDataDatabasebundle = HTTPHandler.execute(advSearchDataRequest);
		advSearchDataDatabasebundle = AppUtil.checkForSettingUpdate(advSearchDataDatabasebundle, advSearchDataRequest);

		return advSearchDataDatabasebundle;
	}

	@Override
	public void createObject(Context context, ConnectionList connectionList,
							 OnHttpResponse onHttpResponse, String action) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// The action argument is not used, so every create posts to the save path with the
		// "ObjectCreate" tag.
		appCommonUtil.executeHttpCall(context,
				"dao/v6/leads?a=save&ac=leads", connectionList,
				onHttpResponse, "POST",
				"ObjectCreate", false, true);
	}

	@Override
	public void updateObject(Context context, ConnectionList connectionList,
							 OnHttpResponse onHttpResponse, String action) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		appCommonUtil.executeHttpCall(context,
				"dao/v6/leads?a=update&ac=leads", connectionList,
				onHttpResponse, "POST",
				"ObjectUpdate", false, true);
	}

	@Override
	public void updateFollowUpStatus(Context context, ConnectionList list,
									 OnHttpResponse onHttpResponse) {
		// This call and the delete, restore and responded calls below pass lowercase "post" and
		// use the executeHttpCall overload that ends with a single false.
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		appCommonUtil.executeHttpCall(context,
				"dao/v6/leads?a=updateFollowUpStatus&ac=leads", list,
				onHttpResponse,
				"post", "updateFollowUpStatus", false);

	}

	@Override
	public void deleteObject(Context context, ConnectionList list,
							 OnHttpResponse onHttpResponse, String objectId) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// The objectId argument is not sent. The record to delete must already be named in the
		// caller's list.
		appCommonUtil.executeHttpCall(context,
				"dao/v6/leads?a=delete&ac=leads", list,
				onHttpResponse,
				"post", "deleteObject", false);
	}


	@Override
	public void deleteObjectsForever(Context context, ConnectionList connectionList,
									 String selectedIds, OnHttpResponse onHttpResponse) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// This adds the selected IDs to the caller's connectionList in place. Reusing the same
		// list for another call would send selectedLeads twice.
		connectionList.add(new VelvizaNameValuePair("selectedLeads", selectedIds));
		appCommonUtil.executeHttpCall(context,
				"dao/v6/leads?a=deleteForever&ac=leads",
				connectionList, onHttpResponse,
				"post", "deleteObjectForever", false);
	}

	@Override
	public void restoreEnableObjects(Context context, ConnectionList connectionList,
									 String selectedIds, String actionType, OnHttpResponse onHttpResponse) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// This also changes the caller's list. An actionType of "enable" restores from the
		// "ARCHIVED" tab, and any other value restores from "TRASH". The actionType itself is
		// passed on as the response tag.
		connectionList.add(new VelvizaNameValuePair("leadIds", selectedIds));
		if ("enable".equals(actionType)) {
			connectionList.add(new VelvizaNameValuePair("currentTab", "ARCHIVED"));
		} else {
			connectionList.add(new VelvizaNameValuePair("currentTab", "TRASH"));
		}
		appCommonUtil.executeHttpCall(context,
				"dao/v6/leads?a=restore&ac=leads", connectionList,
				onHttpResponse, "post", actionType, false);
	}

	@Override
	public void sideMenuActionOne(Context context, ConnectionList connectionList,
								  OnHttpResponse onHttpResponse) {
		// Posts to the shared appsettings path rather than a lead path, tagging the response
		// "responded".
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		appCommonUtil.executeHttpCall(context,
				"dao/v5/appsettings?a=setRespondedType", connectionList,
				onHttpResponse,
				"post", "responded", false);
	}

	@Override
	public void sideMenuActionTwo(Context context, ConnectionList connectionList,
								  OnHttpResponse onHttpResponse) {
	}

	@Override
	public void sideMenuActionThree(Context context, ConnectionList connectionList,
									OnHttpResponse onHttpResponse) {
	}
}
