/*
 * Shows one object type's records as a scrolling list, with pull-to-refresh, paging, click
 * handling and a search or advanced-search mode chosen by the "actionType" argument. The lifecycle
 * sets it up in order: onCreateView reads the arguments into fields, onViewCreated wires the views
 * and click listeners, and onActivityCreated starts the first fetch. Each fetch is an
 * ObjectListAsync task. For ordinary lists it is followed by restarting a CursorLoader that reads
 * rows for listIdentifier from a content provider; in search modes the returned rows are held in
 * objectsList behind a SearchListAdapter. The fields staleCount and isCalled are shared by
 * ScrollListener and the task's onPostExecute to decide when the next page loads. Failed fetches
 * offer a snackbar retry that comes back through onMessageClick, and a project-creation dialog for
 * the invoice-from-project flow reports back through onHttpResponse and onAlertResponse.
 */
package com.velviza.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apiservicelayer.APIService;
import com.velviza.apiservicelayer.OrdersAPIService;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.adapters.ListAdapter;
import com.velviza.apptivoapp.adapters.SearchListAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.listener.ListClickListener;
import com.velviza.listener.ListLongClickListener;
import com.velviza.project.ProjectHelper;
import com.github.mrengineer13.snackbar.SnackBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *  This class is responsible for populating list information into a list view and handle Pagination ,
 *  Pull to refresh, Click Events.
 *
 * */
public class ObjectList extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SnackBar.OnMessageClickListener, MenuItemCompat.OnActionExpandListener, OnHttpResponse, OnAlertResponse {

    private TextView tvSearchLabel;
    private View searchHeaderDivider;
    private Context context;
    /**
     * objectId comes from the arguments and selects renderHelper, apiService and most branches.
     * appCommonId is the id used to build the content URI in onCreateLoader. It equals objectId
     * except for extended apps, where it becomes extendedObjectId, and custom apps, where it
     * becomes OBJECT_CUSTOM.
     */
    private long objectId, appCommonId;
    /**
     * Read from "extendsAppId" and left at 0 when that key is absent; it is forwarded to the click
     * listeners through clickBundle.
     */
    private long extendedObjectId = 0;
    private String actionBarTitle;
    private String actionBarSubTitle;
    private ListView lvObject;
    private View pbViewMore;
    private ObjectCreate objectCreate;
    private MenuItem miSearch;
    private View vAdvancedSearchContainer;
    private ScrollView svAdvancedSearch;
    /**
     * Holds search results as JSON strings, one per row. It is created only for "search" and
     * "advancedsearch" in onViewCreated and stays null for ordinary lists; refreshObjectListPage
     * tests that null to tell the modes apart. onPostExecute fills it and then notifies
     * searchAdapter, which was built from this list.
     */
    private List<String> objectsList;
    private String searchText;
    /**
     * Filled from objectCreate when the advanced-search form is submitted and read by
     * doInBackground when it calls getObjectListByAdvancedSearch.
     */
    private ConnectionList advancedSearchParams;
    private String addExpense;
    private String expenseData;
    private String projectData;
    /**
     * Scroll threshold: once the last visible position passes it, ScrollListener fetches the next
     * page starting at staleCount - 1. It is reset to NUM_RECORDS_APP + PROGRESS_INDICATOR_COUNT
     * whenever paging restarts from the first page.
     */
    private int staleCount;
    /**
     * True while a view-more, search or refresh fetch is pending, or once every record has been
     * loaded. ScrollListener starts a view-more fetch only while it is false. onPostExecute clears
     * it only when the loaded row count differs from countOfRecords.
     */
    private boolean isCalled = false;
    /**
     * The same id is passed to initLoader in onActivityCreated and to restartLoader after each
     * fetch, so both calls address one loader.
     */
    private int loaderId;
    /**
     * Used both as the API list name and as the loader's selection value for list_identifier. For
     * extended and custom apps it carries an "_" + objectId suffix, added in onCreateView.
     */
    private String listIdentifier;
    /**
     * Null for an ordinary list, or "search" or "advancedsearch". Most view, menu and fetch
     * branches test this value.
     */
    private String actionType;
    private String tagName;
    private String mobileView;
    private ListAdapter listAdapter;
    private SearchListAdapter searchAdapter;
    private boolean isFromMyWorkQueue;
    private boolean isFromTabList;
    private boolean isFromChart;
    private APIService apiService;
    private List<String> values, keys;
    private SwipeRefreshLayout srlObjectList, srlNoDataFound;
    private boolean isExtendedApp;
    private boolean isCustomApp;
    private RenderHelper renderHelper;
    private View listContainer;
    private View progressView;
    /**
     * Counts the footer row that ListView adds after the data rows. It is added to the page size,
     * so with NUM_RECORDS_APP rows on the first page the first threshold sits one position past
     * them.
     */
    private static final int PROGRESS_INDICATOR_COUNT = 1;

