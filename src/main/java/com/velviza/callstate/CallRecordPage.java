/*
 * Shows a dialog after a finished call that lets the user pick which activity to create for the
 * record the call belongs to, then opens the matching create screen. onCreate reads the call data
 * and the record reference from the launching intent. For calls marked "incoming" it replaces that
 * reference with the first contact in the JSON search result. The record type in objectId picks
 * which module's collaboration options map supplies the choices, and each known key becomes a
 * display label. showCreateDialog forwards the chosen label, the record reference and the call
 * details to CommonActivities and closes this page; with no choices the page closes at once.
 */
package com.velviza.callstate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.ContactInformation;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.MessageLogger;
import com.velviza.contacts.ContactConstants;
import com.velviza.customers.CustomerConstants;
import com.velviza.leads.LeadConstants;
import com.velviza.opportunities.OpportunityConstants;
import com.velviza.suppliers.SupplierConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CallRecordPage.java asks the user which activity (call log, follow up,
 * event or note) should be created for a finished call.
 */
public class CallRecordPage extends Activity {

    /**
     * Set to this activity in onCreate; the dialog builder and the intents use it.
     */
    Context context = null;
    /**
     * The "data" array from the contact search result for incoming calls. It stays null on other
     * paths and is forwarded only when non-null.
     */
    JSONArray contactDetails = null;
    /**
     * Record type as a string, compared with the AppConstants object codes to pick the options
     * map; it defaults to "0" when the extra is absent.
     */
    String objectId;
    String objectRefId;
    String objectRefName;
    String durationData;
    /**
     * Gates the Note option. Only the contacts branch replaces the default of true.
     */
    boolean isNoteCreate = true;
    String incomingTime;
    String callType;
    /**
     * Defaults to "incoming"; CallStateService passes "dialler" for app-dialled calls. Only
     * "incoming" makes onCreate parse contactDetail.
     */
    String isFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_comments);
        context = this;
        // The layout's comment area is hidden, so the page shows only the dialog built below.
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_alert_comments);
        linearLayout.setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        // Defaults to empty so the JSON parse below is skipped when the extra is absent. getExtras
        // must not be null, or this line throws.
        String contactDetail = bundle.getString("contactDetail", "");
        durationData = bundle.getString("durationPeriod");
        incomingTime = bundle.getString("incomingTime");
        callType = bundle.getString("callType");
        objectId = bundle.getString("objectId", "0");
        objectRefId = bundle.getString("objectRefId", "0");
        objectRefName = bundle.getString("objectRefName", "");
        isFrom = bundle.getString("isFrom", "incoming");
        // For incoming calls the record reference comes from the search result and overrides any
        // reference extras.
        if ("incoming".equals(isFrom)) {
            JSONObject contactDetailsObj;
            if (contactDetail != null && !"".equals(contactDetail)) {
                try {
                    contactDetailsObj = new JSONObject(contactDetail);
                    if (contactDetailsObj.has("data")) {
                        contactDetails = contactDetailsObj.getJSONArray("data");
                    } else {
                        contactDetails = null;
                    }
                    if (contactDetails != null) {
                        JSONObject contactDetail1;
                        // Only the first matched contact is used; with two matches the second is
                        // ignored. An empty array throws JSONException here, which is caught
                        // below, and objectRefId and objectRefName keep their extras values.
                        contactDetail1 = contactDetails.getJSONObject(0);
                        JSONArray phoneNumbers = null;
                        if (contactDetail1.has("phoneNumbers")) {
                            phoneNumbers = contactDetail1.getJSONArray("phoneNumbers");
                        }
                        objectRefId = contactDetail1.has("contactId") ? contactDetail1.getString("contactId") : "";
                        // Missing name parts become empty strings joined by a space, so a contact
                        // with only firstName "X" gives "X " with a trailing space.
                        objectRefName = (contactDetail1.has("firstName") ? contactDetail1.getString("firstName") : "") + " " + (contactDetail1.has("lastName") ? contactDetail1.getString("lastName") : "");
                        // The matched record is a contact, so the contacts options map is chosen
                        // below.
                        objectId = AppConstants.OBJECT_CONTACTS.toString();
                        ContactInformation contactInformation = new ContactInformation();
                        contactInformation.setContactId(objectRefId);
                        if (phoneNumbers != null) {
                            JSONObject phoneNoObj = phoneNumbers.getJSONObject(0);
                            if (!"".equals(phoneNoObj.optString("phoneNumber").trim())) {
                                contactInformation.setPhoneNumber(phoneNoObj.optString("phoneNumber"));
                            }
                        }
                    }
                } catch (JSONException exception) {
                    // A malformed result is only logged. The page goes on with whatever reference
                    // values were set before the failure.
                    MessageLogger.getLoggerInstance().log(CallRecordPage.class.getSimpleName(), "onCreate", exception.getMessage());
                }
            }
        }
        // Each record type has its own singleton holding a map of collaboration options. An
        // objectId that matches none of the branches leaves the map null, so no options are built
        // and the page finishes.
        Map<String, String> customerCollabMap = null;
        if (String.valueOf(AppConstants.OBJECT_CUSTOMERS).equals(objectId)) {
            CustomerConstants customerConstants = CustomerConstants.getCustomerConstantsInstance();
            customerCollabMap = customerConstants.getCollaborationOptionsMap();
        } else if (String.valueOf(AppConstants.OBJECT_CONTACTS).equals(objectId)) {
            ContactConstants contactConstants = ContactConstants.getContactConstantsInstance();
            // Contacts are the only record type that can switch off the Note option.
            isNoteCreate = contactConstants.getIsNoteCreate();
            customerCollabMap = contactConstants.getCollaborationOptionsMap();
        } else if (String.valueOf(AppConstants.OBJECT_LEADS).equals(objectId)) {
            LeadConstants leadConstants = LeadConstants.getLeadConstantsInstance();
            customerCollabMap = leadConstants.getCollaborationOptionsMap();
        } else if (String.valueOf(AppConstants.OBJECT_OPPORTUNITIES).equals(objectId)) {
            OpportunityConstants opportunityConstants = OpportunityConstants.getOpportunityConstantsInstance();
            customerCollabMap = opportunityConstants.getCollaborationOptionsMap();
        } else if (String.valueOf(AppConstants.OBJECT_SUPPLIER).equals(objectId)) {
            SupplierConstants supplierConstants = SupplierConstants.getSupplierConstants();
            customerCollabMap = supplierConstants.getCollaborationOptionsMap();
        }
        List<String> collabaration = new ArrayList<>();
        if (customerCollabMap != null && customerCollabMap.size() > 0) {
            // A key may appear as an upper-case code or in display form, and both map to the same
            // label. If a map holds both "CALLLOGS" and "Call Logs", "Call Log" is added twice.
            // Unknown keys are skipped, and labels follow the map's iteration order.
            for (Map.Entry<String, String> entry : customerCollabMap.entrySet()) {
                String key = entry.getKey();
                if ("CALLLOGS".equals(key) || "Call Logs".equals(key)) {
                    collabaration.add("Call Log");
                } else if ("FOLLOWUPS".equals(key) || "Follow Ups".equals(key)) {
                    collabaration.add("Follow Up");
                } else if ("CALENDAR".equals(key) || "Calendar".equals(key)) {
                    collabaration.add("Event");
                } else if (("NOTES".equals(key) || "Notes".equals(key)) && isNoteCreate) {
                    collabaration.add("Note");
                }
            }
        }

        // Copied into an array because the dialog's single-choice list takes a String array.
        String[] options = new String[collabaration.size()];
        for (int i = 0; i < collabaration.size(); i++) {
            options[i] = collabaration.get(i);
        }

        // With no options there is no dialog, so the page closes at once.
        if (collabaration.size() > 0) {
            showCreateDialog(context, options);
        } else {
            finish();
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

    /**
     * Shows a single choice dialog and opens the chosen activity's create screen.
     */
    public void showCreateDialog(Context context, final String[] values) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Do you want to create");
        // The first option starts checked, so pressing OK without tapping a row selects values[0].
        int checkedItem = 0;
        // The item listener does nothing; the choice is read from the list view when OK is
        // pressed.
        builder.setSingleChoiceItems(values, checkedItem, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setPositiveButton(context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The list keeps the checked row, which starts at checkedItem and moves with each
                // tap.
                ListView dailogList = ((AlertDialog) dialog).getListView();
                int selectedItem = dailogList.getCheckedItemPosition(); // get selected item
                Intent intent = new Intent(context, CommonActivities.class);
                // Each label set in onCreate maps to the screen key read by CommonActivities; for
                // example, "Call Log" becomes "CallLog_New".
                if ("Event".equals(values[selectedItem])) {
                    intent.putExtra("activities", "Event_New");
                } else if ("Call Log".equals(values[selectedItem])) {
                    intent.putExtra("activities", "CallLog_New");
                } else if ("Follow Up".equals(values[selectedItem])) {
                    intent.putExtra("activities", "FollowUp_New");
                } else if ("Note".equals(values[selectedItem])) {
                    intent.putExtra("activities", "Note_New");
                }
                // The record reference and call details are passed on as received. contactDetails
                // is serialised again only for incoming calls that had a search result.
                intent.putExtra("objectId", objectId);
                intent.putExtra("objectRefId", objectRefId);
                intent.putExtra("objectRefName", objectRefName);
                if (contactDetails != null) {
                    intent.putExtra("contactDetails", contactDetails.toString());
                }
                intent.putExtra("isFrom", isFrom);
                intent.putExtra("callType", callType);
                intent.putExtra("callDuration", durationData);
                intent.putExtra("callTime", incomingTime);

                startActivity(intent);
                // Finishing after starting the create screen means back navigation from that
                // screen does not return to this page.
                finish();
            }
        });
        builder.setNegativeButton(context.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Cancel closes the page without creating anything.
                finish();
            }
        });
        builder.create();
        // The dialog stays open until OK or Cancel is pressed, and both handlers finish the
        // activity.
        builder.show();
    }
}
