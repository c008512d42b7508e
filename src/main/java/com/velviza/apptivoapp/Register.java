/*
 * Collects sign-up details for a new admin account, checks them on the device, and then calls the
 * signup service in two steps: an existing-user check on the email, then account creation. Editing
 * the email sets isTextChanged, so the next sign-up tap or focus loss first runs
 * checkExistingUser. Its reply in onHttpResponse clears the flag and then either switches the
 * screen to a "Proceed" login mode for a known email or, when isSignUp was set, calls
 * validateFields again for the full checks. A createAdminAccount reply closes this screen and
 * opens business registration with the entered values.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.PageNavigation;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.Validation;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity implements OnHttpResponse,
		OnAlertResponse {
	private EditText emailId, firstName, lastName, confirmPassword, password;
	private Context context;
	private Button signUpAction;
	private Validation validation;
	/**
	 * isTextChanged is set by every edit of the email field and cleared only when an existing-user
	 * reply arrives, so it means the current email has not been checked yet. isSignUp marks a
	 * pending check that came from a sign-up tap and must continue into validateFields. isBack
	 * only suppresses the focus-loss check.
	 */
	boolean isTextChanged = false, isSignUp = false, isBack = false;
	/**
	 * Trimmed copies of the form taken in validateFields; the createAdminAccount reply passes them
	 * on to business registration, so they hold whatever the last validateFields call read.
	 */
	String firstNameReg, lastNameReg, emailIdReg, confirmPasswordReg,
			passwordReg, planCode;
	private AppCommonUtil commonUtil = null;
	/**
	 * Rebuilt on every validateFields call and sent by createAdminAccount only when every local
	 * check passes.
	 */
	JSONObject signUpData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The orientation resource picks the lock: 0 forces landscape, 1 forces portrait, and any
		// other value leaves the system default.
		int orientation = getResources().getInteger(R.integer.orientation);
		if (orientation == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.sign_up);
		initPage();
	}

	private void initPage() {
		emailId = (EditText) findViewById(R.id.email_string);
		firstName = (EditText) findViewById(R.id.first_name_string);
		lastName = (EditText) findViewById(R.id.last_name_string);
		password = (EditText) findViewById(R.id.password_string);
		confirmPassword = (EditText) findViewById(R.id.confirm_password_string);
		signUpAction = (Button) findViewById(R.id.signup_action);
		Button login = (Button) findViewById(R.id.btn_login);
		context = this;
		commonUtil = new AppCommonUtil(context);
		validation = new Validation(context);
		// planCode is only carried through to business registration after the account is created;
		// it is null if the launching intent has no such extra.
		planCode = getIntent().getStringExtra("planCode");
		if (login != null) {
			login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PageNavigation.showSignIn(Register.this.context, Intent.FLAG_ACTIVITY_CLEAR_TOP);
				}
			});
		}
		AppAnalyticsUtil.setAnalytics(getResources().getString(
				R.string.sign_up_string)
				+ ": "
				+ getResources().getString(R.string.persional_info));
		// Pressing the keyboard's done action on either password field acts as a tap on the
		// sign-up button; returning false still lets the default done handling run.
		password
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView exampleView,
							int actionId, KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							signUpAction.performClick();
							return false;
						}
						return false;
					}
				});
		confirmPassword
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView exampleView,
							int actionId, KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							signUpAction.performClick();
							return false;
						}
						return false;
					}
				});
		signUpAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clickability is turned off first so repeated taps do nothing until enableSignUp,
				// onAlertResponse or a createAdminAccount reply turns it back on.
				signUpAction.setClickable(false);
				// The login branch is taken only when the button reads "Proceed" (an existing
				// account was found) and the email has not been edited since; an edit sends the
				// tap back through validateFields, which checks the new address with the server.
				if (!("Proceed".equals(signUpAction.getText().toString().trim())) || isTextChanged) {
					try {
						validateFields();
					} catch (JSONException e) {
						MessageLogger.getLoggerInstance().log(
								"Register", "onCreateView :: signUpAction : onClick",
								e.getMessage());
					}
				}else{
					String emailId = Register.this.emailId.getText().toString().trim();
					String password = Register.this.password.getText().toString().trim();
					// In Proceed mode only email and password are checked here before SignIn.login
					// takes over; the confirm-password field is hidden in this mode.
					if (validation.isValidEmail(emailId,Register.this.emailId,"Please enter a valid email.") && validation.isValidPassword(password,Register.this.password)){
						SignIn signIn = new SignIn();
						signIn.login(emailId, password, Register.this.context, Register.this.signUpAction);
					}else{
						enableSignUp();
					}
				}

			}
		});

		emailId.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String emailId = Register.this.emailId.getText().toString()
						.trim();
				if (!hasFocus) {
					if (!"example@domain.com".equals(emailId)
							&& emailId.length() != 0 && !isBack) {
						if (validation.isValidEmail(emailId, null,
								"Please enter a valid email.") && isTextChanged) {
							checkExistingUser(emailId);
						}
					}
				}
			}
		});
		emailId.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit, including retyping the same address, marks the email as unchecked.
				isTextChanged = true;
			}
		});

	}


	// validate the sign up
	public void validateFields() throws JSONException {

		// The JSON payload is built before any check, from the same trimmed values the checks
		// below test.
		emailIdReg = emailId.getText().toString().trim();
		passwordReg = password.getText().toString().trim();
		firstNameReg = firstName.getText().toString().trim();
		lastNameReg =lastName.getText().toString().trim();
		confirmPasswordReg = confirmPassword.getText().toString().trim();

		signUpData = new JSONObject();

		signUpData.put("adminFirstName", firstNameReg);
		signUpData.put("adminLastName", lastNameReg);
		signUpData.put("adminEmail", emailIdReg);
		signUpData.put("adminPassword", passwordReg);
		signUpData.put("adminConfirmPassword", confirmPasswordReg);
		signUpData.put("leadsource", "Organic");

		// Each password character is classed as upper, lower, digit or other. Any other character
		// sets hasSplChar, and one found in spl also sets hasNotSplChar, which later rejects the
		// password. For "Abcdefg!" the '!' is not listed, so it passes; for "Abcdefg:" the ':'
		// sets hasNotSplChar and it is refused.
		char[] spl = { '?', '=', '.', '*', '[', '+', '|', '`', '{', '}', ']',
				'\\', ']', ':', '"', ';', '<', '>', ',', '/' };
		boolean hasSplChar = false, hasUpperCase = false, hasLowerCase = false, hasDigit = false, hasNotSplChar = false;
		for (int i = 0; i < passwordReg.length(); i++) {
			if (Character.isUpperCase(passwordReg.charAt(i))) {
				hasUpperCase = true;
			} else if (Character.isLowerCase(passwordReg.charAt(i))) {
				hasLowerCase = true;
			} else if (Character.isDigit(passwordReg.charAt(i))) {
				hasDigit = true;
			} else {
				for (char c : spl) {
					if (c == passwordReg.charAt(i)) {
						hasNotSplChar = true;
					}
				}
				hasSplChar = true;
			}
		}

		// Matched against the whole password, this pattern succeeds only when every character is
		// non-whitespace; the value is already trimmed, so it fails on inner spaces such as "Ab
		// 12345".
		Pattern patternWord = Pattern.compile("(\\S+$)");

		String emailPrefix = "";
		String passwordOnlyAlphabets = "";
		if (emailIdReg != null && !"".equals(emailIdReg) && passwordReg != null
				&& !"".equals(passwordReg)) {
			if (emailIdReg.contains("@")) {
				emailPrefix = emailIdReg.substring(0,
						emailIdReg.lastIndexOf("@"));
				passwordOnlyAlphabets = passwordReg.replaceAll("[^A-Za-z]+", "")
						.toLowerCase();
				if (!"".equals(emailPrefix)) {
					emailPrefix = emailPrefix.toLowerCase();
				}
			}
		}

		// Full checks run only once the email has been checked with the server. They stop at the
		// first failure, show its alert and re-enable the button. MandatoryCheck alerts refocus
		// the named field, and ValidMail alerts refocus the password field through
		// onAlertResponse.
		if (!isTextChanged) {
			if ("".equals(firstNameReg)) {

				new AlertDialogUtil().alertDialogBuilder(context, "Alert",
						"Please enter a valid first name.", 1, Register.this,
						"MandatoryCheck", 0, firstName);
				enableSignUp();
			} else if ("".equals(lastNameReg)) {

				new AlertDialogUtil().alertDialogBuilder(context, "Alert",
						"Please enter a valid last name.", 1, Register.this,
						"MandatoryCheck", 0, lastName);
				enableSignUp();
			} else if (validation.isValidEmail(emailIdReg, emailId,
					"Please enter a valid email.")) {

				if ("".equals(passwordReg)) {

					new AlertDialogUtil().alertDialogBuilder(context, "Alert",
							"Please enter a valid password.", 1,
							Register.this, "ValidMail", 0, password);
					enableSignUp();
				} else if (passwordReg.length() < 8) {

					new AlertDialogUtil().alertDialogBuilder(context, "Alert",
							"The Password length should be 8 characters minimum.", 1,
							Register.this, "ValidMail", 0, password);
					enableSignUp();
				}
				else if (passwordReg.length() > 100) {

					new AlertDialogUtil().alertDialogBuilder(context, "Alert",
							"The Password length should be 100 characters maximum.", 1,
							Register.this, "ValidMail", 0, password);
					enableSignUp();
				}
				else if (!hasLowerCase || !hasUpperCase || (!hasDigit && !hasSplChar)) {
					new AlertDialogUtil().alertDialogBuilder(context, "Alert",
							"The Password should contain atleast one Upper case, Lower case and atleast one digit or symbol.", 1,
							Register.this,
							"ValidMail", 0, password);
					enableSignUp();
				}
				else if (!validatePassword(passwordReg, patternWord) || hasNotSplChar) {

					new AlertDialogUtil().alertDialogBuilder(context, "Alert",
							"Cannot contain spaces or Invalid Character.", 1,
							Register.this, "ValidMail", 0, password);
					enableSignUp();
				} else if (emailPrefix.equals(passwordOnlyAlphabets)) {

					new AlertDialogUtil().alertDialogBuilder(
							context,
							"Alert",
							"The Password should not contain your email address.",
							1, Register.this, "ValidMail", 0, password);
					enableSignUp();
				}

				else if ("".equals(confirmPasswordReg)) {
					new AlertDialogUtil().alertDialogBuilder(context, "Alert",
							"Please enter the confirm password.", 1,
							Register.this, "MandatoryCheck", 0,
							confirmPassword);
					enableSignUp();
				} else if (!passwordReg.equals(confirmPasswordReg)) {
					new AlertDialogUtil().alertDialogBuilder(context, "Alert",
							"Password and Confirm Password not matching.", 1,
							Register.this, "MandatoryCheck", 0,
							confirmPassword);
					enableSignUp();
				}

				else {
					// Signup
					createAdminAccount(signUpData);
				}
			}  else {
				// An email that fails isValidEmail ends validation here with only the button
				// re-enabled.
				enableSignUp();
			}
		}else{
			// An edited email is first checked with the server. isSignUp makes the reply call
			// validateFields again, and that call takes the full-check branch because the reply
			// has already cleared isTextChanged.
			if(validation.isValidEmail(emailIdReg, emailId,
					"Please enter a valid email.")){
				isSignUp = true;
				checkExistingUser(emailIdReg);
			}else{
				enableSignUp();
			}

		}
	}

	// Password must consist of non-whitespace characters only
	private boolean validatePassword(String password, Pattern patternWord) {
		// matches needs the whole input to fit, so an empty string also fails, since \S+ needs at
		// least one character.
		Matcher matcherWord = patternWord.matcher(password);
		if (matcherWord.matches()) {
			return true;
		}
		return false;
	}

	private void enableSignUp(){
		// The button becomes clickable again 500 ms after a failed attempt. The Handler binds to
		// the calling thread's looper, so this must run on a thread that has one, such as the UI
		// thread.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				signUpAction.setClickable(true);
			}
		}, 500);
	}
	//Method to check for existing user.
	public void checkExistingUser(String userName){
		// The email is wrapped in single quotes inside the query string and sent without a
		// session; the reply reaches onHttpResponse under the tag checkExistingUser.
		String urlSubString = "dao/signup?a=isExistingUser&userEmailId="+"'"+ userName +"'";
		commonUtil.callApiWithoutSession(context, urlSubString , null, Register.this, "post", "checkExistingUser", false);
	}

	//Method to create a free trial admin account.
	public void createAdminAccount(JSONObject adminData){
		ConnectionList nameValuePairs = new ConnectionList();
		// The whole sign-up JSON goes as a single adminAccount form value, with sourceType set to
		// "velviza".
		nameValuePairs.add(new VelvizaNameValuePair("adminAccount", adminData.toString()));
		nameValuePairs.add(new VelvizaNameValuePair("sourceType", "Velviza".toLowerCase(Locale.getDefault())));
		commonUtil.callApiWithoutSession(context, "dao/signup?a=createAdminAccount" , nameValuePairs, Register.this, "post", "createAdminAccount", false);
	}

	@Override
	public void onAlertResponse(int index, String tag, View view) {

		// Dismissing any alert re-enables the button at once. Tags other than MandatoryCheck
		// (ValidMail and the existing-user alert's "password") focus the password field after 100
		// ms and open the soft keyboard for it.
		signUpAction.setClickable(true);
		if ("MandatoryCheck".equals(tag)) {
            AppCommonUtil.setFocusToField(view);
		} else {
			password.postDelayed(new Runnable() {

				@Override
				public void run() {
					password.setFocusable(true);
					password.setFocusableInTouchMode(true);
					password.requestFocusFromTouch();
					InputMethodManager lManager = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					lManager.showSoftInput(password, 0);

				}
			}, 100);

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

	@Override
	public void onHttpResponse(String responseString, String tag)
			throws JSONException {
		// A null or empty reply skips both branches but still removes the progress overlay; a
		// JSONException from parsing propagates before removeProgress is reached.
		if ((responseString != null) && (!"".equals(responseString))) {
		if ("checkExistingUser".equals(tag)) {
				// Clearing the flag marks the current email as checked, so the next tap either
				// logs in (Proceed mode) or runs the full checks.
				isTextChanged = false;
				JSONObject responseJSON = new JSONObject(responseString);
				// A known email switches to login mode: the confirm-password field is cleared and
				// hidden, and the button reads "Proceed", which the click handler tests for.
				if ("Y".equals(responseJSON.getString("isOldUser"))) {
					new AlertDialogUtil()
					.alertDialogBuilder(
							context,
							"Alert",
							"You already have an account in Velviza. Please enter your existing password to continue.",
							1, Register.this, "password", 0, null);
					confirmPassword.setText("");
					confirmPassword.setVisibility(View.GONE);
					signUpAction.setText("Proceed");
				} else {
					// isSignUp is set only by validateFields, so this carries a sign-up tap on
					// into the full checks. It is cleared first so that a later focus-loss reply
					// does not restart validation.
					if(isSignUp && !("Proceed".equals(signUpAction.getText().toString().trim()))){
						isSignUp = false;
						validateFields();
					}
					else{
						// A check that came from focus loss only restores the sign-up form,
						// undoing an earlier Proceed mode, and refocuses the field the user moved
						// to, or the password field when nothing has focus.
						final View view;
						if(getCurrentFocus() != null){
							view = getCurrentFocus();
						}
						else{
							view = password;
						}
						view.postDelayed(new Runnable() {

							@Override
							public void run() {
								view.setFocusable(true);
								view.setFocusableInTouchMode(true);
								view.requestFocusFromTouch();
								InputMethodManager lManager = (InputMethodManager) context
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								lManager.showSoftInput(view, 0);

							}
						}, 100);
						signUpAction.setText("Sign Up");
						confirmPassword.setVisibility(View.VISIBLE);
					}
				}
		}
		else if("createAdminAccount".equals(tag)){
			// The new userId from the reply goes with the entered values and planCode to business
			// registration. finish() first removes this screen from the back stack.
			signUpAction.setClickable(true);
			JSONObject responseJSON = new JSONObject(responseString);
			String userId = responseJSON.getString("userId");
			finish();
			PageNavigation.showBusinessRegistration(context, userId, emailIdReg, firstNameReg, lastNameReg, passwordReg, planCode);
		}
		}
		ProgressOverlay.removeProgress();
	}

}
