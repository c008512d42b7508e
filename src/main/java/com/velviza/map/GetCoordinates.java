/*
 * Turns a free-text address into a LatLng off the main thread and reports it to a callback
 * together with the caller's position and the address. doInBackground first asks the platform
 * Geocoder for one match. If that gives nothing or throws, and the device is online, it queries
 * the Google geocoding web service over HTTPS and reads the first result's coordinates.
 * onPostExecute then hands the result, or null on failure, to the callback.
 */
package com.velviza.map;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.velviza.apputil.AppCommonUtil;
import com.velviza.interfaces.OnGetAddressLatLng;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.security.ProviderInstaller;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class GetCoordinates extends AsyncTask<String, Integer, LatLng> {

	private Geocoder geocoder;
	private String address;
	private OnGetAddressLatLng onGetAddressLatLng;
	/**
	 * Not used in the lookup; echoed back so the caller can match the result to its own item.
	 */
	private int position = 0;
	Context context;

    public GetCoordinates(Context context, String address,
			int position, OnGetAddressLatLng addressGeoCode) {
		this.address = address;
        this.context = context;
		geocoder = new Geocoder(context);
		this.onGetAddressLatLng = addressGeoCode;
		this.position = position;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected LatLng doInBackground(String... strings) {
		LatLng latLng = null;
		try {
			List<Address> addresses = null;
			if(geocoder != null){
				// Asks for at most one match and uses the first.
				addresses = geocoder.getFromLocationName(address, 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address location = addresses.get(0);
					latLng = new LatLng(location.getLatitude(),
							location.getLongitude());
				}
			}
		} catch (IOException ex) {
			Log.d("GetCoordinates","GeoCoder API Fails : "+ex.getMessage());
		}

		// The web request runs only when the Geocoder returned no match or threw an IOException.
		if(latLng == null) {

			// Offline, the task ends with null and makes no request.
			if(!AppCommonUtil.isConnectingToInternet(context)) {
				return null;
			}
			// Uri.encode percent-escapes the address so spaces or an ampersand cannot break the
			// query string.
			String url = "https://maps.google.com/maps/api/geocode/json?" + "address=" + Uri.encode(address) + "&sensor=true&key="+"YOUR_GOOGLE_MAPS_API_KEY";

			try {
				URL designUrl = new URL(url);
				try {
					if(context != null) {
						// Updates the security provider before the HTTPS call; if that fails it is
						// only logged and the request still goes ahead.
						ProviderInstaller.installIfNeeded(context);
					}
				} catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
					Log.d("HTTPHandler",":HttpPost:"+e.getMessage());
				}

				HttpsURLConnection connection = (HttpsURLConnection) designUrl.openConnection();
				// Waits up to 120000 ms, that is two minutes, to connect.
				connection.setConnectTimeout(120000);
				connection.setRequestMethod("GET");
				// The body is unzipped below only when the server's Content-Encoding header is
				// exactly gzip.
				connection.setRequestProperty("Accept-Encoding", "gzip");
				connection.connect();
				int STATUS_CODE = connection.getResponseCode();
				Bundle responceBundle = new Bundle();
				responceBundle.putInt("response_code", STATUS_CODE);
				StringBuilder sb = new StringBuilder();
				// On a non-200 status sb stays empty, so parsing it throws a JSONException, which
				// is logged, and latLng stays null.
				if (STATUS_CODE == 200) {
					InputStream in;
					if(connection.getContentEncoding() != null && "gzip".equals(connection.getContentEncoding())) {
						in = new GZIPInputStream(connection.getInputStream());
					} else {
						in = connection.getInputStream();
					}
					BufferedReader bufferReader = new BufferedReader(new InputStreamReader(in));
					String line;
					while ((line = bufferReader.readLine()) != null) {
						sb.append(line);
					}
					bufferReader.close();
					responceBundle.putString("data", sb.toString());
				}
				new org.json.JSONObject();
				org.json.JSONObject jsonObject;
				try {
					jsonObject = new org.json.JSONObject(sb.toString());
					// Only status OK reads results[0].geometry.location; lat and lng become the
					// returned LatLng.
					if (jsonObject.optString("status").equals("OK")) {

						org.json.JSONArray array = jsonObject.optJSONArray("results");
						org.json.JSONObject geoObject = array.getJSONObject(0);
							org.json.JSONObject geometry = geoObject
									.optJSONObject("geometry");
							org.json.JSONObject location = geometry
									.optJSONObject("location");
							double latitudeFromAddress = location.optDouble("lat");
							double longitudeFromAddress = location.optDouble("lng");
							latLng = new LatLng(latitudeFromAddress,longitudeFromAddress);
					}
				} catch (org.json.JSONException ex) {
					Log.d("GetCoordinates","JSONException : "+ex.getMessage());
				}
			} catch (IOException e) {
				Log.d("GetCoordinates","doInBackground: "+e.getMessage());
			}

		}

		return latLng;
	}

	@Override
	protected void onPostExecute(LatLng result) {
		super.onPostExecute(result);
		// Both branches pass the result through, so the callback gets null when nothing was found.
		if (onGetAddressLatLng != null) {
			if (result != null) {
				onGetAddressLatLng.getAddressLatLng(position,result,this.address);
			} else {
				onGetAddressLatLng.getAddressLatLng(position,null,this.address);
			}
		}
	}
}
