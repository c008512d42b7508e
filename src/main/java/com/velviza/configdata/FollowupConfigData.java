/*
 * Loads the follow-up activity configuration and extracts its web layout. getFollowupConfigData
 * uses the cached string if present, then the activity config table for the firm, then up to three
 * fetches through VelvizaGlobalConfigData.getAllActivity, saving a fetched result to the table.
 * The constructor puts a fixed list of home page views into FollowupConstants each time an
 * instance is made.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.activities.followups.FollowupConstants;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppConstants;
import com.velviza.dbhelper.ActivityConfigDBHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FollowupConfigData {

	private String followupConfigData;
	private String followupWebLayout;
	private DefaultConstants defaultConstants = DefaultConstants
			.getDefaultConstantsInstance();

	/**
	 * The home page views are fixed strings and do not depend on the loaded config.
	 */
	public FollowupConfigData() {
		FollowupConstants followUpConstants = FollowupConstants
				.getFollowUpConstantsInstance();
		List<String> homePagesList = new ArrayList<String>();
		homePagesList.add("My Follow Ups");
		homePagesList.add("My Employee Follow Ups");
		homePagesList.add("Recently Completed Followups");
		homePagesList.add("By Apps");
		homePagesList.add("Call Log");
		followUpConstants.setHomePageViews(homePagesList);
	}

	public String getFollowupConfigData(final Context context) {
		if (followupConfigData == null) {
			String configData = null;
			ActivityConfigDBHandler configDBHandler = new ActivityConfigDBHandler();
			String firmIdStr = defaultConstants.getFirmId();
			if (firmIdStr != null) {
				configData = configDBHandler.getDataByObjectIdFirmId(
						AppConstants.ACTIVITY_FOLLOWUP,
						Long.parseLong(firmIdStr), "config_data");
			}
			if (configData == null) {
				// Up to three fetch attempts are made while the result is null or the "Settings
				// Updated" marker; the marker is then cleared so it is not saved.
				int i = 0;
				while (configData == null
						|| "Settings Updated".equals(configData.toString())) {
					configData = VelvizaGlobalConfigData.velvizaGlobalConfigData
							.getAllActivity(context, null, false,
									AppConstants.ACTIVITY_FOLLOWUP,
									"getFollowupConfigData");
					i++;
					if (i >= 3) {
						break;
					}
				}
				if ("Settings Updated".equals(configData)) {
					configData = null;
				}

				// Saves only non-blank results with a known firm id, updating an existing row and
				// inserting one when no row changed.
				if (configData != null && !"".equals(configData.trim())
						&& firmIdStr != null) {
					ContentValues values = new ContentValues();
					values.put("config_data", configData);
					long rowsUpated = 0;
					rowsUpated = configDBHandler.updateConfigData(
							AppConstants.ACTIVITY_FOLLOWUP,
							Long.parseLong(firmIdStr), values);
					if (rowsUpated == 0) {
						configDBHandler.setConfigData(
								AppConstants.ACTIVITY_FOLLOWUP,
								Long.parseLong(firmIdStr), configData);
					}

				}

			}
			// A null result stays cached as null, so the next call loads again.
			setFollowupConfigData(configData);
			setFollowupConfigDataValues(configData);
		}
		return followupConfigData;
	}

	public void setFollowupConfigData(String followupConfigData) {
		this.followupConfigData = followupConfigData;
	}

	private void setFollowupWebLayout(String followupWebLayout) {
		this.followupWebLayout = followupWebLayout;
	}

	/**
	 * A load runs only while the layout is null; with config already cached but no "webLayout" in
	 * it, null is returned.
	 */
	public String getFollowupWebLayout(final Context context) {
		if (followupWebLayout == null) {
			getFollowupConfigData(context);
		}
		return followupWebLayout;
	}

	public void setFollowupConfigDataValues(String configData) {
		if (configData != null) {

			try {
				JSONObject configJsonObject = new JSONObject(configData);
				String followupWebLayout = configJsonObject
						.optString("webLayout");
				// An empty "webLayout" leaves the previous layout in place.
				if (!"".equals(followupWebLayout)) {
					setFollowupWebLayout(followupWebLayout);
				}
			} catch (Exception e) {
				Log.d("FollowupConfigData", "setFollowupConfigData"
						+ e.getMessage());
			}

		}
	}

}
