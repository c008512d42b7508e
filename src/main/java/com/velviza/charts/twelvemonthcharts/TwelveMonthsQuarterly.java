/*
 * Shows a bar chart of pipeline amounts for one selected year split into four quarters, and opens
 * the matching opportunity list when a bar with a positive amount is tapped. Data arrives through
 * a chain of three POST calls whose responses all land in onHttpResponse, keyed by method name:
 * the config data builds the year list and a quarter-to-period map, the pipeline years extend that
 * list and fill the year spinner, and the chart data is folded into per-quarter amounts. Picking a
 * year in the spinner rebuilds the four quarter labels and requests chart data again. The fields
 * years, quarterMap, xValues and yValues are shared across these callbacks, and xValues is set
 * only by the spinner listener, so it must hold labels before chart data is drawn.
 */
package com.velviza.charts.twelvemonthcharts;

import android.content.Context;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CurrencySymbol;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.chartslibrary.charts.BarChart;
import com.velviza.chartslibrary.components.Legend;
import com.velviza.chartslibrary.components.XAxis;
import com.velviza.chartslibrary.components.YAxis;
import com.velviza.chartslibrary.data.BarData;
import com.velviza.chartslibrary.data.BarDataSet;
import com.velviza.chartslibrary.data.BarEntry;
import com.velviza.chartslibrary.data.Entry;
import com.velviza.chartslibrary.formatter.BarChartAxisValueFormatter;
import com.velviza.chartslibrary.highlight.Highlight;
import com.velviza.chartslibrary.interfaces.datasets.IBarDataSet;
import com.velviza.chartslibrary.listener.OnChartValueSelectedListener;
import com.velviza.chartslibrary.utils.ColorTemplate;
import com.velviza.chartslibrary.utils.MPPointF;
import com.velviza.common.ObjectList;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the HTTP callback target for every request it sends and as the chart's tap
 * listener, so its responses and taps are routed by method name and entry index rather than by
 * separate handler objects.
 */
public class TwelveMonthsQuarterly extends Fragment implements OnHttpResponse, OnChartValueSelectedListener {

    private BarChart barChart;
    /**
     * Pipeline amounts per quarter, index-aligned with xValues: slot 0 belongs to Q1 and slot 3 to
     * Q4.
     */
    private float[] yValues;
    /**
     * Four labels of the form "Q1 <year>" built when a year is picked; the first space-separated
     * token is also the key into quarterMap.
     */
    private String[] xValues;
    private VelvizaHomePage velvizaHomePage;
    Context context;
    AppCommonUtil commonUtil;
    DefaultConstants defaultConstants;
    Spinner spFilter;
    /**
     * Maps a quarter name such as "Q1" to the period names that belong to it, merged across all
     * fiscal years in the config data.
     */
    HashMap<String,List<String>> quarterMap;
    /**
     * Year strings offered by the spinner, in the order the two responses delivered them.
     */
    List<String> years;
    private String title,subTitle;
    TextView tvNoDataFound;
    private String employeeId;

    /**
     * Reused for every tap so that bar bounds do not allocate a new rectangle each time.
     */
    protected RectF mOnValueSelectedRectF = new RectF();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is cast to VelvizaHomePage below, so this fragment only works inside
        // that activity; any other host throws ClassCastException.
        View view = inflater.inflate(R.layout.opportunity_charts, container, false);
        context = getActivity();
        velvizaHomePage = (VelvizaHomePage) context;
        commonUtil = new AppCommonUtil(context);
        years = new ArrayList<>();
        quarterMap = new HashMap<>();
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        // Title, subtitle and employeeId are read only when arguments exist; with no bundle all
        // three stay null, and employeeId falls back to "0" only when the bundle lacks that key.
        if(getArguments() != null) {
            title = getArguments().getString("title",null);
            subTitle = getArguments().getString("subTitle", null);
            employeeId = getArguments().getString("employeeId","0");
        }
        tvNoDataFound = (TextView) view.findViewById(R.id.tv_no_data_found);
        spFilter = (Spinner) view.findViewById(R.id.spFilter);
        barChart = (BarChart)view.findViewById(R.id.bar_chart);
        // The chart is given the user's currency code from the shared DefaultConstants singleton,
        // which must already hold user data at this point.
        barChart.setCurrencyCode(defaultConstants.getUserData().getCurrencyCode());

