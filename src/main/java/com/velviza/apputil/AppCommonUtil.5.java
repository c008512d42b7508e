package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* The AppCommonUtil class contains the implementation of all the
 * common functions used for the application.  */

@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse, OnAppClick {

    private Long selectedAppId;
    private String selectedObjectId;
    private String selectedObjectRefId;
    private String addExpenseTag;
    public Map<String, String> appNameToObjectIdMap;
    private static Context context;
    private OnAppClick onAppClickCallBack;
    private DefaultConstants defaultConstants;

    public void getActivityViews(OnHttpResponse onHttpResponse) {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/appsservlet?a=getActivityViews", connectionList, onHttpResponse, "get", "getActivityViews", false);
    }

    public void getActivitiesTagsList(OnHttpResponse onHttpResponse) {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_ACTIVITIES.toString()));
        executeHttpCall(context, "commonservlet?a=getAllTaglist", connectionList, onHttpResponse, "get", "getTags", false);
    }

    public void setActivityViews(String responseMessage) throws JSONException {
        // getAppList runs first so appNameToObjectIdMap is filled before the category loop looks
        // names up in it.
        getAppList();
        String userProfileUrl = "";
        JSONObject jsonObject = new JSONObject(responseMessage);
        if (jsonObject.has("userConfigData")) {
            JSONObject userConfigData = jsonObject.getJSONObject("userConfigData");
            if (userConfigData.has("employeeProfileImageUrl")) {
                userProfileUrl = userConfigData.getString("employeeProfileImageUrl");
            }

            // Runs whenever userConfigData exists, so a missing employeeProfileImageUrl resets the
            // stored URL to "".
            defaultConstants.getUserData().setEmployeeProfileImageUrl(userProfileUrl);
            JSONArray userConfigDataArray;
            if (userConfigData.has("appsCategories")) {
                userConfigDataArray = userConfigData.getJSONArray("appsCategories");
            } else {
                userConfigDataArray = null;
            }

            if (userConfigDataArray != null) {
                HashMap<String, String> appListMap = new HashMap<>();
                for (int arrayIndex = 0; arrayIndex < userConfigDataArray.length(); arrayIndex++) {
                    JSONObject subArrayDataObject = userConfigDataArray.getJSONObject(arrayIndex);
                    JSONArray userConfigDataSubArray;
                    if (subArrayDataObject.has("appList")) {
                        userConfigDataSubArray = subArrayDataObject.getJSONArray("appList");
                    } else {
                        userConfigDataSubArray = null;
                    }
                    if (userConfigDataSubArray != null) {
                        for (int subArrayIndex = 0; subArrayIndex < userConfigDataSubArray.length(); subArrayIndex++) {
                            JSONObject userConfigDataSubArrayObject = userConfigDataSubArray.getJSONObject(subArrayIndex);
                            String appName;
                            if (userConfigDataSubArrayObject.has("appName")) {
                                appName = userConfigDataSubArrayObject.getString("appName");
                            } else {
                                appName = "";
                            }
                            // The lookup key drops all whitespace and lowercases with the device
                            // locale, so "Work Orders" becomes "workorders"; keys in
                            // appNameToObjectIdMap have to follow the same form or the app is
                            // skipped.
                            String appNameKey = appName.replaceAll("\\s+","").toLowerCase(Locale.getDefault());
                            // Apps with no entry in appNameToObjectIdMap, including those without
                            // an appName (key ""), are left out of the app list.
                            String appId = appNameToObjectIdMap.get(appNameKey);
                            if(appId != null) {
                                // The map is keyed by app id, so a later entry with the same id
                                // replaces the earlier name.
                                appListMap.put(appId, appName);
                            }

                        }
                    }
                }
                // The app list is replaced only when appsCategories is present; otherwise the
                // previous list stays.
                defaultConstants.setAppList(appListMap);
            }
        }
        // Getting SecuritySettings from respnse message
        if (jsonObject.has("userConfigData")) {
            JSONObject userConfigDataValues = jsonObject.getJSONObject("userConfigData");
            JSONArray userConfigDataArray;
            if (userConfigDataValues.has("securitySetting")) {
                userConfigDataArray = userConfigDataValues.getJSONArray("securitySetting");
            } else {
                userConfigDataArray = null;
            }

            if (userConfigDataArray != null) {

                // The whole securitySetting array is stored before the per-app configs are picked
                // out of it.
                defaultConstants.setHomePageSettings(userConfigDataArray);

                for (int j = 0; j < userConfigDataArray.length(); j++) {
                    // optJSONObject returns null for a non-object element, and the next line would
                    // then throw a NullPointerException.
                    JSONObject securitySettingObject = userConfigDataArray.optJSONObject(j);
                    String appName = securitySettingObject.optString("settingName");
                    List<String> homePageConfigList;
                    // Only the settings named exactly "Calendar", "Tasks" and "Follow Ups" are
                    // read; other setting names are ignored.
                    if ("Calendar".equals(appName)) {
                        homePageConfigList = getConfigList(securitySettingObject);
                        defaultConstants.setCalendarConfig(homePageConfigList);
                    } else if ("Tasks".equals(appName)) {
                        homePageConfigList = getConfigList(securitySettingObject);
                        defaultConstants.setTaskConfig(homePageConfigList);
                    } else if ("Follow Ups".equals(appName)) {
                        homePageConfigList = getConfigList(securitySettingObject);
                        defaultConstants.setFollowupsConfig(homePageConfigList);
                    }
                }
            }
        }
    }

    /**
     * Expects a top-level JSON array; missing labelId or name become "", so every element yields
     * one entry.
     */
    public void setActivitiesTags(String responseMessage) throws JSONException {
        JSONArray jsonArray = new JSONArray(responseMessage);
        DropDown dropDown;
        List<DropDown> activityTagsList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            dropDown = new DropDown();
            dropDown.setId(obj.has("labelId") ? obj.getString("labelId") : "");
            dropDown.setName(obj.has("name") ? obj.getString("name") : "");
            activityTagsList.add(dropDown);
        }
        defaultConstants.setActivitiesTagsList(activityTagsList);
    }

    /**
     * The expense tag is kept on this instance before the lookup so later response handling can
     * read it.
     */
    public void showOverviewPage(String objectRefId, long objectId, OnAppClick onAppClickListener, String expenseTag) {
        this.addExpenseTag = expenseTag;
        showOverviewPage(objectRefId, objectId, onAppClickListener);
    }

    public void showOverviewPage(String objectRefId, long objectId, OnAppClick onAppClickListener) {
        if (objectId == AppConstants.OBJECT_CUSTOMERS) {
            getCustomerById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_CONTACTS) {
            getContactByContactId(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_LEADS) {
            getLeadByLeadId(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
            getOpportunityById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)) {
            getCasesById(objectRefId, onAppClickListener, objectId);
        } else if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
            getExpenseReportById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_INVOICE) {
            getInvoiceById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
            getEstimatesById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_WORKODERS) {
            getWorkOrderById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_TIMESHEETS) {
            getTimeSheetsById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_ORDERS) {
            getOrderById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_PROJECTS) {
            getProjectsById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_SUPPLIER) {
            getSupplierById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_MOVE_TRANSACTION) {
            getMoveTransactionById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
            getPurchaseOrderById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_RECEIVING) {
            getReceivingById(objectRefId, onAppClickListener);
        } else if (AppConstants.customAppMap.containsKey(objectId)) {
            getCustomById(objectRefId, onAppClickListener, objectId);
        }
    }

    /**
     * The callback and app id are stored on the instance because the response arrives later
     * through this object as the handler.
     */
    public void getCustomById(String objectRefId, OnAppClick onAppClickCallBack, long objectId) {
        this.onAppClickCallBack = onAppClickCallBack;
        this.selectedAppId = objectId;
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("customAppId", objectRefId));
        connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/customapp?a=getById", connectionList, this, "get", "getCustomById", false);
    }
    public void showAppOverviewPage(String objectRefId, long objectId, View view, String privilegeMessage, OnAppClick onAppClickCallBack,
                                    boolean excludeSecurityPrivilegesCheck) {
        // Without a connection no privilege check or request happens; only the confirmation view
        // is shown.
        if (isConnectingToInternet()) {
            appAccessPrivilege(defaultConstants.getUserData().getUserPrivilegeList(), excludeSecurityPrivilegesCheck, objectRefId, objectId, privilegeMessage, onAppClickCallBack);
        } else {
            showConfirmation(view);
        }
    }

    /**
     * A null privilegeList does nothing at all: no access, no error dialog.
     */
    public void appAccessPrivilege(List<String> privilegeList, boolean excludeSecurityPrivilegesCheck, String objectRefId, long objectId, String privilegeMessage, OnAppClick onAppClickCallBack) {
        boolean haveAccess = false;
        // With no callback given, this instance receives the click result itself.
        this.onAppClickCallBack = onAppClickCallBack == null ? this : onAppClickCallBack;

        if (null != privilegeList) {
            // excludeSecurityPrivilegesCheck grants access for any objectId, even one matching no
            // branch below.
            if (excludeSecurityPrivilegesCheck) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_CUSTOMERS == objectId && privilegeList.contains("CRM_ACCESS_ACCOUNTS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_CONTACTS == objectId && privilegeList.contains("CRM_ACCESS_CONTACTS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_LEADS == objectId && privilegeList.contains("CRM_ACCESS_LEADS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_OPPORTUNITIES == objectId && privilegeList.contains("CRM_ACCESS_OPPORTUNITIES")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_CASES == objectId && privilegeList.contains("CSM_ACCESS_CASES")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_EXPENSE_REPORT == objectId && privilegeList.contains("ACCESS_EXPENSE_REPORTS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_INVOICE == objectId && privilegeList.contains("INVOICE_ACCESS_INVOICES")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_ESTIMATES == objectId && privilegeList.contains("FIN_VIEW_ESTIMATES")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_WORKODERS == objectId && privilegeList.contains("FIN_VIEW_WORKORDERS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_TIMESHEETS == objectId && privilegeList.contains("PRJ_ACCESS_TIMESHEETS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_ORDERS == objectId && privilegeList.contains("CRM_ACCESS_ORDERS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_PROJECTS == objectId && privilegeList.contains("PRJ_ACCESS_PROJECT_MANAGEMENT")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_SUPPLIER == objectId && privilegeList.contains("PUR_ACCESS_SUPPLIERS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_MOVE_TRANSACTION == objectId && privilegeList.contains("SCM_ACCESS_INVENTORY")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_PURCHASE_ORDERS == objectId && privilegeList.contains("PUR_ACCESS_PURCHASEORDERS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_RECEIVING == objectId && privilegeList.contains("SCM_ACCESS_RECEIPTS")) {
                haveAccess = true;
            } else if (AppConstants.customAppMap.containsKey(objectId)) {
                haveAccess = true;
            } else if (AppConstants.extendedAppMap.containsKey(objectId)) {
                haveAccess = true;
            } else {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                // Shown when the objectId is unknown or the user lacks the matching privilege.
                alertDialogUtil.alertDialogBuilder(context, "Error", privilegeMessage, 1, null, null, 0, null);
            }
            if (haveAccess) {
                // The selected ids are stored before the server check so the response handler can
                // open the right record.
                this.selectedObjectId = String.valueOf(objectId);
                this.selectedObjectRefId = objectRefId;
                // Passing the local check still asks the server whether this user can open the
                // specific record.
                haveAccessToObjectId(objectId, objectRefId);
            }
        }
    }

    private void haveAccessToObjectId(long objectId, String objectRefId) {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
        connectionList.add(new VelvizaNameValuePair("objectRefId", objectRefId));
        executeHttpCall(context, "commonservlet?a=hasAccessToObject", connectionList, this, "post", "HAS_ACCESS_TO_OBJECTID", false);
    }

    public boolean isSkypeClientInstalled(@NonNull Context myContext) {
        PackageManager pm = myContext.getPackageManager();
        try {
            // Throws NameNotFoundException when the package is absent, which is the expected false
            // path.
            pm.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("AppCommonUtil", ":isSkypeClientInstalled:" + e.getMessage());
        }
        return false;
    }

    public String checkUrl(String appUrl, String serviceHost) {
        if (appUrl.contains(serviceHost)) {
            // The pattern must match the whole string, so any text before the scheme makes this
            // false and the URL is treated as scheme-less.
            boolean hasURLStartsWithProtocol = appUrl.matches("^(http|https|ftp)://[a-zA-Z0-9\\W+]+$");
            if (hasURLStartsWithProtocol) {
                return appUrl;
            } else {
                // Only URLs containing serviceHost and lacking an http, https or ftp scheme reach
                // here; an existing scheme is kept as given, otherwise plain http is prepended.
                return "http://" + appUrl;
            }
        } else {
            boolean hasURLStartsWithProtocol = appUrl.matches("^(http|https|ftp)://[a-zA-Z0-9\\W+]+$");
            if (hasURLStartsWithProtocol) {
                appUrl = appUrl.replace("https://", "");
                appUrl = appUrl.replace("http://", "");
                appUrl = appUrl.replace("https", "");
                appUrl = appUrl.replace("http", "");
            }
            return "http://" + serviceHost + "/" + appUrl;
        }
    }

    /**
     * Both overloads fill the missing trailing arguments with null.
     */
    public void loadObjectViewPage(long objectId, List<String> objectDataList, boolean reload) throws JSONException {
        loadObjectViewPage(objectId, objectDataList, reload, null, null);
    }

    public void loadObjectViewPage(long objectId, List<String> objectDataList, boolean reload, String ref) throws JSONException {
        loadObjectViewPage(objectId, objectDataList, reload, ref, null);
    }
}
