/*
 * Builds requests for the server's opportunity endpoints. List and search calls run synchronously
 * and return the response Bundle, while create, update, delete, restore and the side-menu action
 * hand their parameters to AppCommonUtil together with a callback. getListObjects chooses one of
 * three paths: a reportId key goes to getViews, a viewCode key goes to getCustomViews, and
 * otherwise the defaults from getDefaultListParams are merged with the caller's filters. Each list
 * path saves a 200 response into the local table for listId, keyed on opportunityId. Search
 * results are returned without being saved. Every parameter list this class builds from scratch
 * includes the current session key from the global config data.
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
 * Package-private, so only code in this package can refer to it directly.
 */
class OpportunitiesAPIService extends APIService {

    /**
     * Gets the default parameters for opportunity list request.
     *
     * @return the default parameters for opportunity list request in the form of
     *         ConnectionList.
     */
    private ConnectionList getDefaultListParams() {
        // Each optional filter starts as null, status starts as "0", filterData as empty and the
        // four unresponded flags as "false". getListObjects may add to or change this list
        // afterwards.
        ConnectionList parms = new ConnectionList();
        parms.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("typeId", null));
        parms.add(new VelvizaNameValuePair("salesStageId", null));
        parms.add(new VelvizaNameValuePair("marketId", null));
        parms.add(new VelvizaNameValuePair("territoryId", null));
        parms.add(new VelvizaNameValuePair("teamId", null));
        parms.add(new VelvizaNameValuePair("labelId", null));
        parms.add(new VelvizaNameValuePair("status", "0"));
        parms.add(new VelvizaNameValuePair("byqueue", null));
        parms.add(new VelvizaNameValuePair("isMyFollowups", null));
        parms.add(new VelvizaNameValuePair("isMyEmployeesFollowups", null));
        parms.add(new VelvizaNameValuePair("isMyFollowUpTeam", null));
        parms.add(new VelvizaNameValuePair("employeeId", null));
        parms.add(new VelvizaNameValuePair("filterData", ""));
        parms.add(new VelvizaNameValuePair("isUnrespondedOpportunities", "false"));
        parms.add(new VelvizaNameValuePair("isUnrespondedMyOpportunities", "false"));
        parms.add(new VelvizaNameValuePair("isUnrespondedEmployeeOpportunities", "false"));
        parms.add(new VelvizaNameValuePair("isUnrespondedTeamOpportunities", "false"));
        // The inherited updateSortColumn sets the sort entries, given the opportunities object id
        // and opportunityName.sortable ascending.
        this.updateSortColumn(AppConstants.OBJECT_OPPORTUNITIES,parms, "opportunityName.sortable",
                "asc");
        return parms;
    }

    /**
     * Copies sortColumnType and sortFieldType from the caller's parallel key and value lists into
     * parms when present. Each value is taken at the first index of its key, so values must line
     * up position for position with keys.
     */
    private void getKeysForSorting(List<String> filterKeys,List<String> filterValues,ConnectionList parms) {
        if(filterKeys.contains("sortColumnType")) {
            int sortColumnTypeIndex = filterKeys.indexOf("sortColumnType");
            parms.add(new VelvizaNameValuePair("sortColumnType",filterValues.get(sortColumnTypeIndex)));
        }
        if(filterKeys.contains("sortFieldType")) {
            int sortFieldTypeIndex = filterKeys.indexOf("sortFieldType");
            parms.add(new VelvizaNameValuePair("sortFieldType",filterValues.get(sortFieldTypeIndex)));
        }
    }

    /**
     * Get the opportunity list from server.
     */
    @Override
    public Bundle getListObjects(Context context, long listId, String listUri, int startIndex, List<String> keys, List<String> values) {
        // Defaults are built first so that any filters below are added to or merged into them.
        ConnectionList parms =  getDefaultListParams();
        // keys and values are parallel lists. A null keys list skips all filtering and sends only
        // the defaults plus startIndex.
        if(keys != null) {
            String reportId = "reportId";
            // reportId is checked before viewCode. Either one returns early, so the defaults built
            // above and any other filters are not sent on those paths.
            if(keys.contains(reportId)) {
                int reportIdPosition = keys.indexOf(reportId);
                String chartId = values.get(reportIdPosition);
                return getViews(context, listId, startIndex, chartId, listUri);
            } else if(keys.contains("viewCode")) {
                int viewCodePosition = keys.indexOf("viewCode");
                String viewCode = values.get(viewCodePosition);
                return getCustomViews(context, listId, startIndex, viewCode, listUri);
            }
            // Chart filters are copied only when isFrom maps to "chart". Example: keys [isFrom,
            // marketId] with values [chart, 5] adds marketId=5, because prepareParams skips the
            // isFrom pair.
            if(keys.contains("isFrom") && "chart".equals(values.get(keys.indexOf("isFrom")))) {
                ConnectionList chartParams = prepareParams(keys,values);
                parms.addAll(chartParams);
            }
            // updateParmsList returns the list used from here on, so the result must be assigned
            // back to parms.
            parms = AppUtil.updateParmsList(parms, keys, values);
            // Runs after the merge, so the two sort-type keys are appended to whatever list
            // updateParmsList returned.
            getKeysForSorting(keys, values, parms);

        }
        // startIndex is added last, after all filters. The same value is passed to saveObjectData
        // so the rows are stored at the right page offset.
        parms.add(new VelvizaNameValuePair("startIndex",String.valueOf(startIndex)));
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/opportunities?a=getAll&ac=opportunities&v=1");
        httpRequest.setParam(parms);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        // The Bundle returned by checkForSettingUpdate, not the raw HTTPHandler result, is the one
        // that is checked, saved and returned.
        Bundle bundle = AppUtil.checkForSettingUpdate(HTTPHandler.execute(httpRequest), httpRequest);
        // Only a 200 response is saved. A null bundle or any other code is returned to the caller
        // without a database write.
        if(bundle != null && bundle.getInt("response_code")== 200) {
            ObjectDBHelper dbHelper = new ObjectDBHelper(context);
            // Rows are read from the "data" key and identified by opportunityId. The list URI,
            // detail URI and table name are all derived from listId.
            dbHelper.saveObjectData(bundle,startIndex,"data",listId,"opportunityId", listUri, ListHelper.getContentListUri(listId), ListHelper.getContentDetailUri(listId), ListHelper.getListTableName(listId) );
        }
        return bundle;
    }
    /**
     * Fetches opportunities for a saved report, sending chartId as reportId to the
     * getAllBySearchId action. No caller filters are sent. isDefaultSort is "false" and the sort
     * entries come from updateSortColumn. A 200 response is saved exactly as on the default list
     * path.
     */
    private Bundle getViews(Context context, long listId, int startIndex, String chartId, String listUri) {
        ConnectionList parms =  new ConnectionList();
        parms.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_OPPORTUNITIES)));
        parms.add(new VelvizaNameValuePair("startIndex",String.valueOf(startIndex)));
        parms.add(new VelvizaNameValuePair("numRecords",String.valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("reportId",chartId));
        parms.add(new VelvizaNameValuePair("isDefaultSort","false"));
        parms.add(new VelvizaNameValuePair("filterData", ""));
        updateSortColumn(AppConstants.OBJECT_OPPORTUNITIES, parms, "opportunityName.sortable", "asc");
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/opportunities?a=getAllBySearchId&ac=opportunities&v=1");
        httpRequest.setParam(parms);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        Bundle bundle = AppUtil.checkForSettingUpdate(HTTPHandler.execute(httpRequest), httpRequest);
        if (bundle != null && bundle.getInt("response_code") == 200) {
            ObjectDBHelper dbHelper = new ObjectDBHelper(context);
            dbHelper.saveObjectData(bundle, startIndex, "data", listId, "opportunityId", listUri, ListHelper.getContentListUri(listId), ListHelper.getContentDetailUri(listId), ListHelper.getListTableName(listId));
        }
        return bundle;
    }


    /**
     * Fetches the records of a custom view code from the appsettings endpoint, always sorted by
     * creationDate, newest first. Unlike getViews, it does not call updateSortColumn. A 200
     * response is saved under listId with opportunityId as the key.
     */
    private Bundle getCustomViews(Context context, long listId, int startIndex, String viewCode, String listUri) {
        ConnectionList parms =  new ConnectionList();
        parms.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_OPPORTUNITIES)));
        parms.add(new VelvizaNameValuePair("startIndex",String.valueOf(startIndex)));
        parms.add(new VelvizaNameValuePair("numRecords",String.valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("viewCode",viewCode));
        parms.add(new VelvizaNameValuePair("sortColumn","creationDate"));
        parms.add(new VelvizaNameValuePair("sortDir","desc"));
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api2.velviza.com/app/dao/v5/appsettings?a=getAllByCustomView");
        httpRequest.setParam(parms);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        Bundle bundle = AppUtil.checkForSettingUpdate(HTTPHandler.execute(httpRequest), httpRequest);
        if(bundle != null && bundle.getInt("response_code")== 200) {
            ObjectDBHelper dbHelper = new ObjectDBHelper(context);
            dbHelper.saveObjectData(bundle,startIndex,"data",listId,"opportunityId", listUri, ListHelper.getContentListUri(listId), ListHelper.getContentDetailUri(listId), ListHelper.getListTableName(listId) );
        }
        return bundle;
    }

    /**
     * Get all the opportunity list for specified search text.
     *
     */
    @Override
    public Bundle getObjectListBySearchText(Context context, long listId, int startIndex,String searchText) {
        // Search sorts by _score descending. listId is not read, and the response is returned
        // without being saved locally.
        ConnectionList parms =  new ConnectionList();
        parms.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_OPPORTUNITIES.toString()));
        parms.add(new VelvizaNameValuePair("startIndex",String.valueOf(startIndex)));
        parms.add(new VelvizaNameValuePair("numRecords",String.valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("sortColumn","_score" ));
        parms.add(new VelvizaNameValuePair("sortDir","desc"));
        parms.add(new VelvizaNameValuePair("searchText",searchText));
        parms.add(new VelvizaNameValuePair("filterData", ""));
        parms.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/opportunities?a=getAllBySearchText&ac=opportunities&v=1");
        httpRequest.setParam(parms);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        Bundle bundle = HTTPHandler.execute(httpRequest);
        return AppUtil.checkForSettingUpdate(bundle, httpRequest);
    }

    /**
     * Gets the default parameters for opportunity list request of advanced search.
     *
     * @return the default parameters for opportunity list request in the form of
     *         ConnectionList.
     */
    private ConnectionList getAdvancedSearchDefaultParams() {
        // Advanced search uses a fixed ascending sort on opportunityName.sortable instead of
        // updateSortColumn. startIndex is appended by getObjectListByAdvancedSearch.
        ConnectionList parms = new ConnectionList();
        parms.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_OPPORTUNITIES.toString()));
        parms.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("sortColumn", "opportunityName.sortable"));
        parms.add(new VelvizaNameValuePair("sortDir", "asc"));
        return parms;
    }

    /**
     * Get all the opportunity list for selected advanced search parameter.
     *
     */
    @Override
    public Bundle getObjectListByAdvancedSearch(Context context, long listId, int startIndex, ConnectionList advancedsearchParms) {
        // The caller's criteria are appended after the defaults. A null list sends the defaults
        // and startIndex only.
        ConnectionList parms = getAdvancedSearchDefaultParams();
        if(advancedsearchParms != null) {
            parms.addAll(advancedsearchParms);
        }
        parms.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api2.velviza.com/app/dao/v6/opportunities?a=getAllByAdvancedSearch&ac=opportunities&v=1");
        httpRequest.setParam(parms);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        // The response is returned without being saved to the local list table.
        return AppUtil.checkForSettingUpdate(HTTPHandler.execute(httpRequest), httpRequest);
    }

    /**
     * Creates a opportunity in Velviza server.
     */
    @Override
    public void createObject(Context context, ConnectionList params, OnHttpResponse onHttpResponse,String objectType) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Returns nothing. onHttpResponse is handed to executeHttpCall together with the label
        // "ObjectCreate" and the two boolean flags.
        appCommonUtil.executeHttpCall(context, "dao/v6/opportunities?a=save&ac=opportunities", params, onHttpResponse, "POST", "ObjectCreate", false,true);
    }

    /**
     * Updates the opportunity details.
     */
    @Override
    public void updateObject(Context context, ConnectionList params, OnHttpResponse onHttpResponse,String objectType) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Same call pattern as createObject, but uses the update action and the label
        // "ObjectUpdate".
        appCommonUtil.executeHttpCall(context, "dao/v6/opportunities?a=update&ac=opportunities", params, onHttpResponse, "POST", "ObjectUpdate", false,true);
    }

    /**
     * Updates the follow-up status of the opportunity.
     */
    @Override
    public void updateFollowUpStatus(Context context, ConnectionList params, OnHttpResponse onHttpResponse){
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Uses the executeHttpCall form with one boolean flag, unlike create and update, which
        // pass a second flag set to true.
        appCommonUtil.executeHttpCall(context, "dao/v6/opportunities?a=updateFollowUpStatus&ac=opportunities", params, onHttpResponse, "post", "updateFollowUpStatus", false);
    }
    /**
     * deletes the opportunity details.
     */
    @Override
    public void deleteObject(Context context, ConnectionList params, OnHttpResponse onHttpResponse, String objectName) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The caller's params are sent unchanged to the delete action under the label
        // "deleteObject".
        appCommonUtil.executeHttpCall(context, "dao/v6/opportunities?a=delete&ac=opportunities", params, onHttpResponse, "post", "deleteObject", false);
    }

    /**
     * Delete multiple opportunities from the opportunity page.
     */
    @Override
    public void deleteObjectsForever(Context context, ConnectionList params, String selectedIds,OnHttpResponse onHttpResponse) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The selected ids are appended to the caller's own params list before sending, so that
        // list is changed.
        params.add(new VelvizaNameValuePair("selectedOpportunityIds", selectedIds));
        appCommonUtil.executeHttpCall(context, "dao/v6/opportunities?a=deleteForever&ac=opportunities", params, onHttpResponse, "post", "deleteObjectForever", false);
    }

    /**
     * Restore or enable the multiple selected objects(records)
     *
     */
    @Override
    public void restoreEnableObjects(Context context, ConnectionList params, String selectedIds,String keyType,OnHttpResponse onHttpResponse) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // keyType is sent as restoreType and is also used as the label for executeHttpCall.
        // Example: "enable" sends currentTab ARCHIVED, while any other value, including null,
        // sends TRASH.
        params.add(new VelvizaNameValuePair("opportunityIds", selectedIds));
        params.add(new VelvizaNameValuePair("restoreType",keyType));
        if("enable".equals(keyType)) {
            params.add(new VelvizaNameValuePair("currentTab","ARCHIVED"));
        } else {
            params.add(new VelvizaNameValuePair("currentTab","TRASH"));
        }
        appCommonUtil.executeHttpCall(context, "dao/v6/opportunities?a=restore&ac=opportunities", params, onHttpResponse, "post", keyType, false);
    }

    @Override
    public void sideMenuActionOne(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The caller's params go unchanged to the appsettings setRespondedType action under the
        // label "responded".
        appCommonUtil.executeHttpCall(context, "dao/v5/appsettings?a=setRespondedType", params, onHttpResponse, "post", "responded", false);
    }

    @Override
    public void sideMenuActionTwo(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {

    }

    @Override
    public void sideMenuActionThree(Context context, ConnectionList params, OnHttpResponse onHttpResponse) {

    }

    /**
     * Builds chart filter parameters by pairing keys and values at the same index. A pair is
     * skipped when its key is isFrom or salesStageId, or when its value is "chart". filterValues
     * must be at least as long as filterKeys.
     */
    private ConnectionList prepareParams(List<String> filterKeys,List<String> filterValues) {
        ConnectionList connectionList = new ConnectionList();
        for (int index = 0;index < filterKeys.size();index++) {
            if(!"isFrom".equals(filterKeys.get(index)) && !"chart".equals(filterValues.get(index))
                    && !"salesStageId".equals(filterKeys.get(index))) {
                connectionList.add(new VelvizaNameValuePair(filterKeys.get(index),filterValues.get(index)));
            }
        }
        return  connectionList;
    }
}
