// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.interfaces.datasets;

import com.velviza.chartslibrary.data.BarEntry;

/**
 * A data set of bars.
 */
public interface IBarDataSet extends IDataSet<BarEntry> {
    /** Width in dp of the black outline drawn round each bar; 0 draws none. */
    float getBarBorderWidth();
}
