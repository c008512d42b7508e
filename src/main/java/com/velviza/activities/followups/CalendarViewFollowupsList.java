/*
 * Shows follow-ups either for the home screen or for one app record, as tabbed lists (today's,
 * overdue, upcoming, completed) or as a month calendar. onCreateView builds four child Followups
 * fragments from the arguments and shows them in a ViewPager with sliding tabs, or, on tablets
 * outside the home screen, in a vertical list that swaps one child into a frame. The options menu
 * switches between list and calendar through setViewType, and it opens search, advanced search and
 * the filter panel. Apply hands the chosen app and employee ids either to the children or to the
 * calendar request. The calendar request runs through a background service that stores rows under
 * listIdentifier, and onReceiveResult reads those rows back from the content provider.
 */
package com.velviza.activities.followups;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.adapters.CalendarPagerAdapter;
import com.velviza.apptivoapp.adapters.VerticalTabAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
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
import com.velviza.customviews.FloatingActionsMenu;
import com.velviza.customviews.SlidingTabLayout;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.APIResponseHandler;
import com.velviza.interfaces.OnAppClick;
import com.github.mrengineer13.snackbar.SnackBar;
import com.google.code.yadview.Event;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will list down the all the fragments (todays followups, overdue followups, upcoming followups and
 * completed followups). The filter (By App, By People) can be applied to this view.
 */
