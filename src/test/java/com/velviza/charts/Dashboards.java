package com.velviza.charts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velviza.chartslibrary.charts.BarChart;
import com.velviza.chartslibrary.data.BarDataSet;
import com.velviza.chartslibrary.data.BarEntry;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Steps of the dashboard tests: opportunities saved through the stand-in service as the signed-in
 * user, the Opportunities home, a chart and its tabs, the bars of the shown chart and taps on them.
 */
public final class Dashboards {
    private Dashboards() {
    }

    /**
     * Signs in afresh (empty store) and saves, all closing this month: Alpha (Prospecting, 5,000),
     * Beta (Proposal, 12,000), Gamma (won, 8,000, lead source Web, customer Acme) and Delta (lost,
     * 3,000, reason Price, customer Acme) when withData; then opens the Opportunities home.
     */
    public static AppDriver opportunitiesHome(boolean withData) throws Exception {
        StandInServer.reset();
        AppDriver app = AppDriver.signedIn();
        if (withData) {
            Calendar now = Calendar.getInstance();
            String month = String.format(Locale.US, "%02d/%%s/%d", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR));
            save("Alpha", "5000", "1", "Prospecting", String.format(month, "28"), "");
            save("Beta", "12000", "3", "Proposal", String.format(month, "28"), "");
            save("Gamma", "8000", "5", "Closed Won", String.format(month, "01"),
                    ",\"leadSourceTypeId\":\"1\",\"leadSourceTypeName\":\"Web\",\"customerId\":\"77\",\"customerName\":\"Acme\"");
            save("Delta", "3000", "6", "Closed Lost", String.format(month, "01"),
                    ",\"lossReasonId\":\"1\",\"lossReasonName\":\"Price\",\"customerId\":\"77\",\"customerName\":\"Acme\"");
        }
        app.openDrawer();
        assertTrue(app.tap("Opportunities"));
        closeDrawer(app);
        return app;
    }

    private static void save(String name, String amount, String stageId, String stage, String close, String more) throws Exception {
        String json = "{\"opportunityName\":\"" + name + "\",\"amount\":\"" + amount + "\",\"salesStageId\":\"" + stageId
                + "\",\"salesStageName\":\"" + stage + "\",\"closeDate\":\"" + close + "\"" + more + "}";
        URL url = new URL(StandInServer.start() + "/app/dao/v6/opportunities?a=save&sessionKey=" + VelvizaGlobalConfigData.sessionKey
                + "&opportunityData=" + URLEncoder.encode(json, StandardCharsets.UTF_8.name()));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(name));
        }
    }

    /** Robolectric draws no frames, so the drawer's closing slide is ended at once. */
    public static void closeDrawer(AppDriver app) throws InterruptedException {
        DrawerLayout drawer = find(app.current.getWindow().getDecorView(), DrawerLayout.class);
        drawer.closeDrawer(GravityCompat.START, false);
        app.settle(2000);
    }

    /** From the Opportunities home: Dashboard, then the chart (and the tab, when not null). */
    public static void open(AppDriver app, String chart, String tab) throws Exception {
        assertTrue(app.tap("Dashboard"));
        assertTrue(chart, app.tap(chart));
        app.settle(4000);
        if (tab != null) {
            tab(app, tab);
        }
    }

    /**
     * Draws the screen as the display would, a frame every 20 ms for a second: Robolectric draws
     * no frames itself, and scrolls (a pager moving to a tapped tab) advance only as they draw.
     */
    public static void frames(AppDriver app) {
        View root = app.current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 50; i++) {
            root.draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Taps the tab and lets the pager move to its page. */
    public static void tab(AppDriver app, String tab) throws InterruptedException {
        assertTrue(tab, app.tap(tab));
        frames(app);
    }

    /** The page in front: the pager's current page when the screen has a pager, else the screen. */
    public static View page(AppDriver app) {
        View root = app.current.getWindow().getDecorView();
        ViewPager pager = find(root, ViewPager.class);
        if (pager != null) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                    return pager.getChildAt(i);
                }
            }
        }
        return root;
    }

    /** The chart with data on the page in front. */
    public static BarChart chart(AppDriver app) {
        List<BarChart> charts = new ArrayList<>();
        all(page(app), BarChart.class, charts);
        for (BarChart chart : charts) {
            if (chart.getData() != null) {
                return chart;
            }
        }
        throw new AssertionError("no chart on the page");
    }

    public static List<BarEntry> bars(BarChart chart) {
        return ((BarDataSet) chart.getData().getDataSets().get(0)).entries;
    }

    public static RectF bounds(BarChart chart, BarEntry bar) {
        RectF bounds = new RectF();
        chart.getBarBounds(bar, bounds);
        return bounds;
    }

    /**
     * Taps the bar where its value axis shows value (a stacked bar's segment is tapped at a value
     * inside it) and settles on what the tap opens.
     */
    public static void tap(AppDriver app, BarChart chart, BarEntry bar, float value) throws InterruptedException {
        RectF r = bounds(chart, bar);
        float low = 0, high = 0;
        for (float v : bar.getYVals() == null ? new float[]{bar.getY()} : bar.getYVals()) {
            low += Math.min(v, 0);
            high += Math.max(v, 0);
        }
        float share = (value - low) / (high - low);
        boolean horizontal = chart instanceof com.velviza.chartslibrary.charts.HorizontalBarChart;
        float x = horizontal ? r.left + share * r.width() : r.centerX();
        float y = horizontal ? r.centerY() : r.bottom - share * r.height();
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle(4000);
    }

    /** True when the view, drawn on its own, has a pixel of the colour. */
    public static boolean drawn(View view, int color) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    public static <T> T find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        all(view, type, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T> void all(View view, Class<T> type, List<T> out) {
        if (!view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }
}
