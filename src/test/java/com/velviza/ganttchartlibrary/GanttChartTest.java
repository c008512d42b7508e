package com.velviza.ganttchartlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velviza.charts.Dashboards;
import com.velviza.ganttchartlibrary.view.BarView;
import com.velviza.ganttchartlibrary.view.ScaleView;
import com.velviza.ganttchartlibrary.view.TableFixHeaders;
import com.velviza.project.GanttChart;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * The project gantt chart can't be reached in this build (no Projects app), so its fragment is put
 * on the signed-in home screen and given, as the service's reply, a project with two tasks and a
 * milestone: their bars sit on the scale's day columns, as long as the tasks last.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GanttChartTest {

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void twoTasksAndAMilestoneAreLaidOutOnTheScaleByTheirDates() throws Exception {
        AppDriver app = AppDriver.signedIn();
        GanttChart gantt = new GanttChart();
        Bundle args = new Bundle();
        args.putLong("objectRefId", 7);
        args.putString("objectRefName", "Website Launch");
        gantt.setArguments(args);
        ((FragmentActivity) app.current).getSupportFragmentManager().beginTransaction()
                .replace(com.velviza.apptivoapp.R.id.fl_right_container, gantt, "gantt").commitNow();
        app.settle(3000);

        // The project runs Monday 2 March to 27 March 2026: Design 2-6 March, Build 9-20 March,
        // milestone Go Live on 27 March.
        String reply = "{\"projectData\":[{\"tasks\":["
                + row("Website Launch", "PROJECT", day(2), day(27)) + "," + row("Design", "TASK", day(2), day(6)) + ","
                + row("Build", "TASK", day(9), day(20)) + "," + row("Go Live", "MILESTONE", day(27), day(27)) + "]}]}";
        gantt.onHttpResponse(reply, "ganttChartData");
        app.settle(2000);

        TableFixHeaders table = Dashboards.find(app.current.getWindow().getDecorView(), TableFixHeaders.class);
        assertTrue(table.isShown());
        ScaleView scale = Dashboards.find(table, ScaleView.class);
        LinearLayout rows = (LinearLayout) ((ViewGroup) scale.getParent()).getChildAt(1);
        assertEquals(4, rows.getChildCount());
        int dx = Math.round(15 * app.current.getResources().getDisplayMetrics().density);
        // One column per day, from Monday 9 February (three weeks before the project) to
        // Saturday 18 April (three weeks after it): 69 days.
        assertEquals(69 * dx, scale.getWidth());

        int task = ContextCompat.getColor(app.current, R.color.gantt_status_ontrack);
        int[] design = span((BarView) rows.getChildAt(1), task);
        int[] build = span((BarView) rows.getChildAt(2), task);
        // From the scale's start: Design from day 21 for 5 days, Build from day 28 for 12 days.
        assertEquals(21 * dx, design[0]);
        assertEquals(5 * dx, design[1] - design[0]);
        assertEquals(28 * dx, build[0]);
        assertEquals(12 * dx, build[1] - build[0]);
        // The milestone's diamond is centred in the column of 27 March, day 46.
        int[] milestone = span((BarView) rows.getChildAt(3), ContextCompat.getColor(app.current, R.color.milestone_line));
        assertEquals(46 * dx + dx / 2f, (milestone[0] + milestone[1]) / 2f, 1f);
        List<String> titles = app.texts();
        assertTrue(titles.toString(), titles.contains("Design") && titles.contains("Build") && titles.contains("Go Live"));
    }

    private static long day(int march) {
        return new DateTime(2026, 3, march, 12, 0).getMillis();
    }

    private static String row(String name, String type, long start, long end) {
        return "{\"name\":\"" + name + "\",\"type\":\"" + type + "\",\"startMillis\":" + start + ",\"endMillis\":" + end
                + ",\"status\":\"On Track\"}";
    }

    /** The first and (one past the) last pixel column of the colour along the row's middle. */
    private static int[] span(BarView bar, int color) {
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        int first = -1, last = -1;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (bitmap.getPixel(x, bitmap.getHeight() / 2) == color) {
                first = first < 0 ? x : first;
                last = x;
            }
        }
        assertTrue("no bar drawn", first >= 0);
        return new int[]{first, last + 1};
    }
}
