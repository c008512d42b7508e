/*
 * Builds the form for creating or editing a project milestone, fills it from fragment arguments
 * and posts the result to the server. onCreateView inflates the layout and wires the rich-text
 * description editor. onViewCreated reads the "isFrom", "projectId", "billingMethodName" and
 * "detailData" arguments, then either fills the fields from the existing milestone JSON or
 * defaults the assignee to the logged-in user. The action-bar button runs mileStoneJsonFormation
 * and sends a create or update request; onHttpResponse then pops the fragment and hands the raw
 * result to the callback set through initMileStoneCreate. The chosen status and assignee travel as
 * DropDown objects stored in the tags of their text views, and the JSON builder reads them back
 * from there.
 */
package com.velviza.project;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonOptionsList;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.apptivorte.editor.RTEditText;
import com.apptivorte.editor.RTManager;
import com.apptivorte.editor.RTToolbar;
import com.apptivorte.editor.api.RTApi;
import com.apptivorte.editor.api.RTMediaFactoryImpl;
import com.apptivorte.editor.api.RTProxyImpl;
import com.apptivorte.editor.api.format.RTFormat;

import java.text.ParseException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class MileStoneCreate
 * <P>
 * The Class MileStoneCreate holds the view,data and functionalities of milestone
 * create/update and also it handles the events and response from server.
 */
public class MileStoneCreate extends Fragment implements OnObjectSelect, OnHttpResponse {
    /**
     * The hosting activity, captured in onCreateView; it is used for dialogs, toasts, HTTP calls
     * and fragment switching.
     */
    private Context context;
    private VelvizaHomePage velvizaHomePage;
    View renderView;
    /**
     * Listener set by initMileStoneCreate; onHttpResponse calls it on every non-null server
     * result, so it must be set before a request is sent.
     */
    OnObjectSelect callBack;
    /**
     * Looked up again from renderView in mileStoneJsonFormation and populateMileStoneView, so
     * those methods do not depend on onViewCreated having stored them.
     */
    ViewGroup vgAssignedTo,vgAmount;
    /**
     * Set only by populateMileStoneView from the "id" key of the detail JSON, and sent as
     * "milestoneId" with update requests.
     */
    private String mileStoneId;
    private String projectId;
    AppCommonUtil commonUtil;
    AlertDialogUtil alertDialogUtil;
    DefaultConstants defaultConstants;
    RTEditText etDescription;
    TextView tvCurrencyCode;
    View amountView;
    /**
     * isFrom holds "Create" or "Edit" and chooses the form mode; detailData is the existing
     * milestone as a JSON string, read in Edit mode.
     */
    private String isFrom,detailData,billingMethodName;
    /**
     * Taken from the logged-in user's data; shown beside the amount and sent with any non-empty
     * amount.
     */
    String currencyCode;

    /**
     * Sets the callback that receives the create/update result.
     */
    public void initMileStoneCreate(OnObjectSelect callBack) {
        this.callBack = callBack;
    }

