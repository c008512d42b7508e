/*
 * Shows the cached email list for one object and asks the parent EmailList fragment to fetch pages
 * from the server. Rows are read through a CursorLoader on the email list content URI, filtered by
 * listIdentifier. onCreateView reads the arguments, checks the cache to decide how the first fetch
 * is flagged, and starts it; onActivityCreated then attaches the adapter and starts the loader.
 * Results passed to handleResult restart the loader, update countOfRecords and switch between the
 * empty view and the list. The scroll listener asks for more rows in steps of 25, and the snackbar
 * retry repeats the last request.
 */
package com.velviza.activities.email;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.contentproviders.ListHelper;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.github.mrengineer13.snackbar.SnackBar;

import org.json.JSONException;
import org.json.JSONObject;

/*
 *This is a class for mobile email tab list page.
 */
public class EmailTabList extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor>, SnackBar.OnMessageClickListener {

	private Context context;
	private String type;
	private long objectId;
	private EmailAdapter inboxAdapter;
	private ListView lvEmailList;
	private int loaderId;
	private AppCommonUtil commonUtil;
	private EmailList emailListFragment;
	private SwipeRefreshLayout srlEmailList;
	private SwipeRefreshLayout srlNoMessage;
	/**
	 * Total reported by the server, which gates paging: 0 means no count yet or none found, and -1
	 * means rows are cached or a view-more failed before any count arrived.
	 */
	private int countOfRecords = 0;
	/**
	 * Row position past which scrolling asks for more data; it grows by 25 per early request.
	 */
	private int staleCount = 25;
	/**
	 * Cache key of the form objectId : objectRefId : type; for example, 12, 0 and "sent" give "12
	 * : 0 : sent". The cache check and the loader both use it as their selection.
	 */
	private String listIdentifier;
	private ProgressBar pbViewMore;
	private boolean isViewMore;
	private long objectRefId;
	private String isFrom;
	private View rlProgressContainer;
	private View listContainer;
	/**
	 * Start index of the last request, reused by the snackbar retry.
	 */
	private int startIndex = 0;
	private String associationType;
	/**
	 * True while a view-more request is outstanding, so the end-of-list branch in onScroll cannot
	 * fire a second one.
	 */
	private boolean isCalled = false;
	/**
	 * Builds the views, reads the arguments, checks the cache and starts the first fetch, all
	 * before the adapter exists.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.objects_list_page, container,
				false);
		lvEmailList = (ListView) view.findViewById(R.id.lv_object_list);
		TextView tvNoMessages = (TextView) view.findViewById(R.id.no_messages);
		rlProgressContainer = view.findViewById(R.id.rl_progressContainer);
		listContainer = view.findViewById(R.id.ll_list_container);
		srlEmailList = (SwipeRefreshLayout) view
				.findViewById(R.id.srl_object_list);
		srlEmailList.setEnabled(false);
		srlNoMessage = (SwipeRefreshLayout) view
				.findViewById(R.id.srl_object_no_message);
		// Kept hidden until the loader or a server result makes it visible.
		listContainer.setVisibility(View.GONE);
		String errorMessage = null;
		if (getArguments() != null) {
			isFrom = getArguments().containsKey("isFrom") ? getArguments()
					.getString("isFrom") : "";
			objectId = getArguments().getLong("objectId", 0);
			loaderId = getArguments().getInt("loaderId", 0);
			objectRefId = getArguments().containsKey("objectRefId") ? getArguments()
					.getLong("objectRefId") : 0;
			errorMessage = getArguments().containsKey("noDataMessage") ? getArguments()
					.getString("noDataMessage") : "";
			associationType = getArguments().containsKey("associationType") ? getArguments()
					.getString("associationType") : "";
			type = getArguments().containsKey("type") ? getArguments()
					.getString("type") : "";

			listIdentifier = objectId + " : " + objectRefId + " : " + type;
		}
		tvNoMessages.setText(errorMessage);
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		// The analytics label uses the homepage name when opened from home. Otherwise it uses the
		// app name mapped from objectId, or, if that name is empty, the homepage name plus the
		// association type.
		AppAnalyticsUtil
				.setAnalytics("home".equals(isFrom) ? getResources().getString(
						R.string.homepage) + ": Email: List" : !"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))
								? commonUtil.getObjectToApp(String.valueOf(objectId)) + ": Collaboration: Email" + ": List" : 
									getResources().getString(
										R.string.homepage) + ": " + associationType + ": Collaboration: Email: List");

		// Only an EmailList parent is kept, and the fetch and item-click setup below both run only
		// when one was found.
		if (getParentFragment() != null
				&& getParentFragment() instanceof EmailList) {
			emailListFragment = (EmailList) getParentFragment();

		}

		View footerView = LayoutInflater.from(context).inflate(
				R.layout.view_more_footer, lvEmailList, false);
		pbViewMore = (ProgressBar) footerView.findViewById(R.id.pb_view_more);
		pbViewMore.setVisibility(View.GONE);
		// The footer is not selectable and holds the progress bar shown during view-more loads.
		lvEmailList.addFooterView(footerView, null, false);
		lvEmailList.setFooterDividersEnabled(false);
		lvEmailList.setEmptyView(srlNoMessage);
		// To refresh the List page on pull down to refresh gesture.
		PullToRefresh pullToRefresh = new PullToRefresh();
		srlEmailList.setEnabled(true);
		srlEmailList.setColorSchemeResources(android.R.color.holo_green_dark,
				android.R.color.holo_red_dark,
				android.R.color.holo_orange_dark,
				android.R.color.holo_purple);
		srlEmailList.setOnRefreshListener(pullToRefresh);
		srlNoMessage.setColorSchemeResources(android.R.color.holo_green_dark,
				android.R.color.holo_red_dark,
				android.R.color.holo_orange_dark,
				android.R.color.holo_purple);
		srlNoMessage.setOnRefreshListener(pullToRefresh);

		// Check for cached data in the contentProvider.
		Cursor cursor = this.getActivity().getContentResolver()
				.query(ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL),
						null, "list_identifier=?", new String[] { listIdentifier },
						"sort_field_value ASC");
		// An empty cache flags the first fetch as view-more and sets isCalled, so scrolling cannot
		// start a duplicate request. Cached rows set countOfRecords to -1, which lets end-of-list
		// paging run before the server reports a count.
		if (cursor != null) {
			if (cursor.getCount() == 0) {
				isCalled = true;
				isViewMore = true;
				countOfRecords = 0;
			} else {
				countOfRecords = -1;
				isViewMore = false;
			}
			cursor.close();
		}
		if (emailListFragment != null) {
			getEmailList(0, isViewMore);
		}
		if (emailListFragment != null) {
			lvEmailList.setOnItemClickListener(emailListFragment.new OnEmailListItemClick(
					null, type, listIdentifier));
		}
		return view;
	}

	/**
	 * Shows the progress container until data arrives, then attaches the adapter and scroll
	 * listener before starting the loader.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rlProgressContainer.setVisibility(View.VISIBLE);
		// Setting the inboxAdapter for the listview to show the data present in
		// the CursorLoader
		inboxAdapter = new EmailAdapter(getActivity(), objectId, type);
		lvEmailList.setAdapter(inboxAdapter);
		lvEmailList.setOnScrollListener(new ScrollListener());
		// Initializing the CursorLoader
		getLoaderManager().initLoader(loaderId, null, this);
	}

	/*
	 * To handle the pull-to-refresh feature.
	 */
	private class PullToRefresh implements SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			getEmailList(0, false);
		}
	}

	/**
	 * Shows the spinner of whichever layout is enabled, trying the list first, then fetches from
	 * index 0.
	 */
	public void performPullToRefresh() {
		// Get the inbox messages.
		if(srlEmailList.isEnabled()) {
			srlEmailList.setRefreshing(true);
		}
		else if(srlNoMessage.isEnabled()) {
			srlNoMessage.setRefreshing(true);
		}
		getEmailList(0, false);
	}
	/*
	 * To get the list data from server.
	 */
	private void getEmailList(int startIndex, boolean isViewMore) {
		this.startIndex = startIndex;
		String listTableName = ListHelper.getListTableName(AppConstants.OBJECT_EMAIL);
		Uri listUri = ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL);
		Uri detailUri = ListHelper.getContentDetailUri(AppConstants.OBJECT_EMAIL);
		emailListFragment.getEmailList(context, startIndex, objectId, objectRefId,
				type, isFrom, listIdentifier, listTableName, isViewMore, listUri, detailUri);
	}

	/**
	 * Ignored unless the fragment is still added, since it touches the loader manager and views.
	 */
	public void handleResult(Bundle resultData) {

		if (isAdded()) {
			// Restarting the loader re-queries the cache so that rows stored by the request
			// appear.
			getLoaderManager().restartLoader(loaderId, null, this);

			int statusCode = 0;
			if (resultData.containsKey("response_code")) {
				statusCode = resultData.getInt("response_code");
			}
			String errorMessage = "";
			if (resultData.containsKey("error_status")) {
				errorMessage = resultData
						.getString("error_status");
			}
			boolean isViewMore = resultData.getBoolean(
					"isViewMore", false);

			// Success needs both an empty error_status and status 200.
			if ("".equals(errorMessage) && statusCode == 200) {
				boolean isNoInternet = false;
				String responseData = resultData.getString(
						"data", "");
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(responseData);
				} catch (JSONException jsonException) {
					Log.d("Inbox", "SetupServiceReceiver : "
							+ jsonException.getMessage());
				}

				// A "Settings Updated" response is treated like having no connection, so
				// countOfRecords is left unchanged.
				if (jsonObject != null
						&& (jsonObject
								.optString("responseMessage"))
								.equals("Settings Updated")) {
					isNoInternet = true;
				}
				if (!isNoInternet) {
					countOfRecords = resultData.containsKey("countOfRecords") ? resultData
							.getInt("countOfRecords") : 0;
				}
			} else {
				if(getParentFragment().getUserVisibleHint()) {
					ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(),
							statusCode, this, errorMessage, true);
				}
				// A failed view-more with no count yet sets countOfRecords to -1, so reaching the
				// list end can retry.
				if (isViewMore && countOfRecords == 0) {
					countOfRecords = -1;
				}
			}
			// Clears the view-more state so the next end-of-list scroll can request again.
			if (isViewMore) {
				pbViewMore.setVisibility(View.GONE);
				isCalled = false;
				this.isViewMore = false;
			}
			rlProgressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			// The empty view appears only when a 200 response confirms zero records; errors keep
			// the list visible.
			if (countOfRecords == 0 && statusCode == 200) {
				srlNoMessage.setVisibility(View.VISIBLE);
			} else {
				srlNoMessage.setVisibility(View.GONE);
				srlEmailList.setEnabled(true);
			}
			if (srlEmailList != null && srlEmailList.isRefreshing()) {
				srlEmailList.setRefreshing(false);
			}

			if (srlNoMessage.isRefreshing()) {
				srlNoMessage.setRefreshing(false);
			}
		}
	}
	public void scrollToTop() {
		lvEmailList.scrollTo(0, 0);
	}
	public void setObjectDetails(long objectRefId) {
		this.objectRefId = objectRefId;
	}

	/**
	 * Resets paging, so the next scroll checks begin again at 25 rows.
	 */
	public void refreshList() {
		startIndex = 0;
		isViewMore = false;
		staleCount = 25;
		getEmailList(startIndex, false);
	}
	public void onResume() {
		super.onResume();
		getLoaderManager().restartLoader(loaderId, null, this);
	}
	/**
	 * Same query as the cache check in onCreateView, so the loader shows exactly the rows keyed by
	 * listIdentifier.
	 */
	public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
		return new CursorLoader(getActivity(), ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL), null,
				"list_identifier=?", new String[] { listIdentifier },
				"sort_field_value ASC");

	}


	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {

		listContainer.setVisibility(View.VISIBLE);
		if (context != null) {
			commonUtil = new AppCommonUtil(context);
		}
		// Rows hide the progress container. With no rows, the empty view shows only when there is
		// no connection; otherwise handleResult decides.
		if (cursor.getCount() > 0) {

			rlProgressContainer.setVisibility(View.GONE);
		} else {

			if (commonUtil != null && !commonUtil.isConnectingToInternet()) {
				srlNoMessage.setVisibility(View.VISIBLE);
			}
		}

		inboxAdapter.swapCursor(cursor);
	}

	public void onLoaderReset(Loader<Cursor> arg0) {
		inboxAdapter.swapCursor(null);
	}

	private class ScrollListener implements AbsListView.OnScrollListener {

		private ScrollListener() {
		}

		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// With staleCount 25, first 20 and visible 8, lastVisibleItem is 28. If the total is
			// 51 and countOfRecords is 120, staleCount becomes 50 and a request starts at 27.
			int lastVisibleItem = firstVisibleItem + visibleItemCount;
			if (lastVisibleItem != totalItemCount
					&& lastVisibleItem > staleCount
					&& (staleCount < countOfRecords || countOfRecords == 0)) {
				staleCount = staleCount + 25;
				getEmailList(lastVisibleItem - 1, false);
			} else if (totalItemCount > 25 && lastVisibleItem == totalItemCount
					&& (totalItemCount < countOfRecords || countOfRecords == -1) && !isCalled) {
				staleCount = totalItemCount - 1 + 25;
				if (commonUtil.isConnectingToInternet()) {
					isCalled = true;
					isViewMore = true;
					pbViewMore.setVisibility(View.VISIBLE);
					getEmailList(lastVisibleItem - 1, true);
				} else {
					pbViewMore.setVisibility(View.GONE);
					ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, EmailTabList.this,
							"Unable to connect. Try again after enabling the network connection. ", true);
				}
			}
		}

	}

	/**
	 * Snackbar retry repeats the last request with the saved start index and view-more flag.
	 */
	@Override
	public void onMessageClick(Parcelable token, Bundle bundle) {
		if(isViewMore) {
			pbViewMore.setVisibility(View.VISIBLE);
		}
		getEmailList(startIndex, isViewMore);
	}

	/**
	 * Passes an empty message and false, whereas the error paths pass true.
	 */
	@Override
	public void onPause() {
		super.onPause();
		ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0,
				this, "", false);
	}
}
