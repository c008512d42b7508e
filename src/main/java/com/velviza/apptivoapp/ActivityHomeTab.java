/*
 * Tablet variant of the home list: it inflates a two-pane layout, places the same list layout
 * ActivityHome uses into the left pane, and inherits all list setup and click handling. When shown
 * again it copies the "isRefresh" and "isCreate" arguments to the child fragment that
 * VelvizaHomePage reports as current and shows that child. Only then does it run the parent's own
 * handling, which clears those flags.
 */
package com.velviza.apptivoapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * This class is used to show the list of Apps/Objects in the left container of the
 * tablet home layout.
 */
public class ActivityHomeTab extends ActivityHome {

    /**
     * Taken from getActivity() in onCreateView and used later to look up the tag of the current
     * child fragment.
     */
    VelvizaHomePage velvizaHomePage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.velviza_home_tab, container, false);
        // Inflating with the tab view as parent but without attaching, then adding to the left
        // FrameLayout, puts the list inside the left pane rather than at the tab root.
        View leftContainerView = inflater.inflate(R.layout.objects_menu_list_page,
                (ViewGroup)view, false);
        velvizaHomePage = (VelvizaHomePage) getActivity();
        FrameLayout container_left = (FrameLayout)view.findViewById(
                R.id.fl_home_left_container);
        container_left.addView(leftContainerView);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            String selectedTag = velvizaHomePage.getCurrentFragmentTag();
            FragmentManager fragmentManager = getChildFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(selectedTag);
            if(fragment != null) {
                // These flags are read before super.onHiddenChanged runs, because that call clears
                // them on this fragment's own arguments.
                boolean isRefresh = getArguments().getBoolean("isRefresh", false);
                boolean isCreate = getArguments().getBoolean("isCreate", false);
                fragment.getArguments().putBoolean("isRefresh", isRefresh);
                fragment.getArguments().putBoolean("isCreate", isCreate);
                // If no child carries the current tag, nothing is forwarded and only the parent's
                // handling runs.
                fragment.onHiddenChanged(hidden);
            }
        }
        super.onHiddenChanged(hidden);
    }
}
