/*
 * Displays one calendar event, passed as a JSON string in the fragment arguments, as labels and as
 * rows for reminders, labels, associations and attendees. onCreateView reads the arguments and
 * calls renderEventViewPage, which fills the views and then tells the enclosing host about the
 * event's completed state so its menu can be updated. Deletion is a chain of callbacks: a
 * "checkActivityDependency" response in onHttpResponse opens a confirmation dialog,
 * onAlertResponse answers it by calling deleteActivity, and the "deleteActivity" response updates
 * the parent ViewActivityObject. onActivityResult renders an edited event, or asks the parent to
 * refresh. The shared isFrom value controls the menu and the row links: "dialler" and "incoming"
 * make the view read-only.
 */
package com.velviza.activities.event;

import android.app.Activity;
import android.app.Dialog;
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

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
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

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that shows a single event; it receives HTTP results, alert dialog answers and
 * activity-creation callbacks through the interfaces it implements.
 */
public class ViewEvent extends Fragment implements OnHttpResponse, OnActivityCreate, OnAlertResponse {

    /**
     * Value labels filled by renderEventViewPage; each one is set to an empty string when its JSON
     * key is absent.
     */
    private TextView tvTitle, tvLocation, tvStartDate, tvEndDate, tvBillable, tvAllDayEvent,
            tvStatus, tvCreatedBy, tvModifiedBy, tvCreatedOn, tvModifiedOn, tvNotes;
    /**
     * Containers rebuilt from JSON arrays; the reminder container is cleared on every render, the
     * attendee and association containers only when their array is present.
     */
    private LinearLayout llRemindMeContainer, llAttendeesContainer, llAssociateContainer;
    private AppCommonUtil commonUtil;
    /**
     * The event JSON shown last; replaced when onActivityResult receives an edited copy.
     */
    private JSONObject eventDataObject;
    /**
     * Set only when the hosting activity is a VelvizaHomePage and null otherwise, so each use
     * checks the activity type first.
     */
    private VelvizaHomePage velvizaHomePage;
    private View view;
    /**
     * activityId comes from the event JSON and is sent by deleteActivity. objectRefId comes from
     * the arguments, and rows that refer to that same record get no link ids.
     */
    private long activityId, objectRefId;
    /**
     * isFrom holds the "isFrom" argument: "dialler" and "incoming" switch to read-only handling,
     * and "home" skips inflating the menu resource.
     */
    private String packageName = "", isFrom;
    /**
     * The only request code onActivityResult acts on; results for any other code are ignored.
     */
    private static final int VIEW_EVENT_LOG = 1;
    private ScrollView svScrollViewContainer;
    /**
     * Used with packageName to look up drawable ids by name; when it is null, every icon id falls
     * back to 0.
     */
    private Resources activityResources = null;
    /**
     * True when the event's statusCode is "4". It disables the complete menu action and is passed
     * to ActivitiesFragment.
     */
    private boolean isEventCompleted = false;
    private Context context;

