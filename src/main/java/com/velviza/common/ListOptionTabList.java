package com.velviza.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.customviews.SlidingTabLayout;
import com.velviza.interfaces.HomeViewsObject;
import com.velviza.invoice.InvoiceConstants;
import com.velviza.project.ProjectConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class provides list of dropDowns based on users option. If user option is
 * filtered by "by status" then display list of status values in tab.if user
 * option is filtered by "by priority" then display list of priority values in
 * tab.if user option is filtered by "by type" then display list of type values
 * in tab.
 */

public class ListOptionTabList extends Fragment {
	private Context context;
	private HomeViewsObject homeViewsObject;
	private String appName;
	private List<DropDown> statusList;
	private long objectId;
	private String actionBarTitle;
	private InvoiceConstants invoiceConstants ;
	private ProjectConstants projectConstants ;
	private VelvizaHomePage velvizaHomePage;
	private AppCommonUtil commonUtil;
	private long extendedObjectId;
	private boolean isExtendedApp;
	private boolean isCustomApp;

	/**
	 * Inflate the layout for this fragment.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = getActivity();
		// Called directly so the action bar is updated on first display, but velvizaHomePage is
		// still null here, so the call does nothing until onViewCreated has set it.
		onHiddenChanged(false);
		View view = inflater.inflate(R.layout.app_tab_list, container, false);
		return view;

	}

	/**
	 * This method perform on view create for every view.
	 */
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		 commonUtil = new AppCommonUtil(context);
		velvizaHomePage = ((VelvizaHomePage) getActivity());

		// Get action bar title from arguments.
		actionBarTitle = getArguments().containsKey("title") ? getArguments()
				.getString("title") : "";
		// Update the action bar now that velvizaHomePage and the title are set.
		onHiddenChanged(false);

		// Get object id from arguments.
		objectId = getArguments().containsKey("objectId") ? getArguments()
				.getLong("objectId") : 0;

		// Missing arguments fall back to 0 or false; objectId 0 still reaches getHomeViewsInstance
		// and the app name lookup below.
		extendedObjectId = getArguments().containsKey("extendsAppId") ? getArguments()
				.getLong("extendsAppId") : 0;
		isCustomApp = getArguments().containsKey("isCustomApp") &&  getArguments()
				.getBoolean("isCustomApp") ;
		isExtendedApp = getArguments().containsKey("isExtendedApp") &&  getArguments()
				.getBoolean("isExtendedApp") ;
		homeViewsObject = new AppUtil(context).getHomeViewsInstance(objectId);
		invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();
		projectConstants = ProjectConstants.getProjectConstantsInstance();

