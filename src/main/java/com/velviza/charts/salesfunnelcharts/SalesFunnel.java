/*
 * Fetches sales funnel totals for an employee, optionally filtered by a close date range, and
 * draws them as a funnel chart of open sales stages. onViewCreated wires the filter buttons and
 * requests the unfiltered data through AppCommonUtil.getFunnelData, passing this fragment as the
 * listener. onHttpResponse receives the JSON keyed by stage name, builds titles, amounts and
 * colors for each enabled stage not in the "Closed Won" category, and formFunnelValueData turns
 * them into chart entries. The filter panel's Apply and Cancel buttons request the data again and
 * report the chosen dates through the static callBack, so initSalesFunnel must run before either
 * button is pressed.
 */
package com.velviza.charts.salesfunnelcharts;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CurrencySymbol;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.opportunities.OpportunitiesHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SalesFunnel shows the sales funnel chart with
 * a close date filter.
 */
public class SalesFunnel extends Fragment implements OnHttpResponse {

    Context context;
    AppCommonUtil commonUtil;
    DefaultConstants defaultConstants;
    /**
     * Static, so the listener set through initSalesFunnel is shared by every instance of this
     * fragment.
     */
    static OnObjectSelect callBack;
    LinearLayout llNoDataFound;
    FunnelChart funnelChart;
    List<FunnelChartData> values;
    List<Integer> colorCodeList;
    LinearLayout llFilterContainer;
    Spinner spEmployee, spByCategory;
    /**
     * Stays an empty string when the fragment arguments carry no "employeeId" key.
     */
    String employeeId;
    View salesFunnelView;

    HashMap<Integer, String> formatterToValue = new HashMap<>();
    /**
     * Maps each display title to its raw amount string; insertion order keeps the entries in stage
     * order, which matches the order of colors added to colorCodeList.
     */
    LinkedHashMap<String, String> funnelValue = new LinkedHashMap<String, String>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because applyFilterOption looks up the filter buttons and date fields
        // from this view.
        salesFunnelView = inflater.inflate(R.layout.sales_funnel, container, false);

