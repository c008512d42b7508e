package com.velviza.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

/** The items of interest of a lead and of an opportunity: the rows' summary and details, and an opportunity's total after a delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ItemsOfInterestTest {

    @Before
    public void freshStart() {
        StandInServer.reset();
    }

    @After
    public void restore() {
        StandInServer.setPaidPlan(false);
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void leadRowShowsItsSummaryAndOpensItsDetails() throws Exception {
        String lead = StandInServer.save("leads", LeadsTest.ANA).get("leadId").getAsString();
        StandInServer.save("leads/items", "{\"leadId\":\"" + lead + "\",\"itemId\":\"504\",\"itemCode\":\"SUP-PLUS\",\"itemName\":\"Support Plus\","
                + "\"categoryNames\":\"Services\",\"description\":\"Priority support, one year\",\"itemPrice\":600.00,\"quantity\":3}");
        StandInServer.save("leads/items", "{\"leadId\":\"" + lead + "\",\"itemId\":\"503\",\"itemCode\":\"ONB-DAY\",\"itemName\":\"Onboarding Day\","
                + "\"categoryNames\":\"Services\",\"description\":\"On-site training\",\"itemPrice\":950.00,\"quantity\":2}");
        AppDriver app = LeadsTest.openLead("Lopez");
        assertTrue(app.choose("Items of Interest"));
        app.settle(5000);
        List<String> list = app.texts();
        assertTrue(list.toString(), list.containsAll(List.of("Support Plus", "Item # SUP-PLUS", "600.00 USD", "Total: 3700.00 USD")));
        assertFalse(list.toString(), list.contains("Quantity"));

        ((View) app.shown(R.id.list_container).getParent()).performClick();
        app.settle(2000);
        List<String> details = app.texts();
        assertTrue(details.toString(), details.containsAll(List.of("Item #", "SUP-PLUS", "Item Name", "Categories", "Services",
                "Quantity", "3", "Price", "Description", "Priority support, one year", "Amount", "1800.00 USD")));
        // Status, discount and the edit icon are for opportunities only.
        assertNull(app.shown(R.id.sp_status));
        assertNull(app.shown(R.id.et_discount));
        assertNull(app.shown(R.id.item_update));
    }

    @Test
    public void aDecimalQuantityGetsTheWarningAndAddsNothing() throws Exception {
        StandInServer.save("leads", LeadsTest.ANA);
        AppDriver app = LeadsTest.openLead("Lopez");
        assertTrue(app.choose("Items of Interest"));
        app.settle(5000);
        app.shown(R.id.fab_createaction).performClick();
        app.settle(5000);
        app.tapItem("Onboarding Day");
        ((android.widget.EditText) app.shown(R.id.etitem_quanitity_value)).setText("1.5");
        app.menu("Add");
        assertTrue(app.texts().toString(), app.texts().contains("Please enter valid quantity to select the item."));
        assertEquals(0, StandInServer.records("leads/items").size());
    }

    @Test
    public void deletingADiscountedOpportunityItemLeavesTheRightTotalAndRow() throws Exception {
        // A spinner tells its listener of a selection on layout, as Android does (not at once, before the row binds its new listener).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        StandInServer.save("opportunities", "{\"opportunityName\":\"Wool deal\",\"salesStageId\":\"3\",\"salesStageName\":\"Proposal\",\"closeDate\":\"12/31/2026\",\"items\":["
                + "{\"id\":\"502\",\"itemId\":\"502\",\"itemCode\":\"CRM-PRO\",\"itemName\":\"CRM Premium Licence\",\"price\":480.00,\"quantity\":5,\"discount\":15,\"discountType\":\"%\"},"
                + "{\"id\":\"503\",\"itemId\":\"503\",\"itemCode\":\"ONB-DAY\",\"itemName\":\"Onboarding Day\",\"price\":950.00,\"quantity\":2}]}");
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        app.tapItem("Opportunities");
        app.closeDrawer();
        app.settle(5000);
        app.tapItem("Show All");
        app.settle(5000);
        app.tapItem("Wool deal");
        app.settle(5000);
        assertTrue(app.choose("Items of Interest"));
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("Total: 3940.00 USD"));

        // The first row opens (its status and its discount) and closes.
        View premium = (View) app.shown(R.id.list_container).getParent();
        premium.performClick();
        app.settle(2000);
        List<String> details = app.texts();
        assertTrue(details.toString(), details.containsAll(List.of("Status", "Please Choose", "Discount", "15.0", "%", "2040.00 USD")));
        premium.performClick();

        app.shown(R.id.item_delete).performClick();
        app.tap("Yes");
        assertEquals("Item deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(app.texts().toString(), app.texts().contains("Total: 1900.00 USD") && !app.texts().contains("CRM Premium Licence"));
        // The row that held the deleted item now holds Onboarding Day, with its own amount in its (closed) details.
        View row = ((ListView) app.shown(R.id.item_of_interest_list)).getChildAt(0);
        assertEquals("Onboarding Day", ((TextView) row.findViewById(R.id.item_top_left)).getText().toString());
        assertEquals("1900.00 USD", ((TextView) row.findViewById(R.id.item_amount)).getText().toString());
    }
}
