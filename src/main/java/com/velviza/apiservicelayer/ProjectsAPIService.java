/*
 * Builds the Projects requests for the remote service: lists, custom views, text search, advanced
 * search, and the create, update, delete and restore actions. getListObjects turns the list name
 * and the parallel keys and values lists into a selectedTab value and extra parameters, or hands
 * off to getCustomViews when a viewCode key is present. Both list paths store a 200 response
 * through ObjectDBHelper in the list's content table. Search results are returned without being
 * stored. Write actions are passed to AppCommonUtil.executeHttpCall together with the caller's
 * OnHttpResponse callback.
 */
package com.velviza.apiservicelayer;

import android.content.Context;
import android.os.Bundle;

import com.velviza.apptivoapp.data.DefaultConstants;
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
 * ProjectsAPIService will provides all functionalities of Projects. like
 * getting object list, create and update object.
 */
public class ProjectsAPIService extends APIService {

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle getListObjects(Context context, long listId,
                                 String listName, int startIndex,
                                 List<String> keys, List<String> values) {
        // Starts with the session key, page size, object id and a fixed ascending sort on
        // name.sortable; each branch below only appends to this list.
        ConnectionList parms = getDefaultListParams();
        Bundle response;

        // Defaults to the signed-in user's employee id; the follow-up and queue branches may
        // replace it with an id taken from values.
        String employeeId = DefaultConstants.getDefaultConstantsInstance().getUserData()
                .getEmployeeId();
        // selectedTab is set in two passes: first from listName here, then possibly overridden by
        // the key filters further down. Example: listName "Overdue" with keys null sends
        // "overdue"; listName must not be null once past the Overdue check, since contains is
        // called on it.
        String selectedTab = "show-all";
        if ("Overdue".equals(listName)) {
            selectedTab = "overdue";
        } else if (listName.contains("To Follow Up")) {
            // keys and values are parallel lists, so a key's value sits at the same index; with
            // keys null the tab stays "show-all" even for a follow-up list name.
            if (keys != null) {
                // employeeId is checked before teamId, so it wins if both are present. Example:
                // keys ["employeeId"], values ["42"] sends employeeId 42 with tab
                // "my-employees-follow-ups".
                if (keys.contains("employeeId")) {
                    int empIdIndex = keys.indexOf("employeeId");
                    employeeId = values.get(empIdIndex);
                    selectedTab = "my-employees-follow-ups";
                } else if (keys.contains("teamId")) {
                    int teamIdIndex = keys.indexOf("teamId");
                    String teamId = values.get(teamIdIndex);
                    // The team goes out as its own teamId parameter, while employeeId still
                    // carries the signed-in user's id.
                    parms.add(new VelvizaNameValuePair("teamId", teamId));
                    selectedTab = "my-followup-team";
                } else {
                    selectedTab = "my-follow-ups";
                }
            }
        } else if (listName.contains("By Queue")) {
            // Same pattern for queue lists: an employeeId filter picks that employee's projects,
            // otherwise the user's own; there is no team case here.
            if (keys != null) {
                if (keys.contains("employeeId")) {
                    int empIdIndex = keys.indexOf("employeeId");
                    employeeId = values.get(empIdIndex);
                    selectedTab = "my-employees-projects";
                } else {
                    selectedTab = "my-projects";
                }
            }
        }

        // Second pass: only the first matching key in the order statusId, viewCode, priorityId,
        // billingMethodId, reportId, labelId is applied, and it can replace the tab chosen above.
        if (keys != null) {
            if (keys.contains("statusId")) {
                // For status, priority and billing filters, values are read by position, not by
                // key index: value 0 becomes the tab and value 1 the id. Example: values
                // ["by-status", "7"] sends selectedTab "by-status" and statusId 7.
                selectedTab = values.get(0);
                parms.add(new VelvizaNameValuePair("statusId", values
                        .get(1)));
            } else if (keys.contains("viewCode")) {
                // A viewCode returns early, so none of the employeeId, selectedTab or paging
                // parameters built here are sent, and the request goes to the custom-view endpoint
                // instead.
                String viewCode = values.get(keys.indexOf("viewCode"));
                return getCustomViews(context, listId, startIndex, viewCode,
                        listName);
            } else if (keys.contains("priorityId")) {
                selectedTab = values.get(0);
                parms.add(new VelvizaNameValuePair("priorityId", values
                        .get(1)));
            } else if (keys.contains("billingMethodId")) {
                selectedTab = values.get(0);
                parms.add(new VelvizaNameValuePair("billingMethodId", values
                        .get(1)));
            } else if (keys.contains("reportId")) {
                // If listName matches neither view group, the tab from the first pass is kept; the
                // search data is always value 0.
                if (listName.contains("My Views")) {
                    selectedTab = "my-views";
                } else if (listName.contains("Shared Views")) {
                    selectedTab = "shared-views";
                }
                parms.add(new VelvizaNameValuePair("searchData", values
                        .get(0)));
            } else if (keys.contains("labelId")) {
                String labelId = values.get(keys.indexOf("labelId"));
                selectedTab = "by-tag";
                // The label id is sent under the parameter name tagId.
                parms.add(new VelvizaNameValuePair("tagId", labelId));
            }
        }

        // The shared parameters go on last, after every branch has settled employeeId and
        // selectedTab.
        parms.add(new VelvizaNameValuePair("employeeId", employeeId));
        parms.add(new VelvizaNameValuePair("selectedTab", selectedTab));
        // The same start index is sent under both names, startIndex and iDisplayStart.
        parms.add(new VelvizaNameValuePair("startIndex", String
                .valueOf(startIndex)));
        parms.add(new VelvizaNameValuePair("iDisplayStart", String
                .valueOf(startIndex)));

        String url = "https://api2.velviza.com/app/dao/v6/projects?a=getAll";

        HttpRequest request = new HttpRequest();
        request.setContext(context);
        request.setUrl(url);
        request.setParam(parms);
        request.setHttpRequestType(HttpRequestType.POST);
        // checkForSettingUpdate receives both the response and the request; the bundle it returns
        // is the one that is checked and returned.
        response = HTTPHandler.execute(request);
        response = AppUtil.checkForSettingUpdate(response, request);

        if (response != null) {
            // Bundle.getInt gives 0 when the key is missing, so a response without a status code
            // is treated as non-200 and nothing is stored.
            int responseCode = response.getInt("response_code");
            if (responseCode == 200) {
                ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
                // Stores the "data" rows keyed by "id" in the content URIs and table that
                // ListHelper derives from listId, passing startIndex and listName along.
                objectDBHelper.saveObjectData(response, startIndex,
                        "data", listId,
                        "id",
                        listName,
                        ListHelper.getContentListUri(listId),
                        ListHelper.getContentDetailUri(listId),
                        ListHelper.getListTableName(listId));
            }
        }
        // Returned in every case, including null or non-200, so callers must check it themselves.
        return response;
    }

