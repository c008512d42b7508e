package com.velviza.apptivoapp;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.PageNavigation;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.Validation;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandlerAsync;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import com.velviza.httpmanager.VelvizaNameValuePair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign in screen, shown by the splash when no session exists. Its login methods are also used
 * without the screen (Register, BusinessRegistration, SelectFirm), so the reply is handled
 * through the context passed to them.
 */
public class SignIn extends AppCompatActivity implements OnHttpResponse {

	private Context context;
	private Button signInAction;
	private String emailId, password, accessToken;
	private boolean isFromLogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 0 locks landscape, 1 locks portrait, any other value leaves the orientation free.
		int orientation = getResources().getInteger(R.integer.orientation);
		if (orientation == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.sign_in);
		initPage();
	}

	private void initPage() {
		context = this;
		final EditText etEmail = (EditText) findViewById(R.id.et_signin_email);
		final EditText etPassword = (EditText) findViewById(R.id.et_signin_password);
		signInAction = (Button) findViewById(R.id.bt_signin);
		TextView tvForgotPassword = (TextView) findViewById(R.id.tv_forgot_password);
		TextView tvSignUp = (TextView) findViewById(R.id.tv_signup);
		AppAnalyticsUtil.setAnalytics(getResources().getString(R.string.signin_title));

		etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					signInAction.performClick();
				}
				return false;
			}
		});

		signInAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppCommonUtil.hideSoftKeyboard(context, v);
				String email = etEmail.getText().toString().trim();
				String pwd = etPassword.getText().toString();
				Validation validation = new Validation(context);
				// Stops at the first invalid field; Validation shows the alert and focuses it.
				if (validation.isValidEmail(email, etEmail, "Please enter a valid email.")
						&& validation.isValidPassword(pwd, etPassword)) {
					login(email, pwd, context, signInAction);
				}
			}
		});

		tvForgotPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigation.showForgetPassword(context, etEmail.getText().toString().trim());
			}
		});

		tvSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageNavigation.showPlanSelection(context);
			}
		});
	}

	/**
	 * Signs in with the email and password. The button, when given, stays disabled until the
	 * reply arrives.
	 */
	public void login(String emailId, String password, Context context, Button button) {
		this.context = context;
		this.emailId = emailId;
		this.password = password;
		this.signInAction = button;
		if (button != null) {
			button.setEnabled(false);
		}
		ConnectionList nameValuePairs = new ConnectionList();
		nameValuePairs.add(new VelvizaNameValuePair("emailId", emailId));
		nameValuePairs.add(new VelvizaNameValuePair("password", password));
		sendLogin(nameValuePairs, "login");
	}

	/**
	 * Signs in again with the firm chosen in SelectFirm.
	 */
	public void login(Context context, String userName, String password, String accessToken,
			String firmId, String isFromLogin) {
		this.context = context;
		this.emailId = userName;
		this.password = password;
		this.accessToken = accessToken;
		this.isFromLogin = !"false".equals(isFromLogin);
		ConnectionList nameValuePairs = new ConnectionList();
		nameValuePairs.add(new VelvizaNameValuePair("emailId", userName));
		nameValuePairs.add(new VelvizaNameValuePair("password", password));
		nameValuePairs.add(new VelvizaNameValuePair("firmId", firmId));
		if (accessToken != null && !"".equals(accessToken)) {
			nameValuePairs.add(new VelvizaNameValuePair("accessToken", accessToken));
		}
		sendLogin(nameValuePairs, "loginFirm");
	}

	private void sendLogin(ConnectionList nameValuePairs, String callBackName) {
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api2.velviza.com/app/loginservlet?a=login&isExpire=false&generateSessionkey=true&sessionType=mobile");
		httpRequest.setParam(nameValuePairs);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		httpRequest.setCallBack(this);
		httpRequest.setCallBackReferenceName(callBackName);
		new HTTPHandlerAsync().execute(httpRequest);
	}

	/**
	 * Adds the device account that contact sync runs for; its name is the user's email.
	 */
	public void addNewAccount(String emailId, Context context) {
		Account account = new Account(emailId, AppConstants.ACCOUNT_TYPE);
		AccountManager accountManager = AccountManager.get(context);
		if (accountManager.addAccountExplicitly(account, null, null)) {
			ContentResolver.setIsSyncable(account, ContactsContract.AUTHORITY, 1);
			ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
		}
	}

	@Override
	public void onHttpResponse(String response, String callBackName) {
		if (signInAction != null) {
			signInAction.setEnabled(true);
		}
		ProgressOverlay.removeProgress();
		if (response == null) {
			return;
		}
		try {
			JSONObject responseObject = new JSONObject(response);
			JSONObject responseJsonObj = responseObject.optJSONObject("responseObject");
			String responseCode = responseObject.optString("responseCode");
			AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
			if ("0".equals(responseCode) && responseJsonObj != null) {
				JSONArray firmList = responseJsonObj.optJSONArray("firmList");
				String authenticationKey = responseJsonObj.optString("authenticationKey");
				// Several firms and no session yet: the user picks the firm first.
				if ("login".equals(callBackName) && firmList != null && firmList.length() > 1
						&& "".equals(authenticationKey)) {
					PageNavigation.showFirmSelection(context, firmList.toString(), emailId, password,
							responseJsonObj.optString("accessToken"), "true");
					return;
				}
				String firmId = responseJsonObj.getString("firmId");
				String userId = responseJsonObj.getString("userId");
				DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
				VelvizaGlobalConfigData.sessionKey = authenticationKey;
				defaultConstants.setFirmId(firmId);
				defaultConstants.setUserId(userId);
				defaultConstants.setAccessFeatures("N");
				AppUtil.removeRecOnDiffUser(context, firmId, userId);
				PageNavigation.showSplash(context, false, isFromLogin);
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			} else if ("100".equals(responseCode) && responseJsonObj != null) {
				// A caller screen that answers alerts (Register) makes its button tappable again there.
				alertDialogUtil.alertDialogBuilder(context, "Alert", responseJsonObj.optString("hint"),
						1, context instanceof OnAlertResponse ? (OnAlertResponse) context : null, null, 0, null);
			} else {
				String message = responseObject.optString("responseMessage");
				if ("".equals(message) && responseJsonObj != null) {
					message = responseJsonObj.optString("responseMessage");
				}
				if ("Authentication failed".equals(message)) {
					message = "Authentication failed.";
				}
				alertDialogUtil.alertDialogBuilder(context, "Alert", message, 1, null, null, 0, null);
			}
		} catch (JSONException e) {
			Log.d("SignIn", "onHttpResponse : " + e.getMessage());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppAnalyticsUtil.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppAnalyticsUtil.activityPaused();
	}
}
