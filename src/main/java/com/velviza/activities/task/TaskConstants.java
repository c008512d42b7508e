/*
 * Keeps the task status lists, the priority list and the home page view names in one shared
 * object, so screens calling getTaskConstantsInstance read whatever any other such screen stored.
 */
package com.velviza.activities.task;

import com.velviza.apptivoapp.data.DropDown;

import java.util.List;

/**
 * Process-wide holder for task status and priority lists and home page views, created lazily.
 * It has no private constructor, so other instances can still be built directly.
 */
public class TaskConstants {

    /**
     * Created on the first getTaskConstantsInstance call and returned unchanged on later calls.
     */
    private static TaskConstants taskConstants;

    /**
     * Each list field is null until its setter runs. Setters keep the caller's list reference
     * rather than a copy, so later edits to that list show through the getters.
     */
    private List<DropDown> statusList;

    private List<DropDown> statusListEnabled;

    private List<DropDown> priorityList;

    private List<String> homePageViews;

    public static TaskConstants getTaskConstantsInstance(){
        if (taskConstants == null){
            taskConstants = new TaskConstants();
        }

        return taskConstants;
    }

    public List<DropDown> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<DropDown> statusList) {
        this.statusList = statusList;
    }

    public List<DropDown> getStatusListEnabled() {
        return statusListEnabled;
    }

    public void setStatusListEnabled(List<DropDown> statusListEnabled) {
        this.statusListEnabled = statusListEnabled;
    }

    public List<DropDown> getPriorityList() {
        return priorityList;
    }

    public void setPriorityList(List<DropDown> priorityList) {
        this.priorityList = priorityList;
    }

    public void setHomePageViews(List<String> homePageViews) {
        this.homePageViews = homePageViews;
    }

    public List<String> getHomePageViews(){
        return homePageViews;
    }



}
