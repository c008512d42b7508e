/*
 * Shows calendar events found by a plain text search or by an advanced search form, loading them
 * in pages as the user scrolls, opening an event when tapped, and marking events complete from the
 * list. getActivitiesBySearchText and getAdvanceSearch both post with startIndex and numRecords
 * and both tag the request "getActivitiesBySearchText", so onHttpResponse handles either search in
 * one branch that replaces or extends searchList and binds EventListAdapter. The isSearch and
 * isAdvancedSearch flags decide which request paging, retry and refresh repeat. isViewMore decides
 * whether a response appends or replaces, and isCalled blocks scroll paging while a page is
 * loading. The adapter and the fragment hold the same JSONArray, so appending to searchList and
 * calling notifyDataSetChanged is enough to show a new page.
 */
package com.velviza.activities.event;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ActivitiesCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.github.mrengineer13.snackbar.SnackBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment listing event search results, acting as HTTP callback, selection callback, search-view
 * expand listener and retry handler for the connection snackbar.
 */
public class EventsList extends Fragment implements
    OnHttpResponse, OnObjectSelect, MenuItemCompat.OnActionExpandListener,
    SnackBar.OnMessageClickListener {
  AppUtil appUtil;
  private Context context;
  private AppCommonUtil commonUtil;
  private LinearLayout llAdvanceSearchContainer;
  /**
   * Offset of the next page to request; it goes back to 0 on every new search and on refresh.
   */
  private int startIndex = 0;
  private long objectId;
  private long objectRefId;
  private VelvizaHomePage velvizaHomePage;
  private String objectRefName;
  private DefaultConstants defaultConstants;
  private String associationType;
  /**
   * True when the pending response should be appended to searchList rather than replace it.
   */
  private boolean isViewMore = false;
  private MenuItem searchItem;
  private TextView tvCreatedBy;
  private TextView tvModifiedBy;
  private ImageView ivRemoveCreatedBy;
  private ImageView ivRemoveModifiedBy;
  /**
   * Total matches reported by the server; scroll paging stops once the loaded rows reach it.
   */
  private int countOfRecords = 0;
  /**
   * Page size, set to 25 in onCreateView, widened by refreshList and reset to 25 on the next
   * scroll page.
   */
  private int numRecords = 0;
  private String actionBarTitle;
  private String isFrom;
  private boolean isAdvancedSearch = false;
  private boolean isSearch = false;
  /**
   * Starts true, so scrolling cannot page before the first search response arrives; a response,
   * success or null, sets it false again.
   */
  private boolean isCalled = true;
  private String searchText = "";
  /**
   * Set only when a mark-complete attempt found no connection, so that the snackbar retry repeats
   * that attempt instead of a search.
   */
  private boolean isMarkAsComplete = false;
  /**
   * Id of the last event passed to markAsComplete, kept so a retry can resend it.
   */
  private long activityId;

  private Spinner spEmployeesSpinner = null;

  private Spinner spSearchIn = null;
  private ScrollView svAdvancedSearch;

  private TextView tvSearchLabel;
  private String actionBarSubTitle;
  /**
   * Loaded result rows; the EventListAdapter constructor points this field at the adapter's own
   * array, so both refer to one JSONArray.
   */
  private JSONArray searchList = null;
  private ListView lvEvents;
  /**
   * Row tapped for completion, removed from the list when the server confirms; it also becomes the
   * selection when a fresh adapter is bound.
   */
  private int listPosition = 0;
  /**
   * Form values from the last advanced search, kept so scroll paging, retry and refresh can reuse
   * them.
   */
  private ConnectionList advanceSearchParams = null;
  private SwipeRefreshLayout srlEventListNoMessage;
  ActivitiesCreate activitiesCreate;
  private View searchHeaderDivider;

  /**
   * Reads the caller's arguments (object ids, origin, search mode) and applies the action bar
   * title before the view is returned.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.activities_list, container, false);
    // Default page size for the first request.
    numRecords = 25;
    defaultConstants = DefaultConstants.getDefaultConstantsInstance();
    Bundle bundle = getArguments();
    if (bundle != null) {
      objectId = bundle.getLong("objectId", 0L);
      objectRefId = bundle.getLong("objectRefId", 0L);
      objectRefName = bundle.getString("objectRefName", null);
      associationType = bundle.getString("associationType", null);
      isFrom = bundle.getString("isFrom", null);
      isAdvancedSearch = bundle.getBoolean("isAdvancedSearch", false);
      isSearch = bundle.getBoolean("isSearch", false);
    }
    // The title is copied here, before objectRefName is normalised in onViewCreated, so a null
    // name stays null in the title.
    actionBarTitle = objectRefName;
    // Pushes the title to the activity and consumes any pending isRefresh argument.
    onHiddenChanged(false);
    return view;
  }

  /**
   * Options menu is enabled only once the activity exists, because onCreateOptionsMenu reads the
   * context set in onViewCreated.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    setHasOptionsMenu(true);
  }

  /**
   * Binds the views, chooses the analytics screen name, then starts whichever mode the arguments
   * asked for: advanced search shows the form and hides the list, text search fires the first
   * request right away.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    llAdvanceSearchContainer = (LinearLayout) view.findViewById(R.id.ll_advanced_search_container);
    lvEvents = (ListView) view.findViewById(R.id.lv_activities);
    TextView noMessageText = (TextView) view.findViewById(R.id.tv_no_data_found);
    svAdvancedSearch = (ScrollView) view.findViewById(R.id.sv_advanced_search);
    tvSearchLabel = (TextView) view.findViewById(R.id.tv_search_label);
    searchHeaderDivider = view.findViewById(R.id.search_header_divider);
    SwipeRefreshLayout srlActivitiesList = (SwipeRefreshLayout) view
        .findViewById(R.id.srl_activities_list);
    srlEventListNoMessage = (SwipeRefreshLayout) view
        .findViewById(R.id.srl_activities_no_message);
    // Pull-to-refresh is turned off on both the list and the empty-message container.
    srlActivitiesList.setEnabled(false);
    srlEventListNoMessage.setEnabled(false);
    context = getActivity();
    velvizaHomePage = (VelvizaHomePage) getActivity();
    commonUtil = new AppCommonUtil(context);
    appUtil = new AppUtil(context);
    noMessageText.setText(R.string.no_events_found);
    searchList = new JSONArray();
    // Screen name defaults to the home page; when not from home and the object maps to a non-empty
    // app name, it becomes that name followed by ": Collaboration".
    String analyticsText = getResources().getString(R.string.homepage);
    if ("home".equals(isFrom)) {
      analyticsText = getResources().getString(R.string.homepage);
    } else if (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))) {
      analyticsText = commonUtil.getObjectToApp(String.valueOf(objectId)) + ": Collaboration";
    }
    // Only a null name is replaced by "Calendar"; any other value, including "Calendar", is kept
    // as is.
    objectRefName = !"Calendar".equals(objectRefName) && objectRefName != null ? objectRefName :
        "Calendar";
    if (isAdvancedSearch) {
      AppAnalyticsUtil.setAnalytics(analyticsText + ": " + getResources().getString(R
          .string.calendar_string) + ": " + getResources().getString(R.string.advanced_search));
      // Builds the advanced search form in the container; activitiesCreate is later asked for the
      // entered parameters when the search action is pressed.
      activitiesCreate = new EventCreate();
      Bundle createBundle = new Bundle();
      createBundle.putLong("objectId", objectId);
      createBundle.putString("actionType", "AdvancedSearch");
      createBundle.putBoolean("isCreate", false);
      createBundle.putString("analytics_screenName", analyticsText + ": " + getResources()
          .getString(R.string.calendar_string) + ": " + getResources().getString(R.string
          .advanced_search));
      activitiesCreate.initActivityCreate(getActivity(), getFragmentManager(), createBundle);
      activitiesCreate.renderView(llAdvanceSearchContainer);
      actionBarSubTitle = context.getResources().getString(R.string.advanced_search);
      // Called again so the "advanced search" subtitle set just above reaches the action bar.
      onHiddenChanged(false);
      svAdvancedSearch.setVisibility(View.VISIBLE);
      llAdvanceSearchContainer.setVisibility(View.VISIBLE);
      lvEvents.setVisibility(View.GONE);
    } else if (isSearch) {
      AppAnalyticsUtil.setAnalytics(analyticsText + ": " + getResources().getString(R
          .string.calendar_string) + ": " + getResources().getString(R.string.search));
      // Text search starts at once with the text passed in the arguments.
      searchText = getArguments().getString("searchText");
      getActivitiesBySearchText(searchText);
    }
    lvEvents.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView absListView, int i) {

      }

      /**
       * It will load the data on scroll the list view vertically.
       */
      @Override
      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
          int totalItemCount) {
        // Pages when the last row is visible, no request is pending and fewer rows are loaded than
        // the server total; with countOfRecords 60, loads happen at 25 rows (startIndex 25) and at
        // 50 rows (startIndex 50), then stop at 60.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !isCalled && totalItemCount <
            countOfRecords && (startIndex - 25 < countOfRecords)) {
          if (commonUtil.isConnectingToInternet()) {
          // Set before the request so further scroll callbacks during loading do not send the same
          // page twice.
          isCalled = true;
            isViewMore = true;
            // Advances by the previous page size before it is reset, so after a refresh that
            // widened numRecords to 50 the next page starts at 50 and holds 25.
            startIndex = startIndex + numRecords;
            numRecords = 25;
            if (isSearch) {
              getActivitiesBySearchText(searchText);
            } else if (isAdvancedSearch) {
              getAdvanceSearch(advanceSearchParams);
            }
        } else {
            // Offline while scrolling: no page is requested and the offsets stay unchanged.
            commonUtil.showConfirmation(null);
        }
      }
    }
    });
    // Opens the tapped event, passing the context it came from so the opened screen can return to
    // or refresh this list.
    lvEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("objectId", objectId);
        bundle.putLong("objectRefId", objectRefId);
        bundle.putString("objectRefName", objectRefName);
        bundle.putString("isFrom", isFrom);
        bundle.putBoolean("isAdvancedSearch", isAdvancedSearch);
        bundle.putBoolean("isSearch", isSearch);
        // In a search, the loaded results travel as a JSON string together with the tapped index.
        if ((isAdvancedSearch || isSearch) && searchList != null) {
          bundle.putString("activityList", searchList.toString());
        }
        String associationTypeTemp = associationType;
        // Opened from home, the association is always "Calendar"; otherwise the one from the
        // arguments is passed on.
        bundle.putString("associationType",
            "home".equals(isFrom) ? "Calendar" :
                associationTypeTemp);
        bundle.putString("activityType", "Events");
        String tag = getTag();

        // When nested, the parent's tag is sent so that fragment, not this child, is the one later
        // flagged for refresh.
        bundle.putString("fragmentName",getParentFragment() != null ?
            getParentFragment().getTag() :tag);
        bundle.putInt("indexPosition", position);
        Fragment fragment = new ViewActivityObject();
        // From home, an ActivitiesFragment is opened instead, with a right menu built from the
        // collaboration setting for "Events" plus "Documents".
        if ("home".equals(isFrom)) {
          ArrayList<String> rightMenuList = commonUtil.getCollaborationSetting("Events");
          rightMenuList.add("Documents");
          bundle.putStringArrayList("rightMenuList", rightMenuList);
          fragment = new ActivitiesFragment();
        }
        fragment.setArguments(bundle);
        String fragmentTag = "AppViewEvents";
        if ("home".equals(isFrom)) {
          fragmentTag = "ViewEvents";
        } else if (objectId == AppConstants.OBJECT_EMAIL.longValue()) {
          fragmentTag = "ActivityViewView" + "Events";
        }
        // Tag is the chosen prefix plus objectId and objectRefId, for example "ViewEvents_8_0"
        // from home with those ids.
        String tagName = fragmentTag + "_" + objectId + "_" + objectRefId;
        velvizaHomePage.switchFragment(fragment, tagName);
      }
    });
  }

  /**
   * Get search result based on advance search.
   */
  private void getAdvanceSearch(ConnectionList params) {
    // Page fields come first and the stored form parameters are appended, so each page request
    // repeats the same filters with a new offset; offline, only the snackbar is shown.
    if (commonUtil.isConnectingToInternet()) {
      isAdvancedSearch = true;
      ConnectionList connectionList = new ConnectionList();
      connectionList.add(new VelvizaNameValuePair("startIndex", "" + startIndex));
      connectionList.add(new VelvizaNameValuePair("numRecords", "" + numRecords));
      connectionList.addAll(params);
      // Tagged like the text search so onHttpResponse renders both in the same branch.
      commonUtil.executeHttpCall(context,
          "dao/activities?a=getActivitiesByAdvancedSearch&ac=common", connectionList,
          this, "post", "getActivitiesBySearchText", false);
    } else {
      ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, this,
          "Unable to connect. Try again after enabling the network connection. ",true);
    }

  }

  /**
   * It will call the Http request to get search list data.
   */
  private void getActivitiesBySearchText(String currentSearchStr) {
    // Switches the fragment into text-search mode, sorted by "_score" descending, for activities
    // of type "Appointment"; offline, no flags change and only the snackbar is shown.
    if (commonUtil.isConnectingToInternet()) {
      isSearch = true;
      isAdvancedSearch = false;
    ConnectionList connectionList = new ConnectionList();
    connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey
        ()));
    // Text is trimmed before sending; a null text here would throw.
    connectionList.add(new VelvizaNameValuePair("searchText", currentSearchStr.trim()));
    connectionList.add(new VelvizaNameValuePair("sortDir", "desc"));
    connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
    connectionList.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
    connectionList.add(new VelvizaNameValuePair("isFromApp", isFrom));
    connectionList.add(new VelvizaNameValuePair("activityType", "Appointment"));
    connectionList.add(new VelvizaNameValuePair("startIndex", "" + startIndex));
    connectionList.add(new VelvizaNameValuePair("sortColumn", "_score"));
    connectionList.add(new VelvizaNameValuePair("numRecords", "" + numRecords));
    commonUtil.executeHttpCall(context, "dao/activities?a=getActivitiesBySearchText&ac=common",
          connectionList, this, "POST", "getActivitiesBySearchText", false);
    } else {
      ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, this,
          "Unable to connect. Try again after enabling the network connection. ",true);
    }
  }

  /**
   * Marks the activity as complete when its complete icon is clicked in the list.
   */
  private void markAsComplete(final long activityId) {
    // Kept first so a retry from the snackbar has an id even when the device is offline.
    this.activityId = activityId;
    if (commonUtil.isConnectingToInternet()) {
      isMarkAsComplete = false;
      // Same call with an empty message and false as used before other requests, made before the
      // update is sent.
      ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context, 0, this,
          "", false);
      commonUtil.updateActivityWithMarkAsComplete(String.valueOf(activityId), this);
    } else {
      isMarkAsComplete = true;
      ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context, 0, this,
          "Unable to connect. Try again after enabling the network connection. ",true);
    }
  }

  /**
   * Menu depends on mode: text search hides advanced search, advanced search hides the text
   * search, and while the form is visible the advanced search item becomes a "Search" button.
   */
  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.activities_menu, menu);
    searchItem = menu.findItem(R.id.action_search);
    searchItem.setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
    searchItem.setVisible(true);
    searchItem.setTitle(context.getResources().getString(R.string.search_events));
    MenuItem createItem = menu.findItem(R.id.action_create);
    createItem.setVisible(false);
    MenuItem advanceSearch = menu.findItem(R.id.action_advanced_search);
    advanceSearch.setVisible(true);
    MenuItem filterItem = menu.findItem(R.id.action_filter);
    filterItem.setVisible(false);
    if (isSearch || isAdvancedSearch) {
      filterItem.setVisible(false);
      if (isSearch) {
        advanceSearch.setVisible(false);
      } else {
        searchItem.setVisible(false);
      }
    }
    if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
      advanceSearch.setTitle(getResources().getString(R.string.search));
      advanceSearch.setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
      searchItem.setVisible(false);
    } else {
      advanceSearch.setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_NEVER);
      // The action view is the search field; it is wired here only when the advanced form is not
      // showing.
      SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
      searchView.setQueryHint(context.getResources().getString(R.string.search_events)
          .toLowerCase());
      MenuItemCompat.setOnActionExpandListener(searchItem, this);
      MenuItemCompat.setActionView(searchItem, searchView);
      // In text-search mode the field opens already filled with the current text, without focus or
      // keyboard.
      if (isSearch) {
        searchView.setIconified(false);
        searchItem.expandActionView();
        searchView.setQuery(searchText, false);
        searchView.clearFocus();
        AppCommonUtil.hideSoftKeyboard(context, searchView);
      }
      searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
          // A new query restarts paging: offset 0 and replace mode, so the previous results are
          // dropped on response.
          searchText = query.trim();
          startIndex = 0;
          isViewMore = false;
          getActivitiesBySearchText(query.trim());
          return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
          return false;
        }
      });
    }
  }

  /**
   * Any menu selection first runs the empty-message snackbar call and collapses an open search
   * field.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context,0, this,"",false);
    if (searchItem != null && searchItem.isActionViewExpanded()) {
      searchItem.collapseActionView();
    }
    switch (item.getItemId()) {
      case android.R.id.home:
        getActivity().onBackPressed();
        break;
      case R.id.action_advanced_search:
        // The advanced search item does nothing unless the fragment is in advanced-search mode.
        if (isAdvancedSearch) {
          if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
            // With the form showing, pressing the item runs the search; a null parameter list from
            // the form sends nothing.
            advanceSearchParams = activitiesCreate.getAdvancedSearchParams();
            if (advanceSearchParams != null) {
              advanceSearchParams.add(new VelvizaNameValuePair("sessionKey",
                  VelvizaGlobalConfigData.getSessionKey()));
              advanceSearchParams
                  .add(new VelvizaNameValuePair("isFromApp", isFrom));
              advanceSearchParams.add(new VelvizaNameValuePair("activityType",
                  "Appointment"));
              // From home, the query uses object id "8" and the signed-in employee's id;
              // Integer.parseInt throws if that id is not a whole number.
              if ("home".equals(isFrom)) {
                advanceSearchParams.add(new VelvizaNameValuePair(
                    "objectId", String.valueOf(Integer.parseInt("8"))));
                advanceSearchParams.add(new VelvizaNameValuePair(
                    "objectRefId", String.valueOf(Integer.parseInt(defaultConstants.getUserData()
                    .getEmployeeId()))));
              } else {
                advanceSearchParams.add(new VelvizaNameValuePair(
                    "objectId", String.valueOf(objectId)));
                advanceSearchParams.add(new VelvizaNameValuePair(
                    "objectRefId", String.valueOf(objectRefId)));
              }
              advanceSearchParams.add(new VelvizaNameValuePair("sortDir", "desc"));
              advanceSearchParams.add(new VelvizaNameValuePair("sortColumn", "_score"));
              // A new advanced search starts at the first page and replaces any earlier results.
              startIndex = 0;
              isViewMore = false;
              getAdvanceSearch(advanceSearchParams);
            }
          } else {
          // With results showing, the item reopens the form at its top and hides the results
          // header; invalidating the menu turns the item into the "Search" button.
          tvSearchLabel.setVisibility(View.GONE);
            searchHeaderDivider.setVisibility(View.GONE);
          activitiesCreate.renderView(llAdvanceSearchContainer);
          llAdvanceSearchContainer.setVisibility(View.VISIBLE);
          svAdvancedSearch.scrollTo(0, 0);
          llAdvanceSearchContainer.setVisibility(View.VISIBLE);
          svAdvancedSearch.setVisibility(View.VISIBLE);
          getActivity().invalidateOptionsMenu();
          }
        }
        break;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Dispatches on the request tag; a null response is a failed request and only undoes paging
   * state.
   */
  @Override
  public void onHttpResponse(String responseString, String type) throws JSONException,
      ParseException {
    if (responseString != null) {
      if ("getActivitiesBySearchText".equals(type)) {
        // Results header appears only in a search mode.
        if (isSearch || isAdvancedSearch) {
          tvSearchLabel.setText(context.getResources().getString(R.string.calendar_string) + " " +
              context.getResources().getString(R.string.search_results));
          tvSearchLabel.setVisibility(View.VISIBLE);
          searchHeaderDivider.setVisibility(View.VISIBLE);
        }
        onHiddenChanged(false);
        velvizaHomePage.invalidateOptionsMenu();
        llAdvanceSearchContainer.setVisibility(View.GONE);
        svAdvancedSearch.setVisibility(View.GONE);
        lvEvents.setVisibility(View.VISIBLE);
        JSONArray responseArray = null;
        JSONObject responseObject = new JSONObject(responseString);
        // Missing count is read as 0, which also stops scroll paging.
        countOfRecords = responseObject.has("countOfRecords") ? responseObject
            .getInt("countOfRecords") : 0;
        // Rows come from the "tasks" array; without it nothing is added, and in replace mode the
        // list becomes empty.
        if (responseObject.has("tasks")) {
          responseArray = responseObject.getJSONArray("tasks");
        }
        if (!isViewMore) {
          searchList = new JSONArray();
        }
        if (responseArray != null) {
          for (int i = 0; i < responseArray.length(); i++) {
            searchList.put(responseArray.get(i));
          }
        }
        // No rows at all shows the no-events message in place of the list.
        if (searchList.length() == 0) {
          srlEventListNoMessage.setVisibility(View.VISIBLE);
          srlEventListNoMessage.setEnabled(false);
          lvEvents.setVisibility(View.GONE);
        } else {
          srlEventListNoMessage.setVisibility(View.GONE);
          srlEventListNoMessage.setEnabled(false);
          lvEvents.setVisibility(View.VISIBLE);
          // New results get a new adapter; appended pages reuse it, since the adapter holds the
          // same JSONArray that was just extended.
          if (!isViewMore) {
          EventListAdapter listAdapter = new EventListAdapter(context, searchList);
          lvEvents.setAdapter(listAdapter);
            lvEvents.setSelection(listPosition);
          } else {
            if (lvEvents.getAdapter() != null) {
              ((EventListAdapter) lvEvents.getAdapter()).notifyDataSetChanged();
            }
          }
        }
        // Re-enables scroll paging now that the page has arrived.
        isCalled = false;
        ProgressOverlay.removeProgress();
      } else if ("updateActivityWithMarkAsComplete".equals(type)) {
        if (lvEvents.getAdapter() != null) {
          EventListAdapter adapter = (EventListAdapter) lvEvents.getAdapter();
          // Removes the row recorded in listPosition by the complete button and hands the new
          // array to the adapter, so the adapter and searchList keep referring to one array.
          searchList = AppCommonUtil.removeObjectAt(searchList, listPosition);
          // Total drops by one so the scroll check still compares loaded rows to the server count
          // correctly.
          countOfRecords = --countOfRecords;
          adapter.swapList(searchList);
          adapter.notifyDataSetChanged();
        }
        String fragmentName = null;
        // Screen named in the arguments is flagged to refresh when it is shown again.
        if (getArguments().containsKey("fragmentName")) {
          fragmentName = getArguments().getString("fragmentName");
        }
        if (fragmentName != null && !"".equals(fragmentName)) {
          Fragment fragment = getFragmentManager().findFragmentByTag(fragmentName);
          if (fragment != null) {
            fragment.getArguments().putBoolean("isRefresh", true);
          }
        }
        if (searchList.length() > 0) {
          lvEvents.setVisibility(View.VISIBLE);
          srlEventListNoMessage.setVisibility(View.GONE);
          srlEventListNoMessage.setEnabled(false);
        } else {
          srlEventListNoMessage.setVisibility(View.VISIBLE);
          srlEventListNoMessage.setEnabled(false);
          lvEvents.setVisibility(View.GONE);
        }
        // Clears the recorded row so it cannot be reused by a later completion.
        listPosition = -1;
        ProgressOverlay.removeProgress();
        Toast.makeText(context,
            context.getResources().getString(R.string.event) + " " + context
                .getResources().getString(R.string.completed) + " " + context.getResources()
                .getString(R.string.successfully) + ".", Toast.LENGTH_SHORT).show();
      } else if ("getAllEmployeeIdsByRole".equals(type)) {
        // Employee names are first and last name joined and trimmed, so an employee with only a
        // first name shows no trailing space; a missing id becomes "".
        JSONArray responseArray = new JSONArray(responseString);
        List<DropDown> employeesList = new ArrayList<DropDown>();
        DropDown dropDown;
        AppCommonUtil.getEmptyData(employeesList, context.getResources().getString(R.string
            .select_employees));
        // Rows are added after the entry created by getEmptyData with the "select employees" text.
        for (int i = 0; i < responseArray.length(); i++) {
          dropDown = new DropDown();
          JSONObject employeeObject = responseArray.getJSONObject(i);
          String firstName = employeeObject.has("firstName") ? employeeObject
              .getString("firstName") : "";
          String lastName = employeeObject.has("lastName") ? employeeObject.getString("lastName")
              : "";
          dropDown.setName((firstName + " " + lastName).trim());
          dropDown.setId(employeeObject.has("employeeId") ? employeeObject
              .getString("employeeId") : "");
          dropDown.setChecked(false);
          employeesList.add(dropDown);
        }
        AppCommonUtil.FillDropDownData adapter = new AppCommonUtil.FillDropDownData(context,
            android.R.layout.simple_spinner_item, employeesList);
        spEmployeesSpinner.setAdapter(adapter);
        if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
          ProgressOverlay.removeProgress();
        }
      } else if ("getAvailableSearchInObjects".equals(type)) {
        // Each searchable object becomes a drop-down entry, with "" for a missing id or name.
        List<DropDown> searchInList = new ArrayList<DropDown>();
        JSONArray objectsArray = new JSONArray(responseString);
        DropDown dropDown;
        for (int i = 0; i < objectsArray.length(); i++) {
          dropDown = new DropDown();
          JSONObject searchObject = objectsArray.getJSONObject(i);
          dropDown.setId(searchObject.has("objectId") ? searchObject.getString("objectId") : "");
          dropDown.setName(searchObject.has("objectName") ? searchObject.getString("objectName") :
              "");
          searchInList.add(dropDown);
        }
        AppCommonUtil.FillDropDownData adapter = new AppCommonUtil.FillDropDownData(context,
            android.R.layout.simple_spinner_item, searchInList);
        spSearchIn.setAdapter(adapter);
        if (llAdvanceSearchContainer.getVisibility() == View.VISIBLE) {
          ProgressOverlay.removeProgress();
        }
      }
    } else {
      // A failed page load undoes the offset step; with startIndex 25 and numRecords 25 it returns
      // to 0, so the next scroll asks for the same page again.
      if ("getActivitiesBySearchText".equals(type)) {
        if (isViewMore) {
          startIndex = startIndex - numRecords;
        }
        isCalled = false;
      }
      ProgressOverlay.removeProgress();
    }
  }

  /**
   * Shows the selected name (text before the first "~~" in the title) and stores the numeric value
   * as the view id; a non-numeric value throws.
   */
  @Override
  public void onObjectSelect(String value, String title, String viewType, String objectName,
      boolean isRemoveIconVisible, String key, ViewGroup parentLayout) {
    if ("Created By".equals(viewType)) {
      String[] values = title.split("~~");
      tvCreatedBy.setText(values[0]);
      tvCreatedBy.setId(Integer.parseInt(value));
      ivRemoveCreatedBy.setImageResource(R.drawable.ic_action_remove);
    } else if ("Modified By".equals(viewType)) {
      String[] values = title.split("~~");
      tvModifiedBy.setText(values[0]);
      tvModifiedBy.setId(Integer.parseInt(value));
      ivRemoveModifiedBy.setImageResource(R.drawable.ic_action_remove);
    }
  }

  /**
   * Hides the keyboard when leaving and runs the same empty-message snackbar call used before
   * requests.
   */
  @Override
  public void onPause() {
    super.onPause();
    AppCommonUtil.hideSoftKeyboard(context, getView());
    ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, this,"",false);
  }

  /**
   * Collapsing the search field in text-search mode pops the back stack.
   */
  @Override
  public boolean onMenuItemActionCollapse(MenuItem item) {
    if (isSearch) {
      getFragmentManager().popBackStack();
    }
    return true;
  }

  @Override
  public boolean onMenuItemActionExpand(MenuItem item) {
    return true;
  }

  /**
   * On action retry.
   */
  @Override
  public void onMessageClick(Parcelable parcelable, Bundle bundle) {
    if (isMarkAsComplete) {
      isMarkAsComplete = false;
      markAsComplete(activityId);
    } else if (isSearch) {
      getActivitiesBySearchText(searchText);
    } else if (isAdvancedSearch) {
      getAdvanceSearch(advanceSearchParams);
    }
  }

  private void refreshList() {
    // Replace mode, so the reloaded rows take the place of the current list instead of being
    // appended to it.
    isViewMore = false;
    if (isSearch) {
      // A refresh reloads everything shown so far in one request. For example, after pages at
      // startIndex 0 and 25, numRecords becomes 50 and startIndex 0. The next scroll then advances
      // startIndex by that 50.
      numRecords = startIndex + numRecords;
      isAdvancedSearch = false;
      startIndex = 0;
      getActivitiesBySearchText(searchText);
    } else if (isAdvancedSearch) {
      // Same widening for the advanced query, reusing the stored form parameters.
      numRecords = startIndex + numRecords;
      isSearch = false;
      startIndex = 0;
      getAdvanceSearch(advanceSearchParams);
    }
  }

  /**
   * This method is called when show hide state changes.
   * Used for refreshing the UI when pop back stack happens
   */
  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    if (!hidden) {
      VelvizaHomePage activity = (VelvizaHomePage) getActivity();
      // In advanced search the title is "Calendar" unless the fragment was opened from "App".
      if (isAdvancedSearch && !"App".equals(isFrom)) {
        actionBarTitle = "Calendar";
      }
      if (activity != null) {
        activity.updateActionBarDetails(actionBarTitle, actionBarSubTitle);
      }
      if (getArguments() != null && getArguments().getBoolean("isRefresh", false)) {
        String tagName = getArguments().getString("fragmentName", null);
        if (tagName != null && !"".equals(tagName)) {
          Fragment fragment = getFragmentManager().findFragmentByTag(tagName);
          if (fragment != null) {
            fragment.getArguments().putBoolean("isRefresh", true);
          }
        }
        // Flag is cleared before refreshing so the refresh runs once per request.
        getArguments().putBoolean("isRefresh", false);
        // Refreshes the list unless this is a back navigation; on back navigation the
        // parent fragment is flagged for refresh instead.
        if (!getArguments().getBoolean("onBackNavigation", false)) {
          refreshList();
        } else if (tagName != null && !"".equals(tagName)) {
          Fragment fragment = getFragmentManager().findFragmentByTag(tagName);
          if (fragment != null) {
            fragment.getArguments().putBoolean("refresh_page", true);
            fragment.getArguments().putBoolean("isRefresh", true);
          }
        }
      }
    }
  }

  /**
   * Class used for Activities Adapter.
   */
  private class EventListAdapter extends BaseAdapter {
    final Context context;
    final int resourceId;
    JSONArray eventList;

    /**
     * Also points the fragment's searchList at this array, which later appends and notifications
     * depend on.
     */
    EventListAdapter(Context context, JSONArray eventList) {
      this.context = context;
      resourceId = R.layout.activity_list_items;
      this.eventList = eventList;
      searchList = eventList;
    }

    @Override
    public int getCount() {
      return eventList.length();
    }

    @Override
    public JSONObject getItem(int position) {
      // optJSONObject gives null for an index out of range or a value that is not an object.
      return eventList.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
      JSONObject temp = getItem(position);
      return temp.optLong("activityId");
    }

    /**
     * Only replaces the array reference; the caller must call notifyDataSetChanged.
     */
    private void swapList(JSONArray eventArray) {
      this.eventList = eventArray;
    }

    /**
     * Reuses recycled rows through ViewHolder and fills text, dates, colours and the complete
     * button from the row's JSON.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      View rootView = null;
      final ViewHolder holder;
      if (convertView == null) {
        holder = new ViewHolder();
        rootView = LayoutInflater.from(context).inflate(resourceId, null, false);
        holder.activityTitle = (TextView) rootView.findViewById(R.id.name);
        holder.activityDate = (TextView) rootView.findViewById(R.id.date);
        holder.tvDatePicker = (TextView) rootView.findViewById(R.id.datepicker);
        holder.complete = (ImageView) rootView.findViewById(R.id.complete);
        rootView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
        rootView = convertView;
      }
      JSONObject projectEventObject = getItem(position);
      // This row's own id. The retry in onMessageClick uses the id stored by markAsComplete.
      long activityId = projectEventObject.optLong("activityId");
      String activityTitle = projectEventObject
          .optString("subject");
      String startDate = projectEventObject
          .optString("startDate");
      String completedDate = projectEventObject
          .optString("endDate");
      String statusCode = projectEventObject.optString(
          "statusCode");
      holder.activityTitle.setText(activityTitle);
      holder.tvDatePicker.setVisibility(View.VISIBLE);
      // A statusCode of "4" shows the end date labelled "completed on" and hides the complete
      // button; any other code shows the start date and the button.
      if ("4".equalsIgnoreCase(statusCode)) {
        holder.tvDatePicker.setText(context.getResources().getString(R.string.completed_on));
        holder.activityDate.setText(completedDate);
        holder.complete.setVisibility(View.GONE);
      } else {
        holder.tvDatePicker.setText(context.getResources().getString(R.string.start));
        holder.activityDate.setText(startDate);
        holder.complete.setVisibility(View.VISIBLE);
      }
      String textColorString = projectEventObject.optString("textColor");
      String bgColorString = projectEventObject.optString("bgColor");
      int textColor = appUtil.getColor(textColorString);
      int bgColor = appUtil.getColor(bgColorString);
      // A colour of 0 from getColor counts as unset: the background falls back to white and the
      // texts to black, while any other value is used as given.
      if (bgColor == 0) {
        rootView.setBackgroundColor(Color.WHITE);
      } else {
        rootView.setBackgroundColor(bgColor);
      }
      if (textColor == 0) {
        holder.activityTitle.setTextColor(Color.BLACK);
        holder.tvDatePicker.setTextColor(Color.BLACK);
        holder.activityDate.setTextColor(Color.BLACK);
      } else {
        holder.activityTitle.setTextColor(textColor);
        holder.tvDatePicker.setTextColor(textColor);
        holder.activityDate.setTextColor(textColor);
      }
      // Starts completion for this row's id, then records the position that the response removes
      // from the list.
      holder.complete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          markAsComplete(getItemId(position));
          listPosition = position;
        }
      });
      return rootView;
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
      TextView activityTitle;
      TextView activityDate;
      TextView tvDatePicker;
      ImageView complete;
    }

  }
}
