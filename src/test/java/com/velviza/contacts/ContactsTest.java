package com.velviza.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velviza.apptivoapp.R;
import com.velviza.apputil.ObjectViewData;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The Contacts app from sign-in on, as a user works it, against the stand-in CRM service (on a
 * tall phone screen, so that lists show all their rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ContactsTest {

    @Before
    public void noRecords() {
        StandInServer.reset();
    }

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void createdContactKeepsThePickedCustomerAndAStatusAddedOnTheWay() throws Exception {
        String acme = StandInServer.save("customers", "{\"customerName\":\"Acme Corp\"}").get("customerId").getAsString();
        AppDriver app = open(AppDriver.signedIn());
        app.newRecord("First Name", "Lee", "Last Name", "Chan");
        // The customer is searched for and picked on its own screen.
        app.tagged("accountName~container").findViewById(R.id.rl_value_container).performClick();
        app.settle(5000);
        assertTrue(app.texts().contains("Select Customer"));
        assertTrue(app.tap("Acme Corp"));
        app.settle(3000);
        // The status list offers "Create": a new status is added to the firm's list and picked.
        app.tagged("contactStatusName~container").findViewById(R.id.rl_value_container).performClick();
        app.settle(3000);
        assertTrue(app.texts().contains("Inactive"));
        app.menu("Create");
        app.settle(3000);
        app.type("Name", "Prospect");
        app.menu("Create");
        app.settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("Prospect"));
        app.menu("Create");
        app.settle(5000);

        List<String> view = app.texts();
        assertTrue(view.toString(), view.contains("Overview") && view.contains("Lee Chan") && view.contains("Acme Corp") && view.contains("Prospect"));
        JsonObject kept = StandInServer.records("contacts").get(0);
        assertEquals(acme, kept.get("accountId").getAsString());
        assertEquals("Prospect", kept.get("contactStatusName").getAsString());
        assertEquals("Prospect", StandInServer.records("contacts/contactStatusList").get(0).get("statusName").getAsString());
    }

    @Test
    public void contactWithoutLastNameIsRefused() throws Exception {
        AppDriver app = open(AppDriver.signedIn());
        app.newRecord("First Name", "Lee");
        app.menu("Create");
        app.settle(2000);
        assertTrue(app.texts().toString(), app.texts().contains("Please enter last name."));
        assertTrue(StandInServer.records("contacts").isEmpty());
    }

    @Test
    public void advancedSearchListsTheContactsWithThatLastName() throws Exception {
        StandInServer.save("contacts", "{\"firstName\":\"Lee\",\"lastName\":\"Chan\"}");
        StandInServer.save("contacts", "{\"firstName\":\"Max\",\"lastName\":\"Ode\"}");
        AppDriver app = open(AppDriver.signedIn());
        app.menu("Advanced Search");
        app.settle(5000);
        app.type("Last Name", "Ode");
        app.menu("Search");
        app.settle(5000);
        List<String> found = app.texts();
        assertTrue(found.toString(), found.contains("Contacts Search Results") && found.contains("Ode"));
        assertFalse(found.contains("Chan"));
    }

    @Test
    public void followUpScheduledFromTheViewPageIsKeptForTheContact() throws Exception {
        String lee = StandInServer.save("contacts", "{\"firstName\":\"Lee\",\"lastName\":\"Chan\"}").get("contactId").getAsString();
        AppDriver app = open(AppDriver.signedIn());
        openContact(app, "Chan");
        app.menu("Schedule Follow Up");
        app.settle(5000);
        assertTrue(app.texts().contains("Create Follow Up"));
        app.type("Follow Up Note", "Call back about pricing");
        app.menu("Create");
        app.settle(5000);
        assertEquals("Follow up created successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts().contains("Overview"));
        JsonObject followUp = StandInServer.records("activities").get(0);
        assertEquals("Call back about pricing", followUp.get("description").getAsString());
        assertEquals(lee, followUp.getAsJsonArray("associatedObjects").get(0).getAsJsonObject().get("objectRefId").getAsString());
    }

    @Test
    public void followUpIsMarkedDoneFromTheViewPage() throws Exception {
        StandInServer.save("contacts", "{\"firstName\":\"Lee\",\"lastName\":\"Chan\",\"followUpDate\":\"2026-12-20 0:0:0\","
                + "\"followUpDescription\":\"Call back\",\"isFollowupCompleted\":\"N\"}");
        AppDriver app = open(AppDriver.signedIn());
        openContact(app, "Chan");
        assertTrue(app.texts().contains("12/20/2026"));
        followUpDone(app).performClick();
        app.settle(5000);
        assertEquals("Follow up completed successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals("Y", StandInServer.records("contacts").get(0).get("isFollowupCompleted").getAsString());
        assertNull(followUpDone(app));
    }

    @Test
    public void advancedSearchByEmailOrStatusFindsOnlyTheMatches() throws Exception {
        seedThree();
        AppDriver app = open(AppDriver.signedIn());
        app.menu("Advanced Search");
        app.settle(5000);
        app.type("Email", "quillon");
        app.menu("Search");
        app.settle(5000);
        List<String> found = app.texts();
        assertTrue(found.toString(), found.contains("Chan") && !found.contains("Ode") && !found.contains("Ray"));
        app.current.onBackPressed();
        app.settle(3000);
        app.menu("Advanced Search");
        app.settle(5000);
        app.type("Email", "");
        app.tagged("contactStatusName~container").findViewById(R.id.rl_value_container).performClick();
        app.settle(3000);
        assertTrue(app.tap("Inactive"));
        app.menu("Search");
        app.settle(5000);
        found = app.texts();
        assertTrue(found.toString(), found.contains("Ode") && !found.contains("Chan") && !found.contains("Ray"));
    }

    @Test
    public void byStatusListsOnlyTheContactsOfThatStatus() throws Exception {
        seedThree();
        AppDriver app = open(AppDriver.signedIn());
        app.tap("By Status");
        app.settle(3000);
        app.tap("Inactive");
        app.settle(5000);
        List<String> found = app.texts();
        assertTrue(found.toString(), found.contains("Ode") && !found.contains("Chan") && !found.contains("Ray"));
    }

    @Test
    public void threeSixtyViewShowsTheContactsCustomer() throws Exception {
        String acme = StandInServer.save("customers", "{\"customerName\":\"Acme Corp\"}").get("customerId").getAsString();
        StandInServer.save("contacts", "{\"firstName\":\"Lee\",\"lastName\":\"Chan\",\"accountId\":\"" + acme + "\"}");
        AppDriver app = open(AppDriver.signedIn());
        openContact(app, "Chan");
        assertTrue(app.choose("360 View"));
        app.settle(5000);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("360 View") && !shown.contains("Overview") && shown.contains("Acme Corp"));
    }

    @Test
    public void secondContactWithTheSameNameAndEmailShowsTheDuplicates() throws Exception {
        StandInServer.save("contacts", "{\"firstName\":\"Lee\",\"lastName\":\"Chan\","
                + "\"emailAddresses\":[{\"emailAddress\":\"lee@chan.test\",\"id\":\"emailAddress_attr\"}]}");
        StandInServer.save("contacts", "{\"firstName\":\"Max\",\"lastName\":\"Ode\"}");
        AppDriver app = open(AppDriver.signedIn());
        app.newRecord("First Name", "Lee", "Last Name", "Chan", "Email", "lee@chan.test");
        app.menu("Create");
        app.settle(5000);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("Ignore and create") && shown.contains("Chan") && !shown.contains("Ode"));
        assertEquals(2, StandInServer.records("contacts").size());
    }

    @Test
    public void viewPageShowsEveryPhoneOfTheContact() throws Exception {
        StandInServer.save("contacts", "{\"firstName\":\"Lee\",\"lastName\":\"Chan\",\"phoneNumbers\":["
                + "{\"phoneNumber\":\"971-555-0143\",\"phoneType\":\"Home\",\"phoneTypeCode\":\"PHONE_HOME\"},"
                + "{\"phoneNumber\":\"971-555-0166\",\"phoneType\":\"Mobile\",\"phoneTypeCode\":\"PHONE_MOBILE\"}]}");
        AppDriver app = open(AppDriver.signedIn());
        openContact(app, "Chan");
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("971-555-0143") && shown.contains("Mobile") && shown.contains("971-555-0166"));
        // Only the Mobile row offers SMS (the firm's Home type has SMS off), and it texts that number.
        List<ImageView> icons = new ArrayList<>();
        AppDriver.all(app.current.getWindow().getDecorView(), ImageView.class, icons);
        List<View> sms = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        for (ImageView icon : icons) {
            if (icon.getId() == R.id.iv_action_2 && icon.isShown()) {
                sms.add(icon);
                View row = icon;
                while (row.findViewById(R.id.tv_value) == null) {
                    row = (View) row.getParent();
                }
                rows.add(((TextView) row.findViewById(R.id.tv_value)).getText().toString());
            }
        }
        assertEquals(List.of("971-555-0166"), rows);
        sms.get(0).performClick();
        assertEquals("971-555-0166", org.robolectric.Shadows.shadowOf(app.current.getApplication()).getNextStartedActivity().getStringExtra("address"));
    }

    /** Lee Chan (active, e-mail at quillon), Max Ode (inactive), Kim Ray (active, no e-mail). */
    private static void seedThree() {
        StandInServer.save("contacts", "{\"firstName\":\"Lee\",\"lastName\":\"Chan\",\"contactStatusId\":\"8001\",\"contactStatusName\":\"Active\","
                + "\"emailAddresses\":[{\"emailAddress\":\"lee@quillon.test\",\"id\":\"emailAddress_attr\"}]}");
        StandInServer.save("contacts", "{\"firstName\":\"Max\",\"lastName\":\"Ode\",\"contactStatusId\":\"8002\",\"contactStatusName\":\"Inactive\","
                + "\"emailAddresses\":[{\"emailAddress\":\"max@ode.test\",\"id\":\"emailAddress_attr\"}]}");
        StandInServer.save("contacts", "{\"firstName\":\"Kim\",\"lastName\":\"Ray\",\"contactStatusId\":\"8001\",\"contactStatusName\":\"Active\"}");
    }

    @Test
    public void completedFollowUpsTabListsOnlyTheCompletedOnes() throws Exception {
        StandInServer.save("contacts", "{\"firstName\":\"Lee\",\"lastName\":\"Chan\"}");
        AppDriver app = open(AppDriver.signedIn());
        openContact(app, "Chan");
        for (String note : new String[]{"Send the samples", "Book the demo"}) {
            app.menu("Schedule Follow Up");
            app.type("Follow Up Note", note);
            app.menu("Create");
            app.settle(5000);
        }
        assertTrue(app.choose("Follow Ups"));
        app.settle(5000);
        // One of them is done.
        assertTrue(app.texts().toString(), app.tapItem("Book the demo"));
        assertTrue(app.menuTitles().toString(), app.menu("Complete"));
        app.settle(5000);
        assertTrue(app.texts().toString(), app.tap("Completed Follow Ups"));
        app.settle(5000);
        // The chosen tab's page (the pager keeps its neighbours laid out beside it).
        List<String> page = pageTexts(app);
        assertTrue(page.toString(), page.contains("Book the demo"));
        assertFalse(page.contains("Send the samples"));
    }

    private static List<String> pageTexts(AppDriver app) {
        List<ViewPager> pagers = new ArrayList<>();
        AppDriver.all(app.current.getWindow().getDecorView(), ViewPager.class, pagers);
        ViewPager pager = pagers.stream().filter(ViewPager::isShown).findFirst().get();
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        List<TextView> views = new ArrayList<>();
        AppDriver.all(page, TextView.class, views);
        List<String> texts = new ArrayList<>();
        views.stream().filter(View::isShown).forEach(v -> texts.add(v.getText().toString()));
        return texts;
    }

    /** The shown "mark follow-up done" button of the view page, or null. */
    private static ImageView followUpDone(AppDriver app) {
        List<ImageView> buttons = new ArrayList<>();
        AppDriver.all(app.current.getWindow().getDecorView(), ImageView.class, buttons);
        for (ImageView button : buttons) {
            if (button.isShown() && button.getTag() instanceof ObjectViewData
                    && "Followup".equals(((ObjectViewData) button.getTag()).getActionType())) {
                return button;
            }
        }
        return null;
    }

    /** Opens Show All and the contact of that name. */
    static void openContact(AppDriver app, String name) throws Exception {
        app.tap("Show All");
        app.settle(5000);
        app.tap(name);
        app.settle(5000);
    }

    /** Opens the Contacts app from the drawer. */
    public static AppDriver open(AppDriver app) throws Exception {
        app.openDrawer();
        app.tap("Contacts");
        app.settle(3000);
        return app;
    }
}
