/*
 * Shows the signed-in employee's agenda of events, tasks and follow-ups as a paged list read from
 * a content provider through a CursorLoader. Server pages are requested by getAllActivities, and
 * onReceiveResult restarts the loader so the list re-reads the rows stored under the same
 * list_identifier. Scrolling, pull-to-refresh, snack bar retries and completed activities all call
 * getAllActivities again. They share startIndex, numRecords, staleCount, countOfRecords, isCalled
 * and isViewMore. onViewCreated must bind the views and start the first fetch before
 * onActivityCreated attaches the adapter and loader. Completing a task runs
 * isDependencyTasksCompleted, then updateActivityWithMarkAsComplete, and both results are handled
 * in onHttpResponse.
 */
package com.velviza.apptivoapp;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.activities.event.EventCreate;
import com.velviza.activities.followups.FollowupCreate;
import com.velviza.activities.task.TaskCreate;
import com.velviza.apptivoapp.adapters.MyAgendaAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.customviews.FloatingAction;
import com.velviza.customviews.FloatingActionsMenu;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.APIResponseHandler;
import com.velviza.interfaces.OnAppClick;
import com.github.mrengineer13.snackbar.SnackBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * MyAgenda displays events, task, followup of all employee activities.
 * Uses cursor adapter to load data into ListView and Floating Action Menu (FAB) to create events, task, followup. 
 */
