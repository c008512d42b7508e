/*
 * Shows a project's team, scope or tasks as two swipeable tabs, chosen by the mode string passed
 * to initProjectTeam, which must run before the fragment is created. In team and scope modes
 * onViewCreated only starts a server request, and onHttpResponse later fills the two shared arrays
 * and builds the pager. In task mode the tasks already in the project object are split into open
 * and completed lists and shown at once. getFragmentList turns the two arrays into one tab
 * fragment each, and onHiddenChanged sets the action bar title and can reload a milestone's tasks
 * when the arguments ask for a refresh.
 */
package com.velviza.project;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.customviews.SlidingTabLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab view for the team, scope and tasks of a project
 */
public class ProjectTeam extends Fragment implements OnHttpResponse {

	ViewPager vpListViewPager;
	Context context;
	AppCommonUtil commonUtil;
	/**
	 * Data for the first tab, reused by every mode: employees in team mode, requirements in scope
	 * mode, open tasks in task mode.
	 */
	JSONArray employeeRequirementArray = new JSONArray();
	/**
	 * Data for the second tab: customer contacts in team mode, cases in scope mode, completed
	 * tasks in task mode.
	 */
	JSONArray contactCasesArray = new JSONArray();

	ListPagerAdapter listPagerAdapter;

	SlidingTabLayout stlTeam;

	/**
	 * Mode set by initProjectTeam; only "team", "scope" and "task" produce tabs, a title and
	 * fragments, and any other value leaves the pager empty.
	 */
	private String isFrom;
	private VelvizaHomePage velvizaHomePage;
	private JSONObject detailObject;
	private String objectRefName;
	List<String> tabNames;
	View rootView;

	/**
	 * initialize the view of the tabs
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		velvizaHomePage = (VelvizaHomePage) getActivity();
		// detailObject is dereferenced here, so initProjectTeam must have supplied it before the
		// fragment is shown.
		objectRefName = detailObject.optString("name");
		commonUtil = new AppCommonUtil(context);
		rootView = inflater.inflate(R.layout.app_tab_list, container, false);
		// Sets the action bar title on first display, since onHiddenChanged is not called for the
		// initial show; rootView is assigned just above because the refresh branch hides it.
		onHiddenChanged(false);
		return rootView;
	}

	/**
	 * initialize the project details and the tab mode
	 * 
	 * @param detailObject
	 * @param isFrom
	 */

	public void initProjectTeam(JSONObject detailObject, String isFrom) {
		this.detailObject = detailObject;
		this.isFrom = isFrom;
	}

