package com.velviza.apptivoapp;

import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velviza.apptivoapp.adapters.GridViewListAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.NavigationItem;
import com.velviza.apptivoapp.data.NonScrollableGridView;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.interfaces.OnDialogClosed;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VelvizaHomePage extends AppCompatActivity implements OnAlertResponse,
		OnHttpResponse, OnDialogClosed,ActivityCompat.OnRequestPermissionsResultCallback{

	private LinearLayout menuViewContainer;
	private LayoutInflater inflater = null;
	private AppCommonUtil commonUtil;
	private DefaultConstants defaultConstants;
	private GridViewListAdapter gridAdapter;

	private boolean noAppAccess = true;

    private String defaultAppCode = "";

	/**
	 * Parses the apps response and builds one grid section per app category, recording each
	 * category's shortcut entries in AppCommonUtil.byAppsList. Throws JSONException when the
	 * response is not a JSON object. When "apps" is missing nothing is drawn and the no-access
	 * message is not shown either.
	 */
	private void appsMenuList(String responseAsStr) throws JSONException {
		JSONObject appsResponse = new JSONObject(responseAsStr);
        JSONArray appsArray = appsResponse.optJSONArray("apps");
        //Apps menu
        AppCommonUtil.byAppsList = new LinkedHashMap<>();
        if (appsArray != null) {
            // This pass must run before the apps loop, because the loop's visibility test and the
            // custom-app branch look up appId in extendedAppMap and customAppMap.
            JSONArray extendedApps = appsResponse.optJSONArray("extensionApps");
            if (extendedApps != null && extendedApps.length() >= 0) {
                for (int i = 0; i < extendedApps.length(); i++) {
                    JSONObject extendedObject = extendedApps.optJSONObject(i);
                    if (extendedObject != null) {
                        // optLong gives 0 when "objectId" is absent, so such entries share key 0
                        // and the later one replaces the earlier.
                        long appId = extendedObject.optLong("objectId");
                        // An entry with both "extendsApp" and "extendsAppId" is kept only when the
                        // extended id is "59". Any other extended id is dropped and does not go
                        // into either map. An entry missing either key is treated as a custom app.
                        if(extendedObject.has("extendsApp") && extendedObject.has("extendsAppId")) {
                            if("59".equals(extendedObject.optString("extendsAppId"))) {
                                AppConstants.extendedAppMap.put(appId, extendedObject);
                            }
                        } else {
                            AppConstants.customAppMap.put(appId,extendedObject);
                        }
                    }
                }
            }
            for (int i = 0; i < appsArray.length(); i++) {
                JSONObject appsObject = appsArray.optJSONObject(i);
                if (appsObject != null) {
                    JSONObject categoryObject = appsObject.optJSONObject("appCategory");
                    JSONArray appListArray = appsObject.optJSONArray("appList");
                    // A category is skipped entirely, with no section and no byAppsList entry,
                    // when it has no "appCategory" object or an empty or absent "appList".
                    if (categoryObject != null && appListArray != null && appListArray.length() > 0) {
                        String categoryName = categoryObject.optString("categoryName");
                        ArrayList<NavigationItem> navigationItemList = new ArrayList<NavigationItem>();
                        List<JSONObject> importantAppsList = new ArrayList<JSONObject>();
                        for (int j = 0; j < appListArray.length(); j++) {
                            JSONObject appArrayObject = appListArray.optJSONObject(j);
                            String appName = appArrayObject.optString("appName");
                            String appCode = appArrayObject.optString("appCode");
                            long appId = appArrayObject.optLong("appId");
                            // The display name is keyed by the mapped object id when the app code
                            // is known. Otherwise it is keyed by the app id as a string. A later
                            // app with the same key overwrites the name.
                            if (commonUtil.appCodeToObjectId.containsKey(appCode)) {
                                String selectedObjectId = commonUtil.appCodeToObjectId.get(appCode);
                                AppConstants.objectIdToAppName.put(selectedObjectId, appName);
                            } else {
                                AppConstants.objectIdToAppName.put(String.valueOf(appId), appName);
                            }
                            // An app becomes a menu item only if its code, its id (in either
                            // extension map) or its name is on the allowed lists. Name matching
                            // depends on the exact display string the server sends.
                            if (AppConstants.appCodeList.contains(appCode) || AppConstants.extendedAppMap.containsKey(appId)
                                    || AppConstants.customAppMap.containsKey(appId)
                                    || AppConstants.appList.contains(appName)) {
                                NavigationItem navigationItem = new NavigationItem();
                                navigationItem.setName(appName);
                                navigationItem.setAppCode(appCode);
                                navigationItem.setAppId(appId);
                                // Default icon. Each matching branch below replaces it with a
                                // specific one.
                                navigationItem.setListIcon(R.drawable.ic_app_launcher);

                                // With no privilege list, no branch runs, so the category gets no
                                // items even if apps passed the check above.
                                List<String> userPrivilegeList = defaultConstants.getUserData().getUserPrivilegeList();
                                if (userPrivilegeList != null) {
                                    // Each built-in app matches by its localized name or by its
                                    // app code, and needs both the app listed in
                                    // AppConstants.appList and the matching privilege. Only the
                                    // first matching branch in this chain applies.
                                    if (AppConstants.appList.contains(getResources().getString(R.string.customers_string))
                                            && userPrivilegeList.contains("CRM_ACCESS_ACCOUNTS")
                                            && (appName.equals(getResources().getString(R.string.customers_string))
                                            || appCode.equals(getResources().getString(R.string.customers_code_string)))) {
                                        navigationItem.setObjectId(AppConstants.OBJECT_CUSTOMERS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_customers);
                                        navigationItemList.add(navigationItem);

                                        // The shortcut entry keeps the localized name under
                                        // "appName" and the server's name under "modifiedAppName",
                                        // so a renamed app still maps to its built-in screen.
                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.customers_string));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.ic_action_customers);
                                        menuObject.put("objectId", AppConstants.OBJECT_CUSTOMERS);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.contacts_string))
                                            && userPrivilegeList.contains("CRM_ACCESS_CONTACTS")
                                            && (appName.equals(getResources().getString(R.string.contacts_string))
                                            || appCode.equals(getResources().getString(R.string.contacts_code_string)))) {
                                        navigationItem.setObjectId(AppConstants.OBJECT_CONTACTS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_contacts);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.contacts_string));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.ic_action_contacts);
                                        menuObject.put("objectId", AppConstants.OBJECT_CONTACTS);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.leads_string))
                                            && userPrivilegeList.contains("CRM_ACCESS_LEADS")
                                            && (appName.equals(getResources().getString(R.string.leads_string))
                                            || appCode.equals(getResources().getString(R.string.leads_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_LEADS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_leads);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.leads_string));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.ic_action_leads);
                                        menuObject.put("objectId", AppConstants.OBJECT_LEADS);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.opportunities))
                                            && userPrivilegeList.contains("CRM_ACCESS_OPPORTUNITIES")
                                            && (appName.equals(getResources().getString(R.string.opportunities))
                                            || appCode.equals(getResources().getString(R.string.opportunities_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_OPPORTUNITIES);
                                        navigationItem.setListIcon(R.drawable.ic_menu_opportunities);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.opportunities));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.ic_action_opportunities);
                                        menuObject.put("objectId", AppConstants.OBJECT_OPPORTUNITIES);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.cases))
                                            && userPrivilegeList.contains("CSM_ACCESS_CASES")
                                            && (appName.equals(getResources().getString(R.string.cases))
                                            || appCode.equals(getResources().getString(R.string.cases_code_string)))) {
                                        navigationItem.setObjectId(AppConstants.OBJECT_CASES);
                                        navigationItem.setListIcon(R.drawable.ic_menu_cases);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.cases));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.cases);
                                        menuObject.put("objectId", AppConstants.OBJECT_CASES);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.expense_report))
                                            && userPrivilegeList.contains("ACCESS_EXPENSE_REPORTS")
                                            && (appName.equals(getResources().getString(R.string.expense_report))
                                            || appCode.equals(getResources().getString(R.string.expense_code_string)))) {
                                        navigationItem.setObjectId(AppConstants.OBJECT_EXPENSE_REPORT);
                                        navigationItem.setListIcon(R.drawable.ic_menu_expense);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.expense_report));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.expense_reports);
                                        menuObject.put("objectId", AppConstants.OBJECT_EXPENSE_REPORT);
                                        importantAppsList.add(menuObject);
                                    }

                                    // This starts a second, separate chain rather than continuing
                                    // the one above. An item is tested against these branches even
                                    // if a branch above already added it. Any match here adds the
                                    // same NavigationItem object again, with its object id and
                                    // icon overwritten.
                                    if (AppConstants.appList.contains(getResources().getString(R.string.invoice))
                                            && userPrivilegeList.contains("INVOICE_ACCESS_INVOICES")
                                            && (appName.equals(getResources().getString(R.string.invoice))
                                            || appCode.equals(getResources().getString(R.string.invoice_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_INVOICE);
                                        navigationItem.setListIcon(R.drawable.ic_menu_invoice);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.invoice));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.invoices);
                                        menuObject.put("objectId", AppConstants.OBJECT_INVOICE);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.estimates))
                                            && userPrivilegeList.contains("FIN_VIEW_ESTIMATES")
                                            && (appName.equals(getResources().getString(R.string.estimates))
                                            || appCode.equals(getResources().getString(R.string.estimate_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_ESTIMATES);
                                        navigationItem.setListIcon(R.drawable.ic_menu_estimate);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.estimates));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.estimates);
                                        menuObject.put("objectId", AppConstants.OBJECT_ESTIMATES);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.work_orders))
                                            && userPrivilegeList.contains("FIN_VIEW_WORKORDERS")
                                            && (appName.equals(getResources().getString(R.string.work_orders))
                                            || appCode.equals(getResources().getString(R.string.work_order_code_string)))) {
                                        navigationItem.setObjectId(AppConstants.OBJECT_WORKODERS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_work_order);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.work_orders));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.work_orders);
                                        menuObject.put("objectId", AppConstants.OBJECT_WORKODERS);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.time_sheets))
                                            && userPrivilegeList.contains("PRJ_ACCESS_TIMESHEETS")
                                            && (appName.equals(getResources().getString(R.string.time_sheets))
                                            || appCode.equals(getResources().getString(R.string.time_sheet_code_string)))) {
                                        navigationItem.setObjectId(AppConstants.OBJECT_TIMESHEETS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_timesheets);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.time_sheets));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.timesheets);
                                        menuObject.put("objectId", AppConstants.OBJECT_TIMESHEETS);
                                        importantAppsList.add(menuObject);
                                    }  else if (AppConstants.appList.contains(getResources().getString(R.string.orders))
                                            && userPrivilegeList.contains("CRM_ACCESS_ORDERS")
                                            && (appName.equals(getResources().getString(R.string.orders))
                                            || appCode.equals(getResources().getString(R.string.order_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_ORDERS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_order);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.orders));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.orders);
                                        menuObject.put("objectId", AppConstants.OBJECT_ORDERS);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.projects))
                                            && userPrivilegeList.contains("PRJ_ACCESS_PROJECT_MANAGEMENT")
                                            && (appName.equals(getResources().getString(R.string.projects))
                                            || appCode.equals(getResources().getString(R.string.project_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_PROJECTS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_projects);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.projects));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.ic_action_projects);
                                        menuObject.put("objectId", AppConstants.OBJECT_PROJECTS);
                                        importantAppsList.add(menuObject);

                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.suppliers))
                                            && userPrivilegeList.contains("PUR_ACCESS_SUPPLIERS")
                                            && (appName.equals(getResources().getString(R.string.suppliers))
                                            || appCode.equals(getResources().getString(R.string.supplier_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_SUPPLIER);
                                        navigationItem.setListIcon(R.drawable.ic_menu_suppliers);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.suppliers));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.suppliers);
                                        menuObject.put("objectId", AppConstants.OBJECT_SUPPLIER);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.inventory_management))
                                            && userPrivilegeList.contains("SCM_ACCESS_INVENTORY")
                                            && appName.equals(getResources().getString(R.string.inventory_management))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_INVENTORY_MANAGEMENT);
                                        navigationItem.setListIcon(R.drawable.ic_menu_inventory_management);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.inventory_management));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.inventory_management);
                                        menuObject.put("objectId", AppConstants.OBJECT_INVENTORY_MANAGEMENT);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.move_transactions))
                                            && appName.equals(getResources().getString(R.string.move_transactions))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_MOVE_TRANSACTION);
                                        navigationItem.setListIcon(R.drawable.ic_menu_move_transactions);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.move_transactions));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.move_transactions);
                                        menuObject.put("objectId", AppConstants.OBJECT_MOVE_TRANSACTION);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.purchase_orders))
                                            && userPrivilegeList.contains("PUR_ACCESS_PURCHASEORDERS")
                                            && appName.equals(getResources().getString(R.string.purchase_orders))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_PURCHASE_ORDERS);
                                        navigationItem.setListIcon(R.drawable.ic_menu_purchase_order);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.purchase_orders));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.purchase_orders);
                                        menuObject.put("objectId", AppConstants.OBJECT_PURCHASE_ORDERS);
                                        importantAppsList.add(menuObject);
                                    } else if (AppConstants.appList.contains(getResources().getString(R.string.receiving))
                                            && userPrivilegeList.contains("SCM_ACCESS_RECEIPTS")
                                            && (appName.equals(getResources().getString(R.string.receiving))
                                            || appCode.equals(getResources().getString(R.string.receiving_code_string)))) {

                                        navigationItem.setObjectId(AppConstants.OBJECT_RECEIVING);
                                        navigationItem.setListIcon(R.drawable.receiving);
                                        navigationItemList.add(navigationItem);

                                        JSONObject menuObject = new JSONObject();
                                        menuObject.put("appName", getResources().getString(R.string.receiving));
                                        menuObject.put("modifiedAppName", appName);
                                        menuObject.put("iconId", R.drawable.receiving);
                                        menuObject.put("objectId", AppConstants.OBJECT_RECEIVING);
                                        importantAppsList.add(menuObject);
                                    } else if ((AppConstants.extendedAppMap.containsKey(appId)
                                            || AppConstants.customAppMap.containsKey(appId)) && "CRM".equals("All")) {
                                        JSONObject extendedObject = null;
                                        if (AppConstants.extendedAppMap.containsKey(appId)) {
                                            extendedObject = AppConstants.extendedAppMap.get(appId);
                                        } else if (AppConstants.customAppMap.containsKey(appId)) {
                                            extendedObject = AppConstants.customAppMap.get(appId);
                                        }
                                        if (extendedObject != null) {
                                            String extendedObjectId = extendedObject.optString("objectId");
                                            // Long.parseLong throws NumberFormatException when the
                                            // entry has no numeric "objectId", because optString
                                            // returns an empty string.
                                            navigationItem.setObjectId(Long.parseLong(extendedObjectId));
                                            String appIconUrl = appArrayObject.optString("appIconImagePath");
                                            // With no icon path the built-in launcher icon is
                                            // used. With a path the resource id is 0 and the item
                                            // carries the URL instead.
                                            int customAppIcon = "".equals(appIconUrl) ? R.drawable.ic_app_launcher : 0;
                                            int appActionIcon = R.drawable.ic_app_launcher;
                                            AppConstants.extendedAppNameMap.put(Long.parseLong(extendedObjectId), appName);
                                            // Extensions of another app use the cases icons, for
                                            // the list when there is no icon path and for the
                                            // shortcut in every case.
                                            if (extendedObject.has("extendsApp") && extendedObject.has("extendsAppId")) {
                                                navigationItem.setExtendedApp(true);
                                                navigationItem.setExtendedAppId(extendedObject.optString("extendsAppId"));
                                                if ("".equals(appIconUrl)) {
                                                    customAppIcon = R.drawable.ic_menu_cases;
                                                }
                                                appActionIcon = R.drawable.cases;
                                            }

                                            if (!"".equals(appIconUrl)) {
                                                navigationItem.setUrl(appIconUrl);
                                            }
                                            navigationItem.setListIcon(customAppIcon);
                                            navigationItem.setCustomApp(true);
                                            navigationItemList.add(navigationItem);

                                            JSONObject menuObject = new JSONObject();
                                            // The fixed "customExtendedApp" marker stands in for a
                                            // localized name, because these apps have no built-in
                                            // screen name. Their object id is stored as a string
                                            // here, whereas the built-in entries store numeric
                                            // constants.
                                            menuObject.put("appName", "customExtendedApp");
                                            menuObject.put("modifiedAppName", appName);
                                            menuObject.put("iconId", appActionIcon);
                                            menuObject.put("objectId", extendedObjectId);
                                            importantAppsList.add(menuObject);
                                        }
                                    }
                                }
                            }
                        }//End for nested apps
                        // Stored even when the list is empty. A later category with the same name
                        // replaces this one, since the map is keyed by name.
                        AppCommonUtil.byAppsList.put(categoryName, importantAppsList);
                        // Sections are added in response order. The map above and the container
                        // below both keep that order.
                        if (navigationItemList.size() > 0) {
                            // Once any category shows an item this stays false. The no-access
                            // message is only shown if no category in this response produced
                            // items.
                            noAppAccess = false;
                            // Inflated without a parent, then added to the container explicitly.
                            View view = inflater.inflate(R.layout.grid_menu_view, null, false);
                            menuViewContainer.addView(view);
                            NonScrollableGridView grid = (NonScrollableGridView) view
                                    .findViewById(R.id.grid_list);
                            grid.setOnItemClickListener(new MenuListClickListener(
                                    navigationItemList));
                            TextView tv_header = (TextView) view.findViewById(R.id.tv_section_header);
                            tv_header.setText(categoryName);
                            // The field holds the adapter of the most recently built section only.
                            gridAdapter = new GridViewListAdapter(this,
                                    R.layout.grid_menu_list, navigationItemList);
                            grid.setAdapter(gridAdapter);

                            // With a default app code set, every matching item in every section is
                            // highlighted and opened. If more than one item matches, the last one
                            // opened wins.
                            if(defaultAppCode != null && !"".equals(defaultAppCode)  && !"Invoice".equals("CRM")) {
                                for(NavigationItem item : navigationItemList) {
                                    String appCode = item.getAppCode();
                                    if(appCode != null) {
                                        if (defaultAppCode.equals(appCode)) {
                                            highLightSelected(item);
                                            switchHomePage(item.getObjectId(), item.getObjectName(), null, item.getAppId(), item.getName());
                                        }
                                    }
                                }
                            } else if (getLandingHomePage() == null) {
                                // Safe to index 0 because this block runs only when the section's
                                // list is non-empty.
                                NavigationItem item = navigationItemList.get(0);
                                highLightSelected(item);
                                switchHomePage(item.getObjectId(), item.getObjectName(), null, item.getAppId(), item.getName());
                            }
                        }
                    }
                }
            }//End for Apps
            if (noAppAccess){
                // Shown only when "apps" was present but yielded no accessible items.
                TextView tvNoAppAccess = (TextView) findViewById(R.id.tv_noaccess_app);
                tvNoAppAccess.setVisibility(View.VISIBLE);
            }
        }
	}//End appsMenu List
}
