/*
 * Shows task or event rows from a cursor whose "object_data" column holds one activity as JSON,
 * and lets the user mark a row complete. newView inflates the row, keeps a ViewHolder in the view
 * tag and attaches one click listener to the complete icon. bindView fills the holder and stores
 * the row's JSON object in the icon's tag, which that listener reads back. A click stores
 * activityId and a new AppCommonUtil in fields, then markAsComplete sends the update through the
 * fragment. onMessageClick reruns markAsComplete with those stored fields, so it relies on an
 * earlier icon click having set them.
 */
package com.velviza.apptivoapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.activities.event.CalendarViewEventList;
import com.velviza.activities.task.CalendarViewTaskList;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.github.mrengineer13.snackbar.SnackBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom Cursor Adapter used to display the Task and Event list.
 * This class extends from the ListAdapter.
 */
public class EventsTasksAdapter extends ListAdapter implements SnackBar.OnMessageClickListener {


    /**
     * Cast to Activity whenever a snackbar is shown, so the adapter must be built with an Activity
     * context.
     */
    private Context context;
    /**
     * Only a CalendarViewEventList or CalendarViewTaskList fragment leads to an update; for any
     * other fragment an icon click does nothing.
     */
    private Fragment fragment;
    /**
     * Compared against the exact strings "Tasks" and "Events"; in bindView any value other than
     * "Tasks" is laid out the way events are.
     */
    private String activityType;
    /**
     * Set by the icon click and read again by onMessageClick, so a snackbar retry acts on the last
     * clicked row.
     */
    private long activityId;
    /**
     * Created in the icon click listener; markAsComplete dereferences it, so it needs a click to
     * have happened first.
     */
    private AppCommonUtil commonUtil = null;
    /**
     * Set only on task-list clicks, and read only on the task path of markAsComplete.
     */
    private boolean isProjectAssociated = false;
    /**
     * Read once from the user data when the adapter is built.
     */
    private String userDateFormat = DefaultConstants.getDefaultConstantsInstance().getUserData()
            .getDateFormat();

    /**
     * Parameterized constructor to initialize the instance variables and invoke the super constructor.
     *
     * @param context      The context to be passed to the adapter.
     * @param c            The cursor holding the list data.
     * @param fragment     The fragment showing the list.
     * @param flags        The flags to be passed to the super adapter.
     * @param activityType Either "Tasks" or "Events".
     */

