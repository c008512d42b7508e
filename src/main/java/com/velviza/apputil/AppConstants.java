/*
 * Holds the app-wide constants: display names, numeric object and activity ids, page sizes,
 * support and URL strings, bundle ids, and public static lists and maps. Static initializers run
 * once, in source order, when the class loads. Each list is filled by the static block that
 * follows its declaration. Every list and map is public, mutable and unsynchronized. The four maps
 * start empty, and nothing in this class adds to them.
 */
package com.velviza.apputil;

import com.velviza.apptivoapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * This class holds all the constants required for the Application
 *
 */
public class AppConstants {

    // apps name
    public static final String APP_NAME = "Velviza";
    /**
     * implementedApps and appList store these exact strings, so any membership check against them
     * depends on the literal spelling and case, such as "Work orders" or "Timesheets".
     */
    public static final String APP_NAME_CUSTOMERS = "Customers";
    public static final String APP_NAME_EXPENSE_REPORT = "Expense Reports";
    public static final String APP_NAME_INVOICES = "Invoices";
    public static final String APP_NAME_ESTIMATES = "Estimates";
    public static final String APP_NAME_SUPPLIERS = "Suppliers";
    public static final String APP_NAME_CONTACTS = "Contacts";
    public static final String APP_NAME_OPPORTUNITIES = "Opportunities";
    public static final String APP_NAME_LEADS = "Leads";
    public static final String APP_NAME_PROJECTS = "Projects";
    public static final String APP_NAME_WORK_ORDER = "Work orders";

    public static final String APP_NAME_INVENTORY_MANAGEMENT = "Inventory Management";
    public static final String APP_NAME_MOVE_TRANSACTION = "Move Transactions";
    public static final String APP_NAME_PURCHASE_ORDERS = "Purchase Orders";
    public static final String APP_NAME_RECEIVING = "Receiving";
    public static final String APP_NAME_CASES = "Cases";
    public static final String APP_NAME_ORDERS = "Orders";
    public static final String APP_NAME_TIME_SHEET = "Timesheets";
    public static final String APP_NAME_CUSTOMS = "Customs";
    //Object id's
    public static final Long OBJECT_CUSTOMERS = 3L;
    /**
     * These ids are boxed Long values, so compare them with equals. Long caching only covers
     * -128..127, so == can fail for ids such as 155L, 177L or 336L.
     */
    public static final Long OBJECT_CONTACTS = 2L;
    public static final Long OBJECT_OPPORTUNITIES = 11L;
    public static final Long OBJECT_LEADS = 4L;
    public static final Long OBJECT_EXPENSE_REPORT = 16L;
    public static final Long OBJECT_INVOICE = 33L;
    public static final Long OBJECT_ESTIMATES = 155L;
    public static final Long OBJECT_EMPLOYEE = 8L;
    public static final Long OBJECT_CASES = 59L;
    public static final Long OBJECT_ACTIVITIES = 6L;
    public static final Long OBJECT_PROJECTS = 88L;
    public static final Long OBJECT_EMAIL = 177L;
    public static final Long OBJECT_ITEMS = 13L;
    public static final Long OBJECT_ORDERS = 12L;
    public static final Long OBJECT_WORKODERS = 57L;
    public static final Long OBJECT_TIMESHEETS = 121L;
    public static final Long PROJECT_TEMPLATES = 137L;
    public static final Long OBJECT_DELAYED_INVOICE = 336L;
    public static final Long OBJECT_SUPPLIER = 37L;
    public static final Long OBJECT_INVENTORY_MANAGEMENT = 368L;
    public static final Long OBJECT_MOVE_TRANSACTION = 173L;
    public static final Long OBJECT_PURCHASE_ORDERS = 162L;
    public static final Long OBJECT_RECEIVING = 171L;
    public static final Long OBJECT_DISTRIBUTOR = 139L;
    public static final Long OBJECT_REQUIREMENTS = 84L;
    public static final Long OBJECT_PRICING = 17L;
    public static final Long OBJECT_COMPETITOR = 247L;
    public static final Long OBJECT_CAMPAIGN = 46L;

    public static final Long OBJECT_TEAMS = 91L;


    public static final Long OBJECT_CUSTOM = 0L;

