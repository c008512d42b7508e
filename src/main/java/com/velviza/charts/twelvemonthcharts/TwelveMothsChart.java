/*
 * Shows a twelve-month pipeline bar chart for one employee and opens a filtered opportunity list
 * when a bar is tapped. Loading runs as two chained HTTP posts: updateChartInfo asks for the month
 * labels, and onHttpResponse stores them in xValues before calling updateYAxisInfo. The reply to
 * that second post fills yValues by matching each label. setData turns the parallel xValues and
 * yValues arrays into scaled bar entries, and onValueSelected reads xValues again to turn a bar
 * index back into a month and year. The hosting activity must be a VelvizaHomePage, since the
 * fragment casts it to update the action bar and to swap fragments.
 */
package com.velviza.charts.twelvemonthcharts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CurrencySymbol;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.charts.ValueFormatter;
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
import com.velviza.chartslibrary.highlight.Highlight;
import com.velviza.chartslibrary.interfaces.datasets.IBarDataSet;
import com.velviza.chartslibrary.interfaces.datasets.IDataSet;
import com.velviza.chartslibrary.listener.OnChartValueSelectedListener;
import com.velviza.chartslibrary.utils.ColorTemplate;
import com.velviza.chartslibrary.utils.MPPointF;
import com.velviza.common.ObjectList;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>This class is use to get twelve months data when clicking charts
 */
public class TwelveMothsChart extends Fragment implements OnHttpResponse, OnChartValueSelectedListener {

	/**
	 * Chart found in onCreateView; setData fills it and registers this fragment as its selection
	 * listener.
	 */
	private BarChart barChart;
    /**
     * employeeId defaults to "0" when the arguments bundle lacks the key, and stays null when
     * there are no arguments at all.
     */
    private String title, subTitle, employeeId;
    /**
     * Raw pipeline amounts, one per label in xValues at the same index; only the chart-data
     * response fills it, so it is null until then.
     */
    private float[] yValues;
    /**
     * Month labels made of a month abbreviation, one space and a year; the index of each label is
     * the x value of its bar.
     */
    private String[] xValues;
    /**
     * Host activity cast from the context; used to set the action bar and to switch to the
     * drill-down list.
     */
    private VelvizaHomePage velvizaHomePage;
    AppCommonUtil commonUtil;
    Context context;
    DefaultConstants defaultConstants;
    /**
     * Divisor applied to every bar value in setData, taken from commonUtil.noOfDigit of the
     * largest amount; also passed to ValueFormatter so bar labels are formatted with the same
     * scaling.
     */
    double dividedAmount = 0;
    /**
     * Shown instead of the chart when the fetched amounts add up to zero or less.
     */
    private TextView tvNoData;

    /**
     * Implementation of onCreateView method
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context must be set first, because the cast to VelvizaHomePage and the AppCommonUtil
        // constructor both use it.
        View view = inflater.inflate(R.layout.opportunity_charts, container, false);
        context = getActivity();
        velvizaHomePage = (VelvizaHomePage) context;
        commonUtil = new AppCommonUtil(context);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        if(getArguments() != null){
            title = getArguments().getString("title", null);
            subTitle = getArguments().getString("subTitle", null);
            employeeId = getArguments().getString("employeeId", "0");
        }

        barChart = (BarChart) view.findViewById(R.id.bar_chart);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data_found);

        // Pushes title and subTitle to the action bar as soon as the view is built.
        onHiddenChanged(false);
        return view;
    }

    /**
     * Enables the options menu so onOptionsItemSelected receives the chart actions.
     */
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        onHiddenChanged(false);

