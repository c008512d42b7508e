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
 * This is representation class for Velviza Receving API Service class 
 * 
 */
public class ReceivingAPIService extends APIService {
	
	/**
	 * This method is used to to set default value to parameters of connection  
	 * @return pConnectionList The Parameters to specify more information about request and response.
	 */
	private ConnectionList getDefaultListParams() {

		// The list calls in this class start from this list and append their own keys; it is built
		// new on each call, so additions never leak between requests.
		ConnectionList pConnectionList = new ConnectionList();
		pConnectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		// The objectId is sent as its string form, since every parameter value goes over the wire
		// as text.
		pConnectionList.add(new VelvizaNameValuePair("objectId",String.valueOf(AppConstants.OBJECT_RECEIVING)));
		// Newest records come first; together with "desc" below, the server fixes the order so
		// that startIndex pages line up across calls.
		pConnectionList.add(new VelvizaNameValuePair("sortColumn",
				"creationDate"));
		pConnectionList.add(new VelvizaNameValuePair("sortDir",
				"desc"));
		
		return pConnectionList;
	}
	/**
	 * This method executes the HTTP call based on the AppobjectId and url
	 * passed in.
	 * 
	 * @param pContext
	 *            The Context of the caller.
	 * @param pAppObjectId 
	 *            The ObjectId of the current Activity.
	 * @param pStartIndex
	 *            The Index of the record need to be displayed in list.
	 * @param pParamsName
	 *            The Parameters name need to append.
	 * @param pObjectName 
	 *            The name of the current Object(used for update widget).
	 * @param pParamsValue
	 *            The Parameters value need to append.
	 * @return Bundle This contains information about Http status code and
	 *         response stringBuffer.
	 */
	@Override
	public Bundle getListObjects(Context pContext, long pAppObjectId,
			String pObjectName, int pStartIndex, List<String> pParamsName,
			List<String> pParamsValue) {
		Bundle pHttpRequestBundle = null;
		ConnectionList pParmList = getDefaultListParams();
		if (pParamsName != null) {
			// Only "duration" and "labelId" are forwarded; any other names in the list are ignored
			// here. Each value is taken from the same position in pParamsValue, so both lists must
			// stay aligned and the value list must be at least as long.
			if (pParamsName.contains("duration")) {
				int position = pParamsName.indexOf("duration");
				pParmList
						.add(new VelvizaNameValuePair("duration", pParamsValue.get(position)));
			} 
			
			if (pParamsName.contains("labelId")) {
				int position = pParamsName.indexOf("labelId");
				pParmList.add(new VelvizaNameValuePair("labelId", pParamsValue.get(position)));
			}
		}
		// Both startIndex/numRecords and iDisplayStart/iDisplayLength carry the same paging
		// window, so a page size change must touch both pairs. With pStartIndex 100 the request
		// asks for records 100 to 149.
		pParmList.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(pStartIndex)));
		pParmList.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		
		//Adding the parameter for pagination.
		
		pParmList.add(new VelvizaNameValuePair("iDisplayStart", String
				.valueOf(pStartIndex)));
		pParmList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));		

		HttpRequest pHttpRequest = new HttpRequest();
		pHttpRequest.setContext(pContext);
		pHttpRequest.setUrl("https://api2.velviza.com/app/dao/v6/iteminventory?a=getAll");
		pHttpRequest.setParam(pParmList);
		pHttpRequest.setHttpRequestType(HttpRequestType.POST);
		// The bundle may be null; the check below guards against it before reading the status.
		pHttpRequestBundle = HTTPHandler.execute(pHttpRequest);
			
		// Only a 200 response is written to the local database; on any other status or a null
		// bundle the caller still gets the bundle back, but nothing is stored.
		if(null!= pHttpRequestBundle && (pHttpRequestBundle.getInt("response_code") == 200)){
			ObjectDBHelper pObjectDBHelper = new ObjectDBHelper(pContext);			
			// Rows are keyed by "inventoryTransactionId" from the "data" array, and pStartIndex
			// tells the helper which page is being saved.
			pObjectDBHelper.saveObjectData(pHttpRequestBundle, pStartIndex, "data", pAppObjectId,"inventoryTransactionId",pObjectName, 
					ListHelper.getContentListUri(pAppObjectId), ListHelper.getContentDetailUri(pAppObjectId), ListHelper.getListTableName(pAppObjectId));
		}
		return pHttpRequestBundle;


	}
	/**
	 * This method execute server search call  
	 * @return PHttpRequestBundle The HTTP Response object of search call.
	 * @see com.velviza.httpmanager.HTTPHandler#execute(HttpRequest pHttpRequest)
	 */
	@Override
	public Bundle getObjectListBySearchText(Context pContext, long pAppObjectId,
			int pStartIndex, String pSearchText) {
		Bundle pHttpRequestBundle = null;

		// Search reuses the list defaults, so results keep the creationDate descending order, but
		// neither "duration" nor "labelId" applies here.
		ConnectionList pParamList = getDefaultListParams();
		pParamList.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		pParamList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		pParamList.add(new VelvizaNameValuePair("searchText", pSearchText));
		pParamList.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(pStartIndex)));
		pParamList.add(new VelvizaNameValuePair("iDisplayStart", String
				.valueOf(pStartIndex)));		
		
		HttpRequest pHttpRequest = new HttpRequest();
		pHttpRequest.setContext(pContext);		
		pHttpRequest.setUrl("https://api2.velviza.com/app/dao/v6/iteminventory?a=getAllBySearchText");
		pHttpRequest.setParam(pParamList);
		pHttpRequest.setHttpRequestType(HttpRequestType.POST);		
		
		// Unlike getListObjects, search results pass through the settings update check and are
		// never saved to the database.
		pHttpRequestBundle = HTTPHandler.execute(pHttpRequest);
		// Check the server settings we updated recently or not.
		return AppUtil.checkForSettingUpdate(pHttpRequestBundle, pHttpRequest);
	}
	/**
	 * This method not implemented 
	 */
	@Override
	public Bundle getObjectListByAdvancedSearch(Context context, long objectId,
			int startIndex, ConnectionList searchFields) {
		// Callers receive null here and must handle it.
		return null;
	}
	/**
	 * This method creates request and calls AppCommonUtil.executeHttpCall to create a new object 
	 * @params AppCommonUtil.executeHttpCall
	 */
	@Override
	public void createObject(Context context, ConnectionList postParams,OnHttpResponse onHttpResponse, String objectName) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// The path is relative and uses v5, unlike the absolute v6 URLs for reading lists.
		appCommonUtil.executeHttpCall(context, "dao/v5/inventory?a=createReceivingTransaction",
				postParams, onHttpResponse, "POST", "ObjectCreate", false,true);	
		
	}
	/**
	 * This method not implemented
	 */
	@Override
	public void updateObject(Context context, ConnectionList postParams,OnHttpResponse onHttpResponse,String objectName) {
		
	}
	/**
	 * This method not implemented 
	 */
	@Override
	public void sideMenuActionOne(Context context,ConnectionList postParams, OnHttpResponse onHttpResponse) {
		
	}
	/**
	 * This method not implemented 
	 */
	@Override
	public void sideMenuActionTwo(Context context,ConnectionList postParams, OnHttpResponse onHttpResponse) {
		
	}
	/**
	 * This method not implemented 
	 */
	@Override
	public void sideMenuActionThree(Context context,ConnectionList postParams, OnHttpResponse onHttpResponse) {
		
	}
	/**
	 * This method not implemented 
	 */
	@Override
	public void updateFollowUpStatus(Context context, ConnectionList postParams, OnHttpResponse onHttpResponse) {
		
		
	}
	/**
	 * This method not implemented 
	 */
	@Override
	public void deleteObject(Context context, ConnectionList postParams,OnHttpResponse onHttpResponse, String objectName) {
		
		
	}
	/**
	 * This method not implemented 
	 */
	@Override
	public void deleteObjectsForever(Context context, ConnectionList postParams,
			String activityId, OnHttpResponse onHttpResponse) {
		
		
	}
	/**
	 * This method not implemented 
	 */
	@Override
	public void restoreEnableObjects(Context context, ConnectionList postParams,
			String activityId, String actionId, OnHttpResponse onHttpResponse) {
		
		
	}

}
