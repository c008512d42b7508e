/*
 * Runs the launch screen that decides whether a stored session may enter home, loading the
 * account's configuration into shared holders and local tables on the way. With no session key it
 * hands over to sign-in. Otherwise, after a short delay, it takes one of two paths. Online, it
 * sends one combined content request and then checks each locally stored config, fetching only
 * what is missing. Offline, it rebuilds the same state from responses saved by an earlier online
 * start. Online requests raise the field position and each reply, dispatched in onHttpResponse by
 * its method tag, lowers it; home opens when it is back at zero and no retry panel is up. Network
 * and listed server errors swap in a retry panel that restarts the online path, and per-config
 * flags stop data that is already applied from being applied again.
 */
package com.velviza.apptivoapp;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.apptivoapp.data.AppComCountry;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.PageNavigation;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.cases.CasesListSortHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactListSortHelper;
import com.velviza.customers.CustomerListSortHelper;
import com.velviza.dbhelper.ActivityConfigDBHandler;
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.dbhelper.CountryDBHandler;
import com.velviza.dbhelper.OfflineDBHelper;
import com.velviza.dbhelper.SubOrdinatesHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.leads.LeadListSortHelper;
import com.velviza.opportunities.OpportunitySortHelper;
import com.apptivorte.editor.RTEditText;
import com.apptivorte.editor.RTManager;
import com.apptivorte.editor.RTToolbar;
import com.apptivorte.editor.api.RTApi;
import com.apptivorte.editor.api.RTMediaFactoryImpl;
import com.apptivorte.editor.api.RTProxyImpl;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the response listener to the requests it starts, so their replies, successful or
 * failed, come back through onHttpResponse together with the tag given when the request was sent.
 */
public class SplashActivity extends AppCompatActivity implements OnHttpResponse {

    /**
     * Pause, in milliseconds, before the startup work runs. It is posted through a Handler, so
     * onCreate returns and the splash layout is shown before the connectivity check and any
     * request happen.
     */
    int API_DELAY_TIME_MILLIS = 100;
    private Context context = null;
    private AppCommonUtil commonUtil;
    private DefaultConstants defaultConstants;
    /**
     * Set once the combined content reply has been handled with navigation allowed. After that,
     * checkInitialCheck skips straight to the per-config checks, which matters when the retry
     * panel restarts the sequence.
     */
    private boolean isWrapperApi;
    /**
     * Count of online requests still awaiting a reply. Each request site raises it just before
     * sending, and onHttpResponse lowers it first thing, never below zero; home opens only when it
     * is back at 0. Example: the combined request makes it 1 and its reply drops it to 0. Two
     * missing configs found in setAllConfigDetails then raise it to 2, and the second of their
     * replies brings it to 0 and navigates.
     */
    private int position = 0;
    /**
     * Read from the launching intent. When true, the combined content reply skips the access and
     * plan alert checks, and an offline start goes straight to setOfflineConfig.
     */
    private boolean isFromUpgrade;
    /**
     * True while the error panel is shown. Both navigation points test it, so replies that arrive
     * for requests still in flight cannot open home behind the panel.
     */
    private boolean isRetryShown;
    /**
     * One flag per config or stored block, raised when its data has been applied to the shared
     * holders. setAllConfigDetails and setOfflineConfig consult them, so a second pass, for
     * example after a retry, does not apply the same cached data again.
     */
    private boolean isGetAccessForFeatureCompleted, isGetPlanAlertCompleted, isGetUserDataCompleted, isCommonContentCompleted,
    isSubOrdinatesCompleted, isActivityView, isActivityConfig, isActivityLabel, isEmailConfig,isTaskConfig ,isEventConfig,
            isCallLogConfig,isFollowUpConfig,isNoteConfig,isCustomerConfig,isContactConfig,isLeadConfig,isOpportunityConfig,
            isCaseConfig,isExpenseConfig,isOrderConfig,isProjectConfig,isSupplierConfig,isTimeSheetConfig,isWorkOrderConfig,
            isInvoiceConfig,isEstimateConfig,isAddress;


    /**
     * Rich text editor objects wired up by registerRTE on each resume; every call replaces the
     * manager built by the previous one.
     */
    RTManager rtManager;
    RTEditText valueField;
    ViewGroup toolbarContainer;
    RTToolbar rtToolbar;


    /**
     * Sets the orientation and layout, then routes. With no session key it goes to sign-in.
     * Otherwise the loading work is posted with a short delay and picks the online or offline path
     * from the connectivity state at the moment it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The orientation integer resource selects the lock: 0 forces landscape and 1 forces
        // portrait. Any other value leaves the platform default in place.
        int orientation = getResources().getInteger(R.integer.orientation);
        if (orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.app_splash);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        context = this;
        commonUtil = new AppCommonUtil(this);

        // The tagline with its font loaded from assets is shown only when the app name resource
        // equals this exact string; otherwise the view keeps the visibility the layout gives it.
        if("Velviza".equals(context.getResources().getString(R.string.app_name))){
            TextView tvSoftwareGrows = (TextView)findViewById(R.id.tv_software_grows);
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/arsmaquettepro_bold_webfont.ttf");
            tvSoftwareGrows.setTypeface(typeface);
            tvSoftwareGrows.setVisibility(View.VISIBLE);
        }
        // A null or empty session key means nobody is signed in. This screen is finished so it
        // leaves the back stack, and none of the loading below runs.
        if (VelvizaGlobalConfigData.sessionKey == null || "".equals(VelvizaGlobalConfigData.sessionKey)) {
            Intent loginIntent = new Intent(context, SignIn.class);
            startActivity(loginIntent);
            finish();

        } else {

            // Missing extras default to a fresh login and a non-upgrade launch. Only an explicit
            // false for isFromLogin switches the loading text to the second message.
            boolean isFromLogin = getIntent().getBooleanExtra("isFromLogin", true);
            isFromUpgrade = getIntent().getBooleanExtra("isFromUpgrade", false);

            if(!isFromLogin){
                TextView tvLoading = (TextView)findViewById(R.id.tv_loading);
                tvLoading.setText(context.getResources().getString(R.string.loading_second));
            }

            // A Handler created without a looper binds to the current thread, which is the main
            // thread in onCreate, so the runnable and the requests it starts begin on the UI
            // thread after the delay.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (commonUtil.isConnectingToInternet()) {
                        // Resetting the pending count here starts the online sequence from zero
                        // before checkInitialCheck raises it for the first request.
                        position = 0;
                        checkInitialCheck();
                    } else {
                        // Reads the same extra as isFromUpgrade. Non-upgrade launches run the
                        // stored access and plan checks; upgrade launches skip them and only try
                        // to restore stored data.
                        boolean isfromUpgrade = getIntent().getBooleanExtra("isFromUpgrade", false);
                        if(!isfromUpgrade) {
                            checkOfflinePlanFeature();
                        }else{
                            // setOfflineConfig returns true when at least one of the stored
                            // subordinates, common content, activity views or user data blocks was
                            // found. Without any of them, the retry panel is shown instead of
                            // home.
                            if (setOfflineConfig()){
                                PageNavigation.showHome(SplashActivity.this);
                                finish();
                            }else{
                                showRetryView("NetworkError");
                            }

                        }

                    }
                }
            }, API_DELAY_TIME_MILLIS);

        }
    }

    /**
     * <p>
     * It is useful to check the access for the mobile plan feature.
     * </p>
     */
    public void getAccessForFeature() {
        // Asks whether the plan includes the MOBILE feature. The reply comes back to
        // onHttpResponse under the tag getAccessForFeature.
        ConnectionList parameters = new ConnectionList();
        parameters.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        parameters.add(new VelvizaNameValuePair("featureName", "MOBILE"));
        String serviceUrl = "commonservlet?a=getAccessForPlanFeature";
        commonUtil.executeHttpCall(context, serviceUrl, parameters, this, "post", "getAccessForFeature", false);
    }

    /*
        To get the status for displaying the warning message
     */
    public void getPlanAlert() {
        // Sent as GET with the admin flag set to true; the reply is tagged getPlanAlert.
        ConnectionList parameters = new ConnectionList();
        parameters.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        parameters.add(new VelvizaNameValuePair("isAdmin", "true"));
        String serviceUrl = "commonservlet?a=getPlanAlert";
        commonUtil.executeHttpCall(context, serviceUrl, parameters, this, "get", "getPlanAlert", false);
    }

