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
 * The Class  MoveTransactionAPIService is API Service class for Move Transaction object.
 * <p/>
 * This class extends a API Service Class.
 *
 */
public class MoveTransactionAPIService extends APIService {


    /**
     * Gets the List of objects.
     *
     * @param sourceContext   the source context.
     * @param appId           the app id
     * @param wsCode          the ws code
     * @param offset          the page offset.
     * @param keys            the custom action keys map
     * @param values          the custom action values map
     * @return Move transactions.
     */
    @Override
    public Bundle getListObjects(Context sourceContext, long appId, String wsCode,
                                 int offset, List<String> keys, List<String> values) {
        ConnectionList connectionList = getDefaultListParams();

        if (keys != null) {
            // Caller-supplied key/value pairs are merged into the default filters before the
            // paging and sort parameters below are appended.
            connectionList = AppUtil.updateParmsList(connectionList, keys, values);

            // A "reportId" key sends the call to the saved-view endpoint. That request is built
            // from scratch, so the parameters merged just above are not sent with it. keys and
            // values are parallel lists: the report id is read from values at the same index, so
            // values must be at least as long as keys.
            if (keys.contains("reportId")) {
                return getViews(sourceContext, appId, offset, values.get(keys.indexOf("reportId")), wsCode, keys, values);
            }
        }

        connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(offset)));
        // The page size is fixed at 50, and offset is a record index, not a page number. For
        // example, offset 100 asks for records 100 to 149. startIndex/numRecords and
        // iDisplayStart/iDisplayLength carry the same values and must be changed together.
        connectionList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(offset)));
        connectionList.add(new VelvizaNameValuePair("iDisplayLength", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_MOVE_TRANSACTION)));
        connectionList.add(new VelvizaNameValuePair("sortDir", "desc"));
        connectionList.add(new VelvizaNameValuePair("sortColumn", "creationDate"));

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(sourceContext);
        httpRequest.setUrl("https://api.crm-backend.example/app/dao/v6/movetransactions?a=getAll");
        httpRequest.setParam(connectionList);
        httpRequest.setHttpRequestType(HttpRequestType.GET);

        Bundle responseBundle = HTTPHandler.execute(httpRequest);

        // Rows are written to the local list table only for an HTTP 200 response. Any other
        // status, or a null bundle, is returned to the caller unchanged and nothing is cached.
        if (responseBundle != null && responseBundle.getInt("response_code") == 200) {
            ObjectDBHelper objectDBHelper = new ObjectDBHelper(sourceContext);
            // Records are read from the "data" array of the response and keyed by
            // "inventoryTransactionId". Passing offset lets the helper place this page relative to
            // earlier ones.
            objectDBHelper.saveObjectData(responseBundle, offset, "data", appId, "inventoryTransactionId",
                    wsCode, ListHelper.getContentListUri(appId), ListHelper.getContentDetailUri(appId),
                    ListHelper.getListTableName(appId));

        }
        return responseBundle;
    }

    /**
     * Gets all the views for the request passed.
     * @param sourceContext : The Activity or the Service name.
     * @param appId :The ID of the app under consideration
     * @param offset : The starting index of the list being displayed.
     * @param searchId: The search ID of the view requested over the list.
     * @param wsCode The web service code of the app which is object name.
     * @param keys The keys of the values passed.
     * @param values The values of the keys passed.
     * @return: The response bundle containing the HTTP response status values.
     */
    private Bundle getViews(Context sourceContext, long appId, int offset, String searchId, String wsCode, List<String> keys, List<String> values) {
        // No default list filters are sent here. The report id alone defines which records the
        // view returns.
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));

        connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(offset)));
        connectionList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        connectionList.add(new VelvizaNameValuePair("reportId", searchId));
        connectionList.add(new VelvizaNameValuePair("resType", "mobile"));
        String url = "https://api.crm-backend.example/app/dao/v6/movetransactions?a=getAllBySearchId";
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(sourceContext);
        httpRequest.setUrl(url);
        httpRequest.setParam(connectionList);
        httpRequest.setHttpRequestType(HttpRequestType.POST);

        Bundle responseBundle = HTTPHandler.execute(httpRequest);
        // The response passes through the settings-update check before its status is read, and the
        // bundle it returns replaces the original.
        responseBundle = AppUtil.checkForSettingUpdate(responseBundle, httpRequest);
        if (responseBundle != null && responseBundle.getInt("response_code") == 200) {
            ObjectDBHelper objectDBHelper = new ObjectDBHelper(sourceContext);
            // Saved-view results are cached the same way as the plain list, under the same table
            // and id field.
            objectDBHelper.saveObjectData(responseBundle, offset, "data", appId, "inventoryTransactionId",
                    wsCode, ListHelper.getContentListUri(appId), ListHelper.getContentDetailUri(appId),
                    ListHelper.getListTableName(appId));
        }
        return responseBundle;
    }

    /**
     * Default filters for the plain list call. They form the base list that caller keys are merged
     * into.
     */
    private ConnectionList getDefaultListParams() {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("objectStatus", "0"));
        connectionList.add(new VelvizaNameValuePair("labelId", ""));
        connectionList.add(new VelvizaNameValuePair("duration", ""));
        return connectionList;
    }


    /**
     * Create(Save) Move Transactions.
     *
     * @param sourceContext   the source of the request Activity or Service.
     * @param connectionList  the request parameters.
     * @param onHttpResponse  the listener to receive response.
     * @param objectTableName the object name of the app.
     */
    @Override
    public void createObject(Context sourceContext, ConnectionList connectionList,
                             OnHttpResponse onHttpResponse, String objectTableName) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(sourceContext);
        // The endpoint is given as a relative path, and AppCommonUtil performs the POST
        // asynchronously. The outcome is delivered through onHttpResponse rather than returned.
        appCommonUtil.executeHttpCall(sourceContext, "dao/v6/movetransactions?a=save", connectionList,
                onHttpResponse, "POST", "ObjectCreate", false, true);
    }

    /**
     * Not supported for Move transactions; does nothing.
     *
     * @param sourceContext   the source context of the request Activity or Service.
     * @param connectionList  the list of parameters to be updated.
     * @param onHttpResponse  the listener to receive response.
     * @param objectTableName the object name of the app.
     */
    @Override
    public void updateObject(Context sourceContext, ConnectionList connectionList, OnHttpResponse onHttpResponse, String objectTableName) {
    }

    /**
     * No-op for move transactions.
     */
    @Override
    public void sideMenuActionOne(Context sourceContext, ConnectionList connectionList, OnHttpResponse onHttpResponse) {

    }

    /**
     * No-op for move transactions.
     */
    @Override
    public void sideMenuActionTwo(Context sourceContext, ConnectionList connectionList, OnHttpResponse onHttpResponse) {

    }

    /**
     * No-op for move transactions.
     */
    @Override
    public void sideMenuActionThree(Context sourceContext, ConnectionList connectionList, OnHttpResponse onHttpResponse) {

    }

    /**
     * No-op for move transactions.
     */
    @Override
    public void updateFollowUpStatus(Context sourceContext, ConnectionList connectionList, OnHttpResponse onHttpResponse) {

    }

    /**
     * Not supported for Move transactions; does nothing.
     *
     * @param sourceContext   the source context of the request(Activity or Service).
     * @param connectionList  the list of parameters to be deleted.
     * @param onHttpResponse  the listener to receive response.
     * @param objectTableName the object name of the app.
     */
    @Override
    public void deleteObject(Context sourceContext, ConnectionList connectionList, OnHttpResponse onHttpResponse, String objectTableName) {
    }

    /**
     * Get list of Move Transactions by the Search Text.
     *
     * @param sourceContext  the source context of the request(Activity or Service).
     * @param appId          the app id.
     * @param offset         of the page.
     * @param searchText     to be searched.
     * @return The list of Move Transactions.
     */
    @Override
    public Bundle getObjectListBySearchText(Context sourceContext, long appId, int offset, String searchText) {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        connectionList.add(new VelvizaNameValuePair("iDisplayLength", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        // objectId tells the shared search endpoint which object type to search.
        connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_MOVE_TRANSACTION.toString()));
        connectionList.add(new VelvizaNameValuePair("searchText", searchText));
        // Paging follows the same rule as the list call: offset is a record index, and 50 records
        // are returned per request.
        connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(offset)));
        connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(offset)));
        connectionList.add(new VelvizaNameValuePair("sortDir", "desc"));
        connectionList.add(new VelvizaNameValuePair("sortColumn", "creationDate"));

        String url = "https://api.crm-backend.example/app/dao/v6/movetransactions?a=getAllBySearchText";

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(sourceContext);
        httpRequest.setUrl(url);

        httpRequest.setParam(connectionList);
        httpRequest.setHttpRequestType(HttpRequestType.POST);

        Bundle responseBundle = HTTPHandler.execute(httpRequest);
        responseBundle = AppUtil.checkForSettingUpdate(responseBundle, httpRequest);
        // Search-text results are returned without being written to the local database, so they
        // never overwrite the cached list.
        return responseBundle;
    }

    /**
     * No-op for move transactions.
     */
    @Override
    public void deleteObjectsForever(Context sourceContext, ConnectionList connectionList, String wsCode, OnHttpResponse onHttpResponse) {

    }

    /**
     * Base parameters for advanced search. No sortColumn is set here, so the sort field is
     * whatever the server applies.
     */
    private ConnectionList getAdvancedSearchDefaultParams() {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_MOVE_TRANSACTION.toString()));
        connectionList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        connectionList.add(new VelvizaNameValuePair("iDisplayLength", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        connectionList.add(new VelvizaNameValuePair("sortDir", "desc"));

        return connectionList;
    }

    /**
     * Get Move transactions by advanced search conditions.
     *
     * @param sourceContext    the source of the request(Activity or Service).
     * @param appId            the app id.
     * @param offset           of the page.
     * @param advanceSearchMap the key, value pair which is used to get Move transactions from API.
     * @return The List of Move transactions.
     */
    @Override
    public Bundle getObjectListByAdvancedSearch(Context sourceContext, long appId, int offset,
                                                ConnectionList advanceSearchMap) {
        ConnectionList connectionList = getAdvancedSearchDefaultParams();

        if (advanceSearchMap != null) {
            // The advanced-search pairs are appended after the defaults. If one repeats a default
            // key, both entries are sent. A null map sends the defaults only.
            connectionList.addAll(advanceSearchMap);
        }

        // Paging is added last, after the caller's conditions.
        connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(offset)));
        connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(offset)));

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(sourceContext);
        httpRequest.setUrl("https://api.crm-backend.example/app/dao/v6/movetransactions?a=getAllByAdvancedSearch");
        httpRequest.setParam(connectionList);
        httpRequest.setHttpRequestType(HttpRequestType.POST);

        Bundle bundle = HTTPHandler.execute(httpRequest);
        // As with text search, the bundle is returned after the settings-update check and is not
        // cached locally.
        bundle = AppUtil.checkForSettingUpdate(bundle, httpRequest);

        return bundle;
    }

    /**
     * Not supported for Move transactions; does nothing.
     *
     * @param sourceContext  the source of the request(Activity or Service).
     * @param connectionList the request parameters.
     * @param wsCode         the ws code of the app.
     * @param objectIds      the object ids.
     * @param onHttpResponse the listener to receive response.
     */
    @Override
    public void restoreEnableObjects(Context sourceContext, ConnectionList connectionList, String wsCode, String objectIds, OnHttpResponse onHttpResponse) {

    }
}