    /**
     * Inflates the layout, binds the views and reads the objectId, objectRefId, isFrom and
     * activityObject arguments, defaulting them to 0 or null. It logs an analytics screen name and
     * renders the event when activityObject is present. getArguments() is dereferenced directly,
     * so the fragment must be created with an arguments bundle. If the activityObject string is
     * malformed, the exception is logged and the unfilled layout is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.view_events, container, false);
        context = getActivity();
        commonUtil = new AppCommonUtil(context);
        if(getActivity() != null && getActivity() instanceof VelvizaHomePage)
            velvizaHomePage = (VelvizaHomePage) getActivity();

        TextView sectionView = (TextView) view.findViewById(R.id.section_label);
        tvTitle = (TextView) view.findViewById(android.support.v4.R.id.title);
        tvLocation = (TextView) view.findViewById(R.id.location);
        tvStartDate = (TextView) view.findViewById(R.id.start_date);
        tvEndDate = (TextView) view.findViewById(R.id.end_date);
        tvAllDayEvent = (TextView) view.findViewById(R.id.all_day_event);
        tvBillable = (TextView) view.findViewById(R.id.billable);
        tvStatus = (TextView) view.findViewById(R.id.status);
        tvNotes = (TextView) view.findViewById(R.id.notes);
        llRemindMeContainer = (LinearLayout) view
                .findViewById(R.id.remind_me_container);
        llAttendeesContainer = (LinearLayout) view
                .findViewById(R.id.ll_attendess_layout);
        llAssociateContainer = (LinearLayout) view
                .findViewById(R.id.ll_associated_with_layout);
        svScrollViewContainer = (ScrollView) view
                .findViewById(R.id.view_container_scroller);
        tvCreatedBy = (TextView) view.findViewById(R.id.created_by);
        tvModifiedBy = (TextView) view.findViewById(R.id.modified_by);
        tvCreatedOn = (TextView) view.findViewById(R.id.created_on);
        tvModifiedOn = (TextView) view.findViewById(R.id.modified_on);
        TextView tvNotesHint = (TextView)view.findViewById(R.id.notes_hint);


        sectionView.setText(context.getResources().getString(
                R.string.event_details));
        long objectId = getArguments().containsKey("objectId") ? getArguments().getLong(
                "objectId") : 0;
        objectRefId = getArguments().containsKey("objectRefId") ? getArguments().getLong(
                "objectRefId") : 0;
        String activityObjectId = getArguments().containsKey("isFrom") ? getArguments().getString(
                "isFrom") : null;
        isFrom = activityObjectId;
        String activityObject = getArguments().containsKey("activityObject") ? getArguments().getString(
                "activityObject") : null;
        String homepage = getResources().getString(R.string.homepage);
        // The analytics label starts with the app name that getObjectToApp returns for objectId,
        // or with the homepage string when that name is empty, then adds the calendar string and
        // "View Event". For example, a mapped name X gives "X: <calendar>: View Event".
        AppAnalyticsUtil.setAnalytics((!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))? commonUtil.getObjectToApp(String.valueOf(objectId)):homepage)+": "+getResources().getString(R.string.calendar_string)+": View Event");
        try {
            if(context != null) {
                // The resources and package name must be captured before rendering, because
                // renderEventViewPage resolves icon drawables through them.
                activityResources = context.getResources()!= null ? context.getResources() : null;
                packageName = context.getPackageName();
            }
            if (activityObject != null) {
                eventDataObject = new JSONObject(activityObject);
                renderEventViewPage(eventDataObject);
            }
            // Reached only when rendering succeeds; a JSONException jumps straight to the catch
            // and leaves the hint text unset.
            tvNotesHint.setText(R.string.internal_notes);

        } catch (JSONException e) {
            MessageLogger.getLoggerInstance().log("ViewEvent", "onCreateView",
                    e.getMessage());
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment add items to the options menu, which onCreateOptionsMenu then fills.
        setHasOptionsMenu(true);
    }

    /**
     * Posts the session key, the activityId of the event on screen and the activities object id as
     * a "deleteActivity" request. The response comes back to onHttpResponse under that name. In
     * this fragment it is called only from onAlertResponse, after the user confirms.
     */
    private void deleteActivity() {
        ConnectionList list = new ConnectionList();
        list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
                .getSessionKey()));
        list.add(new VelvizaNameValuePair("activityId", String
                .valueOf(activityId)));
        list.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_ACTIVITIES
                .toString()));
        commonUtil.executeHttpCall(context, "dao/activities?a=deleteActivity&ac=common",
                list, this, "POST", "deleteActivity", false);
    }

    /**
     * Copies scalar fields into the labels, rebuilds the reminder, label, association and attendee
     * sections, and then updates the host's menu state. A missing key falls back to a default, but
     * a key whose value has the wrong JSON type throws JSONException to the caller. The progress
     * overlay is removed both at the start and at the end.
     */
    private void renderEventViewPage(JSONObject eventDataObject)
            throws JSONException {
        ProgressOverlay.removeProgress();
        if (eventDataObject != null) {
            this.eventDataObject = eventDataObject;
            // Stored so that a later delete targets this event; it is 0 when the key is absent.
            activityId = eventDataObject.has("activityId") ? eventDataObject.getLong("activityId") :0;

            String title = eventDataObject.has("subject") ? eventDataObject
                    .getString("subject") : "";
            tvTitle.setText(title);

            String location = eventDataObject.has("location") ? eventDataObject.getString("location"):"";
            tvLocation.setText(location);

            String startDate = eventDataObject.has("startDate") ? eventDataObject
                    .getString("startDate"):"";
            String endDate = eventDataObject.has("endDate") ? eventDataObject
                    .getString("endDate"):"";
            tvStartDate.setText(startDate);
            tvEndDate.setText(endDate);

            String notes = eventDataObject.has("description") ? eventDataObject.getString("description"):"";
            tvNotes.setText(notes);

            String status = eventDataObject.has("statusName") ? eventDataObject
                    .getString("statusName") : "";
            String statusCode = eventDataObject.has("statusCode") ? eventDataObject
                    .getString("statusCode") : "";
            tvStatus.setText(status);
            // Completion is decided by statusCode "4" alone, not by statusName; the comparison
            // ignores case.
            isEventCompleted = "4".equalsIgnoreCase(statusCode);

            String allDayEvent = eventDataObject.has("allDayEvent") ? eventDataObject
                    .getString("allDayEvent"):"";
            // Flags are shown as On or Off. allDayEvent must be exactly "Y", while isBillable also
            // accepts "y".
            allDayEvent = "Y".equals(allDayEvent) ? "On" : "Off";
            tvAllDayEvent.setText(allDayEvent);

            String billable = eventDataObject.has("isBillable") ? eventDataObject
                    .getString("isBillable"):"";
            billable = "Y".equalsIgnoreCase(billable) ? "On" : "Off";
            tvBillable.setText(billable);

            String createdOn = eventDataObject.has("creationDate") ? eventDataObject
                    .getString("creationDate"):"";
            tvCreatedOn.setText(createdOn);

            String createdBy = eventDataObject.has("createdByName") ? eventDataObject
                    .getString("createdByName"):"";
            tvCreatedBy.setText(createdBy);

            String modifiedOn = eventDataObject.has("lastUpdateDate") ? eventDataObject
                    .getString("lastUpdateDate"):"";
            tvModifiedOn.setText(modifiedOn);

            String modifiedBy = eventDataObject.has("lastUpdatedByName") ? eventDataObject
                    .getString("lastUpdatedByName"):"";
            tvModifiedBy.setText(modifiedBy);

            JSONArray reminderArray = eventDataObject.has("reminders") ? eventDataObject
                    .getJSONArray("reminders") : null;
            // Cleared first, so that re-rendering after an edit does not append duplicate reminder
            // rows.
            llRemindMeContainer.removeAllViews();
            if (reminderArray != null && reminderArray.length()!= 0) {
                for (int index = 0; index < reminderArray.length(); index++) {
                    String remindMeValue = "", durationType = "";
                    JSONObject reminderObject = reminderArray.getJSONObject(index);
                    // A missing duration key is read as "0".
                    remindMeValue = reminderObject.has("duration") ? reminderObject.getString("duration") : "0" ;
                    durationType = reminderObject.has("durationType") ? reminderObject
                            .getString("durationType") : "";
                    // Capitalises the duration type, so "MINUTES" becomes "Minutes". Values of one
                    // character or fewer are left unchanged.
                    if (durationType.length() > 1) {
                        durationType = durationType
                                .substring(0, 1)
                                .toUpperCase(Locale.getDefault())
                                + durationType.substring(1,
                                durationType.length()).toLowerCase(
                                Locale.getDefault());
                    }
                    View remindMeHeaderView = LayoutInflater.from(context).inflate(
                            R.layout.activities_view_remindeme,
                            llRemindMeContainer, false);
                    TextView tvRemindMeValue = (TextView) remindMeHeaderView
                            .findViewById(R.id.tv_remindme_value);
                    // Whole-number durations lose their fraction: "15.0" parses to 15.0, equals
                    // its floor, and is shown as "15". "1.5" differs from its floor of 1.0, so the
                    // original text is kept. A blank value shows "0". A non-numeric value throws
                    // NumberFormatException, which the JSONException handlers do not catch.
                    double decimal = "".equals(remindMeValue.trim()) ? 0 : Double.parseDouble(remindMeValue);
                    double decimalCheck = Math.floor(decimal);
                    int check = Double.compare(decimal, decimalCheck);
                    remindMeValue = "".equals(remindMeValue.trim())?"0":
                            (check == 0)?String.valueOf((int)decimal):remindMeValue;
                    tvRemindMeValue.setText(remindMeValue + " " + durationType);
                    llRemindMeContainer.addView(remindMeHeaderView);
                }
            } else {
                // An absent or empty reminders array produces a single "no reminders" label
                // instead of rows.
                TextView emptyView = new TextView(context);
                AppCommonUtil.setTextAppearance(context, emptyView, android.R.style.TextAppearance_Medium);
                emptyView.setText(R.string.no_reminders_found);
                llRemindMeContainer.addView(emptyView);
            }

            JSONArray labelsArray = eventDataObject.has("labels") ? eventDataObject.getJSONArray("labels") : null;
            // Labels are drawn into the flow layout using each entry's "labelName"; with no
            // labels, the empty-state text is made visible instead.
            if(labelsArray != null && labelsArray.length() > 0){
                FlowLayout flowLayout = (FlowLayout)view.findViewById(R.id.flay_labels_container);
                flowLayout.setVisibility(View.VISIBLE);
                AppUtil.setFloatingObjectData(context,flowLayout,labelsArray,"labelName");
            }else{
                ((TextView)view.findViewById(R.id.tv_emptyview)).setVisibility(View.VISIBLE);
            }

            JSONArray addtionalDetails = eventDataObject
                    .has("associatedObjects") ? eventDataObject
                    .getJSONArray("associatedObjects") : null;
            // When the key is absent, the container is not cleared and rows from an earlier render
            // stay in place.
            if (addtionalDetails != null) {
                llAssociateContainer.removeAllViews();
                for (int count = 0; count < addtionalDetails.length(); count++) {
                    JSONObject addtionalDetailObject = addtionalDetails.getJSONObject(count);
                    DropDown dropDown = new DropDown();
                    dropDown.setName(addtionalDetailObject.optString(
                            "objectRefName").trim());
                    String dependentId= addtionalDetailObject.optString("objectId");
                    String appName = addtionalDetailObject.optString("objectName");
                    String objectRefId = addtionalDetailObject.optString("objectRefId");
                    // The row gets a dependent id and an id only when it points to a record other
                    // than objectRefId and the view was not opened from the dialler or an incoming
                    // call. Otherwise the DropDown carries only the name.
                    if(!objectRefId.equals(String.valueOf(this.objectRefId))
                            && !"dialler".equals(isFrom) && !"incoming".equals(isFrom)){
                        dropDown.setDependentId(dependentId);
                        dropDown.setId(objectRefId);
                    }
                    // The icon name defaults to "employee". Object id "6" picks task, calendar or
                    // call_logs by objectName, and keeps "employee" for any other name. Id "177"
                    // with "email" picks emails. Any other id uses the mapped app name in lower
                    // case, passed through replaceOneCharacter with a space and an underscore.
                    String imageName = "employee";
                    if("6".equals(dependentId)){
                        if("Task".equals(appName)) {
                            imageName = "task";
                        } else if("Appointment".equals(appName)){
                            imageName = "calendar";
                        } else if("Call Log".equals(appName)) {
                            imageName = "call_logs";
                        }
                    } else if("177".equals(dependentId) && "email".equals(appName)){
                        imageName = "emails";
                    } else {
                        appName = commonUtil.objectIdToAppNameMap.get(dependentId)== null ? "" : commonUtil.objectIdToAppNameMap.get(dependentId);
                        appName = appName.toLowerCase(Locale.getDefault());
                        imageName =  commonUtil.replaceOneCharacter(appName, " ", "_");
                    }
                    // "case" is looked up as the plural "cases" drawable. getIdentifier returns 0
                    // when no drawable has that name, and 0 is also used when resources are
                    // unavailable.
                    int resourceName =  "case".equals(imageName) && activityResources!= null ? activityResources.getIdentifier(imageName.concat("s"), "drawable", packageName) :
                            activityResources != null ? activityResources.getIdentifier(imageName, "drawable", packageName) : 0;
                    commonUtil.updateAttendeesAndAssociations(context, dropDown, llAssociateContainer, resourceName,
                            false, null, "", null, false, true);
                }
            }

            JSONArray attendeesArrray = eventDataObject
                    .has("assigneeDetails") ? eventDataObject
                    .getJSONArray("assigneeDetails") : null;
            // As with associations, an absent array leaves the previous attendee rows untouched.
            if (attendeesArrray != null) {
                llAttendeesContainer.removeAllViews();
                for (int count = 0; count < attendeesArrray.length(); count++) {
                    JSONObject attendeesObject = attendeesArrray.getJSONObject(count);
                    DropDown dropDown = new DropDown();
                    dropDown.setName(attendeesObject.optString("objectRefName").trim());
                    String dependentId = attendeesObject.optString("objectId");
                    String objectRefId = attendeesObject.optString("objectRefId");
                    if(!objectRefId.equals(String.valueOf(this.objectRefId))
                            && !"dialler".equals(isFrom) && !"incoming".equals(isFrom)){
                        dropDown.setDependentId(dependentId);
                        dropDown.setId(objectRefId);
                    }
                    String imageName;
                    // Attendees fall back to "employee" when the map is empty or lacks the id.
                    // Unlike associations, there are no special-id or plural cases here.
                    if(commonUtil.objectIdToAppNameMap.size() == 0 || !commonUtil.objectIdToAppNameMap.containsKey(dependentId)){
                        imageName = "employee";
                    } else {
                        String appName = commonUtil.objectIdToAppNameMap.get(dependentId) == null ? "" : commonUtil.objectIdToAppNameMap.get(dependentId);
                        appName = appName.toLowerCase(Locale.getDefault());
                        imageName = commonUtil.replaceOneCharacter(appName, " ", "_");
                    }
                    int resourceName = activityResources!= null ? activityResources.getIdentifier(imageName, "drawable", packageName) : 0;
                    commonUtil.updateAttendeesAndAssociations(context, dropDown, llAttendeesContainer, resourceName,
                            false, null, "", null, false, true);
                }

            }

            // When nested two levels inside ActivitiesFragment, that fragment owns the action bar
            // and receives the completed state. A top-level instance on VelvizaHomePage
            // invalidates the menu instead, which triggers onCreateOptionsMenu.
            Fragment parent = getParentFragment();
            if(parent != null){
                Fragment parentOfParent = parent.getParentFragment();
                if(parentOfParent != null && parentOfParent instanceof ActivitiesFragment){
                    ActivitiesFragment activitiesFragment = (ActivitiesFragment)parentOfParent;
                    activitiesFragment.setCompleteStatus(true, isEventCompleted);
                    activitiesFragment.updateActionBarMenu();
                }
            } else if(getActivity() != null && getActivity() instanceof VelvizaHomePage){
                velvizaHomePage.invalidateOptionsMenu();
            }
            ProgressOverlay.removeProgress();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In dialler or incoming mode, the home button calls onBackPressed on the hosting
        // activity. Every item is still passed on to the superclass.
        if("dialler".equals(isFrom) || "incoming".equals(isFrom)) {
            switch (item.getItemId()) {
                case android.R.id.home: {
                    Activity activity = (Activity) context;
                    activity.onBackPressed();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adds nothing in dialler or incoming mode. With isFrom "home" the menu resource is not
     * inflated here, so the action_edit, action_unread and action_complete items must already be
     * in the menu; otherwise findItem returns null before setVisible is called.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if(!"dialler".equals(isFrom) && !"incoming".equals(isFrom)) {
            if(!"home".equals(isFrom))
                inflater.inflate(R.menu.activities_view_menu, menu);
            MenuItem menuItem = menu.findItem(R.id.action_edit);
            menuItem.setVisible(true);
            menuItem = menu.findItem(R.id.action_unread);
            menuItem.setVisible(false);
            menuItem = menu.findItem(R.id.action_complete);
            menuItem.setVisible(true);
            // The complete action stays visible but is disabled once the event is completed.
            if (isEventCompleted){
                menuItem.setEnabled(false);
            } else {
                menuItem.setEnabled(true);
            }
        }
    }

    /**
     * Responses that are null, the text "null", or that arrive while the fragment is not visible
     * only remove the overlay. All other responses are dispatched by requestName.
     */
    @Override
    public void onHttpResponse(String response, String requestName)
            throws JSONException {
        if (response == null || !isVisible() || "null".equals(response)) {
            ProgressOverlay.removeProgress();
            return;
        }
        if ("checkActivityDependency".equals(requestName)) {
            JSONObject editObject = new JSONObject(response);
            String canAccess = editObject.has("canAccess") ? editObject
                    .getString("canAccess") : "";
            // With canAccess "Y", a confirmation dialog opens under the tag "deleteEvent", which
            // onAlertResponse matches. Any other value, including a missing key, shows a message
            // instead.
            if ("Y".equals(canAccess)) {

                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                alertDialogUtil
                        .alertDialogBuilder(
                                context,
                                "Warning",
                                "Are you sure you want to delete event?",
                                2, this,
                                "deleteEvent", 1, null);

            } else {
                new AlertDialogUtil().alertDialogBuilder(context, "Warning", "Activity in use. Cannot be deleted.",
                        1, null, null, 0, null);
            }
            ProgressOverlay.removeProgress();
        } else if ("deleteActivity".equals(requestName)) {
            JSONObject deleteObject = new JSONObject(response);
            String results = deleteObject.has("results") ? deleteObject
                    .getString("results") : "";
            // On success the parent list drops the deleted row. Any other result removes the
            // progress overlay and shows a warning.
            if ("success".equals(results)) {
                // The parent ViewActivityObject is told to drop the deleted row. The toast is
                // shown only when the host is a VelvizaHomePage.
                Fragment parentFragment = getParentFragment();
                if(parentFragment != null && parentFragment instanceof ViewActivityObject){
                    ViewActivityObject viewActivityObject = (ViewActivityObject)parentFragment;
                    viewActivityObject.updateDeletedObject();
                }
                if(getActivity() != null && getActivity() instanceof VelvizaHomePage)
                velvizaHomePage.showToast(context.getResources().getString(R.string.event) + " " + context.getResources().getString(R.string.moved_to_trash));
                ProgressOverlay.removeProgress();
            } else {
                ProgressOverlay.removeProgress();
                new AlertDialogUtil().alertDialogBuilder(context, "Warning", "Event could not be deleted.",
                        1, null, null, 0, null);
            }
        }
    }

    @Override
    public void onAlertResponse(int which, String tag, View view) {
        // Only the positive button of the "deleteEvent" dialog starts the deletion; other tags and
        // buttons are ignored.
        if ("deleteEvent".equals(tag) && which == Dialog.BUTTON_POSITIVE) {
            deleteActivity();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VIEW_EVENT_LOG && resultCode == Activity.RESULT_OK) {
            Bundle resultBundle = data.getExtras();
            if (resultBundle != null) {
                String eventObject = resultBundle.getString("activityObject", null);
                boolean refresh = resultBundle.getBoolean("refresh_page", false);
                if (eventObject != null) {
                    // Scrolls back to the top so the re-rendered event is seen from its title.
                    svScrollViewContainer.scrollTo(0, 0);
                    try {
                        Fragment parentFragment = getParentFragment();
                        if(parentFragment != null && parentFragment instanceof ViewActivityObject){
                            // The position defaults to 0 when "indexPosition" is missing.
                            int indexPostion = resultBundle.getInt("indexPosition", 0);
                            ViewActivityObject viewActivityObject = (ViewActivityObject) parentFragment;
                            viewActivityObject.updateIndexObject(eventObject, indexPostion, true);
                        }
                        // The parent has already received the raw string, so a parse failure here
                        // skips only the local re-render.
                        eventDataObject = new JSONObject(eventObject);
                        renderEventViewPage(eventDataObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if(refresh) {
                    Fragment parentFragment = getParentFragment();
                    if(parentFragment != null && parentFragment instanceof ViewActivityObject){
                        ViewActivityObject viewActivityObject = (ViewActivityObject) parentFragment;
                        viewActivityObject.getArguments().putBoolean("isRefresh",true);
                        viewActivityObject.getArguments().putBoolean("refresh_page",true);
                        viewActivityObject.onHiddenChanged(false);
                    }
                }
            }
        }
    }

    @Override
    public void objectDataModified(boolean isModify, boolean isNew) {

    }
}
