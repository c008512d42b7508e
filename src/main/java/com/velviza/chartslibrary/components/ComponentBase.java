// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.components;

/**
 * A part of a chart (axis, legend, description) that can be switched off and has a text size in
 * dp. The chart reads the public fields when it lays out and draws.
 */
public class ComponentBase {
    public boolean enabled = true;
    public float textSize = 10f;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
