/*
 * Shows a paged, pull-to-refresh list of tasks for one object and record, and opens a task's
 * detail screen when a row is tapped. Requests go out through AppUtil.startService with this
 * fragment as the response handler. Finished responses arrive in onReceiveResult, which restarts a
 * CursorLoader that reads rows from ListHelper.TASK_LIST_URI matching listIdentifier into the
 * adapter. Scrolling loads more pages in steps of 25, tracked through staleCount, countOfRecords
 * and the isCalled and isViewMore flags. The adapter is created in onActivityCreated, after
 * onCreateView has already sent the first request.
 */
package com.velviza.activities.task;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.adapters.EventsTasksAdapter;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.interfaces.APIResponseHandler;
import com.github.mrengineer13.snackbar.SnackBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is used to display task in a list view.
 */

public class Tasks extends Fragment implements APIResponseHandler,
		SnackBar.OnMessageClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {
	private AppCommonUtil commonUtil;
	/**
	 * staleCount is the row position past which scrolling asks for the next page; countOfRecords
	 * is the total the server reported, with 0 meaning not yet known and -1 meaning a view-more
	 * request failed before any total arrived.
	 */
	private int startIndex, staleCount, countOfRecords;
	private String url, fragmentName, priorityCode, statusCode,
			activityScope, associationType, selectedTags, fromTasks, isFrom ;
	private Context context;
	private long objectId, objectRefId;
	private String isFromListIdentifier;
	private String objectRefName;
	private ListView lvTasks;
	/**
	 * isCalled blocks a second view-more request while one is pending; isViewMore tells
	 * onMessageClick to retry as a view-more load.
	 */
	private boolean isCalled, isViewMore ;
	private SwipeRefreshLayout srlTasksList;
	private SwipeRefreshLayout srlTasksNoMessage;
	/**
	 * The key that ties this list's rows in the content provider to the loader query, built once
	 * in onCreateView.
	 */
	private String listIdentifier;
	private EventsTasksAdapter listAdapter;
	private ViewGroup rlProgressContainer, listContainer;
	private ProgressBar pbViewMore;
	private int loaderId;
	private String selectedEmployeeId;
	private  boolean isFromEmployee  ;
	private String analyticsScreen;

	/**
	 * Stay null until refreshTasks sets them, so the first request sends null status and priority
	 * filters unless objectRefName picks the bundle codes instead.
	 */
	private String filterByStatusCodeList = null, filterByPriorityCodeList = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View tasksListView = LayoutInflater.from(getActivity()).inflate(R.layout.activities_list, container, false);
		lvTasks = (ListView) tasksListView.findViewById(R.id.lv_activities);
		TextView tvNoDataMessage = (TextView) tasksListView.findViewById(R.id.tv_no_data_found);
		rlProgressContainer = (RelativeLayout) tasksListView.findViewById(R.id.rl_progressContainer);
		listContainer = (LinearLayout) tasksListView.findViewById(R.id.ll_list_container);
		srlTasksList = (SwipeRefreshLayout) tasksListView.findViewById(R.id.srl_activities_list);
		srlTasksNoMessage = (SwipeRefreshLayout) tasksListView.findViewById(R.id.srl_activities_no_message);
		// Pull-to-refresh stays off while the arguments are read and the footer is set up, and is
		// turned on again further down.
		srlTasksList.setEnabled(false);
		Bundle eventsTaskBundle = getArguments();
		String noDataMessage = null;
		if (eventsTaskBundle != null) {
			fragmentName = eventsTaskBundle.getString("fragmentName", null);
			String type = eventsTaskBundle.getString("type", null);
			noDataMessage = eventsTaskBundle.getString("noDataMessage", "");
			objectId = eventsTaskBundle.getLong("objectId", 0);
            objectRefId = eventsTaskBundle.getLong("objectRefId", 0);
            objectRefName = eventsTaskBundle.getString("objectRefName", null);
			isFrom = eventsTaskBundle.getString("isFrom", null);
            associationType = eventsTaskBundle.getString("associationType", null);
			url = eventsTaskBundle.getString("url", null);
			loaderId = eventsTaskBundle.getInt("loaderId", 0);
			activityScope = eventsTaskBundle.getString("activityScope", "");
			statusCode = eventsTaskBundle.getString("statusCode", "");
			priorityCode = eventsTaskBundle.getString("priorityCode", "");
            selectedTags = eventsTaskBundle.getString("selectedTags", "");
			fromTasks = eventsTaskBundle.getString("fromTasks", "");
			isFromListIdentifier = eventsTaskBundle.getString("specificListIdentifier","");
			selectedEmployeeId = eventsTaskBundle.getString("selectedEmployeeId","");
			isFromEmployee = eventsTaskBundle.getBoolean("isFromEmployee",false);
			analyticsScreen = eventsTaskBundle.getString("analytics_screenName");
			String actionBarSubTitle = eventsTaskBundle.getString("actionBarSubTitle");
			// Joins the ids, type, filter lists, record name and subtitle into one string, so
			// different screens keep their rows apart; the filter lists are still null here and
			// appear as "null".
			listIdentifier =  objectId + " : " + objectRefId + " : " + type + " : " + filterByStatusCodeList + " : "+ filterByPriorityCodeList + objectRefName +":"
					+actionBarSubTitle;
		}
		this.context = getActivity();
		commonUtil = new AppCommonUtil(context);
		// The first page is taken to hold 25 rows, so scrolling past row 25 triggers the next
		// load.
		staleCount = 25;
		startIndex = 0;
		tvNoDataMessage.setText(noDataMessage);
        View vMoreFooter = LayoutInflater.from(context).inflate(R.layout.view_more_footer, lvTasks,false);
        pbViewMore = (ProgressBar) vMoreFooter.findViewById(R.id.pb_view_more);
        pbViewMore.setVisibility(View.GONE);
        // The footer holds the view-more spinner and is added as not selectable, so tapping it
        // starts no item click.
        lvTasks.addFooterView(vMoreFooter, null, false);
        lvTasks.setFooterDividersEnabled(false);
        // The no-data layout shows in place of the list whenever the adapter has no rows.
        lvTasks.setEmptyView(srlTasksNoMessage);
        srlTasksList.setEnabled(true);
        srlTasksList.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark, android.R.color.holo_orange_dark,android.R.color.holo_purple);
        // One listener serves both refresh layouts, so pulling either one reloads from index 0.
        PullToRefresh refresh = new PullToRefresh();
        srlTasksList.setOnRefreshListener(refresh);
        srlTasksNoMessage.setColorSchemeResources(android.R.color.holo_green_dark,android.R.color.holo_red_dark, android.R.color.holo_orange_dark, android.R.color.holo_purple);
        srlTasksNoMessage.setOnRefreshListener(refresh);
        loadListViewTasks(startIndex, false);

		AppAnalyticsUtil.setAnalytics(analyticsScreen + ": List");
		lvTasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Assumes the hosting activity is VelvizaHomePage; any other host throws
				// ClassCastException here.
				VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
				Bundle taskBundle = new Bundle();
				taskBundle.putLong("objectId", objectId);
                taskBundle.putLong("objectRefId",objectRefId);
                taskBundle.putString("objectRefName", objectRefName);
				taskBundle.putString("isFrom",isFrom);
				taskBundle.putString("activityType", "Tasks");
				taskBundle.putString("providerURIList", ListHelper.TASK_LIST_URI.toString());
				taskBundle.putString("listIdentifierId", listIdentifier);
				taskBundle.putString("associationType","home".equals(isFrom) ? "Task" : associationType);
                taskBundle.putString("fragmentName", fragmentName);
				taskBundle.putInt("indexPosition", position);
                taskBundle.putLong("activityId", id);
				Fragment fragment = new TaskViewFragment();
				// From the home screen the task opens inside ActivitiesFragment, with the Tasks
				// collaboration menu plus Work Log and Documents on the right; from any other
				// source it opens TaskViewFragment.
				if("home".equals(isFrom)) {
					fragment = new ActivitiesFragment();
					ArrayList<String>  collaborateData = commonUtil.getCollaborationSetting("Tasks");
					collaborateData.add("Work Log");
					collaborateData.add("Documents");
					taskBundle.putStringArrayList("rightMenuList", collaborateData);
				}
					fragment.setArguments(taskBundle);
					// The tag also holds both ids, so for example isFrom "App" with objectId 3 and
					// objectRefId 12 gives "AppViewTasks_3_12".
					String fragmentName = "home".equals(isFrom) ? "ViewTasks" :(objectId == AppConstants.OBJECT_EMAIL ? "ActivityViewViewTasks" :"AppViewTasks");
				fragmentName =fragmentName+ "_" + objectId + "_" + objectRefId;
					velvizaHomePage.switchFragment(fragment,fragmentName);
			}
		});
		return tasksListView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The spinner stays up until the loader returns rows or a response comes back through
		// onReceiveResult.
		rlProgressContainer.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);

		// The adapter starts with no cursor; onLoadFinished swaps one in.
		listAdapter = new EventsTasksAdapter(context, null,
				(int)objectId, getParentFragment(),"Tasks");
		lvTasks.setAdapter(listAdapter);
		lvTasks.setOnScrollListener(new ScrollListener());
		// Reuses an existing loader with this id if there is one, so a recreated view gets its
		// cached rows back.
		getLoaderManager().initLoader(loaderId, null, this);
	}


	/**
	 * Builds parallel key and value lists that pair by index, so each key must be added together
	 * with its value, then sends the request for the page that starts at loadStartIndex.
	 */
	private void loadListViewTasks(int loadStartIndex, boolean viewMore) {
		List<String> keyList = new ArrayList<>();
        List<String> valuesList = new ArrayList<>();
		keyList.add("sessionKey");
		valuesList.add(VelvizaGlobalConfigData.getSessionKey());
		keyList.add("objectId");
		valuesList.add(String.valueOf(objectId));
        keyList.add("objectRefId");
		valuesList.add(String.valueOf(objectRefId));
		keyList.add("startIndex");
		valuesList.add(String.valueOf(loadStartIndex));
		keyList.add("numOfResults");
		valuesList.add(String.valueOf(AppConstants.NUM_RECORDS));
		// "By Apps" lists send only the activity type and fromTasks, with no status, priority,
		// scope or tag parameters.
		if("By Apps".equals(isFromListIdentifier)) {
			keyList.add("activityType");
			valuesList.add("Task");
			keyList.add("fromTasks");
			valuesList.add(fromTasks);
		}else {
			keyList.add("statusCode");
			// A "By Status" list sends the status code from its arguments; any other list sends
			// the filter set by refreshTasks.
			if ("By Status".equals(objectRefName)){
				valuesList.add(statusCode);
			}else{
				valuesList.add(filterByStatusCodeList);
			}
			keyList.add("priorityCode");
			if ("By Priority".equals(objectRefName)){
				valuesList.add(priorityCode);
			}else{
				valuesList.add(filterByPriorityCodeList);
			}
			keyList.add("isFromApp");
			valuesList.add(isFrom);
			keyList.add("activityObjectId");
			valuesList.add("6");
			keyList.add("activityScope");
			// Sets the field itself, so scope "0" is kept for all later requests from this
			// fragment.
			if("App".equals(isFrom)){
				activityScope = "0";
			}
			valuesList.add(activityScope);
			if("My Employee's Tasks".equals(objectRefName)){
				keyList.add("selectedEmployeeId");
				valuesList.add(selectedEmployeeId);
			}
			if("All Tasks".equals(objectRefName)||
					"My Employee's Tasks".equals(objectRefName)){
				keyList.add("isFromEmployee");
				valuesList.add(String.valueOf(isFromEmployee));
			}
			// Tags go as JSON: selectedTags "x" becomes {"id":["x"]}, while any other list sends
			// an empty {"id":[]}.
			if("By Tags".equals(objectRefName)) {
				JSONArray stringJSONArray = new JSONArray();
				stringJSONArray.put(selectedTags);
				JSONObject encodeJsonObject = new JSONObject();
				try {
					encodeJsonObject.put("id", stringJSONArray);
				} catch (JSONException e) {
					Log.d("Tasks","loadListViewTasks: "+e.getMessage());
				}
				keyList.add("selectedTags");
				valuesList.add(encodeJsonObject.toString());
			}else{
				JSONArray stringJSONArray = new JSONArray();
				JSONObject encodeJsonObject = new JSONObject();
				try {
					encodeJsonObject.put("id", stringJSONArray);
				} catch (JSONException e) {
					Log.d("Tasks","loadListViewTasks: "+e.getMessage());
				}
				keyList.add("selectedTags");
				valuesList.add(encodeJsonObject.toString());
			}
		}
		keyList.add("isActType");
		valuesList.add("Task");
		keyList.add("b");
		valuesList.add("1");
		String taskListStringURL = "https://api2.service.example/app/" + url;
		// Sends no request if the fragment has no context yet.
		if(context != null) {
			AppUtil.startService(context, taskListStringURL, AppConstants.OBJECT_ACTIVITIES,
					keyList, valuesList, loadStartIndex, listIdentifier, this, ListHelper.TASK_LIST_URI, null, "task_list", "Tasks", viewMore);
		}
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle icicle) {
		// Does nothing if the call failed or the fragment is detached, since the loader manager
		// and views need an attached fragment.
		if (resultCode == Activity.RESULT_OK && isAdded()) {
			// Re-queries the provider, so rows saved for this listIdentifier show up whether the
			// call succeeded or failed.
			getLoaderManager().restartLoader(loaderId, null, this);
			int responseCode = icicle.containsKey("response_code")? icicle.getInt("response_code") : 0;
			String errorStatus =  icicle.containsKey("error_status") ? icicle.getString("error_status") : "";
			boolean isViewMoreResult = icicle.getBoolean("isViewMore", false);
			if ("".equals(errorStatus)
					&& responseCode== 200) {
				countOfRecords = icicle.containsKey("countOfRecords") ? icicle.getInt("countOfRecords") : 0;
			}else {
				// The error snackbar only shows when the parent tab is visible, and this fragment
				// gets its retry clicks.
				if (getParentFragment().getUserVisibleHint()) {
					ConnectionErrorSnackBar
							.showConnectionErrorSnackBar(getActivity(), responseCode, this, errorStatus, true);
				}
				// A failed view-more request with no known total sets countOfRecords to -1, which
				// lets the scroll listener's view-more branch try again.
				if(isViewMoreResult && countOfRecords == 0){
					countOfRecords = -1;
				}
			}
			if(isViewMoreResult) {
				pbViewMore.setVisibility(View.GONE);
				isCalled = false;
				isViewMore = false;
			}
			rlProgressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			// The no-data layout only shows for a successful response with zero records; errors
			// keep the list area.
			if (countOfRecords == 0 && responseCode== 200) {
				srlTasksNoMessage.setVisibility(View.VISIBLE);
			}else {
				srlTasksNoMessage.setVisibility(View.GONE);
				srlTasksList.setEnabled(true);
			}
			if (srlTasksList != null && srlTasksList.isRefreshing()) {
				srlTasksList.setRefreshing(false);
			}
			if (srlTasksNoMessage.isRefreshing()) {
				srlTasksNoMessage.setRefreshing(false);
			}
		}
	}

	private class PullToRefresh implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			loadListViewTasks(0, false);
		}
	}

	/**
	 * Only stores the values; they take effect in the next request and in item-click bundles, not
	 * in the already built listIdentifier.
	 */
	public void setObjectDetails(long objectRefId, String objectRefName) {
		this.objectRefId = objectRefId;
		this.objectRefName = objectRefName;
	}

	/**
	 * Resetting staleCount to 0 makes any scroll past row 0 start another page load until it
	 * catches up.
	 */
	public void refreshTasks(String filterByStatusCodeList, String filterByPriorityCodeList) {
		this.filterByStatusCodeList = filterByStatusCodeList;
		this.filterByPriorityCodeList = filterByPriorityCodeList;
		staleCount = 0;
		startIndex = 0;
		loadListViewTasks(startIndex, false);
	}

	@Override
	public void onMessageClick(Parcelable parcelable, Bundle arg1) {
		if(isViewMore){
			pbViewMore.setVisibility(View.VISIBLE);
		}
		loadListViewTasks(startIndex, isViewMore);
	}

	private class ScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// Position just past the last visible row.
			int lastInScreen = firstVisibleItem + visibleItemCount;
			// Preloads while scrolling: with staleCount 25, first visible 20 and 8 visible rows,
			// lastInScreen is 28, so staleCount becomes 50 and a load starts at index 27, as long
			// as the total is unknown or above staleCount.
			if ((lastInScreen != totalItemCount) && (lastInScreen > staleCount)
					&& ((staleCount < countOfRecords) || (countOfRecords == 0))) {
				staleCount = staleCount + 25;
				loadListViewTasks((lastInScreen - 1), false);
			} else if ((totalItemCount > 25)
					&& (lastInScreen == totalItemCount)
					&& ((totalItemCount < countOfRecords) || (countOfRecords == -1))
					&& !isCalled) {
				// A list of 50 rows gives startIndex 49 and staleCount 74.
				startIndex = totalItemCount - 1;
				staleCount = startIndex + 25;
				// When offline the request is skipped and isCalled stays false, so the next scroll
				// at the bottom tries again.
				if(commonUtil.isConnectingToInternet()) {
					isCalled = true;
                    pbViewMore.setVisibility(View.VISIBLE);
					isViewMore = true;
					loadListViewTasks(startIndex, true);
				}else {
					pbViewMore.setVisibility(View.GONE);
					ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, Tasks.this, "Unable to connect. Try again after enabling the network connection. ", true);
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle values) {
		// Returns only this list's rows, in ascending sort_field_value order.
		return new CursorLoader(context, ListHelper.TASK_LIST_URI, null,
				"list_identifier=?",
				new String[] { listIdentifier }, "sort_field_value ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Rows hide the spinner even before a response arrives; an empty cursor shows the no-data
		// layout only when there is no connection, otherwise the view waits for onReceiveResult.
		if (cursor.getCount() > 0) {
			rlProgressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		} else if (!commonUtil.isConnectingToInternet()) {
			srlTasksNoMessage.setVisibility(View.VISIBLE);
		}
		listAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Removes the cursor from the adapter so the list holds no reference to a cursor the
		// loader is releasing.
		listAdapter.swapCursor(null);
	}

}
