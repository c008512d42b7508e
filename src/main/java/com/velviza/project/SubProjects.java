/*
 * Shows the sub projects of the parent project whose id and name arrive in the fragment arguments,
 * and lets the user add or remove them. onCreateView and onHiddenChanged ask
 * AppCommonUtil.getProjectPeople for data with this fragment as callback, and onHttpResponse turns
 * a "getProjectById" reply into DropDown rows for SubProjectAdapter. The create menu opens a
 * chooser that either opens ProjectCreate or a CommonSearchSelect whose pick returns through
 * onObjectSelect to addSubProject. Each row's delete icon asks for confirmation, and the answer
 * comes back through onAlertResponse to deleteSubProject. Successful add or remove replies reload
 * the list.
 */
package com.velviza.project;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the sub projects of a project.
 */
public class SubProjects extends Fragment implements OnAlertResponse, OnHttpResponse, OnObjectSelect {
    /**
     * Hosting activity, set in onCreateView, used for dialogs, toasts, the adapter and HTTP calls.
     */
    private Context context;
    private AppCommonUtil commonUtil;
    private String objectRefName;
    /**
     * Parent project id; stays 0 when the argument is missing, which skips the first load in
     * onCreateView.
     */
    private long objectRefId;
    TextView tvSettingsMessage, noDataFound, tvSearchLabel;
    ListView commonList;
    /**
     * Replaced by a new list on every "getProjectById" reply and handed to a new adapter, so the
     * adapter and this field share one list.
     */
    List<DropDown> valuesList = null;
    SubProjectAdapter subProjectData;
    String fragmentName;

