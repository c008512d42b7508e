/*
 * Builds a three-panel summary for a loss, win or lead analysis chart from a JSON string passed in
 * the fragment arguments, and makes each panel a link to a filtered opportunity list. onCreateView
 * reads the arguments and calls the helper that matches the chart type. That helper fills three
 * shared text fields and may recolour or hide panels; onCreateView then copies the fields into the
 * TextViews. Each panel's click handler builds parallel key and value lists of filters for that
 * chart type. switchListpage appends the common filters, packs everything into a Bundle and asks
 * the hosting activity to show the list fragment. The helpers must run after the layout views and
 * the AppCommonUtil instance are set up, since they use both.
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
import android.widget.LinearLayout;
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
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment showing the drill-down summary of the win, loss and lead analysis charts.
 *
 */
public class AnalysisDrillDown extends Fragment {

    Context context;
    /**
     * Set from the hosting activity in onCreateView and used by switchListpage to swap in the list
     * fragment.
     */
    VelvizaHomePage velvizaHomePage;
    AppCommonUtil commonUtil;
    /**
     * Panel texts, each written by the one helper chosen for the chart type and read once in
     * onCreateView. They stay empty when chartType matches none of the three names, and
     * topReasonString also stays empty for wins.
     */
    String totalAmountString = "";
    String topReasonString = "";
    String topEmployeeString = "";
    /**
     * Chart name from the arguments. It picks the helper and the filters in each click handler,
     * and it forms the first half of the list identifier in switchListpage.
     */
    String chartType;
    /**
     * Panel containers, looked up in onCreateView before any helper runs, because the helpers
     * change their background colour or visibility.
     */
    LinearLayout llTotal;
    LinearLayout llTopReason;
    LinearLayout llTopEmployee;

