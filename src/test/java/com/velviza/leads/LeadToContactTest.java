package com.velviza.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.velviza.apptivoapp.R;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A lead's e-mail and phone carried into the contact that its conversion makes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class LeadToContactTest {
    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void convertedContactKeepsTheLeadsEmailAndPhone() throws Exception {
        StandInServer.reset();
        StandInServer.save("leads", "{\"firstName\":\"Ana\",\"lastName\":\"Lopez\","
                + "\"emailAddresses\":[{\"id\":\"emailAddress_attr\",\"attributeId\":\"emailAddress_attr\",\"emailAddress\":\"ana@x.test\"}],"
                + "\"phoneNumbers\":[{\"id\":\"phoneNumber_attr\",\"attributeId\":\"phoneNumber_attr\",\"phoneNumber\":\"+14155550111\"}]}");
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        app.tap("Leads");
        app.settle(5000);
        app.tapItem("Show All");
        app.settle(5000);
        app.tapItem("Lopez");
        app.settle(5000);
        app.tap("Convert");
        app.settle(5000);
        app.type("Customer Name", "Lopez Trading");
        app.menu("Convert");
        app.settle(5000);
        String form = app.texts().toString();
        assertTrue(form, form.contains("Convert to Contact") && form.contains("ana@x.test") && form.contains("+14155550111"));
        app.menu("Convert");
        app.settle(5000);
        app.type("Opportunity Name", "Lopez deal");
        app.pickDate(app.tagged("closeDate~container").findViewById(R.id.tv_value), 2026, 12, 31);
        app.menu("Convert");
        app.settle(5000);

        JsonObject contact = StandInServer.records("contacts").get(0);
        assertEquals("ana@x.test", contact.getAsJsonArray("emailAddresses").get(0).getAsJsonObject().get("emailAddress").getAsString());
        assertEquals("+14155550111", contact.getAsJsonArray("phoneNumbers").get(0).getAsJsonObject().get("phoneNumber").getAsString());
    }
}
