/*
 * Loads the activity configuration JSON and the activity tags JSON for the current firm and caches
 * both in fields. Each getter first reads the local config table and, failing that, asks
 * VelvizaGlobalConfigData up to three times. It then parses the JSON into DefaultConstants:
 * priority, status and category dropdown lists, an employees map, a default work shift and an
 * auto-copy flag. getActivityConfigData is the main entry point: it stores its result through
 * setActivityConfigData, whose parse step calls getActitvityTagsData when isCall is true, and that
 * method parses tags through setActivityTagsData. Tags can also arrive through onHttpResponse
 * under the "getTags_6" reference, because this object is handed to the tags request as its
 * response listener. The context given to either getter is kept in a field and reused for the tags
 * fetch.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;

import com.velviza.apphelper.Employee;
import com.velviza.apphelper.EmployeeWorkShift;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.dbhelper.ConfigDBHandler;
import com.google.gson.Gson;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class gets the config data for Activities app and Tags data.
 */
public class HomePageConfigData implements OnHttpResponse {

	/**
	 * Raw activity config JSON; null means not loaded yet, so the getter goes to the database and
	 * then the server, while any other value is returned as cached.
	 */
	private String activityConfigData;
	/**
	 * Raw tags JSON, expected to be an array string; null means not loaded yet, following the same
	 * rule as the config field.
	 */
	private String activityTagsData;
	/**
	 * Revision value that is only held here through its getter and setter; it starts at 0.
	 */
	private Long activityConfigRev = 0L;
	/**
	 * Created lazily by either getter; getActitvityTagsData reuses an instance already made by
	 * getActivityConfigData.
	 */
	ConfigDBHandler configDbHandler = null;
	/**
	 * Re-read from DefaultConstants on each load and parsed with Long.parseLong as a database key,
	 * so it must hold a numeric string when not null.
	 */
	String firmId = null;
	DefaultConstants defaultConstants = DefaultConstants
			.getDefaultConstantsInstance();
	/**
	 * Saved by each getter so that setActivityConfigDataValues can pass a context to the tags
	 * fetch it triggers.
	 */
	private Context homePageContext;
	private MessageLogger logger = MessageLogger.getLoggerInstance();

	/**
	 * Package-private constructor, so instances are created only from within this package.
	 */
	HomePageConfigData() {

	}

	/**
	 * This method retrieves the activity config data from the database, if not
	 * present then makes the http call to get the data.
	 * 
	 * @param homePageContext
	 * @return activityConfigData - activity config data.
	 */
	public String getActivityConfigData(Context homePageContext) {
		this.homePageContext = homePageContext;
		// Loads only once per instance: while the field is non-null, later calls return the cached
		// string without consulting the database or the firm id again.
		if (activityConfigData == null) {
			configDbHandler = new ConfigDBHandler();
			firmId = defaultConstants.getFirmId();
			// Without a firm id the database lookup is skipped and the server is asked directly,
			// but the reply is then not saved, because saving also requires the firm id.
			if (firmId != null) {
				activityConfigData = configDbHandler.getDataByObjectIdFirmId(
						AppConstants.OBJECT_ACTIVITIES,
						Long.parseLong(firmId), "config_data");
			}

			if (activityConfigData == null) {
				// Allows at most three server calls and stops early once the reply is neither null
				// nor "Settings Updated"; for example, two "Settings Updated" replies followed by
				// JSON use all three calls and keep the JSON.
				int i = 0;
				while ((activityConfigData == null || "Settings Updated"
						.equals(activityConfigData)) && i < 3) {
					activityConfigData = VelvizaGlobalConfigData.velvizaGlobalConfigData
							.getActivityConfigData(homePageContext, null, true);
					i++;
				}

				if ("Settings Updated".equals(activityConfigData)) {
					activityConfigData = null;
				}

				// Blank replies are not cached, so the next call retries the server. A "Settings
				// Updated" reply that survives all retries is dropped and not stored.
				if (activityConfigData != null &&
						!"".equals(activityConfigData.trim())
						&& firmId != null) {
					ContentValues configColumn = new ContentValues();
					configColumn.put("config_data", activityConfigData);
					// updateConfigData returns the number of rows changed; zero means no row
					// exists yet for this object and firm, so a new row is inserted with the data
					// instead.
					if (configDbHandler.updateConfigData(
							AppConstants.OBJECT_ACTIVITIES,
							Long.parseLong(firmId), configColumn) == 0) {
						configDbHandler.setConfigData(
								AppConstants.OBJECT_ACTIVITIES,
								Long.parseLong(firmId),
								activityConfigData);
					}
				}
			}
			// Runs for database and server results alike so that DefaultConstants is always filled
			// from the loaded JSON; passing true also loads the tags, while a null value skips all
			// parsing.
			setActivityConfigData(activityConfigData, true);
		}
		return activityConfigData;
	}