    public EventsTasksAdapter(Context context, Cursor c, int flags, Fragment fragment, String activityType) {
        super(context, c, false, flags, null, null, null);
        this.fragment = fragment;
        this.context = context;
        this.activityType = activityType;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The whole activity for the row arrives as one JSON string in this column.
        String currentObjData = cursor.getString(cursor
                .getColumnIndex("object_data"));
        JSONObject listObject = null;
        // A malformed string is only logged; listObject stays null and the recycled row keeps
        // whatever it showed before.
        try {
            listObject = new JSONObject(currentObjData);
        } catch (JSONException e) {
            Log.d("EventsAdapter", "bindView : " + e.getMessage());
        }

        if (listObject != null) {
            String title = listObject.optString("subject");
            String startDate = listObject.optString("startDate");
            String endDate = listObject.optString("endDate");
            String statusCode = listObject.optString("statusCode");
            String allDayEvent = listObject.optString("allDayEvent");
            // The holder was stored in the tag by newView, so no view lookups are needed here.
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.tvField1.setText(title);
            // Task dates keep only the text before the first space, so "05/12/2020 10:00 AM"
            // becomes "05/12/2020"; empty dates are left as they are.
            if ("Tasks".equals(activityType)) {
                if (!"".equals(startDate)) {
                    String[] convertStartDate = startDate.split(" ");
                    startDate = convertStartDate[0];
                }
                if (!"".equals(endDate)) {
                    String[] convertEndDate = endDate.split(" ");
                    endDate = convertEndDate[0];
                }
            }

            // A statusCode of "4" gives events the completed_on label with the end date and hides
            // the complete icon, so such rows offer no completion click.
            if ("4".equalsIgnoreCase(statusCode)) {
                if ("Tasks".equals(activityType)) {
                    holder.tvField2.setText(startDate.concat(" - ").concat(endDate));
                } else {
                    holder.tvField3.setVisibility(View.VISIBLE);
                    holder.tvField3.setText(context.getResources().getString(R.string.completed_on));
                    holder.tvField2.setText(endDate);
                }
                holder.ivAction1.setVisibility(View.GONE);
            } else {
                if ("Tasks".equals(activityType)) {
                    holder.tvField2.setText(startDate.concat(" - ").concat(endDate));
                } else {
                    holder.tvField3.setVisibility(View.VISIBLE);
                    holder.tvField3.setText(context.getResources().getString(R.string.start));
                    holder.tvField2.setText(startDate);
                }
                holder.ivAction1.setVisibility(View.VISIBLE);
                // The listener was attached once in newView, while the row under a recycled view
                // changes; the tag is how it finds the current row's activityId and associations.
                holder.ivAction1.setTag(listObject);
            }

            // When getColor returns 0 the row falls back to a white background and black text.
            // Both branches always set a value, so a recycled view never keeps the colours of an
            // earlier row.
            AppUtil appUtil = new AppUtil(context);
            int bgColor = appUtil.getColor(listObject.optString("bgColor"));
            int textColor = appUtil.getColor(listObject.optString("textColor"));
            if (bgColor == 0) {
                view.setBackgroundColor(Color.WHITE);
            } else {
                view.setBackgroundColor(bgColor);
            }
            if (textColor != 0) {
                holder.tvField1.setTextColor(textColor);
                holder.tvField2.setTextColor(textColor);
                holder.tvField3.setTextColor(textColor);
            } else {
                holder.tvField1.setTextColor(Color.BLACK);
                holder.tvField2.setTextColor(Color.BLACK);
                holder.tvField3.setTextColor(Color.BLACK);
            }

            // Runs for tasks and for events whose allDayEvent is not "Y". It reads the reminders
            // array and the name, id, reference name and reference id of the first associated
            // object; a JSON or argument error is only logged.
            if ("Tasks".equals(activityType) || ("Events".equals(activityType) && !"Y".equals(allDayEvent))) {
                try {
                    JSONArray mReminders = null;
                    JSONArray mAssociations = null;
                    String association = "";
                    String associationReference = "";
                    long associationId = 0;
                    long associationRefId = 0;
                    long activityId = listObject.optInt("activityId");
                    if (listObject.optJSONArray("reminders") != null) {
                        mReminders = listObject.optJSONArray("reminders");
                    }
                    if (listObject.optJSONArray("associatedObjects") != null) {
                        mAssociations = listObject.optJSONArray("associatedObjects");
                    }

                    if (mAssociations != null && mAssociations.length() > 0) {
                        JSONObject eachAssociation = mAssociations.getJSONObject(0);
                        associationReference = eachAssociation.optString("objectRefName");
                        associationId = eachAssociation.optLong("objectId");
                        association = eachAssociation.optString("objectName");
                        associationRefId = eachAssociation.optLong("objectRefId");
                    }
                } catch (JSONException | IllegalArgumentException e) {
                    Log.d("CalendarEventResoure", e.getMessage());
                }
            }
        }
    }

