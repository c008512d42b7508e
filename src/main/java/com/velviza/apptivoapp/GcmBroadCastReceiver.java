/*
 * Receives GCM broadcasts as a wakeful receiver but takes no action on any intent.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GcmBroadCastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Incoming messages are ignored.
	}

}
