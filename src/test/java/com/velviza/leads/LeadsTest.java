package com.velviza.leads;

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

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

/**
 * The Leads app from sign-in on, as a user works it, against the stand-in CRM service (a tall
 * phone screen, so that lists and view pages show all their rows).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LeadsTest {
    /** A lead as the app's create screen saves it. */
    static final String ANA = "{\"firstName\":\"Ana\",\"lastName\":\"Lopez\",\"leadStatus\":\"QUALIFIED\",\"leadStatusMeaning\":\"Qualified\","
            + "\"emailAddresses\":[{\"id\":\"emailAddress_attr\",\"attributeId\":\"emailAddress_attr\",\"emailAddress\":\"ana@x.test\"}],"
            + "\"phoneNumbers\":[{\"id\":\"phoneNumber_attr\",\"attributeId\":\"phoneNumber_attr\",\"phoneNumber\":\"+14155550111\"}],"
            + "\"customAttributes\":[{\"customAttributeId\":\"emailAddress_attr\",\"customAttributeName\":\"emailAddress\","
            + "\"customAttributeValue\":\"ana@x.test\",\"customAttributeType\":\"email\",\"customAttributeTagName\":\"emailAddress\"}]}";
    static final String BEN = "{\"firstName\":\"Ben\",\"lastName\":\"Kim\",\"leadStatus\":\"NEW\",\"leadStatusMeaning\":\"New\"}";

    @Before
    public void freshStart() {
        StandInServer.reset();
    }

    @After
    public void restore() {
        StandInServer.setPrivileges((String[]) null);
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void homeOffersTheConfiguredViewsAndBothSearches() throws Exception {
        AppDriver app = open();
        List<String> rows = app.texts();
        for (String row : new String[]{"News Feed", "Show All", "By Status", "By Source", "By Rank", "Quick Links"}) {
            assertTrue(row + " in " + rows, rows.contains(row));
        }
        assertTrue(app.menuTitles().toString(), app.menuTitles().contains("Advanced Search"));
    }

    @Test
    public void byStatusListsOnlyThatStatusOrSaysNoneFound() throws Exception {
        StandInServer.save("leads", ANA);
        StandInServer.save("leads", BEN);
        AppDriver app = open();
        app.tapItem("By Status");
        List<String> statuses = app.texts();
        assertTrue(statuses.toString(), statuses.contains("New") && statuses.contains("Contacted") && statuses.contains("Qualified"));
        app.tapItem("Qualified");
        app.settle(5000);
        assertTrue(app.texts().contains("Lopez"));
        assertFalse(app.texts().contains("Kim"));
        app.current.onBackPressed();
        app.settle(2000);
        app.tapItem("Contacted");
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("No leads found."));
    }

    @Test
    public void createdLeadOpensItsViewPageAndIsKept() throws Exception {
        AppDriver app = open();
        app.newRecord("First Name", "Ana", "Last Name", "Lopez", "Email", "ana@x.test");
        app.tap("New");
        app.tapItem("Qualified");
        app.menu("Create");
        app.settle(5000);

        List<String> view = app.texts();
        assertTrue(view.toString(), view.contains("Overview") && view.contains("Ana Lopez") && view.contains("ana@x.test")
                && view.contains("Qualified"));
        assertEquals("Lead created.", ShadowToast.getTextOfLatestToast());
        JsonObject kept = StandInServer.records("leads").get(0);
        assertEquals("Lopez", kept.get("lastName").getAsString());
        assertEquals("QUALIFIED", kept.get("leadStatus").getAsString());
        assertTrue(kept.get("emailAddresses").toString().contains("ana@x.test"));
    }

    @Test
    public void followUpScheduledFromTheViewPageIsTheLeadsFollowUpDateAndItsRangeListsIt() throws Exception {
        AppDriver app = open();
        app.newRecord("Last Name", "Lopez");
        app.menu("Create");
        app.settle(5000);
        app.menu("Schedule Follow Up");
        app.settle(5000);
        app.type("Follow Up Note", "Call back");
        LocalDate due = LocalDate.now().plusDays(6);
        app.pickDate(app.tagged("followupDate"), due.getYear(), due.getMonthValue(), due.getDayOfMonth());
        app.menu("Create");
        app.settle(5000);
        List<String> view = app.texts();
        assertTrue(view.toString(), view.contains("Lead Information"));
        assertEquals(view.toString(), due.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")), view.get(view.indexOf("Follow Up Date") + 1));
        // The Follow Up Date range lists it, and not a lead with no follow-up date.
        StandInServer.save("leads", "{\"lastName\":\"Moss\"}");
        app.current.onBackPressed();
        app.settle(3000);
        app.menu("Advanced Search");
        app.settle(5000);
        app.pickDate(app.tagged("followUpDateFrom"), due.getYear(), due.getMonthValue(), due.getDayOfMonth());
        app.pickDate(app.tagged("followUpDateTo"), due.getYear(), due.getMonthValue(), due.getDayOfMonth());
        app.menu("Search");
        app.settle(5000);
        assertEquals(List.of("Lopez"), shown(app, "Lopez", "Moss"));
    }

    @Test
    public void newStatusAndSourceAreCreatedFromTheFormAndPicked() throws Exception {
        AppDriver app = open();
        app.newRecord("Last Name", "Lopez");
        app.tap("New");
        assertTrue(app.menu("Create"));
        assertTrue(app.texts().toString(), app.texts().contains("Create Lead Status"));
        app.type("Name", "Nurturing");
        app.menu("Create");
        assertEquals("Lead status created.", ShadowToast.getTextOfLatestToast());
        app.tagged("leadSourceMeaning~container").findViewById(R.id.rl_value_container).performClick();
        app.settle(3000);
        assertTrue(app.menu("Create"));
        app.type("Name", "Trade Show");
        app.menu("Create");
        assertEquals("Lead source created.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts().toString(), app.texts().contains("Nurturing") && app.texts().contains("Trade Show"));
        app.menu("Create");
        app.settle(5000);

        JsonObject kept = StandInServer.records("leads").get(0);
        assertEquals("NURTURING", kept.get("leadStatus").getAsString());
        assertEquals("TRADE_SHOW", kept.get("leadSource").getAsString());
        assertTrue(app.texts().toString(), app.texts().contains("Nurturing") && app.texts().contains("Trade Show"));
    }

    @Test
    public void showAllSortsByLastNameDescending() throws Exception {
        for (String name : new String[]{"Kim", "Lopez", "Adams"}) {
            StandInServer.save("leads", "{\"lastName\":\"" + name + "\"}");
        }
        AppDriver app = open();
        app.tapItem("Show All");
        app.settle(5000);
        app.menu("Sort");
        assertTrue(app.choose("Last Name"));
        assertTrue(app.choose("Descending"));
        app.tap("Apply");
        assertEquals(List.of("Lopez", "Kim", "Adams"), shown(app, "Kim", "Lopez", "Adams"));
    }

    @Test
    public void blankLastNameOrBadEmailIsRefusedBeforeSaving() throws Exception {
        AppDriver app = open();
        app.newRecord();
        app.menu("Create");
        assertTrue(app.texts().toString(), app.texts().contains("Please enter last name."));
        app.tap("OK");
        app.type("Last Name", "Lopez");
        app.type("Email", "ana-at-x");
        app.menu("Create");
        assertTrue(app.texts().toString(), app.texts().contains("Please enter valid email."));
        assertTrue(StandInServer.records("leads").isEmpty());
    }

    @Test
    public void viewPageShowsTheLeadAndItsCollaborationPages() throws Exception {
        StandInServer.save("leads", ANA);
        AppDriver app = openLead("Lopez");
        List<String> view = app.texts();
        assertTrue(view.toString(), view.contains("Overview") && view.contains("Ana Lopez") && view.contains("Qualified")
                && view.contains("Convert"));
        assertTrue(app.menuTitles().toString(), app.menuTitles().containsAll(List.of("Edit", "Delete", "Add Note", "Schedule Follow Up")));
        assertTrue(app.choose("Notes"));
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("No notes found."));
        assertTrue(app.choose("Overview"));
        assertTrue(app.texts().contains("ana@x.test"));
    }

    @Test
    public void withoutTheManagePrivilegeTheViewPageOffersNoEditDeleteOrConvert() throws Exception {
        StandInServer.save("leads", ANA);
        StandInServer.setPrivileges("CRM_ACCESS_LEADS");
        AppDriver app = openLead("Lopez");
        assertTrue(app.texts().contains("Ana Lopez"));
        assertFalse(app.texts().contains("Convert"));
        assertFalse(app.menuTitles().toString(), app.menuTitles().contains("Edit") || app.menuTitles().contains("Delete"));
    }

    @Test
    public void convertedLeadBecomesACustomerAContactAndAnOpportunityLinkedToIt() throws Exception {
        String leadId = StandInServer.save("leads", ANA).get("leadId").getAsString();
        AppDriver app = openLead("Lopez");
        app.tap("Convert");
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("Convert to Customer") && app.texts().contains("ana@x.test"));
        app.type("Customer Name", "Lopez Trading");
        assertTrue(app.menu("Convert"));
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("Convert to Contact") && app.texts().contains("Lopez Trading")
                && app.texts().contains("ana@x.test") && app.texts().contains("+14155550111"));
        assertTrue(app.menu("Convert"));
        app.settle(5000);
        List<String> form = app.texts();
        assertTrue(form.toString(), form.contains("Convert to Opportunity") && form.contains("Lopez Trading") && form.contains("Ana Lopez"));
        app.type("Opportunity Name", "Lopez deal");
        app.pickDate(app.tagged("closeDate~container").findViewById(R.id.tv_value), 2026, 12, 31);
        app.menu("Convert");
        app.settle(5000);

        assertEquals("Opportunity created.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts().toString(), app.texts().contains("Overview") && app.texts().contains("Ana Lopez"));
        JsonObject customer = StandInServer.records("customers").get(0);
        JsonObject contact = StandInServer.records("contacts").get(0);
        JsonObject deal = StandInServer.records("opportunities").get(0);
        assertEquals("Lopez Trading", customer.get("customerName").getAsString());
        assertEquals(leadId, customer.get("leadId").getAsString());
        assertEquals("Lopez", contact.get("lastName").getAsString());
        assertEquals(customer.get("customerId").getAsString(), contact.get("accountId").getAsString());
        assertEquals(leadId, contact.get("leadId").getAsString());
        assertEquals("ana@x.test", contact.getAsJsonArray("emailAddresses").get(0).getAsJsonObject().get("emailAddress").getAsString());
        assertEquals("+14155550111", contact.getAsJsonArray("phoneNumbers").get(0).getAsJsonObject().get("phoneNumber").getAsString());
        assertEquals("Lopez deal", deal.get("opportunityName").getAsString());
        assertEquals(leadId, deal.get("leadId").getAsString());
        assertEquals(customer.get("customerId").getAsString(), deal.get("opportunityCustomerId").getAsString());
        assertEquals(contact.get("contactId").getAsString(), deal.get("opportunityContactId").getAsString());
        assertEquals("12/31/2026", deal.get("closeDate").getAsString());

        // The contact's page shows the e-mail it took from the lead.
        app.openDrawer();
        app.tapItem("Contacts");
        app.closeDrawer();
        app.settle(5000);
        app.tapItem("Show All");
        app.settle(5000);
        assertTrue(app.tapItem("Lopez"));
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("Contact Information") && app.texts().contains("ana@x.test"));
    }

    @Test
    public void itemOfInterestIsAddedToTheLeadAndRemoved() throws Exception {
        String lead = StandInServer.save("leads", ANA).get("leadId").getAsString();
        StandInServer.save("leads/items", "{\"leadId\":\"" + lead + "\",\"itemId\":\"504\",\"itemCode\":\"SUP-PLUS\",\"itemName\":\"Support Plus\","
                + "\"itemPrice\":600.00,\"quantity\":3}");
        AppDriver app = openLead("Lopez");
        assertTrue(app.choose("Items of Interest"));
        app.settle(5000);
        app.shown(R.id.fab_createaction).performClick();
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("CRM Premium Licence") && app.texts().contains("Onboarding Day"));
        app.tapItem("Onboarding Day");
        ((android.widget.EditText) app.shown(R.id.etitem_quanitity_value)).setText("2");
        app.menu("Add");
        assertEquals("1 Item(s) added successfully.", ShadowToast.getTextOfLatestToast());
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("Onboarding Day") && app.texts().contains("Total: 3700.00 USD"));
        JsonObject kept = StandInServer.records("leads/items").get(1);
        assertEquals("503", kept.get("itemId").getAsString());
        assertEquals(2, kept.get("quantity").getAsInt());

        // Onboarding Day's row (the second) is deleted; Support Plus stays, with its total.
        ((android.widget.ListView) app.shown(R.id.item_of_interest_list)).getChildAt(1).findViewById(R.id.item_delete).performClick();
        app.tap("Yes");
        assertEquals("Item deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts().toString(), app.texts().contains("Total: 1800.00 USD") && !app.texts().contains("Onboarding Day"));
        assertEquals(1, StandInServer.records("leads/items").size());
    }

    /** The screen's texts that are one of the names, in their order. */
    static List<String> shown(AppDriver app, String... names) {
        List<String> out = new java.util.ArrayList<>(app.texts());
        out.retainAll(List.of(names));
        return out;
    }

    @Test
    public void advancedSearchByEmailFindsOnlyTheMatchingLead() throws Exception {
        StandInServer.save("leads", "{\"firstName\":\"Ana\",\"lastName\":\"Lopez\","
                + "\"emailAddresses\":[{\"emailAddress\":\"ana@quillon.test\",\"id\":\"emailAddress_attr\"}]}");
        StandInServer.save("leads", "{\"firstName\":\"Ben\",\"lastName\":\"Moss\","
                + "\"emailAddresses\":[{\"emailAddress\":\"ben@moss.test\",\"id\":\"emailAddress_attr\"}]}");
        AppDriver app = open();
        app.menu("Advanced Search");
        app.settle(5000);
        app.type("Email", "quillon");
        app.menu("Search");
        app.settle(5000);
        String found = app.texts().toString();
        assertTrue(found, found.contains("Lopez") && !found.contains("Moss"));
    }

    @Test
    public void advancedSearchByStatusListsOnlyThatStatusLeads() throws Exception {
        StandInServer.save("leads", ANA);
        StandInServer.save("leads", BEN);
        StandInServer.save("leads", "{\"lastName\":\"Moss\",\"leadStatus\":\"CONTACTED\",\"leadStatusMeaning\":\"Contacted\"}");
        AppDriver app = open();
        app.menu("Advanced Search");
        app.settle(5000);
        app.tagged("leadStatusMeaning~container").findViewById(R.id.rl_value_container).performClick();
        app.settle(3000);
        assertTrue(app.tap("Contacted"));
        app.menu("Search");
        app.settle(5000);
        assertEquals(List.of("Moss"), shown(app, "Lopez", "Kim", "Moss"));
    }

    /** Signs in and opens the Leads app from the drawer. */
    static AppDriver open() throws Exception {
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        app.tapItem("Leads");
        app.closeDrawer();
        app.settle(5000);
        return app;
    }

    /** Signs in, opens Show All and the lead of that last name. */
    static AppDriver openLead(String lastName) throws Exception {
        AppDriver app = open();
        app.tapItem("Show All");
        app.settle(5000);
        app.tapItem(lastName);
        app.settle(5000);
        return app;
    }
}
