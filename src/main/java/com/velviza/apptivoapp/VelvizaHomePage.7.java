package com.velviza.apptivoapp;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.NavigationItem;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.ImageLoader;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.charts.ChartTabList;
import com.velviza.charts.twelvemonthcharts.TwelveMothsChart;
import com.velviza.common.SavedInstanceFragment;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.estimate.EstimateConstants;
import com.velviza.expensereport.ExpenseReportConstants;
import com.velviza.interfaces.OnDialogClosed;
import com.velviza.timesheet.TimeSheetsConstants;
import com.velviza.workorder.WorkOrderConstants;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VelvizaHomePage extends AppCompatActivity implements OnAlertResponse, OnHttpResponse, OnDialogClosed, ActivityCompat.OnRequestPermissionsResultCallback {

    private DrawerLayout dlNavigationView;
    private ImageView ivProfileDP;
    private ActionBarDrawerToggle mDrawerToggle;
    private Context context;
    private DefaultConstants defaultConstants;
    public String currentFragmentTag;
    public boolean isTablet = false;
    public int rightPaneId;
    private LinearLayout menuViewContainer;


    /**
     * Method which is used to get the estimates list who has view Previlages.
     */

    private List<String> getEstimatesList() {

        VelvizaGlobalConfigData velvizaGlobalConfigData = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        String estimateConfigData = velvizaGlobalConfigData.estimateConfigData.getEstimateConfigData(context);

        List<String> estimateList = new ArrayList<>();
        EstimateConstants estimateConstants = EstimateConstants.getEstimateConstantsInstance();

		/*
         * Get Estimate default homepage.
		 */
        String estimateDefaultHomePage = estimateConstants.getDefaultHomePage();

        // With no estimate config the list is returned empty. With config but no view settings, it
        // holds at most "News Feed".
        if (estimateConfigData != null) {
			/*
			 * If Estimate Home page setting is same as Estimate Home View then
			 * add It to first item of the navigation menu.
			 */

            if ("Estimates Home".equalsIgnoreCase(estimateDefaultHomePage) || "".equals(estimateDefaultHomePage)) {
                estimateList.add("News Feed");
            }

            JSONArray estimateViewSettings = estimateConstants.getViewSecuritySettings();

            if (estimateViewSettings != null) {
                for (int viewSettingsCounter = 0; viewSettingsCounter < estimateViewSettings.length(); viewSettingsCounter++) {
                    JSONObject viewSettingData = estimateViewSettings.optJSONObject(viewSettingsCounter);
                    // View isEnabled or not
                    String isEnabled = viewSettingData.optString("isEnabled");
                    // Name of the view
                    String name = viewSettingData.optString("name");
                    // Code of the view
                    String code = viewSettingData.optString("code");
                    String privilegeCode = viewSettingData.optString("privilegeCode");

                    // A view is listed only if its code is an estimate home view, it is enabled
                    // with exactly "Y", and the user holds its privilegeCode. A null privilege
                    // list hides every view.
                    if (estimateConstants.getEstimateHomeViews().contains(code)) {
                        if ("Y".equals(isEnabled)) {
                            if (defaultConstants.getUserData().getUserPrivilegeList() != null && defaultConstants.getUserData()
                                    .getUserPrivilegeList().contains(privilegeCode)) {
                                estimateList.add(name);
                            }
                        }
                    }
                }
                // "Show All" is the fallback only when nothing else was added. If "News Feed" was
                // added, it is skipped. For example, with the default "Estimates Home" and no
                // permitted views, the result is ["News Feed", "Quick Links"]. With another
                // default it is ["Show All", "Quick Links"].
                if (estimateList.size() == 0) {
                    estimateList.add("Show All");
                }
                // "Quick Links" is always last whenever the view settings exist.
                estimateList.add("Quick Links");
            }
        }

        return estimateList;
    }

    /**
     * Method which is used to get the WorkOrder list who has view Previlages.
     */

    private List<String> getWorkOrderList() {

        VelvizaGlobalConfigData velvizaGlobalConfigData = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        String workOrderConfigData = velvizaGlobalConfigData.workOrderConfigData.getWorkOrderConfigData(context);

        List<String> workOrderList = new ArrayList<>();
        WorkOrderConstants workOrderConstants = WorkOrderConstants.getWorkOrderConstantsInstance();

		/*
         * Get WorkOrder default homepage.
		 */
        String workOrderDefaultHomePage = workOrderConstants.getDefaultHomePage();

        // This follows the same rules as the estimate list: an empty list with no config, and
        // "News Feed" first only for the "Work Orders Home" default or an empty default.
        if (workOrderConfigData != null) {
			/*
			 * If WorkOrder Home page setting is same as WorkOrder Home View then
			 * add It to first item of the navigation menu.
			 */

            if ("Work Orders Home".equalsIgnoreCase(workOrderDefaultHomePage) || ""
                    .equals(workOrderDefaultHomePage)) {
                workOrderList.add("News Feed");
            }

            JSONArray workOrderViewSettings = workOrderConstants.getViewSettingsArray();

            if (workOrderViewSettings != null) {
                for (int viewSettingsCounter = 0; viewSettingsCounter < workOrderViewSettings.length(); viewSettingsCounter++) {
                    JSONObject viewSettingData = workOrderViewSettings.optJSONObject(viewSettingsCounter);
                    // View isEnabled or not
                    String isEnabled = viewSettingData.optString("isEnabled");
                    // Name of the view
                    String name = viewSettingData.optString("name");
                    // Code of the view
                    String code = viewSettingData.optString("code");
                    String privilegeCode = viewSettingData.optString("privilegeCode");

                    // A view needs a work order home view code, isEnabled "Y" and a privilege the
                    // user holds.
                    if (workOrderConstants.getWorkOrderHomeViews().contains(code)) {
                        if ("Y".equals(isEnabled)) {
                            if (defaultConstants.getUserData().getUserPrivilegeList() != null && defaultConstants.getUserData().
                                    getUserPrivilegeList().contains(privilegeCode)) {
                                workOrderList.add(name);
                            }
                        }
                    }
                }
                // The fallback is added only if neither "News Feed" nor any view was added.
                if (workOrderList.size() == 0) {
                    workOrderList.add("Show All");
                }

                workOrderList.add("Quick Links");
            }
        }

        return workOrderList;
    }

    /**
     * Method which is used to get the TimeSheets list who has view Previlages.
     */

    private List<String> getTimeSheetList() {

        VelvizaGlobalConfigData velvizaGlobalConfigData = VelvizaGlobalConfigData
                .getVelvizaGlobalConfigDataInstance();
        String timeSheetConfigData = velvizaGlobalConfigData.timeSheetsConfigData
                .getTimeSheetConfigData(context);

        List<String> timeSheetList = new ArrayList<String>();
        TimeSheetsConstants timeSheetConstants = TimeSheetsConstants
                .getTimeSheetConstantsInstance();

		/*
         * Get TimeSheet default homepage.
		 */
        String timeSheetDefaultHomePage = timeSheetConstants
                .getDefaultHomePage();

        // This follows the same layout as the estimate list, with "Timesheets Home" as the
        // matching default.
        if (timeSheetConfigData != null) {
			/* If TimeSheet Home page setting is same as TimeSheet Home View then
			 * add It to first item of the navigation menu.
			 */

            if ("Timesheets Home"
                    .equalsIgnoreCase(timeSheetDefaultHomePage)
                    || ""
                    .equals(timeSheetDefaultHomePage)) {
                timeSheetList.add("News Feed");
            }

            JSONArray timesheetViewSettings = timeSheetConstants
                    .getViewSettingsArray();
            if (timesheetViewSettings != null) {
                for (int viewSettingsCounter = 0; viewSettingsCounter < timesheetViewSettings
                        .length(); viewSettingsCounter++) {
                    JSONObject viewSettingData = timesheetViewSettings
                            .optJSONObject(viewSettingsCounter);
                    // View isEnabled or not
                    String isEnabled = viewSettingData
                            .optString("isEnabled");
                    // Name of the view
                    String name = viewSettingData
                            .optString("name");
                    // Code of the view
                    String code = viewSettingData
                            .optString("code");
                    String privilegeCode = viewSettingData
                            .optString("privilegeCode");

                    // A view needs a timesheet home view code, isEnabled "Y" and a privilege the
                    // user holds.
                    if (timeSheetConstants.getTimeSheetHomeViews().contains(
                            code)) {
                        if ("Y".equals(isEnabled)) {
                            if (defaultConstants.getUserData()
                                    .getUserPrivilegeList() != null
                                    && defaultConstants.getUserData()
                                    .getUserPrivilegeList()
                                    .contains(privilegeCode)) {
                                timeSheetList.add(name);
                            }
                        }
                    }
                }
                // The timesheet fallback is "My Timesheets", not "Show All".
                if (timeSheetList.size() == 0) {
                    timeSheetList.add("My Timesheets");
                }
                timeSheetList.add("Quick Links");
            }
        }

        return timeSheetList;
    }

    /**
     * Method which is used to get the Expense Reports list who has view Previlages.
     */

    private List<String> getExpenseReportList() throws JSONException {

        VelvizaGlobalConfigData velvizaGlobalConfigData = VelvizaGlobalConfigData
                .getVelvizaGlobalConfigDataInstance();
        String expenseConfigData = velvizaGlobalConfigData.expenseConfigData
                .getExpenseConfigData(context);

        List<String> expenseReportList = new ArrayList<String>();
        ExpenseReportConstants expenseConstants = ExpenseReportConstants
                .getExpenseReportConstantsInstance();

		/*
         * Get Expense Report default homepage.
		 */
        String expenseDefaultHomePage = expenseConstants.getDefaultHomePage();

        if (expenseConfigData != null) {
            ExpenseReportConstants expenseReportConstants = ExpenseReportConstants
                    .getExpenseReportConstantsInstance();
			/*
			 * If Expense Report Home page setting is same as Expense Report Home View then
			 * add It to first item of the navigation menu.
			 */

            if ("Expense Reports Home"
                    .equalsIgnoreCase(expenseDefaultHomePage)
                    || ""
                    .equals(expenseDefaultHomePage)) {

                expenseReportList
                        .add("News Feed");
            }
            JSONArray expenseViewSettings = expenseReportConstants
                    .getViewSecuritySettings();

            if (expenseViewSettings != null) {
                for (int viewSettingsCounter = 0; viewSettingsCounter < expenseViewSettings
                        .length(); viewSettingsCounter++) {
                    JSONObject viewSettingData = expenseViewSettings
                            .getJSONObject(viewSettingsCounter);
                    // View isEnabled or not
                    String isEnabled = viewSettingData
                            .optString("isEnabled");
                    // Name of the view
                    String name = viewSettingData
                            .optString("name");
                    // Code of the view
                    String code = viewSettingData
                            .optString("code");
                    String privilegeCode = viewSettingData
                            .optString("privilegeCode");

                    // Expense views are filtered by home view code and isEnabled "Y" only.
                    if (expenseConstants.getExpenseHomeViews().contains(code)) {
                        if ("Y".equals(isEnabled)) {
                            expenseReportList.add(name);
                        }
                    }
                }
                // The fallback is added only when the list is still empty. "Quick Links" is always
                // last.
                if (expenseReportList.size() == 0) {
                    expenseReportList.add("Show All");
                }
                expenseReportList.add("Quick Links");
            }
        }

        return expenseReportList;
    }

    /**
     * Alert Message if version of Android API is 4.3 or lower
     */
    private void isLowestVersion(Context context){

        SpannableStringBuilder messageBuilder=new SpannableStringBuilder();
        messageBuilder.append("This version of " +
                "Example CRM requires Android version 4.4 or above. To continue using the app, " +
                "either update your " +
                "Android version, ");

        //text before the Spanned
        messageBuilder.append("or view this ");

        // start and end bracket exactly the word "article". Only that word is clickable and
        // coloured blue.
        int start = messageBuilder.length();
        messageBuilder.append("article");
        int end = messageBuilder.length();

        messageBuilder.append(" to download an older version of the app.");

        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended at either edge out of the span.
        messageBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.crm-help.example/answers/questions/13460/how-to-access-the-mobile-crm-app-from-android-version-4-3-or-lower"));
                startActivity(intent);

            }
        }, start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

