/*
 * Turns a contact JSON record from the server into one flat set of fields, and rebuilds contacts
 * from Bundles. valueOf picks typed phone numbers and emails, joins the first address into a
 * string, and fetches a logo URL with one GET request per contact. It also stores the raw JSON in
 * VelvizaContacts.groupOfVelvizaContact, then packs everything into a Bundle for the private
 * constructor. create and createDeletedContact go through the same constructor, so the Bundle keys
 * are the only contract between the builders and the fields. valueOf expects
 * VelvizaContacts.syncContacts to have set that map first; if it is null, put throws and valueOf
 * returns null.
 */
package com.velviza.syncadapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data Helper class for dealing with the Contact object.
 * 
 */
final class ContactHelper {

	/**
	 * Holds one contact's fields. They are filled only from a Bundle, either by valueOf from
	 * Velviza JSON, by create, or by createDeletedContact.
	 */
	private String contactName;
	private String firstName;
	private String homePhone;
	private boolean isDeleted;
	private boolean isDirty;
	private String homeEmail;
	private String officePhone;
	private String cellPhone;
	private String avatarUrl;
	private String address;
	private String website;
	private String nickName;
	private String notes;
	private String PhoneticName;
	private String company;
	/**
	 * Contact id on the server; 0 when the Bundle has no such key.
	 */
	private long serverContactId;
	private String lastName;
	/**
	 * 0 for contacts built by valueOf, -1 for those from createDeletedContact.
	 */
	private long syncState;
	private String workEmail;
	private String otherEmail;
	private String otherPhone;
	private String faxPhone;
	private String birthDay;
	private String fullName;
	/**
	 * Parsed from the "contactObject" Bundle string; stays null when that key is absent or does
	 * not parse.
	 */
	private JSONObject contactObject;
	private String lastUpdateDate;
	
	
	void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	private void setIsDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	private void setServerContactId(long serverContactId) {
		this.serverContactId = serverContactId;
	}

	private void setSyncState(long syncState) {
		this.syncState = syncState;
	}

