package com.velviza.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velviza.apptivoapp.SignIn;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.WarningMessage;
import com.velviza.standin.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Signing in with the stand-in service's user, from the app's start, as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SignInToHomeTest {
    private static final String EMAIL = "dana@demo-firm.test";
    private static final String PASSWORD = "Demo#2024";

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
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

    /** Opens the app, follows it to the sign-in screen, signs in and follows the screens after. */
    private static AppDriver signIn(String password) throws Exception {
        AppDriver app = AppDriver.launch();
        assertEquals(SignIn.class, app.follow(3, 30000).getClass());
        app.signIn(EMAIL, password);
        app.follow(4, 60000);
        return app;
    }
}
