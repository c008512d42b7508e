/*
 * Shows a task list that only search requests fill: a plain text search or an advanced search
 * built from a form. Both are posted to the activities service and both answers come back through
 * onHttpResponse under the same method tag. Paging state (startIndex, numRecords, countOfRecords,
 * isCalled, isViewMore) is shared by the scroll listener, the request builders, refreshList and
 * the response handler, and results pile up in searchList, which the inner adapter also points at.
 * Tapping a row opens a detail fragment that gets the whole result array. Tapping a row's complete
 * icon may first check project dependencies, then marks the task complete and removes the row,
 * while hide/show changes pass refresh flags to the fragment named by the "fragmentName" argument.
 */
package com.velviza.activities.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.UserData;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.OnTagSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.SalesRep;
import com.velviza.apputil.Tags;
import com.velviza.common.ActivitiesCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.github.mrengineer13.snackbar.SnackBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TasksList extends Fragment implements OnHttpResponse, OnTagSelect,
        OnObjectSelect, OnAlertResponse,
        MenuItemCompat.OnActionExpandListener, SnackBar.OnMessageClickListener {

    /**
     * Object type the list is scoped to. It is compared with AppConstants.OBJECT_EMAIL to pick the
     * detail-page tag, and it is sent as objectId unless the screen was opened from home, where a
     * fixed "8" is sent instead.
     */
    private long objectId;
    /**
     * Id of the record within objectId whose tasks are listed. It is sent as objectRefId, except
     * from home where the user's employee id is sent, and it is appended to the detail-page tag.
     */
    private long objectRefId;
    private Context context;
    private String objectRefName;
    private VelvizaHomePage velvizaHomePage;
    private ListView lvTask;
    private LinearLayout llAdvanceSearchContainer;
    /**
     * Only the adapter uses this, to turn each row's textColor and bgColor strings into color
     * ints.
     */
    AppUtil appUtil;
    private AppCommonUtil commonUtil;
    /**
     * Server offset of the next page. The scroll listener adds numRecords to it, a failed page
     * load subtracts it back, and refreshList, query submit and a new advanced search reset it to
     * 0.
     */
    private int startIndex;
    /**
     * Page size sent with each request. It is 25 except right after refreshList, which widens it
     * to cover every row already loaded; the scroll listener sets it back to 25 before the next
     * page.
     */
    private int numRecords = 0;
    /**
     * Row whose complete icon was tapped last. The mark-complete success branch removes this index
     * from searchList and then sets it to -1; a new adapter is scrolled to it with setSelection.
     */
    private int listPosition = 0;
    /**
     * True while the pending response is an extra page to append; false means the response
     * replaces searchList.
     */
    private boolean isViewMore = false;
    /**
     * Mode flags: the request builders set exactly one of them. Paging, refresh, snackbar retry,
     * menu visibility and back-stack popping on search-view collapse all branch on them.
     */
    private boolean isSearch = false;
    /**
     * Advanced-search mode; the advanced-search menu action does nothing unless this is true.
     */
    private boolean isAdvancedSearch = false;
    /**
     * Lock that blocks paging while a request is pending. It starts true, so scrolling requests no
     * page until the first search response arrives. It is set true before each page request and
     * cleared in both the success branch and the null-response branch.
     */
    private boolean isCalled = true;
    private String isFrom;
    /**
     * Total matching tasks, read from the response's countOfRecords (0 when absent). Paging stops
     * once the list holds this many rows, and a successful mark-complete lowers it by one.
     */
    private int countOfRecords;
    /**
     * Accumulated result rows. The adapter constructor also assigns its array here, so this field
     * and the adapter share one array until a new search replaces it. The whole array is passed to
     * the detail page as a string.
     */
    private JSONArray searchList = null;
    private MenuItem searchItem;
    /**
     * Last advanced-search parameter list, kept so paging, refreshList and the snackbar retry can
     * resend the same criteria with new offsets.
     */
    private ConnectionList advanceSearchParams = null;
    /**
     * Query of the plain search, taken from the arguments or the SearchView. It is reused for
     * paging, refresh and retry, and put back into the SearchView when the menu is rebuilt.
     */
    private String searchText = "";
    /**
     * When true, a submitted advanced search runs on the list fragment found through the
     * "fragmentName" argument instead of on this fragment.
     */
    private boolean isFromActivitiesList = false;
    /**
     * Screen-name prefix for analytics. It stays null when the screen is not opened from home and
     * no app name is found for objectId.
     */
    private String analyticsName;
    private String associationType;
    /**
     * Holds the no-data message. It is shown instead of lvTask whenever searchList is empty, with
     * swipe refresh kept disabled.
     */
    private SwipeRefreshLayout srlTaskListNoMessage;
    /** for advanced search **/
    private EditText etName;
    private EditText etDescription;
    /**
     * Scope spinner of the field-by-field advanced search layout. Its label text, not its
     * position, is mapped to the scope code.
     */
    private Spinner show;
    private Spinner spEmployees;
    private Spinner spSearchIn;
    private Spinner spStatus;

    private TextView tvStartDateFrom;
    private TextView tvStartDateFromDatePicker;

    private TextView tvStartDateTo;
    private TextView tvStartDateToDatePicker;

    private TextView tvEndDateFrom;
    private TextView tvEndDateFromDatePicker;

    private TextView tvEndDateTo;
    private TextView tvEndDateToDatePicker;

    private Spinner spPriority;
    private Spinner spCategory;
    private ViewGroup flayTagsContainer;
    private Spinner billableSpinner;

    /**
     * Created-by picker field. Its view id is reused to hold the chosen person's numeric id:
     * onObjectSelect sets it and the remove icon resets it to -1.
     */
    private TextView tvCreatedBy;
    private TextView createdByDateFrom;
    private TextView tvCreateDateFromDatePicker;

    private TextView createdByDateTo;
    private TextView tvCreateDateToDatePicker;

    private TextView tvModifiedBy;
    private TextView modifiedByDateFrom;
    private TextView tvModifyDateFromDatePicker;

    private TextView modifiedByDateTo;
    private TextView tvModifiedDateToDatePicker;

    private ImageView ivRemoveCreatedBy;
    private ImageView ivRemoveModifiedBy;

    private TextView tvSearchLabel;
    private View searchHeaderDivider;
    private DefaultConstants defaultConstants;
    private ScrollView svAdvanceSearchContent;
    ScrollView svAdvancedSearch;
    /**
     * Form object that draws the advanced search fields in advanced-search mode and, on submit,
     * returns the parameter list; it is null in the other modes.
     */
    ActivitiesCreate activitiesCreate;
    /**
     * Action bar title and subtitle that onHiddenChanged pushes to the host page; the subtitle is
     * set only in advanced-search mode.
     */
    private String actionBarTitle;
    private String actionBarSubTitle;

    /**
     * Tag labels sent to the Tags picker as TagsChecked; onTagSelect replaces this with a new
     * empty list.
     */
    private List<String> labels;
    /**
     * Tags chosen in the advanced form. The list is shared with the Tags picker and cleared when
     * the advanced form is shown again from the menu.
     */
    private List<DropDown> addedList;
    /**
     * The adapter writes this for each row it draws, so it holds the id of the last row rendered.
     */
    private long activityId;
    /**
     * Task being marked complete. It is kept so the dependency response and the snackbar retry can
     * act on it after markAsComplete returns.
     */
    private long markActivityId;
    /**
     * Set from the tapped row before markAsComplete; when true, a dependency check runs before the
     * completion update.
     */
    private boolean isProjectAssociated = false;
    /**
     * True only while a mark-complete is waiting for the network, so onMessageClick retries the
     * completion instead of the last search.
     */
    private boolean isMarkAsComplete = false;

    /**
     * Inflates the shared activities list layout and copies the launch arguments into fields;
     * missing arguments keep the defaults (ids 0, both modes off). The title takes objectRefName
     * as passed, before onViewCreated replaces a null value with "Tasks". onHiddenChanged(false)
     * runs here to push the title and act on any pending isRefresh flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view;
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        view = inflater.inflate(R.layout.activities_list, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.objectId = bundle.getLong("objectId", 0);
            this.objectRefId = bundle.getLong("objectRefId", 0);
            this.objectRefName = bundle.getString("objectRefName", null);
            this.associationType = bundle.getString("associationType", "");
            this.isFrom = bundle.getString("isFrom", null);
            this.isFromActivitiesList = bundle.getBoolean("isFromActivitiesList",
                    false);
            this.isAdvancedSearch = bundle.getBoolean("isAdvancedSearch", false);
            this.isSearch = bundle.getBoolean("isSearch", false);
        }

        actionBarTitle = objectRefName;
        // First page size; the scroll listener and the request builders use 25 as the page unit.
        this.numRecords = 25;
        onHiddenChanged(false);
        return view;
    }

    /**
     * Turns on the options menu so onCreateOptionsMenu builds the search and advanced-search
     * items.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Binds the views and creates the helpers, then either draws the advanced form or starts the
     * text search, depending on the mode flags. With neither flag set, no request is made and the
     * list stays empty. The scroll and item-click listeners are attached last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        svAdvancedSearch = (ScrollView) view
                .findViewById(R.id.sv_advanced_search);
        llAdvanceSearchContainer = (LinearLayout) view
                .findViewById(R.id.ll_advanced_search_container);
        TextView tvNoDataFound = (TextView) view.findViewById(R.id.tv_no_data_found);
        tvSearchLabel = (TextView) view.findViewById(R.id.tv_search_label);
        searchHeaderDivider = view.findViewById(R.id.search_header_divider);
        lvTask = (ListView) view.findViewById(R.id.lv_activities);
        final SwipeRefreshLayout srlActivitiesList = (SwipeRefreshLayout) view.findViewById(R.id.srl_activities_list);
        srlTaskListNoMessage = (SwipeRefreshLayout) view.findViewById(R.id.srl_activities_no_message);
        // Both swipe layouts are disabled, so pull-to-refresh never fires; refreshing goes through
        // refreshList instead.
        srlActivitiesList.setEnabled(false);
        srlTaskListNoMessage.setEnabled(false);
        // The context and the host page are both the attaching activity. The cast assumes the host
        // page class, and every later navigation goes through its switchFragment.
        context = getActivity();
        velvizaHomePage = (VelvizaHomePage) getActivity();
        commonUtil = new AppCommonUtil(context);
        appUtil = new AppUtil(context);
        labels = new ArrayList<String>();
        addedList = new ArrayList<DropDown>();
        tvNoDataFound.setText(R.string.no_task_found);
        searchList = new JSONArray();
        // Normalizes the name: null and "Tasks" both become "Tasks", and any other value is kept.
        // The result is passed to detail pages and pickers as headerTitle.
        objectRefName = (!"Tasks".equals(objectRefName)) ? (objectRefName != null) ? objectRefName
                : "Tasks"
                : "Tasks";
        // Builds the analytics prefix. From home it is the homepage string; otherwise it is the
        // app name mapped from objectId plus ": Collaboration", and an empty mapping leaves it
        // null.
        if ("home".equals(isFrom)) {
            analyticsName = getResources().getString(R.string.homepage);
        } else {
            if (!"".equals(commonUtil.getObjectToApp(String
                    .valueOf(objectId)))) {
                analyticsName = commonUtil.getObjectToApp(String.valueOf(objectId)) + ": Collaboration";
            }
        }
        if (isAdvancedSearch) {
            AppAnalyticsUtil.setAnalytics(analyticsName + ": " + getResources().getString(R.string.task_string) + ": " + getResources().getString(R.string.advanced_search));
            // The form is created in "AdvancedSearch" mode with isCreate false and draws itself
            // into the container. The list stays hidden until a search response arrives.
            activitiesCreate = new TaskCreate();
            Bundle advSearchBundle = new Bundle();
            advSearchBundle.putLong("objectId", objectId);
            advSearchBundle.putString("actionType", "AdvancedSearch");
            advSearchBundle.putBoolean("isCreate", false);
            advSearchBundle.putString("analytics_screenName", analyticsName + ": " + getResources().getString(R.string.task_string) + ": " + getResources().getString(R.string.advanced_search));
            activitiesCreate.initActivityCreate(getActivity(), getFragmentManager(), advSearchBundle);
            activitiesCreate.renderView(llAdvanceSearchContainer);
            actionBarSubTitle = context.getResources().getString(R.string.advanced_search);
            // Called again so the advanced-search subtitle just set reaches the action bar.
            onHiddenChanged(false);
            llAdvanceSearchContainer.setVisibility(View.VISIBLE);
            svAdvancedSearch.setVisibility(View.VISIBLE);
            lvTask.setVisibility(View.GONE);

        } else if (isSearch) {
            AppAnalyticsUtil.setAnalytics(analyticsName + ": " + getResources().getString(R.string.task_string) + ": " + getResources().getString(R.string.search));
            // Plain search opened with a query: it runs at once from index 0, and the response
            // fills the list.
            searchText = getArguments().getString("searchText");
            getActivitiesBySearchText(searchText);
        }

        // Loads the next page when the last row becomes visible. Example with countOfRecords 60:
        // the first response gives 25 rows and clears isCalled. Reaching row 25 sets startIndex to
        // 25 and requests 25 more, and at 50 rows startIndex becomes 50. At 60 rows totalItemCount
        // is no longer below 60, so paging stops.
        lvTask.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if ((firstVisibleItem + visibleItemCount == totalItemCount)
                        && !isCalled && (totalItemCount < countOfRecords)) {
                    // Extra bound on the offset: a page is requested only while startIndex is
                    // below countOfRecords plus 25.
                    if ((startIndex - 25) < countOfRecords) {
                        if (commonUtil.isConnectingToInternet()) {
                            // Locks paging until this page's response or failure clears isCalled,
                            // so repeated onScroll calls during the request send no duplicates.
                            isCalled = true;
                            isViewMore = true;
                            startIndex = startIndex + numRecords;
                            // Restores the normal page size in case refreshList widened it.
                            numRecords = 25;
                            if (isSearch) {
                                getActivitiesBySearchText(searchText);
                            } else if (isAdvancedSearch) {
                                getAdvanceSearch(advanceSearchParams);
                            }
                        } else {
                            // Offline, the offset does not change and isCalled stays false, so the
                            // next scroll to the bottom tries again.
                            commonUtil.showConfirmation(null);
                        }
                    }
                }
            }
        });

        // Opens a task's detail page. The id argument comes from TaskListAdapter.getItemId, which
        // is the row's activityId.
        lvTask.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                String tag;
                String fragmentName;
                bundle.putString("objectRefName", objectRefName);
                bundle.putLong("objectRefId", objectRefId);
                bundle.putLong("objectId", objectId);
                bundle.putString("isFrom", isFrom);
                bundle.putBoolean("isAdvancedSearch", isAdvancedSearch);
                bundle.putBoolean("isSearch", isSearch);
                bundle.putLong("activityId", id);
                if (isAdvancedSearch || isSearch) {
                    // In the search modes the whole result array goes along with the row index, so
                    // the detail page gets the full result set plus the tapped position.
                    if (searchList != null) {
                        bundle.putString("activityList", searchList.toString());
                    }
                }
                String association = associationType;
                // From home the association type is always "Task", whatever the argument says.
                if ("home".equals(isFrom)) {
                    association = "Task";
                }
                bundle.putString("associationType", association);
                // The fragment name passed on is the parent's tag when this list is nested inside
                // another fragment, so the receiver can look up the top-level list by tag.
                fragmentName = getTag();
                if (getParentFragment() != null) {
                    fragmentName = getParentFragment().getTag();
                }
                bundle.putString("fragmentName", fragmentName);
                bundle.putString("activityType", "Tasks");
                bundle.putInt("indexPosition", position);
                Fragment detailPage = new TaskViewFragment();
                // From home the detail page is an ActivitiesFragment with a right-hand menu: the
                // collaboration settings for "Tasks", followed by "Work Log" and "Documents".
                if ("home".equals(isFrom)) {
                    detailPage = new ActivitiesFragment();
                    ArrayList<String> rightListMenu = commonUtil
                            .getCollaborationSetting("Tasks");
                    rightListMenu.add("Work Log");
                    rightListMenu.add("Documents");
                    bundle.putStringArrayList("rightMenuList", rightListMenu);
                }
                detailPage.setArguments(bundle);
                // Back-stack tag: "ViewTasks" from home; otherwise "ActivityViewViewTasks" for
                // email objects and "AppViewTasks" for the rest, then both ids are appended. For
                // example, objectId 3 and objectRefId 42 outside home, not email, give
                // "AppViewTasks_3_42".
                tag = (!"home".equals(isFrom)) ? ((objectId == AppConstants.OBJECT_EMAIL) ? "ActivityViewViewTasks"
                        : "AppViewTasks") : "ViewTasks";
                tag = tag + "_" + objectId + "_" + objectRefId;

                velvizaHomePage.switchFragment(detailPage, tag);
            }
        });

    }

    /**
     * Stores the activity config response in the global config, then fills the priority, status
     * and category spinners from the default constants. Each list starts with the please-choose
     * entry from getEmptyData, so position 0 is the placeholder that getAdvancedSearchJSONData
     * treats as no filter. A null source list leaves that spinner without an adapter, which the
     * request builder checks for.
     */
    private void setDefaultData(String response) {
        VelvizaGlobalConfigData.activityConfigData.setActivityConfigDataValues(response, true);
        if (defaultConstants.getPriorityList() != null) {
            List<DropDown> priorityTempList = new ArrayList<DropDown>();
            commonUtil.getEmptyData(priorityTempList, getResources().getString(R.string.please_choose));
            priorityTempList.addAll(defaultConstants.getPriorityList());
            AppCommonUtil.FillDropDownData priorityAdapter = new AppCommonUtil.FillDropDownData(
                    context, android.R.layout.simple_spinner_item,
                    priorityTempList);
            spPriority.setAdapter(priorityAdapter);
        }

        /** Populate the data to the status spinner. **/
        if (defaultConstants.getStatusList() != null) {
            List<DropDown> statusTempList = new ArrayList<DropDown>();
            commonUtil.getEmptyData(statusTempList, getResources().getString(R.string.please_choose));
            statusTempList.addAll(defaultConstants.getStatusList());
            AppCommonUtil.FillDropDownData statusAdapter = new AppCommonUtil.FillDropDownData(
                    context, android.R.layout.simple_spinner_item,
                    statusTempList);
            spStatus.setAdapter(statusAdapter);
        }

        /** Populate the data to the category spinner. **/
        if (defaultConstants.getCategoryList() != null) {
            List<DropDown> categoryTempList = new ArrayList<DropDown>();
            commonUtil.getEmptyData(categoryTempList, getResources().getString(R.string.please_choose));
            categoryTempList.addAll(defaultConstants.getCategoriesEnabled());
            AppCommonUtil.FillDropDownData categoryAdapter = new AppCommonUtil.FillDropDownData(
                    context, android.R.layout.simple_spinner_item,
                    categoryTempList);
            spCategory.setAdapter(categoryAdapter);
        }
    }

    /**
     * Builds the field-by-field advanced search form. It inflates the event search layout into the
     * container, relabels the title and location fields as name and description, and requests the
     * employee and search-in lists. It also fills the fixed show and billable spinners and wires
     * every date, picker and tag control. getAdvancedSearchJSONData reads the spinners filled here
     * and in onHttpResponse.
     */
    private void renderAdvancedSearchLayout() {
        // Tags removed in the picker. This local map is captured by the tag listener, so it lives
        // only as long as this layout.
        final Map<String, DropDown> removedList = new HashMap<String, DropDown>();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The root passed here is the field's current value, which is null on the first call; with
        // attachToRoot false, addView attaches the form further down.
        View v = inflater.inflate(R.layout.event_advance_search, svAdvanceSearchContent, false);

        svAdvanceSearchContent = (ScrollView) v.findViewById(R.id.advance_scrollview);
        TableRow trPriority = (TableRow) v.findViewById(R.id.tr_advance_priority);
        TableRow trCategory = (TableRow) v.findViewById(R.id.tr_advance_category);
        /** Show the category and priority rows **/
        trPriority.setVisibility(View.VISIBLE);
        trCategory.setVisibility(View.VISIBLE);

        TextView tvLocation = (TextView) v.findViewById(R.id.location_label);
        TextView tvTitleLabel = (TextView) v.findViewById(R.id.title_label);
        etName = (EditText) v.findViewById(R.id.advance_title);
        etDescription = (EditText) v.findViewById(R.id.advance_location);
        // The layout is shared with event search, so the title and location fields are relabelled
        // for the task name and description.
        tvTitleLabel.setText(getResources().getString(R.string.name_string));
        etName.setHint(getResources().getString(R.string.name_string));
        tvLocation.setText(getResources().getString(R.string.description_string));
        etDescription.setHint(getResources().getString(R.string.description_string));
        /** Allow multiple lines in the description. **/
        etDescription.setSingleLine(false);

        show = (Spinner) v.findViewById(R.id.advance_show);
        // Employee row, shown only when the scope spinner selects "An Employee's Tasks".
        final TableRow employee = (TableRow) v.findViewById(R.id.tr_employee);

        spEmployees = (Spinner) v.findViewById(R.id.advance_employees);
        spSearchIn = (Spinner) v.findViewById(R.id.advance_search_in);
        spStatus = (Spinner) v.findViewById(R.id.advance_status);

        tvStartDateFrom = (TextView) v
                .findViewById(R.id.advance_start_date_from);
        tvStartDateFromDatePicker = (TextView) v
                .findViewById(R.id.tv_startdate_from);

        tvStartDateTo = (TextView) v.findViewById(R.id.advance_start_date_to);
        tvStartDateToDatePicker = (TextView) v
                .findViewById(R.id.tv_startdate_to);

        tvEndDateFrom = (TextView) v.findViewById(R.id.advance_end_date_from);
        tvEndDateFromDatePicker = (TextView) v
                .findViewById(R.id.tv_enddate_from);

        tvEndDateTo = (TextView) v.findViewById(R.id.advance_end_date_to);
        tvEndDateToDatePicker = (TextView) v.findViewById(R.id.tv_enddate_to);

        spPriority = (Spinner) v.findViewById(R.id.advance_priority);
        spCategory = (Spinner) v.findViewById(R.id.advance_category);

        ImageView addTags = (ImageView) v.findViewById(R.id.iv_tags);
        flayTagsContainer = (ViewGroup) v.findViewById(R.id.ll_labelsContainer);

        billableSpinner = (Spinner) v.findViewById(R.id.advance_billable);

        tvCreatedBy = (TextView) v.findViewById(R.id.advance_createdby);
        createdByDateFrom = (TextView) v
                .findViewById(R.id.advance_createdate_from);
        tvCreateDateFromDatePicker = (TextView) v
                .findViewById(R.id.tv_createdate_from);

        createdByDateTo = (TextView) v.findViewById(R.id.advance_createdate_to);
        tvCreateDateToDatePicker = (TextView) v
                .findViewById(R.id.tv_createdate_to);

        tvModifiedBy = (TextView) v.findViewById(R.id.advance_modifiedby);
        modifiedByDateFrom = (TextView) v
                .findViewById(R.id.advance_modifydate_from);
        tvModifyDateFromDatePicker = (TextView) v
                .findViewById(R.id.tv_modifydate_from);

        modifiedByDateTo = (TextView) v.findViewById(R.id.advance_modifydate_to);
        tvModifiedDateToDatePicker = (TextView) v
                .findViewById(R.id.tv_modifydate_to);

        ivRemoveCreatedBy = (ImageView) v.findViewById(R.id.remove_createdby);
        ivRemoveModifiedBy = (ImageView) v.findViewById(R.id.remove_modifiedby);

        // Attaches the form. The spinners bound above must exist before the employee and search-in
        // responses arrive, because onHttpResponse sets adapters on them.
        llAdvanceSearchContainer.addView(v);


        /** Web service calls to retrieve employees and search-in objects. **/
        if (commonUtil.isConnectingToInternet()) {
            // The answers arrive in onHttpResponse under "getAllEmployeeIdsByRole" and
            // "getAvailableSearchInObjects". Offline, those spinners get no adapter, and the
            // request builder falls back to "-1" for search-in and an empty employee id.
            commonUtil.getAllEmployeeIdsByRole(this);
            commonUtil.getAvailableSearchInObjects(this, false);
        }

        /** Populate the data to the show spinner. **/
        List<String> showTempList = new ArrayList<String>();
        // getAdvancedSearchJSONData maps these label strings to the scope code, so changing a
        // label means changing that mapping too.
        showTempList.add("My Tasks");
        showTempList.add("All Tasks");
        showTempList.add("My Team Tasks");
        showTempList.add("An Employee's Tasks");
        AppCommonUtil.FillCustomDropDown showAdapter = new AppCommonUtil.FillCustomDropDown(
                context, android.R.layout.simple_spinner_item, showTempList);
        show.setAdapter(showAdapter);

        show.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View selectedView,
                                       int position, long id) {
                String itemSelected = (String) show
                        .getItemAtPosition(position);
                if ("An Employee's Tasks".equals(itemSelected)) {
                    employee.setVisibility(View.VISIBLE);
                } else {
                    employee.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The date field disables itself, opens a DatePicker dialog bound to it and re-enables
        // after 100 ms, so a quick double tap cannot open two dialogs. The same pattern repeats
        // for every date field below.
        tvStartDateFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvStartDateFrom.setEnabled(false);
                DialogFragment newFragment = new DatePicker(tvStartDateFrom,
                        true, null);
                newFragment.show(getFragmentManager(), "datePicker");
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        tvStartDateFrom.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        // Each companion picker view passes its tap on to its date field with performClick, using
        // the same 100 ms disable to debounce itself.
        tvStartDateFromDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvStartDateFromDatePicker.setEnabled(false);
                tvStartDateFrom.performClick();
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        tvStartDateFromDatePicker.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        tvStartDateTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvStartDateTo.setEnabled(false);
                DialogFragment newFragment = new DatePicker(tvStartDateTo,
                        true, null);
                newFragment.show(getFragmentManager(), "datePicker");
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        tvStartDateTo.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        tvStartDateToDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvStartDateToDatePicker.setEnabled(false);
                tvStartDateTo.performClick();
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        tvStartDateToDatePicker.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        tvEndDateFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvEndDateFrom.setEnabled(false);
                DialogFragment newFragment = new DatePicker(tvEndDateFrom,
                        true, null);
                newFragment.show(getFragmentManager(), "datePicker");
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        tvEndDateFrom.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        tvEndDateFromDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvEndDateFromDatePicker.setEnabled(false);
                tvEndDateFrom.performClick();
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        tvEndDateFromDatePicker.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        tvEndDateTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvEndDateTo.setEnabled(false);
                DialogFragment newFragment = new DatePicker(tvEndDateTo, true,
                        null);
                newFragment.show(getFragmentManager(), "datePicker");
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        tvEndDateTo.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        tvEndDateToDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvEndDateToDatePicker.setEnabled(false);
                tvEndDateTo.performClick();
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        tvEndDateToDatePicker.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        // Billable choice: getAdvancedSearchJSONData reads only the position, sending "0" for
        // position 1, "1" for position 2 and "-1" otherwise.
        List<String> billabletempList = new ArrayList<String>();
        billabletempList.add("Please Choose");
        billabletempList.add("On");
        billabletempList.add("Off");
        AppCommonUtil.FillCustomDropDown billableAdapter = new AppCommonUtil.FillCustomDropDown(
                context, android.R.layout.simple_spinner_item, billabletempList);
        billableSpinner.setAdapter(billableAdapter);

        // Opens the person picker with this fragment as the callback and type "Created By"; the
        // choice comes back through onObjectSelect. Offline, the field is made unclickable and
        // handed to showConfirmation.
        tvCreatedBy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (commonUtil.isConnectingToInternet()) {
                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
                    Bundle bundle;
                    if (velvizaHomePage != null) {
                        Fragment salesRep = new SalesRep(TasksList.this,
                                "Created By");
                        bundle = new Bundle();
                        bundle.putString("headerTitle", objectRefName);
                        bundle.putString("analytics_screenName", analyticsName + ": " + getResources().getString(R.string.task_string) + ": " + getResources().getString(R.string.advanced_search));
                        salesRep.setArguments(bundle);
                        velvizaHomePage.switchFragment(salesRep, "CreatedBy");
                    }
                } else {
                    v.setClickable(false);
                    commonUtil.showConfirmation(v);
                }

            }
        });

        createdByDateFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createdByDateFrom.setEnabled(false);
                DialogFragment newFragment = new DatePicker(createdByDateFrom,
                        true, null);
                newFragment.show(getFragmentManager(), "datePicker");
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        createdByDateFrom.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        tvCreateDateFromDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvCreateDateFromDatePicker.setEnabled(false);
                createdByDateFrom.performClick();
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        tvCreateDateFromDatePicker.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        createdByDateTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                createdByDateTo.setEnabled(false);
                DialogFragment newFragment = new DatePicker(createdByDateTo,
                        true, null);
                newFragment.show(getFragmentManager(), "datePicker");
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        createdByDateTo.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        tvCreateDateToDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvCreateDateToDatePicker.setEnabled(false);
                createdByDateTo.performClick();
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        tvCreateDateToDatePicker.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        // Same flow as created-by, with type "Modified By" and the "ModifiedBy" fragment tag.
        tvModifiedBy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (commonUtil.isConnectingToInternet()) {
                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
                    Bundle bundle;
                    if (velvizaHomePage != null) {
                        Fragment salesRep = new SalesRep(TasksList.this,
                                "Modified By");
                        bundle = new Bundle();
                        bundle.putString("headerTitle", objectRefName);
                        bundle.putString("analytics_screenName", analyticsName + ": " + getResources().getString(R.string.task_string) + ": " + getResources().getString(R.string.advanced_search));
                        salesRep.setArguments(bundle);
                        velvizaHomePage.switchFragment(salesRep, "ModifiedBy");
                    }
                } else {
                    v.setClickable(false);
                    commonUtil.showConfirmation(v);
                }

            }
        });

        modifiedByDateFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                modifiedByDateFrom.setEnabled(false);
                DialogFragment newFragment = new DatePicker(modifiedByDateFrom,
                        true, null);
                newFragment.show(getFragmentManager(), "datePicker");
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        modifiedByDateFrom.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        tvModifyDateFromDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvModifyDateFromDatePicker.setEnabled(false);
                modifiedByDateFrom.performClick();
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        tvModifyDateFromDatePicker.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        modifiedByDateTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                modifiedByDateTo.setEnabled(false);
                DialogFragment newFragment = new DatePicker(modifiedByDateTo,
                        true, null);
                newFragment.show(getFragmentManager(), "datePicker");
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        modifiedByDateTo.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        tvModifiedDateToDatePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tvModifiedDateToDatePicker.setEnabled(false);
                modifiedByDateTo.performClick();
                final Handler handler = new Handler();
                final Runnable runnable = new Runnable() {
                    public void run() {
                        tvModifiedDateToDatePicker.setEnabled(true);
                    }
                };
                handler.postDelayed(runnable, 100);
            }
        });

        // The icon works as both opener and clear button. With an empty field it opens the picker;
        // otherwise it clears the name, resets the stored id to -1 and switches back to the
        // next-item icon.
        ivRemoveCreatedBy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("".equals(tvCreatedBy.getText().toString().trim())) {
                    tvCreatedBy.performClick();
                } else {
                    tvCreatedBy.setText("");
                    tvCreatedBy.setId(-1);
                    ivRemoveCreatedBy
                            .setImageResource(R.drawable.ic_action_next_item);
                }
            }
        });

        ivRemoveModifiedBy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("".equals(tvModifiedBy.getText().toString().trim())) {
                    tvModifiedBy.performClick();
                } else {
                    tvModifiedBy.setText("");
                    tvModifiedBy.setId(-1);
                    ivRemoveModifiedBy
                            .setImageResource(R.drawable.ic_action_next_item);
                }
            }
        });

        // Opens the Tags picker, which shares addedList and removedList with this form and draws
        // into flayTagsContainer; selections come back through onTagSelect with type "Tags".
        addTags.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (commonUtil.isConnectingToInternet()) {
                    commonUtil.hideSoftKeyboard(context, v);
                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
                    Bundle bundle;
                    Tags tags;
                    if (velvizaHomePage != null) {
                        tags = new Tags();
                        tags.initTags(TasksList.this,
                                AppConstants.OBJECT_ACTIVITIES, "Tags",
                                flayTagsContainer, addedList, removedList,
                                defaultConstants.getActivitiesTagsList());
                        bundle = new Bundle();
                        bundle.putString("Tags", "Tags");
                        // labels is passed as the checked set; after any onTagSelect it is an
                        // empty list.
                        bundle.putStringArrayList("TagsChecked",
                                (ArrayList<String>) labels);
                        bundle.putString("headerTitle", objectRefName);
                        bundle.putString("analytics_screenName", analyticsName + ": " + getResources().getString(R.string.task_string) + ": " + getResources().getString(R.string.advanced_search));
                        bundle.putBoolean("isCreate", false);
                        tags.setArguments(bundle);
                        velvizaHomePage.switchFragment(tags, "Tags");
                    }
                } else {
                    v.setClickable(false);
                    commonUtil.showConfirmation(v);
                }

            }
        });
        // Fills the priority, status and category spinners from cached activity config when it
        // exists; otherwise they keep no adapter and send empty filters.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        String data = VelvizaGlobalConfigData.activityConfigData.getActivityConfigData(context);
        if (data != null) {
            setDefaultData(data);
        }

    }

    /**
     * Returns false if any from/to date pair fails commonUtil.isValidDate with the user's date
     * format, otherwise true; without user data it returns true with no checks. Because of the &&
     * validated guard, the first failure decides the result, though later pairs are still checked.
     * Pairs checked: created, modified, start and end, then start-from against end-from and
     * end-to. Only when start-from is empty is start-to also checked against end-from and end-to.
     */
    private boolean compareDataForInvalidSearch() {
        UserData userData = defaultConstants.getUserData();
        boolean validated = false;
        String fromDate = "";
        String toDate = "";
        if (userData != null) {
            String dateFormat = userData.getDateFormat();
            validated = true;
            /** for Created From date and Created to date validation **/
            fromDate = createdByDateFrom.getText().toString().trim();
            toDate = createdByDateTo.getText().toString().trim();
            if (!commonUtil.isValidDate(dateFormat, fromDate, toDate, "")
                    && validated) {

                validated = false;
            }

            /** for modified From and modified to Date validation **/
            fromDate = modifiedByDateFrom.getText().toString().trim();
            toDate = modifiedByDateTo.getText().toString().trim();
            if (!commonUtil.isValidDate(dateFormat, fromDate, toDate, "")
                    && validated) {
                validated = false;
            }

            /** for Start From and Start To date validation **/
            fromDate = tvStartDateFrom.getText().toString().trim();
            toDate = tvStartDateTo.getText().toString().trim();
            if (!commonUtil.isValidDate(dateFormat, fromDate, toDate, "")
                    && validated) {
                validated = false;
            }

            /** for End From and End To date Validation **/
            fromDate = tvEndDateFrom.getText().toString().trim();
            toDate = tvEndDateTo.getText().toString().trim();
            if (!commonUtil.isValidDate(dateFormat, fromDate, toDate, "")
                    && validated) {
                validated = false;
            }

            /** for start from and end from validation **/
            fromDate = tvStartDateFrom.getText().toString().trim();
            toDate = tvEndDateFrom.getText().toString().trim();
            if (!commonUtil.isValidDate(dateFormat, fromDate, toDate, "")
                    && validated) {
                validated = false;
            }

            /** for start from and end to validation **/
            fromDate = tvStartDateFrom.getText().toString().trim();
            toDate = tvEndDateTo.getText().toString().trim();
            if (!commonUtil.isValidDate(dateFormat, fromDate, toDate, "")
                    && validated) {
                validated = false;
            }

            /** For Start to and End From Date Validation **/
            if ("".equals(fromDate)) {
                // Reached only when start-from is empty, since fromDate still holds start-from
                // from the check before; start-to then serves as the lower bound.
                fromDate = tvStartDateTo.getText().toString().trim();
                toDate = tvEndDateFrom.getText().toString().trim();
                if (!commonUtil.isValidDate(dateFormat, fromDate, toDate, "")
                        && validated) {
                    validated = false;
                }

                /** for start to and end to validation **/
                fromDate = tvStartDateTo.getText().toString().trim();
                toDate = tvEndDateTo.getText().toString().trim();
                if (!commonUtil.isValidDate(dateFormat, fromDate, toDate, "")
                        && validated) {
                    validated = false;
                }
            }
        } else {
            // With no user data there is no date format to check against, so the search counts as
            // valid.
            validated = true;
        }
        return validated;
    }

    /**
     * Reads the field-by-field form into a parameter list and stores it in advanceSearchParams,
     * after resetting paging to the first 25 rows in advanced mode. Single-value filters become
     * name/value pairs; status, priority and category go into a multiSelectData JSON string. A
     * searchData JSON string repeats the form values for the server.
     */
    private ConnectionList getAdvancedSearchJSONData() {
        numRecords = 25;
        isSearch = false;
        isAdvancedSearch = true;
        isViewMore = false;
        startIndex = 0;
        JSONObject searchData = new JSONObject();
        ConnectionList advSearchParams = new ConnectionList();
        advSearchParams.add(new VelvizaNameValuePair("sessionKey",
                VelvizaGlobalConfigData.getSessionKey()));
        advSearchParams
                .add(new VelvizaNameValuePair("isFromApp", isFrom));
        advSearchParams.add(new VelvizaNameValuePair("activityType",
                "Task"));
        // From home the scope is a fixed objectId "8" with the user's employee id as the
        // reference; elsewhere the fragment's own ids are used.
        if ("home".equals(isFrom)) {
            advSearchParams.add(new VelvizaNameValuePair("objectId", "8"));
            advSearchParams.add(new VelvizaNameValuePair("objectRefId",
                    defaultConstants.getUserData().getEmployeeId()));
        } else {
            advSearchParams.add(new VelvizaNameValuePair("objectId", String
                    .valueOf(objectId)));
            advSearchParams.add(new VelvizaNameValuePair("objectRefId",
                    String.valueOf(objectRefId)));
        }

        // Defaults sent when the search-in spinner has no adapter and no billable choice is made.
        String seachInCodeId = "-1";
        String isBillable = "-1";
        if (spSearchIn.getAdapter() != null) {
            seachInCodeId = ((DropDown) spSearchIn.getSelectedItem()).getId();
        }

        if (billableSpinner.getSelectedItemPosition() == 1) {
            isBillable = "0";
        } else if (billableSpinner.getSelectedItemPosition() == 2) {
            isBillable = "1";
        }
        // The id is parsed and printed back, so it must be an integer string; a non-numeric id
        // makes parseInt throw NumberFormatException here.
        advSearchParams.add(new VelvizaNameValuePair("searchIn", ""
                + Integer.parseInt(seachInCodeId)));
        // Maps the scope label to its code; an unset or unknown label falls back to "1", the same
        // as "My Tasks".
        String scopechosen = "";
        String showSpinnerData = (String) show.getSelectedItem();
        if ("My Tasks".equals(showSpinnerData)) {
            scopechosen = "1";
        } else if ("All Tasks".equals(showSpinnerData)) {
            scopechosen = "0";
        } else if ("My Team Tasks".equals(showSpinnerData)) {
            scopechosen = "2";
        } else if ("An Employee's Tasks".equals(showSpinnerData)) {
            scopechosen = "3";
        } else {
            scopechosen = "1";
        }

        advSearchParams.add(new VelvizaNameValuePair("scope", ""
                + Integer.parseInt(scopechosen)));

        // Dates are sent exactly as displayed, without trimming, so an empty field sends an empty
        // string.
        advSearchParams.add(new VelvizaNameValuePair("startDateFrom",
                tvStartDateFrom.getText().toString()));
        advSearchParams.add(new VelvizaNameValuePair("startDateTo",
                tvStartDateTo.getText().toString()));
        advSearchParams.add(new VelvizaNameValuePair("endDateFrom",
                tvEndDateFrom.getText().toString()));
        advSearchParams.add(new VelvizaNameValuePair("endDateTo",
                tvEndDateTo.getText().toString()));
        advSearchParams.add(new VelvizaNameValuePair("creationDateFrom",
                createdByDateFrom.getText().toString()));
        advSearchParams.add(new VelvizaNameValuePair("creationDateTo",
                createdByDateTo.getText().toString()));
        advSearchParams.add(new VelvizaNameValuePair("modifiedDateFrom",
                modifiedByDateFrom.getText().toString()));
        advSearchParams.add(new VelvizaNameValuePair("modifiedDateTo",
                modifiedByDateTo.getText().toString()));

        // Sends the selected employee id, or an empty string when the placeholder is selected or
        // the spinner has no adapter.
        String id = "";
        if (spEmployees != null && spEmployees.getAdapter() != null) {
            DropDown dropDown = (DropDown) spEmployees.getSelectedItem();
            String selectItem = getResources().getString(R.string.select_employees);
            if (!selectItem.equals(dropDown.getName())) {
                id = dropDown.getId();
            } else {
                id = "";
            }
        }
        advSearchParams.add(new VelvizaNameValuePair("employeeIds", id));
        advSearchParams.add(new VelvizaNameValuePair("sortDir", "desc"));
        advSearchParams.add(new VelvizaNameValuePair("sortColumn", "endDate"));

        String categoryId = "";
        String priorityId = "";
        String statusId = "";
        String categoryName = "";
        String priorityName = "";
        String statusName = "";
        JSONArray statusCode = new JSONArray();
        JSONArray priorityCode = new JSONArray();
        JSONArray categoryCode = new JSONArray();
        // Position 0 is the please-choose placeholder and leaves the id empty. A real choice also
        // records its name with a trailing comma for searchData.
        if (spStatus != null && spStatus.getAdapter() != null) {

            DropDown itemSelected = (DropDown) spStatus.getSelectedItem();
            if (spStatus.getSelectedItemPosition() != 0) {
                statusId = itemSelected.getId();
                statusName = itemSelected.getName() + ",";
            } else {
                statusId = "";
            }
        }
        statusCode.put(statusId);

        if (spPriority != null && spPriority.getAdapter() != null) {

            DropDown dropDown = (DropDown) spPriority.getSelectedItem();

            if (spPriority.getSelectedItemPosition() != 0) {
                priorityId = dropDown.getId();
                priorityName = dropDown.getName() + ",";
            } else {
                priorityId = "";
            }
        }
        priorityCode.put(priorityId);

        if (spCategory != null && spCategory.getAdapter() != null) {
            DropDown dropDown = (DropDown) spCategory.getSelectedItem();
            if (spCategory.getSelectedItemPosition() != 0) {
                categoryId = dropDown.getId();
                categoryName = dropDown.getName() + ",";
            } else {
                categoryId = "";
            }
        }
        categoryCode.put(categoryId);
        // An empty id becomes an empty array, and any other id a one-element array. For example,
        // only a status with id s selected gives statusIds ["s"] and empty priorityIds and
        // categoryIds.
        JSONObject multiSelectData = new JSONObject();
        try {
            if ("".equals(statusId)) {
                multiSelectData.put("statusIds", new JSONArray());
            } else {
                multiSelectData
                        .put("statusIds", statusCode);
            }

            if ("".equals(priorityId)) {
                multiSelectData.put("priorityIds", new JSONArray());
            } else {
                multiSelectData.put("priorityIds",
                        priorityCode);
            }

            if ("".equals(categoryId)) {
                multiSelectData.put("categoryIds", new JSONArray());
            } else {
                multiSelectData.put("categoryIds",
                        categoryCode);
            }

            advSearchParams.add(new VelvizaNameValuePair("multiSelectData",
                    multiSelectData.toString()));

            // searchData repeats the form values under the server's field names. statusCode is
            // always sent empty, while priorityCode carries the priority id.
            searchData.put("activityScope", scopechosen);
            searchData.put("undefined", "");
            searchData.put("activityEmployee", "");
            searchData.put("subject", etName.getText().toString().trim());
            searchData.put("searchIn", seachInCodeId);
            searchData.put("statusName", statusName);
            searchData.put("statusCode", "");
            searchData.put("startDateFrom", tvStartDateFrom.getText().toString());
            searchData.put("startDateTo", tvStartDateTo.getText().toString());
            searchData.put("endDateFrom", tvEndDateFrom.getText().toString());
            searchData.put("endDateTo", tvEndDateTo.getText().toString());
            searchData.put("priorityName", priorityName);
            searchData.put("priorityCode", priorityId);
            searchData.put("categoryName", categoryName);

            /** for retrieve tags **/
            searchData = commonUtil.retrieveTagData(searchData, flayTagsContainer, false);
            searchData.put("isBillable", isBillable);
            // The picker stores numeric ids as view ids. A field with empty text counts as 0,
            // which also covers the -1 left by the remove icon.
            int lastUpdatedBy = 0;
            int createdBy = 0;
            if (!"".equals(tvModifiedBy.getText().toString().trim())) {
                lastUpdatedBy = tvModifiedBy.getId();
            }

            if (!"".equals(tvCreatedBy.getText().toString().trim())) {
                createdBy = tvCreatedBy.getId();
            }
            // createdBy is added only when set. lastUpdatedBy is put as null when unset, and
            // org.json treats a null put as removing the key, so neither appears for an empty
            // field.
            if (createdBy != 0) {
                searchData.put("createdBy", "" + createdBy);
            }
            searchData.put("createdByName", tvCreatedBy.getText().toString()
                    .trim());
            searchData.put("createdDateFrom", createdByDateFrom.getText()
                    .toString());
            searchData.put("createdDateTo", createdByDateTo.getText().toString());
            searchData
                    .put("lastUpdatedBy", (lastUpdatedBy != 0) ? "" + lastUpdatedBy
                            : null);
            searchData.put("lastUpdatedByName", tvModifiedBy.getText().toString()
                    .trim());
            searchData.put("modifiedFrom", modifiedByDateFrom.getText()
                    .toString());
            searchData.put("modifiedTo", modifiedByDateTo.getText().toString());
            searchData
                    .put("description", etDescription.getText().toString().trim());
            advSearchParams.add(new VelvizaNameValuePair("searchData", searchData
                    .toString()));
        } catch (JSONException e) {
            // On a JSON error the partly built list is still stored and returned; it lacks
            // multiSelectData or searchData if the error came before they were added.
            MessageLogger
                    .getLoggerInstance()
                    .log("TasksList", "onCreateView :: btn_advanceSearch : onClick",
                            e.getMessage());
        }
        advanceSearchParams = advSearchParams;
        return advSearchParams;

    }

    /**
     * To update activity with mark as complete.
     */
    private void updateActivityWithMarkAsComplete(final String activityId) {
        // Posts the completion of one task. The response comes back to onHttpResponse as
        // "updateActivityWithMarkAsComplete", which removes the row at listPosition. This is
        // reached from the dependency-check response once dependencies are complete.
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("activityId", activityId));
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
                .getSessionKey()));
        commonUtil
                .executeHttpCall(context, "dao/activities?a=updateActivityWithMarkAsComplete&ac=common", connectionList, this, "post",
                        "updateActivityWithMarkAsComplete", false);
    }

    /**
     * Requests one page of plain-search results at the current startIndex and numRecords,
     * switching the mode flags to plain search. The response is handled under
     * "getActivitiesBySearchText". Offline, a connection snackbar with retry is shown, and
     * onMessageClick repeats the call.
     */
    private void getActivitiesBySearchText(String searchText) {
        if (commonUtil.isConnectingToInternet()) {
            isAdvancedSearch = false;
            isSearch = true;
            ConnectionList connectionList = new ConnectionList();
            connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
                    .getSessionKey()));
            connectionList.add(new VelvizaNameValuePair("objectId", String
                    .valueOf(objectId)));
            connectionList.add(new VelvizaNameValuePair("objectRefId", String
                    .valueOf(objectRefId)));
            connectionList.add(new VelvizaNameValuePair("activityType",
                    "Task"));
            connectionList
                    .add(new VelvizaNameValuePair("isFromApp", isFrom));
            connectionList.add(new VelvizaNameValuePair("searchText",
                    searchText.trim()));
            connectionList.add(new VelvizaNameValuePair("sortColumn", "endDate"));
            connectionList.add(new VelvizaNameValuePair("objectStatus", "0"));
            connectionList.add(new VelvizaNameValuePair("startIndex", ""
                    + startIndex));
            connectionList.add(new VelvizaNameValuePair("numRecords", ""
                    + numRecords));
            commonUtil.executeHttpCall(context,
                    "dao/activities?a=getActivitiesBySearchText&ac=common", connectionList,
                    this, "post", "getActivitiesBySearchText", false);
        } else {
            ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, this, "Unable to connect. Try again after enabling the network connection. ", true);
        }
    }

    /**
     * Sends one page of an advanced search. Paging, session, scope ids and sort order are added
     * first, then every pair of the stored criteria list. The response uses the same
     * "getActivitiesBySearchText" tag as plain search, so both share one response branch and one
     * paging path.
     */
    private void getAdvanceSearch(ConnectionList advSearchParams) {
        if (commonUtil.isConnectingToInternet()) {
            isAdvancedSearch = true;
            isSearch = false;
            ConnectionList connectionList = new ConnectionList();
            connectionList.add(new VelvizaNameValuePair("startIndex", ""
                    + startIndex));
            connectionList.add(new VelvizaNameValuePair("numRecords", ""
                    + numRecords));
            connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
                    .getSessionKey()));
            connectionList.add(new VelvizaNameValuePair("isFromApp", isFrom));
            connectionList.add(new VelvizaNameValuePair("activityType",
                    "Task"));
            if ("home".equals(isFrom)) {
                connectionList.add(new VelvizaNameValuePair("objectId", "8"));
                connectionList.add(new VelvizaNameValuePair("objectRefId",
                        defaultConstants.getUserData().getEmployeeId()));
            } else {
                connectionList.add(new VelvizaNameValuePair("objectId", String
                        .valueOf(objectId)));
                connectionList.add(new VelvizaNameValuePair("objectRefId",
                        String.valueOf(objectRefId)));
            }

            connectionList.add(new VelvizaNameValuePair("sortDir", "desc"));
            connectionList.add(new VelvizaNameValuePair("sortColumn", "endDate"));
            connectionList.addAll(advSearchParams);
            commonUtil.executeHttpCall(context,
                    "dao/activities?a=getActivitiesByAdvancedSearch&ac=common",
                    connectionList, this, "post", "getActivitiesBySearchText",
                    false);
        } else {
            ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, this, "Unable to connect. Try again after enabling the network connection. ", true);
        }
    }

    /**
     * Mark as complete for selected record.
     */
    private void markAsComplete(final long activityId) {
        // Marks one task complete. The id is stored first so the dependency response and a retry
        // can use it. Online, a project-linked task goes through the dependency check and the
        // others are completed through commonUtil; offline, the flag below makes the snackbar
        // retry call this method again.
        markActivityId = activityId;
        if (commonUtil.isConnectingToInternet()) {
            // Cleared once the request can go out, so a later retry tap on the connection snackbar
            // repeats the last search rather than this call.
            isMarkAsComplete = false;
            // Called with an empty message and false, unlike the offline branch, which passes the
            // error text and true.
            ConnectionErrorSnackBar.showConnectionErrorSnackBar(((Activity) context), 0, this, "", false);
            if (isProjectAssociated) {
                isDependencyTasksCompleted(String.valueOf(activityId));
            } else {
                commonUtil.updateActivityWithMarkAsComplete(String.valueOf(activityId), this);
            }
        } else {
            isMarkAsComplete = true;
            ConnectionErrorSnackBar.showConnectionErrorSnackBar(((Activity) context), 0, this, "Unable to connect. Try again after enabling the network connection. ", true);
        }
    }

    /**
     * To check App is associated with activity.
     */
    private boolean isAppAssociated(final String appName, final JSONObject activityData) throws JSONException {
        // Returns true as soon as an entry in the row's associatedObjects array has an objectId
        // string equal to appName. A null row, a missing array or entries without objectId give
        // false. Example: with appName set to the projects object id as text, a row whose
        // associatedObjects contains that objectId returns true.
        JSONArray associatedObjects = null;
        boolean isExist = false;
        if (activityData != null) {

            if (activityData.has("associatedObjects")) {
                associatedObjects = activityData.getJSONArray("associatedObjects");
            }

            if (associatedObjects != null) {

                for (int index = 0; index < associatedObjects.length(); index++) {
                    final JSONObject associatedObject = associatedObjects.getJSONObject(index);
                    String objName = null;
                    if (associatedObject.has("objectId")) {
                        objName = associatedObject.getString("objectId");
                    }
                    if (appName.equals(objName)) {
                        isExist = true;
                        return isExist;
                    }
                }

            }
        }

        return isExist;
    }

    /**
     * To verify dependency tasks are completed or not.
     */
    private void isDependencyTasksCompleted(final String taskId) {
        // Asks the projects service by GET whether the task's dependencies are done.
        // onHttpResponse reads hasCompletedDependency and either shows an alert or goes on to
        // updateActivityWithMarkAsComplete for markActivityId.
        ConnectionList params = new ConnectionList();
        params.add(new VelvizaNameValuePair("taskId", taskId));
        params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
                .getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/v5/projects?a=isDependencyTasksCompleted", params, this, "get",
                "isDependencyTasksCompleted", false);
    }


    /**
     * Configures the shared activities menu: create and filter are always hidden, plain search
     * hides the advanced item, and advanced mode hides the search item. While the advanced form is
     * visible, the advanced item becomes the "Search" submit button. Otherwise the SearchView is
     * set up and, in plain-search mode, expanded again with the current query.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.activities_menu, menu);
        SearchView mSearchView;
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchItem.setTitle(context.getResources().getString(R.string.search_tasks));
        MenuItem createActivity = menu.findItem(R.id.action_create);
        createActivity.setVisible(false);
        MenuItem advanceSearch = menu.findItem(R.id.action_advanced_search);
        advanceSearch.setVisible(true);
        MenuItem filterActivity = menu.findItem(R.id.action_filter);
        filterActivity.setVisible(false);
        if (isSearch || isAdvancedSearch) {
            filterActivity.setVisible(false);
            if (isSearch) {
                advanceSearch.setVisible(false);
            } else {
                searchItem.setVisible(false);
            }
        }

        if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
            advanceSearch.setTitle(getResources().getString(R.string.search));
            advanceSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            searchItem.setVisible(false);
        } else {
            mSearchView = (SearchView) MenuItemCompat
                    .getActionView(searchItem);
            mSearchView.setQueryHint(context.getResources()
                    .getString(R.string.search_tasks).toLowerCase());

            // With this fragment registered, collapsing the search view calls
            // onMenuItemActionCollapse, which pops the back stack in plain-search mode.
            MenuItemCompat.setOnActionExpandListener(searchItem, this);
            MenuItemCompat.setActionView(searchItem, mSearchView);

            if (isSearch) {
                // Restores the expanded view with the current query without submitting it, then
                // drops focus and hides the keyboard so the results stay visible.
                mSearchView.setIconified(false);
                searchItem.expandActionView();
                mSearchView.setQuery(searchText, false);
                mSearchView.clearFocus();
                commonUtil.hideSoftKeyboard(context, mSearchView);
            }

            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // A new query starts over: offset 0, and the results replace the list instead
                    // of being appended.
                    searchText = query.trim();
                    startIndex = 0;
                    isViewMore = false;
                    getActivitiesBySearchText(query.trim());
                    // Returning false leaves the SearchView's default submit handling in place.
                    return false;
                }
            });
        }
    }

    /**
     * Makes the empty, false snackbar call and collapses an expanded search view before handling
     * the item; in plain-search mode that collapse pops the back stack through
     * onMenuItemActionCollapse. The advanced item does nothing unless the fragment is in advanced
     * mode.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ConnectionErrorSnackBar.showConnectionErrorSnackBar(((Activity) context), 0, this, "", false);
        if (searchItem != null && searchItem.isActionViewExpanded()) {
            searchItem.collapseActionView();
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_advanced_search:
                if (isAdvancedSearch) {
                    // With the form visible, the item acts as submit; with the form hidden, the
                    // item reopens the form over the results.
                    if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
                        numRecords = 25;
                        isSearch = false;
                        isAdvancedSearch = true;
                        isViewMore = false;
                        startIndex = 0;

                        advanceSearchParams = activitiesCreate.getAdvancedSearchParams();
                        // A null parameter list from the form skips the search and keeps the form
                        // open.
                        if (advanceSearchParams != null) {
                            if (!isFromActivitiesList) {
                                getAdvanceSearch(advanceSearchParams);
                            } else {
                                // When opened from the activities list, the search runs on that
                                // list's instance, found by the "fragmentName" tag. If the
                                // argument is missing or no fragment has that tag, nothing is
                                // sent. The private getAdvanceSearch can be called on it because
                                // it is the same class.
                                String advFragmentName = null;
                                if (getArguments().containsKey("fragmentName")) {
                                    advFragmentName = getArguments().getString("fragmentName");
                                }
                                if (advFragmentName != null
                                        && !"".equals(advFragmentName)) {
                                    String tag = advFragmentName;
                                    Fragment activityList = getFragmentManager()
                                            .findFragmentByTag(tag);
                                    if (activityList != null) {
                                        ((TasksList) activityList).getAdvanceSearch(advanceSearchParams);
                                    }
                                }
                            }
                        }


                    } else {
                        // Reopening the form clears the chosen tags, hides the results header and
                        // redraws the fields from the top. Invalidating the menu turns the item
                        // back into "Search".
                        addedList.clear();
                        tvSearchLabel.setVisibility(View.GONE);
                        searchHeaderDivider.setVisibility(View.GONE);
                        activitiesCreate.renderView(llAdvanceSearchContainer);
                        svAdvancedSearch.scrollTo(0, 0);
                        llAdvanceSearchContainer.setVisibility(View.VISIBLE);
                        svAdvancedSearch.setVisibility(View.VISIBLE);
                        getActivity().invalidateOptionsMenu();
                    }
                }
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Single callback for every request this fragment sends, dispatched on the method tag. A null
     * response only undoes a pending page step and removes the progress overlay. Other tags parse
     * the body as JSON, and a malformed body passes JSONException up to the caller.
     */
    @Override
    public void onHttpResponse(String responseMsg, String method)
            throws JSONException {
        if (responseMsg != null) {
            if ("getActivitiesBySearchText".equals(method)) {
                // Shows the results header and sets isFilterRefresh on the list fragment named by
                // the "fragmentName" argument.
                if (isSearch || isAdvancedSearch) {
                    String fragmentName = null;
                    tvSearchLabel.setText(context.getResources().getString(R.string.task_string) + " " + context.getResources().getString(R.string.search_results));
                    tvSearchLabel.setVisibility(View.VISIBLE);
                    searchHeaderDivider.setVisibility(View.VISIBLE);
                    if (getArguments().containsKey("fragmentName")) {
                        fragmentName = getArguments().getString("fragmentName");
                    }
                    if (fragmentName != null && !"".equals(fragmentName)) {
                        Fragment activityListFragment = getFragmentManager()
                                .findFragmentByTag(fragmentName);
                        if (activityListFragment != null) {
                            activityListFragment.getArguments().putBoolean("isFilterRefresh", true);
                        }
                    }
                }
                // Refreshes the action bar and menu and hides the form, so the results take the
                // form's place on screen.
                onHiddenChanged(false);
                velvizaHomePage.invalidateOptionsMenu();
                svAdvancedSearch.setVisibility(View.GONE);
                llAdvanceSearchContainer.setVisibility(View.GONE);
                JSONObject responseJson = new JSONObject(responseMsg);
                JSONArray jsonArray = null;
                // A missing count reads as 0, which also stops the scroll listener from paging.
                countOfRecords = responseJson.has("countOfRecords") ? responseJson.getInt("countOfRecords") : 0;
                if (responseJson.has("tasks")) {
                    jsonArray = responseJson.getJSONArray("tasks");
                }
                // A new search replaces the accumulated rows; a view-more page is appended to
                // them.
                if (!isViewMore) {
                    searchList = new JSONArray();
                }
                if (jsonArray != null) {
                    for (int type = 0; type < jsonArray.length(); type++) {
                        searchList.put(jsonArray.get(type));
                    }
                }
                // No rows in total shows the no-data layout and hides the list.
                if (searchList.length() == 0) {
                    srlTaskListNoMessage.setVisibility(View.VISIBLE);
                    srlTaskListNoMessage.setEnabled(false);
                    lvTask.setVisibility(View.GONE);
                } else {
                    srlTaskListNoMessage.setVisibility(View.GONE);
                    srlTaskListNoMessage.setEnabled(false);
                    lvTask.setVisibility(View.VISIBLE);
                    // First page: a new adapter, which also reassigns searchList, scrolled to
                    // listPosition. Later pages swap the grown array into the existing adapter and
                    // notify it.
                    if (!isViewMore) {
                        TaskListAdapter merchantAdapter = new TaskListAdapter(
                                context, searchList);
                        lvTask.setAdapter(merchantAdapter);
                        lvTask.setSelection(listPosition);
                    } else {
                        if (lvTask.getAdapter() != null) {
                            TaskListAdapter merchantAdapter = (TaskListAdapter) lvTask
                                    .getAdapter();
                            merchantAdapter.swapList(searchList);
                            merchantAdapter.notifyDataSetChanged();
                        }
                    }
                }
                // Unlocks paging now that this page has arrived.
                isCalled = false;
                ProgressOverlay.removeProgress();
            } else if ("isDependencyTasksCompleted".equals(method)) {
                final JSONObject jsonObject = new JSONObject(responseMsg);
                final String hasCompletedDependency = jsonObject.has("hasCompletedDependency") ?
                        jsonObject.getString("hasCompletedDependency") : "Y";
                // Only an explicit "N" blocks completion with an alert; a missing flag counts as
                // "Y".
                if ("N".equals(hasCompletedDependency)) {
                    ProgressOverlay.removeProgress();
                    AlertDialogUtil.getInstance(context).alertDialogBuilder(context, "Alert", "Dependent tasks are not yet completed.",
                            1, this, "isDependencyTasksCompleted", 0, null);
                } else {
                    updateActivityWithMarkAsComplete(String.valueOf(markActivityId));
                }
            } else if ("updateActivityWithMarkAsComplete".equals(method)) {
                // Removes the completed row at the position recorded by the tap, then resets the
                // position. countOfRecords drops by one to match: 60 total with 25 loaded becomes
                // 59 total with 24 loaded, so paging still stops at the right count.
                searchList = AppCommonUtil.removeObjectAt(searchList, listPosition);
                listPosition = -1;
                countOfRecords--;

                if (searchList.length() > 0) {
                    lvTask.setVisibility(View.VISIBLE);
                    srlTaskListNoMessage.setVisibility(View.GONE);
                    srlTaskListNoMessage.setEnabled(false);
                } else {
                    srlTaskListNoMessage.setVisibility(View.VISIBLE);
                    srlTaskListNoMessage.setEnabled(false);
                    lvTask.setVisibility(View.GONE);
                }

                if (lvTask.getAdapter() != null) {
                    TaskListAdapter aptAdapter = (TaskListAdapter) lvTask.getAdapter();
                    aptAdapter.swapList(searchList);
                    aptAdapter.notifyDataSetChanged();
                }

                // Sets isRefresh on the list fragment named by "fragmentName", which its
                // onHiddenChanged reads when it is shown again.
                String fragmentName = null;
                if (getArguments().containsKey("fragmentName")) {
                    fragmentName = getArguments().getString("fragmentName");
                }
                if (fragmentName != null && !"".equals(fragmentName)) {
                    Fragment activityListFragment = getFragmentManager().findFragmentByTag(fragmentName);
                    if (activityListFragment != null) {
                        activityListFragment.getArguments().putBoolean("isRefresh", true);
                    }
                }
                ProgressOverlay.removeProgress();
                Toast.makeText(context, context.getResources().getString(R.string.task) + " " + context.getResources().getString(R.string.completed) + " " + context.getResources().getString(R.string.successfully) + ".",
                        Toast.LENGTH_SHORT).show();

            } else if ("getAllEmployeeIdsByRole".equals(method)) {
                // Employee spinner: a select-employees placeholder first, then each entry as first
                // and last name joined by a space and trimmed, so a missing part leaves no stray
                // space. A missing employeeId gives an empty id.
                JSONArray jsonArray = new JSONArray(responseMsg);

                List<DropDown> tempList = new ArrayList<DropDown>();
                AppCommonUtil.getEmptyData(tempList,
                        context.getResources().getString(R.string.select_employees));
                String firstName = "";
                String lastName = "";
                JSONObject jsonObject;
                DropDown employee;
                for (int index = 0; index < jsonArray.length(); index++) {
                    employee = new DropDown();
                    jsonObject = jsonArray.getJSONObject(index);
                    if (jsonObject.has("firstName")) {
                        firstName = jsonObject.getString("firstName");
                    } else {
                        firstName = "";
                    }
                    if (jsonObject.has("lastName")) {
                        lastName = jsonObject.getString("lastName");
                    } else {
                        lastName = "";
                    }

                    employee.setName((firstName + " " + lastName).trim());
                    if (jsonObject.has("employeeId")) {
                        employee.setId(jsonObject.getString("employeeId"));
                    } else {
                        employee.setId("");
                    }
                    employee.setChecked(false);
                    tempList.add(employee);
                }
                AppCommonUtil.FillDropDownData employeeAdapter = new AppCommonUtil.FillDropDownData(
                        context, android.R.layout.simple_spinner_item, tempList);
                spEmployees.setAdapter(employeeAdapter);
                // The progress overlay is removed only while the form container is visible.
                if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
                    ProgressOverlay.removeProgress();
                }
            } else if ("getAvailableSearchInObjects".equals(method)) {
                // Search-in entries use objectId and objectName with no placeholder, so the first
                // real object is selected by default.
                List<DropDown> tempList = new ArrayList<DropDown>();
                JSONArray employeeJsonArray = new JSONArray(responseMsg);
                JSONObject jsonObject;
                for (int index = 0; index < employeeJsonArray.length(); index++) {
                    DropDown searchIn = new DropDown();
                    jsonObject = employeeJsonArray.getJSONObject(index);
                    if (jsonObject.has("objectId")) {
                        searchIn.setId(jsonObject.getString("objectId"));
                    } else {
                        searchIn.setId("");
                    }

                    if (jsonObject.has("objectName")) {
                        searchIn.setName((jsonObject.getString("objectName")));
                    } else {
                        searchIn.setName("");
                    }

                    tempList.add(searchIn);
                }
                AppCommonUtil.FillDropDownData fillDropDownData = new AppCommonUtil.FillDropDownData(
                        context, android.R.layout.simple_spinner_item, tempList);
                spSearchIn.setAdapter(fillDropDownData);

                if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
                    ProgressOverlay.removeProgress();
                }
            }
        } else {
            // A search page failed: a view-more step is undone by subtracting numRecords from
            // startIndex, and isCalled is cleared so scrolling can retry the same offset.
            if ("getActivitiesBySearchText".equals(method)) {
                if (isViewMore) {
                    startIndex = startIndex - numRecords;
                }
                isCalled = false;
            }
            ProgressOverlay.removeProgress();
        }

    }

    /**
     * Receives the Tags picker result. For type "Tags" it resets labels to a new empty list and
     * redraws flayTagsContainer from the added and removed sets.
     */
    @Override
    public void onTagSelect(List<DropDown> addedList,
                            Map<String, DropDown> removedList, String type, boolean isTagsClosed) {
        if ("Tags".equals(type)) {
            labels = new ArrayList<String>();
            commonUtil.updateTagsView(flayTagsContainer, addedList,
                    removedList);
        }

    }

    /**
     * Receives the person picker result. The value is split on "~~" and its first part shown, so
     * "first~~rest" shows "first". objectId is parsed to an int and stored as the field's view id
     * for getAdvancedSearchJSONData, and the icon switches to the remove icon. A non-numeric
     * objectId makes parseInt throw.
     */
    @Override
    public void onObjectSelect(String objectId, String value, String code,
                               String type, boolean valueFromTextField, String emailId,
                               ViewGroup selectedToList) {
        if ("Created By".equals(type)) {
            String[] values = value.split("~~");
            String salesRepEmail = values[0];
            this.tvCreatedBy.setText(salesRepEmail);
            this.tvCreatedBy.setId(Integer.parseInt(objectId));
            ivRemoveCreatedBy
                    .setImageResource(R.drawable.ic_action_remove);

        } else if ("Modified By".equals(type)) {
            String[] values = value.split("~~");
            String salesRepEmail = values[0];
            this.tvModifiedBy.setText(salesRepEmail);
            this.tvModifiedBy.setId(Integer.parseInt(objectId));
            ivRemoveModifiedBy
                    .setImageResource(R.drawable.ic_action_remove);
        }

    }

    /**
     * The dependency alert needs no response handling; it only informs.
     */
    @Override
    public void onAlertResponse(int position, String method, View view) {
    }

    /**
     * Adapter over a JSONArray of task objects. It holds the array by reference and shares it with
     * searchList. swapList only replaces the reference, so callers call notifyDataSetChanged
     * afterwards.
     */
    private class TaskListAdapter extends BaseAdapter {

        private final Context context;
        private JSONArray taskList;

        /**
         * Cached row views, stored as the row's tag so recycled rows skip findViewById.
         */
        private class ViewHolder {
            private TextView activityTitle;
            private TextView activityDate;
            private ImageView complete;
        }

        private final int resourceId;

        private TaskListAdapter(Context context, JSONArray taskList) {
            this.context = context;
            resourceId = R.layout.activity_list_items;
            this.taskList = taskList;
            // Points searchList at the same array, so the outer list and the adapter stay in step.
            searchList = taskList;

        }

        @Override
        public int getCount() {
            return taskList.length();
        }

        @Override
        public JSONObject getItem(int position) {
            // optJSONObject returns null when the entry at that position is not a JSON object.
            return taskList.optJSONObject(position);
        }

        /**
         * Row id used by item clicks and mark-complete: the task's activityId, or 0 when absent.
         */
        @Override
        public long getItemId(int position) {
            return getItem(position).optLong("activityId");
        }

        private void swapList(JSONArray taskList) {
            this.taskList = taskList;
        }

        /**
         * Binds one task row: the subject, a start - end date range, the complete icon and colors
         * from the row data. The complete icon's listener is set on every bind so it captures the
         * current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = convertView;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(
                        resourceId, null, false);
                viewHolder.activityTitle = (TextView) view
                        .findViewById(R.id.name);
                viewHolder.activityDate = (TextView) view
                        .findViewById(R.id.date);
                viewHolder.complete = (ImageView) view.findViewById(R.id.complete);
                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            JSONObject task = getItem(position);
            // Side effect: the outer activityId field ends up holding the id of the last row
            // drawn.
            activityId = task.optLong("activityId");
            int colorText = 0;
            int colorBackground = 0;
            String title = task.optString("subject");
            String startDate = task.optString("startDate");
            String endDate = task.optString("endDate");
            String statusCode = task.optString("statusCode");
            // Only the text before the first space is shown, dropping anything after it such as a
            // time part. An empty date stays empty, so " - " is shown when both are missing.
            startDate = (!"".equals(startDate)) ? startDate.split(" ")[0]
                    : startDate;
            endDate = (!"".equals(endDate)) ? endDate.split(" ")[0] : endDate;
            viewHolder.activityTitle.setText(title);
            viewHolder.activityDate.setText(startDate + " - " + endDate);

            // The complete icon is hidden for statusCode "4" and shown for every other value,
            // including a missing one.
            if ("4".equalsIgnoreCase(statusCode)) {
                viewHolder.complete.setVisibility(View.GONE);
            } else {
                viewHolder.complete.setVisibility(View.VISIBLE);
            }

            /** for changing the color of the view **/
            String textColor = task.optString("textColor");
            String bgColor = task.optString("bgColor");
            colorText = appUtil.getColor(textColor);
            colorBackground = appUtil.getColor(bgColor);

            // When appUtil.getColor returns 0, the row falls back to a white background and black
            // text.
            if (colorBackground == 0) {
                view.setBackgroundColor(Color.WHITE);
            } else {
                view.setBackgroundColor(colorBackground);

            }
            if (colorText == 0) {
                viewHolder.activityTitle.setTextColor(Color.BLACK);
                viewHolder.activityDate.setTextColor(Color.BLACK);
            } else {
                viewHolder.activityTitle.setTextColor(colorText);
                viewHolder.activityDate.setTextColor(colorText);
            }
            viewHolder.complete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Checks project association before marking. The position is recorded
                        // after markAsComplete is called, and the success branch later removes
                        // that position from searchList.
                        isProjectAssociated = isAppAssociated(AppConstants.OBJECT_PROJECTS.toString(), getItem(position));
                        markAsComplete(getItemId(position));
                        listPosition = position;
                    } catch (JSONException e) {
                        MessageLogger
                                .getLoggerInstance()
                                .log("TasksList",
                                        "TaskListAdapter :: viewHolder.complete.setOnClickListener",
                                        e.getMessage());
                    }
                }
            });

            return view;
        }
    }

    /**
     * Refresh Activities List.
     */
    private void refreshList() {
        // Reloads every row already shown in one request from index 0, in whichever search mode is
        // active; with neither mode it does nothing. Example: after two pages startIndex is 25 and
        // numRecords 25, so one request fetches 50 rows from 0. The scroll listener sets the page
        // size back to 25 before the next page.
        isViewMore = false;
        if (isSearch) {
            numRecords = startIndex + numRecords;
            startIndex = 0;
            isAdvancedSearch = false;
            getActivitiesBySearchText(searchText);
        } else if (isAdvancedSearch) {
            numRecords = startIndex + numRecords;
            startIndex = 0;
            isSearch = false;
            getAdvanceSearch(advanceSearchParams);
        }
    }

    /**
     * Runs when the fragment is shown, and is also called from onCreateView and search responses.
     * It updates the action bar and acts on an isRefresh argument. The flag is cleared first and
     * passed on to the list fragment named by "fragmentName". This list reloads itself unless
     * onBackNavigation is set; in that case the named fragment gets refresh_page and isRefresh
     * instead.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
            if (velvizaHomePage != null) {
                velvizaHomePage.updateActionBarDetails(actionBarTitle, actionBarSubTitle);
            }
            if (getArguments() != null) {
                boolean isRefresh = getArguments().getBoolean("isRefresh", false);
                String fragmentName = getArguments().getString(
                        "fragmentName", null);

                if (isRefresh) {
                    // Cleared before anything else so the same flag does not trigger a second
                    // reload on the next show.
                    getArguments().putBoolean("isRefresh", false);
                    if (fragmentName != null && !"".equals(fragmentName)) {
                        Fragment activityListFragment = getFragmentManager()
                                .findFragmentByTag(fragmentName);
                        if (activityListFragment != null) {
                            activityListFragment.getArguments().putBoolean(
                                    "isRefresh", true);
                        }
                    }
                    if (!getArguments().getBoolean("onBackNavigation", false)) {
                        refreshList();
                    } else {
                        if (fragmentName != null && !"".equals(fragmentName)) {
                            Fragment activityList = getFragmentManager()
                                    .findFragmentByTag(fragmentName);
                            if (activityList != null) {
                                activityList.getArguments().putBoolean("refresh_page", true);
                                activityList.getArguments().putBoolean("isRefresh", true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the keyboard and makes the same empty, false snackbar call used before other
     * navigation.
     */
    @Override
    public void onPause() {
        super.onPause();
        commonUtil.hideSoftKeyboard(context, getView());
        ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, this, "", false);
    }

    /**
     * Returning true lets the search view expand.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    /**
     * In plain-search mode, collapsing the search view leaves the results screen by popping the
     * back stack; returning true lets the view collapse.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (isSearch) {
            getFragmentManager().popBackStack();
        }
        return true;
    }

    /**
     * Retry from the connection snackbar: a pending mark-complete is retried first. Otherwise the
     * last plain or advanced search is sent again with its current paging values.
     */
    @Override
    public void onMessageClick(Parcelable token, Bundle bundle) {
        if (isMarkAsComplete) {
            isMarkAsComplete = false;
            markAsComplete(markActivityId);
        } else {
            if (isSearch) {
                getActivitiesBySearchText(searchText);
            } else if (isAdvancedSearch) {
                getAdvanceSearch(advanceSearchParams);
            }
        }
    }
}
