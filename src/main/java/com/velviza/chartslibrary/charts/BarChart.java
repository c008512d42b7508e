// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.charts;

import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velviza.chartslibrary.components.AxisBase;
import com.velviza.chartslibrary.components.ComponentBase;
import com.velviza.chartslibrary.components.Legend;
import com.velviza.chartslibrary.components.LegendEntry;
import com.velviza.chartslibrary.components.XAxis;
import com.velviza.chartslibrary.components.YAxis;
import com.velviza.chartslibrary.data.BarData;
import com.velviza.chartslibrary.data.BarDataSet;
import com.velviza.chartslibrary.data.BarEntry;
import com.velviza.chartslibrary.data.Entry;
import com.velviza.chartslibrary.highlight.Highlight;
import com.velviza.chartslibrary.interfaces.datasets.IBarDataSet;
import com.velviza.chartslibrary.listener.OnChartValueSelectedListener;
import com.velviza.chartslibrary.utils.MPPointF;
import com.velviza.chartslibrary.utils.ViewPortHandler;

import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A bar chart view. It draws the bars of its data sets, single-value or stacked (positive parts up
 * from zero, negative ones down), one per category x, measured on the left value axis; the
 * category labels come from the x axis' formatter and the value labels from the value axes'
 * formatters. Value labels are drawn at the bars, the legend below. A tap on a bar highlights it
 * and reports the entry and its Highlight (with the tapped stack segment) to the listener; a tap
 * beside the bars clears the highlight and reports nothing selected.
 */
public class BarChart extends View {
    /** Sides of the drawing area, for axis lines and labels. */
    private static final int LEFT = 0, TOP = 1, RIGHT = 2, BOTTOM = 3;

    /** Set by HorizontalBarChart: categories run upwards and values to the right. */
    protected boolean horizontal;

    private BarData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ComponentBase description = new ComponentBase();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private boolean drawBarShadow, drawBorders, drawGridBackground, drawValueAboveBar = true;
    private boolean fitBars, highlightFullBar, pinchZoom, autoScaleMinMax;
    private int maxVisibleValueCount = 100;
    private String currencyCode;
    /** Animation progress: the share of bars shown (x) and of their length (y). */
    private float phaseX = 1f, phaseY = 1f;
    private float xMin, xMax;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarData getData() {
        return data;
    }

