package com.velviza.callstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.velviza.apptivoapp.data.DefaultConstants;

import java.util.Date;

/**
 * Base receiver that turns raw phone-state broadcasts into call start, end and missed events;
 * subclasses override the empty hooks below to act on them.
 */
public abstract class PhonecallReceiver extends BroadcastReceiver {

	//Static fields keep the call data between receiver instances

    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Set when a call is seen ringing or going off-hook, and read again on idle; it is null if no
     * start was seen before the idle state.
     */
    private static Date callStartTime;
    private static boolean isIncoming;
    /**
     * Shared by the outgoing-call broadcast, the listener and the idle branches, so a number from
     * one call stays here until the call ends or something overwrites it.
     */
    private static String savedNumber;
    /**
     *  Telephony Manager
     */
    TelephonyManager telephonyManager;
    /**
     *  Listener registered by the latest receiver instance
     */
    private static PhoneStateListener registeredListener;

    /**
     *  onReceive method of PhonecallReceiver
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {

		//We listen to two intents: new outgoing calls and phone state changes.
        //Only run if the extras is not null.
    	if (intent.getExtras() == null) {
			return;
		}
		
    	// Nothing is tracked unless the "callLog" setting is on, so while it is off, lastState
    	// keeps the last value seen before it was turned off.
    	SharedPreferences settingsSharedPreferences = context.getSharedPreferences("SETTING_PREFERENCE", Context.MODE_PRIVATE);
 		boolean callLoggerStatus = settingsSharedPreferences.getBoolean("callLog", false); 
		if(callLoggerStatus){
			// Stays 0 if the state string matches none of the three values; 0 equals
			// CALL_STATE_IDLE.
			int state = 0;
	        if(intent.getAction()!=null && intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")){
	            // An outgoing-call broadcast only records the number and leaves the state logic to
	            // the phone-state broadcast that follows it.
	            savedNumber = intent.getExtras().getString("android.intent.extra.PHONE_NUMBER");
	        }
	        else{
	            String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
	            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
	            // stateStr is read from the extras without a null check, so a phone-state intent
	            // without EXTRA_STATE throws here.
	            if(stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)){
	                state = TelephonyManager.CALL_STATE_IDLE;
	                Log.d("Call Number", "state: " + state);
	            }
	            else if(stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)){
	                state = TelephonyManager.CALL_STATE_OFFHOOK;
	                Log.d("Call Number", "state: " + state);
	            }
	            else if(stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)){
	                state = TelephonyManager.CALL_STATE_RINGING;
	                Log.d("Call Number", "state: " + state);
	            }
	            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	            // Registers the listener only to capture the number; the listener removes itself
	            // after its first non-empty number.
	            if(registeredListener != null){
	            	telephonyManager.listen(registeredListener, PhoneStateListener.LISTEN_NONE);
	            }
	            registeredListener = callStateListener;
	            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	            onCallStateChanged(context, state, number);
	        } 
		}
    }

    /**
     * CallStateListener to listen call state.
     */
    PhoneStateListener callStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String number) {
        	// Empty reports are skipped so they cannot overwrite a number already saved.
        	if(number == null || "".equals(number)) return;
            Log.d("incoing call", "onCallStateChanged: "+ number);
            savedNumber = number;
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
    };
    
    /**
     * onCallStateChanged method for Call Started and Ended.
     * @param context
     * @param state
     * @param number
     */
    public void onCallStateChanged(Context context, int state, String number) {
    	// The same state can arrive more than once (for example from both broadcasts), and only
    	// real transitions may fire the hooks.
    	if(lastState == state){
            //No change, debounce extras
            return;
        }
    	
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                isIncoming = true;
                callStartTime = new Date();
                onIncomingCallStarted(context, number, callStartTime);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:

                //Transition of ringing->offhook are pickups of incoming calls.  Nothing done on them
                if(lastState != TelephonyManager.CALL_STATE_RINGING){
                    isIncoming = false;
                    callStartTime = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStartTime);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                //Went to idle-  this is the end of a call.  What type depends on previous state(s)
                if(lastState == TelephonyManager.CALL_STATE_RINGING){ 
                    //Ring but no pickup-  a miss
                    onMissedCall(context, savedNumber, callStartTime);
                }
                else if(isIncoming){
                	// to get the number from callStateChanged
                	if(savedNumber == null){
                		savedNumber = number;
                	}
                	if (savedNumber != null) {
                		onIncomingCallEnded(context, savedNumber, callStartTime, new Date());
                	}
                }
                else{
                	// to get the number from callStateChanged
                	if(savedNumber == null){
                		savedNumber = number;
                	}
                	if(savedNumber == null){
	        			// Last fallback for outgoing calls: the number stored in DefaultConstants,
	        			// used only when its call type is "isFromVelviza".
	        			DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
	        			if("isFromVelviza".equals(defaultConstants.getCallType())){
	        				savedNumber = defaultConstants.getPhoneNumber();
	        			}
        			}
                	if (savedNumber != null) {
                		onOutgoingCallEnded(context, savedNumber, callStartTime, new Date());
                	}
                }
                savedNumber = null;
                break;
        }
        // Updated after the switch so the branches above compare against the previous state.
        lastState = state;
    }
    

    /**
     * Incoming Call Started
     * @param ctx
     * @param number
     * @param start
     */
    protected void onIncomingCallStarted(Context ctx, String number, Date start){}
    /**
     * Outgoing Call Started
     * @param ctx
     * @param number
     * @param start
     */
    protected void onOutgoingCallStarted(Context ctx, String number, Date start){}
    /**
     *  Incoming Call Ended
     * @param ctx
     * @param number
     * @param start
     * @param end
     */
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end){}
    /**
     * Outgoing Call Ended
     * @param ctx
     * @param number
     * @param start
     * @param end
     */
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end){}
    /**
     * Missed Call
     * @param ctx
     * @param number
     * @param start
     */
    protected void onMissedCall(Context ctx, String number, Date start){}
    
}
