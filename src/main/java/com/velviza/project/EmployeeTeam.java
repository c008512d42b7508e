/*
 * Shows a project's own employees in a list and lets the user add one through a search screen,
 * remove one after a confirmation, or change one's billing rate. initEmployeeTeam must run before
 * onCreateView, because the adapter and every listener read the employee array and project object
 * it stores. The add, delete and rate requests all report back to onHttpResponse under a tag. On
 * success each branch calls getProjectPeople. The "getProjectById" branch rebuilds the list from
 * the project's people, keeping only entries whose personType is OWN_EMPLOYEE.
 */
package com.velviza.project;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback target for three flows: search selection (onObjectSelect), HTTP replies
 * (onHttpResponse) and the delete confirmation (onAlertResponse).
 */
public class EmployeeTeam extends Fragment implements OnObjectSelect, OnHttpResponse, OnAlertResponse {

    Context context;
    ListView lvEmployee;
    TextView tvNoItemsFound;
    AppCommonUtil commonUtil;
    AlertDialogUtil alertDialogUtil;
    FloatingActionButton floatingActionButton;
    /**
     * Backs the list rows; it is replaced, not edited, whenever a "getProjectById" reply arrives.
     */
    JSONArray employeeArray;
    /**
     * Its "id" value is sent as projectId in every request this fragment makes.
     */
    JSONObject detailObject;


    /**
     * Stores references only. Both values must be set before the view is created, since
     * onCreateView hands the array to the adapter straight away.
     */
    public void initEmployeeTeam(JSONArray employeeArray, JSONObject jsonObject) {
        this.employeeArray = employeeArray;
        this.detailObject = jsonObject;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_of_interest, container,
                false);
        context = getActivity();

        floatingActionButton = (com.velviza.customviews.FloatingActionButton) rootView.findViewById(R.id.fab_createaction);
        int primaryColor = AppCommonUtil.getColor(context, R.color.primary);

