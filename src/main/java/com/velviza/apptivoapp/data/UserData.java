/*
 * Gives access to the signed-in user's profile. Most getters read one named field through a
 * UserDataDBHelper on each call, so they return what is stored at that moment rather than a cached
 * copy. The privilege getter parses a stored JSON object and returns its keys as a list. Plan
 * code, roles, profile image URL and local privileges are held only in memory and change only
 * through their setters.
 */
package com.velviza.apptivoapp.data;

import android.util.Log;

import com.velviza.dbhelper.UserDataDBHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserData {
	/**
	 * Created with each UserData, so every instance has its own helper.
	 */
	UserDataDBHelper userDataDBHelper = new UserDataDBHelper();
	String planCode;
	List<String> userPrivilegeList = null;
	String employeeProfileImageUrl;
	List<String> userRoles = null;
	List<String> localUserPrivilegeList;
	public String getDateFormat() {
		return userDataDBHelper.getValueForField("date_pattern");
		
	}
	public String getCountryCode() {
		return userDataDBHelper.getValueForField("country_code");
		
	}
	public String getEmployeeName() {
		return userDataDBHelper.getValueForField("full_name");
	
	}
	public String getEmployeeEmailid() {
		return userDataDBHelper.getValueForField("email_id");
	}
	public String getIsSuperUser() {
		return userDataDBHelper.getValueForField("is_super_user");
	}
	public String getCurrencyCode() {
		return userDataDBHelper.getValueForField("currency_code");
	}
	public String getEmployeeId() {
		return userDataDBHelper.getValueForField("employee_id");
	}
	public String getTimeZoneCode() {
		return userDataDBHelper.getValueForField("timezone_short_code");
	}
	public String getFirstName() {
		return userDataDBHelper.getValueForField("first_name");
	}
	public String getLastName() {
		return userDataDBHelper.getValueForField("last_name");
	}
	public String getEmployeeProfileImageUrl() {
		return employeeProfileImageUrl;
	}
	public void setEmployeeProfileImageUrl(String employeeProfileImageUrl) {
		this.employeeProfileImageUrl = employeeProfileImageUrl;
	}
	/**
	 * Rebuilds the list on every call from the stored JSON object's key names; the values are
	 * ignored. Example: a stored object with keys a and b yields a two-item list of those names,
	 * in the order names() gives them.
	 */
	public List<String> getUserPrivilegeList() {
		try {
			// Reset first so a list left from an earlier call is never returned when this call
			// finds nothing.
			userPrivilegeList = null;
			String userPrivileges = userDataDBHelper.getValueForField("user_privilege_map");
			// With no stored value, with an object that has no keys, or on a parse failure, no new
			// list is built. The method then returns null.
			if (userPrivileges != null) {
				JSONObject userPrivilegeCode = new JSONObject(userPrivileges);
				JSONArray userPrivilegeJSONArry = userPrivilegeCode.names();
				if (userPrivilegeJSONArry != null && userPrivilegeJSONArry.length() > 0) {
					userPrivilegeList = new ArrayList<String>();
					for (int arrayCount = 0; arrayCount < userPrivilegeJSONArry
							.length(); arrayCount++) {
						userPrivilegeList
								.add(userPrivilegeJSONArry.getString(arrayCount));
					}
				}
			}
		} catch (JSONException e) {
			// The exception is only logged, and the method then returns whatever userPrivilegeList
			// holds at this point.
			Log.d("UserData","::getUserPrivilegeList::"+ e.getMessage());
		} 

		return userPrivilegeList;
	}
	public List<String> getUserRoles() {
		return userRoles;
	}
	public void setUserRoles(List<String> userRoles) {
		this.userRoles = userRoles;
	}
	public boolean isCheckRoles(){
		// Uses the helper's boolean lookup rather than reading the field as a string.
		return userDataDBHelper.getBooleanValueForField("check_roles");
	}
	public String getPlanCode() {
		return planCode;
	}
	public void setPlanCode(String planCode) {
		this.planCode = planCode;
	}
	public List<String> getLocalUserPrivilegeList() {
		return localUserPrivilegeList;
	}
	public void setLocalUserPrivilegeList(List<String> localUserPrivilegeList) {
		this.localUserPrivilegeList = localUserPrivilegeList;
	}
	
}
