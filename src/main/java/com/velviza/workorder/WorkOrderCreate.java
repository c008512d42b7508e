/*
 * Drives the work order form for new records, edits, conversions from an estimate
 * ("WorkOrderConvert") or a case ("CaseConvert"), and advanced search, on top of the shared
 * ObjectCreate screen. The superclass lays out the views. setDefaultData or
 * setDuplicateOrConvertData then fills them, finding each header field by a "name~container" tag
 * and each row field by "name~container~" plus the row tag. Picker clicks open CommonSearchSelect
 * screens whose titles come back as selectType in onObjectSelect, and every server lookup returns
 * through onHttpResponse keyed by a response-type string, so titles and type strings must stay in
 * step across methods. Discount, tax and currency figures are recomputed from the values on screen
 * by setDiscountValue, discountCalculation and taxAmountCalculation, all of which read the shared
 * pageContainer.
 */
package com.velviza.workorder;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.SalesRep;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.WorkOrderConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.DataRetrieval;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen to create a new WorkOrder. LayoutGeneration builds the complete
 * UI of create WorkOrder.
 */
public class WorkOrderCreate extends ObjectCreate
{
	/**
	 * Captured from the superclass's sections list in initObjectCreate before
	 * super.initObjectCreate runs; the calculations in this class read sections itself.
	 */
	List<Section> sectionList = null;
	WorkOrderConstants workOrderConstants;
	/**
	 * Guards the emptying and unlocking of the work order number in updateWorkOrderNumberSetting;
	 * it starts true.
	 */
	private boolean isWorkOrderEditable = true;
	/**
	 * Id and display name of the most recent picker selection, stored by onObjectSelect.
	 * updateCustomerDetails reads them later, possibly only after the price-change confirmation
	 * dialog returns, so they must keep the selected customer's values until then.
	 */
	private String refId;
	private String objectName;
	/**
	 * Current approver, shared by setDuplicateOrConvertData, setApproverName and the
	 * "ApprovarDetails" reply; the approver field's tag is written as approverObjectRefId + "||" +
	 * approverObjectId only when both ids are non-empty.
	 */
	private String approverRefName;
	private String approverObjectRefId;
	private String approverObjectId;
	/**
	 * Entries behind the service location spinner. Callers add the "Select One" placeholder
	 * through setDefaultAddress before updateAddressDetails appends real addresses, so index 0 is
	 * the placeholder and index 1 the first real address; the list is emptied only in
	 * updateCustomerDetails and in the sales order selection.
	 */
	private List<DropDown> serviceAddressesList = new ArrayList<>();
	/**
	 * JSON parsed from the dependentId string of the last picker selection; the customer, contact
	 * and sales order handlers read keys such as emailAddresses, priceListId, addresses and
	 * appCrmAccount from it.
	 */
	private JSONObject objectDetail = null;
	/**
	 * Source of the configured lists and settings (statuses, severities, taxes, currencies,
	 * templates, approver type, auto numbering); several methods replace it with a fresh
	 * WorkOrderHelper before reading from it.
	 */
	private WorkOrderHelper renderHelper;
	
	/**
	 * @param context
	 * @param fragmentManager
	 * @param arguments
	 *            This method initiate all the required data of object creation
	 *            like layoutgeneration data , context and actionType.
	 */
	@Override
	public void initObjectCreate(final Context context, FragmentManager fragmentManager, Bundle arguments)
	{
		// The helper is registered with the superclass before super.initObjectCreate runs, and the
		// objectId argument is forced to the work order object, so the superclass receives the
		// work order id whatever the caller passed.
		renderHelper = new WorkOrderHelper(context);
		setRenderHelper(renderHelper);
		arguments.putLong("objectId", AppConstants.OBJECT_WORKODERS);
		tagName = arguments.getString("tagName", null);
		commonUtil = new AppCommonUtil(context);
		sectionList = sections;
		workOrderConstants = WorkOrderConstants.getWorkOrderConstantsInstance();

		// Called last, so the helper, the utilities and the forced objectId argument are already
		// in place when the superclass initialisation starts.
		super.initObjectCreate(context, fragmentManager, arguments);
	}

