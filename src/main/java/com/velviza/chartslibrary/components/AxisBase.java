// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.components;

import com.velviza.chartslibrary.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Settings shared by the x axis and the value axes: grid lines, axis line, how many labels and at
 * what spacing, and the formatter that turns a label value into text.
 */
public class AxisBase extends ComponentBase {
    public boolean drawGridLines = true;
    public boolean drawAxisLine = true;
    public int labelCount = 6;
    public boolean forceLabels;
    public float granularity;
    public IAxisValueFormatter valueFormatter;

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /**
     * With force, exactly count labels are spread evenly from the lowest to the highest value;
     * otherwise count is only a guide for a rounded label step.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * The values between min and max that get a label (and a grid line). The step is the range
     * divided by the label count, rounded to the nearest 1, 2, 5 or 10 times a power of ten and never
     * below the granularity; labels sit on whole multiples of the step.
     */
    public float[] labelValues(float min, float max) {
        int count = Math.max(labelCount, 2);
        double range = max - min;
        if (range <= 0) {
            return new float[]{min};
        }
        if (forceLabels) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = (float) (min + range * i / (count - 1));
            }
            return values;
        }
        double raw = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double ratio = raw / magnitude;
        double step = (ratio < 1.5 ? 1 : ratio < 3 ? 2 : ratio < 7 ? 5 : 10) * magnitude;
        step = Math.max(step, granularity);
        long first = (long) Math.ceil(min / step - 1e-6);
        long last = (long) Math.floor(max / step + 1e-6);
        float[] values = new float[(int) Math.max(0, last - first + 1)];
        for (int i = 0; i < values.length; i++) {
            values[i] = (float) ((first + i) * step);
        }
        return values;
    }

    /**
     * The text of the label at value: from the formatter when one is set, else the number with up
     * to two decimals.
     */
    public String label(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return new DecimalFormat("#,##0.##").format(value);
    }
}
