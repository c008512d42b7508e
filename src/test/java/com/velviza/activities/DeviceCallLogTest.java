package com.velviza.activities;

import static com.velviza.activities.Steps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.CallLog;

import com.google.gson.JsonObject;
import com.velviza.callstate.CallStateTest.Calls;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;

/** My Follow Ups' Call Log: the device's calls; a tapped call schedules a follow-up with its caller. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h900dp")
public class DeviceCallLogTest {
    private static final String ADA = "+14155550100";
    private static final String UNKNOWN = "+14155550199";

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void aCallOfTheLogGetsAFollowUpWithItsCaller() throws Exception {
        StandInServer.reset();
        // Ada Moss is stored with her national number; the device logs it with the country code.
        JsonObject ada = StandInServer.save("contacts", "{\"firstName\":\"Ada\",\"lastName\":\"Moss\",\"fullName\":\"Ada Moss\","
                + "\"phoneNumbers\":[{\"phoneType\":\"Mobile\",\"phoneNumber\":\"4155550100\"}]}");
        // The device's call log: an answered call from Ada and an outgoing one to an unknown number.
        Calls.ROWS.clear();
        Calls.ROWS.add(new Object[]{ADA, null, System.currentTimeMillis(), CallLog.Calls.INCOMING_TYPE, 0, 42});
        Calls.ROWS.add(new Object[]{UNKNOWN, null, System.currentTimeMillis() - 60000, CallLog.Calls.OUTGOING_TYPE, 0, 7});
        Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
        AppDriver app = Steps.open("My Follow Ups", "Call Log");
        assertShows(app, ADA, "Incoming", "42 sec", UNKNOWN, "Outgoing", "7 sec");

        assertTrue(app.tapItem(ADA));
        assertShows(app, "Create Follow Up", "Ada Moss");
        assertTrue(app.type("Follow Up Note", "Send the brochure"));
        Steps.pickDate(app, "followupDate", LocalDate.now().plusDays(1));
        Steps.save(app, "Create");
        assertEquals("Follow up created successfully.", Steps.toast());
        List<JsonObject> saved = StandInServer.records("activities");
        assertEquals(ada.get("contactId"), saved.get(saved.size() - 1).getAsJsonArray("associatedObjects")
                .get(0).getAsJsonObject().get("objectRefId"));

        Steps.back(app);
        assertTrue(app.tapItem(UNKNOWN));
        assertTrue(app.tap("Yes"));
        assertShows(app, "Create Contact", UNKNOWN);
        assertTrue(app.type("First Name", "Lee"));
        assertTrue(app.type("Last Name", "Park"));
        Steps.save(app, "Create");
        assertShows(app, "Create Follow Up", "Lee Park");
    }
}
