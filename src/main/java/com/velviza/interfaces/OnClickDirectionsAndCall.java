/*
 * Callbacks for map actions: asking for directions to a coordinate, or switching to a call screen.
 */
package com.velviza.interfaces;

import com.velviza.apptivoapp.data.MapInformation;
import com.velviza.apptivoapp.data.NavigationItem;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface OnClickDirectionsAndCall {

	void getDirection(LatLng destinationlLang);
	/**
	 * Receives the app instance JSON, navigation items and each item's address fields.
	 */
	void switchToCallNow(JSONObject appInstanceObject, List<NavigationItem> navigationItems, Map<NavigationItem, List<MapInformation>> addressFields);
}
