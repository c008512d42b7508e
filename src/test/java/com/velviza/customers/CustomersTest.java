package com.velviza.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.velviza.apptivoapp.R;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The Customers app from sign-in on, as a user works it, against the stand-in CRM service (on a
 * tall phone screen, so that lists show all their rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CustomersTest {

    @Before
    public void noRecords() {
        StandInServer.reset();
    }

    @After
    public void restore() {
        StandInServer.setPrivileges((String[]) null);
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void homeListsTheViewsAndSearchTheUserHoldsPrivilegesFor() throws Exception {
        AppDriver app = open(AppDriver.signedIn());
        List<String> rows = app.texts();
        for (String row : new String[]{"News Feed", "Show All", "Recent Customers", "Quick Links", "Nearby Customers"}) {
            assertTrue(row + " in " + rows, rows.contains(row));
        }
        // The view needs CRM_ACCESS_ALL_ACCOUNTS, which the user doesn't hold.
        assertFalse(rows.contains("Unresponded Customers"));
        assertTrue(app.menuTitles().toString(), app.menuTitles().containsAll(List.of("search customers", "Advanced Search")));

        // A user without the search privilege gets neither search.
        StandInServer.setPrivileges("CRM_ACCESS_ACCOUNTS", "CRM_MANAGE_ACCOUNTS");
        app = open(AppDriver.signedIn());
        assertTrue(app.texts().contains("Show All"));
        assertFalse(app.menuTitles().toString(), app.menuTitles().contains("Advanced Search"));
        assertFalse(app.menuTitles().contains("search customers"));
    }

    @Test
    public void createdCustomerOpensItsViewPageAndIsKept() throws Exception {
        AppDriver app = open(AppDriver.signedIn());
        app.current.findViewById(R.id.fab_createaction).performClick();
        app.settle(5000);
        assertTrue(app.texts().contains("Create Customer"));
        app.type("Customer Name", "Acme Corp");
        app.type("Email", "info@acme.test");
        app.tagged("customerCategory~container").findViewById(R.id.rl_value_container).performClick();
        app.settle(3000);
        assertTrue(app.tap("Wholesale"));
        app.settle(3000);
        app.menu("Create");
        app.settle(5000);

        List<String> view = app.texts();
        assertTrue(view.toString(), view.contains("Overview") && view.contains("info@acme.test") && view.contains("Wholesale"));
        assertEquals("Customer created.", ShadowToast.getTextOfLatestToast());
        JsonObject kept = StandInServer.records("customers").get(0);
        assertEquals("Acme Corp", kept.get("customerName").getAsString());
        assertEquals("7002", kept.get("customerCategoryId").getAsString());
    }

    @Test
    public void blankOrTakenNameIsRefusedBeforeSaving() throws Exception {
        StandInServer.save("customers", "{\"customerName\":\"Acme Corp\"}");
        AppDriver app = open(AppDriver.signedIn());
        app.current.findViewById(R.id.fab_createaction).performClick();
        app.settle(5000);
        app.menu("Create");
        assertTrue(app.texts().toString(), app.texts().contains("Please enter customer name."));
        app.tap("OK");
        app.type("Customer Name", "acme corp");
        app.menu("Create");
        app.settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("Customer name already exists. Please try another."));
        assertEquals(1, StandInServer.records("customers").size());
    }

    @Test
    public void editedCustomerShowsAndKeepsTheNewPhone() throws Exception {
        StandInServer.save("customers", "{\"customerName\":\"Acme Corp\"}");
        AppDriver app = open(AppDriver.signedIn());
        app.tap("Show All");
        app.settle(5000);
        app.tap("Acme Corp");
        app.settle(5000);
        app.menu("Edit");
        app.settle(5000);
        app.type("Phone", "555-0100");
        app.menu("Update");
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("555-0100"));
        assertTrue(StandInServer.records("customers").get(0).toString().contains("\"phoneNumber\":\"555-0100\""));
    }

    @Test
    public void deletedCustomerLeavesTheList() throws Exception {
        StandInServer.save("customers", "{\"customerName\":\"Acme Corp\"}");
        StandInServer.save("customers", "{\"customerName\":\"Bravo Ltd\"}");
        AppDriver app = open(AppDriver.signedIn());
        app.tap("Show All");
        app.settle(5000);
        app.tap("Acme Corp");
        app.settle(5000);
        app.menu("Delete");
        assertTrue(app.texts().contains("Are you sure you want to delete this customer?"));
        app.tap("Yes");
        app.settle(5000);
        assertEquals("Customer deleted successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts().contains("Bravo Ltd"));
        assertFalse(app.texts().contains("Acme Corp"));
        assertEquals(1, StandInServer.records("customers").size());
    }

    @Test
    public void listsShowAllByNameRecentNewestFirstAndSortAsPicked() throws Exception {
        for (String name : new String[]{"Bravo Ltd", "Alpha Inc", "Charlie Co"}) {
            StandInServer.save("customers", "{\"customerName\":\"" + name + "\"}");
        }
        AppDriver app = open(AppDriver.signedIn());
        app.tap("Recent Customers");
        app.settle(5000);
        assertEquals(List.of("Charlie Co", "Alpha Inc", "Bravo Ltd"), names(app));
        app.current.onBackPressed();
        app.settle(3000);
        app.tap("Show All");
        app.settle(5000);
        assertEquals(List.of("Alpha Inc", "Bravo Ltd", "Charlie Co"), names(app));
        app.menu("Sort");
        assertTrue(app.choose("Customer Name"));
        assertTrue(app.choose("Descending"));
        app.tap("Apply");
        app.settle(5000);
        assertEquals(List.of("Charlie Co", "Bravo Ltd", "Alpha Inc"), names(app));
    }

    @Test
    public void textSearchListsTheMatchesOrSaysNoneWereFound() throws Exception {
        for (String name : new String[]{"Bravo Ltd", "Alpha Inc", "Charlie Co"}) {
            StandInServer.save("customers", "{\"customerName\":\"" + name + "\"}");
        }
        AppDriver app = open(AppDriver.signedIn());
        assertTrue(app.search("alpha"));
        app.settle(5000);
        assertEquals(List.of("Alpha Inc"), names(app));
        assertTrue(app.search("zulu"));
        app.settle(5000);
        assertEquals(List.of(), names(app));
        assertTrue(app.texts().contains("No customers found."));
    }

    @Test
    public void threeSixtyViewListsTheCustomersContacts() throws Exception {
        String id = StandInServer.save("customers", "{\"customerName\":\"Acme Corp\"}").get("customerId").getAsString();
        StandInServer.save("contacts", "{\"firstName\":\"Lee\",\"lastName\":\"Chan\",\"accountName\":\"Acme Corp\",\"accountId\":\"" + id + "\"}");
        StandInServer.save("contacts", "{\"firstName\":\"Max\",\"lastName\":\"Ode\"}");
        AppDriver app = open(AppDriver.signedIn());
        app.tap("Show All");
        app.settle(5000);
        app.tap("Acme Corp");
        app.settle(5000);
        assertTrue(app.choose("360 View"));
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("Lee Chan"));
        assertFalse(app.texts().contains("Max Ode"));
    }

    /** The customer names the shown list rows hold, top down. */
    private static List<String> names(AppDriver app) {
        List<String> names = new java.util.ArrayList<>();
        for (String text : app.texts()) {
            if (text.matches("(Alpha|Bravo|Charlie) .*")) {
                names.add(text);
            }
        }
        return names;
    }

    /** Opens the Customers app from the drawer. */
    static AppDriver open(AppDriver app) throws Exception {
        app.openDrawer();
        app.tap("Customers");
        app.settle(3000);
        return app;
    }
}
