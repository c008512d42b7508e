package com.velviza.activities.newsfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velviza.activities.Steps;
import com.velviza.apptivoapp.R;
import com.velviza.customers.CustomersTest;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The firm's News Feed from the drawer: posting, clapping and unclapping, comments; a record's and a call log's News Feed. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {
    private static final String POST = "Kick-off on Monday";

    @Before
    public void emptyService() {
        StandInServer.reset();
    }

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void postIsShownWithItsAuthorAndClapsToggle() throws Exception {
        AppDriver app = newsFeed();
        assertTrue(app.texts().contains("No posts yet."));
        post(app);
        assertTrue(app.texts().toString(), app.texts().contains("Dana Reyes\n" + POST));
        assertNull("an ordinary post hides the SMS row", app.shown(R.id.iv_sms_from));
        assertNull("a post with no reference hides the reference row", app.shown(R.id.app_id_icon));
        JsonObject post = StandInServer.records("newsfeed").get(0);
        assertEquals(POST, post.get("message").getAsString());
        app.shown(R.id.like_count).performClick();
        app.settle(3000);
        assertEquals("1", ((TextView) app.shown(R.id.like_count)).getText().toString());
        assertEquals(1, post.getAsJsonArray("likes").size());
        app.shown(R.id.like_count).performClick();
        app.settle(3000);
        assertEquals("0", ((TextView) app.shown(R.id.like_count)).getText().toString());
        assertEquals(0, post.getAsJsonArray("likes").size());
    }

    @Test
    public void commentIsShownUnderThePostAndCounted() throws Exception {
        AppDriver app = newsFeed();
        post(app);
        app.shown(R.id.comments_count).performClick();
        app.settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("No comments yet."));
        assertTrue(app.type("Write a comment", "Count me in"));
        app.shown(R.id.iv_comment_post_action).performClick();
        app.settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("Count me in") && app.texts().contains("Dana Reyes"));
        app.shown(R.id.like_count).performClick();
        app.settle(3000);
        assertEquals("1", ((TextView) app.shown(R.id.like_count)).getText().toString());
        assertEquals(1, StandInServer.records("comments").get(0).getAsJsonArray("likes").size());
        app.current.onBackPressed();
        app.settle(3000);
        assertEquals("1", ((TextView) app.shown(R.id.comments_count)).getText().toString());
        assertEquals("1", StandInServer.records("newsfeed").get(0).get("numComments").getAsString());
    }

    @Test
    public void postOnACustomerShowsItsNameOnlyOnItsFeedAndACallLogOpensItsFeed() throws Exception {
        StandInServer.save("customers", "{\"customerName\":\"Harbor Supply\"}");
        StandInServer.save("customers", "{\"customerName\":\"Bay Traders\"}");
        AppDriver app = customerFeed("Harbor Supply");
        AppDriver.service("dao/activities?a=createCallLog", "callLogData", "{\"subject\":\"Pricing question\"}");
        post(app);
        assertTrue(app.texts().toString(), app.texts().contains("Dana Reyes\n" + POST));
        assertEquals("Harbor Supply", ((TextView) app.shown(R.id.customer_reference_name)).getText().toString());
        app = customerFeed("Bay Traders");
        assertTrue(app.texts().toString(), app.texts().contains("No posts yet."));
        app = Steps.open("Call Logs", "Show All");
        assertTrue(app.tapItem("Pricing question"));
        assertTrue(app.choose("News Feed"));
        assertTrue(app.texts().toString(), app.texts().contains("[Write a post]") && app.texts().contains("No posts yet."));
    }

    /** Signs in, opens the customer from the Customers app's Show All and picks its page's News Feed. */
    private static AppDriver customerFeed(String name) throws Exception {
        AppDriver app = CustomersTest.open(AppDriver.signedIn());
        CustomersTest.openCustomer(app, name);
        assertTrue(app.choose("News Feed"));
        return app;
    }

    /** Signs in and opens News Feed from the drawer. */
    private static AppDriver newsFeed() throws Exception {
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        assertTrue(app.tap("News Feed"));
        return app;
    }

    private static void post(AppDriver app) throws Exception {
        assertTrue(app.type("Write a post", POST));
        app.shown(R.id.iv_post_action).performClick();
        app.settle(3000);
    }
}
