/*
 * Shows a paged list of follow-ups that is fetched from a remote service and displayed from a
 * content provider. loadListViewFollowups builds the request fields and calls AppUtil.startService
 * with the page index, listIdentifier, the provider URI and this fragment as handler.
 * onReceiveResult restarts the CursorLoader, which reads rows for listIdentifier from
 * ListHelper.FOLLOWUPS_LIST_URI into FollowupsAdapter, and updates the record count, progress
 * views and empty views. Scrolling near or to the end requests further pages, while
 * pull-to-refresh and refreshFollowups reload from index 0. onCreateView must run before
 * onActivityCreated, because the latter uses the views, context and listIdentifier set up there.
 */
package com.velviza.activities.followups;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.adapters.FollowupsAdapter;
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

/**
 * This class is used to handle actions of Followups lists.
 * 
 */
public class Followups extends Fragment implements APIResponseHandler, SnackBar.OnMessageClickListener,
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * Sent as the objectRefId request field except when isFrom is "home". setObjectDetails can
	 * replace it later.
	 */
	private long objectRefId;
	private String objectRefName;
	/**
	 * Used as a request filter, for the analytics label and the detail-screen tag, and passed to
	 * the adapter cast to int.
	 */
	private long objectId;
	/**
	 * Sent as the employeeId field only when isFromApps is "myEmployeeFollowups".
	 */
	private String employeeId;

	// This value is used to name a list.
	private String listIdentifier;

	// This is used to handle the list position
	private int startIndex;
	/**
	 * Scroll threshold: once the end of the visible rows passes it, the next page is prefetched
	 * and it grows by 25. It starts at 25 and refreshFollowups resets it to 0.
	 */
	private int staleCount;
	/**
	 * Total from the last successful response. A value of 0 means unknown or none, and -1 is set
	 * after a failed view-more request, which lets the end-of-list branch keep allowing view-more
	 * requests.
	 */
	private int countOfRecords;

	// views
	private ListView lvFollowups;
	private FollowupsAdapter listAdapter;
	private ViewGroup rlProgressContainer;
	private ViewGroup listContainer;
	private SwipeRefreshLayout srlFollowupsList;
	private SwipeRefreshLayout srlFollowupsNoMessage;
	private ProgressBar pbViewMore;

	private AppCommonUtil commonUtil;
	private String followupsType;
	/**
	 * True while a footer view-more request is pending. onMessageClick reuses it to retry with the
	 * footer spinner shown.
	 */
	private boolean isViewMore;
	private Context context;
	private String isFromApps;

	/**
	 * Path appended to the service base URL in loadListViewFollowups.
	 */
	private String url;
	// This flag is used to handle the view more footer.
	private boolean isCalled;
	private String isFrom;
	private String associationType;
	private String fragmentName;

	/**
	 * Read from the arguments with a default of 0. initLoader and restartLoader both use it, so it
	 * must not change during the fragment's life.
	 */
	private int loaderId;

	/**
	 * listIdentifier captures both filter values when the view is created. Later changes made by
	 * refreshFollowups are sent to the service but do not change listIdentifier.
	 */
	private long filterByObjectIdList = 0;
	private long filterByEmployeeIdList = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activities_list, container, false);
		lvFollowups = (ListView) rootView.findViewById(R.id.lv_activities);
		TextView tv_no_data_found = (TextView) rootView.findViewById(R.id.tv_no_data_found);
		rlProgressContainer = (RelativeLayout) rootView.findViewById(R.id.rl_progressContainer);
		listContainer = (LinearLayout) rootView.findViewById(R.id.ll_list_container);
		srlFollowupsList = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_activities_list);
		srlFollowupsNoMessage = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_activities_no_message);
		srlFollowupsList.setEnabled(false);
		Bundle bundle = getArguments();
		String listName = null;
		String noDataMessage = null;
		// With no arguments every field keeps its default and listIdentifier stays null.
		if (null != bundle) {
			fragmentName = bundle.getString("fragmentName", null);
			listName = bundle.getString("type", null);
			noDataMessage = bundle.getString("noDataMessage", "");
			objectId = bundle.getLong("objectId", 0);
			objectRefId = bundle.getLong("objectRefId", 0);
			objectRefName = bundle.getString("objectRefName", null);
			isFrom = bundle.getString("isFrom", null);
			associationType = bundle.getString("associationType", null);
			url = bundle.getString("url", null);
			followupsType = bundle.getString("followupstype", null);
			isFromApps = bundle.getString("isFromApps", "");
			employeeId = bundle.getString("employeeId", "");
			loaderId = bundle.getInt("loaderId", 0);
			// Example: objectId 5, objectRefId 9 and type "open" give "5 : 9 : open : 0 : 0". The
			// same string keys the service request, the loader, the long-click query and the
			// detail screen.
			listIdentifier = objectId + " : " + objectRefId + " : " + listName + " : " + filterByObjectIdList + " : "
					+ filterByEmployeeIdList;
		}

		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		// 25 is the first prefetch threshold used by ScrollListener.
		staleCount = 25;
		startIndex = 0;
		tv_no_data_found.setText(noDataMessage);

		View footer = LayoutInflater.from(context).inflate(R.layout.view_more_footer, lvFollowups, false);
		pbViewMore = (ProgressBar) footer.findViewById(R.id.pb_view_more);
		pbViewMore.setVisibility(View.GONE);
		// The footer counts in totalItemCount in onScroll, which is why scroll indexes subtract
		// one. With 25 rows the total is 26 and the next page starts at 25.
		lvFollowups.addFooterView(footer, null, false);
		lvFollowups.setFooterDividersEnabled(false);
		// The no-data refresh layout is shown automatically whenever the adapter is empty.
		lvFollowups.setEmptyView(srlFollowupsNoMessage);
		String homePage = getResources().getString(R.string.homepage);
		// The analytics label uses the home page string unless isFrom is not "home" and
		// getObjectToApp returns a non-empty app name. In that case the label becomes that name
		// followed by ": Collaboration ".
		if ("home".equals(isFrom)) {
			homePage = getResources().getString(R.string.homepage);
		} else if (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))) {
			homePage = commonUtil.getObjectToApp(String.valueOf(objectId)) + ": Collaboration ";
		}
		AppAnalyticsUtil.setAnalytics(homePage + ": " + getResources().getString(R.string.followups_string)
				+ ": List");

		srlFollowupsList.setEnabled(true);
		srlFollowupsList.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark,
				android.R.color.holo_orange_dark, android.R.color.holo_purple);

		// A single listener serves both swipe layouts, so refreshing from the empty view also
		// reloads page 0.
		PullToRefresh pullToRefresh = new PullToRefresh();
		srlFollowupsList.setOnRefreshListener(pullToRefresh);
		srlFollowupsNoMessage.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark,
				android.R.color.holo_orange_dark, android.R.color.holo_purple);
		srlFollowupsNoMessage.setOnRefreshListener(pullToRefresh);
		// The first request starts before the adapter and loader exist. Its rows are read once
		// onActivityCreated starts the loader or onReceiveResult restarts it.
		loadListViewFollowups(startIndex, false);

		lvFollowups.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View clickedView, int position, long id) {
				// The cast requires the hosting activity to be a VelvizaHomePage.
				VelvizaHomePage activity = (VelvizaHomePage) context;
				String obectDataValue = null;
				Uri uri = Uri.parse(ListHelper.FOLLOWUPS_LIST_URI.toString());
				// The selection and sort order match onCreateLoader, so the clicked position maps
				// to the same cursor row.
				Cursor cursor = context.getContentResolver().query(uri, null, "list_identifier=?",
						new String[] { listIdentifier }, "sort_field_value ASC");
				if (cursor != null) {
					// On tablets the row's _id is read and the single matching row is queried
					// again. The code then reads position 0 of that one-row cursor.
					if (activity.isTablet()) {
						if (cursor.moveToPosition(position)) {
							int index = cursor.getColumnIndex("_id");
							long listId = cursor.getLong(index);
							cursor = context.getContentResolver().query(uri, null, "list_identifier=? AND _id=?",
									new String[] { listIdentifier, String.valueOf(listId) }, null);
							if (cursor != null) {
								cursor.moveToFirst();
							}
						}
					}

					if (activity.isTablet()) {
						position = 0;
					}

					if (cursor != null) {
						// Move cursor to position
						cursor.moveToPosition(position);

						// Find row data for a given column name
						int columnIndex = cursor.getColumnIndex("object_data");
						obectDataValue = cursor.getString(columnIndex);
						cursor.close();
					}
				}
				// Returns true only when object_data was found, which consumes the long click.
				// Otherwise it returns false.
				if (obectDataValue != null) {
					commonUtil.followUpLongClickListener(clickedView, obectDataValue, Followups.this, isFrom,
							fragmentName, associationType);
					return true;
				}
				return false;
			}
		});

		lvFollowups.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

				VelvizaHomePage activity = (VelvizaHomePage) context;

				Bundle bundle = new Bundle();
				bundle.putLong("objectId", objectId);
				bundle.putLong("objectRefId", objectRefId);
				bundle.putString("objectRefName", objectRefName);
				bundle.putString("isFrom", isFrom);
				bundle.putString("activityType", "FollowUps");
				bundle.putString("providerURIList", ListHelper.FOLLOWUPS_LIST_URI.toString());
				bundle.putString("listIdentifierId", listIdentifier);
				// From home the association type is always "FollowUp". Elsewhere the one given in
				// the arguments is passed on.
				String selectedAssociationType = ("home".equals(isFrom)) ? "FollowUp" : associationType;
				bundle.putString("associationType", selectedAssociationType);
				bundle.putString("fragmentName", fragmentName);
				bundle.putInt("indexPosition", position);
				// ViewActivityObject is the default screen. From home, ActivitiesFragment is used
				// instead and receives an empty rightMenuList.
				Fragment viewActivityObject = new ViewActivityObject();
				if ("home".equals(isFrom)) {
					viewActivityObject = new ActivitiesFragment();
					ArrayList<String> rightMenuList = new ArrayList<String>();
					bundle.putStringArrayList("rightMenuList", rightMenuList);
				}
				viewActivityObject.setArguments(bundle);

				// Example: isFrom "home" with objectId 0 and objectRefId 0 gives the tag
				// "viewFollowUps_0_0". Elsewhere the prefix depends on whether objectId equals
				// OBJECT_EMAIL.
				String fragmentPath = "home".equals(isFrom) ? "viewFollowUps" : AppConstants.OBJECT_EMAIL == objectId ? "ActivityViewFollowUps"
						: "AppViewFollowUps";
				activity.switchFragment(viewActivityObject, fragmentPath + "_" + objectId + "_" + objectRefId);
			}
		});

		return rootView;
	}

	/**
	 * This method is used to load the followups list.
	 * 
	 * @param index
	 * @param isViewMore
	 */
	private void loadListViewFollowups(int index, boolean isViewMore) {

		// The two lists are parallel, so the nth name pairs with the nth value and every add must
		// be made in pairs.
		List<String> fieldNameList = new ArrayList<String>();
		List<String> fieldValueList = new ArrayList<String>();
		if ("myEmployeeFollowups".equals(isFromApps)) {
			fieldNameList.add("employeeId");
			fieldValueList.add(String.valueOf(employeeId));
		} else {
			fieldNameList.add("employeeId");
			fieldValueList.add(String.valueOf(filterByEmployeeIdList));
		}
		// Home lists are not narrowed by objectRefId.
		if (!"home".equals(isFrom)) {
			fieldNameList.add("objectRefId");
			fieldValueList.add(String.valueOf(objectRefId));
		}
		fieldNameList.add("sessionKey");
		fieldValueList.add(VelvizaGlobalConfigData.getSessionKey());
		// Outside home, a nonzero objectId overwrites filterByObjectIdList on every load,
		// replacing any value set by refreshFollowups.
		if (0 != objectId && !"home".equals(isFrom)) {
			filterByObjectIdList = objectId;
		}
		// "byApps" sends objectId directly. Otherwise the filter value is sent, which may be 0.
		if ("byApps".equals(isFromApps)) {
			fieldNameList.add("objectId");
			fieldValueList.add(String.valueOf(objectId));
		} else {
			fieldNameList.add("objectId");
			fieldValueList.add(String.valueOf(filterByObjectIdList));
		}
		fieldNameList.add("startIndex");
		fieldValueList.add(String.valueOf(index));
		fieldNameList.add("b");
		fieldValueList.add("1");
		fieldNameList.add("numRecords");
		fieldValueList.add(String.valueOf(AppConstants.NUM_RECORDS));
		fieldNameList.add("isFromApp");
		fieldValueList.add(isFrom);
		// followUpsType is omitted when it is null or "completedFollowup".
		if (null != followupsType && !"completedFollowup".equals(followupsType)) {
			fieldNameList.add("followUpsType");
			fieldValueList.add(followupsType);
		}
		// context is set in onCreateView, so a call made before the view exists sends no request.
		if (null != context) {
			// Passing this as the handler routes the result back to onReceiveResult. The index and
			// isViewMore flag travel with the request.
			AppUtil.startService(context, "https://api.service.example/app/" + url, AppConstants.OBJECT_ACTIVITIES, fieldNameList,
					fieldValueList, index, listIdentifier, this, ListHelper.FOLLOWUPS_LIST_URI, null,
					"followups_list", "Followups", isViewMore);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The progress view stays up until a response arrives or the loader returns rows.
		rlProgressContainer.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);
		Bundle extras = getArguments();
		// getArguments is used without a null check here, so the arguments must be set before this
		// point.
		String fragmentName = extras.containsKey("fragmentName") ? extras.getString("fragmentName") : null;
		// The adapter starts with no cursor, and onLoadFinished swaps one in.
		listAdapter = new FollowupsAdapter(getActivity(), null, false, (int) objectId, isFrom, objectRefId,
				associationType, fragmentName);
		lvFollowups.setAdapter(listAdapter);
		lvFollowups.setOnScrollListener(new ScrollListener());
		// initLoader reuses an existing loader with the same id instead of creating a new one.
		getLoaderManager().initLoader(loaderId, null, this);
	}

	/**
	 * This class is used to listen the events of scrolling the Followups list.
	 * 
	 */
	private class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// This is the count of rows up to and including the last visible one, footer included.
			int view = firstVisibleItem + visibleItemCount;
			if (view != totalItemCount) {
				// Prefetch example: with staleCount 25, first visible 20 and 7 visible, view is 27
				// and the total is 51. staleCount becomes 50 and index 26 is requested, but only
				// while the total is unknown (0) or staleCount is still below it.
				if (view > staleCount && (staleCount < countOfRecords || countOfRecords == 0)) {
					staleCount = staleCount + 25;
					loadListViewFollowups((view - 1), false);
				}
			} else if (totalItemCount > 25 && view == totalItemCount
					&& (totalItemCount < countOfRecords || countOfRecords == -1)) {
				// isCalled blocks repeat requests while one is pending, and onReceiveResult clears
				// it.
				if (!isCalled) {
					startIndex = totalItemCount - 1;
					staleCount = startIndex + 25;
					if (commonUtil.isConnectingToInternet()) {
						isCalled = true;
						pbViewMore.setVisibility(View.VISIBLE);
						isViewMore = true;
						loadListViewFollowups(startIndex, isViewMore);
					} else {
						pbViewMore.setVisibility(View.GONE);
						ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, Followups.this,
								"Unable to connect. Try again after enabling the network connection. ", true);
					}
				}
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView arg0, int arg1) {

		}
	}

	/**
	 * Reloads the list from the start on pull to refresh.
	 * 
	 */
	private class PullToRefresh implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			// Only page 0 is reloaded. startIndex and staleCount are left as they are.
			loadListViewFollowups(0, false);
		}

	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Results are ignored unless they are RESULT_OK and the fragment is still attached.
		if (resultCode == Activity.RESULT_OK && isAdded()) {
			// Restarting makes the loader re-read the provider rows for listIdentifier.
			getLoaderManager().restartLoader(loaderId, null, this);
			int response_code = resultData.containsKey("response_code") ? resultData.getInt("response_code") : 0;
			String error_message = resultData.containsKey("error_status") ? resultData.getString("error_status") : "";
			boolean isViewMore = resultData.getBoolean("isViewMore", false);
			// The count is updated only for a 200 response with an empty error status. Failures
			// keep the previous count.
			if ("".equals(error_message) && (response_code == 200)) {
				countOfRecords = resultData.containsKey("countOfRecords") ? resultData.getInt("countOfRecords") : 0;
			} else {
				// getParentFragment is used without a null check, so this fragment must be nested.
				// The error shows only while the parent is visible.
				if (getParentFragment().getUserVisibleHint()) {
					ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), response_code, this,
							error_message, true);
				}
				if (isViewMore && countOfRecords == 0) {
					countOfRecords = -1;
				}
			}
			// The flag comes from the result bundle, so it clears the footer state of the request
			// that actually finished.
			if (isViewMore) {
				pbViewMore.setVisibility(View.GONE);
				isCalled = false;
				this.isViewMore = false;
			}

			rlProgressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			// The no-data view is shown only when a successful response reports zero records.
			if (countOfRecords == 0 && response_code == 200) {
				srlFollowupsNoMessage.setVisibility(View.VISIBLE);
			} else {
				srlFollowupsNoMessage.setVisibility(View.GONE);
				srlFollowupsList.setEnabled(true);
			}
			if (null != srlFollowupsList && srlFollowupsList.isRefreshing()) {
				srlFollowupsList.setRefreshing(false);
			}
			if (srlFollowupsNoMessage.isRefreshing()) {
				srlFollowupsNoMessage.setRefreshing(false);
			}
		}
	}

	/**
	 * This method is used to set object details.
	 * 
	 * @param objectRefId
	 */
	public void setObjectDetails(long objectRefId) {
		// Only the field changes, and listIdentifier is not rebuilt. The next load sends the new
		// value.
		this.objectRefId = objectRefId;
	}

	/**
	 * This method will refresh the followups list view by applying the filter.
	 * 
	 * @param objectIdList
	 *            object id to filter by.
	 * @param employeeIdList
	 *            employee id to filter by.
	 */
	public void refreshFollowups(long objectIdList, long employeeIdList) {
		// With staleCount 0, any later scroll that leaves rows below the screen triggers a
		// prefetch, starting from a new baseline.
		this.filterByObjectIdList = objectIdList;
		this.filterByEmployeeIdList = employeeIdList;
		staleCount = 0;
		startIndex = 0;
		loadListViewFollowups(0, false);
	}

	@Override
	public void onMessageClick(Parcelable arg0, Bundle arg1) {
		// Retries the last request, restoring the footer spinner if it was a view-more request.
		if (isViewMore) {
			pbViewMore.setVisibility(View.VISIBLE);
		}
		loadListViewFollowups(startIndex, isViewMore);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
		return new CursorLoader(context, ListHelper.FOLLOWUPS_LIST_URI, null, "list_identifier=?",
				new String[] { listIdentifier }, "sort_field_value ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> arg0, Cursor cursor) {
		// A non-empty cursor hides the progress view even before the service responds. An empty
		// cursor while offline shows the no-data view.
		if (cursor.getCount() > 0) {
			rlProgressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		} else if (!commonUtil.isConnectingToInternet()) {
			srlFollowupsNoMessage.setVisibility(View.VISIBLE);
		}
		listAdapter.swapCursor(cursor);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Releases the old cursor from the adapter when the loader is reset.
		listAdapter.swapCursor(null);
	}
}
