/*
 * Shows, for one parent record, the records of one related app chosen from a spinner, and lets the
 * user add or create related records from there. onCreateView reads the parent from the arguments
 * (objectId, objectRefId, objectRefName, indexData) and builds the spinner from the parent's
 * RenderHelper, keeping entries the user holds a privilege for. Picking an entry either loads the
 * list directly (extended apps) or first asks the server for access through getAppAccess, whose
 * "true" reply leads to getAppList. getAppList chooses an endpoint for the parent/related pair,
 * and onHttpResponse fills ListAdapter. ScrollListener pages in more rows through the shared
 * startIndex, countOfRecords, isCalled and viewMore fields. The Add and Create buttons open other
 * screens; their results return through onObjectSelect/addObject and through the "dependentId"
 * argument read in onHiddenChanged.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.MobileViews;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreeSixtyView extends Fragment implements OnHttpResponse, OnObjectSelect {

    TextView tvApps, tvNoViews;
    Context context;
    View view;
    Spinner spApps;
    RenderHelper objectHelper, appObjectHelper;
    /**
     * appObjectId is the id string of the related app currently shown; it is passed to
     * Long.parseLong in many places, so once set it must hold digits. default360ObjectId is the
     * parent helper's default choice and selects the spinner's starting entry.
     */
    String appObjectId, appObjectName, default360ObjectId;
    /**
     * Spinner entries: the parent's 360 objects after setDefaultAndObjects has renamed and
     * filtered them by privilege; stays null when context is null.
     */
    List<DropDown> app360Objects;
    LinearLayout llButtonContainer, appContainer;
    Button btAdd, btCreate;
    /**
     * listData holds the rows shown and is the same list the adapter wraps, so appending to it and
     * notifying shows new pages. listHelper is a scratch list that getView rewrites for every row
     * and then reads at indexes 0 to 7.
     */
    List<JSONObject> listData, listHelper;
    ListAdapter listAdapter;
    AppCommonUtil commonUtil = null;
    AppUtil appUtil = null;
    VelvizaHomePage velvizaHomePage;

    ListView listView;
    /**
     * Type id and record id of the parent record whose related records are listed; 0 when the
     * argument is absent.
     */
    long objectId = 0L, objectRefId = 0L;
    /**
     * startIndex is the paging offset sent with each list request; countOfRecords is the total the
     * last list response reported, 0 if it had none.
     */
    int startIndex = 0, countOfRecords;
    /**
     * indexData is the parent record's detail as a JSON string, "" when the argument is missing;
     * customer, contact and project ids are read from it.
     */
    String objectRefName, isFrom, indexData;
    /**
     * Maps an object id string to the privilege name that both admits an entry into the spinner
     * and is sent as actionString in the access check.
     */
    HashMap<String, String> objectIdToAppAccess = new HashMap();

    /**
     * Parsed from indexData in onCreateView; stays null if indexData is empty or not valid JSON.
     */
    JSONObject detailObject;
    /**
     * isCalled true blocks further paging requests until a response recomputes it; viewMore true
     * makes the next list response append to listData instead of replacing it.
     */
    boolean isCalled = false, viewMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // context and commonUtil must be set before setDefaultAndObjects runs, because it returns
        // early on a null context and uses commonUtil to check implemented objects.
        view = inflater.inflate(R.layout.three_sixty_view, container, false);
        context = getActivity();
        commonUtil = new AppCommonUtil(context);
        // The hosting activity is cast to the home-page type, so this fragment can only be
        // attached to that activity.
        velvizaHomePage = (VelvizaHomePage) getActivity();
        appUtil = new AppUtil(context);
        listHelper = new ArrayList<>();
        spApps = (Spinner) view.findViewById(R.id.sp_apps);
        tvApps = (TextView) view.findViewById(R.id.tv_apps);
        tvNoViews = (TextView) view.findViewById(R.id.tv_no_view_found);
        listView = (ListView) view.findViewById(R.id.list_view);
        btAdd = (Button) view.findViewById(R.id.bt_add);
        btCreate = (Button) view.findViewById(R.id.bt_create);
        llButtonContainer = (LinearLayout) view.findViewById(R.id.ll_button_container);
        appContainer = (LinearLayout) view.findViewById(R.id.app_container);

        // getArguments() is dereferenced directly, so the fragment must be created with an
        // arguments bundle; each missing key falls back to 0, null or "".
        objectId = getArguments().containsKey("objectId")?getArguments().getLong("objectId"): 0;
        objectRefId = getArguments().containsKey("objectRefId")?getArguments().getLong("objectRefId"): 0;
        objectRefName = getArguments().containsKey("objectRefName")?getArguments().getString("objectRefName"): null;
        isFrom = getArguments().containsKey("isFrom")?getArguments().getString("isFrom"): null;
        indexData = getArguments().containsKey("indexData")?getArguments().getString("indexData"): "";
        // objectHelper describes the parent's object type: setDefaultAndObjects reads its 360
        // object list and default, and getAppList reads its ref id key.
        objectHelper = AppUtil.getRenderHelperInstance(objectId, context, null);

        //fill the map.
        objectIdToAppAccess.put(String.valueOf(AppConstants.OBJECT_CONTACTS), "CRM_ACCESS_CONTACTS");
        objectIdToAppAccess.put(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES), "CRM_ACCESS_OPPORTUNITIES");
        objectIdToAppAccess.put(String.valueOf(AppConstants.OBJECT_LEADS), "CRM_MANAGE_LEADS");
        objectIdToAppAccess.put(String.valueOf(AppConstants.OBJECT_INVOICE), "INVOICE_ACCESS_INVOICES");
        objectIdToAppAccess.put(String.valueOf(AppConstants.OBJECT_CASES), "CSM_VIEW_CASES");
        objectIdToAppAccess.put(String.valueOf(AppConstants.OBJECT_WORKODERS), "FIN_VIEW_WORKORDERS");
        objectIdToAppAccess.put(String.valueOf(AppConstants.OBJECT_CUSTOMERS), "CRM_VIEW_ACCOUNTS");
        objectIdToAppAccess.put(String.valueOf(AppConstants.OBJECT_ESTIMATES), "FIN_VIEW_ESTIMATES");
        objectIdToAppAccess.put(String.valueOf(AppConstants.OBJECT_TIMESHEETS), "PRJ_VIEW_TIMESHEETS");
        objectIdToAppAccess.put(String.valueOf(AppConstants.OBJECT_ORDERS), "CRM_VIEW_ORDERS");
        objectIdToAppAccess.put(String.valueOf(AppConstants.OBJECT_PROJECTS), "PRJ_ACCESS_PROJECT_MANAGEMENT");
        objectIdToAppAccess.put(String.valueOf(AppConstants.OBJECT_PURCHASE_ORDERS), "PUR_ACCESS_PURCHASEORDERS");

        // Runs after the privilege map is filled, since filtering looks up each entry's privilege
        // in it.
        setDefaultAndObjects();
        // A malformed indexData is only logged, leaving detailObject null for the opportunity lock
        // check later on.
        if(indexData != null && !"".equals(indexData)){
            try {
                detailObject = new JSONObject(indexData);
            }catch (JSONException e){
                Log.d("ThreeSixtyView",  "onCreateView: "+ e.getMessage());
            }
        }
        // Initial button visibility depends on the parent type: cases, extended apps,
        // opportunities, contacts, projects and suppliers hide the whole container, while
        // customers and invoices hide only Add. The spinner listener later reveals buttons again
        // for some opportunity and project choices.
        if(objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)){
            llButtonContainer.setVisibility(View.GONE);
        }else if(objectId == AppConstants.OBJECT_OPPORTUNITIES || objectId == AppConstants.OBJECT_CONTACTS || objectId == AppConstants.OBJECT_PROJECTS
                || objectId == AppConstants.OBJECT_SUPPLIER){
            llButtonContainer.setVisibility(View.GONE);
        }else if(objectId == AppConstants.OBJECT_CUSTOMERS || objectId == AppConstants.OBJECT_INVOICE){
            btAdd.setVisibility(View.GONE);
        }
        // The analytics screen name joins the parent's app name with a fixed suffix, for example
        // "<app>: Collaboration: 360° View".
        String screenName = commonUtil.getObjectToApp(String.valueOf(objectId));
        AppAnalyticsUtil.setAnalytics(screenName + ": Collaboration" + ": 360\u00b0 View");
        tvApps.setText(R.string.app);

        // The spinner is filled only when at least one related app passed the filter; otherwise
        // the spinner and list are hidden and a "no apps" message is shown.
        if (spApps != null && app360Objects != null && app360Objects.size() > 0) {
            FillDropDownData adapter = new FillDropDownData(context, android.R.layout.simple_spinner_item, app360Objects);
            spApps.setAdapter(adapter);
            // Selects the first entry whose id equals the parent's default 360 object; if none
            // matches, the spinner keeps its first entry.
            for(int i = 0; i < spApps.getCount(); i++) {
                DropDown dropDown = (DropDown) spApps.getItemAtPosition(i);
                if(dropDown != null && (default360ObjectId.equals(dropDown.getId()))) {
                    spApps.setSelection(i);
                    break;
                }
            }

            // A Spinner also reports its initial selection to this listener, so the first load of
            // the list starts here too.
            spApps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    DropDown selectedDropDownObject = (DropDown) spApps.getSelectedItem();
                    if(selectedDropDownObject != null) {
                        // Choosing another app resets paging, so the request starts at offset 0
                        // and its response replaces the list instead of appending.
                        startIndex = 0;
                        countOfRecords = 0;
                        viewMore = false;
                        appObjectId = selectedDropDownObject.getId();
                        appObjectName = selectedDropDownObject.getName();
                        // appObjectHelper supplies the ref id key and the empty-list message that
                        // the adapter and the response handler use for the chosen app.
                        appObjectHelper = AppUtil.getRenderHelperInstance(Long.parseLong(appObjectId), context, null);

                        // For an opportunity parent, a locked record (isLocked "Y",
                        // case-insensitive) hides both buttons. Otherwise contacts show Add and
                        // Create, cases show only Create, and every other app hides the container.
                        // detailObject is dereferenced here, so indexData must have parsed.
                        if (objectId ==  AppConstants.OBJECT_OPPORTUNITIES) {
                            if("Y".equalsIgnoreCase(detailObject.optString("isLocked"))) {
                                llButtonContainer.setVisibility(View.GONE);
                            } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_CONTACTS))) {
                                llButtonContainer.setVisibility(View.VISIBLE);
                                btCreate.setVisibility(View.VISIBLE);
                                btAdd.setVisibility(View.VISIBLE);
                            } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_CASES))) {
                                llButtonContainer.setVisibility(View.VISIBLE);
                                btAdd.setVisibility(View.GONE);
                            }else {
                                llButtonContainer.setVisibility(View.GONE);
                            }
                        } else if(objectId == AppConstants.OBJECT_INVOICE){
                            if(appObjectId.equals(AppConstants.OBJECT_CONTACTS.toString())){
                                btAdd.setVisibility(View.VISIBLE);
                            } else{
                                btAdd.setVisibility(View.GONE);
                            }
                        } else if(objectId == AppConstants.OBJECT_ORDERS){
                            llButtonContainer.setVisibility(View.GONE);
                        }else if (objectId == AppConstants.OBJECT_PROJECTS){
                            if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_CASES))){
                                llButtonContainer.setVisibility(View.VISIBLE);
                                btAdd.setVisibility(View.GONE);
                            }else {
                                llButtonContainer.setVisibility(View.GONE);
                            }
                        }
                        // Extended apps are listed straight away; all others go through the access
                        // check, and their list loads only if the server answers exactly "true".
                        if (AppConstants.extendedAppMap.containsKey(Long.parseLong(appObjectId))) {
                            if (AppConstants.extendedAppMap.containsKey(Long.parseLong(appObjectId))) {
                                getAppList();
                            }
                        } else {
                            getAppAccess();
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            appContainer.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            tvNoViews.setVisibility(View.VISIBLE);
            tvNoViews.setText(R.string.no_apps_found);
        }

        listView.setOnScrollListener(new ScrollListener());

        // Each row view carries its record id as a tag, set by ListAdapter.getView; when no id was
        // found the tag is "" and a tap does nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String objectRefId = (String) view.getTag();
                if(objectRefId != null && !"".equals(objectRefId)) {
                    // Clearing "dependentId" keeps onHiddenChanged from reloading the list when
                    // the user comes back from the overview page.
                    getArguments().remove("dependentId");
                    commonUtil.showOverViewPage(Long.parseLong(appObjectId), Long.parseLong(objectRefId));
                }
            }
        });

        // Add only acts for lead, invoice and opportunity parents. The title picks what the search
        // screen lists: opportunities by default, contacts when the chosen app is contacts.
        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getArguments().remove("dependentId");
                if (objectId == AppConstants.OBJECT_LEADS || objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                    String title = "Select Opportunities";
                    if (appObjectId.equals(AppConstants.OBJECT_CONTACTS.toString())) {
                        title = "Select Contact";
                        // For an opportunity whose customer id is set, the title carries that
                        // customer, for example "Opportunity Customer Contact_42_Acme";
                        // onObjectSelect maps such titles back to "Select Contact".
                        if(objectId ==  AppConstants.OBJECT_OPPORTUNITIES && indexData != null && !"".equals(indexData)){
                            try {
                                JSONObject detailObject = new JSONObject(indexData);
                                String customerId = detailObject.optString("opportunityCustomerId");
                                String customerName = detailObject.optString("opportunityCustomer");
                                if(customerId != null && !"".equals(customerId)) {
                                    title = "Opportunity Customer Contact_"+customerId+"_"+customerName;
                                }
                            }catch (JSONException e){
                                Log.d("ThreeSixtyView",  "onClick: "+ e.getMessage());
                            }
                        }
                    }
                    CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                    // This fragment is passed as the receiver, so the user's pick comes back
                    // through onObjectSelect.
                    commonSearchSelect.initCommonSearchSelect(ThreeSixtyView.this, title, false);
                    Bundle arguments = new Bundle();
                    arguments.putBoolean("isFromThreeSixty", true);
                    VelvizaHomePage activity = (VelvizaHomePage) context;
                    commonSearchSelect.setArguments(arguments);
                    // The search screen's fragment tag is built from the parent record id, for
                    // example "17_CommonSearchSelect" for record 17.
                    activity.switchFragment(commonSearchSelect, objectRefId + "_" + "CommonSearchSelect");
                }
            }
        });

        // Create opens the create screen of the chosen app with arguments that prefill its link to
        // the parent; customScreen stays null unless a case below names a specific screen.
        btCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                String customScreen = null;
                // For a customer parent, invoices, estimates, timesheets and projects each map to
                // a named create screen; other apps keep null.
                if(objectId == AppConstants.OBJECT_CUSTOMERS) {
                    if (Long.parseLong(appObjectId) == AppConstants.OBJECT_INVOICE) {
                        customScreen = "Create_Invoice";
                    }else if (Long.parseLong(appObjectId) == AppConstants.OBJECT_ESTIMATES) {
                        customScreen = "New_Estimate";
                    }else if (Long.parseLong(appObjectId) == AppConstants.OBJECT_TIMESHEETS) {
                        customScreen = "New_Timesheet";
                    }else if (Long.parseLong(appObjectId) == AppConstants.OBJECT_PROJECTS) {
                        customScreen = "New_Project";
                    }
                }
                // Invoice, opportunity and lead parents take their customer and contact from
                // indexData, and the contact is passed only when its id is non-empty. If indexData
                // is "" or malformed, the JSONException is logged and these arguments are skipped,
                // but the common ones below are still set.
                if(objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_OPPORTUNITIES || objectId == AppConstants.OBJECT_LEADS){
                    try {
                        JSONObject detailObject = new JSONObject(indexData);
                        if(objectId == AppConstants.OBJECT_OPPORTUNITIES){
                            String customerId = detailObject.optString("opportunityCustomerId");
                            String customerName = detailObject.optString("opportunityCustomer");
                            args.putString("dependentObjectRefId", customerId);
                            args.putString("dependentObjectRefName", customerName);

                            String contactId = detailObject.optString("opportunityContactId");
                            String contactName = detailObject.optString("opportunityContact");
                            if(!"".equals(contactId)) {
                                args.putString("contactId", contactId);
                                args.putString("contactName", contactName);
                            }
                        } else if(objectId == AppConstants.OBJECT_INVOICE){
                            String customerId = detailObject.optString("customerId");
                            String customerName = detailObject.optString("customerName");
                            args.putString("dependentObjectRefId", customerId);
                            args.putString("dependentObjectRefName", customerName);

                            String contactId = detailObject.optString("contactId");
                            String contactName = detailObject.optString("contactName");
                            if(!"".equals(contactId)) {
                                args.putString("contactId", contactId);
                                args.putString("contactName", contactName);
                            }
                            // For an invoice parent, estimates and projects replace the default
                            // create screen with a named one.
                            if (Long.parseLong(appObjectId) == AppConstants.OBJECT_ESTIMATES) {
                                customScreen = "New_Estimate";
                            }
                            if (Long.parseLong(appObjectId) == AppConstants.OBJECT_PROJECTS) {
                                customScreen = "New_Project";
                            }
                        }
                        // invoiceId always carries the parent record id for these three parent
                        // types, lead parents included.
                        args.putString("invoiceId", String.valueOf(objectRefId));
                    }catch (JSONException e){
                        Log.d("ThreeSistyView::",  "onClick: "+ e.getMessage());
                    }
                }else if (objectId == AppConstants.OBJECT_PROJECTS){
                    args.putString("projectId", String.valueOf(objectRefId));
                    args.putString("projectName", String.valueOf(objectRefName));
                }else {
                    args.putString("dependentObjectRefId", String.valueOf(objectRefId));
                    args.putString("dependentObjectRefName", objectRefName);
                }
                // fromObjectId and dependentId give the create screen the parent's type;
                // isFromThreeSixty marks the origin.
                args.putString("fromObjectId", String.valueOf(objectId));
                args.putString("dependentId", String.valueOf(objectId));
                args.putBoolean("isFromThreeSixty", true);
                // Saving the chosen app id in this fragment's own arguments makes onHiddenChanged
                // reload that app's list when the fragment is shown again after creation.
                getArguments().putString("dependentId", appObjectId);
                // getTag() passes this fragment's tag on, which lets the create flow point back to
                // it.
                AppUtil.switchObjectCreate(Long.parseLong(appObjectId), context, getTag(), customScreen, args);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * When the fragment becomes visible again with "dependentId" set (stored by Create), it
     * switches to that app, resets paging and reloads. The reload is posted 10 ms later on the
     * current thread's message queue instead of running inline.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Bundle bundle = getArguments();

        if (!hidden && bundle != null && bundle.containsKey("dependentId")) {
            startIndex = 0;
            viewMore = false;
            appObjectId = getArguments().getString("dependentId");
            appObjectHelper = AppUtil.getRenderHelperInstance(Long.parseLong(appObjectId), context, null);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getAppList();
                }
            }, 10);
        }
        // A second reload trigger needs both isRefresh and refresh_page true; refresh_page is
        // cleared first so it fires once. This path keeps the current startIndex and viewMore.
        if (!hidden && bundle != null && bundle.getBoolean("isRefresh", false) && (bundle.containsKey("refresh_page") ? bundle.getBoolean("refresh_page") : false)){
            getArguments().putBoolean("refresh_page", false);
            getAppList();
        }
    }

    /**
     * Builds the spinner entries. For each of the parent's 360 objects whose id is implemented, it
     * sets a display name from objectIdToAppName or else a plural form, then keeps the entry only
     * for a super user or a user holding the mapped privilege. The DropDown objects the helper
     * returned are renamed in place, and ids must be numeric strings for Long.parseLong.
     */
    private void setDefaultAndObjects(){
        // With no context app360Objects stays null, and onCreateView then shows the "no apps"
        // message.
        if (context != null) {
            app360Objects = new ArrayList<>();
            default360ObjectId = objectHelper.getDefault360Object();
            if (objectHelper.get360Objects() != null && objectHelper.get360Objects().size() > 0) {
                DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
                for (int i = 0; i < objectHelper.get360Objects().size(); i++) {
                    DropDown dropDown = objectHelper.get360Objects().get(i);
                    String objectValue = dropDown.getId();
                    String isAllow = "false";
                    if (commonUtil.implementedObjects.contains(Long.parseLong(objectValue))) {
                        // The shared name map wins. The fallbacks only pluralize known singular
                        // names when the id matches, for example "Invoice" with the invoice id
                        // becomes "Invoices".
                        String objectToAppMapValue = AppConstants.objectIdToAppName.get(objectValue);
                        if(objectToAppMapValue != null && !"".equals(objectToAppMapValue)) {
                            dropDown.setName(objectToAppMapValue);
                        } else if (("Service Work Order".equals(dropDown.getName()) || "Work Order".equals(dropDown.getName()))
                                && String.valueOf(AppConstants.OBJECT_WORKODERS).equals(dropDown.getId())) {
                            dropDown.setName("Work Orders");
                        } else if ("Invoice".equals(dropDown.getName()) && String.valueOf(AppConstants.OBJECT_INVOICE).equals(dropDown.getId())) {
                            dropDown.setName("Invoices");
                        } else if ("Estimate".equals(dropDown.getName()) && String.valueOf(AppConstants.OBJECT_ESTIMATES).equals(dropDown.getId())) {
                            dropDown.setName("Estimates");
                        } else if (("Time Sheet".equals(dropDown.getName()) || "TimeSheet".equals(dropDown.getName())
                                ) && String.valueOf(AppConstants.OBJECT_TIMESHEETS).equals(dropDown.getId())) {
                            dropDown.setName("Time Sheets");
                        } else if ("Customer".equals(dropDown.getName()) && String.valueOf(AppConstants.OBJECT_CUSTOMERS).equals(dropDown.getId())) {
                            dropDown.setName("Customers");
                        } else if ("Contact".equals(dropDown.getName()) && String.valueOf(AppConstants.OBJECT_CONTACTS).equals(dropDown.getId())) {
                            dropDown.setName("Contacts");
                        } else if ("Lead".equals(dropDown.getName()) && String.valueOf(AppConstants.OBJECT_LEADS).equals(dropDown.getId())) {
                            dropDown.setName("Leads");
                        } else if ("Case".equals(dropDown.getName()) && String.valueOf(AppConstants.OBJECT_CASES).equals(dropDown.getId())) {
                            dropDown.setName("Cases");
                        } else if ("Order".equals(dropDown.getName()) && String.valueOf(AppConstants.OBJECT_ORDERS).equals(dropDown.getId())) {
                            dropDown.setName("Orders");
                        } else if ("Purchase Orders".equals(dropDown.getName()) && String.valueOf(AppConstants.OBJECT_PURCHASE_ORDERS).equals(dropDown.getId())) {
                            dropDown.setName("Purchase Orders");
                        }
                        // An id with no entry in the privilege map looks up null, so only a super
                        // user keeps such an entry.
                        String appPrivilege = objectIdToAppAccess.get(objectValue);
                        if ("true".equals(defaultConstants.getUserData().getIsSuperUser()) || (defaultConstants.getUserData().getUserPrivilegeList() != null && defaultConstants.getUserData().getUserPrivilegeList().contains(appPrivilege))) {
                            isAllow = "true";
                        }
                        if ("true".equals(isAllow)) {
                            app360Objects.add(dropDown);
                        }
                    } else if(("All").equals("CRM") && AppConstants.extendedAppMap.containsKey(Long.parseLong(objectValue))){
                        app360Objects.add(dropDown);
                    }
                }
            }
        }
    }

    /**
     * Asks the server whether the user may use the chosen app; the reply comes back under
     * "getAccessToAppLinkAction", and only "true" loads the list.
     */
    private void getAppAccess() {
        ConnectionList appAccessList = new ConnectionList();
        appAccessList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // An opportunity parent viewing customers is checked against the manage-accounts privilege
        // instead of the map's view privilege.
        if (objectId == AppConstants.OBJECT_OPPORTUNITIES && appObjectId.equals(String.valueOf(AppConstants.OBJECT_CUSTOMERS))) {
            appAccessList.add(new VelvizaNameValuePair("actionString", "CRM_MANAGE_ACCOUNTS"));
        } else {
            appAccessList.add(new VelvizaNameValuePair("actionString", objectIdToAppAccess.get(appObjectId)));
        }
        commonUtil.executeHttpCall(context, "dao/customer?a=getAccessToAppLinkAction", appAccessList, this, "get", "getAccessToAppLinkAction", false);
    }

    /**
     * Same callback key as getAppAccess, so a "true" reply to this extended-app check also loads
     * the list.
     */
    private void getExtendedAppAccess(String appId){
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("appId", appId));
        commonUtil.executeHttpCall(context, "dao/v5/appsettings?a=hasAccessToExtentedApp", connectionList, this, "get", "getAccessToAppLinkAction", false);
    }

    /**
     * Builds and sends the list request for the parent and the chosen app. The first entries are
     * added in a fixed order, because some branches below drop leading entries by index. Each page
     * requests AppConstants.NUM_RECORDS rows from startIndex, under two naming styles of the same
     * paging values.
     */
    private void getAppList() {
        String url = "";
        ConnectionList connectionList = new ConnectionList();
        String projectId = "";
        // Supplier parents send fromObjectId/fromObjectRefId; every other parent sends
        // objectId/objectRefId as the first two entries.
        if(objectId == AppConstants.OBJECT_SUPPLIER){
            connectionList.add(new VelvizaNameValuePair("fromObjectId", String.valueOf(objectId)));
            connectionList.add(new VelvizaNameValuePair("fromObjectRefId", String.valueOf(objectRefId)));
        }else {
            connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
            connectionList.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
        }
        connectionList.add(new VelvizaNameValuePair("sortDir", "asc"));
        connectionList.add(new VelvizaNameValuePair("sSortDir_0", "asc"));
        connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
        connectionList.add(new VelvizaNameValuePair("numRecords", String.valueOf(AppConstants.NUM_RECORDS)));
        connectionList.add(new VelvizaNameValuePair("iDisplayLength", String.valueOf(AppConstants.NUM_RECORDS)));
        connectionList.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
        // The parent's record id is repeated under the helper's own ref id key, except for cases,
        // extended-app and supplier parents.
        if(!(objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId))){
            if(!(objectId == AppConstants.OBJECT_SUPPLIER)){
                connectionList.add(new VelvizaNameValuePair(objectHelper.getObjectRefIdKey(), String.valueOf(objectRefId)));
            }
        }
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        if (appObjectId != null) {
            try {
                JSONObject objectDetail = new JSONObject();
                // Without indexData the detail stays an empty object, so every optString below
                // returns "".
                if(indexData != null && !"".equals(indexData)){
                     objectDetail = new JSONObject(indexData);
                }
                // The endpoint is chosen by parent type and then by the chosen app; when no branch
                // matches, url stays "" and no request is sent below.
                if (objectId == AppConstants.OBJECT_CONTACTS) {
                    if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES))) {
                        url = "dao/v5/contacts?a=getContactOpportunities";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_LEADS))) {
                        url = "dao/v5/contacts?a=getContactLeads";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_CUSTOMERS))) {
                        url = "dao/v5/contacts?a=getContactCustomers";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_ESTIMATES))) {
                        url = "dao/v5/contacts?a=getEstimatesDetails";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_INVOICE))) {
                        url = "dao/v5/contacts?a=getInvoiceList";
                        connectionList.add(new VelvizaNameValuePair("objectType", "Invoice"));
                        connectionList.add(new VelvizaNameValuePair("b", "1"));
                    }else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_WORKODERS))){
                        url = "dao/v5/contacts?a=getWorkOrdersDetails";
                    } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_CASES))){
                        url = "commonservlet?a=getAllCasesByObjectIdAndObjectRefId";
                    }else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_ORDERS))) {
                        url = "dao/v5/contacts?a=displayOrderDetails";
                    }else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_PROJECTS))){
                        url = "dao/v5/contacts?a=getProjectDetails";
                    }else if (AppConstants.extendedAppMap.containsKey(Long.parseLong(appObjectId))) {
                        connectionList.add(new VelvizaNameValuePair("selectedAppId", appObjectId));
                        url = "dao/appsservlet?a=getAllObjectsByObjectId";
                    }
                } else if (objectId == AppConstants.OBJECT_CUSTOMERS) {
                    if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES))) {
                        url = "dao/v6/customers?a=getCustomerOpportunities";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_LEADS))) {
                        url = "dao/v6/customers?a=getCustomerLeads";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_CONTACTS))) {
                        url = "dao/v6/customers?a=getCustomerContacts";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_ESTIMATES))) {
                        url = "dao/v6/estimates?a=getAllEstimatesByCustomer";
                        // The two removes drop objectId and objectRefId, the first two entries, so
                        // this endpoint receives the paging and ref id key only.
                        connectionList.remove(0);
                        connectionList.remove(0);
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_INVOICE))) {
                        // The four removes drop objectId, objectRefId, sortDir and the ascending
                        // sSortDir_0, and a descending sSortDir_0 is appended in its place.
                        connectionList.remove(0);
                        connectionList.remove(0);
                        connectionList.remove(0);
                        connectionList.remove(0);
                        url = "dao/v6/invoice?a=getAllInvoicesByCustomerDate";
                        connectionList.add(new VelvizaNameValuePair("sSortDir_0", "desc"));
                        connectionList.add(new VelvizaNameValuePair("isFromReports", "N"));
                        connectionList.add(new VelvizaNameValuePair("fromTable", "Y"));
                    }else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_WORKODERS))){
                        url = "dao/v5/customers?a=getWorkOrdersDetails";
                    } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_CASES))){
                        url = "commonservlet?a=getAllCasesByObjectIdAndObjectRefId";
                    } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_TIMESHEETS))){
                        url = "dao/v5/customers?a=getTimesheetDetailsByAccountId";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_ORDERS))) {
                        url = "dao/v5/customers?a=getCustomerOrders";
                    }else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_PROJECTS))) {
                        connectionList.add(new VelvizaNameValuePair("customerId", String.valueOf(objectRefId)));
                        url = "dao/v5/customers?a=getProjectDetails";
                    }else if(AppConstants.extendedAppMap.containsKey(Long.parseLong(appObjectId))){
                        connectionList.add(new VelvizaNameValuePair("selectedAppId", appObjectId));
                        url = "dao/appsservlet?a=getAllObjectsByObjectId";
                    }
                } else if (objectId == AppConstants.OBJECT_LEADS) {
                    if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES))) {
                        url = "dao/v6/leads?a=getOpportunitiesByLeadId";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_CONTACTS))) {
                        url = "dao/v6/leads?a=getContactsByLeadId";
                    } else if(AppConstants.extendedAppMap.containsKey(Long.parseLong(appObjectId))){
                        connectionList.add(new VelvizaNameValuePair("selectedAppId", appObjectId));
                        url = "dao/appsservlet?a=getAllObjectsByObjectId";
                    }
                } else if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                    // Every opportunity-parent request carries b=1 whichever app is chosen.
                    connectionList.add(new VelvizaNameValuePair("b", "1"));
                    if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_CONTACTS))) {
                        url = "dao/v6/opportunities?a=getContactsByOpportunityId";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_CUSTOMERS))) {
                        url = "dao/v6/opportunities?a=getOpportunityCustomer";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_LEADS))) {
                        url = "dao/v6/opportunities?a=getLeadByOpportunityId";
                    } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_CASES))){
                        url = "dao/v6/opportunities?a=displayCasesDetails";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_INVOICE))) {
                        connectionList.add(new VelvizaNameValuePair("objectType", "Invoice"));
                        url = "dao/invoiceweb?a=getInvoiceList";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_ESTIMATES))) {
                        url = "dao/v6/opportunities?a=displayEstimateDetails";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_ORDERS))) {
                        url = "dao/opportunity?a=displayOrderDetails";
                    }else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_PROJECTS))) {
                        url = "dao/v6/opportunities?a=getProjectOpportunities";
                    }else if(AppConstants.extendedAppMap.containsKey(Long.parseLong(appObjectId))){
                        connectionList.add(new VelvizaNameValuePair("selectedAppId", appObjectId));
                        url = "dao/appsservlet?a=getAllObjectsByObjectId";
                    }
                }  else if(objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)){
                    String customerId = objectDetail.optString("caseCustomerId");
                    String contactId = objectDetail.optString("caseContactId");
                    if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_CONTACTS))){
                        if(contactId != null && !"".equals(contactId)) {
                            connectionList.add(new VelvizaNameValuePair("contactId", contactId));
                        }
                        url = "dao/v6/cases?a=getCasesContact";
                    }else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_CUSTOMERS))){
                        if(customerId != null && !"".equals(customerId)) {
                            connectionList.add(new VelvizaNameValuePair("customerId", customerId));
                        }
                        url = "dao/v6/cases?a=getCasesCustomer";
                    }  else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_PROJECTS))){
                        projectId =objectDetail.optString("caseProjectId");
                    }else if(AppConstants.extendedAppMap.containsKey(Long.parseLong(appObjectId))){
                        connectionList.add(new VelvizaNameValuePair("selectedAppId", appObjectId));
                        url = "dao/appsservlet?a=getAllObjectsByObjectId";
                    }
                }
                else if(objectId == AppConstants.OBJECT_INVOICE) {
                    // Invoice parents always send customerId, which is "" when the detail has
                    // none.
                    String customerId = objectDetail.optString("customerId");
                    connectionList.add(new VelvizaNameValuePair("customerId", customerId));
                    if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_CONTACTS))) {
                        url = "dao/v6/invoice?a=getContactDetails";
                    } else  if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES))) {
                        url = "dao/v6/invoice?a=getOpportunityDetailsForInvoice";
                    } else  if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_CASES))) {
                        url = "dao/v6/invoice?a=getCaseDetails";
                    } else  if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_ESTIMATES))) {
                        url = "dao/v6/invoice?a=getEstimateDetails";
                    } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_WORKODERS))){
                        url = "dao/v6/invoice?a=getWorkOrdersDetails";
                    } else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_ORDERS))) {
                        url = "dao/v6/invoice?a=getOrderDetails";
                    }else if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_PROJECTS))) {
                        url = "dao/v6/invoice?a=getProjectDetails";
                    }else if(AppConstants.extendedAppMap.containsKey(Long.parseLong(appObjectId))){
                        connectionList.add(new VelvizaNameValuePair("selectedAppId", appObjectId));
                        url = "dao/appsservlet?a=getAllObjectsByObjectId";
                    }
                }else if(objectId == AppConstants.OBJECT_ORDERS){
                    // Order parents use one endpoint and tell it which app to return through
                    // viewObjectId; extended apps override the url, and any other app calls the
                    // endpoint without viewObjectId.
                    url = "dao/v6/orders?a=getOrderThreeSixtyDetails";
                    if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_CONTACTS))) {
                        connectionList.add(new VelvizaNameValuePair("viewObjectId", String.valueOf(AppConstants.OBJECT_CONTACTS)));
                    } else  if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_CUSTOMERS))) {
                        connectionList.add(new VelvizaNameValuePair("viewObjectId", String.valueOf(AppConstants.OBJECT_CUSTOMERS)));
                    } else  if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES))) {
                        connectionList.add(new VelvizaNameValuePair("viewObjectId", String.valueOf(AppConstants.OBJECT_OPPORTUNITIES)));
                    } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_ESTIMATES))){
                        connectionList.add(new VelvizaNameValuePair("viewObjectId", String.valueOf(AppConstants.OBJECT_ESTIMATES)));
                     } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_INVOICE))){
                            connectionList.add(new VelvizaNameValuePair("viewObjectId", String.valueOf(AppConstants.OBJECT_INVOICE)));
                    }else if(AppConstants.extendedAppMap.containsKey(Long.parseLong(appObjectId))){
                        connectionList.add(new VelvizaNameValuePair("selectedAppId", appObjectId));
                        url = "dao/appsservlet?a=getAllObjectsByObjectId";
                    }
                }  else if(objectId == AppConstants.OBJECT_PROJECTS){
                    String customerId = objectDetail.optString("customerId");
                    if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_CONTACTS))) {
                        url = "dao/v6/projects?a=getProjectContacts";
                    } else  if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_CUSTOMERS))) {
                        connectionList.add(new VelvizaNameValuePair("customerId", customerId));
                        url = "dao/v6/projects?a=getProjectCustomers";
                    } else  if (appObjectId.equals(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES))) {
                        url = "dao/v6/projects?a=getProjectOpportunities";
                    } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_ESTIMATES))){
                        url = "dao/v6/projects?a=getProjectEstimates";
                    } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_INVOICE))){
                        // The remove drops the leading objectId, which fromObjectId replaces;
                        // objectRefId stays.
                        connectionList.remove(0);
                        connectionList.add(new VelvizaNameValuePair("fromObjectId", String.valueOf(objectId)));
                        url = "dao/v6/invoice?a=getAllInvoicesByObjectIdAndObjectRefId";
                    } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_TIMESHEETS))){
                        url = "dao/v6/projects?a=getProjectTimesheets";
                    } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_CASES))){
                        url = "dao/v6/projects?a=getProjectCases";
                    } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_EXPENSE_REPORT))){
                        url = "dao/v6/projects?a=getProjectExpenseReports";
                    } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_EXPENSE_REPORT))){
                        url = "dao/v6/projects?a=getProjectExpenseReports";
                    } else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_REQUIREMENTS))){
                        url = "dao/v6/projects?a=getProjectRequirements";
                    } else if(AppConstants.extendedAppMap.containsKey(Long.parseLong(appObjectId))){
                        connectionList.add(new VelvizaNameValuePair("selectedAppId", appObjectId));
                        url = "dao/appsservlet?a=getAllObjectsByObjectId";
                    }
                }else if(objectId == AppConstants.OBJECT_SUPPLIER){
                    if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_PURCHASE_ORDERS))){
                        url = "dao/v6/suppliers?a=getPurchaseOrdersBySupplierId";
                    }
                }
            } catch (JSONException e) {
                Log.e("ThreeSixtyView", "getAppList :: " + e.getMessage());
            }
        }
        // A request goes out only when a url was chosen. For a case or extended-app parent viewing
        // projects, the project is fetched through getProjectPeople when the case has a project
        // id, and otherwise the empty message is shown. Any other combination without a url leaves
        // the list as it was.
        if (!"".equals(url))
            commonUtil.executeHttpCall(context, url, connectionList, this, "get", "getAppList", false);
        else if(appObjectId.equals(String.valueOf(AppConstants.OBJECT_PROJECTS)) && (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId))){
            if(projectId != null && !"".equals(projectId)) {
                commonUtil.getProjectPeople(projectId, ThreeSixtyView.this, "ThreeSixty");
            }else {
                tvNoViews.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                tvNoViews.setText(appObjectHelper.getEmptyMessage());
            }
        }
    }

    /**
     * Routes every server reply by its calledFrom key. Replies that are null or arrive while the
     * fragment is not visible are dropped, and then the progress overlay is not removed here
     * either.
     */
    @Override
    public void onHttpResponse(String response, String calledFrom) throws JSONException {
        if (response != null && this.isVisible()) {
            if ("getAccessToAppLinkAction".equals(calledFrom)) {
                if ("true".equals(response)) {
                    startIndex = 0;
                    getAppList();
                }
            } else if ("getAppList".equals(calledFrom)) {
                // A first page (viewMore false) starts a fresh list; a later page appends to the
                // list the adapter already holds.
                if(!viewMore) {
                    listData = new ArrayList<>();
                }
                JSONObject responseObject = new JSONObject(response);
                countOfRecords = responseObject.optInt("countOfRecords");
                JSONArray arrayOfObjectList = null;
                // Invoice parents viewing projects get rows under data.projects; every other reply
                // has them directly under data.
                if(objectId == AppConstants.OBJECT_INVOICE && appObjectId.equals(String.valueOf(AppConstants.OBJECT_PROJECTS))) {
                    JSONObject dataJson = responseObject.optJSONObject("data");
                    arrayOfObjectList = dataJson.optJSONArray("projects");
                }else {
                    arrayOfObjectList = responseObject.optJSONArray("data");
                }
                if (arrayOfObjectList != null && arrayOfObjectList.length() > 0) {
                    for (int index = 0; index < arrayOfObjectList.length(); index++) {
                        JSONObject objectData = arrayOfObjectList.optJSONObject(index);
                        listData.add(objectData);
                    }
                    // The first page creates and sets a new adapter; later pages only notify it,
                    // because it wraps the same listData.
                    if(!viewMore) {
                        listAdapter = new ListAdapter(context, R.layout.list_item_row, listData, "Show All");
                        listView.setAdapter(listAdapter);
                    } else {
                        listAdapter.notifyDataSetChanged();
                    }
                    tvNoViews.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Paging stops once the rows shown reach the reported total. For example, with
                    // countOfRecords 60, pages of 25 give 25 and 50 (keep paging), then 60 (stop).
                    isCalled = listAdapter.getCount() >= countOfRecords;
                }else {
                    tvNoViews.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    tvNoViews.setText(appObjectHelper.getEmptyMessage());
                }
            }else if ("addOpportunities".equals(calledFrom)) {
                // Added opportunities reload the list from offset 0 after one second, but only
                // when the server reports a non-zero newlyAddedCount.
                JSONObject responseObject = new JSONObject(response);
                int newlyAddedCount = responseObject.optInt("newlyAddedCount", 0);
                if (newlyAddedCount != 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Selected Opportunities added.", Toast.LENGTH_LONG).show();
                            startIndex = 0;
                            viewMore = false;
                            getAppList();
                        }
                    }, 1000);
                }
            } else if("addContact".equals(calledFrom)){
                // Unlike opportunities, an added contact always triggers the toast and a reload
                // after one second, whatever the reply holds.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Selected contact added successfully.", Toast.LENGTH_LONG).show();
                        startIndex = 0;
                        viewMore = false;
                        getAppList();
                    }
                }, 1000);
            }else if("getProjectById_ThreeSixty".equals(calledFrom)){
                // A single-project reply: a "FAILURE" responseCode shows the empty message;
                // otherwise the list is rebuilt with that one project as its only row.
                if(!viewMore) {
                    listData = new ArrayList<>();
                }
                JSONObject responseObject = new JSONObject(response);
                String responseCode = responseObject.optString("responseCode");
                if(responseCode != null && !"".equals(responseCode) && "FAILURE".equals(responseCode)){
                        tvNoViews.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        tvNoViews.setText(appObjectHelper.getEmptyMessage());
                }else {
                    listData.add(responseObject.optJSONObject("responseObject"));
                    listAdapter = new ListAdapter(context, R.layout.list_item_row, listData, "Show All");
                    listView.setAdapter(listAdapter);

                    tvNoViews.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            }
            ProgressOverlay.removeProgress();
        }
    }

    /**
     * Receives the record picked on the search screen. It first warns when the pick is already
     * listed, comparing against each row's "id" for opportunities or "contactId" for contacts,
     * then adds it through addObject. Titles other than the two handled cases are ignored; the
     * objectId parameter here hides the field of the same name.
     */
    @Override
    public void onObjectSelect(String objectId, String objectName, String objectTypeName, String recordTypeName, boolean enableAdd, String extraData, ViewGroup viewGroup) {
        // Titles built by the Add button for opportunity customers are normalized so they reach
        // the "Select Contact" case below.
        if(objectTypeName.startsWith("Opportunity Customer Contact")){
            objectTypeName = "Select Contact";
        }
        boolean isAlreadyAdded = false;
        if(objectId != null && !"".equals(objectId) && listData != null) {
            String alertMessage = "Selected Opportunity already added.", key = "id";
            if ("Select Contact".equals(objectTypeName) || objectTypeName.startsWith("Opportunity Customer Contact")) {
                alertMessage = "Selected contact(s) already added.";
                key = "contactId";
            }
            // The loop shows one alert for each matching row and does not stop at the first match.
            for (int opp = 0; opp < listData.size(); opp++){
                if (listData.get(opp).optString(key).equals(objectId)){
                    new AlertDialogUtil().alertDialogBuilder(context, alertMessage,Toast.LENGTH_LONG,null, null, 0, null);
                    isAlreadyAdded = true;
                }
            }
        }
        switch (objectTypeName){
            case "Select Opportunities":
                if(!isAlreadyAdded){
                    addObject(objectId, objectTypeName);
                }
                break;
            case "Select Contact":
                if(!isAlreadyAdded){
                    addObject(objectId, objectTypeName);
                }
                break;
        }
    }

    /**
     * Sends the single selected id wrapped as a JSON array, for example "101" becomes
     * {"id":["101"]}. Opportunities go to the lead endpoint with the parent ids. Contacts go to an
     * endpoint chosen by parent type and are sent as contactIds. urlAction becomes the calledFrom
     * key that onHttpResponse matches.
     */
    public void addObject(String selectedId, String name){
        JSONObject selectedOpportunities = new JSONObject();
        JSONArray opportunities = new JSONArray();
        String urlAction = "addOpportunities", urlName = "dao/v6/leads?a=addOpportunities";
        opportunities.put(selectedId);
        try {
            selectedOpportunities.put("id", opportunities);
            ConnectionList connectionList = new ConnectionList();
            connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            if ("Select Opportunities".equals(name)) {
                connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
                connectionList.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
                connectionList.add(new VelvizaNameValuePair("selectedOpportunities", selectedOpportunities.toString()));
            }else if("Select Contact".equals(name)){
                urlAction = "addContact";
                  if(objectId == AppConstants.OBJECT_LEADS){
                      urlName = "dao/v6/leads?a=addContacts";
                      connectionList.add(new VelvizaNameValuePair("leadId", String.valueOf(objectRefId)));
                  }else if(objectId == AppConstants.OBJECT_INVOICE){
                      urlName = "dao/v6/customers?a=addContact";
                      // For an invoice parent, the contact is linked to the invoice's customer,
                      // read from indexData when present.
                      if(indexData != null && !"".equals(indexData)){
                          JSONObject detailObject = new JSONObject(indexData);
                          String customerId = detailObject.optString("customerId");
                          connectionList.add(new VelvizaNameValuePair("customerId", customerId));
                      }
                  }else if(objectId == AppConstants.OBJECT_OPPORTUNITIES){
                      urlName = "dao/opportunity?a=addContactsToOpportunity";
                      connectionList.add(new VelvizaNameValuePair("opportunityId", String.valueOf(objectRefId)));
                  }
                connectionList.add(new VelvizaNameValuePair("contactIds", selectedOpportunities.toString()));
            }

            commonUtil.executeHttpCall(context, urlName, connectionList, this, "get", urlAction, false, true);

        }catch (JSONException e){
            Log.d("ThreeSixtyView",  "addObject: "+ e.getMessage());
        }
    }

    /**
     * Renders each JSON record into six text slots plus background and text colors. Slot values
     * come from the fragment's shared listHelper, which is rebuilt for every row, so the helpers
     * that fill it must return at least eight entries: six fields, then a background color and a
     * text color.
     */
    class ListAdapter extends ArrayAdapter<JSONObject> {
        Context context;
        List<JSONObject> objectList;
        int resourceId;
        String application = "";
        String mobileView;

        public ListAdapter(Context context, int resourceId, List<JSONObject> objectList, String mobileView) {
            super(context, resourceId, objectList);
            this.objectList = objectList;
            this.resourceId = resourceId;
            this.context = context;
            this.mobileView = mobileView;
        }

        /**
         * Counts the backing list directly, so rows appended to listData show up after
         * notifyDataSetChanged.
         */
        @Override
        public int getCount() {
            return objectList.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(resourceId, parent, false);
            }

            TextView tvTopLeft = (TextView) convertView.findViewById(R.id.item_top_left);
            TextView tvTopRight = (TextView) convertView.findViewById(R.id.item_top_right);
            TextView tvCenterLeft = (TextView) convertView.findViewById(R.id.item_center_left);
            TextView tvCenterRight = (TextView) convertView.findViewById(R.id.item_center_right);
            TextView tvBottomLeft = (TextView) convertView.findViewById(R.id.item_bottom_left);
            TextView tvBottomRight = (TextView) convertView.findViewById(R.id.item_bottom_right);
            JSONObject record = objectList.get(position);

            int topRight = 0, bottomLeft = 0, bottomRight = 0;
            String mobileViewValue = "";
            // When the chosen app has a list layout, the view name is looked up in two steps:
            // mobileView ("Show All") gives a view setting, and that setting gives the mobile view
            // value. The per-slot colors also come from the app's helper.
            if(commonUtil.isListLayoutAvailable(Long.parseLong(appObjectId))){
                String viewSetting = "";
                RenderHelper renderHelperInstance = AppUtil.getRenderHelperInstance(Long.parseLong(appObjectId), context, null);
                Map<String, String> viewMap =  renderHelperInstance.getViewSetting();
                Map<String, String> mobiViewMap =  renderHelperInstance.getMobileViewList();
                if(renderHelperInstance != null) {
                    topRight = renderHelperInstance.getListTopRightColor();
                    bottomLeft = renderHelperInstance.getListBottomLeftColor();
                    bottomRight = renderHelperInstance.getListBottomRightColor();
                }
                if(viewMap != null && viewMap.containsKey(mobileView)){
                    viewSetting = viewMap.get(mobileView);
                }
                if(mobiViewMap != null && mobiViewMap.size() > 0 && mobiViewMap.containsKey(viewSetting)){
                    mobileViewValue = mobiViewMap.get(viewSetting);
                }
            }

            // A configured mobile view fills the slots through MobileViews; otherwise AppUtil's
            // default list values are used.
            if (commonUtil.isListLayoutAvailable(Long.parseLong(appObjectId)) && mobileViewValue != null && !"".equals(mobileViewValue)) {
                MobileViews mobileViews = new MobileViews(context);
                listHelper = mobileViews.getMobileListView(mobileViewValue, String.valueOf(record), listHelper, Long.parseLong(appObjectId), appObjectHelper.getObjectRefIdKey());
            }else {
                listHelper = appUtil.getListValues(listHelper, String.valueOf(record), String.valueOf(appObjectId), "", appObjectHelper.getObjectRefIdKey(), true);
            }
            // The id for row taps comes from the helper's ref id key, with per-type fallbacks when
            // it is empty: finestimateId then finEstimateId for estimates, jobId for work orders,
            // finInvoiceId for invoices, projectId for projects and id for purchase orders.
            // optString yields "" for a missing key.
            String objectRefId = record.optString(appObjectHelper.getObjectRefIdKey());
            if((objectRefId == null || "".equals(objectRefId)) && appObjectId.equals(String.valueOf(AppConstants.OBJECT_ESTIMATES))){
                objectRefId = record.optString("finestimateId");
                if(objectRefId == null || "".equals(objectRefId)) {
                    objectRefId = record.optString("finEstimateId");
                }
            }else if((objectRefId == null || "".equals(objectRefId)) && appObjectId.equals(String.valueOf(AppConstants.OBJECT_WORKODERS))){
                objectRefId = record.optString("jobId");
            }else if((objectRefId == null || "".equals(objectRefId)) && appObjectId.equals(String.valueOf(AppConstants.OBJECT_INVOICE))){
                objectRefId = record.optString("finInvoiceId");
            }else if("".equals(objectRefId) && appObjectId.equals(String.valueOf(AppConstants.OBJECT_PROJECTS))){
                objectRefId = record.optString("projectId");
            }else if("".equals(objectRefId) && appObjectId.equals(String.valueOf(AppConstants.OBJECT_PURCHASE_ORDERS))){
                objectRefId = record.optString("id");
            }

            convertView.setTag(objectRefId);

            JSONObject recordField1 = listHelper.get(0);
            JSONObject recordField2 = listHelper.get(1);
            JSONObject recordField3 = listHelper.get(2);
            JSONObject recordField4 = listHelper.get(3);
            JSONObject recordField5 = listHelper.get(4);
            JSONObject recordField6 = listHelper.get(5);
            JSONObject backgroundColor = listHelper.get(6);
            JSONObject textColor = listHelper.get(7);
            // Colors default to 0. getInt throws when a key is missing or not numeric; the catch
            // leaves 0, and a failure on the background color also skips reading the text color.
            int colorOfTheBackground = 0, colorOfTheText = 0;
            try {
                if (backgroundColor != null)
                    colorOfTheBackground = backgroundColor.getInt("bgColor");

                if (textColor != null)
                    colorOfTheText = textColor.getInt("textColor");

            } catch (Exception e) {
                Log.d("ListAdapter", "bindView: " + e.getMessage());
            }

            if (recordField1 != null) {
                tvTopLeft.setTag(recordField1);
                tvTopLeft.setText(recordField1.optString("value"));
            }
            if (recordField2 != null) {
                tvTopRight.setTag(recordField2);
                tvTopRight.setText(recordField2.optString("value"));
            }
            // Unlike the other slots, a null third entry clears its text.
            if (recordField3 != null) {
                tvCenterLeft.setTag(recordField3);
                // For opportunities, contacts and leads, a non-empty center-left value gets the
                // customers icon with 5 px padding. Every other row clears the icon, which
                // recycled row views need.
                if(appObjectId != null && (appObjectId.equals(AppConstants.OBJECT_OPPORTUNITIES.toString())
                        || appObjectId.equals(AppConstants.OBJECT_CONTACTS.toString()) || appObjectId.equals(AppConstants.OBJECT_LEADS.toString())) &&
                        (recordField3.optString("value") != null && !"".equals(recordField3.optString("value")))) {
                    tvCenterLeft.setText(recordField3.optString("value"));
                    tvCenterLeft.setCompoundDrawablePadding(5);
                    tvCenterLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_customers, 0, 0, 0);
                }else {
                    tvCenterLeft.setText(recordField3.optString("value"));
                    tvCenterLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            } else {
                tvCenterLeft.setText("");
            }
            if (recordField4 != null) {
                tvCenterRight.setTag(recordField4);
                tvCenterRight.setText(recordField4.optString("value"));
            }
            if (recordField5 != null) {
                tvBottomLeft.setTag(recordField5);
                tvBottomLeft.setText(recordField5.optString("value"));
            }
            if (recordField6 != null) {
                tvBottomRight.setTag(recordField6);
                tvBottomRight.setText(recordField6.optString("value"));
            }
            // A background of 0 means no color was given and falls back to white.
            if (colorOfTheBackground == 0) {
                convertView.setBackgroundColor(Color.WHITE);
            } else
                convertView.setBackgroundColor(colorOfTheBackground);

            // Without a row text color, top-right and the bottom slots use the app's per-slot
            // colors, with 0 falling back to black; with a row text color, all six slots use it.
            if(!commonUtil.isListLayoutAvailable(objectId) || mobileViewValue == null) {
                if (colorOfTheText == 0) {
                    tvTopLeft.setTextColor(Color.BLACK);
                    tvTopRight.setTextColor(topRight);
                    if(topRight == 0) {
                        tvTopRight.setTextColor(Color.BLACK);
                    }else{
                        tvTopRight.setTextColor(topRight);
                    }
                    tvCenterLeft.setTextColor(Color.BLACK);
                    tvCenterRight.setTextColor(Color.BLACK);
                    if(bottomLeft != 0){
                        tvBottomLeft.setTextColor(bottomLeft);
                    }else{
                        tvBottomLeft.setTextColor(Color.BLACK);
                    }
                    if(bottomRight != 0){
                        tvBottomRight.setTextColor(bottomRight);
                    }else{
                        tvBottomRight.setTextColor(Color.BLACK);
                    }
                } else {
                    tvTopLeft.setTextColor(colorOfTheText);
                    tvTopRight.setTextColor(colorOfTheText);
                    tvCenterLeft.setTextColor(colorOfTheText);
                    tvCenterRight.setTextColor(colorOfTheText);
                    tvBottomLeft.setTextColor(colorOfTheText);
                    tvBottomRight.setTextColor(colorOfTheText);
                }
            }
            return convertView;
        }

        /**
         * Item ids are simply positions.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Loads the next page when the list is scrolled to its end. onScroll fires repeatedly, so
     * isCalled is set before the request to block duplicates until onHttpResponse recomputes it.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {

        public ScrollListener() {

        }

        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int visibleItemCount, int totalItemCount) {
            // When the last row is visible and paging is not blocked, the offset advances by 25
            // and a page is requested if the device is online and the offset is below the total.
            // For example, with 60 records the offsets go 25 and 50, and then 75 sends no request.
            if (i + visibleItemCount == totalItemCount && !isCalled) {
                startIndex = startIndex + 25;
                if (AppCommonUtil.isConnectingToInternet(context)) {
                    if (startIndex < countOfRecords) {
                        isCalled = true;
                        viewMore = true;
                        getAppList();
                    }
                }
            }
        }
    }

    /**
     * Spinner adapter showing each related app's name with an icon in both the closed view and the
     * dropdown list. Being static, it holds no reference to the fragment and keeps its own
     * AppCommonUtil for the icon lookup.
     */
    public static class FillDropDownData extends ArrayAdapter<DropDown> {
        int resourceId;
        List<DropDown> data;
        Context context;
        AppCommonUtil commonUtil;

        public FillDropDownData(Context context, int resourceId, List<DropDown> data) {
            super(context, resourceId, data);
            this.context = context;
            this.resourceId = resourceId;
            this.data = data;
            commonUtil = new AppCommonUtil(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                // The closed view always inflates simple_spinner_item, whatever resourceId was
                // passed in.
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
            }
            TextView tvSpinner = (TextView) convertView;
            DropDown data = this.data.get(position);
            tvSpinner.setText(data.getName());
            int imageId = R.drawable.noicon;
            // The icon is looked up by app id, extended apps borrow the cases icon, and an empty
            // id keeps the noicon drawable.
            if (data.getId() != null && !"".equals(data.getId())) {
                long appId = Long.parseLong(data.getId());
                if(AppConstants.extendedAppMap.containsKey(appId)){
                    appId = AppConstants.OBJECT_CASES;
                }
                imageId = commonUtil.appNameToIcon.get(String.valueOf(appId));
            }
            tvSpinner.setCompoundDrawablesWithIntrinsicBounds(imageId, 0, 0, 0);
            return convertView;

        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                // The platform's simple_spinner_dropdown_item has a CheckedTextView as its root,
                // which the cast below relies on.
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }
            int imageId = R.drawable.noicon;
            CheckedTextView tvSpinner = (CheckedTextView) convertView;
            DropDown data = this.data.get(position);
            tvSpinner.setText(data.getName());
            if (data.getId() != null && !"".equals(data.getId())) {
                long appId = Long.parseLong(data.getId());
                if(AppConstants.extendedAppMap.containsKey(appId)){
                    appId = AppConstants.OBJECT_CASES;
                }
                imageId = commonUtil.appNameToIcon.get(String.valueOf(appId));
            }
            tvSpinner.setCompoundDrawablesWithIntrinsicBounds(imageId, 0, 0, 0);
            return convertView;
        }
    }


}
