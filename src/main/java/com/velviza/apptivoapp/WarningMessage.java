/*
 * Shows a warning screen when the account lacks access, with call and email contact links and
 * upgrade-now and upgrade-later actions. initPage wires the views and listeners and posts a
 * pricing-plan request. The reply arrives in onHttpResponse, which stores the plan name, code,
 * user count and remaining days in fields and calls updateMessage to choose a countdown,
 * grace-period or starter-plan message. The upgrade button reads those fields when tapped, so they
 * are null or 0 until the reply has been handled. An accessFeatures extra of "N" removes the
 * upgrade-later option.
 */
package com.velviza.apptivoapp;

import android.content.ActivityNotFoundException;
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
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.NonUnderlinedClickableSpan;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.PageNavigation;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to show the Warning message if no access for the app.
 */
public class WarningMessage extends AppCompatActivity implements OnHttpResponse {

    private Context context;
    private MessageLogger logger;
    /**
     * Text and layout views assigned in initPage and rewritten by updateMessage once the plan
     * details arrive.
     */
    private TextView daysToLeft;
    private TextView message;
    private TextView alertMessage;
    /**
     * User count from the plan response, 0 when absent; passed to the upgrade screen.
     */
    private int numUsers;
    private LinearLayout featuresContainer;
    private LinearLayout warningMessageContainer;
    private AppCommonUtil commonUtil;
    private TextView warningHeading;
    private TextView warningMessage;
    /**
     * Plan name shown in the messages and passed to the upgrade screen.
     */
    private String planName;
    /**
     * "PLAN_0" sends updateMessage to the starter-plan message whatever the remaining days.
     */
    private String planCode;
    private String isPlanPurchased;
    private String isInTrail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger = MessageLogger.getLoggerInstance();
        // The integer resource picks the orientation: 0 locks landscape, 1 locks portrait, and any
        // other value leaves it unset.
        final int orientation = getResources().getInteger(R.integer.orientation);
        if (orientation == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout must be set before initPage so its findViewById calls find the widgets.
        setContentView(R.layout.warning_message);
        initPage();
    }

