package com.velviza.activities;

import static com.velviza.activities.Steps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.google.code.yadview.DayView;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.customers.CustomersTest;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

/** My Follow Ups from the drawer: schedule one for a customer; the app it is for is required. */
@RunWith(RobolectricTestRunner.class)
// A tall phone, so that a record's view shows all its fields at once.
@Config(qualifiers = "h900dp")
public class FollowUpsTest {
    private static final LocalDate DUE = LocalDate.now().plusDays(2);

    @Before
    public void noRecords() {
        StandInServer.reset();
    }

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    /** The "+" of My Follow Ups offers Event, Task and Follow Up; this picks Follow Up. */
    private static AppDriver followUpForm() throws Exception {
        AppDriver app = Steps.open("My Follow Ups", "My Follow Ups");
        Steps.tapCreate(app);
        assertShows(app, "Event", "Task", "Follow Up");
        assertTrue(app.tap("Follow Up"));
        assertShows(app, "Create Follow Up", "Assigned To", "Dana Reyes");
        return app;
    }

    /** Schedules a follow-up with this note for the firm's customer Harbor Supply; ends on its view. */
    private static AppDriver followUpForHarborSupply(String note) throws Exception {
        AppDriver.signedIn();
        // A customer the firm already has.
        AppDriver.service("dao/v6/customers?a=save", "customerData", "{\"customerName\":\"Harbor Supply\"}");
        AppDriver app = followUpForm();
        app.tagged("appName~container").findViewById(R.id.ll_value_container).performClick();
        app.settle(3000);
        assertTrue(app.tapItem("Customers"));
        assertTrue(app.tapItem("Harbor Supply"));
        assertShows(app, "Create Follow Up", "Harbor Supply");
        assertTrue(app.type("Follow Up Note", note));
        Steps.pickDate(app, "followupDate", DUE);
        Steps.save(app, "Create");
        assertEquals("Follow up created successfully.", Steps.toast());
        return app;
    }

    @Test
    public void followUpForACustomerIsListedUnderUpcoming() throws Exception {
        AppDriver app = followUpForHarborSupply("Send the revised quote");
        Steps.back(app);
        assertShows(app, "Upcoming Follow Ups", DUE.format(Steps.US), "Send the revised quote", "Harbor Supply");
    }

    /** My Follow Ups → View as Calendar: the follow-up opens on its day. */
    @Test
    public void followUpShowsOnItsDayInTheCalendar() throws Exception {
        AppDriver app = followUpForHarborSupply("Send the revised quote");
        Steps.back(app);
        openOnItsDayInTheCalendar(app);
        assertShows(app, "Follow Up Information", "Harbor Supply (Follow Ups)", DUE.format(Steps.US));
    }

    /** By Apps → Customers lists the follow-up; its View as Calendar opens it on its day too. */
    @Test
    public void byAppsCalendarShowsTheAppsFollowUp() throws Exception {
        followUpForHarborSupply("Send the revised quote");
        AppDriver app = Steps.open("My Follow Ups", "By Apps");
        assertTrue(app.tap("Customers"));
        Steps.loaded(app);
        assertShows(app, "Send the revised quote");
        openOnItsDayInTheCalendar(app);
        assertShows(app, "Follow Up Information", "Harbor Supply (Follow Ups)", DUE.format(Steps.US));
    }

