/*
 * Shows a user's emails in one of three layouts, chosen from the fragment arguments. With
 * isFromActivitiesList set it is a results screen: a paged list filled by a keyword search or by
 * an advanced-search form. Otherwise it hosts three EmailTabList children for the Received, Draft
 * and Sent folders, shown through vertical tabs on tablets or a swipeable ViewPager on phones.
 * Search requests go out through AppCommonUtil with the tag "getEmailList", and onHttpResponse
 * appends each returned page to the shared emailList array and its adapter. Other screens ask for
 * a reload by putting isRefresh and refreshTo into this fragment's arguments, which
 * onHiddenChanged reads and clears.
 */
package com.velviza.activities.email;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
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
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.adapters.VerticalTabAdapter;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnTagSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.Tags;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.customviews.ColorGeneration;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.customviews.SlidingTabLayout;
import com.velviza.customviews.TextShapeDrawable;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.APIResponseHandler;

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
 * Each interface has one job here. onHttpResponse receives the results of every executeHttpCall
 * made by this fragment. onReceiveResult routes service results to the matching folder tab. The
 * action-expand listener ties collapsing the search box to leaving a results screen. onTagSelect
 * redraws the chosen tags in the advanced-search form.
 */
public class EmailList extends Fragment implements OnHttpResponse, APIResponseHandler, MenuItemCompat.OnActionExpandListener, OnTagSelect {

    /**
     * Tag of the child fragment currently shown in the tablet container. switchTabletFragment
     * looks the fragment up by this tag to remove it before adding the next one.
     */
    private String currentView;
    /**
     * Vertical tab list, assigned only in tablet mode. refreshEmail and refreshEmails read it only
     * when isTablet is true.
     */
    private ListView lvTabletActions;
    private EmailListAdapter emailListAdapter;
    private Context context;
    private VelvizaHomePage velvizaHomePage;
    private AppCommonUtil commonUtil;
    /**
     * Rows collected for the results list. A new search replaces the array rather than clearing
     * it, so the adapter and the click listener must be pointed at the new instance when the
     * response arrives.
     */
    private JSONArray emailList;
    private ViewPager vpListViewPager;
    private ListView lvEmailList;
    private TextView tvEmptyListMessage, tvSearchLabel;
    private View searchHeaderDivider;
    private DefaultConstants defaultConstants;
    private MessageLogger logger;
    /**
     * Folder tabs created by getFragmentList. They stay null in results mode, and every caller
     * casts them to EmailTabList.
     */
    private Fragment inbox, drafts, sent;
    private ScrollView svEmailAdvancedSearch = null;
    private EditText etSubject, etHasWords, etMessage, etEmailFrom, etEmailTo;
    private LinearLayout llAssociatedwithContainer;
    private Spinner spStatus, spShow, spEmployees, spSearchIn;
    /**
     * Paging state for results mode. startIndex is the offset sent with the next request and moves
     * forward by numRecords after each returned page. countOfRecords holds the server's
     * emailCount, which bounds scroll paging.
     */
    private int startIndex, numRecords, countOfRecords = 0;
    private TextView tvStartDate, tvEndDate, tvStartDatePicker, tvEndDatePicker;
    /**
     * isViewMore makes the next response append rows instead of replacing them. isCalled stays
     * true while a list request is pending, so the scroll listener sends no second request.
     */
    private boolean isViewMore = false, isCalled = false;
    private String isFrom, analyticsName, searchText;
    private MenuItem searchItem;
    /**
     * isSearch and isAdvancedSearch pick which request a results screen repeats for paging and
     * refresh. The isFrom…Page flags come from the arguments and change which menu items
     * onCreateOptionsMenu inflates.
     */
    private boolean isFromActivitiesList = false, isSearch = false,
            isAdvancedSearch = false, isFromOtherApp, isFromAppViewPage = false, isFromActivityViewPage = false;
    /**
     * Tags chosen in the advanced-search form. The list is passed by reference to the Tags screen
     * and then to onTagSelect.
     */
    private List<DropDown> addedList;
    private ImageView ivAddTags;
    private long objectId, objectRefId ;
    private LinearLayout llAdvanceSearchContainer;
    /**
     * Criteria of the last advanced search, built by getAdvancedSearchJSONData. They are kept so
     * that later pages and refreshes send the same filters with a new startIndex.
     */
    private ConnectionList advanceSearchParams = null;
    private String objectRefName, associationType;
    private boolean isTablet = false;


    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view and reads the arguments, then sets up one of three layouts. After that
        // it wires the results list's click and scroll handlers and the compose button. The
        // arguments bundle must be present, because values are read from it with no null check.
        View view = inflater.inflate(R.layout.activities_email_list, container, false);
        logger = MessageLogger.getLoggerInstance();
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        velvizaHomePage = (VelvizaHomePage) getActivity();
        context = getActivity();
        commonUtil = new AppCommonUtil(context);
        FloatingActionButton fabCreateAction = (FloatingActionButton) view.findViewById(R.id.fab_createaction);
        // The compose button starts out visible. Results mode hides it again below.
        fabCreateAction.setVisibility(View.VISIBLE);
        fabCreateAction.setColor(AppCommonUtil.getColor(context, R.color.primary));
        fabCreateAction.setVisibility(View.VISIBLE);
        addedList = new ArrayList<>();
        tvEmptyListMessage = (TextView) view.findViewById(R.id.no_data_found);
        tvSearchLabel = (TextView) view.findViewById(R.id.tv_search_label);
        searchHeaderDivider = view.findViewById(R.id.search_header_divider);
        tvEmptyListMessage.setText(R.string.no_emails_found);
        Bundle bundle = getArguments();
        // Missing ids default to 0, and a missing isFrom becomes an empty string. Requests later
        // compare isFrom against "home" to decide whether to send object ids.
        objectId = bundle.getLong("objectId", 0);
        objectRefId = bundle.getLong("objectRefId", 0);
        objectRefName = bundle.getString("objectRefName", null);
        isFromOtherApp = bundle.getBoolean("isFromOtherApp", false);
        isFrom = bundle.getString("isFrom", "");
        isFromAppViewPage = bundle.getBoolean("isAppViewPage", false);
        isFromActivityViewPage = bundle.getBoolean("isActivityViewPage", false);
        isFromActivitiesList = getArguments().getBoolean("isFromActivitiesList");
        associationType = getArguments().getString("associationType", null);
        isTablet = context.getResources().getBoolean(R.bool.is_tablet);
        View llListTabContainer = view.findViewById(R.id.ll_tab_list_container);
        LinearLayout llVerticalTabContainer = (LinearLayout) view.findViewById(R.id.ll_vertical_tab_container);
        vpListViewPager = (ViewPager) view.findViewById(R.id.vp_activities);
        lvEmailList = (ListView) view.findViewById(R.id.lv_emailList);
        llAdvanceSearchContainer = (LinearLayout) view.findViewById(R.id.advance_search_container);
        // A results screen starts with an empty list, at offset 0, with 25 rows per page.
        emailList = new JSONArray();
        startIndex = 0;
        numRecords = 25;

