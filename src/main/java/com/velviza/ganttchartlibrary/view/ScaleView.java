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

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;

/**
 * The time scale behind the bars, the full height of the chart: one day column per step from
 * minDate, nx columns each dx pixels wide, weekends shaded, and lines at today and at each
 * milestone's deadline, the same columns that CalendarView labels above it.
 */
public class ScaleView extends View {
    private List<Milestone> milestones;
    private DateTime minDate;
    private int nx, dx;
    private Paint mLinePaint = new Paint();
    private Paint mDayOffPaint = new Paint();
    private Paint mTodayPaint = new Paint();
    private Paint mMilestonePaint = new Paint();

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scale = getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.LTGRAY);
        mDayOffPaint.setColor(ContextCompat.getColor(context, R.color.scale_dayoff));
        mTodayPaint.setColor(ContextCompat.getColor(context, R.color.today_line));
        mTodayPaint.setStrokeWidth(scale * 3.3333333f);
        mMilestonePaint.setColor(ContextCompat.getColor(context, R.color.milestone_line));
        mMilestonePaint.setStrokeWidth(scale * 3.3333333f);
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
        canvas.drawColor(Color.WHITE);
        int height = getHeight();
        List<DateTime> deadlines = new ArrayList<DateTime>();
        if (milestones != null) {
            for (Milestone milestone : milestones) {
                deadlines.add(DateTime.parse(milestone.getDeadline(), DateTimeFormat.forPattern(GanttChartConstants.DATE_FORMAT_yyyy_MM_dd)));
            }
        }
        DateTimeComparator dateOnly = DateTimeComparator.getDateOnlyInstance();
        DateTime day = minDate;
        for (int i = 0; i < nx; i++) {
            if (day.getDayOfWeek() >= DateTimeConstants.SATURDAY) {
                canvas.drawRect(dx * i, 0, dx * (i + 1), height, mDayOffPaint);
            }
            canvas.drawLine(dx * i, 0, dx * i, height, mLinePaint);
            if (dateOnly.compare(DateTime.now(), day) == 0) {
                canvas.drawLine(dx * i, 0, dx * i, height, mTodayPaint);
            }
            for (DateTime deadline : deadlines) {
                if (dateOnly.compare(deadline, day) == 0) {
                    canvas.drawLine(dx * i, 0, dx * i, height, mMilestonePaint);
                }
            }
            day = day.plusDays(1);
        }
    }
}
