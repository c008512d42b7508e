/*
 * Holds a list of view security settings behind a getter and setter; the list starts null and is
 * stored exactly as given.
 */
package com.velviza.apptivoapp.data;

import java.util.List;

public class CustomAppConfigData {
	List<ViewSecuritySetting> viewSecuritySettings;

	public List<ViewSecuritySetting> getViewSecuritySettings() {
		return viewSecuritySettings;
	}

	public void setViewSecuritySettings(List<ViewSecuritySetting> viewSecuritySettings) {
		this.viewSecuritySettings = viewSecuritySettings;
	}

}
