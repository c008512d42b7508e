/*
 * Schedules and shows local reminder notifications for CRM activities. A broadcast tagged
 * isWakefulService reschedules itself after the user's configured interval and starts a paged
 * fetch of upcoming follow-ups from the activity report service. An inner AsyncTask parses each
 * page, and setReminder turns each pending reminder into its own RTC_WAKEUP alarm aimed back at
 * this receiver. When such an alarm fires, onReceive checks the user's per-type notification
 * switches and how late the alarm is, then posts a notification that opens the home page with the
 * linked object's details. setNotification must fill the session key, date format and user time
 * zone fields before any request or alarm calculation reads them.
 */
package com.velviza.activities.followups;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;

import java.net.HttpURLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Handles two kinds of broadcast: the periodic poll (isFrom "isWakefulService") and individual
 * reminder alarms (isFrom "Tasks", "Events" or "followup") that setReminder schedules.
 */
public class ReminderReceiver extends WakefulBroadcastReceiver {

    /**
     * Session key read from USER_PREFERENCE; if it is empty, setNotificationData sends no request.
     */
    private String sessionKey = null;
    private Context context;
    private DefaultConstants defaultConstants;
    /**
     * Today's date in the user's date format, sent as fromModifiedDate; while null or empty, no
     * fetch is made.
     */
    private String currentDate;
    /**
     * User's time zone, or the device default when the user data has no code; setReminder uses it
     * to shift parsed reminder times onto the device clock.
     */
    TimeZone userTimeZone;
    /**
     * Date pattern that setReminder combines with " hh:mm aa" to parse an activity's startDate.
     */
    private String userDateFormat;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Both broadcast kinds carry their parameters as extras, and isFrom decides which branch
        // runs.
        Bundle bundle = intent.getExtras();
        String isFrom = bundle.getString("isFrom");
        if("isWakefulService".equals(isFrom)){
            Intent myIntent = new Intent(context, ReminderReceiver.class);
            Calendar calendarObj = Calendar.getInstance();
            myIntent.putExtra("isFrom", "isWakefulService");
            SharedPreferences preferences = context.getSharedPreferences("SETTING_PREFERENCE", Context.MODE_PRIVATE);
            // The interval is stored as a string and parsed here, so a non-numeric value throws;
            // the default "5" makes the next poll fire five minutes from now.
            int duration = Integer.parseInt(preferences.getString("notificationDuration", "5"));
            calendarObj.add(Calendar.MINUTE, duration);

            // A fixed request code of 101 with FLAG_UPDATE_CURRENT makes every poll reuse one
            // PendingIntent, so setting the alarm again replaces the pending poll rather than
            // adding a second chain.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 101,
                    myIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendarObj.getTimeInMillis(),
                    pendingIntent);