public class MyAgenda extends Fragment implements OnHttpResponse, APIResponseHandler,
		OnAppClick, LoaderManager.LoaderCallbacks<Cursor>, SnackBar.OnMessageClickListener, OnAlertResponse {
	/**
	 * Set from getActivity() in onViewCreated and used for every provider query and HTTP call, so
	 * it is null until then.
	 */
	private Context context;
	private ListView lvMyAgenda;
	private TextView tvNoViewsFound;
	/**
	 * Server-side total of agenda rows. 0 means none yet or an empty result, and -1 means unknown.
	 * Both let the scroll listener keep asking for more rows, and a successful response replaces
	 * them with the reported count.
	 */
	private int countOfRecords;
	private long objectRefId;
	/**
	 * Read from the fragment arguments (0 when absent) and joined with objectRefId as "objectId :
	 * objectRefId" to form the provider list_identifier; with no arguments that is "0 : 0".
	 */
	private long objectId;
	private long selectedObjectId;
	private String selectedObjectRefId;
	private String analyticScreenName = "";
	/**
	 * Empty when no user data is loaded; switchCreateAction then does nothing, and a non-numeric
	 * value would make its Long.parseLong throw NumberFormatException.
	 */
	private String employeeId;
	private ProgressBar pbViewMore;
	/**
	 * Offset of the last view-more request. It is reused by refreshList, onMessageClick and the
	 * refetch after marking an activity complete.
	 */
	private int startIndex = 0;
	/**
	 * Page size sent to the server. refreshList enlarges it so a single request reloads every row
	 * already shown.
	 */
	private int numRecords = 25;
	/**
	 * List position past which the scroll listener silently fetches the next 25 rows without the
	 * footer progress bar.
	 */
	private int staleCount = 25;
	/**
	 * Guards the end-of-list view-more so only one such request is outstanding; cleared when a
	 * view-more response arrives.
	 */
	private boolean isCalled = false;
	/**
	 * Whether the current request should show the footer progress. The response bundle's
	 * isViewMore decides when the footer and this flag are reset.
	 */
	private boolean isViewMore = false;
	/**
	 * Id of the activity being completed. It is used as the provider _id when the completed row is
	 * deleted.
	 */
	private String activityId;
	private AppCommonUtil commonUtil;
	SwipeRefreshLayout srlMyAgendaList;
	SwipeRefreshLayout srlMyAgendaListNoMessage;
	LinearLayout listContainer;
	private RelativeLayout rlProgressContainer;
	/**
	 * Type label used in the completion toast; "Appointment" is shown as "Event".
	 */
	private String completeActivityType;
	/**
	 * Projection shared by the loader and the item-click lookup; object_data holds the activity
	 * JSON parsed on click.
	 */
	protected final String[] MYAGENDA_COLUMNS;

	MyAgendaAdapter myAgendaAdapter;

	{
		MYAGENDA_COLUMNS = new String[] { "_id",
				"list_identifier", "object_id",
				"object_data", "last_query_date",
				"sort_field_value" };
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
	 * , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.activities_list,container, false);
		// Runs the becoming-visible logic once on first creation, setting the action bar title and
		// honouring an isRefresh argument. lvMyAgenda is still null here, so the list enable step
		// is skipped.
		onHiddenChanged(false);
		setHasOptionsMenu(true);

		// For analytics
		analyticScreenName = getResources().getString(R.string.homepage);
		AppAnalyticsUtil.setAnalytics(analyticScreenName + ": "+ getResources().getString(R.string.agenda));
		return view;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onViewCreated(android.view.View,
	 * android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Fetching view from the layout file
		FrameLayout flFloatingActionMenu = (FrameLayout) view.findViewById(R.id.fab_floatingmenu);
		
		// The menu is shown by default and hidden below only when no create option is enabled in
		// the home page settings.
		flFloatingActionMenu.setVisibility(FrameLayout.VISIBLE);
		
		int primaryColor = getResources().getColor(R.color.primary);
		final FloatingActionsMenu fabMyAgenda = (FloatingActionsMenu) flFloatingActionMenu.findViewById(R.id.fab_menuaction);
		final FloatingAction fabEvent = (FloatingAction) flFloatingActionMenu.findViewById(R.id.fab_create_event);
		TextView taveEventLabelView = fabEvent.getLabelView();
		fabEvent.setColorNormal(primaryColor);
		// Each button and its label carry the same tag so MenuClickListener can route either one;
		// these strings must match those compared in switchCreateAction.
		fabEvent.setTag("Appointment_New");
		taveEventLabelView.setTag("Appointment_New");
		fabEvent.setIcon(R.drawable.ic_calendar_white);

		final FloatingAction fabTask = (FloatingAction) flFloatingActionMenu.findViewById(R.id.fab_create_task);
		TextView fabTaskLabelView = fabTask.getLabelView();
		fabTask.setColorNormal(primaryColor);
		fabTask.setTag("Task_New");
		fabTaskLabelView.setTag("Task_New");
		fabTask.setIcon(R.drawable.ic_action_task_white);

		final FloatingAction fabFolloups = (FloatingAction) flFloatingActionMenu.findViewById(R.id.fab_create_followups);
		TextView fabFolloupsLabelView = fabFolloups.getLabelView();
		fabFolloups.setColorNormal(primaryColor);
		fabFolloups.setTag("Followups_New");
		fabFolloupsLabelView.setTag("Followups_New");
		fabFolloups.setIcon(R.drawable.ic_action_followup_white);

		LinearLayout lLayDescPanelContainer = (LinearLayout) view.findViewById(R.id.llay_main);
		fabMyAgenda.setTransparentView(lLayDescPanelContainer,flFloatingActionMenu);
		// Setting names are matched literally against "Calendar", "Tasks" and "Follow Ups". If
		// reading them throws, the error is only logged and the menu keeps its default visibility.
		try {
			List<String> optionsToEnable = isEnableCreateOptions();
			if (optionsToEnable.contains("Calendar")) {
				fabEvent.setVisibility(FrameLayout.VISIBLE);
			}
			if (optionsToEnable.contains("Tasks")) {
				fabTask.setVisibility(FrameLayout.VISIBLE);
			}
			if (optionsToEnable.contains("Follow Ups")) {
				fabFolloups.setVisibility(FrameLayout.VISIBLE);
			}
			if (!optionsToEnable.contains("Tasks") && !optionsToEnable.contains("Calendar") && !optionsToEnable.contains("Follow Ups")) {
				flFloatingActionMenu.setVisibility(FrameLayout.GONE);
			}
		} catch (Exception e) {
			Log.d("MyAgenda", "onViewCreated : "+ e.getLocalizedMessage());
		}
		lvMyAgenda = (ListView) view.findViewById(R.id.lv_activities);
		tvNoViewsFound = (TextView) view.findViewById(R.id.tv_no_data_found);
		listContainer = (LinearLayout) view.findViewById(R.id.ll_list_container);
		rlProgressContainer = (RelativeLayout) view.findViewById(R.id.rl_progressContainer);
		srlMyAgendaList = (SwipeRefreshLayout) view.findViewById(R.id.srl_activities_list);
		srlMyAgendaListNoMessage = (SwipeRefreshLayout) view.findViewById(R.id.srl_activities_no_message);
		srlMyAgendaList.setEnabled(true);
		// Get Arguments Values
		Bundle bundle = getArguments();
		// Missing keys default to 0, which still produces a valid identifier for the cache query.
		if (bundle != null) {
			objectId = bundle.containsKey("objectId") ? bundle.getLong("objectId") : 0;
			objectRefId = bundle.containsKey("objectRefId") ? bundle.getLong("objectRefId") : 0;
		}
		
		context = getActivity();
		commonUtil = new AppCommonUtil(getActivity());
		// The footer holds the view-more progress bar. It is added before onActivityCreated sets
		// the adapter, because older platform versions reject addFooterView after setAdapter.
		View footerView = LayoutInflater.from(context).inflate(R.layout.view_more_footer, lvMyAgenda, false);
		footerView.setClickable(true);
		pbViewMore = (ProgressBar) footerView.findViewById(R.id.pb_view_more);
		pbViewMore.setVisibility(View.GONE);
		lvMyAgenda.addFooterView(footerView);
		lvMyAgenda.setFooterDividersEnabled(false);
		DefaultConstants instance = DefaultConstants.getDefaultConstantsInstance();
		employeeId = instance.getUserData() != null ? instance.getUserData().getEmployeeId() : "";
		/** For loading only 25 records first time */
		numRecords = 25;
		tvNoViewsFound.setText("No data found.");
		tvNoViewsFound.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		String objectWithFieldIdentifier = objectId + " : " + objectRefId;
		// Checks whether rows for this list are already cached, to decide how the first fetch is
		// presented.
		Cursor cur = getActivity().getContentResolver().query(ListHelper.MY_AGENDA_LIST_URI, null, "list_identifier=?", new String[]{objectWithFieldIdentifier}, "sort_field_value ASC");
		// With an empty cache, the first fetch is treated as a view-more, and isCalled stops the
		// scroll listener from firing another page request until the response clears it.
		if (cur.getCount() == 0) {
			/** isCalled set true marks a request as in progress */
			isCalled = true;
			/** isViewMore is set true then it will display view more progress */
			isViewMore = true;
			countOfRecords = 0;
		} else {
			// With cached rows, -1 lets the end-of-list view-more run before any count arrives,
			// and the first fetch shows no footer progress.
			countOfRecords = -1;
			isViewMore = false;
		}
		// startIndex is 0 on a new fragment, so this requests the first 25 rows.
		getAllActivities(startIndex, isViewMore);
		srlMyAgendaList.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark, android.R.color.holo_orange_dark, android.R.color.holo_purple);

		// One listener instance serves both the list layout and the empty-state layout, so pulling
		// either refreshes from index 0.
		PullToRefresh mPullToRefresh = new PullToRefresh();
		srlMyAgendaList.setOnRefreshListener(mPullToRefresh);
		srlMyAgendaListNoMessage.setColorSchemeResources(android.R.color.holo_green_dark, android.R.color.holo_red_dark, android.R.color.holo_orange_dark, android.R.color.holo_purple);
		srlMyAgendaListNoMessage.setOnRefreshListener(mPullToRefresh);

		// Adding Click Listener to ListView for Switching the Activities Page.
		lvMyAgenda.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismisses any connection snack bar before leaving for the view page.
				ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, MyAgenda.this, "", false);
				String objectWithFieldIdentifier = objectId + " : " + objectRefId;
				// Reads the full row by the adapter's row id within this list's identifier;
				// object_data carries the activity JSON used to build the view page.
				Cursor cursor = context.getContentResolver().query(ListHelper.MY_AGENDA_LIST_URI, MYAGENDA_COLUMNS, "list_identifier=? AND _id=?", new String[] { String.valueOf(objectWithFieldIdentifier),String.valueOf(id) }, null);
				cursor.moveToFirst();
				// Disables the list to block double taps while the view page opens; the Handler
				// below re-enables it after 1000 ms even when no page is opened.
				parent.setEnabled(false);
				final AdapterView<?> finalParent = parent;
				String objectDataJson = cursor.getString(cursor.getColumnIndex("object_data"));
				try {
					JSONObject objectDataJsonObject = new JSONObject(objectDataJson);
					String activityType = objectDataJsonObject.optString("activityType");
					long activityId = objectDataJsonObject.optLong("activityId");
					JSONObject job = null;
					long objectRecordId = 0;
					long objectRefRecordId = 0;
					String objectRefName = "";
					// Only follow-ups take their record ids and name from the first associated
					// object. Other types pass zeros and an empty name, and switchViewPage uses
					// this fragment's own objectId and objectRefId for them.
					if ("Follow Up".equalsIgnoreCase(activityType)) {
						JSONArray associationsArray = objectDataJsonObject.optJSONArray("associatedObjects");
						if (associationsArray != null && associationsArray.length() > 0) {
							job = associationsArray.getJSONObject(0);
						}
						if (job != null) {
							objectRecordId = job.optLong("objectId");
							objectRefRecordId = job.optLong("objectRefId");
							objectRefName = job.optString("objectRefName");
						}
					}
					switchViewPage(objectDataJsonObject, activityType,objectRecordId, objectRefRecordId, objectRefName,activityId);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							finalParent.setEnabled(true);
						}
					}, 1000);
				} catch (JSONException e) {
					Log.d("MyAgenda", e.getMessage());
				}
			}
		});
		// A single listener instance is shared by all six views so its 50 ms debounce covers taps
		// on any of them.
		MenuClickListener listener = new MenuClickListener(fabMyAgenda);
		fabEvent.setOnClickListener(listener);
		fabTask.setOnClickListener(listener);
		fabFolloups.setOnClickListener(listener);
		taveEventLabelView.setOnClickListener(listener);
		fabTaskLabelView.setOnClickListener(listener);
		fabFolloupsLabelView.setOnClickListener(listener);

	};
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		/** Removing connection snack bar view if exists. */
		ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0,this, "", false);
	}
	
	/**
	 * Mark as complete an activity which is selected.
	 * @param activityIdSelected
	 * 				default selected activity id
	 * @param activityType
	 * 				default activity type, which will be display in message
	 */
	public void updateActivityWithMarkAsComplete(String activityIdSelected,String activityType) {
		// Stores the type and id so the "updateActivityWithMarkAsComplete" branch of
		// onHttpResponse can delete the row and name the type in its toast.
		completeActivityType = activityType;
		activityId = activityIdSelected;
		ConnectionList activitiesConnectionList = new ConnectionList();
		activitiesConnectionList.add(new VelvizaNameValuePair("activityId",activityIdSelected));
		activitiesConnectionList.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context,"dao/activities?a=updateActivityWithMarkAsComplete",activitiesConnectionList,this, "post", "updateActivityWithMarkAsComplete",false);
	}
	
	/**
	 * Is dependency tasks are completed or not.
	 * @param activityIdSelected
	 * 				default selected task id
	 * @param activityType
	 * 				default activity type
	 */
	public void isDependencyTasksCompleted(String activityIdSelected,String activityType) {
		// First step of completing a task. The "isDependencyTasksCompleted" response either shows
		// an alert or calls updateActivityWithMarkAsComplete with the id and type stored here.
		completeActivityType = activityType;
		activityId = activityIdSelected;
		ConnectionList getProjectConnectionList = new ConnectionList();
		getProjectConnectionList.add(new VelvizaNameValuePair("taskId",activityIdSelected));
		getProjectConnectionList.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context,"dao/v5/projects?a=isDependencyTasksCompleted", getProjectConnectionList, this,"get", "isDependencyTasksCompleted",false);
	}
	
	/**
	 * is enabled create option for creation.
	 * @return
	 * 			List of string.
	 */
	private List<String> isEnableCreateOptions() {
		// Collects the settingName of each home page setting whose isEnabled is exactly "Y";
		// returns an empty list when no settings are loaded, which hides the whole create menu.
		String settingName = "";
		List<String> optionsToEnable = new ArrayList<String>();
		JSONObject objectJson;
		DefaultConstants instance = DefaultConstants.getDefaultConstantsInstance();
		if (instance.getHomePageSettings() != null) {
			JSONArray homePageSettings = instance.getHomePageSettings();
			for (int i = 0; i < homePageSettings.length(); i++) {
				objectJson = homePageSettings.optJSONObject(i);
				if ("Y".equals(objectJson.optString("isEnabled"))) {
					settingName = objectJson.optString("settingName");
					optionsToEnable.add(settingName);
				}
			}
		}
		return optionsToEnable;
	}

	/**
	 * Get all activities for employee.
	 * @param startIndex
	 *            initial index
	 * @param isViewMore
	 *            used to keep the progress view in listview.
	 */
	private void getAllActivities(int startIndex,boolean isViewMore) {
		// Builds index-aligned key and value lists. The request is always for the employee object
		// with the current user's id, sorted by endDate ascending, starting at startIndex with
		// numRecords rows.
		DefaultConstants instance = DefaultConstants.getDefaultConstantsInstance();
		List<String> keyList = new ArrayList<String>();
		List<String> valueList = new ArrayList<String>();
		keyList.add("objectId");
		valueList.add(AppConstants.OBJECT_EMPLOYEE.toString());
		keyList.add("objectRefId");
		valueList.add(instance.getUserData() != null ? instance.getUserData().getEmployeeId() : "");
		keyList.add("isFromApp");
		valueList.add("home");
		keyList.add("activityType");
		valueList.add("");
		keyList.add("startIndex");
		valueList.add(String.valueOf(startIndex));
		keyList.add("numRecords");
		valueList.add(String.valueOf(numRecords));
		keyList.add("sortDir");
		valueList.add("asc");
		keyList.add("sortColumn");
		valueList.add("endDate");
		keyList.add("sessionKey");
		valueList.add(VelvizaGlobalConfigData.getSessionKey());
		// Results are stored under the argument-based identifier, the same one the loader and
		// click handler query, so the list shows what this call fetches.
		String objIdentifier = objectId + " : " + objectRefId;		
		AppUtil.startService(context, "https://api2.velviza.com/app/dao/activities?a=getAllActivities&ac=common",
				AppConstants.OBJECT_ACTIVITIES, keyList, valueList, startIndex,
				objIdentifier, this, ListHelper.MY_AGENDA_LIST_URI, null,
				"myagenda_list", "My Agenda", isViewMore);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
		// The progress container stays visible until onLoadFinished finds rows or onReceiveResult
		// runs.
		rlProgressContainer.setVisibility(View.VISIBLE);
		listContainer.setVisibility(View.GONE);
		// The adapter starts without a cursor; loader 0 supplies one through onLoadFinished.
		myAgendaAdapter = new MyAgendaAdapter(getActivity(), null, false,getTag(), this);
		lvMyAgenda.setAdapter(myAgendaAdapter);
		lvMyAgenda.setOnScrollListener(new ScrollListener());
		// Loader id 0 is the one restarted in onReceiveResult after each server response.
		getLoaderManager().initLoader(0, null, this);
	}

	/**
	 * ScrollListener class extends implements OnScrollListener to implements
	 * the viewMore feature.
	 * 
	 */
	private class ScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		/**
		 * onScroll fires repeatedly while scrolling, so each branch updates its guard (staleCount
		 * or isCalled) before requesting to avoid duplicate calls.
		 */
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			// If stale count is smaller than total remote row count, refresh
			// list
			if ((firstVisibleItem + visibleItemCount) != totalItemCount
					&& (firstVisibleItem + visibleItemCount) > staleCount
					&& (staleCount < countOfRecords || countOfRecords == 0)) {

				staleCount = staleCount + 25;
				getAllActivities((firstVisibleItem + visibleItemCount) - 1,
						false);

			} else if (totalItemCount > 25
					&& (firstVisibleItem + visibleItemCount) == totalItemCount
					&& (totalItemCount < countOfRecords || countOfRecords == -1)) {
				if (isCalled == false) {
					// Next page starts from the last loaded row
					startIndex = totalItemCount - 1;
					staleCount = totalItemCount - 1 + 25;

					if (commonUtil.isConnectingToInternet()) {
						isCalled = true;
						pbViewMore.setVisibility(View.VISIBLE);
						isViewMore = true;
						getAllActivities(startIndex, true);

					} else {
						// Offline, the snack bar offers a retry that onMessageClick handles.
						// isCalled stays false, so scrolling to the end again also retries.
						pbViewMore.setVisibility(View.GONE);
						ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0,MyAgenda.this, "Unable to connect. Try again after enabling the network connection. ",true);

					}
				}
			}
		}
	}

	/**
	 * Refresh the ListView, callback class called when the ListView is pulled
	 * down.
	 * 
	 */
	private class PullToRefresh implements
			SwipeRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh() {
			
			// Reloads from index 0 with the current numRecords and as a non-view-more request, so
			// the footer progress is not shown.
			getAllActivities(0, false);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.velviza.apputil.OnHttpResponse#onReceiveResult(int,
	 * android.os.Bundle)
	 */
	@Override
	public void onReceiveResult(int responseCode, Bundle bundle) {
		if (responseCode == Activity.RESULT_OK) {

			// getLoaderManager throws IllegalStateException on a detached fragment, and a response
			// can arrive after the fragment is removed.
			if (isAdded()) {
				getLoaderManager().restartLoader(0, null, this);
			}			
			// A missing response_code reads as 0 and so counts as an error below.
			int responseValue = bundle.containsKey("response_code") ? bundle.getInt("response_code") : 0;
			String errorStatus = bundle.containsKey("error_status") ? bundle.getString("error_status") : "";
			boolean onViewMoreCalled = bundle.getBoolean("isViewMore", false);
			// Checks the callback for api has error or not
			if ("".equals(errorStatus) && responseValue == 200) {
				countOfRecords = bundle.containsKey("countOfRecords") ? bundle.getInt("countOfRecords") : 0;
			} else {
				ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), responseValue, MyAgenda.this, errorStatus,true);
				// After a failed view-more with no known count, -1 lets the end-of-list branch of
				// the scroll listener try again.
				if (onViewMoreCalled && countOfRecords == 0) {
					countOfRecords = -1;
				}
			}

			/*
			 * If ViewMore is called it results the following, visibility gone for
			 * ProgressBar and update isCalled and isViewMore to the default
			 * boolean value.
			 */
			if (onViewMoreCalled) {
				pbViewMore.setVisibility(View.GONE);
				isCalled = false;
				isViewMore = false;
			}
			rlProgressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			// The empty-state layout appears only when the server answered 200 with zero rows;
			// errors keep the list visible with whatever is cached.
			if (countOfRecords == 0 && responseValue == 200) {
				lvMyAgenda.setVisibility(View.GONE);
				srlMyAgendaListNoMessage.setVisibility(View.VISIBLE);
			} else {
				lvMyAgenda.setVisibility(View.VISIBLE);
				srlMyAgendaListNoMessage.setVisibility(View.GONE);
				srlMyAgendaList.setEnabled(true);
			}
			// Stops the spinner on whichever swipe layout started the refresh.
			if (srlMyAgendaList != null && srlMyAgendaList.isRefreshing()) {
				srlMyAgendaList.setRefreshing(false);
			}
			if (srlMyAgendaListNoMessage.isRefreshing()) {
				srlMyAgendaListNoMessage.setRefreshing(false);
			}
		}
	}

	/**
	 * switchCreateAction used to perform create action through floating action
	 * menu (FAB).
	 * 
	 * @param actionTag
	 *            - used to switch event or task or followup creation according
	 *            to the action.
	 */
	private void switchCreateAction(String actionTag) {
		// The host activity must be VelvizaHomePage, or this cast throws ClassCastException.
		VelvizaHomePage activity = (VelvizaHomePage) context;
		// Skips creation when a create screen with this tag is already open or no employee id is
		// known.
		if (getFragmentManager().findFragmentByTag(actionTag) == null && employeeId != null && !"".equals(employeeId)) {
			// All three branches pass the same association bundle, tying the new record to the
			// current employee, and differ only in the create fragment class.
			if ("Appointment_New".equals(actionTag)) {
				EventCreate createFragment = new EventCreate();
				Bundle createBundle = new Bundle();
				createBundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
				createBundle.putLong("objectRefId",Long.parseLong(employeeId));
				createBundle.putString("objectRefName", "My Agenda");
				createBundle.putString("associationType", "Employee");
				createBundle.putString("fragmentName", getTag());
				createBundle.putString("isFrom", "home");
				createBundle.putString("actionType", "New");

				createFragment.setArguments(createBundle);
				activity.switchFragment(createFragment, actionTag, true);

			} else if ("Task_New".equals(actionTag)) {
				TaskCreate createFragment = new TaskCreate();
				Bundle createBundle = new Bundle();
				createBundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
				createBundle.putLong("objectRefId",Long.parseLong(employeeId));
				createBundle.putString("objectRefName", "My Agenda");
				createBundle.putString("associationType", "Employee");
				createBundle.putString("fragmentName", getTag());
				createBundle.putString("isFrom", "home");
				createBundle.putString("actionType", "New");

				createFragment.setArguments(createBundle);
				activity.switchFragment(createFragment, actionTag, true);

			} else if ("Followups_New".equals(actionTag)) {
				FollowupCreate createFragment = new FollowupCreate();
				Bundle createBundle = new Bundle();
				createBundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
				createBundle.putLong("objectRefId",Long.parseLong(employeeId));
				createBundle.putString("objectRefName", "My Agenda");
				createBundle.putString("associationType", "Employee");
				createBundle.putString("fragmentName", getTag());
				createBundle.putString("isFrom", "home");
				createBundle.putString("actionType", "New");

				createFragment.setArguments(createBundle);
				activity.switchFragment(createFragment, actionTag, true);

			}
		}
	}

	@Override
	public void onHttpResponse(String response, String webCallType)throws JSONException, ParseException {
		// A null result for the list call only releases the view-more guard.
		if (response == null && "getAllActivities".equals(webCallType)) {
			isCalled = false;
		} else if (response != null && "updateActivityWithMarkAsComplete".equals(webCallType)) {
			// Removes the completed row from the cache, then refetches after 1000 ms using the
			// last startIndex and isViewMore before showing the toast and removing the progress
			// overlay.
			context.getContentResolver().delete(ListHelper.MY_AGENDA_LIST_URI,"_id=?",new String[] { String.valueOf(activityId) });
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getAllActivities(startIndex, isViewMore);
					completeActivityType = !"Appointment".equals(completeActivityType) ? completeActivityType : "Event";
					Toast.makeText(getActivity(),completeActivityType + " "+ getString(R.string.completed) + " "+ getString(R.string.successfully)+ ".", Toast.LENGTH_SHORT).show();
					ProgressOverlay.removeProgress();
				}
			}, 1000);
		} else if (response != null && "markAsComplete".equals(webCallType)) {
			JSONObject responseJson = new JSONObject(response);
			String isSuccess = "";
			if (responseJson.has("results")) {
				isSuccess = responseJson.getString("results");
			}
			if ("success".equals(isSuccess)) {
				context.getContentResolver().delete(ListHelper.MY_AGENDA_LIST_URI, "_id=?", new String[] { String.valueOf(activityId) });
				Toast.makeText(getActivity(),getString(R.string.followUp) + " "+ getString(R.string.completed) + " "+ getString(R.string.successfully) + ".",Toast.LENGTH_SHORT).show();
			}
			ProgressOverlay.removeProgress();
		} else if("isDependencyTasksCompleted".equals(webCallType)) {
			JSONObject jsonObject = new JSONObject(response);
			// A missing hasCompletedDependency is treated as "Y", so completion goes ahead; only
			// "N" blocks it with an alert.
			String hasCompletedDependency = jsonObject.has("hasCompletedDependency") ? jsonObject.getString("hasCompletedDependency") : "Y";
			if ("N".equals(hasCompletedDependency)) {
				AlertDialogUtil alertUtil = AlertDialogUtil.getInstance(context);
				alertUtil.alertDialogBuilder(context, "Alert","Dependent tasks are not yet completed.",1,MyAgenda.this,"isDependencyTasksCompleted",0, null);
			} else {
				updateActivityWithMarkAsComplete(String.valueOf(activityId),completeActivityType);
			}
			ProgressOverlay.removeProgress();
		}
	}

	/**
	 * Used to switch to the Activitiy view Page when click an item of listview.
	 * 
	 * @param activityObj
	 *            - Selected activity object.
	 * @param activityType
	 *            - Type of activity.
	 * @param objectRefName
	 *            - Name of the associated record.
	 * @param activityId
	 *            - Id of the selected activity.
	 */
	private void switchViewPage(JSONObject activityObj, String activityType,long objectRecordId, long objectRefRecordId, String objectRefName,long activityId) {
		// Opens ActivitiesFragment for one activity, wrapped as a single-element JSON array. This
		// fragment is hidden and the back stack entry "activitiyViewPage" brings it back, which
		// calls onHiddenChanged(false).
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		ActivitiesFragment activityList = new ActivitiesFragment();
		Bundle bundle = new Bundle();
		JSONArray activityArray = new JSONArray();
		activityArray.put(activityObj);
		ArrayList<String> menuList;
		// Check the object type and open appropriate page (activities list).
		if ("Follow Up".equalsIgnoreCase(activityType)) {

			bundle.putString("objectRefName", objectRefName);
			bundle.putLong("objectRefId", objectRefRecordId);
			bundle.putLong("objectId", objectRecordId);
			bundle.putString("isFrom", "home");
			bundle.putLong("activityId", activityId);
			bundle.putString("fragmentName", getTag());
			bundle.putString("activityType", "FollowUps");
			bundle.putString("activityList", activityArray.toString());
			bundle.putString("associationType", "FollowUp");
			List<String> rightMenuList = new ArrayList<String>();
			bundle.putStringArrayList("rightMenuList",(ArrayList<String>) rightMenuList);
			activityList.setArguments(bundle);
			transaction.hide(MyAgenda.this);
			transaction.add(R.id.fl_right_container, activityList,"activitiyViewPage").addToBackStack("activitiyViewPage");
			transaction.commit();
		} else if ("Task".equals(activityType)) {

			menuList = new ArrayList<String>();
			menuList.add("Work Log");
			menuList.add("News Feed");
			menuList.add("Emails");
			menuList.add("Notes");
			menuList.add("Documents");
			bundle.putString("objectRefName", objectRefName);
			bundle.putLong("objectRefId", objectRefId);
			bundle.putLong("objectId", objectId);
			bundle.putString("associationType", "Task");
			bundle.putString("activityList", activityArray.toString());
			bundle.putString("isFrom", "home");
			bundle.putString("activityType", "Tasks");
			bundle.putString("fragmentName", getTag());
			bundle.putStringArrayList("rightMenuList", menuList);
			activityList.setArguments(bundle);
			transaction.hide(MyAgenda.this);
			transaction.add(R.id.fl_right_container, activityList,"activitiyViewPage").addToBackStack("activitiyViewPage");
			transaction.commit();

		} else if ("Appointment".equalsIgnoreCase(activityType)) {
			
			menuList = new ArrayList<String>();
			menuList.add("News Feed");
			menuList.add("Emails");
			menuList.add("Notes");
			menuList.add("Documents");
			bundle.putString("objectRefName", objectRefName);
			bundle.putLong("objectRefId", objectRefId);
			bundle.putLong("objectId", objectId);
			bundle.putString("associationType", "Calendar");
			bundle.putString("activityList", activityArray.toString());
			bundle.putInt("indexPosition", 0);
			bundle.putString("isFrom", "home");
			bundle.putString("activityType", "Events");
			bundle.putString("fragmentName", getTag());
			bundle.putStringArrayList("rightMenuList", menuList);
			activityList.setArguments(bundle);
			transaction.hide(MyAgenda.this);
			transaction.add(R.id.fl_right_container, activityList,"activitiyViewPage").addToBackStack("activitiyViewPage");
			transaction.commitAllowingStateLoss();
		}

	}

	/**
	 * Called when a refresh required for the ListView.
	 */
	public void refreshList() {
		// Reloads everything already shown in one request. After a view-more at startIndex 25,
		// numRecords becomes 50 and rows 0–49 are fetched. numRecords stays at that size until
		// onViewCreated resets it to 25.
		numRecords = startIndex + 25;
		startIndex = 0;
		staleCount = 25;
		getAllActivities(startIndex, false);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onHiddenChanged(boolean)
	 */
	@Override
	public void onHiddenChanged(boolean isChanged) {
		super.onHiddenChanged(isChanged);
		// isChanged false means the fragment is becoming visible, for example when the view page
		// is popped off the back stack.
		if (!isChanged) {
			VelvizaHomePage activity = ((VelvizaHomePage) getActivity());

			if (lvMyAgenda != null) {
				lvMyAgenda.setEnabled(true);
			}
			if (activity != null) {
				activity.updateActionBarDetails(getString(R.string.my_agenda_string), null);
			}

			// Checks for update list
			if (getArguments() != null && (getArguments().containsKey("isRefresh") ? getArguments().getBoolean("isRefresh"): false)) {
				getArguments().putBoolean("isRefresh", false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshList();
					}
				}, 1000);
			}
		}
	}

	@Override
	public void onAppClick(List<String> clickType, long refId)
			throws JSONException {
		// Opens the view page of a record clicked inside a list item, with the click type list and
		// id supplied by the caller.
		commonUtil.loadObjectViewPage(refId, clickType, true);

	}

	/**
	 * Class extends OnClickListener for performing action on clicking
	 * floating action menu (FAB).
	 *
	 */
	private class MenuClickListener implements View.OnClickListener {
		FloatingActionsMenu floatActionMenu;
		private long time;

		public MenuClickListener(FloatingActionsMenu floatActionMenu) {
			this.floatActionMenu = floatActionMenu;
		}

		@Override
		public void onClick(View view) {
			// Acts only while the menu is expanded. time starts at 0, so the first tap always
			// passes, and taps within 50 ms of the previous accepted one are ignored.
			if (floatActionMenu != null && floatActionMenu.isExpanded()) {
				long newTime = System.currentTimeMillis();
				if (((newTime) - time) < 50) {
					return;
				}
				time = System.currentTimeMillis();
				floatActionMenu.collapse();
				// Collapses first, then routes by the tapped view's tag, which must be one of the
				// strings set in onViewCreated.
				switchCreateAction(view.getTag().toString());				
			}
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle arguments) {
		// Uses the same identifier and sort order as the cache check in onViewCreated, so both see
		// the same rows.
		String objectWithFieldIdentifier = objectId + " : " + objectRefId;
		return new CursorLoader(getActivity(),
				ListHelper.MY_AGENDA_LIST_URI, MYAGENDA_COLUMNS,
				"list_identifier=?",
				new String[] { objectWithFieldIdentifier },
				"sort_field_value ASC");
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// Cached rows show the list at once. An empty result while offline shows the empty-state
		// layout, and an empty result while online keeps the progress visible until
		// onReceiveResult.
		if (cursor != null && cursor.getCount() > 0) {
			rlProgressContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
		} else if (!commonUtil.isConnectingToInternet()) {
			lvMyAgenda.setVisibility(View.GONE);
			srlMyAgendaListNoMessage.setVisibility(View.VISIBLE);
		}

		// swapCursor, unlike changeCursor, does not close the old cursor, leaving closing to the
		// loader that owns it.
		myAgendaAdapter.swapCursor(cursor);	
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// Releases the adapter's cursor before the loader closes it.
		myAgendaAdapter.swapCursor(null);
	}

	@Override
	public void onMessageClick(Parcelable token, Bundle extra) {
		// Snack bar retry. It shows the footer progress again if the failed request was a
		// view-more, then repeats the request from the last startIndex.
		if (isViewMore) {
			if (pbViewMore != null) {
				pbViewMore.setVisibility(View.VISIBLE);
			}
		}
		getAllActivities(startIndex, isViewMore);
	}

	@Override
	public void onAlertResponse(int optionSelected, String tagValue,View view) {
		if("isDependencyTasksCompleted".equals(tagValue)) {
		}
	}
}
