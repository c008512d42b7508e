/*
 * Builds the purchase order requests for the remote service: lists, saved views, text search,
 * advanced search, create, update and two side-menu actions. getListObjects merges the caller's
 * keys and values into the default parameters, hands off to getViews when a reportId key is
 * present, and otherwise issues a GET to the purchase order or purchase requisition list endpoint.
 * Both list paths store a 200 response through ObjectDBHelper in the list's content table. Search
 * results are returned without being stored. Write actions and the side-menu actions are passed to
 * AppCommonUtil.executeHttpCall with the caller's OnHttpResponse callback.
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
 * PurchaseOrderAPIService will provides all functionalities of Purchase
 * Order. like getting object list, create and update object.
 */
public class PurchaseOrderAPIService extends APIService {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Bundle getListObjects(Context context, long listId,
			String listName, int startIndex, List<String> keys, List<String> values) {
        Bundle response = null;
        // Placeholder flags and filters with no session key or paging; those are appended below.
        ConnectionList parms = getDefaultListParams();
        if(keys != null) {
            // Whatever list AppUtil.updateParmsList returns replaces the defaults before anything
            // else is added.
            parms = AppUtil.updateParmsList(parms, keys, values);
            if(keys.contains("reportId")){
                int reportIdIndex = keys.indexOf("reportId");
                // keys must also contain selectedTab: indexOf returns -1 when it is missing, and
                // values.get(-1) throws IndexOutOfBoundsException.
                int selectedTabIndex = keys.indexOf("selectedTab");
                // Returns early to the saved-view endpoint; the paging, session and sort
                // parameters below are not used on this path.
                return getViews(context, listId, startIndex, values.get(reportIdIndex), listName, values.get(selectedTabIndex));
            }
        }

        // The start index is sent under both startIndex and iDisplayStart, and the page size under
        // both numRecords and iDisplayLength.
        parms.add(new VelvizaNameValuePair("startIndex", String
                .valueOf(startIndex)));
        parms.add(new VelvizaNameValuePair("numRecords", String
                .valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("iDisplayStart", String
                .valueOf(startIndex)));
        parms.add(new VelvizaNameValuePair("iDisplayLength", String
                .valueOf(AppConstants.NUM_RECORDS_APP)));
        parms.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        parms.add(new VelvizaNameValuePair("sortDir", "desc"));
        parms.add(new VelvizaNameValuePair("sortColumn", "creationDate"));
        String url = "https://api2.velviza.com/app/dao/v6/purchaseorders?a=getAll";
        String sortByName = "id";
        // Matches only a value exactly equal to "purchaserequisitions"; it then switches the
        // endpoint and stores rows keyed by requisitionNumber instead of id.
        if(values != null && values.contains("purchaserequisitions")) {
            url = "https://api2.velviza.com/app/dao/v6/purchaserequisitions?a=getAll";
            sortByName = "requisitionNumber";
        }
        HttpRequest request = new HttpRequest();
        request.setContext(context);
        request.setUrl(url);
        request.setParam(parms);
        // This list request is sent as GET, while every other request in this class uses POST.
        request.setHttpRequestType(HttpRequestType.GET);
        response = HTTPHandler.execute(request);
        if (response != null) {
            // A missing status code reads as 0, so such a response is returned but not stored.
            int responseCode = response.getInt("response_code");
            if (responseCode == 200) {
                ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
                // sortByName, chosen above, is the key column passed to saveObjectData, so
                // requisition rows are keyed differently from order rows.
                objectDBHelper.saveObjectData(response, startIndex,
                        "data", listId,
                        sortByName, listName,
                        ListHelper.getContentListUri(listId),
                        ListHelper.getContentDetailUri(listId),
                        ListHelper.getListTableName(listId));
            }
        }
        return response;
	}

    /**
     * Fetches a saved view by report id with the caller's selectedTab, POSTed with a mobile
     * response type; it sends no iDisplay paging fields or sort.
     */
    private Bundle getViews(Context context, long listId, int startIndex,
							String reportId, String listName, String selectedTab) {
		Bundle response;
        ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(startIndex)));
		connectionList.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		connectionList.add(new VelvizaNameValuePair("reportId", reportId));
        connectionList.add(new VelvizaNameValuePair("selectedTab", selectedTab));
        connectionList.add(new VelvizaNameValuePair("resType", "mobile"));

        String url;

        url = "https://api2.velviza.com/app/dao/v6/purchaseorders?a=getAllBySearchId";

