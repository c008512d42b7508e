package com.velviza.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * The parameters the app's callers build reach the service through HTTPHandler as the form fields
 * they named, with their values intact (text with &, =, + and non-ASCII letters included).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RequestFieldsTest {

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void createAndSearchFieldsArriveAsNamed() throws Exception {
        StandInServer.reset();
        AppDriver app = ContactsTest.open(AppDriver.signedIn());
        app.newRecord("First Name", "Zoë", "Last Name", "Søn & Co=1+2");
        app.menu("Create");
        app.settle(5000);

        Map<String, String> save = StandInServer.received("contacts:save");
        JsonObject contactData = JsonParser.parseString(save.get("contactData")).getAsJsonObject();
        assertEquals("Zoë", contactData.get("firstName").getAsString());
        assertEquals("Søn & Co=1+2", contactData.get("lastName").getAsString());
        assertEquals(VelvizaGlobalConfigData.getSessionKey(), save.get("sessionKey"));
        assertEquals("Zoë Søn & Co=1+2", StandInServer.records("contacts").get(0).get("fullName").getAsString());

        ContactsTest.open(app);
        assertTrue(app.search("Søn & Co"));
        app.settle(5000);
        Map<String, String> search = StandInServer.received("contacts:getAllBySearchText");
        assertEquals("Søn & Co", search.get("searchText"));
        assertEquals("0", search.get("startIndex"));
        assertEquals("50", search.get("numRecords"));
        assertTrue(app.texts().toString(), app.texts().contains("Søn & Co=1+2"));
    }
}
