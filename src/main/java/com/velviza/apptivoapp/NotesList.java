/*
 * Shows a list of notes for one record or for the home page, in one of two modes chosen by the
 * isFromActivitiesList argument. In list mode, getNotesList starts a background service that
 * stores pages in the ListHelper notes provider under listIdentifier; a CursorLoader shows those
 * rows, and onReceiveResult updates counters and progress views. In search mode, keyword and
 * advanced searches go through executeHttpCall, and onHttpResponse collects the pages into
 * notesArray for NotesAdapter. ScrollListener requests further pages in both modes, sharing
 * startIndex, numRecords, countOfRecords and isCalled with the response handlers. From a normal
 * list, a submitted search or the advanced search item opens a new NotesList in search mode.
 */
package com.velviza.apptivoapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.activities.notes.NoteCreate;
import com.velviza.apptivoapp.adapters.ListAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.UserData;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.OnTagSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.SalesRep;
import com.velviza.apputil.Tags;
import com.velviza.common.ActivitiesCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactConstants;
import com.velviza.contentproviders.ListHelper;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.APIResponseHandler;
import com.github.mrengineer13.snackbar.SnackBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The callbacks split by source: onHttpResponse receives search pages, onReceiveResult receives
 * the list service result, onObjectSelect and onTagSelect receive the employee and tag pickers,
 * the loader callbacks feed cached rows, and onMessageClick handles the snackbar retry.
 */
