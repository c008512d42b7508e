package com.velviza.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;

import com.velviza.apptivoapp.R;
import com.velviza.charts.salesfunnelcharts.FunnelChart;
import com.velviza.chartslibrary.charts.BarChart;
import com.velviza.chartslibrary.data.BarEntry;
import com.velviza.chartslibrary.utils.ColorTemplate;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The opportunity dashboards, opened from the Opportunities home's Dashboard row as a user would,
 * on what the stand-in service computes from the opportunities it holds: a bar per value, and a
 * tap on a bar (or a legend row, a figure) lists just the opportunities behind it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DashboardChartsTest {

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void twelveMonthsPipelineBarOfThisMonthListsItsOpenOpportunities() throws Exception {
        AppDriver app = Dashboards.opportunitiesHome(true);
        Dashboards.open(app, "12 Months Pipeline", null);
        BarChart chart = Dashboards.chart(app);
        List<BarEntry> bars = Dashboards.bars(chart);
        assertEquals(12, bars.size());
        // This month holds Alpha and Beta (17,000, in thousands); the closed ones are left out.
        assertEquals(17f, bars.get(0).getY(), 0.01f);
        for (int i = 1; i < 12; i++) {
            assertEquals(0f, bars.get(i).getY(), 0f);
        }
        assertTrue(Dashboards.bounds(chart, bars.get(0)).height() > chart.getHeight() / 2f);
        assertTrue(Dashboards.drawn(chart, ColorTemplate.PIPELINE_COLORS[0]));
        Dashboards.tap(app, chart, bars.get(0), 8f);
        assertListed(app, "Alpha", "Beta");
    }

    @Test
    public void salesFunnelShowsTheStagesAndALegendRowListsThatStage() throws Exception {
        AppDriver app = Dashboards.opportunitiesHome(true);
        Dashboards.open(app, "Sales Funnel", null);
        FunnelChart funnel = Dashboards.find(Dashboards.page(app), FunnelChart.class);
        assertTrue(Dashboards.drawn(funnel, Color.parseColor("#ffc000")));
        assertTrue(Dashboards.drawn(funnel, Color.parseColor("#5b9bd5")));
        Dashboards.tab(app, "Legend");
        List<String> legend = app.texts();
        assertTrue(legend.toString(), legend.contains("Prospecting( $ 5.0 K )") && legend.contains("Closed Lost( $ 3.0 K )"));
        assertTrue(app.tap("Proposal( $ 12.0 K )"));
        assertListed(app, "Beta");
    }

    @Test
    public void pipelineByStageAndBySalesRepBarsMatchTheAmountsAndListTheStage() throws Exception {
        AppDriver app = Dashboards.opportunitiesHome(true);
        Dashboards.open(app, "Pipeline By Stage", null);
        assertFalse(app.texts().contains("Not enough data to display."));
        BarChart chart = Dashboards.chart(app);
        List<BarEntry> bars = Dashboards.bars(chart);
        // Prospecting, Qualification, Proposal, Negotiation: the open stages, in thousands.
        assertEquals(4, bars.size());
        assertEquals(5f, bars.get(0).getY(), 0.01f);
        assertEquals(0f, bars.get(1).getY(), 0f);
        assertEquals(12f, bars.get(2).getY(), 0.01f);
        assertEquals(12 / 5f, Dashboards.bounds(chart, bars.get(2)).height() / Dashboards.bounds(chart, bars.get(0)).height(), 0.05f);
        Dashboards.tap(app, chart, bars.get(2), 6f);
        assertListed(app, "Beta");

        app.current.onBackPressed();
        app.settle(2000);
        Dashboards.tab(app, "Pipeline By Sales Rep");
        BarChart reps = Dashboards.chart(app);
        BarEntry dana = Dashboards.bars(reps).get(0);
        assertEquals(17f, dana.getYVals()[0] + dana.getYVals()[1] + dana.getYVals()[2] + dana.getYVals()[3], 0.01f);
        Dashboards.tap(app, reps, dana, 2f);
        assertListed(app, "Alpha");
    }

    @Test
    public void performanceFiguresAndHistoricalWinsAndLossesListTheirOpportunities() throws Exception {
        AppDriver app = Dashboards.opportunitiesHome(true);
        Dashboards.open(app, "Performance", null);
        List<String> figures = app.texts();
        // Quota 100,000: won 8,000; forecast 12,000; pipeline 17,000; gap 100,000 - (8,000 + 12,000).
        assertTrue(figures.toString(), figures.contains("$8.0 K\n8.0% of goal \nATTAINMENT"));
        assertTrue(figures.contains("$12.0 K\n12.0% of goal \nFORECAST"));
        assertTrue(figures.contains("$17.0 K\n17.0% of goal \nPIPELINE"));
        assertTrue(figures.contains("$80.0 K\n80.0% of goal \nGAP"));
        Dashboards.page(app).findViewById(R.id.tv_forecast).performClick();
        app.settle(4000);
        assertListed(app, "Beta");

        app.current.onBackPressed();
        app.settle(2000);
        Dashboards.tab(app, "Historical Wins & Losses");
        BarChart chart = Dashboards.chart(app);
        List<BarEntry> months = Dashboards.bars(chart);
        assertEquals(1, months.size());
        // Lost below the zero line, won above it, in thousands.
        assertEquals(-3f, months.get(0).getYVals()[0], 0.01f);
        assertEquals(8f, months.get(0).getYVals()[1], 0.01f);
        Dashboards.tap(app, chart, months.get(0), -1.5f);
        assertListed(app, "Delta");
    }

    @Test
    public void lossWinAndLeadAnalysesListTheOpportunitiesOfABarOrFigure() throws Exception {
        AppDriver app = Dashboards.opportunitiesHome(true);
        Dashboards.open(app, "Loss Analysis", "Loss Reasons");
        BarChart reasons = Dashboards.chart(app);
        assertEquals(1f, Dashboards.bars(reasons).get(0).getY(), 0f);
        Dashboards.tap(app, reasons, Dashboards.bars(reasons).get(0), 0.5f);
        assertListed(app, "Delta");

        back(app, 2);
        assertTrue(app.tap("Win Analysis"));
        app.settle(3000);
        View total = Dashboards.page(app).findViewById(R.id.tv_total);
        // One won of the two closed opportunities.
        assertEquals("$8.0 K\n1 Opportunities\n( 50.0% of the Closes )\nTotal Won", ((android.widget.TextView) total).getText().toString());
        total.performClick();
        app.settle(4000);
        assertListed(app, "Gamma");

        back(app, 2);
        assertTrue(app.tap("Lead Analysis"));
        app.settle(3000);
        Dashboards.tab(app, "Top Sources");
        BarChart sources = Dashboards.chart(app);
        Dashboards.tap(app, sources, Dashboards.bars(sources).get(0), 0.5f);
        assertListed(app, "Gamma");
    }

    @Test
    public void leadAnalysisSumsTheOpportunitiesCreatedWithALeadSource() throws Exception {
        AppDriver app = Dashboards.opportunitiesHome(false);
        app.newRecord("Opportunity Name", "Gamma", "0.00", "4500");
        assertTrue(app.tap("Web"));
        assertTrue(app.tapItem("Referral"));
        java.util.Calendar now = java.util.Calendar.getInstance();
        app.pickDate(app.tagged("closeDate~container").findViewById(R.id.tv_value), now.get(java.util.Calendar.YEAR),
                now.get(java.util.Calendar.MONTH) + 1, 28);
        app.menu("Create");
        app.settle(5000);
        assertEquals("Referral", StandInServer.records("opportunities").get(0).get("leadSourceTypeName").getAsString());
        back(app, 1);
        Dashboards.open(app, "Lead Analysis", null);
        List<String> figures = app.texts();
        assertTrue(figures.toString(), figures.contains("$4.5 K\n1 Leads\n( 100.0% of the leads )\n Best Sources :Referral"));
    }

    @Test
    public void withoutOpportunitiesTheChartsSayThereIsNotEnoughData() throws Exception {
        AppDriver app = Dashboards.opportunitiesHome(false);
        Dashboards.open(app, "Pipeline By Stage", null);
        assertTrue(app.texts().contains("Not enough data to display."));
        assertEquals(View.GONE, Dashboards.page(app).findViewById(R.id.bar_chart).getVisibility());

        back(app, 1);
        assertTrue(app.tap("Performance"));
        app.settle(4000);
        Dashboards.tab(app, "Historical Wins & Losses");
        View page = Dashboards.page(app);
        assertTrue(page.findViewById(R.id.tv_no_data_found).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.bar_chart).getVisibility());
    }

    private static void back(AppDriver app, int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            app.current.onBackPressed();
            app.settle(2000);
        }
    }

    /** The list in front shows these opportunities and no other of the four, and no create button. */
    private static void assertListed(AppDriver app, String... names) {
        assertEquals(null, Dashboards.find(app.current.getWindow().getDecorView(), FloatingActionButton.class));
        List<String> shown = app.texts();
        List<String> expected = java.util.Arrays.asList(names);
        for (String name : new String[]{"Alpha", "Beta", "Gamma", "Delta"}) {
            assertEquals(name + " in " + shown, expected.contains(name), shown.contains(name));
        }
    }
}
