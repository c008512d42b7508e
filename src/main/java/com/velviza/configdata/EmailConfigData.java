package com.velviza.configdata;

import android.util.Log;

import com.velviza.activities.email.EmailConstants;
import com.velviza.apptivoapp.data.DefaultConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the email config and pushes the signature into the shared EmailConstants.
 */
public class EmailConfigData  {

	private String emailConfigData;
	private DefaultConstants defaultConstants;
	
	public EmailConfigData() {
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
	}
	/**
	 * Sets the email config_data string in json format
	 * 
	 * @param configData
	 *            - Contains value of email config data
	 */
	public void setEmailConfigData(String configData) {
		this.emailConfigData = configData;
	}
	
	/**
	 * Divide the configData into individual component and set the values for
	 * individual components
	 * 
	 * @param configdata - email config data in json format
	 */
	public void setEmailConfigValues(String configdata) {

		if (configdata != null) {
			EmailConstants emailConstants = EmailConstants.getEmailConstants();
			try {
				JSONObject configObj = new JSONObject(configdata);
				
				// A missing emailSignature is stored as an empty string and replaces any earlier
				// signature.
				String signature = configObj.optString("emailSignature");
				emailConstants.setEmailSignature(signature);
				
				
			} catch (JSONException e) {
				Log.d("EmailConfig", "setEmailConfigValues: "+ e.getMessage());
			}
		}

	}

}
