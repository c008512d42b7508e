/*
 * Draws a bar chart of opportunity value for each sales stage from a JSON object passed in the
 * fragment arguments, and opens a filtered opportunity list when a bar is tapped. onCreateView
 * reads the arguments and maps enabled stages by name. It then parses each JSON key and value into
 * the parallel xValues and yValues arrays and fills the stage id and color lists. If any value is
 * above zero, setData builds the chart; otherwise the chart is hidden and a "not enough data"
 * message is shown. onValueSelected relies on the same arrays to turn a tapped bar index back into
 * a stage name and id. It then packs the list filters into a Bundle and switches to ObjectList.
 */
package com.velviza.charts.pipelinesbystage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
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
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CurrencySymbol;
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
import com.velviza.chartslibrary.listener.OnChartValueSelectedListener;
import com.velviza.chartslibrary.utils.MPPointF;
import com.velviza.common.ObjectList;
import com.velviza.opportunities.OpportunitiesHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PipeLinesByStage extends Fragment implements OnChartValueSelectedListener {

    private Context context;
    private AppCommonUtil commonUtil;
    private VelvizaHomePage velvizaHomePage;
    private BarChart barChart;
    /**
     * Raw values parsed from the JSON, where index i is bar i. It has the same length as xValues.
     */
    private float[] yValues;
    /**
     * Stage names taken from the JSON keys in the object's iteration order; bar i is labelled
     * xValues[i].
     */
    private String[] xValues;
    /**
     * Holds one entry per JSON key in bar order, with an empty string where no enabled stage has
     * that name.
     */
    private List<String> salesStageIdList;
    /**
     * A fixed-size list view over xValues, assigned only after parsing finishes.
     */
    private List<String> salesStageNameList;
    private String employeeId;
    private String currentYear;
    /**
     * Stays true until a parsed value is strictly above zero, so an all-zero or all-negative chart
     * counts as empty; it also stays true if parsing throws.
     */
    private boolean isEmptyChart = true;
    /**
     * Holds one color per key that matched an enabled stage, not one per bar.
     */
    List<Integer> colorList;
    private String pipelineByStageChartData;
    /**
     * The divisor applied to every bar height and passed to the value formatter; it is zero until
     * setData runs.
     */
    double dividedAmount = 0;
    /**
     * Reused on every tap so that selecting a bar does not allocate a new rectangle.
     */
    protected RectF mOnValueSelectedRectF = new RectF();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup  container, Bundle savedInstanceState) {
        View pipeLineByStageView = inflater.inflate(R.layout.opportunity_charts, container, false);
        context = getActivity();
        velvizaHomePage = (VelvizaHomePage)context;
        commonUtil = new AppCommonUtil(context);
        // Without arguments the chart data, employee id and year stay null and the JSON parse
        // below fails.
        if(getArguments() != null){
            pipelineByStageChartData = getArguments().getString("pipelineByStageChartData", "");
            employeeId = getArguments().getString("employeeId", "0");
            currentYear = getArguments().getString("CurrentYear","");
        }
        OpportunitiesHelper opportunitiesHelper = new OpportunitiesHelper(context);

        List<DropDown> salesStageEnabledList = opportunitiesHelper.getSalesStageEnabledList();
        colorList =  new ArrayList<>();
        salesStageIdList = new ArrayList<>();
        Map<String,JSONObject> stageJsonMap = new HashMap<>();
        AppUtil appUtil = new AppUtil(context);
        if(salesStageEnabledList != null){
            for(int i=0 ; i<salesStageEnabledList.size(); i++){
                JSONObject salesStageJson = salesStageEnabledList.get(i).getJsonObject();
                // Keyed by stage name, so when two enabled stages share a name the later one
                // replaces the earlier.
                stageJsonMap.put(salesStageJson.optString("stageName"),salesStageJson);
            }
        }
        barChart = pipeLineByStageView.findViewById(R.id.bar_chart);
        TextView noDataFound = pipeLineByStageView.findViewById(R.id.tv_no_data_found);
        noDataFound.setText(R.string.not_enough_data_to_display);
        try {
            JSONObject pipelineByStageValueJson = new JSONObject(pipelineByStageChartData);
            Iterator<String> iterator = pipelineByStageValueJson.keys();
            // Sizing both arrays from length() before iterating means count never runs past the
            // end, because there is one slot per key.
            xValues = new String[pipelineByStageValueJson.length()];
            yValues = new float[pipelineByStageValueJson.length()];
            int count = 0;
            while(iterator.hasNext()){
                String key = iterator.next();
                xValues[count] = key;
                String val = pipelineByStageValueJson.optString(key);
                // Colors are added only for keys that match an enabled stage by name, so
                // colorList can be shorter than xValues and its indexes drift from bar indexes
                // once a key is skipped. salesStageIdList gets an empty id for such keys.
                JSONObject salesStageJson = stageJsonMap.get(key);
                if(salesStageJson != null) {
                    String backgroundColor = salesStageJson.optString("backgroundColor");
                    String stageId = salesStageJson.optString("stageId");
                    salesStageIdList.add(stageId);
                    int color = appUtil.getColor(backgroundColor);
                    colorList.add(color);
                } else {
                    salesStageIdList.add("");
                }
                // A non-numeric value throws NumberFormatException, which the handler below
                // catches.
                yValues[count] = Float.parseFloat(val);
                // Only a strictly positive value marks the chart as non-empty; for example, values
                // "0", "0" and "-5" leave it empty.
                if(isEmptyChart && Float.parseFloat(val) > 0)
                    isEmptyChart = false;
                count++;
            }
            // Backed by xValues, so the names and the bar labels always agree.
            salesStageNameList = Arrays.asList(xValues);
            if(isEmptyChart) {
                noDataFound.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
            } else {
                setData();
            }
        }catch (JSONException | NumberFormatException e){
            Log.d("PipeLinesByStage::","onCreateView: "+e.getMessage());
        }

        onHiddenChanged(false);

        return pipeLineByStageView;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment take part in the host activity's options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onHiddenChanged(false);
    }

    /**
     * Requires onCreateView to have filled xValues, yValues and colorList. It configures the axes
     * and legend, scales the values and attaches the data with this fragment as the tap listener.
     */
    private void setData() {
        DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        BarChartAxisValueFormatter axisValueFormatter = new BarChartAxisValueFormatter(xValues);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps the axis labels on whole bar indexes, so the formatter always
        // maps a label to an xValues entry.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(3);

        xAxis.setValueFormatter(axisValueFormatter);

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setLabelCount(8, false);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // The left axis starts at zero; the right axis is configured the same way but disabled, so
        // only the left axis is drawn.
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = barChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setLabelCount(8, false);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f);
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
        // The legend is styled but then disabled, so none is shown.
        l.setEnabled(false);

        // Starting from zero means negative values never become the maximum; for values 1200,
        // 45000 and 300 the maximum is 45000.
        float maxOfYValues = 0;
        for(int i=0;i<xValues.length;i++) {
            if ((yValues != null) && (i < yValues.length) && (yValues[i] > maxOfYValues))
                maxOfYValues = yValues[i];
        }
        // The magnitude symbol and the divisor both come from the largest value, so every bar and
        // axis label uses the same unit.
        final String symbol = commonUtil.getSymbol((double) maxOfYValues);
        // Bar heights are scaled down by the magnitude of the largest value
        dividedAmount = commonUtil.noOfDigit((double)maxOfYValues);
        ArrayList<BarEntry> yVals = new ArrayList<>();
        for(int i=0; i<xValues.length; i++) {
            float y = 0.0f;
            if ((yValues != null) && (i < yValues.length))
                y = (float) ((double) (yValues[i]) / dividedAmount);
            yVals.add(new BarEntry(i,y));
        }
        // The currency symbol is looked up from the signed-in user's currency code and prefixes
        // both the data set label and the axis labels.
        final String currency = CurrencySymbol.currencyMap.get(defaultConstants.getUserData().getCurrencyCode());
        BarDataSet set1 = new BarDataSet(yVals, currency+" Value of Opportunities");
        set1.setDrawIcons(false);

        set1.setColors(colorList);
        set1.setStackLabels(xValues);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        data.setValueTextSize(10f);
        data.setBarWidth(0.9f);
        // The formatter receives the same symbol and divisor used to scale the bars, so the value
        // labels refer to the shown heights.
        data.setValueFormatter(new ValueFormatter(context,symbol,0.0f,0.0f,currency ,"salesRep", (float) dividedAmount));
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {

                // The label shows the scaled axis value to two decimals in the default locale, so
                // 45 is shown as the currency, then 45.00, a space and the symbol; some locales
                // use a comma as the decimal separator.
                return currency+ String.format(Locale.getDefault(),"%.2f", value)+" "+ symbol;
            }
        });
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(false);
        barChart.setMaxVisibleValueCount(60);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        // Both axes animate over 3000 ms when the data first appears.
        barChart.animateXY(3000,3000);
        barChart.setData(data);
        barChart.setOnChartValueSelectedListener(this);
        barChart.setDrawBorders(true);
        // Highlighting must be enabled on the data, or taps never reach onValueSelected.
        if(barChart.getData() != null) {
            barChart.getData().setHighlightEnabled(true);
        }
        barChart.invalidate();
    }


    @Override
    @SuppressLint("NewApi")
    public void onValueSelected(Entry e, Highlight h) {
        // A tap that resolves to no entry is ignored.
        if (e == null)
            return;
        RectF bounds = mOnValueSelectedRectF;
        barChart.getBarBounds((BarEntry) e, bounds);
        MPPointF position = barChart.getPosition(e, YAxis.AxisDependency.LEFT);
        MPPointF.recycleInstance(position);
        // The entry's x value is the index i given to BarEntry in setData, so it indexes xValues
        // directly.
        int x = (int) e.getX();
        // Only bars with a positive height open the list; tapping a zero-height bar does nothing.
        if(e.getY() > 0) {
            String value = xValues[x];
            String stageId = "";
            String currentStageName = "";
            // Looks up the stage by its name rather than by index; salesStageIdList is kept in bar
            // order, so the id at the matching name index belongs to that stage.
            for (int i=0; i<salesStageNameList.size(); i++) {
                if (salesStageNameList.get(i).equals(value)) {
                    stageId = salesStageIdList.get(i);
                    currentStageName = salesStageNameList.get(i);
                }
            }
            // keys and values are parallel lists, so values[i] is the value for keys[i], and the
            // order of the two add calls must match.
            ObjectList objectList = new ObjectList();
            List<String> keys;
            List<String> values;
            keys = new ArrayList<>();
            values = new ArrayList<>();
            keys.add("isFrom");
            values.add("chart");
            keys.add("objectId");
            values.add(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES));
            // The stage filter is added only when the tapped name matched an enabled stage;
            // otherwise the list is filtered by the remaining keys alone.
            if(!"".equals(stageId)) {
                keys.add("salesStageId");
                values.add(stageId);
            }
            keys.add("labelId");
            values.add("");
            keys.add("onScrollCount");
            values.add("1");
            keys.add("status");
            values.add("0");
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
            values.add("pipeline by stage");
            keys.add("fy");
            values.add(currentYear);
            keys.add("fromDrillDown");
            values.add("true");
            // The Bundle carries the filter lists plus the display titles; listIdentifierId holds
            // the stage name of the tapped bar.
            Bundle bundle = new Bundle();
            bundle.putLong("objectId", AppConstants.OBJECT_OPPORTUNITIES);
            bundle.putString("actionBarTitle", "Pipeline By Stage");
            bundle.putString("actionBarSubTitle",currentStageName);
            bundle.putString("listIdentifierId",value);
            bundle.putString("associationType", "opportunities");
            bundle.putString("mobile_view", "Show All");
            // These casts succeed because both lists were created as ArrayList above.
            bundle.putStringArrayList("keys", (ArrayList<String>) keys);
            bundle.putStringArrayList("values", (ArrayList<String>) values);
            bundle.putBoolean("isFromChart",true);
            objectList.setArguments(bundle);
            // The fragment tag includes the stage id, so an unmatched stage gives the tag
            // "PipeLineByStage_".
            velvizaHomePage.switchFragment(objectList,"PipeLineByStage_"+stageId);
        }
    }

    @Override
    public void onNothingSelected() {

    }


}
