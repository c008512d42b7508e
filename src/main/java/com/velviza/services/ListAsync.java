/*
 * Fetches one page of list data from the server in the background, stores its records through
 * ObjectDBHelper and the given content URIs, and then passes the response Bundle back to the
 * ListService that started it. The Bundle carries the HTTP result, the list identifier and, for
 * most types, the server's record count. Calendar views replace their stored rows when the first
 * page arrives, and other types have stored rows trimmed against the server's total.
 */
package com.velviza.services;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.velviza.apputil.AppUtil;
import com.velviza.dbhelper.ObjectDBHelper;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class ListAsync extends AsyncTask<Void, Void, Bundle> {

	private final ListService serviceCallBack;
	private final Context context;
	private final Uri listUri;
	private final Uri detailUri;
	private final String tableName;
	private final String url;
	private final ConnectionList params;
	private final int startIndex;
	private final String listIdentifier;
	private final long objectId;
	private final String actType;

	ListAsync(final Context context, final ListService serviceCallBack,
			final Uri listUri, final Uri detailUri, final String tableName,
			final String url, final ConnectionList params,
			final int startIndex, final String listIdentifier,
			final long objectId, final String actType) {
		this.context = context;
		this.serviceCallBack = serviceCallBack;
		this.listUri = listUri;
		this.detailUri = detailUri;
		this.tableName = tableName;
		this.url = url;
		this.params = params;
		this.startIndex = startIndex;
		this.listIdentifier = listIdentifier;
		this.objectId = objectId;
		this.actType = actType;
	}

	@Override
	protected Bundle doInBackground(Void... params) {
		HttpRequest request = new HttpRequest();
		request.setUrl(url);
		request.setParam(this.params);
		request.setContext(context);
		Bundle bundle = HTTPHandler.execute(request);
		// The identifier is added before the status check, so callers can match even failed
		// responses to their list.
		bundle.putString("listIdentifierId", listIdentifier);
		int responseCode = bundle.getInt("response_code");
		if (responseCode == 200) {
			JSONArray jArray = null;
			String data = null;
			if (bundle.containsKey("data")) {
				data = bundle.getString("data");
			}
			JSONObject object;
			try {
				// Calendar data may be an object wrapping the array in a "data" string, or a bare
				// array.
				if ("CalendarView".equals(actType)) {
					if (data != null) {
						Object json = new JSONTokener(data).nextValue();
						if (json instanceof JSONObject) {
							object = new JSONObject(data);
							String apptData1 = object
									.optString("data");
							jArray = new JSONArray(apptData1);
						} else if (json instanceof JSONArray) {
							jArray = new JSONArray(data);
						}
						// The first page deletes all rows stored for this list identifier so
						// entries removed on the server disappear. Later pages append to what is
						// kept.
						if (startIndex == 0) {
							context.getContentResolver().delete(listUri,
									"list_identifier=?",
									new String[] { listIdentifier });
						}
						insertObjectsData(jArray, 0);
					}
				} else {
					object = new JSONObject(data);
					int countOfRecords = 0;
					if ("Document".equals(actType)) {
						// Each type reports its total under a different key. Others use
						// countOfRecords, and optInt gives 0 when the key is missing.
						countOfRecords = object.optInt("iTotalRecords");
					} else if ("Email".equals(actType)) {
						countOfRecords = object.optInt("emailCount");
					} else if ("Followups".equals(actType)) {
						bundle.putString("listIdentifierId",
								listIdentifier);
						countOfRecords = object
								.optInt("countOfRecords");
					} else {
						countOfRecords = object
								.optInt("countOfRecords");
					}
					bundle.putInt("countOfRecords",
							countOfRecords);
					// A payload carrying responseMessage or responseCode is taken as a server
					// error, so no rows are written, though the count is still returned.
					if (!object.has("responseMessage")
							&& !object.has("responseCode")) {
						JSONArray ja = AppUtil.getObjectArray(objectId, object,
								actType);
						insertObjectsData(ja, countOfRecords);
					}
				}
			} catch (JSONException e) {
				Log.d("ListAsync", e.getMessage());
			}

		}
		return bundle;
	}

	@Override
	protected void onPostExecute(Bundle bundle) {
		// Runs on the main thread, so the callback chain can update the UI.
		super.onPostExecute(bundle);
		if (serviceCallBack != null) {
			serviceCallBack.onAPICompleted(bundle);
		}
	}

	/**
	 * Does nothing for a null array. Otherwise it upserts rows at this task's startIndex, then
	 * calls deleteRecordsByCount with the total, which is 0 for calendar views.
	 */
	private void insertObjectsData(JSONArray arrayObject, int countOfRecords) {
		if (arrayObject != null) {
			ObjectDBHelper dbHelper = new ObjectDBHelper(context);
			String objectRefIdKey = AppUtil.getObjectRefIdKey(objectId, actType);
			dbHelper.insertOrUpdateObjectData(arrayObject, startIndex, objectId,
					objectRefIdKey, listIdentifier, listUri, detailUri, actType);
			dbHelper.deleteRecordsByCount(countOfRecords, tableName,
					listIdentifier, listUri);
		}
	}
}
