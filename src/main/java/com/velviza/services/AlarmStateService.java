/*
 * Schedules device alarms for a user's upcoming activity reminders, using a session and user
 * settings kept in shared preferences and the DefaultConstants singleton. onCreate loads the
 * session key, time zone and current date into fields, and onStart then fetches the first page of
 * the activity report. The inner ListAsync task fetches and parses each page off the main thread,
 * passes each record to setReminder, and starts the next page while more records remain.
 * setReminder works out each reminder's trigger time, converts it from the user's time zone to the
 * device's, and registers a ReminderReceiver broadcast with AlarmManager for each time not yet
 * passed.
 */
package com.velviza.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.velviza.activities.followups.ReminderReceiver;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.MessageLogger;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class AlarmStateService extends Service {

	/**
	 * Stays empty when no session is stored, and an empty key stops setNotificationData from
	 * sending any request.
	 */
	private String sessionKey = null;
	private DefaultConstants defaultConstants;
	private String userDateFormat;
	MessageLogger logger;
	private Context context;
	/**
	 * The zone that the server's dates are written in. It falls back to the device's zone when the
	 * user data has no zone code.
	 */
	TimeZone userTimeZone;
	/**
	 * Sent as fromModifiedDate. It stays null when the user has no date format, and then no
	 * request is sent.
	 */
	private String currentDate;

	@Override
	public void onCreate() {
		// Firm and user ids are copied from preferences onto the shared singleton before anything
		// reads user data from it.
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		logger = MessageLogger.getLoggerInstance();
		context = this;
		final SharedPreferences preferences = getSharedPreferences(
				"USER_PREFERENCE",
				Context.MODE_PRIVATE);
		sessionKey = preferences.getString("VelvizaSession", "");
		defaultConstants.setFirmId(preferences.getString(
				"firmId", ""));
		defaultConstants.setUserId(preferences.getString(
				"userId", ""));
		userDateFormat = defaultConstants.getUserData()
				.getDateFormat();
		String timeZoneCode = defaultConstants.getUserData().getTimeZoneCode();
		if(timeZoneCode != null){
			userTimeZone = TimeZone.getTimeZone(timeZoneCode);
		} else {
			userTimeZone = TimeZone.getDefault();
		}
		if(defaultConstants.getUserData()
				.getDateFormat() != null){
			currentDate = AppCommonUtil.getUserFirmCurrentDate(defaultConstants, defaultConstants
					.getUserData().getDateFormat());
		}
		// Only asks the service to stop. onStart still runs for the pending start and reads the
		// fields set above, so these fields must be filled first.
		this.stopSelf();
	}
	@Override
	public void onStart(Intent intent, int startid) {
		this.stopSelf(startid);
		// Every start begins at the first page with fixed "upcoming" and "followup" values. Later
		// pages are started from ListAsync.
		this.setNotificationData("upcoming", "followup", 0);
	}
	/**
	 * Builds the request for one page starting at index, and sends it only when the device is
	 * online and both sessionKey and currentDate are non-empty. Otherwise the call does nothing
	 * and paging stops.
	 */
	private void setNotificationData(String callType, String actType,
			final int index) {
		ConnectionList params_Upcoming = new ConnectionList();
		// The offset goes out both as startIndex and as iDisplayStart, and the page size both as
		// numOfResults and as iDisplayLength.
		params_Upcoming.add(new VelvizaNameValuePair("startIndex", String
				.valueOf(index)));
		params_Upcoming.add(new VelvizaNameValuePair("numOfResults",
				String.valueOf(AppConstants.NUM_RECORDS)));
		params_Upcoming.add(new VelvizaNameValuePair("iDisplayStart", String
				.valueOf(index)));
		params_Upcoming.add(new VelvizaNameValuePair("iDisplayLength", String
				.valueOf(AppConstants.NUM_RECORDS)));
		params_Upcoming.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		params_Upcoming
		.add(new VelvizaNameValuePair("fromModifiedDate", currentDate));
		params_Upcoming.add(new VelvizaNameValuePair("sortColumn", "creationDate"));
		params_Upcoming.add(new VelvizaNameValuePair("sortDir", "desc"));
		params_Upcoming.add(new VelvizaNameValuePair("isFromViewReport", "Y"));
		params_Upcoming.add(new VelvizaNameValuePair("empId", defaultConstants
				.getUserData().getEmployeeId()));
		params_Upcoming.add(new VelvizaNameValuePair("sSortDir_0", "desc"));
		params_Upcoming.add(new VelvizaNameValuePair("iSortCol_0", ""));
		params_Upcoming.add(new VelvizaNameValuePair("sortColumnType", ""));
		params_Upcoming.add(new VelvizaNameValuePair("sortFieldType", ""));
		params_Upcoming.add(new VelvizaNameValuePair("startDateStr", ""));
		params_Upcoming.add(new VelvizaNameValuePair("endDateStr", ""));
		params_Upcoming.add(new VelvizaNameValuePair("accountId", ""));
		params_Upcoming.add(new VelvizaNameValuePair("b", "1"));
		if (AppCommonUtil.isConnectingToInternet(context)
				&& sessionKey != null && !"".equals(sessionKey) && currentDate != null && !"".equals(currentDate)) {
			new ListAsync(context,
					"https://api2.velviza.com/app/dao/activities?a=getActivityReport",
					params_Upcoming, index, actType, callType).execute();

		}
	}

	/**
	 * Keeps actType and callType so the next page can be requested with the same values, and keeps
	 * startIndex to compute the next offset.
	 */
	private class ListAsync extends AsyncTask<Void, Void, Bundle> {

		private final Context context;
		private final String url;
		private final ConnectionList params;
		private int startIndex;
		private final String actType;
		private final String callType;

		ListAsync(final Context context, final String url,
				final ConnectionList params, final int startIndex,
				final String actType, final String callType) {
			this.context = context;
			this.url = url;
			this.params = params;
			this.startIndex = startIndex;
			this.actType = actType;
			this.callType = callType;
		}

		@Override
		protected Bundle doInBackground(Void... params) {
			HttpRequest request = new HttpRequest();
			request.setUrl(url);
			request.setParam(this.params);
			request.setContext(context);
			Bundle bundle = HTTPHandler.execute(request);
			// On any code other than 200 nothing is parsed, no alarms are set and paging stops.
			int responseCode = bundle.getInt("response_code");
			if (responseCode == 200) {
				JSONArray jArray = null;
				String data = null;
				if (bundle.containsKey("data")) {
					data = bundle.getString("data");
				}
				JSONObject object;
				try {
					int countOfRecords = 0;
					// Appointment data may come as an object whose "data" string holds the array,
					// or as a bare array. countOfRecords stays 0 in this branch, so it fetches no
					// further pages.
					if ("Appointment".equals(actType)) {
						if (data != null) {
							Object json = new JSONTokener(
									data).nextValue();
							JSONObject object1;
							if (json instanceof JSONObject) {
								object1  = new JSONObject(
										data);
								String apptData1 = object1
										.optString("data");
								jArray = new JSONArray(apptData1);
							} else if (json instanceof JSONArray) {
								jArray = new JSONArray(data);
							}
						}
					} else {
						// Other types expect an object with a "data" array and a countOfRecords
						// total.
						object = new JSONObject(data);
						jArray = object.optJSONArray("data");
						countOfRecords = object.optInt("countOfRecords");
					}
					if (jArray != null && jArray.length() > 0) {
						for (int i = 0; i < jArray.length(); i++) {
							setReminder(jArray.optJSONObject(i), context);
						}
					}
					// The next page starts 25 records later, and paging continues only while that
					// offset is below countOfRecords. For example, with 60 records the pages start
					// at 0, 25 and 50, and the call for 75 never happens.
					int nextIndex = startIndex+25;
					if ((nextIndex < countOfRecords)) {
						setNotificationData(callType, actType,
								nextIndex);
					}
				} catch (JSONException e) {
					Log.d("ActivityNotification", e.getMessage());
				}

			}
			return bundle;
		}

		@Override
		protected void onPostExecute(Bundle bundle) {
			super.onPostExecute(bundle);
		}
	}
	/**
	 * Only Events that are not all-day, Tasks and Follow Ups get alarms, and completed ones or
	 * ones without reminders are skipped. Each reminder gives one candidate time in millis, and
	 * each future one becomes an alarm.
	 */
	private void setReminder(final JSONObject item, final Context context) {
		if (item != null) {
			String eventContent = item
					.optString("subject");
			String isAllDayEvent = item
					.optString("allDayEvent");
			String activityType = item
					.optString("activityType");
			if ((("Event").equals(activityType) && !"Y"
					.equals(isAllDayEvent))
					|| "Task".equals(activityType) || "Follow Up"
					.equals(activityType)) {
				try {
					int reminderId;
					reminderId = item
							.optInt("activityId");
					JSONArray jReminder = null;
					JSONObject jObjectData = null;
					long objectRefId = 0;
					long objectId = 0;
					String objectName = null;
					String objectRefName = null;
					jReminder = item
							.optJSONArray("reminders");
					JSONArray jAsscObjs = item
							.optJSONArray("associatedObjects");
					// Only the first associated object is passed to the receiver. getJSONObject
					// throws if that entry is not an object, and the catch below then drops the
					// whole item.
					if (jAsscObjs != null && jAsscObjs.length() > 0) {
						JSONObject jobject;
						jobject = jAsscObjs.getJSONObject(0);
						objectRefName = jobject
								.optString("objectRefName");
						objectId = jobject
								.optLong("objectId");
						objectName = jobject
								.optString("objectName");
						objectRefId = jobject
								.optLong("objectRefId");
					}

					String statusName = item.optString("statusName");
					// The LinkedHashSet drops duplicate trigger times and keeps their order, so
					// each distinct time gets the next 1-based index for its request code.
					Set<Long> monthTime = new LinkedHashSet<Long>();
					if (!"Completed".equals(statusName)
							&& jReminder != null && jReminder.length() != 0) {
						if ("Follow Up".equals(activityType)) {
							// A Follow Up uses only its first reminder, whose reminderTime is
							// already an absolute date and time.
							jObjectData = jReminder.optJSONObject(0);
							String startDate = jObjectData
									.optString("reminderTime");

							SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date date;
							date = dateTimeFormat.parse(startDate);
							Calendar calendar_from = Calendar.getInstance();
							calendar_from.setTime(date);
							long fromTime = calendar_from.getTimeInMillis();
							monthTime.add(fromTime);

						} else {
							for (int index = 0; index < jReminder.length(); index++) {
								jObjectData = jReminder.optJSONObject(index);
								long fromTime;
								int duration = jObjectData.optInt(
										"duration", 0);
								// A reminder with a missing or zero duration is skipped. For the
								// rest, the trigger is the activity's startDate minus the
								// duration.
								if (duration != 0) {
									String startDate = item.optString("startDate");
									String durationType = jObjectData
											.optString("durationType");
									// startDate is parsed with the user's date pattern plus a
									// 12-hour clock and AM/PM marker. Both formatters here parse
									// in the device's default zone, which is corrected below.
									SimpleDateFormat formatter = new SimpleDateFormat(
											userDateFormat + " hh:mm aa");
									Date date;
									date = formatter.parse(startDate);
									Calendar cal_date = Calendar.getInstance();
									cal_date.setTime(date);

									// A missing durationType gives "" and falls to minutes. For
									// example, a start of 10:00 AM with duration 2 and type
									// "weeks" triggers 14 days earlier at 10:00 AM.
									switch (durationType.toLowerCase()) {
									case "hours":
										cal_date.add(Calendar.HOUR_OF_DAY,
												-duration);
										break;
									case "days":
										cal_date.add(Calendar.DAY_OF_YEAR,
												-duration);
										break;
									case "weeks":
										cal_date.add(Calendar.DAY_OF_YEAR,
												-(duration * 7));
										break;
									default:
										cal_date.add(Calendar.MINUTE, -duration);
										break;
									}

									fromTime = cal_date.getTimeInMillis();
									monthTime.add(fromTime);
								}
							}
						}
						int i = 0;
						for (Iterator<Long> monthTimeIterator = monthTime
								.iterator(); monthTimeIterator
								.hasNext();) {
							Long reminderMillis = monthTimeIterator.next();
							int requestCode = ++i;
							// The request code is the activity id with the 1-based reminder index
							// appended. For example, id 123 with the second reminder gives 1232.
							// FLAG_UPDATE_CURRENT then replaces an existing alarm with the same
							// code instead of duplicating it. Joined digits beyond the int range
							// are parsed as a long and wrap when narrowed to int.
							requestCode = (int) Long.parseLong(String.valueOf(reminderId)+String.valueOf(requestCode));
							Calendar today = Calendar.getInstance();
							TimeZone currentZone = today.getTimeZone();
							// For example, with the user at UTC+5:30 and the device on UTC, the
							// 19800000 ms offset difference moves the time 5.5 hours earlier, so
							// the alarm fires at the user's wall-clock time.
							long timeInMillis = reminderMillis;
							// Shift the reminder from the user's time zone to the device's
							timeInMillis -= (long)userTimeZone.getOffset(timeInMillis) - currentZone.getOffset(timeInMillis);
							Log.d("AlarmStateService", "CurrentTime: " + today.getTimeInMillis());
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date resultDate = new Date(timeInMillis);
							Log.d("AlarmStateService", "reminderTime: " + sdf.format(resultDate));
							// Reminders whose time has already passed are not scheduled.
							if (today.getTimeInMillis() <= timeInMillis) {
								// Construct an intent that will execute the
								// ReminderReceiver
								Intent intent = new Intent(context,
										ReminderReceiver.class);

								intent.putExtra("EventContent",
										eventContent);
								intent.putExtra("notificationId", reminderId);
								intent.putExtra(
										"objectId",
										objectId);
								intent.putExtra(
										"objectRefId",
										objectRefId);
								intent.putExtra(
										"objectName",
										objectName);
								intent.putExtra(
										"objectRefName",
										objectRefName);
								intent.putExtra(
										"reminderTime",
										timeInMillis);
								// isFrom tells the receiver which list the reminder came from.
								// Anything other than Event or Task here is a Follow Up.
								if ("Event".equals(activityType)) {
									intent.putExtra("isFrom",
											"Events");
								} else if ("Task".equals(activityType)) {
									intent.putExtra("isFrom",
											"Tasks");
								} else {
									intent.putExtra("isFrom","followup");
								}

								PendingIntent pendingIntent = PendingIntent
										.getBroadcast(context, requestCode,
												intent,
												PendingIntent.FLAG_UPDATE_CURRENT);
								if(context != null){
								AlarmManager am = (AlarmManager) context
										.getSystemService(Context.ALARM_SERVICE);
								// RTC_WAKEUP fires at this wall-clock instant and wakes the
								// device.
								am.set(AlarmManager.RTC_WAKEUP, timeInMillis,
										pendingIntent);
								}
							}
						}
					}
				} catch (JSONException | ParseException
						| IllegalArgumentException e) {
					Log.d("ActivityNotification", e.getMessage());
				}
			}
		}
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
