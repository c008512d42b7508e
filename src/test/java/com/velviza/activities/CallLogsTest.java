package com.velviza.activities;

import static com.velviza.activities.Steps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velviza.apptivoapp.R;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Call Logs from the drawer: log a call with a customer, find it in the list, open it; the empty list. */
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
        // The first record of a new store.
        StandInServer.reset();
        StandInServer.save("customers", "{\"customerName\":\"Brightwater Mills\"}");
        AppDriver app = Steps.open("Call Logs", "Show All");
        Steps.tapCreate(app);
        assertShows(app, "Log Call");
        assertTrue(app.type("Subject", "Pricing question"));
        assertTrue(app.type("Phone", "5550142"));
        // Associated With holds the user; Add, Customers, the customer joins it.
        app.tagged("associatedWithList~container").findViewById(R.id.iv_add).performClick();
        app.settle(3000);
        assertTrue(app.tapItem("Customers"));
        assertTrue(app.tapItem("Brightwater Mills"));
        assertShows(app, "Log Call", "Dana Reyes", "Brightwater Mills");
        Steps.save(app, "Create");
        assertEquals("Call Log created successfully.", Steps.toast());
        // The call type is the first enabled one, the call date today in the user's zone (UTC, users.json's
        // timezoneShortCode: the form's time is now there rounded up to the half hour, so from 11:30 pm it
        // is tomorrow), and the form takes a start time.
        java.util.List<com.google.gson.JsonObject> saved = StandInServer.records("activities");
        assertTrue(saved.toString(), saved.get(saved.size() - 1).get("startTimeHour").getAsString().matches("\\d\\d"));
        String today = java.time.LocalDateTime.now(java.time.ZoneOffset.UTC).plusMinutes(29).format(Steps.US);
        assertShows(app, "Pricing question", "5550142", "Call Type", "Incoming", today, "Brightwater Mills (customers)");
        Steps.back(app);
        assertShows(app, "Show All", "Pricing question");
        assertTrue(app.tapItem("Pricing question"));
        Steps.loaded(app);
        assertShows(app, "Overview", "Call Log Information", "5550142", "Incoming");
    }

    @Test
    public void outboundCallIsLoggedWithItsLengthAndListedByType() throws Exception {
        AppDriver app = Steps.open("Call Logs", "Show All");
        Steps.tapCreate(app);
        assertTrue(app.type("Subject", "Missed delivery"));
        Steps.save(app, "Create");
        app = Steps.open("Call Logs", "Show All");
        Steps.tapCreate(app);
        assertTrue(app.type("Subject", "Renewal offer"));
        app.tagged("callTypeName~container").findViewById(R.id.rl_value_container).performClick();
        app.settle(3000);
        assertTrue(app.tap("Outgoing"));
        Steps.field(app, "duration").setText("5");
        assertTrue(app.choose("Minutes"));
        Steps.save(app, "Create");
        assertEquals("Call Log created successfully.", Steps.toast());
        assertShows(app, "Renewal offer", "Outgoing", "5 Minutes");
        app = Steps.open("Call Logs", "By Type");
        assertTrue(app.tapItem("Outgoing"));
        Steps.loaded(app);
        assertShows(app, "Renewal offer");
        assertFalse(app.texts().contains("Missed delivery"));
    }

    @Test
    public void searchFindsACallLogByAWordOfItsSubject() throws Exception {
        AppDriver app = Steps.open("Call Logs", "Show All");
        for (String subject : new String[]{"Invoice query", "Warranty claim"}) {
            Steps.tapCreate(app);
            assertTrue(app.type("Subject", subject));
            Steps.save(app, "Create");
            Steps.back(app);
        }
        assertShows(app, "Invoice query");
        assertTrue(app.search("warranty"));
        Steps.loaded(app);
        assertShows(app, "Warranty claim");
        assertFalse(app.texts().contains("Invoice query"));
    }

    @Test
    public void advancedSearchByCallDateListsTheLogsInTheRange() throws Exception {
        StandInServer.reset();
        AppDriver app = Steps.open("Call Logs", "Show All");
        for (String day : new String[]{"12/04/2026", "12/09/2026", "12/11/2026"}) {
            Steps.tapCreate(app);
            assertTrue(app.type("Subject", "Call of " + day));
            Steps.pickDate(app, "startDate", LocalDate.parse(day, Steps.US));
            Steps.save(app, "Create");
            Steps.back(app);
        }
        assertEquals(List.of("Call of 12/09/2026", "Call of 12/11/2026"), found(app, "12/08/2026", "12/12/2026"));
        assertEquals(List.of("Call of 12/11/2026"), found(app, "12/10/2026", null));
    }

    /** Advanced Search by Call Date From (and To, when not null): the subjects listed. */
    private static List<String> found(AppDriver app, String from, String to) throws Exception {
        app.menu("Advanced Search");
        app.settle(5000);
        for (String[] end : new String[][]{{"startDateFrom", from}, {"startDateTo", to}}) {
            if (end[1] != null) {
                LocalDate day = LocalDate.parse(end[1], Steps.US);
                app.pickDate(app.tagged(end[0]), day.getYear(), day.getMonthValue(), day.getDayOfMonth());
            }
        }
        app.menu("Search");
        Steps.loaded(app);
        List<String> subjects = new ArrayList<>(app.texts());
        subjects.removeIf(text -> !text.startsWith("Call of "));
        Collections.sort(subjects);
        Steps.back(app);
        return subjects;
    }

    @Test
    public void advancedSearchByAnEmployeeListsHisCallLogsOnly() throws Exception {
        StandInServer.reset();
        String customer = StandInServer.save("customers", "{\"customerName\":\"Brightwater Mills\"}").get("id").getAsString();
        String contact = StandInServer.save("contacts", "{\"firstName\":\"Ola\",\"lastName\":\"Berg\"}").get("id").getAsString();
        // A call log of the user's (Dana) and two of Sam's, on a customer and on a contact, each associated with its employee, as logged.
        for (String[] log : new String[][]{{"1001", "Dana Reyes", "Courier booking", ""},
                {"1000", "Sam Ortiz", "Sample request", ",{\"objectId\":\"3\",\"objectRefId\":\"" + customer + "\",\"objectRefName\":\"Brightwater Mills\"}"},
                {"1000", "Sam Ortiz", "Catalogue request", ",{\"objectId\":\"2\",\"objectRefId\":\"" + contact + "\",\"objectRefName\":\"Ola Berg\"}"}}) {
            StandInServer.save("activities", String.format("{\"activityType\":\"Call Log\",\"subject\":\"%3$s\",\"startDate\":\"12/01/2026 10:00 AM\","
                    + "\"associatedObjects\":[{\"objectId\":\"8\",\"objectRefId\":\"%1$s\",\"objectRefName\":\"%2$s\",\"objectName\":\"employee\"}%4$s],"
                    + "\"assignedToObjectId\":\"8\",\"assignedToObjectRefId\":\"%1$s\",\"assignedToObjectRefName\":\"%2$s\"}", log[0], log[1], log[2], log[3]));
        }
        AppDriver app = Steps.open("Call Logs", "Show All");
        assertShows(app, "Courier booking");
        app.menu("Advanced Search");
        app.settle(5000);
        for (String[] pick : new String[][]{{"showName", "An Employee's Call Logs"}, {"emplyeeName", "Sam Ortiz"}, {"objectName", "Customers"}}) {
            app.tagged(pick[0] + "~container").findViewById(R.id.rl_value_container).performClick();
            app.settle(3000);
            assertTrue(pick[1] + " in " + app.texts(), app.tap(pick[1]));
            app.settle(3000);
        }
        app.menu("Search");
        Steps.loaded(app);
        assertShows(app, "Call Logs Search Results", "Sample request");
        assertFalse(app.texts().toString(), app.texts().contains("Courier booking") || app.texts().contains("Catalogue request"));
    }

    @Test
    public void noCallLogsSaysSo() throws Exception {
        StandInServer.reset();
        AppDriver app = Steps.open("Call Logs", "Show All");
        assertShows(app, "No call logs found.");
    }

    @Test
    public void byTagsListsOnlyTheCallLogsWithThatTag() throws Exception {
        StandInServer.reset();
        AppDriver app = Steps.open("Call Logs", "Show All");
        Steps.tapCreate(app);
        assertTrue(app.type("Subject", "Booked the van"));
        Steps.save(app, "Create");
        Steps.back(app);
        Steps.tapCreate(app);
        assertTrue(app.type("Subject", "Rang Oskar about delivery"));
        // Tags: Add, Create, the new tag's name, Create: the form holds it.
        app.tagged("labels~container").findViewById(R.id.iv_add).performClick();
        app.settle(3000);
        assertTrue(app.menu("Create"));
        assertTrue(app.type("Tag Name", "Callback"));
        Steps.save(app, "Create");
        assertShows(app, "Log Call", "Tags", "Callback");
        Steps.save(app, "Create");
        assertShows(app, "Rang Oskar about delivery", "Tags", "Callback");
        Steps.back(app);
        // A second call log picks that tag: Add, tick it, Ok.
        Steps.tapCreate(app);
        assertTrue(app.type("Subject", "Rang Oskar again"));
        app.tagged("labels~container").findViewById(R.id.iv_add).performClick();
        app.settle(3000);
        ((android.widget.ListView) app.shown(R.id.common_list)).getChildAt(0).findViewById(R.id.tags_check).performClick();
        assertTrue(app.texts().toString(), app.tap("Ok"));
        assertShows(app, "Log Call", "Tags", "Callback");
        Steps.save(app, "Create");
        Steps.back(app);
        // Call Logs, By Tags, the tag.
        assertTrue(app.openDrawer());
        assertTrue(app.tapItem("Call Logs"));
        app.closeDrawer();
        assertTrue(app.tapItem("By Tags"));
        assertTrue(app.tapItem("Callback"));
        Steps.loaded(app);
        assertShows(app, "Rang Oskar about delivery", "Rang Oskar again");
        assertFalse(app.texts().toString(), app.texts().contains("Booked the van"));
    }
}
