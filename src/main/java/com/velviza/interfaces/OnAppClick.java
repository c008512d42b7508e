/*
 * Callback for choosing an app from a list, given the list and the chosen app id.
 */
package com.velviza.interfaces;

import java.util.List;

import org.json.JSONException;

public interface OnAppClick {
	void onAppClick(List<String> appList, long appId) throws JSONException;
}
