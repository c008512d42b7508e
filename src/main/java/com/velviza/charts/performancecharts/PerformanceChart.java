/*
 * Displays a sales performance summary read from a JSON string in the fragment arguments.
 * onCreateView parses the amounts and percentages, rounds them, fills the attainment, projection,
 * gap (or cushion), forecast and pipeline labels, and keeps the rounded quota, attainment and
 * projection in fields. onViewCreated, which the fragment lifecycle runs after onCreateView, uses
 * those fields to pick a gauge end value. It writes that value into the public static scale, range
 * and color settings, then initializes both gauge views and sets their targets. Tapping the
 * attainment, forecast or pipeline label passes its tag to chartRedirection, which opens an
 * opportunities list fragment through the home page activity.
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
import android.widget.TextView;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.CurrencySymbol;
import com.velviza.common.ObjectList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This fragment used to render performance chart
 */
public class PerformanceChart extends Fragment implements View.OnClickListener {

    /**
     * Shared, mutable gauge settings; onViewCreated overwrites them, including the array elements
     * in place, so every later read sees the last chart's values rather than these initial ones.
     */
    public static float ATTAIN_END_VALUE = 10F;
    public static float PROJECTION_END_VALUE = 10F;
    public static int SCALE_DIVISIONS = 10;
    public static int SCALE_SUBDIVISIONS = 5;
    public static float[] PROJECTION_GAUGE_RANGE_VALUES = {5F, 10F, 20F};
    public static float[] ATTAIN_GAUGE_RANGE_VALUES = {5F, 10F, 20F};
    public static int[] PROJECTION_RANGE_COLORS = {R.color.primary, R.color.red, R.color.blue};
    public static int[] ATTAIN_RANGE_COLORS = {R.color.primary, R.color.red, R.color.blue};
    /**
     * Holds the hosting activity cast to VelvizaHomePage, so the fragment fails with a
     * ClassCastException if attached to any other activity.
     */
    VelvizaHomePage velvizaHomePage;
    JSONObject performanceObject = null;
    Context context;
    /**
     * The projection_gauge_view widget is held in a field of type AttainGaugeView, and
     * attain_gauge_view (next field) in one of type ProjectionGaugeView.
     */
    AttainGaugeView projectionGaugeView;
    ProjectionGaugeView attainGaugeView;
    AppCommonUtil commonUtil;
    String currencySymbol;
    String employeeId, currentYear;
    String subTitle;
    /**
     * Rounded quota, attainment and projection, written in onCreateView and read by onViewCreated;
     * they stay 0 when there are no arguments or the JSON fails to parse.
     */
    double quotaRound, attainmentRound, projectionRound;

    @Nullable
    @SuppressLint("DefaultLocale")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        velvizaHomePage = (VelvizaHomePage) context;
        // Only delegates to the superclass (see the override below).
        onHiddenChanged(false);
        commonUtil = new AppCommonUtil(context);
        View view = inflater.inflate(R.layout.performance_chart, viewGroup, false);
        TextView attainValue = view.findViewById(R.id.tv_attainment_value);
        TextView projectionValue = view.findViewById(R.id.tv_projection_value);
        TextView pipeLine = view.findViewById(R.id.tv_pipeLine);
        TextView attainment = view.findViewById(R.id.tv_attainment);
        TextView gap = view.findViewById(R.id.tv_gap);
        TextView forecast = view.findViewById(R.id.tv_forecast);
        double overallQuotaAmount = 0.0;
        double attainAmount = 0.0;
        double attainPercentage = 0.0;
        double gapAmount = 0.0;
        double gapPercentage = 0.0;
        double projectionAmount = 0.0;
        double projectionPercentage = 0.0;
        double forecastAmount = 0.0;
        double forecastPercentage = 0.0;
        double pipeLineAmount = 0.0;
        double pipeLinePercentage = 0.0;

        double attainPercentRound;
        double gapPercentRound;
        double gapAmountRound;
        double projectionPercentRound;
        double forecastAmountRound;
        double forecastPercentRound;
        double pipeLineAmountRound;
        double pipeLinePercentRound;
        String attainmentText;