    //Activity Types
    public static final Long ACTIVITY_TASK=30L;
    /**
     * Activity type ids are also boxed Longs and need equals for comparison. ACTIVITY_EVENT
     * through ACTIVITY_FOLLOWUP fall outside the Long cache range.
     */
    public static final Long ACTIVITY_EVENT=412L;
    public static final Long ACTIVITY_CALLLOG=413L;
    public static final Long ACTIVITY_FOLLOWUP=414L;
    public static final Long ACTIVITY_NOTE=7L;

	//Pagination
    public static final int NUM_RECORDS_APP = 50;
    public static final int NUM_RECORDS = 25;
    /**
     * Despite the name, this holds an int drawable resource id taken from R, not a URL string.
     */
    public static final int NO_ICON_IMAGE_URL = R.drawable.noicon;
    /**
     * One-letter flag values. Compare them with equals and keep the case exact, because "y" will
     * not match YES.
     */
    public static final String YES = "Y";
    public static final String NO = "N";
    
    
    //App Support Accounts details
    public static final String APP_SUPPORT_EMAIL_ID = "support@vendor.example";
    public static final String APP_SUPPORT_PHONE_NUMBER = "1-555-010-0000";

    /**
     * Uses the vnd.android.cursor.item/ prefix, which Android uses for single-row content types.
     * DATA_SUMMARY, DATA_DETAIL and DATA_PID name the generic data1..data3 columns, and their
     * order does not match their constant names.
     */
    public static final String MIME_PROFILE = "vnd.android.cursor.item/vnd.velviza.profile";
    public static final String APP_WEB_URL = "https://www.vendor.example";
    public static final String DATA_SUMMARY = "data2";
    public static final String DATA_DETAIL = "data3";
    public static final String DATA_PID = "data1";
    public static final String CATEGORY_APP_NAME = "CRM";
    public static final String FORWARD = "Forward";
    public static final String REPLY_ALL = "ReplyAll";
    public static final String REPLY = "Reply";
    /**
     * ACCOUNT_TYPE and AUTHTOKEN_TYPE hold the same string, and both match the R package name.
     */
    public static final String ACCOUNT_TYPE = "com.velviza.apptivoapp";
    public static final String AUTHTOKEN_TYPE = "com.velviza.apptivoapp";

    /* URL constants */
    public static final String APP_URL = "vendor.example";
    public static final Long TIME_INTERVAL = 300000L;

    //Database constants
    public static final String DATABASE_NAME = "velviza";
    public static final int DATABASE_VERSION = 15;

    //Account Settings
    public static final String APP_SETTING_NAME = "Velviza Apps";
    public static final String DRAWABLE = "drawable";
    /**
     * 200 is the HTTP "OK" status code.
     */
    public static final int RESULT_SUCCESS = 200;
    public static final String ACTIVITY_NAME_TASKS = "Tasks";
    public static final String ACTIVITY_NAME_EVENTS = "Events";
    public static final String ACTIVITY_NAME_CALL_LOGS = "CallLogs";
    public static final String ACTIVITY_NAME_FOLLOW_UPS = "FollowUps";


    // Content provider authority
    public static String APP_PROVIDER_AUTHORITIES = "CRM".equals("CRM") || !"CRM".equals("All") ? "com.velviza.apptivoapp" : "com.velviza.apptivobase";

    /**
     * Filled by the first static block below. The declaration must stay above that block, because
     * static initializers run in textual order and the list must exist before add is called.
     */
    public static List<String> implementedApps = new ArrayList<String>();

    /**
     * Null by declaration, so anything reading AFL_CODE must handle null.
     */
    public static final String AFL_CODE=null;
    /**
     * Two start/end offset pairs. The article pair covers 143..150, seven characters, and the
     * settings pair covers 34..45, eleven characters. Both must stay within whatever text they are
     * applied to.
     */
    public static final int ARTICLE_URL_SPAN_START = 143;
    public static final int ARTICLE_URL_SPAN_END = 150;
    public static final String ARTICLE_URL = "http://www.vendor.example/answers/questions/13460/how-to-access-the-mobile-crm-app-from-android-version-4-3-or-lower";
    public static final int SETTINGS_URL_SPAN_START = 34;
    public static final int SETTINGS_URL_SPAN_END = 45;

    // Bundle ids
    public static final int INVOICE_BUNDLEID = 1000;

