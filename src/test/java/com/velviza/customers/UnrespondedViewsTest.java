package com.velviza.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The firm's owner, as shipped, reaches the unresponded customers views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class UnrespondedViewsTest {
    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void ownerListsHerUnrespondedCustomers() throws Exception {
        StandInServer.reset();
        StandInServer.save("customers", "{\"customerName\":\"Alpha Inc\",\"assignedToObjectRefId\":\"1001\"}");
        StandInServer.save("customers", "{\"customerName\":\"Bravo Ltd\",\"assignedToObjectRefId\":\"1001\",\"isResponded\":\"Y\"}");
        StandInServer.save("customers", "{\"customerName\":\"Charlie Co\",\"assignedToObjectRefId\":\"1002\"}");
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        app.tap("Customers");
        app.settle(3000);
        assertTrue(app.texts().toString(), app.tap("Unresponded Customers"));
        app.settle(3000);
        app.tap("My Unresponded Customers");
        app.settle(5000);
        List<String> names = new ArrayList<>();
        for (String text : app.texts()) {
            if (text.matches("(Alpha|Bravo|Charlie) .*")) {
                names.add(text);
            }
        }
        assertEquals(List.of("Alpha Inc"), names);
    }
}
