/*
 * Keeps one process-wide set of per-module configuration holders in static fields, and fetches
 * each module's configuration from the server through AppCommonUtil.
 * getVelvizaGlobalConfigDataInstance creates the singleton and all the holders together on first
 * use. The per-module get and clear methods then replace one holder with a fresh empty object or
 * null it, and clearInstance drops them all. Each fetch method builds a ConnectionList carrying
 * the static sessionKey plus any object id, and hands the endpoint, HTTP verb and a callType tag
 * to executeHttpCall. Responses go to the caller's OnHttpResponse when one is given, otherwise to
 * this class, whose handler only removes the progress overlay.
 */
package com.velviza.configdata;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;

import org.json.JSONException;

/**
 * The singleton sits in a static field and keeps the Context last stored by a fetch method
 * reachable for the life of the process; the annotation silences Android lint's warning about that
 * static reference.
 */
@SuppressLint("StaticFieldLeak")
public class VelvizaGlobalConfigData implements OnHttpResponse {
    /**
     * Acts as the singleton marker. While this is non-null, getVelvizaGlobalConfigDataInstance
     * creates no holders, even if some were nulled one at a time by the clear methods below.
     */
    public static VelvizaGlobalConfigData velvizaGlobalConfigData = null;
    /**
     * Each holder is public and static, so any code may read or replace it directly; no method in
     * this class fills a holder with response data, they only create empty ones or null them.
     */
    public static CustomerConfigData customerConfigData = null;
    public static ContactConfigData contactConfigData = null;
    public static LeadConfigData leadConfigData = null;
    public static OpportunityConfigData opportunityConfigData = null;
    public static CasesConfigData casesConfigData = null;
    /**
     * Despite the field name, this holds a HomePageConfigData, and getCommonConfigDataInstance and
     * clearCommonConfigDataInstance act on this field, not on commonConfigData.
     */
    public static HomePageConfigData activityConfigData = null;
    public static CommonConfigData commonConfigData = null;
    public static ObjectConfigData objectConfigData = null;
    /**
     * Every fetch method reads this at call time, so a request sent before it is assigned passes
     * null as the sessionKey value; clearInstance leaves it set across a rebuild.
     */
    public static String sessionKey = null;
    /**
     * Taken from DefaultConstants' own singleton each time a VelvizaGlobalConfigData is
     * constructed, which happens once per rebuild after clearInstance.
     */
    DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
    /**
     * Overwritten by most fetch methods with the Context they were called with, so it reflects the
     * latest such call; getObjectConfigData and getActivitiesTagsList leave it unchanged.
     */
    Context context;
    public static ExpenseConfigData expenseConfigData = null;
    public static InvoiceConfigData invoiceConfigData = null;
    public static EstimateConfigData estimateConfigData = null;
    public static WorkOrderConfigData workOrderConfigData = null;
    public static TimeSheetsConfigData timeSheetsConfigData = null;
    public static OrderConfigData orderConfigData = null;
    public static ProjectConfigData projectConfigData = null;
    public static SupplierConfigData supplierConfigData = null;
    public static InventoryConfigData inventoryConfigData = null;
    public static PurchaseOrderConfigData purchaseOrderConfigData = null;
    public static MoveTransactionConfigData moveTransactionConfigData = null;
    public static ReceivingConfigData receivingConfigData = null;
    public static TaskConfigData taskConfigData = null;
    public static EventConfigData eventConfigData = null;
    public static CallLogConfigData callLogConfigData = null;
    public static FollowupConfigData followupConfigData = null;
    public static NoteConfigData noteConfigData = null;
    public static EmailConfigData emailConfigData = null;
    public static ExtendedAppConfigData extendedAppConfigData = null;
    public static DynamicAppConfigData dynamicAppConfigData = null;
    /**
     * Returns the same instance on every call after the first. Because nothing is rebuilt while
     * the singleton exists, data that other code has already put into the holders survives
     * repeated calls.
     */
    public static VelvizaGlobalConfigData getVelvizaGlobalConfigDataInstance() {
        if(velvizaGlobalConfigData == null) {
            velvizaGlobalConfigData = new VelvizaGlobalConfigData();
            customerConfigData = new CustomerConfigData();
            contactConfigData = new ContactConfigData();
            leadConfigData = new LeadConfigData();
            opportunityConfigData = new OpportunityConfigData();
            casesConfigData = new CasesConfigData();
            activityConfigData = new HomePageConfigData();
            commonConfigData = new CommonConfigData();
            objectConfigData = new ObjectConfigData();
            expenseConfigData = new ExpenseConfigData();
            invoiceConfigData = new InvoiceConfigData();
            estimateConfigData = new EstimateConfigData();
            workOrderConfigData = new WorkOrderConfigData();
            timeSheetsConfigData = new TimeSheetsConfigData();
            orderConfigData = new OrderConfigData();
            projectConfigData = new ProjectConfigData();
            supplierConfigData = new SupplierConfigData();
            inventoryConfigData = new InventoryConfigData();
            purchaseOrderConfigData = new PurchaseOrderConfigData();
            moveTransactionConfigData = new MoveTransactionConfigData();
            receivingConfigData = new ReceivingConfigData();
            taskConfigData = new TaskConfigData();
            eventConfigData = new EventConfigData();
            callLogConfigData = new CallLogConfigData();
            followupConfigData = new FollowupConfigData();
            noteConfigData = new NoteConfigData();
            emailConfigData = new EmailConfigData();
            extendedAppConfigData = new ExtendedAppConfigData();
            dynamicAppConfigData = new DynamicAppConfigData();

        }

        return velvizaGlobalConfigData;
    }

