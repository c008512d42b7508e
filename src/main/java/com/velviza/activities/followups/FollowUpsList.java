/*
 * Shows follow-up activities found by a quick text search or an advanced search, fetched from the
 * server 25 rows at a time as the list scrolls. The arguments choose the mode: isAdvancedSearch or
 * isFromActivitiesList shows a search form built by FollowupCreate, and isSearch runs the text
 * search at once. Both searches post through commonUtil.executeHttpCall under the request tag
 * "getActivitiesBySearchText". onHttpResponse fills the shared searchList that the inner adapter
 * binds, and appends to it when isViewMore marks a next-page request. Row buttons, item clicks and
 * menu actions switch to other fragments through VelvizaHomePage, and argument flags such as
 * isRefresh and refresh_page carry refresh requests between this list and the fragment named by
 * fragmentName.
 */
package com.velviza.activities.followups;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.activities.notes.NoteCreate;
import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.SalesRep;
import com.velviza.common.ActivitiesCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.github.mrengineer13.snackbar.SnackBar;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback target: HTTP results arrive in onHttpResponse, the assignee picker
 * answers through onObjectSelect, the search action view reports collapse through the expand
 * listener, and the connection snackbar's retry arrives in onMessageClick.
 */
public class FollowUpsList extends Fragment implements OnHttpResponse,
		OnObjectSelect, OnAppClick, MenuItemCompat.OnActionExpandListener,SnackBar.OnMessageClickListener{

	/**
	 * Kept so a next-page response can call notifyDataSetChanged on the existing adapter instead
	 * of building a new one and losing the scroll position.
	 */
	private FollowupListAdapter followupListAdapter;
	private ListView lvFollowups;
	private MenuItem searchItem;
	private Context context;
	private VelvizaHomePage velvizaHomePage;
	/**
	 * Search parameters from the last advanced search, kept so scroll paging, snackbar retry and
	 * refreshList can resend the same query.
	 */
	private ConnectionList advanceSearchParams;
	private EditText etDescription;
	private TextView tvFollowupDateFrom, tvFollowupDateTo, tvAssignedTo,
			tvSearchLabel;
	private Spinner spAdvancedSearchAppList;
	/**
	 * isSearch and isAdvancedSearch start from the arguments and are switched by query submit or
	 * by building advanced search data; paging, retry and refresh resend whichever request they
	 * select.
	 */
	private boolean isSearch;
	private boolean isAdvancedSearch;
	private LinearLayout llAdvanceSearchContainer;
	private AppCommonUtil commonUtil;
	private DefaultConstants defaultConstants;
	private ImageView ivRemoveAssignedTo;
	/**
	 * Row last acted on: it is restored with setSelection after a fresh first page, and a
	 * markAsComplete response removes the row at this index.
	 */
	private int listPosition;
	/**
	 * Allows only one next-page request at a time: set in onScroll and cleared by onHttpResponse
	 * on both the success and the null-response paths.
	 */
	private boolean isCalled;
	/**
	 * Total rows the server reports in countOfFollowups; onScroll stops asking for pages once the
	 * list holds this many.
	 */
	private int countOfRecords = 0;
	/**
	 * Paging window sent as startIndex and numRecords; startIndex grows by 25 per scroll page.
	 */
	private int startIndex = 0, numRecords = 0;
	private String packageName = "";
	private String searchText = "";
	private ScrollView svAdvanceScrollView = null;
	/**
	 * All rows loaded so far across pages; the adapter constructor points this at the adapter's
	 * own array, so the click handlers and the adapter read the same rows.
	 */
	private JSONArray searchList = null;
	private ActivitiesCreate activitiesCreate;
	private long objectId, objectRefId,selectedObjectId,selectedObjectRefId;
	private long activityId;
	private String objectRefName, isFrom,associationType;
	private boolean isFromActivitiesList;
	private ScrollView svAdvancedSearch;
	private String actionBarTitle, actionBarSubTitle;
	private View searchHeaderDivider;
	private MessageLogger logger;
	private String analyticsScreenName;
	private Resources activityResources=null;
	private String fragmentName;
	/**
	 * True while the pending request fetches a further page; it tells onHttpResponse to append to
	 * searchList instead of replacing it.
	 */
	private boolean isViewMore;
	/**
	 * Layout for the no-data message, shown when a response leaves searchList empty; its
	 * pull-to-refresh stays disabled.
	 */
	private SwipeRefreshLayout srlFollowupsListNoMessage;
	
	/**
	 * Reads the mode and context from the arguments. The title is objectRefName, or the follow-ups
	 * label when opened from home; searchText may stay null when the argument is absent.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activities_list, container,
				false);
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		logger = MessageLogger.getLoggerInstance();
		Bundle bundle = getArguments();
		if (bundle != null) {
			objectId = bundle.getLong("objectId", 0);
			objectRefId = bundle.getLong("objectRefId", 0);
			objectRefName = bundle.getString("objectRefName", null);
			isFrom = bundle.getString("isFrom", "");
			associationType = bundle.getString("associationType", null);
			isFromActivitiesList = bundle
					.getBoolean("isFromActivitiesList", false);
			isAdvancedSearch = bundle.getBoolean("isAdvancedSearch", false);
			isSearch = bundle.getBoolean("isSearch", false);
			searchText = bundle.getString("searchText", null);
			actionBarTitle = objectRefName;
			if ("home".equals(isFrom)) {
				actionBarTitle = getResources().getString(
						R.string.followups_string);
			}
		}
		// First page size; query submit and onScroll set it back to 25, and refreshList may
		// enlarge it to reload every page already shown.
		numRecords = 25;
		// Pushes the title to the action bar and handles any pending refresh flag on first
		// display, because the framework calls onHiddenChanged only when visibility later changes.
		onHiddenChanged(false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this, onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		llAdvanceSearchContainer = (LinearLayout) view
				.findViewById(R.id.ll_advanced_search_container);
		svAdvancedSearch = (ScrollView) view
				.findViewById(R.id.sv_advanced_search);
		TextView tvNoDataFound = (TextView) view
				.findViewById(R.id.tv_no_data_found);
		tvSearchLabel = (TextView) view.findViewById(R.id.tv_search_label);
		searchHeaderDivider = view.findViewById(R.id.search_header_divider);
		lvFollowups = (ListView) view.findViewById(R.id.lv_activities);
		SwipeRefreshLayout srlActivitiesList = (SwipeRefreshLayout) view
				.findViewById(R.id.srl_activities_list);
		srlFollowupsListNoMessage = (SwipeRefreshLayout) view
				.findViewById(R.id.srl_activities_no_message);
		// Both swipe layouts are disabled, so pull-to-refresh is never offered here; reloads come
		// through refreshList instead.
		srlFollowupsListNoMessage.setEnabled(false);
		srlActivitiesList.setEnabled(false);
		velvizaHomePage = (VelvizaHomePage) getActivity();
		context = getActivity();
		commonUtil=new AppCommonUtil(context);
		tvNoDataFound.setText(R.string.no_followups_found);
		if (context != null) {
			activityResources=context.getResources();
			packageName=context.getPackageName();
		}
		// Analytics name: the homepage label when opened from home, otherwise the app name mapped
		// from objectId plus ": Collaboration"; it stays null when objectId maps to an empty name.
		if ("home".equals(isFrom)) {
			analyticsScreenName = getResources().getString(R.string.homepage);
		} else if (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))) {
			analyticsScreenName = commonUtil.getObjectToApp(String.valueOf(objectId))
					+ ": Collaboration";
		}
		// Advanced-search mode: the form comes from FollowupCreate and is rendered into the
		// container while the list is hidden; results arrive only after the Search menu action.
		// onHiddenChanged is called again so the subtitle set here reaches the action bar.
		if (isAdvancedSearch || isFromActivitiesList) {
			activitiesCreate = new FollowupCreate();
			AppAnalyticsUtil.setAnalytics(analyticsScreenName + ": "
					+ getResources().getString(R.string.followups_string)
					+ ": "
					+ getResources().getString(R.string.advanced_search));
			Bundle bundle = new Bundle();
			bundle.putLong("objectId", objectId);
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("actionType", "AdvancedSearch");
			bundle.putString("isFrom", isFrom);
			bundle.putBoolean("isCreate", false);
			bundle.putString("analytics_screenName",
					analyticsScreenName
							+ ": "
							+ getResources().getString(
									R.string.followups_string)
							+ ": "
							+ getResources().getString(
									R.string.advanced_search));
			// The form is initialised with the bundle (actionType "AdvancedSearch", isCreate
			// false) before it is rendered into the container.
			activitiesCreate.initActivityCreate(getActivity(),
					getFragmentManager(), bundle);
			activitiesCreate.renderView(llAdvanceSearchContainer);
			actionBarSubTitle=context.getResources().getString(R.string.advanced_search);
			onHiddenChanged(false);
			svAdvancedSearch.setVisibility(View.VISIBLE);
			llAdvanceSearchContainer.setVisibility(View.VISIBLE);
			lvFollowups.setVisibility(View.GONE);
			ProgressOverlay.removeProgress();
		} else if (isSearch) {
			AppAnalyticsUtil.setAnalytics(analyticsScreenName + ": "
					+ getResources().getString(R.string.followups_string)
					+ ": " + getResources().getString(R.string.search));
			getActivitiesBySearchText(searchText);
		}
		// Tag of this fragment, or of the parent fragment when nested; it is passed to row actions
		// and viewers so they can find this list again to refresh it.
		fragmentName=getTag();
		if (getParentFragment() != null) {
			fragmentName=getParentFragment().getTag();
		}
		// Hands the row's JSON text to the shared long-click handler; before any results have
		// loaded it returns false, so the long click is not consumed.
		lvFollowups.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				String followupData = searchList != null ? searchList
						.optString(position) : null;
				if (followupData != null) {
					commonUtil.followUpLongClickListener(view, followupData,
							FollowUpsList.this, isFrom, fragmentName,associationType);
					return true;
				}
				return false;
			}
		});
		// The id here is the adapter's getItemId, the row's own activityId. In a search mode the
		// whole result array and the position go along, so the viewer can step through the
		// results.
		lvFollowups.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listPosition = position;
				Bundle bundle = new Bundle();
				bundle.putString("objectRefName", objectRefName);
				bundle.putLong("objectRefId", objectRefId);
				bundle.putLong("objectId", objectId);
				bundle.putString("isFrom", isFrom);
				bundle.putBoolean("isAdvancedSearch", isAdvancedSearch);
				bundle.putBoolean("isSearch", isSearch);
				bundle.putLong("activityId", id);
				bundle.putString("fragmentName", fragmentName);
				bundle.putString("activityType", "FollowUps");
				if (isAdvancedSearch || isSearch) {
					if (searchList != null) {
						bundle.putString("activityList", searchList.toString());
					}
				}
				// From home the association type is forced to "FollowUp" and the viewer is
				// ActivitiesFragment with an empty rightMenuList; otherwise ViewActivityObject
				// gets the list's own association type.
				String associationType=FollowUpsList.this.associationType;
				if ("home".equals(isFrom)) {
					associationType="FollowUp";
				}
				bundle.putString("associationType", associationType);
				bundle.putInt("indexPosition", position);
				Fragment fragment = new ViewActivityObject();
				if ("home".equals(isFrom)) {
					fragment = new ActivitiesFragment();
					bundle.putStringArrayList("rightMenuList",new ArrayList<String>());
				}
				fragment.setArguments(bundle);
				fragment.setArguments(bundle);
				// Tag: "viewFollowUps" from home, "ActivityViewFollowUps" when objectId equals
				// OBJECT_EMAIL, otherwise "AppViewFollowUps"; the ids are appended, so objectId 6
				// and objectRefId 42 from an app give "AppViewFollowUps_6_42".
				String tag = "home".equals(isFrom) ? "viewFollowUps" : objectId == AppConstants.OBJECT_EMAIL ? "ActivityViewFollowUps"
						: "AppViewFollowUps";
				tag += "_" + objectId + "_" + objectRefId;
				velvizaHomePage.switchFragment(fragment, tag);
			}
		});
		lvFollowups.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fetches the next page when the last row is visible, no page request is pending
				// and fewer rows are loaded than the server total. With countOfRecords 60: 25 rows
				// gives startIndex 25, then 50 rows gives startIndex 50 for the last 10, and at 60
				// rows it stops.
				if ((firstVisibleItem + visibleItemCount == totalItemCount)
						&& !isCalled && totalItemCount < countOfRecords
						&& startIndex < countOfRecords) {
					if (commonUtil.isConnectingToInternet()) {
						// Set before the request goes out so that further scroll events during the
						// call do not send the same page again.
						isCalled = true;
						startIndex = startIndex + 25;
						numRecords = 25;
						isViewMore = true;
						if (isSearch) {
							getActivitiesBySearchText(searchText);
						} else if (isAdvancedSearch) {
							getActivitiesByAdvancedSearch(advanceSearchParams);
						}
					} else {
						// Offline, nothing changes except the confirmation, so the next scroll to
						// the bottom tries the same page again.
						commonUtil.showConfirmation(null);
					}
				}
			}
		});
	}

	/**
	 * This method is used to renders the advanced search view.
	 */
	private void renderAdvancedSearchLayout() {

		// Builds a standalone advanced search form: it is inflated without attaching and then
		// added to the container, and its fields are cached for reading later.
		final View llAdvanceSearch = LayoutInflater.from(context).inflate(
				R.layout.followup_advance_search_container,
				svAdvanceScrollView, false);
		svAdvanceScrollView = (ScrollView) llAdvanceSearch
				.findViewById(R.id.advance_scrollview);
		llAdvanceSearchContainer.addView(llAdvanceSearch);
		etDescription = (EditText) llAdvanceSearch
				.findViewById(R.id.et_description);
		tvFollowupDateFrom = (TextView) llAdvanceSearch
				.findViewById(R.id.tv_followup_on_from);
		final TextView tvFollowupDateFromDatePicker = (TextView) llAdvanceSearch
				.findViewById(R.id.tv_followup_from_datepicker);
		tvFollowupDateTo = (TextView) llAdvanceSearch
				.findViewById(R.id.tv_followup_on_to);
		final TextView tvFollowupDateToDatePicker = (TextView) llAdvanceSearch
				.findViewById(R.id.tv_followup_to_datepicker);
		tvAssignedTo = (TextView) llAdvanceSearch
				.findViewById(R.id.tv_assigned_to);
		ivRemoveAssignedTo = (ImageView) llAdvanceSearch
				.findViewById(R.id.iv_remove_assignedTo);
		TableRow trAppList = (TableRow) llAdvanceSearch
				.findViewById(R.id.tr_approw);
		spAdvancedSearchAppList = (Spinner) llAdvanceSearch
				.findViewById(R.id.app_spinner);
		// Spinner choices are the implemented apps whose names appear among the values of the
		// global app list.
		List<String> appList = new ArrayList<String>();
		List<String> implmentedApps = commonUtil.getImplementedAppList();
		Map<String, String> allAppList = defaultConstants.getAppList();
		if (allAppList != null) {
			for (Map.Entry<String, String> map : allAppList.entrySet()) {
				for (int i = 0; i < implmentedApps.size(); i++) {
					if (map.getValue().equals(implmentedApps.get(i))) {
						appList.add(implmentedApps.get(i));
					}
				}
			}
		}
		Collections.sort(appList);
		// Added after sorting so the placeholder always sits at position 0, which
		// getAdvancedSearchJSONData treats as "no app chosen".
		appList.add(0, getResources().getString(R.string.please_choose));
		AppCommonUtil.FillCustomDropDown appListSpinnerAdapter = new AppCommonUtil.FillCustomDropDown(
				context, android.R.layout.simple_spinner_item, appList);
		spAdvancedSearchAppList.setAdapter(appListSpinnerAdapter);
		// The app filter row appears only when opened from home, where results are not tied to one
		// object.
		if ("home".equals(isFrom)) {
			trAppList.setVisibility(View.VISIBLE);
			spAdvancedSearchAppList.setVisibility(View.VISIBLE);
		}
		tvFollowupDateFrom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The field is disabled while the picker opens and enabled again 100 ms later, so
				// a fast double tap cannot open two date pickers.
				tvFollowupDateFrom.setEnabled(false);
				new DatePicker(tvFollowupDateFrom, true, null).show(
						getFragmentManager(), "datePicker");
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						tvFollowupDateFrom.setEnabled(true);
					}
				}, 100);
			}
		});
		// The picker icon beside each date field forwards to that field's click, so both open the
		// same picker with the same debounce.
		tvFollowupDateFromDatePicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvFollowupDateFromDatePicker.setEnabled(false);
				tvFollowupDateFrom.performClick();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						tvFollowupDateFromDatePicker.setEnabled(true);
					}
				}, 100);
			}
		});
		tvFollowupDateTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvFollowupDateTo.setEnabled(false);
				new DatePicker(tvFollowupDateTo, true, null).show(
						getFragmentManager(), "datePicker");
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						tvFollowupDateTo.setEnabled(true);
					}
				}, 100);
			}
		});
		tvFollowupDateToDatePicker.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvFollowupDateToDatePicker.setEnabled(false);
				tvFollowupDateTo.performClick();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						tvFollowupDateToDatePicker.setEnabled(true);
					}
				}, 100);
			}
		});
		// Opens the SalesRep picker with type "Assigned"; the choice returns through
		// onObjectSelect, which fills tvAssignedTo and its id.
		tvAssignedTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
				Fragment fragment = new SalesRep(FollowUpsList.this, "Assigned");
				Bundle bundle = new Bundle();
				bundle.putString("headerTitle", objectRefName);
				bundle.putString(
						"analytics_screenName",
						analyticsScreenName + ": "
								+ getResources().getString(
										R.string.followups_string)
								+ ": "
								+ getResources().getString(
										R.string.advanced_search));
				fragment.setArguments(bundle);
				if (velvizaHomePage != null) {
					velvizaHomePage.switchFragment(fragment, "CreatedBy");
				}

			}
		});
		// The icon does two jobs: with no assignee it opens the picker; otherwise it clears the
		// name, sets the view id to -1 and shows the next-item icon again.
		ivRemoveAssignedTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("".equals(tvAssignedTo.getText().toString().trim())) {
					tvAssignedTo.performClick();
				} else {
					tvAssignedTo.setText("");
					// The view id holds the chosen employee's id, which getAdvancedSearchJSONData
					// reads back as the assignee objectRefId.
					tvAssignedTo.setId(-1);
					ivRemoveAssignedTo
							.setImageResource(R.drawable.ic_action_next_item);
				}
			}
		});
	}

	/**
	 * This method is used to switch to FollowUpls list page based on advanced
	 * search page.
	 */
	private void switchFollowUpsList() {
		// Hides this list and adds a new FollowUpsList in advanced-search mode to
		// fl_right_container on the back stack, so back returns here. The new instance receives
		// this fragment's tag as fragmentName, so its Search action can run the query on this
		// list.
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		ft.hide(this);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isFromActivitiesList", true);
		bundle.putBoolean("isSearch", false);
		bundle.putBoolean("isAdvancedSearch", true);
		bundle.putString("searchText", searchText);
		bundle.putString("title", "Advanced Search");
		bundle.putLong("objectId", objectId);
		bundle.putLong("objectRefId", objectRefId);
		bundle.putString("objectRefName", objectRefName);
		bundle.putString("fragmentName", getTag());
		bundle.putString("isFrom", isFrom);
		FollowUpsList fragment = new FollowUpsList();
		fragment.setArguments(bundle);
		// Tag: "Followups_New" from home, "ActivityFollowups_New" for OBJECT_EMAIL, otherwise
		// "AppViewFollowups_New", followed by objectId and objectRefId, as in "Followups_New_0_0".
		String tag = "home".equals(isFrom) ? "Followups_New" : objectId == AppConstants.OBJECT_EMAIL ? "ActivityFollowups_New"
				: "AppViewFollowups_New";
		tag += "_" + objectId + "_" + objectRefId;
		ft.add(R.id.fl_right_container, fragment, tag).addToBackStack(tag);
		ft.commit();
	}

	/**
	 * Returns false only when both dates are filled, both parse with the user's date format, and
	 * To is before From. An empty field or a date that fails to parse leaves the result true;
	 * parse failures are only logged.
	 */
	private boolean compareDataForInvalidSearch() {
		boolean validDate = true;
		String strDateFrom = tvFollowupDateFrom.getText().toString().trim();
		String strDateTo = tvFollowupDateTo.getText().toString().trim();
		DateFormat mSDF = new SimpleDateFormat(defaultConstants.getUserData()
				.getDateFormat());
		if (!"".equals(strDateFrom) && !"".equals(strDateTo)) {
			try {
				Date date1 = mSDF.parse(strDateFrom);
				Date date2 = mSDF.parse(strDateTo);
				if (date2.before(date1)) {
					validDate = false;
				}
			} catch (ParseException e) {
				logger.log("FollowUpsList", "getAdvanceSearchJson",
						e.getMessage());
			}
		}
		return validDate;
	}

	/**
	 * This method is used to get the advanced search json data for FollowUps
	 * list. * After the search the local variable should be updated for
	 * refreshing the list.
	 * 
	 * @throws JSONException
	 */
	private ConnectionList getAdvancedSearchJSONData() throws JSONException {
		// Resets the mode and paging first, so the response replaces the list from the first row
		// instead of appending.
		isSearch = false;
		isAdvancedSearch = true;
		listPosition = 0;
		startIndex = 0; // Resetting the start index since the advanced search
						// is called.
		isViewMore = false;
		ConnectionList advanceSearchParams = new ConnectionList();
		String strDescription = etDescription.getText().toString().trim();
		String strDateFrom = tvFollowupDateFrom.getText().toString().trim();
		String strDateTo = tvFollowupDateTo.getText().toString().trim();
		JSONObject jsonObject = new JSONObject();
		String selectedApp = null;
		String selectedAppId = null;
		// searchData holds the description and the date range as typed, in the user's date format.
		jsonObject.put("description", strDescription);
		jsonObject.put("startDate", strDateFrom);
		jsonObject.put("endDate", strDateTo);
		// Outside home the search is scoped to this object; a zero objectRefId puts a null value
		// instead of the id.
		if (!"home".equals(isFrom)) {
			jsonObject.put("objectId", String.valueOf(objectId));
			if (objectRefId != 0) {
				jsonObject.put("objectRefId", String.valueOf(objectRefId));
			} else {
				jsonObject.put("objectRefId", null);
			}
		}
		// assigneeDetails always carries one object; it stays empty without an assignee, and
		// otherwise pairs objectId "8" with the employee id stored in tvAssignedTo's view id.
		JSONArray jsonArray = new JSONArray();
		JSONObject assigneeObject = new JSONObject();
		String assignedName = "";
		if (!"".equals(tvAssignedTo.getText().toString().trim())) {
			assigneeObject.put("objectId", "8");
			assigneeObject.put("objectRefId", tvAssignedTo.getId());
			assignedName = tvAssignedTo.getText().toString().trim();
		}
		jsonArray.put(assigneeObject);
		jsonObject.put("assigneeDetails", jsonArray);
		jsonObject.put("empName", assignedName);
		// The app filter applies only when the spinner is shown (from home) and off the
		// placeholder; the chosen name is mapped back to its key in the app list, which becomes
		// objectId. With no matching value selectedAppId stays null.
		if (spAdvancedSearchAppList.getVisibility() == View.VISIBLE
				&& spAdvancedSearchAppList.getSelectedItemPosition() != 0) {
			selectedApp = (String) spAdvancedSearchAppList.getSelectedItem();
			for (Map.Entry<String, String> map : defaultConstants.getAppList()
					.entrySet()) {
				if (selectedApp.equals(map.getValue())) {
					selectedAppId = map.getKey();
				}
			}
			jsonObject.put("objectId", selectedAppId);
		}
		// Returns searchData, isFromApp and sessionKey; the result is also stored in the field so
		// paging and refresh can resend it.
		advanceSearchParams.add(new VelvizaNameValuePair("searchData",
				jsonObject.toString()));
		advanceSearchParams.add(new VelvizaNameValuePair("isFromApp", isFrom));
		advanceSearchParams.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		this.advanceSearchParams = advanceSearchParams;
		return advanceSearchParams;
	}

	/**
	 * This method is used for performing advanced search(execute http call).
	 * 
	 * @param advanceSearchParams
	 *            <code>advanceSearchParams</code> advanced search params.
	 */
	private void getActivitiesByAdvancedSearch(
			ConnectionList advanceSearchParams) {
		// Keeps the parameters for paging, retry and refresh, then posts the paging window first,
		// followed by the search parameters. The request tag matches the quick search, so
		// onHttpResponse handles both searches the same way. Offline, the snackbar's retry leads
		// to onMessageClick.
		if (commonUtil.isConnectingToInternet()) {
			this.advanceSearchParams = advanceSearchParams;
			ConnectionList nameValuePairs = new ConnectionList();
			nameValuePairs
					.add(new VelvizaNameValuePair("isFromApp", isFrom));
			nameValuePairs.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			nameValuePairs.add(new VelvizaNameValuePair("startIndex", ""
					+ startIndex));
			nameValuePairs.add(new VelvizaNameValuePair("numRecords", ""
					+ numRecords));
			nameValuePairs.addAll(advanceSearchParams);
			commonUtil.executeHttpCall(context,
					"dao/activities?a=getAllFollowUpsByAdvanceSearch",
					nameValuePairs, this, "POST", "getActivitiesBySearchText",
					false);
		} else {
			ConnectionErrorSnackBar.showConnectionErrorSnackBar(
					getActivity(),
					0,
					this,
					"Unable to connect. Try again after enabling the network connection. ",true);
		}
	}

	/**
	 * This method is used for performing quick search (execute http call).
	 * 
	 * @param searchText
	 *            <code>searchText</code> text to be searched.
	 */
	private void getActivitiesBySearchText(String searchText) {
		// Scopes the search to objectId outside home and adds objectRefId only when it is
		// non-zero. The current startIndex and numRecords are sent, so this one method serves the
		// first page, later pages and refreshList reloads.
		if (commonUtil.isConnectingToInternet()) {
			ConnectionList nameValuePairs = new ConnectionList();
			nameValuePairs.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			if (!"home".equals(isFrom)) {
				nameValuePairs.add(new VelvizaNameValuePair("objectId",
						String.valueOf(objectId)));
				if (objectRefId != 0) {
					nameValuePairs.add(new VelvizaNameValuePair("objectRefId",
							String.valueOf(objectRefId)));
				}
			}
			nameValuePairs.add(new VelvizaNameValuePair("searchText", searchText
					.trim()));
			nameValuePairs.add(new VelvizaNameValuePair("startIndex", ""
					+ startIndex));
			nameValuePairs.add(new VelvizaNameValuePair("numRecords", ""
					+ numRecords));
			nameValuePairs.add(new VelvizaNameValuePair("isFromApp", isFrom));
			commonUtil.executeHttpCall(context,
					"dao/activities?a=getAllFollowUpsBySearchText",
					nameValuePairs, this, "post",
					"getActivitiesBySearchText", false);
		} else {
			ConnectionErrorSnackBar.showConnectionErrorSnackBar(
					getActivity(),
					0,
					this,
					"Unable to connect. Try again after enabling the network connection. ",true);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Create and filter stay hidden. Text-search mode hides the advanced action and advanced
		// mode hides the search item; while the form is visible the advanced item becomes a
		// "Search" action and the search item is hidden.
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.activities_menu, menu);
		searchItem = menu.findItem(R.id.action_search);
		searchItem.setVisible(true);
		searchItem
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		searchItem.setTitle(context.getResources().getString(
				R.string.search_follow_ups));
		menu.findItem(R.id.action_create).setVisible(false);
		MenuItem advancedSearch = menu.findItem(R.id.action_advanced_search);
		advancedSearch.setVisible(true);
		MenuItem filter = menu.findItem(R.id.action_filter);
		filter.setVisible(false);
		if (isSearch || isAdvancedSearch) {
			filter.setVisible(false);
			if (isSearch) {
				advancedSearch.setVisible(false);
			} else {
				searchItem.setVisible(false);
			}
		}
		if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
			advancedSearch.setTitle(getResources().getString(R.string.search));
			advancedSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			searchItem.setVisible(false);
			filter.setVisible(false);
		} else {
			// Without the form, the SearchView is set up; in search mode it opens already expanded
			// with the current text, with focus and keyboard dismissed so the results stay
			// visible.
			SearchView searchView = (SearchView) MenuItemCompat
					.getActionView(searchItem);
			searchView.setQueryHint(context.getResources()
					.getString(R.string.search_follow_ups)
					.toLowerCase());
			// Collapsing this item in search mode pops the back stack through
			// onMenuItemActionCollapse.
			MenuItemCompat.setOnActionExpandListener(searchItem, this);
			MenuItemCompat
					.setActionView(searchItem, searchView);
			if (isSearch) {
				searchView.setIconified(false);
				searchItem.expandActionView();
				searchView.setQuery(searchText, false);
				searchView.clearFocus();
				AppCommonUtil.hideSoftKeyboard(context, searchView);
			}
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String query) {
					// A new query restarts paging at row 0 with 25 rows and, with isViewMore
					// false, replaces the results. Returning false leaves the SearchView's own
					// handling in place.
					searchText = query.trim();
					isSearch = true;
					startIndex = 0;
					isViewMore = false;
					numRecords = 25;
					getActivitiesBySearchText(query.trim());
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					return false;
				}
			});
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu action first dismisses the snackbar. In search mode, collapsing the search item
		// here also fires onMenuItemActionCollapse, which pops the back stack.
		ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context,
				0, this, "",false);// Remove the Snackbar, if it is visible
		// Collapse the search view if expanded
		if (searchItem != null && searchItem.isActionViewExpanded()) {
			searchItem.collapseActionView();
		}
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().onBackPressed(); // back action for home button
			break;
		case R.id.action_advanced_search:
			// In advanced mode with the form visible this item is "Search": parameters come from
			// FollowupCreate and paging resets; if they are null, nothing is sent.
			if (isAdvancedSearch) {
				if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
					advanceSearchParams = activitiesCreate
							.getAdvancedSearchParams();
					isSearch = false;
					isAdvancedSearch = true;
					listPosition = 0;
					startIndex = 0; // Resetting the start index since the
									// advanced search is called.
					isViewMore = false;
					if (advanceSearchParams != null) {
						// Opened directly, the query runs on this list. Opened through
						// switchFollowUpsList, it runs on the list named by the fragmentName
						// argument, whose paging is reset first so its results replace the old
						// ones.
						if (!isFromActivitiesList) {
							getActivitiesByAdvancedSearch(advanceSearchParams);
						} else {
							String fragmentName = null;
							if (getArguments().containsKey("fragmentName")) {
								fragmentName = getArguments().getString(
										"fragmentName");
							}
							if (fragmentName != null
									&& !"".equals(fragmentName)) {
								Fragment fragment = getFragmentManager()
										.findFragmentByTag(fragmentName);
								if (fragment != null) {
									((FollowUpsList) fragment).startIndex = 0;
									((FollowUpsList) fragment).isViewMore = false;
									((FollowUpsList) fragment)
											.getActivitiesByAdvancedSearch(advanceSearchParams);
								}
							}
						}
					}
				} else {
					// With the form hidden, it is rendered again, scrolled to the top and shown,
					// and invalidating the menu turns this item into "Search".
					tvSearchLabel.setVisibility(View.GONE);
					searchHeaderDivider.setVisibility(View.GONE);
					svAdvancedSearch.setVisibility(View.VISIBLE);
					activitiesCreate.renderView(llAdvanceSearchContainer);
					svAdvancedSearch.scrollTo(0, 0);
					llAdvanceSearchContainer.setVisibility(View.VISIBLE);
					getActivity().invalidateOptionsMenu();
				}
			} else {
				// Outside advanced mode the form opens in a new list instance stacked over this
				// one.
				switchFollowUpsList();
			}
			break;
		default:
			break;
		}
		// The result comes from the base class, so the selection is not reported as consumed here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onHttpResponse(String response, String requestTag)
			throws JSONException {
		if (response != null) {
			if ("getActivitiesBySearchText".equals(requestTag)) {
				// In a search mode the header reads "<follow-ups> <search results>", and the list
				// named by fragmentName gets isFilterRefresh so it knows a filtered search ran.
				if (isSearch || isAdvancedSearch) {
					tvSearchLabel.setText(context.getResources().getString(
							R.string.followups_string)
							+ " "
							+ context.getResources().getString(
									R.string.search_results));
				    tvSearchLabel.setVisibility(View.VISIBLE);
				    searchHeaderDivider.setVisibility(View.VISIBLE);
					String fragmentName = null;
					if (getArguments().containsKey("fragmentName")) {
						fragmentName = getArguments().getString("fragmentName");
					}
					if (fragmentName != null && !"".equals(fragmentName)) {
						Fragment fragment = getFragmentManager()
								.findFragmentByTag(fragmentName);
						if(fragment!=null){
							fragment.getArguments().putBoolean(
									"isFilterRefresh", true);
						}
					}
				}
				// The title, menu and form visibility are refreshed first, so the results replace
				// the form on screen.
				onHiddenChanged(false);
				getActivity().invalidateOptionsMenu();
				llAdvanceSearchContainer.setVisibility(View.GONE);
				svAdvancedSearch.setVisibility(View.GONE);
				JSONArray followList = null;
				JSONObject jsonObject = new JSONObject(response);
				// countOfFollowups is the server total that drives onScroll; a missing value gives
				// 0, which stops paging.
				countOfRecords = jsonObject.has("countOfFollowups") ? jsonObject
						.getInt("countOfFollowups") : 0;
				if (jsonObject.has("followUps")) {
					followList = jsonObject.getJSONArray("followUps");
				}
				// A first page starts a new array; a next page appends into the existing one, so
				// 25 rows plus 25 more gives 50.
				if (!isViewMore) {
					searchList = new JSONArray();
				}
				if (followList != null) {
					for (int i = 0; i < followList.length(); i++) {
						searchList.put(followList.get(i));
					}
				}
				if(searchList.length() == 0){
					srlFollowupsListNoMessage.setVisibility(View.VISIBLE);
					srlFollowupsListNoMessage.setEnabled(false);
				} else {
					srlFollowupsListNoMessage.setVisibility(View.GONE);
					srlFollowupsListNoMessage.setEnabled(false);
					lvFollowups.setVisibility(View.VISIBLE);
					// A first page creates a new adapter and restores listPosition; a next page
					// only notifies the existing adapter, which shares the same array as
					// searchList, so the appended rows appear.
					if (!isViewMore) {
						followupListAdapter = new FollowupListAdapter(context,
								getTag(), searchList);
						lvFollowups.setAdapter(followupListAdapter);
						lvFollowups.setSelection(listPosition);
					} else {
						if (followupListAdapter != null) {
							followupListAdapter.notifyDataSetChanged();
						}
					}
				}
				isCalled = false;
				ProgressOverlay.removeProgress();
			} else if ("markAsComplete".equals(requestTag)) {
				JSONObject jsonObject = new JSONObject(response);
				String results = jsonObject.has("results") ? jsonObject
						.getString("results") : "";
				if ("success".equals(results)) {
					String fragmentName = null;
					searchList = AppCommonUtil.removeObjectAt(searchList,
							listPosition);
					// Reset so a later first page does not scroll to a row index that may no
					// longer exist.
					listPosition = 0;
					if (lvFollowups != null
							&& lvFollowups.getAdapter() != null) {
						FollowupListAdapter followupListAdapter = (FollowupListAdapter) lvFollowups
								.getAdapter();
						followupListAdapter.swapList(searchList);
						followupListAdapter.notifyDataSetChanged();
					}
					if (getArguments().containsKey("fragmentName")) {
						fragmentName = getArguments().getString("fragmentName");
					}
					if (fragmentName != null && !"".equals(fragmentName)) {
						Fragment fragment = getFragmentManager()
								.findFragmentByTag(fragmentName);
						if(fragment!=null){
							fragment.getArguments().putBoolean(
									"isRefresh", true);
							fragment.getArguments().putBoolean(
									"refresh_page", true);
						}
					}
					if (searchList.length() > 0) {
						lvFollowups.setVisibility(View.VISIBLE);
						srlFollowupsListNoMessage.setVisibility(View.GONE);
						srlFollowupsListNoMessage.setEnabled(false);
					} else {
						srlFollowupsListNoMessage.setVisibility(View.VISIBLE);
						srlFollowupsListNoMessage.setEnabled(false);
						lvFollowups.setVisibility(View.GONE);
					}
					Toast.makeText(
							context,
							context.getResources().getString(
									R.string.followUp)
									+ " "
									+ context
											.getResources()
											.getString(
													R.string.completed)
									+ " "
									+ context
											.getResources()
											.getString(
													R.string.successfully)
									+ ".", Toast.LENGTH_SHORT).show();
					ProgressOverlay.removeProgress();
				}
			}
		} else {
			// A failed next page moves startIndex back 25 (50 becomes 25) so the next scroll
			// requests the same page again; isCalled is cleared so paging can resume.
			if ("getActivitiesBySearchText".equals(requestTag)) {
				if (isViewMore) {
					startIndex = startIndex - 25;
				}
				isCalled = false;
			}
			ProgressOverlay.removeProgress();
		}
	}

	@Override
	public void onObjectSelect(String objectRefId, String title, String type,
			String parentTitle, boolean canClear, String fragmentTag,ViewGroup parentLayout) {
		// Only "Assigned" selections are handled: the title is split on "~~" and its first part is
		// shown, the id is kept as the view id, and the icon switches to remove so the next tap
		// clears the assignee.
		if ("Assigned".equals(type)) {
			String values[] = title.split("~~");
			tvAssignedTo.setText(values[0]);
			tvAssignedTo.setId(Integer.parseInt(objectRefId));
			ivRemoveAssignedTo.setImageResource(R.drawable.ic_action_remove);
		}
	}

	/**
	 * This class is used for handling the activity list details.(Binding values
	 * and loading the image).
	 * 
	 */
	private class FollowupListAdapter extends BaseAdapter {
		/**
		 * Binds rows from a JSONArray of follow-ups; the user date format is read once when the
		 * adapter is built.
		 */
		final Context context;
		final int resourceId;
		private final String userDateFormat;
		JSONArray followupList;
		private final String fragmentName;

		private FollowupListAdapter(Context context, String fragmentName,JSONArray resultArray) {
			this.context = context;
			this.resourceId = R.layout.followups_list_items;
			this.followupList = resultArray;
			// Points the fragment's searchList at this array, so appends in onHttpResponse show up
			// after notifyDataSetChanged.
			searchList = resultArray;
			this.fragmentName = fragmentName;
			userDateFormat = defaultConstants.getUserData().getDateFormat();
		}

		@Override
		public int getCount() {
			return followupList.length();
		}

		@Override
		public JSONObject getItem(int position) {
			return followupList.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			// The item click receives this value as its id and passes it on as activityId.
			return getItem(position).optLong("activityId");
		}

		/**
		 * Used after a row removal, because removeObjectAt returns the array that becomes the new
		 * searchList.
		 */
		private void swapList(JSONArray followupList){
			this.followupList = followupList;
		}
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates and caches the row views on the first bind; recycled rows reuse the holder
			// stored in the tag.
			final ViewHolder viewHolder;
			View row = convertView;
			if (row == null) {
				viewHolder = new ViewHolder();
				row = LayoutInflater.from(context).inflate(resourceId, null,
						false);
				viewHolder.activityTitle = (TextView) row
						.findViewById(R.id.name);
				viewHolder.activityDate = (TextView) row
						.findViewById(R.id.date);
				viewHolder.complete = (ImageView) row
						.findViewById(R.id.complete);
				viewHolder.description = (TextView) row
						.findViewById(R.id.descriptions);
				viewHolder.addNote = (TextView) row.findViewById(R.id.notes);
				viewHolder.reschedule = (TextView) row
						.findViewById(R.id.reschedule);
				viewHolder.followupActions = (LinearLayout) row
						.findViewById(R.id.follow_up_actions);
				viewHolder.description.setEllipsize(TextUtils.TruncateAt.END);
				row.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final JSONObject jsonObject = getItem(position);
			// activityId is a fragment field overwritten on every bound row, so it holds the id of
			// the last row drawn, not of the row that was tapped. The reschedule action and the
			// item click take the id from their own row instead.
			activityId = jsonObject.optLong("activityId");
			String description = jsonObject.optString("description");
			String startDate = jsonObject.optString("startDate");
			String statusCode = jsonObject.optString("statusCode");
			// Server dates are parsed with the user's date pattern followed directly by "h:m a",
			// then shown with the date part alone; if parsing fails, the raw server string is
			// shown.
			DateFormat dateFormat = new SimpleDateFormat(userDateFormat
					+ "h:m a");
			Date date = null;
			try {
				date = dateFormat.parse(startDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			DateFormat userDateFormat = new SimpleDateFormat(this.userDateFormat);
			final long objectId;
            final long objectRefId;
            final String objectRefName;
            final String associationType;
            // Only the first associated object sets the row's object ids, association type and
            // title; without one they are zero or null, so the title is blank.
            JSONArray associatedObjects=jsonObject.optJSONArray("associatedObjects");
            if(associatedObjects.length()>0){
            	JSONObject jsonObject2=associatedObjects.optJSONObject(0);
            	objectId=jsonObject2.optLong("objectId");
				objectRefId=jsonObject2.optLong("objectRefId");
				associationType = jsonObject2.optString("objectName");
				objectRefName = jsonObject2.optString("objectRefName");
            }else{
            	associationType=null;
            	objectRefName=null;
            	objectId=0;
            	objectRefId=0;
            }
			if (date != null) {
				startDate = userDateFormat.format(date);
			}
			// statusCode "4" hides complete and reschedule; add-note stays visible only in
			// advanced-search mode. Any other status shows all three actions.
			if ("4".equalsIgnoreCase(statusCode) && isAdvancedSearch) {
				viewHolder.addNote.setVisibility(View.VISIBLE);
				viewHolder.complete.setVisibility(View.GONE);
				viewHolder.reschedule.setVisibility(View.GONE);
			} else if ("4".equalsIgnoreCase(statusCode)) {
				viewHolder.addNote.setVisibility(View.GONE);
				viewHolder.complete.setVisibility(View.GONE);
				viewHolder.reschedule.setVisibility(View.GONE);
			} else {
				viewHolder.complete.setVisibility(View.VISIBLE);
				viewHolder.addNote.setVisibility(View.VISIBLE);
				viewHolder.reschedule.setVisibility(View.VISIBLE);
			}
			// Picks the icon name: objectId "6" maps association types Task, Appointment and Call
			// Log to task, calendar and call_logs; "177" with an email association gives emails;
			// others use the app name, with "workorders" becoming "work_orders" and spaces
			// replaced by underscores.
			final String appId = String.valueOf(objectId);
			String drawableWithPrefix = "";
			if ("6".equals(appId)) {
				if ("Task".equals(associationType)) {
					drawableWithPrefix = "task";
				} else if ("Appointment".equals(associationType)) {
					drawableWithPrefix = "calendar";
				} else if ("Call Log".equals(associationType)) {
					drawableWithPrefix = "call_logs";
				}
			} else if ("177".equals(appId)
					&& ("email".equals(associationType) || "Email"
							.equals(associationType))) {
				drawableWithPrefix = "emails";
			} else {
				String displayAppName = commonUtil.objectIdToAppNameMap
						.get(appId.trim()) != null ? commonUtil.objectIdToAppNameMap
						.get(appId.trim()) : "";
				displayAppName = "workorders".equals(displayAppName) ? "work_orders"
						: displayAppName;
				drawableWithPrefix = commonUtil.replaceOneCharacter(
						displayAppName, " ", "_");
			}
			// "case" looks up "cases"; getIdentifier returns 0 when no drawable has the name,
			// which leaves the title without an icon.
			int drawableId = 0;
			if ("case".equals(drawableWithPrefix) && activityResources != null) {
				drawableId = activityResources.getIdentifier(drawableWithPrefix.concat("s"),
						"drawable", packageName);
			} else if (activityResources != null) {
				drawableId = activityResources.getIdentifier(drawableWithPrefix,
						"drawable", packageName);
			}
			viewHolder.activityTitle.setCompoundDrawablesWithIntrinsicBounds(
					drawableId, 0, 0, 0);
			viewHolder.description.setText(description);
			viewHolder.activityTitle.setText(objectRefName);
			viewHolder.activityDate.setText(startDate);
			// Every bind collapses the actions panel and limits the description to two lines, so a
			// recycled row does not keep another row's state.
			viewHolder.followupActions.setVisibility(View.GONE);
			viewHolder.description.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.description.setMaxLines(2);
			// The title becomes a blue link only from home, when the row's record differs from
			// this list's objectRefId and its app is in implementedObjects.
			if ("home".equals(isFrom) && FollowUpsList.this.objectRefId != objectRefId && commonUtil.implementedObjects.contains(Long.parseLong(appId))) {
				viewHolder.activityTitle.setTextColor(Color.BLUE);
				viewHolder.activityTitle.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context,
								0, FollowUpsList.this, "",false);
						// The ids come from this row's captured values. Access "Y" opens the app
						// overview, locked when the user's checkRoles is false; any other value
						// shows the no-access dialog.
						selectedObjectId=objectId;
						selectedObjectRefId=objectRefId;
						String hasAccess=commonUtil.checkAccessForObject(selectedObjectId);
						if (hasAccess != null && "Y".equals(hasAccess)) {
							boolean isLock=!defaultConstants.getUserData().isCheckRoles();
							commonUtil.showAppOverviewPage(String.valueOf(selectedObjectRefId),Long.parseLong(appId),null,context.getResources().getString(R.string.no_app_access_warning),FollowUpsList.this, isLock);
						} else {
							new AlertDialogUtil().alertDialogBuilder(
									context,
									"Error",
									context.getResources()
											.getString(
													R.string.no_app_access_warning),
									1, null, null, 0, null);
							ProgressOverlay.removeProgress();
						}
					}
				});
			} else {
				// Clearing clickable stops a listener left from an earlier bind of a recycled row
				// from firing on a plain title.
				viewHolder.activityTitle.setTextColor(Color.BLACK);
				viewHolder.activityTitle.setClickable(false);
			}
			viewHolder.complete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context,
							0, FollowUpsList.this, "",false);
					// Recorded so that a later markAsComplete response removes this row.
					listPosition = position;
					VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
					if (velvizaHomePage != null) {
						// Read from this row's JSON, not the shared activityId field, so the right
						// follow-up is completed.
						long followupActivityId = jsonObject
								.optLong("activityId");
						NoteCreate activitiesComposer = new NoteCreate();
						Bundle bundle = new Bundle();
						bundle.putString("actionType", "CompleteFromList");
						bundle.putString("objectRefName", objectRefName);
						bundle.putLong("objectId", objectId);
						bundle.putLong("objectRefId", objectRefId);
						bundle.putString("associationType", associationType);
						bundle.putLong("followUpActivityId",
								followupActivityId);
						bundle.putBoolean("isfrom_listpage", false);
						bundle.putString("fragmentName", fragmentName);
						activitiesComposer.setArguments(bundle);
						velvizaHomePage.switchFragment(activitiesComposer,
								"Complete_List");
					}
				}
			});
			// Opens NoteCreate in "Add" mode for this row's record; isFrom is "Followups" and the
			// list's own isFrom travels as isFromFollowups.
			viewHolder.addNote.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context,
							0, FollowUpsList.this, "",false);
					VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
					if (velvizaHomePage != null) {
						NoteCreate noteCreate = new NoteCreate();
						Bundle bundle = new Bundle();
						bundle.putString("actionType", "Add");
						bundle.putString("objectRefName", objectRefName);
						bundle.putLong("objectId", objectId);
						bundle.putLong("objectRefId", objectRefId);
						bundle.putString("associationType", associationType);
						bundle.putString("isFromFollowups", isFrom);
						bundle.putString("isFrom", "Followups");
						bundle.putString("fragmentName", fragmentName);
						noteCreate.setArguments(bundle);
						velvizaHomePage.switchFragment(noteCreate,
								"Complete_List");
					}
					// Set after switching fragments so listPosition still marks this row when the
					// list is shown again.
					listPosition = position;
					viewHolder.description.setMaxLines(2);
					viewHolder.description.setEllipsize(TextUtils.TruncateAt.END);
					viewHolder.followupActions.setVisibility(View.GONE);
				}
			});
			// Opens FollowupCreate in "Reschedule" mode with this row's ids and its JSON as both
			// indexData and activityObject.
			viewHolder.reschedule.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context,
							0, FollowUpsList.this, "",false);
					VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
					if (velvizaHomePage != null) {
						FollowupCreate followupReschedule = new FollowupCreate();
						Bundle bundle = new Bundle();
						bundle.putLong("objectId", objectId);
						bundle.putLong("objectRefId", objectRefId);
						bundle.putString("objectRefName", objectRefName);
						bundle.putLong("followUpActivityId",
								jsonObject.optLong("activityId"));
						// The association type comes from the list's field, unlike the row-level
						// value that the other two actions use.
						bundle.putString("associationType", FollowUpsList.this.associationType);
						bundle.putString("indexData", jsonObject.toString());
						bundle.putString("activityObject",
								jsonObject.toString());
						bundle.putString("fragmentName", fragmentName);
						bundle.putString("isFrom", isFrom);
						bundle.putString("actionType", "Reschedule");
						followupReschedule.setArguments(bundle);
						velvizaHomePage.switchFragment(followupReschedule,
								"FollowupsReschedule");
					}
					listPosition = position;
					viewHolder.description.setMaxLines(2);
					viewHolder.description.setEllipsize(TextUtils.TruncateAt.END);
					viewHolder.followupActions.setVisibility(View.GONE);
				}
			});
			return row;
		}

		/**
		 * This class is used as view holder(binding and loading).
		 */
		private class ViewHolder {
			/**
			 * Caches the views of one inflated row so getView does not search the layout on every
			 * bind.
			 */
			TextView activityTitle;
			TextView activityDate;
			ImageView complete;
			private TextView description;
			private TextView addNote;
			private TextView reschedule;
			private LinearLayout followupActions;
		}

	}

	/**
	 * This method is used to reload the search results from the first record.
	 */
	private void refreshList() {
		// With isViewMore false the response replaces searchList; when neither search mode is set,
		// nothing is requested.
		isViewMore=false;
		if (isAdvancedSearch) {
			// Reloads everything already paged in one request: after two view-more pages
			// startIndex is 50, so the reload asks for 75 rows from index 0. Right after a first
			// page startIndex is 0, so numRecords becomes 25.
			numRecords = startIndex + 25;// Load the records up to the end of the
									// current page.
			startIndex = 0;// Reload from the first record using the stored
							// advanceSearchParams.
			getActivitiesByAdvancedSearch(advanceSearchParams);
		} else if (isSearch) {
			// Text search follows the same reload rule, so after one next page (startIndex 25) it
			// asks for 50 rows starting at row 0.
			numRecords = startIndex + 25;
			startIndex = 0;
			getActivitiesBySearchText(searchText);
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
			if (velvizaHomePage != null) {
				velvizaHomePage.updateActionBarDetails(actionBarTitle,actionBarSubTitle);
			}
			// A pending isRefresh is handled only once: the flag is cleared, the list named by
			// fragmentName is flagged with isRefresh and this list's refresh_page, and this list
			// reloads.
			if (getArguments() != null) {
				boolean isRefresh = getArguments().getBoolean("isRefresh",
						false);
				String fragmentName = getArguments().getString("fragmentName",
						null);
				if (isRefresh) {
					getArguments().putBoolean("isRefresh", false);// Set refresh
																	// value to
																	// false, so
																	// that it
																	// will not
																	// get
																	// refresh
																	// again.
					if (fragmentName != null) {
						Fragment fragment = getFragmentManager()
								.findFragmentByTag(fragmentName);
						if (fragment != null && !"".equals(fragmentName)) {
							fragment.getArguments().putBoolean("isRefresh",
									true);
							boolean isRefreshPage = getArguments().getBoolean(
									"refresh_page", false);
							fragment.getArguments().putBoolean("refresh_page",
									isRefreshPage);
						}
					}
					// When onBackNavigation is set, this list does not reload; it only flags the
					// named list with both isRefresh and refresh_page true.
					if (!getArguments().getBoolean("onBackNavigation", false)) {
						refreshList();
					} else {
						if (fragmentName != null && !"".equals(fragmentName)) {
							Fragment fragment = getFragmentManager()
									.findFragmentByTag(fragmentName);
							if (fragment != null) {
								fragment.getArguments().putBoolean(
										"refresh_page", true);
								fragment.getArguments().putBoolean("isRefresh",
										true);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Delegates to the shared helper to open the view page for the clicked field.
	 */
	@Override
	public void onAppClick(List<String> fieldsData, long fieldId) throws JSONException {
		commonUtil.loadObjectViewPage(fieldId, fieldsData,true);		
	}
	
	 /**
	  * Hides the keyboard and dismisses any connection snackbar, since an empty message with false
	  * only removes it.
	  */
	 @Override
	 public void onPause() {
		super.onPause();
		AppCommonUtil.hideSoftKeyboard(context, getView());// Hide the keyboard
		ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, this, "",false);
	}
	/**
	 * Returning true lets the search view expand.
	 */
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}

	/**
	 * In search mode this list was opened for the search alone, so closing the search view pops it
	 * off the back stack; returning true allows the collapse.
	 */
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		if (isSearch) {

			getFragmentManager().popBackStack();
		}
		return true;
	}

	/**
	 * The snackbar's retry resends the current mode's request with the paging window and
	 * parameters already stored.
	 */
	@Override
	public void onMessageClick(Parcelable token, Bundle bundle) {
		if (isSearch) {
			getActivitiesBySearchText(searchText);
		}else if(isAdvancedSearch){
			getActivitiesByAdvancedSearch(advanceSearchParams);
		}
	}
}
