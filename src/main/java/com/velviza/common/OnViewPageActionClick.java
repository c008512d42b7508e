/*
 * Handles taps on a record view page's action views: each view's tag holds an ObjectViewData whose
 * action type chooses the response. The responses are editing a section, opening an associated
 * record, calling or texting, marking a follow-up, composing an email, opening a link, or showing
 * an address on a map. Record ids and the call, email and manage privileges are read once from the
 * bundle passed to the constructor. The edit, email and dial paths check their privilege and show
 * an error dialog when it is missing. Results go back through ViewObject callbacks, AppCommonUtil
 * helpers or started activities.
 */
package com.velviza.common;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.velviza.activities.email.ComposeMail;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.ObjectViewData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * This Class is common for all view pages and used to perform Action such as call, email, followup
 * Edit or Show OverviewPage respective to object.
 * </p>
 */

public class OnViewPageActionClick implements View.OnClickListener {


    /**
     * Used for dialogs, resources and starting activities; the email path also casts it to
     * VelvizaHomePage.
     */
    private Context context;
    private ViewObject viewObject;
    /**
     * Raw JSON of the shown record: passed unchanged into section edits and parsed for follow-ups.
     */
    private String detailData;
    private AppCommonUtil commonUtil;
    private DefaultConstants defaultConstants;
    // Attributes fetched from the bundle.
    private long objectId;
    private long objectRefId;
    private String objectRefName;
    private boolean hasCallPrivilege, hasEmailPrivilege, hasManagePrivilege;

    /**
     * extras must not be null; missing ids default to 0, a missing ref name to null, and missing
     * privileges to false.
     */
    public OnViewPageActionClick(Context context, Bundle extras, ViewObject viewObject, String detailData) {
        this.context = context;
        this.viewObject = viewObject;
        this.detailData = detailData;

        objectId     = extras.containsKey("objectId") ?
                extras.getLong("objectId") : 0;
        objectRefId   = extras.containsKey("objectRefId") ?
                extras.getLong("objectRefId") : 0;

        objectRefName= extras.containsKey("objectRefName") ?
                extras.getString("objectRefName") : null;
        hasCallPrivilege = extras.getBoolean("hasCallPrivilege", false);
        hasEmailPrivilege = extras.getBoolean("hasEmailPrivilege", false);
        hasManagePrivilege = extras.getBoolean("hasManagePrivilege", false);

        commonUtil = new AppCommonUtil(context);
        defaultConstants = DefaultConstants.getDefaultConstantsInstance();
    }

