/*
 * Loads the call-log configuration JSON and spreads it into the shared CallLogConstants singleton.
 * getCallLogConfigData first reads the string from the local activity-config table, keyed by the
 * call-log activity and the firm id. If nothing is stored there, it asks the global configuration
 * up to three times and writes a usable reply back to the table, updating the row or inserting
 * one. It then caches the raw string in this instance and parses it into the web layout and into
 * full and enabled-only dropdown lists. getCallLogWebLayout relies on that same lazy load.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.activities.callLog.CallLogConstants;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppConstants;
import com.velviza.dbhelper.ActivityConfigDBHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class CallLogConfigData holds the configuration data for call logs.
 */

public class CallLogConfigData {

  /**
   * The default constantsInstance.
   */
  private DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
  /**
   * The call log config data which holds configuration data for call logs, from JSON.
   */
  private String callLogConfigData;

  /**
   * The call log web layout taken from the configuration data JSON.
   */
  private String callLogWebLayout;
  /**
   * The call log constants instance that receives the parsed configuration values.
   */
  CallLogConstants callLogConstants = CallLogConstants.getCallLogConstantsInstance();
  /**
   * Each new instance overwrites the home page views on the shared singleton with these three
   * fixed labels.
   */
  public CallLogConfigData() {
    List<String> homeSpinnerValues = new ArrayList<String>();
    homeSpinnerValues.add("Show All");
    homeSpinnerValues.add("By Type");
    homeSpinnerValues.add("By Tags");
    callLogConstants.setHomePageViews(homeSpinnerValues);
  }

  /**
   * To get the call log configuration data from DB or JSON.
   *
   * @return the call log configuration data from JSON
   */
  public String getCallLogConfigData(Context context) {

    // Loading runs only while nothing is cached. A null result leaves the cache empty, so the next
    // call tries the database and the remote source again.
    if (callLogConfigData == null) {
      String configData = null;
      ActivityConfigDBHandler activityConfigDBHandler = new ActivityConfigDBHandler();
      String firmId = defaultConstants.getFirmId();
      // Without a firm id the stored copy is never read or written, so every load falls through to
      // the remote request. A non-numeric firm id makes Long.parseLong throw.
      if (null != firmId) {
        configData =
                activityConfigDBHandler.getDataByObjectIdFirmId(AppConstants.ACTIVITY_CALLLOG, Long.parseLong(firmId),
                        "config_data");
      }
      // The remote request is reached only when the database has no config_data for this activity
      // and firm.
      if (configData == null) {
        int num = 0;
        // Ask the global config up to 3 times. Keep retrying while the reply is null or is the
        // "Settings Updated" marker. If all 3 tries fail, configData ends up null.
        while ((configData == null || "Settings Updated"
                .equals(configData))
                && num < 3) {
          // get the All the Activity in configuration data.
          configData = VelvizaGlobalConfigData.velvizaGlobalConfigData
                  .getAllActivity(context,null, false, AppConstants.ACTIVITY_CALLLOG,"getCallLogConfigData");
          num++;
        }
        // If all three replies were the marker, it is dropped here so it is neither stored nor
        // parsed as JSON.
        if ("Settings Updated".equals(configData)) {
          configData = null;
        }
        // A blank reply is not persisted, but it is still cached below and handed to the parser.
        if (null != configData && !"".equals(configData.trim()) && null != firmId) {
          ContentValues activityConfigData = new ContentValues();
          activityConfigData.put("config_data", configData);
          // The update comes first; zero affected rows means no row exists yet for this activity
          // and firm, so one is inserted.
          int noOfRows =
                  activityConfigDBHandler.updateConfigData(AppConstants.ACTIVITY_CALLLOG, Long.parseLong(firmId),
                          activityConfigData);
          if (noOfRows == 0) {
            activityConfigDBHandler.setConfigData(
                    AppConstants.ACTIVITY_CALLLOG, Long.parseLong(firmId), configData);
          }
        }
      }
      // The raw string is cached before parsing, so a parse failure still leaves it cached and
      // later calls will not reparse it.
      setCallLogConfigData(configData);
      setCallLogConfigDataValues(configData);
    }
    return callLogConfigData;
  }

