package com.velviza.activities;

import static com.velviza.activities.Steps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.velviza.apptivoapp.R;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** My Agenda from the drawer: its floating menu creates a task, which the agenda then lists. */
@RunWith(RobolectricTestRunner.class)
// A tall phone, so that a record's view shows all its fields at once.
@Config(qualifiers = "h900dp")
public class MyAgendaTest {
    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void floatingMenuCreatesATaskThatTheAgendaLists() throws Exception {
        AppDriver app = Steps.open("My Agenda", null);
        assertShows(app, "My Agenda");
        ViewGroup menu = (ViewGroup) app.shown(R.id.fab_menuaction);
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertShows(app, "Event", "Task", "Follow Up");
        assertTrue(app.tap("Task"));
        assertShows(app, "Create Task");
        assertTrue(app.type("Subject", "Book the venue"));
        Steps.pickDate(app, "endDate", LocalDate.now().plusDays(6));
        Steps.save(app, "Create");
        assertEquals("Task created successfully.", Steps.toast());
        Steps.back(app);
        assertShows(app, "My Agenda", "Book the venue");
    }
}
