package com.velviza.activities;

import static com.velviza.activities.Steps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.velviza.apptivoapp.R;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Before;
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
    /** The agenda lists every open activity of the user: none kept from other tests. */
    @Before
    public void noRecords() {
        StandInServer.reset();
    }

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

    @Test
    public void agendaListsTodaysOpenTaskEventAndFollowUpAndOpensEach() throws Exception {
        AppDriver.signedIn();
        String today = LocalDate.now().format(Steps.US);
        AppDriver.service("dao/activities?a=createTask", "taskData", "{\"subject\":\"Send the price list\",\"endDate\":\"" + today + "\"}");
        String done = new org.json.JSONObject(AppDriver.service("dao/activities?a=createTask", "taskData",
                "{\"subject\":\"Old chore\",\"endDate\":\"" + today + "\"}")).getString("activityId");
        AppDriver.service("dao/activities?a=updateActivityWithMarkAsComplete", "activityId", done);
        AppDriver.service("dao/activities?a=createEvent", "eventData", "{\"subject\":\"Team lunch\",\"startDate\":\"" + today
                + " 12:00 PM\",\"endDate\":\"" + today + " 01:00 PM\"}");
        String contactId = new org.json.JSONObject(AppDriver.service("dao/v6/contacts?a=save&ac=contacts", "contactData",
                "{\"firstName\":\"Ada\",\"lastName\":\"Moss\"}")).getJSONObject("contact").getString("contactId");
        AppDriver.service("dao/activities?a=createFollowUpActivity", "followUpData", "{\"description\":\"Ask about the quote\","
                + "\"startDate\":\"" + today + "\",\"associatedObjects\":[{\"objectId\":2,\"objectName\":\"Contact\","
                + "\"objectRefId\":" + contactId + ",\"objectRefName\":\"Ada Moss\"}]}");

        AppDriver app = Steps.open("My Agenda", null);
        Steps.loaded(app);
        assertShows(app, "Send the price list", "Team lunch", "Ada Moss", "Ask about the quote");
        assertTrue(app.texts().toString(), !app.texts().contains("Old chore"));
        String[][] opens = {{"Send the price list", "Task Information"}, {"Team lunch", "Event Information"},
                {"Ada Moss", "Follow Up Information"}};
        for (String[] row : opens) {
            assertTrue(row[0], app.tapItem(row[0]));
            Steps.loaded(app);
            assertShows(app, "Overview", row[1]);
            Steps.back(app);
        }
    }
}
