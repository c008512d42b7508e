package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.SubMenu;
import android.view.View;
import android.widget.Toast;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.SignIn;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.cases.CaseConstants;
import com.velviza.common.ConfigHelper;
import com.velviza.common.ObjectCreate;
import com.velviza.common.ViewObject;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactConstants;
import com.velviza.contacts.ContactCreate;
import com.velviza.customers.CustomerConstants;
import com.velviza.interfaces.OnAppClick;
import com.velviza.leads.LeadConstants;
import com.velviza.opportunities.OpportunityConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util Class to Perform common operations for App.
 * 
 */

@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse,
		OnAppClick
{
	/**
	 * This is static, so every instance shares the context that was set last.
	 */
	private static Context context;
	private OnAppClick onAppClickCallBack;
	private Long selectedAppId;
	private String selectedObjectRefId;
	private String selectedObjectId;
	private String addExpenseTag;
	private String previousPlanCode;
	/**
	 * Flag to indicate whether clicked on the Lookup field to redirect to
	 * respective module.
	 */
	private boolean isFromOtherApp = false;
	/**
	 * Instance Of DefaultConstants to access the Default Data,
	 */
	private DefaultConstants defaultConstants;

	/**
	 * Response Event when Http is completed.
	 * 
	 * @param response
	 *            - Response from the server.
	 * @param requestName
	 *            - Name of the request the response belongs to.
	 */

	public void onHttpResponse(String response, String requestName)
			throws JSONException
	{
		// null, the text "null" and an empty body all mean the record could not be fetched. They
		// are handled before any request name is looked at.
		if (response == null || "null".equals(response) || "".equals(response))
		{

			if (response == null || "null".equals(response)
					|| "".equals(response))
			{
				showObjectUnavailableAlert(requestName);
			}
		}

		else if ("HAS_ACCESS_TO_OBJECTID".endsWith(requestName))
		{
			// The server sends the answer as a JSON string literal, so the quotes are part of the
			// value. Anything other than "Y", including "N", shows the privilege warning.
			if ("\"Y\"".equals(response))
			{
				// Opens the record chosen before the access check, using the stored reference id
				// and object id. selectedObjectId must hold a numeric string or parseLong throws.
				showOverviewPage(selectedObjectRefId,
						Long.parseLong(selectedObjectId), onAppClickCallBack);
			}

			else
			{

				AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
				alertDialogUtil.alertDialogBuilder(context, "Error", context
						.getResources().getString(R.string.privilege_warning),
						1, null, null, 0, null);
				ProgressOverlay.removeProgress();
			}
		}

		else if ("getCustomerById".equals(requestName) && !"{}".equals(response))
		{
			// The raw response body is passed on unchanged as the only entry of viewDetails.
			List<String> viewDetails = new ArrayList<String>();
			viewDetails.add(response);
			// The progress overlay is removed before the callback runs, so the page opened by
			// onAppClick does not appear under a spinner. The other branches keep the same order.
			ProgressOverlay.removeProgress();
			onAppClickCallBack.onAppClick(viewDetails,
					AppConstants.OBJECT_CUSTOMERS);
		}

		else if ("getContactByContactId".equals(requestName) && !"{}".equals(response))
		{
			List<String> viewDetails = new ArrayList<String>();
			viewDetails.add(response);
			ProgressOverlay.removeProgress();
			onAppClickCallBack.onAppClick(viewDetails,
					AppConstants.OBJECT_CONTACTS);
		}

		else if ("getLeadByLeadId".equals(requestName) && !"{}".equals(response))
		{
			// Lead details sit under the "lead" key. If that key is missing, no callback is made
			// and the progress overlay stays.
			JSONObject jsonResObject = new JSONObject(response);
			String leadDetails = null;
			if (jsonResObject.has("lead"))
			{
				leadDetails = jsonResObject.getString("lead");
			}
			if (leadDetails != null)
			{
				List<String> viewDetails = new ArrayList<String>();
				viewDetails.add(leadDetails);
				ProgressOverlay.removeProgress();
				onAppClickCallBack.onAppClick(viewDetails,
						AppConstants.OBJECT_LEADS);
			}

		}

		else if ("getOpportunityById".equals(requestName) && !"{}".equals(response))
		{
			List<String> viewDetails = new ArrayList<String>();
			viewDetails.add(response);
			ProgressOverlay.removeProgress();
			onAppClickCallBack.onAppClick(viewDetails,
					AppConstants.OBJECT_OPPORTUNITIES);
		}

		else if ("getCasesById".equals(requestName) && !"{}".equals(response))
		{
			List<String> viewDetails = new ArrayList<String>();
			viewDetails.add(response);
			ProgressOverlay.removeProgress();
			// Case and custom records are reported with selectedAppId rather than a fixed object
			// constant, so it must be set before the request is sent.
			onAppClickCallBack.onAppClick(viewDetails, selectedAppId);
		}

		else if ("getCustomById".equals(requestName) && !"{}".equals(response))
		{
			List<String> viewDetails = new ArrayList<String>();
			viewDetails.add(response);
			ProgressOverlay.removeProgress();
			onAppClickCallBack.onAppClick(viewDetails, selectedAppId);
		}
		else if ("getExpenseReportById".equals(requestName) && !"{}".equals(response))
		{
			List<String> viewDetails = new ArrayList<String>();
			viewDetails.add(response);
			// The expense tag is added as a second entry only for these two values, so a callback
			// that reads index 1 must check the list size first.
			if ("createExpenseReport".equals(addExpenseTag)
					|| "fromExpenseReport".equals(addExpenseTag))
			{
				viewDetails.add(addExpenseTag);
			}
			ProgressOverlay.removeProgress();
			onAppClickCallBack.onAppClick(viewDetails,
					AppConstants.OBJECT_EXPENSE_REPORT);
		}

		else if ("getInvoiceById".equals(requestName) && !"{}".equals(response))
		{
			JSONObject jsonBody = new JSONObject(response);
			// Invoice, estimate, work order, timesheet and order replies wrap the record in
			// "data". A missing or empty "data" object ends in no callback and no alert.
			JSONObject invoice = jsonBody.optJSONObject("data");
			if (invoice != null && invoice.length() != 0)
			{
				List<String> viewDetails = new ArrayList<String>();
				viewDetails.add(invoice.toString());
				ProgressOverlay.removeProgress();
				onAppClickCallBack.onAppClick(viewDetails,
						AppConstants.OBJECT_INVOICE);
			}
		}

		else if ("getEstimatesById".equals(requestName) && !"{}".equals(response))
		{
			JSONObject jsonBody = new JSONObject(response);
			JSONObject estimate = jsonBody.optJSONObject("data");
			if (estimate != null && estimate.length() != 0)
			{
				List<String> viewDetails = new ArrayList<String>();
				viewDetails.add(estimate.toString());
				ProgressOverlay.removeProgress();
				onAppClickCallBack.onAppClick(viewDetails,
						AppConstants.OBJECT_ESTIMATES);
			}
		}

		else if ("getWorkOrderById".equals(requestName) && !"{}".equals(response))
		{
			JSONObject jsonBody = new JSONObject(response);
			JSONObject workOrder = jsonBody.optJSONObject("data");
			if (workOrder != null && workOrder.length() != 0)
			{
				List<String> viewDetails = new ArrayList<String>();
				viewDetails.add(workOrder.toString());
				ProgressOverlay.removeProgress();
				onAppClickCallBack.onAppClick(viewDetails,
						AppConstants.OBJECT_WORKODERS);
			}
		}

		else if ("getTimeSheetsById".equals(requestName) && !"{}".equals(response))
		{
			JSONObject jsonBody = new JSONObject(response);
			JSONObject timesheet = jsonBody.optJSONObject("data");
			if (timesheet != null && timesheet.length() != 0)
			{
				List<String> viewDetails = new ArrayList<String>();
				viewDetails.add(timesheet.toString());
				ProgressOverlay.removeProgress();
				onAppClickCallBack.onAppClick(viewDetails,
						AppConstants.OBJECT_TIMESHEETS);
			}
		}

		else if ("getOrderById".equals(requestName) && !"{}".equals(response))
		{
			JSONObject jsonBody = new JSONObject(response);
			JSONObject orderDetails = jsonBody.optJSONObject("data");
			if (orderDetails != null && orderDetails.length() != 0)
			{
				List<String> viewDetails = new ArrayList<String>();
				viewDetails.add(orderDetails.toString());
				ProgressOverlay.removeProgress();
				onAppClickCallBack.onAppClick(viewDetails,
						AppConstants.OBJECT_ORDERS);
			}

		}

		else if ("getPurchaseOrderById".equals(requestName) && !"{}".equals(response))
		{
			JSONObject jsonBody = new JSONObject(response);
			if (jsonBody != null && jsonBody.length() != 0)
			{
				List<String> viewDetails = new ArrayList<String>();
				JSONObject purchaseOrder = new JSONObject();
				// The purchase order sits under "idxPurchaseOrder". Only the outer body is checked
				// for emptiness.
				purchaseOrder = jsonBody.optJSONObject("idxPurchaseOrder");
				viewDetails.add(purchaseOrder.toString());
				ProgressOverlay.removeProgress();
				onAppClickCallBack.onAppClick(viewDetails,
						AppConstants.OBJECT_PURCHASE_ORDERS);
			}

		}

		else if ("getMoveTransactionById".equals(requestName) && !"{}".equals(response))
		{
			JSONObject jsonBody = new JSONObject(response);
			// These replies carry the record at the top level, so the whole body is passed on.
			if (jsonBody.length() != 0)
			{
				List<String> viewDetails = new ArrayList<String>();
				viewDetails.add(jsonBody.toString());
				ProgressOverlay.removeProgress();
				onAppClickCallBack.onAppClick(viewDetails,
						AppConstants.OBJECT_MOVE_TRANSACTION);
			}
		}

		else if ("getReceivingById".equals(requestName) && !"{}".equals(response))
		{
			JSONObject jsonBody = new JSONObject(response);
			if (jsonBody.length() != 0)
			{
				List<String> viewDetails = new ArrayList<String>();
				viewDetails.add(jsonBody.toString());
				ProgressOverlay.removeProgress();
				onAppClickCallBack.onAppClick(viewDetails,
						AppConstants.OBJECT_RECEIVING);
			}
		}

		else if ("getSupplierById".equals(requestName) && !"{}".equals(response))
		{
			JSONObject jsonBody = new JSONObject(response);
			if (jsonBody.length() != 0)
			{
				List<String> viewDetails = new ArrayList<String>();
				viewDetails.add(jsonBody.toString());
				ProgressOverlay.removeProgress();
				onAppClickCallBack.onAppClick(viewDetails,
						AppConstants.OBJECT_SUPPLIER);
			}
		}

		else if ("getProjectsById".equals(requestName) && !"{}".equals(response))
		{
			JSONObject jsonBody = new JSONObject(response);
			JSONObject projectDetails = jsonBody
					.optJSONObject("responseObject");
			// Unlike the other "data" replies, an empty or missing "responseObject" here shows the
			// unavailable alert.
			if (projectDetails != null && projectDetails.length() != 0)
			{
				List<String> viewDetails = new ArrayList<String>();
				viewDetails.add(projectDetails.toString());
				ProgressOverlay.removeProgress();
				onAppClickCallBack.onAppClick(viewDetails,
						AppConstants.OBJECT_PROJECTS);
			} else
			{
				showObjectUnavailableAlert(requestName);
			}
		}

		else if ("getDownloadFile".equalsIgnoreCase(requestName))
		{
			// The shared context is cast to Activity. The file is passed on only when it is a home
			// page or a common activity, and the progress overlay is removed either way.
			Activity activity = (Activity) context;
			if (activity != null && activity instanceof VelvizaHomePage)
			{
				VelvizaHomePage velvizaHomePage = (VelvizaHomePage) activity;
				velvizaHomePage.downloadFile(response, context);
			} else if (activity != null && activity instanceof CommonActivities)
			{
				CommonActivities commonActivities = (CommonActivities) activity;
				commonActivities.downloadFile(response, context);
			}
			ProgressOverlay.removeProgress();
		} else if ("Payment Reminders".equals(requestName)|| "Reminders".equals(requestName))
		{
			ProgressOverlay.removeProgress();
		}
		else if ("getPlanHistory".equals(requestName))
		{
			JSONObject jsonBody = new JSONObject(response);
			JSONArray paymentPlan = jsonBody.optJSONArray("aaData");
			// Walks the history in server order and keeps the first plan that differs from the
			// current one and was upgraded successfully. For example, with the current plan "B"
			// and entries [B/UPGRADE_SUCCESS, A/UPGRADE_SUCCESS, C/UPGRADE_SUCCESS],
			// previousPlanCode becomes "A". If no entry matches, the earlier value is kept.
			String currentPlanCode=this.defaultConstants.getUserData()
					.getPlanCode();
			if(paymentPlan!=null){
				for(int i=0;i<paymentPlan.length();i++){
					JSONObject planObject= paymentPlan.getJSONObject(i);
					// A null default lets entries without a planCode be skipped, instead of being
					// compared as empty text.
					String planCode=planObject.optString("planCode",null);
					String status=planObject.optString("upgradStatus");
					if(planCode!=null&&!planCode.equals(currentPlanCode)&&status.equals("UPGRADE_SUCCESS")){
						previousPlanCode=planCode;
						break;
					}
				}
				
			}
			ProgressOverlay.removeProgress();
		}else if("submitTimesheet".equals(requestName)||"autoApproveTimesheet".equals(requestName)){
			JSONObject jsonObject= new JSONObject(response);
			String status= jsonObject.optString("status");
			    JSONObject data=   jsonObject.optJSONObject("data");
			   // statusCode decides the toast wording: "RESUBMITTED" gives "resubmitted.", and any
			   // other value gives "submitted.".
			   String timesheetId=data.optString("timesheetId");
			   String statusCode= data.optString("statusCode");
			if("SUCCESS".equals(status)){
				if("autoApproveTimesheet".equals(requestName)){
					Toast.makeText(context, "This Timesheet has been Approved.", Toast.LENGTH_LONG).show();
				}else if("submitTimesheet".equals(requestName)){
					String statusWord;
					if("RESUBMITTED".equals(statusCode)){
						statusWord="resubmitted.";
					}else{
						statusWord="submitted.";
					}
					Toast.makeText(context,context.getResources().getString(R.string.time_sheet_string)+" "+statusWord, Toast.LENGTH_LONG).show();
				}
			}
			// The timesheet overview is reopened whether or not the status was SUCCESS. Only the
			// toast depends on it.
			showOverviewPage(String.valueOf(timesheetId), AppConstants.OBJECT_TIMESHEETS, this);
		}else if("updateApproverName".equals(requestName)){
			JSONObject jsonObject= new JSONObject(response);
			String status=jsonObject.optString("status");
		}else if ("{}".equals(response))
		{
			showObjectUnavailableAlert(requestName);
		}
	}

	/**
	 * Shows an alert telling that the requested record is not available.
	 * 
	 * @param requestName
	 *            - Name of the request that returned no record.
	 */
	private void showObjectUnavailableAlert(String requestName)
	{
		AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
		OnAlertResponse alertResponse = null;
		if ("getCustomerById".equals(requestName))
		{
			// The callback becomes the alert listener only when it is a ViewObject, so the
			// "updateViewObject" tag reaches a view that can handle it. Otherwise the alert has no
			// listener.
			if (onAppClickCallBack instanceof ViewObject)
			{
				alertResponse = (OnAlertResponse) onAppClickCallBack;
			}
			alertDialogUtil.alertDialogBuilder(context, "Alert",
					"This customer is not available.", 1, alertResponse,
					"updateViewObject", 0, null);
		}

		else if ("getContactByContactId".equals(requestName))
		{
			if (onAppClickCallBack instanceof ViewObject)
			{
				alertResponse = (OnAlertResponse) onAppClickCallBack;
			}
			alertDialogUtil.alertDialogBuilder(context, "Alert",
					"This contact is not available.", 1, alertResponse,
					"updateViewObject", 0, null);
		}

		else if ("getLeadByLeadId".equals(requestName))
		{
			if (onAppClickCallBack instanceof ViewObject)
			{
				alertResponse = (OnAlertResponse) onAppClickCallBack;
			}
			alertDialogUtil.alertDialogBuilder(context, "Alert",
					"This lead is not available.", 1, alertResponse,
					"updateViewObject", 0, null);
		}

		else if ("getOpportunityById".equals(requestName))
		{
			if (onAppClickCallBack instanceof ViewObject)
			{
				alertResponse = (OnAlertResponse) onAppClickCallBack;
			}
			alertDialogUtil.alertDialogBuilder(context, "Alert",
					"This opportunity is not available.", 1, alertResponse,
					"updateViewObject", 0, null);
		}

		else if ("getCasesById".equals(requestName))
		{
			if (onAppClickCallBack instanceof ViewObject)
			{
				alertResponse = (OnAlertResponse) onAppClickCallBack;
			}
			alertDialogUtil.alertDialogBuilder(context, "Alert",
					"This case is not available.", 1, alertResponse,
					"updateViewObject", 0, null);
		}

		else if ("getCustomById".equals(requestName))
		{
			if (onAppClickCallBack instanceof ViewObject)
			{
				alertResponse = (OnAlertResponse) onAppClickCallBack;
			}
			alertDialogUtil.alertDialogBuilder(context, "Alert",
					"Record Not available", 1, alertResponse,
					"updateViewObject", 0, null);
		}else if ("getExpenseReportById".equals(requestName))
		{
			if (onAppClickCallBack instanceof ViewObject)
			{
				alertResponse=(OnAlertResponse) onAppClickCallBack;
			}
			alertDialogUtil.alertDialogBuilder(context,"Alert","This expense report is not available.",1,alertResponse,"updateViewObject",0,null);
		}  else if ("getEstimatesById".equals(requestName))
		{
			if (onAppClickCallBack instanceof ViewObject)
			{
				alertResponse=(OnAlertResponse) onAppClickCallBack;
			}
			alertDialogUtil.alertDialogBuilder(context,"Alert","This Estimate is not available",1,alertResponse,"updateViewObject",0,null);
		}
		else if ("getProjectsById".equals(requestName))
		{
			if (onAppClickCallBack instanceof ViewObject)
			{
				alertResponse=(OnAlertResponse) onAppClickCallBack;
			}
			alertDialogUtil.alertDialogBuilder(context,"Alert","This Project is not available",1,alertResponse,"updateViewObject",0,null);
		}
		else if ("getSupplierById".equals(requestName))
		{
			if (onAppClickCallBack instanceof ViewObject)
			{
				alertResponse=(OnAlertResponse) onAppClickCallBack;
			}
			alertDialogUtil.alertDialogBuilder(context,"Alert","This Supplier is not available",1,alertResponse,"updateViewObject",0,null);
		}
		else if ("getPurchaseOrderById".equals(requestName))
		{
			if (onAppClickCallBack instanceof ViewObject)
			{
				alertResponse=(OnAlertResponse) onAppClickCallBack;
			}
			alertDialogUtil.alertDialogBuilder(context,"Alert","This Purchase Order is not available",1,alertResponse,"updateViewObject",0,null);
		}
		// The progress overlay is always removed, even for request names that have no alert of
		// their own.
		ProgressOverlay.removeProgress();
	}

	/**
	 * Method to clear all instances.
	 */
	public void clearAllInstance()
	{
		// The log file is deleted before the shared singletons are reset. Deletion is skipped when
		// the file does not exist.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/Velviza/logfile.txt");
		if (file.exists())
			file.delete();
		VelvizaGlobalConfigData.clearInstance();
		DefaultConstants.clearInstance();
		ContactConstants.clearInstance();
		CustomerConstants.clearInstance();
		LeadConstants.clearInstance();
		OpportunityConstants.clearInstance();
		CaseConstants.clearInstance();
	}

	/**
	 * Reads the email and call privileges from the privilege list. Each one matches by its name or
	 * by either spelling of its code, and a later duplicate entry overwrites an earlier one. A
	 * privilege that is not in the list leaves its key out of the Bundle, and Bundle.getBoolean
	 * then returns false for it.
	 */
	public Bundle checkEmailAndCallPrivillege(JSONArray hasPrivileges)
	{
		Bundle privilegeBundle = new Bundle();
		for (int i = 0; i < hasPrivileges.length(); i++)
		{
			JSONObject privilegeData = hasPrivileges.optJSONObject(i);
			String privilegeName = privilegeData.optString("name");
			String privilegeCode = privilegeData.optString("code");
			if ("Emails".equals(privilegeName)
					|| "EMAILS".equals(privilegeCode)
					|| "Emails".equals(privilegeCode))
			{
				// Only the exact value "Y" enables the privilege. Any other value, or a missing
				// value, disables it.
				if ("Y".equals(privilegeData.optString("isEnabled")))
				{
					privilegeBundle.putBoolean("hasEmailPrivilege", true);
				} else
				{
					privilegeBundle.putBoolean("hasEmailPrivilege", false);
				}
			} else if ("Call Logs".equals(privilegeName)
					|| "CALLLOGS".equals(privilegeCode)
					|| "Call Logs".equals(privilegeCode))
			{
				if ("Y".equals(privilegeData.optString("isEnabled")))
				{
					privilegeBundle.putBoolean("hasCallPrivilege", true);
				} else
				{
					privilegeBundle.putBoolean("hasCallPrivilege", false);
				}
			}
		}
		return privilegeBundle;

	}

	/**
	 * Adds the action entries for the given footers to the action sub menu.
	 * 
	 * @param menu
	 */
	public void renderActionsMenu(Menu menu, List<String> viewPageFooters,
			long objectId)
	{
		// The menu must already contain R.id.action_menu with a sub menu.
		SubMenu subMenu = menu.findItem(R.id.action_menu).getSubMenu();

		// Each footer's index sets its order in the sub menu. Both the upper-case code and the
		// display label are accepted for each action.
		for (int i = 0; i < viewPageFooters.size(); i++)
		{
			switch (viewPageFooters.get(i))
			{
				case "CALENDAR":
				case "Calendar":
					subMenu.add(0, 1, i, "Add Event").setIcon(
							R.drawable.ic_action_calendar);
					break;
				case "TASKS":
				case "Tasks":
					// The task privilege is checked only for projects. Every other object always
					// gets "Add Task".
					Boolean hasTaskPrivilege = true;
					if (objectId == AppConstants.OBJECT_PROJECTS)
					{
						hasTaskPrivilege = AppUtil.checkPrivilege(objectId,
								"CREATE_TASK");
					}
					if(hasTaskPrivilege) {
						subMenu.add(0, 1 + i, i, "Add Task").setIcon(
								R.drawable.ic_action_task);

					}
					break;
				case "CALLLOGS":
				case "Call Logs":
					subMenu.add(0, 1 + i, i, "Log Call").setIcon(
							R.drawable.ic_action_calllog);
					break;
				case "EMAILS":
				case "Emails":
					subMenu.add(0, 1 + i, i, "Send Email").setIcon(
							R.drawable.ic_action_emails);
					break;
				case "NOTES":
				case "Notes":
					subMenu.add(0, 1 + i, i, "Add Note").setIcon(
							R.drawable.notes);
					break;
				case "DOCUMENTS":
				case "Documents":
					subMenu.add(0, 1 + i, i, "Add Document").setIcon(
							R.drawable.documents);
					break;
				case "FOLLOWUPS":
				case "Follow Ups":
					subMenu.add(0, 1 + i, i, "Schedule Follow Up").setIcon(
							R.drawable.follow_up);
					break;
			}
		}

	}

	/**
	 * Response for Alert Event.
	 * 
	 * @param which
	 *            - Button position which is clicked.
	 * @param tag
	 *            - the unique tag passed from the alert builder.
	 * @param data
	 *            - if any data need to handled.
	 */
	public void onAlertResponse(int which, String tag, View data)
	{
		if ("MandatoryCheck".equals(tag))
		{
			if (data != null)
			{
				setFocusToField(data);
			}
		} else if ("NetworkError".equals(tag))
		{
			// -1 is the positive button. It re-enables the view and repeats its click as a retry,
			// while any other button only re-enables it.
			if (which == -1 && data != null)
			{
				data.setClickable(true);
				data.setEnabled(true);
				data.performClick();
			} else if (data != null)
			{
				data.setClickable(true);
				data.setEnabled(true);
			}
		} else if ("memoryCleared".equals(tag))
		{
			// CLEAR_TOP drops the activities above SignIn when it is already in the stack.
			Intent intent = new Intent(context, SignIn.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else if (tag.contains("projectContact"))
		{
			if (which == -1)
			{
				if(ConfigHelper.hasManagePrivilege(AppConstants.OBJECT_CONTACTS)) {
					// The tag is expected as "<prefix>_<timesheetId>_<projectId>", so it must have
					// at least three underscore-separated parts.
					String selectedTimesheetId = tag.split("_")[1];
					String selectedProjectId = tag.split("_")[2];
					ObjectCreate objectCreate = new ContactCreate();
					Bundle data1 = new Bundle();
					data1.putLong("objectId", AppConstants.OBJECT_CONTACTS);
					data1.putString("actionType", "AddContact");
					data1.putString("projectId", selectedProjectId);
					data1.putString("timesheetId", selectedTimesheetId);
					data1.putString("fromObject", "fromTimesheet");
					data1.putString("fragmentName", "ProjectContact");
					objectCreate.setArguments(data1);
					// The contact create screen can only be opened when the shared context is the
					// home page.
					VelvizaHomePage velvizaHomePage = (VelvizaHomePage) context;
					velvizaHomePage.switchFragment(objectCreate,
							AppConstants.OBJECT_CONTACTS + "Object_Create");
				}
				else {
					AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
					alertDialogUtil.alertDialogBuilder(context, "Error",
							context.getResources().getString(R.string.privilege_warning),
							1, null, null, 0, null);
					ProgressOverlay.removeProgress();
				}
			}
		}

	}

	/**
	 * When clicked on the Lookup field to redirect to respective object.
	 */
	@Override
	public void onAppClick(List<String> viewDetails, long objectId)
			throws JSONException
	{
		// The flag is set before the page loads, so the loaded view page can tell that it was
		// reached from a lookup field.
		isFromOtherApp = true;
		loadObjectViewPage(objectId, viewDetails, true);
	}

}
