package com.velviza.apptivoapp.data;

/**
 * The contact matched to a call.
 */
public class ContactInformation {
	private String contactId;
	private String phoneNumber;

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
}
