/*
 * Shows a screen where the user picks one of two plan codes and a license count, then passes the
 * choice to the payment screen. onCreate sets orientation and layout, then initPage reads the
 * current plan from intent extras and preselects a radio button. It also builds a warning text
 * with a bold user count and a clickable link, and posts a request for the price plans. When that
 * reply arrives, onHttpResponse relabels the two radio buttons with names and prices and removes
 * the progress overlay. The upgrade-now listener stores the chosen plan and count in fields and
 * sends them as JSON to payment; upgrade-later returns to the splash screen.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.NonUnderlinedClickableSpan;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.PageNavigation;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the class to handle upgrading the membership plan of the application.
 */
public class UpgradeMembership extends AppCompatActivity implements OnHttpResponse {

	private Context context;
	private AppCommonUtil commonUtil = null;
	private RadioButton enterpriseRadioButton, premiumRadioButton;
	/**
	 * Parsed license count from the input field; a blank field stores 0, which stops checkout at
	 * the alert.
	 */
	private double purchasePlanUsers;
	private String purchasePlanCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The resource value picks the lock: 0 means landscape, 1 means portrait, and any other
		// value leaves the orientation unset.
		int orientation = getResources().getInteger(R.integer.orientation);
		if (orientation == 0) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (orientation == 1) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		setContentView(R.layout.upgrade_membership_plan);
		initPage();
	}

	/**
	 * Method to initialize the page.
	 */
	private void initPage() {
		final RadioGroup planSelectRadioGroup = (RadioGroup) findViewById(R.id.plan_select_radio);
		final EditText numberOfUsers = (EditText) findViewById(R.id.number_of_users);
		TextView upgradeNowButton = (TextView) findViewById(R.id.upgrade_now_action);
		TextView upgradeLaterButton = (TextView) findViewById(R.id.upgrade_later_action);
		TextView currentPlanText = (TextView) findViewById(R.id.current_plan_text);
		TextView licenseCountWarning = (TextView) findViewById(R.id.license_count_warning);
		TextView planLabel = (TextView) findViewById(R.id.plan_label);
		TextView licensesLabel = (TextView) findViewById(R.id.licenses_label);
		premiumRadioButton = (RadioButton) findViewById(R.id.premium_radio);
		enterpriseRadioButton = (RadioButton) findViewById(R.id.enterprise_radio);
		String accessFeature = this.getIntent().getStringExtra("accessFeatures");
		String currentPlanName = this.getIntent().getStringExtra("currentPlanName");
		String currentPlanCode = this.getIntent().getStringExtra("currentPlanCode");
		// Defaults to 0 when the extra is absent, so the field shows "0" and pressing upgrade
		// without editing it raises the alert.
		int numOfUsers = this.getIntent().getIntExtra("currentPlanNumUsers", 0);
		context = this;
		// Creating the instance for AppCommonUtil
		commonUtil = new AppCommonUtil(context);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		AppAnalyticsUtil.setAnalytics("Upgrade Membership");
		planLabel.setTypeface(null, Typeface.BOLD);
		licensesLabel.setTypeface(null, Typeface.BOLD);
		// With "N" only the upgrade-now and back paths remain, since the later button is removed
		// from the layout.
		if ("N".equals(accessFeature)) {
			upgradeLaterButton.setVisibility(View.GONE);
		}
		// Only a current code of PLAN_25 preselects the enterprise button; any other code, or
		// none, preselects premium.
		if ("PLAN_25".equals(currentPlanCode)) {
			enterpriseRadioButton.setChecked(true);
		} else {
			premiumRadioButton.setChecked(true);
		}
		currentPlanText.setText(currentPlanName);
		numberOfUsers.setText(numOfUsers + "");
		SpannableStringBuilder warnMsg = new SpannableStringBuilder();
		String numberOfUserString = numOfUsers + "";
		warnMsg.append("You have ");
		warnMsg.append(numberOfUserString);
		warnMsg.append(" user(s) now. you can increase license count above if you need to buy more licenses. If you need to add/remove licenses later, you can use our web application at ");
		warnMsg.append("webapp.example");
		warnMsg.append(".");
		// The bold span starts after "You have " (index 9) and ends at the total length minus the
		// long sentence and the domain. Because the final "." is not subtracted, a count of 3
		// gives the range 9 to 11, which covers the digit and the space after it.
		warnMsg.setSpan(new StyleSpan(Typeface.BOLD), "You have ".length(), warnMsg.length() - (" user(s) now. you can increase license count above if you need to buy more licenses. If you need to add/remove licenses later, you can use our web application at ".length()
				+ "webapp.example".length()), 0);
		// The end index length-1 keeps the trailing period outside the clickable range.
		warnMsg.setSpan(new NonUnderlinedClickableSpan() {

			@Override
			public void onClick(View view) {
				// Open the web application in a browser
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse("https://www.webapp.example"));
				context.startActivity(i);
			}
		}, warnMsg.length() - "webapp.example".length(), warnMsg.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		licenseCountWarning.setText(warnMsg);
		// A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
		licenseCountWarning.setMovementMethod(LinkMovementMethod.getInstance());
		licenseCountWarning.setLinkTextColor(Color.BLUE);
		// Until the reply arrives, the radio buttons keep the text from the layout.
		getAllPricingPlanFromVelviza();
		upgradeNowButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Any checked state other than premium, including nothing checked, maps to
				// PLAN_25.
				if (planSelectRadioGroup.getCheckedRadioButtonId() == premiumRadioButton.getId()) {
					purchasePlanCode = "PLAN_10";
				} else {
					purchasePlanCode = "PLAN_25";
				}
				// Whitespace-only input is treated like empty input and becomes 0.
				if ("".equals(numberOfUsers.getText().toString().trim())) {
					purchasePlanUsers = 0;
				} else {
					purchasePlanUsers = Double.parseDouble(numberOfUsers.getText().toString());
				}
				// Zero blocks checkout; a non-zero count moves on to payment.
				if (purchasePlanUsers == 0) {
					AlertDialogUtil dialogUtil = new AlertDialogUtil();
					dialogUtil.alertDialogBuilder(context, "Alert", "Please enter valid number of users.", 1, null, null, 0, null);
				} else {
					JSONObject jsonObject = new JSONObject();
					try {
						jsonObject.put("selectedPlan", purchasePlanCode);
						jsonObject.put("numOfUsers", purchasePlanUsers);
					} catch (JSONException e) {
						MessageLogger.getLoggerInstance().log("UpgradeMembership", "onCreateView", e.getMessage());
					}
					// The payload holds selectedPlan and numOfUsers, for example selectedPlan
					// PLAN_10 with 5 users.
					PageNavigation.showPayment(context, jsonObject.toString());
				}
			}
		});
		upgradeLaterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				PageNavigation.showSplash(context, true, true);
			}
		});
	}

	/**
	 * Method to get all the pricing plans from the server.
	 */
	private void getAllPricingPlanFromVelviza() {
		ConnectionList connectionList = new ConnectionList();
		// The request is authenticated with the session key held in the global config.
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		// The flag string must match the check in onHttpResponse, and this activity receives the
		// reply as the callback.
		commonUtil.executeHttpCall(context, "dao/appsservlet?a=getAllPricePlansFromVelviza", connectionList, UpgradeMembership.this, "post", "getAllPricingPlanFromVelviza", false);
	}

	@Override
	public void onHttpResponse(String result, String flag) throws JSONException {
		// A null result or another flag skips parsing, but the progress overlay below is still
		// removed.
		if (result != null && "getAllPricingPlanFromVelviza".equals(flag)) {
			JSONObject jsonObject = new JSONObject(result);
			// A reply without planList throws a JSONException, which propagates to the caller and
			// skips the overlay removal.
			JSONArray planArray = jsonObject.getJSONArray("planList");
			for (int i = 0; i < planArray.length(); i++) {
				JSONObject planObject = planArray.getJSONObject(i);
				if ("PLAN_25".equals(planObject.getString("planCode"))) {
					String planTempName;
					String planTempPrice;
					SpannableStringBuilder modifiedName = new SpannableStringBuilder();
					// For example, a name of "Gold" and a price of "9" give "Gold\n($9 per user
					// per month)", with bold over the first line. A missing key leaves that part
					// empty.
					planTempName = (planObject.has("planName") ? planObject.getString("planName") : "") + "\n";
					planTempPrice = "($" + (planObject.has("planPrice") ? planObject.getString("planPrice") : "");
					modifiedName.append(planTempName);
					modifiedName.append(planTempPrice);
					modifiedName.append(" per user per month)");
					modifiedName.setSpan(new StyleSpan(Typeface.BOLD), 0, planTempName.length(), 0);
					enterpriseRadioButton.setText(modifiedName);
				} else if ("PLAN_10".equals(planObject.getString("planCode"))) {
					String planTempName;
					String planTempPrice;
					SpannableStringBuilder modifiedName = new SpannableStringBuilder();
					planTempName = (planObject.has("planName") ? planObject.getString("planName") : "") + "\n";
					planTempPrice = "($" + (planObject.has("planPrice") ? planObject.getString("planPrice") : "");
					modifiedName.append(planTempName);
					modifiedName.append(planTempPrice);
					modifiedName.append(" per user per month)");
					modifiedName.setSpan(new StyleSpan(Typeface.BOLD), 0, planTempName.length(), 0);
					premiumRadioButton.setText(modifiedName);
				}
			}
		}
		// Runs after parsing, so the overlay is removed whether or not the reply was used.
		ProgressOverlay.removeProgress();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		// The home arrow enabled in initPage acts like the back button.
		if (id == android.R.id.home)
			onBackPressed();
		return super.onOptionsItemSelected(item);
	}
}
