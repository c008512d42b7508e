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
 * This class handles all the API calls related to estimates object.
 */

class EstimatesAPIService extends APIService{

    /**
     * This method provides a http request bundle result for estimates.
     * @param context
     * @param objectId - unique id for the requested object.
     * @param fieldObjectName - object name; "Reminders" requests the reminder list.
     * @param startIndex - Specifies the number of a record from where it will display all the records after that number.
     * @param fieldNames - list of filter field names.
     * @param fieldValues - list of filter field values.
     * @return Bundle result for estimates.
     * @see APIService
     */

    @Override
    public Bundle getListObjects(Context context, long objectId, String fieldObjectName, int startIndex, List<String> fieldNames,
                                 List<String> fieldValues) {
        String requestUrl;
        ConnectionList params;
        String primaryKey = "id";
        // Reminders use a different endpoint and parameter set; every other object name goes
        // through the estimates list branches below.
        if ("Reminders".equals(fieldObjectName)) {
            params = new ConnectionList();
            params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            params.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
            requestUrl = "https://api.service.example/app/commonservlet?a=getReminderListByObjectId";
            // Reminder rows are keyed by objectrefid instead of id when stored locally, and this
            // request carries no paging parameters, so startIndex is only passed on to the save.
            primaryKey = "objectrefid";
        } else {
            params = new ConnectionList();
            params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            // Paging is sent twice, as numRecords/startIndex and as iDisplayLength/iDisplayStart,
            // both with a page size of 50; for example startIndex 100 asks for records 100 to 149.
            params.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
            params.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
            params.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
            params.add(new VelvizaNameValuePair("iDisplayLength", String.valueOf(AppConstants.NUM_RECORDS_APP)));
            params.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
            params.add(new VelvizaNameValuePair("resType", "mobile"));
            // Defaults to false; when the filter names hold isUnrespondedEstimates, the merge
            // below is what carries the caller's value.
            params.add(new VelvizaNameValuePair("isUnrespondedEstimates", "false"));
            // A null filter list falls through to the show-all tab, just as a list that matches no
            // known filter name does.
            if (fieldNames != null) {
                // Branch order matters: a list holding isUnrespondedEstimates is handled here even
                // if it also holds tab, selectedTab or reportId, and only the first matching
                // branch below applies.
                if (fieldNames.contains("isUnrespondedEstimates")) {
                    // Any filter names other than teamId, tab and employeeId are merged in here;
                    // those three are then appended explicitly, so they may appear twice in the
                    // request.
                    params = AppUtil.updateParmsList(params, fieldNames, fieldValues);
                    if (fieldNames.contains("teamId")) {
                        int index = fieldNames.indexOf("teamId");
                        params.add(new VelvizaNameValuePair("teamId", fieldValues.get(index)));
                    }
                    if (fieldNames.contains("tab")) {

                        int index = fieldNames.indexOf("tab");
                        params.add(new VelvizaNameValuePair("tab", fieldValues.get(index)));
                    }
                    if (fieldNames.contains("employeeId")) {
                        int index = fieldNames.indexOf("employeeId");
                        params.add(new VelvizaNameValuePair("employeeId", fieldValues.get(index)));
                    }
                    requestUrl = "https://api.service.example/app/dao/v6/estimates?a=getAll";

                } else if (fieldNames.contains("selectedTab")) {
                    params.add(new VelvizaNameValuePair("tab", "by-tag"));
                    // Reads position 0 without looking up "selectedTab", so the label id must be
                    // the first value; an empty fieldValues list throws IndexOutOfBoundsException.
                    params.add(new VelvizaNameValuePair("labelId", fieldValues.get(0)));
                    requestUrl = "https://api.service.example/app/dao/v6/estimates?a=getAll";
                } else if (fieldNames.contains("tab")) {
                    // Relies on position, not on indexOf("tab"): the tab value must be first and
                    // the status id second, and fewer than two values throws
                    // IndexOutOfBoundsException.
                    params.add(new VelvizaNameValuePair("tab", fieldValues.get(0)));
                    params.add(new VelvizaNameValuePair("statusId", fieldValues.get(1)));
                    requestUrl = "https://api.service.example/app/dao/v6/estimates?a=getAll";
                } else if (fieldNames.contains("reportId")) {
                    // Takes the first value as the report id whatever position "reportId" holds in
                    // fieldNames.
                    params.add(new VelvizaNameValuePair("reportId", fieldValues.get(0)));
                    requestUrl = "https://api.service.example/app/dao/v6/estimates?a=getAllBySearchId&ac=estimates&v=1";
                } else if (fieldNames.contains("viewCode")) {
                    int index = fieldNames.indexOf("viewCode");
                    // Returns early, so the request setup below is skipped; the custom view call
                    // stores its own result with primary key "id".
                    return getCustomViews(context, objectId, startIndex, fieldValues.get(index),
                            fieldObjectName);
                } else {
                    params.add(new VelvizaNameValuePair("tab", "show-all"));
                    requestUrl = "https://api.service.example/app/dao/v6/estimates?a=getAll";
                }
            } else {
                params.add(new VelvizaNameValuePair("tab", "show-all"));
                requestUrl = "https://api.service.example/app/dao/v6/estimates?a=getAll";
            }
        }

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl(requestUrl);
        httpRequest.setParam(params);
        httpRequest.setHttpRequestType(HttpRequestType.POST);

        Bundle responseBundle = HTTPHandler.execute(httpRequest);

        // Runs before the status check so a settings refresh is handled on every response,
        // including failed ones.
        responseBundle = AppUtil.checkForSettingUpdate(responseBundle, httpRequest);

        // Only a 200 response is stored locally; on any other code, or a null bundle, the bundle
        // is returned unchanged and nothing is saved.
        if (responseBundle != null && responseBundle.getInt("response_code") == 200) {
            ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
            // The startIndex is passed on so the saved page lines up with the requested page.
            objectDBHelper.saveObjectData(responseBundle,
                    startIndex,
                    "data",
                    objectId,
                    primaryKey,
                    fieldObjectName,
                    ListHelper.getContentListUri(objectId),
                    ListHelper.getContentDetailUri(objectId),
                    ListHelper.getListTableName(objectId));
        }
        return responseBundle;
    }

