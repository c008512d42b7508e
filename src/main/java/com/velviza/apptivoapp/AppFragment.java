package com.velviza.apptivoapp;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.activities.email.ComposeMail;
import com.velviza.activities.email.EmailList;
import com.velviza.activities.event.CalendarViewEventList;
import com.velviza.activities.followups.CalendarViewFollowupsList;
import com.velviza.activities.task.CalendarViewTaskList;
import com.velviza.apiservicelayer.APIService;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.RenderHelper;
import com.velviza.common.ViewObject;
import com.velviza.common.ViewPagePagerAdapter;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.customviews.SlidingTabLayout;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.VelvizaNameValuePair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record view page of an object app. "Overview" is the swipeable record (ViewObject); the
 * record's collaboration options (Calendar, Tasks, Call Logs, Emails, Notes, Documents, Follow
 * Ups, News Feed, 360 view) are further pages, picked from the toolbar spinner on phones and from
 * tabs on tablets. The menu holds edit, delete and the quick actions; leads also get "Convert".
 */
public class AppFragment extends Fragment implements OnHttpResponse, OnAlertResponse {

	/**
	 * Action panel of the financial objects' view pages; hidden by a touch on their lists.
	 */
	public static View revealViewLayout;
	public static boolean isHidden = true;

	private static final String OVERVIEW = "Overview";

	private Context context;
	private VelvizaHomePage velvizaHomePage;
	private AppCommonUtil commonUtil;
	private long objectId;
	private long objectRefId;
	private String objectRefName;
	private String associationType;
	private String listIdentifier;
	private int objectPosition;
	private boolean isFromOtherApp;
	private List<String> indexData;
	private List<String> navigationOptions;
	private List<String> collaborationOptions;
	private NavigationAdapter navigationAdapter;
	private View spView;
	private Spinner spNavigation;
	private ViewPager vpViewPager;
	private ViewPagePagerAdapter pagerAdapter;
	private String currentFragmentTag;
	private LinearLayout llSubHeader;
	private LinearLayout llConvertOption;
	private View viewLine;
	private boolean hasManagePrivilege;
	private boolean isLeadConversionEnabled;
	/**
	 * Set by sendEmailFromApp, which may run on an instance that is never shown.
	 */
	private String sendEmailFrom;
	private long sendObjectId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.convert_option, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		velvizaHomePage = (VelvizaHomePage) getActivity();
		commonUtil = new AppCommonUtil(context);
		llSubHeader = (LinearLayout) view.findViewById(R.id.sub_header);
		llConvertOption = (LinearLayout) view.findViewById(R.id.llay_convertoptions);
		viewLine = view.findViewById(R.id.viewline);
		llSubHeader.setVisibility(View.GONE);
		llConvertOption.setVisibility(View.GONE);
		viewLine.setVisibility(View.GONE);

		Bundle args = getArguments();
		objectId = args.getLong("objectId", 0);
		objectRefId = args.getLong("objectRefId", 0);
		objectRefName = args.getString("objectRefName", null);
		associationType = args.getString("associationType", null);
		listIdentifier = args.getString("listIdentifierId", null);
		objectPosition = args.getInt("indexPosition", 0);
		isFromOtherApp = args.getBoolean("isFromOtherApp", false);
		indexData = args.getStringArrayList("indexData");
		collaborationOptions = args.getStringArrayList("collaborationSetting");
		if (collaborationOptions == null) {
			collaborationOptions = new ArrayList<String>();
		}

		// Only the options that have a page here are offered, in the configured order.
		navigationOptions = new ArrayList<String>();
		navigationOptions.add(OVERVIEW);
		for (String option : collaborationOptions) {
			if (newPageFragment(option) != null) {
				navigationOptions.add(option);
			}
		}
		navigationAdapter = new NavigationAdapter();

