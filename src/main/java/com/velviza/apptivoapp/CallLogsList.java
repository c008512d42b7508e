/*
 * Shows a fragment listing call-log activities in one of two modes, chosen by the
 * isFromActivitiesList argument. In the default mode a CursorLoader reads rows cached under
 * listIdentifier, getAllActivities asks a background service for pages, and onReceiveResult
 * restarts the loader and updates the record count, paging flags and swipe-refresh spinners. In
 * search mode, plain and advanced search replies arrive in onHttpResponse under the tag
 * getAllCallLogs, are collected into the callLogList JSON array and drawn by the inner
 * CallLogListAdapter. ScrollListener drives paging in both modes through startIndex,
 * countOfRecords and the isCalled guard. Search screens, the create form and detail pages open
 * through the host activity's switchFragment.
 */
package com.velviza.apptivoapp;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.velviza.activities.callLog.CallLogCreate;
import com.velviza.apptivoapp.adapters.ListAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.UserData;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.OnTagSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.SalesRep;
import com.velviza.apputil.Tags;
import com.velviza.apputil.TimePicker;
import com.velviza.common.ActivitiesCreate;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.APIResponseHandler;
import com.github.mrengineer13.snackbar.SnackBar;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * This fragment is used to display the List of call logs with all basic details. Like type of call and duration and subject, activity description. 
 * The view more implemented on this screen. When user scroll down below the screen once we get response from the
 * activities API request with base details of call logs and total count of call logs that the particular user has. When user scroll the
 * screen for each 25 records one new API request is called by incrementing start index by 25. Until start index not exceeds total count.  
 */

