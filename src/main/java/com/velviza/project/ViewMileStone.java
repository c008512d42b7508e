/*
 * Shows one project milestone read-only, built from a milestone JSON string passed in the fragment
 * arguments. onCreateView inflates the form and attaches a rich-text editor to the description,
 * and onViewCreated reads the arguments and fills the fields through mileStoneView. Menu actions
 * post a status change, open MileStoneCreate for editing, or confirm and post a delete. Server
 * replies come back through onHttpResponse, which picks its branch by request-code string.
 * mileStoneView sets the shared fields mileStoneId, mileStoneName and status, which later
 * requests, the action bar title and the mark-complete item read.
 */
package com.velviza.project;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.apptivorte.editor.RTEditText;
import com.apptivorte.editor.RTManager;
import com.apptivorte.editor.RTToolbar;
import com.apptivorte.editor.api.RTApi;
import com.apptivorte.editor.api.RTMediaFactoryImpl;
import com.apptivorte.editor.api.RTProxyImpl;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as callback target for three flows: edit results (OnObjectSelect), HTTP replies
 * (OnHttpResponse) and the delete confirmation dialog (OnAlertResponse).
 */
public class ViewMileStone extends Fragment implements OnObjectSelect, OnHttpResponse, OnAlertResponse {
    /**
     * JSON of the milestone now shown; replaced after an edit, a status change or a refresh so
     * that Edit and View Task use the latest copy.
     */
    private String detailData;
    private String mileStoneName;
    private VelvizaHomePage velvizaHomePage;
    ViewGroup vgAmount;
    View amountView;
    private String projectId;
    /**
     * Filled only by mileStoneView from the "id" key, so it stays null until a render succeeds;
     * the status change, delete and refresh requests send it.
     */
    private String mileStoneId;
    private String billingMethodName;
    AppCommonUtil commonUtil;
    /**
     * Holds the "statusMeaning" text; "Completed" hides the mark-complete menu item.
     */
    private String status;
    AlertDialogUtil alertDialogUtil;
    private Context context;
    DefaultConstants defaultConstants;
    String currencyCode;
    /**
     * Null until onCreateOptionsMenu runs, which is why mileStoneView checks it before use.
     */
    MenuItem miMarkAsComplete;
    RTEditText etDescription;
    /**
     * Tag of the fragment that opened this one, looked up to pass refresh flags back to it.
     */
    String fragmentName;

    /**
     * onHiddenChanged casts this to MileStoneList, so it must be a MileStoneList whenever the
     * refresh_page argument is set.
     */
    OnObjectSelect callBack;

    /**
     * Call before the fragment is shown so a successful delete can notify the caller.
     */
    public void initViewMileStone(
            OnObjectSelect callBack) {
        this.callBack = callBack;
    }

    /**
     * Root view inflated in onCreateView; mileStoneView finds every field inside it, so it must
     * not run before onCreateView.
     */
    View renderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        context = getActivity();
        velvizaHomePage = (VelvizaHomePage) getActivity();
        commonUtil = new AppCommonUtil(context);
        alertDialogUtil = new AlertDialogUtil();
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        renderView = (inflater).inflate(R.layout.milestone_create, container, false);

        // The proxy needs an Activity, so this relies on the context being the hosting activity;
        // the manager gets a fresh empty Bundle, so no saved editor state is restored.
        RTApi rtApi = new RTApi(context, new RTProxyImpl((Activity) context), new RTMediaFactoryImpl(context, true));
        RTManager rtManager = new RTManager(rtApi, new Bundle());


        etDescription = (RTEditText)
                renderView.findViewById(R.id.et_description);
        RTToolbar rtToolbar = (RTToolbar) renderView.findViewById(R.id.rte_toolbar);
        ViewGroup rteToolbarContainer = (ViewGroup) renderView.findViewById(R.id.rte_toolbar_container);

        // Starts rich-text mode with empty text; the real description is loaded later by
        // mileStoneView.
        if (etDescription != null && !"".equals(etDescription)) {
            etDescription.setRichTextEditing(true, "");
        }

        // The toolbar is registered only if the layout contains it, while the editor below is
        // registered either way.
        if (rtToolbar != null) {
            rtManager.registerToolbar(rteToolbarContainer, rtToolbar);
        }

        rtManager.registerEditor(etDescription, true);