    /** View as Calendar: two swipes on to the follow-up's day; a tap at its first hour (its start) opens it. */
    private static void openOnItsDayInTheCalendar(AppDriver app) throws InterruptedException {
        Steps.save(app, "View as Calendar");
        DayView day = Steps.dayView(app);
        long now = SystemClock.uptimeMillis();
        float w = day.getWidth(), h = day.getHeight();
        for (int i = 0; i < 2; i++, now += 1000) {
            day.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w * 0.9f, h / 2, 0));
            day.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, w * 0.5f, h / 2, 0));
            day.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, w * 0.1f, h / 2, 0));
            app.settle(3000);
        }
        // A drag down by a whole day's height brings the day's first hour in sight, whatever hour it showed.
        float drag = 24 * 48 * day.getResources().getDisplayMetrics().density;
        day.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, w / 2, 10, 0));
        for (int i = 1; i <= 10; i++) {
            day.dispatchTouchEvent(MotionEvent.obtain(now, now + 40 * i, MotionEvent.ACTION_MOVE, w / 2, 10 + i * drag / 10, 0));
        }
        day.dispatchTouchEvent(MotionEvent.obtain(now, now + 2000, MotionEvent.ACTION_UP, w / 2, 10 + drag, 0));
        // Robolectric draws no frames: the host draws it once, so that its boxes are laid out.
        day.draw(new Canvas(Bitmap.createBitmap(day.getWidth(), day.getHeight(), Bitmap.Config.ARGB_8888)));
        day.dispatchTouchEvent(MotionEvent.obtain(now + 3000, now + 3000, MotionEvent.ACTION_DOWN, w * 0.75f, 10, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(now + 3000, now + 3050, MotionEvent.ACTION_UP, w * 0.75f, 10, 0));
        app.settle(5000);
    }

    /** Drawer → My Follow Ups: the page's request for the employees leaves no spinner over it. */
    @Test
    public void myFollowUpsOpensWithNoSpinnerLeft() throws Exception {
        StandInServer.save("activities", "{\"activityType\":\"Follow Up\",\"description\":\"Call about the kiln order\","
                + "\"startDate\":\"" + DUE.format(Steps.US) + " 12:00 AM\",\"associatedObjects\":[]}");
        AppDriver app = Steps.open("My Follow Ups", "My Follow Ups");
        Steps.loaded(app);
        assertFalse("The spinner is still shown.", ProgressOverlay.isProgressShowing());
        assertShows(app, "Upcoming Follow Ups", "Call about the kiln order");
    }

    @Test
    public void followUpWithoutAnAppIsRefused() throws Exception {
        AppDriver app = followUpForm();
        assertTrue(app.type("Follow Up Note", "Nobody to follow"));
        Steps.save(app, "Create");
        assertShows(app, "Create Follow Up", "Please select app.");
        assertFalse(AppDriver.service("dao/activities?a=getAllFollowUpsBySearchText&ac=common", "searchText",
                "Nobody to follow").contains("Nobody"));
    }

    /** Edit Follow Up with its only assignee removed is refused and nothing is sent. */
    @Test
    public void editedFollowUpWithoutAnAssigneeIsRefused() throws Exception {
        AppDriver app = followUpForHarborSupply("Send the revised quote");
        Steps.back(app);
        assertTrue(app.tap("Send the revised quote"));
        Steps.loaded(app);
        assertTrue(app.menu("Edit"));
        Steps.loaded(app);
        assertShows(app, "Edit Follow Up", "Dana Reyes");
        app.tagged("assignedToList~container").findViewById(R.id.remove).performClick();
        Steps.save(app, "Update");
        assertShows(app, "Edit Follow Up", "Please select atleast one assigned to");
        assertNull(StandInServer.received("activities:updateFollowUpActivity"));
    }

    /** A long press offers Reschedule; the follow-up moves to the new day. */
    @Test
    public void rescheduledFollowUpMovesToItsNewDay() throws Exception {
        AppDriver app = followUpForHarborSupply("Send the revised quote");
        Steps.back(app);
        ListView list = (ListView) app.shown(R.id.lv_activities);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_print).performClick();
        Steps.loaded(app);
        Steps.pickDate(app, "followupDate", DUE.plusDays(5));
        Steps.save(app, "Update");
        assertEquals("Follow up rescheduled successfully.", Steps.toast());
        assertShows(app, DUE.plusDays(5).format(Steps.US), "Send the revised quote");
        assertFalse(app.texts().toString(), app.texts().contains(DUE.format(Steps.US)));
    }

    /** Search Follow Ups lists the follow-up whose note holds the text, not the other one. */
    @Test
    public void searchListsTheFollowUpWithTheText() throws Exception {
        followUpForHarborSupply("Renegotiate herring quota terms");
        AppDriver app = followUpForHarborSupply("Collect cobalt glaze samples");
        Steps.back(app);
        assertTrue(app.search("cobalt"));
        assertShows(app, "Follow Ups Search Results", "Collect cobalt glaze samples");
        assertFalse(app.texts().toString(), app.texts().contains("Renegotiate herring quota terms"));
    }

    /** Back from a search on a customer's Follow Ups page returns to that page, its follow-ups listed. */
    @Test
    public void backFromASearchOnACustomersFollowUpsReturnsToThem() throws Exception {
        StandInServer.save("customers", "{\"customerName\":\"Marrowgate Tannery\"}");
        AppDriver app = CustomersTest.open(AppDriver.signedIn());
        CustomersTest.openCustomer(app, "Marrowgate Tannery");
        for (String note : new String[]{"Chase the vellum invoice", "Measure hides"}) {
            assertTrue(app.menu("Schedule Follow Up"));
            assertTrue(app.type("Follow Up Note", note));
            Steps.save(app, "Create");
        }
        assertTrue(app.choose("Follow Ups"));
        Steps.loaded(app);
        assertTrue(app.search("invoice"));
        assertShows(app, "Follow Ups Search Results", "Chase the vellum invoice");
        Steps.back(app);
        assertShows(app, "Follow Ups", "Marrowgate Tannery", "Chase the vellum invoice", "Measure hides");
    }
}
