package com.velviza.apptivoapp.data;

/**
 * A saved search view, filled by Gson from the view JSON.
 */
public class SavedView {
	private String searchName;

	public String getSearchName() {
		return searchName;
	}
}
