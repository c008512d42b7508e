package com.velviza.calendarview;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.Html;
import android.text.format.Time;
import android.util.Log;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppUtil;
import com.google.code.yadview.Event;
import com.google.code.yadview.EventResource;
import com.google.code.yadview.Predicate;
import com.google.common.collect.Lists;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CalendarEventsResource retrieves a series of {@link Event} based on a query.
 * 
 */
public class CalendarEventsResource implements EventResource {

	/**
	 * Events come from two sources, cursor rows holding object_data JSON and a work order JSON
	 * array. Both are merged into one list.
	 */
	private Cursor cursor;
	private Context context;
	/**
	 * The user's date format is read once, when the resource is created.
	 */
	private String userDateFormat = DefaultConstants.getDefaultConstantsInstance().getUserData().getDateFormat();
	private String isFrom;
	private JSONArray workOrderArray;

	/**
	 * Constructor to accept a string parameter which is used to identify
	 * whether it is from Calendar page or Tasks page.
	 * 
	 * @param isFrom
	 */
	public CalendarEventsResource(String isFrom) {
		this.isFrom = isFrom;
	}

	/**
	 * Gets the current Julian Day value after converting the date object which
	 * holds the actual start and end date for events.
	 * 
	 * @param dateObject
	 * @return Julian Day Value
	 */
	private int convertToJulian(Date dateObject) {
		Time date = new Time();
		// Uses the offset of the device's current timezone at this moment for every date, so the
		// Julian day is the local calendar day.
		date.switchTimezone(Time.getCurrentTimezone());
		int startJulianDate = Time.getJulianDay(dateObject.getTime(),
				date.gmtoff);
		return startJulianDate;
	}

	/**
	 * Update the cursor Array to get events array for particular range start
	 * and end days.
	 * 
	 * @param cursor
	 *            as Cursor
	 */
	public void updateCalendarViewList(Cursor cursor) {
		this.cursor = cursor;
	}
	public void updateCalendarViewList(JSONArray workOrderArray) {
		this.workOrderArray = workOrderArray;
	}

	/**
	 * This method update the context from current activity.
	 * 
	 * @param context
	 *            as Context
	 */
	public void updateContext(Context context) {
		this.context = context;
	}

