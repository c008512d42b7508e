/*
 * Unpacks a list request from a Bundle, starts a ListAsync task for it, and forwards the finished
 * response to an APIResponseHandler. The handler and the view-more flag are stored in fields and
 * read only when the task calls onAPICompleted, so they reflect the latest onHandleIntent call.
 */
package com.velviza.services;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.APIResponseHandler;

import java.util.List;

public class ListService {

    private boolean isViewMore;
    private APIResponseHandler receiver;

    /**
     * A null bundle starts no request and the receiver never hears back. Missing keys fall back to
     * null, 0 or false.
     */
    public void onHandleIntent(final Context context, final Bundle bundle, final APIResponseHandler receiver, Uri listUri, Uri detailUri) {
        String url = null;
        List<String> keys = null;
        List<String> values = null;
        int startIndex;
        String tableName = null;
        long objectId = 0;
        String actType = null;
        String listIdentifierId = null;
        this.receiver = receiver;
        if (bundle != null) {
            if(bundle.containsKey("url")){
                url = bundle.getString("url");
            }
            if(bundle.containsKey("keys")){
                keys = bundle.getStringArrayList("keys");
            }
            if(bundle.containsKey("values")){
                values = bundle.getStringArrayList("values");
            }
            if(bundle.containsKey("tableName")){
                tableName = bundle.getString("tableName");
            }
            if(bundle.containsKey("objectId")){
                objectId = bundle.getLong("objectId");
            }
            if(bundle.containsKey("act_type")){
                actType = bundle.getString("act_type");
            }
            isViewMore = bundle.getBoolean("isViewMore", false);
            final ConnectionList params1 = new ConnectionList();
            // Keys and values pair up by position. values must have at least as many entries as
            // keys, or get(i) throws. Parameters are sent only when both lists are present.
            if (keys != null && values != null) {
                int size = keys.size();
                for (int i = 0; i < size; i++) {
                    VelvizaNameValuePair pair = new VelvizaNameValuePair(keys.get(i), values.get(i));
                    params1.add(pair);
                }
            }
            if(bundle.containsKey("startIndex")){
                startIndex = bundle.getInt("startIndex");
            } else {
                startIndex = 0;
            }
            if(bundle.containsKey("listIdentifierId")){
                listIdentifierId = bundle.getString("listIdentifierId");
            }
            new ListAsync(context, this, listUri, detailUri, tableName, url, params1,
                    startIndex, listIdentifierId, objectId, actType).execute();
        }
    }

    /**
     * Called by ListAsync when the task finishes. It adds isViewMore to the bundle and reports
     * result code -1, and it drops the result when no receiver was given.
     */
    void onAPICompleted(Bundle bundle) {
        if (receiver != null) {
            bundle.putBoolean("isViewMore",isViewMore);
            receiver.onReceiveResult(-1, bundle);
        }
    }
}