    /**
     * onCreateView for create Milestone.
     *
     * @param inflater           The LayoutInflater is used to inflate the views in fragment.
     * @param container          The ViewGroup of the parent view.
     * @param savedInstanceState The Bundle has the information about previous fragments.
     * @return view- view for display milestone create.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The same activity is kept both as a Context and as VelvizaHomePage; the cast requires
        // the host to be a VelvizaHomePage.
        context = getActivity();
        velvizaHomePage = (VelvizaHomePage) getActivity();
        commonUtil = new AppCommonUtil(context);
        alertDialogUtil = new AlertDialogUtil();
        // Calls onHiddenChanged directly so the action-bar title is set as if the fragment had
        // just become visible.
        onHiddenChanged(false);
        // Needed so that onCreateOptionsMenu runs and the Create/Update action appears.
        setHasOptionsMenu(true);

        // Shared defaults that supply the user data and the enabled status drop-down list used
        // throughout this class.
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        renderView = inflater.inflate(R.layout.milestone_create, container,
                false);
        // The RTApi bundles a proxy for the activity with a media factory; the RTManager built on
        // it links the editor and toolbar together.
        RTApi rtApi = new RTApi(context, new RTProxyImpl((Activity) context),
                new RTMediaFactoryImpl(context, true));

        // A fresh Bundle is passed instead of savedInstanceState, so the manager starts without
        // any restored editor state.
        RTManager rtManager = new RTManager(rtApi, new Bundle());
        // get rich text editor
        etDescription = (RTEditText) renderView.findViewById(R.id.et_description);

        // get rich text toolbar
        RTToolbar rtToolbar = (RTToolbar) renderView.findViewById(R.id.rte_toolbar);

        // get rich text toolbar container from the layout
        ViewGroup rtToolbarContainer = (ViewGroup) renderView.findViewById(R.id.rte_toolbar_container);
        if (etDescription != null && !"".equals(etDescription)) {
            // Turns on rich-text mode with empty content; in Edit mode populateMileStoneView later
            // sets it again with the stored description.
            etDescription.setRichTextEditing(true, "");
        }
        // register the toolbar to manager
        if (rtToolbar != null) {
            // The toolbar is registered only when the layout contains it, and it is placed inside
            // its container view.
            rtManager.registerToolbar(rtToolbarContainer, rtToolbar);
        }
        // register editor to manager
        rtManager.registerEditor(etDescription, true);
        // This is the view that later methods reach through renderView.
        return renderView;
    }

    /**
     * This method {@onViewCreated} set the params into the views.
     *
     * @param view              the view holds all views.
     * @param savedInstanceState the Bundle has information about previous fragments.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the four fields below stay null; every comparison on them is written
        // as constant.equals(field), so a null value simply does not match.
        Bundle bundle = this.getArguments();
        if(bundle != null) {
            isFrom = bundle.getString("isFrom");
            projectId = bundle.getString("projectId");
            billingMethodName = bundle.getString("billingMethodName");
            detailData = bundle.getString("detailData");
        }
        // Read before the amount row is shown so the currency label can be filled right away.
        currencyCode = defaultConstants.getUserData().getCurrencyCode();
        ViewGroup vgStatus = (ViewGroup) view.findViewById(R.id.status_container);
        vgAssignedTo = (ViewGroup) view.findViewById(R.id.rl_assigned_container);
        vgAmount = (ViewGroup) view.findViewById(R.id.amount_container);
        amountView = view.findViewById(R.id.amount_view);
        tvCurrencyCode = (TextView) view.findViewById(R.id.tv_currency);
        // The amount row and its divider are made visible only for the "Milestone Billing" method;
        // for any other value they keep the visibility set in the layout.
        if("Milestone Billing".equals(billingMethodName)) {
            vgAmount.setVisibility(View.VISIBLE);
            amountView.setVisibility(View.VISIBLE);
            tvCurrencyCode.setText(currencyCode);
        }

        // Click handling and list values for the status field are set up before a default status
        // is chosen further down.
        setStatusType(vgStatus);
        // Edit mode fills every field from the detail JSON; any other mode defaults the assignee
        // to the logged-in employee's id and name.
        if("Edit".equals(isFrom)) {
            populateMileStoneView(detailData);
        }else{
            setAssignedTo(vgAssignedTo, defaultConstants.getUserData().getEmployeeId(), defaultConstants.getUserData().getEmployeeName());
        }

        // Tapping the assignee row opens an employee search only when a connection is available;
        // otherwise commonUtil.showConfirmation is shown instead.
        vgAssignedTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonUtil = new AppCommonUtil(context);
                VelvizaHomePage velvizaHomePage;
                if (commonUtil.isConnectingToInternet()) {
                    CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                    // This fragment is passed as the OnObjectSelect target, so the picked employee
                    // comes back through onObjectSelect; the search key carries the project id
                    // after "Select Employee_".
                    commonSearchSelect.initCommonSearchSelect(MileStoneCreate.this,
                            "Select Employee_"+projectId, true);
                    Bundle bundle = new Bundle();
                    velvizaHomePage = (VelvizaHomePage) context;
                    AppCommonUtil.hideSoftKeyboard(context, view);
                    bundle.putString("analytics_screenName", "Employee Team :");
                    commonSearchSelect.setArguments(bundle);
                    velvizaHomePage.switchFragment(commonSearchSelect, AppConstants.OBJECT_PROJECTS + "_CommonSearchSelect");
                } else {
                    commonUtil.showConfirmation(view);
                }
            }
        });

        // Becomes true when any enabled status has type code "1"; the loop stops at the first
        // match.
        boolean isDefault = false;

        List<DropDown> dropDowns = defaultConstants.getStatusEnabled();


        for (int i = 0; i < dropDowns.size(); i++) {
            if ("1".equals(dropDowns.get(i).getTypeCode())) {
                isDefault = true;
                break;
            }
        }
        // Edit mode and lists with no type-code-"1" entry both use setDefaultValueToSelectField;
        // only a new milestone with such an entry takes the branch below. For example, with
        // statuses whose type codes are "0" and "1", the second one is tagged and shown.
        if("Edit".equals(isFrom)) {
            commonUtil.setDefaultValueToSelectField(vgStatus, defaultConstants.getStatusEnabled());
        }else if (isDefault) {
            TextView tvSelectValue;
            ImageView ivRemove;
            tvSelectValue = (TextView) vgStatus.findViewById(R.id.tv_value);
            ivRemove = (ImageView) vgStatus.findViewById(R.id.iv_remove);
            setDefaultDataForSelectFields("1", defaultConstants.getStatusEnabled(), tvSelectValue, ivRemove);
        }else {
            commonUtil.setDefaultValueToSelectField(vgStatus, defaultConstants.getStatusEnabled());
        }
    }

    /**
     * This method {@onCreateOptionsMenu} creates the actionBar menu for milestone
     * create/update fragment.
     *
     * @param menu     from layout xml file.
     * @param inflater the LayoutInflater is used to inflate the views in fragment.
     */

