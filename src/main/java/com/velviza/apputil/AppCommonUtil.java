package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.cases.CaseConstants;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.LayoutGeneration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context is kept in a static field so it outlives this instance; each constructor call with a
 * non-null context replaces it for every instance.
 */
@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse,
		OnAlertResponse, OnAppClick {
	private static Context context;
	public LayoutGeneration layoutGeneration;
	private MessageLogger logger;
	private String selectedObjectId;
	private String previousPlanCode;
	private Long selectedAppId, objectId;
	private Dialog dialog = null;
	private ConnectionList params;
	private String url;
	private String addExpenseTag;
	// object id to app name
	public HashMap<String, String> objectIdToAppNameMap = new HashMap<>();
	public HashMap<String, Integer> appNameToIcon = new HashMap<>();
	public  List<Long> implementedObjects;
	public Map<String,String> appNameToObjectIdMap;
	private String selectedObjectRefId;
	private DefaultConstants defaultConstants;
	private OnAppClick onAppClickCallBack;
	public HashMap<String, String> appCodeToObjectId = new HashMap<>();
	public static LinkedHashMap<String, List<JSONObject>> byAppsList = new LinkedHashMap<>();

	/**
	 * Keys are object ids as strings and values are app names; a later put with the same id
	 * replaces the earlier name, so the last entry for an id wins.
	 */
	private void allAppsList() {
		objectIdToAppNameMap.put("2", "contacts");
		objectIdToAppNameMap.put("3", "customers");
		objectIdToAppNameMap.put("4", "leads");
		objectIdToAppNameMap.put("7", "notes");
		objectIdToAppNameMap.put("8", "employee");
		objectIdToAppNameMap.put("11", "opportunities");
		objectIdToAppNameMap.put("12", "orders");
		objectIdToAppNameMap.put("13", "items");
		objectIdToAppNameMap.put("14", "investor leads");
		objectIdToAppNameMap.put("16", "expensereports");
		objectIdToAppNameMap.put("17", "pricing");
		objectIdToAppNameMap.put("19", "targets");
		objectIdToAppNameMap.put("21", "promotions");
		objectIdToAppNameMap.put("27", "ideas");
		objectIdToAppNameMap.put("28", "patents");
		objectIdToAppNameMap.put("33", "invoices");
		objectIdToAppNameMap.put("34", "salesreceipts");
		objectIdToAppNameMap.put("37", "suppliers");
		objectIdToAppNameMap.put("43", "receivables");
		objectIdToAppNameMap.put("46", "campaigns");
		objectIdToAppNameMap.put("49", "departments");
		objectIdToAppNameMap.put("57", "workorders");
		objectIdToAppNameMap.put("30", "task");
		objectIdToAppNameMap.put("412", "events");
		objectIdToAppNameMap.put("414", "followups");
		objectIdToAppNameMap.put("413", "callLogs");
		objectIdToAppNameMap.put("59", "cases");
		objectIdToAppNameMap.put("70", "ledger");
		objectIdToAppNameMap.put("76", "holidays");
		objectIdToAppNameMap.put("84", "requirements");
		objectIdToAppNameMap.put("85", "documents");
		objectIdToAppNameMap.put("88", "projects");
		objectIdToAppNameMap.put("91", "teams");
		objectIdToAppNameMap.put("121", "timesheets");
		objectIdToAppNameMap.put("134", "recruitment");
		objectIdToAppNameMap.put("135", "candidates");
		objectIdToAppNameMap.put("139", "distributors");
		objectIdToAppNameMap.put("141", "loyaltymanagement");
		objectIdToAppNameMap.put("149", "milestone");
		objectIdToAppNameMap.put("155", "fundraising");
		// "155" was just mapped to "fundraising"; this put replaces it, so 155 resolves to
		// "estimates" and fundraising has no entry under 155.
		objectIdToAppNameMap.put("155", "estimates");
		objectIdToAppNameMap.put("157", "credit notes");
		objectIdToAppNameMap.put("160", "properties");
		objectIdToAppNameMap.put("162", "purchase orders");
		objectIdToAppNameMap.put("163", "supplierinvoices");
		objectIdToAppNameMap.put("164", "payables");
		objectIdToAppNameMap.put("168", "answers");
		objectIdToAppNameMap.put("169", "licensetracker");
		// Same key as the previous line, so only "license tracker" (with the space) survives for
		// 169.
		objectIdToAppNameMap.put("169", "license tracker");
		objectIdToAppNameMap.put("171", "receiving");
		objectIdToAppNameMap.put("172", "shipping");
		objectIdToAppNameMap.put("173", "movetransactions");
		objectIdToAppNameMap.put("368", "inventorymanagement");
		objectIdToAppNameMap.put("174", "kit orders");
		objectIdToAppNameMap.put("175", "kittingworkorders");
		objectIdToAppNameMap.put("176", "insurancetracker");
		// Replaces "insurancetracker" for key 176; lookups by 176 return "insurance tracker".
		objectIdToAppNameMap.put("176", "insurance tracker");
		objectIdToAppNameMap.put("200", "testimonials");
	}

	/**
	 * below code is implemented for app object code and object id.
	 */

	public void getAppCodeList() {
		appCodeToObjectId.put("contacts","2");
		appCodeToObjectId.put("customers","3");
		appCodeToObjectId.put("leads","4");
		appCodeToObjectId.put("employees","8");
		appCodeToObjectId.put("opportunities","11");
		appCodeToObjectId.put("orders","12");
		appCodeToObjectId.put("items","13");
		appCodeToObjectId.put("invoices","33");
		appCodeToObjectId.put("salesreceipts","34");
		appCodeToObjectId.put("suppliers","37");
		appCodeToObjectId.put("receivables","43");
		appCodeToObjectId.put("campaigns","46");
		appCodeToObjectId.put("departments","49");
		appCodeToObjectId.put("targets","56");
		appCodeToObjectId.put("work_orders", "57");
		appCodeToObjectId.put("cases", "59");
		appCodeToObjectId.put("projects", "88");
		appCodeToObjectId.put("teams", "91");
		appCodeToObjectId.put("timesheets", "121");
		// Both timesheet codes share object id 121; a reverse lookup from 121 cannot tell them
		// apart.
		appCodeToObjectId.put("ntimesheets", "121");
		appCodeToObjectId.put("distributors", "139");
		appCodeToObjectId.put("estimates", "155");
		appCodeToObjectId.put("supplierinvoices", "163");
		appCodeToObjectId.put("payables", "164");
		appCodeToObjectId.put("licensetracker", "169");
		// Maps kittingworkorders to 174, while appNameToObjectIdMap maps it to 175 and lists 174
		// as "kitorders"; the maps are not interchangeable.
		appCodeToObjectId.put("kittingworkorders", "174");
		appCodeToObjectId.put("insurancetracker", "176");
		appCodeToObjectId.put("answers", "168");
		appCodeToObjectId.put("requirements", "84");
		appCodeToObjectId.put("purchase_orders", "162");
		appCodeToObjectId.put("candidates", "135");
		appCodeToObjectId.put("ledger", "70");
		appCodeToObjectId.put("ideas", "27");
		appCodeToObjectId.put("patents", "28");
		appCodeToObjectId.put("surveys","138");
		appCodeToObjectId.put("loyaltymanagement", "141");
		appCodeToObjectId.put("promotions", "21");
		appCodeToObjectId.put("pricing", "17");
		appCodeToObjectId.put("receiving", "171");
		// Shares 171 with "receiving", so both app codes resolve to the same object id.
		appCodeToObjectId.put("receivable_management", "171");
		// Unlike appNameToObjectIdMap, which maps fundraising to 14 as well, objectIdToAppNameMap
		// maps 14 to "investor leads".
		appCodeToObjectId.put("fundraising", "14");
		appCodeToObjectId.put("shipping", "172");
		appCodeToObjectId.put("movetransactions", "173");
		appCodeToObjectId.put("recruitments","134");
		appCodeToObjectId.put("properties","160");
		// Overwrites the "34" put earlier for "salesreceipts", so this map resolves salesreceipts
		// to 167 while the other two maps keep 34.
		appCodeToObjectId.put("salesreceipts","167");
		appCodeToObjectId.put("creditnotes","157");
		appCodeToObjectId.put("territories","238");
		appCodeToObjectId.put("sales_planning","240");
		appCodeToObjectId.put("contracts","268");
		appCodeToObjectId.put("crn","230");
		appCodeToObjectId.put("holidays","76");
		appCodeToObjectId.put("directcampaigns","364");
		appCodeToObjectId.put("userstories","422");
		appCodeToObjectId.put("tests","429");
		appCodeToObjectId.put("testcycles","431");
		appCodeToObjectId.put("testimonials","200");
		appCodeToObjectId.put("fundinground","5");
		appCodeToObjectId.put("inventorymanagement","368");
	}
	/**
	 * below code is implemented for apps and object id.
	 */
	public void getAppList() {
		// A new map is built on each call, so callers holding the previous reference keep the old
		// instance and any entries added to it are lost.
		appNameToObjectIdMap = new HashMap<>();
		appNameToObjectIdMap.put("contacts", "2");
		appNameToObjectIdMap.put("customers", "3");
		appNameToObjectIdMap.put("leads", "4");
		appNameToObjectIdMap.put("employees", "8");
		appNameToObjectIdMap.put("opportunities", "11");
		appNameToObjectIdMap.put("orders", "12");
		appNameToObjectIdMap.put("items", "13");
		appNameToObjectIdMap.put("fundraising", "14");
		appNameToObjectIdMap.put("expensereports", "16");
		appNameToObjectIdMap.put("pricing", "17");
		appNameToObjectIdMap.put("targets", "19");
		appNameToObjectIdMap.put("promotions", "21");
		appNameToObjectIdMap.put("ideas", "27");
		appNameToObjectIdMap.put("patents", "28");
		appNameToObjectIdMap.put("invoices", "33");
		appNameToObjectIdMap.put("invoice", "33");
		appNameToObjectIdMap.put("salesreceipts", "34");
		appNameToObjectIdMap.put("suppliers", "37");
		appNameToObjectIdMap.put("receivables", "43");
		appNameToObjectIdMap.put("campaigns", "46");
		appNameToObjectIdMap.put("departments", "49");
		appNameToObjectIdMap.put("workorders", "57");
		appNameToObjectIdMap.put("task", "30");
		appNameToObjectIdMap.put("cases", "59");
		appNameToObjectIdMap.put("ledger", "70");
		appNameToObjectIdMap.put("holidays", "76");
		appNameToObjectIdMap.put("requirements", "84");
		appNameToObjectIdMap.put("documents", "85");
		appNameToObjectIdMap.put("projects", "88");
		appNameToObjectIdMap.put("teams", "91");
		appNameToObjectIdMap.put("timesheets", "121");
		appNameToObjectIdMap.put("recruitment", "134");
		appNameToObjectIdMap.put("candidates", "135");
		appNameToObjectIdMap.put("distributors", "139");
		appNameToObjectIdMap.put("loyaltymanagement", "141");
		appNameToObjectIdMap.put("milestone", "149");
		appNameToObjectIdMap.put("estimates", "155");
		appNameToObjectIdMap.put("credit notes", "157");
		appNameToObjectIdMap.put("properties", "160");
		appNameToObjectIdMap.put("purchaseorders", "162");
		appNameToObjectIdMap.put("supplierinvoices", "163");
		appNameToObjectIdMap.put("payables", "164");
		// Answers is 156 here but 168 in the other two maps; which id is used depends on the map a
		// caller reads.
		appNameToObjectIdMap.put("answers", "156");
		appNameToObjectIdMap.put("licensetracker", "169");
		appNameToObjectIdMap.put("receiving", "171");
		appNameToObjectIdMap.put("shipping", "172");
		appNameToObjectIdMap.put("movetransactions", "173");
		appNameToObjectIdMap.put("inventorymanagement", "368");
		appNameToObjectIdMap.put("kitorders", "174");
		appNameToObjectIdMap.put("kittingworkorders", "175");
		appNameToObjectIdMap.put("insurancetracker", "176");
		appNameToObjectIdMap.put("testimonials", "200");
	}


	private boolean isFromOtherApp = false;

	public AppCommonUtil(Context context) {
		// A null context leaves the previously stored static context in place instead of clearing
		// it.
		if (context != null)
			AppCommonUtil.context = context;

		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		logger = MessageLogger.getLoggerInstance();
		allAppsList();
		allAppsIcon();
		getAppCodeList();
		implementedObjects = new ArrayList<>();
		// Both comparisons are between string literals, so this branch is always taken and only
		// the four CRM objects are added; the inner "All" block and the Invoice block below never
		// run.
		if ("CRM".equals("CRM")
				|| "All".equals("CRM")){
			implementedObjects.add(AppConstants.OBJECT_CUSTOMERS);
			implementedObjects.add(AppConstants.OBJECT_CONTACTS);
			implementedObjects.add(AppConstants.OBJECT_OPPORTUNITIES);
			implementedObjects.add(AppConstants.OBJECT_LEADS);
			if ("All".equals("CRM")) {
				implementedObjects.add(AppConstants.OBJECT_EXPENSE_REPORT);
				implementedObjects.add(AppConstants.OBJECT_CASES);
				implementedObjects.add(AppConstants.OBJECT_ESTIMATES);
				implementedObjects.add(AppConstants.OBJECT_WORKODERS);
				implementedObjects.add(AppConstants.OBJECT_TIMESHEETS);
				implementedObjects.add(AppConstants.OBJECT_ORDERS);
				implementedObjects.add(AppConstants.OBJECT_PROJECTS);
				implementedObjects.add(AppConstants.OBJECT_SUPPLIER);
				implementedObjects.add(AppConstants.OBJECT_INVENTORY_MANAGEMENT);
				implementedObjects.add(AppConstants.OBJECT_MOVE_TRANSACTION);
				implementedObjects.add(AppConstants.OBJECT_PURCHASE_ORDERS);
				implementedObjects.add(AppConstants.OBJECT_RECEIVING);
			}
		}
		if ("Invoice".equals("CRM")
				|| "All".equals("CRM")) {
			implementedObjects.add(AppConstants.OBJECT_INVOICE);
		}

	}

	/**
	 * Marks the entry whose id equals typeCode as selected and disables the remove icon so the
	 * default cannot be cleared. If several entries match, the last one wins. typeCode must not be
	 * null.
	 */
	public void setDefaultDataForSelectFields(String typeCode,
			List<DropDown> dropDownList, TextView tvValue, ImageView ivRemove) {
		if (dropDownList != null && dropDownList.size() > 0) {
			for (int i = 0; i < dropDownList.size(); i++) {
				DropDown dropDown = dropDownList.get(i);
				if (dropDown != null && typeCode.equals(dropDown.getId())) {
					tvValue.setTag(dropDown);
					tvValue.setText(dropDown.getName());
					ivRemove.setClickable(false);
					ivRemove.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Stores the list as a tag on the value container so later selection code reads the filtered
	 * options; passing null clears them.
	 */
	public static void updateSelectListValues(ViewGroup parentViewGroup,
			List<DropDown> dropDownList) {
		ViewGroup viewGroup = (ViewGroup) parentViewGroup
				.findViewById(R.id.rl_value_container);
		viewGroup.setTag(dropDownList);
	}

	/**
	 * For cases, the first assignee of the case identified by objectRefId is preselected; with no
	 * assignees, or for other objects, the current employee is used with dependent id "8", the
	 * employee object id. An empty employee id is stored as null.
	 */
	public void setAssociateValue(ViewGroup vgAssociate, boolean isCase,
			long objectRefId) {
		if (vgAssociate != null) {
			TextView tvValue = (TextView) vgAssociate
					.findViewById(R.id.tv_value);
			ImageView ivRemove = (ImageView) vgAssociate
					.findViewById(R.id.iv_remove);
			String employeeId;
			if (defaultConstants.getUserData().getEmployeeId() != null
					&& !"".equals(defaultConstants.getUserData()
							.getEmployeeId())) {
				employeeId = defaultConstants.getUserData().getEmployeeId();
			} else {
				employeeId = null;
			}
			DropDown dropdown = new DropDown();
			if (isCase) {
				try {
					CaseConstants caseConstants = CaseConstants
							.getInstance(objectRefId);
					JSONArray associateArray = caseConstants.getAssignees();
					if (associateArray != null && associateArray.length() > 0) {
						JSONObject associate = associateArray.getJSONObject(0);
						dropdown.setId(associate.optString("objectRefId"));
						dropdown.setName(associate.optString("objectRefName"));
						dropdown.setDependentId(associate.optString("objectId"));
						tvValue.setText(associate.optString("objectRefName"));
					} else {
						dropdown.setId(employeeId);
						dropdown.setDependentId("8");
						dropdown.setName(defaultConstants.getUserData()
								.getEmployeeName());
						tvValue.setText(defaultConstants.getUserData()
								.getEmployeeName());
					}
				} catch (Exception e) {
					Log.d("AppcomonUtil", "setAssociateValue: "+e.getMessage());
				}
			} else {
				dropdown.setId(employeeId);
				dropdown.setDependentId("8");
				dropdown.setName(defaultConstants.getUserData()
						.getEmployeeName());
				tvValue.setText(defaultConstants.getUserData().getEmployeeName());
			}
			tvValue.setTag(dropdown);
			ivRemove.setClickable(true);
			ivRemove.setImageResource(R.drawable.ic_action_remove);
		}
	}

	public void updateMarketAndSegmentValues(String selectedSegment,
											  String typeCode, String typeName, String selectedMarket,
											  ViewGroup vgSegment, ViewGroup vgMarket) {
		DefaultConstants defaultConstants = DefaultConstants
										.getDefaultConstantsInstance();
		// Runs the market dependency step first, before either field is populated from the lists.
		handleMarketDependency(vgMarket, vgSegment);
		if (vgMarket != null) {
			// If the selected market's name has changed but the entry is still enabled, its id is
			// reselected so the field shows the current name.
			String updateSetting = getUpdatedSetting(selectedMarket,
					typeName, defaultConstants.getMarketList());
			if (updateSetting != null) {
				DataPopulation.populateSelectField(vgMarket, defaultConstants.getMarketList(),
						updateSetting, true);
			} else {
				DataPopulation.populateSelectField(vgMarket, defaultConstants.getMarketList(),
						selectedMarket, true);
			}

		}
		/*
		 * "segment" other class references are required to update. So
		 * updating the list and selecting the proper value in here.
		 */
		if (vgSegment != null) {
			List<DropDown> oldDropDowns = defaultConstants.getSegmentList();
			List<DropDown> dropDowns = new ArrayList<>();
			DropDown dropDown = null;
			// Copies only segments whose dependent id equals the selected market, so the segment
			// list always follows the market. A segment matches the selection by id or by type
			// code.
			for (int i = 0; i < oldDropDowns.size(); i++) {
				DropDown dropDown1 = oldDropDowns.get(i);
				if (dropDown1.getDependentId().equals(selectedMarket)) {
					DropDown tempDropDown = new DropDown();
					tempDropDown.setId(dropDown1.getId());
					tempDropDown.setName(dropDown1.getName());
					tempDropDown.setDependentId(dropDown1.getDependentId());
					if (selectedSegment.equals(dropDown1.getId())
							|| selectedSegment.equals(dropDown1
									.getTypeCode())) {
						dropDown = tempDropDown;
					}
					dropDowns.add(tempDropDown);
				}
			}
			// With no market selected and no matching segments, the container tag is set to null
			// rather than an empty list.
			if ("".equals(selectedMarket) && dropDowns.size() <= 0) {
				updateSelectListValues(vgSegment, null);
			} else {
				updateSelectListValues(vgSegment, dropDowns);
			}
			TextView tvValue = (TextView) vgSegment
					.findViewById(R.id.tv_value);
			ImageView ivRemove = (ImageView) vgSegment
					.findViewById(R.id.iv_remove);
			if (dropDown != null) {
				tvValue.setText(dropDown.getName());
				tvValue.setTag(dropDown);
				// The remove icon is only restored if it was not disabled earlier, for example by
				// a default selection.
				if (ivRemove.isEnabled()) {
					ivRemove.setImageResource(R.drawable.ic_action_remove);
					ivRemove.setClickable(true);
				}

			}
		}
	}

	/**
	 * Returns the entry's id only when its id equals settingValue, its name differs from
	 * settingName and it is enabled; otherwise null. If several entries match, the last one wins.
	 * settingValue and settingName must not be null.
	 */
	public String getUpdatedSetting(final String settingValue,
			final String settingName, List<DropDown> dropDowns) {
		String settingNewName = null;

		if (dropDowns != null) {
			for (int i = 0; i < dropDowns.size(); i++) {
				DropDown dropDown = dropDowns.get(i);
				if (settingValue.equals(dropDown.getId())) {
					if (!settingName.equals(dropDown.getName())) {
						if(dropDown.isEnabled()) {
							settingNewName = dropDown.getId();
						}
					}
				}
			}
		}
		return settingNewName;
	}

	/**
	 * Lists the enabled home page settings in the order the server sends them, filtered to the
	 * known activity names; "Documents" is always appended last, so the result is never empty.
	 */
	public String[] getActivitiesRightSideOption() {
		String[] rightSideOptions;
		ArrayList<String> collaboration = new ArrayList<>();
		if(defaultConstants.getHomePageSettings()!= null){
			JSONArray hideContactOption = defaultConstants.getHomePageSettings();
			// A malformed entry is logged and skipped, so the remaining settings are still read.
			for(int i=0;i<hideContactOption.length();i++){
				try {
				JSONObject object =hideContactOption.getJSONObject(i);
					String type =object.optString("isEnabled");
					String settingName = object.optString("settingName");
					if("Y".equals(type)){
					if ("News Feed".equals(settingName)) {
						collaboration.add("News Feed");
					}else if ("Calendar".equals(settingName)) {
						collaboration.add("Calendar");
					}else if ("Tasks".equals(settingName)) {
						collaboration.add("Tasks");
					}else if ("Call Logs".equals(settingName)) {
						collaboration.add("Call Logs");
					}else if ("Follow Ups".equals(settingName)) {
						collaboration.add("Follow Ups");
					}else if ("Emails".equals(settingName)) {
						collaboration.add("Emails");
					}else if("Notes".equals(settingName)){
					     collaboration.add("Notes");
					}
					}
				} catch (JSONException e) {
					Log.d("AppCommonUtil::", "onItemClick: "+e.getMessage());
				}
			}
		}
		collaboration.add("Documents");
		rightSideOptions = collaboration.toArray(new String[collaboration
				.size()]);
		return rightSideOptions;
	}

	/**
	 * When type is "Emails", News Feed and Emails are left out and only Notes can be returned; the
	 * list is empty if no settings are available.
	 */
	public ArrayList<String> getCollaborationSetting(String type) {
		ArrayList<String> collaboration = new ArrayList<>();
		if(defaultConstants.getHomePageSettings()!= null){
			JSONArray homePageArray = defaultConstants.getHomePageSettings();
			for(int i=0;i<homePageArray.length();i++){
				try {
					JSONObject object =homePageArray.getJSONObject(i);
					String isEnabled =object.optString("isEnabled");
					String settingName = object.optString("settingName");
					if("Y".equals(isEnabled)){
						if ("News Feed".equals(settingName) && !"Emails".equals(type)) {
							collaboration.add("News Feed");
						}else if ("Emails".equals(settingName) && !"Emails".equals(type)) {
							collaboration.add("Emails");
						}else if("Notes".equals(settingName)){
							collaboration.add("Notes");
						}
					}
				} catch (JSONException e) {
					Log.d("AppCommonUtil::", "onItemClick: "+e.getMessage());
				}
			}
		}
		return collaboration;

	}

	/**
	 * Selects the first option only when the field is still blank, so a value the user already
	 * chose is kept. The remove icon is disabled so the default cannot be cleared.
	 */
	public void setDefaultValueToSelectField(ViewGroup lastValueView,
			List<DropDown> dropDowns) {
		TextView tvValue = (TextView) lastValueView
				.findViewById(R.id.tv_value);
		ImageView ivRemove = (ImageView) lastValueView
				.findViewById(R.id.iv_remove);
		if (dropDowns != null && dropDowns.size() > 0 && tvValue != null) {
			String value = tvValue.getText().toString();
			if ("".equals(value)) {
				DropDown dropDown = dropDowns.get(0);
				tvValue.setTag(dropDown);
				tvValue.setText(dropDown.getName());
				ivRemove.setClickable(false);
				ivRemove.setEnabled(false);
			}
		}
	}

}
