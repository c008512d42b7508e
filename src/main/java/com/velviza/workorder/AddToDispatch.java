/*
 * Fragment form that puts a work order on the calendar. The user picks a service date plus start
 * and end times, and the Add action validates them, builds a JSON payload and posts it with the
 * session key and job id. Job id, name and object data come from the fragment arguments, and the
 * title shows the work order number cut from the name. On a SUCCESS reply it notifies the callback
 * set through initAddToDispatch and pops two back-stack entries.
 */
package com.velviza.workorder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.TimePicker;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AddToDispatch extends Fragment implements OnAlertResponse, OnHttpResponse {

    VelvizaHomePage velvizaHomePage;
    /**
     * Filled from the fragment arguments; workOrderNumber is the part of name before the first
     * '-'.
     */
    String id, name,workOrderNumber,objectData;
    AppCommonUtil commonUtil;
    Context context;
    /**
     * Must be set through initAddToDispatch before a successful reply arrives, as onHttpResponse
     * calls it without a null check.
     */
    OnObjectSelect callBack;
    TextView tvStartDate,tvStartTime,tvEndTime;
    DefaultConstants defaultConstants;
    View calendarView;

    /**
     * <p>Function to get the reference of callback function</p>
     *
     * @param onObjectSelect - onobject select reference
     */
    public void initAddToDispatch(OnObjectSelect onObjectSelect) {
        this.callBack = onObjectSelect;
    }


    /**
     * This function is used to create variables for views and initialize them
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dispatch_view, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            name = bundle.getString("name");
            objectData = bundle.getString("objectData");
            // e.g. "WO123-Plumbing" gives "WO123"; a name without '-' is used whole.
            workOrderNumber = name.split("-")[0];
        }
        context = getActivity();

        // Get the default constants data.
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        commonUtil = new AppCommonUtil(context);
        // The hosting activity must be a VelvizaHomePage or this cast throws.
        velvizaHomePage = (VelvizaHomePage) getActivity();

        tvStartDate = (TextView) rootView.findViewById(R.id.tv_service_date);
        tvStartTime = (TextView) rootView.findViewById(R.id.tv_service_start_time);
        tvEndTime = (TextView) rootView.findViewById(R.id.tv_service_end_time);

        // The hint shows the user's date format in lower case, the same format later used to
        // convert the date.
        tvStartDate.setHint(defaultConstants.getUserData().getDateFormat().toLowerCase());

        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disables the field while the picker opens and re-enables it 100 ms later, so a
                // fast second tap cannot open a second dialog.
                tvStartDate.setEnabled(false);
                DatePicker datePicker = new DatePicker(tvStartDate,true,null);
                datePicker.show(getFragmentManager(), "datePicker");
                final Handler enableHandler = new Handler();
                enableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvStartDate.setEnabled(true);
                    }
                }, 100);
            }
        });

        tvStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same short disable as the date field, applied to the start time.
                tvStartTime.setEnabled(false);
                TimePicker datePicker = new TimePicker(tvStartTime);
                datePicker.show(getFragmentManager(), "timePicker");
                final Handler enableHandler = new Handler();
                enableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvStartTime.setEnabled(true);
                    }
                }, 100);
            }
        });

        tvEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same short disable, applied to the end time.
                tvEndTime.setEnabled(false);
                TimePicker datePicker = new TimePicker(tvEndTime);
                datePicker.show(getFragmentManager(), "timePicker");
                final Handler enableHandler = new Handler();
                enableHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvEndTime.setEnabled(true);
                    }
                }, 100);
            }
        });

        // Called directly so the title is set when the view is first built, not only when the
        // fragment is later hidden or shown.
        onHiddenChanged(false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(view != null){
            calendarView = view;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering here makes onCreateOptionsMenu run, which turns the create item into an
        // "Add" action.
        setHasOptionsMenu(true);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (velvizaHomePage != null) {
            velvizaHomePage.updateActionBarDetails("Add to Dispatch :"+ workOrderNumber, "");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Reuses the home menu, then hides search, advanced search and filter so only the create
        // item is offered.
        inflater.inflate(R.menu.home_page_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.action_create);
        menuItem.setVisible(true);
        menuItem.setTitle("Add");
        // Resource id 0 clears the icon, so the item shows its "Add" title.
        menuItem.setIcon(0);
        menu.findItem(R.id.action_search).setVisible(false);
        MenuItem advancedSearch = menu.findItem(R.id.action_advanced_search);
        MenuItem filter = menu.findItem(R.id.action_filter);
        advancedSearch.setVisible(false);
        filter.setVisible(false);
    }

    /**
     * This method is the listener for the selected item
     * @param item
     * holds the selected item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_create:
                // A null result means validation failed and an alert was shown, so no request is
                // sent.
                JSONObject dispatchJson = addDispatchJson();
                if (dispatchJson != null) {
                    ConnectionList connectionList = new ConnectionList();
                    connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                    // The payload is sent as a JSON string together with the session key and the
                    // job id from the arguments.
                    connectionList.add(new VelvizaNameValuePair("serviceData", dispatchJson.toString()));
                    connectionList.add(new VelvizaNameValuePair("jobId", id));
                    // The reply arrives in onHttpResponse under the service name "addToDispatch".
                    commonUtil.executeHttpCall(context, "dao/v6/workorders?a=addWorkOrderToCalendar", connectionList, AddToDispatch.this, "post", "addToDispatch", false, true);
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Validation alerts only inform the user, so their dismissal needs no handling.
     */
    @Override
    public void onAlertResponse(int alertResponseCode, String name, View v) {

    }

    private JSONObject addDispatchJson() {
        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
        JSONObject lineItemJson = new JSONObject();
        // Checks run in order date, start, end and stop at the first empty field with a single
        // alert; every alert is passed the date field.
        if ("".equals(tvStartDate.getText().toString())) {
            alertDialogUtil.alertDialogBuilder(context, "Alert", "Please enter service date.", 1,this, "MandatoryCheck", 0, tvStartDate);
            return null;
        } else if ("".equals(tvStartTime.getText().toString())) {
            alertDialogUtil.alertDialogBuilder(context, "Alert", "Please enter service start time.", 1,this, "MandatoryCheck", 0, tvStartDate);
            return null;
        } else if ("".equals(tvEndTime.getText().toString())) {
            alertDialogUtil.alertDialogBuilder(context, "Alert", "Please enter service end time.", 1,this, "MandatoryCheck", 0, tvStartDate);
            return null;
        }
        // "hh:mm a" reads 12-hour times, e.g. "09:30 PM" is later than "11:00 AM". Equal times
        // pass, since only an end strictly before the start is rejected.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm a");
        try {
            Date startTime = dateFormat.parse(tvStartTime.getText().toString());
            Date endTime = dateFormat.parse(tvEndTime.getText().toString());
            if(endTime.before(startTime)) {
                alertDialogUtil.alertDialogBuilder(context, "Alert", "Start time should be less than or equal to end time.", 1,this, "MandatoryCheck", 0, tvStartDate);
                return null;
            }
        } catch (ParseException e) {
            Log.d("AddToDispatch:", "addDispatchJson: "+e.getMessage());
        }

        try {
            String serviceDate = tvStartDate.getText().toString();
            String startTime = tvStartTime.getText().toString();
            String endTime = tvEndTime.getText().toString();
            lineItemJson.put("serviceDate", serviceDate);
            lineItemJson.put("startTime", startTime);
            lineItemJson.put("endTime", endTime);

            // Times are in "hh:mm a" form, e.g. "09:30 PM"
            String[] startTimeArray = startTime.split(":");
            String[] endTimeArray = endTime.split(":");

            // e.g. "09:30 PM" splits into "09" and "30 PM", then "30 PM" into "30" and "PM",
            // giving hour "09", minute "30" and meridian "PM".
            String[] startMinutesArray = startTimeArray[1].split(" ");
            String[] endMinutesArray = endTimeArray[1].split(" ");

            lineItemJson.put("startServiceMeridian", getMeridianKey(startMinutesArray[1]));
            lineItemJson.put("endServiceMeridian", getMeridianKey(endMinutesArray[1]));

            lineItemJson.put("startServiceHour", startTimeArray[0]);
            lineItemJson.put("startServiceMinute", startMinutesArray[0]);
            lineItemJson.put("endServiceHour", endTimeArray[0]);
            lineItemJson.put("endServiceMinute", endMinutesArray[0]);

            // Joins the date and time text and converts it with AppUtil.getDateFormat, from the
            // user's date format followed by "hh:mm a" into "yyyy-MM-dd HH:mm:ss".
            lineItemJson.put("serviceStartTime", AppUtil.getDateFormat(serviceDate+" "+startTime,defaultConstants.getUserData().getDateFormat() + "hh:mm a","yyyy-MM-dd HH:mm:ss"));
            lineItemJson.put("serviceEndTime", AppUtil.getDateFormat(serviceDate+" "+endTime,defaultConstants.getUserData().getDateFormat() + "hh:mm a","yyyy-MM-dd HH:mm:ss"));

        } catch (JSONException e) {
            Log.d("AddToDispatch", "addDispatchJson: "+e.getMessage());
        }
        return lineItemJson;
    }

    /**
     * Maps "PM" to 1 and anything else, including "AM", to 0.
     */
    private int getMeridianKey(String meridian) {
        int key = 0;
        if ("PM".equals(meridian)) { key = 1; }
        return key;
    }

    @Override
    public void onHttpResponse(String result, String serviceName) throws JSONException, ParseException {
        // A null result is ignored and the form stays open.
        if (result != null) {
            JSONObject status = new JSONObject(result);
            // Any status other than "SUCCESS" is ignored without feedback.
            if ("SUCCESS".equals(status.optString("status"))) {
                // Notifies the registered caller with empty strings, false and null.
                callBack.onObjectSelect("","","","",false,"",null);
                // Pops twice, removing this fragment's back-stack entry and the one before it.
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
            }
        }
    }
}