    /**
     * Nulls the singleton and every holder, so the next getVelvizaGlobalConfigDataInstance
     * rebuilds all of them as fresh, empty objects. sessionKey is left untouched. Code that
     * already holds an old holder keeps using it.
     */
    public static void clearInstance(){
        velvizaGlobalConfigData = null;
        customerConfigData = null;
        contactConfigData = null;
        leadConfigData = null;
        opportunityConfigData = null;
        casesConfigData = null;
        activityConfigData = null;
        commonConfigData = null;
        objectConfigData = null;
        expenseConfigData = null;
        invoiceConfigData = null;
        estimateConfigData = null;
        workOrderConfigData = null;
        timeSheetsConfigData = null;
        orderConfigData = null;
        projectConfigData = null;
        supplierConfigData = null;
        inventoryConfigData = null;
        purchaseOrderConfigData = null;
        moveTransactionConfigData = null;
        receivingConfigData = null;
        taskConfigData = null;
        eventConfigData = null;
        callLogConfigData = null;
        followupConfigData = null;
        noteConfigData = null;
        emailConfigData = null;
        extendedAppConfigData = null;
        dynamicAppConfigData = null;
    }


    /**
     * Nulls activityConfigData, the HomePageConfigData holder, and leaves commonConfigData
     * untouched; in this class commonConfigData is reset only by setCommonConfigDataInstance or
     * clearInstance.
     */
    public static void clearCommonConfigDataInstance(){
        activityConfigData = null;
    }


    /**
     * Despite the get prefix this returns nothing: it replaces activityConfigData with a new,
     * empty HomePageConfigData and discards whatever the previous object held. Each get*Instance
     * method below follows the same replace-not-return pattern for its own holder.
     */
    public static void getCommonConfigDataInstance(){
        activityConfigData = new HomePageConfigData();
    }

    /**
     * Each clear method nulls exactly one holder. Code that dereferences that field between a
     * clear and the matching get method will hit a NullPointerException, since the field stays
     * null until one of them reassigns it.
     */
    public static void clearCustomerConfigDataInstance(){
        customerConfigData = null;
    }


    public static void getCustomerConfigDataInstance(){
        customerConfigData = new CustomerConfigData();
    }

    public static void clearLeadConfigDataInstance(){
        leadConfigData = null;
    }


    public static void getLeadConfigDataInstance(){
        leadConfigData = new LeadConfigData();
    }

    public static void clearContactConfigDataInstance(){
        contactConfigData = null;
    }


    public static void getContactConfigDataInstance(){
        contactConfigData = new ContactConfigData();
    }

    public static void clearOpportunityConfigDataInstance(){
        opportunityConfigData = null;
    }


    public static void getOpportunityConfigDataInstance(){
        opportunityConfigData = new OpportunityConfigData();
    }

    public static void clearCasesConfigDataInstance(){
        casesConfigData = null;
    }


