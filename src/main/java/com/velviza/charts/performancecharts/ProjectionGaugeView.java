package com.velviza.charts.performancecharts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second dial of the performance chart, drawn like AttainGaugeView. PerformanceChart puts it
 * at attain_gauge_view and sets the ATTAIN_ statics just before calling readAttrs, so its scale is
 * read from those.
 */
public class ProjectionGaugeView extends AttainGaugeView {

    public ProjectionGaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void readAttrs(Context context, AttributeSet attrs, int defStyle) {
        endValue = PerformanceChart.ATTAIN_END_VALUE;
        divisions = PerformanceChart.SCALE_DIVISIONS;
        subdivisions = PerformanceChart.SCALE_SUBDIVISIONS;
        rangeValues = PerformanceChart.ATTAIN_GAUGE_RANGE_VALUES.clone();
        rangeColors = PerformanceChart.ATTAIN_RANGE_COLORS.clone();
    }
}
