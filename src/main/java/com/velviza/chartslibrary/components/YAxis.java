// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.components;

/**
 * A value axis. The left one is on the left of a vertical bar chart and on top of a horizontal
 * one; the right one is on the right, or at the bottom. Bars are measured on the left axis; both
 * work out their range from all the data with their own settings.
 */
public class YAxis extends AxisBase {
    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    public enum AxisDependency {
        LEFT
    }

    public float axisMinimum = Float.NaN;
    public float spaceTop = 10f;
    public boolean drawZeroLine;
    public YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    /** The range worked out by calculate. */
    public float min, max = 1f;

    public void setAxisMinimum(float axisMinimum) {
        this.axisMinimum = axisMinimum;
    }

    /** Space above the highest value (and below a negative lowest one), in percent of the range. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public void setDrawZeroLine(boolean drawZeroLine) {
        this.drawZeroLine = drawZeroLine;
    }

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    /**
     * Sets min and max from the lowest and highest bar ends. Without a set minimum the range always
     * holds zero, where the bars start.
     */
    public void calculate(float dataMin, float dataMax) {
        boolean autoMin = Float.isNaN(axisMinimum);
        min = autoMin ? Math.min(0f, dataMin) : axisMinimum;
        float top = Math.max(dataMax, 0f);
        if (top <= min) {
            top = min + 1f;
        }
        float space = (top - min) * spaceTop / 100f;
        max = top + space;
        if (autoMin && min < 0) {
            min -= space;
        }
    }
}
