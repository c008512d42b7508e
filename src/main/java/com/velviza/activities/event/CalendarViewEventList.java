/*
 * Builds a screen of appointment events that shows either a calendar or four tabbed lists
 * (overdue, today, upcoming, completed). Each list is an Events child fragment set up through its
 * own argument bundle. onCreateView reads the caller's arguments, builds the four lists and lays
 * them out as a vertical tab list on tablets outside the home context, or as swiping pages
 * otherwise. setViewType, run from the options menu, then picks which container is visible and
 * builds the calendar lazily on first use. Date-range requests go through
 * getAllMyActivitiesByStartDateEndDate and come back in onReceiveResult, which reloads cached rows
 * from the content provider; search, creation and viewing each hand a new fragment to the hosting
 * activity.
 */
package com.velviza.activities.event;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.adapters.CalendarPagerAdapter;
import com.velviza.apptivoapp.adapters.VerticalTabAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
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
import com.velviza.interfaces.APIResponseHandler;
import com.github.mrengineer13.snackbar.SnackBar;
import com.google.code.yadview.Event;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows events either as a calendar view or as overdue, today's, upcoming and
 * completed event lists, and handles search, advanced search and event creation.
 */
public class CalendarViewEventList extends Fragment implements OnHttpResponse, OnCalendarDayViewEvents, APIResponseHandler, MenuItemCompat.OnActionExpandListener, SnackBar.OnMessageClickListener{
	/**
	 * The context variable is used to get the reference of the activity.
	 */
	private Context context;
	/**
	 * The app reference variable is used to get the DefaultConstantsInstance.
	 */
	private DefaultConstants defaultConstants;
	
	/**
	 * Hosting activity, cast in onCreateView; every navigation path checks it for null before
	 * calling switchFragment.
	 */
	private VelvizaHomePage velvizaHomePage;
	
	/**
	 * Root view inflated in onCreateView, kept so setViewType can later pass it to the calendar
	 * helper.
	 */
	private View view;
	
	/**
	 * The search menu item.
	 */
	private MenuItem searchItem;
	
	/**
	 * When true, the Up button goes to the home page for objectId instead of going back.
	 */
	private boolean isFromOtherApp;
	
	/**
	 * Team filter from the arguments. When non-empty and no status or tag filter is set, it forces
	 * the calendar view; it is also sent as teamId in the date-range request.
	 */
	private String teamId;
	
	/**
	 * Together with isFromActivityViewPage, decides whether this fragment inflates the activities
	 * menu.
	 */
	private boolean isFromAppViewPage = false;
	
	private boolean isFromActivityViewPage = false;

	/**
	 * Object type id sent with each date-range request and built into fragment tags; comparing it
	 * with AppConstants.OBJECT_EMAIL picks the tag prefixes.
	 */
	private long objectId;
	
	/**
	 * Record the events are attached to; reloaded from the arguments when onHiddenChanged finds an
	 * isRefresh flag.
	 */
	private long objectRefId;
	
	private String objectRefName;
	
	/**
	 * Origin of this screen; the value "home" changes the action bar text, association type,
	 * fragment tags, child fragment type and the objectRefId sent to the server.
	 */
	private String isFrom;
	
	private String associationType;
	
	/**
	 * The four list fragments are kept as fields so the tablet tab list and refreshEvents can
	 * reach them after creation.
	 */
	private Fragment overDue;
	
	private Fragment toDays;
	
	private Fragment upcoming;
	
	private Fragment completed;
	
	/**
	 * Earliest start and latest end passed to any date-range request so far, with zero meaning
	 * none yet. refreshEvents and the snackbar retry ask for this whole span again.
	 */
	private long startTimeInMilliseconds;
	
	private long endTimeInMilliseconds;
	
	/**
	 * Stays null until the calendar view is first shown. onPause, onResume and onReceiveResult
	 * test it to decide whether there is a calendar to touch.
	 */
	private CalendarViewHelper calendarViewHelper;
	
	/**
	 * Holds the swiping list pages. It is hidden on tablets outside the home context, where
	 * llVerticalTabContainer is used instead.
	 */
	private LinearLayout llListViewContainer;
	
	private LinearLayout llCalendarViewContainer;
	
	/**
	 * May be absent from the layout, so every use is null-checked.
	 */
	private LinearLayout llVerticalTabContainer;
	
	private CalendarEventsResource eventsResources;
	
	/**
	 * Tags this screen's rows in the event list content provider, in the form "objectId :
	 * objectRefId : Calendar". Queries, deletes and the service call all filter on it.
	 */
	private String listIdentifier;
	
	private ListView lvTabletActions;
	
	/**
	 * Tag of the child fragment now in the tablet frame, so switchTabletFragment can remove it
	 * before adding the next one.
	 */
	private String currentView;

	private String actionBarTitleString;
	
	private String actionBarSubTitleString;
	
	private boolean isTablet = false;
	
	private String selectedEmployeeId;
	
	/**
	 * Status filter. Any non-empty value forces the list view and is sent to the server as
	 * statusCode.
	 */
	private String statusCode;
	
	/**
	 * Tag filter. Any non-empty value forces the list view and is sent wrapped in a JSON object.
	 */
	private String selectedTags;
	
	private String activityScope;
	
	private AppCommonUtil commonUtil;
	
	/**
	 * Sent as isFrom in the date-range request. Any non-empty value other than "allCalendar" also
	 * adds selectedEmployeeId as employeeId.
	 */
	private String calendarIsFrom;
	
	/**
	 * viewAs is used to display Calendar or List View
	 */
	private String viewAs = null;

