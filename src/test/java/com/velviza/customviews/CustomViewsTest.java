package com.velviza.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.charts.Dashboards;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own views on their screens, run from the start: an object list's floating create
 * button, a tabbed page's tab strip and the performance chart's gauges.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomViewsTest {

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void objectListsCreateButtonShowsAndOpensTheCreateForm() throws Exception {
        AppDriver app = Dashboards.opportunitiesHome(false);
        assertTrue(app.tap("Show All"));
        assertTrue(app.texts().contains("No opportunities found."));
        FloatingActionButton create = Dashboards.find(app.current.getWindow().getDecorView(), FloatingActionButton.class);
        create.performClick();
        app.settle(4000);
        List<String> form = app.texts();
        assertTrue(form.toString(), form.contains("Create Opportunity") && form.contains("Opportunity Name") && form.contains("Close Date"));
    }

    @Test
    public void tabClickShowsThatTabsPage() throws Exception {
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        assertTrue(app.tap("Emails"));
        Dashboards.closeDrawer(app);
        ViewPager pager = Dashboards.find(app.current.getWindow().getDecorView(), ViewPager.class);
        SlidingTabLayout tabs = Dashboards.find(app.current.getWindow().getDecorView(), SlidingTabLayout.class);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(texts(tabs).toString(), "[Inbox, Drafts, Sent]", texts(tabs).toString());
        Dashboards.tab(app, "Sent");
        assertEquals(2, pager.getCurrentItem());
        assertTrue(texts(Dashboards.page(app)).contains("No conversations in the Sent."));
        View strip = tabs.getChildAt(0);
        View sent = ((android.view.ViewGroup) strip).getChildAt(2);
        assertTrue(sent.isSelected() && !((android.view.ViewGroup) strip).getChildAt(0).isSelected());
        // The pager has moved to the third page.
        assertEquals(2 * pager.getWidth(), pager.getScrollX());
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
