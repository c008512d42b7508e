/*
 * Builds a stacked bar chart of won versus lost opportunity amounts per period from a JSON array
 * passed in the fragment arguments, and turns a tap on a bar segment into a drill-down list of
 * matching opportunities. onCreateView makes two passes over the array. The first finds the
 * largest amount, which sets a scale divisor and a unit suffix; the second fills the x-axis labels
 * and the stacked entries. The labels, the suffix and the currency symbol are kept in fields that
 * the inner formatter and the selection callback read later, so both rely on onCreateView having
 * run first. A selection opens an ObjectList fragment through the host activity, with filter keys
 * and values built from the tapped period and segment.
 */
package com.velviza.charts.performancecharts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CurrencySymbol;
import com.velviza.chartslibrary.charts.BarChart;
import com.velviza.chartslibrary.components.AxisBase;
import com.velviza.chartslibrary.components.Legend;
import com.velviza.chartslibrary.components.XAxis;
import com.velviza.chartslibrary.components.YAxis;
import com.velviza.chartslibrary.data.BarData;
import com.velviza.chartslibrary.data.BarDataSet;
import com.velviza.chartslibrary.data.BarEntry;
import com.velviza.chartslibrary.data.Entry;
import com.velviza.chartslibrary.formatter.BarChartAxisValueFormatter;
import com.velviza.chartslibrary.formatter.IAxisValueFormatter;
import com.velviza.chartslibrary.formatter.IValueFormatter;
import com.velviza.chartslibrary.highlight.Highlight;
import com.velviza.chartslibrary.listener.OnChartValueSelectedListener;
import com.velviza.chartslibrary.utils.ViewPortHandler;
import com.velviza.common.ObjectList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class loads BarChart with HistoricalWinLoss opportunity records.
 */

public class HistoricalWinLossChart extends Fragment implements OnChartValueSelectedListener {

    /**
     * Period names indexed by bar position; the axis formatter and onValueSelected both look
     * labels up by the entry's x value.
     */
    private String[] xAxisValues;
    BarChart barChart;
    AppCommonUtil commonUtil;
    VelvizaHomePage velvizaHomePage;
    Context context;
    String title, subTitle, employeeId;
    JSONArray historicalArray;
    /**
     * Unit suffix chosen from the largest amount and appended to every axis label.
     */
    String amountSymbol = "";
    String currencySymbol = "";
    /**
     * Scale divisor applied to every raw amount before it is charted; it is set once from the
     * largest amount so all bars share one scale.
     */
    double dividedAmount = 0;

    DefaultConstants defaultConstants;

