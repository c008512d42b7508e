/*
 * Caches configuration JSON per object id for objects whose config comes through the cases config
 * source. getConfigData checks the in-memory map, then the local table, then fetches through
 * VelvizaGlobalConfigData. It saves fetched data and refreshes the list sort columns before
 * parsing. getUpdatedConfig sends an asynchronous request whose tag carries the object id;
 * onHttpResponse reads the id back, stores the response in the table and map, and parses again.
 * setCasesConfigDataValues is the shared parse step that fills webLayoutMap for getWebLayout.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.cases.CaseConstants;
import com.velviza.cases.CasesListSortHelper;
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HttpRequestType;

import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtendedAppConfigData implements OnHttpResponse {

	/**
	 * Holds the config of whichever object id was handled last; every lookup or parse overwrites
	 * it.
	 */
	private String configData;
	private String webLayout;
	private Context extendedContext;
	/**
	 * Both maps are keyed by object id.
	 */
	private Map<Long, String> configMap = new LinkedHashMap<>();
	private Map<Long, String> webLayoutMap = new LinkedHashMap<>();
	private final DefaultConstants defaultConstants = DefaultConstants
			.getDefaultConstantsInstance();

	ExtendedAppConfigData() {
	}

	public String getConfigData(Context context, long objectId) {

		configData = configMap.get(objectId);

		if (configData == null) {
			ConfigDBHandler dbHandler = new ConfigDBHandler();
			String firmId = defaultConstants.getFirmId();
			configData = null;
			if (firmId != null) {
				configData = dbHandler.getDataByObjectIdFirmId(objectId,
						Long.parseLong(firmId), "config_data");
			}

			if (configData == null) {
				// i runs 0, 1, 2 and the break fires at 2, giving at most three fetches while the
				// result is null or "Settings Updated".
				for (int i = 0; configData == null
						|| "Settings Updated".equals(configData.toString()); i++) {
					configData = VelvizaGlobalConfigData.velvizaGlobalConfigData
							.getAllCasesConfigData(context, null, true,
									objectId);
					if (i >= 2) {
						break;
					}
				}

				if (configData != null && !"".equals(configData)
						&& firmId != null) {
					ContentValues values = new ContentValues();
					values.put("config_data", configData);
					long rowsUpated = 0;
					rowsUpated = dbHandler.updateConfigData(objectId,
							Long.parseLong(firmId), values);
					if (rowsUpated == 0) {
						dbHandler.setConfigData(objectId,
								Long.parseLong(firmId), configData);
					}
					// Clear the cases list sort items and apply the new
					// sort items
					CasesListSortHelper casesListSortHelper = new CasesListSortHelper(
							context);
					casesListSortHelper.updateSortColumns(configData, objectId);
				}

			}

			setCaseConfigData(configData);
			setCasesConfigDataValues(context, configData, objectId);
			// A null result is also put in the map, and a later get returns null again, so the
			// next call retries the load.
			configMap.put(objectId, configData);
		}
		return configData;
	}

	public void setCaseConfigData(String configData) {
		this.configData = configData;
	}

	/**
	 * The context is kept for the callback's parse. The tag "getExtendedConfig_" plus the id is
	 * how the id reaches onHttpResponse.
	 */
	public void getUpdatedConfig(long objectId, Context context) {
		this.extendedContext = context;
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);

		ConnectionList postParamsList = new ConnectionList();
		postParamsList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.sessionKey));
		postParamsList.add(new VelvizaNameValuePair("objectId", String
				.valueOf(objectId)));

		appCommonUtil.callApiWithoutProgress(context,
				"dao/v6/cases?a=getConfigData", postParamsList,
				HttpRequestType.POST, "getExtendedConfig_" + objectId, this);
	}

	@Override
	public void onHttpResponse(String jsonResponse, String tagValue)
			throws JSONException, ParseException {
		if (tagValue.contains("getExtendedConfig")) {
			ConfigDBHandler configDBHandler = new ConfigDBHandler();
			String firmIdStr = defaultConstants.getFirmId();
			// The second piece after splitting on "_" is the object id; for example
			// "getExtendedConfig_42" gives "42".
			String objectId = tagValue.split("_")[1];
			if (jsonResponse != null && !"".equals(jsonResponse)
					&& firmIdStr != null && objectId != null
					&& !"".equals(objectId)) {
				ContentValues values = new ContentValues();
				values.put("config_data", jsonResponse);
				long rowsUpated = 0;
				rowsUpated = configDBHandler.updateConfigData(
						Long.parseLong(objectId), Long.parseLong(firmIdStr),
						values);
				if (rowsUpated == 0) {
					configDBHandler.setConfigData(Long.parseLong(objectId),
							Long.parseLong(firmIdStr), jsonResponse);
				}
				configMap.put(Long.parseLong(objectId), jsonResponse);
				setCasesConfigDataValues(extendedContext, jsonResponse,
						Long.parseLong(objectId));
			}
		}

	}

	/**
	 * A load runs only when no layout is stored for this id; the load fills webLayoutMap through
	 * setCasesConfigDataValues.
	 */
	public String getWebLayout(Context context, long objectId) {
		webLayout = webLayoutMap.get(objectId);
		if (webLayout == null) {
			getConfigData(context, objectId);
		}
		return webLayout;
	}

	/**
	 * Hands the config to casesConfigData first. Then it records "webLayout" ("" when missing) for
	 * the id and sets the manage privilege from the CREATE privilege check.
	 */
	public void setCasesConfigDataValues(Context context, String configData,
			long objectId) {
		if (configData != null) {
			this.configData = configData;
			VelvizaGlobalConfigData.casesConfigData.setCasesConfigDataValues(context, configData, objectId);
			try {
				JSONObject casesJsonObject = new JSONObject(configData);
				webLayout = casesJsonObject.optString("webLayout");
				webLayoutMap.put(objectId, webLayout);
				CaseConstants.getInstance(objectId).setHasManagePrivilege(AppUtil.checkPrivilege(objectId, "CREATE"));
			} catch (JSONException e) {
				Log.d("CaseConfigData", "setCaseConfigDataValues : " + e.getLocalizedMessage());
			}
		}
	}

}
