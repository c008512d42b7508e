/*
 * Supplies the notes activity's configuration and applies it to the NoteConstants singleton.
 * getNoteConfigData caches the raw JSON in memory, falling back to the database and then to server
 * fetches. It then calls setNoteConfigDataValues, which fills the web layout, the delete flag and
 * the enabled home-page views. getNoteWebLayout triggers that load only while the layout is still
 * null.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.activities.notes.NoteConstants;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppConstants;
import com.velviza.dbhelper.ActivityConfigDBHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoteConfigData {

	private DefaultConstants defaultConstants = DefaultConstants
			.getDefaultConstantsInstance();

	private String noteConfigData, noteWeblayout;

	private NoteConstants noteConstants;

	/**
	 * The config is loaded from memory, then from the database for the firm, then from the server
	 * with up to three tries. Only a non-blank server result that is not the "Settings Updated"
	 * marker is written back to the database.
	 */
	public String getNoteConfigData(Context context) {

		// Once cached, the string is returned as is. A null result leaves the cache null, so the
		// next call tries the database and the server again.
		if (noteConfigData == null) {
			String configData = null;

			ActivityConfigDBHandler configDbHandler = new ActivityConfigDBHandler();

			String firmId = defaultConstants.getFirmId();
			if( firmId != null ){
				configData = configDbHandler
						.getDataByObjectIdFirmId(AppConstants.ACTIVITY_NOTE,
								Long.parseLong(firmId), "config_data");
			}

			if (configData == null) {
				int retryCount = 0;

				while ((configData == null || "Settings Updated".equals(configData)) && retryCount < 3) {

					// Each try asks for the note activity config by its callback name. The loop
					// stops early once a value other than null or the marker comes back.
					configData = VelvizaGlobalConfigData.velvizaGlobalConfigData.getAllActivity(
							context, null, false, AppConstants.ACTIVITY_NOTE,
							"getNoteConfigData");
					retryCount++;

				}

				// The blank check trims, so a whitespace-only reply is not persisted. It is still
				// cached and parsed below.
				if (configData != null && !"".equals(configData.trim())
						&& !"Settings Updated".equals(configData) && firmId != null) {

					ContentValues values = new ContentValues();
					values.put("config_data", configData);

					if (configDbHandler.updateConfigData(
							AppConstants.ACTIVITY_NOTE,Long.parseLong(firmId), values) == 0) {
						configDbHandler.setConfigData(
								AppConstants.ACTIVITY_NOTE,Long.parseLong(firmId), configData);
					}

				}

			}

			setNoteConfigData(configData);
			setNoteConfigDataValues(configData);

		}
		return noteConfigData;
	}

	public void setNoteConfigData(String noteConfigData) {
		this.noteConfigData = noteConfigData;
	}

	private void setNoteWebLayout(String noteWeblayout) {
		this.noteWeblayout = noteWeblayout;
	}
	
	public String getNoteWebLayout(Context context) {
		// A layout missing from an already cached config is not reloaded: getNoteConfigData
		// returns early and null is returned.
		if (this.noteWeblayout == null) {
			this.getNoteConfigData(context);
		}
		return noteWeblayout;
	}

	public void setNoteConfigDataValues(String noteConfigData) {
		if (noteConfigData != null) {
			NoteConstants noteConstantsInstance = NoteConstants.getNoteConstantsInstance();
			try {

				JSONObject configData = new JSONObject(noteConfigData);
				String webLayout = configData.optString("webLayout");
				
				if(!"".equals(webLayout)) {
					setNoteWebLayout(webLayout);
				}
				
				// Notes deletion is off ("N") unless the config enables it.
				String isDelNotesEnabled = configData.optString(
						"isDeleteNotesEnabled", "N");
				noteConstantsInstance.setDeleteNotes(isDelNotesEnabled);
				
				List<String> homePageViewList = new ArrayList<String>();
				
				JSONArray viewArray = configData.optJSONArray("viewSettings");
				
				if(viewArray != null && viewArray.length() > 0) {
					JSONObject viewsObject = null;
						for(int i=0; i< viewArray.length();i++) {
							viewsObject = viewArray.optJSONObject(i);
							// Null entries are skipped, and a view without an isEnabled key counts
							// as enabled.
							if(viewsObject != null && "Y".equals(viewsObject.optString("isEnabled","Y"))) {	
								homePageViewList.add(viewsObject.optString("name"));
							}
							
						}
				}
					// Always stored, so a config without viewSettings leaves an empty home-page
					// view list.
					noteConstantsInstance.setHomePageViews(homePageViewList);
			} catch (Exception e) {
				// Any parse error is only logged, and the settings after the failing step are not
				// applied.
				Log.d("NoteConfigData", "setNoteConfigData" + e.getMessage());
			}
		}

	}
}
