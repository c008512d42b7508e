/*
 * Drives a three-page ViewPager of CalendarFragment pages and a ViewSwitcher day view, keeping
 * both on one shared Calendar. setCalendarView has to run first: it builds the weekday labels, the
 * previous, current and next pages, the day-view factory, and the first request for activities one
 * month either side of now. The class is the callback for its own pages and the day view, and it
 * forwards event creation and viewing to the outer callback. After each swipe or day change it
 * moves the shared Calendar, refills all three pages, and widens the requested time window when
 * the date falls outside it.
 */
package com.velviza.calendarview;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.Time;
import android.view.View;
import android.widget.ViewSwitcher;

import com.velviza.apptivoapp.R;
import com.velviza.apputil.AppCommonUtil;
import com.google.code.yadview.DayView;
import com.google.code.yadview.Event;
import com.google.code.yadview.EventResource;

import java.util.Calendar;
import java.util.Locale;

public class CalendarViewHelper implements OnCalendarDayViewEvents {

    /**
     * Bounds of the period whose activities have already been requested; updateList pushes them
     * outward as the shown date moves past them.
     */
    private long startTimeInMilliseconds;
    private long endTimeInMilliseconds;

    private ViewSwitcher vsCalendarDay;
    public CalendarDayView mDayViewFactory;

    /**
     * Outer receiver of create and view events and of fetch requests; set in setCalendarView.
     */
    private OnCalendarDayViewEvents callBack;

    /**
     * The shared current date. Swipes mutate it in place, and setTodayDate replaces it.
     */
    private Calendar calendar;
    private CalendarAdapter calendarAdapter;
    private AppCommonUtil commonUtil;

    /**
     * Decides whether swipes and CalendarAdapter.setCalendar step by week or by month.
     */
    private boolean isWeekView = true;

