/*
 * Loads, caches and applies the task activity configuration. getTaskConfigData prefers the copy
 * stored for the current firm in the activity config table. Otherwise it fetches the config
 * through the global config with up to three attempts and saves a usable result. It then passes
 * the config to setTaskConfigDataValues, which fills the status and priority lists of the shared
 * TaskConstants and records the web layout.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.activities.task.TaskConstants;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppConstants;
import com.velviza.dbhelper.ActivityConfigDBHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskConfigData {
    private String taskConfigData;
    private DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
    private TaskConstants taskConstants = TaskConstants.getTaskConstantsInstance();

    private String taskWebLayout;

    /**
     * Each construction replaces the home page view labels on the shared TaskConstants with this
     * fixed list of eight.
     */
    public TaskConfigData(){
        List<String> homePageViews = new ArrayList<String>();
        homePageViews.add("All Tasks");
        homePageViews.add("My Tasks");
        homePageViews.add("My Employee's Tasks");
        homePageViews.add("By Completed Tasks");
        homePageViews.add("By Status");
        homePageViews.add("By Priority");
        homePageViews.add("By Tags");
        homePageViews.add("Direct Tasks");
        taskConstants.setHomePageViews(homePageViews);
    }

    /**
     * Returns the cached config or loads it. The fetch runs without checking the enabled apps. A
     * result still equal to "Settings Updated" after the attempts is dropped to null. A null
     * result is cached as null, so the next call repeats the lookup.
     */
    public String getTaskConfigData(Context context){
        if(taskConfigData == null){
            String taskConfig = null;
            ActivityConfigDBHandler configDBHandler =  new ActivityConfigDBHandler();
            String firmId = defaultConstants.getFirmId();
            if(firmId != null){
                taskConfig = configDBHandler.getDataByObjectIdFirmId(AppConstants.ACTIVITY_TASK, Long.parseLong(firmId), "config_data");
            }
            if(taskConfig == null){
                int count = 0;
                while(((taskConfig == null) || "Settings Updated".equals(taskConfig)) && (count < 3)){
                    taskConfig = VelvizaGlobalConfigData.velvizaGlobalConfigData.getAllActivity(context, null, false, AppConstants.ACTIVITY_TASK, "getTaskConfigData");
                    count++;
                }
                if("Settings Updated".equals(taskConfig)){
                    taskConfig = null;
                }
                // Trimming keeps a whitespace-only config from being saved. The save updates first
                // and inserts only when no row was updated.
                if(taskConfig != null && !"".equals(taskConfig.trim()) && firmId != null){
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("config_data", taskConfig);
                    int row = configDBHandler.updateConfigData(AppConstants.ACTIVITY_TASK, Long.parseLong(firmId), updateValues);
                    if(row == 0){
                        configDBHandler.setConfigData(AppConstants.ACTIVITY_TASK, Long.parseLong(firmId), taskConfig);
                    }
                }
            }
            setTaskConfigData(taskConfig);
            // Applied even when null, since the apply method ignores a null string.
            setTaskConfigDataValues(taskConfig);
            return taskConfig;
        }
        return taskConfigData;

    }

    public void setTaskConfigData(String taskConfigData) {
        this.taskConfigData = taskConfigData;
    }

    private void setTaskWebLayout(String taskWebLayout) {
        this.taskWebLayout = taskWebLayout;
    }

    /**
     * Loads the config when no layout is cached. The layout stays null if the config has no
     * non-empty webLayout.
     */
    public String getTaskWebLayout(Context context) {
        if(taskWebLayout == null){
            getTaskConfigData(context);
        }
        return taskWebLayout;
    }

    /**
     * optString returns an empty string for a missing webLayout, so an absent key keeps the
     * previous layout. Statuses and priorities keep every entry, with enabled set to true only for
     * "Y". A non-object entry makes getJSONObject throw; the exception is logged, and any list not
     * yet set keeps its old value.
     */
    public void setTaskConfigDataValues(String taskConfigData){
        if(taskConfigData != null){
            try {
                JSONObject taskConfig = new JSONObject(taskConfigData);
                String webLayout = taskConfig.optString("webLayout");
                if(!"".equals(webLayout)){
                    setTaskWebLayout(webLayout);
                }
                JSONArray statusNameArray = taskConfig.optJSONArray("statuses");
                if(statusNameArray != null){
                    List<DropDown> statusList = new ArrayList<DropDown>();
                    for(int i=0; i<statusNameArray.length(); i++){
                        JSONObject obj = statusNameArray.getJSONObject(i);
                        String isEnabled = obj.optString("isEnabled");
                        DropDown dropDown = new DropDown();
                        dropDown.setId(obj.optString("statusId"));
                        dropDown.setType(obj.optString("statusCode"));
                        dropDown.setName(obj.optString("statusName"));
                        if("Y".equals(isEnabled))
                            dropDown.setEnabled(true);
                        else
                            dropDown.setEnabled(false);
                        statusList.add(dropDown);
                    }
                    taskConstants.setStatusList(statusList);
                }
                // For priorities, type holds lookupCode and name holds meaning, mirroring
                // statusCode and statusName above.
                JSONArray prorityNameArray = taskConfig.optJSONArray("priorities");
                if(prorityNameArray != null){
                    List<DropDown> priorityList = new ArrayList<DropDown>();
                    for(int i=0; i<prorityNameArray.length(); i++){
                        JSONObject obj = prorityNameArray.getJSONObject(i);
                        String isEnabled = obj.optString("isEnabled");
                        DropDown dropDown = new DropDown();
                        dropDown.setId(obj.optString("id"));
                        dropDown.setType(obj.optString("lookupCode"));
                        dropDown.setName(obj.optString("meaning"));
                        if("Y".equals(isEnabled))
                            dropDown.setEnabled(true);
                        else
                            dropDown.setEnabled(false);
                        priorityList.add(dropDown);
                    }
                    taskConstants.setPriorityList(priorityList);
                }
            } catch (Exception e) {
                Log.d("TaskConfigData", "setEventConfigData"+e.getMessage());
            }
        }

    }
}