        // Starts the first of the two chained requests; the chart stays empty until both have
        // answered.
        updateChartInfo();
    }

    /**
     * Posts only the session key; the reply arrives in onHttpResponse tagged
     * "getMonthsForForecast", which then triggers updateYAxisInfo.
     */
    private void updateChartInfo() {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context,  "dao/v6/opportunities?a=getMonthsForForecast",
                connectionList, this, "post", "getMonthsForForecast", false, true);
    }

    /**
     * Constant order matters: ordinal gives Jan 0 through Dec 11, and onValueSelected sends that
     * zero-based number as the "month" key. Labels must use exactly these abbreviations, since
     * valueOf is case-sensitive and throws for any other text.
     */
    private enum months{
        Jan, Feb, Mar, Apr, May, Jun, Jul, Aug, Sep, Oct, Nov, Dec
    }

    /**
     * Requests amounts for a one-year window that starts on the first of the current month.
     */
    private void updateYAxisInfo() {
        DefaultConstants defaultConstants1 = DefaultConstants.getDefaultConstantsInstance();
        // The user's own date format pattern is used for both bounds, so the server receives dates
        // in that pattern.
        String dateFormat = defaultConstants1.getUserData().getDateFormat();
        DateFormat dateFormat3 = new SimpleDateFormat(dateFormat);
        Date firstDate = getFirstDateOfMonth();
        Calendar c = Calendar.getInstance();
        c.setTime(firstDate);
        // Adding one year and then subtracting one day ends the window the day before the same
        // date next year: starting on the first of March, it ends on the last day of the following
        // February.
        c.add(Calendar.YEAR, 1);
        c.add(Calendar.DAY_OF_YEAR, -1);
        String startDate = dateFormat3.format(firstDate);
        String endDate = dateFormat3.format(c.getTime());


        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("employeeId", employeeId));
        connectionList.add(new VelvizaNameValuePair("startDate", startDate));
        connectionList.add(new VelvizaNameValuePair("endDate", endDate));
        // includeTeam is sent as "true", so the amounts also cover the employee's team.
        connectionList.add(new VelvizaNameValuePair("includeTeam", "true"));
        // The reply comes back tagged "getPipeLineChartDataByDuration" and is handled in
        // onHttpResponse.
        commonUtil.executeHttpCall(context,  "dao/v6/opportunities?a=getPipeLineChartDataByDuration",
                connectionList, this, "post", "getPipeLineChartDataByDuration", false, true);
    }

    /**
     * Only the day of month is moved to its minimum of 1; the time of day stays at the current
     * time.
     */
    public Date getFirstDateOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH,
                calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
        Date firstDateOfMonth = calendar.getTime();
        return firstDateOfMonth;
    }

    /**
     * Reused rectangle that getBarBounds writes into on each selection, so no new RectF is created
     * per tap.
     */
    protected RectF mOnValueSelectedRectF = new RectF();

    @SuppressLint("NewApi")
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // Logs the tapped bar's geometry and, for a bar above zero, opens an ObjectList of
        // opportunities for that bar's month and year.
        if (e == null)
            return;

        RectF bounds = mOnValueSelectedRectF;
        barChart.getBarBounds((BarEntry) e, bounds);

        MPPointF position = barChart.getPosition(e, YAxis.AxisDependency.LEFT);

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        Log.i("x", String.valueOf(e.getX()));
        Log.i("y", String.valueOf(e.getY()));

        Log.i("x-index",
                "low: " + barChart.getLowestVisibleX() + ", high: "
                        + barChart.getHighestVisibleX());

        // Hands the pooled point back to MPPointF; position must not be used after this line.
        MPPointF.recycleInstance(position);

        // The entry's x is the loop index from setData, so casting it back gives the position in
        // xValues.
        int xValue = (int) e.getX();
        // Bars at zero or below are ignored, so tapping an empty month opens nothing.
        if(e.getY() > 0){
            final String date = xValues[xValue];
            String month = "";
            String year = "";
            if(!"".equals(date)){
                // Month is the text before the first space and year the text after it; a label
                // starting with "Mar" gives month "Mar" and monthValue 2.
                month = date.split(" ")[0];
                year = date.split(" ")[1];
            }
            int monthValue = months.valueOf(month).ordinal();

            if(!"".equals(month) && !"".equals(year)){
                // keys and values are parallel lists: each add to keys is followed by its matching
                // add to values, and ObjectList receives them as two separate string lists, so the
                // pairs must stay in step.
                ObjectList objectList = new ObjectList();
                List<String> keys = new ArrayList<>();
                List<String> values = new ArrayList<>();
                keys.add("isFrom");
                values.add("chart");
                keys.add("objectId");
                values.add(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES));
                keys.add("isMyFollowups");
                values.add("false");
                keys.add("isMyEmployeesFollowups");
                values.add("false");
                keys.add("isMyFollowUpTeam");
                values.add("false");
                keys.add("employeeId");
                values.add(employeeId);
                keys.add("isLeadConverted");
                values.add("false");
                keys.add("selectedEmployee");
                values.add("false");
                keys.add("isPerformance");
                values.add("false");
                keys.add("isUnrespondedOpportunities");
                values.add("false");
                keys.add("isUnrespondedMyOpportunities");
                values.add("false");
                keys.add("isUnrespondedEmployeeOpportunities");
                values.add("false");
                keys.add("isUnrespondedTeamOpportunities");
                values.add("false");
                keys.add("planCategory");
                values.add("12 pipeline");
                keys.add("month");
                // Sends the zero-based month number from the enum, not the label text.
                values.add(String.valueOf(monthValue));
                keys.add("year");
                values.add(year);
                keys.add("fromDrillDown");
                values.add("true");
                final String listTitle = month + " " + year;
                Bundle bundle = new Bundle();
                bundle.putLong("objectId", AppConstants.OBJECT_OPPORTUNITIES);
                bundle.putString("actionBarTitle", "12 Months Pipeline");
                bundle.putString("actionBarSubTitle", subTitle);
                bundle.putString("listIdentifierId", date);
                bundle.putString("associationType", "opportunities");
                bundle.putString("mobile_view", "Show All");
                // The casts hold because both lists were created as ArrayList above.
                bundle.putStringArrayList("keys", (ArrayList<String>) keys);
                bundle.putStringArrayList("values", (ArrayList<String>) values);
                bundle.putBoolean("isFromChart", true);
                objectList.setArguments(bundle);
                // Replaces the current fragment through the host activity, titled with the month
                // and year.
                velvizaHomePage.switchFragment(objectList, listTitle);
            }
        }

    }

    /**
     * Builds and draws the chart from xValues and yValues, and must run after both are set. There
     * is one bar per label in xValues, and labels without an amount are drawn as 0.
     */
    private void setData() {
        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        // Bar index i is labelled on the x axis with xValues[i].
        BarChartAxisValueFormatter formatter = new BarChartAxisValueFormatter(xValues);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // one label per month
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(formatter);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);
        // Only the left axis is shown; the right one is configured but disabled.
        rightAxis.setEnabled(false);

        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setForm(Legend.LegendForm.SQUARE);
        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);

        ArrayList<BarEntry> values = new ArrayList<>();

        // First pass: finds the largest unscaled amount, which picks both the divisor and the unit
        // symbol.
        float max = 0;
        float val = 0;
        for (int i = 0; i < xValues.length; i++) {
            if(yValues != null && i < yValues.length) {
                val = yValues[i];
                if(val > max) {
                    max = val;
                }
            }
        }
        // The divisor is used exactly as noOfDigit returns it; every bar below is divided by it.
        dividedAmount = commonUtil.noOfDigit(max);

        // bar values are scaled down by dividedAmount
        for (int i = 0; i < xValues.length; i++) {
            if(yValues != null && i < yValues.length) {
                val = yValues[i];
                if(val > max) {
                    max = val;
                }
                // With a dividedAmount of 1000, an amount of 2500 becomes a bar of height 2.5.
                val = (float) (val/ dividedAmount);
            } else {
                // Labels beyond the length of yValues, or every label when yValues is null, get a
                // bar of 0.
                val = 0;
            }
            values.add(new BarEntry(i, val));
        }

        BarDataSet set1;
        // The legend text combines the user's currency code with the symbol looked up for it in
        // CurrencySymbol.currencyMap.
        set1 = new BarDataSet(values, "Y-axis Pipeline Amount - " + defaultConstants.getUserData().getCurrencyCode() + "( " +
                CurrencySymbol.currencyMap.get(defaultConstants.getUserData().getCurrencyCode()) + " )");
        set1.setDrawIcons(false);
        set1.setColors(ColorTemplate.PIPELINE_COLORS);

        set1.setStackLabels(xValues);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setBarWidth(0.9f);
        final String currency = CurrencySymbol.currencyMap.get(defaultConstants.getUserData().getCurrencyCode());
        // Unit symbol derived from the unscaled maximum; both the bar value labels and the left
        // axis labels use it.
        final String symbol = commonUtil.getSymbol(max);
        // The formatter receives dividedAmount as well, so it formats the bar values with the same
        // scale as their heights.
        data.setValueFormatter(new ValueFormatter(context, symbol, 0F, 0F, currency, "salesRep", (float) dividedAmount));
        final String finalSymbol = symbol;
        final String finalCurrency = currency;
        barChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Axis values are already divided by dividedAmount, so the label is the currency,
                // the scaled number with at most two decimals, a space and the symbol: 12.5 prints
                // as "12.5" and 3.0 as "3".
                return finalCurrency + new DecimalFormat("###.##").format(value) + " " + finalSymbol;
            }
        });

        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        barChart.animateXY(3000, 3000);
        barChart.setData(data);
        // Taps on bars are routed to onValueSelected.
        barChart.setOnChartValueSelectedListener(this);
        if (barChart.getData() != null) {

            barChart.getData().setHighlightEnabled(true);
        }
        barChart.invalidate();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save action writes the chart image at quality 50, named "title" plus the current
        // time in milliseconds, and reports the outcome in a toast.
        if (item.getItemId() == R.id.actionSave) {
            if (barChart.saveToGallery("title" + System.currentTimeMillis(), 50))
                Toast.makeText(getActivity(), "Saving SUCCESSFUL!",
                        Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), "Saving FAILED!", Toast.LENGTH_SHORT)
                        .show();
        }

        // Each remaining action toggles one chart setting or replays an animation; the toggles
        // then redraw the chart.
        switch (item.getItemId()) {
            case R.id.actionTogglePinch:
                if (barChart.isPinchZoomEnabled())
                    barChart.setPinchZoom(false);
                else
                    barChart.setPinchZoom(true);

                barChart.invalidate();
                break;
            case R.id.actionToggleAutoScaleMinMax:
                barChart.setAutoScaleMinMaxEnabled(!barChart.isAutoScaleMinMaxEnabled());
                // notifyDataSetChanged recalculates the chart so the new autoscale setting takes
                // effect.
                barChart.notifyDataSetChanged();
                break;
            case R.id.actionToggleHighlight:
                if (barChart.getData() != null) {
                    barChart.getData().setHighlightEnabled(!barChart.getData().isHighlightEnabled());
                    barChart.invalidate();
                }
                break;
            case R.id.actionToggleIcons:
                for (IDataSet<?> set : barChart.getData().getDataSets())
                    set.setDrawIcons(!set.isDrawIconsEnabled());
                barChart.invalidate();
                break;
            case R.id.actionToggleValues: {
                for (IDataSet<?> set : barChart.getData().getDataSets())
                    set.setDrawValues(!set.isDrawValuesEnabled());

                barChart.invalidate();
                break;
            }
            case R.id.actionToggleBarBorders: {
                for (IBarDataSet set : barChart.getData().getDataSets())
                    ((BarDataSet) set).setBarBorderWidth(set.getBarBorderWidth() == 1.f ? 0.f : 1.f);

                barChart.invalidate();
                break;
            }
            case R.id.animateX: {
                barChart.animateX(3000);
                break;
            }
            case R.id.animateY: {
                barChart.animateY(3000);
                break;
            }
            case R.id.animateXY: {
                barChart.animateXY(3000, 3000);
                break;
            }
        }
        // Every menu item is reported as handled, including items not matched above.
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the action bar only when the fragment becomes shown; hiding it leaves the bar
        // to whatever is shown next.
        if(!hidden) {
            velvizaHomePage.updateActionBarDetails(title, subTitle);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onHttpResponse(String response, String method) throws JSONException, ParseException {
        // Responses that come back while the fragment is not visible are dropped, so no views are
        // touched after it is hidden or detached; the progress overlay is still cleared for them,
        // and for a null response.
        if(response != null && isVisible()) {
            // For the month-list reply, the first twelve array entries become the labels and
            // replace any earlier set. An empty array keeps the old labels. In both cases the
            // chart-data request follows.
            if("getMonthsForForecast".equals(method)) {
                JSONArray jsonArray = new JSONArray(response);
                if (jsonArray.length() > 0) {
                    xValues = new String[12];
                    for (int i = 0; i < xValues.length; i++) {
                        xValues[i] = jsonArray.getString(i);
                    }
                }

                // Chains the second request, so the chart data is matched against the labels just
                // received.
                updateYAxisInfo();

            } else if ("getPipeLineChartDataByDuration".equals(method)) {
                // Each object in the chart-data reply carries a "name" whose month and year are
                // joined by a hyphen, and a "value" amount.
                JSONArray jsonArray = new JSONArray(response);
                float totalPipeLine = 0;
                if (jsonArray.length() > 0) {
                    if (xValues != null && xValues.length > 0) {

                        yValues = new float[xValues.length];
                        for (int i = 0; i < xValues.length; i++) {
                            // For each label, objects are scanned until one whose name, with the
                            // hyphen turned into a space, equals the label; its value is stored
                            // and added to the total. A label that no object matches ends at 0,
                            // and an empty value string also counts as 0.
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject object = jsonArray.optJSONObject(j);
                                String month = object.optString("name");
                                String value = object.optString("value");
                                month = month.replace("-", " ");

                                if (!xValues[i].equals(month)) {
                                    yValues[i] = 0f;
                                    continue;
                                }

                                if (!"".equals(value)) {
                                    yValues[i] = Float.parseFloat(value);

                                } else {
                                    yValues[i] = 0f;
                                }
                                totalPipeLine = totalPipeLine + yValues[i];
                                break;
                            }

                        }
                    }

                    // The chart is shown only when the total is positive; an empty reply array
                    // leaves both views as they were.
                    if (totalPipeLine > 0) {
                        setData();
                        barChart.setVisibility(View.VISIBLE);
                        tvNoData.setVisibility(View.GONE);
                    } else {
                        barChart.setVisibility(View.GONE);
                        tvNoData.setVisibility(View.VISIBLE);
                    }
                }

                // Of the responses handled, only the chart-data one removes the progress overlay;
                // the month-list response leaves it up, because a second request follows it at once.
                ProgressOverlay.removeProgress();
            }
        } else {
            ProgressOverlay.removeProgress();
        }
    }
}