        // Results mode shows no folder tabs at all. Its content comes from either the
        // advanced-search form or an immediate keyword search.
        if (isFromActivitiesList) {
            fabCreateAction.setVisibility(View.GONE);
            if (llListTabContainer != null)
                llListTabContainer.setVisibility(View.GONE);
            if (llVerticalTabContainer != null)
                llVerticalTabContainer.setVisibility(View.GONE);

            isAdvancedSearch = getArguments().getBoolean("isAdvancedSearch");
            isSearch = getArguments().getBoolean("isSearch");

            // The advanced form is inflated once per view. When online, its inputs are cleared and
            // scrolled to the top; when offline, a confirmation prompt appears instead.
            if (isAdvancedSearch) {
                renderAdvanceSearchLayout();
                llAdvanceSearchContainer.setVisibility(View.VISIBLE);
                if (commonUtil.isConnectingToInternet()) {
                    commonUtil.clearAllSearchData(llAdvanceSearchContainer);
                    svEmailAdvancedSearch.scrollTo(0, 0);
                } else {
                    commonUtil.showConfirmation(view);
                }

                // Analytics screen name, for example the home page label plus ": Email: Advanced
                // Search" when opened from home. When neither case matches, analyticsName stays
                // null before it is passed to setAnalytics.
                if ("home".equals(isFrom))
                    analyticsName = getResources().getString(R.string.homepage) + ": Email: Advanced Search";
                else if (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId))))
                    analyticsName = commonUtil.getObjectToApp(String.valueOf(objectId)) + ": Collaboration: Email: Advanced Search";

            } else if (isSearch) {
                if ("home".equals(isFrom))
                    analyticsName = getResources().getString(R.string.homepage) + ": Email: Search";
                else if (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId))))
                    analyticsName = commonUtil.getObjectToApp(String.valueOf(objectId)) + ": Collaboration: Email: Search";

                // A missing searchText key means an empty query. The first page is requested right
                // away, and onHttpResponse fills the list.
                searchText = getArguments().containsKey("searchText") ? getArguments().getString("searchText") : "";
                searchEmails(searchText, startIndex, numRecords);
            }

            AppAnalyticsUtil.setAnalytics(analyticsName);

        } else if (isTablet) {
            // Tablet mode creates the three folder fragments and swaps them into one container.
            // The Inbox is checked and shown first.
            getFragmentList();
            if (llListTabContainer != null)
                llListTabContainer.setVisibility(View.GONE);
            llVerticalTabContainer.setVisibility(View.VISIBLE);
            lvTabletActions = (ListView) view.findViewById(R.id.lv_list_actions);
            final List<String> tabNames = new ArrayList<>();
            tabNames.add("Inbox");
            tabNames.add("Drafts");
            tabNames.add("Sent");
            VerticalTabAdapter verticalTabAdapter = new VerticalTabAdapter(context, R.layout.tablet_action_row, tabNames, true, lvTabletActions);
            lvTabletActions.setAdapter(verticalTabAdapter);
            lvTabletActions.setItemChecked(0, true);
            switchTabletFragment(inbox, "Inbox");
            lvTabletActions.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // Remembers the selected tab across clicks. Tapping the tab that is already
                // selected returns early, so the same fragment is not removed and added again.
                int lastSelectedPosition = 0;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (lastSelectedPosition == position)
                        return;
                    else
                        lvTabletActions.setItemChecked(position, true);
                    lastSelectedPosition = position;
                    // Tabs are matched by their label, so the names in tabNames must match these
                    // strings exactly.
                    String currentTabName = tabNames.get(position);
                    if ("Inbox".equals(currentTabName)) {
                        switchTabletFragment(inbox, currentTabName);
                    } else if ("Drafts".equals(currentTabName)) {
                        switchTabletFragment(drafts, currentTabName);
                    } else if ("Sent".equals(currentTabName)) {
                        switchTabletFragment(sent, currentTabName);
                    }
                }
            });
        } else {
            // Phone mode pages through the three folders. With an offscreen limit of 3, all three
            // pages stay alive, and refreshEmails can reach any of them.
            SlidingTabLayout stlTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_activities);
            vpListViewPager.setOffscreenPageLimit(3);
            llListTabContainer.setVisibility(View.VISIBLE);
            final List<String> tabNames = new ArrayList<>();
            tabNames.add("Inbox");
            tabNames.add("Drafts");
            tabNames.add("Sent");
            // getFragmentList also stores the fragments in the inbox, drafts and sent fields,
            // which the refresh and result-routing code later uses.
            ListPagerAdapter listPagerAdapter = new ListPagerAdapter(getChildFragmentManager(), getFragmentList(), tabNames);
            vpListViewPager.setAdapter(listPagerAdapter);
            stlTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
            stlTabLayout.setSelectedIndicatorColors(AppCommonUtil.getColor(context, android.R.color.white));
            stlTabLayout.setDistributeEvenly(true);
            stlTabLayout.setViewPager(vpListViewPager);
        }

        // Called directly so the action bar title is set, and any pending refresh flags are
        // handled, when the view is first built. The framework itself calls it only when
        // visibility changes.
        onHiddenChanged(false);
        // The listener starts with the initial empty array. onHttpResponse calls swapList after
        // every list response to give it the current array. A null list identifier and the
        // "search" folder type mark these clicks as coming from results.
        lvEmailList.setOnItemClickListener(new OnEmailListItemClick(emailList, "search", null));
        lvEmailList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // onScroll fires on every scroll frame, so isCalled keeps one page request in
                // flight at a time. It is set only when a request is sent, and cleared when its
                // "getEmailList" response (or a null one) arrives. A page is requested only when
                // the last row is visible and fewer rows are loaded than the server-reported
                // emailCount.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && totalItemCount < countOfRecords && startIndex < countOfRecords && (!isCalled)) {
                    if (totalItemCount < countOfRecords && startIndex < countOfRecords) {
                        // Scroll paging repeats whichever search built this screen: a keyword
                        // search with the current startIndex, or the stored advanced criteria.
                        if (commonUtil.isConnectingToInternet()) {
                            isViewMore = true;
                            isCalled = true;
                            if (isSearch) {
                                searchEmails(searchText, startIndex, numRecords);
                            } else if (isAdvancedSearch) {
                                getEmailAdvancedSearch(advanceSearchParams);
                            }
                        } else {
                            commonUtil.showConfirmation(null);
                        }
                    }
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

        // Opens ComposeMail tied to the same object. fragmentName is the parent's tag when this
        // fragment is nested, so the compose screen can find the right list to refresh.
        fabCreateAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
                if (velvizaHomePage != null) {
                    ComposeMail composeMail = new ComposeMail();
                    Bundle bundle = new Bundle();
                    bundle.putLong("objectId", objectId);
                    bundle.putLong("objectRefId", objectRefId);
                    bundle.putString("isFrom", isFrom);
                    bundle.putString("actionType", "Compose");
                    bundle.putString("objectRefName", objectRefName);
                    bundle.putString("associationType", associationType);
                    String currentFragment = getTag();
                    bundle.putString("fragmentName",getParentFragment() != null ? getParentFragment().getTag() : currentFragment);
                    composeMail.setArguments(bundle);
                    velvizaHomePage.switchFragment(composeMail, "ComposeMail");
                }
            }
        });
        return view;
    }

    /**
     * Removes whatever child is shown under currentView, then adds the chosen fragment under its
     * tab name in one transaction. currentView is updated so the next switch removes this
     * fragment.
     */
    private void switchTabletFragment(Fragment fragment, String tag) {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        Fragment currentFragment = getChildFragmentManager().findFragmentByTag(currentView);
        if (currentFragment != null)
            fragmentTransaction.remove(currentFragment);
        currentView = tag;
        fragmentTransaction.add(R.id.fl_tablet_layout, fragment, tag);
        fragmentTransaction.commit();
    }


    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Creates three new EmailTabList instances on every call and overwrites the folder fields with
     * them. Each gets the shared object arguments plus its own folder type, empty-list message and
     * loader id (0, 1 or 2), so the three tabs load separately.
     */
    private List<Fragment> getFragmentList() {
        List<Fragment> fragmentList = new ArrayList<>();
        inbox = new EmailTabList();
        drafts = new EmailTabList();
        sent = new EmailTabList();

        Bundle commonBundle = new Bundle();
        commonBundle.putString("isFrom", isFrom);
        commonBundle.putLong("objectId", objectId);
        commonBundle.putLong("objectRefId", objectRefId);
        commonBundle.putString("associationType", associationType);

        Bundle inboxBundle = new Bundle();
        inboxBundle.putAll(commonBundle);
        inboxBundle.putString("type", "Received");
        inboxBundle.putString("noDataMessage", "No conversations in the Inbox.");
        inboxBundle.putInt("loaderId", 0);
        inbox.setArguments(inboxBundle);

        Bundle draftBundle = new Bundle();
        draftBundle.putAll(commonBundle);
        draftBundle.putString("type", "Draft");
        draftBundle.putString("noDataMessage", "No conversations in the Drafts.");
        draftBundle.putInt("loaderId", 1);
        drafts.setArguments(draftBundle);

        Bundle sentBundle = new Bundle();
        sentBundle.putAll(commonBundle);
        sentBundle.putString("type", "Sent");
        sentBundle.putString("noDataMessage", "No conversations in the Sent.");
        sentBundle.putInt("loaderId", 2);
        sent.setArguments(sentBundle);

        fragmentList.add(inbox);
        fragmentList.add(drafts);
        fragmentList.add(sent);
        return fragmentList;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        // -1 is Activity.RESULT_OK
        if (resultCode == -1 && isVisible()) {
            String listIdentifierId = resultData.getString("listIdentifierId", "");
            if (listIdentifierId.contains("Received") && inbox != null) {
                ((EmailTabList) inbox).handleResult(resultData);
            } else if (listIdentifierId.contains("Draft")) {
                ((EmailTabList) drafts).handleResult(resultData);
            } else if (listIdentifierId.contains("Sent")) {
                ((EmailTabList) sent).handleResult(resultData);
            }
        }
    }

    @Override
    public void onTagSelect(List<DropDown> addedList, Map<String, DropDown> selectedTagsKeyName, String labelFor, boolean labelConfig) {
        if ("Tags".equals(labelFor)) {
            commonUtil.updateTagsView(llAssociatedwithContainer, addedList, selectedTagsKeyName);
        }
    }

    /**
     * Builds a list request for one folder and starts it through AppUtil.startService, passing
     * this fragment as the callback. Names and values go into two parallel lists, so each name
     * must be added right beside its value. For type "home" no object ids are sent. The page size
     * is always AppConstants.NUM_RECORDS, not the numRecords field.
     */
    public void getEmailList(Context context, int startIndex, long objectId, long objectRefId, String emailFolder, String type, String listIdentifierId, String folderType, boolean isShowProgress, Uri listProviderUri, Uri listContentUri) {

        List<String> nameList = new ArrayList<>();
        List<String> valueList = new ArrayList<>();

        nameList.add("sessionKey");
        valueList.add(VelvizaGlobalConfigData.getSessionKey());

        nameList.add("type");
        valueList.add(AppConstants.OBJECT_EMPLOYEE.toString());

        if (!"home".equals(type)) {
            nameList.add("appObjectId");
            valueList.add(String.valueOf(objectId));
            nameList.add("appObjectRefId");
            valueList.add(String.valueOf(objectRefId));
        }

        nameList.add("isFromApp");
        valueList.add(type);

        nameList.add("status");
        valueList.add(emailFolder);

        nameList.add("startIndex");
        valueList.add(String.valueOf(startIndex));

        nameList.add("numRecords");
        valueList.add(String.valueOf(AppConstants.NUM_RECORDS));

        nameList.add("selectedEmailId");
        valueList.add("All");

        nameList.add("resType");
        valueList.add("mobile");

        AppUtil.startService(context, "https://api2.service.example/app/dao/emails?a=getAllEmails&ac=common", AppConstants.OBJECT_EMAIL,
                nameList, valueList, startIndex, listIdentifierId, this, listProviderUri, listContentUri, folderType,
                "Email", isShowProgress);
    }

    /**
     * Keyword search request, sent as POST with the tag "getEmailList" so that onHttpResponse
     * treats it as a list page. searchEmailData and multiSelectData are sent empty here; the
     * advanced search fills them. The text is trimmed, so "  abc " is sent as "abc".
     */
    private void searchEmails(String searchText, int startIndex, int numRecords) {

        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("type", AppConstants.OBJECT_ACTIVITIES.toString()));
        connectionList.add(new VelvizaNameValuePair("isFromApp", isFrom));
        connectionList.add(new VelvizaNameValuePair("emailSearchText", searchText.trim()));
        connectionList.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
        connectionList.add(new VelvizaNameValuePair("numRecords", String.valueOf(numRecords)));
        connectionList.add(new VelvizaNameValuePair("searchEmailData", ""));
        connectionList.add(new VelvizaNameValuePair("multiSelectData", ""));
        if (!"home".equals(isFrom)) {
            connectionList.add(new VelvizaNameValuePair("appObjectId", String.valueOf(objectId)));
            connectionList.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
        }
        connectionList.add(new VelvizaNameValuePair("resType", "mobile"));
        commonUtil.executeHttpCall(context, "dao/emails?a=searchEmails&ac=common", connectionList, this, "POST", "getEmailList", false);
    }

    /**
     * Puts the current startIndex and numRecords in front of the stored criteria on every call.
     * The same criteria therefore give the next page simply by moving startIndex first.
     */
    private void getEmailAdvancedSearch(ConnectionList advanceSearchParams) {
        ConnectionList params = new ConnectionList();
        params.add(new VelvizaNameValuePair("startIndex", "" + startIndex));
        params.add(new VelvizaNameValuePair("numRecords", "" + numRecords));
        params.addAll(advanceSearchParams);
        commonUtil.executeHttpCall(context, "dao/emails?a=getEmailsByAdvancedSearch&ac=common", params, this, "post", "getEmailList", false);
    }

    /**
     * Inflates the advanced-search form into its container, binds its inputs, and fills the Show
     * and Status spinners locally. The Search-in and Employee spinners are filled later by the
     * "getAvailableSearchInObjects" and "getAllEmployeeIdsByRole" responses. Those requests are
     * sent only when online, so offline the two spinners keep no adapter.
     */
    private void renderAdvanceSearchLayout() {

        // Selected-tag map for this form. It is handed to the Tags screen each time that screen
        // opens.
        Map<String, DropDown> selectedTags = new HashMap<>();
        ImageView ivAddTags;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.email_advance_search_container, llAdvanceSearchContainer, false);
        llAdvanceSearchContainer.addView(view);
        svEmailAdvancedSearch = (ScrollView) view.findViewById(R.id.container);
        spShow = (Spinner) svEmailAdvancedSearch.findViewById(R.id.sp_advance_show);
        TableRow trEmployee = (TableRow) svEmailAdvancedSearch.findViewById(R.id.tr_employee);
        spEmployees = (Spinner) svEmailAdvancedSearch.findViewById(R.id.sp_advance_employees);
        spSearchIn = (Spinner) svEmailAdvancedSearch.findViewById(R.id.sp_advance_search_in);
        spStatus = (Spinner) svEmailAdvancedSearch.findViewById(R.id.sp_status);
        etSubject = (EditText) svEmailAdvancedSearch.findViewById(R.id.et_subject);
        etHasWords = (EditText) svEmailAdvancedSearch.findViewById(R.id.et_has_words);
        etMessage = (EditText) svEmailAdvancedSearch.findViewById(R.id.et_message);
        ivAddTags = (ImageView) view.findViewById(R.id.tags);
        llAssociatedwithContainer = (LinearLayout) view.findViewById(R.id.ll_associatedwith_container);
        etEmailFrom = (EditText) svEmailAdvancedSearch.findViewById(R.id.et_email_from);
        etEmailTo = (EditText) svEmailAdvancedSearch.findViewById(R.id.et_email_to);
        tvStartDate = (TextView) svEmailAdvancedSearch.findViewById(R.id.tv_startDate);
        tvStartDatePicker = (TextView) svEmailAdvancedSearch.findViewById(R.id.tv_startdatepicker);
        tvEndDate = (TextView) svEmailAdvancedSearch.findViewById(R.id.tv_endDate);
        tvEndDatePicker = (TextView) svEmailAdvancedSearch.findViewById(R.id.tv_enddatepicker);

        if (commonUtil.isConnectingToInternet()) {

            commonUtil.getAvailableSearchInObjects(this, false);
            commonUtil.getAllEmployeeIdsByRole(this);
        }

        // From home, only "My Emails" is offered. Elsewhere four scopes are offered, and
        // getAdvancedSearchJSONData maps each one to a showType code.
        final List<String> showList = new ArrayList<>();
        if ("home".equals(isFrom)) {
            showList.add("My Emails");
        } else {
            showList.add("My Emails");
            showList.add("All Emails");
            showList.add("My Team Emails");
            showList.add("An Employee's Emails");
        }

        AppCommonUtil.FillCustomDropDown fillCustomDropDown = new AppCommonUtil.FillCustomDropDown(
                context, android.R.layout.simple_spinner_item, showList);
        spShow.setAdapter(fillCustomDropDown);

        spShow.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The employee row is shown only for "An Employee's Emails". Hiding the row does
                // not reset the employee spinner, whose selection is still read when the search is
                // built.
                String showValue = (String) spShow.getItemAtPosition(position);
                if ("An Employee's Emails".equals(showValue)) {
                    trEmployee.setVisibility(View.VISIBLE);
                } else {
                    trEmployee.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        final List<String> statusList = new ArrayList<>();
        // Position 0 is a placeholder. getAdvancedSearchJSONData sends a status only when another
        // position is selected.
        statusList.add("Please Choose");
        statusList.add("Draft");
        statusList.add("Sent");
        statusList.add("Received");

        AppCommonUtil.FillCustomDropDown statusDropDown = new AppCommonUtil.FillCustomDropDown(
                context, android.R.layout.simple_spinner_item, statusList);

        spStatus.setAdapter(statusDropDown);

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date field is disabled for 100 ms after a tap, so a quick double tap cannot
                // open two date pickers.
                tvStartDate.setEnabled(false);
                android.support.v4.app.DialogFragment datePicker = new DatePicker(tvStartDate,
                        true, null);
                datePicker.show(getFragmentManager(), "datePicker");
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvStartDate.setEnabled(true);
                    }
                }, 100);
            }
        });

        tvStartDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvStartDatePicker.setEnabled(false);
                // The picker icon forwards to the date field's click handler, so both open the
                // same DatePicker, and each has its own 100 ms lockout.
                tvStartDate.performClick();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvStartDatePicker.setEnabled(true);
                    }
                }, 100);
            }
        });

        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvEndDate.setEnabled(false);
                android.support.v4.app.DialogFragment datePicker = new DatePicker(tvEndDate, true,
                        null);
                datePicker.show(getFragmentManager(), "datePicker");
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvEndDate.setEnabled(true);
                    }
                }, 100);
            }
        });

        tvEndDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvEndDatePicker.setEnabled(false);
                tvEndDate.performClick();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvEndDatePicker.setEnabled(true);
                    }
                }, 100);
            }
        });

        ivAddTags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When online, hides the keyboard and opens the Tags screen with this fragment as
                // the selection callback. When offline, makes the icon unclickable and shows the
                // connection prompt.
                if (commonUtil.isConnectingToInternet()) {
                    AppCommonUtil.hideSoftKeyboard(context, v);
                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
                    if (velvizaHomePage != null) {
                        Tags tags = new Tags();
                        tags.initTags(EmailList.this, AppConstants.OBJECT_ACTIVITIES, "Tags", llAssociatedwithContainer, addedList, selectedTags, defaultConstants.getActivitiesTagsList());
                        Bundle args = new Bundle();
                        args.putString("Tags", "Tags");
                        args.putString("headerTitle", objectRefName);
                        args.putString("analytics_screenName", analyticsName + ": " + getResources().getString(R.string.email_label_string) + ": " + getResources().getString(R.string.advanced_search));
                        args.putBoolean("isCreate", false);
                        tags.setArguments(args);
                        velvizaHomePage.switchFragment(tags, "Tags");
                    }
                } else {
                    v.setClickable(false);
                    commonUtil.showConfirmation(v);
                }
            }
        });
    }

    /**
     * Reads the form into request parameters and switches the screen into advanced-search mode.
     * isCalled is set to true so scroll paging stays blocked until the response arrives.
     * searchInObjectId is "-1" until the Search-in spinner has an adapter. If a JSONException is
     * thrown, the possibly partial params are returned and advanceSearchParams is not updated.
     */
    private ConnectionList getAdvancedSearchJSONData() {
        ConnectionList params = new ConnectionList();
        JSONObject jsonObject = new JSONObject();
        JSONObject multiSelectObject = new JSONObject();
        isViewMore = false;
        isSearch = false;
        isCalled = true;
        isAdvancedSearch = true;
        String searchIn = "-1";
        if (spSearchIn.getAdapter() != null) {
            searchIn = ((DropDown) spSearchIn.getSelectedItem()).getId();
        }

        try {
            // Show codes: "All Emails" is 0, "My Emails" 1, "My Team Emails" 2, "An Employee's
            // Emails" 3.
            if ("All Emails".equals(spShow.getSelectedItem())) {
                jsonObject.put("showType", "0");
            } else if ("My Emails".equals(spShow.getSelectedItem())) {
                jsonObject.put("showType", "1");
            } else if ("My Team Emails".equals(spShow.getSelectedItem())) {
                jsonObject.put("showType", "2");
            } else if ("An Employee's Emails".equals(spShow.getSelectedItem())) {
                jsonObject.put("showType", "3");
            }

            jsonObject.put("searchInObjectId", searchIn);
            jsonObject.put("subject", etSubject.getText().toString().trim());
            jsonObject.put("hasTheWords", etHasWords.getText().toString().trim());
            jsonObject.put("message", etMessage.getText().toString().trim());
            jsonObject.put("fromEmailAddress", etEmailFrom.getText().toString().trim());
            jsonObject.put("toEmailAddress", etEmailTo.getText().toString().trim());
            // Dates are sent as the text shown in the fields, in the user's date format.
            // compareDataForInvalidSearch has already checked their order.
            jsonObject.put("startDateFrom", tvStartDate.getText().toString().trim());
            jsonObject.put("startDateTo", tvEndDate.getText().toString().trim());

            // retrieveTagData puts the chosen tags under "labels". Each label loses its id and
            // labelName, gets the activities object id, and the array is moved under "tags".
            jsonObject = commonUtil.retrieveTagData(jsonObject, llAssociatedwithContainer, false);
            if (jsonObject.has("labels")) {
                JSONArray labels = jsonObject.optJSONArray("labels");
                if (labels != null && labels.length() > 0) {
                    for (int i = 0; i < labels.length(); i++) {
                        JSONObject labelObject = (JSONObject) labels.get(i);
                        labelObject.remove("id");
                        labelObject.remove("labelName");
                        labelObject.put("objectId", AppConstants.OBJECT_ACTIVITIES);
                    }
                }
                jsonObject.put("tags", labels);
                jsonObject.remove("labels");
            }
            // For example, selecting "Sent" (position 2) gives statuses ["Sent"], while the
            // placeholder gives an empty array.
            String status = "";
            if (spStatus.getSelectedItemPosition() != 0) {
                status += spStatus.getSelectedItem() + "";
            }
            JSONArray statusArray = new JSONArray();
            if (!"".equals(status)) {
                statusArray.put(status);
            }
            multiSelectObject.put("statuses", statusArray);

            JSONArray employees = new JSONArray();
            // Position 0 of the employee spinner is the placeholder added by getEmptyData, so an
            // employee id is sent only for a real choice.
            if (spEmployees.getSelectedItem() != null && spEmployees.getSelectedItemPosition() != 0 && spEmployees.getAdapter() != null) {
                employees.put(((DropDown) spEmployees.getSelectedItem()).getId());
            }
            multiSelectObject.put("employeeIds", employees);

            params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            params.add(new VelvizaNameValuePair("appObjectId", String.valueOf(objectId)));
            params.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
            params.add(new VelvizaNameValuePair("isFromApp", isFrom));
            params.add(new VelvizaNameValuePair("searchEmailData", jsonObject.toString()));
            params.add(new VelvizaNameValuePair("multiSelectData", multiSelectObject.toString()));
            params.add(new VelvizaNameValuePair("resType", "mobile"));
            advanceSearchParams = params;
        } catch (JSONException e) {
            logger.log("EmailList", "onCreateView :: bt_search : onClick", e.getMessage());
        }
        return params;
    }

    /**
     * Returns false only when both date fields are filled, both parse in the user's date format,
     * and the start is after the end. For example, start 10 Mar with end 5 Mar blocks the search,
     * but equal dates are allowed. A parse failure is logged, and the search is still allowed.
     */
    private boolean compareDataForInvalidSearch() {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(defaultConstants.getUserData().getDateFormat());
        boolean canSearch = true;
        if (!"".equals(tvStartDate.getText().toString()) && !"".equals(tvEndDate.getText().toString())) {

            try {
                Date startDate = simpleDateFormat.parse(tvStartDate.getText().toString());
                Date endDate = simpleDateFormat.parse(tvEndDate.getText().toString());
                if (startDate != null && endDate != null && startDate.after(endDate)) {
                    canSearch = false;
                }
            } catch (ParseException parseException) {
                logger.log("EmailList", "onCreateView :: bt_search : onClick", parseException.getMessage());
            }
        }
        return canSearch;
    }

    /**
     * Opens a new EmailList as a results screen, with isFromActivitiesList true and one of the two
     * search flags set. The back-stack tag ends with the object ids. For example, a home search
     * for object 7, ref 9 is tagged "EmailListSearch_7_9". Outside home, the prefix is
     * "AppViewEmailListSearch" unless the object is activities or email, which use
     * "ActivityEmailListSearch".
     */
    private void switchEmailsList(boolean isSearch, boolean isAdvSearch) {
        VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
        if (velvizaHomePage != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromActivitiesList", true);
            bundle.putBoolean("isSearch", isSearch);
            bundle.putBoolean("isAdvancedSearch", isAdvSearch);
            bundle.putString("searchText", searchText);
            bundle.putLong("objectId", objectId);
            bundle.putLong("objectRefId", objectRefId);
            bundle.putString("objectRefName", objectRefName);
            bundle.putString("associationType", associationType);
            String currentFragment = getTag();
            bundle.putString("fragmentName", getParentFragment() != null ? getParentFragment().getTag() : currentFragment);
            bundle.putString("isFrom", isFrom);
            Fragment emailList = new EmailList();
            emailList.setArguments(bundle);
            velvizaHomePage.switchFragment(emailList, (!"home".equals(isFrom) ?
                    ((objectId != AppConstants.OBJECT_ACTIVITIES) && (objectId != AppConstants.OBJECT_EMAIL)) ?
                            "AppViewEmailListSearch" :
                            "ActivityEmailListSearch" :
                            "EmailListSearch") + "_" + objectId + "_" + objectRefId);
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateOptionsMenu(android.view.Menu,
     * android.view.MenuInflater)
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu resource is inflated only when this screen is not embedded in an app or
        // activity view page. In those cases the items looked up below must already exist in the
        // host's menu.
        if (!((isFromAppViewPage || isFromActivityViewPage) && velvizaHomePage.isTablet())) {
            if (!isFromAppViewPage && !isFromActivityViewPage) {
                inflater.inflate(R.menu.activities_menu, menu);
            }
        }
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        searchItem.setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchItem.setTitle(context.getResources().getString(R.string.search_emails));
        MenuItem createAction = menu.findItem(R.id.action_create);
        createAction.setVisible(false);

        MenuItem advancedSearch = menu.findItem(R.id.action_advanced_search);
        advancedSearch.setVisible(true);

        MenuItem filter = menu.findItem(R.id.action_filter);
        filter.setVisible(false);

        MenuItem refresh = menu.findItem(R.id.action_refresh);
        // A folder list shows Refresh. A keyword results screen hides Advanced Search, and an
        // advanced results screen hides the search box.
        if (!isSearch && !isAdvancedSearch) {

            refresh.setVisible(true);
        } else {
            filter.setVisible(false);
            refresh.setVisible(false);
            if (isSearch) {
                advancedSearch.setVisible(false);
            } else {
                searchItem.setVisible(false);
            }
        }

        // While the advanced form is showing, the Advanced Search item is retitled "Search" and
        // becomes the form's submit button; switchAdvanceSearch handles the press.
        if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
            advancedSearch.setTitle(getResources().getString(R.string.search));
            advancedSearch.setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
            searchItem.setVisible(false);
            filter.setVisible(false);
        } else {
            SearchView actionView = (SearchView) MenuItemCompat
                    .getActionView(searchItem);
            actionView.setQueryHint(context.getResources().getString(
                    R.string.search_emails).toLowerCase());
            actionView.setFocusable(false);
            // The expand listener is registered so that collapsing the search box on a keyword
            // results screen pops that screen.
            MenuItemCompat.setOnActionExpandListener(searchItem, this);
            MenuItemCompat.setActionView(searchItem, actionView);

            // A keyword results screen reopens with the box expanded and holding its query, with
            // focus and the keyboard removed so the results stay in view.
            if (isSearch) {
                actionView.setIconified(false);
                searchItem.expandActionView();
                actionView.setQuery(searchText, false);
                actionView.clearFocus();
                AppCommonUtil.hideSoftKeyboard(context, actionView);
            }
            actionView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(final View view, boolean hasFocus) {
                    if (hasFocus) {
                        // The keyboard is requested 200 ms after focus arrives, which gives the
                        // expanding search view time to settle.
                        view.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                InputMethodManager imm = (InputMethodManager) getActivity()
                                        .getSystemService(
                                                Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(view.findFocus(), 0);
                            }
                        }, 200);
                    }
                }
            });
            actionView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // The trimmed query is stored in searchText before searching, because paging,
                    // refresh and the title all reuse that field. Returning false leaves the
                    // SearchView's own submit handling in place.
                    searchText = query.trim();
                    searchEmails(searchText);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * android.support.v4.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any menu choice first collapses an open search box. On a keyword results screen, that
        // collapse pops the screen through onMenuItemActionCollapse.
        if (searchItem != null && searchItem.isActionViewExpanded()) {
            searchItem.collapseActionView();
        }
        switch (item.getItemId()) {
            case android.R.id.home:

                // Up from a folder list opened from another app goes to that object's home page.
                // Otherwise back is pressed only when opened from home or on an advanced results
                // screen.
                if (isFromOtherApp && !isSearch && !isAdvancedSearch) {
                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
                    if (velvizaHomePage != null) {
                        velvizaHomePage.switchHomePage(objectId, null, null, 0, null);
                    }
                } else {
                    if (isFrom != null && "home".equals(isFrom) || isAdvancedSearch) {
                        getActivity().onBackPressed();
                    }
                }
                break;

            case R.id.action_refresh:

                refreshEmails();
                break;

            case R.id.action_advanced_search:

                switchAdvanceSearch();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * On a keyword results screen, resets paging and runs the new query in place. Anywhere else,
     * opens a new results screen that sends the query itself from onCreateView.
     */
    private void searchEmails(String searchKey) {

        if (isFromActivitiesList && isSearch) {
            startIndex = 0;
            numRecords = 25;
            isViewMore = false;
            emailList = new JSONArray();
            searchEmails(searchKey, startIndex, numRecords);
        } else {
            switchEmailsList(true, false);
        }
    }

    /**
     * Handles three cases. With the form showing, a valid form is submitted from offset 0 with 25
     * rows, and an invalid date range shows a warning. On advanced results with the form hidden,
     * the form is cleared and shown again. On a folder list, a new advanced results screen is
     * opened.
     */
    private void switchAdvanceSearch() {

        if (isAdvancedSearch) {
            if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
                startIndex = 0;
                if (compareDataForInvalidSearch()) {
                    advanceSearchParams = getAdvancedSearchJSONData();
                    startIndex = 0;
                    numRecords = 25;
                    isViewMore = false;
                    emailList = new JSONArray();
                    getEmailAdvancedSearch(advanceSearchParams);
                } else {
                    AlertDialogUtil dialog = new AlertDialogUtil();
                    dialog.alertDialogBuilder(context, "Warning", "End date should be greater than or equal to start date.", 1, null, null, 0, null);
                }
            } else {
                tvSearchLabel.setVisibility(View.GONE);
                searchHeaderDivider.setVisibility(View.GONE);
                commonUtil.clearAllSearchData(llAdvanceSearchContainer);
                svEmailAdvancedSearch.scrollTo(0, 0);
                llAdvanceSearchContainer.setVisibility(View.VISIBLE);
                // Rebuilds the menu so the Advanced Search item changes into the "Search" submit
                // button.
                getActivity().invalidateOptionsMenu();
            }
        } else {
            switchEmailsList(false, true);
        }

    }

    /**
     * Refreshes the visible folder tab only. The index comes from the checked tablet tab or the
     * pager page, where 0 is Inbox, 1 Drafts and 2 Sent; any other value does nothing.
     */
    private void refreshEmails() {
         int currentTab ;
        if (isTablet) {
            currentTab = lvTabletActions.getCheckedItemPosition();
        } else {
            currentTab = vpListViewPager.getCurrentItem();
        }
        if (currentTab == 0) {
            ((EmailTabList) inbox).performPullToRefresh();
        } else if (currentTab == 1) {
            ((EmailTabList) drafts).performPullToRefresh();
        } else if (currentTab == 2) {
            ((EmailTabList) sent).performPullToRefresh();
        }
    }

    @Override
    public void onHttpResponse(String response, String tagKey) throws JSONException, ParseException {

        if (response != null) {

            if ("getEmailList".equals(tagKey)) {

                // Rebuilding the menu after a page arrives restores the normal search items,
                // because the form container is hidden just below.
                velvizaHomePage.invalidateOptionsMenu();
                llAdvanceSearchContainer.setVisibility(View.GONE);
                lvEmailList.setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject(response);
                // A missing emailCount gives 0, which stops scroll paging.
                countOfRecords = jsonObject.has("emailCount") ? jsonObject.getInt("emailCount") : 0;
                JSONArray jsonArray = null;
                if (jsonObject.has("emailsList")) {
                    jsonArray = jsonObject.getJSONArray("emailsList");
                }
                if (isSearch || isAdvancedSearch) {
                    tvSearchLabel.setText(context.getResources().getString(R.string.emails_string) + " " + context.getResources().getString(R.string.search_results));
                    tvSearchLabel.setVisibility(View.VISIBLE);
                    searchHeaderDivider.setVisibility(View.VISIBLE);
                }
                // A response that is not a scroll page starts a new array, which the adapter and
                // click listener are then pointed at.
                if (!isViewMore) {
                    emailList = new JSONArray();
                }

                if (jsonArray != null) {

                    // The offset moves forward by the rows just requested. For example, a first
                    // page at 0 with 25 rows sets startIndex to 25. After a refresh that asked for
                    // 75 rows from 0, startIndex becomes 75 and numRecords goes back to 25.
                    startIndex = startIndex + numRecords;
                    numRecords = 25;

                    for (int i = 0; i < jsonArray.length(); i++) {
                        emailList.put(jsonArray.get(i));
                    }

                    // A new search creates a new adapter over the new array, while a scroll page
                    // only notifies the existing one. An empty page hides the list and shows the
                    // no-emails message.
                    if (jsonArray.length() > 0) {
                        tvEmptyListMessage.setVisibility(View.GONE);
                        lvEmailList.setVisibility(View.VISIBLE);
                        if (!isViewMore) {

                            emailListAdapter = new EmailListAdapter(context, emailList);
                            lvEmailList.setAdapter(emailListAdapter);
                        } else {
                            isViewMore = false;
                            emailListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        lvEmailList.setVisibility(View.GONE);
                        tvEmptyListMessage.setVisibility(View.VISIBLE);
                        tvEmptyListMessage.setText(getResources().getText(R.string.no_emails_found));
                    }
                }
                // Keeps the click listener pointed at the current array, so a tap opens the row
                // that is actually shown.
                if (lvEmailList.getOnItemClickListener() != null) {
                    ((OnEmailListItemClick) lvEmailList.getOnItemClickListener()).swapList(emailList);
                }
                // Clearing the flag lets the scroll listener request the next page.
                isCalled = false;

                ProgressOverlay.removeProgress();
            } else if ("getAllEmployeeIdsByRole".equals(tagKey)) {

                // The employee spinner starts with a placeholder entry. Employees whose "enabled"
                // flag is present and not "Y" are left out. Names are trimmed, so a missing last
                // name gives "Ann" rather than "Ann ".
                JSONArray jsonArray = new JSONArray(response);
                List<DropDown> employeeList = new ArrayList<>();
                AppCommonUtil.getEmptyData(employeeList, context
                        .getResources().getString(R.string.select_employees));

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String firstName = jsonObject.has("firstName") ? jsonObject.getString("firstName") : "";
                    String lastName = jsonObject.has("lastName") ? jsonObject.getString("lastName") : "";
                    String enabledFlag = jsonObject.has("enabled") ? jsonObject.optString("enabled") : "Y";
                    if ("Y".equals(enabledFlag)) {
                        DropDown dropDown = new DropDown();
                        dropDown.setName((firstName + " " + lastName).trim());
                        dropDown.setId(jsonObject.has("employeeId") ? jsonObject.getString("employeeId") : "");
                        dropDown.setChecked(false);
                        employeeList.add(dropDown);
                    }
                }

                AppCommonUtil.FillDropDownData dropDownData = new AppCommonUtil.FillDropDownData(context, android.R.layout.simple_spinner_item, employeeList);
                spEmployees.setAdapter(dropDownData);
                // The overlay is removed only while the form is showing.
                if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
                    ProgressOverlay.removeProgress();
                }
            } else if ("getAvailableSearchInObjects".equals(tagKey)) {

                List<DropDown> searchInList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    DropDown dropDown = new DropDown();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.has("objectId") ? jsonObject.getString("objectId") : "";
                    String name = jsonObject.has("objectName") ? jsonObject.getString("objectName") : "";
                    dropDown.setId(id);
                    // When AppConstants maps the object id to an app name, that name replaces the
                    // name from the server.
                    if (AppConstants.objectIdToAppName.containsKey(id)) {
                        name = AppConstants.objectIdToAppName.get(id);
                    }
                    dropDown.setName(name);
                    searchInList.add(dropDown);
                }
                AppCommonUtil.FillDropDownData dropDownData = new AppCommonUtil.FillDropDownData(context, android.R.layout.simple_spinner_item, searchInList);
                spSearchIn.setAdapter(dropDownData);
                if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
                    ProgressOverlay.removeProgress();
                }
            }
        } else {
            // A null response still removes the progress overlay, and a failed list request
            // re-enables scroll paging.
            if ("getEmailList".equals(tagKey)) {
                isCalled = false;
            }
            ProgressOverlay.removeProgress();
        }
    }

    /**
     * Folder-list mode: each tab's arguments get the current objectRefId so a tab that is not
     * added yet picks it up later, and added tabs reload at once. Results mode: re-runs the search
     * and reloads everything loaded so far in one request. For example, startIndex 50 with
     * numRecords 25 becomes one request for 75 rows from offset 0.
     */
    private void refreshEmail(String refreshTo) {

        if (!isSearch && !isAdvancedSearch) {
            if (inbox != null) {
                inbox.getArguments().putLong("objectRefId", objectRefId);
                if(inbox.isAdded()) {
                    ((EmailTabList) inbox).setObjectDetails(objectRefId);
                    ((EmailTabList) inbox).refreshList();
                }
            }

            if (drafts != null) {
                drafts.getArguments().putLong("objectRefId", objectRefId);
                if (drafts.isAdded()) {
                    ((EmailTabList) drafts).setObjectDetails(objectRefId);
                    ((EmailTabList) drafts).refreshList();
                }
            }

            if (sent != null) {
                sent.getArguments().putLong("objectRefId", objectRefId);
                if (sent.isAdded()) {
                    ((EmailTabList) sent).setObjectDetails(objectRefId);
                    ((EmailTabList) sent).refreshList();
                }
            }

            // "Send" selects the Sent tab (index 2) and "Draft" the Drafts tab (index 1). On
            // tablets, performItemClick runs the tab listener, which swaps the fragment in. The
            // tab is scrolled to the top only if it is already added.
            if ("Send".equals(refreshTo)) {
                if (isTablet) {
                    lvTabletActions.setItemChecked(2, true);
                    lvTabletActions.performItemClick(lvTabletActions.getAdapter().getView(2, null, null), 2, lvTabletActions.getAdapter().getItemId(2));
                } else {
                    vpListViewPager.setCurrentItem(2);
                }
                if (sent != null && sent.isAdded()) {
                    ((EmailTabList) sent).scrollToTop();
                }
            } else if ("Draft".equals(refreshTo)) {
                if (isTablet) {
                    lvTabletActions.setItemChecked(1, true);
                    lvTabletActions.performItemClick(lvTabletActions.getAdapter().getView(1, null, null), 1, lvTabletActions.getAdapter().getItemId(1));
                } else {
                    vpListViewPager.setCurrentItem(1);
                }
                if (drafts != null && drafts.isAdded()) {
                    ((EmailTabList) drafts).scrollToTop();
                }
            }
        } else {
            numRecords = startIndex + numRecords;
            startIndex = 0;
            isViewMore = false;
            emailList = new JSONArray();
            if (isSearch) {
                searchEmails(searchText, startIndex, numRecords);
            } else if (isAdvancedSearch) {
                getEmailAdvancedSearch(advanceSearchParams);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {

            objectRefName = getArguments().getString("objectRefName", null);
            String title = "";
            String subTitle = "";

            if (isFromActivitiesList) {
                if (isSearch) {
                    title = "home".equals(isFrom) ? "Emails" : objectRefName;
                    subTitle = "\"" + searchText + "\" Search Emails";
                } else {
                    title = "home".equals(isFrom) ? "Emails" : objectRefName;
                    subTitle = "Advanced Search";
                }
            } else {
                title = "home".equals(isFrom) ? "Emails" : objectRefName;
                subTitle = "home".equals(isFrom) ? null : "Emails";
            }
            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
            if (velvizaHomePage != null && (!velvizaHomePage.isTablet() || getParentFragment() == null)) {
                velvizaHomePage.updateActionBarDetails(title, subTitle);
            }

            // Other screens ask for a refresh by setting isRefresh and refreshTo in these
            // arguments. Both are reset here, so each request is handled only once.
            if (getArguments() != null && getArguments().getBoolean("isRefresh", false)) {

                objectRefId = getArguments().getLong("objectRefId", 0);
                getArguments().putBoolean("isRefresh", false);

                String refreshTo = getArguments().getString("refreshTo", null);
                getArguments().putString("refreshTo", null);

                if (isSearch || isAdvancedSearch) {
                    // When this results screen is returned to by back navigation, the screen named
                    // by fragmentName is marked to refresh instead, and refreshTo is dropped.
                    if (getArguments().getBoolean("onBackNavigation", false)) {
                        String currentFrgName = "";
                        if (getArguments().containsKey("fragmentName")) {
                            currentFrgName = getArguments().getString("fragmentName");
                        }
                        if (currentFrgName != null && !"".equals(currentFrgName)) {
                            Fragment fragment = getFragmentManager().findFragmentByTag(currentFrgName);
                            if (fragment != null) {
                                fragment.getArguments().putBoolean("refresh_page", true);
                                fragment.getArguments().putBoolean("isRefresh", true);
                            }
                        }
                        refreshTo = null;
                    } else {
                        // Results mode with "Send" pops this results screen. Any other request
                        // re-runs the current search.
                        if ("Send".equals(refreshTo)) {
                            getFragmentManager().popBackStack();
                        } else {
                            refreshEmail(null);
                            refreshTo = null;
                        }
                    }
                } else {
                    refreshEmail(refreshTo);
                }

                // Passes the refresh on to the screen named by fragmentName, so it reloads when it
                // is shown again. refreshTo is null when it was already handled here.
                String targetFrgName = null;
                if (getArguments().containsKey("fragmentName")) {
                    targetFrgName = getArguments().getString("fragmentName");
                }

                if (targetFrgName != null && !"".equals(targetFrgName)) {
                    Fragment targetFragment = getFragmentManager().findFragmentByTag(targetFrgName);
                    if (targetFragment != null) {
                        targetFragment.getArguments().putBoolean("isRefresh", true);
                        targetFragment.getArguments().putString("refreshTo", refreshTo);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the fragment pauses.
        AppCommonUtil.hideSoftKeyboard(context, getView());
    }

    /*
 * (non-Javadoc)
 *
 * @see
 * android.support.v4.view.MenuItemCompat.OnActionExpandListener#onMenuItemActionCollapse
 * (android.view.MenuItem)
 */
    @Override
    public boolean onMenuItemActionCollapse(MenuItem arg0) {
        // On a keyword results screen, collapsing the search box means leaving the results, so
        // this fragment is popped. Returning true lets the collapse go ahead.
        if (isSearch) {
            getFragmentManager().popBackStack();
        }
        return true;
    }

    /**
     * Called when an action item has been expanded.
     *
     * @param arg0 Item that was expanded
     * @return true to allow the item to expand, false to prevent it from expanding.
     */
    @Override
    public boolean onMenuItemActionExpand(MenuItem arg0) {

        return true;
    }

    /**
     * Opens the email at the tapped row. emails is the list handed to the next screen. For results
     * it is replaced through swapList after each page, and when null a content provider URI and
     * list identifier are passed instead.
     */
    class OnEmailListItemClick implements AdapterView.OnItemClickListener {

        private String folderType;
        private JSONArray emails;
        private final String listIdentifier;

        OnEmailListItemClick(JSONArray activities, String folderType, String listIdentifier) {

            this.folderType = folderType;
            this.listIdentifier = listIdentifier;
            this.emails = activities;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
            if (velvizaHomePage != null) {
                Bundle bundle = new Bundle();
                // Back-stack tag for the viewer: "ViewEmails" from home, "AppViewEmails" for other
                // objects, and "ActivityViewEmails" for activities or email. Non-draft views later
                // add the object ids.
                String name = !"home".equals(isFrom) ? ((objectId != AppConstants.OBJECT_ACTIVITIES) && (objectId != AppConstants.OBJECT_EMAIL)) ?
                        "AppViewEmails" : "ActivityViewEmails" : "ViewEmails";
                Fragment fragment = null;
                JSONObject activity = null;
                // In results mode the folder is taken from the row's "status" field, so a draft
                // found by search opens in the composer rather than the viewer.
                if ((isSearch || isAdvancedSearch) && emails != null) {
                    activity = emails.optJSONObject(position);
                    folderType = activity.optString("status");
                }
                // Drafts open ComposeMail in "Draft" mode, and in results mode the row's JSON is
                // passed along.
                if ("Draft".equals(folderType)) {
                    fragment = new ComposeMail();
                    bundle.putLong("activityId", id);
                    bundle.putString(
                            "providerURIList",
                            ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL)
                                    .toString());
                    bundle.putString("listIdentifierId",
                            listIdentifier);
                    bundle.putString("actionType", "Draft");
                    if (activity != null) {
                        bundle.putString("activityObject",
                                String.valueOf(activity));
                    }
                    name = "ComposeMail";
                } else {
                    // From home the viewer is ActivitiesFragment, whose right menu is the email
                    // collaboration setting plus "Documents". Elsewhere it is ViewActivityObject.
                    if ("home".equals(isFrom)) {
                        fragment = new ActivitiesFragment();
                        ArrayList<String> rightMenuItemList = commonUtil.getCollaborationSetting("Emails");
                        rightMenuItemList.add("Documents");
                        bundle.putStringArrayList("rightMenuList", rightMenuItemList);
                    } else {
                        fragment = new ViewActivityObject();
                    }
                    if (emails != null) {
                        try {
                            // The whole list plus indexPosition is passed so the viewer can find
                            // the tapped email within it.
                            bundle.putString("activityList",
                                    emails.toString());
                        } catch (Throwable t) {
                            Log.d("EmailList", "onItemClick : " + t.getLocalizedMessage());
                        }
                    } else {
                        bundle.putString(
                                "providerURIList",
                                ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL)
                                        .toString());
                        bundle.putString("listIdentifierId",
                                listIdentifier);
                    }
                    bundle.putString("activityType",
                            "Emails");
                    bundle.putInt("indexPosition", position);
                    name += "_" + objectId + "_" + objectRefId;
                }
                // id is the adapter's getItemId, meaning the row's serviceEmailId.
                bundle.putLong("activityId", id);
                bundle.putLong("objectId", objectId);
                bundle.putLong("objectRefId", objectRefId);
                bundle.putString("objectRefName", objectRefName);
                bundle.putString("isFrom", isFrom);
                // Results-mode clicks always report the "search" folder type to the opened screen,
                // after the draft check above.
                if (isSearch || isAdvancedSearch) {
                    folderType = "search";
                }
                bundle.putString("folderType", folderType);
                bundle.putString("associationType", associationType);
                String currentFrgName = getTag();
                bundle.putString("fragmentName",getParentFragment() != null ? getParentFragment().getTag() : currentFrgName);

                fragment.setArguments(bundle);

                velvizaHomePage.switchFragment(fragment, name);
            }
        }

        private void swapList(JSONArray emailList) {

            this.emails = emailList;
        }
    }

    /**
     * Adapter for the results list, reading rows straight from a JSONArray. Its type is fixed to
     * "search" at construction, and the user's date format and employee id are read once from
     * DefaultConstants.
     */
    private class EmailListAdapter extends BaseAdapter {

        final Context context;
        JSONArray emailList;
        private final String type;
        private final String userDateFormat, userTimeZone;
        private final String employeeId;

        private EmailListAdapter(Context context,
                                 JSONArray emailList) {
            this.context = context;
            this.emailList = emailList;
            type = "search";
            DefaultConstants defaultConstants1 = DefaultConstants.getDefaultConstantsInstance();
            userDateFormat = defaultConstants1.getUserData().getDateFormat();
            userTimeZone = defaultConstants1.getUserData().getTimeZoneCode();
            employeeId = defaultConstants1.getUserData().getEmployeeId();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return emailList.length();
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public JSONObject getItem(int position) {
            return emailList.optJSONObject(position);
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            // Uses the row's serviceEmailId as the item id, or 0 when the field is missing. The
            // click listener passes this value on as activityId.
            return getItem(position).optLong("serviceEmailId");
        }

        /*
         * (non-Javadoc)
         *
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // Standard view-holder reuse: a new row view is inflated and its children are looked
            // up only when no recycled view is given.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.email_list_items, parent, false);
                holder.emailAddress = (TextView) convertView.findViewById(R.id.emailId);
                holder.pinnedTextImage = (ImageView) convertView.findViewById(R.id.text_image);
                holder.emailDate = (TextView) convertView.findViewById(R.id.date);
                holder.emailSubject = (TextView) convertView.findViewById(R.id.subject);
                holder.emailMessage = (TextView) convertView.findViewById(R.id.message);
                holder.attachment = (ImageView) convertView.findViewById(R.id.attachment);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {

                JSONObject jsonObject = emailList.optJSONObject(position);

                String subject = jsonObject.optString("subject");
                String messageBody = jsonObject.optString("message");
                String emailAddress = "";
                if ("Sent".equals(type) || "Draft".equals(type)) {
                    // Joins the recipients of the first non-empty list among to, cc and bcc,
                    // skipping an address already contained in the text built so far. The trailing
                    // comma is then cut off. For example, "a@x" and "b@x" give "a@x, b@x".
                    StringBuilder emails = new StringBuilder();
                    if (jsonObject.has("toAddress") && jsonObject.getJSONArray("toAddress").length() > 0) {
                        for (int i = 0; i < jsonObject.getJSONArray("toAddress").length(); i++) {
                            JSONObject toAddressObject = jsonObject.getJSONArray("toAddress").getJSONObject(i);
                            if(!emails.toString().contains(toAddressObject.optString("emailAddress"))) {//to avoid duplicate reply to addresses.
                                emails.append(toAddressObject.optString("emailAddress")).append(", ");
                            }
                        }
                        emailAddress = emails.toString();
                        if (!"".equalsIgnoreCase(emailAddress.trim())) {
                            emailAddress = emailAddress.substring(0, emailAddress.lastIndexOf(","));
                        }
                    } else if (jsonObject.has("ccAddress") && jsonObject.optJSONArray("ccAddress").length() > 0) {
                        for (int i = 0; i < jsonObject.optJSONArray("ccAddress").length(); i++) {
                            JSONObject ccAddressObj = jsonObject.optJSONArray("ccAddress").optJSONObject(i);
                            if(!emails.toString().contains(ccAddressObj.optString("emailAddress"))){//to avoid duplicate reply to addresses.
                                emails.append(ccAddressObj.optString("emailAddress")).append(", ");
                            }
                        }
                        emailAddress = emails.toString();
                        if (!"".equalsIgnoreCase(emailAddress.trim())) {
                            emailAddress = emailAddress.substring(0, emailAddress.lastIndexOf(","));
                        }
                    } else if (jsonObject.has("bccAddress") && jsonObject.optJSONArray("bccAddress").length() > 0) {
                        for (int i = 0; i < jsonObject.optJSONArray("bccAddress").length(); i++) {
                            JSONObject bccAddressObj = jsonObject.optJSONArray("bccAddress").optJSONObject(i);
                            if(!emails.toString().contains(bccAddressObj.optString("emailAddress"))) {//to avoid duplicate reply to addresses.
                                emails.append(bccAddressObj.optString("emailAddress")).append(", ");
                            }
                        }
                        emailAddress = emails.toString();
                        if (!"".equalsIgnoreCase(emailAddress.trim())) {
                            emailAddress = emailAddress.substring(0, emailAddress.lastIndexOf(","));
                        }
                    }
                    holder.emailAddress.setText(emailAddress);
                    // The avatar shows the first letter of the address in upper case, or "D" when
                    // no address was found.
                    setPinnedHeader(holder, !"".equals(emailAddress) ? String.valueOf(emailAddress.charAt(0)).toUpperCase() : "D");
                } else {
                    // Other types show the first sender's emailId, with "I" as the avatar letter
                    // when there is none.
                    if (jsonObject.has("fromList")
                            && jsonObject.getJSONArray("fromList").length() > 0) {
                        emailAddress = jsonObject.getJSONArray("fromList")
                                .getJSONObject(0).optString("emailId");
                    }
                    holder.emailAddress.setText(emailAddress);
                    setPinnedHeader(holder, !"".equals(emailAddress) ? String.valueOf(emailAddress.charAt(0)).toUpperCase() : "I");
                }
                // The date is shown relative to now, parsed with the user's date format.
                String emailDateTimeAgo = EmailAdapter.getTimeAgo(jsonObject.optString("actualCreationDate"), userDateFormat);
                holder.emailDate.setText(emailDateTimeAgo);
                holder.emailSubject.setText(subject);
                // Previews are cut to their first 300 characters.
                messageBody = messageBody != null && messageBody.length() > 300 ? messageBody.substring(0, 300) : messageBody;
                holder.emailMessage.setText(messageBody);

                // The attachment icon shows when the row has a non-empty "documents" array.
                JSONArray attachments = jsonObject.optJSONArray("documents");
                if (attachments != null && attachments.length() > 0) {
                    holder.attachment.setVisibility(View.VISIBLE);
                } else {
                    holder.attachment.setVisibility(View.GONE);
                }

                // An email counts as read unless a check reports otherwise, and unread rows are
                // drawn in bold. For search rows, from, to, cc and bcc are checked in that order,
                // and checking stops at the first list reporting unread. When the employee id is
                // null, the typefaces are left as they were.
                boolean isEmailRead = true;
                if (employeeId != null) {
                    if (!"search".equals(type)) {
                        if ("Sent".equals(type)) {
                            isEmailRead = commonUtil.isEmailRead(jsonObject.optJSONArray("fromList"), employeeId);
                        } else if ("Received".equals(type)) {
                            isEmailRead = commonUtil.isEmailRead(jsonObject.optJSONArray("toList"), employeeId);
                            if (isEmailRead) {
                                isEmailRead = commonUtil.isEmailRead(jsonObject.optJSONArray("ccList"), employeeId);
                            }
                            if (isEmailRead) {
                                isEmailRead = commonUtil.isEmailRead(jsonObject.optJSONArray("bccList"), employeeId);
                            }
                        }
                    } else {
                        isEmailRead = commonUtil.isEmailRead(jsonObject.optJSONArray("fromList"), employeeId);
                        if (isEmailRead) {
                            isEmailRead = commonUtil.isEmailRead(jsonObject.optJSONArray("toList"), employeeId);
                        }
                        if (isEmailRead) {
                            isEmailRead = commonUtil.isEmailRead(jsonObject.optJSONArray("ccList"), employeeId);
                        }
                        if (isEmailRead) {
                            isEmailRead = commonUtil.isEmailRead(jsonObject.optJSONArray("bccList"), employeeId);
                        }
                    }
                    if (isEmailRead) {
                        holder.emailSubject.setTypeface(null, Typeface.NORMAL);
                        holder.emailAddress.setTypeface(null, Typeface.NORMAL);
                        holder.emailDate.setTypeface(null, Typeface.NORMAL);
                    } else {
                        holder.emailSubject.setTypeface(null, Typeface.BOLD);
                        holder.emailAddress.setTypeface(null, Typeface.BOLD);
                        holder.emailDate.setTypeface(null, Typeface.BOLD);
                    }
                }
            } catch (JSONException jException) {
                Log.d("EmailList", "getView : " + jException.getLocalizedMessage());
            }
            return convertView;
        }

        /**
         * Builds a round drawable holding the given letter on a color from the material color set,
         * with a transparent background behind it.
         */
        private void setPinnedHeader(ViewHolder holder, String text) {
            ColorGeneration colorGenerator = ColorGeneration.MATERIAL;
            int color1 = colorGenerator.getRandomColor();

            TextShapeDrawable drawable = TextShapeDrawable.builder().buildRound(text, color1);
            holder.pinnedTextImage.setImageDrawable(drawable);
            holder.pinnedTextImage.setBackgroundColor(Color.TRANSPARENT);
        }

        /**
         * Holds the row's child views so getView does not look them up again for recycled rows.
         */
        private class ViewHolder {

            TextView emailAddress;
            ImageView pinnedTextImage;
            TextView emailDate;
            TextView emailSubject;
            TextView emailMessage;
            ImageView attachment;
        }
    }


    /**
     * Pager adapter over a fixed list of fragments and titles, where both lists share the same
     * order.
     */
    private static class ListPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragmentList;
        private final List<String> tabNames;

        private ListPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, List<String> tabNames) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
            this.tabNames = tabNames;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the ViewPager treat every page as changed, so pages
            // are rebuilt whenever the adapter is notified.
            return POSITION_NONE;
        }
    }
}