    public static void getCasesConfigDataInstance(){
        casesConfigData = new CasesConfigData();
    }

    public static void clearExpenseConfigDataInstance(){
        expenseConfigData = null;
    }

    public static void getExpenseConfigDataInstance() {
        expenseConfigData = new ExpenseConfigData();
    }


    public static void getInvoiceConfigDataInstance(){
        invoiceConfigData = new InvoiceConfigData();
    }

    public static void clearInvoiceConfigDataInstance(){
        invoiceConfigData = null;
    }

    public static void getEstimateConfigDataInstance(){
        estimateConfigData = new EstimateConfigData();
    }
    public static void clearEstimateConfigDataInstance(){
        estimateConfigData = null;
    }

    public static void clearWorkOrderConfigDataInstance() {
        workOrderConfigData = null;
    }

    public static void getWorkOrderConfigDataInstance() {
        workOrderConfigData = new WorkOrderConfigData();
    }

    /**
     * This clear method and the ones below for orders, projects, suppliers, inventory, purchase
     * orders, move transactions and receiving drop the Instance suffix but behave the same: one
     * field set to null.
     */
    public static void clearTimeSheetConfigData(){
        timeSheetsConfigData = null;
    }

    public static void getTimeSheetConfigDataInstance() {
        timeSheetsConfigData = new TimeSheetsConfigData();
    }

    public static void clearOrderConfigData(){
        orderConfigData = null;
    }

    public static void getOrderConfigDataInstance(){
        orderConfigData = new OrderConfigData();
    }

    public static void clearProjectConfigData(){
        projectConfigData = null;
    }

    public static void getProjectConfigDataInstance(){
        projectConfigData = new ProjectConfigData();
    }

    public static void clearSupplierConfigData(){
        supplierConfigData = null;
    }

    public static void getSupplierConfigDataInstance(){
        supplierConfigData = new SupplierConfigData();
    }

    public static void clearInventoryConfigData(){
        inventoryConfigData = null;
    }

    public static void getInventoryConfigDataInstance(){
        inventoryConfigData = new InventoryConfigData();
    }

    /**
     * Purchase in this pair of names refers to purchaseOrderConfigData.
     */
    public static void clearPurchaseConfigData(){
        purchaseOrderConfigData = null;
    }

    public static void getPurchaseConfigDataInstance(){
        purchaseOrderConfigData = new PurchaseOrderConfigData();
    }

    public static void clearMoveTransactionConfigData(){
        moveTransactionConfigData = null;
    }

    public static void getMoveTransactionConfigDataInstance(){
        moveTransactionConfigData = new MoveTransactionConfigData();
    }

    public static void clearReceivingConfigData(){
        receivingConfigData = null;
    }

    public static void getReceivingConfigDataInstance(){
        receivingConfigData = new ReceivingConfigData();
    }

    public static void getTaskConfigDataInstance(){
        taskConfigData = new TaskConfigData();
    }
    public static void clearTaskConfigDataInstance(){
        taskConfigData = null;
    }

    public static void getEventConfigDataInstance(){
        eventConfigData = new EventConfigData();
    }
    public static void clearEventConfigDataInstance(){
        eventConfigData = null;
    }

    public static void getCallLogConfigDataInstance(){
        callLogConfigData = new CallLogConfigData();
    }
    public static void clearCallLogConfigDataInstance(){
        callLogConfigData = null;
    }

    /**
     * One-line pair for followupConfigData. The note, email, extended-app and dynamic-app holders
     * have no such pair in this class and are reset here only through clearInstance.
     */
    public static void getFollowUpConfigDataInstance(){followupConfigData = new FollowupConfigData();}
    public static void clearFollowUpConfigDataInstance(){followupConfigData = null;}


    /**
     * Uses a set prefix but works like the get*Instance methods: commonConfigData receives a new
     * empty CommonConfigData. objectConfigData is reset the same way by the next method, and
     * neither holder has an individual clear method.
     */
    public static void setCommonConfigDataInstance(){
        commonConfigData = new CommonConfigData();
    }

    public static void setObjectConfigDataInstance(){
        objectConfigData = new ObjectConfigData();
    }

    /**
     * Static accessor used by getObjectConfigData and getActivitiesTagsList; the other fetch
     * methods read the field directly, with the same value.
     */
    public static String getSessionKey(){
        return sessionKey;
    }

