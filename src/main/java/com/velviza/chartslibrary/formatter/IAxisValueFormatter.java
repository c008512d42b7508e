// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.formatter;

import com.velviza.chartslibrary.components.AxisBase;

/**
 * Turns the value at an axis label into the label's text.
 */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