        return renderView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments, detailData stays null and mileStoneView's JSON parse fails into its
        // log-only catch, leaving the fields empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getString("projectId");
            detailData = bundle.getString("detailData");
            billingMethodName = bundle.getString("billingMethodName");
            fragmentName = bundle.getString("fragmentName");
        }

        // The currency is shown next to the amount only under milestone billing.
        currencyCode = defaultConstants.getUserData().getCurrencyCode();

        // Required-field markers are hidden in the name and assigned-to rows because nothing is
        // entered on this screen.
        ViewGroup vgMileStoneName = (ViewGroup) renderView.findViewById(R.id.mile_stone_container);
        View mandatoryIconMileStoneName = vgMileStoneName.findViewById(R.id.view_mandatory);
        mandatoryIconMileStoneName.setVisibility(View.GONE);

        ViewGroup vgAssignedTo = (ViewGroup) renderView.findViewById(R.id.assigned_to_container);
        View mandatoryIconAssignedTo = vgAssignedTo.findViewById(R.id.view_mandatory);
        mandatoryIconAssignedTo.setVisibility(View.GONE);

        // The View Task button fetches the milestone again by the "id" in detailData; the reply,
        // tagged "getMileStoneById", opens ProjectTeam.
        Button btViewTask = (Button) renderView.findViewById(R.id.bt_view_task);
        btViewTask.setVisibility(View.VISIBLE);
        btViewTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject jsonObject = new JSONObject(detailData);
                    commonUtil.getMileStoneById(jsonObject.optString("id"), projectId, ViewMileStone.this, "getMileStoneById");
                } catch (JSONException e) {
                    Log.d("ViewMileStone::", "onOptionsItemSelected: " + e.getMessage());
                }
            }
        });

        mileStoneView(detailData);
        // Called by hand so the first display runs the same refresh check and sets the action bar
        // title, since the framework calls onHiddenChanged only when visibility changes.
        onHiddenChanged(false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the activity or earlier inflations, so the view-page
        // menu does not appear twice.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.app_viewpage_menu, menu);
        menu.findItem(R.id.action_delete).setVisible(true);
        menu.findItem(R.id.action_edit).setVisible(true);
        menu.findItem(R.id.action_capture).setVisible(false);
        this.miMarkAsComplete = menu.findItem(R.id.action_approved);
        // status is null if the menu is built before any render, which leaves the item visible;
        // mileStoneView hides it later if the milestone turns out completed.
        if ("Completed".equals(status)) {
            this.miMarkAsComplete.setVisible(false);
        } else {
            this.miMarkAsComplete.setVisible(true);
            miMarkAsComplete.setTitle("Mark As Complete");
            miMarkAsComplete.setIcon(R.drawable.markcomplete);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        MileStoneCreate mileStoneCreate;
        ConnectionList connectionList = new ConnectionList();
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_approved:
                // Status-change request marking the milestone "Completed"; its reply is handled in
                // onHttpResponse under "changeMileStoneStatus".
                connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
                connectionList.add(new VelvizaNameValuePair("projectId", projectId));
                connectionList.add(new VelvizaNameValuePair("milestoneId", mileStoneId));
                connectionList.add(new VelvizaNameValuePair("statusCode", "4"));
                connectionList.add(new VelvizaNameValuePair("statusName", "Completed"));
                connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                commonUtil.executeHttpCall(context, "dao/v5/projects?a=changeMilestoneStatus", connectionList, this, "post", "changeMileStoneStatus", false);

                break;
            case R.id.action_edit:
                // The edit screen gets this fragment as its callback, so a saved edit comes back
                // through onObjectSelect and re-renders here.
                mileStoneCreate = new MileStoneCreate();
                mileStoneCreate.initMileStoneCreate(ViewMileStone.this);
                Bundle bundle = new Bundle();
                bundle.putString("isFrom", "Edit");
                bundle.putString("projectId", projectId);
                bundle.putString("billingMethodName", billingMethodName);
                bundle.putString("detailData", detailData);
                mileStoneCreate.setArguments(bundle);
                velvizaHomePage.switchFragment(mileStoneCreate, "MileStoneCreate");
                break;
            case R.id.action_delete:
                // Only opens the dialog; the delete request itself is sent from onAlertResponse
                // once the user confirms.
                alertDialogUtil.alertDialogBuilder(context, "Are you sure you want to delete this milestone?", 2, this, "deleteMileStone", 1, null);
                break;
        }
        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onObjectSelect(String objectName, String detailValue,
                               String childResponse, String fromObject, boolean onOpen, String detailsData,
                               ViewGroup viewGroup) {

        // Of the callback arguments only detailValue is used: it becomes the new detailData and is
        // rendered, and the page is flagged for refresh.
        this.detailData = detailValue;
        mileStoneView(detailValue);
        commonUtil.addRefreshPage(ViewMileStone.this);

    }


    @Override
    public void onHttpResponse(String response, String requestCode)
            throws JSONException, ParseException {
        // A null response skips every branch, including removal of the progress overlay.
        if (response != null) {
            ProgressOverlay.removeProgress();
            // The reply is treated as the updated milestone JSON; re-rendering it sets status to
            // "Completed", which hides the mark-complete item.
            if ("changeMileStoneStatus".equals(requestCode)) {
                detailData = response;
                mileStoneView(response);
                commonUtil.addRefreshPage(ViewMileStone.this);
                Toast.makeText(context, "Milestone marked as completed successfully." , Toast.LENGTH_LONG).show();
            }else if ("deleteMileStone".equals(requestCode)) {
                // The screen closes and the caller is told only when "isDeleted" is "Y"; the toast
                // below is shown whatever that value is.
                JSONObject jsonResponse = new JSONObject(response);
                if ("Y".equals(jsonResponse.optString("isDeleted"))) {
                    getFragmentManager().popBackStack();
                    if (callBack != null) {
                        // The caller receives the raw response as both detailValue and detailsData
                        // and the request code as childResponse.
                        callBack.onObjectSelect("", response, requestCode, "", false, response, null);
                    }
                }
                Toast.makeText(context, "Milestone deleted", Toast.LENGTH_LONG).show();
            } else if ("getMileStoneById".equals(requestCode)) {
                // The fetched milestone is handed to ProjectTeam in "task" mode, with an empty
                // argument bundle.
                JSONObject jsonObject = new JSONObject(response);
                ProjectTeam projectTeam = new ProjectTeam();
                projectTeam.initProjectTeam(jsonObject, "task");
                Bundle bundle = new Bundle();
                projectTeam.setArguments(bundle);
                velvizaHomePage.switchFragment(projectTeam, "ProjectTeamTask");
            }else if ("refreshMileStoneView".equals(requestCode)) {
                 detailData = response;
                 mileStoneView(detailData);
                 commonUtil.addRefreshPage(ViewMileStone.this);
            }
        }

    }

    /**
     * When shown with refresh_page set, reloads the milestone and sets refresh flags on the
     * opening fragment and on the list callback so they reload when shown. The flag is not cleared
     * here, so every later show repeats the fetch.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Bundle bundle = getArguments();
            if (bundle != null && bundle.getBoolean("refresh_page", false)) {
                commonUtil.getMileStoneById(mileStoneId, projectId, ViewMileStone.this, "refreshMileStoneView");
                FragmentManager fragmentManager = getFragmentManager();
                Fragment fragmentOrigin = fragmentManager.findFragmentByTag(fragmentName);
                if (fragmentOrigin != null) {
                    fragmentOrigin.getArguments().putBoolean("refresh_page", true);
                    fragmentOrigin.getArguments().putBoolean("isRefresh", true);
                }

                if (callBack != null) {
                    // A callback that is not a MileStoneList throws ClassCastException here.
                    MileStoneList mileStoneList = (MileStoneList) callBack;
                    mileStoneList.getArguments().putBoolean("isRefresh", true);
                    mileStoneList.getArguments().putBoolean("refresh_page", true);
                }
            }
            // The title is null until the first successful render.
            if(velvizaHomePage!=null)
                velvizaHomePage.updateActionBarDetails(mileStoneName, "");
        }
    }

    /**
     * Acts only on the positive button of the delete confirmation; any other answer does nothing.
     */
    @Override
    public void onAlertResponse(int selectedButton, String fromWhere,
                                View childView) {
        //Callback for handling delete Confirmation for Milestone.
        if ("deleteMileStone".equals(fromWhere)) {
            if (selectedButton == DialogInterface.BUTTON_POSITIVE) {
                ConnectionList connectionList = new ConnectionList();
                connectionList.add(new VelvizaNameValuePair("projectId",
                        projectId));
                connectionList.add(new VelvizaNameValuePair("milestoneId",
                        mileStoneId));
                connectionList.add(new VelvizaNameValuePair("sessionKey",
                        VelvizaGlobalConfigData.getSessionKey()));
                // The reply arrives in onHttpResponse under "deleteMileStone", which closes the
                // screen if the server reports the delete.
                commonUtil.executeHttpCall(context,
                        "dao/v5/project?a=deleteMilestone", connectionList,
                        this, "post", "deleteMileStone", false);
            }
        }

    }

    /**
     * Fills the read-only form from a milestone JSON string and records id, name and status in
     * fields. Missing keys give empty strings through optString; malformed JSON is only logged,
     * leaving the fields already set and the shared state unchanged.
     */
    private void mileStoneView(String detailData) {
        EditText etMileStoneName = (EditText) renderView.findViewById(R.id.et_mile_stone);
        EditText etValue = (EditText) renderView.findViewById(R.id.et_value);
        TextView tvValue = (TextView) renderView.findViewById(R.id.tv_value);
        TextView tvAssignedTo = (TextView) renderView.findViewById(R.id.tv_assigned_to);
        ImageView ivRemove = (ImageView) renderView.findViewById(R.id.iv_remove);
        ImageView ivAssignedToRemove = (ImageView) renderView.findViewById(R.id.iv_assigned_remove);
        ViewGroup vgStartDate = (ViewGroup) renderView.findViewById(R.id.start_date_container);
        TextView tvStartDate = (TextView) vgStartDate.findViewById(R.id.tv_start_date);
        View viewStartDate = renderView.findViewById(R.id.start_date_view);
        View viewEndDate = renderView.findViewById(R.id.end_date_view);
        ViewGroup vgEndDate = (ViewGroup) renderView.findViewById(R.id.end_date_container);
        TextView tvEndDate = (TextView) vgEndDate.findViewById(R.id.tv_end_date);
        vgAmount = (ViewGroup) renderView.findViewById(R.id.amount_container);
        amountView = renderView.findViewById(R.id.amount_view);
        TextView tvCurrency = (TextView) renderView.findViewById(R.id.tv_currency);
        try {
            JSONObject jsonObject = new JSONObject(detailData);
            mileStoneName = jsonObject.optString("name");
            etMileStoneName.setText(mileStoneName);
            String description = jsonObject.optString("description");
            etDescription.setRichTextEditing(true, description);
            etValue.setText(jsonObject.optString("amount"));
            ivRemove.setVisibility(View.GONE);
            ivAssignedToRemove.setVisibility(View.GONE);
            status = jsonObject.optString("statusMeaning");
            tvValue.setText(status);
            tvAssignedTo.setText(jsonObject.optString("employeeName"));
            String startDate = jsonObject.optString("startDate");
            String endDate = jsonObject.optString("endDate");

            vgStartDate.setVisibility(View.VISIBLE);
            vgEndDate.setVisibility(View.VISIBLE);
            viewStartDate.setVisibility(View.VISIBLE);
            viewEndDate.setVisibility(View.VISIBLE);

            // Removes the icons from the date rows, since the dates cannot be picked here.
            tvStartDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            tvEndDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

            // Text colour is set to black explicitly so disabled fields keep readable dark text.
            etMileStoneName.setEnabled(false);
            etMileStoneName.setTextColor(Color.BLACK);
            etDescription.setTextColor(Color.BLACK);
            etDescription.setEnabled(false);
            etValue.setEnabled(false);
            mileStoneId = jsonObject.optString("id");

            // This can only hide the item; a status other than Completed does not make it visible
            // again.
            if (miMarkAsComplete != null && "Completed".equals(status)) {
                this.miMarkAsComplete.setVisible(false);
            }
            // The amount row is made visible only for "Milestone Billing"; for other methods it
            // keeps the layout's default visibility.
            if ("Milestone Billing".equals(billingMethodName)) {
                vgAmount.setVisibility(View.VISIBLE);
                amountView.setVisibility(View.VISIBLE);
                tvCurrency.setText(currencyCode);
            }

            // An empty date shows as "N/A", for example an endDate of "" gives "N/A"; any other
            // value is converted to the user's date format by AppUtil.
            if ((startDate == null) || "".equals(startDate)) {
                startDate = "N/A";
            } else {
                startDate = AppUtil.getUserDateValue(startDate, defaultConstants);
            }

            if ((endDate == null) || "".equals(endDate)) {
                endDate = "N/A";
            } else {
                endDate = AppUtil.getUserDateValue(endDate, defaultConstants);
            }

            tvStartDate.setText(startDate);
            tvEndDate.setText(endDate);

        } catch (JSONException e) {
            // On a parse failure the error is only logged; no message is shown to the user.
            Log.d("ViewMileStone:::", "onViewCreated: " + e.getMessage());
        }
    }

}
