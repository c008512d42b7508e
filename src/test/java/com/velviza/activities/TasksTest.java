package com.velviza.activities;

import static com.velviza.activities.Steps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** Tasks from the drawer: create, the lists, complete, edit and the work log. */
@RunWith(RobolectricTestRunner.class)
// A tall phone, so that a record's view shows all its fields at once.
@Config(qualifiers = "h1400dp")
public class TasksTest {
    private static final LocalDate DUE = LocalDate.now().plusDays(10);

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    /** Drawer Tasks, All Tasks, "+": types a subject, picks a due date and creates it. */
    private static AppDriver createTask(String subject) throws Exception {
        return createTask(subject, LocalDate.now());
    }

    private static AppDriver createTask(String subject, LocalDate start) throws Exception {
        AppDriver app = Steps.open("Tasks", "All Tasks");
        Steps.tapCreate(app);
        assertShows(app, "Create Task");
        assertTrue(app.type("Subject", subject));
        // The start too: from 11:30 pm the form's start, rounded up to the half hour, is tomorrow.
        Steps.pickDate(app, "startDate", start);
        Steps.pickDate(app, "endDate", DUE);
        Steps.save(app, "Create");
        return app;
    }

    @Test
    public void createdTaskOpensAndIsListedUnderUpcoming() throws Exception {
        AppDriver app = createTask("Call the printer vendor");
        assertEquals("Task created successfully.", Steps.toast());
        assertShows(app, "Overview", "Subject", "Call the printer vendor", "Due Date", DUE.format(Steps.US));
        Steps.back(app);
        assertTrue(app.tapItem("Upcoming Tasks") || app.tap("Upcoming Tasks"));
        assertShows(app, "Call the printer vendor", java.time.LocalDate.now().format(Steps.US) + " - " + DUE.format(Steps.US));
    }

    @Test
    public void completedTaskShowsItsStatusAndKeepsItOnEdit() throws Exception {
        AppDriver app = createTask("Renew the lease");
        Steps.save(app, "Complete");
        assertEquals("Task completed successfully.", Steps.toast());
        assertShows(app, "Status", "Completed");
        Steps.save(app, "Edit");
        assertShows(app, "Edit Task", "Completed");
        Steps.field(app, "subject").setText("Renew the office lease");
        Steps.save(app, "Update");
        assertEquals("Task information updated successfully.", Steps.toast());
        assertShows(app, "Renew the office lease", "Completed");
        String held = AppDriver.service("dao/activities?a=getActivitiesBySearchText&ac=common", "searchText", "office lease");
        assertTrue(held, held.contains("\"statusName\":\"Completed\""));
    }

    @Test
    public void loggedTimeIsListedInTheWorkLog() throws Exception {
        AppDriver app = createTask("Draft the quote");
        Steps.save(app, "Log Time");
        assertShows(app, "No work logs found.");
        assertTrue(app.tap("Log Time"));
        assertTrue(app.type("Hours", "1"));
        assertTrue(app.type("Minutes", "30"));
        assertTrue(app.type("Description", "First draft"));
        assertTrue(app.tap("Save"));
        app.settle(5000);
        assertEquals("Work log saved.", Steps.toast());
        assertShows(app, "1 hour(s) 30 minute(s)", "First draft");
        assertFalse(app.texts().contains("No work logs found."));
    }

    @Test
    public void highPriorityTaskIsListedUnderByPriorityHigh() throws Exception {
        createTask("Restock the shelves");
        AppDriver app = Steps.open("Tasks", "All Tasks");
        Steps.tapCreate(app);
        assertTrue(app.type("Subject", "Sign the supplier contract"));
        Steps.pickDate(app, "endDate", DUE);
        app.tagged("priorityName~container").findViewById(com.velviza.apptivoapp.R.id.rl_value_container).performClick();
        app.settle(3000);
        assertTrue(app.tap("High"));
        Steps.save(app, "Create");
        assertShows(app, "Priority", "High");
        app = Steps.open("Tasks", "By Priority");
        assertTrue(app.tapItem("High"));
        Steps.loaded(app);
        assertShows(app, "Sign the supplier contract");
        assertFalse(app.texts().contains("Restock the shelves"));
    }

