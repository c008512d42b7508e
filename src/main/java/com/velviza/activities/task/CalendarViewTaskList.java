/*
 * Shows a user's or an object's tasks either as tabbed lists or as a calendar day view, and lets
 * the user filter, search, create and open tasks from either. onCreateView builds up to four Tasks
 * child fragments (Overdue, Today's, Upcoming, Completed), each with its own argument bundle and
 * endpoint. It hosts them in a swipeable pager on phones, or in a vertical tab list that swaps
 * children on tablets that were not opened from home. The calendar reads cached rows from the
 * task-list content provider under listIdentifier: getAllMyActivitiesByStartDateEndDate starts a
 * background request that fills those rows, and onReceiveResult re-queries them and redraws the
 * day view. viewAs, isFilter and the four filter-code fields are shared by the menu, the filter
 * panel and the refresh paths. onHiddenChanged reacts to refresh flags that other screens write
 * into this fragment's arguments.
 */
package com.velviza.activities.task;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.adapters.CalendarPagerAdapter;
import com.velviza.apptivoapp.adapters.VerticalTabAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.calendarview.CalendarEventsResource;
import com.velviza.calendarview.CalendarViewHelper;
import com.velviza.calendarview.OnCalendarDayViewEvents;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.customviews.SlidingTabLayout;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.APIResponseHandler;
import com.github.mrengineer13.snackbar.SnackBar;
import com.google.code.yadview.Event;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the calendar day-view callbacks, the background-request result handler, the HTTP
 * callback for task completion, the search item expand listener, the snackbar retry click and the
 * alert callback, so this one fragment is the listener for all of them.
 */
