/*
 * Loads inventory items for list screens and text search from the inventory endpoint, building
 * ConnectionList name/value pairs and running them through HTTPHandler. A list page answered with
 * code 200 is written through ObjectDBHelper into the table and URIs that ListHelper maps to the
 * list id, keyed by itemId. Text search results are returned without being stored. The create,
 * update, delete, restore, follow-up and side-menu methods have empty bodies, and advanced search
 * returns null.
 */
package com.velviza.apiservicelayer;

import android.content.Context;
import android.os.Bundle;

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

public class InventoryAPIService extends APIService {
    
    @Override
    public Bundle getListObjects(Context context, long listId,
            String listLabel,int limit, List<String> advancedSearchKeySet, List<String> advancedSearchValueset) {
        
        ConnectionList params = getDefaultListParams();
        
        // Search pairs are merged through AppUtil.updateParmsList only when a key list is given; a
        // null key list keeps the defaults.
        if (advancedSearchKeySet != null) {
            params = AppUtil.updateParmsList(params, advancedSearchKeySet,
                    advancedSearchValueset);
        }
        
        params.add(new VelvizaNameValuePair("startIndex",
                String.valueOf(limit)));
        params.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        params.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(limit)));
        params.add(new VelvizaNameValuePair("iDisplayLength", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        params.add(new VelvizaNameValuePair("sortDir", "desc"));
        params.add(new VelvizaNameValuePair("sortColumn", "creationDate"));
            
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/inventory?a=getAll");
        httpRequest.setParam(params);
        // Unlike the text search below, this call uses GET, and its result is used directly
        // without AppUtil.checkForSettingUpdate.
        httpRequest.setHttpRequestType(HttpRequestType.GET); 
        
        Bundle responseBundle = HTTPHandler.execute(httpRequest);
       
        // Only a 200 response is stored; a null or failed response is still returned to the
        // caller.
        if(responseBundle != null && responseBundle.getInt("response_code") == 200)
        {
            ObjectDBHelper OBJECTDatabaseHelper = new ObjectDBHelper(context);
            OBJECTDatabaseHelper.saveObjectData(responseBundle, limit, "data", listId, "itemId", listLabel, ListHelper.getContentListUri(listId),
                    ListHelper.getContentDetailUri(listId), ListHelper.getListTableName(listId));
        }
        return responseBundle; 
    }
    
    
    
    /**
     * Unfiltered defaults: selectedValue All with selectedType Letter, the show-all tab, and empty
     * warehouse, zone and locator ids.
     */
    private ConnectionList getDefaultListParams() {
        ConnectionList params = new ConnectionList();
        params.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        params.add(new VelvizaNameValuePair("objectId",
                String.valueOf(AppConstants.OBJECT_INVENTORY_MANAGEMENT)));
        params.add(new VelvizaNameValuePair("selectedValue", "All"));
        params.add(new VelvizaNameValuePair("selectedType", "Letter"));
        params.add(new VelvizaNameValuePair("tab", "show-all"));
        params.add(new VelvizaNameValuePair("wareHouseId", ""));
        params.add(new VelvizaNameValuePair("zoneId", ""));
        params.add(new VelvizaNameValuePair("locatorId", ""));
        
        return params;
    }
    
    @Override
    public Bundle getObjectListBySearchText(Context context, long listId,
            int limit, String searchKey) {
        ConnectionList params = new ConnectionList();
        params.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        params.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        params.add(new VelvizaNameValuePair("iDisplayLength", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        params.add(new VelvizaNameValuePair("objectId",AppConstants.OBJECT_INVENTORY_MANAGEMENT.toString()));
        params.add(new VelvizaNameValuePair("searchText", searchKey));
        params.add(new VelvizaNameValuePair("startIndex", String.valueOf(limit)));
        params.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(limit)));
        
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/inventory?a=getAllBySearchText");
        httpRequest.setParam(params);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        return AppUtil.checkForSettingUpdate(HTTPHandler.execute(httpRequest), httpRequest);
    }

    @Override
    public void updateObject(Context context, ConnectionList params, OnHttpResponse onHttpResponse, String methodName) {

    }

    @Override
    public void createObject(Context context, ConnectionList params, OnHttpResponse onHttpResponse, String methodName) {


    }

    @Override
    public void updateFollowUpStatus(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {

    }

    @Override
    public void deleteObject(Context context, ConnectionList params, OnHttpResponse onHttpResponse, String methodName) {

    }

    @Override
    public void deleteObjectsForever(Context context, ConnectionList params, String itemIds, OnHttpResponse onHttpResponse) {

    }

    @Override
    public Bundle getObjectListByAdvancedSearch(Context context, long listId,int limit, ConnectionList filterParams) {
        return null;
    }

    @Override
    public void sideMenuActionOne(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {

    }

    @Override
    public void sideMenuActionTwo(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {

    }

    @Override
    public void sideMenuActionThree(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {

    }

	@Override
	public void restoreEnableObjects(Context context, ConnectionList params, String itemIds, String actionTye, OnHttpResponse onHttpResponse) {
	}
}
