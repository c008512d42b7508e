/*
 * Watches the phone call state and, when a call that reached off-hook ends, reads that call from
 * the device call log and starts CallRecordPage so the user can record it. onStart registers
 * callStateListener, which tracks ringing, off-hook and idle and calls onCallEnd on idle after
 * off-hook. onCallEnd waits one second, reads the newest call-log row for the number, and takes
 * one of two paths. For app-dialled calls it opens the page directly with the record reference
 * held in DefaultConstants; for other calls it searches contacts by number over HTTP. The search
 * and the contact-config fetch run in HttpConnectionUtil tasks whose onPostExecute continues into
 * isCalllogEnabled, and the call data travels between these steps in instance fields and task
 * fields.
 */
package com.velviza.callstate;

import android.Manifest;
import android.app.Service;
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
import android.os.IBinder;
import android.provider.CallLog;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.MessageLogger;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CallStateService.java watches the phone call state and, once a call ends,
 * offers to record the call against the matching contact.
 */

public class CallStateService extends Service {
    /**
     * Set in onStart and used by the listener to unregister itself.
     */
    TelephonyManager telephonyManager;
    /**
     * Number passed in by the starter. For outgoing calls onCallEnd replaces it with the last
     * outgoing number from the call log.
     */
    String mobileNumber;
    long end_time;
    Context context = null;
    AppCommonUtil commonUtil = null;
    /**
     * True once the call reaches off-hook; only then does idle lead to onCallEnd. It is reset on
     * each onStart and on ringing.
     */
    boolean isPhoneState = false;
    /**
     * Set on ringing. On idle it makes the listener unregister even when the call was never taken
     * off-hook.
     */
    boolean isRinging = false;
    String callType;
    /**
     * Raw JSON response of the last contact search. onPostExecute stores it, and isCalllogEnabled
     * parses it.
     */
    String contactDetail;
    DefaultConstants defaultConstants;
    /**
     * Call duration and call-log date of the call being searched, stored by
     * getContactListByNumber.
     */
    String callDuration = "";
    String time = "";
    MessageLogger logger;
    /**
     * Set in onCreate from DefaultConstants; when true, onCallEnd takes the direct app-dialled
     * path.
     */
    boolean isFromVelviza = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        logger = MessageLogger.getLoggerInstance();
        context = this;
        commonUtil = new AppCommonUtil(context);
        // Restores the session key, firm and user from the stored preferences, so requests made
        // from this service carry the saved session.
        SharedPreferences preferences = getSharedPreferences("USER_PREFERENCE", 0);
        VelvizaGlobalConfigData.sessionKey = preferences.getString("VelvizaSession", "");
        defaultConstants.setFirmId(preferences.getString("firmId", ""));
        defaultConstants.setUserId(preferences.getString("userId", ""));
        // A call type of "isFromVelviza" marks a call dialled from inside the app. It is reset to
        // "" so the next call is not treated the same way.
        if ("isFromVelviza".equals(defaultConstants.getCallType())) {
            isFromVelviza = true;
        }
        defaultConstants.setCallType("");
        stopSelf();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        stopSelf(startId);
        Bundle getBundleData = intent.getExtras();
        // The starter must supply the extras; a null bundle throws here.
        mobileNumber = getBundleData.getString("number");
        callType = getBundleData.getString("callType");
        isPhoneState = false;
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // From here on each call-state change reaches callStateListener until it is unregistered
        // on idle.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    PhoneStateListener callStateListener = new PhoneStateListener() {
        long start_time = 0;

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Runs for each state change. The order ringing or off-hook, then idle, decides
            // whether a call is handled at all.
            switch(state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    isPhoneState = false;
                    isRinging = true;
                    break;
                // Off-hook covers both an answered incoming call and a dialled outgoing call, and
                // it arms the handling on idle.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    isPhoneState = true;
                    start_time = System.currentTimeMillis();
                    break;
                // Idle ends the sequence. After a ring that never went off-hook the listener is
                // removed and nothing else happens. After off-hook it is removed and onCallEnd
                // runs.
                case TelephonyManager.CALL_STATE_IDLE:
                    end_time = System.currentTimeMillis();
                    if (isRinging) {
                        // Unregistering stops later calls from reaching this listener until
                        // onStart registers it again.
                        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
                    }
                    if (isPhoneState) {
                        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
                        onCallEnd();
                        logger.log(CallStateService.class.getSimpleName(), "mobileNumber in onCallStateChanged", mobileNumber);
                    }
                    break;

            }
        }
    };

    /**
     * To get the details if call has been completed
     */
    private void onCallEnd() throws SQLiteException {
        // The call-log read runs 1000 ms after idle, so the finished call's log row can be in
        // place when it is queried.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Without READ_CALL_LOG permission the delayed task does nothing.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                    if ("Outgoing".equals(callType)) {
                        // For outgoing calls the number comes from the call log instead of the
                        // start extras.
                        mobileNumber = CallLog.Calls.getLastOutgoingCall(context);
                    }
                    logger.log(CallStateService.class.getSimpleName(), "type && number :: ", callType + " :: " + mobileNumber);
                    String where = "number=? ";
                    String[] selectionArgs = { mobileNumber };
                    // Selects rows for this exact number, newest first; only the first row is read
                    // below.
                    Cursor cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, where, selectionArgs, CallLog.Calls.DATE + " DESC");
                    String duration = "";
                    String number = "";
                    if (cursor != null && cursor.moveToFirst()) {
                        duration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
                        String type = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
                        // Calls whose logged duration is "0" are ignored.
                        if (!"0".equals(duration)) {
                            String numberData = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
                            String getPhoneNumber = defaultConstants.getPhoneNumber();
                            if (getPhoneNumber != null) {
                                // Keeps only digits and '+'; for example, "+1 (555) 010-2000"
                                // becomes "+15550102000".
                                number = AppCommonUtil.replaceAllCharacters(getPhoneNumber, "[^0-9+]", "");
                                logger.log(CallStateService.class.getSimpleName(), "numberReplaced", number);
                            }
                            // The app-dialled path needs a non-empty stored number that occurs
                            // inside the call's number, so "+15550102000" matches "5550102000".
                            // Otherwise the call goes to the contact search.
                            if (isFromVelviza && !"".equals(number) && mobileNumber.contains(number)) {
                                logger.log(CallStateService.class.getSimpleName(), "number while calling CommonActivities", number);
                                String date = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
                                // On this path the call-log DATE is formatted as a time of day
                                // ("hh:mm a"), and that text, not the raw timestamp, goes to the
                                // page.
                                String phoneDate = commonUtil.getDate(date, "hh:mm a");
                                if (phoneDate != null) {
                                    try {
                                        if (!"".equals(phoneDate)) {
                                            Intent intent = new Intent(context, CallRecordPage.class);
                                            // The record reference comes from DefaultConstants,
                                            // with no contact search.
                                            intent.putExtra("objectId", defaultConstants.getFromObjectId());
                                            intent.putExtra("objectRefId", defaultConstants.getFromObjectRefId());
                                            intent.putExtra("objectRefName", defaultConstants.getFromObjectRefName());
                                            intent.putExtra("isFrom", "dialler");
                                            intent.putExtra("durationPeriod", duration);
                                            intent.putExtra("incomingTime", phoneDate);
                                            intent.putExtra("callType", type);
                                            // NEW_TASK is needed because the activity is started
                                            // from a non-activity context.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            getApplication().startActivity(intent);
                                        }
                                    } catch (Exception e) {
                                        logger.log(CallStateService.class.getSimpleName(), "Calling CommonActivities", e.getMessage());
                                    }
                                }
                                logger.log(CallStateService.class.getSimpleName(), "objectId", defaultConstants.getFromObjectId());
                                logger.log(CallStateService.class.getSimpleName(), "objectRefId", defaultConstants.getFromObjectRefId());
                                logger.log(CallStateService.class.getSimpleName(), "objectRefName", defaultConstants.getFromObjectRefName());
                                logger.log(CallStateService.class.getSimpleName(), "callDuration", duration);
                                logger.log(CallStateService.class.getSimpleName(), "CallDate", phoneDate);
                            } else {
                                // Other calls are searched among contacts. Here the raw DATE value
                                // is passed on as the time.
                                String date = numberData;
                                String callTypeData = type;
                                if (!"".equals(date) && date != null && callTypeData != null) {
                                    getContactListByNumber("", mobileNumber, duration, date, callTypeData);
                                    logger.log(CallStateService.class.getSimpleName(), "mobileNumber in else if", mobileNumber);
                                }
                            }
                        }
                    }
                }
            }
        }, 1000);
    }

    /**
     * Opens CallRecordPage once the contact config is loaded and the last search in contactDetail
     * found at least one record. If the config is missing, it fetches the config first; the
     * fetch's onPostExecute then calls this method again with the same values.
     */
    private void isCalllogEnabled(String duration, String type, String numberDate) throws JSONException {

        if (VelvizaGlobalConfigData.contactConfigData == null) {
            VelvizaGlobalConfigData.getContactConfigDataInstance();
        }
        String value = VelvizaGlobalConfigData.contactConfigData.contactConfigData;
        // A null or empty config starts the fetch and returns at once; the call continues in the
        // task callback.
        if (value == null || "".equals(value)) {
            getContactConfig(duration, type, numberDate);
            return;
        }
        JSONObject contactDetails = new JSONObject(contactDetail);
        int countOfRecords = 0;
        if (contactDetails.has("countOfRecords")) {
            countOfRecords = contactDetails.getInt("countOfRecords");
        }
        // When countOfRecords is zero or absent, no contact matched and no page is shown.
        if (countOfRecords != 0) {
            Intent intent = new Intent(context, CallRecordPage.class);
            intent.putExtra("contactDetail", contactDetail);
            intent.putExtra("callType", type);
            intent.putExtra("durationPeriod", duration);
            intent.putExtra("incomingTime", numberDate);
            intent.putExtra("isFrom", "incoming");
            // MULTIPLE_TASK together with NEW_TASK starts the page in a new task from the service
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    /**
     * Requests the contacts config with the session key. The call details ride along in the task
     * only so that the callback can resume isCalllogEnabled. Unlike the search, this request
     * starts without the connectivity check in executeHttpCall.
     */
    private void getContactConfig(String duration, String type, String numberDate) {
        ConnectionList urlParams = new ConnectionList();
        urlParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        StringBuilder baseUrl = new StringBuilder();
        baseUrl.append("https://api.service.example/app/dao/v6/contacts");
        baseUrl.append("?a=getConfigData&ac=contacts");
        String url = baseUrl.toString();
        new HttpConnectionUtil(url, urlParams, "ContactConfig", null, duration, numberDate, type).execute();
    }

    /**
     * Searches the contacts for the given number in several formats.
     *
     * @param actionType "SettingUpdated" to repeat the search after a settings change
     */
    private void getContactListByNumber(String actionType, String mobileNumber, String callDuration, String time, String type) {
        logger.log(CallStateService.class.getSimpleName(), "getContactListByNumber--", mobileNumber);
        // Stored in fields as well as passed to the task below.
        this.callDuration = callDuration;
        this.time = time;
        JSONObject data = new JSONObject();
        String replacedNumber = mobileNumber;
        try {
            // Builds up to four search variants, each with the same placeholder phone type and
            // code: the number as given, its national number, the national number with a leading
            // "0", and the number after replaceOneCharacter with "+". For "+15550102000" the first
            // three are "+15550102000", "5550102000" and "05550102000".
            JSONArray numberArrays = new JSONArray();
            JSONObject wholeObj = new JSONObject();
            wholeObj.put("phoneNumber", mobileNumber);
            wholeObj.put("phoneType", "Select One");
            wholeObj.put("phoneTypeCode", "-1");
            numberArrays.put(wholeObj);
            String withoutCode = removeCountryCode(mobileNumber);
            // removeCountryCode returns "" only for a null number; in that case both national
            // variants are skipped.
            if (!"".equals(withoutCode)) {
                JSONObject withoutCodeObj = new JSONObject();
                withoutCodeObj.put("phoneNumber", withoutCode);
                withoutCodeObj.put("phoneType", "Select One");
                withoutCodeObj.put("phoneTypeCode", "-1");
                numberArrays.put(withoutCodeObj);
                String zeroWithoutCode = "0" + withoutCode;
                JSONObject zeroWithoutCodeObj = new JSONObject();
                zeroWithoutCodeObj.put("phoneNumber", zeroWithoutCode);
                zeroWithoutCodeObj.put("phoneType", "Select One");
                zeroWithoutCodeObj.put("phoneTypeCode", "-1");
                numberArrays.put(zeroWithoutCodeObj);
            }
            replacedNumber = commonUtil.replaceOneCharacter(mobileNumber, "+", "");
            JSONObject replacedPlusObj = new JSONObject();
            replacedPlusObj.put("phoneNumber", replacedNumber);
            replacedPlusObj.put("phoneType", "Select One");
            replacedPlusObj.put("phoneTypeCode", "-1");
            numberArrays.put(replacedPlusObj);
            data.put("phoneNumbers", numberArrays);
        } catch (JSONException exception) {
            // A JSON failure is only logged; the search still runs with whatever variants were
            // added before it.
            logger.log(CallStateService.class.getSimpleName(), "onCallEnd", exception.getMessage());
        }
        // Without a session key no search is sent, and the variants built above are discarded.
        if (VelvizaGlobalConfigData.getSessionKey() == null || "".equals(VelvizaGlobalConfigData.getSessionKey())) {
            return;
        }
        StringBuilder baseUrl = new StringBuilder();
        baseUrl.append("https://api.service.example/app/dao/v6/contacts");
        baseUrl.append("?a=getAllByAdvancedSearch");
        // The retry after a settings change adds the settingsUpdated flag to the same search.
        if ("SettingUpdated".equals(actionType)) {
            baseUrl.append("&actionType").append("=").append("settingsUpdated");
        }
        String url = baseUrl.toString();
        ConnectionList urlParams = new ConnectionList();
        urlParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        urlParams.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_CONTACTS.toString()));
        urlParams.add(new VelvizaNameValuePair("searchData", data.toString()));
        // The plus-stripped number, not the original, is handed to the task. A settings retry
        // therefore builds its variants from that stripped number.
        if (replacedNumber != null && !"".equals(replacedNumber)) {
            logger.log(CallStateService.class.getSimpleName(), "mobileNumber in calling executeHttpCall", replacedNumber);
            executeHttpCall(url, urlParams, "AdvancedSearch", replacedNumber, callDuration, time, type);
        }
    }

    /**
     * To remove the country code from the phone number
     * 
     * @param phoneNumber
     * @return phoneNumber
     */
    public String removeCountryCode(String phoneNumber) {
        String phoneNumberData = "";

        if (phoneNumber != null) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            PhoneNumber number = null;
            try {
                // Parsing with an empty region succeeds only for numbers in international "+"
                // form; for example, "+44 20 7946 0000" gives "2079460000". Other input throws and
                // is returned unchanged.
                number = phoneUtil.parse(phoneNumber, "");
                phoneNumberData = String.valueOf(number.getNationalNumber());
            } catch (NumberParseException exception) {
                logger.log(CallStateService.class.getSimpleName(), "onCallEnd", exception.getMessage());
                phoneNumberData = phoneNumber;
            }
        }
        return phoneNumberData;
    }

    /**
     * Starts the task only when an active network is connected; otherwise the lookup is dropped
     * without retry.
     */
    public void executeHttpCall(String url, ConnectionList urlParams, String action, String mobileNumber, String callDuration, String time, String type) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            new HttpConnectionUtil(url, urlParams, action, mobileNumber, callDuration, time, type).execute();
        }
    }

    /**
     * Class for async task
     */
    private class HttpConnectionUtil extends AsyncTask<Void, Void, String> {
        private final String url;
        private ConnectionList urlParams;
        private String responseData;
        /**
         * Action tag, "ContactConfig" or "AdvancedSearch", that selects the handling in
         * onPostExecute.
         */
        private String fromObject;
        /**
         * Call details carried through the request so the callback can continue with the same
         * number, duration, time and type.
         */
        private String mobileNumber, callduration, time, type;

        HttpConnectionUtil(String url, ConnectionList urlParams, String fromObject, String mobileNumber, String callDuration, String time, String type) {
            this.url = url;
            this.urlParams = urlParams;
            this.fromObject = fromObject;
            this.mobileNumber = mobileNumber;
            callduration = callDuration;
            this.time = time;
            this.type = type;
        }

        @Override
        protected String doInBackground(Void... params) {
            HttpRequest request = new HttpRequest();
            request.setContext(context);
            request.setUrl(url);
            request.setParam(urlParams);
            request.setHttpRequestType(HttpRequestType.POST);
            Bundle bundle = HTTPHandler.execute(request);

            if (bundle != null && 200 == bundle.getInt("response_code", 0)) {
                responseData = bundle.getString("data", null);
            }
            return responseData;
        }

        @Override
        protected void onPostExecute(String responseData) {
            // A null or empty response ends the chain, and no page is shown.
            if (responseData != null && !"".equals(responseData)) {
                if ("ContactConfig".equals(fromObject)) {
                    if (VelvizaGlobalConfigData.contactConfigData == null) {
                        VelvizaGlobalConfigData.getContactConfigDataInstance();
                    }
                    // Stores the fetched config as the raw string and as parsed values, then
                    // resumes the check that was waiting for it.
                    VelvizaGlobalConfigData.contactConfigData.setContactConfigData(responseData);
                    VelvizaGlobalConfigData.contactConfigData.setContactConfigDataValues(context, responseData);
                    try {
                        isCalllogEnabled(callduration, type, time);
                    } catch (JSONException exception) {
                        logger.log(CallStateService.class.getSimpleName() + " :: " + HttpConnectionUtil.class.getSimpleName(), "onPostExecute", exception.getMessage());
                    }
                } else if ("AdvancedSearch".equals(fromObject)) {
                    try {
                        JSONObject data = new JSONObject(responseData);
                        String responseMessage = "";
                        if (data.has("responseMessage")) {
                            responseMessage = data.getString("responseMessage");
                        }
                        String responseCode = "";
                        if (data.has("responseCode")) {
                            responseCode = data.getString("responseCode");
                        }
                        // A responseCode of "109" together with the message "Settings Updated"
                        // clears the cached contact config and repeats the search with the
                        // settingsUpdated flag. Any other response is stored as contactDetail and
                        // checked for matches.
                        if ("109".equals(responseCode) && "Settings Updated".equals(responseMessage)) {
                            VelvizaGlobalConfigData.clearContactConfigDataInstance();
                            getContactListByNumber("SettingUpdated", mobileNumber, callduration, time, type);
                        } else {
                            contactDetail = responseData;
                            isCalllogEnabled(callduration, type, time);
                        }
                    } catch (JSONException exception) {
                        logger.log(CallStateService.class.getSimpleName() + " :: " + HttpConnectionUtil.class.getSimpleName(), "onPostExecute", exception.getMessage());
                    }
                }
            }
        }
    }
}
