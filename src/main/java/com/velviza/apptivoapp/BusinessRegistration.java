/*
 * Runs the business-details step of sign-up: the user enters a business name and phone, picks a
 * country and a time zone, and the screen creates the firm and then signs in. Every server call
 * reports back through onHttpResponse, which dispatches on the callback name. The chain is
 * Location, then either LocationByIp or a restored position, then timeZoneByCountryId on each
 * country selection, and finally CreateFirm and DoneBusiness after Done is pressed. Both spinner
 * lists start with a "Please Choose" entry whose id is empty, and validation rejects that id. The
 * Done button stays disabled until a time zone list has loaded, and isClickable with
 * isCreateFirmCalled keep a second request from being sent until a validation alert or a failed
 * firm creation resets them.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.velviza.apptivoapp.data.AppComCountry;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.TimeZones;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.PageNavigation;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandlerAsync;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to Renders the view for firm
 * title, country and zone time.
 */
public class BusinessRegistration extends AppCompatActivity implements OnHttpResponse,
		OnAlertResponse {
	/**
	 * Rebuilt by each Location response with the placeholder at index 0, so a spinner position is
	 * also the list index; null until that response arrives.
	 */
	private List<AppComCountry> appComCountries = null;
	/**
	 * Rebuilt by each timeZoneByCountryId response, with the same placeholder-at-index-0 layout as
	 * the country list.
	 */
	private List<TimeZones> timezoneList = null;
	private EditText businessName;
	private Spinner location;
	/**
	 * Positions read back from saved state; 0 means nothing useful was saved, since position 0 is
	 * the placeholder. Each is set back to 0 once applied, so later list reloads fall back to the
	 * IP lookup or the offset match.
	 */
	private int locationPos, timezonePos;
	private MessageLogger logger;
	private Button doneBusinessProfile;
	private Context context = null;
	private Spinner timezones;
	private DefaultConstants defaultConstants;
	private AppCommonUtil commonUtil;
	/**
	 * Filled from the intent of the previous sign-up step; email and password are reused for the
	 * login after the firm exists.
	 */
	private String regEmail, regPassword, planCode, regUserId;
	/**
	 * isCreateFirmCalled stops a late time zone response from re-enabling Done while the firm
	 * request is running; isClickable ignores further clicks until an alert handler sets it back.
	 */
	private boolean isCreateFirmCalled = false, isClickable = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The orientation resource picks landscape for 0 and portrait for 1; any other value
		// leaves the orientation unrequested.
		int rotation = getResources().getInteger(R.integer.orientation);
		if (rotation == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (rotation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.business_registration);
		initPage();
	}

	/**
	 * Binds the views, reads the registration details from the intent,
	 * loads the locations and sets up the listeners.
	 */
	private void initPage() {
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		logger = MessageLogger.getLoggerInstance();
		EditText phoneNumber;

		phoneNumber = (EditText) findViewById(R.id.phone_number);

		Intent intent = getIntent();
		final String regFirstName = intent.getStringExtra("regFirstName");
		final String regLastName = intent.getStringExtra("regLastName");

		doneBusinessProfile = (Button) findViewById(R.id.done_action);
		// Enabled again only when a time zone list has loaded, so the click handler can rely on
		// both lists being filled.
		doneBusinessProfile.setEnabled(false);
		businessName = (EditText) findViewById(R.id.business_name_string);
		location = (Spinner) findViewById(R.id.location_spinner);
		timezones = (Spinner) findViewById(R.id.select_time_zone_spinner);
		regEmail = intent.getStringExtra("regEmailId");
		regUserId = intent.getStringExtra("userId");
		regPassword = intent.getStringExtra("regPassword");
		planCode = intent.getStringExtra("planCode");
		context = BusinessRegistration.this;

		commonUtil = new AppCommonUtil(context);

		// Stays disabled until the selected country's time zones arrive.
		timezones.setEnabled(false);
		AppAnalyticsUtil.setAnalytics(getResources().getString(R.string.sign_up_string)
				+ ": "
				+ getResources().getString(R.string.business_info));

		// Starts the request chain; the country and time zone lists are only filled through
		// onHttpResponse.
		getLocations();

		doneBusinessProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag, not just the disabled button, guards against a second tap before the
				// button state takes effect.
				if (isClickable) {
					doneBusinessProfile.setEnabled(false);
					doneBusinessProfile.setClickable(false);

					AlertDialogUtil altDialogObj;
					// Spinner position and list index match because both lists were built from the
					// same data, including the placeholder.
					int locationId = location.getSelectedItemPosition();
					AppComCountry appComCountry = appComCountries.get(locationId);
					String selectedLoc = appComCountry.getCountryId();

					int selectTimeZoneId = timezones.getSelectedItemPosition();
					TimeZones appComTimezone = timezoneList.get(selectTimeZoneId);
					String timeZoneId = appComTimezone.getTimezoneId();

					String phone = phoneNumber.getText().toString().trim();
					String name = businessName.getText().toString().trim();

					// Checks run in the order name, location, time zone, and the first failure
					// shows its alert and stops. Only the placeholder has an empty id; entries
					// parsed without an id carry " " and pass.
					if ("".equals(name)) {
						altDialogObj = new AlertDialogUtil();
						altDialogObj.alertDialogBuilder(context, "Alert", "Please enter the business name.",
								1, BusinessRegistration.this,
								"MandatoryCheck", 0, businessName);
						return;
					}
					if ("".equals(selectedLoc)) {
						altDialogObj = new AlertDialogUtil();
						altDialogObj.alertDialogBuilder(context, "Alert", "Please choose business location.",
								1, BusinessRegistration.this,
								"MandatoryCheck", 0, location);
						return;
					}
					if ("".equals(timeZoneId)) {
						altDialogObj = new AlertDialogUtil();
						altDialogObj.alertDialogBuilder(context, "Alert", "Please choose time zone.",
								1, BusinessRegistration.this,
								"MandatoryCheck", 0, timezones);
						return;
					}

					try {

						JSONObject firmDetails = new JSONObject();

						firmDetails.put("businessName", name);
						firmDetails.put("emailId", regEmail);
						firmDetails.put("firstName", regFirstName);
						firmDetails.put("lastName", regLastName);
						firmDetails.put("location", selectedLoc);
						firmDetails.put("timezone", timeZoneId);
						firmDetails.put("businessLocationId", selectedLoc);
						firmDetails.put("businessTimeZoneId", timeZoneId);
						firmDetails.put("phone", phone);

						// userId is sent only when the previous step passed a non-empty one.
						if (regUserId != null && !"".equals(regUserId)) {
							firmDetails.put("userId", regUserId);
						}

						createNewFirm(firmDetails);
					} catch (JSONException jex) {
						logger.log("BusinessRegistration", "onCreateView :: doneBusinessProfile : onClick", jex.getMessage());
					}
				}
				// Cleared even when validation failed; the MandatoryCheck alert response turns it
				// back on.
				isClickable = false;
			}
		});

		location.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The spinner also reports its initial selection, so the placeholder at position 0
				// triggers a request with an empty country id.
				AppComCountry appcom = appComCountries.get(position);
				getTimeZoneByCountryId(appcom.getCountryId());

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * Requests the timezones for the given country id.
	 */
	private void getTimeZoneByCountryId(String countryId) {
		ConnectionList nameValueList = new ConnectionList();
		nameValueList.add(new VelvizaNameValuePair("countryId", countryId));
		commonUtil.callApiWithoutSession(context,
				"dao/signup?a=getTimezonesByCoutryId", nameValueList, this, "post",
				"timeZoneByCountryId", false);
	}

	/**
	 * Requests the location based on the IP address.
	 */
	private void getLocationByIp() {
		commonUtil.callApiWithoutSession(context,
				"dao/signup?a=getIpToCountry", null, this, "get",
				"LocationByIp", false);
	}
	private void getLocations() {
		commonUtil.callApiWithoutSession(context,
				"dao/signup?a=getLocations", null, this, "get",
				"Location", false);
	}

	public void createNewFirm(JSONObject firmDetails){

		JSONArray bundleIds = new JSONArray();

		// Both comparisons are between fixed strings, so as written the array receives
		// AppConstants.CRM and none of the bundles in the inner block.
		if ("CRM".equals("CRM") || "All".equals("CRM")) {
			bundleIds.put(AppConstants.CRM);
			if ("All".equals("CRM")) {
				bundleIds.put(AppConstants.EXPENSE_REPORTS_BUNDLEID);
				bundleIds.put(AppConstants.WORKORDERS_BUNDLEID);
				bundleIds.put(AppConstants.HELPDESK_BUNDLEID);
				bundleIds.put(AppConstants.ESTIMATES_BUNDLEID);
				bundleIds.put(AppConstants.TIMESHEETS_BUNDLEID);
				bundleIds.put(AppConstants.ORDERS_BUNDLEID);
			}
		}

		// This comparison is also between fixed strings and never adds the invoice bundle as
		// written.
		if ("Invoice".equals("CRM") || "All".equals("CRM")){
			bundleIds.put(AppConstants.INVOICE_BUNDLEID);
		}

		String payingPlan = null;

		try {
			// The app's version name is appended to the registration source; if the lookup fails
			// it stays null, and string concatenation appends the text "null".
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			payingPlan = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		ConnectionList nameValueList = new ConnectionList();
		nameValueList.add(new VelvizaNameValuePair("firmDetails", firmDetails.toString() ));
		nameValueList.add(new VelvizaNameValuePair("bundleIds", bundleIds.toString() ));
		nameValueList.add(new VelvizaNameValuePair("planCode", planCode ));
		nameValueList.add(new VelvizaNameValuePair("registrationSource",
				"mobile_velviza_crm_android_"+payingPlan ));
		// Set before the request so that a time zone response arriving meanwhile does not
		// re-enable Done.
		isCreateFirmCalled = true;
		doneBusinessProfile.setEnabled(false);
		commonUtil.callApiWithoutSession(context,
				"dao/signup?a=useUnAssignedFirm", nameValueList, this, "post",
				"CreateFirm", false, 360000);
	}

	@Override
	public void onHttpResponse(String response, String callBackName) {
		// A null response is ignored for every callback, so no alert is shown, no progress is
		// removed and the button state is left as it was.
		if(response != null) {

			if ("Location".equals(callBackName)) {
				try {
					appComCountries = new ArrayList<AppComCountry>();
					JSONArray array = new JSONArray(response);

					// Placeholder with an empty id, which the Done validation rejects as "no
					// location chosen".
					AppComCountry app = new AppComCountry();
					app.setCountryId("");
					app.setCountryName("Please Choose");
					appComCountries.add(app);

					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						app = new AppComCountry();

						// A missing field becomes " " rather than empty.
						app.setCountryCode(object.has("countryCode") ? object.getString("countryCode") : " ");
						app.setCountryId(object.has("countryId") ? object.getString("countryId") : " ");
						app.setCountryName(object.has("countryName") ? object.getString("countryName") : " ");
						appComCountries.add(app);
					}

					AppCommonUtil.CountryList appClist = commonUtil.new CountryList(context, android.R.layout.simple_spinner_item, appComCountries);
					location.setAdapter(appClist);
					// A restored position wins over the IP lookup; setting either selection fires
					// onItemSelected, which loads that country's time zones.
					if (locationPos != 0) {
						location.setSelection(locationPos);
						locationPos = 0;
					} else {
						getLocationByIp();
					}
				} catch (JSONException jex) {
					logger.log("BusinessRegistration", "onHttpResponse :: Location", jex.getMessage());
				}
			} else if ("LocationByIp".equals(callBackName)) {
				// Starts at 1 to skip the placeholder; if no country id equals the response text,
				// the selection stays where it was.
				int i = 1;
				for (; i < appComCountries.size(); i++) {
					if (appComCountries.get(i).getCountryId().equals(response)) {
						location.setSelection(i);
						break;
					}
				}
				ProgressOverlay.removeProgress();
			} else if ("timeZoneByCountryId".equals(callBackName)) {
				try {
					timezones.setEnabled(true);
					int pos = 0;
					timezoneList = new ArrayList<TimeZones>();
					JSONArray jsonArray = new JSONArray(response);

					TimeZones appTimezone = new TimeZones();
					appTimezone.setTimezoneId("");
					appTimezone.setName("Please Choose");
					timezoneList.add(appTimezone);

					// getRawOffset gives milliseconds without daylight saving, so it is compared
					// as text with each gmtOffset; a device at UTC+5:30 yields "19800000".
					long userTimeZone = TimeZone.getDefault().getRawOffset();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = jsonArray.getJSONObject(i);
						appTimezone = new TimeZones();

						String gmtOffsetTimeZone = object.has("gmtOffset") ? object.getString("gmtOffset") : "";

						appTimezone.setGmtOffset(gmtOffsetTimeZone);
						appTimezone.setIsDstSupported(object.has("isDstSupported") ? object.getString("isDstSupported") : " ");
						appTimezone.setName(object.has("name") ? object.getString("name") : " ");
						appTimezone.setShortCode(object.has("shortCode") ? object.getString("shortCode") : " ");
						appTimezone.setTimeZoneCode(object.has("timeZoneCode") ? object.getString("timeZoneCode") : " ");
						appTimezone.setTimezoneId(object.has("timezoneId") ? object.getString("timezoneId") : " ");

						// The index is shifted by one for the placeholder, and if several zones
						// match, the last one wins; with no match, pos stays 0 and the placeholder
						// is selected.
						if (gmtOffsetTimeZone.equals(String.valueOf(userTimeZone))) {
							pos = i + 1;
						}

						timezoneList.add(appTimezone);
					}
					AppCommonUtil.TimeZoneList appCtzone = commonUtil.new TimeZoneList(context, android.R.layout.simple_spinner_item, timezoneList);
					timezones.setAdapter(appCtzone);

					if (timezonePos != 0) {
						timezones.setSelection(timezonePos);
						timezonePos = 0;
					} else {
						timezones.setSelection(pos);
					}
					ProgressOverlay.removeProgress();
					// After a failed CreateFirm this flag is cleared again, so a later time zone
					// load can re-enable Done.
					if (!isCreateFirmCalled) {
						doneBusinessProfile.setEnabled(true);
					}
				} catch (JSONException e) {
					logger.log("BusinessRegistration", "onHttpResponse :: timeZoneByCountryId", e.getMessage());
				}
			} else if ("CreateFirm".equals(callBackName)) {
				try {
					JSONObject object = new JSONObject(response);

					// getString throws when objectRefId is absent, so a missing id and an empty id
					// both end in the catch below.
					String firmId = object.getString("objectRefId");

					// An empty firm id is handled like a missing one.
					if (firmId == null || firmId.length()==0){
						throw new JSONException("No firm id");
					}
					ConnectionList nameValuePairs = new ConnectionList();
					nameValuePairs.add(new VelvizaNameValuePair("emailId", regEmail));
					nameValuePairs.add(new VelvizaNameValuePair("password", regPassword));
					nameValuePairs.add(new VelvizaNameValuePair("firmId", firmId));

					HttpRequest httpRequest = new HttpRequest();
					httpRequest.setContext(context);
					// Signs in with the registration email and password against the new firm id,
					// and the reply comes back as DoneBusiness.
					httpRequest.setUrl("https://api2.crm-service.example/app/loginservlet?a=login&isExpire=false&generateSessionkey=true&sessionType=mobile");
					httpRequest.setParam(nameValuePairs);
					httpRequest.setHttpRequestType(HttpRequestType.POST);
					httpRequest.setCallBack(this);
					httpRequest.setCallBackReferenceName("DoneBusiness");
					new HTTPHandlerAsync().execute(httpRequest);
				} catch (JSONException e) {
					logger.log("BusinessRegistration", "onHttpResponse :: CreateFirm", e.getMessage());
					// Undoes every guard set by the click and by createNewFirm, so the user can
					// press Done again after the alert.
					isCreateFirmCalled = false;
					doneBusinessProfile.setEnabled(true);
					doneBusinessProfile.setClickable(true);
					isClickable = true;
					new AlertDialogUtil().alertDialogBuilder(context, "Alert",
							"Unable to create the business. Please try again.",
							1, null,
							null, 0, null);
				}
			} else if ("DoneBusiness".equals(callBackName)) {
				try {

					JSONObject responseObject = new JSONObject(response);

					// The responseObject is read before the code is checked, so a response without
					// it throws and gets the sign-in alert, even when the code is not 0.
					JSONObject responseJsonObj = responseObject.getJSONObject("responseObject");

					if (responseObject.getString("responseCode").equals("0")) {
						String authenticationKey = responseJsonObj
								.getString("authenticationKey");
						String firmId = responseJsonObj.getString("firmId");
						String userId = responseJsonObj.getString("userId");

						// The session key is stored globally and the firm and user ids in
						// DefaultConstants before navigation, so the next screen starts signed in.
						VelvizaGlobalConfigData.sessionKey = authenticationKey;
						defaultConstants.setFirmId(firmId);
						defaultConstants.setUserId(userId);
						defaultConstants.setAccessFeatures("N");

						// Clears records when the firm or user differs from the one stored before,
						// then shows the splash screen.
						AppUtil.removeRecOnDiffUser(context, firmId, userId);
						PageNavigation.showSplash(context, false, true);
					} else if ("100".equals(responseObject
							.getString("responseCode"))) {
						AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
						alertDialogUtil.alertDialogBuilder(context, "Alert",
								responseJsonObj.getString("hint"),
								1, null,
								null, 0, null);
					} else if ("Authentication failed".equals(responseJsonObj
							.getString("responseMessage"))) {
						AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
						alertDialogUtil.alertDialogBuilder(context, "Alert",
								"Authentication failed.",
								1, null,
								null, 0, null);
					} else {
						AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
						alertDialogUtil.alertDialogBuilder(context, "Alert",
								responseObject.getString("responseMessage"),
								1, null,
								null, 0, null);
					}

				} catch (JSONException e) {
					logger.log("BusinessRegistration", "onHttpResponse :: DoneBusiness",
							e.getMessage());
					// This alert reports back as "CreateFirm", so onAlertResponse can retry the
					// login with the same credentials.
					new AlertDialogUtil().alertDialogBuilder(context, "Alert",
							"Unable to sign in. Please try again.",
							1, BusinessRegistration.this,
							"CreateFirm", 0, null);
				}
			}
		}

	}

 
	public void onAlertResponse(int clickedButton, String callFrom, View focusEdit) {
		// A validation alert re-enables Done and moves focus to the field passed to the alert
		// builder.
		if ("MandatoryCheck".equals(callFrom)) {
            doneBusinessProfile.setEnabled(true);
			doneBusinessProfile.setClickable(true);

			isClickable = true;
			AppCommonUtil.setFocusToField(focusEdit);
		} else if ("CreateFirm".equals(callFrom)) {
			// Only a clickedButton of -1 retries; any other button leaves the screen as it is,
			// with isClickable still false.
			if (clickedButton == -1) {
				new SignIn().login(regEmail, regPassword, context, null);
			}
		}
	}

	/**
	 * Called to save the selected location and timezone positions.
	 */
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The current selections are copied into the bundle.
		outState.putInt("locationPos", location.getSelectedItemPosition());
		outState.putInt("timezonePos", timezones.getSelectedItemPosition());
	}

	/**
	 * This method is called to restored the activity to a previous state where
	 * the user was at, to it's previously saved state.
	 */
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Defaults to 0, which the list handlers treat as "no saved position".
		locationPos = savedInstanceState.getInt("locationPos", 0);
		timezonePos = savedInstanceState.getInt("timezonePos", 0);
	}

	protected void onResume() {
		super.onResume();
		// Keeps the analytics helper informed of this activity's resume and pause.
		AppAnalyticsUtil.activityResumed();
	}

	protected void onPause() {
		super.onPause();
		AppAnalyticsUtil.activityPaused();
	}
}