	/**
	 * Update the field values from the index data of WorkOrder Number,
	 * employee, approver, template number, customer name, contact name, CaseID,
	 * salesOrder Number, sales rep, discount and currency.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public ViewGroup setDuplicateOrConvertData()
	{
		// Rebuilt on each call so the lists and settings read below reflect the current
		// configuration. Without a stored record (index object) to copy from, the method returns
		// null and the layout is not built or filled.
		renderHelper = new WorkOrderHelper(context);
		final JSONObject indexObject = getIndexObject();
		if (indexObject == null)
		{
			return null;
		}

		// The superclass lays out and fills the generic fields; the code below overwrites the
		// fields whose values need work-order-specific handling, finding each one by its tag.
		ViewGroup containerView = super.setDuplicateOrConvertData();

		// The editable number view is tagged "workOrderNumber", while "workOrderNumber~view" is
		// the marker view shown when the number is mandatory and the label lives inside
		// "workOrderNumber~container".
		TextView workOrderNumber = (TextView) containerView.findViewWithTag("workOrderNumber");
		View workOrderNumberView = containerView.findViewWithTag("workOrderNumber~view");
		ViewGroup statusContainer = (ViewGroup) containerView.findViewWithTag("statusName~container");
		ViewGroup templateContainer = (ViewGroup) containerView.findViewWithTag("templateName~container");
		ViewGroup currencyCodeContainer = (ViewGroup) containerView.findViewWithTag("currencyCode~container");
		ViewGroup itemServiceNameContainer = (ViewGroup) containerView.findViewWithTag("itemServiceName~container");
		ViewGroup approverNameContainer = (ViewGroup) containerView.findViewWithTag("approverObjectRefName~container");
		ViewGroup caseNumberContainer = (ViewGroup) containerView.findViewWithTag("caseNumber~container");
		ViewGroup customerContainer = (ViewGroup) containerView.findViewWithTag("customerName~container");
		ViewGroup contactNameContainer = (ViewGroup) containerView.findViewWithTag("contactName~container");
		ViewGroup severityContainer = (ViewGroup) containerView.findViewWithTag("severityName~container");
		ViewGroup problemCodeContainer = (ViewGroup) containerView.findViewWithTag("problemCodeName~container");
		ViewGroup urgencyContainer = (ViewGroup) containerView.findViewWithTag("urgencyName~container");
		ViewGroup resolutionContainer = (ViewGroup) containerView.findViewWithTag("resolutionCode~container");
		Spinner discountTypeSpinner = (Spinner) containerView.findViewWithTag("discountType");
		EditText discountValEdittext = (EditText) containerView.findViewWithTag("discountValue");
		ViewGroup taxCodeContainer = (ViewGroup) containerView.findViewWithTag("taxCode~container");
		ViewGroup taxAmountContainer = (ViewGroup) containerView.findViewWithTag("taxAmount~container");
		ViewGroup startServiceTimeContainer = (ViewGroup) containerView.findViewWithTag("serviceStartTime~container");
		ViewGroup endServiceTimeContainer = (ViewGroup) containerView.findViewWithTag("serviceEndTime~container");
		ViewGroup salesOrderNumberContainer = (ViewGroup) containerView.findViewWithTag("salesOrderNumber~container");
		ViewGroup respondedByContainer = (ViewGroup) containerView.findViewWithTag("respondedBy~container");

		ViewGroup workOrderNumberContainer = (ViewGroup) containerView.findViewWithTag("workOrderNumber~container");
		TextView tvWorkOrderNumber = null;
		ViewGroup reportedDateContainer = (ViewGroup) containerView.findViewWithTag("reportedDate~container");
		ViewGroup assigneeContainer = (ViewGroup) containerView.findViewWithTag("assigneeObjectRefName~container");
		ViewGroup caseContainer = (ViewGroup) containerView.findViewWithTag("problemDescription~container");
		if (workOrderNumberContainer != null)
		{
			tvWorkOrderNumber = (TextView) workOrderNumberContainer.findViewById(R.id.tv_label);
		}
		// LineLevel, HeaderLevel or NoTax
		String taxCodeLevel = commonUtil.taxCodeLevel(indexObject,AppConstants.OBJECT_WORKODERS);
		// Applies hint, lock and mandatory marker to the number; with manual numbering the label
		// text becomes the hint, and on duplicates and conversions the copied number is emptied so
		// a new one must be entered.
		updateWorkOrderNumberSetting(workOrderNumber,tvWorkOrderNumber,workOrderNumberView);
		
		// Rebuilds the displayed start time from three stored parts. Hour and minute are padded to
		// two digits, meridian "1" becomes PM and "0" AM, and an hour of 0 is shown as 12 in
		// either half, which matches setStartEndTime storing 12 as "00". Example: hour "9", minute
		// "5", meridian "1" gives "09:05 PM"; hour "0", minute "30", meridian "0" gives "12:30
		// AM". The text is set only when all three parts are present.
		if (startServiceTimeContainer != null)
		{
			TextView tvStartTime = ((TextView) startServiceTimeContainer.findViewById(R.id.tv_value));
			String startHour = "";
			String startMinute = "";
			String startMeridian = "";
			if (indexObject.has("startServiceHour"))
			{
				startHour = indexObject.optString("startServiceHour");
			}
			if (indexObject.has("startServiceMinute"))
			{
				startMinute = indexObject.optString("startServiceMinute");
			}
			if (indexObject.has("startServiceMeridian"))
			{
				startMeridian = indexObject.optString("startServiceMeridian");
			}
			NumberFormat formatter = new DecimalFormat("00");
			if (!"".equals(startHour))
			{
				// Parsing as a double first lets stored values such as "9.0" through;
				// DecimalFormat("00") then prints "09".
				startHour = formatter.format(Double.parseDouble(startHour));
			}
			if (!"".equals(startMinute))
			{
				startMinute = formatter.format(Double.parseDouble(startMinute));
			}
			if ("1".equals(startMeridian))
			{
				startMeridian = "PM";
			}
			else if ("0".equals(startMeridian))
			{
				startMeridian = "AM";
			}
			if ("PM".equals(startMeridian) && !"".equals(startHour) && Integer.parseInt(startHour) == 0)
			{
				startHour = String.valueOf(Integer.parseInt(startHour) + 12);
			}
			if ("AM".equals(startMeridian) && !"".equals(startHour) && Integer.parseInt(startHour) == 0)
			{
				startHour = String.valueOf(12 - Integer.parseInt(startHour));
			}
			String startTime = (startHour != null && !"".equals(startHour) && startMinute != null && !""
					.equals(startMinute) && startMeridian != null && !"".equals(startMeridian)) ? startHour + ":"
					+ startMinute + " " + startMeridian : null;
			if (startTime != null && !"".equals(startTime))
			{
				tvStartTime.setText(startTime);
			}
		}

		// Same reconstruction as the start time, applied to the end time fields and keys.
		if (endServiceTimeContainer != null)
		{
			TextView tvEndTime = ((TextView) endServiceTimeContainer.findViewById(R.id.tv_value));
			String endHour = "";
			String endMinute = "";
			String endMeridian = "";
			if (indexObject.has("endServiceHour"))
			{
				endHour = indexObject.optString("endServiceHour");
			}
			if (indexObject.has("endServiceMinute"))
			{
				endMinute = indexObject.optString("endServiceMinute");
			}
			if (indexObject.has("endServiceMeridian"))
			{
				endMeridian = indexObject.optString("endServiceMeridian");
			}
			NumberFormat formatter = new DecimalFormat("00");
			if (!"".equals(endHour))
			{
				endHour = formatter.format(Double.parseDouble(endHour));
			}
			if (!"".equals(endMinute))
			{
				endMinute = formatter.format(Double.parseDouble(endMinute));
			}
			if ("1".equals(endMeridian))
			{
				endMeridian = "PM";
			}
			else if ("0".equals(endMeridian))
			{
				endMeridian = "AM";
			}
			if ("PM".equals(endMeridian) && !"".equals(endHour) && Integer.parseInt(endHour) == 0)
			{
				endHour = String.valueOf(Integer.parseInt(endHour) + 12);
			}
			if ("AM".equals(endMeridian) && !"".equals(endHour) && Integer.parseInt(endHour) == 0)
			{
				endHour = String.valueOf(12 - Integer.parseInt(endHour));
			}
			String endTime = (endHour != null && !"".equals(endHour) && endMinute != null && !"".equals(endMinute)
					&& endMeridian != null && !"".equals(endMeridian)) ? endHour + ":" + endMinute + " " + endMeridian
					: null;
			if (endTime != null && !"".equals(endTime))
			{
				tvEndTime.setText(endTime);
			}
		}

		// Restores the stored approver only when name, record id and object id are all present,
		// tagging the field with "refId||objectId" in the same format the other approver setters
		// use.
		if (approverNameContainer != null)
		{
			EditText approverValEdittext = (EditText) approverNameContainer.findViewById(R.id.et_value);
			if (approverValEdittext != null)
			{
				approverObjectId = indexObject.optString("approverObjectId");
				approverObjectRefId = indexObject.optString("approverObjectRefId");
				approverRefName = indexObject.optString("approverObjectRefName");
				if (!"".equals(approverRefName) && !"".equals(approverObjectRefId) && !"".equals(approverObjectId))
				{
					approverValEdittext.setText(approverRefName);
					approverValEdittext.setTag(approverObjectRefId + "||" + approverObjectId);
				}
			}
			// With approvals switched off in the configuration the approver row is hidden whatever
			// was stored.
			if ("N".equals(renderHelper.getApproverEnabled()))
			{
				approverNameContainer.setVisibility(View.GONE);
			}

		}

		// Sales order and customer pickers are refilled from the stored ids and names; a blank
		// name leaves the picker empty.
		if (salesOrderNumberContainer != null)
		{
			String refName = indexObject.optString("salesOrderNumber");
			String refId = indexObject.optString("salesOrderId");
			
			if (refName != null && !"".equals(refName.trim()))
			{
				DataPopulation.updateSearchSelectValue(salesOrderNumberContainer, refName, refId, null);
			}
		
		}

		if (customerContainer != null)
		{
			String refName = indexObject.optString("customerName");
			String refId = indexObject.optString("customerId");
			
			if (refName != null && !"".equals(refName.trim()))
			{
				DataPopulation.updateSearchSelectValue(customerContainer, refName, refId, null);
			}
			
			// Only an estimate conversion fetches the full customer here; its
			// "getCustomerByIdConvert" reply fills the address spinner and, for customer-manager
			// approval, proposes the customer as approver.
			if (refId != null && !"".equals(refId.trim()))
			{
				if("WorkOrderConvert".equals(actionType)){
					getCustomerById(refId, "getCustomerByIdConvert");
				}
			}
		}
				
		// A conversion from an estimate starts as a fresh record: an EMPLOYEE_MANAGER approver is
		// looked up from the current user's employee id, the reported date becomes today, the
		// service times get a format hint, and the current user is set as assignee.
		if ("WorkOrderConvert".equals(actionType))
		{
			if ("Y".equals(renderHelper.getApproverEnabled()))
			{
				if ("EMPLOYEE_MANAGER".equals(renderHelper.getApproverType()))
				{
					getApprovarById(defaultConstants.getUserData().getEmployeeId());
				}
			}
			else if (approverNameContainer != null)
			{
				approverNameContainer.setVisibility(View.GONE);
			}
			// current date as reported date
			if(reportedDateContainer != null){
		        ((TextView)reportedDateContainer.findViewById(R.id.tv_value)).setText(commonUtil.getCurrentDate());
	        }
			if(startServiceTimeContainer != null){
				 ((TextView)startServiceTimeContainer.findViewById(R.id.tv_value)).setHint(R.string.time_format);
	        }
			if(endServiceTimeContainer != null){
		        ((TextView)endServiceTimeContainer.findViewById(R.id.tv_value)).setHint(R.string.time_format);
	        }
			
			// current user as assignee
			if(assigneeContainer != null){
				// The current user is put in as assignee; the remove icon is then swapped for a
				// non-clickable arrow so the assignee can only be replaced through the picker.
				commonUtil.setAssociateValue(assigneeContainer, false, objectId);
				ImageView removeAction = (ImageView) assigneeContainer.findViewById(R.id.iv_remove);
	            removeAction.setImageResource(R.drawable.ic_action_next_item);
	            removeAction.setClickable(false);
	        }
		}
		else if ("Edit".equals(actionType))
		{
			setDefaultAddress();
		}
		
		// The contact is shown only when the stored record also has a customer name. For an
		// estimate conversion with a contact id, the contact is fetched and its "getContactById"
		// reply proposes the contact as approver.
		if (contactNameContainer != null)
		{
			String refId = indexObject.optString("contactId");
			String refName = indexObject.optString("contactName");
			if (refName != null && !"".equals(refName.trim()) && indexObject.has("customerName"))
			{
				DataPopulation.updateSearchSelectValue(contactNameContainer, refName, refId, null);
			}
			
			if (refId != null && !"".equals(refId.trim()))
			{
				if ("WorkOrderConvert".equals(actionType))
				{
					getContactById(refId);
				}
			}
		}
		
		// Each of these select fields passes the stored id and name through getUpdatedSetting
		// against the enabled list; when it returns null the raw stored id is handed to
		// populateSelectField instead.
		if (severityContainer != null)
		{
			String refName = indexObject.optString("severityName");
			String refId = indexObject.optString("severityId");
			
			// Avoids a crash when the selected severity is disabled
			String selctedValstr = commonUtil.getUpdatedSetting(refId, refName, renderHelper.getSeveritiesList());
			if( selctedValstr != null){
				DataPopulation.populateSelectField(severityContainer, renderHelper.getSeveritiesList(), selctedValstr, true);
			} else {
				DataPopulation.populateSelectField(severityContainer, renderHelper.getSeveritiesList(), refId, true);	
			}
			
		}
		
		if (urgencyContainer != null)
		{
			String refName = indexObject.optString("urgencyName");
			String refId = indexObject.optString("urgencyId");
			// Avoids a crash when the selected urgency is disabled
			String selctedValstr = commonUtil.getUpdatedSetting(refId, refName, renderHelper.getUrgenciesList());
			if( selctedValstr != null){
				DataPopulation.populateSelectField(urgencyContainer, renderHelper.getUrgenciesList(), selctedValstr, true);
			} else {
				DataPopulation.populateSelectField(urgencyContainer, renderHelper.getUrgenciesList(), refId, true);
			}
				
		}
		
		if (problemCodeContainer != null)
		{
			String refName = indexObject.optString("problemCodeName");
			String refId = indexObject.optString("problemCodeId");
			
			// Avoids a crash when the selected problem code is disabled
			String selctedValstr = commonUtil.getUpdatedSetting(refId, refName, renderHelper.getProblemCodesList());
			if( selctedValstr != null){
				DataPopulation.populateSelectField(problemCodeContainer, renderHelper.getProblemCodesList(), selctedValstr, true);
			} else {
				DataPopulation.populateSelectField(problemCodeContainer, renderHelper.getProblemCodesList(), refId, true);
			}
			
		}
		
		if (resolutionContainer != null)
		{
			String refName = indexObject.optString("resolutionCode");
			String refId = indexObject.optString("resolutionCodeId");
			
			// Avoids a crash when the selected resolution code is disabled
			String selctedValstr = commonUtil.getUpdatedSetting(refId, refName, renderHelper.getResolutionCodesList());
			if( selctedValstr != null){
				DataPopulation.populateSelectField(resolutionContainer, renderHelper.getResolutionCodesList(), selctedValstr, true);
			} else {
				DataPopulation.populateSelectField(resolutionContainer, renderHelper.getResolutionCodesList(), refId, true);
			}
			
		}
		
		// The remove icon is always swapped for a non-clickable arrow here, so the assignee can be
		// replaced through the picker but not cleared with the icon.
		if (assigneeContainer != null)
		{
			String refId = indexObject.optString("assigneeObjectRefId");
			String refName = indexObject.optString("assigneeObjectRefName");
			String objectId = indexObject.optString("assigneeObjectId");
			// A case being converted keeps its assignee under other keys: when the work order keys
			// are all empty, assignedToName and assignedToId are used, with object id "8" when
			// assignedType is "employee" and "91" otherwise. Without assignedType the object id
			// stays empty.
			if("".equals(objectId) && "".equals(refId) && "".equals(refName) && "CaseConvert".equals(actionType))
			{
				if(indexObject.has("assignedType"))
				{
					objectId ="employee".equals(indexObject.optString("assignedType")) ? "8" : "91";
				}
				refName = indexObject.optString("assignedToName");
				refId = indexObject.optString("assignedToId");
			}
			if (refName != null && !"".equals(refName))
			{
				DataPopulation.updateSearchSelectValue(assigneeContainer, refName, refId, objectId);
			}
			ImageView removeAction = (ImageView) assigneeContainer.findViewById(R.id.iv_remove);
            removeAction.setImageResource(R.drawable.ic_action_next_item);
            removeAction.setClickable(false);
        }
		
		if (respondedByContainer != null)
		{
			String refId = indexObject.optString("respondedById");
			String refName = indexObject.optString("respondedBy");
			String objectId = indexObject.optString("respondedByObjectId");
			if (refName != null && !"".equals(refName))
			{
				DataPopulation.updateSearchSelectValue(respondedByContainer, refName, refId, objectId);
			}
		}
		
		if (itemServiceNameContainer != null)
		{
			String refName = indexObject.optString("itemServiceName");
			String refId = indexObject.optString("itemServiceId");
			// Case records store the serviced item under itemName and itemServicedId instead of
			// the work order keys.
			if("CaseConvert".equals(actionType)){
				refName = indexObject.optString("itemName");
				refId =  indexObject.optString("itemServicedId");
			}
						
			if (refName != null && !"".equals(refName))
			{
				DataPopulation.updateSearchSelectValue(itemServiceNameContainer, refName, refId, null);
			}
		}
			
		if (caseNumberContainer != null)
		{
			String refId = indexObject.optString("caseId");
			String refName = indexObject.optString("caseNumber");
			
			if (refName != null && !"".equals(refName))
			{
				DataPopulation.updateSearchSelectValue(caseNumberContainer, refName, refId, null);
			}
		}
		
		if (statusContainer != null)
		{
			// Conversions load the enabled statuses and apply the configured default status; edits
			// and duplicates reselect the stored status.
			if ("WorkOrderConvert".equals(actionType) || "CaseConvert".equals(actionType))
			{
				
				AppCommonUtil.updateSelectListValues(statusContainer, renderHelper.getStatusesEnabled());
				commonUtil.setDefaultValueToSelectField(statusContainer,
						renderHelper.getStatusesEnabled());

			}
			else
			{
				String refId = indexObject.optString("statusId");
				String refName = indexObject.optString("statusName");
				String selctedValstr = commonUtil.getUpdatedSetting(refId, refName, renderHelper.getStatusesEnabled());
				if(selctedValstr != null){
					DataPopulation.populateSelectField(statusContainer, renderHelper.getStatusesEnabled(), selctedValstr,
							false);
				} else {
					DataPopulation.populateSelectField(statusContainer, renderHelper.getStatusesEnabled(), refId,false);
				}
				
			}
		}
		
		// Template choice order: the getUpdatedSetting match, then the stored template id when
		// non-empty, then the configured default PDF template.
		if (templateContainer != null)
		{
			AppCommonUtil.updateSelectListValues(templateContainer, renderHelper.getPdfTemplatesList());			
			String refId = indexObject.optString("templateId");
			String refName = indexObject.optString("templateName");
			String selctedValstr = commonUtil.getUpdatedSetting(refId, refName, renderHelper.getPdfTemplatesList());
			if(selctedValstr != null){
				DataPopulation.populateSelectField(templateContainer, renderHelper.getPdfTemplatesList(), selctedValstr,
						false);
			} else if(!"".equals(refId))
			{
				DataPopulation.populateSelectField(templateContainer, renderHelper.getPdfTemplatesList(), refId, false);
			}
			else
			{
				DataPopulation.populateSelectField(templateContainer, renderHelper.getPdfTemplatesList(),
						renderHelper.getDefaultPdfTemplate(), false);
			}
		}
		
		// The choice list is the active currencies plus, when the stored code is not among their
		// names, one extra entry whose id and name are the stored code, so an inactive currency
		// still displays. Example: active codes A and B with stored code C gives choices A, B and
		// C, and C is selected.
		if (currencyCodeContainer != null)
		{
			String refName = indexObject.optString("currencyCode");
			List<DropDown> selectFieldData = new ArrayList<>();
			
			List<String> currencyNameList = new ArrayList<>();
			selectFieldData.addAll(renderHelper.getCurrencyList());
			
			for (DropDown dropDown : renderHelper.getCurrencyList())
			{
				currencyNameList.add(dropDown.getName());
			}
			
			// Adding if Currency code is inactive
			if (!currencyNameList.contains(refName))
			{
				DropDown dd = new DropDown();
				dd.setId(refName);
				dd.setName(refName);
				
				selectFieldData.add(dd);
			}
			
			AppCommonUtil.updateSelectListValues(currencyCodeContainer, selectFieldData);
			
			if (refName != null && !"".equals(refName.trim()))
			{
				TextView onShowedValue = (TextView) currencyCodeContainer.findViewById(R.id.tv_value);
				ImageView removeAction = (ImageView) currencyCodeContainer.findViewById(R.id.iv_remove);
				for (int j = 0; j < selectFieldData.size(); j++)
				{
					DropDown currencyCodeObject = selectFieldData.get(j);
					// Every entry whose name equals the stored code becomes the field's tag and
					// text, and its remove icon is disabled, so the currency cannot be cleared on
					// this screen.
					if (refName.equals(currencyCodeObject.getName()))
					{
						onShowedValue.setTag(currencyCodeObject);
						onShowedValue.setText(currencyCodeObject.getName());
						removeAction.setClickable(false);
						removeAction.setEnabled(false);
					}
				}
			}
		}
		
		// Edits and duplicates fetch the full work order; the reply leads to a
		// "getEditCustomerById" customer lookup that fills the address spinner and reselects the
		// stored service location.
		if(!"WorkOrderConvert".equals(actionType) && !"CaseConvert".equals(actionType)){
			getWorkOrderById(indexObject.optString("id"));
		}
		
		// Case conversion: looks up the manager approver as above, copies the case description
		// into the problem description, and fetches the customer for its addresses. Without a
		// customer name the address fields are cleared instead.
		if("CaseConvert".equals(actionType))
		{
			if ("Y".equals(renderHelper.getApproverEnabled()) && approverNameContainer != null)
			{
				if ("EMPLOYEE_MANAGER".equals(renderHelper.getApproverType()))
				{
					getApprovarById(defaultConstants.getUserData().getEmployeeId());
				}
			}
			if(indexObject.has("description") && caseContainer != null){
				((EditText) caseContainer.findViewById(R.id.et_value)).setText(indexObject.optString("description"));
			}
			if(indexObject.has("customerName")){
				String customerId = indexObject.optString("customerId");
				if (customerId != null && !"".equals(customerId))
				{
					getCustomerById(customerId, "getCustomerById");
				}
				
				// With customer-manager approval, the approver becomes the contact when the case
				// has a non-empty contactEmailAddresses array and a contactId, and the customer
				// otherwise; this choice is made only when the case carries the
				// contactEmailAddresses key.
				if(indexObject.has("contactEmailAddresses")){
					JSONArray contactEMailAddresses = indexObject.optJSONArray("contactEmailAddresses");

					if ("Y".equals(renderHelper.getApproverEnabled()) && approverNameContainer != null)
					{
						if (contactEMailAddresses != null && contactEMailAddresses.length() > 0
								&& indexObject.has("contactId"))
						{
							setApproverName(approverNameContainer, indexObject, "contact");
						}
						else
						{
							setApproverName(approverNameContainer, indexObject, "customer");
						}
					}
				}
			}
			else
			{
				commonUtil.clearAddressData(containerView, context, objectId);
			}
		}
		
		// Tax display for edits and estimate conversions depends on the level derived from the
		// stored record. Header level refills the header tax code from the stored taxId and
		// taxCode.
		if ("Edit".equals(actionType) || "WorkOrderConvert".equals(actionType))
		{
			if("HeaderLevel".equals(taxCodeLevel) && taxCodeContainer != null){
	        	String headerLevelTaxIdValue = indexObject.optString("taxId");
	        	String headerLevelTaxCodeValue = indexObject.optString("taxCode");
	        	String isMultiTax = "N";
	        	// A tax id missing from the cached rate map leaves the object null and isMultiTax
	        	// at "N".
	        	JSONObject taxIdToTaxRateObject = WorkOrderConfigData.taxesIdToTaxesRateObject.get(headerLevelTaxIdValue);
	        	if(taxIdToTaxRateObject != null)
    			{
    				isMultiTax = taxIdToTaxRateObject.optString("isMultiTax");
    			}
    			if (headerLevelTaxCodeValue != null && !"".equals(headerLevelTaxCodeValue.trim()))
    			{
    				DataPopulation.updateSearchSelectTaxValue(taxCodeContainer,headerLevelTaxCodeValue,headerLevelTaxIdValue,taxIdToTaxRateObject,isMultiTax);
    			}
	        }
			// A record stored without tax falls back to the configuration: NO_TAX hides the header
			// tax field, HEADER_LEVEL shows it, and LINE_LEVEL switches taxCodeLevel to
			// "LineLevel" so the next check hides the header field and the row tax fields below
			// are shown.
			if("NoTax".equals(taxCodeLevel) && taxCodeContainer != null){
				String taxationType = renderHelper.getTaxationType();
				String taxationLevel = renderHelper.getTaxationLevel();
	        	if("NO_TAX".equals(taxationType)){
	        		taxCodeContainer.setVisibility(View.GONE);
				}
				else if("HEADER_LEVEL".equals(taxationLevel)){
					taxCodeContainer.setVisibility(View.VISIBLE);
				}
				else if("LINE_LEVEL".equals(taxationLevel)){
					taxCodeLevel = "LineLevel";
					taxCodeContainer.setVisibility(View.GONE);
				}
	        }
			if("LineLevel".equals(taxCodeLevel) && taxCodeContainer != null){
	        	taxCodeContainer.setVisibility(View.GONE);
	        }
		}
		
		// Fills every rendered line table from the stored itemList and serviceList arrays, pairing
		// the j-th row view with the j-th array entry. If an array is missing or shorter than the
		// rows, the exception is logged and the rest of that table, including its
		// subTotalCalculation call, is skipped. Line taxes from both tables are summed into
		// lineLevelTaxAmount.
		if (sections != null)
		{
			int sectionSize = sections.size();
			double lineLevelTaxAmount = 0;
			for (int i = 0; i < sectionSize; i++)
			{
				Section section = sections.get(i);
				// sectionId is a superclass field; a section is filled only when
				// getLimitedSectionByObjectId allows it for this action type and record.
				sectionId = section.getId();
				boolean isRender = AppUtil.getLimitedSectionByObjectId(context, AppConstants.OBJECT_WORKODERS, sectionId,
						actionType,section.getType(), indexObject, "","");
				if (section != null && isRender)
				{
					ViewGroup sectionContainer = (ViewGroup) section.getSectionContainer();
					String sectiontype = section.getSectionType();
					if ("table".equals(sectiontype))
					{
						String lineType = section.getLineType();
						if (lineType != null && "itemList".equals(lineType))
						{
							// Row count comes from the views already laid out for the table, not
							// from the JSON array length.
							int rowSize = sectionContainer.getChildCount();
							JSONArray itemArray = indexObject.optJSONArray(lineType);
							try
							{
								for (int j = 0; j < rowSize; j++)
								{
									ViewGroup childContainer = (ViewGroup) sectionContainer.getChildAt(j);
									JSONObject jsonObject = itemArray.getJSONObject(j);
									{
										if (childContainer != null)
										{
											if (childContainer instanceof LinearLayout)
											{
												Object rowTag = childContainer.getTag();
												if (rowTag != null)
												{
													if (rowTag instanceof String)
													{
														
														// Row fields are searched across the whole form by
														// tag plus the row's string tag, e.g.
														// "itemName~container~" + rowTag.
														ViewGroup itemNameContainer = (ViewGroup) containerView.findViewWithTag("itemName~container~"+ rowTag);
														
														String lineItemTaxId = jsonObject.optString("taxId");
														if(itemNameContainer != null){
															String id = jsonObject.optString("itemId");
															String value = jsonObject.optString("itemName");
															String salesRepCommission = jsonObject.optString("salesRepCommissionAmount");
															if (id != null && !"".equals(id) && value != null && !"".equals(value))
															{
																// The sales rep commission amount is passed in the
																// last slot of updateSearchSelectValue; the item is
																// set only when both item id and item name are
																// present.
																DataPopulation.updateSearchSelectValue(itemNameContainer, value, id, salesRepCommission);
															}
															// hide the remove (x) icon
															ImageView removeAction = (ImageView) itemNameContainer.findViewById(R.id.iv_remove);
												            removeAction.setImageResource(R.drawable.ic_action_next_item);
												            removeAction.setClickable(false);
												        }
														
														ViewGroup itemAmountContainer = (ViewGroup) containerView.findViewWithTag("itemAmount~container~"+ rowTag);
														if(itemAmountContainer != null){
															EditText itemAmountValue = (EditText) itemAmountContainer.findViewById(R.id.et_value);
															TextView tvLabel = (TextView) itemAmountContainer.findViewById(R.id.tv_label);
															String itemAmount = jsonObject.optString("amount");
															// Empty or "." amounts become 0.0 before parsing.
															// The amount is printed with the scale stored on the
															// label tag, e.g. scale "2" turns 12.5 into "12.50",
															// with the decimal mark of the default locale.
															if("".equals(itemAmount) || ".".equals(itemAmount))
															{
																itemAmount = "0.0";
															}
															
															itemAmount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(itemAmount));	
															String scaleValue = (String)tvLabel.getTag(R.string.scale_tag);
															itemAmountValue.setText(String.format(Locale.getDefault(), "%." + scaleValue +"f", Double.parseDouble(itemAmount)));
															// Recomputes per-row and total discount after each
															// row amount is written, so the discount always
															// reflects the rows filled so far.
															discountCalculation(sections);
														}
														
														ViewGroup lineTaxContainer = (ViewGroup) containerView.findViewWithTag("taxCode~container~" + rowTag);
														if(lineTaxContainer != null){
															// Row tax fields are shown only at line level. Each
															// row's tax code is refilled through the cached rate
															// map, and its stored lineTax is added to the
															// running total, an empty lineTax counting as zero.
															if ("LineLevel".equals(taxCodeLevel))
															{
																lineTaxContainer.setVisibility(View.VISIBLE);
																String lineItemTaxCodeValue = jsonObject.optString("taxCode");
																String isMultiTax = "N";
														        JSONObject lineItemTaxIdToTaxRateObject = WorkOrderConfigData.taxesIdToTaxesRateObject.get(lineItemTaxId);
														        if(lineItemTaxIdToTaxRateObject != null)
																{
																	isMultiTax = lineItemTaxIdToTaxRateObject.optString("isMultiTax");
																}
																if(lineItemTaxCodeValue != null && !"".equals(lineItemTaxCodeValue.trim())){
												        			DataPopulation.updateSearchSelectTaxValue(lineTaxContainer, lineItemTaxCodeValue, lineItemTaxId,lineItemTaxIdToTaxRateObject,isMultiTax);
												        		}
																String lineTax = jsonObject.optString("lineTax");
																double lineTaxValue = 0.0;
																if ("".equals(lineTax))
																{
																	lineTaxValue = 0 + lineTaxValue;
																}
																else
																{
																	// Only non-empty lineTax values are parsed and added
																	// to the running total shared by both tables.
																	lineTaxValue = Double.parseDouble(lineTax.trim());
																	lineLevelTaxAmount = lineLevelTaxAmount + lineTaxValue;
																}
															}
															else
															{
																lineTaxContainer.setVisibility(View.GONE);
															}
														}
													}
												}												
											}
										}
										
										// Runs after each row: resets header and row amount fields
										// and converts a fixed discount into the form's currency.
										resetCurrencyFieldVal(context, sections, false);
									}
								}
								subTotalCalculation(sections);
							}
							catch (Exception e)
							{
								Log.d("WorkOrderCreate",
										"setDuplicateOrConvertData: " + e.getMessage());
							}
						}
						else if (lineType != null && "serviceList".equals(lineType))
						{
							// Service rows follow the same pairing of row views with array entries
							// as item rows.
							int rowSize = sectionContainer.getChildCount();
							JSONArray serviceArrayList = indexObject.optJSONArray(lineType);
							try
							{
								for (int j = 0; j < rowSize; j++)
								{
									ViewGroup childContainer = (ViewGroup) sectionContainer.getChildAt(j);
									JSONObject jsonObject = serviceArrayList.getJSONObject(j);
									{
										if (childContainer != null)
										{
											if (childContainer instanceof LinearLayout)
											{
												Object rowTag = childContainer.getTag();
												if (rowTag != null)
												{
													if (rowTag instanceof String)
													{
														
														ViewGroup lineTaxContainer = (ViewGroup) containerView.findViewWithTag("taxCode~container~" + rowTag);
														ViewGroup itemNameContainer = (ViewGroup) containerView.findViewWithTag("itemName~container~"+ rowTag);
														ViewGroup qtyContainer = (ViewGroup) containerView.findViewWithTag("quantity~container~"+ rowTag);
														ViewGroup rateContainer = (ViewGroup) containerView.findViewWithTag("unitPrice~container~"+ rowTag);
														
														// Service rows tag the name field with
														// "id||dependentId||name", where dependentId falls
														// back from objectRefId to serviceTaskId and the
														// name from objectRefName to serviceTaskName; the
														// tag is set only when all three are non-empty. The
														// visible text comes from serviceTaskName only.
														if(itemNameContainer != null){
															EditText editText = (EditText) itemNameContainer.findViewById(R.id.et_value);
															String id = jsonObject.optString("id","");
															String dependentId = jsonObject.optString("objectRefId","");
															if("".equals(dependentId))
															{
																dependentId = jsonObject.optString("serviceTaskId","");
															}
															String value = jsonObject.optString("objectRefName","");
															if("".equals(value))
															{
																value = jsonObject.optString("serviceTaskName","");
															}
															if(!"".equals(id) && !"".equals(dependentId) && !"".equals(value))
															{
																editText.setTag(id + "||" + dependentId + "||" + value);
															}
															if(jsonObject.has("serviceTaskName")){
																editText.setText(jsonObject.optString("serviceTaskName"));
															}
														}
														
														String lineItemTaxCodeId = jsonObject.optString("taxId");
														
														// Case conversions leave service row tax fields
														// untouched; otherwise the rule matches item rows.
														if(lineTaxContainer != null && !"CaseConvert".equals(actionType) ){
															if ("LineLevel".equals(taxCodeLevel))
															{
																lineTaxContainer.setVisibility(View.VISIBLE);
																String lineItemTaxCodeValue = jsonObject.optString("taxCode");
																String isMultiTax = "N";
														        JSONObject lineItemTaxIdToTaxRateObject = WorkOrderConfigData.taxesIdToTaxesRateObject.get(lineItemTaxCodeId);
														        if(lineItemTaxIdToTaxRateObject != null)
																{
																	isMultiTax = lineItemTaxIdToTaxRateObject.optString("isMultiTax");
																}
																if(lineItemTaxCodeValue != null && !"".equals(lineItemTaxCodeValue.trim())){
												        			DataPopulation.updateSearchSelectTaxValue(lineTaxContainer, lineItemTaxCodeValue, lineItemTaxCodeId,lineItemTaxIdToTaxRateObject,isMultiTax);
												        		}
																String lineTax = jsonObject.optString("lineTax");					
																double lineTaxValue = 0;
																if ("".equals(lineTax))
																{
																	lineTaxValue = 0 + lineTaxValue;
																}
																else
																{
																	lineTaxValue = Double.parseDouble(lineTax.trim());
																	lineLevelTaxAmount = lineLevelTaxAmount + lineTaxValue;
																}
															}
															else
															{
																lineTaxContainer.setVisibility(View.GONE);
															}
														}

														// Case conversion copies hours into quantity, using
														// the attribute's scale and "2" when the scale is an
														// empty string. Example: hours "1.5" with scale "2"
														// gives "1.50"; empty or "." hours give zero.
														if(qtyContainer != null && "CaseConvert".equals(actionType)){
															String quantity = jsonObject.optString("serviceTaskHours");
															if("".equals(quantity) || ".".equals(quantity))
															{
																quantity = "0";
															}
															EditText qtyValue = (EditText) qtyContainer.findViewById(R.id.et_value);
															TextView tvLabel = (TextView) qtyContainer.findViewById(R.id.tv_label);
															Attribute qtyAttribute = (Attribute)tvLabel.getTag(R.string.attribute_tag);
															if(qtyAttribute != null){
																String decimalScale = qtyAttribute.getScale();
																if(decimalScale != null && "".equals(decimalScale)){
																	decimalScale = "2";
																}
																qtyValue.setText(String.format(Locale.getDefault(), "%." + decimalScale+"f", Double.parseDouble(quantity)));
															}
														}
														// The case rate fills the unit price with the
														// label's scale; empty or "." becomes 0.0.
														if(rateContainer != null && "CaseConvert".equals(actionType)){
															EditText rateValue = (EditText) rateContainer.findViewById(R.id.et_value);
															TextView tvLabel = (TextView) rateContainer.findViewById(R.id.tv_label);
															String rate = jsonObject.optString("serviceTaskRate");
															String scaleValue = (String)tvLabel.getTag(R.string.scale_tag);
															if("".equals(rate) || ".".equals(rate))
															{
																rate = "0.0";
															}
															rateValue.setText(String.format(Locale.getDefault(), "%." + scaleValue +"f", Double.parseDouble(rate)));
														}
														
														ViewGroup itemAmountContainer = (ViewGroup) containerView.findViewWithTag("serviceAmount~container~"+ rowTag);														
														if(itemAmountContainer != null){
															EditText itemAmountValue = (EditText) itemAmountContainer.findViewById(R.id.et_value);
															TextView tvLabel = (TextView) itemAmountContainer.findViewById(R.id.tv_label);
															String itemAmount = jsonObject.optString("amount");
															// Case conversion reads serviceTaskAmount instead of
															// amount; the value is then formatted as for item
															// rows.
															if("CaseConvert".equals(actionType)){
																itemAmount = jsonObject.optString("serviceTaskAmount");
															}
															if("".equals(itemAmount) || ".".equals(itemAmount))
															{
																itemAmount = "0.0";
															}
															itemAmount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(itemAmount));															
															String scaleValue = (String)tvLabel.getTag(R.string.scale_tag);
															itemAmountValue.setText(String.format(Locale.getDefault(), "%." + scaleValue +"f", Double.parseDouble(itemAmount)));
															discountCalculation(sections);
														}
													}
												}
											}
										}
										resetCurrencyFieldVal(context, sections, false);
									}
								}
								subTotalCalculation(sections);
							}
							catch (Exception e)
							{
								Log.d("WorkOrderCreate",
										"setDuplicateOrConvertData: " + e.getMessage());
							}
						}
					}
				}
				// Runs at the end of each section iteration, so at line level the header tax field
				// holds the running total gathered so far and, after the last section, the sum
				// over all rows, written unformatted, e.g. 12.5 as "12.5". Header level shows the
				// stored taxAmount.
				if("LineLevel".equals(taxCodeLevel)){
					if(taxAmountContainer != null){
						EditText taxAmount = (EditText) taxAmountContainer.findViewById(R.id.et_value);
						if(taxAmount != null){
							taxAmount.setText(String.valueOf(lineLevelTaxAmount));
						}
					}
					subTotalCalculation(sections);
				}
				else if ("HeaderLevel".equals(taxCodeLevel))
				{
					if(taxAmountContainer != null){
						EditText taxAmount = (EditText) taxAmountContainer.findViewById(R.id.et_value);
						if(taxAmount != null){
							taxAmount.setText(indexObject.optString("taxAmount"));
						}
					}						
					subTotalCalculation(sections);
				}
				
				if (discountTypeSpinner != null)
				{
					// Loads the discount type choices for this action type and recalculates
					// discount and tax whenever the selection changes.
					List<String> discountTypeFields = AppCommonUtil.getDiscountSpinnerFileds(actionType);

					ArrayAdapter<String> discountTypeArrayAdapter = new ArrayAdapter<>(context,
							android.R.layout.simple_spinner_item, discountTypeFields);
					discountTypeArrayAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					discountTypeSpinner.setAdapter(discountTypeArrayAdapter);
					discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
					{

						@Override
						public void onItemSelected(AdapterView<?> adapter, View view, int position, long id)
						{
							setDiscountValue();
							return;
						}

						@Override
						public void onNothingSelected(AdapterView<?> adapter)
						{
							return;
						}
					});
				}
				
				if (discountTypeSpinner != null)
				{
					// Selects the stored discount type by comparing it with each adapter entry;
					// with no match the first entry stays selected.
					String dataValueObj = indexObject.optString("discountType");
					for (int m = 0; m < discountTypeSpinner.getAdapter().getCount(); m++)
					{
						if (dataValueObj.equals(discountTypeSpinner.getItemAtPosition(m)))
						{
							discountTypeSpinner.setSelection(m);
							break;
						}
					}
				}
				
				if (discountValEdittext != null)
				{
					// The stored discount is shown with two decimals in US format, e.g. "5"
					// becomes "5.00", so later Double.parseDouble calls read it back regardless of
					// the device locale.
					String discountValue = indexObject.optString("discountValue");
					if(!"".equals(discountValue))
					{
						discountValue = String.format(Locale.US, "%.2f",Double.parseDouble(discountValue));
					}
					discountValEdittext.setText(discountValue);
				}
				
				if (discountValEdittext != null)
				{
					// After every edit of the discount value, setDiscountValue checks its range
					// and recalculates discount and tax.
					discountValEdittext.addTextChangedListener(new TextWatcher()
					{
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count)
						{
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after)
						{
						}
						
						@Override
						public void afterTextChanged(Editable s)
						{
							setDiscountValue();
						}
					});
				}
			}
		}
		
		 // Applies the layout's visibility, mandatory, value and section rules to the filled form;
		 // unlike setDefaultData, the initial-dependency flag is not set here.
		 if (layoutGeneration != null)
	        {
	            DependencyUtil dependencyUtil = new DependencyUtil(context,
	                    containerView, layoutGeneration.attributeIdToTagName,
	                    layoutGeneration.attrIdToAttribute,
	                    layoutGeneration.drivingAttrIdToAttrId,
	                    layoutGeneration.drivingAttrIdToValueAttrId,
	                    false, actionType);
	            dependencyUtil
	                    .getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
	            dependencyUtil
	                    .getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
	            dependencyUtil
	                    .getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
	            dependencyUtil
	                    .getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
	        }
	        
		return containerView;
	}

	/**
	 * @return connectionList This method reformats the advanced search data:
	 *         multiselect JSONArrays are renamed, empty fields are removed and
	 *         the result is added as search data.
	 */
	@Override
	public ConnectionList getAdvancedSearchParams()
	{
		// Converts the advanced search form into the server's key names. From-dates are copied
		// under "...From" keys only when non-empty, and empty To-dates and an empty shipping
		// filter are dropped. Example: {"serviceDate":"x","serviceDateTo":""} ends as
		// {"serviceDateFrom":"x"}. Returns null when the superclass retrieved nothing.
		JSONObject advancedSearchJsonData = retrieveData("AdvancedSearch");
		ConnectionList connectionlist = null;
		if (advancedSearchJsonData != null)
		{

			JSONObject dataJson = advancedSearchJsonData.optJSONObject("data");
			String responseEndDate = dataJson.optString("responseDate");
			String responseToDate = dataJson.optString("responseDateTo");
			String reportedStartDate = dataJson.optString("reportedDate");
			String reportedToDate = dataJson.optString("reportedDateTo");

			String serviceStartDate = dataJson.optString("serviceDate");
			String serviceToDate = dataJson.optString("serviceDateTo");
			String rate = dataJson.optString("shippingAndHandlingFrom");

			// Multi-select values live in a separate "multiSelectData" object and are moved into
			// the data object under new names; with org.json, putting a null array removes the
			// key, so an absent multi-select adds nothing.
			JSONObject date = advancedSearchJsonData.optJSONObject("multiSelectData");
			JSONArray discountJson = date.optJSONArray("discountIds");
			JSONArray templateJson = date.optJSONArray("templateIds");
			JSONArray currencyJson = date.optJSONArray("currencyCodes");
			try
			{
				if (!"".equals(responseEndDate))
				{
					dataJson.put("responseDateFrom", responseEndDate);
				}

				if (!"".equals(serviceStartDate))
				{
					dataJson.put("serviceDateFrom", serviceStartDate);
				}

				if (!"".equals(reportedStartDate))
				{
					dataJson.put("reportedDateFrom", reportedStartDate);
				}

				dataJson.put("discountTypeIds", discountJson);
				dataJson.put("pdfTemplateIds", templateJson);
				dataJson.put("currencyCodeIds", currencyJson);

				if ("".equals(rate))
				{
					dataJson.remove("shippingAndHandlingFrom");
				}
				if ("".equals(serviceToDate))
				{
					dataJson.remove("serviceDateTo");
				}
				if ("".equals(reportedToDate))
				{
					dataJson.remove("reportedDateTo");
				}
				if ("".equals(responseToDate))
				{
					dataJson.remove("responseDateTo");
				}

				// The original keys, statusId and priceListName are always removed, whether or not
				// they had values.
				dataJson.remove("responseDate");
				dataJson.remove("serviceDate");
				dataJson.remove("reportedDate");
				dataJson.remove("discountIds");
				dataJson.remove("templateIds");
				dataJson.remove("currencyCodes");
				dataJson.remove("statusId");
				dataJson.remove("priceListName");

			}
			catch (JSONException e)
			{
				Log.d("WorkOrderCreate",
						"getAdvancedSearchParams: " + e.getMessage());
			}

			connectionlist = new ConnectionList();
			// The whole reshaped object is sent as a single "searchData" parameter.
			connectionlist.add(new VelvizaNameValuePair("searchData", dataJson.toString()));
		}
		return connectionlist;
	}

