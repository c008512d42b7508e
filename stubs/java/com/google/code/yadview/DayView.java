// Stand-in for yadview's DayView (not served): one day's events laid out by time, as hour rows
// with event boxes at their times (overlapping ones side by side) and an all-day strip on top.
package com.google.code.yadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.format.Time;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A vertical drag scrolls the hours, a sideways fling moves one day, a tap opens an event or, on a
 * free hour, asks for a new event in that hour.
 */
public class DayView extends View {

    /** What the day view reports to its owner. */
    public interface Listener {

        void onEventClick(Event event);

        /** A free hour was tapped: it runs from startMillis to endMillis. */
        void onEmptyClick(long startMillis, long endMillis);

        /** A fling moved the view to the day that starts at dayStartMillis. */
        void onDayChange(long dayStartMillis);
    }

    private static final int MINUTES_PER_DAY = 24 * 60;
    private static final int SHORTEST_MINUTES = 30;

    private final EventLoader loader;
    private final Listener listener;
    private final GestureDetector gestures;
    private final float density, hourHeight, gutter, allDayHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Event> events = new ArrayList<>();
    // the boxes drawn last, in drawing order, for taps
    private final List<Event> drawn = new ArrayList<>();
    private final List<RectF> boxes = new ArrayList<>();
    private int julianDay;

