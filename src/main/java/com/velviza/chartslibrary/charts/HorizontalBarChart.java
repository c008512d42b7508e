// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A bar chart whose bars grow from left to right: the categories run up the left (or right) side,
 * the first one at the bottom, and the value axes lie along the top (left axis) and the bottom
 * (right axis).
 */
public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontal = true;
    }
}
