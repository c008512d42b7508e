/*
 * Formats the labels drawn on bars by scaling each fraction back to an amount with highestAmount
 * and prefixing the currency symbol. Values listed in emptyData, and zero, produce no label; a
 * value that is a key in quotaAmount shows its mapped quota amount instead of its own.
 */
package com.velviza.charts.performancecharts;

import android.content.Context;

import com.velviza.apputil.AppCommonUtil;
import com.velviza.chartslibrary.data.Entry;
import com.velviza.chartslibrary.formatter.IValueFormatter;
import com.velviza.chartslibrary.utils.ViewPortHandler;

import java.util.List;
import java.util.Map;

/**
 * @Module Name : PerformanceCharts
 * @Description : MultipleValueFormatter class used to customization of Bar chart values that are rendered on bars
 */

class MultipleValueFormatter implements IValueFormatter {

    private AppCommonUtil commonUtil;
    private List<Float> emptyData;
    private Map<Float, Float> quotaAmount;
    private String currencySymbol;
    private float highestAmount;

    MultipleValueFormatter(Context context, List<Float> emptyData ,Map<Float, Float> quotaAmount,String currencySymbol,float highestAmount) {
        this.emptyData = emptyData;
        this.quotaAmount = quotaAmount;
        this.currencySymbol = currencySymbol;
        this.highestAmount = highestAmount;
        this.commonUtil = new AppCommonUtil(context);
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Entry values are fractions of highestAmount, e.g. 0.5 with a highest amount of 200 gives
        // 100.
        float currentAmount = highestAmount * value;
        String currentAmountText = commonUtil.formattedLabel(currentAmount);
        if(!emptyData.contains(value) && value != 0) {
            // Keys are matched by exact float equality with the bar value, so only the same
            // fraction finds its quota.
            if (quotaAmount.containsKey(value)) {
                float quotaAmountData = quotaAmount.get(value);
                quotaAmountData = quotaAmountData * highestAmount;
                String quotaValue = commonUtil.formattedLabel(quotaAmountData);
                return currencySymbol + quotaValue;
            } else
                return currencySymbol + currentAmountText;
        } else
            return "";
    }
}