public class CalendarViewFollowupsList extends Fragment implements OnCalendarDayViewEvents, APIResponseHandler, OnHttpResponse,
		OnAppClick, MenuItemCompat.OnActionExpandListener, SnackBar.OnMessageClickListener{
	
	/**
	 * The host activity, taken in onCreateView and again in onViewCreated; used for resources, the
	 * content resolver and starting the fetch service.
	 */
	private Context context;
	/**
	 * Root of the inflated layout; floatingMenuCollapse and setCalenderViewVisibility search it,
	 * so both need onCreateView to have run first.
	 */
	private View view;
	/**
	 * Panels for the phone pager, the tablet vertical tabs, the calendar and the filter form;
	 * setViewType and the menu handlers switch their visibility.
	 */
	private LinearLayout llListViewContainer, llVerticalTabContainer, llCalendarViewContainer, llFilterContainer;
	/**
	 * isFilter turns true when Apply picks a non-zero filter, and it sets the filter icon and the
	 * calendar request parameters; isFromOtherApp changes Up navigation; isFromAppViewPage stops
	 * this fragment from inflating its own menu.
	 */
	private boolean isFilter, isFromOtherApp, isFromAppViewPage = false;
	private DefaultConstants defaultConstants;
	private AppCommonUtil commonUtil;
	/**
	 * Filter ids are kept apart for list and calendar, so a filter applied in one view does not
	 * carry into the other; the start and end times hold the widest calendar window requested so
	 * far, reused by refresh and retry.
	 */
	private long objectId, objectRefId, filterByObjectIdCalendar, filterByEmployeeIdCalendar,
			filterByObjectIdList, filterByEmployeeIdList, startTimeInMilliseconds, endTimeInMilliseconds;
	/**
	 * viewAs stays null until the menu is first built, then holds "LIST_VIEW" or "CALENDAR_VIEW";
	 * currentView is the tag of the child now in the tablet frame; listIdentifier keys the cached
	 * calendar rows.
	 */
	private String isFrom, fragmentName, currentView, isFromApps,
			objectRefName, title, viewAs = null, associationType, calendarIsFrom, employeeId, actionBarTitleString, actionBarSubTitleString,
			listIdentifier;
	/**
	 * Search action item, kept so other handlers can collapse an expanded search box.
	 */
	private MenuItem searchItem;
	/**
	 * Employee filter spinner; it has no adapter until the subordinate employee request returns.
	 */
	private Spinner spEmployees;
	private ListView lvTabletActions;
	private boolean isTablet = false;
	/**
	 * The calendar helper and its event source are created lazily the first time the calendar is
	 * shown; a null helper means the calendar was never opened.
	 */
	private CalendarViewHelper calendarViewHelper;
	private CalendarEventsResource eventsResources;
	/**
	 * The four child list fragments; they are created in onCreateView and kept so that filter and
	 * refresh calls can reach them even when they are not attached.
	 */
	private Fragment completed, toDays, overdue, upcoming;
	private VelvizaHomePage velvizaHomePage;

	/**
	 * Display all followups UI and set data.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager attaches the returned view itself.
		view = inflater.inflate(R.layout.calendar_view, container, false);
		context = getActivity();
		commonUtil = new AppCommonUtil(getActivity());
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		// The cast requires the host activity to be this home page type, otherwise a
		// ClassCastException is thrown here.
		velvizaHomePage = (VelvizaHomePage) getActivity();
		
		/*
		 * Reads the values passed in the arguments; they are handed on to the individual fragments.
		 */
		Bundle bundle = getArguments();
		// With no arguments every field keeps its default, so ids are 0 and the title and action
		// bar strings stay null.
		if (bundle != null) {
			objectId = bundle.getLong("objectId", 0);
			objectRefId = bundle.getLong("objectRefId", 0);
			objectRefName = bundle.getString("objectRefName", null);
			associationType = bundle.getString("associationType", "");
			isFromOtherApp = bundle.getBoolean("isFromOtherApp", false);
			isFrom = bundle.getString("isFrom", null);
			isFromAppViewPage = bundle.getBoolean("isAppViewPage", false);
			title = bundle.getString("title", "");
			isFromApps = bundle.getString("isFromApps", "");
			employeeId = bundle.getString("employeeId", "");
			calendarIsFrom = bundle.getString("calendarIsFrom", "");
            actionBarTitleString = bundle.getString("actionBarTitle", "");
            actionBarSubTitleString = bundle.getString("actionBarSubTitle", "");

			// Built from the filter values current at this point, which are zero in a new
			// instance; for objectId 5 and objectRefId 42 it reads "5 : 42 : Calendar : 0 : 0".
			// The same string tags the service request, the cursor query and the event viewer
			// arguments, so all three must agree.
			listIdentifier = objectId + " : " + objectRefId + " : Calendar : " + filterByObjectIdList + " : " + filterByEmployeeIdList;

			// Sets the action bar titles and handles any refresh flags in the arguments right
			// away; on first creation llFilterContainer is still null here, which is why
			// onHiddenChanged null-checks it.
			onHiddenChanged(false);
		}
		
		// Analytics label: the home label by default, or, when the object id maps to an app name,
		// that name followed by ": Collaboration ".
		String headerTitle = getResources().getString(R.string.homepage);
		if("home".equals(isFrom)){
			headerTitle = getResources().getString(R.string.homepage);
		} else {
			if(!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))){
				headerTitle = commonUtil.getObjectToApp(String.valueOf(objectId)) + ": Collaboration ";
			}
		}
		AppAnalyticsUtil.setAnalytics(headerTitle + ": " + getResources().getString(R.string.followups_string)+": Calendar View");
		llListViewContainer = (LinearLayout) view.findViewById(R.id.ll_tab_list_container);
		llVerticalTabContainer = (LinearLayout) view.findViewById(R.id.ll_vertical_tab_container);
		final SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_activities);
		final ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_activities);
		llCalendarViewContainer = (LinearLayout) view.findViewById(R.id.ll_calendar_container);
		llFilterContainer = (LinearLayout) view.findViewById(R.id.ll_filter_container);
		isTablet = context.getResources().getBoolean(R.bool.is_tablet);
		
		// Titles must line up by index with fragmentList, because the pager adapter pairs them by
		// position.
		final List<String> titleListOfTabs = new ArrayList<String>();
		titleListOfTabs.add("Today's Follow Ups");
		titleListOfTabs.add("Overdue Follow Ups");
		titleListOfTabs.add("Upcoming Follow Ups");
		titleListOfTabs.add("Completed Follow Ups");

		List<Fragment> fragmentList = new ArrayList<Fragment>();
		
		// removeAll on the list itself empties it, which leaves a single Completed tab for this
		// title.
		if("Recently Completed Followups".equals(title)){
			titleListOfTabs.removeAll(titleListOfTabs);
			titleListOfTabs.add("Completed Follow Ups");
		}
		
		// Each child gets the same record context plus its own type, empty-list message,
		// followupstype and a distinct loaderId from 0 to 3.
		toDays = new Followups();
		Bundle todaysBundle = new Bundle();
		todaysBundle.putString("type", "Today's");
		todaysBundle.putString("noDataMessage", "No today's followups found.");
		todaysBundle.putLong("objectId", objectId);
		todaysBundle.putLong("objectRefId", objectRefId);
		todaysBundle.putString("objectRefName", objectRefName);
		todaysBundle.putString("associationType", associationType);
		todaysBundle.putString("isFrom", isFrom);
		todaysBundle.putString("isFromApps", isFromApps);
		todaysBundle.putString("employeeId", employeeId);
		// The children report to the parent fragment's tag when nested, else to this fragment's
		// tag; the same rule is repeated for each bundle.
		if (getParentFragment() != null) {
			todaysBundle.putString("fragmentName", getParentFragment().getTag());
		} else {
			todaysBundle.putString("fragmentName", getTag());

		}
		todaysBundle.putString("followupstype", "todaysFollowup");
		todaysBundle.putString("url", "dao/activities?a=getAllFollowUps&ac=common");
		todaysBundle.putInt("loaderId", 0);
		toDays.setArguments(todaysBundle);

		overdue = new Followups();
		Bundle overdueBundle = new Bundle();
		overdueBundle.putString("type", "Overdue");
		overdueBundle.putString("noDataMessage", "No overdue followups found.");
		overdueBundle.putLong("objectId", objectId);
		overdueBundle.putLong("objectRefId", objectRefId);
		overdueBundle.putString("objectRefName", objectRefName);
		overdueBundle.putString("associationType", associationType);
		overdueBundle.putString("isFrom", isFrom);
		overdueBundle.putString("isFromApps", isFromApps);
		overdueBundle.putString("employeeId", employeeId);
		if (getParentFragment() != null) {
			overdueBundle.putString("fragmentName", getParentFragment().getTag());

		} else {
			overdueBundle.putString("fragmentName", getTag());

		}
		overdueBundle.putString("followupstype", "overdueFollowup");
		overdueBundle.putString("url", "dao/activities?a=getAllFollowUps&ac=common");
		overdueBundle.putInt("loaderId", 1);
		overdue.setArguments(overdueBundle);

		upcoming = new Followups();
		Bundle upcomingBundle = new Bundle();
		upcomingBundle.putString("type", "Upcoming");
		upcomingBundle.putString("noDataMessage", "No upcoming followups found.");
		upcomingBundle.putLong("objectId", objectId);
		upcomingBundle.putLong("objectRefId", objectRefId);
		upcomingBundle.putString("objectRefName", objectRefName);
		upcomingBundle.putString("associationType", associationType);
		upcomingBundle.putString("isFrom", isFrom);
		upcomingBundle.putString("isFromApps", isFromApps);
		upcomingBundle.putString("employeeId", employeeId);
		if (getParentFragment() != null) {
			upcomingBundle.putString("fragmentName", getParentFragment().getTag());

		} else {
			upcomingBundle.putString("fragmentName", getTag());

		}
		upcomingBundle.putString("followupstype", "upcomingFollowup");
		upcomingBundle.putString("url", "dao/activities?a=getAllFollowUps&ac=common");
		upcomingBundle.putInt("loaderId", 2);
		upcoming.setArguments(upcomingBundle);

		completed = new Followups();
		Bundle completedBundle = new Bundle();
		completedBundle.putString("type", "Completed");
		completedBundle.putString("noDataMessage", "No completed followups found.");
		completedBundle.putLong("objectId", objectId);
		completedBundle.putLong("objectRefId", objectRefId);
		completedBundle.putString("objectRefName", objectRefName);
		completedBundle.putString("associationType", associationType);
		completedBundle.putString("isFrom", isFrom);
		completedBundle.putString("isFromApps", isFromApps);
		completedBundle.putString("employeeId", employeeId);
		if (getParentFragment() != null) {
			completedBundle.putString("fragmentName", getParentFragment().getTag());

		} else {
			completedBundle.putString("fragmentName", getTag());

		}
		completedBundle.putString("followupstype", "completedFollowup");
		completedBundle.putString("url", "dao/activities?a=getAllFollowUps&ac=common");
		completedBundle.putInt("loaderId", 3);
		completed.setArguments(completedBundle);
		
		// Home shows three lists without Completed, "App" shows all four, and the
		// recently-completed title shows only Completed; any other isFrom value adds no children.
		if(!"Recently Completed Followups".equals(title)){
			if("home".equals(isFrom)){
				fragmentList.add(toDays);
				fragmentList.add(overdue);
				fragmentList.add(upcoming);
			}
			
			if("App".equals(isFrom)){
				fragmentList.add(toDays);
				fragmentList.add(overdue);
				fragmentList.add(upcoming);
				fragmentList.add(completed);
			}
		} else {
			fragmentList.add(completed);
		}
		
		// Phones, and the home screen on any device, use the swipeable pager; tablets inside an
		// app use the vertical tab list instead.
		if(!isTablet || "home".equals(isFrom)) {
			if(llVerticalTabContainer != null){
				llVerticalTabContainer.setVisibility(View.GONE);
			}
			
			llListViewContainer.setVisibility(View.VISIBLE);
			CalendarPagerAdapter calendarPagerAdapter = new CalendarPagerAdapter(getChildFragmentManager(), fragmentList, titleListOfTabs);
			
			viewPager.setAdapter(calendarPagerAdapter);
			// Keeps up to four neighbouring pages alive, so every child stays added and
			// refreshFollowups' isAdded checks reach all of them after a swipe.
			viewPager.setOffscreenPageLimit(4);

			// Tabs use the custom indicator layout, a white underline and equal widths, and they
			// follow the pager's page changes.
			slidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
			slidingTabLayout.setSelectedIndicatorColors(AppCommonUtil.getColor(context, android.R.color.white));
			slidingTabLayout.setDistributeEvenly(true);
			slidingTabLayout.setViewPager(viewPager);
		} else{
			if(llVerticalTabContainer != null){
				llVerticalTabContainer.setVisibility(View.VISIBLE);
			}
			
			llListViewContainer.setVisibility(View.GONE);
			lvTabletActions = (ListView) view.findViewById(R.id.lv_list_actions);

			 VerticalTabAdapter adapter = new VerticalTabAdapter(context, R.layout.tablet_action_row, titleListOfTabs, false, lvTabletActions);

			 lvTabletActions.setAdapter(adapter);

			// The first row is checked and Today's is loaded so the list and the frame start in
			// step; lastSelectedPosition also starts at 0.
			lvTabletActions.setItemChecked(0, true);
			
			switchTabletFragment(toDays, "Today's Follow Ups");
			
			lvTabletActions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    int lastSelectedPosition = 0;
				
			    @Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Tapping the row that is already selected does nothing, so the child in the
					// frame is not removed and re-added.
					if (lastSelectedPosition == position) {
			            return;
			        }else
			        {
			        	lvTabletActions.setItemChecked(position, true);
			            lastSelectedPosition = position;

						// The child is chosen by the row's title text, not by its position.
						String title = titleListOfTabs.get(position);
						if ("Overdue Follow Ups".equals(title)) {
							switchTabletFragment(overdue, title);
						} else if ("Today's Follow Ups".equals(title)) {
							switchTabletFragment(toDays, title);
						} else if ("Upcoming Follow Ups".equals(title)) {
							switchTabletFragment(upcoming, title);
						}else if ("Completed Follow Ups".equals(title)) {
							switchTabletFragment(completed, title);
						}
			        }
				}
			});
		}

		// Tag under which the shared floating create menu is registered.
		String screenParent = getTag();
		if (velvizaHomePage.isTablet()) {
			screenParent = getTag();
		}
		// Home gets the shared floating create menu; inside an app that maps to a known name, a
		// single create button opens a new follow-up form instead.
		if("home".equals(isFrom)){
			AppUtil.loadFloatingMenu(context, view, AppConstants.OBJECT_ACTIVITIES, screenParent, null);
		} else {
			if(!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))){
				FloatingActionButton fabCreate = (FloatingActionButton) view.findViewById(R.id.fab_createaction);
					
	        	fabCreate.setColor(AppCommonUtil.getColor(context, R.color.primary));
	 			fabCreate.setVisibility(View.VISIBLE);
	 			fabCreate.setOnClickListener(new View.OnClickListener() {
	 				
	 				@Override
	 				public void onClick(View arg0) {
	 					// The filter panel is hidden before leaving, so it is closed when the user
	 					// returns.
	 					if(llFilterContainer.getVisibility() == View.VISIBLE){
	 						llFilterContainer.setVisibility(View.GONE);
	 					}
	 					
						Bundle bundle = new Bundle();
						bundle.putLong("objectId", objectId);
						bundle.putLong("objectRefId", objectRefId);
						bundle.putString("objectRefName", objectRefName);
						bundle.putString("isFrom", isFrom);
						bundle.putString("associationType", associationType);
						fragmentName = getTag();
						if (getParentFragment() != null) {
							fragmentName = getParentFragment().getTag();
						}
						bundle.putString("fragmentName", fragmentName);
						bundle.putString("actionType", "New");
						
						FollowupCreate followupCreate = new FollowupCreate();
						followupCreate.setArguments(bundle);
						if (velvizaHomePage != null) {
							// Screen name for the home page's back stack; for objectRefId 42 and
							// objectRefName "Alpha" outside email it becomes
							// "AppViewFollowups_New_42_Alpha".
							String screenName ;
							if("home".equals(isFrom)){
								screenName = "Followups_New";
							} else if(objectId == AppConstants.OBJECT_EMAIL){
								screenName = "ActivityFollowups_New";
							} else {
								screenName = "AppViewFollowups_New";
							}
							screenName = screenName + "_" + objectRefId + "_" + objectRefName;
							velvizaHomePage.switchFragment(followupCreate, screenName);
						}
					}
				});
 			}
		}
		return view;
	}

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call onCreateOptionsMenu would never run for this fragment.
        setHasOptionsMenu(true);
	}
	
	@Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-read here because onViewCreated uses them before any menu or callback runs.
        context = getActivity();
        commonUtil = new AppCommonUtil(getActivity());
        final Spinner spApps = (Spinner) view.findViewById(R.id.sp_apps);
        spEmployees = (Spinner) view.findViewById(R.id.sp_employees);
        Button btApply = (Button) view.findViewById(R.id.bt_apply);
        Button btCancel = (Button) view.findViewById(R.id.bt_cancel);
        
        // The employee list is fetched up front so the spinner is usually filled before the filter
        // panel opens; the reply arrives in onHttpResponse.
        getAllSubordinateEmployees();
        
        // The app filter exists only on the home screen; inside an app the app is already fixed by
        // objectId.
        if("home".equals(isFrom)){
        	spApps.setVisibility(View.VISIBLE);
        	List<DropDown> appsList = new ArrayList<>();
        	
        	List<String> objectImplementedIds = commonUtil.getImplementedAppList();
        	
        	Map<String, String> objectMap = defaultConstants.getAppList();
        	if(objectMap != null){
        		// Keeps only apps whose name is in the implemented list, uses the map key as the
        		// id, and swaps in a display name from objectIdToAppName when one exists.
        		for (Map.Entry<String, String> mapEntry : objectMap.entrySet()) {
    				DropDown category = new DropDown();
    				String appName = mapEntry.getValue();
    				String appId = mapEntry.getKey();
    				
    				if(objectImplementedIds.contains(appName)){
        				category.setId(appId);
        				
        				if(AppConstants.objectIdToAppName.containsKey(appId)){
    						appName = AppConstants.objectIdToAppName.get(appId);
    					}
        				category.setName(appName);
        				appsList.add(category);
    				}
    			}
        	}
        	
        	// "All apps" with id "0" goes first, and Apply treats position 0 as no app filter.
        	DropDown allApps = new DropDown();
            allApps.setId("0");
            allApps.setName(getResources().getString(R.string.all_apps));
            appsList.add(0, allApps);
            
            AppCommonUtil.FillDropDownData dataAdapter = new AppCommonUtil.FillDropDownData(context, android.R.layout.simple_spinner_item, appsList);
			spApps.setAdapter(dataAdapter);
        }
        
        btApply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Zero means no filter for either id, and it stays zero when the placeholder row
				// is selected.
				long filterByEmployeeId = 0;
				long filterByObjectId = 0;
				llFilterContainer.setVisibility(View.GONE);
				
				if("home".equals(isFrom)){
					if(spApps.getSelectedItemPosition() != 0){
						// The app id string must be numeric, or parseInt throws here.
						filterByObjectId = Integer.parseInt(((DropDown)spApps.getSelectedItem()).getId());
					}
				}
				
				// The spinner has no adapter until the employee request succeeds, so the employee
				// filter is skipped until then.
				if(spEmployees.getAdapter() != null){
					if(spEmployees.getSelectedItemPosition() != 0){
						DropDown emp = (DropDown) spEmployees.getSelectedItem();
						if(emp != null){
							filterByEmployeeId = Long.parseLong(emp.getId());
						}
					}
				}
				
				// Both spinners go back to their first row after being read, so the panel reopens
				// unset.
				if(spEmployees.getAdapter() != null){
					spEmployees.setSelection(0);
				}
				
				spApps.setSelection(0);
				
				// On home either id counts as a filter; elsewhere only the employee does. For
				// example, home with app 0 and employee 7 sets isFilter to true.
				if(("home".equals(isFrom) && filterByObjectId == 0 && filterByEmployeeId == 0) || 
						("home".equals(isFrom) == false && filterByEmployeeId == 0)){
					isFilter = false;
				}
				else{
					isFilter = true;
				}
				
				// Calendar mode stores the calendar ids, jumps to today and fetches one month
				// before through one month after now.
				if(llCalendarViewContainer.getVisibility() == View.VISIBLE){
					filterByEmployeeIdCalendar = filterByEmployeeId;
					filterByObjectIdCalendar = filterByObjectId;
					
	        		calendarViewHelper.setTodayDate();
	        		
	        		Calendar actualCalendar = Calendar.getInstance(Locale.getDefault());

	    			actualCalendar.add(Calendar.MONTH, -1);
	    			long startTime = actualCalendar.getTimeInMillis();
	    			Calendar calendar = Calendar.getInstance(Locale.getDefault());
	    			calendar.add(Calendar.MONTH, 1);
	    			long endTime = calendar.getTimeInMillis();
	    			
	    			calendarViewHelper.setStartAndEndTimeInMilliseconds(startTime, endTime);
	    			// The stored window only widens, so a later refresh or retry may span more
	    			// than this request.
	    			getAllMyActivitiesByStartDateEndDate(commonUtil, startTime, endTime, 0);
				} else {
					// List mode stores the list ids and pushes them into every child; the four
					// fragments are always created, so none of these checks fail.
					filterByEmployeeIdList = filterByEmployeeId;
					filterByObjectIdList = filterByObjectId;
					
					if(toDays != null){
						((Followups)toDays).refreshFollowups(filterByObjectIdList, filterByEmployeeIdList);
					}
					
					if(overdue != null){
						((Followups)overdue).refreshFollowups(filterByObjectIdList, filterByEmployeeIdList);
					}
					
					if(upcoming != null){
						((Followups)upcoming).refreshFollowups(filterByObjectIdList, filterByEmployeeIdList);
					}
					
					if(completed != null){
						((Followups)completed).refreshFollowups(filterByObjectIdList, filterByEmployeeIdList);
					}
				}
			}
		});
		
		btCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel only closes the panel and resets the selections; the filter already
				// applied stays in force.
				llFilterContainer.setVisibility(View.GONE);
				if(spEmployees.getAdapter() != null){
					spEmployees.setSelection(0);
				}
				
				spApps.setSelection(0);
			}
		});
    }
	
	/**
	 * Switch the fragments for tablets.
	 * @param fragment
	 * @param tag
	 */
	private void switchTabletFragment(Fragment fragment, String tag){
		// Child fragments live in this fragment's own child manager, so they go away with it.
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		
		// Removes the child shown now, found by the tag saved in currentView; on the first call no
		// child has that tag yet.
		Fragment currentFragment = fragmentManager.findFragmentByTag(currentView);
		if(currentFragment != null){
			transaction.remove(currentFragment);
		}
		
		// One child is in the frame at a time; removing it destroys its view, and the same
		// instance is added again when its row is picked later.
		currentView = tag;
		transaction.add(R.id.fl_tablet_layout, fragment, tag);
		transaction.commit();
	}
	
	@Override
	public void updateCalendarView(boolean invalidate, Calendar todayCalendar) {
		
	}

	@Override
	public void updateDayView(Calendar calendar) {
		
	}
	
	@Override
	public void setTodayDate() {
		
	}
	
	@Override
	public void onDayChange(long selectedTime) {
		
	}
	
	/**
	 * Setting view type(List or Calendar).
	 * @param item
	 * @param fromMenuCreate
	 */
	private void setViewType(MenuItem item, boolean fromMenuCreate){
		
		// fromMenuCreate is true when the menu is being built and false when the user toggles the
		// view.
		AppUtil apputil = new AppUtil(context);
		
		if(fromMenuCreate){
			defaultConstants = DefaultConstants.getDefaultConstantsInstance();
	        List<String> viewTypeConfig = defaultConstants.getFollowupsConfig();
	        
	        // The first configured view is the default; the toggle is shown only when more than
	        // one view is configured. For example, ["CALENDAR_VIEW","LIST_VIEW"] starts in the
	        // calendar with the toggle visible, ["LIST_VIEW"] hides it, and an empty or null
	        // config falls back to list.
	        if(viewTypeConfig != null && viewTypeConfig.size() > 1){
	        	if(viewAs == null){
		        	viewAs = viewTypeConfig.get(0);
		        }
	        	apputil.viewTypeActionItemVisibility(item, null, true);
	        } else if(viewTypeConfig != null && viewTypeConfig.size() == 1) {
	        	if(viewAs == null){
		        	viewAs = viewTypeConfig.get(0);
	        	}
	        	apputil.viewTypeActionItemVisibility(item, null, false);
	        } else {
	        	if(viewAs == null){
		        	viewAs = "LIST_VIEW";
	        	}
	        	apputil.viewTypeActionItemVisibility(item, null, false);
	        }
		} 
		
		// The recently-completed screen is always a list and has no toggle.
		if ("Recently Completed Followups".equals(title)) {
			viewAs = "LIST_VIEW";
			item.setVisible(false);
		}
		
		if("CALENDAR_VIEW".equals(viewAs)){
			// The action item now offers the other view; changeViewType reads this title back to
			// decide the next switch.
			apputil.updateViewTypeActionItem(item, null, R.drawable.ic_action_view_as_list, context.getResources().getString(R.string.view_as_list));
			llCalendarViewContainer.setVisibility(View.VISIBLE);
			llListViewContainer.setVisibility(View.GONE);
			
			if(llVerticalTabContainer != null){
				llVerticalTabContainer.setVisibility(View.GONE);
			}
			
			// A real toggle with an active filter clears every filter id and reloads, because
			// filters are kept per view; a menu rebuild leaves the filter alone.
			if(isFilter && !fromMenuCreate){
				isFilter = false;
				refreshAfterFilter();
			}
			
			// Builds the calendar on first use only.
			setCalenderViewVisibility(view);
		} else if ("LIST_VIEW".equals(viewAs)) { // if it is tab view
			apputil.updateViewTypeActionItem(item, null, R.drawable.ic_action_event, context.getResources().getString(R.string.view_as_calendar));
			llCalendarViewContainer.setVisibility(View.GONE);
			
			// Tablets outside home go back to the vertical tabs, and everything else goes back to
			// the pager.
			if(isTablet && !"home".equals(isFrom)){
				if(llVerticalTabContainer != null){
					llVerticalTabContainer.setVisibility(View.VISIBLE);
				}
			} else {
				llListViewContainer.setVisibility(View.VISIBLE);
			}
			
			if(isFilter && !fromMenuCreate){
				isFilter = false;
				refreshAfterFilter();
			}
		}
	}
	
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// -1 is Activity.RESULT_OK; other result codes are ignored.
		if (resultCode == -1) {
			
			int responseCode = 0;

			if (resultData.containsKey("response_code")) {
				responseCode = resultData.getInt("response_code");
			} 
			
			String errorStatus = "";
			if (resultData.containsKey("error_status")) {
				errorStatus = resultData.getString("error_status");
			} 
			
			// Success needs both an empty error status and HTTP 200; a missing response_code
			// counts as 0, which is treated as an error.
			if("".equals(errorStatus) && responseCode == 200){
				if(calendarViewHelper != null){
					// The service has written fresh rows under listIdentifier; they are read back
					// and fed into the calendar, which is then redrawn.
					Cursor cursor = context.getContentResolver().query(ListHelper.FOLLOWUPS_LIST_URI, null, "list_identifier=?" , new String[]{ listIdentifier }, null);
					eventsResources.updateCalendarViewList(cursor);
					calendarViewHelper.refreshDayView();
				}
			} else {
				// The error bar shows only while this fragment is visible; tapping it retries
				// through onMessageClick.
				if(getUserVisibleHint()) {
					ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), responseCode, this, errorStatus, true);
				}
			}
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// When embedded in an app view page the menu is not inflated here, so the items looked up
		// below must already be in the menu.
		if(!isFromAppViewPage) {
			inflater.inflate(R.menu.activities_menu, menu);
		}
		
		searchItem = menu.findItem(R.id.action_search);
		searchItem.setVisible(true);
		searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		searchItem.setTitle(context.getResources().getString(R.string.search_follow_ups));
		
		MenuItem createItem = menu.findItem(R.id.action_create);
		createItem.setVisible(false);
		
		MenuItem advancedSearchItem = menu.findItem(R.id.action_advanced_search);
		advancedSearchItem.setVisible(true);
		
		MenuItem filterItem = menu.findItem(R.id.action_filter);
		filterItem.setVisible(true);

		// The icon reflects isFilter at the moment the menu is built.
		if(isFilter){
			filterItem.setIcon(R.drawable.ic_action_filter_filled);
		} else {
			filterItem.setIcon(R.drawable.ic_action_filter_empty);
		}
		
		MenuItem actionShowAs = menu.findItem(R.id.action_show_as);
		// Picks the default view and sets up the toggle the first time the menu is built.
		setViewType(actionShowAs, true);

		advancedSearchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

		searchView.setQueryHint(context.getResources().getString(R.string.search_follow_ups).toLowerCase());
		MenuItemCompat.setOnActionExpandListener(searchItem, this);
		MenuItemCompat.setActionView(searchItem, searchView);

		//Shows the soft keyboard when the search box gets focus.
		searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(final View view, boolean hasFocus) {
				if (hasFocus) {
					// Waits 200 ms, then asks the input method to show the keyboard for whichever
					// child holds focus.
					view.postDelayed(new Runnable() {
						@Override
						public void run() {
							final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(view.findFocus(), 0);
						}
					}, 200);
				}
			}
		});

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

			@Override
			public boolean onQueryTextSubmit(String searchText) {
				// Submitting opens a separate search screen with the trimmed text; returning false
				// leaves the search view's default handling in place.
				searchFollowups(searchText.trim());
				
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
	}
	
	@Override
	public boolean onMenuItemActionCollapse(MenuItem menuItem) {
		// Returning true lets the search item collapse and expand normally.
		return true;
	}
	
	@Override
	public boolean onMenuItemActionExpand(MenuItem menuItem) {
		return true;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Any open floating menu is collapsed whenever the options menu is prepared.
		floatingMenuCollapse();
	}

	/**
	 * Collapse the float menu.
	 */
	private void floatingMenuCollapse(){
		// The floating menu frame exists only in the home layout, so this is a no-op elsewhere.
		FrameLayout flCreateFloatingMenu = (FrameLayout) view.findViewById(R.id.fab_create_floatingmenu);

		if(flCreateFloatingMenu != null){
			final FloatingActionsMenu menuMultipleActions = (FloatingActionsMenu) flCreateFloatingMenu.findViewById(R.id.fab_create_menuaction);
			menuMultipleActions.collapse();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Dismisses a pending error bar with the same call onPause makes, so no stale error stays
		// shown after a menu action.
		ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, this, "", false);
		
		if(searchItem != null && searchItem.isActionViewExpanded()){
			searchItem.collapseActionView();
		}
		
		// collapse the floating menu
		floatingMenuCollapse();
		
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up goes to the source app's home page when opened from another app, goes back when
			// opened from home, and otherwise does nothing.
			if(isFromOtherApp){
				if (velvizaHomePage != null) {
					velvizaHomePage.switchHomePage(objectId, null, null, 0, null);
				}
			} else if(isFrom != null && "home".equals(isFrom)){
				getActivity().onBackPressed();
			}
			break;

		case R.id.action_advanced_search:
			showAdvanceSearchLayout();
			break;

		case R.id.action_filter:
			showFilterOptions();
			break;

		case R.id.action_search:
			if(llFilterContainer.getVisibility() == View.VISIBLE){
				llFilterContainer.setVisibility(View.GONE);
			}

			break;

		case R.id.action_show_as:
			if(llFilterContainer.getVisibility() == View.VISIBLE){
				llFilterContainer.setVisibility(View.GONE);
			}

			// The decision comes from the item's current title, not from viewAs.
			changeViewType(item, item.getTitle().toString());
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		// Handled items still fall through to the superclass, and its result is returned.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Set the calendar view visibility.
	 * @param view
	 */
	private void setCalenderViewVisibility(View view){
		llFilterContainer.setVisibility(View.GONE);

		// Built only once; later calls leave the existing calendar and its loader alone.
		if(calendarViewHelper == null){
			calendarViewHelper = new CalendarViewHelper();
			eventsResources = new CalendarEventsResource("Followups");
			// Rows cached earlier under listIdentifier are loaded first, so the calendar shows
			// stored follow-ups before any new response arrives.
			Cursor cursor = context.getContentResolver().query(ListHelper.FOLLOWUPS_LIST_URI, null, "list_identifier=?" , new String[]{ listIdentifier }, null);
			calendarViewHelper.setCalendarView(view, getActivity(), getChildFragmentManager(), eventsResources, this);
			// The event loader thread started here is stopped in onPause and restarted in
			// onResume.
			calendarViewHelper.getDayFactoryInstatnce().getEventLoader().startBackgroundThread();
			eventsResources.updateCalendarViewList(cursor);
			eventsResources.updateContext(getActivity());
			calendarViewHelper.refreshDayView();
		}
	}
	
	/**
	 * Loads the fragment to search the followups.
	 * @param searchText
	 */
	private void searchFollowups(String searchText){
		Bundle bundle = new Bundle();
		bundle.putLong("objectId", objectId);
		bundle.putLong("objectRefId", objectRefId);
		bundle.putString("objectRefName", objectRefName);
		bundle.putString("isFrom", isFrom);
		bundle.putBoolean("isFromActivitiesList", false);
		bundle.putBoolean("isSearch", true);
		bundle.putBoolean("isAdvancedSearch", false);
		bundle.putString("searchText", searchText);
		// Search screens report back to the parent fragment's tag when nested, as the list
		// children do.
		String screenParent = getTag();
		if (getParentFragment() != null) {
			screenParent = getParentFragment().getTag();
		}
		bundle.putString("fragmentName", screenParent);
		FollowUpsList searchFollowups = new FollowUpsList();
		searchFollowups.setArguments(bundle);
		
		if (velvizaHomePage != null) {
			String screenName;
			// Search screen names combine objectId and objectRefId, for example
			// "AppViewFollowupsSearch_5_42".
			if("home".equals(isFrom)){
				screenName = "FollowupsSearch";
			} else if(objectId == AppConstants.OBJECT_EMAIL){
				screenName = "ActivityFollowupsSearch";
			} else {
				screenName = "AppViewFollowupsSearch";
			}
			screenName = screenName + "_" + objectId + "_" + objectRefId;
			velvizaHomePage.switchFragment(searchFollowups, screenName);
		}
	}

	/**
	 * Loads the fragment to perform the advanced search.
	 */
	private void showAdvanceSearchLayout() {
		if(llFilterContainer.getVisibility() == View.VISIBLE){
			llFilterContainer.setVisibility(View.GONE);
		}
		
		Bundle bundle = new Bundle();
		bundle.putLong("objectId", objectId);
		bundle.putLong("objectRefId", objectRefId);
		bundle.putString("objectRefName", objectRefName);
		bundle.putString("isFrom", isFrom);
		bundle.putBoolean("isFromActivitiesList", false);
		bundle.putBoolean("isSearch", false);
		bundle.putBoolean("isAdvancedSearch", true);
		// Advanced search opens the same list screen with no text and the advanced flag set
		// instead.
		bundle.putString("searchText", null);
		String screenParent = getTag();
		if (getParentFragment() != null) {
			screenParent = getParentFragment().getTag();
		}
		bundle.putString("fragmentName", screenParent);
		FollowUpsList advancedSearchFollowups = new FollowUpsList();
		advancedSearchFollowups.setArguments(bundle);
		
		if (velvizaHomePage != null) {
			String screenName;
			if("home".equals(isFrom)){
				screenName = "FollowupsSearch";
			} else if(objectId == AppConstants.OBJECT_EMAIL){
				screenName = "ActivityFollowupsSearch";
			} else {
				screenName = "AppViewFollowupsSearch";
			}
			// Unlike quick search, this name uses objectRefId and objectRefName.
			screenName = screenName + "_" + objectRefId + "_" + objectRefName;
			velvizaHomePage.switchFragment(advancedSearchFollowups, screenName);
		}
	}
	
	/**
	 * Shows the filter employee layout
	 */
	private void showFilterOptions(){
		// The filter item toggles the panel; opening it needs a network connection, otherwise a
		// confirmation is shown instead.
		if(llFilterContainer.getVisibility() == View.VISIBLE){
			llFilterContainer.setVisibility(View.GONE);
		} else {
			if(commonUtil.isConnectingToInternet()){
				// Fetches employees again if the first request never filled the spinner.
				if(spEmployees.getAdapter() == null){
					getAllSubordinateEmployees();
				}
				
				llFilterContainer.setVisibility(View.VISIBLE);
			} else {
				commonUtil.showConfirmation(null);
			}
		}
	}
	
	/**
	 * Changes the view type of the followups.
	 * @param item
	 * @param itemTitle
	 */
	private void changeViewType(MenuItem item, String itemTitle){
		// A title of "view as calendar" means the list is showing now, so the switch goes to the
		// calendar, and the reverse for "view as list".
		if(context.getResources().getString(R.string.view_as_calendar).equals(itemTitle)){
			viewAs = "CALENDAR_VIEW";
		} else if(context.getResources().getString(R.string.view_as_list).equals(itemTitle)){
			viewAs = "LIST_VIEW";
		}
		setViewType(item, false);
	}
	
	/**
	 * Clears the filters and reloads the followups.
	 */
	private void refreshAfterFilter(){
		// Both the list and the calendar filter ids go back to zero before the reload.
		filterByEmployeeIdList = 0;
		filterByObjectIdList = 0;
		filterByObjectIdCalendar = 0;
		filterByEmployeeIdCalendar = 0;
		
		refreshFollowups();
	}
	
	/**
	 * Refreshes all the followups tabs and the calendar data.
	 */
	private void refreshFollowups() {
		if(overdue != null){
			// The new record id and name are written into each child's arguments, so a child
			// created later reads them; children already added are refreshed directly.
			Bundle bundle = overdue.getArguments();
	  		bundle.putLong("objectRefId", objectRefId);
	  		bundle.putString("objectRefName", objectRefName);
			if(overdue.isAdded()) {
				((Followups)overdue).setObjectDetails(objectRefId);
	  			((Followups)overdue).refreshFollowups(filterByObjectIdList, filterByEmployeeIdList);
	  		}
		}
		
		if(toDays != null){
			Bundle bundle = toDays.getArguments();
	  		bundle.putLong("objectRefId", objectRefId);
	  		bundle.putString("objectRefName", objectRefName);
			if(toDays.isAdded()) {
				((Followups)toDays).setObjectDetails(objectRefId);
				((Followups)toDays).refreshFollowups(filterByObjectIdList, filterByEmployeeIdList);
	  		}
		}
		
		if(upcoming != null){
			Bundle bundle = upcoming.getArguments();
	  		bundle.putLong("objectRefId", objectRefId);
	  		bundle.putString("objectRefName", objectRefName);
			if(upcoming.isAdded()) {
				((Followups)upcoming).setObjectDetails(objectRefId);
				((Followups)upcoming).refreshFollowups(filterByObjectIdList, filterByEmployeeIdList);
	  		}
		}

		if(completed != null){
			Bundle bundle = completed.getArguments();
	  		bundle.putLong("objectRefId", objectRefId);
	  		bundle.putString("objectRefName", objectRefName);
			if(completed.isAdded()) {
				((Followups)completed).setObjectDetails(objectRefId);
				((Followups)completed).refreshFollowups(filterByObjectIdList, filterByEmployeeIdList);
	  		}
		}

		// The calendar is re-requested with the stored window in either view; before any calendar
		// request that window is 0 to 0.
		getAllMyActivitiesByStartDateEndDate(commonUtil, startTimeInMilliseconds, endTimeInMilliseconds, 0);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden == false){
			// Home uses the passed action bar strings; elsewhere the record name is the title and
			// "My Follow Ups" the subtitle.
			String actionBarTitle = objectRefName;
			String actionBarSubTitle = null;

            if("home".equals(isFrom)){
                actionBarTitle = actionBarTitleString;
                actionBarSubTitle = this.actionBarSubTitleString;
            }
			
			if(!"home".equals(isFrom)){
				actionBarSubTitle = "My Follow Ups";
			}
			
			 if(llFilterContainer != null && llFilterContainer.getVisibility() == View.VISIBLE){
				 llFilterContainer.setVisibility(View.GONE);
			 }
			
			VelvizaHomePage velvizaHomePage = (VelvizaHomePage)getActivity();
			
			if (velvizaHomePage != null) {
				// The title is set on phones, or on tablets only when this fragment is not nested,
				// apart from the home screen, which always sets it.
				if(!velvizaHomePage.isTablet() || getParentFragment() == null) {
					velvizaHomePage.updateActionBarDetails(actionBarTitle, actionBarSubTitle);
				}
				if(velvizaHomePage.isTablet()){
					if("home".equals(isFrom)){
						velvizaHomePage.updateActionBarDetails(actionBarTitle, actionBarSubTitle);
					}
				}
			}
			
			if(getArguments() != null){
				boolean isRefresh = getArguments().getBoolean("isRefresh", false);
				boolean isCreate = getArguments().getBoolean("isCreate", false);
				boolean isFilterRefresh = getArguments().getBoolean("isFilterRefresh", false);
				
				// isRefresh is a one-shot flag: it is cleared, the new record reference is taken
				// from the arguments, and a reload follows.
				if(isRefresh){
					getArguments().putBoolean("isRefresh", false);
					objectRefId = getArguments().containsKey("objectRefId") ? getArguments().getLong("objectRefId") : 0;
					objectRefName = getArguments().containsKey("objectRefName") ? getArguments().getString("objectRefName") : null;
					
					// After a create while filtered the filter ids are zeroed so the new follow-up
					// can appear; isFilter itself is left as it is.
					if(isFilter && isCreate){
						filterByEmployeeIdList = 0;
						filterByObjectIdList = 0;
						filterByObjectIdCalendar = 0;
						filterByEmployeeIdCalendar = 0;
					}

					// The reload runs one second later on this thread's looper rather than right
					// away.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshFollowups();
						}
					}, 1000);
				}
				else if(isFilterRefresh && isFilter){
					isFilter = false;
					filterByEmployeeIdList = 0;
					filterByObjectIdList = 0;
					filterByObjectIdCalendar = 0;
					filterByEmployeeIdCalendar = 0;
					refreshFollowups();
				}
			}
		}
	}
	
	/**
	 * get All Subordinate Employees
	 */
	private void getAllSubordinateEmployees() {
		if (commonUtil.isConnectingToInternet()) {
			ConnectionList connectionList = new ConnectionList();
			// The request is posted with the session key; its tag comes back as jsonString in
			// onHttpResponse, which fills the employee spinner.
			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			connectionList.add(new VelvizaNameValuePair("isFromFollowUp", "Y"));
			
			commonUtil.executeHttpCall(getActivity(), "commonservlet?a=getAllSubordinateEmployees", connectionList, this, "post", "getAllSubordinateEmployees", false);
		}
		else{
			// Offline, the error bar shows only when this fragment is visible; tapping it retries
			// the request.
			if(getUserVisibleHint()){
				ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, this,
					"Unable to connect. Try again after enabling the network connection. ", true);
			}
		}
	}
	
	/**
	 * This method will fetch all followups based on filter.
	 * @param commonUtil
	 * @param startTimeInMilliseconds
	 * @param endTimeInMilliseconds
	 * @param index
	 */
	@Override
	public void getAllMyActivitiesByStartDateEndDate(AppCommonUtil commonUtil, long startTimeInMilliseconds, long endTimeInMilliseconds, int index){
		// The stored window only grows: with a stored 1000 to 5000 and a request for 800 to 4000
		// it becomes 800 to 5000. Zero means the window is still unset.
		if(this.startTimeInMilliseconds == 0 || this.startTimeInMilliseconds > startTimeInMilliseconds){
			this.startTimeInMilliseconds = startTimeInMilliseconds;
		}
		
		if(this.endTimeInMilliseconds == 0 || endTimeInMilliseconds > this.endTimeInMilliseconds){
			this.endTimeInMilliseconds = endTimeInMilliseconds;
		}
		
		Calendar startCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(startTimeInMilliseconds);
		// Times are formatted in the device's zone, then sent with " GMT" and ignoreTimezone set
		// to true; this request uses the passed range, not the stored one.
		CharSequence startTime = DateFormat.format("EEE, dd MMM yyyy kk:mm:ss", startCalendar);

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTimeInMillis(endTimeInMilliseconds);
		CharSequence endTime = DateFormat.format("EEE, dd MMM yyyy kk:mm:ss", endCalendar);
		
		// Names and values are parallel lists, so every add must be paired and kept in the same
		// order.
		List<String> nameValuePairList = new ArrayList<String>();
		List<String> valueNameValuePairList = new ArrayList<String>();
		
		nameValuePairList.add("sessionKey");
		valueNameValuePairList.add(VelvizaGlobalConfigData.getSessionKey());
		
		// A record id of 0 is sent as an empty string.
		if(objectRefId == 0){
			nameValuePairList.add("objectRefId");
			valueNameValuePairList.add("");
		}else{
			nameValuePairList.add("objectRefId");
			valueNameValuePairList.add(String.valueOf(objectRefId));
		}
		
		nameValuePairList.add("startDate");
		valueNameValuePairList.add(startTime.toString() + " GMT");
		nameValuePairList.add("endDate");
		valueNameValuePairList.add(endTime.toString() + " GMT");
		
		// On home objectId is sent only for an active app filter or in byApps mode, where it takes
		// priority over the filter; outside home the record's objectId is always sent.
		if("home".equals(isFrom)){
			if((filterByObjectIdCalendar != 0 && isFilter) || "byApps".equals(isFromApps)){
				nameValuePairList.add("objectId");
				valueNameValuePairList.add(String.valueOf("byApps".equals(isFromApps) ? objectId : filterByObjectIdCalendar));
			} 
		} else {
			nameValuePairList.add("objectId");
			valueNameValuePairList.add(String.valueOf(objectId));
		}

		if(isFilter && filterByEmployeeIdCalendar != 0){
			nameValuePairList.add("employeeId");
			valueNameValuePairList.add(String.valueOf(filterByEmployeeIdCalendar));
		}
		
		// Calls this with a null isFromApps throw here, which is the case when the fragment had no
		// arguments.
		if(isFromApps.equals("myEmployeeFollowups")){
			nameValuePairList.add("employeeId");
			valueNameValuePairList.add(String.valueOf(employeeId));
		}
		
		nameValuePairList.add("isFromApp");
		valueNameValuePairList.add(isFrom);

		nameValuePairList.add("activityType");
		valueNameValuePairList.add("Follow Up");
		nameValuePairList.add("b");
		valueNameValuePairList.add("1");
		nameValuePairList.add("statusCode");
		valueNameValuePairList.add("1");
		nameValuePairList.add("ignoreTimezone");
		valueNameValuePairList.add("true");
		nameValuePairList.add("resType");
		valueNameValuePairList.add("mobile");

		if(isFromApps.equals("myEmployeeFollowups")){
			nameValuePairList.add("isFrom");
			valueNameValuePairList.add(calendarIsFrom);
		}else{
			nameValuePairList.add("isFrom");
			valueNameValuePairList.add("myCalendar");
		}

		// The service runs only while attached; it stores rows under listIdentifier in the
		// follow-ups provider and reports back to onReceiveResult.
		if(context != null){
			StringBuilder url = new StringBuilder("https://api.crm.example/app/").append("dao/activities?a=getAllMyActivitiesByStartDateEndDate");
			
			AppUtil.startService(context, url.toString(), AppConstants.OBJECT_ACTIVITIES, nameValuePairList, valueNameValuePairList, index, listIdentifier, 
					this, ListHelper.FOLLOWUPS_LIST_URI, null, "followups_list", "CalendarView", false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if(calendarViewHelper != null){
			// Pairs with onResume and setCalenderViewVisibility; stops the event loader while the
			// screen is not in front.
			calendarViewHelper.getDayFactoryInstatnce().getEventLoader().stopBackgroundThread();
		}
		
		AppCommonUtil.hideSoftKeyboard(context, getView());
		ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, this, "", false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(calendarViewHelper != null){
			// Starts the loader again only if the calendar was ever built.
			calendarViewHelper.getDayFactoryInstatnce().getEventLoader().startBackgroundThread();
		}
	}

	@Override
	public void onCreateEvent(long startTimeInMilliseconds, long endTimeInMilliseconds) {
		// Closes an expanded search box before leaving for the create form.
		if(searchItem != null && searchItem.isActionViewExpanded()){
			searchItem.collapseActionView();
		}
		
		if (velvizaHomePage != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("objectId", objectId);
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
			bundle.putString("associationType", associationType);
			// The slot picked in the calendar becomes the new follow-up's start and end.
			bundle.putLong("startTimeInMilliseconds", startTimeInMilliseconds);
			bundle.putLong("endTimeInMilliseconds", endTimeInMilliseconds);
			bundle.putString("isFrom", isFrom);
			bundle.putString("actionType", "New");
			
			String screenParent = getTag();
			if (getParentFragment() != null) {
				screenParent = getParentFragment().getTag();
			}

			bundle.putString("fragmentName", screenParent);
			FollowupCreate followupCreate = new FollowupCreate();
			followupCreate.setArguments(bundle);
			
			String screenName ;
			if("home".equals(isFrom)){
				screenName = "Followups_New";
			} else if(objectId == AppConstants.OBJECT_EMAIL){
				screenName = "ActivityFollowups_New";
			} else {
				screenName = "AppViewFollowups_New";
			}
			// Unlike the create button, this screen name uses objectId and objectRefId.
			screenName = screenName + "_" + objectId + "_" + objectRefId;
			velvizaHomePage.switchFragment(followupCreate, screenName);
		}
	}
	
	@Override
	public void onViewEvent(Event event) {
		if (velvizaHomePage != null) {
			Bundle bundle = new Bundle();
			bundle.putLong("objectId", objectId);
			bundle.putLong("objectRefId", objectRefId);
			bundle.putString("objectRefName", objectRefName);
			bundle.putString("isFrom", isFrom);
			bundle.putString("activityType","FollowUps");
			// The provider URI and listIdentifier are the same ones the calendar queries, so the
			// viewer reads the same cached rows.
			bundle.putString("providerURIList", ListHelper.FOLLOWUPS_LIST_URI.toString());
			bundle.putString("listIdentifierId", listIdentifier);
			
			String tempAssociationType = associationType;
			
			if("home".equals(isFrom)){
				tempAssociationType = "FollowUp";
			}
			
			String fragmentName = getTag();
			if (getParentFragment() != null) {
				fragmentName = getParentFragment().getTag();
			}

			bundle.putString("associationType", tempAssociationType);
			bundle.putString("fragmentName", fragmentName);
			// The position passed on is the event's self-attendee status value.
			bundle.putInt("indexPosition",event.getSelfAttendeeStatus());
			Fragment viewActivityObj = new ViewActivityObject();
			
			// Home opens ActivitiesFragment with an empty right menu and the "FollowUp"
			// association; elsewhere ViewActivityObject keeps the record's association type.
			if("home".equals(isFrom)){
				viewActivityObj = new ActivitiesFragment();
				bundle.putStringArrayList("rightMenuList", new ArrayList<String>());
			}
			
			viewActivityObj.setArguments(bundle);
			
			String screenName ;
			if("home".equals(isFrom)){
				screenName = "viewFollowUps";
			} else if(objectId == AppConstants.OBJECT_EMAIL){
				screenName = "ActivityViewFollowUps";
			} else {
				screenName = "AppViewFollowUps";
			}
			screenName = screenName + "_" + objectId + "_" + objectRefId;
			velvizaHomePage.switchFragment(viewActivityObj, screenName);
		}
	}
	
	@Override
	public void onHttpResponse(String response, String jsonString) throws JSONException, ParseException {
		if(response != null){
			if("getAllSubordinateEmployees".equals(jsonString)){
    			// Row 0 is a "People" placeholder with no id; Apply skips position 0, so its id is
    			// never parsed.
    			List<DropDown> employeesList = new ArrayList<DropDown>();
	    		DropDown employee = new DropDown();
	    		employee.setName("People");
	    		employeesList.add(employee);
    			// A response that is not a JSON array throws JSONException to the caller.
    			JSONArray employeeJsonArray = new JSONArray(response);
    			
    			for(int i=0; i<employeeJsonArray.length(); i++){
	           		JSONObject employeeJsonObject = employeeJsonArray.getJSONObject(i);
	           		DropDown value = new DropDown();
	           		
        			// Missing fields become empty strings and the name is trimmed, so
        			// {"firstName":"Ann"} shows as "Ann".
        			String employeeIdString = employeeJsonObject.has("employeeId") ? employeeJsonObject.getString("employeeId") : "";
        			String firstName = employeeJsonObject.has("firstName") ? employeeJsonObject.getString("firstName") : "";
        			String lastName = employeeJsonObject.has("lastName") ? employeeJsonObject.getString("lastName") : "";
        			
        			value.setId(employeeIdString);
        			value.setName((firstName + " " + lastName).trim());
        			employeesList.add(value);
        		}
    			AppCommonUtil.FillDropDownData dataAdapter = new AppCommonUtil.FillDropDownData(context, android.R.layout.simple_spinner_item, employeesList);
    			spEmployees.setAdapter(dataAdapter);
    			ProgressOverlay.removeProgress();
			}
		} else {
			// A failed employee request closes the filter panel and removes the progress overlay.
			if("getAllSubordinateEmployees".equals(jsonString)){
				 llFilterContainer.setVisibility(View.GONE);
				 ProgressOverlay.removeProgress();
			}
		}
	}

	@Override
	public void onAppClick(List<String> data, long appId) throws JSONException {
		// App clicks are passed to the shared helper, which opens that app's object view page.
		commonUtil.loadObjectViewPage(appId, data, true);
	}

	@Override
	public void onMessageClick(Parcelable token, Bundle args) {
		// Retry from the error bar repeats both the employee request and the calendar request for
		// the stored window.
		getAllSubordinateEmployees();

		getAllMyActivitiesByStartDateEndDate(commonUtil, startTimeInMilliseconds, endTimeInMilliseconds, 0);
	}
}