	/**
	 * Inflates the layout, reads the arguments, builds the four list fragments and wires the
	 * create button. Which of the list or calendar containers ends up visible is settled later in
	 * setViewType.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.calendar_view, container, false);
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();

		velvizaHomePage = (VelvizaHomePage) getActivity();
		
		FloatingActionButton createAction = (FloatingActionButton)view.findViewById(R.id.fab_createaction);
	    createAction.setColor(getResources().getColor(R.color.primary));
	    createAction.setVisibility(View.VISIBLE);
		
		Bundle bundle = getArguments();
		// Without arguments every field keeps its Java default, so the string filters and
		// listIdentifier stay null rather than empty.
		if (bundle != null) {
			 objectId = bundle.getLong("objectId", 0);
			 objectRefId = bundle.getLong("objectRefId", 0);
			 objectRefName = bundle.getString("objectRefName", "");
			 isFrom = bundle.getString("isFrom", "");
			 isFromAppViewPage = bundle.getBoolean("isAppViewPage", false);
			 isFromActivityViewPage = bundle.getBoolean("isActivityViewPage", false);
			 isFromOtherApp = bundle.getBoolean("isFromOtherApp", false);
			 associationType = bundle.getString("associationType", "");
			 actionBarTitleString = bundle.getString("actionBarTitle", "");
			 actionBarSubTitleString = bundle.getString("actionBarSubTitle", "");
			 calendarIsFrom	 = bundle.getString("calendarIsFrom", "");
			 statusCode = bundle.getString("statusCode", "");
			 selectedEmployeeId = bundle.getString("selectedEmployeeId", "");
			 teamId = bundle.getString("teamId", "");
			 selectedTags = bundle.getString("selectedTags", "");
			 activityScope = bundle.getString("activityScope", "");
			 // For example objectId 7 and objectRefId 42 give "7 : 42 : Calendar".
			 listIdentifier = objectId + " : " + objectRefId + " : " + "Calendar";
			 // Called directly so the action bar title is set, and any pending isRefresh flag
			 // handled, as soon as the arguments are read. At this point the list fields are still
			 // null, so refreshEvents skips them and only sends the date-range request.
			 onHiddenChanged(false);
		}
		llListViewContainer = (LinearLayout) view.findViewById(R.id.ll_tab_list_container);
		llVerticalTabContainer = (LinearLayout) view.findViewById(R.id.ll_vertical_tab_container);
		SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_activities);
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_activities);
		llCalendarViewContainer =  (LinearLayout)view.findViewById(R.id.ll_calendar_container);
		// Read from a boolean resource, so the tablet layout choice follows the device's resource
		// qualifiers.
		isTablet = context.getResources().getBoolean(R.bool.is_tablet);
		List<String> listitem = new ArrayList<String>();

		// The tablet click handler matches on these exact titles, so a renamed title must also
		// change there.
		listitem.add("Overdue Events");
		listitem.add("Today's Events");
		listitem.add("Upcoming Events");
		listitem.add("Completed Events");

		// Filled in the same order as listitem, so page i of the pager carries title i.
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		overDue = new Events();
		Bundle overDueBundle = new Bundle();
		overDueBundle.putString("type", "Overdue");
		overDueBundle.putString("noDataMessage", "No overdue events found.");
		overDueBundle.putLong("objectId", objectId);
		overDueBundle.putLong("objectRefId", objectRefId);
		overDueBundle.putString("objectRefName", objectRefName);
		overDueBundle.putString("associationType", associationType);
		overDueBundle.putString("isFrom", isFrom);
		overDueBundle.putString("activityScope", activityScope);
		overDueBundle.putString("actionBarTitle", actionBarTitleString);
		overDueBundle.putString("actionBarSubTitle", actionBarSubTitleString);
		// fragmentName is the parent's tag when this screen is nested, otherwise this fragment's
		// own tag. The same rule is repeated for every bundle built below.
		if (getParentFragment() != null) {
			overDueBundle.putString("fragmentName", getParentFragment().getTag());
		} else {
			overDueBundle.putString("fragmentName", getTag());
		}
		// Each list gets its own server action; only this url, the type, the message and the
		// loader id differ between the four bundles.
		overDueBundle.putString("url", "dao/activities?a=getOverdueActivities&ac=common");
		// Loader ids 0 to 3 keep the four lists' loads apart.
		overDueBundle.putInt("loaderId", 0);
		overDueBundle.putString("selectedEmployeeId", selectedEmployeeId);
		overDueBundle.putString("selectedTags", selectedTags);
		overDueBundle.putString("statusCode", statusCode);
		overDue.setArguments(overDueBundle);
		fragmentList.add(overDue);
		
		
		toDays = new Events();
		Bundle todaysBundle = new Bundle();
		todaysBundle.putString("type", "Today's");
		todaysBundle.putString("noDataMessage", "No today's events found.");
		todaysBundle.putLong("objectId", objectId);
		todaysBundle.putLong("objectRefId", objectRefId);
		todaysBundle.putString("objectRefName", objectRefName);
		todaysBundle.putString("associationType", associationType);
		todaysBundle.putString("isFrom", isFrom);
		todaysBundle.putString("activityScope", activityScope);
		todaysBundle.putString("actionBarTitle", actionBarTitleString);
		todaysBundle.putString("actionBarSubTitle", actionBarSubTitleString);
		if (getParentFragment() != null) {
			todaysBundle.putString("fragmentName", getParentFragment().getTag());
		} else {
			todaysBundle.putString("fragmentName", getTag());
		}
		todaysBundle.putString("url", "dao/activities?a=getTodayActivities&ac=common");
		todaysBundle.putInt("loaderId", 1);
		todaysBundle.putString("selectedEmployeeId", selectedEmployeeId);
		todaysBundle.putString("selectedTags", selectedTags);
		todaysBundle.putString("statusCode", statusCode);
		toDays.setArguments(todaysBundle);
		fragmentList.add(toDays);
		
		upcoming = new Events();
		Bundle upcomingBundle = new Bundle();
		upcomingBundle.putString("type", "Upcoming");
		upcomingBundle.putString("noDataMessage", "No upcoming events found.");
		upcomingBundle.putLong("objectId", objectId);
		upcomingBundle.putLong("objectRefId", objectRefId);
		upcomingBundle.putString("objectRefName", objectRefName);
		upcomingBundle.putString("associationType", associationType);
		upcomingBundle.putString("isFrom", isFrom);
		upcomingBundle.putString("activityScope", activityScope);
		upcomingBundle.putString("actionBarTitle", actionBarTitleString);
		upcomingBundle.putString("actionBarSubTitle", actionBarSubTitleString);
		if (getParentFragment() != null) {
			upcomingBundle.putString("fragmentName", getParentFragment().getTag());
		} else {
			upcomingBundle.putString("fragmentName", getTag());
		}
		upcomingBundle.putString("url", "dao/activities?a=getUpcomingActivities&ac=common");
		upcomingBundle.putInt("loaderId", 2);
		upcomingBundle.putString("selectedEmployeeId", selectedEmployeeId);
		upcomingBundle.putString("selectedTags", selectedTags);
		upcomingBundle.putString("statusCode", statusCode);
		upcoming.setArguments(upcomingBundle);
		fragmentList.add(upcoming);
		
		completed = new Events();
		Bundle completedBundle = new Bundle();
		completedBundle.putString("type", "Completed");
		completedBundle.putString("noDataMessage", "No completed events found.");
		completedBundle.putLong("objectId", objectId);
		completedBundle.putLong("objectRefId", objectRefId);
		completedBundle.putString("objectRefName", objectRefName);
		completedBundle.putString("associationType", associationType);
		completedBundle.putString("isFrom", isFrom);
		completedBundle.putString("activityScope", activityScope);
		completedBundle.putString("actionBarTitle", actionBarTitleString);
		completedBundle.putString("actionBarSubTitle", actionBarSubTitleString);
		if (getParentFragment() != null) {
			completedBundle
				.putString("fragmentName", getParentFragment().getTag());
		} else {
			completedBundle.putString("fragmentName", getTag());
		}	
		completedBundle.putString("url", "dao/activities?a=getCompletedActivities&ac=common");
		completedBundle.putInt("loaderId", 3);
		completedBundle.putString("selectedEmployeeId", selectedEmployeeId);
		completedBundle.putString("selectedTags", selectedTags);
		completedBundle.putString("statusCode", statusCode);
		completed.setArguments(completedBundle);
		fragmentList.add(completed);
		
		// On tablets, outside the home context, the lists are shown one at a time in a frame
		// chosen from a vertical list. Everywhere else they sit in a ViewPager with sliding tabs.
		if(isTablet  && !"home".equals(isFrom))
		{
			if(llVerticalTabContainer != null)
			{
				llVerticalTabContainer.setVisibility(View.VISIBLE);
			}
			llListViewContainer.setVisibility(View.GONE);
			lvTabletActions = (ListView) view.findViewById(R.id.lv_list_actions);
			VerticalTabAdapter adapter = new VerticalTabAdapter(context, R.layout.tablet_action_row, listitem, false, lvTabletActions);
			lvTabletActions.setAdapter(adapter);
			// Row 0 is checked and the overdue list is shown first, which matches
			// lastSelectedPosition starting at 0.
			lvTabletActions.setItemChecked(0, true);
			switchTabletFragment(overDue, "Overdue Events");
			lvTabletActions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// Because it starts at 0, tapping the overdue row first returns early. A repeat
				// tap on any current row does the same, so the shown fragment is not rebuilt.
				private int lastSelectedPosition = 0;
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos,
										long id) 
				{	
					if(lastSelectedPosition == pos )
					{
						return;
					}
					lvTabletActions.setItemChecked(pos, true);
					lastSelectedPosition = pos;
					// The title at the tapped position picks which kept fragment replaces the
					// current one; the fragment's tag is that title.
					String tabTag = listitem.get(pos);
					if(velvizaHomePage != null)
					{
						if("Today's Events".equals(tabTag))
						{
							switchTabletFragment(toDays, tabTag);
						}
						else if("Upcoming Events".equals(tabTag))
						{
							switchTabletFragment(upcoming, tabTag);
						}
						else if("Completed Events".equals(tabTag))
						{
							switchTabletFragment(completed, tabTag);
						}
						else if("Overdue Events".equals(tabTag))
						{
							switchTabletFragment(overDue, tabTag);
						}
					}
				}
			});
		}
		else
		{
			if(llVerticalTabContainer != null)
			{
				llVerticalTabContainer.setVisibility(View.GONE);
			}
			llListViewContainer.setVisibility(View.VISIBLE);
			CalendarPagerAdapter calendarPagerAdapter = new CalendarPagerAdapter(
					getChildFragmentManager(), fragmentList, listitem);
			viewPager.setAdapter(calendarPagerAdapter);
			// A limit of 4 covers all four pages, so every list stays created while swiping.
			viewPager.setOffscreenPageLimit(4);
			slidingTabLayout.setCustomTabView(R.layout.tab_indicator,
					android.R.id.text1);
			slidingTabLayout.setSelectedIndicatorColors(context.getResources().getColor(android.R.color.white));
			slidingTabLayout.setDistributeEvenly(true);
			slidingTabLayout.setViewPager(viewPager);
		}
		
		// Builds the analytics screen label. It starts with the homepage string and, outside the
		// home context, uses the app name from getObjectToApp plus ": Collaboration " when that
		// name is non-empty.
		String homeString = getResources().getString(R.string.homepage);
		if ("home".equals(isFrom)) {
			homeString = getResources().getString(R.string.homepage);
		} else {
			if (!"".equals(commonUtil.getObjectToApp(String
					.valueOf(objectId)))) {
				homeString = commonUtil.getObjectToApp(String
						.valueOf(objectId)) + ": Collaboration ";
			}
		}

		AppAnalyticsUtil.setAnalytics(homeString + ": "
				+ getResources().getString(R.string.calendar_string) + ": "
				+ "Calendar View");

		// The floating button opens EventCreate for the current record. In the home context the
		// association type is "Calendar"; otherwise it is the association type from the arguments.
		createAction.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if(velvizaHomePage != null)
			{
				Fragment eventCreate = new EventCreate();
				Bundle bundle = new Bundle();
				bundle.putLong("objectId", objectId);
				bundle.putLong("objectRefId", objectRefId);
				bundle.putString("objectRefName", objectRefName);
				String associationType =  CalendarViewEventList.this.associationType;
				bundle.putString("associationType", "home"
							.equals(isFrom) ? "Calendar"
							: associationType);
				String fragmentName = getTag();
				bundle.putString("fragmentName", getParentFragment() != null ? getParentFragment()
							.getTag() : fragmentName);
				bundle.putString("isFrom", isFrom);
				bundle.putString("actionType", "New");
				eventCreate.setArguments(bundle);
				// For example, isFrom "home" with objectId 5 and objectRefId 9 gives tag
				// "Appointment_New_5_9". Outside home the prefix is "ActivityAppointment_New" for
				// the email object and "AppViewAppointment_New" otherwise.
				String fragmentTag = ("home".equals(isFrom) ? "Appointment_New"
						: objectId == AppConstants.OBJECT_EMAIL ? "ActivityAppointment_New"
								: "AppViewAppointment_New")
								+ "_" + objectId + "_" + objectRefId;
				velvizaHomePage.switchFragment(eventCreate, fragmentTag);
			}
		}
		});
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Options menu creation, and with it setViewType, only happens once this flag is set, so
		// the initial list or calendar choice runs after the view exists.
		setHasOptionsMenu(true);
	}
	
	/**
	 * Switch the fragment to the specified fragment in tablet layout when the user 
	 * click tab action item in event list view
	 * @param fragment specified fragment
	 * @param fragmentName identifier of the fragment
	 */
	private void switchTabletFragment(Fragment fragment, String fragmentName)
	{
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		// Finds the fragment last added under currentView and removes it, so the frame holds one
		// list at a time.
		Fragment oldFragment = getChildFragmentManager().findFragmentByTag(currentView);
		if(oldFragment != null)
		{
			fragmentTransaction.remove(oldFragment);
		}
		fragmentTransaction.add(R.id.fl_tablet_layout, fragment, fragmentName);
		fragmentTransaction.commit();
		// Recorded only after commit, so the next call removes this fragment.
		currentView = fragmentName;
	}