	/**
	 * set the default values for Work Order number, status,pdfTemplate and
	 * currency
	 */
	@Override
	public ViewGroup setDefaultData(boolean isCreated)
	{
		// Rebuilt so the lists below reflect the current configuration; the superclass lays out
		// the empty form first.
		renderHelper = new WorkOrderHelper(context);
		ViewGroup containerView = super.setDefaultData(isCreated);

		TextView workOrderNumber = (TextView) containerView.findViewWithTag("workOrderNumber");
		ViewGroup workOrderNumberContainer = (ViewGroup) containerView.findViewWithTag("workOrderNumber~container");
		View workOrderNumberView = containerView.findViewWithTag("workOrderNumber~view");

		ViewGroup statusContainer = (ViewGroup) containerView.findViewWithTag("statusName~container");
		ViewGroup userNameContainer = (ViewGroup) containerView.findViewWithTag("assigneeObjectRefName~container");
		ViewGroup currencyCodeContainer = (ViewGroup) containerView.findViewWithTag("currencyCode~container");
		ViewGroup templateContainer = (ViewGroup) containerView.findViewWithTag("templateName~container");
		ViewGroup approverNameContainer = (ViewGroup) containerView.findViewWithTag("approverObjectRefName~container");
		Spinner discountTypeSpinner = (Spinner) containerView.findViewWithTag("discountType");
		EditText discountValEdittext = (EditText) containerView.findViewWithTag("discountValue");
		
		ViewGroup severityContainer = (ViewGroup) containerView.findViewWithTag("severityName~container");
		ViewGroup problemCodeContainer = (ViewGroup) containerView.findViewWithTag("problemCodeName~container");
		ViewGroup urgencyContainer = (ViewGroup) containerView.findViewWithTag("urgencyName~container");
		ViewGroup resolutionContainer = (ViewGroup) containerView.findViewWithTag("resolutionCode~container");
		ViewGroup serviceDate =	(ViewGroup) containerView.findViewWithTag("serviceDate~container");
		ViewGroup startTime = (ViewGroup) containerView.findViewWithTag("serviceStartTime~container");
		ViewGroup endTime = (ViewGroup) containerView.findViewWithTag("serviceEndTime~container");
		ViewGroup customerNameContainer = (ViewGroup) containerView.findViewWithTag("customerName~container");
		
		// default service date, start time and end time
		TextView startDate = serviceDate!=null? ((TextView)serviceDate.findViewById(R.id.tv_value)) : null;
		TextView startHour = startTime != null ? ((TextView)startTime.findViewById(R.id.tv_value)) : null; 
		TextView endHour = endTime !=null ? ((TextView)endTime.findViewById(R.id.tv_value)) : null;
		
		// When the caller passes both start and end times in milliseconds, they preset the service
		// date and the start and end time fields; either key alone is ignored.
		Bundle bundle = getArguments();
	    if( bundle != null &&
	    		bundle.containsKey("startTimeInMilliseconds")
	    		&& bundle.containsKey("endTimeInMilliseconds")){
	    	long startTimeInMilliseconds = bundle.getLong("startTimeInMilliseconds");
	        long endTimeInMilliseconds = bundle.getLong("endTimeInMilliseconds");
	        commonUtil.setStartAndEndTime(startTimeInMilliseconds, endTimeInMilliseconds, startDate, startHour, null, endHour);
	    }
		
		// With approvals on and outside advanced search, an EMPLOYEE_MANAGER approver is looked up
		// from the current user's employee id and arrives as "ApprovarDetails". With approvals off
		// the row is hidden; in advanced search with approvals on it stays visible and empty.
		if ("Y".equals(renderHelper.getApproverEnabled()) && !"AdvancedSearch".equals(actionType))
		{
			if ("EMPLOYEE_MANAGER".equals(renderHelper.getApproverType()))
			{
				getApprovarById(defaultConstants.getUserData().getEmployeeId());
			}
		}
		else if (approverNameContainer != null)
		{
			approverNameContainer.setVisibility(View.GONE);
		}
			
		if (currencyCodeContainer != null)
		{
			// Only the choice list is loaded here; the default currency is applied further down
			// for new records.
			AppCommonUtil.updateSelectListValues(currencyCodeContainer, renderHelper.getCurrencyList());
		}

		// Advanced search keeps its address fields; every other mode starts with them cleared.
		if (!"AdvancedSearch".equals(actionType))
		{
			commonUtil.clearAddressData(containerView, context, objectId);
		}

		if (statusContainer != null)
		{
			// Choice lists for the select fields are loaded in every mode, including advanced
			// search.
			AppCommonUtil.updateSelectListValues(statusContainer, renderHelper.getStatusesEnabled());
		}

		if (severityContainer != null)
		{	
			AppCommonUtil.updateSelectListValues(severityContainer, renderHelper.getSeveritiesList());			
		}

		if (problemCodeContainer != null)
		{	
			AppCommonUtil.updateSelectListValues(problemCodeContainer, renderHelper.getProblemCodesList());			
		}

		if (urgencyContainer != null)
		{	
			AppCommonUtil.updateSelectListValues(urgencyContainer, renderHelper.getUrgenciesList());			
		}

		if (templateContainer != null)
		{
			AppCommonUtil.updateSelectListValues(templateContainer, renderHelper.getPdfTemplatesList());
		}

		// Resolution codes are offered only in advanced search.
		if (resolutionContainer != null && "AdvancedSearch".equals(actionType))
		{
			AppCommonUtil.updateSelectListValues(resolutionContainer, renderHelper.getResolutionCodesList());
		}
		// The listeners below skip setDiscountValue in advanced search, so no range check or
		// recalculation happens there.
		if (discountTypeSpinner != null)
		{
			List<String> discountTypeFields = AppCommonUtil.getDiscountSpinnerFileds(actionType);
			
			ArrayAdapter<String> discountTypeArrayAdapter = new ArrayAdapter<>(context,
					android.R.layout.simple_spinner_item, discountTypeFields);
			discountTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			discountTypeSpinner.setAdapter(discountTypeArrayAdapter);
			discountTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				
				@Override
				public void onItemSelected(AdapterView<?> adapter, View view, int position, long id)
				{
					if (!"AdvancedSearch".equals(actionType))
					{
						setDiscountValue();
					}
					return;
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> adapter)
				{
					return;
				}
			});
		}
		
		if (discountValEdittext != null)
		{
			discountValEdittext.addTextChangedListener(new TextWatcher()
				{
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count){
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after){
					}
					
					@Override
					public void afterTextChanged(Editable s){
						if(!"AdvancedSearch".equals(actionType)){
							setDiscountValue();
						}
						
					}
				});
		}

		// Defaults applied only to a brand-new record.
		if (isCreated)
		{
			if (statusContainer != null)
			{
				// default status comes from the configured default settings
	            commonUtil.setDefaultValueToSelectField(statusContainer, renderHelper.getStatusesEnabled());
			}
			if (templateContainer != null)
			{
				// The configured default PDF template is preselected.
				DataPopulation.populateSelectField(templateContainer, renderHelper.getPdfTemplatesList(),
						renderHelper.getDefaultPdfTemplate(), false);
			}

			if (userNameContainer != null)
			{
				// An "assigneeObject" argument (JSON with id, objectId and refName) presets the
				// assignee and leaves it removable with the remove icon. Invalid JSON is logged
				// and the field left as laid out.
				if (bundle != null && bundle.containsKey("assigneeObject"))
				{
					String assigneeObject;
					try
					{
						assigneeObject = bundle.getString("assigneeObject");
						JSONObject assigneeJson = new JSONObject(assigneeObject);
						TextView onShowedValue = (TextView) userNameContainer.findViewById(R.id.tv_value);
						ImageView removeAction = (ImageView) userNameContainer.findViewById(R.id.iv_remove);
						DropDown assignedDropdown = new DropDown();
						assignedDropdown.setId(assigneeJson.optString("id"));
						assignedDropdown.setDependentId(assigneeJson.optString("objectId"));
						assignedDropdown.setName(assigneeJson.optString("refName"));
						onShowedValue.setText(assigneeJson.optString("refName"));
						onShowedValue.setTag(assignedDropdown);
						removeAction.setClickable(true);
						removeAction.setImageResource(R.drawable.ic_action_remove);
					}
					catch (JSONException e)
					{
						Log.d("WorkOrderCreate::", "setDefaultData: " + e.getMessage());
					}
				}
				else
				{
					// Without an assigneeObject argument the current user becomes the assignee and
					// is locked with the arrow icon.
					commonUtil.setAssociateValue(userNameContainer, false, objectId);
					ImageView removeAction = (ImageView) userNameContainer.findViewById(R.id.iv_remove);
	                removeAction.setImageResource(R.drawable.ic_action_next_item);
	                removeAction.setClickable(false);
	            }
	        }
			
			if(currencyCodeContainer != null){
				TextView onShowedValue = (TextView) currencyCodeContainer.findViewById(R.id.tv_value);
				ImageView removeAction = (ImageView) currencyCodeContainer.findViewById(R.id.iv_remove);
				// In multi-currency setups the user's own currency is chosen and locked; otherwise
				// the configured default currency is applied through setDefaultValueToSelectField.
				if("Y".equals(renderHelper.getIsMultiCurrency())){
					List<DropDown> currencyCodelist = renderHelper.getCurrencyList();
					for (int j = 0; j < currencyCodelist.size(); j++)
					{
						DropDown currencyCodeObject = currencyCodelist.get(j);
						if (defaultConstants.getUserData().getCurrencyCode().equals(currencyCodeObject.getName()))
						{
							onShowedValue.setTag(currencyCodeObject);
							onShowedValue.setText(currencyCodeObject.getName());
							removeAction.setClickable(false);
							removeAction.setEnabled(false);
						}
					}
				}
				else{
					List<DropDown> currencyCodelist = renderHelper.getCurrencyList();
					commonUtil.setDefaultValueToSelectField(currencyCodeContainer,currencyCodelist);
				}
			}
			
			if (workOrderNumberContainer != null)
			{
				TextView tvWorkOrderNumber = (TextView) workOrderNumberContainer.findViewById(R.id.tv_label);
				// Number hint, lock and mandatory marker are applied only when the number
				// container exists on the form.
				updateWorkOrderNumberSetting(workOrderNumber,tvWorkOrderNumber,workOrderNumberView);
			}

	        if (layoutGeneration != null)
	        {
	            DependencyUtil dependencyUtil = new DependencyUtil(context,
	                    containerView, layoutGeneration.attributeIdToTagName,
	                    layoutGeneration.attrIdToAttribute,
	                    layoutGeneration.drivingAttrIdToAttrId,
	                    layoutGeneration.drivingAttrIdToValueAttrId,
	                    false, actionType);
	            // Rules are evaluated as an initial pass for the new form before the criteria are
	            // applied.
	            dependencyUtil.setInitialDependency(true);
	            dependencyUtil
	                    .getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
	            dependencyUtil
	                    .getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
	            dependencyUtil
	                    .getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
	            dependencyUtil
	                    .getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
	        }
	        
	    }
	         
         // Opened from a customer (dependentObjectRefId and dependentObjectRefName arguments): the
         // customer is prefilled, fetched for its addresses, proposed as approver when approvals
         // are on, and setReferenceObjectData is called last. This runs in every mode, not only
         // for new records.
         Bundle bundle1 = getArguments();
         if(bundle1 != null && bundle1.containsKey("dependentObjectRefId") && bundle1.containsKey("dependentObjectRefName"))
         {
        	 String refName = bundle1.getString("dependentObjectRefName");
        	 String refId = bundle1.getString("dependentObjectRefId");
        	 if (refName != null && !"".equals(refName.trim()))
 			{
 				DataPopulation.updateSearchSelectValue(customerNameContainer, refName, refId, null);
 			}
        	 
        	 getCustomerById(refId, "getCustomerById");
        	 if ("Y".equals(renderHelper.getApproverEnabled()) && approverNameContainer != null)
 			{
        		 // The approver is built from the passed customer only when its id is non-empty;
        		 // setApproverName acts only under customer-manager approval.
        		 if(refId != null && !"".equals(refId)){
        			 JSONObject jsonObject = new JSONObject();
          			try {
          				jsonObject.put("customerName", refName);
          				jsonObject.put("customerId", refId);
          				jsonObject.put("objectId", AppConstants.OBJECT_CUSTOMERS.toString());
          				setApproverName(approverNameContainer, jsonObject, "customer");
          			} catch (JSONException e) {
          				Log.d("WorkOrderCreate", "setDefaultData: " + e.getMessage());
          			}
        		 }
 			}
        	 setReferenceObjectData();
         }
		return containerView;
	}

	/**
	 * Update the layout click events for associate and search select fields.
	 * 
	 * @param containerView
	 *            - It has the root view of the activity. Using the root view
	 *            need to get all the views inside the layout.
	 * @param analyticsScreenName
	 * @param isCreated
	 */
	@Override
	public void handleSearchSelectClickEvent(final ViewGroup containerView, final String analyticsScreenName, final boolean isCreated)
	{
		// The superclass wires its generic pickers first; click listeners are then set on the
		// value rows of these specific fields. Each handler shows a confirmation instead of
		// opening the picker when there is no connection.
		super.handleSearchSelectClickEvent(containerView, analyticsScreenName, isCreated);
		ViewGroup customerContainer = (ViewGroup) containerView.findViewWithTag("customerName~container");
		final ViewGroup contactNameContainer = (ViewGroup) containerView.findViewWithTag("contactName~container");
		final ViewGroup caseNumContainer = (ViewGroup) containerView.findViewWithTag("caseNumber~container");
		final ViewGroup salesOrderNumberContainer = (ViewGroup) containerView.findViewWithTag("salesOrderNumber~container"); 
		ViewGroup itemServiceNameContainer = (ViewGroup) containerView.findViewWithTag("itemServiceName~container");
		
		final ViewGroup respondedByContainer = (ViewGroup) containerView.findViewWithTag("respondedBy~container");
		// The utilities may not exist yet when this is called, so they are created before the
		// handlers use them.
		if (commonUtil == null)
		{
			commonUtil = new AppCommonUtil(context);
		}
		// Opens the sales rep list titled "Sales Rep"; the choice returns to onObjectSelect, which
		// splits refName on "~~" into the name and an object id.
		if (respondedByContainer != null)
		{
			final ViewGroup salesRepContainer = (ViewGroup) respondedByContainer.findViewById(R.id.rl_value_container);
			salesRepContainer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (commonUtil == null)
					{
						commonUtil = new AppCommonUtil(context);
					}
					if (commonUtil.isConnectingToInternet())
					{
						Fragment salesRep = new SalesRep(WorkOrderCreate.this, "Sales Rep");
						Bundle bundle = new Bundle();
						VelvizaHomePage velvizaHomePage = ((VelvizaHomePage) context);
						AppCommonUtil.hideSoftKeyboard(context, v);
						bundle.putString("analytics_screenName", analyticsScreenName);
						String settingsMessage = WorkOrderCreate.this.context.getResources()
		                        .getString(R.string.settings_message_teams);
						bundle.putString("settingsMessage", settingsMessage);
						salesRep.setArguments(bundle);
						// The fragment tag combines the object id with the picker kind, so each
						// picker screen is registered under its own tag.
						velvizaHomePage.switchFragment(salesRep, objectId + "_" + "SalesRep");
					}
					else
					{
						commonUtil.showConfirmation(v);
					}
				}
			});
		}
		
		// Case picker; its "Select Case" title is what onObjectSelect switches on.
		if (caseNumContainer != null)
		{
			final ViewGroup caseNumberContainer = (ViewGroup) caseNumContainer.findViewById(R.id.rl_value_container);
			caseNumberContainer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (commonUtil == null)
					{
						commonUtil = new AppCommonUtil(context);
					}
					if (commonUtil.isConnectingToInternet())
					{
						CommonSearchSelect caseCommonSelect = new CommonSearchSelect();
						caseCommonSelect.initCommonSearchSelect(WorkOrderCreate.this,
								"Select Case", false, containerView);
						Bundle bundle = new Bundle();
						VelvizaHomePage velvizaHomePage = ((VelvizaHomePage) context);
						AppCommonUtil.hideSoftKeyboard(context, v);
						bundle.putString("analytics_screenName", analyticsScreenName);
						caseCommonSelect.setArguments(bundle);
						velvizaHomePage.switchFragment(caseCommonSelect, objectId + "_" + "CommonSearchSelect");
					}
					else
					{
						commonUtil.showConfirmation(v);
					}
				}
			});
		}
		
		// Sales order picker. With a customer shown on a new record, the list is filtered by that
		// customer and titled "WorkOrder Customer SalesOrder_<id>_<name>"; in advanced search or
		// with an empty customer, the unfiltered "Select SalesOrder" list opens. On a screen that
		// is not a new record, with a customer shown and outside advanced search, neither branch
		// runs and nothing opens.
		if (salesOrderNumberContainer != null)
		{
			JSONObject indexData = getIndexObject();
			final TextView customerValue = customerContainer != null ? (TextView)  customerContainer.findViewById(R.id.tv_value) : null;
			if(indexData != null){
				String refName = indexData.optString("customerName");
				String refid = indexData.optString("customerId");
				if (refid != null && !"".equals(refid))
				{
					DropDown dropDown = new DropDown();
					dropDown.setId(refid);
					dropDown.setName(refName);
				}
			}
			final ViewGroup salesOrderContainer = (ViewGroup) salesOrderNumberContainer.findViewById(R.id.rl_value_container);
			salesOrderContainer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{	
					if (commonUtil == null)
					{
						commonUtil = new AppCommonUtil(context);
					}
					if (commonUtil.isConnectingToInternet())
					{
						Bundle bundle = new Bundle();
						VelvizaHomePage velvizaHomePage = ((VelvizaHomePage) context);
						AppCommonUtil.hideSoftKeyboard(context, v);
						
						if(customerValue != null && !"".equals(customerValue.getText().toString().trim()) && isCreated)
						{
							
							// Reads the customer id and name from the DropDown stored as the
							// customer field's tag.
							DropDown dropDown = (DropDown) customerValue.getTag();
							String screenName = "WorkOrder Customer SalesOrder_"+dropDown.getId()+"_"+dropDown.getName();
							
							bundle.putString("dependentObjectRefId", dropDown.getId());
							bundle.putString("dependentObjectRefName", dropDown.getName());
							CommonSearchSelect popupSelect = new CommonSearchSelect();
							popupSelect.initCommonSearchSelect(WorkOrderCreate.this, screenName, false, containerView);
							bundle.putString("analytics_screenName", analyticsScreenName);
							popupSelect.setArguments(bundle);
							velvizaHomePage.switchFragment(popupSelect, "CommonSearchSelect");
						}
						else if("AdvancedSearch".equals(actionType) || (customerValue != null && "".equals(customerValue.getText().toString())))
						{
							CommonSearchSelect popupSelect = new CommonSearchSelect();
							popupSelect.initCommonSearchSelect(WorkOrderCreate.this, "Select SalesOrder", false, containerView);
							bundle.putString("analytics_screenName", analyticsScreenName);
							popupSelect.setArguments(bundle);
							velvizaHomePage.switchFragment(popupSelect, "CommonSearchSelect");
						}
					}
					else
					{
						commonUtil.showConfirmation(v);
					}
				}
			});
		}
		// Item and service picker; its "Select items" title routes the choice in onObjectSelect.
		if (itemServiceNameContainer != null)
		{ 
			final ViewGroup itemServiceContainer = (ViewGroup) itemServiceNameContainer.findViewById(R.id.rl_value_container);
			itemServiceContainer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (commonUtil == null)
					{
						commonUtil = new AppCommonUtil(context);
					}
					if (commonUtil.isConnectingToInternet())
					{
						
						CommonSearchSelect itemCommonSelect = new CommonSearchSelect();
						itemCommonSelect.initCommonSearchSelect(WorkOrderCreate.this,
								"Select items", false, containerView);
						Bundle bundle = new Bundle();
						VelvizaHomePage velvizaHomePage = ((VelvizaHomePage) context);
						AppCommonUtil.hideSoftKeyboard(context, v);
						bundle.putString("analytics_screenName", analyticsScreenName);
						itemCommonSelect.setArguments(bundle);
						velvizaHomePage.switchFragment(itemCommonSelect, objectId + "_" + "CommonSearchSelect");
					}
					else
					{
						commonUtil.showConfirmation(v);
					}
				}
			});
		}
		
		// Customer picker. Creating a customer from the picker follows isAllowCreate for the field
		// but is never allowed in advanced search.
		if (customerContainer != null)
		{
			  ViewGroup customerFieldContainer = (ViewGroup) customerContainer.findViewById(R.id.rl_value_container);
			  final ViewGroup contactContainer = (ViewGroup) containerView.findViewWithTag("contactName~container");
			  final boolean addCreate = isAllowCreate(customerContainer);
			  customerFieldContainer.setOnClickListener(new View.OnClickListener()
		      {
		          @Override
		          public void onClick(View v)
		          {
		             if (commonUtil == null)
		             {
		                 commonUtil = new AppCommonUtil(context);
		             }
		             if (commonUtil.isConnectingToInternet())
		             {
			             boolean isCreateAllowed = "AdvancedSearch".equals(actionType) ? false : addCreate;
			             CommonSearchSelect customerNameSelect = new CommonSearchSelect();
		            	 customerNameSelect.initCommonSearchSelect(WorkOrderCreate.this,"Select CustomerName",isCreateAllowed, containerView);
		            	 Bundle bundle = new Bundle();
		            	 VelvizaHomePage velvizaHomePage = ((VelvizaHomePage) context);
			             AppCommonUtil.hideSoftKeyboard(context, v);
			             bundle.putString("analytics_screenName", analyticsScreenName);
			             customerNameSelect.setArguments(bundle);
			             // The contact is cleared as soon as the customer picker opens, because
			             // the contact picker below filters by the customer shown.
			             velvizaHomePage.switchFragment(customerNameSelect, AppConstants.OBJECT_WORKODERS + "_CommonSearchSelect");
		            	 // clear the previous contact while selecting another customer
		            	 if(contactContainer != null)
		            	 {
		            		 ViewGroup contactValueContainer = (ViewGroup) contactContainer.findViewById(R.id.rl_value_container);
		            		 TextView onShowedValue = (TextView) contactValueContainer.findViewById(R.id.tv_value);
			             	 ImageView removeAction = (ImageView) contactValueContainer.findViewById(R.id.iv_remove);
			             	 onShowedValue.setTag(null);
			             	 onShowedValue.setText("");
			             	 removeAction.setImageResource(R.drawable.ic_action_next_item);
		            	 }
		             }
		             else
		             {
			             commonUtil.showConfirmation(v);
			         }
				}
			 });
		   }
		
		// Contact picker: filtered by the shown customer on a new record (titled "WorkOrder
		// Customer Contacts_<id>_<name>"), or the unfiltered "Contacts" list in advanced search;
		// creating a contact is allowed except in advanced search.
		if (contactNameContainer != null)
		{
			JSONObject indexData = getIndexObject();
			final TextView customerValue = customerContainer != null ? (TextView)  customerContainer.findViewById(R.id.tv_value) : null;
			if(indexData != null){
				String refName = indexData.optString("customerName");
				String refid = indexData.optString("customerId");
				if (refid != null && !"".equals(refid))
				{
					DropDown dropDown = new DropDown();
					dropDown.setId(refid);
					dropDown.setName(refName);
				}
			}
			final ViewGroup contactValueContainer = (ViewGroup) contactNameContainer.findViewById(R.id.rl_value_container);
			contactValueContainer.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{	
					boolean addCreate = !"AdvancedSearch".equals(actionType);
					if (commonUtil == null)
					{
						commonUtil = new AppCommonUtil(context);
					}
					if (commonUtil.isConnectingToInternet())
					{
						Bundle bundle = new Bundle();
						VelvizaHomePage velvizaHomePage = ((VelvizaHomePage) context);
						AppCommonUtil.hideSoftKeyboard(context, v);
						
						if(customerValue != null && !"".equals(customerValue.getText().toString().trim()) && isCreated)
						{
							
							DropDown dropDown = (DropDown) customerValue.getTag();
							String screenName = "WorkOrder Customer Contacts_"+dropDown.getId()+"_"+dropDown.getName();
							
							bundle.putString("dependentObjectRefId", dropDown.getId());
							bundle.putString("dependentObjectRefName", dropDown.getName());
							CommonSearchSelect popupSelect = new CommonSearchSelect();
							popupSelect.initCommonSearchSelect(WorkOrderCreate.this, screenName, addCreate, containerView);
							bundle.putString("analytics_screenName", analyticsScreenName);
							popupSelect.setArguments(bundle);
							velvizaHomePage.switchFragment(popupSelect, "CommonSearchSelect");
						}
						else if("AdvancedSearch".equals(actionType))
						{
							CommonSearchSelect popupSelect = new CommonSearchSelect();
							popupSelect.initCommonSearchSelect(WorkOrderCreate.this, "Contacts", addCreate, containerView);
							bundle.putString("analytics_screenName", analyticsScreenName);
							popupSelect.setArguments(bundle);
							velvizaHomePage.switchFragment(popupSelect, "CommonSearchSelect");
						}
					}
					else
					{
						// When offline, the value row is made unclickable before the confirmation
						// is shown.
						v.setClickable(false);
						commonUtil.showConfirmation(v);
					}
				}
			});
		}
		if (commonUtil == null)
		{
			commonUtil = new AppCommonUtil(context);
		}

	}

	/**
	 * @param actionType
	 * @return JSONObject This method validate the json before edit the
	 *         WorkOrder attributes. Also re-forming the JSON object.
	 */
	@Override
	public JSONObject objectEdit(String actionType)
	{
		// The number check runs first and shows an alert when the number is required but blank;
		// the update is sent only when that check passed and the superclass produced data.
		boolean isWorkOrderConfigurationCheck = checkWorkOrderNumberConfiguration();
		JSONObject updatedJsonObject = super.objectEdit(actionType);
		if (indexData != null && !"".equals(indexData) && isWorkOrderConfigurationCheck
				&& updatedJsonObject != null)
		{
			try
			{
				// System fields the form does not show are copied from the stored record so the
				// update request carries them.
				JSONObject jsonObject = new JSONObject(indexData);
				updatedJsonObject.put("id", jsonObject.optString("id"));
				updatedJsonObject.put("objectStatus", jsonObject.optString("objectStatus"));
				updatedJsonObject.put("firmId", jsonObject.optString("firmId"));
				updatedJsonObject.put("createdBy", jsonObject.optString("createdBy"));
				updatedJsonObject.put("createdByName", jsonObject.optString("createdByName"));
				String updatedSeviceDate = updatedJsonObject.optString("serviceDate");

				// When a service date is set but a time field is not on the form, the day's bounds
				// are filled in: "12:00 AM" for the start and "11:59 PM" for the end. With both
				// time fields missing the record is also marked as an all-day event.
				if (pageContainer != null && updatedSeviceDate != null
						&& !"".equals(updatedSeviceDate))
				{
					ViewGroup startTimeContainer = (ViewGroup) pageContainer
							.findViewWithTag("serviceStartTime~container");
					ViewGroup endTimeContainer = (ViewGroup) pageContainer
							.findViewWithTag("serviceEndTime~container");
					
					if (startTimeContainer == null)
					{
						setStartEndTime(updatedJsonObject, "12:00 AM", updatedSeviceDate, "serviceStartTime");
					}
					if (endTimeContainer == null)
					{
						setStartEndTime(updatedJsonObject, "11:59 PM", updatedSeviceDate, "serviceEndTime");
					}
					if(startTimeContainer == null && endTimeContainer == null ){
						updatedJsonObject.put("allDayEvent", "Y");
					}
					
				}
				
				
				ConnectionList conList = new ConnectionList();
				// The edited JSON is sent as "workOrderData" together with the session key.
				conList.add(new VelvizaNameValuePair("workOrderData", String.valueOf(updatedJsonObject)));
				conList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));

				// The outcome comes back through this object's callback; the method itself returns
				// null in every case.
				apiService.updateObject(context, conList, this, null);

			}
			catch (JSONException e)
			{
				Log.d("WorkOrder", "objectEdit: " + e.getMessage());
			}

		}
		return null;
	}
	

	/**
	 * @param itemJson
	 * @param rowTag
	 * @param containerView
	 *            Updates the quantity and price fields of the item row from
	 *            the item object.
	 */
	public void populateItemPriceQuantity(String itemJson, String rowTag, ViewGroup containerView, String amountFormat)
	{
		// Fills quantity and unit price of one item row from the item JSON; invalid JSON is logged
		// and the row left unchanged. isCopyRow is false here, so the row's currency label becomes
		// the user's default currency.
		ViewGroup qtyContainer = (ViewGroup) containerView.findViewWithTag("quantity~container~" + rowTag);
		ViewGroup rateContainer = (ViewGroup) containerView.findViewWithTag("unitPrice~container~" + rowTag);
		ViewGroup itemAmountContainer = (ViewGroup) containerView.findViewWithTag("itemAmount~container~" + rowTag);
		try
		{
			JSONObject object = new JSONObject(itemJson);
			setItemAmountPrice(qtyContainer, rateContainer, itemAmountContainer, object, false, amountFormat);

		}
		catch (JSONException e)
		{
			Log.d("WorkorderCreate::", "populateItemPriceQuantity: " + e.getMessage());
		}
	}
	/**
	 * Updates the item row fields (name, code, tax code, quantity, price and
	 * note) from the webservice response of the item object.
	 */
	public void populateItemValue(final String productId,String itemJson, String rowTag,
		ViewGroup containerView,List<Section> sections, String amountFormat, boolean isCopyRow)
    {
    	// For one row, fills name with commission amount, code, tax code, quantity, price and note
    	// from the item JSON, then resets currency fields with isAddRow true.
    	defaultConstants = DefaultConstants.getDefaultConstantsInstance();
    	
		ViewGroup itemNameContainer = (ViewGroup) containerView.findViewWithTag("itemName~container~" + rowTag);
		ViewGroup itemCodeContainer = (ViewGroup) containerView.findViewWithTag("itemCode~container~" + rowTag);
		ViewGroup qtyContainer = (ViewGroup) containerView.findViewWithTag("quantity~container~" + rowTag);
		ViewGroup rateContainer = (ViewGroup) containerView.findViewWithTag("unitPrice~container~" + rowTag);
		ViewGroup itemAmountContainer = (ViewGroup) containerView.findViewWithTag("itemAmount~container~" + rowTag);
		ViewGroup taxCodeContainer = (ViewGroup) containerView.findViewWithTag("taxCode~container~" + rowTag);
		ViewGroup itemNoteContainer = (ViewGroup) containerView.findViewWithTag("itemNote~container~" + rowTag);
    	try
    	{
    	    JSONObject object = new JSONObject(itemJson);
        	String itemName = object.optString("itemName");
        	String itemCode = object.optString("itemCode");
        	String salesRepCommissionAmount = object.optString("salesRepCommissionAmount");
        	String taxId = object.optString("taxCodeId");
        	String itemNote = object.optString("description");
        	
			if (itemNameContainer != null)
			{
				// The product id passed in, not an id inside the JSON, becomes the row's item id.
				DataPopulation.updateSearchSelectValue(itemNameContainer,itemName,productId, salesRepCommissionAmount);
				// hide the remove (x) icon
				ImageView removeAction = (ImageView) itemNameContainer.findViewById(R.id.iv_remove);
	            removeAction.setImageResource(R.drawable.ic_action_next_item);
	            removeAction.setClickable(false);
			}
			if (itemCodeContainer != null)
			{
				EditText itemCodeValue = (EditText) itemCodeContainer.findViewById(R.id.et_value);
				itemCodeValue.setText(itemCode);
			}
			
			// clear the tax code before updating it
			if (taxCodeContainer != null)
			{
				TextView taxCodeValue = (TextView) taxCodeContainer.findViewById(R.id.tv_value);
				ImageView removeAction = (ImageView) taxCodeContainer.findViewById(R.id.iv_remove);
	            removeAction.setImageResource(R.drawable.ic_action_next_item);
	            taxCodeValue.setText("");
	            taxCodeValue.setTag(null);
	            JSONObject taxIdToTaxRateObject  = null;
            	String isMultiTax = "N";
				String updatedItemTaxCodeValue = "";
				// The new tax code comes from the cached rate map by the item's taxCodeId. It is
				// applied when it has a code and either the rate is single ("N") under SINGLE_TAX
				// or the setup is MULTI_TAX; otherwise the field stays empty.
				taxIdToTaxRateObject = WorkOrderConfigData.taxesIdToTaxesRateObject.get(taxId);
				if (taxIdToTaxRateObject != null)
				{
					isMultiTax = taxIdToTaxRateObject.optString("isMultiTax");
					updatedItemTaxCodeValue  = taxIdToTaxRateObject.optString("taxCode");		
				}
				if (updatedItemTaxCodeValue != null && !"".equals(updatedItemTaxCodeValue.trim()) && 
						("N".equals(isMultiTax) && "SINGLE_TAX".equals(renderHelper.getTaxationType())
								|| "MULTI_TAX".equals(renderHelper.getTaxationType())))
				{
					DataPopulation.updateSearchSelectTaxValue(taxCodeContainer, updatedItemTaxCodeValue, taxId, taxIdToTaxRateObject, isMultiTax);
				}
			}
        	// Quantity, unit price and row currency are filled through setItemAmountPrice with the
        	// caller's isCopyRow flag.
        	setItemAmountPrice(qtyContainer,rateContainer,itemAmountContainer,object,isCopyRow,amountFormat);
        	
        	if(itemNoteContainer != null)
			{
				EditText itemNoteValue = (EditText) itemNoteContainer.findViewById(R.id.et_value);
				itemNoteValue.setText(itemNote);
				// The note row is visible only when the item has a description.
				if(!"".equals(itemNote))
				{
					itemNoteContainer.setVisibility(View.VISIBLE);
				}
				else
				{
					itemNoteContainer.setVisibility(View.GONE);
				}
			}
        	// Amount fields are reset for the row just added before the subtotal is recalculated.
        	resetCurrencyFieldVal(context, sections, true);
        	subTotalCalculation(sections);
		}
		catch (JSONException e)
		{
			Log.d("EstimateCreate ::", "populateItemValue ::" + e.getMessage());
		}
    }
    /**
	 * Updates the quantity, unit price and currency of an item row from the
	 * item object.
	 */
	public void setItemAmountPrice(ViewGroup qtyContainer,ViewGroup rateContainer,ViewGroup itemAmountContainer,JSONObject object,boolean isCopyRow,String amountFormat)
	{
		
		// Does nothing unless the row's quantity, unit price and amount fields all exist.
		if (qtyContainer != null && rateContainer != null && itemAmountContainer != null)
		{
			String unitPrice = object.optString("itemPrice");
			// Quantity comes from "quantity", then "minOrderQuantity", then "1", with zero or
			// missing counting as absent. Example: quantity 0 and minOrderQuantity 5 give "5".
			String quantity = "1";
			int defaultQuantity = object.optInt("quantity",0);
			if(defaultQuantity == 0)
			{
			    defaultQuantity = object.optInt("minOrderQuantity",0);
			}
			if(defaultQuantity != 0)
			{
				quantity = Integer.toString(defaultQuantity);
			}
			
			EditText qtyValEdittext = (EditText) qtyContainer.findViewById(R.id.et_value);
			qtyValEdittext.setText(quantity);
			
			EditText unitPriceValEdittext = (EditText) rateContainer.findViewById(R.id.et_value);
			TextView rateLabel = ((TextView) rateContainer.findViewById(R.id.tv_label));
			TextView currencyType = (TextView) rateContainer.findViewById(R.id.tv_currency);
			String scaleValue = (String)rateLabel.getTag(R.string.scale_tag);
			// Example: itemPrice "12.5" with label scale "2" gives "12.50"; empty or "." becomes
			// zero.
			if("".equals(unitPrice) || ".".equals(unitPrice))
			{
				unitPrice = "0.0";
			}
			
			unitPriceValEdittext.setText(String.format(Locale.getDefault(), "%." + scaleValue + "f", Double.parseDouble(unitPrice)));
			
			// A copied row takes the header currency shown on the form; any other row takes the
			// user's default currency.
			if(isCopyRow)
			{
				ViewGroup currencyCodeContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
				if(currencyCodeContainer != null)
				{
					TextView currencyTextView = (TextView) currencyCodeContainer.findViewById(R.id.tv_value);
					currencyType.setText(currencyTextView.getText().toString());
				}
			}
			else
			{
				currencyType.setText(defaultConstants.getUserData().getCurrencyCode());
			}
			EditText itemAmountValEdittext = (EditText) itemAmountContainer.findViewById(R.id.et_value);
			TextView itemAmountLabel = ((TextView) itemAmountContainer.findViewById(R.id.tv_label));
			String itemAmamountScale = (String)itemAmountLabel.getTag(R.string.scale_tag);
			
			qtyValEdittext.getText().toString().trim();
			unitPriceValEdittext.getText().toString().trim();
		}
	}

	/**
	 * placing all the object values
	 */
	@Override
	public JSONObject objectCreate(String actionType)
	{
		// Sends nothing when the work order number check fails. The outcome arrives in
		// onHttpResponse as "CreateWorkOrder", and the method returns null in every case.
		if (checkWorkOrderNumberConfiguration())
		{
			try
			{
				JSONObject createJsonObject = super.retrieveData(actionType);
				if (createJsonObject != null)
				{
					ConnectionList conList = new ConnectionList();
					
					// With auto numbering on, a fixed placeholder text goes in the number field of
					// the request.
					if ("Y".equals(renderHelper.getIsAutoGenerate()))
					{
						createJsonObject.put("workOrderNumber", "Auto generated number");
					}
					// fromObjectId defaults to the work order object itself and is replaced by the
					// source object for conversions and for creation from an invoice when
					// isFromThreeSixty is set.
					String dependentId	= String.valueOf(AppConstants.OBJECT_WORKODERS);
				    String serviceDate = createJsonObject.optString("serviceDate");

					// Same day-bound fill as in objectEdit: missing time fields get "12:00 AM" and
					// "11:59 PM", and both missing marks an all-day event.
					if (pageContainer != null && serviceDate != null
							&& !"".equals(serviceDate))
					{
						ViewGroup startTimeContainer = (ViewGroup) pageContainer
								.findViewWithTag("serviceStartTime~container");
						ViewGroup endTimeContainer = (ViewGroup) pageContainer
								.findViewWithTag("serviceEndTime~container");
						
						if (startTimeContainer == null)
						{
							setStartEndTime(createJsonObject, "12:00 AM", serviceDate, "serviceStartTime");
						}
						if (endTimeContainer == null)
						{
							setStartEndTime(createJsonObject, "11:59 PM", serviceDate, "serviceEndTime");
						}
						if(startTimeContainer == null && endTimeContainer == null ){
							createJsonObject.put("allDayEvent", "Y");
						}
						
					}
					// Estimate conversion links back to the stored record's id; the source object
					// id comes from the "fromObjectId" argument.
					if("WorkOrderConvert".equals(actionType)){
						if (indexData != null && !"".equals(indexData))
						{
							JSONObject indexJson = new JSONObject(this.indexData);
							createJsonObject.put("fromObjectRefId",indexJson.optString("id"));
						}
						dependentId =getArguments().getString("fromObjectId",null);
					}
					else if("CaseConvert".equals(actionType) && getArguments() != null){
						String refId = getArguments().getString("fromObjectRefId", null);
						dependentId = getArguments().getString("fromObjectId",null);
						createJsonObject.put("fromObjectRefId", refId);
					}
					else if(isFromThreeSixty && Long.parseLong(getArguments().getString("dependentId"))
							== AppConstants.OBJECT_INVOICE.longValue()){
						// Reached only when the "dependentId" argument parses as the invoice
						// object id; if it is missing or not a number, the exception is caught
						// below and no request is sent.
						dependentId = getArguments().getString("dependentId",String.valueOf(AppConstants.OBJECT_WORKODERS));
						createJsonObject.put("fromObjectRefId", getArguments().getString("invoiceId", ""));
					}
					createJsonObject.put("fromObjectId",dependentId);
					conList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
					conList.add(new VelvizaNameValuePair("idxWorkOrder", String.valueOf(createJsonObject)));
					// The full form JSON goes out as "idxWorkOrder" with the session key; the
					// "CreateWorkOrder" type routes the reply.
					apiService.createObject(context, conList, this, "CreateWorkOrder");
				}
			}
			catch (Exception e)
			{
				Log.d("WorkOrder", "objectCreate: " + e.getMessage());
			}
		}

		return null;
	}
	
	/**
	 * Add start time and end time value in corresponding keys
	 * @param createJsonObject
	 * @param startTime
	 * @param serviceDate
	 * @param type
	 */
	public void setStartEndTime(JSONObject createJsonObject, String startTime, String serviceDate, String type){
		
		// Splits a fixed "hh:mm AM/PM" string into the stored parts plus a UTC timestamp. Meridian
		// becomes "0" for AM and "1" otherwise, and hour 12 is stored as "00". Example: "11:59 PM"
		// gives hour "11", minute "59", meridian "1"; "12:00 AM" gives hour "00", minute "00",
		// meridian "0".
		String startTimeStamp =  serviceDate + " "+ startTime;
		
		DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		// The date and time are parsed with the user's date format followed by " hh:mm a", using
		// the default locale's AM/PM markers.
		SimpleDateFormat dateFormat = new SimpleDateFormat(defaultConstants.getUserData().getDateFormat()+" "+"hh:mm a");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		String[] stime = startTime.split(" ");
		String time = stime[0];
		String amOrPm;
		if (stime[1].equalsIgnoreCase("AM")) {
			amOrPm = "0";
		} else {
			amOrPm = "1";
		}

		String[] stimeFormat = time.split(":");
		String hour="";
		
		if("12".equals(stimeFormat[0])){
			hour = "00";
		}
		else{
			hour = stimeFormat[0];
		}
		
		String minute = stimeFormat[1];
		try 
		{
			
			Date newDate = dateFormat.parse(startTimeStamp);
			// The output pattern writes a literal Z, so the formatter is set to UTC to make the
			// text a true UTC time.
			simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			String updatedDate = simpleDateFormat.format(newDate);
			// The type decides which set of keys is written; any other type writes nothing, and a
			// parse failure is logged with the JSON left unchanged.
			if("serviceStartTime".equals(type)){
				createJsonObject.put("startTime", startTime);
				createJsonObject.put("serviceStartTime", updatedDate);
				createJsonObject.put("startServiceMeridian", amOrPm);
				createJsonObject.put("startServiceMinute", minute);
				createJsonObject.put("startServiceHour", hour);
			}
			else if("serviceEndTime".equals(type)){
				createJsonObject.put("endTime", startTime);
				createJsonObject.put("serviceEndTime", updatedDate);
				createJsonObject.put("endServiceMeridian", amOrPm);
				createJsonObject.put("endServiceMinute", minute);
				createJsonObject.put("endServiceHour", hour);
			}
			
		} catch (ParseException | JSONException e) {
			Log.d("WorkOrderCreate", "setStartEndTime: " + e.getMessage());
		}
		
		
	}
	
	/**
	 * Displays a dialog message if the WorkOrder number value is empty.
	 * 
	 * @return boolean
	 */
	private boolean checkWorkOrderNumberConfiguration()
	{
		// Returns false, after showing a "Please enter <label>." alert with the label lowercased,
		// only when the number field is on the form, empty after trimming, and auto numbering is
		// off. Without the number container, saving proceeds.
		boolean isSave = true;
		TextView workOrderNumber = (TextView) pageContainer.findViewWithTag("workOrderNumber");
		ViewGroup workOrderNumberContainer = (ViewGroup) pageContainer
				.findViewWithTag("workOrderNumber~container");
		TextView tvWorkOrderNumber = null;
		if (workOrderNumberContainer != null)
		{
			tvWorkOrderNumber = (TextView) workOrderNumberContainer.findViewById(R.id.tv_label);

			if (workOrderNumber != null
					&& workOrderNumber.getText().toString().trim().isEmpty() 
					&& !"Y".equals(renderHelper.getIsAutoGenerate()))
			{
				String value = tvWorkOrderNumber.getText().toString().toLowerCase(Locale.getDefault()).trim();
				AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
				alertDialogUtil.alertDialogBuilder(context, "Alert", "Please enter "
					+ value + ".", 1, this, "MandatoryCheck", 0, workOrderNumber);
				isSave = false;
			}
		}

		return isSave;
	}

	/**
	 * Onclick event for the given tag name after selecting the search select
	 * popup or The Associate link.Update the webservice response to UI
	 */
	@Override
	public void onObjectSelect(String value, String refName, String selectType, String screenTitle,
			boolean isLink, String dependentId, ViewGroup containerView)
	{
		// Handles a choice returned by a picker. Titles containing "Contacts" or "SalesOrder" are
		// reduced to those words first, so the customer-filtered titles reach the same case as the
		// unfiltered ones.
		String selectionType = selectType;
		super.onObjectSelect(value, refName, selectType, screenTitle, isLink, dependentId, containerView);
		// Keeps pageContainer pointed at the form the choice belongs to when one is passed.
		if(containerView != null) {
			pageContainer = containerView;
		}
		if (selectType.contains("Contacts"))
		{
			selectionType = "Contacts";
		}
		if (selectionType.contains("SalesOrder"))
		{
			selectionType = "SalesOrder";
		}
		// Stored for updateCustomerDetails, which may run only after a confirmation dialog.
		this.refId = value;
		this.objectName = refName;
		ViewGroup containerView1 = null;

		// dependentId carries the selected record as JSON; unparseable text is logged and the
		// previous objectDetail stays in place.
		if (dependentId != null && !"".equals(dependentId))
		{
			try
			{
				objectDetail = new JSONObject(dependentId);
			}
			catch (JSONException e)
			{
				Log.d("WorkOrderCreate",
						"onObjectSelect: " + e.getMessage());
			}
		}

		switch (selectionType)
		{
			// Customer choice. A different customer on a form whose item table passes the
			// superclass's isItemPresent check asks for confirmation first, since prices will
			// change; onAlertResponse continues with updateCustomerDetails on the positive answer.
			// A first customer, the same customer, a form failing that check, or advanced search
			// go straight to updateCustomerDetails.
			case "Select CustomerName":
				ViewGroup customerContainerUpdate = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
				containerView1 = customerContainerUpdate;
				if(customerContainerUpdate != null){
					TextView tvValue = (TextView)customerContainerUpdate.findViewById(R.id.tv_value);
					DropDown dropItem = null;
					String dropId = null;
					if(tvValue != null && tvValue.getTag() != null){
						if(tvValue.getTag() instanceof DropDown){
							dropItem = (DropDown) tvValue.getTag();
							if(dropItem != null) {
								dropId = dropItem.getId();
							}
						}	
					}
					boolean isItemPresent = "AdvancedSearch".equals(actionType) ? false : isItemPresent("item_line_section");
					if (!"AdvancedSearch".equals(actionType) && dropId != null && !value.equals(dropId) && isItemPresent)
					{
						AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
						alertDialogUtil.alertDialogBuilder(context, "Alert","The applicable price list is different for this customer. Prices will be changed to reflect this.",
								2, this, "customerValidation", 0, tvValue);
						
					}
					else
					{
						updateCustomerDetails();
					}
				}
			    
				break;
			// With approvals on and outside advanced search, a contact with email addresses
			// becomes the approver; one without them makes updateCustomerValue propose the
			// customer instead.
			case "Contacts":
				ViewGroup contactContainer = (ViewGroup) pageContainer.findViewWithTag("contactName~container");
				containerView1 = contactContainer;

				ViewGroup approverNameContainer1 = (ViewGroup) pageContainer.findViewWithTag("approverObjectRefName~container");
				
				if (objectDetail != null)
				{
					JSONArray contactEMailAddresses = objectDetail.optJSONArray("emailAddresses");

					if ("Y".equals(renderHelper.getApproverEnabled()))
					{
						if (!"AdvancedSearch".equals(actionType))
						{
							if (contactEMailAddresses.length() > 0)
							{
								setApproverName(approverNameContainer1, objectDetail, "contact");
							}
							else
							{
								updateCustomerValue(context, "selectContact");
							}
						}
					}
				}
				break;
		case "Select Case":
			ViewGroup caseContainerUpdate = (ViewGroup) pageContainer.findViewWithTag("caseNumber~container");
			containerView1 = caseContainerUpdate;
			break;
		// Only the unfiltered sales order picker copies the sales order's customer into the form:
		// from appCrmAccount when present, otherwise from customerId and customerName with the
		// customer object id. The address list is emptied, the customer fetched again for
		// addresses, and offered as approver.
		case "SalesOrder":
		    final ViewGroup salesOrderNumberContainer = (ViewGroup) pageContainer.findViewWithTag("salesOrderNumber~container");
		    containerView1 = salesOrderNumberContainer;
		    if(objectDetail != null && "Select SalesOrder".equals(selectType) && !"AdvancedSearch".equals(actionType))
		    {
		    	JSONObject appCrmAccount = objectDetail.optJSONObject("appCrmAccount");
		    	String customerId = "";
		    	String customerName = "";
		    	String customerObjectId = "";
		    	if(appCrmAccount != null){
		    		customerId = appCrmAccount.optString("accountId");
			    	customerName = appCrmAccount.optString("accountName");
			    	customerObjectId =  appCrmAccount.optString("objectId");
		    	}else {
		    		customerId = objectDetail.optString("customerId");
			    	customerName = objectDetail.optString("customerName");
			    	customerObjectId = String.valueOf(AppConstants.OBJECT_CUSTOMERS);
		        }
		    	
		    	serviceAddressesList.clear();
		    	getCustomerById(customerId, "getCustomerById");
		    	ViewGroup customerContainer1 = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
				DataPopulation.updateSearchSelectValue(customerContainer1, customerName, customerId, null);
				ViewGroup approverNameContainer = (ViewGroup) pageContainer.findViewWithTag("approverObjectRefName~container");
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("customerName", customerName);
					jsonObject.put("customerId", customerId);
					jsonObject.put("objectId", customerObjectId);
					setApproverName(approverNameContainer, jsonObject, "customer");
				} catch (JSONException e) {
					Log.d("WorkOrderCreate", "onObjectSelect: " + e.getMessage());
				}
		    }
		    break; 
		case "Select items":
			ViewGroup itemContainerUpdate = (ViewGroup) pageContainer.findViewWithTag("itemServiceName~container");
			containerView1 = itemContainerUpdate;
			break;
		case "Sales Rep":
			final ViewGroup respondedByContainer = (ViewGroup) pageContainer.findViewWithTag("respondedBy~container");
			containerView1 = respondedByContainer;
			break;
		default:
			break;
		}

		// For every handled case except the customer, which updateCustomerDetails fills, the
		// chosen value is shown and the reference fields tied to the field's tag prefix are
		// updated.
		if (containerView1 != null && !"Select CustomerName".equals(selectionType))
		{
			if ("Sales Rep".equals(selectionType))
			{
				// Sales rep names arrive as "name~~objectId" and are split before display, the
				// object id going into the last slot of updateSearchSelectValue.
				String[] split = refName.split("~~");
				DataPopulation.updateSearchSelectValue(containerView1, split[0], value, split[1]);
			}
			else
			{
				DataPopulation.updateSearchSelectValue(containerView1, refName, value, null);
			}
			// The tag prefix before the first "~" is the field name, e.g. "respondedBy" from
			// "respondedBy~container".
			final String _tag = ((String) containerView1.getTag()).split("~")[0];
			if (null != _tag)
			{
				commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField,
						dependentId, _tag,
						WorkOrderCreate.pageContainer, value, null,
						false, actionType, layoutGeneration);
			}
		}

		// Assigning an employee (object id "8" after "~~" in refName) under EMPLOYEE_MANAGER
		// approval looks up that employee's approver, which arrives as "ApprovarDetails".
		if ("Assigned To".equals(selectionType) && "Y".equals(renderHelper.getApproverEnabled()) && !"AdvancedSearch".equals(actionType) )
		{
			if ("EMPLOYEE_MANAGER".equals(renderHelper.getApproverType()))
			{
				if ("8".equals(refName.split("~~")[1]))
				{
					getApprovarById(value);
				}
			}
		}
	}
	
	/**This method update the customer details
	 */
	private void updateCustomerDetails(){
		// Applies the customer stored by onObjectSelect. Outside advanced search it empties and
		// reloads the address list with the placeholder first, resets the sales order, proposes
		// the customer as approver and refreshes prices. In every mode the customer field and its
		// reference fields are updated at the end.
		ViewGroup customerContainerUpdate = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
		ViewGroup approverNameContainer = (ViewGroup) pageContainer.findViewWithTag("approverObjectRefName~container");
		
		if(!"AdvancedSearch".equals(this.actionType)){
			serviceAddressesList.clear();
			
			if ("Y".equals(renderHelper.getApproverEnabled()))
			{
				setApproverName(approverNameContainer, objectDetail, "customer");
			}
			// reset the sales order on customer update
			resetSaleOrder();
			setDefaultAddress();
			updateAddressDetails(objectDetail);
			ViewGroup priceListContainer = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");
			String priceListName = objectDetail.optString("priceListName");
			String priceListId = objectDetail.optString("priceListId");
			
			// The visible price list field takes the customer's price list, or is cleared and
			// filled from the customer's own record through the "customerByCustomerId" reply when
			// the selection carried none.
			if(priceListContainer != null && priceListContainer.getVisibility() == View.VISIBLE){
				if(priceListId != null && !"".equals(priceListId) && priceListName != null && !"".equals(priceListName)){
					DataPopulation.updateSearchSelectValue(priceListContainer, priceListName,priceListId, null);
				}
				else{
					TextView tvValue = (TextView)priceListContainer.findViewById(R.id.tv_value);
					ImageView remove = (ImageView) priceListContainer.findViewById(R.id.iv_remove);
					tvValue.setText("");
					tvValue.setTag(null);
					remove.setImageResource(R.drawable.ic_action_next_item);
					
					ConnectionList conList = new ConnectionList();
					conList.add(new VelvizaNameValuePair("customerId",refId ));
					conList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
					commonUtil.executeHttpCall(context, "dao/v6/customers?a=getCustomerByCustomerId", conList, this, "get", "customerByCustomerId", false);
				}
			}
			// Requests prices for the item rows under the new customer; the "customerPriceList"
			// reply reprices them.
			setItemPriceList(refId);
		}
		  
		if(customerContainerUpdate!=null){
			DataPopulation.updateSearchSelectValue(customerContainerUpdate, objectName, refId, null);
			final String _tag = ((String) customerContainerUpdate.getTag()).split("~")[0];
	   		commonUtil.setReferenceAppFieldValue(layoutGeneration.referenceAppField, objectDetail.toString(), _tag, pageContainer, refId, null, false,actionType,layoutGeneration);
	    }
	}
	
	/**This method sets the approver value
	 */
	private void setApproverName(ViewGroup approverContainer, JSONObject jsonObject, String emailTypeEmployee){
		
		// Acts only under the CUSTOMER_MANAGER approver type and when both field and JSON exist.
		// For a contact, the name is contactName or "firstName lastName" with the contacts object
		// id; for a customer, name, id and object id come from the JSON. Any other type string
		// keeps the previous approver values, which are still written to the field.
		if ("CUSTOMER_MANAGER".equals(renderHelper.getApproverType()) && approverContainer!=null)
		{
		    EditText approverEditText = (EditText) approverContainer.findViewById(R.id.et_value);
			if(approverEditText != null && jsonObject != null)
			{
				if ("contact".equals(emailTypeEmployee))
				{                                        
					if(jsonObject.has("contactName")){
						approverRefName = jsonObject.optString("contactName");
					}else{
						approverRefName = jsonObject.optString("firstName")+" "+jsonObject.optString("lastName");
					}
					
					approverObjectRefId = jsonObject.optString("contactId");
					approverObjectId =  String.valueOf(AppConstants.OBJECT_CONTACTS);
				}
				else if ("customer".equals(emailTypeEmployee))
				{                                        
					approverRefName = jsonObject.optString("customerName");
					approverObjectRefId = jsonObject.optString("customerId");
					approverObjectId =  jsonObject.optString("objectId");    
				}
				approverEditText.setText(approverRefName);
				if (approverObjectRefId != null && approverObjectId != null && !"".equals(approverObjectRefId)
						&& !"".equals(approverObjectId))
				{
					// The tag keeps the "refId||objectId" format only when both ids are present;
					// otherwise the earlier tag stays.
					approverEditText.setTag(approverObjectRefId + "||" + approverObjectId);
				}
			}
		}
	}
		
		/**
		 * Updates the hint, mandatory marker and editability of the work order number field.
		 * @param workOrderNumberView,tvWorkOrderNumber,workEditView
		 */
		private void updateWorkOrderNumberSetting(TextView workOrderNumberView, TextView tvWorkOrderNumber,View workEditView)
		{
			// The marker view is shown when the number is mandatory outside advanced search;
			// otherwise the label text is set to black.
			if (tvWorkOrderNumber != null){
			 if (jsonToView.isWorkOrderNumberMandatory() && !"AdvancedSearch".equals(actionType))
			 {
				workEditView.setVisibility(View.VISIBLE);
			 }else
			 {
			    tvWorkOrderNumber.setTextColor(Color.BLACK); 
			 }
			}
			
			if (workOrderNumberView != null)
			{
				// Auto numbering: the field shows the placeholder hint, is emptied except on
				// edits, and is locked except in advanced search.
				if ("Y".equals(renderHelper.getIsAutoGenerate()))
				{
					workOrderNumberView.setHint("Auto generated number");

					if (isWorkOrderEditable && !"Edit".equals(actionType))
					{
						workOrderNumberView.setText("");
					}
					if(!"AdvancedSearch".equals(actionType)){
						workOrderNumberView.setEnabled(false);
						workOrderNumberView.setFocusable(false);
					}
				}
				else
				{
					// Manual numbering: the label becomes the hint; edits lock the existing number
					// while other modes leave it editable and unfocused.
					if (tvWorkOrderNumber != null)
					{
						if (isWorkOrderEditable  && !"Edit".equals(actionType))
						{
							workOrderNumberView.setText("");
						}
						String value = tvWorkOrderNumber.getText().toString();
						workOrderNumberView.setHint(value);
						
						if (isWorkOrderEditable)
						{
							if ("Edit".equals(actionType))
							{
								workOrderNumberView.clearFocus();
								workOrderNumberView.setEnabled(false);
								workOrderNumberView.setFocusable(false);
								workOrderNumberView.setFocusableInTouchMode(false);
							}
							else
							{
								workOrderNumberView.clearFocus();
								workOrderNumberView.setEnabled(true);
								workOrderNumberView.setFocusable(true);
								workOrderNumberView.setFocusableInTouchMode(true);
							}
						}

					}
				}
			}
		}
		
	@Override
	public void onHiddenChanged(boolean isHidden)
	{
		// When the screen is shown again before a record has been created, the action bar title is
		// set from the action type, using the configured singular name of the source app and
		// falling back to "Estimate" or "Case".
		super.onHiddenChanged(isHidden);
		if (!isHidden)
		{
			if (!isCreated)
			{
				VelvizaHomePage homePage = (VelvizaHomePage) getActivity();
				if (homePage != null)
				{
					if ("Edit".equals(actionType))
					{
						homePage.updateActionBarDetails(objectRefName, "Edit Work Order");
					}
					else if ("WorkOrderConvert".equals(actionType))
					{
					    String singularAppName1="";
					    String appName = "Estimate";
						if(AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_ESTIMATES)) !=null){
							singularAppName1 = AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_ESTIMATES));
						}else{
							singularAppName1 = appName;
						}
						homePage.updateActionBarDetails("Create Work Order from "+singularAppName1, null);							
					}
					else if ("CaseConvert".equals(actionType))
					{
					    String singularAppName1="";
					    // The case conversion title names the app given by the "fromObjectId"
					    // argument when it has a singular name.
					    String customerFrom= getArguments().getString("fromObjectId", null);
					    String appName = "Case";
					    if(customerFrom != null && !"".equals(customerFrom)){
							if(AppCommonUtil.getSingularAppName(customerFrom) !=null){
								singularAppName1 = AppCommonUtil.getSingularAppName(customerFrom);
							}else{
								singularAppName1 = appName;
							}
							
					    }else{
							singularAppName1 = appName;
						}
						homePage.updateActionBarDetails("Create Work Order from "+singularAppName1, null);	
					}
					else
					{
						homePage.updateActionBarDetails(getResources().getString(R.string.new_work_order), null);
					}
				}
			}
		}
		
	}
	
	@Override
	public void onHttpResponse(String responseString, String responseType) throws JSONException, ParseException
	{
		// Routes each server reply by its response type. Empty replies and "Settings Updated" are
		// ignored; every other reply ends by removing the progress overlay unless parsing it
		// throws first.
		super.onHttpResponse(responseString, responseType);
		if (responseString != null && !"".equals(responseString.trim()) && !"Settings Updated".equals(responseString))
		{
			if("CreateWorkOrder".equals(responseType))
			{

				JSONObject createJsonData = new JSONObject(responseString);
				
				// A "FAILURE" status is reported as a duplicate work order number.
				if ("FAILURE".equals(createJsonData.optString("status")))
				{
					AlertDialogUtil wokrOrderNumberExist = new AlertDialogUtil();
					wokrOrderNumberExist.alertDialogBuilder(context, "Error", "WorkOrder number already exists.", 1,
							WorkOrderCreate.this, "createFail", 0, null);
				}
				else
				{
					// The created record may be wrapped in "data" and is unwrapped if so;
					// isCreated then stops onHiddenChanged from retitling the screen.
					if(createJsonData.has("data"))
					{
						createJsonData = createJsonData.optJSONObject("data");
					}
					isCreated = true;
					String screenName = getArguments().getString("fragmentName",  null);
					AppUtil.updateLastFechedDate(context, AppConstants.OBJECT_WORKODERS);
					if (createJsonData != null)
					{
						if("WorkOrderConvert".equals(actionType)){
							String estiMsg = context.getResources().getString(R.string.estimate_string);
							String singularAppName="";
							if(AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_ESTIMATES)) !=null){
								singularAppName = AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_ESTIMATES));
							}else{
								singularAppName = estiMsg;
							}
							// The success message names the source app for conversions and the
							// work order otherwise.
							Toast.makeText(context,singularAppName+ " "+getString(R.string.converted_string)+" "+"to"+" "+getString(R.string.work_order_small)+".", Toast.LENGTH_LONG).show();
						}else if("CaseConvert".equals(actionType)){
							String casMsg = context.getResources().getString(R.string._case);
							String singularAppName="";
							if(AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_CASES)) !=null){
								singularAppName = AppCommonUtil.getSingularAppName(String.valueOf(AppConstants.OBJECT_CASES));
							}else{
								singularAppName = casMsg;
							}
							Toast.makeText(context,singularAppName+ " "+getString(R.string.converted_string)+" "+getString(R.string.to)+" "+getString(R.string.work_order)+".", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(context,context.getResources().getString(R.string.work_order)+" "+getString(R.string.created)+".", Toast.LENGTH_LONG).show();
						}
						// Returning to the list screen named by "fragmentName" (when not opened
						// from the 360 view), that fragment's arguments are flagged with
						// "isRefresh" and "isCreate", plus "refresh_page" for conversions, and the
						// new record is opened through onAppClick. From the 360 view the screen is
						// popped.
						if (screenName != null && !"".equals(screenName)&& !isFromThreeSixty)
						{
							Fragment workOrderAbstractCampaign = getFragmentManager().findFragmentByTag(screenName);
							List<String> createJsonList = new ArrayList<>();
							
							if (workOrderAbstractCampaign != null && workOrderAbstractCampaign.getArguments() != null)
							{
								workOrderAbstractCampaign.getArguments().putBoolean("isRefresh", true);
								if("WorkOrderConvert".equals(actionType) || "CaseConvert".equals(actionType))
								{
									workOrderAbstractCampaign.getArguments().putBoolean("refresh_page", true);
								}
								workOrderAbstractCampaign.getArguments().putBoolean("isCreate", true);
							}
							createJsonList.add(createJsonData.toString());
							onAppClick(createJsonList, AppConstants.OBJECT_WORKODERS);
						}
						else if(isFromThreeSixty){
							getFragmentManager().popBackStackImmediate();
							ProgressOverlay.removeProgress();
						}
					}
				}
			}else if ("getCustomerById".equals(responseType)){
				JSONObject object = new JSONObject(responseString);
				setDefaultAddress();
				updateAddressDetails(object);
				
			}else if ("getCustomerByIdConvert".equals(responseType))
			{
				// The convert variant also proposes the customer as approver.
				JSONObject object = new JSONObject(responseString);
				setDefaultAddress();
				updateAddressDetails(object);
				ViewGroup containerApproverName = (ViewGroup) pageContainer.findViewWithTag("approverObjectRefName~container");
				if(containerApproverName != null){
					setApproverName(containerApproverName, object, "customer");
				}
			}
			else if ("getContactById".equals(responseType)){
				JSONObject object = new JSONObject(responseString);
				ViewGroup containerApproverName = (ViewGroup) pageContainer.findViewWithTag("approverObjectRefName~container");
				if(containerApproverName != null){
					setApproverName(containerApproverName, object, "contact");
				}
			}
			else if ("getEditCustomerById".equals(responseType))
			{
				JSONObject object = new JSONObject(responseString);
				updateAddressDetails(object);
				populateSpinnerFields(getIndexObject());
			}
			else if("getWorkOrderById".equals(responseType)){
				JSONObject object = new JSONObject(responseString);
				JSONObject obj = object.optJSONObject("data");
				if (obj.has("customerId"))
				{
					String id = obj.optString("customerId");
					getCustomerById(id, "getEditCustomerById");
				}
				
			}

			else if ("ApprovarDetails".equals(responseType))
			{
				ViewGroup containerApproverName = (ViewGroup) pageContainer.findViewWithTag("approverObjectRefName~container");
				JSONObject approverJson = new JSONObject(responseString);
				if (containerApproverName != null)
				{
					EditText approverEditText = (EditText) containerApproverName.findViewById(R.id.et_value);
					if (approverEditText != null && defaultConstants != null)
					{
						approverRefName = approverJson.optString("name");
						approverObjectRefId = approverJson.optString("id");
						approverObjectId = "8";
						approverEditText.setText(approverRefName);
						if (approverObjectRefId != null && approverObjectId != null && !"".equals(approverObjectRefId)
								&& !"".equals(approverObjectId))
						{
							approverEditText.setTag(approverObjectRefId + "||" + approverObjectId);
						}

					}
				}
			}
			else if("customerPriceList".equals(responseType)){
				
				JSONObject response = new JSONObject(responseString);
				JSONObject customerObject =  response.optJSONObject("data");
				
				commonUtil.populateItemPrice(customerObject,sections,objectId,actionType,pageContainer,"itemList");
				subTotalCalculation(sections);
				
			}
			else if("customerByCustomerId".equals(responseType)){
				
				ViewGroup priceListContainer = (ViewGroup) pageContainer.findViewWithTag("priceListName~container");
				JSONObject  customerObject =  new JSONObject (responseString);
				String priceName = customerObject.optString("priceListId");				
				DataPopulation.updateSearchSelectValue(priceListContainer, customerObject.optString("priceListName"),priceName, null);
				
			}
			
			ProgressOverlay.removeProgress();
		}
	}
	
	/**
	 * Selects the service location address of the given object in the address spinner.
	 * @param jsonObject
	 * */
	public void populateSpinnerFields(JSONObject jsonObject)
	{
		// Resets to the first entry, then selects the entry whose display name equals the service
		// location joined by setAddressFields, the same format used when the list was built.
		if (jsonObject != null && jsonObject.length() != 0)
		{
			Spinner serviceLocationAddress = (Spinner) pageContainer
					.findViewWithTag("service Location Address");
			if (serviceLocationAddress != null)
			{
				JSONObject address = jsonObject.optJSONObject("serviceLocationAddress");
				StringBuilder renderAddress = setAddressFields(address);
				serviceLocationAddress.setSelection(0);
				for (int i = 0; i < serviceLocationAddress.getAdapter().getCount(); i++)
				{
					DropDown serviceLocation = (DropDown) serviceLocationAddress
							.getItemAtPosition(i);
					if (renderAddress.toString().equals(serviceLocation.getName()))
					{
						serviceLocationAddress.setSelection(i);
						break;
					}
				}
				
				
			}
		}
		
	}

		
	/**
	 * This method sets the updated address details
	 * @param object
	 * */
	public void updateAddressDetails(JSONObject object)
	{
		// Appends one entry per address, with addressId as id, the joined text as name and the
		// address JSON attached, then installs a fresh adapter. The list is not emptied here.
		if (object != null)
		{
			JSONArray addressArray = object.optJSONArray("addresses");
			for (int i = 0; i < addressArray.length(); i++)
			{
				JSONObject addressObject = addressArray.optJSONObject(i);
				if (addressObject != null) 
				{
					String appCrmAddressId = addressObject.optString("addressId");
					StringBuilder sb = setAddressFields(addressObject);
					DropDown addressDropDown = new DropDown();
					addressDropDown.setId(appCrmAddressId);
					addressDropDown.setName(sb.toString());
					addressDropDown.setJsonObject(addressObject);
					serviceAddressesList.add(addressDropDown);
				}
			}
			Spinner serviceLocationAddress = (Spinner) pageContainer
					.findViewWithTag("service Location Address");
			if (serviceLocationAddress != null)
			{
				AppCommonUtil.FillDropDownData adapter =
		                new AppCommonUtil.FillDropDownData(context, android.R.layout.simple_spinner_item,
		                		serviceAddressesList);
				serviceLocationAddress.setAdapter(adapter);
				// With more than one entry, index 1 is selected, the first real address when the
				// placeholder came first; otherwise index 0.
				if(serviceAddressesList != null && serviceAddressesList.size() > 1){
					serviceLocationAddress.setSelection(1);
				}
				else if(serviceAddressesList != null){
					serviceLocationAddress.setSelection(0);
				}
				
			}
		}
	}

	/**
	 * Sets the default address
	 * */
	public void setDefaultAddress()
	{
		// Adds the "Select One" entry with no id; callers add it before the real addresses so it
		// sits at index 0.
		DropDown addressDropDown = new DropDown();
		addressDropDown.setName("Select One");
		serviceAddressesList.add(addressDropDown);
	}

	/**
	 * This method joins address lines, city, state, country and zip code
	 * of the address object
	 * 
	 * @param addressObject
	 */
	private StringBuilder setAddressFields(JSONObject addressObject)
	{
		StringBuilder sb = new StringBuilder();
		if (addressObject != null)
		{
			String street = addressObject.optString("addressLine1");
			String addressLine2 = addressObject.optString("addressLine2");
			String city = addressObject.optString("city");
			String state = addressObject.optString("state");
			String country = addressObject.optString("countryName");
			String zipCode = addressObject.optString("zipCode");
			if (!"".equals(street))
			{
				sb.append(street);
			}
			if (!"".equals(addressLine2))
			{
				if (sb.length() != 0)
				{
					sb.append(",");
				}
				sb.append(addressLine2);
			}
			if (!"".equals(city))
			{
				if (sb.length() != 0)
				{
					sb.append(",");
				}
				sb.append(city);
			}
			if (!"".equals(state))
			{
				if (sb.length() != 0)
				{
					sb.append(",");
				}
				sb.append(state);
			}
			
			if (!"".equals(country))
			{
				if (sb.length() != 0)
				{
					sb.append(",");
				}
				sb.append(country);
			}
			if (!"".equals(zipCode))
			{
				if (sb.length() != 0)
				{
					sb.append(",");
				}
				sb.append(zipCode);
			}
		}
		return sb;

	}

	
	/**This method is to get customer by id
	 */
	public void getCustomerById(String customerId,String type)
	{
		// The type argument becomes the response type, which decides what onHttpResponse does with
		// the customer: "getCustomerById", "getCustomerByIdConvert" or "getEditCustomerById".
		ConnectionList conList = new ConnectionList();
		conList.add(new VelvizaNameValuePair("customerId",customerId ));
		conList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/customers?a=getById", conList, this, "get", type, false);
	}
	/**This method is to get contact by id
	 */
	public void getContactById(String contactId)
	{
		// The reply is handled as "getContactById", which proposes the contact as approver.
		ConnectionList conList = new ConnectionList();
		conList.add(new VelvizaNameValuePair("contactId",contactId ));
		conList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/contacts?a=getById", conList, this, "get", "getContactById", false);
	}

	public void getApprovarById(String approarId)
	{
		// The reply arrives as "ApprovarDetails" with the approver's name and id.
		ConnectionList conList = new ConnectionList();
		conList.add(new VelvizaNameValuePair("employeeId", approarId));
		conList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v6/workorders?a=getApproverDetails", conList, this, "get", "ApprovarDetails", false);
	}

    public void taxAmountCalculation(Context context, List<Section> sectionResponse,
			JSONObject taxJsonObject,String actionType)
	{
		// Recomputes every row's tax and the header tax total from the amounts on screen, applying
		// the document discount before tax.
		String taxLevel = "";
    	String taxType = "";
    	Double finalAmount = 0.0;
    	defaultConstants = DefaultConstants.getDefaultConstantsInstance();
    	renderHelper = new WorkOrderHelper(context);
        String userCurrencyCode = defaultConstants.getUserData().getCurrencyCode();
        // New records and case conversions take level and type from the configuration; edits and
        // estimate conversions derive them from the stored record. Any other action type leaves
        // both empty, so no branch below runs and the tax total becomes zero.
        if("Create".equals(actionType) || "CaseConvert".equals(actionType))
        {
        	taxLevel = renderHelper.getTaxationLevel();
        	taxType = renderHelper.getTaxationType();
        }
        else if("Edit".equals(actionType) || "WorkOrderConvert".equals(actionType))
        {
        	if(taxJsonObject != null)
        	{
	        	commonUtil = new AppCommonUtil(context);
	        	String taxCodeLevel = commonUtil.taxCodeLevel(taxJsonObject,AppConstants.OBJECT_WORKODERS);
				if(taxCodeLevel != null)
				{
					if("HeaderLevel".equals(taxCodeLevel))
					{
						String taxCodeId = taxJsonObject.optString("taxId");
						taxType = commonUtil.setTaxationType(taxCodeId,AppConstants.OBJECT_WORKODERS);
						// A single-rate stored tax is raised to the configured type unless tax is
						// switched off in the configuration.
						if("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(renderHelper.getTaxationType()))
						{
							taxType = renderHelper.getTaxationType();
						}
						taxLevel = "HEADER_LEVEL";
					}
					else if("LineLevel".equals(taxCodeLevel))
					{
						taxType = commonUtil.getLineTaxType(taxJsonObject,AppConstants.OBJECT_WORKODERS);
						if("SINGLE_TAX".equals(taxType) && !"NO_TAX".equals(renderHelper.getTaxationType()))
						{
							taxType = renderHelper.getTaxationType();
						}
						taxLevel = "LINE_LEVEL";
					}
					else if("NoTax".equals(taxCodeLevel))
					{
						taxType = renderHelper.getTaxationType();
						taxLevel = renderHelper.getTaxationLevel();
					}
				}
        	}
        }
        
        // The subtotal drives the proportional split of a fixed discount at line level; empty or
        // "." reads as zero.
        double subTotalValue = 0.0;
		ViewGroup subTotalContainerView = (ViewGroup) pageContainer.findViewWithTag("subTotal~container");
	    EditText subTotalVal = null;
        if(subTotalContainerView != null && (subTotalVal = (EditText) subTotalContainerView.findViewById(R.id.et_value)) != null)
        {
    		String subTotalValue1 = subTotalVal.getText().toString();
			subTotalValue = Double.parseDouble("".equals(subTotalValue1) || ".".equals(subTotalValue1) ? "0" : subTotalValue1);
        }
        
        // Header level, single tax: each row's amount is reduced by its discount share and taxed
        // with the header tax code. Example: a row of 200 with a 10% discount is taxed on 180, so
        // a 5% rate gives 9.
        if ("HEADER_LEVEL".equals(taxLevel) && "SINGLE_TAX".equals(taxType))
    	{
        	List<Section> lineSection = getLineSection(sectionResponse);
			if (lineSection != null && lineSection.size() > 0)
			{
				ViewGroup amountContainer = null;
				ViewGroup lineTaxContainer = null;
				for (int i = 0; i < lineSection.size(); i++)
				{
					Section section = lineSection.get(i);
					if (section != null)
					{
						ViewGroup lineSectionContainer = (ViewGroup) section.getSectionContainer();
						if (lineSectionContainer != null)
						{
							int rowSize = lineSectionContainer.getChildCount();
							for (int j = 0; j < rowSize; j++)
							{
								View childContainer = lineSectionContainer.getChildAt(j);
								if (childContainer != null && childContainer instanceof LinearLayout)
								{
									String childRowTag = (String) childContainer.getTag();
									if (childRowTag != null)
									{
										if("serviceList".equals(section.getLineType()))
										{
											amountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~"+ childRowTag);
											lineTaxContainer = (ViewGroup) pageContainer.findViewWithTag("serviceTax~container~"+ childRowTag);
										}
										else if("itemList".equals(section.getLineType()))
										{
											amountContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~"+ childRowTag);
											lineTaxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax~container~"+ childRowTag);
										}
										if (amountContainer != null && lineTaxContainer != null)
										{
											EditText amountValue = (EditText) amountContainer.findViewById(R.id.et_value);
											EditText lineTaxValue = (EditText) lineTaxContainer.findViewById(R.id.et_value);
											double lineTax = 0.0;
											if (amountValue != null)
											{
												String amount = amountValue.getText().toString().trim();
												String discountType = "";
												Spinner discountTypeSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
												if (discountTypeSpinner != null)
												{
													// The spinner's selected text, "%" or "Fixed",
													// chooses how the row's discount share is taken.
													discountType = discountTypeSpinner.getSelectedItem().toString();
												}
												if ("".equals(amount))
												{
													amount = "0.00";
												}
												String lineAmount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(amount));
												if ("%".equals(discountType))
												{
													String discountAmount = getDiscountAmount(lineAmount);
													if ("".equals(discountAmount))
													{
														discountAmount = "0.00";
													}
													lineAmount = String.valueOf(Double.parseDouble(lineAmount) - Double.parseDouble(discountAmount));
												}
												else if ("Fixed".equals(discountType))
												{
													// fixed discount shared equally between the rows
													Double shareDiscountAmount = 0.0;
													// Example: a fixed discount of 30 over 3 counted
													// rows takes 10 from each row; with no counted rows
													// the row amount is not reduced.
													int noOfRows = getNoOfRows(sectionResponse);
													String discountAmount = getDiscountAmount(lineAmount);
													if (noOfRows >= 1)
													{
														shareDiscountAmount = Double.parseDouble(discountAmount) / noOfRows;
													}
													lineAmount = String.valueOf(Double.parseDouble(lineAmount) - shareDiscountAmount.doubleValue());
												}
												ViewGroup taxcodeContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container");
												TextView onShowedValue = null;
												if (taxcodeContainer != null)
												{
													onShowedValue = (TextView) taxcodeContainer.findViewById(R.id.tv_value);
												}
												if (onShowedValue != null)
												{
													Object dropDownObject = onShowedValue.getTag();
													if (dropDownObject != null && dropDownObject instanceof DropDown)
													{
														DropDown headerLevelTaxRate = (DropDown) dropDownObject;
														String taxTypeCode = headerLevelTaxRate.getTypeCode();
														String value = headerLevelTaxRate.getType();
														if ("".equals(value))
														{
															value = "0.0";
														}
														if ("PERCENTAGE".equals(taxTypeCode))
														{
															Double tax = Double.parseDouble(lineAmount) * (Double.parseDouble(value) / 100.0);
															finalAmount = finalAmount + tax;
															lineTax = tax + 0.0;
														}
														else if ("FIXED".equals(taxTypeCode) && Double.parseDouble(lineAmount) > 0.0)
														{
															// A fixed header tax is assigned, not added, so it
															// counts once in the total however many rows have a
															// positive amount.
															double convertedAmount = currencyConversion(Double.parseDouble(value), userCurrencyCode);
															finalAmount = convertedAmount;
															lineTax = convertedAmount + 0.0;
														}
													}
												}
											}
											if (lineTaxValue != null)
											{
												// Each row's own tax field is written, zero when no
												// tax applies.
												lineTaxValue.setText(String.valueOf(lineTax));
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
    	else if ("LINE_LEVEL".equals(taxLevel) && "SINGLE_TAX".equals(taxType))
        {
    		List<Section> lineSection = getLineSection(sectionResponse);
			if (lineSection != null && lineSection.size() > 0)
			{
				ViewGroup amountContainer = null;
				ViewGroup lineTaxContainer = null;
				for (int i = 0; i < lineSection.size(); i++)
				{
					Section section = lineSection.get(i);
					if (section != null)
					{
						ViewGroup lineSectionContainer = (ViewGroup) section.getSectionContainer();
						if (lineSectionContainer != null)
						{
							int rowSize = lineSectionContainer.getChildCount();
							for (int j = 0; j < rowSize; j++)
							{
								View childContainer = lineSectionContainer.getChildAt(j);
								if (childContainer != null && childContainer instanceof LinearLayout)
								{
									String childRowTag = (String) childContainer.getTag();
									if (childRowTag != null)
									{
										if("serviceList".equals(section.getLineType()))
										{
											amountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~"+ childRowTag);
											lineTaxContainer = (ViewGroup) pageContainer.findViewWithTag("serviceTax~container~"+ childRowTag);
										}
										else if("itemList".equals(section.getLineType()))
										{
											amountContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~"+ childRowTag);
											lineTaxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax~container~"+ childRowTag);
										}
										if (amountContainer != null && lineTaxContainer != null)
										{
											EditText amountValue = (EditText) amountContainer.findViewById(R.id.et_value);
											EditText lineTaxValue = (EditText) lineTaxContainer.findViewById(R.id.et_value);
											double lineTax = 0.0;
											if (amountValue != null)
											{
												String amount = amountValue.getText().toString().trim();
												String discountType = "";
												Spinner discountTypeSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
												if (discountTypeSpinner != null)
												{
													discountType = discountTypeSpinner.getSelectedItem().toString();
												}
												if ("".equals(amount))
												{
													amount = "0.00";
												}
												String lineAmount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(amount));
												if ("%".equals(discountType))
												{
													String discountAmount = getDiscountAmount(lineAmount);
													if ("".equals(discountAmount))
													{
														discountAmount = "0.00";
													}
													lineAmount = String.valueOf(Double.parseDouble(lineAmount) - Double.parseDouble(discountAmount));
												}
												else if ("Fixed".equals(discountType))
												{
													// fixed discount shared in proportion to the line amount
													String discountAmount = getDiscountAmount(lineAmount);
													// Example: subtotal 500, row 200, fixed discount 50
													// gives 200 − 200/500 × 50 = 180.
													lineAmount = String.valueOf(Double.valueOf(Double.parseDouble(lineAmount)
															- Double.parseDouble(lineAmount) / subTotalValue * Double.parseDouble(discountAmount)));
												}
												ViewGroup taxcodeContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container~" + childRowTag);
												TextView onShowedValue = null;
												if (taxcodeContainer != null)
												{
													onShowedValue = (TextView) taxcodeContainer.findViewById(R.id.tv_value);
												}
												if (onShowedValue != null)
												{
													Object dropDownObject = onShowedValue.getTag();
													if (dropDownObject != null && dropDownObject instanceof DropDown)
													{
														DropDown lineLevelTaxRate = (DropDown) dropDownObject;
														String taxTypeCode = lineLevelTaxRate.getTypeCode();
														String value = lineLevelTaxRate.getType();
														if ("".equals(value))
														{
															value = "0.0";
														}
														if ("PERCENTAGE".equals(taxTypeCode))
														{
															Double tax = Double.parseDouble(lineAmount) * (Double.parseDouble(value) / 100.0);
															finalAmount = finalAmount + tax;
															lineTax = tax + 0.0;
														}
														else if ("FIXED".equals(taxTypeCode) && Double.parseDouble(lineAmount) > 0.0)
														{
															double convertedAmount = currencyConversion(Double.parseDouble(value), userCurrencyCode);
															finalAmount = finalAmount + convertedAmount;
															lineTax = convertedAmount + 0.0;
														}
													}
												}
											}
											if (lineTaxValue != null)
											{
												lineTaxValue.setText(String.valueOf(lineTax));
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
    	else if ("HEADER_LEVEL".equals(taxLevel) && "MULTI_TAX".equals(taxType))
		{
    		List<Section> lineSection = getLineSection(sectionResponse);
			if (lineSection != null && lineSection.size() > 0)
			{
				ViewGroup amountContainer = null;
				ViewGroup lineTaxContainer = null;
				for (int i = 0; i < lineSection.size(); i++)
				{
					Section section = lineSection.get(i);
					if (section != null)
					{
						ViewGroup lineSectionContainer = (ViewGroup) section.getSectionContainer();
						if (lineSectionContainer != null)
						{
							int rowSize = lineSectionContainer.getChildCount();
							for (int j = 0; j < rowSize; j++)
							{
								View childContainer = lineSectionContainer.getChildAt(j);
								if (childContainer != null && childContainer instanceof LinearLayout)
								{
									String childRowTag = (String) childContainer.getTag();
									if (childRowTag != null)
									{
										if("serviceList".equals(section.getLineType()))
										{
											amountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~"+ childRowTag);
											lineTaxContainer = (ViewGroup) pageContainer.findViewWithTag("serviceTax~container~"+ childRowTag);
										}
										else if("itemList".equals(section.getLineType()))
										{
											amountContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~"+ childRowTag);
											lineTaxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax~container~"+ childRowTag);
										}
										if (amountContainer != null && lineTaxContainer != null)
										{
											EditText amountValue = (EditText) amountContainer.findViewById(R.id.et_value);
											EditText lineTaxValue = (EditText) lineTaxContainer.findViewById(R.id.et_value);
											double lineTax = 0.0;
											if (amountValue != null)
											{
												String amount = amountValue.getText().toString().trim();
												String discountType = "";
												Spinner discountTypeSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
												if (discountTypeSpinner != null)
												{
													discountType = discountTypeSpinner.getSelectedItem().toString();
												}
												if ("".equals(amount))
												{
													amount = "0.00";
												}
												String lineAmount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(amount));
												if ("%".equals(discountType))
												{
													String discountAmount = getDiscountAmount(lineAmount);
													if ("".equals(discountAmount))
													{
														discountAmount = "0.00";
													}
													lineAmount = String.valueOf(Double.parseDouble(lineAmount) - Double.parseDouble(discountAmount));
												}
												else if ("Fixed".equals(discountType))
												{
													int noOfRows = getNoOfRows(sectionResponse);
													double discountAmount = Double.parseDouble(getDiscountAmount(lineAmount));
													Double shareDiscountAmount = discountAmount / noOfRows;
													lineAmount = String.valueOf(Double.parseDouble(lineAmount) - shareDiscountAmount.doubleValue());
												}
												ViewGroup taxcodeContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container");
												TextView onShowedValue = null;
												if (taxcodeContainer != null)
												{
													onShowedValue = (TextView) taxcodeContainer.findViewById(R.id.tv_value);
												}
												if (onShowedValue != null)
												{
													Object dropDownObject = onShowedValue.getTag();
													if (dropDownObject != null && dropDownObject instanceof DropDown)
													{
														DropDown taxIds = (DropDown) dropDownObject;
														String taxTypeCode = taxIds.getTypeCode();
														JSONArray objectArray = taxIds.getObjectArray();
														if ("N".equalsIgnoreCase(taxIds.getSubject()))
														{
															String singleTaxTypeCode = taxIds.getTypeCode();
															String value = taxIds.getType();
															if ("PERCENTAGE".equals(singleTaxTypeCode))
															{
																Double tax = Double.parseDouble(lineAmount) * (Double.parseDouble(value) / 100.0);
																finalAmount = finalAmount + tax;
																lineTax = tax + 0.0;
															}
															else if ("FIXED".equals(singleTaxTypeCode) && Double.parseDouble(lineAmount) > 0.0)
															{
																double convertedAmount = currencyConversion(Double.parseDouble(value), userCurrencyCode);
																// Like the single-tax header branch, a fixed rate
																// here replaces the running total instead of adding
																// to it.
																finalAmount = convertedAmount;
																lineTax = convertedAmount + 0.0;
															}
														}
														else if (objectArray == null || objectArray.length() <= 0 || !"FLAT".equals(taxTypeCode))
														{
															// Stacked: each percentage applies to the row amount
															// plus the taxes already added. Example: a row of
															// 100 with 10% then 5% gives 10, then 5% of 110 =
															// 5.5, a row tax of 15.5. Any type code other than
															// STACKED or FLAT, or an empty component list, adds
															// no tax.
															if (objectArray != null && objectArray.length() > 0 && "STACKED".equals(taxTypeCode))
															{
																// each stacked rate applies to the amount including the previous taxes
																double stackedAmount = Double.parseDouble(lineAmount);
																for (int m = 0; m < objectArray.length(); m++)
																{
																	String taxId = objectArray.optString(m);
																	if (WorkOrderConfigData.taxesIdToTaxesRateObject != null
																			&& WorkOrderConfigData.taxesIdToTaxesRateObject.size() > 0)
																	{
																		JSONObject taxRateObject = WorkOrderConfigData.taxesIdToTaxesRateObject.get(taxId);
																		String taxRateType = taxRateObject.optString("taxRateType");
																		String taxRateValue = taxRateObject.optString("taxRateValue");
																		if ("PERCENTAGE".equals(taxRateType))
																		{
																			Double tax = Double.parseDouble(taxRateValue) / 100.0 * stackedAmount;
																			finalAmount = finalAmount + tax;
																			stackedAmount += tax;
																			lineTax += tax;
																		}
																		else if ("FIXED".equals(taxRateType))
																		{
																			// At header level a fixed component is divided
																			// evenly by the number of rows, then converted and
																			// added to the stacked base.
																			int noOfRows = getNoOfRows(sectionResponse);
																			if (noOfRows >= 1)
																			{
																				taxRateValue = String.valueOf(Double.parseDouble(taxRateValue) / noOfRows);
																			}
																			if (Double.parseDouble(lineAmount) > 0.0)
																			{
																				double convertedAmount = currencyConversion(Double.parseDouble(taxRateValue), userCurrencyCode);
																				stackedAmount += convertedAmount;
																				finalAmount = finalAmount + convertedAmount;
																				lineTax += convertedAmount;
																			}
																		}
																	}
																}
															}
														}
														else
														{
															// Flat: each percentage applies to the same
															// discounted row amount, so 10% and 5% on 100 give
															// 15.
															for (int m = 0; m < objectArray.length(); m++)
															{
																String taxId = objectArray.optString(m);
																if (WorkOrderConfigData.taxesIdToTaxesRateObject != null
																		&& WorkOrderConfigData.taxesIdToTaxesRateObject.size() > 0)
																{
																	JSONObject taxRateObject = WorkOrderConfigData.taxesIdToTaxesRateObject.get(taxId);
																	String taxRateType = taxRateObject.optString("taxRateType");
																	String taxRateValue = taxRateObject.optString("taxRateValue");
																	if ("PERCENTAGE".equals(taxRateType))
																	{
																		Double tax = Double.parseDouble(lineAmount) * (Double.parseDouble(taxRateValue) / 100.0);
																		finalAmount = finalAmount + tax;
																		lineTax += tax;
																	}
																	else if ("FIXED".equals(taxRateType))
																	{
																		int noOfRows = getNoOfRows(sectionResponse);
																		if (noOfRows >= 1)
																		{
																			taxRateValue = String.valueOf(Double.parseDouble(taxRateValue) / noOfRows);
																		}
																		if (Double.parseDouble(lineAmount) > 0.0)
																		{
																			double convertedAmount = currencyConversion(Double.parseDouble(taxRateValue), userCurrencyCode);
																			finalAmount = finalAmount + convertedAmount;
																			lineTax += convertedAmount;
																		}
																	}
																}
															}
														}
													}
												}
											}
											if (lineTaxValue != null)
											{
												lineTaxValue.setText(String.valueOf(lineTax));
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
    	else if ("LINE_LEVEL".equals(taxLevel) && "MULTI_TAX".equals(taxType))
		{
    		List<Section> lineSection = getLineSection(sectionResponse);
			if (lineSection != null && lineSection.size() > 0)
			{
				ViewGroup amountContainer = null;
				ViewGroup lineTaxContainer = null;
				for (int i = 0; i < lineSection.size(); i++)
				{
					Section section = lineSection.get(i);
					if (section != null)
					{
						ViewGroup lineSectionContainer = (ViewGroup) section.getSectionContainer();
						if (lineSectionContainer != null)
						{
							int rowSize = lineSectionContainer.getChildCount();
							for (int j = 0; j < rowSize; j++)
							{
								View childContainer = lineSectionContainer.getChildAt(j);
								if (childContainer != null && childContainer instanceof LinearLayout)
								{
									String childRowTag = (String) childContainer.getTag();
									if (childRowTag != null)
									{
										if("serviceList".equals(section.getLineType()))
										{
											amountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~"+ childRowTag);
											lineTaxContainer = (ViewGroup) pageContainer.findViewWithTag("serviceTax~container~"+ childRowTag);
										}
										else if("itemList".equals(section.getLineType()))
										{
											amountContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~"+ childRowTag);
											lineTaxContainer = (ViewGroup) pageContainer.findViewWithTag("itemTax~container~"+ childRowTag);
										}
										if (amountContainer != null && lineTaxContainer != null)
										{
											EditText amountValue = (EditText) amountContainer.findViewById(R.id.et_value);
											EditText lineTaxValue = (EditText) lineTaxContainer.findViewById(R.id.et_value);
											double lineTax = 0.0;
											if (amountValue != null)
											{
												String amount = amountValue.getText().toString().trim();
												String discountType = "";
												Spinner discountTypeSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
												if (discountTypeSpinner != null)
												{
													discountType = discountTypeSpinner.getSelectedItem().toString();
												}
												if ("".equals(amount))
												{
													amount = "0.00";
												}
												String lineAmount = AppCommonUtil.convertExponentialToBigDecimalString(Double.parseDouble(amount));
												if ("%".equals(discountType))
												{
													String discountAmount = getDiscountAmount(lineAmount);
													if ("".equals(discountAmount))
													{
														discountAmount = "0.00";
													}
													lineAmount = String.valueOf(Double.parseDouble(lineAmount) - Double.parseDouble(discountAmount));
												}
												else if ("Fixed".equals(discountType))
												{
													String discountAmount = getDiscountAmount(lineAmount);
													lineAmount = String.valueOf(Double.valueOf(Double.parseDouble(lineAmount)
															- Double.parseDouble(lineAmount) / subTotalValue * Double.parseDouble(discountAmount)));
												}
												ViewGroup taxcodeContainer = (ViewGroup) pageContainer.findViewWithTag("taxCode~container~" + childRowTag);
												TextView onShowedValue = null;
												if (taxcodeContainer != null)
												{
													onShowedValue = (TextView) taxcodeContainer.findViewById(R.id.tv_value);
												}
												if (onShowedValue != null)
												{
													Object dropDownObject = onShowedValue.getTag();
													if (dropDownObject != null && dropDownObject instanceof DropDown)
													{
														DropDown taxIds = (DropDown) dropDownObject;
														String taxTypeCode = taxIds.getTypeCode();
														JSONArray objectArray = taxIds.getObjectArray();
														if ("N".equalsIgnoreCase(taxIds.getSubject()))
														{
															String singleTaxTypeCode = taxIds.getTypeCode();
															String value = taxIds.getType();
															if ("PERCENTAGE".equals(singleTaxTypeCode))
															{
																Double tax = Double.parseDouble(lineAmount) * (Double.parseDouble(value) / 100.0);
																finalAmount = finalAmount + tax;
																lineTax = tax + 0.0;
															}
															else if ("FIXED".equals(singleTaxTypeCode) && Double.parseDouble(lineAmount) > 0.0)
															{
																double convertedAmount = currencyConversion(Double.parseDouble(value), userCurrencyCode);
																finalAmount = finalAmount + convertedAmount;
																lineTax = convertedAmount + 0.0;
															}
														}
														else if (objectArray == null || objectArray.length() <= 0 || !"FLAT".equals(taxTypeCode))
														{
															if (objectArray != null && objectArray.length() > 0 && "STACKED".equals(taxTypeCode))
															{
																// each stacked rate applies to the amount including the previous taxes
																double stackedAmount = Double.parseDouble(lineAmount);
																for (int m = 0; m < objectArray.length(); m++)
																{
																	String taxId = objectArray.optString(m);
																	if (WorkOrderConfigData.taxesIdToTaxesRateObject != null
																			&& WorkOrderConfigData.taxesIdToTaxesRateObject.size() > 0)
																	{
																		JSONObject taxRateObject = WorkOrderConfigData.taxesIdToTaxesRateObject.get(taxId);
																		String taxRateType = taxRateObject.optString("taxRateType");
																		String taxRateValue = taxRateObject.optString("taxRateValue");
																		if ("PERCENTAGE".equals(taxRateType))
																		{
																			Double tax = Double.parseDouble(taxRateValue) / 100.0 * stackedAmount;
																			finalAmount = finalAmount + tax;
																			stackedAmount += tax;
																			lineTax += tax;
																		}
																		else if ("FIXED".equals(taxRateType) && Double.parseDouble(lineAmount) > 0.0)
																		{
																			double convertedAmount = currencyConversion(Double.parseDouble(taxRateValue), userCurrencyCode);
																			stackedAmount += convertedAmount;
																			finalAmount = finalAmount + convertedAmount;
																			lineTax += convertedAmount;
																		}
																	}
																}
															}
														}
														else
														{
															for (int m = 0; m < objectArray.length(); m++)
															{
																String taxId = objectArray.optString(m);
																if (WorkOrderConfigData.taxesIdToTaxesRateObject != null
																		&& WorkOrderConfigData.taxesIdToTaxesRateObject.size() > 0)
																{
																	JSONObject taxRateObject = WorkOrderConfigData.taxesIdToTaxesRateObject.get(taxId);
																	String taxRateType = taxRateObject.optString("taxRateType");
																	String taxRateValue = taxRateObject.optString("taxRateValue");
																	if ("PERCENTAGE".equals(taxRateType))
																	{
																		Double tax = Double.parseDouble(lineAmount) * (Double.parseDouble(taxRateValue) / 100.0);
																		finalAmount = finalAmount + tax;
																		lineTax += tax;
																	}
																	else if ("FIXED".equals(taxRateType) && Double.parseDouble(lineAmount) > 0.0)
																	{
																		double convertedAmount = currencyConversion(Double.parseDouble(taxRateValue), userCurrencyCode);
																		finalAmount = finalAmount + convertedAmount;
																		lineTax += convertedAmount;
																	}
																}
															}
														}
													}
												}
											}
											if (lineTaxValue != null)
											{
												lineTaxValue.setText(String.valueOf(lineTax));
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
        
        // The total of all row taxes goes to the header tax field, formatted with the label's
        // scale, e.g. 24.5 with scale "2" shows "24.50".
        ViewGroup taxAmountContainer = (ViewGroup) pageContainer.findViewWithTag("taxAmount~container");
        if (taxAmountContainer != null)
        {
        	EditText taxAmountValue = (EditText) taxAmountContainer.findViewById(R.id.et_value);
        	String scaleValue = (String) ((TextView) taxAmountContainer.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
        	if (taxAmountValue != null)
        	{
        		taxAmountValue.setText(String.valueOf(String.format(Locale.getDefault(), "%." + scaleValue + "f", finalAmount)));
        	}
        }
    }

    public void setTaxCode(ViewGroup taxCodeContainer, String taxType)
    {
    	// Single tax offers only single-rate codes; multi tax offers single-rate codes followed by
    	// multi-rate ones, or an empty list when either list is missing.
    	if ("SINGLE_TAX".equals(taxType) && taxCodeContainer != null)
    	{
    		AppCommonUtil.updateSelectListValues(taxCodeContainer, renderHelper.getSingleRateTaxesList());
    	}
    	else if ("MULTI_TAX".equals(taxType) && taxCodeContainer != null)
    	{
    		List<DropDown> taxList = new ArrayList<>();
    		List<DropDown> singleRateTaxesList = renderHelper.getSingleRateTaxesList();
    		List<DropDown> multiRateTaxesList = renderHelper.getMultiRateTaxesList();
    		if (singleRateTaxesList != null && multiRateTaxesList != null)
    		{
    			taxList.addAll(singleRateTaxesList);
    			taxList.addAll(multiRateTaxesList);
    		}
    		AppCommonUtil.updateSelectListValues(taxCodeContainer, taxList);
    	}
    }
    
    public String getDiscountAmount(String discountAmount)
    {
    	// Takes a line amount, not a discount, and returns that line's discount as a string. With
    	// "%" it is amount × value / 100, e.g. 250 at 8% gives 20; with "Fixed" it is the entered
    	// value whatever the amount; without the spinner or value field it is "0.0". Empty or "."
    	// inputs count as zero.
    	String discountTotalAmount = "0.0";
    	Spinner discountType = (Spinner) pageContainer.findViewWithTag("discountType");
		EditText discountValEdittext = (EditText) pageContainer.findViewWithTag("discountValue");
		discountAmount = "".equals(discountAmount) || ".".equals(discountAmount) ? "0.0" : discountAmount;
		discountAmount = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(discountAmount));
		if(discountType != null && discountValEdittext != null)
		{
			String selectedDiscountType = discountType.getSelectedItem().toString();
			String selectedDiscountValue = discountValEdittext.getText().toString();
			selectedDiscountValue = "".equals(selectedDiscountValue) || ".".equals(selectedDiscountValue)? "0.0" : selectedDiscountValue;
			if ("%".equals(selectedDiscountType))
			{
				discountTotalAmount = String.valueOf(AppUtil.parseDouble(discountAmount) * (AppUtil.parseDouble(selectedDiscountValue) / 100));
			}
			else if ("Fixed".equals(selectedDiscountType))
			{
				discountTotalAmount = selectedDiscountValue;
			}
			discountTotalAmount = AppCommonUtil.convertExponentialToBigDecimalString(AppUtil.parseDouble(discountTotalAmount));
		}
		return discountTotalAmount;
    }

    public List<Section> getLineSection(List<Section> sections)
    {

        // Keeps only table sections that are the service line table ("serviceList" in
        // "service_line_section") or the item line table ("itemList" in "item_line_section"); &&
        // binds tighter than ||, so each pair must match together.
        List<Section> lineItemSections = new ArrayList<>();

        if (sections != null)
        {

            int sectionSize = sections.size();

            for (int i = 0; i < sectionSize; i++)
            {
                Section section = sections.get(i);
                if (section != null)
                {
                    String sectionType = section.getSectionType();
                    if ("table".equals(sectionType))
                    {
                        String type = section.getLineType();
                        if (type != null && section.getId() != null )
                        {
                            if("serviceList".equals(type) && "service_line_section".equals(section.getId())
                                    || "itemList".equals(type) && "item_line_section".equals(section.getId())) {
                            	lineItemSections.add(section);
                            }
                        }
                    }
                }
            }

        }
        return lineItemSections;
    }
    
    public int getNoOfRows(List<Section> sections){
    	// Counts line rows, across both tables, that have an amount field; the tax code uses this
    	// count to split fixed discounts and fixed multi-tax components evenly.
    	int noOfRows = 0;
    	List<Section> lineSection = getLineSection(sections);
		if (lineSection != null && lineSection.size() > 0)
		{
			ViewGroup amountContainer = null;
			for (int i = 0; i < lineSection.size(); i++)
			{
				Section section = lineSection.get(i);
				if (section != null)
				{
					ViewGroup lineSectionContainer = (ViewGroup) section.getSectionContainer();
					if (lineSectionContainer != null)
					{
						int rowSize = lineSectionContainer.getChildCount();
						for (int j = 0; j < rowSize; j++)
						{
							View childContainer = lineSectionContainer.getChildAt(j);
							if (childContainer != null && childContainer instanceof LinearLayout)
							{
								String childRowTag = (String) childContainer.getTag();
								if (childRowTag != null)
								{
									if("serviceList".equals(section.getLineType()))
									{
										amountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~"+ childRowTag);
									}
									else if("itemList".equals(section.getLineType()))
									{
										amountContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~"+ childRowTag);
									}
								
									if(amountContainer != null && (EditText) amountContainer.findViewById(R.id.et_value) != null)
									{
										noOfRows++;
									}
				                }
							}
						}
					}
				}
		     }
		}
		return noOfRows;
    }
		
		public void resetCurrencyFieldVal(Context context,List<Section> section,boolean isAddRow){
			
			if(commonUtil == null)
				commonUtil = new AppCommonUtil(context);
			
			// The subtotal's currency label gives the currency the amounts were last shown in; the
			// fixed discount below is converted from it.
			String currencyCode = "";
			ViewGroup containerCurrencyCode = (ViewGroup) pageContainer.findViewWithTag("subTotal~container");
			if(containerCurrencyCode != null){
				TextView tvCurrencyCode = (TextView) containerCurrencyCode.findViewById(R.id.tv_currency);
				if(tvCurrencyCode != null){
					currencyCode = tvCurrencyCode.getText().toString();
				}
			}
			
			// reset overall amount fields
			for(String tag : new String[]{ "subTotal","total","shippingAndHandling"}){
				commonUtil.resetAmountFieldVal(tag, pageContainer, "",isAddRow);
			}
			
			// reset amount currency for line items
			List<Section> lineSection = getLineSection(section);
			if(lineSection != null && lineSection.size() > 0)
			{
				for(int i=0; i < lineSection.size(); i++)
				{
					Section lineSectionObject = lineSection.get(i);
					if(lineSectionObject != null)
					{
						ViewGroup lineSectionContainer = (ViewGroup) lineSectionObject.getSectionContainer();
						if(lineSectionContainer != null)
						{
							int childCount = lineSectionContainer.getChildCount();
							for (int j = 0; j < childCount; j++)
							{
								View childContainer = lineSectionContainer.getChildAt(j);
								if (childContainer != null && childContainer instanceof LinearLayout)
								{
									String childRowTag = (String) childContainer.getTag();
									if (childRowTag != null)
									{
										// Item rows reset unit price, discount, tax and amount;
										// service rows reset unit price, discount and amount.
										if("itemList".equals(lineSectionObject.getLineType()))
									    {
											for(String tag : new String[]{ "unitPrice","itemDiscount","itemTax",  "itemAmount"}){
											  commonUtil.resetAmountFieldVal(tag, pageContainer, childRowTag,isAddRow);
										    }
									    }else if("serviceList".equals(lineSectionObject.getLineType())){
									    	for(String tag : new String[]{ "unitPrice", "serviceDiscount", "serviceAmount"}){
												commonUtil.resetAmountFieldVal(tag, pageContainer, childRowTag, isAddRow);
										    }
									    }
									}
								}
							}
						}
					}
				}
			}
			
			// reset discount amount
			ViewGroup discountTypeContainer = (ViewGroup) pageContainer.findViewWithTag("discountType~container");
			if(discountTypeContainer != null){
				EditText etValue = (EditText) discountTypeContainer.findViewById(R.id.et_value);
				Spinner discountType = (Spinner) pageContainer.findViewWithTag("discountType");
				
				// A fixed discount is an amount, so it is converted into the form's currency; a
				// percentage needs no conversion. Example: label U, form currency F with rate 1.5
				// turns 20 into "30.00". US format keeps a dot decimal mark for later parsing.
				if(discountType != null && etValue != null && "Fixed".equals(discountType.getSelectedItem().toString())){
					String discountVal = etValue.getText().toString();
					if("".equals(discountVal) || ".".equals(discountVal)){
						discountVal = "0.0";
					}
					Double finalDisAmount = currencyConversion(Double.parseDouble(discountVal),currencyCode);
					etValue.setText(String.format(Locale.US, "%.2f", finalDisAmount));
				}
					
			}
		}
		
		public void discountCalculation(List<Section> sections)
    	{
    	    // Writes each row's discount from getDiscountAmount and totals them into the header
    	    // discount field, formatted with its label's scale.
    	    Double totalDiscount = 0.0;
    		List<Section> lineSection = getLineSection(sections);
			if (lineSection != null && lineSection.size() > 0)
			{
				ViewGroup amountContainer = null;
				ViewGroup discountAmountContainer = null;
				for (int i = 0; i < lineSection.size(); i++)
				{
					Section section = lineSection.get(i);
					if (section != null)
					{
						ViewGroup lineSectionContainer = (ViewGroup) section.getSectionContainer();
						if (lineSectionContainer != null)
						{
							int rowSize = lineSectionContainer.getChildCount();
							for (int j = 0; j < rowSize; j++)
							{
								View childContainer = lineSectionContainer.getChildAt(j);
								if (childContainer != null && childContainer instanceof LinearLayout)
								{
									String childRowTag = (String) childContainer.getTag();
									if (childRowTag != null)
									{
										if("serviceList".equals(section.getLineType()))
										{
											amountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceAmount~container~"+ childRowTag);
											discountAmountContainer = (ViewGroup) pageContainer.findViewWithTag("serviceDiscount~container~"+ childRowTag);
										}
										else if("itemList".equals(section.getLineType()))
										{
											amountContainer = (ViewGroup) pageContainer.findViewWithTag("itemAmount~container~"+ childRowTag);
											discountAmountContainer = (ViewGroup) pageContainer.findViewWithTag("itemDiscount~container~"+ childRowTag);
										}
									
										if(amountContainer != null && discountAmountContainer != null)
										{
											EditText amountValue = (EditText) amountContainer
													.findViewById(R.id.et_value);
											EditText discountValue = (EditText) discountAmountContainer
													.findViewById(R.id.et_value);
											if(amountValue != null)
											{
												String lineDiscountAmountVal = getDiscountAmount(amountValue.getText().toString().trim());
												String discountType = "";
												
												Spinner discountTypeSpinner = (Spinner) pageContainer.findViewWithTag("discountType");
												if(discountTypeSpinner != null){
													discountType = discountTypeSpinner.getSelectedItem().toString();
												}	
												// Example: rows 100 and 300 at 10% give 10 and 30, a
												// total of 40. With a fixed value of 25 each row
												// field shows that value and the total is 25.
												if("%".equals(discountType))
			                                    {
													totalDiscount = totalDiscount + Double.parseDouble(lineDiscountAmountVal);
			                                    }
												else if("Fixed".equals(discountType))
			                                    {
													// fixed discount is the total, not a per row value
			                                        totalDiscount = Double.parseDouble(lineDiscountAmountVal);
			                                    }
												discountValue.setText(lineDiscountAmountVal);
											}
										}
				  			    	}
								}
							}
						}
					}
			     }
				
			}
			ViewGroup discountAmountContainer = (ViewGroup) pageContainer.findViewWithTag("discountAmount~container");
			if (discountAmountContainer != null)
			{
				EditText discountAmountValue = (EditText) discountAmountContainer.findViewById(R.id.et_value);
				String scaleValue = (String) ((TextView) discountAmountContainer.findViewById(R.id.tv_label)).getTag(R.string.scale_tag);
				if (discountAmountValue != null)
				{
					discountAmountValue.setText(String.valueOf(String.format(Locale.getDefault(), "%." + scaleValue + "f", totalDiscount)));
				}
			}
		}
		
		/**
		 * @param totalPrice The total price of all items and services.
		 * @param currencyCode The currency code of the given price.
		 * @return Return the value according to the currency exchange costvalue.
		 *
		 */
        public double currencyConversion(double totalPrice,String currencyCode){
			// Converts an amount from currencyCode into the currency shown in the form's currency
			// field, passing through the user's currency with two maps read from the app's common
			// content.
			String isExchangeCostAbsent = "";
			JSONObject baseToSelectedCurrencyJSON = null;
			JSONObject selectedToBaseCurrencyJSON = null;
			defaultConstants = DefaultConstants.getDefaultConstantsInstance();
	        String userCurrencyCode = defaultConstants.getUserData().getCurrencyCode();
	        String commonContent = defaultConstants.getAppCommonContent();
	        if(commonContent != null && !"".equals(commonContent))
	        {
                try
                {
                    JSONObject commonContentJson = new JSONObject(commonContent);
                    selectedToBaseCurrencyJSON = commonContentJson.optJSONObject("selectedCurrencyToBaseCurrencyMap");
    	            baseToSelectedCurrencyJSON = commonContentJson.optJSONObject("baseCurrencyToSelectedCurrencyMap");                    
                }
                catch (JSONException e)
                {
                    Log.d("AppcommonUtil", "resetAmountFieldVal : "+ e.getLocalizedMessage());
                }
	            
	        }
			
			ViewGroup itemAmountContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
			if(itemAmountContainer != null)
			{
				TextView currencyTextView = (TextView) itemAmountContainer.findViewById(R.id.tv_value);
				isExchangeCostAbsent = currencyTextView.getText().toString();					
			}
			
			// From the user's currency to another, multiply by baseToSelected of the target; from
			// another into the user's, multiply by selectedToBase of the source; otherwise apply
			// both. Example: user currency U, form currency F, baseToSelected F = 1.5 turns 10 U
			// into 15. Both being the user's currency, or missing maps, leave the amount
			// unchanged; optDouble yields NaN for an absent code.
			if(selectedToBaseCurrencyJSON != null && baseToSelectedCurrencyJSON != null )
			{
					if(currencyCode.equals(userCurrencyCode)
							&& !isExchangeCostAbsent.equals(userCurrencyCode))
					{
						Double finalExchangeCostValue = baseToSelectedCurrencyJSON
								.optDouble(isExchangeCostAbsent);
						totalPrice = totalPrice * finalExchangeCostValue;
					}
					else if(!currencyCode.equals(userCurrencyCode)
							&& isExchangeCostAbsent.equals(userCurrencyCode))
					{
							Double finalExchangeCostValue = selectedToBaseCurrencyJSON
									.optDouble(currencyCode);
							totalPrice = totalPrice * finalExchangeCostValue;
					}
					else if(!currencyCode.equals(userCurrencyCode)
							&& !isExchangeCostAbsent.equals(userCurrencyCode))
					{
						Double finalExchangeCostValue = selectedToBaseCurrencyJSON
								.optDouble(currencyCode);
						totalPrice = totalPrice * finalExchangeCostValue;
						finalExchangeCostValue = baseToSelectedCurrencyJSON
								.optDouble(isExchangeCostAbsent);
						totalPrice = totalPrice * finalExchangeCostValue;
					}
					
			}
			return totalPrice;
		}
		public void setDiscountValue(){
			// Range-checks the discount, then recomputes discount and tax. A percentage above 100
			// or a fixed amount above the subtotal is replaced with "0"; an empty subtotal counts
			// as zero, so any positive fixed discount is then reset. Writing "0" fires the text
			// watcher again, which passes the check and stops.
			Spinner discountType = (Spinner) pageContainer.findViewWithTag("discountType");
			EditText discountValEdittext = (EditText) pageContainer.findViewWithTag("discountValue");
			if (discountType != null && discountValEdittext != null)
        	{
	            String discountTypeValue = discountType.getSelectedItem().toString();
	            String oldValue = discountValEdittext.getText().toString();
	            if("%".equals(discountTypeValue))
	            {
                	if ("".equals(oldValue) || ".".equals(oldValue))
                	{
                		oldValue = "0";
                	}
                	if (!"".equals(oldValue) &&
                			Double.parseDouble(oldValue) > 100) {
                		discountValEdittext.setText("0");
                	}
	            }
	            
	            else if("Fixed".equals(discountTypeValue)){
	            	ViewGroup subTotalContainerView = (ViewGroup) pageContainer.findViewWithTag("subTotal~container");
			        if(subTotalContainerView != null)
			        {
			            EditText subTotalVal = (EditText) subTotalContainerView.findViewById(R.id.et_value);
			            if (subTotalVal != null)
			            {
				            String subTotal = subTotalVal.getText().toString();
			                if ("".equals(subTotal))
			                {
			                    subTotal = "0";
			                }
			                
			                if ("".equals(oldValue) || ".".equals(oldValue))
			                {
			                    oldValue = "0";
			                }
			                if (!"".equals(oldValue) &&
		                			Double.parseDouble(oldValue) > Double.parseDouble(subTotal)) {
		                		discountValEdittext.setText("0");
		                	}
			            }
			        }
	            }
	            // Discount must be recomputed before tax, since the tax step reduces each row by
	            // its discount share.
	            discountCalculation(sections);
	            taxAmountCalculation(context,sections, renderHelper.getIndexObject(),actionType);
        	}
		}
		
		public void resetAmountFields(Context context,List<Section> sections, String actionType){
			// Recalculates subtotal, discount and tax in that order, each step reading the fields
			// the previous one wrote.
			subTotalCalculation(sections);
			discountCalculation(sections);
			taxAmountCalculation(context,sections, renderHelper.getIndexObject(),actionType);
		}
		
		public String lineCalculation(String value, String rateValue)
		{
		    // Multiplies quantity by rate, e.g. "3" and "12.5" give 37.5 before AppCommonUtil's
		    // string conversion; empty or "." reads as zero, and a null argument returns "0.00".
		    String finalValue = "0.00";
		    if(value != null && rateValue != null)
		    {
		        double finalAmount = 0.0;
		        value = "".equals(value) || ".".equals(value) ? "0.00" : value;
		        rateValue = ".".equals(rateValue) || "".equals(rateValue) ? "0.00" : rateValue;
		        finalAmount = (Double.parseDouble(value) * Double.parseDouble(rateValue));
		        finalValue = AppCommonUtil.convertExponentialToBigDecimalString(finalAmount);
		    }
		    return finalValue;
		}
		public void clearApproverField(){
			// Removes both the shown approver and its "refId||objectId" tag.
			ViewGroup containerApproverName = (ViewGroup) pageContainer.findViewWithTag("approverObjectRefName~container");
			if (containerApproverName != null)
			{
				EditText approverEditText = (EditText) containerApproverName.findViewById(R.id.et_value); 
				if(approverEditText != null){
					approverEditText.setText("");
					approverEditText.setTag(null);
				}
			}
		}
		
		// update the approver from the selected customer when the contact changes
		public void updateCustomerValue(Context context, String responsetype){
			// Proposes the customer shown on the form as approver, which setApproverName applies
			// only under customer-manager approval. With "clearContact" and a customer present,
			// the customer is also fetched again, reloading the address spinner.
			String customerName = "";
			String customerId = "";
			this.context = context;
			commonUtil = new AppCommonUtil(context);
			ViewGroup customerContainer = (ViewGroup) pageContainer.findViewWithTag("customerName~container");
			if(customerContainer != null){
				TextView tvValue = (TextView)customerContainer.findViewById(R.id.tv_value);
				if(tvValue != null && tvValue.getTag() != null){
					Object dropDownObject =  tvValue.getTag();
					if(dropDownObject instanceof DropDown){
						DropDown value= (DropDown) dropDownObject;
						customerId = value.getId();
						customerName = value.getName();
					}
				}
			}
			if(customerId != null && !"".equals(customerId) && "clearContact".equals(responsetype)){
				getCustomerById(customerId, "getCustomerById");
			}
			
			ViewGroup containerApproverName = (ViewGroup) pageContainer.findViewWithTag("approverObjectRefName~container");
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("customerName", customerName);
				jsonObject.put("customerId", customerId);
				jsonObject.put("objectId", String.valueOf(AppConstants.OBJECT_CUSTOMERS));
				setApproverName(containerApproverName, jsonObject, "customer");
				
			} catch (JSONException e) {
				Log.d("WorkOrderCreate", "onObjectSelect: " + e.getMessage());
			}
			
		}
		
		public boolean isServiceItemPresent(JSONObject jsonObject){
			JSONArray itemList = null;
			JSONArray serviceList = null;
			// True unless both itemList and serviceList are empty, in which case an alert asks for
			// at least one line; a null object counts as present.
			boolean isPresent = true;
			if(jsonObject != null)
			{
			    itemList = jsonObject.optJSONArray("itemList");
			    serviceList = jsonObject.optJSONArray("serviceList");
			    
				if(itemList.length() == 0 && serviceList.length() == 0 )
				{
			    	AlertDialogUtil alertDialogBuilder = new AlertDialogUtil();
					alertDialogBuilder.alertDialogBuilder(context, "Alert", "Please add atleast one service/item.", 1,
							this, "MandatoryCheck", 0, null);
					isPresent = false;
			    }
			}
			return isPresent;
		}
		public void getWorkOrderById(String id){
			// The reply arrives as "getWorkOrderById" and starts the customer address lookup for
			// edits.
			ConnectionList conList = new ConnectionList();
			conList.add(new VelvizaNameValuePair("workOrderId", id));
			conList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			commonUtil.executeHttpCall(context, "dao/v6/workorders?a=getById", conList, this, "get", "getWorkOrderById", false);
		}
		
		public void resetSaleOrder(){
			// Clears the sales order value and tag and restores the arrow icon.
			ViewGroup salesOrderNumberContainer = (ViewGroup) pageContainer.findViewWithTag("salesOrderNumber~container");
			if(salesOrderNumberContainer != null){
				ViewGroup salesOrderContainer = (ViewGroup) salesOrderNumberContainer.findViewById(R.id.rl_value_container);
				TextView tvValue = (TextView)salesOrderContainer.findViewById(R.id.tv_value);
				ImageView remove = (ImageView) salesOrderContainer.findViewById(R.id.iv_remove);
				tvValue.setTag(null);
				tvValue.setText("");
				remove.setImageResource(R.drawable.ic_action_next_item);
			}
		}
		private void setItemPriceList(String customerId)
		{
			// Collects the current form as JSON and, when it holds item lines, posts it with the
			// customer id and the form's currency, or the user's default when the currency field
			// is absent; the "customerPriceList" reply reprices the item rows.
			DataRetrieval dataRetrieval = new DataRetrieval();
			try {	
				String currencyCode = DefaultConstants.getDefaultConstantsInstance().getUserData().getCurrencyCode();
		        JSONObject jsonObj = dataRetrieval.getJsonData(pageContainer, sections,
						context, objectId, actionType,false,null,"copyRow");
		        JSONArray testJson = jsonObj.optJSONArray("itemList");
		        if(testJson != null && testJson.length() >0)
		        {
		        	ViewGroup currencyContainer = (ViewGroup) pageContainer.findViewWithTag("currencyCode~container");
					String updatedCurrencyCode  = currencyContainer != null
							? ((TextView) currencyContainer.findViewById(R.id.tv_value)).getText().toString()
							: currencyCode;
					ConnectionList conList = new ConnectionList();
					conList.add(new VelvizaNameValuePair("customerId",customerId ));
					conList.add(new VelvizaNameValuePair("workOrderData",jsonObj.toString()));
					conList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
					conList.add(new VelvizaNameValuePair("updatedCurrencyCode", updatedCurrencyCode));
					commonUtil.executeHttpCall(context, "dao/v6/workorders?a=getCustomerCategoryPriceListByCustomerId", conList, this, "post", "customerPriceList",false,true);
		        }
			}catch (JSONException e) {
				Log.d("WorkOrderCreate", "renderCreateTableAttribute" + e.getLocalizedMessage());
			} 
			
		}
		public void setItemPriceList(String customerId,String priceName,List<Section> sectionList,OnHttpResponse httpResponse,Context context,ViewGroup containerView)
		{
			
			// Reprices each row of the first item table with one request per row, sending replies
			// to the given listener, then recalculates the subtotal.
			if(sectionList != null)
			{
				List<Section> lineSection = new ArrayList<Section>();
			    int size = sectionList.size();
			    for (int i = 0; i < size; i++)
			    {
			        Section section = sectionList.get(i);
			        if (null != section)
			        {
			            String sectionType = section.getSectionType();
			            if ("table".equals(sectionType))
			            {
			                Object type = section.getLineType();
			                if (null != type && section.getId() != null)
			                {
			                    if (("itemList".equals(type)) && "item_line_section".equals(section.getId()))
			                    {
			                    	lineSection.add(section);
			                    }
			                }

			            }
			        }
			    }
			    ViewGroup currencyContainer = (ViewGroup) containerView.findViewWithTag("currencyCode~container");
				String updatedCurrencyCode  = null;
				if(currencyContainer != null){
					TextView tvValue = (TextView)currencyContainer.findViewById(R.id.tv_value);
					updatedCurrencyCode = tvValue.getText().toString();
				}
			    if (lineSection.size() > 0)
			    {
			    	Section section = lineSection.get(0);
			    	if (section != null)
					{
						ViewGroup lineSectionContainer = (ViewGroup) section.getSectionContainer();
						if (lineSectionContainer != null)
						{
							int rowSize = lineSectionContainer.getChildCount();
							for (int j = 0; j < rowSize; j++)
							{
								View childContainer = lineSectionContainer.getChildAt(j);
								if (childContainer != null && childContainer instanceof LinearLayout)
								{
									String childRowTag = (String) childContainer.getTag();
									if (childRowTag != null && "itemList".equals(section.getLineType()))
									{
										// Response types end in "~~" plus the row tag, so the
										// listener can tell rows apart; this class's own reply
										// handler matches only the exact "customerPriceList".
										setItemPriceByRow(context,childRowTag,customerId,priceName,updatedCurrencyCode,httpResponse);
									}
								}
							}
							subTotalCalculation(sectionList);
						}
			        }
			    }
			}
		}
		
		public void setItemPriceByRow(Context context,String rowTag,String customerId,String priceListId,String currencyCode,OnHttpResponse httpResponse)
		{
			// Only rows with a named item whose tag is a DropDown are priced; customer and price
			// list are sent only when non-empty, with the invoice object as globalObjectId.
			ViewGroup itemNameContainer = (ViewGroup) pageContainer.findViewWithTag("itemName~container~"+rowTag);
			if(itemNameContainer != null)
			{
				TextView onShowedValue = (TextView) itemNameContainer.findViewById(R.id.tv_value);
				if(onShowedValue != null && !"".equals(onShowedValue.getText().toString().trim()))
				{
					Object itemObject = onShowedValue.getTag();
			    	if (itemObject instanceof DropDown)
			    	{
			    		DropDown item = (DropDown) itemObject;
			    		String productId = item.getId();
			    		ConnectionList connectionList = new ConnectionList();
						connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
							if(customerId != null && !"".equals(customerId)){
								connectionList.add(new VelvizaNameValuePair("accountId", customerId));
							}
							if(priceListId != null && !"".equals(priceListId)){
								connectionList.add(new VelvizaNameValuePair("priceListId", priceListId));
							}
						connectionList.add(new VelvizaNameValuePair("productId", productId));
						connectionList.add(new VelvizaNameValuePair("updatedCurrencyCode", currencyCode));
						connectionList.add(new VelvizaNameValuePair("globalObjectId", String.valueOf(AppConstants.OBJECT_INVOICE)));
						commonUtil.executeHttpCall(context, "dao/invoiceweb?a=getCustomerCategoryPriceListByCustomerId", connectionList, httpResponse, "post", "customerPriceList~~"+rowTag,false,true);
			    	}
				}
			}
		}

		@Override
		public void onAlertResponse(int selectedValue, String className,
				View clickedView) {
			// The value -1 from the "customerValidation" dialog confirms the customer change; any
			// other answer skips updateCustomerDetails.
			if (selectedValue == -1 && "customerValidation".equals(className))
			{
				updateCustomerDetails();
			}
		}

		public void subTotalCalculation(List<Section> sections)
		{
		}

		public void totalAmountCalculation()
		{
		}

		public void workOrderLineLevelCalculation(ViewGroup containerView, String actionType, List<Section> sectionResponse)
		{
		}
}