    /**
     * Both are added to every list filter by switchListpage. employeeId is null when the arguments
     * lack it, and finalYear falls back to the getInt default.
     */
    String employeeId;
    int finalYear;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.analysis_drilldown, container, false);
        // Every view is looked up before the helpers run, since they write to the containers and
        // the final TextViews are captured by the click handlers.
        llTotal = (LinearLayout) rootView.findViewById(R.id.ll_total);
        final TextView tvTotal = (TextView) rootView.findViewById(R.id.tv_total);
        llTopReason = (LinearLayout) rootView.findViewById(R.id.ll_top_reason);
        final TextView tvTopReason = (TextView) rootView.findViewById(R.id.tv_top_reason);
        llTopEmployee = (LinearLayout) rootView.findViewById(R.id.ll_top_employee);
        final TextView tvTopEmployee = (TextView) rootView.findViewById(R.id.tv_top_employee);

        // The hosting activity must be an VelvizaHomePage; the cast fails with ClassCastException
        // otherwise, and switchListpage depends on it to swap fragments.
        context = getActivity();
        velvizaHomePage = (VelvizaHomePage) context;

        // The resulting symbol is put in front of every amount label; it is looked up by the
        // currency code in the user data.
        String currencyCode = DefaultConstants.getDefaultConstantsInstance().getUserData().getCurrencyCode();
        String usersCurrencyIcon = CurrencySymbol.currencyMap.get(currencyCode);

        // Created before the branch below, because each helper formats its amounts through it.
        commonUtil = new AppCommonUtil(context);

        Bundle bundle = getArguments();
        // Without arguments nothing is parsed, the TextViews keep their layout text and no click
        // handler is attached.
        if (bundle != null) {
            // With the empty default, the JSONObject constructor throws JSONException, which the
            // catch below logs. A missing payload therefore also leaves the panels without text or
            // handlers.
            String analysisData = bundle.getString("analysisData", "");
            chartType = bundle.getString("chartType");
            employeeId = bundle.getString("employeeId");
            finalYear = bundle.getInt("year", 2017);
            try {
                // Final so the click handlers can read the top reason, best source and employee
                // ids from it when a panel is tapped.
                final JSONObject analysisObject = new JSONObject(analysisData);
                // Exact, case-sensitive match. Any other chart type runs no helper, so the three
                // TextViews are set to empty text and the handlers send only the shared filters.
                if ("Loss Analysis".equals(chartType)) {
                    setLossAnalysisDrillDown(usersCurrencyIcon, analysisObject);
                } else if ("Win Analysis".equals(chartType)) {
                    setWinAnalysisDrillDown(usersCurrencyIcon, analysisObject);
                } else if ("Lead Analysis".equals(chartType)) {
                    setLeadAnalysisDrillDown(usersCurrencyIcon, analysisObject);
                }
                // The helpers only build strings; the text is assigned here, after the branch,
                // whichever chart ran.
                tvTopReason.setText(topReasonString);
                tvTotal.setText(totalAmountString);
                tvTopEmployee.setText(topEmployeeString);

                // Total panel: filters by the outcome category only, and lead analysis also limits
                // the list to converted leads.
                tvTotal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> key = new ArrayList<>();
                        List<String> values = new ArrayList<>();
                        String actionBarTitle = chartType;
                        String actionBarSubTitle = null;
                        if ("Loss Analysis".equals(chartType)) {
                            key.add("planCategory");
                            values.add("closed lost");
                            actionBarSubTitle = "Total Lost";
                        } else if ("Win Analysis".equals(chartType)) {
                            key.add("planCategory");
                            values.add("closed won");
                            actionBarSubTitle = "Total Won";
                        } else if ("Lead Analysis".equals(chartType)) {
                            key.add("planCategory");
                            values.add("leads converted");
                            key.add("isLeadConverted");
                            values.add("true");
                            actionBarSubTitle = "Converted Opportunities";
                        }
                        switchListpage(key, values, actionBarTitle, actionBarSubTitle);
                    }
                });
                // Top-reason panel: losses add the top loss reason id and leads add the best
                // source id. Wins add only the closed-won category, though setWinAnalysisDrillDown
                // hides this panel for wins.
                tvTopReason.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> key = new ArrayList<>();
                        List<String> values = new ArrayList<>();
                        String actionBarTitle = chartType;
                        String actionBarSubTitle = null;
                        if ("Loss Analysis".equals(chartType)) {
                            key.add("planCategory");
                            values.add("closed lost");
                            // optString without a fallback gives an empty string when the id is
                            // absent, so the filter is then sent with an empty value.
                            String topLossReasonId = analysisObject.optString("topLossReasonId");
                            key.add("lossReasonId");
                            values.add(topLossReasonId);
                            actionBarSubTitle = "Loss Reason";
                        } else if ("Win Analysis".equals(chartType)) {
                            key.add("planCategory");
                            values.add("closed won");
                            actionBarSubTitle = null;
                        } else if ("Lead Analysis".equals(chartType)) {
                            String bestLeadSourceId = analysisObject.optString("bestLeadSourceId");
                            key.add("leadSourceTypeId");
                            values.add(bestLeadSourceId);
                            key.add("planCategory");
                            values.add("best source");
                            key.add("isLeadConverted");
                            values.add("true");
                            actionBarSubTitle = "Best Sources";
                        }
                        switchListpage(key, values, actionBarTitle, actionBarSubTitle);
                    }
                });
                // Top-employee panel: adds the employee id that the payload names for this chart
                // type. switchListpage later appends a second employeeId entry holding the
                // fragment's own employeeId, after this one.
                tvTopEmployee.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> key = new ArrayList<>();
                        List<String> values = new ArrayList<>();
                        String actionBarTitle = chartType;
                        String actionBarSubTitle = null;
                        if ("Loss Analysis".equals(chartType)) {
                            key.add("planCategory");
                            values.add("closed lost");
                            String topLossEmployeeId = analysisObject.optString("topLossEmployeeId");
                            key.add("employeeId");
                            values.add(topLossEmployeeId);
                            actionBarSubTitle = "Top Employee";
                        } else if ("Win Analysis".equals(chartType)) {
                            key.add("planCategory");
                            values.add("closed won");
                            String topWinEmployeeId = analysisObject.optString("topWinEmployeeId");
                            key.add("employeeId");
                            values.add(topWinEmployeeId);
                            actionBarSubTitle = "Top Employee";
                        } else if ("Lead Analysis".equals(chartType)) {
                            String bestEmployeeId = analysisObject.optString("bestEmployeeId");
                            key.add("employeeId");
                            values.add(bestEmployeeId);
                            key.add("planCategory");
                            values.add("best employee");
                            key.add("isLeadConverted");
                            values.add("true");
                            actionBarSubTitle = "Best Employee";
                        }
                        switchListpage(key, values, actionBarTitle, actionBarSubTitle);
                    }
                });
            } catch (JSONException e) {
                // Only JSON parse errors reach here. Because the listeners are attached inside the
                // try, a failed parse leaves the panels with their layout text and no click
                // handlers.
                Log.d("AnalysisDrillDown", "onCreateView: " + e.getMessage());
            }

        }

        return rootView;
    }

    /**
     * Fills all three strings from the payload's total, top-reason and top-employee loss figures.
     * Each amount is rounded to two decimals before formatting, so 1234.567 becomes 1234.57. Each
     * percentage is rounded to a whole number but kept as a double, so 33.6 shows as 34.0. A
     * non-numeric amount or percentage makes Double.parseDouble throw NumberFormatException out of
     * this method.
     */
    private void setLossAnalysisDrillDown(String usersCurrencyIcon, JSONObject analysisObject) {
        String totalLostAmountString = analysisObject.optString("totalLostAmount", "0.0");
        String totalLostCount = analysisObject.optString("totalLostCount", "0");
        String totalLostPercentageString = analysisObject.optString("totalLostPercentage", "0");

        // optString returns its fallback only when the key is absent, so a key that is present but
        // empty is replaced with zero here before parsing.
        totalLostAmountString = "".equals(totalLostAmountString) ? "0.0" : totalLostAmountString;
        totalLostPercentageString = "".equals(totalLostPercentageString) ? "0.0" : totalLostPercentageString;
        double totalLostAmount = Double.parseDouble(totalLostAmountString);
        double totalLostPercentage = Double.parseDouble(totalLostPercentageString);
        // Formatting with Locale.US keeps a dot as the decimal separator, so parseDouble can read
        // the string back whatever the device locale is.
        totalLostAmount = Double.parseDouble(String.format(Locale.US, "%." + 2 + "f", totalLostAmount));
        // Math.round returns a long that widens back into this double, so the label shows 34.0
        // rather than 34.
        totalLostPercentage = Math.round(totalLostPercentage);
        totalAmountString = usersCurrencyIcon + commonUtil.formattedLabel(totalLostAmount) + "\n" + totalLostCount + " Opportunities\n( " + totalLostPercentage + "% of the Closes )\nTotal Lost";

        String topLossReasonAmountString = analysisObject.optString("topLossReasonAmount", "0");
        // Counts and names are used as text without parsing; an absent one becomes an empty string
        // inside the label.
        String topLossReasonCount = analysisObject.optString("topLossReasonCount");
        String topLossReasonPercentageString = analysisObject.optString("topLossReasonPecentage", "0");
        String topLossReason = analysisObject.optString("topLossReason");

        topLossReasonAmountString = "".equals(topLossReasonAmountString) ? "0.0" : topLossReasonAmountString;
        topLossReasonPercentageString = "".equals(topLossReasonPercentageString) ? "0.0" : topLossReasonPercentageString;
        double topLossReasonAmount = Double.parseDouble(topLossReasonAmountString);
        double topLossReasonPercentage = Double.parseDouble(topLossReasonPercentageString);
        topLossReasonAmount = Double.parseDouble(String.format(Locale.US, "%." + 2 + "f", topLossReasonAmount));
        topLossReasonPercentage = Math.round(topLossReasonPercentage);
        // The label's lines are amount, count, share of losses, and reason name; the TextView
        // shows them as separate lines through the newlines.
        topReasonString = usersCurrencyIcon + commonUtil.formattedLabel(topLossReasonAmount) + "\n" + topLossReasonCount + " Opportunities\n( " + topLossReasonPercentage + "% of the Losses )\n Top Reason :" + topLossReason;

        String topLossEmployeeAmountString = analysisObject.optString("topLossEmployeeAmount", "0");
        String topLossEmployee = analysisObject.optString("topLossEmployee");
        String topLossEmployeeCount = analysisObject.optString("topLossEmployeeCount");
        String topLossEmployeePercentageString = analysisObject.optString("topLossEmployeePercentage", "0");

        topLossEmployeeAmountString = "".equals(topLossEmployeeAmountString) ? "0.0" : topLossEmployeeAmountString;
        topLossEmployeePercentageString = "".equals(topLossEmployeePercentageString) ? "0.0" : topLossEmployeePercentageString;
        double topLossEmployeeAmount = Double.parseDouble(topLossEmployeeAmountString);
        double topLossEmployeePercentage = Double.parseDouble(topLossEmployeePercentageString);
        topLossEmployeeAmount = Double.parseDouble(String.format(Locale.US, "%." + 2 + "f", topLossEmployeeAmount));
        topLossEmployeePercentage = Math.round(topLossEmployeePercentage);
        topEmployeeString = usersCurrencyIcon + commonUtil.formattedLabel(topLossEmployeeAmount) + "\n" + topLossEmployeeCount + " Opportunities\n( " + topLossEmployeePercentage + "% of the Losses )\n Top Employee :" + topLossEmployee;

    }

    /**
     * Fills only the total and top-employee strings from the win figures and gives both panels one
     * fixed colour. It also hides the top-reason panel, so its empty text and click handler never
     * show. Rounding works as in the loss branch.
     */
    private void setWinAnalysisDrillDown(String usersCurrencyIcon, JSONObject analysisObject) {
        String totalWonAmountString = analysisObject.optString("totalWonAmount", "0");
        String totalWonCount = analysisObject.optString("totalWonCount", "0");
        String totalLostPercentageString = analysisObject.optString("totalWonPercentage", "0");

        totalWonAmountString = "".equals(totalWonAmountString) ? "0.0" : totalWonAmountString;
        totalLostPercentageString = "".equals(totalLostPercentageString) ? "0.0" : totalLostPercentageString;
        double totalWonAmount = Double.parseDouble(totalWonAmountString);
        double totalWonPercentage = Double.parseDouble(totalLostPercentageString);
        totalWonAmount = Double.parseDouble(String.format(Locale.US, "%." + 2 + "f", totalWonAmount));
        totalWonPercentage = Math.round(totalWonPercentage);
        // The same colour is reused for the top-employee panel further down.
        int color = Color.parseColor("#118A18");
        llTotal.setBackgroundColor(color);
        llTopReason.setVisibility(View.GONE);
        totalAmountString = usersCurrencyIcon + commonUtil.formattedLabel(totalWonAmount) + "\n" + totalWonCount + " Opportunities\n( " + totalWonPercentage + "% of the Closes )\nTotal Won";

        // This fallback is 0.0, while the matching loss key falls back to 0; both parse to zero.
        String topWonEmployeeAmountString = analysisObject.optString("topWinEmployeeAmount", "0.0");
        String topWonEmployee = analysisObject.optString("topWinEmployee");
        String topLossEmployeeCount = analysisObject.optString("topWinEmployeeCount");
        String topLossEmployeePercentageString = analysisObject.optString("topWinEmployeePercentage", "0.0");

        topWonEmployeeAmountString = "".equals(topWonEmployeeAmountString) ? "0.0" : topWonEmployeeAmountString;
        topLossEmployeePercentageString = "".equals(topLossEmployeePercentageString) ? "0.0" : topLossEmployeePercentageString;
        double topWonEmployeeAmount = Double.parseDouble(topWonEmployeeAmountString);
        double topWonEmployeePercentage = Double.parseDouble(topLossEmployeePercentageString);
        topWonEmployeeAmount = Double.parseDouble(String.format(Locale.US, "%." + 2 + "f", topWonEmployeeAmount));
        topWonEmployeePercentage = Math.round(topWonEmployeePercentage);
        llTopEmployee.setBackgroundColor(color);
        // Shares are given against wins here, against losses in the loss branch.
        topEmployeeString = usersCurrencyIcon + commonUtil.formattedLabel(topWonEmployeeAmount) + "\n" + topLossEmployeeCount + " Opportunities\n( " + topWonEmployeePercentage + "% of the Wins )\n Top Employee :" + topWonEmployee;
    }

    /**
     * Fills all three strings from lead conversion figures and gives all three panels one fixed
     * colour. Amounts and percentages are rounded as in the loss branch. Counts are labelled as
     * leads rather than opportunities.
     */
    private void setLeadAnalysisDrillDown(String usersCurrencyIcon, JSONObject analysisObject) {

        String leadAmountString = analysisObject.optString("leadAmount", "0");
        String convertedLeadsCount = analysisObject.optString("convertedLeadsCount", "0");
        String convertedPercentageString = analysisObject.optString("convertedPercentage", "0");

        leadAmountString = "".equals(leadAmountString) ? "0.0" : leadAmountString;
        convertedPercentageString = "".equals(convertedPercentageString) ? "0.0" : convertedPercentageString;
        double leadAmount = Double.parseDouble(leadAmountString);
        double convertedPercentage = Double.parseDouble(convertedPercentageString);
        // Unlike the other counts, an empty converted-lead count is replaced, with 0.0, so the
        // label then reads 0.0 Leads.
        convertedLeadsCount = "".equals(convertedLeadsCount) ? "0.0" : convertedLeadsCount;
        leadAmount = Double.parseDouble(String.format(Locale.US, "%." + 2 + "f", leadAmount));
        convertedPercentage = Math.round(convertedPercentage);
        int color = Color.parseColor("#00a286");
        llTotal.setBackgroundColor(color);
        totalAmountString = usersCurrencyIcon + commonUtil.formattedLabel(leadAmount) + "\n" + convertedLeadsCount + " Leads\n( " + convertedPercentage + "% of the leads )\nLeads Converted";


        String bestLeadSourceAmountString = analysisObject.optString("bestLeadSourceAmount", "0.0");
        String bestLeadSourceCount = analysisObject.optString("bestLeadSourceCount", "0");
        String bestLeadSourcePercentageString = analysisObject.optString("bestLeadSourcePercentage", "0");
        String bestLeadSource = analysisObject.optString("bestLeadSourceName");

        bestLeadSourceAmountString = "".equals(bestLeadSourceAmountString) ? "0.0" : bestLeadSourceAmountString;
        // An empty percentage here becomes 0, which still shows as 0.0 after the rounding below.
        bestLeadSourcePercentageString = "".equals(bestLeadSourcePercentageString) ? "0" : bestLeadSourcePercentageString;
        double bestLeadSourceAmount = Double.parseDouble(bestLeadSourceAmountString);
        double bestLeadSourcePercentage = Double.parseDouble(bestLeadSourcePercentageString);
        bestLeadSourceAmount = Double.parseDouble(String.format(Locale.US, "%." + 2 + "f", bestLeadSourceAmount));
        bestLeadSourcePercentage = Math.round(bestLeadSourcePercentage);
        topReasonString = usersCurrencyIcon + commonUtil.formattedLabel(bestLeadSourceAmount) + "\n" + bestLeadSourceCount + " Leads\n( " + bestLeadSourcePercentage + "% of the leads )\n Best Sources :" + bestLeadSource;

        // The panel stays visible for leads, unlike wins, and its click handler filters by the
        // best source id.
        llTopReason.setBackgroundColor(color);


        String bestEmployeeAmountString = analysisObject.optString("bestEmployeeAmount", "0");
        String bestEmployee = analysisObject.optString("bestEmployeeName");
        String bestEmployeeCount = analysisObject.optString("bestEmployeeCount");
        String bestEmployeePercentageString = analysisObject.optString("bestEmployeePercentage", "0");

        // Empty values become 0 instead of 0.0; both parse to zero and both format to 0.00 before
        // the label is built.
        bestEmployeeAmountString = "".equals(bestEmployeeAmountString) ? "0" : bestEmployeeAmountString;
        bestEmployeePercentageString = "".equals(bestEmployeePercentageString) ? "0" : bestEmployeePercentageString;
        double bestEmployeeAmount = Double.parseDouble(bestEmployeeAmountString);
        double bestEmployeePercentage = Double.parseDouble(bestEmployeePercentageString);
        bestEmployeeAmount = Double.parseDouble(String.format(Locale.US, "%." + 2 + "f", bestEmployeeAmount));
        bestEmployeePercentage = Math.round(bestEmployeePercentage);
        llTopEmployee.setBackgroundColor(color);
        topEmployeeString = usersCurrencyIcon + commonUtil.formattedLabel(bestEmployeeAmount) + "\n" + bestEmployeeCount + " Leads\n( " + bestEmployeePercentage + "% of the leads )\n Best Employee :" + bestEmployee;
    }

    /**
     * User is navigated to Velviza List page.
     *
     * @param key                The list of keys used to filter list items.
     * @param values             The value of filter items.
     * @param actionBarTitle     Name to be set as Action bar title.
     * @param actionBarSubTitle Name to be set as Action bar sub title.
     */
    public void switchListpage(List<String> key, List<String> values, String actionBarTitle, String actionBarSubTitle) {
        // The key and value lists are parallel: each add to one is matched by an add to the other
        // at the same index. The caller's lists are extended in place, so its chart-specific
        // filters come first and these shared ones follow.
        ObjectList objectList = new ObjectList();
        key.add("isFrom");
        values.add("chart");
        key.add("objectId");
        // The object id is sent both as a filter string here and as a long in the Bundle below.
        values.add(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES));
        key.add("isMyFollowups");
        values.add("false");
        key.add("isMyEmployeesFollowups");
        values.add("false");
        key.add("isMyFollowUpTeam");
        values.add("false");

        // The year and employee come from the fragment's own arguments, so every drill-down keeps
        // the scope the chart was opened with. A null employeeId is added as a null entry.
        key.add("fy");
        values.add( finalYear + "");
        key.add("employeeId");
        values.add(employeeId);
        key.add("selectedEmployee");
        values.add("false");
        key.add("isPerformance");
        values.add("false");
        key.add("fromDrillDown");
        values.add("true");
        key.add("isUnrespondedOpportunities");
        values.add("false");
        key.add("isUnrespondedMyOpportunities");
        values.add("false");
        key.add("isUnrespondedEmployeeOpportunities");
        values.add("false");
        key.add("isUnrespondedTeamOpportunities");
        values.add("false");
        // Joins the chart type and subtitle with no separator, so Loss Analysis and Total Lost
        // give Loss AnalysisTotal Lost. The same value is stored in the Bundle and passed to
        // switchFragment.
        String listIdentifier = chartType+actionBarSubTitle;
        Bundle bundle = new Bundle();
        bundle.putLong("objectId", AppConstants.OBJECT_OPPORTUNITIES);
        bundle.putString("actionBarTitle", actionBarTitle);
        bundle.putString("actionBarSubTitle", actionBarSubTitle);
        bundle.putString("listIdentifierId", listIdentifier);
        bundle.putString("associationType", "opportunities");
        bundle.putString("mobile_view", "Show All");
        // These casts hold because every caller in this class builds its lists as ArrayList; any
        // other List type would throw ClassCastException here.
        bundle.putStringArrayList("keys", (ArrayList<String>) key);
        bundle.putStringArrayList("values", (ArrayList<String>) values);
        bundle.putBoolean("isFromChart", true);
        objectList.setArguments(bundle);
        // Relies on the cast to the home page activity made in onCreateView, so this must only run
        // after the view has been created.
        velvizaHomePage.switchFragment(objectList, listIdentifier);
    }

}