public class NotesList extends Fragment implements OnHttpResponse, APIResponseHandler,OnObjectSelect,
        MenuItemCompat.OnActionExpandListener, LoaderManager.LoaderCallbacks<Cursor> , SnackBar.OnMessageClickListener, OnTagSelect{

    /**
     * Total number of matching notes reported by the server. In list mode 0 also marks a first
     * load with an empty cache, and -1 marks a total that is not yet known, which lets
     * ScrollListener keep asking for pages at the end of the list.
     */
    int countOfRecords = 0;
    /**
     * Offset of the next page to request. onHttpResponse advances it by numRecords after each
     * search page; ScrollListener, refreshList and the search handlers set it directly.
     */
    int startIndex = 0;
    /**
     * Position threshold for list mode: once the bottom visible row passes it, ScrollListener
     * re-requests rows from that position and raises the threshold by 25.
     */
    int staleCount = 25;
    /**
     * Page size sent with each request; refreshList enlarges it for one request so that every row
     * already shown is reloaded, and onHttpResponse sets it back to 25.
     */
    int numRecords = 25;
    /**
     * True while a view-more request is pending, so repeated onScroll callbacks at the end of the
     * list do not start a second request; onHttpResponse and onReceiveResult clear it.
     */
    private   boolean isCalled = false;
    /**
     * When true, the pending response is a further page: onHttpResponse appends it to notesArray
     * instead of replacing it, and onReceiveResult hides the footer spinner.
     */
    private boolean isViewMore = false;
    /**
     * isSearch and isAdvancedSearch come from the arguments in search mode and choose which
     * request refreshList, ScrollListener and onMessageClick repeat; getNotesByAdvancedSearch also
     * sets isAdvancedSearch.
     */
    private boolean isSearch = false;
    private boolean isAdvancedSearch = false;
    private boolean isFromActivitiesList = false;
    private boolean isFromAppViewPage = false;
    private boolean isFromActivityViewPage = false;
    /**
     * Advanced search form, created as a NoteCreate in onCreateView when isAdvancedSearch is set;
     * switchAdvanceSearch reads its parameters from it.
     */
    ActivitiesCreate activitiesCreate;
    ListView lv_Notes;
    TextView tv_NoNotesFound ;
    private Context context;
    private String searchText = "";
    private DefaultConstants defaultConstants;
    private String analyticsScreenName;
    private String userDateFormat;
    private long objectId;
    private long objectRefId;
    private String objectRefName;
    private String associationType;
    private String isFrom;
    FloatingActionButton floatingActionButton;
    private String isFromEmployee;
    private AppCommonUtil commonUtil;
    private String actionBarTitleString;
    private String actionBarSubTitleString;
    private List<DropDown> addedList;
    private LinearLayout llAssociatedwithContainer;
    private ScrollView svAdvanceSearchContent;
    private TextView tvCreatedOnFrom;
    private TextView tvDpCreatedOnFrom;
    private TextView tvCreatedOnTo;
    private TextView tvDpcreatedOnTo;
    private TextView tvCreatedBy;
    private ImageView ivCreatedBy;
    private TextView tvModifiedBy;
    private ImageView ivModifiedBy;
    private TextView tvModifiedOnFrom;
    private TextView tvDpModifiedOnFrom;
    private TextView tvModifiedOnTo;
    private TextView tvDpModifiedOnTo;
    private ImageView ivAddTags;
    ImageView iv_removeEmployee;
    EditText etNoteText ;
    private boolean isFromOtherApp;
    private String notesEmployeeId;
    private ProgressBar pbViewMore;
    private RelativeLayout rlProgressContainer;
    private LinearLayout listContainer;
    private ListAdapter listAdapter;
    private String listIdentifier;

    private ScrollView svAdvancedSearch;
    View view;
    TextView tvSearchLabel;
    private View searchHeaderDivider;
    Spinner sp_employeeType;
    private String selectedTags;
    /**
     * All search results loaded so far; NotesAdapter reads this same array, and an item click
     * passes it whole to the detail view.
     */
    JSONArray notesArray;
    private NotesAdapter notesAdapter = null;
    SwipeRefreshLayout srlNotesList;
    SwipeRefreshLayout srlNotesListNoMessage;
    ActionBar actionBar;
    VelvizaHomePage velvizaHomePage;
    /**
     * Parameters of the last advanced search, kept so paging, refresh and retry send the same
     * criteria with the current startIndex.
     */
    private ConnectionList advanceSearchParams = null;
    private LinearLayout llay_advanceSearchContainer;
    private MenuItem searchItem;
    /**
     * Projection for the CursorLoader; rows are selected by list_identifier and ordered by
     * sort_field_value, the same filter the count query in onCreateView uses.
     */
    protected final String[] NOTES_COLUMNS = {
            "_id",
            "list_identifier",
            "object_id",
            "object_data",
            "last_query_date",
            "sort_field_value"
    };

    /**
     * Inflates the shared list layout, reads the arguments, builds listIdentifier and the
     * analytics name, then either sets up search mode or checks the cache and starts the first
     * list fetch. It ends by calling onHiddenChanged(false) so the action bar is set on first
     * display.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activities_list, container, false);
        floatingActionButton = (FloatingActionButton) view.findViewById(R.id.fab_createaction);
        int teal = getResources().getColor(R.color.primary);
        floatingActionButton.setColor(teal);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        context = getActivity();
        tv_NoNotesFound = (TextView) view.findViewById(R.id.tv_no_data_found);
        lv_Notes = (ListView) view.findViewById(R.id.lv_activities);
        tvSearchLabel =  (TextView) view.findViewById(R.id.tv_search_label);
        searchHeaderDivider = view.findViewById(R.id.search_header_divider);
        llay_advanceSearchContainer = (LinearLayout) view.findViewById(R.id.ll_advanced_search_container);
        rlProgressContainer = (RelativeLayout) view.findViewById(R.id.rl_progressContainer);
        listContainer = (LinearLayout) view.findViewById(R.id.ll_list_container);
        srlNotesList = (SwipeRefreshLayout) view.findViewById(R.id.srl_activities_list);
        srlNotesListNoMessage = (SwipeRefreshLayout) view.findViewById(R.id.srl_activities_no_message);
        svAdvancedSearch = (ScrollView) view.findViewById(R.id.sv_advanced_search);
        srlNotesList.setEnabled(false);
        commonUtil = new AppCommonUtil(context);
        velvizaHomePage = (VelvizaHomePage) getActivity();
        actionBar = getActivity().getActionBar();
        notesArray = new JSONArray();
        numRecords = 25;
        addedList =  new ArrayList<DropDown>();
        tv_NoNotesFound.setText("No notes found.");
        // Missing keys fall back to an empty string, 0 or false, but getArguments() itself must
        // not be null here.
        associationType = getArguments().containsKey("associationType") ? getArguments().getString("associationType") : "";
        objectId = getArguments().containsKey("objectId")?getArguments().getLong("objectId"):0;
        objectRefId = getArguments().containsKey("objectRefId")?getArguments().getLong("objectRefId"):0;
        objectRefName = getArguments().containsKey("objectRefName")? getArguments().getString("objectRefName") : "";
        isFromOtherApp = getArguments().getBoolean("isFromOtherApp",false);
        isFromAppViewPage = getArguments().getBoolean("isAppViewPage",false);
        isFromActivityViewPage = getArguments().getBoolean("isActivityViewPage",false);
        isFromActivitiesList = getArguments().getBoolean("isFromActivitiesList",false);
        isFromEmployee = getArguments().getString("isFromEmployee","");
        notesEmployeeId = getArguments().getString("employeeId","");
        selectedTags = getArguments().getString("selectedTags","");
        actionBarTitleString = getArguments().getString("actionBarTitle",null);
        actionBarSubTitleString = getArguments().getString("actionBarSubTitle",null);
        // A null objectRefName becomes "Notes"; this value is passed as the header name to the
        // detail, create and tags screens.
        if ("Notes".equals(objectRefName) || objectRefName == null) {
            objectRefName = "Notes";
        }
        isFrom = getArguments().containsKey("isFrom") ? getArguments().getString("isFrom") : "";


        // Key for this list's cached rows. With objectId 3 and objectRefId 42 it is "3 : 42"; when
        // a title is passed, title and subtitle are appended, giving "3 : 42 : Shared Notes :
        // null" if the subtitle is absent, so lists with different titles keep separate rows.
        listIdentifier = objectId + " : " + objectRefId;

        if (actionBarTitleString != null) {
            listIdentifier = objectId + " : " + objectRefId + " : " + actionBarTitleString + " : "
                    + actionBarSubTitleString ;
        }

        // The screen name is the home variant, the email variant or the association-type variant;
        // a non-empty app name from getObjectToApp then replaces whichever was chosen.
        if("home".equals(isFrom)) {
            analyticsScreenName = getResources().getString(R.string.homepage) +
                    ": Notes: List";
        } else {
            if (objectId == AppConstants.OBJECT_EMAIL) {
                analyticsScreenName = getResources().getString(R.string.homepage) +
                        ": Emails: Details " +
                        ":Notes";
            }else {
                analyticsScreenName = getResources().getString(R.string.homepage) +
                        ": " + associationType +
                        ":Collaboration : Details " +
                        ":Notes";
            }
        }

        if (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))) {
            analyticsScreenName = commonUtil.getObjectToApp(String.valueOf(objectId)) +
                    ": Collaboration " +
                    ":Notes";
        }



        // userDateFormat is the pattern used to parse the advanced search dates; it stays null
        // when no user data is loaded.
        UserData userData = defaultConstants.getUserData();
        if(userData != null) {
            userDateFormat = userData.getDateFormat();
        }


        // Search mode either shows the advanced search form and hides the list until results
        // arrive, or runs the keyword search at once.
        if(isFromActivitiesList){
            isAdvancedSearch = getArguments().getBoolean("isAdvancedSearch",false);
            isSearch = getArguments().getBoolean("isSearch",false);
            if(isAdvancedSearch){
                svAdvancedSearch.setVisibility(View.VISIBLE);
                llay_advanceSearchContainer.setVisibility(View.VISIBLE);
                lv_Notes.setVisibility(View.GONE);
                // The form is rendered by NoteCreate with actionType "AdvancedSearch" and isCreate
                // false; switchAdvanceSearch later reads it through getAdvancedSearchParams.
                activitiesCreate = new NoteCreate();
                analyticsScreenName = analyticsScreenName +": "+ getResources().getString
                        (R.string.advanced_search);
                Bundle advanceSearchData = new Bundle();
                advanceSearchData.putLong("objectId", objectId);
                advanceSearchData.putLong("objectRefId", objectRefId);
                advanceSearchData.putString("isFrom",isFrom);
                advanceSearchData.putString("actionType", "AdvancedSearch");
                advanceSearchData.putBoolean("isCreate", false);
                advanceSearchData.putString("analytics_screenName", analyticsScreenName);
                activitiesCreate.initActivityCreate(getActivity(),getFragmentManager(),advanceSearchData);
                activitiesCreate.renderView(llay_advanceSearchContainer);
            }else {
                searchText = getArguments().containsKey("searchText") ? getArguments().getString("searchText") : null;
                getNotesBySearchText(searchText);
            }

            // Search mode sets its scroll listener here; list mode sets it in onActivityCreated
            // together with the cursor adapter.
            lv_Notes.setOnScrollListener(new ScrollListener());

        }else{
            // This query only checks whether cached rows exist for this list. It decides whether
            // the first fetch counts as "view more" (empty cache) or as a refresh of cached rows.
            // The cursor is closed once the count is read.
            ContentResolver contentResolver = getActivity().getContentResolver();
            Cursor insertCursor = contentResolver.query(ListHelper.NOTES_LIST_URI,
                    null,
                    "list_identifier=?",
                    new String[] {listIdentifier},
                    "sort_field_value ASC");
            int rowcount = insertCursor.getCount();
            insertCursor.close();
            // With an empty cache the first fetch is marked as view more with isCalled set, so
            // ScrollListener starts nothing until onReceiveResult clears the flag. With cached
            // rows, countOfRecords -1 leaves the total unknown until the service reports it.
            if(rowcount == 0){
                isCalled = true;
                isViewMore = true;
                countOfRecords = 0;
            } else {
                isViewMore = false;
                countOfRecords = -1;
            }
            getNotesList(startIndex,isViewMore);
            // The footer holds the view-more spinner and is added as a non-selectable item, which
            // is why ScrollListener subtracts one from totalItemCount.
            View footerContainer = LayoutInflater.from(context).inflate(R.layout.view_more_footer, lv_Notes, false);
            pbViewMore = (ProgressBar) footerContainer.findViewById(R.id.pb_view_more);
            pbViewMore.setVisibility(View.GONE);
            lv_Notes.addFooterView(footerContainer, null, false);
            lv_Notes.setFooterDividersEnabled(false);
        }

        AppAnalyticsUtil.setAnalytics(analyticsScreenName);

        // Opens the tapped note in a detail view, passing the record, the list key and the
        // provider URI so the list can be rebuilt there.
        lv_Notes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                bundle.putString("objectRefName",objectRefName);
                bundle.putLong("objectRefId",objectRefId);
                bundle.putLong("objectId", objectId);
                bundle.putString("isFrom", isFrom);
                bundle.putBoolean("isFromActivitiesList", isFromActivitiesList);
                // In search mode the loaded results also go along as JSON, since search rows exist
                // only in notesArray and not in the provider.
                if(isFromActivitiesList && notesArray != null){
                    bundle.putString("activityList", notesArray.toString());
                }
                String tempAssociationtype = associationType;
                if("home".equals(isFrom))
                    tempAssociationtype = "Note";
                bundle.putString("associationType", tempAssociationtype );
                bundle.putString("activityType", "Notes");
                bundle.putString("providerURIList",ListHelper.NOTES_LIST_URI.toString());
                bundle.putString("listIdentifierId", listIdentifier);
                // fragmentName names the fragment to refresh later: this fragment's tag, or its
                // parent's when nested. onHiddenChanged reads the same key to forward an isRefresh
                // flag.
                String fragTag = NotesList.this.getTag();
                if(getParentFragment() != null){
                    fragTag = getParentFragment().getTag();
                }
                bundle.putString("fragmentName", fragTag);
                bundle.putInt("indexPosition",i);
                Fragment fragment;
                if("home".equals(isFrom)){
                    bundle.putStringArrayList("rightMenuList", new ArrayList<String>());
                    fragment = new ActivitiesFragment();
                }
                else{
                    fragment = new ViewActivityObject();
                }
                // Tags are built as prefix_objectId_objectRefId, for example
                // "AppView_ViewActivityNotes_3_42", so each record gets its own detail tag; the
                // email object uses the Activity_ prefix.
                String fragmentTag = "AppView_ViewActivityNotes";
                if(objectId == AppConstants.OBJECT_EMAIL)
                    fragmentTag = "Activity_ViewActivityNotes";
                fragmentTag = fragmentTag + "_" + objectId + "_" + objectRefId;
                fragment.setArguments(bundle);

                VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                if(velvizaHomePage != null) {
                    velvizaHomePage.switchFragment(fragment, fragmentTag);
                }
           }
        });

        // Pull-to-refresh and the create button exist only in list mode; one PullToRefresh
        // listener serves both the list and the empty-message layouts.
        if(!isFromActivitiesList){
            floatingActionButton.setVisibility(View.VISIBLE);
            srlNotesList.setEnabled(true);
            srlNotesList.setColorSchemeResources(android.R.color.holo_green_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_orange_dark,
                    android.R.color.holo_purple);
            PullToRefresh pullToRefresh = new PullToRefresh();
            srlNotesList.setOnRefreshListener(pullToRefresh);

            srlNotesListNoMessage.setColorSchemeResources(android.R.color.holo_green_dark,
                    android.R.color.holo_red_dark,
                    android.R.color.holo_orange_dark,
                    android.R.color.holo_purple);
            srlNotesListNoMessage.setOnRefreshListener(pullToRefresh);
        }

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For contacts the ContactConstants flag decides whether a note may be created;
                // without it an error dialog with the privilege warning appears instead of the
                // create screen.
                boolean isCreate = true;
                if(objectId == AppConstants.OBJECT_CONTACTS){
                    ContactConstants contactConstants =  ContactConstants.getContactConstantsInstance();
                    isCreate = contactConstants.getIsNoteCreate();
                }
                if(isCreate)
                    switchCreateNote("Notes_New");
                else
                    new AlertDialogUtil().alertDialogBuilder(context,
                    "Error" ,
                    context.getResources().getString(R.string.privilege_warning),
                    1,
                    null,
                    null,
                    0,
                    null);


            }
        });

        // onHiddenChanged only fires on later show or hide changes, so it is called here to set
        // the title and handle a pending isRefresh argument on first display.
        onHiddenChanged(false);
        return view;
    }

    /**
     * In list mode, shows the progress view and starts loader 0, whose cursor feeds ListAdapter;
     * the list appears once onLoadFinished finds rows or onReceiveResult reports the fetch.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        if(!isFromActivitiesList) {
            rlProgressContainer.setVisibility(View.VISIBLE);
            listContainer.setVisibility(View.GONE);

            listAdapter = new ListAdapter(getActivity(), null, false,
                    AppConstants.OBJECT_ACTIVITIES, "Notes", null, null);
            lv_Notes.setAdapter(listAdapter);
            lv_Notes.setOnScrollListener(new ScrollListener());
            getLoaderManager().initLoader(0, null, this);
        }
    }

    /**
     * Sets up the search and advanced search items; their visibility and labels depend on the
     * search mode and on whether the advanced form is showing.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        // Inside a view page nothing is inflated here, so the menu must already hold
        // action_search, action_create and action_advanced_search, because the lookups below have
        // no null checks; on a tablet activity view page the unread item is hidden.
        if((isFromActivityViewPage || isFromAppViewPage) && velvizaHomePage.isTablet()) {
            if(isFromActivityViewPage)
                menu.findItem(R.id.action_unread).setVisible(false);
        } else if (!isFromActivityViewPage && !isFromAppViewPage)
            inflater.inflate(R.menu.activities_menu, menu);

        searchItem =  menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchItem.setTitle(context.getResources().getString(R.string.search_notes));
        menu.findItem(R.id.action_create).setVisible(false);

        MenuItem advanceSearch = menu.findItem(R.id.action_advanced_search);
        advanceSearch.setVisible(true);


        //Hide the advance search and search options when search layout is present
        if(isSearch || isAdvancedSearch){
            if(isSearch) {
                advanceSearch.setVisible(false);
            } else {
                searchItem.setVisible(false);
            }
        }

        // While the advanced form is visible, the advanced item becomes an always-shown "Search"
        // button that submits the form through switchAdvanceSearch; otherwise it sits in the
        // overflow and the search view is configured.
        if(isAdvancedSearch && llay_advanceSearchContainer.getVisibility() == View.VISIBLE){
            advanceSearch.setTitle(getResources().getString(R.string.search));
            advanceSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            searchItem.setVisible(false);
        } else {
            advanceSearch.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            advanceSearch.setTitle(getResources().getString(R.string.advanced_search));

            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
            searchView.setQueryHint(context.getResources().getString(R.string.search_notes).toLowerCase());
            MenuItemCompat.setOnActionExpandListener(searchItem, this);
            MenuItemCompat.setActionView(searchItem, searchView);
            // In a keyword search fragment the search view opens expanded with the current text,
            // but without focus or keyboard.
            if(isSearch){
                searchView.setIconified(false);
                searchItem.expandActionView();
                searchView.setQuery(searchText,false);
                searchView.clearFocus();
                AppCommonUtil.hideSoftKeyboard(context, searchView);
            }

            searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View view, boolean hasFocus) {
                    // The keyboard is requested 200 ms after focus is gained, for whichever view
                    // holds focus at that moment.
                    if (hasFocus) {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager)
                                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(view.findFocus(), 0);
                            }
                        }, 200);
                    }
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {

                    // searchText is kept trimmed; refreshList, paging and retry repeat it, and
                    // switchNotesList passes it to a new search fragment.
                    searchText = s.trim();

                    // Inside a keyword search fragment the search reruns in place from the first
                    // page; anywhere else a new NotesList opens in keyword search mode.
                    if(isFromActivitiesList && isSearch){
                        startIndex = 0;
                        isViewMore = false;
                        getNotesBySearchText(s.trim());
                    }
                    else {
                        switchNotesList(true,true,false);
                    }
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    return false;
                }
            });
        }
    }

    /**
     * Any menu action first collapses an expanded search view; in a keyword search fragment that
     * collapse pops the back stack through onMenuItemActionCollapse.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(),0,this,"",false);
        if(searchItem != null && searchItem.isActionViewExpanded())
            searchItem.collapseActionView();
        switch (item.getItemId()) {
           // With isFromOtherApp set outside search, Up switches to the home page for objectId;
           // from the home notes list or an advanced search it acts as Back; in other cases
           // nothing happens here.
           case android.R.id.home:
                if(isFromOtherApp && !isSearch && !isAdvancedSearch){
                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
                    if(velvizaHomePage != null)
                        velvizaHomePage.switchHomePage(objectId,null,null,0,null);
                }
                else if((isFrom != null && "home".equals(isFrom)) || isAdvancedSearch){
                   getActivity().onBackPressed();
                }
                break;

            case R.id.action_advanced_search :
                switchAdvanceSearch();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the advanced search item in three states: form visible submits the search, results
     * showing bring the form back, and outside advanced search a new advanced search fragment
     * opens.
     */
    private void switchAdvanceSearch(){

         if(isAdvancedSearch){
            if(llay_advanceSearchContainer.getVisibility() == View.VISIBLE){
                lv_Notes.scrollTo(0, 0);
                isViewMore = false;
                startIndex = 0;
                numRecords = 25;
                // A null result from the form sends no request.
                advanceSearchParams = activitiesCreate.getAdvancedSearchParams();
                if(advanceSearchParams != null)
                    getNotesByAdvancedSearch(advanceSearchParams);
            }
            else {
                tvSearchLabel.setVisibility(View.GONE);
                searchHeaderDivider.setVisibility(View.GONE);
                llay_advanceSearchContainer.setVisibility(View.VISIBLE);
                activitiesCreate.renderView(llay_advanceSearchContainer);
                svAdvancedSearch.setVisibility(View.VISIBLE);
                // Invalidating the menu turns the item back into the Search button.
                getActivity().invalidateOptionsMenu();
            }
          } else{
            switchNotesList(true,false,true);
        }

    }

    /**
     * Callback from the tag picker opened by ivAddTags; only the "Tags" reference redraws the tag
     * container from the added and removed entries.
     */
    @Override
    public void onTagSelect(List<DropDown> addedList, Map<String, DropDown> removedList, String objectRefName,
                            boolean isAdvanceSearch) {
        if("Tags".equals(objectRefName)) {

                 commonUtil.updateTagsView(llAssociatedwithContainer, addedList,removedList);

        }
    }

    /**
     * Opens a new NotesList for the same record in the requested search mode, passing searchText
     * and this fragment's or its parent's tag. The fragment tag ends with objectId and
     * objectRefId, so each record has its own search fragment.
     */
    private void switchNotesList(boolean isFromActivitiesList,boolean isSearch,boolean isAdvancedSearch){
        Fragment notesList = new NotesList();
        Bundle bundle = new Bundle();
        bundle.putLong("objectId", objectId);
        bundle.putLong("objectRefId", objectRefId);
        bundle.putString("objectRefName", objectRefName);
        bundle.putBoolean("isFromActivitiesList",isFromActivitiesList);
        bundle.putBoolean("isSearch",isSearch);
        bundle.putString("isFrom",isFrom);
        bundle.putBoolean("isAdvancedSearch",isAdvancedSearch);
        bundle.putString("searchText",searchText);
        String fragTag = NotesList.this.getTag();
        if(getParentFragment() != null){
            fragTag = getParentFragment().getTag();
        }
        bundle.putString("fragmentName", fragTag);
        bundle.putString("associationType", associationType);
        notesList.setArguments(bundle);

        String fragmentTag = "AppView_Notes_List_Search";
        if(objectId == AppConstants.OBJECT_EMAIL)
            fragmentTag = "Activity_Notes_List_Search";
        fragmentTag = fragmentTag + "_" + objectId + "_" + objectRefId;

        if(velvizaHomePage != null) {
            velvizaHomePage.switchFragment(notesList, fragmentTag);
        }
    }

    /**
     * Opens NoteCreate for this record. actionType is the text after the first underscore, so
     * "Notes_New" gives "New"; the name must contain an underscore or the split index fails.
     */
    private void switchCreateNote(String actionName){
        Bundle bundle = new Bundle();
        bundle.putLong("objectId", objectId);
        bundle.putLong("objectRefId", objectRefId);
        bundle.putString("objectRefName", objectRefName);
        bundle.putString("associationType", associationType);
        bundle.putString("isFrom", isFrom);
        String fragTag = NotesList.this.getTag();
        if(getParentFragment() != null){
            fragTag = getParentFragment().getTag();
        }
        bundle.putString("fragmentName", fragTag);
        bundle.putString("actionType", actionName.split("_")[1]);
        Fragment fragCreate = new NoteCreate();
        fragCreate.setArguments(bundle);

        String fragmentTag = "AppView_Notes_New";
        if(objectId == AppConstants.OBJECT_EMAIL)
            fragmentTag = "Activity_Notes_New";
        fragmentTag = fragmentTag  + "_" + objectId + "_" + objectRefId;

        VelvizaHomePage velvizaHomePage = (VelvizaHomePage)getActivity();
        if(velvizaHomePage != null) {
            velvizaHomePage.switchFragment(fragCreate, fragmentTag);
        }
    }

    /**
     * Adapter over search results. It holds the array it was given, so appended rows appear after
     * notifyDataSetChanged, while a replaced array needs a new adapter, as onHttpResponse does.
     */
    private class NotesAdapter extends BaseAdapter {

        Context context;
        int resource;
        JSONArray notesArray;

        public NotesAdapter(Context context, int resource, JSONArray notesArray){
            this.context = context;
            this.resource = resource;
            this.notesArray = notesArray;
        }

        @Override
        public int getCount() {
            return notesArray.length();
        }

        @Override
        public Object getItem(int i) {
            return notesArray.optJSONObject(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is the note's activityId, or 0 when the field is absent.
            return ((JSONObject) getItem(i)).optLong("activityId");
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Row views are inflated once and reused through a ViewHolder; the top-right text and
            // its container are hidden in every row.
            if(view == null){
                view = LayoutInflater.from(context).inflate(resource, null, false);
                viewHolder = new ViewHolder();
                viewHolder.noteText = (TextView) view.findViewById(R.id.item_top_left);
                viewHolder.notePosted = (TextView) view.findViewById(R.id.item_bottom_left);
                viewHolder.updatedDate = (TextView) view.findViewById(R.id.item_bottom_right);
                TextView tvRightTop = (TextView) view.findViewById(R.id.item_top_right);
                (view.findViewById(R.id.rl_top_right_container)).setVisibility(View.GONE);
                tvRightTop.setVisibility(View.GONE);
                view.setTag(viewHolder);
            } else{
                viewHolder = (ViewHolder) view.getTag();
            }
            JSONObject noteObject = (JSONObject) getItem(i);
            // Note text is converted from HTML to plain text, and the date has its " at" text
            // removed before display.
            String noteText = AppCommonUtil.convertHtmlToText(noteObject.optString("noteText"));
            viewHolder.noteText.setText(noteText);
            viewHolder.notePosted.setText(noteObject.optString("lastUpdatedByName"));
            String date = AppCommonUtil.replaceAllCharacters(noteObject.optString("lastUpdateDate"), " at", "");
            viewHolder.updatedDate.setText(date);
            return view;
        }

        private class ViewHolder {
            TextView noteText;
            TextView notePosted;
            TextView updatedDate;
        }
    }

    /**
     * Builds a notes advanced search form into the container and wires its pickers. Date fields
     * receive the chosen date as text, employee fields keep the chosen employee id as their view
     * id, and the tags button fills llAssociatedwithContainer; getAdvancedSearchJSonData reads all
     * of these back.
     */
    private void renderAdvanceSearchLayout(){

        // Removed tags map handed to the tag picker together with addedList.
        Map<String, DropDown> removedList = new HashMap<String, DropDown>();

        View advanceSearchView = LayoutInflater.from(context).inflate(R.layout.notes_advance_search, null, false);
        etNoteText = (EditText) advanceSearchView.findViewById(R.id.note_text);
        tvModifiedOnFrom = (TextView)advanceSearchView.findViewById(R.id.modified_on_advance_date_from);
        tvDpModifiedOnFrom = (TextView)advanceSearchView.findViewById(R.id.modified_on_from_datepicker);
        tvModifiedOnTo = (TextView)advanceSearchView.findViewById(R.id.modified_on_advance_date_to);
        tvDpModifiedOnTo = (TextView)advanceSearchView.findViewById(R.id.modified_on_to_datepciker);
        tvCreatedOnFrom = (TextView)advanceSearchView.findViewById(R.id.created_on_advance_date_from);
        tvDpCreatedOnFrom = (TextView)advanceSearchView.findViewById(R.id.created_on_from_datepicker);
        tvCreatedOnTo = (TextView)advanceSearchView.findViewById(R.id.created_on_advance_date_to);
        tvDpcreatedOnTo = (TextView)advanceSearchView.findViewById(R.id.created_on_to_datepciker);
        tvCreatedBy = (TextView)advanceSearchView.findViewById(R.id.search_created_by);
        ivCreatedBy = (ImageView)advanceSearchView.findViewById(R.id.iv_search_created_by);
        tvModifiedBy = (TextView)advanceSearchView.findViewById(R.id.tv_modified_by);
        ivModifiedBy = (ImageView)advanceSearchView.findViewById(R.id.iv_modified_by);
        ivAddTags = (ImageView) advanceSearchView.findViewById(R.id.associated_with);
        llAssociatedwithContainer = (LinearLayout) advanceSearchView.findViewById(R.id.ll_associatedwith_container);
        svAdvanceSearchContent = (ScrollView) advanceSearchView.findViewById(R.id.advance_scrollview);

        llay_advanceSearchContainer.addView(advanceSearchView);

        // Each date field disables itself while its picker opens and re-enables after 100 ms, so a
        // quick second tap cannot open another picker. The icon beside each field forwards its tap
        // to the field with performClick and locks itself the same way.
        tvModifiedOnFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvModifiedOnFrom.setEnabled(false);
                DatePicker datePicker = new DatePicker(tvModifiedOnFrom,true,null);
                datePicker.show(getFragmentManager(), "datePicker");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvModifiedOnFrom.setEnabled(true);
                    }
                }, 100 );
            }
        });


        tvDpModifiedOnFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDpModifiedOnFrom.setEnabled(false);
                tvModifiedOnFrom.performClick();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvDpModifiedOnFrom.setEnabled(true);
                    }
                }, 100 );

            }
        });

        tvModifiedOnTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvModifiedOnTo.setEnabled(false);
                DatePicker datePicker = new DatePicker(tvModifiedOnTo,true,null);
                datePicker.show(getFragmentManager(), "datePicker");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvModifiedOnTo.setEnabled(true);
                    }
                }, 100 );
            }
        });


        tvDpModifiedOnTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDpModifiedOnTo.setEnabled(false);
                tvModifiedOnTo.performClick();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvDpModifiedOnTo.setEnabled(true);
                    }
                }, 100 );

            }
        });

        tvCreatedOnFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCreatedOnFrom.setEnabled(false);
                DatePicker datePicker = new DatePicker(tvCreatedOnFrom,true,null);
                datePicker.show(getFragmentManager(), "datePicker");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvCreatedOnFrom.setEnabled(true);
                    }
                }, 100 );
            }
        });


        tvDpCreatedOnFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDpCreatedOnFrom.setEnabled(false);
                tvCreatedOnFrom.performClick();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvDpCreatedOnFrom.setEnabled(true);
                    }
                }, 100 );

            }
        });

        tvCreatedOnTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCreatedOnTo.setEnabled(false);
                DatePicker datePicker = new DatePicker(tvCreatedOnTo,true,null);
                datePicker.show(getFragmentManager(), "datePicker");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvCreatedOnTo.setEnabled(true);
                    }
                }, 100 );
            }
        });


        tvDpcreatedOnTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDpcreatedOnTo.setEnabled(false);
                tvCreatedOnTo.performClick();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvDpcreatedOnTo.setEnabled(true);
                    }
                }, 100 );

            }
        });

        // Opens the SalesRep employee picker labelled "Created By"; onObjectSelect handles that
        // type. Offline, the field is made unclickable and a confirmation is shown instead.
        tvCreatedBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commonUtil.isConnectingToInternet()) {
                    Fragment sourceCodeFragment = new SalesRep(NotesList.this,"Created By");
                    Bundle bundleAnalytics = new Bundle();
                    bundleAnalytics.putString("analytics_screenName", analyticsScreenName);
                    sourceCodeFragment.setArguments(bundleAnalytics);

                    if (velvizaHomePage != null) {
                        velvizaHomePage.switchFragment(sourceCodeFragment, "CreatedBy");
                    }
                }
                else{
                    v.setClickable(false);
                    commonUtil.showConfirmation(v);
                }

            }
        });


        // The icon toggles: with no employee chosen it opens the picker, otherwise it clears the
        // name, resets the view id to -1 and restores the next icon.
        ivCreatedBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("".equals(tvCreatedBy.getText().toString().trim()))
                    tvCreatedBy.performClick();
                else {
                    tvCreatedBy.setText("");
                    tvCreatedBy.setId(-1);
                    ivCreatedBy.setImageResource(R.drawable.ic_action_next_item);
                }

            }
        });


        // Same flow as Created By, labelled "Modified By".
        tvModifiedBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commonUtil.isConnectingToInternet()) {
                    Fragment sourceCodeFragment = new SalesRep(NotesList.this,"Modified By");
                    Bundle bundleAnalytics = new Bundle();
                    bundleAnalytics.putString("analytics_screenName", analyticsScreenName);
                    sourceCodeFragment.setArguments(bundleAnalytics);

                    if (velvizaHomePage != null) {
                            velvizaHomePage.switchFragment(sourceCodeFragment, "ModifiedBy");
                    }
                }
                else{
                    v.setClickable(false);
                    commonUtil.showConfirmation(v);
                }
            }
        });


        ivModifiedBy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if("".equals(tvModifiedBy.getText().toString().trim()))
                    tvModifiedBy.performClick();
                else {
                    tvModifiedBy.setText("");
                    tvModifiedBy.setId(-1);
                    ivModifiedBy.setImageResource(R.drawable.ic_action_next_item);
                }

            }
        });

        // Opens the tag picker with the activities tag list; choices come back through onTagSelect
        // into llAssociatedwithContainer.
        ivAddTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(commonUtil.isConnectingToInternet()) {
                    AppCommonUtil.hideSoftKeyboard(context, v);
                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
                    if (velvizaHomePage != null) {
                        Tags tags = new Tags();
                        tags.initTags(NotesList.this, AppConstants.OBJECT_ACTIVITIES, "Tags", llAssociatedwithContainer,
                                addedList,removedList, defaultConstants.getActivitiesTagsList());
                        Bundle arguments = new Bundle();
                        arguments.putString("Tags", "Tags");
                        arguments.putString("headerTitle",objectRefName);
                        arguments.putString("analytics_screenName", analyticsScreenName + ": " + getResources().getString(R.string
                                .calendar_string) +": "+ getResources().getString
                                (R.string.advanced_search));
                        arguments.putBoolean("isCreate", false);
                        tags.setArguments(arguments);
                        velvizaHomePage.switchFragment(tags, "Tags");
                    }
                }
                else{
                    v.setClickable(false);
                    commonUtil.showConfirmation(v);
                }
            }
        });


    }

    /**
     * Reads the form built by renderAdvanceSearchLayout into a searchNoteData JSON object and runs
     * the advanced search from the first page. Empty fields are left out, and an inverted date
     * range shows a warning and sends nothing.
     */
    private void getAdvancedSearchJSonData(){
        lv_Notes.scrollTo(0, 0);
        isViewMore = false;
        startIndex = 0;
        numRecords = 25;
        JSONObject advanceSearchJSon = new JSONObject();
        MessageLogger messageLogger = MessageLogger.getLoggerInstance();
        try {
            // For objectId 6 with association type "Emails" the object id sent is "177";
            // getNotesBySearchText and getNotesList apply the same mapping.
            if(objectId == 6L && "Emails".equals(associationType)){
                advanceSearchJSon.put("objectId", "177");
            }else {
                advanceSearchJSon.put("objectId",objectId);
            }
            advanceSearchJSon.put("objectRefId",objectRefId);
            String noteText = etNoteText.getText().toString().trim();
            if(!"".equals(noteText)){
                advanceSearchJSon.put("noteText",noteText);
            }
            // Employee filters send the view ids set in onObjectSelect, and only while a name is
            // shown.
            String modifiedByName = tvModifiedBy.getText().toString().trim();
            if(!"".equals(modifiedByName)){
                advanceSearchJSon.put("lastUpdatedByEmployeeId", tvModifiedBy.getId());
            }
            String employeeName = tvCreatedBy.getText().toString().trim();
            if(!"".equals(employeeName)){
                advanceSearchJSon.put("employeeId", tvCreatedBy.getId());
            }

            advanceSearchJSon = commonUtil.retrieveTagData(advanceSearchJSon, llAssociatedwithContainer,
                    false);
            // Convert the selected labels into the tags format.
            if(advanceSearchJSon.has("labels")){
                // Each label loses id and labelName and gains the activities objectId, then the
                // array moves from the labels key to tags.
                JSONArray tags = advanceSearchJSon.optJSONArray("labels");
                if(tags != null && tags.length() > 0){
                    for( int i= 0 ; i < tags.length(); i++){
                        JSONObject tag = (JSONObject) tags.get(i);
                        tag.remove("id");
                        tag.remove("labelName");
                        tag.put("objectId", AppConstants.OBJECT_ACTIVITIES);
                    }
                }
                advanceSearchJSon.put("tags", tags);
                advanceSearchJSon.remove("labels");
            }

            // Dates are parsed with the user's format only to check their order, and only when
            // both ends of a range are filled; the request carries the text as shown.
            SimpleDateFormat sdf1 = new SimpleDateFormat(userDateFormat);

            Date modifiedDateFrom = null;
            Date modifiedDateTo = null;
            if(!"".equals(tvModifiedOnFrom.getText().toString()) && !"".equals(tvModifiedOnTo.getText().toString())){
                modifiedDateFrom = sdf1.parse(tvModifiedOnFrom.getText().toString());
                modifiedDateTo = sdf1.parse(tvModifiedOnTo.getText().toString());
            }

            String createdOnFrom = tvModifiedOnFrom.getText().toString();
            String createdOnTo = tvModifiedOnTo.getText().toString();
            JSONObject modifiedOnJSON = new JSONObject();
            if(!"".equals(createdOnFrom)){
                modifiedOnJSON.put("from", createdOnFrom);
            }
            if(!"".equals(createdOnTo)){
                modifiedOnJSON.put("to",createdOnTo);
            }
            // lastUpdateDate and creationDate are always added, as empty objects when no date is
            // set.
            advanceSearchJSon.put("lastUpdateDate", modifiedOnJSON);


            // A from-date after the to-date stops here with a warning; no request is sent and
            // advanceSearchParams keeps its previous value.
            if(modifiedDateFrom!= null && modifiedDateTo!= null  && modifiedDateFrom.after(modifiedDateTo)){
                new AlertDialogUtil().alertDialogBuilder(context,
                        "Warning" ,
                        "End date should be greater than or equal to start date.",
                        1,
                        null,
                        null,
                        0,
                        null);
                return;
            }

            Date createdDateFrom = null;
            Date createdDateTo = null;
            if(!"".equals(tvCreatedOnFrom.getText().toString()) && !"".equals(tvCreatedOnTo.getText().toString())){
                createdDateFrom = sdf1.parse(tvCreatedOnFrom.getText().toString());
                createdDateTo = sdf1.parse(tvCreatedOnTo.getText().toString());
            }

            String createdFrom = tvCreatedOnFrom.getText().toString();
            String createdOn = tvCreatedOnTo.getText().toString();
            JSONObject createdOnJSON = new JSONObject();
            if(!"".equals(createdFrom)){
                createdOnJSON.put("from", createdFrom);
            }
            if(!"".equals(createdOn)){
                createdOnJSON.put("to",createdOn);
            }
            advanceSearchJSon.put("creationDate", createdOnJSON);


            if(createdDateFrom!= null && createdDateTo!= null  && createdDateFrom.after(createdDateTo)){
                new AlertDialogUtil().alertDialogBuilder(context,
                        "Warning" ,
                        "End date should be greater than or equal to start date.",
                        1,
                        null,
                        null,
                        0,
                        null);
                return;
            }

        }catch (JSONException jsonException){
            // A JSON or parse failure is only logged; the request below still goes out with
            // whatever criteria were added before the failure.
            messageLogger.log("NotesList","renderAdvanceSearchLayout :: btn_advanceSearch : onClick",jsonException.getMessage());
        }catch (ParseException parseException){
            messageLogger.log("NotesList","renderAdvanceSearchLayout :: btn_advanceSearch : onClick",parseException.getMessage());
        }
        // These pairs become advanceSearchParams, so later pages and refreshes repeat the same
        // criteria.
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("numRecords", "" + numRecords));
        connectionList.add(new VelvizaNameValuePair("creationDateTo", ""));
        connectionList.add(new VelvizaNameValuePair("isFrom", "App"));
        connectionList.add(new VelvizaNameValuePair("b", "1"));
        connectionList.add(new VelvizaNameValuePair("searchNoteData", advanceSearchJSon.toString()));
        advanceSearchParams = connectionList;
        getNotesByAdvancedSearch(connectionList);
    }

    /**
     * Sends one advanced search page: startIndex, session, page size and flags first, then every
     * pair in params. The response arrives in onHttpResponse as "getNotes". Offline, a connection
     * snackbar with retry is shown and nothing is sent.
     */
    private void getNotesByAdvancedSearch(ConnectionList params){

        if(commonUtil.isConnectingToInternet()) {
            isAdvancedSearch = true;
            ConnectionList connectionList = new ConnectionList();
            connectionList.add(new VelvizaNameValuePair("startIndex", "" + startIndex));
            connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            connectionList.add(new VelvizaNameValuePair("numRecords", "" + numRecords));
            connectionList.add(new VelvizaNameValuePair("b", "1"));
            connectionList.add(new VelvizaNameValuePair("creationDateTo", ""));
            connectionList.addAll(params);

            commonUtil.executeHttpCall(context, "dao/note?a=getNotesByAdvancedSearch", connectionList, this, "post", "getNotes",false);
        }
        else{
            ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(),0,this, "Unable to connect. Try again after enabling the network connection. ", true);
        }
    }

    /**
     * Sends one keyword search page for this record; from the home page the object and reference
     * ids are sent empty. The response arrives in onHttpResponse as "getNotes", like the advanced
     * search.
     */
    private void getNotesBySearchText(String searchText){

        if(commonUtil.isConnectingToInternet()) {
            ConnectionList connectionList = new ConnectionList();
            String selectedObjId = String.valueOf(objectId);
            String selectedObjRefId = String.valueOf(objectRefId);
            if ((objectId == 6L) && "Emails".equals(associationType)) {
                selectedObjId = "177";
                selectedObjRefId = String.valueOf(objectRefId);
            } else if ("home".equals(isFrom)) {
                selectedObjId = "";
                selectedObjRefId = "";
            }else{
                selectedObjId = String.valueOf(objectId);
                selectedObjRefId = String.valueOf(objectRefId);
            }
            connectionList.add(new VelvizaNameValuePair("selectedObjectId", selectedObjId));
            connectionList.add(new VelvizaNameValuePair("selectedObjectRefId", selectedObjRefId));
            // searchText must not be null here, since it is trimmed.
            connectionList.add(new VelvizaNameValuePair("noteSearchText", searchText.trim()));
            connectionList.add(new VelvizaNameValuePair("b", "1"));
            connectionList.add(new VelvizaNameValuePair("startIndex", "" + startIndex));
            connectionList.add(new VelvizaNameValuePair("numRecords", "" + numRecords));
            String isFromApp = "App";
            if ((objectId == 6L) || (objectId == 8L && "home".equals(isFrom))) {
                isFromApp = "home";
            }

            connectionList.add(new VelvizaNameValuePair("isFrom", isFromApp));
            connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));

            commonUtil.executeHttpCall(context, "dao/note?a=getNotesBySearchText", connectionList, this, "post", "getNotes",false);
        }else{
            ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(),0,this, "Unable to connect. Try again after enabling the network connection. ", true);
        }
    }

    /**
     * Starts the background fetch of one list page. Keys and values are parallel lists that pair
     * up by index, so each key and value must be added together. The service stores rows under
     * listIdentifier in the notes provider, which the CursorLoader shows, and reports back to
     * onReceiveResult; isViewMoreUsed marks the request as an appended page.
     */
    private void getNotesList(int startIndex, boolean isViewMoreUsed) {

        List<String> keys = new ArrayList<String>();
        List<String> values = new ArrayList<String>();

        JSONObject payloadObj = new JSONObject();

        // Home page lists filter by employee or tag inside noteData instead of by record.
        if ("home".equals(isFrom)) {
            try {
                // In org.json, putting null removes the key, so an employeeId of "0" sends no
                // employee filter; any other non-empty value is sent as given.
                if (!"".equals(notesEmployeeId)) {
                    if ("0".equals(notesEmployeeId)) {
                        payloadObj.put("employeeId", null);
                    } else {
                        payloadObj.put("employeeId", notesEmployeeId);
                    }
                } else {
                    // Without an employee argument, one selected tag is sent as a labels entry
                    // with the same value for id and labelId, and the employee filter falls back
                    // to objectRefId.
                    if (!"".equals(selectedTags)) {
                        JSONArray labels = new JSONArray();
                        JSONObject tagsObj = new JSONObject();
                        tagsObj.put("id", selectedTags);
                        tagsObj.put("labelId", selectedTags);
                        tagsObj.put("objectLabelId", null);
                        labels.put(tagsObj);

                        payloadObj.put("labels", labels);
                    }
                    payloadObj.put("employeeId", objectRefId);
                }
            } catch (JSONException e) {
                Log.d("NotesList", "getNotesList : " + e.getLocalizedMessage());
            }

            if(!"".equals(isFromEmployee)) {
                keys.add("isFromEmployee");
                values.add(isFromEmployee);
            }

            // The "Shared Notes" title sends isSharedNotes=Y instead of noteData, so the filters
            // built above are not sent.
            if("Shared Notes".equals(actionBarTitleString)){

                keys.add("isSharedNotes");
                values.add("Y");

            } else {
                keys.add("noteData");
                values.add(payloadObj.toString());
            }

            keys.add("isFrom");
            values.add("home");
            keys.add("b");
            values.add("1");

        } else {
            // For a record list noteData is the empty object "{}"; the record is chosen by
            // selectedObjectId and selectedObjectRefId.
            String selectedObjId = String.valueOf(objectId);
            String selectedObjRefId = String.valueOf(objectRefId);
            if ((objectId == 6L) && "Emails".equals(associationType)) {
                selectedObjId = "177";
            }
            keys.add("selectedObjectId");
            values.add(selectedObjId);

            keys.add("selectedObjectRefId");
            values.add(selectedObjRefId);
            keys.add("noteData");
            values.add(payloadObj.toString());
            keys.add("isFrom");
            values.add("App");
            keys.add("b");
            values.add("1");

        }
        keys.add("startIndex");
        values.add(String.valueOf(startIndex));

        keys.add("numRecords");
        values.add(String.valueOf(numRecords));

        keys.add("sessionKey");
        values.add(VelvizaGlobalConfigData.getSessionKey());
        // startIndex and listIdentifier go to the service alongside the parameters, and results
        // are written to NOTES_LIST_URI.
        AppUtil.startService(context,
                "https://api2.crm-service.example/app/dao/note?a=getNotes",
                AppConstants.OBJECT_ACTIVITIES,
                keys,
                values,
                startIndex ,
                listIdentifier,
                this,
                ListHelper.NOTES_LIST_URI,
                null,
                "notes_list",
                "Notes",
                isViewMoreUsed);
    }

    /**
     * Handles search responses. A page replaces notesArray unless isViewMore is set, in which case
     * it is appended, and startIndex then moves past the page: from 0 with numRecords 25 it
     * becomes 25, and after refreshList asked 75 rows from 0 it becomes 75.
     */
    @Override
    public void onHttpResponse(String result, String requestType) throws JSONException {
        // A null result or a hidden fragment only ends the pending request: the adapter is
        // notified and isCalled cleared so scrolling can try again.
        if (result != null && this.isVisible()) {
            if ("getNotes".equals(requestType)) {
                if (isSearch || isAdvancedSearch) {
                    String title = context.getResources().getString(R.string.notes_string) + " "
                            + context.getResources().getString(R.string.search_results);

                    tvSearchLabel.setText(title);
                    tvSearchLabel.setVisibility(View.VISIBLE);
                    searchHeaderDivider.setVisibility(View.VISIBLE);
                }
                lv_Notes.setVisibility(View.VISIBLE);
                // The first advanced search results hide the form and refresh the menu so the
                // Search button reverts to the advanced search entry.
                if(isAdvancedSearch && llay_advanceSearchContainer.getVisibility() == View.VISIBLE){
                    svAdvancedSearch.setVisibility(View.GONE);
                    llay_advanceSearchContainer.setVisibility(View.GONE);
                    getActivity().invalidateOptionsMenu();
                }
                startIndex = startIndex + numRecords;
                numRecords = 25;
                JSONObject output = new JSONObject(result);
                // countOfRecords is the server total, 0 if missing; ScrollListener stops paging
                // once the list reaches it.
                countOfRecords = output.optInt("countOfRecords");
                JSONArray newNotesArray = output.optJSONArray("data");
                if (!isViewMore || notesArray == null) {
                    notesArray = new JSONArray();
                }
                if (newNotesArray != null) {
                    for (int i = 0; i< newNotesArray.length(); i++) {
                        notesArray.put(newNotesArray.get(i));
                    }
                }
                if(notesArray != null) {
                    // An empty result shows the no-notes layout with its refresh gesture disabled.
                    if(notesArray.length() == 0){
                        srlNotesListNoMessage.setVisibility(View.VISIBLE);
                        srlNotesListNoMessage.setEnabled(false);
                        lv_Notes.setVisibility(View.GONE);
                    } else{
                        srlNotesListNoMessage.setVisibility(View.GONE);
                        srlNotesListNoMessage.setEnabled(false);
                        lv_Notes.setVisibility(View.VISIBLE);
                    }
                   // A new array needs a new adapter because NotesAdapter keeps the array it was
                   // built with; appended rows need only a notify.
                   if(!isViewMore) {
                       notesAdapter = new NotesAdapter(context, R.layout.list_item_row, notesArray);
                       lv_Notes.setAdapter(notesAdapter);
                   }else {
                       if (notesAdapter != null)
                           notesAdapter.notifyDataSetChanged();
                   }
                    isCalled = false;
                }
                ProgressOverlay.removeProgress();
            }
        }else{
            if (notesAdapter != null)
                notesAdapter.notifyDataSetChanged();
            isCalled = false;
            ProgressOverlay.removeProgress();
        }
    }

    /**
     * Receives the employee chosen in the SalesRep picker. The shown name is the part before "~~",
     * so "Name~~subtext" shows "Name"; the id becomes the view id, so refObjectId must parse as an
     * int or NumberFormatException is thrown.
     */
    @Override
    public void onObjectSelect(String refObjectId, String nameAndSubText, String type, String associatedType, boolean isFrom, String objectName, ViewGroup viewGroup) {

        if("Created By".equals(type)){
            String selected[] = nameAndSubText.split("~~");

            tvCreatedBy.setText(selected[0]);
            tvCreatedBy.setId(Integer.parseInt(refObjectId));
            ivCreatedBy.setImageResource(R.drawable.ic_action_remove);

        } else if("Modified By".equals(type)){
            String selected[] = nameAndSubText.split("~~");

            tvModifiedBy.setText(selected[0]);
            tvModifiedBy.setId(Integer.parseInt(refObjectId));
            ivModifiedBy.setImageResource(R.drawable.ic_action_remove);
        }

    }

    /**
     * Reloads everything already loaded in one request from offset 0: with startIndex 50 and
     * numRecords 25 it asks for 75 rows. staleCount returns to 25, and the response replaces the
     * current rows instead of appending.
     */
    private void refreshList(){
       numRecords = startIndex + numRecords;
        startIndex = 0;
        staleCount = 25;
        isViewMore = false;
        if(isSearch) {
            getNotesBySearchText(searchText);
        } else if (isAdvancedSearch) {
            getNotesByAdvancedSearch(advanceSearchParams);
        } else {
              getNotesList(startIndex, false);
        }
    }

    /**
     * Requests pages as the user scrolls. Search mode appends the next page when the last row
     * shows; list mode also re-fetches rows at the visible position whenever the user moves past
     * staleCount.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            int displayedItems = firstVisibleItem + visibleItemCount;
            if(isFromActivitiesList){
                // Search mode loads more only when the last row is visible, no request is pending,
                // and both the listed rows and startIndex are below the total. Example: 25 of 60
                // rows at the end give startIndex 25 and a request for 25 more, appended on
                // arrival.
                if(displayedItems == totalItemCount && !isCalled && totalItemCount < countOfRecords
                        && startIndex < countOfRecords){
                    // The next page starts right after the rows already loaded.
                    startIndex = notesArray.length();
                    numRecords = 25;
                    if(commonUtil.isConnectingToInternet()){
                        isCalled = true;
                        isViewMore = true;
                        if(isSearch) {
                            getNotesBySearchText(searchText);
                        } else if (isAdvancedSearch){
                            getNotesByAdvancedSearch(advanceSearchParams);
                        }

                    } else {
                        commonUtil.showConfirmation(null);
                    }
                }
            }else {
                // Mid-list refresh: once the bottom visible position passes staleCount, the
                // threshold rises by 25 and rows from that position are re-fetched without
                // appending. Example: first visible 20, 10 visible, 60 listed, staleCount 25 and
                // 100 records give displayedItems 30, so staleCount becomes 50 and
                // getNotesList(29, false) runs. A countOfRecords of 0 still allows it.
                if ((displayedItems != totalItemCount) && (displayedItems > staleCount) && ((staleCount < countOfRecords) || (countOfRecords == 0))) {
                    staleCount = staleCount + 25;
                    getNotesList(displayedItems - 1, false);

                } else if (totalItemCount > 25 && (displayedItems == totalItemCount) && ((totalItemCount < countOfRecords)
                        || (countOfRecords == -1)) && !isCalled) {
                    // totalItemCount includes the footer view.
                    startIndex = totalItemCount - 1;
                    // This branch runs when more than 25 items are listed, the footer is in view,
                    // no request is pending, and the total is unknown (-1) or above the items
                    // listed. Example: 50 rows plus the footer give totalItemCount 51, so
                    // startIndex is 50 and staleCount 75, moving the mid-list threshold past the
                    // page being loaded.
                    staleCount = startIndex + 25;
                    // Offline, the spinner stays hidden and a snackbar offers a retry through
                    // onMessageClick.
                    if (commonUtil.isConnectingToInternet()) {
                        isCalled = true;
                        pbViewMore.setVisibility(View.VISIBLE);
                        isViewMore = true;
                        getNotesList(startIndex, isViewMore);

                    } else {
                        pbViewMore.setVisibility(View.GONE);
                        ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, NotesList.this, "Unable to connect. Try again after enabling the network connection. ", true);
                    }
                }
            }
        }
    }

    /**
     * Re-fetches the first list page; onReceiveResult stops the refresh indicator of whichever
     * layout was pulled.
     */
    private class PullToRefresh implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            getNotesList(0, false);
        }
    }

    /**
     * Each time the fragment is shown, sets the action bar title and subtitle and, if the
     * arguments carry isRefresh, reloads the list once.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            objectRefName = getArguments().getString("objectRefName", null);
            String actionBarTitle = objectRefName;
            String actionBarSubTitle = null;
            // Home lists use the passed title and subtitle; advanced search shows the "Advanced
            // Search" subtitle and, unless isFrom is "App", the "Notes" title; record lists show
            // the record name over "Notes".
            if ("home".equals(isFrom) && !isAdvancedSearch) {
                actionBarTitle = actionBarTitleString;
                actionBarSubTitle = actionBarSubTitleString;
            }
            if(isAdvancedSearch){
                actionBarSubTitle = "Advanced Search";
            } else if (!"home".equals(isFrom)){
                actionBarSubTitle = "Notes";
            }

            if(isAdvancedSearch && !"App".equals(isFrom))
                actionBarTitle = "Notes";

            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
            if (velvizaHomePage != null) {
                // On a phone, or when not nested, the action bar is updated; on a tablet a home
                // list updates it even when nested.
                if (!velvizaHomePage.isTablet() || getParentFragment() == null) {
                    velvizaHomePage.updateActionBarDetails(actionBarTitle, actionBarSubTitle);
                }
                if (velvizaHomePage.isTablet() && "home".equals(isFrom)) {
                    velvizaHomePage.updateActionBarDetails(actionBarTitle, actionBarSubTitle);
                }
            }
            // isRefresh is consumed here and passed on to the fragment named by this fragment's
            // fragmentName argument, so that fragment reloads too when it is shown again;
            // objectRefId is re-read first so the refresh uses the current record.
            if(getArguments() != null && getArguments().getBoolean("isRefresh", false)){
                objectRefId = getArguments().containsKey("objectRefId") ? getArguments().getLong("objectRefId") : 0;
                getArguments().putBoolean("isRefresh", false);
                String fragName = null;
                if(getArguments().containsKey("fragmentName")){
                    fragName = getArguments().getString("fragmentName");
                }
                if(fragName != null && !"".equals(fragName)) {
                    Fragment fragment = getFragmentManager().findFragmentByTag(fragName);
                    if (fragment != null) {
                        fragment.getArguments().putBoolean("isRefresh", true);
                    }
                }
                refreshList();
            }
        }
    }

    /**
     * Hides the keyboard when the fragment leaves the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppCommonUtil.hideSoftKeyboard(context, view);
        ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, this, "", false);
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
    }

    /**
     * Collapsing the search view in a keyword search fragment leaves it by popping the back stack;
     * returning true lets the collapse happen.
     */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        if(isSearch) {
            getFragmentManager().popBackStack();
        }
        return true;
    }

    /**
     * Result of the list service started by getNotesList. On success it restarts the loader so the
     * cursor shows the stored rows and updates countOfRecords; on failure it shows an error
     * snackbar, and a failed view-more with no known total sets countOfRecords to -1 so reaching
     * the end can try again. Other result codes are ignored.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (resultCode == Activity.RESULT_OK) {
            // The loader restart is skipped once the fragment is no longer attached.
            if(isAdded())
                getLoaderManager().restartLoader(0, null, this);
            int response_code = 0;
            if (resultData.containsKey("response_code"))
                response_code = resultData.getInt("response_code");
            String status;
            if (resultData.containsKey("error_status"))
                status = resultData.getString("error_status");
            else
                status = "";
            boolean isViewMoreUsed = resultData.getBoolean("isViewMore", false);
            // Only an empty error_status with response code 200 counts as success; a missing
            // countOfRecords then means 0.
            if ("".equals(status) && response_code == 200) {
                if (resultData.containsKey("countOfRecords"))
                    countOfRecords = resultData.getInt("countOfRecords");
                else
                    countOfRecords = 0;

            } else {
                if(getUserVisibleHint() )
                    ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), response_code, this, status, true);
                if (isViewMoreUsed && countOfRecords == 0)
                    countOfRecords = -1;
            }
            // A finished view-more request clears the pending flags so ScrollListener may ask for
            // the next page.
            if (isViewMoreUsed) {
                pbViewMore.setVisibility(View.GONE);
                isCalled = false;
                isViewMore = false;
            }

            rlProgressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);

            // The no-notes layout appears only after a successful response with a total of 0.
            if(countOfRecords == 0 && response_code == 200){
                srlNotesListNoMessage.setVisibility(View.VISIBLE);
            } else {
                srlNotesListNoMessage.setVisibility(View.GONE);
                srlNotesList.setEnabled(true);
            }
            if(srlNotesList != null && srlNotesList.isRefreshing())
                srlNotesList.setRefreshing(false);
            if(srlNotesListNoMessage.isRefreshing())
                srlNotesListNoMessage.setRefreshing(false);
        }
    }

    /**
     * Loader 0 queries the notes provider for this list's rows, with the same selection and order
     * as the count query in onCreateView.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(),
                ListHelper.NOTES_LIST_URI,
                NOTES_COLUMNS,
                "list_identifier=?",
                new String[] {listIdentifier},
                "sort_field_value ASC");

    }

    /**
     * Cached rows replace the progress view at once; with no rows the empty message appears only
     * when offline, otherwise the progress stays until onReceiveResult.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        int rowcount = data.getCount();
        if (rowcount > 0){
            rlProgressContainer.setVisibility(View.GONE);
            listContainer.setVisibility(View.VISIBLE);
        } else if(!commonUtil.isConnectingToInternet()) {
            srlNotesListNoMessage.setVisibility(View.VISIBLE);
        }
        listAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        listAdapter.swapCursor(null);
    }

    /**
     * Retry from the connection snackbar: repeats the keyword or advanced search, or the list
     * fetch at the current startIndex, showing the footer spinner again when the failed request
     * was a view-more.
     */
    @Override
    public void onMessageClick(Parcelable parcelable, Bundle bundle) {
        if (isSearch)
            getNotesBySearchText(searchText);
        else if(isAdvancedSearch)
            getNotesByAdvancedSearch(advanceSearchParams);
        else {
            if (isViewMore) {
                pbViewMore.setVisibility(View.VISIBLE);
            }
            getNotesList(startIndex, isViewMore);
        }
    }
}