		HttpRequest request = new HttpRequest();
		request.setContext(context);
		request.setUrl(url);
		request.setParam(connectionList);
		request.setHttpRequestType(HttpRequestType.POST);
		response = HTTPHandler.execute(request);
        // The bundle returned by checkForSettingUpdate is the one that is checked, stored and
        // returned.
        response = AppUtil.checkForSettingUpdate(response, request);

		if (response != null) {
			int responseCode = response.getInt("response_code");
			if (responseCode == 200) {
				ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
				// Stores the view's rows keyed by "id" in the same table as the plain list.
				objectDBHelper
						.saveObjectData(response, startIndex,
								"data", listId,
								"id",
								listName,
								ListHelper.getContentListUri(listId),
								ListHelper.getContentDetailUri(listId),
								ListHelper.getListTableName(listId));
			}
		}
		return response;
	}
	/**
	 * Default List Params
	 * 
	 * @return list Params.
	 */
	private ConnectionList getDefaultListParams() {
		// Each call builds a fresh list, so merges from one request never carry into the next.
		ConnectionList parms = new ConnectionList();
		parms.add(new VelvizaNameValuePair("isMyEmployeesFollowups", "false"));
		parms.add(new VelvizaNameValuePair("isMyFollowups", "false"));
		parms.add(new VelvizaNameValuePair("objectId", String
				.valueOf(AppConstants.OBJECT_PURCHASE_ORDERS)));
		parms.add(new VelvizaNameValuePair("isMyPurchaseOrders", "false"));
		parms.add(new VelvizaNameValuePair("isMyEmployeesPurchaseOrders",
				"false"));
		parms.add(new VelvizaNameValuePair("teamId", ""));
		parms.add(new VelvizaNameValuePair("selectedTab", ""));
		parms.add(new VelvizaNameValuePair("purchaseOrderStatusId", ""));
		parms.add(new VelvizaNameValuePair("labelId", ""));
		parms.add(new VelvizaNameValuePair("employeeId", ""));
		parms.add(new VelvizaNameValuePair("resType", "mobile"));
		return parms;
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Bundle getObjectListBySearchText(Context context, long listId,
			int startIndex, String searchText) {
		Bundle response;
        // Built from scratch with a descending creationDate sort and no default filter flags.
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
        connectionList.add(new VelvizaNameValuePair("iDisplayLength", String
                .valueOf(AppConstants.NUM_RECORDS_APP)));
        connectionList.add(new VelvizaNameValuePair("objectId",
				AppConstants.OBJECT_PURCHASE_ORDERS.toString()));
        connectionList.add(new VelvizaNameValuePair("searchText", searchText));
        connectionList.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(startIndex)));
        connectionList.add(new VelvizaNameValuePair("iDisplayStart", String
				.valueOf(startIndex)));
        connectionList.add(new VelvizaNameValuePair("sortDir", "desc"));
        connectionList.add(new VelvizaNameValuePair("sortColumn", "creationDate"));
        String url = "https://api2.velviza.com/app/dao/v6/purchaseorders?a=getAllBySearchText";
		HttpRequest request = new HttpRequest();
		request.setContext(context);
		request.setUrl(url);
		request.setParam(connectionList);
		request.setHttpRequestType(HttpRequestType.POST);
		// Returned as is, with no local storage.
		response = HTTPHandler.execute(request);
        response = AppUtil.checkForSettingUpdate(response, request);
		return response;
	}

    /**
     * Get Default ConnectionList for advanced search.
     *
     * @return ConnectionList with default data.
     */
    private ConnectionList getAdvancedSearchDefaultParams() {
        // Sorts by creationDate with an empty sort direction; numRecords is already set here.
        ConnectionList defaultParams = new ConnectionList();
        defaultParams.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        defaultParams.add(new VelvizaNameValuePair("resType", "mobile"));
        defaultParams.add(new VelvizaNameValuePair("objectId",
                AppConstants.OBJECT_PURCHASE_ORDERS.toString()));
        defaultParams.add(new VelvizaNameValuePair("numRecords", String
                .valueOf(AppConstants.NUM_RECORDS_APP)));
        defaultParams.add(new VelvizaNameValuePair("sortDir", ""));
        defaultParams.add(new VelvizaNameValuePair("sortColumn", "creationDate"));
        return defaultParams;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle getObjectListByAdvancedSearch(Context context, long listId, int startIndex,
                                                ConnectionList advancedSearchData) {

        Bundle response;
        // Defaults first, then the caller's search fields, then paging and flags, all appended
        // without removing duplicates.
        ConnectionList connectionList = getAdvancedSearchDefaultParams();
        if(advancedSearchData != null) {
            connectionList.addAll(advancedSearchData);
        }

        connectionList.add(new VelvizaNameValuePair("startIndex", String
                .valueOf(startIndex)));
        connectionList.add(new VelvizaNameValuePair("iDisplayLength", String
                .valueOf(AppConstants.NUM_RECORDS_APP)));
        connectionList.add(new VelvizaNameValuePair("iDisplayStart", String
                .valueOf(startIndex)));
        // numRecords is added again here, so the request carries it twice.
        connectionList.add(new VelvizaNameValuePair("numRecords", String
                .valueOf(AppConstants.NUM_RECORDS_APP)));
        // Both follow-up flags are always sent as false for advanced search.
        connectionList.add(new VelvizaNameValuePair("isMyFollowups",
                "false"));
        connectionList.add(new VelvizaNameValuePair("isMyEmployeesFollowups",
                "false"));
        String url = "https://api2.velviza.com/app/dao/v6/purchaseorders?a=getAllByAdvancedSearch";
        HttpRequest request = new HttpRequest();
        request.setContext(context);
        request.setUrl(url);
        request.setParam(connectionList);
        request.setHttpRequestType(HttpRequestType.POST);
        response = HTTPHandler.execute(request);
        response = AppUtil.checkForSettingUpdate(response, request);
        return response;
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	public void createObject(Context context, ConnectionList parms,
			OnHttpResponse httpResponseCallBack, String requestType) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// The request name "ObjectCreate" and the flags are passed unchanged to executeHttpCall.
		appCommonUtil.executeHttpCall(context, "dao/v6/purchaseorders?a=save", parms, httpResponseCallBack, "POST", "ObjectCreate", false, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateObject(Context context, ConnectionList parms,
			OnHttpResponse httpResponseCallBack, String requestType) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Also the endpoint used by updateFollowUpStatus, which differs only in request name and
        // executeHttpCall overload.
        appCommonUtil.executeHttpCall(context, "dao/v6/purchaseorders?a=update", parms, httpResponseCallBack, "POST", "ObjectUpdate", false, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateFollowUpStatus(Context context, ConnectionList parms,
			OnHttpResponse httpResponseCallBack) {
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		// Seven-argument executeHttpCall overload with a lowercase "post" method string.
		appCommonUtil.executeHttpCall(context, "dao/v6/purchaseorders?a=update", parms, httpResponseCallBack, "post", "updateFollowUpStatus", false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sideMenuActionOne(Context context, ConnectionList parms,
			OnHttpResponse httpResponseCallBack) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The action is chosen from the first pair only: if it is named actionType, its value
        // becomes the request name; a null or empty parms leaves the request name empty.
        String requestName = "";
        if(parms != null && parms.size() > 0) {
            VelvizaNameValuePair actionTypeNV = parms.get(0);
            if(actionTypeNV != null && "actionType".equals(actionTypeNV.getName())) {
                requestName = actionTypeNV.getValue();
            }
        }
        // Only the exact value "CancelOrder" selects the status update. Example: a first pair
        // actionType=CancelOrder posts the remaining pairs to updatePurchaseOrderStatus with
        // request name "CancelOrder".
        if("CancelOrder".equals(requestName)) {
            // Removes the actionType pair so it is not sent with the status update; this changes
            // the caller's list.
            parms.remove(0);
            appCommonUtil.executeHttpCall(context, "dao/v6/purchaseorders?a=updatePurchaseOrderStatus", parms, httpResponseCallBack, "POST", requestName, false, true);
        } else {
            // Every other case, including a missing actionType or a null parms, posts parms
            // unchanged, with any actionType pair still in it, under the request name
            // "sendPurchaseEmail".
            appCommonUtil.executeHttpCall(context, "dao/v6/purchaseorders?a=getSendPODetails", parms, httpResponseCallBack, "POST", "sendPurchaseEmail", false, true);
        }
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sideMenuActionTwo(Context context, ConnectionList parms,
			OnHttpResponse httpResponseCallBack) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void sideMenuActionThree(Context context, ConnectionList parms,
			OnHttpResponse httpResponseCallBack) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteObject(Context context, ConnectionList parms,
			OnHttpResponse httpResponseCallBack, String requestType) {
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public
    void deleteObjectsForever(Context context, ConnectionList parms, String selectedIds, OnHttpResponse httpResponseCallBack) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public
    void restoreEnableObjects(Context context, ConnectionList parms, String selectedIds, String requestName, OnHttpResponse httpResponseCallBack) {
    }

}
