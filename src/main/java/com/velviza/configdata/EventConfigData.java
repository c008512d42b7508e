package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.activities.event.EventConstants;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppConstants;
import com.velviza.dbhelper.ActivityConfigDBHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * EventConfigData class is used to set the values from the config_data and from
 * config_data it is also used to set the values in event constants class. If we
 * want any EventConstants variable to be used through out the phone. We should
 * set those variable values in setEventConfigDataValues() using json object.
 * 
 */
public class EventConfigData {

	private String eventConfigData;
	private DefaultConstants defaultConstants;
	private String eventWebLayout;

	/**
	 * The home page view list is set on the shared EventConstants every time an instance is built.
	 */
	public EventConfigData() {
		EventConstants eventConstants = EventConstants
				.getEventConstantsInstance();
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		List<String> homePageViews = new ArrayList<String>();
		homePageViews.add("My Events");
		homePageViews.add("My Employee's Events");
		homePageViews.add("By Team");
		homePageViews.add("By Status");
		homePageViews.add("By Tags");
		eventConstants.setHomePageViews(homePageViews);
	}

	/**
	 * Return the event config data. It is taken from the config_data column
	 * for the event objectId and firmId in the database, else from the global
	 * config data, in which case the local db is updated.
	 * 
	 * @param responseContext
	 *            - To get the response context
	 * @return returns config data string
	 */
	public String getEventConfigData(final Context responseContext) {

		// Loads only once per instance. A non-null value, even an empty one, is never reloaded.
		if (eventConfigData == null) {
			// Retrieve the configData from db for the corresponding objectId and firmId.
			ActivityConfigDBHandler configDBHandler = new ActivityConfigDBHandler();
			String firmId = defaultConstants.getFirmId();
			if (firmId != null) {
				eventConfigData = configDBHandler
						.getDataByObjectIdFirmId(AppConstants.ACTIVITY_EVENT,
								Long.parseLong(firmId), "config_data");
			}
			// If the config data is unavailable in db for the corresponding
			// objectId and firmId, take it from the global config data
			// (up to 3 attempts).
			if (eventConfigData == null) {
				int count = 0;
				// "Settings Updated" is treated like no data and triggers another attempt. It is
				// discarded if the third attempt also returns it.
				while ((eventConfigData == null || "Settings Updated"
						.equals(eventConfigData)) && count < 3) {

					eventConfigData = VelvizaGlobalConfigData.velvizaGlobalConfigData
							.getAllActivity(
									responseContext, null, false,
									AppConstants.ACTIVITY_EVENT,
									"getEventConfigData");
					count++;
				}
				if ("Settings Updated".equals(eventConfigData)) {
					eventConfigData = null;
				}
				// If the config data is successfully retrieved - insert into
				// db for the corresponding objectId and firmId

				if (eventConfigData != null
						&& !"".equals(eventConfigData.trim())
						&& firmId != null) {
					ContentValues values = new ContentValues();
					values.put("config_data", eventConfigData);
					int storageCount = configDBHandler.updateConfigData(
							AppConstants.ACTIVITY_EVENT,
							Long.parseLong(firmId), values);
					// Zero updated rows means no row exists yet, so one is inserted.
					if (storageCount == 0) {
						configDBHandler.setConfigData(
								AppConstants.ACTIVITY_EVENT,
								Long.parseLong(firmId), eventConfigData);
					}
				}
			}
			setEventConfigData(eventConfigData);
			setEventConfigDataValues(eventConfigData);
		}
		return eventConfigData;
	}

	/**
	 * Sets the event config_data string in json format
	 * 
	 * @param configData
	 *            - Contains value of event config data
	 */
	public void setEventConfigData(String configData) {
		this.eventConfigData = configData;
	}

	private void setEventWebLayout(String webLayout) {
		eventWebLayout = webLayout;
	}

	/**
	 * Return the webLayout if present, else load the config data first
	 * 
	 * @param responseContext
	 *            Context to show progress dialog
	 * @return returns event weblayout string
	 */
	public String getEventWebLayout(Context responseContext) {
		/*
		 * Load the config data, which sets the webLayout, if not yet present
		 */
		if (eventWebLayout == null) {
			// If the config was already loaded without a webLayout, nothing is reloaded and the
			// result stays null.
			getEventConfigData(responseContext);
		}
		return eventWebLayout;
	}

	/**
	 * Divide the configData into individual component and set the values for
	 * individual components
	 * 
	 * @param configdata - event config data in json format
	 */
	public void setEventConfigDataValues(String configdata) {

		if (configdata != null) {
			try {
				JSONObject configObj = new JSONObject(configdata);
				String response = configObj.optString("webLayout");
				// An absent or empty webLayout leaves the previous layout in place.
				if (!"".equals(response)) {
					setEventWebLayout(response);
				}
			} catch (Exception exception) {
				Log.d("TaskConfigData",
						"setEventConfigData" + exception.getMessage());
			}
		}

	}

}
