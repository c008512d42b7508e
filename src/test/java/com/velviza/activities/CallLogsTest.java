package com.velviza.activities;

import static com.velviza.activities.Steps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** Call Logs from the drawer: log a call, find it in the list, open it; the empty list. */
@RunWith(RobolectricTestRunner.class)
// A tall phone, so that a record's view shows all its fields at once.
@Config(qualifiers = "h900dp")
public class CallLogsTest {
    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void loggedCallIsListedAndOpensFromTheList() throws Exception {
        AppDriver app = Steps.open("Call Logs", "Show All");
        Steps.tapCreate(app);
        assertShows(app, "Log Call");
        assertTrue(app.type("Subject", "Pricing question"));
        assertTrue(app.type("Phone", "5550142"));
        Steps.save(app, "Create");
        assertEquals("Call Log created successfully.", Steps.toast());
        // The call type is the first enabled one and the call date today.
        String today = LocalDate.now().format(Steps.US);
        assertShows(app, "Pricing question", "5550142", "Call Type", "Inbound", today);
        Steps.back(app);
        assertShows(app, "Show All", "Pricing question");
        assertTrue(app.tapItem("Pricing question"));
        Steps.loaded(app);
        assertShows(app, "Overview", "Call Log Information", "5550142", "Inbound");
    }

    @Test
    public void noCallLogsSaysSo() throws Exception {
        StandInServer.reset();
        AppDriver app = Steps.open("Call Logs", "Show All");
        assertShows(app, "No call logs found.");
    }
}
