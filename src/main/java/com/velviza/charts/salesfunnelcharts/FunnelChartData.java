package com.velviza.charts.salesfunnelcharts;

/**
 * One band of the sales funnel: its label and its value.
 */
public class FunnelChartData {
	private final String pyramidLabel;
	private final float pyramid_value;

	public FunnelChartData(String pyramidLabel, float pyramid_value) {
		this.pyramidLabel = pyramidLabel;
		this.pyramid_value = pyramid_value;
	}

	public String getPyramidLabel() {
		return pyramidLabel;
	}

	public float getPyramid_value() {
		return pyramid_value;
	}
}
