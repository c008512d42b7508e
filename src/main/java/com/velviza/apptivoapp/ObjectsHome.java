/*
 * Builds and runs the side menu for one business object: a list of view names such as "News Feed",
 * filtered views, "Quick Links" and a few fixed entries, plus the search, advanced-search and
 * create actions for that object. onViewCreated reads the object id and app flags from the
 * fragment arguments and calls resetList, which picks one per-object builder method by objectId.
 * Each builder reads that object's config, keeps only enabled views the user has privileges for,
 * and appends fixed items. Most builders also set actionBarTitle and searchHint as a side effect,
 * and the options menu, the action bar and the ObjectList search screen read those fields
 * afterwards. On tablets resetList also checks the object's default home page in the list, and
 * prevSelectedPos/currSelectedPos let a cancelled dialog restore the previous highlight.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velviza.MoveTransaction.MoveTransactionConstants;
import com.velviza.apptivoapp.adapters.HierarchyAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.HierarchyItem;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.cases.CaseConstants;
import com.velviza.common.ObjectList;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactConstants;
import com.velviza.customapp.DynamicAppConstants;
import com.velviza.customers.CustomerConstants;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.estimate.EstimateConstants;
import com.velviza.expensereport.ExpenseReportConstants;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnDialogClosed;
import com.velviza.interfaces.OnHierarchySelect;
import com.velviza.inventory.InventoryConstants;
import com.velviza.invoice.InvoiceConstants;
import com.velviza.leads.LeadConstants;
import com.velviza.opportunities.OpportunityConstants;
import com.velviza.orders.OrderConstants;
import com.velviza.project.ProjectConstants;
import com.velviza.purchaseorders.PurchaseOrdersConstants;
import com.velviza.receiving.ReceivingConstants;
import com.velviza.suppliers.SupplierConstants;
import com.velviza.timesheet.TimeSheetsConstants;
import com.velviza.workorder.WorkOrderConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being the menu fragment, it is its own callback target: hierarchy sub-list events are
 * ignored, HTTP responses only log and clear the progress overlay, and dialog close or cancel
 * events commit or roll back the list selection.
 */
public class ObjectsHome extends Fragment implements OnHierarchySelect, OnHttpResponse, OnDialogClosed {
	private String objectName;
	/**
	 * Selects the builder in resetList, the config refresh in onViewCreated and every privilege
	 * check; it is 0 when the arguments lack "objectId", which matches no known object and falls
	 * into the custom-app branch of resetList.
	 */
	protected long objectId;
	/**
	 * Read from the "extendsAppId" argument (0 when absent) and only forwarded to ObjectList in
	 * switchObjectsList.
	 */
	protected long extendedObjectId;
	private Context context;
	private ListView lvMenu;
	/**
	 * Starts as the "appName" argument; for custom and extended apps resetList or getCustomAppList
	 * replace it with the configured name, and the fallback branch of resetList derives the title
	 * and search hint from it.
	 */
	private String appName;
    /**
     * Defaults to -1 when the "appId" argument is missing; it is sent as the "appId" parameter of
     * the config request in getCustomAppConfig.
     */
    protected long appId;
	/**
	 * Filled either by a resetList branch or, as a side effect, by the builder it calls; it
	 * becomes the action bar text on phones and the "actionBarTitle" argument of the ObjectList
	 * search screen.
	 */
	private String actionBarTitle;
	/**
	 * Kept after the menu is created so onOptionsItemSelected can collapse an open search box
	 * before navigating.
	 */
	private MenuItem searchItem;
	/**
	 * Labels shown in lvMenu, in adapter order; the click handler and the default-page logic turn
	 * a list position into a label with a direct index into this list.
	 */
	private List<String> objectsList;
	/**
	 * Hint for the search view, normally "search " plus the lower-cased app name; it stays null if
	 * no branch set it, for example when a builder found no config.
	 */
	private String searchHint;
    private AppCommonUtil commonUtil;
	private boolean isCustomApp;
	private boolean isExtendedApp;
	/**
	 * Screen name sent to AppAnalyticsUtil after every rebuild, such as "Leads: Home" or
	 * actionBarTitle + ": Home".
	 */
	private String tagName;
	private DefaultConstants defaultConstants;

	/**
	 * Last selection that was confirmed; onDialogCancelled re-checks this row and resetList reads
	 * the label at this index to keep the selection across a rebuild.
	 */
	private int prevSelectedPos = 0;
	/**
	 * Row most recently tapped or auto-selected; onDialogClosed copies it into prevSelectedPos, so
	 * a tap only becomes the remembered selection once its dialog is closed rather than cancelled.
	 */
	private int currSelectedPos = 0;

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them; all
	 * inputs arrive through the arguments bundle instead.
	 */
	public ObjectsHome() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.objects_menu_list_page, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this flag onCreateOptionsMenu is never called for this fragment; onViewCreated
		// sets it again at its end.
		this.setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The host activity is used as the context and is cast to VelvizaHomePage in many places,
		// so this fragment only works inside that activity.
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		lvMenu = (ListView) view.findViewById(R.id.lv_menu);
		lvMenu.setVisibility(View.VISIBLE);

		// An arguments bundle is required: every read below calls containsKey on it, and
		// onHiddenChanged also writes flags back into it.
		Bundle bundle = this.getArguments();
		objectId = bundle.containsKey("objectId") ? bundle
				.getLong("objectId") : 0;
		appName = bundle.containsKey("appName") ? bundle
				.getString("appName") : null;
		objectName = bundle.containsKey("objectName") ? bundle
				.getString("objectName") : null;
        appId = bundle.containsKey("appId") ? bundle
                .getLong("appId") : -1;
		// The is_tablet resource boolean decides two-pane behaviour: single-choice highlighting,
		// child fragment managers for content, and hiding the create button.
		boolean hasTwoPane = context.getResources().getBoolean(R.bool.is_tablet);

		extendedObjectId = bundle.containsKey("extendsAppId") ? bundle.getLong("extendsAppId") : 0;
		// Both flags are false unless the argument is present and true; together they choose
		// between getCasesList and getCustomAppList in the fallback branch of resetList.
		isCustomApp = bundle.containsKey("isCustomApp") && bundle.getBoolean("isCustomApp");
		isExtendedApp = bundle.containsKey("isExtendedApp") && bundle.getBoolean("isExtendedApp");

		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		// Single-choice mode is what lets setItemChecked keep exactly one row highlighted on
		// tablets; on phones the list has no choice mode.
		if (hasTwoPane) {
			lvMenu.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}

		// The list must be built before the listeners below, because the item click handler
		// indexes objectsList; true allows the tablet default page to be selected on this first
		// build.
		resetList(true);

