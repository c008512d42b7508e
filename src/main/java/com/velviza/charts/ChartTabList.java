/*
 * Shows a swipeable set of chart pages chosen by the "chartType" argument, first fetching chart
 * JSON from the opportunities service when the type needs it. onViewCreated reads the arguments,
 * starts the first request for Performance, Pipeline By Stage and the three analysis types, and
 * fills tabNames; 12 Months Pipeline and Sales Funnel build their pager at once. For the fetching
 * types, onHttpResponse stores each response in a field and, by its method tag, either sends the
 * next request in a chain or calls setTabList. setTabList asks getFragmentList for pages that get
 * the stored JSON through argument bundles, then binds the pager to the sliding tab strip. The
 * page list and tabNames must keep the same length and order, because the adapter reads both by
 * position.
 */
package com.velviza.charts;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.charts.performancecharts.HistoricalWinLossChart;
import com.velviza.charts.performancecharts.MyPerformanceChart;
import com.velviza.charts.performancecharts.PerformanceChart;
import com.velviza.charts.performancecharts.TeamAttainChart;
import com.velviza.charts.performancecharts.TeamPerformanceChart;
import com.velviza.charts.pipelinesbystage.PipeLinesBySalesRep;
import com.velviza.charts.pipelinesbystage.PipeLinesByStage;
import com.velviza.charts.salesfunnelcharts.LegendList;
import com.velviza.charts.salesfunnelcharts.SalesFunnel;
import com.velviza.charts.twelvemonthcharts.TwelveMonthsQuarterly;
import com.velviza.charts.twelvemonthcharts.TwelveMothsChart;
import com.velviza.charts.winlossanalysischarts.AnalysisDrillDown;
import com.velviza.charts.winlossanalysischarts.AnalysisHorizontalBarChart;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.SlidingTabLayout;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

/**
 * Implements OnHttpResponse so it can pass itself as the callback for every request it sends.
 */
public class ChartTabList extends Fragment implements OnHttpResponse {

    public ChartTabList() {
    }

    /**
     * Replaced by a new adapter on each setTabList call.
     */
    ListPagerAdapter listPagerAdapter;
    /**
     * Holds the raw performance JSON for the Performance type, and is reused to hold the loss, win
     * or lead analysis JSON for the analysis types.
     */
    String performaceObject = null;
    /**
     * These four hold the raw JSON from the later steps of the Performance request chain; a team
     * value of exactly "[]" drops that team page and its tab.
     */
    String historicalObject = null;
    String myPerformanceObject = null;
    String teamPerformanceObject = null;
    String teamAttainmentObject = null;
    /**
     * Raw JSON from the two Pipeline By Stage requests, stored in that order before the pager is
     * built.
     */
    String pipelineByStageChartData;
    String pipelineBySalesRep;
    /**
     * Comes from the arguments with "0" as default; getPerformanceEmployeeId maps "0", "-1" and
     * "-2" to the employee id held in the DefaultConstants user data.
     */
    String employeeId;
    /**
     * Calendar year when the view was created; sent as the "fy" request parameter and passed to
     * the pages.
     */
    int currentYear;
    DefaultConstants defaultConstants;
    AppCommonUtil commonUtil;
    private Context context;
    private VelvizaHomePage velvizaHomePage;
    String chartType;
    /**
     * The fragment's own argument bundle; getFragmentList adds keys to it and gives this same
     * object to each page for the non-analysis types.
     */
    Bundle bundle;
    /**
     * Tab titles read by the adapter through getPageTitle, in the same order getFragmentList adds
     * pages.
     */
    List<String> tabNames;
    ViewPager vpListViewPager;
    SlidingTabLayout stlTeam;
    String subTitle;

