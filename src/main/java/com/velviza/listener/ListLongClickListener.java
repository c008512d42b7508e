package com.velviza.listener;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.velviza.apiservicelayer.APIService;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.contentproviders.ListHelper;
import com.velviza.common.ObjectList;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.interfaces.HomeViewsObject;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Long press on an object list row: offers to delete the record when the user may manage the
 * object, then reloads the list.
 */
public class ListLongClickListener implements AdapterView.OnItemLongClickListener, OnAlertResponse, OnHttpResponse {

	private final Context context;
	private final ObjectList objectList;
	private final RenderHelper renderHelper;
	private long objectId;
	private long objectRefId;
	private String listIdentifier;
	private boolean isSearch;
	private List<String> indexData;
	private AppCommonUtil commonUtil;

	public ListLongClickListener(Context context, Bundle getData, ObjectList objectList, RenderHelper renderHelper) {
		this.context = context;
		this.objectList = objectList;
		this.renderHelper = renderHelper;
		commonUtil = new AppCommonUtil(context);
		if (getData != null) {
			objectId = getData.getLong("objectId", 0);
			listIdentifier = getData.getString("listIdentifierId", null);
			isSearch = getData.getBoolean("isSearch", false);
			indexData = getData.getStringArrayList("indexData");
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the implemented objects can be deleted here, and only with the manage privilege.
		if (!commonUtil.implementedObjects.contains(objectId)) {
			return false;
		}
		HomeViewsObject homeViewsObject = new AppUtil(context).getHomeViewsInstance(objectId);
		if (homeViewsObject == null || !homeViewsObject.isHasManagePrivilege()) {
			return false;
		}
		objectRefId = getObjectRefId(position);
		if (objectRefId == 0) {
			return false;
		}
		new AlertDialogUtil().alertDialogBuilder(context, "Are you sure you want to delete this "
						+ renderHelper.getSingularAppName().toLowerCase() + "?", 2, this, "deleteObject", 1, null);
		return true;
	}

	/**
	 * Search rows come from the result list, the other rows from the cached list in list order.
	 */
	private long getObjectRefId(int position) {
		long refId = 0;
		String refIdKey = AppUtil.getObjectRefIdKey(objectId, null);
		if (isSearch && indexData != null) {
			if (position < indexData.size()) {
				try {
					refId = new JSONObject(indexData.get(position)).optLong(refIdKey);
				} catch (JSONException e) {
					Log.d("ListLongClickListener", "getObjectRefId: " + e.getMessage());
				}
			}
		} else if (listIdentifier != null) {
			Cursor cursor = context.getContentResolver().query(ListHelper.getContentListUri(objectId), null,
					"list_identifier=?", new String[]{listIdentifier}, "sort_field_value ASC");
			if (cursor != null) {
				if (cursor.moveToPosition(position)) {
					refId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
				}
				cursor.close();
			}
		}
		return refId;
	}

	@Override
	public void onAlertResponse(int which, String tag, View view) {
		if ("deleteObject".equals(tag) && which == -1) {
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			connectionList.add(new VelvizaNameValuePair(AppUtil.getObjectRefIdKey(objectId, null), String.valueOf(objectRefId)));
			connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
			APIService apiService = AppAnalyticsUtil.getAPIServiceFactory().getAPIService(objectId, false);
			apiService.deleteObject(context, connectionList, this, listIdentifier);
		}
	}

	@Override
	public void onHttpResponse(String response, String tag) throws JSONException {
		try {
		if (response != null && "deleteObject".equals(tag)) {
			if (new JSONObject(response).optLong("numSuccess") > 0) {
				Toast.makeText(context, renderHelper.getSingularAppName() + " deleted successfully.", Toast.LENGTH_LONG).show();
				// The cached list is dated back so the reload fetches it again from the server.
				AppUtil.updateLastFechedDate(context, objectId);
				objectList.refreshObjectListPage();
			}
		}
		} finally {
		ProgressOverlay.removeProgress();
		}
	}
}