    /**
     * This method fetches the estimates list of a custom view and stores it locally.
     * @param context
     * @param objectId - unique id for the requested object.
     * @param startIndex - Specifies the number of a record from where it will display all the records after that number.
     * @param viewName - code of the custom view.
     * @param objectName - object table name.
     * @return Bundle result for estimates.
     */

    private Bundle getCustomViews(Context context, long objectId, int startIndex, String viewName,
                                  String objectName) {

        ConnectionList params = new ConnectionList();
        params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // The objectId sent to the server is always the estimates constant, while the objectId
        // argument only selects the local tables where the result is saved.
        params.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_ESTIMATES)));
        params.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
        params.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
        params.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        params.add(new VelvizaNameValuePair("iDisplayLength", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        params.add(new VelvizaNameValuePair("viewCode", viewName));
        // Custom view results are requested newest first and, unlike the main list, carry no
        // resType parameter.
        params.add(new VelvizaNameValuePair("sortDir", "desc"));

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api.service.example/app/dao/v5/appsettings?a=getAllByCustomView");
        httpRequest.setParam(params);
        httpRequest.setHttpRequestType(HttpRequestType.POST);

        Bundle bundleResponse = HTTPHandler.execute(httpRequest);
        bundleResponse = AppUtil.checkForSettingUpdate(bundleResponse, httpRequest);

        if (bundleResponse != null && bundleResponse.getInt("response_code") == 200) {
            ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
            objectDBHelper.saveObjectData(bundleResponse,
                    startIndex,
                    "data",
                    objectId,
                    "id",
                    objectName,
                    ListHelper.getContentListUri(objectId),
                    ListHelper.getContentDetailUri(objectId),
                    ListHelper.getListTableName(objectId));
        }
        return bundleResponse;
    }

    /**
     * This method fetches the estimates matching a search text.
     * @param context
     * @param objectId - unique id for the requested object.
     * @param startIndex - Specifies the number of a record from where it will display all the records after that number.
     * @param searchText - text to search for.
     * @return Bundle result for estimates.
     */

    @Override
    public Bundle getObjectListBySearchText(Context context, long objectId, int startIndex,
                                            String searchText) {
        ConnectionList params = new ConnectionList();
        params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        params.add(new VelvizaNameValuePair("iDisplayLength", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        params.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
        params.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        // The search always targets the estimates object regardless of the objectId argument, and
        // its results are returned without being saved locally.
        params.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_ESTIMATES.toString()));
        params.add(new VelvizaNameValuePair("searchText", searchText));
        params.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
        // Results are sorted by creation date, newest first, 50 per page.
        params.add(new VelvizaNameValuePair("sortColumn", "creationDate"));
        params.add(new VelvizaNameValuePair("sortDir", "desc"));
        params.add(new VelvizaNameValuePair("resType", "mobile"));

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api.service.example/app/dao/v6/estimates?a=getAllBySearchText&ac=estimates&v=1");
        httpRequest.setParam(params);
        httpRequest.setHttpRequestType(HttpRequestType.POST);

        Bundle responsebundle =  HTTPHandler.execute(httpRequest);
        return AppUtil.checkForSettingUpdate(responsebundle, httpRequest);
    }

    /**
     * Shared defaults for advanced search; the paging fields are added by the caller after the
     * search data.
     */
    private ConnectionList getAdvancedSearchDefaultParams() {
        ConnectionList params = new ConnectionList();
        params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        params.add(new VelvizaNameValuePair("resType", "mobile"));
        params.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_ESTIMATES.toString()));
        params.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        params.add(new VelvizaNameValuePair("sortDir", "asc"));

        return params;
    }

    /**
     * This method fetches the estimates matching an advanced search.
     * @param context
     * @param objectId - unique id for the requested object.
     * @param startIndex - Specifies the number of a record from where it will display all the records after that number.
     * @param data - list of search field parameters.
     * @return Bundle result for estimates.
     */

    @Override
    public Bundle getObjectListByAdvancedSearch(Context context, long objectId, int startIndex,
                                                ConnectionList data) {

        ConnectionList params = getAdvancedSearchDefaultParams();

        if (data != null) {
            // The caller's search fields go after the defaults and before paging, so a field that
            // is also a default, such as sortDir, is sent twice.
            params.addAll(data);
        }

        params.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
        params.add(new VelvizaNameValuePair("iDisplayLength", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        params.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
        // numRecords is already among the defaults, so it is sent twice with the same value 50.
        params.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.
                setUrl("https://api.service.example/app/dao/v6/estimates?a=getAllByAdvancedSearch&ac=estimates&v=1");
        httpRequest.setParam(params);
        httpRequest.setHttpRequestType(HttpRequestType.POST);

        Bundle responsebundle =  HTTPHandler.execute(httpRequest);
        return AppUtil.checkForSettingUpdate(responsebundle, httpRequest);
    }

    /**
     * This method is responsible to save a new estimate.
     *  @param context
     * @param nameValue - list of Key value of fields from the object detail.
     * @param callBack - onHttpResponse call back for UI.
     * @param request - kind of create request from the activity
     */

    @Override
    public void createObject(Context context, ConnectionList nameValue,
                             OnHttpResponse callBack, String request) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Any other request kind is ignored and the callback is never invoked.
        if ("New_Estimate".equals(request) || "Fixed_Estimate".equals(request)
                || "From_Another_Estimate".equals(request)) {
            appCommonUtil.executeHttpCall(context, "dao/v6/estimates?a=save", nameValue, callBack,
                    "POST", "NewEstimate", false, true);
        } else if ("emailEstimate".equals(request)) {
            // Uses the same save endpoint as a new estimate; only the response tag differs, so the
            // caller can tell the two apart.
            appCommonUtil.executeHttpCall(context, "dao/v6/estimates?a=save", nameValue, callBack,
                    "POST", "emailEstimate", false, true);
        }
    }

    /**
     * This method is responsible to update an object detail UI.
     * @param context
     * @param nameValue - list of Key value of fields from the object detail.
     * @param callBack - onHttpResponse call back for UI.
     * @param request - request from activity to update object
     */

    @Override
    public void updateObject(Context context, ConnectionList nameValue, OnHttpResponse callBack,
                             String request) {
        new AppCommonUtil(context).executeHttpCall(context, "dao/v6/estimates?a=update", nameValue,
                callBack, "POST", "ObjectUpdate", false, true);
    }

    /**
     * This method is responsible to  delete an object  on object list and detail.
     * @param context
     * @param nameValue - list of Key value of fields from the object detail.
     * @param callBack - onHttpResponse call back for UI.
     * @param request
     */

    @Override
    public void deleteObject(Context context, ConnectionList nameValue, OnHttpResponse callBack,
                             String request) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // This call, like the permanent delete and restore below, passes no trailing boolean and
        // uses a lower-case "post", unlike the create and update calls.
        appCommonUtil.executeHttpCall(context, "dao/v6/estimates?a=deleteEstimate", nameValue, callBack,
                "post", "deleteObject", false);
    }

    /**
     * This method is responsible to permanently delete the selected estimates.
     * @param context
     * @param nameValue - list of Key value of fields from the object detail.
     * @param estimateIds - selected object Ids of the objects to delete forever
     * @param callBack - onHttpResponse call back for UI.
     */
    @Override
    public void deleteObjectsForever(Context context, ConnectionList nameValue, String estimateIds, OnHttpResponse callBack) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Adds to the caller's list, so the caller's ConnectionList gains these entries after the
        // call.
        nameValue.add(new VelvizaNameValuePair("selectEstimateIds", estimateIds));
        // SELECTED limits the permanent delete to the ids given in estimateIds.
        nameValue.add(new VelvizaNameValuePair("deleteForeverType", "SELECTED"));
        appCommonUtil.executeHttpCall(context, "dao/v6/estimates?a=deleteForever", nameValue, callBack,
                "post", "deleteObjectForever", false);
    }

    /**
     * This method is responsible to restore the selected estimates.
     * @param context
     * @param nameValue - list of Key value of fields from the object detail.
     * @param estimateIds - object id(s) to restore
     * @param requestTag - request tag passed on to the http call
     * @param callBack - onHttpResponse call back for UI.
     */
    @Override
    public void restoreEnableObjects(Context context, ConnectionList nameValue, String estimateIds, String requestTag, OnHttpResponse callBack) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Adds to the caller's list in place; the estimates object id is appended alongside the
        // ids to restore.
        nameValue.add(new VelvizaNameValuePair("estimateIds", estimateIds));
        nameValue.add(new VelvizaNameValuePair("restoreType", "SELECTED"));
        nameValue.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_ESTIMATES.toString()));
        appCommonUtil.executeHttpCall(context, "dao/v6/estimates?a=restore", nameValue, callBack,
                "post", requestTag, false);
    }

    /**
     * Intentionally empty for estimates; calling it sends no request and never invokes the
     * callback.
     */
    @Override
    public void updateFollowUpStatus(Context context, ConnectionList nameValue, OnHttpResponse callBack) {

    }

    /**
     * This method is responsible to provide an interface for sendEstimateToByEmail
     * @param context
     * @param nameValue - list of Key value of fields from the object detail.
     * @param callBack - object response call back for UI.
     */

    @Override
    public void sideMenuActionOne(Context context, ConnectionList nameValue, OnHttpResponse callBack) {
        // Fetches the details needed to email the estimate; the send itself goes through
        // createObject with the "emailEstimate" request.
        new AppCommonUtil(context).executeHttpCall(context,
                "dao/v6/estimates?a=getSendEstimateDetails", nameValue, callBack, "POST", "sendEstimateEmail", false, true);
    }

    /**
     * This method is responsible to provide an interface for voidEstimate
     * @param context
     * @param nameValue - list of Key value of fields from the object detail.
     * @param callBack - object response call back for UI.
     */

    @Override
    public void sideMenuActionTwo(Context context, ConnectionList nameValue, OnHttpResponse callBack) {
        // Sent as GET, so the name-value pairs travel as request parameters of the void call.
        new AppCommonUtil(context).executeHttpCall(context, "dao/v6/estimates?a=voidEstimate",
                nameValue, callBack, "GET", "void", false, true);
    }

    /**
     * This method is responsible to provide an interface for archive estimates
     * @param context
     * @param nameValue - list of Key value of fields from the object detail.
     * @param callBack - object response call back for UI.
     */

    @Override
    public void sideMenuActionThree(Context context, ConnectionList nameValue, OnHttpResponse callBack) {
        // Also a GET; the "archive" tag identifies this response in the callback.
        new AppCommonUtil(context).executeHttpCall(context, "dao/v6/estimates?a=archiveEstimates",
                nameValue, callBack,  "GET", "archive", false, true);
    }
}