		FloatingActionButton fabButtonCreate = (FloatingActionButton) view.findViewById(R.id.fab_createaction);
		// For expense reports, estimates, timesheets, projects and inventory the user must hold
		// the CREATE privilege; phones then get the floating create menu and tablets get nothing
		// here, while every other case falls to the plain button below.
		if ((AppConstants.OBJECT_EXPENSE_REPORT.longValue() == objectId || AppConstants.OBJECT_ESTIMATES.longValue() == objectId
				|| AppConstants.OBJECT_TIMESHEETS.longValue() == objectId || AppConstants.OBJECT_PROJECTS.longValue() == objectId || AppConstants.OBJECT_INVENTORY_MANAGEMENT.longValue() == objectId)
				&& AppUtil.checkPrivilege(objectId, "CREATE")) {
			if(!hasTwoPane){
				AppUtil.loadFloatingMenu(context, view, objectId, getTag(), null);
			}
		} else {
			// For all other objects the plain button is coloured and shown only on phones, but its
			// click listener is attached on tablets too.
			fabButtonCreate.setColor(getResources().getColor(R.color.primary));
			if (!hasTwoPane) {
				fabButtonCreate.setVisibility(View.VISIBLE);
			}

			fabButtonCreate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On tablets this fragment sits inside a parent fragment, so the parent's tag
					// is used to identify the screen that starts the create flow.
					String fragmentTag = ((VelvizaHomePage)context).isTablet() ? ObjectsHome.this.getParentFragment().getTag() : ObjectsHome.this.getTag();
						// Invoices open a chooser of create options; every other object goes
						// straight to its create screen through AppUtil.switchObjectCreate.
						if (objectId == AppConstants.OBJECT_INVOICE
								.longValue()) {
							AppUtil.showInvoiceCreateOption(context, fragmentTag);
						} else {
							// Handling create options.
							AppUtil.switchObjectCreate(objectId, context, fragmentTag, null, null);
						}

				}
			});
		}
        // Runs the visible-state work once at creation: hides the keyboard, re-enables the list,
        // sets the phone action bar title and handles a pending "isRefresh" argument.
        onHiddenChanged(false);
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                                    final long itemid) {
				// Only records the tap; the selection becomes prevSelectedPos when onDialogClosed
				// runs, so a cancel can restore the old row.
				currSelectedPos = position;
                // Disabling the list blocks repeated taps while the next screen is switched in; on
                // tablets it is enabled again at once because content opens in a child pane.
                parent.setEnabled(false);
				// The position indexes objectsList directly, which relies on HierarchyAdapter
				// keeping the same order and size as the list it was given.
				final String title = objectsList.get(position);
				VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
                FragmentManager fragmentManager = null;
                // Tablets place the chosen view in this fragment's child fragment manager, phones
                // in the shared fragment manager that holds this fragment.
                if (velvizaHomePage.isTablet()) {
                    fragmentManager = getChildFragmentManager();
                    parent.setEnabled(true);
                } else {
                    fragmentManager = getFragmentManager();
                }
				// Map View and work orders are not kept checked in the menu list.
				if(!"Map View".equals(title) && objectId != AppConstants.OBJECT_WORKODERS.longValue()) {
                    lvMenu.setItemChecked(position, true);
				}
				// The tapped label, for example "Quick Links" or "Show All", is what identifies
				// the view to open; this fragment is passed along with it.
				velvizaHomePage.switchObjectHome(fragmentManager,
						objectId, title, null, ObjectsHome.this, "", "");
				// The list is enabled again after a short delay.
                  new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Handler is created on the UI thread, so this runs there 1000 ms
                        // after the tap and re-enables the list even if the next screen did not
                        // open.
                        parent.setEnabled(true);
                    }
                },1000);
			}
		});
		/**
		 * Requests the latest config data of the current object.
		 */
		if(objectId == AppConstants.OBJECT_PROJECTS.longValue()) {
			// Exactly one refresh runs per object; customers, contacts, leads, opportunities,
			// expense reports, invoices, cases, estimates and timesheets match no branch and get
			// no refresh here.
			VelvizaGlobalConfigData.projectConfigData.getUpdatedConfig(context);
		} else if (objectId == AppConstants.OBJECT_ORDERS.longValue()) {
			VelvizaGlobalConfigData.orderConfigData
					.getUpdateConfig(context);
		} else if (objectId == AppConstants.OBJECT_WORKODERS.longValue()) {
			VelvizaGlobalConfigData.workOrderConfigData
					.getUpdateConfig(context);
		} else if (objectId == AppConstants.OBJECT_SUPPLIER.longValue()) {
			VelvizaGlobalConfigData.supplierConfigData
					.getUpdatedConfig(context);
		} else if (objectId == AppConstants.OBJECT_INVENTORY_MANAGEMENT
				.longValue()) {
			VelvizaGlobalConfigData.inventoryConfigData
					.getUpdatedConfig(context);
		} else if (AppConstants.extendedAppMap.containsKey(objectId)) {
			VelvizaGlobalConfigData.extendedAppConfigData
					.getUpdatedConfig(objectId, context);
		} else if (AppConstants.customAppMap.containsKey(objectId)) {
			VelvizaGlobalConfigData.dynamicAppConfigData
					.getUpdatedConfig(objectId, context);
		} else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS.longValue()) {
			VelvizaGlobalConfigData.purchaseOrderConfigData
					.getUpdatedConfig(context);
		} else if (objectId == AppConstants.OBJECT_MOVE_TRANSACTION.longValue()) {
			VelvizaGlobalConfigData.moveTransactionConfigData
					.getUpdatedConfig(context);
		} else if (objectId == AppConstants.OBJECT_RECEIVING.longValue()) {
			VelvizaGlobalConfigData.receivingConfigData
					.getUpdatedConfig(context);
		}
		// Repeats the flag set in onActivityCreated; either call is enough for the menu callbacks
		// to run.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
		// On tablets no menu is inflated here, so the search, create and advanced-search items
		// looked up below must already be in the menu from elsewhere, or findItem returns null.
		super.onCreateOptionsMenu(menu, inflater);
		// Adding Action Bar icons.
		if (!((VelvizaHomePage)getActivity()).isTablet()) {
			inflater.inflate(R.menu.home_page_menu, menu);
		}
		// The search item stays visible unless the SEARCH privilege check below hides it.
		searchItem = menu.findItem(R.id.action_search);
		searchItem.setVisible(true);
		// The create option is hidden.
		MenuItem itemPresent = menu.findItem(R.id.action_create);
		itemPresent.setVisible(false);
		// Advanced search is hidden for invoice, inventory management and receiving.
		if(objectId == AppConstants.OBJECT_INVOICE.longValue() || objectId == AppConstants.OBJECT_INVENTORY_MANAGEMENT.longValue()
				|| objectId ==AppConstants.OBJECT_RECEIVING.longValue()) {
			itemPresent = menu.findItem(R.id.action_advanced_search);
			itemPresent.setVisible(false);
		}
		// searchHint was set by resetList before the menu is created; if the builder found no
		// config it is still null here.
		searchItem.setTitle(searchHint);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint(searchHint);
		MenuItemCompat.setActionView(searchItem, searchView);
		// Advanced and normal search are hidden when the user doesn't have the search privilege.
		if (!AppUtil.checkPrivilege(objectId,
                "SEARCH")) {
			menu.findItem(R.id.action_advanced_search).setVisible(false);
			menu.findItem(R.id.action_search).setVisible(false);
		}
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String searchText) {
				// A query is only forwarded for objects in implementedObjects or in the extended-
				// or custom-app maps; for any other object submitting does nothing.
				if(commonUtil.implementedObjects.contains(objectId)
						|| AppConstants.extendedAppMap.containsKey(objectId)
						|| AppConstants.customAppMap.containsKey(objectId)) {
					// The text is trimmed first, so "  acme " is searched as "acme".
					switchObjectsList(objectId, "search", searchText.trim());
				}
				// Returning false lets the SearchView run its default submit handling as well.
				return false;
			}
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// On tablets only advanced search is handled here; any other item returns false so another
		// handler can consume it.
		if (((VelvizaHomePage)getActivity()).isTablet() && item.getItemId() != R.id.action_advanced_search) {
			return false;
		}
		// An open search box is collapsed before any navigation so it is not left expanded over
		// the next screen.
		if (searchItem != null && searchItem.isActionViewExpanded()) {
			searchItem.collapseActionView();
		}

		// Advanced search opens ObjectList with no search text, and only for the same set of
		// objects that plain search accepts.
		if(item.getItemId() == R.id.action_advanced_search && ( commonUtil.implementedObjects.contains(objectId)
				|| AppConstants.extendedAppMap.containsKey(objectId)
				|| AppConstants.customAppMap.containsKey(objectId))) {
			switchObjectsList (objectId, "advancedsearch", null);
		}

		// The superclass result is returned even after advanced search ran, so this handler never
		// reports the event as consumed itself.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * This method is used to display the ObjectList page.
	 */
	private void switchObjectsList(long objectId, String actionType,String searchText) {
		Bundle objectListBundle;
		Fragment objFragment;
		VelvizaHomePage velvizaHomePage = null;
        
        // The ObjectList receives everything it needs through arguments: object id, title, action
        // type ("search" or "advancedsearch"), search text (null for advanced search) and the app
        // flags.
        objectListBundle = new Bundle();
        objFragment = new ObjectList();

        objectListBundle.putLong("objectId", objectId);
        objectListBundle.putString("actionBarTitle", actionBarTitle);
        objectListBundle.putString("actionType", actionType);
        objectListBundle.putString("searchText", searchText);
        // The fragment name is this fragment's tag, which lets the list screen refer back to the
        // menu it came from.
        objectListBundle.putString("fragmentName", getTag());
		objectListBundle.putLong("extendsAppId", extendedObjectId);
		objectListBundle.putBoolean("isExtendedApp", isExtendedApp);
		objectListBundle.putBoolean("isCustomApp", isCustomApp);

        objFragment.setArguments(objectListBundle);
        velvizaHomePage = (VelvizaHomePage) getActivity();
			// The activity is null when the fragment is detached, and then nothing is shown.
			if (velvizaHomePage != null) {
				// The tag is the object id plus a fixed suffix, so object id 5 gives
				// "5_ObjectListSearch".
				velvizaHomePage.switchFragment(objFragment, String.valueOf(objectId) +
						"_ObjectListSearch", true);
			}
	}

	/**
	 * This method is used to reset the menu items present in side panel.
	 */
	private void resetList(boolean fetchDefaultpage) {
		Log.d("ObjectsHome","Reset List "+objectId);
		String selectedTitle = null;
		// The label at prevSelectedPos is captured from the old adapter before the list is
		// rebuilt, so a reload can check the same view again even if its position moved; only
		// String items are used.
		if(lvMenu.getAdapter() !=null && lvMenu.getAdapter().getCount() != 0 ) {
			Object selectedObject = lvMenu.getAdapter().getItem(prevSelectedPos);
			if (selectedObject != null && selectedObject instanceof String) {
				selectedTitle = selectedObject.toString();
			}
		}
		// Each branch fills objectsList and tagName; when a builder throws JSONException the
		// assignment never happens, so objectsList keeps its previous value, which is null on the
		// first build.
		if (objectId == AppConstants.OBJECT_CUSTOMERS.longValue()) {
			try {
				objectsList = getCustomersList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tagName = "Customers: Home";
		} else if (objectId == AppConstants.OBJECT_CONTACTS.longValue()) {
			try {
				objectsList = getContactsList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tagName = "Contacts: Home";
		} else if (objectId == AppConstants.OBJECT_LEADS.longValue()) {
			try {
				objectsList = getLeadsList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tagName = "Leads: Home";
		} else if (objectId == AppConstants.OBJECT_OPPORTUNITIES.longValue()) {
			try {
				objectsList = getOpportunitiesList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tagName = "Opportunities: Home";
		} else if (objectId ==  AppConstants.OBJECT_EXPENSE_REPORT.longValue()) {
			// Expense reports set the title and hint here because getExpenseReportList does not
			// set them.
			actionBarTitle = context.getResources().getString(R.string.expense_report);
			searchHint = context.getResources().getString(R.string.search_expense_report);
			try {
				objectsList = getExpenseReportList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tagName = "Expense Report: Home";
		} else if (objectId ==  AppConstants.OBJECT_INVOICE.longValue()) {
			try {
				objectsList = getInvoiceList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			tagName = "Invoice: Home";
		} else if (objectId ==  AppConstants.OBJECT_CASES.longValue()) {
			// getCasesList sets actionBarTitle only when case config is found; otherwise tagName
			// is built from whatever title was set before.
			objectsList = getCasesList(objectId);
			tagName = actionBarTitle + ": Home";
		} else if (objectId ==  AppConstants.OBJECT_ESTIMATES.longValue()) {
			objectsList = getEstimatesList();
			tagName = actionBarTitle + ": Home";
		} else if (objectId ==  AppConstants.OBJECT_WORKODERS.longValue()) {
			// Work orders, timesheets, orders and projects take their titles from string resources
			// because their builders do not set the title.
			actionBarTitle = context.getResources().getString(R.string.work_orders);
			searchHint = context.getResources().getString(R.string.search_workorders);
			objectsList = getWorkOrderList();
			tagName = actionBarTitle + ": Home";
		} else if (objectId ==  AppConstants.OBJECT_TIMESHEETS.longValue()) {
			actionBarTitle = context.getResources().getString(R.string.time_sheets);
			searchHint = context.getResources().getString(R.string.search_timesheets);
			objectsList = getTimeSheetList();
			tagName = actionBarTitle + ": Home";
		} else if (objectId ==  AppConstants.OBJECT_ORDERS.longValue()) {
			actionBarTitle = context.getResources().getString(R.string.orders);
			searchHint = context.getResources().getString(R.string.search_orders);
			objectsList = getOrderList();
			tagName = actionBarTitle + ": Home";
		} else if (objectId ==  AppConstants.OBJECT_PROJECTS.longValue()) {
            actionBarTitle = context.getResources().getString(R.string.projects);
            searchHint = context.getResources().getString(R.string.search_projects);
            objectsList = getProjectList();
			tagName = actionBarTitle + ": Home";
        } else if (objectId ==  AppConstants.OBJECT_SUPPLIER.longValue()) {

			// getSupplierList sets the title itself when config is found, but tagName stays a
			// fixed "Suppliers: Home".
			objectsList = getSupplierList();
			tagName = "Suppliers: Home";
		} else if (objectId ==  AppConstants.OBJECT_INVENTORY_MANAGEMENT.longValue()) {

			objectsList = getInventoryList();
			tagName = "Inventory: Home";
			// This literal title is assigned after getInventoryList, so it replaces the configured
			// app name the builder set; purchase orders and move transactions below do the same.
			actionBarTitle = "Inventory Management";
		} else if (objectId ==  AppConstants.OBJECT_PURCHASE_ORDERS.longValue()) {
			objectsList = getPurchaseOrderList();
			tagName = "Purchase Orders: Home";
			actionBarTitle="Purchase Orders";
		} else if (objectId ==  AppConstants.OBJECT_MOVE_TRANSACTION.longValue()) {

			objectsList = getMoveTransactionList();
			tagName = "Move Transaction: Home";
			actionBarTitle ="Move Transactions";
		} else if (objectId ==  AppConstants.OBJECT_RECEIVING.longValue()) {
			// Receiving keeps the title and hint its builder set from config.
			objectsList = getReceivingList();
			tagName = "Receiving: Home";
		} else {
			// Apps flagged both custom and extended are built with the case builder from
			// extended-app config and named from extendedAppNameMap; apps flagged only custom use
			// the dynamic app builder, and with neither flag objectsList is left unchanged.
			if(isCustomApp && isExtendedApp) {
				objectsList = getCasesList(objectId);
				appName = AppConstants.extendedAppNameMap.get(objectId);
			} else if(isCustomApp) {
				objectsList = getCustomAppList(objectId);
			}
			// This replaces any title a builder just set, so custom and extended apps always show
			// appName.
			actionBarTitle = appName;
			// appName must be non-null here or toLowerCase fails; an app named "Assets" gives the
			// hint "search assets".
			searchHint = "search " + appName.toLowerCase();
			tagName = actionBarTitle + ": Home";
		}
		AppAnalyticsUtil.setAnalytics(tagName);

		// objectsList is null only when no builder has ever assigned it, such as a first build
		// that threw or a fallback with neither app flag; then the old adapter stays in place.
		if (objectsList != null) {
			HierarchyAdapter customValues = new HierarchyAdapter(context, this,
					objectsList);
			lvMenu.setAdapter(customValues);

			// Default selection only happens on tablets and only when the caller asks for it:
			// onViewCreated always passes true, and onHiddenChanged passes true on a refresh.
			if(((VelvizaHomePage) context).isTablet() && fetchDefaultpage) {
				// On tablets the object's default page is selected.
				if(selectedTitle != null && objectsList.contains(selectedTitle)) {
					// The previously selected item stays checked.
					int selectedIndex = objectsList.indexOf(selectedTitle);
					// Only the highlight changes here; prevSelectedPos and currSelectedPos keep
					// their old values, which may now point to another row.
					lvMenu.setItemChecked(selectedIndex, true);
				} else {
					// This path handles a rebuild in which the earlier label is gone: the stored
					// default page name is mapped to a menu label and checked if found.
					if(lvMenu.getAdapter().getCount() != 0 && selectedTitle != null) {
						RenderHelper renderHelper = AppUtil
								.getRenderHelperInstance(objectId, context, null);
						// The stored default page name rarely equals a menu label, so the mappings
						// below convert it into the label the builder produced.
						String defaultPage = renderHelper.getDefaultHomePage();
						String currentObject = renderHelper.getAppName();
						// The object's own home page is shown as News Feed.
						if(defaultPage.contains(currentObject +" Home")) {
							defaultPage = "News Feed";
						}

                        // Dashboard views of opportunities are selected through the "Dashboard" item.
						if (objectId ==  AppConstants.OBJECT_OPPORTUNITIES.longValue()
								&& "DASHBOARD".equals(OpportunityConstants.getOpportunityConstantsInstance().getDefaultViewType())
								&& ("Sales Funnel".equals(defaultPage)
								||  "12 Months Pipeline".equals(defaultPage)
								||  "Pipeline by Stage".equals(defaultPage)
                                ||  "Performance".equals(defaultPage)
                                ||  "Loss Analysis".equals(defaultPage)
                                ||  "Win Analysis".equals(defaultPage)
                                ||  "Lead Analysis".equals(defaultPage))) {
							defaultPage = "Dashboard";
						}

						// Builders rename these views with the configured app name, so the default
						// page is renamed the same way; with app name "Clients", "Unresponded
						// Customers" becomes "Unresponded Clients".
						if("Unresponded Contacts".equals(defaultPage)
								|| "Unresponded Cases".equals(defaultPage)
								|| "Unresponded Customers".equals(defaultPage)
								|| "Unresponded Estimates".equals(defaultPage)
								|| "Unresponded Leads".equals(defaultPage)
								|| "Unresponded Opportunities".equals(defaultPage)) {
							defaultPage = "Unresponded "+ currentObject;

						} else if("Recent opportunities".equals(defaultPage)) {
							defaultPage = "Recent "+ currentObject;
						}else if(defaultPage.contains("Bounced")){
							defaultPage = "Bounced "+ currentObject;
						}

						// An unmatched default page gives -1 and leaves no row checked.
						int position = objectsList.indexOf(defaultPage);
						if(position != -1) {
							lvMenu.setItemChecked(position, true);
							// Both positions are set so that a later dialog cancel restores this
							// default row instead of an older one.
							prevSelectedPos = position;
							currSelectedPos = position;
							VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
							try {
								// objectIdToAppNameMap is keyed by the object id as a String; in
								// this path the default page is opened only when its row was
								// found.
								velvizaHomePage.setDefaultHomePage(getChildFragmentManager(), commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId)), objectId);
							} catch (JSONException e) {
								Log.d("ObjectsHome", "onCreateView : "+e.getLocalizedMessage());
							}
						}
					} else {
						// First build, or an empty old list: the same mapping runs, but
						// setDefaultHomePage is called even when no row matches.
						VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
						RenderHelper renderHelper = AppUtil
								.getRenderHelperInstance(objectId, context, null);
						String defaultPage = renderHelper.getDefaultHomePage();
						String currentObject = renderHelper.getAppName();
						// A home page is shown as News Feed.
						if(defaultPage.contains("Home")) {
							defaultPage = "News Feed";
						}
						if (objectId ==  AppConstants.OBJECT_OPPORTUNITIES.longValue()
								&& "DASHBOARD".equals(OpportunityConstants.getOpportunityConstantsInstance().getDefaultViewType())
								&& ("Sales Funnel".equals(defaultPage)
								||  "12 Months Pipeline".equals(defaultPage)
								||  "Pipeline by Stage".equals(defaultPage)
                                ||  "Performance".equals(defaultPage)
                                ||  "Loss Analysis".equals(defaultPage)
                                ||  "Win Analysis".equals(defaultPage)
                                ||  "Lead Analysis".equals(defaultPage))) {
							defaultPage = "Dashboard";
						}
						if("Unresponded Contacts".equals(defaultPage)
								|| "Unresponded Cases".equals(defaultPage)
								|| "Unresponded Customers".equals(defaultPage)
								|| "Unresponded Estimates".equals(defaultPage)
								|| "Unresponded Leads".equals(defaultPage)
								|| "Unresponded Opportunities".equals(defaultPage)) {
							defaultPage = "Unresponded "+ currentObject;
						} else if("Recent opportunities".equals(defaultPage)) {
							defaultPage = "Recent "+ currentObject;
						} else if(defaultPage.contains("Bounced")){
							defaultPage = "Bounced "+ currentObject;
						}

						// When the mapped label is missing, no row is checked and both positions
						// keep their earlier values.
						int position = objectsList.indexOf(defaultPage);
						if(position != -1) {
							lvMenu.setItemChecked(position, true);
							prevSelectedPos = position;
							currSelectedPos = position;
						}
						try {
							// Unlike the branch above, the default home page is opened here
							// whether or not its row was found.
							velvizaHomePage.setDefaultHomePage(getChildFragmentManager(), commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId)), objectId);
						} catch (JSONException e) {
							Log.d("ObjectsHome", "onCreateView : "+e.getLocalizedMessage());
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// The body only runs when the fragment becomes visible; hiding it does nothing.
		super.onHiddenChanged(hidden);
		if(!hidden) {
			// Hides any keyboard left open by a previous screen, such as an expanded search box.
			AppCommonUtil.hideSoftKeyboard(context, getView());
			if(lvMenu != null) {
				// Clears the disabled state set by a tap, in case the fragment returns before the
				// delayed re-enable has run.
				lvMenu.setEnabled(true);
			}
			VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
			// Only phones push the title into the action bar; on tablets this fragment does not
			// change it.
			if (velvizaHomePage != null && !velvizaHomePage.isTablet()) {
				velvizaHomePage.updateActionBarDetails(actionBarTitle, null);
			}
			// The list is reloaded when a refresh was requested.
			boolean isRefresh = this.getArguments().getBoolean("isRefresh", false);
			this.getArguments().putBoolean("isCreate", false);
			if(isRefresh) {
				// The flag is cleared before rebuilding, so one request leads to one reload and
				// later show events skip it.
				this.getArguments().putBoolean("isRefresh", false);
				// isRefresh is always true here, so the rebuild may also reselect the tablet
				// default page.
				this.resetList(isRefresh);
			}
		}
	}

	private void getCustomAppConfig() {
		// Sends a POST to dao/appobject?a=getConfigData with the session key, appId and objectId;
		// the reply goes to onHttpResponse under the request name "getConfigData".
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("appId", String
				.valueOf(appId)));
		connectionList.add(new VelvizaNameValuePair("objectId",
				String.valueOf(objectId)));

		commonUtil.executeHttpCall(context,
				"dao/appobject?a=getConfigData",
				connectionList, this, "POST",
				"getConfigData", false);
	}

	/**
	 * This method is used to get a list of items present in customers.
	 */
	private List<String> getCustomersList() throws JSONException {
		// Builds, in order: "News Feed" when the default home page is "Customers Home" (any case)
		// or empty, then the allowed views in config order, then "Quick Links" by the rule below,
		// then "Nearby Customers"; with no config the list is empty.
		VelvizaGlobalConfigData globalConfigData = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
		String result = globalConfigData.customerConfigData.getCustomerConfigData(context);
		List<String> customersList = new ArrayList<String>();
		if (result != null) {
			CustomerConstants customerConstants = CustomerConstants.getCustomerConstantsInstance();
			String defaultHomePage = customerConstants.getDefaultHomePage();
			if ("Customers Home".equalsIgnoreCase(defaultHomePage) || "".equals(defaultHomePage)) {
				customersList.add("News Feed");
			}

			// Sets actionBarTitle and searchHint as a side effect; the rename of bounced and
			// unresponded views below uses this title, so it must be set first.
			actionBarTitle = customerConstants.getAppName();
			searchHint = actionBarTitle;
			searchHint = "search " + searchHint.toLowerCase();
			customerConstants.getCustomViews();
			JSONArray privilegeArray = customerConstants.getPrivilegeSetting();
			JSONArray viewSettingsArray = customerConstants.getViewSettingsArray();
			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray
							.getJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					String isCustomView = viewSettingsObj
							.optString("isCustomView");
					// A view is shown only if its code is a built-in customer home view or it is
					// marked as a custom view, it is enabled with "Y", and the user's privilege
					// list contains its privilege code; a null privilege list hides every view.
					if ((customerConstants.getCustomerHomeViews().contains(
							actionName) || "Y".equals(isCustomView))
							&& "Y".equals(isEnabled)) {
						if (defaultConstants.getUserData().getUserPrivilegeList() != null
								&& defaultConstants.getUserData()
										.getUserPrivilegeList()
										.contains(privilegeCode)) {
							// Replaces every "Customers" in the label, so "Bounced Customers" with
							// app name "Clients" becomes "Bounced Clients", which the tablet
							// default-page mapping depends on.
							if ("BOUNCED_CUSTOMERS".equals(actionName)
									|| "BOUNCED CUSTOMERS".equals(actionName)
									|| "UNRESPONDED_CUSTOMERS".equals(actionName)) {
								dropDownValue = dropDownValue.replace(
										"Customers", actionBarTitle);
							}
							customersList.add(dropDownValue);
						}
					}
				}
			}
			// isPrivilege records that a Quick Links entry exists in the privilege settings, and
			// privilegeFlag that it is enabled.
			boolean privilegeFlag = false;
			boolean isPrivilege = false;
			if (privilegeArray != null && privilegeArray.length() != 0) {
				for (int i = 0; i < privilegeArray.length(); i++) {
					JSONObject privilegeObject = privilegeArray.optJSONObject(i);
					String actionCode = privilegeObject.optString("actionCode");
					String actionName = privilegeObject.optString("actionName");
					String isEnabled = privilegeObject.optString("isEnabled");
                    if ("CUSTOMERS_ACCESS_QUICK_LINKS"
                            .equals(actionCode)
                            && "Quick Links".equals(actionName)) {
                        isPrivilege = true;
                        if ("Y".equals(isEnabled)) {
                            privilegeFlag = true;
                        }

                        // Only the first matching Quick Links entry is considered.
                        break;
                    }
                }
			}
			// "Quick Links" is added when its entry is enabled or when no entry exists; it is left
			// out only when an entry exists with isEnabled other than "Y".
			if (privilegeFlag) {
				customersList.add("Quick Links");
			} else if(!isPrivilege){
                customersList.add("Quick Links");
            }
			// Added unconditionally whenever customer config was found.
			customersList.add("Nearby Customers");
		}
		return customersList;
	}

	/**
	 * This method is used to get a list of items present in contacts.
	 */

	private List<String> getContactsList() throws JSONException {
		// Same rules as the customer list, with "Contacts Home" for News Feed,
		// CONTACT_ACCESS_QUICK_LINKS for the Quick Links rule and no "Nearby" entry.
		VelvizaGlobalConfigData globalConfigData = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
		String result = globalConfigData.contactConfigData.getContactConfigData(context);
		List<String> contactsList = new ArrayList<String>();
		if (result != null) {
			ContactConstants contactConstants = ContactConstants.getContactConstantsInstance();
			String defaultHomePage = contactConstants.getDefaultHomePage();
			if ("Contacts Home".equalsIgnoreCase(defaultHomePage) || "".equals(defaultHomePage)) {
				contactsList.add("News Feed");
			}
			actionBarTitle = contactConstants.getAppName();
			searchHint = actionBarTitle;
			searchHint = "search " + searchHint.toLowerCase();
			contactConstants.getCustomViews();
			JSONArray privilegeSetting = contactConstants.getPrivilegeSetting();
			JSONArray viewSettingsArray = contactConstants.getViewSettingsArray();
			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray
							.getJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					String isCustomView = viewSettingsObj
							.optString("isCustomView");
					// Built-in or custom views must be enabled and covered by the user's
					// privileges; a null privilege list hides them all.
					if ((contactConstants.getContactHomeViews().contains(
							actionName) || "Y".equals(isCustomView))
							&& "Y".equals(isEnabled)) {
						if (defaultConstants.getUserData().getUserPrivilegeList() != null
								&& defaultConstants.getUserData()
										.getUserPrivilegeList()
										.contains(privilegeCode)) {
							// Bounced and unresponded contact views take the configured app name
							// in place of "Contacts", keeping their labels in line with the tablet
							// default-page mapping.
							if ("BOUNCED_CONTACTS".equals(actionName)
									|| "BOUNCED CONTACTS".equals(actionName)
									|| "UNRESPONDED_CONTACTS".equals(actionName)) {
								dropDownValue = dropDownValue.replace(
										"Contacts", actionBarTitle);
							}
							contactsList.add(dropDownValue);
						}
					}
				}
			}
			// Quick Links is left out only when a CONTACT_ACCESS_QUICK_LINKS entry exists and is
			// not enabled; with no entry it is added.
			boolean isPrivilege = false;
			boolean privilegeFlag = false;
			if (privilegeSetting != null && privilegeSetting.length() != 0) {
				for (int i = 0; i < privilegeSetting.length(); i++) {
					JSONObject privilegeObject = privilegeSetting
							.optJSONObject(i);
					String actionCode = privilegeObject
							.optString("actionCode");
					String actionName = privilegeObject
							.optString("actionName");
                    String isEnabled = privilegeObject.optString("isEnabled");
                    if ("CONTACT_ACCESS_QUICK_LINKS"
                            .equals(actionCode)
                            && "Quick Links".equals(actionName)) {
                        isPrivilege = true;
                        if ("Y".equals(isEnabled)) {
                            privilegeFlag = true;
                        }
                        break;
                    }
				}
			}
			if (privilegeFlag) {
				contactsList.add("Quick Links");
			} else if(!isPrivilege){
                contactsList.add("Quick Links");
            }
		}
		return contactsList;

	}

	/**
	 * This method is used to get a list of items present in leads.
	 */

	private List<String> getLeadsList() throws JSONException {
		// Unlike customers and contacts, "Quick Links" is added unconditionally and there is no
		// "Show All" fallback, so a user with no allowed views sees at most News Feed and Quick
		// Links.
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
		String result = globalConfigDataInstance.leadConfigData	.getLeadsConfigData(context);
		List<String> leadsList = new ArrayList<String>();
		if (result != null) {
			LeadConstants leadConstants = LeadConstants
					.getLeadConstantsInstance();
			String defaultHomePage = leadConstants.getDefaultHomePage();
			if ("Leads Home".equalsIgnoreCase(defaultHomePage)
					|| "".equals(defaultHomePage)) {
				leadsList.add("News Feed");
			}
			actionBarTitle = leadConstants.getAppName();
			searchHint = actionBarTitle;
			searchHint = "search " + searchHint.toLowerCase();
			leadConstants.getCustomViews();
			leadConstants.getPrivilegeSetting();
			// View settings come from getViewSecuriSettings; the filter is the same as for
			// contacts: built-in or custom, enabled, and privileged.
			JSONArray viewSettingsArray = leadConstants.getViewSecuriSettings();
			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray
							.getJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					String isCustomView = viewSettingsObj
							.optString("isCustomView");
					if ((leadConstants.getLeadsHomeViews().contains(actionName) || "Y"
							.equals(isCustomView))
							&& "Y".equals(isEnabled)) {
						if (defaultConstants.getUserData().getUserPrivilegeList() != null
								&& defaultConstants.getUserData()
										.getUserPrivilegeList()
										.contains(privilegeCode)) {
							// Bounced and unresponded lead views take the configured app name in
							// place of "Leads".
							if ("BOUNCED_LEADS".equals(actionName)
									|| "BOUNCED LEADS"
											.equals(actionName)
									|| "UNRESPONDED_LEADS"
											.equals(actionName)) {
								dropDownValue = dropDownValue.replace(
										"Leads",
										actionBarTitle);
							}
							leadsList.add(dropDownValue);
						}
					}
				}
			}
			leadsList.add("Quick Links");
		}
		return leadsList;
	}

	/**
	 * This method is used to get a list of items present in opportunities.
	 */
	private List<String> getOpportunitiesList() throws JSONException {
		// The default home page and the dashboard flag are read before the config check; with no
		// config the list is returned empty.
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		String result = globalConfigDataInstance.opportunityConfigData.getOpportunityConfigData(context);

		List<String> opportunitiesList = new ArrayList<String>();
		OpportunityConstants opportunityConstants = OpportunityConstants.getOpportunityConstantsInstance();
		String defaultHomePage = opportunityConstants.getDefaultHomePage();
		String isDashBoardEnable = opportunityConstants.getIsDashBoardEnable();
		if (result != null) {
			OpportunityConstants opportunityViewConstants = OpportunityConstants.getOpportunityConstantsInstance();
			if ("Opportunities Home".equalsIgnoreCase(defaultHomePage) || "".equals(defaultHomePage)) {
				opportunitiesList.add("News Feed");
			}
			actionBarTitle = opportunityViewConstants.getAppName();
			searchHint = actionBarTitle;
			searchHint = "search " + searchHint.toLowerCase();
			JSONArray viewSecurityArray = opportunityViewConstants.getViewSecuritySettings();
			opportunityConstants.getCustomViews();
			opportunityConstants.getPrivilegeSetting();
			if (viewSecurityArray != null) {
				List<DropDown> dashBoardList = new ArrayList<DropDown>();
				boolean quickLinks = false;
				for (int obj = 0; obj < viewSecurityArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSecurityArray
							.getJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					String isCustomView = viewSettingsObj
							.optString("isCustomView");
					// Regular and custom views go through the enabled and privilege checks; the
					// seven dashboard codes are collected separately and never appear as menu rows
					// themselves.
					if (opportunityConstants.getOpportunityHomeViews().contains(
							actionName)
							|| "Y".equals(isCustomView)) {
						if ("Y".equals(isEnabled)
								&& defaultConstants.getUserData()
										.getUserPrivilegeList() != null) {
							if (defaultConstants.getUserData()
									.getUserPrivilegeList()
									.contains(privilegeCode)) {
								// Codes match case-insensitively here, and "Opportunities" in the
								// label becomes the app name, for example "Recent Opportunities"
								// becomes "Recent Deals".
								if ("RECENT_OPPORTUNITIES"
										.equalsIgnoreCase(actionName)
										|| "UNRESPONDED_OPPORTUNITIES"
												.equalsIgnoreCase(actionName)) {
									dropDownValue = dropDownValue.replace(
											"Opportunities",
											actionBarTitle);
								}
								opportunitiesList.add(dropDownValue);
							}
						}
					} else if ("SALES_FUNNEL".equals(actionName)
							|| "12_MONTHS_PIPELINE"
									.equals(actionName)
							|| "PIPELINE_BY_STAGE"
									.equals(actionName)
							|| "PERFORMANCE".equals(actionName)
                            || "LOSS ANALYSIS".equals(actionName)
                            || "WIN ANALYSIS".equals(actionName)
                            || "LEAD ANALYSIS".equals(actionName)) {
						// A dashboard entry is kept only when enabled; quickLinks then means at
						// least one enabled dashboard exists, with no privilege check on
						// dashboards.
						DropDown dropDown = new DropDown();
						if ("Y".equals(isEnabled)) {
							dropDown.setName(dropDownValue);
							dashBoardList.add(dropDown);
							quickLinks = true;
						}
					}
				}
				// "Show All" is added only when no regular view (and no News Feed) made it in.
				if (opportunitiesList.size() == 0) {
					opportunitiesList.add("Show All");
				}
				// "Dashboard" goes to index 0, ahead of News Feed, only when an enabled dashboard
				// exists and dashboards are enabled with "Y".
				if (quickLinks && "Y".equals(isDashBoardEnable)) {
					opportunitiesList.add(0, "Dashboard");
				}
				// The collected dashboards, possibly empty, are stored on the opportunity
				// constants singleton for the dashboard screen to read.
				opportunityConstants.setDashBoardList(dashBoardList);
			}
			// Quick Links is added whenever config exists, even when the view security array is
			// null.
			opportunitiesList.add("Quick Links");
		}
		return opportunitiesList;
	}
	
	/**
	 * This method is used to get a list of items present in expense report.
	 */
	private List<String> getExpenseReportList() throws JSONException {
		// This builder does not set actionBarTitle or searchHint; resetList sets them from
		// resources before calling it.
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		String result = globalConfigDataInstance.expenseConfigData
				.getExpenseConfigData(context);
		List<String> expenseReportList = new ArrayList<String>();
		ExpenseReportConstants expenseReportConstants = ExpenseReportConstants.getExpenseReportConstantsInstance();
		String defaultHomePage = expenseReportConstants.getDefaultHomePage();
		if(result != null) {
			ExpenseReportConstants expenseReportViewConstants = ExpenseReportConstants.getExpenseReportConstantsInstance();
			if ("Expense Reports Home".equalsIgnoreCase(defaultHomePage)
					|| "".equals(defaultHomePage)) {
				expenseReportList.add("News Feed");
			}
			JSONArray viewSecurityArray = expenseReportViewConstants.
					getViewSecuritySettings();
			if (viewSecurityArray != null) {
				for (int obj = 0; obj < viewSecurityArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSecurityArray
							.getJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");

					// Only built-in expense views are listed: custom views and user privileges are
					// not checked, just the enabled flag.
					if (expenseReportConstants.getExpenseHomeViews().contains(actionName) &&
							"Y".equals(isEnabled)) {
						expenseReportList.add(dropDownValue);
					}
				}
				// "Show All" and "Quick Links" are added only when the view security array exists;
				// without it the list holds at most "News Feed".
				if(expenseReportList.size() == 0) {
					expenseReportList.add("Show All");
				}
				expenseReportList.add("Quick Links");
			}
		}
		return expenseReportList;
	}
	
	/**
	 * This method is used to get a list of items present in invoice.
	 */
	private List<String> getInvoiceList() throws JSONException {
		// Same filter as other objects, with "Invoices Home" for News Feed; Quick Links requires
		// the QUICK_LINKS privilege on the invoice object.
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		String result = globalConfigDataInstance.invoiceConfigData
				.getInvoiceConfigData(context);
		List<String> invoiceList = new ArrayList<String>();
		InvoiceConstants invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();
		String defaultHomePage = invoiceConstants.getDefaultHomePage();
		if(result != null) {
			if ("Invoices Home".equalsIgnoreCase(defaultHomePage)
					|| "".equals(defaultHomePage)) {
				invoiceList.add("News Feed");
			}
			JSONArray viewSecurityArray = invoiceConstants.getViewSecuritySettings();
			actionBarTitle = invoiceConstants.getAppName();
			searchHint = actionBarTitle;
			searchHint = "search " + searchHint.toLowerCase();
			if (viewSecurityArray != null) {
				for (int obj = 0; obj < viewSecurityArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSecurityArray
							.getJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					String isCustomView = viewSettingsObj
						.optString("isCustomView");
					// Built-in or custom views must be enabled and covered by the user's
					// privileges; a null privilege list hides them all.
					if ((invoiceConstants.getInvoiceHomeViews().contains(actionName)
							|| "Y".equals(isCustomView))
							&& "Y".equals(isEnabled)) {
						if(defaultConstants.getUserData().getUserPrivilegeList() != null &&
								defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							invoiceList.add(dropDownValue);
						}
					}
				}
				if(invoiceList.size() == 0){
					invoiceList.add("Show All");
				}
				if(AppUtil.checkPrivilege(AppConstants.OBJECT_INVOICE.longValue(),
						"QUICK_LINKS")) {
					invoiceList.add("Quick Links");
				}
			}
		}
		return invoiceList;
	}

	private List<String> getCustomAppList(long objectId) {
		// Config is loaded only for ids in customAppMap; any other id gives a null result and an
		// empty list, which means no menu rows.
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
		String result = AppConstants.customAppMap.containsKey(
				objectId)
				? globalConfigDataInstance.dynamicAppConfigData
				.getConfigData(context, objectId)
				: null;


		List<String> customAppsList = new ArrayList<String>();
		// Constants are fetched per object id, so each custom app keeps its own settings.
		DynamicAppConstants dynamicAppConstants =
				DynamicAppConstants.getInstance(objectId);
		String defaultHomePage = dynamicAppConstants.getDefaultHomePage();
		if (result != null) {
			if ("Custom Home".equalsIgnoreCase(defaultHomePage)
					|| "".equals(defaultHomePage)) {
				customAppsList.add("News Feed");
			}
			// Sets appName, actionBarTitle and searchHint from config; the resetList fallback then
			// copies appName into the title again.
			appName = dynamicAppConstants.getAppName();
			actionBarTitle = appName;
			searchHint = actionBarTitle;
			searchHint = "search " + searchHint.toLowerCase();
			JSONArray viewSettingsArray = dynamicAppConstants.getViewSettingsArray();

			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray.optJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					String isCustomView = viewSettingsObj
							.optString("isCustomView");
					// Views are matched against getCasesHomeViews, the same built-in code list
					// name the case builder uses.
					if ((dynamicAppConstants.getCasesHomeViews().contains(actionName) ||
							"Y".equals(isCustomView))
							&& "Y".equals(isEnabled)) {
						if(defaultConstants.getUserData().getUserPrivilegeList() != null &&
								defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							customAppsList.add(dropDownValue);
						}
					}
				}
				// "Show All" covers the case where no view passed the filter, and "Quick Links" is
				// always appended when view settings exist.
				if (customAppsList.size() == 0) {
					customAppsList.add("Show All");
				}
				customAppsList.add("Quick Links");
			}

		}
		return customAppsList;
	}

	/**
	 * This method is used to get a list of items present in cases.
	 */
	private List<String> getCasesList(long objectId) {
		// The config source depends on the id: case config for the cases object, extended-app
		// config for ids in extendedAppMap, otherwise null and an empty list.
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		String result = objectId == AppConstants.OBJECT_CASES.longValue()
					? globalConfigDataInstance.casesConfigData.getConfigData(context)
					: AppConstants.extendedAppMap.containsKey(objectId) ?
					globalConfigDataInstance.extendedAppConfigData
							.getConfigData(context, objectId)
					: null;


		List<String> casesList = new ArrayList<String>();
		// Case constants are per object id, so extended apps built on cases keep their own views
		// and names.
		CaseConstants caseConstants =
				CaseConstants.getInstance(objectId);
		String defaultHomePage = caseConstants.getDefaultHomePage();
		if (result != null) {
			if ("Cases Home".equalsIgnoreCase(defaultHomePage) || "".equals(defaultHomePage)) {
				casesList.add("News Feed");
			}
			actionBarTitle = caseConstants.getAppName();
			searchHint = actionBarTitle;
			searchHint = "search " + searchHint.toLowerCase();
			JSONArray viewSettingsArray = caseConstants.getViewSettingsArray();

			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray.optJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					String isCustomView = viewSettingsObj
							.optString("isCustomView");
					if ((caseConstants.getCasesHomeViews().contains(actionName) ||
							"Y".equals(isCustomView))
							&& "Y".equals(isEnabled)) {
						if(defaultConstants.getUserData().getUserPrivilegeList() != null &&
								defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							// The whole label is replaced, not just a word: with app name
							// "Tickets" the unresponded view becomes "Unresponded Tickets", which
							// the tablet default-page mapping expects.
							if ("UNRESPONDED_CASES".equalsIgnoreCase(actionName)) {
								dropDownValue = "Unresponded " + actionBarTitle;
							}
							casesList.add(dropDownValue);
						}
					}
				}
				// "Show All" and "Quick Links" are added only when view settings exist.
				if (casesList.size() == 0) {
					casesList.add("Show All");
				}
				casesList.add("Quick Links");
			}

		}
		return casesList;
	}
	
	/**
	 * This method is used to get a list of items present in estimates.
	 */
	private List<String> getEstimatesList() {
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		String result = globalConfigDataInstance.estimateConfigData
				.getEstimateConfigData(context);
		List<String> estimatesList = new ArrayList<String>();
		EstimateConstants estimateConstants = EstimateConstants.getEstimateConstantsInstance();
		String defaultHomePage = estimateConstants.getDefaultHomePage();
		if (result != null) {
			// The title is set before the News Feed check because that check uses it: with title
			// "Quotes" a default page containing "Quotes Home" also adds "News Feed".
			actionBarTitle = estimateConstants.getAppName();
			searchHint = actionBarTitle;
			searchHint = "search " + searchHint.toLowerCase();

			if ("Estimates Home".equalsIgnoreCase(defaultHomePage) || "".equals(defaultHomePage) ||
					defaultHomePage.contains(actionBarTitle +" "+"Home")) {
				estimatesList.add("News Feed");
			}
			estimateConstants.getQuickLinks();
			JSONArray viewSettingsArray = estimateConstants.getViewSecuritySettings();

			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray.optJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					String isCustomView = viewSettingsObj
							.optString("isCustomView");
					if ((estimateConstants.getEstimateHomeViews().contains(actionName) ||
							"Y".equals(isCustomView))
							&& "Y".equals(isEnabled)) {
						if (defaultConstants.getUserData().getUserPrivilegeList() != null &&
								defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							// Only the unresponded view is renamed, replacing "Estimates" with the
							// configured title.
							if("UNRESPONDED_ESTIMATES".equals(actionName)) {
									dropDownValue = dropDownValue.replace("Estimates", actionBarTitle);
							}
							estimatesList.add(dropDownValue);
						}
					}
				}
				// Quick Links requires the QUICK_LINKS privilege on estimates and is only
				// considered when view settings exist.
				if (estimatesList.size() == 0) {
					estimatesList.add("Show All");
				}
				if(AppUtil.checkPrivilege(AppConstants.OBJECT_ESTIMATES.
						longValue(), "QUICK_LINKS")) {
					estimatesList.add("Quick Links");
				}
			}
			
		}
		return estimatesList;
	}
	
	/**
	 * This method is used to get a list of items present in Workorder.
	 */
	private List<String> getWorkOrderList() {
		// Built-in work order views only, each enabled and privileged; custom views are not
		// considered.
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		String result = globalConfigDataInstance.workOrderConfigData.getWorkOrderConfigData(context);
		List<String> workOrderList = new ArrayList<String>();
		WorkOrderConstants workorderConstants = WorkOrderConstants.getWorkOrderConstantsInstance();
		String defaultHomePage = workorderConstants.getDefaultHomePage();
		if (result != null) {
			if ("Work Orders Home".equalsIgnoreCase(defaultHomePage) || "".equals(defaultHomePage)) {
				workOrderList.add("News Feed");
			}
			JSONArray viewSettingsArray = workorderConstants.getViewSettingsArray();

			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray.optJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					if (workorderConstants.getWorkOrderHomeViews().contains(actionName) &&
							"Y".equals(isEnabled)) {
						if(defaultConstants.getUserData().getUserPrivilegeList() != null && 
								defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							workOrderList.add(dropDownValue);
						}
					}
				}
				// "Map View" always comes last; the item click handler never leaves work order
				// rows or "Map View" checked.
				if(workOrderList.size() == 0) {
					workOrderList.add("Show All");
				}
				workOrderList.add("Quick Links");
				workOrderList.add("Map View");
			}
			
		}
		return workOrderList;
	}
	
	/**
	 * This method is used to get a list of items present in timesheets.
	 */
	private List<String> getTimeSheetList() {
		// Timesheets follow the work order rules without the map entry: built-in views only, then
		// "Show All" if empty, then "Quick Links".
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		String result = globalConfigDataInstance.timeSheetsConfigData.getTimeSheetConfigData(context);
		List<String> timeSheetList = new ArrayList<String>();
		TimeSheetsConstants timeSheetConstants = TimeSheetsConstants.getTimeSheetConstantsInstance();
		String defaultHomePage = timeSheetConstants.getDefaultHomePage();
		if (result != null) {
			if ("Timesheets Home".equalsIgnoreCase(defaultHomePage) || 
					"".equals(defaultHomePage)) {
				timeSheetList.add("News Feed");
			}
			JSONArray viewSettingsArray = timeSheetConstants.getViewSettingsArray();
			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray.optJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					if (timeSheetConstants.getTimeSheetHomeViews().contains(actionName) &&
							"Y".equals(isEnabled)) {
						if(defaultConstants.getUserData().getUserPrivilegeList() != null &&
								defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							timeSheetList.add(dropDownValue);
						}
					}
				}
				if(timeSheetList.size() == 0) {
					timeSheetList.add("Show All");
				}
				timeSheetList.add("Quick Links");
			}
			
		}
		return timeSheetList;
	}
	
	/**
	 * This method is used to get a list of items present in order.
	 */
	private List<String> getOrderList() {
		// Orders use the same rules as timesheets, with "Orders Home" deciding News Feed.
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		String result = globalConfigDataInstance.orderConfigData
				.getOrderConfigData(context);
		List<String> orderList = new ArrayList<String>();
		OrderConstants orderConstants = OrderConstants.getOrdersConstantsInstance();
		String defaultHomePage = orderConstants.getDefaultHomePage();
		if (result != null) {
			if ("Orders Home".equalsIgnoreCase(defaultHomePage) || 
					"".equals(defaultHomePage)) {
				orderList.add("News Feed");
			}
			JSONArray viewSettingsArray = orderConstants.getViewSettingsArray();
			
			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray.optJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					if (orderConstants.getOrderHomeViews().contains(actionName) &&
							"Y".equals(isEnabled)) {
						if(defaultConstants.getUserData().getUserPrivilegeList() !=  null && 
								defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							orderList.add(dropDownValue);
						}
					}
				}
				if(orderList.size() == 0) {
					orderList.add("Show All");
				}
				orderList.add("Quick Links");
			}
			
		}
		return orderList;
	}

    /**
     * This method is used to get a list of items present in projects.
     */
    protected List<String> getProjectList() {
        VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

        String result = globalConfigDataInstance.projectConfigData.getProjectConfigData(context);
        List<String> projectList = new ArrayList<String>();
        ProjectConstants projectConstants = ProjectConstants.getProjectConstantsInstance();
        // A local copy of the DefaultConstants singleton shadows the field; both come from the
        // same accessor used in onViewCreated.
        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        String defaultHomePage = projectConstants.getDefaultHomePage();
        if (result != null) {
            // The News Feed check uses "Project Home" in the singular, compared
            // case-insensitively.
            if ("Project Home".equalsIgnoreCase(defaultHomePage) ||
                    "".equals(defaultHomePage)) {
                projectList.add("News Feed");
            }
            JSONArray viewSettingsArray = projectConstants.getViewSecuritySettings();
            if (viewSettingsArray != null) {
                for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
                    JSONObject viewSettingsObj = viewSettingsArray.optJSONObject(obj);
                    String isEnabled = viewSettingsObj
                            .optString("isEnabled");
                    String dropDownValue = viewSettingsObj
                            .optString("name");
                    String actionName = viewSettingsObj
                            .optString("code");
                    String privilegeCode = viewSettingsObj
                            .optString("privilegeCode");
					String isCustomView = viewSettingsObj
							.optString("isCustomView");
					// Projects accept built-in or custom views that are enabled and privileged,
					// then fall back to "Show All" and always append "Quick Links".
					if ((projectConstants.getProjectHomeViews().contains(actionName) ||
							"Y".equals(isCustomView))
							&& "Y".equals(isEnabled)) {
						if(defaultConstants.getUserData().getUserPrivilegeList() != null &&
								defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							projectList.add(dropDownValue);
						}
					}
                }
                if(projectList.size() == 0) {
                    projectList.add("Show All");
                }
                projectList.add("Quick Links");
            }
        }
        return projectList;
    }

	/**
	 *  This method is used to get a list of items present in suppliers.
	 */
	protected List<String> getSupplierList() {
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		// Sets the title and hint from config, then lists enabled, privileged built-in or custom
		// views; Quick Links requires the QUICK_LINKS privilege on suppliers.
		String result = globalConfigDataInstance.supplierConfigData.getSupplierConfigData(context);
		List<String> supplierList = new ArrayList<String>();
		SupplierConstants supplierConstants = SupplierConstants.getSupplierConstants();
		DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		String defaultHomePage = supplierConstants.getDefaultHomePage();
		if (result != null) {
			if ("Suppliers Home".equalsIgnoreCase(defaultHomePage) ||
					"".equals(defaultHomePage)) {
				supplierList.add("News Feed");
			}
			actionBarTitle = supplierConstants.getAppName();
			searchHint = actionBarTitle;
			searchHint = "search " + searchHint.toLowerCase();
			JSONArray viewSettingsArray = supplierConstants.getViewSecuritySettings();
			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray.optJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					String isCustomView = viewSettingsObj
							.optString("isCustomView");
					if ((supplierConstants.getSupplierHomeViews().contains(actionName) ||
							"Y".equals(isCustomView))
							&& "Y".equals(isEnabled)) {
						if(defaultConstants.getUserData().getUserPrivilegeList() != null &&
								defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							supplierList.add(dropDownValue);
						}
					}
				}
				if(supplierList.size() == 0) {
					supplierList.add("Show All");
				}
				if(AppUtil.checkPrivilege(AppConstants.OBJECT_SUPPLIER.longValue(),"QUICK_LINKS"))
				supplierList.add("Quick Links");
			}
		}
		return supplierList;
	}

	/**
	 *  This method is used to get a list of items present in Inventory Management.
	 */
	protected List<String> getInventoryList() {
		// Inventory has no News Feed entry at all; the list holds only allowed views, or "Show
		// All", plus Quick Links when QUICK_LINKS is granted.
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		String result = globalConfigDataInstance.inventoryConfigData.getInventoryConfigData(context);
		List<String> inventoryList = new ArrayList<String>();
        InventoryConstants inventoryConstants = InventoryConstants.getInventoryConstants();
        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

		// View settings are read before the config check, but they are only used when config was
		// found.
		JSONArray viewSettingsArray = inventoryConstants.getViewSecuritySettings();
		if (result != null) {
			// resetList later replaces this title with the literal "Inventory Management", while
			// the hint built here stays.
			actionBarTitle = inventoryConstants.getAppName();
			searchHint = actionBarTitle;
			searchHint = "search " + searchHint.toLowerCase();
			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray.optJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					String isCustomView = viewSettingsObj
							.optString("isCustomView");
					if ((inventoryConstants.getInventoryHomeViews().contains(actionName) ||
							"Y".equals(isCustomView))
							&& "Y".equals(isEnabled)) {
						if(defaultConstants.getUserData().getUserPrivilegeList() != null &&
								defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							inventoryList.add(dropDownValue);
						}
					}
				}
				if(inventoryList.size() == 0) {
					inventoryList.add("Show All");
				}
				if(AppUtil.checkPrivilege(AppConstants.OBJECT_INVENTORY_MANAGEMENT.longValue(),"QUICK_LINKS"))
					inventoryList.add("Quick Links");
			}
		}
		return inventoryList;
	}

	/**
	 *  This method is used to get a list of items present in Purchase Orders.
	 */
	protected List<String> getPurchaseOrderList() {
		// Purchase orders follow the supplier rules: News Feed for "Purchase Orders Home" or
		// empty, allowed views, "Show All" fallback and privilege-gated Quick Links; resetList
		// then sets a literal title.
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		String result = globalConfigDataInstance.purchaseOrderConfigData.getPurchaseConfigData(context);
		List<String> purchaseOrdrList = new ArrayList<String>();
		PurchaseOrdersConstants purchaseOrdersConstants = PurchaseOrdersConstants.getPurchaseOrdersConstants();
		DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		JSONArray viewSettingsArray = purchaseOrdersConstants.getViewSecuritySettings();
		String defaultHomePage = purchaseOrdersConstants.getDefaultHomePage();
		if (result != null) {
			if ("Purchase Orders Home".equalsIgnoreCase(defaultHomePage) ||
					"".equals(defaultHomePage)) {
				purchaseOrdrList.add("News Feed");
			}
			actionBarTitle = purchaseOrdersConstants.getAppName();
			searchHint = actionBarTitle;
			searchHint = "search " + searchHint.toLowerCase();
			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray.optJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					String isCustomView = viewSettingsObj
							.optString("isCustomView");
					if ((purchaseOrdersConstants.getPurchaseHomeViews().contains(actionName) ||
							"Y".equals(isCustomView))
							&& "Y".equals(isEnabled)) {
						if(defaultConstants.getUserData().getUserPrivilegeList() != null &&
								defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							purchaseOrdrList.add(dropDownValue);
						}
					}
				}
				if(purchaseOrdrList.size() == 0) {
					purchaseOrdrList.add("Show All");
				}
				if(AppUtil.checkPrivilege(AppConstants.OBJECT_PURCHASE_ORDERS.longValue(),"QUICK_LINKS"))
					purchaseOrdrList.add("Quick Links");
			}
		}
		return purchaseOrdrList;
	}

	/**
	 *  This method is used to get a list of items present in Move Transaction.
	 */
	protected List<String> getMoveTransactionList() {
		// Move transactions use the same pattern as purchase orders, with "Move Transactions Home"
		// deciding News Feed and the QUICK_LINKS privilege checked on the move transaction object.
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		String result = globalConfigDataInstance.moveTransactionConfigData.getMoveTransactionConfigData(context);
		List<String> moveTransList = new ArrayList<String>();
		MoveTransactionConstants moveTransactionConstants = MoveTransactionConstants.getMoveTransactionConstants();
		DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		JSONArray viewSettingsArray = moveTransactionConstants.getViewSecuritySettings();
		String defaultHomePage = moveTransactionConstants.getDefaultHomePage();
		if (result != null) {
			if ("Move Transactions Home".equalsIgnoreCase(defaultHomePage) ||
					"".equals(defaultHomePage)) {
                moveTransList.add("News Feed");
            }
			actionBarTitle = moveTransactionConstants.getAppName();
			searchHint = actionBarTitle;
			searchHint = "search " + searchHint.toLowerCase();
			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray.optJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					String isCustomView = viewSettingsObj
							.optString("isCustomView");
					if ((moveTransactionConstants.getMoveTransactionHomeViews().contains(actionName) ||
							"Y".equals(isCustomView))
							&& "Y".equals(isEnabled)) {
						if(defaultConstants.getUserData().getUserPrivilegeList() != null &&
								defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							moveTransList.add(dropDownValue);
						}
					}
				}
				if(moveTransList.size() == 0) {
					moveTransList.add("Show All");
				}
				if(AppUtil.checkPrivilege(AppConstants.OBJECT_MOVE_TRANSACTION.longValue(),"QUICK_LINKS"))
					moveTransList.add("Quick Links");
			}
		}
		return moveTransList;
	}

	/**
	 *  This method is used to get a list of items present in Receiving.
	 */
	protected List<String> getReceivingList() {
		// Receiving views come from getHomeViews; Quick Links is always added when view settings
		// exist.
		VelvizaGlobalConfigData globalConfigDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

		String result = globalConfigDataInstance.receivingConfigData.getReceivingConfigData(context);
		List<String> receivingList = new ArrayList<String>();
		ReceivingConstants receivingConstants = ReceivingConstants.getReceivingConstants();
		DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		JSONArray viewSettingsArray = receivingConstants.getViewSecuritySettings();
		String defaultHomePage = receivingConstants.getDefaultHomePage();
		if (result != null) {
			if ("Receiving Home".equalsIgnoreCase(defaultHomePage) ||
					"".equals(defaultHomePage)) {
				receivingList.add("News Feed");
			}
			actionBarTitle = receivingConstants.getAppName();
			searchHint = actionBarTitle;
			searchHint = "search " + searchHint.toLowerCase();
			if (viewSettingsArray != null) {
				for (int obj = 0; obj < viewSettingsArray.length(); obj++) {
					JSONObject viewSettingsObj = viewSettingsArray.optJSONObject(obj);
					String isEnabled = viewSettingsObj
							.optString("isEnabled");
					String dropDownValue = viewSettingsObj
							.optString("name");
					String actionName = viewSettingsObj
							.optString("code");
					String privilegeCode = viewSettingsObj
							.optString("privilegeCode");
					String isCustomView = viewSettingsObj
							.optString("isCustomView");
					if ((receivingConstants.getHomeViews().contains(actionName) ||
							"Y".equals(isCustomView))
							&& "Y".equals(isEnabled)) {
						if(defaultConstants.getUserData().getUserPrivilegeList() != null &&
								defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
							receivingList.add(dropDownValue);
						}
					}
				}
				// The fallback for an empty list is "Material Receipts" instead of "Show All".
				if(receivingList.size() == 0) {
					receivingList.add("Material Receipts");
				}
				receivingList.add("Quick Links");
			}
		}
		return receivingList;
	}

    /**
     * The response is only logged, and only while the fragment is visible; the progress overlay is
     * removed in every case, including a null response.
     */
    @Override
    public void onHttpResponse(String response, String requestName)
            throws JSONException, ParseException {
        if (response != null && isVisible()) {
			Log.d("ObjectsHome", "Reponse : " + response);
		}
		ProgressOverlay.removeProgress();
    }

	/**
	 * Hierarchy sub-list selections are accepted and ignored.
	 */
	@Override
	public void onHierarchySubList(List<HierarchyItem> option,
			String splitOption, String id, long position) {
	}
	
	/***
	 * Restores the previous selection when the dialog is cancelled.
	 */
	@Override
	public void onDialogCancelled() {
		// If row 0 was confirmed and a dialog opened from a tap on row 3 is cancelled, row 0 is
		// checked again and currSelectedPos keeps 3 until the next tap.
		lvMenu.setItemChecked(prevSelectedPos, true);
	}

	@Override
	public void onDialogClosed() {
		// Commits the tapped row, so a later cancel returns to this row rather than to an older
		// one.
		prevSelectedPos = currSelectedPos;
	}
}
