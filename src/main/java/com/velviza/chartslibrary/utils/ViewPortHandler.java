// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.utils;

import android.graphics.RectF;

/**
 * The chart's drawing area: the rectangle in pixels that the bars fill, inside the axis labels
 * and the legend.
 */
public class ViewPortHandler {
    public final RectF contentRect = new RectF();
}