    /**
     * Every argument is copied into fields here, before any view work, because onViewCreated,
     * onActivityCreated and the async tasks read only the fields. With no arguments the fields
     * keep their defaults: objectId 0, with null identifier, keys and values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        context = getActivity();
        View view = inflater.inflate(R.layout.objects_list_page, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            isFromMyWorkQueue = bundle.getBoolean("isFromMyWorkQueue", false);
            isFromTabList = bundle.getBoolean("isFromTabList", false);
            isFromChart = bundle.getBoolean("isFromChart", false);
            keys = bundle.getStringArrayList("keys");
            values = bundle.getStringArrayList("values");
            objectId = bundle.getLong("objectId", 0);
            actionBarTitle = bundle.getString("actionBarTitle", null);
            actionBarSubTitle = bundle.getString("actionBarSubTitle", null);
            listIdentifier = bundle.getString("listIdentifierId", null);
            loaderId = bundle.getInt("loaderId", 0);
            actionType = bundle.getString("actionType", null);
            searchText = bundle.getString("searchText", null);
            addExpense = bundle.getString("addExpense", null);
            expenseData = bundle.getString("expenseData", null);
            tagName = bundle.getString("tagName", "");
            mobileView = bundle.getString("mobile_view", "Show All");
            // containsKey guards are used so a missing key gives 0 or false rather than depending
            // on the Bundle default.
            extendedObjectId = bundle.containsKey("extendsAppId") ? bundle.getLong("extendsAppId") : 0;
            isCustomApp = bundle.containsKey("isCustomApp") && bundle.getBoolean("isCustomApp");
            isExtendedApp = bundle.containsKey("isExtendedApp") && bundle.getBoolean("isExtendedApp");
            // For an ordinary object the content URI uses objectId itself; the two branches below
            // change this only when the list has an identifier.
            appCommonId = objectId;
            // The extended-app map is checked before the custom-app map, so an id present in both
            // takes the extended branch. Example: identifier "All" for object 500 becomes
            // "All_500", keeping each app's rows apart in the shared table.
            if (listIdentifier != null && AppConstants.extendedAppMap.containsKey(objectId)) {
                listIdentifier = listIdentifier + "_" + objectId;
                appCommonId = extendedObjectId;
            } else if (listIdentifier != null && AppConstants.customAppMap.containsKey(objectId)) {
                listIdentifier = listIdentifier + "_" + objectId;
                appCommonId = AppConstants.OBJECT_CUSTOM;
            }
        }
        // renderHelper and apiService both depend on objectId, so they must be created after the
        // arguments are read. Later code calls them without null checks.
        renderHelper = AppUtil.getRenderHelperInstance(objectId, context, null);
        apiService = AppAnalyticsUtil.getAPIServiceFactory().getAPIService(objectId, isFromMyWorkQueue);
        return view;
    }

    /**
     * Binds the views, picks the empty-list message, attaches pull-to-refresh and the view-more
     * footer, builds the bundle shared by the click listeners, and sets up either a floating
     * create menu or a single create button.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lvObject = (ListView) view.findViewById(R.id.lv_object_list);
        TextView noMessage = (TextView) view.findViewById(R.id.no_messages);
        tvSearchLabel = (TextView) view.findViewById(R.id.tv_search_label);
        searchHeaderDivider = view.findViewById(R.id.search_header_divider);
        svAdvancedSearch = (ScrollView) view.findViewById(R.id.sv_advanced_search);
        vAdvancedSearchContainer = view.findViewById(R.id.ll_advanced_search_container);
        progressView = view.findViewById(R.id.rl_progressContainer);
        listContainer = view.findViewById(R.id.ll_list_container);
        srlObjectList = (SwipeRefreshLayout) view.findViewById(R.id.srl_object_list);
        srlNoDataFound = (SwipeRefreshLayout) view.findViewById(R.id.srl_object_no_message);
        // The list container stays hidden until onLoadFinished or onPostExecute shows it, so the
        // progress view is what appears first.
        listContainer.setVisibility(View.GONE);
        // Advanced-search mode starts with the search form rendered by objectCreate in the scroll
        // view and the list hidden. isCalled is set so scrolling cannot start paging before the
        // form is submitted.
        if ("advancedsearch".equals(actionType)) {
            actionBarSubTitle = context.getResources().getString(R.string.advanced_search);
            svAdvancedSearch.setVisibility(View.VISIBLE);
            lvObject.setVisibility(View.GONE);
            isCalled = true;
            Bundle searchParams = new Bundle();
            searchParams.putLong("objectId", objectId);
            searchParams.putString("actionType", "AdvancedSearch");
            searchParams.putBoolean("isCreate", false);
            objectCreate = AppUtil.getRenderInstance(objectId, context, getFragmentManager(), searchParams);
            objectCreate.renderView((ViewGroup) vAdvancedSearchContainer);
            tvSearchLabel.setVisibility(View.GONE);
            searchHeaderDivider.setVisibility(View.GONE);
        }
        // Pull-to-refresh is turned off in both search modes; results there come only from an
        // explicit submit.
        if ("search".equals(actionType) || "advancedsearch".equals(actionType)) {
            srlNoDataFound.setEnabled(false);
            srlObjectList.setEnabled(false);
        }
        if (!isFromMyWorkQueue) {
            setAnalyticsName(objectId, actionType);
        }
        // Called directly so the action bar title, keyboard hiding and any pending "isRefresh"
        // argument are handled on first display, not only when the fragment is later unhidden.
        onHiddenChanged(false);
        tvSearchLabel.setText(renderHelper.getSearchResultTitle());
        noMessage.setCompoundDrawablesWithIntrinsicBounds(0, renderHelper.getEmptyDataIcon(), 0, 0);
        // The empty-list text comes from renderHelper, with per-object overrides chosen by
        // listIdentifier, or by actionBarTitle in the purchase-order case.
        if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
            String emptyMessage = renderHelper.getEmptyMessage();
            if (listIdentifier != null && listIdentifier.contains("Expense Log")) {
                emptyMessage = "No expense found.";
            } else if (listIdentifier != null && "My Credit Cards".equals(listIdentifier)) {
                emptyMessage = "No account found.";
            }
            noMessage.setText(emptyMessage);
        } else if (objectId == AppConstants.OBJECT_INVOICE) {
            String emptyMessage = renderHelper.getEmptyMessage();
            if (listIdentifier != null && "Payment Reminders".equals(listIdentifier)) {
                emptyMessage = "No reminders found.";
            }
            noMessage.setText(emptyMessage);
        } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
            String emptyMessage = renderHelper.getEmptyMessage();
            if (listIdentifier != null && "Reminders".equals(listIdentifier)) {
                emptyMessage = "No reminders found.";
            }
            noMessage.setText(emptyMessage);
        } else if (objectId == AppConstants.OBJECT_MOVE_TRANSACTION) {
            String emptyMessage = renderHelper.getEmptyMessage();
            if (listIdentifier != null && "Reminders".equals(listIdentifier)) {
                emptyMessage = "No Move Transactions found.";
            }
            noMessage.setText(emptyMessage);
        } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
            String emptyMessage = renderHelper.getEmptyMessage();
            if (listIdentifier != null && "PO Queue".equals(actionBarTitle)) {
                emptyMessage = "No purchase requisitions found.";
            }
            noMessage.setText(emptyMessage);
        } else {
            noMessage.setText(renderHelper.getEmptyMessage());
        }
        // Because srlNoDataFound is the list's empty view, it replaces the list when there are no
        // rows. That is why it gets the same refresh listener and colors below.
        lvObject.setEmptyView(srlNoDataFound);
        LayoutInflater inflater = LayoutInflater.from(context);
        srlObjectList.setColorSchemeResources(android.R.color.holo_green_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_purple);
        srlNoDataFound.setColorSchemeResources(android.R.color.holo_green_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_purple);
        // One listener serves both layouts, so a pull on either the list or the empty view
        // re-fetches the first page with the current sort keys.
        PullToRefresh pullToRefresh = new PullToRefresh();
        srlObjectList.setOnRefreshListener(pullToRefresh);
        srlNoDataFound.setOnRefreshListener(pullToRefresh);
        // The footer holds the view-more spinner. It is added with null data and isSelectable
        // false, so it cannot be clicked, but it still counts in totalItemCount inside
        // ScrollListener.
        View footerView = inflater.inflate(R.layout.view_more_footer, lvObject, false);
        pbViewMore = footerView.findViewById(R.id.pb_view_more);
        // In search, work-queue and chart views the footer's minimum height is set to 0 so it
        // takes no room when its spinner is hidden.
        if ("search".equals(actionType) || "advancedsearch".equals(actionType) || isFromMyWorkQueue || isFromChart) {
            footerView.findViewById(R.id.container).setMinimumHeight(0);
        }
        pbViewMore.setVisibility(View.GONE);
        lvObject.addFooterView(footerView, null, false);
        lvObject.setFooterDividersEnabled(false);
        // A single bundle feeds both the click and long-click listeners, so every value must be in
        // it before the listeners are created below.
        Bundle clickBundle = new Bundle();
        clickBundle.putLong("objectId", objectId);
        clickBundle.putString("listIdentifierId", listIdentifier);
        // "fragmentName" is the parent fragment's tag when embedded in the work queue, or on a
        // tablet's non-search list with an identifier that is not "From another timesheet" and not
        // from a chart. In all other cases it is this fragment's own tag.
        if (isFromMyWorkQueue || (((VelvizaHomePage) context).isTablet()
                && !"search".equals(actionType) && !"advancedsearch".equals(actionType)
                && listIdentifier != null && !"From another timesheet".equals(listIdentifier) && !isFromChart)) {
            clickBundle.putString("fragmentName", getParentFragment().getTag());
        } else {
            clickBundle.putString("fragmentName", getTag());
        }
        clickBundle.putString("fragmentTagName", "viewObject_");
        clickBundle.putString("tagName", tagName);
        clickBundle.putBoolean("isFromMyWorkQueue", isFromMyWorkQueue);
        clickBundle.putString("addExpense", addExpense);
        clickBundle.putString("expenseData", expenseData);
        clickBundle.putString("mobile_view", mobileView);
        clickBundle.putLong("extendsAppId", extendedObjectId);
        clickBundle.putBoolean("isExtendedApp", isExtendedApp);
        clickBundle.putBoolean("isCustomApp", isCustomApp);
        // In search modes the result list is created here and handed to the click listener as
        // "indexData". onActivityCreated relies on it existing, because it builds
        // SearchListAdapter from it.
        if ("search".equals(actionType) || "advancedsearch".equals(actionType)) {
            objectsList = new ArrayList<>();
            clickBundle.putBoolean("isSearch", true);
            clickBundle.putStringArrayList("indexData", (ArrayList) objectsList);
            clickBundle.putString("mobile_view", "Show All");
        }
        lvObject.setOnItemClickListener(new ListClickListener(context, clickBundle, renderHelper, this));
        // Extended and custom apps get only the plain click listener, with no long-click actions.
        if (!(AppConstants.extendedAppMap.containsKey(objectId) || AppConstants.customAppMap.containsKey(objectId))) {
            lvObject.setOnItemLongClickListener(new ListLongClickListener(context, clickBundle, this, renderHelper));
        }
        // Because && binds tighter than ||, the "InvoiceFromProject" test applies only to
        // OBJECT_PROJECTS. Objects in this group that have CREATE privilege get the floating
        // create menu. Every other case, including these objects without CREATE privilege, falls
        // to the single create button below.
        if (((AppConstants.OBJECT_EXPENSE_REPORT == objectId) || (AppConstants.OBJECT_ESTIMATES == objectId)
                || (AppConstants.OBJECT_INVENTORY_MANAGEMENT == this.objectId) || (AppConstants.OBJECT_TIMESHEETS == objectId) || ((AppConstants.OBJECT_PROJECTS == objectId))
                && !"InvoiceFromProject".equals(tagName)) && AppUtil.checkPrivilege(objectId, "CREATE")) {
            VelvizaHomePage homePage = (VelvizaHomePage) context;
            // The floating menu is loaded only for ordinary lists that have an identifier. It is
            // skipped for search, work queue, charts and the "From another timesheet" list.
            if (!"search".equals(actionType) && !"advancedsearch".equals(actionType) && !isFromMyWorkQueue && !isFromChart
                    && (listIdentifier != null && !"From another timesheet".equals(listIdentifier))) {
                String tag;
                // On a tablet or inside a tab list, the parent fragment's tag is used, so created
                // records are routed back to the containing screen.
                if (homePage.isTablet()) {
                    tag = getParentFragment().getTag();
                } else if (isFromTabList) {
                    tag = getParentFragment().getTag();
                } else {
                    tag = getTag();
                }
                AppUtil.loadFloatingMenu(context, view, objectId, tag, null);
            }
        } else {
            // The create button is tinted with the primary color and shown only for ordinary
            // lists. "InvoiceFromProject" forces it visible even in the cases the first test would
            // hide.
            FloatingActionButton floatingActionButton = (FloatingActionButton)
                    view.findViewById(R.id.fab_createaction);
            floatingActionButton.setColor(getResources().getColor(R.color.primary));
            if (!"search".equals(actionType) && !"advancedsearch".equals(actionType) && !isFromMyWorkQueue && !isFromChart) {
                floatingActionButton.setVisibility(View.VISIBLE);
            }
            if ("InvoiceFromProject".equals(tagName)) {
                floatingActionButton.setVisibility(View.VISIBLE);
            }
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VelvizaHomePage homePage = (VelvizaHomePage) context;
                    String tag;
                    // In both branches the tag is the parent's when isFromTabList is set, and
                    // otherwise this fragment's own.
                    if (homePage.isTablet() && !isFromChart) {
                        if (isFromTabList) {
                            tag = getParentFragment().getTag();
                        } else {
                            tag = getTag();
                        }
                    } else {
                        if (isFromTabList) {
                            tag = getParentFragment().getTag();
                        } else {
                            tag = getTag();
                        }
                    }

                    // Invoices show a choice of create options, the invoice-from-project flow
                    // opens the project dialog, and every other object goes to its generic create
                    // screen.
                    if (objectId == AppConstants.OBJECT_INVOICE) {
                        AppUtil.showInvoiceCreateOption(context, tag);
                    } else if ("InvoiceFromProject".equals(tagName)) {
                        showCreteProjectDialog();
                    } else {
                        AppUtil.switchObjectCreate(objectId, context, tag, null, null);
                    }
                }
            });
        }
    }

    /**
     * Must run after onViewCreated, since it uses lvObject and progressView. It shows the progress
     * view, attaches paging, starts the first fetch except in advanced search (which waits for a
     * submit), and picks the adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // In the work queue the containing fragment owns the menu, so this fragment does not add
        // one.
        if (!isFromMyWorkQueue) {
            setHasOptionsMenu(true);
        }
        progressView.setVisibility(View.VISIBLE);
        lvObject.setVisibility(View.GONE);
        lvObject.setOnScrollListener(new ScrollListener());
        if (!"advancedsearch".equals(actionType)) {
            // The first page is requested at index 0 using any sort keys and values passed in the
            // arguments.
            ObjectListAsync objectListAsync = new ObjectListAsync(context, listIdentifier, objectId, 0, keys, values, null, null);
            objectListAsync.execute();
        }
        if (!"search".equals(actionType) && !"advancedsearch".equals(actionType)) {
            // The cursor adapter starts empty. initLoader queries rows already stored for this
            // identifier, so they can appear before the network fetch ends. onPostExecute then
            // restarts the loader to pick up fresh rows.
            listAdapter = new ListAdapter(getActivity(), null, false, objectId, "", renderHelper, mobileView);
            lvObject.setAdapter(listAdapter);
            getLoaderManager().initLoader(loaderId, null, this);
        } else {
            // Search modes bind the in-memory objectsList created in onViewCreated, always with
            // the "Show All" view.
            searchAdapter = new SearchListAdapter(context, objectsList, objectId, "", renderHelper, "Show All");
            lvObject.setAdapter(searchAdapter);
        }
    }

    /**
     * Runs on show and hide, and is also called directly from onViewCreated and from a child's
     * onPostExecute after a settings update. All work except removing the progress overlay happens
     * only when the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AppCommonUtil.hideSoftKeyboard(context, getView());
            if (!isFromMyWorkQueue) {
                VelvizaHomePage homePage = (VelvizaHomePage) context;
                if (homePage != null) {
                    homePage.updateActionBarDetails(actionBarTitle, actionBarSubTitle);
                }
            }
            if (getArguments() != null) {
                boolean isRefresh = getArguments().getBoolean("isRefresh", false);
                final boolean isCreate = getArguments().getBoolean("isCreate", false);
                // A pending refresh is passed on to the fragment named by "fragmentName" and
                // cleared here, so it fires once. The reload is posted 100 ms later; after a
                // create, the list also jumps to the top row.
                if (isRefresh) {
                    String fragmentTagName = getArguments().getString("fragmentName", "");
                    Fragment mainFragment = getFragmentManager().findFragmentByTag(fragmentTagName);
                    if (mainFragment != null) {
                        if (mainFragment.getArguments() != null) {
                            mainFragment.getArguments().putBoolean("isRefresh", true);
                            mainFragment.getArguments().putBoolean("isCreate", isCreate);
                        }
                    }
                    getArguments().putBoolean("isRefresh", false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshObjectListPage();
                        }
                    }, 100);
                    if (isCreate) {
                        lvObject.setSelection(0);
                    }
                }
            }
            // The reminder lists, and identifiers that are a prefix of "PO Queue", are re-fetched
            // every time the fragment is shown, not only when asked to refresh.
            if (listIdentifier != null &&
                    ("Payment Reminders".equals(listIdentifier)
                    || "Reminders".equals(listIdentifier)
                    || "PO Queue".startsWith(listIdentifier))) {
                refreshObjectListPage();
            }
        }
        // The overlay is removed whether the fragment is being shown or hidden, so a spinner left
        // by an earlier action does not persist.
        if (ProgressOverlay.isProgressShowing()) {
            ProgressOverlay.removeProgress();
        }
    }

    /**
     * Phones always inflate the menu. On tablets, when the search, create and advanced-search
     * items are already present, only the sort item is adjusted before returning. The search view
     * is then left as is.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        VelvizaHomePage homePage = (VelvizaHomePage) context;
        if (!homePage.isTablet()) {
            inflater.inflate(R.menu.home_page_menu, menu);
        } else {
            if (menu.findItem(R.id.action_search) != null && menu.findItem(R.id.action_create) != null &&
                    menu.findItem(R.id.action_advanced_search) != null) {
                if (!("search".equals(actionType) || "advancedsearch".equals(actionType) || isFromChart)) {
                    if (!"Recently Created".equals(listIdentifier)) {
                        menu.findItem(R.id.action_sort).setVisible(true);
                        // These objects, and all custom and extended apps, keep the sort item
                        // hidden even after it was made visible above.
                        if (objectId == AppConstants.OBJECT_EXPENSE_REPORT
                                || objectId == AppConstants.OBJECT_INVOICE
                                || objectId == AppConstants.OBJECT_ESTIMATES
                                || objectId == AppConstants.OBJECT_WORKODERS
                                || objectId == AppConstants.OBJECT_TIMESHEETS
                                || objectId == AppConstants.OBJECT_ORDERS
                                || objectId == AppConstants.OBJECT_PROJECTS
                                || AppConstants.customAppMap.containsKey(objectId)
                                || AppConstants.extendedAppMap.containsKey(objectId)
                                || objectId == AppConstants.OBJECT_INVENTORY_MANAGEMENT
                                || objectId == AppConstants.OBJECT_MOVE_TRANSACTION
                                || objectId == AppConstants.OBJECT_PURCHASE_ORDERS
                                || objectId == AppConstants.OBJECT_RECEIVING) {
                            menu.findItem(R.id.action_sort).setVisible(false);
                        }
                    }
                    // The early return applies only to ordinary tablet lists whose menu already
                    // exists; search modes and charts fall through and configure the existing
                    // items below.
                    return;
                }
            } else {
                inflater.inflate(R.menu.home_page_menu, menu);
            }
        }
        // Defaults: search and advanced search visible, create hidden. Lacking SEARCH privilege
        // hides both search items whatever the branches below do.
        miSearch = menu.findItem(R.id.action_search);
        miSearch.setVisible(true);
        MenuItem miCreate = menu.findItem(R.id.action_create);
        MenuItem miAdvancedSearch = menu.findItem(R.id.action_advanced_search);
        miAdvancedSearch.setVisible(true);
        miCreate.setVisible(false);
        if (!AppUtil.checkPrivilege(objectId, "SEARCH")) {
            miAdvancedSearch.setVisible(false);
            miSearch.setVisible(false);
        }
        if (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_INVENTORY_MANAGEMENT
                || objectId == AppConstants.OBJECT_RECEIVING) {
            miAdvancedSearch.setVisible(false);
        }
        // Simple search hides the advanced item. Advanced search and chart views hide the plain
        // search item.
        if ("search".equals(actionType) || "advancedsearch".equals(actionType) || isFromChart) {
            if ("search".equals(actionType)) {
                miAdvancedSearch.setVisible(false);
            } else {
                miSearch.setVisible(false);
            }
        } else {
            if (!"Recently Created".equals(listIdentifier)) {
                menu.findItem(R.id.action_sort).setVisible(true);
                if (objectId == AppConstants.OBJECT_EXPENSE_REPORT
                        || objectId == AppConstants.OBJECT_INVOICE
                        || objectId == AppConstants.OBJECT_ESTIMATES
                        || objectId == AppConstants.OBJECT_WORKODERS
                        || objectId == AppConstants.OBJECT_TIMESHEETS
                        || objectId == AppConstants.OBJECT_ORDERS
                        || objectId == AppConstants.OBJECT_PROJECTS
                        || objectId == AppConstants.OBJECT_SUPPLIER
                        || AppConstants.customAppMap.containsKey(objectId)
                        || AppConstants.extendedAppMap.containsKey(objectId)
                        || objectId == AppConstants.OBJECT_INVENTORY_MANAGEMENT
                        || objectId == AppConstants.OBJECT_MOVE_TRANSACTION
                        || objectId == AppConstants.OBJECT_PURCHASE_ORDERS
                        || objectId == AppConstants.OBJECT_RECEIVING) {
                    menu.findItem(R.id.action_sort).setVisible(false);
                }
            }
        }
        // While the advanced form is showing, the advanced item is retitled to the search label
        // and always shown in the bar. Tapping it then submits the form in onOptionsItemSelected.
        if ("advancedsearch".equals(actionType) && svAdvancedSearch.getVisibility() == View.VISIBLE) {
            miAdvancedSearch.setTitle(getResources().getString(R.string.search));
            miAdvancedSearch.setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            miSearch.setVisible(false);
        } else {
            miAdvancedSearch.setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_NEVER);
            miAdvancedSearch.setTitle(getResources().getString(R.string.advanced_search));
            String searchHint = renderHelper.getSearchHint();
            miSearch.setTitle(searchHint);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(miSearch);
            searchView.setQueryHint(searchHint);
            // Registering this fragment lets onMenuItemActionCollapse pop back out of a
            // search-mode fragment when the search view closes.
            MenuItemCompat.setOnActionExpandListener(miSearch, this);
            MenuItemCompat.setActionView(miSearch, searchView);
            // A search-mode fragment opens with the search view expanded and filled with the query
            // it was created for, with focus and keyboard removed so the results are visible.
            if ("search".equals(actionType)) {
                searchView.setIconified(false);
                miSearch.expandActionView();
                searchView.setQuery(searchText, false);
                searchView.clearFocus();
                AppCommonUtil.hideSoftKeyboard(context, searchView);
            }
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String searchText) {
                    if ("search".equals(actionType)) {
                        tvSearchLabel.setVisibility(View.GONE);
                        searchHeaderDivider.setVisibility(View.GONE);
                        progressView.setVisibility(View.VISIBLE);
                        lvObject.setVisibility(View.GONE);
                        objectsList.clear();
                        searchText = searchText.trim();
                        ObjectList.this.searchText = searchText;
                        isCalled = true;
                        new ObjectListAsync(context, listIdentifier, objectId, 0, null, null, null, null).execute();
                    } else {
                        switchObjectList("search", searchText.trim());
                    }
                    // Returning false leaves the SearchView's own submit handling in place.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }
            });
            if (listIdentifier != null) {
                if (("From another timesheet".equals(listIdentifier))) {
                    miSearch.setVisible(false);
                    miAdvancedSearch.setVisible(false);
                }
            }
        }
        if (isFromChart) {
            miAdvancedSearch.setVisible(false);
        }
    }

    /**
     * When nested in a parent fragment that is not a tab list, every item except sort returns
     * false so the parent can handle it. Any expanded search view is collapsed before an item is
     * acted on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (getParentFragment() != null && item.getItemId() != R.id.action_sort && !isFromTabList) {
            return false;
        }
        if (miSearch != null && miSearch.isActionViewExpanded()) {
            miSearch.collapseActionView();
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            // In advanced mode with the form visible this submits: parameters come from the form,
            // and a null result means nothing is fetched. With the form hidden it is re-rendered,
            // scrolled to the top and shown, and the menu is rebuilt to restore the search title.
            case R.id.action_advanced_search:
                if ("advancedsearch".equals(actionType)) {
                    tvSearchLabel.setVisibility(View.GONE);
                    searchHeaderDivider.setVisibility(View.GONE);
                    if (svAdvancedSearch.getVisibility() == View.VISIBLE) {
                        advancedSearchParams = objectCreate.getAdvancedSearchParams();
                        if (advancedSearchParams != null) {
                            progressView.setVisibility(View.VISIBLE);
                            lvObject.setVisibility(View.GONE);
                            objectsList.clear();
                            isCalled = true;
                            // Passing svAdvancedSearch makes onPostExecute hide the form once
                            // results arrive, and passing pbViewMore lets it re-evaluate paging.
                            new ObjectListAsync(context, listIdentifier, objectId, 0, null, null, pbViewMore, svAdvancedSearch).execute();
                        }
                    } else {
                        objectCreate.renderView((ViewGroup) vAdvancedSearchContainer);
                        svAdvancedSearch.scrollTo(0, 0);
                        svAdvancedSearch.setVisibility(View.VISIBLE);
                        getActivity().invalidateOptionsMenu();
                    }
                } else {
                    switchObjectList("advancedsearch", null);
                }
                break;
            case R.id.action_sort:
                // The sort dialog gets this fragment as its callback, together with the object id,
                // both directly and in its arguments.
                ObjectSortDialog objectSortDialog = new ObjectSortDialog();
                objectSortDialog.initCallBack(this, getActivity(), mobileView, objectId);
                Bundle bundle = new Bundle();
                bundle.putLong("objectId", objectId);
                objectSortDialog.setArguments(bundle);
                objectSortDialog.show(getFragmentManager(), "ObjectSortDialog");
                break;
            default:
                break;
        }
        // Even handled items return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the analytics screen name: "<Object>: Search Results", "<Object>: Advanced Search",
     * or "<Object>: <title>: <subtitle>" for plain lists. Example: leads, title "My Leads" and no
     * subtitle give "Leads: My Leads". Objects not listed send an empty name.
     */
    private void setAnalyticsName(long objectId, String actionType) {
        String analyticsScreenName = "";
        if ("search".equals(actionType)) {
            if (objectId == AppConstants.OBJECT_CONTACTS) {
                analyticsScreenName = "Contacts: " + "Search Results";
            } else if (objectId == AppConstants.OBJECT_CUSTOMERS) {
                analyticsScreenName = "Customers: " + "Search Results";
            } else if (objectId == AppConstants.OBJECT_LEADS) {
                analyticsScreenName = "Leads: " + "Search Results";
            } else if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                analyticsScreenName = "Opportunities: " + "Search Results";
            } else if (objectId == AppConstants.OBJECT_CASES) {
                analyticsScreenName = "Cases: " + "Search Results";
            } else if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                analyticsScreenName = "Expense Reports: " + "Search Results";
            } else if (objectId == AppConstants.OBJECT_INVOICE) {
                analyticsScreenName = "Invoices: " + "Search Results";
            } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                analyticsScreenName = "Estimates: " + "Search Results";
            } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                analyticsScreenName = "Work Orders: " + "Search Results";
            } else if (objectId == AppConstants.OBJECT_TIMESHEETS) {
                analyticsScreenName = "Timesheets: " + "Search Results";
            } else if (objectId == AppConstants.OBJECT_INVENTORY_MANAGEMENT) {
                analyticsScreenName = "Inventory: " + "Search Results";
            } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                analyticsScreenName = "Purchase Orders: " + "Search Results";
            } else if (objectId == AppConstants.OBJECT_MOVE_TRANSACTION) {
                analyticsScreenName = "Move Transactions: " + "Search Results";
            }
        } else if ("advancedsearch".equals(actionType)) {
            if (objectId == AppConstants.OBJECT_CONTACTS) {
                analyticsScreenName = "Contacts: " + "Advanced Search";
            } else if (objectId == AppConstants.OBJECT_CUSTOMERS) {
                analyticsScreenName = "Customers: " + "Advanced Search";
            } else if (objectId == AppConstants.OBJECT_LEADS) {
                analyticsScreenName = "Leads: " + "Advanced Search";
            } else if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                analyticsScreenName = "Opportunities: " + "Advanced Search";
            } else if (objectId == AppConstants.OBJECT_CASES) {
                analyticsScreenName = "Cases: " + "Advanced Search";
            } else if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                analyticsScreenName = "Expense Reports: " + "Advanced Search";
            } else if (objectId == AppConstants.OBJECT_INVOICE) {
                analyticsScreenName = "Invoices: " + "Advanced Search";
            } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                analyticsScreenName = "Estimates: " + "Advanced Search";
            } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                analyticsScreenName = "Work Orders: " + "Advanced Search";
            } else if (objectId == AppConstants.OBJECT_TIMESHEETS) {
                analyticsScreenName = "Timesheets: " + "Advanced Search";
            } else if (objectId == AppConstants.OBJECT_INVENTORY_MANAGEMENT) {
                analyticsScreenName = "Inventory: " + "Advanced Search";
            } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                analyticsScreenName = "Purchase Orders: " + "Advanced Search";
            } else if (objectId == AppConstants.OBJECT_MOVE_TRANSACTION) {
                analyticsScreenName = "Move Transactions: " + "Advanced Search";
            }
        } else {
            if (objectId == AppConstants.OBJECT_CONTACTS) {
                analyticsScreenName = actionBarSubTitle != null ? "Contacts: " + actionBarTitle + ": " + actionBarSubTitle
                        : "Contacts: " + actionBarTitle;
            } else if (objectId == AppConstants.OBJECT_CUSTOMERS) {
                analyticsScreenName = actionBarSubTitle != null ? "Customers: " + actionBarTitle + ": " + actionBarSubTitle
                        : "Customers: " + actionBarTitle;
            } else if (objectId == AppConstants.OBJECT_LEADS) {
                analyticsScreenName = actionBarSubTitle != null ? "Leads: " + actionBarTitle + ": " + actionBarSubTitle
                        : "Leads: " + actionBarTitle;
            } else if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
                analyticsScreenName = actionBarSubTitle != null ? "Opportunities: " + actionBarTitle + ": " + actionBarSubTitle
                        : "Opportunities: " + actionBarTitle;
            } else if (objectId == AppConstants.OBJECT_CASES) {
                analyticsScreenName = actionBarSubTitle != null ? "Cases: " + actionBarTitle + ": " + actionBarSubTitle
                        : "Cases: " + actionBarTitle;
            } else if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
                analyticsScreenName = actionBarSubTitle != null ? "Expense Reports: " + actionBarTitle + ": " + actionBarSubTitle
                        : "Expense Reports: " + actionBarTitle;
            } else if (objectId == AppConstants.OBJECT_INVOICE) {
                analyticsScreenName = actionBarSubTitle != null ? "Invoices: " + actionBarTitle + ": " + actionBarSubTitle
                        : "Invoices: " + actionBarTitle;
            } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
                analyticsScreenName = actionBarSubTitle != null ? "Estimates: " + actionBarTitle + ": " + actionBarSubTitle
                        : "Estimates: " + actionBarTitle;
            } else if (objectId == AppConstants.OBJECT_WORKODERS) {
                analyticsScreenName = actionBarSubTitle != null ? "Work Orders: " + actionBarTitle + ": " + actionBarSubTitle
                        : "Work Orders: " + actionBarTitle;
            } else if (objectId == AppConstants.OBJECT_TIMESHEETS) {
                analyticsScreenName = actionBarSubTitle != null ? "TimeSheets: " + actionBarTitle + ": " + actionBarSubTitle
                        : "TimeSheets: " + actionBarTitle;
            } else if (objectId == AppConstants.OBJECT_INVENTORY_MANAGEMENT) {
                analyticsScreenName = actionBarTitle != null ? "Inventory Management: " + actionBarTitle + ": " + actionBarSubTitle
                        : "Inventory Management: " + actionBarTitle;
            }  else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
                analyticsScreenName = actionBarTitle != null ? "Purchase Orders: " + actionBarTitle + ": " + actionBarSubTitle
                        : "Purchase Orders: " + actionBarTitle;
            } else if (objectId == AppConstants.OBJECT_MOVE_TRANSACTION) {
                analyticsScreenName = actionBarTitle != null ? "Move Transactions: " + actionBarTitle + ": " + actionBarSubTitle
                        : "Move Transactions: " + actionBarTitle;
            }
        }
        AppAnalyticsUtil.setAnalytics(analyticsScreenName);
    }

    /**
     * Keeps keys and values as parallel lists with each key at most once. An existing key is
     * removed and re-added at the end. Example: keys [sortColumn, sortDir] with values [name,
     * asc]; calling with ("date", "sortColumn") yields [sortDir, sortColumn] and [asc, date]. If
     * either list is null, both are replaced with new lists.
     */
    private void getKeyValues(String value, String valueType) {
        if (keys == null || values == null) {
            keys = new ArrayList<>();
            values = new ArrayList<>();
        } else {
            if (keys.contains(valueType)) {
                int indx = keys.indexOf(valueType);
                keys.remove(indx);
                values.remove(indx);
            }
        }
        keys.add(valueType);
        values.add(value);
    }

    /**
     * Merges any non-null sort settings into keys and values, then re-fetches from index 0. A
     * selection of -1 keeps the scroll position. staleCount is reset so paging restarts from the
     * first page.
     */
    public void refreshObjectListPage(int selection, String sortColumn, String direction, String columnDataType, String sortFieldName) {
        if (sortColumn != null) {
            getKeyValues(sortColumn, "sortColumn");
        }
        if (direction != null) {
            getKeyValues(direction, "sortDir");
        }
        if (columnDataType != null) {
            getKeyValues(columnDataType, "sortColumnType");
        }
        if (sortFieldName != null) {
            getKeyValues(sortFieldName, "sortFieldType");
        }
        if (selection != -1) {
            lvObject.setSelection(selection);
        }
        staleCount = AppConstants.NUM_RECORDS_APP + PROGRESS_INDICATOR_COUNT;
        View loader = null;
        // objectsList is non-null only in search modes. There the view-more spinner is passed so
        // onPostExecute can clear isCalled again when more records remain.
        if (objectsList != null) {
            isCalled = true;
            loader = pbViewMore;
        }
        new ObjectListAsync(context, listIdentifier, objectId, 0, keys, values, loader, null).execute();
    }

    public void refreshObjectListPage() {
        refreshObjectListPage(-1, null, null, null, null);
    }

    /**
     * Opens a new ObjectList in the given search mode through the home page. Only the object id,
     * title, action type, this fragment's tag and search text are passed, so the new fragment has
     * no list identifier and loader id 0.
     */
    private void switchObjectList(String actionType, String searchText) {
        Bundle bundle = new Bundle();
        Fragment fragment = new ObjectList();
        bundle.putLong("objectId", objectId);
        String appName = renderHelper.getAppName();
        if (appName != null) {
            // The first letter is uppercased with the default locale, e.g. "leads" becomes
            // "Leads". When the helper has no name, the extended-app name map is used if it has
            // the id.
            appName = appName.substring(0, 1).toUpperCase(Locale.getDefault()) + appName.substring(1);
        } else {
            if (AppConstants.extendedAppNameMap.containsKey(objectId)) {
                appName = AppConstants.extendedAppNameMap.get(objectId);
            }
        }

        bundle.putString("actionBarTitle", appName);
        bundle.putString("actionType", actionType);
        bundle.putString("fragmentName", getTag());
        bundle.putString("searchText", searchText);
        fragment.setArguments(bundle);
        VelvizaHomePage homePage = (VelvizaHomePage) context;
        if (homePage != null) {
            // The fragment tag combines the id and a fixed suffix, e.g. "500_ObjectListSearch".
            homePage.switchFragment(fragment, String.valueOf(objectId) + "_" + "ObjectListSearch");
        }
    }

    /**
     * Ignores id and args. It queries the content URI for appCommonId, restricted to rows whose
     * list_identifier equals listIdentifier, ordered by sort_field_value ascending.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = new CursorLoader(getActivity(),
                com.velviza.contentproviders.ListHelper.getContentListUri(appCommonId),
                null, "list_identifier=?",
                new String[]{listIdentifier}, "sort_field_value ASC");
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The container is always shown, but the progress view is swapped for the list only when
        // rows exist. An empty result leaves that to onPostExecute, so the spinner stays until the
        // network answer arrives.
        listContainer.setVisibility(View.VISIBLE);
        if (data != null && data.getCount() > 0) {
            progressView.setVisibility(View.GONE);
            lvObject.setVisibility(View.VISIBLE);
        }
        listAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the adapter's cursor when the loader is reset, so the list holds no reference
        // to it.
        listAdapter.swapCursor(null);
    }

    /**
     * Retry from the connection snackbar. The bundle was built by ScrollListener or onPostExecute.
     * The view-more spinner and advanced-search view are restored, so the retried task's
     * onPostExecute handles them as the first attempt would have.
     */
    @Override
    public void onMessageClick(Parcelable parcelable, Bundle bundle) {
        boolean isViewMore = bundle.getBoolean("isViewMore", false);
        int startIndex = bundle.getInt("startIndex", 0);
        View loader = null;
        if (isViewMore) {
            if (pbViewMore != null) {
                loader = pbViewMore;
                loader.setVisibility(View.VISIBLE);
            }
        }
        ScrollView advancedSearch = null;
        boolean isAdvancedSearch = bundle.getBoolean("isAdvancedSearch", false);
        if (isAdvancedSearch) {
            advancedSearch = svAdvancedSearch;
        }
        new ObjectListAsync(context, listIdentifier, objectId, startIndex, keys, values, loader, advancedSearch).execute();

    }

    /**
     * Refreshes the first page with the current sort keys. It does not reset staleCount or
     * isCalled; onPostExecute stops both refresh spinners.
     */
    private class PullToRefresh implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            new ObjectListAsync(context, listIdentifier, objectId, 0, keys, values, null, null).execute();
        }
    }

    /**
     * Two paths load more rows. First, crossing the staleCount threshold fetches the next page in
     * the background. Second, reaching the end of a list with more than 50 items triggers a
     * view-more fetch with the footer spinner.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {

        ScrollListener() {
            // Created once in onActivityCreated, so this sets the first threshold before any
            // scrolling.
            staleCount = AppConstants.NUM_RECORDS_APP + PROGRESS_INDICATOR_COUNT;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // One past the last visible position. Example: with staleCount 51, showing positions
            // up to 51 makes lastItem 52, so rows are fetched from index 50 and the threshold
            // moves to 101.
            final int lastItem = firstVisibleItem + visibleItemCount;
            if (lastItem > staleCount) {
                new ObjectListAsync(context, listIdentifier, objectId, staleCount - 1, keys, values, null, null).execute();
                staleCount += 50;
            } else if (totalItemCount > 50) {
                if (lastItem == totalItemCount) {
                    if (!isCalled) {
                        // totalItemCount includes the footer, so subtracting one gives the number
                        // of data rows, which is the next start index. Example: 101 items means
                        // 100 rows, a fetch from 100, and staleCount 151.
                        int viewMoreIndex = totalItemCount;
                        if (viewMoreIndex != 0) {
                            viewMoreIndex = viewMoreIndex - 1;
                        }
                        staleCount = viewMoreIndex + PROGRESS_INDICATOR_COUNT + 50;
                        if (AppCommonUtil.isConnectingToInternet(context)) {
                            // isCalled is set before the task starts so further scroll events
                            // cannot launch the same page again. The spinner is shown only for a
                            // non-zero start.
                            isCalled = true;
                            if(viewMoreIndex != 0){
                                pbViewMore.setVisibility(View.VISIBLE);
                            }
                            new ObjectListAsync(context, listIdentifier, objectId, viewMoreIndex, keys, values, pbViewMore, null).execute();
                        } else {
                            // Offline, nothing is fetched. The snackbar carries the start index
                            // and the view-more flag so onMessageClick can retry the same page.
                            pbViewMore.setVisibility(View.GONE);
                            int errorCode = 0;
                            String errorMessage = "Unable to connect. Try again after enabling the network connection. ";
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isViewMore", true);
                            bundle.putInt("startIndex", viewMoreIndex);
                            ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), errorCode, ObjectList.this, errorMessage, true, bundle);
                        }
                    }
                }
            }
        }
    }

    /**
     * One fetch of one page. Start index, identifier, keys, values and the optional spinner and
     * form views are fixed when the task is created. actionType, searchText, tagName and
     * advancedSearchParams are read from the fragment when the task runs.
     */
    private class ObjectListAsync extends AsyncTask<Void, Void, Bundle> {
        private Context context;
        private long objectId;
        private int startIndex;
        private String listIdentifier;
        private List<String> keys, values;
        private View pbAsyncViewMore;
        private View advancedSearchView;

        ObjectListAsync(Context context, String listIdentifier, long objectId, int startIndex,
                        List<String> keys, List<String> values, View pbViewMore, View advancedSearchView) {
            this.context = context;
            this.objectId = objectId;
            this.startIndex = startIndex;
            this.listIdentifier = listIdentifier;
            this.keys = keys;
            this.values = values;
            this.pbAsyncViewMore = pbViewMore;
            this.advancedSearchView = advancedSearchView;
            // In search modes a full-screen overlay replaces the other spinners. The progress view
            // is made invisible only for the first page, so later pages keep the current results
            // on screen.
            if ("search".equals(actionType) || "advancedsearch".equals(actionType)) {
                ProgressOverlay.getInstance(context);
                ProgressOverlay.showProgress("");
                if (pbViewMore != null) {
                    pbViewMore.setVisibility(View.GONE);
                }
                if (startIndex == 0) {
                    progressView.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        protected Bundle doInBackground(Void... params) {
            if ((objectId == AppConstants.OBJECT_ORDERS) && "FromOrder".equals(tagName)
                    && apiService instanceof OrdersAPIService) {
                return ((OrdersAPIService) apiService).getObjectListInvoice(context, startIndex, searchText);
            } else {
                return !"search".equals(actionType) ?
                        !"advancedsearch".equals(actionType) ?
                                apiService.getListObjects(context, objectId, listIdentifier, startIndex, keys, values)
                                : apiService.getObjectListByAdvancedSearch(context, objectId, startIndex, advancedSearchParams)
                        : apiService.getObjectListBySearchText(context, objectId, startIndex, searchText);
            }
        }

        @Override
        protected void onPostExecute(Bundle bundle) {
            super.onPostExecute(bundle);
            // For ordinary lists the loader is restarted so the cursor re-queries the provider
            // after the fetch, whether it succeeded or not. This is skipped once the fragment is
            // detached.
            if (isAdded()) {
                if (!"search".equals(actionType) && !"advancedsearch".equals(actionType)) {
                    getLoaderManager().restartLoader(loaderId, null, ObjectList.this);
                }
            }
            if (bundle != null) {
                int responseCode = bundle.getInt("response_code", 0);
                String errorMessage = bundle.getString("error_status", "");
                boolean isSettingUpdate = bundle.getBoolean("isSettingUpdate", false);
                // Success means response code 200 with an empty "error_status". Only search modes
                // process the payload here; ordinary lists take their rows through the loader
                // restarted above.
                if ("".equals(errorMessage) && responseCode == 200) {
                    if ("search".equals(actionType) || "advancedsearch".equals(actionType)) {
                        String dataString = bundle.getString("data", null);
                        if (dataString != null) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(dataString);
                            } catch (JSONException e) {
                                Log.d("ObjectList", "OnPostExecute : " + e.getLocalizedMessage());
                            }
                            if (jsonObject != null) {
                                // A missing "countOfRecords" reads as 0. The value is stored in
                                // the bundle so the paging check below can compare it with the
                                // loaded count.
                                int countOfRecords = jsonObject.optInt("countOfRecords");
                                bundle.putInt("countOfRecords", countOfRecords);
                                JSONArray jsonArray = AppUtil.getObjectArray(objectId, jsonObject, null);
                                if (jsonArray != null) {
                                    int len = jsonArray.length();
                                    // Rows are written from startIndex on: existing positions are
                                    // overwritten and later ones appended. The list is then
                                    // trimmed to countOfRecords. Example: size 60, startIndex 50
                                    // and 20 rows replace 50–59 and append 10 to give 70; a count
                                    // of 65 trims it to 65.
                                    int startIdx = startIndex;
                                    int objectListLen = objectsList.size();
                                    if (len > 0) {
                                        for (int i = 0; i < len; i++) {
                                            if (objectListLen > startIdx) {
                                                objectsList.set(startIdx, jsonArray.optJSONObject(i).toString());
                                            } else {
                                                objectsList.add(jsonArray.optJSONObject(i).toString());
                                            }
                                            startIdx++;
                                        }
                                        objectListLen = objectsList.size();
                                    }
                                    while (objectListLen > countOfRecords) {
                                        objectsList.remove(objectListLen - 1);
                                        objectListLen--;
                                    }
                                }
                            }
                        }
                        // The adapter is notified even when parsing failed, and the result header
                        // is shown, but only while the fragment is attached.
                        if (ObjectList.this.isAdded()) {
                            searchAdapter.notifyDataSetChanged();
                            tvSearchLabel.setVisibility(View.VISIBLE);
                            searchHeaderDivider.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The retry bundle records the start index and whether a spinner or form view
                    // was used, so onMessageClick rebuilds an equivalent task. The snackbar
                    // appears only while this fragment is visible to the user.
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("startIndex", startIndex);
                    if (pbAsyncViewMore != null) {
                        bundle1.putBoolean("isViewMore", true);
                    }
                    if (advancedSearchView != null) {
                        bundle1.putBoolean("isAdvancedSearch", true);
                    }
                    if (getUserVisibleHint()) {
                        ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(),
                                responseCode, ObjectList.this, errorMessage, true, bundle1);
                    }
                }
                // A settings change resets this object's config data and marks the containing
                // screen to refresh. On tablets the parent is refreshed immediately through
                // onHiddenChanged; otherwise the fragment named by "fragmentName" is only flagged
                // for its next display.
                if (isSettingUpdate) {
                    AppUtil.resetConfigData(objectId, context);
                    if (!isFromMyWorkQueue) {
                        if (context.getResources().getBoolean(R.bool.is_tablet)
                                && getParentFragment() != null) {
                            getParentFragment().getArguments().putBoolean("isRefresh", true);
                            getParentFragment().onHiddenChanged(false);
                        } else {
                            String fragmentTagName = getArguments().getString("fragmentName", null);
                            if (fragmentTagName != null && getFragmentManager() != null) {
                                Fragment mainFragment = getFragmentManager().findFragmentByTag(fragmentTagName);
                                if (mainFragment != null) {
                                    if (mainFragment.getArguments() != null) {
                                        mainFragment.getArguments().putBoolean("isRefresh", true);
                                    }
                                }
                            }
                        }
                    }
                }
                // After any non-null result the advanced form is hidden, and the menu is rebuilt
                // so the advanced item goes back to its normal title.
                if (advancedSearchView != null) {
                    advancedSearchView.setVisibility(View.GONE);
                    ((Activity) context).invalidateOptionsMenu();
                }
                // Paging is re-enabled only when the loaded count, from the cursor or from
                // searchAdapter, differs from countOfRecords. Example: 70 loaded of 70 keeps
                // isCalled true, so no further view-more fetch starts; 70 of 120 clears it.
                if (pbAsyncViewMore != null) {
                    if (ObjectList.this.isAdded()) {
                        pbAsyncViewMore.setVisibility(View.GONE);
                        int recordCount = 0;
                        int countOfRecords = bundle.getInt("countOfRecords", 0);
                        if (!"search".equals(actionType) && !"advancedsearch".equals(actionType)) {
                            if (listAdapter != null) {
                                if (listAdapter.getCursor() != null) {
                                    recordCount = listAdapter.getCursor().getCount();
                                }
                            }
                        } else {
                            recordCount = ObjectList.this.searchAdapter.getCount();
                        }
                        if (!(recordCount == countOfRecords)) {
                            ObjectList.this.isCalled = false;
                        }
                    }
                }
            }
            // These steps run even for a null bundle, so the progress overlay, progress view and
            // refresh spinners never stay on after a failed call.
            if ("search".equals(actionType) || "advancedsearch".equals(actionType)) {
                ProgressOverlay.removeProgress();
            }
            listContainer.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.GONE);
            lvObject.setVisibility(View.VISIBLE);
            if (srlObjectList != null) {
                if (srlObjectList.isRefreshing()) {
                    srlObjectList.setRefreshing(false);
                }
            }
            if (srlNoDataFound != null) {
                if (srlNoDataFound.isRefreshing()) {
                    srlNoDataFound.setRefreshing(false);
                }
            }
        }
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true lets the search view expand.
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing the search view in search mode pops this fragment at once, returning to the
        // list that opened it. In other modes only the view collapses.
        if ("search".equals(actionType)) {
            getFragmentManager().popBackStackImmediate();
        }
        return true;
    }

    /**
     * Handles replies to actions started from this list, chosen by objectName. A null result is
     * ignored entirely. Any other result is processed one second later on the main thread and
     * always ends by removing the overlay and refreshing the list, even after a JSON error.
     */
    @Override
    public void onHttpResponse(String result, final String objectName) throws JSONException, ParseException {
        if (result != null) {
            final String response = result;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Singular name for the void and archive messages: "invoice" by default
                        // and "estimate" for estimates, replaced by the app's singular name
                        // whenever one is defined. Example: an estimate void shows "estimate
                        // voided".
                        String objectname = "invoice";
                        if (objectId == AppConstants.OBJECT_ESTIMATES) {
                            objectname = "estimate";
                        }
                        if (AppCommonUtil.getSingularAppName(String.valueOf(objectId)) != null) {
                            objectname = AppCommonUtil.getSingularAppName(String.valueOf(objectId));
                        }
                        if ("getSyncTransactions".equals(objectName)) {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            if ("SUCCESS".equals(status)) {
                                Toast.makeText(context, "Transactions imported.", Toast.LENGTH_LONG).show();
                            }
                        } else if ("getRemoveAccount".equals(objectName)) {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            if ("SUCCESS".equals(status)) {
                                // On success the local copy of the removed account is deleted from
                                // the provider by its "expenseAccountId", so the list drops it
                                // before the refresh.
                                jsonObject = jsonObject.optJSONObject("idxExpenseAccount");
                                String expenseAccountId = jsonObject.optString("expenseAccountId");
                                context.getContentResolver().delete(com.velviza.contentproviders.ListHelper.getContentListUri(objectId), "_id=?", new String[]{String.valueOf(expenseAccountId)});
                                Toast.makeText(context, "Account deleted.", Toast.LENGTH_LONG).show();
                            }
                        } else if ("WorkOrderApproveReject".equals(objectName)) {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            // The status name for the message comes from the nested "data" object
                            // and is read before the status check.
                            jsonObject = jsonObject.optJSONObject("data");
                            String mStatus = jsonObject.optString("statusName");
                            if ("SUCCESS".equals(status)) {
                                Toast.makeText(context, "WorkOrder " + mStatus + ".", Toast.LENGTH_LONG).show();
                            }
                        } else if ("WorkOrderSubmit".equals(objectName)
                                || "timesheetsRejectApprove".equals(objectName)) {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            if ("SUCCESS".equals(status)) {
                                Toast.makeText(context, "WorkOrder submitted .", Toast.LENGTH_LONG).show();
                            }
                        } else if ("timesheetsApprove".equals(objectName)
                                || "timesheetsReject".equals(objectName)
                                || "submitTimesheet".equals(objectName)
                                || "autoApproveTimesheet".equals(objectName)) {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            if ("SUCCESS".equals(status)) {
                                if ("timesheetsApprove".equals(objectName) || "autoApproveTimesheet".equals(objectName)) {
                                    Toast.makeText(context, "Timesheet approved.", Toast.LENGTH_LONG).show();
                                } else if ("timesheetsReject".equals(objectName)){
                                    Toast.makeText(context, "Timesheet rejected.", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, "Timesheet approved.", Toast.LENGTH_LONG).show();
                                }
                            }
                        } else if ("void".equals(objectName)) {
                            String status = objectname + " void.";
                            if (objectId == AppConstants.OBJECT_ESTIMATES) {
                                status = objectname + " voided";
                            }
                            Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                        } else if ("archive".equals(objectName)) {
                            String status = objectname + " archived.";
                            if (objectId == AppConstants.OBJECT_ESTIMATES) {
                                status = objectname + " archived.";
                            }
                            Toast.makeText(context, status, Toast.LENGTH_LONG).show();
                        } else if ("Review".equals(objectName) || "CancelOrder".equals(objectName)
                                || "PickRelease".equals(objectName) || "bookOrder".equals(objectName)) {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            String message = "Order status updated.";
                            if ("PickRelease".equals(objectName)) {
                                message = "Order pick released.";
                            }
                            // Pick release shows its message regardless of status; the other order
                            // actions need "SUCCESS".
                            if ("SUCCESS".equals(status) || "PickRelease".equals(objectName)) {
                                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                            }
                        } else if ("createInvoiceProject".equals(objectName)) {
                            // After a project is created from the invoice flow, the project data
                            // is kept for onAlertResponse and the user is prompted before
                            // continuing to invoice creation. A rejected create shows neither.
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            // The message and prompt appear only for a create started from the
                            // dialog in this fragment. The flag is cleared afterwards whatever the
                            // status.
                            if (isProjectCreated && "SUCCESS".equals(status)) {
                                Toast.makeText(context, "Project created.", Toast.LENGTH_SHORT).show();
                                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                                projectData = response;
                                // The dialog calls back to onAlertResponse with tag
                                // "invoiceProject", where projectData is used to continue to
                                // invoice creation.
                                alertDialogUtil.alertDialogBuilder(context, "", "You have not marked any tasks as billable.", 2, ObjectList.this, "invoiceProject", 1, null);
                            }
                            isProjectCreated = false;
                        }
                    } catch (JSONException jsonException) {
                        Log.d("ObjectList", "onHttpResponse: " + jsonException.getMessage());
                    }
                    ProgressOverlay.removeProgress();
                    refreshObjectListPage();

                }
            }, 1000);
        }
    }

    /**
     * Only a positive answer to the "invoiceProject" prompt acts. It opens invoice creation for
     * the new project, passing its id, this list's identifier and tag, and the project JSON, with
     * the raw response added to it under "projectObject".
     */
    @Override
    public void onAlertResponse(int responseCode, String fromObjectName, View view) {
        if ("invoiceProject".equals(fromObjectName)) {
            if (responseCode == DialogInterface.BUTTON_POSITIVE) {
                Bundle bundle = new Bundle();
                bundle.putLong("objectId", AppConstants.OBJECT_INVOICE);
                try {
                    JSONObject jsonObject = new JSONObject(projectData);
                    long projectId = jsonObject.optLong("projectId");
                    jsonObject.put("projectObject", projectData);
                    bundle.putLong("objectRefId", projectId);
                    bundle.putString("listIdentifier", listIdentifier);
                    bundle.putString("tagName", tagName);
                    bundle.putString("fragmentTagName", getTag());
                    bundle.putString("projectData", String.valueOf(jsonObject));
                    VelvizaHomePage homePage = (VelvizaHomePage) getActivity();
                    AppCommonUtil appCommonUtil = new AppCommonUtil(context);
                    appCommonUtil.listClickPopulation(homePage, bundle, "", projectData, "");
                } catch (JSONException jsonException) {
                    Log.d("ObjectList:", "onAlertResponse: " + jsonException.getMessage());
                }
            }
        }
    }

    /**
     * Kept in a field so the close and create listeners can dismiss the dialog built in
     * showCreteProjectDialog.
     */
    Dialog dialog;
    /**
     * Set by the create button just before the request and read, then cleared, when the
     * "createInvoiceProject" reply arrives in onHttpResponse.
     */
    private boolean isProjectCreated = false;

    /**
     * Builds and shows a project form: name, description, start and end dates, and status and
     * priority spinners. Create validates the form and posts a new project; the reply continues in
     * onHttpResponse.
     */
    private void showCreteProjectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.create_new_project, null);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        final EditText etProjectName = (EditText) view.findViewById(R.id.et_project_name);
        final EditText etDescription = (EditText) view.findViewById(R.id.et_description);
        final TextView tvStartDate = (TextView) view.findViewById(R.id.tv_start_date);
        final TextView tvEndDate = (TextView) view.findViewById(R.id.tv_end_date);
        final Spinner spStatus = (Spinner) view.findViewById(R.id.sp_status);
        final Spinner spPriority = (Spinner) view.findViewById(R.id.sp_priority);
        Button btCreate = (Button) view.findViewById(R.id.bt_create);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        // The child fragment manager hosts the date pickers, so they belong to this fragment
        // rather than the activity.
        final FragmentManager fm = getChildFragmentManager();
