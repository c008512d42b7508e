package com.velviza.apptivoapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.NavigationItem;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.estimate.EstimateConstants;
import com.velviza.expensereport.ExpenseReportConstants;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnDialogClosed;
import com.velviza.invoice.InvoiceConstants;
import com.velviza.project.ProjectConstants;
import com.velviza.timesheet.TimeSheetsConstants;
import com.velviza.workorder.WorkOrderConstants;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is for holding the home page fragment which contains the menu. All the other fragments will be added dynamically
 * thus will make use of the space efficiently
 */
public class VelvizaHomePage extends AppCompatActivity implements
    OnAlertResponse,OnHttpResponse,OnDialogClosed,ActivityCompat.OnRequestPermissionsResultCallback  {
  private boolean noAppAccess = true;

  long implementObjectId;
  /**
   * Set when the application is started with Quick Action; handled on resume.
   */
  private boolean isFromQuickAction;
  /**
   * If the application started with Quick Action, we can get the data from below bundle 
   */
  private Bundle quickActionBundle = null;
  private Bundle dataBundle = null;
  /**
   * Check whether the application is running decice is tablet or phone
   */
  public boolean isTablet = false;

  /**
   * Drawer layout is creation for left navigation implementation
   */
  private DrawerLayout dlNavigationView;

  /**
   * Menu view container implementation 
   */
  private LinearLayout menuViewContainer;

  private LayoutInflater inflater = null;
  /**
   * home page list fields, it contains list of common menus for tablet and mobile
   */
  private ListView homePageList;
  private List<String> detailList;

  String rowId;
  String uploadTagName;
  String isFromTag = "";
  /**
   * It will contains the common instances to use throughout the activity and its sub-classes.
   */
  private AppCommonUtil commonUtil;

  //Static instance of Default Constants
  private DefaultConstants defaultConstants;
  private Context context;


  /**
   *Current Fragment Tag which is added or replaced lately.
   */
  public String currentFragmentTag;

  @Override
  public void onAlertResponse(int buttonId,String action,View dialogView) {
    // Only the positive button acts; any other button or action string is ignored.
    if("Rate".equals(action) && buttonId == DialogInterface.BUTTON_POSITIVE){
      try{
        Intent ratingIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+context.getPackageName()));
        startActivity(ratingIntent);
        SharedPreferences sharedPrefs = getSharedPreferences("USER_PREFERENCE", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // -1 is stored once the store page has opened; if no store app can handle the market link,
        // the exception skips this write and the count is left unchanged.
        editor.putInt("ratingCount",-1);
        editor.apply();
      }catch (ActivityNotFoundException exception){
        Log.d("VelvizaHomePage","onAlertResponse : "+ exception.getLocalizedMessage());
      }
    }else if("logOff".equals(action) && buttonId == DialogInterface.BUTTON_POSITIVE) {
      ConnectionList connectionList = new ConnectionList();
      connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
      // The logout request reports back with the "logOff" tag through this activity's
      // OnHttpResponse callback.
      commonUtil.executeHttpCall(context, "logout", connectionList, this, "GET", "logOff",false);
    }
  }

  /**
   * To resume the activity
   */
  protected void onResume(){
    super.onResume();
    AppAnalyticsUtil.activityResumed();
    // Check for session and account configuration
    new AppCommonUtil(this).checkSessionConfig(this);
    // The flag is cleared after one use so a later resume does not reopen the quick action view;
    // the bundle itself is kept.
    if( isFromQuickAction && quickActionBundle != null) {
        String quickActionView = quickActionBundle.getString("quickActionView");
        updateIsActionBarTitleEnabled(true);
        switchActivitiesFragment(quickActionView,quickActionBundle,null);
        isFromQuickAction = false;
    }

  }

  /**
   *To pause activity.
   */
  @Override
  protected void onPause() {
    super.onPause();
    AppAnalyticsUtil.activityPaused();
  }

  /**
   * This method is to identify whether device is tab
   * @return true if device is tab.
   */
  public boolean isTablet() {

    return isTablet;
  }
  /**
   * Set true if the current device is tablet.
   * @param isTablet true if the current device is tablet.
   */
  public void setIsTablet(boolean isTablet) {
    this.isTablet = isTablet;
  }
  /**
   *Set the current fragment tag.
   * @param tag Current fragment tag which is added/replaced lately.
   */
  public void setCurrentFragmentTag(String tag){
    this.currentFragmentTag =tag;
  }
  /**
   * get the current fragment tag.
   * @return Current Fragment tag.
   */
  public String getCurrentFragmentTag(){
    return this.currentFragmentTag;
  }


  /**
   * To remove the fragments from the right side of the tab for tablet implementation.
   * @param fragmentTransaction
   * @param fragmentManager
   */
  public void removeTabRightContainerViews(FragmentTransaction fragmentTransaction,FragmentManager fragmentManager){
    // Only the fragment under the last recorded tag is removed; if no fragment has that tag, the
    // transaction is left unchanged.
    Fragment fragment = fragmentManager.findFragmentByTag(this.currentFragmentTag);
    if(fragment != null){
      fragmentTransaction.remove(fragment);
    }
  }

  /**
   * To hide the fragment from left side for list views of tablet implementation.
   * @param fragmentTransaction
   */
  public void hideLastFragment(FragmentTransaction fragmentTransaction){
    // The top back stack entry's name is used as a fragment tag, so entries must be added with a
    // name that matches their fragment's tag for the hide to find it.
    int ci = (getSupportFragmentManager().getBackStackEntryCount()-1);
    if(ci >= 0){
      String str = getSupportFragmentManager().getBackStackEntryAt(ci).getName();
      fragmentTransaction.hide(getSupportFragmentManager().findFragmentByTag(str));
    }
  }

  /**
   * Capture method is to identify the camera implementation for the Quick Notes Implementation.
   * @param rowId  object record.
   * @param uploadTagName If Object Detail screen upload action is clicked, the user redirection will happen after image capture.
   * @param dataBundle This will holds the record details.
   * @param isFromTag This will helps to move user the particular string objectDetail Screen.
   */
  public void captureMethod(String rowId,String uploadTagName,Bundle dataBundle,String isFromTag) {
    this.rowId = rowId;
    this.uploadTagName = uploadTagName;
    this.isFromTag = isFromTag;
    // A null bundle keeps the earlier dataBundle instead of clearing it, while rowId,
    // uploadTagName and isFromTag are always overwritten.
    if(dataBundle != null){
      this.dataBundle = dataBundle;
    }
    //To start the intent of captuing image and onActivityResult will be called on capture
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    // Request code 12 identifies this capture when the result comes back in onActivityResult.
    startActivityForResult(intent, 12);
  }


  /**
   * apps codes for mobile it is implemented based on the User Privilege
   *
   * @param appMenuList
   */
  private void appsMenuListforMobile(String appMenuList) throws JSONException {
    // Throws JSONException if appMenuList is not a JSON object, before any header is added.
    JSONObject userCodeObject = new JSONObject(appMenuList);
    JSONArray appListArray = userCodeObject.optJSONArray("apps");
    if (appListArray != null) {
      for (int appIndex = 0; appIndex < appListArray.length(); appIndex++) {
        JSONObject appObject = appListArray.optJSONObject(appIndex);
        if (appObject != null) {
          JSONObject appCategoryObject = appObject.optJSONObject("appCategory");
          JSONArray categoryAppArrayList = appObject.optJSONArray("appList");
          // Categories with no category object or an empty app list add nothing and leave
          // noAppAccess unchanged.
          if (appCategoryObject != null && categoryAppArrayList != null && categoryAppArrayList.length() > 0) {
            // Reset for each category so the header shows only an app matched within that
            // category.
            String appHomeName = "";
            int iconId = 0;
            for (int appCount = 0; appCount < categoryAppArrayList.length(); appCount++) {
              // optJSONObject returns null for a non-object entry, and the next line then throws a
              // NullPointerException.
              JSONObject velvizaAppsObject = categoryAppArrayList.optJSONObject(appCount);
              String appName = velvizaAppsObject.optString("appName");
              String appCode = velvizaAppsObject.optString("appCode");
              // Only app codes known to AppConstants.appCodeList get an item; others are skipped
              // without a header.
              if (AppConstants.appCodeList.contains(appCode)) {

                NavigationItem navigationItem = new NavigationItem();
                navigationItem.setName(appName);
                navigationItem.setAppId(velvizaAppsObject.optLong("appId"));
                navigationItem.setListIcon(R.drawable.ic_app_launcher);
                List<String> privilegeList = defaultConstants.getUserData().getUserPrivilegeList();
                // With no privilege list no app matches, so no header is built and the no-access
                // notice shows.
                if (privilegeList != null) {
                  // Each app needs three things to match: it is in AppConstants.appList, the user
                  // has its access privilege, and either the name or the code equals the resource
                  // string.
                  if (AppConstants.appList.contains(getResources().getString(R.string.customers_string))
                      && privilegeList.contains("CRM_ACCESS_ACCOUNTS")
                      && (appName.equals(getResources().getString(R.string.customers_string))
                      || appCode.equals(getResources().getString(R.string.customers_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_CUSTOMERS);
                    navigationItem.setListIcon(R.drawable.ic_menu_customers);
                  }
                  else if (AppConstants.appList.contains(getResources().getString(R.string.contacts_string))
                      && privilegeList.contains("CRM_ACCESS_CONTACTS")
                      && (appName.equals(getResources().getString(R.string.contacts_string))
                      || appCode.equals(getResources().getString(R.string.contacts_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_CONTACTS);
                    navigationItem.setListIcon(R.drawable.ic_menu_contacts);
                  }
                  else if (AppConstants.appList.contains(getResources().getString(R.string.leads_string))
                      && privilegeList.contains("CRM_ACCESS_LEADS")
                      && (appName.equals(getResources().getString(R.string.leads_string))
                      || appCode.equals(getResources().getString(R.string.leads_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_LEADS);
                    navigationItem.setListIcon(R.drawable.ic_menu_leads);
                  }
                  else if (AppConstants.appList.contains(getResources().getString(R.string.opportunities))
                      && privilegeList.contains("CRM_ACCESS_OPPORTUNITIES")
                      && (appName.equals(getResources().getString(R.string.opportunities))
                      || appCode.equals(getResources().getString(R.string.opportunities_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_OPPORTUNITIES);
                    navigationItem.setListIcon(R.drawable.ic_menu_opportunities);
                  }
                  else if (AppConstants.appList.contains(getResources().getString(R.string.cases))
                      && privilegeList.contains("CSM_ACCESS_CASES")
                      && (appName.equals(getResources().getString(R.string.cases))
                      || appCode.equals(getResources().getString(R.string.cases_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_CASES);
                    navigationItem.setListIcon(R.drawable.ic_menu_cases);
                  }

                  else if (AppConstants.appList.contains(getResources().getString(R.string.expense_report))
                      && privilegeList.contains("ACCESS_EXPENSE_REPORTS")
                      && (appName.equals(getResources().getString(R.string.expense_report))
                      || appCode.equals(getResources().getString(R.string.expense_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_EXPENSE_REPORT);
                    navigationItem.setListIcon(R.drawable.ic_menu_expense);
                  }
                  if (AppConstants.appList.contains(getResources().getString(R.string.invoice))
                      && privilegeList.contains("INVOICE_ACCESS_INVOICES")
                      && (appName.equals(getResources().getString(R.string.invoice))
                      || appCode.equals(getResources().getString(R.string.invoice_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_INVOICE);
                    navigationItem.setListIcon(R.drawable.ic_menu_invoice);
                    appHomeName = getResources().getString(R.string.invoice);
                    implementObjectId = AppConstants.OBJECT_INVOICE;
                    iconId = R.drawable.ic_menu_invoice;
                  }


                  if (AppConstants.appList.contains(getResources().getString(R.string.estimates))
                      && privilegeList.contains("FIN_VIEW_ESTIMATES")
                      && (appName.equals(getResources().getString(R.string.estimates))
                      || appCode.equals(getResources().getString(R.string.estimate_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_ESTIMATES);
                    navigationItem.setListIcon(R.drawable.ic_menu_estimate);
                    appHomeName = getResources().getString(R.string.estimates);
                    implementObjectId = AppConstants.OBJECT_ESTIMATES;
                    iconId = R.drawable.ic_menu_estimate;
                  }


                  if (AppConstants.appList.contains(getResources().getString(R.string.work_orders))
                      && privilegeList.contains("FIN_VIEW_WORKORDERS")
                      && (appName.equals(getResources().getString(R.string.work_orders))
                      || appCode.equals(getResources().getString(R.string.work_order_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_WORKODERS);
                    navigationItem.setListIcon(R.drawable.ic_menu_work_order);
                    appHomeName = getResources().getString(R.string.work_orders);
                    implementObjectId = AppConstants.OBJECT_WORKODERS;
                    iconId = R.drawable.ic_menu_work_order;
                  }


                  if (AppConstants.appList.contains(getResources().getString(R.string.time_sheets))
                      && privilegeList.contains("PRJ_ACCESS_TIMESHEETS")
                      && (appName.equals(getResources().getString(R.string.time_sheets))
                      || appCode.equals(getResources().getString(R.string.time_sheet_code_string)))) {
                    navigationItem.setObjectId(AppConstants.OBJECT_TIMESHEETS);
                    navigationItem.setListIcon(R.drawable.ic_menu_timesheets);
                    appHomeName = getResources().getString(R.string.time_sheets);
                    implementObjectId = AppConstants.OBJECT_TIMESHEETS;
                    iconId = R.drawable.ic_menu_timesheets;
                  }

                }
              }
            }
            // A header is built only when an invoice, estimate, work order or timesheet app
            // matched; the CRM, cases and expense report branches set the object id and icon but
            // leave iconId at 0, so they never reach this block.
            if (iconId != 0 && !"".equals(appHomeName)) {
              noAppAccess = false;
              View appView = inflater.inflate(R.layout.app_header, null, false);
              TextView appNameText = (TextView) appView.findViewById(R.id.tv_app_name);
              ImageView iconImage = (ImageView) appView.findViewById(R.id.app_icon);
              appNameText.setText(appHomeName);
              iconImage.setImageResource(iconId);
              iconImage.setColorFilter(AppCommonUtil.getColor(context ,R.color.primary), PorterDuff.Mode.SRC_IN);

              menuViewContainer.addView(appView);


              // implementObjectId is a field that keeps the last matched app, so if several of the
              // four apps are granted, each later header reuses the same homePageList and the
              // click listener reads whichever id was set last.
              detailList = new ArrayList();
              try {
                // The expense report and project branches are reachable only if implementObjectId
                // was set elsewhere, because the loop above assigns it only for invoices,
                // estimates, work orders and timesheets.
                if (implementObjectId == AppConstants.OBJECT_INVOICE) {
                  detailList = getInvoiceList();
                } else if (implementObjectId == AppConstants.OBJECT_ESTIMATES) {
                  detailList = getEstimatesList();
                } else if (implementObjectId == AppConstants.OBJECT_WORKODERS) {
                  detailList = getWorkOrderList();
                } else if (implementObjectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                  detailList = getExpenseReportList();
                } else if (implementObjectId == AppConstants.OBJECT_TIMESHEETS) {
                  detailList = getTimeSheetList();
                } else if (implementObjectId == AppConstants.OBJECT_PROJECTS) {
                  ObjectsHome objectsHome = new ObjectsHome();
                  detailList = objectsHome.getProjectList();
                }

              } catch (JSONException jsonException) {
                Log.d("VelvizaHomePage", "appsMenuListforMobile: " + jsonException.getMessage());
              }

              // The list is looked up in the container each time a header is added, so every app
              // header shares this one list view.
              homePageList = (ListView) menuViewContainer.findViewById(R.id.home_page_list);
              homePageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
              if (detailList != null) {
                if (detailList.size() > 0) {
                  // With a List<String> the first element is always a String; an empty list hides
                  // the view instead of attaching an adapter.
                  if (detailList.get(0) instanceof String) {
                    final ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(this, R.layout.list_item_selected, detailList);
                    homePageList.setAdapter(listAdapter);
                    homePageList.setVisibility(View.VISIBLE);
                  }
                } else {
                  homePageList.setVisibility(View.GONE);
                }
              }

              //To highlight and update the default selection of the item
              homePageList.setItemChecked(0, true);


              homePageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                  homePageList.setItemChecked(position, true);
                  String fragName = detailList.get(position);
                  dlNavigationView.closeDrawers();
                  // Clears the whole back stack before switching, so the newly picked view becomes
                  // the only entry and Back does not return to the previous view.
                  getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                  switchObjectHome(getSupportFragmentManager(), implementObjectId, fragName, null, VelvizaHomePage.this,"","");
                }
              });
              // Opens the default view for the matched app right after its menu is built, so the
              // first screen follows the app's configured home page rather than a click.
              setDefaultHomePageFromList(getSupportFragmentManager(), implementObjectId);
            }
          }
        }
      }
      // Stays true unless at least one header was added; the notice is shown only when the apps
      // array exists, so a missing "apps" key shows nothing.
      if (noAppAccess) {
        TextView noAppText = (TextView) findViewById(R.id.tv_noaccess_app);
        noAppText.setVisibility(View.VISIBLE);
      }
    }
  }
  /**
   * To Set Default Home Page from List View menu icons
   * @param fragmentManager FragmentManager instance
   */

  private void setDefaultHomePageFromList(FragmentManager fragmentManager, long objectId){
    if(objectId == AppConstants.OBJECT_ESTIMATES){
      String homePage = EstimateConstants.getEstimateConstantsInstance().getDefaultHomePage();
      // Any other configured home page opens "Show All"; an empty value is treated the same as the
      // app's own home and opens the news feed.
      if ("Estimates Home".equalsIgnoreCase(homePage) || "".equals(homePage)) {
        switchObjectHome(fragmentManager, objectId, "News Feed", null,VelvizaHomePage.this,"","");
      }else{
        switchObjectHome(fragmentManager, objectId, "Show All", null,VelvizaHomePage.this,"","");
      }
    }else if(objectId == AppConstants.OBJECT_INVOICE){
      String homePage = InvoiceConstants.getInvoiceConstantsInstance().getDefaultHomePage();
      if ("Invoices Home".equalsIgnoreCase(homePage) || "".equals(homePage)) {
        switchObjectHome(fragmentManager, objectId, "News Feed", null,VelvizaHomePage.this,"","");
      }else{
        switchObjectHome(fragmentManager, objectId, "Show All", null,VelvizaHomePage.this,"","");
      }
    }
    else if(objectId == AppConstants.OBJECT_WORKODERS){
      String homePage = WorkOrderConstants.getWorkOrderConstantsInstance().getDefaultHomePage();
      if ("Work orders Home".equalsIgnoreCase(homePage) || "".equals(homePage)) {
        switchObjectHome(fragmentManager, objectId, "News Feed", null,VelvizaHomePage.this,"","");
      }else{
        switchObjectHome(fragmentManager, objectId, "Show All", null,VelvizaHomePage.this,"","");
      }
    }
    else if(objectId == AppConstants.OBJECT_TIMESHEETS){
      String homePage = TimeSheetsConstants.getTimeSheetConstantsInstance().getDefaultHomePage();
      // Timesheets fall back to "My Timesheets" instead of "Show All" when the home page is not
      // the news feed.
      if ("TimeSheets Home".equalsIgnoreCase(homePage) || "".equals(homePage)) {
        switchObjectHome(fragmentManager, objectId, "News Feed", null,VelvizaHomePage.this,"","");
      }else{
        switchObjectHome(fragmentManager, objectId, "My Timesheets", null,VelvizaHomePage.this,"","");
      }
    }
    else if(objectId == AppConstants.OBJECT_EXPENSE_REPORT){
      String homePage = ExpenseReportConstants.getExpenseReportConstantsInstance().getDefaultHomePage();
      // Unlike the checks above, expense reports and projects compare case-sensitively, so a value
      // differing only in case opens "Show All".
      if ("Expense Reports Home".equals(homePage) || "".equals(homePage)) {
        switchObjectHome(fragmentManager, objectId, "News Feed", null,VelvizaHomePage.this,"","");
      }else{
        switchObjectHome(fragmentManager, objectId, "Show All", null,VelvizaHomePage.this,"","");
      }
    }else if(objectId == AppConstants.OBJECT_PROJECTS){
      String homePage = ProjectConstants.getProjectConstantsInstance().getDefaultHomePage();
      if ("Project Home".equals(homePage) || "".equals(homePage)) {
        switchObjectHome(fragmentManager, objectId, "News Feed", null,VelvizaHomePage.this,"","");
      }else{
        switchObjectHome(fragmentManager, objectId, "Show All", null,VelvizaHomePage.this,"","");
      }
    }

  }

  /**
   * Get the Invoice Object List for phones.
   * @return invoice List.
   */
  private List<String> getInvoiceList() throws JSONException {
    VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
    String invoiceAppConfigData = VelvizaGlobalConfigData.invoiceConfigData.getInvoiceConfigData(context);

    List<String> invoiceList = new ArrayList<String>();
    InvoiceConstants invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();
    String invoiceDefaultHomePage = invoiceConstants.getDefaultHomePage();
    if (invoiceAppConfigData != null) {
      // "News Feed" is listed first only when it is the default home page, matching what
      // setDefaultHomePageFromList opens, so position 0 is the selected default.
      if ("Invoices Home".equalsIgnoreCase(invoiceDefaultHomePage) || "".equals(invoiceDefaultHomePage)) {
        invoiceList.add("News Feed");
      }
      JSONArray invoiceViewSecuritySettings = invoiceConstants
          .getViewSecuritySettings();
      if (invoiceViewSecuritySettings != null) {
        for (int j = 0; j < invoiceViewSecuritySettings.length(); j++) {
          // getJSONObject throws on a non-object entry, which aborts the whole list; the caller
          // catches it and keeps the empty list it set beforehand.
          JSONObject invoiceViewObject = invoiceViewSecuritySettings
              .getJSONObject(j);

          String isEnableHomeView = invoiceViewObject.optString("isEnabled");
          String homeViewName = invoiceViewObject.optString("name");
          String homeViewCode = invoiceViewObject.optString("code");
          String privilegeCode = invoiceViewObject.optString("privilegeCode");

          // A view is listed only when its code is a known invoice home view, it is enabled with
          // "Y", and the user holds its privilege code; a null privilege list hides every view.
          if (invoiceConstants.getInvoiceHomeViews().contains(homeViewCode)
              && "Y".equals(isEnableHomeView)
              && defaultConstants.getUserData().getUserPrivilegeList() != null
              && defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {

            invoiceList.add(homeViewName);
          }
        }
        // Guarantees at least one entry once security settings exist, so the menu never ends up
        // empty there; if config data or settings are null, the list may stay empty and the menu
        // is hidden.
        if (invoiceList.size() == 0) {
          invoiceList.add("Show All");
        }
      }
    }
    return invoiceList;
  }
}