    @Test
    public void advancedSearchByPriorityListsOnlyThatPrioritysTasks() throws Exception {
        AppDriver app = null;
        for (String[] task : new String[][]{{"Approve the budget", "High"}, {"Water the plants", "Low"}}) {
            app = Steps.open("Tasks", "All Tasks");
            Steps.tapCreate(app);
            assertTrue(app.type("Subject", task[0]));
            Steps.pickDate(app, "endDate", DUE);
            app.tagged("priorityName~container").findViewById(com.velviza.apptivoapp.R.id.rl_value_container).performClick();
            app.settle(3000);
            assertTrue(app.tap(task[1]));
            Steps.save(app, "Create");
        }
        Steps.back(app);
        Steps.save(app, "Advanced Search");
        app.tagged("priorityName~container").findViewById(com.velviza.apptivoapp.R.id.rl_value_container).performClick();
        app.settle(3000);
        assertTrue(app.tap("High"));
        Steps.save(app, "Search");
        assertShows(app, "Tasks Search Results", "Approve the budget");
        assertFalse(app.texts().toString(), app.texts().contains("Water the plants"));
    }

    @Test
    public void allTasksListTheEmployeesTaskBesideTheUsersAndMyTasksOnlyHers() throws Exception {
        StandInServer.reset();
        // A task of the user's (Dana) and one of Sam's, who reports to her, each associated with its employee, as created.
        for (String[] task : new String[][]{{"1001", "Dana Reyes", "Plan the stock count"}, {"1000", "Sam Ortiz", "Count the stock"}}) {
            StandInServer.save("activities", String.format("{\"activityType\":\"Task\",\"subject\":\"%3$s\",\"endDate\":\"%4$s\","
                    + "\"associatedObjects\":[{\"objectId\":\"8\",\"objectRefId\":\"%1$s\",\"objectRefName\":\"%2$s\",\"objectName\":\"employee\"}],"
                    + "\"assignedToObjectId\":\"8\",\"assignedToObjectRefId\":\"%1$s\",\"assignedToObjectRefName\":\"%2$s\"}", task[0], task[1], task[2], DUE.format(Steps.US)));
        }
        assertShows(Steps.open("Tasks", "All Tasks"), "Plan the stock count", "Count the stock");
        AppDriver app = Steps.open("Tasks", "My Tasks");
        assertShows(app, "Plan the stock count");
        assertFalse(app.texts().toString(), app.texts().contains("Count the stock"));
    }

    @Test
    public void byStatusInProgressListsOnlyTheInProgressTask() throws Exception {
        AppDriver app = null;
        for (String[] task : new String[][]{{"Sharpen the planer knives", "New"}, {"Fit the cabinet doors", "In Progress"}}) {
            app = createTask(task[0]);
            // The create form has no Status; the edit form sets it.
            Steps.save(app, "Edit");
            app.tagged("statusName~container").findViewById(com.velviza.apptivoapp.R.id.rl_value_container).performClick();
            app.settle(3000);
            assertTrue(app.tap(task[1]));
            Steps.save(app, "Update");
            assertShows(app, "Status", task[1]);
        }
        app = Steps.open("Tasks", "By Status");
        assertTrue(app.tapItem("In Progress"));
        Steps.loaded(app);
        assertShows(app, "Fit the cabinet doors");
        assertFalse(app.texts().toString(), app.texts().contains("Sharpen the planer knives"));
    }

    @Test
    public void searchFindsATaskByAWordOfItsSubject() throws Exception {
        createTask("Book the trade fair stand");
        AppDriver app = createTask("Order the banner stands");
        Steps.back(app);
        assertShows(app, "Book the trade fair stand");
        assertTrue(app.search("banner"));
        Steps.loaded(app);
        assertShows(app, "Order the banner stands");
        assertFalse(app.texts().contains("Book the trade fair stand"));
    }

    @Test
    public void taskWithoutSubjectIsRefusedAndNotSent() throws Exception {
        AppDriver app = Steps.open("Tasks", "All Tasks");
        Steps.tapCreate(app);
        Steps.pickDate(app, "endDate", DUE);
        Steps.save(app, "Create");
        assertShows(app, "Create Task", "Please enter subject.");
        assertFalse(AppDriver.service("dao/activities?a=getActivitiesBySearchText&ac=common", "searchText",
                DUE.format(Steps.US), "activityType", "Task").contains("\"subject\":\"\""));
    }

