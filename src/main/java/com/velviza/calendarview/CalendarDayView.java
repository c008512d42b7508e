package com.velviza.calendarview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import com.google.code.yadview.DayView;
import com.google.code.yadview.Event;
import com.google.code.yadview.EventLoader;
import com.google.code.yadview.EventResource;

/**
 * Makes the day views of the calendar's view switcher. Each shows the events that the shared
 * event loader reads from the event resource, and passes taps and day changes to the helper:
 * an event tap views the event, a tap on a free hour creates one in that hour. A day view moves
 * between days itself, so the switcher is not kept.
 */
public class CalendarDayView implements ViewSwitcher.ViewFactory {

    private final Activity activity;
    private final CalendarViewHelper calendarViewHelper;
    private final EventLoader eventLoader;

    public CalendarDayView(ViewSwitcher viewSwitcher, EventResource eventResource, Activity activity, CalendarViewHelper calendarViewHelper) {
        this.activity = activity;
        this.calendarViewHelper = calendarViewHelper;
        eventLoader = new EventLoader(eventResource);
    }

    public EventLoader getEventLoader() {
        return eventLoader;
    }

    @Override
    public View makeView() {
        DayView dayView = new DayView(activity, eventLoader, new DayView.Listener() {
            @Override
            public void onEventClick(Event event) {
                calendarViewHelper.onViewEvent(event);
            }

            @Override
            public void onEmptyClick(long startMillis, long endMillis) {
                calendarViewHelper.onCreateEvent(startMillis, endMillis);
            }

            @Override
            public void onDayChange(long dayStartMillis) {
                calendarViewHelper.onDayChange(dayStartMillis);
            }
        });
        dayView.setLayoutParams(new ViewSwitcher.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return dayView;
    }
}