        // Pushes this fragment's title and subtitle to the host action bar as soon as the view is
        // built.
        onHiddenChanged(false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action bar is refreshed again here, after the view is attached.
        onHiddenChanged(false);
        if(spFilter != null) {
            spFilter.setVisibility(View.VISIBLE);
            spFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    tvNoDataFound.setVisibility(View.GONE);
                    barChart.setVisibility(View.VISIBLE);
                    // The selected item is the year string itself, e.g. picking "2021" gives
                    // labels "Q1 2021" through "Q4 2021".
                    String selectedYear = (String) spFilter.getSelectedItem();
                    xValues = new String[]{"Q1 " + selectedYear, "Q2 " + selectedYear, "Q3 " + selectedYear, "Q4 " + selectedYear};
                    // Each selection sends a fresh chart-data request, and the chart is shown
                    // again in case an earlier empty response hid it.
                    updateYAxisInfo();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        // Starts the request chain; the later calls are issued from onHttpResponse as each
        // response arrives.
        updateChartInfo();
    }

    private void updateChartInfo() {
        ConnectionList list = new ConnectionList();
        list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // The response comes back to onHttpResponse under the name "getAllOpportunityConfigData",
        // which triggers the pipeline-years call.
        commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=getConfigData", list, this, "post", "getAllOpportunityConfigData", false, true);
    }

    private void getPipeLineyears() {

        ConnectionList list = new ConnectionList();
        list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // Second step of the chain; its handler fills the spinner and then asks for chart data.
        commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=getPipeLineyears", list, this, "post", "getPipeLineyears", false, true);

    }

    private  String getCurrentYear(){
        java.util.Date date = Calendar.getInstance().getTime();
        // Formatted with the default locale and time zone, giving a four-digit string that is
        // compared against spinner items to pick the initial year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        String today = dateFormat.format(date);
        return today;
    }

    private void updateYAxisInfo() {
        String filterText = null;
        if(spFilter != null) {
            filterText = (String)spFilter.getSelectedItem();
            // With no year chosen yet nothing is sent, so an empty spinner leaves the chart
            // without data.
            if(filterText == null || "".equals(filterText)) {
                return;
            }
            ConnectionList list = new ConnectionList();
            list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            list.add(new VelvizaNameValuePair("employeeId", employeeId));
            // Asks for the amounts of this employee together with their team for the whole chosen
            // year.
            list.add(new VelvizaNameValuePair("includeTeam", "true"));
            list.add(new VelvizaNameValuePair("year", filterText));
            commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=getPipeLineChartDataByQuarterDuration", list, this, "post", "getPipeLineChartDataByQuarterDuration", false, true);
        }
    }

    private void setData() {

        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        // The formatter turns each integer x position into the label at that index of xValues.
        BarChartAxisValueFormatter barChartAxisValueFormatter = new BarChartAxisValueFormatter(xValues);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // Granularity 1 keeps the axis on whole positions, so each of the four bars gets exactly
        // one quarter label.
        xAxis.setLabelCount(7);
        xAxis.setValueFormatter(barChartAxisValueFormatter);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // Both value axes start at zero so bars are measured from a common baseline.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);
        // The right axis is configured but then disabled, leaving only the left axis labels.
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

        // One bar per quarter label; a missing or short yValues array yields zero-height bars,
        // e.g. yValues of length 2 gives bars 2 and 3 a value of 0.
        for ( int count = 0; count < xValues.length; count++ ) {
            float val = 0.0f;
            if( yValues != null && count < yValues.length){
                val = yValues[count];
            }
            values.add(new BarEntry(count, val));
        }

        BarDataSet set1;

            // The legend text combines the currency code with its symbol looked up in
            // CurrencySymbol.currencyMap.
            set1 = new BarDataSet(values, "Y-axis Pipeline Amount - "+defaultConstants.getUserData().getCurrencyCode()+"( "+CurrencySymbol.currencyMap.get(defaultConstants.getUserData().getCurrencyCode())+" )");

            set1.setDrawIcons(false);
            set1.setColors(ColorTemplate.PIPELINE_COLORS);
            // For stackedBar
            set1.setStackLabels(xValues);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(10f);
            // A width of 0.9 on a spacing of 1 leaves a small gap between adjacent bars.
            data.setBarWidth(0.9f);

            barChart.setDrawBarShadow(false);
            barChart.setDrawValueAboveBar(true);

            barChart.getDescription().setEnabled(false);

            // if more than 60 entries are displayed in the chart, no values will be
            // drawn
            barChart.setMaxVisibleValueCount(60);

            // scaling can now only be done on x- and y-axis separately
            barChart.setPinchZoom(false);

            barChart.setDrawGridBackground(false);


            // Both axes animate over three seconds each time new data is set.
            barChart.animateXY(3000, 3000);

            barChart.setOnChartValueSelectedListener(this);

            // Highlighting is switched on for whatever data the chart already holds, before the
            // new data replaces it.
            if( barChart.getData() != null){
                barChart.getData().setHighlightEnabled(true);

            }

            // Replaces the chart data and forces a redraw with the new bars.
            barChart.setData(data);
            barChart.invalidate();
        }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.home_page_menu, menu);
        // Reuses the home page menu but hides its advanced search entry on this screen.
        MenuItem item = menu.findItem(R.id.action_advanced_search);
        item.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a fragment becoming visible updates the action bar, so a hidden fragment does not
        // overwrite the current title.
        if(!hidden) {
            velvizaHomePage.updateActionBarDetails(title, subTitle);
        }
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        if (e == null)
            return;
        // Safe only because every entry built in setData is a BarEntry.
        BarEntry entry = (BarEntry) e;
        RectF bounds = mOnValueSelectedRectF;
        // Fills the shared rectangle with the tapped bar's screen bounds; these and the position
        // are used only for logging.
        barChart.getBarBounds(entry, bounds);
        MPPointF position = barChart.getPosition(e, YAxis.AxisDependency.LEFT);

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        Log.i("x-index", "low: " + barChart.getLowestVisibleX() + ", high: "
                + barChart.getHighestVisibleX());