    public void setData(BarData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    /** The chart works its ranges out on every draw, so a redraw takes in changed data. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    /** The description text's switch; the chart is given no description text. */
    public ComponentBase getDescription() {
        return description;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Draws a light grey bar over each bar's whole category band. */
    public void setDrawBarShadow(boolean drawBarShadow) {
        this.drawBarShadow = drawBarShadow;
    }

    public void setDrawBorders(boolean drawBorders) {
        this.drawBorders = drawBorders;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    /** Single-value bars get their value label beyond the bar's end instead of inside it. */
    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
    }

    /** Value labels are drawn only for data sets with fewer entries than count. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** The category range ends half a bar beyond the outer bars instead of half a category. */
    public void setFitBars(boolean fitBars) {
        this.fitBars = fitBars;
    }

    /** A tap on a stacked bar then selects the whole bar (stack index -1). */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    public boolean isAutoScaleMinMaxEnabled() {
        return autoScaleMinMax;
    }

    /** Put before the value labels that no value formatter writes. */
    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /** The chart is never zoomed, so its whole category range is visible. */
    public float getLowestVisibleX() {
        prepare();
        return xMin;
    }

    public float getHighestVisibleX() {
        prepare();
        return xMax;
    }

    /** Sets bounds to the pixel rectangle of the whole bar of entry. */
    public void getBarBounds(BarEntry entry, RectF bounds) {
        if (!prepare()) {
            bounds.setEmpty();
            return;
        }
        float low = 0, high = 0;
        for (float[] part : parts(entry)) {
            low = Math.min(low, Math.min(part[0], part[1]));
            high = Math.max(high, Math.max(part[0], part[1]));
        }
        barRect(entry.getX(), low, high, bounds);
    }

    /** The pixel point of the entry's category and value; give it back with recycleInstance. */
    public MPPointF getPosition(Entry entry, YAxis.AxisDependency axis) {
        prepare();
        float category = categoryPos(entry.getX());
        float value = valuePos(axisLeft, entry.getY());
        return horizontal ? MPPointF.getInstance(value, category) : MPPointF.getInstance(category, value);
    }

    public void animateX(int durationMillis) {
        animatePhase(true, durationMillis);
    }

    public void animateY(int durationMillis) {
        animatePhase(false, durationMillis);
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        animatePhase(true, durationMillisX);
        animatePhase(false, durationMillisY);
    }

    private void animatePhase(final boolean x, int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    phaseX = (float) animation.getAnimatedValue();
                } else {
                    phaseY = (float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Saves the chart as a JPEG of the given quality (0-100) to the device's pictures; false when
     * it could not be saved.
     */
    public boolean saveToGallery(String fileName, int quality) {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        draw(canvas);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, fileName);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            Uri uri = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = getContext().getContentResolver().openOutputStream(uri);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            select(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * A tap inside the bars' area selects the bar whose category is nearest, if it is less than
     * half a category away, and in a stack the segment at the tapped value (or the nearest one
     * that is not empty). Nothing happens while the data's highlighting is off.
     */
    private void select(float px, float py) {
        if (!prepare() || !data.isHighlightEnabled()) {
            return;
        }
        RectF content = viewPortHandler.contentRect;
        Highlight found = null;
        if (content.contains(px, py)) {
            float x = xMin + (horizontal ? content.bottom - py : px - content.left)
                    / (horizontal ? content.height() : content.width()) * (xMax - xMin);
            float y = axisLeft.min + (horizontal ? px - content.left : content.bottom - py)
                    / (horizontal ? content.width() : content.height()) * (axisLeft.max - axisLeft.min);
            float nearest = 0.5f;
            List<IBarDataSet> sets = data.getDataSets();
            for (int i = 0; i < sets.size(); i++) {
                for (BarEntry entry : ((BarDataSet) sets.get(i)).entries) {
                    if (Math.abs(entry.getX() - x) < nearest) {
                        nearest = Math.abs(entry.getX() - x);
                        found = new Highlight(entry, i, stackIndex(entry, y));
                    }
                }
            }
        }
        highlight = found;
        invalidate();
        if (listener != null) {
            if (found != null) {
                listener.onValueSelected(found.entry, found);
            } else {
                listener.onNothingSelected();
            }
        }
    }

    private int stackIndex(BarEntry entry, float y) {
        if (entry.getYVals() == null || highlightFullBar) {
            return -1;
        }
        float[][] parts = parts(entry);
        int index = 0;
        float nearest = Float.MAX_VALUE;
        for (int k = 0; k < parts.length; k++) {
            float low = Math.min(parts[k][0], parts[k][1]);
            float high = Math.max(parts[k][0], parts[k][1]);
            float distance = y < low ? low - y : y > high ? y - high : 0;
            if (high > low && distance < nearest) {
                nearest = distance;
                index = k;
            }
        }
        return index;
    }

    /** The value ranges {from, to} of a bar's parts: one for a single value, one per stack value. */
    private static float[][] parts(BarEntry entry) {
        float[] values = entry.getYVals();
        if (values == null) {
            return new float[][]{{0f, entry.getY()}};
        }
        float[][] parts = new float[values.length][];
        float positive = 0, negative = 0;
        for (int k = 0; k < values.length; k++) {
            if (values[k] >= 0) {
                parts[k] = new float[]{positive, positive + values[k]};
                positive += values[k];
            } else {
                parts[k] = new float[]{negative, negative + values[k]};
                negative += values[k];
            }
        }
        return parts;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Works out the category range, both value axes' ranges and the bars' area for the current
     * size, leaving room for the legend and the labels of the enabled axes; false when there is
     * nothing to draw.
     */
    private boolean prepare() {
        if (data == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float low = Float.MAX_VALUE, high = -Float.MAX_VALUE, valueLow = 0, valueHigh = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry entry : ((BarDataSet) set).entries) {
                low = Math.min(low, entry.getX());
                high = Math.max(high, entry.getX());
                for (float[] part : parts(entry)) {
                    valueLow = Math.min(valueLow, part[1]);
                    valueHigh = Math.max(valueHigh, part[1]);
                }
            }
        }
        if (low > high) {
            return false;
        }
        float pad = fitBars ? data.getBarWidth() / 2f : 0.5f;
        xMin = low - pad;
        xMax = high + pad;
        axisLeft.calculate(valueLow, valueHigh);
        axisRight.calculate(valueLow, valueHigh);
        RectF content = viewPortHandler.contentRect;
        content.set(dp(8), dp(8), getWidth() - dp(8), getHeight() - dp(8));
        if (legend.enabled && !legend.drawInside) {
            float height = drawLegend(null);
            if (height > 0) {
                content.bottom -= height + dp(4);
            }
        }
        reserve(xAxis, xSide(), xAxis.labelValues(xMin, xMax));
        reserve(axisLeft, horizontal ? TOP : LEFT, axisLeft.labelValues(axisLeft.min, axisLeft.max));
        reserve(axisRight, horizontal ? BOTTOM : RIGHT, axisRight.labelValues(axisRight.min, axisRight.max));
        return content.width() > 0 && content.height() > 0;
    }

    private int xSide() {
        boolean low = xAxis.position == XAxis.XAxisPosition.BOTTOM;
        return horizontal ? (low ? LEFT : RIGHT) : (low ? BOTTOM : TOP);
    }

    /** Narrows the bars' area on side by the size of the axis' labels. */
    private void reserve(AxisBase axis, int side, float[] values) {
        if (!axis.enabled) {
            return;
        }
        textPaint.setTextSize(dp(axis.textSize));
        float size = textPaint.descent() - textPaint.ascent();
        if (side == LEFT || side == RIGHT) {
            size = 0;
            for (float value : values) {
                size = Math.max(size, textPaint.measureText(axis.label(value)));
            }
        }
        size += dp(4);
        RectF content = viewPortHandler.contentRect;
        if (side == LEFT) {
            content.left += size;
        } else if (side == TOP) {
            content.top += size;
        } else if (side == RIGHT) {
            content.right -= size;
        } else {
            content.bottom -= size;
        }
    }

    /** Pixel position of category x along the category direction. */
    private float categoryPos(float x) {
        RectF content = viewPortHandler.contentRect;
        float share = (x - xMin) / (xMax - xMin);
        return horizontal ? content.bottom - share * content.height() : content.left + share * content.width();
    }

    /** Pixel position of value y of axis along the value direction. */
    private float valuePos(YAxis axis, float y) {
        RectF content = viewPortHandler.contentRect;
        float share = (y - axis.min) / (axis.max - axis.min);
        return horizontal ? content.left + share * content.width() : content.bottom - share * content.height();
    }

    /** Sets out to the pixel rectangle of the bar at category x from value from to value to. */
    private void barRect(float x, float from, float to, RectF out) {
        float half = data.getBarWidth() / 2f;
        float c1 = categoryPos(x - half), c2 = categoryPos(x + half);
        float v1 = valuePos(axisLeft, from), v2 = valuePos(axisLeft, to);
        if (horizontal) {
            out.set(Math.min(v1, v2), Math.min(c1, c2), Math.max(v1, v2), Math.max(c1, c2));
        } else {
            out.set(Math.min(c1, c2), Math.min(v1, v2), Math.max(c1, c2), Math.max(v1, v2));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepare()) {
            return;
        }
        RectF content = viewPortHandler.contentRect;
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawAxis(canvas, xAxis, xSide(), xAxis.labelValues(xMin, xMax), null);
        drawAxis(canvas, axisLeft, horizontal ? TOP : LEFT, axisLeft.labelValues(axisLeft.min, axisLeft.max), axisLeft);
        drawAxis(canvas, axisRight, horizontal ? BOTTOM : RIGHT, axisRight.labelValues(axisRight.min, axisRight.max), axisRight);
        drawBars(canvas);
        drawValues(canvas);
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
        }
        if (legend.enabled) {
            drawLegend(canvas);
        }
    }

    /**
     * Draws an enabled axis on side: its grid lines and labels at values (categories when
     * valueAxis is null, else values of valueAxis), its zero line and its axis line.
     */
    private void drawAxis(Canvas canvas, AxisBase axis, int side, float[] values, YAxis valueAxis) {
        if (!axis.enabled) {
            return;
        }
        RectF content = viewPortHandler.contentRect;
        boolean across = side == LEFT || side == RIGHT;
        paint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(dp(axis.textSize));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(side == LEFT ? Paint.Align.RIGHT : side == RIGHT ? Paint.Align.LEFT : Paint.Align.CENTER);
        float middle = (textPaint.ascent() + textPaint.descent()) / 2f;
        for (float value : values) {
            float p = valueAxis == null ? categoryPos(value) : valuePos(valueAxis, value);
            if (axis.drawGridLines) {
                paint.setStrokeWidth(dp(0.5f));
                paint.setColor(Color.LTGRAY);
                drawLine(canvas, across, p);
            }
            String label = axis.label(value);
            if (side == LEFT) {
                canvas.drawText(label, content.left - dp(4), p - middle, textPaint);
            } else if (side == RIGHT) {
                canvas.drawText(label, content.right + dp(4), p - middle, textPaint);
            } else if (side == TOP) {
                canvas.drawText(label, p, content.top - dp(4) - textPaint.descent(), textPaint);
            } else {
                canvas.drawText(label, p, content.bottom + dp(4) - textPaint.ascent(), textPaint);
            }
        }
        paint.setStrokeWidth(dp(1));
        paint.setColor(Color.DKGRAY);
        if (valueAxis != null && valueAxis.drawZeroLine) {
            drawLine(canvas, across, valuePos(valueAxis, 0f));
        }
        if (axis.drawAxisLine) {
            float left = side == RIGHT ? content.right : content.left;
            float top = side == BOTTOM ? content.bottom : content.top;
            float right = side == LEFT ? content.left : content.right;
            float bottom = side == TOP ? content.top : content.bottom;
            canvas.drawLine(left, top, right, bottom, paint);
        }
    }

    /** A line through the bars' area at p: horizontal when across, else vertical. */
    private void drawLine(Canvas canvas, boolean across, float p) {
        RectF content = viewPortHandler.contentRect;
        if (across) {
            canvas.drawLine(content.left, p, content.right, p, paint);
        } else {
            canvas.drawLine(p, content.top, p, content.bottom, paint);
        }
    }

    /** The number of a set's bars shown at the current animation step. */
    private int shown(BarDataSet set) {
        return (int) Math.ceil(set.entries.size() * phaseX);
    }

    private void drawBars(Canvas canvas) {
        canvas.save();
        canvas.clipRect(viewPortHandler.contentRect);
        List<IBarDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            BarDataSet set = (BarDataSet) sets.get(i);
            for (int j = 0; j < shown(set); j++) {
                BarEntry entry = set.entries.get(j);
                if (drawBarShadow) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(Color.rgb(215, 215, 215));
                    barRect(entry.getX(), axisLeft.min, axisLeft.max, rect);
                    canvas.drawRect(rect, paint);
                }
                float[][] parts = parts(entry);
                for (int k = 0; k < parts.length; k++) {
                    barRect(entry.getX(), parts[k][0] * phaseY, parts[k][1] * phaseY, rect);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(set.getColor(entry.getYVals() != null ? k : j));
                    canvas.drawRect(rect, paint);
                    if (set.barBorderWidth > 0) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(dp(set.barBorderWidth));
                        paint.setColor(Color.BLACK);
                        canvas.drawRect(rect, paint);
                    }
                    if (highlight != null && data.isHighlightEnabled() && highlight.entry == entry
                            && highlight.dataSetIndex == i
                            && (highlight.getStackIndex() < 0 || highlight.getStackIndex() == k)) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(Color.argb(100, 0, 0, 0));
                        canvas.drawRect(rect, paint);
                    }
                }
            }
        }
        canvas.restore();
    }

