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
        for (String row : new String[]{"News Feed", "Show All", "Recent Customers", "Quick Links", "Nearby Customers", "Unresponded Customers"}) {
            assertTrue(row + " in " + rows, rows.contains(row));
        }
        assertTrue(app.menuTitles().toString(), app.menuTitles().containsAll(List.of("search customers", "Advanced Search")));

        // A user without the search and all-accounts privileges gets neither search nor the unresponded views.
        StandInServer.setPrivileges("CRM_ACCESS_ACCOUNTS", "CRM_MANAGE_ACCOUNTS");
        app = open(AppDriver.signedIn());
        assertTrue(app.texts().contains("Show All"));
        assertFalse(app.texts().contains("Unresponded Customers"));
        assertFalse(app.menuTitles().toString(), app.menuTitles().contains("Advanced Search"));
        assertFalse(app.menuTitles().contains("search customers"));
    }

    @Test
    public void createdCustomerOpensItsViewPageAndIsKept() throws Exception {
        AppDriver app = open(AppDriver.signedIn());
        app.newRecord();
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
        app.newRecord();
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
    public void anotherNameWithAStoredCustomersEmailShowsTheDuplicateUntilIgnored() throws Exception {
        StandInServer.save("customers", "{\"customerName\":\"Acme Corp\","
                + "\"emailAddresses\":[{\"emailAddress\":\"info@acme.test\",\"id\":\"emailAddress_attr\"}]}");
        AppDriver app = open(AppDriver.signedIn());
        app.newRecord();
        app.type("Customer Name", "Bolt Ltd");
        app.type("Email", "Info@Acme.test");
        app.menu("Create");
        app.settle(5000);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("Record not created. Possible duplicates found.") && shown.contains("Acme Corp"));
        assertTrue(app.tap("Ignore and create"));
        app.settle(5000);
        assertEquals(2, StandInServer.records("customers").size());
    }

    @Test
    public void editedCustomerWithAnEmailShowsAndKeepsTheNewPhone() throws Exception {
        StandInServer.save("customers", "{\"customerName\":\"Acme Corp\",\"customAttributes\":[{\"customAttributeName\":\"emailAddress\","
                + "\"customAttributeValue\":\"info@acme.test\"}],\"emailAddresses\":[{\"emailAddress\":\"info@acme.test\",\"id\":\"emailAddress_attr\"}]}");
        AppDriver app = open(AppDriver.signedIn());
        openCustomer(app, "Acme Corp");
        app.menu("Edit");
        app.settle(5000);
        app.type("Phone", "555-0100");
        app.menu("Update");
        app.settle(5000);
        // The customer is no duplicate of itself.
        assertFalse(app.texts().toString(), app.texts().contains("Record not saved. Possible duplicates found."));
        assertTrue(app.texts().toString(), app.texts().contains("555-0100") && app.texts().contains("info@acme.test"));
        assertTrue(StandInServer.records("customers").get(0).toString().contains("\"phoneNumber\":\"555-0100\""));
    }

    @Test
    public void deletedCustomerLeavesTheList() throws Exception {
        StandInServer.save("customers", "{\"customerName\":\"Acme Corp\"}");
        StandInServer.save("customers", "{\"customerName\":\"Bravo Ltd\"}");
        AppDriver app = open(AppDriver.signedIn());
        openCustomer(app, "Acme Corp");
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
        openCustomer(app, "Acme Corp");
        assertTrue(app.choose("360 View"));
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("Lee Chan"));
        assertFalse(app.texts().contains("Max Ode"));
    }

    @Test
    public void activitiesAddedFromTheActionsMenuShowOnTheCustomersPage() throws Exception {
        StandInServer.save("customers", "{\"customerName\":\"Acme Corp\"}");
        AppDriver app = open(AppDriver.signedIn());
        openCustomer(app, "Acme Corp");
        // action, field hint, text, the page of the customer that lists it
        String[][] added = {{"Add Task", "Subject", "Send the contract", "Tasks"}, {"Add Event", "Subject", "Site visit", "Calendar"},
                {"Log Call", "Subject", "Discussed pricing", "Call Logs"}, {"Add Note", "Note", "Prefers e-mail", "Notes"}};
        for (String[] activity : added) {
            assertTrue(activity[0] + " in " + app.menuTitles(), app.menu(activity[0]));
            app.settle(5000);
            assertTrue(app.texts().toString(), app.texts().contains("Acme Corp"));
            app.type(activity[1], activity[2]);
            if ("Add Task".equals(activity[0])) {
                app.pickDate(app.tagged("endDate"), 2030, 1, 15);
            }
            app.menu("Create");
            app.settle(5000);
            assertTrue(app.choose(activity[3]));
            app.settle(5000);
            assertTrue(activity[2] + " in " + app.texts(), app.texts().contains(activity[2]));
            assertTrue(app.choose("Overview"));
        }
    }

    @Test
    public void advancedSearchByEmailOrCategoryFindsOnlyTheMatches() throws Exception {
        seedThree();
        AppDriver app = open(AppDriver.signedIn());
        app.menu("Advanced Search");
        app.settle(5000);
        app.type("Email", "quillon");
        app.menu("Search");
        app.settle(5000);
        assertEquals(List.of("Alpha Inc"), names(app));
        app.current.onBackPressed();
        app.settle(3000);
        app.menu("Advanced Search");
        app.settle(5000);
        app.tagged("customerCategory~container").findViewById(R.id.rl_value_container).performClick();
        app.settle(3000);
        assertTrue(app.tap("Wholesale"));
        app.type("Email", "");
        app.menu("Search");
        app.settle(5000);
        assertEquals(List.of("Bravo Ltd"), names(app));
    }

    @Test
    public void groupedViewsListOnlyTheirCustomers() throws Exception {
        seedThree();
        StandInServer.setPrivileges("CRM_ACCESS_ACCOUNTS", "CRM_MANAGE_ACCOUNTS", "CRM_ACCESS_ALL_ACCOUNTS");
        AppDriver app = open(AppDriver.signedIn());
        app.tap("By Category");
        app.settle(3000);
        app.tap("Retail");
        app.settle(5000);
        assertEquals(List.of("Alpha Inc", "Charlie Co"), names(app));
        app.current.onBackPressed();
        app.settle(3000);
        app.current.onBackPressed();
        app.settle(3000);
        app.tap("Unresponded Customers");
        app.settle(3000);
        app.tap("All Unresponded Customers");
        app.settle(5000);
        // Bravo Ltd was marked responded.
        assertEquals(List.of("Alpha Inc", "Charlie Co"), names(app));
    }

    @Test
    public void quickLinksShowTheTextOpenTheAddressOrOfferTheApp() throws Exception {
        AppDriver app = open(AppDriver.signedIn());
        app.tap("Quick Links");
        app.settle(3000);
        app.tap("Credit Policy");
        assertTrue(app.texts().toString(), app.texts().contains("Net 30 for approved customers; new customers pay in advance."));
        app.tap("OK");
        quickLink(app, "Customer Portal");
        android.content.Intent browser = org.robolectric.Shadows.shadowOf(app.current.getApplication()).getNextStartedActivity();
        assertEquals("https://portal.demo-firm.test/customers", browser.getDataString());
        app.settle(1500);
        app.tap("Maps");
        assertTrue(app.texts().toString(), app.texts().contains("App is not installed. Do you want to install the app?"));
    }

    @Test
    public void myWorkQueueListsTheUsersRecordsInATabPerApp() throws Exception {
        StandInServer.save("customers", "{\"customerName\":\"Alpha Inc\",\"assignedToObjectRefId\":\"1001\"}");
        StandInServer.save("contacts", "{\"firstName\":\"Lee\",\"lastName\":\"Chan\",\"assignedToObjectRefId\":\"1001\"}");
        StandInServer.save("leads", "{\"firstName\":\"Ana\",\"lastName\":\"Lopez\",\"assignedToObjectRefId\":\"1001\"}");
        StandInServer.save("opportunities", "{\"opportunityName\":\"Lopez deal\",\"assignedToObjectRefId\":\"1001\"}");
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        app.tapItem("My Work Queue");
        app.closeDrawer();
        app.settle(10000);
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("My Work Queue", "Customers", "Contacts", "Leads", "Opportunities")));
        assertTrue(texts.toString(), texts.contains("Alpha Inc") && texts.contains("Lee Chan") && texts.contains("Ana Lopez") && texts.contains("Lopez deal"));
    }

    /** Taps the quick link's row without settling, so that a started browser stays to be read. */
    private static void quickLink(AppDriver app, String name) {
        List<android.widget.TextView> views = new java.util.ArrayList<>();
        AppDriver.all(app.current.getWindow().getDecorView(), android.widget.TextView.class, views);
        for (android.widget.TextView view : views) {
            if (view.isShown() && name.contentEquals(view.getText()) && view.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** Alpha Inc (retail, e-mail at quillon), Bravo Ltd (wholesale, responded), Charlie Co (retail). */
    private static void seedThree() {
        StandInServer.save("customers", "{\"customerName\":\"Alpha Inc\",\"customerCategoryId\":\"7001\",\"customerCategory\":\"Retail\","
                + "\"emailAddresses\":[{\"emailAddress\":\"sales@quillon.test\",\"id\":\"emailAddress_attr\"}]}");
        StandInServer.save("customers", "{\"customerName\":\"Bravo Ltd\",\"customerCategoryId\":\"7002\",\"customerCategory\":\"Wholesale\","
                + "\"isResponded\":\"Y\",\"emailAddresses\":[{\"emailAddress\":\"info@bravo.test\",\"id\":\"emailAddress_attr\"}]}");
        StandInServer.save("customers", "{\"customerName\":\"Charlie Co\",\"customerCategoryId\":\"7001\",\"customerCategory\":\"Retail\"}");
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

    /** Opens Show All and the customer of that name. */
    public static void openCustomer(AppDriver app, String name) throws Exception {
        app.tap("Show All");
        app.settle(5000);
        app.tap(name);
        app.settle(5000);
    }

    /** Opens the Customers app from the drawer. */
    public static AppDriver open(AppDriver app) throws Exception {
        app.openDrawer();
        app.tap("Customers");
        app.settle(3000);
        return app;
    }

    @Test
    public void addDocumentUploadsADeviceFileAndADropboxFileToTheCustomer() throws Exception {
        StandInServer.save("customers", "{\"customerName\":\"Acme Corp\"}");
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "site-survey.txt");
        java.nio.file.Files.write(file.toPath(), "Dock 3".getBytes("UTF-8"));
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver app = open(AppDriver.signedIn());
        app.tap("Show All");
        app.tap("Acme Corp");
        android.app.Activity home = app.current;
        assertTrue(app.menuTitles().toString(), app.menu("Add Document"));
        assertTrue(app.tap("Device"));
        assertTrue(app.next());
        android.app.Activity picker = app.current;
        assertTrue(app.tap("site-survey.txt"));
        app.current = home;
        org.robolectric.Shadows.shadowOf(home).receiveResult(picker.getIntent(),
                org.robolectric.Shadows.shadowOf(picker).getResultCode(), org.robolectric.Shadows.shadowOf(picker).getResultIntent());
        app.settle(3000);
        assertEquals("Document added successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.menu("Add Document"));
        assertTrue(app.tap("Dropbox"));
        List<android.widget.TextView> rows = new java.util.ArrayList<>();
        AppDriver.all(app.shown(R.id.lv_dropboxList), android.widget.TextView.class, rows);
        // The folder's "next" icon opens it.
        ((android.view.View) rows.stream().filter(t -> "Contracts".contentEquals(t.getText())).findFirst().get().getParent())
                .findViewById(R.id.iv_next).performClick();
        app.settle(3000);
        assertTrue(app.tap("Acme master agreement.pdf"));
        assertEquals("Document added successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.choose("Documents"));
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("site-survey.txt", "Acme master agreement.pdf")));
        for (JsonObject document : StandInServer.records("documents")) {
            assertEquals("3", document.get("objectId").getAsString());
        }
    }
}
