package com.velviza.callstate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.MessageLogger;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.ContactConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns call-end callbacks into either a call-record screen for calls placed from the app or a
 * contact lookup on the server for other calls.
 */
public class DetectOutgoingCalls extends PhonecallReceiver {
    Context context = null;
    AppCommonUtil commonUtil = null;
    String callType;
    String mobileNumber;
    MessageLogger logger;
    String callDuration = "";
    String time = "";
    String contactDetail;
    DefaultConstants defaultConstants;
    boolean isFromVelviza = false;
    Date startDate,endDate;
    /**
     * This method is called back when an Incoming call ends. The implementation
     * of this method needs to handle call disconnection effectively..
     */
    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.d("Test", "onIncomingCallEnded: "+number);
        // Stored in the field as well as returned, so the delayed runnable reads the duration of
        // this call.
        this.callDuration=getCallDuration(start,end);
        startDate = start;
        endDate = end;
        onInitiateCallEndActivity(ctx, number, "Incoming");
    }

    /**
     * This method is called back when an Outgoing call ends. The
     * implementation of this method needs to handle call disconnection
     * effectively..
     */
    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        this.callDuration=getCallDuration(start,end);
        startDate =start;
        endDate = end;
        onInitiateCallEndActivity(ctx, number, "Outgoing");
        Log.d("Test", "onOutgoingCallEnded: "+number);
    }

    /**
     * This method is called when the Incoming call is Received
     */
    @Override
    protected void onIncomingCallStarted(Context ctx, String number, Date start) {

    }

    /**
     * This method is called when the Outgoing call is Started
     */
    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {

    }

    /**
     * This method is called when the Missed call is happened
     */
    @Override
    protected void onMissedCall(Context ctx, String number, Date start) {
        Log.d("Test", "onMissedCall: "+number);
    }

    /**
     * This method is used to calculate the Call Duration
     */
    public String getCallDuration(Date start, Date end) {
        long duration = end.getTime() - start.getTime();
        callDuration = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(duration));
        return callDuration;
    }

    private void onInitiateCallEndActivity(Context ctx, String number, String state) {
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        logger = MessageLogger.getLoggerInstance();
        this.mobileNumber = number;
        this.callType = state;
        // The application context is kept because the work runs a second later, after the
        // receiver's context may be gone.
        context = ctx.getApplicationContext();
        commonUtil = new AppCommonUtil(ctx.getApplicationContext());
        SharedPreferences preference = ctx.getApplicationContext().getSharedPreferences("USER_PREFERENCE", Context.MODE_PRIVATE);
        // Session and firm/user ids are reloaded from preferences because a receiver can run when
        // the app process was not started by the user.
        VelvizaGlobalConfigData.sessionKey = preference.getString("VelvizaSession", "");
        Log.d("CallStateService", "VelvizaSession set: " + !"".equals(VelvizaGlobalConfigData.sessionKey));
        defaultConstants.setFirmId(preference.getString("firmId", ""));
        defaultConstants.setUserId(preference.getString("userId", ""));
        // The "isFromVelviza" marker is consumed here and cleared below, so only the first call
        // ending after the in-app dial is treated as app-initiated.
        if ("isFromVelviza".equals(defaultConstants.getCallType())){
            isFromVelviza =true;
        }

        Log.d("Test", "onIncomingCallEnded: "+isFromVelviza);

        defaultConstants.setCallType("");
        onCallEndNew();
    }
    /**
     * Work is delayed one second on a Handler of the calling thread; all inputs are read from
     * fields set just before.
     */
    private void onCallEndNew() throws SQLiteException {
        Handler call = new Handler();
        call.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("CallStateService", "type && number: " + mobileNumber);
                logger.log("CallStateService", "type && number :: ", callType + " :: " + mobileNumber);
                try {
                    Log.d("CallStateService", "type && number: ");
                            String duration = callDuration;

                            // Zero-second calls, including unanswered ones, are ignored.
                            if (!"0".equals(duration)) {
                                String incomingTime = String.valueOf(startDate.getTime());


                                String numberReplace = defaultConstants.getPhoneNumber();
                                String number;
                                if (numberReplace != null) {
                                    // Strips everything but digits and '+', e.g. "+1 (555)
                                    // 010-2000" becomes "+15550102000".
                                    number = AppCommonUtil.replaceAllCharacters(numberReplace, "[^0-9+]", "");
                                    logger.log("CallStateService", "numberReplaced", number);
                                    Log.d("CallStateService", "numberReplaced " + number);
                                } else {
                                    number = "";
                                }
                                    // App-dialled calls with a known number open the record page
                                    // directly; all others go through a server contact search.
                                    if (isFromVelviza && !"".equals(number)) {
                                        Log.d("CallStateService", "number while calling CommonActivities " + number);
                                        logger.log("CallStateService", "number while calling CommonActivities", number);
                                        String logDate = commonUtil.getDate(String.valueOf(startDate.getTime()),"hh:mm a");
                                        if (logDate != null) {
                                            if (!"".equals(logDate)) {

                                                try {
                                                    Log.d("CallStateService", "Calling CommonActivities " + logDate);
                                                    Intent callConfirmPage = new Intent(context, CallRecordPage.class);
                                                    callConfirmPage.putExtra("objectId", defaultConstants.getFromObjectId());
                                                    callConfirmPage.putExtra("objectRefId", defaultConstants.getFromObjectRefId());
                                                    callConfirmPage.putExtra("objectRefName", defaultConstants.getFromObjectRefName());
                                                    callConfirmPage.putExtra("isFrom", "dialler");
                                                    callConfirmPage.putExtra("durationPeriod", callDuration);
                                                    callConfirmPage.putExtra("incomingTime", logDate);
                                                    callConfirmPage.putExtra("callType", callType);
                                                    // Required because the activity is started from a
                                                    // non-activity context.
                                                    callConfirmPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    context.startActivity(callConfirmPage);
                                                } catch (Exception e) {
                                                    Log.d("CallStateService", "Calling CommonActivities " + e.getMessage());
                                                    logger.log("CallStateService", "Calling CommonActivities", e.getMessage());
                                                }
                                            }
                                        }

                                        logger.log("CallStateService", "objectId", defaultConstants.getFromObjectId());
                                        logger.log("CallStateService", "objectRefId", defaultConstants.getFromObjectRefId());
                                        logger.log("CallStateService", "objectRefName", defaultConstants.getFromObjectRefName());
                                        logger.log("CallStateService", "callDuration", callDuration);
                                        logger.log("CallStateService", "CallDate", logDate);
                                    } else {
                                        if (!"".equals(incomingTime) && incomingTime != null && callType != null) {
                                            getContactListByNumber("", mobileNumber, callDuration, incomingTime, callType);
                                            logger.log("CallStateService", "mobileNumber in else if", mobileNumber);
                                            Log.d("CallStateService", "mobileNumber in else if " + mobileNumber);
                                        }
                                    }
                        }
                    }
                catch (IllegalArgumentException e) {
                    Log.d("detectOutGoingCalls", "" + e.getMessage());
                }
            }
        }, 1000);
    }
    /**
     * Reads the newest call-log row for the number; nothing happens unless READ_CALL_LOG is
     * granted.
     */
    private void onCallEnd() throws SQLiteException {
        Handler call = new Handler();
        call.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                    if ("Outgoing".equals(callType))
                        mobileNumber = CallLog.Calls.getLastOutgoingCall(context);
                    Log.d("CallStateService", "type && number: " + mobileNumber);
                    logger.log("CallStateService", "type && number :: ", callType + " :: " + mobileNumber);
                    String[] strNumber = {mobileNumber};
                    try {
                        ContentResolver resolver = context.getContentResolver();
                        Cursor callLog = resolver.query(CallLog.Calls.CONTENT_URI,
                                null,
                                android.provider.CallLog.Calls.NUMBER + "=? ",
                                strNumber,
                                android.provider.CallLog.Calls.DATE + " DESC");
                        if (callLog != null) {
                            boolean isFirstCall = callLog.moveToFirst();
                            Log.d("CallStateService", "type && number: " + isFirstCall);
                            if (isFirstCall) {
                                String duration = callLog.getString(callLog.getColumnIndex(CallLog.Calls.DURATION));
                                String type = callLog.getString(callLog.getColumnIndex(android.provider.CallLog.Calls.TYPE));
                                if (!"0".equals(duration)) {
                                    String incomingTime = callLog.getString(callLog.getColumnIndex(CallLog.Calls.DATE));
                                    String numberReplace = defaultConstants.getPhoneNumber();
                                    String number;
                                    if (numberReplace != null) {
                                        number = AppCommonUtil.replaceAllCharacters(numberReplace, "[^0-9+]", "");
                                        logger.log("CallStateService", "numberReplaced", number);
                                        Log.d("CallStateService", "numberReplaced " + number);
                                    } else {
                                        number = "";
                                    }
                                        // Here the number must also be contained in the logged
                                        // number, so a differing country prefix on the log entry
                                        // still matches.
                                        if (isFromVelviza && !"".equals(number) && mobileNumber.contains(number)) {
                                            Log.d("CallStateService", "number while calling CommonActivities " + number);
                                            logger.log("CallStateService", "number while calling CommonActivities", number);
                                            String logDate = commonUtil.getDate(callLog.getString(callLog.getColumnIndex(CallLog.Calls.DATE)),"hh:mm a");
                                            if (logDate != null) {
                                                if (!"".equals(logDate)) {

                                                    try {
                                                        Log.d("CallStateService", "Calling CommonActivities " + logDate);
                                                        Intent callConfirmPage = new Intent(context, CallRecordPage.class);
                                                        callConfirmPage.putExtra("objectId", defaultConstants.getFromObjectId());
                                                        callConfirmPage.putExtra("objectRefId", defaultConstants.getFromObjectRefId());
                                                        callConfirmPage.putExtra("objectRefName", defaultConstants.getFromObjectRefName());
                                                        callConfirmPage.putExtra("isFrom", "dialler");
                                                        callConfirmPage.putExtra("durationPeriod", duration);
                                                        callConfirmPage.putExtra("incomingTime", logDate);
                                                        callConfirmPage.putExtra("callType", type);
                                                        callConfirmPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        context.startActivity(callConfirmPage);
                                                    } catch (Exception e) {
                                                        Log.d("CallStateService", "Calling CommonActivities " + e.getMessage());
                                                        logger.log("CallStateService", "Calling CommonActivities", e.getMessage());
                                                    }
                                                }
                                            }

                                            logger.log("CallStateService", "objectId", defaultConstants.getFromObjectId());
                                            logger.log("CallStateService", "objectRefId", defaultConstants.getFromObjectRefId());
                                            logger.log("CallStateService", "objectRefName", defaultConstants.getFromObjectRefName());
                                            logger.log("CallStateService", "callDuration", duration);
                                            logger.log("CallStateService", "CallDate", logDate);
                                        } else {
                                            if (!"".equals(incomingTime) && incomingTime != null && type != null) {
                                                getContactListByNumber("", mobileNumber, duration, incomingTime, type);
                                                logger.log("CallStateService", "mobileNumber in else if", mobileNumber);
                                                Log.d("CallStateService", "mobileNumber in else if " + mobileNumber);
                                            }
                                        }
                                }
                            }
                        }
                    }
                    catch (IllegalArgumentException e) {
                        Log.d("detectOutGoingCalls", "" + e.getMessage());
                    }
                }
            }
        }, 1000);
    }
    /**
     * Opens the record page only when the last search response reports a non-zero countOfRecords.
     */
    private void isCalllogEnabled(String duration, String type, String incomingTime) throws JSONException {

            if (VelvizaGlobalConfigData.contactConfigData == null)
                VelvizaGlobalConfigData.getContactConfigDataInstance();
            String callLogSet = VelvizaGlobalConfigData.contactConfigData.contactConfigData;
            // Fetching config starts an asynchronous request; its response calls this method
            // again, which then runs the code below with the current contactDetail.
            if (callLogSet == null || "".equals(callLogSet)) {
                getContactConfig(duration, type, incomingTime);
                return;
            }
            // contactDetail must hold a JSON response by now, or JSONObject throws.
            JSONObject response = new JSONObject(contactDetail);
            int response_Size = 0;
            if (response.has("countOfRecords"))
                response_Size = response.getInt("countOfRecords");
            if (response_Size != 0) {
                Intent callRecordPage = new Intent(context, CallRecordPage.class);
                callRecordPage.putExtra("contactDetail", contactDetail);
                callRecordPage.putExtra("callType", type);
                callRecordPage.putExtra("durationPeriod", duration);
                callRecordPage.putExtra("incomingTime", incomingTime);
                callRecordPage.putExtra("isFrom", "incoming");
                callRecordPage.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callRecordPage);
            }
    }

    private void getContactConfig(String duration, String type, String incomingTime) {
        ConnectionList inputParams = new ConnectionList();
        String url = "https://api.crmhost.example/app/dao/v6/contacts?a=getConfigData&ac=contacts";
        inputParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        new HttpConnectionUtil(url, inputParams, "ContactConfig", null, duration, incomingTime, type).execute();
    }

    /**
     * Searches contacts under several spellings of the number, since stored numbers may differ in
     * prefix and format.
     */
    private void getContactListByNumber(String fromObject, String mobileNumber, String duration, String incomingTime, String type) {
        logger.log("CallStateService", "getContactListByNumber--", mobileNumber);
        Log.d("CallStateService", "getContactListByNumber " + mobileNumber);
        this.callDuration = duration;
        this.time = incomingTime;
        JSONObject searchData = new JSONObject();
        try {
            JSONArray phoneNumbers = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("phoneNumber", mobileNumber);
            object.put("phoneType", "Select One");
            object.put("phoneTypeCode", "-1");
            phoneNumbers.put(object);
            // For "+15550102000" this gives "5550102000", which is added both as is and as
            // "05550102000".
            String number = removeCountryCode(mobileNumber);
            if (!"".equals(number)){
                JSONObject object1 = new JSONObject();
                object1.put("phoneNumber", number);
                object1.put("phoneType", "Select One");
                object1.put("phoneTypeCode", "-1");
                phoneNumbers.put(object1);
                String number1 = "0"+number;
                JSONObject object2 = new JSONObject();
                object2.put("phoneNumber", number1);
                object2.put("phoneType", "Select One");
                object2.put("phoneTypeCode", "-1");
                phoneNumbers.put(object2);
            }

            // A last variant with '+' removed, e.g. "15550102000"; this stripped value is also the
            // one passed on to the HTTP call.
            mobileNumber = commonUtil.replaceOneCharacter(mobileNumber,"+","");
            JSONObject object2 = new JSONObject();
            object2.put("phoneNumber", mobileNumber);
            object2.put("phoneType", "Select One");
            object2.put("phoneTypeCode", "-1");
            phoneNumbers.put(object2);
            searchData.put("phoneNumbers", phoneNumbers);
        } catch (JSONException e) {
            Log.d("CallStateService", "getContactListByNumber " + e.getMessage());
            logger.log("CallStateService", "onCallEnd", e.getMessage());
        }
        // Without a session key no request is sent and the call is dropped.
        if (VelvizaGlobalConfigData.getSessionKey() != null && !"".equals(VelvizaGlobalConfigData.getSessionKey())) {
            String url = "https://api.crmhost.example/app/dao/v6/contacts?a=getAllByAdvancedSearch";
            // Marks the repeat search sent after the server reported a settings change.
            if ("SettingUpdated".equals(fromObject))
                url = url + "&actionType=settingsUpdated";
            ConnectionList inputParams = new ConnectionList();
            inputParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            inputParams.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_CONTACTS.toString()));
            inputParams.add(new VelvizaNameValuePair("searchData", searchData.toString()));
            // Only a non-empty number leads to a request.
            if (mobileNumber != null && !"".equals(mobileNumber)) {
                Log.d("CallStateService", "mobileNumber in calling executeHttpCall: " + mobileNumber);
                logger.log("CallStateService", "mobileNumber in calling executeHttpCall", mobileNumber);
                executeHttpCall(url, inputParams, "AdvancedSearch", mobileNumber, duration, incomingTime, type);

            }
        } else {
            Log.d("Session Empty", "getContactListByNumber: ");
        }
    }

    /**
     * Returns the national number, or the input unchanged if it cannot be parsed, or "" for null.
     */
    public String removeCountryCode(String phoneNumber)  {
        String number ="";

        if(phoneNumber!=null) {
            try {
                // An empty region means only numbers written with a leading '+' parse; others
                // throw and fall back to the raw input.
                Phonenumber.PhoneNumber numberProto = PhoneNumberUtil.getInstance().parse(phoneNumber, "");
                number = String.valueOf(numberProto.getNationalNumber());
            } catch (NumberParseException e) {
                logger.log("CallStateService", "onCallEnd", e.getMessage());
                number = phoneNumber;
            }
        }
        return number;
    }

    public void executeHttpCall(String contactUrl, ConnectionList inputParams, String fromObject, String mobileNumber, String duration, String incomingTime, String type) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // Skips the request when there is no active network; the call is then not logged.
        if (activeNetwork != null) {
            if (activeNetwork.isConnectedOrConnecting()) {
                Log.d("CallStateService", "Inside executeHttpCall: " + mobileNumber);
                new HttpConnectionUtil(contactUrl, inputParams, fromObject, mobileNumber, duration, incomingTime, type).execute();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class HttpConnectionUtil extends AsyncTask<Void, Void, String> {

        private ConnectionList urlParams;
        private String fromObject;
        private String mobileNumber;
        private String callduration;
        private String time;
        private String type;
        private final String url;
        private String responseData;

        HttpConnectionUtil(final String url, ConnectionList urlParams, String fromObject, String mobileNumber, String callduration, String time, String type) {
            this.url = url;
            this.urlParams = urlParams;
            this.fromObject = fromObject;
            this.mobileNumber = mobileNumber;
            this.callduration = callduration;
            this.time = time;
            this.type = type;
        }

        @Override
        protected String doInBackground(Void... voids) {
            HttpRequest execution = new HttpRequest();
            execution.setContext(context);
            execution.setUrl(url);
            execution.setParam(urlParams);
            execution.setHttpRequestType(HttpRequestType.POST);
            Bundle result = HTTPHandler.execute(execution);
            // Any response other than HTTP 200 leaves responseData null, and onPostExecute then
            // does nothing.
            if (result != null && result.getInt("response_code", 0) == 200) {
                responseData = result.getString("data", null);
            }
            Log.d("CallStateService", "Data: " + responseData);
            return responseData;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null && !"".equals(s)) {
                if ("ContactConfig".equals(fromObject)) {
                    if (VelvizaGlobalConfigData.contactConfigData == null)
                        VelvizaGlobalConfigData.getContactConfigDataInstance();
                    ContactConfigData contactConfigData = VelvizaGlobalConfigData.contactConfigData;
                    // Config is stored before isCalllogEnabled runs, since that method checks it
                    // to avoid another fetch.
                    contactConfigData.setContactConfigData(s);
                    contactConfigData.setContactConfigDataValues(context, s);

                    try {
                        isCalllogEnabled(callduration, type, time);
                    } catch (JSONException e) {
                        logger.log("CallStateService :: HttpConnectionUtil", "onPostExecute", e.getMessage());
                    }
                } else if ("AdvancedSearch".equals(fromObject)) {
                    try {
                        JSONObject response = new JSONObject(s);
                        String responseMessage = "";
                        if (response.has("responseMessage"))
                            responseMessage = response.getString("responseMessage");
                        String responseCode = "";
                        if (response.has("responseCode"))
                            responseCode = response.getString("responseCode");
                        // Server reports changed settings: reload config and search again
                        if ("109".equals(responseCode) && "Settings Updated".equals(responseMessage)) {
                            // The cached config is cleared so the next check loads fresh settings.
                            VelvizaGlobalConfigData.clearContactConfigDataInstance();
                            // The repeat search uses "SettingUpdated", which adds
                            // actionType=settingsUpdated to the URL.
                            getContactListByNumber("SettingUpdated", mobileNumber, callduration, time, type);
                        } else {
                            // Saved to the field because isCalllogEnabled reads the response from
                            // contactDetail, not from its arguments.
                            contactDetail = s;
                            isCalllogEnabled(callduration, type, time);
                        }
                    } catch (JSONException e) {
                        logger.log("CallStateService :: HttpConnectionUtil", "onPostExecute", e.getMessage());
                    }
                }

            }
        }
    }

}
