package com.velviza.callstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/** Call-state detection: phone-state broadcasts, CallStateService, the contact search and the prompt. */
@RunWith(RobolectricTestRunner.class)
public class CallStateTest {
    private static final String NUMBER = "+14155550100";
    /** When the call was answered: yesterday at 04:52 PM. */
    private static final LocalDateTime CALLED = LocalDate.now().minusDays(1).atTime(16, 52);

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void answeredCallFromAContactPromptsAndOpensTheCreateForm() throws Exception {
        AppDriver app = answeredCallFromAda();
        assertTrue(app.texts().toString(), app.texts().contains("Follow Up"));
        app.tap("Follow Up");
        app.tap("OK");
        assertEquals(CommonActivities.class, app.follow(1, 5000).getClass());
        app.settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("Create Follow Up") && app.texts().contains("Ada Moss"));
    }

    @Test
    public void callLogPickedAfterTheCallIsSavedLinkedToTheContact() throws Exception {
        AppDriver app = answeredCallFromAda();
        assertTrue(app.texts().toString(), app.texts().contains("Call Log"));
        app.tap("Call Log");
        app.tap("OK");
        assertEquals(CommonActivities.class, app.follow(1, 5000).getClass());
        app.settle(3000);
        assertTrue(app.texts().toString(), app.texts().contains("Ada Moss"));
        app.type("Subject", "Asked about the quote");
        assertTrue(app.menuTitles().toString(), app.menu("Create"));
        app.settle(5000);
        com.google.gson.JsonObject saved = StandInServer.records("activities").get(0);
        assertEquals("Call Log", saved.get("activityType").getAsString());
        assertEquals(StandInServer.records("contacts").get(0).get("contactId"),
                saved.getAsJsonArray("associatedObjects").get(0).getAsJsonObject().get("objectRefId"));
        // The call's date and time (yesterday, 04:52 PM) and its duration (75 s in the device's call log).
        List<String> stored = new ArrayList<>();
        for (String key : new String[]{"startDate", "startTimeHour", "startTimeMinute", "startTimeMeridian", "duration", "durationTypeName"}) {
            stored.add(saved.get(key).getAsString());
        }
        assertEquals(List.of(CALLED.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")) + " 04:52 PM", "04", "52", "PM", "1.25", "Minutes"), stored);
    }

    @Test
    public void firstCallAfterTheAppStartsPromptsOnlyOnce() throws Exception {
        AppDriver app = answeredCallFromAda(true);
        app.settle(3000);
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("the prompt opened again", again == null || !CallRecordPage.class.getName().equals(again.getComponent().getClassName()));
    }

    private static AppDriver answeredCallFromAda() throws Exception {
        return answeredCallFromAda(false);
    }

    /**
     * Ada Moss, a contact with NUMBER, calls; the call is answered and ends: the prompt asks what to record.
     * With freshProcess the contacts config is not yet cached in memory, as on the first call after the app starts.
     */
    private static AppDriver answeredCallFromAda(boolean freshProcess) throws Exception {
        StandInServer.reset();
        AppDriver app = AppDriver.signedIn();
        Application ctx = RuntimeEnvironment.getApplication();
        // The user allows what the home page asks for.
        shadowOf(ctx).grantPermissions(shadowOf(app.current).getLastRequestedPermission().requestedPermissions);
        AppDriver.service("dao/v6/contacts?a=save&ac=contacts", "contactData", "{\"firstName\":\"Ada\",\"lastName\":\"Moss\","
                + "\"phoneNumbers\":[{\"phoneType\":\"Mobile\",\"phoneNumber\":\"" + NUMBER + "\"}]}");
        app.openDrawer();
        app.current.findViewById(R.id.iv_setting).performClick();
        app.settle(3000);
        app.current.findViewById(R.id.call_log).performClick();
        // The device's call log: the call was answered and lasted 75 s.
        Calls.ROWS.clear();
        Calls.ROWS.add(new Object[]{NUMBER, null, CALLED.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), CallLog.Calls.INCOMING_TYPE, 0, 75});
        Robolectric.setupContentProvider(Calls.class, CallLog.AUTHORITY);
        if (freshProcess) {
            com.velviza.configdata.VelvizaGlobalConfigData.clearContactConfigDataInstance();
        }

        // The phone rings: the receiver starts the service, which then follows the call state.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        Intent started = shadowOf(ctx).getNextStartedService();
        assertEquals(CallStateService.class.getName(), started.getComponent().getClassName());
        assertEquals(NUMBER, started.getStringExtra("number"));
        Robolectric.buildService(CallStateService.class, started).create().startCommand(0, 1);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        TelephonyManager phone = ctx.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, NUMBER);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, NUMBER);

        // After the call the service finds the contact by number and asks what to record.
        // A fresh process opens only the first prompt here, so the test can see whether another follows.
        assertEquals(CallRecordPage.class, app.follow(freshProcess ? 1 : 3, 8000).getClass());
        assertTrue(app.texts().toString(), app.texts().contains("Do you want to create"));
        return app;
    }

    @Test
    public void callsAreIgnoredWhileTheCallLogSettingIsOff() throws Exception {
        for (String state : new String[]{TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE}) {
            phoneState(state);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Delivers a phone-state broadcast to the app's receivers that the manifest declares for it, as the system does. */
    private static void phoneState(String state) throws Exception {
        Application ctx = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER);
        for (ResolveInfo receiver : ctx.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(ctx, intent);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The device's call log: ROWS of number, cached name, date, type, new and duration (s), set by
     * each test; a query with a number gets that number's calls.
     */
    public static class Calls extends ContentProvider {
        public static final List<Object[]> ROWS = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
                    CallLog.Calls.DATE, CallLog.Calls.TYPE, CallLog.Calls.NEW, CallLog.Calls.DURATION});
            for (Object[] row : ROWS) {
                if (args == null || row[0].equals(args[0])) {
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
