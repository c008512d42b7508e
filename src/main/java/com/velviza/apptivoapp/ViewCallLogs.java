/*
 * Shows the details of one call-log activity, read from a JSON string passed in the fragment
 * arguments, and lets the user delete it. onCreateView parses that JSON and hands it to
 * renderCallLogViewPage, which fills the text views, label chips, association rows and assignee
 * rows, and stores activityId. getCallLog, checkActivityDependency and deleteActivity all send
 * that stored activityId, so a record must be rendered before any of them is called. Each request
 * names a service tag that onHttpResponse switches on. Deletion is a chain: dependency check, then
 * a confirmation alert routed back through onAlertResponse, then deleteActivity, then the parent
 * ViewActivityObject is told to drop the item.
 */
package com.velviza.apptivoapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.FlowLayout;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnActivityCreate;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The three interfaces supply the callbacks this screen needs: onHttpResponse for server replies,
 * onAlertResponse for the delete confirmation, and OnActivityCreate (whose objectDataModified is
 * empty here).
 */
public class ViewCallLogs extends Fragment implements OnHttpResponse, OnActivityCreate, OnAlertResponse {

    /**
     * Request code matched in onActivityResult; only results carrying this code refresh the page.
     */
    public static final int VIEWCALL_LOG = 1;
    View view;
    Context context;
    AppCommonUtil commonUtil;

    TextView tv_callSubject, tv_callTime, tv_callSummary, tv_callOccurance, tv_createdBy, tv_modifiedBy, tv_createdOn, tv_modifiedOn;
    /**
     * objectId and objectRefId come from the arguments, while activityId is only set when a record
     * is rendered and stays 0 until then.
     */
    long objectId, activityId, objectRefId;
    JSONObject callLogDataObject;
    String subject;
    /**
     * packageName and activityResources are filled in onCreateView and used to look up drawable
     * ids by name; while activityResources is null, every association icon resolves to 0.
     */
    String packageName = "";
    Resources activityResources = null;
    LinearLayout llAttendeesContainer, llAssociateContainer;
    TextView tv_callType, tv_callDuration, tv_billable;

    ScrollView sv_ScrollViewContainer;