	/**
	 * This method retrieves the activity tags data from the database, if not
	 * present then makes the http call to get the data.
	 * 
	 * @param homePageContext
	 * @return activityTagsData - Tags config data.
	 */
	public String getActitvityTagsData(Context homePageContext) {
		this.homePageContext = homePageContext;
		// Needed when tags are requested before getActivityConfigData has ever created the
		// handler.
		if (configDbHandler == null) {
			configDbHandler = new ConfigDBHandler();
		}
		if (activityTagsData == null) {
			firmId = defaultConstants.getFirmId();
			if (firmId != null) {
				// Tags live in the label_data column of the same object and firm row that holds
				// config_data.
				activityTagsData = configDbHandler.getDataByObjectIdFirmId(
						AppConstants.OBJECT_ACTIVITIES,
						Long.parseLong(firmId), "label_data");
			}
			if (activityTagsData == null) {
				int i = 0;
				while ((activityTagsData == null || "Settings Updated"
						.equals(activityTagsData)) && i < 3) {
					// This object is passed as the response listener; its onHttpResponse stores
					// and parses tags that arrive under the "getTags_6" reference.
					activityTagsData = VelvizaGlobalConfigData.velvizaGlobalConfigData
							.getActivitiesTagsList(homePageContext, true, this);
					i++;
				}

				// Only an update is attempted, with no insert fallback: if no row exists for this
				// firm, the tags are not written to the database.
				if (activityTagsData != null &&
						!"".equals(activityTagsData.trim())
						&& !"Settings Updated".equals(activityTagsData)
						&& firmId != null) {
					ContentValues configTagColumn = new ContentValues();
					configTagColumn.put("label_data", activityTagsData);
					configDbHandler.updateConfigData(
							AppConstants.OBJECT_ACTIVITIES,
							Long.parseLong(firmId), configTagColumn);
				}
			}
			// A null value is stored as it is and parsing is skipped, so the next call tries the
			// database and server again.
			setActivityTagsData(activityTagsData);
		}
		return activityTagsData;
	}

	/**
	 * This method sets the activity config data and, if isCall is set, gets the
	 * tags list from the database, making the http call if not available.
	 * 
	 * @param activityConfigData
	 */
	public void setActivityConfigData(String activityConfigData, boolean isCall) {

		// The JSON is parsed before the field is assigned; with isCall set, that parse also
		// triggers the tags getter, which reads homePageContext.
		setActivityConfigDataValues(activityConfigData, isCall);
		this.activityConfigData = activityConfigData;
	}

	/**
	 * This method sets the activity tags data.
	 * 
	 * @param activityTagsData
	 */
	public void setActivityTagsData(String activityTagsData) {

		// The tag JSON is parsed first, then the raw string is cached.
		setActivityTagDataValues(activityTagsData);
		this.activityTagsData = activityTagsData;
	}

	public Long getActivityConfigRev() {
		return activityConfigRev;
	}

	public void setActivityConfigRev(Long activityConfigRev) {
		this.activityConfigRev = activityConfigRev;
	}

