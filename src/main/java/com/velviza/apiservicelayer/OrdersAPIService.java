/*
 * Builds requests for the server's order endpoints. List, search and invoice lookups run
 * synchronously and return the response Bundle, while create, update and side-menu actions go
 * through AppCommonUtil with a callback. getListObjects picks its branch from the filter lists: a
 * reportId key goes to getViews with the selectedTab value, a first value of BY-STATUS sends
 * status fields, a second value of by-tag sends a label, and anything else sends SHOW-ALL with the
 * filters merged. Only list responses with code 200 are saved into the local table for listId,
 * keyed on orderId. Every parameter list built here adds resType "mobile".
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

public class OrdersAPIService extends APIService {

    /**
     * Gets the default parameters for order list request.
     *
     * @return the default parameters for order list request in the form of
     *         ConnectionList.
     */
    private ConnectionList getDefaultListParams() {
        // Orders are sorted by lastUpdateDate, newest first. getListObjects adds startIndex and
        // selectedTab afterwards.
        ConnectionList parms = new ConnectionList();
        parms.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("sortColumn","lastUpdateDate"));
        parms.add(new VelvizaNameValuePair("sortDir","desc"));
        parms.add(new VelvizaNameValuePair("resType","mobile"));
        return parms;
    }

    @Override
    public Bundle getListObjects(Context context, long listId, String listUri, int startIndex, List<String> filterKeys, List<String> filterValues) {
        ConnectionList parms =  getDefaultListParams();
        // startIndex is added before branching. The report path builds its own list in getViews,
        // so these defaults are not sent there.
        parms.add(new VelvizaNameValuePair("startIndex",String.valueOf(startIndex)));

        if(filterKeys != null) {
            String reportId = "reportId";
            // A reportId key also requires a selectedTab key in the same lists. Both values are
            // read at the first index of their key.
            if (filterKeys.contains(reportId)) {
                int reportIdPosition = filterKeys.indexOf(reportId);
                String chartId = filterValues.get(reportIdPosition);
                int index = filterKeys.indexOf("selectedTab");
                String selectTAB = filterValues.get(index);
                return getViews(context, listId, startIndex, chartId, listUri,selectTAB);
            }
            // Reads values by position and ignores the keys. Example: values [BY-STATUS, 3, Open]
            // sends selectedTab BY-STATUS, statusId 3 and statusName Open. This requires at least
            // three values.
            if ("BY-STATUS".equals(filterValues.get(0))) {
                parms.add(new VelvizaNameValuePair("selectedTab", filterValues.get(0)));
                parms.add(new VelvizaNameValuePair("statusId", filterValues.get(1)));
                parms.add(new VelvizaNameValuePair("statusName", filterValues.get(2)));
            } else if(filterValues.size() >= 2 && "by-tag".equals(filterValues.get(1)))  {
                parms.add(new VelvizaNameValuePair("selectedTab","BY-TAG"));
                parms.add(new VelvizaNameValuePair("labelId", filterValues.get(0)));
            } else {
                // Only this fallback branch merges the caller's filters through updateParmsList,
                // and it keeps the list that call returns.
                parms.add(new VelvizaNameValuePair("selectedTab","SHOW-ALL"));
                parms = AppUtil.updateParmsList(parms, filterKeys,filterValues);
            }
        } else {
            // With no filters, the request asks for the SHOW-ALL tab with the defaults only.
            parms.add(new VelvizaNameValuePair("selectedTab","SHOW-ALL"));
        }
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/orders?a=getAll");
        httpRequest.setParam(parms);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        Bundle bundle = AppUtil.checkForSettingUpdate(HTTPHandler.execute(httpRequest), httpRequest);
        // Only code 200 is saved. Rows come from "data" and are identified by orderId under
        // listId's URIs and table.
        if(bundle != null && bundle.getInt("response_code")== 200) {
            ObjectDBHelper dbHelper = new ObjectDBHelper(context);
            dbHelper.saveObjectData(bundle,startIndex,"data",listId,"orderId", listUri,
                    ListHelper.getContentListUri(listId), ListHelper.getContentDetailUri(listId),
                    ListHelper.getListTableName(listId) );
        }
        return bundle;
    }
    /**
     * Fetches orders for a saved report id within the caller's selected tab. No sort parameters
     * are sent, unlike the default list path. A 200 response is saved the same way as in
     * getListObjects.
     */
    private Bundle getViews(Context context, long listId, int startIndex, String chartId, String listUri,String selectedTab) {
        ConnectionList parms =  new ConnectionList();
        parms.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("startIndex",String.valueOf(startIndex)));
        parms.add(new VelvizaNameValuePair("numRecords",String.valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("reportId",chartId));
        parms.add(new VelvizaNameValuePair("selectedTab",selectedTab));
        parms.add(new VelvizaNameValuePair("resType","mobile"));

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/orders?a=getAllBySearchId");
        httpRequest.setParam(parms);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        Bundle bundle = AppUtil.checkForSettingUpdate(HTTPHandler.execute(httpRequest), httpRequest);
        if (bundle != null && bundle.getInt("response_code") == 200) {
            ObjectDBHelper dbHelper = new ObjectDBHelper(context);
            dbHelper.saveObjectData(bundle, startIndex, "data", listId, "orderId", listUri,
                    ListHelper.getContentListUri(listId), ListHelper.getContentDetailUri(listId),
                    ListHelper.getListTableName(listId));
        }
        return bundle;
    }

    /**
     * Get all the order list for specified search text.
     *
     */
    @Override
    public Bundle getObjectListBySearchText(Context context, long listId, int startIndex,String searchText) {
        // Text search sends an empty sortColumn with ascending direction. The result is returned
        // without being saved locally.
        ConnectionList parms =  new ConnectionList();
        parms.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("startIndex",String.valueOf(startIndex)));
        parms.add(new VelvizaNameValuePair("searchText",searchText));
        parms.add(new VelvizaNameValuePair("sortColumn",""));
        parms.add(new VelvizaNameValuePair("sortDir","asc"));
        parms.add(new VelvizaNameValuePair("resType","mobile"));

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/orders?a=getAllBySearchText");
        httpRequest.setParam(parms);
        // Sent as GET, unlike the list, report and advanced-search requests, which use POST.
        httpRequest.setHttpRequestType(HttpRequestType.GET);
        Bundle result = HTTPHandler.execute(httpRequest);
        return AppUtil.checkForSettingUpdate(result, httpRequest);
    }

    /**
     * Searches orders through the invoice endpoint. Paging is sent as iDisplayStart and
     * iDisplayLength instead of startIndex and numRecords, and nothing is saved locally.
     */
    public Bundle getObjectListInvoice(Context context, int startIndex, String searchText) {
        ConnectionList parms =  new ConnectionList();
        parms.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("iDisplayLength",String.valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("iDisplayStart",String.valueOf(startIndex)));
        parms.add(new VelvizaNameValuePair("searchText",searchText));
        parms.add(new VelvizaNameValuePair("resType","mobile"));
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/invoice?a=getAllOrdersBySearchText");
        httpRequest.setParam(parms);
        httpRequest.setHttpRequestType(HttpRequestType.GET);
        Bundle result = HTTPHandler.execute(httpRequest);
        return AppUtil.checkForSettingUpdate(result, httpRequest);
    }

    @Override
    public Bundle getObjectListByAdvancedSearch(Context context, long listId, int startIndex, ConnectionList parms) {
        // Appends the session key, object id, page size, sort direction, startIndex and resType to
        // the caller's list itself. That list is therefore changed and must not be null.
        parms.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_ORDERS.toString()));
        parms.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("sortDir","asc"));
        parms.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
        parms.add(new VelvizaNameValuePair("resType","mobile"));
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/orders?a=getAllByAdvancedSearch");
        httpRequest.setParam(parms);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        return AppUtil.checkForSettingUpdate(HTTPHandler.execute(httpRequest), httpRequest);
    }

    /**
     * Creates a Order in Velviza server.
     */
    @Override
    public void createObject(Context context, ConnectionList params, OnHttpResponse onHttpResponse,String objectName) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // objectName is passed as the callback label, whereas updateObject always uses
        // "ObjectUpdate".
        appCommonUtil.executeHttpCall(context, "dao/v6/orders?a=save", params, onHttpResponse, "POST", objectName, false,true);
    }


    /**
     * Updates the order details.
     */
    @Override
    public void updateObject(Context context, ConnectionList params, OnHttpResponse onHttpResponse,String objectName) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        appCommonUtil.executeHttpCall(context, "dao/v6/orders?a=update", params, onHttpResponse, "POST", "ObjectUpdate", false,true);
    }

    @Override
    public void sideMenuActionOne(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {
        // Stays empty unless the first entry is named actionType. If it stays empty, no branch
        // below matches and no call is made.
        String actionType = "";
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The first entry carries the action type and is not sent to the server.
        if( params != null && params.size() > 0 ) {
            VelvizaNameValuePair velvizaNameValuePair = params.get(0);
            if(velvizaNameValuePair != null && "actionType".equals(velvizaNameValuePair.getName())) {
                actionType = velvizaNameValuePair.getValue();
            }
            // The first entry is removed even when its name is not actionType.
            params.remove(0);
        }
        // Each known action type selects its own endpoint and is also passed as the label.
        // Example: "CancelOrder" posts the remaining params to cancelOrder. An unrecognised type
        // sends nothing.
        if("Review".equals(actionType)) {
            appCommonUtil.executeHttpCall(context, "dao/v6/orders?a=updateOrderStatus", params, onHttpResponse, "POST", actionType, false,true);
        } else if("CancelOrder".equals(actionType)) {
            appCommonUtil.executeHttpCall(context, "dao/v6/orders?a=cancelOrder", params, onHttpResponse, "POST", actionType, false,true);
        } else if("PickRelease".equals(actionType)) {
            appCommonUtil.executeHttpCall(context, "dao/v6/orders?a=updatePickRelease", params, onHttpResponse, "POST", actionType, false,true);
        } else if("bookOrder".equals(actionType)) {
            appCommonUtil.executeHttpCall(context, "dao/v6/orders?a=bookOrder", params, onHttpResponse, "POST", actionType, false,true);
        }
    }

    @Override
    public void sideMenuActionTwo(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {

    }

    @Override
    public void sideMenuActionThree(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {

    }

    @Override
    public void deleteObject(Context context, ConnectionList params, OnHttpResponse onHttpResponse, String objectName) {

    }

    @Override
    public void deleteObjectsForever(Context context, ConnectionList params, String opportunityIds,OnHttpResponse onHttpResponse) {

    }

    @Override
    public void restoreEnableObjects(Context context, ConnectionList params, String opportunityIds,String restoreType,OnHttpResponse onHttpResponse) {

    }

    @Override
    public void updateFollowUpStatus(Context context, ConnectionList params, OnHttpResponse onHttpResponse){

    }
}
