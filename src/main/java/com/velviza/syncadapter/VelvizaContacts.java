/*
 * A static map of raw contact JSON is replaced on each sync and filled by ContactHelper.valueOf as
 * records are parsed. downloadAvatar fetches an image URL and re-encodes it as JPEG bytes.
 */
package com.velviza.syncadapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Pages through the Velviza contact list 50 records at a time and turns each record into a
 * ContactHelper. startIndex and totalCount are never reset, so a second syncContacts call on the
 * same instance continues from the last page reached.
 */
final class VelvizaContacts {

	/**
	 * Offset sent to the server; grows by 50 after each page that still leaves records to fetch.
	 */
	private int startIndex = 0;
	/**
	 * Counts records requested (50 per page), not records received; it is compared with the
	 * server's countOfRecords.
	 */
	private int totalCount = 0;
	
	// contactId -> JSON of the contact as received from Velviza
	static Map<String, String> groupOfVelvizaContact;

	/**
	 * Network and parse errors are swallowed further down, so the returned list may hold only the
	 * pages fetched before a failure.
	 */
	List<ContactHelper> syncContacts(Context context) throws Exception {
		final ArrayList<ContactHelper> contactHelper = new ArrayList<ContactHelper>();
		String sessionKey = VelvizaGlobalConfigData.getSessionKey();
		groupOfVelvizaContact = new HashMap<String, String>();

		return getVelvizaContact(sessionKey, contactHelper, context);
	}

	/**
	 * Recurses once per page and appends to the same list. For countOfRecords 120: page 1 sets
	 * totalCount 50 and 120>50, so startIndex becomes 50. Page 2 sets totalCount 100 and 120>100,
	 * so startIndex becomes 100. Page 3 sets 150 and stops, after three requests. An empty session
	 * key returns the list unchanged. A non-200 response ends paging silently.
	 */
	private ArrayList<ContactHelper> getVelvizaContact(String sessionKey,
			ArrayList<ContactHelper> contactHelper, Context context) {
		try {
			if (sessionKey != null && !"".equals(sessionKey)) {

				ConnectionList parameters = new ConnectionList();
				parameters.add(new VelvizaNameValuePair("objectId", "2"));
				parameters
						.add(new VelvizaNameValuePair("selectedLetter", "ALL"));
				parameters.add(new VelvizaNameValuePair("status", "0"));
				parameters.add(new VelvizaNameValuePair("filterData", ""));
				parameters.add(new VelvizaNameValuePair("sortColumn",
						"lastName.sortable"));
				parameters.add(new VelvizaNameValuePair("sortDir", "asc"));
				parameters.add(new VelvizaNameValuePair("numRecords", "50"));
				parameters.add(new VelvizaNameValuePair("startIndex", String
						.valueOf(startIndex)));
				parameters.add(new VelvizaNameValuePair("sessionKey",
						sessionKey));
				HttpRequest httpRequest = new HttpRequest();
				httpRequest.setContext(context);
				httpRequest
						.setUrl("https://api2.velviza.com/app/dao/v6/contacts?a=getAll");
				httpRequest.setParam(parameters);
				httpRequest.setHttpRequestType(HttpRequestType.POST);

				Bundle data = HTTPHandler.execute(httpRequest);
				String dataString = data.getString("data", null);
				int responseCode = data.getInt("response_code", 0);
				if (responseCode == 200) {
					JSONObject responseObject = new JSONObject(dataString);
					JSONArray jsonArray = responseObject.optJSONArray("data");
					String numRecords = responseObject
							.optString("countOfRecords");
					if (jsonArray != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							ContactHelper contacts = ContactHelper
									.valueOf(jsonArray.getJSONObject(i), context);
							if (contacts != null)
								contactHelper.add(contacts);
						}
					}
					totalCount = totalCount + 50;
					// fetch the next page while records remain
					if (Integer.parseInt(numRecords) > totalCount) {
						startIndex = startIndex + 50;
						getVelvizaContact(sessionKey, contactHelper, context);
					}
				}

			}
		} catch (Exception e) {
			Log.d("NetWorkUtil:", "getVelvizaContact: " + e.getMessage());
		}
		return contactHelper;
	}

	/**
	 * Returns null for an empty URL, an image that does not decode, or any I/O error. Otherwise it
	 * returns the image re-encoded as JPEG at quality 95.
	 */
	static byte[] downloadAvatar(String avatarBuffer) {
		if (TextUtils.isEmpty(avatarBuffer))
			return null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(avatarBuffer);
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			try {
				BitmapFactory.Options opts = new BitmapFactory.Options();

				Bitmap bitmap = BitmapFactory.decodeStream(
						connection.getInputStream(), null, opts);
				if (bitmap != null) {
					// Only the stream's initial capacity, at 4 bytes per pixel; a 128x128 image
					// reserves 65536 bytes. The JPEG output is usually far smaller.
					final int MAX_AVATAR_BUFFER_SIZE = bitmap.getWidth()
							* bitmap.getHeight() * 4;
					ByteArrayOutputStream stream = new ByteArrayOutputStream(
							MAX_AVATAR_BUFFER_SIZE);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
					stream.flush();
					stream.close();
					bitmap.recycle();
					return stream.toByteArray();
				}
			} finally {
				// Runs on both the return and the error path, so the connection is always released
				// once it was opened.
				connection.disconnect();
			}
		} catch (MalformedURLException e) {
			Log.d("VelvizaContacts", ":MalformedURLException:" + e.getMessage());
		} catch (IOException e) {
			Log.d("VelvizaContacts", ":IOException:" + e.getMessage());
		}
		return null;
	}
}