    /**
     * Bundle ids share one numeric sequence with the ids further below: 1000, 1006 (CRM), 1007,
     * 1008, 1009, 1010, 1011 and 1015. A new id should not reuse any of them.
     */
    public static final int ESTIMATES_BUNDLEID = 1008;

    static {
        // The conditions compare string literals, so their results are fixed. "CRM".equals("CRM")
        // is true and "All".equals("CRM") is false. Traced through, the list ends as [Customers,
        // Contacts, Leads, Opportunities].
        if ("CRM".equals("CRM") || "All".equals("CRM")) {
            implementedApps.add(APP_NAME_CUSTOMERS);
            implementedApps.add(APP_NAME_CONTACTS);
            implementedApps.add(APP_NAME_LEADS);
            implementedApps.add(APP_NAME_OPPORTUNITIES);
            if("All".equals("CRM")) {
                implementedApps.add(APP_NAME_CASES);
                implementedApps.add(APP_NAME_EXPENSE_REPORT);
                implementedApps.add(APP_NAME_ESTIMATES);
                implementedApps.add(APP_NAME_WORK_ORDER);
                implementedApps.add(APP_NAME_TIME_SHEET);
                implementedApps.add(APP_NAME_ORDERS);
                implementedApps.add(APP_NAME_PROJECTS);
                implementedApps.add(APP_NAME_SUPPLIERS);
                implementedApps.add(APP_NAME_INVENTORY_MANAGEMENT);
                implementedApps.add(APP_NAME_INVENTORY_MANAGEMENT);
                implementedApps.add(APP_NAME_MOVE_TRANSACTION);
                implementedApps.add(APP_NAME_PURCHASE_ORDERS);
                implementedApps.add(APP_NAME_RECEIVING);
            }
        }
        // Both comparisons here are false, so "Invoice" is not added.
        if ("Invoice".equals("CRM") || "All".equals("CRM")) {
            implementedApps.add("Invoice");
        }
    }


    /**
     * Follows the same pattern as implementedApps but starts with "Activities", a literal with no
     * constant of its own. The result has five entries, with Activities at index 0, so indexes are
     * shifted by one relative to implementedApps.
     */
    public static List<String> appList = new ArrayList<String>();

    static {
        // Add the App Name to appList
        if ("CRM".equals("CRM") || "All".equals("CRM")) {
            appList.add("Activities");
            appList.add(APP_NAME_CUSTOMERS);
            appList.add(APP_NAME_CONTACTS);
            appList.add(APP_NAME_LEADS);
            appList.add(APP_NAME_OPPORTUNITIES);
            if("All".equals("CRM")) {
                appList.add(APP_NAME_CASES);
                appList.add(APP_NAME_EXPENSE_REPORT);
                appList.add(APP_NAME_ESTIMATES);
                appList.add(APP_NAME_WORK_ORDER);
                appList.add(APP_NAME_TIME_SHEET);
                appList.add(APP_NAME_ORDERS);
                appList.add(APP_NAME_PROJECTS);
                appList.add(APP_NAME_SUPPLIERS);
                appList.add(APP_NAME_INVENTORY_MANAGEMENT);
                appList.add(APP_NAME_MOVE_TRANSACTION);
                appList.add(APP_NAME_PURCHASE_ORDERS);
                appList.add(APP_NAME_RECEIVING);
            }
        }
        if ("Invoice".equals("CRM") || "All".equals("CRM")) {
            appList.add("Invoice");
        }
    }
    //List of data types which is implemented in the App
    public static final String TIME_SHEET_TYPE = "&ac=timesheets";
    /**
     * Each fragment begins with "&ac=", so it is meant to be appended after an existing query
     * parameter rather than used as the start of a query.
     */
    public static final String WORK_ORDERS_TYPE = "&ac=work_orders";
    public static final String EXPENSE_REPORTS_TYPE = "&ac=expense_reports";
    public static final String CONTACTS_TYPE = "&ac=contacts";
    public static final String CASES_TYPE = "&ac=cases";
    public static final String CUSTOMERS_TYPE = "&ac=customers";
    public static final String OPPORTUNITY_TYPE = "&ac=opportunities";
    public static final String LEADS_TYPE = "&ac=leads";
    public static final String ESTIMATES_TYPE = "&ac=estimates";
    public static final String INVOICE_TYPE = "&ac=invoices";
    public static final String PO_TYPE = "&ac=purchaseorders";
    public static final String ACTIVITIES_TYPE = "&ac=common";
    public static final String ATTENDEES_AND_ASSOCIATION = "AttendeesAndAssociation";
    /**
     * This is a SimpleDateFormat pattern. "h" is the 12-hour hour and a single "m" leaves minutes
     * unpadded, so 21:05 formats as "9:5 PM".
     */
    public static final String TIME_FORMAT = "h:m a";
    public static final int EXPENSE_REPORTS_BUNDLEID = 1015;
    public static final int WORKORDERS_BUNDLEID = 1010;
    public static final int TIMESHEETS_BUNDLEID = 1007;
    /**
     * This int CRM is separate from CATEGORY_APP_NAME, the string "CRM". The value 1006 sits in
     * the bundle-id sequence.
     */
    public static final int CRM = 1006;
    public static final int ORDERS_BUNDLEID = 1011;
    public static final int HELPDESK_BUNDLEID = 1009;