	@Override
	public List<Event> get(int startDay, int endDay, Predicate predicate) {
		List<Event> allEvents = Lists.newArrayList();
		// Local copies keep this call on the sources it started with even if an update arrives
		// during it.
		Cursor cursor = this.cursor;
		JSONArray workOrderArray = this.workOrderArray;
		
		/**
		 * If cursor array has values then determine the events which should be
		 * displayed within the view range based on start and end date of the
		 * event.
		 */
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			do {
				/**
				 * Gets the value and create an JSON Object using the object
				 * data which was retrieved from the cursor.
				 */
				String objectDataString = cursor.getString(cursor
						.getColumnIndex("object_data"));
				try {
					JSONObject data = new JSONObject(objectDataString);
					String isAllDay = data.optString("allDayEvent");
					String startDateStr = data.optString("startDate");
					String endDateStr = data.optString("endDate");

					/**
					 * Wrap the start and end date in java Date Object as the
					 * date time displayed as string.
					 */
                    SimpleDateFormat sdf = new SimpleDateFormat(userDateFormat + " hh:mm aa");
					Date startDateObject = sdf.parse(startDateStr);
					Date endDateObject = sdf.parse(endDateStr);

					int julianStartDate, julianEndDate;
					// Populate the event attributes with corresponding values.
					Event event = new Event();
					event.setId(data.optLong("activityId")); // activityId
					// Falls back to the description when the row has no subject.
					String subject = data.has("subject") ? data.optString("subject") : data.optString("description");
					// For other isFrom values no title is set.
					if("Followups".equals(isFrom) || "Tasks".equals(isFrom) || "Calendar".equals(isFrom)) {
						String description = data.optString("description");
						String objectRefName = null;
						JSONObject data2 = null;
						JSONArray associateObject = data.optJSONArray("associatedObjects");
						if (associateObject != null && associateObject.length() > 0) {
							data2 = associateObject.getJSONObject(0);
							objectRefName = data2.optString("objectRefName");
						}
						if ("Followups".equals(isFrom)) {
							String str = description;
							if (!"".equals(description.trim())) {
								// HTML markup is stripped only when the description is not blank.
								str = Html.fromHtml(description).toString();
							}
							// For example, a reference name "abcdefghijkl" with text "call"
							// becomes "abcdefghij... - call". With empty text, the name is left as
							// it is.
							if (!"".equals(str) && objectRefName != null && objectRefName.length() > 10) {
									objectRefName = objectRefName.substring(0, 10) + "... - " + str;
							} else if(!"".equals(str) && objectRefName != null && objectRefName.length()<=10){
								objectRefName = objectRefName + " - " + str;
							} else if (objectRefName == null) {
								objectRefName = "";
							}
							event.setTitle(objectRefName);
						} else {
							event.setTitle(subject);
						}
					}
					event.setAllDay("Y".equals(isAllDay) ? true : false); // Whether
																			// the
																			// event
																			// is
																			// all
																			// days
																			// type
																			// event
																			// or
																			// not
					event.setOrganizer(data.toString());// object_data
					// The cursor position is stored here so that a tapped event can be mapped back
					// to its row.
					event.setSelfAttendeeStatus(cursor.getPosition());// cursor position
					/**
					 * Set Present startDay and startTime according to the event
					 * date.
					 */
					if (startDateObject != null) {
						julianStartDate = convertToJulian(startDateObject);
						event.setStartDay(julianStartDate);
						Calendar startCalendar = Calendar.getInstance(Locale.getDefault());
						startCalendar.setTimeInMillis(startDateObject.getTime());
						// Minutes since local midnight, so 2:30 PM gives 870.
						event.setStartTime(startCalendar.get(Calendar.HOUR_OF_DAY)*60 + startCalendar.get(Calendar.MINUTE));
						event.setStartMillis(startDateObject.getTime());
					} else {
						julianStartDate = 0;
					}
					if (endDateObject != null) {
						julianEndDate = convertToJulian(endDateObject);
						event.setEndDay(julianEndDate);
						Calendar endCalendar = Calendar.getInstance(Locale.getDefault());
						endCalendar.setTimeInMillis(endDateObject.getTime());
						event.setEndTime(endCalendar.get(Calendar.HOUR_OF_DAY) * 60 + endCalendar.get(Calendar.MINUTE));
						event.setEndMillis(endDateObject.getTime());
					} else {
						julianEndDate = 0;
					}
					AppUtil utilObj = new AppUtil(context);
					 int color = utilObj.getColor(data.optString("bgColor"));
					 int textColor = utilObj.getColor(data.optString("textColor"));
					 // A colour of 0 means none is set, and a default colour is used instead.
					 if( color == 0) {
						 event.setColor(Color.parseColor("#800000FF"));
					 } else {
						 // The mask drops the alpha byte before formatting, so 0x80123456 becomes
						 // "#123456" and is drawn opaque.
						 event.setColor(Color.parseColor( String.format("#%06X", 0xFFFFFF & color)));
					 }
					 if(textColor == 0) {
						 event.setTextColor(Color.parseColor("#FFFFFF"));
					 } else {
						 event.setTextColor(Color.parseColor( String.format("#%06X", 0xFFFFFF & textColor)));
					 }
					/**
					 * Events overlapping the requested range of days are
					 * added to the list.
					 */
					if ((julianStartDate <= endDay && julianEndDate >= startDay) && (startDateObject != null && endDateObject != null)) {
						allEvents.add(event);
					}
				} catch (JSONException e) {
					// A failure is logged and the loop goes on to the next row.
					Log.d("CalendarEventResoure", e.getMessage());
				} catch (ParseException e) {
					Log.d("CalendarEventResoure", e.getMessage());
				} catch (IllegalArgumentException e) {
					Log.d("CalendarEventResoure", e.getMessage());
				}

			} while (cursor.moveToNext());
		}
		if(workOrderArray != null && workOrderArray.length()>0){
			for(int i=0; i< workOrderArray.length(); i++) {
			int julianStartDate, julianEndDate;
				try{
					JSONObject data = workOrderArray.optJSONObject(i);
					String startDateStr = data.optString("startServiceTime");
					String endDateStr = data.optString("endServiceTime");
					// Work orders use a fixed pattern with day and month names, which are read in
					// the device's default locale.
					SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d, yyyy hh:mm a");
					Date startDateObject = sdf.parse(startDateStr);
					Date endDateObject = sdf.parse(endDateStr);
					Event event = new Event();
					event.setId(data.optLong("jobId"));
					String title = "";
					if(data.has("jobNumber")) {
						title = data.optString("jobNumber");
						if(data.has("customerName")) {
							title = title + "- "+data.optString("assignedToName");
						}
					}
					event.setTitle(title);
					event.setAllDay(false);
					event.setOrganizer(data.toString());// object data
					// The array index is stored for mapping back, in the same way the cursor
					// position is for rows.
					event.setSelfAttendeeStatus(i);// array index
					/**
					 * Set Present startDay and startTime accoridng to the event
					 * date.
					 */
					if (startDateObject != null) {
						julianStartDate = convertToJulian(startDateObject);
						event.setStartDay(julianStartDate);
						Calendar startCalendar = Calendar.getInstance(Locale.getDefault());
						startCalendar.setTimeInMillis(startDateObject.getTime());
						event.setStartTime(startCalendar.get(Calendar.HOUR_OF_DAY)*60 + startCalendar.get(Calendar.MINUTE));
						event.setStartMillis(startDateObject.getTime());
					} else {
						julianStartDate = 0;
					}
					if (endDateObject != null) {
						julianEndDate = convertToJulian(endDateObject);
						event.setEndDay(julianEndDate);
						Calendar endCalendar = Calendar.getInstance(Locale.getDefault());
						endCalendar.setTimeInMillis(endDateObject.getTime());
						event.setEndTime(endCalendar.get(Calendar.HOUR_OF_DAY) * 60 + endCalendar.get(Calendar.MINUTE));
						event.setEndMillis(endDateObject.getTime());
					} else {
						julianEndDate = 0;
					}
					// Work orders always get the default colour and no text colour.
					event.setColor(Color.parseColor("#800000FF"));
					/**
					 * Events overlapping the requested range of days are
					 * added to the list.
					 */
					if ((julianStartDate <= endDay && julianEndDate >= startDay) && (startDateObject != null && endDateObject != null)) {
						allEvents.add(event);
					}
				} catch (ParseException e) {
					Log.d("CalendarEventResoure", e.getMessage());
				} catch (IllegalArgumentException e) {
					Log.d("CalendarEventResoure", e.getMessage());
				}
			}
			
		}
		return allEvents;
	}

	@Override
	public int getEventAccessLevel(Event event) {
		// Every event reports access level 0.
		return 0;
	}
}
