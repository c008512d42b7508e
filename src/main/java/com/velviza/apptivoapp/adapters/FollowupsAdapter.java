/*
 * Shows follow-up activities from a cursor, where each row's "object_data" column holds the
 * activity as JSON, with its description, start date and first associated record with an icon.
 * newView only inflates the row and caches its views. bindView fills them and builds click
 * listeners that need the row's data: the title opens the associated record, while complete, add
 * note and reschedule each pack a Bundle. switchView takes those bundles and swaps in the matching
 * fragment on VelvizaHomePage. The constructor values isFrom, objectRefId, associationType and
 * fragmentName are passed along in those bundles and in the title-link test.
 */
package com.velviza.apptivoapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.activities.followups.FollowupCreate;
import com.velviza.activities.notes.NoteCreate;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.github.mrengineer13.snackbar.SnackBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom Cursor Adapter used to display the Followup list.
 * This class extends from the ListAdapter.
 */
public class FollowupsAdapter extends ListAdapter implements SnackBar.OnMessageClickListener {

    /**
     * Replaced on every bindView; it supplies the app-name map, the access check and the
     * implemented-object set used here.
     */
    private AppCommonUtil commonUtil = null;
    /**
     * Used with getIdentifier to find an icon drawable by name.
     */
    private String packageName = "";
    /**
     * "home" is the only value that enables title links; it is also passed on in the note and
     * reschedule bundles.
     */
    private String isFrom = "";
    private String fragmentName = "";
    /**
     * Passed only to reschedule; complete and add note send the row's own objectName as
     * associationType instead.
     */
    private String associationType = "";
    /**
     * The user's date pattern; bindView reads it again if it is null.
     */
    private String dateFormat;
    /**
     * Set by a title click just before the access check and overview call.
     */
    long selectedObjectId = 0;
    long selectedObjectRefId = 0;
    /**
     * Reference id of the record this list belongs to; rows whose first association has the same
     * reference id get no title link.
     */
    long objectRefId = 0;

    /**
     * Stays null when bindView gets a null context, and then no icon is looked up.
     */
    Resources activityResources = null;

    /**
     * Parameterized constructor to initialize the instance variables and invoke the super constructor.
     *
     *
     * @param context      The context to be passed to the super adapter.
     * @param c            The c to be passed to the super adapter.
     * @param autoRequery  Flag to tell the adapter whether to automatically requery the database.
     * @param flags        The flags to be passed to the super adapter.
     *
     */
    public FollowupsAdapter(Context context, Cursor c, boolean autoRequery,
                            long flags, String isFrom, long objectRefId, String associationType, String fragmentName) {
        super(context, c, false, flags, null, null, null);
        this.isFrom = isFrom;
        this.objectRefId = objectRefId;
        this.associationType = associationType;
        this.fragmentName = fragmentName;
        // Read at construction; bindView falls back to reading it again if it is still null.
        dateFormat = DefaultConstants.getDefaultConstantsInstance().getUserData().getDateFormat();
    }