		if (velvizaHomePage.isTablet()) {
			vpViewPager = (ViewPager) view.findViewById(R.id.vp_activities);
			// Every page stays alive so refreshes reach all of them.
			vpViewPager.setOffscreenPageLimit(navigationOptions.size());
			view.findViewById(R.id.ll_activities_tabs_container).setVisibility(View.VISIBLE);
			List<Fragment> fragmentList = new ArrayList<Fragment>();
			for (String option : navigationOptions) {
				fragmentList.add(OVERVIEW.equals(option) ? getOverviewFragment() : getCollaborationFragment(option));
			}
			pagerAdapter = new ViewPagePagerAdapter(getChildFragmentManager(), fragmentList, navigationOptions);
			vpViewPager.setAdapter(pagerAdapter);
			SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_activity_tabs);
			slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(android.R.color.white));
			slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
			slidingTabLayout.setDistributeEvenly(true);
			slidingTabLayout.setViewPager(vpViewPager);
			velvizaHomePage.updateIsActionBarTitleEnabled(true);
		} else {
			// On phones the record title and page names are a spinner in the toolbar.
			spView = LayoutInflater.from(context).inflate(R.layout.navigation_spinner, null, false);
			spNavigation = (Spinner) spView.findViewById(R.id.sp_navigation);
			addSpinnerToToolbar();
			velvizaHomePage.updateIsActionBarTitleEnabled(false);
			spNavigation.setAdapter(navigationAdapter);
			spNavigation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
					switchPage(navigationOptions.get(position));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}

	private void addSpinnerToToolbar() {
		Toolbar toolbar = (Toolbar) ((Activity) context).findViewById(R.id.tb_toolbar);
		toolbar.removeView(spView);
		toolbar.addView(spView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
	}

	/**
	 * The record pager, with this page's arguments (record list, position, flags).
	 */
	private Fragment getOverviewFragment() {
		ViewObject viewObject = new ViewObject();
		viewObject.setArguments(new Bundle(getArguments()));
		return viewObject;
	}

	/**
	 * The page of a collaboration option with its arguments.
	 */
	private Fragment getCollaborationFragment(String option) {
		Fragment fragment = newPageFragment(option);
		fragment.setArguments(getCollaborationBundle(option));
		return fragment;
	}

	/**
	 * A new page for a collaboration option, or null for an option without one.
	 */
	private Fragment newPageFragment(String option) {
		Fragment fragment;
		if ("Calendar".equals(option)) {
			fragment = new CalendarViewEventList();
		} else if ("Tasks".equals(option)) {
			fragment = new CalendarViewTaskList();
		} else if ("Follow Ups".equals(option)) {
			fragment = new CalendarViewFollowupsList();
		} else if ("Call Logs".equals(option)) {
			fragment = new CallLogsList();
		} else if ("Emails".equals(option)) {
			fragment = new EmailList();
		} else if ("Notes".equals(option)) {
			fragment = new NotesList();
		} else if ("Documents".equals(option)) {
			fragment = new DocumentsList();
		} else if ("News Feed".equals(option)) {
			fragment = new NewsFeedList();
		} else if (option.contains("360")) {
			fragment = new ThreeSixtyView();
		} else if (option.contains("Interest")) {
			fragment = new ItemOfInterest();
		} else {
			fragment = null;
		}
		return fragment;
	}

	private Bundle getCollaborationBundle(String option) {
		Bundle bundle = new Bundle();
		bundle.putLong("objectId", objectId);
		bundle.putLong("objectRefId", objectRefId);
		bundle.putString("objectRefName", objectRefName);
		bundle.putString("associationType", associationType);
		bundle.putString("isFrom", "App");
		bundle.putBoolean("isAppViewPage", true);
		bundle.putBoolean("isFromOtherApp", isFromOtherApp);
		bundle.putBoolean("isFromActivitiesList", false);
		bundle.putString("actionBarTitle", objectRefName);
		bundle.putString("actionBarSubTitle", option);
		bundle.putString("fragmentName", getTag());
		// The 360 view and items of interest read the record itself.
		bundle.putString("indexData", getCurrentRecord());
		return bundle;
	}

	/**
	 * The record shown: from the record list, else from the cached detail row.
	 */
	private String getCurrentRecord() {
		if (indexData != null && objectPosition < indexData.size()) {
			return indexData.get(objectPosition);
		}
		String record = "";
		Cursor cursor = context.getContentResolver().query(ListHelper.getContentDetailUri(objectId), null,
				"_id=?", new String[]{String.valueOf(objectRefId)}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				record = cursor.getString(cursor.getColumnIndex("object_data"));
			}
			cursor.close();
		}
		return record;
	}

	/**
	 * Phone navigation: the overview is kept, other pages replace each other.
	 */
	private void switchPage(String option) {
		if (option.equals(currentFragmentTag)) {
			return;
		}
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		Fragment current = currentFragmentTag != null ? getChildFragmentManager().findFragmentByTag(currentFragmentTag) : null;
		if (current != null) {
			if (current instanceof ViewObject) {
				transaction.hide(current);
			} else {
				transaction.remove(current);
			}
		}
		Fragment target = getChildFragmentManager().findFragmentByTag(option);
		if (target != null) {
			transaction.show(target);
		} else {
			target = OVERVIEW.equals(option) ? getOverviewFragment() : getCollaborationFragment(option);
			transaction.add(R.id.fl_convert_container, target, option);
		}
		currentFragmentTag = option;
		transaction.commitAllowingStateLoss();
		getActivity().invalidateOptionsMenu();
	}

	private Fragment getCurrentPage() {
		if (vpViewPager != null && pagerAdapter != null) {
			return pagerAdapter.getItem(vpViewPager.getCurrentItem());
		}
		return currentFragmentTag != null ? getChildFragmentManager().findFragmentByTag(currentFragmentTag) : null;
	}

	/**
	 * On phones by the page picked last, which may not be added yet; on tablets by the tab.
	 */
	private boolean isOverviewShown() {
		if (vpViewPager != null) {
			return vpViewPager.getCurrentItem() == 0;
		}
		return currentFragmentTag == null || OVERVIEW.equals(currentFragmentTag);
	}

	private ViewObject getOverview() {
		if (pagerAdapter != null) {
			return (ViewObject) pagerAdapter.getItem(0);
		}
		Fragment fragment = getChildFragmentManager().findFragmentByTag(OVERVIEW);
		return fragment instanceof ViewObject ? (ViewObject) fragment : null;
	}

	/**
	 * Called by the overview for the record shown: its title, id, position, privilege and which
	 * conversions are enabled.
	 */
	public void updateActionBar(String objectRefName, long objectRefId, int position, boolean hasPrivilege,
			boolean isCustomerConversionEnabled, boolean isContactConversionEnabled, boolean isLeadConversionEnabled,
			boolean isOpportunityConversionEnabled, boolean isInvoiceConversionEnabled,
			boolean isEstimateConversionEnabled, boolean isWorkOrderConversionEnabled,
			boolean isOrderConversionEnabled, boolean isProjectConversionEnabled, boolean isPOConversionEnabled) {
		this.objectRefName = objectRefName;
		this.objectRefId = objectRefId;
		this.objectPosition = position;
		this.hasManagePrivilege = hasPrivilege;
		// A lead converts when any of its targets (customer, contact, opportunity) is enabled.
		this.isLeadConversionEnabled = objectId == AppConstants.OBJECT_LEADS
				? isCustomerConversionEnabled || isContactConversionEnabled || isOpportunityConversionEnabled
				: isLeadConversionEnabled;
		if (pagerAdapter != null) {
			// The collaboration tabs follow the record shown and reload for a new one.
			for (int i = 1; i < pagerAdapter.getCount(); i++) {
				Fragment page = pagerAdapter.getItem(i);
				if (page.getArguments() != null && page.getArguments().getLong("objectRefId", 0) != objectRefId) {
					page.getArguments().putAll(getCollaborationBundle(navigationOptions.get(i)));
					page.getArguments().putBoolean("isRefresh", true);
					if (page.isAdded()) {
						page.onHiddenChanged(false);
					}
				}
			}
		}
		if (navigationAdapter != null) {
			navigationAdapter.notifyDataSetChanged();
		}
		if (velvizaHomePage != null && velvizaHomePage.isTablet()) {
			velvizaHomePage.updateActionBarDetails(objectRefName, null);
		}
		showConvertOption();
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
	}

	/**
	 * Leads with conversion enabled get a "Convert" bar above the record.
	 */
	private void showConvertOption() {
		if (llConvertOption == null) {
			return;
		}
		boolean isConvertVisible = objectId == AppConstants.OBJECT_LEADS && isLeadConversionEnabled && hasManagePrivilege;
		llSubHeader.setVisibility(isConvertVisible ? View.VISIBLE : View.GONE);
		llConvertOption.setVisibility(isConvertVisible ? View.VISIBLE : View.GONE);
		viewLine.setVisibility(isConvertVisible ? View.VISIBLE : View.GONE);
		// The layout's own step buttons are the wizard's; the page adds its "Convert" link once.
		if (isConvertVisible && llConvertOption.findViewWithTag("convert") == null) {
			TextView tvConvert = (TextView) LayoutInflater.from(context).inflate(R.layout.app_view_convert, llConvertOption, false);
			tvConvert.setTag("convert");
			tvConvert.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openConvertOption();
				}
			});
			llConvertOption.addView(tvConvert);
		}
	}

	private void openConvertOption() {
		Bundle bundle = new Bundle();
		bundle.putLong("objectId", objectId);
		bundle.putLong("objectRefId", objectRefId);
		bundle.putString("objectRefName", objectRefName);
		bundle.putString("fragmentName", getTag());
		try {
			JSONObject record = new JSONObject(getCurrentRecord());
			bundle.putString("followupDate", record.optString("followUpDate"));
			bundle.putString("followupDescription", record.optString("followUpDescription"));
			// ConvertOption keeps the customer step read-only unless told otherwise: a lead that
			// holds no customer yet gets a new, editable one.
			String customerId = record.optString("customerId");
			bundle.putBoolean("isCustomerEditable", "".equals(customerId));
			bundle.putString("customerId", "".equals(customerId) ? null : customerId);
		} catch (JSONException e) {
			Log.d("AppFragment", "openConvertOption: " + e.getMessage());
		}
		ConvertOption convertOption = new ConvertOption();
		convertOption.setArguments(bundle);
		// The create screens of the wizard pop back to the page under this tag.
		velvizaHomePage.switchFragment(convertOption, "LeadConversion");
	}

	/**
	 * Keeps the overview's current record list, so a recreated page and the other pages use it.
	 */
	public void updateIndexObject(List<String> indexData) {
		this.indexData = indexData;
		getArguments().putStringArrayList("indexData", indexData != null ? new ArrayList<String>(indexData) : null);
	}

	/**
	 * The page is reused for another record: its arguments were replaced, so the overview gets them
	 * and is shown again.
	 */
	public void updateFragmentBundle() {
		Bundle args = getArguments();
		objectRefId = args.getLong("objectRefId", objectRefId);
		objectRefName = args.getString("objectRefName", objectRefName);
		objectPosition = args.getInt("indexPosition", 0);
		indexData = args.getStringArrayList("indexData");
		listIdentifier = args.getString("listIdentifierId", listIdentifier);
		ViewObject overview = getOverview();
		if (overview != null && overview.getArguments() != null) {
			overview.getArguments().putAll(args);
		}
		if (spNavigation != null) {
			spNavigation.setSelection(0);
		} else if (vpViewPager != null) {
			vpViewPager.setCurrentItem(0);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (velvizaHomePage == null) {
			return;
		}
		if (spView != null) {
			Toolbar toolbar = (Toolbar) ((Activity) context).findViewById(R.id.tb_toolbar);
			if (hidden) {
				toolbar.removeView(spView);
			} else {
				// While a search box is open the toolbar holds the spinner hidden and re-adds it itself.
				if (!toolbar.hasExpandedActionView()) {
					addSpinnerToToolbar();
				}
				velvizaHomePage.updateIsActionBarTitleEnabled(false);
			}
		}
		if (hidden) {
			return;
		}
		Bundle args = getArguments();
		boolean isRefresh = args.getBoolean("isRefresh", false);
		args.putBoolean("isRefresh", false);
		Fragment current = getCurrentPage();
		if (isRefresh) {
			// An edit, a create from a page or a reused page: the overview takes the record
			// changes, the list pages reload.
			ViewObject overview = getOverview();
			if (overview != null && overview.getArguments() != null) {
				Bundle overviewArgs = overview.getArguments();
				overviewArgs.putBoolean("isRefresh", true);
				copyFlag(args, overviewArgs, "refresh_page");
				copyFlag(args, overviewArgs, "isEdit");
				copyFlag(args, overviewArgs, "isDuplicated");
				if (args.containsKey("editedIndexData")) {
					overviewArgs.putStringArrayList("editedIndexData", args.getStringArrayList("editedIndexData"));
					args.remove("editedIndexData");
				}
			}
			List<Fragment> pages = new ArrayList<Fragment>();
			if (pagerAdapter != null) {
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					pages.add(pagerAdapter.getItem(i));
				}
			} else if (current != null) {
				pages.add(current);
			}
			for (Fragment page : pages) {
				if (!(page instanceof ViewObject) && page.getArguments() != null) {
					page.getArguments().putBoolean("isRefresh", true);
				}
				if (page.isAdded()) {
					page.onHiddenChanged(false);
				}
			}
		} else if (current != null && current.isAdded()) {
			current.onHiddenChanged(false);
		}
		getActivity().invalidateOptionsMenu();
	}

	private void copyFlag(Bundle from, Bundle to, String key) {
		if (from.containsKey(key)) {
			to.putBoolean(key, from.getBoolean(key));
			from.remove(key);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (spView != null && context != null) {
			((Toolbar) ((Activity) context).findViewById(R.id.tb_toolbar)).removeView(spView);
		}
		if (velvizaHomePage != null) {
			velvizaHomePage.updateIsActionBarTitleEnabled(true);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		boolean isTablet = velvizaHomePage != null && velvizaHomePage.isTablet();
		// The list pages find their search, create and filter items in the host's menu, so it is
		// there while any of them is added (also while one is about to be removed).
		boolean hasListPage = false;
		for (Fragment child : getChildFragmentManager().getFragments()) {
			if (child != null && !(child instanceof ViewObject)) {
				hasListPage = true;
			}
		}
		if (hasListPage) {
			inflater.inflate(R.menu.activities_menu, menu);
		}
		if (isTablet || isOverviewShown()) {
			inflater.inflate(R.menu.app_viewpage_menu, menu);
			menu.findItem(R.id.action_edit).setVisible(hasManagePrivilege);
			menu.findItem(R.id.action_delete).setVisible(hasManagePrivilege);
			menu.findItem(R.id.action_capture).setVisible(false);
			commonUtil.renderActionsMenu(menu, collaborationOptions, objectId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isOverview = isOverviewShown() || (velvizaHomePage != null && velvizaHomePage.isTablet());
		if (!isOverview) {
			return super.onOptionsItemSelected(item);
		}
		int itemId = item.getItemId();
		if (itemId == R.id.action_edit) {
			ViewObject overview = getOverview();
			if (overview != null) {
				Bundle bundle = new Bundle();
				bundle.putString("indexData", getCurrentRecord());
				overview.editSectionData(bundle);
			}
			return true;
		} else if (itemId == R.id.action_delete) {
			RenderHelper renderHelper = AppUtil.getRenderHelperInstance(objectId, context, null);
			new AlertDialogUtil().alertDialogBuilder(context, "Are you sure you want to delete this "
					+ renderHelper.getSingularAppName().toLowerCase() + "?", 2, this, "deleteObject", 1, null);
			return true;
		} else if (item.getTitle() != null && item.getTitle().toString().matches(
				"Add Event|Add Task|Log Call|Send Email|Add Note|Add Document|Schedule Follow Up")) {
			// Quick actions open the activity form tied to this record.
			Bundle bundle = getCollaborationBundle(item.getTitle().toString());
			// The mail opens as a compose, with its templates; the other forms as an add.
			bundle.putString("actionType", "Send Email".equals(item.getTitle().toString()) ? "Compose" : "Add");
			bundle.putBoolean("isFromQucikAction", true);
			velvizaHomePage.updateIsActionBarTitleEnabled(true);
			velvizaHomePage.switchActivitiesFragment(item.getTitle().toString(), bundle, null);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onAlertResponse(int which, String tag, View view) {
		if ("deleteObject".equals(tag) && which == -1) {
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			connectionList.add(new VelvizaNameValuePair(AppUtil.getObjectRefIdKey(objectId, null), String.valueOf(objectRefId)));
			connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
			APIService apiService = AppAnalyticsUtil.getAPIServiceFactory().getAPIService(objectId, false);
			apiService.deleteObject(context, connectionList, this, listIdentifier);
		}
	}

	/**
	 * Refreshes a financial record's open view page after it was created and submitted elsewhere.
	 */
	public void loadViewPage(String objectRefId, Context context, String isFrom) {
		Fragment viewPage = ((FragmentActivity) context).getSupportFragmentManager()
				.findFragmentByTag("viewObject_" + AppConstants.OBJECT_EXPENSE_REPORT + "_" + objectRefId);
		if (viewPage != null && viewPage.getArguments() != null) {
			viewPage.getArguments().putBoolean("isRefresh", true);
			viewPage.getArguments().putBoolean("refresh_page", true);
			viewPage.getArguments().putString("isFrom", isFrom);
		}
	}

	/**
	 * Emails an invoice, estimate, work order or purchase order: its send details are read, then
	 * the compose screen opens with them.
	 */
	public void sendEmailFromApp(Context context, long objectId, long objectRefId, String objectRefName,
			String detailData, String listIdentifier, boolean isFromCreate) {
		this.context = context;
		this.commonUtil = new AppCommonUtil(context);
		this.sendObjectId = objectId;
		this.objectRefId = objectRefId;
		this.objectRefName = objectRefName;
		this.listIdentifier = listIdentifier;
		String url;
		if (objectId == AppConstants.OBJECT_INVOICE) {
			url = "dao/v6/invoice?a=getSendInvoiceDetails";
			sendEmailFrom = "sendInvoiceEmail";
		} else if (objectId == AppConstants.OBJECT_ESTIMATES) {
			url = "dao/v6/estimates?a=getSendEstimateDetails";
			sendEmailFrom = "sendEstimateEmail";
		} else if (objectId == AppConstants.OBJECT_WORKODERS) {
			url = "dao/v6/workorders?a=getSendWorkOrderDetails";
			sendEmailFrom = "sendWorkOrderEmail";
		} else {
			url = "dao/v6/purchaseorders?a=getSendPODetails";
			sendEmailFrom = "sendPurchaseEmail";
		}
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair(AppUtil.getObjectRefIdKey(objectId, null), String.valueOf(objectRefId)));
		connectionList.add(new VelvizaNameValuePair("isFromCreate", String.valueOf(isFromCreate)));
		commonUtil.executeHttpCall(context, url, connectionList, this, "post", "getSendDetails", false);
	}

	@Override
	public void onHttpResponse(String response, String tag) throws JSONException {
		ProgressOverlay.removeProgress();
		if (response == null) {
			return;
		}
		if ("getSendDetails".equals(tag) && context instanceof VelvizaHomePage) {
			Bundle bundle = new Bundle();
			bundle.putLong("objectId", sendObjectId);
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
			bundle.putString("isFrom", sendEmailFrom);
			bundle.putString("sendEmailStr", response);
			bundle.putString("listIdentifierId", listIdentifier);
			bundle.putString("actionType", "New");
			ComposeMail composeMail = new ComposeMail();
			composeMail.setArguments(bundle);
			((VelvizaHomePage) context).switchFragment(composeMail, sendEmailFrom + "_" + objectRefId);
		} else if ("deleteObject".equals(tag) && isAdded()) {
			if (new JSONObject(response).optLong("numSuccess") > 0) {
				RenderHelper renderHelper = AppUtil.getRenderHelperInstance(objectId, context, null);
				Toast.makeText(context, renderHelper.getSingularAppName() + " deleted successfully.", Toast.LENGTH_LONG).show();
				// The list that opened the record reloads from the server.
				AppUtil.updateLastFechedDate(context, objectId);
				String fragmentName = getArguments().getString("fragmentName", null);
				Fragment list = fragmentName != null ? getFragmentManager().findFragmentByTag(fragmentName) : null;
				if (list != null && list.getArguments() != null) {
					list.getArguments().putBoolean("isRefresh", true);
				}
				getFragmentManager().popBackStackImmediate();
			}
		}
	}

	/**
	 * Spinner rows: the record title over the page name.
	 */
	private class NavigationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return navigationOptions.size();
		}

		@Override
		public Object getItem(int position) {
			return navigationOptions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.actionbar_navigation_item, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_title)).setText(objectRefName);
			((TextView) convertView.findViewById(R.id.tv_subTitle)).setText(navigationOptions.get(position));
			return convertView;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
			}
			((TextView) convertView).setText(navigationOptions.get(position));
			return convertView;
		}
	}
}
