/*
 * Shows one tab per app the user can access, each tab an ObjectList fragment set up as a "my work
 * queue" list. onViewCreated prepares the tab strip and asks the service for the user's apps.
 * onHttpResponse filters the returned object ids, builds one fragment and title per accepted id,
 * and attaches them through MyPageAdapter. onHiddenChanged sets the action bar title and passes a
 * one-shot refresh request on to the selected tab. fragmentList is shared by these steps and stays
 * null until the first response.
 */
package com.velviza.myworkqueue;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.apiservicelayer.MyWorkQueueAPIService;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectList;
import com.velviza.common.RenderHelper;
import com.velviza.customviews.SlidingTabLayout;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This Fragment Contains the MyWorkQueue Tab layout. It includes all app which the user has access.
 */

public class MyWorkQueue extends Fragment implements OnHttpResponse {

    /**
     * The host activity, set in onCreateView and used for every utility, color and service call.
     */
    private Context context;
    private AppCommonUtil commonUtil;
    DefaultConstants defaultConstants;
    private SlidingTabLayout stlTabView;
    private ViewPager mViewPager;
    /**
     * Rebuilt on each apps response and handed to the adapter; onHiddenChanged indexes it by the
     * pager's current item.
     */
    private List<Fragment> fragmentList;
    private VelvizaHomePage velvizaHomePage;
    private TextView tvNoDataFound;
    private LinearLayout llTabListContainer;

    /**
     * The host activity must be an VelvizaHomePage, or the cast below throws ClassCastException.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.activities_myworkqueue_list, viewGroup, false);
        context = getActivity();
        commonUtil = new AppCommonUtil(context);
        velvizaHomePage = (VelvizaHomePage) context;
        // Records the screen under the homepage label, then ": ", then the work-queue label.
        AppAnalyticsUtil.setAnalytics(getResources().getString(R.string.homepage)+": "+getResources().getString(R.string.my_work_queue));
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPager = view.findViewById(R.id.viewpager);
        llTabListContainer = view.findViewById(R.id.ll_tab_list_container);
        tvNoDataFound = view.findViewById(R.id.no_data_found);
        stlTabView = view.findViewById(R.id.stl_tabs);
        // Each tab is inflated from tab_indicator, and its title goes into the view with id text1.
        stlTabView.setCustomTabView(R.layout.tab_indicator,android.R.id.text1);
        stlTabView.setSelectedIndicatorColors(AppCommonUtil.getColor(context, android.R.color.white));
        stlTabView.setDistributeEvenly(true);

        // Called directly because onHiddenChanged fires only on hide or show transactions, not on
        // first display. fragmentList is still null here, so only the action bar part takes
        // effect.
        onHiddenChanged(false);
        // The reply comes back through onHttpResponse and is handled there when requestType is
        // "getAllAppsByUser".
        new MyWorkQueueAPIService().getAllAppByUsers(context, this);
    }

    @Override
    public void onHttpResponse(String responseFromServer, String requestType) throws JSONException, ParseException {

        // A null reply, or one arriving while the fragment is not visible, is dropped without
        // building any tabs.
        if (responseFromServer != null && isVisible()) {

            if ("getAllAppsByUser".equals(requestType)) {
                fragmentList = new ArrayList<>();
                List<String> tabNameList = new ArrayList<>();
                // The reply is a JSON array of objects; an entry without objectId reads as 0
                // through optLong.
                JSONArray appListObject = new JSONArray(responseFromServer);
                List<Long> addedObjectIds = new ArrayList<>();
                Map<String,String> appList = defaultConstants.getAppList();
                for (int count = 0; count < appListObject.length(); count++) {
                    long objectId = appListObject.getJSONObject(count).optLong("objectId");

                    // An id becomes a tab only if it is implemented, not already added, present in
                    // the default app list, and not one of the six excluded objects (expense
                    // report, timesheets, orders, inventory management, move transaction,
                    // receiving).
                    if (commonUtil.implementedObjects.contains(objectId) && !addedObjectIds.contains(objectId) && appList.containsKey(String.valueOf(objectId)) && objectId != AppConstants.OBJECT_EXPENSE_REPORT &&
                            objectId != AppConstants.OBJECT_TIMESHEETS && objectId != AppConstants.OBJECT_ORDERS && objectId != AppConstants.OBJECT_INVENTORY_MANAGEMENT && objectId != AppConstants.OBJECT_MOVE_TRANSACTION
                            && objectId != AppConstants.OBJECT_RECEIVING) {
                        AppUtil appUtil = new AppUtil(context);
                        String refKey = AppUtil.getObjectRefIdKey(objectId,null);
                        // The name comes from the AppConstants map when it has the id, otherwise
                        // from commonUtil's map, otherwise the empty string.
                        String appName = commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId));
                        if(appName == null) {
                            appName = "";
                        }
                        if(AppConstants.objectIdToAppName.containsKey(String.valueOf(objectId))){
                            appName = AppConstants.objectIdToAppName.get(String.valueOf(objectId));
                        }

                        // Supplies the message the list shows when it is empty.
                        RenderHelper customRendererRenderHelper = AppUtil.getRenderHelperInstance(objectId, context,null);
                        Bundle arguments = new Bundle();
                        arguments.putBoolean("isFromMyWorkQueue",true);
                        arguments.putString("listIdentifierId", "MyWorkQueue : "+appName);
                        // The id is narrowed to int; tabs get different loader ids as long as
                        // their ids fit in an int.
                        arguments.putInt("loaderId", (int) objectId);
                        arguments.putString("noDataMessage", customRendererRenderHelper.getEmptyMessage());
                        arguments.putInt("noDataIcon", 0);
                        arguments.putLong("objectId", objectId);

                        // Leads and opportunities show the top-right field. Opportunities get a
                        // blue top-right and grey bottom colors, while all other objects get blue
                        // bottom colors and no top-right color.
                        if (objectId == AppConstants.OBJECT_LEADS || objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                            arguments.putBoolean("itemTopRightVisibility", true);
                            if(objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                                arguments.putInt("itemTopRightColor", AppCommonUtil.getColor(context, R.color.blue));
                                arguments.putInt("itemBottomRightColor",AppCommonUtil.getColor(context,R.color.light_grey));
                                arguments.putInt("itemBottomLeftColor",AppCommonUtil.getColor(context,R.color.light_grey));
                            }
                        }
                        if (objectId != AppConstants.OBJECT_OPPORTUNITIES) {
                            arguments.putInt("itemBottomRightColor",AppCommonUtil.getColor(context,R.color.blue));
                            arguments.putInt("itemBottomLeftColor",AppCommonUtil.getColor(context,R.color.blue));
                        }

                        arguments.putString("fragmentName", MyWorkQueue.this.getTag());
                        arguments.putString("objectRefIdKey", refKey);
                        boolean hasEmailPrivilege = false;
                        boolean hasCallLogPrivilege = false;
                        // A null settings list leaves both privileges false; otherwise they are
                        // true only for the exact entries "Emails" and "Call Logs".
                        List<String> collaborationSetting = appUtil.getCollaborationSettings(objectId);
                        if (collaborationSetting != null) {
                            hasEmailPrivilege = collaborationSetting.contains("Emails");
                            hasCallLogPrivilege = collaborationSetting.contains("Call Logs");
                        }

                        Bundle privilegeBundle = new Bundle();
                        privilegeBundle.putBoolean("hasEmailPrivilege", hasEmailPrivilege);
                        privilegeBundle.putBoolean("hasCallPrivilege", hasCallLogPrivilege);
                        arguments.putBundle("privilagedata", privilegeBundle);
                        // The cast needs getCollaborationSettings to return an ArrayList or null.
                        arguments.putStringArrayList("collaborationSetting", (ArrayList<String>) collaborationSetting);
                        arguments.putString("mobile_view","Show All");

                        ObjectList accountsList = new ObjectList();
                        accountsList.setArguments(arguments);
                        // addedObjectIds, fragmentList and tabNameList grow together, so the title
                        // at index i belongs to the fragment at index i.
                        addedObjectIds.add(objectId);
                        fragmentList.add(accountsList);
                        tabNameList.add(appName);
                    }
                }
                // With no accepted ids the tab area is hidden and the no-data text is shown
                // instead.
                if(addedObjectIds.size() > 0){
                    MyPageAdapter myPageAdapter = new MyPageAdapter(getChildFragmentManager(), fragmentList,tabNameList);
                    mViewPager.setAdapter(myPageAdapter);
                    // The limit equals the tab count, so with 5 tabs all 5 pages stay alive while
                    // the user swipes.
                    mViewPager.setOffscreenPageLimit(addedObjectIds.size());
                    // Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
                    // it's PagerAdapter set.
                    stlTabView.setDistributeEvenly(true);
                    // The existing comment's order matters: setViewPager reads the adapter set
                    // just above.
                    stlTabView.setViewPager(mViewPager);
                }else{
                    llTabListContainer.setVisibility(View.GONE);
                    tvNoDataFound.setVisibility(View.VISIBLE);
                }
                // Runs after both branches, so the progress overlay is removed whether or not tabs
                // were built.
                ProgressOverlay.removeProgress();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            /*Set the action bar header for this fragment*/
            if (velvizaHomePage != null) {
                velvizaHomePage.updateActionBarDetails(getResources().getString(R.string.my_work_queue),null);
                getActivity().invalidateOptionsMenu();
            }

