/*
 * Shows a horizontal stacked bar chart of pipeline amounts per sales rep, with one segment per
 * sales stage, and opens a filtered opportunities list when a segment is tapped. onCreateView
 * reads the JSON string and fiscal year from the arguments. onViewCreated then builds a
 * stage-name-to-color map from the configured sales stages, parses one row per employee and hands
 * the reversed rows to setData. setData scales the amounts, colors the stacks and fills the id and
 * name lists that onValueSelected reads to map a tapped segment back to an employee and a stage,
 * so the map and those lists must be filled before any tap.
 */
package com.velviza.charts.pipelinesbystage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.velviza.chartslibrary.charts.HorizontalBarChart;
import com.velviza.chartslibrary.components.AxisBase;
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
import com.velviza.opportunities.OpportunitiesHelper;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the chart's selection listener so that taps on bar segments come back to
 * onValueSelected in this fragment.
 */
public class PipeLinesBySalesRep extends Fragment implements OnChartValueSelectedListener {

    protected HorizontalBarChart horizontalBarChart;

    private Context context;
    private DefaultConstants defaultConstants;
    /**
     * Raw JSON array from the arguments; each element carries employeeName, employeeId and a data
     * object that maps a stage name to an amount.
     */
    private String pipelineBySalesRep;
    private VelvizaHomePage velvizaHomePage;
    private AppCommonUtil commonUtil;
    /**
     * Fiscal year from the arguments, sent on as the fy filter when drilling down.
     */
    private String currentYear;
    /**
     * Employee ids in the same reversed order as the bars, so index i is the rep drawn at x = i.
     */
    private List<String> employeeIdsList ;
    /**
     * Filled in setData with one id per stage key found in colorMap, for each rep in turn;
     * onValueSelected reads it by stack position, so its first entries come from the first bar's
     * stages.
     */
    private List<String> salesStageIdList;
    /**
     * Stage names in key order, backed by the salesStages array, which each rep's pass overwrites;
     * onValueSelected reads it by stack position.
     */
    private List<String> salesStageNameList;
    /**
     * Legend rows, one per configured sales stage; typeCode holds the color int as a decimal
     * string.
     */
    List<DropDown> listOfDropDown;
    /**
     * Segment colors, rebuilt for each rep; the list left after the last rep is the one applied to
     * the data set.
     */
    List<Integer> colorList;
    LinearLayout legendLayout;
    ListView lvLegend;
    TextView noDataFound;
    /**
     * Divisor applied to every amount before plotting; it is also passed to the value formatter so
     * labels use the same scale.
     */
    double dividedAmount = 0;
    /**
     * Stage name to that stage's JSON, which holds backgroundColor and stageId; lookups by data
     * key give color and id.
     */
    Map<String,JSONObject> colorMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.pipeline_by_sales_rep, container, false);
        context = getActivity();
        // The host activity must be a VelvizaHomePage, because drill-down navigates through its
        // switchFragment.
        velvizaHomePage = (VelvizaHomePage) context;
        commonUtil = new AppCommonUtil(context);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        if (getArguments() != null) {
            pipelineBySalesRep = getArguments().getString("pipelineBySalesRep", "");
            currentYear = getArguments().getString("CurrentYear","");
        }
        // onHiddenChanged only forwards to super here.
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
        horizontalBarChart = view.findViewById(R.id.horizontal_chart);
        legendLayout = view.findViewById(R.id.legend_list_container);
        lvLegend = view.findViewById(R.id.lv_options);
        noDataFound = view.findViewById(R.id.tv_no_data_found);
        horizontalBarChart.setCurrencyCode(defaultConstants.getUserData().getCurrencyCode());
        horizontalBarChart.getDescription().setEnabled(false);
        horizontalBarChart.setMaxVisibleValueCount(40);
        horizontalBarChart.setPinchZoom(false);
        horizontalBarChart.setDrawGridBackground(false);
        horizontalBarChart.setDrawBarShadow(false);
        // Values are drawn inside the bars instead of above them.
        horizontalBarChart.setDrawValueAboveBar(false);
        // With full-bar highlight off, a tap highlights a single segment, and its stack index is
        // what onValueSelected uses to find the stage.
        horizontalBarChart.setHighlightFullBarEnabled(false);

        listOfDropDown = new ArrayList<>();
        salesStageIdList = new ArrayList<>();
        OpportunitiesHelper opportunitiesHelper = new OpportunitiesHelper(context);
        List<DropDown> salesStageListOfDropDown = opportunitiesHelper.getSalesStageList();
        AppUtil appUtil = new AppUtil(context);
        // If no stage list comes back, the legend stays empty and colorMap stays null.
        if (salesStageListOfDropDown != null) {
            colorMap = new HashMap<>();
            for (int i = 0; i < salesStageListOfDropDown.size(); i++) {
                DropDown dropDown = new DropDown();
                JSONObject jsonObject = salesStageListOfDropDown.get(i).getJsonObject();
                String colorCode = jsonObject.optString("backgroundColor");
                String stageName = jsonObject.optString("stageName");
                dropDown.setName(stageName);
                // Keyed by stage name; a repeated name overwrites the earlier entry.
                colorMap.put(stageName,jsonObject);
                // The parsed color int is stored as text and parsed back with Integer.parseInt in
                // the adapter's getView.
                dropDown.setTypeCode(String.valueOf(appUtil.getColor(colorCode)));
                listOfDropDown.add(dropDown);
            }
        }

        YAxis leftAxis = horizontalBarChart.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        YAxis rightAxis = horizontalBarChart.getAxisRight();
        // Disabled for now; setData turns the right axis back on as the amount axis once there is
        // data.
        rightAxis.setEnabled(false);
        horizontalBarChart.setCurrencyCode(defaultConstants.getUserData().getCurrencyCode());

        XAxis xAxisSales = horizontalBarChart.getXAxis();
        // setData moves this axis to BOTTOM when it draws data.
        xAxisSales.setPosition(XAxis.XAxisPosition.TOP);

        horizontalBarChart.getLegend().setEnabled(false);

        try {
            // Malformed JSON is caught below and only logged, so the views keep their layout
            // defaults.
            JSONArray jsonArray = new JSONArray(pipelineBySalesRep);
            List<String> stageName = new ArrayList<>();
            employeeIdsList = new ArrayList<>();
            List<JSONObject> employeeRatings = new ArrayList<>();
            // An empty array shows the no-data message instead of the chart.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is expected to be a JSON object.
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String name = jsonObject.optString("employeeName");
                    String employeeId = jsonObject.optString("employeeId");
                    stageName.add(name);
                    employeeIdsList.add(employeeId);
                    employeeRatings.add(jsonObject.optJSONObject("data"));
                }
                List<String> revSalesRep;
                // Names, ids and ratings are all reversed the same way, so the chart lists reps in
                // reverse JSON order while index i still points to the same rep in all three
                // lists.
                revSalesRep = Lists.reverse(stageName);
                employeeIdsList = Lists.reverse(employeeIdsList);
                List<JSONObject> revRatings;
                revRatings = Lists.reverse(employeeRatings);
                legendLayout.setVisibility(View.VISIBLE);
                setData(revSalesRep, revRatings);
            } else {
                setNoDataFound();
            }
        } catch (JSONException e) {
            Log.d("PipeLineBySalesRep", "onCreateView: " + e.getMessage());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Turns each rep's stage amounts into one stacked bar, then sets up the axes, legend,
     * formatters and listener only if the scaled total is above zero.
     */
    private void setData(List<String> employeeName, List<JSONObject> employeeRatings) {
        // Sized by the first rep's number of stage keys; each later rep's keys are written into
        // the same slots.
        String[] salesStages = new String[employeeRatings.get(0).length()];
        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        // First pass finds the largest single amount over all reps and stages, which sets both the
        // divisor and the unit symbol.
        float maxValue = 0;
        for (int i = 0; i < employeeName.size(); i++) {
            Iterator<String> sorted = employeeRatings.get(i).keys();
            while (sorted.hasNext()) {
                String key = sorted.next();
                String value = employeeRatings.get(i).optString(key);
                if (Float.valueOf(value) > maxValue) {
                    maxValue = Float.valueOf(value);
                }
            }
        }
        // Amounts are scaled down according to the magnitude of the largest value
        dividedAmount = commonUtil.noOfDigit((maxValue));
        AppUtil appUtil = new AppUtil(context);
        DropDown dropDown = new DropDown();
        float totalValueOfDollar = 0;
        // Second pass makes one BarEntry per rep at x = i, with one stack value per data key in
        // iterator order.
        for (int i = 0; i < employeeName.size(); i++) {
            float[] vals1 = new float[employeeRatings.get(i).length()];
            int count = 0;
            Iterator<String> sorted = employeeRatings.get(i).keys();
            colorList = new ArrayList<>();
            while (sorted.hasNext()) {
                String key = sorted.next();
                salesStages[count] = key;
                // Amounts are parsed as text and divided by dividedAmount; for example, with a
                // divisor of 1000 an amount of 2500 plots as 2.5.
                vals1[count] = (float) ((float) Double.parseDouble(employeeRatings.get(i).optString(key)) / dividedAmount);
                // The scaled sum only decides whether the chart is shown; if every amount is zero,
                // the no-data view appears.
                totalValueOfDollar = totalValueOfDollar + vals1[count];
                count++;
                // Keys with no match in colorMap add no color and no stage id.
                JSONObject jsonObject = colorMap.get(key);
                if (jsonObject != null) {
                    String colorCode = jsonObject.optString("backgroundColor");
                    String stageId = jsonObject.optString("stageId");
                    salesStageIdList.add(stageId);
                    int converColor =  appUtil.getColor(colorCode);
                    dropDown.setName(key);
                    dropDown.setTypeCode(String.valueOf(converColor));
                    colorList.add(converColor);
                }
            }
            // Arrays.asList wraps the array itself, so this list reflects whatever the latest pass
            // wrote into salesStages.
            salesStageNameList = Arrays.asList(salesStages);
            yVals1.add(new BarEntry(i, vals1));
        }

        if (totalValueOfDollar > 0) {
            horizontalBarChart.setVisibility(View.VISIBLE);
            noDataFound.setVisibility(View.GONE);
            legendLayout.setVisibility(View.VISIBLE);
            // Axis labels are the rep names, index-aligned with the BarEntry x values.
            String[] formattedValues = new String[employeeName.size()];
            for (int i = 0; i < employeeName.size(); i++) {
                formattedValues[i] = employeeName.get(i);
            }
            IAxisValueFormatter iAxisValueFormatter = new BarChartAxisValueFormatter(formattedValues);

            XAxis xl = horizontalBarChart.getXAxis();
            xl.setPosition(XAxis.XAxisPosition.BOTTOM);
            xl.setDrawGridLines(false);
            // A granularity of 1 keeps one label per bar index, with no fractional ticks between
            // reps.
            xl.setGranularity(1f);
            xl.setLabelCount(7);
            xl.setValueFormatter(iAxisValueFormatter);

            BarDataSet set1;
            set1 = new BarDataSet(yVals1, "");

            // The legend lists every configured stage from listOfDropDown, not only the stages
            // that appear in the data.
            ObjectListAdapter objectListAdapter = new ObjectListAdapter(context, 0, listOfDropDown);
            lvLegend.setAdapter(objectListAdapter);
            set1.setColors(colorList);
            set1.setStackLabels(salesStages);
            ArrayList<IBarDataSet> dataSetsSales = new ArrayList<>();
            dataSetsSales.add(set1);
            BarData data = new BarData(dataSetsSales);

            DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
            // Looks up the display symbol for the user's currency code.
            final String currency = CurrencySymbol.currencyMap.get(defaultConstants.getUserData()
                    .getCurrencyCode());
            // Unit suffix chosen from the unscaled maximum, matching the divisor above.
            final String symbol = commonUtil.getSymbol((double) maxValue);
            data.setValueFormatter(new ValueFormatter(context, symbol, 0, 0, currency,
                    "salesRep", (float) dividedAmount));
            data.setValueTextColor(Color.BLACK);
            // Each bar takes half of one x unit, which leaves gaps between reps.
            data.setBarWidth(0.5f);
            // The left axis is hidden, so the right axis carries the amount labels.
            horizontalBarChart.getAxisLeft().setEnabled(false);

            horizontalBarChart.animateXY(3000, 3000);
            horizontalBarChart.setDrawBorders(true);

            YAxis yAxisRight = horizontalBarChart.getAxisRight();
            yAxisRight.setEnabled(true);
            yAxisRight.setAxisMinimum(0f);
            // Axis labels show currency, the already scaled value with two decimals, then the
            // unit; for example, 2.5 becomes the currency symbol, "2.50", a space and the symbol,
            // with the decimal separator set by the default locale.
            horizontalBarChart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String amount = currency + String.format(Locale.getDefault(),"%.2f", value)
                            + " " + symbol;
                    return amount;
                }
            });

            // The listener is attached before setData, so the first rendered frame can already be
            // tapped.
            horizontalBarChart.setOnChartValueSelectedListener(this);
            horizontalBarChart.setData(data);
        } else {
            setNoDataFound();
        }
    }

    /**
     * Maps the tapped segment back to a rep and a stage, then opens the opportunities list
     * filtered by both.
     */
    @SuppressLint("NewApi")
    @SuppressWarnings("unchecked")
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;

        BarEntry barEntry= ((BarEntry) e);
        // The bar's x value is the rep index; an index outside employeeIdsList leaves employeeId
        // empty, and the employee filter is then left out.
        int salesRepxValue =(int) barEntry.getX();
        String employeeId = "";
        for (int i = 0; i < employeeIdsList.size(); i++){
            if (i == salesRepxValue){
                employeeId = employeeIdsList.get(i);
            }
        }

        float e1;
        // For a stacked entry, the highlighted stack index picks the segment value; otherwise the
        // entry's single y value is used.
        if(barEntry.getYVals() != null){
            e1 = barEntry.getYVals()[h.getStackIndex()];
        }else{
            e1 = barEntry.getY();
        }
        String salesStageID = "";
        String salesStageName = "";
        float[] yValue = barEntry.getYVals();
        // The stage is found by the first stack value equal to the tapped one, so two equal
        // amounts in one bar resolve to the earlier stage.
        for (int i = 0; i < yValue.length; i++) {
            if (yValue[i] == e1){
                salesStageID = salesStageIdList.get(i);
                salesStageName = salesStageNameList.get(i);
                break;
            }
        }

        // Tapping a zero-value segment does nothing.
        if (e1 != 0) {
            // keys and values are parallel lists: entry i of values is the value for entry i of
            // keys, and the list fragment receives both through the bundle.
            ObjectList objectListData = new ObjectList();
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
            keys.add("onScrollCount");
            values.add("1");
            keys.add("status");
            values.add("0");
            // An empty employee id or stage id leaves that filter out of the request.
            if(!"".equals(employeeId)) {
                keys.add("employeeId");
                values.add(employeeId);
            }
            keys.add("labelId");
            values.add("");
            if(!"".equals(salesStageID)) {
                keys.add("salesStageId");
                values.add(salesStageID);
            }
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
            values.add("pipeline by sales rep");
            keys.add("fy");
            values.add(currentYear);
            keys.add("fromDrillDown");
            values.add("true");
            keys.add("isPerformance");
            values.add("true");
            Bundle bundle = new Bundle();
            bundle.putLong("objectId", AppConstants.OBJECT_OPPORTUNITIES);
            bundle.putString("actionBarTitle", "Pipeline By Sales Rep");
            if (!"".equals(salesStageName)) {
                bundle.putString("actionBarSubTitle", salesStageName);
            } else {
                bundle.putString("actionBarSubTitle", "");
            }
            bundle.putString("listIdentifierId", "pipeline by sales rep");
            bundle.putString("associationType", "opportunities");
            bundle.putString("mobile_view", "Show All");
            // The casts hold because both lists were created as ArrayList above.
            bundle.putStringArrayList("keys", (ArrayList<String>) keys);
            bundle.putStringArrayList("values", (ArrayList<String>) values);
            bundle.putBoolean("isFromChart", true);
            objectListData.setArguments(bundle);
            // The fragment tag includes the stage id, so each stage's drill-down gets its own tag.
            velvizaHomePage.switchFragment(objectListData, "pipeLineBySalesRep_" + salesStageID);
        }
    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Hides the chart and legend and shows the empty-state text; both the empty-array case and the
     * zero-total case use it.
     */
    private void setNoDataFound(){
        noDataFound.setVisibility(View.VISIBLE);
        legendLayout.setVisibility(View.GONE);
        horizontalBarChart.setVisibility(View.GONE);
    }

    /**
     * Legend adapter that shows each stage name next to a swatch filled with its stored color.
     */
    private class ObjectListAdapter extends ArrayAdapter<DropDown> {

        Context context;
        List<DropDown> listDatas ;
        int resourceId;
        int padding;


        ObjectListAdapter(Context context, int resourceId, List<DropDown> objectData) {
            super(context, resourceId, objectData);
            this.context = context;
            this.listDatas = objectData;
            this.resourceId = resourceId;
            padding = (int) commonUtil.convertDpValueToPx(context, 10);
        }

        @Override
        public int getCount() {
            // The count comes straight from the list given to the constructor.
            return listDatas.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused; a new row is inflated only when none is passed in.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                convertView = inflater.inflate(R.layout.sales_rep_list, parent, false);
            }
            ViewHolder holder = new ViewHolder();
            DropDown data = listDatas.get(position);
            holder.tvField1 =  convertView.findViewById(R.id.text_view);
            holder.colorView =  convertView.findViewById(R.id.color_view);
            holder.tvField1.setText(data.getName());
            String colorCode = data.getTypeCode();
            // A missing color code falls back to 0, which Android treats as a fully transparent
            // color.
            if (colorCode == null || "".equals(colorCode)) {
                colorCode = "0";
            }
            int color = (Integer.parseInt(colorCode));
            holder.colorView.setBackgroundColor(color);
            // The row tag is the DropDown id, which the stage rows built in onViewCreated never
            // set.
            convertView.setTag(data.getId());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        class ViewHolder {
            TextView tvField1;
            View colorView;
        }
    }
}
