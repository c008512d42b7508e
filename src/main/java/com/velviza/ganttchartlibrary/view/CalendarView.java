/*
 * Draws the date header of a Gantt chart as a custom view, with one column dx pixels wide per day
 * for nx days starting at minDate. The lower half shows a weekday initial and grid lines for each
 * column. The upper half shows a full date label at each Monday, a today marker and one marker per
 * milestone whose deadline falls in the range. Callers set the start date with setRange, the
 * column count and width with setXAxis, and optionally the milestones, before the view draws;
 * onDraw reads the start date's weekday without a null check, so setRange must come first.
 */
package com.velviza.ganttchartlibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.velviza.ganttchartlibrary.R;
import com.velviza.ganttchartlibrary.model.Milestone;
import com.velviza.ganttchartlibrary.utils.GanttChartConstants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.format.DateTimeFormat;

public class CalendarView extends View {
    private List<Milestone> milestones;
    private DateTime minDate;
    /**
     * nx is the number of day columns drawn and dx is each column's width in canvas pixels.
     */
    private int nx, dx;
    /**
     * Density converts dp sizes to pixels. This field initializer runs after the superclass
     * constructor, so getContext() already returns the context here.
     */
    private float scale = getContext().getResources().getDisplayMetrics().density;
    private Paint mCharPaint = new Paint();
    private Paint mLinePaint;
    private Paint mTodayPaint;
    private Paint mMilestonePaint;
    private Paint mCharMilestonePaint;
    private Paint mCharTodayPaint;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context,
                        AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mCharPaint.setAntiAlias(true);
        mCharPaint.setColor(Color.BLACK);
        mCharPaint.setTextSize(10 * scale);

        mLinePaint = new Paint();
        mLinePaint.setColor(Color.GRAY);

        mTodayPaint = new Paint();
        mTodayPaint.setColor(ContextCompat.getColor(getContext(), R.color.today_line));
        mTodayPaint.setStrokeWidth(scale * 3.3333333f);

        mMilestonePaint = new Paint();
        mMilestonePaint.setColor(ContextCompat.getColor(getContext(), R.color.milestone_line));
        mMilestonePaint.setStrokeWidth(scale * 3.3333333f);

        mCharMilestonePaint = new Paint();
        mCharMilestonePaint.setAntiAlias(true);
        mCharMilestonePaint.setColor(ContextCompat.getColor(getContext(), R.color.bar_text));
        mCharMilestonePaint.setTextSize(10 * scale);
        mCharMilestonePaint.setTextAlign(Paint.Align.CENTER);

        mCharTodayPaint = new Paint();
        mCharTodayPaint.setAntiAlias(true);
        mCharTodayPaint.setColor(ContextCompat.getColor(getContext(), R.color.bar_text));
        mCharTodayPaint.setTextSize(10 * scale);
        mCharTodayPaint.setTextAlign(Paint.Align.CENTER);

        Paint mScaleDayOffPaint = new Paint();

