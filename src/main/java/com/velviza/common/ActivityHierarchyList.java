/*
 * Shows a list of filter options for one activity type and, when a row is tapped, opens the
 * matching list screen. It runs either as a dialog or as an embedded fragment inside
 * VelvizaHomePage. The creator passes its choices in the arguments bundle, and initData must
 * supply the fragment manager and close listener before the fragment is shown. onViewCreated reads
 * the arguments, fills lvMenu from a ready sub-list or from getHierarchyListBasedOnUserOption, and
 * attaches a row click handler that builds and commits a fragment transaction. onHierarchySubList
 * drills down by showing a fresh instance with a sub-list, and onHiddenChanged re-enables the list
 * and refreshes the action bar.
 */
package com.velviza.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.activities.event.CalendarViewEventList;
import com.velviza.activities.followups.CalendarViewFollowupsList;
import com.velviza.activities.task.CalendarViewTaskList;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.CallLogsList;
import com.velviza.apptivoapp.NotesList;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.adapters.HierarchyAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.HierarchyItem;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.interfaces.HomeViewsObject;
import com.velviza.interfaces.OnDialogClosed;
import com.velviza.interfaces.OnHierarchySelect;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>ActivityHierarchyList</code> used to show the activities dropdown.
 * 
 */
public class ActivityHierarchyList extends DialogFragment implements
		OnHierarchySelect {

	/**
	 * Title and subtitle that onHiddenChanged pushes to the host action bar. The subtitle is set
	 * to null when it equals the app name.
	 */
	private String actionBarTitle;
	private String actionBarSubTitle;
	/**
	 * Looked up for objectId in onViewCreated. It supplies the create fragment and the
	 * manage-privilege flag used by the create menu item.
	 */
	private HomeViewsObject homeViewsObject;
	private ListView lvMenu;
	/**
	 * Object type id read from the arguments. It is -1 when absent, and then onViewCreated returns
	 * before filling the list or attaching any listener.
	 */
	private long objectId;
	private String appName;
	/**
	 * Host activity. The cast in onViewCreated requires this fragment to be attached to
	 * VelvizaHomePage, and every navigation path uses its pane helpers.
	 */
	private VelvizaHomePage velvizaHomePage;
	private AppCommonUtil commonUtil;
	private Context context;
	/**
	 * When objectSpecific is "task", this value decides whether the CRM app list is shown and
	 * whether a tap opens a task list for the chosen app.
	 */
	private String selectedObject;
	private DefaultConstants defaultConstants;
	/**
	 * Set by initData and passed on to drill-down instances. The click handler replaces it with
	 * getFragmentManager() before building each transaction.
	 */
	private FragmentManager fragmentManager;
	/**
	 * Read from the "typeId" argument and sent as objectId to the task list opened from the CRM
	 * app list.
	 */
	private long byAppsId;
	private long objectRefId;
	private String mobileView;
	/**
	 * May be null, and every call on it is guarded. Tablet navigation calls onDialogClosed before
	 * adding the new pane, and a cancelled dialog calls onDialogCancelled.
	 */
	private OnDialogClosed onDialogClosed;
	/**
	 * Rows handed over by initHierarchyList. They are held only in this field, not in the
	 * arguments bundle, so onViewCreated can use them only when they were set on this same
	 * instance.
	 */
	private List<HierarchyItem> subList;
	private String objectSpecific;
	private long dependentId;
	/**
	 * Raw JSON text from the "employeeDetails" argument. For the employee titles it is a JSON
	 * array of employees; for "By Team" it is an object with a "data" array of teams.
	 */
	private String employeeList;
	private String appActivityName;
	private String chartType;

	/**
	 * Must be called before the fragment is shown. Drill-down instances created by
	 * onHierarchySubList receive the same manager and listener through this method.
	 */
	public void initData(FragmentManager fm, OnDialogClosed onDialogClosed) {
		this.fragmentManager = fm;
		this.onDialogClosed = onDialogClosed;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// onViewCreated and both listeners use this captured context, so it must be set here,
		// before onViewCreated runs.
		context = getActivity();
		// Lets this fragment receive onOptionsItemSelected for the create and home menu items.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.objects_menu_list_page,
				container, false);
		return view;
	}

	/**
	 * Called on a new instance before it is added, so the rows are in place when its onViewCreated
	 * checks isSubList.
	 */
	private void initHierarchyList(List<HierarchyItem> hierarchyList) {
		this.subList = hierarchyList;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		commonUtil = new AppCommonUtil(context);
		velvizaHomePage = ((VelvizaHomePage) getActivity());
		String subTitle;
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		MessageLogger logger = MessageLogger.getLoggerInstance();
		boolean isTablet = context.getResources().getBoolean(R.bool.is_tablet);
		lvMenu = (ListView) view.findViewById(R.id.lv_menu);
		ExpandableListView evMenu = (ExpandableListView) view.findViewById(R.id.ev_menu);
		TextView noViewFound = (TextView) view.findViewById(R.id.tv_no_view_found);
		// Each argument falls back to a default when its key is missing: text becomes an empty
		// string and ids become -1. getArguments is dereferenced directly, so the creator must
		// always set a bundle.
		actionBarTitle = getArguments().containsKey("title") ? getArguments()
				.getString("title") : "";
		selectedObject = getArguments().containsKey("selectedObject") ? getArguments()
				.getString("selectedObject") : "";
		objectId = getArguments().containsKey("objectId") ? getArguments()
				.getLong("objectId") : -1;
		objectRefId = getArguments().containsKey("objectRefId") ? getArguments()
				.getLong("objectRefId") : -1;
		byAppsId = getArguments().containsKey("typeId") ? getArguments().getLong("typeId") : -1;
		mobileView = getArguments().containsKey("mobile_view") ? getArguments().getString("mobile_view") : "";
		dependentId = getArguments().containsKey("dependentId") ? getArguments().getLong("dependentId") : -1;
		objectSpecific = getArguments().containsKey("objectSpecific") ? getArguments().getString("objectSpecific") : "";
		employeeList = getArguments().containsKey("employeeDetails") ? getArguments().getString("employeeDetails") : "";
		appActivityName = getArguments().containsKey("appActivityName") ? getArguments().getString("appActivityName") : "";
		chartType = getArguments().containsKey("chartType") ? getArguments().getString("chartType") : "";
		// Without an object id no app name can be resolved. The view keeps only its layout: no
		// rows, no row click handler and no FAB listener.
		if (objectId == -1) {
			return;
		}
		// Maps the numeric id, as text, to an app name. That name later prefixes every fragment
		// tag and back stack name this class creates.
		appName = commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId));
		actionBarSubTitle = appName;

		// Applies only in dialog mode; an embedded fragment sets its title through onHiddenChanged
		// instead. For example, a "task" list titled "Apps" gets the dialog title "Apps Lists",
		// and anything else gets "Select".
		if (getShowsDialog()) {
			if("task".equals(objectSpecific)){
				getDialog().setTitle(actionBarTitle + " Lists");
			}else{
				getDialog().setTitle("Select");
			}
		}

		AppUtil appUtil = new AppUtil(context);
		homeViewsObject = appUtil.getHomeViewsInstance(objectId);
		// True only for instances built by onHierarchySubList.
		boolean	isSubList = getArguments().getBoolean("isSubList", false);

		// Drill-down path: rows come straight from subList, and the adapter gets this fragment as
		// its listener so a row can drill further through onHierarchySubList. If subList is null,
		// the else branch builds the rows from the title instead.
		if(isSubList && subList != null){
			subTitle = getArguments().containsKey("subTitle") ? getArguments()
					.getString("subTitle") : null;
			actionBarSubTitle =	subTitle;
			lvMenu.setVisibility(View.VISIBLE);
			HierarchyAdapter adapter = new HierarchyAdapter(context, this,
					subList);
			lvMenu.setAdapter(adapter);
		}else{
			try {
				String actionTitle = actionBarTitle;
				// A sub-list with a positive dependentId builds its rows from the subtitle rather
				// than the title. In that case the subtitle is also the option name passed to
				// getHierarchyListBasedOnUserOption.
				if(isSubList && dependentId > 0){
					subTitle = getArguments().containsKey("subTitle") ? getArguments()
							.getString("subTitle") : null;
					actionBarSubTitle =	 subTitle;
					actionTitle =  subTitle;
				}
				getHierarchyListBasedOnUserOption(actionTitle, lvMenu, evMenu, noViewFound);
			} catch (JSONException e) {
				logger.log(HierarchyList.class.getSimpleName(),
						"OnViewCreated : HierarchyList ", e.getMessage());
			}
		}

		// Drops a subtitle that only repeats the app name.
		if (appName.equals(actionBarSubTitle)) {
			actionBarSubTitle = null;
		}

		// Called directly so the first display gets the same setup as a later unhide: the list is
		// enabled and, outside dialog mode, the action bar is updated.
		onHiddenChanged(false);

		// Each tap dismisses the dialog if there is one and disables the list. It then acts only
		// when the tapped row's tag is a DropDown. The "task" app block runs first, then the
		// switch on actionBarTitle picks the target list. Each case also checks objectId, so a
		// title paired with an unsupported type commits nothing in that case.
		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				if(getShowsDialog()){
					dismiss();
				}
				// Blocks further taps. onHiddenChanged turns the list back on when this fragment
				// is shown again.
				parent.setEnabled(false);
				String appName = null;

				// Re-reads the app name into a local variable that shadows the field; every tag
				// built below uses it.
				if (commonUtil != null) {
					appName = commonUtil.objectIdToAppNameMap
							.get(String.valueOf(objectId));
				}
				Object object = itemView.getTag();
				if (object instanceof DropDown) {
				CallLogsList callLogList;
				FragmentTransaction ft = null;
				Fragment targetFragment = null;
				Fragment targetDetailFragment = null;
				
				// Tapping a CRM app row opens that app's task list. The condition is the same one
				// that made getHierarchyListBasedOnUserOption show the CRM app list.
				if("task".equals(objectSpecific) && (AppConstants.implementedApps.contains(selectedObject) || "task".equals(selectedObject) || "customExtendedApp".equals(selectedObject))){
					fragmentManager = getFragmentManager();

					if (fragmentManager != null) {
						// Looks for a fragment already added under the plain title tag. If one is
						// found, it is shown instead of building a new one.
						targetFragment = fragmentManager
								.findFragmentByTag(actionBarTitle);
						ft = fragmentManager.beginTransaction();
						// Hides whatever sits on top of the back stack by using the last entry's
						// name as a fragment tag. This works because every addToBackStack here
						// uses the same string as the fragment tag. With an empty stack the index
						// is -1 and nothing is hidden.
						int entries = fragmentManager.getBackStackEntryCount() - 1;
						if(entries >= 0){
							String fragTag = fragmentManager.getBackStackEntryAt(entries).getName();
							ft.hide(fragmentManager.findFragmentByTag(fragTag));
						}
					}

					if (targetFragment == null) {
						CalendarViewTaskList taskList = new CalendarViewTaskList();
						Bundle args = new Bundle();
						args.putLong("objectId", byAppsId);
						// The app row id must be numeric text, because Long.parseLong throws
						// NumberFormatException otherwise.
						args.putLong("objectRefId", Long.parseLong(((DropDown) object).getId()));
						args.putString("objectRefName", actionBarTitle);
						args.putString("actionBarTitle", actionBarTitle);
						args.putString("actionBarSubTitle", ((DropDown) object).getName());
						args.putString("isFrom", "home");
						args.putString("specificListIdentifier","By Apps");
						args.putString("calendarIsFrom", "calendar");
						taskList.setArguments(args);
						if (ft != null) {
							// Tablets clear the right container, add the list there and record the
							// new tag on the host. Phones hide the last fragment and add the list
							// to the host's right pane. Both use appName + actionBarTitle as the
							// tag and back stack name; for example, "Tasks" and "By Status" give
							// "TasksBy Status". The switch cases below repeat this placement.
							if (isTablet) {
								if(onDialogClosed != null){
									onDialogClosed.onDialogClosed();
								}
								velvizaHomePage.removeTabRightContainerViews(ft, fragmentManager);
								ft.add(R.id.fl_home_right_container, taskList,
										appName + actionBarTitle).addToBackStack(
										appName + actionBarTitle);
								velvizaHomePage.currentFragmentTag = appName + actionBarTitle;

							} else {
								velvizaHomePage.hideLastFragment(ft);
								ft.add(velvizaHomePage.rightPaneId,
										taskList, appName + actionBarTitle)
										.addToBackStack(
												appName + actionBarTitle);
							}

						}
					} else {
						// An existing fragment is shown over the hidden top fragment instead of a
						// second copy being created.
						velvizaHomePage.hideLastFragment(ft);
						ft.show(targetFragment);
					}
					if (ft != null) {
						ft.commit();
					}
				}
				// Chooses the target list by the option title. Titles without a case leave the
				// switch without navigating.
				switch (actionBarTitle) {
				case "My Employee's Tasks":
				case "My Employee's Events":
				case "My Employee Follow Ups":
				case "My Employees Notes":
					// Employee options: the row is either an employee or the leading "All" row,
					// and objectId picks which list opens.
					if (objectId == AppConstants.ACTIVITY_TASK.longValue()
							|| objectId == AppConstants.ACTIVITY_EVENT
							.longValue() || objectId ==
							AppConstants.ACTIVITY_NOTE.longValue() || objectId ==
							AppConstants.ACTIVITY_FOLLOWUP.longValue()) {
						fragmentManager = getFragmentManager();
						if (fragmentManager != null) {
							targetFragment = fragmentManager
									.findFragmentByTag(actionBarTitle);
							ft = fragmentManager.beginTransaction();
							int entries = fragmentManager.getBackStackEntryCount() - 1;
							if(entries >= 0){
								String fragTag = fragmentManager.getBackStackEntryAt(entries).getName();
								ft.hide(fragmentManager.findFragmentByTag(fragTag));
							}
						}

						if (targetFragment == null) {
							Bundle args = new Bundle();
							args.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
							args.putLong("objectRefId", objectRefId);
							args.putString("objectRefName", actionBarTitle);
							args.putString("actionBarTitle", actionBarTitle);
							args.putString("actionBarSubTitle", ((DropDown) object).getName());
							args.putString("isFrom", "home");
							args.putBoolean("isFromEmployee", true);
							args.putString("selectedEmployeeId",
									((DropDown) object).getId());
							args.putString("associationType", "Employee");
							// Task scope: "All" sends the row id ("0" for the "All" row built in
							// getHierarchyListBasedOnUserOption) with allCalendar. The employee
							// name held in DefaultConstants' user data sends "1" with myCalendar.
							// Any other employee sends "4" with myEmployeesCalendar.
							if (objectId == AppConstants.ACTIVITY_TASK
									.longValue()){
								targetDetailFragment = new CalendarViewTaskList();
								String selectedName = ((DropDown) object).getName();
								if("All".equals(selectedName)){
									args.putString("activityScope", ((DropDown) object).getId());
									args.putString("calendarIsFrom", "allCalendar");
								} else  if(defaultConstants.getUserData().getEmployeeName().equals(selectedName)){
									args.putString("activityScope", "1");
									args.putString("calendarIsFrom", "myCalendar");
								} else{
									args.putString("activityScope", "4");
									args.putString("calendarIsFrom", "myEmployeesCalendar");
								}
								targetDetailFragment.setArguments(args);
							}else if (objectId == AppConstants.ACTIVITY_EVENT
									.longValue()) {
								// Events use a different mapping. "All" sends scope "4", while
								// both the user's own name and other employees send "0"; only
								// calendarIsFrom tells those two apart.
								targetDetailFragment = new CalendarViewEventList();
								String empName = ((DropDown) object).getName();
								if("All".equals(empName)){
									args.putString("calendarIsFrom", "allCalendar");
									args.putString("activityScope", "4");
								} else if(defaultConstants.getUserData().getEmployeeName().equals(empName)){
									args.putString("calendarIsFrom", "myCalendar");
									args.putString("activityScope", "0");
								} else {
									args.putString("calendarIsFrom", "myEmployeesCalendar");
									args.putString("activityScope", "0");
								}
								args.putBoolean("isFromEmployee", true);
								args.putString("selectedEmployeeId", ((DropDown) object).getId());
								targetDetailFragment.setArguments(args);
							}else if (objectId == AppConstants.ACTIVITY_NOTE.longValue()) {
								// Notes replace objectRefName with "Notes" and add employeeId.
								// Their scopes follow the event mapping.
								targetDetailFragment = new NotesList();
								args.putString("employeeId", ((DropDown) object).getId());
								String employeeName = ((DropDown) object).getName();
								args.putString("objectRefName", "Notes");
								if("All".equals(employeeName)){
									args.putString("calendarIsFrom", "allCalendar");
									args.putString("activityScope", "4");
								} else if(defaultConstants.getUserData().getEmployeeName().equals
										(employeeName)){
									args.putString("calendarIsFrom", "myCalendar");
									args.putString("activityScope", "0");
								} else {
									args.putString("calendarIsFrom", "myEmployeesCalendar");
									args.putString("activityScope", "0");
								}
								targetDetailFragment.setArguments(args);
							}else if (objectId == AppConstants.ACTIVITY_FOLLOWUP.longValue()) {
								// Follow-ups follow the task mapping: the row id, then "1", then
								// "4". For a named employee, objectRefName is replaced with that
								// name.
								targetDetailFragment = new CalendarViewFollowupsList();
								args.putString("isFromApps", "myEmployeeFollowups");
								String employeeName = ((DropDown) object).getName();
								if("All".equals(employeeName)){
									args.putString("employeeId", ((DropDown) object).getId());
									args.putString("activityScope", ((DropDown) object).getId());
									args.putString("calendarIsFrom", "allCalendar");
								} else if(defaultConstants.getUserData().getEmployeeName().equals
										(employeeName)){
									args.putString("employeeId", ((DropDown) object).getId());
									args.putString("activityScope", "1");
									args.putString("calendarIsFrom", "myCalendar");
									args.putString("objectRefName", employeeName);
								} else {
									args.putString("employeeId", ((DropDown) object).getId());
									args.putString("activityScope", "4");
									args.putString("calendarIsFrom", "myEmployeesCalendar");
									args.putString("objectRefName", employeeName);
								}
								targetDetailFragment.setArguments(args);
							}
							if (ft != null) {
								if (isTablet) {
									if(onDialogClosed != null){
										onDialogClosed.onDialogClosed();
									}
									velvizaHomePage.removeTabRightContainerViews(ft, fragmentManager);
									ft.add(R.id.fl_home_right_container, targetDetailFragment,
											appName + actionBarTitle).addToBackStack(
											appName + actionBarTitle);
									velvizaHomePage.currentFragmentTag = appName + actionBarTitle;

								} else {
									velvizaHomePage.hideLastFragment(ft);
									ft.add(velvizaHomePage.rightPaneId,
											targetDetailFragment, appName + actionBarTitle)
											.addToBackStack(appName + actionBarTitle);
								}
							}
						} else {
							velvizaHomePage.hideLastFragment(ft);
							ft.show(targetFragment);
						}
						if (ft != null) {
							ft.commit();
						}
					}
					break;

				case "By Team":
					// Team rows carry a team id. It is sent as teamId, with isFromEmployee set to
					// false, to an event list.
					if (objectId == AppConstants.ACTIVITY_EVENT.longValue()) {
						fragmentManager = getFragmentManager();
						if (fragmentManager != null) {
							targetFragment = fragmentManager
									.findFragmentByTag(actionBarTitle);
							ft = fragmentManager.beginTransaction();
							int entries = fragmentManager.getBackStackEntryCount() - 1;
							if(entries >= 0){
								String fragTag = fragmentManager.getBackStackEntryAt(entries).getName();
								ft.hide(fragmentManager.findFragmentByTag(fragTag));
							}
						}

						if (targetFragment == null) {
							if (objectId == AppConstants.ACTIVITY_EVENT
									.longValue()) {
								targetDetailFragment = new CalendarViewEventList();
								Bundle args = new Bundle();
								args.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
								args.putLong("objectRefId", objectRefId);
								args.putString("objectRefName", actionBarTitle);
								args.putString("actionBarTitle", actionBarTitle);
								args.putString("actionBarSubTitle", ((DropDown) object).getName());
								args.putString("isFrom", "home");
								args.putString("calendarIsFrom", "myCalendar");
								args.putBoolean("isFromEmployee", false);
								args.putString("teamId", ((DropDown) object).getId());
								args.putString("associationType", "Employee");
								targetDetailFragment.setArguments(args);
							}
							if (ft != null) {
								if (isTablet) {
									if(onDialogClosed != null){
										onDialogClosed.onDialogClosed();
									}
									velvizaHomePage.removeTabRightContainerViews(ft, fragmentManager);
									ft.add(R.id.fl_home_right_container, targetDetailFragment,
											appName + actionBarTitle).addToBackStack(
											appName + actionBarTitle);
									velvizaHomePage.currentFragmentTag = appName + actionBarTitle;

								} else {
									velvizaHomePage.hideLastFragment(ft);
									ft.add(velvizaHomePage.rightPaneId,
											targetDetailFragment, appName + actionBarTitle)
											.addToBackStack(
													appName + actionBarTitle);
								}
							}
						} else {
							velvizaHomePage.hideLastFragment(ft);
							ft.show(targetFragment);
						}
						if (ft != null) {
							ft.commit();
						}
					}
					break;

				case "By Tags":
				case "By Tag":
					// Tag rows come from the activities tag list. The selected tag id is sent as
					// selectedTags, and objectId picks a task, note, call log or event list.
					if (AppConstants.ACTIVITY_TASK.longValue() == objectId || AppConstants.ACTIVITY_NOTE
							.longValue() == objectId || AppConstants.ACTIVITY_CALLLOG.longValue() ==
							objectId || AppConstants.ACTIVITY_EVENT.longValue() == objectId) {
						fragmentManager = getFragmentManager();
						if (fragmentManager != null) {
							targetFragment = fragmentManager
									.findFragmentByTag(actionBarTitle);
							ft = fragmentManager.beginTransaction();
							int entries = fragmentManager.getBackStackEntryCount() - 1;
							if(entries >= 0){
								String fragTag = fragmentManager.getBackStackEntryAt(entries).getName();
								ft.hide(fragmentManager.findFragmentByTag(fragTag));
							}
						}

						if (targetFragment == null) {
							Bundle args = new Bundle();
							args.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
							args.putLong("objectRefId", objectRefId);
							args.putString("objectRefName", actionBarTitle);
							args.putString("actionBarTitle", actionBarTitle);
							args.putString("actionBarSubTitle", ((DropDown) object).getName());
							args.putString("isFrom", "home");
							args.putString("selectedTags", ((DropDown) object).getId());
							args.putString("associationType", "Employee");
							if (objectId == AppConstants.ACTIVITY_TASK
									.longValue()){
								// Tasks and events get an empty scope and the plain "calendar"
								// source. Notes get the title "Notes", and call logs get the
								// "listIdentifier" identifier.
								targetDetailFragment = new CalendarViewTaskList();
								args.putBoolean("isFromEmployee", false);
								args.putString("activityScope", "");
								args.putString("calendarIsFrom", "calendar");
								targetDetailFragment.setArguments(args);
							} else if (objectId == AppConstants.ACTIVITY_NOTE.longValue()){
								targetDetailFragment = new NotesList();
								args.putString("objectRefName", "Notes");
								targetDetailFragment.setArguments(args);
							} else if (objectId == AppConstants.ACTIVITY_CALLLOG.longValue()){
								targetDetailFragment = new CallLogsList();
								args.putString("identifier", "listIdentifier");
								targetDetailFragment.setArguments(args);
							} else if (objectId == AppConstants.ACTIVITY_EVENT.longValue()){
								targetDetailFragment = new CalendarViewEventList();
								args.putBoolean("isFromEmployee", false);
								args.putString("activityScope", "");
								args.putString("calendarIsFrom", "calendar");
								targetDetailFragment.setArguments(args);
							}
							if (ft != null) {
								if (isTablet) {
									if(onDialogClosed != null){
										onDialogClosed.onDialogClosed();
									}
									velvizaHomePage.removeTabRightContainerViews(ft, fragmentManager);
									ft.add(R.id.fl_home_right_container, targetDetailFragment,
											appName + actionBarTitle).addToBackStack(
											appName + actionBarTitle);
									velvizaHomePage.currentFragmentTag = appName + actionBarTitle;

								} else {
									velvizaHomePage.hideLastFragment(ft);
									ft.add(velvizaHomePage.rightPaneId,
											targetDetailFragment, appName + actionBarTitle)
											.addToBackStack(
													appName + actionBarTitle);
								}

							}
						} else {
							velvizaHomePage.hideLastFragment(ft);
							ft.show(targetFragment);
						}
						if (ft != null) {
							ft.commit();
						}
					}
					break;

				case "By Completed Tasks":
					// Completed-task rows have ids "2" and "3", which are passed as activityScope.
					// For example, tapping "All Completed Tasks" sends "3".
					if (AppConstants.ACTIVITY_TASK.longValue() == objectId) {
						fragmentManager = getFragmentManager();
						if (fragmentManager != null) {
							targetFragment = fragmentManager
									.findFragmentByTag(actionBarTitle);
							ft = fragmentManager.beginTransaction();
							int entries = fragmentManager.getBackStackEntryCount() - 1;
							if(entries >= 0){
								String fragTag = fragmentManager.getBackStackEntryAt(entries).getName();
								ft.hide(fragmentManager.findFragmentByTag(fragTag));
							}
						}

						if (targetFragment == null) {
							if (objectId == AppConstants.ACTIVITY_TASK
									.longValue()) {
								targetDetailFragment = new CalendarViewTaskList();
								Bundle args = new Bundle();
								args.putLong("objectId",
										AppConstants.OBJECT_EMPLOYEE);
								args.putLong("objectRefId", objectRefId);
								args.putString("objectRefName", actionBarTitle);
								args.putString("actionBarTitle", actionBarTitle);
								args.putString("actionBarSubTitle",
										((DropDown) object).getName());
								args.putString("isFrom", "home");
								args.putBoolean("isFromEmployee", false);
								args.putString("activityScope",
										((DropDown) object).getId());
								args.putString("calendarIsFrom", "calendar");
								args.putString("associationType", "Employee");
								targetDetailFragment.setArguments(args);
							}
							if (ft != null) {
								if (isTablet) {
									if(onDialogClosed != null){
										onDialogClosed.onDialogClosed();
									}
									velvizaHomePage.removeTabRightContainerViews(ft, fragmentManager);
									ft.add(R.id.fl_home_right_container, targetDetailFragment,
											appName + actionBarTitle).addToBackStack(
											appName + actionBarTitle);
									velvizaHomePage.currentFragmentTag = appName + actionBarTitle;

								} else {
									velvizaHomePage.hideLastFragment(ft);
									ft.add(velvizaHomePage.rightPaneId,
											targetDetailFragment, appName + actionBarTitle)
											.addToBackStack(
													appName + actionBarTitle);
								}

							}
						} else {
							velvizaHomePage.hideLastFragment(ft);
							ft.show(targetFragment);
						}
						if (ft != null) {
							ft.commit();
						}
						break;
					}
					// Other objects continue with the call type handling below

				case "By Type":
					// Call log rows are "Incoming" and "Outgoing". The row name, not its id,
					// decides callTypeCode: "Incoming" gives "0" and any other name gives "1".
					if (AppConstants.ACTIVITY_CALLLOG.longValue() == objectId) {
						fragmentManager = getFragmentManager();

						if (fragmentManager != null) {
							targetFragment = fragmentManager
									.findFragmentByTag(actionBarTitle);
							ft = fragmentManager.beginTransaction();
							int entries = fragmentManager.getBackStackEntryCount() - 1;
							if(entries >= 0){
								String fragTag = fragmentManager.getBackStackEntryAt(entries).getName();
								ft.hide(fragmentManager.findFragmentByTag(fragTag));
							}
						}

						if (targetFragment == null) {
							callLogList = new CallLogsList();
							Bundle args = new Bundle();
							args.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
							args.putLong("objectRefId", objectRefId);
							args.putString("actionBarTitle", actionBarTitle);
							args.putString("actionBarSubTitle", ((DropDown) object).getName());
							args.putString("isFrom", "home");
							args.putString("associationType", "Employee");
							args.putString("identifier", "callLog");
							String objectRefName = ((DropDown) object).getName();
							args.putString("objectRefName", objectRefName);
							if("Incoming".equals(objectRefName)){
								args.putString("callTypeCode", "0");
							} else{
								args.putString("callTypeCode", "1");
							}
							callLogList.setArguments(args);
							if (ft != null) {
								if (isTablet) {
									if(onDialogClosed != null){
										onDialogClosed.onDialogClosed();
									}
									velvizaHomePage.removeTabRightContainerViews(ft, fragmentManager);
									ft.add(R.id.fl_home_right_container, callLogList,
											appName + actionBarTitle).addToBackStack(
											appName + actionBarTitle);
									velvizaHomePage.currentFragmentTag = appName + actionBarTitle;

								} else {
									velvizaHomePage.hideLastFragment(ft);
									ft.add(velvizaHomePage.rightPaneId,
											callLogList, appName + actionBarTitle)
											.addToBackStack(
													appName + actionBarTitle);
								}

							}
						} else {
							velvizaHomePage.hideLastFragment(ft);
							if (ft != null) {
								ft.show(targetFragment);
							}
						}
					}
					// Commits whatever transaction ft holds here, if any. This line sits outside
					// the call log check.
					if (ft != null) {
						ft.commit();
					}
					break;

				case "By Status":
					// Status rows carry a type code, sent as statusCode. The same args go to a
					// task list or an event list depending on objectId.
					if (AppConstants.ACTIVITY_TASK.longValue() == objectId || AppConstants.ACTIVITY_EVENT.longValue() == objectId) {
						fragmentManager = getFragmentManager();
						if (fragmentManager != null) {
							targetFragment = fragmentManager
									.findFragmentByTag(actionBarTitle);
							ft = fragmentManager.beginTransaction();
							int entries = fragmentManager.getBackStackEntryCount() - 1;
							if(entries >= 0){
								String fragTag = fragmentManager.getBackStackEntryAt(entries).getName();
								ft.hide(fragmentManager.findFragmentByTag(fragTag));
							}
						}

						if (targetFragment == null) {
							Bundle args = new Bundle();
							args.putLong("objectId", AppConstants.OBJECT_EMPLOYEE);
							args.putLong("objectRefId", objectRefId);
							args.putString("objectRefName", actionBarTitle);
							args.putString("actionBarTitle", actionBarTitle);
							args.putString("actionBarSubTitle", ((DropDown) object).getName());
							args.putString("isFrom", "home");
							args.putBoolean("isFromEmployee", false);
							args.putString("activityScope", "");
							args.putString("calendarIsFrom", "calendar");
							args.putString("associationType", "Employee");
							args.putString("statusCode",((DropDown) object).getTypeCode());
							if (objectId == AppConstants.ACTIVITY_TASK.longValue()) {
								targetDetailFragment = new CalendarViewTaskList();
								targetDetailFragment.setArguments(args);
							} else if (objectId == AppConstants.ACTIVITY_EVENT.longValue()) {
								targetDetailFragment = new CalendarViewEventList();
								targetDetailFragment.setArguments(args);
							}
							if (ft != null) {
								if (isTablet) {
									if(onDialogClosed != null){
										onDialogClosed.onDialogClosed();
									}
									velvizaHomePage.removeTabRightContainerViews(ft, fragmentManager);
									ft.add(R.id.fl_home_right_container, targetDetailFragment,
											appName + actionBarTitle).addToBackStack(
											appName + actionBarTitle);
									velvizaHomePage.currentFragmentTag = appName + actionBarTitle;

								} else {
									velvizaHomePage.hideLastFragment(ft);
									ft.add(velvizaHomePage.rightPaneId,
											targetDetailFragment, appName + actionBarTitle)
											.addToBackStack(
													appName + actionBarTitle);
								}
							}
						} else {
							velvizaHomePage.hideLastFragment(ft);
							ft.show(targetFragment);
						}
						if (ft != null) {
							ft.commit();
						}
					}
					break;
				case "By Priority":
					// Priority rows send their type code as priorityCode to a task list.
					if (AppConstants.ACTIVITY_TASK.longValue() == objectId) {
						fragmentManager = getFragmentManager();
						if (fragmentManager != null) {
							targetFragment = fragmentManager
									.findFragmentByTag(actionBarTitle);
							ft = fragmentManager.beginTransaction();
							int entries = fragmentManager.getBackStackEntryCount() - 1;
							if(entries >= 0){
								String fragTag = fragmentManager.getBackStackEntryAt(entries).getName();
								ft.hide(fragmentManager.findFragmentByTag(fragTag));
							}
						}

						if (targetFragment == null) {
							if (objectId == AppConstants.ACTIVITY_TASK
									.longValue()) {
								CalendarViewTaskList taskList = new CalendarViewTaskList();
								Bundle args = new Bundle();
								args.putLong("objectId",
										AppConstants.OBJECT_EMPLOYEE);
								args.putLong("objectRefId", objectRefId);
								args.putString("objectRefName", actionBarTitle);
								args.putString("actionBarTitle", actionBarTitle);
								args.putString("actionBarSubTitle",
										((DropDown) object).getName());
								args.putString("isFrom", "home");
								args.putBoolean("isFromEmployee", false);
								args.putString("activityScope", "");
								args.putString("calendarIsFrom", "calendar");
								args.putString("priorityCode", ((DropDown) object).getTypeCode());
								args.putString("associationType", "Employee");
								taskList.setArguments(args);
								if (ft != null) {
									if (isTablet) {
										if(onDialogClosed != null){
											onDialogClosed.onDialogClosed();
										}
										velvizaHomePage.removeTabRightContainerViews(ft, fragmentManager);
										ft.add(R.id.fl_home_right_container, taskList,
												appName + actionBarTitle).addToBackStack(
												appName + actionBarTitle);
										velvizaHomePage.currentFragmentTag = appName + actionBarTitle;

									} else {
										velvizaHomePage.hideLastFragment(ft);
										ft.add(velvizaHomePage.rightPaneId,
												taskList, appName + actionBarTitle)
												.addToBackStack(
														appName + actionBarTitle);
									}
								}
							}
						} else {
							velvizaHomePage.hideLastFragment(ft);
							ft.show(targetFragment);
						}
						if (ft != null) {
							ft.commit();
						}
					}
					break;

				}
				}
			}
		});

		// The create button is made visible here only on phones; on tablets it keeps the
		// visibility set by the layout.
		FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_createaction);
		fab.setColor(AppCommonUtil.getColor(context, R.color.primary));

		if(!isTablet){
			fab.setVisibility(View.VISIBLE);
		}

		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requires the captured context to be the VelvizaHomePage host. The create screen
				// is opened for objectRefId, with the parent fragment and appActivityName passed
				// along.
				final VelvizaHomePage parentActivity = ((VelvizaHomePage)context);
				AppUtil appUtil = new AppUtil(context);
				appUtil.switchActivityCreate(objectRefId, parentActivity, getParentFragment(), appActivityName);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.action_create:
			// Create requires the manage privilege of the current object type. The create fragment
			// receives this fragment's tag as "fragmentName". Without the privilege, an error
			// alert is shown and any progress overlay is removed.
			if (homeViewsObject.isHasManagePrivilege()) {
				Fragment createFragment = homeViewsObject.getCreateFragment();
				Bundle createBundle = new Bundle();
				createBundle.putString("fragmentName", getTag());
				createFragment.setArguments(createBundle);
				((VelvizaHomePage) context).switchFragment(createFragment,
						homeViewsObject.getCreateFragmentTagName());
			} else {
				AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
				alertDialogUtil
						.alertDialogBuilder(
								context,
								"Error",
								context.getResources().getString(
										R.string.privilege_warning),
								1, null, null, 0,
								null);
				ProgressOverlay.removeProgress();
			}
			break;

		case android.R.id.home:

			// Home goes back through the activity's back handling.
			getActivity().onBackPressed();

			break;
		}
		// Always hands the item on to the superclass, whether or not a case matched.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Fills the list for the selected option of the activity hierarchy.
	 */
	private void getHierarchyListBasedOnUserOption(String actionBarTitle, ListView lvMenu, ExpandableListView evMenu, TextView noViewFound) throws JSONException {
		// The actionBarTitle parameter shadows the field and may hold the subtitle. objectId must
		// be one of the types allowed for the option, or nothing is filled. Only the CRM app, team
		// and tag options show a message in noViewFound when they have no rows. Every adapter here
		// gets a null listener except the one for "By Type".
		List<DropDown> infoItems = null;
		HierarchyAdapter adapter;

		if("task".equals(objectSpecific) && (AppConstants.implementedApps.contains(selectedObject) || "task".equals(selectedObject) || "customExtendedApp".equals(selectedObject))){
			// Rows come from the CRM app list held in DefaultConstants.
			infoItems = defaultConstants.getCRMList();
			if(infoItems != null && infoItems.size() > 0){
				adapter = new HierarchyAdapter(context, null,
						infoItems);
				lvMenu.setVisibility(View.VISIBLE);
				lvMenu.setAdapter(adapter);
			}else{
				noViewFound.setVisibility(View.VISIBLE);
				noViewFound.setText(getResources().getString(R.string.no_records_found));
			}

		}else if("My Employee's Tasks".equals(actionBarTitle)
				|| "My Employee's Events".equals(actionBarTitle)
				|| "My Employees Notes".equals(actionBarTitle)
				|| "My Employee Follow Ups".equals(actionBarTitle)) {
			if (objectId == AppConstants.ACTIVITY_TASK.longValue()
					|| objectId == AppConstants.ACTIVITY_EVENT.longValue()
					|| objectId == AppConstants.ACTIVITY_NOTE
					.longValue() || objectId == AppConstants.ACTIVITY_FOLLOWUP
					.longValue()) {
				evMenu.setVisibility(View.VISIBLE);
				infoItems = new ArrayList<DropDown>();
				// employeeList must hold a JSON array. An "All" row with id "0" always comes
				// first, followed by one row per employee using the trimmed fullName and
				// employeeId. Two employees therefore give three rows.
				JSONArray employees = new JSONArray(employeeList);
				if (employees != null) {
					DropDown deptEmployee = new DropDown();
					deptEmployee.setName("All");
					deptEmployee.setId("0");
					infoItems.add(deptEmployee);
					if (employees.length() != 0) {
						for (int i = 0; i < employees.length(); i++) {
							// An array element that is not a JSON object makes this cast throw
							// ClassCastException.
							JSONObject employeeObject = (JSONObject) employees
									.get(i);
							DropDown helpEmployee = new DropDown();
							helpEmployee.setName(employeeObject.optString(
									"fullName").trim());
							helpEmployee.setId(employeeObject
									.optString("employeeId"));
							infoItems.add(helpEmployee);
						}
					}
				}
				if (infoItems != null && infoItems.size() > 0) {
					adapter = new HierarchyAdapter(context, null,
							infoItems);
					lvMenu.setVisibility(View.VISIBLE);
					lvMenu.setAdapter(adapter);
				}
			}
		} else if("By Team".equals(actionBarTitle)){
			if (objectId == AppConstants.ACTIVITY_EVENT.longValue()) {
				evMenu.setVisibility(View.VISIBLE);
				infoItems = new ArrayList<DropDown>();
				// Here employeeList must be a JSON object, and teams are read from its "data"
				// array using teamName and teamId. A missing "data" key yields no rows and the
				// no-teams message.
				JSONObject totalEmployees = new JSONObject(employeeList);
				JSONArray employees = totalEmployees.optJSONArray("data");
				if (employees != null) {
					if (employees.length() != 0) {
						for (int i = 0; i < employees.length(); i++) {
							JSONObject employeeObject = (JSONObject) employees.get(i);
							DropDown helpEmployee = new DropDown();
							helpEmployee.setName(employeeObject.optString("teamName").trim());
							helpEmployee.setId(employeeObject.optString("teamId"));
							infoItems.add(helpEmployee);
						}
					}
				}
				if (infoItems != null && infoItems.size() > 0) {
					adapter = new HierarchyAdapter(context, null,
							infoItems);
					lvMenu.setVisibility(View.VISIBLE);
					lvMenu.setAdapter(adapter);
				} else{
					noViewFound.setVisibility(View.VISIBLE);
					noViewFound.setText(getResources().getString(R.string.no_teams));
				}
			}
		} else if("By Completed Tasks".equals(actionBarTitle)){
			if (objectId == AppConstants.ACTIVITY_TASK.longValue()){
				// Fixed rows whose ids are the activity scopes sent when completed tasks are
				// opened.
				infoItems = new ArrayList<DropDown>();
				DropDown dropDown = new DropDown();
				dropDown.setName("My Completed Tasks");
				dropDown.setId("2");
				infoItems.add(dropDown);
				DropDown dropDown1 = new DropDown();
				dropDown1.setName("All Completed Tasks");
				dropDown1.setId("3");
				infoItems.add(dropDown1);
				adapter = new HierarchyAdapter(context, null,
						infoItems);
				lvMenu.setVisibility(View.VISIBLE);
				lvMenu.setAdapter(adapter);
			}
		} else if("By Status".equals(actionBarTitle)){
			if (objectId == AppConstants.ACTIVITY_TASK.longValue() || objectId == AppConstants.ACTIVITY_EVENT.longValue()){
				// Status rows come from DefaultConstants and carry the type code that a tap sends
				// as statusCode.
				infoItems = defaultConstants.getStatusEnabled();
				adapter = new HierarchyAdapter(context, null,
						infoItems);
				lvMenu.setVisibility(View.VISIBLE);
				lvMenu.setAdapter(adapter);
			}
		} else if("By Priority".equals(actionBarTitle)){
			if (objectId == AppConstants.ACTIVITY_TASK.longValue()){
				// Priority rows come from DefaultConstants and carry the type code that a tap
				// sends as priorityCode.
				infoItems = defaultConstants.getPrioritiesEnabled();
				adapter = new HierarchyAdapter(context, null,
						infoItems);
				lvMenu.setVisibility(View.VISIBLE);
				lvMenu.setAdapter(adapter);
			}
		} else if("By Tag".equals(actionBarTitle) || "By Tags".equals(actionBarTitle)){
			if (objectId == AppConstants.ACTIVITY_TASK.longValue() || objectId == AppConstants.ACTIVITY_NOTE
					.longValue() || objectId == AppConstants.ACTIVITY_CALLLOG.longValue() ||objectId == AppConstants.ACTIVITY_EVENT.longValue()) {
				infoItems = defaultConstants.getActivitiesTagsList();
				if(infoItems != null && infoItems.size() > 0){
					// Tags are sorted ascending through AppCommonUtil before display.
					infoItems = commonUtil.sortValues(infoItems, "asc");
					adapter = new HierarchyAdapter(context, null,
							infoItems);
					lvMenu.setVisibility(View.VISIBLE);
					lvMenu.setAdapter(adapter);
				}else{
					noViewFound.setText(getResources().getString(R.string.no_tags_found));
					noViewFound.setVisibility(View.VISIBLE);
				}
			}
		} else if("By Type".equals(actionBarTitle)){
			// Unlike the other options, this one is not limited by objectId. Its two fixed rows
			// are named "Incoming" and "Outgoing", and those names drive callTypeCode on tap.
			infoItems = new ArrayList<DropDown>();
			DropDown dropDown = new DropDown();
			dropDown.setName("Incoming");
			dropDown.setId("0");
			infoItems.add(dropDown);
			DropDown dropDown1 = new DropDown();
			dropDown1.setName("Outgoing");
			dropDown1.setId("1");
			infoItems.add(dropDown1);
			adapter = new HierarchyAdapter(context, this,
					infoItems);
			lvMenu.setVisibility(View.VISIBLE);
			lvMenu.setAdapter(adapter);
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Re-enables the list that a row tap disabled, so the rows respond again when this
		// fragment is shown.
		if(lvMenu != null){
			lvMenu.setEnabled(true);
		}

		super.onHiddenChanged(hidden);

		// Only a visible, embedded fragment updates the host action bar. "task" lists get " Lists"
		// appended, matching the dialog title.
		if (!hidden && !getShowsDialog()) {
			String tempActionBarTitle = actionBarTitle;
			if("task".equals(objectSpecific)){
				tempActionBarTitle = actionBarTitle + " Lists";
			}
			velvizaHomePage.updateActionBarDetails(tempActionBarTitle,
					actionBarSubTitle);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// A cancelled dialog notifies onDialogCancelled. This is separate from the onDialogClosed
		// call made during tablet navigation.
		super.onCancel(dialog);
		if(onDialogClosed != null){
			onDialogClosed.onDialogCancelled();
		}
	}

	/**
	 * Drill-down from a row. The new instance holds the sub-list in its field and gets only title,
	 * objectId, subtitle, isSubList, dependentId, mobile view and chart type as arguments, so its
	 * other text arguments fall back to empty strings and its ids to -1.
	 */
	@Override
	public void onHierarchySubList(List<HierarchyItem> hierarchyList,
			String menuName, String actionBarSubTitle, long dependentId) {
		ActivityHierarchyList activityHierarchyList = new ActivityHierarchyList();
		activityHierarchyList.initHierarchyList(hierarchyList);
		activityHierarchyList.initData(
				fragmentManager, onDialogClosed);
		Bundle bundle = new Bundle();
		bundle.putString("title", menuName);
		bundle.putLong("objectId", objectId);
		bundle.putString("subTitle", actionBarSubTitle);
		bundle.putBoolean("isSubList", true);
		bundle.putLong("dependentId", dependentId);
		bundle.putString("mobile_view", mobileView);
		bundle.putString("chartType", chartType);
		activityHierarchyList.setArguments(bundle);

		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		// On tablets, this dialog is dismissed and the new one is shown as a dialog tagged
		// menuName; DialogFragment.show commits the transaction itself. On phones, the committed
		// transaction carries only the hide of this fragment, and switchFragment places the new
		// one.
		if(velvizaHomePage.isTablet()){
			this.dismiss();
			activityHierarchyList.show(fragmentTransaction, menuName);
		} else {
			fragmentTransaction.hide(this);
			velvizaHomePage.switchFragment(activityHierarchyList, menuName);
			fragmentTransaction.commit();
		}


	}

}
