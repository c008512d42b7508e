package com.velviza.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.velviza.activities.followups.ReminderReceiver;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Reminders: the poll alarm fetches the user's activities, arms their reminders, and a due one notifies. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void followUpReminderIsArmedNotifiesAndOpensItsRecord() throws Exception {
        AppDriver app = AppDriver.signedIn();
        Application ctx = RuntimeEnvironment.getApplication();
        String contactId = new JSONObject(AppDriver.service("dao/v6/contacts?a=save&ac=contacts", "contactData",
                "{\"firstName\":\"Ada\",\"lastName\":\"Moss\"}")).getJSONObject("contact").getString("contactId");
        String at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + 3600000));
        AppDriver.service("dao/activities?a=createFollowUpActivity", "followUpData", "{\"subject\":\"Call Ada about the quote\","
                + "\"reminders\":[{\"reminderTime\":\"" + at + "\"}],\"associatedObjects\":[{\"objectId\":2,\"objectName\":\"Contact\","
                + "\"objectRefId\":" + contactId + ",\"objectRefName\":\"Ada Moss\"}]}");
        app.openDrawer();
        app.current.findViewById(R.id.iv_setting).performClick();
        app.settle(3000);
        app.current.findViewById(R.id.followup_notification).performClick();

        // Home armed the poll; it fires, re-arms itself and asks the service for the activities.
        AlarmManager alarms = ctx.getSystemService(AlarmManager.class);
        new ReminderReceiver().onReceive(ctx, armed(alarms, "isWakefulService"));
        app.settle(5000);
        Intent due = armed(alarms, "followup");
        assertNotNull(shadowOf(alarms).getScheduledAlarms().toString(), due);
        assertEquals("Call Ada about the quote", due.getStringExtra("EventContent"));
        assertNotNull(armed(alarms, "isWakefulService"));

        // At the reminder time: a notification; tapping it opens the record, with the stored session.
        new ReminderReceiver().onReceive(ctx, due);
        List<Notification> shown = shadowOf(ctx.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Velviza: Ada Moss", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        String session = VelvizaGlobalConfigData.sessionKey;
        VelvizaGlobalConfigData.sessionKey = null;
        app.current = Robolectric.buildActivity(VelvizaHomePage.class, shadowOf(shown.get(0).contentIntent).getSavedIntent()).setup().get();
        app.settle(5000);
        assertEquals(session, VelvizaGlobalConfigData.sessionKey);
        assertTrue(app.texts().toString(), app.texts().contains("Ada Moss"));
    }

    @Test
    public void taskMadeInTheAppWithAReminderNotifiesWhenItsAlarmFires() throws Exception {
        AppDriver app = AppDriver.signedIn();
        Application ctx = RuntimeEnvironment.getApplication();
        app.openDrawer();
        app.current.findViewById(R.id.iv_setting).performClick();
        app.settle(3000);
        app.current.findViewById(R.id.task_notification).performClick();
        app.openDrawer();
        assertTrue(app.tapItem("Tasks"));
        app.closeDrawer();
        assertTrue(app.tapItem("All Tasks"));
        List<View> views = new ArrayList<>();
        AppDriver.all(app.current.getWindow().getDecorView(), View.class, views);
        View create = null;
        for (View view : views) {
            create = view.getId() == R.id.fab_createaction && view.isShown() ? view : create;
        }
        create.performClick();
        app.settle(3000);
        assertTrue(app.type("Subject", "Renew the parking permit"));
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        app.pickDate(app.tagged("startDate"), tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        app.pickTime(app.tagged("startDate~container").findViewById(R.id.tv_time), 10, 0);
        app.pickDate(app.tagged("endDate"), tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        // Remind Me adds a reminder row (10 minutes before the start).
        app.tagged("reminders~container").findViewById(R.id.ll_value_container).performClick();
        assertTrue(app.menu("Create"));
        app.settle(5000);
        assertTrue(StandInServer.records("activities").toString(), StandInServer.records("activities").toString().contains("\"durationType\":\"MINUTES\""));

        AlarmManager alarms = ctx.getSystemService(AlarmManager.class);
        new ReminderReceiver().onReceive(ctx, armed(alarms, "isWakefulService"));
        app.settle(5000);
        Intent due = armed(alarms, "Tasks");
        assertNotNull(shadowOf(alarms).getScheduledAlarms().toString(), due);
        new ReminderReceiver().onReceive(ctx, due);
        List<Notification> shown = shadowOf(ctx.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Renew the parking permit", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /** The broadcast of the scheduled alarm whose isFrom is that, or null. */
    private static Intent armed(AlarmManager alarms, String isFrom) {
        Intent found = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (isFrom.equals(intent.getStringExtra("isFrom"))) {
                found = intent;
            }
        }
        return found;
    }
}
