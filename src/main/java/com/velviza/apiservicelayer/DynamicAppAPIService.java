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
 * Implementation of the {@link APIService} abstract class for custom (dynamic) apps.
 * Service calls for the custom app list, search, create, update, delete and
 * restore requests are implemented within this class.
 */

public class DynamicAppAPIService extends APIService {

    /**
     * get default list param to server side.
     * @return params
     */
    private ConnectionList getDefaultListParams(){
		// Custom app lists default to sorting by creation date and object status "0". objectId and
		// paging are appended by the caller.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair(
				"sessionKey", VelvizaGlobalConfigData
				.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("sortColumn","creationDate"));
		connectionList.add(new VelvizaNameValuePair("objectStatus","0"));
		return connectionList;
	}

    /**
     * Custom app list view for including all views like  reported view and label view.
     *
     * @param context A Context of the application package.
     * @param objectId A object id for apps.
     * @param startIndex Starting index of records to be retrieved
     * @param objectType A list type used when saving the data.
     * @param contextKeyList A key list for the parameters to be sent along with request
     * @param contextValueList A value list for the parameters to be sent along with request.
     * @return bundle A bundle object containing data.
     */

	@Override
	public Bundle getListObjects(Context context, long objectId, String objectType,
			int startIndex, List<String> contextKeyList,
			List<String> contextValueList) {
		
		// Despite its name, this value is the page size (50). It is sent both as numRecords and as
		// iDisplayLength.
		int startValue = 50;
		ConnectionList connectionList = getDefaultListParams();
		if (contextKeyList != null) {
			// A report id returns early through the search-id endpoint; labelId is only used when
			// no report id is given.
			if (contextKeyList.contains("reportId")) {
				int keyIndex = contextKeyList.indexOf("reportId");
				String reportId = contextValueList.get(keyIndex);
				return getViews(context, objectId, startIndex, reportId,
						objectType, contextKeyList, contextValueList);
			}else if (contextKeyList.contains("labelId")) {
				int keyIndex = contextKeyList.indexOf("labelId");
				// The label value is read at the index of the "labelId" key, so the value list
				// must line up with the key list.
				connectionList.add(new VelvizaNameValuePair("labelId",
						contextValueList.get(keyIndex)));
			}
		}
		
		
		// objectId identifies which custom app is listed and is appended after any label filter.
		connectionList.add(new VelvizaNameValuePair("objectId",
				String.valueOf(objectId)));
		connectionList.add(new VelvizaNameValuePair("startIndex",
				String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("numRecords",
				String.valueOf(startValue)));
		// Paging is sent twice, as startIndex/numRecords and as iDisplayStart/iDisplayLength, with
		// the same values. For example, page two sends 50 and 50.
		connectionList.add(new VelvizaNameValuePair("iDisplayStart",
				String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength",
				String.valueOf(startValue)));
	
		HttpRequest request = new HttpRequest();
		
		request.setContext(context);
		request.setUrl("https://api.crm.example/app/dao/" + "v6/customapp?a=getAll");
		request.setParam(connectionList);
		request.setHttpRequestType(HttpRequestType.POST);
		
		Bundle result = HTTPHandler.execute(request);
		// This response goes straight to the null and status checks, without the settings-update
		// check used by search.
		if (result != null) {
			int httpCode = result.getInt("response_code");
			if (httpCode == 200) {
				ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
				String detailIdName = "id";
				// Rows are keyed by "id" and stored in the shared custom-object tables, while the
				// given objectId is still passed for the saved rows.
				objectDBHelper.saveObjectData(result, startIndex,"data", objectId,
						detailIdName, objectType,
						ListHelper.getContentListUri(AppConstants.OBJECT_CUSTOM),
						ListHelper.getContentDetailUri(AppConstants.OBJECT_CUSTOM),
						ListHelper.getListTableName(AppConstants.OBJECT_CUSTOM));
			}
		}
		return result;
	}

    /**
     * get all data by report id for the custom app list page
     * @param context A Context of the application package.
     * @param objectId A object id for the app.
     * @param startIndex Starting index of records to be retrieved
     * @param reportId A report id to retrieve the data of the view.
     * @param objectType A list type used when saving the data.
     * @param contextKeyList A key list for the parameters to be sent along with request
     * @param contextValueList A value list for the parameters to be sent along with request.
     * @return result bundle data
     */
	
	private Bundle getViews(Context context, long objectId,
			int startIndex, String reportId, String objectType,
			List<String> contextKeyList, List<String> contextValueList) {

		
		// Report views start from an empty list, so the default creation date sort and status
		// filter are not sent.
		int startValue = 50;
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair(
				"sessionKey", VelvizaGlobalConfigData
				.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("startIndex",
				String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("numRecords",
				String.valueOf(startValue)));
		// The caller's sort keys are not forwarded for report views.
		connectionList.add(new VelvizaNameValuePair("reportId", reportId));
		
		connectionList.add(new VelvizaNameValuePair( "iDisplayStart",
				String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength",
				String.valueOf(startValue)));
		connectionList.add(new VelvizaNameValuePair("objectId",
				String.valueOf(objectId)));			
		
		
		HttpRequest request = new HttpRequest();
		
		request.setContext(context);
		request.setUrl("https://api.crm.example/app/dao/" + "v6/customapp?a=getAllBySearchId");
		request.setParam(connectionList);
		request.setHttpRequestType(HttpRequestType.POST);
		
		Bundle result = HTTPHandler.execute(request);
		if (result != null) {
			int httpCode = result.getInt("response_code");
			if (httpCode == 200) {
				ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
				String detailIdName = "id";
				
				// Cached the same way as the plain list, in the shared custom-object tables.
				objectDBHelper.saveObjectData(result, startIndex,"data", objectId,
						detailIdName, objectType,
						ListHelper.getContentListUri(AppConstants.OBJECT_CUSTOM),
						ListHelper.getContentDetailUri(AppConstants.OBJECT_CUSTOM),
						ListHelper.getListTableName(AppConstants.OBJECT_CUSTOM));
				
			}
		}
		return result;
	}

    /**
     * Search the objects based on the search text string.
     * @param context A Context of the application package.
     * @param objectId An object id for the app.
     * @param startIndex Starting index of records to be retrieved
     * @param searchText A search text value to filter the records.
     * @return the response bundle.
     */

	@Override
	public Bundle getObjectListBySearchText(Context context, long objectId, int startIndex,
			String searchText) {
		
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair(
				"sessionKey", VelvizaGlobalConfigData
				.getSessionKey()));
		// Page size is 50. Search results are newest-first and are not cached.
		int startValue = 50;
		connectionList.add(new VelvizaNameValuePair("numRecords",
				String.valueOf(startValue)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength",
				String.valueOf(startValue)));
		connectionList.add(new VelvizaNameValuePair("objectId", ""
				+ objectId));
		connectionList.add(new VelvizaNameValuePair("searchText", searchText));
		connectionList.add(new VelvizaNameValuePair(
				"startIndex", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair(
				"iDisplayStart", String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("sortDir","desc"));
		
		HttpRequest request = new HttpRequest();
		
		request.setContext(context);
		request.setUrl("https://api.crm.example/app/dao/" + "v6/customapp?a=getAllBySearchText");
		request.setParam(connectionList);
		request.setHttpRequestType(HttpRequestType.POST);
		
		Bundle result = HTTPHandler.execute(request);
		// Only the text search passes its response through the settings-update check in this
		// class.
		result = AppUtil.checkForSettingUpdate(result, request);
		return result;
	}
	
    /**
     * Overrided method to get search params and perform the Advance search.
     * @param context A Context of the application package.
     * @param objectId An object id for the app.
     * @param startIndex Starting index of records to be retrieved
     * @param searchParams The advanced search params, may be null.
     * @return the response bundle.
     */
	@Override
	public Bundle getObjectListByAdvancedSearch(Context context, long objectId, int startIndex, ConnectionList searchParams) {

		// Caller params, which carry the session key, come first, then paging and sort. A null search
		// list sends the session key and only these.
		ConnectionList connectionList = new ConnectionList();
		if (searchParams != null) {
			connectionList.addAll(searchParams);
		} else {
			connectionList.add(new VelvizaNameValuePair(
					"sessionKey", VelvizaGlobalConfigData
					.getSessionKey()));
		}
		connectionList.add(new VelvizaNameValuePair("startIndex",
				String.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("objectId", "" + objectId));
		
		int startValue = 50;
		connectionList.add(new VelvizaNameValuePair("numRecords",
				String.valueOf(startValue)));
		connectionList.add(new VelvizaNameValuePair("iDisplayLength",
				String.valueOf(startValue)));
		connectionList.add(new VelvizaNameValuePair("iDisplayStart",String.valueOf(startIndex)));
		
		// Empty sort type, field and column values are sent, together with a descending direction
		// under both sortDir and sSortDir_0.
		connectionList.add(new VelvizaNameValuePair("sortColumnType",""));
		connectionList.add(new VelvizaNameValuePair("sortFieldType",""));
		connectionList.add(new VelvizaNameValuePair("iSortCol_0",""));
		connectionList.add(new VelvizaNameValuePair("sortDir","desc"));
		connectionList.add(new VelvizaNameValuePair("sSortDir_0","desc"));
		
		HttpRequest request = new HttpRequest();
		
		request.setContext(context);
		request.setUrl("https://api.crm.example/app/dao/" + "v6/customapp?a=getAllByAdvancedSearch");
		request.setParam(connectionList);
		request.setHttpRequestType(HttpRequestType.POST);
		
		Bundle result = HTTPHandler.execute(request);
		
		// Returned without the settings check and without caching.
		return result;
	}

	@Override
	public void createObject(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse, String objectType) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		appCommonUtil.executeHttpCall(context, "dao/v6/customapp?a=save",
				connectionList, onHttpResponse, "POST", "ObjectCreate", false,true);
	}

	@Override
	public void updateObject(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse, String objectType) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		appCommonUtil.executeHttpCall(context, "dao/v6/customapp?a=update",
				connectionList, onHttpResponse, "POST", "ObjectUpdate",false, true);
	}

	@Override
	public void updateFollowUpStatus(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// The follow-up status is sent to the same update action as a normal edit, tagged
		// "updateFollowUpStatus".
		appCommonUtil.executeHttpCall(context, "dao/v6/customapp?a=update",
				connectionList, onHttpResponse, "post", "updateFollowUpStatus",false);
	}

	@Override
	public void deleteObject(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse, String objectType) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		appCommonUtil.executeHttpCall(context, "dao/v6/customapp?a=delete", connectionList, onHttpResponse,
				"post", "deleteObject",false);
	}

	@Override
	public void deleteObjectsForever(Context context, ConnectionList connectionList, String objectId, OnHttpResponse onHttpResponse) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// The id or ids are appended to the caller's list as "selectedCustomAppIds".
		connectionList.add(new VelvizaNameValuePair("selectedCustomAppIds", objectId));
		appCommonUtil.executeHttpCall(context, "dao/v6/customapp?a=deleteForever",
				connectionList, onHttpResponse, "post", "deleteObjectForever",false);
	}

	@Override
	public void restoreEnableObjects(Context context, ConnectionList connectionList, String objectIds, String methodValue, OnHttpResponse onHttpResponse) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// "enable" restores from ARCHIVED; any other value, including null, restores from TRASH.
		// methodValue is also used as the response tag.
		connectionList.add(new VelvizaNameValuePair("customAppIds", objectIds));
		if("enable".equals(methodValue)){
			connectionList.add(new VelvizaNameValuePair("currentTab", "ARCHIVED"));
		}else{
			connectionList.add(new VelvizaNameValuePair("currentTab", "TRASH"));
		}

		appCommonUtil.executeHttpCall(context, "dao/v6/customapp?a=restore",
				connectionList, onHttpResponse, "post", methodValue,false);
	}

	@Override
	public void sideMenuActionOne(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse) {

	}

	@Override
	public void sideMenuActionTwo(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse) {

	}

	@Override
	public void sideMenuActionThree(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse) {

	}
}