        return salesFunnelView;
    }

    public void initSalesFunnel(OnObjectSelect callBack) {
        SalesFunnel.callBack = callBack;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        context = getActivity();
        commonUtil = new AppCommonUtil(context);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        funnelChart = (FunnelChart) view.findViewById(R.id.sales_funnel);
        llNoDataFound = (LinearLayout) view.findViewById(R.id.ll_list_nomessage);
        llFilterContainer = (LinearLayout) view.findViewById(R.id.ll_filter_container);
        spEmployee = (Spinner) view.findViewById(R.id.sp_employees);
        spByCategory = (Spinner) view.findViewById(R.id.sp_by_category);

        // getArguments() must return a bundle here; only the presence of the key is checked.
        if (getArguments().containsKey("employeeId")) {
            employeeId = getArguments().getString("employeeId");
        } else {
            employeeId = "";
        }

        // Needs salesFunnelView, so it runs only after onCreateView has inflated the layout.
        applyFilterOption();

        // Maps an exponent to a divisor string, each step a factor of 1000: 1 gives 1000, 2 gives
        // 1000000, up to 6.
        formatterToValue.put(1, "1000");
        formatterToValue.put(2, "1000000");
        formatterToValue.put(3, "1000000000");
        formatterToValue.put(4, "1000000000000");
        formatterToValue.put(5, "1000000000000000");
        formatterToValue.put(6, "1000000000000000000");

        values = new ArrayList<FunnelChartData>();
        colorCodeList = new ArrayList<Integer>();

        onHiddenChanged(false);
        // The first request carries empty from and to dates, so no close date filter is applied.
        commonUtil.getFunnelData(employeeId, "", "", this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onHttpResponse(String responseString, String from) throws JSONException, ParseException {
        if (responseString != null) {
            if ("salesFunnelData".equals(from)) {
                // Every collection is rebuilt on each response, so a filtered reload replaces the
                // previous chart entries instead of adding to them.
                values = new ArrayList<FunnelChartData>();
                colorCodeList = new ArrayList<Integer>();
                formatterToValue = new HashMap<Integer, String>();
                funnelValue = new LinkedHashMap<String, String>();
                OpportunitiesHelper opportunitiesHelper = new OpportunitiesHelper(context);
                List<DropDown> salesStageList = opportunitiesHelper.getSalesStageEnabledList();
                double totalValue = 0;
                JSONObject responseObj = new JSONObject(responseString);
                AppUtil appUtil = new AppUtil(context);

                String symbol = CurrencySymbol.currencyMap.get(defaultConstants.getUserData().getCurrencyCode());

                // ProgressOverlay is removed only inside this branch, so a null stage list leaves
                // the progress overlay showing.
                if ( salesStageList != null) {
                    int exponent = 0;
                    for (int iBackground = 0; iBackground < salesStageList.size(); iBackground++) {
                        DropDown dropDown = salesStageList.get(iBackground);
                        String name = dropDown.getName();
                        // Only stages that are both enabled and present as keys in the response
                        // become chart entries.
                        if (responseObj.has(name)) {
                            JSONObject salesJson = dropDown.getJsonObject();
                            if (!"Closed Won".equals(salesJson.optString("salesPlanCategory"))) {
                                String backgroundColor = salesJson.optString("backgroundColor");
                                String salesPlanValue = responseObj.optString(name);
                                // A missing, empty or lone "." amount counts as zero, so it adds
                                // nothing to the total but still gets a funnel entry and a color.
                                if (salesPlanValue == null || "".equals(salesPlanValue) || ".".equals(salesPlanValue)) {
                                    salesPlanValue = "0";
                                }
                                totalValue += Double.parseDouble(salesPlanValue);

                                // Long names are shortened to their first 10 characters plus
                                // "...", so an 18-character name becomes 13 characters.
                                if (name.length() > 17) {
                                    name = name.substring(0, 10) + "...";
                                }
                                // The stage amount is parsed as a double like the running total
                                // above, then rounded to a whole number as in the legend.
                                long salesValue = Math.round(Double.parseDouble(salesPlanValue));
                                int exp = commonUtil.getExponent(salesValue);
                                // Keeps the largest exponent seen across all stages, so every
                                // entry is later scaled by the same divisor.
                                exponent = (exponent < exp) ? exp : exponent;
                                String title = name + "( " + symbol + " " + commonUtil.formattedLabel(salesValue) + " )";
                                funnelValue.put(title, salesPlanValue);
                                int color = appUtil.getColor(backgroundColor);
                                colorCodeList.add(color);
                            }
                        }
                    }
                    // A zero total across all included stages shows the no-data message instead of
                    // an empty chart.
                    if (totalValue != 0) {
                        formFunnelValueData(exponent);
                        llNoDataFound.setVisibility(View.GONE);
                        funnelChart.setVisibility(View.VISIBLE);
                    } else {
                        llNoDataFound.setVisibility(View.VISIBLE);
                        funnelChart.setVisibility(View.GONE);
                    }
                    ProgressOverlay.removeProgress();
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only passes the flag to the base class; the call in onViewCreated with false has no
        // further effect here.
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.home_page_menu, menu);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        // The shared menu has its filter action made visible and advanced search hidden for this
        // screen.
        filterItem.setVisible(true);
        filterItem.setIcon(R.drawable.ic_action_filter_empty);
        menu.findItem(R.id.action_advanced_search).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_filter) {
            // The filter action only toggles the panel's visibility; no request is made until
            // Apply or Cancel is pressed.
            setFilterOption();
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Divides each stored amount by the divisor for the given exponent and rounds it to one
     * decimal before adding it to values and handing values and colors to the chart.
     */
    public void formFunnelValueData(int exponent) {
        Iterator it = funnelValue.entrySet().iterator();
        long formatterValue = 1;
        if (exponent != 0) {
            String formatterLabel = formatterToValue.get(exponent);
            // With exponent 0, or an exponent that has no entry in formatterToValue, the divisor
            // stays 1.
            if (formatterLabel != null) {
                formatterValue = Long.parseLong(formatterLabel);
            }
        }

        while (it.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
            String title = entry.getKey();
            String valueStr = entry.getValue();
            float value = 0;
            if (valueStr == null || "".equals(valueStr)) {
                value = 0;
            } else {
                double labelValue = Double.parseDouble(valueStr);
                // Locale.US forces a dot decimal separator so Float.parseFloat can read the text
                // back; for example "1234.56" with divisor 1 gives "1234.6", and with divisor 1000
                // gives "1.2".
                String formatedValues = String.format(Locale.US, "%.1f", labelValue / formatterValue);
                value = Float.parseFloat(formatedValues);
            }
            FunnelChartData newFunnelChartData = new FunnelChartData(title, value);
            values.add(newFunnelChartData);
        }

        funnelChart.setData(values, colorCodeList);
    }

    public void setFilterOption() {
        if (llFilterContainer.getVisibility() == View.VISIBLE) {
            llFilterContainer.setVisibility(View.GONE);
        } else {
            llFilterContainer.setVisibility(View.VISIBLE);
        }
    }

    public void applyFilterOption() {

        Button btApply = (Button) salesFunnelView.findViewById(R.id.bt_apply);
        Button btCancel = (Button) salesFunnelView.findViewById(R.id.bt_cancel);
        final TextView tvCloseDateFrom = (TextView) salesFunnelView.findViewById(R.id.tv_close_date_from);
        final TextView tvCloseDateTo = (TextView) salesFunnelView.findViewById(R.id.tv_close_date_to);
        tvCloseDateFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is disabled for 100 ms while the picker opens, so a quick second tap
                // does not reach this listener and show another picker.
                tvCloseDateFrom.setEnabled(false);
                // The DatePicker is given the text view and writes the chosen date into it, which
                // Apply later reads back as text.
                DatePicker datePicker = new DatePicker(tvCloseDateFrom, true, null);
                datePicker.show(getFragmentManager(), "datePicker");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvCloseDateFrom.setEnabled(true);
                        return;
                    }
                }, 100);
            }
        });

        tvCloseDateTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvCloseDateTo.setEnabled(false);
                DatePicker datePicker = new DatePicker(tvCloseDateTo, true, null);
                datePicker.show(getFragmentManager(), "datePicker");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvCloseDateTo.setEnabled(true);
                        return;
                    }
                }, 100);
            }
        });

        btApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromDateVal = tvCloseDateFrom.getText().toString().trim();
                String toDateVal = tvCloseDateTo.getText().toString().trim();

                // Apply does nothing when both dates are empty; a single date is accepted and sent
                // with the other left empty.
                if (!"".equals(fromDateVal) || !"".equals(toDateVal)) {
                    boolean isValid = true;
                    // The range is checked only when both dates are present, using the user's date
                    // format; a failed check shows a warning and sends no request.
                    if (!"".equals(fromDateVal) && !"".equals(toDateVal)) {
                        isValid = commonUtil.isEndDateValidation(defaultConstants.getUserData().getDateFormat(), fromDateVal, toDateVal, "followUp");
                    }
                    if (!isValid) {
                        new AlertDialogUtil().alertDialogBuilder(context, "Warning", "End date should not be less than start date.", 1, null, null, 0, null);
                        return;
                    }
                    commonUtil.getFunnelData(employeeId, fromDateVal, toDateVal, SalesFunnel.this);
                    // Reports the applied dates through the static callBack, which throws if
                    // initSalesFunnel was never called.
                    callBack.onObjectSelect(fromDateVal, toDateVal, "", "", false, "", null);
                }
            }
        });

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fromDateVal = tvCloseDateFrom.getText().toString().trim();
                String toDateVal = tvCloseDateTo.getText().toString().trim();
                // A fresh unfiltered request is made only when a date had been entered; the fields
                // are cleared in either case.
                if ((!"".equals(fromDateVal) || !"".equals(toDateVal))) {
                    commonUtil.getFunnelData(employeeId, "", "", SalesFunnel.this);
                    callBack.onObjectSelect("", "", "", "", false, "", null);
                }
                tvCloseDateFrom.setText("");
                tvCloseDateTo.setText("");
            }
        });
    }

}
