package com.velviza.opportunities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
 * The Opportunities app from sign-in on, as a user works it, against the stand-in CRM service (a
 * tall phone screen, so that lists and view pages show all their rows). Its charts are tested
 * elsewhere.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OpportunitiesTest {
    static final String ALPHA = "{\"opportunityName\":\"Alpha deal\",\"amount\":\"500\",\"salesStageId\":\"3\",\"salesStageName\":\"Proposal\",\"closeDate\":\"12/31/2026\"}";
    static final String BETA = "{\"opportunityName\":\"Beta deal\",\"amount\":\"900\",\"salesStageId\":\"1\",\"salesStageName\":\"Prospecting\",\"closeDate\":\"11/30/2026\"}";

    @Before
    public void freshStart() {
        StandInServer.reset();
    }

    @After
    public void restore() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void homeOffersTheConfiguredViewsTheDashboardAndBothSearches() throws Exception {
        AppDriver app = open();
        List<String> rows = app.texts();
        for (String row : new String[]{"Dashboard", "News Feed", "Show All", "By Sales Stage", "Recent Opportunities", "Quick Links"}) {
            assertTrue(row + " in " + rows, rows.contains(row));
        }
        assertTrue(app.menuTitles().toString(), app.menuTitles().contains("Advanced Search"));
    }

    @Test
    public void bySalesStageListsOnlyThatStage() throws Exception {
        StandInServer.save("opportunities", ALPHA);
        StandInServer.save("opportunities", BETA);
        AppDriver app = open();
        app.tapItem("By Sales Stage");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Prospecting", "Proposal", "Closed Won", "Closed Lost")));
        app.tapItem("Proposal");
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("Alpha deal"));
        assertFalse(app.texts().contains("Beta deal"));
    }

    @Test
    public void createdOpportunityOpensItsViewPageAndIsKept() throws Exception {
        AppDriver app = open();
        app.newRecord("Opportunity Name", "Gamma deal", "0.00", "1200");
        app.tap("Prospecting");
        app.tapItem("Negotiation");
        app.pickDate(app.tagged("closeDate~container").findViewById(R.id.tv_value), 2027, 1, 15);
        app.menu("Create");
        app.settle(5000);

        List<String> view = app.texts();
        assertTrue(view.toString(), view.contains("Overview") && view.contains("Gamma deal") && view.contains("1200.00 USD")
                && view.contains("Negotiation") && view.contains("01/15/2027"));
        assertEquals("Opportunity created.", ShadowToast.getTextOfLatestToast());
        JsonObject kept = StandInServer.records("opportunities").get(0);
        assertEquals("4", kept.get("salesStageId").getAsString());
        assertEquals("1200.00", kept.get("amount").getAsString());
    }

    @Test
    public void showAllSortsByAmountDescending() throws Exception {
        for (String deal : new String[]{"Gamma deal:900", "Delta deal:500", "Omega deal:700"}) {
            StandInServer.save("opportunities", "{\"opportunityName\":\"" + deal.split(":")[0] + "\",\"amount\":\"" + deal.split(":")[1] + "\"}");
        }
        AppDriver app = open();
        app.tapItem("Show All");
        app.settle(5000);
        app.menu("Sort");
        assertTrue(app.choose("Amount"));
        assertTrue(app.choose("Descending"));
        app.tap("Apply");
        assertEquals(List.of("Gamma deal", "Omega deal", "Delta deal"), shown(app));
        assertEquals("amount", StandInServer.received("opportunities:getAll").get("sortColumn"));
        assertEquals("desc", StandInServer.received("opportunities:getAll").get("sortDir"));
    }

    @Test
    public void blankNameOrCloseDateIsRefusedBeforeSaving() throws Exception {
        AppDriver app = open();
        app.newRecord("0.00", "10");
        app.menu("Create");
        assertTrue(app.texts().toString(), app.texts().contains("Please enter opportunity name."));
        app.tap("OK");
        app.type("Opportunity Name", "Gamma deal");
        app.menu("Create");
        assertTrue(app.texts().toString(), app.texts().contains("Please select close date."));
        assertTrue(StandInServer.records("opportunities").isEmpty());
    }

    @Test
    public void itemIsAddedToTheOpportunityEditedAndRemoved() throws Exception {
        StandInServer.save("opportunities", ALPHA);
        AppDriver app = openDeal("Alpha deal");
        assertTrue(app.choose("Items of Interest"));
        app.settle(5000);
        app.shown(R.id.fab_createaction).performClick();
        app.settle(5000);
        app.tapItem("Support Plus");
        ((android.widget.EditText) app.shown(R.id.etitem_quanitity_value)).setText("2");
        app.menu("Add");
        assertEquals("1 Item(s) added successfully.", ShadowToast.getTextOfLatestToast());
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("Support Plus") && app.texts().contains("Total: 1200.00 USD"));
        // The update that follows the item keeps the Close Date.
        assertTrue(app.choose("Overview"));
        assertTrue(app.texts().toString(), app.texts().contains("12/31/2026"));
        assertTrue(app.choose("Items of Interest"));

        // The row opens for editing: 10 % off, won.
        ((android.view.View) app.shown(R.id.list_container).getParent()).performClick();
        ((android.widget.EditText) app.shown(R.id.et_discount)).setText("10");
        assertTrue(app.choose("Won"));
        app.shown(R.id.item_update).performClick();
        app.settle(5000);
        assertEquals("Item updated.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts().toString(), app.texts().contains("Total: 1080.00 USD"));
        JsonObject item = StandInServer.records("opportunities").get(0).getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals("504", item.get("itemId").getAsString());
        assertEquals("Won", item.get("status").getAsString());
        assertEquals(10, item.get("discount").getAsInt());

        app.shown(R.id.item_delete).performClick();
        app.tap("Yes");
        assertEquals("Item deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(app.texts().contains("Support Plus"));
        assertEquals(0, StandInServer.records("opportunities").get(0).getAsJsonArray("items").size());
    }

    /** The deal names the screen shows, in their order. */
    static List<String> shown(AppDriver app) {
        List<String> out = new java.util.ArrayList<>(app.texts());
        out.removeIf(text -> !text.endsWith(" deal"));
        return out;
    }

    /** Signs in and opens the Opportunities app from the drawer. */
    static AppDriver open() throws Exception {
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        app.tapItem("Opportunities");
        app.closeDrawer();
        app.settle(5000);
        return app;
    }

    /** Signs in, opens Show All and the opportunity of that name. */
    static AppDriver openDeal(String name) throws Exception {
        AppDriver app = open();
        app.tapItem("Show All");
        app.settle(5000);
        app.tapItem(name);
        app.settle(5000);
        return app;
    }
}
