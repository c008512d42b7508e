/*
 * Holds the call-log lookup lists in one shared instance that is created on first request: call
 * types, home page view names, and a pair of lists each for disposition, sentiment and connection.
 * Each setter stores the list reference it is given and each getter returns that same reference,
 * so a value stays null until some caller sets it.
 */
package com.velviza.activities.callLog;

import com.velviza.apptivoapp.data.DropDown;

import java.util.List;

public class CallLogConstants {

    private static CallLogConstants callLogConstants;

    private CallLogConstants() {

    }

    /**
     * Creates the instance only on the first call and returns that same object on every later
     * call, so all callers read and write one shared set of lists.
     */
    public static CallLogConstants getCallLogConstantsInstance(){

        if (callLogConstants == null) {
            callLogConstants = new CallLogConstants();
        }
        return callLogConstants;

    }

    private List<DropDown> callTypeList;
    private List<String> homePageViews;

    /**
     * Disposition, sentiment and connection each keep two lists, one with the Enable suffix and
     * one without; they are set and read independently, and nothing here keeps them consistent
     * with each other.
     */
    private List<DropDown> dispositionListEnable;
    private List<DropDown> dispositionList;

    private List<DropDown> sentimentListEnable;
    private List<DropDown> sentiment;

    private List<DropDown> connectionListEnable;
    private List<DropDown> connectionList;

    public void setCallTypeList(List<DropDown> callTypeList) {
        this.callTypeList = callTypeList;
    }

    public List<DropDown> getCallTypeList() {
        return this.callTypeList;
    }

    public void setHomePageViews(List<String> homePageViews) {
        this.homePageViews = homePageViews;
    }

    public List<String> getHomePageViews() {
        return this.homePageViews;
    }

    public void setDispositionListEnable(List<DropDown> list) {
        this.dispositionListEnable = list;
    }

    public void setDispositionList(List<DropDown> list) {
        this.dispositionList = list;
    }

    public List<DropDown> getDispositionListEnable() {
        return this.dispositionListEnable;
    }

    public List<DropDown> getDispositionList() {
        return this.dispositionList;
    }

    public void setSentimentListEnable(List<DropDown> list) {
        this.sentimentListEnable = list;
    }

    public void setSentiment(List<DropDown> list) {
        this.sentiment = list;
    }

    public List<DropDown> getSentimentListEnable() {
        return this.sentimentListEnable;
    }

    public List<DropDown> getSentiment() {
        return this.sentiment;
    }

    public List<DropDown> getConnectionListEnable() {
        return connectionListEnable;
    }

    public void setConnectionListEnable(List<DropDown> connectionListEnable) {
        this.connectionListEnable = connectionListEnable;
    }

    public List<DropDown> getConnectionList() {
        return connectionList;
    }

    public void setConnectionList(List<DropDown> connectionList) {
        this.connectionList = connectionList;
    }
}
