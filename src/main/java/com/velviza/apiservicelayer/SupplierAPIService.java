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
 * This is representation class of supplier API service 
 * 
 */
public class SupplierAPIService extends APIService{

	/**
	 * This method is used to to set default value to parameters of connection  
	 * @return pConnectionList The Parameters to specify more information about request and response.
	 */
	private ConnectionList getDefaultListParams(){
		
		// Built new on every call; the sort column comes from updateSortColumn with an empty
		// direction, so the direction stays whatever that method picks for this object.
		ConnectionList pConnectionList = new ConnectionList();
		pConnectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		pConnectionList.add(new VelvizaNameValuePair("objectId",String.valueOf(AppConstants.OBJECT_SUPPLIER)));
		pConnectionList.add(new VelvizaNameValuePair("selectedLetter","All"));
		pConnectionList.add(new VelvizaNameValuePair("isMySupplier","N"));
		// This must run after the object keys are added, because it writes into the same list that
		// the caller then extends.
		updateSortColumn(AppConstants.OBJECT_SUPPLIER, pConnectionList,"supplierNumber.sortable","");
		
		return pConnectionList;
	}
	/**
	 * This method execute server call to get list of obejcts  
	 * @return PHttpRequestBundle The HTTP Response object is contains all objects information of current obejcet Id.
	 * @see com.velviza.httpmanager.HTTPHandler#execute(HttpRequest pHttpRequest)
	 */
	@Override
	public Bundle getListObjects(Context pContext,long pObjectId, String pObjectName, 
			int pStartIndex,List<String> pParamNameList, List<String> pParamValueList) {
		Bundle pHttpRequestBundle = null;
		ConnectionList pParamList = getDefaultListParams();
		if(pParamNameList!=null){
		// A "reportId" takes a separate endpoint and returns early, so none of the defaults built
		// above are used for that case. The filters are mutually exclusive: only the first
		// matching name in this chain is sent, and any others are dropped. When no listed name
		// matches, the whole name/value list is handed to AppUtil.updateParmsList.
		if(pParamNameList.contains("reportId"))		
			
			return getViews(pContext,pObjectId,pStartIndex,pParamValueList.get(pParamNameList.indexOf("reportId")),pObjectName,pParamNameList, pParamValueList);
		else if(pParamNameList.contains("teamId")){
			
			// Values are read at the same index as the name, so the two lists must stay aligned.
			int position = pParamNameList.indexOf("teamId");
			pParamList.add(new VelvizaNameValuePair("teamId", pParamValueList.get(position)));		
		}else if(pParamNameList.contains("labelId")){
			
			int position = pParamNameList.indexOf("labelId");
			pParamList.add(new VelvizaNameValuePair("labelId", pParamValueList.get(position)));		
		}
		else if(pParamNameList.contains("categoryId")){
			
			int position = pParamNameList.indexOf("categoryId");
			pParamList.add(new VelvizaNameValuePair("categoryId", pParamValueList.get(position)));		
		}
		else if(pParamNameList.contains("preferenceLevelId")){
			
			int position = pParamNameList.indexOf("preferenceLevelId");
			pParamList.add(new VelvizaNameValuePair("preferenceLevelId", pParamValueList.get(position)));		
		}else{
			pParamList = AppUtil.updateParmsList(pParamList, pParamNameList, pParamValueList);			
		}
		}
		pParamList.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(pStartIndex)));
		// Both key pairs carry the same window of 50 records. A start of 50 asks for the second
		// page, records 50 to 99.
		pParamList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		//Adding the parameter for pagination.
		
		pParamList.add(new VelvizaNameValuePair("iDisplayStart", String
				.valueOf(pStartIndex)));
		pParamList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));	
		
		HttpRequest pHttpRequest = new HttpRequest();
		pHttpRequest.setContext(pContext);				
		pHttpRequest.setUrl("https://api2.velviza.com/app/dao/v6/suppliers?a=getAll");
		pHttpRequest.setParam(pParamList);
		pHttpRequest.setHttpRequestType(HttpRequestType.POST);
		pHttpRequestBundle = HTTPHandler.execute(pHttpRequest);
		//Check the server settings we updated recently or not.
		pHttpRequestBundle = AppUtil.checkForSettingUpdate(pHttpRequestBundle, pHttpRequest);
		
		if(null!= pHttpRequestBundle && (pHttpRequestBundle.getInt("response_code") == 200)){
			ObjectDBHelper pObjectDBHelper = new ObjectDBHelper(pContext);
			// Rows are keyed by "supplierId"; getViews saves the same way, so both paths fill the
			// same table for this object.
			pObjectDBHelper.saveObjectData(pHttpRequestBundle, pStartIndex, "data", pObjectId,"supplierId",pObjectName,
					ListHelper.getContentListUri(pObjectId), ListHelper.getContentDetailUri(pObjectId), ListHelper.getListTableName(pObjectId));
		}
		return pHttpRequestBundle;
	}
	/**
	 * This method execute server call to get list of views  
	 * @return PHttpRequestBundle The HTTP Response object is contains all views information.
	 * @see com.velviza.httpmanager.HTTPHandler#execute(HttpRequest pHttpRequest)
	 */
	private Bundle getViews(Context pContext, long pObjectId, int pStartIndex,
			String reportId, String pObjectName, List<String> pParamNameList,
			List<String> pParamValueList) {

		Bundle pHttpRequestBundle;

		// No objectId or sort defaults are set here; the saved view named by reportId drives the
		// query.
		ConnectionList pParamList = new ConnectionList();
		pParamList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		pParamList.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(pStartIndex)));
		pParamList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		pParamList.add(new VelvizaNameValuePair("reportId", reportId));
		
		pParamList.add(new VelvizaNameValuePair("iDisplayStart", String
				.valueOf(pStartIndex)));
		pParamList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		// The default sort on supplierNumber ascending is added only when the caller sets neither
		// sortDir nor sortColumn. Since this method is reached only when "reportId" is present,
		// that part of the check always holds.
		if (pParamNameList.contains("reportId")
				&& !pParamNameList.contains("sortDir")
				&& !pParamNameList.contains("sortColumn")) {
			updateSortColumn(AppConstants.OBJECT_SUPPLIER, pParamList,"supplierNumber.sortable","asc");
		}
		HttpRequest pHttpRequest = new HttpRequest();
		pHttpRequest.setContext(pContext);
		pHttpRequest.setUrl("https://api2.velviza.com/app/dao/v6/suppliers?a=getAllBySearchId");
		pHttpRequest.setParam(pParamList);
		pHttpRequest.setHttpRequestType(HttpRequestType.POST);
		pHttpRequestBundle = HTTPHandler.execute(pHttpRequest);
		// Check the server settings we updated recently or not.
		pHttpRequestBundle = AppUtil.checkForSettingUpdate(pHttpRequestBundle,
				pHttpRequest);
		if(null!= pHttpRequestBundle && (pHttpRequestBundle.getInt("response_code") == 200)){
			ObjectDBHelper pObjectDBHelper = new ObjectDBHelper(pContext);
			pObjectDBHelper.saveObjectData(pHttpRequestBundle, pStartIndex, "data", pObjectId,"supplierId",pObjectName,
					ListHelper.getContentListUri(pObjectId), ListHelper.getContentDetailUri(pObjectId), ListHelper.getListTableName(pObjectId));
		}
		return pHttpRequestBundle;
	}
	/**
	 * This method execute server search call  
	 * @return PHttpRequestBundle The HTTP Response object of search call.
	 * @see com.velviza.httpmanager.HTTPHandler#execute(HttpRequest pHttpRequest)
	 */
	@Override
	public Bundle getObjectListBySearchText(Context pContext,long pObjId, int pStartIndex, String pSearchText) {		
		Bundle pHttpRequestBundle;

		// A fresh list rather than getDefaultListParams, so search omits selectedLetter,
		// isMySupplier and the sort column.
		ConnectionList pParamList = new ConnectionList();
		pParamList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		pParamList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		pParamList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		// This uses toString() where the list defaults use String.valueOf; both yield the same
		// text for a non-null value.
		pParamList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_SUPPLIER.toString()));
		pParamList.add(new VelvizaNameValuePair("searchText", pSearchText));	
		pParamList.add(new VelvizaNameValuePair("startIndex", String.valueOf(pStartIndex)));
		pParamList.add(new VelvizaNameValuePair("iDisplayStart", String
				.valueOf(pStartIndex)));
		
		HttpRequest pHttpRequest = new HttpRequest();
		pHttpRequest.setContext(pContext);		
		pHttpRequest.setUrl("https://api2.velviza.com/app/dao/v6/suppliers?a=getAllBySearchText");
		pHttpRequest.setParam(pParamList);
		pHttpRequest.setHttpRequestType(HttpRequestType.POST);
		pHttpRequestBundle = HTTPHandler.execute(pHttpRequest);
		// Check the server settings we updated recently or not.
		return  AppUtil.checkForSettingUpdate(pHttpRequestBundle, pHttpRequest);

	}
	/**
	 * This method is used to to set default value to search parameters of connection  
	 * @return pConnectionList The Parameters to specify more information about request and response.
	 */
	private ConnectionList getAdvancedSearchDefaultParams(){
		
		ConnectionList pConnectionList = new ConnectionList();
		pConnectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		pConnectionList.add(new VelvizaNameValuePair("objectId",AppConstants.OBJECT_SUPPLIER.toString()));
		// Paging size is fixed at 50, and the start values are added by the caller method after
		// any caller fields.
		pConnectionList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
		pConnectionList.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		pConnectionList.add(new VelvizaNameValuePair("sortColumn", "supplierName"));
		
		return pConnectionList;
	}
	/**
	 * This method execute server search call  
	 * @return PHttpRequestBundle The HTTP Response object of search call which contains search data.
	 * @see com.velviza.httpmanager.HTTPHandler#execute(HttpRequest pHttpRequest)
	 */
	@Override
	public Bundle getObjectListByAdvancedSearch(Context pContext,long pObjId,
			int pStartIndex, ConnectionList pAdvancedSearchList) {
		
		ConnectionList pParamList = getAdvancedSearchDefaultParams();
		// Caller fields are appended after the defaults, so a caller key that repeats a default is
		// sent twice rather than replacing it. A null list sends only the defaults.
		if(pAdvancedSearchList !=null)
			pParamList.addAll(pAdvancedSearchList);		
		
		pParamList.add(new VelvizaNameValuePair("startIndex", String.valueOf(pStartIndex)));
		pParamList.add(new VelvizaNameValuePair("iDisplayStart", String
				.valueOf(pStartIndex)));
				
		HttpRequest pHttpRequest = new HttpRequest();
		pHttpRequest.setContext(pContext);		
		pHttpRequest.setUrl("https://api2.velviza.com/app/dao/v6/suppliers?a=getAllByAdvancedSearch");
		pHttpRequest.setParam(pParamList);
		pHttpRequest.setHttpRequestType(HttpRequestType.POST);
		// The advanced search result is never saved to the database, unlike getListObjects.
		return AppUtil.checkForSettingUpdate(HTTPHandler.execute(pHttpRequest),pHttpRequest);
		
	}
	/**
	 * This method creates request and calls AppCommonUtil.executeHttpCall to create a new object 
	 * @params AppCommonUtil.executeHttpCall
	 */
	@Override
	public void createObject(Context context, ConnectionList postParams,
			OnHttpResponse onHttpResponse, String objectName) {
		
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		appCommonUtil.executeHttpCall(context, "dao/v6/suppliers?a=save",
				postParams, onHttpResponse, "POST", "ObjectCreate", false,true);			
	}
	/**
	 * This method creates request and calls AppCommonUtil.executeHttpCall to update a  object 
	 * @params AppCommonUtil.executeHttpCall
	 */
	@Override
	public void updateObject(Context context, ConnectionList postParams,
			OnHttpResponse onHttpResponse, String objectName) {		
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);	
		appCommonUtil.executeHttpCall(context, "dao/v6/suppliers?a=update",
				postParams, onHttpResponse, "POST", "ObjectUpdate", false, true);
	}		
	/**
	 * This method not implemented 
	 */
	@Override
	public void sideMenuActionOne(Context pContext,
			ConnectionList pActionParams, OnHttpResponse clientHttpResponse) {

	}
	
	/**
	 * This method not implemented 
	 */
	@Override
	public void sideMenuActionTwo(Context pContext,
			ConnectionList pActionParams, OnHttpResponse clientHttpResponse) {

	}

	
	/**
	 * This method not implemented 
	 */
	@Override
	public void sideMenuActionThree(Context pContext,
			ConnectionList pActionParams, OnHttpResponse clientHttpResponse) {

	}

	
	/**
	 * This method not implemented 
	 */
	@Override
	public void updateFollowUpStatus(Context pContext,
			ConnectionList pActionParams, OnHttpResponse clientHttpResponse) {
	}

	/**
	 * This method creates request and calls AppCommonUtil.executeHttpCall to delete a  object 
	 * @params AppCommonUtil.executeHttpCall
	 */
	@Override
	public void deleteObject(Context pContext,
			ConnectionList pActionParams, OnHttpResponse clientHttpResponse,String pObjectName){
		AppCommonUtil appCommonUtil = new AppCommonUtil(pContext);	
		
		// This call uses the shorter executeHttpCall overload and passes a lowercase "post",
		// unlike create and update.
		appCommonUtil.executeHttpCall(pContext, "dao/v6/suppliers?a=delete", pActionParams,
				clientHttpResponse, "post", "deleteObject", false);	
	}
	
	/**
	 * This method is used to delete the object permanently  
	 * @params pAppcommonUtil The AppCommonUtil class which handles the HTTP call.
	 */
	@Override
	public void deleteObjectsForever(Context pContext,
			ConnectionList pActionParams, String pSelectedIds, OnHttpResponse onHttpResponse) {
		AppCommonUtil pAppcommonUtil = new AppCommonUtil(pContext);
		// This mutates the caller's list: pSelectedIds is added under "selectedSuppliers" to the
		// same object, so reusing the list repeats the key.
		pActionParams.add(new VelvizaNameValuePair("selectedSuppliers",pSelectedIds));
		pAppcommonUtil.executeHttpCall(pContext,"dao/v6/suppliers?a=deleteForever", pActionParams,
				onHttpResponse, "post", "deleteObjectForever", false);
		
	}
	/**
	 * This method is used to restore or activate the object depending upon action id  
	 * @params pAppcommonUtil The AppCommonUtil class which handles the HTTP call.
	 */
	@Override
	public void restoreEnableObjects(Context pContext,
			ConnectionList pActionParams, String pSupplierIds,String pActionId, OnHttpResponse onHttpResponse) {
		
		AppCommonUtil pAppcommonUtil = new AppCommonUtil(pContext);
		pActionParams.add(new VelvizaNameValuePair("suppliersIds",pSupplierIds));
		// Only "enable" restores from ARCHIVED; every other action id, null included, restores
		// from TRASH. The action id also becomes the request tag passed to executeHttpCall.
		if("enable".equals(pActionId))
			pActionParams.add(new VelvizaNameValuePair("currentTab","ARCHIVED"));
		else
			pActionParams.add(new VelvizaNameValuePair("currentTab","TRASH"));
		
		pAppcommonUtil.executeHttpCall(pContext,"dao/v6/suppliers?a=restore", pActionParams,
				onHttpResponse, "post", pActionId, false);
		
	}
}
