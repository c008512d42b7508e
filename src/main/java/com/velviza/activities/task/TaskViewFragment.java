/*
 * Shows one opened task with two views, Overview and Work Log. On tablets both are pages of a
 * ViewPager with sliding tabs, while on phones a drop-down in the toolbar swaps a single child
 * fragment in fl_convert_container, and currentFragmentTag names the one shown. Refreshes travel
 * through argument bundles under isRefresh, refreshTo and refresh_page: onHiddenChanged reads and
 * clears its own flags, passes them back to the fragment named by fragmentName and pushes them
 * into children through refreshFragments. updateIndexObject writes an edited task into the
 * activityList JSON array and tells the Overview fragment.
 */
package com.velviza.activities.task;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apputil.AppConstants;
import com.velviza.common.ViewPagePagerAdapter;
import com.velviza.customviews.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment shows the view of the opened task.
 * <p/>
 * {@link com.velviza.apptivoapp.ActivitiesFragment}
 */
public class TaskViewFragment extends ActivitiesFragment {

    /**
     * {@link com.velviza.apptivoapp.ActivitiesFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * {@link com.velviza.apptivoapp.ActivitiesFragment#onActivityCreated(android.os.Bundle)}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers for options menu callbacks so that onCreateOptionsMenu runs and can empty the
        // menu while this task is shown.
        setHasOptionsMenu(true);
    }


    /**
     * {@link com.velviza.apptivoapp.ActivitiesFragment#onViewCreated(android.view.View, android.os.Bundle)}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The task's name becomes the title; updateActionBar replaces it later when the name
        // changes.
        actionBarTitle = objectRefName;
        navigationOptions = new ArrayList<>();

        /** Add Overview list as a default list object. */
        navigationOptions.add("Overview");
        // The list order fixes positions. The drop-down reports positions into this list, and on
        // tablets page 0 is Overview, which updateIndexObject relies on when it takes
        // listPagerAdapter.getItem(0).
        navigationOptions.add("Work Log");