    @Test
    public void myCompletedTasksListTheUsersAndAllCompletedTasksTheEmployeesToo() throws Exception {
        StandInServer.reset();
        // A completed task of Sam's, who reports to the user (Dana), associated with him as created.
        StandInServer.save("activities", "{\"activityType\":\"Task\",\"subject\":\"Sweep the workshop\",\"endDate\":\"" + DUE.format(Steps.US)
                + "\",\"statusName\":\"Completed\",\"isCompleted\":\"Y\",\"associatedObjects\":[{\"objectId\":\"8\",\"objectRefId\":\"1000\","
                + "\"objectRefName\":\"Sam Ortiz\",\"objectName\":\"employee\"}],\"assignedToObjectId\":\"8\",\"assignedToObjectRefId\":\"1000\"}");
        // An open task of the user's in this hour of today, where the calendar's day view opens.
        LocalTime hour = LocalTime.now().withMinute(0);
        DateTimeFormatter time = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm a", Locale.US);
        StandInServer.save("activities", "{\"activityType\":\"Task\",\"subject\":\"Wax the bench\",\"startDate\":\"" + LocalDate.now().atTime(hour).format(time)
                + "\",\"endDate\":\"" + LocalDate.now().atTime(hour.withMinute(59)).format(time) + "\",\"associatedObjects\":[{\"objectId\":\"8\","
                + "\"objectRefId\":\"1001\",\"objectRefName\":\"Dana Reyes\",\"objectName\":\"employee\"}]}");
        // Completed from tomorrow on, so that today's calendar holds no box of it.
        Steps.save(createTask("Oil the lathe", LocalDate.now().plusDays(1)), "Complete");
        AppDriver app = Steps.open("Tasks", "By Completed Tasks");
        assertTrue(app.tapItem("My Completed Tasks"));
        Steps.loaded(app);
        assertShows(app, "Oil the lathe");
        assertFalse(app.texts().toString(), app.texts().contains("Sweep the workshop"));
        // Its calendar holds no open task: a tap at the open task's hour:45 offers a new task there,
        // starting at hour:00 (a form's default, now rounded up to the half hour, is later).
        Steps.save(app, "View as Calendar");
        Steps.tapAt(Steps.dayView(app), hour.getHour() * 60 + 45);
        app.settle(5000);
        assertShows(app, "Create Task");
        assertEquals(LocalDate.now().atTime(hour).format(time), Steps.field(app, "startDate").getText() + " " + Steps.time(app, "startDate").getText());
        app = Steps.open("Tasks", "By Completed Tasks");
        assertTrue(app.tapItem("All Completed Tasks"));
        Steps.loaded(app);
        assertShows(app, "Oil the lathe", "Sweep the workshop");
    }

    @Test
    public void completedTaskSetInProgressOnEditIsOpenUnderByStatusAndNotCompleted() throws Exception {
        AppDriver app = createTask("Reopen the hinge order");
        Steps.save(app, "Complete");
        Steps.save(app, "Edit");
        app.tagged("statusName~container").findViewById(com.velviza.apptivoapp.R.id.rl_value_container).performClick();
        app.settle(3000);
        assertTrue(app.tap("In Progress"));
        Steps.save(app, "Update");
        assertShows(app, "Status", "In Progress");
        app = Steps.open("Tasks", "By Status");
        assertTrue(app.tapItem("In Progress"));
        Steps.loaded(app);
        // Due in ten days: listed under Upcoming Tasks, none under Completed Tasks.
        assertShows(app, "Reopen the hinge order", "No completed tasks found.");
        assertFalse(app.texts().toString(), app.texts().contains("No upcoming tasks found."));
        app = Steps.open("Tasks", "By Completed Tasks");
        assertTrue(app.tapItem("My Completed Tasks"));
        Steps.loaded(app);
        assertFalse(app.texts().toString(), app.texts().contains("Reopen the hinge order"));
    }
}
