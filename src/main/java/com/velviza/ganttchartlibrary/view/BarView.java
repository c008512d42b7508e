package com.velviza.ganttchartlibrary.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velviza.ganttchartlibrary.R;
import com.velviza.ganttchartlibrary.model.Task;
import com.velviza.ganttchartlibrary.utils.GanttChartConstants;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;

/**
 * One row of the chart, dy pixels high, on the same day columns as ScaleView: a bar from the
 * task's start day to its end day (cut at maxDate), or a diamond on the end day for a milestone,
 * with the title after it. The bar's colour follows the task's status when asked to, else its
 * type.
 */
public class BarView extends View {
    private String type;
    private DateTime minDate, maxDate;
    private int dx, dy;
    private boolean showStatus;
    private Task task;
    private Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarView(AppCompatActivity context, String type) {
        super(context);
        this.type = type;
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public void setRange(DateTime minDate, DateTime maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    public void setDimen(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public void setTaskAndStatus(boolean showStatus, Task task) {
        this.showStatus = showStatus;
        this.task = task;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        DateTime start = DateTime.parse(task.getStartDate(), DateTimeFormat.forPattern(GanttChartConstants.DATE_FORMAT_yyyy_MM_dd));
        DateTime end = DateTime.parse(task.getEndDate(), DateTimeFormat.forPattern(GanttChartConstants.DATE_FORMAT_yyyy_MM_dd));
        float left = Days.daysBetween(minDate, start).getDays() * dx;
        float right = Math.min(Days.daysBetween(minDate, end).getDays() + 1, Days.daysBetween(minDate, maxDate).getDays() + 1) * dx;
        float pad = dy / 4f;
        mBarPaint.setColor(ContextCompat.getColor(getContext(), getColorId()));
        if ("MILESTONE".equals(type)) {
            float cx = right - dx / 2f, half = dy / 2f - pad;
            Path diamond = new Path();
            diamond.moveTo(cx, pad);
            diamond.lineTo(cx + half, dy / 2f);
            diamond.lineTo(cx, dy - pad);
            diamond.lineTo(cx - half, dy / 2f);
            diamond.close();
            canvas.drawPath(diamond, mBarPaint);
            right = cx + half;
        } else {
            canvas.drawRect(left, pad, right, dy - pad, mBarPaint);
        }
        canvas.drawText(task.getTitle(), right + dx / 2f, dy / 2f - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
    }

    private int getColorId() {
        if ("MILESTONE".equals(type)) {
            return R.color.milestone_line;
        }
        if (showStatus) {
            String status = task.getStatus();
            if (GanttChartConstants.GANTT_STATUS_ONTRACK.equals(status)) {
                return R.color.gantt_status_ontrack;
            } else if (GanttChartConstants.GANTT_STATUS_DELAYED.equals(status)) {
                return R.color.gantt_status_delayed;
            } else if (GanttChartConstants.GANTT_STATUS_BEFORETIME.equals(status)) {
                return R.color.gantt_status_beforetime;
            } else if (GanttChartConstants.GANTT_STATUS_ONHOLD.equals(status)) {
                return R.color.gantt_status_onhold;
            } else if (GanttChartConstants.GANTT_STATUS_COMPLETED.equals(status)) {
                return R.color.gantt_status_completed;
            } else if (GanttChartConstants.GANTT_STATUS_CANCELLED.equals(status)) {
                return R.color.gantt_status_cancelled;
            }
        }
        return "PROJECT".equals(type) ? R.color.gantt_bar_project : R.color.gantt_bar_task;
    }
}
