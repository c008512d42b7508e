package com.velviza.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

/** Nearby Customers' filter, "My Customers": the app asks for the user's own customers and keeps them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NearbyCustomersTest {
    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void filterOnMyCustomersKeepsTheUsersCustomers() throws Exception {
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
        // What Play services (absent here) do: the maps initialised and the map's ready callback, with a map that draws nothing.
        CameraUpdateFactory.zza(nothing(ICameraUpdateFactoryDelegate.class));
        nearby.onMapReady(new GoogleMap(nothing(IGoogleMapDelegate.class)));
        app.settle(5000);
        assertTrue(app.menu("Filter"));
        assertTrue(app.tap("Apply"));
        app.settle(5000);
        JsonObject sent = JsonParser.parseString(StandInServer.received("customers:getAllByAdvancedSearch").get("searchData")).getAsJsonObject();
        assertEquals("1001", sent.get("assigneeObjectRefId").getAsString());
        assertEquals("My Customers", sent.get("assigneeObjectRefName").getAsString());
        assertEquals(1, nearby.objectData.length());
        assertEquals("Acme Corp", nearby.objectData.getJSONObject(0).getString("customerName"));
    }

    /** A Play services delegate that does nothing: its calls answer false, null or another such delegate. */
    @SuppressWarnings("unchecked")
    private static <T> T nothing(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                method.getReturnType().isInterface() ? nothing(method.getReturnType()) : method.getReturnType() == boolean.class ? false : null);
    }
}