	/**
	 * This method sets the activity default config data like priorities,
	 * status, categories and employees.
	 * 
	 * @param activityConfigData
	 */
	public void setActivityConfigDataValues(String activityConfigData,
			boolean isCall) {

		// A null input leaves every DefaultConstants value untouched and skips the tags fetch.
		if (activityConfigData != null) {
			try {
				JSONObject activityObjConfigData = new JSONObject(
						activityConfigData);
				JSONArray priorityArray = null;
				JSONArray allStatuses = null;
				JSONArray statusArray = null;
				JSONArray categoriesArray = null;
				JSONArray allCategories = null;
				JSONArray allPriorities = null;
				JSONArray employeesArray = null;
				JSONObject currentEmpShift = null;

				// Each section is optional: a missing key leaves the earlier DefaultConstants
				// value for that section in place.
				if (activityObjConfigData.has("priorities")) {
					priorityArray = activityObjConfigData
							.getJSONArray("priorities");
				}

				if (priorityArray != null) {

					List<DropDown> enabledPriorityList = new ArrayList<DropDown>();
					// Every priority is kept with no disabled check; any missing field becomes an
					// empty string.
					for (int i = 0; i < priorityArray.length(); i++) {
						JSONObject temp = priorityArray.getJSONObject(i);
						DropDown priority = new DropDown();
						priority.setId(temp.has("lookupId") ? temp
								.getString("lookupId") : "");
						priority.setTypeCode(temp.has("lookupCode") ? temp
								.getString("lookupCode") : "");
						priority.setName(temp.has("meaning") ? temp
								.getString("meaning") : "");
						enabledPriorityList.add(priority);
					}
					defaultConstants.setPrioritiesEnabled(enabledPriorityList);
				}

				if (activityObjConfigData.has("statuses")) {
					statusArray = activityObjConfigData.getJSONArray("statuses");
				}
				if (statusArray != null) {
					List<DropDown> enabledStatusList = new ArrayList<DropDown>();
					for (int i = 0; i < statusArray.length(); i++) {
						JSONObject temp = statusArray.getJSONObject(i);
						DropDown status = new DropDown();
						status.setId(temp.has("lookupId") ? temp
								.getString("lookupId") : "");
						status.setTypeCode(temp.has("lookupCode") ? temp
								.getString("lookupCode") : "");
						status.setName(temp.has("meaning") ? temp
								.getString("meaning") : "");
						
						String disabled = temp.has("disabled") ? temp
								.getString("disabled") : "";
						// Statuses whose disabled flag is "Y" in any case are left out; a missing
						// flag counts as enabled.
						if(!"Y".equalsIgnoreCase(disabled)){
							enabledStatusList.add(status);
						}
					}
					defaultConstants.setStatusEnabled(enabledStatusList);
				}
				if (activityObjConfigData.has("categories")) {
					categoriesArray = activityObjConfigData
							.getJSONArray("categories");
				}
				if (categoriesArray != null) {
					List<DropDown> enabledCategories = new ArrayList<DropDown>();
					for (int i = 0; i < categoriesArray.length(); i++) {
						JSONObject temp = categoriesArray.getJSONObject(i);
						DropDown category = new DropDown();
						category.setId(temp.has("activityCategoryId") ? temp
								.getString("activityCategoryId") : "");
						category.setName(temp.has("categoryName") ? temp
								.getString("categoryName") : "");
						// A category must carry an explicit enabled "Y" in any case; a missing
						// flag falls back to "N", so {"categoryName":"X"} is excluded.
						if ("Y".equalsIgnoreCase(temp
								.has("enabled") ? temp.getString("enabled")
								: "N")) {
							enabledCategories.add(category);
						}
						
					}
					defaultConstants.setCategoriesEnabled(enabledCategories);
				}
				if (activityObjConfigData.has("allCategories")) {
					allCategories = activityObjConfigData
							.getJSONArray("allCategories");
				}
				if (allCategories != null) {
					List<DropDown> allCategoryList = new ArrayList<DropDown>();
					for (int i = 0; i < allCategories.length(); i++) {
						JSONObject temp = allCategories.getJSONObject(i);
						DropDown category = new DropDown();
						category.setId(temp.has("activityCategoryId") ? temp
								.getString("activityCategoryId") : "");
						category.setName(temp.has("categoryName") ? temp
								.getString("categoryName") : "");
						// Unlike the enabled list, every category is kept here with its flag, and
						// a missing flag defaults to enabled.
						category.setEnabled("Y".equalsIgnoreCase(temp
								.has("enabled") ? temp.getString("enabled")
								: "Y"));
						allCategoryList.add(category);
					}
					defaultConstants.setCategoryList(allCategoryList);
				}
				if (activityObjConfigData.has("allStatuses")) {
					allStatuses = activityObjConfigData
							.getJSONArray("allStatuses");
				}
				if (allStatuses != null) {
					List<DropDown> enabledAllStatusList = new ArrayList<DropDown>();
					for (int i = 0; i < allStatuses.length(); i++) {
						JSONObject temp = allStatuses.getJSONObject(i);
						DropDown status = new DropDown();
						status.setId(temp.has("lookupId") ? temp
								.getString("lookupId") : "");
						status.setTypeCode(temp.has("lookupCode") ? temp
								.getString("lookupCode") : "");
						status.setName(temp.has("meaning") ? temp
								.getString("meaning") : "");

						String disabled = temp.has("disabled") ? temp
							.getString("disabled") : "N";
					// Enabled is true only when disabled is "N" in any case, and a missing flag
					// defaults to "N"; for example, disabled "Y" or "" gives false.
					status.setEnabled("N".equalsIgnoreCase(disabled));
						
						enabledAllStatusList.add(status);
					}
					defaultConstants.setStatusList(enabledAllStatusList);
				}

				if (activityObjConfigData.has("allPriorities")) {
					allPriorities = activityObjConfigData
							.getJSONArray("allPriorities");
				}
				if (allPriorities != null) {
					List<DropDown> allPriorityList = new ArrayList<DropDown>();
					for (int i = 0; i < allPriorities.length(); i++) {
						JSONObject temp = allPriorities.getJSONObject(i);
						DropDown priority = new DropDown();
						priority.setId(temp.has("lookupId") ? temp
								.getString("lookupId") : "");
						priority.setTypeCode(temp.has("lookupCode") ? temp
								.getString("lookupCode") : "");
						priority.setName(temp.has("meaning") ? temp
								.getString("meaning") : "");
						
						String disabled = temp.has("disabled") ? temp
								.getString("disabled") : "N";
						priority.setEnabled("N".equalsIgnoreCase(disabled));
						
						allPriorityList.add(priority);
					}
					defaultConstants.setPriorityList(allPriorityList);
				}

				Gson gson = new Gson();

				if (activityObjConfigData.has("allEmployees")) {
					employeesArray = activityObjConfigData
							.getJSONArray("allEmployees");
				}

				if (employeesArray != null) {
					Map<String, Employee> employeesMap = new HashMap<String, Employee>();
					for (int i = 0; i < employeesArray.length(); i++) {
						JSONObject temp = employeesArray.getJSONObject(i);
						// Gson maps the whole employee object; the map is keyed by employeeId,
						// blank ids are skipped, and a repeated id keeps the later entry.
						Employee employee = gson.fromJson(temp.toString(),
								Employee.class);
						String userId = temp.has("employeeId") ? temp
								.getString("employeeId") : "";

						if (!"".equals(userId.trim())) {
							employeesMap.put(userId, employee);
						}
					}
					defaultConstants.setEmployeesMap(employeesMap);
				}

				String currentEmpShiftString = null;
				// The value is read as a string and parsed again; org.json getString also turns a
				// nested object into its JSON text, so both forms are accepted.
				if (activityObjConfigData.has("workshift")) {
					currentEmpShiftString = activityObjConfigData
							.getString("workshift");
				}

				if (currentEmpShiftString != null) {
					currentEmpShift = new JSONObject(currentEmpShiftString);
					// The default shift is replaced only when the object has workShiftId;
					// otherwise the earlier default is kept.
					if (currentEmpShift.has("workShiftId")) {
						EmployeeWorkShift defaultUserShift = gson.fromJson(
								currentEmpShiftString, EmployeeWorkShift.class);
						defaultConstants.setDefaultWorkshift(defaultUserShift);
					}
				}
				
				// The null fallback means a missing key stores null rather than an empty string.
				String isAutoCopy = activityObjConfigData.optString("isAutoCopyEmailAddress",null);
				defaultConstants.setIsAutoCopyEmailAddress(isAutoCopy);

			} catch (JSONException e) {
				logger.log("HomePageConfigData", "setActivityConfigDataValues",
						e.getMessage());
			}
			// getActivityConfigData passes true; with false only the config values are refreshed.
			if (isCall) {
				// Returns immediately with the cached tags if they are already loaded.
				getActitvityTagsData(homePageContext);
			}

		}
	}

