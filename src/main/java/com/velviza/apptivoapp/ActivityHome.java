/*
 * Fragment that shows the list of option names passed in its arguments and hands a tapped name to
 * the hosting VelvizaHomePage, which switches to the matching screen. onViewCreated reads ids and
 * names from the arguments and wires the floating create button and the list click listener. It
 * then calls resetList to build the adapter and onHiddenChanged(false) to update the action bar.
 * On tablets the list keeps one checked row and screens go through getChildFragmentManager, while
 * phones use getFragmentManager. The "isRefresh" argument lets another screen ask for the list to
 * be rebuilt the next time this fragment is shown, and dialog callbacks move the selection between
 * currSelectedPos and prevSelectedPos.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velviza.apptivoapp.adapters.HierarchyAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.HierarchyItem;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.interfaces.OnDialogClosed;
import com.velviza.interfaces.OnHierarchySelect;

import java.text.ParseException;
import java.util.List;

import org.json.JSONException;

/**
 * This class is used to show the list of Apps/Objects.
 */
public class ActivityHome extends Fragment implements OnHierarchySelect, OnHttpResponse,
        OnDialogClosed {
    private long objectId;
    private String objectName;
    private Context context;
    private ListView lvMenu;
    private List<String> objectsList;
    private AppCommonUtil commonUtil;

    /**
     * for any item previous position.
     **/
    private int prevSelectedPos = 0;
    /**
     * for any currently selected position.
     **/
    private int currSelectedPos = 0;
    private long appId;
    private DefaultConstants defaultConstants;
    private String appName;
    private long objectRefId;
    /**
     * Set from appName in resetList and sent to the action bar on phones by onHiddenChanged; it is
     * null until resetList has run.
     */
    private String actionBarTitle;
    private String activityAppName;
    private String searchHint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.objects_menu_list_page, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host activity is later cast to VelvizaHomePage in several places, so this fragment
        // must be hosted by that activity.
        context = getActivity();
        commonUtil = new AppCommonUtil(context);

        lvMenu = (ListView) view.findViewById(R.id.lv_menu);

        lvMenu.setVisibility(View.VISIBLE);

        Bundle arguments = getArguments();

        // Missing keys fall back to 0 for ids, null for names and -1 for appId; getArguments()
        // must not be null, so the fragment has to be created with an arguments Bundle.
        objectId = arguments.containsKey("objectId") ?
                arguments.getLong("objectId") : 0;
        appName = arguments.containsKey("appName") ?
                arguments.getString("appName") : null;
        objectName = arguments.containsKey("objectName") ?
                arguments.getString("objectName") : null;
        objectRefId = arguments.containsKey("objectRefId") ?
                arguments.getLong("objectRefId") : 0;
        appId = arguments.containsKey("appId") ? arguments.getLong("appId") : -1;
        // Same "appName" key as above, but defaulting to "" so the create action gets a non-null
        // name.
        activityAppName = arguments.containsKey("appName") ? arguments.getString("appName") : "";
        final boolean isTablet = context.getResources().getBoolean(R.bool.is_tablet);

        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        FloatingActionButton fab =
                (FloatingActionButton)view.findViewById(R.id.fab_createaction);
        fab.setColor(getResources().getColor(R.color.primary));
        // Single choice mode lets setItemChecked keep one row highlighted on tablets; on phones
        // the create button is made visible instead.
        if (isTablet) {
            lvMenu.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        } else {
            fab.setVisibility(View.VISIBLE);
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;

                AppUtil appUtil = new AppUtil(context);
                appUtil.switchActivityCreate(objectRefId,
                        velvizaHomePage, getParentFragment(), activityAppName);
            }
        });
        // Order matters: lvMenu must be assigned before resetList, and resetList sets
        // actionBarTitle, which onHiddenChanged(false) then sends to the action bar.
        resetList(true);
        onHiddenChanged(false);

        lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
                // Recorded only as a candidate; onDialogClosed promotes it to prevSelectedPos,
                // while onDialogCancelled re-checks the old row.
                currSelectedPos = position;

                lvMenu.setItemChecked(position, true);
                FragmentManager fragmentManager;
                String objectName = objectsList.get(position);

                VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();

                // On phones the list stays disabled during the switch unless the tapped name is a
                // key of AppCommonUtil.byAppsList; tablets keep it enabled.
                if (velvizaHomePage.isTablet()) {
                    fragmentManager = getChildFragmentManager();
                    parent.setEnabled(true);
                } else {
                    fragmentManager = getFragmentManager();
                    if (AppCommonUtil.byAppsList.containsKey(objectName)) {
                        parent.setEnabled(true);
                    } else {
                        parent.setEnabled(false);
                    }
                }
                velvizaHomePage.switchActivity(fragmentManager, objectId, objectName, ActivityHome.this);
                // Re-enable the list after a short delay to avoid double taps.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        parent.setEnabled(true);
                    }
                }, 1000);
            }
        });

        setHasOptionsMenu(true);
    }

    /**
     * Rebuilds the adapter from the "optionsList" argument and, on tablets when refresh is true,
     * restores the checked row by name rather than by index. Example: old rows [A, B, C] with
     * prevSelectedPos 1 give "B"; with new rows [B, C] row 0 is checked. If there was no old
     * adapter, or the name is no longer listed, row 0 is checked and the host loads its default
     * page for objectId.
     */
    private void resetList(boolean refresh) {
        String selectedAppName = null;
        if (lvMenu.getAdapter() != null && lvMenu.getAdapter().getCount() != 0) {
            // The old name is only read when the previous adapter has at least one row.
            Object selectedItem = lvMenu.getAdapter().getItem(prevSelectedPos);
            selectedAppName = selectedItem != null && selectedItem instanceof String ?
                    selectedItem.toString() : null;
        }
        final String homePageTitle = getResources().getString(R.string.homepage);
        // appName must be present in the arguments, since it is lower-cased for the search hint.
        actionBarTitle = appName;
        searchHint = "search " + appName.toLowerCase();
        objectsList = getArguments().containsKey("optionsList") ?
                getArguments().getStringArrayList("optionsList") : null;
        AppAnalyticsUtil.setAnalytics(homePageTitle +
                ": " + getResources().getString(R.string.task_string) +
                ": " + getResources().getString(R.string.home));
        // Without an "optionsList" argument objectsList is null and the existing adapter is left
        // in place.
        if (objectsList != null) {
            HierarchyAdapter hierarchyAdapter = new HierarchyAdapter(context, this,
                    objectsList);
            lvMenu.setAdapter(hierarchyAdapter);
            if (((VelvizaHomePage) context).isTablet() && refresh) {
                if (selectedAppName != null && objectsList.contains(selectedAppName)) {
                    final int position = objectsList.indexOf(selectedAppName);
                    lvMenu.setItemChecked(position, true);
                } else {
                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                    try {
                        lvMenu.setItemChecked(0, true);
                        velvizaHomePage.setDefaultHomePage(getChildFragmentManager(),
                                commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId)), objectId);
                    } catch (JSONException e) {
                        Log.d("ActivityHome", "onCreateView : " + e.getLocalizedMessage());
                    }
                }
            }
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AppCommonUtil.hideSoftKeyboard(context, getView());
            if (lvMenu != null) {
                lvMenu.setEnabled(true);
            }
            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
            // getActivity() is null when the fragment is detached, so the title update is skipped
            // then.
            if(velvizaHomePage != null && !velvizaHomePage.isTablet()){
                velvizaHomePage.updateActionBarDetails(actionBarTitle, null);
            }
            boolean isRefresh = getArguments().getBoolean("isRefresh", false);
            getArguments().putBoolean("isCreate", false);
            if (isRefresh) {
                // The flag is cleared before rebuilding so that one refresh request causes only
                // one rebuild.
                getArguments().putBoolean("isRefresh", false);
                resetList(isRefresh);
            }
        }
    }

    @Override
    public void onHierarchySubList(List<HierarchyItem> hierarchyItemList, String categoryName,
                                   String errorMsg, long parentClassicCode) {
        //This method is not used
    }

    @Override
    public void onDialogCancelled() {
        // A dialog dismissed without a choice puts the check mark back on the row that was
        // selected before the tap.
        lvMenu.setItemChecked(prevSelectedPos, true);
    }

    @Override
    public void onDialogClosed() {
        prevSelectedPos = currSelectedPos;
    }

    @Override
    public void onHttpResponse(String response, String method) throws JSONException,
            ParseException {
        // The response is logged only while the fragment is visible, but the progress overlay is
        // removed in every case, including a null response.
        if (response != null && isVisible()) {
            Log.d("ActivityHome", "Reponse : " + response);
        }
        ProgressOverlay.removeProgress();
    }
}
