/*
 * A fragment that shows a colour-keyed legend of sales stages with their amounts and opens the
 * matching opportunities when a stage is tapped. Once the view exists it asks
 * commonUtil.getFunnelData for the funnel amounts and passes itself as the callback.
 * onHttpResponse then turns each enabled stage present in the reply, except those in the "Closed
 * Won" category, into a DropDown row. A tap on a row builds filter key/value lists and switches
 * the host activity to an opportunities ObjectList. onObjectSelect fetches the data again for a
 * chosen period and stores that period for later taps.
 */
package com.velviza.charts.salesfunnelcharts;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectList;
import com.velviza.opportunities.OpportunitiesHelper;
import com.velviza.opportunities.OpportunityConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LegendList extends Fragment implements OnHttpResponse, OnObjectSelect {
    List<FunnelChartData> values;
    List<Integer> color_code_list;
    LinkedHashMap<String, String> funnelValue = new LinkedHashMap<>();
    List<String> labelNames;
    /**
     * Starts as "0"; onViewCreated replaces it with the argument, or with "" when arguments exist
     * without that key.
     */
    String employeeId = "0";
    /**
     * Both stay empty until onObjectSelect stores the chosen year and month id; a tap on a row
     * passes them as the startDate and endDate filters.
     */
    String startDate = "";
    String endDate = "";
    ListView lvLegend;
    /**
     * Backs the list adapter, so a row position is also the index into this list.
     */
    List<DropDown> salesStageList;
    Context context;
    VelvizaHomePage velvizaHomePage;
    OpportunitiesHelper opportunitiesHelper;
    AppCommonUtil commonUtil;

    public LegendList() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // These must be set here, before onViewCreated and the HTTP callback use commonUtil, the
        // context and the host page.
        context = getActivity();
        opportunitiesHelper = new OpportunitiesHelper(context);
        commonUtil = new AppCommonUtil(context);
        // The host activity must be a VelvizaHomePage, otherwise this cast throws
        // ClassCastException; row taps rely on it to switch fragments.
        velvizaHomePage = (VelvizaHomePage) context;
        new SalesFunnel().initSalesFunnel(LegendList.this);
        View rootView = inflater.inflate(R.layout.common_options_list, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        lvLegend = (ListView) view.findViewById(R.id.lv_options);
        Bundle argument;
        // The funnel request goes out only when arguments were supplied; the first request uses
        // empty start and end values.
        if (getArguments() != null) {
            employeeId = (argument = getArguments()).containsKey("employeeId") ? argument.getString("employeeId") : "";
            commonUtil.getFunnelData(employeeId, "","", this);
        }
        lvLegend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // salesStageList is assigned only in onHttpResponse together with the adapter, so
                // rows and this list always come from the same response.
                DropDown dropDown = salesStageList.get(position);
                if (dropDown != null) {
                    String stageName = dropDown.getType();
                    String stageId = dropDown.getId();
                    List<String> keyNames = new ArrayList<>();
                    // keyNames and keyValues are parallel lists: the name at each index pairs with
                    // the value at the same index.
                    List<String> keyValues = new ArrayList<>();
                    keyNames.add("isFrom");
                    keyValues.add("chart");
                    keyNames.add("salesStageId");
                    keyValues.add(stageId);
                    keyNames.add("chartType");
                    keyValues.add("SALES_FUNNEL");
                    keyNames.add("chartEmployeeId");
                    keyValues.add(employeeId);
                    keyNames.add("startDate");
                    keyValues.add(startDate);
                    keyNames.add("endDate");
                    keyValues.add(endDate);
                    // A stage id of 7 yields the identifier "By Sales Stage:7".
                    String listIdentifierId = "By Sales Stage" + ":" + stageId;
                    switchObjectsList(keyNames, keyValues, "By Sales Stage", stageName, listIdentifierId);

                }
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHttpResponse(String result, String serviceType) throws JSONException, ParseException {
        if (result != null) {
            // Only non-null replies for the salesFunnelData service are handled; any other reply
            // is ignored.
            if ("salesFunnelData".equals(serviceType)) {
                // All collections are replaced rather than cleared, so a repeated response, such
                // as one after a period change, rebuilds the legend from scratch.
                values = new ArrayList<>();
                color_code_list = new ArrayList<>();
                funnelValue = new LinkedHashMap<>();
                salesStageList = new ArrayList<>();
                labelNames = new ArrayList<>();
                OpportunitiesHelper opportunitiesHelper = new OpportunitiesHelper(context);
                DefaultConstants constants = DefaultConstants.getDefaultConstantsInstance();
                List<DropDown> enabledSalesStagesList = opportunitiesHelper.getSalesStageEnabledList();
                JSONObject jsonObject = new JSONObject(result);
                long stageAmount;
                AppUtil appUtil = new AppUtil(context);
                String currencysymbol = CurrencySymbol.currencyMap.get(constants.getUserData().getCurrencyCode());
                // Without an enabled-stage list no adapter is set and the progress overlay is left
                // in place.
                if (enabledSalesStagesList != null) {
                    int noOfdecimal = 0;
                    // Rows follow the order of the enabled-stage list, not the key order of the
                    // JSON reply, which is looked up by stage name.
                    for (int i = 0; i < enabledSalesStagesList.size(); i++) {
                        DropDown salesStage = enabledSalesStagesList.get(i);
                        String stageName = salesStage.getName();
                        String stageId = salesStage.getId();
                        if (jsonObject.has(stageName)) {
                            JSONObject salesStageJson = salesStage.getJsonObject();
                            String stageCategory = salesStageJson.optString("salesPlanCategory");
                            // Stages whose salesPlanCategory is "Closed Won" get no row and no
                            // colour.
                            if (!"Closed Won".equals(stageCategory)) {
                                String backgroundColor = salesStageJson.optString("backgroundColor");
                                String stageAmountsStr = jsonObject.optString(stageName);
                                // A missing, empty or lone "." amount counts as 0; any other
                                // non-numeric text makes parseDouble throw NumberFormatException.
                                if (stageAmountsStr == null || "".equals(stageAmountsStr) || ".".equals(stageAmountsStr)) {
                                    stageAmountsStr = "0";
                                }
                                // Amounts may carry a fractional part such as "12.5"; the whole
                                // number used for the label is the amount rounded.
                                stageAmount = Math.round(Double.parseDouble(stageAmountsStr));
                                double stageAmountDouble = Double.parseDouble(stageAmountsStr);
                                //track the largest exponent among the stage amounts
                                int integerPlaces = commonUtil.getExponent(stageAmount);
                                if (noOfdecimal < integerPlaces) {
                                    noOfdecimal = integerPlaces;
                                }
                                // The row text is the stage name followed by the currency symbol
                                // and the formatted rounded amount inside "( " and " )".
                                String chartLabel = stageName + "( " + currencysymbol + " " + commonUtil.formattedLabel(stageAmount) + " )";
                                labelNames.add(chartLabel);
                                // The colour int is stored on the row as a decimal string and
                                // parsed back in getView.
                                int typeCode = appUtil.getColor(backgroundColor);
                                DropDown chartDropDown = new DropDown();
                                chartDropDown.setName(chartLabel);
                                chartDropDown.setTypeCode(String.valueOf(typeCode));
                                chartDropDown.setType(stageName);
                                chartDropDown.setId(stageId);
                                salesStageList.add(chartDropDown);
                                color_code_list.add(typeCode);
                            }
                        }
                    }
                    // The resource id 0 is never inflated, because getView inflates its own row
                    // layout.
                    ObjectListAdapter adapter = new ObjectListAdapter(context, 0, salesStageList);
                    lvLegend.setAdapter(adapter);
                    ProgressOverlay.removeProgress();
                }
            }
        }
    }

    @Override
    public void onObjectSelect(String selectedYear, String selectedMonthId, String selectedQuarterId, String selectedEmpPosId, boolean isMonthChecked, String selectedEmployee, ViewGroup spinnerView) {
        Bundle argument;
        if (getArguments() != null) {
            // This local variable hides the field, so the employeeId field keeps the value set in
            // onViewCreated.
            String employeeId = (argument = getArguments()).containsKey("employeeId") ? argument.getString("employeeId") : "";
            commonUtil.getFunnelData(employeeId, selectedYear, selectedMonthId, this);
            // Stored only after the request has been made, so the next row tap filters by this
            // period.
            startDate = selectedYear;
            endDate = selectedMonthId;
        }
    }

    private void switchObjectsList(List<String> keyNames, List<String> keyValues, String headerName, String subHeaderName, String listIdentifierId) {
        OpportunityConstants opportunitiesBean = OpportunityConstants.getOpportunityConstantsInstance();
        List<String> collaborationSettings = opportunitiesBean.getCollaborationOptions();
        // Both privileges stay false when no collaboration options are available.
        boolean hasEmailPrivilege = false;
        boolean hasCallPrivilege = false;
        if (collaborationSettings != null) {
            hasEmailPrivilege = collaborationSettings.contains("Emails");
            hasCallPrivilege = collaborationSettings.contains("Call Logs");
        }
        Bundle privilegeBundle = new Bundle();
        privilegeBundle.putBoolean("hasEmailPrivilege", hasEmailPrivilege);
        privilegeBundle.putBoolean("hasCallPrivilege", hasCallPrivilege);
        Bundle arguments = new Bundle();
        // Opens the opportunities list with the chosen stage filter, header texts, colours and the
        // privilege flags in its arguments.
        arguments.putLong("objectId", AppConstants.OBJECT_OPPORTUNITIES);
        // The casts need real ArrayList instances, which onItemClick provides; any other List type
        // would throw ClassCastException.
        arguments.putStringArrayList("keys", (ArrayList<String>) keyNames);
        arguments.putStringArrayList("values", (ArrayList<String>) keyValues);
        arguments.putString("actionBarTitle", headerName);
        arguments.putString("actionBarSubTitle", subHeaderName);
        arguments.putString("listIdentifierId", listIdentifierId);
        arguments.putString("noDataMessage", "No opportunities found.");
        arguments.putString("associationType", "opportunities");
        arguments.putString("objectRefIdKey", opportunitiesBean.getObjectRefIdKey());
        arguments.putInt("noDataIcon", opportunitiesBean.getNoDataIcon());
        arguments.putString("search_query_hint", opportunitiesBean.getSearchTextHint());
        arguments.putString("search_result_hint", opportunitiesBean.getSearchTextResultHint());
        arguments.putStringArrayList("collaborationSetting", (ArrayList<String>) collaborationSettings);
        arguments.putBundle("privilagedata", privilegeBundle);
        arguments.putBoolean("itemTopRightVisibility", true);
        arguments.putBoolean("isFromChart", true);
        arguments.putInt("itemTopRightColor", AppCommonUtil.getColor(context, R.color.blue));
        arguments.putInt("itemBottomRightColor", AppCommonUtil.getColor(context, R.color.light_grey));
        arguments.putInt("itemBottomLeftColor", AppCommonUtil.getColor(context, R.color.light_grey));
        ObjectList opportunitiesList = new ObjectList();
        opportunitiesList.setArguments(arguments);
        // The fragment tag joins "LegendList_" with the opportunities object id.
        velvizaHomePage.switchFragment(opportunitiesList, "LegendList_"+AppConstants.OBJECT_OPPORTUNITIES);
    }

    private class ObjectListAdapter extends ArrayAdapter<DropDown> {
        Context context;
        List<DropDown> listDatas;
        int resourceId;
        int padding;

        /**
         * Passes a zero resource id to the base adapter because its default row inflation is
         * replaced by getView.
         */
        ObjectListAdapter(Context context, int resId, List<DropDown> list) {
            super(context, resId, list);
            this.context = context;
            this.listDatas = list;
            this.resourceId = resId;
            this.padding = (int) commonUtil.convertDpValueToPx(context, 10);
        }

        @Override
        public int getCount() {
            return listDatas.size();
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                // A recycled row view is reused; a new one is inflated only when none is passed
                // in.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.legend_list, parent, false);
            }
            // The holder is rebuilt on each call, and the row's tag stores the stage id instead of
            // the holder.
            ViewHolder viewHolder = new ViewHolder();
            DropDown list = listDatas.get(position);
            viewHolder.tvField1 = (TextView) convertView.findViewById(R.id.text_view);
            viewHolder.colorView = convertView.findViewById(R.id.color_view);
            viewHolder.tvField1.setText(list.getName());
            String colorCode = list.getTypeCode();
            if (colorCode == null || "".equals(colorCode)) {
                colorCode = "0";
            }
            // The stored string round-trips through parseInt even for opaque colours, which are
            // negative ints; opaque blue 0xFF0000FF is stored as "-16776961" and parses back to
            // the same value, and a missing code gives 0, a fully transparent swatch.
            viewHolder.colorView.setBackgroundColor(Integer.parseInt(colorCode));
            convertView.setTag(list.getId());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position, matching the index into salesStageList.
            return position;
        }


        class ViewHolder {
            TextView tvField1;
            View colorView;
        }

    }


}