        lvEmployee = (ListView) rootView.findViewById(R.id.item_of_interest_list);
        tvNoItemsFound = (TextView) rootView.findViewById(R.id.no_items_found);
        commonUtil = new AppCommonUtil(context);
        alertDialogUtil = new AlertDialogUtil();
        // The adapter keeps a reference to the current array, so a rebuilt array needs a new
        // adapter, as in onHttpResponse.
        lvEmployee.setAdapter(new EmployeeAdapter(context, employeeArray));
        commonUtil.setNoValue(employeeArray, tvNoItemsFound, lvEmployee, "No Employees available");
        floatingActionButton.setColor(primaryColor);
        floatingActionButton.setVisibility(View.VISIBLE);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commonUtil = new AppCommonUtil(context);
                if (commonUtil.isConnectingToInternet()) {
                    CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
                    // The key appends the project id, so project "42" gives "Select Employee_42".
                    // Passing this fragment makes the selection come back through onObjectSelect.
                    commonSearchSelect.initCommonSearchSelect(EmployeeTeam.this, "Select Employee_" + detailObject.optString("id"), true);
                    Bundle bundle = new Bundle();
                    VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
                    AppCommonUtil.hideSoftKeyboard(context, view);
                    bundle.putString("analytics_screenName", "Employee Team :");
                    commonSearchSelect.setArguments(bundle);
                    velvizaHomePage.switchFragment(commonSearchSelect, AppConstants.OBJECT_PROJECTS + "_CommonSearchSelect");
                } else {
                    // With no connection, no search screen opens and showConfirmation runs on the
                    // tapped view instead.
                    commonUtil.showConfirmation(view);
                }
            }
        });
        lvEmployee.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the menu from the first two entries of worklog_options. The first is
                // always offered; the second is added only when the row is not at position 0.
                final String[] arrString = context.getResources().getStringArray(R.array.worklog_options);
                // The tag is the row's JSONObject, set in getView; its JSON text is parsed again
                // by showEditBillingRate.
                final String responseString = String.valueOf(view.getTag());
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                List<String> arrayList = new ArrayList<String>();
                arrayList.add(arrString[0]);
                if (position != 0)
                    arrayList.add(arrString[1]);
                // Since the items are arrString[0] and then arrString[1], the dialog index "which"
                // maps straight back into arrString.
                builder.setItems(arrayList.toArray(new String[arrayList.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            final String label = arrString[which];
                            // Chooses the action by comparing the chosen label with the delete and
                            // edit strings, not by its index.
                            if (context.getResources().getString(R.string.delete_string).equals(label)) {
                                // The row view goes along so onAlertResponse can read the
                                // employee's id from its tag.
                                alertDialogUtil.alertDialogBuilder(context, "Are you sure you want to remove this person?.", 2,
                                        EmployeeTeam.this, "deletePerson", 1, view);
                            } else if (context.getResources().getString(R.string.edit_string).equals(label)) {
                                showEditBillingRate(responseString);
                            }
                        } catch (JSONException e) {
                            // Catches a JSONException from showEditBillingRate when the row text
                            // can't be parsed; the dialog then doesn't open.
                            Log.d("EmployeeTeam", "onClick: " + e.getMessage());
                        }
                    }
                });
                builder.show();
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onObjectSelect(String id, String name, String code,
                               String velvizaObject, boolean searchValue, String data,
                               ViewGroup viewGroup) {
        // Set when the selected id matches an existing row's employeeId, which stops a duplicate
        // add request.
        boolean isAlreadyAdded = false;
        // An velvizaObject of "Y" skips the add and only reloads the project's people; that reload
        // also runs when the list was never set.
        if (employeeArray != null && !"Y".equals(velvizaObject)) {
            for (int i = 0; i < employeeArray.length(); i++) {
                // Matches on "employeeId" only: selecting id "7" when a row already has employeeId
                // "7" shows the alert and sends nothing.
                if (id.equals(employeeArray.optJSONObject(i).optString("employeeId"))) {
                    alertDialogUtil.alertDialogBuilder(context, "Selected employee already added.", 1, null, null, 0, null);
                    isAlreadyAdded = true;
                    break;
                }
            }
            if (!isAlreadyAdded) {
                String projectId = detailObject.optString("id");
                ConnectionList list = new ConnectionList();
                JSONObject object = new JSONObject();
                try {
                    // If data isn't valid JSON, the parse fails and the empty object is sent, so
                    // projectPeople goes out as "{}".
                    object = new JSONObject(data);
                    // Copy the misspelled "emplyeeName" key to "employeeName"
                    if (object.has("emplyeeName"))
                        object.put("employeeName", object.optString("emplyeeName"));

                } catch (JSONException e) {
                    Log.d("EmployeeTeam::", "onObjectSelect: " + e.getMessage());
                }
                list.add(new VelvizaNameValuePair("projectId", projectId));
                // Sends the selected record as JSON text, including the copied employeeName key.
                list.add(new VelvizaNameValuePair("projectPeople", String.valueOf(object)));
                list.add(new VelvizaNameValuePair("type", "create"));
                list.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
                list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                // The tag "addProjectPeople" picks the matching branch in onHttpResponse.
                commonUtil.executeHttpCall(context, "dao/v6/projects?a=addProjectPeople", list, this, "post", "addProjectPeople", false);
            }
        } else {
            commonUtil.getProjectPeople(detailObject.optString("id"), this, "");
        }
    }

    @Override
    public void onHttpResponse(String response, String getData)
            throws JSONException, ParseException {
        // Dispatches on the tag given to executeHttpCall, so each tag here must match the one used
        // when the request was sent.
        if ("addProjectPeople".equals(getData)) {
            if (response != null) {
                // For an add, the progress overlay is removed only when a response arrives. A list
                // reload follows only when responseCode is "SUCCESS".
                ProgressOverlay.removeProgress();
                JSONObject responseObject = new JSONObject(response);
                String responseCode = responseObject.optString("responseCode");
                if ("SUCCESS".equals(responseCode)) {
                    Toast.makeText(context, "Project people added.", Toast.LENGTH_LONG).show();
                    commonUtil.getProjectPeople(detailObject.optString("id"), this, "");
                }
            }
        } else if ("deleteProjectPeople".equals(getData)) {
            // Delete and rate replies don't check the response body; getting any reply counts as
            // success.
            ProgressOverlay.removeProgress();
            Toast.makeText(context, "Project people removed.", Toast.LENGTH_LONG).show();
            commonUtil.getProjectPeople(detailObject.optString("id"), this, "");
        } else if ("updateBillingRate".equals(getData)) {
            ProgressOverlay.removeProgress();
            Toast.makeText(context, "Billing rate updated", Toast.LENGTH_LONG).show();
            commonUtil.getProjectPeople(detailObject.optString("id"), this, "");
        } else if ("getProjectById".equals(getData)) {
            // Rebuilds the list from the returned project. With three projectPeople entries of
            // which two are OWN_EMPLOYEE, the list shows two rows.
            JSONObject responseObject = new JSONObject(response);
            JSONObject projectDetailJsonObject = responseObject.optJSONObject("responseObject");
            // An empty or missing responseObject leaves the list, detailObject and the progress
            // overlay unchanged.
            if (projectDetailJsonObject != null && projectDetailJsonObject.length() != 0) {
                employeeArray = new JSONArray();
                JSONArray array = projectDetailJsonObject.optJSONArray("projectPeople");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    if ("OWN_EMPLOYEE".equals(object.optString("personType"))) {
                        employeeArray.put(object);
                    }
                }
                // Replaces the project object so later requests use the freshly loaded project.
                detailObject = projectDetailJsonObject;
                lvEmployee.setAdapter(new EmployeeAdapter(context, employeeArray));
                commonUtil.setNoValue(employeeArray, tvNoItemsFound, lvEmployee, "No Employees available.");
                ProgressOverlay.removeProgress();
            }
        }
    }


    /**
     * Binds rows from a JSONArray: each position shows one person's name, email and billing rate.
     */
    private class EmployeeAdapter extends BaseAdapter {
        Context context;
        JSONArray list;

        EmployeeAdapter(Context context, JSONArray list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.length();
        }

        @Override
        public Object getItem(int position) {
            return list.opt(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, since entries have no numeric key here.
            return position;
        }

        @SuppressLint("DefaultLocale")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when the list offers one; otherwise it inflates
            // team_list_item.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.team_list_item, parent, false);
            } else {
                view = convertView;
            }
            TextView nameTextView = (TextView) view.findViewById(R.id.tv_name);
            TextView emailIdTextView = (TextView) view.findViewById(R.id.tv_email);
            TextView billingRateTextView = (TextView) view.findViewById(R.id.tv_billing_rate);

            try {
                JSONObject jsonObject = (JSONObject) list.get(position);
                String employeeName = jsonObject.optString("employeeName");
                String emailId = jsonObject.optString("emailId");
                // optString gives "" for a missing key, which the next steps treat as zero.
                String billingRate = jsonObject.optString("billingRate");

                nameTextView.setText(employeeName);
                emailIdTextView.setText(emailId);
                // A blank rate becomes "0.00". The value is printed with two decimals, so "12.5"
                // shows as "12.50", using the device's default locale.
                String strBillingRate = (billingRate == null || "".equals(billingRate)) ? "0.00" : billingRate;
                double billingRateValue = Double.parseDouble(strBillingRate);
                billingRateTextView.setText(String.format("%.2f", billingRateValue));
                // The tag carries the whole record, which the long-click menu and the delete flow
                // read back.
                view.setTag(jsonObject);
            } catch (JSONException e) {
                Log.d("EmployeeTeam", ":MileStoneAdapter:" + e.getMessage());
            }

            return view;
        }
    }

    @Override
    public void onAlertResponse(int selectedPosition, String getData, View view) {
        if ("deletePerson".equals(getData)) {
            // Only a selectedPosition of -1 leads to the delete request; any other answer does
            // nothing.
            if (selectedPosition == -1) {
                ConnectionList connectionList = new ConnectionList();
                String projectId = detailObject.optString("id");
                connectionList.add(new VelvizaNameValuePair("projectId", projectId));
                try {
                    // Parses the row tag's JSON text to get the employee's id. If parsing fails,
                    // the request goes out without an employeeId.
                    JSONObject emplyeeJson = new JSONObject(String.valueOf(view.getTag()));
                    connectionList.add(new VelvizaNameValuePair("employeeId", emplyeeJson.optString("employeeId")));
                } catch (JSONException e) {
                    Log.d("EmployeeTeam::", "onAlertResponse: " + e.getMessage());
                }
                // contactId is sent empty, since this list only holds employees.
                connectionList.add(new VelvizaNameValuePair("contactId", ""));
                connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
                connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                commonUtil.executeHttpCall(context, "dao/v6/projects?a=deleteProjectPeople", connectionList,
                        this, "post", "deleteProjectPeople", false);

            }
        }
    }

    /**
     * Takes a row's JSON text, pre-fills the dialog with its name and rate, and sends the edited
     * rate. A JSONException from parsing goes to the long-click handler.
     */
    private void showEditBillingRate(String object) throws JSONException {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View convertView = inflater.inflate(R.layout.edit_billing_rate, null);
        builder.setView(convertView);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);

        final JSONObject responseObject = new JSONObject(object);
        final EditText etEmployeeName = (EditText) convertView.findViewById(R.id.et_employee_name);
        final EditText etBillingRate = (EditText) convertView.findViewById(R.id.et_currency_value);
        String employeeName = responseObject.optString("employeeName");
        String billingRate = responseObject.optString("billingRate");
        // As in the adapter, a blank rate shows as "0.00", so the field is never empty on open.
        billingRate = (billingRate == null || "".equals(billingRate)) ? "0.00" : billingRate;

        etEmployeeName.setText(employeeName);
        etBillingRate.setText(billingRate);

        Button btUpdate = (Button) convertView.findViewById(R.id.bt_update);
        dialog.show();
        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConnectionList connectionList = new ConnectionList();
                AppCommonUtil commonUtil = new AppCommonUtil(context);
                connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                connectionList.add(new VelvizaNameValuePair("projectId", detailObject.optString("id")));
                // The employee's id goes out as peopleId. The unchanged row record goes as
                // projectPeople, and the typed rate goes separately.
                connectionList.add(new VelvizaNameValuePair("peopleId", responseObject.optString("employeeId")));
                connectionList.add(new VelvizaNameValuePair("employeeName", responseObject.optString("employeeName")));
                connectionList.add(new VelvizaNameValuePair("projectPeople", String.valueOf(responseObject)));
                // The typed text is sent as it stands; it is not checked or formatted here.
                connectionList.add(new VelvizaNameValuePair("billingRate", etBillingRate.getText().toString()));
                connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
                commonUtil.executeHttpCall(context, "dao/v6/projects?a=updateBillingRate", connectionList,
                        EmployeeTeam.this, "POST", "updateBillingRate", false, true);
                // Closes the dialog once the request is issued, without waiting for the reply
                // handled in onHttpResponse.
                dialog.cancel();
            }
        });
    }
}