    Typeface mTf;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.opportunity_charts, container, false);
        context = getActivity();
        velvizaHomePage = (VelvizaHomePage) context;
        commonUtil = new AppCommonUtil(context);

        TextView tvNoDataView = (TextView) view.findViewById(R.id.tv_no_data_found);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        mTf = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        currencySymbol = CurrencySymbol.currencyMap.get(defaultConstants.getUserData().getCurrencyCode());
        if (getArguments() != null) {
            title = getArguments().getString("title", null);
            subTitle = getArguments().getString("subTitle", null);
            // employeeId defaults to "0" and is passed through unchanged as a drill-down filter.
            employeeId = getArguments().getString("employeeId", "0");
            String historyData = getArguments().getString("historicalChartData", "");
            try {
                historicalArray = new JSONArray(historyData);
                barChart = (BarChart) view.findViewById(R.id.bar_chart);
                barChart.setCurrencyCode(defaultConstants.getUserData().getCurrencyCode());
                // Stays true when the array is empty or every scaled amount is zero, which shows
                // the no-data message instead of the chart.
                boolean hasEmptyData = true;
                List<BarEntry> yValues = new ArrayList<>();
                if (historicalArray.length() > 0) {
                    xAxisValues = new String[historicalArray.length()];
                    double totalValue = 0.0;
                    // First pass: totalValue ends as the largest won or lost amount of any period,
                    // e.g. periods (won 10, lost 12) and (won 20, lost 5) give 20; it stays 0 if
                    // no amount is positive.
                    for (int i = 0; i < historicalArray.length(); i++) {
                        JSONObject jsonObject = historicalArray.optJSONObject(i);
                        double wonAmount = jsonObject.optDouble("opportunityWonAmount", 0.0);
                        double lostAmount = jsonObject.optDouble("opportunityLostAmount", 0.0);
                        if (wonAmount > totalValue && wonAmount > lostAmount) {
                            totalValue = wonAmount;
                        } else if (lostAmount > totalValue) {
                            totalValue = lostAmount;
                        }
                    }

                    // Both the suffix and the divisor come from that one maximum, so labels and
                    // bar heights stay in the same unit.
                    amountSymbol = commonUtil.getSymbol(totalValue);
                    dividedAmount = commonUtil.noOfDigit(totalValue);

                    for (int i = 0; i < historicalArray.length(); i++) {
                        JSONObject jsonObject = historicalArray.optJSONObject(i);
                        xAxisValues[i] = jsonObject.optString("periodName");
                        double wonAmount = jsonObject.optDouble("opportunityWonAmount", 0.0);
                        double lostAmount = jsonObject.optDouble("opportunityLostAmount", 0.0);

                        double closeWonAmount = wonAmount / dividedAmount;
                        double closeLostAmount = lostAmount / dividedAmount;

                        if (hasEmptyData && (closeWonAmount != 0.0 || closeLostAmount != 0.0)) {
                            hasEmptyData = false;
                        }

                        // Each entry stacks the negated lost amount first and the won amount
                        // second, so losses hang below the zero line; with a divisor of 1, won 5
                        // and lost 3 give the stack [-3, 5]. This order must match the colors and
                        // stack labels below and the sign test in onValueSelected.
                        yValues.add(new BarEntry(i, new float[]{(float) (closeLostAmount * -1), (float) closeWonAmount}));
                    }

                    XAxis xAxis = barChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setDrawGridLines(false);
                    xAxis.setTextSize(9f);
                    xAxis.setLabelCount(5);
                    // Granularity 1 keeps axis steps on whole indexes, so each label maps to
                    // exactly one period name.
                    xAxis.setValueFormatter(new BarChartAxisValueFormatter(xAxisValues));
                    xAxis.setGranularity(1f);
                }

                if (!hasEmptyData) {
                    barChart.setDrawGridBackground(false);

                    barChart.getDescription().setEnabled(false);
                    barChart.setPinchZoom(false);
                    barChart.setDrawBarShadow(false);
                    barChart.setDrawValueAboveBar(true);

                    barChart.getAxisRight().setEnabled(false);

                    barChart.getAxisLeft().setDrawGridLines(true);
                    barChart.getAxisLeft().setDrawZeroLine(true);
                    // Reached only after the array proved non-empty, so xAxisValues is set here.
                    barChart.getAxisLeft().setLabelCount(xAxisValues.length);
                    // The same formatter class serves the axis, where it prints currency and unit,
                    // and the data set, where it returns an empty label, so bars carry no value
                    // text.
                    barChart.getAxisLeft().setValueFormatter(new CustomFormatter());
                    barChart.getAxisLeft().setTextSize(9f);

                    barChart.animateXY(3000, 3000);

                    barChart.setDrawBorders(true);
                    // Registers this fragment so taps on bars reach onValueSelected.
                    barChart.setOnChartValueSelectedListener(this);
                    Legend l = barChart.getLegend();
                    l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                    l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                    l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                    l.setDrawInside(false);
                    l.setFormSize(8f);
                    l.setFormToTextSpace(4f);
                    l.setXEntrySpace(6f);

                    BarDataSet set1;
                    set1 = new BarDataSet(yValues, "");
                    set1.setValueFormatter(new CustomFormatter());
                    set1.setValueTextSize(10f);
                    set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                    // Colors and stack labels follow the stack order of each entry: lost first,
                    // won second.
                    set1.setColors(new int[]{Color.rgb(245, 98, 63), Color.rgb(49, 95, 187)});
                    set1.setStackLabels(new String[]{
                            "Closed Lost", "Closed Won"
                    });
                    BarData data = new BarData(set1);
                    data.setBarWidth(0.9f);
                    barChart.setData(data);
                    barChart.invalidate();
                }else {
                    barChart.setVisibility(View.GONE);
                    tvNoDataView.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                // A parse failure is only logged; the inflated view is returned without chart
                // setup.
                Log.d("HistoricalWinLoss::", "onCreateView: " + e.getMessage());
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HistoricalWinLossChart.this.onHiddenChanged(false);
    }

    @Override
    @SuppressLint("NewApi")
    public void onValueSelected(Entry e, Highlight h) {
        // Nothing happens when the library reports a selection without an entry.
        if (e == null) {
            return;
        }

        BarEntry selectedBarEntry = (BarEntry) e;
        float xValue = selectedBarEntry.getX();
        // The entry's x is its index into the array, so it picks that period's name.
        String xValueData = xAxisValues[(int) xValue];
        float yValue = 0.0f;

        String month = "OCT";
        String year = "2016";

        // Stacked entries carry per-segment values, and the highlight's stack index picks the
        // tapped segment; index 0 is the negative lost part.
        if (selectedBarEntry.getYVals() != null) {
            yValue = selectedBarEntry.getYVals()[h.getStackIndex()];
        } else {
            yValue = selectedBarEntry.getY();
        }

        String filter, displayText;
        // The sign of the segment decides the category: positive means won, zero or negative means
        // lost, though a zero segment never navigates below.
        if (yValue > 0) {
            filter = "closed won";
            displayText = "Closed Won";
        } else {
            filter = "closed lost";
            displayText = "Closed Lost";
        }

        // A period name containing a hyphen is split into a month token and a year token; without
        // a hyphen the preset month and year are kept.
        if (!"".equals(xValueData) && xValueData.contains("-")) {
            String dateValue[] = xValueData.split("-");
            month = dateValue[0];
            year = dateValue[1];
        }

        // valueOf needs the month token to match one of the twelve constants exactly; ordinal is
        // zero-based, so MAR gives 2 and fm becomes 3.
        int monthNumber = months.valueOf(month).ordinal() + 1;
        // A zero segment opens nothing.
        if (yValue != 0.0f) {
            ObjectList objectList = new ObjectList();
            List<String> filterKeys = new ArrayList<>();
            List<String> filterValues = new ArrayList<>();

            filterKeys.add("isFrom");
            filterValues.add("chart");

            filterKeys.add("objectId");
            filterValues.add(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES));

            filterKeys.add("isMyFollowups");
            filterValues.add("false");

            filterKeys.add("isMyEmployeesFollowups");
            filterValues.add("false");

            filterKeys.add("isMyFollowUpTeam");
            filterValues.add("false");

            filterKeys.add("employeeId");
            filterValues.add(employeeId);

            filterKeys.add("isLeadConverted");
            filterValues.add("false");

            filterKeys.add("selectedEmployee");
            filterValues.add("false");

            filterKeys.add("isPerformance");
            filterValues.add("false");

            filterKeys.add("isUnrespondedOpportunities");
            filterValues.add("false");

            filterKeys.add("isUnrespondedMyOpportunities");
            filterValues.add("false");

            filterKeys.add("isUnrespondedEmployeeOpportunities");
            filterValues.add("false");

            filterKeys.add("isUnrespondedTeamOpportunities");
            filterValues.add("false");

            filterKeys.add("planCategory");
            filterValues.add(filter);

            filterKeys.add("fy");
            filterValues.add(year);

            filterKeys.add("fm");
            filterValues.add(String.valueOf(monthNumber));

            filterKeys.add("fromDrillDown");
            filterValues.add("true");

            filterKeys.add("isPerformance");
            filterValues.add("true");

            Bundle bundle = new Bundle();
            bundle.putLong("objectId", AppConstants.OBJECT_OPPORTUNITIES);
            bundle.putString("actionBarTitle", "Performance");
            bundle.putString("actionBarSubTitle", displayText);
            // Joins category, month number and year into one identifier, e.g. closed won with
            // month 3 gives closed won3 followed by the year.
            bundle.putString("listIdentifierId", filter + monthNumber + year);
            bundle.putString("associationType", "opportunities");
            bundle.putString("mobile_view", "Show All");
            // The casts hold because both lists were created as ArrayList.
            bundle.putStringArrayList("keys", (ArrayList<String>) filterKeys);
            bundle.putStringArrayList("values", (ArrayList<String>) filterValues);
            bundle.putBoolean("isFromChart", true);

            objectList.setArguments(bundle);
            // Hands the list fragment to the host activity under the pipeline tag.
            velvizaHomePage.switchFragment(objectList, "pipeline");
        }
    }

    @Override
    public void onNothingSelected() {

    }


    /**
     * Formats values for both the left axis and the bar data set; it reads the fragment's
     * currencySymbol and amountSymbol at format time, so it reflects whatever onCreateView last
     * set.
     */
    private class CustomFormatter implements IValueFormatter, IAxisValueFormatter {

        private DecimalFormat numberFormat;

        public CustomFormatter() {
            // Up to two decimals with no trailing zeros and no grouping, e.g. 12.5 prints as 12.5
            // and 3.456 as 3.46.
            this.numberFormat = new DecimalFormat("###.##");
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String formattedValue;
            // An axis value of 2.5 becomes the currency symbol, then 2.5, a space and the unit
            // suffix.
            formattedValue = currencySymbol + numberFormat.format(value) + " " + amountSymbol;
            return formattedValue;
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Always returns an empty string, so no text is drawn on the bars.
            return "";
        }
    }

    /**
     * Declared in calendar order, so ordinal plus one gives the month number.
     */
    private enum months {JAN, FEB, MAR, APR, MAY, JUN, JUL, AUG, SEP, OCT, NOV, DEC}

}
