/*
 * Takes an email address, checks it locally, and posts it without a session to the forgotPassword
 * endpoint; onHttpResponse then shows an alert that depends on the reply. The send button is the
 * only guard against repeat requests: each tap makes it unclickable, and it becomes clickable
 * again either half a second after a failed check or as soon as any response arrives. Alerts for a
 * sent email or a restricted account carry the tag "passwordSent", which leads back to
 * onAlertResponse.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.Validation;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ForgetPassword Screen. Allow the user to enter the email ID
 * and request a password reset.
 *
 */
public class ForgetPassword extends AppCompatActivity implements
		OnHttpResponse, OnAlertResponse {

	private Button sendPassword;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The orientation integer resource selects landscape for 0 and portrait for 1; any other
		// value leaves the orientation to the system. It is applied before super.onCreate.
		int screenMode = getResources().getInteger(R.integer.orientation);
		if(screenMode == 0){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else if(screenMode == 1){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		initPage();
	}

	/**
	 * Called when Activity load and set the layout values.
	 * set the click listener to the SendPassword button and get
	 * Response for the forgotPassword request.
	 */
	private void initPage() {

		final EditText emailId = (EditText) findViewById(R.id.user_email_id);
		final LinearLayout llayForgetPassword = (LinearLayout) findViewById(R.id.llay_forgetpassword);
		Button cancelButton = (Button) findViewById(R.id.btn_canel);
		sendPassword = (Button) findViewById(R.id.send_password);
		context = this;
		final AppCommonUtil commonUtil = new AppCommonUtil(context);
		AppAnalyticsUtil.setAnalytics(getResources().getString(R.string.forgotpassword));

		// An email passed in the "EmailId" extra is prefilled with the cursor placed at its end,
		// so a 12-character address puts the selection at 12.
		String userEmailID = getIntent().getStringExtra("EmailId");
		if (userEmailID != null) {
			emailId.setText(userEmailID);
			emailId.setSelection(userEmailID.length());
		}

		// Tapping the background layout hides the soft keyboard.
		llayForgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(llayForgetPassword.getWindowToken(), 0);
			}
		});

		sendPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button stays unclickable until a response or the delayed reset, so a double
				// tap sends only one request.
				sendPassword.setClickable(false);
				Validation validation = new Validation(context);
				String email = emailId.getText().toString().trim();
				if (validation.isValidEmail(email, emailId,
						"Please enter a valid email.")) {
					ConnectionList connectionList = new ConnectionList();
					connectionList.add(new VelvizaNameValuePair(
							"emailId", email));
					// No session key goes into this request; the reply returns tagged
					// "forgotPassword".
					commonUtil.callApiWithoutSession(context,
							"loginservlet?a=forgotPassword", connectionList,
							ForgetPassword.this, "post", "forgotPassword",
							false);
				} else {
					// Re-enable the button shortly after a failed validation
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							sendPassword.setClickable(true);
						}
					}, 500);
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppCommonUtil.hideSoftKeyboard(context, v);
				finish();
			}
		});
	}

	/**
	 * {@inheritDoc}.
	 * Called when Alert is Responded by the user.
	 *
	 */
	@Override
	public void onAlertResponse(int optionId, String tag, View view) {
		if ("passwordSent".equals(tag)) {
			
			// Pops only when the activity's fragment back stack holds more than one entry;
			// otherwise closing the alert leaves the screen as it is.
			if(getFragmentManager().getBackStackEntryCount() > 1){
				getFragmentManager().popBackStackImmediate();
			}
			
		}
	}

	/**
	 * {@inheritDoc}.
	 * Called when Http Response Success and display
	 * the response.
	 */
	@Override
	public void onHttpResponse(String response, String tag) throws JSONException {
		// The button is re-enabled before the response is checked, so a null response also frees
		// it.
		if(sendPassword != null){
			sendPassword.setClickable(true);
		}
		if(response != null){
			if ("forgotPassword".equals(tag)) {
				AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
				JSONObject resendPassword = new JSONObject(response);
				// A "results" of "failure" shows "Invalid Email ID", and any other "results" value
				// shows the sent message. With no "results" key, only "103" equal to "restricted"
				// shows an alert, and any other shape shows nothing.
				String status = resendPassword.has("results") ? resendPassword
						.getString("results") : "";
				if (resendPassword.has("results")) {
					if ("failure".equals(status)) {
						alertDialogUtil
								.alertDialogBuilder(context,
										"Forgot Password",
										"Invalid Email ID",
										1, null,
										null, 0, null);
					} else {
						alertDialogUtil
								.alertDialogBuilder(context,
										"Forgot Password",
										"We've sent an email to you allowing you to change your password. If you don't receive an email, please check your spam folder.",
										1, this,
										"passwordSent", 0, null);
					}
				} else if (resendPassword.has("103")) {
					if ("restricted".equals(resendPassword.optString("103"))) {

						alertDialogUtil
								.alertDialogBuilder(
										context,
										"Forgot Password",
										"The employee with this email Id has no access to reset the password. " +
												"Please ask your administrator to enable allow password reset.",
										1,
										this, "passwordSent", 0, null);
					}

				}
			}
		}
		// The progress overlay is cleared on every path, including null responses and unknown
		// tags.
		ProgressOverlay.removeProgress();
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
