/*
 * Builds a horizontal stacked bar chart of each team member's attainment percentage from a JSON
 * array passed in the fragment arguments, and turns a tap on a bar into a drill-down list of that
 * employee's closed-won opportunities. onCreateView parses the array, puts it through
 * commonUtil.sortJsonArray, creates one bar per employee, and records each employee id under its
 * bar index in employeeIds. onValueSelected later reads employeeIds and currentYear to build the
 * arguments for an ObjectList fragment, which VelvizaHomePage.switchFragment then shows. The two
 * methods share state only through these fields, so a selection relies on onCreateView having
 * filled them.
 */
package com.velviza.charts.performancecharts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.velviza.charts.ValueFormatter;
import com.velviza.chartslibrary.charts.HorizontalBarChart;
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
import com.velviza.chartslibrary.listener.OnChartValueSelectedListener;
import com.velviza.common.ObjectList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamAttainChart extends Fragment implements OnChartValueSelectedListener {

    protected HorizontalBarChart barChart;
    AppCommonUtil commonUtil;
    /**
     * Employee id for each bar, indexed by the bar's x position. It stays null when the array is
     * empty, but then there are no bars to tap.
     */
    String[] employeeIds;
    Context context;
    VelvizaHomePage velvizaHomePage;
    JSONArray attainArray;
    /**
     * Fiscal year that is passed on to the drill-down list under the fy key.
     */
    String currentYear;
    DefaultConstants defaultConstants;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.horizontal_bar_chart, container, false);
        context = getActivity();
        // The cast requires the host activity to be a VelvizaHomePage; any other host throws
        // ClassCastException here.
        velvizaHomePage = (VelvizaHomePage) context;
        commonUtil = new AppCommonUtil(context);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        if (getArguments() != null) {

            // An absent key yields an empty string, which the JSONArray constructor rejects with a
            // JSONException, so the chart then gets no data and only the log line records it.
            String teamAttainObject = getArguments().getString("teamAttainObject","");
            try{

                attainArray = new JSONArray(teamAttainObject);
                // The returned array is used from here on, so bar positions, labels and
                // employeeIds all follow its order.
                attainArray = commonUtil.sortJsonArray(attainArray,"employeeId");
                currentYear = getArguments().getString("currentYear", "2017");

                barChart = (HorizontalBarChart)rootView.findViewById(R.id.bar_chart);
                barChart.setCurrencyCode(defaultConstants.getUserData().getCurrencyCode());

                ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

                // With an empty array no labels or ids are set, and the data set below is built
                // from an empty entry list.
                if (attainArray.length() > 0) {

                    String[] labels = new String[attainArray.length()];
                    employeeIds = new String[attainArray.length()];

                    for (int i =0 ; i< attainArray.length(); i++){

                        JSONObject attainProgress = attainArray.optJSONObject(i);
                        labels[i] = attainProgress.optString("employeeName");
                        employeeIds[i] = attainProgress.optString("employeeId");
                        // A missing or non-numeric attainmentPercentage counts as 0.
                        double attainPercentage = attainProgress.optDouble("attainmentPercentage", 0);
                        // Math.round rounds half up, so 20.4 becomes 20 and 20.5 becomes 21; the
                        // band tests below use this rounded value.
                        double attainPercent = Math.round(attainPercentage);
                        //Up to 20 percentage of attainment.
                        if (attainPercent <= 20) {
                            // Each entry has three stack slots, one per band, and only the slot
                            // for its band gets the value: 15 gives {15, 0, 0}. Zero and negative
                            // values also land in this slot.
                            yVals.add(new BarEntry(i, new float[]{((float) attainPercent), 0, 0}));
                        } else if (attainPercent > 20 && attainPercent <= 80) {
                            //More than 20 and up to 80 percentage of attainment.
                            yVals.add(new BarEntry(i, new float[]{0, ((float) attainPercent), 0}));
                        }else{
                            // Everything above 80 goes to the third slot, including values past
                            // 120: 95 gives {0, 0, 95}.
                            yVals.add(new BarEntry(i, new float[]{0, 0, ((float) attainPercent)}));
                        }

                    }

                    // Labels are filled with the same i that is used as the bar's x value, so
                    // label i names bar i.
                    BarChartAxisValueFormatter formatter = new BarChartAxisValueFormatter(labels);
                    XAxis xAxis = barChart.getXAxis();
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setDrawGridLines(false);
                    xAxis.setGranularity(1f);
                    // One label per employee, so every bar carries its own name.
                    xAxis.setLabelCount(labels.length);
                    xAxis.setTextSize(10f);
                    xAxis.setValueFormatter(formatter);
                }

                BarDataSet barDataSet = new BarDataSet(yVals, "");

                // Colors are applied by stack slot in order, so red, blue and green match the
                // three bands and the stack labels set next.
                barDataSet.setColors(
                        Color.rgb(255,0,0),
                        Color.rgb(0,0,255),
                        Color.rgb(0,255,0)
                );
                barDataSet.setStackLabels(new String[] {"0% - 20%", "20% - 80%", "80% - 120%"});
                List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
                dataSets.add(barDataSet);
                BarData barData = new BarData(dataSets);
                barData.setValueFormatter(new ValueFormatter(context,"%",0,0,"","attain",0));
                barData.setValueTextColor(Color.BLACK);
                barData.setValueTextSize(14f);
                barData.setBarWidth(0.3f);
                barChart.setData(barData);

                barChart.getDescription().setEnabled(false);
                barChart.setMaxVisibleValueCount(40);
                barChart.setPinchZoom(false);
                barChart.setDrawGridBackground(false);
                barChart.setDrawBarShadow(false);
                barChart.setDrawValueAboveBar(false);
                barChart.setHighlightFullBarEnabled(false);
                // Taps on this chart come back to this fragment, and onValueSelected turns them
                // into navigation.
                barChart.setOnChartValueSelectedListener(this);
                barChart.setDrawBorders(true);


                YAxis rightAxis = barChart.getAxisRight();
                rightAxis.setEnabled(true);
                // Right-axis labels are the raw float followed by a percent sign, so 40 prints as
                // 40.0%.
                rightAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        return value+"%";
                    }
                });

                YAxis leftAxis = barChart.getAxisLeft();
                leftAxis.setEnabled(false);


                Legend l = barChart.getLegend();
                l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
                l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
                l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
                l.setDrawInside(false);
                l.setFormSize(8f);
                l.setFormToTextSpace(4f);
                l.setXEntrySpace(10f);

            }catch (JSONException jsonException){
                // A parse failure is only logged, and the inflated view is still returned.
                Log.d("TeamAttainChart::", "onCreateView: "+jsonException.getMessage());
            }

        }

        onHiddenChanged(false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onHiddenChanged(false);
    }

    @SuppressLint("NewApi")
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // A null entry leaves nothing to drill into.
        if (e == null)
            return;
        BarEntry barEntry = ((BarEntry)e);
        float x = barEntry.getX();
        // For stacked entries, the tapped slot is found through the highlight's stack index. Only
        // the band that holds the value is above zero, so tapping an empty slot does nothing.
        float yValue = barEntry.getYVals() != null ? barEntry.getYVals()[h.getStackIndex()]:barEntry.getY();
        if(yValue > 0 ){
            ObjectList objectList = new ObjectList();
            // keys and values are parallel lists: the key at index n pairs with the value at index
            // n, so adding a key without its value shifts every later pair.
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
            // The bar's x value is cast back to the employee index set in onCreateView, so x 2.0
            // reads employeeIds[2].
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
            values.add("closed won");
            keys.add("fy");
            values.add(currentYear);
            keys.add("fromDrillDown");
            values.add("true");
            keys.add("isPerformance");
            values.add("true");

            Bundle args = new Bundle();
            args.putLong("objectId",AppConstants.OBJECT_OPPORTUNITIES);
            args.putString("actionBarTitle", "Performance");
            args.putString("actionBarSubTitle", "Closed Won");
            // The list identifier joins the category with the employee id, which gives each
            // employee's drill-down list its own id.
            args.putString("listIdentifierId","closed won"+employeeIds[(int)x]);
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