public class CallLogsList extends Fragment implements OnHttpResponse, APIResponseHandler, OnTagSelect, OnObjectSelect,
		MenuItemCompat.OnActionExpandListener,LoaderManager.LoaderCallbacks<Cursor>,SnackBar.OnMessageClickListener {
	View view;
	private ListAdapter listAdapter;
	private MenuItem searchItem;
	Context context;
	private RelativeLayout rlProgressContainer;
	LinearLayout listContainer,ll_labelContainer;
	/**
	 * srlCallLogList wraps the list and srlCallLogListNoMessage is the empty view. In the default
	 * mode both get the same PullToRefresh listener, and onReceiveResult stops the spinner on
	 * whichever one started the pull.
	 */
	private SwipeRefreshLayout srlCallLogList,srlCallLogListNoMessage;
	/**
	 * Footer spinner for bottom-of-list requests in the default mode. It is assigned only in that
	 * branch of onCreateView and stays null in activities-list mode. onReceiveResult hides it when
	 * the result carries isViewMore.
	 */
	private ProgressBar pbViewMore ;

	private View searchHeaderDivider;
	/**
	 * isCalled is set while a paging request is outstanding and stops ScrollListener from sending
	 * another. isViewMore marks the current request as an append, so its rows extend the list
	 * instead of replacing it. isSearch and isAdvancedSearch choose which request is repeated on
	 * paging, refresh and snackbar retry.
	 */
	boolean isCalled = false, isViewMore = false,
			isSearch = false, isAdvancedSearch = false,isFromActivitiesList=false,isFromOtherApp,isFromAppViewPage= false;
	/**
	 * Identify the parent record whose call logs are listed. Both default to 0 when the argument
	 * is absent. They are sent with every request and appended to every fragment tag this class
	 * builds.
	 */
	long objectId, objectRefId;
	/**
	 * listIdentifier is the key under which cached rows are queried and stored. identifier equal
	 * to "callLog" turns on the callTypeCode filter in getAllActivities.
	 */
	String tagSelected,isFrom,objectRefName,listIdentifier,identifier,searchText="",analyticsName,associationType,actionBarTitleString,actionBarSubTitleString,callTypeCode;
	/**
	 * Rows accumulated from search replies. A non-append reply starts a new array. The adapter
	 * holds the same array by reference through swapList, and the whole array is passed to detail
	 * pages as JSON text.
	 */
	JSONArray callLogList;
	AppCommonUtil commonUtil;
	AppUtil appUtil;
	/**
	 * startIndex is the offset of the next page and numRecords its size. countOfRecords is the
	 * server total: 0 means none reported, and -1 means unknown, which keeps bottom-of-list paging
	 * allowed. staleCount is the row count past which scrolling re-requests cached rows; it grows
	 * by 25 each time it is passed.
	 */
	int startIndex = 0, numRecords = 25,countOfRecords = 0, listPosition = 0,staleCount = 25;
	LinearLayout llay_advanceSearchContainer = null;
	/**
	 * Created on the first non-append search reply and reused for later pages.
	 */
	CallLogListAdapter callLogsListAdapter = null;
	DefaultConstants defaultConstants;
	MessageLogger logger;
	ImageView iv_tags,iv_modifiedByRemove,iv_createdByRemove;
	TextView tvSearchLabel,tv_NoCallLogFound,tv_modifiedOnTo,tv_modifiedOnFrom,
				tv_createdOnTo,tv_createdOnFrom,tv_startTimeFrom,tv_startTimeTo,
				tv_modifiedBy,tv_createdBy,tv_callSummary,tv_callDateTo,tv_callDateFrom;
	EditText et_subject, et_durationTo,et_durationFrom;
	Spinner sp_searchIn,sp_employees,sp_type,sp_billable,sp_show,sp_durationType;
	ArrayList<String> tagstextnames=null;
	JSONObject selectedTags = null;
	ListView lv_CallLog;
	ScrollView svAdvancedSearch,sv_advanceSearchScroller = null;
	List<DropDown> addedList = null;
	/**
	 * Last advanced-search parameters. They are read again from activitiesCreate before each
	 * paging, refresh or retry request.
	 */
	ConnectionList advanceSearchParams;
	VelvizaHomePage velvizaHomePage;
	/**
	 * Renders the advanced search form into llay_advanceSearchContainer and supplies its
	 * parameters. It is created only when the fragment opens with isAdvancedSearch, so every
	 * advanced path that calls getAdvancedSearchParams runs in that state.
	 */
	ActivitiesCreate activitiesCreate;
	/**
	 * Projection for the cached call-log table. The loader filters it on list_identifier and
	 * orders it by sort_field_value ascending.
	 */
	protected final String[] CALL_LOG_COLUMNS = new String[] { "_id", "list_identifier", 
		"object_id", "object_data", "last_query_date", "sort_field_value"};

	/**
	 * Inflates the shared activities list layout, reads the launch arguments and picks the mode.
	 * In activities-list mode it either renders the advanced search form or starts a text search.
	 * Otherwise it checks the local cache and requests the first page from the server. Item
	 * clicks, swipe refresh and the create button are wired here. The loader starts later, in
	 * onActivityCreated, where the cursor adapter is installed.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view =inflater.inflate(R.layout.activities_list, container,false);
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		logger = MessageLogger.getLoggerInstance();
		FloatingActionButton createAction  = (FloatingActionButton) view.findViewById(R.id.fab_createaction);
		createAction.setColor(getResources().getColor(R.color.primary));

		lv_CallLog = (ListView) view
				.findViewById(R.id.lv_activities);
		tv_NoCallLogFound = (TextView)view.findViewById(R.id.tv_no_data_found);
		tvSearchLabel = (TextView)view.findViewById(R.id.tv_search_label);
		searchHeaderDivider = view.findViewById(R.id.search_header_divider);
		llay_advanceSearchContainer = (LinearLayout) view
				.findViewById(R.id.ll_advanced_search_container);
		rlProgressContainer  = (RelativeLayout) view.findViewById(R.id.rl_progressContainer);
		listContainer  = (LinearLayout) view.findViewById(R.id.ll_list_container);
		srlCallLogList = (SwipeRefreshLayout) view.findViewById(R.id.srl_activities_list);
		srlCallLogListNoMessage = (SwipeRefreshLayout) view.findViewById(R.id.srl_activities_no_message);
		svAdvancedSearch = (ScrollView) view.findViewById(R.id.sv_advanced_search);
		// Swipe refresh starts disabled. It is turned on only in the default-mode block below or
		// after a failed service result, so pulling does nothing on search screens.
		srlCallLogList.setEnabled(false);
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		appUtil = new AppUtil(context);
		numRecords = 25;
		// getArguments() must be non-null, because every lookup below dereferences it. The
		// fragment therefore has to be created with setArguments, as switchCallLogsList does.
		objectId = (getArguments().containsKey("objectId")) ? getArguments()
				.getLong("objectId") : 0;
		objectRefId = (getArguments().containsKey("objectRefId")) ? getArguments()
				.getLong("objectRefId") : 0;
		objectRefName = (getArguments().containsKey("objectRefName")) ? getArguments()
				.getString("objectRefName") : null;
		isFrom = (getArguments().containsKey("isFrom")) ? getArguments().getString("isFrom") : null;
		isFromAppViewPage = getArguments().getBoolean("isAppViewPage", false);
		isFromOtherApp = getArguments().getBoolean("isFromOtherApp", false);
		associationType = getArguments().getString("associationType", null);
		isFromActivitiesList = getArguments().getBoolean("isFromActivitiesList", false);
		// An empty selectedTags argument means no tag filter. An empty identifier or callTypeCode
		// leaves the call-type filter off.
		tagSelected =  getArguments().getString("selectedTags", "");
		identifier =  getArguments().getString("identifier", "");
		callTypeCode =  getArguments().getString("callTypeCode", "");
		actionBarTitleString =  getArguments().getString("actionBarTitle", "");
		actionBarSubTitleString =  getArguments().getString("actionBarSubTitle", "");
	
		selectedTags = new JSONObject();
		addedList =  new ArrayList<DropDown>();
		velvizaHomePage = (VelvizaHomePage) getActivity();

		// Builds the key shared by the cache query, the loader and the service. For example,
		// objectId 5, objectRefId 12, title "Calls" and an empty subtitle give "5 : 12 : Calls :
		// ". Bundle.getString with a default never returns null, so the four-part form below
		// replaces the two-part one.
		listIdentifier = objectId+" : "+objectRefId;
		if (actionBarTitleString!=null){
			listIdentifier =objectId+" : "+objectRefId+" : "+actionBarTitleString+" : "+actionBarSubTitleString;
		}

		JSONArray jsonArray = new JSONArray();
		// A preselected tag becomes a one-element id array. For example, tag "42" gives
		// {"id":["42"]}. With no tag, selectedTags stays an empty object and is sent as {}.
		if(!"".equals(tagSelected)){
			jsonArray.put(tagSelected);
			try {
				selectedTags.put("id", jsonArray);
			} catch (JSONException e) {
				Log.d("CallLogsList::", "onCreateView: " + e.getMessage());
			}
		}

		// The advanced search layout is added to its container before the mode check, so the
		// container holds it in both modes.
		View browseViewLayout = LayoutInflater.from(context).inflate(
				R.layout.calllog_advance_container, container, false);
		llay_advanceSearchContainer.addView(browseViewLayout);
		if (isFromActivitiesList) {
			isAdvancedSearch = getArguments().getBoolean("isAdvancedSearch",
					false);
			isSearch = getArguments().getBoolean("isSearch", false);
			searchText = (getArguments().containsKey("searchText")) ? getArguments()
					.getString("searchText") : null;
					analyticsName = (getArguments().containsKey("analytics_screenName")) ? getArguments()
							.getString("analytics_screenName") : "";
							// The advanced branch hides the list, clears earlier tag state and
							// form values, and renders CallLogCreate in AdvancedSearch mode. No
							// request is sent until the user submits through the menu, which runs
							// switchAdvanceSearch.
							if (isAdvancedSearch) {
								llay_advanceSearchContainer.setVisibility(View.VISIBLE);
								lv_CallLog.setVisibility(View.GONE);
								addedList.clear();
								tagstextnames =  new ArrayList<String>();
								commonUtil.clearAllSearchData(llay_advanceSearchContainer);
								analyticsName+=": "+ getResources().getString(R.string.advanced_search);
								AppAnalyticsUtil.setAnalytics(analyticsName);
								activitiesCreate = new CallLogCreate();
								Bundle arguments = new Bundle();
								arguments.putLong("objectId", objectId);
								arguments.putString("actionType",
										"AdvancedSearch");
								arguments.putBoolean("isCreate", false);
								activitiesCreate.initActivityCreate(getActivity(),
										getFragmentManager(), arguments);
								activitiesCreate.renderView(llay_advanceSearchContainer);
								svAdvancedSearch.setVisibility(View.VISIBLE);
							} else if (isSearch) {
								analyticsName += ": "+getResources().getString(R.string.search);
								AppAnalyticsUtil.setAnalytics(analyticsName);
								getActivitiesBySearchText(searchText);
							}
							// Activities-list mode installs its scroll listener here. The default
							// mode installs it in onActivityCreated together with the cursor
							// adapter.
							lv_CallLog.setOnScrollListener(new ScrollListener());
		}else{
			// Counts cached rows for this listIdentifier, which decides how the first request is
			// flagged. The cursor is closed straight away because only the count is needed.
			Cursor cursor = getActivity().getContentResolver().query(ListHelper.CALLLOG_LIST_URI, null, "list_identifier=?", new String[]{listIdentifier}, "sort_field_value ASC");
			int callLogListItemCount = cursor.getCount();
			cursor.close();
			// With an empty cache, the first request is flagged as a view-more request, and
			// isCalled blocks scroll paging until onReceiveResult clears both flags. With cached
			// rows, countOfRecords becomes -1 (unknown), so reaching the bottom can still ask for
			// another page before the server total arrives.
			if(callLogListItemCount == 0){
				isCalled = true;
				isViewMore = true;
				countOfRecords = 0;
			} else {
				countOfRecords = -1;
				isViewMore = false;
			}

			// Requests the page at offset 0, since startIndex has not been changed yet.
			getAllActivities(startIndex, isViewMore);
			View vMoreFooterView = LayoutInflater.from(context).inflate(
					R.layout.view_more_footer, lv_CallLog, false);
			pbViewMore = (ProgressBar)vMoreFooterView.findViewById(R.id.pb_view_more);
			pbViewMore.setVisibility(View.GONE);
			// The footer is not selectable. It is included in ListView's totalItemCount, which is
			// why ScrollListener subtracts one from that count to get the offset of the next page.
			lv_CallLog.addFooterView(vMoreFooterView, null, false);
			lv_CallLog.setFooterDividersEnabled(false);
			analyticsName = getResources().getString(R.string.homepage);
			// The analytics screen name is either the home label, or the object's app name
			// followed by ": Collaboration". The call-logs label is appended after either one.
			if("home".equals(isFrom)){
				analyticsName = getResources().getString(R.string.homepage);
				// On the home screen, objectRefId is replaced by the signed-in employee id, or 0
				// when there is none. Later requests, fragment tags and navigation arguments use
				// that value. listIdentifier and the first request above were built with the
				// argument value.
				objectRefId =  Long.parseLong((defaultConstants.getUserData().getEmployeeId()!= null) ? defaultConstants.getUserData().getEmployeeId() : "0");  
			} else {
				if(!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))){
					analyticsName = commonUtil.getObjectToApp(String.valueOf(objectId))+": Collaboration";
				}

			}
			analyticsName+= ": "+getResources().getString(R.string.calllogs_string);
			AppAnalyticsUtil.setAnalytics(analyticsName);

		}
		// Sets the action bar title for the first display, because Fragment calls onHiddenChanged
		// only on show and hide transitions.
		onHiddenChanged(false);
		tv_NoCallLogFound.setText("No call logs found.");

		Bundle arguments = new Bundle();
		arguments.putLong("objectId", objectId);
		arguments.putLong("objectRefId", objectRefId);
		arguments.putString("objectRefName", objectRefName);
		arguments.putString("isFrom", isFrom);
		arguments.putBoolean("isFromActivitiesList", isFromActivitiesList);
		if (isFromActivitiesList && callLogList != null) {
			arguments.putString("activityList", callLogList.toString());
		}
		arguments.putString("activityType",
				"Call Log");
		arguments.putString("providerURIList", ListHelper.CALLLOG_LIST_URI.toString());
		arguments.putString("listIdentifierId",listIdentifier);
		arguments.putString("associationType", ("home".equals(isFrom)) ? "Call Logs" : associationType);
		String fragmentName = getTag();
		fragmentName = (getParentFragment() != null) ? getParentFragment().getTag() : fragmentName;
		arguments.putString("fragmentName", fragmentName);

		// Each tap rebuilds the arguments from the current fields, so the detail page gets the
		// objectRefId in effect at that moment. indexPosition is the tapped row. In search mode
		// the whole callLogList is passed as JSON text so the detail page can move between
		// results.
		lv_CallLog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Bundle arguments = new Bundle();
				arguments.putLong("objectId", objectId);
				arguments.putLong("objectRefId", objectRefId);
				arguments.putString("objectRefName", objectRefName);
				arguments.putString("isFrom", isFrom);
				arguments.putBoolean("isFromActivitiesList", isFromActivitiesList);
				if (isFromActivitiesList && callLogList != null) {
					arguments.putString("activityList", callLogList.toString());
				}
				arguments.putString("activityType",
						"Call Log");
				arguments.putString("providerURIList", ListHelper.CALLLOG_LIST_URI.toString());
				arguments.putString("listIdentifierId", listIdentifier);
				arguments.putString("associationType", ("home".equals(isFrom)) ? "Call Logs" : associationType);

				String fragmentName = getTag();
				fragmentName = (getParentFragment() != null) ? getParentFragment().getTag() : fragmentName;
				arguments.putString("fragmentName", fragmentName);
				arguments.putInt("indexPosition", position);

				Fragment fragment = null;
				// Home-screen taps open ActivitiesFragment, with the collaboration tabs for call
				// logs plus "Documents" as its right-hand menu. All other taps open
				// ViewActivityObject.
				if ("home".equals(isFrom)) {
					ArrayList<String> navList =  commonUtil.getCollaborationSetting("Call Logs");
					navList.add("Documents");
					arguments.putStringArrayList("rightMenuList", navList);
					fragment = new ActivitiesFragment();
				} else {
					fragment = new ViewActivityObject();
				}
				fragment.setArguments(arguments);
				String fragmentTag;
				// Tags are unique per record. For example, objectId 5 and objectRefId 12 give
				// "ViewCallLogs_5_12" from home, "ActivityViewCallLogs_5_12" when objectId is the
				// email object id, and "AppViewCallLogs_5_12" otherwise.
				if (!"home".equals(isFrom)){
					fragmentTag = (objectId == AppConstants.OBJECT_EMAIL.longValue()) ? "ActivityViewCallLogs" : "AppViewCallLogs";
				} else {
					fragmentTag = "ViewCallLogs";
				}
				fragmentTag+="_"+objectId+"_"+objectRefId;

				velvizaHomePage.switchFragment(fragment, fragmentTag);
			}
		});

		// Only the default mode shows the create button, uses the no-message layout as the list's
		// empty view, and turns on pull-to-refresh on both layouts with one shared listener.
		if(!isFromActivitiesList){
			createAction.setVisibility(View.VISIBLE);
			lv_CallLog.setEmptyView(srlCallLogListNoMessage);
			srlCallLogList.setEnabled(true);
			srlCallLogList.setColorSchemeResources(android.R.color.holo_green_dark, 
					android.R.color.holo_red_dark, 
					android.R.color.holo_orange_dark, 
					android.R.color.holo_purple);
			PullToRefresh listener = new PullToRefresh();
			srlCallLogList.setOnRefreshListener(listener); 					
			srlCallLogListNoMessage.setColorSchemeResources(android.R.color.holo_green_dark, 
					android.R.color.holo_red_dark, 
					android.R.color.holo_orange_dark, 
					android.R.color.holo_purple);
			srlCallLogListNoMessage.setOnRefreshListener(listener); 			
		}


		// create button click. When user click on create button, It display the call log create page.
		createAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switchCallLogCreate("CallLogs_New");
			}
		});

		return view;
	}


	/**
	 * Registers the options menu. In the default mode it also shows the progress container,
	 * installs a cursor adapter that starts with no cursor, attaches the scroll listener and
	 * starts loader 0 with this fragment as its callbacks, and onLoadFinished then fills the
	 * adapter. Activities-list mode needs none of this, because onHttpResponse sets its own
	 * adapter.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		if(!isFromActivitiesList) {
			rlProgressContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
			RenderHelper renderHelper = AppUtil.getRenderHelperInstance(AppConstants.OBJECT_ACTIVITIES, context, "Call Log");
			listAdapter = new ListAdapter(getActivity(), null,
					false, AppConstants.OBJECT_ACTIVITIES, "Call Log", renderHelper, null);
			lv_CallLog.setAdapter(listAdapter);
			lv_CallLog.setOnScrollListener(new ScrollListener());
			getLoaderManager().initLoader(0, null, this);
		}
	}
	public void showToast(String message){
		velvizaHomePage.showToast(message);
	}
	private void renderAdvanceSearchLayout(View advanceSearchContainer) {

		Map<String, DropDown> removedList = new HashMap<String, DropDown>();
		sv_advanceSearchScroller = (ScrollView) advanceSearchContainer.findViewById(R.id.advanceSearchScoller);
		TableRow trEmployees = (TableRow) advanceSearchContainer.findViewById(R.id.tr_employees);

		sp_show =  (Spinner) advanceSearchContainer.findViewById(R.id.sp_advance_show);
		sp_employees =  (Spinner) advanceSearchContainer.findViewById(R.id.sp_employees);
		sp_searchIn =  (Spinner) advanceSearchContainer.findViewById(R.id.sp_search_in);
		et_subject = (EditText)  advanceSearchContainer.findViewById(R.id.et_subject);
		sp_type =  (Spinner) advanceSearchContainer.findViewById(R.id.sp_type);
		tv_callDateFrom = (TextView) advanceSearchContainer.findViewById(R.id.tv_call_date_from);
		TextView tv_callDateFromCalendar = (TextView)
				advanceSearchContainer.findViewById(R.id.tv_call_date_from_datepicker);

		tv_callDateTo = (TextView) advanceSearchContainer.findViewById(R.id.tv_call_date_to);
		TextView tv_callDateToCalendar = (TextView)
				advanceSearchContainer.findViewById(R.id.tv_call_date_to_datepicker);

		ll_labelContainer = (LinearLayout)  advanceSearchContainer.findViewById(R.id.ll_labelsContainer);
		iv_tags = (ImageView)  advanceSearchContainer.findViewById(R.id.iv_tags);
		tv_startTimeFrom = (TextView) advanceSearchContainer.findViewById(R.id.tv_start_time_from);
		tv_startTimeTo = (TextView) advanceSearchContainer.findViewById(R.id.tv_start_time_to);
		sp_billable = (Spinner) advanceSearchContainer.findViewById(R.id.sp_billable);
		sp_durationType = (Spinner) advanceSearchContainer.findViewById(R.id.sp_durationType);
		tv_createdBy =(TextView) advanceSearchContainer.findViewById(R.id.tv_createdby);
		tv_createdOnFrom = (TextView) advanceSearchContainer.findViewById(R.id.tv_createdon_from);
		TextView tv_createdOnFromPicker = (TextView)
				advanceSearchContainer.findViewById(R.id.tv_createdon_from_datepicker);
		tv_createdOnTo = (TextView) advanceSearchContainer.findViewById(R.id.tv_createdon_to);
		TextView tv_createdOnToPicker = (TextView)
				advanceSearchContainer.findViewById(R.id.tv_createdon_to_datepicker);

		tv_modifiedBy =(TextView) advanceSearchContainer.findViewById(R.id.tv_modifiedby);
		tv_modifiedOnFrom = (TextView) advanceSearchContainer.findViewById(R.id.tv_modifiedon_from);
		TextView tv_modifiedOnFromPicker = (TextView)
				advanceSearchContainer.findViewById(R.id.tv_modifiedon_from_datepicker);
		tv_modifiedOnTo = (TextView) advanceSearchContainer.findViewById(R.id.tv_modifiedon_to);
		TextView tv_modifiedOnToPicker = (TextView)
				advanceSearchContainer.findViewById(R.id.tv_modifiedon_to_datepicker);
		tv_callSummary = (TextView) advanceSearchContainer.findViewById(R.id.advance_call_summary);
		iv_createdByRemove = (ImageView)  advanceSearchContainer.findViewById(R.id.iv_createdby_remove);
		iv_modifiedByRemove = (ImageView)  advanceSearchContainer.findViewById(R.id.iv_modifiedby_remove);
		et_durationFrom = (EditText) advanceSearchContainer.findViewById(R.id.et_duration_time_from);
		et_durationTo = (EditText) advanceSearchContainer.findViewById(R.id.et_duration_time_to);
		
		

		List<String> durationArray =  new ArrayList<String>();
		durationArray.add("Select");
		durationArray.add("Seconds");
		durationArray.add("Minutes");
		durationArray.add("Hours");
		AppCommonUtil.FillCustomDropDown adapter1 = new AppCommonUtil.FillCustomDropDown(context, android.R.layout.simple_spinner_item, durationArray);
		sp_durationType.setAdapter(adapter1);
		if(commonUtil.isConnectingToInternet()){
			commonUtil.getAvailableSearchInObjects(this, true);
			commonUtil.getAllEmployeeIdsByRole(this);
		} else {
			commonUtil.showConfirmation(view);
		}


		List<String> showArray =  new ArrayList<String>();
		showArray.add("My Call Logs");
		showArray.add("All Call Logs");
		showArray.add("My Team Call Logs");
		showArray.add("An Employee's Call Logs");

		AppCommonUtil.FillCustomDropDown showAdapter = new AppCommonUtil.FillCustomDropDown(context, android.R.layout.simple_spinner_item, showArray);
		sp_show.setAdapter(showAdapter);
		sp_show.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterview, View view,
					int position, long id) {
				String selectedItem = (String) sp_show.getItemAtPosition(position);
				if("An Employee's Call Logs".equals(selectedItem)){
					trEmployees.setVisibility(View.VISIBLE);
				} else {
					trEmployees.setVisibility(View.GONE);

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterview) {
			}

		});

		List<String> typeArray =  new ArrayList<String>();
		typeArray.add("Please choose");
		typeArray.add("Incoming");
		typeArray.add("Outgoing");
		AppCommonUtil.FillCustomDropDown typeAdapter = new AppCommonUtil.FillCustomDropDown(context, android.R.layout.simple_spinner_item, typeArray);
		sp_type.setAdapter(typeAdapter);

		List<String> billableArray =  new ArrayList<String>();
		billableArray.add("Please Choose");
		billableArray.add("Yes");
		billableArray.add("No");


		AppCommonUtil.FillCustomDropDown billableAdapter = new AppCommonUtil.FillCustomDropDown(context, android.R.layout.simple_spinner_item, billableArray);
		sp_billable.setAdapter(billableAdapter);

		// Display calendar when user click on date picker icon on the rendered layout under call date section
		//from field
		tv_callDateFrom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_callDateFrom.setEnabled(false);
				DatePicker newFragment = new DatePicker(
						tv_callDateFrom, true,null);
				newFragment.show(getFragmentManager(), "datePicker");
				final View clikedView = tv_callDateFrom;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});

		tv_callDateFromCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_callDateFromCalendar.setEnabled(false);
				tv_callDateFrom.performClick();
				final View clikedView = tv_callDateFromCalendar;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});

		// to field
		tv_callDateTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_callDateTo.setEnabled(false);
				DatePicker newFragment = new DatePicker(
						tv_callDateTo, true,null);
				newFragment.show(getFragmentManager(), "datePicker");
				final View clikedView = tv_callDateTo;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});

		tv_callDateToCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_callDateToCalendar.setEnabled(false);
				tv_callDateTo.performClick();
				final View clikedView = tv_callDateToCalendar;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});

		// Display time picker when user click on date picker icon on the rendered layout under call time section
		//from
		tv_startTimeFrom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_startTimeFrom.setEnabled(false);
				TimePicker newFragment = new TimePicker(tv_startTimeFrom);
				newFragment.show(getFragmentManager(), "timePicker");
				final View clikedView = tv_startTimeFrom;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});

		//to
		tv_startTimeTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_startTimeTo.setEnabled(false);
				TimePicker newFragment = new TimePicker(tv_startTimeTo);
				newFragment.show(getFragmentManager(), "timePicker");
				final View clikedView = tv_startTimeTo;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});


		// Display calendar when user click on date picker icon on the rendered layout under created date section
		tv_createdOnFrom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_createdOnFrom.setEnabled(false);
				DatePicker newFragment = new DatePicker(
						tv_createdOnFrom, true,null);
				newFragment.show(getFragmentManager(), "datePicker");
				final View clikedView = tv_createdOnFrom;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});

		tv_createdOnFromPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_createdOnFromPicker.setEnabled(false);
				tv_createdOnFrom.performClick();
				final View clikedView = tv_createdOnFromPicker;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});

		tv_createdOnTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_createdOnTo.setEnabled(false);
				DatePicker newFragment = new DatePicker(
						tv_createdOnTo, true,null);
				newFragment.show(getFragmentManager(), "datePicker");
				final View clikedView = tv_createdOnTo;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});

		tv_createdOnToPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_createdOnToPicker.setEnabled(false);
				tv_createdOnTo.performClick();
				final View clikedView = tv_createdOnToPicker;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});

		tv_modifiedOnFrom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_modifiedOnFrom.setEnabled(false);
				DatePicker newFragment = new DatePicker(
						tv_modifiedOnFrom, true,null);
				newFragment.show(getFragmentManager(), "datePicker");
				final View clikedView = tv_modifiedOnFrom;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});

		tv_modifiedOnFromPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_modifiedOnFromPicker.setEnabled(false);
				tv_modifiedOnFrom.performClick();
				final View clikedView = tv_modifiedOnFromPicker;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});

		tv_modifiedOnTo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tv_modifiedOnTo.setEnabled(false);
				DatePicker newFragment = new DatePicker(
						tv_modifiedOnTo, true,null);
				newFragment.show(getFragmentManager(), "datePicker");
				final View clikedView = tv_modifiedOnTo;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});

		tv_modifiedOnToPicker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_modifiedOnToPicker.setEnabled(false);
				tv_modifiedOnTo.performClick();
				final View clikedView = tv_modifiedOnToPicker;
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					@Override
					public void run() {
						clikedView.setEnabled(true);
					}
				}, 100);
			}
		});

		iv_createdByRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("".equals(tv_createdBy.getText().toString().trim())) {
					tv_createdBy.performClick();
				} else {
					tv_createdBy.setText("");
					tv_createdBy.setId(-1);
					iv_createdByRemove
					.setImageResource(R.drawable.ic_action_next_item);
				}
			}
		});
		tv_modifiedBy.setId(0);

		iv_modifiedByRemove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("".equals(tv_modifiedBy.getText().toString().trim())) {
					tv_modifiedBy.performClick();
				} else {
					tv_modifiedBy.setText("");
					tv_modifiedBy.setId(0);
					iv_modifiedByRemove
					.setImageResource(R.drawable.ic_action_next_item);
				}
			}
		});

		tv_createdBy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(commonUtil.isConnectingToInternet()){
					VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
					if (velvizaHomePage != null) {
						Fragment fragment = new SalesRep(
								CallLogsList.this, "Created By");
						Bundle arguments = new Bundle();
						arguments.putString("objectRefName",
								objectRefName);
						arguments.putString("analytics_screenName", analyticsName);
						fragment.setArguments(arguments);
						String tag = "CreatedBy";
						velvizaHomePage.switchFragment(fragment, tag);
					}
				}else{
					v.setClickable(false);
					commonUtil.showConfirmation(v);
				}
				
			}
		});

		tv_modifiedBy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(commonUtil.isConnectingToInternet()){
					VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
					if (velvizaHomePage != null) {
						Fragment fragment = new SalesRep(
								CallLogsList.this, "Modified By");
						Bundle arguments = new Bundle();
						arguments.putString("objectRefName",
								objectRefName);
						arguments.putString("analytics_screenName", analyticsName);
						fragment.setArguments(arguments);
						String tag = "ModifiedBy";
						velvizaHomePage.switchFragment(fragment, tag);
					}

				}else{
					commonUtil.showConfirmation(v);
				}
			}
		});
		iv_tags.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (commonUtil.isConnectingToInternet()) {
					AppCommonUtil.hideSoftKeyboard(context, v);
					VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
					if (velvizaHomePage != null) {
						Tags tags = new Tags();   
						tags.initTags(CallLogsList.this,
								AppConstants.OBJECT_ACTIVITIES, "Tags",
								ll_labelContainer, addedList, removedList,
								defaultConstants.getActivitiesTagsList());
						Bundle arguments = new Bundle();
						arguments.putString("Tags", "Tags");
						arguments.putStringArrayList("TagsChecked",
								tagstextnames);
						arguments.putString("objectRefName", objectRefName);

						arguments.putString("analytics_screenName", analyticsName);
						arguments.putBoolean("isCreate", false);
						tags.setArguments(arguments);
						String tag = "Tags";
						velvizaHomePage.switchFragment(tags, tag);
					}
				} else {
					v.setClickable(false);
					commonUtil.showConfirmation(v);
				}
			}
		});
	}
	
	/**
	 * Receives completion of the service started by getAllActivities. Only RESULT_OK is handled:
	 * it refreshes the cursor, records the server total or reports the error, finishes a view-more
	 * request, and switches the progress, empty-view and refresh states. Any other result code
	 * changes nothing.
	 */
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		if(resultCode == Activity.RESULT_OK) {
			if(isAdded()){
				// Restarts loader 0 so the cursor is queried again for listIdentifier. The isAdded
				// check stops it from reaching the LoaderManager after the fragment has been
				// detached while the request ran.
				getLoaderManager().restartLoader(0, null, this);
			}
			int responseCode = 0;
			if(resultData.containsKey("response_code")){
				responseCode = resultData.getInt("response_code");
			}
			String errorMessage = "";
			if(resultData.containsKey("error_status")){
				errorMessage = resultData.getString("error_status");
			}
			boolean viewMore = resultData.getBoolean("isViewMore",false);
			// A clean 200 reply sets countOfRecords from the result, or 0 when the count is
			// missing. Otherwise the error snackbar appears only while this fragment is visible to
			// the user, and a failed view-more request with a count of 0 sets it to -1, so
			// scrolling to the bottom can try again.
			if("".equals(errorMessage) && responseCode == 200){
				countOfRecords = (resultData.containsKey("countOfRecords")) ? resultData
						.getInt("countOfRecords") : 0;
			}else{
				if(getUserVisibleHint()){
					ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), responseCode, CallLogsList.this, errorMessage, true);
				}
				if (viewMore ) {
					if(countOfRecords == 0){
						countOfRecords = -1;
					}
				}
			}
			// Finishing a bottom-of-list request clears both paging flags and hides the footer
			// spinner, so the next scroll to the bottom can page again.
			if (viewMore) {
				pbViewMore.setVisibility(View.GONE);
				isCalled = false;
				isViewMore = false;
			}
			rlProgressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			// The empty view appears only when the server answered 200 with a count of 0. Errors
			// and non-empty results hide it and re-enable pull-to-refresh on the list.
			if(countOfRecords == 0 && responseCode == 200){
    			srlCallLogListNoMessage.setVisibility(View.VISIBLE);
        	} else{
        		srlCallLogListNoMessage.setVisibility(View.GONE);
        		srlCallLogList.setEnabled(true);
        	}
			// Either layout may have started the pull, so both spinners are stopped.
			if(srlCallLogList != null ) {
				if(srlCallLogList.isRefreshing()) {
					srlCallLogList.setRefreshing(false);
				}
			}
			if(srlCallLogListNoMessage.isRefreshing()) {
				srlCallLogListNoMessage.setRefreshing(false);
			}
		}
	}
	
	/**
	 * Opens a new CallLogsList in search mode, passing the current record ids, the search flags
	 * and the current searchText. The tag is "CallLogListSearch" from home,
	 * "ActivityCallLogListSearch" when objectId is the email object id and
	 * "AppViewCallLogListSearch" otherwise, each followed by "_objectId_objectRefId". Nothing
	 * happens when no host activity is attached.
	 */
	private void switchCallLogsList(boolean isFromActivitiesList,boolean isSearch,
			boolean isAdvance) {
		VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
		if (velvizaHomePage != null) {
			Bundle arguments = new Bundle();
			arguments.putLong("objectId", objectId);
			arguments.putLong("objectRefId", objectRefId);
			arguments.putString("objectRefName", objectRefName);
			arguments.putString("isFrom", isFrom);
			arguments.putBoolean("isFromActivitiesList", isFromActivitiesList);
			arguments.putBoolean("isSearch", isSearch);
			arguments.putBoolean("isAdvancedSearch", isAdvance);
			arguments.putString("searchText", searchText);
			arguments.putString("analytics_screenName", analyticsName);
			String fragmentName = getTag();
			fragmentName = (getParentFragment() != null) ? getParentFragment().getTag() : fragmentName;
			arguments.putString("fragmentName", fragmentName);
			arguments.putString("associationType", associationType);
			CallLogsList callsList = new CallLogsList();
			callsList.setArguments(arguments);
			String tag;
			if (!"home".equals(isFrom)) {
				tag  = (objectId == AppConstants.OBJECT_EMAIL.longValue()) ? "ActivityCallLogListSearch" : "AppViewCallLogListSearch";
			} else {
				tag = "CallLogListSearch";
			}
			tag+="_"+objectId+"_"+objectRefId;
			velvizaHomePage.switchFragment(callsList, tag);
		}
	}

	/**
	 * Returns whether the call-date, created-on and modified-on ranges all pass
	 * commonUtil.isValidDate in the user's date format, and whether the duration range is in
	 * order. A false result from any of the three date checks makes the whole result false.
	 * Without user data the result is true. Only the duration check shows its own "Invalid
	 * Search." dialog here, and only while the dates are valid. For example, durations from 30 to
	 * 10 fail, and from 10 to 30 pass.
	 */
	public boolean compareDataForInvalidSearch() {
		String fromDate = tv_callDateFrom.getText().toString().trim();
		String toDate = tv_callDateTo.getText().toString().trim();
		boolean isValid = false;
		UserData userData = defaultConstants.getUserData();
		if(userData != null){
			String dateFormat = userData.getDateFormat(); 
			isValid = commonUtil.isValidDate(dateFormat, fromDate, toDate , "");

			String createdOnFrom = tv_createdOnFrom.getText().toString()
					.trim();
			String createdOnTo = tv_createdOnTo.getText().toString()
					.trim();
			boolean isValidCreatedDate = commonUtil.isValidDate(dateFormat, createdOnFrom,
					createdOnTo, "");
			if (isValidCreatedDate == false && isValid == true) {
				isValid = false;
			}
			String modifiedOnFrom = tv_modifiedOnFrom.getText().toString()
					.trim();
			String modifiedOnTo = tv_modifiedOnTo.getText().toString()
					.trim();
			boolean isValidModifiedDate = commonUtil.isValidDate(dateFormat, modifiedOnFrom,
					modifiedOnTo, "");
			if (isValidModifiedDate == false && isValid == true) {
				isValid = false;
			}

			String durationForm = et_durationFrom.getText().toString().trim();
			String durationTo = et_durationTo.getText().toString().trim();
			// Empty text and a lone "." are skipped, because Double.parseDouble throws on both. In
			// those cases the duration order is not compared.
			if(!"".equals(durationForm) && !"".equals(durationTo) && !".".equals(durationForm) && !".".equals(durationTo)){
				if (isValid == true && (Double.parseDouble(durationForm) > Double
						.parseDouble(durationTo))) {
					new AlertDialogUtil().alertDialogBuilder(context, "Error", "Invalid Search.", 1, null, null, 0, null);
					isValid = false;
				}
			}

		}else{
			isValid=true;
		}	
		return isValid;

	}
	private ConnectionList getAdvancedSearchJSONData() throws JSONException {

		isSearch = false;
		isAdvancedSearch = true;
		isViewMore = false;
		startIndex = 0;
		String durationCode = "-1";
		String durationName = ""+sp_durationType.getSelectedItem();
		if("Seconds".equals(durationName)){
			durationCode = "0";
		}else if("Minutes".equals(durationName)){
			durationCode = "1";
		}else if("Hours".equals(durationName)){
			durationCode = "2";
		}
		String searchIn = "-1";
		if (sp_searchIn.getAdapter() != null) {
			searchIn = ((DropDown) sp_searchIn
					.getSelectedItem()).getId();
		}
		JSONObject json = new JSONObject();
		json.put("searchIn", searchIn);
		json.put("durationTypeCode", durationCode);
		json.put("subject", et_subject.getText().toString()
				.trim());
		json.put("description",
				tv_callSummary.getText().toString().trim());
		json.put("isBillable", (sp_billable
				.getSelectedItemPosition() != 0) ? ""
						+ (sp_billable.getSelectedItemPosition() - 1) : "-1");

		json.put("createdBy", (null));
		json.put("lastUpdatedBy", tv_modifiedBy.getId()
				+ "");
		json.put("lastUpdatedByName", tv_modifiedBy
				.getText().toString().trim());
		int createdBy = ("".equals(tv_createdBy.getText()
				.toString().trim())) ? 0 : tv_createdBy
						.getId();
		if (createdBy != 0) {
			json.put("createdBy", "" + createdBy);
		}
		json.put("callTypeCode", (sp_type
				.getSelectedItemPosition() != 0) ? ""
						+ (sp_type.getSelectedItemPosition() - 1) : "");
		json.put("activityEmployee", "");

		JSONObject jsonData = commonUtil.retrieveTagData(json, ll_labelContainer, false);
		if(!jsonData.has("labels")){
			jsonData.put("labels", new JSONArray());
		}
		ConnectionList params = new ConnectionList();
		params.add(new VelvizaNameValuePair("searchData", jsonData
				.toString()));
		params.add(new VelvizaNameValuePair("isFromApp",isFrom));

		params.add(new VelvizaNameValuePair("activityType",
				"Call Log"));
		params.add(new VelvizaNameValuePair("objectId", String
				.valueOf(objectId)));
		params.add(new VelvizaNameValuePair("objectRefId", String
				.valueOf(objectRefId)));

		params.add(new VelvizaNameValuePair("searchIn", searchIn));
		String show = (String) sp_show.getSelectedItem();
		String scope = "1";
		if ("All Call Logs".equalsIgnoreCase(show)) {
			scope = "0";
		} else if ("My Team Call Logs".equalsIgnoreCase(show)) {
			scope = "2";
		} else if ("An Employee's Call Logs"
				.equalsIgnoreCase(show)) {
			scope = "3";
		} 
		params.add(new VelvizaNameValuePair("scope", scope));
		params.add(new VelvizaNameValuePair("startDateFrom",
				tv_callDateFrom.getText().toString()));
		params.add(new VelvizaNameValuePair("startDateTo",
				tv_callDateTo.getText().toString()));
		params.add(new VelvizaNameValuePair("creationDateFrom",
				tv_createdOnFrom.getText().toString()));
		params.add(new VelvizaNameValuePair("creationDateTo",
				tv_createdOnTo.getText().toString()));
		params.add(new VelvizaNameValuePair("modifiedDateFrom",
				tv_modifiedOnFrom.getText().toString()));
		params.add(new VelvizaNameValuePair("modifiedDateTo",
				tv_modifiedOnTo.getText().toString()));
		params.add(new VelvizaNameValuePair(
				"durationFrom", ".".equals(et_durationFrom.getText().toString().trim()) ? "" : et_durationFrom.getText()
						.toString().trim()));
		
		params.add(new VelvizaNameValuePair("durationTo",
				".".equals(et_durationTo.getText().toString().trim()) ? "" : et_durationTo.getText().toString().trim()));
		
		String empIds = (sp_employees.getSelectedItemPosition() != 0)
				&& (sp_employees.getAdapter() != null) ? ((DropDown) sp_employees
						.getSelectedItem()).getId()
						: "";
		params.add(new VelvizaNameValuePair("employeeIds", empIds));
		params.add(new VelvizaNameValuePair("sortColumn", "_score"));
		params.add(new VelvizaNameValuePair("sortDir", "desc"));
		params.add(new VelvizaNameValuePair("numRecords",
				numRecords + ""));
		params.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		JSONObject multiSelect = new JSONObject();
		params.add(new VelvizaNameValuePair("multiSelectData",
				multiSelect.toString()));
		advanceSearchParams = params;
		return params;
	}

	/**
	 * Posts an advanced search for one page. startIndex, the page size, the session key, the
	 * activity type and the record ids come first, and the caller's form parameters are appended
	 * after them. Offline, it shows the connection snackbar instead, and tapping it retries
	 * through onMessageClick.
	 */
	private void getActivitiesByAdvancedSearch(ConnectionList params) {
		if(commonUtil.isConnectingToInternet()){
			ConnectionList nameValuePair = new ConnectionList();
			nameValuePair.add(new VelvizaNameValuePair("startIndex", startIndex + ""));
			nameValuePair.add(new VelvizaNameValuePair("sortColumn", "_score"));
			nameValuePair.add(new VelvizaNameValuePair("sortDir", "desc"));
			nameValuePair.add(new VelvizaNameValuePair("numRecords", numRecords + ""));
			nameValuePair.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			nameValuePair.add(new VelvizaNameValuePair("isFromApp",isFrom));

			nameValuePair.add(new VelvizaNameValuePair("activityType",
					"Call Log"));
			nameValuePair.add(new VelvizaNameValuePair("objectId", String
					.valueOf(objectId)));
			nameValuePair.add(new VelvizaNameValuePair("objectRefId", String
					.valueOf(objectRefId)));
			nameValuePair.addAll(params);

			// Uses the tag getAllCallLogs, so the reply goes through the same onHttpResponse path
			// as a text search.
			commonUtil.executeHttpCall(context, "dao/activities?a=getActivitiesByAdvancedSearch&ac=common", nameValuePair, this,
					"POST", "getAllCallLogs",false);
		}else{
			ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, CallLogsList.this,
					"Unable to connect. Try again after enabling the network connection. ", true);
		}
	}

	/**
	 * Splits a number of seconds into days, hours, minutes and seconds, flooring each part and
	 * leaving out zero parts. For example, 93784 gives "1 D. 2 H. 3 M. 4 S.", 61.7 gives "1 M. 1
	 * S." and 0 gives an empty string. Because every part is floored, the "##.##" pattern prints
	 * whole numbers. new BigDecimal throws NumberFormatException on text that is not numeric.
	 */
	private String calculateDuration(String duration) {
		String finalDuration = "";
		double actualDuration = new BigDecimal(duration).doubleValue();
		double mn = 60;
		double hr = mn * 60;
		double actualDuration_days = actualDuration;
		double temp_dur = actualDuration_days;
		double duration_days = Math.floor((temp_dur / hr / 24));
		temp_dur = temp_dur - (duration_days * hr * 24);
		double duration_hours = Math.floor(temp_dur / hr);
		temp_dur = temp_dur - (duration_hours * hr);
		double duration_mins = Math.floor(temp_dur / mn);
		temp_dur = temp_dur - (duration_mins * mn);
		double duration_seconds = Math.floor(temp_dur);

		DecimalFormat df = new DecimalFormat("##.##");
		if(duration_days > 0){
			finalDuration= df.format(duration_days)+" D. ";
		}
		if(duration_hours > 0){
			finalDuration += df.format(duration_hours)+" H. ";
		}
		if(duration_mins > 0){
			finalDuration += df.format(duration_mins)+" M. ";
		}
		if(duration_seconds > 0){
			finalDuration += df.format(duration_seconds)+" S.";
		}
		return finalDuration;
	}

	/**
	 * Posts a full-text search for one page at the current startIndex, with results sorted by
	 * score, highest first. searchText must be non-null because it is trimmed. The reply uses the
	 * tag getAllCallLogs. Offline, the connection snackbar is shown and onMessageClick can retry.
	 */
	private void getActivitiesBySearchText(String searchText) {
		if(commonUtil.isConnectingToInternet()){
			ConnectionList nameValuePair = new ConnectionList();
			nameValuePair.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			nameValuePair.add(new VelvizaNameValuePair("objectId", String
					.valueOf(objectId)));
			nameValuePair.add(new VelvizaNameValuePair("objectRefId", String
					.valueOf(objectRefId)));
			nameValuePair.add(new VelvizaNameValuePair("isFromApp",isFrom));

			nameValuePair.add(new VelvizaNameValuePair("activityType",
					"Call Log"));
			nameValuePair.add(new VelvizaNameValuePair("startIndex", startIndex
					+ ""));
			nameValuePair.add(new VelvizaNameValuePair("numRecords", numRecords
					+ ""));
			nameValuePair.add(new VelvizaNameValuePair("searchText", searchText.trim()));
			nameValuePair.add(new VelvizaNameValuePair("sortColumn", "_score"));
			nameValuePair.add(new VelvizaNameValuePair("sortDir", "desc"));
			commonUtil.executeHttpCall(context, "dao/activities?a=getActivitiesBySearchText&ac=common",
					nameValuePair, this, "POST", "getAllCallLogs",false);
		}else{
			ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, CallLogsList.this,
					"Unable to connect. Try again after enabling the network connection. ", true);
		}
	}
	/**
	 * Builds index-aligned name and value lists for one page of call logs, newest creation date
	 * first, and hands them to AppUtil.startService. The same list URI and listIdentifier that the
	 * loader queries are passed along. viewMore is passed too, and onReceiveResult reads an
	 * isViewMore flag from the result to finish a bottom-of-list request. The startIndex parameter
	 * shadows the field, because ScrollListener and PullToRefresh pass their own offsets.
	 */
	private void getAllActivities(int startIndex,boolean viewMore) {
		List<String> name = new ArrayList<String>();
		List<String> value = new ArrayList<String>();
		name.add("objectId"); value.add(String.valueOf(objectId));	
		name.add("objectRefId");value.add(String.valueOf(objectRefId));
		name.add("isFromApp");	value.add(isFrom);
		name.add("activityType");value.add("Call Log");
		name.add("selectedTags"); value.add(selectedTags.toString());
		// The call-type filter is sent only when the fragment was opened with identifier
		// "callLog". Otherwise the parameter is present but empty.
		if("callLog".equals(identifier)) {
			name.add("callTypeCode"); value.add(callTypeCode);
		} else {
			name.add("callTypeCode"); value.add("");
		}
		name.add("objectStatus"); value.add("0");
		name.add("startIndex"); value.add(String.valueOf(startIndex));
		name.add("numRecords");	value.add(String.valueOf(numRecords));
		name.add("sortColumn");	value.add("creationDate");
		name.add("sortDir"); value.add("desc");
		name.add("sessionKey");	value.add(VelvizaGlobalConfigData.getSessionKey());
		AppUtil.startService(context, "https://api.crm-vendor.example/app/dao/activities?a=getAllActivities&ac=common", 
				AppConstants.OBJECT_ACTIVITIES, name, value, startIndex, listIdentifier, this, ListHelper.CALLLOG_LIST_URI, null, "calllog_list", "Call Log", viewMore);
	}

	/**
	 * Shows the search and advanced-search items and hides create and filter. When
	 * isFromAppViewPage is set, nothing is inflated here, so those items must already be in the
	 * menu. Plain search hides advanced search, and advanced search hides text search. While the
	 * form is visible, the advanced item becomes an always-shown Search action that submits the
	 * form; otherwise the SearchView is set up.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (!isFromAppViewPage) {
			inflater.inflate(R.menu.activities_menu, menu);
		} else if (isFromAppViewPage) {
			velvizaHomePage.isTablet();
		}
		searchItem = menu.findItem(R.id.action_search);
		searchItem.setVisible(true);
		searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		searchItem.setTitle(context.getResources().getString(R.string.search_call_logs));
		menu.findItem(R.id.action_create).setVisible(false);

		MenuItem advanceSearchItem = menu.findItem(R.id.action_advanced_search);
		advanceSearchItem.setVisible(true);
		MenuItem filter = menu.findItem(R.id.action_filter);
		filter.setVisible(false);
		if (isSearch || isAdvancedSearch) {
			if (isSearch) {
				advanceSearchItem.setVisible(false);
			} else {
				searchItem.setVisible(false);
			}

		}

		if (llay_advanceSearchContainer.getVisibility() == View.VISIBLE) {
			advanceSearchItem.setTitle(getResources().getString(R.string.search));
			advanceSearchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			searchItem.setVisible(false);
		} else {

			advanceSearchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			advanceSearchItem.setTitle(getResources().getString(R.string.advanced_search));
			SearchView searchView = (SearchView) MenuItemCompat
					.getActionView(searchItem);
			searchView.setQueryHint(context.getResources().getString(R.string.search_call_logs).toLowerCase());
			MenuItemCompat.setOnActionExpandListener(searchItem, this);
			MenuItemCompat.setActionView(searchItem, searchView);
			// On a search results screen, the view is expanded before setQuery so the query text
			// shows. Focus and keyboard are then cleared, so returning to the results does not pop
			// up the keyboard.
			if (isSearch) {
				searchView.setIconified(false);
				searchItem.expandActionView();
				searchView.setQuery(searchText, false);
				searchView.clearFocus();
				AppCommonUtil.hideSoftKeyboard(context, searchView);
			}
			searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(final View view, boolean focused) {
					if (focused) {
						// Waits 200 ms before requesting the keyboard, so the focus change has
						// settled. findFocus then targets the inner text field that actually holds
						// focus.
						view.postDelayed(new Runnable() {
							@Override
							public void run() {
								final InputMethodManager keyboard = (InputMethodManager)
										getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
								keyboard.showSoftInput(view.findFocus(), 0);
							}
						}, 200);
					}
				}
			});
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				@Override
				public boolean onQueryTextSubmit(String query) {
					// On a search results screen, a new query resets paging and runs again in
					// place. From any other screen it opens a new CallLogsList in search mode.
					// Returning false lets the SearchView carry out its default submit handling.
					searchText = query.trim();
					if (isFromActivitiesList && isSearch) {
						startIndex = 0;
						isViewMore = false;
						getActivitiesBySearchText(query.trim());
					} else {
						switchCallLogsList(true, true, false);
					}
					return false;
				}

				@Override
				public boolean onQueryTextChange(String newText) {
					return false;
				}
			});


		}
	}

	/**
	 * First calls the snackbar helper with an empty message and false, as onPause does. It then
	 * collapses an expanded search item, which calls onMenuItemActionCollapse and pops the back
	 * stack in search mode. Only after that does it act on the selected item.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, CallLogsList.this, "", false);
		if(searchItem != null && searchItem.isActionViewExpanded()){
			searchItem.collapseActionView();
		}
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_advanced_search:
			switchAdvanceSearch();
			break;
		case android.R.id.home:
			// Up navigation goes to the app home page when the fragment was opened from another
			// app and is not a search. Otherwise it goes back when opened from home or in advanced
			// search, and it does nothing on other screens.
			if (isFromOtherApp && !isSearch && !isAdvancedSearch) {
				VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
				if (velvizaHomePage != null) {
					velvizaHomePage.switchHomePage(objectId, null, null, 0L,
							null);
				}
			} else {
				if (isFrom != null && "home".equals(isFrom) || isAdvancedSearch) {
					getActivity().onBackPressed();
				}
			}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the call-log create form only if no fragment is registered under the given tag. The
	 * form gets the current record ids, an association type of "Call Log" from home, and
	 * actionType "New". It is switched in under "CallLogs_New", "ActivityCallLogs_New" or
	 * "AppViewCallLogs_New" plus "_objectId_objectRefId"; for example, home with ids 5 and 12
	 * gives "CallLogs_New_5_12".
	 */
	private void switchCallLogCreate(String fragmentTag) {
		Fragment fragment = getFragmentManager().findFragmentByTag(fragmentTag);
		if (fragment == null) {
			Bundle arguments = new Bundle();
			arguments.putLong("objectId", objectId);
			arguments.putLong("objectRefId", objectRefId);
			arguments.putString("objectRefName", objectRefName);
			arguments.putString("associationType", ("home".equals(isFrom)) ? "Call Log" : associationType);
			arguments.putString("isFrom", isFrom);
			arguments.putString("actionType", "New");

			String fragmentName = getTag();
			fragmentName = (getParentFragment() != null) ? getParentFragment().getTag() : fragmentName;
			arguments.putString("fragmentName", fragmentName);

			Fragment activitiesCreate = new CallLogCreate();
			activitiesCreate.setArguments(arguments);
			VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
			if(velvizaHomePage != null) {
				if (!"home".equals(isFrom)){
					fragmentTag = (objectId == AppConstants.OBJECT_EMAIL.longValue()) ? "ActivityCallLogs_New" : "AppViewCallLogs_New";
				} else {
					fragmentTag = "CallLogs_New";
				}
				fragmentTag+="_"+objectId+"_"+objectRefId;
				velvizaHomePage.switchFragment(activitiesCreate,
						fragmentTag);
			}
		}
	}

	/**
	 * Outside advanced mode, opens a new CallLogsList in advanced mode. In advanced mode it has
	 * two jobs: if the form is showing, it submits it, and if the results are showing, it brings
	 * the form back. Submitting resets paging to offset 0 and sends the form parameters. A null
	 * result from getAdvancedSearchParams leaves the form open and sends no request.
	 */
	private void switchAdvanceSearch() {
		if (isAdvancedSearch) {
			if (llay_advanceSearchContainer.getVisibility() == View.VISIBLE) {
				advanceSearchParams = activitiesCreate.getAdvancedSearchParams();
				if (advanceSearchParams != null) {
					isSearch = false;
					isAdvancedSearch = true;
					isViewMore = false;
					startIndex = 0;
					getActivitiesByAdvancedSearch(advanceSearchParams);
				}
			} else {
				// Going back to the form clears the tag list, hides the results header, renders
				// the form again and invalidates the menu, so the always-shown Search action
				// appears.
				addedList.clear();
				tvSearchLabel.setVisibility(View.GONE);
				searchHeaderDivider.setVisibility(View.GONE);
				activitiesCreate.renderView(llay_advanceSearchContainer);
				llay_advanceSearchContainer.setVisibility(View.VISIBLE);
				svAdvancedSearch.setVisibility(View.VISIBLE);
				getActivity().invalidateOptionsMenu();

			}
		} else {
			switchCallLogsList(true, false, true);
			getActivity().invalidateOptionsMenu();
		}
	}

	/**
	 * Handles JSON replies from commonUtil.executeHttpCall, routed by tag. When the body is null
	 * or the fragment is not visible, the reply is dropped. In that case the adapter is notified,
	 * isCalled is cleared for list requests and the progress overlay is removed. Malformed JSON
	 * makes the JSONObject or JSONArray constructors throw JSONException out of this method.
	 */
	@Override
	public void onHttpResponse(String apiResponse, String tagName)
			throws JSONException, ParseException {
		if (apiResponse != null && isVisible() == true) {
			if ("getAllCallLogs".equals(tagName)) {
				if (isSearch || isAdvancedSearch) {
					tvSearchLabel.setText(context.getResources()
							.getString(R.string.calllogs_string)+" "+context.getResources().getString(R.string.search_results));
					tvSearchLabel.setVisibility(View.VISIBLE);
					searchHeaderDivider.setVisibility(View.VISIBLE);
				}
				velvizaHomePage.invalidateOptionsMenu();
				llay_advanceSearchContainer.setVisibility(View.GONE);
				svAdvancedSearch.setVisibility(View.GONE);
				lv_CallLog.setVisibility(View.VISIBLE);
				// countOfRecords comes from the reply, or 0 when the field is missing. The rows
				// are read from the "tasks" array.
				JSONObject jsonObject = new JSONObject(apiResponse);
				countOfRecords = (jsonObject.has("countOfRecords")) ? jsonObject.getInt("countOfRecords") : 0;
				JSONArray activitiesJSONArray = null;
				if (jsonObject.has("tasks")) {
					activitiesJSONArray = jsonObject.getJSONArray("tasks");
				}
				// A non-append reply starts a new array. An append adds each entry of "tasks" to
				// the end, so a first page of 25 rows followed by one paging reply of 25 gives 50
				// rows.
				if (!isViewMore || callLogList == null) {
					callLogList = new JSONArray();
				}
				if (activitiesJSONArray != null && callLogList != null) {
					for (int i = 0; i < activitiesJSONArray.length(); i++) {
						callLogList.put(activitiesJSONArray.get(i));
					}
				}
				if (callLogList != null) {
					if (callLogList.length() == 0) {
						srlCallLogListNoMessage.setVisibility(View.VISIBLE);
						srlCallLogListNoMessage.setEnabled(false);
						lv_CallLog.setVisibility(View.GONE);
					} else {
						lv_CallLog.setVisibility(View.VISIBLE);
						srlCallLogListNoMessage.setEnabled(false);
						srlCallLogListNoMessage.setVisibility(View.GONE);
					}
					// The first non-append reply builds the adapter and scrolls to listPosition.
					// Later replies give the same array to the existing adapter and notify it,
					// which keeps the scroll position.
					if (!isViewMore && listPosition ==0) {
						callLogsListAdapter = new CallLogListAdapter(
								context, R.layout.list_item_row, callLogList);
						lv_CallLog.setAdapter(callLogsListAdapter);
						lv_CallLog.setSelection(listPosition);
					} else {
						listPosition =0;
						if (callLogsListAdapter != null) {
							callLogsListAdapter.swapList(callLogList);
							callLogsListAdapter.notifyDataSetChanged();
						}
					}
					// Clearing the guard lets ScrollListener request the next page.
					isCalled = false;
				}
				ProgressOverlay.removeProgress();
			
				
				
			} else if ("getAllEmployeeIdsByRole".equals(tagName)) {

				// Builds the employee dropdown. A "Select Employees" placeholder with no id comes
				// first, then one entry per employee. The entry's name is the first and last name
				// joined by a space and trimmed, so a missing last name gives the first name
				// alone.
				JSONArray loadArrayList = new JSONArray(apiResponse);
				List<DropDown> loadArray = new ArrayList<DropDown>();
				DropDown noneItem = new DropDown();
				noneItem.setName("Select Employees");
				loadArray.add(noneItem);
				for (int i = 0; i < loadArrayList.length(); i++) {
					DropDown dropDown = new DropDown();
					JSONObject jsonObject = loadArrayList.getJSONObject(i);
					String firstName = (jsonObject.has("firstName")) ? jsonObject
							.getString("firstName") : "";
							String lastName = (jsonObject.has("lastName")) ? jsonObject
									.getString("lastName") : "";
									String employeeName = (firstName + " " + lastName).trim();
									dropDown.setName(employeeName);
									dropDown.setId((jsonObject.has("employeeId")) ? jsonObject
											.getString("employeeId") : "");
									dropDown.setChecked(false);
									loadArray.add(dropDown);
				}

				AppCommonUtil.FillDropDownData staffArrayAdapter = new AppCommonUtil.FillDropDownData(
						context, android.R.layout.simple_spinner_item, loadArray);
				sp_employees.setAdapter(staffArrayAdapter);
				if (llay_advanceSearchContainer.getVisibility() == View.VISIBLE) {
					ProgressOverlay.removeProgress();
				}

			} else if ("getAvailableSearchInObjects".equals(tagName)) {
				List<DropDown> loadArray = new ArrayList<DropDown>();
				JSONArray loadArrayList = new JSONArray(apiResponse);
				for (int i = 0; i < loadArrayList.length(); i++) {
					DropDown dropDown = new DropDown();
					JSONObject jsonObject = loadArrayList.getJSONObject(i);
					String id = (jsonObject.has("objectId")) ? jsonObject
							.getString("objectId") : "";
							String name = (jsonObject.has("objectName")) ? jsonObject
									.getString("objectName") : "";
									// "Call Subject" and "Call Summary" entries are left out of
									// the search-in dropdown. Every other object keeps its id and
									// name.
									if(!"Call Subject".equals(name) && !"Call Summary".equals(name)){
										dropDown.setName(name);
										dropDown.setId(id);
										loadArray.add(dropDown);
									}
				}
				AppCommonUtil.FillDropDownData staffArrayAdapter = new AppCommonUtil.FillDropDownData(
						context, android.R.layout.simple_spinner_item, loadArray);
				sp_searchIn.setAdapter(staffArrayAdapter);
				if (llay_advanceSearchContainer.getVisibility() == View.VISIBLE) {
					ProgressOverlay.removeProgress();
				}
			} 
		} else {
			if(callLogsListAdapter != null){
				callLogsListAdapter.notifyDataSetChanged();
			}
			if ("getAllCallLogs".equals(tagName)) {
				isCalled =false;
			}
			ProgressOverlay.removeProgress();
		}
	}

	/**
	 * Draws search results from a JSONArray, one JSONObject per row. The array is held by
	 * reference and replaced through swapList, so callers must call notifyDataSetChanged after
	 * swapping. getItemId returns the row's activityId, or 0 when it is missing.
	 */
	private class CallLogListAdapter extends BaseAdapter {

		Context context;
		int resource;
		JSONArray callLogList;

		public CallLogListAdapter(Context context, int resource,
				JSONArray callLogList) {
			this.context = context;
			this.resource = resource;
			this.callLogList = callLogList;
		}

		@Override
		public int getCount() {
			return callLogList.length();
		}

		@Override
		public JSONObject getItem(int position) {
			return callLogList.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			JSONObject item = getItem(position);
			return item.optLong("activityId");
		}

		public void swapList(JSONArray callLogList) {
			this.callLogList = callLogList;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View rowView;
			// View-holder pattern: a new row is inflated only when no recycled view is offered.
			// Its TextViews and icon are stored in the tag, and a recycled row reads them back
			// from there.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater layoutInflater = LayoutInflater.from(this.context);
				rowView = layoutInflater.inflate(this.resource, parent, false);
				holder.activityTitle = (TextView) rowView.findViewById(R.id.item_top_left);
				holder.activityDuration = (TextView)rowView.findViewById(R.id.item_top_right);
				holder.activityDescription = (TextView) rowView.findViewById(R.id.item_bottom_left);
				holder.activityDate =  (TextView)rowView.findViewById(R.id.item_bottom_right);
				holder.activityIcon = (ImageView)rowView.findViewById(R.id.list_left_icon);
				holder.activityIcon.setVisibility(View.VISIBLE);
				rowView.setTag(holder);
			} else {
				rowView = convertView;
				holder = (ViewHolder) convertView.getTag();
			}

			JSONObject activity = getItem(position);
			String description = activity.optString("description");
			String subject = activity.optString("subject");
			String callCode = activity.optString("callTypeCode");
			String startDate = activity.optString("startDate");
			String duration = activity.optString("duration");
			String durationTypeName = activity.optString("durationTypeName");
			// An empty or "null" duration is treated as "0" so the parsing below does not throw.
			duration = ("".equals(duration.trim()) || "null".equalsIgnoreCase(duration.trim())) ? "0" : duration;
			String durations = "";
			// Seconds under 60 are shown as they are, so 45 gives "45 S.". Larger values go
			// through calculateDuration, so 3725 gives "1 H. 2 M. 5 S.". Minutes and hours are
			// first converted to seconds, so 90 minutes or 1.5 hours both give "1 H. 30 M. ". Any
			// other unit leaves the duration blank.
			if ("Second(s)".equalsIgnoreCase(durationTypeName.trim()) || "Seconds".equalsIgnoreCase(durationTypeName.trim())) {
				if ((Double.parseDouble(duration) < 60) && !("0".equals(duration))) {
					durations = duration + " S.";
				} else {
					durations = calculateDuration(duration);
				}
			}  else if ("Minute(s)".equalsIgnoreCase(durationTypeName.trim()) || "Minutes".equalsIgnoreCase(durationTypeName.trim())) {
				double dura = new BigDecimal(duration).doubleValue();
				dura = dura * 60;
				duration = dura + "";
				durations = calculateDuration(duration);
			} else if ("Hour(s)".equalsIgnoreCase(durationTypeName.trim()) || "Hours".equalsIgnoreCase(durationTypeName.trim())) {
				double dura = new BigDecimal(duration).doubleValue();
				dura = dura * 3600;
				duration = dura + "";
				durations = calculateDuration(duration);
			}
			// Keeps the date part before the first space and adds a zero-padded time. For example,
			// hour "9", minute "5" and meridian "1" give "09:05 PM", and a meridian of "0" gives
			// "AM". An empty hour or minute stays empty, and any other meridian text is shown as
			// it is.
			String onlyStartDate = startDate.split(" ")[0];
			String startTimeHour = activity.optString("startTimeHour");
			String startTimeMinute = activity.optString("startTimeMinute");
			String startTimeMeridian = activity.optString("startTimeMeridian");
			NumberFormat nf = new DecimalFormat("00");
			startTimeHour = ("".equals(startTimeHour)) ? startTimeHour
					: nf.format(Double.parseDouble(startTimeHour));
			startTimeMinute = ("".equals(startTimeMinute)) ? startTimeMinute
					: nf.format(Double.parseDouble(startTimeMinute));
			startTimeMeridian = ("1".equals(startTimeMeridian)) ? "PM"
					: ("0".equals(startTimeMeridian)) ? "AM" : startTimeMeridian;
			startDate = onlyStartDate+" "+startTimeHour+":"+startTimeMinute+" "+startTimeMeridian;
			String fontColor = activity.optString("textColor");
			String backgroundColor = activity.optString("bgColor");
			// appUtil.getColor returning 0 falls back to a white background and black text. Both
			// branches set every colour, so a recycled row never keeps the colours of an earlier
			// one.
			int textColor = appUtil.getColor(fontColor);
			int bgColor = appUtil.getColor(backgroundColor);
			if(bgColor==0){
				rowView.setBackgroundColor(Color.WHITE);
			}else{
				rowView.setBackgroundColor(bgColor);
			}
			if(textColor == 0){
				holder.activityTitle.setTextColor(Color.BLACK);
				holder.activityDuration.setTextColor(Color.BLACK);
				holder.activityDescription.setTextColor(Color.BLACK);
				holder.activityDate.setTextColor(Color.BLACK);
			}else{
				holder.activityTitle.setTextColor(textColor);
				holder.activityDuration.setTextColor(textColor);
				holder.activityDescription.setTextColor(textColor);
				holder.activityDate.setTextColor(textColor);
			}
			holder.activityTitle.setText(subject);
			holder.activityDuration.setText(durations);
			holder.activityDescription.setText(description);
			holder.activityDate.setText(startDate);
			callCode = callCode.trim();
			// Call type code "0" shows the incoming icon and "1" shows the outgoing icon, each
			// with 10 pixels of drawable padding on the title. Other codes leave the icon
			// unchanged.
			if ("0".equals(callCode)) {
				holder.activityTitle.setCompoundDrawablePadding(10);
				holder.activityIcon.setImageResource(R.drawable.incomming);
			} else if ("1".equals(callCode)) {
				holder.activityTitle.setCompoundDrawablePadding(10);
				holder.activityIcon.setImageResource(R.drawable.outgoing);
			}
			return rowView;
		}

		/**
		 * Caches the row's four TextViews and its icon so getView does not look them up again.
		 */
		private class ViewHolder {
			TextView activityTitle;
			TextView activityDuration;
			TextView activityDescription;
			TextView activityDate;
			ImageView activityIcon;
		}
	}


	/**
	 * Callback from the SalesRep selector. selectedId holds a numeric id that is stored as the
	 * view id, and the text before "~~" in selectedName is the shown name. A non-numeric id makes
	 * Integer.parseInt throw.
	 */
	@Override
	public void onObjectSelect(String selectedId, String selectedName,
			String objectName, String viewName, boolean isSubSelected,
			String subSelectedValues, ViewGroup layout) {
		// Only the "Created By" and "Modified By" selectors are handled; other object names are
		// ignored. After a choice, the field's side icon changes to the remove icon.
		if ("Created By".equals(objectName)) {
			String[] value = selectedName.split("~~");
			tv_createdBy.setText(value[0]);
			tv_createdBy.setId(Integer.parseInt(selectedId));
			iv_createdByRemove.setImageResource(R.drawable.ic_action_remove);

		} else if ("Modified By".equals(objectName)) {
			String[] value = selectedName.split("~~");
			tv_modifiedBy.setText(value[0]);
			tv_modifiedBy.setId(Integer.parseInt(selectedId));
			iv_modifiedByRemove.setImageResource(R.drawable.ic_action_remove);

		}
	}

	/**
	 * Handles only the "Tags" picker. It resets the checked-name list and redraws the selected and
	 * removed tags in the label container.
	 */
	@Override
	public void onTagSelect(List<DropDown> tagSelectedList,
			Map<String, DropDown> removedList, String tagsTitle, boolean isFromCreate) {
		if("Tags".equals(tagsTitle)){
			tagstextnames = new ArrayList<String>();
			commonUtil.updateTagsView(ll_labelContainer, tagSelectedList,
					removedList);
		}
	}

	/**
	 * Pages through results as the list scrolls. In activities-list mode it asks for the next 25
	 * results from the server when the last row comes into view. In the default mode it
	 * re-requests cached pages that have been scrolled past, and asks for a new page at the
	 * bottom. isCalled stops a second request from starting before the first one finishes.
	 */
	private class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			int currentFirstVisibleItem = firstVisibleItem;
			int currentVisibleItemCount = visibleItemCount;
			int currentLastVisibleItem = currentFirstVisibleItem + currentVisibleItemCount;
			// For example, with countOfRecords 60, 25 rows loaded and the last row visible,
			// startIndex goes from 0 to 25 and the next page is requested as an append. Paging
			// stops once 60 rows are loaded. Offline, the confirmation prompt is shown. startIndex
			// has already moved forward in that case.
			if (isFromActivitiesList) {
				if (currentLastVisibleItem == totalItemCount) {
					if(isCalled != true && totalItemCount < countOfRecords){
						if(startIndex< countOfRecords){
							startIndex += 25;
							numRecords = 25;
							if (commonUtil.isConnectingToInternet()) {
								isCalled =true;
								isViewMore = true;
								if (isSearch) {
									getActivitiesBySearchText(searchText);
								} else if (isAdvancedSearch) {
									advanceSearchParams = activitiesCreate.getAdvancedSearchParams();
									if (advanceSearchParams != null) {
										getActivitiesByAdvancedSearch(advanceSearchParams);
									}
								}
							}else{
								commonUtil.showConfirmation(null);
							}
						}
					}
				}
			}else{
				// Scrolling past staleCount without reaching the end re-requests cached rows. For
				// example, with 50 rows loaded and rows 20 to 27 visible, the last visible
				// position is 28, which is above 25, so staleCount becomes 50 and a replace
				// request starts at offset 27. This runs only while staleCount is below the total,
				// or when the total is 0.
				if (currentLastVisibleItem != totalItemCount && currentLastVisibleItem > staleCount && (staleCount < countOfRecords || countOfRecords == 0)){
					staleCount += 25;
					getAllActivities(currentLastVisibleItem-1, false);
				}else if (totalItemCount > 25 && currentLastVisibleItem == totalItemCount && (totalItemCount < countOfRecords || countOfRecords == -1)) {
					if(isCalled != true){
						startIndex = totalItemCount-1;
						staleCount =startIndex+25;
						if (commonUtil.isConnectingToInternet()) {
							isCalled =true;
							pbViewMore.setVisibility(View.VISIBLE);
							isViewMore = true;
							getAllActivities(startIndex, true);
						} else {
							pbViewMore.setVisibility(View.GONE);
							ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, CallLogsList.this,
									"Unable to connect. Try again after enabling the network connection. ", true);

						}
					}
				}

			}
		}
	}

	/**
	 * A pull on either refresh layout requests the page at offset 0 as a replacement.
	 * onReceiveResult stops the spinner when the service reports back.
	 */
	private class PullToRefresh implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			getAllActivities(0, false);
		}
	}
	
	/**
	 * When the fragment is shown, sets the action bar title and subtitle. If a refresh was flagged
	 * in the arguments, it also reloads the list or passes the refresh request on to the parent
	 * fragment.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			String title = objectRefName;
			String subTitle = null;
			// From home, outside advanced search, the title and subtitle come from the launch
			// arguments. In advanced search, unless isFrom is "App", they are "Call Logs" and the
			// advanced-search label. In every other case the title is objectRefName and, away from
			// home, the subtitle is the call-logs label.
			if ("home".equals(isFrom) && !isAdvancedSearch) {
				title = actionBarTitleString;
				subTitle = actionBarSubTitleString;
			}
			if (isAdvancedSearch && !"App".equals(isFrom)) {
				title = "Call Logs";
				subTitle = context.getResources().getString(R.string.advanced_search);
			} else if (!"home".equals(isFrom)) {
				subTitle = context.getResources().getString(R.string.calllogs_string);
			}
			VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
			if (velvizaHomePage != null) {
				// A phone, or a fragment with no parent, always updates the action bar. On a
				// tablet, home-screen lists update it as well. In both cases the title and
				// subtitle are the ones worked out above.
				if (!velvizaHomePage.isTablet() || getParentFragment() == null) {
					velvizaHomePage.updateActionBarDetails(title, subTitle);
				}
				if (velvizaHomePage.isTablet() && "home".equals(isFrom) ) {
					velvizaHomePage.updateActionBarDetails(title, subTitle);
				}
			}
			// Another screen asks for a refresh by setting isRefresh in these arguments. Before
			// reloading, the ids are read again because they may have changed, the flag is cleared
			// so the reload runs once, and the fragment named by fragmentName is flagged as well.
			if (getArguments() != null
					&& getArguments().getBoolean("isRefresh", false)) {
				objectRefId = (getArguments()
						.containsKey("objectRefId")) ? getArguments()
								.getLong("objectRefId") : 0;
								objectRefName = (getArguments()
										.containsKey("objectRefName")) ? getArguments()
												.getString("objectRefName") : null;
												getArguments().putBoolean("isRefresh", false);
												String fragmentName = null;
												if (getArguments()
														.containsKey("fragmentName")) {
													fragmentName = getArguments().getString(
															"fragmentName");
													if (fragmentName != null) {
														Fragment fragment = getFragmentManager()
																.findFragmentByTag(fragmentName);
														if (fragment != null) {

															fragment.getArguments().putBoolean(
																	"isRefresh", true);

														}
													}
												}
												// A normal return reloads this list. After back
												// navigation, the fragment named by fragmentName is
												// flagged with refresh_page and isRefresh and does
												// the reload itself.
												if (!getArguments().getBoolean("onBackNavigation",
														false)) {
													refreshList();
												} else {
													if (fragmentName != null
															&& !"".equals(fragmentName)) {
														Fragment fragment = getFragmentManager()
																.findFragmentByTag(fragmentName);
														if (fragment != null) {
															fragment.getArguments().putBoolean(
																	"refresh_page", true);
															fragment.getArguments().putBoolean("isRefresh", true);
														}
													}

												}
			}
		}
	}
	/**
	 * Reloads everything the user has already paged through in a single request from offset 0. For
	 * example, with startIndex 50 and numRecords 25, the request asks for 75 rows starting at 0.
	 * It runs whichever request the current mode uses and resets staleCount and the append flag.
	 */
	private void refreshList() {
		numRecords += startIndex;
		startIndex = 0;
		staleCount = 25;
		isViewMore = false;
		if (isSearch) {
			getActivitiesBySearchText(searchText);
		} else if (isAdvancedSearch) {
			advanceSearchParams = activitiesCreate.getAdvancedSearchParams();
			if (advanceSearchParams != null) {
				getActivitiesByAdvancedSearch(advanceSearchParams);
			}
		} else {
			getAllActivities(startIndex, isViewMore);
		}
	}

	/**
	 * Hides the keyboard and calls the snackbar helper with an empty message and false, as
	 * onOptionsItemSelected does, when the fragment leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		AppCommonUtil.hideSoftKeyboard(context, getView());
		ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, CallLogsList.this, "", false);
	}
	
	/**
	 * Returning true lets the search item expand.
	 */
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}
	
	/**
	 * Collapsing the search view on a search results screen pops that screen off the back stack,
	 * going back to the list it was opened from. Returning true lets the item collapse.
	 */
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		if(isSearch){
			getFragmentManager().popBackStack();
		}
		return true;
	}
	
	/**
	 * Queries the cached rows for this listIdentifier in sort_field_value order. This is the same
	 * query that onCreateView uses to count rows.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getActivity(), ListHelper.CALLLOG_LIST_URI, CALL_LOG_COLUMNS, "list_identifier=?", new String[]{listIdentifier}, "sort_field_value ASC");
	}
	/**
	 * Cached rows hide the progress container at once, without waiting for the server. With no
	 * rows, the empty view is shown only when offline; online, the service result decides what to
	 * show. The cursor is handed to the adapter in both cases.
	 */
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		if (((cursor.getCount())) > 0) {
			rlProgressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		} else {
			boolean isNetworkConnected = commonUtil.isConnectingToInternet();
			if(!isNetworkConnected){
				srlCallLogListNoMessage.setVisibility(View.VISIBLE);
			}
		}
		listAdapter.swapCursor(cursor);
	}
	/**
	 * Drops the adapter's cursor when the loader resets, so the adapter no longer refers to it.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		listAdapter.swapCursor(null);
	}
	/**
	 * Snackbar retry runs the request for the current mode again: text search, advanced search
	 * with freshly read parameters, or the default page at the current startIndex. A pending
	 * bottom-of-list retry shows the footer spinner again.
	 */
	@Override
	public void onMessageClick(Parcelable parcelable, Bundle bundle) {
		if(isSearch){
			getActivitiesBySearchText(searchText);
		} else if(isAdvancedSearch){
			advanceSearchParams = activitiesCreate.getAdvancedSearchParams();
			if(advanceSearchParams != null){
				getActivitiesByAdvancedSearch(advanceSearchParams);
			}
		} else {
			if (isViewMore) {
				pbViewMore.setVisibility(View.VISIBLE);
			}
			getAllActivities(startIndex, isViewMore);
		}
	}
}
