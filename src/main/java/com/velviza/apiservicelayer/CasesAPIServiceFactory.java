/*
 * Sends the cases API calls: list fetching, text search, advanced search, and create, update,
 * delete, restore and responded requests. getListObjects chooses one of three server queries: a
 * saved report, a custom view or the plain filtered list, depending on what the search keys hold.
 * These list queries return the response Bundle directly, and on a 200 response they also write
 * the rows into the local cases tables through ObjectDBHelper. The write operations instead pass a
 * relative path and the caller's parameter list to AppCommonUtil.executeHttpCall, which reports
 * back through the OnHttpResponse callback. Each list or search request built here carries the
 * session key from the global config.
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

public class CasesAPIServiceFactory extends APIService {


    /**
     * This method is responsible for building the default params of the cases list request.
     * @return refers to the list params.
     */
    private ConnectionList getDefaultListParams(){
        // Builds a fresh list on every call, so filters added by one fetch never leak into the
        // next.
        ConnectionList parms = new ConnectionList();
        parms.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("objectId", String
                .valueOf(AppConstants.OBJECT_CASES)));
        parms.add(new VelvizaNameValuePair("numRecords", String
                .valueOf(AppConstants.NUM_RECORDS_APP)));
        // The follow-up, unresponded and filter keys below are always sent, as "false" or with a
        // null value; AppUtil.updateParmsList in getListObjects receives this list together with
        // the caller's search keys.
        parms.add(new VelvizaNameValuePair("onScrollCount", "1"));
        parms.add(new VelvizaNameValuePair("isMyFollowups", "false"));
        parms.add(new VelvizaNameValuePair("isMyEmployeesFollowups", "false"));
        parms.add(new VelvizaNameValuePair("isMyFollowUpTeam", "false"));
        parms.add(new VelvizaNameValuePair("caseStatusId", null));
        parms.add(new VelvizaNameValuePair("casePriorityId", null));
        parms.add(new VelvizaNameValuePair("typeId", null));
        parms.add(new VelvizaNameValuePair("labelId", null));
        parms.add(new VelvizaNameValuePair("employeeId", null));
        parms.add(new VelvizaNameValuePair("byqueue", null));
        parms.add(new VelvizaNameValuePair("teamId", null));
        parms.add(new VelvizaNameValuePair("followUpTeamId", null));
        parms.add(new VelvizaNameValuePair("isUnrespondedCases", "false"));
        parms.add(new VelvizaNameValuePair("isUnrespondedTeamCases", "false"));
        parms.add(new VelvizaNameValuePair("isUnrespondedEmployeeCases", "false"));
        // The sort comes from the locally stored choice for cases, with creationDate/desc as the
        // default. For example, no stored row sends creationDate and desc, while a stored
        // "caseNumber" with an empty order sends caseNumber and desc.
        updateSortColumn(AppConstants.OBJECT_CASES.longValue(), parms,
                "creationDate", "desc");
        return parms;
    }

    /**
     * This method is responsible for to get the list data from the server.
     * @param objectId refers to the object id.
     * @param dbListId refers to the database list id.
     * @param offset refers to the start index.
     * @return refers to the object list data.
     */
    @Override
    public  Bundle getListObjects(Context context, long objectId, String dbListId,int offset,List<String> searchKeyList, List<String> searchValueList) {
        Bundle values = null;
        // The default filter list is built before the branch, but the report and view branches
        // return without using it.
        ConnectionList parms = getDefaultListParams();
        // searchValueList must line up index by index with searchKeyList, because each value is
        // looked up at the position of its key.
        if(searchKeyList != null){
            if(searchKeyList.contains("reportId")){

               // reportId is checked first, so when both reportId and viewCode are present the
               // saved-report query wins.
               return getViews(context,objectId,offset,searchKeyList,searchValueList,dbListId);

            }
            else if(searchKeyList.contains("viewCode")){
                // The value paired with "viewCode" is passed on as the custom view's code.
                String viewId = searchValueList.get(searchKeyList.indexOf("viewCode"));
                return getCustomViews(context,objectId,offset,viewId,dbListId);

            }
            else{
                // Only this branch merges the caller's key/value pairs into the default filters; a
                // null searchKeyList sends the defaults unchanged.
                parms = AppUtil.updateParmsList(parms, searchKeyList, searchValueList);
            }
        }
        // startIndex is added last and is the raw offset, so offset 40 is sent as "40".
        parms.add(new VelvizaNameValuePair("startIndex", String.valueOf(offset)));
        String url = "https://api2.crm.example/app/dao/v6/cases?a=getAll";
        // The "&ac=cases&v=1" suffix is added only for the cases object itself. Ids from
        // AppConstants.extendedAppMap, which the factory also routes here, get the bare URL.
        if (objectId == AppConstants.OBJECT_CASES.longValue()) {
            url = url + "&ac=cases&v=1";
        }
        HttpRequest request = new HttpRequest();
        request.setContext(context);
        request.setUrl(url);
        request.setParam(parms);
        request.setHttpRequestType(HttpRequestType.POST);
        // HTTPHandler.execute returns the raw response, and AppUtil.checkForSettingUpdate receives
        // it together with the request; whatever checkForSettingUpdate returns is what the caller
        // gets back.
        values = AppUtil.checkForSettingUpdate(HTTPHandler.execute(request), request);
        // Rows are stored only on an HTTP 200. A null Bundle or any other code is returned to the
        // caller untouched, with nothing written locally.
        if (values != null && values.getInt("response_code") == 200) {
            ObjectDBHelper objectListDBHelper = new ObjectDBHelper(context);
            // The rows under "data" are saved keyed by "caseId" into the cases list and detail
            // URIs and table whatever objectId was passed, so extended-app results land in the
            // cases tables as well.
            objectListDBHelper.saveObjectData(values, offset,  "data",AppConstants.OBJECT_CASES.longValue(), "caseId", dbListId,  ListHelper.getContentListUri(AppConstants.OBJECT_CASES), ListHelper.getContentDetailUri(AppConstants.OBJECT_CASES), ListHelper.getListTableName(AppConstants.OBJECT_CASES));
        }
        return  values;


    }

    //Responsible for getting the list views from the server.
    private Bundle getViews(Context context, long objectId, int offset, List<String> searchKeyList, List<String> searchValueList, String dbListId){
        Bundle values = null;
        ConnectionList parms = new ConnectionList();

        // Both keys must be present: when "selectedTab" is missing, indexOf gives -1 and
        // searchValueList.get(-1) throws IndexOutOfBoundsException.
        int reportIndex = searchKeyList.indexOf("reportId");
        int selectedIndex = searchKeyList.indexOf("selectedTab");
        parms.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        // Unlike the default list, objectId here is the caller's id rather than the cases
        // constant.
        parms.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
        parms.add(new VelvizaNameValuePair("startIndex", String.valueOf(offset)));
        parms.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("reportId", searchValueList.get(reportIndex)));
        parms.add(new VelvizaNameValuePair("selectedTab",searchValueList.get(selectedIndex)));
        // This uses the same stored sort lookup, with the same creationDate/desc fallback as the
        // plain list.
        updateSortColumn(AppConstants.OBJECT_CASES.longValue(), parms,
                "creationDate", "desc");
        String url = "https://api2.crm.example/app/dao/v6/cases?a=getSavedSearchCases";
        // The suffix rule is the same as in getListObjects: it is appended only when objectId is
        // the cases constant.
        if (objectId == AppConstants.OBJECT_CASES.longValue()) {
            url = url + "&ac=cases&v=1";
        }
        HttpRequest request = new HttpRequest();
        request.setContext(context);
        request.setUrl(url);
        request.setParam(parms);
        request.setHttpRequestType(HttpRequestType.POST);
        values = AppUtil.checkForSettingUpdate(HTTPHandler.execute(request), request);
        // The report rows are saved into the same cases tables at the same offset as the plain
        // list, so they replace rows from that position.
        if (values != null && values.getInt("response_code") == 200) {
            ObjectDBHelper objectListDBHelper = new ObjectDBHelper(context);
            objectListDBHelper.saveObjectData(values, offset,  "data",AppConstants.OBJECT_CASES.longValue(), "caseId", dbListId,  ListHelper.getContentListUri(AppConstants.OBJECT_CASES), ListHelper.getContentDetailUri(AppConstants.OBJECT_CASES), ListHelper.getListTableName(AppConstants.OBJECT_CASES));
        }
        return  values;



    }

    /**
     * Fetches one page of a custom view. It does not read the stored sort choice.
     */
    private Bundle getCustomViews(Context context, long objectId, int offset, String viewCode, String dbListId) {
        Bundle values = null;
        ConnectionList parms = new ConnectionList();
        parms.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
        parms.add(new VelvizaNameValuePair("startIndex", String.valueOf(offset)));
        parms.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("viewCode", viewCode));
        // The sort is fixed at creationDate/desc, whatever the user picked in the list.
        parms.add(new VelvizaNameValuePair("sortColumn", "creationDate"));
        parms.add(new VelvizaNameValuePair("sortDir", "desc"));
        HttpRequest request = new HttpRequest();
        request.setContext(context);
        // This endpoint has no cases-specific suffix, so every object id hits the same URL.
        request.setUrl("https://api2.crm.example/app/dao/v5/appsettings?a=getAllByCustomView");
        request.setParam(parms);
        request.setHttpRequestType(HttpRequestType.POST);
        values = AppUtil.checkForSettingUpdate(HTTPHandler.execute(request), request);
        if (values != null && values.getInt("response_code") == 200) {
            ObjectDBHelper objectListDBHelper = new ObjectDBHelper(context);
            objectListDBHelper.saveObjectData(values, offset,  "data", AppConstants.OBJECT_CASES.longValue(), "caseId", dbListId,  ListHelper.getContentListUri(AppConstants.OBJECT_CASES),
                    ListHelper.getContentDetailUri(AppConstants.OBJECT_CASES), ListHelper.getListTableName(AppConstants.OBJECT_CASES));
        }
        return  values;
    }


    /**
     * This method is responsible for searching the object from the element from their list.
     */
    @Override
    public Bundle getObjectListBySearchText(Context context,long objectId,int offset, String searchText){
        // Text search builds its own parameters from scratch and sends no filter or follow-up
        // flags.
        ConnectionList parms = new ConnectionList();
        parms.add(new VelvizaNameValuePair("startIndex",String.valueOf(offset)));
        parms.add(new VelvizaNameValuePair("numRecords",String.valueOf(AppConstants.NUM_RECORDS_APP)));
        // Results are ordered by case number, newest first, not by creation date.
        parms.add(new VelvizaNameValuePair("sortColumn","caseNumber.sortable"));
        parms.add(new VelvizaNameValuePair("sortDir","desc"));
        parms.add(new VelvizaNameValuePair("objectId",String.valueOf(objectId)));
        parms.add(new VelvizaNameValuePair("searchText",searchText));
        parms.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        String url = "https://api2.crm.example/app/dao/v6/cases?a=getAllBySearchText";
        if (objectId == AppConstants.OBJECT_CASES.longValue()) {
            url = url + "&ac=cases&v=1";
        }
        // AppUtil.makeRequestToServer returns the result and nothing is saved into the local
        // tables, unlike the list fetches.
        return AppUtil.makeRequestToServer(context,url,parms,HttpRequestType.POST);
    }


    /**
     * This method is responsible for getting the default advanced search params.
     */
    private ConnectionList getAdvancedSearchDefaultParams(){
        // These are the fixed base parameters for advanced search; the caller's criteria are
        // appended after them.
        ConnectionList parms = new ConnectionList();
        parms.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("sortColumn", "creationDate"));
        parms.add(new VelvizaNameValuePair("sortDir", "desc"));
        return parms;
    }


    /**
     * This method is responsible for getting the object data from advanced search.
     */
    @Override
    public Bundle getObjectListByAdvancedSearch(Context context, long objectId, int offset,
                                                ConnectionList advancedSearchParams) {
        ConnectionList parms = getAdvancedSearchDefaultParams();
        if(advancedSearchParams != null){
            // The caller's criteria are appended after the defaults, so a criterion that repeats
            // sortColumn or numRecords adds a second pair rather than replacing the first.
            parms.addAll(advancedSearchParams);

        }
        // startIndex is added after the caller's criteria, so it is always the last pair sent.
        parms.add(new VelvizaNameValuePair("startIndex",String.valueOf(offset)));
        String url = "https://api2.crm.example/app/dao/v6/cases?a=getAllByAdvancedSearch";
        if (objectId == AppConstants.OBJECT_CASES.longValue()) {
            url = url + "&ac=cases&v=1";
        }
        HttpRequest request = new HttpRequest();
        request.setContext(context);
        request.setUrl(url);
        request.setParam(parms);
        request.setHttpRequestType(HttpRequestType.POST);
         // The search response is returned as is, without the local save that the list fetches do.
         return AppUtil.checkForSettingUpdate(HTTPHandler.execute(request), request);
    }

    /**
     * This method is responsible to create object into the server
     */
    @Override
    public void createObject(Context context, ConnectionList parms, OnHttpResponse callBack, String callId) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // callId is not used, and the path gets no cases suffix; createObjectById below adds the
        // suffix for the cases object.
        appCommonUtil.executeHttpCall(context, "dao/v6/cases?a=save",
                parms, callBack, "POST", "ObjectCreate",
                false, true);

    }

    /**
     * This method is responsible to create object into the server
     */
    public void createObjectById(Context context, ConnectionList parms, OnHttpResponse callBack, String callId, long objectId1) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        String url = "dao/v6/cases?a=save";
        // The suffix is added only when objectId1 is the cases constant, so for example an
        // extended-app id saves through the bare "cases?a=save" path.
        if (objectId1 == AppConstants.OBJECT_CASES.longValue()) {
            url = url + "&ac=cases&v=1";
        }
        appCommonUtil.executeHttpCall(context, url,
                parms, callBack, "POST", "ObjectCreate",
                false, true);

    }

    /**
     * This method is responsible to update object into the server
     */
    @Override
    public  void updateObject(Context context,ConnectionList parms,OnHttpResponse callBack,String callId){
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Like createObject, this ignores callId and always posts to the unsuffixed update path.
        appCommonUtil.executeHttpCall(context, "dao/v6/cases?a=update",
                parms, callBack, "POST", "ObjectUpdate",
                false, true);
    }

    /**
     * This method is responsible to update object into the server
     */
    public  void updateObjectById(Context context,ConnectionList parms,OnHttpResponse callBack,String callId,long objectId1){
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        String updateUrl = "dao/v6/cases?a=update";
        // The suffix rule here is the same as in createObjectById.
        if( objectId1 == AppConstants.OBJECT_CASES.longValue()) {
            updateUrl += "&ac=cases&v=1";
        }
        appCommonUtil.executeHttpCall(context, updateUrl,
                parms, callBack, "POST", "ObjectUpdate",
                false, true);
    }


    /**
     * This method is responsible for to update the follow up status from the server side.
     * @param context refers to the context.
     * @param parms refers to the parms for the update follow up status.
     * @param callBack refers to the on http response.
     */
    @Override
    public  void updateFollowUpStatus(Context context,ConnectionList parms,OnHttpResponse callBack){

        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Follow-up status changes go through the same update endpoint as a full object update,
        // tagged "updateFollowUpStatus" so the callback can tell them apart.
        appCommonUtil.executeHttpCall(context, "dao/v6/cases?a=update",
                parms, callBack, "post", "updateFollowUpStatus",
                false);
    }



    /**
     * Responsible for doing delete object operation to the server
     */

    @Override
    public void deleteObject(Context context, ConnectionList parms, OnHttpResponse callBack, String callId){
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The ids to delete must already be in parms; nothing is added here.
        appCommonUtil.executeHttpCall(context, "dao/v6/cases?a=delete",
                parms, callBack, "post", "deleteObject",
                false);
    }



    /**
     * Responsible for deleting the object forever from the server.
     */
    @Override
    public  void deleteObjectsForever(Context context,ConnectionList parms,String objectIdString, OnHttpResponse callBack){
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The id string is appended to the caller's own list, so reusing that list for a second
        // call sends selectedCaseIds twice.
        parms.add(new VelvizaNameValuePair("selectedCaseIds", objectIdString));
        appCommonUtil.executeHttpCall(context, "dao/v6/cases?a=deleteForever",
                parms, callBack, "post", "deleteObjectForever",
                false);

    }


    /**
     * Responsible for doing the restore or disable operation to the server
     */
    @Override
    public  void restoreEnableObjects(Context context,ConnectionList parms,String objectIdString,String callId, OnHttpResponse callBack){
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // This adds to the caller's list in the same way as deleteObjectsForever.
        parms.add(new VelvizaNameValuePair("caseIds", objectIdString));
        // Only the exact callId "restore" marks the source as DELETED; any other value, null
        // included, sends DISABLED.
        if ("restore".equals(callId)) {
            parms.add(new VelvizaNameValuePair("isFrom",
                    "DELETED"));
        } else {
            parms.add(new VelvizaNameValuePair("isFrom",
                    "DISABLED"));
        }
        // Both restore and enable post to the same restore endpoint, and callId is passed on as
        // the call tag so the callback can tell them apart.
        appCommonUtil.executeHttpCall(context, "dao/v6/cases?a=restore",
                parms, callBack, "post", callId,
                false);

    }


    /**
     * Responsible for doing the responded or unresponded operation
     */
    @Override
    public void sideMenuActionOne(Context context,ConnectionList parms,OnHttpResponse callBack){
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The responded or unresponded choice must already be in parms, and the call is tagged
        // "responded".
        appCommonUtil.executeHttpCall(context, "dao/v6/cases?a=setRespondedType",
              parms, callBack, "post", "responded",
                false);
    }

    @Override
    public void sideMenuActionTwo(Context context,ConnectionList parms,OnHttpResponse callBack){

    }

    @Override
    public void sideMenuActionThree(Context context,ConnectionList parms,OnHttpResponse callBack){

    }



}
