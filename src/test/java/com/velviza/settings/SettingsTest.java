package com.velviza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.SignIn;
import com.velviza.apptivoapp.SplashActivity;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings page from the drawer's gear, and logging off from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void switchesReminderLeadTimeAndLicences() throws Exception {
        AppDriver app = openSettings();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SETTING_PREFERENCE", Context.MODE_PRIVATE);
        assertTrue(app.texts().toString(), app.texts().contains("5 Minute(s)"));
        app.current.findViewById(R.id.call_log).performClick();
        app.current.findViewById(R.id.task_notification).performClick();
        assertTrue(prefs.getBoolean("callLog", false) && prefs.getBoolean("taskNotification", false));
        assertFalse(prefs.getBoolean("sms", false));

        // The lead time takes 1-59 minutes; a saved one re-arms the reminder poll.
        app.current.findViewById(R.id.tv_notify_duration).performClick();
        app.settle(1000);
        Dialog duration = ShadowDialog.getLatestDialog();
        ((EditText) duration.findViewById(R.id.et_duration)).setText("75");
        duration.findViewById(R.id.bt_ok).performClick();
        app.settle(1000);
        assertTrue(app.texts().toString(), app.texts().contains("Please enter a valid duration."));
        assertEquals("5", prefs.getString("notificationDuration", "5"));
        app.tap("OK");
        ((EditText) duration.findViewById(R.id.et_duration)).setText("10");
        duration.findViewById(R.id.bt_ok).performClick();
        app.settle(1000);
        assertFalse(duration.isShowing());
        assertEquals("10", prefs.getString("notificationDuration", "5"));
        assertTrue(app.texts().toString(), app.texts().contains("10 Minute(s)"));
        assertEquals("isWakefulService", shadowOf(shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class))
                .getNextScheduledAlarm().operation).getSavedIntent().getStringExtra("isFrom"));

        app.tap("Open source licenses");
        assertTrue(app.texts().toString(), app.texts().contains("Open Source Licenses"));
    }

    @Test
    public void logOffEndsTheSessionAndReopeningShowsSignIn() throws Exception {
        AppDriver app = AppDriver.signedIn();
        String session = VelvizaGlobalConfigData.sessionKey;
        app.openDrawer();
        app.current.findViewById(R.id.iv_logout).performClick();
        app.settle(1000);
        assertTrue(app.texts().toString(), app.texts().contains("Are you sure you want to log off?"));
        app.tap("Yes");
        assertEquals(SignIn.class, app.follow(2, 10000).getClass());
        // Reopened, the app holds no session: the sign-in screen again, not "session expired".
        app.current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(SignIn.class, app.follow(3, 30000).getClass());
        // The service no longer knows the session.
        VelvizaGlobalConfigData.sessionKey = session;
        assertTrue(AppDriver.service("commonservlet?a=getUserData").contains("Session expired"));
    }

    private static AppDriver openSettings() throws Exception {
        AppDriver app = AppDriver.signedIn();
        app.openDrawer();
        app.current.findViewById(R.id.iv_setting).performClick();
        app.settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("Acme Apps Settings"));
        return app;
    }
}
