/*
 * Shows one page of a calendar pager: a month-and-year title, a row of weekday labels, and either
 * a one-week grid or a full-month grid, with only one of the two grids visible at a time.
 * onCreateView builds the fragment's Calendar from its arguments, and onViewCreated then wires the
 * views, adapters and listeners around that Calendar. Day taps, title taps, the today button and
 * vertical flings are passed to the OnCalendarDayViewEvents callback given to
 * initCalendarFragment. The owner pushes new dates back through updateCalendarWeekView or
 * updateCalendarMonthView, which do nothing while the fragment has no view.
 */
package com.velviza.calendarview;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.adapters.MonthAdapter;
import com.velviza.apptivoapp.adapters.WeekAdapter;

import java.util.Calendar;
import java.util.Locale;

public class CalendarFragment extends Fragment {

    private TextView tvCurrentMonth;
    private GridView gvCalendarWeekView;
    private GridView gvCalendarMonthView;

    private Calendar calendar;
    /**
     * Pattern for the title text, formatted by android.text.format.DateFormat as the full month
     * name followed by a four-digit year.
     */
    private static final String dateFormat = "MMMM yyyy";

    // Adapter for the week grid
    private WeekAdapter weekAdapter;
    // Adapter for the month grid
    private MonthAdapter monthAdapter;

    /**
     * Weekday labels for the header grid; null when the argument is absent, and then the header
     * grid gets no adapter at all.
     */
    private String[] calendarFormat;
    /**
     * Receiver of user actions; it may be null, so every call site checks for it first.
     */
    private OnCalendarDayViewEvents calendarFragment;

    /**
     * Calendar day-of-week constant from the arguments; 0 means none was given, and the Calendar
     * keeps its locale default.
     */
    private int firstDayOfWeek;

    /**
     * Until this is called, taps, the today button and flings still switch the grids locally, but
     * nothing reaches an owner because each call is guarded by a null check.
     */
    public void initCalendarFragment(OnCalendarDayViewEvents calendarFragment) {
        this.calendarFragment = calendarFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_month_week_view, container, false);
        Bundle mBundle = getArguments();
        // Starts at the current moment in the default locale; the arguments below may override the
        // first day of the week and the time.
        calendar = Calendar.getInstance(Locale.getDefault());