    /*
       To get the user data.
    */
    public void getUserData() {
        // Marks user data as requested in the shared constants before sending, so the mark is
        // already in place while the request is in flight.
        defaultConstants.setUserDataCalled(true);
        ConnectionList parameters = new ConnectionList();
        parameters.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        String serviceUrl = "commonservlet?a=getUserData";
        commonUtil.executeHttpCall(context, serviceUrl, parameters, this, "post", "getUserData", false);
    }

    /**
     * Swaps the splash content for an error panel whose text depends on the error code. While it
     * shows, home does not open. Tapping the panel starts the online sequence again. Codes not
     * listed here keep whatever warning text the layout already holds.
     */
    private void showRetryView(final String error) {
        // Removes the progress overlay so it does not stay over the error panel.
        ProgressOverlay.removeProgress();
        // Raised before anything else, so replies that arrive while the panel is shown will not
        // navigate.
        isRetryShown = true;
        final FrameLayout flSplashConatiner = (FrameLayout) findViewById(R.id.rl_splash_container);
        final View connectionErrorView = findViewById(R.id.ll_connection_error_container);
        final ImageView ivTower = (ImageView) findViewById(R.id.iv_tower);
        final TextView tvWarning = (TextView) findViewById(R.id.tv_warning_message);
        connectionErrorView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the splash container's layout space while the error
        // panel is visible.
        flSplashConatiner.setVisibility(View.INVISIBLE);
        // Only the network case shows the tower image; the server cases below leave it as the
        // layout sets it.
        if ("NetworkError".equals(error)) {
            ivTower.setVisibility(View.VISIBLE);
            tvWarning.setText("Unable to connect. Try again after enabling the network connection. ");
        } else if ("500".equals(error) || "404".equals(error) || "503".equals(error) || "Connection Timeout".equals(error)) {
            // Maps each listed code to its message. The surrounding test guarantees the key is
            // present, so setText never receives null here.
            HashMap<String, String> errors = new HashMap<String, String>();
            errors.put("500", "Something went wrong on the server. Try again?");
            errors.put("404", "Unable to find the requested data.");
            errors.put("503", "Service is temporarily unavailable. Try again after some time.");
            errors.put("Connection Timeout", "Its taking too long while connecting to Velviza. Try again?");
            tvWarning.setText(errors.get(error));

        }

        // A new listener replaces any earlier one on each call, so repeated errors still leave a
        // single retry action on the panel.
        connectionErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brings the splash view back and removes the panel from the layout before the
                // sequence starts again.
                flSplashConatiner.setVisibility(View.VISIBLE);
                connectionErrorView.setVisibility(View.GONE);
                // The pending count is kept across the retry, because calls still in flight will
                // answer and lower it.
                isRetryShown = false;
                checkInitialCheck();
            }
        });
    }

    /**
     * To update the API counts in order to finish the progressOverLay.
     */
    public void updateAPICount() {
        // Lowers a positive count by one and navigates only when called at zero, so one more call
        // is needed after the count reaches 0. Example: a call at 1 leaves 0 without opening home;
        // the next call removes the overlay, opens home and finishes this screen.
        if (position > 0) {
            position -= 1;
        } else if (position == 0) {
            ProgressOverlay.removeProgress();
            PageNavigation.showHome(this);
            finish();
        }
    }

    /**
     * To check weather Api is needed to hit again.
     */
    private void checkPlanFeature() {
        // Raises the pending count before the request, so the decrement for its reply in
        // onHttpResponse balances it. Skipped once the stored access flag has been accepted by the
        // offline check.
        if (!isGetAccessForFeatureCompleted) {
            position += 1;
            getAccessForFeature();
        }

    }

    /**
     * To check weather get planAlert Api is needed to hit again.
     */
    private void checkPlanAlert() {
        // Same pattern for the plan alert: count first, then request, unless the stored alert has
        // already allowed entry.
        if (!isGetPlanAlertCompleted) {
            position += 1;
            getPlanAlert();
        }

    }

    private void callWrapperApis() {
        // One GET whose reply can carry access, plan alert, subordinates, common content, user
        // data and activity views. It is handled in onHttpResponse under the tag getCommonContent.
        ConnectionList parameters = new ConnectionList();
        parameters.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        parameters.add(new VelvizaNameValuePair("isAdmin", "true"));
        parameters.add(new VelvizaNameValuePair("featureName", "MOBILE"));
        commonUtil.executeHttpCall(context, "commonservlet?a=getInitCommonContent", parameters, this, "get", "getCommonContent", false);
    }

    /**
     * It is useful to check the list of initial APIs which is required to iterate the Application
     */
    private void checkInitialCheck(){
        // On the first pass it sends the combined request and lets that reply call
        // setAllConfigDetails. Once the reply has been handled, a retry goes straight to the
        // per-config checks.
        if (!isWrapperApi) {
            position++;
            callWrapperApis();
        }else{
            setAllConfigDetails();
        }
    }

    /**
     * Walks each config the app needs. Data already in the local tables is applied to the shared
     * holders once, guarded by its flag. Anything missing is requested, with the pending count
     * raised first. If nothing was requested and no error panel is up, it opens home itself;
     * otherwise the reply that brings the count back to zero does.
     */
    private void setAllConfigDetails(){
        //Country
        CountryDBHandler countryDBHandler = new CountryDBHandler();
        // Only a null list triggers the address request; an empty list counts as present and
        // becomes the shared country list.
        List<AppComCountry> appComCountries = countryDBHandler.getAllCountries();
        if (appComCountries == null) {
            position++;
            getAddress();
        }else{
            // The flag also stops this branch once the getAddress reply has stored the list, since
            // that reply sets isAddress.
            if(!isAddress){
                defaultConstants.setCountryList(appComCountries);
                isAddress = true;
            }

        }

        //Activity Config.
        ConfigDBHandler configDBHandler = new ConfigDBHandler();
        ActivityConfigDBHandler activityConfigDBHandler = new ActivityConfigDBHandler();

        String firmId = defaultConstants.getFirmId();
        // Every lookup below parses the firm id as a long. Without a firm id, no config is
        // checked, nothing is requested here and this method does not navigate.
        if (firmId != null) {
            if(context != null) {
                // FOR ACTIVITY Tasks Config Data.
                String taskConfig = activityConfigDBHandler.getDataByObjectIdFirmId(AppConstants.ACTIVITY_TASK, Long.parseLong(firmId), "config_data");
                if(taskConfig != null && !"".equals(taskConfig)){
                    // Both setters receive the same JSON; the flag keeps a retry pass from
                    // applying it a second time.
                    if(!isTaskConfig) {
                        VelvizaGlobalConfigData.taskConfigData.setTaskConfigData(taskConfig);
                        VelvizaGlobalConfigData.taskConfigData.setTaskConfigDataValues(taskConfig);
                        isTaskConfig = true;
                    }
                }else{
                    // The count is raised before the call. The last argument is the tag this reply
                    // carries back into onHttpResponse, matching the getAllTaskConfigData case
                    // there.
                    position ++;
                    VelvizaGlobalConfigData.velvizaGlobalConfigData.getAllActivity(context, this, false, AppConstants.ACTIVITY_TASK, "getAllTaskConfigData");
                }

                // FOR ACTIVITY Events Config Data.
                String eventConfig = activityConfigDBHandler.getDataByObjectIdFirmId(AppConstants.ACTIVITY_EVENT, Long.parseLong(firmId), "config_data");
                if(eventConfig != null && !"".equals(eventConfig)){
                    if(!isEventConfig) {
                        VelvizaGlobalConfigData.eventConfigData.setEventConfigData(eventConfig);
                        VelvizaGlobalConfigData.eventConfigData.setEventConfigDataValues(eventConfig);
                        isEventConfig = true;
                    }
                }else{
                    position ++;
                    VelvizaGlobalConfigData.velvizaGlobalConfigData.getAllActivity(context, this, false, AppConstants.ACTIVITY_EVENT, "getAllEventConfigData");
                }

               // FOR ACTIVITY CallLogs Config Data.
                String callLogConfig = activityConfigDBHandler.getDataByObjectIdFirmId(AppConstants.ACTIVITY_CALLLOG, Long.parseLong(firmId), "config_data");
                if(callLogConfig != null && !"".equals(callLogConfig)){
                    if(!isCallLogConfig) {
                        VelvizaGlobalConfigData.callLogConfigData.setCallLogConfigData(callLogConfig);
                        VelvizaGlobalConfigData.callLogConfigData.setCallLogConfigDataValues(callLogConfig);
                        isCallLogConfig = true;
                    }
                }else{
                    position ++;
                    VelvizaGlobalConfigData.velvizaGlobalConfigData.getAllActivity(context, this, false, AppConstants.ACTIVITY_CALLLOG, "getAllCalllogConfigData");
                }

                //FOR ACTIVITY Followup Config Data.
                String followUpConfig = activityConfigDBHandler.getDataByObjectIdFirmId(AppConstants.ACTIVITY_FOLLOWUP, Long.parseLong(firmId), "config_data");
                if(followUpConfig != null && !"".equals(followUpConfig)){
                    if(!isFollowUpConfig) {
                        VelvizaGlobalConfigData.followupConfigData.setFollowupConfigData(followUpConfig);
                        VelvizaGlobalConfigData.followupConfigData.setFollowupConfigDataValues(followUpConfig);
                        isFollowUpConfig = true;
                    }
                } else{
                    position ++;
                    VelvizaGlobalConfigData.velvizaGlobalConfigData.getAllActivity(context, this, false, AppConstants.ACTIVITY_FOLLOWUP, "getAllFollowupConfigData");
                }

                // FOR ACTIVITY Note Config Data.
                String noteConfig = activityConfigDBHandler.getDataByObjectIdFirmId(AppConstants.ACTIVITY_NOTE, Long.parseLong(firmId), "config_data");
                // Notes use the same table lookup, but the fetch goes through a dedicated method
                // rather than getAllActivity, with no tag argument passed from here.
                if(noteConfig != null && !"".equals(noteConfig)) {
                    if(!isNoteConfig) {
                        VelvizaGlobalConfigData.noteConfigData.setNoteConfigData(noteConfig);
                        VelvizaGlobalConfigData.noteConfigData.setNoteConfigDataValues(noteConfig);
                        isNoteConfig = true;
                    }
                }else{
                    position++;
                    VelvizaGlobalConfigData.velvizaGlobalConfigData.getAllNoteConfigData(context, this, false);
                }

                // Email config has no local copy to check, so it is requested on every pass until
                // a reply has set isEmailConfig.
                if(!isEmailConfig){
                    position++;
                    VelvizaGlobalConfigData.velvizaGlobalConfigData.getEmailConfigData(context, this, false);
                }

                if("Invoice".equals("CRM")){
                    if(AppConstants.implementedApps.contains(getResources().getString(R.string.customers_string))) {
                        // FOR CUSTOMERS Config Data.
                        String customerConfig = configDBHandler.getDataByObjectIdFirmId(AppConstants.OBJECT_CUSTOMERS, Long.parseLong(firmId), "config_data");
                        if(customerConfig != null && !"".equals(customerConfig)){
                            if(!isCustomerConfig){
                                VelvizaGlobalConfigData.customerConfigData.setCustomerConfigData(customerConfig);
                                VelvizaGlobalConfigData.customerConfigData.setCustomerConfigDataValues(context, customerConfig);
                                isCustomerConfig = true;
                            }

                        }else{
                            position ++;
                            VelvizaGlobalConfigData.velvizaGlobalConfigData.getAllCustomerConfigData(context, this, false);
                        }
                    }
                    if(AppConstants.implementedApps.contains(getResources().getString(R.string.contacts_string))) {
                        // FOR CONTACTS Config Data.
                        String contactConfig = configDBHandler.getDataByObjectIdFirmId(AppConstants.OBJECT_CONTACTS, Long.parseLong(firmId), "config_data");
                        if(contactConfig != null && !"".equals(contactConfig)){
                            if(!isContactConfig) {
                                VelvizaGlobalConfigData.contactConfigData.setContactConfigData(contactConfig);
                                VelvizaGlobalConfigData.contactConfigData.setContactConfigDataValues(context, contactConfig);
                                isContactConfig = true;
                            }
                        }else{
                            position ++;
                            VelvizaGlobalConfigData.velvizaGlobalConfigData.getAllContactConfigData(context, this, false);
                        }
                    }
                }
                // The activities config and its labels live in the general config table under the
                // same object id, in the config_data and label_data columns. They are checked only
                // when the activities entry appears in the app list.
                if (AppConstants.appList.contains(getResources().getString(R.string.activities_string))) {
                    //FOR ACTIVITIES Config Data.
                    String activityConfig = configDBHandler.getDataByObjectIdFirmId(AppConstants.OBJECT_ACTIVITIES, Long.parseLong(firmId), "config_data");
                    if(activityConfig != null && !"".equals(activityConfig)){
                        if(!isActivityConfig){
                            // The false argument matches the call made with the fetched reply and
                            // with the offline restore.
                            VelvizaGlobalConfigData.activityConfigData.setActivityConfigData(activityConfig,false);
                            isActivityConfig = true;
                        }
                    }else {
                        position++;
                        VelvizaGlobalConfigData.velvizaGlobalConfigData.getActivityConfigData(context, this, false);
                    }
                    //FOR ACTIVITY Tags Config Data.
                    String activityLabel = configDBHandler.getDataByObjectIdFirmId(AppConstants.OBJECT_ACTIVITIES, Long.parseLong(firmId), "label_data");
                    if(activityLabel != null && !"".equals(activityLabel)){
                        if(!isActivityLabel) {
                            VelvizaGlobalConfigData.activityConfigData.setActivityTagsData(activityLabel);
                            isActivityLabel = true;
                        }
                    }else {
                        position++;
                        VelvizaGlobalConfigData.velvizaGlobalConfigData.getActivitiesTagsList(context, false, this);
                    }
                }
                // Zero here means every needed piece was local and has been applied. The retry
                // check keeps home from opening behind the error panel.
                if(position == 0 && !isRetryShown) {
                    PageNavigation.showHome(this);
                    finish();
                }
            }
        }
    }


    /**
     * <p> It is useful to get the subOrdinates of the employee. </p>
     */
    private void getSubOrdinates() {
        ConnectionList parameters = new ConnectionList();
        parameters.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        String serviceUrl = "dao/employee?a=getSubOrdinates&ac=common";
        commonUtil.executeHttpCall(context, serviceUrl, parameters, this, "post", "getSubOrdinates", false);
    }

    /**
     * Stores a tree of employees as flat rows, depth first: each node's children are inserted
     * before the node itself, and each child carries its parent's id as a string. Example:
     * [{employeeId:7, subList:[{employeeId:9}]}] with a null parentId inserts 9 with parent "7"
     * first, then 7 with parent null. Missing ids become 0 and missing names become empty strings
     * through the opt readers.
     */
    private void setSubOrdinates(SubOrdinatesHelper subOrdinatesHelper, JSONArray jsonArray, String parentId) {
        // One ContentValues is reused for every row at this level. The recursive call builds its
        // own, so clearing this one later in the loop cannot disturb the child rows.
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            int employeeId = jsonObject.optInt("employeeId");
            String firstName = jsonObject.optString("firstName");
            String lastName = jsonObject.optString("lastName");

            JSONArray subList = jsonObject.optJSONArray("subList");

            // Recursion happens only for a non-empty sub list; the subList itself is never stored
            // as a column.
            if (subList != null && subList.length() > 0) {
                setSubOrdinates(subOrdinatesHelper, subList, String.valueOf(employeeId));
            }

            // Cleared on each iteration, so no column from the previous employee carries into this
            // row.
            contentValues.clear();
            contentValues.put("employee_id", employeeId);
            contentValues.put("first_name", firstName);
            contentValues.put("last_name", lastName);
            // Null for top-level employees, as passed in by both callers.
            contentValues.put("parent_employee_id", parentId);
            subOrdinatesHelper.insertSubOrdinates(contentValues);
        }
    }

        /*
        To get the address details such as the country list.
    */

    public void getAddress() {
        // Requests address formats. The reply is saved raw under Address for offline use, then
        // parsed into country rows by setAddressData.
        ConnectionList parameters = new ConnectionList();
        parameters.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        String serviceUrl = "commonservlet?a=getAddress";
        commonUtil.executeHttpCall(context, serviceUrl, parameters, this, "post", "getAddress", false);
    }

    /**
     * Turns the address reply into country rows. Each element of appComAddressFormat.countryList
     * is mapped by Gson onto AppComCountry and added to the local table, then the whole table is
     * read back into the shared constants. A reply without the format object or the list changes
     * nothing, and malformed JSON throws JSONException to the caller.
     */
    private void setAddressData(String response) throws JSONException {
        CountryDBHandler countryDBHandler = new CountryDBHandler();
        JSONObject addressObject = new JSONObject(response);
        JSONObject appComAddressFormat = null;
        if (addressObject.has("appComAddressFormat")) {
            appComAddressFormat = addressObject.getJSONObject("appComAddressFormat");
        }
        if (null != appComAddressFormat) {
            if (appComAddressFormat.has("countryList")
                    && appComAddressFormat.getJSONArray("countryList") != null) {
                JSONArray countryArray = appComAddressFormat.getJSONArray("countryList");
                Gson gson = new Gson();
                // Each element is turned back into text so that Gson, which does not read org.json
                // objects directly, can map it onto the class.
                for (int i = 0; i < countryArray.length(); i++) {
                    AppComCountry appComCountry = gson.fromJson(countryArray.getJSONObject(i).toString(), AppComCountry.class);
                    countryDBHandler.addCountry(appComCountry);
                }
                // The shared list is filled from what getAllCountries returns after the inserts,
                // not from the parsed objects.
                defaultConstants.setCountryList(countryDBHandler.getAllCountries());
            }
        }
    }

    /**
     * Sends only the session key to a different endpoint. Its reply uses the same getCommonContent
     * tag as the combined request, so the same case in onHttpResponse would handle it.
     */
    private void getCommonContent() {
        ConnectionList parameters = new ConnectionList();
        parameters.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        String serviceUrl = "dao/appsservlet?a=getCommonContent&ac=common";
        commonUtil.executeHttpCall(context, serviceUrl, parameters, this, "get", "getCommonContent", false);
    }

    /**
     * Central reply handler. It lowers the pending count and turns known error strings into the
     * retry panel. Otherwise it dispatches on the tag. The combined content case applies the
     * access and plan checks and stores each block, and each config case upserts its JSON locally
     * and applies it. Afterwards home opens when the count is zero, navigation is allowed and no
     * panel is up. A null or empty reply still lowers the count but does nothing else.
     */
    @Override
    public void onHttpResponse(String response, String method) throws JSONException,ParseException {

        // The decrement comes before the error test, so a failed request stops counting as
        // pending. The zero floor keeps extra replies from driving the count negative.
        if (position > 0) {
            position -= 1;
        }
        if (response != null && !"".equals(response)) {
            // Errors arrive as the response text itself, and these exact strings match the codes
            // showRetryView knows. Any other text is treated as data.
            if ("NetworkError".equals(response) || "500".equals(response) || "404".equals(response) || "503".equals(response) || "Connection Timeout".equals(response)) {
                showRetryView(response);
                ProgressOverlay.removeProgress();
            } else {
                // Stays true unless the access or plan checks redirect to the warning screen; only
                // the combined content case can clear it.
                boolean isNavigation = true;
                switch (method) {
                    case "getCommonContent":
                        // Firm currencies are stored before any check, so they are set even when
                        // the checks below send the user to the warning screen.
                        JSONObject jsonObject = new JSONObject(response);
                        String firmCurrencies = jsonObject.optString("firmCurrencies");
                        defaultConstants.setFirmCurrencies(firmCurrencies);
                        OfflineDBHelper offlineDBHelper = new OfflineDBHelper();
                        // Every stored block below is keyed by this firm id; a null or non-numeric
                        // id makes Long.parseLong throw NumberFormatException.
                        String firmId = defaultConstants.getFirmId();
                        // Without access info in the reply, navigation proceeds and no access
                        // decision is stored.
                        if(jsonObject.has("hasAccessForPlanFeature")) {
                            String hasAccessForPlanFeature = jsonObject.optString("hasAccessForPlanFeature", "N");
                            if(!isFromUpgrade) {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("repsonse_data", hasAccessForPlanFeature);
                                // Upsert: update the stored row for this key and firm, and when
                                // the update count is 0 no row existed yet, so insert one. Each
                                // stored block below follows the same pattern.
                                int updateCount = offlineDBHelper.updateRepsonseData("AccessForPlanFeature", Long.parseLong(firmId), contentValues);
                                if (updateCount == 0)
                                    offlineDBHelper.setRepsonseData("AccessForPlanFeature", Long.parseLong(firmId), hasAccessForPlanFeature);

                                // Any value containing Y grants access. It is tested before N, so
                                // a value holding both letters counts as granted.
                                if (hasAccessForPlanFeature.contains("Y") || "Invoice".equals("CRM")) {
                                    defaultConstants.setAccessFeatures("Y");
                                    JSONObject planAlertObject = jsonObject.optJSONObject("planAlert");
                                    // A missing plan alert, or a value that is not a JSON object,
                                    // leaves navigation on and stores no alert.
                                    if (planAlertObject == null) {
                                        isNavigation = true;
                                    } else {
                                        ContentValues contentValues1 = new ContentValues();
                                        contentValues1.put("repsonse_data", planAlertObject.toString());
                                        // The plan alert is stored as a JSON string so the offline
                                        // check can parse it back later.
                                        int updatePlanCount = offlineDBHelper.updateRepsonseData("PlanAlert", Long.parseLong(firmId), contentValues1);
                                        if (updatePlanCount == 0)
                                            offlineDBHelper.setRepsonseData("PlanAlert", Long.parseLong(firmId), planAlertObject.toString());

                                        String showPlanAlert = planAlertObject.optString("showPlanAlert");
                                        long daysToExpire = planAlertObject.optLong("daystoexpire");
                                        // Entry is allowed when the alert is switched off with
                                        // exactly NO, or when more than five days remain. Example:
                                        // 6 days passes; 5 days with showPlanAlert set to YES goes
                                        // to the warning screen. A missing daystoexpire reads as 0
                                        // through optLong. Only this allow branch stores the
                                        // session data.
                                        if ("NO".equals(showPlanAlert) || daysToExpire > 5 || "Invoice".equals("CRM")) {
                                            isNavigation = true;
                                            AppUtil.storeSessionData(this);
                                        } else {
                                            // Blocked by the alert: the splash closes and the
                                            // warning screen opens with a null argument, while the
                                            // no-access branch below passes N.
                                            isNavigation = false;
                                            ProgressOverlay.removeProgress();
                                            finish();
                                            PageNavigation.showWarningMessage(context, null);
                                        }
                                    }
                                } else {
                                    // A value with neither Y nor N, for example an empty string,
                                    // still lets the user in. Only a value containing N and no Y
                                    // leads to the warning screen.
                                    if (!hasAccessForPlanFeature.contains("N")) {
                                        isNavigation = true;
                                    } else {
                                        isNavigation = false;
                                        ProgressOverlay.removeProgress();
                                        finish();
                                        PageNavigation.showWarningMessage(context, "N");
                                    }

                                }
                            }else {
                                // Upgrade launches bypass the access and plan checks altogether,
                                // and neither value is stored for them.
                                isNavigation = true;
                            }
                        }else{
                            isNavigation = true;
                        }

                        // When navigation was refused, none of the blocks below is stored and
                        // isWrapperApi stays false, so the config checks never start.
                        if(isNavigation) {
                            if (jsonObject.has("subOrdinates")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("subOrdinates");
                                ContentValues contentValues2 = new ContentValues();
                                contentValues2.put("repsonse_data", jsonArray.toString());
                                // The raw array is kept for offline restore before the table is
                                // rebuilt from it.
                                int updateSubOrdinates = offlineDBHelper.updateRepsonseData("subordinates", Long.parseLong(firmId), contentValues2);
                                if (updateSubOrdinates == 0)
                                    offlineDBHelper.setRepsonseData("subordinates", Long.parseLong(firmId), jsonArray.toString());
                                SubOrdinatesHelper subOrdinatesHelper = new SubOrdinatesHelper();
                                // The local subordinate table is emptied before the tree is
                                // inserted, so each reply replaces its contents rather than adding
                                // to them.
                                subOrdinatesHelper.deleteAllSubOrdinatesDetails();
                                setSubOrdinates(subOrdinatesHelper, jsonArray, null);
                            }

                            if (jsonObject.has("commonContent")) {
                                JSONObject commonContentObject = jsonObject.optJSONObject("commonContent");
                                ContentValues contentValues3 = new ContentValues();
                                contentValues3.put("repsonse_data", commonContentObject.toString());
                                int updateCommonContent = offlineDBHelper.updateRepsonseData("CommonContent", Long.parseLong(firmId), contentValues3);
                                if (updateCommonContent == 0) {
                                    offlineDBHelper.setRepsonseData("CommonContent", Long.parseLong(firmId), commonContentObject.toString());
                                }
                                // Common content goes to the offline store and into the shared
                                // constants, so it can be used right away.
                                defaultConstants.setAppCommonContent(commonContentObject.toString());
                            }

                            if (jsonObject.has("userData")) {
                                JSONObject userDatObject = jsonObject.optJSONObject("userData");
                                ContentValues contentValues5 = new ContentValues();
                                contentValues5.put("repsonse_data", userDatObject.toString());
                                int updateUserData = offlineDBHelper.updateRepsonseData("UserData", Long.parseLong(firmId), contentValues5);
                                if (updateUserData == 0)
                                    offlineDBHelper.setRepsonseData("UserData", Long.parseLong(firmId), userDatObject.toString());
                                // Marks user data as received in the shared constants before it is
                                // saved through the common util.
                                defaultConstants.setUserDataCalled(true);
                                commonUtil.saveUserData(userDatObject);
                                // The plan code is copied into private shared preferences. apply
                                // writes asynchronously, and optString yields an empty string when
                                // the key is missing.
                                SharedPreferences.Editor editor = context.getSharedPreferences("USER_PREFERENCE", MODE_PRIVATE).edit();
                                editor.putString("planCode", userDatObject.optString("planCode"));
                                editor.apply();
                            }
                            if (jsonObject.has("activityViews")) {
                                JSONObject activitiesViewObject = jsonObject.optJSONObject("activityViews");
                                ContentValues contentValues6 = new ContentValues();
                                contentValues6.put("repsonse_data", activitiesViewObject.toString());
                                int updateActivityView = offlineDBHelper.updateRepsonseData("ActivitiesView", Long.parseLong(firmId), contentValues6);
                                if (updateActivityView == 0)
                                    offlineDBHelper.setRepsonseData("ActivitiesView", Long.parseLong(firmId), activitiesViewObject.toString());

                                // Activity views are applied as a string through the common util,
                                // the same call the offline restore uses.
                                commonUtil.setActivityViews(activitiesViewObject.toString());
                            }
                            // Marked done before the config walk, so a later retry does not repeat
                            // the combined request. setAllConfigDetails may open home itself when
                            // nothing is missing.
                            isWrapperApi = true;
                            setAllConfigDetails();

                        }

                        break;

                    // The address reply is kept raw for offline use and also parsed into country
                    // rows. isAddress is set afterwards even when the reply held no country list.
                    case "getAddress":
                        OfflineDBHelper offlineDBHelper1 = new OfflineDBHelper();
                        String firmId1 = defaultConstants.getFirmId();
                        ContentValues contentValues3 = new ContentValues();
                        contentValues3.put("repsonse_data", response);
                        int updateCommonContent = offlineDBHelper1.updateRepsonseData("Address", Long.parseLong(firmId1), contentValues3);
                        if (updateCommonContent == 0) {
                            offlineDBHelper1.setRepsonseData("Address", Long.parseLong(firmId1), response);
                        }
                        setAddressData(response);
                        isAddress = true;
                        break;

                    // Stored in the general config table under the activities object id, in the
                    // config_data column, then applied with the same false flag that
                    // setAllConfigDetails uses.
                    case "getActivityConfigData":
                        ConfigDBHandler activityConfigHandler = new ConfigDBHandler();
                        String firmId3 = defaultConstants.getFirmId();
                        ContentValues contentValues7 = new ContentValues();
                        contentValues7.put("config_data", response);
                        int activityUpdate = activityConfigHandler.updateConfigData(AppConstants.OBJECT_ACTIVITIES, Long.parseLong(firmId3), contentValues7);
                        if (activityUpdate == 0) {
                            activityConfigHandler.setConfigData(AppConstants.OBJECT_ACTIVITIES, Long.parseLong(firmId3), response);
                        }
                        VelvizaGlobalConfigData.activityConfigData.setActivityConfigData(response,false);
                        isActivityConfig = true;
                        break;

                    // Activity labels: the update writes the label_data column, the fallback
                    // insert goes through setConfigData, and the labels are then applied to the
                    // activities holder.
                    case "getTags_6":
                        ConfigDBHandler activityConfigHandler1 = new ConfigDBHandler();
                        String firmId4 = defaultConstants.getFirmId();
                        ContentValues contentValues8 = new ContentValues();
                        contentValues8.put("label_data", response);
                        int activityLabelUpdate = activityConfigHandler1.updateConfigData(AppConstants.OBJECT_ACTIVITIES, Long.parseLong(firmId4), contentValues8);
                        if (activityLabelUpdate == 0) {
                            activityConfigHandler1.setConfigData(AppConstants.OBJECT_ACTIVITIES, Long.parseLong(firmId4), response);
                        }
                        VelvizaGlobalConfigData.activityConfigData.setActivityTagsData(response);
                        isActivityLabel = true;
                        break;

                    // Email config is applied only in memory and nothing is written to a local
                    // table. That is why setAllConfigDetails requests it on each pass until this
                    // flag is set.
                    case "getEmailConfigData":
                        VelvizaGlobalConfigData.emailConfigData.setEmailConfigData(response);
                        VelvizaGlobalConfigData.emailConfigData.setEmailConfigValues(response);
                        isEmailConfig = true;
                        break;

                    // Activity sub-type replies (task, event, call log, follow-up, note) go to the
                    // activity config table under their own object ids. They then feed both
                    // setters of the matching holder, just as the local-copy branch in
                    // setAllConfigDetails does.
                    case "getAllTaskConfigData":
                        ActivityConfigDBHandler activityConfigDBHandler = new ActivityConfigDBHandler();
                        String firmId5 = defaultConstants.getFirmId();
                        ContentValues contentValues9 = new ContentValues();
                        contentValues9.put("config_data", response);
                        int activityTaskConfigUpdate = activityConfigDBHandler.updateConfigData(AppConstants.ACTIVITY_TASK, Long.parseLong(firmId5), contentValues9);
                        if (activityTaskConfigUpdate == 0) {
                            activityConfigDBHandler.setConfigData(AppConstants.ACTIVITY_TASK, Long.parseLong(firmId5), response);
                        }
                        VelvizaGlobalConfigData.taskConfigData.setTaskConfigData(response);
                        VelvizaGlobalConfigData.taskConfigData.setTaskConfigDataValues(response);
                        isTaskConfig = true;
                        break;

                    case "getAllEventConfigData":
                        ActivityConfigDBHandler activityConfigDBHandler1 = new ActivityConfigDBHandler();
                        String firmId6 = defaultConstants.getFirmId();
                        ContentValues contentValues10 = new ContentValues();
                        contentValues10.put("config_data", response);
                        int activityEventConfigUpdate = activityConfigDBHandler1.updateConfigData(AppConstants.ACTIVITY_EVENT, Long.parseLong(firmId6), contentValues10);
                        if (activityEventConfigUpdate == 0) {
                            activityConfigDBHandler1.setConfigData(AppConstants.ACTIVITY_EVENT, Long.parseLong(firmId6), response);
                        }
                        VelvizaGlobalConfigData.eventConfigData.setEventConfigData(response);
                        VelvizaGlobalConfigData.eventConfigData.setEventConfigDataValues(response);
                        isEventConfig = true;
                        break;

                    case "getAllCalllogConfigData":
                        ActivityConfigDBHandler activityConfigDBHandler2 = new ActivityConfigDBHandler();

                        String firmId7 = defaultConstants.getFirmId();
                        ContentValues contentValues11 = new ContentValues();
                        contentValues11.put("config_data", response);
                        int activityCallLogConfigUpdate = activityConfigDBHandler2.updateConfigData(AppConstants.ACTIVITY_CALLLOG, Long.parseLong(firmId7), contentValues11);
                        if (activityCallLogConfigUpdate == 0) {
                            activityConfigDBHandler2.setConfigData(AppConstants.ACTIVITY_CALLLOG, Long.parseLong(firmId7), response);
                        }
                        VelvizaGlobalConfigData.callLogConfigData.setCallLogConfigData(response);
                        VelvizaGlobalConfigData.callLogConfigData.setCallLogConfigDataValues(response);
                        isCallLogConfig = true;
                        break;

                    case "getAllFollowupConfigData":
                        ActivityConfigDBHandler activityConfigDBHandler3 = new ActivityConfigDBHandler();
                        String firmId8 = defaultConstants.getFirmId();
                        ContentValues contentValues12 = new ContentValues();
                        contentValues12.put("config_data", response);
                        int activityFollowConfigUpdate = activityConfigDBHandler3.updateConfigData(AppConstants.ACTIVITY_FOLLOWUP, Long.parseLong(firmId8), contentValues12);
                        if (activityFollowConfigUpdate == 0) {
                            activityConfigDBHandler3.setConfigData(AppConstants.ACTIVITY_FOLLOWUP, Long.parseLong(firmId8), response);
                        }
                        VelvizaGlobalConfigData.followupConfigData.setFollowupConfigData(response);
                        VelvizaGlobalConfigData.followupConfigData.setFollowupConfigDataValues(response);
                        isFollowUpConfig = true;
                        break;

                    case "getAllNoteConfigData":
                        ActivityConfigDBHandler activityConfigDBHandler4 = new ActivityConfigDBHandler();
                        String firmId9 = defaultConstants.getFirmId();
                        ContentValues contentValues13 = new ContentValues();
                        contentValues13.put("config_data", response);
                        int activityNoteConfigUpdate = activityConfigDBHandler4.updateConfigData(AppConstants.ACTIVITY_NOTE, Long.parseLong(firmId9), contentValues13);
                        if (activityNoteConfigUpdate == 0) {
                            activityConfigDBHandler4.setConfigData(AppConstants.ACTIVITY_NOTE, Long.parseLong(firmId9), response);
                        }
                        VelvizaGlobalConfigData.noteConfigData.setNoteConfigData(response);
                        VelvizaGlobalConfigData.noteConfigData.setNoteConfigDataValues(response);
                        isNoteConfig = true;
                        break;

                    // Object config replies upsert config_data in the general config table.
                    // Customers, contacts, leads, opportunities and cases also refresh their
                    // stored sort columns from the same JSON.
                    case "getAllCustomerConfigData":
                        ConfigDBHandler customerDBHandler = new ConfigDBHandler();
                        String firmId11 = defaultConstants.getFirmId();
                        ContentValues contentValues14 = new ContentValues();
                        contentValues14.put("config_data", response);
                        int customerUpdate = customerDBHandler.updateConfigData(AppConstants.OBJECT_CUSTOMERS, Long.parseLong(firmId11), contentValues14);
                        if (customerUpdate == 0) {
                            customerDBHandler.setConfigData(AppConstants.OBJECT_CUSTOMERS, Long.parseLong(firmId11), response);
                        }

                        // Sort columns are refreshed from the new config before the holder is
                        // updated; contacts, leads and opportunities use the same order.
                        CustomerListSortHelper customerListSortHelper = new CustomerListSortHelper(context);
                        customerListSortHelper.updateSortColumns(response, AppConstants.OBJECT_CUSTOMERS);
                        VelvizaGlobalConfigData.customerConfigData.setCustomerConfigData(response);
                        VelvizaGlobalConfigData.customerConfigData.setCustomerConfigDataValues(context, response);
                        isCustomerConfig = true;
                        break;

                    case "getAllContactConfigData":
                        ConfigDBHandler contactDBHandler = new ConfigDBHandler();
                        String firmId12 = defaultConstants.getFirmId();
                        ContentValues contentValues15 = new ContentValues();
                        contentValues15.put("config_data", response);
                        int contactUpdate = contactDBHandler.updateConfigData(AppConstants.OBJECT_CONTACTS, Long.parseLong(firmId12), contentValues15);
                        if (contactUpdate == 0) {
                            contactDBHandler.setConfigData(AppConstants.OBJECT_CONTACTS, Long.parseLong(firmId12), response);
                        }

                        ContactListSortHelper contactListSortHelper = new ContactListSortHelper(context);
                        contactListSortHelper.updateSortColumns(response, AppConstants.OBJECT_CONTACTS);
                        VelvizaGlobalConfigData.contactConfigData.setContactConfigData(response);
                        VelvizaGlobalConfigData.contactConfigData.setContactConfigDataValues(context, response);
                        isContactConfig = true;
                        break;

                    case "getLeadConfigData":
                        ConfigDBHandler leadDBHandler = new ConfigDBHandler();
                        String firmId13 = defaultConstants.getFirmId();
                        ContentValues contentValues16 = new ContentValues();
                        contentValues16.put("config_data", response);
                        int leadUpdate = leadDBHandler.updateConfigData(AppConstants.OBJECT_LEADS, Long.parseLong(firmId13), contentValues16);
                        if (leadUpdate == 0) {
                            leadDBHandler.setConfigData(AppConstants.OBJECT_LEADS, Long.parseLong(firmId13), response);
                        }

                        LeadListSortHelper leadListSortHelper = new LeadListSortHelper(context);
                        leadListSortHelper.updateSortColumns(response, AppConstants.OBJECT_LEADS);
                        VelvizaGlobalConfigData.leadConfigData.setLeadConfigData(response);
                        VelvizaGlobalConfigData.leadConfigData.setLeadConfigDataValues(context, response);
                        isLeadConfig = true;
                        break;

                    case "getAllOpportunityConfigData":
                        ConfigDBHandler opportunityDBHandler = new ConfigDBHandler();
                        String firmId14 = defaultConstants.getFirmId();
                        ContentValues contentValues17 = new ContentValues();
                        contentValues17.put("config_data", response);
                        int opportunityUpdate = opportunityDBHandler.updateConfigData(AppConstants.OBJECT_OPPORTUNITIES, Long.parseLong(firmId14), contentValues17);
                        if (opportunityUpdate == 0) {
                            opportunityDBHandler.setConfigData(AppConstants.OBJECT_OPPORTUNITIES, Long.parseLong(firmId14), response);
                        }

                        OpportunitySortHelper opportunitySortHelper = new OpportunitySortHelper(context);
                        opportunitySortHelper.updateSortColumns(response, AppConstants.OBJECT_OPPORTUNITIES);
                        VelvizaGlobalConfigData.opportunityConfigData.setOpportunityConfigData(response);
                        VelvizaGlobalConfigData.opportunityConfigData.setOpportunityConfigDataValues(response, context);
                        isOpportunityConfig = true;
                        break;

                    // Cases apply the holder first and refresh the sort columns afterwards, the
                    // reverse of the customer order.
                    case "getAllCasesConfigData":
                        ConfigDBHandler caseDBHandler = new ConfigDBHandler();
                        String firmId15 = defaultConstants.getFirmId();
                        ContentValues contentValues18 = new ContentValues();
                        contentValues18.put("config_data", response);
                        int caseUpdate = caseDBHandler.updateConfigData(AppConstants.OBJECT_CASES, Long.parseLong(firmId15), contentValues18);
                        if (caseUpdate == 0) {
                            caseDBHandler.setConfigData(AppConstants.OBJECT_CASES, Long.parseLong(firmId15), response);
                        }
                        VelvizaGlobalConfigData.casesConfigData.setCaseConfigData(response);
                        VelvizaGlobalConfigData.casesConfigData.setCasesConfigDataValues(context, response, AppConstants.OBJECT_CASES);

                        CasesListSortHelper casesListSortHelper = new CasesListSortHelper(context);
                        casesListSortHelper.updateSortColumns(response, AppConstants.OBJECT_CASES);
                        isCaseConfig = true;
                        break;

                    // The remaining object cases (expenses, invoices, estimates, work orders,
                    // timesheets, orders, projects, suppliers) only upsert and apply, with no sort
                    // refresh. The argument order of the values setter differs between holders.
                    case "getAllExpensesConfigData":
                        ConfigDBHandler expensesDBHandler = new ConfigDBHandler();
                        String firmId16 = defaultConstants.getFirmId();
                        ContentValues contentValues19 = new ContentValues();
                        contentValues19.put("config_data", response);
                        int expenseUpdate = expensesDBHandler.updateConfigData(AppConstants.OBJECT_EXPENSE_REPORT, Long.parseLong(firmId16), contentValues19);
                        if (expenseUpdate == 0) {
                            expensesDBHandler.setConfigData(AppConstants.OBJECT_EXPENSE_REPORT, Long.parseLong(firmId16), response);
                        }
                        VelvizaGlobalConfigData.expenseConfigData.setExpenseConfigData(response);
                        VelvizaGlobalConfigData.expenseConfigData.setExpenseConfigDataValues(response, context);
                        isExpenseConfig = true;
                        break;

                    case "getAllInvoiceConfigData":
                        ConfigDBHandler invoiceDBHandler = new ConfigDBHandler();
                        String firmId17 = defaultConstants.getFirmId();
                        ContentValues contentValues20 = new ContentValues();
                        contentValues20.put("config_data", response);
                        int invoiceUpdate = invoiceDBHandler.updateConfigData(AppConstants.OBJECT_INVOICE, Long.parseLong(firmId17), contentValues20);
                        if (invoiceUpdate == 0) {
                            invoiceDBHandler.setConfigData(AppConstants.OBJECT_INVOICE, Long.parseLong(firmId17), response);
                        }
                        VelvizaGlobalConfigData.invoiceConfigData.setInvoiceConfigData(response);
                        VelvizaGlobalConfigData.invoiceConfigData.setInvoiceConfigDataValues(response, context);
                        isInvoiceConfig = true;
                        break;

                    case "getAllEstimateConfigData":
                        ConfigDBHandler estimateDBHandler = new ConfigDBHandler();
                        String firmId18 = defaultConstants.getFirmId();
                        ContentValues contentValues21 = new ContentValues();
                        contentValues21.put("config_data", response);
                        int orderUpdate = estimateDBHandler.updateConfigData(AppConstants.OBJECT_ESTIMATES, Long.parseLong(firmId18), contentValues21);
                        if (orderUpdate == 0) {
                            estimateDBHandler.setConfigData(AppConstants.OBJECT_ESTIMATES, Long.parseLong(firmId18), response);
                        }
                        VelvizaGlobalConfigData.estimateConfigData.setEstimateConfigData(response);
                        VelvizaGlobalConfigData.estimateConfigData.setEstimateConfigDataValues(response, context);
                        isEstimateConfig = true;
                        break;

                    case "getAllWorkOrderConfigData":
                        ConfigDBHandler workOrderDBHandler = new ConfigDBHandler();
                        String firmId19 = defaultConstants.getFirmId();
                        ContentValues contentValues22 = new ContentValues();
                        contentValues22.put("config_data", response);
                        int workOrderUpdate = workOrderDBHandler.updateConfigData(AppConstants.OBJECT_WORKODERS, Long.parseLong(firmId19), contentValues22);
                        if (workOrderUpdate == 0) {
                            workOrderDBHandler.setConfigData(AppConstants.OBJECT_WORKODERS, Long.parseLong(firmId19), response);
                        }
                        VelvizaGlobalConfigData.workOrderConfigData.setWorkOrderConfigData(response);
                        VelvizaGlobalConfigData.workOrderConfigData.setWorkOrderConfigDataValues(response, context);
                        isWorkOrderConfig = true;
                        break;

                    case "getAllTimeSheetsConfigData":
                        ConfigDBHandler timeSheetsDBHandler = new ConfigDBHandler();
                        String firmId20 = defaultConstants.getFirmId();
                        ContentValues contentValues23 = new ContentValues();
                        contentValues23.put("config_data", response);
                        int timeSheetUpdate = timeSheetsDBHandler.updateConfigData(AppConstants.OBJECT_TIMESHEETS, Long.parseLong(firmId20), contentValues23);
                        if (timeSheetUpdate == 0) {
                            timeSheetsDBHandler.setConfigData(AppConstants.OBJECT_TIMESHEETS, Long.parseLong(firmId20), response);
                        }
                        VelvizaGlobalConfigData.timeSheetsConfigData.setTimeSheetConfigData(response);
                        VelvizaGlobalConfigData.timeSheetsConfigData.setTimeSheetConfigDataValues(response, context);
                        isTimeSheetConfig = true;
                        break;

                    case "getAllOrdersConfigData":
                        ConfigDBHandler ordersDBHandler = new ConfigDBHandler();
                        String firmId21 = defaultConstants.getFirmId();
                        ContentValues contentValues24 = new ContentValues();
                        contentValues24.put("config_data", response);
                        int ordersUpdate = ordersDBHandler.updateConfigData(AppConstants.OBJECT_ORDERS, Long.parseLong(firmId21), contentValues24);
                        if (ordersUpdate == 0) {
                            ordersDBHandler.setConfigData(AppConstants.OBJECT_ORDERS, Long.parseLong(firmId21), response);
                        }
                        VelvizaGlobalConfigData.orderConfigData.setOrderConfigData(response);
                        VelvizaGlobalConfigData.orderConfigData.setOrderConfigDataValues(context, response);
                        isOrderConfig = true;
                        break;

                    case "getAllProjectsConfigData":
                        ConfigDBHandler projectsDBHandler = new ConfigDBHandler();
                        String firmId22 = defaultConstants.getFirmId();
                        ContentValues contentValues25 = new ContentValues();
                        contentValues25.put("config_data", response);
                        int projectsUpdate = projectsDBHandler.updateConfigData(AppConstants.OBJECT_PROJECTS, Long.parseLong(firmId22), contentValues25);
                        if (projectsUpdate == 0) {
                            projectsDBHandler.setConfigData(AppConstants.OBJECT_PROJECTS, Long.parseLong(firmId22), response);
                        }
                        VelvizaGlobalConfigData.projectConfigData.setProjectConfigData(response);
                        VelvizaGlobalConfigData.projectConfigData.setProjectConfigDataValues(response, context);
                        isProjectConfig = true;
                        break;

                    case "getAllSupplierConfigData":
                        ConfigDBHandler supplierDBHandler = new ConfigDBHandler();
                        String firmId23 = defaultConstants.getFirmId();
                        ContentValues contentValues26 = new ContentValues();
                        contentValues26.put("config_data", response);
                        int supplierUpdate = supplierDBHandler.updateConfigData(AppConstants.OBJECT_SUPPLIER, Long.parseLong(firmId23), contentValues26);
                        if (supplierUpdate == 0) {
                            supplierDBHandler.setConfigData(AppConstants.OBJECT_SUPPLIER, Long.parseLong(firmId23), response);
                        }
                        VelvizaGlobalConfigData.supplierConfigData.setSupplierConfigData(response);
                        VelvizaGlobalConfigData.supplierConfigData.setSupplierConfigDataValues(response, context);
                        isSupplierConfig = true;
                        break;
                }
                // Reached after each non-error reply. Home opens once the last pending reply is
                // in, unless the access or plan checks redirected or the panel is up. Tags with no
                // case skip the switch and reach only this check.
                if (position == 0 && isNavigation && !isRetryShown) {
                    PageNavigation.showHome(this);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports pause and resume to the analytics helper, keeping it in step with this screen's
        // lifecycle.
        AppAnalyticsUtil.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppAnalyticsUtil.activityResumed();
        // The rich text editor is rebuilt on every resume, replacing any manager from a previous
        // resume.
        registerRTE();
    }

    /**
     * Offline route. It reads the access flag and plan alert saved by an earlier online start and
     * applies the same Y/N and plan alert rules as the combined content case. It then restores the
     * stored blocks through setOfflineConfig and opens home only when entry was allowed and
     * something was restored.
     */
    private void checkOfflinePlanFeature() {

        boolean isNavigation = true;
        // Assumed true until the stored access flag proves missing; the restore result can later
        // overwrite it.
        boolean isGetUserDataStored = true;

        String firmId = defaultConstants.getFirmId();
        try {
            OfflineDBHelper offlineDBHelper = new OfflineDBHelper();
            // Written by the combined content case. An empty or absent value means no access flag
            // was stored for this firm.
            String hasAccessForPlanFeature = offlineDBHelper.getRepsonseData("AccessForPlanFeature", Long.parseLong(firmId), "repsonse_data");
            if(hasAccessForPlanFeature != null && !"".equals(hasAccessForPlanFeature)) {
                // Same rules as online: any Y grants access; otherwise any N opens the warning
                // screen; anything else proceeds.
                if (hasAccessForPlanFeature.contains("Y") || "Invoice".equals("CRM")) {
                    defaultConstants.setAccessFeatures("Y");
                    isGetAccessForFeatureCompleted = true;
                    isNavigation = true;
                } else {
                    if (!hasAccessForPlanFeature.contains("N")) {
                        isNavigation = true;

                    } else {
                        ProgressOverlay.removeProgress();
                        finish();
                        isNavigation = false;
                        PageNavigation.showWarningMessage(context, "N");

                    }

                }
            }else{
                // A missing access flag counts as nothing restored, unless a stored plan alert
                // that allows entry replaces this with the result of setOfflineConfig.
                isGetUserDataStored = false;
            }

            String planAlert = offlineDBHelper.getRepsonseData("PlanAlert", Long.parseLong(firmId), "repsonse_data");
            if(planAlert != null && !"".equals(planAlert)){

                JSONObject planAlertObject = new JSONObject(planAlert);
                // getString throws JSONException when showPlanAlert is absent, which ends the
                // method in the catch below. daystoexpire uses optLong and reads as 0 when
                // missing.
                String showPlanAlert = planAlertObject.getString("showPlanAlert");
                long daystoexpire = planAlertObject.optLong("daystoexpire");
                // Same threshold as online: exactly NO, or more than five days left, allows entry.
                // Only this branch stores session data and marks the plan alert as completed.
                if ("NO".equals(showPlanAlert) || daystoexpire > 5 || "Invoice".equals("CRM")) {
                    AppUtil.storeSessionData(this);
                    isGetPlanAlertCompleted = true;
                    // The restore result replaces the earlier value, so whether home can open
                    // depends on whether any stored block was found.
                    isGetUserDataStored = setOfflineConfig();


                } else {
                    isNavigation = false;
                    ProgressOverlay.removeProgress();
                    finish();
                    PageNavigation.showWarningMessage(context, null);
                }
            }else if(isNavigation && isGetUserDataStored){
                isGetUserDataStored = setOfflineConfig();
            }

            // Home opens only when entry was not blocked and at least one block was restored.
            // Otherwise the retry panel appears, and tapping it starts the online sequence.
            if(!isGetUserDataStored || !isNavigation) {
                showRetryView("NetworkError");
            }else{
                PageNavigation.showHome(this);
                finish();
            }
        } catch (JSONException je) {
            Log.d("SplashActivity" , "checkOfflinePlanFeature : "+je.getMessage());
        }

    }

    /**
     * Rebuilds state from the last online start. Subordinates, common content, activity views, the
     * activities config and labels, and user data are read from local tables and applied. It
     * returns true when any of subordinates, common content, activity views or user data was
     * found; the activities config and labels do not affect the result.
     */
    private boolean setOfflineConfig(){

        // Becomes true once any of the stored offline data has been restored.
        boolean isGetUserDataStored = false;
        String firmId = defaultConstants.getFirmId();
        OfflineDBHelper offlineDBHelper = new OfflineDBHelper();
        try {
            String subOrdinates = offlineDBHelper.getRepsonseData("subordinates", Long.parseLong(firmId), "repsonse_data");
            if(subOrdinates != null && !"".equals(subOrdinates)) {
                // Raised before parsing, so a stored array that fails to parse still counts as
                // restored when the catch below ends the method.
                isGetUserDataStored = true;
                JSONArray jsonArray = new JSONArray(subOrdinates);
                SubOrdinatesHelper subOrdinatesHelper = new SubOrdinatesHelper();
                // Clears and rebuilds the subordinate table from the stored tree, as the online
                // reply does.
                subOrdinatesHelper.deleteAllSubOrdinatesDetails();
                setSubOrdinates(subOrdinatesHelper, jsonArray, null);
                isSubOrdinatesCompleted = true;
            }

            String commonContent = offlineDBHelper.getRepsonseData("CommonContent", Long.parseLong(firmId), "repsonse_data");
            if(commonContent != null && !"".equals(commonContent)) {
                isGetUserDataStored = true;
                // Stored common content goes straight into the shared constants, the same value
                // the online case sets.
                defaultConstants.setAppCommonContent(commonContent);
                isCommonContentCompleted = true;
            }

            String activityView = offlineDBHelper.getRepsonseData("ActivitiesView", Long.parseLong(firmId), "repsonse_data");
            if(activityView != null && !"".equals(activityView)) {
                isGetUserDataStored = true;
                // Activity views are applied through the same common util call that the online
                // reply uses.
                commonUtil.setActivityViews(activityView);
                isActivityView = true;
            }

            String userData = offlineDBHelper.getRepsonseData("UserData", Long.parseLong(firmId), "repsonse_data");

            // The activities config and labels come from the config table rather than the offline
            // response store. Each is applied only if it has not already been applied on this
            // screen.
            if(AppConstants.appList.contains(getResources().getString(R.string.activities_string))){
                ConfigDBHandler activityConfigDBHandler = new ConfigDBHandler();
                String activityConfig = activityConfigDBHandler.getDataByObjectIdFirmId(AppConstants.OBJECT_ACTIVITIES, Long.parseLong(firmId), "config_data");
                if(!isActivityConfig && activityConfig != null && !"".equals(activityConfig)){
                    VelvizaGlobalConfigData.activityConfigData.setActivityConfigData(activityConfig,false);
                    isActivityConfig = true;
                }

                String activityTags = activityConfigDBHandler.getDataByObjectIdFirmId(AppConstants.OBJECT_ACTIVITIES, Long.parseLong(firmId), "label_data");
                if(!isActivityLabel && activityTags != null && !"".equals(activityTags)){
                    VelvizaGlobalConfigData.activityConfigData.setActivityTagsData(activityTags);
                    isActivityLabel = true;
                }

            }

            // User data, read above, is applied last, after the activity configs; its plan code
            // goes to shared preferences as in the online case.
            if(userData != null && !"".equals(userData)) {
                isGetUserDataStored = true;
                JSONObject userDatObject = new JSONObject(userData);
                commonUtil.saveUserData(userDatObject);
                isGetUserDataCompleted = true;

                SharedPreferences.Editor editor = context.getSharedPreferences("USER_PREFERENCE", MODE_PRIVATE).edit();
                editor.putString("planCode", userDatObject.optString("planCode"));
                editor.apply();

            }
        } catch (JSONException je) {
            Log.d("SplashActivity", "setOfflineConfig : "+je.getMessage());
        }
        return isGetUserDataStored;

    }

    /**
     * Binds the rich text editor. It builds the API with a proxy and media factory for this
     * context, creates the manager, registers the toolbar only if the layout has one, and
     * registers the value field as an editor.
     */
    public void registerRTE(){

        valueField = (RTEditText)findViewById(R.id.et_value);
        RTApi rtApi = new RTApi(context, new RTProxyImpl(this), new RTMediaFactoryImpl(context, true));
        // A new empty Bundle means no saved editor state is handed to the manager.
        rtManager = new RTManager(rtApi, new Bundle());
        //Register toolbars
        toolbarContainer = (ViewGroup) findViewById(R.id.rte_toolbar_container);
        rtToolbar = (RTToolbar) findViewById(R.id.rte_toolbar);
        // Layouts without a toolbar view skip toolbar registration; the editor field is registered
        // in both cases.
        if (rtToolbar != null) {
            rtManager.registerToolbar(toolbarContainer, rtToolbar);
        }
        //Register editor
        rtManager.registerEditor(valueField, true);
    }

}