        mScaleDayOffPaint.setColor(ContextCompat.getColor(getContext(), R.color.scale_dayoff));

    }


    public void setRange(DateTime minDate) {
        this.minDate = minDate;
    }

    public void setXAxis(int nx, int dx) {
        this.nx = nx;
        this.dx = dx;
    }

    public void setMilestones(List<Milestone> milestones) {
        this.milestones = milestones;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fills the whole canvas white before anything else is drawn.
        canvas.drawColor(Color.rgb(255, 255, 255));
        int height = canvas.getHeight();
        DateTime rangeStart = minDate;
        for (int i = 0; i < nx; i++) {

            char dayText;

            // Joda numbers weekdays from 1 for Monday to 7 for Sunday, so the check below fires
            // once per week.
            int d = minDate.getDayOfWeek();
            dayText = getdayValue(d);
            String day = null;
            // Each Monday gets a separator across the upper half and a label with the short
            // weekday, the two-digit day of the month, the short month and the year.
            if (d == 1) {

                canvas.drawLine(dx * i, 0, dx * (i), height / 2, mLinePaint);
                Date dt = minDate.toDate();
                SimpleDateFormat simpleDateformat = new SimpleDateFormat("dd"); // the day of the month
                day = simpleDateformat.format(dt);

                // The label starts 3 dp right of the column line and sits 3 dp above the middle
                // line.
                canvas.drawText(minDate.dayOfWeek().getAsShortText() + " " + day + " " + minDate.monthOfYear().getAsShortText() + " " + minDate.year().getAsShortText(), dx * i + scale * 3, height / 2 - scale * 3, mCharPaint);
            }
            canvas.drawText(String.valueOf(dayText), dx * i + 1, height - 10, mCharPaint);
            // Each segment runs from one column before to six columns after the current one; the
            // overlapping segments form unbroken rules along the middle and the bottom.
            canvas.drawLine(dx * (i - 1), height / 2, dx * (i + 6), height / 2, mLinePaint);
            canvas.drawLine(dx * (i - 1), height - 1, dx * (i + 6), height - 1, mLinePaint);
            canvas.drawLine(dx * (i), height / 2, dx * (i), height, mLinePaint);

            // The date-only comparator ignores the time of day, so today's column matches at any
            // hour.
            if (DateTimeComparator.getDateOnlyInstance().compare(DateTime.now(), minDate) == 0) {
                String todayText = getResources().getString(R.string.text_gantt_today);
                canvas.drawLine(dx * (i), 0, dx * (i), height, mTodayPaint);
                // The box covers five columns of the upper half, and the centred label sits at 2.2
                // columns. With dx = 20 and i = 3, the box spans 60 to 160 and the text centres at
                // 104.
                canvas.drawRect(dx * (i), 0, dx * (i + 5), height / 2, mTodayPaint);
                canvas.drawText(todayText, dx * (i + 2.2f), height / 2 - scale * 3, mCharTodayPaint);

            }
            if (milestones != null && !milestones.isEmpty()) {
                for (Milestone milestone : milestones) {
                    // Every deadline is parsed again for each column; a string that does not match
                    // yyyy-MM-dd makes Joda throw IllegalArgumentException while drawing.
                    DateTime milestoneDate = DateTime.parse(milestone.getDeadline(), DateTimeFormat.forPattern(GanttChartConstants.DATE_FORMAT_yyyy_MM_dd));
                    if (DateTimeComparator.getDateOnlyInstance().compare(milestoneDate, minDate) == 0) {
                        String text = milestone.getTitle();
                        canvas.drawLine(dx * (i), 0, dx * (i), height, mMilestonePaint);
                        // The box widens with the title at 0.8235294 columns per character. A
                        // 17-character title gives a box 14 columns wide.
                        canvas.drawRect(dx * (i), 0, dx * (i + (text.length() * 0.8235294f)), height / 2, mMilestonePaint);
                        // The centred title sits 7 columns right of the line, the middle of the
                        // 14-column box that a 17-character title gets.
                        canvas.drawText(milestone.getTitle(), dx * (i + 7), height / 2 - scale * 3, mCharMilestonePaint);

                    }
                }
            }
            // minDate is advanced one day per column and restored after the loop, so a redraw
            // starts from the same date.
            minDate = minDate.plusDays(1);
        }
        minDate = rangeStart;
    }

    /**
     * Maps Joda weekday numbers to initials; Tuesday and Thursday both give 'T', and Saturday and
     * Sunday both give 'S'. Any value outside 1 to 7 returns the default 'M'.
     */
    private char getdayValue(int d) {
        char dayText = 'M';
        switch (d) {
            case 1:
                dayText = 'M';
                break;
            case 2:
                dayText = 'T';
                break;
            case 3:
                dayText = 'W';
                break;
            case 4:
                dayText = 'T';
                break;
            case 5:
                dayText = 'F';
                break;
            case 6:
                dayText = 'S';
                break;
            case 7:
                dayText = 'S';
                break;
        }

        return dayText;
    }
}