    @Override
    public void onClick(View view) {

        // Views without a tag are ignored; a tag that is not an ObjectViewData makes the cast
        // throw ClassCastException.
        Object object = view.getTag();
        if(object != null){
            ObjectViewData objectViewData  = (ObjectViewData) object;
            String actionType = objectViewData.getActionType();

            if("Edit".equals(actionType)){

                String sectionObject = objectViewData.getSectionObject();
                // Editing needs both the manage privilege and an editable section; the bundle
                // carries the whole record and the section's layout JSON.
                if (hasManagePrivilege) {
                    if (objectViewData.isSectionEditable()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("indexData", detailData);
                        bundle.putString("layoutData", sectionObject);
                        viewObject.editSectionData(bundle);
                    } else {
                        new AlertDialogUtil().alertDialogBuilder(context, "Info", "No editable fields available in this section.",
                                1, null, null, 0, null);
                    }
                } else {
                    new AlertDialogUtil().alertDialogBuilder(context, "Error",
                            context.getResources().getString(R.string.privilege_warning),
                            1, null, null, 0, null);
                }

            }else if ("Association".equals(actionType)){
                // The reference id is passed as text along with the associated object id, and the
                // privilege warning text is handed over for AppCommonUtil to show.
                commonUtil.showAppOverviewPage(String.valueOf
                        (objectViewData.getAssociationObjectRefId()), objectViewData.getAssociationObjectId(),
                        view, context.getResources().getString(R.string.privilege_warning), null, false);

            }else if ("Phone".equals(actionType)){
                // The first icon dials, and the second opens a messaging app with the number as
                // address and an empty body. Any other view offers SMS or call when SMS is
                // enabled, and otherwise dials.
                if(view.getId() == R.id.iv_action_1){
                    if (hasCallPrivilege) {
                        // Sets the shared call type before dialling.
                        defaultConstants.setCallType("isFromVelviza");
                        commonUtil.outgoingDiallerPad(objectViewData.getValue(), objectId,
                                objectRefId, objectRefName, context);
                    } else {
                        new AlertDialogUtil().alertDialogBuilder(context, "Error",
                                context.getResources().getString(R.string.privilege_warning),
                                1, null, null, 0, null);
                    }

                } else if(view.getId() == R.id.iv_action_2){
                    String[] perms = {"android.permission.READ_SMS","android.permission.SEND_SMS","android.permission.RECEIVE_SMS"};
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("smsto:"));
                    intent.putExtra("address", objectViewData.getValue());
                    intent.setType("vnd.android-dir/mms-sms");
                    intent.putExtra("sms_body", "");
                    try {
                        context.startActivity(intent);
                    }
                    catch(ActivityNotFoundException e) {
                        Toast.makeText(context ,"This feature not available for your device.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (objectViewData.isSMSEnabled()) {
                        commonUtil.alertSMSOrCall(hasCallPrivilege, objectViewData.getValue(), objectId, objectRefId, objectRefName, context);
                    } else {
                        if (hasCallPrivilege) {
                            defaultConstants.setCallType("isFromVelviza");
                            commonUtil.outgoingDiallerPad(objectViewData.getValue(), objectId, objectRefId, objectRefName, context);
                        } else {
                            new AlertDialogUtil().alertDialogBuilder(context, "Error",
                                    context.getResources().getString(R.string.privilege_warning),
                                    1, null, null, 0, null);
                        }
                    }
                }
            }else if ("Followup".equals(actionType)){
                try {
                    // Nothing happens when the record JSON is null; parse errors and other
                    // exceptions are logged and the follow-up is skipped.
                    if(detailData != null){
                        JSONObject detail = new JSONObject(detailData);
                        boolean isAllow = true;
                        // For expense reports, each line's expenseDate in yyyy-MM-dd h:m:s form is
                        // rewritten in place as MM/dd/yyyy before the record is passed on.
                        // Submitted, resubmitted or approved reports are blocked.
                        if(objectId == AppConstants.OBJECT_EXPENSE_REPORT){
                            String statusLabel = detail.optString("expenseReportStatusCode");
                            JSONArray expenseLines = detail.optJSONArray("expenseLines");
                            if(expenseLines != null && expenseLines.length() > 0){
                                for (int i = 0; i < expenseLines.length(); i++) {
                                    JSONObject jsonObject = expenseLines.optJSONObject(i);
                                    String expenseDate = jsonObject.optString("expenseDate");
                                    if (expenseDate.length() != 0) {
                                        boolean isValidDate = AppUtil.isValidDate(expenseDate, "yyyy-MM-dd h:m:s");
                                        if (isValidDate) {
                                            jsonObject.put("expenseDate", AppUtil.getDateFormat(expenseDate, "yyyy-MM-dd h:m:s", "MM/dd/yyyy"));
                                        }
                                    }
                                }
                            }

                            if("SUBMITTED".equals(statusLabel) || "RESUBMITTED".equals(statusLabel)
                                    || "APPROVED".equals(statusLabel)){
                                isAllow = false;
                            }
                        }

                        if(isAllow) {
                            // Receives the parsed, possibly date-reformatted JSON object rather
                            // than the original string.
                            viewObject.updateFollowUpStatus(objectRefId, detail);
                        }
                    }
                } catch (Exception e) {
                    Log.d("followUp", "onClick: " + e.getMessage());
                }
            }else if ("Email".equals(actionType)){
                // Offline taps show the connection prompt instead, and an empty address does
                // nothing.
                if (commonUtil.isConnectingToInternet()) {
                    if (hasEmailPrivilege) {
                        if (!"".equals(objectViewData.getValue())) {
                            // Opens ComposeMail as a fragment on the home page in compose mode,
                            // with the record ids and the address as emailId.
                            ComposeMail composeMail = new ComposeMail();
                            Bundle bundle = new Bundle();
                            bundle.putLong("objectId", objectId);
                            bundle.putLong("objectRefId", objectRefId);
                            bundle.putString("objectRefName", objectRefName);
                            bundle.putString("isFrom", "App");
                            bundle.putString("actionType","Compose");
                            bundle.putString("emailId", objectViewData.getValue());
                            composeMail.setArguments(bundle);
                            // The cast throws ClassCastException unless the context is an
                            // VelvizaHomePage; the null check only covers a null context.
                            VelvizaHomePage velvizaHomePage = ((VelvizaHomePage) context);
                            if (velvizaHomePage != null)
                                velvizaHomePage.switchFragment(composeMail, "ComposeMail");
                        }
                    } else {
                        new AlertDialogUtil().alertDialogBuilder(context, "Error",
                                context.getResources().getString(R.string.privilege_warning),
                                1, null, null, 0, null);
                    }
                } else {
                    commonUtil.showConfirmation(view);
                }
            }else if ("link".equals(actionType)){
                String tagVal = objectViewData.getValue();
                String domainUrl = objectViewData.getAppendUrl();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // skype: links start a video call through the Skype app when it is installed;
                // otherwise they open its store page.
                if ("skype:".equals(domainUrl)) {
                    if (commonUtil.isSkypeClientInstalled(context)) {
                        Uri uri = Uri.parse("skype:" + Uri.encode(tagVal) + "?call&video=true");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setComponent(new ComponentName("com.skype.raider", "com.skype.raider.Main"));
                        intent.setData(uri);
                    } else {
                        intent.setData(Uri.parse("market://details?id=com.skype.raider"));
                    }
                } else {
                    if (domainUrl == null || "".equals(domainUrl.trim()) ||
                            "undefined".equals(domainUrl.trim())) {
                        if (!tagVal.startsWith("http://") && !tagVal.startsWith("https://"))
                            intent.setData(Uri.parse("https://" + tagVal));
                        else intent.setData(Uri.parse(tagVal));
                    } else {
                        String subDomainUrl = domainUrl.replaceFirst("www.", "");
                        String url = commonUtil.checkUrl(tagVal, subDomainUrl);
                        intent.setData(Uri.parse(url));
                    }
                }
                // A missing handler is only logged here, with no message shown to the user.
                try {
                    context.startActivity(intent);
                } catch (android.content.ActivityNotFoundException anfe) {
                    Log.d("ViewAdapter", anfe.getMessage());
                }
            } else if ("Address".equals(actionType)){
                try {
                    if(objectViewData.getValue() != null) {
                        // Strips <br> tags from the stored address and uses the result as the
                        // query of a geo URI.
                        String url = "geo:0,0?q=" + objectViewData.getValue().replaceAll("<br>","");
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                } catch (android.content.ActivityNotFoundException anfe) {
                    Log.d("ViewAdapter", anfe.getMessage());
                    Toast.makeText(context, "No application found.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
