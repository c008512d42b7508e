/*
 * Shows one project's milestones as a list, with actions to create, open and search them. In
 * normal mode it asks commonUtil.getProjectPeople for the project and fills the list from the
 * "children" array of the reply handled under the "getProjectById" service name. In search mode it
 * is built from arguments carrying the query, the current rows and the project JSON, then posts a
 * search whose "data" array fills the list. The floating button and row taps pass the project id
 * and billing method to create and view fragments, and also pass this fragment so they can report
 * back through onObjectSelect and trigger a reload. Submitting a query from the normal list opens
 * a new search instance, and collapsing the search item in that instance pops the back stack.
 */
package com.velviza.project;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives HTTP replies through OnHttpResponse, callbacks from child screens through
 * OnObjectSelect, and expand and collapse events of the search menu item through
 * OnActionExpandListener.
 */
public class MileStoneList extends Fragment implements OnHttpResponse, OnObjectSelect, MenuItemCompat.OnActionExpandListener {

    Context context;
    String fragmentName;
    AlertDialogUtil alertDialogUtil;
    AppCommonUtil commonUtil;
    FloatingActionButton floatingActionButton;
    /**
     * Holds the rows currently shown. Each response replaces it, and switchMileStoneList
     * serializes it into the search arguments and then clears it.
     */
    JSONArray mileStoneArray;
    /**
     * Holds the project JSON that supplies "id", "name" and "billingMethodName". It is set by
     * initMileStoneList or by the search arguments, and each "getProjectById" reply replaces it.
     */
    JSONObject detailObject;
    ListView lvMileStone;
    /**
     * An actionType of "search" marks a search instance, while any other value or null means the
     * normal project list. searchText holds the last submitted query.
     */
    String actionType, searchText;
    MenuItem miSearch;
    VelvizaHomePage velvizaHomePage;
    private TextView tvSearchLabel;
    private View searchHeaderDivider;
    TextView tvNoItemsFound;
    String objectRefName;

    public MileStoneList() {

    }

    /**
     * In normal mode this must run before onCreateView, because the load call and the
     * objectRefName line there read detailObject without a null check.
     */
    public void initMileStoneList(JSONObject objectValues) {
        detailObject = objectValues;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.item_of_interest, container, false);
        context = getActivity();

        floatingActionButton = (FloatingActionButton)view.findViewById(R.id.fab_createaction);
        int floatingButtonColor = AppCommonUtil.getColor(context, R.color.primary);
        floatingActionButton.setColor(floatingButtonColor);
        floatingActionButton.setVisibility(View.VISIBLE);

        commonUtil = new AppCommonUtil(context);
        alertDialogUtil = new AlertDialogUtil();

        velvizaHomePage = (VelvizaHomePage)getActivity();
        lvMileStone = (ListView)view.findViewById(R.id.item_of_interest_list);
        tvNoItemsFound = (TextView)view.findViewById(R.id.no_items_found);
        tvSearchLabel = (TextView)view.findViewById(R.id.tv_search_label);
        searchHeaderDivider = view.findViewById(R.id.search_header_divider);
        tvSearchLabel.setText(R.string.search_results);
        // When there are no arguments, neither branch runs, so no load starts here and
        // detailObject must already have been set through initMileStoneList.
        Bundle args = getArguments();
        if (args != null) {
            actionType = args.getString("actionType");
            fragmentName = args.getString("fragmentName");
            try {
                // In search mode the project and the current rows come from the arguments as JSON
                // strings. A missing argument becomes an empty array or object, and a parse failure
                // here leaves detailObject as an empty object if it was not set.
                if ("search".equals(actionType)) {
                    searchText = args.getString("searchText");
                    mileStoneArray = new JSONArray(args.getString("mileStoneArray") != null ? args.getString("mileStoneArray") : "[]");
                    detailObject = new JSONObject(args.getString("mileStoneData") != null ? args.getString("mileStoneData") : "{}");
                    // The saved query is searched again right away, and the rows restored above
                    // are replaced when the "searchMileStone" reply arrives.
                    getMileStoneBySearchText(searchText);
                }  else {
                    // Starts loading the project by id. The reply arrives later in onHttpResponse,
                    // which builds the adapter.
                    commonUtil.getProjectPeople(detailObject.optString("id"), MileStoneList.this, "");
                }
            } catch(JSONException e){
                Log.d("MileStoneList", "onCreateView: "+e.getMessage());
                if (detailObject == null) {
                    detailObject = new JSONObject();
                }
            }
        }