    /**
     * The new view is called when the data need to be binded to the ui it inflates the ui.
     *
     * @param context The context to be passed to the newView.
     * @param cursor  The cursor which contains the obtained data.
     * @param parent  The viewGroup of the that the views need to be inserted.
     */

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // One holder per inflated view caches the name, date, label and complete icon lookups for
        // bindView.
        final ViewHolder holder = new ViewHolder();
        View view = LayoutInflater.from(context).inflate(
                R.layout.activity_list_items, parent, false);
        holder.tvField1 = (TextView) view.findViewById(R.id.name);
        holder.tvField2 = (TextView) view.findViewById(R.id.date);
        holder.tvField3 = (TextView) view.findViewById(R.id.datepicker);
        holder.ivAction1 = (ImageView) view.findViewById(R.id.complete);
        view.setTag(holder);
        // This listener is created once per inflated view. It works only when bindView has tagged
        // the icon, and it does nothing while the tag is null.
        holder.ivAction1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getTag() != null) {
                    try {
                        JSONObject activityObject = (JSONObject) v.getTag();
                        // Kept in the field, not a local, so onMessageClick can retry with the
                        // same id.
                        activityId = activityObject.optLong("activityId");
                        commonUtil = new AppCommonUtil(context);

                        if (fragment != null) {

                            // The event list marks the row complete directly. The task list first
                            // checks whether any association's objectId equals the projects
                            // constant, which picks the dependency path in markAsComplete.
                            if (fragment instanceof CalendarViewEventList) {
                                markAsComplete(activityId, fragment);
                            } else if (fragment instanceof CalendarViewTaskList) {
                                isProjectAssociated = isAppAssociated(AppConstants.OBJECT_PROJECTS.toString(), activityObject);
                                markAsComplete(activityId, fragment);
                            }
                        }
                    } catch (JSONException e) {
                        Log.d("EventTaskAdapter", "onClick: " + e.getMessage());
                    }

                }
            }
        });
        return view;
    }

    /**
     * When online, calls the connection snackbar with an empty message and false, then hands the
     * update to AppCommonUtil with the fragment as the OnHttpResponse callback. For a task list
     * with a project link, it instead asks the fragment to check dependent tasks. The cast
     * requires the fragment to implement OnHttpResponse.
     */
    private void markAsComplete(long activityId, Fragment fragment) {
        if (commonUtil.isConnectingToInternet()) {
            ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context, 0, this, "", false);
            if (fragment instanceof CalendarViewEventList) {
                commonUtil.updateActivityWithMarkAsComplete(String.valueOf(activityId), (OnHttpResponse) fragment);
            } else if (fragment instanceof CalendarViewTaskList) {
                if (isProjectAssociated) {
                    ((CalendarViewTaskList) fragment).isDependencyTasksCompleted(String.valueOf(activityId));
                } else {
                    commonUtil.updateActivityWithMarkAsComplete(String.valueOf(activityId), (OnHttpResponse) fragment);
                }
            }
        } else {
            // Offline, the error snackbar is shown with this adapter as its listener, so a tap on
            // it calls onMessageClick and retries.
            ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context, 0, this, "Unable to connect. Try again after enabling the network connection. ", true);
        }
    }

    /**
     * Retries with the activityId, fragment and commonUtil left by the last icon click.
     */
    @Override
    public void onMessageClick(Parcelable parcelable, Bundle bundle) {
        markAsComplete(activityId, fragment);

    }

    /**
     * Walks every associated object and returns true at the first whose objectId, taken as text,
     * equals appName. A missing array or missing objectId counts as no match. A value that is
     * present but not an array throws JSONException, which the click listener catches and logs.
     */
    private boolean isAppAssociated(String appName, JSONObject activityObject) throws JSONException {
        boolean isProjectAssociated = false;
        JSONArray mAssociations = null;
        if (activityObject != null) {
            if (activityObject.has("associatedObjects")) {
                mAssociations = activityObject.getJSONArray("associatedObjects");
            }
            if (mAssociations != null) {
                for (int i = 0; i < mAssociations.length(); i++) {
                    JSONObject association = mAssociations.getJSONObject(i);
                    String associatedAppId = association.has("objectId") ? association.getString("objectId") : null;
                    if (appName.equals(associatedAppId)) {
                        isProjectAssociated = true;
                        break;
                    }
                }
            }
        }

        return isProjectAssociated;
    }
}
