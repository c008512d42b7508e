package com.velviza.apptivoapp.data;

/**
 * One app entry of the navigation drawer grid.
 */
public class NavigationItem {
	private String name;
	private String appCode;
	private long appId;
	private long objectId;
	private String objectName;
	private int listIcon;
	private String url;
	private boolean checked;
	private boolean customApp;
	private boolean extendedApp;
	private String extendedAppId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public int getListIcon() {
		return listIcon;
	}

	public void setListIcon(int listIcon) {
		this.listIcon = listIcon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setCustomApp(boolean customApp) {
		this.customApp = customApp;
	}

	public void setExtendedApp(boolean extendedApp) {
		this.extendedApp = extendedApp;
	}

	public void setExtendedAppId(String extendedAppId) {
		this.extendedAppId = extendedAppId;
	}
}
