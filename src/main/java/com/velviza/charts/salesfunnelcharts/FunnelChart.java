/*
 * Draws a sales funnel: each data item becomes a coloured horizontal band whose height is its
 * share of the total, and the bands are stacked down from the top. Two white side masks are then
 * painted over the stack to cut it into a funnel outline. setData stores the items and their
 * colours and requests a redraw. onDraw reads the width and height that onMeasure stored, so it
 * relies on measurement having run first. Each draw also rebuilds the legends list from the item
 * labels.
 */
package com.velviza.charts.salesfunnelcharts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.velviza.apputil.AppCommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class FunnelChart extends View {
    int width;

    int height;

    List<FunnelChartData> data;

    /**
     * Holds the labels of the items in the order they were last drawn; createLegendsList rebuilds
     * it on each draw.
     */
    List<String> legends = new ArrayList();

    /**
     * Each entry is the colour of the data item at the same index, so it must have at least as
     * many entries as data or onDraw throws IndexOutOfBoundsException.
     */
    List<Integer> color_code_list = new ArrayList<>();

    public FunnelChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean isDraw = false;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int minw = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        int minh = getPaddingTop() + getPaddingBottom() + getSuggestedMinimumHeight();
        // Takes the full size the spec offers, whatever its mode, but never less than padding plus
        // the suggested minimum.
        width = Math.max(minw, MeasureSpec.getSize(widthMeasureSpec));
        height = Math.max(minh, MeasureSpec.getSize(heightMeasureSpec));
        Log.e("height", height + "    " + MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A 50-pixel margin: bands span x from 50 to wt and start at y 50, and ht is the height
        // the bands share.
        int ht = height - 50;
        int wt = width - 50;

        final RectF rectF = new RectF(50, 50, width, height);

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);

        if (data != null) {
            float totals = getTotal();
            float currentWidth = 50;
            int key = 0;
            while (key < data.size()) {
                Random rand = new Random();
                paint.setColor(color_code_list.get(key));
                // The share is truncated to a whole percent and then scaled with integer
                // arithmetic; with ht 450, value 30 and total 90 the share is 33 and the band is
                // 450*33/100 = 148 pixels, so truncation can leave the stack short of the bottom.
                int percentage = (int) (data.get(key).getPyramid_value() * 100 / totals);
                float itemwidth = (ht * percentage) / 100;
                RectF mRect = new RectF(50, currentWidth, wt, currentWidth + itemwidth);
                canvas.drawRect(mRect, paint);
                // Moves the next band's top edge to this band's bottom, so bands stack downward in
                // list order.
                currentWidth += itemwidth;
                createLegendsList(key);
                key++;
            }
        }

        // Two contours, one per side, each running from a top corner in to a quarter of the width
        // at mid-height and then straight down; with width 450 (wt 400) the neck spans x 125 to
        // 325, giving a funnel over the bottom half.
        Path path = new Path();
        path.reset();
        path.moveTo(50,50);
        path.lineTo(wt /4 + 25, ht/2 +50);
        path.lineTo(wt /4 + 25, ht +50);
        path.lineTo(50, ht +50);
        path.moveTo(wt, 50);
        path.lineTo(wt - wt/4 + 25, ht/2 + 50);
        path.lineTo(wt - wt/4 + 25, ht + 50);
        path.lineTo(wt, ht + 50);
        // close() ends only the right contour, but a filled path treats the open left contour as
        // closed too, so both side masks are filled.
        path.close();
        paint.setColor(Color.WHITE);
        canvas.save();
        canvas.clipPath(path);
        canvas.drawPath(path,paint);
        canvas.restore();
    }

    /**
     * Sums every item's value and returns it rounded to two decimals through a formatted string,
     * so a sum of 33.456 becomes 33.46; the result is the divisor for each band's percentage.
     */
    private float getTotal() {
        float mvalues = 0;
        String mstr;
        float m;
        Log.e("data string", "" + data.size());
        for (int i = 0; i < data.size(); i++) {
            mvalues += data.get(i).getPyramid_value();
        }
        mstr = String.valueOf(mvalues);
        Double dval = Double.parseDouble(mstr);
        AppCommonUtil.convertExponentialToBigDecimalString(dval);
        m = Float.parseFloat(mstr);
        // Formatting with Locale.US keeps a dot decimal separator, which Float.parseFloat reads.
        mvalues = Float.parseFloat(String.format(Locale.US, "%.2f", m));

        return mvalues;
    }

    /**
     * Keeps the given lists by reference and schedules onDraw, so later changes to them also show
     * on the next redraw.
     */
    public void setData(List<FunnelChartData> data, List<Integer> color_code_list) {
        this.data = data;
        this.color_code_list = color_code_list;
        invalidate();
    }

    protected void createLegendsList(int key) {
        // The first item of a draw starts a new list, so repeated draws replace the labels instead
        // of appending duplicates.
        if (key == 0) {
            legends = new ArrayList<String>();
        }
        legends.add(data.get(key).getPyramidLabel());
    }

    /**
     * Only the base View state is saved; the data and colours have to be supplied again through
     * setData after the view is recreated.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }
}