//coloring the clickable text
        messageBuilder.setSpan(new ForegroundColorSpan(Color.BLUE), start,end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
//setting the text from spanbuilder to textview
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(16,16,16,16);
        textView.setLayoutParams(params);
        textView.setPadding(16, 16, 16, 16);
        textView.setText(messageBuilder);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link would do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Warning!");
        // Dismissing by back or outside touch does not store the flag. Only "Ok" records that the
        // warning was shown.
        builder.setCancelable(true);
        builder.setView(textView);

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {


                // The flag lives in the private "GLOBAL_PREFERENCE" file under the key
                // "warningShown". apply() writes it asynchronously.
                SharedPreferences sharedPreferences = context.getSharedPreferences("GLOBAL_PREFERENCE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("warningShown", true);
                editor.apply();


                dialog.dismiss();

            }
        });



        builder.show();


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 101 is handled here. The profile image is loaded whether or not every
        // permission was granted.
        if (requestCode == 101){

            boolean isAllPermissionsGranted= AppCommonUtil.hasAllPermissionsGranted(grantResults);

            if (isAllPermissionsGranted){
                Toast.makeText(context,"Your permissions granted",Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(context,"You need to grant some other permissions ",Toast.LENGTH_LONG).show();
            }
            setProfileImage();
        }
    }

    public void setProfileImage (){
        ImageLoader imageLoader = new ImageLoader(this);

        // A null URL leaves the current image in place. The menu adapter is still refreshed below.
        String employeeProfileImageUrl = defaultConstants.getUserData().getEmployeeProfileImageUrl();
        if (employeeProfileImageUrl != null) {
            imageLoader.displayImage(employeeProfileImageUrl, ivProfileDP, R.drawable.profile);
        }

        notifyAdapter(menuViewContainer);
    }

    public void switchChartPage(FragmentManager fragmentManager, String chartFor) {
        Fragment fragment = fragmentManager.findFragmentByTag(chartFor);
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("title", chartFor);
        // Charts opened from here always get employeeId "0".
        bundle.putString("employeeId", "0");

        fragment = new com.velviza.charts.ChartTabList();

        // "12 Months Pipeline" uses its own fragment. Every other chart uses ChartTabList, picked
        // by the "chartType" argument.
        if ("12 Months Pipeline".equals(chartFor)) {
            fragment = new TwelveMothsChart();
        }
        else if ("Sales Funnel".equals(chartFor)) {
            bundle.putString("chartType", "Sales Funnel");
        } else if ("Performance".equals(chartFor)) {
            bundle.putString("chartType", "Performance");
        } else if ("Pipeline By Stage".equals(chartFor)) {
            bundle.putString("chartType", "Pipeline By Stage");

        } else if ("Loss Analysis".equals(chartFor) || "Win Analysis".equals(chartFor) || "Lead Analysis".equals(chartFor)) {
            fragment = new ChartTabList();
            String chartName = "Loss Analysis";
            if ("Win Analysis".equals(chartFor)) {
                chartName = "Win Analysis";
            } else if ("Lead Analysis".equals(chartFor)) {
                chartName = "Lead Analysis";
            }
            bundle.putString("chartType", chartName);

        }
        fragment.setArguments(bundle);
        // On a tablet the right container is emptied and the chart is added without a back stack
        // entry, so currentFragmentTag tracks it. On a phone the previous fragment is hidden and
        // the chart goes on the back stack, so back returns to it.
        if (isTablet) {
            removeTabRightContainerViews(fragmentTransaction, fragmentManager);
            // Chart fragment tags are always "chart_" plus the chart name, for example
            // "chart_Sales Funnel".
            fragmentTransaction.add(R.id.fl_home_right_container, fragment, "chart_" + chartFor);
            currentFragmentTag = "chart_" + chartFor;
        } else {
            hideLastFragment(fragmentTransaction);
            fragmentTransaction.add(rightPaneId, fragment, "chart_" + chartFor)
                    .addToBackStack("chart_" + chartFor);
        }
        fragmentTransaction.commit();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(outState != null) {
            // The clone is pushed before super runs, so the fragment holds the full state.
            // Clearing outState afterwards keeps the bundle handed to the system small. If the
            // state was already saved, an IllegalStateException is only logged.
            try {
                SavedInstanceFragment savedInstanceFragment = SavedInstanceFragment.getInstance(getSupportFragmentManager());
                savedInstanceFragment.pushData((Bundle) outState.clone());

                // This must run before outState.clear(), or the framework would save an empty
                // bundle.
                super.onSaveInstanceState(outState);

                // After calling super.onSaveInstanceState, outState bundle will remain but
                // all the data was saved in SavedInstanceFragment.

                // Now clear outstate bundle
                outState.clear();
            } catch (IllegalStateException ex) {
                Log.d("VelvizaHomePage::", "onSaveInstanceState: " + ex.getMessage());
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The bundle passed in is only a signal. The real state is popped from
        // SavedInstanceFragment, where onSaveInstanceState pushed it. Any failure is logged and
        // the restore is skipped.
        try {
            if (savedInstanceState != null && getSupportFragmentManager() != null) {
                SavedInstanceFragment savedInstanceFragment = SavedInstanceFragment.getInstance(getSupportFragmentManager());
                Bundle savedBundle = savedInstanceFragment.popData();

                // This passes the popped bundle, not savedInstanceState, because
                // savedInstanceState was cleared when it was saved.
                super.onRestoreInstanceState(savedBundle);
            }
        } catch (Exception ex) {
            Log.d("VelvizaHomePage::", "onRestoreInstanceState: " + ex.getMessage());
        }
    }

    private class MenuListClickListener implements AdapterView.OnItemClickListener {
        List<NavigationItem> menuList = null;

        private MenuListClickListener(ArrayList<NavigationItem> menuList) {

            this.menuList = menuList;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {

            dlNavigationView.closeDrawers();
            final NavigationItem navigationItem = menuList.get(position);
            highLightSelected(navigationItem);
            // The whole back stack is popped, with the inclusive flag, before switching. This way
            // the new home page starts from an empty stack and the back arrow goes away.
            VelvizaHomePage.this.getSupportFragmentManager()
                    .popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            Handler handler = new Handler();
            // With a zero delay the switch runs on a later pass of the message loop. It happens
            // after this click and the immediate pop have finished.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    // Activities use their own fragment switch. Every other object goes through
                    // switchHomePage, keyed by object id and app id.
                    if (AppConstants.OBJECT_ACTIVITIES.longValue() == navigationItem.getObjectId()) {
                        switchActivitiesFragment(navigationItem.getName(), null,
                                null);
                    } else {
                        switchHomePage(navigationItem.getObjectId(),
                                navigationItem.getObjectName(), null,
                                navigationItem.getAppId(),
                                navigationItem.getName());
                    }
                }
            }, 0);

        }
    }

    /**
     * Listener for the Back Stack Change and will change the navigation drawer
     * toggle icon to back button if the fragment is added more than two.
     */
    private class OnBackStackChange implements
            FragmentManager.OnBackStackChangedListener {

        @Override
        public void onBackStackChanged() {

            int backStackEntryCount = getSupportFragmentManager()
                    .getBackStackEntryCount();
            // One entry is the base page, so the drawer icon only changes to a back arrow when two
            // or more entries are stacked.
            if (backStackEntryCount > 1) {
                mDrawerToggle.setDrawerIndicatorEnabled(false);
            } else {
                mDrawerToggle.setDrawerIndicatorEnabled(true);
            }

        }
    }

    @Override
    public void onDialogClosed() {

    }

    @Override
    public void onDialogCancelled() {

    }

    /**
     * Waits until no progress overlay is showing, then opens the downloaded file.
     */
    private class OpenFile extends CountDownTimer {
        Bundle bundle;
        boolean isDownload;

        public OpenFile(Bundle bundle,boolean isDownload) {
            super(2000,500);
                this.bundle = bundle;
            this.isDownload = isDownload;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

            // This re-checks the overlay only at the end of each 2 s window, so opening can lag up
            // to 2 s after the overlay closes.
            if (ProgressOverlay.isProgressShowing()){
                OpenFile openFile = new OpenFile(bundle,isDownload);
                openFile.start();

            }else {
                VelvizaHomePage.this.openDownloadedFile(bundle);
                if (isDownload){
                    openDownloadedFile(bundle);
                }else {
                    // When isDownload is false, the rating prompt is shown instead of only opening
                    // the file.
                    AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                    alertDialogUtil.alertDialogBuilder(context, "Love the App?\n \nClick OK to leave a review and share your experience.", 2,
                            VelvizaHomePage.this,"Rate",3,null);
                }
            }

        }
    }


}