    /**
     * Get custom views.
     *
     * @param context    current Context.
     * @param listId     list id.
     * @param startIndex start index.
     * @param viewCode   selected view code.
     * @param listName   current list name.
     * @return response bundle.
     */
    private Bundle getCustomViews(Context context, long listId, int startIndex,
                                  String viewCode, String listName) {

        // Built from scratch rather than from getDefaultListParams, so it sorts descending and
        // sends no sortColumn, employeeId or selectedTab.
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair(
                "objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
        connectionList.add(new VelvizaNameValuePair("startIndex",
                String.valueOf(startIndex)));
        connectionList.add(new VelvizaNameValuePair("iDisplayStart", String
                .valueOf(startIndex)));
        connectionList.add(new VelvizaNameValuePair("iDisplayLength",
                String.valueOf(AppConstants.NUM_RECORDS_APP)));
        connectionList.add(new VelvizaNameValuePair("numRecords",
                String.valueOf(AppConstants.NUM_RECORDS_APP)));
        connectionList.add(new VelvizaNameValuePair("viewCode", viewCode));
        connectionList.add(new VelvizaNameValuePair("sortDir", "desc"));

        // A shared settings endpoint; the objectId parameter above is what limits it to projects.
        String url = "https://api2.velviza.com/app/dao/v5/appsettings?a=getAllByCustomView";

        HttpRequest request = new HttpRequest();
        request.setContext(context);
        request.setUrl(url);
        request.setParam(connectionList);
        request.setHttpRequestType(HttpRequestType.POST);
        Bundle response = HTTPHandler.execute(request);
        response = AppUtil.checkForSettingUpdate(response, request);

        // Stored the same way as getListObjects stores its results, so a custom view fills the
        // same list table.
        if (response != null) {
            int responseCode = response.getInt("response_code");
            if (responseCode == 200) {
                ObjectDBHelper objectDBHelper = new ObjectDBHelper(context);
                objectDBHelper.saveObjectData(response, startIndex,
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
     * {@inheritDoc}
     */
    @Override
    public Bundle getObjectListBySearchText(Context context, long listId,
                                            int startIndex, String searchText) {
        Bundle response;
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        // The fromPage value marks this request as coming from search; no sort parameters are
        // sent.
        connectionList.add(new VelvizaNameValuePair("fromPage", "SEARCH"));

        connectionList.add(new VelvizaNameValuePair("numRecords", String
                .valueOf(AppConstants.NUM_RECORDS_APP)));
        connectionList.add(new VelvizaNameValuePair("iDisplayLength", String
                .valueOf(AppConstants.NUM_RECORDS_APP)));
        connectionList.add(new VelvizaNameValuePair("objectId",
                AppConstants.OBJECT_PROJECTS.toString()));
        connectionList.add(new VelvizaNameValuePair("searchText", searchText));
        connectionList.add(new VelvizaNameValuePair("startIndex", String
                .valueOf(startIndex)));
        connectionList.add(new VelvizaNameValuePair("iDisplayStart", String
                .valueOf(startIndex)));

        String url = "https://api2.velviza.com/app/dao/v6/projects?a=getAllBySearchText";
        HttpRequest request = new HttpRequest();
        request.setContext(context);
        request.setUrl(url);
        request.setParam(connectionList);
        request.setHttpRequestType(HttpRequestType.POST);
        // Unlike the list calls, search results are only returned and are never written to the
        // local list table.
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
        // Relative path; the request name "NewProject" and the two boolean flags are passed
        // unchanged to executeHttpCall.
        appCommonUtil.executeHttpCall(context, "dao/v6/projects?a=save", parms,
                httpResponseCallBack, "POST",
                "NewProject", false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateObject(Context context, ConnectionList parms,
                             OnHttpResponse httpResponseCallBack, String requestType) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The same update endpoint is also used by updateFollowUpStatus; the two calls differ only
        // in request name and in which executeHttpCall overload is used.
        appCommonUtil.executeHttpCall(context, "dao/v6/projects?a=update",
                parms, httpResponseCallBack, "POST",
                "ObjectUpdate", false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateFollowUpStatus(Context context, ConnectionList parms,
                                     OnHttpResponse httpResponseCallBack) {

        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Uses the seven-argument executeHttpCall overload and a lowercase "post" method string,
        // unlike create and update.
        appCommonUtil.executeHttpCall(context, "dao/v6/projects?a=update",
                parms, httpResponseCallBack, "post",
                "updateFollowUpStatus", false);
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public void sideMenuActionOne(Context context, ConnectionList parms,
			OnHttpResponse httpResponseCallBack) {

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
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // The caller's parms are sent as given; nothing is added here.
        appCommonUtil.executeHttpCall(context, "dao/v6/projects?a=delete",
                parms, httpResponseCallBack, "post",
                "deleteObject", false);
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public
    void deleteObjectsForever(Context context, ConnectionList parms, String selectedIds, OnHttpResponse httpResponseCallBack) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Appends to the caller's list, so reusing the same ConnectionList for a second call sends
        // duplicate projectIds and filterData pairs.
        parms.add(new VelvizaNameValuePair("projectIds", selectedIds));
        parms.add(new VelvizaNameValuePair("filterData", ""));
        appCommonUtil.executeHttpCall(context, "dao/v6/projects?a=deleteForever",
                parms, httpResponseCallBack, "post",
                "deleteObjectForever", false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public
    void restoreEnableObjects(Context context, ConnectionList parms, String selectedIds, String requestName, OnHttpResponse httpResponseCallBack) {
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        // Restore sends the ids under projectIdsJson, not projectIds, and uses the caller's
        // requestName.
        parms.add(new VelvizaNameValuePair("projectIdsJson", selectedIds));
        parms.add(new VelvizaNameValuePair("filterData", ""));
        appCommonUtil.executeHttpCall(context, "dao/v6/projects?a=restore",
                parms, httpResponseCallBack, "post",
                requestName, false);
    }

    /**
	 * Default List Params
	 *
	 * @return list params.
	 */
	private ConnectionList getDefaultListParams() {

		// A new list on each call, so the appends made in getListObjects never leak into the next
		// request.
		ConnectionList parms = new ConnectionList();

		parms.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
		parms.add(new VelvizaNameValuePair("numRecords", String
				.valueOf(AppConstants.NUM_RECORDS_APP)));
		parms.add(new VelvizaNameValuePair("iDisplayLength", String
                .valueOf(AppConstants.NUM_RECORDS_APP)));
		parms.add(new VelvizaNameValuePair("objectId", String
				.valueOf(AppConstants.OBJECT_PROJECTS)));
		parms.add(new VelvizaNameValuePair("sortDir", "asc"));
		parms.add(new VelvizaNameValuePair("sortColumn","name.sortable"));
		return parms;
	}

    /**
     * {@inheritDoc}
     */
    @Override
    public Bundle getObjectListByAdvancedSearch(Context context, long listId, int startIndex,
                                                ConnectionList advancedSearchData) {

        Bundle response;
        // Defaults go first, then the caller's search fields, then paging; entries are only
        // appended, so a caller field with a default's name is sent twice.
        ConnectionList connectionList = getAdvancedSearchDefaultParams();
        // With null search data, only the defaults and paging are sent.
        if (advancedSearchData != null) {
            connectionList.addAll(advancedSearchData);
        }

        connectionList.add(new VelvizaNameValuePair("iDisplayStart", String
                .valueOf(startIndex)));
        connectionList.add(new VelvizaNameValuePair("startIndex", String
                .valueOf(startIndex)));
        String url = "https://api2.velviza.com/app/dao/v6/projects?a=getAllByAdvancedSearch";

        HttpRequest request = new HttpRequest();
        request.setContext(context);
        request.setUrl(url);
        request.setParam(connectionList);
        request.setHttpRequestType(HttpRequestType.POST);
        // Like text search, the advanced result is returned without being stored locally.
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
        ConnectionList defaultParams = new ConnectionList();
        defaultParams.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));

        defaultParams.add(new VelvizaNameValuePair("objectId",
                AppConstants.OBJECT_PROJECTS.toString()));
        defaultParams.add(new VelvizaNameValuePair("numRecords", String
                .valueOf(AppConstants.NUM_RECORDS_APP)));
        defaultParams.add(new VelvizaNameValuePair("iDisplayLength", String
                .valueOf(AppConstants.NUM_RECORDS_APP)));
        // Sort column and direction are sent empty.
        defaultParams.add(new VelvizaNameValuePair("sortColumn", ""));
        defaultParams.add(new VelvizaNameValuePair("sortDir", ""));
        return defaultParams;
    }
}
