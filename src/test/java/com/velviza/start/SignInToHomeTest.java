package com.velviza.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.velviza.apptivoapp.SelectFirm;

import com.velviza.apptivoapp.SignIn;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.WarningMessage;
import com.velviza.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Signing in with the stand-in service's users (one of two firms), from the app's start, as a user would; the update prompt on home. */
@RunWith(RobolectricTestRunner.class)
public class SignInToHomeTest {
    private static final String EMAIL = "dana@demo-firm.test";
    private static final String PASSWORD = "Demo#2024";

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
        StandInServer.setStoreVersion(null);
    }

    @Test
    public void paidFirmReachesHomeWithTheCrmAppsInTheDrawer() throws Exception {
        StandInServer.setPaidPlan(true);
        AppDriver app = signIn(PASSWORD);
        assertEquals(VelvizaHomePage.class, app.current.getClass());
        assertTrue(app.openDrawer());
        List<String> texts = app.texts();
        for (String name : new String[]{"Customers", "Contacts", "Leads", "Opportunities"}) {
            assertTrue(name + " in " + texts, texts.contains(name));
        }
    }

    @Test
    public void wrongPasswordIsRefusedWithItsMessage() throws Exception {
        AppDriver app = signIn("not-the-password");
        assertEquals(SignIn.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().contains("The email or password you entered is incorrect."));
    }

    @Test
    public void userOfTwoFirmsPicksOneAndSignsInToIt() throws Exception {
        StandInServer.setPaidPlan(true);
        AppDriver app = AppDriver.launch();
        assertEquals(SignIn.class, app.follow(3, 30000).getClass());
        app.signIn("kim@two-firms.test", "Kim#2024");
        assertEquals(SelectFirm.class, app.follow(1, 30000).getClass());
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Harbor Supply", "Adler Consulting")));
        assertTrue(app.tapItem("Adler Consulting"));
        assertEquals(VelvizaHomePage.class, app.follow(4, 60000).getClass());
        // The firm tapped: its apps only (Contacts and Leads) in the drawer.
        assertTrue(app.openDrawer());
        List<String> texts = app.texts();
        assertTrue(texts.toString(), texts.containsAll(List.of("Contacts", "Leads")));
        assertFalse(texts.toString(), texts.contains("Customers") || texts.contains("Opportunities"));
        assertEquals("5003", StandInServer.received("loginservlet:login").get("firmId"));
    }

    @Test
    public void newerVersionInTheStoreAsksForTheUpdateAndOpensTheStore() throws Exception {
        StandInServer.setStoreVersion("1.1");
        AppDriver app = AppDriver.signedIn();
        assertEquals(VelvizaHomePage.class, app.current.getClass());
        assertTrue(app.texts().toString(), app.texts().contains("A new version of the app is available. Please update to continue."));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.velviza.apptivoapp", String.valueOf(store.getData()));
    }

    /** Opens the app, follows it to the sign-in screen, signs in and follows the screens after. */
    private static AppDriver signIn(String password) throws Exception {
        AppDriver app = AppDriver.launch();
        assertEquals(SignIn.class, app.follow(3, 30000).getClass());
        app.signIn(EMAIL, password);
        app.follow(4, 60000);
        return app;
    }
}
