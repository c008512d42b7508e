// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.data;

/**
 * A bar: a single value, or a stack of values (yVals) whose sum is its y. In a stack, positive
 * values pile up from zero and negative ones down from zero, in array order.
 */
public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        yVals = null;
    }

    public BarEntry(float x, float[] yVals) {
        super(x, sum(yVals));
        this.yVals = yVals;
    }

    private static float sum(float[] values) {
        float sum = 0;
        for (float value : values) {
            sum += value;
        }
        return sum;
    }

    /** The stacked values, or null for a single-value bar. */
    public float[] getYVals() {
        return yVals;
    }
}
