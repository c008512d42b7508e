package com.velviza.apptivoapp;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnDialogClosed;

/**
 * Home screen activity; it receives alert, HTTP and dialog-closed callbacks and runtime permission
 * results, so each request below passes this as its listener.
 */
public class VelvizaHomePage extends AppCompatActivity implements OnAlertResponse, OnHttpResponse, OnDialogClosed,
        ActivityCompat.OnRequestPermissionsResultCallback {
    private AppCommonUtil commonUtil;
    private Context context;

    /**
     * Getting the subordinate employee list.
     */
    private void getEmployee() {
        ConnectionList connectionList = new ConnectionList();
        VelvizaNameValuePair sessionKey = new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey());
        VelvizaNameValuePair isFromFollowUp = new VelvizaNameValuePair("isFromFollowUp", "Y");
        connectionList.add(sessionKey);
        connectionList.add(isFromFollowUp);
        // The final "Employee" tag identifies this response in the shared HTTP callback, so it
        // must stay distinct from the tag used by getTeam.
        commonUtil.executeHttpCall(context, "commonservlet?a=getAllSubordinateEmployees",
                connectionList, this, "get", "Employee", false);
    }

    private void getTeam() {
        ConnectionList connectionList = new ConnectionList();
        VelvizaNameValuePair sessionKey = new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey());
        // Only the first page is requested: 50 teams starting at index 0, so any teams past the
        // fiftieth are not loaded by this call.
        VelvizaNameValuePair numRecords = new VelvizaNameValuePair("numRecords", "50");
        VelvizaNameValuePair startIndex = new VelvizaNameValuePair("startIndex", "0");
        VelvizaNameValuePair sortColumnType = new VelvizaNameValuePair("sortColumnType", "");
        connectionList.add(sessionKey);
        connectionList.add(numRecords);
        connectionList.add(startIndex);
        connectionList.add(sortColumnType);
        // Sent with the "ByTeam" tag so the shared HTTP callback can tell the team list apart from
        // the employee list.
        commonUtil.executeHttpCall(context, "dao/v6/teams?a=getAll",
                connectionList, this, "get", "ByTeam", false);
    }

    /**
     * Switching activity list based on the given activity id.
     *
     * @param appFragmentManager - Fragment manager used for the switch.
     * @param appActivityId      - Activity list to load.
     */
    private void switchActivityHomePageList(FragmentManager appFragmentManager, long appActivityId) {
        // Stays null for an id that matches none of the five constants, and then no switch
        // happens.
        String appActivityName = null;
        // Each known activity id maps to the list title shown after the switch, for example
        // ACTIVITY_EVENT maps to "My Events".
        if(appActivityId == AppConstants.ACTIVITY_TASK){
            appActivityName = "All Tasks";
        } else if(appActivityId == AppConstants.ACTIVITY_EVENT){
            appActivityName = "My Events";
        } else if(appActivityId == AppConstants.ACTIVITY_NOTE){
            appActivityName = "My Notes";
        } else if(appActivityId == AppConstants.ACTIVITY_FOLLOWUP){
            appActivityName = "My Follow Ups";
        } else if(appActivityId == AppConstants.ACTIVITY_CALLLOG){
            appActivityName = "Show All";
        }
        if (appActivityName != null) {
            // The switch keys on the title, and each case checks the id again before calling
            // switchActivity, so the title passed always belongs to the same id chosen above.
            switch (appActivityName) {
                case "All Tasks":
                    if (appActivityId == AppConstants.ACTIVITY_TASK)
                        switchActivity(appFragmentManager, AppConstants.ACTIVITY_TASK, "All Tasks", this); //Switching to Task list
                    break;
                case "My Events":
                    if (appActivityId == AppConstants.ACTIVITY_EVENT) {
                        switchActivity(appFragmentManager, AppConstants.ACTIVITY_EVENT, "My Events", this); //Switching to Event list
                    }
                    break;
                case "My Notes":
                    if (appActivityId == AppConstants.ACTIVITY_NOTE) {
                        switchActivity(appFragmentManager, AppConstants.ACTIVITY_NOTE, "My Notes", this); //Switching to Notes List
                    }
                    break;
                case "My Follow Ups":
                    if (appActivityId == AppConstants.ACTIVITY_FOLLOWUP) {
                        switchActivity(appFragmentManager, AppConstants.ACTIVITY_FOLLOWUP, "My Follow Ups", this); //Switching to Follow up list
                    }
                    break;
                case "Show All":
                    if (appActivityId == AppConstants.ACTIVITY_CALLLOG) {
                        switchActivity(appFragmentManager, AppConstants.ACTIVITY_CALLLOG, "Show All", this); // Switching to Call log list
                    }
                    break;
            }
        }
    }
}