    /**
     * isFrom set to "dialler" or "incoming" switches the screen to a read-only mode: no options
     * menu, no navigable association links, Up acts as Back, and the action bar title is pushed to
     * the host activity.
     */
    String activityList, associationType, objectRefName, title, editJson, isFrom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activities_view_call_logs, container, false);
        context = getActivity();


        // Created before anything else because the analytics lookup and every HTTP call below go
        // through it.
        commonUtil = new AppCommonUtil(context);

         /*
        * get view refs
        */
        tv_callSubject = (TextView) view.findViewById(R.id.title);
        tv_callTime = (TextView) view.findViewById(R.id.call_start_time);
        tv_callSummary = (TextView) view.findViewById(R.id.call_summary);
        tv_callOccurance = (TextView) view.findViewById(R.id.call_occur);
        tv_billable = (TextView) view.findViewById(R.id.call_billable);
        tv_callType = (TextView) view.findViewById(R.id.call_type);
        tv_callDuration = (TextView) view.findViewById(R.id.call_duration);

        llAttendeesContainer = (LinearLayout) view.findViewById(R.id.ll_attendess_layout);
        llAssociateContainer = (LinearLayout) view.findViewById(R.id.ll_associated_with_layout);

        tv_createdBy = (TextView) view.findViewById(R.id.created_by);
        tv_modifiedBy = (TextView) view.findViewById(R.id.modified_by);
        tv_createdOn = (TextView) view.findViewById(R.id.created_on);
        tv_modifiedOn = (TextView) view.findViewById(R.id.modified_on);
        sv_ScrollViewContainer = (ScrollView) view.findViewById(R.id.view_container_scroller);

        TextView txt_label = (TextView) view.findViewById(R.id.section_label);
        txt_label.setText(context.getResources().getString(R.string.call_log_details));


     /*
        * set the the view of the screen using arguments passed.
		*/
        String objectData = getArguments().containsKey("activityObject") ? getArguments().getString("activityObject") : null;
        objectId = getArguments().containsKey("objectId") ? getArguments().getLong("objectId") : 0;
        objectRefId = getArguments().containsKey("objectRefId") ? getArguments().getLong("objectRefId") : 0;
        objectRefName = getArguments().containsKey("objectRefName") ? getArguments().getString("objectRefName") : null;
        isFrom = getArguments().containsKey("isFrom") ? getArguments().getString("isFrom") : null;


        /*
         *  google analytics
		 *  set screen views for google analytics
		 */
        String homePageName = (getResources().getString(R.string.homepage));
        // The screen name reported to analytics is prefixed with the app name mapped from
        // objectId; when getObjectToApp gives "" for that id, the home page string is used
        // instead.
        String objectName = "";
        if (!("".equals(commonUtil.getObjectToApp(String.valueOf(objectId))))){
            objectName = commonUtil.getObjectToApp(String.valueOf(objectId));
        } else {
            objectName = homePageName;
        }

         AppAnalyticsUtil.setAnalytics(objectName + ": " + getResources().getString(R.string.calllogs_string) + ": " + "View Log");

        /*
        * if object ref name is null send default name as call logs.
        * */
        objectRefName = (!"Call Logs".equals(objectRefName)&&objectRefName!=null)?objectRefName:"Call Logs";

        try {
            /*
             * get activity resources.
             * */
            if (context != null) {
                // Both values are needed before rendering, because renderCallLogViewPage resolves
                // icon drawables through them.
                activityResources = context.getResources();
                packageName = context.getPackageName();
            }

            /*
             * render the page with values from bundle arguments
             * */
            if (objectData != null) {
                // Kept in a field so the last rendered record stays available; a malformed string
                // lands in the JSONException handler and leaves the views blank.
                callLogDataObject = new JSONObject(objectData);
                renderCallLogViewPage(callLogDataObject);
            }

        } catch (JSONException exception) {
            MessageLogger logger = MessageLogger.getLoggerInstance();
            logger.log("ViewCallLogs", "onCreateView", exception.getMessage());
        }

        // Called directly so the dialler and incoming entry points set the action bar title on
        // first display, not only when the fragment is later un-hidden.
        onHiddenChanged(false);

        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so onCreateOptionsMenu and onOptionsItemSelected are called for this fragment.
        setHasOptionsMenu(true);
    }

    /**
     * Asks the server whether the current activityId is still referenced elsewhere; the reply
     * arrives in onHttpResponse under "checkActivityDependency" and decides which alert is shown.
     */
    void checkActivityDependency(){
        ConnectionList connectionList = new ConnectionList();
        connectionList
                .add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
                        .getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("activity_id", String.valueOf(activityId)));

        commonUtil.executeHttpCall(context,
                "dao/activitiesservlet?a=checkActivityDependency&ac=common",
                connectionList, this, "post", "checkActivityDependency", false);
    }

    /**
     * Sent only after the user confirms in the alert; objectId here is always the activities
     * object constant, not the objectId from the arguments.
     */
    private void deleteActivity() {
        ConnectionList connectionList = new ConnectionList();
        connectionList
                .add(new VelvizaNameValuePair("sessionKey",
                        VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("activityId",
                String.valueOf(activityId)));
        connectionList.add(new VelvizaNameValuePair("objectId",
                String.valueOf(AppConstants.OBJECT_ACTIVITIES)));

        commonUtil.executeHttpCall(context,
                "dao/activities?a=deleteActivity&ac=common", connectionList, this,
                "post", "deleteActivity", false);
    }

    /**
     * Fills every field from one record and reads each key with has() first, so missing keys give
     * empty text rather than an exception. A JSONException can still come from a key present with
     * the wrong type. It is called from onCreateView, onHttpResponse and onActivityResult.
     */
    private void renderCallLogViewPage(JSONObject callLogDataObject) throws JSONException {
        // The progress overlay is cleared first, so callers that render after a network reply do
        // not leave the spinner up.
        ProgressOverlay.removeProgress();
        if (callLogDataObject != null) {

            subject=(callLogDataObject.has("subject")) ? callLogDataObject.getString("subject") : "";

            /* Set details to the view page */
            tv_callSubject.setText(subject);
            tv_callSummary.setText((callLogDataObject.has("description")) ? callLogDataObject.getString("description") : "");
            String startDate = (callLogDataObject.has("startDate")) ? callLogDataObject.getString("startDate") : "";
            // The id later sent by getCallLog, checkActivityDependency and deleteActivity.
            activityId = (callLogDataObject.has("activityId")) ? callLogDataObject.getLong("activityId") : 0;
            String startTimeHour = (callLogDataObject.has("startTimeHour")) ? callLogDataObject.getString("startTimeHour") : "";
            String startTimeMin = (callLogDataObject.has("startTimeMinute")) ? callLogDataObject.getString("startTimeMinute") : "";
            String startTimeMeridian = (callLogDataObject.has("startTimeMeridian")) ? callLogDataObject.getString("startTimeMeridian") : "";

            // Pads to two digits after parsing as a double. For example, hour "5" becomes "05" and
            // minute "0" becomes "00"; a non-numeric value throws NumberFormatException, which the
            // JSONException handlers do not catch.
            NumberFormat formatter = new DecimalFormat("00");

            if(!"".equals(startTimeHour)) {
                startTimeHour = formatter.format(Double.parseDouble(startTimeHour));
            }
            if(!"".equals(startTimeMin)) {
                startTimeMin = formatter.format(Double.parseDouble(startTimeMin));
            }

            // The meridian is sent as a flag: "1" becomes PM, "0" becomes AM, and any other value
            // is shown as received. Hour "5", minute "0" and flag "1" display as "05:00 PM".
            if ("1".equals(startTimeMeridian)) {
                startTimeMeridian = "PM";
            } else if ("0".equals(startTimeMeridian)) {
                startTimeMeridian = "AM";
            }

            tv_callTime.setText(startTimeHour + ":" + startTimeMin + " " + startTimeMeridian);
            if(startDate != null){
                // Only the text before the first space is shown, which drops any time part; a
                // value without a space is shown whole, and an empty value shows empty.
                String dateField[] = startDate.split(" ");
                tv_callOccurance.setText(dateField[0]);
            }
            tv_callType.setText((callLogDataObject.has("callTypeName")) ? callLogDataObject.getString("callTypeName") : "");
            String duration = (callLogDataObject.has("duration")) ? callLogDataObject.getString("duration") : "";
            String durationTypeName = (callLogDataObject.has("durationTypeName")) ? callLogDataObject.getString("durationTypeName") : "";
            // Duration is written only when it is non-blank and not the literal string "null". For
            // example, "15" with type name "Min" shows "15 Min"; otherwise the view keeps whatever
            // text it already had.
            if(!"".equals(duration.trim())&&!"null".equalsIgnoreCase(duration.trim())){
                tv_callDuration.setText(duration+" "+durationTypeName);
            }

            String isBillable = (callLogDataObject.has("isBillable")) ? callLogDataObject.getString("isBillable") : "";
            // Any value other than "Y" (in either case), including a missing key, is shown as
            // "Off".
            isBillable = "Y".equalsIgnoreCase(isBillable)?"On":"Off";
            tv_billable.setText(isBillable);

            tv_createdBy.setText((callLogDataObject.has("createdByName")) ? callLogDataObject.getString("createdByName") : "");
            tv_modifiedBy.setText((callLogDataObject.has("lastUpdatedByName")) ? callLogDataObject.getString("lastUpdatedByName") : "");
            tv_createdOn.setText((callLogDataObject.has("creationDate")) ? callLogDataObject.getString("creationDate") : "");
            tv_modifiedOn.setText((callLogDataObject.has("lastUpdateDate")) ? callLogDataObject.getString("lastUpdateDate") : "");

            JSONArray labelArray = callLogDataObject.has("labels") ? callLogDataObject.getJSONArray("labels") : null;

            // Labels are drawn as floating chips from each entry's "labelName"; with no labels,
            // the empty-state text is made visible instead.
            if(labelArray != null && labelArray.length() > 0){
                FlowLayout flowLayout = (FlowLayout)view.findViewById(R.id.flay_labels_container);
                flowLayout.setVisibility(View.VISIBLE);
                AppUtil.setFloatingObjectData(context, flowLayout, labelArray, "labelName");
            } else {
                TextView labelEmpty = (TextView)view.findViewById(R.id.tv_emptyview);
                labelEmpty.setVisibility(View.VISIBLE);
            }

            /* Associations */
            JSONArray associationlinkArray = callLogDataObject.has("associatedObjects") ? callLogDataObject
                    .getJSONArray("associatedObjects") : null;

            DropDown entityName = null;

            if (associationlinkArray != null) {
                int objImage = 0;

                // The container is cleared before the loop so a re-render after an edit does not
                // append duplicate rows.
                llAssociateContainer.removeAllViews();
                for (int i = 0; i < associationlinkArray.length(); i++) {
                    JSONObject associatedObject = associationlinkArray.getJSONObject(i);
                    entityName = new DropDown();
                    entityName.setName(associatedObject
                            .optString("objectRefName").trim());
                    String objImageId = associatedObject
                            .optString("objectId");
                    String objImageName = associatedObject.optString("objectName");
                    String associationRefId = associatedObject
                            .optString("objectRefId");
                    // Ids are attached, making the row a link, only when the associated record is
                    // not the one this screen was opened from and the screen is not in dialler or
                    // incoming mode; otherwise the row carries just the name.
                    if (!associationRefId.equals(String.valueOf(objectRefId)) && !("dialler".equals(isFrom) || "incoming".equals(isFrom))) {
                        entityName.setDependentId(objImageId);
                        entityName.setId(associationRefId);
                    }

                    // Under object id "6" the object name chooses the icon, and an unmatched name
                    // there keeps "employee".
                    String imageName = "employee";
                    if ("6".equals(objImageId)) {
                        if ("Task".equals(objImageName)) {
                            imageName = "task";
                        } else if ("Appointment".equals(objImageName)) {
                            imageName = "calendar";
                        } else if ("Call Log".equals(objImageName)) {
                            imageName = "call_logs";
                        }
                    } else if ("177".equals(objImageId) && "email".equals(objImageName)){
                        imageName = "emails";
                    } else {
                        // For other object ids, the app name from objectIdToAppNameMap (or "" if
                        // unmapped) is lowercased and passed through replaceOneCharacter with
                        // space and underscore to form a drawable name.
                        String imageValue = commonUtil.objectIdToAppNameMap.get(objImageId) != null ? commonUtil.objectIdToAppNameMap.get(objImageId) : "";
                        imageName = commonUtil.replaceOneCharacter(imageValue.toLowerCase(Locale.getDefault()), " ", "_");
                    }

                    // A resolved name of "case" is changed to "cases" before the lookup.
                    if ("case".equals(imageName) && activityResources != null) {
                        imageName = imageName.concat("s");
                        objImage = activityResources.getIdentifier(imageName, "drawable", packageName);
                    } else {
                        // getIdentifier returns 0 when no drawable has that name, so unknown
                        // objects get icon id 0.
                        objImage = activityResources != null ? activityResources.getIdentifier(imageName, "drawable", packageName) : 0;
                    }
                    commonUtil.updateAttendeesAndAssociations(context,
                            entityName, llAssociateContainer,
                            objImage, false, null, "", null, false, true);
                }
            }


            JSONArray assigneeArray = callLogDataObject.has("assigneeDetails") ? callLogDataObject
                    .getJSONArray("assigneeDetails") : null;

            if (assigneeArray != null) {
                // Same clearing and link rule as the associations, but the assignee icon name is
                // not lowercased before the lookup.
                llAttendeesContainer.removeAllViews();
                for (int i = 0; i < assigneeArray.length(); i++) {
                    JSONObject assigneeObject = assigneeArray.getJSONObject(i);
                    entityName = new DropDown();
                    entityName.setName(assigneeObject.optString(
                            "objectRefName").trim());
                    String objImageId = assigneeObject
                            .optString("objectId");
                    String associationRefId = assigneeObject
                            .optString("objectRefId");
                    if (!associationRefId.equals(String.valueOf(objectRefId)) && !("dialler".equals(isFrom) || "incoming".equals(isFrom))) {
                        entityName.setDependentId(objImageId);
                        entityName.setId(associationRefId);
                    }
                    String imageValue = commonUtil.objectIdToAppNameMap.get(objImageId) != null ? commonUtil.objectIdToAppNameMap.get(objImageId)  : "";
                    String imageName = commonUtil.replaceOneCharacter(imageValue, " ", "_");
                    int objImage = activityResources != null ? activityResources.getIdentifier(imageName, "drawable", packageName) : 0;
                    commonUtil.updateAttendeesAndAssociations(context,
                            entityName, llAttendeesContainer,
                            objImage, false, null, "", null, false, true);

                }
            }

        }
    }

    /**
     * Refetches the record for the current activityId; the reply is rendered in onHttpResponse
     * under "getCallLog".
     */
    public void getCallLog() {
        ConnectionList connectionList = new ConnectionList();
        connectionList
                .add(new VelvizaNameValuePair("sessionKey",
                        VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("activityId", String
                .valueOf(activityId)));
        commonUtil.executeHttpCall(
                context,
                "dao/activities?a=getCallLog&ac=common",
                connectionList, this, "POST",
                "getCallLog", false);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // In dialler or incoming mode no menu items are added. For "home", the menu is not
        // inflated here, but the edit and unread items are still looked up on the menu passed in.
        if (!("dialler".equals(isFrom) || "incoming".equals(isFrom))) {
            if(!"home".equals(isFrom)) {
                inflater.inflate(R.menu.activities_view_menu, menu);
            }
            menu.findItem(R.id.action_edit).setVisible(true);
            menu.findItem(R.id.action_unread).setVisible(false);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only in dialler or incoming mode does Up act as Back; every other item falls through to
        // the default handling.
        boolean hideUpButton = ("dialler".equals(isFrom) || "incoming".equals(isFrom));
        if (hideUpButton) {
            switch (item.getItemId()) {
                case android.R.id.home:
                    ((Activity)context).onBackPressed();
                    break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHttpResponse(String response, String serviceCall) throws JSONException, ParseException {
        // Replies that arrive while the fragment is not visible, or with a null body, are dropped
        // and only the overlay is cleared.
        if (response != null && isVisible()) {
            if ("getCallLog".equals(serviceCall)) {
                JSONObject responseObject = new JSONObject(response);
                // In dialler or incoming mode the record is rendered regardless of objectStatus.
                if ("dialler".equals(isFrom) || "incoming".equals(isFrom)) {
                    renderCallLogViewPage(responseObject);
                    ProgressOverlay.removeProgress();
                }

                // A missing objectStatus counts as 0, which also renders; any non-zero status
                // leaves the page unchanged. In dialler or incoming mode a status of 0 therefore
                // renders the same record twice.
                int objectActiveStatus = (responseObject.has("objectStatus")) ? responseObject.getInt("objectStatus") : 0;
                if (objectActiveStatus == 0) {
                    renderCallLogViewPage(responseObject);
                    ProgressOverlay.removeProgress();
                }
            } else if ("checkActivityDependency".equals(serviceCall)) {
                JSONObject responseObject = new JSONObject(response);
                //if canAccess='Y' : we can delete the call log
                boolean canAccess = "Y".equalsIgnoreCase((responseObject.has("canAccess")) ? responseObject.getString("canAccess") : "");
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                if (canAccess) {
                    // The "deleteCallLog" tag is what onAlertResponse matches to start the actual
                    // delete.
                    alertDialogUtil.alertDialogBuilder(context, "Warning",
                            "Are you sure you want to delete this call log?", 2, this, "deleteCallLog", 1, null);
                } else {
                    alertDialogUtil.alertDialogBuilder(context, "Warning",
                            "Activity in use. Cannot be deleted.", 1, null, null, 0, null);
                }
                ProgressOverlay.removeProgress();
            } else if ("deleteActivity".equals(serviceCall)) {
                JSONObject responseObject = new JSONObject(response);
                String result = responseObject.has("results") ? responseObject.getString("results") : "";
                // The parent list is updated and the toast shown only when "results" is exactly
                // "success"; any other reply just clears the overlay.
                if ("success".equals(result)) {
                    Fragment parentFragment = getParentFragment();
                    // The parent is told about the deletion only when this fragment is hosted
                    // inside a ViewActivityObject.
                    if (parentFragment != null && parentFragment instanceof ViewActivityObject) {
                        ((ViewActivityObject) parentFragment).updateDeletedObject();
                    }

                    Toast.makeText(context,
                            context.getResources().getString(R.string.calllog) + " " + context.getResources().getString(R.string.moved_to_trash),
                            Toast.LENGTH_SHORT).show();

                }
                ProgressOverlay.removeProgress();
            }
        } else {
            ProgressOverlay.removeProgress();
        }
    }

    @Override
    public void onAlertResponse(int responseCode, String tag, View view) {
        // Only the positive button of the "deleteCallLog" alert triggers deleteActivity; other
        // buttons and tags do nothing.
        if ("deleteCallLog".equals(tag)){
            if(responseCode == AlertDialog.BUTTON_POSITIVE) {
                deleteActivity();
            }
        }
    }
    @Override
    public void objectDataModified(boolean isModified, boolean updateObject) {

    }

    /**
     * Pushes objectRefName and subject to the action bar each time the fragment becomes visible in
     * dialler or incoming mode, provided the host is a CommonActivities.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && ("dialler".equals(isFrom) || "incoming".equals(isFrom))
                && context != null && context instanceof CommonActivities) {
            ((CommonActivities) context).updateActionBarDetails(objectRefName, subject);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case VIEWCALL_LOG:
                // An OK result either carries the edited record as "activityObject" or only a
                // "refresh_page" flag; when both are present, the record wins.
                if (resultCode == Activity.RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String object = bundle.containsKey("activityObject") ? bundle
                                .getString("activityObject") : null;
                        boolean refreshPage = bundle.containsKey("refresh_page") ? bundle.getBoolean("refresh_page") : false;
                        if(object != null){
                            // Scrolls to the top before re-rendering so the edited record is seen
                            // from its title.
                            sv_ScrollViewContainer.scrollTo(0, 0);
                            try {

                                //update the main array
                                Fragment parentFragment = getParentFragment();
                                if (parentFragment != null && parentFragment instanceof ViewActivityObject) {
                                    // The parent list entry at "indexPosition" (0 if absent) is
                                    // replaced with the edited JSON before this view re-renders
                                    // it.
                                    int index = bundle.containsKey("indexPosition") ? bundle.getInt("indexPosition") : 0;
                                    ((ViewActivityObject) parentFragment).updateIndexObject(object, index, true);
                                }
                                callLogDataObject = new JSONObject(object);
                                renderCallLogViewPage(callLogDataObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if(refreshPage) {
                            Fragment parentFragment = getParentFragment();
                            if (parentFragment != null && parentFragment instanceof ViewActivityObject) {
                                // Without a new record, the parent is flagged to refresh and its
                                // onHiddenChanged(false) is called to reload.
                                parentFragment.getArguments().putBoolean("isRefresh", true);
                                parentFragment.getArguments().putBoolean("refresh_page", true);
                                ((ViewActivityObject) parentFragment).onHiddenChanged(false);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