    /**
     * Lower-case codes that parallel implementedApps. With the fixed conditions, the list traces
     * to [customers, contacts, leads, opportunities].
     */
    public static List<String> appCodeList = new ArrayList<String>();

    static {
        //Add the App Code to appCodeList
        if ("CRM".equals("CRM") || "All".equals("CRM")) {
            appCodeList.add("customers");
            appCodeList.add("contacts");
            appCodeList.add("leads");
            appCodeList.add("opportunities");
            if("All".equals("CRM")) {
                appCodeList.add("estimates");
                appCodeList.add("cases");
                appCodeList.add("expense_reports");
                appCodeList.add("work_orders");
                appCodeList.add("ntimesheets");
                appCodeList.add("timesheets");
                appCodeList.add("orders");
                appCodeList.add("projects");
                appCodeList.add("suppliers");
                appCodeList.add("inventory_management");
                appCodeList.add("move_transactions");
                appCodeList.add("purchase_orders");
                appCodeList.add("receivable_management");
            }
        }
        if ("Invoice".equals("CRM") || "All".equals("CRM")) {
            appCodeList.add("invoices");
        }

    }

    /**
     * Keyed by a String, not the Long object ids above, so a lookup needs the id converted to
     * text. It starts empty.
     */
    public static HashMap<String, String> objectIdToAppName = new HashMap<String, String>();

    /**
     * LinkedHashMap keeps insertion order, so iterating these maps follows the order in which
     * entries were put, keyed by Long object id.
     */
    public static Map<Long,JSONObject> extendedAppMap = new LinkedHashMap<Long, JSONObject>();
    public static Map<Long,JSONObject> customAppMap = new LinkedHashMap<Long, JSONObject>();
    // List of application objects which are being used.
    public static List<Long> implementedObjects = new ArrayList<Long>();

    static {
        // With the fixed conditions the list becomes [3, 2, 11, 4]: customers, contacts,
        // opportunities, leads. Leads and opportunities are in the opposite order from
        // implementedApps and appCodeList, so positions in these lists do not correspond.
        if ("CRM".equals("CRM") || "All".equals("CRM")) {
            implementedObjects.add(OBJECT_CUSTOMERS);
            implementedObjects.add(OBJECT_CONTACTS);
            implementedObjects.add(OBJECT_OPPORTUNITIES);
            implementedObjects.add(OBJECT_LEADS);
            if("All".equals("CRM")){
                implementedObjects.add(OBJECT_EXPENSE_REPORT);
                implementedObjects.add(OBJECT_CASES);
                implementedObjects.add(OBJECT_ESTIMATES);
                implementedObjects.add(OBJECT_WORKODERS);
                implementedObjects.add(OBJECT_TIMESHEETS);
                implementedObjects.add(OBJECT_ORDERS);
                implementedObjects.add(OBJECT_PROJECTS);
                implementedObjects.add(OBJECT_PURCHASE_ORDERS);
                implementedObjects.add(OBJECT_RECEIVING);
            }
        }
        // False on both sides, so OBJECT_INVOICE (33) is not added.
        if ("Invoice".equals("CRM") || "All".equals("CRM")) {
            implementedObjects.add(OBJECT_INVOICE);

        }

    }
    /**
     * Declared after every static block, and none of them touches it, so it starts empty like the
     * other maps.
     */
    public static Map<Long,String> extendedAppNameMap = new LinkedHashMap<Long, String>();
}
