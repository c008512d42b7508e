/*
 * Builds and sends the contact requests to the CRM server: paged list fetches, text and advanced
 * searches, and the save, update, delete, restore and follow-up actions. getListObjects picks one
 * of three list endpoints from the keys in keyList. A "reportId" key goes to getViews, a
 * "viewCode" key goes to getCustomViews, and otherwise it posts the default filter form from
 * getDefaultListParams. List fetches run through HTTPHandler.execute, pass the result through
 * AppUtil.checkForSettingUpdate and, on HTTP 200, store the "data" records keyed by "contactId"
 * through ObjectDBHelper; search results are returned without being stored. Write actions hand a
 * relative path, the caller's params, an OnHttpResponse handler and a tag string to
 * AppCommonUtil.executeHttpCall.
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

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Contacts implementation of APIService; every list and search form here starts with the session
 * key read from VelvizaGlobalConfigData at call time.
 */
class ContactsAPIService extends APIService {

    /**
     * Builds the base form for the plain contacts list: the contacts object id, the app page size,
     * letter "ALL" and status "0". It also sets the four isUnresponded flags to "false", sends the
     * remaining filters as null or empty, and passes the default sort of "lastName.sortable"
     * ascending to the base class's updateSortColumn.
     */
    private ConnectionList getDefaultListParams() {
        ConnectionList postParams = new ConnectionList();
        postParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        postParams.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_CONTACTS)));
        postParams.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        postParams.add(new VelvizaNameValuePair("selectedLetter", "ALL"));
        postParams.add(new VelvizaNameValuePair("typeId", null));
        postParams.add(new VelvizaNameValuePair("marketId", null));
        postParams.add(new VelvizaNameValuePair("categoryId", null));
        postParams.add(new VelvizaNameValuePair("territoryId", null));
        postParams.add(new VelvizaNameValuePair("teamId", null));
        postParams.add(new VelvizaNameValuePair("isMyFollowups", null));
        postParams.add(new VelvizaNameValuePair("isMyEmployeesFollowups", null));
        postParams.add(new VelvizaNameValuePair("status", "0"));
        postParams.add(new VelvizaNameValuePair("labelId", null));
        postParams.add(new VelvizaNameValuePair("myContacts", null));
        postParams.add(new VelvizaNameValuePair("allMyEmployees", null));
        postParams.add(new VelvizaNameValuePair("isFrom", null));
        postParams.add(new VelvizaNameValuePair("filterData", ""));
        postParams.add(new VelvizaNameValuePair("employeeId", null));
        postParams.add(new VelvizaNameValuePair("isUnrespondedContacts", "false"));
        postParams.add(new VelvizaNameValuePair("isUnrespondedMyContacts", "false"));
        postParams.add(new VelvizaNameValuePair("isUnrespondedEmployeeContacts", "false"));
        postParams.add(new VelvizaNameValuePair("isUnrespondedTeamContacts", "false"));
        //Add default sort field and column.
        updateSortColumn(AppConstants.OBJECT_CONTACTS,postParams, "lastName.sortable", "asc");
        return postParams;
    }


    /**
     * Copies the "sortColumnType" and "sortFieldType" values out of the parallel key and value
     * lists, taking each value at the index of its key's first occurrence. For example, keys
     * [sortColumn, sortFieldType] with values [name, text] add only sortFieldType=text. Absent
     * keys add nothing, and valueList must be at least as long as keyList.
     */
    private void getKeysForSorting(List<String> keyList, List<String> valueList, ConnectionList
            postParams){
        if(keyList.contains("sortColumnType")){
            int index = keyList.indexOf("sortColumnType");
            postParams.add(new VelvizaNameValuePair("sortColumnType", valueList.get(index)));
        }

        if(keyList.contains("sortFieldType")){
            int index = keyList.indexOf("sortFieldType");
            postParams.add(new VelvizaNameValuePair("sortFieldType", valueList.get(index)));
        }

    }

	@Override
	public Bundle getListObjects(Context context, long objectId, String listType, int startIndex,
			List<String> keyList, List<String> valueList) {
		int index = -1;
		ConnectionList postParams = getDefaultListParams();



		// A null keyList sends the default form unchanged. The checks run in a fixed order:
		// reportId beats viewCode, which beats statusId. So keys containing both reportId and
		// statusId go to getViews, and the statusId is dropped.
		if (null != keyList) {
            if(keyList.contains("reportId")){
                return getViews(context, objectId, startIndex, valueList.get(keyList.indexOf("reportId")), listType, keyList, valueList);
            } else if(keyList.contains("viewCode")){
                return getCustomViews(context, objectId, startIndex, valueList.get(keyList.indexOf("viewCode")), listType);
            } else if (keyList.contains("statusId")) {
                index = keyList.indexOf("statusId");
                postParams.add(new VelvizaNameValuePair("statusId",
                        valueList.get(index)));
            } else {
                // The list returned by AppUtil.updateParmsList replaces postParams, so the
                // sort-type keys must be appended after this call to reach the request.
                postParams = AppUtil.updateParmsList(postParams, keyList,
                        valueList);
                getKeysForSorting(keyList, valueList, postParams);

            }
		}
		// Appended after the branches because the reportId and viewCode paths have already
		// returned, and each of them adds its own startIndex.
		postParams.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(startIndex)));

		String isBouncedType = "N";
		// listType must be non-null, since contains is called on it. Any listType holding the
		// substring "Bounced", such as "BouncedContacts", sends "Y"; every other value sends "N".
		if (listType.contains("Bounced")) {
			isBouncedType = "Y";
		}
		postParams
				.add(new VelvizaNameValuePair("isBouncedContact", isBouncedType));
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api.crm-host.example/app/dao/v6/contacts?a=getAll");
		httpRequest.setParam(postParams);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle httpResult = HTTPHandler.execute(httpRequest);
		// The Bundle returned by checkForSettingUpdate replaces the raw HTTP result, and the
		// status check below reads that returned Bundle.
		httpResult = AppUtil.checkForSettingUpdate(httpResult, httpRequest);
		// The null check guards getInt. A non-200 result is returned unsaved, so the caller can
		// still read its "response_code".
		if (null != httpResult
				&& httpResult.getInt("response_code") == HttpURLConnection.HTTP_OK) {
			ObjectDBHelper helper = new ObjectDBHelper(context);

            // Passing startIndex lets the storage call know which page the rows belong to. The
            // URIs and table name come from ListHelper for this objectId, so the list and detail
            // screens read what is written here.
            helper.saveObjectData(httpResult, startIndex, "data", objectId, "contactId", listType,
				ListHelper.getContentListUri(objectId), ListHelper.getContentDetailUri(objectId),
				ListHelper.getListTableName(objectId));
		}
		return httpResult;
	}

    /**
     * Fetches one page of a saved report through getAllBySearchId, with "isDefaultSort" sent as
     * "false". keyList and valueList are the same parallel lists given to getListObjects.
     */
    private Bundle getViews(Context context, long objectId, int startIndex, String reportId, String listType, List<String> keyList, List<String> valueList){
        ConnectionList postParams = new ConnectionList();
        postParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        postParams.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_CONTACTS)));
        postParams.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
        postParams.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        postParams.add(new VelvizaNameValuePair("reportId", reportId));
        postParams.add(new VelvizaNameValuePair("isDefaultSort", "false"));
        postParams.add(new VelvizaNameValuePair("filterData", ""));

        //For the First time sort, we need to add default sort column and dir
        if (keyList.contains("reportId") && !keyList.contains("sortDir") && !keyList.contains("sortColumn")){
            updateSortColumn(AppConstants.OBJECT_CONTACTS,postParams, "lastName.sortable", "asc");
        } else {
            // The sort types, column and direction are each read from valueList at the index of
            // their key. A key missing from keyList is simply not sent.
            getKeysForSorting(keyList, valueList, postParams);

            if (keyList.contains("sortColumn")) {
                int index = keyList.indexOf("sortColumn");

                postParams.add(new VelvizaNameValuePair("sortColumn",
                        valueList.get(index)));
            }

            if (keyList.contains("sortDir")) {
                int index = keyList.indexOf("sortDir");

                postParams.add(new VelvizaNameValuePair("sortDir", valueList.get(index)));
            }
        }


        HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api.crm-host.example/app/dao/v6/contacts?a=getAllBySearchId");
		httpRequest.setParam(postParams);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle httpResult = HTTPHandler.execute(httpRequest);
		httpResult = AppUtil.checkForSettingUpdate(httpResult, httpRequest);
		if (null != httpResult
				&& httpResult.getInt("response_code") == HttpURLConnection.HTTP_OK) {
			// Stored the same way as getListObjects, into the same ListHelper table for this
			// objectId.
			ObjectDBHelper helper = new ObjectDBHelper(context);

            helper.saveObjectData(httpResult, startIndex, "data", objectId, "contactId", listType,
				ListHelper.getContentListUri(objectId), ListHelper.getContentDetailUri(objectId),
				ListHelper.getListTableName(objectId));
		}
		return httpResult;
    }


    /**
     * Fetches a custom view page from the appsettings getAllByCustomView endpoint with a fixed
     * sort of creationDate descending. No keyList is passed in, so caller sort or filter keys have
     * no effect on this request.
     */
    private Bundle getCustomViews(Context context, long objectId, int startIndex, String viewCode, String listType){
        Bundle httpResult;
        ConnectionList postParams = new ConnectionList();
        postParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        postParams.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_CONTACTS)));
        postParams.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
        postParams.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        postParams.add(new VelvizaNameValuePair("viewCode", viewCode));
        postParams.add(new VelvizaNameValuePair("sortColumn", "creationDate"));
        postParams.add(new VelvizaNameValuePair("sortDir", "desc"));


        HttpRequest httpRequest = new HttpRequest();
        httpRequest.setContext(context);
        httpRequest.setUrl("https://api.crm-host.example/app/dao/v5/appsettings?a=getAllByCustomView");
        httpRequest.setParam(postParams);
        httpRequest.setHttpRequestType(HttpRequestType.POST);
        httpResult = HTTPHandler.execute(httpRequest);
        httpResult = AppUtil.checkForSettingUpdate(httpResult, httpRequest);
        if (null != httpResult
                && httpResult.getInt("response_code") == HttpURLConnection.HTTP_OK) {
            ObjectDBHelper helper = new ObjectDBHelper(context);

            helper.saveObjectData(httpResult, startIndex, "data", objectId, "contactId", listType,
                    ListHelper.getContentListUri(objectId), ListHelper.getContentDetailUri(objectId),
                    ListHelper.getListTableName(objectId));
        }
        return httpResult;
    }
	

	/**
	 * Full-text search ordered by "_score" descending. Unlike the list fetches, it sends the
	 * objectId it is given rather than the contacts constant. The result is not written to the
	 * local database.
	 */
	@Override
	public Bundle getObjectListBySearchText(Context mContext, long objectId,
			int startIndex, String searchText) {
		ConnectionList postParams = new ConnectionList();
		
		postParams.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		postParams.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(startIndex)));
		postParams.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		postParams.add(new VelvizaNameValuePair("sortColumn", "_score"));
		postParams.add(new VelvizaNameValuePair("sortDir", "desc"));
		postParams.add(new VelvizaNameValuePair("searchText", searchText));
		postParams.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(mContext);
		httpRequest.setUrl("https://api.crm-host.example/app/dao/v6/contacts?a=getAllBySearchText&ac=contacts&v=1");
		httpRequest.setParam(postParams);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		Bundle httpResult = HTTPHandler.execute(httpRequest);
		return AppUtil.checkForSettingUpdate(httpResult, httpRequest);	
	}

    /*
    * Sets the default params for contacts like sessionKey and objectId
    *
    * */
    private ConnectionList getAdvancedSearchDefaultParams(){
        // Unlike getDefaultListParams, the default sort is written directly as sortColumn and
        // sortDir instead of going through updateSortColumn.
        ConnectionList postParams = new ConnectionList();
        postParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        postParams.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_CONTACTS.toString()));
        postParams.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS_APP)));
        postParams.add(new VelvizaNameValuePair("sortColumn", "lastName.sortable"));
        postParams.add(new VelvizaNameValuePair("sortDir", "asc"));
        postParams.add(new VelvizaNameValuePair("filterData", ""));

        return postParams;
    }


	/**
	 * {@inheritDoc}
	 * to get the advanced search results for the Contact
	 * contacts?a=getAllByAdvancedSearch&ac=contacts&v=1
	 *
	 */
	@Override
	public Bundle getObjectListByAdvancedSearch(Context mContext, long objectId, int startIndex, ConnectionList searchParams) {
		//Get the default params for contacts api
        ConnectionList postParams = getAdvancedSearchDefaultParams();

		// The caller's search params are appended after the defaults, and a null searchParams
		// sends the defaults alone. startIndex is added last in both cases.
		if(searchParams != null)
			postParams.addAll(searchParams);

		postParams.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(mContext);
		httpRequest.setUrl("https://api.crm-host.example/app/dao/v6/contacts?a=getAllByAdvancedSearch&ac=contacts&v=1");
		httpRequest.setParam(postParams);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		// As with the text search, the result is returned after checkForSettingUpdate without
		// being saved locally.
		Bundle httpResult = HTTPHandler.execute(httpRequest);
		return AppUtil.checkForSettingUpdate(httpResult, httpRequest);
	}
	

	@Override
	public void createObject(Context context, ConnectionList postParams,
			OnHttpResponse handler, String listType) {
		// Saves a new contact by handing the caller's form to executeHttpCall under the tag
		// "ObjectCreate". The outcome arrives through handler, not a return value.
		AppCommonUtil util = new AppCommonUtil(context);
		util.executeHttpCall(
				context,
				"dao/v6/contacts?a=save&ac=contacts",
				postParams, handler, "POST",
				"ObjectCreate", false, true);
	}

	@Override
	public void updateObject(Context context, ConnectionList postParams,
			OnHttpResponse handler, String listType) {
		AppCommonUtil util = new AppCommonUtil(context);
		// Same call shape as createObject, but with the update action and the tag "ObjectUpdate".
		util.executeHttpCall(
				context,
				"dao/v6/contacts?a=update&ac=contacts",
				postParams, handler, "POST",
				"ObjectUpdate", false, true);
	}
	
	@Override
	public void updateFollowUpStatus(Context context, ConnectionList postParams,
			OnHttpResponse handler) {
		AppCommonUtil util = new AppCommonUtil(context);
		// Uses the older "dao/contact" path, a lowercase "post" method and the six-argument
		// executeHttpCall, unlike create and update.
		util.executeHttpCall(
				context,
				"dao/contact?a=updateFollowUpStatus&ac=contacts",
				postParams, handler, "post",
				"updateFollowUpStatus", false);
	}


	/*
	 * this Method execute httprequest to delete contacts 
	 * dao/v6/contacts?a=delete&ac=contacts
	 * 
	 */
	@Override
	public void deleteObject(Context context, ConnectionList postParams,
			OnHttpResponse handler, String listType) {
		AppCommonUtil util = new AppCommonUtil(context);
		// The ids to delete must already be in postParams, since nothing is added here. The tag
		// passed is "deleteObject".
		util.executeHttpCall(
				context,
				"dao/v6/contacts?a=delete&ac=contacts",
				postParams, handler, "post",
				"deleteObject", false);
	}

	/**
	 * {@inheritDoc}
	 * Builds url used for contacts DeleteForever operation
	 * dao/v6/contacts?a=deleteForever
	 */
	@Override
	public void deleteObjectsForever(final Context context, final ConnectionList connectionList, String contactIds, final OnHttpResponse httpResponse) {
		final AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Appends to the caller's connectionList, so the caller's list is changed. Reusing the
        // same list for a second call would send "selectedContacts" twice.
        connectionList.add(new VelvizaNameValuePair("selectedContacts", contactIds));
		appCommonUtil.executeHttpCall(context, "dao/v6/contacts?a=deleteForever&ac=contacts", connectionList, httpResponse, "post", "deleteObjectForever", false);
	}

	/**
	 * {@inheritDoc}
	 * Builds url used for contacts Restore operation
	 * dao/v6/contacts?a=restore
	 */
    @Override
    public void restoreEnableObjects(final Context context, final ConnectionList postParams, String contactIds, String action, final OnHttpResponse httpResponse) {
        final AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        postParams.add(new VelvizaNameValuePair("contactIds", contactIds));
        // Only the exact action "enable" marks the contacts as coming from the ARCHIVED tab. Any
        // other value, including null, gives TRASH, because equals is called on the literal. The
        // action string is also passed on as the request tag.
        if("enable".equals(action)){
            postParams.add(new VelvizaNameValuePair("currentTab", "ARCHIVED"));
        } else{
            postParams.add(new VelvizaNameValuePair("currentTab", "TRASH"));
        }
        appCommonUtil.executeHttpCall(context, "dao/v6/contacts?a=restore&ac=contacts", postParams, httpResponse, "post", action, false);
    }

	/*
	 * this method sets the responded type of contacts.
	 * 
	 */
	@Override
	public void sideMenuActionOne(Context context, ConnectionList postParams,
			OnHttpResponse handler) {
		AppCommonUtil util = new AppCommonUtil(context);
		// Sends the responded-type setting through the appsettings endpoint under the tag
		// "responded"; postParams must already hold every field the server needs.
		util.executeHttpCall(
				context,
				"dao/v5/appsettings?a=setRespondedType",
				postParams, handler, "post",
				"responded", false);
	}

	/**
	 * Contacts issue no request for this action, so handler is never called.
	 */
	@Override
	public void sideMenuActionThree(Context context, ConnectionList postParams,
			OnHttpResponse handler) {
	}

	/**
	 * Same as sideMenuActionThree: no request is sent and handler is not called.
	 */
	@Override
	public void sideMenuActionTwo(Context context, ConnectionList postParams,
			OnHttpResponse handler) {
	}
}