    /**
     * Fetches the activities configuration with a GET to the activities servlet, sending only the
     * sessionKey. Like every fetch method, it creates a new AppCommonUtil for the given Context
     * and returns whatever executeHttpCall returns; the callType string lets a shared handler tell
     * this response apart.
     */
    public String getActivityConfigData(Context context, OnHttpResponse onHttpResponse,
                                        boolean isProgressReq) {
        // Stored on the singleton, replacing any Context from an earlier call.
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", sessionKey));
        // The ternary makes the handler optional: passing null routes the response to this
        // singleton's onHttpResponse, which only removes the progress overlay.
        return appCommonUtil.executeHttpCall(context, "dao/activitiesservlet?a=getAllConfigData", connectionList, onHttpResponse != null ? onHttpResponse : this, "get", "getActivityConfigData", isProgressReq);
    }

    /**
     * Loads configuration for one activity type from the app-settings endpoint with a POST, and
     * tags the response with the callType the caller supplies, so one handler can serve several
     * activity types.
     */
    public String getAllActivity(Context context, OnHttpResponse onHttpResponse,
                                 boolean isProgressReq, long activityType, String callType) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        // Each branch maps a recognised activityType to the same constant as objectId; for example
        // ACTIVITY_EVENT sends String.valueOf(ACTIVITY_EVENT). Any other value adds no objectId,
        // and the request then carries only the sessionKey.
        if(activityType == AppConstants.ACTIVITY_TASK) {
            connectionList.add(new VelvizaNameValuePair("objectId",
                    String.valueOf(AppConstants.ACTIVITY_TASK)));
        } else if(activityType == AppConstants.ACTIVITY_EVENT){
            connectionList.add(new VelvizaNameValuePair("objectId",
                    String.valueOf(AppConstants.ACTIVITY_EVENT)));
        } else if(activityType == AppConstants.ACTIVITY_CALLLOG){
            connectionList.add(new VelvizaNameValuePair("objectId",
                String.valueOf(AppConstants.ACTIVITY_CALLLOG)));
        } else if(activityType == AppConstants.ACTIVITY_FOLLOWUP){
            connectionList.add(new VelvizaNameValuePair("objectId",
                    String.valueOf(AppConstants.ACTIVITY_FOLLOWUP)));
        }
        connectionList.add(new VelvizaNameValuePair("sessionKey", sessionKey));
        return appCommonUtil.executeHttpCall(context, "dao/v6/appsettings?a=getConfigData", connectionList, onHttpResponse != null ? onHttpResponse : this, "post", callType, isProgressReq);
    }

    /**
     * Requests note configuration with objectId fixed to ACTIVITY_NOTE, so unlike getAllActivity
     * the caller cannot choose the type; the response tag is the method name.
     */
    public String getAllNoteConfigData(Context context, OnHttpResponse onHttpResponse,
                                        boolean isProgressReq) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("objectId",
                String.valueOf(AppConstants.ACTIVITY_NOTE)));
        connectionList.add(new VelvizaNameValuePair("sessionKey", sessionKey));
        return appCommonUtil.executeHttpCall(context, "dao/note?a=getConfigData", connectionList, onHttpResponse != null ? onHttpResponse : this, "post", "getAllNoteConfigData", isProgressReq);
    }

    /**
     * Sends two ids: objectId is OBJECT_EMAIL, and tagObjectId is OBJECT_ACTIVITIES, the same id
     * getActivitiesTagsList sends as its objectId.
     */
    public String getEmailConfigData(Context context, OnHttpResponse onHttpResponse,
                                        boolean isProgressReq) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("objectId",
                String.valueOf(AppConstants.OBJECT_EMAIL)));
        connectionList.add(new VelvizaNameValuePair("sessionKey", sessionKey));
        connectionList.add(new VelvizaNameValuePair("tagObjectId", String.valueOf(AppConstants.OBJECT_ACTIVITIES)));
        return appCommonUtil.executeHttpCall(context, "dao/emails?a=getConfigData", connectionList, onHttpResponse != null ? onHttpResponse : this, "post", "getEmailConfigData", isProgressReq);

    }

    /**
     * POSTs to the customers endpoint with objectId set to OBJECT_CUSTOMERS. The ac query
     * parameter repeats the module name, as in the contact, lead and opportunity calls that
     * follow.
     */
    public String  getAllCustomerConfigData(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq){
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("objectId",AppConstants.OBJECT_CUSTOMERS.toString()));
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        return appCommonUtil.executeHttpCall(context,
                "dao/v6/customers?a=getConfigData&ac=customers", connectionList,
                onHttpResponse != null ? onHttpResponse : this, "post", "getAllCustomerConfigData", isProgressReq);
    }

    /**
     * Contacts, leads and opportunities send only the sessionKey, so the module is chosen by the
     * path alone. Contacts and leads use POST while opportunities use GET; a change of verb has to
     * be matched to each endpoint.
     */
    public String getAllContactConfigData(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq){
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        return appCommonUtil.executeHttpCall(context,
                "dao/v6/contacts?a=getConfigData&ac=contacts", connectionList,
                onHttpResponse != null ? onHttpResponse : this, "post", "getAllContactConfigData", isProgressReq);
    }

    public String getLeadConfigData(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq){
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        return appCommonUtil.executeHttpCall(context,
                "dao/v6/leads?a=getConfigData&ac=leads",
                connectionList, onHttpResponse != null ? onHttpResponse : this, "post", "getLeadConfigData", isProgressReq);
    }

    public String getAllOpportunityConfigData(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq){
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        return appCommonUtil.executeHttpCall(context,
                "dao/v6/opportunities?a=getConfigData&ac=opportunities", connectionList,
                onHttpResponse != null ? onHttpResponse : this, "get", "getAllOpportunityConfigData", isProgressReq);
    }

    /**
     * The caller's appId becomes the objectId, so one method serves several case apps; for appId
     * 42 the request carries objectId "42".
     */
    public String getAllCasesConfigData(Context context, OnHttpResponse onHttpResponse,
                                        boolean isProgressReq, long appId) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        connectionList.add(new VelvizaNameValuePair("objectId",String.valueOf(appId)));
        return appCommonUtil.executeHttpCall(context, "dao/v6/cases?a=getConfigData", connectionList,
                onHttpResponse != null ? onHttpResponse : this, "post", "getAllCasesConfigData", isProgressReq);
    }

    /**
     * From here down to the receiving fetch, each method issues a GET with the sessionKey.
     * Inventory, purchase orders, move transactions and receiving also send an objectId naming
     * their module.
     */
    public String getAllExpensesConfigData(Context context, OnHttpResponse onHttpResponse,
                                               boolean isProgressReq) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        return appCommonUtil.executeHttpCall(context, "dao/v6/expensereports?a=getConfigData", connectionList,
                                                            onHttpResponse != null ? onHttpResponse : this, "get", "getAllExpensesConfigData",
                                                            isProgressReq);
    }

    public String getAllInvoiceConfigData(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq){
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        return appCommonUtil.executeHttpCall(context, "dao/v6/invoice?a=getConfigData", connectionList,
                                                            onHttpResponse != null ? onHttpResponse : this, "get", "getAllInvoiceConfigData",
                                                            isProgressReq);
    }

    /**
     * The callType tag is getAllEstimateConfigData, without the plural of this method's name; a
     * handler switching on callType has to compare against that exact string.
     */
    public String getAllEstimatesConfigData(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq){
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        return appCommonUtil.executeHttpCall(context, "dao/v6/estimates?a=getConfigData", connectionList,
                                                            onHttpResponse != null ? onHttpResponse : this, "get", "getAllEstimateConfigData",
                                                            isProgressReq);
    }

    public String getAllWorkOrderConfig(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        return appCommonUtil.executeHttpCall(context, "dao/v6/workorders?a=getConfigData", connectionList,
                                                            onHttpResponse != null ? onHttpResponse : this, "get", "getAllWorkOrderConfigData",
                                                            isProgressReq);
    }

    public String getAllTimeSheetsConfig(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        return appCommonUtil.executeHttpCall(context, "dao/v6/timesheets?a=getConfigData", connectionList,
                                                            onHttpResponse != null ? onHttpResponse : this, "get", "getAllTimeSheetsConfigData",
                                                            isProgressReq);
    }

    public String getAllOrdersConfig(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        return appCommonUtil.executeHttpCall(context, "dao/v6/orders?a=getConfigData", connectionList,
                                                            onHttpResponse != null ? onHttpResponse : this, "get", "getAllOrdersConfigData",
                                                            isProgressReq);
    }

    /**
     * Sends the projects object id under the key projectId rather than objectId.
     */
    public String getAllProjectsConfig(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        connectionList.add(new VelvizaNameValuePair("projectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
        return appCommonUtil.executeHttpCall(context, "dao/v6/projects?a=getConfigData", connectionList,
                                            onHttpResponse != null ? onHttpResponse : this, "get",
                                                            "", isProgressReq);
    }

    public String getAllSupplierConfig(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        return  appCommonUtil.executeHttpCall(context, "dao/v6/suppliers?a=getConfigData", connectionList,
                                                            onHttpResponse != null ? onHttpResponse : this, "get", "getAllSupplierConfigData",
                                                            isProgressReq);
    }

    public String getAllInventoryConfig(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        // toString() on the OBJECT_ constant supplies its string form as the objectId value.
        connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_INVENTORY_MANAGEMENT.toString()));
        return appCommonUtil.executeHttpCall(context, "dao/v6/inventory?a=getConfigData", connectionList,
                                                            onHttpResponse != null ? onHttpResponse : this, "get", "getAllInventoryConfigData",
                                                            isProgressReq);
    }

    public String getAllPurchaseConfig(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_PURCHASE_ORDERS.toString()));
        return appCommonUtil.executeHttpCall(context, "dao/v6/purchaseorders?a=getConfigData", connectionList,
                                                            onHttpResponse != null ? onHttpResponse : this, "get", "getAllPurchaseConfigData",
                                                            isProgressReq);
    }

    public String getAllMoveTransactionConfig(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_MOVE_TRANSACTION.toString()));
        return appCommonUtil.executeHttpCall(context, "dao/v6/movetransactions?a=getConfigData", connectionList,
                                                            onHttpResponse != null ? onHttpResponse : this, "get", "getAllMoveTransactionConfigData",
                                                            isProgressReq);
    }

    /**
     * Package-private, so only classes in com.velviza.configdata can call it. Unlike the other
     * module fetches it uses the v5 inventory path with a=getConfiguration.
     */
    String getAllReceivingConfig(Context context, OnHttpResponse onHttpResponse, boolean isProgressReq) {
        this.context = context;
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",sessionKey));
        connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_RECEIVING.toString()));
        return appCommonUtil.executeHttpCall(context, "dao/v5/inventory?a=getConfiguration", connectionList,
                                                            onHttpResponse != null ? onHttpResponse : this, "get", "getAllMoveTransactionConfigData",
                                                            isProgressReq);
    }

    /**
     * Fetches a custom app's configuration by objId. It neither stores the Context nor accepts a
     * handler, so the response always comes back to this object, whose onHttpResponse only
     * dismisses the progress overlay.
     */
    public String getObjectConfigData(Context context, long objId, long appId, boolean isProgressReq){
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("objectId",String.valueOf(objId)));
        return appCommonUtil.executeHttpCall(context, "dao/v6/customapp?a=getConfigData",
                connectionList, this, "post", "getConfigData",isProgressReq);

    }

    /**
     * Loads the tag list for the activities object. The parameter order puts isProgressReq before
     * the handler, unlike the other fetches. The callType is getTags_ followed by the string form
     * of OBJECT_ACTIVITIES, so a handler must compare against that same concatenation.
     */
    public String getActivitiesTagsList(Context context, boolean isProgressReq, OnHttpResponse onHttpResponse){
        AppCommonUtil appCommonUtil = new AppCommonUtil(context);
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("objectId",AppConstants.OBJECT_ACTIVITIES.toString()));
        return appCommonUtil.executeHttpCall(context, "commonservlet?a=getAllTaglist",
                connectionList, onHttpResponse != null ? onHttpResponse : this, "get", "getTags_"+AppConstants.OBJECT_ACTIVITIES.toString(),isProgressReq);
    }


    /**
     * Default handler for every fetch made without its own OnHttpResponse: it ignores result and
     * callType and only removes the progress overlay, so no holder is updated from such a
     * response.
     */
    @Override
    public void onHttpResponse(String result, String callType) throws JSONException, ParseException {
        ProgressOverlay.removeProgress();
    }


}
