// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.utils;

/**
 * Colour sets for data sets.
 */
public class ColorTemplate {
    /** Colours of the pipeline charts' bars, repeated when there are more bars. */
    public static final int[] PIPELINE_COLORS = {
            0xFF315FBB, 0xFF4787FD, 0xFF6EBF6E, 0xFFF0AD4E, 0xFFD9534F, 0xFF5BC0DE
    };
}
