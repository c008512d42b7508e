// Stand-in for the outside bar-chart library the app uses as com.velviza.chartslibrary; own code written from the app's calls.
package com.velviza.chartslibrary.components;

import android.graphics.DashPathEffect;

import java.util.List;

/**
 * The legend under the chart: one coloured form and label per stack label of a stacked data set
 * or per data set otherwise, or the entries given to setCustom. Entries are laid out in rows that
 * wrap at the chart's width.
 */
public class Legend extends ComponentBase {
    public enum LegendForm {
        NONE, SQUARE
    }

    public enum LegendHorizontalAlignment {
        LEFT, CENTER, RIGHT
    }

    public enum LegendVerticalAlignment {
        BOTTOM
    }

    public enum LegendOrientation {
        HORIZONTAL
    }

    public LegendForm form = LegendForm.SQUARE;
    public float formSize = 8f;
    public float formLineWidth = 3f;
    public DashPathEffect formLineDashEffect;
    public float formToTextSpace = 5f;
    public float xEntrySpace = 6f;
    public LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.LEFT;
    public LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    public LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    /** Inside: drawn over the bottom of the bars' area instead of in a space of its own. */
    public boolean drawInside;
    public List<LegendEntry> custom;

    public LegendForm getForm() {
        return form;
    }

    public float getFormSize() {
        return formSize;
    }

    public float getFormLineWidth() {
        return formLineWidth;
    }

    public DashPathEffect getFormLineDashEffect() {
        return formLineDashEffect;
    }

    /** These entries are shown instead of the ones worked out from the data. */
    public void setCustom(List<LegendEntry> entries) {
        custom = entries;
    }

    public void setDrawInside(boolean drawInside) {
        this.drawInside = drawInside;
    }

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public void setFormToTextSpace(float space) {
        formToTextSpace = space;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) {
        horizontalAlignment = alignment;
    }

    public void setVerticalAlignment(LegendVerticalAlignment alignment) {
        verticalAlignment = alignment;
    }

    public void setOrientation(LegendOrientation orientation) {
        this.orientation = orientation;
    }
}