    @Override
    public void onCreateOptionsMenu(final Menu menu,
                                    MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes any items already added by the activity or other fragments before
        // the shared home menu is inflated again.
        menu.clear();
        inflater.inflate(R.menu.home_page_menu, menu);
        MenuItem searchMenu = menu.findItem(R.id.action_search);
        MenuItem createCommentsitem = menu.findItem(R.id.action_create);
        MenuItem advancedSearch = menu.findItem(R.id.action_advanced_search);
        // Search and advanced search are hidden, leaving a single action shown as a text-only
        // button because its icon is cleared.
        searchMenu.setVisible(false);
        advancedSearch.setVisible(false);
        createCommentsitem.setVisible(true);
        createCommentsitem.setIcon(0);
        createCommentsitem.setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS |
                        MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        // The title reads Create only when isFrom is exactly "Create"; every other value,
        // including null, shows Update.
        if("Create".equals(isFrom)) {
            createCommentsitem.setTitle(R.string.create_string);
        }else{
            createCommentsitem.setTitle(R.string.update_string);
        }

    }

    /**
     * This method {@onOptionsItemSelected} implement the actionBar click events.
     *
     * @param item the MenuItem is the action menu.
     * @return the result of the superclass handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button behaves like the system back button.
                getActivity().onBackPressed();
                break;
            case R.id.action_create:
                // A null result means the name was empty and an alert has already been shown, so
                // nothing is sent.
                JSONObject jsonObject = mileStoneJsonFormation();

                if (jsonObject != null) {
                    ConnectionList connectionList = new ConnectionList();
                    // Project id and session key go with both requests; the remaining parameters
                    // depend on the mode.
                    connectionList.add(new VelvizaNameValuePair("projectId",projectId));
                    connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                    // Create sends the new JSON as "milestoneInformation"; any other mode sends
                    // "milestoneId", the changed-field parameters from setFieldName and the JSON
                    // as "milestoneData".
                    if("Create".equals(isFrom)) {
                        connectionList.add(new VelvizaNameValuePair("projectObjectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
                        connectionList.add(new VelvizaNameValuePair("milestoneInformation", String.valueOf(jsonObject)));
                        // The last string is the method name that onHttpResponse later receives to
                        // tell create from update.
                        commonUtil.executeHttpCall(context, "dao/v5/projects?a=createMilestone", connectionList, this, "post", "createMileStone", false);

                    }else{
                        connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
                        connectionList.add(new VelvizaNameValuePair("milestoneId",mileStoneId));
                        setFieldName(jsonObject,detailData,connectionList);
                        connectionList.add(new VelvizaNameValuePair("milestoneData", String.valueOf(jsonObject)));
                        commonUtil.executeHttpCall(context, "dao/v5/projects?a=updateMilestone", connectionList, this, "post", "updateMileStone", false);

                    }
                }
                break;
            default:
                break;
        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares five keys of the original detail JSON with the edited JSON and adds two request
     * parameters. attributeName lists every changed field in a fixed order, while fieldName keeps
     * only the last changed one. For example, if only name and amount changed, attributeName
     * becomes ["name","amount"] and fieldName becomes "amount". A status change is reported as
     * "statusMeaning" and an assignee change as "employeeName". optString gives "" for missing
     * keys, so a key absent on both sides counts as unchanged. If nothing changed, fieldName is ""
     * and attributeName is "[]". If detailData fails to parse, the error is logged and neither
     * parameter is added.
     */
    private void setFieldName(JSONObject jsonObject,String detailData,ConnectionList connectionList) {
        try {
            JSONObject detailObject = new JSONObject(detailData);
            String fieldName = "";
            JSONArray attributeArray = new JSONArray();
            if(!detailObject.optString("name").equals(jsonObject.optString("name"))) {
                attributeArray.put("name");
                fieldName = "name";
            }
            if(!detailObject.optString("status").equals(jsonObject.optString("status"))) {
                fieldName = "statusMeaning";
                attributeArray.put("statusMeaning");
            }
            if(!detailObject.optString("employeeId").equals(jsonObject.optString("employeeId"))) {
                attributeArray.put("employeeName");
                fieldName = "employeeName";
            }
            if(!detailObject.optString("description").equals(jsonObject.optString("description"))) {
                attributeArray.put("description");
                fieldName = "description";
            }
            if(!detailObject.optString("amount").equals(jsonObject.optString("amount"))) {
                attributeArray.put("amount");
                fieldName = "amount";
            }

            connectionList.add(new VelvizaNameValuePair("fieldName",fieldName));
            connectionList.add(new VelvizaNameValuePair("attributeName",attributeArray.toString()));
        } catch (JSONException e) {
            Log.d("MileStoneCreate::","setFieldName: "+e.getMessage());
        }
    }