        if (mBundle != null) {
            long timeInMilliSeconds = 0;
            if (mBundle.containsKey("timeInMilliseconds")) {
                timeInMilliSeconds = mBundle.getLong("timeInMilliseconds");
            }
            if (mBundle.containsKey("calendarIndexList")) {
                calendarFormat = mBundle.getStringArray("calendarIndexList");
            } else {
                calendarFormat = null;
            }
            firstDayOfWeek = mBundle.getInt("firstDayOfWeek", 0);
            if (firstDayOfWeek != 0) {
                calendar.setFirstDayOfWeek(firstDayOfWeek);
            }
            // A stored time of 0, which is also the value when the key is missing, keeps the
            // current moment, so the epoch itself cannot be requested this way.
            if (timeInMilliSeconds != 0) {
                calendar.setTimeInMillis(timeInMilliSeconds);
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvCurrentMonth = (TextView) view.findViewById(R.id.tv_current_month);
        gvCalendarWeekView = (GridView) view.findViewById(R.id.gv_calendar_week_view);
        gvCalendarMonthView = (GridView) view.findViewById(R.id.gv_calendar_month_view);

        GridView gvCalendarIndex = (GridView) view.findViewById(R.id.gv_calendar_index);

        TextView tvToday = (TextView) view.findViewById(R.id.tv_today);
        if (calendarFormat != null) {
            // Each label cell is filled from calendarFormat by position, and a recycled
            // convertView is reused when one is offered. CalendarViewHelper always supplies seven
            // labels.
            gvCalendarIndex.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.calendar_items, calendarFormat) {
                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getActivity()).inflate(R.layout.calendar_items, parent, false);
                    }
                    TextView tvCalenderIndex = (TextView) convertView.findViewById(R.id.gird_item);
                    tvCalenderIndex.setText(calendarFormat[position]);
                    return convertView;
                }
            });
        }
        tvToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarFragment != null) {
                    calendarFragment.setTodayDate();
                }
            }
        });
        // Acts as a toggle. If the month grid is showing, the owner is told to switch to week mode
        // and the week grid is shown. Otherwise the fragment switches to month mode.
        tvCurrentMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gvCalendarMonthView.getVisibility() == View.VISIBLE) {
                    if (calendarFragment != null) {
                        calendarFragment.updateCalendarView(true, calendar);
                    }
                    updateCalendarVisibility(true);
                } else {
                    if (calendarFragment != null) {
                        calendarFragment.updateCalendarView(false, calendar);
                    }
                    updateCalendarVisibility(false);
                }
            }
        });

        gvCalendarWeekView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped cell as selected in the week adapter before the date is rebuilt
                // from its tag.
                weekAdapter.updateSelectedPostion(position);
                View tvDate = view.findViewById(R.id.gird_item);
                // The tag is split on hyphens. The parts are used as day, month and year in that
                // order and passed to Calendar.set as year, month, day. The middle part therefore
                // goes straight into Calendar's zero-based month field. Only the date fields are
                // set, so the hour and minute stay at the current time.
                String date = (String) tvDate.getTag();
                Calendar calendar = Calendar.getInstance();
                String[] array = date.split("-");
                calendar.set(Integer.parseInt(array[2]), Integer.parseInt(array[1]), Integer.parseInt(array[0]));
                // The day view moves to the tapped date first. Then the owner refills the pages in
                // week mode around that date.
                if (calendarFragment != null) {
                    calendarFragment.updateDayView(calendar);
                    calendarFragment.updateCalendarView(true, calendar);
                }
            }
        });

        gvCalendarMonthView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                View tvDate = view.findViewById(R.id.gird_item);
                String date = (String) tvDate.getTag();
                Calendar calendar = Calendar.getInstance();
                String[] array = date.split("-");
                calendar.set(Integer.parseInt(array[2]), Integer.parseInt(array[1]), Integer.parseInt(array[0]));
                if (calendarFragment != null) {
                    calendarFragment.updateDayView(calendar);
                    // Same parsing as for the week grid, but the owner keeps month mode, so a
                    // month tap does not collapse the view to a week.
                    calendarFragment.updateCalendarView(false, calendar);
                }
            }
        });

        // One detector serves all three grids, so a vertical fling on any of them toggles between
        // week and month. Each listener returns the detector's result, which leaves touches it
        // does not handle to the grid's own item clicks.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), simpleOnGestureListener);
        gvCalendarWeekView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        gvCalendarIndex.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        gvCalendarMonthView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }

        });
        tvCurrentMonth.setText(android.text.format.DateFormat.format(dateFormat, calendar.getTime()));
        // Both adapters are built from the same Calendar and first day. The month adapter is
        // created even while its grid is hidden, so toggling needs no rebuild.
        weekAdapter = new WeekAdapter(getActivity(), calendar, firstDayOfWeek);
        gvCalendarWeekView.setAdapter(weekAdapter);
        monthAdapter = new MonthAdapter(getActivity(), calendar, firstDayOfWeek);
        monthAdapter.notifyDataSetChanged();
        gvCalendarMonthView.setAdapter(monthAdapter);
    }

    /**
     * Keeps the caller's Calendar object itself, not a copy, and switches to week mode. It then
     * asks the week adapter to rebuild from that Calendar. CalendarViewHelper passes -1 as the
     * time for the side pages and after swipes, and a real time for the centre page otherwise.
     */
    public void updateCalendarWeekView(Calendar calendar, long timeInMilliSeconds) {

        // Before onCreateView or after the view is destroyed there are no grids or adapters, so
        // the update is dropped.
        if (getView() == null) return;

        this.calendar = calendar;

        // Reapplied because the incoming Calendar may carry a different first day. Note that this
        // changes the caller's object too.
        if (firstDayOfWeek != 0) {
            this.calendar.setFirstDayOfWeek(firstDayOfWeek);
        }

        updateCalendarVisibility(true);

        tvCurrentMonth.setText(android.text.format.DateFormat.format(dateFormat, calendar.getTime()));
        weekAdapter.getWeekListBasedOnCalendarInstance(calendar, timeInMilliSeconds);
        weekAdapter.notifyDataSetChanged();
    }

    /**
     * Month counterpart of updateCalendarWeekView. It likewise stores the caller's object,
     * switches to month mode and asks the month adapter to rebuild.
     */
    public void updateCalendarMonthView(Calendar calendar) {

        if (getView() == null) return;

        this.calendar = calendar;

        if (firstDayOfWeek != 0) {
            this.calendar.setFirstDayOfWeek(firstDayOfWeek);
        }

        updateCalendarVisibility(false);

        tvCurrentMonth.setText(android.text.format.DateFormat.format(dateFormat, calendar.getTime()));
        monthAdapter.getMonthListBasedOnCalendarInstance(calendar);
        monthAdapter.notifyDataSetChanged();
    }

    /**
     * Swaps the grids only when the requested one is currently GONE. Asking for the mode already
     * shown does nothing, and the two grids never end up visible together through this method.
     */
    public void updateCalendarVisibility(boolean isWeekView) {
        if (isWeekView) {
            if (gvCalendarWeekView.getVisibility() == View.GONE) {
                gvCalendarWeekView.setVisibility(View.VISIBLE);
                gvCalendarMonthView.setVisibility(View.GONE);
            }
        } else {
            if (gvCalendarMonthView.getVisibility() == View.GONE) {
                gvCalendarMonthView.setVisibility(View.VISIBLE);
                gvCalendarWeekView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Minimum vertical distance, in pixels, between the down and up events for a fling to count.
     */
    private static final float sensitvity = 50;

    GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // An upward fling switches to week mode, and a downward one switches to month mode.
            // Smaller vertical moves are ignored, whatever the horizontal distance. For example,
            // down at y=300 and up at y=220 gives 80 > 50, so week mode is chosen.
            if ((e1.getY() - e2.getY()) > sensitvity) {
                if (calendarFragment != null) {
                    calendarFragment.updateCalendarView(true, calendar);
                }
                updateCalendarVisibility(true);
            } else if ((e2.getY() - e1.getY()) > sensitvity) {
                if (calendarFragment != null) {
                    calendarFragment.updateCalendarView(false, calendar);
                }
                updateCalendarVisibility(false);
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    };
}