    /**
     * bindView is called when the objects need to be bind with their respective views.
     *
     * @param view        The view to which the objects need to be bind.
     * @param context     The context to be passed to the binView.
     * @param cursor      The cursor which contains the obtained data.
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Created before the null check, so a null context reaches AppCommonUtil as it is.
        commonUtil = new AppCommonUtil(context);
        if (context != null) {
            activityResources = context.getResources();
            packageName = context.getPackageName();
        }

        // reuse the view holder created in newView.
        ViewHolder holder = (ViewHolder) view.getTag();
        DefaultConstants defaultConstants = DefaultConstants
                .getDefaultConstantsInstance();

        // The whole follow-up arrives as one JSON string in this column.
        String currentObjData = cursor.getString(cursor
                .getColumnIndex("object_data"));
        if (dateFormat == null) {
            dateFormat = defaultConstants.getUserData().getDateFormat();
        }
        try {
            final JSONObject listObject = new JSONObject(currentObjData);

            String description = listObject.optString("description");
            String startDateTime = listObject.optString("startDate");
            String statusCode = listObject.optString("statusCode");

            // The start date comes as the user's date format plus " h:m a". Only the date part is
            // kept, so "05/12/2020 9:5 AM" shows as "05/12/2020". A value that does not match
            // is shown as it comes.
            Date convertDate = null;
            try {
                // The English locale lets "AM" and "PM" parse whatever the device language is.
                convertDate = new SimpleDateFormat(dateFormat + " h:m a", Locale.ENGLISH).parse(startDateTime);
            } catch (ParseException e) {
                Log.d("FollowupsCursorAdapter", e.getMessage());
            }
            // Formats with the device's default locale; only the date part of the user pattern is
            // written back.
            SimpleDateFormat userDateFormat = new SimpleDateFormat(dateFormat);
            if (convertDate != null) {
                startDateTime = userDateFormat.format(convertDate);
            }

            final JSONArray activityAssociatedObjects = listObject.optJSONArray("associatedObjects");
            // Stored in the final local so the complete and reschedule listeners keep this row's
            // id.
            final long activityId = listObject.optLong("activityId");
            String objectRefName = null;
            long objectId = 0;
            long objectRefId = 0;
            String objectName = null;

            // optJSONArray returns null when "associatedObjects" is missing; that case is
            // treated as no association. Only the first association is used.
            if (activityAssociatedObjects != null && activityAssociatedObjects.length() > 0) {
                JSONObject eachAssociation = activityAssociatedObjects
                        .optJSONObject(0);
                objectId = eachAssociation.optLong("objectId");
                objectRefName = eachAssociation.optString("objectRefName");
                objectRefId = eachAssociation.optLong("objectRefId");
                objectName = eachAssociation.optString("objectName");
            }

            // A statusCode of "4" leaves only add note visible; any other value shows complete,
            // add note and reschedule.
            if ("4".equalsIgnoreCase(statusCode)) {
                holder.addNote.setVisibility(View.VISIBLE);
                holder.ivComplete.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);
            } else if ("4".equalsIgnoreCase(statusCode)) {
                holder.addNote.setVisibility(View.GONE);
                holder.ivComplete.setVisibility(View.GONE);
                holder.reschedule.setVisibility(View.GONE);
            } else {
                holder.ivComplete.setVisibility(View.VISIBLE);
                holder.addNote.setVisibility(View.VISIBLE);
                holder.reschedule.setVisibility(View.VISIBLE);
            }

            // Holds "0" when there is no association, which takes the lookup branch below.
            String associationAppId = String.valueOf(objectId);
            String associationImageName = "";

            // App id "6" picks the task, calendar or call_logs icon from objectName, and "177"
            // with an email name gives "emails". Any other id looks up its app name, maps
            // "workorders" to "work_orders" and "expensereports" to "expense_reports", then
            // replaces spaces with underscores, so "sales order" would become "sales_order". A
            // name with no match leaves the string empty, getIdentifier returns 0 and no icon is
            // drawn.
            if ("6".equals(associationAppId)) {
                if ("Task".equals(objectName)) {
                    associationImageName = "task";
                } else if ("Appointment".equals(objectName)) {
                    associationImageName = "calendar";
                } else if ("Call Log".equals(objectName)) {
                    associationImageName = "call_logs";
                }
            } else if ("177".equals(associationAppId) && ("email".equals(objectName) || "Email".equals(objectName))) {
                associationImageName = "emails";
            } else {
                if (associationAppId != null) {
                    String appName = "";
                    if (commonUtil.objectIdToAppNameMap
                            .get(associationAppId.trim()) != null) {
                        appName = commonUtil.objectIdToAppNameMap
                                .get(associationAppId.trim());
                    }
                    if ("workorders".equals(appName)) {
                        appName = "work_orders";
                    } else if ("expensereports".equals(appName)) {
                        appName = "expense_reports";
                    }
                    String associationAppName = commonUtil.getExtendedAppAssociation(Long.parseLong(associationAppId), appName);
                    associationImageName = commonUtil
                            .replaceOneCharacter(associationAppName, " ", "_");
                }
            }
            // the icon for "case" is the drawable named "cases".
            int resId = 0;
            if ("case".equals(associationImageName) && activityResources != null) {
                resId = activityResources.getIdentifier(associationImageName.concat("s"),
                        "drawable", packageName);
            } else {
                if (activityResources != null) {
                    resId = activityResources.getIdentifier(associationImageName,
                            "drawable", packageName);
                }
            }
            // A resId of 0 removes the left drawable, so a recycled row never keeps the previous
            // row's icon.
            holder.activityTitle.setCompoundDrawablesWithIntrinsicBounds(resId,
                    0, 0, 0);
            holder.description.setText(description);
            holder.activityTitle.setText(objectRefName);
            holder.activityDate.setText(startDateTime);
            // Each bind collapses the actions and limits the description to two lines, undoing any
            // expanded state from an earlier row.
            holder.followupActions.setVisibility(View.GONE);
            holder.description.setEllipsize(TextUtils.TruncateAt.END);
            holder.description.setMaxLines(2);
            // The title becomes a link only when the list is on "home", the association is not the
            // record the list belongs to, and the app id is an implemented, custom or extended
            // app. With objectRefId 10 on the adapter and 10 in the row, no link is made.
            if ("home".equals(isFrom) && this.objectRefId != objectRefId
                    && (associationAppId != null && !"".equals(associationAppId))
                    && (commonUtil.implementedObjects.contains(Long
                    .parseLong(associationAppId))
                    || (AppConstants.customAppMap.containsKey(Long
                    .parseLong(associationAppId)))
                    || AppConstants.extendedAppMap.containsKey(Long
                    .parseLong(associationAppId)))) {
                holder.activityTitle.setTextColor(Color.BLUE);
                final long associationObjectId = objectId;
                final long associationObjectRefId = objectRefId;
                holder.activityTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context, 0, FollowupsAdapter.this,
                                "", false);
                        selectedObjectId = associationObjectId;
                        selectedObjectRefId = associationObjectRefId;
                        // A "Y" from the access check opens the record's overview page;
                        // validateIsNull is true when the user data has role checking off.
                        // Otherwise an error dialog is shown and any progress overlay is removed.
                        String checkAccess = commonUtil.checkAccessForObject(selectedObjectId);
                        if (checkAccess != null && "Y".equals(checkAccess)) {
                            boolean validateIsNull = !defaultConstants.getUserData().isCheckRoles();
                            commonUtil.showAppOverviewPage(String.valueOf(selectedObjectRefId),
                                    Long.parseLong(associationAppId), null, context.getResources().getString(R.string.no_app_access_warning), null, validateIsNull);
                        } else {
                            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                            alertDialogUtil.alertDialogBuilder(context, "Error", context.getResources().getString(R.string.no_app_access_warning), 1, null, null, 0, null);
                            ProgressOverlay.removeProgress();

                        }
                    }
                });
            } else {
                // setClickable(false) stops a listener left on this recycled view by an earlier
                // linked row from firing on taps.
                holder.activityTitle.setTextColor(Color.BLACK);
                holder.activityTitle.setClickable(false);
            }

            // Final copies let the anonymous listeners below capture this row's values.
            final String associationObjectName = objectName;
            final String associationObjectRefName = objectRefName;
            final long associationObjectId = objectId;
            final long associationObjectRefId = objectRefId;
            final String objectRefNameForActions = objectRefName;
            holder.ivComplete
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context, 0, FollowupsAdapter.this,
                                    "", false);
                            // Completion is sent as actionType "CompleteFromList" with the row's
                            // association and the follow-up's activity id, and switchView opens it
                            // in the note screen.
                            Bundle markAsCompleteArgs = new Bundle();
                            markAsCompleteArgs.putString("actionType", "CompleteFromList");
                            markAsCompleteArgs.putString("objectRefName", associationObjectRefName);
                            markAsCompleteArgs.putLong("objectId", associationObjectId);
                            markAsCompleteArgs.putLong("objectRefId", associationObjectRefId);
                            markAsCompleteArgs.putString("associationType", associationObjectName);
                            markAsCompleteArgs.putLong("followUpActivityId", activityId);
                            markAsCompleteArgs.putBoolean("isfrom_listpage", true);
                            markAsCompleteArgs.putString("fragmentName", fragmentName);
                            switchView("Complete", markAsCompleteArgs, context);
                        }
                    });

            holder.addNote.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context, 0, FollowupsAdapter.this,
                            "", false);
                    // Resets the description and hides the actions before leaving the list.
                    holder.description.setMaxLines(2);
                    holder.description.setEllipsize(TextUtils.TruncateAt.END);
                    holder.followupActions.setVisibility(View.GONE);
                    Bundle addNoteArgs = new Bundle();
                    addNoteArgs.putString("actionType", "Add");
                    addNoteArgs.putString("objectRefName", objectRefNameForActions);
                    addNoteArgs.putLong("objectId", associationObjectId);
                    addNoteArgs.putLong("objectRefId", associationObjectRefId);
                    addNoteArgs.putString("associationType", associationObjectName);
                    // The caller's isFrom goes under isFromFollowups, while isFrom itself is set
                    // to "Followups".
                    addNoteArgs.putString("isFromFollowups", isFrom);
                    addNoteArgs.putString("isFrom", "Followups");
                    addNoteArgs.putString("fragmentName", fragmentName);
                    switchView("Add", addNoteArgs, context);
                }
            });

            holder.reschedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context, 0, FollowupsAdapter.this,
                            "", false);
                    holder.description.setMaxLines(2);
                    holder.description.setEllipsize(TextUtils.TruncateAt.END);
                    holder.followupActions.setVisibility(View.GONE);
                    Bundle rescheduleArgs = new Bundle();
                    rescheduleArgs.putLong("objectId", associationObjectId);
                    rescheduleArgs.putLong("objectRefId", associationObjectRefId);
                    rescheduleArgs.putString("objectRefName", objectRefNameForActions);
                    rescheduleArgs.putLong("followUpActivityId", activityId);
                    // Uses the adapter's associationType rather than the row's objectName; the
                    // full JSON is sent twice, under indexData and activityObject.
                    rescheduleArgs.putString("associationType", associationType);
                    rescheduleArgs.putString("indexData", listObject.toString());
                    rescheduleArgs.putString("activityObject", listObject.toString());
                    rescheduleArgs.putString("fragmentName", fragmentName);
                    rescheduleArgs.putString("isFrom", isFrom);
                    rescheduleArgs.putString("actionType", "Reschedule");
                    switchView("Reschedule", rescheduleArgs, context);
                }
            });

        } catch (JSONException e) {
            Log.d("FollowupsCursorAdapter", e.getMessage());
        }
    }


    /**
     * Acts only when the context is a VelvizaHomePage; otherwise the action does nothing.
     * Reschedule opens FollowupCreate under "FollowupsEdit". Add and Complete both open NoteCreate
     * under "Complete_List", and only actionType in the bundle tells them apart.
     */
    private void switchView(String type, Bundle args, Context context) {
        VelvizaHomePage velvizaHomePage;
        if (context instanceof VelvizaHomePage) {
            velvizaHomePage = (VelvizaHomePage) context;
            if ("Reschedule".equals(type)) {
                FollowupCreate fragment = new FollowupCreate();
                fragment.setArguments(args);
                velvizaHomePage.switchFragment(fragment, "FollowupsEdit");
            } else if ("Add".equals(type)) {
                NoteCreate fragment = new NoteCreate();
                fragment.setArguments(args);
                velvizaHomePage.switchFragment(fragment, "Complete_List");
            } else if ("Complete".equals(type)) {
                NoteCreate fragment = new NoteCreate();
                fragment.setArguments(args);
                velvizaHomePage.switchFragment(fragment, "Complete_List");
            }
        }
    }


