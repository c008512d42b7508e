// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.listener;

import com.velviza.chartslibrary.data.Entry;
import com.velviza.chartslibrary.highlight.Highlight;

/**
 * Told when a tap selects a bar, or a tap beside the bars clears the selection.
 */
public interface OnChartValueSelectedListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
