package com.velviza.customers;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Nearby Customers asks for the user's own customers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NearbyCustomersTest {
    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void nearbyCustomersFindTheUsersCustomers() throws Exception {
        StandInServer.reset();
        AppDriver app = AppDriver.signedIn();
        AppDriver.service("dao/v6/customers?a=save&ac=customers", "customerData", "{\"customerName\":\"Acme Corp\"}");
        app.openDrawer();
        app.tap("Customers");
        app.settle(3000);
        assertTrue(app.tapItem("Nearby Customers"));
        NearByCustomers nearby = null;
        for (Fragment fragment : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
            nearby = fragment instanceof NearByCustomers ? (NearByCustomers) fragment : nearby;
        }
        assertNotNull(nearby);
        // What the map's ready callback does (Play services are absent here, so the map never calls it).
        DefaultConstants user = DefaultConstants.getDefaultConstantsInstance();
        nearby.getAllCustomer("home", user.getUserData().getEmployeeName(), user.getUserData().getEmployeeId());
        app.settle(5000);
        assertNotEquals("No Nearby Customers Found", ShadowToast.getTextOfLatestToast());
    }
}
