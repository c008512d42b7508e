package com.velviza.account;

import static org.junit.Assert.assertTrue;

import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

/** A list load that cannot reach the service shows the connection-error bar; its Retry sends the load again. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionErrorTest {
    @After
    public void freePlan() throws Exception {
        StandInServer.setPaidPlan(false);
        StandInServer.start();
    }

    @Test
    public void failedListLoadShowsTheBarAndRetryLoadsTheList() throws Exception {
        AppDriver app = AppDriver.signedIn();
        AppDriver.service("dao/v6/contacts?a=save&ac=contacts", "contactData", "{\"firstName\":\"Ada\",\"lastName\":\"Moss\"}");
        app.openDrawer();
        app.tap("Contacts");
        app.settle(5000);
        // The service can't be reached: requests go to a port nobody listens on.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("velviza.server", "https://localhost:" + socket.getLocalPort());
        }
        app.tap("Show All");
        assertTrue(app.texts().toString(), app.texts().contains("Unable to connect. Try again after enabling the network connection. "));
        assertTrue(app.texts().toString(), app.texts().contains("Retry"));

        StandInServer.start();
        assertTrue(app.tap("Retry"));
        app.settle(5000);
        assertTrue(app.texts().toString(), app.texts().contains("Moss"));
        assertTrue(app.texts().toString(), !app.texts().contains("Retry"));
    }
}
