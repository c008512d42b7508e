/*
 * Draws one horizontal stacked bar per employee from a JSON array of quota lines passed in the
 * fragment arguments, and opens an opportunity list when a pipeline, forecast or closed-won
 * segment is tapped. onCreateView first scans all rows for the largest figure and divides every
 * figure by a divisor derived from it. Each bar is then built in one of two ways: the segment that
 * crosses the quota is split around a grey marker, or, when the figures fall short of the quota, a
 * fixed six-value bar ends in the gap and a marker. For each row it stores a value formatter and
 * the stack keys and titles, which onValueSelected later reads by the bar's x. Rows must be
 * appended in order so that list index and bar x stay equal.
 */
package com.velviza.charts.performancecharts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import com.velviza.charts.ValueFormatter;
import com.velviza.chartslibrary.charts.HorizontalBarChart;
import com.velviza.chartslibrary.components.AxisBase;
import com.velviza.chartslibrary.components.Legend;
import com.velviza.chartslibrary.components.LegendEntry;
import com.velviza.chartslibrary.components.XAxis;
import com.velviza.chartslibrary.data.BarData;
import com.velviza.chartslibrary.data.BarDataSet;
import com.velviza.chartslibrary.data.BarEntry;
import com.velviza.chartslibrary.data.Entry;
import com.velviza.chartslibrary.formatter.BarChartAxisValueFormatter;
import com.velviza.chartslibrary.formatter.IAxisValueFormatter;
import com.velviza.chartslibrary.formatter.IValueFormatter;
import com.velviza.chartslibrary.highlight.Highlight;
import com.velviza.chartslibrary.interfaces.datasets.IBarDataSet;
import com.velviza.chartslibrary.listener.OnChartValueSelectedListener;
import com.velviza.chartslibrary.utils.ViewPortHandler;
import com.velviza.common.ObjectList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the chart's selection listener, so taps on bar segments arrive in
 * onValueSelected. All chart state is built once in onCreateView.
 */
public class MyPerformanceChart extends Fragment implements OnChartValueSelectedListener {

    protected HorizontalBarChart barChart;
    Context context;
    VelvizaHomePage velvizaHomePage;
    JSONArray myPerformanceArray;
    AppCommonUtil commonUtil;
    String currentYear;
    DefaultConstants defaultConstants;
    /**
     * Unit suffix from getSymbol, replaced only by a non-empty symbol. The right-axis formatter
     * reads this field when it draws, so the axis shows the last value set.
     */
    String amountSymbol = "";
    String employeeId;
    /**
     * Set per row in onCreateView and copied into that row's formatter. It keeps its value between
     * rows, so a split row in which no segment passes the quota hands on the previous row's
     * figure.
     */
    double emptyQuatoData = 0.0;
    double quotaAmount = 0.0;

