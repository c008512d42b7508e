/*
 * Collects card details and a country-specific billing address, then posts a plan upgrade to the
 * server. At startup two HTTP calls run: one fetches the month and year lists and one fetches the
 * address format. Their replies return through onHttpResponse, keyed by action string, which fills
 * the spinners and inflates one address row per format line into addressContent, with the Country
 * row added last. The card number is checked on the server when its field loses focus, and
 * validateFields walks the address rows to build the upgrade request. Spinner positions and
 * address texts kept across recreation are held in fields and applied once when the rows are
 * rebuilt.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.velviza.apptivoapp.data.AppComCountry;
import com.velviza.apptivoapp.data.States;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.PageNavigation;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.Validation;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents payment page for upgrading plan.
 */
public class Payment extends AppCompatActivity implements OnHttpResponse, OnAlertResponse {

    private MessageLogger logger;
    /**
     * Set to this activity in initPage; used as the context for dialogs, inflation, HTTP calls and
     * the input method service.
     */
    private Context context;

    private EditText cardNumber, securityCode, firstName, lastName;
    /**
     * Trimmed snapshots read at the start of validateFields; they are only meaningful during and
     * after that call.
     */
    String cardNumberString, securityCodeString, firstNameString, lastNameString;
    String monthString, yearString;
    private Spinner monthSpinner, yearSpinner, state, country;
    private LinearLayout addressContent;
    private EditText addressLine1, addressLine2, city, zipcode, district;
    /**
     * Plan JSON from the "planData" intent extra; validateFields reads "selectedPlan" and
     * "numOfUsers" from it, so a missing or malformed extra makes the payment attempt throw
     * JSONException, which the callers log.
     */
    String plandata;
    /**
     * Holds the countryId, not the country code, of the current country. It is set when the
     * country list loads and replaced on each change, and it is sent as the second element of the
     * change-country request.
     */
    String previousCountryCode = null;
    /**
     * Entries behind the state spinner; index 0 is a "Select One" placeholder with no state code
     * set.
     */
    List<States> stateList = null;
    /**
     * Rebuilt as a one-element list for each format line, so after a rebuild it holds only the
     * last line's level. Its size sets how many times getAddressContentDetails repeats its
     * per-field check.
     */
    private List<String> levels = null;
    /**
     * Trimmed lengths of the two address lines, recorded while validateFields walks the rows.
     * Their sum is tested against the 60-character limit before the upgrade is sent.
     */
    private int addressLine2Length = 0, addressLine1Length = 0;

