/*
 * Callback contract between the calendar pages, the helper and the outer screen: creating and
 * viewing events, day and mode changes, returning to today, and loading activities for a time
 * range.
 */
package com.velviza.calendarview;

import com.velviza.apputil.AppCommonUtil;
import com.google.code.yadview.Event;

import java.util.Calendar;

public interface OnCalendarDayViewEvents {

    void onCreateEvent(long startTimeInMilliseconds, long endTimeInMilliseconds);

    void onViewEvent(Event event);

    void onDayChange(long timeInMilliSeconds);

    void setTodayDate();

    void updateCalendarView(boolean weekView, Calendar calendar);

    void updateDayView(Calendar calendar);

    void getAllMyActivitiesByStartDateEndDate(AppCommonUtil commonUtil, long startTimeInMilliseconds, long endTimeInMilliseconds, int i);
}