public class CalendarViewTaskList extends Fragment implements OnCalendarDayViewEvents,
		APIResponseHandler, OnHttpResponse,
		MenuItemCompat.OnActionExpandListener, SnackBar.OnMessageClickListener, OnAlertResponse {

	/**
	 * Set to the host activity in onCreateView and used for resources, the content resolver and
	 * request calls.
	 */
	private Context context ;
	/**
	 * Root of the inflated layout; handed to the calendar helper the first time the calendar view
	 * is shown.
	 */
	private View view ; 
    private LinearLayout llVerticalTabContainer;
    private LinearLayout llListViewContainer;
    private LinearLayout llCalendarViewContainer;
    private LinearLayout llFilterContainer;
    private ListView lvTabletActions;
    /**
     * Read from a resource; together with isFrom not being "home" it selects the vertical tab
     * layout over the pager.
     */
    private boolean isTablet = false;
	private Spinner spPriorities;
    private Spinner spStatus;
    /**
     * Either "LIST_VIEW" or "CALENDAR_VIEW"; stays null until the first setViewType call picks a
     * value from the task config, and is kept across later menu rebuilds.
     */
    private String viewAs = null;
	/**
	 * Created lazily by setCalenderViewVisibility; while null, onReceiveResult, onPause and
	 * onResume skip all calendar work.
	 */
	private CalendarViewHelper calendarViewHelper;
	/**
	 * Status code last applied to the list tabs; an empty string means no status filter.
	 */
	private String filterByStatusCodeList = null;
	/**
	 * Priority code last applied to the list tabs; an empty string means no priority filter.
	 */
	private String filterByPriorityCodeList = null;
	/**
	 * Status filter for the calendar; the request sends it only when statusCode is null.
	 */
	private String filterByStatusCodeCalendar;
	/**
	 * Priority filter for the calendar; the request sends it only when priorityCode is null.
	 */
	private String filterByPriorityCodeCalendar;
	/**
	 * Created together with calendarViewHelper; receives provider cursors and feeds the day view.
	 */
	private CalendarEventsResource eventsResources;
	
	/**
	 * Earliest start ever requested for the calendar; zero means nothing has been requested yet.
	 */
	private long startTimeInMilliseconds;
	/**
	 * Latest end ever requested; refreshTasks and the snackbar retry re-request this widest range.
	 */
	private long endTimeInMilliseconds ;
	/**
	 * True while a non-empty filter is applied; drives the filter icon and tells view switches and
	 * refresh flags to clear the filter.
	 */
	private boolean isFilter;
    private AppCommonUtil commonUtil;
    private DefaultConstants defaultConstants;

    private long objectId;
    private long objectRefId;
    private String objectRefName;

    /**
     * The value "home" changes titles, fragment tags, create defaults and request parameters
     * throughout.
     */
    private String isFrom;
    private String actionBarTitleString;
    private String actionBarSubTitleString;
    /**
     * Key that ties provider rows to this screen; computed once in onCreateView, so later changes
     * to the filter fields or objectRefName do not change it.
     */
    private String listIdentifier;
    private boolean isFromAppViewPage = false;
    private MenuItem searchItem;
    private VelvizaHomePage velvizaHomePage;
    /**
     * Sent as the "isFrom" request parameter of the calendar query, separate from isFrom.
     */
    private String calendarIsFrom;
    /**
     * Tag passed to the create screen; the create button replaces it with the parent's tag when
     * nested.
     */
    private String fragmentName;
    private String associationType;
    /**
     * Copy of associationType for the create button, which overwrites it with "Task" when opened
     * from home.
     */
    private String associated;
    
    /**
     * Tag of the child currently in the tablet container, so switchTabletFragment can remove it
     * before adding another.
     */
    private String currentView; ///tablet actions

    /**
     * Priority code from the arguments; preferred over the calendar filter field when building the
     * calendar request.
     */
    private String priorityCode;
    /**
     * Status code from the arguments; a value of "4" removes the Overdue, Today's and Upcoming
     * tabs.
     */
    private String statusCode;

	/**
	 * Overdue, Today's and Upcoming stay null when the scope/status check excludes them and the
	 * list identifier is not "By Apps"; completed is always created.
	 */
	private Fragment overdue;
	private Fragment toDays;
	private Fragment upcoming;
	private Fragment completed;
	private String activityScope;
	private String selectedTags;
	private boolean isFromOtherApp;
	private boolean isFromEmployee;
	private String selectedEmployeeId;

	/**
	 * The value "By Apps" switches every child and the calendar request to the object-based
	 * endpoint and drops the scope, status, priority, tag and employee parameters.
	 */
	private String isFromListIdentifier;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

        // Inflated with the fragment's container but not attached; the framework attaches the
        // returned view.
        view = LayoutInflater.from(getActivity()).inflate(
                R.layout.calendar_view, container, false);
        context = getActivity();
        commonUtil = new AppCommonUtil(context);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        velvizaHomePage = (VelvizaHomePage) getActivity();

        FloatingActionButton fabCreateAction = (FloatingActionButton) view.findViewById(R.id.fab_createaction);
        fabCreateAction.setColor(getResources().getColor(R.color.primary));
        fabCreateAction.setVisibility(View.VISIBLE);

        // Every launch option comes from the arguments; without them all fields keep their Java
        // defaults.
        Bundle intentData = getArguments();
        if (intentData != null) {

            objectId = intentData.getLong("objectId", 0);
            objectRefId = intentData.getLong("objectRefId", 0);
            objectRefName = intentData.getString("objectRefName", null);
            actionBarTitleString = intentData.getString("actionBarTitle",
                    null);
            actionBarSubTitleString = intentData.getString(
                    "actionBarSubTitle", null);
            isFrom = intentData.getString("isFrom", "");
            isFromAppViewPage = intentData.getBoolean("isAppViewPage", false);
            isFromOtherApp = intentData.getBoolean("isFromOtherApp", false);
            isFromEmployee = intentData.getBoolean("isFromEmployee", false);
            associationType = intentData.getString("associationType", "");
            activityScope = intentData.getString("activityScope", "");
            statusCode = intentData.getString("statusCode", "");
            selectedTags = intentData.getString("selectedTags", "");
            priorityCode = intentData.getString("priorityCode", "");
            calendarIsFrom = intentData.getString("calendarIsFrom", "");
            selectedEmployeeId = intentData.getString("selectedEmployeeId", "");
            isFromListIdentifier = intentData.getString("specificListIdentifier", "");

            // Built from the ids, both list filter fields (still unset here), objectRefName and
            // the subtitle, joined with " : " separators; the provider is queried and deleted by
            // this exact string.
            listIdentifier = objectId + " : " + objectRefId + " : Calendar : " + filterByStatusCodeList + " : " + filterByPriorityCodeList + objectRefName + actionBarSubTitleString;
            // Runs the show logic at creation so the action bar and any refresh flags are handled;
            // llFilterContainer is not looked up yet, which is why onHiddenChanged null-checks it.
            onHiddenChanged(false);
        }

        associated = associationType;
        fragmentName = getTag();
		llListViewContainer = (LinearLayout)view.findViewById(R.id.ll_tab_list_container);
        llVerticalTabContainer = (LinearLayout)view.findViewById(R.id.ll_vertical_tab_container);
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout)view.findViewById(R.id.stl_activities);
        ViewPager viewPager = (ViewPager)view.findViewById(R.id.vp_activities);
        llCalendarViewContainer = (LinearLayout)view.findViewById(R.id.ll_calendar_container);
        llFilterContainer = (LinearLayout)view.findViewById(R.id.ll_filter_container);

        // Tablet flag comes from a resource qualifier, while the refresh code asks the host
        // activity instead.
        isTablet = context.getResources().getBoolean(R.bool.is_tablet);
        String analyticsScreenName = getResources().getString(R.string.homepage);

        // From home with title "My Tasks" and subtitle "Open", the name becomes "<homepage>: <task
        // string>: My Tasks: Open", and ": Calendar View" is added below.
        if ("home".equals(isFrom)) {
            analyticsScreenName += ": " + getResources().getString(R.string.task_string)
                    + ": " + actionBarTitleString;
            if(actionBarSubTitleString !=null){
                analyticsScreenName += ": " + actionBarSubTitleString;
            }
        } else {
            // Otherwise the name is replaced by the app mapped to objectId plus ": Collaboration :
            // <task string>"; an empty mapping keeps the plain homepage string.
            if (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))) {
                analyticsScreenName = commonUtil.getObjectToApp(String.valueOf(objectId)) + ": Collaboration : " + getResources().getString(R.string.task_string);
            }
        }
        AppAnalyticsUtil.setAnalytics(analyticsScreenName + ": Calendar View");

        // Tab labels double as tablet fragment tags and are matched by text in the tablet click
        // handler, so the strings here must match those checks exactly.
        final List<String> tabNames = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();


        // Completed is the only tab listed when activityScope is "2" or "3" or statusCode is "4".
        if (!"2".equals(activityScope) && !"3".equals(activityScope) && !"4".equals(statusCode)) {
            tabNames.add("Overdue Tasks");
            tabNames.add("Today's Tasks");
            tabNames.add("Upcoming Tasks");

        }
        tabNames.add("Completed Tasks");

        Bundle bundle;

        // "By Apps" children share one object-based endpoint and are told apart by the "fromTasks"
        // marker instead of a per-tab endpoint.
        if ("By Apps".equals(isFromListIdentifier)) {
            overdue = new Tasks();
            bundle = new Bundle();
            bundle.putString("type", "Overdue");
            bundle.putString("noDataMessage", "No overdue tasks found.");
            bundle.putLong("objectId", objectId);
            bundle.putLong("objectRefId", objectRefId);
            bundle.putString("objectRefName", objectRefName);
            bundle.putString("associationType", associationType);
            bundle.putString("isFrom", isFrom);
            bundle.putString("analytics_screenName", analyticsScreenName);
            bundle.putString("actionBarTitle", actionBarTitleString);
            bundle.putString("actionBarSubTitle", actionBarSubTitleString);

            // Children get the parent's tag when this fragment is nested and its own tag
            // otherwise.
            if (getParentFragment() != null) {
                bundle.putString("fragmentName", getParentFragment().getTag());
            } else {
                bundle.putString("fragmentName", getTag());
            }
            // Each child gets a distinct loader id, 0 to 3 in tab order.
            bundle.putInt("loaderId", 0);
            bundle.putString("fromTasks", "overDue");
            bundle.putString("specificListIdentifier", isFromListIdentifier);
            bundle.putString("url", "dao/activities?a=getAllActivitiesByObjectId&ac=common");
            overdue.setArguments(bundle);
            fragments.add(overdue);
        } else if (!"2".equals(activityScope) && !"3".equals(activityScope) && !"4".equals(statusCode)) {

            overdue = new Tasks();
            bundle = new Bundle();
            bundle.putString("type", "Overdue");
            bundle.putString("noDataMessage", "No overdue tasks found.");
            bundle.putLong("objectId", objectId);
            bundle.putLong("objectRefId", objectRefId);
            bundle.putString("objectRefName", objectRefName);
            bundle.putString("associationType", associationType);
            bundle.putString("isFrom", isFrom);
            bundle.putString("analytics_screenName", analyticsScreenName);
            bundle.putString("actionBarTitle", actionBarTitleString);
            bundle.putString("actionBarSubTitle", actionBarSubTitleString);
            bundle.putString("activityScope", activityScope);
            bundle.putString("statusCode", statusCode);
            bundle.putString("priorityCode", priorityCode);
            bundle.putString("selectedTags", selectedTags);
            bundle.putBoolean("isFromEmployee", isFromEmployee);
            bundle.putString("selectedEmployeeId", selectedEmployeeId);

            if (getParentFragment() != null) {
                bundle.putString("fragmentName", getParentFragment().getTag());
            } else {
                bundle.putString("fragmentName", getTag());
            }
            bundle.putInt("loaderId", 0);
            bundle.putString("url", "dao/activities?a=getOverdueActivities&ac=common");
            overdue.setArguments(bundle);
            fragments.add(overdue);
        }

		if ("By Apps".equals(isFromListIdentifier)) {

            toDays = new Tasks();
            bundle = new Bundle();
            bundle.putString("type", "Today's");
            bundle.putString("noDataMessage", "No today's tasks found.");
            bundle.putLong("objectId", objectId);
            bundle.putLong("objectRefId", objectRefId);
            bundle.putString("objectRefName", objectRefName);
            bundle.putString("associationType", associationType);
            bundle.putString("isFrom", isFrom);
            bundle.putString("analytics_screenName", analyticsScreenName);
            bundle.putString("actionBarTitle", actionBarTitleString);
            bundle.putString("actionBarSubTitle", actionBarSubTitleString);

            if (getParentFragment() != null) {
                bundle.putString("fragmentName", getParentFragment().getTag());
            } else {
                bundle.putString("fragmentName", getTag());
            }
            bundle.putInt("loaderId", 1);
            bundle.putString("fromTasks", "todayTask");
            bundle.putString("specificListIdentifier", isFromListIdentifier);
            bundle.putString("url", "dao/activities?a=getAllActivitiesByObjectId&ac=common");
            toDays.setArguments(bundle);
            fragments.add(toDays);
        } else if (!"2".equals(activityScope) && !"3".equals(activityScope) && !"4".equals(statusCode)) {

            toDays = new Tasks();
            bundle = new Bundle();
            bundle.putString("type", "Today's");
            bundle.putString("noDataMessage", "No today's tasks found.");
            bundle.putLong("objectId", objectId);
            bundle.putLong("objectRefId", objectRefId);
            bundle.putString("objectRefName", objectRefName);
            bundle.putString("associationType", associationType);
            bundle.putString("isFrom", isFrom);
            bundle.putString("analytics_screenName", analyticsScreenName);
            bundle.putString("actionBarTitle", actionBarTitleString);
            bundle.putString("actionBarSubTitle", actionBarSubTitleString);
            bundle.putString("activityScope", activityScope);
            bundle.putString("statusCode", statusCode);
            bundle.putString("selectedTags", selectedTags);
            bundle.putString("priorityCode", priorityCode);
            bundle.putBoolean("isFromEmployee", isFromEmployee);
            bundle.putString("selectedEmployeeId", selectedEmployeeId);

            if (getParentFragment() != null) {
                bundle.putString("fragmentName", getParentFragment().getTag());
            } else {
                bundle.putString("fragmentName", getTag());
            }
            bundle.putInt("loaderId", 1);
            bundle.putString("url", "dao/activities?a=getTodayActivities&ac=common");
            toDays.setArguments(bundle);
            fragments.add(toDays);
        }

		if ("By Apps".equals(isFromListIdentifier)) {
            upcoming = new Tasks();
            bundle = new Bundle();
            bundle.putString("type", "Upcoming");
            bundle.putString("noDataMessage", "No upcoming tasks found.");
            bundle.putLong("objectId", objectId);
            bundle.putLong("objectRefId", objectRefId);
            bundle.putString("objectRefName", objectRefName);
            bundle.putString("associationType", associationType);
            bundle.putString("isFrom", isFrom);
            bundle.putString("analytics_screenName", analyticsScreenName);
            bundle.putString("actionBarTitle", actionBarTitleString);
            bundle.putString("actionBarSubTitle", actionBarSubTitleString);
            if (getParentFragment() != null) {
                bundle.putString("fragmentName", getParentFragment().getTag());
            } else {
                bundle.putString("fragmentName", getTag());
            }
            bundle.putInt("loaderId", 2);bundle.putString("fromTasks", "upcoming");
            bundle.putString("specificListIdentifier", isFromListIdentifier);
            bundle.putString("url", "dao/activities?a=getAllActivitiesByObjectId&ac=common");
            upcoming.setArguments(bundle);
            fragments.add(upcoming);
        } else if (!"2".equals(activityScope) && !"3".equals(activityScope) && !"4".equals(statusCode)) {
            upcoming = new Tasks();
            bundle = new Bundle();
            bundle.putString("type", "Upcoming");
            bundle.putString("noDataMessage", "No upcoming tasks found.");
            bundle.putLong("objectId", objectId);
            bundle.putLong("objectRefId", objectRefId);
            bundle.putString("objectRefName", objectRefName);
            bundle.putString("associationType", associationType);
            bundle.putString("isFrom", isFrom);
            bundle.putString("analytics_screenName", analyticsScreenName);
            bundle.putString("actionBarTitle", actionBarTitleString);
            bundle.putString("actionBarSubTitle", actionBarSubTitleString);
            bundle.putString("activityScope", activityScope);
            bundle.putString("statusCode", statusCode);
            bundle.putString("selectedTags", selectedTags);
            bundle.putString("priorityCode", priorityCode);
            bundle.putBoolean("isFromEmployee", isFromEmployee);
            bundle.putString("selectedEmployeeId", selectedEmployeeId);

            if (getParentFragment() != null) {
                bundle.putString("fragmentName", getParentFragment().getTag());
            } else {
                bundle.putString("fragmentName", getTag());
            }
            bundle.putInt("loaderId", 2);
            bundle.putString("url", "dao/activities?a=getUpcomingActivities&ac=common");
            upcoming.setArguments(bundle);
            fragments.add(upcoming);
        }

		// Completed is created in every case, so at least one tab always exists.
		completed = new Tasks();

		bundle = new Bundle();
        bundle.putString("type", "Completed");
		bundle.putString("noDataMessage", "No completed tasks found.");
		bundle.putLong("objectId", objectId);
		bundle.putLong("objectRefId", objectRefId);
		bundle.putString("objectRefName", objectRefName);
		bundle.putString("associationType", associationType);
		bundle.putString("isFrom", isFrom);
		bundle.putString("analytics_screenName", analyticsScreenName);
		bundle.putString("actionBarTitle", actionBarTitleString);
		bundle.putString("actionBarSubTitle", actionBarSubTitleString);
		
		if(getParentFragment() != null){
	 		bundle.putString("fragmentName", getParentFragment().getTag());
	 	} else {
	 		bundle.putString("fragmentName", getTag());
	 	}
		bundle.putInt("loaderId", 3);

        // The Completed bundle is shared up to here; only the endpoint and the extra keys differ
        // between the two cases.
        if ("By Apps".equals(isFromListIdentifier)) {
            bundle.putString("fromTasks", "completed");
            bundle.putString("specificListIdentifier", isFromListIdentifier);
            bundle.putString("url", "dao/activities?a=getAllActivitiesByObjectId&ac=common");
            completed.setArguments(bundle);
            fragments.add(completed);
        } else {
            bundle.putString("activityScope", activityScope);
            bundle.putString("statusCode", statusCode);
            bundle.putString("selectedTags", selectedTags);
            bundle.putString("priorityCode", priorityCode);
            bundle.putBoolean("isFromEmployee", isFromEmployee);
            bundle.putString("selectedEmployeeId", selectedEmployeeId);
            bundle.putString("url", "dao/activities?a=getCompletedActivities&ac=common");
            completed.setArguments(bundle);
            fragments.add(completed);
        }

        // Tablets not opened from home replace the pager with a vertical list of tab names and a
        // single container holding one child at a time.
        if (isTablet && !"home".equals(isFrom)) {
            if (llVerticalTabContainer != null) {
                llVerticalTabContainer.setVisibility(View.VISIBLE);
            }
            llListViewContainer.setVisibility(View.GONE);
            lvTabletActions = (ListView) view.findViewById(R.id.lv_list_actions);

            VerticalTabAdapter tabAdapter = new VerticalTabAdapter(context, R.layout.tablet_action_row, tabNames, false, lvTabletActions);
            lvTabletActions.setAdapter(tabAdapter);

            // First row is checked and the initial child is overdue when it was created, otherwise
            // completed.
            lvTabletActions.setItemChecked(0, true);
            if (velvizaHomePage != null) {
                switchTabletFragment(overdue != null ? overdue : completed, overdue != null ? "Overdue Tasks" : "Completed Tasks");
            }
            lvTabletActions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Starts at 0 to match the initial selection, so tapping the row already shown
                // does nothing.
                int lastSelectedPosition = 0;

                @Override
                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                    if (lastSelectedPosition == position) {
                        return;
                    }
                    lvTabletActions.setItemChecked(position, true);
                    lastSelectedPosition = position;


                    // Label text, not position, picks the fragment, so the tab order and the
                    // fragment fields stay linked only through these strings.
                    String selectedAction = tabNames.get(position);
                    if ("Overdue Tasks".equals(selectedAction)) {
                        switchTabletFragment(overdue, selectedAction);
                    } else if ("Today's Tasks".equals(selectedAction)) {
                        switchTabletFragment(toDays, selectedAction);
                    } else if ("Upcoming Tasks".equals(selectedAction)) {
                        switchTabletFragment(upcoming, selectedAction);
                    } else if ("Completed Tasks".equals(selectedAction)) {
                        switchTabletFragment(completed, selectedAction);
                    }
                }
            });
        }else {

            if (llVerticalTabContainer != null) {
                llVerticalTabContainer.setVisibility(View.GONE);
            }
            llListViewContainer.setVisibility(View.VISIBLE);
            // Phone layout: the pager adapter receives the fragments and labels in the order they
            // were added.
            CalendarPagerAdapter calendarPagerAdapter = new CalendarPagerAdapter(getChildFragmentManager(), fragments, tabNames);

            viewPager.setAdapter(calendarPagerAdapter);
            // With at most four tabs, a limit of four keeps every page's fragment alive once
            // created instead of destroying it when swiped away.
            viewPager.setOffscreenPageLimit(4);
            slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
            slidingTabLayout.setSelectedIndicatorColors(context.getResources().getColor(android.R.color.white));
            slidingTabLayout.setDistributeEvenly(true);
            slidingTabLayout.setViewPager(viewPager);
        }

        // For the projects object, users without the CREATE_TASK privilege do not get the create
        // button.
        if(objectId == AppConstants.OBJECT_PROJECTS.longValue() && !AppUtil.checkPrivilege(objectId, "CREATE_TASK")){
            fabCreateAction.setVisibility(View.GONE);
        }

        fabCreateAction.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clickedView) {
                // Any open filter panel is closed before leaving for the create screen.
                if (llFilterContainer.getVisibility() == View.VISIBLE) {
                    llFilterContainer.setVisibility(View.GONE);
                }
                String refName = objectRefName;
                // From home the new task is labelled "Tasks" and the association field is set to
                // "Task" for the rest of this fragment's life.
                if ("home".equals(isFrom)) {
                    refName = "Tasks";
                    associated = "Task";
                }

                Bundle bundle = new Bundle();
                // "By Apps" creates the task against the employee object and the signed-in user's
                // employee id instead of the listed object.
                if ("By Apps".equals(isFromListIdentifier)) {
                    bundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                    bundle.putLong("objectRefId", Long.parseLong(defaultConstants.getUserData() != null ? defaultConstants.getUserData()
                            .getEmployeeId() : null));

                } else {
                    bundle.putLong("objectId", objectId);
                    bundle.putLong("objectRefId", objectRefId);
                }
                bundle.putString("objectRefName", refName);
                bundle.putString("associationType",associated);
                if(getParentFragment() != null){
                    fragmentName = getParentFragment().getTag();
                }
                bundle.putString("fragmentName", fragmentName);
                bundle.putString("isFrom", isFrom);
                bundle.putString("actionType", "New");
                TaskCreate createTask = new TaskCreate();
                createTask.setArguments(bundle);
                if (velvizaHomePage != null) {
                    // Outside home and not an email object, objectId 12 and objectRefId 40 give
                    // the tag "AppViewTask_New_12_40"; from home the tag starts with "Task".
                    String fragmentName = ("home".equals(isFrom)) ? "Task" : ((objectId == AppConstants.OBJECT_EMAIL.longValue()) ? "ActivityTask" : "AppViewTask");
                    fragmentName += "_New" + "_" + objectId + "_" + objectRefId;
                    velvizaHomePage.switchFragment(createTask, fragmentName);
                }
            }
        });
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
		// called.
		setHasOptionsMenu(true);
	}

	/**
	 * Removing the previous child before adding the next keeps only one child in fl_tablet_layout;
	 * it is found by the tag it was added under.
	 */
	private void switchTabletFragment(final Fragment targetFrag, String selectedAction) {

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();

		Fragment existingFragment = getChildFragmentManager().findFragmentByTag(currentView);
		if(existingFragment != null)
			ft.remove(existingFragment);

        // The label becomes the new child's tag, so the next switch can find and remove it.
        currentView = selectedAction;
        ft.add(R.id.fl_tablet_layout, targetFrag, currentView);
		ft.commit();
	}


	/**
	 * The initial call, made from onCreateOptionsMenu, chooses viewAs and whether the toggle is
	 * visible; later calls from changeViewType only apply viewAs to the containers and the toggle
	 * item.
	 */
	private void setViewType(MenuItem actionItemViewType, boolean isInitialCall) {
		AppUtil appUtil = new AppUtil(context);
		if (isInitialCall) {
			defaultConstants = DefaultConstants.getDefaultConstantsInstance();
			List<String> enabledTaskConfig = defaultConstants.getTaskConfig();
			// More than one enabled view type shows the toggle and defaults to the first entry;
			// exactly one hides it and uses that entry; none or null hides it and falls back to
			// "LIST_VIEW".
			if (enabledTaskConfig != null && enabledTaskConfig.size() > 1) {

				if (viewAs == null) {
					viewAs = enabledTaskConfig.get(0);
				}
				appUtil.viewTypeActionItemVisibility(actionItemViewType, null, true);

			} else {
				if (enabledTaskConfig != null && enabledTaskConfig.size() == 1 && viewAs == null) {
					viewAs = enabledTaskConfig.get(0);

				} else if (viewAs == null) {
					viewAs = "LIST_VIEW";
				}
				appUtil.viewTypeActionItemVisibility(actionItemViewType, null, false);
			}
		}

		// The toggle always offers the opposite view, so its title tells changeViewType which view
		// the user asked for.
		if ("CALENDAR_VIEW".equals(viewAs)) {

			appUtil.updateViewTypeActionItem(actionItemViewType, null, R.drawable.ic_action_view_as_list, context.getResources().getString(R.string.view_as_list));
			llCalendarViewContainer.setVisibility(View.VISIBLE);
			llListViewContainer.setVisibility(View.GONE);
			if (llVerticalTabContainer != null) {
				llVerticalTabContainer.setVisibility(View.GONE);
			}
            // Filters belong to one view, so switching views with a filter applied clears all
            // filter fields and refreshes both lists and calendar.
            if(isFilter && !isInitialCall){
				isFilter = false;
				refreshAfterFilter();

			}
			// Creates the calendar the first time only; later switches just reveal the existing
			// one.
			setCalenderViewVisibility(view);
		} else if ("LIST_VIEW".equals(viewAs)) {
			appUtil.updateViewTypeActionItem(actionItemViewType, null, R.drawable.ic_action_event, context.getResources().getString(R.string.view_as_calendar));
			llCalendarViewContainer.setVisibility(View.GONE);
            // Tablet not from home shows the vertical tab container; otherwise the pager
            // container.
            if (isTablet && !"home".equals(isFrom)){
                if(llVerticalTabContainer !=null){
                    llVerticalTabContainer.setVisibility(View.VISIBLE);
                }
            } else {
                llListViewContainer.setVisibility(View.VISIBLE);
            }
            if (isFilter && !isInitialCall) {
                isFilter = false;
                refreshAfterFilter();
            }
        }

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The layout's spinners are reused: sp_apps holds priorities and sp_employees holds
		// statuses.
		spPriorities = (Spinner) view.findViewById(R.id.sp_apps);
		spStatus = (Spinner) view.findViewById(R.id.sp_employees);
		Button btnApply = (Button) view.findViewById(R.id.bt_apply);
		Button btnCancel = (Button) view.findViewById(R.id.bt_cancel);
		spPriorities.setVisibility(View.VISIBLE);

		// Obtained for its side effect only; the config is then read through the static field.
		VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
		String activityConfigurationData = VelvizaGlobalConfigData.activityConfigData
				.getActivityConfigData(getActivity());
		if (activityConfigurationData != null) {
			setFilterData(activityConfigurationData);
		}
		btnApply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				llFilterContainer.setVisibility(View.GONE);

				String selectedPriorityCode = null;
				String selectedStatus = null;
				// Position 0 is the "all" placeholder added by setFilterData, and a missing
				// adapter means no options, so both give an empty code meaning no filter.
				if (spStatus.getAdapter() != null
						&& spStatus.getSelectedItemPosition() != 0) {
					DropDown selectedDropDown = (DropDown) spStatus
							.getSelectedItem();
					selectedStatus = selectedDropDown.getTypeCode();
				} else {
					selectedStatus = "";
				}
				if (spPriorities.getAdapter() != null
						&& spPriorities.getSelectedItemPosition() != 0) {
					DropDown selectedDropDown = (DropDown) spPriorities
							.getSelectedItem();
					if (selectedDropDown != null) {
						selectedPriorityCode = selectedDropDown.getTypeCode();
					}

				} else {
					selectedPriorityCode = "";
				}

				// The visible view decides which filter fields receive the choice; the other
				// view's filters are left as they were.
				if (llCalendarViewContainer.getVisibility() == View.VISIBLE) {
					filterByPriorityCodeCalendar = selectedPriorityCode;
					filterByStatusCodeCalendar = selectedStatus;

					// The calendar jumps to today and reloads a window one month either side of
					// now; on 15 March that is 15 February to 15 April.
					calendarViewHelper.setTodayDate();
					Calendar calendar = Calendar.getInstance(Locale.getDefault());
					calendar.add(Calendar.MONTH, -1);
					long startTimeInMilliseconds = calendar.getTimeInMillis();
					calendar = Calendar.getInstance(Locale.getDefault());
					calendar.add(Calendar.MONTH, 1);
					long endTimeInMilliseconds = calendar.getTimeInMillis();
					// Set before the request so a later view switch knows a filter must be
					// cleared.
					isFilter = true;
					calendarViewHelper.setStartAndEndTimeInMilliseconds(
							startTimeInMilliseconds, endTimeInMilliseconds);
					getAllMyActivitiesByStartDateEndDate(commonUtil, startTimeInMilliseconds, endTimeInMilliseconds, 0);
				} else {
					// List filters are pushed straight into every child that exists.
					filterByPriorityCodeList = selectedPriorityCode;
					filterByStatusCodeList = selectedStatus;

					if (overdue != null) {
						((Tasks) overdue).refreshTasks(filterByStatusCodeList, filterByPriorityCodeList);
					}
					if (toDays != null) {
						((Tasks) toDays).refreshTasks(filterByStatusCodeList, filterByPriorityCodeList);
					}
					if (upcoming != null) {
						((Tasks) upcoming).refreshTasks(filterByStatusCodeList, filterByPriorityCodeList);
					}
					if (completed != null) {
						((Tasks) completed).refreshTasks(filterByStatusCodeList, filterByPriorityCodeList);
					}
				}
				// True when either code is non-empty; priority chosen with status "All" still
				// counts as filtered.
				boolean isFilterApplied = !("".equals(selectedPriorityCode) && "".equals(selectedStatus));
                isFilter = isFilterApplied;
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				llFilterContainer.setVisibility(View.GONE);

			}
		});
	}



    /**
     * Reached when the background calendar request finishes; results other than RESULT_OK are
     * ignored.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == Activity.RESULT_OK) {
            int responseCode = 0;
            if (resultData.containsKey("response_code"))
                responseCode = resultData.getInt("response_code");
            String errorStatus = "";
            if (resultData.containsKey("error_status"))
                errorStatus = resultData.getString("error_status");

            // Success needs both an empty error status and code 200; the stored rows are re-read
            // only if the calendar was ever created.
            if ("".equals(errorStatus) && responseCode == 200) {

                if (calendarViewHelper != null){

                    // Reads the rows the request stored under this screen's list identifier.
                    final Cursor cursor = context
                            .getContentResolver()
                            .query(ListHelper.TASK_LIST_URI,
                                    null,
                                    "list_identifier=?",
                                    new String[] { listIdentifier },
                                    null);

                    eventsResources.updateCalendarViewList(cursor);
                    calendarViewHelper.refreshDayView();
                }


            } else if(getUserVisibleHint()) {
                ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), responseCode, CalendarViewTaskList.this, errorStatus,true);
            }


        }
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inside an app view page the menu is not inflated here, so the items looked up below must
		// already be in the menu.
		if (!isFromAppViewPage)
			inflater.inflate(R.menu.activities_menu, menu);

		searchItem = menu.findItem(R.id.action_search);
		searchItem.setVisible(true);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		searchItem.setTitle(context.getResources().getString(
				R.string.search_tasks));
		menu.findItem(R.id.action_create).setVisible(false);
		MenuItem advSearchItem = menu.findItem(R.id.action_advanced_search);
		advSearchItem.setVisible(true);

		// The filter item stays hidden, but its icon still reflects whether a filter is applied.
		final MenuItem filterActionItem = menu.findItem(R.id.action_filter);
		filterActionItem.setVisible(false);
		if (isFilter) {
			filterActionItem.setIcon(R.drawable.ic_action_filter_filled);

		} else {
			filterActionItem.setIcon(R.drawable.ic_action_filter_empty);
		}

		final MenuItem actionItemViewType = menu.findItem(R.id.action_show_as);
        // Picks the initial view and updates the toggle every time the menu is built; an existing
        // viewAs is kept.
        setViewType(actionItemViewType, true);

		advSearchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		SearchView searchView = (SearchView) MenuItemCompat
				.getActionView(searchItem);

		searchView.setQueryHint(context.getResources().getString(
                R.string.search_tasks).toLowerCase());
 
		MenuItemCompat.setOnActionExpandListener(searchItem,
				this);

		MenuItemCompat.setActionView(searchItem, searchView);

        // After the search field gains focus, waits 200 ms and then asks for the soft keyboard on
        // the focused view.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(
					final View view, boolean hasFocus) {
				if (hasFocus) {
					view.postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(view.findFocus(), 0);

						}

					}, 200);
				}
			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting opens a separate search screen; returning false leaves the
				// SearchView's default submit handling in place.
				searchTasks(query.trim());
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
        // Every item selection first makes the same snackbar call that onPause makes, with code 0
        // and false, and collapses an expanded search field.
        ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, CalendarViewTaskList.this, "", false);
		if(searchItem!= null && searchItem.isActionViewExpanded()){
			searchItem.collapseActionView();
		}
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up from another app goes back to that app's home page; from home it acts as Back; in
			// any other case it does nothing here.
			if (isFromOtherApp) {
				if (velvizaHomePage != null) {
					velvizaHomePage.switchHomePage(objectId, null, null, 0,null);
				}
			} else {
				if(isFrom != null && "home".equals(isFrom)){
					getActivity().onBackPressed();
				}
			}
			break;
		case R.id.action_show_as:
			if (llFilterContainer.getVisibility() == View.VISIBLE) {
				llFilterContainer.setVisibility(View.GONE);
			}
			// The toggle's title names the view it offers, so it is passed on to pick the new
			// view.
			String viewSelectedItemName = item.getTitle().toString();
			changeViewType(item, viewSelectedItemName);
			break;
		case R.id.action_filter:
			showFilterOptions();
			break;
		case R.id.action_advanced_search:
			showAdvanceSearchLayout();
			break;
		case R.id.action_search:
			if (llFilterContainer.getVisibility() == View.VISIBLE) {
				llFilterContainer.setVisibility(View.GONE);
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}

		// Handled items also fall through to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);

	}

	/**
	 * Opens a task search with the trimmed query; from home with objectId 12 and objectRefId 40
	 * the tag is "SearchTask_12_40".
	 */
	private void searchTasks(String searchText) {
		if (velvizaHomePage != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("objectId", objectId);
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
			bundle.putString("isFrom", isFrom);
			bundle.putString("associationType", ("home".equals(isFrom)) ? "Task" : associationType);
			bundle.putBoolean("isFromActivitiesList", false);
			bundle.putBoolean("isSearch", true);
			bundle.putBoolean("isAdvancedSearch", false);
			bundle.putString("searchText", searchText);

			String fragmentName = getTag();
			if(getParentFragment() != null){
				fragmentName = getParentFragment().getTag();
			}
			bundle.putString("fragmentName", fragmentName );

			Fragment searchTasks = new TasksList();
			searchTasks.setArguments(bundle);

            String tagName = ("home".equals(isFrom)) ? "Search" : ((objectId == AppConstants.OBJECT_EMAIL.longValue()) ? "ActivitySearch" : "AppViewSearch");
            tagName += "Task" + "_" + objectId + "_" + objectRefId;
			velvizaHomePage.switchFragment(searchTasks, tagName);
		}
	}

	private void showAdvanceSearchLayout() {
        
        // Clearing isFilterRefresh in this fragment's own arguments stops onHiddenChanged from
        // resetting filters when the user comes back from advanced search.
        Bundle intentData = getArguments();
        if(intentData!= null){
            intentData.putBoolean("isFilterRefresh", false);
        }

		Fragment searchTasks = new TasksList();
		String fragmentName = getTag();
		String associationType = this.associationType;
		if (llFilterContainer.getVisibility() == View.VISIBLE) {
			llFilterContainer.setVisibility(View.GONE);
		}

		Bundle bundle = new Bundle();
		bundle.putLong("objectId", objectId);
		bundle.putLong("objectRefId", objectRefId);
		if ("home".equals(isFrom)) {
            bundle.putString("objectRefName", "Tasks");
        } else {
            bundle.putString("objectRefName", objectRefName);
        }
		bundle.putString("isFrom", isFrom);
        bundle.putString("associationType", ("home".equals(isFrom)) ? "Task" : associationType );
		bundle.putBoolean("isFromActivitiesList", false);
		bundle.putBoolean("isSearch", false);
		bundle.putBoolean("isAdvancedSearch", true);
		bundle.putString("searchText", null);
		if(getParentFragment() != null){
			fragmentName = getParentFragment().getTag();
		} 
		bundle.putString("fragmentName", fragmentName );
		searchTasks.setArguments(bundle);
		if (velvizaHomePage != null) {
            String tagName = ("home".equals(isFrom)) ? "Search" : ((objectId == AppConstants.OBJECT_EMAIL.longValue()) ? "ActivitySearch" : "AppViewSearch");
            tagName += "Task" + "_" + objectId + "_" + objectRefId;
            velvizaHomePage.switchFragment(searchTasks, tagName);
		}
	}

	/**
	 * Toggles the filter panel; opening it always resets both spinners to the "all" placeholder
	 * rather than showing the last applied choice.
	 */
	private void showFilterOptions() {
		if (llFilterContainer.getVisibility() == View.VISIBLE) {
			llFilterContainer.setVisibility(View.GONE);
		} else {
			llFilterContainer.setVisibility(View.VISIBLE);

			spPriorities.setSelection(0);
			spStatus.setSelection(0);
		}
	}

	/**
	 * Returning true lets the search item expand.
	 */
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}

	/**
	 * Returning true lets the search item collapse.
	 */
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {

		return true;
	}

	/**
	 * A title matching neither view string leaves viewAs unchanged before it is re-applied.
	 */
	private void changeViewType(MenuItem viewItem, String selectedViewType) {
		if (context.getResources().getString(R.string.view_as_calendar)
				.equals(selectedViewType)) {
			viewAs = "CALENDAR_VIEW";
		} else if (context.getResources().getString(R.string.view_as_list)
				.equals(selectedViewType)) {
			viewAs = "LIST_VIEW";
		}
		setViewType(viewItem, false);
	}



	/**
	 * Does work only the first time; afterwards new data arrives through onReceiveResult.
	 */
	private void setCalenderViewVisibility(View view) {
		 
		llFilterContainer.setVisibility(View.GONE);
		if (calendarViewHelper == null){

            calendarViewHelper = new CalendarViewHelper();
			eventsResources = new CalendarEventsResource("Tasks");

			// Queries rows already cached under listIdentifier so the day view has data before any
			// new request returns.
			final Cursor cursor = context
					.getContentResolver()
					.query(ListHelper.TASK_LIST_URI,
							null,
							"list_identifier=?",
							new String[] { listIdentifier },
							null);

            calendarViewHelper.setCalendarView(view, context, getChildFragmentManager(), eventsResources, this);
			// Starts the event loader's background thread, which onPause stops and onResume
			// restarts.
			calendarViewHelper.getDayFactoryInstatnce().getEventLoader().startBackgroundThread();
            eventsResources.updateCalendarViewList(cursor);
            eventsResources.updateContext(getActivity());
            calendarViewHelper.refreshDayView();
        }
	}

	/**
	 * Stores the activity config in the global config data, then builds each spinner from the
	 * enabled values with an "all" placeholder at index 0.
	 */
	private void setFilterData(String activityConfigData) {
		VelvizaGlobalConfigData.activityConfigData
				.setActivityConfigDataValues(activityConfigData, true);
		DefaultConstants defaultConstants = DefaultConstants
				.getDefaultConstantsInstance();
		// When a list is missing its spinner keeps no adapter, which the Apply handler reads as an
		// empty code.
		if (defaultConstants.getPrioritiesEnabled() != null) {
			AppCommonUtil.FillDropDownData priorityDropDownAdapter;

			List<DropDown> priorities = new ArrayList<>();
			AppCommonUtil.getEmptyData(priorities,
					getResources().getString(R.string.all_priorities));
			priorities.addAll(defaultConstants.getPrioritiesEnabled());
			priorityDropDownAdapter = new AppCommonUtil.FillDropDownData(
					getActivity(),
					android.R.layout.simple_spinner_item, priorities);
			spPriorities.setAdapter(priorityDropDownAdapter);
		}
		if (defaultConstants.getStatusEnabled() != null) {
			AppCommonUtil.FillDropDownData statusDropDownAdapter;
			List<DropDown> statuses = new ArrayList<>();
			AppCommonUtil.getEmptyData(statuses,
					getResources().getString(R.string.all_statuses));
			statuses.addAll(defaultConstants.getStatusEnabled());
			statusDropDownAdapter = new AppCommonUtil.FillDropDownData(
					getActivity(),
					android.R.layout.simple_spinner_item, statuses);
			spStatus.setAdapter(statusDropDownAdapter);
		}
	}

	/**
	 * Clears list and calendar filters together before reloading, so neither view keeps a stale
	 * filter.
	 */
	private void refreshAfterFilter() {
		filterByPriorityCodeList = "";
		filterByStatusCodeList = "";
		filterByPriorityCodeCalendar = "";
		filterByStatusCodeCalendar = "";

		refreshTasks();
	}

	/**
	 * Writes the current object id and name into each child's arguments so a later re-creation
	 * sees them; children are refreshed directly only when attached or on a tablet.
	 */
	private void refreshTasks() {
		if (overdue != null) {
			Bundle bundle = overdue.getArguments();
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
			if(overdue.isAdded() || velvizaHomePage.isTablet()){
				Tasks tasks = ((Tasks) overdue);
				tasks.setObjectDetails(objectRefId, objectRefName);
				tasks.refreshTasks(filterByStatusCodeList,
						filterByPriorityCodeList);
			}
		}
		if (toDays != null) {
			Bundle bundle = toDays.getArguments();
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
			if(toDays.isAdded() || velvizaHomePage.isTablet()){
				Tasks tasks = ((Tasks) toDays);
				tasks.setObjectDetails(objectRefId, objectRefName);
				tasks.refreshTasks(filterByStatusCodeList,
						filterByPriorityCodeList);
			}
		}
		if (upcoming != null) {
			Bundle bundle = upcoming.getArguments();
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
			if(upcoming.isAdded() || velvizaHomePage.isTablet()){
				Tasks tasks = ((Tasks) upcoming);
				tasks.setObjectDetails(objectRefId, objectRefName);
				tasks.refreshTasks(filterByStatusCodeList,
						filterByPriorityCodeList);
			}
		}
		if (completed != null) {
			Bundle bundle = completed.getArguments();
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);

			if(completed.isAdded() || velvizaHomePage.isTablet()){
				Tasks tasks = ((Tasks) completed);
				tasks.setObjectDetails(objectRefId, objectRefName);
				tasks.refreshTasks(filterByStatusCodeList,
						filterByPriorityCodeList);
			}
		}

		// Finally re-requests the widest calendar range recorded so far.
		getAllMyActivitiesByStartDateEndDate(commonUtil, startTimeInMilliseconds, endTimeInMilliseconds, 0);
	}

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            String actionBarTitle = actionBarTitleString;
            // Outside home the subtitle is always "Task"; from home it is the one passed in the
            // arguments.
            String actionBarSubTitle = (!"home".equals(isFrom)) ? "Task" : null;

            if ("home".equals(isFrom)) {
                actionBarSubTitle = actionBarSubTitleString;
            }

            if (llFilterContainer != null && llFilterContainer.getVisibility() == View.VISIBLE) {
                llFilterContainer.setVisibility(View.GONE);
            }

            VelvizaHomePage activity = (VelvizaHomePage) getActivity();
            if (activity != null) {
                // Phones and top-level fragments set the action bar; nested tablet fragments leave
                // it to their parent unless opened from home.
                if(!activity.isTablet() || getParentFragment() == null) {
                    activity.updateActionBarDetails(actionBarTitle, actionBarSubTitle);
                }

                if(activity.isTablet() && "home".equals(isFrom)){
                    activity.updateActionBarDetails(actionBarTitle, actionBarSubTitle);
                }
            }

            Bundle arguments = getArguments();


            if(arguments != null) {
                // Other screens set these argument flags before this fragment is shown again; each
                // is cleared here once handled.
                boolean isRefresh = arguments.getBoolean("isRefresh", false);
                boolean isCreateOrUpdate = arguments.getBoolean("isCreate", false);
                boolean isFilterRefresh = arguments.getBoolean("isFilterRefresh", false);

                if (isRefresh) {
                    arguments.putBoolean("isRefresh", false);
                    // The object reference is re-read because a flagging screen may have changed
                    // it in the arguments.
                    objectRefId = arguments.getLong("objectRefId", 0);
                    objectRefName = arguments.getString("objectRefName", null);

                    // After a create or update, an active filter is dropped so the new task is not
                    // hidden.
                    if (isFilter && isCreateOrUpdate) {
                        filterByPriorityCodeList = "";
                        filterByStatusCodeList = "";
                        filterByPriorityCodeCalendar = "";
                        filterByStatusCodeCalendar = "";
                    }

                    refreshTasks();

                } else if (isFilterRefresh) {

                    // Filter-refresh only matters when a filter is applied; otherwise the flag
                    // stays set in the arguments.
                    if (isFilter) {
                        arguments.putBoolean("isFilterRefresh", false);
                        isFilter = false;
                        filterByPriorityCodeList = "";
                        filterByStatusCodeList = "";
                        filterByPriorityCodeCalendar = "";
                        filterByStatusCodeCalendar = "";

                        refreshTasks();
                    }
                }
            }
        }
    }

    /**
     * Records the widest range ever requested, then requests only the range passed in and lets the
     * background service store the rows.
     */
    @Override
	public void getAllMyActivitiesByStartDateEndDate(AppCommonUtil commonUtil,
                                                     long startTimeInMilliseconds, long endTimeInMilliseconds,
                                                     int loaderId) {
		// With a stored range of 1 Feb to 31 Mar, a call for 1 Jan to 28 Feb widens it to 1 Jan to
		// 31 Mar.
		if (this.startTimeInMilliseconds == 0 || (this.startTimeInMilliseconds > startTimeInMilliseconds)) {
			this.startTimeInMilliseconds = startTimeInMilliseconds;
		}
		if (this.endTimeInMilliseconds == 0 || (endTimeInMilliseconds > this.endTimeInMilliseconds)) {
			this.endTimeInMilliseconds = endTimeInMilliseconds;
		}
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(startTimeInMilliseconds);
		// kk is the 1 to 24 hour field; the local calendar values are formatted and " GMT" is
		// appended below, alongside ignoreTimezone "true".
		CharSequence startDate = DateFormat.format("EEE, dd MMM yyyy kk:mm:ss",
				startCalendar);

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(endTimeInMilliseconds);
		CharSequence endDate = DateFormat.format("EEE, dd MMM yyyy kk:mm:ss",
				endCalendar);

        String utilUrl = "dao/activities?a=getAllActivitiesByObjectId";
        if(!"By Apps".equals(isFromListIdentifier)) {
               utilUrl = "dao/activities?a=getAllMyActivitiesByStartDateEndDate";
        }

        List<String> urlParametersNames = new ArrayList<>();
        List<String> urlParametersValues = new ArrayList<>();

        urlParametersNames.add("sessionKey");
        urlParametersValues.add(VelvizaGlobalConfigData.getSessionKey());

        // The object's own id is sent for "By Apps" or isFrom "App"; every other case queries the
        // employee object.
        if ("By Apps".equals(isFromListIdentifier) || "App".equals(isFrom)) {
            urlParametersNames.add("objectId");
            urlParametersValues.add(String.valueOf(objectId));
        } else {
            urlParametersNames.add("objectId");
            urlParametersValues.add(String.valueOf(AppConstants.OBJECT_EMPLOYEE));
        }

		// From home without "By Apps" the reference id is sent empty.
		if("home".equals(isFrom) && !"By Apps".equals(isFromListIdentifier)){
            urlParametersNames.add("objectRefId");
            urlParametersValues.add("");
		}else{

            urlParametersNames.add("objectRefId");
            urlParametersValues.add(String.valueOf(objectRefId));
		}

        urlParametersNames.add("startDate");
        urlParametersValues.add(startDate.toString() + " GMT");

        urlParametersNames.add("endDate");
        urlParametersValues.add(endDate.toString() + " GMT");

        urlParametersNames.add("isFrom");
        urlParametersValues.add(calendarIsFrom);

        urlParametersNames.add("activityType");
        urlParametersValues.add("Task");
        urlParametersNames.add("isFromApp");
        urlParametersValues.add(isFrom);

        if ("By Apps".equals(isFromListIdentifier)) {
            urlParametersNames.add("fromTasks");
            urlParametersValues.add("calendarTableView");
        }

		if (!"By Apps".equals(isFromListIdentifier)) {

			urlParametersNames.add("statusCode");
			// Argument codes win over the calendar filter fields whenever they are non-null.
			if (statusCode != null) {
				urlParametersValues.add(statusCode);
			} else {
				urlParametersValues.add(filterByStatusCodeCalendar);
			}
			urlParametersNames.add("priorityCode");
			if (priorityCode != null) {
				urlParametersValues.add(priorityCode);
			} else {
				urlParametersValues.add(filterByPriorityCodeCalendar);
			}
			urlParametersNames.add("activityScope");
            // isFrom "App" forces the scope field itself to "0", so later requests and views see
            // the changed value.
            if("App".equals(isFrom)){
                activityScope = "0";
            }
			urlParametersValues.add(activityScope);

			// Employee id and flag are sent only for the "My Employee's Tasks" list.
			if ("My Employee's Tasks".equals(objectRefName)) {

				urlParametersNames.add("employeeId");
				urlParametersValues.add(selectedEmployeeId);
			}
			if ("My Employee's Tasks".equals(objectRefName)) {
				urlParametersNames.add("isFromEmployee");
				urlParametersValues.add(String.valueOf(isFromEmployee));
			}

			// selectedTags is sent as one array element: "7,9" becomes {"id":["7,9"]}; other lists
			// send "{}".
			if ("By Tags".equals(objectRefName)) {
				JSONArray idsArray = new JSONArray();

				idsArray.put(selectedTags);

				JSONObject jObject = new JSONObject();
				try {
					jObject.put("id", idsArray);
				} catch (JSONException jsonException){
                    Log.d("CalendarViewTaskList", "getAllMyActivitiesByStartDateEndDate: " + jsonException.getMessage());
				}

                urlParametersNames.add("selectedTags");
                urlParametersValues.add(jObject.toString());
            } else {

                urlParametersNames.add("selectedTags");
                urlParametersValues.add("{}");
            }
        }

        urlParametersNames.add("ignoreTimezone");
        urlParametersValues.add("true");
        urlParametersNames.add("resType");
        urlParametersValues.add("mobile");

        if (context != null) {
            // Rows are stored under listIdentifier in the task-list URI, and this fragment is the
            // result handler, so onReceiveResult re-reads exactly those rows; nothing is requested
            // while context is unset.
            AppUtil.startService(context, "https://api2.velviza.com/app/" + utilUrl, AppConstants.OBJECT_ACTIVITIES, urlParametersNames, urlParametersValues, loaderId, listIdentifier, this, ListHelper.TASK_LIST_URI, null, "task_list","CalendarView", false);
        }
    }
	
	@Override
	public void onPause() {
		super.onPause();
        // Stops the event loader thread while paused; onResume restarts it, both only once the
        // calendar exists.
        if (calendarViewHelper != null) {
            calendarViewHelper.getDayFactoryInstatnce().getEventLoader().stopBackgroundThread();
        }
		AppCommonUtil.hideSoftKeyboard(context, getView());
        ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, CalendarViewTaskList.this, "", false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
        if (calendarViewHelper != null) {
            calendarViewHelper.getDayFactoryInstatnce().getEventLoader().startBackgroundThread();
        }
	}
	
	@Override
	public void onDayChange(long dayInMillis) {

	}

	@Override
	public void onViewEvent(Event event) {
		// Opens the tapped calendar task; its self-attendee status field is passed as
		// indexPosition along with the provider URI and list identifier.
		if (velvizaHomePage != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("objectId", objectId);
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
			bundle.putString("isFrom", isFrom);
			bundle.putString("providerURIList", ListHelper.TASK_LIST_URI.toString());
			bundle.putString("listIdentifierId", listIdentifier);
			bundle.putInt("indexPosition", event.getSelfAttendeeStatus());
			bundle.putString("associationType", ("home".equals(isFrom)) ? "Task" : associationType);
			bundle.putString("activityType", "Tasks");
			String fragmentName = getTag();
			if(getParentFragment() != null){
				fragmentName = getParentFragment().getTag();
			}
			bundle.putString("fragmentName", fragmentName);

			Fragment activities =  new ViewActivityObject();
			// From home the detail screen is an ActivitiesFragment with a fixed right-hand menu;
			// otherwise a ViewActivityObject.
			if ("home".equals(isFrom)) {

				ArrayList<String> rightMenuList = new ArrayList<>();
				rightMenuList.add("Work Log");
				rightMenuList.add("News Feed");
				rightMenuList.add("Emails");
				rightMenuList.add("Notes");
				rightMenuList.add("Documents");
				bundle.putStringArrayList("rightMenuList", rightMenuList);

				activities = new ActivitiesFragment();
			}
			activities.setArguments(bundle);

            String mTag = ("home".equals(isFrom) ? "ViewTasks" : ((objectId == AppConstants.OBJECT_EMAIL.longValue()) ? "ActivityViewViewTasks" : "AppViewTasks")) + "_" + objectId + "_" + objectRefId;
			velvizaHomePage.switchFragment(activities, mTag);

		}
	}
	
	/**
	 * Creates a task for the tapped calendar slot; like the create button, but with the slot's
	 * start and end times and without changing the association field.
	 */
	@Override
	public void onCreateEvent(long startTime, long endTime) {
		if (velvizaHomePage != null) {
			Bundle bundle = new Bundle();
			String associationType = this.associationType;
            String refName = objectRefName;
            if ("home".equals(isFrom)) {
                refName = "Tasks";
                associationType = "Task";
            }

            // "By Apps" creates against the employee object and the signed-in user's employee id.
            if ("By Apps".equals(isFromListIdentifier)) {
                 bundle.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
                 bundle.putLong("objectRefId", Long.parseLong(defaultConstants.getUserData() != null ? defaultConstants.getUserData()
                         .getEmployeeId() : null));

                } else {
                    bundle.putLong("objectId", objectId);
                    bundle.putLong("objectRefId", objectRefId);
                }

			bundle.putString("objectRefName", refName);
			bundle.putString("associationType", associationType);
			bundle.putLong("startTimeInMilliseconds", startTime);
			bundle.putLong("endTimeInMilliseconds", endTime);
			String fragmentName = getTag();
			if(getParentFragment() != null){
				fragmentName = getParentFragment().getTag();
			}
			bundle.putString("fragmentName", fragmentName);
			bundle.putString("isFrom", isFrom);
			bundle.putString("actionType", "New");
			TaskCreate createActivity = new TaskCreate();
			createActivity.setArguments(bundle);

            String mTag = ("home".equals(isFrom)) ? "Task" : ((objectId == AppConstants.OBJECT_EMAIL.longValue()) ? "ActivityTask" : "AppViewTask");
            mTag += "_New" + "_" + objectId + "_" + objectRefId;

			velvizaHomePage.switchFragment(createActivity, mTag);

		}
	}

	@Override
	public void updateCalendarView(boolean isNext, Calendar calendar) {
		
	}

	@Override
	public void updateDayView(Calendar calendar) {
		
	}
	
	@Override
	public void setTodayDate() {
		
	}

	@Override
	public void onHttpResponse(String result, String methodName) throws JSONException, ParseException {
		// Two callbacks share this handler, told apart by method name; null results are ignored.
		if (result != null) {
			if("updateActivityWithMarkAsComplete".equals(methodName)){
                String fragmentName = null;
                // The tag stored in this fragment's arguments locates a sibling of the parent
                // fragment and flags it to refresh when shown again.
                if(getArguments().containsKey("fragmentName")){
                    fragmentName = getArguments().getString("fragmentName");
                }
                if(fragmentName !=null && !"".equals(fragmentName) && getParentFragment() != null){
                    Fragment findFragmentByTag = getParentFragment().getFragmentManager().findFragmentByTag(fragmentName);
                    if(findFragmentByTag !=null){
                        findFragmentByTag.getArguments().putBoolean("isRefresh", true);
                    }
                }

				// The completed task's row is removed from the local cache at once, before the
				// delayed reload.
				JSONObject jsonObject = new JSONObject(result);
				long activityId = jsonObject.optLong("activityId");
				context.getContentResolver().delete(ListHelper.TASK_LIST_URI,
						"_id=? AND list_identifier=?", new String[] { String.valueOf(activityId),  
						listIdentifier});

				Handler handler = new Handler();
				// After one second the lists and calendar reload and a confirmation toast appears;
				// if the fragment has been detached only the progress overlay is removed.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isAdded()) {
							ProgressOverlay.removeProgress();
							return;
						}
						refreshTasks();
						Toast.makeText(getActivity(), getResources().getString(R.string.task)+" "+getResources().getString(R.string.completed)+" "+getResources().getString(R.string.successfully)+".", Toast.LENGTH_SHORT).show();
						 ProgressOverlay.removeProgress();
					}
				}, 1000);
			} else if("isDependencyTasksCompleted".equals(methodName)){

                JSONObject jsonObject = new JSONObject(result);
                // A missing key counts as "Y"; only "N" blocks completion with an alert.
                String hasCompletedDependency = (jsonObject.has("hasCompletedDependency")) ? jsonObject.getString("hasCompletedDependency") : "Y";
                boolean isDependencyTasksCompleted = !"N".equals(hasCompletedDependency);
                if (!isDependencyTasksCompleted) {

                    String title = "Alert";
                    String message = "Dependent tasks are not yet completed.";

                    AlertDialogUtil alertDialog = AlertDialogUtil.getInstance(context);
                    alertDialog.alertDialogBuilder(context, title, message, 1, this, "isDependencyTasksCompleted", 0, null);
                } else {
                    // Uses the task id saved by isDependencyTasksCompleted, so that call must come
                    // before this response.
                    commonUtil.updateActivityWithMarkAsComplete(String.valueOf(activityId), this);
                }
                ProgressOverlay.removeProgress();
            }
		}
	}

    /**
     * Saved by isDependencyTasksCompleted and read when its response arrives to mark that task
     * complete.
     */
    private String activityId;
    /**
     * First step of marking a task complete: checks its dependencies with a GET, and
     * onHttpResponse either alerts or completes the task.
     */
    public void isDependencyTasksCompleted(String activityId) {

        this.activityId = activityId;

        ConnectionList list = new ConnectionList();
        list.add(new VelvizaNameValuePair("taskId", activityId));
        list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));

        commonUtil.executeHttpCall(context, "dao/v5/projects?a=isDependencyTasksCompleted", list, this, "get", "isDependencyTasksCompleted", false);
    }

    /**
     * Snackbar retry re-requests the widest recorded calendar range with loader 0.
     */
    @Override
    public void onMessageClick(Parcelable token, Bundle arguments) {
        getAllMyActivitiesByStartDateEndDate(commonUtil, startTimeInMilliseconds, endTimeInMilliseconds, 0);
    }

    @Override
    public void onAlertResponse(int result, String methodName, View selectedView) {
    }
}
