/*
 * Drives the event form in several modes chosen by actionType: a blank create form ("Add",
 * "Create", "New"), a form refilled from an existing index object for editing or duplicating, and
 * an "AdvancedSearch" filter form. initActivityCreate copies the caller's bundle into fields and
 * builds the analytics screen name. setDefaultData or setDuplicateOrConvertData then fills the
 * generated layout, and handleSearchSelectClickEvent wires the all-day switch and four text
 * watchers that keep the end after the start. On submit, activityCreate turns the fields into
 * event JSON through createEventsJson and posts it as createEvent or updateEvent, and
 * onHttpResponse refreshes the calling fragment or opens the event view. Removed assignees and
 * associations are queued by the delete callbacks and sent as separate lists only on Edit.
 */
package com.velviza.activities.event;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.UserData;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ActivitiesCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ActivitiesCreate, from which it inherits pageContainer, layoutGeneration, actionType,
 * activityObject, removedList, associateIds, renderHelper and isCreated. Each override here calls
 * super first and then adjusts the event-specific fields.
 */
public class EventCreate extends ActivitiesCreate {
    /**
     * Set from the IdxCalendar object after a create and from activityObject before an update. On
     * update it is sent inside eventData (as activityId and id) and also as its own parameter.
     */
    private long activityId;
    /**
     * Filled by deleteAssignee and drained by getAssigneeObject while createEventsJson builds
     * removeAssigneeDetails on Edit. It stays null until the first removal.
     */
    private List<DropDown> removedAssignee = null;
    /**
     * Filled by deleteAssociate and drained by getAssociateObject, both for
     * removeAssociatedObjects and whenever an association with the same id is serialised. It stays
     * null until the first removal.
     */
    private List<DropDown> removedAssociates = null;
    private DefaultConstants defaultConstants;
    private AppCommonUtil commonUtil;
    /**
     * The record the form was opened from, restored from the saved bundle. objectId selects the
     * analytics name, the association icon and the fragment title, and objectRefId becomes the id
     * of the prefilled association chip.
     */
    private long objectId, objectRefId;
    private LinearLayout llAttendeesContainer, llAssociateContainer;
    /**
     * dateFormat is the user's date pattern with "h:m a" appended and no separator, because the
     * watchers parse the date text and the time text joined directly. userDateFormat is the bare
     * date pattern. Both stay null when no UserData exists.
     */
    private String objectRefName, associationType, isFrom, dateFormat, userDateFormat;
    private Context context;
    private Resources activityResources = null;
    /**
     * Edit-only flags set in createEventsJson when the matching list is non-empty, and sent by
     * updateEvents as "true" or "false". The code here only ever sets them to true.
     */
    private boolean isAddTag = false, isRemoveTag = false, isRemoveAssignee = false, isRemoveAssociatedObject = false,
            isFromAppQuickAction = false;
    /**
     * Collects the index objects returned by create and update replies. switchEventView passes it
     * to the view fragment as activityList with indexPosition 0.
     */
    private JSONArray indexEventData;
    /**
     * Position of the edited row in the caller's list. It is read from the arguments on Edit and
     * handed back through updateIndexObject after the update reply.
     */
    private int indexPosition = 0;
    private String analyticsScreenName;
    private LinearLayout llRemindMeContainer;
    /**
     * Shared by the fill methods and by the watchers in handleSearchSelectClickEvent. Each method
     * looks these views up again in pageContainer, so the watchers act on whatever views were
     * bound last.
     */
    TextView tvStartDate = null, tvStartTime = null, tvEndDate = null, tvEndTime = null;
    Switch swAllDayEvent = null;
    /**
     * Guard shared by the four date/time watchers. A watcher sets it before writing into the
     * opposite field, so the watchers fired by that write skip their own correction. It is cleared
     * when a later pass finds the start strictly before the end.
     */
    boolean isOnSetDateTime = false;