    /**
     * Keeps the host activity both as context and as the home page; the host must be a
     * VelvizaHomePage, or the cast throws ClassCastException. onHiddenChanged uses it to set the
     * action bar.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        velvizaHomePage = (VelvizaHomePage) context;
        return inflater.inflate(R.layout.app_tab_list, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vpListViewPager = (ViewPager) view.findViewById(R.id.vp_activities);
        View activitiesTabList = view.findViewById(R.id.ll_tab_list_container);
        stlTeam = (SlidingTabLayout) view.findViewById(R.id.stl_activities);
        // Up to three pages on each side of the current one stay created when off screen, instead
        // of being destroyed and built again on swipe.
        vpListViewPager.setOffscreenPageLimit(3);
        activitiesTabList.setVisibility(View.VISIBLE);
        commonUtil = new AppCommonUtil(context);
        bundle = getArguments();
        // With no arguments chartType stays null, no branch below matches, tabNames stays empty
        // and no adapter is ever set.
        if (bundle != null) {
            // Defaults are "12 Months Pipeline" for the type, "0" for the employee and an empty
            // subtitle.
            chartType = bundle.getString("chartType", "12 Months Pipeline");
            employeeId = bundle.getString("employeeId", "0");
            currentYear = Calendar.getInstance().get(Calendar.YEAR);
            subTitle = bundle.getString("subTitle", "");
            // defaultConstants is only assigned here, so getPerformanceEmployeeId relies on the
            // arguments having been present; the performance chain that calls it also starts only
            // inside this block.
            defaultConstants = DefaultConstants.getDefaultConstantsInstance();
            // Performance starts a five-request chain, Pipeline By Stage a two-request chain and
            // each analysis type a single request; the other types need no fetch.
            if ("Performance".equals(chartType)) {
                getPerformanceData(employeeId, String.valueOf(currentYear), this);
            } else if ("Pipeline By Stage".equals(chartType)) {
                updatePipeLineByStageChartInfo(employeeId, String.valueOf(currentYear), "-1");
            } else if ("Loss Analysis".equals(chartType) || "Win Analysis".equals(chartType) || "Lead Analysis".equals(chartType)) {
                employeeId = bundle.getString("employeeId", "0");
                getAnalysisChartData(chartType, employeeId);
            }
        }
        // Titles are added per type in the same order getFragmentList adds pages. Only the two
        // local types call setTabList here; the fetching types call it from onHttpResponse once
        // their last response is stored.
        tabNames = new ArrayList<>();
        if ("12 Months Pipeline".equals(chartType)) {
            tabNames.add("Yearly");
            tabNames.add("Quarterly");
            setTabList();
        } else if ("Sales Funnel".equals(chartType)) {
            tabNames.add("Sales Funnel");
            tabNames.add("Legend");
            setTabList();
        } else if ("Pipeline By Stage".equals(chartType)) {
            tabNames.add("Pipeline By Stage");
            tabNames.add("Pipeline By Sales Rep");
        } else if ("Performance".equals(chartType)) {
            // getFragmentList may later remove "My Team's Performance" and "My Team's Attainment"
            // when their data is "[]", leaving three or four titles.
            tabNames.add("Performance");
            tabNames.add("My Performance");
            tabNames.add("My Team's Performance");
            tabNames.add("My Team's Attainment");
            tabNames.add("Historical Wins & Losses");
        } else if ("Loss Analysis".equals(chartType)) {
            tabNames.add("Loss Analysis");
            tabNames.add("Loss Reasons");
            tabNames.add("Top Stages");
            tabNames.add("Top Employees");
            tabNames.add("Top Customers");
        } else if ("Win Analysis".equals(chartType)) {
            tabNames.add("Win Analysis");
            tabNames.add("Top Stages");
            tabNames.add("Top Employees");
            tabNames.add("Top Customers");
        } else if ("Lead Analysis".equals(chartType)) {
            tabNames.add("Lead Analysis");
            tabNames.add("Top Sources");
            tabNames.add("Top Converting Employees");
        }
        // Enables onOptionsItemSelected for the home button. The direct onHiddenChanged(false)
        // call sets the action bar on first display, because the framework only calls it when the
        // fragment is hidden or shown.
        setHasOptionsMenu(true);
        onHiddenChanged(false);
    }

    /**
     * When shown, sets the action bar title and subtitle for the chart type. Sales Funnel and
     * Performance use fixed titles with the subTitle field; the pipeline and analysis types read
     * "title" and "subTitle" from the arguments, defaulting to null. Does nothing while
     * velvizaHomePage is null, that is, before onCreateView.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && velvizaHomePage != null) {
            if ("Sales Funnel".equals(chartType)) {
                velvizaHomePage.updateActionBarDetails("Sales Funnel", subTitle);
            } else if ("12 Months Pipeline".equals(chartType) || "Pipeline By Stage".equals(chartType)) {
                String title = getArguments().getString("title", null);
                String subTitle = getArguments().getString("subTitle", null);
                velvizaHomePage.updateActionBarDetails(title, subTitle);
            } else if ("Performance".equals(chartType)) {
                velvizaHomePage.updateActionBarDetails("Performance", subTitle);
            } else if ("Loss Analysis".equals(chartType) || "Win Analysis".equals(chartType)
                    || "Lead Analysis".equals(chartType)) {
                String title = getArguments().getString("title", null);
                String subTitle = getArguments().getString("subTitle", null);
                velvizaHomePage.updateActionBarDetails(title,subTitle);
            }
        }
    }

    /**
     * Routes each response by the method tag that was given to executeHttpCall. A null response
     * stores nothing and sends no next request, so a failed step stops its chain and setTabList is
     * never reached. Performance runs performanceChartData, historicalChartData, myPerformance,
     * teamPerformance and teamAttainment in turn; each handler stores its response before
     * requesting the next, so all five fields are set before getFragmentList reads them.
     */
    @Override public void onHttpResponse(String response, String method) throws JSONException, ParseException {
        if (response != null) {
            if ("performanceChartData".equals(method)) {
                performaceObject = response;
                getHistoricalData(employeeId, this);
            } else if ("historicalChartData".equals(method)) {
                historicalObject = response;
                getEmployeePerformance(employeeId, this, String.valueOf(currentYear));
            } else if ("myPerformance".equals(method)) {
                myPerformanceObject = response;
                getTeamPerformance(employeeId, this, String.valueOf(currentYear));
            } else if ("teamPerformance".equals(method)) {
                teamPerformanceObject = response;
                getTeamAttainment(employeeId, this, String.valueOf(currentYear));
            } else if ("teamAttainment".equals(method)) {
                teamAttainmentObject = response;
                setTabList();
            } else if ("getPipelineChartData".equals(method)) {
                pipelineByStageChartData = response;
                updatePipeLineBySalesRep(employeeId, String.valueOf(currentYear), "-1");
            } else if ("getEmployeePipeLineChartData".equals(method)) {
                pipelineBySalesRep = response;
                setTabList();
            } else if ("getLossAnalysisData".equals(method)) {
                performaceObject = response;
                bundle.putString("analysisData", performaceObject);
                setTabList();
            } else if ("getWinAnalysisData".equals(method)) {
                performaceObject = response;
                bundle.putString("analysisData", performaceObject);
                setTabList();
            } else if ("getLeadAnalysisData".equals(method)) {
                performaceObject = response;
                bundle.putString("analysisData", performaceObject);
                setTabList();
            }
        }
    }

