/*
 * Tab-layout variant of the objects home page. It inflates a tab container and places the objects
 * menu list in its left pane. It also shows search and create in the options menu, hiding advanced
 * search for invoices and inventory management. When the tab is shown again, it forwards the
 * isRefresh and isCreate flags from its own arguments to the child fragment that is currently
 * active.
 */
package com.velviza.apptivoapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.velviza.apputil.AppConstants;

public class ObjectsHomeTab extends ObjectsHome {
    VelvizaHomePage velvizaHomePage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View homeView = inflater.inflate(R.layout.velviza_home_tab,
                container, false);
        // The list is inflated with the home view as parent only for layout parameters, then
        // attached explicitly to the left-pane FrameLayout.
        View objectListView = inflater.inflate(R.layout.objects_menu_list_page, (ViewGroup) homeView, false);
        velvizaHomePage = (VelvizaHomePage) getActivity();
        FrameLayout homeLeftPane = (FrameLayout) homeView.findViewById(R.id.fl_home_left_container);
        homeLeftPane.addView(objectListView);
        return homeView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.home_page_menu, menu);
        MenuItem search = menu.findItem(R.id.action_search);
        MenuItem create = menu.findItem(R.id.action_create);
        search.setVisible(true);
        create.setVisible(true);
        // objectId comes from ObjectsHome; these two object types never show the advanced search
        // action.
        if(objectId ==  AppConstants.OBJECT_INVOICE.longValue() || objectId == AppConstants.OBJECT_INVENTORY_MANAGEMENT.longValue()){
            menu.findItem(R.id.action_advanced_search).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }



    // Pass the refresh and create flags on to the visible child fragment
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden) {
            String currentFragmentTag = velvizaHomePage.getCurrentFragmentTag();
            Fragment currentFragment = getChildFragmentManager().findFragmentByTag(currentFragmentTag);
            if(currentFragment != null){
                // Each flag defaults to false when absent, so a child is told not to refresh or
                // create unless this tab's arguments say so.
                boolean isDisplayMenuPage = getArguments().getBoolean("isRefresh",false);
                boolean isCreateObject = getArguments().getBoolean("isCreate",false);
                currentFragment.getArguments().putBoolean("isRefresh", isDisplayMenuPage);
                currentFragment.getArguments().putBoolean("isCreate", isCreateObject);
                // The child's onHiddenChanged is called directly so that it acts on the flags just
                // copied into its arguments.
                currentFragment.onHiddenChanged(false);
            }
        }
        super.onHiddenChanged(hidden);
    }



}
