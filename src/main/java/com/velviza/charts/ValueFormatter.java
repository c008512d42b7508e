/*
 * Turns chart values into label strings for a charting library, choosing the formatting rule on
 * each call from the chart-type string given at construction. Both constructors only store scaling
 * and marker values, which getFormattedValue later reads. Three of the five branches multiply the
 * raw value by highestAmount, so those charts pass values relative to that amount. AppCommonUtil
 * shortens large amounts, either as a number plus suffix or as a whole label.
 */
package com.velviza.charts;

import android.content.Context;

import com.velviza.apputil.AppCommonUtil;
import com.velviza.chartslibrary.data.Entry;
import com.velviza.chartslibrary.formatter.IValueFormatter;
import com.velviza.chartslibrary.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Formats chart value labels depending on the chart type. Values are scaled by the highest
 * amount and prefixed with the currency symbol; empty and zero values produce an empty label.
 */
public class ValueFormatter implements IValueFormatter {
    private String symbol;
    /**
     * A value equal to emptyData gets an empty label in the last two branches. targetValue and
     * minimumValue are set only by the second constructor and otherwise stay 0.
     */
    private float emptyData, quotaAmount, targetValue, minimumValue;
    private DecimalFormat numberFormat;
    private String chartType;
    private String currencySymbol;
    private float highestAmount;
    private AppCommonUtil commonUtil;

    public ValueFormatter(Context context, String symbol, float emptyData, float quotaAmount,
                   String currencySymbol, String chartType,
                   float highestAmount) {
        this.symbol = symbol;
        this.emptyData = emptyData;
        this.quotaAmount = quotaAmount;
        this.chartType = chartType;
        this.currencySymbol = currencySymbol;
        this.highestAmount = highestAmount;
        // The pattern groups thousands and keeps exactly one decimal, so 1234.56 prints as 1,234.6
        // in the default locale's separators.
        numberFormat = new DecimalFormat("###,###,###,##0.0");
        commonUtil = new AppCommonUtil(context);
    }

    /**
     * Takes the same kind of data as the first constructor in a different order: emptyChartAxis
     * fills emptyData, and companyAverage becomes targetValue.
     */
    public ValueFormatter(Context context, String symbol, String currencySymbol,
                          String chartType,
                          float highestAmount, float quotaAmount,
                          float emptyChartAxis,
                          float companyAverage, float minimumAmount) {
        this.symbol = symbol;
        this.emptyData = emptyChartAxis;
        this.quotaAmount = quotaAmount;
        this.chartType = chartType;
        this.currencySymbol = currencySymbol;
        this.highestAmount = highestAmount;
        numberFormat = new DecimalFormat("###,###,###,##0.0");
        commonUtil = new AppCommonUtil(context);
        this.targetValue = companyAverage;
        this.minimumValue = minimumAmount;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {

        // Comparing the literal with equals lets a null chartType fall through to the final
        // branch.
        if ("salesRep".equals(chartType)) {
            double doubleValue;
            String symbol;
            float finalValue;
            // The AppCommonUtil number is rounded to one decimal by formatting with Locale.US and
            // parsing back, so the decimal point is always a dot before the float is printed.
            if (value * highestAmount > 1000) {
                doubleValue = commonUtil.formattedValue((double) (value * highestAmount));
                symbol = commonUtil.getSymbol((double) (value * highestAmount));
                finalValue = Float.parseFloat(String.format(Locale.US,
                                                            "%.1f",
                                                            doubleValue
                ));
                return currencySymbol + finalValue + " " + symbol;
            } else {
                // Scaled amounts up to 1000 are printed without grouping, for example 0.2 with
                // highestAmount 1000 gives the currency symbol followed by 200.0.
                if (value == 0) {
                    return "";
                } else {
                    return currencySymbol + value * highestAmount;
                }
            }
        } else if ("attain".equals(chartType)) {
            // Attainment values are shown unscaled with the stored symbol as a suffix.
            return numberFormat.format(value) + " " + symbol;
        } else if ("analysisChart".equals(chartType)) {
            // Uses the raw value without scaling, and zero or negative values produce no label.
            if (value > 0) {
                String symbol = "";
                if (value > 1000) {
                    double doubleValue = commonUtil.formattedValue(value);
                    symbol = commonUtil.getSymbol(value);
                    value =
                            Float.parseFloat(String.format(Locale.US, "%.1f",
                                                           doubleValue
                            ));
                }
                return currencySymbol + value + " " + symbol;
            } else {
                return "";
            }

        } else if ("performanceQuata".equals(chartType)) {
            // The scaled amount is rounded to three decimals so it can match 1.999f despite float
            // error in the product, and its label is kept in the symbol field.
            float roundedValue = Float.parseFloat(
                    String.format(Locale.US, "%.3f", value * highestAmount));
            symbol = commonUtil.formattedLabel(roundedValue);
            if (value != emptyData && value != 0) {
                // A value or rounded amount equal to 1.999f is labelled with quotaAmount times
                // highestAmount instead.
                if (value == 1.999f || roundedValue == 1.999f) {
                    value = quotaAmount * highestAmount;
                    return currencySymbol + commonUtil.formattedLabel(value);
                }
                else if (value == minimumValue) {
                    value = targetValue * highestAmount;
                   return currencySymbol + commonUtil.formattedLabel(value);
                }
                return currencySymbol + symbol;
            } else {
                return "";
            }

        } else {
            // Same as the quota branch, but without rounding or the minimum-value case.
            symbol = commonUtil.formattedLabel(value * highestAmount);
            if (value != emptyData) {
                if (value != 0) {
                    if (value == 1.999f) {
                        value = quotaAmount * highestAmount;
                        return currencySymbol + commonUtil.formattedLabel(value);
                    }
                    return currencySymbol + symbol;
                } else {
                    return "";
                }
            } else {
                return "";
            }
        }
    }

}