		// appName may be null when objectId is not in the map; getObjectListBundle lowercases it
		// and would then throw.
		appName = commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId));
		// Must run before the tab titles and fragments are built, because both loops read
		// statusList.
		getListBasedOnUserOption(actionBarTitle);

		// Setup ViewPager and SlidingTabLayout.
		ViewPager mViewPager = (ViewPager) view.findViewById(R.id.vp_activities);
		View llTabListContainer = view.findViewById(R.id.ll_tab_list_container);
		SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_activities);

		// Set number of fragments to keep off screen viewPager.
		mViewPager.setOffscreenPageLimit(3);
		// The tab list container is made visible each time the view is created.
		llTabListContainer.setVisibility(View.VISIBLE);

		List<String> tabTitles;
		tabTitles = new ArrayList<String>();
		// Prepare details for every tab.
		for (int index = 0; index < statusList.size(); index++) {
			tabTitles.add(statusList.get(index).getName());
		}

		// Create pager adapter and pass fragments and titles to it.
		ListPagerAdapter mPagerAdapter = new ListPagerAdapter(
				 getChildFragmentManager(), getFragmentList(statusList), tabTitles);

		// Set pager adapter to view pager.
		mViewPager.setAdapter(mPagerAdapter);

		// Set the view pager's custom Indicator.
		mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator,
				android.R.id.text1);
		mSlidingTabLayout.setSelectedIndicatorColors(AppCommonUtil.getColor(context,
				android.R.color.white));

		// Set the tabs layout distribute equally.
		mSlidingTabLayout.setDistributeEvenly(true);

		// Set view pager to the tab layout.
		mSlidingTabLayout.setViewPager(mViewPager);

	}

	@Override
	public void onHiddenChanged(boolean isHidden) {
		super.onHiddenChanged(isHidden);
		// Skipped while hidden or before onViewCreated has set velvizaHomePage.
		if (!isHidden && velvizaHomePage != null) {
			velvizaHomePage.updateActionBarDetails(actionBarTitle, "");
		}
	}

	/**
	 * This method fills the status list based on the actionBarTitle.
	 * 
	 * @param actionBarTitle
	 */
	private void getListBasedOnUserOption(String actionBarTitle) {
		// The list is rebuilt on every call, so a title that matches no branch leaves it empty and
		// the pager shows no tabs.
		statusList = new ArrayList<DropDown>();
		if ("By Status".equals(actionBarTitle)) {
			// add "all" filter option in list.
			if(objectId == AppConstants.OBJECT_WORKODERS || objectId == AppConstants.OBJECT_TIMESHEETS || objectId == AppConstants.OBJECT_ORDERS
					|| objectId == AppConstants.OBJECT_PROJECTS){
				DropDown allFilter = new DropDown();
				allFilter.setName("All");
				allFilter.setId("-1");
				statusList.add(allFilter);
			}
			
			// Cases and extended apps take statuses from setList, which prepends its own "All"
			// entry with id "-2"; other objects use only the enabled statuses, after any "All"
			// entry with id "-1" added above.
			if(objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)){
			List<DropDown> dropDownList = setList(actionBarTitle);
			statusList.addAll(dropDownList);
			}else{
			List<DropDown> statuses = homeViewsObject.getStatusesEnabled();
			// A null status list from the home view object is treated as no statuses rather than
			// failing.
			if (statuses != null) {
				statusList.addAll(statuses);
			}
			}
		} else if ("Recurring Billing".equals(actionBarTitle)) {
			// get recurring Billing status list.
			List<DropDown> recurringBillingStatusList = invoiceConstants
					.getRecurringBillingListEnabled();
			statusList.addAll(recurringBillingStatusList);
		} else if ("Recurring Invoices".equals(actionBarTitle)) {
			// get recurring invoices status list.
			List<DropDown> recurringInvoicesStatusList = invoiceConstants
					.getRecurringInvoicesListEnabled();
			statusList.addAll(recurringInvoicesStatusList);
		} else if ("By Type".equals(actionBarTitle)) {
			List<DropDown> dropDownList = setList(actionBarTitle);
			statusList.addAll(dropDownList);
		} else if ("By Priority".equals(actionBarTitle)) {
			List<DropDown> dropDownList = setList(actionBarTitle);
			statusList.addAll(dropDownList);
		} else if ("By Billing Method".equals(actionBarTitle)) {
			List<DropDown> projectBilingMethodList = projectConstants.getProjectBillingMethod();
	        List<DropDown> billingMethodList = new ArrayList<DropDown>();
	        billingMethodList.addAll(projectBilingMethodList);
			statusList.addAll(billingMethodList);
		}
	}
	

	/**
	 * This method get the fragment list and assign bundle values.
	 * 
	 * @return
	 */
	private List<Fragment> getFragmentList(List<DropDown> statusList) {
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		for (int index = 0; index < statusList.size(); index++) {
			Fragment objectListFrg = new ObjectList();

			// Add keys.
			List<String> keys;
			keys = new ArrayList<String>();
				// Every list except cases starts with the key "tab", so keys can end up one entry
				// longer than values; cases start with no keys.
				if(objectId != AppConstants.OBJECT_CASES){
					keys.add("tab");
				}
			
			// Add values.
			List<String> values;
			values = new ArrayList<String>();

			// Add list identifier id.
			String listIdentifierId = actionBarTitle + " : "
					+ statusList.get(index).getId();

			if ("By Status".equals(actionBarTitle)) {
				// Invoice statuses are matched by type code rather than id.
				if (objectId == AppConstants.OBJECT_INVOICE) {
					keys.add("tabId");
					values.add("by-status");

					values.add(statusList.get(index).getTypeCode());
				} else if (objectId == AppConstants.OBJECT_ESTIMATES ||
						objectId == AppConstants.OBJECT_PROJECTS) {

					keys.add("statusId");
					values.add("by-status");

					values.add(statusList.get(index).getId());
				} else if ((objectId == AppConstants.OBJECT_WORKODERS)) {

					keys.add("statusId");
					values.add("by-status");

					values.add(statusList.get(index).getId());
				}else if ((objectId == AppConstants.OBJECT_TIMESHEETS)) {

					keys.add("statusId");
					// Timesheets use the upper-case "BY_STATUS" marker, while estimates, projects
					// and work orders use "by-status".
					values.add("BY_STATUS");

					values.add(statusList.get(index).getId());
				}else if(objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)){
					/*Cases by status filter*/
					keys.add("caseStatusId");
					values.add(statusList.get(index).getId());

				} else if(objectId == AppConstants.OBJECT_ORDERS){
					/*order by status filter*/
					keys.add("selectedTab");
					// Orders also pass the status name, so their keys and values come in pairs
					// after the leading "tab" key.
					values.add("BY-STATUS");

					keys.add("statusId");
					values.add(statusList.get(index).getId());
					keys.add("statusName");
					values.add(statusList.get(index).getName());
				}
			} else if ("Recurring Invoices".equals(actionBarTitle)) {
				keys.add("tabId");
				values.add("recurring-invoices");
				values.add(statusList.get(index).getTypeCode());
			} else if ("Recurring Billing".equals(actionBarTitle)) {
				keys.add("tabId");
				values.add("recurring-billing");
				values.add(statusList.get(index).getTypeCode());
			} else if ("By Priority".equals(actionBarTitle)) {
				/*Cases use their own priority filter key*/
				if(objectId == AppConstants.OBJECT_CASES){
					keys.add("casePriorityId");
					values.add(statusList.get(index).getId());
				}else{
					keys.add("selectedTab");
					values.add("by-priority");

					keys.add("priorityId");
					values.add(statusList.get(index).getId());
					
				}
			} else if ("By Type".equals(actionBarTitle)) {
				keys.add("typeId");
				values.add(statusList.get(index).getId());
			}else if("By Billing Method".equals(actionBarTitle)){
				keys.add("billingMethodId");
				values.add("by-billing-method");
				values.add(statusList.get(index).getId());
			}

			// The subtitle is always null for tab lists.
			Bundle args = getObjectListBundle(keys, values, actionBarTitle,
					null, listIdentifierId);

			// Set arguments to fragment.
			objectListFrg.setArguments(args);

			fragmentList.add(objectListFrg);
		}
		return fragmentList;
	}

	/**
	 * This method prepare the bundle.
	 * 
	 * @param keys
	 *            :The key values for passing to respective fragments.
	 * @param values
	 *            :The values parameters for passing to respective fragments.
	 * @param actionBarTitle
	 * @param actionBarSubTitle
	 * @param listIdentifierId
	 * @return
	 */
	private Bundle getObjectListBundle(List<String> keys, List<String> values, 
			String actionBarTitle, String actionBarSubTitle, String listIdentifierId) {

		// The same collaboration list is stored in every fragment's bundle and also decides the
		// email and call privileges.
		List<String> collabPriv = homeViewsObject.getCollaborationOptions();


		boolean hasEmailPriv = false;
		boolean hasCallPriv = false;

		// Set collaboration privileges.
		if (collabPriv != null) {
			// Both privileges stay false when there are no collaboration options.
			hasEmailPriv = collabPriv.contains("Emails") ? true : false;
			hasCallPriv = collabPriv.contains("Call Logs") ? true : false;
		}

		// Set the privileges.
		Bundle privilagedata = new Bundle();
		privilagedata.putBoolean("hasEmailPrivilege", hasEmailPriv);
		privilagedata.putBoolean("hasCallPrivilege", hasCallPriv);
		Bundle objectListBundle= new Bundle();

			objectListBundle.putLong("objectId", objectId);
			// These casts require the caller to pass ArrayList instances, which getFragmentList
			// always does.
			objectListBundle.putStringArrayList("keys",
					(ArrayList<String>) keys);
			objectListBundle.putStringArrayList("values",
					(ArrayList<String>) values);
			objectListBundle.putString("actionBarTitle",
					actionBarTitle);
			objectListBundle.putString("actionBarSubTitle",
					actionBarSubTitle);

			objectListBundle.putString("listIdentifierId", listIdentifierId);
			// No data message.
			objectListBundle.putString("noDataMessage", "No "
					+ appName.toLowerCase(Locale.getDefault()) + " found.");

			// Association type.
			objectListBundle.putString("associationType",
					appName.toLowerCase(Locale.getDefault()));

			// Object ref id key.
			objectListBundle.putString("objectRefIdKey", homeViewsObject.getObjectRefIdKey());

			// No data icon.
			objectListBundle.putInt("noDataIcon",
					homeViewsObject.getNoDataIcon());
			objectListBundle.putString("search_query_hint",
					homeViewsObject.getSearchTextHint());
			objectListBundle.putString("search_result_hint",
					homeViewsObject.getSearchTextResultHint());

			// Set the collaboration setting for each list.
			objectListBundle.putStringArrayList("collaborationSetting",
					(ArrayList<String>) collabPriv);
			objectListBundle.putBundle("privilagedata",
					privilagedata);
			objectListBundle.putBoolean("isFromTabList",
					true);

		objectListBundle.putLong("extendsAppId", extendedObjectId);
		objectListBundle.putBoolean("isExtendedApp", isExtendedApp);
		objectListBundle.putBoolean("isCustomApp", isCustomApp);
		return objectListBundle;
	}

	/**
	 * This method return the list elements.
	 * 
	 * @param actionBarTitle
	 * @return List.
	 */
	private List<DropDown> setList(String actionBarTitle) {
		List<DropDown> dropDownList = new ArrayList<DropDown>();
		// set dropDown values for "By Status".
		if ("By Status".equals(actionBarTitle)) {
			List<DropDown> statuses = homeViewsObject.getStatusesEnabled();

			// All filter option(-2).
			if(objectId != AppConstants.OBJECT_ESTIMATES && objectId != AppConstants.OBJECT_INVOICE){
				DropDown allFilter = new DropDown();
				allFilter.setName("All");
				allFilter.setId("-2");
				dropDownList.add(allFilter);
			}

			// Throws if the home view object returns null statuses; only the "By Status" path in
			// getListBasedOnUserOption checks for null.
			dropDownList.addAll(statuses);
		} else if ("By Priority".equals(actionBarTitle)) {

			List<DropDown> priority = homeViewsObject.getPrioritiesEnabled();

			// All filter option.(-2)
			if(objectId != AppConstants.OBJECT_PROJECTS){
				DropDown allFilter = new DropDown();
				allFilter.setName("All");
				allFilter.setId("-2");
				dropDownList.add(allFilter);
			}

			dropDownList.addAll(priority);
		} else if ("By Type".equals(actionBarTitle)) {

			List<DropDown> types = homeViewsObject.getTypeEnabled();

			// All filter option.(-2)
			if(AppConstants.OBJECT_CONTACTS != objectId){
				DropDown allFilter = new DropDown();
				allFilter.setName("All");
				allFilter.setId("-2");
				dropDownList.add(allFilter);
			}

			dropDownList.addAll(types);
		}

		// return list.
		return dropDownList;
	}

	/**
	 * This is inner class define the string pager adapter.
	 * 
	 */
	public static class ListPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Setup the fragments and tab names.
		 */
		private final List<Fragment> fragmentList;
		private final List<String> tabNames;

		/**
		 * This constructor define the parameter use for prepare every tab.
		 * 
		 * @param fragmentManager
		 * @param fragmentList
		 * @param tabNames
		 */
		public ListPagerAdapter(FragmentManager fragmentManager,
				List<Fragment> fragmentList, List<String> tabNames) {
			super(fragmentManager);
			this.fragmentList = fragmentList;
			this.tabNames = tabNames;
		}

		/**
		 * getItem is called to return the fragment at the position.
		 * 
		 * @param position
		 * @return Fragment
		 * @see android.support.v4.view.PagerAdapter#getItem(int)
		 */
		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		/**
		 * The count return the size of fragmentList.
		 * 
		 * @return int
		 * @see android.support.v4.view.PagerAdapter#getCount()
		 */
		@Override
		public int getCount() {
			return fragmentList.size();
		}

		/**
		 * The CharSequence return the tab names based on the position.
		 * 
		 * @param position
		 * @return CharSequence
		 * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
		 */
		public CharSequence getPageTitle(int position) {
			return tabNames.get(position);
		}

		/**
		 * To consolidate the tab views this method used.
		 * 
		 * @param p_Object
		 * @return int
		 * @see android.support.v4.view.PagerAdapter#getItemPosition(java.lang.Object)
		 */
		@Override
		public int getItemPosition(Object p_Object) {
			// POSITION_NONE makes the pager recreate every page whenever notifyDataSetChanged is
			// called, instead of keeping cached fragments.
			return POSITION_NONE;
		}
	}

}
