package com.velviza.callstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.velviza.apptivoapp.R;
import com.velviza.standin.StandInServer;
import com.velviza.start.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call log that the prompt after a call opens holds the call's time and duration. */
@RunWith(RobolectricTestRunner.class)
public class CallTimeTest {
    private static final String NUMBER = "+14155550100";

    @After
    public void freePlan() {
        StandInServer.setPaidPlan(false);
    }

    @Test
    public void callLogFromThePromptHoldsTheCallsTimeAndDuration() throws Exception {
        StandInServer.reset();
        AppDriver app = AppDriver.signedIn();
        Application ctx = RuntimeEnvironment.getApplication();
        AppDriver.service("dao/v6/contacts?a=save&ac=contacts", "contactData", "{\"firstName\":\"Ada\",\"lastName\":\"Moss\","
                + "\"phoneNumbers\":[{\"phoneType\":\"Mobile\",\"phoneNumber\":\"" + NUMBER + "\"}]}");
        app.openDrawer();
        app.current.findViewById(R.id.iv_setting).performClick();
        app.settle(3000);
        app.current.findViewById(R.id.call_log).performClick();
        shadowOf(ctx).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // The device's call log: the call lasted 42 s.
        Robolectric.setupContentProvider(CallStateTest.Calls.class, CallLog.AUTHORITY);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        Robolectric.buildService(CallStateService.class, shadowOf(ctx).getNextStartedService()).create().startCommand(0, 1);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        TelephonyManager phone = ctx.getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, NUMBER);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, NUMBER);
        app.follow(3, 8000);
        app.tap("Call Log");
        app.tap("OK");
        app.follow(1, 5000);
        app.settle(3000);
        app.type("Subject", "Asked about the quote");
        assertTrue(app.menu("Create"));
        app.settle(5000);

        JsonObject saved = StandInServer.records("activities").get(0);
        assertEquals("42", saved.get("duration").getAsString());
        assertTrue(saved.toString(), saved.get("startTimeHour").getAsString().matches("\\d\\d")
                && saved.get("startTimeMinute").getAsString().matches("\\d\\d") && saved.has("startTimeMeridian"));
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
}