        Bundle bundle = getArguments();

        // With no arguments, the labels keep their layout content and the gauge fields stay 0.
        if (bundle != null) {
            // An empty or missing string makes the JSONObject constructor throw, so the catch
            // below is reached and no label is set.
            String performance = bundle.getString("performanceData", "");
            employeeId = bundle.getString("employeeId", "0");
            subTitle = bundle.getString("title", "");
            currentYear = bundle.getString("currentYear", "2017");


            try {
                performanceObject = new JSONObject(performance);
                // optDouble returns 0 for absent or non-numeric keys, so only the constructor
                // above can throw here.
                attainPercentage = performanceObject.optDouble("attainmentPercentage", 0);
                attainAmount = performanceObject.optDouble("attainment", 0);
                projectionPercentage = performanceObject.optDouble("projectionPercentage", 0);
                projectionAmount = performanceObject.optDouble("projection", 0);
                forecastAmount = performanceObject.optDouble("forecast", 0);
                forecastPercentage = performanceObject.optDouble("forecastPercentage", 0);
                pipeLineAmount = performanceObject.optDouble("pipeline", 0);
                pipeLinePercentage = performanceObject.optDouble("pipelinePercentage", 0);
                overallQuotaAmount = performanceObject.optDouble("quota", 0);
                quotaRound = Math.round(overallQuotaAmount);
                String gapValue = "GAP";
                String gapAmountValue = "gap";
                String gapPercentageValue = "gapPercentage";
                // When a "cushion" key is present, the third box reads cushion and
                // cushionPercentage, is labelled CUSHION and turns dark green; otherwise it reads
                // gap and gapPercentage and is labelled GAP.
                if (performanceObject.has("cushion")) {
                    gapAmountValue = "cushion";
                    gapPercentageValue = "cushionPercentage";
                    gapValue = "CUSHION";
                    gap.setBackgroundColor(AppCommonUtil.getColor(context, R.color.dark_green));
                }
                gapAmount = performanceObject.optDouble(gapAmountValue, 0);
                gapPercentage = performanceObject.optDouble(gapPercentageValue, 0);
                // Math.round returns a long, which is widened back into a double, so concatenation
                // prints a trailing ".0", e.g. 74.6 becomes "75.0%".
                attainPercentRound = Math.round(attainPercentage);
                attainmentRound = Math.round(attainAmount);
                projectionPercentRound = Math.round(projectionPercentage);
                projectionRound = Math.round(projectionAmount);
                forecastAmountRound = Math.round(forecastAmount);
                forecastPercentRound = Math.round(forecastPercentage);
                pipeLineAmountRound = Math.round(pipeLineAmount);
                pipeLinePercentRound = Math.round(pipeLinePercentage);
                gapPercentRound = Math.round(gapPercentage);
                gapAmountRound = Math.round(gapAmount);
                DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
                // The symbol is looked up by the signed-in user's currency code and is also handed
                // to both gauge classes in onViewCreated.
                currencySymbol = CurrencySymbol.currencyMap.get(defaultConstants.getUserData().getCurrencyCode());
                attainValue.setText("  " + currencySymbol + commonUtil.formattedLabel(attainmentRound) + " (" + attainPercentRound + "%)");
                projectionValue.setText("  " + currencySymbol + commonUtil.formattedLabel(projectionRound) + " (" + projectionPercentRound + "%)");
                attainmentText = currencySymbol + commonUtil.formattedLabel(attainmentRound) + "\n" + attainPercentRound + "% of goal \nATTAINMENT";
                String gapActualValue = currencySymbol + commonUtil.formattedLabel(gapAmountRound) + "\n" + gapPercentRound + "% of goal \n" + gapValue;
                String pipelineValue = currencySymbol + commonUtil.formattedLabel(pipeLineAmountRound) + "\n" + pipeLinePercentRound + "% of goal \nPIPELINE";
                String forecastValue = currencySymbol + commonUtil.formattedLabel(forecastAmountRound) + "\n" + forecastPercentRound + "% of goal \nFORECAST";
                attainment.setText(attainmentText);
                // Tags double as the category passed to chartRedirection on click; the gap label
                // gets no tag or listener, so it is not clickable.
                attainment.setTag("Closed Won");
                attainment.setOnClickListener(this);
                gap.setText(gapActualValue);
                forecast.setText(forecastValue);
                forecast.setTag("Forecast");
                forecast.setOnClickListener(this);
                pipeLine.setText(pipelineValue);
                pipeLine.setTag("Pipeline");
                pipeLine.setOnClickListener(this);

            } catch (JSONException jsonEx) {
                // A parse failure is only logged; the view is still returned with whatever labels
                // were set before the exception.
                Log.d("PerformanceChart: ", "onCreateView: " + jsonEx.getMessage());
            }

        }

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment contribute to the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (view != null) {
            projectionGaugeView = view.findViewById(R.id.projection_gauge_view);
            attainGaugeView = view.findViewById(R.id.attain_gauge_view);

            // quotaValue starts as the quota, is used for the comparison below and is later reused
            // to hold the scaled attainment.
            float quotaValue = (float) quotaRound;

            // Static fields, so both gauge classes share the symbol across all instances.
            AttainGaugeView.currencySymbol = currencySymbol;
            ProjectionGaugeView.currencySymbol = currencySymbol;

            float floatValue = 0.0f;

            float roundValue = (float) quotaRound;
            String amtSymbol;

            // roundValue becomes the largest of quota, attainment and projection, e.g. quota
            // 50000, attainment 60000, projection 55000 gives 60000.
            if (quotaValue < attainmentRound) {
                roundValue = (float) attainmentRound;
                if (roundValue < projectionRound)
                    roundValue = (float) projectionRound;
            } else if (quotaValue < projectionRound) {
                roundValue = (float) projectionRound;
            }

            // At 1000 and above, the end value is commonUtil's formatted value plus headroom of
            // 100, 10 or 0.3 depending on its size; if formattedValue returned 60, the end value
            // would be 70.
            if (roundValue >= 1000) {
                amtSymbol = commonUtil.getSymbol(roundValue);
                floatValue = (float) commonUtil.formattedValue(roundValue);
                if (floatValue >= 100) {
                    floatValue += 100;
                } else if (floatValue >= 10) {
                    floatValue += 10;
                } else {
                    floatValue += 0.3;
                }
            } else {
                // Below 1000 there is no unit symbol and the end value is the raw maximum plus
                // 100, e.g. 400 becomes 500, while roundValue is reset to the quota for the
                // divisor computed below.
                amtSymbol = "";
                floatValue = roundValue + 100;
                roundValue = quotaValue;
            }
            // These statics are assigned before each gauge's readAttrs and init calls, and the
            // same values are assigned again before the second gauge.
            SCALE_DIVISIONS = 5;
            SCALE_SUBDIVISIONS = 5;
            PROJECTION_END_VALUE = floatValue;
            // Range bands split at 20% and 60% of the end value, e.g. an end of 70 gives bounds of
            // 14, 42 and 70.
            PROJECTION_GAUGE_RANGE_VALUES[0] = 0.2f * floatValue;
            PROJECTION_GAUGE_RANGE_VALUES[1] = 0.6f * floatValue;
            PROJECTION_GAUGE_RANGE_VALUES[2] = floatValue;
            PROJECTION_RANGE_COLORS[0] = Color.rgb(217, 83, 79);
            PROJECTION_RANGE_COLORS[1] = Color.rgb(71, 135, 253);
            PROJECTION_RANGE_COLORS[2] = Color.rgb(117, 209, 117);

            // readAttrs is called with a null attribute set and style 0, followed by init; this
            // pair runs once per gauge.
            projectionGaugeView.readAttrs(getContext(), null, 0);
            projectionGaugeView.init();

            SCALE_DIVISIONS = 5;
            SCALE_SUBDIVISIONS = 5;
            ATTAIN_END_VALUE = floatValue;
            ATTAIN_GAUGE_RANGE_VALUES[0] = 0.2f * floatValue;
            ATTAIN_GAUGE_RANGE_VALUES[1] = 0.6f * floatValue;
            ATTAIN_GAUGE_RANGE_VALUES[2] = floatValue;
            ATTAIN_RANGE_COLORS[0] = Color.rgb(217, 83, 79);
            ATTAIN_RANGE_COLORS[1] = Color.rgb(71, 135, 253);
            ATTAIN_RANGE_COLORS[2] = Color.rgb(117, 209, 117);

            attainGaugeView.readAttrs(getContext(), null, 0);
            attainGaugeView.init();

            float projectionAmount = (float) projectionRound;

            // Both targets are divided by noOfDigit(roundValue), so a zero result from that call
            // would make the targets infinite or NaN.
            float limitedValue = (float) commonUtil.noOfDigit(roundValue);
            projectionAmount = projectionAmount / limitedValue;
            // From here quotaValue holds the scaled attainment, which becomes the attain gauge's
            // target, while the projection gauge gets the scaled projection.
            quotaValue = (float) attainmentRound;
            quotaValue = quotaValue / limitedValue;
            attainGaugeView.setAmtSymbol(amtSymbol);
            projectionGaugeView.setAmtSymbol(amtSymbol);
            projectionGaugeView.setTargetValue(projectionAmount);
            attainGaugeView.setTargetValue(quotaValue);

        }
    }

    /**
     * Builds parallel key and value lists, index-aligned, for an opportunities list filtered by
     * employee, plan category and fiscal year, then swaps in that fragment.
     */
    private void chartRedirection(String categoriesTitle) {
        ObjectList objectList = new ObjectList();
        List<String> keysList = new ArrayList<>();
        List<String> valuesList = new ArrayList<>();
        keysList.add("isFrom");
        valuesList.add("chart");
        keysList.add("objectId");
        valuesList.add(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES));
        keysList.add("isMyFollowups");
        valuesList.add("false");
        keysList.add("isMyEmployeesFollowups");
        valuesList.add("false");
        keysList.add("isMyFollowUpTeam");
        valuesList.add("false");
        keysList.add("employeeId");
        valuesList.add(employeeId);
        keysList.add("isLeadConverted");
        valuesList.add("false");
        keysList.add("selectedEmployee");
        valuesList.add("false");
        keysList.add("isPerformance");
        valuesList.add("false");
        keysList.add("isUnrespondedOpportunities");
        valuesList.add("false");
        keysList.add("isUnrespondedMyOpportunities");
        valuesList.add("false");
        keysList.add("isUnrespondedEmployeeOpportunities");
        valuesList.add("false");
        keysList.add("isUnrespondedTeamOpportunities");
        valuesList.add("false");
        keysList.add("planCategory");
        // The category comes from the clicked view's tag, so "Closed Won" becomes "closed won"; a
        // view without a tag would throw a NullPointerException here.
        valuesList.add(categoriesTitle.toLowerCase());
        keysList.add("fy");
        // Null when the fragment had no arguments, since currentYear is set only in onCreateView's
        // bundle branch.
        valuesList.add(currentYear);
        keysList.add("fromDrillDown");
        valuesList.add("true");
        keysList.add("isPerformance");
        valuesList.add("true");
        Bundle bundle1 = new Bundle();
        bundle1.putLong("objectId", AppConstants.OBJECT_OPPORTUNITIES);
        bundle1.putString("actionBarTitle", "Performance");
        bundle1.putString("actionBarSubTitle", categoriesTitle);
        bundle1.putString("listIdentifierId", categoriesTitle);
        bundle1.putString("associationType", "opportunities");
        bundle1.putString("mobile_view", "Show All");
        // The casts hold because both lists were created as ArrayList above.
        bundle1.putStringArrayList("keys", (ArrayList<String>) keysList);
        bundle1.putStringArrayList("values", (ArrayList<String>) valuesList);
        bundle1.putBoolean("isFromChart", true);

        objectList.setArguments(bundle1);
        // The category also serves as the subtitle, list identifier and second argument to
        // switchFragment.
        velvizaHomePage.switchFragment(objectList, categoriesTitle);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only forwards to the superclass; onCreateView calls it with false.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View view) {
        // The tag must be a String; only the three tagged labels register this listener.
        String categories = (String) view.getTag();
        chartRedirection(categories);
    }

}
