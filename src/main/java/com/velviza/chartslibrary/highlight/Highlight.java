// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.highlight;

import com.velviza.chartslibrary.data.Entry;

/**
 * The bar a tap selected: its entry, the index of its data set and, for a stacked bar, the index
 * of the tapped segment in getYVals() (-1 for a single-value bar or a whole-bar highlight).
 */
public class Highlight {
    public final Entry entry;
    public final int dataSetIndex;
    private final int stackIndex;

    public Highlight(Entry entry, int dataSetIndex, int stackIndex) {
        this.entry = entry;
        this.dataSetIndex = dataSetIndex;
        this.stackIndex = stackIndex;
    }

    public int getStackIndex() {
        return stackIndex;
    }
}