    protected DefaultConstants defaultConstants;
    VelvizaHomePage velvizaHomePage;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The common_list layout supplies the list, the no-data text, a search label and a
        // settings message.
        View rootView = inflater.inflate(R.layout.common_list, container, false);
        commonList = (ListView)rootView.findViewById(R.id.common_list);
        noDataFound = (TextView)rootView.findViewById(R.id.no_data);
        tvSearchLabel = (TextView)rootView.findViewById(R.id.tv_search_label);
        tvSettingsMessage = (TextView)rootView.findViewById(R.id.settings_message);
        // The host activity must be a VelvizaHomePage or this cast throws a ClassCastException.
        velvizaHomePage = (VelvizaHomePage)getActivity();
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        context = (Context) getActivity();
        commonUtil = new AppCommonUtil(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys fall back to a null name and an id of 0.
            objectRefName = (bundle.containsKey("objectRefName")) ? bundle
                    .getString("objectRefName") : null;
            objectRefId = (bundle.containsKey("objectRefId")) ? bundle
                    .getLong("objectRefId") : 0;
            fragmentName = bundle.getString("fragmentName");
            if (objectRefId != 0) {
                commonUtil.getProjectPeople(String.valueOf(objectRefId),this, "");
            }
        }
        // Calling the hidden-state handler directly sets the action bar title at creation and,
        // when objectType is "Project" or isRefresh is set, sends another load request.
        this.onHiddenChanged(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The shared home page menu is reused with only the create action left visible.
        inflater.inflate(R.menu.home_page_menu, menu);
        MenuItem create = menu.findItem(R.id.action_create);
        MenuItem search = menu.findItem(R.id.action_search);
        MenuItem advancedSearch = menu.findItem(R.id.action_advanced_search);
        MenuItem actionFilter = menu.findItem(R.id.action_filter);
        create.setVisible(true);
        search.setVisible(false);
        advancedSearch.setVisible(false);
        actionFilter.setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                break;
            case R.id.action_create:
                // showCreateDialog picks its branch by comparing the chosen label with the first
                // two of these exact strings; any other label opens the search for an existing
                // project.
                String values[] = new String[]{"Create New Project","From Another Project", "Add Existing Project" };
                showCreateDialog(context, values);
                break;
        }
        // Falls through to super for every item, including the create action handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Runs each time the fragment becomes visible again, for example when returning from
            // ProjectCreate.
            velvizaHomePage.updateActionBarDetails(objectRefName,"Sub Projects");
            Bundle bundle = getArguments();
            if (bundle != null) {
                String objectRefType = (bundle.containsKey("objectType")) ? bundle
                        .getString("objectType") : null;
                // switchProjectCreate sets isRefresh in these arguments and nothing here clears
                // it, so after one create every later showing reloads the list.
                if ((objectRefType != null && "Project".equals(objectRefType)
                ) || bundle.getBoolean("isRefresh")) {
                    commonUtil.getProjectPeople(String.valueOf(objectRefId),this, "");
                }
            }
        }

    }


    @Override
    public void onAlertResponse(int result, String resultFor, View errorView) {
        // Only delete confirmations whose view carries a DropDown tag, set on the delete icon by
        // the adapter, are acted on.
        if ("deleteProject".equals(resultFor) && errorView.getTag() instanceof DropDown) {
            DropDown dropDown = (DropDown) errorView.getTag();
            // Any button other than the positive one leaves the sub project in place.
            if (result == AlertDialog.BUTTON_POSITIVE) {
                deleteSubProject(dropDown.getId(), dropDown.getName());
            }
        }
    }

    @Override
    public void onHttpResponse(String response, String responseFor) throws JSONException, ParseException {
        // Responses that arrive after the fragment is hidden or detached are dropped, but the
        // progress overlay is still cleared for them.
        if (response != null && !this.isVisible()) {
            ProgressOverlay.removeProgress();
        }
        // The branch is chosen by the responseFor tag given when the request was issued.
        if (response != null && this.isVisible()) {
            if ("getProjectById".equals(responseFor)) {
                JSONObject subProjectsDetail = new JSONObject(response);
                JSONObject responseSubProjectObj = subProjectsDetail.optJSONObject("responseObject");
                JSONArray subProjectJsonArray = responseSubProjectObj.getJSONArray("subProjects");
                valuesList = new ArrayList<DropDown>();
                // An empty array shows the no-data message; a non-empty one hides both the no-data
                // and settings messages.
                if (subProjectJsonArray.length() != 0) {
                    noDataFound.setVisibility(View.GONE);
                    tvSettingsMessage.setVisibility(View.GONE);
                } else {
                    noDataFound.setVisibility(View.VISIBLE);
                    noDataFound.setText(R.string.no_sub_project_found);
                }
                for (int i = 0; i < subProjectJsonArray.length(); i++) {
                    JSONObject jObject = subProjectJsonArray.getJSONObject(i);
                    DropDown dropDown = new DropDown();
                    // A missing id or name becomes an empty string; the whole JSON object is kept
                    // as object data so the adapter can read dates, status and creator.
                    String id = jObject.has("id") ? jObject.getString("id") : "";
                    String name = jObject.has("name") ? jObject.getString("name") : "";
                    dropDown.setId(id);
                    dropDown.setName(name);
                    dropDown.setObjectData(jObject);
                    valuesList.add(dropDown);
                }
                // A new adapter is built on each load instead of updating the old one.
                subProjectData = new SubProjectAdapter(context,R.layout.firmlist_row_items, valuesList);
                commonList.setAdapter(subProjectData);
                ProgressOverlay.removeProgress();
            } else if ("removeSubProject".equals(responseFor)) {
                JSONObject projectMilestoneObj = new JSONObject(response);
                // The default "Y" means a reply without this field counts as success and triggers
                // a reload.
                String isSubProjectRemoved = projectMilestoneObj.optString("isSubProjectRemoved", "Y");
                if ("Y".equals(isSubProjectRemoved)) {
                    Toast.makeText(context, " Sub project removed successfully.", Toast.LENGTH_SHORT).show();
                    commonUtil.getProjectPeople(String.valueOf(objectRefId), this, "");
                }
                // Cleared whether or not the removal succeeded.
                ProgressOverlay.removeProgress();
            } else if ("addSubProject".equals(responseFor)) {
                // The add reply is not inspected; any non-null response is treated as success.
                Toast.makeText(context, "Sub project added successfully.", Toast.LENGTH_LONG).show();
                commonUtil.getProjectPeople(String.valueOf(objectRefId), this, "");
                ProgressOverlay.removeProgress();
            }
        }

    }

    @Override
    public void onObjectSelect(String objectId, String objectValue, String boName, String objectName, boolean isRefresh, String actionType, ViewGroup viewGroup) {
        // The search tag is built as "Select SubProject_" plus the parent id, e.g. "Select
        // SubProject_42", so the suffix is dropped to match the case label.
        if (boName.startsWith("Select SubProject")) {
            boName = "Select SubProject";
        }
        switch (boName) {
            case "Select SubProject":
                // A null or empty id, as when nothing was picked, sends no request.
                if (objectId != null && !"".equals(objectId)) {
                    addSubProject(objectId);
                }
                break;
        }
    }


    /**
     * DeleteSubProject
     */
    public void deleteSubProject(String id, String name) {
        // Sends both ids and names plus the session key as a "get" request tagged
        // "removeSubProject", handled in onHttpResponse.
        ConnectionList removeSubProject = new ConnectionList();
        removeSubProject.add(new VelvizaNameValuePair("subProjectId", id));
        removeSubProject.add(new VelvizaNameValuePair("parentProjectId", String.valueOf(objectRefId)));
        removeSubProject.add(new VelvizaNameValuePair("subProjectName", name));
        removeSubProject.add(new VelvizaNameValuePair("parentProjectName", objectRefName));
        removeSubProject.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/v5/project?a=removeSubProject",removeSubProject, this, "get", "removeSubProject", false);
    }


    /**
     * Add another Sub project
     */
    public void addSubProject(String id) {
        // The chosen id is wrapped as an object holding a one-element array, e.g. id "17" becomes
        // {"id":["17"]}, and posted with the parent id, name and session key under the tag
        // "addSubProject".
        ConnectionList elements = new ConnectionList();
        JSONArray subProjectIdList = new JSONArray();
        subProjectIdList.put(id);
        JSONObject subProject = new JSONObject();
        try {
            subProject.put("id", subProjectIdList);
        } catch (JSONException e) {
            Log.d("CommonSearchSelect", "requestSearch: " + e.getMessage());
        }
        elements.add(new VelvizaNameValuePair("selectedProjectIds", subProject.toString()));
        elements.add(new VelvizaNameValuePair("parentProjectId", String.valueOf(objectRefId)));
        elements.add(new VelvizaNameValuePair("parentProjectName", objectRefName));
        elements.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/v5/projects?a=addSubProjects", elements, this, "post", "addSubProject", false);
    }

    /**
     * Show the create dialog
     */
    public void showCreateDialog(final Context context, final String values[]) {

        // Item 0 is preselected and the item listener does nothing; the choice is read only when
        // OK is pressed.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle("Select");
        alertDialogBuilder.setSingleChoiceItems(values, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {

            }
        });
        alertDialogBuilder.setPositiveButton(context.getResources().getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Because item 0 starts checked and a single-choice list cannot be
                        // unchecked, this position always indexes into values.
                        int position = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        if ("Create New Project".equals(values[position])) {
                            switchProjectCreate("New_Project");
                        } else if ("From Another Project".equals(values[position])) {
                            switchProjectCreate("from_another_project");
                        } else{
                            CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                            // The parent id suffix keeps the tag distinct per project;
                            // onObjectSelect strips it back off.
                            String tagName = "Select SubProject" + "_" + objectRefId;
                            commonSearchSelect.initCommonSearchSelect(SubProjects.this, tagName, false);
                            Bundle bundle = new Bundle();
                            // The dialog's context must be a VelvizaHomePage for this cast to
                            // work.
                            VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                            commonSearchSelect.setArguments(bundle);
                            velvizaHomePage.switchFragment(commonSearchSelect, String.valueOf(objectRefId) + "_CommonSearchSelect");
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton(context.getResources().getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // The dialog made by create() is discarded; show() builds and shows its own.
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }


    /**
     * Sub Project create.
     */
    public void switchProjectCreate(String type) {
        // Setting isRefresh on this fragment's own arguments makes onHiddenChanged reload the list
        // when the user returns; refresh_page is not read in this class.
        getArguments().putBoolean("isRefresh", true);
        getArguments().putBoolean("refresh_page", true);
        Bundle bundle = new Bundle();
        ProjectCreate subProjectCreate = new ProjectCreate();
        // ProjectCreate gets the action, the type that separates a new project from a copy, the
        // parent id as dependentObjectRefId and this fragment's tag to return to.
        bundle.putString("actionType", "AddProject");
        bundle.putString("tagName", type);
        bundle.putString("dependentObjectRefId", String.valueOf(objectRefId));
        bundle.putString("fragmentName", this.getTag());
        subProjectCreate.setArguments(bundle);
        velvizaHomePage.switchFragment(subProjectCreate, "subProjectCreate");
    }

    /**
     * Adapter for the sub project list.
     */
    private class SubProjectAdapter extends ArrayAdapter<DropDown> {
        /**
         * Kept separately from the superclass so getView can inflate rows and build dialogs.
         */
        Context context;
        int resourceId;
        /**
         * Same list object as valuesList; getCount and getView read it directly.
         */
        List<DropDown> list;
        int padding;

        SubProjectAdapter(Context context, int resourceId, List<DropDown> list) {
            super(context, resourceId, list);
            this.context = context;
            this.list = list;
            this.resourceId = resourceId;
            // Ten density-independent pixels converted to pixels for this device.
            padding = (int) commonUtil.convertDpValueToPx(context, 10);

        }


        @Override
        public int getCount() {
            // Counts the held list directly rather than going through the superclass.
            return list.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull final ViewGroup parent) {
            View listViewSubProject = convertView;
            // Recycled rows are reused; new rows always inflate scope_list_item, not the resource
            // id given to the constructor.
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                listViewSubProject = inflater.inflate(R.layout.scope_list_item, parent, false);
            }

            TextView scopeSummary, scopeStatus, scopeBusinessValue, scopeNeedByDate, scopeCreatedBy, scopeNumber;
            TextView lbSummary, lbBusinessValue, lbNeedByDate,lbNumber;
            ImageView ivDeleteSubProject = (ImageView) listViewSubProject.findViewById(R.id.iv_delete);
            // Tints the delete icon with the primary color on every bind.
            ivDeleteSubProject.setColorFilter(AppCommonUtil.getColor(context,R.color.primary), PorterDuff.Mode.SRC_IN);

            scopeNumber = (TextView) listViewSubProject.findViewById(R.id.tv_number);
            scopeSummary = (TextView) listViewSubProject.findViewById(R.id.tv_summary);
            scopeStatus = (TextView) listViewSubProject.findViewById(R.id.tv_status);
            scopeBusinessValue = (TextView) listViewSubProject.findViewById(R.id.tv_business_value);
            scopeNeedByDate = (TextView) listViewSubProject.findViewById(R.id.tv_need_by_date);
            scopeCreatedBy = (TextView) listViewSubProject.findViewById(R.id.tv_created_by);

            lbNumber = (TextView) listViewSubProject.findViewById(R.id.lb_number);
            lbSummary = (TextView) listViewSubProject.findViewById(R.id.lb_summary);
            lbBusinessValue = (TextView) listViewSubProject.findViewById(R.id.lb_business_value);
            lbNeedByDate = (TextView) listViewSubProject.findViewById(R.id.lb_need_by_date);
            // The row layout's labels are relabelled for projects: the number slot shows the name,
            // summary shows duration, business value shows priority and need-by shows the creation
            // date.
            lbNumber.setText(R.string.name_string);
            lbSummary.setText(R.string.duration_string);
            lbBusinessValue.setText(R.string.priority_string);
            lbNeedByDate.setText(R.string.created_on_string);


            try {
                DropDown dropDown = list.get(position);
                JSONObject dropDownObject = (JSONObject) dropDown.getObjectData();
                String number = dropDownObject.optString("name");
                String startDate = dropDownObject.optString("startDate");
                String endDate = dropDownObject.optString("endDate");
                // An empty end date shows as N/A; for example start "S" with no end gives "S-N/A".
                String duration = startDate + "-" + (endDate != null && !"".equals(endDate) ? endDate : "N/A");
                String meaning = dropDownObject.optString("statusMeaning");
                // Despite its name this holds the priority meaning and fills the business value
                // view, while meaning holds the status meaning.
                String statusMeaning = dropDownObject.optString("priorityMeaning");
                String createdByName = dropDownObject.optString("createdByName");
                scopeNumber.setText(number);
                scopeSummary.setText(duration);
                scopeStatus.setText(meaning);
                scopeBusinessValue.setText(statusMeaning);
                scopeCreatedBy.setText(createdByName);
                scopeNeedByDate.setText(dropDownObject.optString("creationDate"));
                // The tag lets onAlertResponse recover the sub project, since the icon is passed
                // along as the alert's view.
                ivDeleteSubProject.setTag(dropDown);
                ivDeleteSubProject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is tagged "deleteProject" and reports the answer back through
                        // onAlertResponse on this fragment.
                        new AlertDialogUtil().alertDialogBuilder(context, "Are you sure you want to remove this subproject from the project?", 2,
                                SubProjects.this, "deleteProject", 1, ivDeleteSubProject);
                    }
                });


            } catch (Exception e) {
                // Any failure, such as object data that is not a JSONObject, is logged and the row
                // is returned with whatever was filled in.
                Log.d("CasesScope", ":ContactAdapter:" + e.getMessage());
            }


            return listViewSubProject;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions, so they change when the list reloads.
            return position;
        }

    }
}
