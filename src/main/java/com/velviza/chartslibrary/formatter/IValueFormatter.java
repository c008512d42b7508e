// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.formatter;

import com.velviza.chartslibrary.data.Entry;
import com.velviza.chartslibrary.utils.ViewPortHandler;

/**
 * Turns a bar's value (or a stack segment's value) into the text drawn at the bar.
 */
public interface IValueFormatter {
    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