	/**
	 * customize the display page and add fragments to ViewPager
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		vpListViewPager = (ViewPager) view.findViewById(R.id.vp_activities);
		View llTabListContainer = view.findViewById(R.id.ll_tab_list_container);

		stlTeam = (SlidingTabLayout) view.findViewById(R.id.stl_activities);
		// Keeps up to three pages on each side alive, so with two tabs neither fragment is
		// destroyed while swiping.
		vpListViewPager.setOffscreenPageLimit(3);
		llTabListContainer.setVisibility(View.VISIBLE);
		tabNames = new ArrayList<String>();

		// Team and scope modes only start a request here; the pager stays empty until
		// onHttpResponse builds the adapter from the reply.
		if ("team".equals(isFrom)) {
			tabNames.add("Employee Team");
			tabNames.add("Customer Team");
			commonUtil.getProjectPeople(detailObject.optString("id"), this,
					"team");
		} else if ("scope".equals(isFrom)) {
			tabNames.add("Related Requirements");
			tabNames.add("Related Cases");
			commonUtil.getRequirementCases(detailObject.optString("id"), this);
		} else if ("task".equals(isFrom)) {
			tabNames.add("Open Tasks");
			tabNames.add("Completed Tasks");
			employeeRequirementArray = new JSONArray();
			contactCasesArray = new JSONArray();
			if (detailObject != null) {

				// A "children" array takes precedence over "tasks"; if neither exists both lists
				// stay empty.
				JSONArray tasksArray = detailObject.optJSONArray("children");

				if (tasksArray == null) {
					tasksArray = detailObject.optJSONArray("tasks");
				}
				if (tasksArray != null) {
					for (int count = 0; count < tasksArray.length(); count++) {
						JSONObject tasksObject = tasksArray.optJSONObject(count);
						String statusName = tasksObject.optString("statusName");
						String statusCode = tasksObject.optString("statusCode");
						// A task counts as completed only when both fields match, so a task with
						// statusName "Completed" but statusCode "3" lands in the open list.
						if ("Completed".equals(statusName)
								&& "4".equals(statusCode)) {
							contactCasesArray.put(tasksObject);
						} else {
							employeeRequirementArray.put(tasksObject);
						}
					}
				}
			}
			// Task mode needs no request, so the pager is built here from the split lists.
			listPagerAdapter = new ListPagerAdapter(getChildFragmentManager(),
					getFragmentList(), tabNames);
			vpListViewPager.setAdapter(listPagerAdapter);
			stlTeam.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
			stlTeam.setSelectedIndicatorColors(AppCommonUtil.getColor(context,
					android.R.color.white));
			stlTeam.setDistributeEvenly(true);
			stlTeam.setViewPager(vpListViewPager);
		}
		setHasOptionsMenu(true);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden == false && velvizaHomePage != null) {
			if ("team".equals(isFrom)) {
				velvizaHomePage.updateActionBarDetails(objectRefName, "Team");
			} else if ("scope".equals(isFrom)) {
				velvizaHomePage.updateActionBarDetails(objectRefName, "Scope");
			} else if ("task".equals(isFrom)) {
				velvizaHomePage.updateActionBarDetails(objectRefName,
						"Tasks Details");
			}
		}

		// Runs only for the fragment tagged "ProjectTeamTask" when its arguments carry isRefresh
		// true, such as after a task was changed elsewhere.
		if (getArguments() != null
				&& getArguments().getBoolean("isRefresh", false)
				&& getTag() != null && "ProjectTeamTask".equals(getTag())) {
			Fragment milestoneView = getFragmentManager().findFragmentByTag(
					"MileStoneView");
			// Flags the milestone screen to reload itself as well when it is shown again.
			if (milestoneView != null) {
				milestoneView.getArguments().putBoolean("refresh_page", true);
			}
			AppCommonUtil milestonesUtil = new AppCommonUtil(context);
			// The view stays hidden until the "getMileStoneById" reply rebuilds the tabs and makes
			// it visible again.
			rootView.setVisibility(View.GONE);
			milestonesUtil.getMileStoneById(detailObject.optString("id"),
					detailObject.optString("projectId"), this,
					"getMileStoneById");
			// Clearing the flag makes the reload happen once per refresh request rather than on
			// every show.
			getArguments().putBoolean("isRefresh", false);
		}
	}

	/**
	 * This method is used to handle the async response from server.
	 */
	@Override
	public void onHttpResponse(String response, String requestName)
			throws JSONException, ParseException {
		// Every reply is parsed before the request name is checked, so a reply that is not a JSON
		// object throws JSONException.
		JSONObject jsonObject = new JSONObject(response);
		if ("getRequirementsCases".equals(requestName)) {
			// optJSONArray gives null when a key is missing, and that null is handed on to the tab
			// fragment.
			contactCasesArray = jsonObject.optJSONArray("projectCase");
			employeeRequirementArray = jsonObject
					.optJSONArray("projectRequirements");
		} else if ("getMileStoneById".equals(requestName)) {
			// Re-splits the reloaded milestone tasks with the same rule as onViewCreated, into
			// fresh arrays so no old task remains.
			JSONArray taskArray = jsonObject.optJSONArray("tasks");
			contactCasesArray = new JSONArray();
			employeeRequirementArray = new JSONArray();
			if (taskArray != null) {
				for (int count = 0; count < taskArray.length(); count++) {
					JSONObject taskObject = taskArray.optJSONObject(count);
					String statusName = taskObject.optString("statusName");
					String statusCode = taskObject.optString("statusCode");
          if ("Completed".equals(statusName) && "4".equals(statusCode)) {
            contactCasesArray.put(taskObject);
          } else {
            employeeRequirementArray.put(taskObject);
          }
				}
			}
		} else if (requestName.startsWith("getProjectById")) {
			// A reply of "{}" means there is no data. The arrays are recreated before the people
			// are added, so a repeated call replaces them.
			if (!"{}".equals(response)) {
				JSONObject responseObject = jsonObject
						.optJSONObject("responseObject");
				if (responseObject != null) {
					if (responseObject.length() != 0) {
						JSONArray projectPeopleArray = responseObject
								.optJSONArray("projectPeople");
						detailObject = responseObject;
						employeeRequirementArray = new JSONArray();
						contactCasesArray = new JSONArray();
						// This loop is skipped if the response has no "projectPeople" array. People
						// whose type is neither OWN_EMPLOYEE nor CUSTOMER_CONTACT are dropped.
						for (int count = 0; projectPeopleArray != null
								&& count < projectPeopleArray.length(); count++) {
							JSONObject projectPeopleObect = projectPeopleArray
									.optJSONObject(count);
							String personType = projectPeopleObect
									.optString("personType");
							if ("OWN_EMPLOYEE".equals(personType)) {
								employeeRequirementArray
										.put(projectPeopleObect);
							} else if ("CUSTOMER_CONTACT".equals(personType)) {
								contactCasesArray.put(projectPeopleObect);
							}
						}
					}
				}
			}
		}
		// Each reply, whatever its request name, replaces the adapter with newly created fragments
		// built from the current arrays, then shows the view and removes the progress overlay.
		listPagerAdapter = new ListPagerAdapter(getChildFragmentManager(),
				getFragmentList(), tabNames);
		vpListViewPager.setAdapter(listPagerAdapter);
		stlTeam.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		stlTeam.setSelectedIndicatorColors(AppCommonUtil.getColor(context,
				android.R.color.white));
		stlTeam.setDistributeEvenly(true);
		stlTeam.setViewPager(vpListViewPager);
		rootView.setVisibility(View.VISIBLE);
		ProgressOverlay.removeProgress();
	}