    /**
     * Called when a new view needs to be created.
     * Creates a new instance of view holder and inflate the configuration file.
     *
     * @param context     The context to be passed to the newView.
     * @param cursor      The cursor which contains the obtained data.
     * @param parent      The viewGroup of the that the views need to be inserted.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // Click listeners are not set here because they need the row's JSON, which bindView
        // supplies each time.
        final ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(
                R.layout.followups_list_items, parent, false);
        holder.activityTitle = (TextView) view.findViewById(R.id.name);
        holder.activityDate = (TextView) view.findViewById(R.id.date);
        holder.description = (TextView) view.findViewById(R.id.descriptions);
        holder.addNote = (TextView) view.findViewById(R.id.notes);
        holder.reschedule = (TextView) view.findViewById(R.id.reschedule);
        holder.ivComplete = (ImageView) view.findViewById(R.id.complete);
        holder.followupActions = (LinearLayout) view.findViewById(R.id.follow_up_actions);

        holder.description.setEllipsize(TextUtils.TruncateAt.END);
        view.setTag(holder);
        return view;
    }

    /**
     * Snackbar taps raise no action from this adapter.
     */
    @Override
    public void onMessageClick(Parcelable parcelable, Bundle bundle) {

    }


    /**
     * This is the ViewHolder class which contains the instance variables of all the views in the app.
     */
    public class ViewHolder {
        TextView activityTitle;
        TextView activityDate;
        TextView description;

        ImageView ivComplete;
        TextView addNote;
        TextView reschedule;

        LinearLayout followupActions;
    }

}
