package com.velviza.interfaces;

import android.view.MenuItem;

/**
 * Passes on an action bar menu item together with an action string naming the event.
 */
public interface OnNewsFeedActionBarAction {
	/**
	 * Callback for a news feed action bar event.
	 */
	void onNewsFeedActionBarEvent(MenuItem menuItem, String action);
}
