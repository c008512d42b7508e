// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.interfaces.datasets;

import com.velviza.chartslibrary.data.Entry;

/**
 * A data set of entries of type T; whether its value labels and entry icons are drawn.
 */
public interface IDataSet<T extends Entry> {
    boolean isDrawIconsEnabled();

    void setDrawIcons(boolean enabled);

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);
}
