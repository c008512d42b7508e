package com.velviza.activities;

import static com.velviza.activities.Steps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;

import com.google.code.yadview.DayView;
import com.velviza.apptivoapp.R;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/** Calendar from the drawer: an event created today, its list and the day view. */
@RunWith(RobolectricTestRunner.class)
// A tall phone, so that a record's view shows all its fields at once.
@Config(qualifiers = "h900dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarTest {
    private static final String TODAY = LocalDate.now().format(Steps.US);

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    /** Drawer Calendar, My Events, "+": an event today from hour to hour + 1:30. */
    private static AppDriver createEvent(String subject, int hour) throws Exception {
        AppDriver app = Steps.open("Calendar", "My Events");
        Steps.tapCreate(app);
        assertShows(app, "Create Event");
        assertTrue(app.type("Subject", subject));
        // The end first and both days last: late in the day the form's end falls on tomorrow.
        app.pickTime(Steps.time(app, "endDate"), hour + 1, 30);
        app.pickTime(Steps.time(app, "startDate"), hour, 0);
        Steps.pickDate(app, "startDate", LocalDate.now());
        Steps.pickDate(app, "endDate", LocalDate.now());
        assertTrue(app.type("Location", "Room 4"));
        Steps.save(app, "Create");
        return app;
    }

    @Test
    public void createdEventOpensAndIsListedUnderTodaysEvents() throws Exception {
        AppDriver app = createEvent("Quarterly review", 10);
        assertEquals("Event created successfully.", Steps.toast());
        assertShows(app, "Quarterly review", TODAY + " 10:00 AM", TODAY + " 11:30 AM", "Room 4");
        Steps.back(app);
        assertShows(app, "Today's Events", TODAY + " 10:00 AM", "Quarterly review");
    }

    @Test
    public void dayViewShowsTheEventAtItsTime() throws Exception {
        AppDriver app = createEvent("Design review", 14);
        Steps.back(app);
        Steps.save(app, "View as Calendar");
        DayView day = Steps.dayView(app);
        assertNotNull(day);
        // A finger drags the hours up until the evening is in sight.
        long now = SystemClock.uptimeMillis();
        float x = day.getWidth() / 2f;
        day.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, day.getHeight() - 10, 0));
        for (int i = 1; i <= 10; i++) {
            day.dispatchTouchEvent(MotionEvent.obtain(now, now + 40 * i, MotionEvent.ACTION_MOVE, x, day.getHeight() - 10 - i * day.getHeight() / 11f, 0));
        }
        day.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, x, 10, 0));
        // 14:45 lies inside the 14:00-15:30 box: it opens the event.
        Steps.tapAt(day, 14 * 60 + 45);
        app.settle(5000);
        assertShows(app, "Design review", TODAY + " 02:00 PM");
        Steps.back(app);
        // 17:30 is free: the day view offers a new event in that hour.
        Steps.tapAt(day, 17 * 60 + 30);
        app.settle(5000);
        assertShows(app, "Create Event", "05:00 PM", "06:00 PM");
    }

    @Test
    public void searchFindsAnEventByAWordOfItsSubject() throws Exception {
        createEvent("Team lunch", 12);
        AppDriver app = createEvent("Supplier visit", 9);
        Steps.back(app);
        assertShows(app, "Team lunch");
        assertTrue(app.search("supplier"));
        Steps.loaded(app);
        assertShows(app, "Supplier visit");
        assertFalse(app.texts().contains("Team lunch"));
    }

    @Test
    public void monthGridShowsAllItsWeeks() throws Exception {
        AppDriver app = Steps.open("Calendar", "My Events");
        Steps.save(app, "View as Calendar");
        // A tap on the month's name opens the month grid.
        app.shown(R.id.tv_current_month).performClick();
        app.settle(3000);
        GridView month = (GridView) app.shown(R.id.gv_calendar_month_view);
        assertNotNull(month);
        assertTrue(month.getCount() >= 28);
        assertEquals(month.getCount() - 1, month.getLastVisiblePosition());
        assertTrue(month.getChildAt(month.getChildCount() - 1).getBottom() <= month.getHeight());
    }

    /** Calendar → By Team lists the firm's team (Dana and Sam); its calendar shows an event of Sam's, not one of Kim's (no member). */
    @Test
    public void byTeamShowsTheEventOfATeamMember() throws Exception {
        StandInServer.reset();
        // Sam's event and Kim's (seeded: they don't sign in) in the two halves of this hour of today, where the day view opens.
        LocalTime hour = LocalTime.now().withMinute(0);
        DateTimeFormatter time = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
        for (String[] event : new String[][]{{"1000", "Sam Ortiz", "Sam fires the kiln", "0"}, {"1002", "Kim Adler", "Kim glazes the pots", "30"}}) {
            LocalTime start = hour.withMinute(Integer.parseInt(event[3]));
            StandInServer.save("activities", "{\"activityType\":\"Event\",\"subject\":\"" + event[2] + "\",\"startDate\":\"" + TODAY + " "
                    + start.format(time) + "\",\"endDate\":\"" + TODAY + " " + start.plusMinutes(29).format(time) + "\",\"associatedObjects\":[{\"objectId\":\"8\","
                    + "\"objectRefId\":\"" + event[0] + "\",\"objectRefName\":\"" + event[1] + "\",\"objectName\":\"employee\"}],\"assignedToObjectId\":\"8\",\"assignedToObjectRefId\":\"" + event[0] + "\"}");
        }
        AppDriver app = Steps.open("Calendar", "By Team");
        Steps.loaded(app);
        assertTrue(app.texts().toString(), app.tapItem("Workshop"));
        Steps.loaded(app);
        DayView day = Steps.dayView(app);
        Steps.tapAt(day, hour.getHour() * 60 + 15);
        app.settle(5000);
        assertShows(app, "Sam fires the kiln", "Sam Ortiz (employee)");
        // Kim's half hour is free: the day view offers a new event there.
        Steps.back(app);
        Steps.tapAt(day, hour.getHour() * 60 + 45);
        app.settle(5000);
        assertShows(app, "Create Event");
    }
}
