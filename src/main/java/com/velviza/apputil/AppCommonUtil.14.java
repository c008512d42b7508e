package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactsHelper;
import com.velviza.customers.CustomersHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.velviza.leads.LeadsHelper;
import com.velviza.listener.ListClickListener;
import com.velviza.opportunities.OpportunitiesHelper;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse, OnAppClick {
    public HashMap<String, Integer> appNameToIcon = new HashMap<>();
    private static Context context;
    private Dialog dialog = null;

    public void updateApproverName(JSONObject approverObject, String fragmentMode,
                                   String timeSheetId) {
        // Nothing is sent unless the approver, the project id (passed as fragmentMode) and the
        // timesheet id are all present.
        if (approverObject != null && fragmentMode != null && timeSheetId != null) {
            ConnectionList connectionList = new ConnectionList();
            String contactId = approverObject.optString("contactId");
            connectionList.add(new VelvizaNameValuePair("sessionKey",
                    VelvizaGlobalConfigData.getSessionKey()));
            connectionList.add(new VelvizaNameValuePair("contactId", contactId));
            connectionList.add(new VelvizaNameValuePair("projectId", fragmentMode));
            connectionList.add(new VelvizaNameValuePair("timesheetId", timeSheetId));
            // The approver-name update is sent first and is not awaited. The submit call below
            // runs straight after it, so the two requests are not ordered by completion.
            executeHttpCall(context, "dao/v6/timesheets?a=updateApproverName", connectionList, this, "GET",
                    "updateApproverName", false, true);

            // If the approver has at least one email address, submit at once using the first one.
            // Otherwise, ask the user for an email in a dialog.
            if (approverObject.has("emailAddresses") && approverObject.optJSONArray("emailAddresses").length() > 0) {
                JSONObject emailAddressObject = approverObject.optJSONArray("emailAddresses").optJSONObject(0);
                String emailAddress = "";
                // If the first entry is not a JSON object, the submit goes out with an empty
                // emailId.
                if (emailAddressObject != null) {
                    emailAddress = emailAddressObject.optString("emailAddress");
                }
                ConnectionList connection = new ConnectionList();
                connection.add(new VelvizaNameValuePair("approverObjectId", String.valueOf(AppConstants.OBJECT_CONTACTS)));
                connection.add(new VelvizaNameValuePair("approverObjectRefId", contactId));
                connection.add(new VelvizaNameValuePair("approverType", "CUSTOMER_MANAGER"));
                connection.add(new VelvizaNameValuePair("contactId", contactId));
                connection.add(new VelvizaNameValuePair("emailId", emailAddress));
                connection.add(new VelvizaNameValuePair("isAssociateEmailToContact", "true"));
                connection.add(new VelvizaNameValuePair("isAssociateEmailToCustomer", "false"));
                connection.add(new VelvizaNameValuePair("timesheetId", timeSheetId));
                connection.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                executeHttpCall(context, "dao/v6/timesheets?a=submitTimesheet", connection, this, "GET", "submitTimesheet", false);
            } else {
                // parseLong throws NumberFormatException when timeSheetId is not numeric.
                showContactAlert(Long.parseLong(timeSheetId), contactId);
            }
        }
    }

    @SuppressLint("DefaultLocale")
    public JSONArray formWorkLogArray(JSONArray workLog, List<String> dates) {
        JSONArray outPutJsonArray = new JSONArray();
        try {

            // Seed one entry per requested date with a zero duration, so every date appears in the
            // output even when no work log matches it.
            for (int i = 0; i < dates.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("durations", "0.0");
                jsonObject.put("date", dates.get(i));
                outPutJsonArray.put(jsonObject);
            }
            if (workLog.length() > 0) {
                for (int i = 0; i < workLog.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, and the
                    // next line would then throw NullPointerException.
                    JSONObject logJsonObject = workLog.optJSONObject(i);
                    String logDate = convertHtmlToText(logJsonObject.optString("workLogDate"));
                    // A log date that matches none of the seeded dates is dropped. A log whose
                    // date matches is written into that entry. If two logs share a date, the later
                    // one replaces the earlier one's total instead of adding to it.
                    for (int j = 0; j < outPutJsonArray.length(); j++) {
                        JSONObject outPutJsonObject = outPutJsonArray.optJSONObject(j);
                        if (outPutJsonObject.optString("date").equals(logDate)) {
                            // Durations come as a comma-separated list; sum them for the day
                            String durations = logJsonObject.optString("workLogDuration");
                            String[] str = durations.split(",");

                            double sum = 0;
                            String totalStr = "0";
                            // An empty duration string leaves the total at "0", which is formatted
                            // as "0.00" below.
                            if (!("").equals(durations)) {
                                for (String value : str) {
                                    // Empty pieces (from input like "1.5,,2") and a lone "." are
                                    // counted as zero so parseDouble does not throw on them. Other
                                    // non-numeric text still throws NumberFormatException, which
                                    // the JSONException handler below does not catch.
                                    if (("").equals(value) || (".").equals(value)) {
                                        value = "0";
                                    }
                                    sum += Double.parseDouble(value);
                                    totalStr = String.valueOf(sum);
                                }
                            }
                            // For example, "1.5,2.25" sums to 3.75 and is stored as "3.75".
                            // Because %.2f uses the default locale, some locales give "3,75".
                            outPutJsonObject.put("durations", String.format("%.2f", Double.parseDouble(totalStr)));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.d("AppCommonUtil:", "formWorkLogArray: " + e.getMessage());
        }
        return outPutJsonArray;
    }


    /**
     * Shows a dialog asking for the approver's email. Submission goes ahead only once the address
     * passes validation, and the dialog stays open until it does.
     */
    private void showContactAlert(final long timeSheetId, final String contactId) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View customAlertWindow = inflater.inflate(R.layout.alert_time_sheet_contact, null);
        alertDialog.setView(customAlertWindow);
        dialog = alertDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        TextView alertTitle = (TextView) customAlertWindow.findViewById(R.id.alert_title);
        TextView actionSubmit = (TextView) customAlertWindow.findViewById(R.id.tv_submit);
        final EditText email = ((EditText) customAlertWindow.findViewById(R.id.et_email));
        alertTitle.setTypeface(null, Typeface.BOLD);

        // The dialog is shown before the submit listener is attached. This is fine because clicks
        // are handled later on the UI thread.
        dialog.show();
        actionSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editEmail = email.getText().toString();
                Validation validation = new Validation(context);
                if (validation.isValidEmail(editEmail, null, "")) {
                    ConnectionList connectionList = new ConnectionList();
                    connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
                    connectionList.add(new VelvizaNameValuePair("approverObjectId", String.valueOf(AppConstants.OBJECT_CONTACTS)));
                    connectionList.add(new VelvizaNameValuePair("approverObjectRefId", contactId));
                    connectionList.add(new VelvizaNameValuePair("approverType", "CUSTOMER_MANAGER"));
                    connectionList.add(new VelvizaNameValuePair("contactId", contactId));
                    connectionList.add(new VelvizaNameValuePair("isAssociateEmailToCustomer", "false"));
                    connectionList.add(new VelvizaNameValuePair("isAssociateEmailToContact", "true"));
                    connectionList.add(new VelvizaNameValuePair("emailId", editEmail));
                    connectionList.add(new VelvizaNameValuePair("timesheetId", String.valueOf(timeSheetId)));
                    executeHttpCall(context, "dao/v6/timesheets?a=submitTimesheet", connectionList, AppCommonUtil.this, "GET", "submitTimesheet", false, true);
                    // The dialog closes only after the request has been queued. An invalid address
                    // leaves it open behind the error alert so the user can retry.
                    dialog.cancel();
                } else {
                    AlertDialogUtil alertDialog = new AlertDialogUtil();
                    alertDialog.alertDialogBuilder(context, "Error", "Please enter a valid email address.", 1, AppCommonUtil.this, "Error", 0, null);
                }
            }
        });
    }


    /**
     * Converts a date string from one pattern to another. If parsing fails, it logs the error and
     * returns "" instead of throwing. A null date or an invalid pattern still throws.
     */
    public static String getDateFormat(String date, String currentFormat, String dateFormat) {
        DateFormat df = new SimpleDateFormat(currentFormat);
        String dateStr = "";
        DateFormat newDateFormat = new SimpleDateFormat(dateFormat);
        Date newDate;
        try {
            newDate = df.parse(date);
            dateStr = newDateFormat.format(newDate);
        } catch (ParseException e) {
            Log.d("AppCommonUtil", ":getDateFormat:" + e.getMessage());
        }
        return dateStr;
    }

    /**
     * The result is delivered to the supplied callback, not to this instance.
     */
    public void expenseAutoApprove(String expenseId, String status, OnHttpResponse onHttpResponse) {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_EXPENSE_REPORT)));
        connectionList.add(new VelvizaNameValuePair("objectRefId", expenseId));
        connectionList.add(new VelvizaNameValuePair("actionType", status));
        executeHttpCall(context, "dao/v6/approvalflows?a=autoApprove", connectionList, onHttpResponse, "GET", "AutoApprove", false, true);
    }



    /**
     * Builds a label-to-value map for the standard fields of a contact, customer, lead or
     * opportunity. A LinkedHashMap is used so entries keep the order of the stored layout. Any
     * other appId has no helper, so an empty layout is parsed.
     */
    public LinkedHashMap<String, String> getLongClickData(Context context, long appId, JSONObject jsonObject) {

        LinkedHashMap<String, String> customFields = new LinkedHashMap<>();
        String layoutFromLocalDB = "";
        List<String> attrList = null;
        RenderHelper helper = null;
        if (appId == AppConstants.OBJECT_CONTACTS) {
            attrList = Arrays.asList("contact_fname_attr", "contact_lname_attr",
                    "assigned_to_attr", "last_contacted_attr", "job_title_attr", "cont_categories_attr", "contact_cust_attr",
                    "contact_type_attr", "phoneType","emailType");
            helper = new ContactsHelper(context);
        } else if (appId == AppConstants.OBJECT_CUSTOMERS) {
            attrList = Arrays.asList("cust_number_attr",
                    "cust_name_attr", "cust_category_attr", "last_contacted_attr",
                    "sales_rep_attr", "cust_status_attr", "territory_attr",
                    "payment_term_attr","phoneType","emailType");
            helper = new CustomersHelper(context);
        } else if (appId == AppConstants.OBJECT_LEADS) {
            attrList = Arrays.asList("lead_fname_attr", "lead_lname_attr",
                    "assigned_to_attr", "last_contacted_attr", "lead_status_attr","lead_source_attr", "lead_type_attr",
                    "customer_attr","phoneType","emailType");
            helper = new LeadsHelper(context);
        } else if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
            attrList = Arrays.asList("opportunity_name_attr", "opportunity_cust_attr", "last_contacted_attr",
                    "opportunity_contact_attr", "opportunity_type_attr",
                    "close_date_attr", "sales_stage_attr", "probability_attr", "amount_attr",
                    "assigned_to_attr");
            helper = new OpportunitiesHelper(context);

        }
        if (helper != null) {
            layoutFromLocalDB = helper.getObjectWebLayout();
        }
        try {
            JsonToView jsonToView = new JsonToView(context);
            List<Section> viewSections = jsonToView.jsonToClass(layoutFromLocalDB, "Create");
            if (viewSections != null && viewSections.size() > 0) {
                for (int i = 0; i < viewSections.size(); i++) {
                    Section section = viewSections.get(i);
                    if ("Standard".equals(section.getType())) {
                        List<Attribute> attributes = section.getAttributes();
                        if(attributes!=null && attributes.size()>0){
                            for(int j=0;j<attributes.size();j++) {
                                Attribute attribute = attributes.get(j);
                                if ("Standard".equals(attribute.getType())) {
                                    String attrName = "";
                                    String attrType = "";

                                    List<Attribute.Right> rightSetData = attribute.getRightData();
                                    if (rightSetData != null && rightSetData.size() > 0) {
                                        Attribute.Right rightSet = rightSetData.get(0);
                                        attrName = rightSet.getTagName();
                                        attrType = rightSet.getTagType();
                                    }
                                    // An attribute is kept when either its attribute id or its tag
                                    // name is on the list for the app. This is how "phoneType" and
                                    // "emailType" match.
                                    if (attrList != null && ((attrList.contains(attribute.getAttributeId())) || attrList.contains(attrName))) {
                                        // Some tag names in the layout differ from the keys in the
                                        // record JSON, so they are mapped to the display keys
                                        // before the lookup.
                                        if ("title".equals(attrName)) {
                                            attrName = "firstName";
                                        } else if ("leadStatus".equals(attrName)) {
                                            attrName = "leadStatusMeaning";
                                        } else if ("leadSource".equals(attrName)) {
                                            attrName = "leadSourceMeaning";
                                        }
                                        // Contact type, categories and territory are excluded here
                                        // even when the key exists, because they need the
                                        // dedicated branches below.
                                        if (jsonObject.has(attrName) && !"contact_type_attr".equals(attribute.getAttributeId()) && !"cont_categories_attr".equals(attribute.getAttributeId())
                                                && !"territory_attr".equals(attribute.getAttributeId())) {
                                            if("title".equals(attrName)){
                                                attrName = "firstName";
                                            }else if ("leadStatus".equals(attrName)) {
                                                attrName = "leadStatusMeaning";
                                            } else if ("leadSource".equals(attrName)) {
                                                attrName = "leadSourceMeaning";
                                            }

                                            String fieldValue = jsonObject.optString(attrName,"");
                                            // The "scale" value is read from the record, not from
                                            // the attribute, so every numeric field in the record
                                            // uses the same decimal count.
                                            String scale = jsonObject.optString("scale","0");
                                            if("number".equals(attrType) || "currency".equals(attrType)){
                                                // A blank number or currency value is shown as zero.
                                                // For example, "" becomes "0.00".
                                                if("".equals(fieldValue.trim())){
                                                    fieldValue = "0.00";
                                                }
                                                if(!("").equals(fieldValue)){
                                                    // For example, scale "3" with value "12.5" gives
                                                    // "12.500". Scale "0" or "" falls back to two
                                                    // decimals. A non-numeric value or scale throws an
                                                    // unchecked exception.
                                                    if(!"".equals(scale) && !"0".equals(scale)) {
                                                        fieldValue = String.format(Locale.getDefault(), "%." + scale + "f", Double.parseDouble(fieldValue));
                                                    } else {
                                                        fieldValue = String.format(Locale.getDefault(),  "%.2f", Double.parseDouble(fieldValue));
                                                    }
                                                }
                                            }
                                            if ("currency".equals(attrType)) {
                                                String currencyCode = jsonObject.optString("currencyCode");
                                                // If the record has no currency code, the user's
                                                // default currency is used, as in "12.50 USD".
                                                if("".equals(currencyCode)){
                                                    DefaultConstants constants = DefaultConstants.getDefaultConstantsInstance();
                                                    currencyCode = constants.getUserData().getCurrencyCode();
                                                }
                                                fieldValue = fieldValue  + " " + currencyCode;
                                            }
                                            customFields.put(attribute.getModifiedLabel(), fieldValue);
                                        } else if("contact_type_attr".equals(attribute.getAttributeId())) {
                                            String fieldValue = jsonObject.optString("contactTypeName","");
                                            customFields.put(attribute.getModifiedLabel(), fieldValue);
                                        } else if("cont_categories_attr".equals(attribute.getAttributeId())) {
                                            JSONArray jsonArray = jsonObject.optJSONArray("categories");
                                            StringBuffer valueBuffer = new StringBuffer();
                                            // Names are joined with commas and the last one ends
                                            // with a period. For example, two categories A and B
                                            // give "A,B.". An absent or empty array stores an
                                            // empty string.
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                for (int jCount = 0; jCount < jsonArray.length(); jCount++) {
                                                    // The cast throws ClassCastException for a
                                                    // non-object element, and a JSONException here ends
                                                    // the whole method with the map as built so far.
                                                    JSONObject categoryObject = (JSONObject) jsonArray.get(jCount);
                                                    String fieldValue = categoryObject.optString("categoryName");
                                                    valueBuffer.append(fieldValue);
                                                    if (jCount == jsonArray.length() - 1) {
                                                        valueBuffer.append(".");
                                                    } else {
                                                        valueBuffer.append(",");
                                                    }
                                                }
                                            }
                                            customFields.put(attribute.getModifiedLabel(), String.valueOf(valueBuffer));
                                        } else if("territory_attr".equals(attribute.getAttributeId())) {
                                            JSONArray jsonArray = jsonObject.optJSONArray("territories");
                                            StringBuffer valueBuffer = new StringBuffer();
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                for (int jCount = 0; jCount < jsonArray.length(); jCount++) {
                                                    // Unlike categories, a JSONException on one
                                                    // territory is logged and the loop continues with
                                                    // the next one.
                                                    try {
                                                    JSONObject territoryObject = (JSONObject) jsonArray.get(jCount);
                                                    String fieldValue = territoryObject.optString("territoryName");
                                                    valueBuffer.append(fieldValue);
                                                        if (jCount == jsonArray.length() - 1) {
                                                            valueBuffer.append(".");
                                                        } else {
                                                            valueBuffer.append(",");
                                                        }
                                                    } catch (JSONException e) {
                                                        Log.d("ListLongClickListener", "onItemLongClick: " + e.getMessage());
                                                    }
                                                }
                                            }
                                            customFields.put(attribute.getModifiedLabel(), String.valueOf(valueBuffer));
                                        }  else if("phoneType".equals(attrName)) {
                                            JSONArray jsonArray = jsonObject.optJSONArray("phoneNumbers");
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                // Only the first phone number is shown. If the first
                                                // element is not an object, the next line throws
                                                // NullPointerException.
                                                JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                                                String fieldValue = jsonObject1.optString("phoneNumber");
                                                if(fieldValue != null){
                                                    customFields.put(attribute.getModifiedLabel(), String.valueOf(fieldValue));
                                                }
                                            }
                                        }  else if("emailType".equals(attrName)) {
                                            JSONArray jsonArray = jsonObject.optJSONArray("emailAddresses");
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                // Only the first email address is shown.
                                                JSONObject jsonObject1 = jsonArray.optJSONObject(0);
                                                String fieldValue = jsonObject1.optString("emailAddress");
                                                if(fieldValue != null){
                                                    customFields.put(attribute.getModifiedLabel(), String.valueOf(fieldValue));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Log.d("AppCommonUtil", "getLongClickData: " + e.getMessage());
        }
        return customFields;

    }

    /**
     * Locks the customer field to the customer passed in the bundle. This happens only when both
     * the id and the name keys exist and the id is not blank.
     */
    public void setCustomerName(Bundle bundle, ViewGroup viewGroup){
        String customerName = null;
        String customerId = null;
        if (bundle != null && bundle.containsKey("dependentObjectRefId") && bundle.containsKey("dependentObjectRefName")) {
            customerName = bundle.getString("dependentObjectRefName");
            customerId = bundle.getString("dependentObjectRefId");
        }
        if (viewGroup != null && customerId != null && !"".equals(customerId.trim())) {
            TextView textView = (TextView) viewGroup.findViewById(R.id.tv_value);
            ImageView clearIcon = (ImageView) viewGroup.findViewById(R.id.iv_remove);
            ViewGroup viewGroup1 = (ViewGroup) viewGroup.findViewById(R.id.rl_value_container);
            DropDown dropDown = new DropDown();
            // The field is made non-clickable and its clear icon is hidden, so the user cannot
            // change or remove the preset customer.
            viewGroup1.setClickable(false);
            textView.setEnabled(false);
            textView.setText(customerName);
            dropDown.setId(customerId);
            dropDown.setName(customerName);
            // The DropDown tag carries the id and name, so later code reading the field gets the
            // preset customer.
            textView.setTag(dropDown);
            clearIcon.setImageResource(R.drawable.ic_action_next_item);
            clearIcon.setVisibility(View.INVISIBLE);
            clearIcon.setClickable(false);
        }
    }

    public void setCustomerIcon(Context context,TextView textView,  JSONObject attrLabelValue ,long appId, Bundle bundle, RenderHelper helper){

        // Colour and drawables are reset first. This matters because a recycled TextView could
        // otherwise keep a previous row's blue link or customer icon.
        if(isListLayoutAvailable(appId)){
            textView.setTextColor(Color.BLACK);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            if(!("").equals(attrLabelValue.optString("value")) && attrLabelValue.optString("type") != null && !("").equals(attrLabelValue.optString("type"))) {
                // The customer icon is shown only when the value is linked to a record through a
                // non-empty objectRefId.
                if (("customer".equals(attrLabelValue.optString("type"))) && attrLabelValue.has("objectRefId") && !("").equals(attrLabelValue.optString("objectRefId"))) {
                    textView.setCompoundDrawablePadding(5);
                    textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_customers, 0, 0, 0);
                }else if("phoneNumber".equals(attrLabelValue.optString("type")) || "email".equals(attrLabelValue.optString("type"))){
                    ListClickListener  clickListener= new ListClickListener( context, bundle, helper, null);
                    textView.setOnClickListener(clickListener);
                    textView.setTextColor(Color.BLUE);
                    // The listener reads the tag, so the whole attribute object is attached for
                    // phone and email clicks.
                    textView.setTag(attrLabelValue);
                }
            }
        }
    }

    /**
     * Map keys are object ids as strings, not app names.
     */
    private void allAppsIcon(){
        appNameToIcon.put(String.valueOf(AppConstants.OBJECT_CUSTOMERS), R.drawable.ic_action_customers);
        appNameToIcon.put(String.valueOf(AppConstants.OBJECT_CONTACTS), R.drawable.ic_action_contacts);
        appNameToIcon.put(String.valueOf(AppConstants.OBJECT_OPPORTUNITIES), R.drawable.ic_action_opportunities);
        appNameToIcon.put(String.valueOf(AppConstants.OBJECT_LEADS), R.drawable.ic_action_leads);
        appNameToIcon.put(String.valueOf(AppConstants.OBJECT_EXPENSE_REPORT), R.drawable.expense_reports);
        appNameToIcon.put(String.valueOf(AppConstants.OBJECT_INVOICE), R.drawable.invoices);
        appNameToIcon.put(String.valueOf(AppConstants.OBJECT_CASES), R.drawable.cases);
        appNameToIcon.put(String.valueOf(AppConstants.OBJECT_ESTIMATES), R.drawable.estimates);
        appNameToIcon.put(String.valueOf(AppConstants.OBJECT_WORKODERS), R.drawable.work_orders);
        appNameToIcon.put(String.valueOf(AppConstants.OBJECT_TIMESHEETS), R.drawable.timesheets);
        appNameToIcon.put(String.valueOf(AppConstants.OBJECT_ORDERS), R.drawable.orders);
        appNameToIcon.put(String.valueOf(AppConstants.OBJECT_PROJECTS), R.drawable.ic_action_projects);
        appNameToIcon.put(String.valueOf(AppConstants.OBJECT_PURCHASE_ORDERS), R.drawable.purchase_orders);
    }

    /**
     * Only these four apps have a list layout. getLongClickData and setCustomerIcon rely on the
     * same set.
     */
    public boolean isListLayoutAvailable(long appId){
        return appId == AppConstants.OBJECT_LEADS || appId ==  AppConstants.OBJECT_CONTACTS || appId == AppConstants.OBJECT_CUSTOMERS || appId == AppConstants.OBJECT_OPPORTUNITIES;
    }
}