//        user data pattern
        final String dateFormat = DefaultConstants.getDefaultConstantsInstance().getUserData().getDateFormat();
        tvEndDate.setHint(dateFormat);
        tvStartDate.setHint(dateFormat);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommonUtil.hideSoftKeyboard(context, v);
                // The field is disabled for 100 ms, so a quick second tap cannot open a second
                // picker.
                tvStartDate.setEnabled(false);
                DatePicker datePicker = new DatePicker(tvStartDate, true, null);
                datePicker.show(fm, "datePicker");
                new Handler().postDelayed(new Runnable() {
                     @Override public void run() {
                         tvStartDate.setEnabled(true);
                     }
                 }, 100);
            }
        });
        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCommonUtil.hideSoftKeyboard(context, v);
                tvEndDate.setEnabled(false);
                DatePicker datePicker = new DatePicker(tvEndDate, true, null);
                datePicker.show(fm, "datePicker");
                new Handler().postDelayed(new Runnable() {
                     @Override public void run() {
                         tvEndDate.setEnabled(true);
                     }
                 }, 100);
            }
        });
        ProjectHelper projectHelper = new ProjectHelper(context);
        // Spinner positions line up with these lists, because names are added in the same order.
        // Create maps the selected positions back to ids through statusList and priorityList.
        final List<DropDown> statusList = projectHelper.getStatusList();
        final List<DropDown> priorityList = projectHelper.getPriorities();
