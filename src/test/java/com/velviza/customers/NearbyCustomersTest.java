package com.velviza.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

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
        NearByCustomers nearby = open(app);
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

    /** Filter applied while the second page of the shown customers is still loading: all of the filter's customers come. */
    @Test
    public void filterAppliedWhileAPageLoadsKeepsEveryCustomer() throws Exception {
        StandInServer.reset();
        AppDriver app = AppDriver.signedIn();
        for (int i = 1; i <= 30; i++) {
            AppDriver.service("dao/v6/customers?a=save&ac=customers", "customerData", "{\"customerName\":\"Customer " + i + "\"}");
        }
        NearByCustomers nearby = open(app);
        assertTrue(app.menu("Filter"));
        CameraUpdateFactory.zza(nothing(ICameraUpdateFactoryDelegate.class));
        nearby.onMapReady(new GoogleMap(nothing(IGoogleMapDelegate.class)));
        // The first page (25 of 30) is shown; the second is asked for, and its reply waits, unread, when Apply is tapped.
        for (int i = 0; i < 2000 && nearby.objectData == null; i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals(25, nearby.objectData.length());
        for (int i = 0; i < 500 && !("25".equals(StandInServer.received("customers:getAllByAdvancedSearch").get("startIndex"))
                && StandInServer.quietFor(200)); i++) {
            Thread.sleep(10);
        }
        assertTrue(app.tap("Apply"));
        app.settle(5000);
        assertEquals(30, nearby.objectData.length());
    }

    /** A customer's marker tapped on a slow network: the tap hands the screen back before the network answers, and the customer's card shows once it has. */
    @Test
    public void markerTapOnASlowNetworkLeavesTheScreenFree() throws Exception {
        StandInServer.reset();
        AppDriver app = AppDriver.signedIn();
        NearByCustomers nearby = open(app);
        CameraUpdateFactory.zza(nothing(ICameraUpdateFactoryDelegate.class));
        nearby.onMapReady(new GoogleMap(nothing(IGoogleMapDelegate.class)));
        app.settle(5000);
        // The slow network: the directions request goes through a proxy that says nothing for 5 s, then hangs up.
        AtomicBoolean answered = new AtomicBoolean();
        try (ServerSocket network = new ServerSocket(0)) {
            network.setSoTimeout(10000);
            Thread slow = new Thread(() -> {
                try (Socket request = network.accept()) {
                    Thread.sleep(5000);
                } catch (Exception e) {
                    // No request came: the network answers nothing either way.
                }
                answered.set(true);
            });
            slow.start();
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(network.getLocalPort()));
            try {
                // What a tap on the customer's marker does.
                ProgressOverlay.getInstance(app.current);
                ProgressOverlay.showProgress("");
                nearby.showCustomMarker(new JSONObject().put("customerName", "Acme Corp").put("markerAddress", "1 Main St, Toronto")
                        .put("latLan", new LatLng(43.65, -79.38)));
                assertFalse("the tap waited for the network", answered.get());
                slow.join();
                app.settle(5000);
            } finally {
                System.clearProperty("https.proxyHost");
                System.clearProperty("https.proxyPort");
            }
        }
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.contains("[dialog]") && texts.contains("Acme Corp") && texts.contains("-"));
        assertFalse(ProgressOverlay.isProgressShowing());
    }

    /** From the home page: Customers, then its Nearby Customers row; the screen that opens. */
    private static NearByCustomers open(AppDriver app) throws InterruptedException {
        app.openDrawer();
        app.tap("Customers");
        app.settle(3000);
        assertTrue(app.tapItem("Nearby Customers"));
        NearByCustomers nearby = null;
        for (Fragment fragment : ((FragmentActivity) app.current).getSupportFragmentManager().getFragments()) {
            nearby = fragment instanceof NearByCustomers ? (NearByCustomers) fragment : nearby;
        }
        assertNotNull(nearby);
        return nearby;
    }

    /** A Play services delegate that does nothing: its calls answer false, null or another such delegate. */
    @SuppressWarnings("unchecked")
    private static <T> T nothing(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) ->
                method.getReturnType().isInterface() ? nothing(method.getReturnType()) : method.getReturnType() == boolean.class ? false : null);
    }
}
