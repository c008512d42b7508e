package com.velviza.charts.performancecharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * Half-circle dial of the performance chart: a scale from 0 to the end value with coloured bands,
 * SCALE_DIVISIONS labelled ticks each split into SCALE_SUBDIVISIONS, and a needle at the target
 * value, whose amount is written under the dial. PerformanceChart puts this view at
 * projection_gauge_view and sets the PROJECTION_ statics just before calling readAttrs, so the
 * scale is read from those; ProjectionGaugeView reads the ATTAIN_ ones.
 */
public class AttainGaugeView extends View {
    /** Written before every amount under the dial; set by PerformanceChart. */
    public static String currencySymbol;

    float endValue;
    int divisions;
    int subdivisions;
    float[] rangeValues;
    int[] rangeColors;
    private float targetValue;
    private String amtSymbol = "";
    private Paint paint;
    private Paint textPaint;
    private final RectF oval = new RectF();
    private final DecimalFormat numberFormat = new DecimalFormat("#,##0.##");

    public AttainGaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs, 0);
        init();
    }

    /**
     * Takes the end value, the divisions and the colour bands from PerformanceChart's statics; the
     * view has no attributes of its own in layouts.
     */
    public void readAttrs(Context context, AttributeSet attrs, int defStyle) {
        endValue = PerformanceChart.PROJECTION_END_VALUE;
        divisions = PerformanceChart.SCALE_DIVISIONS;
        subdivisions = PerformanceChart.SCALE_SUBDIVISIONS;
        rangeValues = PerformanceChart.PROJECTION_GAUGE_RANGE_VALUES.clone();
        rangeColors = PerformanceChart.PROJECTION_RANGE_COLORS.clone();
    }

    /** Makes the paints and redraws with the scale read last. */
    public void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        invalidate();
    }

    /** The unit suffix of the amounts (for example "K"), written after the needle's amount. */
    public void setAmtSymbol(String amtSymbol) {
        this.amtSymbol = amtSymbol;
        invalidate();
    }

    /** Moves the needle to value, in the dial's units; values beyond the ends stop at them. */
    public void setTargetValue(float value) {
        targetValue = value;
        invalidate();
    }

    /** As wide as it is let be, and as high as the half dial with the amount under it needs. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        float textSize = 12 * getResources().getDisplayMetrics().density;
        int height = Math.round(width / 2f + 3 * textSize) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float textSize = 12 * density;
        float outer = Math.min(width / 2f, height - 2.5f * textSize) - 4 * density;
        if (outer <= 0 || endValue <= 0) {
            return;
        }
        float band = outer * 0.15f;
        float radius = outer - band / 2f;
        float centerX = getPaddingLeft() + width / 2f;
        float centerY = getPaddingTop() + 4 * density + outer;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        // Colour bands, each from the previous range value up to its own.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(band);
        float from = 0;
        for (int i = 0; i < rangeValues.length && i < rangeColors.length; i++) {
            float to = Math.min(rangeValues[i], endValue);
            if (to > from) {
                paint.setColor(rangeColors[i]);
                canvas.drawArc(oval, 180 + 180 * from / endValue, 180 * (to - from) / endValue, false, paint);
                from = to;
            }
        }

        // Ticks: a long labelled one at every division, short ones between.
        textPaint.setTextSize(textSize * 0.8f);
        paint.setColor(Color.DKGRAY);
        int ticks = Math.max(divisions, 1) * Math.max(subdivisions, 1);
        for (int t = 0; t <= ticks; t++) {
            boolean major = t % Math.max(subdivisions, 1) == 0;
            double angle = Math.PI + Math.PI * t / ticks;
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            float inner = radius - band / 2f - (major ? band : band / 2f);
            paint.setStrokeWidth((major ? 2 : 1) * density);
            canvas.drawLine(centerX + cos * inner, centerY + sin * inner,
                    centerX + cos * (radius - band / 2f), centerY + sin * (radius - band / 2f), paint);
            if (major) {
                float labelRadius = inner - textSize * 1.2f;
                canvas.drawText(numberFormat.format(endValue * t / ticks), centerX + cos * labelRadius,
                        centerY + sin * labelRadius + textSize * 0.3f, textPaint);
            }
        }

        // Needle and hub.
        float value = Math.max(0, Math.min(targetValue, endValue));
        double angle = Math.PI + Math.PI * value / endValue;
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3 * density);
        canvas.drawLine(centerX, centerY, centerX + (float) Math.cos(angle) * radius * 0.6f,
                centerY + (float) Math.sin(angle) * radius * 0.6f, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(centerX, centerY, band / 3f, paint);

        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.BLACK);
        canvas.drawText(currencySymbol + numberFormat.format(targetValue) + " " + amtSymbol,
                centerX, centerY + band / 2f + 1.5f * textSize, textPaint);
        textPaint.setColor(Color.DKGRAY);
    }
}