            if (getArguments() != null){
                if(getArguments().containsKey("isRefresh") && getArguments().getBoolean("isRefresh")) {
                    // The flag is cleared before the refresh is forwarded, so a later show does
                    // not refresh again.
                    getArguments().putBoolean("isRefresh", false);
                    // Does nothing until the pager adapter is set and fragmentList filled. Only the
                    // currently selected tab is refreshed.
                    int selectedPosition = mViewPager.getCurrentItem();
                    // Guards against an unset list or a position past its end, for example the
                    // current item 0 when fragmentList is empty.
                    Fragment refreshObjectListFragment = (fragmentList != null && selectedPosition < fragmentList.size()) ? fragmentList.get(selectedPosition) : null;
                    if (refreshObjectListFragment != null && refreshObjectListFragment.getArguments() != null) {
                        refreshObjectListFragment.getArguments().putBoolean("isRefresh", true);
                        // The child receives this fragment's "isCreate" value, defaulting to
                        // false, and the flag is then cleared here after the child's refresh.
                        refreshObjectListFragment.getArguments().putBoolean("isCreate", getArguments().getBoolean("isCreate", false));
                        refreshObjectListFragment.onHiddenChanged(false);
                        getArguments().putBoolean("isCreate", false);
                    }
                }
            }

        }
    }

    /**
     * Serves the prebuilt fragments in list order and takes page titles from the parallel names
     * list.
     */
    private class MyPageAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> fragments;
        private final List<String> fragmentNames;

        MyPageAdapter(FragmentManager fragmentManager, List<Fragment> fragments,List<String> fragmentNames) {
            super(fragmentManager);
            this.fragments = fragments;
            this.fragmentNames = fragmentNames;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            super.getPageTitle(position);
            // The title is the name at the same index, which for an app without a known name is
            // the empty string.
            return this.fragmentNames.get(position);
        }
    }
}
