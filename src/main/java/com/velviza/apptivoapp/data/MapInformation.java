/*
 * Carries one row of phone lookup data: ids and name of the owning object, a phone number and
 * type, an SMS flag and a header marker. Each is set and read through plain accessors.
 */
package com.velviza.apptivoapp.data;

public class MapInformation {

	/**
	 * objectId and objectRefId have package access, so classes in this package can read or change
	 * them without the accessors.
	 */
	long objectId;
	/**
	 * Defaults to false when setHeader is never called.
	 */
	private boolean isHeader;
	private String objectRefName;
	private String phoneNumber;
	private String phoneType;
	/**
	 * Kept as a String rather than a boolean.
	 */
	private String isSmsEnabled;
	long objectRefId;

	public long getObjectRefId() {
		return objectRefId;
	}

	public void setObjectRefId(long objectRefId) {
		this.objectRefId = objectRefId;
	}

	public long getObjectId() {
		return objectId;
	}

	public void setObjectId(long objectId) {
		this.objectId = objectId;
	}

	public String getObjectRefName() {
		return objectRefName;
	}

	public void setObjectRefName(String objectRefName) {
		this.objectRefName = objectRefName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getPhoneType() {
		return phoneType;
	}

	public void setPhoneType(String phoneType) {
		this.phoneType = phoneType;
	}

	public String getIsSmsEnabled() {
		return isSmsEnabled;
	}

	public void setIsSmsEnabled(String isSmsEnabled) {
		this.isSmsEnabled = isSmsEnabled;
	}

	public boolean isHeader() {
		return isHeader;
	}

	public void setHeader(boolean isHeader) {
		this.isHeader = isHeader;
	}
}
