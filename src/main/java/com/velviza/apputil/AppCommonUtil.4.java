package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.velviza.MoveTransaction.MoveTransactionConstants;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.cases.CaseConstants;
import com.velviza.contacts.ContactConstants;
import com.velviza.customers.CustomerConstants;
import com.velviza.estimate.EstimateConstants;
import com.velviza.expensereport.ExpenseReportConstants;
import com.velviza.interfaces.OnAppClick;
import com.velviza.inventory.InventoryConstants;
import com.velviza.invoice.InvoiceConstants;
import com.velviza.leads.LeadConstants;
import com.velviza.opportunities.OpportunityConstants;
import com.velviza.orders.OrderConstants;
import com.velviza.project.ProjectConstants;
import com.velviza.purchaseorders.PurchaseOrdersConstants;
import com.velviza.receiving.ReceivingConstants;
import com.velviza.suppliers.SupplierConstants;
import com.velviza.timesheet.TimeSheetsConstants;
import com.velviza.workorder.WorkOrderConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse,OnAlertResponse,OnAppClick {

	private DefaultConstants defaultConstants;
	private Long objectId;
	private static Context context;


	/**
	 * Method to clearing the search
	 *
	 * @param parent ViewGroup
	 */
	public void clearAllSearchData(ViewGroup parent)
	{
		// Walks the form one child at a time and resets each input to its empty state; nested
		// groups are cleared by calling this method again on them.
		for (int i = 0; i < parent.getChildCount(); i++)
		{
			View view = parent.getChildAt(i);
			if (view instanceof EditText)
			{
				EditText eachEdittext = (EditText) view;
				eachEdittext.setText("");
			}
			else if(view instanceof Spinner)
			{
				Spinner spinner = (Spinner)view;
				spinner.setSelection(0);
			}
			else if(view instanceof TextView && (view.getId() == R.id.tv_value || view.getId() == R.id.tv_to_value))
			{
				((TextView) view).setText("");
				// Clears the tag along with the text, since these value fields keep their chosen
				// value in the tag.
				view.setTag(null);
			}
			else if(view instanceof ImageView&& view.getId()==R.id.iv_remove)
			{
				((ImageView) view).setImageResource(R.drawable.ic_action_next_item);
			}
			else if(view instanceof FlowLayout)
			{
				FlowLayout flowLayout=(FlowLayout)view;
				if(flowLayout.getChildCount()>0)
				{
				// Keeps the last child of the flow layout and removes all the others before it; a
				// container with a single child is left as it is.
				flowLayout.removeViews(0, flowLayout.getChildCount()-1);
				}
			}
			else
			{
				// Unchecked boxes, switches and radio groups fall through to the checks below
				if(view instanceof CheckBox)
				{
					CheckBox checkBox= (CheckBox) view;
					if(checkBox.isChecked())
					{
						checkBox.setChecked(false);
						// A box that was checked is only unchecked and nothing more is done with
						// it; an unchecked one falls through to the checks below.
						continue;
					}
				}
				if(view instanceof Switch)
				{
					Switch checkSwitch= (Switch) view;
					if(checkSwitch.isChecked())
					{
						checkSwitch.setChecked(false);
						continue;
					}
				}
				// A text view tagged "<key>~value" is a picker field; its clear icon is found
				// under the tag "<key>~remove" in the same parent. For "owner~value" it looks up
				// "owner~remove".
				if(view instanceof TextView && view.getTag()!=null && view.getTag().toString().endsWith("~value"))
				{
					((TextView) view).setText("");
					ImageView iv_remove= (ImageView) parent.findViewWithTag(view.getTag().toString().split("~")[0]+"~remove");
					if (iv_remove!=null)
					{
						iv_remove.setImageResource(R.drawable.ic_action_next_item);
					}
				}
				else
				{
					if(view instanceof RadioGroup)
					{
						RadioGroup radioGroup=(RadioGroup)view;
						// A radio group with something checked is only cleared. An unchecked group
						// goes on to be handled as a ViewGroup below.
						if(radioGroup.getCheckedRadioButtonId()!=-1)
						{
							radioGroup.clearCheck();
							continue;
						}
					}
					if(view instanceof ViewGroup && view.getTag()!=null && view.getTag().equals("tags~valueContainer"))
					{
						ViewGroup viewGroup = (ViewGroup)view;
						// Same rule as a flow layout: every child but the last is removed, so the
						// last entry stays in place. An empty group would pass a count of -1 here.
						viewGroup.removeViews(0,viewGroup.getChildCount()-1);
					}
					else if (view instanceof ViewGroup)
					{
						ViewGroup eachViewGroup = (ViewGroup) view;
						clearAllSearchData(eachViewGroup);
					}
				}
			}
		}
	}

	/**
	 * Method to retrieve reminder data
	 *
	 * @param rem_me_ll_container View
	 * @throws JSONException exception
	 */
	public JSONArray retrieveReminderData(LinearLayout rem_me_ll_container) throws JSONException {

		JSONArray reminderJSONArray = new JSONArray();
		JSONObject dataObject = null;

		for (int i = 0; rem_me_ll_container != null && i < rem_me_ll_container.getChildCount(); i++) {
			View rootView = rem_me_ll_container.getChildAt(i);
			Spinner spinner = (Spinner) rootView.findViewById(R.id.sp_timePeriod);
			EditText rem_me_timeEt = (EditText) rootView.findViewById(R.id.et_time);
			String reminderTime="";
			if (rem_me_timeEt != null) {
				reminderTime = rem_me_timeEt.getText().toString().trim();
			}
			// A blank entry or a lone "." adds no reminder. Any other input is sent as typed once
			// leading zeros are stripped.
			if (!"".equals(reminderTime) && !".".equals(reminderTime)) {
				// Strips leading zeros but keeps one digit, so "007" becomes "7" and "000" becomes
				// "0". The lookahead stops the match at the end of the string so "0" stays "0".
				reminderTime = reminderTime.replaceFirst("^0+(?!$)", "");
				dataObject = new JSONObject();
				dataObject.put("reminderType", "Pop-up");
				dataObject.put("duration", reminderTime);
				// Expects every row to hold a time-period spinner with a selection; a row with the
				// time field but without the spinner throws here. The unit is sent in upper case,
				// for example "MINUTES".
				dataObject.put("durationType", spinner.getSelectedItem().toString().toUpperCase(Locale.getDefault()));
				reminderJSONArray.put(dataObject);
			}
		}
		return reminderJSONArray;
	}

	/**
	 * Method for converting html to text
	 * 
	 * @param htmlText String
	 * @return String
	 */
	public static String convertHtmlToText(String htmlText) {
		// Turns HTML into its visible text with Jsoup: tags are removed and whitespace is
		// collapsed.
		return Jsoup.parse(htmlText).text();
	}

	/**
	 * Method to retrieveRemovedTags
	 * 
	 * @param tagValueMap Map
	 * @throws NumberFormatException exception
	 * @throws JSONException exception
	 * @return JSONArray
	 */
	public JSONArray retrieveRemovedTags(Map<String, DropDown> tagValueMap)
			throws NumberFormatException, JSONException {
		JSONArray labels = new JSONArray();
		JSONObject labelData;
		if (tagValueMap != null) {
			for (Map.Entry<String, DropDown> entry : tagValueMap
					.entrySet()) {
				DropDown tagValue = entry.getValue();
				String tagId = tagValue.getId();
				String tagName = tagValue.getName();
				String objectLabelId = tagValue.getTypeCode();
				labelData = new JSONObject();
				labelData.put("id", tagId);
				// The tag id has to be an integer string, or this throws NumberFormatException. It
				// is sent both as the string "id" and as the number "labelId".
				labelData.put("labelId", Integer.parseInt(tagId));
				labelData.put("labelName", tagName);
				if (objectLabelId != null && !objectLabelId.isEmpty()) {
					labelData.put("objectLabelId", objectLabelId);
				}
				labels.put(labelData);
			}

		}
		return labels;
	}

	/**
	 * Method to retrieveAddedTags
	 * 
	 * @param parent ViewGroup
	 * @throws JSONException exception
	 * @return JSONArray
	 */
	public JSONArray retrieveAddedTags(ViewGroup parent) throws JSONException {
		JSONArray labels = new JSONArray();
		JSONObject labelData;
		if (parent != null) {
			// The last child of the tag container is skipped, so it is never read as a tag; only
			// the children before it are turned into labels.
			for (int i = 0; i < parent.getChildCount() - 1; i++) {
				View view = parent.getChildAt(i);
				View content = view
						.findViewById(android.support.v4.R.id.text);
				// Each tag child has to contain a view with the support text id, or this line
				// throws. Its tag holds the DropDown that describes the label.
				DropDown dropdown = (DropDown) content.getTag();

				// Only labels with no object type code count as added here; labels that have a
				// type code are left out.
				if (dropdown != null
						&& ("".equals(dropdown.getTypeCode()) || dropdown
						.getTypeCode() == null)) {
					String tagId = dropdown.getId();
					String displayName = dropdown.getName();
					labelData = new JSONObject();
					labelData.put("id", tagId);
					labelData.put("labelId", Integer.parseInt(tagId));
					labelData.put("labelName", displayName);
					// JSONObject.put with a null value removes the key, so "objectLabelId" never
					// appears in these objects.
					labelData.put("objectLabelId", null);
					labels.put(labelData);
				}
			}
		}
		return labels;
	}

	/**
	 * Method to retrieveTagData
	 * 
	 * @param jsonObject JSONObject
	 * @param parent ViewGroup
	 * @param objectId Long
	 * @throws JSONException exception
	 * @return JSONObject
	 */
	public JSONObject retrieveTagData(JSONObject jsonObject, ViewGroup parent,
									  Long objectId) throws JSONException {
		// Saves the object id in the instance so the label rules for each object type can use it
		// in the boolean overload.
		this.objectId = objectId;
		return retrieveTagData(jsonObject, parent, false);
	}

	/**
	 * Method to add a reminder row to the container and fill it from the given reminder
	 *
	 * @param llRemindMeContainer LinearLayout
	 * @param reminderObject JSONObject
	 * @throws JSONException exception
	 */
	public void renderReminderView(final LinearLayout llRemindMeContainer, JSONObject reminderObject) throws JSONException
	{
		// Uses the static context, so it has to be set before this method runs.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout llRemindMe = (LinearLayout) inflater.inflate(R.layout.activities_create_remindme, llRemindMeContainer, false);
		llRemindMeContainer.addView(llRemindMe);
		Spinner spinner = (Spinner) llRemindMe.findViewById(R.id.sp_timePeriod);
		final EditText et_time = (EditText) llRemindMe.findViewById(R.id.et_time);
		final ImageView iv_remove = (ImageView) llRemindMe.findViewById(R.id.iv_addorDelete);
		et_time.setText(R.string.default_remainder_value);
		et_time.setSelection(et_time.getText().length());
		List<String> list = new ArrayList<>();
		list.add("Minutes");
		list.add("Hours");
		list.add("Days");
		list.add("Weeks");


		spinner.setAdapter(new FillCustomDropDown(context,
				android.R.layout.simple_spinner_item, list));
		iv_remove.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The loop body removes the same row and clears the same field each time, so one
				// pass is enough; later passes do not change the result.
				for (int i = 0; i < llRemindMe.getChildCount(); i++) {
					llRemindMeContainer.removeView(llRemindMe);
					et_time.setText("");
				}
			}
		});


		String duration="";
		String durationType= "";
		if(reminderObject!=null){
			if(reminderObject.has("duration")) {
				duration = reminderObject.getString("duration");
			}else{
				// With no duration in the reminder the row shows 10. An empty or blank duration
				// shows 0.
				duration="10";
			}

			if(reminderObject.has("durationType")) {
				durationType = reminderObject.getString("durationType");
			}

			if("".equals(duration.trim())){
				duration="0";
			} else if(Double.compare(Double.parseDouble(duration),Math.floor(Double.parseDouble(duration))) == 0){
				duration=""+(int)Double.parseDouble(duration);
			}

			et_time.setText(duration);
			et_time.setSelection(et_time.getText().length());
			// The unit is matched against the spinner items without regard to case, so a stored
			// "HOURS" selects "Hours". With no match the spinner keeps its first item.
			for(int i=0; i<spinner.getCount();i++){
				if(durationType.equalsIgnoreCase((String) spinner.getItemAtPosition(i))){
					spinner.setSelection(i);
					break;
				}
			}
		}
	}

	/**
	 * Method to retrieveTagData
	 * 
	 * @param jsonObject JSONObject
	 * @param parent ViewGroup
	 * @param includeLastNode boolean, true to include the last child of the parent as well
	 * @throws JSONException exception
	 * @return JSONObject
	 */
	public JSONObject retrieveTagData(JSONObject jsonObject, ViewGroup parent,
									  boolean includeLastNode) throws JSONException {
		JSONObject returnObject = jsonObject;
		if (parent != null) {
			// By default the last child of the container is left out, the same as in
			// retrieveAddedTags; includeLastNode set to true reads every child instead.
			int childCount = parent.getChildCount()- 1;
			if(includeLastNode)
			{
				childCount=parent.getChildCount();
			}
			JSONArray labels = new JSONArray();
			JSONObject labelData;
			for (int i = 0; i < childCount; i++) {
				View view = parent.getChildAt(i);
				View content = view
						.findViewById(android.support.v4.R.id.text);
				DropDown dropdown = (DropDown) content.getTag();
				if (dropdown != null) {

					labelData = new JSONObject();

					String tagId = dropdown.getId();
					labelData.put("id", tagId);
					labelData.put("labelId", Integer.parseInt(tagId));
					labelData.put("labelName", dropdown.getName());
					if (!"".equals(dropdown.getTypeCode())
							&& dropdown.getTypeCode() != null) {
						labelData.put("objectLabelId",
								dropdown.getTypeCode());
					} else {
						// Putting null here removes the key, so labels with no type code are sent
						// without "objectLabelId".
						labelData.put("objectLabelId", null);
					}
					// objectId is the field set by the Long overload; calls made straight to this
					// overload use whatever value it was last set to.
					if(Objects.equals(objectId, AppConstants.OBJECT_INVOICE)){
						JSONArray labels1= new JSONArray();
						labelData.put("objectId", objectId);
						labelData.put("isChecked", true);
						labelData.put("labels", labels1);
					}
					// Work orders and estimates send the dependent id as the label's objectId, and
					// only when it is not empty.
					if(Objects.equals(objectId, AppConstants.OBJECT_WORKODERS) || Objects.equals(objectId, AppConstants.OBJECT_ESTIMATES)){
						String dependentId = dropdown.getDependentId();
						if (dependentId != null && !"".equals(dependentId)) {
							labelData.put("objectId", dependentId);
						}
					}
					labels.put(labelData);
				}
			}
			returnObject.put("labels", labels);
		}
		return returnObject;
	}

	void setUserData(String moduleRole, String rolePermission)
			throws JSONException {
		// Fills the shared constants holder on first use, before any access flags are written to
		// it.
		if (defaultConstants == null)
			defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		if (moduleRole != null) {
			JSONObject jsonObject = new JSONObject(moduleRole);
			// The module-role JSON is read for its key names only; a key being there grants that
			// privilege and its value is ignored.
			JSONArray jsonArray = jsonObject.names();
			if (jsonArray != null) {
				List<String> list = new ArrayList<>();
				for (int i = 0; i < jsonArray.length(); i++) {
					list.add(jsonArray.getString(i));
				}
				Map<Long, String> checkAccessMap = new HashMap<>();
				// For each module, the access key adds that object to the access map, and the
				// manage key is only looked at once access is granted. Flags are only ever set to
				// true here, never cleared.
				if (list.contains("CRM_ACCESS_ACCOUNTS")) {
					checkAccessMap.put(AppConstants.OBJECT_CUSTOMERS, "Y");
					CustomerConstants customerConstants = CustomerConstants
							.getCustomerConstantsInstance();
					customerConstants.setHasAccessPrivilege(true);
					if (list.contains("CRM_MANAGE_ACCOUNTS"))
						customerConstants.setHasManagePrivilege(true);
				}
				if (list.contains("CRM_ACCESS_CONTACTS")) {
					checkAccessMap.put(AppConstants.OBJECT_CONTACTS, "Y");
					ContactConstants contactConstants = ContactConstants
							.getContactConstantsInstance();
					contactConstants.setHasAccessPrivilege(true);
					if (list.contains("CRM_MANAGE_CONTACTS"))
						contactConstants.setHasManagePrivilege(true);
				}
				if (list.contains("CRM_ACCESS_LEADS")) {
					checkAccessMap.put(AppConstants.OBJECT_LEADS, "Y");
					LeadConstants leadConstants = LeadConstants
							.getLeadConstantsInstance();
					leadConstants.setHasAccessPrivilege(true);
					if (list.contains("CRM_MANAGE_LEADS"))
						leadConstants.setHasManagePrivilege(true);
				}
				if (list.contains("CRM_ACCESS_OPPORTUNITIES")) {
					checkAccessMap.put(AppConstants.OBJECT_OPPORTUNITIES, "Y");
					OpportunityConstants opportunityConstants = OpportunityConstants
							.getOpportunityConstantsInstance();
					if (list.contains("CRM_MANAGE_OPPORTUNITIES"))
						opportunityConstants.setHasManagePrivilege(true);
				}
				if (list.contains("CSM_ACCESS_CASES")) {
					checkAccessMap.put(AppConstants.OBJECT_CASES, "Y");
					CaseConstants caseConstants = CaseConstants
							.getInstance(AppConstants.OBJECT_CASES);
					if (list.contains("CSM_MANAGE_CASES"))
						caseConstants.setHasManagePrivilege(true);
				}
				if (list.contains("ACCESS_EXPENSE_REPORTS")) {
					checkAccessMap.put(AppConstants.OBJECT_EXPENSE_REPORT, "Y");
					ExpenseReportConstants expenseReportConstants = ExpenseReportConstants
							.getExpenseReportConstantsInstance();
					if (list.contains("MANAGE_EXPENSE_REPORTS"))
						expenseReportConstants.setHasManagePrivilege(true);
				}
				if (list.contains("INVOICE_ACCESS_INVOICES")) {
					checkAccessMap.put(AppConstants.OBJECT_INVOICE, "Y");
					InvoiceConstants invoiceConstants = InvoiceConstants
							.getInvoiceConstantsInstance();
					if (list.contains("INVOICE_MANAGE_INVOICES"))
						invoiceConstants.setHasManagePrivilege(true);
				}
				if (list.contains("FIN_VIEW_ESTIMATES")) {
					checkAccessMap.put(AppConstants.OBJECT_ESTIMATES, "Y");
					EstimateConstants estimateConstants = EstimateConstants
							.getEstimateConstantsInstance();
					if (list.contains("FIN_MANAGE_ESTIMATES"))
						estimateConstants.setHasManagePrivilege(true);
				}
				if (list.contains("FIN_VIEW_WORKORDERS")) {
					checkAccessMap.put(AppConstants.OBJECT_WORKODERS, "Y");
					WorkOrderConstants workOrderConstants = WorkOrderConstants
							.getWorkOrderConstantsInstance();
					if (list.contains("FIN_MANAGE_WORKORDERS"))
						workOrderConstants.setHasManagePrivilege(true);
				}
				if (list.contains("PRJ_ACCESS_TIMESHEETS")) {
					checkAccessMap.put(AppConstants.OBJECT_TIMESHEETS, "Y");
					TimeSheetsConstants timeSheetConstants = TimeSheetsConstants
							.getTimeSheetConstantsInstance();
					if (list.contains("PRJ_MANAGE_TIMESHEETS"))
						timeSheetConstants.setHasManagePrivilege(true);
				}
				if (list.contains("CRM_ACCESS_ORDERS")) {
					checkAccessMap.put(AppConstants.OBJECT_ORDERS, "Y");
					OrderConstants orderConstants= OrderConstants
							.getOrdersConstantsInstance();
					if (list.contains("CRM_MANAGE_ORDERS"))
						orderConstants.setHasManagePrivilege(true);
				}

				if (list.contains("PRJ_ACCESS_PROJECT_MANAGEMENT")) {
					checkAccessMap.put(AppConstants.OBJECT_PROJECTS, "Y");
					ProjectConstants projectConstants = ProjectConstants.getProjectConstantsInstance();
					if (list.contains("PRJ_MANAGE_PROJECTS"))
						projectConstants.setHasManagePrivilege(true);
				}

				if (list.contains("PUR_ACCESS_SUPPLIERS")) {
					checkAccessMap.put(AppConstants.OBJECT_SUPPLIER, "Y");
					SupplierConstants supplierConstants = SupplierConstants.getSupplierConstants();
					if (list.contains("PUR_MANAGE_SUPPLIERS"))
						supplierConstants.setHasManagePrivilege(true);
				}

				if (list.contains("SCM_ACCESS_INVENTORY")) {
					checkAccessMap.put(AppConstants.OBJECT_INVENTORY_MANAGEMENT, "Y");
					InventoryConstants inventoryConstants = InventoryConstants.getInventoryConstants();
					if (list.contains("SCM_MANAGE_INVENTORY"))
						inventoryConstants.setHasManagePrivilege(true);
				}

				// Move transactions share the inventory access key, but their manage flag comes
				// from CFG_INVENTORY and not from SCM_MANAGE_INVENTORY.
				if (list.contains("SCM_ACCESS_INVENTORY")) {
					checkAccessMap.put(AppConstants.OBJECT_MOVE_TRANSACTION, "Y");
					MoveTransactionConstants moveTransactionConstants = MoveTransactionConstants.getMoveTransactionConstants();
					if (list.contains("CFG_INVENTORY"))
						moveTransactionConstants.setHasManagePrivilege(true);
				}

				if (list.contains("PUR_ACCESS_PURCHASEORDERS")) {
					checkAccessMap.put(AppConstants.OBJECT_PURCHASE_ORDERS, "Y");
					PurchaseOrdersConstants purchaseOrdersConstants = PurchaseOrdersConstants.getPurchaseOrdersConstants();
					if (list.contains("PUR_MANAGE_PURCHASEORDERS"))
						purchaseOrdersConstants.setHasManagePrivilege(true);
				}
				if (list.contains("SCM_ACCESS_RECEIPTS")) {
					checkAccessMap.put(AppConstants.OBJECT_RECEIVING, "Y");
					ReceivingConstants receivingConstants = ReceivingConstants.getReceivingConstants();
					if (list.contains("SCM_MANAGE_RECEIPTS"))
						receivingConstants.setHasManagePrivilege(true);
				}

				// The access map is replaced as a whole, so any object left out of this call loses
				// its access entry.
				defaultConstants.setCheckAccessForObject(checkAccessMap);

			} 
		}
			// The role array is read even when moduleRole is null; defaultConstants is set above,
			// so it is there in either case.
			if (rolePermission != null) {
				JSONArray userRoles = new JSONArray(rolePermission);
				List<String> rolesList = new ArrayList<>();
				for (int i = 0; i < userRoles.length(); i++) {
					// optString turns a null or missing entry into an empty string, so the list
					// has one entry for each array item.
					rolesList.add(userRoles.optString(i));
				}
				defaultConstants.getUserData().setUserRoles(rolesList);
			}
	}

	public void setSocialBaseUrl(ViewGroup view){
		final EditText et_faceBook = (EditText)view.findViewWithTag("faceBookURL");
		final EditText et_linkedIn = (EditText)view.findViewWithTag("linkedInURL");
		final EditText et_twitter = (EditText)view.findViewWithTag("twitterURL");

		if(et_faceBook != null) {
			// When the field already has focus and is empty, the base URL is filled in at once,
			// because no focus change will fire to do it.
			if (et_faceBook.isFocused() && "".equals(et_faceBook.getText().toString().trim())) {
				et_faceBook.setText(R.string.facebook_url);
				et_faceBook.setSelection(et_faceBook.getText().length());
			}

			et_faceBook.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					if (hasFocus && "".equals(et_faceBook.getText().toString().trim())) {
						et_faceBook.setText(R.string.facebook_url);
					}
					// Sets the text back to itself when focus leaves a field that is not empty; a
					// field holding only blanks is left alone.
					if (!hasFocus && !"".equals(et_faceBook.getText().toString().trim())) {
						et_faceBook.setText(et_faceBook.getText().toString());
					}
					// The cursor is moved to the end after each focus change, so typing carries on
					// after the base URL.
					et_faceBook.setSelection(et_faceBook.getText().length());
				}
			});
		}

		if(et_linkedIn != null) {
			if (et_linkedIn.isFocused() && "".equals(et_linkedIn.getText().toString().trim())) {
				et_linkedIn.setText(R.string.linkedin_url);
				et_linkedIn.setSelection(et_linkedIn.getText().length());
			}

			et_linkedIn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					if (hasFocus && "".equals(et_linkedIn.getText().toString().trim())) {
						et_linkedIn.setText(R.string.linkedin_url);
					}
					// LinkedIn and Twitter set the text back on every focus loss, even when it is
					// empty, which is not the same as the Facebook field.
					if (!hasFocus) {
						et_linkedIn.setText(et_linkedIn.getText().toString());
					}
					et_linkedIn.setSelection(et_linkedIn.getText().length());
				}
			});
		}

		if(et_twitter != null) {
			if (et_twitter.isFocused() && "".equals(et_twitter.getText().toString().trim())) {
				et_twitter.setText(R.string.twitter_url);
				et_twitter.setSelection(et_twitter.getText().length());
			}

			et_twitter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus && "".equals(et_twitter.getText().toString().trim())) {
						et_twitter.setText(R.string.twitter_url);
					}
					if (!hasFocus) {
						et_twitter.setText(et_twitter.getText().toString());
					}
					et_twitter.setSelection(et_twitter.getText().length());

				}
			});
		}


	}
}