            if("CRM".equals("CRM") || "All".equals("CRM")){
                // Fetches upcoming follow-ups and reschedules their reminder alarms.
                setNotification(context);
            }
            // Returns early so that a poll broadcast is never treated as a reminder.
            return;
        }
        String extraContent = bundle.getString("EventContent");
        int notificationId = bundle.getInt("notificationId");
        String objectRefName = bundle.getString("objectRefName");
        long objectId = bundle.getLong("objectId");
        long objectRefId = bundle.getLong("objectRefId");
        long reminderTime = bundle.getLong("reminderTime");
        String objectName = bundle.getString("objectName");

        Calendar reminderCal = Calendar.getInstance();
        reminderCal.setTimeInMillis(reminderTime);
        Calendar currentTime = Calendar.getInstance();

        // Positive when the alarm arrives after its reminder time. For example, an alarm delivered
        // 90,000 ms late gives 1 minute after truncation.
        long diffMSec = currentTime.getTimeInMillis() - reminderTime;

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        SharedPreferences preferences = context.getSharedPreferences("SETTING_PREFERENCE", Context.MODE_PRIVATE);

        boolean isTask = preferences.getBoolean("taskNotification", false);
        boolean isEvent = preferences.getBoolean("eventNotification", false);
        boolean isFollowUp = preferences.getBoolean("followupNotification", false);

        // The matching preference switch must be on for the alarm's type; any other isFrom value,
        // "Calendar" included, posts nothing here.
        if (("Tasks".equals(isFrom) && isTask) ||
                ("Events".equals(isFrom) && isEvent) ||
                ("followup".equals(isFrom) && isFollowUp)) {
            // Because && binds tighter than ||, follow-ups always notify, while tasks and events
            // notify only when the truncated lateness is at most one minute. For example, 119,999
            // ms late gives 1 and is shown, but 120,000 ms gives 2 and is not. Early delivery
            // gives a negative value and passes.
            if("followup".equals(isFrom) || ("Tasks".equals(isFrom) || "Events".equals(isFrom) || "Calendar".equals(isFrom)) &&
                    (TimeUnit.MILLISECONDS.toMinutes(diffMSec) <= 1)) {

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Intent resultIntent = new Intent(context, VelvizaHomePage.class);
                resultIntent.putExtra("isFrom", "ReminderReceiver");
                resultIntent.putExtra("objectRefName", objectRefName);
                resultIntent.putExtra("objectId", objectId);
                resultIntent.putExtra("objectRefId", objectRefId);
                resultIntent.putExtra("objectName", objectName);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The activity id is the request code and the flags are 0, so a second
                // notification for the same activity reuses the existing PendingIntent, and that
                // PendingIntent keeps the extras it was first created with.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent, 0);

                int smallIcon;
                // The follow-up icon stays as the fallback for any isFrom value not matched below.
                smallIcon = R.drawable.follow_up;

                if ("followup".equals(isFrom)) {
                    smallIcon = R.drawable.follow_up;
                } else if ("Tasks".equals(isFrom)) {
                    smallIcon = R.drawable.ic_action_task_white;
                } else if ("Events".equals(isFrom) || "Calendar".equals(isFrom)) {
                    smallIcon = R.drawable.ic_calendar_white;
                }
                final String channelId = "VelvizaNotification";
                NotificationCompat.Builder builder;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // The channel is created only once, so its visible name comes from the
                    // objectRefName of the first notification posted after install; later names
                    // never update it.
                    if (notificationManager.getNotificationChannel(channelId) == null) {
                        NotificationChannel notificationChannel = new NotificationChannel(
                                channelId, "Velviza: " + objectRefName, NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.enableVibration(true);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                    builder = new NotificationCompat.Builder(context, channelId);
                    builder.setContentTitle("Velviza: " + objectRefName)
                            .setSmallIcon(smallIcon)
                            .setContentText(extraContent)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setSound(soundUri)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent)
                            .setTicker("Velviza: " + objectRefName);
                } else {
                    // Before channels existed, the channel id is ignored and urgency comes from
                    // setPriority instead.
                    builder = new NotificationCompat.Builder(context, channelId);
                    builder.setContentTitle("Velviza: " + objectRefName)
                            .setSmallIcon(smallIcon)
                            .setContentText(extraContent)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setSound(soundUri)
                            .setContentIntent(pendingIntent)
                            .setTicker("Velviza: " + objectRefName)
                            .setPriority(Notification.PRIORITY_HIGH);

                }
                Notification notification = builder.build();
                // The notification id is the activity id, so several reminders for one activity
                // replace each other in the shade rather than stacking.
                notificationManager.notify(notificationId, notification);
            }else{
                // Reached when a task or event alarm fires more than a minute after its reminder
                // time.
                Toast.makeText(context,"Notification feature is not applicable in your mobile version.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void setNotification(Context context){
        // Copies firm and user ids from the login preferences into the shared DefaultConstants
        // instance before any request is built.
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        this.context = context;
        SharedPreferences loginPreferences = context.getSharedPreferences("USER_PREFERENCE", Context.MODE_PRIVATE);
        sessionKey = loginPreferences.getString("VelvizaSession", "");
        defaultConstants.setFirmId(loginPreferences.getString("firmId", ""));
        defaultConstants.setUserId(loginPreferences.getString("userId", ""));
        userDateFormat = defaultConstants.getUserData().getDateFormat();

        // With no zone code, the user zone equals the device zone and the shift in setReminder
        // becomes zero.
        String timeZoneCode = defaultConstants.getUserData().getTimeZoneCode();
        if (timeZoneCode != null) {
            userTimeZone = TimeZone.getTimeZone(timeZoneCode);
        } else {
            userTimeZone = TimeZone.getDefault();
        }
        // If there is no date format, currentDate stays unset and setNotificationData skips the
        // request.
        if (defaultConstants.getUserData().getDateFormat() != null) {
            currentDate = AppCommonUtil.getUserFirmCurrentDate(defaultConstants,
                    defaultConstants.getUserData().getDateFormat());
        }
        // Starts paging at record 0; ListAsync then requests later pages itself.
        setNotificationData("upcoming", "followup", 0);
    }

    /**
     * This method constructs connection parameter and calls service url to fetch data
     *
     * @param callType specify type of calltype
     * @param actType  allows to specify activity type
     * @param startIndex Record Start index.
     */
    private void setNotificationData(String callType, String actType, int startIndex) {
        String url = "https://api.crm-service.example/app/dao/activities?a=getActivityReport";
        ConnectionList params = new ConnectionList();

        // startIndex and iDisplayStart carry the same offset, and numOfResults and iDisplayLength
        // carry the same page size.
        params.add(new VelvizaNameValuePair("startIndex", String.valueOf(startIndex)));
        params.add(new VelvizaNameValuePair("numOfResults", String.valueOf(AppConstants.NUM_RECORDS)));
        params.add(new VelvizaNameValuePair("iDisplayStart", String.valueOf(startIndex)));
        params.add(new VelvizaNameValuePair("iDisplayLength", String.valueOf(AppConstants.NUM_RECORDS)));
        params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
        params.add(new VelvizaNameValuePair("fromModifiedDate", currentDate));
        params.add(new VelvizaNameValuePair("sortColumn", "creationDate"));
        params.add(new VelvizaNameValuePair("sortDir", "desc"));
        params.add(new VelvizaNameValuePair("isFromViewReport", "Y"));
        String empId = defaultConstants.getUserData().getEmployeeId();
        params.add(new VelvizaNameValuePair("empId", empId));
        params.add(new VelvizaNameValuePair("sSortDir_0", "desc"));
        params.add(new VelvizaNameValuePair("iSortCol_0", ""));
        params.add(new VelvizaNameValuePair("sortColumnType", ""));
        params.add(new VelvizaNameValuePair("sortFieldType", ""));
        params.add(new VelvizaNameValuePair("startDateStr", ""));
        params.add(new VelvizaNameValuePair("endDateStr", ""));
        params.add(new VelvizaNameValuePair("accountId", ""));
        params.add(new VelvizaNameValuePair("b", "1"));

        // The request is sent only when the device is online and both the session key and
        // currentDate are non-empty; otherwise nothing is scheduled and the next poll tries again.
        if(AppCommonUtil.isConnectingToInternet(context) && sessionKey != null && !"".equals(sessionKey) && currentDate != null && !"".equals(currentDate)){
            new ListAsync(context, url, params, startIndex, actType, callType).execute();
        }
    }

    /**
     * Generic Async task class.
     */
    private class ListAsync extends AsyncTask<Void, Void, Bundle> {

        /**
         * An instance of this inner class calls the outer setReminder and setNotificationData, so
         * it reads the outer fields from its background thread.
         */
        private final Context context;
        private final String url;
        private final ConnectionList params;
        private final String actType;
        private final String callType;
        /**
         * Offset of the page this task requests; the next page's offset is derived from it.
         */
        private int startIndex;

        /**
         * Creates the task with the request to be posted.
         *
         * @param context   context
         * @param url       posting url
         * @param params    parameters/data to be posted
         * @param startIndex  Start index of a record
         * @param actType   activity type
         * @param callType  specify calltype of each tab
         */
        ListAsync(Context context, String url, ConnectionList params, int startIndex, String actType, String callType) {
            this.context = context;
            this.url = url;
            this.params = params;
            this.startIndex = startIndex;
            this.actType = actType;
            this.callType = callType;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Bundle doInBackground(Void... voids) {
            // The network call and all JSON parsing run here, off the main thread, and alarms are
            // scheduled straight from this background thread.
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setUrl(url);
            httpRequest.setParam(params);
            httpRequest.setContext(context);
            Bundle response = HTTPHandler.execute(httpRequest);
            // Any status other than 200 is ignored without scheduling anything, and the bundle is
            // returned unchanged.
            if (response.getInt("response_code") == HttpURLConnection.HTTP_OK) {
                String responseString = null;
                if (response.containsKey("data")) {
                    responseString = response.getString("data");
                }
                // Process the responseString
                JSONArray actData = null;
                int actCount = 0;
                try {
                    // The shown callers always pass "followup", so the else branch runs. The
                    // Appointment branch accepts either an object whose data field holds an array
                    // string or a bare array, and leaves actCount at 0, so it never pages.
                    if ("Appointment".equals(actType)) {
                        if (responseString != null) {
                            JSONTokener tokener = new JSONTokener(responseString);
                            Object val = tokener.nextValue();
                            if (val instanceof JSONObject) {
                                String dataString = new JSONObject(responseString).optString("data");
                                actData = new JSONArray(dataString);
                            } else if (val instanceof JSONArray) {
                                actData = new JSONArray(responseString);
                            }
                        }
                    } else {
                        JSONObject jsonObject = new JSONObject(responseString);
                        actData = jsonObject.optJSONArray("data");
                        // Total number of matching records, used below to decide whether another
                        // page is needed.
                        actCount = jsonObject.optInt("countOfRecords");
                    }

                    if (actData != null && actData.length() > 0) {
                        for (int index = 0; index < actData.length(); index++) {
                            JSONObject actJsonObject = actData.optJSONObject(index);
                            // Each record is handled on its own; an entry that is not an object
                            // comes back null and setReminder skips it.
                            setReminder(actJsonObject, context);
                        }
                    }
                    // Paging steps by 25 records. With countOfRecords 60 it fetches from 0, then
                    // 25 (25 < 60), then 50 (50 < 60), and stops after that because 75 is not
                    // below 60.
                    int maxCount = startIndex + 25;
                    if(maxCount < actCount){
                        setNotificationData(callType, actType, maxCount);
                    }
                } catch (JSONException exception) {
                    // A malformed page is only logged, and alarms already set for earlier records
                    // on that page stay in place.
                    Log.d("ActivityNotification", exception.getMessage());
                }
            }
            return response;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(Result)
         */
        @Override
        protected void onPostExecute(Bundle response) {
            // The result is not used; all work is finished in doInBackground.
            super.onPostExecute(response);
        }
    }

    /**
     * This method schedules alarms for the reminders of the given activity, if it has any
     *
     * @param act activity
     * @param context context
     */
    @SuppressLint("SimpleDateFormat")
    private void setReminder(JSONObject act, Context context) {
        // Only events that are not all-day, tasks and follow-ups get alarms; all-day events and
        // other activity types are skipped.
        if (act != null) {
            String subject = act.optString("subject");
            String allDayEvent = act.optString("allDayEvent");
            String activityType = act.optString("activityType");
            if (("Event".equals(activityType) && !"Y".equals(allDayEvent))
                    || "Task".equals(activityType)
                    || "Follow Up".equals(activityType)) {
                try {
                    int activityId = act.optInt("activityId");
                    JSONArray actReminders = act.optJSONArray("reminders");
                    JSONArray associatedObjects = act.optJSONArray("associatedObjects");
                    String objRefName = null;
                    String objectName = null;
                    long objectId = 0;
                    long objRefId = 0;
                    // Only the first associated object is used for the notification's tap target;
                    // without one, the ids stay 0 and the names stay null.
                    if (associatedObjects != null && associatedObjects.length() > 0) {
                        JSONObject associated = associatedObjects.getJSONObject(0);
                        objRefName = associated.optString("objectRefName");
                        objectId = associated.optLong("objectId");
                        objectName = associated.optString("objectName");
                        objRefId = associated.optLong("objectRefId");
                    }

                    // Completed activities, and activities with no reminders, schedule nothing.
                    if (!"Completed".equals(act.optString("statusName")) && actReminders != null && actReminders.length() != 0) {
                        String startDateTime;
                        String durationType;
                        // A LinkedHashSet drops reminders that resolve to the same instant and
                        // keeps the rest in order, so recIndex counts distinct times.
                        Set<Long> reminderList = new LinkedHashSet<>();
                        if ("Follow Up".equals(activityType)) {
                            // A follow-up uses only its first reminder, whose reminderTime is an
                            // absolute timestamp parsed in the device zone, before the zone shift
                            // below.
                            JSONObject dateObj = actReminders.optJSONObject(0);
                            startDateTime = dateObj.optString("reminderTime");
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Calendar calendarDate = Calendar.getInstance();
                            calendarDate.setTime(dateFormat.parse(startDateTime));
                            reminderList.add(calendarDate.getTimeInMillis());

                        } else {
                            for (int reminders = 0; reminders < actReminders.length(); reminders++) {
                                JSONObject reminder = actReminders.optJSONObject(reminders);
                                int duration = reminder.optInt("duration", 0);
                                // A reminder with duration 0, or with no duration, is skipped.
                                if (duration != 0) {
                                    startDateTime = act.optString("startDate");
                                    durationType = reminder.optString("durationType");
                                    // Start dates use the user's date format with a 12-hour clock
                                    // and an AM/PM marker, for example a user pattern followed by
                                    // "10:00 AM".
                                    SimpleDateFormat dateFormat = new SimpleDateFormat(userDateFormat + " hh:mm aa");
                                    Calendar calendarDate = Calendar.getInstance();
                                    calendarDate.setTime(dateFormat.parse(startDateTime));

                                    // The reminder time is the start time minus the offset. For a
                                    // 10:00 AM start, 2 "hours" gives 8:00 AM, and 1 "weeks" gives
                                    // seven days earlier at 10:00 AM. A missing or unknown
                                    // durationType, which optString returns as "", counts as
                                    // minutes.
                                    switch (durationType.toLowerCase()) {
                                        case "hours":
                                            calendarDate.add(Calendar.HOUR_OF_DAY, -duration);
                                            break;
                                        case "days":
                                            calendarDate.add(Calendar.DAY_OF_YEAR, -duration);
                                            break;
                                        case "weeks":
                                            calendarDate.add(Calendar.DAY_OF_YEAR, -(duration * 7));
                                            break;
                                        default:
                                            calendarDate.add(Calendar.MINUTE, -duration);
                                    }

                                    reminderList.add(calendarDate.getTimeInMillis());
                                }
                            }
                        }
                        // The whole list is built before any alarm is set, so a parse failure on
                        // any reminder of this activity leaves all of its reminders unscheduled.
                        int recIndex = 0;
                        for (long value : reminderList) {
                            recIndex = recIndex + 1;
                            // Request code is the activity id with the 1-based reminder position
                            // appended as decimal digits, e.g. activity 4521 with its second
                            // reminder gives 45212. This keeps each reminder's PendingIntent
                            // distinct so FLAG_UPDATE_CURRENT does not overwrite a sibling alarm.
                            // Joined digits beyond the int range are parsed as a long and wrap
                            // when narrowed to int.
                            int requestRef = (int) Long.parseLong(String.valueOf(activityId) + String.valueOf(recIndex));
                            long notificationTime = value;
                            Calendar currentTime = Calendar.getInstance();
                            TimeZone tz = currentTime.getTimeZone();
                            // Shift the reminder from the user's time zone to the device time zone
                            long convertedNotificationTime = notificationTime - ((long) userTimeZone.getOffset(notificationTime) - tz.getOffset(notificationTime));
                            Log.d("AlarmStateService", "CurrentTime: " + currentTime.getTimeInMillis());
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date date1 = new Date(convertedNotificationTime);
                            formatter.format(date1);
                            Log.d("AlarmStateService", "reminderTime: " + formatter.format(date1));
                            // Reminders already in the past are dropped, and a reminder due
                            // exactly now is still scheduled.
                            if (currentTime.getTimeInMillis() <= convertedNotificationTime) {
                                Intent myIntent = new Intent(context, ReminderReceiver.class);
                                myIntent.putExtra("EventContent", subject);
                                // onReceive uses this as the notification id and as the request
                                // code of the tap intent.
                                myIntent.putExtra("notificationId", activityId);
                                myIntent.putExtra("objectId", objectId);
                                myIntent.putExtra("objectRefId", objRefId);
                                myIntent.putExtra("objectName", objectName);
                                myIntent.putExtra("objectRefName", objRefName);
                                // The device-clock time goes along so that onReceive can measure
                                // how late the alarm was delivered.
                                myIntent.putExtra("reminderTime", convertedNotificationTime);

                                // These isFrom values match what onReceive compares against its
                                // preference switches.
                                if ("Event".equals(activityType)) {
                                    myIntent.putExtra("isFrom", "Events");
                                } else if ("Task".equals(activityType)) {
                                    myIntent.putExtra("isFrom", "Tasks");
                                } else {
                                    myIntent.putExtra("isFrom", "followup");
                                }
                                // Each poll rebuilds the same request codes, so a reminder fetched
                                // again updates its existing alarm instead of adding a duplicate.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestRef,
                                        myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                if (context != null) {
                                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                    // The alarm fires at the device-clock time; on newer platforms
                                    // set may deliver late, and onReceive drops task and event
                                    // alarms that arrive more than a minute late.
                                    alarmManager.set(AlarmManager.RTC_WAKEUP, convertedNotificationTime, pendingIntent);
                                }
                            }
                        }
                    }
                } catch (JSONException | ParseException | IllegalArgumentException exception) {
                    // Bad dates, a bad date pattern or malformed JSON skip only this activity; the
                    // page loop goes on to the next record.
                    Log.d("ActivityNotification", exception.getMessage());
                }
            }
        }
    }
}
