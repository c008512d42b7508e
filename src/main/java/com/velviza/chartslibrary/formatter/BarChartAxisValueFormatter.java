// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.formatter;

import com.velviza.chartslibrary.components.AxisBase;

/**
 * Category labels: the label at x is labels[(int) x]; positions outside the array get none.
 */
public class BarChartAxisValueFormatter implements IAxisValueFormatter {
    private final String[] labels;

    public BarChartAxisValueFormatter(String[] labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) value;
        return index >= 0 && index < labels.length && labels[index] != null ? labels[index] : "";
    }
}