	/**
	 * This method sets the definite activity tags data to the default
	 * constants.
	 * 
	 * @param activityTagsString
	 */
	private void setActivityTagDataValues(String activityTagsString) {

		if (activityTagsString != null) {
			try {
				// Expects a top-level array; every entry is kept, and a missing labelId or name
				// becomes an empty string.
				JSONArray tagsArray = new JSONArray(activityTagsString);
				List<DropDown> enabledTagsList = new ArrayList<DropDown>();
				for (int t = 0; t < tagsArray.length(); t++) {
					JSONObject tagsTemp = tagsArray.getJSONObject(t);
					DropDown dropDownTags = new DropDown();
					dropDownTags.setId(tagsTemp.has("labelId") ? tagsTemp
							.getString("labelId") : "");
					dropDownTags.setName(tagsTemp.has("name") ? tagsTemp
							.getString("name") : "");
					enabledTagsList.add(dropDownTags);
				}
				defaultConstants.setActivitiesTagsList(enabledTagsList);
			} catch (JSONException e) {
				logger.log("HomePageTagsData", "setActivitiesTagsList",
						e.getMessage());
			}

		}
	}

	@Override
	public void onHttpResponse(String response, String callBackReferenceName)
			throws JSONException, ParseException {
		// A null or empty reply and any other reference name change nothing, but the progress
		// overlay is removed in every case.
		if (response != null && !"".equals(response)) {

			if ("getTags_6".equals(callBackReferenceName)) {

				// The reply is cached and parsed but not written to the database here.
				activityTagsData = response;
				setActivityTagsData(activityTagsData);

			}
		}
		ProgressOverlay.removeProgress();

	}

}