    /**
     * Replaced in onCreateView. After the loop it holds the titles of the last split row, or the
     * six base titles if no row was split, and these become the data set's stack labels.
     */
    String[] stackedTitleValue = new String[6];
    String[] stackedKey = new String[6];
    // Each employee's stack keys and titles, at the bar's x, for onValueSelected.
    List<String[]> rowStackedKeys = new ArrayList<>();
    List<String[]> rowStackedTitles = new ArrayList<>();
    /**
     * Divisor applied to every figure, shared by all rows because it comes from the overall
     * maximum.
     */
    double dividedAmount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.horizontal_bar_chart, container, false);
        context = getActivity();
        // The cast requires the hosting activity to be a VelvizaHomePage; any other host throws
        // ClassCastException here.
        velvizaHomePage = (VelvizaHomePage) context;
        commonUtil = new AppCommonUtil(context);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        TextView noDataFound = (TextView) view.findViewById(R.id.tv_no_data_found);
        // Without arguments nothing is parsed, and the view is returned as inflated.
        if (getArguments() != null) {
            // An empty or absent string makes the JSONArray constructor throw JSONException, which
            // is caught below and only logged.
            String performanceString = getArguments().getString("myPerformanceObject", "");
            currentYear = getArguments().getString("currentYear", "2017");
            try {
                myPerformanceArray = new JSONArray(performanceString);
                // Forwarded unchanged to the drill-down list in onValueSelected.
                employeeId = getArguments().getString("employeeId", "0");
                barChart = (HorizontalBarChart) view.findViewById(R.id.bar_chart);
                barChart.setCurrencyCode(defaultConstants.getUserData().getCurrencyCode());
                ArrayList<BarEntry> yVals1 = new ArrayList<>();
                // An empty array skips everything below, leaving the chart without data and the
                // no-data text as the layout sets it.
                if (myPerformanceArray.length() > 0) {
                    String values[] = new String[myPerformanceArray.length()];
                    double maximumValue = 0;
                    double chartMaximumValue = 0;
                    // First pass: the largest of the five figures over all employees, so every row
                    // gets the same divisor and unit symbol. For example, rows peaking at 800 and
                    // 120000 both use 120000.
                    for (int k = 0; k < myPerformanceArray.length(); k++) {
                        JSONObject quotaLineObject = myPerformanceArray.optJSONObject(k).optJSONObject("quotaLine");
                        for (String field : new String[]{"weightedPipelineAmount", "weightedForecastAmount", "opportunityWonAmount", "quotaAmount", "opportunityLostAmount"}) {
                            double fieldValue = quotaLineObject.optDouble(field, 0.0);
                            if (fieldValue > chartMaximumValue) {
                                chartMaximumValue = fieldValue;
                            }
                        }
                    }
                    // Colours by stack slot: orange, blue and green for pipeline, forecast and
                    // closed won; white for the lost and gap slots so they look blank; grey for
                    // the quota marker.
                    int[] colorCodes = new int[]{Color.rgb(240, 173, 78), Color.rgb(71, 135, 253), Color.rgb(110, 191, 110), Color.rgb(255, 255, 255), Color.rgb(255, 255, 255), Color.rgb(123, 123, 123)};
                    // Aliases the same array. Later rows reassign colorCodes to a new array
                    // instead of writing into it, so these base colours stay intact.
                    int[] baseColorCodes = colorCodes;
                    // Six slots in the fallback bar's order: pipeline, forecast, closed won, lost,
                    // gap, quota.
                    stackedTitleValue = new String[]{"Pipeline", "Forecast", "Closed Won", "", "", "Quota"};
                    stackedKey = new String[]{"pipeLine", "forecast", "closed won", "lost", "", "quota"};
                    String[] baseStackedTitle = stackedTitleValue;
                    String[] baseStackedKey = stackedKey;
                    rowStackedKeys = new ArrayList<>();
                    rowStackedTitles = new ArrayList<>();
                    double positionBarDivider = 0.00;
                    double negetiveBarDivider = 0.00;

                    double totalPipelineAmount = 0;
                    boolean isNoData = true;
                    // Currency symbol looked up by the user's currency code. It is prefixed to the
                    // right-axis labels and handed to every row formatter.
                    final String currencySymbol = CurrencySymbol.currencyMap.get(defaultConstants.getUserData().getCurrencyCode());
                    // One formatter per employee, at the bar's x, holding that row's quota figures.
                    final List<ValueFormatter> rowFormatters = new ArrayList<>();
                    for (int i = 0; i < myPerformanceArray.length(); i++) {
                        JSONObject employeePerformanceObject = myPerformanceArray.optJSONObject(i);
                        // The name at index i labels the bar placed at x = i.
                        values[i] = employeePerformanceObject.optString("employeeName");
                        JSONObject performanceObject = employeePerformanceObject.optJSONObject("quotaLine");
                        double pipeline = performanceObject.optDouble("weightedPipelineAmount", 0.0);
                        double forecast = performanceObject.optDouble("weightedForecastAmount", 0.0);
                        double closedWon = performanceObject.optDouble("opportunityWonAmount", 0.0);
                        double quota = performanceObject.optDouble("quotaAmount", 0.0);
                        double lost = performanceObject.optDouble("opportunityLostAmount", 0.0);
                        // Stacking order for the split path: quota sits at index 3 and lost at
                        // index 4.
                        double[] percent = new double[]{pipeline, forecast, closedWon, quota, lost};
                        for (double value : percent) {
                            if (value > maximumValue) {
                                maximumValue = value;
                            }
                        }
                        // Derived from the overall maximum, so it is the same for every row.
                        String symbol = commonUtil.getSymbol(chartMaximumValue);

                        // The divisor comes from the largest raw figure of all employees and
                        // scales all five values of every row. It is kept in a field because the
                        // value formatters and the quota marker width reuse it.
                        dividedAmount = commonUtil.noOfDigit(chartMaximumValue);
                        pipeline = pipeline / dividedAmount;
                        forecast = forecast / dividedAmount;
                        closedWon = closedWon / dividedAmount;
                        quota = quota / dividedAmount;
                        lost = lost / dividedAmount;
                        percent = new double[]{pipeline, forecast, closedWon, quota, lost};
                        // Turns false once any row has a non-zero scaled figure. Only all-zero
                        // data reaches the no-data branch.
                        if (isNoData && (closedWon != 0 || lost != 0 || pipeline != 0 || forecast != 0 || quota != 0)) {
                            isNoData = false;
                        }
                        if (!"".equals(symbol) && !amountSymbol.equals(symbol)) {
                            amountSymbol = symbol;
                        }
                        double totalPerformanceAmount = 0.0;
                        boolean isBelowQuota = false;

                        // The quota check needs a positive quota. With a zero or missing quota,
                        // the flag stays false, and the row takes
                        // the split path.
                        if (quota > 0) {
                            // The total leaves quota out. Example: quota 10 with 2+3+1+0 = 6 gives
                            // a gap of 4 and the fallback bar 2, 3, 1, 0, 4, 1.999.
                            totalPerformanceAmount = pipeline + forecast + closedWon + lost;
                            // When the stacked figures fall short of the quota, the gap and the
                            // quota are kept for the formatter. Quota is then replaced by 1.999 so
                            // the bar ends in a thin marker segment. From here on,
                            // `isBelowQuota` means "use the six-value fallback
                            // bar".
                            if (totalPerformanceAmount < quota) {
                                isBelowQuota = true;
                                emptyQuatoData = quota - totalPerformanceAmount;
                                quotaAmount = quota;
                                // This marker is 1.999 in scaled units, whereas the split path
                                // below uses 1.999 divided by the divisor.
                                quota = 1.999f;

                            }
                        }

                        if (!isBelowQuota) {
                            // Eight slots hold the five figures plus the two extra pieces of one
                            // split. Slots not filled stay 0.
                            float[] stackValues = new float[8];
                            List<Double> values1 = new ArrayList<>();
                            List<Number> colorcodeList = new ArrayList<>();
                            totalPipelineAmount = 0;
                            boolean isQuotaShown = false;
                            int quotaPosition = 0;
                            // Worked example with quota 5, a divisor of 1000, and pipeline 2,
                            // forecast 4, closed won 3, lost 1. j=0 gives a running total of 2 and
                            // adds 2. At j=1 the total of 6 passes 5, so it adds 3, 0.001999 and
                            // about 0.998. j=2 adds 3, and j=3 and j=4 add white zeros.
                            for (int j = 0; j < percent.length; j++) {
                                totalPipelineAmount = totalPipelineAmount + percent[j];
                                // split the segment that the quota line falls into
                                if (!isQuotaShown && totalPipelineAmount > quota) {
                                    isQuotaShown = true;
                                    quotaPosition=j;
                                    // firstPosition is where the crossing segment starts. The part
                                    // up to the quota, the marker and the remainder add up to
                                    // exactly percent[j], so the bar's length is unchanged.
                                    double firstPosition = totalPipelineAmount - percent[j];
                                    positionBarDivider = quota - firstPosition;
                                    double secondPosition = firstPosition + positionBarDivider;
                                    double thirdPosition = 1.999 / dividedAmount;
                                    // When the segment reaches past the quota by less than the
                                    // marker width, this remainder comes out negative.
                                    negetiveBarDivider = totalPipelineAmount - (secondPosition + thirdPosition);
                                    values1.add(positionBarDivider);
                                    values1.add(thirdPosition);
                                    values1.add(negetiveBarDivider);
                                    quotaAmount = quota;
                                    emptyQuatoData = positionBarDivider;
                                    positionBarDivider = percent[j];
                                    colorcodeList.add(baseColorCodes[j]);
                                    colorcodeList.add(Color.rgb(123, 123, 123));
                                    colorcodeList.add(baseColorCodes[j]);
                                } else if (!(j == 3 || j == 4)) {
                                    values1.add(percent[j]);
                                    colorcodeList.add(baseColorCodes[j]);
                                } else {
                                    values1.add(0.000);
                                    colorcodeList.add(Color.rgb(255, 255, 255));
                                }
                            }
                            // Sized to the colours collected, which is seven when a split happened
                            // and five otherwise.
                            colorCodes = new int[colorcodeList.size()];
                            for (int s = 0; s < values1.size(); s++) {
                                stackValues[s] = values1.get(s).floatValue();
                                colorCodes[s] = colorcodeList.get(s).intValue();
                            }
                            // x = i ties this bar to its employee label, formatter and key arrays.
                            yVals1.add(new BarEntry(i, stackValues));
                            List<String> stackTitleList = new ArrayList<>();
                            List<String> stackKeyList = new ArrayList<>();

                            // Inserts "Quota" between two copies of the split segment's title,
                            // turning six entries into eight. When no segment passes the quota,
                            // quotaPosition stays 0 and the pipeline title is the one doubled.
                            for (int str = 0; str < baseStackedTitle.length; str++) {
                                if (str == quotaPosition) {
                                    stackTitleList.add(baseStackedTitle[str]);
                                    stackTitleList.add("Quota");
                                    stackTitleList.add(baseStackedTitle[str]);
                                    stackKeyList.add(baseStackedKey[str]);
                                    stackKeyList.add("quota");
                                    stackKeyList.add(baseStackedKey[str]);
                                } else {
                                    stackTitleList.add(baseStackedTitle[str]);
                                    stackKeyList.add(baseStackedKey[str]);
                                }
                            }
                            // Both arrays are sized from the title list, which always has the same
                            // length as the key list.
                            stackedKey = new String[stackTitleList.size()];
                            stackedTitleValue = new String[stackTitleList.size()];
                            AppCommonUtil.convertArrayFromList(stackTitleList, stackedTitleValue);
                            AppCommonUtil.convertArrayFromList(stackKeyList, stackedKey);
                        } else {
                            // Six values in the base order, so baseStackedKey and baseStackedTitle
                            // line up with them slot by slot.
                            yVals1.add(new BarEntry(i, new float[]{(float) pipeline, (float) forecast, (float) closedWon, (float) lost, (float) emptyQuatoData, (float) quota}));
                        }
                        // A fallback row gets the "performance" formatter, a split row the split one.
                        rowFormatters.add(isBelowQuota ? new ValueFormatter(context, amountSymbol, (float) emptyQuatoData, (float) quotaAmount, currencySymbol, "performance", (float) dividedAmount)
                                : new ValueFormatter(context, amountSymbol, currencySymbol, "performanceQuata", (float) dividedAmount, (float) quotaAmount, (float) emptyQuatoData, (float) positionBarDivider, (float) negetiveBarDivider));
                        // Fallback rows store the base arrays and split rows store this row's
                        // arrays. Exactly one entry per row keeps list index equal to bar x.
                        rowStackedKeys.add(isBelowQuota ? baseStackedKey : stackedKey);
                        rowStackedTitles.add(isBelowQuota ? baseStackedTitle : stackedTitleValue);
                        // The per-row maximum is reset before the next employee.
                        maximumValue = 0;
                    }
                    //setting employeenames to xaxis
                    BarChartAxisValueFormatter xAxisFormatter = new BarChartAxisValueFormatter(values);
                    XAxis xAxis = barChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setDrawGridLines(false);
                    xAxis.setGranularity(1f);
                    // One label per employee, and granularity 1 keeps labels on whole x values.
                    xAxis.setLabelCount(values.length);
                    xAxis.setTextSize(8);
                    xAxis.setValueFormatter(xAxisFormatter);
                    if (!isNoData) {
                        BarDataSet set1;
                        set1 = new BarDataSet(yVals1, "");
                        // Colours and stack labels apply by stack index to every bar. They are
                        // taken from whatever the last split row left, or the base six.
                        set1.setColors(colorCodes);
                        set1.setStackLabels(stackedTitleValue);
                        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                        dataSets.add(set1);

                        BarData data = new BarData(dataSets);
                        // Each bar's labels come from its own row's formatter, which holds the
                        // divisor and quota figures that bar was scaled with.
                        data.setValueFormatter(new IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                                // The entry's x, cast to int, is the row index, because the
                                // formatters were appended in row order.
                                return rowFormatters.get((int) entry.getX()).getFormattedValue(value, entry, dataSetIndex, viewPortHandler);
                            }
                        });
                        data.setValueTextColor(Color.BLACK);
                        data.setValueTextSize(10f);

                        // Each bar takes 0.1 of the one-unit spacing between employees.
                        data.setBarWidth(.1f);
                        barChart.setData(data);
                        barChart.getDescription().setEnabled(false);

                        // Both axes animate over 3000 ms.
                        barChart.animateXY(3000, 3000);
                        // scaling can now only be done on x- and y-axis separately
                        barChart.setMaxVisibleValueCount(40);
                        barChart.setPinchZoom(false);
                        barChart.setOnChartValueSelectedListener(this);
                        barChart.setDrawGridBackground(false);
                        barChart.setDrawBarShadow(false);
                        // Values are drawn inside the bar segments rather than past the bar's end.
                        barChart.setDrawValueAboveBar(false);
                        barChart.setDrawBorders(true);
                        barChart.getAxisRight().setEnabled(true);
                        // Example: 2.5 becomes the currency symbol, then "2.50", a space and
                        // amountSymbol. The decimal separator follows the default locale.
                        barChart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, AxisBase axis) {
                                return currencySymbol + String.format(Locale.getDefault(), "%.2f", value) + " " + amountSymbol;
                            }
                        });
                        // Only the right axis shows amounts.
                        barChart.getAxisLeft().setEnabled(false);
                        Legend l = barChart.getLegend();
                        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                        l.setDrawInside(false);
                        l.setFormSize(8f);
                        l.setFormToTextSpace(4f);
                        l.setXEntrySpace(10f);
                        // The custom legend lists four entries; the white lost and gap slots are
                        // left out.
                        List<LegendEntry> entries = new ArrayList<>();
                        entries.add(new LegendEntry("Pipeline", l.getForm(), l.getFormSize(), l.getFormLineWidth(), l.getFormLineDashEffect(), Color.rgb(240, 173, 78)));
                        entries.add(new LegendEntry("Forecast", l.getForm(), l.getFormSize(), l.getFormLineWidth(), l.getFormLineDashEffect(), Color.rgb(71, 135, 253)));
                        entries.add(new LegendEntry("Closed Won", l.getForm(), l.getFormSize(), l.getFormLineWidth(), l.getFormLineDashEffect(), Color.rgb(110, 191, 110)));
                        entries.add(new LegendEntry("Quota", l.getForm(), l.getFormSize(), l.getFormLineWidth(), l.getFormLineDashEffect(), Color.rgb(123, 123, 123)));
                        l.setCustom(entries);
                    } else {
                        // Reached when every scaled figure is zero; the text replaces the chart.
                        barChart.setVisibility(View.GONE);
                        noDataFound.setVisibility(View.VISIBLE);
                    }
                }
            } catch (JSONException e) {
                // A parse error is only logged, and the view is still returned.
                Log.d("MyPerformanceChart::", "onCreateView: " + e.getMessage());
            }
        }
        // Runs on every path, including missing arguments and parse errors, before the view is
        // returned.
        onHiddenChanged(false);
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null) {
            return;
        }
        BarEntry barEntry=(BarEntry)e;
        String titleValue="pipeline";
        String chartName="PipeLine";
        float value=0.0f;
        if (barEntry.getYVals() != null ) {
            // On a stacked entry, the highlight's stack index selects the tapped segment's value.
            value = barEntry.getYVals()[h.getStackIndex()];
        } else {
            value = barEntry.getY();
        }
        float []val=barEntry.getYVals();
        // The key is found by value, not by index: the first slot equal to the tapped value wins,
        // so when two segments are equal the earlier one's key is used. The entry's x picks that
        // row's key and title arrays.
        for(int x=0;x<val.length;x++){
            if(val[x]==value){
                titleValue=rowStackedKeys.get((int) e.getX())[x];
                chartName=rowStackedTitles.get((int) e.getX())[x];
                break;
            }
        }

        // Only pipeline, forecast and closed-won segments with a positive value open the list.
        // Both halves of a split segment carry that segment's key, so either half opens it. Quota,
        // lost and gap taps do nothing.
        if (("pipeLine".equals(titleValue)||"forecast".equals(titleValue)||"closed won".equals(titleValue))&&value > 0.0) {

            ObjectList objectList;
            Bundle bundle;
            objectList = new ObjectList();
            // keyName and values are parallel lists: the entry at each index of one pairs with the
            // entry at the same index of the other.
            List<String> keyName = new ArrayList<>();
            List<String> values = new ArrayList<>();
            keyName.add("isFrom");
            values.add("chart");
            keyName.add("objectId");
            values.add(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES));
            keyName.add("isMyFollowups");
            values.add("false");
            keyName.add("isMyEmployeesFollowups");
            values.add("false");
            keyName.add("isMyFollowUpTeam");
            values.add("false");
            keyName.add("employeeId");
            values.add(employeeId);
            keyName.add("isLeadConverted");
            values.add("false");
            keyName.add("selectedEmployee");
            values.add("false");
            keyName.add("isPerformance");
            values.add("false");
            keyName.add("isUnrespondedOpportunities");
            values.add("false");
            keyName.add("isUnrespondedMyOpportunities");
            values.add("false");
            keyName.add("isUnrespondedEmployeeOpportunities");
            values.add("false");
            keyName.add("isUnrespondedTeamOpportunities");
            values.add("false");
            keyName.add("planCategory");
            // The tapped segment's stack key becomes the plan category filter.
            values.add(titleValue);
            keyName.add("fy");
            // Fiscal year taken from the fragment arguments.
            values.add(currentYear);
            keyName.add("fromDrillDown");
            values.add("true");
            keyName.add("isPerformance");
            values.add("true");
            bundle = new Bundle();
            bundle.putLong("objectId",AppConstants.OBJECT_OPPORTUNITIES);
            bundle.putString("actionBarTitle", "Performance");
            bundle.putString("actionBarSubTitle", chartName);
            bundle.putString("listIdentifierId", titleValue);
            bundle.putString("associationType", "opportunities");
            bundle.putString("mobile_view", "Show All");
            // Both lists were created as ArrayList, so these casts succeed.
            bundle.putStringArrayList("keys", (ArrayList<String>) keyName);
            bundle.putStringArrayList("values", (ArrayList<String>) values);
            bundle.putBoolean("isFromChart", true);
            objectList.setArguments(bundle);

            // Hands the configured list fragment to the home page to display.
            velvizaHomePage.switchFragment(objectList, "pipeline");

        }
    }

    /**
     * Clearing a selection needs no action.
     */
    @Override
    public void onNothingSelected() {
    }
}
