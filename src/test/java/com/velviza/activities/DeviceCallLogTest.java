package com.velviza.activities;

import static com.velviza.activities.Steps.assertShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;

import com.google.gson.JsonObject;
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

    /** The device's call log: an answered call from ADA and an outgoing one to UNKNOWN. */
    public static class Calls extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.NEW, CallLog.Calls.DURATION});
            cursor.addRow(new Object[]{ADA, null, System.currentTimeMillis(), CallLog.Calls.INCOMING_TYPE, 0, 42});
            cursor.addRow(new Object[]{UNKNOWN, null, System.currentTimeMillis() - 60000, CallLog.Calls.OUTGOING_TYPE, 0, 7});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