	long getServerContactId() {
		return serverContactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	 String getFullName() {
		return fullName;
	}

	private void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	String getHomePhone() {
		return homePhone;
	}

	private void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	public boolean isDirty() {
		return isDirty;
	}
	
	long getSyncState() {
		return syncState;
	}

	String getHomeEmail() {
		return homeEmail;
	}

	private void setHomeEmail(String homeEmail) {
		this.homeEmail = homeEmail;
	}

	String getOfficePhone() {
		return officePhone;
	}

	private void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	String getCellPhone() {
		return cellPhone;
	}

	private void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	String getAvatarUrl() {
		return avatarUrl;
	}

	private void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	String getWebsite() {
		return website;
	}

	private void setWebsite(String website) {
		this.website = website;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	String getCompany() {
		return company;
	}

	private void setCompany(String company) {
		this.company = company;
	}

	String getPhoneticName() {
		return PhoneticName;
	}

	private void setPhoneticName(String phoneticName) {
		PhoneticName = phoneticName;
	}

	String getNickName() {
		return nickName;
	}

	private void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	String getWorkEmail() {
		return workEmail;
	}

	private void setWorkEmail(String workEmail) {
		this.workEmail = workEmail;
	}

	String getOtherEmail() {
		return otherEmail;
	}

	private void setOtherEmail(String otherEmail) {
		this.otherEmail = otherEmail;
	}

	String getOtherPhone() {
		return otherPhone;
	}

	private void setOtherPhone(String otherPhone) {
		this.otherPhone = otherPhone;
	}

	String getFaxPhone() {
		return faxPhone;
	}

	private void setFaxPhone(String faxPhone) {
		this.faxPhone = faxPhone;
	}

	String getBirthDay() {
		return birthDay;
	}

	private void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}
	
	public String getLastUpdateDate() {
		return lastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}
	
	/**
	 * Returns the JSON representation of the contact from Velviza.
	 */
	public JSONObject getContactObject() {
		return contactObject;
	}

	private void setContactObject(JSONObject contactObject) {
		this.contactObject = contactObject;
	}

	/**
	 * Bundle.getString returns null, getBoolean false and getLong 0 for missing keys. So a contact
	 * from createDeletedContact has every string field null and no contactObject.
	 */
	private ContactHelper(Bundle data) {
		setContactName(data.getString("name"));
		setFullName(data.getString("fullName"));
		setFirstName(data.getString("firstName"));
		setLastName(data.getString("lastName"));
		setCellPhone(data.getString("cellPhone"));
		setOfficePhone(data.getString("officePhone"));
		setHomePhone(data.getString("homePhone"));
		setHomeEmail(data.getString("email"));
		setAvatarUrl(data.getString("avatarUrl"));
		setIsDeleted(data.getBoolean("deleted"));
		setIsDirty(data.getBoolean("dirty"));
		setAddress(data.getString("address"));
		setServerContactId(data.getLong("serverContactId"));
		setSyncState(data.getLong("syncState"));
		setWebsite(data.getString("website"));
		setCompany(data.getString("company"));
		setNotes(data.getString("notes"));
		setNickName(data.getString("nickName"));
		setPhoneticName(data.getString("phoneticName"));
		setOtherEmail(data.getString("otherEmail"));
		setWorkEmail(data.getString("workEmail"));
		setOtherPhone(data.getString("otherPhone"));
		setFaxPhone(data.getString("faxPhone"));
		setBirthDay(data.getString("birthDay"));
		setLastUpdateDate(data.getString("lastUpdateDate"));
		String contactObjectJSON = data.getString("contactObject");
		
		// deleted contacts carry no JSON object
		if (contactObjectJSON != null) {
			// A parse failure is only logged, so the contact keeps all the other fields with
			// contactObject left null.
			try {
				 setContactObject(new JSONObject(contactObjectJSON));
			} catch (JSONException e) {
				Log.d("ContactHelper::", "ContactHelper: "+e.getMessage());
			}
		}
	}

	/**
	 * Creates a contact object from the given JSONObject
	 */
	public static ContactHelper valueOf(JSONObject contact, Context context) {
		// A null record returns null. Any exception later in the method is caught at the end and
		// also returns null, so callers get either a complete contact or none.
		if (contact == null)
			return null;
		try {
			String name = contact.optString("fullName");
			// optLong gives 0 when contactId is missing or not numeric.
			long id = contact.optLong("contactId");
			
			if (name == null && id <= 0) {
				throw new JSONException(
						"JSON contact missing required 'contactName' or 'contactId' fields");
			}
			
			String firstName = contact.optString("firstName");
			String lastName = contact.optString("lastName");
			JSONArray phones = contact.optJSONArray("phoneNumbers");
			String officePhone = null, cellPhone = null, homePhone = null, otherPhone = null, faxPhone = null;
			if (phones != null && phones.length() > 0) {
				// The first number of each type wins and later ones are dropped. For example,
				// [Mobile A, Mobile B, Fax C] gives cellPhone A and faxPhone C. Types match
				// case-sensitively and unknown types are ignored. getString throws when an entry
				// lacks phoneNumber, which discards the whole contact.
				for (int i = 0; i < phones.length(); i++) {
					JSONObject phoneObject = phones.optJSONObject(i);
					String phoneType = phoneObject.optString("phoneType");
					if ("Mobile".equals(phoneType) && cellPhone == null) {
						cellPhone = phoneObject.getString("phoneNumber");
					} else if ("Business".equals(phoneType)
							&& officePhone == null) {
						officePhone = phoneObject.getString("phoneNumber");
					} else if ("Home".equals(phoneType) && homePhone == null) {
						homePhone = phoneObject.getString("phoneNumber");
					} else if ("Other".equals(phoneType) && otherPhone == null) {
						otherPhone = phoneObject.getString("phoneNumber");
					} else if ("Fax".equals(phoneType) && faxPhone == null) {
						faxPhone = phoneObject.getString("phoneNumber");
					}
				}
			}

			JSONArray emails = contact.optJSONArray("emailAddresses");
			String homeEmail = null, otherEmail = null, workEmail = null;
			
			if (emails != null && emails.length() > 0) {
				// optString returns "" for a missing emailAddress, and "" is not null. So a Home
				// entry without an address sets homeEmail to "", and later Home entries are then
				// skipped.
				for (int i = 0; i < emails.length(); i++) {
					JSONObject emailObject = emails.optJSONObject(i);
					String emailType = emailObject.optString("emailType");
					if ("Home".equals(emailType) && homeEmail == null) {
						homeEmail =emailObject.optString("emailAddress");
					} else if ("Business".equals(emailType)
							&& workEmail == null) {
						workEmail = emailObject.optString("emailAddress");
					} else if ("Other".equals(emailType) && otherEmail == null) {
						otherEmail = emailObject.optString("emailAddress");
					}
				}
			}

			// get contact address.
			JSONArray addresses = contact.optJSONArray("addresses");
			String address = null;
			// Only the first address is used. If that entry is not a JSON object, setAddressFields
			// gets null and address becomes "", not null.
			if (addresses != null && addresses.length() > 0) {
				JSONObject primaryAddress = addresses.optJSONObject(0);
				address = (setAddressFields(primaryAddress).toString());
			}

			String website = contact.optString("website");
			
			String notes = contact.optString("description");

			String nickName = contact.optString("nickName");

			String phoneticName = contact.optString("phoneticName");

			// The company field is filled from jobTitle.
			String company = contact.optString("jobTitle");
			
			String sourceRefId = contact.optString("sourceRefId");
			
			String birthDay = contact.optString("dateOfBirth");

			String lastUpdatedDate = contact.optString("lastUpdateDate");
			
			// Keyed by the contactId string as sent; a repeated id overwrites the earlier JSON.
			VelvizaContacts.groupOfVelvizaContact.put(contact.optString("contactId"), contact.toString());
			
			Bundle data = new Bundle();

			// A synchronous request made per contact while parsing, so a page of 50 contacts costs
			// 50 extra round trips.
			ConnectionList parameters = new ConnectionList();
			parameters.add(new VelvizaNameValuePair("contactId", String
					.valueOf(id)));
			parameters.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			HttpRequest httpRequest = new HttpRequest();
			httpRequest.setContext(context);
			httpRequest
					.setUrl("https://api2.velviza.com/app/dao/v6/contacts?a=getContactsLogoUrl");
			httpRequest.setParam(parameters);
			httpRequest.setHttpRequestType(HttpRequestType.GET);

			Bundle logoData = HTTPHandler.execute(httpRequest);
			String logoDataString = logoData.getString("data", null);
			// Defaults to 0 when the handler returns no code. Any code other than 200 leaves
			// logoUrl as "".
			int responseCode = logoData.getInt("response_code", 0);

			String logoUrl = "";

			if (responseCode == 200) {
				JSONObject logoUrlObject = new JSONObject(logoDataString);
				logoUrl = logoUrlObject.optString("logoUrl");
				String defaultAvatarUrl = "https://d13d1qr27dbvhu.cloudfront.net/app/v1.1/war/app/images/profilebg128x128px.png";
				// The server's stock placeholder image counts as no avatar, so avatarUrl is "" for
				// it.
				if (logoUrl.equals(defaultAvatarUrl)) {
					logoUrl = "";
				}
			}
			
			// The same name is stored under both "name" and "fullName", so getContactName and
			// getFullName return the same value.
			data.putString("name", name);
			data.putString("fullName", name);
			data.putString("firstName", firstName);
			data.putString("lastName", lastName);
			data.putString("cellPhone", cellPhone);
			data.putString("officePhone", officePhone);
			data.putString("homePhone", homePhone);
			data.putString("email", homeEmail);
			data.putString("avatarUrl", logoUrl);
			data.putString("address", address);
			data.putString("website", website);
			data.putString("notes", notes);
			data.putString("nickName", nickName);
			data.putString("phoneticName", phoneticName);
			data.putString("company", company);
			data.putLong("serverContactId", id);
			data.putLong("rawContactId", -1);
			// Contacts built from server data start clean: syncState 0, not deleted, not dirty.
			data.putLong("syncState", 0);
			data.putBoolean("deleted", false);
			data.putBoolean("dirty", false);
			data.putString("sourceRefId", sourceRefId);
			
			data.putString("otherPhone", otherPhone);
			data.putString("faxPhone", faxPhone);
			data.putString("otherEmail", otherEmail);
			data.putString("workEmail", workEmail);
			data.putString("lastUpdateDate", lastUpdatedDate);
			// The whole record is kept as text so the constructor can re-parse it into
			// contactObject.
			data.putString("contactObject", String.valueOf(contact));

			DefaultConstants defaultConstantsInstance = DefaultConstants.getDefaultConstantsInstance();
			
			// An empty or missing dateOfBirth leaves the birthDay key unset, so getBirthDay
			// returns null. Otherwise the value goes through AppUtil.getDateFormat with the user's
			// configured date format and the pattern yyyy-MM-dd.
			if(birthDay != null && !"".equals(birthDay)){
				birthDay = AppUtil.getDateFormat(birthDay, defaultConstantsInstance.getUserData().getDateFormat(), "yyyy-MM-dd");
				data.putString("birthDay", birthDay);
			}
			
			return new ContactHelper(data);
		} catch (Exception e) {
			Log.d("ContactHelper", "Error parsing JSON contact object"
					+ e.toString());
		}
		return null;
	}
	/**
	 * Joins the non-empty parts with commas and no spaces, in a fixed order. For example,
	 * addressLine1 "12 Main St", an empty addressLine2, city "Springfield", an empty state,
	 * countryName "US" and zipCode "12345" give "12 Main St,Springfield,US,12345". A null object
	 * gives an empty builder.
	 */
	private static StringBuilder setAddressFields(JSONObject addressObject) {
		StringBuilder resultAddress = new StringBuilder();
		if (addressObject == null)
			return resultAddress;
		String addressLine1 = addressObject.optString("addressLine1");
		String addressLine2 = addressObject.optString("addressLine2");
		String city = addressObject.optString("city");
		String state = addressObject.optString("state");
		String country = addressObject.optString("countryName");
		String postalCode = addressObject.optString("zipCode");
		if (!"".equals(addressLine1)) {
			resultAddress.append(addressLine1);
		}
		if (!"".equals(addressLine2)) {
			if (resultAddress.length() != 0)
				resultAddress.append(",");
			resultAddress.append(addressLine2);
		}
		if (!"".equals(city)) {
			if (resultAddress.length() != 0)
				resultAddress.append(",");
			resultAddress.append(city);
		}
		if (!"".equals(state)) {
			if (resultAddress.length() != 0)
				resultAddress.append(",");
			resultAddress.append(state);
		}
		if (!"".equals(country)) {
			if (resultAddress.length() != 0)
				resultAddress.append(",");
			resultAddress.append(country);
		}
		if (!"".equals(postalCode)) {
			if (resultAddress.length() != 0)
				resultAddress.append(",");
			resultAddress.append(postalCode);
		}

		return resultAddress;
	}
	 /**
	  * Builds a contact from a Bundle that uses the keys valueOf writes; missing keys fall back to
	  * the constructor's defaults.
	  */
	 public static ContactHelper create(Bundle data) {
			return new ContactHelper(data);
	 }

	/**
	 * Marks the contact deleted and dirty with syncState -1. Only the ids are set and every string
	 * field stays null.
	 */
	public static ContactHelper createDeletedContact(long rawContactId, long serverContactId) {
		Bundle data = new Bundle();
		data.putBoolean("deleted", true);
		data.putBoolean("dirty", true);
		data.putLong("serverContactId", serverContactId);
		data.putLong("rawContactId", rawContactId);
		data.putLong("syncState", -1);
		return new ContactHelper(data);
	}

}
