/*
 * Builds a horizontal stacked bar chart of each team member's pipeline, forecast, closed-won and
 * lost amounts against their quota, and turns taps on the first three segments into a drill-down
 * list of that employee's opportunities. onCreateView scans all employees once to find the largest
 * amount, then divides every amount by one divisor derived from that maximum. It also keeps
 * per-bar state in employeeIds, quotaMap and emptyQuatoDataList, and hands the last two and the
 * divisor to MultipleValueFormatter for the value labels. The order of the six stack slots set in
 * onCreateView is shared with stackedValue and stackedKeyValue, which onValueSelected uses to map
 * a tapped segment back to its plan category.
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

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CurrencySymbol;
import com.velviza.chartslibrary.charts.HorizontalBarChart;
import com.velviza.chartslibrary.components.AxisBase;
import com.velviza.chartslibrary.components.Legend;
import com.velviza.chartslibrary.components.LegendEntry;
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
import com.velviza.chartslibrary.listener.OnChartValueSelectedListener;
import com.velviza.common.ObjectList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamPerformanceChart extends Fragment implements OnChartValueSelectedListener {

    protected HorizontalBarChart barChart;
    AppCommonUtil commonUtil;
    String[] employeeIds;
    Context context;
    VelvizaHomePage velvizaHomePage;
    JSONArray performanceArray;
    String currentYear;
    DefaultConstants defaultConstants;
    /**
     * Unit text appended to right-axis labels. It is set in onCreateView and read each time the
     * axis formats a value, not when the formatter is created.
     */
    String amountSymbol = "";
    /**
     * Per bar, in bar order, the scaled gap between the bar's total and its quota, or 0 when there
     * is no gap.
     */
    List<Float> emptyQuatoDataList;
    /**
     * Maps each bar's quota-marker value to the employee's scaled quota. Keys are distinct per
     * employee only when the quota is above zero.
     */
    Map<Float, Float> quotaMap;
    /**
     * Legend text for each stack slot, index-aligned with the six values of every entry.
     */
    String[] stackedKeyValue = new String[6];
    /**
     * Plan category sent to the drill-down for each stack slot; only the first three slots are
     * ever used for navigation.
     */
    String[] stackedValue = new String[6];
    /**
     * Common divisor applied to every amount, so all bars share one scale.
     */
    double dividedAmount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.horizontal_bar_chart, container, false);
        context = getActivity();
        commonUtil = new AppCommonUtil(context);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        // The cast requires the host activity to be a VelvizaHomePage; any other host throws
        // ClassCastException.
        velvizaHomePage = (VelvizaHomePage) context;
        if (getArguments() != null) {

            // An absent key yields an empty string, which the JSONArray constructor rejects with a
            // JSONException, so the chart is then left without data.
            String teamPerformanceObject = getArguments().getString("teamPerformanceObject","");
            currentYear = getArguments().getString("currentYear", "2017");
            try {

                performanceArray = new JSONArray(teamPerformanceObject);
                performanceArray = commonUtil.sortJsonArray(performanceArray, "employeeId");

                barChart = (HorizontalBarChart)rootView.findViewById(R.id.bar_chart);
                barChart.setCurrencyCode(defaultConstants.getUserData().getCurrencyCode());
                ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

                if (performanceArray.length() > 0) {

                    String[] labels = new String[performanceArray.length()];
                    emptyQuatoDataList = new ArrayList<>();
                    quotaMap = new HashMap<>();
                    // Largest raw amount over all employees; it stays 0 if every amount is 0 or
                    // negative.
                    double maxDigit = 0;

                    employeeIds = new String[performanceArray.length()];

                    // Largest amount over all employees, used to pick the display unit.
                    for (int i = 0 ; i< performanceArray.length(); i++){
                        JSONObject performance = performanceArray.optJSONObject(i);
                        // Every element is expected to carry a quotaLine object, because its
                        // fields are read without a check.
                        JSONObject quotaLine = performance.optJSONObject("quotaLine");
                        double opportunityWonAmount = quotaLine.optDouble("opportunityWonAmount", 0);
                        double weightedForecastAmount = quotaLine.optDouble("weightedForecastAmount", 0);
                        double weightedPipelineAmount = quotaLine.optDouble("weightedPipelineAmount", 0);
                        double lostAmount = quotaLine.optDouble("opportunityLostAmount", 0);
                        double quotaAmount = quotaLine.optDouble("quotaAmount", 0);

                        // The maximum is taken over all five amounts of every employee before any
                        // scaling, so one divisor fits every bar.
                        maxDigit = Math.max(maxDigit, weightedPipelineAmount);
                        maxDigit = Math.max(maxDigit, weightedForecastAmount);
                        maxDigit = Math.max(maxDigit, opportunityWonAmount);
                        maxDigit = Math.max(maxDigit, quotaAmount);
                        maxDigit = Math.max(maxDigit, lostAmount);
                    }

                    // The second pass builds the entries now that maxDigit is final.
                    for (int i = 0 ; i< performanceArray.length(); i++){

                        JSONObject performance = performanceArray.optJSONObject(i);

                        employeeIds[i] = performance.optString("employeeId");
                        labels[i] = performance.optString("employeeName");

                        JSONObject quotaLine = performance.optJSONObject("quotaLine");
                        double opportunityWonAmount = quotaLine.optDouble("opportunityWonAmount", 0);
                        double weightedForecastAmount = quotaLine.optDouble("weightedForecastAmount", 0);
                        double weightedPipelineAmount = quotaLine.optDouble("weightedPipelineAmount", 0);
                        double lostAmount = quotaLine.optDouble("opportunityLostAmount", 0);
                        double quotaAmount = quotaLine.optDouble("quotaAmount", 0);
                        float needQuota = 1.999f;
                        // This depends only on maxDigit, so each pass returns the same label.
                        String amountLabel = commonUtil.getSymbol(maxDigit);

                        //Check if quota > 0 then will to calculate quota based data.
                        double emptyQuota = 0.0;
                        double isQuota = 0.0;
                        // Computed from maxDigit alone, so every employee is divided by the same
                        // value.
                        dividedAmount = commonUtil.noOfDigit(maxDigit);
                        opportunityWonAmount = (opportunityWonAmount/dividedAmount);
                        lostAmount = (lostAmount /dividedAmount);
                        weightedForecastAmount = (weightedForecastAmount/dividedAmount);
                        weightedPipelineAmount = (weightedPipelineAmount/dividedAmount);
                        quotaAmount = (quotaAmount/dividedAmount);
                        if(quotaAmount > 0){

                            double totalAmount = (weightedPipelineAmount + weightedForecastAmount + opportunityWonAmount + lostAmount)  ;
                            // Example in scaled units: pipeline 1, forecast 1, won 2 and lost 0.5
                            // against a quota of 6 give a total of 4.5 and a gap of 1.5. At or
                            // above quota the gap is 0.
                            emptyQuota = totalAmount < quotaAmount ? quotaAmount - totalAmount : 0;
                            // The quota is drawn as a thin marker segment; its real value is kept in quotaMap.
                            isQuota = quotaAmount;
                            // A small per-employee offset gives each marker its own key, so
                            // quotaMap keeps every employee's real quota.
                            quotaAmount = needQuota / dividedAmount + ((double) i / 1000) / dividedAmount;

                        }
                        // With divisor d, employee 2 gets the key (1.999 + 0.002) / d, mapped to
                        // its scaled quota. Without a quota, the key is the scaled quota value
                        // itself, mapped to 0.
                        quotaMap.put((float) quotaAmount, (float) isQuota);
                        // One value is appended per employee in loop order, so the list index
                        // matches the bar index.
                        emptyQuatoDataList.add((float) emptyQuota);
                        // amountLabel is the same on every pass, so amountSymbol ends up as that
                        // label unless the label is empty.
                        if(!("".equals(amountLabel))){
                            if(!amountSymbol.equals(amountLabel)){
                                amountSymbol = amountLabel;
                            }
                        }
                        // Slot order is pipeline, forecast, won, lost, gap, quota marker, and the
                        // colors, stackedKeyValue, stackedValue and the legend all depend on it.
                        // Because the first five slots add up to the larger of the total and the
                        // quota, the marker is drawn just past the quota point.
                        yVals.add(new BarEntry(i, new float[]{((float) weightedPipelineAmount),
                                (float)weightedForecastAmount, (float) opportunityWonAmount, (float) lostAmount, (float) emptyQuota, (float) quotaAmount}));

                    }

                    // Labels share the bar index i, so label i names bar i.
                    BarChartAxisValueFormatter formatter = new BarChartAxisValueFormatter(labels);

                    XAxis xAxis = barChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setDrawGridLines(false);
                    xAxis.setGranularity(1f);
                    xAxis.setLabelCount(labels.length);
                    xAxis.setTextSize(10f);
                    xAxis.setValueFormatter(formatter);

                }

                BarDataSet barDataSet = new BarDataSet(yVals, "");

                // Colors follow slot order, and the lost and gap slots are drawn white while still
                // taking up length.
                barDataSet.setColors(
                        Color.rgb(240,173,78),
                        Color.rgb(71,135,253),
                        Color.rgb(110,191,110),
                        Color.rgb(255,255,255),
                        Color.rgb(255,255,255),
                        Color.rgb(123,123,123)
                );
                // Blank labels for slots 3 and 4 leave lost and gap unnamed. Both arrays are
                // reassigned only here, inside the try, after the parse has succeeded.
                stackedKeyValue = new String[]{"Pipeline", "Forecast",
                        "Closed Won", "", "", "Quota"};
                stackedValue = new String[]{"pipeLine", "forecast",
                        "closed won", "lost","", "quota"};
                barDataSet.setStackLabels(stackedKeyValue);
                List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                dataSets.add(barDataSet);
                BarData barData = new BarData(dataSets);
                // currencySymbol is captured by the anonymous axis formatter below, which Java
                // allows because the variable is never reassigned.
                String currencySymbol = CurrencySymbol.currencyMap.get(defaultConstants.getUserData().getCurrencyCode());
                MultipleValueFormatter multipleValueFormatter = new MultipleValueFormatter(context, emptyQuatoDataList,
                                                                     quotaMap, currencySymbol, (float) dividedAmount);
                barData.setValueFormatter(multipleValueFormatter);
                barData.setValueTextColor(Color.BLACK);
                barData.setValueTextSize(10f);
                barData.setBarWidth(0.3f);

                YAxis rightAxis = barChart.getAxisRight();
                rightAxis.setEnabled(true);
                rightAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        // Example: the value 1.5 prints as the currency symbol, then 1.50, a space
                        // and amountSymbol. The decimal separator follows the device locale.
                        return currencySymbol + String.format(Locale.getDefault(), "%.2f" ,value)+" "+amountSymbol;
                    }
                });

                YAxis leftAxis = barChart.getAxisLeft();
                leftAxis.setEnabled(false);

                barChart.getDescription().setEnabled(false);
                barChart.setOnChartValueSelectedListener(this);
                barChart.setMaxVisibleValueCount(40);
                barChart.setPinchZoom(false);
                barChart.setDrawGridBackground(false);
                barChart.setDrawBarShadow(false);
                barChart.setDrawValueAboveBar(false);
                barChart.setHighlightFullBarEnabled(false);
                barChart.setDrawBorders(true);

                Legend barChartLegend = barChart.getLegend();
                barChartLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                barChartLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                barChartLegend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                barChartLegend.setDrawInside(false);
                barChartLegend.setFormSize(8f);
                barChartLegend.setFormToTextSpace(4f);
                barChartLegend.setXEntrySpace(10f);
                // The custom legend lists only the four named series and leaves out the white lost
                // and gap slots. Its colors must match those passed to setColors.
                List<LegendEntry> barChartLegendEntries = new ArrayList<>();
                LegendEntry legendPipeLine = new LegendEntry(
                        "Pipeline",
                        barChartLegend.getForm(),
                        barChartLegend.getFormSize(),
                        barChartLegend.getFormLineWidth(),
                        barChartLegend.getFormLineDashEffect(),
                        Color.rgb(240,173,78));
                barChartLegendEntries.add(legendPipeLine);
                LegendEntry legendForecast = new LegendEntry(
                        "Forecast",
                        barChartLegend.getForm(),
                        barChartLegend.getFormSize(),
                        barChartLegend.getFormLineWidth(),
                        barChartLegend.getFormLineDashEffect(),
                        Color.rgb(71,135,253));
                barChartLegendEntries.add(legendForecast);
                LegendEntry legendClosedWon = new LegendEntry(
                        "Closed Won",
                        barChartLegend.getForm(),
                        barChartLegend.getFormSize(),
                        barChartLegend.getFormLineWidth(),
                        barChartLegend.getFormLineDashEffect(),
                        Color.rgb(110,191,110));
                barChartLegendEntries.add(legendClosedWon);
                LegendEntry legendQuota = new LegendEntry(
                        "Quota",
                        barChartLegend.getForm(),
                        barChartLegend.getFormSize(),
                        barChartLegend.getFormLineWidth(),
                        barChartLegend.getFormLineDashEffect(),
                        Color.rgb(123,123,123));
                barChartLegendEntries.add(legendQuota);
                barChartLegend.setCustom(barChartLegendEntries);
                barChart.setData(barData);
            }catch (JSONException jsonException){
                // A parse failure is only logged, and the view is returned without chart data.
                Log.d("MyPerformanceChart::", "onCreateView: "+jsonException.getMessage());
            }

        }

        onHiddenChanged(false);
        return rootView;
    }

    @SuppressLint("NewApi")
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        if (e == null)
            return;

        String planCategory = "pipeline";
        String planCategoryLabel = "PipeLine";
        BarEntry barEntry = ((BarEntry)e);
        // The tapped segment's value, found through the highlight's stack index.
        float yValueNumeric = barEntry.getYVals() != null ? barEntry.getYVals()[h.getStackIndex()]:barEntry.getY();
        float x = barEntry.getX();
        float[] yVal = barEntry.getYVals();
        // Takes the category of the first slot that holds the tapped value; when two slots hold
        // equal values, the earlier slot is used. If no slot matches, the pipeline defaults stay.
        for(int i =0; i<yVal.length; i++){

            if(yVal[i] == yValueNumeric){
                planCategory = stackedValue[i];
                planCategoryLabel = stackedKeyValue[i];
                break;
            }
        }
        // Only non-zero pipeline, forecast and closed-won segments drill down; taps on lost, the
        // gap and the quota marker are ignored.
        if(("pipeLine".equals(planCategory) || "forecast".equals(planCategory) || "closed won".equals(planCategory))
                && (yValueNumeric > 0 )){

            ObjectList objectList = new ObjectList();
            // keys and values are parallel lists: the key at index n pairs with the value at index
            // n.
            List<String> keys = new ArrayList<String>();
            List<String> values = new ArrayList<String>();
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
            // The float x is cast back to the employee index assigned in onCreateView.
            values.add(employeeIds[(int)x]);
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
            values.add(planCategory);
            keys.add("fy");
            values.add(currentYear);
            keys.add("fromDrillDown");
            values.add("true");
            keys.add("isPerformance");
            values.add("true");

            Bundle args = new Bundle();
            args.putLong("objectId",AppConstants.OBJECT_OPPORTUNITIES);
            args.putString("actionBarTitle", "Performance");
            args.putString("actionBarSubTitle", planCategoryLabel);
            // x is a float, so a forecast tap on the third bar gives the identifier forecast2.0.
            args.putString("listIdentifierId",planCategory+x);
            args.putString("associationType", "opportunities");
            args.putString("mobile_view", "Show All");
            args.putStringArrayList("keys",(ArrayList<String>)keys);
            args.putStringArrayList("values",(ArrayList<String>)values);
            args.putBoolean("isFromChart",true);
            objectList.setArguments(args);
            velvizaHomePage.switchFragment(objectList, "pipeline");

        }
    }

    @Override
    public void onNothingSelected() {

    }

}