	/**
	 * Get the tab fragments for the current mode (team, scope or task)
	 * 
	 * @return the list of tab fragments
	 */
	private List<Fragment> getFragmentList() {
		// Fragments are added in the same order as the tab names from onViewCreated, so index 0 is
		// always the first tab's data.
		List<Fragment> fList = new ArrayList<Fragment>();
		if ("team".equals(isFrom)) {
			EmployeeTeam employeeTeamFragment = new EmployeeTeam();
			CustomerTeam customerTeamFragment = new CustomerTeam();
			employeeTeamFragment.initEmployeeTeam(employeeRequirementArray,
					detailObject);
			customerTeamFragment.initCustomerTeam(contactCasesArray,
					detailObject);
			fList.add(employeeTeamFragment);
			fList.add(customerTeamFragment);
		}
		else if ("scope".equals(isFrom)) {
			RequirementScope requirementScopeFragment = new RequirementScope();
			requirementScopeFragment.initRequirementScope(
					employeeRequirementArray, detailObject);
			fList.add(requirementScopeFragment);
			CasesScope casesScopeFragment = new CasesScope();
			casesScopeFragment.initCasesScope(contactCasesArray, detailObject);
			fList.add(casesScopeFragment);
		} else if ("task".equals(isFrom)) {
			ProjectTaskList projectTaskListFragment1 = new ProjectTaskList();
			Bundle taskArguments1 = new Bundle();
			// String.valueOf writes the array as JSON text for the bundle; a null array becomes
			// the string "null".
			taskArguments1.putString("taskArray",
					String.valueOf(employeeRequirementArray));
			taskArguments1.putString("detailData",
					String.valueOf(detailObject));
			taskArguments1.putString("isFrom", "openTask");
			// Passes this fragment's tag so the task list can refer back to it.
			taskArguments1.putString("fragmentName", getTag());
			projectTaskListFragment1.setArguments(taskArguments1);
			fList.add(projectTaskListFragment1);

			ProjectTaskList projectTaskListFragment2 = new ProjectTaskList();
			Bundle taskArguments2 = new Bundle();
			taskArguments2.putString("taskArray",
					String.valueOf(contactCasesArray));
			taskArguments2.putString("detailData",
					String.valueOf(detailObject));
			taskArguments2.putString("isFrom", "completedTask");
			taskArguments2.putString("fragmentName", getTag());
			projectTaskListFragment2.setArguments(taskArguments2);
			fList.add(projectTaskListFragment2);
		}
		return fList;
	}

	/**
	 * ListPagerAdapter to customize the displaying ViewPager with
	 * FragmentStatePagerAdapter
	 */
	private static class ListPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * fragments and tabNames are matched by index; tabNames must be at least as long, or
		 * getPageTitle fails.
		 */
		private final List<Fragment> fragments;
		private final List<String> tabNames;

		ListPagerAdapter(FragmentManager fm, List<Fragment> fragments,
				List<String> tabNames) {
			super(fm);
			this.fragments = fragments;
			this.tabNames = tabNames;
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabNames.get(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes the pager discard and recreate its fragments
			// whenever the data set changes.
			return POSITION_NONE;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			AppCommonUtil.hideSoftKeyboard(context, getView());
			// The home button only navigates back in task mode; in other modes it just hides the
			// keyboard and passes the event on.
			if ("task".equals(isFrom)) {
				getActivity().onBackPressed();
			}
		}
		return super.onOptionsItemSelected(item);
	}

}