	/**
	 * Check for view type and getCalendar View or List View
	 */
	private void setViewType(MenuItem showAsMenuItem, boolean isOnload) {
		AppUtil appUtil = new AppUtil(context);
		// Only the first call from onCreateOptionsMenu consults the calendar config. Because
		// viewAs is set only while null, an earlier choice survives the menu being rebuilt.
		if (isOnload == true) {
			defaultConstants = DefaultConstants.getDefaultConstantsInstance();
			List<String> calendarConfig = defaultConstants.getCalendarConfig();

			// Two or more configured views: the first is the default and the toggle is shown.
			// Exactly one: that view is used and the toggle hidden. None or null: LIST_VIEW with
			// the toggle hidden.
			if ((calendarConfig != null) && (calendarConfig.size() > 1)) {
				if (viewAs == null) {
					viewAs = calendarConfig.get(0);
				}

				appUtil.viewTypeActionItemVisibility(showAsMenuItem, null,
						true);

			} else if ((calendarConfig != null) && (calendarConfig.size() == 1)) {
				if (viewAs == null) {
					viewAs = calendarConfig.get(0);
				}

				appUtil.viewTypeActionItemVisibility(showAsMenuItem, null,
						false);
			} else {
				if (viewAs == null) {
					viewAs = "LIST_VIEW";
				}

				appUtil.viewTypeActionItemVisibility(showAsMenuItem, null,
						false);
			}
		}

		// Filters override the choice on every call. With no status or tags, a non-empty teamId
		// forces the calendar; any status or tag forces the list. Both cases hide the toggle. With
		// all three empty, viewAs is left alone.
		if ("".equals(statusCode) && "".equals(selectedTags)) {
			if (!"".equals(teamId)) {
				viewAs = "CALENDAR_VIEW";
				showAsMenuItem.setVisible(false);
			}
		} else {
			viewAs = "LIST_VIEW";
			showAsMenuItem.setVisible(false);
		}

		// In calendar mode the menu item is relabelled to offer the list, both list containers are
		// hidden and the calendar is built on first use.
		if ("CALENDAR_VIEW".equals(viewAs)) {
			appUtil.updateViewTypeActionItem(showAsMenuItem, null,
					R.drawable.ic_action_view_as_list, context.getResources()
							.getString(R.string.view_as_list));
			llCalendarViewContainer.setVisibility(View.VISIBLE);
			llListViewContainer.setVisibility(View.GONE);
			if(llVerticalTabContainer != null)
			{
				llVerticalTabContainer.setVisibility(View.GONE);
			}
			setCalenderViewVisibility(view);
		} else if ("LIST_VIEW".equals(viewAs)) {
			appUtil.updateViewTypeActionItem(showAsMenuItem, null,
					R.drawable.ic_action_event, context.getResources()
							.getString(R.string.view_as_calendar));
			llCalendarViewContainer.setVisibility(View.GONE);
			// List mode reuses the same tablet rule as onCreateView to choose between the vertical
			// tabs and the pager container.
			if(isTablet && !"home".equals(isFrom))
			{
				if(llVerticalTabContainer != null)
				{
					llVerticalTabContainer.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				llListViewContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Nothing is done once the fragment is detached, since resources and the context would no
		// longer be usable.
		if (isAdded()) {
			int responseCode = 0;
			// A missing response_code counts as 0. Only a 200 with no error_status text reloads
			// the data; anything else is treated as a failure.
			if (resultData.containsKey("response_code")) {
				responseCode = resultData.getInt("response_code");
			}
			String errorMessage = "";
			if (resultData.containsKey("error_status")) {
				errorMessage = resultData.getString("error_status");
			}
			
			if ("".equals(errorMessage)
					&& responseCode == 200) {
				// If the calendar was never built there is nothing to redraw. The stored rows are
				// read when setCalenderViewVisibility first builds it.
				if(calendarViewHelper != null)
				{
					ContentResolver contentResolverNotes = context.getContentResolver();
					Cursor cursor = null;
		  			cursor = contentResolverNotes.query(ListHelper.EVENT_LIST_URI, null, 
		  			                    "list_identifier=?", new String[] {listIdentifier}, null);
		  			eventsResources.updateCalendarViewList(cursor);
					calendarViewHelper.refreshDayView();
				}
			} else {
				// The error snackbar appears only while this fragment is visible to the user; its
				// retry comes back through onMessageClick.
				if (getUserVisibleHint()) {
					ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), responseCode, this, errorMessage, true);
				}
			}
		}
	}
	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is inflated only when neither isFromAppViewPage nor isFromActivityViewPage is
		// set. For example, isFromAppViewPage true skips inflation on any device.
		if (!((isFromAppViewPage || isFromActivityViewPage) && velvizaHomePage.isTablet()) && (!isFromAppViewPage && !isFromActivityViewPage)) {
			inflater.inflate(R.menu.activities_menu, menu);
		} 
		searchItem = menu.findItem(R.id.action_search);
		searchItem.setVisible(true);
		// Collapsing the search action view when it is closed is what lets onOptionsItemSelected
		// and onCreateEvent close it.
		searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		searchItem.setTitle(context.getResources().getString(R.string.search_events));
		menu.findItem(R.id.action_create).setVisible(false);

		MenuItem action_advanced_search = menu
				.findItem(R.id.action_advanced_search);
		action_advanced_search.setVisible(true);

		MenuItem action_filter_by = menu
				.findItem(R.id.action_filter);
		action_filter_by.setVisible(false);

		MenuItem action_show_as = menu.findItem(R.id.action_show_as);
		// First call with isOnload true, so the configured default view is applied here.
		setViewType(action_show_as, true);

		action_advanced_search
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint(context.getResources().getString(
				R.string.search_events).toLowerCase());
		
		// This fragment's expand and collapse callbacks both return true, letting the search field
		// open and close normally.
		MenuItemCompat.setOnActionExpandListener(searchItem, this);
		
		MenuItemCompat.setActionView(searchItem, searchView);
		
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, boolean hasFocus) {
				if (hasFocus) {

					// The keyboard is requested 200 ms after focus arrives and targets whatever
					// view holds focus at that moment.
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) getActivity()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(view.findFocus(), 0);
						}
					}, 200);
				}
			}
		});
		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Leading and trailing spaces are trimmed before the search list opens. Returning
				// false leaves the SearchView its default submit handling.
				searchEvents(query.trim());
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Typing alone does nothing; only a submit starts a search.
				return false;
			}
		});
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Calling it with false hides any connection error snackbar before the chosen action runs.
		ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, this, "", false);
		if(searchItem  != null && searchItem.isActionViewExpanded())
		{
			searchItem.collapseActionView();
		}
		switch (item.getItemId()) {
		case android.R.id.home: {
			// The Up button opens the home page for objectId when this screen came from another
			// app, goes back when it came from home, and otherwise does nothing here.
			if (isFromOtherApp) {
				if (velvizaHomePage != null) {
					velvizaHomePage.switchHomePage(objectId, null, null, 0, null);
				}
			} else if (isFrom != null && "home".equals(isFrom)) {
				getActivity().onBackPressed();
			}
			break;
		}
		case R.id.action_advanced_search:
			showAdvanceSearchLayout();
			break;
		case R.id.action_show_as:
			// The item's title, set by setViewType, tells which view it offers. Picking "view as
			// calendar" sets CALENDAR_VIEW, and setViewType then reapplies the filter rules
			// without reading the config.
			String title = item.getTitle().toString();
			if (context.getResources().getString(R.string.view_as_calendar)
					.equals(title)) {
				viewAs = "CALENDAR_VIEW";
			} else if (context.getResources().getString(R.string.view_as_list)
					.equals(title)) {
				viewAs = "LIST_VIEW";
			}
			setViewType(item, false);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Calls Event list when user clicks the search.
	 * 
	 * @param searchString
	 *            for search events.
	 */
	private void searchEvents(String searchString) {
		if (velvizaHomePage != null) {
			Bundle bundle = new Bundle();

			bundle.putLong("objectId", objectId);
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
			bundle.putString("isFrom",
					isFrom);
			bundle.putBoolean("isFromActivitiesList", false);
			// Plain search is marked by isSearch true, isAdvancedSearch false and the typed text.
			// showAdvanceSearchLayout sends the opposite flags and a null text.
			bundle.putBoolean("isSearch", true);
			String associationType =  CalendarViewEventList.this.associationType;
			bundle.putString("associationType", "home"
					.equals(isFrom) ? "Calendar"
					: associationType);
			bundle.putBoolean("isAdvancedSearch", false);
			bundle.putString("searchText", searchString);
			
			String fragmentName = getTag();
			bundle.putString("fragmentName", getParentFragment() != null ? getParentFragment()
					.getTag() : fragmentName);
			
			Fragment appEvents = new EventsList();
			appEvents.setArguments(bundle);
			// Both search entry points build the same tag, for example "SearchEventsList_5_9" in
			// the home context, so the two share one tag.
			String fragmentTag = ("home"
					.equals(isFrom) ? "SearchEventsList"
					: objectId == AppConstants.OBJECT_EMAIL ? "ActivitySearchEventsList"
							: "AppViewSearchEventsList") + "_"
									+ objectId + "_" + objectRefId;
			velvizaHomePage.switchFragment(appEvents, fragmentTag);
		}
	}
	
	/**
	 * Opens the advanced search for events.
	 */
	private void showAdvanceSearchLayout() {
		if (velvizaHomePage != null) {
			Fragment events = new EventsList();
			Bundle bundle = new Bundle();
			bundle.putLong("objectId", objectId);
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
			bundle.putString("isFrom", isFrom);
			bundle.putBoolean("isFromActivitiesList", false);
			bundle.putBoolean("isSearch", false);
			bundle.putBoolean("isAdvancedSearch", true);
			String associationType =  CalendarViewEventList.this.associationType;
			bundle.putString("associationType", "home"
					.equals(isFrom) ? "Calendar"
					: associationType);
			bundle.putString("searchText", null);
			
			String fragmentName = getTag();
			bundle.putString("fragmentName", getParentFragment() != null ? getParentFragment()
					.getTag() : fragmentName);
			
			events.setArguments(bundle);
			String fragmentTag = ("home"
					.equals(isFrom) ? "SearchEventsList"
					: objectId == AppConstants.OBJECT_EMAIL ? "ActivitySearchEventsList"
							: "AppViewSearchEventsList") + "_"
									+ objectId + "_" + objectRefId;
			velvizaHomePage.switchFragment(events, fragmentTag);
		}

	}
	
	/**
	 * Builds the calendar only once; later calls do nothing while calendarViewHelper is set.
	 */
	private void setCalenderViewVisibility(View mainView)
	{
		if(calendarViewHelper == null)
		{
			calendarViewHelper = new CalendarViewHelper();
			eventsResources = new CalendarEventsResource(
					"Calendar");
			
			ContentResolver contentResolverNotes = context.getContentResolver();
			Cursor cursor = null;
  			cursor = contentResolverNotes.query(ListHelper.EVENT_LIST_URI, null, 
  			                    "list_identifier=?", new String[] {listIdentifier}, null);
			// The helper is bound to the view and its loader thread started before the cached
			// cursor is handed over and the day view redrawn.
			calendarViewHelper.setCalendarView(mainView, context, getChildFragmentManager(), eventsResources, this);
			calendarViewHelper.getDayFactoryInstatnce().getEventLoader().startBackgroundThread();
			eventsResources.updateCalendarViewList(cursor);
			eventsResources.updateContext(getActivity());
			calendarViewHelper.refreshDayView();
		}
	}
	
	/**
	 * Pushes the current objectRefId and objectRefName into each list and then asks the server
	 * again for the whole stored span.
	 */
	private void refreshEvents() {
		if (overDue != null) {
			Bundle overDueBundle = overDue.getArguments();
			// The argument bundle is updated even when the list is not added, so a list created
			// later reads the new ids.
			overDueBundle.putLong("objectRefId", objectRefId);
			overDueBundle.putString("objectRefName", objectRefName);
			// Lists that are already added also get the ids directly and reload at once.
			if (overDue.isAdded()) {
				((Events) overDue).setObjectDetails(objectRefId,
						objectRefName);
				((Events) overDue).refreshEvents();
			}
		}
		if (toDays != null) {
			Bundle todaysBundle = toDays.getArguments();
			todaysBundle.putLong("objectRefId", objectRefId);
			todaysBundle.putString("objectRefName", objectRefName);
			if (toDays.isAdded()) {
				((Events) toDays).setObjectDetails(objectRefId,
						objectRefName);
				((Events) toDays).refreshEvents();
			}
		}
		if (upcoming != null) {
			Bundle upcomingBundle = upcoming.getArguments();
			upcomingBundle.putLong("objectRefId", objectRefId);
			upcomingBundle.putString("objectRefName", objectRefName);
			if (upcoming.isAdded()) {
				((Events) upcoming).setObjectDetails(objectRefId,
						objectRefName);
				((Events) upcoming).refreshEvents();
			}
		}
		if (completed != null) {
			Bundle completedBundle = completed.getArguments();
			completedBundle.putLong("objectRefId", objectRefId);
			completedBundle.putString("objectRefName", objectRefName);
			if (completed.isAdded()) {
				((Events) completed).setObjectDetails(objectRefId,
						objectRefName);
				((Events) completed).refreshEvents();
			}
		}
		// Re-requests with loader id 0 for the full span between the stored start and end times.
		getAllMyActivitiesByStartDateEndDate(commonUtil, startTimeInMilliseconds, endTimeInMilliseconds,0);
	}
	
	@Override
	public void onHiddenChanged(boolean isHidden) {
		super.onHiddenChanged(isHidden);
		// Runs only when the screen becomes visible. It sets the action bar and consumes any
		// isRefresh flag.
		if (!isHidden) {
			// In the home context the title and subtitle come from the arguments; otherwise the
			// title is the record name and the subtitle "Calendar".
			String actionBarSubTitle = "home".equals(isFrom) ? null
					: "Calendar";
			String actionBarTitle = objectRefName;
			if ("home".equals(isFrom)) {
				actionBarTitle = actionBarTitleString;
				actionBarSubTitle = actionBarSubTitleString;
			}
			VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
			if (velvizaHomePage != null) {
				// On phones, or when this screen is not nested, the action bar is always updated.
				// On a tablet a nested screen updates it only in the home context.
				if (!velvizaHomePage.isTablet() || getParentFragment() == null) {
					velvizaHomePage.updateActionBarDetails(actionBarTitle,
							actionBarSubTitle);
				}
				if (velvizaHomePage.isTablet()
						&& "home".equals(isFrom)) {
					velvizaHomePage.updateActionBarDetails(actionBarTitle,
							actionBarSubTitle);
				}
			}
			if(getArguments() != null)
			{
				boolean isRefresh = getArguments().getBoolean("isRefresh", false);
				if(isRefresh)
				{
					// The flag is cleared before refreshing, so one request to refresh causes one
					// reload.
					getArguments().putBoolean("isRefresh", false);
					objectRefId = getArguments().getLong("objectRefId", 0);
					objectRefName = getArguments().getString("objectRefName", null);
					refreshEvents();
				}
			}
		}
	}
	
	@Override
	public void getAllMyActivitiesByStartDateEndDate(
			AppCommonUtil commonUtil, long currentStartweekTimeInMilliseconds,
			long currentEndweekTimeInMilliseconds,int loaderId) {
		// For example, a stored start of 1000 and a new start of 500 make the stored start 500. A
		// new end of 1500 against a stored end of 2000 leaves 2000, yet this request still uses
		// 500 to 1500.
		if (startTimeInMilliseconds == 0
				|| currentStartweekTimeInMilliseconds < startTimeInMilliseconds) {
			startTimeInMilliseconds = currentStartweekTimeInMilliseconds;
		}
		if (endTimeInMilliseconds == 0
				|| currentEndweekTimeInMilliseconds > endTimeInMilliseconds) {
			endTimeInMilliseconds = currentEndweekTimeInMilliseconds;
		}
		String path = "dao/activities?a=getAllMyActivitiesByStartDateEndDate";
		List<String> paramsKey = new ArrayList<String>();
		List<String> paramsValue = new ArrayList<String>();

		// Both bounds are formatted in the device's default time zone with the same pattern, and "
		// GMT" is appended to each.
		Calendar currentStartweek = Calendar.getInstance();
		currentStartweek
				.setTimeInMillis(currentStartweekTimeInMilliseconds);
		CharSequence startWeekDate = DateFormat.format(
				"EEE, dd MMM yyyy kk:mm:ss", currentStartweek);
		Calendar currentEndweek = Calendar.getInstance();
		currentEndweek.setTimeInMillis(currentEndweekTimeInMilliseconds);
		CharSequence endWeekDate = DateFormat.format(
				"EEE, dd MMM yyyy kk:mm:ss", currentEndweek);
		
		paramsKey.add("sessionKey");
		paramsValue.add(VelvizaGlobalConfigData.getSessionKey());
		paramsKey.add("objectId");
		paramsValue.add(String.valueOf(objectId));
		DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		// In the home context the logged-in employee's id is sent as objectRefId; otherwise the
		// record id is sent.
		if ("home".equals(isFrom)) {
			paramsKey.add("objectRefId");
			paramsValue.add(defaultConstants.getUserData().getEmployeeId());
		} else {
			paramsKey.add("objectRefId");
			paramsValue.add(String.valueOf(objectRefId));
		}
		if(!"".equals(statusCode))
		{
			paramsKey.add("statusCode");
			paramsValue.add(statusCode);
		}
		paramsKey.add("startDate");
		paramsValue.add(startWeekDate.toString() + " GMT");
		paramsKey.add("endDate");
		paramsValue.add(endWeekDate.toString() + " GMT");
		paramsKey.add("isFrom");
		paramsValue.add(calendarIsFrom);
		if(!"".equals(calendarIsFrom) && !"allCalendar".equals(calendarIsFrom))
		{
			paramsKey.add("employeeId");
			paramsValue.add(selectedEmployeeId);
		}
		if(!"".equals(teamId))
		{
			paramsKey.add("teamId");
			paramsValue.add(teamId);
		}
		// A non-empty tag string is sent as {"id":[tags]}, for example "12" becomes {"id":["12"]}.
		// No tags sends "{}".
		if (!"".equals(selectedTags)) {
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(selectedTags);
			JSONObject selectedTagsObj = new JSONObject();
			try {
				selectedTagsObj.put("id", jsonArray);
			} catch (JSONException e) {
				Log.d("CalendarViewEventList", "getAllMyActivitiesByStartDateEndDate: " + e.getMessage());
			}
			paramsKey.add("selectedTags");
			paramsValue.add(selectedTagsObj.toString());

		} else {
			paramsKey.add("selectedTags");
			paramsValue.add("{}");
		}
		
		// The parameters from here to the end are always added, whatever the filters.
		paramsKey.add("isFromApp");
		paramsValue.add(isFrom);
		
		paramsKey.add("b");
		paramsValue.add("1");
		paramsKey.add("activityType");
		paramsValue.add("Appointment");
		paramsKey.add("ignoreTimezone");
		paramsValue.add("true");
		paramsKey.add("resType");
		paramsValue.add("mobile");
		// Before onCreateView has set the context, the request is skipped without any notice.
		if (context != null) {
			// The service is given loaderId, listIdentifier and this fragment as receiver. Results
			// are stored under EVENT_LIST_URI and reported back through onReceiveResult.
			AppUtil.startService(context, "https://api.service.example/app/"
					+ path, AppConstants.OBJECT_ACTIVITIES, paramsKey,
					paramsValue, loaderId, listIdentifier, this, ListHelper.EVENT_LIST_URI,  
	                null, "event_list","CalendarView", false);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The calendar's loader thread stops while paused and onResume starts it again, but only
		// once the calendar exists.
		if (calendarViewHelper != null) {
			calendarViewHelper.getDayFactoryInstatnce().getEventLoader().stopBackgroundThread();
		}
		AppCommonUtil.hideSoftKeyboard(context, getView());
		// Hides any connection error snackbar so it does not stay on screen after leaving.
		ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, this, "", false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (calendarViewHelper != null) {
			calendarViewHelper.getDayFactoryInstatnce().getEventLoader().startBackgroundThread();
		}
	}
	
	@Override
	public void setTodayDate(){
		
	}
	
	@Override
	public void onDayChange(long millisec){
	
	}
	
	@Override
	public void onCreateEvent(long startTimeInMillis,long endTimeInMillis){
		if(searchItem  != null && searchItem.isActionViewExpanded())
		{
			searchItem.collapseActionView();
		}
		if (velvizaHomePage != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("objectId", objectId);
			bundle.putLong("objectRefId", objectRefId);
			String objectName = "Calendar";
			// In the home context this also sets the objectRefName field itself to "Calendar", so
			// later bundles built from that field carry "Calendar".
			if (!"home".equals(isFrom)) {
				objectName = associationType;
			} else {
				objectRefName = "Calendar";
			}
			bundle.putString("objectRefName", objectRefName);
			bundle.putString("associationType", objectName);
			bundle.putLong("startTimeInMilliseconds", startTimeInMillis);
			bundle.putLong("endTimeInMilliseconds", endTimeInMillis);
			
			String fragmentName = getTag();
			bundle.putString("fragmentName", getParentFragment() != null ? getParentFragment()
					.getTag() : fragmentName);
			bundle.putString("isFrom", isFrom);
			bundle.putString("actionType", "New");
			Fragment eventCreate = new EventCreate();
			eventCreate.setArguments(bundle);
			String fragmentTag = ("home".equals(isFrom) ? "Appointment_New"
					: objectId == AppConstants.OBJECT_EMAIL ? "ActivityAppointment_New"
							: "AppViewAppointment_New") + "_"
									+ objectId + "_" + objectRefId;
			velvizaHomePage.switchFragment(eventCreate, fragmentTag);
		}
	}
	
	@Override
	public void onViewEvent(Event event){
		if (velvizaHomePage != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("objectId", objectId);
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
			bundle.putString("isFrom", isFrom);
			bundle.putString("providerURIList", ListHelper.EVENT_LIST_URI.toString());
			bundle.putString("listIdentifierId", listIdentifier);
			bundle.putInt("indexPosition", event.getSelfAttendeeStatus());
			bundle.putBoolean("isActivityViewPage", isFromActivityViewPage);
			String objectName = "Calendar";
			if (!"home".equals(isFrom)) {
				objectName = associationType;
			}

			bundle.putString("associationType", objectName);

			bundle.putString("activityType", "Events");
			
			String fragmentName = getTag();
			bundle.putString("fragmentName", getParentFragment() != null ? getParentFragment()
					.getTag() : fragmentName);

			Fragment appEvents = new ViewActivityObject();
			// In the home context the event opens in ActivitiesFragment with a four-item right
			// menu; otherwise it opens in ViewActivityObject.
			if ("home"
					.equals(isFrom)) {
				ArrayList<String> rightMenuList = new ArrayList<String>();
				rightMenuList.add("News Feed");
				rightMenuList.add("Emails");
				rightMenuList.add("Notes");
				rightMenuList.add("Documents");
				bundle.putStringArrayList("rightMenuList", rightMenuList);

				appEvents = new ActivitiesFragment();
			}
			appEvents.setArguments(bundle);
			String fragmentTag = ("home"
					.equals(isFrom) ? "ViewEvents"
					: objectId == AppConstants.OBJECT_EMAIL ? "ActivityViewViewEvents"
							: "AppViewEvents") + "_" + objectId
									+ "_" + objectRefId;
			velvizaHomePage.switchFragment(appEvents, fragmentTag);
		}
	}

	@Override
	public void onHttpResponse(String httpResponse, String requestUrl) throws JSONException, ParseException {
		if(httpResponse != null)
		{
			if("updateActivityWithMarkAsComplete".equals(requestUrl))
			{
				String parentFragmentName = null;
				if(getArguments().containsKey("fragmentName"))
				{
					parentFragmentName = getArguments().getString("fragmentName");
				}
				// The fragment named by fragmentName is looked up in the parent's manager and
				// marked with isRefresh, so it reloads when next shown.
				if(parentFragmentName != null && !"".equals(parentFragmentName) && getParentFragment() != null)
				{
					Fragment parentFragment = getParentFragment().getFragmentManager().findFragmentByTag(parentFragmentName);
					if(parentFragment != null)
					{
						parentFragment.getArguments().putBoolean("isRefresh", true);
					}
				}
				JSONObject completeResult = new JSONObject(httpResponse);
				// optLong gives 0 when activityId is missing, and the delete then matches no
				// stored row id unless one is 0.
				long activityId = completeResult.optLong("activityId");
				ContentResolver contentResolverCases = context.getContentResolver();
	  			contentResolverCases.delete(ListHelper.EVENT_LIST_URI, "_id=? AND list_identifier=?", 
	  					new String[] {String.valueOf(activityId), listIdentifier});
				// The Handler binds to the calling thread's looper. After one second it refreshes
				// the lists and shows a toast, but only if the fragment is still added.
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						if (isAdded()) {
							refreshEvents();
							Toast.makeText(getActivity(),
									getResources().getString(R.string.event) + " "+
										getResources()
											.getString(R.string.completed) + " "+
													getResources()
														.getString(R.string.successfully) + ".", Toast.LENGTH_SHORT)
									.show();
						}
						// The progress overlay is removed whether or not the fragment is still
						// added.
						ProgressOverlay.removeProgress();
					}
				};
				handler.postDelayed(runnable, 1000);
			}
		}
	}

	@Override
	public void onMessageClick(Parcelable token, Bundle savedState) {
		getAllMyActivitiesByStartDateEndDate(commonUtil, startTimeInMilliseconds, endTimeInMilliseconds,0);
	}
	
	@Override
	public void updateCalendarView(boolean status, Calendar selectedDate) {
		
	}
	
	@Override
	public void updateDayView(Calendar date) {
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}
	
}