    /**
     * Sets up the status field: its trailing icon becomes a next arrow, and tapping the value row
     * opens CommonOptionsList. The text view and icon are passed to that list so the choice can be
     * written back into them, and the container's current tag is passed as the existing selection.
     */
    private void setStatusType(ViewGroup vgStatus) {
        final TextView tvStatusType = (TextView) vgStatus.findViewById(R.id.tv_value);
        final ViewGroup userContainer = (ViewGroup) vgStatus.findViewById(R.id.rl_value_container);
        final ImageView ivRemove = (ImageView) vgStatus.findViewById(R.id.iv_remove);
        ivRemove.setImageResource(R.drawable.ic_action_next_item);
        userContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                VelvizaHomePage velvizaHomePage;
                AppCommonUtil.hideSoftKeyboard(context, v);
                Object object = userContainer.getTag();
                CommonOptionsList commonOptionsList = new CommonOptionsList();
                commonOptionsList.initCommonOptionsList(tvStatusType, ivRemove, object, null);
                Bundle bundle = new Bundle();
                bundle.putString("modifiedLabel", "Status");
                bundle.putString("tagName", "status");
                bundle.putString("isFrom", "Create");
                bundle.putLong("objectId", AppConstants.OBJECT_PROJECTS);
                commonOptionsList.setArguments(bundle);
                velvizaHomePage = (VelvizaHomePage) context;
                // The cast yields null only when context is null, in which case the tap does
                // nothing.
                if (velvizaHomePage != null) {
                    velvizaHomePage.switchFragment(commonOptionsList, "CommonOptions");
                }
            }
        });

        // Loads the enabled status options into the field so a selection and default can be
        // applied.
        AppCommonUtil.updateSelectListValues(vgStatus, defaultConstants.getStatusEnabled());
    }

    /**
     * This method is called when an employee is selected from the list.
     *
     * @param value               the String value passed from fragment.
     * @param key                 the String value passed from fragment.
     * @param modifiedLabel       the String value passed from fragment.
     * @param objectName          the String value passed from fragment.
     * @param isDataAvailable     the boolean holds id value is available or not.
     * @param optionalInformation the String holds the information about all details.
     * @param viewGroup           the ViewGroup holds the view.
     */

    @Override
    public void onObjectSelect(String value, String key, String modifiedLabel, String objectName, boolean isDataAvailable, String optionalInformation, ViewGroup viewGroup) {
        // The selected employee's id arrives in value, and the name is read from the
        // optionalInformation JSON under the key "emplyeeName". If that JSON does not parse, the
        // error is logged and the current assignee stays.
        try {
            JSONObject jsonObject = new JSONObject(optionalInformation);
            String assignedToName = jsonObject.optString("emplyeeName");
            setAssignedTo(vgAssignedTo,value,assignedToName);
        } catch (JSONException e) {
            Log.d("MileStoneCreate::","onObjectSelect: "+e.getMessage());
        }
    }

    /**
     * Always shows the given name. A DropDown with the id and name is stored as the tag only when
     * the trimmed name is non-empty; otherwise the tag becomes null. assignedTo must not be null
     * because trim is called on it.
     */
    private void setAssignedTo(ViewGroup vgAssignedTo, String id, String assignedTo) {
        TextView tvAssignedTo = (TextView) vgAssignedTo.findViewById(R.id.tv_assigned_to);
        ImageView ivRemove = (ImageView) vgAssignedTo.findViewById(R.id.iv_assigned_remove);
        DropDown dropDown =null;
        tvAssignedTo.setText(assignedTo);
        if(!"".equals(assignedTo.trim())) {
            ivRemove.setClickable(false);
            dropDown = new DropDown();
            dropDown.setId(id);
            dropDown.setName(assignedTo);
        }
        // The arrow icon is set on every call, whether or not a name was given.
        ivRemove.setImageResource(R.drawable.ic_action_next_item);
        tvAssignedTo.setTag(dropDown);
    }

    /**
     * Builds the request body. It returns null, after showing an alert on the name field, when the
     * trimmed name is empty. Create mode builds a new object with fixed static-assignee fields.
     * Edit mode starts from the detail JSON, overwrites the edited fields and returns that object.
     * On a JSONException the error is logged and the method falls through to return jsonObject as
     * filled so far.
     */
    private JSONObject mileStoneJsonFormation() {

        JSONObject jsonObject = new JSONObject();
        EditText etMileStoneName = (EditText) renderView.findViewById(R.id.et_mile_stone);
        vgAssignedTo = (ViewGroup) renderView.findViewById(R.id.rl_assigned_container);
        ViewGroup vgStatus = (ViewGroup) renderView.findViewById(R.id.status_container);
        vgAmount = (ViewGroup) renderView.findViewById(R.id.amount_container);
        String mileStoneName = etMileStoneName.getText().toString().trim();
        if (!"".equals(mileStoneName)) {
            TextView tvStatus;
            TextView tvAssignedTo;
            try {
                tvStatus = (TextView) vgStatus.findViewById(R.id.tv_value);
                // Both selections are read from view tags: status from the default selection, the
                // options list or DataPopulation, and assignee from setAssignedTo.
                DropDown dropValueForStatus = (DropDown) tvStatus.getTag();
                tvAssignedTo = (TextView) vgAssignedTo.findViewById(R.id.tv_assigned_to);
                DropDown dropValueForAssignedTo = (DropDown) tvAssignedTo.getTag();

                EditText etAmount = (EditText) vgAmount.findViewById(R.id.et_value);
                String amount = etAmount.getText().toString().trim();

                if("Create".equals(isFrom)) {
                    jsonObject.put("statusMeaning", dropValueForStatus.getName());
                    jsonObject.put("status", dropValueForStatus.getId());
                    jsonObject.put("employeeName", dropValueForAssignedTo.getName());
                    jsonObject.put("employeeId", dropValueForAssignedTo.getId());
                    jsonObject.put("assignToDynamicName", "Logged In User");
                    jsonObject.put("assign_to_dynamic_select", "1");
                    jsonObject.put("assigneeType", "STATIC");
                    jsonObject.put("assignee_static", "assignee_static");
                    jsonObject.put("name", mileStoneName);
                    // The rich-text content is sent as HTML in both modes.
                    jsonObject.put("description", etDescription.getText(RTFormat.HTML));
                    jsonObject.put("billingMethodName", billingMethodName);
                    // An empty amount is sent as "0.00" with no currency code; a value such as
                    // "250" is sent as typed together with currencyCode.
                    if("".equals(amount)) {
                        jsonObject.put("amount", "0.00");
                    }else{
                        jsonObject.put("amount", amount);
                        jsonObject.put("currencyCode", currencyCode);
                    }
                }else if("Edit".equals(isFrom)) {
                    JSONObject detailObject = new JSONObject(detailData);
                    // The children array is read before the object is changed; it is re-sent under
                    // "tasks", and the "children" key is removed just before returning.
                    JSONArray children = detailObject.optJSONArray("children");
                    detailObject.put("statusMeaning", dropValueForStatus.getName());
                    detailObject.put("status", dropValueForStatus.getId());
                    detailObject.put("employeeName", dropValueForAssignedTo.getName());
                    detailObject.put("employeeId", dropValueForAssignedTo.getId());
                    detailObject.put("name", mileStoneName);
                    detailObject.put("description", etDescription.getText(RTFormat.HTML));
                    detailObject.put("tasks", children);

                    if("".equals(amount)) {
                        detailObject.put("amount", "0.00");
                    }else{
                        detailObject.put("amount", amount);
                        detailObject.put("currencyCode", currencyCode);
                    }
                    // Non-empty start and end dates are converted with AppUtil.getUserDateValue
                    // before sending; empty dates are left as they are.
                    String sDate = detailObject.optString("startDate");
                    String eDate = detailObject.optString("endDate");

                    if(sDate != null && !"".equals(sDate)) {
                        detailObject.put("startDate", AppUtil.getUserDateValue(sDate, defaultConstants));
                    }
                    if(eDate != null && !"".equals(eDate)) {
                        detailObject.put("endDate", AppUtil.getUserDateValue(eDate, defaultConstants));
                    }
                    detailObject.remove("children");
                    return detailObject;
                }
            } catch (JSONException e) {
                Log.d("MileStoneCreate::","mileStoneJsonFormation: "+e.getMessage());
            }
        } else {
            alertDialogUtil.alertDialogBuilder(context, "Please enter milestone.",
                    1, null, null, 0,etMileStoneName);
            return null;
        }

        return jsonObject;
    }

    @Override
    public void onHttpResponse(String result, String methodName) throws JSONException,
            ParseException {
        // Only non-null results are handled: the progress overlay is removed, a toast matching the
        // method name is shown, and the fragment is popped.
        if (result != null) {
            ProgressOverlay.removeProgress();
            if ("updateMileStone".equals(methodName)) {
                Toast.makeText(context, "MileStone Updated",
                        Toast.LENGTH_LONG).show();
            }else if("createMileStone".equals(methodName)) {
                Toast.makeText(context, "MileStone Created",
                        Toast.LENGTH_LONG).show();
            }
            getFragmentManager().popBackStack();
            // The result is passed both as key and as optionalInformation, with the method name in
            // modifiedLabel so the listener can tell a create from an update.
            callBack.onObjectSelect("", result, methodName, "", false, result, null);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && null != velvizaHomePage) {
            if("Edit".equals(isFrom)) {
                velvizaHomePage.updateActionBarDetails("Edit Milestone", "");
            }else{
                velvizaHomePage.updateActionBarDetails("Create Milestone", "");
            }
        }
    }

    /**
     * This method populateMileStoneView populate the details of the milestone.
     *
     * @param detailData the detail data of milestone.
     */

    private void  populateMileStoneView(String detailData) {

        // Fills the form for Edit mode: name, HTML description, amount, assignee and status, and
        // also stores mileStoneId. The start and end date rows are made visible only here, so they
        // appear only when editing. An empty or missing date is shown as "N/A"; for example,
        // startDate "" becomes "N/A" while a set date is reformatted through
        // AppUtil.getUserDateValue. If the JSON does not parse, the error is logged and the fields
        // keep their current contents.
        EditText etMileStoneName = (EditText)renderView.findViewById(R.id.et_mile_stone);
        EditText etAmount = (EditText)renderView.findViewById(R.id.et_value);
        ViewGroup vgStatus = (ViewGroup)renderView.findViewById(R.id.status_container);
        ImageView ivRemove = (ImageView) renderView.findViewById(R.id.iv_remove);
        ViewGroup startDateContainer = (ViewGroup) renderView.findViewById(R.id.start_date_container);
        TextView tvStartDate = (TextView) startDateContainer.findViewById(R.id.tv_start_date);
        View vStartDate = renderView.findViewById(R.id.start_date_view);
        View vEndDate = renderView.findViewById(R.id.end_date_view);
        ViewGroup endDateContainer = (ViewGroup) renderView.findViewById(R.id.end_date_container);
        TextView tvEndDate = (TextView) endDateContainer.findViewById(R.id.tv_end_date);
        vgAmount = (ViewGroup) renderView.findViewById(R.id.amount_container);
        amountView = renderView.findViewById(R.id.amount_view);

        try {
            JSONObject jsonObject = new JSONObject(detailData);
            etMileStoneName.setText(jsonObject.optString("name"));

            etDescription.setRichTextEditing(true, jsonObject.optString("description"));
            etAmount.setText(jsonObject.optString("amount"));
            // The assignee goes through setAssignedTo, so an empty stored employee name leaves the
            // assignee tag null.
            setAssignedTo(vgAssignedTo, jsonObject.optString("employeeId"),jsonObject.optString("employeeName"));
            // The status is applied with DataPopulation, and the status remove icon is then
            // disabled and turned into an arrow so it cannot clear the value.
            DataPopulation.updateSearchSelectValue(vgStatus, jsonObject.optString("statusMeaning"), jsonObject.optString("status"),
                    null);
            ivRemove.setClickable(false);
            ivRemove.setEnabled(false);
            ivRemove.setImageResource(R.drawable.ic_action_next_item);
            // This id is what onOptionsItemSelected sends as "milestoneId" in the update request.
            mileStoneId = jsonObject.optString("id");

            String startDate = jsonObject.optString("startDate");
            String endDate = jsonObject.optString("endDate");
            startDateContainer.setVisibility(View.VISIBLE);
            endDateContainer.setVisibility(View.VISIBLE);
            vStartDate.setVisibility(View.VISIBLE);
            vEndDate.setVisibility(View.VISIBLE);

            if(startDate != null && !"".equals(startDate)) {
                startDate = AppUtil.getUserDateValue(startDate,defaultConstants);
            }else{
                startDate = "N/A";
            }
            if(endDate != null && !"".equals(endDate)) {
                endDate = AppUtil.getUserDateValue(endDate,defaultConstants);
            }else{
                endDate = "N/A";
            }

            tvStartDate.setText(startDate);
            tvEndDate.setText(endDate);

        } catch (JSONException e) {
            Log.d("ViewMileStone::","onViewCreated: "+e.getMessage());
        }


    }

    /**
     * Walks the whole list and, for each DropDown whose type code equals value, tags and labels
     * the text view with it and disables the icon. Because the loop does not stop, the last
     * matching entry wins; a null or empty list leaves the views untouched. value must not be
     * null, since equals is called on it.
     */
    public void setDefaultDataForSelectFields(String value, List<DropDown> dropDownList, TextView textView, ImageView imageView) {
        DropDown dropDown;
        if (dropDownList != null && dropDownList.size() > 0) {
            for (int i = 0; i < dropDownList.size(); i++) {
                dropDown = dropDownList.get(i);
                if (dropDown != null && value.equals(dropDown.getTypeCode())) {
                    textView.setTag(dropDown);
                    textView.setText(dropDown.getName());
                    imageView.setClickable(false);
                    imageView.setEnabled(false);
                }
            }
        }
    }


}