    /**
     * Method to initialize the view components.
     */
    private void initPage() {
        TextView upgradeNowActionButton = (TextView) findViewById(R.id.upgrade_now_action);
        TextView upgradeLaterActionButton = (TextView) findViewById(R.id.upgrade_later_action);
        warningHeading = (TextView) findViewById(R.id.warning_message_heading);
        warningMessage = (TextView) findViewById(R.id.warning_message);
        message = (TextView) findViewById(R.id.message);
        TextView callUs = (TextView) findViewById(R.id.call_us);
        TextView emailUs = (TextView) findViewById(R.id.email_us);
        featuresContainer = (LinearLayout) findViewById(R.id.features_container);
        warningMessageContainer = (LinearLayout) findViewById(R.id.warning_message_container);
        daysToLeft = (TextView) findViewById(R.id.days_left);
        TextView youHave = (TextView) findViewById(R.id.you_have);
        TextView leftTrail = (TextView) findViewById(R.id.left_trail);
        alertMessage = (TextView) findViewById(R.id.alert_message);
        // Read once and captured by the upgrade listener; it may be null when the extra is
        // missing.
        final String accessFeatures = getIntent().getStringExtra("accessFeatures");
        context = WarningMessage.this;
        commonUtil = new AppCommonUtil(context);
        setSupportActionBar((Toolbar) findViewById(R.id.tb_toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
        }
        AppAnalyticsUtil.setAnalytics("Upgrade Warning");
        warningHeading.setTypeface(null, Typeface.BOLD);
        daysToLeft.setTypeface(null, Typeface.BOLD);
        youHave.setTypeface(null, Typeface.BOLD);
        leftTrail.setTypeface(null, Typeface.BOLD);
        warningMessage.setTypeface(null, Typeface.BOLD);
        // With "N" only the upgrade-now action remains.
        if ("N".equals(accessFeatures)) {
            upgradeLaterActionButton.setVisibility(View.GONE);
        }
        // The request is sent before the listeners are attached; its reply is routed back by the
        // callback name "getFirmPricingPlanDetails".
        getFirmPricingPlanDetails();
        String phoneNo = "1-800-555-0199";
        // Builds the prompt text plus the number and records where the number starts and ends, so
        // only it is clickable: the prompt is 22 characters, so the 14-character number spans 22
        // to 36.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String textMessage = "Questions? Call us at ";
        builder.append(textMessage);
        int start = builder.length();
        builder.append(phoneNo);
        int end = builder.length();
        NonUnderlinedClickableSpan clickableSpan = new NonUnderlinedClickableSpan()
        {
            @Override
            public void onClick(View textView)
            {
                // ACTION_DIAL opens the dialler with the number filled in rather than placing the
                // call; without a handling app a toast is shown and the failure logged.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "1-800-555-0199"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(context, "This feature not available for your device.", Toast.LENGTH_LONG).show();
                    logger.log("App Common Util", "Out Going Dialler Pad", anfe.getMessage());
                }
            }
        };
        builder.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        callUs.setText(builder);
        // LinkMovementMethod is needed for taps on the clickable span to reach onClick.
        callUs.setMovementMethod(LinkMovementMethod.getInstance());
        callUs.setLinkTextColor(Color.BLUE);
        emailUs.setTextColor(Color.BLUE);
        emailUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message/rfc822 type and the EMAIL extra pre-address a mail, and the chooser
                // lets the user pick the client.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("message/rfc822");
                String keyvalue = "android.intent.extra.EMAIL";
                String velvizaMailId = "support@vendor.example";
                emailIntent.putExtra(keyvalue, new String[]{velvizaMailId});
                startActivity(Intent.createChooser(emailIntent, "Choose an email client"));
            }
        });

        upgradeNowActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the plan fields filled by the pricing response; before it arrives they
                // are null or 0.
                PageNavigation.showUpgradeMembership(context, accessFeatures, planName, planCode, numUsers);
            }
        });
        upgradeLaterActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigation.showSplash(context, true, true);
            }
        });
    }

    /**
     * Method to get the firm pricing plan details.
     */
    private void getFirmPricingPlanDetails() {
        // The session key is the only parameter; the callback name given here must match the one
        // checked in onHttpResponse.
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/appsservlet?a=getFirmPricingPlanDetails", connectionList, this, "post", "getFirmPricingPlanDetails", false);
    }

    /**
     * Method to show the messages.
     *
     * @param appName   app name.
     * @param noOfDays  no of days.
     */
    private void updateMessage(String appName, Long noOfDays) {
        // Outside PLAN_0, 1 to 5 remaining days shows the countdown and -4 to 0 shows the grace
        // period; everything else, including more than 5 days, falls to the starter-plan message.
        if (!"PLAN_0".equals(planCode) && noOfDays <= 5 && noOfDays > 0) {
            String headerMessage = "Time flies. Your trial is almost getting over.";
            warningHeading.setText(headerMessage);
            warningMessage.setVisibility(View.GONE);
            featuresContainer.setVisibility(View.VISIBLE);
            warningMessageContainer.setVisibility(View.VISIBLE);
            // Concatenation with an empty string turns the Long into display text.
            daysToLeft.setText("" + noOfDays);
            String messageToDisplay = "Thank you for trying us. We hope you enjoyed your trial and got to know our " + appName + " features really well. To continue using these great features:";
            message.setText(messageToDisplay);
            String alertInfo = "* Once your trial expires, you'll be downgraded to the starter free plan.";
            alertMessage.setText(alertInfo);
        } else if (!"PLAN_0".equals(planCode) && noOfDays > -5 && noOfDays <= 0) {
            String headerMessage = "30 day trial flew by so fast.";
            warningHeading.setText(headerMessage);
            warningMessage.setText("We hope you enjoyed your trial.");
            warningMessage.setTextColor(Color.parseColor("#36854e"));
            featuresContainer.setVisibility(View.VISIBLE);
            warningMessageContainer.setVisibility(View.GONE);
            String messageToDisplay = "Thank you for trying us. We hope you enjoyed your trial and got to know our " + appName + " features really well. To continue using these great features:";
            message.setText(messageToDisplay);
            // Days left in grace: for noOfDays = -2, diff is 3, so the message says 3 day(s).
            long diff = noOfDays + 5;
            String alertInfo = "* Your trial expired, you are in grace period now, you'll be downgraded to starter plan within " + diff + " day(s).";
            alertMessage.setText(alertInfo);
        } else {
            String headerMessage = "Upgrade for Mobile Access";
            warningHeading.setText(headerMessage);
            featuresContainer.setVisibility(View.GONE);
            String messageToDisplay = "You're on the starter plan. Please upgrade to premium or ultimate plan to access the mobile app.";
            warningMessage.setText(messageToDisplay);
            message.setVisibility(View.GONE);
            warningMessageContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onHttpResponse(String response, String callBackMethod) throws JSONException {
        // A null response skips parsing but still removes the progress overlay.
        if (response != null) {
            if ("getFirmPricingPlanDetails".equals(callBackMethod)) {
                JSONObject pricingPlanDetailsJson = new JSONObject(response);
                // Missing keys default to empty strings, 0 users and 0 remaining days; 0 days with
                // a non-PLAN_0 code lands in the grace-period branch.
                planName = pricingPlanDetailsJson.has("planName") ? pricingPlanDetailsJson.getString("planName") : "";
                planCode = pricingPlanDetailsJson.has("planCode") ? pricingPlanDetailsJson.getString("planCode") : "";
                numUsers = pricingPlanDetailsJson.has("numUsers") ? pricingPlanDetailsJson.getInt("numUsers") : 0;
                Long noOfDays = pricingPlanDetailsJson.has("noOfRemainingDays") ? pricingPlanDetailsJson.getLong("noOfRemainingDays") : 0L;
                updateMessage(planName, noOfDays);
            }
        }
        // Reached on every call that does not throw, including ones with a different callback
        // name.
        ProgressOverlay.removeProgress();
    }

    /**
     * Goes back when the home option is selected.
     *
     * @param item selected item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button acts as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
