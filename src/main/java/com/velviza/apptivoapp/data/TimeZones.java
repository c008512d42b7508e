package com.velviza.apptivoapp.data;

/**
 * A time zone offered at business registration.
 */
public class TimeZones {
	private String timezoneId;
	private String name;
	private String gmtOffset;
	private String isDstSupported;
	private String shortCode;
	private String timeZoneCode;

	public String getTimezoneId() {
		return timezoneId;
	}

	public void setTimezoneId(String timezoneId) {
		this.timezoneId = timezoneId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGmtOffset() {
		return gmtOffset;
	}

	public void setGmtOffset(String gmtOffset) {
		this.gmtOffset = gmtOffset;
	}

	public void setIsDstSupported(String isDstSupported) {
		this.isDstSupported = isDstSupported;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

	public void setTimeZoneCode(String timeZoneCode) {
		this.timeZoneCode = timeZoneCode;
	}
}
