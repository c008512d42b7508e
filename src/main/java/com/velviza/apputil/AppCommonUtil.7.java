package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.HierarchyItem;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dbhelper.SubOrdinatesHelper;
import com.velviza.dbhelper.UserDataDBHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse, OnAppClick {
    /**
     * The context is static and shared by every instance; each HTTP call passes it as it stands
     * when the call is made.
     */
    private static Context context;
    private OnAppClick onAppClickCallBack;
    private Long selectedAppId;
    private DefaultConstants defaultConstants;

    public void getCustomerById(String customerId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("customerId", customerId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/customers?a=getById&ac=customers", nameValuePairList, this, "get", "getCustomerById", false);
    }

    public void getContactByContactId(String contactId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("contactId", contactId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/contacts?a=getById&ac=contacts", nameValuePairList, this, "post", "getContactByContactId", false);
    }

    public void getLeadByLeadId(String leadId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("leadId", leadId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/leads?a=getById&ac=leads", nameValuePairList, this, "post", "getLeadByLeadId", false);
    }

    public void getOpportunityById(String opportunityId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("opportunityId", opportunityId));
        nameValuePairList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_OPPORTUNITIES)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/opportunities?a=getById&ac=opportunities", nameValuePairList, this, "get", "getOpportunityById", false);
    }

    public void getCasesById(String caseId, OnAppClick onAppClickCallBack, long appId) {
        this.onAppClickCallBack = onAppClickCallBack;
        // The app id is remembered so the response for this request can be told apart by object
        // type.
        selectedAppId = appId;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("caseId", caseId));
        nameValuePairList.add(new VelvizaNameValuePair("objectId", String.valueOf(appId)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        String url;
        // Only the cases object gets the ac=cases&v=1 parameters. Any other appId calls the plain
        // getById on the same cases endpoint, with that appId sent as objectId.
        if (appId == AppConstants.OBJECT_CASES) {
            url = "dao/v6/cases?a=getById" + "&ac=cases&v=1";
        } else {
            url = "dao/v6/cases?a=getById";
        }
        executeHttpCall(context, url, nameValuePairList, this, "get", "getCasesById", false);

    }

    public void getExpenseReportById(String expenseReportId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("expenseReportId", expenseReportId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/expensereports?a=getById", nameValuePairList, this, "get", "getExpenseReportById", false);
    }

    public void getInvoiceById(String invoiceId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        // Asks the server to include the invoice's customer-related data in the response.
        nameValuePairList.add(new VelvizaNameValuePair("customerDependencyData", "true"));
        nameValuePairList.add(new VelvizaNameValuePair("id", invoiceId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/invoice?a=getById", nameValuePairList, this, "get", "getInvoiceById", false);
    }

    public void getEstimatesById(String estimatesId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("estimateId", estimatesId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/estimates?a=getById", nameValuePairList, this, "get", "getEstimatesById", false);
    }

    public void getWorkOrderById(String workOrderId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("workOrderId", workOrderId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/workorders?a=getById", nameValuePairList, this, "get", "getWorkOrderById", false);
    }

    public void getTimeSheetsById(String timeSheetId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("timesheetId", timeSheetId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/timesheets?a=getById", nameValuePairList, this, "get", "getTimeSheetsById", false);
    }

    public void getOrderById(String orderId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("orderId", orderId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/orders?a=getById", nameValuePairList, this, "get", "getOrderById", false);
    }

    public void getPurchaseOrderById(String purchaseOrderId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("purchaseOrderId", purchaseOrderId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));

        executeHttpCall(context, "dao/v6/purchaseorders?a=getById", nameValuePairList, this, "get", "getPurchaseOrderById", false);
    }

    public void getMoveTransactionById(String transactionId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("transactionId", transactionId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/movetransactions?a=getById", nameValuePairList, this, "get", "getMoveTransactionById", false);
    }

    public void getReceivingById(String transactionId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("transactionId", transactionId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/iteminventory?a=getById", nameValuePairList, this, "get", "getReceivingById", false);
    }

    public void getSupplierById(String supplierId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("supplierId", supplierId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/suppliers?a=getById", nameValuePairList, this, "get", "getSupplierById", false);
    }


    /*
     * Method use hierarchy drop down values with Sub ordinates and the
     * sub-ordinate values are retrieved from hierarchy database
     */
    public List<DropDown> getEmployeeList(SubOrdinatesHelper subOrdinatesHelper, Cursor employeeCursor) {
        List<DropDown> employeeList = new ArrayList<>();
        DropDown employeeDD;
        // A null or empty cursor gives back an empty list rather than null.
        if (employeeCursor != null && employeeCursor.getCount() > 0) {
            if (employeeCursor.moveToFirst()) {
                do {
                    employeeDD = new DropDown();

                    String firstName, lastName;
                    int employeeId;
                    firstName = employeeCursor.getString(employeeCursor.getColumnIndex("first_name"));
                    lastName = employeeCursor.getString(employeeCursor.getColumnIndex("last_name"));
                    employeeId = employeeCursor.getInt(employeeCursor.getColumnIndex("employee_id"));
                    employeeDD.setId(String.valueOf(employeeId));

                    // The name is left unset when either part is null. trim() removes the stray
                    // space when one part is empty, so "Ann" with "" gives "Ann".
                    if (firstName != null && lastName != null) {
                        employeeDD.setName((firstName + " " + lastName).trim());
                    }

                    employeeList.add(employeeDD);

                    Cursor subOrdinateCursor;
                    subOrdinateCursor = subOrdinatesHelper.getSubOrdinatesByParentId(employeeId);

                    // The recursive call walks this employee's cursor to completion, so
                    // subordinates are appended straight after their parent in a flat, depth-first
                    // order. A cycle in the parent links would recurse without end.
                    if (subOrdinateCursor != null && subOrdinateCursor.getCount() > 0) {
                        List<DropDown> subEmployeeList = getEmployeeList(subOrdinatesHelper, subOrdinateCursor);

                        for (int i = 0; i < subEmployeeList.size(); i++) {
                            employeeList.add(subEmployeeList.get(i));
                        }
                    }
                } while (employeeCursor.moveToNext());
            }


        }

        return employeeList;

    }

    public List<HierarchyItem> getSubOrdinatesList(SubOrdinatesHelper subOrdinatesHelper, Cursor employeeCursor, String hierarchyHead) throws JSONException {
        List<HierarchyItem> employeeList = new ArrayList<>();
        HierarchyItem hierarchyDD;
        // Unlike getEmployeeList, there is no null, empty or moveToFirst check here. The caller
        // must pass a non-null cursor already positioned on a valid row, or the first getString
        // fails.
        do {


            String firstName, lastName;
            int employeeId;
            firstName = employeeCursor.getString(employeeCursor.getColumnIndex("first_name"));
            lastName = employeeCursor.getString(employeeCursor.getColumnIndex("last_name"));
            employeeId = employeeCursor.getInt(employeeCursor.getColumnIndex("employee_id"));
            hierarchyDD = new HierarchyItem();
            hierarchyDD.setId(String.valueOf(employeeId));
            hierarchyDD.setName((firstName + " " + lastName).trim());
            hierarchyDD.setGroupName(hierarchyHead);

            Cursor subOrdinateCursor = subOrdinatesHelper.getSubOrdinatesByParentId(employeeId);

            // Subordinates are nested under their parent's HierarchyItem rather than flattened.
            // Every level shares the same hierarchyHead group name.
            if (subOrdinateCursor != null && subOrdinateCursor.getCount() > 0) {
                hierarchyDD.setHierarchItems(getSubOrdinatesList(subOrdinatesHelper, subOrdinateCursor, hierarchyHead));

            }
            employeeList.add(hierarchyDD);

        } while (employeeCursor.moveToNext());


        return employeeList;

    }

    /**
     * regex is a Java regular expression, so characters such as '.' or '(' need escaping to be
     * matched literally.
     */
    public static String replaceAllCharacters(String oldValue, String regex, String newValue) {
        return oldValue.replaceAll(regex, newValue);
    }

    /**
     * Replaces every occurrence literally, not only the first, in spite of the method name.
     */
    public String replaceOneCharacter(String oldValue, String currentValue, String newValue) {
        return oldValue.replace(currentValue, newValue);
    }

    /**
     * Only the first match of regex is replaced.
     */
    public String replaceFirstCharacters(String oldValue, String regex, String newValue) {
        return oldValue.replaceFirst(regex, newValue);
    }

    /*
     * Itemized tag names may hold characters such as "(" and ")";
     * each run of characters outside [a-zA-Z0-9] is replaced with '_'
     */
    public String replaceItemizedTagName(String oldValue) {
        // Example: "Price (USD)" becomes "Price_USD_". Each run of other characters collapses into
        // a single underscore, and a trailing run still leaves one underscore behind.
        return oldValue.replaceAll("[^a-zA-Z0-9]+", "_");
    }

    public void getCustomerJSONForConversion(long fromObjectId, long fromObjectRefId,OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectId", String.valueOf(fromObjectId)));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectRefId", String.valueOf(fromObjectRefId)));
        // Unlike the getXById calls, these conversion requests send their response to the
        // caller-supplied handler and pass one extra trailing flag.
        executeHttpCall(context, "dao/customers?a=getCustomerJSONForConversion&ac=customers", nameValuePairList, onHttpResponse
                , "post", "getCustomerJSONForConversion", false, true);
    }

    public void getLeadsJSONForConversion(long fromObjectId, long fromObjectRefId, OnHttpResponse onHttpResponse){
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectId", String.valueOf(fromObjectId)));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectRefId", String.valueOf(fromObjectRefId)));
        executeHttpCall(context, "dao/leads?a=getLeadsJsonForConversion&ac=leads", nameValuePairList, onHttpResponse
                , "post", "getLeadsJSONForConversion", false, true);
    }

    public void getContactJSONForConversion(long fromObjectId, long fromObjectRefId,OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectId", String.valueOf(fromObjectId)));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectRefId", String.valueOf(fromObjectRefId)));
        executeHttpCall(context, "dao/contact?a=getContactJSONForConversion&ac=contacts", nameValuePairList, onHttpResponse
                , "post", "getContactJSONForConversion", false, true);
    }

    public void getOpportunityJSONForConversion(long fromObjectId, long fromObjectRefId, OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectId", String.valueOf(fromObjectId)));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectRefId", String.valueOf(fromObjectRefId)));
        executeHttpCall(context, "dao/opportunities?a=getOpportunityJSONForConversion&ac=opportunities", nameValuePairList, onHttpResponse
                , "post", "getOpportunityJSONForConversion", false, true);
    }

    public void getOpportunityDataForConversion(long opportunityId, OnHttpResponse onHttpResponse, String appName) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("opportunityId", String.valueOf(opportunityId)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // The "Order" target uses the dedicated getRequiredOpportunityData endpoint. Any other
        // appName, including null, reads the full opportunity and adds the isFromInvoiceV6 flag.
        // The action name carries appName so the response handler can route by target app.
        if ("Order".equals(appName))
            executeHttpCall(context, "dao/v6/orders?a=getRequiredOpportunityData", nameValuePairList, onHttpResponse
                    , "post", "getOpportunityConvert_" + appName, false, true);
        else {
            nameValuePairList.add(new VelvizaNameValuePair("isFromInvoiceV6", "true"));
            executeHttpCall(context, "dao/v6/opportunities?a=getById&ac=opportunities", nameValuePairList, onHttpResponse
                    , "post", "getOpportunityConvert_" + appName, false, true);
        }

    }

    public void getEstimateDataForConversion(long estimateId, OnHttpResponse onHttpResponse, String appName) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("estimateId", String.valueOf(estimateId)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // As with opportunities, only "Order" uses the dedicated data endpoint. Every other
        // appName falls back to the plain estimate getById.
        if ("Order".equals(appName))
            executeHttpCall(context, "dao/v6/orders?a=getRequiredEstimateData", nameValuePairList, onHttpResponse
                    , "post", "getEstimateConvert_" + appName, false, true);
        else
            executeHttpCall(context, "dao/v6/estimates?a=getById", nameValuePairList, onHttpResponse
                    , "post", "getEstimateConvert_" + appName, false, true);
    }

    public void getWorkOrdersDataForConversion(long workOrderId, OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("workOrderId", String.valueOf(workOrderId)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/workorders?a=getById", nameValuePairList, onHttpResponse
                , "post", "getWorkOrderConvert", false, true);
    }

    public void getOrdersDataForConversion(long orderId, OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("orderId", String.valueOf(orderId)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/orders?a=getById", nameValuePairList, onHttpResponse
                , "post", "getOrderConvert", false, true);
    }

    public void getCaseToWorkOrderData(long caseId, OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("caseId", String.valueOf(caseId)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/cases?a=getWorkOrderDetailsFromCase",
                nameValuePairList, onHttpResponse
                , "post", "getWorkOrderDetailsFromCase", false, true);
    }

    private List<String> getConfigList(JSONObject resultsJsonObj) throws JSONException {
        List<String> config = new ArrayList<>();
        // viewsData arrives as a JSON string, not a nested object. A missing key yields an empty
        // string, and new JSONObject("") throws a JSONException to the caller.
        String viewsData = resultsJsonObj.optString("viewsData");
        JSONObject viewsDataObj = new JSONObject(viewsData);
        JSONArray objViewArray = viewsDataObj.optJSONArray("objectViewType");
        if (objViewArray != null) {
            for (int i = 0; i < objViewArray.length(); i++) {
                JSONObject viewTypeJsonObj = objViewArray.optJSONObject(i);
                String isEnabled = viewTypeJsonObj.optString("isEnabled");
                String typeName = viewTypeJsonObj.optString("typeName");
                // Only entries enabled with "Y" are kept, and only the two known view types.
                // Duplicate entries in the array produce duplicates in the result.
                if ("Y".equals(isEnabled)) {
                    if ("CALENDAR_VIEW".equals(typeName)) {
                        config.add("CALENDAR_VIEW");
                    } else if ("LIST_VIEW".equals(typeName)) {
                        config.add("LIST_VIEW");
                    }
                }
            }
        }
        return config;
    }


    public void saveUserData(JSONObject responseObject) {
        JSONObject userPrivilegeMapObj;
        userPrivilegeMapObj = responseObject.optJSONObject("userPrivilegeMap");
        String userPrivilegeMap = null;
        String userRoles = null;
        if (userPrivilegeMapObj != null) {
            userPrivilegeMapObj = responseObject.optJSONObject("userPrivilegeMap");
            userPrivilegeMap = userPrivilegeMapObj.toString();
        }
        JSONArray userRolesArray = responseObject.optJSONArray("roleNames");
        if (null != userRolesArray){
            userRoles = userRolesArray.toString();
        }
        List<String> localUserPrivilegeList = new ArrayList<>();
        try {
            // A parse failure in setUserData is only logged. The database row and the privilege
            // list below are still written.
            setUserData(userPrivilegeMap, userRoles);
        } catch (JSONException e) {
            Log.d("AppcommonUtil", "SetUserData : " + e.getMessage());
        }
        ContentValues userDataContent = new ContentValues();

        // The stored flag is inverted: checkRoles true is saved as 0, and false or absent is saved
        // as 1. Readers of check_roles must keep this inversion in mind.
        userDataContent.put("check_roles", !responseObject.optBoolean("checkRoles") ? 1 : 0);
        userDataContent.put("country_code", responseObject.optString("countryCode"));
        userDataContent.put("currency_code", responseObject.optString("currencyCode"));
        userDataContent.put("date_pattern", responseObject.optString("datePattern"));
        userDataContent.put("email_id", responseObject.optString("emailId"));
        userDataContent.put("employee_id", responseObject.optString("employeeId"));
        userDataContent.put("first_name", responseObject.optString("firstName"));
        userDataContent.put("last_name", responseObject.optString("lastName"));
        userDataContent.put("full_name", responseObject.optString("fullName"));
        userDataContent.put("is_super_user", responseObject.optString("isSuperUser"));
        userDataContent.put("timezone_short_code", responseObject.optString("timezoneShortCode"));
        userDataContent.put("user_privilege_map", userPrivilegeMap);
        userDataContent.put("user_roles", userRoles);

        UserDataDBHelper userDataDBHelper = new UserDataDBHelper();
        // The table is cleared before the insert so it holds only the current user's row.
        // Reversing these two steps would wipe out the new data.
        userDataDBHelper.resetUserDataTable();
        userDataDBHelper.setUserData(userDataContent);

        if (defaultConstants == null) {
            defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        }

        // Only the key names of the privilege map are kept, in the order JSONObject.names()
        // returns them. For example, a map {"A":1,"B":2} yields the list [A, B]. A missing map
        // leaves the list empty, and that empty list still replaces the previous one.
        if(null != userPrivilegeMap){
        try {
            JSONObject object = new JSONObject(userPrivilegeMap);
            JSONArray userPrevilege = object.names();
            if (userPrevilege != null && userPrevilege.length() > 0) {
                for (int i = 0; i < userPrevilege.length(); i++) {
                    localUserPrivilegeList.add(userPrevilege.getString(i));
                }
            }
        } catch (JSONException e) {
            Log.d("AppCommonUtil", "::saveUserData::" + e.getMessage());
        }
    }
        // This overwrites any earlier privilege list and plan code on the shared DefaultConstants
        // user data; a missing planCode is stored as an empty string.
        defaultConstants.getUserData().setLocalUserPrivilegeList(localUserPrivilegeList);
        defaultConstants.getUserData().setPlanCode(responseObject.optString("planCode"));

    }
}
