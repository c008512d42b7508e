package com.velviza.apptivoapp;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import com.velviza.apptivoapp.adapters.GridViewListAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.NavigationItem;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonOptionsList;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.common.HierarchyList;
import com.velviza.common.ListOptionTabList;
import com.velviza.common.ObjectList;
import com.velviza.common.RenderHelper;
import com.velviza.customers.NearByCustomers;
import com.velviza.interfaces.HomeViewsObject;
import com.velviza.interfaces.OnDialogClosed;
import com.velviza.map.MapsActivity;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VelvizaHomePage extends AppCompatActivity implements OnAlertResponse, OnHttpResponse,
		 OnDialogClosed, ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * To be false to make the application run on smart phone's compatibility mode. True to use with tablets.
	 */
	public boolean isTablet = false;
    private LinearLayout menuViewContainer;
	private String defaultAppCode = "";
    private DefaultConstants defaultConstants;
    private AppCommonUtil commonUtil;
    private Context context;

	/** Id where the fragment needs to be attached. */
	public int rightPaneId;

	/** Name of the current fragment */
	public String currentFragmentTag;
	private DrawerLayout dlNavigationView;

	/** NavigationItem object that is selected by user at last */
    private NavigationItem checkedItem;

	/**
	 * Keeps at most one navigation item checked, then redraws the menu lists so the change shows.
	 */
	private void highLightSelected(NavigationItem selectedItem) {
		if (checkedItem != null) {
			checkedItem.setChecked(false);
		}
		selectedItem.setChecked(true);
		checkedItem = selectedItem;
		notifyAdapter(menuViewContainer);
	}


	/**
	 * The method used to - Notify the adapter if the data is changed
     * @param menuViewContainer menu view container
	 */
	private void notifyAdapter(ViewGroup menuViewContainer) {
		final int size = menuViewContainer.getChildCount();

		for (int i = 0; i < size; i++) {
			View item = menuViewContainer.getChildAt(i);
			if (item instanceof AbsListView) {
				// grid view  or list view
				Adapter adapter = ((AbsListView) item)
						.getAdapter();
				// Only GridViewListAdapter instances are refreshed. Other adapters in the menu are
				// left alone.
				if (adapter != null && adapter instanceof GridViewListAdapter) {
					((GridViewListAdapter) adapter).notifyDataSetChanged();
				}
			} else if (item instanceof ViewGroup) {
				// Recurses into nested layouts so lists at any depth of the menu container are
				// reached.
				notifyAdapter((ViewGroup) item);
			}
		}
	}

	public void switchHomePage(final long objectId, final String contentDescription,
			List<String> implementedObjects, long appId, final String appName) {

		// Unwinds the whole back stack one entry at a time, so the object home always starts from
		// an empty stack. popBackStackImmediate is used so each pop has finished before the count
		// is read again, which keeps the loop from spinning on a stale count.
		while (getSupportFragmentManager().getBackStackEntryCount()  >= 1) {
			String lastFragment = getSupportFragmentManager().getBackStackEntryAt(
					getSupportFragmentManager().getBackStackEntryCount() - 1).getName();

			Fragment lastFragmentObject = getSupportFragmentManager().findFragmentByTag(
					lastFragment);

			// Before each pop, the fragment this entry points back to (named in its "fragmentName"
			// argument) is flagged as a back navigation that must not refresh. That fragment must
			// already have arguments, or getArguments() below returns null.
			if (lastFragmentObject != null && lastFragmentObject.getArguments() != null) {
				String fragment = null;
				if (lastFragmentObject.getArguments().containsKey("fragmentName")) {
					fragment = lastFragmentObject.getArguments().getString("fragmentName");
				}
				if (fragment != null && !"".equals(fragment)) {
					Fragment objectFragment = getSupportFragmentManager().findFragmentByTag(
							fragment);
					if (objectFragment != null) {
						objectFragment.getArguments().putBoolean("onBackNavigation", true);
						objectFragment.getArguments().putBoolean("isRefresh", false);

					}
				}
			}
			getSupportFragmentManager().popBackStackImmediate();
		}
		Fragment pageFragment = null;
		if (isTablet) {
			pageFragment = new ObjectsHomeTab();
		} else {
			pageFragment = new ObjectsHome();
		}
        commonUtil.setOrientation(this);
		Bundle args = new Bundle();
		boolean isExtendedApp = false;
		boolean isCustomApp = false;
		long extendsAppId = 0;
		// A custom app is any id in either map. It also counts as extended only when its
		// extendedAppMap entry carries both "extendsApp" and "extendsAppId". An id only in
		// customAppMap gets isCustomApp true and extendsAppId 0.
		if (AppConstants.extendedAppMap.containsKey(objectId) || AppConstants.customAppMap.containsKey(objectId)) {
			isCustomApp = true;
			JSONObject extendedAppData = AppConstants.extendedAppMap.get(objectId);

			if(extendedAppData != null && extendedAppData.has("extendsApp") && extendedAppData.has("extendsAppId") ) {
				extendsAppId = extendedAppData.optLong("extendsAppId");
				isExtendedApp = true;
			}

		}
		args.putLong("objectId", objectId);
		// The cast assumes the caller passes an ArrayList. Any other List type throws
		// ClassCastException here.
		args.putStringArrayList("optionsList", (ArrayList<String>) implementedObjects);
		args.putString("appName", appName);
		args.putString("fragmentName", "ObjectHome_" + objectId);
		args.putString("objectName", contentDescription);
		args.putLong("appId", appId);

		args.putLong("extendsAppId", extendsAppId);
		args.putBoolean("isExtendedApp", isExtendedApp);
		args.putBoolean("isCustomApp", isCustomApp);

		pageFragment.setArguments(args);
		final Fragment finalFragment = pageFragment;

		/**
		 * Posted through a handler so the switch runs after the current call has finished.
		 */
		Handler handle = new Handler();
		Runnable run = new Runnable() {
			@Override
			public void run() {
				switchFragment(finalFragment, "ObjectHome_" + objectId,
						true);
			}

		};
		// A zero delay still defers the switch until the current message finishes, so it runs
		// after the pops above and outside any fragment callback that is still running.
		handle.postDelayed(run, 0);

	}

	/**
	 * Picks the activities landing page name from the home page settings, or returns null when
	 * none is enabled.
	 */
	private String getLandingHomePage() throws JSONException {
		JSONArray homePageSettings = defaultConstants.getHomePageSettings();
		String landingPageName = null;
		// The second test compares two constant strings, so it is always true. Only the null check
		// on the settings decides whether the loop runs.
		if (homePageSettings != null && !"Invoice".equals("CRM")) {
			homePageSettings = defaultConstants.getHomePageSettings();
			for (int i = 0; i < homePageSettings.length(); i ++) {
				JSONObject singleObject = homePageSettings.getJSONObject(i);
				boolean isEnabled = "Y".equals(singleObject.optString("isEnabled"));
				if (isEnabled) {
					landingPageName = singleObject.optString("settingName");
					String landingPageNameInLowerCase = landingPageName.toLowerCase();
					// Stops at the first enabled setting unless defaultAppCode is "notes" or
					// "emails". In that case it keeps scanning for the setting whose lower-cased
					// name matches. If none matches, the last enabled setting is returned. Returns
					// null when no setting is enabled.
					if (defaultAppCode == null || "".equals(defaultAppCode) || (!"notes".equals(defaultAppCode) && !"emails".equals(defaultAppCode)) || defaultAppCode.equals(landingPageNameInLowerCase)) {
						break;
					}
				}
			}
		}
		return landingPageName;
	}

	/**
	 * The method used to - Set the default home page for the apps home page. If the default home page is 'app' then corresponding Object Home will displayed and
	 * if it is 'activity' corresponding Activities List will be displayed.
     * @param selectedItem selected navigation item
	 */
	public void setDefaultHomePage(NavigationItem selectedItem) throws JSONException {
		final String contentDescription = selectedItem.getName();
		final long objectId = selectedItem.getObjectId();

		setDefaultHomePage(getSupportFragmentManager(), contentDescription, objectId);

	}

	/**
	 * The method used to - Set the default home page for the apps home page. If the default home page is 'app' then corresponding Object Home will displayed and
	 * if it is 'activity' corresponding Activities List will be displayed.
     * @param manager fragment manager
     * @param contentDescription content description
     * @param objectId object id
	 */
	public void setDefaultHomePage(FragmentManager manager, String contentDescription, long objectId) throws JSONException {
		// The drawer is closed first so it does not stay open over whichever page is shown.
		dlNavigationView.closeDrawers();
		if (getResources().getString(R.string.activities_string)
				.equalsIgnoreCase(contentDescription)) {
			String landingPageName = getLandingHomePage();
			// With no enabled landing page, nothing is switched and the current page stays.
			if (landingPageName != null) {
				switchActivitiesFragment(landingPageName, null, null);
			}
		} else if (commonUtil.implementedObjects.contains((objectId))
				|| AppConstants.extendedAppMap.containsKey(objectId) || AppConstants.customAppMap.containsKey(objectId)) {
			switchObjectHomePageList(manager, objectId);
		} else {
			// Only these exact lower-case activity names open an activity list. Any other name
			// that is neither an object nor a custom app is ignored.
			if ("task".equals(contentDescription) || "events".equals(contentDescription)
					|| "notes".equals(contentDescription) || "followups".equals(contentDescription) || "callLogs".equals(contentDescription)) {
				switchActivityHomePageList(manager, objectId);
			}
		}

	}

	/**
	 * The method used to - Switch to corresponding Object Home fragments based on Object id.
     * @param manager fragment manager
     * @param objectId object id
     * @param contentDescription content description
     * @param args args
	 */
	public void switchObjectHome(FragmentManager manager, long objectId,
			String contentDescription, Bundle args) {
		switchObjectHome(manager, objectId, contentDescription, args, null, "", "");
	}


	public void switchObjectHome(FragmentManager manager, long objectId, String contentDescription,
								 Bundle args, OnDialogClosed onDialogClosed, String source, String expenseData) {
		String contentDescObj = contentDescription;
		boolean isExtendedApp = false;
		boolean isCustomApp = false;
		// Starts as the object's own id. For an extended app it is replaced by the id of the app
		// it extends. Plain objects and custom apps that are not extended keep objectId.
		long extendsAppId = objectId;
		RenderHelper renderHelperObj;
		if (AppConstants.extendedAppMap.containsKey(objectId) || AppConstants.customAppMap
				.containsKey(objectId)) {
			isCustomApp = true;
			JSONObject extendedAppData = AppConstants.extendedAppMap.get(objectId);

			if(extendedAppData != null && extendedAppData.has("extendsApp") && extendedAppData.has("extendsAppId") ) {
				extendsAppId = extendedAppData.optLong("extendsAppId");
				isExtendedApp = true;
			}

		}

		if ("Map View".equals(contentDescription)
				&& objectId == AppConstants.OBJECT_WORKODERS) {
			Intent mapViewIntent = new Intent(context,
					MapsActivity.class);
			// Work-order "Map View" opens a separate activity with request code 7 instead of a
			// fragment, so no transaction is started.
			startActivityForResult(mapViewIntent, 7);
		} else {
			// If a fragment with this exact tag already exists, it is shown again instead of being
			// rebuilt with new arguments.
			Fragment currentFragment = manager.findFragmentByTag(contentDescObj);
			FragmentTransaction transaction = manager.beginTransaction();

			if (currentFragment == null) {
				renderHelperObj = AppUtil
					.getRenderHelperInstance(objectId, context, null);
				String objectName = renderHelperObj.getAppName();
				AppUtil appUtil = new AppUtil(context);
				HomeViewsObject homeObject = appUtil.getHomeViewsInstance(objectId);
				List<DropDown> customViews = null;
				if (homeObject != null) {
					customViews = homeObject.getCustomViews();

				}
				String customViewName = null;
				String customViewId = null;
				if (customViews != null && customViews.size() > 0) {
					for (int index = 0; index < customViews.size(); index++) {
						// Matches by substring, and the loop does not break, so the last custom
						// view whose name contains the description wins. The branch below also
						// needs the names to be equal.
						if (customViews.get(index).getName().contains(contentDescObj)) {
							customViewName = customViews.get(index).getName();
							customViewId = customViews.get(index).getId();
						}
					}
				}
				if ("News Feed".equals(contentDescObj)) {
					NewsFeedList newsFeedList = new NewsFeedList();
					// Arguments passed by the caller are used as they are. Only a null bundle is
					// filled with defaults here, and the same rule holds in the list branches
					// below.
					if (args == null) {
						args = new Bundle();
						args.putLong("objectId", objectId);
						args.putLong("objectRefId", 0);
						args.putString("objectRefName", objectName);
						args.putString("isFrom", "appHome");
						args.putBoolean("isFromActivitiesList", false);

						args.putLong("extendsAppId", extendsAppId);
						args.putBoolean("isExtendedApp", isExtendedApp);
						args.putBoolean("isCustomApp", isCustomApp);

					}
					newsFeedList.setArguments(args);
					if (isTablet) {
						if (onDialogClosed != null) {
							onDialogClosed.onDialogClosed();
						}
						// On a tablet, the previous right-pane views are removed and the new
						// fragment replaces them without a back stack entry. On a phone, the last
						// fragment is hidden and the new one is pushed onto the back stack.
						removeTabRightContainerViews(transaction, manager);
						transaction.add(R.id.fl_home_right_container, newsFeedList, "NewsFeed_"
								+ objectName);
						// On tablets the tag is kept in currentFragmentTag, because there is no
						// back stack entry to recover it from.
						currentFragmentTag = "NewsFeed_" + objectName;
					} else {
						hideLastFragment(transaction);
						transaction.add(rightPaneId, newsFeedList, "NewsFeed_" + objectName)
								.addToBackStack("NewsFeed_" + objectName);
					}
				} else if ("Show All".equals(contentDescObj)
						|| contentDescObj.equals("Recent " + objectName)
						|| "My Timesheets".equals(contentDescObj)
						|| "All Submitted Timesheets".equals(contentDescObj)
						|| "Recently Created".equals(contentDescObj)
						|| "My Credit Cards".equals(contentDescObj)
						|| "Move Transactions".equals(contentDescObj)
						|| "Material Receipts".equals(contentDescObj)) {
					ObjectList objectList = new ObjectList();
					List<String> keys = new ArrayList<>();
					List<String> values = new ArrayList<>();
					if (args == null) {
						keys.add("objectId");
						values.add(String.valueOf(objectId));
						args = new Bundle();
						args.putLong("objectId", objectId);
						args.putString("actionBarTitle", contentDescObj);
						args.putString("listIdentifierId", contentDescObj);
						args.putString("associationType",
								renderHelperObj.getAssociationType());
						args.putString("mobile_view", contentDescObj);
						args.putLong("extendsAppId", extendsAppId);
						args.putBoolean("isExtendedApp", isExtendedApp);
						args.putBoolean("isCustomApp", isCustomApp);
						if ("Show All".equals(contentDescObj) && "fromExpenseReport".equals(source)) {
							keys.add("selectedTab");
							values.add("add-unreported");
							args.putString("addExpense", source);
							args.putString("expenseData", expenseData);
							args.putString("actionBarTitle", "Select Expense Report");
							// This branch's keys are stored early, and the unconditional put below
							// stores the same lists again. For example, an expense-report "Show
							// All" ends with keys [objectId, selectedTab] and values [objectId,
							// add-unreported].
							args.putStringArrayList("keys", (ArrayList<String>) keys);
							args.putStringArrayList("values", (ArrayList<String>) values);

						}

						if ("Recently Created".equals(contentDescObj)
								|| contentDescObj.equals("Recent " + objectName)) {

							// Recent lists sort newest first: creationDate, desc.
							keys.add("sortColumn");
							values.add("creationDate");
							keys.add("sortDir");
							values.add("desc");
							args.putStringArrayList("keys", (ArrayList<String>) keys);
							args.putStringArrayList("values", (ArrayList<String>) values);

						}

						args.putStringArrayList("keys", (ArrayList<String>) keys);
						args.putStringArrayList("values", (ArrayList<String>) values);

					}
					objectList.setArguments(args);
					if (isTablet) {
						if (onDialogClosed != null) {
							onDialogClosed.onDialogClosed();
						}
						removeTabRightContainerViews(transaction, manager);
						transaction.add(R.id.fl_home_right_container, objectList, objectName
								+ "List");
						currentFragmentTag = objectName + "List";
					} else {
						hideLastFragment(transaction);
						transaction.add(rightPaneId, objectList, objectName + "List")
								.addToBackStack(objectName + "List");
					}
				} else if ("Past Due".equals(contentDescObj)
						|| "Unpaid".equals(contentDescObj)
						|| "Payment Reminders".equals(contentDescObj)
						|| "Reminders".equals(contentDescObj)
						|| "Unpaid Orders".equals(contentDescObj)
						|| "Paid Orders".equals(contentDescObj)
						|| "Orders Awaiting Shipment".equals(contentDescObj)
						|| "Shipped Orders".equals(contentDescObj)
						|| contentDescObj.contains("Bounced")
						|| "Overdue".equals(contentDescObj)) {
					ObjectList objectList = new ObjectList();
					List<String> keys = new ArrayList<>();
					List<String> values = new ArrayList<>();
					// Any description that contains "Bounced" is normalised to "Bounced <app
					// name>" before it is used as the title and list identifier.
					if (contentDescObj.contains("Bounced")) {
						contentDescObj = "Bounced " + objectName;
					}
					if (args == null) {
						args = new Bundle();
						args.putLong("extendsAppId", extendsAppId);
						args.putBoolean("isExtendedApp", isExtendedApp);
						args.putBoolean("isCustomApp", isCustomApp);
						args.putLong("objectId", objectId);
						args.putString("actionBarTitle", contentDescObj);
						args.putString("listIdentifierId", contentDescObj);
						args.putString("mobile_view", contentDescObj);
						args.putString("associationType",
								renderHelperObj.getAssociationType());
						// Maps each view to the tab filter the list sends. Reminders, Payment
						// Reminders, Overdue and Bounced add no key here.
						if ("Past Due".equals(contentDescObj)) {
							keys.add("tab");
							values.add("past-due");
						} else if ("Unpaid".equals(contentDescObj)) {
							keys.add("tab");
							values.add("unpaid");
						} else if ("Unpaid Orders".equals(contentDescObj)) {
							keys.add("selectedTab");
							values.add("UNPAID-ORDERS");
						} else if ("Paid Orders".equals(contentDescObj)) {
							keys.add("selectedTab");
							values.add("PAID-ORDERS");
						} else if ("Orders Awaiting Shipment".equals(contentDescObj)) {
							keys.add("selectedTab");
							values.add("ORDERS-AWAITING-SHIPMENT");
						} else if ("Shipped Orders".equals(contentDescObj)) {
							keys.add("selectedTab");
							values.add("SHIPPED-ORDERS");
						}

						args.putStringArrayList("keys", (ArrayList<String>) keys);
						args.putStringArrayList("values", (ArrayList<String>) values);

					}
					objectList.setArguments(args);
					if (isTablet) {
						if (onDialogClosed != null) {
							onDialogClosed.onDialogClosed();
						}
						removeTabRightContainerViews(transaction, manager);
						transaction.add(R.id.fl_home_right_container, objectList, objectName
								+ "List");
						currentFragmentTag = objectName + "List";
					} else {
						hideLastFragment(transaction);
						transaction.add(rightPaneId, objectList, objectName + "List")
								.addToBackStack(objectName + "List");
					}
				} else if ("Quick Links".equals(contentDescObj)) {
					CommonOptionsList commonOptionsList = new CommonOptionsList();
					if (args == null) {
						args = new Bundle();
						// The quick links are loaded only when the bundle is built here. Arguments
						// passed by the caller skip this step.
						commonOptionsList.initCommonOptionsList(renderHelperObj.getQuickLinks());
						args.putString("modifiedLabel", "Quick Links");
						args.putString("tagName", "Quick Links");
						args.putString("isFrom", "List");
						args.putLong("objectId", objectId);

						args.putLong("extendsAppId", extendsAppId);
						args.putBoolean("isExtendedApp", isExtendedApp);
						args.putBoolean("isCustomApp", isCustomApp);

					}
					commonOptionsList.setArguments(args);
					if (isTablet) {
						if (onDialogClosed != null) {
							onDialogClosed.onDialogClosed();
						}
						removeTabRightContainerViews(transaction, manager);
						transaction.add(R.id.fl_home_right_container, commonOptionsList,
								objectName + "List");
						currentFragmentTag = objectName + "List";
					} else {
						hideLastFragment(transaction);
						transaction.add(rightPaneId, commonOptionsList, objectName + "List")
								.addToBackStack(objectName + "List");
					}
				} else if (("By Status".equals(contentDescObj)
						|| "Recurring Invoices".equals(contentDescObj)
						|| "Recurring Billing".equals(contentDescObj)
						|| "By Priority".equals(contentDescObj) || "By Type".equals(contentDescObj)
						|| "My Employees Expense Reports".equals(contentDescObj)
						|| "By Billing Method".equals(contentDescObj))
						&& (objectId == AppConstants.OBJECT_INVOICE
						|| objectId == AppConstants.OBJECT_ESTIMATES
						|| objectId == AppConstants.OBJECT_WORKODERS
						|| objectId == AppConstants.OBJECT_TIMESHEETS
						|| objectId == AppConstants.OBJECT_CASES
						|| objectId == AppConstants.OBJECT_ORDERS
						|| objectId == AppConstants.OBJECT_PROJECTS) && !isTablet) {
					ListOptionTabList listOptionTabList = new ListOptionTabList();
					// Arguments are always rebuilt here and in the hierarchy branch, so bundles
					// from the caller are ignored.
					args = new Bundle();
					args.putString("title", contentDescObj);
					args.putLong("objectId", objectId);

					args.putLong("extendsAppId", extendsAppId);
					args.putBoolean("isExtendedApp", isExtendedApp);
					args.putBoolean("isCustomApp", isCustomApp);
					listOptionTabList.setArguments(args);
					hideLastFragment(transaction);
					// Switched through switchFragment and not through this transaction, which only
					// carries the hide when it is committed at the end.
					switchFragment(listOptionTabList, contentDescObj + "_" + objectName);
				} else if ("Nearby Customers".equals(contentDescObj)) {
					NearByCustomers nearByCustomers = new NearByCustomers();
					hideLastFragment(transaction);
					switchFragment(nearByCustomers, contentDescObj + "_" + objectName);
				} else if (customViewName != null && customViewId != null && contentDescObj.equals(customViewName)) {
					ObjectList objectList = new ObjectList();
					List<String> keys = new ArrayList<>();
					List<String> values = new ArrayList<>();
					if (args == null) {
						keys.add("viewCode");
						values.add(customViewId);
						args = new Bundle();
						args.putLong("extendsAppId", extendsAppId);
						args.putBoolean("isExtendedApp", isExtendedApp);
						args.putBoolean("isCustomApp", isCustomApp);
						args.putLong("objectId", objectId);
						args.putString("actionBarTitle", contentDescObj);
						// The "Custom_" prefix keeps a custom view's list identifier apart from a
						// built-in view that has the same name.
						args.putString("listIdentifierId", "Custom_" + contentDescObj);
						args.putString("mobile_view", contentDescObj);
						args.putString("associationType",
								renderHelperObj.getAssociationType());
						args.putStringArrayList("keys", (ArrayList<String>) keys);
						args.putStringArrayList("values", (ArrayList<String>) values);

					}
					objectList.setArguments(args);
					if (isTablet) {
						if (onDialogClosed != null) {
							onDialogClosed.onDialogClosed();
						}
						removeTabRightContainerViews(transaction, manager);
						transaction.add(R.id.fl_home_right_container, objectList, objectName
								+ "List");
						currentFragmentTag = objectName + "List";
					} else {
						hideLastFragment(transaction);
						transaction.add(rightPaneId, objectList, objectName + "List")
								.addToBackStack(objectName + "List");
					}
				} else {
					HierarchyList hierarchyList = new HierarchyList();
					args = new Bundle();
					args.putString("title", contentDescObj);
					args.putLong("objectId", objectId);
					args.putString("mobile_view", contentDescObj);
					args.putLong("extendsAppId", extendsAppId);
					args.putBoolean("isExtendedApp", isExtendedApp);
					args.putBoolean("isCustomApp", isCustomApp);
					hierarchyList.setArguments(args);
					if (isTablet) {
						hierarchyList
								.initData(manager,
										onDialogClosed);
						// show() commits the transaction itself, so the method returns here and
						// skips the commit below.
						hierarchyList.show(transaction, contentDescObj + "_" + objectName);
						return;
					} else {
						hideLastFragment(transaction);
						switchFragment(hierarchyList, contentDescObj + "_" + objectName);
					}
				}
			} else {
				hideLastFragment(transaction);
				transaction.show(currentFragment);
			}
			// Commits whatever this transaction collected: the hide, the removal, the add or the
			// re-show.
			transaction.commit();
		}
	}

}
