// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.data;

import com.velviza.chartslibrary.formatter.IValueFormatter;
import com.velviza.chartslibrary.interfaces.datasets.IBarDataSet;

import java.util.Collections;
import java.util.List;

/**
 * All the data sets of a bar chart, the bar width (in x units, 1 being the distance between two
 * categories) and whether a tap may highlight a bar. The value-label setters apply to every set.
 */
public class BarData {
    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;
    private boolean highlightEnabled = true;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public BarData(IBarDataSet dataSet) {
        this(Collections.singletonList(dataSet));
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        for (IBarDataSet set : dataSets) {
            ((BarDataSet) set).valueFormatter = formatter;
        }
    }

    public void setValueTextColor(int color) {
        for (IBarDataSet set : dataSets) {
            ((BarDataSet) set).valueTextColor = color;
        }
    }

    public void setValueTextSize(float size) {
        for (IBarDataSet set : dataSets) {
            ((BarDataSet) set).valueTextSize = size;
        }
    }
}
