/*
 * Turns taps on a record list into the next screen or action for that record: a tap on a phone or
 * email view leads to a call, an SMS-or-call choice or a compose screen, and a tap on a list row
 * either opens the record's detail page or, for particular object, list and tag combinations,
 * starts an expense, invoice, estimate, timesheet or project flow. The constructor reads the
 * list's settings from a Bundle once, and each click handler combines them with fields filled
 * during the click. Several flows finish later, because dialogs, the connection snack bar, HTTP
 * calls and the app-access check call back into this same instance. Fields such as objectRefId,
 * expenseAccountId, listCount and detailData must therefore be set before the callback that reads
 * them.
 */
package com.velviza.listener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.velviza.apptivoapp.AppFragment;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ObjectList;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.velviza.invoice.TaskFromInvoiceProject;
import com.github.mrengineer13.snackbar.SnackBar;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is both the click listener and the callback target for the snack bar, alert
 * dialogs, the app-access check and HTTP responses, which is why click state is kept in fields
 * rather than locals.
 */
public class ListClickListener implements View.OnClickListener, AdapterView.OnItemClickListener ,SnackBar.OnMessageClickListener,
                                          OnAlertResponse ,OnAppClick,OnHttpResponse{

    /**
     * Filled from the tapped view's JSON tag in onClick and left unchanged when a view has no tag,
     * so a tagless view reuses the previous tap's type, name, value, reference id and SMS flag;
     * onMessageClick relies on this to repeat the last action.
     */
    private String type ="";
    private String isSmsEnabled ="";
    private String name ="";
    private String value ="";
    /**
     * Reference id of the record being acted on; besides the view tag, onItemClick overwrites it
     * from the list cursor or from an order's orderId, and later dialog and HTTP callbacks send
     * whatever value it holds at that moment.
     */
    private long objectRefId;
    private long objectId ;
    private String listIdentifier ;
    private boolean hasCallPrivilege = false;
    private boolean isSearch;
    private boolean hasEmailPrivilege = false;
    /**
     * One JSON string per list row, indexed by adapter position; used as fallback row data and, in
     * search mode, as the source of the record id.
     */
    private List<String> indexData;
    private boolean isFromMyWorkQueue;
    private  String fragmentName ;
    private final Context context ;
    private String tagName ;
    private RenderHelper renderHelper;
    private long extendedObjectId;
    private ObjectList objectList;
    private String fragmentTagName;
    private boolean isCustomApp;
    private boolean isExtendedApp;
    private AppCommonUtil commonUtil =null;
    private String addExpense = "";
    private String expenseData ="";
    private VelvizaHomePage velvizaHomePage;
    /**
     * Row count of the credit card list, taken when a card is tapped and handed to the sync and
     * remove validations after the dialog's OK.
     */
    private int listCount =0;
    /**
     * Filled when OK is pressed in the card option dialog and read by onAlertResponse once the
     * removal warning is confirmed, so it always refers to the card chosen most recently.
     */
    private String expenseAccountId;
    /**
     * Project row JSON, or the reshaped project after a milestone lookup, kept so the
     * "invoiceProject" alert can continue the invoice flow with it.
     */
    private String detailData;



    /**
     * Copies the list settings out of the Bundle; a missing key leaves 0 for ids, false for flags
     * and null for strings, including addExpense and expenseData, whose empty-string initialisers
     * survive only when the Bundle itself is null.
     */
    public ListClickListener(Context context, Bundle getData, RenderHelper renderHelpers, ObjectList objectLists) {

        commonUtil = new AppCommonUtil(context);
        // The context must be an VelvizaHomePage, or this cast throws a ClassCastException. Later
        // instanceof checks on the context therefore always pass once construction has succeeded.
        velvizaHomePage = (VelvizaHomePage) context;
        String defaultExpenseData = null;
        this.context = context;
        this.renderHelper = renderHelpers;
        this.objectList = objectLists;

        if(getData != null){

            objectId = getData.containsKey("objectId") ? getData.getLong("objectId") :0l;
            listIdentifier = getData.containsKey("listIdentifierId") ? getData.getString("listIdentifierId") :null;
            fragmentName = getData.containsKey("fragmentName") ? getData.getString("fragmentName") :null;
            fragmentTagName = getData.containsKey("fragmentTagName") ? getData.getString("fragmentTagName") :null;
            isSearch = getData.containsKey("isSearch") && getData.getBoolean("isSearch");
            indexData = getData.containsKey("indexData") ? getData.getStringArrayList("indexData") :null;
            hasCallPrivilege = getData.containsKey("hasCallPrivilege") && getData.getBoolean("hasCallPrivilege");
            hasEmailPrivilege = getData.containsKey("hasEmailPrivilege") && getData.getBoolean("hasEmailPrivilege");
            isFromMyWorkQueue = getData.containsKey("isFromMyWorkQueue") && getData.getBoolean("isFromMyWorkQueue");
            tagName = getData.containsKey("tagName") ? getData.getString("tagName") :null;
            addExpense = getData.containsKey("addExpense") ? getData.getString("addExpense") :null;
            expenseData = getData.containsKey("expenseData") ? getData.getString("expenseData") :defaultExpenseData;
            extendedObjectId = getData.containsKey("extendsAppId") ? getData.getLong("extendsAppId") :0l;
            isCustomApp = getData.containsKey("isCustomApp") && getData.getBoolean("isCustomApp");
            isExtendedApp = getData.containsKey("isExtendedApp") && getData.getBoolean("isExtendedApp");

        }
    }

    /**
     * The view's tag must be a JSONObject or the cast fails; optString returns "" for an absent
     * key, so a tag without a "type" of "phoneNumber" or "email" falls through both branches and
     * nothing happens.
     */
    @Override
    public void onClick(final View view) {
        if (view.getTag() != null) {
            JSONObject viewTag = (JSONObject) view.getTag();
            type = viewTag.optString("type");
            name = viewTag.optString("name");
            value = viewTag.optString("value");
            objectRefId = viewTag.optLong("objectRefId");
            isSmsEnabled = viewTag.optString("typeEnabled");
        }

        if (!"".equals(type) && "phoneNumber".equals(type)) {
            showSMSOrCallLog();
        } else if (!"".equals(type) && "email".equals(type)) {
            showEmailCompose();
        }
    }

    /**
     * Online, it first calls the snack bar helper with an empty message and false, then opens the
     * compose screen with the record and address; offline, it shows the connection message with
     * this as the message-click listener, so tapping it comes back through onMessageClick and
     * tries again. An empty address does nothing, and a missing email privilege shows the
     * privilege warning instead.
     */
    private void showEmailCompose(){
        boolean isOnline = commonUtil.isConnectingToInternet();
        if(isOnline){
            ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity)context,0,this,"",false);

            if(hasEmailPrivilege){
                if(!"".equals(value)){
                    Bundle bundle = new Bundle();
                    bundle.putLong("objectId", objectId);
                    bundle.putLong("objectRefId",objectRefId);
                    bundle.putString("objectRefName",name);
                    bundle.putString("isFrom","App");
                    bundle.putString("actionType","Compose");
                    bundle.putString("emailId",value);

                    if(context !=null && (context instanceof VelvizaHomePage)){
                        ((VelvizaHomePage)context).switchActivitiesFragment("ComposeMail", bundle,null);
                    }
                }
            }else{
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                alertDialogUtil.alertDialogBuilder(context,"Error",context.getResources().getString(R.string.privilege_warning),
                        1,null,null,0,null);
            }
        }else{
            ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity)context,0,this,
                    "Unable to connect. Try again after enabling the network connection. ",true);
        }
    }

    /**
     * With call privilege and a non-empty number, "Y" in typeEnabled offers a choice between SMS
     * and call, while any other value goes straight to the dialler after the call type is set on
     * the shared DefaultConstants; without the privilege only the warning appears. Unlike email,
     * no connectivity check is made here.
     */
    private void showSMSOrCallLog(){
        if(hasCallPrivilege){
            if(!"".equals(value)){
                if("Y".equals(isSmsEnabled)){
                    commonUtil.alertSMSOrCall(hasCallPrivilege,value,objectId,objectRefId,name,context);
                }else{
                    DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
                    defaultConstants.setCallType("isFromVelviza");
                    commonUtil.outgoingDiallerPad(value,objectId,objectRefId,name,context);
                }
            }
        }else{
            AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
            alertDialogUtil.alertDialogBuilder(context,"Error",context.getResources().getString(R.string.privilege_warning),
                    1,null,null,0,null);
        }
    }

    /**
     * The branches are tested in order and only the first match runs, so for an expense report the
     * "My Credit Cards" list wins over the "fromExpenseReport" flag, and for invoices the
     * "From_Another_Invoice" tag wins over the "Payment Reminders" list; anything unmatched opens
     * the record's detail page.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if(objectId == AppConstants.OBJECT_EXPENSE_REPORT && listIdentifier != null && "My Credit Cards".equals(listIdentifier)){
            // The query uses the list_identifier filter and sort_field_value ascending order, so
            // the cursor row at the tapped position is taken as the tapped record and its _id
            // becomes objectRefId; if the query returns null, the previous objectRefId is kept.
            Cursor cursor = context.getContentResolver().query(ListHelper.getContentListUri(objectId),
                    null, "list_identifier=?",
                    new String[]{listIdentifier}, "sort_field_value ASC");
            if(cursor != null){
                // Saved for the sync and remove validations that run after the dialog's OK button.
                listCount = cursor.getCount();
                cursor.moveToPosition(position);
                objectRefId  = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            }
            String[] options = { "Sync Transactions","Remove" };
            showListOptionDialog(context,options,position);
            // Runs as soon as the dialog is shown, before the user can pick an option.
            commonUtil.getPlanHistoryList();
        }else if((objectId == AppConstants.OBJECT_INVOICE && "From_Another_Invoice".equals(tagName)) ||
                (objectId == AppConstants.OBJECT_ESTIMATES && "From_Another_Estimate".equals(tagName))){
            // Both lines start checked; the title shows the estimate or invoice number from the
            // row JSON, or nothing after it when that JSON fails to parse.
            String[] options = { "Tasks","Items" };
            boolean[] checkValues = { true,true };
            // Row details come from getDetailDatafromListAPI and fall back to the indexData entry
            // at the same position when it returns null; the reminder and timesheet branches use
            // the same fallback.
            String detailDatafromListAPI = AppUtil.getDetailDatafromListAPI(context, objectId, objectRefId, listIdentifier, position);
            if(detailDatafromListAPI == null){
                detailDatafromListAPI = indexData.get(position);
            }
            String number = "";
            try {
                JSONObject jsonObject = new JSONObject(detailDatafromListAPI);
                if(objectId == AppConstants.OBJECT_ESTIMATES){
                    number = jsonObject.optString("estimateNumber");
                }else{
                    number = jsonObject.optString("invoiceNumber");
                }
            } catch (JSONException e) {
                Log.d("ListClickListener","showListMultipleOptionDialog: "+e.getMessage());
            }
            showListMultipleOptionDialog(context,options,checkValues,position,number);
        }
        else if((objectId == AppConstants.OBJECT_INVOICE && "Payment Reminders".equals(listIdentifier)) ||
                (objectId == AppConstants.OBJECT_ESTIMATES && "Reminders".equals(listIdentifier))){
            Cursor cursor = context.getContentResolver().query(ListHelper.getContentListUri(objectId),
                    null, "list_identifier=?",
                    new String[]{listIdentifier}, "sort_field_value ASC");
            if(cursor != null){
                cursor.moveToPosition(position);
                objectRefId  = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            }
            String detailDatafromListAPI = AppUtil.getDetailDatafromListAPI(context, objectId, objectRefId, listIdentifier, position);
            if(detailDatafromListAPI == null){
                detailDatafromListAPI = indexData.get(position);
            }

            // The row JSON must carry objectrefid as a numeric string for Long.parseLong;
            // objectrefnumber and the full row are passed along so AppFragment can send an email
            // for that record under this list.
            if(detailDatafromListAPI != null) {
                try {
                    JSONObject detailObject = new JSONObject(detailDatafromListAPI);
                    String objectRefIdText = detailObject.optString("objectrefid");
                    String objectRefNumber = detailObject.optString("objectrefnumber");

                    AppFragment appFragment = new AppFragment();
                    appFragment.sendEmailFromApp(context, objectId, Long.parseLong(objectRefIdText),
                            objectRefNumber, detailDatafromListAPI,listIdentifier,false);
                } catch (JSONException e) {
                    Log.d("ListClickListener","RecordPayment: "+e.getMessage());
                }
            }
        }
        else if(objectId == AppConstants.OBJECT_EXPENSE_REPORT && "fromExpenseReport".equals(addExpense)){
            // Unlike the other population calls, this one passes addExpense and expenseData from
            // the constructor as its third and fourth arguments, together with the full indexData.
            Bundle bundle = new Bundle();
            bundle.putLong("objectId",objectId);
            bundle.putLong("objectRefId",objectRefId);
            bundle.putString("listIdentifier",listIdentifier);
            bundle.putInt("position", position);
            bundle.putString("tagName",tagName);
            bundle.putString("fragmentTagName",fragmentTagName);
            bundle.putStringArrayList("indexData", (ArrayList<String>) indexData);
            commonUtil.listClickPopulation(velvizaHomePage,bundle,addExpense,expenseData,"");
        }else if(objectId == AppConstants.OBJECT_PURCHASE_ORDERS && listIdentifier != null && listIdentifier.startsWith("PO Queue")){
            Bundle bundle = new Bundle();
            bundle.putLong("objectId",objectId);
            bundle.putLong("objectRefId",objectRefId);
            bundle.putString("listIdentifier",listIdentifier);
            bundle.putInt("position", position);
            bundle.putString("tagName","po_queue");
            bundle.putString("fragmentTagName",fragmentTagName);
            bundle.putStringArrayList("indexData", (ArrayList<String>) indexData);
            commonUtil.listClickPopulation(velvizaHomePage,bundle,"","","");
        }
        else if(objectId == AppConstants.OBJECT_TIMESHEETS && listIdentifier != null && "From another timesheet".equals(listIdentifier)){
            // Same cursor lookup as the card list; the timesheet is then fetched by id with this
            // listener as the callback, so the next step happens when that call returns rather
            // than here.
            Cursor cursor = context.getContentResolver().query(ListHelper.getContentListUri(objectId),
                    null, "list_identifier=?",
                    new String[]{listIdentifier}, "sort_field_value ASC");
            if(cursor != null){
                cursor.moveToPosition(position);
                objectRefId  = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            }
            String detailDatafromListAPI = AppUtil.getDetailDatafromListAPI(context, objectId, objectRefId, listIdentifier, position);
            if(detailDatafromListAPI == null){
                detailDatafromListAPI = indexData.get(position);
            }
            commonUtil.getTimeSheetsById(String.valueOf(objectRefId),this);
        }
        else if (objectId == AppConstants.OBJECT_WORKODERS && "FromWorkOrder".equals(tagName)) {
            // The row string goes over whole as the fourth argument while the target object id
            // switches to invoices, so the invoice flow is filled from the work order row; a null
            // row does nothing.
            String jsonArray = indexData.get(position);
            if( jsonArray!= null){
                Bundle bundle = new Bundle();
                bundle.putLong("objectId", AppConstants.OBJECT_INVOICE);
                bundle.putLong("objectRefId", objectRefId);
                bundle.putString("listIdentifier", listIdentifier);
                bundle.putString("tagName","FromWorkOrder");
                bundle.putString("fragmentTagName", fragmentTagName);
                commonUtil.listClickPopulation(velvizaHomePage, bundle,"", jsonArray,"");
            }
        }
        else if (objectId == AppConstants.OBJECT_ORDERS && "FromOrder".equals(tagName)) {
            // When the row has a non-empty orderId it replaces objectRefId, e.g.
            // {"orderId":"4512"} gives 4512; a missing orderId, or a row that is not valid JSON,
            // leaves the previous objectRefId in place while the invoice flow still opens with the
            // row.
            String jsonArray = indexData.get(position);
            String orderIds = "";

            if( jsonArray!= null){

                try {
                    JSONObject object = new JSONObject(jsonArray);
                    orderIds = object.optString("orderId");
                    if(!"".equals(orderIds)){
                        objectRefId = Long.parseLong(orderIds);
                    }

                } catch (JSONException e) {
                    Log.d("ListClickListener","onItemClick: "+e.getMessage());
                }


                Bundle bundle = new Bundle();
                bundle.putLong("objectId", AppConstants.OBJECT_INVOICE);
                bundle.putLong("objectRefId", objectRefId);
                bundle.putString("listIdentifier", listIdentifier);
                bundle.putString("tagName","FromOrder");
                bundle.putString("fragmentTagName", fragmentTagName);
                commonUtil.listClickPopulation(velvizaHomePage, bundle,"", jsonArray,"");
            }
        }
        else if(objectId == AppConstants.OBJECT_PROJECTS && "InvoiceFromProject".equals(tagName)){
            String jsonArray = indexData.get(position);
            JSONObject projectDetailObj = jsonObjectConvert(jsonArray);
            detailData = jsonArray;
            if(projectDetailObj != null){
                // The billing method chooses the path: flat fee opens the invoice straight from
                // the row; milestone billing first fetches the project with its milestones and
                // continues in onHttpResponse under "projectViewDetails"; any other method posts a
                // project invoice request that continues under "createInvoiceProject".
                String projectBillingMethodCode = projectDetailObj.optString("billingMethodCode");
                String projectId = projectDetailObj.optString("id");

                final ConnectionList connectionList = new ConnectionList();
                try {
                    if("PROJECT_FLAT_FEE".equals(projectBillingMethodCode)){
                        switchProjectClickPopulation(jsonArray);
                    }else if("MILESTONE_BILLING".equals(projectBillingMethodCode)){
                        connectionList.add(new VelvizaNameValuePair("projectId", projectId));
                        connectionList.add(new VelvizaNameValuePair("includeMilestones", "true"));
                        connectionList.add(new VelvizaNameValuePair("sessionKey",
                                VelvizaGlobalConfigData.getSessionKey()));
                        commonUtil.executeHttpCall(context, "dao/v6/projects?a=getById",
                                connectionList, this, "get", "projectViewDetails", false);
                    }else{
                        // The request body wraps only the project id, e.g. {"projectId":"88"}.
                        JSONObject projectDetails = new JSONObject();
                        projectDetails.put("projectId", projectId);

                        connectionList.add(new VelvizaNameValuePair("projectDetails", projectDetails.toString()));
                        connectionList.add(new VelvizaNameValuePair("projectType", "PROJECT"));
                        connectionList.add(new VelvizaNameValuePair("sessionKey",
                                VelvizaGlobalConfigData.getSessionKey()));
                        commonUtil.executeHttpCall(context, "dao/invoiceweb?a=createProject", connectionList, this,
                                "post", "createInvoiceProject", false, true);
                    }

                } catch (JSONException e) {
                    Log.d("ListClickListener::","onItemClick: "+e.getMessage());
                }
            }
        }
        else{
            ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity)context,0,this,"",false);
            // listObjectRefId starts as the adapter's row id; in search mode it is read instead
            // from the tapped indexData row under the key named by renderHelper, and stays at the
            // row id if that JSON fails to parse.
            long listObjectRefId = id;
            List<String> searchList =null;
            if(isSearch){
                JSONObject searchObject;
                try {
                    searchObject = new JSONObject(indexData.get(position));
                    listObjectRefId = searchObject.optLong(renderHelper.getObjectRefIdKey());
                } catch (JSONException e) {
                    Log.d("ListClickListener",e.getMessage());
                }
                // On tablets only the selected search record is handed to the detail page.
                if(context instanceof  VelvizaHomePage && ((VelvizaHomePage)context).isTablet()){
                        searchList =  new ArrayList<String>();
                        searchList.add(indexData.get(position));
                        // Position is reset to 0 because the one-item list now holds only the
                        // tapped record.
                        position = 0 ;
                }else{
                    // On phones the whole search list goes along and position still points into
                    // it.
                    searchList = indexData;
                }
            }

            if(!isFromMyWorkQueue){
                AppFragment appFragment = new AppFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("objectId", objectId);
                // Always false here, since this branch runs only when isFromMyWorkQueue is false.
                bundle.putBoolean("isFromOtherApp", isFromMyWorkQueue);
                bundle.putString("associationType", renderHelper.getAssociationType());
                bundle.putString("fragmentName",fragmentName);
                bundle.putString("listIdentifierId",listIdentifier);
                bundle.putLong("extendsAppId",extendedObjectId);
                bundle.putBoolean("isExtendedApp",isExtendedApp);
                bundle.putBoolean("isCustomApp",isCustomApp);
                // The collaboration list and map must be an ArrayList and a LinkedHashMap at run
                // time, or these casts throw ClassCastException.
                bundle.putStringArrayList("collaborationSetting", (ArrayList<String>) renderHelper.getCollaborationOptions());
                bundle.putSerializable("collaborationSettingMap",(LinkedHashMap) renderHelper.getCollaborationOptionsMap());
                if(renderHelper.getCollaborationArray() != null){
                    bundle.putString("collaborationArray",renderHelper.getCollaborationArray().toString());
                }
                if(isSearch){
                    // Only searches send indexData; a normal list gives the detail page just the
                    // position and the record id.
                    bundle.putStringArrayList("indexData", (ArrayList<String>) searchList);
                }
                bundle.putInt("indexPosition", position);
                bundle.putLong("objectRefId", listObjectRefId);
                appFragment.setArguments(bundle);
                // The tag joins the list's tag, object id and record id, e.g. "Leads" with 5 and
                // 1234 gives "Leads5_1234", so each record's detail fragment gets its own tag.
                String fragmentTagName1 = fragmentTagName+objectId+"_"+listObjectRefId;

                if(context != null && (context instanceof VelvizaHomePage)){
                    ((VelvizaHomePage)context).switchFragment(appFragment, fragmentTagName1);
                }
            }else {
                // Work-queue taps first check the user's privileges for the object, with this
                // instance passed as the listener for the result and the no-access text as the
                // message.
                List<String> userPrivilegeList = DefaultConstants.getDefaultConstantsInstance().getUserData().getUserPrivilegeList();
                String message = context.getString(R.string.no_app_access_warning);
                commonUtil.appAccessPrivilege(userPrivilegeList, false, String.valueOf(listObjectRefId), objectId, message, this);
            }
        }
    }

    /**
     * Called when the connection snack bar is tapped; it repeats the action stored by the last
     * onClick, so an email compose that failed offline is tried again.
     */
    @Override
    public void onMessageClick(final Parcelable token, final Bundle oldBundle) {
        if (!"".equals(type) && "phoneNumber".equals(type)) {
            showSMSOrCallLog();
        } else if (!"".equals(type) && "email".equals(type)) {
            showEmailCompose();
        }
    }
    /**
     * Row details are read when the dialog opens, into a local that hides the detailData field, so
     * OK acts on the row tapped then. The list starts with "Sync Transactions" selected, and the
     * item listener is empty because OK reads the checked position straight from the dialog's list
     * view.
     */
    private void showListOptionDialog(Context context,String[] values,int position){
        final String detailData = AppUtil.getDetailDatafromListAPI(context, objectId, objectRefId, listIdentifier, position);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select");
        builder.setSingleChoiceItems(values, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

            }
        });
        builder.setPositiveButton(context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                int getItem = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
                // When no row details were found, OK only dismisses the dialog.
                if(detailData != null){
                    try {
                        JSONObject selectValue = new JSONObject(detailData);
                        // Kept in the field because removal finishes later in onAlertResponse,
                        // after the user confirms the warning.
                        expenseAccountId = selectValue.optString("expenseAccountId");
                        String accountId = selectValue.optString("accountId");
                        String accountNumber = selectValue.optString("accountNumber");
                        String nextMonthDate = commonUtil.getNextMonthDate();
                        DefaultConstants defaultConstantsInstance = DefaultConstants.getDefaultConstantsInstance();
                        String plan = defaultConstantsInstance.getUserData().getPlanCode();

                        // Sync runs only when accountSyncValidation accepts the current plan, the
                        // previous plan and the card count; the transactions request reports to
                        // objectList, not to this listener, under "getSyncTransactions".
                        if("Sync Transactions".equals(values[getItem])){
                            String previousPlanCode = commonUtil.getPreviousPlanCode();

                            boolean isTrue = commonUtil.accountSyncValidation(context,plan,previousPlanCode,listCount);
                            if(isTrue){
                                ConnectionList connectionList = new ConnectionList();
                                connectionList.add(new VelvizaNameValuePair("sessionKey",
                                        VelvizaGlobalConfigData.getSessionKey()));
                                connectionList.add(new VelvizaNameValuePair("accountId", accountId));
                                commonUtil.executeHttpCall(context, "dao/v6/expensereports?a=fetchAccountTransactions",
                                        connectionList, objectList, "post", "getSyncTransactions", false);
                            }
                        }else if("Remove".equals(values[getItem])){
                            // The warning text is built from the account number, plan, card count
                            // and next month's date; the dialog is tagged "Warning" and answers to
                            // this listener, which sends the delete request on OK.
                            String message = commonUtil.accountDeleteValidation(accountNumber,plan,listCount,nextMonthDate);

                            AlertDialogUtil alertDialogUtils = new AlertDialogUtil();
                            alertDialogUtils.alertDialogBuilder(context,message,2,
                                    ListClickListener.this,"Warning",1,null);
                        }

                    } catch (JSONException e) {
                        Log.d("ListClickListener",":showListOptionDialog:"+e.getMessage());
                    }

                }
            }
        });
        builder.setNegativeButton(context.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();

    }
    /**
     * Checked states live in checkValues, which the dialog shows at first and the item listener
     * updates in place, so OK reads the final choice. Index 0 is "Tasks" and index 1 "Items": only
     * Tasks gives {true,false} and "tasks", only Items gives "items", both give "both", neither
     * gives "noSelection", passed as the last argument of listClickPopulation.
     */
    private void showListMultipleOptionDialog(Context context,String[] values,final boolean [] checkValues,final int position,String number){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Select Lines: "+number);
        builder.setMultiChoiceItems(values, checkValues, new DialogInterface.OnMultiChoiceClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int item, boolean isChecked) {
                checkValues[item] = isChecked;
            }
        });
        builder.setPositiveButton(context.getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if(checkValues.length == 2){
                    boolean items = checkValues[0];
                    boolean isManual = checkValues[1];
                    String itemOrManual = "";
                    if(items && isManual){
                        itemOrManual = "both";
                    }else if(items){
                        itemOrManual = "tasks";
                    }else if(isManual){
                        itemOrManual = "items";
                    }else{
                        itemOrManual = "noSelection";
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("objectId",objectId);
                    bundle.putLong("objectRefId",objectRefId);
                    bundle.putString("listIdentifier",listIdentifier);
                    bundle.putInt("position", position);
                    bundle.putString("tagName",tagName);
                    bundle.putString("fragmentTagName",fragmentTagName);
                    bundle.putStringArrayList("indexData", (ArrayList<String>) indexData);
                    commonUtil.listClickPopulation(velvizaHomePage,bundle,"","",itemOrManual);
                }
            }
        });
        builder.setNegativeButton(context.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();

    }

    /**
     * Reacts to positive answers only: "Warning" deletes the expense account chosen in the card
     * dialog and reports to objectList under "getRemoveAccount", while "invoiceProject" continues
     * the invoice with detailData, the tapped project row or the reshaped milestone project. Any
     * other tag or button does nothing.
     */
    @Override
    public void onAlertResponse(final int which,final String tag ,final View view) {

        if("Warning".equals(tag) && (which == DialogInterface.BUTTON_POSITIVE)){
            ConnectionList connectionList = new ConnectionList();
            connectionList.add(new VelvizaNameValuePair("sessionKey",
                    VelvizaGlobalConfigData.getSessionKey()));
            connectionList.add(new VelvizaNameValuePair("expenseAccountId", expenseAccountId));
            commonUtil.executeHttpCall(context, "dao/v6/expensereports?a=deleteExpenseAccount",
                    connectionList, objectList, "post", "getRemoveAccount", false);

        }
        else if("invoiceProject".equals(tag) && (which == DialogInterface.BUTTON_POSITIVE)){
            switchProjectClickPopulation(detailData);
        }
    }

    /**
     * With data and outside the work queue, the first string in appData opens the population
     * routine with the stored list settings; otherwise, including when appData is null, the
     * progress overlay is removed and the record's view page is loaded for refId.
     */
    @Override
    public void onAppClick(List<String> appData, long refId) throws JSONException {

        if(appData != null && !isFromMyWorkQueue){

            String jsonArray = appData.get(0);
            Bundle bundle = new Bundle();
            bundle.putLong("objectId", objectId);
            bundle.putLong("objectRefId", objectRefId);
            bundle.putString("listIdentifier", listIdentifier);
            bundle.putString("tagName",tagName);
            bundle.putString("fragmentTagName", fragmentTagName);
            commonUtil.listClickPopulation(velvizaHomePage, bundle,"", jsonArray,"");
        }else {

            ProgressOverlay.removeProgress();
            commonUtil.loadObjectViewPage(refId,appData,isFromMyWorkQueue);
        }
    }

    /**
     * Handles the two project requests sent from onItemClick; any other action is ignored.
     */
    @Override
    public void onHttpResponse(String response, String action) throws JSONException, ParseException {
        JSONObject projectObject;
        JSONArray milestoneArray;
        AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
        if("createInvoiceProject".equals(action)){
            JSONObject jsonObject = new JSONObject(response);
            JSONArray taskList = jsonObject.optJSONArray("taskList");
            // A non-empty taskList opens the task selection screen with the whole response; an
            // empty one asks whether to continue, and on OK onAlertResponse opens the invoice with
            // the project row.
            if(taskList.length() > 0){
                TaskFromInvoiceProject invoiceProject = new TaskFromInvoiceProject();
                Bundle bundle = new Bundle();
                bundle.putString("detailData",response);
                invoiceProject.setArguments(bundle);
                velvizaHomePage.switchFragment(invoiceProject,"taskFromInvoiceProject",true);
            }else{
                alertDialogUtil.alertDialogBuilder(context, "", "You have not marked any tasks as billable.", 2, this, "invoiceProject", 1, null);
            }
        }else if("projectViewDetails".equals(action)){
            JSONObject jsonObject = new JSONObject(response);
            projectObject = jsonObject.optJSONObject("responseObject");
            JSONArray childrenArray = projectObject.optJSONArray("children");
            milestoneArray = new JSONArray();
            boolean isMilestone = false;
            // Only the first child whose status is the string "4" is copied into milestones, with
            // its name, id and amount duplicated as milestoneName, objectRefId and
            // milestoneAmount; the loop stops there. For children
            // [{"status":"2"},{"status":"4","name":"Phase 1","id":"77","amount":"500"}] the result
            // is one milestone "Phase 1" with objectRefId "77" and amount "500".
            if(childrenArray.length() > 0){
                for(int i =0 ; i < childrenArray.length() ; i++){
                    JSONObject jsonObject1 = childrenArray.optJSONObject(i);
                    if("4".equals(jsonObject1.optString("status"))){
                        jsonObject1.put("milestoneName",jsonObject1.optString("name"));
                        jsonObject1.put("objectRefId",jsonObject1.optString("id"));
                        jsonObject1.put("milestoneAmount",jsonObject1.optString("amount"));

                        milestoneArray.put(jsonObject1);
                        isMilestone = true;
                        break;
                    }
                }
            }

            // The reshaped project swaps children for milestones and becomes detailData, so both
            // the direct path and the confirmation alert use the same data.
            projectObject.put("milestones",milestoneArray);
            projectObject.remove("children");
            detailData = String.valueOf(projectObject);

            if(isMilestone){
                switchProjectClickPopulation(detailData);
            }else{
                alertDialogUtil.alertDialogBuilder(context, "",
                        "This project doesn’t have any billable milestones.  A milestone must have a fee specified, and be marked as complete to invoice. Do you want to continue?",
                        2, this, "invoiceProject", 1, null);
            }
        }
    }

    /**
     * Returns null when the string is not valid JSON, after logging, and the project branch then
     * skips its work.
     */
    private JSONObject jsonObjectConvert(String value){

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(value);

        } catch (JSONException e) {
            Log.d("ListClickListener::","JSONObjectConvert: "+e.getMessage());
        }

        return jsonObject;
    }
    /**
     * Always targets invoices and sends the JSON twice, as projectData and as the fourth argument,
     * together with the current objectRefId and list settings.
     */
    private void switchProjectClickPopulation(String jsonArray){

        Bundle bundle = new Bundle();
        bundle.putLong("objectId", AppConstants.OBJECT_INVOICE);
        bundle.putLong("objectRefId", objectRefId);
        bundle.putString("listIdentifier", listIdentifier);
        bundle.putString("tagName",tagName);
        bundle.putString("fragmentTagName", fragmentTagName);
        bundle.putString("projectData",jsonArray);
        commonUtil.listClickPopulation(velvizaHomePage, bundle,"", jsonArray,"");
    }

}
