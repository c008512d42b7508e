/*
 * Builds two horizontal bar charts from one analysis JSON object passed in the fragment arguments:
 * one shows the count of each entry and the other its amount. Tapping a bar opens a filtered
 * opportunity list. onCreateView parses the arguments, builds a stage-id-to-stage map for bar
 * colors when the label is stageName, styles both charts, then fills the count chart and after it
 * the amount chart. Both fill methods read the same array under jsonName, so bar index i in either
 * chart refers to the same element, and the count chart keeps those elements in xList for
 * onValueSelected. On a tap, one of three helpers, chosen by chartType, adds the entity filter and
 * titles; fixed filters are then appended and the list fragment is shown.
 */
package com.velviza.charts.winlossanalysischarts;

import android.content.Context;
import android.graphics.Color;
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
import com.velviza.opportunities.OpportunityConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bar charts drawn horizontally for the win/loss/lead analysis data.
 * @@ Methods Available | setNumberOfOppChart | : Draws the number of opportunities per entry.
 *                      | setAmountOfOppChart | : Draws the total amount per entry.
 */
public class AnalysisHorizontalBarChart extends Fragment implements OnChartValueSelectedListener {

  /**
   * The count chart and the amount chart; both use this fragment as their value-selected listener,
   * so a tap on either ends in onValueSelected.
   */
  protected HorizontalBarChart horizontalOppChart,horizontalAmountChart;
  /**
   * Bar entries of whichever chart is being filled; each fill method replaces it with a new list,
   * so after onCreateView it holds the amount chart's entries.
   */
  ArrayList<BarEntry> yValues;
  /**
   * Shortened axis labels, one per array element and indexed like the bars; also replaced by each
   * fill method.
   */
  String[] xValues;
  Context context;
  /**
   * Parsed from the analysisData argument; it stays null when parsing fails, and then both fill
   * methods draw nothing.
   */
  JSONObject analysisObject;
  /**
   * jsonName is the key of the charted array inside analysisObject and also picks the filter
   * branch in the key-value helpers; labelName is the field read from each element for its axis
   * label.
   */
  String jsonName,labelName;
  AppCommonUtil commonUtil;
  AppUtil appUtil;
  private VelvizaHomePage velvizaHomePage;
  /**
   * Set in onValueSelected and overridden by the key-value helpers; they become the title,
   * subtitle and identifier of the opened list.
   */
  String actionBarTitle, actionBarSubTitle,chartType;
  String listIdentifier,employeeId;
  TextView tvNoDataOpp,tvNoDataAmount;
  /**
   * Largest amount seen by setAmountOfOppChart; it starts at 0 and only grows, and it picks the
   * unit suffix for the amount axis.
   */
  double highestValue=0;
  double currentValue = 0;
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.analysis_horizontal_chart, container, false);
    String finalAnalysisData;
    Bundle bundle = getArguments();
    context = getActivity();
    commonUtil = new AppCommonUtil(context);
    appUtil = new AppUtil(context);
    velvizaHomePage = (VelvizaHomePage) context;
    // Without arguments, jsonName, labelName, employeeId and chartType stay null, finalYear stays
    // 0 and analysisObject stays null, so neither chart is filled.
    if (bundle != null) {
      // Defaults are empty data, the lossReasons array, the name label and employee 0; chartType
      // has no default and is null when absent.
      finalAnalysisData = bundle.getString("analysisData", "");
      jsonName = bundle.getString("jsonKey", "lossReasons");
      labelName = bundle.getString("label","name");
      employeeId = bundle.getString("employeeId","0");
      chartType = bundle.getString("chartType");
      finalYear = bundle.getInt("year",2017);
      try {
        // Malformed data throws here; the error is only logged, which leaves analysisObject null.
        analysisObject = new JSONObject(finalAnalysisData);
      } catch (JSONException e) {
        Log.d("AnalysisHorzontal", "onCreateView: " + e.getMessage());
      }
    }
    // Stage-labelled charts color each bar with its stage's own color, so the stage list is
    // indexed by id first; for any other label salesStageMap stays null.
    if("stageName".equals(labelName)) {
      List<DropDown> salesStagesList =
              OpportunityConstants.getOpportunityConstantsInstance()
                      .getSalesStagesList();
      if (salesStagesList != null && salesStagesList.size() != 0) {
        salesStageMap = new HashMap<>();
        for (int j = 0; j < salesStagesList.size(); j++) {
          DropDown dropDownValue = salesStagesList.get(j);
          if (dropDownValue != null) {
            String salesStageId = dropDownValue.getId();
            JSONObject salesStageObject = dropDownValue.getJsonObject();
            if (salesStageObject != null) {
              // Stages whose JSON object is null are left out, so their bars get no color entry.
              salesStageMap.put(salesStageId, salesStageObject);
            }
          }
        }
      }
    }
    tvNoDataOpp = (TextView) view.findViewById(R.id.tv_no_data_found);
    tvNoDataAmount = (TextView) view.findViewById(R.id.tv_no_amount_data);
    horizontalOppChart = (HorizontalBarChart) view.findViewById(R.id.chart1);
    // Both charts get the same styling here; data, axes and legends are set later by the fill
    // methods.
    horizontalOppChart.setOnChartValueSelectedListener(this);
    horizontalOppChart.setDrawBarShadow(false);
    horizontalOppChart.setDrawValueAboveBar(true);
    horizontalOppChart.getDescription().setEnabled(false);
    horizontalOppChart.setMaxVisibleValueCount(60);
    horizontalOppChart.setPinchZoom(false);
    horizontalOppChart.setDrawGridBackground(false);

    horizontalAmountChart = (HorizontalBarChart) view.findViewById(R.id.chart2);
    horizontalAmountChart.setOnChartValueSelectedListener(this);
    horizontalAmountChart.setDrawBarShadow(false);
    horizontalAmountChart.setDrawValueAboveBar(true);
    horizontalAmountChart.getDescription().setEnabled(false);
    horizontalAmountChart.setMaxVisibleValueCount(60);
    horizontalAmountChart.setPinchZoom(false);
    horizontalAmountChart.setDrawGridBackground(false);
    // Order matters: setNumberOfOppChart is the only place xList is filled, and onValueSelected
    // needs it for taps on either chart.
    setNumberOfOppChart();
    setAmountOfOppChart();
    return view;
  }

  /**
   * Called when a value has been selected inside the chart.
   *
   * @param e The selected Entry.
   * @param h The corresponding highlight object that contains information
   *          about the highlighted position such as dataSetIndex etc.
   */
  @Override
  public void onValueSelected(Entry e, Highlight h) {
    if (e == null)
      return;
    // The bar's x is the index i it was created with in the fill loop, so it indexes xList
    // directly; for example the third bar has x 2 and maps to xList.get(2).
    int ePosition = (int) e.getX();
    float value = e.getY();

    // Bars with a value of zero open nothing, and neither does any tap while xList is null, which
    // is the case when the charted array was missing.
    if(value>0 && xList != null){
      JSONObject dataObject = xList.get(ePosition);
      ObjectList orderLineList = new ObjectList();
      List<String> keyList = new ArrayList<>();
      List<String> valueList = new ArrayList<>();
      // Defaults for the opened list; the helper chosen below may replace all three.
      actionBarTitle = chartType;
      actionBarSubTitle = "";
      listIdentifier = chartType + labelName;

      if(dataObject != null) {
        // chartType chooses the helper; any other chartType adds no entity filter, so only the
        // fixed keys below are sent.
        if("Loss Analysis".equals(chartType)) {
          getLossKeyValues(dataObject,keyList,valueList);
        } else if("Win Analysis".equals(chartType)){
          getWinKeyValues(dataObject,keyList,valueList);
        } else if("Lead Analysis".equals(chartType)){
          getLeadKeyValues(dataObject,keyList,valueList);
        }
      }
      // keyList and valueList are parallel: the value at each index belongs to the key at the same
      // index, so every add must come in a pair.
      keyList.add("isFrom");
      valueList.add("chart");
      keyList.add("objectId");
      valueList.add(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES));
      keyList.add("isMyFollowups");
      valueList.add("false");
      keyList.add("isMyEmployeesFollowups");
      valueList.add("false");
      keyList.add("isMyFollowUpTeam");
      valueList.add("false");
      keyList.add("fy");
      valueList.add(String.valueOf(finalYear));
      keyList.add("employeeId");
      valueList.add(employeeId);
      keyList.add("selectedEmployee");
      valueList.add("false");
      keyList.add("isPerformance");
      valueList.add("false");
      keyList.add("fromDrillDown");
      valueList.add("true");
      keyList.add("isUnrespondedOpportunities");
      valueList.add("false");
      keyList.add("isUnrespondedMyOpportunities");
      valueList.add("false");
      keyList.add("isUnrespondedEmployeeOpportunities");
      valueList.add("false");
      keyList.add("isUnrespondedTeamOpportunities");
      valueList.add("false");
      // The list fragment receives the filters through these arguments; the casts hold because
      // both lists were created as ArrayList.
      Bundle bundle = new Bundle();
      bundle.putLong("objectId", AppConstants.OBJECT_OPPORTUNITIES);
      bundle.putString("actionBarTitle", actionBarTitle);
      bundle.putString("actionBarSubTitle", actionBarSubTitle);
      bundle.putString("listIdentifierId", listIdentifier);
      bundle.putString("associationType", "opportunities");
      bundle.putString("mobile_view", "Show All");
      bundle.putStringArrayList("keys",(ArrayList)keyList);
      bundle.putStringArrayList("values",(ArrayList)valueList);
      bundle.putBoolean("isFromChart",true);
      orderLineList.setArguments(bundle);
      // listIdentifier is also the tag given to switchFragment.
      velvizaHomePage.switchFragment(orderLineList, listIdentifier);
    }
  }

  /**
   * if jsonName is lossReasons -> lossReasonId
   *               lossTopStages -> stageId
   *               lossTopEmployees -> employeeId
   *               lossTopCustomers -> customerId
   */
  public void getLossKeyValues(JSONObject dataObj,List<String> keyList,List<String> valueList) {
    // Every loss drill-down is limited to opportunities not converted from leads; the branch below
    // adds the filter for the tapped entity, and an unmatched jsonName adds only this pair.
    keyList.add("isLeadConverted");
    valueList.add("false");
    // Loss reasons filter by reason id and the closed lost category; for example lossReasonId 7
    // under Loss Analysis gives the identifier Loss Analysis7.
    if("lossReasons".equals(jsonName)) {
      String lossReasonId = dataObj.optString("lossReasonId");
      keyList.add("lossReasonId");
      valueList.add(lossReasonId);
      keyList.add("planCategory");
      valueList.add("closed lost");
      actionBarTitle = chartType;
      actionBarSubTitle = "Loss Reason";
      listIdentifier = chartType + lossReasonId;
    }
    else if("lossTopStages".equals(jsonName)) {
      String salesStageId = dataObj.optString("stageId");
      String stageName = dataObj.optString("stageName");
      keyList.add("salesStageId");
      valueList.add(salesStageId);
      keyList.add("planCategory");
      valueList.add("by sales stage");
      actionBarTitle = "By Sales Stage";
      actionBarSubTitle = stageName;
      listIdentifier = chartType + salesStageId;
    }
    else if("lossTopEmployees".equals(jsonName)) {
      // This local shadows the employeeId field, which keeps the fragment argument.
      String employeeId = dataObj.optString("employeeId");
      keyList.add("employeeId");
      valueList.add(employeeId);
      keyList.add("planCategory");
      valueList.add("closed lost");
      actionBarTitle ="By Sales Stage";
      actionBarSubTitle = "Top Losing Employee";
      listIdentifier = chartType + employeeId;
    }
    else if("lossTopCustomers".equals(jsonName)) {
      // Customers filter by customerId within the closed lost category.
      String customerId = dataObj.optString("customerId");
      keyList.add("customerId");
      valueList.add(customerId);
      keyList.add("planCategory");
      valueList.add("closed lost");
      actionBarTitle = chartType;
      actionBarSubTitle = "Opportunities Loss By Customer";
      listIdentifier = chartType + customerId;
    }
  }

  /**
   * if jsonName is winTopStages -> stageId
   *               winTopEmployees -> employeeId
   *               winTopCustomers -> customerId
   */
  public void getWinKeyValues(JSONObject dataObj,List<String> keyList,List<String> valueList) {
    // Win drill-downs, like loss ones, exclude opportunities converted from leads; an unmatched
    // jsonName adds only this pair.
    keyList.add("isLeadConverted");
    valueList.add("false");
    // Stage drill-downs use the by sales stage category, the same as the loss stage branch.
    if("winTopStages".equals(jsonName)) {
      String stageId = dataObj.optString("stageId");
      String stageName = dataObj.optString("stageName");
      keyList.add("salesStageId");
      valueList.add(stageId);
      keyList.add("planCategory");
      valueList.add("by sales stage");
      actionBarTitle = "By Sales Stage";
      actionBarSubTitle = stageName;
      listIdentifier = chartType + stageId;
    }
    else if("winTopEmployees".equals(jsonName)) {
      // Employees and customers below both use the closed won category.
      String employeeId = dataObj.optString("employeeId");
      keyList.add("employeeId");
      valueList.add(employeeId);
      keyList.add("planCategory");
      valueList.add("closed won");
      actionBarTitle = chartType;
      actionBarSubTitle = "Top Winning Employees";
      listIdentifier = chartType + employeeId;
    }
    else if("winTopCustomers".equals(jsonName)) {
      String customerId = dataObj.optString("customerId");
      keyList.add("customerId");
      valueList.add(customerId);
      keyList.add("planCategory");
      valueList.add("closed won");
      actionBarTitle = chartType;
      actionBarSubTitle = "Opportunities Win By Customer";
      listIdentifier = chartType + customerId;
    }
  }

  /**
   * if jsonName is topSources ->id
   *               topConvertingEmployees -> employeeId
   */
  public void getLeadKeyValues(JSONObject dataObj,List<String> keyList,List<String> valueList) {
    // Lead drill-downs set isLeadConverted to true, the opposite of the win and loss helpers.
    keyList.add("isLeadConverted");
    valueList.add("true");
    if("topSources".equals(jsonName)) {
      // Sources are keyed by the element's id field, which is sent as leadSourceTypeId.
      String sourceId = dataObj.optString("id");
      keyList.add("leadSourceTypeId");
      valueList.add(sourceId);
      keyList.add("planCategory");
      valueList.add("lead source");
      actionBarTitle = chartType;
      actionBarSubTitle = "Top Sources";
      listIdentifier = chartType + sourceId;
    }
    else if("topConvertingEmployees".equals(jsonName)) {
      // Converting employees use their own converting employee category.
      String employeeId = dataObj.optString("employeeId");
      keyList.add("employeeId");
      valueList.add(employeeId);
      keyList.add("planCategory");
      valueList.add("converting employee");
      actionBarTitle = chartType;
      actionBarSubTitle = "Top Converting Employee";
      listIdentifier = chartType + employeeId;
    }
  }

  /**
   * Called when nothing has been selected or an "un-select" has been made.
   */
  @Override
  public void onNothingSelected() {

  }

  /**
   * Stage id to the stage's JSON object, built in onCreateView only for stageName labels.
   */
  HashMap<String,JSONObject> salesStageMap;
  /**
   * Year argument, passed on as the fy filter; 0 when the fragment has no arguments.
   */
  int finalYear;
  /**
   * Raw elements of the charted array in bar order, set only by setNumberOfOppChart.
   */
  List<JSONObject> xList;

  /**
   * Shows the total count of each entry of the analysis data as a bar.
   */
  private void setNumberOfOppChart() {
    if(analysisObject != null) {
      yValues = new ArrayList<>();
      // A missing key gives null, which leaves both xValues and yValues empty, so totalAmount
      // stays 0 and the no-data text is shown.
      JSONArray resultArray = analysisObject.optJSONArray(jsonName);
      // Colors are one blue by default, red for lossReasons and a separate color for topSources;
      // for stageName the list starts empty and gets one stage color per bar.
      List<Integer> colors = new ArrayList<>();
      colors.add(appUtil.getColor("#315fbb"));
      if("lossReasons".equals(jsonName) || "topSources".equals(jsonName)) {
        colors = new ArrayList<>();
        if("topSources".equals(jsonName)) {
          colors.add(appUtil.getColor("#D55857"));
        } else {
          colors.add(Color.RED);
        }
      }
      // This check comes last, so a stageName label overrides the colors chosen from jsonName.
      if("stageName".equals(labelName)) {
        colors = new ArrayList<>();
      }
      double totalAmount=0;
      xValues = new String[0];
      if(resultArray != null) {
        int resultLength = resultArray.length();
        xValues = new String[resultLength];
        // Created only when the array exists, so xList stays null otherwise.
        xList = new ArrayList<>();
        for (int i = 0; i < resultLength; i++) {
          JSONObject dataObj = resultArray.optJSONObject(i);
          String yVal = dataObj.optString("totalCount");
          String keyName = dataObj.optString(labelName);
          // Labels longer than 9 characters are cut to 6 plus an ellipsis, 9 characters in all:
          // Competitor Pricing becomes Compet....
          if(keyName.length()>9){
            keyName = keyName.substring(0,6) + "...";
          }
          if("stageName".equals(labelName)) {
            String stageId = dataObj.optString("stageId");
            // A bar whose stage id is blank or unknown adds no color, so the color list can be
            // shorter than the bar list.
            if(!"".equals(stageId)) {
              if(salesStageMap != null && salesStageMap.size() != 0) {
                JSONObject stageJsonObject = salesStageMap.get(stageId);
                if(stageJsonObject != null) {
                  String stageColorCode = stageJsonObject.optString("backgroundColor");
                  colors.add(appUtil.getColor(stageColorCode));
                }
              }
            }
          }
          // Added for every element, so an index into xList equals the bar index.
          xList.add(dataObj);
          xValues[i] = keyName;
          // A blank or lone-dot count is treated as 0, so every element still gets a bar; any
          // other non-numeric text makes parseDouble throw.
          if("".equals(yVal) || ".".equals(yVal)) {
            yVal = "0";
          }
          if(!"".equals(yVal)) {
            Double yValue = Double.parseDouble(yVal);
            totalAmount = totalAmount + yValue;
            // Rounds to one decimal through text; Locale.US keeps the decimal separator a dot so
            // parseFloat can read it, e.g. 12.36 becomes 12.4.
            float val = Float.parseFloat(String.format(Locale.US,"%.1f",yValue));
            yValues.add(new BarEntry(i, val));
          }
        }
      }
      BarDataSet set1;
      set1 = new BarDataSet(yValues, "No. of Opportunities");
      set1.setStackLabels(xValues);
      set1.setColors(colors);
      ArrayList<IBarDataSet> dataSets = new ArrayList<>();
      dataSets.add(set1);
      BarData data = new BarData(dataSets);
      data.setValueTextSize(10f);
      data.setBarWidth(0.4f);
      horizontalOppChart.setData(data);
      XAxis xAxis = horizontalOppChart.getXAxis();
      // Maps each bar index back to its label in xValues; granularity 1 keeps the axis on whole
      // indices, so one label is drawn per bar.
      BarChartAxisValueFormatter xFormatter = new BarChartAxisValueFormatter(xValues);
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setDrawGridLines(false);
      xAxis.setGranularity(1f);
      xAxis.setLabelCount(xValues.length);
      xAxis.setValueFormatter(xFormatter);
      YAxis axisLeft = horizontalOppChart.getAxisLeft();
      axisLeft.setDrawAxisLine(true);
      axisLeft.setDrawGridLines(true);
      // Both value axes start at 0, so bars grow from zero.
      axisLeft.setAxisMinimum(0);
      YAxis axisRight = horizontalOppChart.getAxisRight();
      axisRight.setDrawAxisLine(true);
      axisRight.setDrawGridLines(false);
      axisRight.setAxisMinimum(0);
      horizontalOppChart.setFitBars(true);
      horizontalOppChart.animateY(2500);
      horizontalOppChart.invalidate();
      // A zero total, which includes an empty or missing array, hides the chart and shows the
      // no-data text instead.
      if(totalAmount==0.0){
        horizontalOppChart.setVisibility(View.GONE);
        tvNoDataOpp.setVisibility(View.VISIBLE);
      }else{
        horizontalOppChart.setVisibility(View.VISIBLE);
        tvNoDataOpp.setVisibility(View.GONE);
      }
      // The left value axis is hidden after its setup, so only the right axis shows values.
      horizontalOppChart.getAxisLeft().setEnabled(false);
      horizontalOppChart.setOnChartValueSelectedListener(this);
      horizontalOppChart.setDrawValueAboveBar(true);
      Legend lg = horizontalOppChart.getLegend();
      // NONE draws no color box, leaving only the data set label.
      lg.setForm(Legend.LegendForm.NONE);
      lg.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
      lg.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
      lg.setOrientation(Legend.LegendOrientation.HORIZONTAL);
      lg.setDrawInside(false);
      lg.setFormSize(8f);
      lg.setXEntrySpace(4f);
    }
  }
  /**
   * Shows the total amount of each entry of the analysis data as a bar.
   */
  private void setAmountOfOppChart() {
    if(analysisObject != null) {
      // The user's currency code labels the data set, and the symbol mapped from it prefixes the
      // axis values and goes to the value formatter.
      String userCurrrencySymbol = DefaultConstants.getDefaultConstantsInstance().getUserData().getCurrencyCode();
      String currencySymbol = CurrencySymbol.currencyMap.get(userCurrrencySymbol);
      yValues = new ArrayList<>();
      List<Integer> colors = new ArrayList<>();
      colors.add(appUtil.getColor("#315fbb"));
      // Same color rules as the count chart.
      if("lossReasons".equals(jsonName) || "topSources".equals(jsonName)) {
        colors = new ArrayList<>();
        if("topSources".equals(jsonName)) {
          colors.add(appUtil.getColor("#D55857"));
        } else {
          colors.add(Color.RED);
        }
      }
      if("stageName".equals(labelName)) {
        colors = new ArrayList<>();
      }
      double totalAmount = 0.0;
      // Reads the same array as the count chart, so bar indices match xList, but takes totalAmount
      // instead of totalCount and leaves xList alone.
      JSONArray resultArray = analysisObject.optJSONArray(jsonName);
      xValues = new String[0];
      if(resultArray != null) {
        int resultArrayLength = resultArray.length();
        xValues = new String[resultArrayLength];
        for (int i = 0; i < resultArrayLength; i++) {
          JSONObject dataObj = resultArray.optJSONObject(i);
          String yVal = dataObj.optString("totalAmount");
          String keyName = dataObj.optString(labelName);
          if(keyName.length()>9){
            keyName = keyName.substring(0,6) + "...";
          }
          xValues[i] = keyName;
          if("stageName".equals(labelName)) {
            String stageId = dataObj.optString("stageId");
            if(!"".equals(stageId)) {
              if(salesStageMap != null && salesStageMap.size() != 0) {
                JSONObject stageJsonObject = salesStageMap.get(stageId);
                if(stageJsonObject != null) {
                  String stageColorCode = stageJsonObject.optString("backgroundColor");
                  colors.add(appUtil.getColor(stageColorCode));
                }
              }
            }
          }
          if("".equals(yVal) || ".".equals(yVal)) {
            yVal = "0";
          }
          if(!"".equals(yVal)) {
            Double yValue = Double.parseDouble(yVal);
            // Tracks the largest amount, which picks the axis unit suffix below.
            currentValue = yValue;
            if(currentValue>highestValue) {
              highestValue = currentValue;
            }
            totalAmount = totalAmount + yValue;
            float val = Float.parseFloat(String.format(Locale.US,"%.1f",yValue));
            yValues.add(new BarEntry(i, val));
          }
        }
      }
      BarDataSet set1;
      set1 = new BarDataSet(yValues, "Amount ("+userCurrrencySymbol+")");
      set1.setStackLabels(xValues);
      set1.setColors(colors);
      ArrayList<IBarDataSet> dataSets = new ArrayList<>();
      dataSets.add(set1);
      BarData data = new BarData(dataSets);
      data.setValueTextSize(10f);
      // Bar value text goes through the app's ValueFormatter with the currency symbol.
      data.setValueFormatter(new ValueFormatter(context,"",0,0,currencySymbol,
              "analysisChart", 0));
      data.setBarWidth(0.4f);
      horizontalAmountChart.setData(data);
      XAxis xAxis = horizontalAmountChart.getXAxis();
      BarChartAxisValueFormatter xFormatter = new BarChartAxisValueFormatter(xValues);
      xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
      xAxis.setDrawAxisLine(true);
      xAxis.setDrawGridLines(false);
      xAxis.setGranularity(1f);
      xAxis.setLabelCount(xValues.length);
      xAxis.setValueFormatter(xFormatter);
      YAxis axisLeft = horizontalAmountChart.getAxisLeft();
      axisLeft.setDrawAxisLine(true);
      axisLeft.setDrawGridLines(true);
      axisLeft.setAxisMinimum(0);
      YAxis axisRight = horizontalAmountChart.getAxisRight();
      axisRight.setDrawAxisLine(true);
      axisRight.setDrawGridLines(false);
      axisRight.setAxisMinimum(0);

      // Computed once from the largest amount, so every axis label shares one suffix.
      final String amountSymbol = commonUtil.getSymbol(highestValue);

      horizontalAmountChart.getAxisRight().setValueFormatter(new IAxisValueFormatter() {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
          // Only values of 1000 or more go through formattedValue and are rounded to one decimal;
          // smaller values print as the raw float, e.g. 500 gives the symbol, 500.0, a space and
          // the suffix.
          if(value>=1000) {
            double finalVal = commonUtil.formattedValue(value);
            value = Float.parseFloat(String.format(Locale.US,"%.1f",finalVal));
          }
          return currencySymbol + value +" "+ amountSymbol;
        }
      });
      horizontalAmountChart.setFitBars(true);
      horizontalAmountChart.animateY(2500);
      horizontalAmountChart.invalidate();
      horizontalAmountChart.getAxisLeft().setEnabled(false);
      horizontalAmountChart.setDrawValueAboveBar(true);
      // Same rule as the count chart: a zero total swaps the chart for the no-data text.
      if(totalAmount==0.0){
        horizontalAmountChart.setVisibility(View.GONE);
        tvNoDataAmount.setVisibility(View.VISIBLE);
      }else{
        horizontalAmountChart.setVisibility(View.VISIBLE);
        tvNoDataAmount.setVisibility(View.GONE);
      }

      horizontalAmountChart.setOnChartValueSelectedListener(this);
      // Legend setup matches the count chart, showing only the amount label with its currency
      // code.
      Legend lg = horizontalAmountChart.getLegend();
      lg.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
      lg.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
      lg.setOrientation(Legend.LegendOrientation.HORIZONTAL);
      lg.setForm(Legend.LegendForm.NONE);
      lg.setDrawInside(false);
      lg.setFormSize(8f);
      lg.setXEntrySpace(4f);
    }
  }
}
