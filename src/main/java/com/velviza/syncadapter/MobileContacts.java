package com.velviza.syncadapter;

import android.os.Bundle;

/**
 * One contact read from the device's contacts provider, built from the Bundle that SyncAdapter
 * fills from its raw contact's data rows. Missing keys give null.
 */
class MobileContacts {

	private final String contactId;
	private final String deviceContactId;
	private final String velvizaContactId;
	private final String firstName;
	private final String lastName;
	private final String phoneticName;
	private final String nickName;
	private final String mobileNumber;
	private final String homePhone;
	private final String workPhone;
	private final String otherPhone;
	private final String faxPhone;
	private final String homeEmailId;
	private final String workEmail;
	private final String otherEmail;
	private final String address;
	private final String website;
	private final String company;
	private final String note;
	private final String birthDay;
	private final String lastUpdateDate;

	MobileContacts(Bundle data) {
		contactId = data.getString("contactId");
		deviceContactId = data.getString("deviceContactId");
		velvizaContactId = data.getString("velvizaContactId");
		firstName = data.getString("firstName");
		lastName = data.getString("lastName");
		phoneticName = data.getString("phoneticName");
		nickName = data.getString("nickName");
		mobileNumber = data.getString("cellPhone");
		homePhone = data.getString("homePhone");
		workPhone = data.getString("officePhone");
		otherPhone = data.getString("otherPhone");
		faxPhone = data.getString("faxPhone");
		// The home email is kept under the plain "email" key.
		homeEmailId = data.getString("email");
		workEmail = data.getString("workEmail");
		otherEmail = data.getString("otherEmail");
		address = data.getString("address");
		website = data.getString("website");
		company = data.getString("company");
		note = data.getString("notes");
		birthDay = data.getString("birthDay");
		lastUpdateDate = data.getString("lastUpdateDate");
	}

	String getContactId() {
		return contactId;
	}

	String getDeviceContactId() {
		return deviceContactId;
	}

	String getVelvizaContactId() {
		return velvizaContactId;
	}

	String getFirstName() {
		return firstName;
	}

	String getLastName() {
		return lastName;
	}

	String getPhoneticName() {
		return phoneticName;
	}

	String getNickName() {
		return nickName;
	}

	String getMobileNumber() {
		return mobileNumber;
	}

	String getHomePhone() {
		return homePhone;
	}

	String getWorkPhone() {
		return workPhone;
	}

	String getOtherPhone() {
		return otherPhone;
	}

	String getFaxPhone() {
		return faxPhone;
	}

	String getHomeEmailId() {
		return homeEmailId;
	}

	String getWorkEmail() {
		return workEmail;
	}

	String getOtherEmail() {
		return otherEmail;
	}

	String getAddress() {
		return address;
	}

	String getWebsite() {
		return website;
	}

	String getCompany() {
		return company;
	}

	String getNote() {
		return note;
	}

	String getBirthDay() {
		return birthDay;
	}

	String getLastUpdateDate() {
		return lastUpdateDate;
	}
}