//        status spinner data
        List<String> spNames = new ArrayList<>();
        extractNameFromDropDown(statusList, spNames);
        ArrayAdapter<String> spStatusAdp = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, spNames);
        spStatusAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spStatus.setAdapter(spStatusAdp);
//        priority spinner data
        spNames = new ArrayList<>();
        extractNameFromDropDown(priorityList, spNames);
        ArrayAdapter<String> spPriorityAdp = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, spNames);
        spPriorityAdp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPriority.setAdapter(spPriorityAdp);
        btCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: project name, start date, then end date against start date
                // only when an end date was entered. Each failure shows an alert and keeps the
                // dialog open.
                boolean isDateValid = true;
                String projectName = etProjectName.getText().toString();
                String startDate = tvStartDate.getText().toString();
                AppCommonUtil appCommonUtil = new AppCommonUtil(context);
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                if ("".equals(projectName)) {
                    alertDialogUtil.alertDialogBuilder(context, "",
                            "Please enter project name", 1, null, "check", 0, null);
                } else if ("".equals(startDate)) {
                    alertDialogUtil.alertDialogBuilder(context, "",
                            "Please enter start date", 1, null, "check", 0, null);
                } else {
                    String endDate = tvEndDate.getText().toString();
                    String descriptionText = etDescription.getText().toString();
                    int statusPosition = spStatus.getSelectedItemPosition();
                    int priorityPosition = spPriority.getSelectedItemPosition();
                    String status = statusList.get(statusPosition).getId();
                    String priority = priorityList.get(priorityPosition).getId();
//                validation for start date and end date
                    if (!"".equals(endDate)) {
                        isDateValid = appCommonUtil.isEndDateValidation(dateFormat, startDate, endDate, "invoiceDataRetrieval");
                    }
                    if (isDateValid) {
                        // The request carries the name under "projectName", with "name" sent
                        // empty, "isAddNew" set to "Y" and the status and priority ids from the
                        // spinners.
                        JSONObject requestObject = new JSONObject();
                        try {
                            requestObject.put("name", "");
                            requestObject.put("description", descriptionText);
                            requestObject.put("projectPriority", priority);
                            requestObject.put("isAddNew", "Y");
                            requestObject.put("endDate", endDate);
                            requestObject.put("startDate", startDate);
                            requestObject.put("projectStatus", status);
                            requestObject.put("projectName", projectName);
                        } catch (JSONException jsonException) {
                            Log.d("ObjectList:", "onClick: " + jsonException.getMessage());
                        }
                        // Set before the call so the response handler shows the "Project created."
                        // message; the handler clears it.
                        isProjectCreated = true;
                        ConnectionList connectionList = new ConnectionList();
                        // The dialog is dismissed before the request is sent. The reply is routed
                        // to onHttpResponse with objectName "createInvoiceProject".
                        dialog.dismiss();
                        connectionList.add(new VelvizaNameValuePair("projectDetails", requestObject.toString()));
                        connectionList.add(new VelvizaNameValuePair("projectType", "PROJECT"));
                        connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
                        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                        appCommonUtil.executeHttpCall(context, "dao/invoiceweb?a=createProject", connectionList, ObjectList.this, "post", "createInvoiceProject", false, true);
                    } else {
                        alertDialogUtil.alertDialogBuilder(context, "", "End date should be greater than or equal to start date.",
                                1, null, "check", 0, null);
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Appends each drop-down's name in list order without clearing names first, which keeps
     * spinner positions matching list indexes only when names starts empty.
     */
    private void extractNameFromDropDown(List<DropDown> dropDownsList, List<String> names) {
        for (int position = 0; position < dropDownsList.size(); position++) {
            names.add(dropDownsList.get(position).getName());
        }
    }
}
