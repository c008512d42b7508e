package com.velviza.apiservicelayer;

import android.content.Context;
import android.os.Bundle;

import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.customers.CustomerConstants;
import com.velviza.dbhelper.ObjectDBHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;

import java.util.List;

/**
 * Implementation of the {@link APIService} abstract class for customers.
 * Service calls for the customer list, search, create, update, delete and
 * restore requests are implemented within this class.
 */
public class CustomersAPIService extends APIService {

    /**
     * Get the default params for the list of objects api call.
     *
     * @return connection list param to server side.
     */
    private ConnectionList getDefaultListParams() {
        // Builds the base params for the plain customer list; callers append paging, the bounced
        // flag and any filter params after this.
        ConnectionList connectionList = new ConnectionList();
        CustomerConstants customerConstants = CustomerConstants.getCustomerConstantsInstance();
        connectionList.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        // The list is always scoped to the customers object here, whatever objectId the caller
        // passes in.
        connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_CUSTOMERS)));
        // "All" together with the null ids and "false" flags below sends the list unfiltered by
        // letter, market, category, territory, team, label or follow-up owner.
        connectionList.add(new VelvizaNameValuePair("selectedLetter",
                "All"));
        connectionList.add(new VelvizaNameValuePair("marketId", null));
        connectionList.add(new VelvizaNameValuePair("categoryId", null));
        connectionList.add(new VelvizaNameValuePair("territoryId", null));
        connectionList.add(new VelvizaNameValuePair("teamId", null));
        connectionList.add(new VelvizaNameValuePair("labelId", null));
        connectionList.add(new VelvizaNameValuePair("isMyFollowups",
                "false"));
        connectionList.add(new VelvizaNameValuePair("isMyEmployeesFollowups",
                "false"));
        // Status "0" is sent as the default status filter for every plain list request.
        connectionList.add(new VelvizaNameValuePair("status", "0"));
        connectionList.add(new VelvizaNameValuePair("employeeId", null));
        connectionList.add(new VelvizaNameValuePair("filterData", ""));
        connectionList.add(new VelvizaNameValuePair("territoryType",
                customerConstants.getTerritoryType()));
        // Adds the stored sort column for customers, or "customerName.sortable" ascending as the
        // fallback passed here.
        updateSortColumn(AppConstants.OBJECT_CUSTOMERS, connectionList,
                "customerName.sortable", "asc");
        connectionList.add(new VelvizaNameValuePair("isUnrespondedCustomers",
                "false"));
        connectionList.add(new VelvizaNameValuePair("isUnrespondedEmployeeCustomers",
                "false"));
        connectionList.add(new VelvizaNameValuePair("isUnrespondedMyCustomers",
                "false"));
        connectionList.add(new VelvizaNameValuePair("isUnrespondedTeamCustomers",
                "false"));
        return connectionList;
    }

    /**
     * Adds the sort column type and sort field type params, if present in the key list.
     * @param contextKeyList list of parameter keys.
     * @param contextValueList list of parameter values matching the keys.
     * @param connectionList params to add the sort keys to.
     */
    private void getKeysForSorting(List<String> contextKeyList, List<String> contextValueList,
                                   ConnectionList connectionList) {
        // Copies the sort column type and sort field type from the caller's keys into the params.
        // Each value is read at the key's index, so the value list must line up with the key list.
        // A missing key adds nothing, and only the first occurrence of a duplicate key is used.
        int sortColumnKeyIndex;
        if (contextKeyList.contains("sortColumnType")) {
            sortColumnKeyIndex = contextKeyList.indexOf("sortColumnType");
            connectionList.add(new VelvizaNameValuePair("sortColumnType",
                    contextValueList.get(sortColumnKeyIndex)));
        }
        if (contextKeyList.contains("sortFieldType")) {
            sortColumnKeyIndex = contextKeyList.indexOf("sortFieldType");
            connectionList.add(new VelvizaNameValuePair("sortFieldType",
                    contextValueList.get(sortColumnKeyIndex)));
        }

    }

    /**
     * Customer list view for including all views like standard view, custom view , reported view.
     *
     * @param context A Context of the application package.
     * @param objectId A object id for Customers.
     * @param startIndex Starting index of records to be retrieved
     * @param objectType A list type; a type containing "Bounced" requests bounced customers.
     * @param contextKeyList A key list for the parameters to be sent along with request
     * @param contextValueList A value list for the parameters to be sent along with request.
     * @return bundle A bundle object containing data.
     */
    @Override
    public Bundle getListObjects(Context context, long objectId, String objectType, int startIndex, List<String> contextKeyList, List<String> contextValueList) {


        // Default params are built first so that a filter or status key can extend them. The
        // report and view branches below return early and never use this list.
        ConnectionList connectionList = getDefaultListParams();

        // A null key list means no filter: the plain default list is requested.
        if (contextKeyList != null) {
            // Report id takes priority over view code, status id and the generic filter keys, even
            // when more than one of them is present.
            if (contextKeyList.contains("reportId")) {
                int keyIndex = contextKeyList.indexOf("reportId");
                String reportId = contextValueList.get(keyIndex);
                // Report views go to the search-id endpoint with their own params and sort
                // handling.
                return getViews(context, objectId, startIndex, reportId, objectType,
                        contextKeyList, contextValueList);

            } else if (contextKeyList.contains("viewCode")) {
                int keyIndex = contextKeyList.indexOf("viewCode");
                String viewCode = contextValueList.get(keyIndex);
                // Custom views go to the custom view endpoint and ignore every other key in the
                // list.
                return getCustomViews(context, objectId, startIndex, viewCode, objectType);

            } else if (contextKeyList.contains("statusId")) {
                // The status id value is read from index 0 of the value list, not from the index
                // of the "statusId" key.
                connectionList.add(new VelvizaNameValuePair("statusId", contextValueList.get(0)));
            } else {

                /*
                 * Updates connection list param for the filter and retain the updated list for filter.
                 */
                connectionList = AppUtil.updateParmsList(connectionList, contextKeyList, contextValueList);
                getKeysForSorting(contextKeyList, contextValueList, connectionList);
            }
        }

        // Page size is fixed at 50 records; the caller advances startIndex for each further page.
        int recordsCount = 50;

        connectionList.add(new VelvizaNameValuePair("startIndex",
                String.valueOf(startIndex)));
        connectionList.add(new VelvizaNameValuePair("numRecords",
                String.valueOf(recordsCount)));
        // The flag defaults to "N" and is sent on every plain list request.
        String isRespondedCustomer = "N";

        // Any list type containing "Bounced" asks for bounced customers, for example
        // "BouncedCustomers" sends "Y". The check is case-sensitive and throws if objectType is
        // null.
        if (objectType.contains("Bounced")) {
            isRespondedCustomer = "Y";
        }

        connectionList.add(new VelvizaNameValuePair("isBouncedCustomer", isRespondedCustomer));

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest
                .setUrl("https://api.crm.example/app/dao/" +
                        "v6/customers?a=getAll&ac=customers&v=1");
        httpRequest.setParam(connectionList);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        Bundle resultBundle = HTTPHandler.execute(httpRequest);
        // The response is passed through the settings-update check before it is inspected or
        // cached.
        resultBundle = AppUtil.checkForSettingUpdate(resultBundle, httpRequest);
        // A null bundle is returned unchanged, and nothing is written to the local store.
        if (resultBundle != null) {
            final int httpCode = resultBundle.getInt("response_code");
            // Only a 200 response is cached. Any other code is returned to the caller without
            // touching the store.
            if (httpCode == 200) {
                ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
                String detailIdName = "customerId";
                // Rows are saved under the customerId key at startIndex, so a later page is stored
                // next to the earlier ones for the same list type.
                objectDBHelper.saveObjectData(resultBundle, startIndex, "data", objectId,
                        detailIdName, objectType,
                        ListHelper.getContentListUri(objectId),
                        ListHelper.getContentDetailUri(objectId),
                        ListHelper.getListTableName(objectId));
            }
        }
        return resultBundle;
    }

    /**
     * get all data by search id for customer list page
     * @param context A Context of the application package.
     * @param objectId A object id for Customers.
     * @param startIndex Starting index of records to be retrieved
     * @param searchId A search id to retrieve the data based on the search id.
     * @param objectType A list type used when saving the data.
     * @param contextKeyList A key list for the parameters to be sent along with request
     * @param contextValueList A value list for the parameters to be sent along with request.
     * @return resultBundle bundle data
     */
    private Bundle getViews(Context context, long objectId, int startIndex, String searchId,
                            String objectType, List<String> contextKeyList, List<String> contextValueList) {

        // Report views build their params from scratch, so no default list filters are sent with
        // them.
        ConnectionList viewConnectionList = new ConnectionList();
        int recordsCount = 50;

        viewConnectionList.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        viewConnectionList.add(new VelvizaNameValuePair("startIndex",
                String.valueOf(startIndex)));
        viewConnectionList.add(new VelvizaNameValuePair("numRecords",
                String.valueOf(recordsCount)));
        viewConnectionList.add(new VelvizaNameValuePair("reportId",
                searchId));
        // Default sort is switched off so the sort params added below take effect.
        viewConnectionList.add(new VelvizaNameValuePair("isDefaultSort", "false"));


        // With a report id but neither sortDir nor sortColumn, the list falls back to customer
        // number ascending. Otherwise the caller's sort keys are copied over.
        if (contextKeyList.contains("reportId") && !contextKeyList.contains("sortDir") && !contextKeyList.contains("sortColumn"))
            updateSortColumn(AppConstants.OBJECT_CUSTOMERS, viewConnectionList, "customerNumber.sortable", "asc");
        else {

            // Sort type keys are copied first, then column and direction, each only when its key
            // is present. Values are read at the matching key's index.
            getKeysForSorting(contextKeyList, contextValueList, viewConnectionList);

            if (contextKeyList.contains("sortColumn")) {
                int keyIndex = contextKeyList.indexOf("sortColumn");
                viewConnectionList.add(new VelvizaNameValuePair("sortColumn", contextValueList.get(keyIndex)));
            }

            if (contextKeyList.contains("sortDir")) {
                int keyIndex = contextKeyList.indexOf("sortDir");
                viewConnectionList.add(new VelvizaNameValuePair("sortDir", contextValueList.get(keyIndex)));
            }
        }

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api.crm.example/app/dao/" + "v6/customers?a=getAllBySearchId&ac=customers&v=1");
        httpRequest.setParam(viewConnectionList);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        Bundle resultBundle = HTTPHandler.execute(httpRequest);
        resultBundle = AppUtil.checkForSettingUpdate(resultBundle, httpRequest);
        if (resultBundle != null) {
            final int httpCode = resultBundle.getInt("response_code");
            if (httpCode == 200) {
                ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
                String detailIdName = "customerId";
                objectDBHelper.saveObjectData(resultBundle, startIndex, "data", objectId,
                        detailIdName, objectType,
                        ListHelper.getContentListUri(objectId),
                        ListHelper.getContentDetailUri(objectId),
                        ListHelper.getListTableName(objectId));
            }
        }
        return resultBundle;

    }

    /**
     * get all data by view code for custom view for customer list page
     * @param context A Context of the application package.
     * @param objectId A object id for Customers.
     * @param startIndex Starting index of records to be retrieved
     * @param viewCode A view code to retrieve the data of the custom view.
     * @param objectType A list type used when saving the data.
     * @return resultBundle bundle data
     */

    private Bundle getCustomViews(Context context, long objectId, int startIndex, String viewCode,
                                  String objectType) {

        // Custom views always sort by creation date, newest first, and ignore any caller sort.
        ConnectionList viewConnectionList = new ConnectionList();
        int recordsCount = 50;

        viewConnectionList.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        viewConnectionList.add(new VelvizaNameValuePair("objectId",
                String.valueOf(AppConstants.OBJECT_CUSTOMERS)));
        viewConnectionList.add(new VelvizaNameValuePair("startIndex",
                String.valueOf(startIndex)));
        viewConnectionList.add(new VelvizaNameValuePair("numRecords",
                String.valueOf(recordsCount)));
        viewConnectionList.add(new VelvizaNameValuePair("viewCode",
                viewCode));
        viewConnectionList.add(new VelvizaNameValuePair("sortColumn",
                "creationDate"));
        viewConnectionList.add(new VelvizaNameValuePair("sortDir",
                "desc"));

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        // Custom views are served from the app settings endpoint rather than the customers
        // endpoint, but the results are cached in the customers list table.
        httpRequest.setUrl("https://api.crm.example/app/dao/"
                + "v5/appsettings?a=getAllByCustomView");
        httpRequest.setParam(viewConnectionList);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        Bundle resultBundle = HTTPHandler.execute(httpRequest);
        resultBundle = AppUtil.checkForSettingUpdate(resultBundle, httpRequest);
        if (resultBundle != null) {
            final int httpCode = resultBundle.getInt("response_code");
            if (httpCode == 200) {
                ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
                String detailIdName = "customerId";
                // Cached the same way as the other list calls, keyed by customerId at startIndex.
                objectDBHelper.saveObjectData(resultBundle, startIndex, "data", objectId,
                        detailIdName, objectType,
                        ListHelper.getContentListUri(objectId),
                        ListHelper.getContentDetailUri(objectId),
                        ListHelper.getListTableName(objectId));
            }
        }
        return resultBundle;
    }

    /**
     * Search the objects based on the search text string.
     * @param context A Context of the application package.
     * @param objectId An object id for Customers.
     * @param startIndex Starting index of records to be retrieved
     * @param searchText A search text value to filter the records.
     * @return the response bundle.
     */
    @Override
    public Bundle getObjectListBySearchText(Context context, long objectId, int startIndex, String searchText) {
        // Search by text sends only the text and session key; startIndex and objectId are not
        // sent. The result is not cached.
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("searchText", searchText));
        connectionList.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest
                .setUrl("https://api.crm.example/app/dao/"
                        + "v6/customers?a=getAllBySearchText&ac=customers&v=1");
        httpRequest.setParam(connectionList);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        Bundle resultBundle = HTTPHandler.execute(httpRequest);
        resultBundle = AppUtil.checkForSettingUpdate(resultBundle, httpRequest);
        // Returned without writing to the local store, so search results never replace the cached
        // list.
        return resultBundle;
    }

    /**
     * Default params for the advance search for customers list page.
     * @return Connection List for Customer advance search.
     */
    private ConnectionList getAdvancedSearchDefaultParams() {

        // These defaults are placed first, so any params the caller passes are appended after
        // them.
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("objectId",
                AppConstants.OBJECT_CUSTOMERS.toString()));
        int recordsCount = 50;
        // Page size is 50, the same as the list calls.
        connectionList.add(new VelvizaNameValuePair("numRecords",
                String.valueOf(recordsCount)));
        connectionList.add(new VelvizaNameValuePair("sortDir",
                "asc"));
        return connectionList;
    }

    /**
     * Overrided method to get search params and perform the Advance search.
     * @param context A Context of the application package.
     * @param objectId An object id for Customers.
     * @param startIndex Starting index of records to be retrieved
     * @param connectionList The advanced search params, may be null.
     * @return the response bundle.
     */
    @Override
    public Bundle getObjectListByAdvancedSearch(Context context, long objectId, int startIndex, ConnectionList connectionList) {
        // Caller params are appended after the defaults, and startIndex is appended last. A null
        // list searches with only the defaults.
        ConnectionList httpCallParam = getAdvancedSearchDefaultParams();

        if (connectionList != null) {
            httpCallParam.addAll(connectionList);
        }

        httpCallParam.add(new VelvizaNameValuePair("startIndex",
                String.valueOf(startIndex)));

        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest
                .setUrl("https://api.crm.example/app/dao/"
                        + "v6/customers?a=getAllByAdvancedSearch&ac=customers&v=1");
        httpRequest.setParam(httpCallParam);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        Bundle resultBundle = HTTPHandler.execute(httpRequest);
        resultBundle = AppUtil.checkForSettingUpdate(resultBundle, httpRequest);
        // Advanced search results are returned without caching.
        return resultBundle;
    }

    /**
     * Create, update and configuration calls pass an extra trailing true to executeHttpCall.
     * Delete, restore and status calls do not.
     */
    @Override
    public void createObject(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse, String objectType) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The tag "ObjectCreate" is passed to executeHttpCall along with the callback.
        appCommonUtil.executeHttpCall(context, "dao/v6/customers?a=save&ac=customers",
                connectionList, onHttpResponse, "POST",
                "ObjectCreate", false, true);
    }

    /**
     * Requests the customer configuration details of the account.
     * @param context A Context of the application package.
     * @param connectionList Params to send.
     * @param onHttpResponse Callback for the response.
     */
    public void checkCustomerConfiguration(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse) {

        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Uses the older non-versioned customer endpoint with the tag "CheckCustomer".
        appCommonUtil.executeHttpCall(context, "dao/customer?a=configurationCustomerDetails&ac=customers",
                connectionList, onHttpResponse, "POST",
                "CheckCustomer", false, true);
    }

    @Override
    public void updateObject(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse, String objectType) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        appCommonUtil.executeHttpCall(context, "dao/v6/customers?a=update&ac=customers",
                connectionList, onHttpResponse, "POST",
                "ObjectUpdate", false, true);
    }

    /**
     * The caller's list is changed in place: the customers object id is appended as
     * "selectedObjectId".
     */
    @Override
    public void updateFollowUpStatus(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        connectionList.add(new VelvizaNameValuePair("selectedObjectId",
                AppConstants.OBJECT_CUSTOMERS.toString()));
        appCommonUtil.executeHttpCall(context, "dao/v6/customers?a=updateFollowUpStatus&ac=customers",
                connectionList, onHttpResponse, "post",
                "updateFollowUpStatus", false);
    }

    @Override
    public void deleteObject(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse, String objectType) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        appCommonUtil.executeHttpCall(context, "dao/v6/customers?a=delete&ac=customers",
                connectionList, onHttpResponse, "post", "deleteObject", false);
    }

    @Override
    public void deleteObjectsForever(Context context, ConnectionList connectionList, String objectId, OnHttpResponse onHttpResponse) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The caller's list gets the given id or ids appended as "selectedCustomers" before the
        // call.
        connectionList.add(new VelvizaNameValuePair("selectedCustomers", objectId));
        appCommonUtil.executeHttpCall(context, "dao/v6/customers?a=deleteForever&ac=customers",
                connectionList, onHttpResponse, "post", "deleteObjectForever", false);
    }


    /**
     * methodValue chooses the source tab and is also passed as the response tag. "enable" restores
     * from ARCHIVED, and any other value, including null, restores from TRASH.
     */
    @Override
    public void restoreEnableObjects(Context context, ConnectionList connectionList, String objectIds, String methodValue, OnHttpResponse onHttpResponse) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The ids are appended to the caller's list, so reusing the same list repeats the key.
        connectionList.add(new VelvizaNameValuePair("customerIds", objectIds));
        if ("enable".equals(methodValue)) {
            connectionList.add(new VelvizaNameValuePair("currentTab", "ARCHIVED"));
        } else {
            connectionList.add(new VelvizaNameValuePair("currentTab", "TRASH"));
        }
        appCommonUtil.executeHttpCall(context, "dao/v6/customers?a=restore&ac=customers",
                connectionList, onHttpResponse, "post", methodValue, false);
    }


    @Override
    public void sideMenuActionOne(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Sends the responded type to the app settings endpoint with the tag "responded".
        appCommonUtil.executeHttpCall(context, "dao/v5/appsettings?a=setRespondedType",
                connectionList, onHttpResponse, "post", "responded", false);
    }

    @Override
    public void sideMenuActionTwo(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse) {

    }

    @Override
    public void sideMenuActionThree(Context context, ConnectionList connectionList, OnHttpResponse onHttpResponse) {

    }

}