        // With no home page reference, the tablet and phone setup below is skipped.
        if(velvizaHomePage != null) {
            velvizaHomePage.updateIsActionBarTitleEnabled(true);
            navigationAdapter = new NavigationAdapter(navigationOptions, context);

            if (velvizaHomePage.isTablet()) {
                vpListViewPager = (ViewPager) view.findViewById(R.id.vp_activities);
                // A limit equal to the option count, here 2, keeps both pages attached while the
                // other is on screen, so refreshes pushed to each pager item reach a live
                // fragment.
                vpListViewPager.setOffscreenPageLimit(navigationOptions.size());
                llayActivityTabContainer.setVisibility(View.VISIBLE);
                /** Adding ViewPager adapter */
                listPagerAdapter = new ViewPagePagerAdapter(getChildFragmentManager(),
                        getFragmentList(navigationOptions), navigationOptions);
                vpListViewPager.setAdapter(listPagerAdapter);
                SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_activity_tabs);
                mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(android.R.color.white));
                mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
                mSlidingTabLayout.setDistributeEvenly(true);
                mSlidingTabLayout.setViewPager(vpListViewPager);
            } else {
                // On phones the title is hidden and the drop-down container spView is shown
                // instead; onHiddenChanged later places it in the toolbar.
                velvizaHomePage.updateIsActionBarTitleEnabled(false);
                spView.setVisibility(View.VISIBLE);
                setDropDownNavigationAdapter(true);
            }
        }
        // Runs for both layouts and also when velvizaHomePage is null; on phones this repeats the
        // adapter setup done a few lines above.
        setDropDownNavigationAdapter(true);
    }

    /**
     * Builds one fragment per option, in list order, for the tablet pager. An option without a
     * case leaves the fragment null and it is left out, so the result can be shorter than the
     * option list.
     */
    private List<Fragment> getFragmentList(List<String> listOption){
        List<Fragment> fragmentList = new ArrayList<>();
        for(String option : listOption){
            Fragment fragment = null;
            switch(option) {
                case "Overview" :
                    fragment = new ViewActivityObject();
                    break;
                case "Work Log" :
                    WorkLogList workLogList = new WorkLogList();
                    fragment = workLogList;
                    // Gets the parent fragment manager, not the child one, as the phone path in
                    // switchActivityView does.
                    workLogList.intWorkLogList(getFragmentManager());
                    break;
            }

            if(fragment != null) {
                if ("Overview".equals(option)) {
                    fragment.setArguments(getOverviewBundle());
                } else if ("Work Log".equals(option)) {
                    // The work log also gets the app it came from and this fragment's tag under
                    // fragmentName, the key onHiddenChanged reads to find the fragment a refresh
                    // is passed back to.
                    Bundle activityBundle = getActivityBundle();
                    activityBundle.putString("isAppFrom", isFrom);
                    activityBundle.putString("fragmentName", getTag());
                    fragment.setArguments(activityBundle);
                } else {
                    fragment.setArguments(getActivityBundle());
                }

                fragmentList.add(fragment);
            }
        }

        return fragmentList;
    }


    /**
     * {@link com.velviza.apptivoapp.ActivitiesFragment#onCreateOptionsMenu(android.view.Menu, android.view.MenuInflater)}
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears whatever items the menu holds when this callback runs, so earlier entries are
        // hidden while the task is open.
        menu.clear();
    }


    /**
     * {@link com.velviza.apptivoapp.ActivitiesFragment#setActivityId(long)}
     */
    @Override
    public void setActivityId(long activityId) {
        this.activityId = activityId;
    }


    /**
     * Shows the navigation drop down and switches the inner view on selection.
     */
    private void setDropDownNavigationAdapter(final boolean isItemSelectEnabled) {
        // Without the drop-down view nothing is wired. A new listener replaces any earlier one,
        // each with its own fresh skip flag.
        if(spNavigation != null) {
            spNavigation.setVisibility(View.VISIBLE);
            spNavigation.setAdapter(navigationAdapter);
            spNavigation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Lets the first selection callback be swallowed when handling is disabled. Both
                // calls in this class pass true, so every selection, including the first Overview
                // one, is handled.
                boolean isItemSelect = false;

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position,
                                           long id) {
                    /*
                      Skip the first selection when selection handling is disabled.
                     */
                    if (!isItemSelectEnabled && !isItemSelect) {
                        isItemSelect = true;
                        return;
                    }
                    navigationPosition = position;
                    String listName = navigationOptions.get(position);
                    switch (listName) {
                        case "Overview":
                            switchViewFragment("ViewActivityObject", getOverviewBundle());
                            // isPageRefresh is set by refreshFragments after a work log refresh.
                            // After 1000 ms this writes updatedTaskObject back at objectPosition,
                            // reruns the refresh handling and clears the flag, so the update
                            // happens once.
                            if (isPageRefresh) {
                                Handler myHandler = new Handler();
                                myHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateIndexObject(updatedTaskObject, objectPosition);
                                        onHiddenChanged(false);
                                        isPageRefresh = false;
                                    }
                                }, 1000);
                            }
                            break;
                        // Every other option, in practice Work Log, goes to switchActivityView
                        // with a fresh activity bundle.
                        default:
                            switchActivityView(listName, getActivityBundle());
                            break;
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

    }


    /**
     * {@link com.velviza.apptivoapp.ActivitiesFragment#onConfigurationChanged(android.content.res.Configuration)}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(navigationAdapter != null) {
            // Redraws the drop-down entries after a configuration change such as rotation.
            navigationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * {@link com.velviza.apptivoapp.ActivitiesFragment#onHiddenChanged(boolean)}
     */
    @Override
    public void onHiddenChanged(boolean isHidden) {
        // The host activity must be a VelvizaHomePage, or this cast throws ClassCastException.
        velvizaHomePage = (VelvizaHomePage)context;
        // On phones the work below runs only once a child fragment has been shown and its tag
        // recorded; tablets always proceed.
        if (!isHidden && (currentFragmentTag != null || velvizaHomePage.isTablet())) {
            updateActionBarMenu();
            if (velvizaHomePage.isTablet()) {
                velvizaHomePage.updateIsActionBarTitleEnabled(true);
            } else {
                velvizaHomePage.updateIsActionBarTitleEnabled(false);
            }
            boolean isRefresh = getArguments().getBoolean("isRefresh", false);
            String refreshTo = getArguments().getString("refreshTo", null);
            String appFrom = getArguments().getString("fragmentName", null);
            // The flags are read first and then cleared in this fragment's own arguments, so one
            // refresh request is acted on only once.
            getArguments().putBoolean("isRefresh", false);
            getArguments().putString("refreshTo", null);
            if (isRefresh) {
                // Passes the refresh back to the fragment that opened this task, found by tag in
                // the parent manager. When objectId is the projects object, that fragment is also
                // flagged with refresh_page.
                Fragment isAppFrom = getFragmentManager().findFragmentByTag(appFrom);
                if (isAppFrom != null) {
                    isAppFrom.getArguments().putBoolean("isRefresh", isRefresh);
                    isAppFrom.getArguments().putString("refreshTo", refreshTo);
                    if(objectId == AppConstants.OBJECT_PROJECTS){
                        isAppFrom.getArguments().putBoolean("refresh_page", true);
                    }
                }
            }

            Fragment fragment;
            if(velvizaHomePage.isTablet()){
                // Tablets use the page on screen; phones use the child named by
                // currentFragmentTag, which may be absent.
                fragment = listPagerAdapter.getItem(vpListViewPager.getCurrentItem());
            }else{
                fragment = getChildFragmentManager().findFragmentByTag(currentFragmentTag);
            }
            if (fragment != null) {
                // isResetFragment turns one refresh into a plain onHiddenChanged(false) call on
                // the child; it is cleared below in either case.
                if (isRefresh && !isResetFragment) {
                    if(velvizaHomePage.isTablet()){
                        int fragmentLength = listPagerAdapter.getCount();
                        // Tablets refresh every pager page, then at once apply any pending task
                        // update recorded by a work log refresh, without the delay used on the
                        // drop-down path.
                        for(int i=0; i<fragmentLength; i++){
                            refreshFragments(listPagerAdapter.getItem(i),isRefresh,refreshTo);
                        }
                        if(isPageRefresh) {
                            updateIndexObject(updatedTaskObject, objectPosition);
                            isPageRefresh = false;
                        }
                    }else{
                        refreshFragments(fragment,isRefresh,refreshTo);
                    }
                } else {
                    fragment.onHiddenChanged(false);
                }
            }
            isResetFragment = false;
        }
        // Only phones host spView in the toolbar. Hiding removes it, and showing removes and then
        // re-adds it so it is never added twice, since addView throws for a view that already has
        // a parent.
        if(!velvizaHomePage.isTablet()) {
            if (isHidden) {
                ((Toolbar) ((Activity) context).findViewById(R.id.tb_toolbar)).removeView(spView);
            } else {
                Toolbar toolbar = (Toolbar) ((Activity) context).findViewById(R.id.tb_toolbar);
                toolbar.removeView(spView);
                ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.MATCH_PARENT);
                toolbar.addView(spView, params);
            }
        }
    }

    /**
     * Writes the refresh flags into a child's arguments, which must exist, then calls the child's
     * onHiddenChanged(false) so it acts on them at once. A WorkLogList refresh also marks this
     * fragment and keeps the activityObject from this fragment's arguments as updatedTaskObject
     * for the later index update.
     */
    private void refreshFragments(Fragment fragment, boolean isRefresh,String refreshTo){
        fragment.getArguments().putBoolean("isRefresh", isRefresh);
        fragment.getArguments().putString("refreshTo", refreshTo);
        if (fragment instanceof ViewActivityObject) {
            fragment.getArguments().putBoolean("refresh_page", true);
        }else if (fragment instanceof WorkLogList) {
            /** By this activity details get refreshed */
            this.isRefresh = true;
            isPageRefresh = true;
            updatedTaskObject = getArguments().getString("activityObject");
        }else {
            this.isRefresh = true;
        }
        fragment.onHiddenChanged(false);
    }


    /**
     * {@link com.velviza.apptivoapp.ActivitiesFragment#updateActionBarMenu()}
     */
    @Override
    public void updateActionBarMenu() {
        /** Rebuild the options menu. */
        getActivity().invalidateOptionsMenu();

    }

    /**
     * {@link com.velviza.apptivoapp.ActivitiesFragment#switchViewFragment(String, android.os.Bundle)}
     */
    @Override
    public void switchViewFragment(String fragmentName, Bundle arguments) {

        // If a fragment with this tag is already in the child manager, the transaction below
        // commits empty and nothing changes.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentName);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        if (fragment == null) {

            if (currentFragmentTag != null) {
                /* Remove the current fragment from Fragment transaction.*/
                Fragment currentFragment = getChildFragmentManager().findFragmentByTag(currentFragmentTag);
                if (currentFragment != null) {
                    fragmentTransaction.remove(currentFragment);
                }
            }
            // The tag becomes ViewActivityObject whatever fragmentName is, and a fragment is only
            // added when that is the name asked for.
            currentFragmentTag = "ViewActivityObject";

            /** Clear the activity list fragment. */
            activityListFragment = null;

            if ("ViewActivityObject".equals(fragmentName)) {
                fragment = new ViewActivityObject();
                fragment.setArguments(arguments);
                /** Add the fragment to container and add fragment to fragmentTag for future reuse */
                fragmentTransaction.add(R.id.fl_convert_container, fragment, "ViewActivityObject");
            }

        }


        // commitAllowingStateLoss lets this run even after the activity has saved its state, at
        // the cost that the change may not survive a state restore.
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * {@link com.velviza.apptivoapp.ActivitiesFragment#updateIndexObject(String)}
     */
    @Override
    public void updateIndexObject(String responseObject) {
        // -1 means no position, which sends the call to the whole-list branch of the two-argument
        // version.
        updateIndexObject(responseObject,-1);
    }

    /**
     * {@link com.velviza.apptivoapp.ActivitiesFragment#updateIndexObject(String, int)}
     */
    @Override
    public void updateIndexObject(String activityObject, int objectPosition) {
        // With a position, the task replaces that entry: for activityList [{id:1},{id:2}],
        // position 1 and {id:3}, the list becomes [{id:1},{id:3}]. org.json pads with nulls when
        // the position is past the end.
        if (objectPosition != -1 && activityObject != null) {
            JSONArray  responseObject = null;
            // An empty or null activityList leaves responseObject null, and null is what the
            // Overview fragment then receives.
            if (activityList != null && !"".equals(activityList)) {
                try {
                    responseObject = new JSONArray(activityList);
                    responseObject.put(objectPosition, new JSONObject(activityObject));
                    activityList = responseObject.toString();
                } catch (JSONException e) {
                    // If the list fails to parse, responseObject stays null. If only the task
                    // fails, it holds the parsed but unchanged list, and activityList is not
                    // rewritten.
                    Log.d("Activities Fragment", "Json Exception Activities Fragment ::: updateIndexObject" + e.getMessage());
                }
            }

            Fragment fragment ;
            velvizaHomePage = (VelvizaHomePage)context;
            // On tablets page 0 is the Overview page, given the option order set in onViewCreated.
            if(velvizaHomePage.isTablet()){
                fragment =
                        listPagerAdapter.getItem(0);
            }else{
                fragment  =
                        getChildFragmentManager().findFragmentByTag(currentFragmentTag);
            }

            if (fragment != null && fragment instanceof ViewActivityObject) {
                ((ViewActivityObject) fragment).notifyPagerAdapter(responseObject, objectPosition);
            }
        } else if (activityObject != null && activityList != null) {
            // Without a position the given string replaces the whole list, but only when a list
            // was already loaded.
            activityList = activityObject;
        }
        // Marks this fragment for a full refresh; onHiddenChanged reads and clears isRefresh the
        // next time it is shown.
        if(getArguments() != null){
            getArguments().putBoolean("refresh_page",true);
            getArguments().putBoolean("isRefresh",true);
        }
    }

    /**
     * Switch the associate Option inner view with arguments and associate Option Id.
     *
     * @param listValue
     *            The list Option String value which shows the current view name.
     * @param arguments
     *            The Bundle argument.
     */
    private void switchActivityView(String listValue, Bundle arguments) {

        /** Initialize the fragment transaction. */
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        /*
         * Create the work log list when listValue is Work Log.
		 */
        switch (listValue) {
            // Only Work Log builds a new fragment; for any other name activityListFragment keeps
            // whatever value it already had.
            case "Work Log":
                WorkLogList workLogList = new WorkLogList();
                activityListFragment = workLogList;
                // Adds the same extra keys as the tablet Work Log page, so the list can point back
                // to this fragment by its tag.
                arguments.putString("isAppFrom", isFrom);
                arguments.putString("fragmentName", getTag());
                workLogList.intWorkLogList(getFragmentManager());
                break;
            default:
                break;
        }

        /** Check the fragment is not equals to null. */
        if (activityListFragment != null) {
            /** Find the current fragment by its tag. */
            Fragment workCalendarFragment = getChildFragmentManager()
                    .findFragmentByTag(currentFragmentTag);
            /*
			 * Remove the current fragment before adding the
			 * activityListFragment.
			 */
            if (workCalendarFragment != null) {
                // Remove the current fragment from fragment manager.
                fragmentTransaction.remove(workCalendarFragment);
            }
            /* Set the arguments to activityListFragment fragment. */
            activityListFragment.setArguments(arguments);
            /*
			 * Add the activityListFragment to fragmentTransaction with ID of
			 * fl_convert_container, tagged with listValue.
			 */
            fragmentTransaction.add(R.id.fl_convert_container,
                    activityListFragment, listValue);
            /* Set the current fragment tag to listValue. */
            currentFragmentTag = listValue;
            // Unlike switchViewFragment, this uses commit, which throws IllegalStateException if
            // the activity state has already been saved.
            fragmentTransaction.commit();
        }
    }

    /**
     * {@link com.velviza.apptivoapp.ActivitiesFragment#updateActionBar(String, long, int)}
     */
    @Override
    public void updateActionBar(String objectRefName, long objectRefId,
                                int objectPosition) {
        this.actionBarTitle = objectRefName;
        this.activityId = objectRefId;
        this.objectPosition = objectPosition;
        final VelvizaHomePage velvizaHomePage = (VelvizaHomePage)context;
        // Only tablets opened from home push the title to the action bar, once now and again 200
        // ms later if this fragment is still visible.
        if (velvizaHomePage.isTablet() && "home".equals(isFrom)){
            velvizaHomePage.updateActionBarDetails(this.actionBarTitle, null);
            final VelvizaHomePage  finalVelvizaHomePage = velvizaHomePage;
            Handler myHandler = new Handler();
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                if(isVisible()) {
                    finalVelvizaHomePage.updateActionBarDetails(TaskViewFragment.this.actionBarTitle, null);
                }
                }
            },200);
        }
        if(navigationAdapter != null) {
            navigationAdapter.notifyDataSetChanged();
        }

        Fragment fragment ;
        // Tablets rename every pager page, while phones rename only the child named by
        // currentFragmentTag. The tablet branch needs the listPagerAdapter built in onViewCreated.
        if(velvizaHomePage.isTablet()){
            int fragmentLength = listPagerAdapter.getCount();
            for(int i=0; i<fragmentLength; i++){
                updateObjectRefName(listPagerAdapter.getItem(i), this.actionBarTitle);
            }
        }else{
            fragment  =
                    getChildFragmentManager().findFragmentByTag(currentFragmentTag);
            updateObjectRefName(fragment, this.actionBarTitle);
        }
    }

    @Override
    public void setTaskDependencyStatus(boolean isTaskDependency, List<String> dependentToTasks) {
        // The dependency flag is kept in hasProjectAssociation, next to the ids of the tasks this
        // one depends on.
        this.hasProjectAssociation = isTaskDependency;
        this.dependentTaskIds = dependentToTasks;
    }
}