        objectRefName = detailObject.optString("name");

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The create screen gets this fragment as its callback, so after a save it can
                // send "createMileStone" to onObjectSelect and trigger a reload.
                MileStoneCreate mileStoneCreate = new MileStoneCreate();
                Bundle bundle = new Bundle();
                mileStoneCreate.initMileStoneCreate(MileStoneList.this);
                bundle.putString("isFrom", "Create");
                bundle.putString("projectId", detailObject.optString("id"));
                bundle.putString("billingMethodName", detailObject.optString("billingMethodName"));
                mileStoneCreate.setArguments(bundle);
                velvizaHomePage.switchFragment(mileStoneCreate,"MileStoneCreate");
            }
        });

        lvMileStone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ViewMileStone viewMileStone= new ViewMileStone();
                viewMileStone.initViewMileStone(MileStoneList.this);
                Bundle bundle = new Bundle();
                bundle.putString("isFrom", "Create");
                bundle.putString("projectId", detailObject.optString("id"));
                bundle.putString("billingMethodName", detailObject.optString("billingMethodName"));
                // The tag is the milestone's JSON string, set in getView, so the view screen
                // receives the whole row without fetching it again.
                bundle.putString("detailData", view.getTag().toString());
                bundle.putString("fragmentName", fragmentName);
                viewMileStone.setArguments(bundle);
                velvizaHomePage.switchFragment(viewMileStone, "MileStoneView");
            }
        });

        // Without this call onCreateOptionsMenu would not run, and the search item would never be
        // added.
        setHasOptionsMenu(true);

        // Calling this here applies the "isRefresh" argument once at creation, so a true value
        // also starts a project load.
        onHiddenChanged(false);
        return view;
    }

    @Override
    public void onHttpResponse(String response, String service)
            throws JSONException, ParseException {
        if("getProjectById".equals(service)) {
            JSONObject responseObject = new JSONObject(response).optJSONObject("responseObject");
            // If responseObject is missing or empty, the list, the adapter and the progress
            // overlay are all left as they were.
            if(responseObject != null && responseObject.length() != 0) {
                mileStoneArray = responseObject.optJSONArray("children");
                if (mileStoneArray == null) {
                    mileStoneArray = new JSONArray();
                }
                // Replacing the stored project means later create, open and search actions use the
                // freshly loaded id and billing method.
                detailObject = responseObject;
                lvMileStone.setAdapter(new MileStoneAdapter(context, mileStoneArray));
                commonUtil.setNoValue(mileStoneArray, tvNoItemsFound, lvMileStone, "No Milestones found.");
                ProgressOverlay.removeProgress();
            }

        } else if ("searchMileStone".equals(service)) {
            JSONObject jObj = new JSONObject(response);
            mileStoneArray = jObj.optJSONArray("data");
            if (mileStoneArray == null) {
                mileStoneArray = new JSONArray();
            }
            // Shows again the label, divider and list that onQueryTextSubmit hid while the new
            // search was running.
            tvSearchLabel.setVisibility(View.VISIBLE);
            searchHeaderDivider.setVisibility(View.VISIBLE);
            lvMileStone.setVisibility(View.VISIBLE);
            MileStoneAdapter mileStoneAdapter = new MileStoneAdapter(context, mileStoneArray);
            lvMileStone.setAdapter(mileStoneAdapter);
            commonUtil.setNoValue(mileStoneArray, tvNoItemsFound, lvMileStone, "No Milestones found.");
            ProgressOverlay.removeProgress();
            tvSearchLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads only when the arguments carry isRefresh true. This runs on every hide or show
        // change, including when the fragment is being hidden.
        if (getArguments() != null && getArguments().getBoolean("isRefresh", false)) {
            commonUtil.getProjectPeople(detailObject.optString("id"), MileStoneList.this, "");
        }

        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu,MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reuses the shared home page menu but shows only the search item, hiding the create and
        // advanced search items.
        inflater.inflate(R.menu.home_page_menu, menu);
        miSearch = menu.findItem(R.id.action_search);
        miSearch.setVisible(true);
        menu.findItem(R.id.action_create).setVisible(false);
        menu.findItem(R.id.action_advanced_search).setVisible(false);
        miSearch.setTitle("Search Milestone");

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(miSearch);
        searchView.setQueryHint("Search Milestone");

        MenuItemCompat.setOnActionExpandListener(miSearch, this);
        MenuItemCompat.setActionView(miSearch, searchView);

        // A search instance opens with the search item already expanded and the restored query
        // filled in. Focus is cleared and the keyboard hidden, so the query is shown but is not
        // being edited.
        if ("search".equals(actionType)) {
            searchView.setIconified(false);
            miSearch.expandActionView();
            searchView.setQuery(searchText, false);
            searchView.clearFocus();
            AppCommonUtil.hideSoftKeyboard(context, searchView);
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                // Returning false leaves text changes to SearchView's default handling, so typing
                // alone never starts a search.
                return false;
            }
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Inside a search instance a new query runs in place. The views stay hidden and
                // the rows empty until the reply shows them again.
                if ("search".equals(actionType)) {
                    tvSearchLabel.setVisibility(View.GONE);
                    searchHeaderDivider.setVisibility(View.GONE);
                    lvMileStone.setVisibility(View.GONE);
                    mileStoneArray = new JSONArray();
                    searchText = query.trim();
                    getMileStoneBySearchText(searchText);
                } else {
                    // From the normal list, a query opens a separate search instance instead of
                    // filtering this one.
                    switchMileStoneList("search", query.trim());
                }
                return false;
            }
        });
    }

    /**
     * Posts a request for the first 50 matches, starting at index 0 and sorted ascending by start
     * date, for the current project.
     */
    private void getMileStoneBySearchText(String query) {
        ConnectionList nameValue = new ConnectionList();
        nameValue.add(new VelvizaNameValuePair("iDisplayLength", "50"));
        nameValue.add(new VelvizaNameValuePair("iDisplayStart", "0"));
        nameValue.add(new VelvizaNameValuePair("numRecords", "50"));
        String projectId = detailObject.optString("id");
        // Falls back to "projectId" when "id" is empty. For example, with detailObject
        // {"projectId":"12"}, optString("id") returns "" and so "12" is sent.
        projectId = (projectId == null || "".equals(projectId)) ? detailObject.optString("projectId") : projectId;
        nameValue.add(new VelvizaNameValuePair("projectId", projectId));
        nameValue.add(new VelvizaNameValuePair("searchText", query));
        nameValue.add(new VelvizaNameValuePair("sortColumn", ""));
        nameValue.add(new VelvizaNameValuePair("sortColumnType", "startDate"));
        nameValue.add(new VelvizaNameValuePair("sSortDir_0", "asc"));
        nameValue.add(new VelvizaNameValuePair("startIndex", "0"));
        nameValue.add(new VelvizaNameValuePair("sortDir", "asc"));
        nameValue.add(new VelvizaNameValuePair("sessionKey",	VelvizaGlobalConfigData.getSessionKey()));
        // The reply comes back to onHttpResponse under the service name "searchMileStone".
        commonUtil.executeHttpCall(context, "dao/v6/projects?a=getAllMilestonesBySearchText",nameValue, MileStoneList.this, "post", "searchMileStone", false);
    }

    /**
     * Builds a new MileStoneList whose arguments hold exactly what onCreateView's search branch
     * reads: the query, actionType, and the current rows and project as JSON strings.
     */
    private void switchMileStoneList(String from, String query) {
        Bundle args = new Bundle();
        Fragment fragment = new MileStoneList();
        args.putString("fragmentName", this.getTag());
        args.putString("searchText",query);
        args.putString("actionType",from);
        args.putString("mileStoneArray", String.valueOf(mileStoneArray));
        args.putString("mileStoneData", String.valueOf(detailObject));
        // The Bundle keeps only the last value for a key, so this replaces the tag written under
        // "fragmentName" above.
        args.putString("fragmentName", fragmentName);
        fragment.setArguments(args);
        // The rows are cleared only after they have been serialized into the arguments.
        mileStoneArray = new JSONArray();
        VelvizaHomePage activity = (VelvizaHomePage) context;
        if (activity != null) {
            activity.switchFragment(fragment, AppConstants.OBJECT_PROJECTS+"_"+"MileStoneListSearch");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu selection first collapses an expanded search. In a search instance this
        // triggers onMenuItemActionCollapse, which pops the back stack.
        if (miSearch != null && miSearch.isActionViewExpanded()) {
            miSearch.collapseActionView();
        }
        // The home or up button also hides the soft keyboard before navigation.
        if (item.getItemId() == android.R.id.home){
            AppCommonUtil.hideSoftKeyboard(context, getView());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Serves rows by index from the array it was given. It keeps that reference, so reassigning
     * mileStoneArray has no effect on it, and each response therefore sets a new adapter.
     */
    private class MileStoneAdapter extends BaseAdapter {
        Context mContext;
        JSONArray list;

        MileStoneAdapter(Context context, JSONArray mileStoneArray){
            mContext = context;
            list = mileStoneArray;
        }

        @Override
        public int getCount() {
            // A null array would throw here. Both callers replace a missing array with an empty
            // one before passing it.
            return list.length();
        }

        @Override
        public Object getItem(int position) {
            return list.opt(position);
        }

        @Override
        public long getItemId(int position) {
            // The row's position doubles as its id, since the rows have no numeric key here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            // A recycled row view is reused as it is, and only a null convertView inflates a new
            // scope_list_item layout.
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.scope_list_item, parent, false);
            }

            TextView tvNumber = (TextView) view.findViewById(R.id.tv_number);
            TextView tvStatus = (TextView) view.findViewById(R.id.tv_status);
            TextView tvBusinessValue = (TextView) view.findViewById(R.id.tv_business_value);
            TextView tvNeedByDate = (TextView) view.findViewById(R.id.tv_need_by_date);
            TextView tvCreatedBy = (TextView) view.findViewById(R.id.tv_created_by);
            TextView lbNumber = (TextView) view.findViewById(R.id.lb_number);
            TextView lbBusinessValue = (TextView) view.findViewById(R.id.lb_business_value);
            TextView lbNeedByDate = (TextView) view.findViewById(R.id.lb_need_by_date);
            TextView lbCreatedBy = (TextView) view.findViewById(R.id.lb_created_by);
            LinearLayout llSummaryContainer = (LinearLayout) view.findViewById(R.id.summary_container);
            // INVISIBLE hides the summary block while keeping its space in the row layout.
            llSummaryContainer.setVisibility(View.INVISIBLE);

            // The row layout's labels are set again for milestone fields: name, assignee, start
            // date and end date.
            lbNumber.setText(R.string.name_string);
            lbBusinessValue.setText(R.string.assigned_to);
            lbNeedByDate.setText(R.string.start_date_string);
            lbCreatedBy.setText(R.string.end_date_string);


            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            int color = AppCommonUtil.getColor(mContext, R.color.primary);
            // The delete icon is tinted with the primary color and then hidden further down once
            // the row's data is filled in.
            ivDelete.setColorFilter(color, PorterDuff.Mode.SRC_IN);

            try {
                // get throws JSONException for an index out of range. The catch then logs it, and
                // the row keeps whatever a recycled view showed before.
                JSONObject object = (JSONObject) list.get(position);
                String name = object.optString("name");
                String status = object.optString("statusMeaning");
                String businessValue = object.optString("employeeName");
                String needByDate = object.optString("startDate");
                String createdAt = object.optString("endDate");

                tvNumber.setText(name);
                tvStatus.setText(status);
                tvBusinessValue.setText(businessValue);

                // optString returns "" for a missing key, so missing and empty dates both show as
                // "N/A".
                if (needByDate == null || "".equals(needByDate)) {
                    needByDate = "N/A";
                }

                if (createdAt == null || "".equals(createdAt)) {
                    createdAt = "N/A";
                }

                tvNeedByDate.setText(needByDate);
                tvCreatedBy.setText(createdAt);
                ivDelete.setVisibility(View.GONE);
                // The click listener reads this tag to pass the milestone's JSON to the view
                // screen.
                view.setTag(String.valueOf(list.get(position)));
            } catch (JSONException e) {
                Log.d("MileStoneList",":MileStoneAdapter:"+e.getMessage());
            }
            return view;
        }
    }

    @Override
    public void onObjectSelect(String objectValue, String fieldName, String action,
                               String objectRefName, boolean isFromCreate, String assignee, ViewGroup linearLayout) {
        // Only create and delete actions reload the list, and every other action is ignored.
        if ("createMileStone".equals(action) || "deleteMileStone".equals(action)) {
            // reload the milestone list after a one second delay
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    commonUtil.getProjectPeople(detailObject.optString("id"), MileStoneList.this, "");
                }
            }, 1000);
        }
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        // Collapsing search in a search instance pops the top back stack entry. Returning true
        // lets the collapse go ahead in either mode.
        if ("search".equals(actionType)) {
            getFragmentManager().popBackStack();
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        // Returning true allows the search item to expand, including the programmatic expand in
        // onCreateOptionsMenu.
        return true;
    }
}
