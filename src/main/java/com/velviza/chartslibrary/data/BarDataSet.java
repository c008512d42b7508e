// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.data;

import android.graphics.Color;

import com.velviza.chartslibrary.components.YAxis;
import com.velviza.chartslibrary.formatter.IValueFormatter;
import com.velviza.chartslibrary.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The bars of one series, with their colours, stack labels and value-label settings. The chart
 * reads the public fields when it draws.
 */
public class BarDataSet implements IBarDataSet {
    public static final int DEFAULT_COLOR = Color.rgb(140, 234, 255);

    public final List<BarEntry> entries;
    public final String label;
    public List<Integer> colors = new ArrayList<>();
    public String[] stackLabels = new String[0];
    public IValueFormatter valueFormatter;
    public float valueTextSize = 10f;
    public int valueTextColor = Color.BLACK;
    public float barBorderWidth;
    public boolean drawValues = true;
    public boolean drawIcons = true;
    public YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
        colors.add(DEFAULT_COLOR);
    }

    /**
     * The colour of bar (or stack segment) index: the colours repeat when there are fewer of them
     * than bars; an empty list gives the default colour.
     */
    public int getColor(int index) {
        return colors.isEmpty() ? DEFAULT_COLOR : colors.get(index % colors.size());
    }

    /** True when any bar is a stack; its segments then take the colours and stack labels by index. */
    public boolean isStacked() {
        for (BarEntry entry : entries) {
            if (entry.getYVals() != null) {
                return true;
            }
        }
        return false;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColors(int... colors) {
        this.colors = new ArrayList<>();
        for (int color : colors) {
            this.colors.add(color);
        }
    }

    public void setStackLabels(String[] stackLabels) {
        this.stackLabels = stackLabels;
    }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) {
        this.axisDependency = axisDependency;
    }

    public void setBarBorderWidth(float width) {
        barBorderWidth = width;
    }

    @Override
    public float getBarBorderWidth() {
        return barBorderWidth;
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    @Override
    public boolean isDrawIconsEnabled() {
        return drawIcons;
    }

    @Override
    public void setDrawIcons(boolean enabled) {
        drawIcons = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }
}