  /**
   * To set current call log configuration data json string.
   *
   * @param callLogConfigData the call log configuration data json string.
   */
  public void setCallLogConfigData(String callLogConfigData) {
    this.callLogConfigData = callLogConfigData;
  }

  /**
   * To set callLog configuration WebLayout from configuration data json.
   *
   * @param callLogWebLayout from the call log configuration json object.
   */
  private void setCallLogWebLayout(String callLogWebLayout) {
    this.callLogWebLayout = callLogWebLayout;
  }

  /**
   * To get current CallLog configuration WebLayout from Json.
   *
   * @return the CallLog configuration WebLayout.
   */
  public String getCallLogWebLayout(Context context) {
    // The load runs only while the layout is null. If the config has no usable webLayout, it stays
    // null, and later calls just return the cached data without setting it.
    if (callLogWebLayout == null) {
      getCallLogConfigData(context);

    }
    return callLogWebLayout;
  }

  /**
   * To parse and set the configuration data from Json string to Object.
   *
   */
  public void setCallLogConfigDataValues(String configData) {
    // Null input changes nothing, and the singleton keeps whatever lists it already holds.
    if (configData != null) {
    	CallLogConstants callLogConstants = CallLogConstants.getCallLogConstantsInstance();
    	try {
        // Malformed or blank JSON throws here and lands in the catch below. Lists set before a
        // failure stay in the singleton.
        JSONObject configDataJsonObject = new JSONObject(configData);
        String webLayout = configDataJsonObject.optString("webLayout");
        // optString gives an empty string for a missing key, so only a non-empty value replaces
        // the stored layout.
        if (!"".equals(webLayout)) {
          setCallLogWebLayout(webLayout);
        }


        // Each array is handled only when its key is present; an absent key leaves the singleton's
        // earlier list for it unchanged.
        JSONArray callTypes =  configDataJsonObject.optJSONArray("types");
        
        if(null != callTypes){
        	 List<DropDown> callTypeEnableList = new ArrayList<DropDown>();
             List<DropDown> callTypeList = new ArrayList<DropDown>();
        	for(int callTypeCount =0; callTypeCount< callTypes.length(); callTypeCount++){
        		
        		// Unlike the later arrays, getJSONObject throws on a non-object entry, which
        		// aborts this loop and all remaining sections.
        		JSONObject callType = callTypes.getJSONObject(callTypeCount);
        		// There is no default here, so a type without isEnabled reads as an empty string
        		// and ends up disabled. Disposition codes, sentiments and connection statuses
        		// default to enabled instead.
        		String isEnabled = callType.optString("isEnabled");
        		DropDown callTypeValue = new DropDown();
        		
        		callTypeValue.setId(callType.optString("typeId"));
        		callTypeValue.setType(callType.optString("typeName"));
        		callTypeValue.setName(callType.optString("description"));
        		// Only the exact string "Y" enables an entry; "y" or "true" leave it disabled.
        		callTypeValue.setEnabled("Y".equals(isEnabled)? true : false);
        		callTypeList.add(callTypeValue);
        		// The same DropDown object goes into both lists, so a change made through one list
        		// shows in the other.
        		if("Y".equals(isEnabled)) {
        			callTypeEnableList.add(callTypeValue);
				}
        		
        	}
        	callLogConstants.setCallTypeList(callTypeList);
        	callLogConstants.setCallTypeList(callTypeEnableList);
        }
        
        JSONArray dispositionCodes =  configDataJsonObject.optJSONArray("dispositionCodes");
        
        if(null != dispositionCodes){
        	List<DropDown> dispositionCodeEnableList = new ArrayList<DropDown>();
            List<DropDown> dispositionCodeList = new ArrayList<DropDown>();
        	for(int typeCount =0; typeCount< dispositionCodes.length(); typeCount++){
        		
        		// optJSONObject returns null for a non-object entry, which is skipped. For
        		// example, [{"id":"1"}, "x"] yields one enabled code.
        		JSONObject dispositionCode = dispositionCodes.optJSONObject(typeCount);
        		if(null != dispositionCode) {
            		// A missing isEnabled defaults to "Y", so the entry lands in both lists.
            		String isEnabled = dispositionCode.optString("isEnabled", "Y");
            		DropDown dispositionCodeValue = new DropDown();
            		dispositionCodeValue.setId(dispositionCode.optString("id"));
            		String dispositionName = dispositionCode.optString("name");
            		dispositionCodeValue.setName(dispositionName);
            		dispositionCodeValue.setEnabled("Y".equals(isEnabled)? true : false);
            		dispositionCodeList.add(dispositionCodeValue);
            		if("Y".equals(isEnabled)) {
            			dispositionCodeEnableList.add(dispositionCodeValue);
    				}
            		
        		}
        		
        	}
        	// The enabled subset and the full list are stored separately; each keeps the JSON
        	// order.
        	callLogConstants.setDispositionListEnable(dispositionCodeEnableList);
        	callLogConstants.setDispositionList(dispositionCodeList);
        }
        
        JSONArray sentiments =  configDataJsonObject.optJSONArray("sentiments");
        
        if(null != sentiments){
        	 List<DropDown> sentimentCodeEnableList = new ArrayList<DropDown>();
             List<DropDown> sentiment = new ArrayList<DropDown>();
        	for(int typeCount =0; typeCount< sentiments.length(); typeCount++){
        		
        		JSONObject sentimentCode = sentiments.optJSONObject(typeCount);
        		if(null != sentimentCode) {
            		String isEnabled = sentimentCode.optString("isEnabled", "Y");
            		DropDown sentimentCodeValue = new DropDown();
            		sentimentCodeValue.setId(sentimentCode.optString("id"));
            		// Sentiment display text comes from the "meaning" field, not from "name".
            		sentimentCodeValue.setName(sentimentCode.optString("meaning"));
            		sentimentCodeValue.setEnabled("Y".equals(isEnabled)? true : false);
            		sentiment.add(sentimentCodeValue);
            		if("Y".equals(isEnabled)) {
            			sentimentCodeEnableList.add(sentimentCodeValue);
    				}
            		
        		}
        	}
        	callLogConstants.setSentimentListEnable(sentimentCodeEnableList);
        	callLogConstants.setSentiment(sentiment);
        }
        JSONArray connectionStatuses =  configDataJsonObject.optJSONArray("connectionStatuses");
        
        if(null != connectionStatuses){
        	 List<DropDown> connectionCodeEnableList = new ArrayList<DropDown>();
             List<DropDown> connectionStatus = new ArrayList<DropDown>();
        	for(int typeCount =0; typeCount< connectionStatuses.length(); typeCount++){
        		
        		JSONObject connectionStatusCode = connectionStatuses.optJSONObject(typeCount);
        		if(null != connectionStatusCode) {
            		String isEnabled = connectionStatusCode.optString("isEnabled", "Y");
            		DropDown connectionStatusValue = new DropDown();
            		connectionStatusValue.setId(connectionStatusCode.optString("id"));
            		connectionStatusValue.setName(connectionStatusCode.optString("meaning"));
            		// The "meaning" text fills both the display name and the type code.
            		connectionStatusValue.setTypeCode(connectionStatusCode.optString("meaning"));
            		connectionStatusValue.setEnabled("Y".equals(isEnabled)? true : false);
            		connectionStatus.add(connectionStatusValue);
            		if("Y".equals(isEnabled)) {
            			connectionCodeEnableList.add(connectionStatusValue);
    				}
            		
        		}
        		
        	}
        	callLogConstants.setConnectionListEnable(connectionCodeEnableList);
        	callLogConstants.setConnectionList(connectionStatus);
        }
        

      } catch (Exception ex) {
        // The exception is only logged with its message; the caller gets no sign of failure and
        // still receives the cached string.
        Log.d("callLogConfigData", "setCallLogConfigData" + ex.getMessage());
      }
    }
  }
}
