package com.velviza.callstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.velviza.apputil.MessageLogger;

/**
 * Reacts to phone-state broadcasts and, when the "callLog" setting is on, starts CallStateService
 * tagged "Incoming" on ringing or "Outgoing" on off-hook without a prior ring.
 */
public class DetectIncomingCalls extends BroadcastReceiver {
    /**
     * Static so the last seen state survives across receiver instances; each broadcast may create
     * a new instance.
     */
    private static String lastState;
    private static String previousState = "";
    MessageLogger logger;

    public DetectIncomingCalls() {
        logger = MessageLogger.getLoggerInstance();
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String number;
        String state;
        String previous;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        state = bundle.getString(TelephonyManager.EXTRA_STATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Skip duplicate broadcasts for the same state
            if (state != null && !state.equals(lastState)) {
                // Only a changed, non-null state gets past this point on Lollipop and later, so a
                // repeated RINGING broadcast is handled once.
                lastState = state;
            } else {
                return;
            }
        }
        boolean callLogSettings = context.getSharedPreferences("SETTING_PREFERENCE", Context.MODE_PRIVATE).getBoolean("callLog", false);
        if (callLogSettings) {
            if (state != null && state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                // Remembered so the later OFFHOOK can tell an answered incoming call from an
                // outgoing one.
                previousState = state;
                number = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // A ring broadcast may carry no number; no service is started in that case.
                if (number != null && !"".equals(number)) {
                    Intent callStateService = new Intent(context, CallStateService.class);
                    callStateService.putExtra("number", number);
                    callStateService.putExtra("callType", "Incoming");
                    logger.log("DetectIncomingCalls", "phoneNumber", number);
                    context.startService(callStateService);
                }
            } else if (state != null && state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                number = "";
                // previousState starts as "" rather than null, so the comparison below cannot
                // throw on the first call.
                previous = previousState;
                // Off-hook without a preceding ring means an outgoing call
                if (!previous.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                    Intent callStateService = new Intent(context, CallStateService.class);
                    callStateService.putExtra("number", number);
                    callStateService.putExtra("callType", "Outgoing");
                    logger.log("DetectOutgoingCalls", "phoneNumber", number);
                    context.startService(callStateService);
                }
                // Updated after the check so a second OFFHOOK in a row is still seen as not
                // following a ring.
                previousState = state;
            }
        }
    }
}