    public void setCalendarView(View view, Context context, FragmentManager fragmentManager, EventResource eventResource, OnCalendarDayViewEvents onCalendarDayViewEvents) {

        ViewPager vpCalendar = (ViewPager) view.findViewById(R.id.vp_calender_pager);
        vsCalendarDay = (ViewSwitcher) view.findViewById(R.id.vs_calendar_day_view);
        commonUtil = new AppCommonUtil(context);
        callBack = onCalendarDayViewEvents;

        calendar = Calendar.getInstance(Locale.getDefault());

        int firstDayOfWeek = calendar.getFirstDayOfWeek();

        // Rotates the resource's day names so the header starts on the locale's first day. The
        // label at index firstDayOfWeek-1 comes first, and the rest follow with wrap-around. For
        // example, firstDayOfWeek 2 takes indices 1, 2, 3, 4, 5, 6, 0. The array needs at least
        // seven entries.
        String[] daysOfWeek = context.getResources().getStringArray(R.array.calendar_list);
        String[] weekDays = new String[7];
        int currentPosition = firstDayOfWeek - 1;
        for (int i = 0; i < 7; i++) {
            weekDays[i] = daysOfWeek[currentPosition];
            ++currentPosition;
            if (currentPosition == 7) {
                currentPosition = 0;
            }
        }

        // Copies one week back and one week ahead, with the same first day, give the starting
        // times for the two side pages.
        Calendar calendarMinusOne = Calendar.getInstance();
        calendarMinusOne.setFirstDayOfWeek(firstDayOfWeek);
        calendarMinusOne.setTime(calendar.getTime());
        calendarMinusOne.add(Calendar.WEEK_OF_YEAR, -1);


        Calendar calendarPlusOne = Calendar.getInstance();
        calendarPlusOne.setFirstDayOfWeek(firstDayOfWeek);
        calendarPlusOne.setTime(calendar.getTime());
        calendarPlusOne.add(Calendar.WEEK_OF_YEAR, 1);


        // Pages 0, 1 and 2 hold the previous, current and next week. Each page gets the same
        // labels and first day but its own start time, and all three report back to this helper.
        CalendarFragment[] array = new CalendarFragment[3];
        array[0] = new CalendarFragment();
        array[0].initCalendarFragment(this);
        Bundle bundle = new Bundle();
        bundle.putStringArray("calendarIndexList", weekDays);
        bundle.putInt("firstDayOfWeek", firstDayOfWeek);
        bundle.putLong("timeInMilliseconds", calendarMinusOne.getTimeInMillis());
        array[0].setArguments(bundle);

        array[1] = new CalendarFragment();
        array[1].initCalendarFragment(this);
        Bundle bundle1 = new Bundle();
        bundle1.putStringArray("calendarIndexList", weekDays);
        bundle1.putInt("firstDayOfWeek", firstDayOfWeek);
        bundle1.putLong("timeInMilliseconds", calendar.getTimeInMillis());
        array[1].setArguments(bundle1);

        array[2] = new CalendarFragment();
        array[2].initCalendarFragment(this);
        Bundle bundle2 = new Bundle();
        bundle2.putStringArray("calendarIndexList", weekDays);
        bundle2.putInt("firstDayOfWeek", firstDayOfWeek);
        bundle2.putLong("timeInMilliseconds", calendarPlusOne.getTimeInMillis());
        array[2].setArguments(bundle2);


        calendarAdapter = new CalendarAdapter(fragmentManager, array);
        vpCalendar.setAdapter(calendarAdapter);
        // ViewPager raises values below 1 to 1, so both neighbours of the middle page stay
        // created.
        vpCalendar.setOffscreenPageLimit(0);
        // Starting on the middle page leaves one page on each side to swipe toward.
        vpCalendar.setCurrentItem(1, false);
        vpCalendar.addOnPageChangeListener(new OnCalendarSwipe(vpCalendar, calendarAdapter));

        // Delayed so the pages have time to create their views; any page still without a view
        // ignores the update.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                calendarAdapter.setCalendar(calendar, calendar.getTimeInMillis());
            }
        }, 250);

        // The first window reaches one month either side of now and is requested with flag 0.
        // Later extensions in updateList use flag 1.
        Calendar startCalendar = Calendar.getInstance(Locale.getDefault());
        startCalendar.add(Calendar.MONTH, -1);
        startTimeInMilliseconds = startCalendar.getTimeInMillis();

        Calendar endCalendar = Calendar.getInstance(Locale.getDefault());
        endCalendar.add(Calendar.MONTH, 1);
        endTimeInMilliseconds = endCalendar.getTimeInMillis();

        onCalendarDayViewEvents.getAllMyActivitiesByStartDateEndDate(commonUtil, startTimeInMilliseconds, endTimeInMilliseconds, 0);

        // The factory gets this helper as its listener, so day-view events come back through
        // onDayChange, onCreateEvent and onViewEvent.
        mDayViewFactory = new CalendarDayView(vsCalendarDay, eventResource, (Activity) context, this);

        vsCalendarDay.setFactory(mDayViewFactory);

        DayView dayView = (DayView) vsCalendarDay.getCurrentView();

        Time today = new Time();
        today.set(calendar.getTimeInMillis());

        dayView.setSelected(today, false, false);
        dayView.clearCachedEvents();
        dayView.reloadEvents();
    }

    /**
     * Drops the day view's cached events and reloads them, for use after the outer code has new
     * data.
     */
    public void refreshDayView() {
        DayView dayView = (DayView) vsCalendarDay.getCurrentView();
        dayView.clearCachedEvents();
        dayView.reloadEvents();
    }

    public CalendarDayView getDayFactoryInstatnce() {
        return mDayViewFactory;
    }

    /**
     * Extends the requested window so that it reaches one month past the given date, asking only
     * for the new part. Before the start, it requests from one month before the date up to the old
     * start. After the end, it requests from the old end up to one month after the date. For
     * example, if the window ends at T and the date lies past T, the fetch covers T to one month
     * after the date, and that becomes the new end. Dates inside the window request nothing.
     */
    private void updateList(Calendar currentCalendar) {

        long currentTimeInMilliSeconds = currentCalendar.getTimeInMillis();

        if (startTimeInMilliseconds > currentTimeInMilliSeconds) {

            Calendar startMonthCalendar = Calendar.getInstance(Locale.getDefault());
            startMonthCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
            startMonthCalendar.add(Calendar.MONTH, -1);

            // The new range ends at the old start, so the requested ranges join up. The field is
            // updated only after the call has used the old value.
            callBack.getAllMyActivitiesByStartDateEndDate(commonUtil, startMonthCalendar.getTimeInMillis(), startTimeInMilliseconds, 1);

            startTimeInMilliseconds = startMonthCalendar.getTimeInMillis();

        } else if (currentTimeInMilliSeconds > endTimeInMilliseconds) {

            Calendar endMonthCalendar = Calendar.getInstance(Locale.getDefault());
            endMonthCalendar.setTimeInMillis(currentCalendar.getTimeInMillis());
            endMonthCalendar.add(Calendar.MONTH, 1);

            callBack.getAllMyActivitiesByStartDateEndDate(commonUtil, endTimeInMilliseconds, endMonthCalendar.getTimeInMillis(), 1);

            endTimeInMilliseconds = endMonthCalendar.getTimeInMillis();
        }
    }

    /**
     * Lets outer code replace the requested window, for example after it loads a range of its own
     * choosing.
     */
    public void setStartAndEndTimeInMilliseconds(long startTimeInMilliseconds, long endTimeInMilliseconds) {
        this.startTimeInMilliseconds = startTimeInMilliseconds;
        this.endTimeInMilliseconds = endTimeInMilliseconds;
    }


    /**
     * Selects the given day on the visible day view and reloads its events. The delayed pass looks
     * up the current view again instead of reusing the first reference.
     */
    @Override
    public void updateDayView(final Calendar calendar) {

        DayView dayView = (DayView) vsCalendarDay.getCurrentView();
        Time today = new Time();
        today.set(calendar.getTimeInMillis());

        dayView.setSelected(today, false, false);
        dayView.clearCachedEvents();
        dayView.reloadEvents();
        // reload the events once more after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DayView dayView = (DayView) vsCalendarDay.getCurrentView();
                Time today = new Time();
                today.set(calendar.getTimeInMillis());
                dayView.setSelected(today, false, false);
                dayView.clearCachedEvents();
                dayView.reloadEvents();
            }
        }, 250);
    }

    /**
     * Moves the shared Calendar to the new day and refills the three pages around a separate copy.
     * It then extends the requested window if the day lies outside it.
     */
    @Override
    public void onDayChange(long timeInMilliSeconds) {

        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTimeInMillis(timeInMilliSeconds);

        calendar.setTimeInMillis(timeInMilliSeconds);
        calendarAdapter.setCalendar(currentCalendar, timeInMilliSeconds);

        updateList(currentCalendar);

    }

    @Override
    public void onCreateEvent(long startTimeInMilliseconds, long endTimeInMilliseconds) {
        callBack.onCreateEvent(startTimeInMilliseconds, endTimeInMilliseconds);
    }

    @Override
    public void onViewEvent(Event event) {
        callBack.onViewEvent(event);
    }

    /**
     * Serves a fixed set of three fragment instances; getItem returns the same objects each time
     * rather than new ones.
     */
    private class CalendarAdapter extends FragmentStatePagerAdapter {

        CalendarFragment[] calendarList;

        private CalendarAdapter(FragmentManager fm, CalendarFragment[] calendarList) {
            super(fm);
            this.calendarList = calendarList;
        }

        @Override
        public Fragment getItem(int position) {
            return calendarList[position];
        }

        @Override
        public int getCount() {
            return calendarList.length;
        }

        /**
         * Refills all three pages around the given date, one unit before and after it: weeks in
         * week mode, months in month mode. Only the centre week page receives timeInMilliseconds,
         * and the sides get -1. The centre page keeps the passed object itself.
         */
        private void setCalendar(Calendar currentCalendar, long timeInMilliseconds) {

            if (isWeekView) {
                Calendar prevCalendar = Calendar.getInstance();
                prevCalendar.setTime(currentCalendar.getTime());
                prevCalendar.add(Calendar.WEEK_OF_YEAR, -1);

                Calendar nextCalendar = Calendar.getInstance();
                nextCalendar.setTime(currentCalendar.getTime());
                nextCalendar.add(Calendar.WEEK_OF_YEAR, 1);

                calendarList[0].updateCalendarWeekView(prevCalendar, -1);
                calendarList[1].updateCalendarWeekView(currentCalendar, timeInMilliseconds);
                calendarList[2].updateCalendarWeekView(nextCalendar, -1);
            } else {
                Calendar prevCalendar = Calendar.getInstance();
                prevCalendar.setTime(currentCalendar.getTime());
                prevCalendar.add(Calendar.MONTH, -1);

                Calendar nextCalendar = Calendar.getInstance();
                nextCalendar.setTime(currentCalendar.getTime());
                nextCalendar.add(Calendar.MONTH, 1);

                calendarList[0].updateCalendarMonthView(prevCalendar);
                calendarList[1].updateCalendarMonthView(currentCalendar);
                calendarList[2].updateCalendarMonthView(nextCalendar);
            }
        }
    }

    /**
     * Turns swipes into date steps. The selected page is remembered, and once scrolling settles
     * the shared Calendar moves one unit toward it. All pages are then refilled, and the pager
     * jumps back to the middle without animation, so three pages are enough for unlimited paging.
     */
    private class OnCalendarSwipe implements ViewPager.OnPageChangeListener {

        private static final int PAGE_CENTER = 1;
        int focusPage = PAGE_CENTER;
        ViewPager vpCalendar;
        CalendarAdapter calendarAdapter;

        OnCalendarSwipe(ViewPager vpCalendar, CalendarAdapter calendarAdapter) {
            this.calendarAdapter = calendarAdapter;
            this.vpCalendar = vpCalendar;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            focusPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Acts only when scrolling has settled. If the user drags and returns to the middle,
            // focusPage is 1, so the date stays the same but the pages are still refilled.
            if (state == ViewPager.SCROLL_STATE_IDLE) {

                if (isWeekView) {

                    if (focusPage < PAGE_CENTER) {
                        calendar.add(Calendar.WEEK_OF_YEAR, -1);
                    } else if (focusPage > PAGE_CENTER) {
                        calendar.add(Calendar.WEEK_OF_YEAR, 1);
                    }
                } else {
                    if (focusPage < PAGE_CENTER) {
                        calendar.add(Calendar.MONTH, -1);
                    } else if (focusPage > PAGE_CENTER) {
                        calendar.add(Calendar.MONTH, 1);
                    }
                }

                calendarAdapter.setCalendar(calendar, -1);

                // Keeps the day view on the new date and requests any activities now outside the
                // window.
                updateDayView(calendar);
                updateList(calendar);

                // After the jump the middle page shows the new date. The jump also reports page 1
                // as selected, so focusPage is back at the centre for the next swipe.
                vpCalendar.setCurrentItem(PAGE_CENTER, false);
            }
        }
    }

    /**
     * Replaces the shared Calendar with a fresh "now" and refills the pages in whichever mode is
     * current.
     */
    @Override
    public void setTodayDate() {

        calendar = Calendar.getInstance(Locale.getDefault());
        updateDayView(calendar);
        calendarAdapter.setCalendar(calendar, calendar.getTimeInMillis());
    }

    public CalendarAdapter getCalendarAdapter() {
        return calendarAdapter;
    }

    /**
     * Copies the time into the shared Calendar instead of keeping the caller's object, then
     * refills the pages in the chosen mode around the caller's object.
     */
    @Override
    public void updateCalendarView(boolean isWeekView, Calendar calendar) {
        this.isWeekView = isWeekView;
        this.calendar.setTimeInMillis(calendar.getTimeInMillis());
        calendarAdapter.setCalendar(calendar, calendar.getTimeInMillis());
    }

    /**
     * Left empty here; fetches are sent to callBack instead of this method.
     */
    @Override
    public void getAllMyActivitiesByStartDateEndDate(AppCommonUtil commonUtil, long startTimeInMilliseconds, long endTimeInMilliseconds, int i) {
    }
}