    /**
     * Restores caller state from savedInstanceState, builds and reports the analytics screen name,
     * then runs super and derives the date patterns from UserData. The bundle must be read first
     * because the screen-name branches depend on isFrom, actionType, objectId and associationType.
     */
    public void initActivityCreate(Context context, FragmentManager fragmentManager, Bundle savedInstanceState) {
        this.context = context;
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        commonUtil = new AppCommonUtil(context);
        // The EventHelper is registered through setRenderHelper before super.initActivityCreate is
        // called, so it is already in place while super sets up the form.
        renderHelper = new EventHelper(context);
        indexEventData = new JSONArray();
        setRenderHelper(renderHelper);
        if(context != null){
            this.activityResources = context.getResources() != null ? context.getResources() : null;
        }
        // Without a bundle, every restored field keeps its default: ids are 0 and strings are
        // null, so getObjectToApp is asked about "0".
        if (savedInstanceState != null) {
            analyticsScreenName = savedInstanceState.getString("analytics_screenName", null);
            objectId = savedInstanceState.containsKey("objectId") ? savedInstanceState.getLong("objectId") : 0;
            objectRefId = savedInstanceState.containsKey("objectRefId") ? savedInstanceState.getLong("objectRefId") : 0;
            objectRefName = savedInstanceState.containsKey("objectRefName") ? savedInstanceState
                    .getString("objectRefName") : null;
            isFrom = savedInstanceState.containsKey("isFrom") ? savedInstanceState.getString("isFrom") : null;
            actionType = savedInstanceState.containsKey("actionType") ? savedInstanceState.getString("actionType") : null;
            associationType = savedInstanceState.containsKey("associationType") ? savedInstanceState
                    .getString("associationType") : null;
            // The flag is read under the key "isFromQucikAction" exactly as spelled; whoever fills
            // the bundle must use the same key.
            isFromAppQuickAction = savedInstanceState.getBoolean("isFromQucikAction", false);
            savedInstanceState.putLong("objectId", AppConstants.ACTIVITY_EVENT);
        }

        String analyticsScreenNamePostFix = "Create Event";

        // Only Edit reads indexPosition. The value is used after the server confirms the update,
        // so that the caller can replace the same row.
        if ("Edit".equals(actionType)) {
            indexPosition = getArguments().containsKey("indexPosition") ? getArguments().getInt("indexPosition") : 0;
            analyticsScreenNamePostFix = "Edit Event";
        }

        // A home entry uses the home page label. Otherwise the app name mapped from objectId is
        // used when getObjectToApp returns a non-empty string, and an empty result keeps the
        // restored analyticsScreenName.
        if ("home".equals(isFrom)) {
            analyticsScreenName = getResources().getString(R.string.homepage);
        } else if (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))) {
            analyticsScreenName = commonUtil.getObjectToApp(String.valueOf(objectId));
        }

        // For Add, the name is rebuilt from the object's app name. When that is empty, a label is
        // chosen by associationType (compared ignoring case), or associationType itself is used,
        // and ": Menu" is appended. For example, associationType "notes" with no app name gives
        // the note label followed by ": Menu".
        if ("Add".equals(actionType)) {
            String analyticsObjectName = commonUtil.getObjectToApp(String.valueOf(objectId));

            if("".equals(analyticsObjectName)) {
                if ("Emails".equalsIgnoreCase(associationType)) {
                    analyticsObjectName = getResources().getString(R.string.email_label_string);
                } else if ("Follow Ups".equalsIgnoreCase(associationType)) {
                    analyticsObjectName = getResources().getString(R.string.followUp);
                } else if ("Tasks".equalsIgnoreCase(associationType)) {
                    analyticsObjectName = getResources().getString(R.string.task);
                } else if ("Call logs".equalsIgnoreCase(associationType)) {
                    analyticsObjectName = getResources().getString(R.string.calllog);
                } else if ("Notes".equalsIgnoreCase(associationType)) {
                    analyticsObjectName = getResources().getString(R.string.note);
                } else if ("Documents".equalsIgnoreCase(associationType)) {
                    analyticsObjectName = getResources().getString(R.string.document);
                } else {
                    analyticsObjectName = associationType;
                }
            }
            analyticsScreenName = analyticsObjectName + ": Menu";
        }

        // Advanced search reports no analytics. Other modes append the calendar label and the
        // mode, so a home Edit without quick action reads "<homepage>: <calendar>: Edit Event". A
        // quick action outside Add inserts ": Menu" first. The result is also stored in the bundle
        // under analytics_screenName.
        if (!"AdvancedSearch".equals(actionType)) {
            if(isFromAppQuickAction && !"Add".equals(actionType)){
                analyticsScreenName = analyticsScreenName + ": Menu";
            }
            analyticsScreenName = analyticsScreenName + ": " + getResources().getString(R.string.calendar_string)
                    + ": " + analyticsScreenNamePostFix;
            AppAnalyticsUtil.setAnalytics(analyticsScreenName);
            if(savedInstanceState != null) {
                savedInstanceState.putString("analytics_screenName", analyticsScreenName);
            }
        }

        super.initActivityCreate(context, fragmentManager, savedInstanceState);
        UserData userData = defaultConstants.getUserData();
        if (userData != null) {
            // Example: with a user date pattern P, dateFormat becomes P followed by "h:m a". That
            // matches tv_date text immediately followed by tv_time text such as "09:30 PM".
            dateFormat = userData.getDateFormat() + "h:m a";
            userDateFormat = userData.getDateFormat();
        }
    }

    /**
     * Fills a blank form on top of the layout built by super; when super returns null, null is
     * returned and nothing else runs. In create modes it hides the status, category, object and
     * employee fields, seeds start and end times, adds the current user as attendee and the caller
     * as association, and runs the dependency rules. In AdvancedSearch it hides the attendee and
     * association fields and fills the scope and status lists.
     */
    public ViewGroup setDefaultData() {
            pageContainer = super.setDefaultData();
            if (pageContainer != null) {
                // removedList is recreated here, so a fresh form starts with no pending tag
                // removals.
                removedList = new HashMap<>();
                // Empty strings are used when no UserData exists, so the attendee chip is still
                // added, only with an empty id and name.
                String employeeId = "";
                String employeeName = "";
                UserData userData = defaultConstants.getUserData();
                if (userData != null) {

                    employeeId = userData.getEmployeeId();
                    employeeName = userData.getEmployeeName();
                }
                // Fields are found by tags of the form "<attribute>~container". A lookup returns
                // null when the generated layout has no such attribute, hence the null checks
                // before each use.
                ViewGroup vgStatus = (ViewGroup) pageContainer.findViewWithTag("statusName~container");
                ViewGroup vgCategory = (ViewGroup) pageContainer.findViewWithTag("showName~container");
                ViewGroup vgEmployee = (ViewGroup) pageContainer.findViewWithTag("emplyeeName~container");
                ViewGroup vgObject = (ViewGroup) pageContainer.findViewWithTag("objectName~container");

                ViewGroup vgAttendees = (ViewGroup) pageContainer.findViewWithTag("assignedToList~container");
                ViewGroup vgAssociates = (ViewGroup) pageContainer.findViewWithTag("associatedWithList~container");
                ViewGroup vgStartDate = (ViewGroup) pageContainer.findViewWithTag("startDate~container");
                ViewGroup vgEndDate = (ViewGroup) pageContainer.findViewWithTag("endDate~container");
                ViewGroup vgAllDay = (ViewGroup) pageContainer.findViewWithTag("allDayEvent~container");
                ViewGroup vgRemindMe = (ViewGroup) pageContainer.findViewWithTag("reminders~container");

                if (vgEmployee != null) {
                    vgEmployee.setVisibility(View.GONE);
                }
                if (!"AdvancedSearch".equals(actionType)) {
                    if (vgStatus != null) {
                        vgStatus.setVisibility(View.GONE);
                        // Both the container and its tv_value are hidden; tv_value is assumed to
                        // exist once the container does.
                        TextView tvStatus = (TextView) vgStatus.findViewById(R.id.tv_value);
                        tvStatus.setVisibility(View.GONE);
                    }
                    // Each tap on the value row appends a blank reminder row (null data). The row
                    // container is stored in llRemindMeContainer only on a tap, and
                    // createEventsJson later reads reminders from that field.
                    if (vgRemindMe != null) {
                        LinearLayout ll_value_container = ((LinearLayout) vgRemindMe.findViewById(R.id.ll_value_container));
                        ll_value_container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                llRemindMeContainer = (LinearLayout) vgRemindMe.findViewById(R.id.ll_container);
                                try {
                                    commonUtil.renderReminderView(llRemindMeContainer, null);
                                } catch (JSONException e) {
                                    Log.d("EventCreate", "onClick: " + e.getMessage());
                                }
                            }
                        });
                    }

                    if (vgStartDate != null) {
                        tvStartDate = (TextView) vgStartDate.findViewById(R.id.tv_date);
                        tvStartTime = (TextView) vgStartDate.findViewById(R.id.tv_time);
                    }

                    if (vgEndDate != null) {
                        tvEndDate = (TextView) vgEndDate.findViewById(R.id.tv_date);
                        tvEndTime = (TextView) vgEndDate.findViewById(R.id.tv_time);
                    }
                    if (vgAllDay != null) {
                        swAllDayEvent = (Switch) vgAllDay.findViewById(R.id.sw_value);
                    }

                    // Explicit times are used only when both startTimeInMilliseconds and
                    // endTimeInMilliseconds are in the arguments. With one or neither, the default
                    // start and end date/time are filled.
                    Bundle args = getArguments();
                    if (args != null && args.containsKey("startTimeInMilliseconds")
                            && args.containsKey("endTimeInMilliseconds")) {
                        long startTimeInMilliseconds = args.getLong("startTimeInMilliseconds");
                        long endTimeInMilliseconds = args.getLong("endTimeInMilliseconds");
                        commonUtil.setStartAndEndTime(startTimeInMilliseconds, endTimeInMilliseconds, tvStartDate, tvStartTime, tvEndDate, tvEndTime);
                    } else {
                        commonUtil.setDefaultDateTime(tvStartDate, tvStartTime, tvEndDate, tvEndTime);
                    }

                    // The signed-in user is pre-added as the first attendee with dependent id "8",
                    // the id that getAssociateObject maps to objectName "Employee". No listener
                    // and an empty type are passed.
                    if (vgAttendees != null) {
                        llAttendeesContainer = (LinearLayout) vgAttendees.findViewById(R.id.ll_value_container);
                        DropDown employeeObject = new DropDown();
                        employeeObject.setId(employeeId);
                        employeeObject.setDependentId("8");
                        employeeObject.setName(employeeName);
                        commonUtil.updateAttendeesAndAssociations(context, employeeObject, llAttendeesContainer, R.drawable.employee, true, null, "", null, false, false);
                    }

                    // The record the form was opened from is pre-added as an association, and its
                    // id is recorded in associateIds. This fragment is passed as the chip
                    // listener, so removing the chip reaches deleteAssociate.
                    if (vgAssociates != null) {
                        llAssociateContainer = (LinearLayout) vgAssociates.findViewById(R.id.ll_value_container);
                        DropDown assObject = new DropDown();
                        assObject.setDependentId(String.valueOf(objectId));

                        // From "Calendar" or "My Agenda", the chip shows the employee's name and
                        // the employee icon but still uses objectRefId as its id.
                        String objName = "Calendar".equals(objectRefName)
                                || "My Agenda".equals(objectRefName) ? employeeName : objectRefName;
                        assObject.setName(objName);
                        int imageResourceId = 0;

                        if (!"Calendar".equals(objectRefName) && !"My Agenda".equals(objectRefName)) {
                            // The icon name comes first from associationType lowercased, then from
                            // the app name mapped from objectId lowercased, each handed to
                            // replaceOneCharacter with a space and an underscore. When neither
                            // applies, "employee" is used.
                            String imageName = associationType != null && !"".equalsIgnoreCase(associationType) ? commonUtil.replaceOneCharacter(
                                    associationType.toLowerCase(Locale.getDefault()), " ", "_") : (commonUtil.objectIdToAppNameMap.size() != 0)
                                    && commonUtil.objectIdToAppNameMap.containsKey(String.valueOf(objectId)) ? commonUtil.replaceOneCharacter(
                                    (commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId))).toLowerCase(Locale.getDefault()), " ", "_") : "employee";

                            String extendedAppAsscociation = getExtendedAppAssociation(objectId, imageName);

                            if (activityResources != null) {
                                // Three extended names are rewritten to their drawable names
                                // before lookup, for example "workorders" becomes "work_orders".
                                // getIdentifier returns 0 when no drawable has that name, and the
                                // image id also stays 0 when activityResources is null.
                                if ("workorders".equals(extendedAppAsscociation)) {
                                    extendedAppAsscociation = "work_orders";
                                } else if ("inventorymanagement".equals(extendedAppAsscociation)) {
                                    extendedAppAsscociation = "inventory_management";
                                } else if ("timesheet".equals(extendedAppAsscociation)) {
                                    extendedAppAsscociation = "timesheets";
                                }
                                imageResourceId = activityResources.getIdentifier(extendedAppAsscociation, "drawable",
                                        getActivity().getPackageName());
                            }
                        } else {
                            imageResourceId = R.drawable.employee;
                        }
                        assObject.setId(String.valueOf(objectRefId));
                        // The prefilled association id is recorded in associateIds alongside the
                        // chip, so that list and the chips agree from the start.
                        associateIds.add(String.valueOf(objectRefId));
                        commonUtil.updateAttendeesAndAssociations(context, assObject, llAssociateContainer, imageResourceId, true, this, "", null, false, false);
                    }

                    if (vgObject != null) {
                        vgObject.setVisibility(View.GONE);
                    }

                    if (vgCategory != null) {
                        vgCategory.setVisibility(View.GONE);
                    }
                    // The dependency rules run after all defaults are set, so the visibility,
                    // mandatory and value criteria are evaluated against the seeded values.
                    // setInitialDependency(true) is called only on this blank-form path.
                    if (layoutGeneration != null) {
                        DependencyUtil dependencyUtil = new DependencyUtil(context, pageContainer,
                                layoutGeneration.attributeIdToTagName, layoutGeneration.attrIdToAttribute,
                                layoutGeneration.drivingAttrIdToAttrId,
                                layoutGeneration.drivingAttrIdToValueAttrId, false, actionType);

                        dependencyUtil.setInitialDependency(true);
                        dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
                        dependencyUtil.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
                        dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
                        dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
                    }


                }
                // In search mode, the category list receives the event show list with "My Events"
                // passed as the default, and the status list receives the enabled statuses.
                // getAdvancedSearchParams later maps the chosen showName to a scope number.
                if ("AdvancedSearch".equals(actionType)) {
                    if (vgAttendees != null) {
                        vgAttendees.setVisibility(View.GONE);
                    }
                    if (vgAssociates != null) {
                        vgAssociates.setVisibility(View.GONE);
                    }
                    if (vgCategory != null && commonUtil != null) {
                        DataPopulation.populateSelectField(vgCategory, commonUtil.getShowList(AppConstants.ACTIVITY_EVENT),
                                "My Events", false);
                    }

                    if (vgStatus != null) {
                        AppCommonUtil.updateSelectListValues(vgStatus, defaultConstants.getStatusEnabled());
                    }
                }

                // Runs for every mode with isDefault true; setDuplicateOrConvertData passes false
                // instead.
                handleSearchSelectClickEvent(pageContainer, analyticsScreenName, true);
            }

            return pageContainer;
        }



    /**
     * Fills the form from the index object of the selected event.
     */
    public ViewGroup setDuplicateOrConvertData() throws JSONException {
        // Without an index object, null is returned before super runs, so pageContainer keeps its
        // previous value.
        JSONObject indexObject = getIndexObject();
        if (indexObject == null) {
            return null;
        }

        // The same fields are hidden as on the create form. The rest are refilled from the index
        // keys reminders, startDate, endDate, allDayEvent, assigneeDetails, associatedObjects,
        // statusCode and statusId.
        pageContainer = super.setDuplicateOrConvertData();

        if (pageContainer != null) {
            ViewGroup vgStatus = (ViewGroup) pageContainer.findViewWithTag("statusName~container");
            ViewGroup vgAttendees = (ViewGroup) pageContainer.findViewWithTag("assignedToList~container");
            ViewGroup vgAssociations = (ViewGroup) pageContainer.findViewWithTag("associatedWithList~container");
            ViewGroup vgCategory = (ViewGroup) pageContainer.findViewWithTag("showName~container");
            ViewGroup vgEmployee = (ViewGroup) pageContainer.findViewWithTag("emplyeeName~container");
            ViewGroup vgObject = (ViewGroup) pageContainer.findViewWithTag("objectName~container");
            ViewGroup vgStartDate = (ViewGroup) pageContainer.findViewWithTag("startDate~container");
            ViewGroup vgEndDate = (ViewGroup) pageContainer.findViewWithTag("endDate~container");

            ViewGroup vgReminders = (ViewGroup) pageContainer.findViewWithTag("reminders~container");
            JSONArray addedReminders = null;

            ViewGroup vgAllDay = (ViewGroup) pageContainer.findViewWithTag("allDayEvent~container");

            String startDate = null;
            String endDate = null;

            if (vgObject != null) {
                vgObject.setVisibility(View.GONE);
            }

            if (vgCategory != null) {
                vgCategory.setVisibility(View.GONE);
            }

            if (vgEmployee != null) {
                vgEmployee.setVisibility(View.GONE);
            }
            // Each saved reminder becomes a filled row. Unlike the create form, the container
            // field is set here right away, and the value row's click listener still appends blank
            // rows.
            if (vgReminders != null) {
                if (indexObject.has("reminders")) {
                    addedReminders = indexObject.getJSONArray("reminders");
                }
                llRemindMeContainer = (LinearLayout) vgReminders.findViewById(R.id.ll_container);
                if (addedReminders != null) {
                    for (int i = 0; i < addedReminders.length(); i++) {
                        JSONObject reminderData = addedReminders.getJSONObject(i);
                        commonUtil.renderReminderView(llRemindMeContainer, reminderData);
                    }
                }
                LinearLayout llRemindMeValue = (LinearLayout) vgReminders.findViewById(R.id.ll_value_container);
                llRemindMeValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            commonUtil.renderReminderView(llRemindMeContainer, null);
                        } catch (JSONException e) {
                            Log.d("EventCreate", "onClick: " + e.getMessage());
                        }
                    }
                });

                // The privilege is resolved from the Attribute stored on the label under
                // R.string.attribute_tag. For reminders, "viewOnly" locks the form only when the
                // container has at least one row beyond its last child: the add tap is disabled,
                // and each row's time, period and add/delete icon are disabled or hidden.
                TextView reminderLabel = (TextView) vgReminders.findViewById(R.id.tv_label);
                Attribute attribute = (Attribute) reminderLabel.getTag(R.string.attribute_tag);
                String privilege = commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(), attribute.getSelectedViewPrivilege());

                // disable the fields if it is "viewonly" type
                if ((llRemindMeContainer.getChildCount()-1 > 0) && "viewOnly".equals(privilege)) {
                    llRemindMeValue.setEnabled(false);
                    for (int i = 0; i < llRemindMeContainer.getChildCount(); i++) {
                        View tempView = llRemindMeContainer.getChildAt(i);
                        if (tempView != null) {
                            EditText reminderTime = (EditText) tempView.findViewById(R.id.et_time);
                            Spinner remindPeriod = (Spinner) tempView.findViewById(R.id.sp_timePeriod);
                            ImageView addReminderValue = (ImageView) tempView.findViewById(R.id.iv_addorDelete);

                            if (reminderTime != null) {
                                reminderTime.setEnabled(false);
                            }

                            if (remindPeriod != null) {
                                remindPeriod.setEnabled(false);
                            }

                            if (addReminderValue != null) {
                                addReminderValue.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            }
            // A missing key leaves the value null, and the default date/time is filled for that
            // side instead.
            if (indexObject.has("startDate")) {
                startDate = indexObject.optString("startDate");
            }
            if (indexObject.has("endDate")) {
                endDate = indexObject.optString("endDate");
            }

            if (vgStartDate != null) {
                tvStartDate = (TextView) vgStartDate.findViewById(R.id.tv_date);
                tvStartTime = (TextView) vgStartDate.findViewById(R.id.tv_time);
                // The stored value is split on spaces into date, clock time and meridian. A date
                // followed by "09:30 pm" puts the first token in tv_date and "09:30 PM" in
                // tv_time, so the value needs at least three space-separated parts.
                if (startDate != null) {
                    String dateTime[] = startDate.split(" ");
                    tvStartDate.setText(dateTime[0]);
                    startDate = dateTime[1] + " " + dateTime[2];
                    startDate = startDate.toUpperCase(Locale.getDefault());

                    tvStartTime.setText(startDate);
                } else {
                    // Only the start side is defaulted here; the end views are passed as null.
                    commonUtil.setDefaultDateTime(tvStartDate, tvStartTime, null, null);
                }
            }

            // A "viewOnly" privilege on the start date disables both its date and time views; the
            // end date below is handled the same way.
            if (vgStartDate != null) {
                TextView tvLabel = (TextView) vgStartDate.findViewById(R.id.tv_label);
                tvStartDate = (TextView) vgStartDate.findViewById(R.id.tv_date);
                tvStartTime = (TextView) vgStartDate.findViewById(R.id.tv_time);
                Attribute attribute = (Attribute) tvLabel.getTag(R.string.attribute_tag);
                String privilege = commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(),
                        attribute.getSelectedViewPrivilege());
                if("viewOnly".equals(privilege)) {
                    tvStartDate.setEnabled(false);
                    tvStartTime.setEnabled(false);
                }
            }

            if (vgEndDate != null) {
                tvEndDate = (TextView) vgEndDate.findViewById(R.id.tv_date);
                tvEndTime = (TextView) vgEndDate.findViewById(R.id.tv_time);
                if (endDate != null) {
                    String dateTime[] = endDate.split(" ");
                    tvEndDate.setText(dateTime[0]);
                    endDate = dateTime[1] + " " + dateTime[2];
                    endDate = endDate.toUpperCase(Locale.getDefault());
                    tvEndTime.setText(endDate);
                } else {
                    // Only the end side is defaulted here; the start views are passed as null.
                    commonUtil.setDefaultDateTime(null, null, tvEndDate, tvEndTime);
                }
            }

            if (vgEndDate != null) {
                TextView tvLabel = (TextView) vgEndDate.findViewById(R.id.tv_label);
                tvEndDate = (TextView) vgEndDate.findViewById(R.id.tv_date);
                tvEndTime = (TextView) vgEndDate.findViewById(R.id.tv_time);
                Attribute attribute = (Attribute) tvLabel.getTag(R.string.attribute_tag);
                String privilege = commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(),
                        attribute.getSelectedViewPrivilege());
                if("viewOnly".equals(privilege)) {
                    tvEndDate.setEnabled(false);
                    tvEndTime.setEnabled(false);
                }
            }

            // "Y" (any case) checks the switch and disables both time views, while a missing or
            // other value leaves the switch as laid out. The switch listener is attached at the
            // end of this method in handleSearchSelectClickEvent, after this setChecked call.
            if (vgAllDay != null) {
                swAllDayEvent = (Switch) vgAllDay.findViewById(R.id.sw_value);
                String allDay = indexObject.has("allDayEvent") ? indexObject.getString("allDayEvent") : "";

                if ("Y".equalsIgnoreCase(allDay)) {
                    if (swAllDayEvent != null) {
                        swAllDayEvent.setChecked(true);
                    }
                    if (tvStartTime != null) {
                        tvStartTime.setEnabled(false);
                    }

                    if (tvEndTime != null) {
                        tvEndTime.setEnabled(false);
                    }
                }

            }
            // Each assignee becomes a checked chip of type "Assignee" with this fragment as
            // listener. Its icon name comes from the app name mapped from its objectId, and an
            // unmapped id gives image id 0.
            if (vgAttendees != null) {
                llAttendeesContainer = (LinearLayout) vgAttendees.findViewById(R.id.ll_value_container);

                if (llAttendeesContainer != null) {
                    JSONArray assigneeObjects = null;
                    if (indexObject.has("assigneeDetails")) {
                        assigneeObjects = indexObject.getJSONArray("assigneeDetails");
                    }

                    if (assigneeObjects != null) {
                        for (int index = 0; index < assigneeObjects.length(); index++) {
                            JSONObject currentObject = assigneeObjects.getJSONObject(index);
                            DropDown attendeeDraftObject = new DropDown();
                            attendeeDraftObject.setName(currentObject.optString("objectRefName").trim());
                            attendeeDraftObject.setId(currentObject.optString("objectRefId"));
                            String currentObjectId = currentObject.optString("objectId");
                            attendeeDraftObject.setDependentId(currentObjectId);
                            attendeeDraftObject.setChecked(true);
                            String imageName, objectName;
                            String currentAppName = (commonUtil.objectIdToAppNameMap.get(currentObjectId) != null) ? (commonUtil.objectIdToAppNameMap.get(currentObjectId)) : ("");
                            imageName = commonUtil.replaceOneCharacter(currentAppName.toLowerCase(Locale.getDefault()), " ", "_");
                            objectName =!("".equals(imageName)) ? imageName : "";
                            int imageResourceId = 0;

                            if (!("".equals(objectName)) && activityResources != null) {
                                imageResourceId = activityResources.getIdentifier(objectName, "drawable", getActivity().getPackageName());
                            }

                            commonUtil.updateAttendeesAndAssociations(context, attendeeDraftObject, llAttendeesContainer, imageResourceId, true, this, "Assignee", null, false, false);
                        }
                    }
                }
            }

            // The collection loops stop before the container's last child, so childCount - 1 > 0
            // means at least one chip. Only then does a "viewOnly" privilege lock the chips
            // through setViewOnlyTags.
            if (vgAttendees != null) {
                TextView tvLabel = (TextView) vgAttendees.findViewById(R.id.tv_label);
                Attribute attribute = (Attribute) tvLabel.getTag(R.string.attribute_tag);
                String privilege = commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(),
                        attribute.getSelectedViewPrivilege());

                if ((llAttendeesContainer.getChildCount() - 1 > 0) && "viewOnly".equals(privilege)) {
                    commonUtil.setViewOnlyTags(llAttendeesContainer);
                }
            }

            // Each association becomes a checked chip carrying objectName as its type and objectId
            // as its dependent id. getAssociateObject later reads the type back for ids "6" and
            // "177".
            if (vgAssociations != null) {
                llAssociateContainer = (LinearLayout) vgAssociations.findViewById(R.id.ll_value_container);

                if (llAssociateContainer != null) {
                    JSONArray associateObjects = null;
                    if (indexObject.has("associatedObjects")) {
                        associateObjects = indexObject.getJSONArray("associatedObjects");
                    }

                    if (associateObjects != null) {
                        for (int index = 0; index < associateObjects.length(); index++) {

                            JSONObject currentObject = associateObjects.getJSONObject(index);
                            DropDown associateDraftObject = new DropDown();

                            associateDraftObject.setId(currentObject.optString("objectRefId"));
                            associateDraftObject.setName(currentObject.optString("objectRefName").trim());
                            associateDraftObject.setChecked(true);

                            String currentObjectId = currentObject.optString("objectId");
                            String currentObjectName = currentObject.optString("objectName");
                            associateDraftObject.setType(currentObjectName);
                            associateDraftObject.setDependentId(currentObjectId);

                            String imageName = "", appName = "";

                            // Icon choice by dependent id. For "6" it depends on objectName (Task,
                            // Appointment, Call Log); "177" with "email" gives "emails". Anything
                            // else uses the mapped app name, with three names rewritten, for
                            // example "expensereports" becomes "expense_reports".
                            if ("6".equals(currentObjectId)) {
                                if ("Task".equals(currentObjectName)) {
                                    imageName = "task";
                                } else if ("Appointment".equals(currentObjectName)) {
                                    imageName = "calendar";
                                } else if ("Call Log".equals(currentObjectName)) {
                                    imageName = "call_logs";
                                }
                            } else if ("177".equals(currentObjectId) && "email".equals(currentObjectName)) {

                                    imageName = "emails";

                            } else {
                                appName = (commonUtil.objectIdToAppNameMap.get(currentObjectId) != null) ? commonUtil.objectIdToAppNameMap.get(currentObjectId) : "";
                                imageName = "workorders".equals(appName) ? "work_orders" : "inventorymanagement".equals(appName) ? "inventory_management" : "expensereports".equals(appName) ? "expense_reports" : commonUtil.replaceOneCharacter(appName.toLowerCase(Locale.getDefault()), " ", "_");
                            }
                            String extendedAppAssociation;
                            // currentObjectId must be numeric here, because Long.parseLong throws
                            // NumberFormatException otherwise and this method does not catch it.
                            extendedAppAssociation = getExtendedAppAssociation(Long.parseLong(currentObjectId), imageName);
                            int imageResourceId = 0;

                            // An extended name of exactly "case" gets an "s" appended, so the
                            // drawable "cases" is looked up. An empty name leaves image id 0.
                            if (!("".equals(extendedAppAssociation)) && "case".equals(extendedAppAssociation) && activityResources != null) {
                                extendedAppAssociation = extendedAppAssociation.concat("s");
                                imageResourceId = activityResources.getIdentifier(extendedAppAssociation, "drawable", getActivity().getPackageName());
                            } else if (!("".equals(extendedAppAssociation)) && activityResources != null) {
                                imageResourceId = activityResources.getIdentifier(extendedAppAssociation, "drawable", getActivity().getPackageName());
                            }

                            commonUtil.updateAttendeesAndAssociations(context, associateDraftObject, llAssociateContainer, imageResourceId, true, this, "Association", null, false, false);
                        }
                    }
                }
            }

            if (vgAssociations != null) {
                TextView tvLabel = (TextView) vgAssociations.findViewById(R.id.tv_label);
                Attribute attribute = (Attribute) tvLabel.getTag(R.string.attribute_tag);
                String privilege = commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(),
                        attribute.getSelectedViewPrivilege());

                if ((llAssociateContainer.getChildCount()-1 > 0) && "viewOnly".equals(privilege)) {
                    commonUtil.setViewOnlyTags(llAssociateContainer);
                }
            }

            // The status list is refreshed, then any entry whose type code equals statusCode or
            // whose id equals statusId is shown, tagged on tv_value, and has its remove icon
            // disabled. When several entries match, the last one stays shown. A missing key gives
            // "", which matches only entries with an empty code or id.
            if (vgStatus != null) {
                String statusCode = indexObject.optString("statusCode");
                String statusId = indexObject.optString("statusId");
                List<DropDown> statusList = defaultConstants.getStatusEnabled();
                AppCommonUtil.updateSelectListValues(vgStatus, statusList);
                TextView tvStatus = (TextView) vgStatus.findViewById(R.id.tv_value);
                ImageView ivRemoveStatus = (ImageView) vgStatus.findViewById(R.id.iv_remove);

                if (statusList != null) {
                    for (int i = 0; i < statusList.size(); i++) {
                        DropDown status = statusList.get(i);
                        if (statusCode.equals(status.getTypeCode()) || statusId.equals(status.getId())) {
                            tvStatus.setTag(status);
                            tvStatus.setText(status.getName());
                            ivRemoveStatus.setClickable(false);
                            ivRemoveStatus.setEnabled(false);
                        }
                    }
                }
            }

            // layout for layout generation
            if (layoutGeneration != null) {
                // Same dependency pass as on the create form, but setInitialDependency is not
                // called here.
                DependencyUtil dependencyUtil = new DependencyUtil(context, pageContainer,
                        layoutGeneration.attributeIdToTagName, layoutGeneration.attrIdToAttribute,
                        layoutGeneration.drivingAttrIdToAttrId,
                        layoutGeneration.drivingAttrIdToValueAttrId, false, actionType);

                dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
                dependencyUtil.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
                dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
                dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
            }
            // isDefault is false for refilled forms; setDefaultData passes true.
            handleSearchSelectClickEvent(pageContainer, analyticsScreenName, false);
        }
        return pageContainer;
    }

    /**
     * To handle the searchselect click events and keep the start and end date/time consistent.
     *
     * @param pageContainer        the container view
     * @param analyticsScreenName Name of the close analytics screen name.
     */
    public void handleSearchSelectClickEvent(ViewGroup pageContainer, final String analyticsScreenName, boolean isDefault) {
        // super runs first. The date/time views and the switch are then bound again into fields,
        // so the listeners below act on this layout's views.
        super.handleSearchSelectClickEvent(pageContainer, analyticsScreenName, isDefault);
        ViewGroup vgStartDate = (ViewGroup) pageContainer.findViewWithTag("startDate~container");
        ViewGroup vgEndDate = (ViewGroup) pageContainer.findViewWithTag("endDate~container");
        ViewGroup vgAllDay = (ViewGroup) pageContainer.findViewWithTag("allDayEvent~container");

        if (vgStartDate != null) {
            tvStartDate = (TextView) vgStartDate.findViewById(R.id.tv_date);
            tvStartTime = (TextView) vgStartDate.findViewById(R.id.tv_time);
        }

        if (vgEndDate != null) {
            tvEndDate = (TextView) vgEndDate.findViewById(R.id.tv_date);
            tvEndTime = (TextView) vgEndDate.findViewById(R.id.tv_time);
        }

        if (vgAllDay != null) {
            swAllDayEvent = (Switch) vgAllDay.findViewById(R.id.sw_value);
        }

        // Checking the switch replaces both times with the start/end labels in gray and disables
        // them. Unchecking restores the default times through setDefaultDateTime and re-enables
        // them in black. No listener is set when the switch is absent.
        if (swAllDayEvent != null) {
            swAllDayEvent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    updateTime(isChecked);
                }

                private void updateTime(boolean isChecked) {
                    if (isChecked) {
                        if (tvStartTime != null) {
                            tvStartTime.setText(context.getResources().getString(
                                    R.string.start_time));
                            tvStartTime.setTextColor(Color.GRAY);
                            tvStartTime.setEnabled(false);
                        }
                        if (tvEndTime != null) {
                            tvEndTime.setText(context.getResources().getString(
                                    R.string.end_time));
                            tvEndTime.setTextColor(Color.GRAY);
                            tvEndTime.setEnabled(false);
                        }
                    } else {
                        // The date views are passed as null so that only the time texts are reset.
                        commonUtil.setDefaultDateTime(null, tvStartTime, null, tvEndTime);
                        if (tvStartTime != null) {
                            tvStartTime.setEnabled(true);
                            tvStartTime.setTextColor(Color.BLACK);
                        }
                        if (tvEndTime != null) {
                            tvEndTime.setTextColor(Color.BLACK);
                            tvEndTime.setEnabled(true);
                        }
                    }
                }
            });
        }

        // When the start date changes, both date+time pairs are parsed with dateFormat. If the
        // start is at or after the end, the end date takes the start date; then, when the end
        // clock time is before the start clock time or the two moments were equal, the end becomes
        // start + 30 minutes. Empty fields skip parsing, and unparsable text is logged and
        // ignored.
        if (tvStartDate != null && tvEndDate != null) {
            tvStartDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
                        Date startDateTime = null;
                        Date endDateTime = null;

                        if (tvStartDate != null && !"".equals(tvStartDate.getText().toString()) && tvStartTime != null
                                && !"".equals(tvStartTime.getText().toString())) {
                            startDateTime = formatter.parse(tvStartDate.getText().toString() + tvStartTime.getText()
                                    .toString());
                        }

                        if (tvEndDate != null && !"".equals(tvEndDate.getText().toString())
                                && tvEndTime != null && !"".equals(tvEndTime.getText().toString())) {
                            endDateTime = formatter.parse(tvEndDate.getText().toString() + tvEndTime.getText().toString());
                        }

                        if ((startDateTime != null && endDateTime != null) && ((startDateTime.after(endDateTime)) || (startDateTime.equals(endDateTime)))) {
                            if (!isOnSetDateTime) {
                                isOnSetDateTime = true;
                                tvEndDate.setText(tvStartDate.getText());

                                // "h:m a" parses the clock time alone, so sTime and eTime compare
                                // only times of day.
                                SimpleDateFormat dateTimeFormatter_ = new SimpleDateFormat("h:m a");
                                Date sTime = dateTimeFormatter_.parse(tvStartTime.getText().toString());
                                Date eTime = dateTimeFormatter_.parse(tvEndTime.getText().toString());
                                // Example: start 11:50 PM with the same moment as the end gives
                                // start + 30 minutes = 12:20 AM on the next day. tv_date moves
                                // forward one day and tv_time becomes "12:20 AM".
                                if (eTime.before(sTime) || startDateTime.equals(endDateTime)) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(startDateTime);
                                    calendar.add(Calendar.MINUTE, 30);
                                    SimpleDateFormat formateDate = new SimpleDateFormat(defaultConstants.getUserData()
                                            .getDateFormat());
                                    tvEndDate.setText(formateDate.format(calendar.getTime()));
                                    String endTimeString = dateTimeFormatter_.format(calendar.getTime());
                                    String endTimeArray[] = endTimeString.split(" ");
                                    String endTimeString_[] = endTimeArray[0].split(":");
                                    // Formatting with "h:m a" drops leading zeros, so 9:05 AM
                                    // comes out as "9:5 AM". The minute and hour parts are padded
                                    // to "09:05" before the meridian is appended and the text is
                                    // uppercased.
                                    if (Integer.parseInt(endTimeString_[1]) < 10) {
                                         endTimeString_[1] = "0" + endTimeString_[1];
                                    }
                                    if (Integer.parseInt(endTimeString_[0]) < 10) {
                                           endTimeString_[0] = "0"+endTimeString_[0];
                                    }
                                    tvEndTime.setText((endTimeString_[0]+":"+endTimeString_[1]+" "+endTimeArray[1]).toUpperCase(Locale.getDefault()));
                                }
                            }
                        } else if ((startDateTime != null && endDateTime != null) && (startDateTime.before(endDateTime))) {
                            if (isOnSetDateTime) {
                                isOnSetDateTime = false;
                            }
                        }
                    } catch (ParseException e) {
                        Log.d("CreateEvents", "onCreateView :: tv_startDate : afterTextChanged" + e.getMessage());
                    }
                }
            });
        }

        // Mirror of the start-date watcher for end-date changes. When the end is at or before the
        // start, the start date takes the end date. Then, if the start clock time is after the end
        // clock time or the moments were equal, the start becomes end minus 30 minutes.
        if (tvEndDate != null && tvStartDate != null) {
            tvEndDate.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

                        Date startDateTime = null;
                        Date endDateTime = null;

                        if (!"".equals(tvStartDate.getText().toString()) && !"".equals(tvStartTime.getText().toString())) {
                            startDateTime = formatter.parse(tvStartDate.getText().toString() + tvStartTime.getText().toString());
                        }

                        if (!"".equals(tvEndDate.getText().toString()) && !"".equals(tvEndTime.getText().toString())) {
                            endDateTime = formatter.parse(tvEndDate.getText().toString() + tvEndTime.getText().toString());
                        }

                        if ((startDateTime != null && endDateTime != null) && ((endDateTime.before(startDateTime)) || (endDateTime.equals(startDateTime)))) {
                            if (!isOnSetDateTime) {
                                isOnSetDateTime = true;
                                tvStartDate.setText(tvEndDate.getText());
                                SimpleDateFormat dateTimeFormatter_ = new SimpleDateFormat("h:m a");
                                Date sTime = dateTimeFormatter_.parse(tvStartTime.getText().toString());
                                Date eTime = dateTimeFormatter_.parse(tvEndTime.getText().toString());
                                if (sTime.after(eTime) || startDateTime.equals(endDateTime)) {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(endDateTime);
                                    // Example: end 12:10 AM equal to the start gives a start of
                                    // 11:40 PM on the previous day, so tv_date is rewritten with
                                    // the previous day's date.
                                    calendar.add(Calendar.MINUTE, -30);
                                    SimpleDateFormat formateDate = new SimpleDateFormat(defaultConstants.getUserData()
                                            .getDateFormat());
                                    tvStartDate.setText(formateDate.format(calendar.getTime()));

                                    String startTimeString = dateTimeFormatter_.format(calendar.getTime());
                                    String startTimeArray[] = startTimeString.split(" ");
                                    String startTimeString_[] = startTimeArray[0].split(":");
                                    if (Integer.parseInt(startTimeString_[1]) < 10) {
                                        startTimeString_[1] = "0" + startTimeString_[1];
                                    }
                                    if (Integer.parseInt(startTimeString_[0]) < 10) {
                                        startTimeString_[0] = "0"+startTimeString_[0];
                                    }
                                    tvStartTime.setText((startTimeString_[0]+":"+startTimeString_[1]+" "+startTimeArray[1]).toUpperCase(Locale.getDefault()));
                                }
                            }
                        } else if ((startDateTime != null && endDateTime != null) && (endDateTime.after(startDateTime))) {
                            if (isOnSetDateTime) {
                                isOnSetDateTime = false;
                            }
                        }
                    } catch (ParseException e) {
                        Log.d("CreateEvents", "onCreateView :: tv_endDate : afterTextChanged" + e.getMessage());
                    }
                }
            });
        }

        // On a start-time change that puts the start at or after the end, the end date becomes the
        // date of start + 30 minutes, and the end time becomes the start clock time + 30 minutes.
        // Unlike the date watchers, no clock-time comparison gates this. A NumberFormatException
        // from the padding step is caught as well.
        if (tvStartTime != null && tvEndTime != null) {
            tvStartTime.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

                        Date startDateTime = null;
                        Date endDateTime = null;

                        if (!"".equals(tvStartDate.getText()
                                .toString())
                                && !"".equals(tvStartTime.getText().toString())) {
                            startDateTime = formatter.parse(tvStartDate.getText().toString() + tvStartTime.getText().toString());
                        }

                        if (!"".equals(tvEndDate.getText().toString()) && !"".equals(tvEndTime.getText().toString())) {
                            endDateTime = formatter.parse(tvEndDate.getText().toString() + tvEndTime.getText().toString());
                        }

                        if ((startDateTime != null && endDateTime != null) && ((startDateTime.after(endDateTime)) || (startDateTime.equals(endDateTime)))) {
                            if (!isOnSetDateTime) {
                                isOnSetDateTime = true;
                                Calendar calendarDate = Calendar.getInstance();
                                calendarDate.setTime(startDateTime);
                                calendarDate.add(Calendar.MINUTE, 30);

                                // userDateFormat formats the shifted moment's date only. For
                                // example, a start of 11:45 PM gives the next day's date and an
                                // end time of "12:15 AM".
                                SimpleDateFormat formateDate = new SimpleDateFormat(userDateFormat);
                                tvEndDate.setText(formateDate.format(calendarDate.getTimeInMillis()));

                                SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("h:m a");
                                Date sTime = dateTimeFormatter.parse(tvStartTime.getText().toString());
                                Calendar currentTime = Calendar.getInstance();
                                currentTime.setTime(sTime);
                                currentTime.add(Calendar.MINUTE, 30);
                                String endTimeString = dateTimeFormatter.format(currentTime.getTime());
                                String endTimeStringArray[] = endTimeString.split(" ");
                                String endTimeStringArray_[] = endTimeStringArray[0].split(":");
                                if (Integer.parseInt(endTimeStringArray_[1]) < 10) {
                                    endTimeStringArray_[1] = "0" + endTimeStringArray_[1];
                                }
                                if (Integer.parseInt(endTimeStringArray_[0]) < 10) {
                                    endTimeStringArray_[0] = "0"+endTimeStringArray_[0];
                                }
                                tvEndTime.setText((endTimeStringArray_[0]+":"+endTimeStringArray_[1]+" "+endTimeStringArray[1]).toUpperCase(Locale.getDefault()));
                            }
                        } else if ((startDateTime != null && endDateTime != null) && (startDateTime.before(endDateTime))) {
                            if (isOnSetDateTime) {
                                isOnSetDateTime = false;
                            }
                        }

                    } catch (NumberFormatException | ParseException e) {
                        Log.d("CreateEvents", "onCreateView :: tv_startTime : afterTextChanged" + e.getMessage());
                    }
                }
            });
        }
        // Mirror of the start-time watcher for end-time changes. When the end is at or before the
        // start, the start date becomes the date of end minus 30 minutes, and the start time
        // becomes the end clock time minus 30 minutes, padded the same way.
        if (tvEndTime != null && tvStartTime != null) {
            tvEndTime.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                public void afterTextChanged(Editable s) {

                    try {
                        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
                        Date startDateTime = null;
                        Date endDateTime = null;

                        if (!"".equals(tvEndDate.getText()
                                .toString()) && !"".equals(tvEndTime.getText().toString())) {
                            endDateTime = formatter.parse(tvEndDate.getText().toString() + tvEndTime.getText().toString());
                        }

                        if (!"".equals(tvStartDate.getText()
                                .toString()) && !"".equals(tvStartTime.getText().toString())) {
                            startDateTime = formatter.parse(tvStartDate.getText().toString() + tvStartTime.getText().toString());
                        }

                        if ((startDateTime != null && endDateTime != null) && ((endDateTime.before(startDateTime)) || (endDateTime.equals(startDateTime)))) {
                            if (!isOnSetDateTime) {
                                isOnSetDateTime = true;
                                Calendar calendarDate = Calendar.getInstance();
                                calendarDate.setTime(endDateTime);
                                // Example: an end of 12:20 AM gives a start of 11:50 PM, and
                                // tv_date is set to the previous day's date.
                                calendarDate.add(Calendar.MINUTE, -30);
                                SimpleDateFormat formateDate = new SimpleDateFormat(userDateFormat);
                                tvStartDate.setText(formateDate.format(calendarDate.getTimeInMillis()));
                                SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("h:m a");
                                Date eTime = dateTimeFormatter.parse(tvEndTime.getText().toString());
                                Calendar currentTime = Calendar.getInstance();
                                currentTime.setTime(eTime);
                                currentTime.add(Calendar.MINUTE, -30);
                                String startTimeString = dateTimeFormatter.format(currentTime.getTime());
                                String startTimeStringArray[] = startTimeString.split(" ");
                                String startTimeStringArray_[] = startTimeStringArray[0].split(":");
                                if (Integer.parseInt(startTimeStringArray_[1]) < 10) {
                                    startTimeStringArray_[1] = "0" + startTimeStringArray_[1];
                                }
                                if (Integer.parseInt(startTimeStringArray_[0]) < 10) {
                                    startTimeStringArray_[0] = "0"+startTimeStringArray_[0];
                                }
                                tvStartTime.setText((startTimeStringArray_[0]+":"+startTimeStringArray_[1]+" "+startTimeStringArray[1]).toUpperCase(Locale.getDefault()));
                            }
                        } else if ((endDateTime != null && startDateTime != null) && (endDateTime.after(startDateTime))) {
                            if (isOnSetDateTime) {
                                isOnSetDateTime = false;
                            }
                        }

                    } catch (NumberFormatException | ParseException e) {
                        Log.d("CreateEvents", "onCreateView :: tv_endTime : afterTextChanged" + e.getMessage());
                    }
                }
            });
        }

    }

    /**
     * When the fragment becomes visible again: before a successful create, it refreshes the host's
     * action bar. After one (isCreated), it passes a pending back navigation to the caller when
     * asked and pops the back stack, so the finished form is left behind.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!isCreated) {
                // Updating the action bar details
                String actionBarTitle = objectRefName;
                String actionBarSubTitle;
                VelvizaHomePage velvizaHomePage = null;
                CommonActivities collaborationAct = null;

                // Outside home, or on Add, the title is the record name and the subtitle is the
                // mode. From home (not Add), the mode becomes the title and there is no subtitle.
                if(!("home".equals(isFrom))||"Add".equals(actionType)) {
                    actionBarTitle = objectRefName;
                    actionBarSubTitle = "Edit".equals(actionType) ? "Edit Event" : "Create Event";
                }else {
                    actionBarSubTitle=null;
                    actionBarTitle = "Edit".equals(actionType) ? "Edit Event" : "Create Event";
                }

                // Only VelvizaHomePage and CommonActivities hosts get the update; any other
                // activity keeps its action bar.
                if (getActivity() != null && getActivity() instanceof VelvizaHomePage) {
                    velvizaHomePage = (VelvizaHomePage) getActivity();
                } else if(getActivity() != null && getActivity() instanceof CommonActivities) {
                    collaborationAct = (CommonActivities) getActivity();
                }
                if (velvizaHomePage != null) {
                    velvizaHomePage.updateActionBarDetails(actionBarTitle,
                            actionBarSubTitle);
                }

                if (collaborationAct != null) {
                    collaborationAct.updateActionBarDetails(actionBarTitle,
                            actionBarSubTitle);
                }
            } else {
                // onBackNavigation is copied onto the fragment registered under fragmentName, so
                // that fragment can see it was returned to. A missing or unknown name skips the
                // copy.
                if (getArguments().containsKey("onBackNavigation")
                        && getArguments().getBoolean("onBackNavigation")) {
                    Fragment activitiesFragment = null;
                    String fragmentName = getArguments()
                            .containsKey("fragmentName") ? getArguments()
                            .getString("fragmentName") : "";

                    activitiesFragment = getFragmentManager().findFragmentByTag(
                            fragmentName);

                    if (activitiesFragment != null) {
                        activitiesFragment.getArguments().putBoolean("onBackNavigation",
                                true);
                    }
                }
                // The pop happens whether or not the back-navigation flag was passed on.
                AppCommonUtil.fragmentBackStackImmediate(getFragmentManager());
            }
        }
    }

    /**
     * Takes the generic DSO from super, turns it into event JSON and sends it. "Create", "Add" and
     * "New" post createEvent with the JSON text, "Edit" posts updateEvent, and any other value
     * sends nothing. The parameter shadows the field, so this branch follows the argument while
     * createEventsJson reads the field.
     */
    public JSONObject activityCreate(String actionType) {
        JSONObject activityDSO = super.activityCreate(actionType);
        try {
            JSONObject activityData = null;

            if(activityDSO != null) {
                activityData = createEventsJson(activityDSO);
            }

            if (activityData != null) {
                if ("Create".equals(actionType) || ("Add".equals(actionType) || "New".equals(actionType))) {
                    createEvent(activityData.toString());
                } else if ("Edit".equals(actionType)) {
                    updateEvents(activityData);
                }
            }
        } catch (JSONException jsonException) {
            Log.d("EventCreate", "activityCreate: " + jsonException.getMessage());
        }
        // Always returns null; the outcome arrives later in onHttpResponse.
        return null;
    }


    /**
     * Builds the query for an event search from the saved "AdvancedSearch" data. It returns null
     * when there is no saved data, or when compareDataForInvalidSearch rejects a from/to date
     * pair.
     */
    public ConnectionList getAdvancedSearchParams() {
        JSONObject jsonObject = retrieveData("AdvancedSearch");
        ConnectionList queryParams = null;

        if (null != jsonObject) {
            try {
                JSONObject lastSearchData = jsonObject.optJSONObject("data");
                // super.advancedSearchJson receives the "data" object before any date check runs.
                super.advancedSearchJson(lastSearchData);
                if (compareDataForInvalidSearch()) {
                    JSONObject multiSelect = jsonObject.optJSONObject("multiSelectData");
                    // A selected status is added to multiSelectData as a one-item statusIds array.
                    // multiSelectData must be present in the saved object, because put is called
                    // on it directly.
                    ViewGroup vgStatusType = (ViewGroup) pageContainer.findViewWithTag("statusName~container");
                    if (vgStatusType != null) {
                        TextView tvStatusType = (TextView) vgStatusType.findViewById(R.id.tv_value);
                        DropDown statusObject = (DropDown) tvStatusType.getTag();
                        if (statusObject != null) {
                            JSONArray selectListOption = new JSONArray();
                            selectListOption.put(statusObject.getId());
                            multiSelect.put("statusIds", selectListOption);
                        }
                    }
                    queryParams = new ConnectionList();
                    lastSearchData.put("multiSelectInfo", multiSelect);
                    // The scope follows showName: "My Events" gives 1, "All Events" 0, "My Team
                    // Events" 2, "An Employee's Events" 3, and anything else stays -1.
                    String scope = "-1";
                    String searchScope = lastSearchData.optString("showName");
                    if ("My Events".equals(searchScope)) {
                        scope = "1";
                    } else if ("All Events".equals(searchScope)) {
                        scope = "0";
                    } else if ("My Team Events".equals(searchScope)) {
                        scope = "2";
                    } else if ("An Employee's Events".equals(searchScope)) {
                        scope = "3";
                    }

                    // showName, and emplyeeName when present, are removed once they have become
                    // scope and employeeIds, so the JSON sent as searchData no longer carries
                    // them.
                    lastSearchData.remove("showName");

                    if (lastSearchData.has("emplyeeName")) {
                        queryParams.add(new VelvizaNameValuePair("employeeIds", lastSearchData.optString("emplyeeName")));
                        lastSearchData.remove("emplyeeName");
                    } else {
                        queryParams.add(new VelvizaNameValuePair("employeeIds", ""));
                    }

                    // searchIn defaults to "-1" and is passed through Integer.parseInt, so it must
                    // be an integer string. Leading zeros are dropped, so "07" is sent as "7".
                    String searchIn = lastSearchData.optString("searchIn", "-1");
                    queryParams.add(new VelvizaNameValuePair("searchIn", "" + Integer.parseInt(searchIn)));
                    queryParams.add(new VelvizaNameValuePair("scope", scope));
                    queryParams.add(new VelvizaNameValuePair("searchData", lastSearchData.toString()));
                    // Each range uses the field name for the lower bound and the name plus "To"
                    // for the upper bound, and lastUpdateDate feeds modifiedDateFrom and
                    // modifiedDateTo. Missing keys become empty strings through optString.
                    queryParams.add(new VelvizaNameValuePair("startDateFrom", lastSearchData.optString("startDate")));
                    queryParams.add(new VelvizaNameValuePair("startDateTo", lastSearchData.optString("startDateTo")));
                    queryParams.add(new VelvizaNameValuePair("endDateFrom", lastSearchData.optString("endDate")));
                    queryParams.add(new VelvizaNameValuePair("endDateTo", lastSearchData.optString("endDateTo")));
                    queryParams.add(new VelvizaNameValuePair("creationDateFrom", lastSearchData.optString("creationDate")));
                    queryParams.add(new VelvizaNameValuePair("creationDateTo", lastSearchData.optString("creationDateTo")));
                    queryParams.add(new VelvizaNameValuePair("modifiedDateFrom", lastSearchData.optString("lastUpdateDate")));
                    queryParams.add(new VelvizaNameValuePair("modifiedDateTo", lastSearchData.optString("lastUpdateDateTo")));

                    // multiSelectData is sent both on its own and inside searchData under
                    // multiSelectInfo.
                    queryParams.add(new VelvizaNameValuePair("multiSelectData", multiSelect.toString()));

                }
            } catch (JSONException je) {
                Log.d("EventCreate", "getAdvancedSearchParams: " + je.getMessage());
            }
        }
        return (queryParams);
    }

    /**
     * Reads every event field from pageContainer into the JSON sent to the server, and returns
     * null when pageContainer is null. On Edit it also adds the status, added and removed tags,
     * removed associations and removed assignees, and sets the matching flags for updateEvents.
     */
    private JSONObject createEventsJson(JSONObject activityDSO) throws JSONException {
        JSONObject eventsData = null;

        if (pageContainer != null) {
            eventsData = new JSONObject();

            // Sections already gathered by super are copied only when present.
            if (activityDSO.has("customAttributes")) {
                eventsData.put("customAttributes", activityDSO.optJSONArray("customAttributes"));
            }
            if (activityDSO.has("addresses")) {
                eventsData.put("addresses", activityDSO.optJSONArray("addresses"));
            }
            if (activityDSO.has("phoneNumbers")) {
                eventsData.put("phoneNumbers", activityDSO.optJSONArray("phoneNumbers"));
            }
            if (activityDSO.has("emailAddresses")) {
                eventsData.put("emailAddresses", activityDSO.optJSONArray("emailAddresses"));
            }

            ViewGroup vgAttendees = (ViewGroup) pageContainer.findViewWithTag("assignedToList~container");
            ViewGroup vgAssociates = (ViewGroup) pageContainer.findViewWithTag("associatedWithList~container");
            ViewGroup vgSubject = (ViewGroup) pageContainer.findViewWithTag("subject~container");
            ViewGroup vgLocation = (ViewGroup) pageContainer.findViewWithTag("location~container");
            ViewGroup vgAllDay = (ViewGroup) pageContainer.findViewWithTag("allDayEvent~container");
            ViewGroup vgBillable = (ViewGroup) pageContainer.findViewWithTag("isBillable~container");
            ViewGroup vgDescription = (ViewGroup) pageContainer.findViewWithTag("description~container");
            ViewGroup vgTags = (ViewGroup) pageContainer.findViewWithTag("labels~container");
            ViewGroup vgStartDate = (ViewGroup) pageContainer.findViewWithTag("startDate~container");
            ViewGroup vgEndDate = (ViewGroup) pageContainer.findViewWithTag("endDate~container");
            ViewGroup vgRemindMe = (ViewGroup) pageContainer.findViewWithTag("reminders~container");
            EditText subjectText = null;
            EditText locationText = null;
            EditText descriptionText = null;
            Switch billableSwitch = null;
            // Defaults to "N" for allDayEvent and is reused later for isBillable.
            String isChecked = "N";

            if (vgAllDay != null) {
                swAllDayEvent = (Switch) vgAllDay.findViewById(R.id.sw_value);
                if (swAllDayEvent != null) {
                    boolean boolChecked = swAllDayEvent.isChecked();
                    isChecked = boolChecked ? "Y" : "N";
                }
            }

            eventsData.put("allDayEvent", isChecked);

            // The time text must look like "h:mm AM" or "h:mm PM": splitting on the space gives
            // clock and meridian, and splitting the clock on ':' gives hour and minute. "09:30 PM"
            // yields startTimeMeridian "1", startTimeHour "09" and startTimeMinute "30". Any
            // meridian other than AM (any case) is sent as "1".
            if (vgStartDate != null) {
                TextView tvStartDate = (TextView) vgStartDate.findViewById(R.id.tv_date);
                TextView tvStartTime = (TextView) vgStartDate.findViewById(R.id.tv_time);
                String date = tvStartDate.getText().toString().trim();
                String time = tvStartTime.getText().toString();
                eventsData.put("startDate", date);
                String[] timeArray = time.split(" ");
                String timeString = timeArray[0];
                eventsData.put("startTimeMeridian", timeArray[1].equalsIgnoreCase("AM") ? "0" : "1");
                String[] sTimeArray = timeString.split(":");
                // For an all-day event an hour of "12" is sent as "00", so "12:00 AM" gives
                // startTimeHour "00". The end time gets no such rewrite.
                if (swAllDayEvent != null && swAllDayEvent.isChecked() && ("12".equals(sTimeArray[0]))) {
                    eventsData.put("startTimeHour", "00");
                }else{
                    eventsData.put("startTimeHour", sTimeArray[0]);
                }
                eventsData.put("startTimeMinute", sTimeArray[1]);
            }else {
                // Without a start field, the five-argument setDefaultDateTime is called once with
                // "" in the date slot and once in the time slot, and the returned texts are split
                // the same way.
                String date = commonUtil.setDefaultDateTime("", null,null,null,true);
                String time = commonUtil.setDefaultDateTime(null, "",null,null,true);
                eventsData.put("startDate", date.trim());
                String[] timeArray = time.split(" ");
                String timeString = timeArray[0];
                eventsData.put("startTimeMeridian", timeArray[1].equalsIgnoreCase("AM") ? "0" : "1");
                String[] sTimeArray = timeString.split(":");
                if (swAllDayEvent != null && swAllDayEvent.isChecked() && ("12".equals(sTimeArray[0]))) {
                    eventsData.put("startTimeHour", "00");
                }else{
                    eventsData.put("startTimeHour", sTimeArray[0]);
                }
                eventsData.put("startTimeMinute", sTimeArray[1]);
            }

            // The end time is split exactly like the start time into endTimeMeridian, endTimeHour
            // and endTimeMinute.
            if (vgEndDate != null) {
                TextView tvEndDate = (TextView) vgEndDate.findViewById(R.id.tv_date);
                TextView tvEndTime = (TextView) vgEndDate.findViewById(R.id.tv_time);
                String date = tvEndDate.getText().toString().trim();
                String time = tvEndTime.getText().toString();
                eventsData.put("endDate", date);
                String[] timeArray = time.split(" ");
                String timeString = timeArray[0];
                eventsData.put("endTimeMeridian", timeArray[1].equalsIgnoreCase("AM") ? "0" : "1");
                String[] sTimeArray = timeString.split(":");
                eventsData.put("endTimeHour", sTimeArray[0]);
                eventsData.put("endTimeMinute", sTimeArray[1]);
            }else {
                String date = commonUtil.setDefaultDateTime(null, null,"",null,true);
                String time = commonUtil.setDefaultDateTime(null, null,null,"",true);
                eventsData.put("endDate", date.trim());
                String[] timeArray = time.split(" ");
                String timeString = timeArray[0];
                eventsData.put("endTimeMeridian", timeArray[1].equalsIgnoreCase("AM") ? "0" : "1");
                String[] sTimeArray = timeString.split(":");
                eventsData.put("endTimeHour", sTimeArray[0]);
                eventsData.put("endTimeMinute", sTimeArray[1]);
            }

            // activityTypeName is fixed to "Appointment", and sourceObjectId and objectId both use
            // OBJECT_ACTIVITIES.
            eventsData.put("activityTypeName", "Appointment");
            eventsData.put("sourceObjectId", AppConstants.OBJECT_ACTIVITIES.toString());
            eventsData.put("objectId", AppConstants.OBJECT_ACTIVITIES.toString());

            if (vgSubject != null) {
                subjectText = (EditText) vgSubject.findViewById(R.id.et_value);
            }

            if (subjectText != null) {
                eventsData.put("subject", subjectText.getText().toString().trim());
            }

            // isRemindMeEnabled follows the reminder count: none gives "N" and any gives "Y".
            // Reminders are read from llRemindMeContainer, which on the create form is set only
            // after the reminder row has been tapped.
            if (vgRemindMe != null) {
                JSONArray reminderValues = commonUtil.retrieveReminderData(llRemindMeContainer);
                eventsData.put("reminders", reminderValues);
                if(reminderValues.length() == 0) {
                    eventsData.put("isRemindMeEnabled", "N");
                } else {
                    eventsData.put("isRemindMeEnabled", "Y");
                }
            }

            if (vgLocation != null) {
                locationText = (EditText) vgLocation.findViewById(R.id.et_value);
            }

            if (locationText != null) {
                eventsData.put("location", locationText.getText().toString().trim());
            }

            if (vgBillable != null) {
                billableSwitch = (Switch) vgBillable.findViewById(R.id.sw_value);
            }

            if (billableSwitch != null) {
                boolean boolChecked = billableSwitch.isChecked();
                isChecked = boolChecked ? "Y" : "N";
                eventsData.put("isBillable", isChecked);
            }

            if (vgDescription != null) {
                descriptionText = (EditText) vgDescription.findViewById(R.id.et_value);
            }

            if (descriptionText != null) {
                eventsData.put("description", descriptionText.getText().toString().trim());
            }

            // retrieveTagData returns the object to keep using, so eventsData is replaced by its
            // result.
            if (vgTags != null) {
                LinearLayout llTagContainer = (LinearLayout) vgTags.findViewById(R.id.ll_value_container);
                eventsData = commonUtil.retrieveTagData(eventsData, llTagContainer, false);
            }

            if (vgAttendees != null) {
                llAttendeesContainer = (LinearLayout) vgAttendees.findViewById(R.id.ll_value_container);
                JSONArray associationsArray = new JSONArray();
                // Each chip except the last child is read through the DropDown tag on its
                // android.support.v4.R.id.text view, and untagged chips are skipped. Dependent id,
                // type, id and name become objectId, objectName, objectRefId and objectRefName.
                for (int index = 0; index < llAttendeesContainer.getChildCount() - 1; index++) {
                    View associateObjectLayout = llAttendeesContainer.getChildAt(index);
                    View tvAttendeeName = associateObjectLayout.findViewById(android.support.v4.R.id.text);
                    DropDown attendeeTag = (DropDown) tvAttendeeName.getTag();
                    if (attendeeTag != null) {
                        JSONObject assigneesObject = new JSONObject();
                        assigneesObject.put("objectId", attendeeTag.getDependentId());
                        assigneesObject.put("objectName", attendeeTag.getType());
                        assigneesObject.put("objectRefId", attendeeTag.getId());
                        assigneesObject.put("objectRefName", attendeeTag.getName());
                        associationsArray.put(assigneesObject);
                    }
                }

                eventsData.put("assigneeDetails", associationsArray);
            }

            if (vgAssociates != null) {
                llAssociateContainer = (LinearLayout) vgAssociates.findViewById(R.id.ll_value_container);
                JSONArray associationsArray = new JSONArray();
                for (int index = 0; index < llAssociateContainer.getChildCount() - 1; index++) {
                    View associateObjectLayout = llAssociateContainer.getChildAt(index);
                    View tvAssociateName = associateObjectLayout.findViewById(android.support.v4.R.id.text);
                    DropDown dropdown = (DropDown) tvAssociateName.getTag();
                    if (dropdown != null) {
                        // getAssociateObject also drops any pending removal with the same id, so
                        // an association removed and then added again is sent only as an
                        // association.
                        associationsArray.put(getAssociateObject(dropdown));
                    }
                }

                eventsData.put("associatedObjects", associationsArray);
            }

            // On Edit the status list is refreshed first, so the DropDown tagged on tv_value
            // supplies statusId and statusName.
            if ("Edit".equals(actionType)) {
                ViewGroup vgStatus = (ViewGroup) pageContainer.findViewWithTag("statusName~container");
                if (vgStatus != null) {
                    AppCommonUtil.updateSelectListValues(vgStatus, defaultConstants.getStatusEnabled());
                    TextView tvStatus = (TextView) vgStatus.findViewById(R.id.tv_value);
                    if (tvStatus != null && tvStatus.getTag() != null) {
                        DropDown statusObject = (DropDown) tvStatus.getTag();
                        eventsData.put("statusId", statusObject.getId());
                        eventsData.put("statusName", statusObject.getName());
                    }
                }
                if (vgTags != null) {
                    LinearLayout llValueContainer = (LinearLayout) vgTags.findViewById(R.id.ll_value_container);
                    JSONArray addedTags = commonUtil.retrieveAddedTags(llValueContainer);
                    if (addedTags.length() != 0) {
                        isAddTag = true;
                        eventsData.put("labels", addedTags);
                    }
                }

                // removedList holds the tags taken off during this form; retrieveRemovedTags turns
                // it into removeLabels.
                JSONArray removedTags = commonUtil.retrieveRemovedTags(removedList);
                if (removedTags.length() != 0) {
                    isRemoveTag = true;
                    eventsData.put("removeLabels", removedTags);
                }

                JSONArray removedAssociations = new JSONArray();
                if (removedAssociates != null) {
                    // getAssociateObject prunes removedAssociates, so iterate over a snapshot
                    List<DropDown> removedAssociatesSnapshot = new ArrayList<>(removedAssociates);
                    for (int index = 0; index < removedAssociatesSnapshot.size(); index++) {
                        removedAssociations.put(getAssociateObject(removedAssociatesSnapshot.get(index)));
                    }
                }
                // The flag and the removeAssociatedObjects key are set only when at least one
                // removal is left after pruning.
                if (removedAssociations.length() != 0) {
                    isRemoveAssociatedObject = true;
                    eventsData.put("removeAssociatedObjects", removedAssociations);
                }

                JSONArray removedAssignees = new JSONArray();
                if (removedAssignee != null) {
                    // getAssigneeObject prunes removedAssignee, so iterate over a snapshot
                    List<DropDown> removedAssigneeSnapshot = new ArrayList<>(removedAssignee);
                    for (int index = 0; index < removedAssigneeSnapshot.size(); index++) {
                        removedAssignees.put(getAssigneeObject(removedAssigneeSnapshot.get(index)));
                    }
                }
                // The same rule applies to assignees: removeAssigneeDetails and its flag appear
                // only when the list is non-empty.
                if (removedAssignees.length() != 0) {
                    isRemoveAssignee = true;
                    eventsData.put("removeAssigneeDetails", removedAssignees);
                }
            }
        }
        return eventsData;
    }

    /**
     * Posts the event JSON with the session key. actType is "App" for Add and the isFrom value
     * otherwise, and isCollaborationRefAppEnable is always "N". The reply reaches onHttpResponse
     * under the name "createEvent".
     */
    private void createEvent(String eventString) {
        ConnectionList queryParams = new ConnectionList();
        queryParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
                .getSessionKey()));
        queryParams.add(new VelvizaNameValuePair("eventData", eventString));
        queryParams.add(new VelvizaNameValuePair("isCollaborationRefAppEnable", "N"));

        if ("Add".equals(actionType)) {
            queryParams.add(new VelvizaNameValuePair("actType", "App"));
        } else {
            queryParams.add(new VelvizaNameValuePair("actType", isFrom));
        }

        commonUtil.executeHttpCall(context, "dao/activities?a=createEvent", queryParams, this, "post", "createEvent", false);
    }

    /**
     * Adds the edited activity's id to the payload, then posts it with the list of its key names
     * and the Edit flags. The reply reaches onHttpResponse as "updateEvent".
     */
    private void updateEvents(JSONObject activityData) {
        if (activityData != null) {
            try {
                // activityObject holds the stored activity JSON text. When it is null or empty, no
                // id is added and the current activityId field is sent as the parameter.
                if (activityObject != null && !"".equals(activityObject)) {
                    JSONObject activity = new JSONObject(activityObject);
                    activityId = activity.optLong("activityId");
                    activityData.put("activityId", activityId);
                    activityData.put("id", activityId);
                }
                // names() returns a separate array of keys, so renaming "addresses" to "address"
                // changes only the attributeName list, not the key inside eventData. At most one
                // entry is renamed.
                JSONArray activityAttributeArray = activityData.names();
                for (int i = 0; i < activityAttributeArray.length(); i++) {
                    try {
                        if ("addresses".equals(activityAttributeArray.get(i))) {
                            activityAttributeArray.put(i, "address");
                            break;
                        }
                    } catch (Exception e) {
                        Log.d("EventCreate::", "updateEvents: " + e.getMessage());
                    }
                }
                ConnectionList queryParams = new ConnectionList();
                queryParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
                        .getSessionKey()));
                queryParams.add(new VelvizaNameValuePair("eventData", activityData
                        .toString()));

                queryParams.add(new VelvizaNameValuePair("activityId", String.valueOf(activityId)));
                queryParams.add(new VelvizaNameValuePair("attributeName", activityAttributeArray
                        .toString()));
                queryParams.add(new VelvizaNameValuePair("isAddTag", "" + isAddTag));
                queryParams.add(new VelvizaNameValuePair("isRemoveTag", "" + isRemoveTag));
                queryParams.add(new VelvizaNameValuePair("actType", isFrom));
                queryParams.add(new VelvizaNameValuePair("isRemoveAssignee", "" + isRemoveAssignee));
                queryParams.add(new VelvizaNameValuePair("isRemoveAssociatedObject", "" + isRemoveAssociatedObject));
                // idxData carries the same payload text as eventData.
                queryParams.add(new VelvizaNameValuePair("idxData", activityData.toString()));
                queryParams.add(new VelvizaNameValuePair("isPhoneNumberUpdate", ""));
                queryParams.add(new VelvizaNameValuePair("isEmailAddressUpdate", ""));
                queryParams.add(new VelvizaNameValuePair("isEmailAddressDelete", ""));
                queryParams.add(new VelvizaNameValuePair("isPhoneNumberDelete", ""));
                queryParams.add(new VelvizaNameValuePair("sourceObjectId", String.valueOf(AppConstants.OBJECT_ACTIVITIES)));

                commonUtil.executeHttpCall(context, "dao/activities?a=updateEvent", queryParams, this, "POST", "updateEvent", false, true);
            } catch (JSONException e) {
                Log.d("CallLogCreate", "updateCallLog: " + e.getMessage());
            }
        }
    }

    public void updateAssociate(DropDown associateObject, String associatedObject) {
        super.updateAssociate(associateObject, associatedObject);
    }

    /**
     * On Edit, an association whose dependent id equals OBJECT_TIMESHEETS triggers an alert, and
     * this method neither queues it nor removes its chip. Otherwise the association is queued in
     * removedAssociates, and the first chip with the same id is removed.
     */
    public void deleteAssociate(DropDown associateObject) {
        super.deleteAssociate(associateObject);

        if ("Edit".equals(actionType) && String.valueOf(AppConstants.OBJECT_TIMESHEETS).equals(associateObject.getDependentId())) {
            AlertDialogUtil alert = new AlertDialogUtil();
            alert.alertDialogBuilder(context, "Alert", "Timesheet association cannot be removed.", 1, null, null, 0, null);
        } else {
            if (removedAssociates == null) {
                removedAssociates = new ArrayList<>();
            }
            removedAssociates.add(associateObject);

            if (llAssociateContainer != null) {
                // Each chip is a ViewGroup whose second child is the TextView tagged with its
                // DropDown. The last container child is skipped, as in the collection loops.
                for (int i = 0; i < llAssociateContainer.getChildCount() - 1; i++) {
                    ViewGroup child = (ViewGroup) llAssociateContainer.getChildAt(i);
                    TextView tvValue = (TextView) child.getChildAt(1);
                    DropDown dropdownValue = (DropDown) tvValue.getTag();
                    String attributeValueId = dropdownValue.getId();
                    if (attributeValueId.equals(associateObject.getId())) {
                        llAssociateContainer.removeView(child);
                        break;
                    }
                }
            }
        }
    }

    /**
     * From the dialer or an incoming-call entry, the Up button also calls onBackPressed on the
     * host; super still handles the item afterwards.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (("dialler".equals(isFrom)
                || "incoming".equals(isFrom))) {
            if (item.getItemId() == android.R.id.home) {
                ((Activity) context).onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Queues the assignee for removeAssigneeDetails on the next Edit submit, after super has
     * handled the removal. The list is created on first use.
     */
    public void deleteAssignee(DropDown assigneeObject) {
        super.deleteAssignee(assigneeObject);
        if (removedAssignee == null) {
            removedAssignee = new ArrayList<>();
        }
        removedAssignee.add(assigneeObject);
    }


    /**
     * Opens the view of the event just saved. Normally that is ViewActivityObject; from home it is
     * ActivitiesFragment with the "Events" collaboration menu plus "Documents". The index list
     * built from the replies is passed as activityList at position 0.
     */
    private void switchEventView() {
        Bundle args = new Bundle();
        args.putString("objectRefName", objectRefName);
        args.putLong("objectRefId", objectRefId);
        args.putLong("objectId", objectId);
        args.putString("activityList", indexEventData.toString());
        args.putInt("indexPosition", 0);
        args.putString("isFrom", isFrom);
        args.putString("activityType", "Events");
        args.putString("fragmentName", getTag());
        String associationType = this.associationType, fragmentTitle = "ViewEvents";
        Fragment frag = new ViewActivityObject();

        if ("home".equals(isFrom)) {
            frag = new ActivitiesFragment();
            ArrayList<String> collabList = commonUtil.getCollaborationSetting("Events");
            collabList.add("Documents");
            args.putStringArrayList("rightMenuList", collabList);
            associationType = "Calendar";
        }
        args.putString("associationType", associationType);
        frag.setArguments(args);

        // From home the title stays "ViewEvents". Otherwise it is prefixed with "ActivityView" for
        // the email object or "App" for others. For example, objectId 5 (not OBJECT_EMAIL) with
        // objectRefId 42 gives "AppViewEvents_5_42".
        fragmentTitle = !"home".equals(isFrom) ? (objectId == AppConstants.OBJECT_EMAIL.longValue()) ? "ActivityView" + fragmentTitle : "App" + fragmentTitle : fragmentTitle;
        fragmentTitle = fragmentTitle + "_" + objectId + "_" + objectRefId;

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && fragmentActivity instanceof VelvizaHomePage){
            ((VelvizaHomePage) fragmentActivity).switchFragment(frag, fragmentTitle);
        }else if(fragmentActivity != null && fragmentActivity instanceof CommonActivities){
            ((CommonActivities) fragmentActivity).switchFragment(frag, fragmentTitle);
        }
    }

    /**
     * Converts an association chip to server JSON and drops matching ids from removedAssociates.
     * It also rewrites the associationType field, which later calls then see: "Emails" becomes
     * "email" for the email object, and outside Edit "Calendar" and "Call Logs" become
     * "Appointment" and "Call Log".
     */
    private JSONObject getAssociateObject(DropDown associateDropDown) throws JSONException {
        JSONObject associateObject = new JSONObject();

        if (objectId == AppConstants.OBJECT_EMAIL.longValue() && "Emails".equals(associationType)) {
            associationType = "email";
            associateObject.put("objectId", "177");
        } else {
            associateObject.put("objectId", associateDropDown.getDependentId());
        }

        associateObject.put("objectRefId", associateDropDown.getId());
        associateObject.put("objectRefName", associateDropDown.getName());

        // objectName is chosen by the first matching rule. Outside Edit for activities or email
        // objects it is associationType. Dependent id "6", or "177" on Edit, uses the chip type.
        // "8" gives "Employee". Otherwise it is the app name mapped from the dependent id, and an
        // unmapped id leaves the key out.
        if ((objectId == AppConstants.OBJECT_ACTIVITIES.longValue() || objectId == AppConstants.OBJECT_EMAIL.longValue()) && !"Edit".equals(actionType)) {
            if ("Calendar".equals(associationType)) {
                associationType = "Appointment";
            } else if ("Call Logs".equals(associationType)) {
                associationType = "Call Log";
            }
            associateObject.put("objectName", associationType);
        } else if ("6".equals(associateDropDown.getDependentId()) || ("177".equals(associateDropDown.getDependentId()) && "Edit".equals(actionType))) {
            associateObject.put("objectName", associateDropDown.getType());
        } else if ("8".equals(associateDropDown.getDependentId())) {
            associateObject.put("objectName", "Employee");
        } else if(commonUtil.objectIdToAppNameMap != null && commonUtil.objectIdToAppNameMap.size() !=0) {
            associateObject.put("objectName", commonUtil.objectIdToAppNameMap.get(associateDropDown.getDependentId()));
        }

        // Pending removals with this chip's id are dropped here, which is why createEventsJson
        // iterates over a copy of the list.
        if (removedAssociates != null) {
            for (int i = 0; i < removedAssociates.size(); i++) {
                if (removedAssociates.get(i).getId().equals(associateDropDown.getId())) {
                    removedAssociates.remove(i);
                }
            }
        }
        return associateObject;
    }

    /**
     * Builds objectId, objectRefId and objectRefName for a removed assignee, with no objectName,
     * and drops matching ids from removedAssignee.
     */
    private JSONObject getAssigneeObject(DropDown associateDropDown) throws JSONException {
        JSONObject attendeeObject = new JSONObject();

        attendeeObject.put("objectId", associateDropDown.getDependentId());
        attendeeObject.put("objectRefId", associateDropDown.getId());
        attendeeObject.put("objectRefName", associateDropDown.getName());

        if (removedAssignee != null) {
            for (int i = 0; i < removedAssignee.size(); i++) {
                DropDown removedAttendee = removedAssignee.get(i);
                if (removedAttendee.getId().equals(associateDropDown.getId())) {
                    removedAssignee.remove(removedAttendee);
                }
            }
        }
        return attendeeObject;
    }

    /**
     * Handles both submit replies after super has seen them. The body runs only while the fragment
     * is visible, and an IllegalStateException from a fragment transaction is logged and the
     * progress overlay removed.
     */
    public void onHttpResponse(String response, String apiRequestName) throws JSONException, ParseException {
        super.onHttpResponse(response, apiRequestName);
        try {
        if(!isVisible()){
            return;
        }
        JSONObject idxObject, responseObject;
        // The literal reply "Settings Updated" is answered with the stored notice instead of being
        // parsed as a result.
        if ("Settings Updated".equals(response)) {
            onSettingsUpdated("The settings have been updated on the web, and we have tried our best to fill in the appropriate fields. Please check again and submit.");
        } else if (response != null) {
            String api = apiRequestName;

            // Success needs isCreated "yes" and an IdxCalendar object, whose activityId is kept.
            // From the dialer or an incoming call, the form is popped and the event view opened.
            // Otherwise the calling fragment named in the arguments is flagged isRefresh, a toast
            // appears on VelvizaHomePage, Add pops back, and other modes mark isCreated and open
            // the view.
            if ("createEvent".equals(api)) {
                responseObject = new JSONObject(response);
                String createdStatus = responseObject.has("isCreated") ? responseObject.getString("isCreated") : "";
                if ("yes".equals(createdStatus)) {
                    idxObject = responseObject.has("IdxCalendar") ? responseObject.getJSONObject("IdxCalendar") : null;
                    indexEventData.put(idxObject);
                    if (idxObject != null) {
                        activityId = idxObject.has("activityId") ? idxObject.getLong("activityId") : 0;
                        if("incoming".equals(isFrom) || "dialler".equals(isFrom)) {
                            getFragmentManager().popBackStack();
                            switchEventView();
                        } else {
                            String fragmentName = null;
                            if (getArguments().containsKey("fragmentName")) {
                                fragmentName = getArguments().getString("fragmentName");
                            }
                            if (fragmentName != null && !"".equals(fragmentName)) {
                                Fragment fragment = getFragmentManager().findFragmentByTag(fragmentName);
                                if (fragment != null) {
                                    fragment.getArguments().putBoolean("isRefresh", true);
                                }
                            }
                            if (getActivity() != null && getActivity() instanceof VelvizaHomePage) {
                                Toast.makeText(context, context.getResources().getString(R.string.event) + " " + getString(R.string.created) + " " + getString(R.string.successfully) + ".", Toast.LENGTH_SHORT).show();
                            }
                            // isCreated makes onHiddenChanged pop this form when it is shown again
                            // after the view closes.
                            if (!"Add".equals(actionType)) {
                                isCreated = true;
                                switchEventView();
                            } else {
                                ProgressOverlay.removeProgress();
                                getFragmentManager().popBackStackImmediate();
                            }
                        }
                    }
                }
                // The overlay is also removed when isCreated is not "yes" or IdxCalendar is
                // missing.
                ProgressOverlay.removeProgress();
            } else if ("updateEvent".equalsIgnoreCase(api)) {
                // The updated index object replaces row indexPosition in the caller. A
                // ViewActivityObject receives it directly; an ActivitiesFragment also gets the
                // subject as its title, and a completed state when statusCode is "4". The form is
                // popped only when indexActivity is present.
                responseObject = new JSONObject(response);
                idxObject = responseObject.has("indexActivity") ? responseObject.getJSONObject("indexActivity") : null;
                indexEventData.put(idxObject);
                String fragmentName = null;
                if (getArguments().containsKey("fragmentName")) {
                    fragmentName = getArguments().getString("fragmentName");
                }
                if (getActivity() != null && getActivity() instanceof VelvizaHomePage) {
                    Toast.makeText(context, context.getResources().getString(R.string.event) + " " + context.getResources().getString(R.string.information) + " " + context.getResources().getString(R.string.updated) + " " + getString(R.string.successfully) + ".", Toast.LENGTH_SHORT).show();
                }
                ProgressOverlay.removeProgress();
                if (idxObject != null) {
                    if (fragmentName != null && !"".equals(fragmentName)) {
                        Fragment activitiesFragment = getFragmentManager().findFragmentByTag(fragmentName);
                        if (activitiesFragment != null) {
                            if (activitiesFragment instanceof ViewActivityObject) {
                                ((ViewActivityObject) activitiesFragment).updateIndexObject(idxObject.toString(), indexPosition,true);
                            } else if (activitiesFragment instanceof ActivitiesFragment) {
                                ((ActivitiesFragment) activitiesFragment).updateIndexObject(idxObject.toString(), indexPosition);
                                String updatedTitle = idxObject.optString("subject");
                                boolean isCompleted = ("4".equals(idxObject
                                        .optString("statusCode"))) ? true : false;
                                ((ActivitiesFragment) activitiesFragment).updateActionBar(updatedTitle, activityId, indexPosition);
                                ((ActivitiesFragment) activitiesFragment).updateActionBarMenuOnUpdate
                                        (isCompleted, true);
                            }
                        }
                    }
                    getFragmentManager().popBackStackImmediate();
                }
            }
        }
        }catch (IllegalStateException e){
            Log.d("EventCreate", "onHttpResponse: "+e.getMessage());
            ProgressOverlay.removeProgress();
        }
    }

    /**
     * Returns false when any of the start, end, creation or modified ranges has both bounds filled
     * and isValidDate rejects them under userDateFormat. Ranges with a blank side are skipped, and
     * without UserData nothing is checked and true is returned.
     */
    private boolean compareDataForInvalidSearch(){
        ViewGroup vgStartDate = (ViewGroup) pageContainer.findViewWithTag("startDate~container");
        ViewGroup vgEndDate = (ViewGroup) pageContainer.findViewWithTag("endDate~container");
        ViewGroup vgCreationDate = (ViewGroup) pageContainer.findViewWithTag("creationDate~container");
        ViewGroup vgModifiedDate = (ViewGroup) pageContainer.findViewWithTag("lastUpdateDate~container");

        if (defaultConstants.getUserData() != null) {

            if (vgStartDate != null) {

                TextView dateGteText = (TextView) vgStartDate.findViewById(R.id.tv_value);
                TextView dateLteText = (TextView) vgStartDate.findViewById(R.id.tv_to_value);
                String dateGteString = dateGteText.getText().toString().trim();
                String dateLteString = dateLteText.getText().toString().trim();
                if (!"".equals(dateGteString) && !"".equals(dateLteString)){
                        if (!commonUtil.isValidDate(userDateFormat, dateGteString, dateLteString, "startDate")) {
                            return false;
                        }
                }
            }

            if (vgEndDate != null) {
                TextView dateGteText = (TextView) vgEndDate.findViewById(R.id.tv_value);
                TextView dateLteText = (TextView) vgEndDate.findViewById(R.id.tv_to_value);
                String dateGteString = dateGteText.getText().toString().trim();
                String dateLteString = dateLteText.getText().toString().trim();
                if (!"".equals(dateGteString) && !"".equals(dateLteString)){
                    if (!commonUtil.isValidDate(userDateFormat, dateGteString, dateLteString, "endDate")) {
                        return false;
                    }
                }
            }

            if (vgCreationDate != null) {
                TextView dateGteText = (TextView) vgCreationDate.findViewById(R.id.tv_value);
                TextView dateLteText = (TextView) vgCreationDate.findViewById(R.id.tv_to_value);
                String dateGteString = dateGteText.getText().toString().trim();
                String dateLteString = dateLteText.getText().toString().trim();
                if (!"".equals(dateGteString) && !"".equals(dateLteString)){
                    if (!commonUtil.isValidDate(userDateFormat, dateGteString, dateLteString, "creationDate")) {
                        return false;
                    }
                }
            }

            if (vgModifiedDate != null) {
                TextView dateGteText = (TextView) vgModifiedDate.findViewById(R.id.tv_value);
                TextView dateLteText = (TextView) vgModifiedDate.findViewById(R.id.tv_to_value);

                String dateGteString = dateGteText.getText().toString().trim();
                String dateLteString = dateLteText.getText().toString().trim();
                if (!"".equals(dateGteString) && !"".equals(dateLteString)){
                    if (!commonUtil.isValidDate(userDateFormat, dateGteString, dateLteString, "modifiedDate")) {
                        return false;
                    }
                }
            }
        }

        return true;
    }
}