    public DayView(Context context, EventLoader loader, Listener listener) {
        super(context);
        this.loader = loader;
        this.listener = listener;
        density = context.getResources().getDisplayMetrics().density;
        hourHeight = 48 * density;
        gutter = 56 * density;
        allDayHeight = 24 * density;
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        Time now = new Time();
        now.setToNow();
        julianDay = Time.getJulianDay(now.toMillis(true), now.gmtoff);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                scrollTo(0, clampScroll(getScrollY() + (int) dy));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (Math.abs(vx) <= Math.abs(vy)) {
                    return false;
                }
                moveDay(vx < 0 ? 1 : -1);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY() + getScrollY());
                return true;
            }
        });
    }

    /** Shows the day of time; unless ignoreTime, scrolls to its hour. */
    public void setSelected(Time time, boolean ignoreTime, boolean animateToday) {
        julianDay = Time.getJulianDay(time.toMillis(true), time.gmtoff);
        if (!ignoreTime) {
            scrollTo(0, clampScroll((int) (time.hour * hourHeight)));
        }
        invalidate();
    }

    public void clearCachedEvents() {
        events.clear();
        invalidate();
    }

    public void reloadEvents() {
        loader.load(julianDay, this);
    }

    /** Takes the events loaded for day, if it is still the day shown. */
    void setEvents(int day, List<Event> loaded) {
        if (day != julianDay) {
            return;
        }
        events.clear();
        for (Event event : loaded) {
            if (event.startDay <= day && day <= event.endDay) {
                events.add(event);
            }
        }
        scrollTo(0, clampScroll(getScrollY()));
        invalidate();
    }

    private void moveDay(int days) {
        julianDay += days;
        events.clear();
        invalidate();
        reloadEvents();
        listener.onDayChange(millisAt(0));
    }

    private void tap(float x, float y) {
        for (int i = boxes.size() - 1; i >= 0; i--) {
            if (boxes.get(i).contains(x, y)) {
                listener.onEventClick(drawn.get(i));
                return;
            }
        }
        float header = header();
        int hour = (int) ((y - header) / hourHeight);
        if (y >= getScrollY() + header && hour < 24) {
            listener.onEmptyClick(millisAt(hour * 60), millisAt(hour * 60 + 60));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scrollTo(0, clampScroll(getScrollY()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        float header = header();
        canvas.drawColor(Color.WHITE);
        for (int hour = 0; hour < 24; hour++) {
            float y = header + hour * hourHeight;
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(gutter, y, width, y, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.format(Locale.getDefault(), "%02d:00", hour), 4 * density, y + paint.getTextSize(), paint);
        }
        drawn.clear();
        boxes.clear();
        layoutTimedEvents(header, width);
        if (header > 0) {
            // the all-day strip stays at the top of the visible part
            float top = getScrollY();
            paint.setColor(Color.WHITE);
            canvas.drawRect(0, top, width, top + header, paint);
            List<Event> allDay = new ArrayList<>();
            for (Event event : events) {
                if (event.allDay) {
                    allDay.add(event);
                }
            }
            float w = (width - gutter) / allDay.size();
            for (int i = 0; i < allDay.size(); i++) {
                drawn.add(allDay.get(i));
                boxes.add(new RectF(gutter + i * w, top, gutter + (i + 1) * w - 1, top + header - 1));
            }
        }
        for (int i = 0; i < drawn.size(); i++) {
            Event event = drawn.get(i);
            RectF box = boxes.get(i);
            paint.setColor(event.color);
            canvas.drawRect(box, paint);
            canvas.save();
            canvas.clipRect(box);
            paint.setColor(event.textColor);
            canvas.drawText(event.title == null ? "" : event.title, box.left + 4 * density, box.top + paint.getTextSize(), paint);
            canvas.restore();
        }
    }

    /**
     * Boxes for the timed events: sorted by start, events that overlap (directly or through
     * others) form a group that shares the width in as many columns as it needs at once; each
     * event takes the first column free at its start.
     */
    private void layoutTimedEvents(float header, int width) {
        List<Event> timed = new ArrayList<>();
        for (Event event : events) {
            if (!event.allDay) {
                timed.add(event);
            }
        }
        Collections.sort(timed, (a, b) -> start(a) - start(b));
        int[] column = new int[timed.size()];
        List<Integer> columnEnds = new ArrayList<>();
        int groupFrom = 0, groupEnd = 0;
        for (int i = 0; i <= timed.size(); i++) {
            if (i == timed.size() || start(timed.get(i)) >= groupEnd) {
                float w = (width - gutter) / Math.max(1, columnEnds.size());
                for (int j = groupFrom; j < i; j++) {
                    Event event = timed.get(j);
                    boxes.add(new RectF(gutter + column[j] * w, header + start(event) * hourHeight / 60,
                            gutter + (column[j] + 1) * w - 1, header + end(event) * hourHeight / 60 - 1));
                    drawn.add(event);
                }
                if (i == timed.size()) {
                    break;
                }
                groupFrom = i;
                columnEnds.clear();
            }
            Event event = timed.get(i);
            int c = 0;
            while (c < columnEnds.size() && columnEnds.get(c) > start(event)) {
                c++;
            }
            if (c == columnEnds.size()) {
                columnEnds.add(end(event));
            } else {
                columnEnds.set(c, end(event));
            }
            column[i] = c;
            groupEnd = Math.max(groupEnd, end(event));
        }
    }

    /** Start minute on the day shown (0 when the event began earlier). */
    private int start(Event event) {
        return event.startDay < julianDay ? 0 : event.startTime;
    }

    /** End minute on the day shown (end of day when it goes on), at least SHORTEST_MINUTES after the start. */
    private int end(Event event) {
        int end = event.endDay > julianDay ? MINUTES_PER_DAY : event.endTime;
        return Math.max(end, Math.min(start(event) + SHORTEST_MINUTES, MINUTES_PER_DAY));
    }

    private float header() {
        for (Event event : events) {
            if (event.allDay) {
                return allDayHeight;
            }
        }
        return 0;
    }

    private int clampScroll(int y) {
        int max = (int) (header() + 24 * hourHeight) - getHeight();
        return Math.max(0, Math.min(y, max));
    }

    /** Local time minutes after midnight of the day shown. */
    private long millisAt(int minutes) {
        Time time = new Time();
        time.setJulianDay(julianDay);
        time.minute = minutes;
        return time.normalize(true);
    }
}