        // The pooled point is returned after logging and must not be used afterwards.
        MPPointF.recycleInstance(position);
        int index = (int)e.getX();
        float value = e.getY();
        // The entry's x value is the bar index from setData, so it indexes xValues directly, e.g.
        // x 1.0 gives "Q2 <year>".
        String name = xValues[index];
        String quarterName =  "";

        if( !"".equals(name)) {
            // Keeps the part before the first space, turning "Q2 <year>" into "Q2".
            quarterName = name.split(" ")[0];
        }
        // Bars with zero amount do nothing when tapped; only a positive amount opens the list.
        if( quarterName != null && spFilter != null && value > 0 ) {
            String year = (String) spFilter.getSelectedItem();

            ObjectList list = new ObjectList();

            // Keys and values are parallel lists, so each add to keys must be followed by exactly
            // one add to values to keep them aligned.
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
            keys.add("fy");
            // The selected year is sent both as fy and as year, and the quarter name both as fm
            // and as quarterName.
            values.add(year);
            keys.add("year");
            values.add(year);
            keys.add("fm");
            values.add(quarterName);
            keys.add("quarterName");
            values.add(quarterName);

            // The list screen title joins quarter and year, e.g. "Q3 <year>".
            String actionBar = quarterName+" "+year;

            Bundle bundle = new Bundle();
            bundle.putLong("objectId", AppConstants.OBJECT_OPPORTUNITIES);
            bundle.putString("actionBarTitle",actionBar);
            bundle.putString("listIdentifierId", quarterName);
            bundle.putString("associationType", "opportunities");
            bundle.putString("mobile_view","Show All");
            // The casts hold because both lists were created as ArrayList above.
            bundle.putStringArrayList("keys", (ArrayList<String>) keys);
            bundle.putStringArrayList("values", (ArrayList<String>) values);
            bundle.putBoolean("isFromChart",true);

            list.setArguments(bundle);
            // The host activity replaces this fragment with the filtered opportunity list.
            velvizaHomePage.switchFragment(list, actionBar);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onHttpResponse(String responseData, String methodName) throws JSONException, ParseException {
        // Responses are dropped when the body is null or the fragment is not visible. In that case
        // the next request in the chain is never sent, and the progress overlay is cleared.
        if(responseData != null && isVisible()){
            // Builds the spinner years and the quarter-to-period map from the config, then always
            // moves on to the pipeline-years request, even when calendarYears is missing or empty.
            if("getAllOpportunityConfigData".equals(methodName)){
                JSONObject jsonObject = new JSONObject(responseData);
                JSONArray jsonArray = jsonObject.optJSONArray("calendarYears") ;
                if( jsonArray != null && jsonArray.length() > 0 ){
                    // A fresh list and map replace earlier ones, so a repeated config response
                    // does not accumulate stale entries.
                    years = new ArrayList<String>();
                    quarterMap = new HashMap<String,List<String>>();
                    for( int count = 0; count < jsonArray.length() ; count++ ){
                        JSONObject object = jsonArray.optJSONObject(count);
                        if( object != null){
                            String string = object.optString("fiscalYear");
                            // Strips the "FY" prefix so fiscal years match the plain year strings
                            // returned by the pipeline-years call, e.g. "FY2020" becomes "2020".
                            if(string.contains("FY"))
                                string = string.replace("FY","");
                            if(!"".equals(string)){
                                years.add(string);
                            }
                            JSONArray array = object.optJSONArray("calendarQuarters");
                            if( array != null && array.length() > 0){
                                for( int quarterCount = 0 ; quarterCount < array.length() ; quarterCount++ ){
                                    JSONObject quarterObject = array.optJSONObject(quarterCount);
                                    if( quarterObject != null ){
                                        String quarterName = quarterObject.optString("quarterName");
                                        JSONArray periodArray = quarterObject.optJSONArray("calendarPeriods");
                                        List<String> strings;
                                        // Quarters with the same name in different fiscal years
                                        // share one list, so their periods are merged under one
                                        // key.
                                        if( quarterMap.containsKey(quarterName))
                                            strings = quarterMap.get(quarterName);
                                        else
                                            strings = new ArrayList<String>();
                                        if( periodArray != null && periodArray.length() > 0){
                                            for( int periodCount = 0; periodCount < periodArray.length() ; periodCount++ ){
                                                JSONObject periodObject = periodArray.optJSONObject(periodCount);
                                                if( periodObject != null ){
                                                    String periodName = periodObject.optString("periodName");
                                                    // Empty names and duplicates are skipped, so each
                                                    // period appears once per quarter.
                                                    if(!"".equals(periodName) && strings != null && !strings.contains(periodName))
                                                        strings.add(periodName);
                                                }
                                            }
                                        }
                                        // A quarter is stored even when it has no periods, with an
                                        // empty list.
                                        quarterMap.put(quarterName, strings);
                                    }
                                }
                            }
                        }
                    }
                }
                // Third request is triggered only from here, making the config call a prerequisite
                // for pipeline years.
                getPipeLineyears();

            }else if("getPipeLineyears".equals(methodName)){
                JSONArray jsonArray = new JSONArray(responseData);
                // Years already taken from the config are not added again, so the spinner has no
                // duplicates.
                if(jsonArray.length() > 0 && years != null){
                    for(int count = 0 ; count < jsonArray.length() ; count++ ){
                        String year = jsonArray.optString(count);
                        if(!years.contains(year)) {
                            years.add(year);
                        }
                    }
                }

                // Without any year the spinner keeps its old adapter and the chart request below
                // returns early for lack of a selection.
                if( spFilter != null && years != null && years.size() > 0){
                    AppCommonUtil.FillCustomDropDown fillCustomDropDown = new AppCommonUtil.FillCustomDropDown(context,android.R.layout.simple_spinner_item,years);
                    spFilter.setAdapter(fillCustomDropDown);
                    String year = getCurrentYear();
                    for( int count = 0; count < years.size() ; count++ ){
                        // Pre-selects the current year when the list contains it; otherwise the
                        // spinner stays on its first item.
                        if( year.equals(spFilter.getItemAtPosition(count)) ){
                            spFilter.setSelection(count);
                            break;
                        }
                    }
                }
                // Requests chart data for whichever year is now selected.
                updateYAxisInfo();
            }else if("getPipeLineChartDataByQuarterDuration".equals(methodName)){
                JSONArray jsonArray = new JSONArray(responseData);
                if(jsonArray.length() > 0){
                    // A new zeroed array sized to the quarter labels is built for each response,
                    // so quarters with no matching period stay at 0.
                    yValues = new float[xValues.length];
                    for(int count = 0; count < jsonArray.length() ; count++ ){
                        JSONObject obj = jsonArray.optJSONObject(count);
                        String periodName = obj.optString("name");
                        String dollarValue = obj.optString("value");
                        // Put the period's value on the quarter whose period list contains it
                        if(xValues != null && xValues.length > 0 ){
                            for( int quarterValueCount = 0 ; quarterValueCount < xValues.length ; quarterValueCount++ ){
                                if(quarterMap != null && quarterMap.size() > 0 ){
                                    String quarterName = xValues[quarterValueCount];
                                    if(!"".equals(quarterName)){
                                        // Reduces the label to its quarter name so it can be
                                        // looked up in quarterMap.
                                        quarterName = quarterName.split(" ")[0];
                                    }
                                    List<String> periodCount = quarterMap.get(quarterName);
                                    if( periodCount != null && periodCount.size() > 0){
                                        for( int eachPeriodCount = 0; eachPeriodCount < periodCount.size() ; eachPeriodCount++ ){
                                            String s = periodCount.get(eachPeriodCount);
                                            // Period names are compared ignoring case; the break
                                            // ends the search within this quarter but the outer
                                            // loop still checks the remaining quarters.
                                            if(s.equalsIgnoreCase(periodName)){
                                                if( !"".equals(dollarValue) ) {
                                                    // Each match sets the quarter's slot to this
                                                    // period's value; a non-numeric value throws
                                                    // NumberFormatException out of this handler.
                                                    yValues[quarterValueCount] = Float.parseFloat(dollarValue);
                                                    break;
                                                }else{
                                                    yValues[quarterValueCount] = 0.0f;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    setData();
                }else{
                    // An empty result hides the chart and shows the no-data text until another
                    // year is picked.
                    tvNoDataFound.setVisibility(View.VISIBLE);
                    barChart.setVisibility(View.GONE);
                }
                // Of the responses handled, only the chart-data one, the last step of the chain,
                // removes the progress overlay.
                ProgressOverlay.removeProgress();
            }

        } else {
            // Clears the overlay when a response is dropped.
            ProgressOverlay.removeProgress();
        }
    }
}
