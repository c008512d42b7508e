package com.velviza.activities.event;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.adapters.EventsTasksAdapter;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.interfaces.APIResponseHandler;
import com.github.mrengineer13.snackbar.SnackBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>A Fragment to display the list of Events.</h1>
 * <p/>
 * <b>Note: </b> Events fragment extends Fragment and implements
 * APIResponseHandler, OnMessageClickListener and LoaderCallbacks.
 * </p>
 */
public class Events extends Fragment implements APIResponseHandler, SnackBar.OnMessageClickListener
        , LoaderManager.LoaderCallbacks<Cursor> {
    // Reference for the list view in the layout
    private ListView lvEvents;
    // Adapter for list view.
    private EventsTasksAdapter listAdapter;
    // Parent layout for list container.
    private ViewGroup listContainer;
    // Progress bar parent layout.
    private ViewGroup rlProgressContainer;
    // List's swipe to refresh layout helper.
    private SwipeRefreshLayout srlEventsList;
    // List has no message related swipe to refresh operation.
    private SwipeRefreshLayout srlEventsNoMessage;
    // Progress bar to show the view more loading.
    private ProgressBar pbViewMore;
    // For managing the list swipe to refresh.
    private int startIndex, staleCount, countOfRecords;
    // URL mapped for the events list.
    private String url;
    // Type of association.
    private String associationType;
    // List identifier string.
    private String listIdentifier;
    // Actionbar title string.
    private String actionBarTitleString;
    // Actionbar subtitle string.
    private String actionBarSubTitleString;
    // Scope of activity for the activities list.
    private String activityScope;
    // Selected employee id.
    private String selectedEmployeeId;
    // Selected tags id.
    private String selectedTags;
    // Status code of the activities.
    private String statusCode;
    // States weather the call is view more or not.
    private boolean isViewMore;
    // Context of the Events.
    private Context context;
    // For common functions of velviza app.(ex:getting app name, finding the internet connection,
    // get the list of drop down etc.)
    private AppCommonUtil commonUtil;
    // In which fragment the list is displayed. Ex: Events tab, Or Events Fragment
    // in all activity view details.
    private String isFrom, fragmentName;
    // Loader id of the list
    private int loaderId;
    // For preventing the server call if the server call is already made.
    private boolean isCalled;
    // id of the current object. ex: id for Account.
    private long objectId;
    // id of the current reference object. ex: account id for contact
    private long objectRefId;
    // name of the current reference object. ex: account name for contact
    private String objectRefName;

    /**
     * Builds the events list view, reads filter and identity arguments, wires paging and pull to
     * refresh, and fires the first server load.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Null value initialize for no data message.
        String noDataMessage = null;
        // Obtaining the layout for events list and asset it to a variable.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activities_list, container, false);
        // Initializing the activities list and getting it's layout reference.
        lvEvents = (ListView) rootView.findViewById(R.id.lv_activities);
        // Initializing the empty text and getting it's reference.
        TextView tvNoDataFound = (TextView) rootView.findViewById(R.id.tv_no_data_found);
        // Getting the reference for the progress bar container.
        rlProgressContainer = (RelativeLayout) rootView.findViewById(R.id.rl_progressContainer);
        // Getting the reference for list container layout.
        listContainer = (LinearLayout) rootView.findViewById(R.id.ll_list_container);
        // Initializing the list's layout and getting it's layout reference.
        srlEventsList = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_activities_list);
        // Initializing the no messages layout. And getting it's reference.
        srlEventsNoMessage = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_activities_no_message);
        // Disabling the swipe to refresh for the offline list.
        srlEventsList.setEnabled(false);
        /**
         * Getting the arguments from the bundle.
         */
        Bundle arguments = getArguments();

        // Without arguments the ids stay 0, url and listIdentifier stay null, and the filter
        // strings stay null rather than empty, so their empty-string checks in the request builder
        // no longer skip them.
        if (arguments != null) {
            // Getting list layout type of the events(ex: My Events, All Events).
            String listType = arguments.getString("type", null);
            // Getting no data found message and storing it to variable.
            noDataMessage = arguments.getString("noDataMessage", "");
            // Getting current object id and store it to
            // objectId variable.
            objectId = arguments.getLong("objectId", 0);
            // Getting current object ref id and store it in
            // objectRefId variable.
            objectRefId = arguments.getLong("objectRefId", 0);
            // Getting object ref name and store it in objectRefName variable.
            objectRefName = arguments.getString("objectRefName", null);
            // Getting the view type(ex:HomePage, View Activity) where the events list is loaded
            // and store it in isFrom variable.
            isFrom = arguments.getString("isFrom", null);
            // Getting the associationType for associate the tasks activities to current
            // object and store it in associationType variable.
            associationType = arguments.getString("associationType", null);
            // Getting the url mapped for the events list and store it in url variable.
            url = arguments.getString("url", null);
            // Getting the loader id and store it in loaderId variable.
            loaderId = arguments.getInt("loaderId", 0);
            /**
             * Getting the values which are used for events filter.
             */
            selectedEmployeeId = arguments.getString("selectedEmployeeId", "");
            // Filter values default to "" so the request builder can leave them out with a plain
            // equals check.
            activityScope = arguments.getString("activityScope", "");
            selectedTags = arguments.getString("selectedTags", "");
            statusCode = arguments.getString("statusCode", "");
            /**
             * Getting the fragment name.
             * Ex: ListViewAccounts.
             */
            fragmentName = arguments.getString("fragmentName", null);
            /**
             * Getting the actionbar title string.
             * Ex: Events, AppointmentsAndEvents, My Events etc.
             */
            actionBarTitleString = arguments.getString("actionBarTitle", "");
            /**
             * Getting the action bar sub title string.
             * Ex: Associated events.
             */
            actionBarSubTitleString = arguments.getString("actionBarSubTitle", "");
            /**
             * Creating the list identifier for
             * create the list with unique id.
             */
            listIdentifier = objectId + " : " + objectRefId + " : " + listType;
            // If the actionbar has title then append the title and sub title with the list identifier.
            if (actionBarTitleString != null) {
                // The identifier keys both the cached rows and the loader query, so every field
                // here changes which rows the list shows; for example 12 : 0 : my : Events : with
                // an empty subtitle.
                listIdentifier = objectId + " : " + objectRefId + " : " + listType
                        + " : " + actionBarTitleString + " : " + actionBarSubTitleString;
            }
        }
        // Getting the context object. And store it in context variable.
        context = getActivity();
        // Creating an instance for AppCommonUtils.
        commonUtil = new AppCommonUtil(context);
        // Initializing the staleCount and startIndex with default values.
        staleCount = 25;
        // staleCount starts at one page of 25 rows, matching numOfResults in the request.
        startIndex = 0;
        // Setting the no message text. Ex: No accounts
        tvNoDataFound.setText(noDataMessage);
        // Adding the footer layout to the activities list.
        // Loading footer view
        View footerView = LayoutInflater.from(context).inflate(R.layout.view_more_footer, lvEvents, false);
        // Getting reference for progress bar.
        pbViewMore = (ProgressBar) footerView.findViewById(R.id.pb_view_more);
        // Hiding the progress bar.
        pbViewMore.setVisibility(View.GONE);
        // Adding the footer view to the list.
        lvEvents.addFooterView(footerView, null, false);
        // Setting false for footer divider.
        lvEvents.setFooterDividersEnabled(false);
        // Sets the view to show if the adapter is empty.
        lvEvents.setEmptyView(srlEventsNoMessage);
        // Enable swipe to refresh
        srlEventsList.setEnabled(true);
        // Set list's layout for swipe to refresh.
        srlEventsList.setColorSchemeResources(android.R.color.holo_green_dark,
                android.R.color.holo_red_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_purple);
        // Sets the no message layout color for swipe to refresh.
        srlEventsNoMessage
                .setColorSchemeResources(android.R.color.holo_green_dark,
                        android.R.color.holo_red_dark,
                        android.R.color.holo_orange_dark,
                        android.R.color.holo_purple);
        // Initializing the Swipe to refresh listener for list and no message layout.
        PullToRefresh refresh = new PullToRefresh();
        // Both layouts share one listener so a pull on the empty view also reloads from row 0.
        srlEventsList.setOnRefreshListener(refresh);
        srlEventsNoMessage.setOnRefreshListener(refresh);
        String mixpanelName = getResources().getString(R.string.homepage);
        if ("home".equals(isFrom)) {
            mixpanelName = getResources().getString(R.string.homepage);
        } else if (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))) {
            mixpanelName = commonUtil.getObjectToApp(String.valueOf(objectId)) + ": Collaboration ";
        }
        AppAnalyticsUtil.setAnalytics(mixpanelName + ": " + getResources().getString(R.string.calendar_string) + ": " + "List");
        //Begins the list initialization
        loadListViewEvents(startIndex, false);
        // Getting the item click listener for the events list.
        lvEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes the hosting activity is VelvizaHomePage; any other host throws
                // ClassCastException.
                VelvizaHomePage page = (VelvizaHomePage) context;
                Bundle bundle = new Bundle();
                bundle.putLong("objectId", objectId);
                bundle.putLong("objectRefId", objectRefId);
                bundle.putString("objectRefName", objectRefName);
                bundle.putString("isFrom", isFrom);
                bundle.putString("activityType", "Events");
                bundle.putString("providerURIList", ListHelper.EVENT_LIST_URI.toString());
                bundle.putString("listIdentifierId", listIdentifier);
                // Home page lists always associate with Calendar instead of the passed association
                // type.
                bundle.putString("associationType", "home".equals(isFrom) ? "Calendar" : Events.this.associationType);
                bundle.putString("fragmentName", fragmentName);
                bundle.putInt("indexPosition", position);
                Fragment fragment = new ViewActivityObject();

                // If the events are viewing from homepage.
                if ("home".equals(isFrom)) {
                    ArrayList<String> collaborationSetting = commonUtil.getCollaborationSetting("Events");
                    // Documents is appended to the collaboration menu only for the home page view.
                    collaborationSetting.add("Documents");
                    bundle.putStringArrayList("rightMenuList", collaborationSetting);
                    fragment = new ActivitiesFragment();
                }
                // Transfer the bundle variable to the fragment.
                fragment.setArguments(bundle);
                // Switching to the fragment to bring the selected Events in activity view.
                page.switchFragment(fragment, (!"home".equals(isFrom) ? objectId == AppConstants.OBJECT_EMAIL ?
                        "ActivityViewViewEvents" : "AppViewEvents" : "ViewEvents") + "_" + objectId + "_" + objectRefId);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The progress view shows until either the loader returns cached rows or the server
        // responds.
        super.onActivityCreated(savedInstanceState);
        // Sets the layout for showing the ProgressLoader option.
        rlProgressContainer.setVisibility(View.VISIBLE);
        // Hides the list layout while loading the data.
        listContainer.setVisibility(View.GONE);
        // Instantiating the customized EventsTaskAdapter
        listAdapter = new EventsTasksAdapter(context, null, (int) objectId, getParentFragment(), "Events");
        // Sets the adapter for the list view.
        lvEvents.setAdapter(listAdapter);
        // Getting the scroll listener for the list to set the stale count.
        lvEvents.setOnScrollListener(new ScrollListener());
        // Getting the loader manager to load the event's list.
        LoaderManager manager = getLoaderManager();
        // Initializing the loader with loader id of the event's list and LoaderManager.LoaderCallbacks.
        manager.initLoader(loaderId, null, this);
    }

    /**
     * Invoked when the server returns response.
     *
     * @param resultCode the result code.
     * @param resultData the result data.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Ignores results after the fragment is detached, because getLoaderManager and the views
        // need an attached fragment.
        if (resultCode == Activity.RESULT_OK && isAdded()) {
            // Re-queries the provider, which the service call is expected to have updated, so the
            // cursor reflects the new rows.
            getLoaderManager().restartLoader(loaderId, null, this);
            int responseCode = 0;
            if (resultData.containsKey("response_code")) {
                responseCode = resultData.getInt("response_code");
            }
            String errorStatus = "";
            if (resultData.containsKey("error_status")) {
                errorStatus = resultData.getString("error_status");
            }
            boolean isViewMore = resultData.getBoolean("isViewMore", false);
            // If error status is empty.
            if ("".equals(errorStatus) && responseCode == 200) {
                if (resultData.containsKey("countOfRecords")) {
                    countOfRecords = resultData.getInt("countOfRecords");
                } else {
                    countOfRecords = 0;
                }
            } else {
                // Assumes a parent fragment exists; the error snackbar shows only while that
                // parent is visible to the user.
                if (getParentFragment().getUserVisibleHint()) {
                    ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), responseCode, this, errorStatus, true);
                }
                // -1 marks a failed view-more page so the scroll listener still allows a retry
                // through the view-more branch.
                if (isViewMore && countOfRecords == 0)
                    countOfRecords = -1;
            }
            // Hiding the progress bar of the view more
            if (isViewMore) {
                pbViewMore.setVisibility(View.GONE);
                // Clears the in-flight guard so the next scroll to the bottom can request another
                // page.
                isCalled = false;
                this.isViewMore = false;
            }
            // Hiding the progress bar when the api response received.
            rlProgressContainer.setVisibility(View.GONE);
            // Showing the list view again.
            listContainer.setVisibility(View.VISIBLE);
            // If there are no records and the response code is 200.
            if (countOfRecords == 0 && responseCode == 200) {
                // Shows the no data found view.
                srlEventsNoMessage.setVisibility(View.VISIBLE);
            } else {
                // Makes the list shows.
                srlEventsNoMessage.setVisibility(View.GONE);
                // Enable the swipe to refresh for the list layout.
                srlEventsList.setEnabled(true);
            }
            // Makes the swipe to refresh off when the list received the data from server.
            if (srlEventsList != null && srlEventsList.isRefreshing()) {
                srlEventsList.setRefreshing(false);
            }
            if (srlEventsNoMessage.isRefreshing()) {
                srlEventsNoMessage.setRefreshing(false);
            }
        }
    }

    /**
     * Method to load the Events when on create occurs or the view is refreshed. It will
     * call the API to get the data from the server.
     *
     * @param startIndex start index of records while loading the list.
     * @param isViewMore whether the call is made for view more.
     */
    private void loadListViewEvents(final int startIndex, boolean isViewMore) {
        /**
         * Creating a list and adding the attribute to shows the Events.
         */
        List<String> attrNames = new ArrayList<>();
        List<String> attrValues = new ArrayList<>();

        attrNames.add("sessionKey");
        attrValues.add(VelvizaGlobalConfigData.getSessionKey());
        attrNames.add("objectId");
        attrValues.add(String.valueOf(objectId));
        attrNames.add("objectRefId");
        attrValues.add(String.valueOf(objectRefId));
        attrNames.add("startIndex");
        attrValues.add(String.valueOf(startIndex));
        attrNames.add("numOfResults");
        // Page size must stay equal to the 25 used for staleCount and the paging checks in
        // ScrollListener.
        attrValues.add(String.valueOf(AppConstants.NUM_RECORDS));
        attrNames.add("statusCode");
        // statusCode is always sent as null first, and the real code is added as a second entry
        // when a filter is set.
        attrValues.add(null);

        if (!"".equals(activityScope)) {
            attrNames.add("activityScope");
            attrValues.add(activityScope);
        }

        if (!"".equals(selectedEmployeeId)) {
            attrNames.add("selectedEmployeeId");
            attrValues.add(selectedEmployeeId);
        }

        attrNames.add("isFromApp");
        attrValues.add(isFrom);
        attrNames.add("activityObjectId");
        attrValues.add("6");
        attrNames.add("b");
        attrValues.add("1");
        attrNames.add("isActType");
        attrValues.add("Appointment");

        // Tags go as {"id":[tag]}; with no filter an empty array is still sent under the same key.
        if (!"".equals(selectedTags)) {
            JSONArray tagArray = new JSONArray();
            tagArray.put(selectedTags);
            JSONObject tagObject = new JSONObject();
            try {
                tagObject.put("id", tagArray);
            } catch (JSONException e) {
                Log.d(Events.class.getSimpleName(), "getAllMyActivitiesByStartDateEndDate: " + e.getMessage());
            }
            attrNames.add("selectedTags");
            attrValues.add(tagObject.toString());
        } else {
            JSONArray selectTagsArr = new JSONArray();
            JSONObject selectedTagObject = new JSONObject();
            try {
                selectedTagObject.put("id", selectTagsArr);
            } catch (JSONException e) {
                Log.d(Events.class.getSimpleName(), "getAllMyActivitiesByStartDateEndDate: " + e.getMessage());
            }
            attrNames.add("selectedTags");
            attrValues.add(selectedTagObject.toString());
        }

        if (!"".equals(statusCode)) {
            attrNames.add("statusCode");
            attrValues.add(statusCode);
        }
        // Skips the call when there is no context, which happens if the fragment has no activity
        // yet.
        if (context != null) {
            // Service call to get the events data.
            AppUtil.startService(
                    context,
                    new StringBuilder().append(
                                    "https://").append("api.crm-service.example")
                            .append("/app/").append(url)
                            .toString(), AppConstants.OBJECT_ACTIVITIES, attrNames,
                    attrValues, startIndex, listIdentifier, this, ListHelper.EVENT_LIST_URI, null,
                    "event_list", "Events", isViewMore);
        }
    }

    /**
     * Sets the object details.
     *
     * @param objectRefId   the new object details
     * @param objectRefName the object ref name
     */
    public void setObjectDetails(long objectRefId, String objectRefName) {
        this.objectRefId = objectRefId;
        this.objectRefName = objectRefName;
    }

    /**
     * Method to refresh the Events list from the first record.
     */
    public void refreshEvents() {
        // Resets paging so scrolling fetches pages again from the first record.
        staleCount = 0;
        startIndex = 0;
        loadListViewEvents(startIndex, false);
    }

    @Override
    public void onMessageClick(Parcelable token, Bundle bundle) {
        // Retry from the error snackbar repeats the last request and restores the spinner if it
        // was a view-more load.
        if (isViewMore) {
            pbViewMore.setVisibility(View.VISIBLE);
        }
        loadListViewEvents(startIndex, isViewMore);
    }

    /**
     * This class is used to set the stale count for showing list.
     */
    private class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Does not show anything here.
        }

        /**
         * Prefetches the next page when scrolling past staleCount, and loads a view-more page when
         * the footer row is reached.
         */
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Gets the position of the last record including the view more.
            int position = firstVisibleItem + visibleItemCount;
            // Checks whether the stale count is lesser than number of records
            // and "view more" is not shown.
            if (position != totalItemCount && (position > staleCount) &&
                    (staleCount < countOfRecords || countOfRecords == 0)) {
                // Updates the stale count with the next list size.
                staleCount += 25;
                // Fetches the next set of records.
                loadListViewEvents(position - 1, false);
                // Checks whether the last record is displayed i.e, when "view more" is displayed
                // paging can be performed.
            } else if (totalItemCount > 25 && position == totalItemCount &&
                    (totalItemCount < countOfRecords || countOfRecords == -1) && !isCalled) {
                // Updates the start index for the next set of records.
                startIndex = totalItemCount - 1;
                // The footer counts as an item, so the next start index is totalItemCount - 1; for
                // example 26 items gives start 25 and stale 50.
                staleCount = startIndex + 25;
                // Checks whether the internet connection is established
                if (commonUtil.isConnectingToInternet()) {
                    // Prevents multiple calls to server
                    isCalled = true;
                    // Displays the progress bar for "view more"
                    pbViewMore.setVisibility(View.VISIBLE);
                    // Records that the pending request is a view-more load so a retry and the
                    // response handling know to hide the footer spinner.
                    isViewMore = true;
                    // Fetches the next set of records.
                    loadListViewEvents(startIndex, true);
                    // If there is no network connectivity, Displays a message that the internet connection is not available.
                } else {
                    // Hides the progress bar for "view more"
                    pbViewMore.setVisibility(View.GONE);
                    // Displays the snackBar to show the network connectivity.
                    ConnectionErrorSnackBar.showConnectionErrorSnackBar(getActivity(), 0, Events.this, "Unable to connect. Try again after enabling the network connection. ", true);
                }
            }
        }
    }

    /**
     * Performs the swipe to refresh operation to the list.
     */
    private class PullToRefresh implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Reloads the list from the first record.
            loadListViewEvents(0, false);
        }
    }

    /**
     * Reads cached rows for this list only, ordered by sort_field_value.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Uri to the data.
        Uri eventUri = ListHelper.EVENT_LIST_URI;
        // Condition to displays the specific projection.
        String selection = "list_identifier=?";
        // Gets the fetched data for the list.
        String selectionArg[] = new String[]{listIdentifier};
        // Sort order for the data to be displayed.
        String sortOrder = "sort_field_value ASC";

        // Returns the CursorLoader instance.
        return new CursorLoader(context, eventUri, null, selection, selectionArg, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Check if cursor has data to load.
        if (data.getCount() > 0) {
            // Hide the progress bar when the data is loaded in the list.
            rlProgressContainer.setVisibility(View.GONE);
            // Shows the listView
            listContainer.setVisibility(View.VISIBLE);
        } else if (!commonUtil.isConnectingToInternet()) {
            srlEventsNoMessage.setVisibility(View.VISIBLE);
        }
        // Swap the new loaded cursor.
        listAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Swap the null value of cursor.
        listAdapter.swapCursor(null);
    }
}
