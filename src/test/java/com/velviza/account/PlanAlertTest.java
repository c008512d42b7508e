package com.velviza.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velviza.apptivoapp.WarningMessage;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The plan alert in the grace period after a trial: the days before the downgrade are shown. */
@RunWith(RobolectricTestRunner.class)
public class PlanAlertTest {

    @After
    public void noTrial() {
        StandInServer.setTrialDaysLeft(null);
    }

    @Test
    public void graceAlertTellsTheDaysBeforeTheDowngrade() throws Exception {
        StandInServer.setTrialDaysLeft(-2);
        AppDriver app = AppDriver.launch();
        app.follow(3, 30000);
        app.signIn("dana@demo-firm.test", "Demo#2024");
        assertEquals(WarningMessage.class, app.follow(4, 60000).getClass());
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("30 day trial flew by so fast.") && shown.contains("We hope you enjoyed your trial.")
                && shown.contains("* Your trial expired, you are in grace period now, you'll be downgraded to starter plan within 3 day(s)."));
        assertFalse(shown.toString(), shown.contains("days left in your trial"));
    }
}