    /**
     * Sends the session key, employee id and fiscal year; the response comes back tagged
     * "performanceChartData". Unlike the three team and employee steps, it sends the employee id
     * as given, so "0" goes to the server unchanged.
     */
    public void getPerformanceData(String employeeId, String currentYear, OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairs = new ConnectionList();
        nameValuePairs.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairs.add(new VelvizaNameValuePair("employeeId", employeeId));
        nameValuePairs.add(new VelvizaNameValuePair("fy", currentYear));
        commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=getPerformanceChartData", nameValuePairs,
                onHttpResponse, "get", "performanceChartData", false, 0);
    }

    /**
     * Sends only the session key and the unmapped employee id, with no year; response tagged
     * "historicalChartData".
     */
    public void getHistoricalData(String employeeId, OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairs = new ConnectionList();
        nameValuePairs.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairs.add(new VelvizaNameValuePair("employeeId", employeeId));
        commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=getHistoricalWinsLossesChartData",
                nameValuePairs, onHttpResponse, "get", "historicalChartData", false, 0);
    }

    /**
     * The employee id is mapped first: for example "0" becomes the id in the DefaultConstants user
     * data, while "42" passes unchanged. Response tagged "myPerformance".
     */
    public void getEmployeePerformance(String employeeId, OnHttpResponse onHttpResponse, String year) {
        ConnectionList nameValuePairs = new ConnectionList();
        employeeId = getPerformanceEmployeeId(employeeId);
        nameValuePairs.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairs.add(new VelvizaNameValuePair("employeeId", employeeId));
        nameValuePairs.add(new VelvizaNameValuePair("fy", year));
        commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=getEmployeePerformance", nameValuePairs,
                onHttpResponse, "get", "myPerformance", false, 0);
    }

    /**
     * Same parameters as getEmployeePerformance but a different action; response tagged
     * "teamPerformance".
     */
    public void getTeamPerformance(String employeeId, OnHttpResponse onHttpResponse, String year) {
        ConnectionList nameValuePairs = new ConnectionList();
        employeeId = getPerformanceEmployeeId(employeeId);
        nameValuePairs.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairs.add(new VelvizaNameValuePair("employeeId", employeeId));
        nameValuePairs.add(new VelvizaNameValuePair("fy", year));
        commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=getEmployeePerformanceChartData",
                nameValuePairs, onHttpResponse, "get", "teamPerformance", false, 0);
    }

    /**
     * Last step of the Performance chain; its "teamAttainment" response triggers setTabList.
     */
    public void getTeamAttainment(String employeeId, OnHttpResponse onHttpResponse, String year) {
        ConnectionList nameValuePairs = new ConnectionList();
        employeeId = getPerformanceEmployeeId(employeeId);
        nameValuePairs.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairs.add(new VelvizaNameValuePair("employeeId", employeeId));
        nameValuePairs.add(new VelvizaNameValuePair("fy", year));
        commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=getEmployeeAttainmentChartData",
                nameValuePairs, onHttpResponse, "get", "teamAttainment", false, 0);
    }

    /**
     * Serves the prebuilt fragments by position and takes titles from tabNames at the same
     * position; getCount follows the fragment list, so the two lists must match in length.
     */
    private static class ListPagerAdapter extends FragmentStatePagerAdapter {

        private final List<Fragment> fragments;
        private final List<String> tabNames;

        ListPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> tabNames) {
            super(fm);
            // Keeps the given lists themselves; in setTabList, getFragmentList runs as an argument
            // before this constructor, so any Performance title removals are done by then.
            this.fragments = fragments;
            this.tabNames = tabNames;
        }

        @Override public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override public int getCount() {
            return fragments.size();
        }

        @Override public CharSequence getPageTitle(int position) {
            return tabNames.get(position);
        }

        /**
         * Reports every page as gone whenever the data set changes, so notifyDataSetChanged would
         * destroy and recreate all pages instead of keeping existing ones.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Builds a new adapter from a freshly made fragment list each call, sets it on the pager,
     * styles the tab strip with the tab_indicator layout, text1 as label, a white indicator and
     * even widths, and attaches the pager to the strip.
     */
    private void setTabList() {
        listPagerAdapter = new ListPagerAdapter(getChildFragmentManager(), getFragmentList(), tabNames);
        vpListViewPager.setAdapter(listPagerAdapter);
        stlTeam.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        stlTeam.setSelectedIndicatorColors(AppCommonUtil.getColor(context, android.R.color.white));
        stlTeam.setDistributeEvenly(true);
        stlTeam.setViewPager(vpListViewPager);
    }

    /**
     * Removes the progress overlay, then builds the pages for chartType in tabNames order. For a
     * null or unknown chartType the list is empty.
     */
    private List<Fragment> getFragmentList() {
        List<Fragment> fragments = new ArrayList<>();
        ProgressOverlay.removeProgress();
        if ("12 Months Pipeline".equals(chartType)) {
            TwelveMothsChart twelveMothsChart = new TwelveMothsChart();
            // Both local types give their pages the unchanged argument bundle with no fetched data
            // added.
            twelveMothsChart.setArguments(bundle);
            fragments.add(twelveMothsChart);
            TwelveMonthsQuarterly twelveMonthsQuarterly = new TwelveMonthsQuarterly();
            twelveMonthsQuarterly.setArguments(bundle);
            fragments.add(twelveMonthsQuarterly);
        }  else if ("Sales Funnel".equals(chartType)) {
            SalesFunnel salesFunnel = new SalesFunnel();
            salesFunnel.setArguments(bundle);
            fragments.add(salesFunnel);
            LegendList legendList = new LegendList();
            legendList.setArguments(bundle);
            fragments.add(legendList);
        } else if ("Performance".equals(chartType)) {
            // Every Performance page gets the same bundle object, with each page's data put under
            // its own key before setArguments.
            PerformanceChart performanceChart = new PerformanceChart();
            bundle.putString("performanceData", performaceObject);
            bundle.putString("currentYear", String.valueOf(currentYear));
            performanceChart.setArguments(bundle);
            fragments.add(performanceChart);
            MyPerformanceChart myPerformanceChart = new MyPerformanceChart();
            bundle.putString("myPerformanceObject", myPerformanceObject);
            myPerformanceChart.setArguments(bundle);
            fragments.add(myPerformanceChart);
            // A team page is added only when its response is not exactly "[]". Otherwise its title
            // is removed by an index counted from the end: with five titles, size-3 is index 2,
            // "My Team's Performance"; then size-2 is index 3 of five or index 2 of four, "My
            // Team's Attainment" in both cases, so the historical title stays last.
            if (!"[]".equals(teamPerformanceObject)) {
                TeamPerformanceChart teamPerformanceChart = new TeamPerformanceChart();
                bundle.putString("teamPerformanceObject", teamPerformanceObject);
                teamPerformanceChart.setArguments(bundle);
                fragments.add(teamPerformanceChart);
            } else {
                tabNames.remove(tabNames.size() - 3);
            }
            if (!"[]".equals(teamAttainmentObject)) {
                TeamAttainChart teamAttainChart = new TeamAttainChart();
                bundle.putString("teamAttainObject", teamAttainmentObject);
                teamAttainChart.setArguments(bundle);
                fragments.add(teamAttainChart);
            } else {
                tabNames.remove(tabNames.size() - 2);
            }
            HistoricalWinLossChart historicalWinLossChart = new HistoricalWinLossChart();
            bundle.putString("historicalChartData", historicalObject);
            historicalWinLossChart.setArguments(bundle);
            fragments.add(historicalWinLossChart);
        } else if ("Pipeline By Stage".equals(chartType)) {
            PipeLinesByStage pipeLinesByStage = new PipeLinesByStage();
            // The pipeline pages get the year under "CurrentYear", capitalized, not the
            // "currentYear" key the Performance pages get.
            bundle.putString("pipelineByStageChartData", pipelineByStageChartData);
            bundle.putString("CurrentYear", String.valueOf(currentYear));
            pipeLinesByStage.setArguments(bundle);
            fragments.add(pipeLinesByStage);
            PipeLinesBySalesRep pipeLinesBySalesRep = new PipeLinesBySalesRep();
            bundle.putString("pipelineBySalesRep", pipelineBySalesRep);
            bundle.putString("CurrentYear", String.valueOf(currentYear));
            pipeLinesBySalesRep.setArguments(bundle);
            fragments.add(pipeLinesBySalesRep);
        } else if ("Loss Analysis".equals(chartType)) {
            // Each analysis page gets its own new Bundle, so every page can carry a different
            // jsonKey and label. The first page, AnalysisDrillDown, gets the analysis JSON with
            // type, employee and year; each bar-chart page gets the same JSON plus a jsonKey and a
            // label, such as "lossReasons" with "name".
            AnalysisDrillDown analysisDrillDown = new AnalysisDrillDown();
            Bundle analysisBundle = new Bundle();
            analysisBundle.putString("analysisData", performaceObject);
            analysisBundle.putString("chartType", chartType);
            analysisBundle.putString("employeeId", employeeId);
            analysisBundle.putInt("year", currentYear);
            analysisDrillDown.setArguments(analysisBundle);
            fragments.add(analysisDrillDown);
            AnalysisHorizontalBarChart lossReasonChart = new AnalysisHorizontalBarChart();
            Bundle lossBundle = new Bundle();
            lossBundle.putString("analysisData", performaceObject);
            lossBundle.putString("jsonKey", "lossReasons");
            lossBundle.putString("label", "name");
            lossBundle.putString("employeeId", employeeId);
            lossBundle.putString("chartType", chartType);
            lossBundle.putInt("year", currentYear);
            lossReasonChart.setArguments(lossBundle);
            fragments.add(lossReasonChart);
            AnalysisHorizontalBarChart lossTopStages = new AnalysisHorizontalBarChart();
            Bundle stageBundle = new Bundle();
            stageBundle.putString("analysisData", performaceObject);
            stageBundle.putString("jsonKey", "lossTopStages");
            stageBundle.putString("label", "stageName");
            stageBundle.putString("chartType", chartType);
            stageBundle.putString("employeeId", employeeId);
            stageBundle.putInt("year", currentYear);
            lossTopStages.setArguments(stageBundle);
            fragments.add(lossTopStages);
            AnalysisHorizontalBarChart topEmployees = new AnalysisHorizontalBarChart();
            Bundle employeeBundle = new Bundle();
            employeeBundle.putString("analysisData", performaceObject);
            employeeBundle.putString("jsonKey", "lossTopEmployees");
            employeeBundle.putString("label", "lastName");
            employeeBundle.putString("chartType", chartType);
            employeeBundle.putString("employeeId", employeeId);
            employeeBundle.putInt("year", currentYear);
            topEmployees.setArguments(employeeBundle);
            fragments.add(topEmployees);
            AnalysisHorizontalBarChart topCustomers = new AnalysisHorizontalBarChart();
            Bundle customerBundle = new Bundle();
            customerBundle.putString("analysisData", performaceObject);
            customerBundle.putString("jsonKey", "lossTopCustomers");
            customerBundle.putString("label", "customerName");
            customerBundle.putString("chartType", chartType);
            customerBundle.putString("employeeId", employeeId);
            customerBundle.putInt("year", currentYear);
            topCustomers.setArguments(customerBundle);
            fragments.add(topCustomers);
        } else if ("Win Analysis".equals(chartType)) {
            AnalysisDrillDown analysisDrillDown = new AnalysisDrillDown();
            Bundle analysisBundle = new Bundle();
            analysisBundle.putString("analysisData", performaceObject);
            analysisBundle.putString("chartType", chartType);
            analysisBundle.putString("employeeId", employeeId);
            analysisBundle.putInt("year", currentYear);
            analysisDrillDown.setArguments(analysisBundle);
            fragments.add(analysisDrillDown);
            AnalysisHorizontalBarChart winTopStages = new AnalysisHorizontalBarChart();
            Bundle stageBundle = new Bundle();
            stageBundle.putString("analysisData", performaceObject);
            stageBundle.putString("jsonKey", "winTopStages");
            stageBundle.putString("label", "stageName");
            stageBundle.putString("chartType", chartType);
            stageBundle.putString("employeeId", employeeId);
            stageBundle.putInt("year", currentYear);
            winTopStages.setArguments(stageBundle);
            fragments.add(winTopStages);
            AnalysisHorizontalBarChart winTopEmployees = new AnalysisHorizontalBarChart();
            Bundle employeeBundle = new Bundle();
            employeeBundle.putString("analysisData", performaceObject);
            employeeBundle.putString("jsonKey", "winTopEmployees");
            employeeBundle.putString("label", "lastName");
            employeeBundle.putString("chartType", chartType);
            employeeBundle.putString("employeeId", employeeId);
            employeeBundle.putInt("year", currentYear);
            winTopEmployees.setArguments(employeeBundle);
            fragments.add(winTopEmployees);
            AnalysisHorizontalBarChart winTopCustomers = new AnalysisHorizontalBarChart();
            Bundle customerBundle = new Bundle();
            customerBundle.putString("analysisData", performaceObject);
            customerBundle.putString("jsonKey", "winTopCustomers");
            customerBundle.putString("label", "customerName");
            customerBundle.putString("chartType", chartType);
            customerBundle.putString("employeeId", employeeId);
            customerBundle.putInt("year", currentYear);
            winTopCustomers.setArguments(customerBundle);
            fragments.add(winTopCustomers);
        } else if ("Lead Analysis".equals(chartType)) {
            AnalysisDrillDown analysisDrillDown = new AnalysisDrillDown();
            Bundle analysisBundle = new Bundle();
            analysisBundle.putString("analysisData", performaceObject);
            analysisBundle.putString("chartType", chartType);
            analysisBundle.putString("employeeId", employeeId);
            analysisBundle.putInt("year", currentYear);
            analysisDrillDown.setArguments(analysisBundle);
            fragments.add(analysisDrillDown);
            AnalysisHorizontalBarChart topSources = new AnalysisHorizontalBarChart();
            Bundle sourceBundle = new Bundle();
            sourceBundle.putString("analysisData", performaceObject);
            sourceBundle.putString("jsonKey", "topSources");
            sourceBundle.putString("label", "name");
            sourceBundle.putString("chartType", chartType);
            sourceBundle.putString("employeeId", employeeId);
            sourceBundle.putInt("year", currentYear);
            topSources.setArguments(sourceBundle);
            fragments.add(topSources);
            AnalysisHorizontalBarChart topConvertingEmployees = new AnalysisHorizontalBarChart();
            Bundle convertingEmployeesBundle = new Bundle();
            convertingEmployeesBundle.putString("analysisData", performaceObject);
            convertingEmployeesBundle.putString("jsonKey", "topConvertingEmployees");
            convertingEmployeesBundle.putString("label", "lastName");
            convertingEmployeesBundle.putString("chartType", chartType);
            convertingEmployeesBundle.putString("employeeId", employeeId);
            convertingEmployeesBundle.putInt("year", currentYear);
            topConvertingEmployees.setArguments(convertingEmployeesBundle);
            fragments.add(topConvertingEmployees);
        }
        return fragments;
    }

    /**
     * On the home button, hides the soft keyboard and then goes back through the activity; it
     * still returns the superclass result.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            AppCommonUtil.hideSoftKeyboard(context, getView());
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from onViewCreated with territory "-1"; the response is tagged "getPipelineChartData"
     * and leads to updatePipeLineBySalesRep.
     */
    public void updatePipeLineByStageChartInfo(String employeeID, String currentYear, String territoryID) {
        ConnectionList nameValuePairs = new ConnectionList();
        nameValuePairs.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairs.add(new VelvizaNameValuePair("employeeId", employeeID));
        nameValuePairs.add(new VelvizaNameValuePair("fy", currentYear));
        nameValuePairs.add(new VelvizaNameValuePair("territoryId", territoryID));
        commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=getPipelineChartData", nameValuePairs,
                this, "get", "getPipelineChartData", false, 0);
    }

    /**
     * Second Pipeline By Stage step with the same parameters; its "getEmployeePipeLineChartData"
     * tag makes onHttpResponse build the pager.
     */
    public void updatePipeLineBySalesRep(String employeeID, String currentYear, String territoryID) {
        ConnectionList nameValuePairs = new ConnectionList();
        nameValuePairs.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairs.add(new VelvizaNameValuePair("employeeId", employeeID));
        nameValuePairs.add(new VelvizaNameValuePair("fy", currentYear));
        nameValuePairs.add(new VelvizaNameValuePair("territoryId", territoryID));
        commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=getEmployeePipeLineChartData", nameValuePairs,
                this, "get", "getEmployeePipeLineChartData", false, 0);
    }

    /**
     * Starts with the loss endpoint and tag and switches only for Win or Lead, so any other type
     * requests loss data. Each tag must match a branch in onHttpResponse for the response to be
     * stored.
     */
    private void getAnalysisChartData(String analysisType, String employeeID) {
        String url = "dao/v6/opportunities?a=getLossAnalysisDashboardData";
        String method = "getLossAnalysisData";
        if ("Win Analysis".equals(analysisType)) {
            url = "dao/v6/opportunities?a=getWinAnalysisDashboardData";
            method = "getWinAnalysisData";
        } else if ("Lead Analysis".equals(analysisType)) {
            url = "dao/v6/opportunities?a=getLeadAnalysisDashboardData";
            method = "getLeadAnalysisData";
        }

        ConnectionList nameValuePairs = new ConnectionList();
        nameValuePairs.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairs.add(new VelvizaNameValuePair("employeeId", employeeID));
        // The int year is turned into a String by concatenating it with an empty string.
        nameValuePairs.add(new VelvizaNameValuePair("fy", currentYear + ""));
        commonUtil.executeHttpCall(context, url, nameValuePairs, this, "get", method, false, 0);
    }

    /**
     * Returns the DefaultConstants user's employee id for "0", "-1" or "-2", and any other value,
     * including null, unchanged, since equals is called on the literals.
     */
    public String getPerformanceEmployeeId(String employeeId) {
        if ("0".equals(employeeId) || "-1".equals(employeeId) || "-2".equals(employeeId)) {
            employeeId = defaultConstants.getUserData().getEmployeeId();
        }
        return employeeId;
    }
}