    /**
     * Pending texts to restore, filled by onSaveInstanceState or onRestoreInstanceState.
     * setAddressContent writes each into its field once and then sets it to null.
     */
    private String addressLine1Val, addressLine2Val, cityVal, stateVal, zipcodeVal, districtVal;
    /**
     * View tagged "State". It is a Spinner when the server sent a state list and an EditText
     * otherwise; only the EditText form is saved and restored as text.
     */
    private View stateField;
    /**
     * Pending spinner positions to restore. Zero means nothing is pending, and each one is reset
     * to zero once applied, so restoring index 0 is the same as not restoring.
     */
    private int monthPos, yearPos, countryPos, statePos;
    /**
     * isValidCard records the last server card check. isMakePayment marks that the pay button
     * caused the card field to lose focus, so a valid check result continues into validateFields.
     * isFocused makes the automatic focus on the card field happen only once.
     */
    private boolean isValidCard = false, isMakePayment = false, isFocused = false;
    private AppCommonUtil commonUtil = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation integer resource selects the lock: 0 forces landscape, 1 forces
        // portrait, and any other value leaves the system default.
        final int orientation = this.getResources().getInteger(R.integer.orientation);
        if (orientation == 0) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == 1) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.payment);
        // initPage needs the layout set above, because every findViewById in it looks up views of
        // R.layout.payment.
        initPage();
    }

    /**
     * Initialize the xml elements and intents.
     */

    private void initPage() {
        logger = MessageLogger.getLoggerInstance();
        final Button makePaymentButton = (Button) findViewById(R.id.make_payment_action);
        firstName = (EditText) findViewById(R.id.first_name);
        lastName = (EditText) findViewById(R.id.last_name);
        final TextView subHeading = (TextView) findViewById(R.id.sub_heading);
        final TextView billingLabel = (TextView) findViewById(R.id.billing_information_label);
        monthSpinner = (Spinner) findViewById(R.id.month);
        yearSpinner = (Spinner) findViewById(R.id.year);
        cardNumber = (EditText) findViewById(R.id.card_number);
        securityCode = (EditText) findViewById(R.id.security_code);
        addressContent = (LinearLayout) findViewById(R.id.address_content);

        // Read before any HTTP call so that validateFields can parse it later.
        plandata = getIntent().getStringExtra("planData");
        context = this;
        commonUtil = new AppCommonUtil(context);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        subHeading.setTypeface(null, Typeface.BOLD);
        billingLabel.setTypeface(null, Typeface.BOLD);
        // Both name fields are capped at 50 characters by input filters; the server-built address
        // rows get their own caps later.
        firstName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        lastName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        AppAnalyticsUtil.setAnalytics("Upgrade Payment");
        // When the card field loses focus with non-empty text, the number is sent for a server
        // check. The result arrives as action "getValidCard" and sets isValidCard.
        cardNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String cardNumberVal = cardNumber.getText().toString().trim();
                if (!hasFocus && cardNumberVal.length() != 0) {
                    checkCreditCardValidation(cardNumberVal);
                }
            }
        });

        // The pay button has three outcomes. An empty card shows an alert tagged "ValidCard",
        // whose dismissal refocuses the card field. A card already marked valid goes straight to
        // validateFields. Otherwise, if the card field has focus, clearing that focus fires the
        // blur check, and isMakePayment lets its reply continue into validateFields. If the card
        // is not valid and the field is not focused, the click does nothing further.
        makePaymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(cardNumber.getText().toString().trim())) {
                    new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter valid card number.", 1, Payment.this, "ValidCard", 0, cardNumber);
                    cardNumber.requestFocusFromTouch();
                    return;
                }
                if (isValidCard) {
                    try {
                        validateFields();
                    } catch (final JSONException jsonException) {
                        logger.log("Payment", "onCreateView :: makePaymentAction : onClick", jsonException.getMessage());
                    }
                } else {
                    if (cardNumber.isFocused()) {
                        isMakePayment = true;
                        cardNumber.clearFocus();
                    }
                }
            }
        });

        // Both requests are sent one after the other without waiting; their replies are handled
        // independently and may arrive in either order.
        getYearMonthAddress();
        getAddress();
    }

    /**
     * Check the credit card validation.
     *
     * @param cardNumberValue - card number.
     */
    private void checkCreditCardValidation(final String cardNumberValue) {
        // The request carries only the session key and the raw card number; the reply is routed to
        // onHttpResponse as "getValidCard".
        final ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("cardNumber", cardNumberValue));
        commonUtil.executeHttpCall(context, "dao/invoicepayment?a=checkCreditcardValidation", connectionList, Payment.this, "post", "getValidCard", false);
    }

    /**
     * Validate the fields like firstname, lastname, card details and address details.
     *
     * @throws JSONException
     */
    public void validateFields() throws JSONException {

        // The Validation instance is used only for the required address text fields; the card and
        // name checks below compare against the empty string.
        final Validation validation = new Validation(context);
        cardNumberString = cardNumber.getText().toString().trim();
        securityCodeString = securityCode.getText().toString().trim();
        firstNameString = firstName.getText().toString().trim();
        lastNameString = lastName.getText().toString().trim();
        monthString = monthSpinner.getSelectedItem().toString();
        yearString = yearSpinner.getSelectedItem().toString();

        // The checks run in a fixed order and stop at the first empty field. Each alert is tagged
        // "MandatoryCheck" and carries the empty field, so onAlertResponse moves focus to it after
        // the alert is dismissed.
        if ("".equals(cardNumberString)) {
            new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Invalid card number.", 1, Payment.this, "MandatoryCheck", 0, cardNumber);
            return;
        } else if ("".equals(securityCodeString)) {
            new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter the CVV.", 1, Payment.this, "MandatoryCheck", 0, securityCode);
            return;
        } else if ("".equals(firstNameString)) {
            new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter the first name.", 1, Payment.this, "MandatoryCheck", 0, firstName);
            return;
        } else if ("".equals(lastNameString)) {
            new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter the last name.", 1, Payment.this, "MandatoryCheck", 0, lastName);
            return;
        }
        // Card payload keys: the trimmed number, CVV and names, plus the month and year text shown
        // in the spinners.
        final JSONObject creditCardData = new JSONObject();
        creditCardData.put("cardNumber", cardNumberString);
        creditCardData.put("cardCode", securityCodeString);
        creditCardData.put("month", monthString);
        creditCardData.put("year", yearString);
        creditCardData.put("firstName", firstNameString);
        creditCardData.put("lastName", lastNameString);

        // Code for updating address.
        JSONArray addressArray = new JSONArray();
        // The selected country item must be an AppComCountry; its id goes into both the card
        // payload and the address array.
        AppComCountry country = (AppComCountry) this.country.getSelectedItem();
        final String countryId = country.getCountryId();
        creditCardData.put("address_country", countryId);
        // The address array starts with "-1" and the country id, then the row values in view
        // order, then the country id again. For example, with rows Address Line1, City, State and
        // Zip Code it becomes ["-1", id, line1, city, stateCode, zip, id], which has the same
        // shape as the change-country request.
        addressArray.put("-1");
        addressArray.put(countryId);
        // A null result means a required field failed and its alert is already showing, so nothing
        // is sent.
        JSONArray addressContentDetails = getAddressContentDetails(addressArray, addressContent, validation);
        if (addressContentDetails == null) {
            return;
        }
        creditCardData.put("address_country", countryId);
        addressContentDetails.put(countryId);

        // Plan details.
        JSONObject planJson = new JSONObject(plandata);
        String planCode = planJson.getString("selectedPlan");
        int numOfUsers = planJson.getInt("numOfUsers");
        // Each address line is capped at 59 characters, but their combined trimmed length must
        // also stay below 60. For example, 30 + 29 = 59 is sent, while 30 + 30 = 60 shows the
        // error below.
        if ((addressLine1Length + addressLine2Length) < 60) {
            // Http call
            final ConnectionList connectionList = new ConnectionList();
            connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            connectionList.add(new VelvizaNameValuePair("planCode", planCode));
            connectionList.add(new VelvizaNameValuePair("numUsers", Integer.toString(numOfUsers)));
            connectionList.add(new VelvizaNameValuePair("creditCardData", creditCardData.toString()));
            connectionList.add(new VelvizaNameValuePair("addressData", addressContentDetails.toString()));
            // The reply is handled under action "upgradeFirm". This call alone passes an extra
            // 360000 argument.
            commonUtil.executeHttpCall(context, "dao/appsservlet?a=upgradeFirm", connectionList, Payment.this, "post", "upgradeFirm", false, 360000);
        } else {
            new AlertDialogUtil().alertDialogBuilder(context, "Error", "Address Line1 and Address Line2 together cannot exceed 59 characters", 1, null, null, 0, null);
            return;
        }
    }

    /**
     * Method is used to traverse the address fields, check if they are valid and collect their values.
     *
     * @param addJson
     * @param viewGroup
     * @param validation
     * @return
     */
    private JSONArray getAddressContentDetails(JSONArray addJson, final ViewGroup viewGroup, final Validation validation) {
        // Walks the address rows depth first, appending one value per field to the array in view
        // order and recursing into nested containers. It returns null as soon as a required field
        // fails, after showing an alert tagged "MandatoryCheck" for that field, and callers pass
        // that null upward.
        JSONArray addressArray = addJson;
        final int count = viewGroup.getChildCount();
        for (int index = 0; index < count; index++) {
            final View view = viewGroup.getChildAt(index);
            if (view instanceof Spinner) {
                String tag = "";
                if (view.getTag() != null) {
                    tag = view.getTag().toString();
                }
                // A State spinner must not be on its "Select One" placeholder; its state code is
                // appended, and the state name is not.
                if ("State".equals(tag)) {
                    final Spinner stateSpinner = (Spinner) view;
                    final States states = (States) stateSpinner.getSelectedItem();
                    final String statecode = states.getStateCode();
                    if ("Select One".equals(states.getStateName())) {
                        new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please select state.", 1, Payment.this, "MandatoryCheck", 0, view);
                        return null;
                    }
                    if (addressArray == null) {
                        return addressArray;
                    }
                    addressArray.put(statecode);
                } else if ("Country".equals(tag)) {
                    final Spinner spinner = (Spinner) view;
                    final int spinnerCount = spinner.getSelectedItemPosition();
                    if (spinnerCount == 0) {
                        new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please select country.", 1, Payment.this, "MandatoryCheck", 0, view);
                        return null;
                    }
                }
            } else if (view instanceof EditText) {
                final EditText editText = (EditText) view;
                final String value = editText.getText().toString().trim();
                // The check repeats once per entry in levels, which is one after any address
                // rebuild. Every generated input has its level set as its tag, so the toString
                // call has a value.
                final int levelCount = levels.size();
                for (int levelIndex = 0; levelIndex < levelCount; levelIndex++) {
                    final String fieldTag = editText.getTag().toString();
                    // Lengths of both address lines are recorded for the combined-length check in
                    // validateFields.
                    if ("Address Line2".equals(fieldTag)) {
                        addressLine2Length = value.length();
                    } else if ("Address Line1".equals(fieldTag)) {
                        addressLine1Length = value.length();
                    }
                    // Only Address Line2 and District may be blank, which matches the rows that
                    // show no mandatory marker. The alert text lowercases the tag, so "Zip Code"
                    // becomes "Please enter zip code.".
                    if (!"Address Line2".equals(fieldTag) && !"District".equals(fieldTag) && !validation.isValidString(value)) {
                        new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Please enter " + fieldTag.toLowerCase(Locale.getDefault()) + ".", 1, Payment.this, "MandatoryCheck", 0, view);
                        return null;
                    }
                }
                if (addressArray == null) {
                    return addressArray;
                }
                // The trimmed value is appended, including an empty string for an optional blank
                // field, so the array keeps one slot per field.
                addressArray.put(value);
            } else if (view instanceof ViewGroup) {
                // Nested containers are searched recursively, so fields inside inflated rows are
                // reached. A null from inside stops the whole walk.
                addressArray = getAddressContentDetails(addressArray, (ViewGroup) view, validation);
                if (addressArray == null) {
                    return null;
                }
            }
        }
        return addressArray;
    }

    /**
     * Method is used to fetch available months and years in server.
     */
    private void getYearMonthAddress() {
        // The reply must hold "months" and "years" string arrays; it is handled under action
        // "getYearMonthAddress".
        final ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "dao/appsservlet?a=getYearMonthAddress", connectionList, Payment.this, "post", "getYearMonthAddress", false);

    }

    /**
     * Method is used to get address format from server.
     */
    private void getAddress() {
        // The reply describes the address format and the country list for the session; it is
        // handled under action "getAddress".
        final ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        commonUtil.executeHttpCall(context, "commonservlet?a=getAddress", connectionList, Payment.this, "post", "getAddress", false);
    }

    /**
     * Method is used to change the address country.
     *
     * @param address
     */
    private void changeAddressCountry(final String address) {
        final ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // The argument is the JSON array text built by getChangeCountryJson. The reply has the
        // same shape as getAddress but does not rebuild the country row.
        connectionList.add(new VelvizaNameValuePair("address", address));
        commonUtil.executeHttpCall(context, "commonservlet?a=changeAddressCountry", connectionList, Payment.this, "post", "changeAddressCountry", false);
    }

    /**
     * Method is used to append the current address field values to the given json array.
     *
     * @param changeAddressJsonArray
     * @param viewGroup
     * @return
     */
    private JSONArray getChangeCountryJson(JSONArray changeAddressJsonArray, final ViewGroup viewGroup) {
        // Appends the current field values for a change-country request. It recurses only into
        // LinearLayout children, adds the state code from a State spinner, and adds each
        // EditText's text untrimmed.
        final int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = viewGroup.getChildAt(i);
            if (view instanceof LinearLayout) {
                changeAddressJsonArray = getChangeCountryJson(changeAddressJsonArray, (ViewGroup) view);
            } else if (view instanceof Spinner) {
                final String tag = (String) view.getTag();
                // Compares this child's index inside its own parent with the last index of
                // addressContent, and skips the spinner when they match.
                if (i != addressContent.getChildCount() - 1) {
                    if ("State".equals(tag)) {
                        final Spinner spinner = (Spinner) view;
                        final States state = (States) spinner.getSelectedItem();
                        // The selected item can be the "Select One" placeholder, whose state code
                        // is never set.
                        changeAddressJsonArray.put(state.getStateCode());
                    }
                }
            } else if (view instanceof EditText) {
                final EditText text = (EditText) view;
                changeAddressJsonArray.put(text.getText());
            }
        }
        return changeAddressJsonArray;
    }

    @Override
    public void onAlertResponse(final int alertResponse, final String tag, final View view) {
        // "ValidCard" alerts come from an empty or rejected card number. Posting the refocus 100
        // ms later, instead of running it inline, then opens the keyboard on the card field.
        if ("ValidCard".equals(tag)) {
            cardNumber.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cardNumber.setFocusable(true);
                    cardNumber.setFocusableInTouchMode(true);
                    cardNumber.requestFocusFromTouch();
                    final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(cardNumber, 0);
                }
            }, 100);

        } else if ("MandatoryCheck".equals(tag)) {
            if (view != null) {
                AppCommonUtil.setFocusToField(view);
            }
        } else if ("UpgradeAction".equals(tag)) {
            PageNavigation.showSplash(context, true, true);

        }
    }

    @Override
    public void onHttpResponse(final String response, final String action) throws JSONException {
        // A null response, from any action, only clears the progress overlay and stops handling.
        if (response == null) {
            ProgressOverlay.removeProgress();
            return;
        }
        if ("getYearMonthAddress".equals(action)) {
            final JSONObject json = new JSONObject(response);
            final JSONArray monthJSONArray = json.getJSONArray("months");
            final List<String> monthList = new ArrayList<String>();
            int listLength = monthJSONArray.length();
            // Both lists keep the server's order and string values; the spinners show exactly
            // these strings, and validateFields sends them back.
            for (int monthCount = 0; monthCount < listLength; monthCount++) {
                monthList.add(monthJSONArray.getString(monthCount));
            }
            final JSONArray yearArray = json.getJSONArray("years");
            final List<String> yearList = new ArrayList<String>();
            listLength = yearArray.length();
            for (int yearCount = 0; yearCount < listLength; yearCount++) {
                yearList.add(yearArray.getString(yearCount));
            }

            final AppCommonUtil.FillCustomDropDown monthDropDown = new AppCommonUtil.FillCustomDropDown(context, android.R.layout.simple_spinner_item, monthList);
            monthSpinner.setAdapter(monthDropDown);
            monthDropDown.notifyDataSetChanged();
            // A saved month position is applied once and then reset to zero, so later replies do
            // not reapply it; the year below works the same way.
            if (monthPos != 0) {
                monthSpinner.setSelection(monthPos);
                monthPos = 0;
            }

            final AppCommonUtil.FillCustomDropDown yearDropDown = new AppCommonUtil.FillCustomDropDown(context, android.R.layout.simple_spinner_item, yearList);
            yearSpinner.setAdapter(yearDropDown);
            yearDropDown.notifyDataSetChanged();
            if (yearPos != 0) {
                yearSpinner.setSelection(yearPos);
                yearPos = 0;
            }

        } else if ("getAddress".equals(action) || "changeAddressCountry".equals(action)) {
            final JSONObject jsonObject = new JSONObject(response);
            JSONArray addressLines = null;
            // getJSONObject throws when "appComAddressFormat" is absent, while
            // "appComAddressLines" is optional; without it no rows are rebuilt.
            final JSONObject addressFormat = jsonObject.getJSONObject("appComAddressFormat");
            if (jsonObject.has("appComAddressLines")) {
                addressLines = jsonObject.getJSONArray("appComAddressLines");
            }
            JSONObject jsonObj = jsonObject.getJSONObject("appComAddressFormat");

            JSONObject appComAddressLine = null;
            if (addressLines != null) {
                // Removes every row except the last child, which is the Country row appended by
                // the first getAddress reply. On the first reply the container is empty, so
                // nothing is removed.
                if (addressContent.getChildCount() != 0) {
                    addressContent.removeViewsInLayout(0, addressContent.getChildCount() - 1);
                }
                final int addressSize = addressLines.length();
                // One row is built per address line and inserted at index i, which keeps the new
                // rows ahead of the kept Country row.
                for (int i = 0; i < addressSize; i++) {
                    appComAddressLine = (JSONObject) addressLines.getJSONObject(i);
                    JSONObject formatLine = null;
                    String addressLine = "";
                    if (appComAddressLine.has("appComAddressFormatLine")) {
                        formatLine = appComAddressLine.getJSONObject("appComAddressFormatLine");
                    }
                    // addressLine holds the current value for this line; for a State spinner it is
                    // matched against state codes below.
                    addressLine = appComAddressLine.has("addressLine") ? appComAddressLine.getString("addressLine") : "";
                    if (formatLine != null) {
                        String level = "";
                        level = formatLine.has("level") ? formatLine.getString("level") : "";
                        levels = new ArrayList<String>();
                        levels.add(level);
                        JSONArray provinceStateList = null;
                        provinceStateList = formatLine.has("provinceStateList") ? formatLine.getJSONArray("provinceStateList") : null;
                        // A State level with a non-empty province list becomes a spinner with a
                        // "Select One" placeholder at index 0. Any other level, including State
                        // with no list, becomes a text input.
                        if ("State".equals(level) && provinceStateList != null && provinceStateList.length() > 0) {
                            final View dropDownView = LayoutInflater.from(context).inflate(R.layout.create_dropdown, null, false);
                            final TextView tv_label = (TextView) dropDownView.findViewById(R.id.tv_label);
                            dropDownView.findViewById(R.id.view_mandatory).setVisibility(View.VISIBLE);
                            tv_label.setText(level);
                            state = (Spinner) dropDownView.findViewById(R.id.sp_value);
                            state.setTag(level);
                            stateList = new ArrayList<States>();
                            final States states = new States();
                            states.setStateName("Select One");
                            stateList.add(states);
                            final int stateCount = provinceStateList.length();
                            for (int j = 0; j < stateCount; j++) {
                                final JSONObject stateJSON = provinceStateList.getJSONObject(j);
                                final States stateObj = new States();
                                stateObj.setStateCode(stateJSON.getString("stateCode"));
                                stateObj.setStateId(stateJSON.getString("stateId"));
                                stateObj.setStateName(stateJSON.getString("stateName"));
                                stateList.add(stateObj);
                            }

                            final AppCommonUtil.StatesList stateList1 = new AppCommonUtil.StatesList(context, android.R.layout.simple_spinner_item, stateList);
                            state.setAdapter(stateList1);
                            // With no saved position, the state whose code equals addressLine is
                            // selected. For example, addressLine "CA" with entries [Select One,
                            // AL, CA] selects index 2. The search starts at 1 because the
                            // placeholder's code was never set.
                            if (statePos == 0) {
                                final int stateLength = stateList.size();
                                for (int k = 1; k < stateLength; k++) {
                                    final States states1 = stateList.get(k);
                                    final String statecode = states1.getStateCode();
                                    if (statecode.equals(addressLine)) {
                                        state.setSelection(k);
                                        break;
                                    }
                                }
                            } else {
                                // A saved position wins over the server value and is used only
                                // once.
                                state.setSelection(statePos);
                                statePos = 0;
                            }

                            addressContent.addView(dropDownView, i);
                        } else {
                            final View inputView = LayoutInflater.from(context).inflate(R.layout.create_input, null, false);
                            final TextView tv_label = (TextView) inputView.findViewById(R.id.tv_label);
                            tv_label.setText(level);
                            final EditText et_value = (EditText) inputView.findViewById(R.id.et_value);
                            et_value.setTag(level);
                            // The input's id is set to its line index i.
                            et_value.setId(i);
                            String addressLineValue = null;
                            // The mandatory marker is shown for every input except Address Line2
                            // and District, which are the fields getAddressContentDetails lets
                            // stay blank.
                            if (!"Address Line2".equals(level) && !"District".equals(level)) {
                                inputView.findViewById(R.id.view_mandatory).setVisibility(View.VISIBLE);
                            }
                            // Per-level length caps are 59 for the address lines, 300 for
                            // District, 40 for City or State, and 20 for Zip Code. Any other level
                            // gets no filter.
                            int fieldLimit = 0;
                            if ("Address Line2".equals(level) || "Address Line1".equals(level)) {
                                fieldLimit = 59;
                            } else if ("District".equals(level)) {
                                fieldLimit = 300;
                            } else if ("City".equals(level) || "State".equals(level)) {
                                fieldLimit = 40;
                            } else if ("Zip Code".equals(level)) {
                                fieldLimit = 20;

                            }
                            if (fieldLimit > 0) {
                                final InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(fieldLimit);
                                et_value.setFilters(new InputFilter[]{lengthFilter});
                            }

                            et_value.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                            et_value.setHint(level);
                            // The server value prefills the field unless it is absent or the "-1"
                            // marker.
                            addressLineValue = appComAddressLine.has("addressLineValue") ? appComAddressLine.getString("addressLineValue") : null;
                            if (addressLineValue != null && !"-1".equals(addressLineValue)) {
                                et_value.setText(addressLineValue);
                            }

                            addressContent.addView(inputView, i);
                        }
                    }
                }

                // The rows were just replaced, so the tagged fields must be found again before
                // pending restored values are written into them.
                initAddressContainer();
                setAddressContent();
            }
            // The Country row is built only for the first getAddress reply. A change-country reply
            // keeps the existing row, because the removal above spares the last child.
            if (addressFormat != null && "getAddress".equals(action)) {
                JSONArray countryList = null;
                countryList = addressFormat.has("countryList") ? addressFormat.getJSONArray("countryList") : null;
                if (countryList != null) {
                    final View dropDownView = LayoutInflater.from(context).inflate(R.layout.create_dropdown, null, false);
                    final TextView tv_label = (TextView) dropDownView.findViewById(R.id.tv_label);
                    dropDownView.findViewById(R.id.view_mandatory).setVisibility(View.VISIBLE);
                    tv_label.setText("Country");
                    country = (Spinner) dropDownView.findViewById(R.id.sp_value);
                    country.setTag("Country");
                    final List<AppComCountry> countryList1 = new ArrayList<AppComCountry>();
                    final AppComCountry country1 = new AppComCountry();
                    // Index 0 is a "Please select" placeholder with no id, so the searches and the
                    // listener below skip position 0.
                    country1.setCountryName("Please select");
                    countryList1.add(country1);
                    final JSONObject appComCountry = addressFormat.getJSONObject("appComCountry");
                    final String selectedCountryId = appComCountry.getString("countryId");

                    final int countrySize = countryList.length();
                    for (int i = 0; i < countrySize; i++) {
                        final AppComCountry country2 = new AppComCountry();
                        final JSONObject countryJson = countryList.getJSONObject(i);
                        country2.setCountryCode(countryJson.getString("countryCode"));
                        country2.setCountryId(countryJson.getString("countryId"));
                        country2.setCountryName(countryJson.getString("countryName"));
                        country2.setDateFormat(countryJson.getString("dateFormat"));
                        country2.setCurrencyCode(countryJson.getString("currencyCode"));
                        countryList1.add(country2);

                    }

                    final AppCommonUtil.CountryList countryList2 = commonUtil.new CountryList(context, android.R.layout.simple_spinner_item, countryList1);
                    country.setAdapter(countryList2);

                    final int countryLength = countryList1.size();
                    // Selects the country whose id matches "appComCountry" in the format and
                    // records that id as previousCountryCode.
                    for (int j = 1; j < countryLength; j++) {
                        final AppComCountry countryJSON = countryList1.get(j);
                        if (countryJSON.getCountryId().equals(selectedCountryId)) {
                            previousCountryCode = countryJSON.getCountryId();
                            country.setSelection(j);
                            break;
                        }
                    }

                    // On a real country choice, sends ["-1", previous country id, current field
                    // values..., new country id] and records the new id first, so the next change
                    // reports this one as previous. Choosing the placeholder sends nothing.
                    country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long l) {
                            if (position != 0) {
                                final AppComCountry appComCountry = countryList1.get(position);
                                final String countryId = appComCountry.getCountryId();
                                JSONArray changeAddressJsonArray = new JSONArray();
                                changeAddressJsonArray.put("-1");
                                changeAddressJsonArray.put(previousCountryCode);
                                changeAddressJsonArray = getChangeCountryJson(changeAddressJsonArray, addressContent);
                                changeAddressJsonArray.put(countryId);
                                previousCountryCode = countryId;
                                changeAddressCountry(changeAddressJsonArray.toString());
                            }
                        }

                        @Override
                        public void onNothingSelected(final AdapterView<?> adapterView) {
                        }
                    });
                    // A saved country position is applied once, after the listener is set, and
                    // then reset to zero.
                    if (countryPos != 0) {
                        country.setSelection(countryPos);
                        countryPos = 0;
                    }
                    // Appended without an index, so the Country row is the last child of
                    // addressContent, which the removal at the top of this branch relies on.
                    addressContent.addView(dropDownView);

                }
            }
            // This runs only for change-country replies. The progress overlay is cleared, and the
            // first such reply moves focus to the card field 50 ms later and opens the keyboard.
            if (!"getAddress".equals(action)) {
                ProgressOverlay.removeProgress();
                if (!isFocused) {
                    isFocused = true;
                    cardNumber.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cardNumber.setFocusable(true);
                            cardNumber.setFocusableInTouchMode(true);
                            cardNumber.requestFocusFromTouch();
                            final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(cardNumber, 0);
                        }
                    }, 50);
                }
            }

        } else if ("getValidCard".equals(action)) {
            final JSONObject jsonObject = new JSONObject(response);
            // The check reply must hold "result"; only "N" counts as invalid, and any other value
            // is taken as valid.
            final String isValidCard = jsonObject.getString("result");
            ProgressOverlay.removeProgress();
            if ("N".equals(isValidCard)) {
                // Both flags are cleared so a pending pay click does not go on, and the alert's
                // dismissal refocuses the card field.
                this.isValidCard = false;
                this.isMakePayment = false;
                new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Invalid card number.", 1, Payment.this, "ValidCard", 0, null);
            } else {
                // If the check was started by the pay button, payment validation continues now.
                // Otherwise focus moves to the security code so the user can keep typing.
                if (isMakePayment) {
                    isMakePayment = false;
                    try {
                        validateFields();
                    } catch (final JSONException jsonException) {
                        logger.log("Payment", "onHttpResponse :: getValidCard", jsonException.getMessage());
                    }
                } else {
                    securityCode.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            securityCode.setFocusable(true);
                            securityCode.setFocusableInTouchMode(true);
                            securityCode.requestFocusFromTouch();
                            final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(securityCode, 0);
                        }
                    }, 100);
                }
                // Set after validateFields returns. It stays true until a later blur check returns
                // "N", so further clicks skip the server check.
                this.isValidCard = true;
            }
        } else if ("upgradeFirm".equals(action)) {
            // All three keys are optional and default to empty strings.
            String isSuccess = "";
            String upgradeStatus = "";
            String planCode = "";
            final JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("isUpgradeSuccess")) {
                isSuccess = jsonObject.getString("isUpgradeSuccess");
            }
            if (jsonObject.has("upgradeStatus")) {
                upgradeStatus = jsonObject.getString("upgradeStatus");
            }
            if (jsonObject.has("planCode")) {
                planCode = jsonObject.getString("planCode");
            }
            // Only the status "failed" is reported as a failure. Any other status, including a
            // missing one, shows success, with "PLAN_10" mapped to the premium text and every
            // other plan code to the ultimate text.
            if ("failed".equals(upgradeStatus)) {
                new AlertDialogUtil().alertDialogBuilder(context, "Alert", "Upgrade failed. Please try again later.", 1, null, null, 0, null);
            } else {
                String planString = "PLAN_10".equals(planCode) ? "You have upgraded to the premium plan successfully." : "You have upgraded to the ultimate plan successfully.";
                // Tagged "UpgradeAction", so dismissing this confirmation goes to the splash page.
                new AlertDialogUtil().alertDialogBuilder(context, "Confirmation", planString, 1, Payment.this, "UpgradeAction", 0, null);
            }

        }

    }

    /**
     * This method is used to find the address field views by their tags.
     */
    private void initAddressContainer() {
        // findViewWithTag searches the whole row tree by level name and returns null for any level
        // missing from the current country's format.
        addressLine1 = (EditText) addressContent.findViewWithTag("Address Line1");
        addressLine2 = (EditText) addressContent.findViewWithTag("Address Line2");
        city = (EditText) addressContent.findViewWithTag("City");
        zipcode = (EditText) addressContent.findViewWithTag("Zip Code");
        district = (EditText) addressContent.findViewWithTag("District");
        stateField = addressContent.findViewWithTag("State");

    }

    /**
     * This method is used to set address values.
     */
    private void setAddressContent() {
        // Each pending value is written only when both the field and the value exist, then cleared
        // so that later country changes do not write it again.
        if (addressLine1 != null && addressLine1Val != null) {
            addressLine1.setText(addressLine1Val);
            addressLine1Val = null;
        }
        if (addressLine2 != null && addressLine2Val != null) {
            addressLine2.setText(addressLine2Val);
            addressLine2Val = null;
        }
        if (city != null && cityVal != null) {
            city.setText(cityVal);
            cityVal = null;
        }

        if (zipcode != null && zipcodeVal != null) {
            zipcode.setText(zipcodeVal);
            zipcodeVal = null;
        }
        if (district != null && districtVal != null) {
            district.setText(districtVal);
            districtVal = null;
        }
        // Only a text-input state is restored here; a state spinner is restored through statePos
        // when its row is built.
        if (stateField != null && stateField instanceof EditText && stateVal != null) {
            ((EditText) stateField).setText(stateVal);
            stateVal = null;
        }
    }

    /**
     * Method used to save the values of fields.
     *
     * @param bundle
     */
    @Override
    protected void onSaveInstanceState(final Bundle bundle) {

        // The current selections and texts are copied into the pending fields, then into the
        // bundle under matching keys, so a recreated activity can apply them when the rows are
        // rebuilt.
        super.onSaveInstanceState(bundle);
        if (monthSpinner != null) {
            monthPos = monthSpinner.getSelectedItemPosition();
        }
        if (yearSpinner != null) {
            yearPos = yearSpinner.getSelectedItemPosition();
        }

        if (country != null) {
            countryPos = country.getSelectedItemPosition();
        }

        if (state != null) {
            statePos = state.getSelectedItemPosition();
        }

        if (addressLine1 != null) {
            addressLine1Val = addressLine1.getText().toString();
        }
        if (addressLine2 != null) {
            addressLine2Val = addressLine2.getText().toString();
        }
        if (city != null) {
            cityVal = city.getText().toString();
        }

        if (zipcode != null) {
            zipcodeVal = zipcode.getText().toString();
        }
        if (district != null) {
            districtVal = district.getText().toString();
        }
        // A state spinner is not an EditText, so in that case stateVal keeps its previous value.
        if (stateField != null && stateField instanceof EditText) {
            stateVal = ((EditText) stateField).getText().toString();
        }
        bundle.putString("addressLine1Val", addressLine1Val);
        bundle.putString("addressLine2Val", addressLine2Val);
        bundle.putString("cityVal", cityVal);
        bundle.putString("stateVal", stateVal);
        bundle.putString("zipcodeVal", zipcodeVal);
        bundle.putString("districtVal", districtVal);
        bundle.putInt("monthPos", monthPos);
        bundle.putInt("yearPos", yearPos);
        bundle.putInt("countryPos", countryPos);
        bundle.putInt("statePos", statePos);
    }

    /**
     * Method is used to restore the field values.
     *
     * @param bundle
     */
    @Override
    protected void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Missing keys read as 0 or null, which means no pending restore. The values take effect
        // when the next server replies fill the spinners and rebuild the address rows.
        monthPos = bundle.getInt("monthPos");
        yearPos = bundle.getInt("yearPos");
        countryPos = bundle.getInt("countryPos");
        statePos = bundle.getInt("statePos");
        addressLine1Val = bundle.getString("addressLine1Val");
        addressLine2Val = bundle.getString("addressLine2Val");
        cityVal = bundle.getString("cityVal");
        stateVal = bundle.getString("stateVal");
        zipcodeVal = bundle.getString("zipcodeVal");
        districtVal = bundle.getString("districtVal");

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow acts as the back key, and the item is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported to the analytics helper so that screen time is tracked for
        // this page.
        AppAnalyticsUtil.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppAnalyticsUtil.activityPaused();
    }

}