    /**
     * Value labels: each stack segment's value in the middle of the segment; a single value beyond
     * the bar's end, or in its middle when values are not drawn above bars.
     */
    private void drawValues(Canvas canvas) {
        List<IBarDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            BarDataSet set = (BarDataSet) sets.get(i);
            if (!set.drawValues || set.entries.size() >= maxVisibleValueCount) {
                continue;
            }
            textPaint.setTextSize(dp(set.valueTextSize));
            textPaint.setColor(set.valueTextColor);
            float middle = (textPaint.ascent() + textPaint.descent()) / 2f;
            for (int j = 0; j < shown(set); j++) {
                BarEntry entry = set.entries.get(j);
                float[] values = entry.getYVals();
                float[][] parts = parts(entry);
                for (int k = 0; k < parts.length; k++) {
                    float value = values == null ? entry.getY() : values[k];
                    String text = set.valueFormatter != null
                            ? set.valueFormatter.getFormattedValue(value, entry, i, viewPortHandler)
                            : defaultValueLabel(value);
                    if (text == null || text.isEmpty()) {
                        continue;
                    }
                    barRect(entry.getX(), parts[k][0] * phaseY, parts[k][1] * phaseY, rect);
                    if (values != null || !drawValueAboveBar) {
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(text, rect.centerX(), rect.centerY() - middle, textPaint);
                    } else if (horizontal) {
                        textPaint.setTextAlign(value < 0 ? Paint.Align.RIGHT : Paint.Align.LEFT);
                        canvas.drawText(text, value < 0 ? rect.left - dp(3) : rect.right + dp(3),
                                rect.centerY() - middle, textPaint);
                    } else {
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(text, rect.centerX(), value < 0
                                ? rect.bottom + dp(3) - textPaint.ascent()
                                : rect.top - dp(3) - textPaint.descent(), textPaint);
                    }
                }
            }
        }
    }

    private String defaultValueLabel(float value) {
        String text = new DecimalFormat("#,##0.#").format(value);
        return currencyCode == null ? text : currencyCode + " " + text;
    }

    /** The legend's items: the custom ones, else per data set its stack labels when stacked, else its label. */
    private List<LegendEntry> legendEntries() {
        if (legend.custom != null) {
            return legend.custom;
        }
        List<LegendEntry> entries = new ArrayList<>();
        for (IBarDataSet s : data.getDataSets()) {
            BarDataSet set = (BarDataSet) s;
            int count = set.isStacked() ? set.stackLabels.length : 1;
            for (int k = 0; k < count; k++) {
                entries.add(new LegendEntry(set.isStacked() ? set.stackLabels[k] : set.label, legend.form,
                        legend.formSize, legend.formLineWidth, legend.formLineDashEffect, set.getColor(k)));
            }
        }
        return entries;
    }

    /**
     * Lays the legend's labelled items out in rows that wrap at the view's width, aligned as set,
     * at the bottom of the view (or of the bars' area when drawn inside), and draws them when
     * canvas is not null. Returns the legend's height.
     */
    private float drawLegend(Canvas canvas) {
        List<LegendEntry> items = new ArrayList<>();
        for (LegendEntry entry : legendEntries()) {
            if (entry.label != null && !entry.label.isEmpty()) {
                items.add(entry);
            }
        }
        textPaint.setTextSize(dp(legend.textSize));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.LEFT);
        float space = dp(legend.xEntrySpace), maxWidth = getWidth() - dp(16);
        List<Integer> rowStarts = new ArrayList<>();
        List<Float> rowWidths = new ArrayList<>();
        float[] widths = new float[items.size()];
        for (int i = 0; i < items.size(); i++) {
            LegendEntry entry = items.get(i);
            widths[i] = textPaint.measureText(entry.label) + (entry.form == Legend.LegendForm.NONE
                    ? 0 : dp(entry.formSize) + dp(legend.formToTextSpace));
            int last = rowWidths.size() - 1;
            if (last < 0 || rowWidths.get(last) + space + widths[i] > maxWidth) {
                rowStarts.add(i);
                rowWidths.add(widths[i]);
            } else {
                rowWidths.set(last, rowWidths.get(last) + space + widths[i]);
            }
        }
        float lineHeight = textPaint.descent() - textPaint.ascent();
        float height = rowStarts.size() * lineHeight;
        if (canvas == null) {
            return height;
        }
        float top = (legend.drawInside ? viewPortHandler.contentRect.bottom : getHeight() - dp(8)) - height;
        for (int row = 0; row < rowStarts.size(); row++) {
            float x = legend.horizontalAlignment == Legend.LegendHorizontalAlignment.LEFT ? dp(8)
                    : legend.horizontalAlignment == Legend.LegendHorizontalAlignment.CENTER
                    ? (getWidth() - rowWidths.get(row)) / 2f : getWidth() - dp(8) - rowWidths.get(row);
            float rowTop = top + row * lineHeight;
            int end = row + 1 < rowStarts.size() ? rowStarts.get(row + 1) : items.size();
            for (int i = rowStarts.get(row); i < end; i++) {
                LegendEntry entry = items.get(i);
                float start = x;
                if (entry.form != Legend.LegendForm.NONE) {
                    float size = dp(entry.formSize);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(entry.formColor);
                    canvas.drawRect(x, rowTop + (lineHeight - size) / 2f, x + size, rowTop + (lineHeight + size) / 2f, paint);
                    x += size + dp(legend.formToTextSpace);
                }
                canvas.drawText(entry.label, x, rowTop - textPaint.ascent(), textPaint);
                x = start + widths[i] + space;
            }
        }
        return height;
    }
}
