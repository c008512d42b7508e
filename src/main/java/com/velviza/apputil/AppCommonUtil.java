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
import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;
import com.velviza.apptivoapp.SignIn;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.HTTPHandlerAsync;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.velviza.expensereport.ExpenseAttendees;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import com.velviza.MoveTransaction.MoveTransactionConstants;
import com.velviza.contacts.ContactConstants;
import com.velviza.customers.CustomerConstants;
import com.velviza.estimate.EstimateConstants;
import com.velviza.expensereport.ExpenseReportConstants;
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
import java.util.Objects;
import org.jsoup.Jsoup;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import com.velviza.apptivoapp.AppFragment;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.common.ViewObject;
import com.velviza.customapp.DynamicAppConstants;
import java.io.Serializable;
import android.content.ContentValues;
import android.database.Cursor;
import com.velviza.apptivoapp.data.HierarchyItem;
import com.velviza.dbhelper.SubOrdinatesHelper;
import com.velviza.dbhelper.UserDataDBHelper;
import android.os.Environment;
import android.view.Menu;
import android.view.SubMenu;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.common.ConfigHelper;
import com.velviza.common.ObjectCreate;
import com.velviza.contacts.ContactCreate;
import java.io.File;
import android.widget.ArrayAdapter;
import com.velviza.estimate.EstimateHelper;
import com.velviza.invoice.InvoiceHelper;
import com.velviza.opportunities.OpportunitiesHelper;
import com.velviza.purchaseorders.PurchaseOrdersHelper;
import com.velviza.workorder.WorkOrderHelper;
import android.content.ContentResolver;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.EstimateConfigData;
import com.velviza.configdata.InvoiceConfigData;
import com.velviza.configdata.OrderConfigData;
import com.velviza.configdata.PurchaseOrderConfigData;
import com.velviza.configdata.WorkOrderConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.orders.OrdersHelper;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import com.velviza.apptivoapp.data.Section;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import com.velviza.activities.followups.FollowupCreate;
import com.velviza.activities.notes.NoteCreate;
import com.github.mrengineer13.snackbar.SnackBar;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.contacts.ContactsHelper;
import com.velviza.customers.CustomersHelper;
import com.velviza.leads.LeadsHelper;
import com.velviza.listener.ListClickListener;
import android.text.Html;
import com.velviza.dependency.DependencyUtil;
import java.util.Set;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import com.velviza.apptivoapp.data.AppComCountry;
import com.velviza.apptivoapp.data.States;
import com.velviza.apptivoapp.data.TimeZones;
import com.velviza.httpmanager.HTTPHandler;

/* The AppCommonUtil class contains the implementation of all the
 * common functions used for the application.  */
/**
 * The class keeps an Activity in a static field, which is why the static field leak lint warning
 * is suppressed here.
 */
/**
 * Util Class to Perform common operations for App.
 * 
 */
/**
 * <p>
 * This is Class holding the Util/Common functions of Velviza.
 * </p>
 *
 */
/**
 * Holds a static Context, so the lint warning about leaking a Context through a static field is
 * suppressed here.
 */
/**
 * most of the Applications common Methods are implemented in utility class.
 */
/**
 * The class keeps a static Context, so it outlives any single instance; the lint check is
 * suppressed because of that static field.
 */

/**
 * The context is kept in a static field so it outlives this instance; each constructor call with a
 * non-null context replaces it for every instance.
 */
@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse,
		OnAlertResponse, OnAppClick {
	/**
	 * Must hold the hosting activity before `loadObjectViewPage` runs. It is used to reach the
	 * fragment manager, load config data and switch fragments.
	 */
	/**
	 * The context is static and shared by every instance; each HTTP call passes it as it stands
	 * when the call is made.
	 */
	/**
	 * This is static, so every instance shares the context that was set last.
	 */
	/**
	 * Static, so every instance shares one Context. getPlanHistoryList reads this field and not a
	 * parameter, so it has to be set before that call.
	 */
	/**
	 * The context is static and shared by all instances. followUpLongClickListener assumes it is
	 * an VelvizaHomePage activity, since it casts it for fragment switching.
	 */
	/**
	 * Represents the application context.
	 */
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
	/**
	 * Instance Of DefaultConstants to access the Default Data,
	 */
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


	/**
	 * Flag to indicate whether clicked on the Lookup field to redirect to
	 * respective module.
	 */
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


	/**
	 * Fills the market select list and, when a segment view is given, reloads the
	 * segment list with the segments of the selected market whenever the market changes.
	 *
	 * @param marketContainer
	 *            the market select view.
	 * @param segmentContainer
	 *            the segment select view.
	 */
	public void handleMarketDependency(final ViewGroup marketContainer, final ViewGroup segmentContainer) {
		// A null market view does nothing. Without a segment view only the market list is filled
		// and no listener is attached.
		if (marketContainer != null) {
			updateSelectListValues(marketContainer, defaultConstants.getMarketsEnabled());
			if (segmentContainer != null) {
				final TextView tvMarketValue = (TextView) marketContainer.findViewById(R.id.tv_value);
				final TextView tvSegmentValue = (TextView) segmentContainer.findViewById(R.id.tv_value);
				final ImageView ivSegmentValue = (ImageView) segmentContainer.findViewById(R.id.iv_remove);
				tvMarketValue.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						List<DropDown> segmentList = defaultConstants.getSegmentList();
						// The market id comes from the tag on the value view, not from its text. A
						// text change with no tag is treated as no market.
						Object marketTag = tvMarketValue.getTag();
						String marketId;
						if (marketTag != null) {
							marketId = ((DropDown) marketTag).getId();
						} else {
							marketId = null;
						}
						List<DropDown> dependentSegments;
						if (marketId != null) {
							dependentSegments = new ArrayList<>();
							for (int i = 0; i < segmentList.size(); i++) {
								DropDown segment = segmentList.get(i);
								// A segment is kept only when its dependent id equals the selected
								// market id. The entries are copied, so the segment select list
								// never shares DropDown objects with the cached segment list.
								if (segment.getDependentId().equals(marketId)) {
									DropDown segmentCopy = new DropDown();
									segmentCopy.setId(segment.getId());
									segmentCopy.setName(segment.getName());
									segmentCopy.setDependentId(segment.getDependentId());
									dependentSegments.add(segmentCopy);
								}
							}
						} else {
							// With no market selected the segment list is given null instead of an
							// empty list.
							dependentSegments = null;
						}
						// Clear the previously selected segment.
						ivSegmentValue.setClickable(false);
						ivSegmentValue.setImageResource(R.drawable.ic_action_next_item);
						tvSegmentValue.setTag(null);
						tvSegmentValue.setText("");
						AppCommonUtil.updateSelectListValues(segmentContainer, dependentSegments);
					}

					@Override
					public void afterTextChanged(Editable editable) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
				});
			}
		}
	}

	/**
	 * The method will return the list of Apps which are implemented in Velviza android application.
	 * It returns only App Names(ex, Contacts, Customers, Invoices) but not with their specific required APIs.
	 *
	 * @return List<String>
	 */
	public List<String> getImplementedAppList() {
		List<String> appList = new ArrayList<>();

		// The conditions compare constant strings. As written, the list is always Customers,
		// Contacts, Leads and Opportunities.
		if ("CRM".equals("CRM") || "All".equals("CRM")) {
			appList.add("Customers");
			appList.add("Contacts");
			appList.add("Leads");
			appList.add("Opportunities");

			if ("All".equals("CRM")) {
				appList.add("Cases");
				appList.add("Expense Reports");
				appList.add("Estimates");
				appList.add("Work orders");
				appList.add("Timesheets");
				appList.add("Orders");
				appList.add("Projects");
				appList.add("Suppliers");
				appList.add("Move Transactions");
				appList.add("Purchase Orders");
				appList.add("Receiving");
			}
		}
		if ("Invoice".equals("CRM") || "All".equals("CRM")) {
			appList.add("Invoices");
		}
		return appList;
	}

	/**
	 * Returns the app name for an object id.
	 * 
	 * @param objectId
	 *            set the Object Id.
	 * @return the app name, or an empty string.
	 */
	public String getObjectToApp(String objectId) {
		String objectToApp = "";
		// The empty string returns ""; null is looked up like any other key and also yields "".
		// The fixed map is checked first, then AppConstants.objectIdToAppName, so a fixed entry
		// wins over the same id in that map.
		if (!"".equals(objectId)) {
			Map<String, String> objectMap = new HashMap<>();
			objectMap.put(AppConstants.OBJECT_CONTACTS.toString(), "Contacts");
			objectMap.put(AppConstants.OBJECT_CUSTOMERS.toString(), "Customers");
			objectMap.put(AppConstants.OBJECT_LEADS.toString(), "Leads");
			objectMap.put(AppConstants.OBJECT_OPPORTUNITIES.toString(),
					"Opportunities");
			objectMap.put(AppConstants.OBJECT_CASES.toString(), "Cases");
			objectMap.put(AppConstants.OBJECT_EXPENSE_REPORT.toString(), "Expense Reports");
			objectMap.put(AppConstants.OBJECT_INVOICE.toString(), "Invoices");
			objectMap.put(AppConstants.OBJECT_ESTIMATES.toString(), "Estimates");
			objectMap.put(AppConstants.OBJECT_WORKODERS.toString(), "Work orders");
			objectMap.put(AppConstants.OBJECT_TIMESHEETS.toString(), "Timesheets");
			objectMap.put(AppConstants.OBJECT_ORDERS.toString(), "Orders");
			objectMap.put(AppConstants.OBJECT_PROJECTS.toString(), "Projects");
			objectMap.put(AppConstants.OBJECT_SUPPLIER.toString(), "Suppliers");
			objectMap.put(AppConstants.OBJECT_MOVE_TRANSACTION.toString(), "Move Transactions");
			objectMap.put(AppConstants.OBJECT_PURCHASE_ORDERS.toString(), "Purchase Orders");
			objectMap.put(AppConstants.OBJECT_RECEIVING.toString(), "Receiving");

			if (objectMap.containsKey(objectId)) {
				objectToApp = objectMap.get(objectId);
			} else if (AppConstants.objectIdToAppName.containsKey(objectId)) {
				objectToApp = AppConstants.objectIdToAppName.get(objectId);
			}
		}
		return objectToApp;
	}

	/**
	 * Get Task,Event and etc..,selected actiivity for the app.
	 * 
	 * @param objectType
	 *            Get objectType
	 * @return Name.
	 */
	public String getObjectToActivity(String objectType) {
		String activityActionName = "";
		if (!"".equals(objectType)) {
			Map<String, String> activityMap = new HashMap<>();
			activityMap.put(
					AppConstants.ACTIVITY_TASK.toString(), "Tasks");
			activityMap.put(
					AppConstants.ACTIVITY_EVENT.toString(), "Events");
			activityMap.put(
					AppConstants.ACTIVITY_CALLLOG.toString(),
					"Call Logs");
			activityMap.put(AppConstants.ACTIVITY_FOLLOWUP
					.toString(), "FollowUps");
			activityMap.put(
					AppConstants.ACTIVITY_NOTE.toString(), "Notes");

			// Unknown or empty types return "".
			if (activityMap.containsKey(objectType)) {
				activityActionName = activityMap.get(objectType);
			}
		}
		return activityActionName;
	}

	/**
	 * Returns a copy of the array without the element at the given index.
	 * 
	 * @param jsonArray
	 *            Get JSONArray.
	 * @param indexPosition
	 *            Set the IndexPosition.
	 * @return JSONArray.
	 */
	public static JSONArray removeObjectAt(JSONArray jsonArray,
			int indexPosition) {
		JSONArray jsonArrNew = new JSONArray();
		// Elements keep their order. An index that is out of range gives an unchanged copy. For
		// example, removing index 1 from [a, b, c] gives [a, c].
		for (int i = 0; i < jsonArray.length(); i++) {
			if (indexPosition != i) {
				jsonArrNew.put(jsonArray.opt(i));
			}
		}
		return jsonArrNew;
	}

	/**
	 * Method for http call.
	 * 
	 * @param context
	 *            Get the context
	 * @param appURL
	 *            Set the AppURL
	 * @param params
	 *            Get the params
	 * @param onReply
	 *            Currently on reply
	 * @param requestMethod
	 *            Get the request
	 * @param objectName
	 *            Set the ObjectName
	 * @param showProgress
	 *            Set the Showprogress
	 * @return the result.
	 */
	public String executeHttpCall(Context context, String appURL,
			ConnectionList params, OnHttpResponse onReply,
			String requestMethod, String objectName, boolean showProgress) {
		// This overload passes isCreateEdit as false and uses the two-minute default timeout from
		// the overload below.
		return executeHttpCall(context, appURL, params, onReply,
				requestMethod, objectName, showProgress, false);
	}

	/**
	 * Same as the two-minute default overload, but with a caller-chosen timeout and isCreateEdit
	 * set to false.
	 */
	public String executeHttpCall(Context context, String appURL,
			ConnectionList params, OnHttpResponse onReply,
			String requestMethod, String objectName, boolean showProgress,
			int timeOut) {
		return executeHttpCall(context, appURL, params, onReply,
				requestMethod, objectName, showProgress, false, timeOut);
	}

	/**
	 * Method for Http Call.
	 * 
	 * @param context
	 *            get the context
	 * @param appURL
	 *            set the AppURL
	 * @param params
	 *            get the params
	 * @param onReply
	 *            the currently on reply
	 * @param requestMethod
	 *            get the request
	 * @param objectName
	 *            set the ObjectName
	 * @param showProgress
	 *            set the Show Progress
	 * @param isCreateEdit set edit or create
	 * @return the Result.
	 */
	public String executeHttpCall(Context context, String appURL,
			ConnectionList params, OnHttpResponse onReply,
			String requestMethod, String objectName, boolean showProgress,
			boolean isCreateEdit, int timeOut) {

		String sessionKey = "";
		String result;

		// If several "sessionKey" pairs are present, the last one wins.
		for (VelvizaNameValuePair pair : params) {
			if ("sessionKey".equals(pair.getName())) {
				sessionKey = pair.getValue();
			}
		}

		// A missing or empty session key sends no request and returns null. The user instead sees
		// a reset notice whose callback tag is "memoryCleared", handled by this class as
		// OnAlertResponse.
		if (sessionKey != null && !"".equals(sessionKey)) {
			StringBuilder velvizaUrl = new StringBuilder(
					"https://api2.velviza.com/app/");
			velvizaUrl.append(appURL);
			// appURL is expected to already contain a query string, since these parameters are
			// joined with '&', not '?'.
			velvizaUrl.append("&v=1");

			// The settingsUpdated action is appended to every request while the flag is set. It is
			// not cleared here.
			if (defaultConstants.isAddsettingsUpdated()) {
				velvizaUrl.append("&actionType=settingsUpdated");
			}

			HttpRequest httpRequest = new HttpRequest();
			httpRequest.setContext(context);
			httpRequest.setUrl(velvizaUrl.toString());
			httpRequest.setParam(params);
			httpRequest.setCallBack(onReply);
			httpRequest.setCallBackReferenceName(objectName);
			httpRequest.setIsBlocking(showProgress);
			httpRequest.setIsCreateEdit(isCreateEdit);
			httpRequest.setConnectionTimeOut(timeOut);

			// Any method other than "POST" (case-insensitive), including null, is sent as GET.
			if ("POST".equalsIgnoreCase(requestMethod)) {
				httpRequest.setHttpRequestType(HttpRequestType.POST);
			} else {
				httpRequest.setHttpRequestType(HttpRequestType.GET);
			}
			result = new HTTPHandlerAsync().execute(httpRequest);

		} else {

			AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
			alertDialogUtil.alertDialogBuilder(
					context,
					"Info",
					"Due to device memory limitations, Velviza has been reset to the home page.",
					1, this, "memoryCleared",
					0, null);
			result = null;
		}
		return result;
	}

	/**
	 * HTTP Call
	 * 
	 * @param context
	 *            Get the context
	 * @param appURL
	 *            Set the Appurl
	 * @param params
	 *            get the params
	 * @param onReply
	 *            currently on reply
	 * @param requestMethod
	 *            get the request
	 * @param objectName
	 *            set the Object name
	 * @param showProgress
	 *            Set the showProgress.
	 * @param isCreateEdit
	 *            set edit or create.
	 * @return the Result.
	 */
	public String executeHttpCall(Context context, String appURL,
			ConnectionList params, OnHttpResponse onReply,
			String requestMethod, String objectName, boolean showProgress,
			boolean isCreateEdit) {
		// The default timeout is 120000, meaning two minutes if the unit is milliseconds.
		return executeHttpCall(context, appURL, params, onReply,
				requestMethod, objectName, showProgress, isCreateEdit, 120000);
	}

	/**
	 * Method for Http call without session.
	 * 
	 * @param context
	 *            get the context
	 * @param appURL
	 *            set the AppURL
	 * @param params
	 *            get the params
	 * @param onReply
	 *            currently on reply
	 * @param requestMethod
	 *            get the request
	 * @param objectName
	 *            set the Object name
	 * @param showProgress
	 *            Set the showProgress
	 * @return the result.
	 */
	public String callApiWithoutSession(Context context, String appURL,
			ConnectionList params, OnHttpResponse onReply,
			String requestMethod, String objectName, boolean showProgress,
			int timeOut) {

		// Builds the URL the same way as executeHttpCall but never looks for a session key. Use
		// this for calls made before sign-in.
		StringBuilder velvizaUrl = new StringBuilder(
				"https://api2.velviza.com/app/");
		velvizaUrl.append(appURL);
		velvizaUrl.append("&v=1");

		if (defaultConstants.isAddsettingsUpdated()) {
			velvizaUrl.append("&actionType=settingsUpdated");
		}

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl(velvizaUrl.toString());
		httpRequest.setParam(params);
		httpRequest.setCallBack(onReply);
		httpRequest.setCallBackReferenceName(objectName);
		httpRequest.setIsBlocking(showProgress);
		httpRequest.setConnectionTimeOut(timeOut);

		if ("POST".equalsIgnoreCase(requestMethod)) {
			httpRequest.setHttpRequestType(HttpRequestType.POST);
		} else {
			httpRequest.setHttpRequestType(HttpRequestType.GET);
		}
		return new HTTPHandlerAsync().execute(httpRequest);

	}

	/**
	 * Method for HTTP call with out session.
	 * 
	 * @param context
	 *            get the context
	 * @param appURL
	 *            Get the AppURL
	 * @param params
	 *            get the params
	 * @param onReply
	 *            currently on reply
	 * @param requestMethod
	 *            get the request
	 * @param objectName
	 *            get the object name
	 * @param showProgress
	 *            get the show Progress.
	 * @return the result.
	 */
	public String callApiWithoutSession(Context context, String appURL,
			ConnectionList params, OnHttpResponse onReply,
			String requestMethod, String objectName, boolean showProgress) {
		return callApiWithoutSession(context, appURL, params, onReply,
				requestMethod, objectName, showProgress, 120000);
	}

	/**
	 * Method for HTTP call with out Progress.
	 * 
	 * @param context
	 *            get the context
	 * @param appURL
	 *            Get the AppURL
	 * @param params
	 *            get the params
	 * @param reqType
	 *            set the Request method
	 * @param objectName
	 *            get the object name
	 * @param onReply
	 *            currently on reply
	 */
	public void callApiWithoutProgress(Context context, String appURL,
			ConnectionList params, HttpRequestType reqType, String objectName,
			OnHttpResponse onReply) {
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		StringBuilder velvizaUrl = new StringBuilder(
				"https://api2.velviza.com/app/");
		velvizaUrl.append(appURL);
		velvizaUrl.append("&v=1");
		// Unlike the other calls, the settingsUpdated action is never added here.
		httpRequest.setUrl(velvizaUrl.toString());
		httpRequest.setParam(params);
		httpRequest.setHttpRequestType(reqType);
		httpRequest.setCallBack(onReply);
		httpRequest.setShowProgress(false);
		httpRequest.setCallBackReferenceName(objectName);
		// With no connection the request is dropped silently: there is no callback and no message.
		if (isConnectingToInternet(context)) {
			new HTTPHandlerAsync().execute(httpRequest);
		}

	}

	/**
	 * Method for hide soft key Board
	 * 
	 * @param context
	 *            Get the context
	 * @param viewToHide
	 *            get the View to hide
	 */
	public static void hideSoftKeyboard(Context context, View viewToHide) {
		// A null view does nothing.
		if (viewToHide != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(viewToHide.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Method for showing Soft Keyboard
	 * 
	 * @param editText
	 *            get the editText
	 * @param context
	 *            Set the Context
	 */
	public void showSoftKeyboard(EditText editText, Context context) {
		if (editText != null) {
			editText.requestFocus();
			// The cursor moves to the end of the existing text before the keyboard is requested.
			editText.setSelection(editText.getText().length());
			InputMethodManager imm = (InputMethodManager) (context)
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Checks whether SMS is enabled for the phone field.
	 * 
	 * @param phoneFieldIdName
	 *            get the Phone FieldIDName.
	 * @return the Value.
	 */
	public static boolean isSMSEnable(String phoneFieldIdName) {

		DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		Map<String, JSONObject> phoneMap = defaultConstants.getPhoneMapObejct();
		boolean isSMSEnable = false;
		// Only a field id present in the phone map with isSmsEnabled "Y" returns true. A missing
		// flag defaults to "N".
		if (phoneMap != null && phoneMap.size() > 0
				&& phoneMap.containsKey(phoneFieldIdName)) {
			JSONObject phoneJObject = phoneMap.get(phoneFieldIdName);
			if (phoneJObject != null) {
				if ("Y"
						.equals(phoneJObject.optString("isSmsEnabled", "N"))) {
					isSMSEnable = true;
				}
			}
		}
		return isSMSEnable;
	}

	/**
	 * Method for Phone and Call Log.
	 * 
	 * @param phoneNumber
	 *            set the Phone Number.
	 * @param objectNameId
	 *            set the ObjectName ID.
	 * @param objectRefId
	 *            set the ObjectRefID.
	 * @param objectRefName
	 *            get the Object RefName.
	 * @param context
	 *            get the context.
	 */
	public void outgoingDiallerPad(String phoneNumber, long objectNameId,
			long objectRefId, String objectRefName, Context context) {
		// The ids are stored as strings before the dialer opens so the call can be linked back to
		// this record afterwards.
		defaultConstants.setFromObjectId(String.valueOf(objectNameId));
		defaultConstants.setFromObjectRefId(String.valueOf(objectRefId));
		defaultConstants.setFromObjectRefName(objectRefName);
		defaultConstants.setPhoneNumber(phoneNumber);

		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		// The number is placed after "tel:" unchanged, with no encoding.
		callIntent.setData(Uri.parse("tel:" + phoneNumber));
		callIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		try {
			context.startActivity(callIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context,
					"This feature not available for your device.",
					Toast.LENGTH_LONG).show();
			logger.log("App Common Util", "Out Going Dialler Pad", e.getMessage());
		}
	}

	/**
	 * Method for Connecting to Internet.
	 * 
	 * @return true or false.
	 */
	public boolean isConnectingToInternet() {
		return isConnectingToInternet(context);
	}

	/**
	 * Method for Connecting to Internet.
	 * 
	 * @param context
	 *            get the context.
	 * @return true or false.
	 */
	public static boolean isConnectingToInternet(Context context) {
		boolean conectionStatus = false;
		// A null context, or no connectivity service, is reported as not connected.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo networkInfo = cm.getActiveNetworkInfo();
				// A network that is still connecting also counts as connected.
				if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
					conectionStatus = true;
				}
			}
		}

		return conectionStatus;
	}

	/**
	 * Method for showing confirmation.
	 * 
	 * @param view
	 *            Get the view.
	 */
	public void showConfirmation(View view) {
		// Does nothing until a static context has been stored. That context must be an Activity,
		// because it is cast for the snackbar.
		if (context != null) {
			ConnectionErrorSnackBar
					.showConnectionErrorSnackBar(
							(Activity) context,
							0,
							null,
							"",
							false);

					// The alert is tagged "NetworkError" and the view is passed along so the
					// response handler can use it.
					AlertDialogUtil.getInstance(context).alertDialogBuilder(
							context,
							"Info",
							"Unable to connect. Try again after enabling the network connection. ",
							2, this, "NetworkError",
							1,
							view);
		}
	}

	/**
	 * Method for Checking the Session Key.
	 * 
	 * @param context
	 *            get the context.
	 */
	public void checkSession(Context context) {
		// With no session in memory, the sign-in screen is scheduled for about 200 ms from now and
		// the process then exits. The alarm has to be set before System.exit, or nothing would
		// restart the app.
		if (VelvizaGlobalConfigData.sessionKey == null) {
			Log.d("AppCommonUtil", "checkSession: + session null");
			PendingIntent pendingIntent;
			AlarmManager mgr;
			Intent i = new Intent(context, SignIn.class);
			pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
			mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 200, pendingIntent);
			System.exit(2);
		}
	}

	/**
	 * Method for checking the Session Configuration.
	 * 
	 * @param context
	 *            get the context.
	 */
	public void checkSessionConfig(Context context) {
		// Restores the session from preferences when memory has lost it. All three values must be
		// non-blank after trimming; otherwise checkSession restarts the app.
		if (VelvizaGlobalConfigData.sessionKey == null) {
			SharedPreferences sharedPreferences = context
					.getSharedPreferences("USER_PREFERENCE", Context.MODE_PRIVATE);
			String sessionKey = sharedPreferences.getString("VelvizaSession", "").trim();
			String firmId = sharedPreferences.getString("firmId", "").trim();
			String userId = sharedPreferences.getString("userId", "").trim();
			if ("".equals(sessionKey) || "".equals(firmId) || "".equals(userId)) {
				checkSession(context);
			} else {
				// The session key goes into the global config while firm and user go into
				// DefaultConstants. Anything reading them expects both places to be filled
				// together.
				VelvizaGlobalConfigData.sessionKey = sessionKey;
				defaultConstants.setFirmId(firmId);
				defaultConstants.setUserId(userId);
			}
		}
	}

	/**
	 * Method for E-mail is read.
	 * 
	 * @param readStatusObject
	 *            set the Read status Object.
	 * @param refCustId
	 *            set the RefCustID.
	 * @return the Result.
	 */
	public boolean isEmailRead(JSONArray readStatusObject, String refCustId) {
		boolean isEmailRead = true;
		if (readStatusObject != null && refCustId != null) {
			for (int i1 = 0; i1 < readStatusObject.length(); i1++) {
				// optJSONObject gives null for an entry that is not an object, and the next line
				// would then throw.
				JSONObject readObject = readStatusObject.optJSONObject(i1);

				String objectRefId = readObject.optString("objectRefId");
				String readStatus = readObject.optString("readStatus");

				// Any single matching "Unread" entry makes the result false. Null inputs or an
				// empty array count as read.
				if (refCustId.equals(objectRefId) && "Unread".equals(readStatus)) {
					isEmailRead = false;
				}
			}
		}

		return isEmailRead;
	}

	/**
	 * Method for alerting SMS or Call.
	 * 
	 * @param phoneCallPermission
	 *            set the Permission for calling phone.
	 * @param phoneNumber
	 *            set the Phone Number as a String.
	 * @param objectNameId
	 *            set the ObjectName Id.
	 * @param objectRefId
	 *            set the ObjectRefId.
	 * @param objectRefName
	 *            set the ObjectRefName.
	 * @param context
	 *            set the Context.
	 */
	public void alertSMSOrCall(final boolean phoneCallPermission,
			final String phoneNumber, final long objectNameId,
			final long objectRefId, final String objectRefName,
			@NonNull final Context context) {
		// Stores this context in the static field so later calls such as showToast and isValidDate
		// use it. The most recent caller's context replaces any earlier one.
		AppCommonUtil.context = context;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View alertView = LayoutInflater.from(context).inflate(R.layout.alert_callorsms, null, false);
		builder.setView(alertView);
		dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		TextView alertTitleTextView = (TextView) alertView.findViewById(R.id.alert_title);
		TextView smsTextView = (TextView) alertView.findViewById(R.id.tv_sms);
		TextView callTextView = (TextView) alertView.findViewById(R.id.tv_calllog);

		alertTitleTextView.setTypeface(null, Typeface.BOLD);
		smsTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("IntentReset")
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				String[] SMS_PERMISSION = { Manifest.permission.READ_SMS,
						Manifest.permission.SEND_SMS,
						Manifest.permission.RECEIVE_SMS };
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("smsto:"));
				intent.putExtra("address", phoneNumber);
				// setType clears the data URI set above, so the address travels only in the
				// "address" extra.
				intent.setType("vnd.android-dir/mms-sms");
				intent.putExtra("sms_body", "");
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context,
							"This feature not available for your device.",
							Toast.LENGTH_LONG).show();
					logger.log("App Common Util", "Out Going Dialler Pad", e.getMessage());
				}
			}
		});
		callTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			@RequiresPermission(Manifest.permission.PROCESS_OUTGOING_CALLS)
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				// Without the call permission the dialer is not opened and an error alert is shown
				// instead.
				if (phoneCallPermission) {
					// The call type is set before outgoingDiallerPad, which records the object
					// details and the number used when the call is handled later.
					defaultConstants.setCallType("isFromVelviza");
					outgoingDiallerPad(phoneNumber, objectNameId, objectRefId,
							objectRefName, context);

				} else {
					AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
					alertDialogUtil.alertDialogBuilder(
							context,
							"Error",
							context.getResources().getString(R.string.privilege_warning),
							1, null, null,
							0, null);

				}
			}
		});
		dialog.show();
	}

	/**
	 * Method for showing toast.
	 * 
	 * @param message
	 *            set the message.
	 */
	public void showToast(String message) {
		// An empty message shows nothing. Null is still passed to Toast.
		if (!"".equals(message)) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Method for Density-independent Pixels to pixels.
	 * 
	 * @param context
	 *            get the context.
	 * @param dp
	 *            get the Density-independent Pixels value.
	 * @return the Px Value.
	 */
	public float convertDpValueToPx(Context context, float dp) {
		// For example, 8 dp at density 2.0 gives 16 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Method for getting Formatted Date.
	 * 
	 * @param date
	 *            set the date.
	 * @return the formatted date.
	 * @throws ParseException
	 */
	public Date getFormatedDate(String date) throws ParseException {
		// For example, "Jan 5, 2020 3:7:9 PM" parses. The pattern follows the default locale, so
		// month names and AM/PM must match it.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"MMM d, yyyy h:m:s a");
		return simpleDateFormat.parse(date);
	}

	/**
	 * Method for comparing the dates.
	 * 
	 * @param dateFormat
	 *            set the date format.
	 * @param fromDate
	 *            set the From date.
	 * @param toDate
	 *            get the To Date.
	 * @param actionName
	 *            set the ActionName.
	 * @return true or false.
	 */
	public boolean isValidDate(String dateFormat, String fromDate, String toDate, String actionName) {
		// The pattern uses the default locale.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		try {
			// An empty date on either side counts as valid.
			if (!"".equals(fromDate) && !"".equals(toDate)) {
				Date from = simpleDateFormat.parse(fromDate);
				Date to = simpleDateFormat.parse(toDate);
				// Equal dates pass; only a to-date earlier than the from-date fails.
				if (to.before(from)) {
					AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
					alertDialogUtil.alertDialogBuilder(context,
							"Mandatory",
							actionName + " : To date should not be less than From date.",
							1, null, null,
							0, null);

					return false;
				}
			}
		} catch (ParseException ex) {
			logger.log("AppCommonUtil", "compareDate", ex.getMessage());
		}
		return true;
	}

	/**
	 * Method for adding view if not already added and to update the tags Information in the view.
	 *
	 * @param tagsContainer the <code>ViewGroup</code> tagsContainer for appending tags values.
	 * @param addedTags     set the list of added tags as a List.
	 * @param removedTags   set the list of removed tags as a Map.
	 */
	public void updateTagsView(ViewGroup tagsContainer, List<DropDown> addedTags, Map<String, DropDown> removedTags) {
		updateTagsView(tagsContainer, addedTags, removedTags, null, "Tags");
	}

	/**
	 * Method for adding view if not already added and to update the tags Information in the view.
	 *
	 * @param tagsContainer the <code>ViewGroup</code> tagsContainer for appending tags values.
	 * @param addedTags     set the list of added tags as a List.
	 * @param removedTags   set the list of removed tags as a Map.
	 * @param ontagRemoved   get the OnTagRemoved.
	 * @param fromObject    set the FromObject.
	 */
	public void updateTagsView(ViewGroup tagsContainer, List<DropDown> addedTags, Map<String, DropDown> removedTags, OnTagRemoved ontagRemoved, String fromObject) {
		for (int i = 0; i < addedTags.size(); i++) {
			DropDown currentTag = addedTags.get(i);
			// Tag views are found by the tag id set on the root in getTagsView. An id already on
			// screen is only relabelled, so calling this again with the same list adds no
			// duplicates.
			View tagView = tagsContainer.findViewWithTag(currentTag.getId());
			if (tagView == null) {
				tagView = getTagsView(tagsContainer, currentTag, removedTags, addedTags, ontagRemoved, fromObject);
				// The new tag view goes in at index childCount - 1, so the last child of the
				// container always stays last and tags are placed before it. This needs at least
				// one existing child; an empty container gives index -1.
				tagsContainer.addView(tagView, tagsContainer.getChildCount() - 1);
			} else {
				TextView tagName = (TextView) tagView.findViewById(android.support.v4.R.id.text);
				if (tagName != null) {
					String name = currentTag.getName();
					tagName.setTag(currentTag);
					tagName.setText(name);
				}
			}
		}
		// Removals run after additions. A tag that is in both addedTags and removedTags ends up
		// off the screen.
		for (Map.Entry<String, DropDown> entry : removedTags.entrySet()) {
			View tagView = tagsContainer.findViewWithTag(entry.getValue().getId());
			if (tagView != null) {
				tagsContainer.removeView(tagView);
			}
		}
	}

	/**
	 * Method for appending or adding the <code>View</code>to the <code>ViewGroup</code>.
	 *
	 * @param tagsContainer the <code>ViewGroup</code> tagsContainer for appending tags values.
	 * @param currentTag    set the current DropDown tag.
	 * @param removedTags   get the TagsView.
	 * @param addedTags     get the TagsView.
	 * @param ontagRemoved   get the OnTagRemoved.
	 * @param fromObject    get the FromObject.
	 * @return the TagsView View
	 */
	public View getTagsView(final ViewGroup tagsContainer, final DropDown currentTag, final Map<String, DropDown> removedTags,
							final List<DropDown> addedTags, final OnTagRemoved ontagRemoved, final String fromObject) {
		// The view is inflated from the static context, which must have been set before this is
		// called.
		final View tagsView = LayoutInflater.from(context).inflate(R.layout.attendees_and_association, null, false);
		ImageView appIcon = (ImageView) tagsView.findViewById(R.id.app_icon);
		final TextView txtTags = (TextView) tagsView.findViewById(android.support.v4.R.id.text);
		ImageView iconRemove = (ImageView) tagsView.findViewById(R.id.remove);
		appIcon.setVisibility(View.GONE);

		// The root view's tag is the tag id, which is the key updateTagsView looks it up by. The
		// text view holds the DropDown itself.
		tagsView.setTag(currentTag.getId());
		txtTags.setTag(currentTag);
		txtTags.setText(currentTag.getName());
		iconRemove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AppCommonUtil.hideSoftKeyboard(context, tagsContainer);
				// Removing a tag here changes the caller's addedTags and removedTags directly. A
				// later updateTagsView call then sees the removal without any further bookkeeping.
				tagsContainer.removeView(tagsView);
				// The DropDown is unchecked in place, so other lists holding the same object also
				// see the change.
				currentTag.setChecked(false);
				if (addedTags != null) {
					if (addedTags.contains(currentTag)) {
						addedTags.remove(currentTag);
					}
				}
				if (removedTags != null) {
					// The map is keyed by tag id, so removing the same tag twice keeps only one
					// entry.
					removedTags.put(currentTag.getId(), currentTag);
				}
				if (ontagRemoved != null) {
					// The listener always receives null as its second argument.
					ontagRemoved.onRemoveTag(fromObject, null);
				}
			}
		});
		return tagsView;
	}


	/**
	 * Tag Drop down values
	 */
	public void populateTagsData(JSONArray jsonArray, ViewGroup view,
								 List<DropDown> tagsData, Map<String, DropDown> removedCollection) {
		// A null array adds nothing. Each tag is checked and put before the container's last
		// child, and it is also added to tagsData.
		if (jsonArray != null) {
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject jsonObject = jsonArray.optJSONObject(index);
				String id = jsonObject.optString("labelId");
				DropDown dropDownObj = new DropDown();
				dropDownObj.setName(jsonObject.optString("labelName"));
				dropDownObj.setTypeCode(jsonObject.optString("objectLabelId"));
				dropDownObj.setId(id);
				dropDownObj.setDependentId(jsonObject.optString("objectId"));
				dropDownObj.setChecked(true);
				tagsData.add(dropDownObj);
				view.addView(
						getTagsView(view, dropDownObj, removedCollection,
								tagsData, null, "Tags"), view
								.getChildCount() - 1);
			}
		}
	}

	/**
	 * Used to get Empty data Drop down data
	 */
	public static void getEmptyData(List<DropDown> datas, String message) {
		// The placeholder has only a name, with no id, type code or dependent id.
		DropDown emptyData = new DropDown();
		emptyData.setName(message);
		datas.add(emptyData);
	}

	public void markAsComplete(String followupActivityId, String objectId, String objectRefId
			, OnHttpResponse response) {
		ConnectionList con = new ConnectionList();
		con.add(new VelvizaNameValuePair("objectId", objectId));
		con.add(new VelvizaNameValuePair("objectRefId", objectRefId));
		con.add(new VelvizaNameValuePair("followUpActivityId",followupActivityId));
		con.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		// Uses the static context field rather than a passed-in Context.
		AppCommonUtil.this.executeHttpCall(context, "dao/activities?a=completeFollowUpActivity", con, response, "post", "markAsComplete", false);
	}

	/**
	 * Add the View for the Attendees and Associations
	 */
	public void updateAttendeesAndAssociations(
			Context context,
			DropDown selectedDropDownData,
			final ViewGroup container,
			int drawaerIcon,
			boolean removeIcon,
			final Object deleteInterface,
			String isFrom,
			OnSettingUpdated settingUpdated,
			boolean isSettingsUpdated,
			final boolean isFromOtherPage,
			final String expenseId,
			final LinearLayout noOfAttendeesContainer) {
		this.isFromOtherApp = isFromOtherPage;
		final ExpenseAttendees expenseModule = new ExpenseAttendees();
		if (selectedDropDownData != null) {
			Resources resources = context.getResources();
			String objectId = selectedDropDownData.getDependentId();
			int icon = drawaerIcon;
			if (objectId != null
					&& !("".equals(objectId))) {

				// Throws NumberFormatException if the dependent id is not a plain long.
				Long selectedAppId = Long.parseLong(objectId);
				String appIconName = null;
				if (AppConstants.extendedAppMap.containsKey(selectedAppId) || AppConstants.customAppMap.containsKey(selectedAppId)) {
					String packageName = context.getPackageName();
					if (AppConstants.extendedAppMap.containsKey(selectedAppId)) {
						appIconName = "cases";
					} else if (AppConstants.customAppMap.containsKey(selectedAppId)) {
						appIconName = "custom";
					}
					// If the drawable is not found, getIdentifier returns 0, which hides the icon
					// below instead of keeping the caller's icon.
					icon = resources.getIdentifier(appIconName, "drawable",
							packageName);
				}
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			final View attendeeAndAssociate = inflater.inflate(
					R.layout.attendees_and_association, null, false);
			ImageView drawerIcon = (ImageView) attendeeAndAssociate
					.findViewById(R.id.app_icon);
			final TextView name = (TextView) attendeeAndAssociate
					.findViewById(android.support.v4.R.id.text);
			final ImageView delete = (ImageView) attendeeAndAssociate
					.findViewById(R.id.remove);
			name.setTextColor(Color.BLACK);
			if (icon != 0) {
				drawerIcon.setImageResource(icon);
			} else {
				drawerIcon.setVisibility(View.GONE);
			}
			if (!removeIcon) {
				delete.setVisibility(View.GONE);
			}

			String link = null;
			// A name is only made clickable for read-only rows or email associations. For email
			// associations, the row must also be enabled before a link is set.
			if (!removeIcon
					|| ("email_Association").equals(isFrom)) {
				if (("email_Association").equals(isFrom)
						&& selectedDropDownData.isEnabled()) {
					link = selectedDropDownData.getDependentId();
				} else if (!("email_Association").equals(isFrom)) {
					link = selectedDropDownData.getDependentId();
				}
				// The link opens only for implemented or custom objects and only when the row has
				// a non-empty record id. Otherwise the name stays black and does nothing on click.
				if (link != null
						&& !"".equals(link)
						&& (implementedObjects
						.contains(Long.parseLong(link)) || AppConstants.customAppMap
						.containsKey(Long.parseLong(link)))
						&& selectedDropDownData.getId() != null
						&& !"".equals(selectedDropDownData.getId())) {
					name.setTextColor(Color.BLUE);
					name.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							if (isConnectingToInternet()) {
								// Every row's name is disabled for 200 ms so a quick second tap
								// cannot open the overview twice. This assumes child 1 of each
								// LinearLayout row is its TextView.
								for (int i = 0; i < container.getChildCount(); i++) {
									View object = container.getChildAt(i);
									if (object instanceof LinearLayout) {
										final TextView associatedTextView = (TextView) ((ViewGroup) object).getChildAt(1);
										associatedTextView.setEnabled(false);
										associatedTextView.postDelayed(new Runnable() {
											@Override
											public void run() {
												associatedTextView.setEnabled(true);
											}
										}, 200L);

									}
								}
								// The field is set again here because another row built later may
								// have overwritten it since this row was created.
								AppCommonUtil.this.isFromOtherApp = isFromOtherPage;
								selectedObjectId = selectedDropDownData
										.getDependentId();
								selectedObjectRefId = selectedDropDownData.getId();
								// Check whether the user can access the object
								String accessCheck = checkAccessForObject(Long
										.parseLong(selectedObjectId));
								// Only the exact value "Y" grants access. A null result from
								// checkAccessForObject is treated as denied.
								if (accessCheck != null
										&& "Y".equals(accessCheck)) {

									boolean isEntityBased = !defaultConstants.getUserData().isCheckRoles();
									showAppOverviewPage(
											selectedObjectRefId,
											Long.parseLong(selectedObjectId),
											null,
											context.getResources()
													.getString(
															R.string.no_app_access_warning),
											AppCommonUtil.this, isEntityBased);
								} else {
									final AlertDialogUtil alertDialog = new AlertDialogUtil();
									alertDialog
											.alertDialogBuilder(
													context,
													"Error",
													context.getResources()
															.getString(
																	R.string.no_app_access_warning),
													1,
													null, null,
													0, null);
									ProgressOverlay.removeProgress();
								}

							} else {
								// The view stays unclickable until showConfirmation is dealt with,
								// so the offline prompt cannot be stacked.
								v.setClickable(false);
								showConfirmation(v);
							}
						}
					});
				}
			}
			attendeeAndAssociate
					.setTag(selectedDropDownData.getId());
			name.setTag(selectedDropDownData);
			name.setText(selectedDropDownData.getName());
			delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!"email_Association".equals(isFrom)) {
						AppCommonUtil.hideSoftKeyboard(context,
								container);
						AppCommonUtil.setFocusToField(container);
					}

					LinearLayout parentRemove = (LinearLayout) delete
							.getParent();
					// For the association, task association and email kinds, the callback takes
					// over removal and the view is not removed here. Assignee deletions continue
					// so the view is removed below.
					if (deleteInterface != null) {
						if (deleteInterface instanceof OnUpdateAssociate) {
							if (("Assignee").equalsIgnoreCase(isFrom)) {
								((OnUpdateAssociate) deleteInterface)
										.deleteAssignee(selectedDropDownData);
							} else if (("TaskAssociation")
									.equalsIgnoreCase(isFrom)) {

								((OnUpdateAssociate) deleteInterface)
										.deleteAssociate(selectedDropDownData);
								return;
							} else if (("Association")
									.equalsIgnoreCase(isFrom)) {

								((OnUpdateAssociate) deleteInterface)
										.deleteAssociate(selectedDropDownData);
								return;
							} else if (("email_Association")
									.equalsIgnoreCase(isFrom)) {
								((OnUpdateAssociate) deleteInterface)
										.deleteAssociate(selectedDropDownData);
								return;
							} else if (("email_Tags")
									.equalsIgnoreCase(isFrom)) {
								if (deleteInterface instanceof OnTagRemoved) {
									((OnTagRemoved) deleteInterface)
											.onRemoveTag(isFrom,
													selectedDropDownData);
								}
								return;
							}
						} else if (deleteInterface instanceof OnTagRemoved) {
							((OnTagRemoved) deleteInterface).onRemoveTag(isFrom,
									selectedDropDownData);
						}
					}
					if (("Assigned To").equals(isFrom)) {
						// The container holds an extra trailing child besides the rows, so more
						// than two children means at least two assignees. The last assignee is
						// never removed.
						if (container.getChildCount() > 2) {
							container.removeView(parentRemove);
						} else {
							AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
							alertDialogUtil
									.alertDialogBuilder(
											context,
											"Error",
											"Assignee can't be removed, at least one assignee must be present."
											, 1, null, "",
											0, null);
						}
					} else {
						container.removeView(parentRemove);
					}

					if (expenseId != null && noOfAttendeesContainer != null) {
						expenseModule.noOfAttendeesCalculation(container, noOfAttendeesContainer, expenseId);
					}
				}
			});

			// Editable containers keep a trailing child, such as an add control, so new rows go in
			// just before it. Read-only containers append at the end.
			if (removeIcon) {
				container.addView(attendeeAndAssociate, container
						.getChildCount() - 1);
			} else {
				container
						.addView(attendeeAndAssociate, container.getChildCount());
			}
			if (expenseId != null && noOfAttendeesContainer != null) {
				expenseModule.noOfAttendeesCalculation(container, noOfAttendeesContainer, expenseId);
			}
		}
		// This runs even when selectedDropDownData is null, so it can notify without adding a row.
		if (settingUpdated != null && isSettingsUpdated) {
			settingUpdated.onSettingsUpdated("The settings have been updated on the web, and we have tried our best to fill in the appropriate fields. Please check again and submit.");
		}
	}

	/**
	 * Add the View for the Attendees and Associations
	 */
	public void updateAttendeesAndAssociations(
			Context context,
			DropDown selectedDropDownData,
			final ViewGroup container,
			int drawaerIcon,
			boolean removeIcon,
			final Object deleteInterface,
			String isFrom,
			OnSettingUpdated settingUpdated,
			boolean isSettingsUpdated,
			final boolean isFromOtherPage) {
		updateAttendeesAndAssociations(
				context,
				selectedDropDownData,
				container,
				drawaerIcon,
				removeIcon,
				deleteInterface,
				isFrom,
				settingUpdated,
				isSettingsUpdated,
				isFromOtherPage,
				null,
				null);
	}

	/**
	 * Check access for User found for the selected object
	 */
	public String checkAccessForObject(long appId) {
		String hasAccess;
		Map<Long, String> checkAccessData = defaultConstants
				.getCheckAccessForObject();
		if (checkAccessData != null) {
			hasAccess = checkAccessData.get(appId);
		} else {
			// With no access map loaded, every object that is not a custom or extended app is
			// denied.
			hasAccess = "N";
		}
		// Custom and extended apps are always granted access, whatever the server map says. If the
		// map exists but has no entry for appId, the result is null, and callers must treat that
		// as no access.
		if (AppConstants.customAppMap.containsKey(appId)) {
			hasAccess = "Y";
		} else if (AppConstants.extendedAppMap.containsKey(appId)) {
			hasAccess = "Y";
		}
		return hasAccess;
	}

	public void updateActivityWithMarkAsComplete(String followupActivityId,
												 OnHttpResponse response) {
		ConnectionList con = new ConnectionList();
		con.add(new VelvizaNameValuePair("activityId",followupActivityId));
		con.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		AppCommonUtil.this.executeHttpCall(context,
				"dao/activities?a=updateActivityWithMarkAsComplete&ac=common", con, response,
				"post", "updateActivityWithMarkAsComplete", false);
	}

	public void hideFragment(FragmentManager manger,
							 FragmentTransaction transaction) {
		// Hides the fragment whose tag matches the top back stack entry's name. This throws when
		// the back stack is empty, and the caller still has to commit the transaction.
		Fragment fragment = manger.findFragmentByTag(manger
				.getBackStackEntryAt(manger.getBackStackEntryCount() - 1)
				.getName());
		transaction.hide(fragment);
	}

	/**
	 * To Clear and set the focus to the View
	 */
	public static void setFocusToField(View focusView) {
		if (focusView != null) {
			focusView.clearFocus();
			focusView.setFocusable(true);
			focusView.setFocusableInTouchMode(true);
			focusView.requestFocusFromTouch();
			// Moves the cursor to the end and shows the keyboard after 50 ms, once focus has
			// settled. Disabled fields and other views hide the keyboard instead.
			if (focusView instanceof EditText && focusView.isEnabled()) {
				EditText editText = ((EditText) focusView);
				editText.setSelection(editText.getText().length());
				focusView.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Uses the static context field, which must have been set before this is
						// called.
						InputMethodManager lManager = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						lManager.showSoftInput(focusView, 1);
					}
				}, 50);

			} else {
				InputMethodManager lManager = (InputMethodManager) context
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				lManager.hideSoftInputFromInputMethod(
						focusView.getApplicationWindowToken(), 1);
			}
		}
	}

	/**
	 * Set the click event for each letter of the Directory
	 */
	private void directoryClick(ViewGroup contContainer,
								final OnLetterSelected letterSelected) {
		// Walks nested TableLayout and TableRow groups, so every TextView cell becomes a letter
		// button that passes on its own text.
		for (int index = 0; index < contContainer.getChildCount(); index++) {
			View view = contContainer.getChildAt(index);
			if (view instanceof TableLayout) {
				directoryClick((ViewGroup) view, letterSelected);
			} else if (view instanceof TableRow) {
				directoryClick((ViewGroup) view, letterSelected);
			} else if (view instanceof TextView) {
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (AppCommonUtil.this.isConnectingToInternet()) {
							letterSelected.listData(((TextView) v).getText()
									.toString());
						} else {
							showConfirmation(v);
						}
					}
				});
			}
		}
	}

	/**
	 * Get the list of contents in the Directory
	 */
	public View getDirectoryList(@NonNull Context context,
								 final OnLetterSelected letterSelected) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View contentView = inflater.inflate(R.layout.directory_item, null,
				false);
		ViewGroup container = (ViewGroup) contentView
				.findViewById(R.id.container);
		directoryClick(container, letterSelected);
		return contentView;
	}

	/**
	 * Clearing User Cache value from shared preference
	 */
	public void clearUserCache(@NonNull Context context) {
		SharedPreferences preference = context.getSharedPreferences(
				"USER_PREFERENCE", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		// The session is cleared by writing an empty string, not by removing the key.
		editor.putString("VelvizaSession", "");
		editor.putString("allowSync", "false");
		editor.putBoolean("isCustomAppConFig", false);
		// commit() after apply() writes the same edits again, but synchronously. This blocks until
		// they are saved to disk.
		editor.apply();
		editor.commit();

		SharedPreferences settingsSharedPref = context
				.getSharedPreferences("SETTING_PREFERENCE",
						context.MODE_PRIVATE);
		SharedPreferences.Editor settingsEditor = settingsSharedPref.edit();
		// Every sync and notification toggle is reset to off.
		settingsEditor.putBoolean("contactSync", false);
		settingsEditor.putBoolean("callLog", false);
		settingsEditor.putBoolean("sms", false);
		settingsEditor.putBoolean("taskNotification", false);
		settingsEditor.putBoolean("eventNotification", false);
		settingsEditor.putBoolean("followupNotification", false);
		settingsEditor.apply();
		settingsEditor.commit();

	}

	/**
	 * Used to generate the RandomNumber/GUID from the Time Now
	 */
	public String getRandomNumber() {
		// The value is "_", then epoch millis, "_", then an int from 0 to 9998, for example
		// "_1700000000000_4821". Two calls in the same millisecond can give the same value.
		return "_" + System.currentTimeMillis() + "_"
				+ (int) Math.floor(Math.random() * 9999);

	}

	public void getAllEmployeeIdsByRole(OnHttpResponse response) {
		ConnectionList con = new ConnectionList();
		con.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		AppCommonUtil.this.executeHttpCall(context,
				"dao/activitiesservlet?a=getAllEmployeeIdsByRole", con, response,
				"post", "getAllEmployeeIdsByRole", false);
	}

	public void getAvailableSearchInObjects(OnHttpResponse response, boolean isFromCallLog) {
		ConnectionList con = new ConnectionList();
		con.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
				.getSessionKey()));
		// The "isFrom" parameter is only sent for the call log.
		if (isFromCallLog)
			con.add(new VelvizaNameValuePair("isFrom", "Call Log"));
		AppCommonUtil.this.executeHttpCall(context,
				"dao/activitiesservlet?a=getAvailableSearchInObjects", con, response,
				"get", "getAvailableSearchInObjects", false);
	}

	/**
	 * Get particular format date
	 */
	public String getDate(String timeZoneMilliSeconds, String format) {

		// Formats in the device default time zone. The input must be epoch millis as a decimal
		// string, or NumberFormatException is thrown.
		DateFormat sdf = new SimpleDateFormat(format);
		long milliSeconds = Long.parseLong(timeZoneMilliSeconds);
		Date strDate;
		DateFormat formatter;
		formatter = sdf;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		strDate = calendar.getTime();
		return formatter.format(strDate);
	}

	/**
	 * Get Current Date
	 */
	public String getCurrentDate(String format) {
		SimpleDateFormat dtFmr = new SimpleDateFormat(format);
		Date dateObj = Calendar.getInstance().getTime();
		return dtFmr.format(dateObj);
	}

	/**
	 * Used to return decimal format value
	 */
	public String decimalFormat(String value) {
		double databseValue = Double.parseDouble(value);
		// With "##.00" there are always two decimals and no leading zero for values under 1. For
		// example 5 gives "5.00", 1234.5 gives "1234.50", and 0.5 gives ".50". A non-numeric value
		// throws NumberFormatException.
		DecimalFormat format = new DecimalFormat("##.00");
		return format.format(databseValue);
	}

	/**
	 * Used to set the start and end date and time
	 */
	public void setStartAndEndTime(long startDateMilliSeconds,
								   long endDateMilliSeconds, TextView startDate, TextView startTime,
								   TextView endDate, TextView endTime) {
		// If the user has no date format, nothing is set.
		if (defaultConstants.getUserData().getDateFormat() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(defaultConstants
					.getUserData().getDateFormat());
			DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
			Calendar cal = Calendar.getInstance(Locale.getDefault());
			cal.setTimeInMillis(startDateMilliSeconds);
			Calendar eCal = Calendar.getInstance(Locale.getDefault());
			eCal.setTimeInMillis(endDateMilliSeconds);
			String byDate;
			String byTime;
			if (startDate != null && startTime != null) {
				byDate = sdf.format(cal.getTime());
				byTime = timeFormat.format(cal.getTime());
				startDate.setText(byDate);
				startTime.setText(byTime.toUpperCase(Locale.getDefault()));
			} else if (startDate != null) {
				startDate.setText(sdf.format(cal.getTime()));
			} else if (startTime != null) {
				byTime = timeFormat.format(cal.getTime());
				startTime.setText(byTime.toUpperCase(Locale.getDefault()));
			}
			if (endDate != null && endTime != null) {
				byDate = sdf.format(eCal.getTime());
				byTime = timeFormat.format(eCal.getTime());
				endDate.setText(byDate);
				endTime.setText(byTime.toUpperCase(Locale.getDefault()));
			} else if (endTime != null) {
				byTime = timeFormat.format(eCal.getTime());
				endTime.setText(byTime.toUpperCase(Locale.getDefault()));
			}
		}
	}

	/**
	 * Returns the current date in the time zone of the user firm
	 */
	public static String getUserFirmCurrentDate(
			DefaultConstants defaultConstants, String dateFormat) {
		// Both the formatter and the calendar use the firm's zone, so the date can differ from the
		// device's local date near midnight. An unknown zone code gives GMT.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		TimeZone timeZone = TimeZone.getTimeZone(defaultConstants.getUserData()
				.getTimeZoneCode());
		sdf.setTimeZone(timeZone);
		Calendar calendar = Calendar.getInstance(timeZone);
		Date currentDate = calendar.getTime();
		return sdf.format(currentDate);
	}

	/**
	 * set default data and time to the view
	 */
	public void setDefaultDateTime(TextView startDate, TextView startTime,
								   TextView endDate, TextView endTime) {
		setDefaultDateTime(startDate, startTime, endDate, endTime, true);
	}

	/**
	 * set default data and time to the view
	 */
	public void setDefaultDateTime(TextView startDate, TextView startTime,
								   TextView endDate, TextView endTime, boolean rounded) {
		if (defaultConstants.getUserData().getDateFormat() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(defaultConstants
					.getUserData().getDateFormat());
			DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
			TimeZone timeZone = TimeZone.getTimeZone(defaultConstants
					.getUserData().getTimeZoneCode());
			sdf.setTimeZone(timeZone);
			timeFormat.setTimeZone(timeZone);
			Calendar calendar = Calendar.getInstance(timeZone);
			// round the calendar up to the next half hour
			if (rounded) {
				if (calendar.get(Calendar.MINUTE) <= 30) {
					calendar.set(Calendar.MINUTE, 30);
				} else {
					calendar.add(Calendar.HOUR, 1);
					calendar.set(Calendar.MINUTE, 0);
				}
			}
			String currentDate;
			String currentTime;
			if (startDate != null && startTime != null) {
				currentDate = sdf.format(calendar.getTime());
				currentTime = timeFormat.format(calendar.getTime());
				startDate.setText(currentDate);
				startTime.setText(currentTime.toUpperCase(Locale.getDefault()));
			} else if (startDate != null) {
				currentDate = sdf.format(calendar.getTime());
				startDate.setText(currentDate);
			} else if (startTime != null) {
				currentTime = timeFormat.format(calendar.getTime());

				startTime
						.setText(currentTime.toUpperCase(Locale.getDefault()));
			}

			if (endDate != null && endTime != null) {
				// The end value is the start value plus 30 minutes, so after rounding 10:12 the
				// end shows 11:00. The calendar is changed in place, so this has to follow the
				// start formatting.
				calendar.add(Calendar.MINUTE, 30);
				currentDate = sdf.format(calendar.getTime());
				currentTime = timeFormat.format(calendar.getTime());
				endDate.setText(currentDate);
				endTime.setText(currentTime.toUpperCase(Locale.getDefault()));
			} else if (endTime != null) {
				calendar.add(Calendar.MINUTE, 30);
				currentTime = timeFormat.format(calendar.getTime());
				endTime.setText(currentTime.toUpperCase(Locale.getDefault()));
			}
		}
	}

	/**
	 * Returns the default date or time for the first non-null field
	 */
	public String setDefaultDateTime(String startDate, String startTime,
									 String endDate, String endTime, boolean rounded) {
		if (defaultConstants.getUserData().getDateFormat() != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(defaultConstants
					.getUserData().getDateFormat());
			DateFormat timeFormat = new SimpleDateFormat("hh:mm a");
			TimeZone timeZone = TimeZone.getTimeZone(defaultConstants
					.getUserData().getTimeZoneCode());
			sdf.setTimeZone(timeZone);
			timeFormat.setTimeZone(timeZone);
			Calendar calendar = Calendar.getInstance(timeZone);
			// round the calendar up to the next half hour
			if (rounded) {
				if (calendar.get(Calendar.MINUTE) <= 30) {
					calendar.set(Calendar.MINUTE, 30);
				} else {
					calendar.add(Calendar.HOUR, 1);
					calendar.set(Calendar.MINUTE, 0);
				}
			}
			String currentDate;
			String currentTime;
			// Only the first non-null argument is used, in the order start date, start time, end
			// date, end time. The strings act purely as flags and their content is never read.
			if (startDate != null) {
				currentDate = sdf.format(calendar.getTime());
				return currentDate;
			}
			if (startTime != null) {
				currentTime = timeFormat.format(calendar.getTime());
				return currentTime.toUpperCase(Locale.getDefault());
			}

			if (endDate != null) {
				calendar.add(Calendar.MINUTE, 30);
				currentDate = sdf.format(calendar.getTime());
				return currentDate;
			}
			if (endTime != null) {
				calendar.add(Calendar.MINUTE, 30);
				currentTime = timeFormat.format(calendar.getTime());
				return currentTime.toUpperCase(Locale.getDefault());
			}
		}
		// Returned when the user has no date format or when all four arguments are null.
		return null;
	}

	/**
	 * Recursively Remove the value of editText in referred layout
	 */
	public void clearEditTextData(ViewGroup container) {
		// Clears EditTexts at any depth. Non-EditText leaf views are left untouched.
		for (int index = 0; index < container.getChildCount(); index++) {
			View object = container.getChildAt(index);
			if (object instanceof EditText) {
				((EditText) object).setText("");
			} else if (object instanceof ViewGroup) {
				clearEditTextData((ViewGroup) object);
			}
		}
	}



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
				HashMap<Long, String> checkAccessMap = new HashMap<>();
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


    public void getActivityViews(OnHttpResponse onHttpResponse) {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/appsservlet?a=getActivityViews", connectionList, onHttpResponse, "get", "getActivityViews", false);
    }

    public void getActivitiesTagsList(OnHttpResponse onHttpResponse) {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_ACTIVITIES.toString()));
        executeHttpCall(context, "commonservlet?a=getAllTaglist", connectionList, onHttpResponse, "get", "getTags", false);
    }

    public void setActivityViews(String responseMessage) throws JSONException {
        // getAppList runs first so appNameToObjectIdMap is filled before the category loop looks
        // names up in it.
        getAppList();
        String userProfileUrl = "";
        JSONObject jsonObject = new JSONObject(responseMessage);
        if (jsonObject.has("userConfigData")) {
            JSONObject userConfigData = jsonObject.getJSONObject("userConfigData");
            if (userConfigData.has("employeeProfileImageUrl")) {
                userProfileUrl = userConfigData.getString("employeeProfileImageUrl");
            }

            // Runs whenever userConfigData exists, so a missing employeeProfileImageUrl resets the
            // stored URL to "".
            defaultConstants.getUserData().setEmployeeProfileImageUrl(userProfileUrl);
            JSONArray userConfigDataArray;
            if (userConfigData.has("appsCategories")) {
                userConfigDataArray = userConfigData.getJSONArray("appsCategories");
            } else {
                userConfigDataArray = null;
            }

            if (userConfigDataArray != null) {
                HashMap<String, String> appListMap = new HashMap<>();
                for (int arrayIndex = 0; arrayIndex < userConfigDataArray.length(); arrayIndex++) {
                    JSONObject subArrayDataObject = userConfigDataArray.getJSONObject(arrayIndex);
                    JSONArray userConfigDataSubArray;
                    if (subArrayDataObject.has("appList")) {
                        userConfigDataSubArray = subArrayDataObject.getJSONArray("appList");
                    } else {
                        userConfigDataSubArray = null;
                    }
                    if (userConfigDataSubArray != null) {
                        for (int subArrayIndex = 0; subArrayIndex < userConfigDataSubArray.length(); subArrayIndex++) {
                            JSONObject userConfigDataSubArrayObject = userConfigDataSubArray.getJSONObject(subArrayIndex);
                            String appName;
                            if (userConfigDataSubArrayObject.has("appName")) {
                                appName = userConfigDataSubArrayObject.getString("appName");
                            } else {
                                appName = "";
                            }
                            // The lookup key drops all whitespace and lowercases with the device
                            // locale, so "Work Orders" becomes "workorders"; keys in
                            // appNameToObjectIdMap have to follow the same form or the app is
                            // skipped.
                            String appNameKey = appName.replaceAll("\\s+","").toLowerCase(Locale.getDefault());
                            // Apps with no entry in appNameToObjectIdMap, including those without
                            // an appName (key ""), are left out of the app list.
                            String appId = appNameToObjectIdMap.get(appNameKey);
                            if(appId != null) {
                                // The map is keyed by app id, so a later entry with the same id
                                // replaces the earlier name.
                                appListMap.put(appId, appName);
                            }

                        }
                    }
                }
                // The app list is replaced only when appsCategories is present; otherwise the
                // previous list stays.
                defaultConstants.setAppList(appListMap);
            }
        }
        // Getting SecuritySettings from respnse message
        if (jsonObject.has("userConfigData")) {
            JSONObject userConfigDataValues = jsonObject.getJSONObject("userConfigData");
            JSONArray userConfigDataArray;
            if (userConfigDataValues.has("securitySetting")) {
                userConfigDataArray = userConfigDataValues.getJSONArray("securitySetting");
            } else {
                userConfigDataArray = null;
            }

            if (userConfigDataArray != null) {

                // The whole securitySetting array is stored before the per-app configs are picked
                // out of it.
                defaultConstants.setHomePageSettings(userConfigDataArray);

                for (int j = 0; j < userConfigDataArray.length(); j++) {
                    // optJSONObject returns null for a non-object element, and the next line would
                    // then throw a NullPointerException.
                    JSONObject securitySettingObject = userConfigDataArray.optJSONObject(j);
                    String appName = securitySettingObject.optString("settingName");
                    List<String> homePageConfigList;
                    // Only the settings named exactly "Calendar", "Tasks" and "Follow Ups" are
                    // read; other setting names are ignored.
                    if ("Calendar".equals(appName)) {
                        homePageConfigList = getConfigList(securitySettingObject);
                        defaultConstants.setCalendarConfig(homePageConfigList);
                    } else if ("Tasks".equals(appName)) {
                        homePageConfigList = getConfigList(securitySettingObject);
                        defaultConstants.setTaskConfig(homePageConfigList);
                    } else if ("Follow Ups".equals(appName)) {
                        homePageConfigList = getConfigList(securitySettingObject);
                        defaultConstants.setFollowupsConfig(homePageConfigList);
                    }
                }
            }
        }
    }

    /**
     * Expects a top-level JSON array; missing labelId or name become "", so every element yields
     * one entry.
     */
    public void setActivitiesTags(String responseMessage) throws JSONException {
        JSONArray jsonArray = new JSONArray(responseMessage);
        DropDown dropDown;
        List<DropDown> activityTagsList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            dropDown = new DropDown();
            dropDown.setId(obj.has("labelId") ? obj.getString("labelId") : "");
            dropDown.setName(obj.has("name") ? obj.getString("name") : "");
            activityTagsList.add(dropDown);
        }
        defaultConstants.setActivitiesTagsList(activityTagsList);
    }

    /**
     * The expense tag is kept on this instance before the lookup so later response handling can
     * read it.
     */
    public void showOverviewPage(String objectRefId, long objectId, OnAppClick onAppClickListener, String expenseTag) {
        this.addExpenseTag = expenseTag;
        showOverviewPage(objectRefId, objectId, onAppClickListener);
    }

    public void showOverviewPage(String objectRefId, long objectId, OnAppClick onAppClickListener) {
        if (objectId == AppConstants.OBJECT_CUSTOMERS) {
            getCustomerById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_CONTACTS) {
            getContactByContactId(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_LEADS) {
            getLeadByLeadId(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
            getOpportunityById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)) {
            getCasesById(objectRefId, onAppClickListener, objectId);
        } else if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
            getExpenseReportById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_INVOICE) {
            getInvoiceById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
            getEstimatesById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_WORKODERS) {
            getWorkOrderById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_TIMESHEETS) {
            getTimeSheetsById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_ORDERS) {
            getOrderById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_PROJECTS) {
            getProjectsById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_SUPPLIER) {
            getSupplierById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_MOVE_TRANSACTION) {
            getMoveTransactionById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
            getPurchaseOrderById(objectRefId, onAppClickListener);
        } else if (objectId == AppConstants.OBJECT_RECEIVING) {
            getReceivingById(objectRefId, onAppClickListener);
        } else if (AppConstants.customAppMap.containsKey(objectId)) {
            getCustomById(objectRefId, onAppClickListener, objectId);
        }
    }

    /**
     * The callback and app id are stored on the instance because the response arrives later
     * through this object as the handler.
     */
    public void getCustomById(String objectRefId, OnAppClick onAppClickCallBack, long objectId) {
        this.onAppClickCallBack = onAppClickCallBack;
        this.selectedAppId = objectId;
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("customAppId", objectRefId));
        connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/customapp?a=getById", connectionList, this, "get", "getCustomById", false);
    }
    public void showAppOverviewPage(String objectRefId, long objectId, View view, String privilegeMessage, OnAppClick onAppClickCallBack,
                                    boolean excludeSecurityPrivilegesCheck) {
        // Without a connection no privilege check or request happens; only the confirmation view
        // is shown.
        if (isConnectingToInternet()) {
            appAccessPrivilege(defaultConstants.getUserData().getUserPrivilegeList(), excludeSecurityPrivilegesCheck, objectRefId, objectId, privilegeMessage, onAppClickCallBack);
        } else {
            showConfirmation(view);
        }
    }

    /**
     * A null privilegeList does nothing at all: no access, no error dialog.
     */
    public void appAccessPrivilege(List<String> privilegeList, boolean excludeSecurityPrivilegesCheck, String objectRefId, long objectId, String privilegeMessage, OnAppClick onAppClickCallBack) {
        boolean haveAccess = false;
        // With no callback given, this instance receives the click result itself.
        this.onAppClickCallBack = onAppClickCallBack == null ? this : onAppClickCallBack;

        if (null != privilegeList) {
            // excludeSecurityPrivilegesCheck grants access for any objectId, even one matching no
            // branch below.
            if (excludeSecurityPrivilegesCheck) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_CUSTOMERS == objectId && privilegeList.contains("CRM_ACCESS_ACCOUNTS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_CONTACTS == objectId && privilegeList.contains("CRM_ACCESS_CONTACTS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_LEADS == objectId && privilegeList.contains("CRM_ACCESS_LEADS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_OPPORTUNITIES == objectId && privilegeList.contains("CRM_ACCESS_OPPORTUNITIES")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_CASES == objectId && privilegeList.contains("CSM_ACCESS_CASES")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_EXPENSE_REPORT == objectId && privilegeList.contains("ACCESS_EXPENSE_REPORTS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_INVOICE == objectId && privilegeList.contains("INVOICE_ACCESS_INVOICES")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_ESTIMATES == objectId && privilegeList.contains("FIN_VIEW_ESTIMATES")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_WORKODERS == objectId && privilegeList.contains("FIN_VIEW_WORKORDERS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_TIMESHEETS == objectId && privilegeList.contains("PRJ_ACCESS_TIMESHEETS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_ORDERS == objectId && privilegeList.contains("CRM_ACCESS_ORDERS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_PROJECTS == objectId && privilegeList.contains("PRJ_ACCESS_PROJECT_MANAGEMENT")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_SUPPLIER == objectId && privilegeList.contains("PUR_ACCESS_SUPPLIERS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_MOVE_TRANSACTION == objectId && privilegeList.contains("SCM_ACCESS_INVENTORY")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_PURCHASE_ORDERS == objectId && privilegeList.contains("PUR_ACCESS_PURCHASEORDERS")) {
                haveAccess = true;
            } else if (AppConstants.OBJECT_RECEIVING == objectId && privilegeList.contains("SCM_ACCESS_RECEIPTS")) {
                haveAccess = true;
            } else if (AppConstants.customAppMap.containsKey(objectId)) {
                haveAccess = true;
            } else if (AppConstants.extendedAppMap.containsKey(objectId)) {
                haveAccess = true;
            } else {
                AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
                // Shown when the objectId is unknown or the user lacks the matching privilege.
                alertDialogUtil.alertDialogBuilder(context, "Error", privilegeMessage, 1, null, null, 0, null);
            }
            if (haveAccess) {
                // The selected ids are stored before the server check so the response handler can
                // open the right record.
                this.selectedObjectId = String.valueOf(objectId);
                this.selectedObjectRefId = objectRefId;
                // Passing the local check still asks the server whether this user can open the
                // specific record.
                haveAccessToObjectId(objectId, objectRefId);
            }
        }
    }

    private void haveAccessToObjectId(long objectId, String objectRefId) {
        ConnectionList connectionList = new ConnectionList();
        connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
        connectionList.add(new VelvizaNameValuePair("objectRefId", objectRefId));
        executeHttpCall(context, "commonservlet?a=hasAccessToObject", connectionList, this, "post", "HAS_ACCESS_TO_OBJECTID", false);
    }

    public boolean isSkypeClientInstalled(@NonNull Context myContext) {
        PackageManager pm = myContext.getPackageManager();
        try {
            // Throws NameNotFoundException when the package is absent, which is the expected false
            // path.
            pm.getPackageInfo("com.skype.raider", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("AppCommonUtil", ":isSkypeClientInstalled:" + e.getMessage());
        }
        return false;
    }

    public String checkUrl(String appUrl, String serviceHost) {
        if (appUrl.contains(serviceHost)) {
            // The pattern must match the whole string, so any text before the scheme makes this
            // false and the URL is treated as scheme-less.
            boolean hasURLStartsWithProtocol = appUrl.matches("^(http|https|ftp)://[a-zA-Z0-9\\W+]+$");
            if (hasURLStartsWithProtocol) {
                return appUrl;
            } else {
                // Only URLs containing serviceHost and lacking an http, https or ftp scheme reach
                // here; an existing scheme is kept as given, otherwise plain http is prepended.
                return "http://" + appUrl;
            }
        } else {
            boolean hasURLStartsWithProtocol = appUrl.matches("^(http|https|ftp)://[a-zA-Z0-9\\W+]+$");
            if (hasURLStartsWithProtocol) {
                appUrl = appUrl.replace("https://", "");
                appUrl = appUrl.replace("http://", "");
                appUrl = appUrl.replace("https", "");
                appUrl = appUrl.replace("http", "");
            }
            return "http://" + serviceHost + "/" + appUrl;
        }
    }

    /**
     * Both overloads fill the missing trailing arguments with null.
     */
    public void loadObjectViewPage(long objectId, List<String> objectDataList, boolean reload) throws JSONException {
        loadObjectViewPage(objectId, objectDataList, reload, null, null);
    }

    public void loadObjectViewPage(long objectId, List<String> objectDataList, boolean reload, String ref) throws JSONException {
        loadObjectViewPage(objectId, objectDataList, reload, ref, null);
    }


    /**
     * Builds the argument bundle for the record view of the given object type and shows it, or
     * reuses an already open view of the same record. `indexList.get(0)` must be a JSON object
     * string describing the record. An empty list throws `IndexOutOfBoundsException`, and text
     * that is not a JSON object throws `JSONException`. Each branch reads the id and display name
     * under the keys its record type uses.
     */
    private void loadObjectViewPage(long objectId, List<String> indexList, boolean isFromOtherApp,
                                    String appName, String objectName) throws JSONException {
        Fragment viewObjectFragment = new AppFragment();
        Fragment previousFragment = null;
        int backStackCount;
        // The back stack count minus one is the index of the top entry, and it is -1 when the
        // stack is empty.
        if (context instanceof FragmentActivity) {
            backStackCount = ((FragmentActivity) context).getSupportFragmentManager().getBackStackEntryCount() - 1;
        } else {
            backStackCount = ((AppCompatActivity) context).getSupportFragmentManager().getBackStackEntryCount() - 1;
        }
        // With an empty back stack, `previousFragment` stays null, and no branch then writes
        // `fragmentName`.
        if (backStackCount >= 0) {
            // The entry name is used as a fragment tag, which relies on entries being added with
            // their fragment's tag as the name.
            String name = ((FragmentActivity) context).getSupportFragmentManager().getBackStackEntryAt(backStackCount).getName();
            previousFragment = ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(name);
        }
        String selectedFragmentTag;

        Bundle mBundle;
        if (AppConstants.OBJECT_CUSTOMERS == objectId) {
            // `optLong` gives 0 and `optString` gives "" when a key is missing, so a record
            // without an id yields a tag ending in `_0`.
            JSONObject customerObject = new JSONObject(indexList.get(0));
            long customerId = customerObject.optLong("customerId");
            String customerName = customerObject.optString("customerName");
            CustomerConstants customerConstantsInstance = CustomerConstants.getCustomerConstantsInstance();
            mBundle = new Bundle();
            // The collaboration config is loaded only when it is not yet cached, before the
            // options, map and array are read into the bundle below.
            if (customerConstantsInstance.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.customerConfigData.getCustomerConfigData(context);
            }
            // `indexList` must be an actual `ArrayList` instance or this cast throws
            // `ClassCastException`. The same holds for every branch.
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting", (ArrayList<String>) customerConstantsInstance.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap", (Serializable) customerConstantsInstance.getCollaborationOptionsMap());

            // A missing collaboration array is stored as a null string rather than skipped.
            mBundle.putString("collaborationArray",
                    customerConstantsInstance.getCollaborationArray() != null ? customerConstantsInstance.getCollaborationArray().toString() : null);
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);

            mBundle.putString("associationType", "customers");
            mBundle.putString("objectRefName", customerName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }

            mBundle.putLong("objectRefId", customerId);
            mBundle.putLong("objectId", AppConstants.OBJECT_CUSTOMERS);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_CUSTOMERS + "_" + customerId;
            viewObjectFragment.setArguments(mBundle);
        } else if (AppConstants.OBJECT_CONTACTS == objectId) {
            JSONObject contactObject = new JSONObject(indexList.get(0));
            long contactId = contactObject.optLong("contactId");
            // First and last name are joined with a space and trimmed later. For example,
            // firstName "Ann" with no lastName gives "Ann " and then "Ann".
            String contactName = contactObject.optString("firstName") + " " + contactObject.optString("lastName");
            ContactConstants contactConstantsInstance = ContactConstants.getContactConstantsInstance();
            if (contactConstantsInstance.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.contactConfigData.getContactConfigData(context);
            }
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) contactConstantsInstance.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) contactConstantsInstance.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray",
                    contactConstantsInstance.getCollaborationArray() != null ? contactConstantsInstance.getCollaborationArray().toString() : null);

            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "contacts");
            mBundle.putString("objectRefName", contactName.trim());
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", contactId);
            mBundle.putLong("objectId", AppConstants.OBJECT_CONTACTS);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_CONTACTS + "_" + contactId;
            viewObjectFragment.setArguments(mBundle);
        } else if (AppConstants.OBJECT_LEADS == objectId) {
            LeadConstants leadConstantsInstance = LeadConstants.getLeadConstantsInstance();
            JSONObject leadObject = new JSONObject(indexList.get(0));
            long leadId = leadObject.optLong("leadId");
            String leadRefName = getLeadRefName(indexList.get(0));
            if (leadConstantsInstance.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.leadConfigData.getLeadsConfigData(context);
            }
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) leadConstantsInstance.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) leadConstantsInstance.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray",
                    leadConstantsInstance.getCollaborationArray() != null ? leadConstantsInstance.getCollaborationArray().toString() : null);
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);

            mBundle.putString("associationType", "leads");
            mBundle.putString("objectRefName", leadRefName.trim());
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", leadId);
            mBundle.putLong("objectId", AppConstants.OBJECT_LEADS);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_LEADS + "_" + leadId;
            viewObjectFragment.setArguments(mBundle);
        } else if (AppConstants.OBJECT_OPPORTUNITIES == objectId) {
            OpportunityConstants opportunityConstantsInstance = OpportunityConstants.getOpportunityConstantsInstance();
            JSONObject opportunityObject = new JSONObject(indexList.get(0));
            long opportunityId = opportunityObject.optLong("opportunityId");
            String opportunityName = opportunityObject.optString("opportunityName");
            if (opportunityConstantsInstance.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.opportunityConfigData.getOpportunityConfigData(context);
            }
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) opportunityConstantsInstance.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) opportunityConstantsInstance.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray",
                    opportunityConstantsInstance.getCollaborationArray() != null ? opportunityConstantsInstance.getCollaborationArray().toString() : null);
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "opportunities");
            mBundle.putString("objectRefName", opportunityName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", opportunityId);
            mBundle.putLong("objectId", AppConstants.OBJECT_OPPORTUNITIES);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_OPPORTUNITIES + "_" + opportunityId;
        } else if (AppConstants.OBJECT_CASES == objectId || AppConstants.extendedAppMap.containsKey(objectId)) {
            CaseConstants caseConstants = CaseConstants.getInstance(objectId);
            JSONObject caseObject = new JSONObject(indexList.get(0));
            long caseId = caseObject.optLong("caseId");
            String caseNumber = caseObject.optString("caseNumber");
            String caseObjectName = caseObject.optString("caseSummary");
            mBundle = new Bundle();

            // Case config and extended app config are loaded from different sources, chosen by the
            // same test that selected this branch.
            if (caseConstants.getCollaborationArray() == null) {
                if (AppConstants.OBJECT_CASES == objectId) {
                    VelvizaGlobalConfigData.casesConfigData.getConfigData(context);
                } else if (AppConstants.extendedAppMap.containsKey(objectId)) {
                    VelvizaGlobalConfigData.extendedAppConfigData.getConfigData(context, objectId);
                }
            }
            mBundle.putString("collaborationArray", caseConstants.getCollaborationArray().toString());
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting", (ArrayList<String>) caseConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap", (Serializable) caseConstants.getCollaborationOptionsMap());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "cases");
            // For example, caseNumber "C12" with summary "Door" gives "C12 - Door". With both
            // missing, the result trims to "-".
            mBundle.putString("objectRefName", (caseNumber + " - " + caseObjectName).trim());
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", caseId);
            // The caller's `objectId` is stored, not `OBJECT_CASES`, so an extended app record
            // opens under its own type and tag.
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + objectId + "_" + caseId;
        } else if (AppConstants.OBJECT_EXPENSE_REPORT == objectId) {
            ExpenseReportConstants expenseReportConstants = ExpenseReportConstants.getExpenseReportConstantsInstance();

            JSONObject expenseObject = new JSONObject(indexList.get(0));
            long expenseReportId = expenseObject.optLong("id");
            String expenseReportNo = expenseObject.optString("expenseReportNumber");

            if (expenseReportConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.expenseConfigData.getExpenseConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) expenseReportConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) expenseReportConstants.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray", expenseReportConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "expensereports");
            mBundle.putString("objectRefName", expenseReportNo.trim());
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", expenseReportId);
            mBundle.putLong("objectId", AppConstants.OBJECT_EXPENSE_REPORT);
            // A second `indexList` entry, when present, is passed on as `addExpense`. Other
            // branches ignore entries after the first.
            if (indexList.size() > 1) {
                mBundle.putString("addExpense", indexList.get(1));

            }
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_EXPENSE_REPORT + "_" + expenseReportId;
            // This runs after `setArguments`, but it writes into the same bundle instance, so the
            // fragment still sees `tagName`. An empty report number is treated as a new expense.
            if ("".equals(expenseReportNo)) {
                mBundle.putString("tagName", "New_Expense");
            } else {
                mBundle.putString("tagName", "New_Expense_Report");
            }

        } else if (AppConstants.OBJECT_INVOICE == objectId) {

            InvoiceConstants invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();
            JSONObject invoiceObject = new JSONObject(indexList.get(0));
            long invoiceId = invoiceObject.optLong("id");
            String invoiceNumber = invoiceObject.optString("invoiceNumber");
            if (invoiceConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.invoiceConfigData.getInvoiceConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) invoiceConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) invoiceConstants.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray", invoiceConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "invoices");
            mBundle.putString("objectRefName", invoiceNumber.trim());
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", invoiceId);
            mBundle.putLong("objectId", AppConstants.OBJECT_INVOICE);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_INVOICE + "_" + invoiceId;

        } else if (AppConstants.OBJECT_ESTIMATES == objectId) {
            EstimateConstants estimateConstants = EstimateConstants.getEstimateConstantsInstance();
            JSONObject estimateObject = new JSONObject(indexList.get(0));
            long estimateId = estimateObject.optLong("id");
            String estimateNumber = estimateObject.optString("estimateNumber");

            if (estimateConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.estimateConfigData.getEstimateConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) estimateConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) estimateConstants.getCollaborationOptionsMap());
            mBundle.putString("collaborationArray", estimateConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "estimates");
            mBundle.putString("objectRefName", estimateNumber.trim());
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", estimateId);
            mBundle.putLong("objectId", AppConstants.OBJECT_ESTIMATES);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_ESTIMATES + "_" + estimateId;

        } else if (AppConstants.OBJECT_WORKODERS == objectId) {
            WorkOrderConstants workOrderConstants = WorkOrderConstants.getWorkOrderConstantsInstance();
            JSONObject workorderObject = new JSONObject(indexList.get(0));
            long orderId = workorderObject.optLong("id");
            String orderNumber = workorderObject.optString("workOrderNumber");
            if (workOrderConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.workOrderConfigData.getWorkOrderConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) workOrderConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) workOrderConstants.getCollaborationOptionsMap());
            mBundle.putString("collaborationArray", workOrderConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "workorders");
            mBundle.putString("objectRefName", orderNumber.trim());
            // `isFrom` is set only for work orders, timesheets, orders, projects, suppliers,
            // custom apps, move transactions, purchase orders and receiving.
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", orderId);
            mBundle.putLong("objectId", AppConstants.OBJECT_WORKODERS);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_WORKODERS + "_" + orderId;
        } else if (AppConstants.OBJECT_TIMESHEETS == objectId) {
            TimeSheetsConstants timeSheetConstants = TimeSheetsConstants.getTimeSheetConstantsInstance();
            JSONObject timesheetObject = new JSONObject(indexList.get(0));
            long timesheetId = timesheetObject.optLong("timesheetId");
            String timesheetName = timesheetObject.optString("name");
            if (timeSheetConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.timeSheetsConfigData.getTimeSheetConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) timeSheetConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) timeSheetConstants.getCollaborationOptionsMap());
            mBundle.putString("collaborationArray", timeSheetConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "timesheets");
            mBundle.putString("objectRefName", timesheetName.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", timesheetId);
            mBundle.putLong("objectId", AppConstants.OBJECT_TIMESHEETS);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_TIMESHEETS + "_" + timesheetId;
        } else if (AppConstants.OBJECT_ORDERS == objectId) {
            OrderConstants ordersConstantsInstance = OrderConstants.getOrdersConstantsInstance();
            JSONObject orderObject = new JSONObject(indexList.get(0));
            long orderId = orderObject.optLong("orderId");
            String orderName = orderObject.optString("orderNumber");
            if (ordersConstantsInstance.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.orderConfigData.getOrderConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) ordersConstantsInstance.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) ordersConstantsInstance.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray", ordersConstantsInstance.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "orders");
            mBundle.putString("objectRefName", orderName.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", orderId);
            mBundle.putLong("objectId", AppConstants.OBJECT_ORDERS);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_ORDERS + "_" + orderId;
        } else if (AppConstants.OBJECT_PROJECTS == objectId) {
            ProjectConstants projectConstants = ProjectConstants.getProjectConstantsInstance();
            JSONObject projectObject = new JSONObject(indexList.get(0));
            long projectId = projectObject.optLong("id");
            String projectName = projectObject.optString("name");
            if (projectConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.projectConfigData.getProjectConfigData(context);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) projectConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) projectConstants.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray", projectConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            // The association type strings differ in case and spacing between branches ("Project",
            // "Supplier", "purchase orders"), and the receiving view depends on the exact value.
            mBundle.putString("associationType", "Project");
            mBundle.putString("objectRefName", projectName.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", projectId);
            mBundle.putLong("objectId", AppConstants.OBJECT_PROJECTS);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + AppConstants.OBJECT_PROJECTS + "_" + projectId;
        } else if (AppConstants.OBJECT_SUPPLIER == objectId) {
            SupplierConstants supplierConstantsInstance = SupplierConstants.getSupplierConstants();
            if (supplierConstantsInstance.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.supplierConfigData.getSupplierConfigData(context);
            }

            JSONObject supplierObject = new JSONObject(indexList.get(0));
            long supplierId = supplierObject.optLong("supplierId");
            String supplierName = supplierObject.optString("supplierName");
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) supplierConstantsInstance.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) supplierConstantsInstance.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray", supplierConstantsInstance.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "Supplier");
            mBundle.putString("objectRefName", supplierName.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", supplierId);
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + objectId + "_" + supplierId;
        } else if (AppConstants.customAppMap.containsKey(objectId)) {
            DynamicAppConstants dynamicAppConstants = DynamicAppConstants.getInstance(objectId);
            JSONObject customObject = new JSONObject(indexList.get(0));
            long customId = customObject.optLong("id");
            String customName = customObject.optString("name");
            if (dynamicAppConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.dynamicAppConfigData.getConfigData(context, objectId);
            }

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) dynamicAppConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) dynamicAppConstants.getCollaborationOptionsMap());
            mBundle.putString("collaborationArray", dynamicAppConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "Custom");
            mBundle.putString("objectRefName", customName.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", customId);
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + objectId + "_" + customId;
        } else if (AppConstants.OBJECT_MOVE_TRANSACTION == objectId) {
            MoveTransactionConstants moveTransactionConstants = MoveTransactionConstants.getMoveTransactionConstants();
            if (moveTransactionConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.moveTransactionConfigData.getMoveTransactionConfigData(context);
            }

            JSONObject moveTransactionObject = new JSONObject(indexList.get(0));
            // Move transactions and receiving both read the inventory transaction id and number
            // keys. They differ only in object type and association type.
            long moveTransactionId = moveTransactionObject.optLong("inventoryTransactionId");
            String moveTransactionNumber = moveTransactionObject.optString("inventoryTransactionNumber");
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) moveTransactionConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) moveTransactionConstants.getCollaborationOptionsMap());

            mBundle.putString("collaborationArray", moveTransactionConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "movetransactions");
            mBundle.putString("objectRefName", moveTransactionNumber.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", moveTransactionId);
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + objectId + "_" + moveTransactionId;
        } else if (AppConstants.OBJECT_PURCHASE_ORDERS == objectId) {
            PurchaseOrdersConstants purchaseOrdersConstants = PurchaseOrdersConstants.getPurchaseOrdersConstants();
            if (purchaseOrdersConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.purchaseOrderConfigData.getPurchaseConfigData(context);
            }

            JSONObject purchaseOrderObject = new JSONObject(indexList.get(0));
            long purchaseOrderId = purchaseOrderObject.optLong("id");
            String purchaseOrderNumber = purchaseOrderObject.optString("purchaseOrderNumber");
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) purchaseOrdersConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) purchaseOrdersConstants.getCollaborationOptionsMap());
            mBundle.putString("collaborationArray", purchaseOrdersConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "purchase orders");
            mBundle.putString("objectRefName", purchaseOrderNumber.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", purchaseOrderId);
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + objectId + "_" + purchaseOrderId;
        } else if (AppConstants.OBJECT_RECEIVING == objectId) {
            ReceivingConstants receivingConstants = ReceivingConstants.getReceivingConstants();
            if (receivingConstants.getCollaborationArray() == null) {
                VelvizaGlobalConfigData.receivingConfigData.getReceivingConfigData(context);
            }

            JSONObject receivingObject = new JSONObject(indexList.get(0));
            long receivingId = receivingObject.optLong("inventoryTransactionId");
            String receivingNumber = receivingObject.optString("inventoryTransactionNumber");
            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) receivingConstants.getCollaborationOptions());
            mBundle.putSerializable("collaborationSettingMap",
                    (Serializable) receivingConstants.getCollaborationOptionsMap());
            mBundle.putString("collaborationArray", receivingConstants.getCollaborationArray().toString());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            mBundle.putString("associationType", "receiving");
            mBundle.putString("objectRefName", receivingNumber.trim());
            mBundle.putString("isFrom", appName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", receivingId);
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            selectedFragmentTag = "viewObject_" + objectId + "_" + receivingId;
        } else {
            // Generic object view for any other object type
            if (isFromOtherApp) {
                // A view opened from another app uses `ViewObject`. Otherwise the generic branch
                // keeps the `AppFragment` created above.
                viewObjectFragment = new ViewObject();
            }
            JSONObject customObject = new JSONObject(indexList.get(0));
            long customId = customObject.optLong("id");
            String customName = customObject.optString("name");

            mBundle = new Bundle();
            mBundle.putStringArrayList("indexData", (ArrayList<String>) indexList);
            // The generic view takes its collaboration options from the shared object config and
            // sets no collaboration map or array.
            mBundle.putStringArrayList("collaborationSetting",
                    (ArrayList<String>) VelvizaGlobalConfigData.objectConfigData.getCollaborationOptions());
            mBundle.putInt("indexPosition", 0);
            mBundle.putBoolean("isFromOtherApp", isFromOtherApp);
            // `appName` serves both as association type and app name, and `objectName` is passed
            // only here.
            mBundle.putString("associationType", appName);
            mBundle.putString("appName", appName);
            mBundle.putString("objectName", objectName);
            mBundle.putString("objectRefName", customName);
            if (previousFragment != null) {
                mBundle.putString("fragmentName", previousFragment.getTag());
            }
            mBundle.putLong("objectRefId", customId);
            mBundle.putLong("objectId", objectId);
            viewObjectFragment.setArguments(mBundle);
            // This tag does not contain the record id, so a second generic record of the same app
            // reuses the first view and receives the new arguments through the merge below.
            selectedFragmentTag = appName + "~view";
        }

        // `context` must be an `VelvizaHomePage` here or the cast throws `ClassCastException`. The
        // null check below only covers a null `context`.
        VelvizaHomePage homePage = (VelvizaHomePage) context;

        // With a null `context`, the bundle is built but nothing is shown.
        if (null != homePage) {
            FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            // The tag decides reuse. For the typed branches it combines object type and record id,
            // so opening the same record again reuses its view instead of stacking a copy. The
            // generic branch uses `appName + "~view"`, so it keeps one view per app regardless of
            // which record is opened.
            Fragment fragmentByTag = fragmentManager.findFragmentByTag(selectedFragmentTag);

            // With no view under this tag, a new fragment is shown and the back stack is left as
            // is.
            if (fragmentByTag == null) {
                homePage.switchFragment(viewObjectFragment, selectedFragmentTag);
            } else {
                // Reuse the existing view: pop the back stack until it is on top again
                fragmentByTag.getArguments().putAll(mBundle);
                ((AppFragment) fragmentByTag).updateFragmentBundle();
                // Pops the back stack one entry at a time until the reused view is on top. The
                // loop stops at one remaining entry, so the bottom entry is never popped, even
                // when the reused view is not found above it.
                while (fragmentManager.getBackStackEntryCount() > 1) {
                    Fragment tempFragment = fragmentManager.findFragmentByTag(fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName());
                    if (tempFragment != null) {
                        // Compares by identity. Only the exact instance found by
                        // `selectedFragmentTag` counts as the target, not another fragment with
                        // equal arguments.
                        if (fragmentByTag == tempFragment) {
                            // When the reused view is reached, it is flagged to refresh with the
                            // new index data rather than treat this as a back navigation.
                            // `onHiddenChanged(false)` is then called directly so it reacts to
                            // these flags at once.
                            tempFragment.getArguments().putBoolean("onBackNavigation", false);
                            tempFragment.getArguments().putBoolean("isRefresh", true);
                            tempFragment.getArguments().putStringArrayList("editedIndexData", (ArrayList<String>) indexList);
                            tempFragment.getArguments().putBoolean("isDuplicated", true);
                            tempFragment.onHiddenChanged(false);
                            break;
                        } else {
                            // Each fragment about to be popped names, in `fragmentName`, the
                            // fragment it was opened from. That parent is flagged as reached by
                            // back navigation, unless the parent is the reused view itself, which
                            // gets the refresh flags instead.
                            String fragmentName = tempFragment.getArguments().containsKey("fragmentName") ? tempFragment.getArguments().getString("fragmentName") : null;
                            // A missing or empty `fragmentName` means no parent was recorded, so
                            // nothing is flagged.
                            if (fragmentName != null && !"".equals(fragmentName)) {
                                Fragment previousFragmentDetails = fragmentManager.findFragmentByTag(fragmentName);
                                if (previousFragmentDetails != null && fragmentByTag != previousFragmentDetails) {
                                    previousFragmentDetails.getArguments().putBoolean("onBackNavigation", true);
                                }
                            }
                        }
                    }
                    // The pop must be immediate: the loop condition and the next top-entry lookup
                    // read the back stack count right away, and a deferred pop would leave the
                    // count unchanged and loop on the same entry.
                    fragmentManager.popBackStackImmediate();
                }
            }
        }
    }


    public void getCustomerById(String customerId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("customerId", customerId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/customers?a=getById&ac=customers", nameValuePairList, this, "get", "getCustomerById", false);
    }

    public void getContactByContactId(String contactId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("contactId", contactId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/contacts?a=getById&ac=contacts", nameValuePairList, this, "post", "getContactByContactId", false);
    }

    public void getLeadByLeadId(String leadId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("leadId", leadId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/leads?a=getById&ac=leads", nameValuePairList, this, "post", "getLeadByLeadId", false);
    }

    public void getOpportunityById(String opportunityId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("opportunityId", opportunityId));
        nameValuePairList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_OPPORTUNITIES)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/opportunities?a=getById&ac=opportunities", nameValuePairList, this, "get", "getOpportunityById", false);
    }

    public void getCasesById(String caseId, OnAppClick onAppClickCallBack, long appId) {
        this.onAppClickCallBack = onAppClickCallBack;
        // The app id is remembered so the response for this request can be told apart by object
        // type.
        selectedAppId = appId;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("caseId", caseId));
        nameValuePairList.add(new VelvizaNameValuePair("objectId", String.valueOf(appId)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        String url;
        // Only the cases object gets the ac=cases&v=1 parameters. Any other appId calls the plain
        // getById on the same cases endpoint, with that appId sent as objectId.
        if (appId == AppConstants.OBJECT_CASES) {
            url = "dao/v6/cases?a=getById" + "&ac=cases&v=1";
        } else {
            url = "dao/v6/cases?a=getById";
        }
        executeHttpCall(context, url, nameValuePairList, this, "get", "getCasesById", false);

    }

    public void getExpenseReportById(String expenseReportId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("expenseReportId", expenseReportId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/expensereports?a=getById", nameValuePairList, this, "get", "getExpenseReportById", false);
    }

    public void getInvoiceById(String invoiceId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        // Asks the server to include the invoice's customer-related data in the response.
        nameValuePairList.add(new VelvizaNameValuePair("customerDependencyData", "true"));
        nameValuePairList.add(new VelvizaNameValuePair("id", invoiceId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/invoice?a=getById", nameValuePairList, this, "get", "getInvoiceById", false);
    }

    public void getEstimatesById(String estimatesId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("estimateId", estimatesId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/estimates?a=getById", nameValuePairList, this, "get", "getEstimatesById", false);
    }

    public void getWorkOrderById(String workOrderId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("workOrderId", workOrderId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/workorders?a=getById", nameValuePairList, this, "get", "getWorkOrderById", false);
    }

    public void getTimeSheetsById(String timeSheetId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("timesheetId", timeSheetId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/timesheets?a=getById", nameValuePairList, this, "get", "getTimeSheetsById", false);
    }

    public void getOrderById(String orderId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("orderId", orderId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/orders?a=getById", nameValuePairList, this, "get", "getOrderById", false);
    }

    public void getPurchaseOrderById(String purchaseOrderId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("purchaseOrderId", purchaseOrderId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));

        executeHttpCall(context, "dao/v6/purchaseorders?a=getById", nameValuePairList, this, "get", "getPurchaseOrderById", false);
    }

    public void getMoveTransactionById(String transactionId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("transactionId", transactionId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/movetransactions?a=getById", nameValuePairList, this, "get", "getMoveTransactionById", false);
    }

    public void getReceivingById(String transactionId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("transactionId", transactionId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/iteminventory?a=getById", nameValuePairList, this, "get", "getReceivingById", false);
    }

    public void getSupplierById(String supplierId, OnAppClick onAppClickCallBack) {
        this.onAppClickCallBack = onAppClickCallBack;
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("supplierId", supplierId));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/suppliers?a=getById", nameValuePairList, this, "get", "getSupplierById", false);
    }


    /*
     * Method use hierarchy drop down values with Sub ordinates and the
     * sub-ordinate values are retrieved from hierarchy database
     */
    public List<DropDown> getEmployeeList(SubOrdinatesHelper subOrdinatesHelper, Cursor employeeCursor) {
        List<DropDown> employeeList = new ArrayList<>();
        DropDown employeeDD;
        // A null or empty cursor gives back an empty list rather than null.
        if (employeeCursor != null && employeeCursor.getCount() > 0) {
            if (employeeCursor.moveToFirst()) {
                do {
                    employeeDD = new DropDown();

                    String firstName, lastName;
                    int employeeId;
                    firstName = employeeCursor.getString(employeeCursor.getColumnIndex("first_name"));
                    lastName = employeeCursor.getString(employeeCursor.getColumnIndex("last_name"));
                    employeeId = employeeCursor.getInt(employeeCursor.getColumnIndex("employee_id"));
                    employeeDD.setId(String.valueOf(employeeId));

                    // The name is left unset when either part is null. trim() removes the stray
                    // space when one part is empty, so "Ann" with "" gives "Ann".
                    if (firstName != null && lastName != null) {
                        employeeDD.setName((firstName + " " + lastName).trim());
                    }

                    employeeList.add(employeeDD);

                    Cursor subOrdinateCursor;
                    subOrdinateCursor = subOrdinatesHelper.getSubOrdinatesByParentId(employeeId);

                    // The recursive call walks this employee's cursor to completion, so
                    // subordinates are appended straight after their parent in a flat, depth-first
                    // order. A cycle in the parent links would recurse without end.
                    if (subOrdinateCursor != null && subOrdinateCursor.getCount() > 0) {
                        List<DropDown> subEmployeeList = getEmployeeList(subOrdinatesHelper, subOrdinateCursor);

                        for (int i = 0; i < subEmployeeList.size(); i++) {
                            employeeList.add(subEmployeeList.get(i));
                        }
                    }
                } while (employeeCursor.moveToNext());
            }


        }

        return employeeList;

    }

    public List<HierarchyItem> getSubOrdinatesList(SubOrdinatesHelper subOrdinatesHelper, Cursor employeeCursor, String hierarchyHead) throws JSONException {
        List<HierarchyItem> employeeList = new ArrayList<>();
        HierarchyItem hierarchyDD;
        // Unlike getEmployeeList, there is no null, empty or moveToFirst check here. The caller
        // must pass a non-null cursor already positioned on a valid row, or the first getString
        // fails.
        do {


            String firstName, lastName;
            int employeeId;
            firstName = employeeCursor.getString(employeeCursor.getColumnIndex("first_name"));
            lastName = employeeCursor.getString(employeeCursor.getColumnIndex("last_name"));
            employeeId = employeeCursor.getInt(employeeCursor.getColumnIndex("employee_id"));
            hierarchyDD = new HierarchyItem();
            hierarchyDD.setId(String.valueOf(employeeId));
            hierarchyDD.setName((firstName + " " + lastName).trim());
            hierarchyDD.setGroupName(hierarchyHead);

            Cursor subOrdinateCursor = subOrdinatesHelper.getSubOrdinatesByParentId(employeeId);

            // Subordinates are nested under their parent's HierarchyItem rather than flattened.
            // Every level shares the same hierarchyHead group name.
            if (subOrdinateCursor != null && subOrdinateCursor.getCount() > 0) {
                hierarchyDD.setHierarchItems(getSubOrdinatesList(subOrdinatesHelper, subOrdinateCursor, hierarchyHead));

            }
            employeeList.add(hierarchyDD);

        } while (employeeCursor.moveToNext());


        return employeeList;

    }

    /**
     * regex is a Java regular expression, so characters such as '.' or '(' need escaping to be
     * matched literally.
     */
    public static String replaceAllCharacters(String oldValue, String regex, String newValue) {
        return oldValue.replaceAll(regex, newValue);
    }

    /**
     * Replaces every occurrence literally, not only the first, in spite of the method name.
     */
    public String replaceOneCharacter(String oldValue, String currentValue, String newValue) {
        return oldValue.replace(currentValue, newValue);
    }

    /**
     * Only the first match of regex is replaced.
     */
    public String replaceFirstCharacters(String oldValue, String regex, String newValue) {
        return oldValue.replaceFirst(regex, newValue);
    }

    /*
     * Itemized tag names may hold characters such as "(" and ")";
     * each run of characters outside [a-zA-Z0-9] is replaced with '_'
     */
    public String replaceItemizedTagName(String oldValue) {
        // Example: "Price (USD)" becomes "Price_USD_". Each run of other characters collapses into
        // a single underscore, and a trailing run still leaves one underscore behind.
        return oldValue.replaceAll("[^a-zA-Z0-9]+", "_");
    }

    public void getCustomerJSONForConversion(long fromObjectId, long fromObjectRefId,OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectId", String.valueOf(fromObjectId)));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectRefId", String.valueOf(fromObjectRefId)));
        // Unlike the getXById calls, these conversion requests send their response to the
        // caller-supplied handler and pass one extra trailing flag.
        executeHttpCall(context, "dao/customers?a=getCustomerJSONForConversion&ac=customers", nameValuePairList, onHttpResponse
                , "post", "getCustomerJSONForConversion", false, true);
    }

    public void getLeadsJSONForConversion(long fromObjectId, long fromObjectRefId, OnHttpResponse onHttpResponse){
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectId", String.valueOf(fromObjectId)));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectRefId", String.valueOf(fromObjectRefId)));
        executeHttpCall(context, "dao/leads?a=getLeadsJsonForConversion&ac=leads", nameValuePairList, onHttpResponse
                , "post", "getLeadsJSONForConversion", false, true);
    }

    public void getContactJSONForConversion(long fromObjectId, long fromObjectRefId,OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectId", String.valueOf(fromObjectId)));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectRefId", String.valueOf(fromObjectRefId)));
        executeHttpCall(context, "dao/contact?a=getContactJSONForConversion&ac=contacts", nameValuePairList, onHttpResponse
                , "post", "getContactJSONForConversion", false, true);
    }

    public void getOpportunityJSONForConversion(long fromObjectId, long fromObjectRefId, OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectId", String.valueOf(fromObjectId)));
        nameValuePairList.add(new VelvizaNameValuePair("fromObjectRefId", String.valueOf(fromObjectRefId)));
        executeHttpCall(context, "dao/opportunities?a=getOpportunityJSONForConversion&ac=opportunities", nameValuePairList, onHttpResponse
                , "post", "getOpportunityJSONForConversion", false, true);
    }

    public void getOpportunityDataForConversion(long opportunityId, OnHttpResponse onHttpResponse, String appName) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("opportunityId", String.valueOf(opportunityId)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // The "Order" target uses the dedicated getRequiredOpportunityData endpoint. Any other
        // appName, including null, reads the full opportunity and adds the isFromInvoiceV6 flag.
        // The action name carries appName so the response handler can route by target app.
        if ("Order".equals(appName))
            executeHttpCall(context, "dao/v6/orders?a=getRequiredOpportunityData", nameValuePairList, onHttpResponse
                    , "post", "getOpportunityConvert_" + appName, false, true);
        else {
            nameValuePairList.add(new VelvizaNameValuePair("isFromInvoiceV6", "true"));
            executeHttpCall(context, "dao/v6/opportunities?a=getById&ac=opportunities", nameValuePairList, onHttpResponse
                    , "post", "getOpportunityConvert_" + appName, false, true);
        }

    }

    public void getEstimateDataForConversion(long estimateId, OnHttpResponse onHttpResponse, String appName) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("estimateId", String.valueOf(estimateId)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // As with opportunities, only "Order" uses the dedicated data endpoint. Every other
        // appName falls back to the plain estimate getById.
        if ("Order".equals(appName))
            executeHttpCall(context, "dao/v6/orders?a=getRequiredEstimateData", nameValuePairList, onHttpResponse
                    , "post", "getEstimateConvert_" + appName, false, true);
        else
            executeHttpCall(context, "dao/v6/estimates?a=getById", nameValuePairList, onHttpResponse
                    , "post", "getEstimateConvert_" + appName, false, true);
    }

    public void getWorkOrdersDataForConversion(long workOrderId, OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("workOrderId", String.valueOf(workOrderId)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/workorders?a=getById", nameValuePairList, onHttpResponse
                , "post", "getWorkOrderConvert", false, true);
    }

    public void getOrdersDataForConversion(long orderId, OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("orderId", String.valueOf(orderId)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/v6/orders?a=getById", nameValuePairList, onHttpResponse
                , "post", "getOrderConvert", false, true);
    }

    public void getCaseToWorkOrderData(long caseId, OnHttpResponse onHttpResponse) {
        ConnectionList nameValuePairList = new ConnectionList();
        nameValuePairList.add(new VelvizaNameValuePair("caseId", String.valueOf(caseId)));
        nameValuePairList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        executeHttpCall(context, "dao/cases?a=getWorkOrderDetailsFromCase",
                nameValuePairList, onHttpResponse
                , "post", "getWorkOrderDetailsFromCase", false, true);
    }

    private List<String> getConfigList(JSONObject resultsJsonObj) throws JSONException {
        List<String> config = new ArrayList<>();
        // viewsData arrives as a JSON string, not a nested object. A missing key yields an empty
        // string, and new JSONObject("") throws a JSONException to the caller.
        String viewsData = resultsJsonObj.optString("viewsData");
        JSONObject viewsDataObj = new JSONObject(viewsData);
        JSONArray objViewArray = viewsDataObj.optJSONArray("objectViewType");
        if (objViewArray != null) {
            for (int i = 0; i < objViewArray.length(); i++) {
                JSONObject viewTypeJsonObj = objViewArray.optJSONObject(i);
                String isEnabled = viewTypeJsonObj.optString("isEnabled");
                String typeName = viewTypeJsonObj.optString("typeName");
                // Only entries enabled with "Y" are kept, and only the two known view types.
                // Duplicate entries in the array produce duplicates in the result.
                if ("Y".equals(isEnabled)) {
                    if ("CALENDAR_VIEW".equals(typeName)) {
                        config.add("CALENDAR_VIEW");
                    } else if ("LIST_VIEW".equals(typeName)) {
                        config.add("LIST_VIEW");
                    }
                }
            }
        }
        return config;
    }


    public void saveUserData(JSONObject responseObject) {
        JSONObject userPrivilegeMapObj;
        userPrivilegeMapObj = responseObject.optJSONObject("userPrivilegeMap");
        String userPrivilegeMap = null;
        String userRoles = null;
        if (userPrivilegeMapObj != null) {
            userPrivilegeMapObj = responseObject.optJSONObject("userPrivilegeMap");
            userPrivilegeMap = userPrivilegeMapObj.toString();
        }
        JSONArray userRolesArray = responseObject.optJSONArray("roleNames");
        if (null != userRolesArray){
            userRoles = userRolesArray.toString();
        }
        List<String> localUserPrivilegeList = new ArrayList<>();
        try {
            // A parse failure in setUserData is only logged. The database row and the privilege
            // list below are still written.
            setUserData(userPrivilegeMap, userRoles);
        } catch (JSONException e) {
            Log.d("AppcommonUtil", "SetUserData : " + e.getMessage());
        }
        ContentValues userDataContent = new ContentValues();

        // The stored flag is inverted: checkRoles true is saved as 0, and false or absent is saved
        // as 1. Readers of check_roles must keep this inversion in mind.
        userDataContent.put("check_roles", !responseObject.optBoolean("checkRoles") ? 1 : 0);
        userDataContent.put("country_code", responseObject.optString("countryCode"));
        userDataContent.put("currency_code", responseObject.optString("currencyCode"));
        userDataContent.put("date_pattern", responseObject.optString("datePattern"));
        userDataContent.put("email_id", responseObject.optString("emailId"));
        userDataContent.put("employee_id", responseObject.optString("employeeId"));
        userDataContent.put("first_name", responseObject.optString("firstName"));
        userDataContent.put("last_name", responseObject.optString("lastName"));
        userDataContent.put("full_name", responseObject.optString("fullName"));
        userDataContent.put("is_super_user", responseObject.optString("isSuperUser"));
        userDataContent.put("timezone_short_code", responseObject.optString("timezoneShortCode"));
        userDataContent.put("user_privilege_map", userPrivilegeMap);
        userDataContent.put("user_roles", userRoles);

        UserDataDBHelper userDataDBHelper = new UserDataDBHelper();
        // The table is cleared before the insert so it holds only the current user's row.
        // Reversing these two steps would wipe out the new data.
        userDataDBHelper.resetUserDataTable();
        userDataDBHelper.setUserData(userDataContent);

        if (defaultConstants == null) {
            defaultConstants = DefaultConstants.getDefaultConstantsInstance();

        }

        // Only the key names of the privilege map are kept, in the order JSONObject.names()
        // returns them. For example, a map {"A":1,"B":2} yields the list [A, B]. A missing map
        // leaves the list empty, and that empty list still replaces the previous one.
        if(null != userPrivilegeMap){
        try {
            JSONObject object = new JSONObject(userPrivilegeMap);
            JSONArray userPrevilege = object.names();
            if (userPrevilege != null && userPrevilege.length() > 0) {
                for (int i = 0; i < userPrevilege.length(); i++) {
                    localUserPrivilegeList.add(userPrevilege.getString(i));
                }
            }
        } catch (JSONException e) {
            Log.d("AppCommonUtil", "::saveUserData::" + e.getMessage());
        }
    }
        // This overwrites any earlier privilege list and plan code on the shared DefaultConstants
        // user data; a missing planCode is stored as an empty string.
        defaultConstants.getUserData().setLocalUserPrivilegeList(localUserPrivilegeList);
        defaultConstants.getUserData().setPlanCode(responseObject.optString("planCode"));

    }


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



    /**
     * check to show the edit button in detail view.
     *
     * @param parentObject - parent profile data
     * @return true for showing/ false for not showing.
     */
    public boolean editSecurityLevel(JSONObject parentObject) {
        String editAccessLevel;
        String nodeName="editAccessLevel";
        String userEmployeeId = defaultConstants.getUserData().getEmployeeId();
        if("true".equals(defaultConstants.getUserData().getIsSuperUser())){
            return true;
        }
        String contactConfigData = VelvizaGlobalConfigData.contactConfigData.getContactConfigData(context);
        if (contactConfigData != null) {
            try {
                JSONObject jsonObject = new JSONObject(contactConfigData);
                editAccessLevel = jsonObject.optString(nodeName);
                if ("ALL".equalsIgnoreCase(editAccessLevel)) {
                    return true;
                } else if ("EMPLOYEE".equalsIgnoreCase(editAccessLevel)) {
                    SubOrdinatesHelper subOrdinatesHelper = new SubOrdinatesHelper();
                    // Grants edit when the current user's employee id appears in the
                    // parent-subordinates cursor. The cursor is never closed here.
                    Cursor parentSubOrdinates = subOrdinatesHelper.getParentSubOrdinates();
                    if (parentSubOrdinates != null && parentSubOrdinates.getCount() > 0) {
                        String employeeId;
                        parentSubOrdinates.moveToFirst();
                        for (int i = 0; i < parentSubOrdinates.getCount(); i++) {
                            employeeId = parentSubOrdinates.getString(parentSubOrdinates.getColumnIndex("employee_id"));
                            if (employeeId != null && userEmployeeId != null && userEmployeeId.equals(employeeId)) {
                                return true;
                            }
                            parentSubOrdinates.moveToNext();
                        }
                    }
                    if (parentObject != null) {
                        String assigneeObjectId = parentObject.optString("assigneeObjectId");
                        String assigneeObjectRefId = parentObject.optString("assigneeObjectRefId");
                        // Assignee object id "8" is compared against the user's employee id, and
                        // "91" against the team ids in the config. optString yields "" rather than
                        // null, so the null checks never fail.
                        if (assigneeObjectId != null && "8".equals(assigneeObjectId)) { // if the profile belongs to employee.
                            if ((assigneeObjectRefId != null && userEmployeeId != null) && userEmployeeId.equals(assigneeObjectRefId)) {
                                return true;
                            }
                        } else if (assigneeObjectId != null && "91".equals(assigneeObjectId)) { // if the profile belongs to a team.
                            JSONArray teamsArray = jsonObject.optJSONArray("teams");
                            if ((teamsArray != null && teamsArray.length() > 0)) {
                                for (int i = 0; i < teamsArray.length(); i++) {
                                    JSONObject teamObject = teamsArray.optJSONObject(i);
                                    // optJSONObject may return null for a non-object array
                                    // element, and optString on it would then throw.
                                    String id = teamObject.optString("id");
                                    if (id != null && assigneeObjectRefId != null && id.equals(assigneeObjectRefId)) {
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    // In EMPLOYEE mode, reaching here with no match denies editing, including when
                    // parentObject is null.
                    return false;
                }
            } catch (JSONException e) {
                Log.d("AppCommonUtil", "editSecurityLevel : " + e.getMessage());
            }
            // Reached for any access level other than ALL or EMPLOYEE, and after a JSONException,
            // so both cases default to allowing edit.
            return true;
        } else {
            return true;
        }
    }

    public LayoutGeneration getLayoutGeneration() {
        return layoutGeneration;
    }


    public void setLayoutGeneration(LayoutGeneration layoutGeneration) {
        this.layoutGeneration = layoutGeneration;
    }


    /**
     * Gets download url for file download to open the file.
     *
     * @param attachId - attachment id.
     */
    public void getDownloadFileById(String attachId) {
        ConnectionList httpConnectionList = new ConnectionList();
        httpConnectionList.add(new VelvizaNameValuePair("id", attachId));
        httpConnectionList.add(new VelvizaNameValuePair("resType", "mobileApp"));
        httpConnectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
        // The reply arrives through this object's OnHttpResponse callback, tagged
        // "getDownloadFile". The static context field must be set before calling.
        executeHttpCall(context, "dao/document?a=getDocumentDownloadUrl&ac=common", httpConnectionList, this,
                "post", "getDownloadFile", false);
    }


    /**
     * Fills the Discount spinner with percentage and fixed using this method.
     *
     * @return - list of values for discount spinner.
     */
    public static List<String> getDiscountSpinnerFileds(String requestFrom) {
        // "Please Choose" is prepended only for advanced search, so the index of "%" is 1 there
        // and 0 elsewhere.
        List<String> list = new ArrayList<>();
        if ("AdvancedSearch".equals(requestFrom)) {
            list.add("Please Choose");
        }
        list.add("%");
        list.add("Fixed");
        return list;
    }

    /**
     * Uses the user's configured date format for both parsing and output. If parsing fails the
     * error is only printed and the offset is applied to today; for example, dueIn 30 added to an
     * unparsable date gives today plus 30 days.
     */
    public String getDueDate(int dueIn, String date) {
        DateFormat date1 = new SimpleDateFormat(defaultConstants.getUserData().getDateFormat());
        Calendar startDate = Calendar.getInstance();
        try {
            startDate.setTime(date1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A negative dueIn moves the date backwards; DAY_OF_YEAR addition rolls across month and
        // year boundaries.
        startDate.add(Calendar.DAY_OF_YEAR, dueIn);
        return date1.format(startDate.getTime());
    }

    public void clearAddressData(ViewGroup netsuitLayout, Context context, long objectNumber) {
        Spinner billingAddressSpinner = (Spinner) netsuitLayout.findViewWithTag("Billing Address");
        Spinner shippingAddressSpinner = (Spinner) netsuitLayout.findViewWithTag("Shipping Address");
        Spinner phoneNumbersSpinner = null;
        Spinner emailsSpinner = null;
        Spinner workOrderServiceLocationAddressSpinner = null;
        // Each module finds its phone and email spinners differently: invoices and purchase orders
        // look them up inside tagged containers by R.id.sp_value, while estimates and orders use
        // direct tags.
        if (objectNumber == AppConstants.OBJECT_INVOICE || objectNumber == AppConstants.OBJECT_PURCHASE_ORDERS) {
            ViewGroup phoneNumberContainer = (ViewGroup) netsuitLayout.findViewWithTag("phoneNumber~container");
            if (phoneNumberContainer != null) {
                phoneNumbersSpinner = phoneNumberContainer.findViewById(R.id.sp_value);
            }
            ViewGroup emailAddressContainer = (ViewGroup) netsuitLayout.findViewWithTag("emailAddress~container");
            if (emailAddressContainer != null) {
                emailsSpinner = emailAddressContainer.findViewById(R.id.sp_value);
            }
        } else if (objectNumber == AppConstants.OBJECT_ESTIMATES) {
            phoneNumbersSpinner = (Spinner) netsuitLayout.findViewWithTag("phoneNumbers");
            emailsSpinner = (Spinner) netsuitLayout.findViewWithTag("emailAddresses");
        } else if (objectNumber == AppConstants.OBJECT_WORKODERS) {
            workOrderServiceLocationAddressSpinner = (Spinner) netsuitLayout.findViewWithTag("service Location Address");
        } else if (objectNumber == AppConstants.OBJECT_ORDERS) {
            phoneNumbersSpinner = (Spinner) netsuitLayout.findViewWithTag("orderPhone");
            emailsSpinner = (Spinner) netsuitLayout.findViewWithTag("orderEmail");
        }
        // Invoices reset their spinners to empty adapters, while the branches below use a single
        // "Select One" entry. Purchase orders reset only phone and email, and billing and shipping
        // are cleared only for invoices and estimates.
        if (objectNumber == AppConstants.OBJECT_INVOICE) {
            if (billingAddressSpinner != null) {
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, new ArrayList<>());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                billingAddressSpinner.setAdapter(adapter);
            }
            if (shippingAddressSpinner != null) {
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, new ArrayList<>());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                shippingAddressSpinner.setAdapter(adapter);
            }
            if (phoneNumbersSpinner != null) {
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, new ArrayList<>());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                phoneNumbersSpinner.setAdapter(adapter);
            }
            if (emailsSpinner != null) {
                ArrayAdapter<CharSequence> adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, new ArrayList<>());
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                emailsSpinner.setAdapter(adapter);
            }
        }
        if (objectNumber == AppConstants.OBJECT_ESTIMATES) {
            List<DropDown> billingAddressDropDowns = new ArrayList<>();
            DropDown dropDown = new DropDown();
            dropDown.setName("Select One");
            billingAddressDropDowns.add(dropDown);
            if (billingAddressSpinner != null) {
                // All four spinners share one list instance; that is fine here because it is only
                // read.
                billingAddressSpinner.setAdapter(new FillDropDownData(context, android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
            if (shippingAddressSpinner != null) {
                shippingAddressSpinner.setAdapter(new FillDropDownData(context, android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
            if (phoneNumbersSpinner != null) {
                phoneNumbersSpinner.setAdapter(new FillDropDownData(context, android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
            if (emailsSpinner != null) {
                emailsSpinner.setAdapter(new FillDropDownData(context, android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
        } else if (objectNumber == AppConstants.OBJECT_ORDERS || objectNumber == AppConstants.OBJECT_PURCHASE_ORDERS) {
            List<DropDown> billingAddressDropDowns = new ArrayList<>();
            DropDown dropDown = new DropDown();
            dropDown.setName("Select One");
            billingAddressDropDowns.add(dropDown);
            if (phoneNumbersSpinner != null) {
                phoneNumbersSpinner.setAdapter(new FillDropDownData(context, android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
            if (emailsSpinner != null) {
                emailsSpinner.setAdapter(new FillDropDownData(context, android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
        }
        if (objectNumber == AppConstants.OBJECT_WORKODERS) {
            List<DropDown> billingAddressDropDowns = new ArrayList<>();
            DropDown dropDown = new DropDown();
            dropDown.setName("Select One");
            billingAddressDropDowns.add(dropDown);
            if (workOrderServiceLocationAddressSpinner != null) {
                workOrderServiceLocationAddressSpinner.setAdapter(new FillDropDownData(context,
                        android.R.layout.simple_spinner_item, billingAddressDropDowns));
            }
        }
    }


    public boolean isAttributeVisible(long objectNumber, String fieldId, String requestFrom) {
        boolean isVisible = true;
        if (objectNumber == AppConstants.OBJECT_INVOICE) {
            // The final parenthesised group ties only creditLimit and creditsApplied to "Edit";
            // every other listed field is hidden for all requestFrom values before the overrides
            // below run.
            if ("shippingAndHandling".equals(fieldId)
                    || "status".equals(fieldId)
                    || "delayTermName".equals(fieldId)
                    || "serviceDiscount".equals(fieldId)
                    || "serviceTax".equals(fieldId)
                    || "itemDiscount".equals(fieldId)
                    || "projectDiscount".equals(fieldId)
                    || "milestoneDiscount".equals(fieldId)
                    || "itemTax".equals(fieldId)
                    || "projectTax".equals(fieldId)
                    || "milestoneTax".equals(fieldId)
                    || "paidAmount".equals(fieldId)
                    || "balance".equals(fieldId)
                    || (("creditLimit".equals(fieldId)
                    || "creditsApplied".equals(fieldId))) && "Edit".equals(requestFrom)) {
                isVisible = false;
            }
            // Order matters: this override re-shows fields hidden above in Edit and
            // AdvancedSearch, and the next two checks must run after it so that status and the
            // credit fields stay hidden in advanced search.
            if (("paidAmount".equals(fieldId) || "shippingAndHandling".equals(fieldId) || "balance".equals(fieldId) || "status".equals(fieldId)) && ("Edit".equals(requestFrom) || "AdvancedSearch".equals(requestFrom))) {
                isVisible = true;
            }
            if ("status".equals(fieldId) && "AdvancedSearch".equals(requestFrom)) {
                isVisible = false;
            }
            if (("promotionCode".equals(fieldId) || "creditLimit".equals(fieldId) || "creditsApplied".equals(fieldId) || "amountDue".equals(fieldId)) && "AdvancedSearch".equals(requestFrom)) {
                isVisible = false;
            }
        } else if (objectNumber == AppConstants.OBJECT_EXPENSE_REPORT) {
            if ("expenseRate".equals(fieldId)) {
                isVisible = false;
            }
        } else if (objectNumber == AppConstants.OBJECT_ESTIMATES) {
            if ("serviceDiscount".equals(fieldId) || "serviceTax".equals(fieldId) ||
                    "itemDiscount".equals(fieldId) || "itemTax".equals(fieldId) || "statusName".equals(fieldId)) {
                isVisible = false;
            }
            if ("statusName".equals(fieldId) && "Edit".equals(requestFrom)) {
                isVisible = true;
            }
        } else if (objectNumber == AppConstants.ACTIVITY_EVENT) {
            if ("allDayEvent".equals(fieldId) && "AdvancedSearch".equals(requestFrom)) {
                isVisible = false;
            }
        } else if (objectNumber == AppConstants.OBJECT_WORKODERS) {
            if ("serviceDiscount".equals(fieldId) || "serviceTax".equals(fieldId) ||
                    "itemDiscount".equals(fieldId) || "itemTax".equals(fieldId)) {
                isVisible = false;
            }
        }else if (objectNumber == AppConstants.OBJECT_ORDERS) {
            if ("payment".equals(fieldId)) {
                isVisible = false;
            }else if(("availableQuantity".equals(fieldId) || "itemSize".equals(fieldId) || "itemColor".equals(fieldId)
                    || "taxCodeName".equals(fieldId) || "itemTax".equals(fieldId) || "discountAmount".equals(fieldId))
                    && "AdvancedSearch".equals(requestFrom)) {
                isVisible = false;
            }else if( ("backorderQuantity".equals(fieldId) || "totalBackorderQuantity".equals(fieldId)
                    && !("AdvancedSearch".equals(requestFrom))) && !("Edit".equals(requestFrom))){
                isVisible = false;
            }
        }else if (objectNumber == AppConstants.OBJECT_PROJECTS) {
            if(("dueIn".equals(fieldId) || "timesheetApprovalPersonType".equals(fieldId))
                    && ("Create".equals(requestFrom) || "AdvancedSearch".equals(requestFrom)
                    || "AddProject".equals(requestFrom) || "ProjectConvert".equals(requestFrom))) {
                isVisible = false;
            } else if ("assigneeType".equals(fieldId) || "projectTotalFee".equals(fieldId) || "amountRemaining".equals(fieldId) ||
                    "amountInvoiced".equals(fieldId) || "tasksCompleted".equals(fieldId) && ("AdvancedSearch".equals(requestFrom)) ||
                    "currentMilestones".equals(fieldId) && ("AdvancedSearch".equals(requestFrom))) {
                isVisible = false;
            }
        }
        return isVisible;
    }


    /**
     * Checks whether an attribute can be edited for the given module.
     *
     * @param objectNumber - current module number.
     * @param fieldId      - attribute id.
     * @return - true when the attribute is enabled, false when it is disabled.
     */
    public boolean isAttributeEnabled(long objectNumber, String fieldId, String requestFrom) {
        if (objectNumber == AppConstants.OBJECT_INVOICE) {
            return !"paidAmount".equals(fieldId) &&
                    !"customerBalance".equals(fieldId) && !"customerPaidAmount".equals(fieldId) &&
                    !"customerTotal".equals(fieldId) && !"balance".equals(fieldId) &&
                    !"status".equals(fieldId) && !"creditLimit".equals(fieldId) &&
                    !"itemProjectName".equals(fieldId)
                    && !"milestoneName".equals(fieldId);
        } else if (objectNumber == AppConstants.OBJECT_ESTIMATES) {
            return !("statusName".equals(fieldId) || "supplierNumber".equals(fieldId) || "supplierPrice".equals(fieldId) || "supplierAmount".equals(fieldId) ||
                    "status".equals(fieldId) || "description".equals(fieldId)
                    || "responseDate".equals(fieldId));
        } else if (objectNumber == AppConstants.OBJECT_OPPORTUNITIES) {
            return !("lossReasonName".equals(fieldId) || "competitorName".equals(fieldId) || "lossReasonDetails".equals(fieldId));
        } else if (objectNumber == AppConstants.OBJECT_CASES) {
            // Contract fields are disabled except in advanced search, where every case field is
            // enabled.
            return !("contractNumber".equals(fieldId) || "contractType".equals(fieldId) || "contractStatus".equals(fieldId) || "contractValue".equals(fieldId)) || "AdvancedSearch".equals(requestFrom);
        }else if (objectNumber == AppConstants.OBJECT_ORDERS) {
            // Java's && binds tighter than ||, so the AdvancedSearch exception applies only to
            // "uom"; the supplier, size, color, backorder and available-quantity fields stay
            // disabled in every mode, including advanced search.
            return !("supplierNumber".equals(fieldId) || "supplierPrice".equals(fieldId) || "supplierAmount".equals(fieldId) || "itemSize".equals(fieldId) ||
                    "itemColor".equals(fieldId) || "uom".equals(fieldId) && !"AdvancedSearch".equals(requestFrom)|| "backorderQuantity".equals(fieldId) || "availableQuantity".equals(fieldId));
        } else if (objectNumber == AppConstants.OBJECT_PROJECTS) {
            // Contract fields and dueIn are disabled unless in advanced search, and startDate and
            // endDate are always disabled in Edit.
            return (!("contractNumber".equals(fieldId) || "contractType".equals(fieldId) || "contractStatus".equals(fieldId)
                    || "contractValue".equals(fieldId) || "dueIn".equals(fieldId)) || "AdvancedSearch".equals(requestFrom))
                    && !(("startDate".equals(fieldId) || "endDate".equals(fieldId)) && "Edit".equals(requestFrom));
        }else if (objectNumber == AppConstants.OBJECT_RECEIVING) {
            return !("supplierItemNumber".equals(fieldId) || "poQuantity".equals(fieldId) ||
                    "processingResultCode".equals(fieldId) || "orderQuantity".equals(fieldId));
        }

        // Modules without a rule leave every field editable.
        return true;
    }


    /**
     * Only the opportunity sales-cycle field can open a view page, and only when the sales cycle
     * type is "Automatic". The given context is used here, not the static one.
     */
    public boolean isViewPageEnabled(Context context, long objectNumber, String fieldId) {
        boolean isViewPageEnable = false;
        if (objectNumber == AppConstants.OBJECT_OPPORTUNITIES) {
            if ("salesCycleName".equals(fieldId)) {
                OpportunitiesHelper opportunitiesHelper = new OpportunitiesHelper(context);
                String salesCyclType = opportunitiesHelper.getSalesCycleType();
                if ("Automatic".equals(salesCyclType)) {
                    isViewPageEnable = true;
                }
            }
        }
        return isViewPageEnable;
    }


    /**
     * Used for find out tax code level.
     *
     * @param itemsObject  - items list data.
     * @param objectNumber - current module number.
     * @return - tax code level.
     */
    public String taxCodeLevel(JSONObject itemsObject, long objectNumber) {
        String taxationLevel = "NoTax";
        JSONArray serviceArray = new JSONArray();
        JSONArray itemsArray = new JSONArray();
        JSONArray projectsArray = new JSONArray();
        JSONArray milestonesArray = new JSONArray();

        String taxID = itemsObject.optString("taxId");
        // Orders keep the tax identifier under "taxCode" rather than "taxId", both at the header
        // and on each item line.
        if (objectNumber == AppConstants.OBJECT_ORDERS) {
            taxID = itemsObject.optString("taxCode");
        }
        // optString returns "" for a missing key, so a header tax exists only when the key is
        // present and non-empty. When it does, line arrays are ignored and the level is
        // "HeaderLevel".
        boolean isHeadertax = !"".equals(taxID);


        if (objectNumber == AppConstants.OBJECT_INVOICE) {
            // optJSONArray returns null for missing keys, so these may replace the empty defaults
            // with null; the null checks below cover that case.
            serviceArray = itemsObject.optJSONArray("serviceLines");
            itemsArray = itemsObject.optJSONArray("itemLines");
            milestonesArray = itemsObject.optJSONArray("milestones");
            projectsArray = itemsObject.optJSONArray("projects");
        } else if (objectNumber == AppConstants.OBJECT_ESTIMATES) {
            serviceArray = itemsObject.optJSONArray("services");
            itemsArray = itemsObject.optJSONArray("items");
        } else if (objectNumber == AppConstants.OBJECT_WORKODERS) {
            serviceArray = itemsObject.optJSONArray("serviceList");
            itemsArray = itemsObject.optJSONArray("itemList");
        } else if (objectNumber == AppConstants.OBJECT_ORDERS) {
            itemsArray = itemsObject.optJSONArray("itemsList");
        } else if (objectNumber == AppConstants.OBJECT_PURCHASE_ORDERS) {
            itemsArray = itemsObject.optJSONArray("itemLines");
        }


        if (isHeadertax) {
            taxationLevel = "HeaderLevel";
        } else {
            if (serviceArray != null && serviceArray.length() > 0) {
                taxationLevel = "NoTax";
                for (int i = 0; i < serviceArray.length(); i++) {
                    // optJSONObject returns null for a non-object element, and the next call would
                    // then throw.
                    JSONObject itemObject = serviceArray.optJSONObject(i);
                    taxID = itemObject.optString("taxId");
                    if (!"".equals(taxID)) {
                        taxationLevel = "LineLevel";
                    }
                }
            }

            if (itemsArray != null && itemsArray.length() > 0) {
                for (int i = 0; i < itemsArray.length(); i++) {
                    JSONObject itemObject = itemsArray.optJSONObject(i);
                    taxID = itemObject.optString("taxId");

                    if (objectNumber == AppConstants.OBJECT_ORDERS) {
                        taxID = itemObject.optString("taxCode");
                    }
                    String lineTax = itemObject.optString("lineTax");
                    // For items, a line counts as taxed only when it has a tax id and its lineTax
                    // is not the string "0". Service, project and milestone lines need only a tax
                    // id.
                    if (!("".equals(taxID)) && !("0".equals(lineTax))) {
                        taxationLevel = "LineLevel";
                    }
                }
            }

            if (projectsArray != null && projectsArray.length() > 0) {
                for (int i = 0; i < projectsArray.length(); i++) {
                    JSONObject projectsObject = projectsArray.optJSONObject(i);
                    taxID = projectsObject.optString("taxId");
                    if (!"".equals(taxID)) {
                        taxationLevel = "LineLevel";
                    }
                }
            }

            if (milestonesArray != null && milestonesArray.length() > 0) {
                for (int i = 0; i < milestonesArray.length(); i++) {
                    JSONObject milestonesObject = milestonesArray.optJSONObject(i);
                    taxID = milestonesObject.optString("taxId");
                    if (!"".equals(taxID)) {
                        taxationLevel = "LineLevel";
                    }
                }
            }

        }
        return taxationLevel;
    }


    /**
     * Returns false for every module other than invoice, estimate, work order and purchase order,
     * and whenever taxField is not "NoTax".
     */
    public boolean setNoTaxValue(String taxField, String start, long objectNumber) {
        if (objectNumber == AppConstants.OBJECT_INVOICE) {
            InvoiceHelper invoiceHelper = new InvoiceHelper(context);
            if ("NoTax".equals(taxField)
                    && (!"NO_TAX".equals(invoiceHelper.getTaxationType()))) {
                // With the outer guard already excluding NO_TAX, this returns true only in two
                // cases: HEADER_LEVEL while start is not "table", or LINE_LEVEL while start is
                // "table". Every other combination returns false.
                if (("NO_TAX".equals(invoiceHelper.getTaxationType())
                        || !("HEADER_LEVEL".equals(invoiceHelper.getTaxationLevel()))
                        || "table".equals(start))
                        && ("NO_TAX".equals(invoiceHelper.getTaxationType())
                        || !("LINE_LEVEL".equals(invoiceHelper.getTaxationLevel()))
                        || !"table".equals(start))) {
                    return false;


                } else {
                    return true;
                }

            } else {
                return false;
            }

        } else if (objectNumber == AppConstants.OBJECT_ESTIMATES) {
            EstimateHelper estimateHelper = new EstimateHelper(context);
            if ("NoTax".equals(taxField)
                    && (!"NO_TAX".equals(estimateHelper.getTaxationType()))) {
                // Same rule as the invoice branch: true only for HEADER_LEVEL outside the table,
                // or LINE_LEVEL inside it.
                if (("NO_TAX".equals(estimateHelper.getTaxationType())
                        || !("HEADER_LEVEL".equals(estimateHelper.getTaxationLevel()))
                        || "table".equals(start))
                        && ("NO_TAX".equals(estimateHelper.getTaxationType())
                        || !("LINE_LEVEL".equals(estimateHelper.getTaxationLevel()))
                        || !"table".equals(start))) {
                    return false;


                } else {
                    return true;
                }

            } else {
                return false;
            }

        } else if (objectNumber == AppConstants.OBJECT_WORKODERS) {
            WorkOrderHelper workOrderHelper = new WorkOrderHelper(context);
            if ("NoTax".equals(taxField)
                    && (!"NO_TAX".equals(workOrderHelper.getTaxationType()))) {
                // Same rule as the invoice branch: true only for HEADER_LEVEL outside the table,
                // or LINE_LEVEL inside it.
                if (("NO_TAX".equals(workOrderHelper.getTaxationType())
                        || !("HEADER_LEVEL".equals(workOrderHelper.getTaxationLevel()))
                        || "table".equals(start))
                        && ("NO_TAX".equals(workOrderHelper.getTaxationType())
                        || !("LINE_LEVEL".equals(workOrderHelper.getTaxationLevel()))
                        || !"table".equals(start))) {
                    return false;


                } else {
                    return true;
                }

            } else {
                return false;
            }

        } else if (objectNumber == AppConstants.OBJECT_PURCHASE_ORDERS) {
            PurchaseOrdersHelper purchaseOrdersHelper = new PurchaseOrdersHelper(context);
            if ("NoTax".equals(taxField)
                    && (!"NO_TAX".equals(purchaseOrdersHelper.getTaxationType()))) {
                // Same rule as the invoice branch: true only for HEADER_LEVEL outside the table,
                // or LINE_LEVEL inside it.
                if (("NO_TAX".equals(purchaseOrdersHelper.getTaxationType())
                        || !("HEADER_LEVEL".equals(purchaseOrdersHelper.getTaxationLevel()))
                        || "table".equals(start))
                        && ("NO_TAX".equals(purchaseOrdersHelper.getTaxationType())
                        || !("LINE_LEVEL".equals(purchaseOrdersHelper.getTaxationLevel()))
                        || !"table".equals(start))) {
                    return false;


                } else {
                    return true;
                }

            } else {
                return false;
            }

        }
        return false;
    }


    /**
     * taxField is dereferenced directly, so a null value throws only when the taxation type is
     * NO_TAX; in every other case the first operand short-circuits. Modules other than invoice and
     * work order always show the tax amount.
     */
    public boolean setTaxAmountVisibility(String taxField, long objectNumber) {
        if (objectNumber == AppConstants.OBJECT_INVOICE) {
            InvoiceHelper invoiceHelper = new InvoiceHelper(context);
            return !"NO_TAX".equals(invoiceHelper.getTaxationType()) || !taxField.equals("NoTax");
        } else if (objectNumber == AppConstants.OBJECT_WORKODERS) {
            WorkOrderHelper workOrderHelper = new WorkOrderHelper(context);
            return !"NO_TAX".equals(workOrderHelper.getTaxationType()) || !taxField.equals("NoTax");
        }
        return true;
    }


  public String getPriceLevel(JSONObject mainObject, Context context, long objectId) {
    String priceListLevel = "HEADER_LEVEL";
    String headerPriceListId;
    String linePriceListId;
    String lineJsonName = "itemLines";
    String lineName = "itemPriceListId";

    RenderHelper mainRenderHelper = AppUtil.getRenderHelperInstance(objectId, context, null);

    // Orders read line price lists from "orderPriceListId" under "itemsList"; the other types use
    // "itemPriceListId" under their own array key.
    if (objectId == AppConstants.OBJECT_INVOICE) {
      InvoiceHelper renderHelper = (InvoiceHelper) mainRenderHelper;
      priceListLevel = renderHelper.getPriceLevel();
    } else if (objectId == AppConstants.OBJECT_ORDERS) {
      OrdersHelper renerAppHelper = (OrdersHelper) mainRenderHelper;
      priceListLevel = renerAppHelper.getPriceLevel();
      lineName = "orderPriceListId";
      lineJsonName = "itemsList";
    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
      EstimateHelper renderHelper = (EstimateHelper) mainRenderHelper;
      priceListLevel = renderHelper.getPriceLevel();
      lineJsonName = "items";
    } else if (objectId == AppConstants.OBJECT_WORKODERS) {
      WorkOrderHelper renderHelper = (WorkOrderHelper) mainRenderHelper;
      priceListLevel = renderHelper.getPriceLevel();
      lineJsonName = "itemList";
    }
    headerPriceListId = mainObject.optString("priceListId");
    JSONArray invoiceLines = mainObject.optJSONArray(lineJsonName);
    // A non-empty header priceListId wins outright, even when the helper reports a line level;
    // optString yields "" for a missing key, so absence and an empty value are treated alike.
    if (!"".equals(headerPriceListId)) {
      return "HEADER_LEVEL";
    } else {
      if (invoiceLines != null && invoiceLines.length() > 0) {
        // The first line with a non-empty price list id settles the answer as LINE_LEVEL; later
        // lines are not examined.
        for (int k = 0; k < invoiceLines.length(); k++) {
          JSONObject invoiceLinesObject = invoiceLines.optJSONObject(k);
          linePriceListId = invoiceLinesObject.optString(lineName);
          if (linePriceListId != null && !"".equals(linePriceListId)) {
            return "LINE_LEVEL";
          }
        }
      }
    }
    // With no price list id at header or line level, the helper's configured level is returned,
    // and HEADER_LEVEL is used for object types not matched above.
    return priceListLevel;
  }

  public String getDiscountLevel(JSONObject mainObject, Context context, long objectId) {
    JSONArray serviceArray = null;
    JSONArray itemArray = null;
    String serviceName;
    String itemName;
    String discountType;
    String discountValue;
    JSONObject discounjsonObject = null;
    String discountLevel = "HEADER_LEVEL";
    RenderHelper mainRenerHelper = AppUtil.getRenderHelperInstance(objectId, context, null);

    if (objectId == AppConstants.OBJECT_INVOICE) {
      InvoiceHelper renderHelper = (InvoiceHelper) mainRenerHelper;
      discountLevel = renderHelper.getDiscountLevel();
      serviceName = "serviceLines";
      itemName = "itemLines";
    }
    else{
      EstimateHelper renderHelper = (EstimateHelper) mainRenerHelper;
      discountLevel = renderHelper.getDiscountLevel();
      serviceName = "services";
      itemName = "items";

    }

    if (mainObject != null) {
        serviceArray = mainObject.optJSONArray(serviceName);
        itemArray = mainObject.optJSONArray(itemName);
        discountType = mainObject.optString("discountType");
        discountValue = mainObject.optString("discountValue");
        // An absent or empty discountValue counts as zero so parseDouble does not throw; a
        // non-numeric value still throws NumberFormatException.
        if(discountValue == null || "".equals(discountValue)){
          discountValue = "0.0";
        }
        // A header discount needs both a type and a value above zero; for example type
        // "PERCENTAGE" with value "0" does not count.
        boolean isHeaderDiscount = !"".equals(discountType) && (Double.parseDouble(discountValue)>0);
      if (isHeaderDiscount) {
        return "HEADER_LEVEL";
      } else {
        // Unlike a header discount, a line discount does not return early; every service and item
        // line is scanned, and any one qualifying line sets LINE_LEVEL.
        if (serviceArray != null && serviceArray.length() > 0) {
          for (int k = 0; k < serviceArray.length(); k++) {
            discounjsonObject = serviceArray.optJSONObject(k);
            discountType = discounjsonObject.optString("discountType");
            discountValue = discounjsonObject.optString("discountValue");
            if(discountValue == null || "".equals(discountValue)){
              discountValue = "0.0";
            }
            boolean isServiceDiscount = !"".equals(discountType) && (Double.parseDouble(discountValue)>0);
            if (isServiceDiscount) {
              discountLevel = "LINE_LEVEL";
            }
          }
        }
        if (itemArray != null && itemArray.length() > 0) {
          for (int k = 0; k < itemArray.length(); k++) {
            discounjsonObject = itemArray.optJSONObject(k);
            discountType = discounjsonObject.optString("discountType");
            discountValue = discounjsonObject.optString("discountValue");
            if(discountValue == null || "".equals(discountValue)){
              discountValue = "0.0";
            }
            boolean isItemDiscount = !"".equals(discountType) && (Double.parseDouble(discountValue)>0);
            if (isItemDiscount) {
              discountLevel = "LINE_LEVEL";
            }
          }
        }
      }
    }
    // With a null mainObject, or no qualifying discount anywhere, the helper's configured discount
    // level is returned unchanged.
    return discountLevel;
  }

  public boolean supplierSectionEnabled(JSONObject mainObject){
    JSONArray itemArray;
    JSONObject itemJsonObject;
    String supplierName;
    boolean supplierSection = false;
    if(mainObject!=null) {
      itemArray = mainObject.optJSONArray("items");
      // The null check sits in the loop condition, so a missing "items" array yields false; the
      // loop stops at the first line with a non-empty supplierName.
      for(int j=0;itemArray != null && j<itemArray.length();j++){
        itemJsonObject = itemArray.optJSONObject(j);
        supplierName = itemJsonObject.optString("supplierName");
        if (supplierName != null && !"".equals(supplierName)) {
          supplierSection = true;
          break;
        }
      }
    }
    return supplierSection;
  }

  /**
   * Returns MULTI_TAX unless the tax's rate object says isMultiTax "N"; an unknown taxId or an
   * unmatched object type falls back to MULTI_TAX through the empty map.
   */
  public String setTaxationType(String taxId, long objectId){
    Map<String, JSONObject> taxTypeObject;
    String taxType = "MULTI_TAX";
    JSONObject taxesRateObject;
    String isMultiRate;
    taxTypeObject = new HashMap<>();
    if (objectId == AppConstants.OBJECT_INVOICE) {
      taxTypeObject = InvoiceConfigData.taxesIdToTaxesRateObject;
    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
      taxTypeObject = EstimateConfigData.taxesIdToTaxesRateObject;
    } else if (objectId == AppConstants.OBJECT_WORKODERS) {
      taxTypeObject = WorkOrderConfigData.taxesIdToTaxesRateObject;
    }else if (objectId == AppConstants.OBJECT_ORDERS) {
      taxTypeObject = OrderConfigData.taxesIdToTaxesRateObject;
    }else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
      taxTypeObject = PurchaseOrderConfigData.taxesIdToTaxesRateObject;
    }
    // HashMap.get accepts a null taxId and returns null here, which leaves the MULTI_TAX default.
    taxesRateObject = taxTypeObject.get(taxId);
    if(taxesRateObject != null) {
      isMultiRate = taxesRateObject.optString("isMultiTax");
      if ("N".equals(isMultiRate)) {
        taxType = "SINGLE_TAX";
      } else if ("Y".equals(isMultiRate)) {
        taxType = "MULTI_TAX";
      }
    }
    return taxType;
  }

  /**
   * The result starts as SINGLE_TAX and becomes MULTI_TAX as soon as any taxed line maps to a
   * multi-rate tax; lines without a taxId leave it unchanged.
   */
  public String getLineTaxType(JSONObject mainObject, long objectId) {
    String lineTaxType = "SINGLE_TAX";
    String serviceTax;
    String itemTax;
    JSONArray serviceArray = new JSONArray();
    JSONArray itemArray = new JSONArray();
    JSONObject serviceObject;
    JSONObject itemObject;
    if (objectId == AppConstants.OBJECT_INVOICE) {
      serviceArray = mainObject.optJSONArray("serviceLines");
      itemArray = mainObject.optJSONArray("itemLines");
    } else if (objectId == AppConstants.OBJECT_ESTIMATES) {
      serviceArray = mainObject.optJSONArray("services");
      itemArray = mainObject.optJSONArray("items");
    } else if (objectId == AppConstants.OBJECT_WORKODERS) {
      serviceArray = mainObject.optJSONArray("serviceList");
      itemArray = mainObject.optJSONArray("itemList");
    }
    if (serviceArray != null && serviceArray.length() > 0) {
      for (int serviceIterator = 0; serviceIterator < serviceArray.length(); serviceIterator++) {
        serviceObject = serviceArray.optJSONObject(serviceIterator);
        serviceTax = serviceObject.optString("taxId");
        if (!"".equals(serviceTax)) {
          lineTaxType = setTaxationType(serviceTax, objectId);
        }
        // Once MULTI_TAX is found the answer cannot change, so the scan stops.
        if ("MULTI_TAX".equals(lineTaxType)) {
          break;
        }
      }
    }
    // Item lines are checked only while the result is still SINGLE_TAX, because a multi-tax
    // service line already decides the outcome.
    if ("SINGLE_TAX".equals(lineTaxType) && (itemArray != null && itemArray.length() > 0)) {
      for (int iterator = 0; iterator < itemArray.length(); iterator++) {
        itemObject = itemArray.optJSONObject(iterator);
        itemTax = itemObject.optString("taxId");
        // Order item lines carry their tax id under "taxCode" instead of "taxId".
        if(objectId == AppConstants.OBJECT_ORDERS){
          itemTax = itemObject.optString("taxCode");
        }
        if (!"".equals(itemTax)) {
          if (!"".equals(itemTax)) {
            lineTaxType = setTaxationType(itemTax, objectId);
          }
          if ("MULTI_TAX".equals(lineTaxType)) {
            break;
          }
        }
      }
    }
    return lineTaxType;
  }

  public String getCurrentDate() {
    SimpleDateFormat columnsDateFormatter;
    // The pattern comes from the user's configured date format, so the output follows user
    // settings rather than the device locale.
    columnsDateFormatter = new SimpleDateFormat(defaultConstants.getUserData().getDateFormat());
    return columnsDateFormatter.format(Calendar.getInstance().getTime());
  }

  /**
   * Opens the create (or expense report edit) screen for the list entry described by the bundle.
   */
  public void listClickPopulation(VelvizaHomePage mainHomePage, Bundle savedInstance,
                                                    String addExpense, String addrow, String taxLines) {
    VelvizaHomePage appslidactivity = mainHomePage;
    Bundle homeactivitybuddle = savedInstance;
    long objectId = homeactivitybuddle.getLong("objectId");
    long objectRefId = homeactivitybuddle.getLong("objectRefId");
    int listpos = homeactivitybuddle.getInt("position");
    String projectName = homeactivitybuddle.getString("listIdentifier");
    List<String> indexData = homeactivitybuddle
        .getStringArrayList("indexData");
    String tagName = homeactivitybuddle.getString("tagName");
    String fragmentName = homeactivitybuddle
        .getString("fragmentTagName");
    // Invoices, estimates and purchase orders open a Create screen seeded with JSON from the
    // chosen row or from the data passed in addrow.
    if ((objectId == AppConstants.OBJECT_INVOICE
        || objectId == AppConstants.OBJECT_ESTIMATES
        || objectId == AppConstants.OBJECT_PURCHASE_ORDERS)) {
      Fragment mainFragment;
      if (appslidactivity != null) {
        mainFragment = AppUtil.getCreateFragment(objectId);
        Bundle detailBuddle = new Bundle();
        detailBuddle.putString("actionType", "Create");
        String fragName = null;
        String attachmentData = null;
        String objectRefIdValue = "";

        // Conversions from a work order, order or project carry their JSON in addrow; otherwise
        // the row is looked up through the list API, falling back to the cached indexData entry at
        // listpos.
        if ("FromWorkOrder".equals(tagName) || "FromOrder".equals(tagName)
          ||  "InvoiceFromProject".equals(tagName)) {
          attachmentData  = addrow;
        }else {
          attachmentData = AppUtil.getDetailDatafromListAPI(context,
            objectId, objectRefId, projectName, listpos);
          if (attachmentData == null) {
            if(indexData != null){
              attachmentData  = indexData.get(listpos);
            }
          }
        }

          JSONObject jsonObj = null;
          try {
            jsonObj = new JSONObject(attachmentData);
            if (objectId == AppConstants.OBJECT_INVOICE) {
              objectRefIdValue = jsonObj.optString("id");
              // taxLines selects which line groups are carried over: "items" drops services,
              // "tasks" drops items, and "noSelection" zeroes totals and installs one blank line
              // so the form still renders a row.
              if ("items".equals(taxLines)) {
                jsonObj.remove("serviceLines");
              } else if ("tasks".equals(taxLines)) {
                jsonObj.remove("itemLines");
              } else if ("noSelection".equals(taxLines)) {
                jsonObj.remove("serviceLines");
                jsonObj.remove("itemLines");
                jsonObj.put("subTotal", "0");
                jsonObj.put("discountAmount", "0");
                jsonObj.put("taxAmount", "0");
                JSONArray tempJsonArray = new JSONArray();
                if (tempJsonArray.length() == 0) {
                  JSONObject newJsn = new JSONObject();
                  newJsn.put("id", "");
                  // The same one-entry array is put under both keys, so both keys refer to one
                  // shared object.
                  tempJsonArray.put(0, newJsn);
                }
                jsonObj.put("itemLines", tempJsonArray);
                jsonObj.put("serviceLines", tempJsonArray);
              }
              // Work order JSON names its lines itemList and serviceList; they are renamed to the
              // invoice keys itemLines and serviceLines.
              if ("FromWorkOrder".equals(tagName)) {
                JSONArray itemList = jsonObj.optJSONArray("itemList");
                JSONArray serviceList = jsonObj.optJSONArray("serviceList");
                jsonObj.put("itemLines", itemList);
                jsonObj.put("serviceLines", serviceList);
                jsonObj.remove("itemList");
                jsonObj.remove("serviceList");
              } else if ("FromOrder".equals(tagName)) {
                // For order conversions the referenced id is the order's id, not the record's own
                // "id".
                objectRefIdValue = jsonObj.optString("orderId");
                JSONArray itemsList = jsonObj.optJSONArray("itemsList");
                String taxCodeName = jsonObj.optString("taxCodeName");
                String taxCode = jsonObj.optString("taxCode");
                // optString never returns null, so this swap always runs: taxCode becomes taxId
                // and taxCodeName becomes taxCode, the naming the invoice form reads.
                if (taxCodeName != null && taxCode != null) {
                  jsonObj.remove("taxCodeName");
                  jsonObj.remove("taxCode");
                  jsonObj.put("taxId", taxCode);
                  jsonObj.put("taxCode", taxCodeName);
                }
                JSONArray itemLines =  new JSONArray();

                // Only lines with lineType "ITEM" are kept as invoice item lines; each kept line
                // has its tax and price list fields renamed in place first.
                for (int x = 0; x < itemsList.length(); x++) {
                  JSONObject itemsObj = itemsList.optJSONObject(x);
                  String taxName = itemsObj.optString("taxCodeName");
                  String taxNameValue = itemsObj.optString("taxCode");
                  String orderPriceListId = itemsObj.optString("orderPriceListId");
                  String orderPriceListName = itemsObj.optString("orderPriceListName");
                  String lineType = itemsObj.optString("lineType");
                  if (taxName != null && taxNameValue != null) {
                    itemsObj.remove("taxCodeName");
                    itemsObj.remove("taxCode");
                    itemsObj.put("taxId", taxNameValue);
                    itemsObj.put("taxCode", taxName);
                  }
                  if (orderPriceListId != null && orderPriceListName != null) {
                    itemsObj.put("itemPriceListId", orderPriceListId);
                    itemsObj.put("itemPriceListName", orderPriceListName);
                    itemsObj.remove("orderPriceListId");
                    itemsObj.remove("orderPriceListName");
                  }
                  if("ITEM".equals(lineType)) {
                    itemLines.put(itemsObj);
                  }
                }
                jsonObj.put("itemLines", itemLines);
                jsonObj.remove("itemList");
              }
              else if ("InvoiceFromProject".equals(tagName)) {
                // A project conversion prefers "projectId" and falls back to "id"; the chosen
                // value is also written back as the record id.
                objectRefIdValue = jsonObj.optString("projectId");
                if("".equals(objectRefIdValue)){
                  objectRefIdValue = jsonObj.optString("id");
                }
                jsonObj.put("id",objectRefIdValue);
                JSONArray serviceList = jsonObj.optJSONArray("tasksList");
                JSONArray arrayJson = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("itemProjectName", jsonObj.optString("name"));
                jsonObject.put("projectId", objectRefIdValue);
                jsonObject.put("projectAmount", jsonObj.optString("projectTotalFee"));
                arrayJson.put(jsonObject);
                jsonObj.put("projects", arrayJson);
                if(serviceList != null) {
                  if (serviceList.length() > 0) {
                    // Each project task is reshaped into a service line: task id becomes id, name
                    // becomes itemName, hours become quantity and serviceLineId becomes
                    // lineNumber.
                    for (int x = 0; x < serviceList.length(); x++) {
                      JSONObject servObj = serviceList.optJSONObject(x);
                      String serviceTaskId = servObj.optString("serviceTaskId");
                      String serviceTaskName = servObj.optString("serviceTaskName");
                      String serviceTaskHours = servObj.optString("serviceTaskHours");
                      String serviceLineId = servObj.optString("serviceLineId");
                      servObj.put("id", serviceTaskId);
                      servObj.put("itemName", serviceTaskName);
                      servObj.put("quantity", serviceTaskHours);
                      servObj.put("lineNumber", serviceLineId);
                    }
                  }
                  jsonObj.put("serviceLines",serviceList);
                  jsonObj.remove("tasksList");
                }
                // Project details passed in the bundle are attached whole as projectObject when
                // present.
                String projectObjJsonStr = homeactivitybuddle.getString("projectData");
                if(projectObjJsonStr != null && !"".equals(projectObjJsonStr)){
                  JSONObject projectJsonObject = new JSONObject(projectObjJsonStr);
                  jsonObj.put("projectObject",projectJsonObject);
                }

              }

              attachmentData = jsonObj.toString();
              fragName = "Invoices~create";
            } else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
              objectRefIdValue = jsonObj.optString("id");
              // Requisition lines are moved under itemLines so the purchase order form finds them.
              if(jsonObj.has("requisitionLines")){
                JSONArray requisitionLines = jsonObj.optJSONArray("requisitionLines");
                jsonObj.remove("requisitionLines");
                jsonObj.put("itemLines",requisitionLines);
              }
              attachmentData = jsonObj.toString();
              fragName = "Purchase Orders~create";
            } else {
              objectRefIdValue = jsonObj.optString("id");
              if ("items".equals(taxLines)) {
                jsonObj.remove("services");
              } else if ("tasks".equals(taxLines)) {
                jsonObj.remove("items");
              } else if ("noSelection".equals(taxLines)) {
                jsonObj.remove("services");
                jsonObj.remove("items");
                // Fixed estimates keep their totals under "noSelection"; only other estimate types
                // are reset to zero with a blank line.
                if(!"FIXED".equals(jsonObj.optString("estimateType"))) {
                  jsonObj.put("subTotal", "0");
                  jsonObj.put("discountAmount", "0");
                  jsonObj.put("taxAmount", "0");
                  JSONArray tempJsonArray = new JSONArray();
                  if (tempJsonArray.length() == 0) {
                    JSONObject newJsn = new JSONObject();
                    newJsn.put("id", "");
                    tempJsonArray.put(0, newJsn);
                  }
                  jsonObj.put("items", tempJsonArray);
                  jsonObj.put("services", tempJsonArray);
                }
              }
              attachmentData = jsonObj.toString();
              fragName = "Estimates~create";
            }
            detailBuddle.putString("tagName", tagName);
          } catch (JSONException e1) {
            Log.d("AppCommonUtil", "listClickPopulation"
                + e1.getMessage());
          }
        detailBuddle.putLong("objectId", objectId);
        // parseLong throws NumberFormatException when objectRefIdValue is empty or not numeric, so
        // every branch above must leave a numeric id.
        detailBuddle.putLong("objectRefId", Long.parseLong(objectRefIdValue.trim()));
        detailBuddle.putString("indexData", attachmentData);
        // The fragment name joins the caller's tag, the object id and the referenced id, which
        // makes it specific to one record.
        detailBuddle.putString(
            "fragmentName", fragmentName + objectId + "_"
                + objectRefIdValue);
        mainFragment.setArguments(detailBuddle);
        appslidactivity.switchFragment(mainFragment, fragName);
      }
    } else if (objectId == AppConstants.OBJECT_EXPENSE_REPORT
        && "fromExpenseReport".equals(addExpense)) {
      Fragment mainFragment;
      if (appslidactivity != null) {
        mainFragment = AppUtil.getCreateFragment(objectId);
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "Edit");
        JSONObject filterjson = null;
        ContentResolver contentResolver = context.getContentResolver();
        // The row id is read from the cached list ordered by sort_field_value, so listpos must
        // index that same ordering.
        Cursor listCursor = contentResolver.query(
            ListHelper.getContentListUri(objectId), null,
            "list_identifier=?",
            new String[]{projectName}, "sort_field_value ASC");

        if (listCursor != null) {
          // The result of moveToPosition is not checked; reading a column at an invalid position
          // throws.
          listCursor.moveToPosition(listpos);
          objectRefId = listCursor.getLong(listCursor
              .getColumnIndexOrThrow("_id"));
          listCursor.close();
        }

        String attachmentData = AppUtil.getDetailDatafromListAPI(context,
            objectId, objectRefId, projectName, listpos);
        if (attachmentData == null) {
          if(indexData != null){
            attachmentData  = indexData.get(listpos);
          }
        }
        String expenseId = "";
        if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
          try {
            filterjson = new JSONObject(attachmentData);
            expenseId = filterjson.optString("id");
            bundle.putString("tagName", "New_Expense_Report");
          } catch (JSONException e) {
            Log.d("AppFragment", e.getMessage());
          }
        }
        bundle.putLong("objectId", objectId);
        // indexData is put only when the row parsed as JSON, so the edit screen receives no record
        // data after a parse failure.
        if (filterjson != null) {
          bundle.putString("indexData",
              attachmentData);
        }
        bundle.putString("expenseData", addrow);
        bundle.putString("addExpense", addExpense);
        bundle.putString("fragmentName",

            fragmentName + objectId + "_" + expenseId);
        mainFragment.setArguments(bundle);
        appslidactivity
            .switchFragment(
                mainFragment,
                objectId == AppConstants.OBJECT_EXPENSE_REPORT ? "EditExpenseReport"
                    : "Expense Report~edit");
      }
    } else if (objectId == AppConstants.OBJECT_TIMESHEETS
        && "From another timesheet"
            .equals(projectName)) {
      if (appslidactivity != null) {
        Fragment mainFragment = AppUtil.getCreateFragment(objectId);
        Bundle bundle = new Bundle();
        bundle.putString("actionType", "Create");
        bundle.putString("tagName", tagName);
        bundle.putLong("objectId", objectId);
        bundle.putString("indexData", addrow);
        bundle.putString(
            "fragmentName",
            fragmentName + objectId);
        mainFragment.setArguments(bundle);
        appslidactivity.switchFragment(mainFragment,
            "Timesheets~create");
      }
    }
  }


	/**
	 * Stores the index JSON on the per-module singleton that matches objectId. Unknown ids are
	 * ignored with no error.
	 */
	public void setIndexObjectByObjectId(long objectId,
			JSONObject indexJSOnObject) {
		if (objectId == AppConstants.OBJECT_INVOICE) {
			InvoiceConstants invoiceConstantsInstance = InvoiceConstants
					.getInvoiceConstantsInstance();
			invoiceConstantsInstance.setIndexObject(indexJSOnObject);
		} else if (objectId == AppConstants.OBJECT_ESTIMATES) {
			EstimateConstants estimateConstantsInstance = EstimateConstants
					.getEstimateConstantsInstance();
			estimateConstantsInstance.setIndexObject(indexJSOnObject);
		} else if (objectId == AppConstants.OBJECT_WORKODERS) {
			WorkOrderConstants workOrderConstantsInstance = WorkOrderConstants
					.getWorkOrderConstantsInstance();
			workOrderConstantsInstance.setIndexObject(indexJSOnObject);
		} else if (objectId == AppConstants.OBJECT_TIMESHEETS) {
			TimeSheetsConstants timeSheetConstantsInstance = TimeSheetsConstants
					.getTimeSheetConstantsInstance();
			timeSheetConstantsInstance.setIndexObject(indexJSOnObject);
			// Timesheets also record whether the project can be edited: "Y" only when
			// isFromProject reports "multiProject", otherwise "N".
			if ("multiProject".equals(isFromProject(indexJSOnObject))) {
				timeSheetConstantsInstance.setEditProjType("Y");
			} else {
				timeSheetConstantsInstance.setEditProjType("N");
			}
		} else if (objectId == AppConstants.OBJECT_ORDERS) {
			OrderConstants ordersConstantsInstance = OrderConstants
					.getOrdersConstantsInstance();
			ordersConstantsInstance.setIndexObject(indexJSOnObject);
		} else if (objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
			PurchaseOrdersConstants pOConstants = PurchaseOrdersConstants
					.getPurchaseOrdersConstants();
			pOConstants.setIndexObject(indexJSOnObject);
		}

	}

	/**
	 * Rewrites one amount field after a currency change and then shows the selected currency code
	 * beside it. Conversion is skipped for line-level amount fields, but the currency label is
	 * still updated for them.
	 */
	public void resetAmountFieldVal(String fieldName, ViewGroup parentView,
								   String groupName, boolean isCurrencyChanged) {

		DefaultConstants defaultConstantsInstance = DefaultConstants
				.getDefaultConstantsInstance();
		String baseCurrencyCode = defaultConstantsInstance.getUserData().getCurrencyCode();
		String selectedCurrCode = "";
		String appCommonContent = defaultConstantsInstance
				.getAppCommonContent();
		JSONObject currencyMapJSON = null, selectedCurrencyJSON = null;
		// Both rate maps come from the cached app-common JSON. If it is missing or does not parse,
		// they stay null and the amount is left as it is.
		if (appCommonContent != null && !"".equals(appCommonContent)) {
			try {
				JSONObject appCommObj = new JSONObject(appCommonContent);
				currencyMapJSON = appCommObj
						.optJSONObject("selectedCurrencyToBaseCurrencyMap");
				selectedCurrencyJSON = appCommObj
						.optJSONObject("baseCurrencyToSelectedCurrencyMap");
			} catch (JSONException e) {
				Log.d("AppcommonUtil",
						"resetAmountFieldVal : " + e.getLocalizedMessage());
			}
		}
		if (parentView != null) {
			ViewGroup currencyCodeFieldLayout = (ViewGroup) parentView
					.findViewWithTag("currencyCode~container");
			if (currencyCodeFieldLayout != null) {
				TextView currencyCodeValTV = (TextView) currencyCodeFieldLayout
						.findViewById(R.id.tv_value);
				selectedCurrCode = currencyCodeValTV.getText().toString();
			}
			// If there is no currency selector, or it is empty, the user's base currency is
			// treated as the selected one.
			if (selectedCurrCode == null || "".equals(selectedCurrCode)) {
				selectedCurrCode = baseCurrencyCode;
			}
			ViewGroup fieldLLView;
			// The field container is found by tag: "name~container~group" when a group is given,
			// otherwise "name~container".
			if (fieldName != null && groupName != null && !"".equals(groupName))
				fieldLLView = (ViewGroup) parentView.findViewWithTag(fieldName
						+ "~container~" + groupName);
			else if (fieldName != null)
				fieldLLView = (ViewGroup) parentView.findViewWithTag(fieldName
						+ "~container");
			else
				fieldLLView = null;
			if (fieldLLView != null) {
				EditText valueET = (EditText) fieldLLView
						.findViewById(R.id.et_value);
				TextView currencyTV = (TextView) fieldLLView
						.findViewById(R.id.tv_currency);
				TextView labelTV = (TextView) fieldLLView
						.findViewById(R.id.tv_label);
				if (!"itemAmount".equals(fieldName)
						&& !"serviceAmount".equals(fieldName)
						&& !"amount".equals(fieldName)
						&& !"supplierItemTotal".equals(fieldName)
						&& isCurrencyChanged
						&& currencyMapJSON != null
						&& selectedCurrencyJSON != null
						&& valueET != null
						&& currencyTV != null) {

					String baseCurrCode = currencyTV.getText().toString();
					String BigDecimalValue = valueET.getText().toString();
					// Lone "" or "." input is treated as zero so that parseDouble does not throw.
					// Any other non-numeric text would still throw NumberFormatException.
					if ("".equals(BigDecimalValue)
							|| ".".equals(BigDecimalValue)) {
						BigDecimalValue = "0.0";
					}
					double freightVal = Double.parseDouble(BigDecimalValue);
					Double amountValue;
					// Convert the amount from the field's current currency to the
					// selected currency, going through the base currency when needed

					if (baseCurrCode.equals(baseCurrencyCode)
							&& !selectedCurrCode.equals(baseCurrencyCode)) {
						amountValue = freightVal
								* selectedCurrencyJSON.optDouble(selectedCurrCode);
					} else if (!baseCurrCode.equals(baseCurrencyCode)
							&& selectedCurrCode.equals(baseCurrencyCode)) {
						amountValue = freightVal
								* currencyMapJSON.optDouble(baseCurrCode);

					} else if (!baseCurrCode.equals(baseCurrencyCode)
							&& !selectedCurrCode.equals(baseCurrencyCode)) {
						amountValue = freightVal
								* currencyMapJSON.optDouble(baseCurrCode);
						amountValue = amountValue
								* selectedCurrencyJSON.optDouble(selectedCurrCode);
					} else
						amountValue = freightVal;
					// optDouble returns NaN when a currency code is missing from a map. That NaN
					// spreads through the multiplication, so the result is reset to 0.
					if (amountValue.isNaN())
						amountValue = 0.0;
					// Goes through BigDecimal to avoid exponent notation such as "1.0E7" in the
					// EditText.
					String resamount = convertExponentialToBigDecimalString(amountValue);
					String scaleData = (String) labelTV
							.getTag(R.string.scale_tag);
					// The label's scale tag holds a digit count. For example, "2" builds "%.2f",
					// and 12.345 becomes "12.35". The output uses the default Locale, so the
					// decimal separator may be a comma.
					if (scaleData != null) {
						amountValue = Double.parseDouble(resamount);
						String format = String.format(Locale.getDefault(), "%."
								+ scaleData + "f", amountValue);
						valueET.setText(format);
					} else {
						valueET.setText(resamount);
					}

				}
				if (currencyTV != null) {
					currencyTV.setText(selectedCurrCode);
				}

			}
		}

	}

	/**
	 * Maps a promo-code response onto the invoice form's field names. The result is always
	 * non-null; it is empty when the input is null.
	 */
	public JSONObject promoCodeJsonCreation(JSONObject promoCodeJsonObj) {
		JSONObject promoCodeFillData = new JSONObject();
		if (promoCodeJsonObj != null) {
			JSONArray servicesArray = new JSONArray();
			JSONArray productsArray = new JSONArray();
			JSONArray projectsArray = new JSONArray();
			JSONArray timesheetsArray = new JSONArray();
			JSONArray workorderArray = new JSONArray();
			JSONArray milestonesArray = new JSONArray();
			String discountType = promoCodeJsonObj.optString("discountType");
			String discountEs = promoCodeJsonObj.optString("discountValue");
			String subTotalEs = promoCodeJsonObj.optString("subTotal");
			String totalDiscountEs = promoCodeJsonObj
					.optString("discountAmount");
			String taxEs = promoCodeJsonObj.optString("taxAmount");
			String shippingHandlingEs = promoCodeJsonObj
					.optString("shippingAndHandling");
			String txtPromoCodeEs = promoCodeJsonObj.optString("promotionCode");
			String totalAmountEs = promoCodeJsonObj.optString("total");
			String totalCreditEs = promoCodeJsonObj.optString("creditLimit");
			String creditApplied = promoCodeJsonObj.optString("creditsApplied");
			String existingBalanceEs = promoCodeJsonObj
					.optString("customerBalance");
			String invoiceDueAmountEs = promoCodeJsonObj.optString("amountDue");
			try {

				promoCodeFillData.put("discountType", discountType);
				promoCodeFillData.put("discountAmount", discountEs);
				promoCodeFillData.put("invoiceSubTotal", subTotalEs);
				promoCodeFillData.put("invoiceTotalDiscount", totalDiscountEs);
				promoCodeFillData.put("invoiceTax", taxEs);
				promoCodeFillData.put("invoiceShippingHandling",
						shippingHandlingEs);
				promoCodeFillData.put("txtPromoCode", txtPromoCodeEs);
				promoCodeFillData.put("invoiceTotal", totalAmountEs);
				promoCodeFillData.put("totalCreditsAvailable", totalCreditEs);
				promoCodeFillData.put("creditsApplied", creditApplied);
				promoCodeFillData.put("existingBalance", existingBalanceEs);
				promoCodeFillData.put("invoiceDueAmount", invoiceDueAmountEs);
				// The arrays are attached before they are filled. The JSON holds the same array
				// objects, so the lines added below still end up in the result.
				promoCodeFillData.put("services", servicesArray);
				promoCodeFillData.put("products", productsArray);
				promoCodeFillData.put("project", projectsArray);
				promoCodeFillData.put("timesheets", timesheetsArray);
				promoCodeFillData.put("workorders", workorderArray);
				promoCodeFillData.put("milestones", milestonesArray);
				JSONArray serviceLines = promoCodeJsonObj.optJSONArray("serviceLines");
				JSONArray itemLines = promoCodeJsonObj.optJSONArray("itemLines");

				if (serviceLines != null && serviceLines.length()>0) {
					for(int i = 0; i < serviceLines.length(); i++){
						JSONObject object = serviceLines.optJSONObject(i);
						if(object != null) {
							String quantity = object.optString("quantity");
							String unitPrice = object.optString("unitPrice");
							String taxCode = object.optString("taxId");
							String serviceAmount = object.optString("serviceAmount");
							JSONObject jsonobj = new JSONObject();
							jsonobj.put("serviceTaskHours", quantity);
							jsonobj.put("serviceTaskRate", unitPrice);
							jsonobj.put("serviceTaxCode", taxCode);
							jsonobj.put("serviceTaskAmount", serviceAmount);
							servicesArray.put(jsonobj);
						}
					}
				}

				if (itemLines != null && itemLines.length()>0) {
					for(int i = 0; i < itemLines.length(); i++){
						JSONObject object = itemLines.optJSONObject(i);
						if(object != null) {
							String itemName = object.optString("itemName");
							String quantity = object.optString("quantity");
							String unitPrice = object.optString("unitPrice");
							String taxCode = object.optString("taxId");
							String itemAmount = object.optString("itemAmount");
							String itemId = object.optString("itemId");
							JSONObject jsonobj = new JSONObject();
						  	// Item lines without an itemId are dropped. optString returns "" for a
						  	// missing key, which is what the empty check catches.
						  	if(itemId != null && !"".equals(itemId)) {
								jsonobj.put("productName", itemName);
								jsonobj.put("hiddenproductName", itemName);
								jsonobj.put("productQuantity", quantity);
								jsonobj.put("productRate", unitPrice);
								jsonobj.put("productTax", taxCode);
								jsonobj.put("productAmount", itemAmount);
								jsonobj.put("productId", itemId);
								productsArray.put(jsonobj);
							}
						}
					}
				}

			} catch (JSONException e) {
				Log.d("AppCommUtil ",
						" PromoCodeJsonCreation " + e.getMessage());
			}

		}
		return promoCodeFillData;

	}

	/**
	 * Tells whether a field on a given object takes a currency code. Which fields count depends on
	 * the object type. Project fields are excluded on the "AdvancedSearch" tag.
	 */
	public boolean tagNameCurrencyCode(long objectID, String geForFieldName,
									   String tagName) {
		if ((("expenseActualAmount".equals(geForFieldName)) || ("advancesApplied"
				.equals(geForFieldName)))
				&& objectID == AppConstants.OBJECT_EXPENSE_REPORT) {
			return true;
		} else if (("unitPrice".equals(geForFieldName)
				|| "serviceAmount".equals(geForFieldName)
				|| "itemAmount".equals(geForFieldName)
				|| "timesheetAmount".equals(geForFieldName)
				|| "projectAmount".equals(geForFieldName)
				|| "milestoneAmount".equals(geForFieldName)
				|| "subTotal".equals(geForFieldName)
				|| "discountAmount".equals(geForFieldName)
				|| "taxAmount".equals(geForFieldName)
				|| "shippingAndHandling".equals(geForFieldName)
				|| "total".equals(geForFieldName)
				|| "creditLimit".equals(geForFieldName)
				|| "customerBalance".equals(geForFieldName) || "amountDue"
					.equals(geForFieldName))
				&& (objectID == AppConstants.OBJECT_INVOICE
						|| objectID == AppConstants.OBJECT_ESTIMATES || objectID == AppConstants.OBJECT_WORKODERS)) {
			return true;
		} else if (("annualRevenue".equals(geForFieldName) || "potentialAmount"
				.equals(geForFieldName))
				&& objectID == AppConstants.OBJECT_LEADS) {
			return true;
		} else if (("unitPrice".equals(geForFieldName)
				|| "amount".equals(geForFieldName)
				|| "subTotal".equals(geForFieldName)
				|| "discount".equals(geForFieldName)
				|| "taxTotal".equals(geForFieldName)
				|| "totalAmount".equals(geForFieldName) || "shippingHandlingFee"
					.equals(geForFieldName))
				&& objectID == AppConstants.OBJECT_ORDERS) {
			return true;
		} else
			return ("estimatedCost".equals(geForFieldName) || "projectFee"
					.equals(geForFieldName))
					&& objectID == AppConstants.OBJECT_PROJECTS
					&& !"AdvancedSearch".equals(tagName);
	}

	/**
	 * Only invoices and orders have view-page currency fields. Any other object returns false.
	 */
	public boolean isCurrencyFieldForViewPage(String geForFieldName,
											  long objectID) {
		List<String> currencyFields = null;
		if (objectID == AppConstants.OBJECT_INVOICE) {
			String[] invoiceAmountFieldsArr = { "customerTotal",
					"customerPaidAmount", "serviceAmount", "itemAmount",
					"subTotal", "discountAmount", "taxAmount",
					"shippingAndHandling", "total", "creditLimit",
					"creditsApplied", "paidAmount", "balance",
					"customerBalance", "amountDue" };
			currencyFields = Arrays.asList(invoiceAmountFieldsArr);

		} else if (objectID == AppConstants.OBJECT_ORDERS) {
			String[] orderFeildsArr = { "unitPrice", "subTotal", "discount",
					"taxTotal", "shippingHandlingFee", "totalAmount" };
			currencyFields = Arrays.asList(orderFeildsArr);
		}
		return currencyFields != null
				&& currencyFields.contains(geForFieldName);
	}

	/**
	 * The rule depends on "from". invoiceDataRetrieval needs end strictly after start, and
	 * followUp allows equal dates. For timeSheet the check is reversed and fails when end is after
	 * start. Any other value, or unparseable input, passes.
	 */
	public boolean isEndDateValidation(String format, String startDateStr,
									   String endDateStr, String from) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			boolean result = true;
			Date startDate = sdf.parse(startDateStr);
			Date endDate = sdf.parse(endDateStr);
			// Both strings are already parsed above, so a null reaches parse before this check
			// does.
			if (startDateStr != null && endDateStr != null) {
				if ("invoiceDataRetrieval".equals(from)
						&& endDate.compareTo(startDate) <= 0) {
					result = false;
				} else if ("followUp".equals(from)
						&& endDate.compareTo(startDate) < 0) {
					result = false;
				} else if ("timeSheet".equals(from)
						&& endDate.compareTo(startDate) > 0) {
					result = false;
				}
			}
			return result;
		} catch (ParseException e) {
			Log.d("AppCommUtil", "isEndDateValidation: " + e.getMessage());
		}
		return true;
	}

	public void showOverViewPage(long objectID, long refID) {
		showOverviewPage(String.valueOf(refID), objectID, this);

	}

	/**
	 * For estimates only, also sends the reminder line id. reminderType is passed as the request
	 * tag so the response can be matched to it.
	 */
	public void updatePaymentReminders(Context context, String object,
									   String reminderType, long objectId, String relatedTaskId) {
		ConnectionList paymentReminderConnectList = new ConnectionList();
		paymentReminderConnectList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		paymentReminderConnectList.add(new VelvizaNameValuePair("objectRefId",
				object));
		if (objectId == AppConstants.OBJECT_ESTIMATES) {
			paymentReminderConnectList.add(new VelvizaNameValuePair(
					"reminderConfigLineId", relatedTaskId));
		}
		paymentReminderConnectList.add(new VelvizaNameValuePair("objectId",
				String.valueOf(objectId)));
        executeHttpCall(context, "commonservlet?a=updateReminder", paymentReminderConnectList,
				this, "post", reminderType, false);
	}

	/**
	 * Adds 30 days to today, not one calendar month, and formats the result in the user's date
	 * format. defaultConstants must be set first, or this throws NullPointerException.
	 */
	public String getNextMonthDate() {
		DateFormat dateFormat = new SimpleDateFormat(
				defaultConstants.getUserData().getDateFormat());
		Calendar calendar = Calendar.getInstance(); // gets a calendar using the
													// default time zone and
													// locale.
		calendar.add(Calendar.DAY_OF_YEAR, 30);
		return dateFormat.format(calendar.getTime());
	}

	public String accountDeleteValidation(String accNumber, String PlanCode,
                                          int accountCount, String nextMonthDate) {
		String msgText = "Are you sure you want to delete your account xxxx xxxx xxxx "
				+ accNumber + "?";

		// The outer check is implied by the inner one. The longer message is shown for PLAN_10
		// always, for PLAN_25 at exactly 3 accounts, and for PLAN_E at exactly 5.
		if ((("PLAN_10"
				.equals(PlanCode)
				|| "PLAN_25".equals(PlanCode) || "PLAN_E".equals(PlanCode)))
				&& ("PLAN_10".equals(PlanCode)
						|| ("PLAN_25".equals(PlanCode) && accountCount == 3) || ("PLAN_E"
							.equals(PlanCode) && accountCount == 5))) {
			msgText = "Are you sure you want to delete your account xxxx xxxx xxxx "
					+ accNumber
					+ " as you can add new account on or after "
					+ nextMonthDate
					+ " but this existing account can be added any time. Do you want to proceed ?";

		}

		return msgText;
	}

	/**
	 * Returns false and shows a validation alert when the account count is over the plan's limit:
	 * 1 for PLAN_10 and 3 for PLAN_25. The first branch is only a more specific message for
	 * PLAN_10.
	 */
	public boolean accountSyncValidation(Context context, String mPlanCode, String PreviousPlanCode,
                                         int accCount) {
		boolean isSyncable = true;
		String msgText = "";
		if ("PLAN_10".equals(mPlanCode) && "PLAN_25".equals(PreviousPlanCode)
				&& accCount > 1) {
			msgText = "As you have downgraded from  Ultimate to Premium plan, you can have only one account. Please remove other accounts to proceed.";
			isSyncable = false;
		} else if ("PLAN_10".equals(mPlanCode) && accCount > 1) {
			msgText = "As you have downgraded to Premium plan, you can have only one account. Please remove other accounts to proceed.";
			isSyncable = false;

		} else if ("PLAN_25".equals(mPlanCode) && accCount > 3) {
			msgText = "As you have downgraded to Ultimate plan, you can have only three accounts. Please remove other accounts to proceed.";
			isSyncable = false;

		}

		if (!isSyncable) {
			AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
			alertDialogUtil
					.alertDialogBuilder(context, msgText, 1,
							AppCommonUtil.this, "Validation", 0, null);
		}
		return isSyncable;
	}

	/**
	 * Clears previousPlanCode before the asynchronous call. Until the "getPlanHistory" response
	 * arrives, getPreviousPlanCode returns "".
	 */
	public void getPlanHistoryList() {
		previousPlanCode = "";

		ConnectionList obtConnList = new ConnectionList();
		obtConnList.add(new VelvizaNameValuePair("iDisplayStart", "0"));
		obtConnList.add(new VelvizaNameValuePair("iDisplayLength", "50"));
		obtConnList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		executeHttpCall(context, "dao/appsservlet?a=getPlanHistoryList", obtConnList,
				AppCommonUtil.this, "post", "getPlanHistory", false);
	}

	public String getPreviousPlanCode() {
		return previousPlanCode;

	}

	/**
	 * True only when the visible spinner text matches the name of some adapter item. The adapter
	 * must be a FillDropDownData, or the cast throws.
	 */
	public boolean isSelectedValueExist(Spinner spinner) {
		TextView spinnerSelectedView = (TextView) spinner.getSelectedView();
		boolean isExist = false;
		if (spinnerSelectedView != null) {
			String spinnerSelectedViewValue = spinnerSelectedView.getText()
					.toString();
			FillDropDownData expenseTypesAdapter = (FillDropDownData) spinner.getAdapter();
			int selectedItemPosition = spinner.getSelectedItemPosition();
			if (expenseTypesAdapter != null
					&& expenseTypesAdapter.getCount() > 0
					&& selectedItemPosition >= 0) {
				for (int i = 0; i < expenseTypesAdapter.getCount(); i++) {
					DropDown spinnerData = expenseTypesAdapter.getItem(i);
					// If getName() returns null, equals throws here.
					if (spinnerData != null
							&& spinnerData.getName().equals(
									spinnerSelectedViewValue)) {
						isExist = true;
					}
				}
			}
		}
		return isExist;
	}

	void navigateToBrowser(String appUrl, Context context) {

		if (appUrl.contains("http//")) {
			appUrl = "http://" + appUrl.replace("http//", "");
		} else if (appUrl.contains("http/")) {
			appUrl = "http://" + appUrl.replace("http/", "");
		} else if (!appUrl.contains("http")) {
			appUrl = "http://" + appUrl;
		}
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
		context.startActivity(i);
	}

	/**
	 * getLaunchIntentForPackage returns null for a package with no launcher activity. Check with
	 * isAppInstalled first.
	 */
	void navigateToOtherApp(String packageName, Context context) {
		Intent launchIntent = context.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		context.startActivity(launchIntent);
	}

	boolean isAppInstalled(String packageName, Context context) {
		PackageManager pm = context.getPackageManager();
		boolean appInstalled = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			appInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			appInstalled = false;
		}
		return appInstalled;
	}

	/**
	 * BigDecimal.valueOf uses Double.toString. NaN or infinity throw NumberFormatException, and
	 * then "0" is returned.
	 */
	public static String convertExponentialToBigDecimalString(double value) {
		String amount="0";
		try {
			BigDecimal valAmount = BigDecimal.valueOf(value);
		    amount = valAmount.toPlainString();
		} catch (NumberFormatException e) {
			Log.d("AppCommonUtil::", "convertExponentialToBigDecimalString: "+e.getMessage());
		}
		return amount;
	}

	/**
	 * Turns two privilege names into one of: "both", "viewOnly", "editOnly", "noPrivilege". A
	 * placeholder "Select one" or an id of "-1" counts as having no privilege set.
	 */
	public String editFieldPrivilege(JSONObject currJsonObjLabel,
									 JSONObject currJsonObjValue) {

		String value1 = "";
		String value2 = "";
		String result = "both";
		if (currJsonObjLabel != null && currJsonObjLabel.has("name")) {
			value1 = currJsonObjLabel.optString("name");
			if ("Select one".equalsIgnoreCase(value1)
					|| "-1".equals(currJsonObjLabel.optString("id")))
				value1 = "";
		}
		if (currJsonObjValue != null && currJsonObjValue.has("name")) {
			value2 = currJsonObjValue.optString("name");
			if ("Select one".equalsIgnoreCase(value2)
					|| "-1".equals(currJsonObjValue.optString("id")))
				value2 = "";
		}
		if (!("".equals(value1)) && !("".equals(value2))) {
			if (AppUtil.checkPrivilege(value2) && AppUtil.checkPrivilege(value1))

				result = "both";
			else if (AppUtil.checkPrivilege(value2))

				result = "viewOnly";
			else if (AppUtil.checkPrivilege(value1))

				result = "editOnly";
			else
				result = "noPrivilege";
		} else if (!("".equals(value2)) && ("".equals(value1))) {
			// With only one privilege set, the result is decided by that privilege alone and is
			// never "noPrivilege".
			if (AppUtil.checkPrivilege(value2))

				result = "viewOnly";
			else
				result = "editOnly";
		} else if (!("".equals(value1)) && ("".equals(value2))) {
			if (AppUtil.checkPrivilege(value1))

				result = "editOnly";
			else
				result = "viewOnly";
		} else {

			result = "both";
		}

		return result;
	}

	/**
	 * Every entry must contain "||" with text after it. Entries are compared case-insensitively on
	 * the part after the first "||", or split throws ArrayIndexOutOfBoundsException. Any sortType
	 * other than "asc" or "desc" returns an empty array.
	 */
	JSONArray sortValues(JSONArray customFieldObj, String sortType) {
		JSONArray sortedJsonArray = new JSONArray();
		List<String> jsonValues = new ArrayList<String>();
		int counter =0;
		for (int i = 0; i < customFieldObj.length(); i++) {
			jsonValues.add(customFieldObj.optString(i));
		}

		Collections.sort(jsonValues, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return lhs.split("\\|\\|")
						[1].compareToIgnoreCase(rhs.split("\\|\\|")[1]);

			}
		});
		try {
			if ("asc".equals(sortType)) {
				for (int i = 0; i < jsonValues.size(); i++) {
					sortedJsonArray.put(i, jsonValues.get(i));
				}
			} else if ("desc".equals(sortType)) {
				for (int i = jsonValues.size(); i > 0; i--) {
					sortedJsonArray.put(counter, jsonValues.get(i - 1));
					counter = counter+1;
				}
			}
		} catch (JSONException e) {
			Log.d("AppCommonUtil", "sortValues: "+e.getMessage());
		}
		return sortedJsonArray;
	}

	/**
	 * @param sortType
	 *            (asc for ascending , desc for descending, custom keeps the given order)
	 */
	public List<DropDown> sortValues(List<DropDown> dropDownData,
									 String sortType) {
		List<String> sortValues = new ArrayList<String>();
		List<String> sortIds = new ArrayList<String>();
		for (int i = 0; i < dropDownData.size(); i++) {
			sortValues.add(dropDownData.get(i).getName());
		}
		if (!"custom".equals(sortType)) {
			// Names are sorted first, then mapped back to items. Items sharing a name follow their
			// original order, and an item whose id was already added is skipped.
			Collections.sort(sortValues, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					return lhs.compareToIgnoreCase(rhs);
				}
			});
			List<DropDown> sortedDropDowns = new ArrayList<DropDown>();
			List<DropDown> reverseList = new ArrayList<DropDown>();
			for (int i = 0; i < sortValues.size(); i++) {
				for (int j = 0; j < dropDownData.size(); j++) {
					if (sortValues.get(i).equals(dropDownData.get(j).getName())) {
						if (!sortIds.contains(dropDownData.get(j).getId())) {
							sortIds.add(dropDownData.get(j).getId());
							sortedDropDowns.add(dropDownData.get(j));
						}
					}
				}
			}
			if ("desc".equals(sortType)) {
				for (int i = sortedDropDowns.size(); i > 0; i--) {
					reverseList.add(sortedDropDowns.get(i - 1));
				}
				return reverseList;
			} else {
				return sortedDropDowns;
			}

		} else {
			return dropDownData;
		}
	}

	
	/**
	 * Hides the remove button of every child layout except the last one.
	 * @param viewGroup
	 */
	public void setViewOnlyTags(LinearLayout viewGroup) {
		if(viewGroup != null) {
			// The loop stops one short of the child count, so the last child keeps its remove
			// button; an empty or single-child group is left untouched.
			for (int index = 0; index < viewGroup.getChildCount()-1; index++) {
				View view = viewGroup.getChildAt(index);
				if(view instanceof LinearLayout) {
					ImageView removeView = view.findViewById(R.id.remove);
					if(removeView != null) {
						removeView.setVisibility(View.GONE);
					}//removeView != null
				}//view instanceof LinearLayout
			}// Inner for
		}//View != null
	}

	/**
	 * Items with no totalAmount count as 0. A null array or a non-object entry throws a
	 * NullPointerException, which the JSONException catch in the caller does not handle.
	 */
	private double getAmountValue(JSONArray itemsArray) {
		double total = 0.0;
		for (int i = 0; i < itemsArray.length(); i++) {
			JSONObject itemObject = itemsArray.optJSONObject(i);
			double amount = itemObject.optDouble("totalAmount", 0.0);
			total += amount;

		}
		return total;
	}

	/**
	 * Rewrites the opportunity's dates into the formats the update call expects, recalculates the
	 * amount when the amount type is "CALCULATED", then posts the update. A JSONException stops
	 * the update before any request is sent and is only logged.
	 */
	public void updateOpportunity(String opportunityId, JSONObject opportunityData,
								  OnHttpResponse onHttpResponse, String tagResponse) {
		try {
			ConnectionList connectionList = new ConnectionList();
			JSONArray itemsArray = opportunityData.optJSONArray("items");
			OpportunitiesHelper opportunityHelper = new OpportunitiesHelper(context);
			String currentCalType = opportunityHelper.getAmountCalculationType();
			// In calculated mode the amount becomes the sum of the items' totalAmount, sent as
			// text; for example items of 100.5 and 50 give "150.5".
			if ("CALCULATED".equals(currentCalType)) {
				double amount = getAmountValue(itemsArray);
				opportunityData.put("amount", Double.toString(amount));
			}
			String dateFormat = DefaultConstants.getDefaultConstantsInstance()
					.getUserData().getDateFormat();
			String sourceDate = opportunityData.optString("closeDate");
			// closeDate is converted from the user's date format, while lastContactedDate,
			// creationDate and lastUpdateDate are converted from "MMM dd, yyyy hh:mm:ss a"; all
			// become "yyyy-MM-dd HH:mm:ss".
			String targetDate = getDateFormat(sourceDate,
					"yyyy-MM-dd HH:mm:ss", dateFormat);
			opportunityData.put("closeDate", targetDate);
			String fowardDate = opportunityData.optString("followUpDate");
			// followUpDate and lastContactedDate are optional and only converted when not empty.
			// closeDate, creationDate and lastUpdateDate are always converted, even when empty.
			if ((fowardDate != null) && (!"".equals(fowardDate))) {
				targetDate = getDateFormat(fowardDate,
						"yyyy-MM-dd HH:mm:ss", dateFormat);
				opportunityData.put("followUpDate", targetDate);
			}
			String lastContactedDate = opportunityData
					.optString("lastContactedDate");
			if ((lastContactedDate != null) && (!"".equals(lastContactedDate))) {
				targetDate = getDateFormat(lastContactedDate,
						"yyyy-MM-dd HH:mm:ss",
						"MMM dd, yyyy hh:mm:ss a");
				opportunityData.put("lastContactedDate", targetDate);
			}
			sourceDate = opportunityData.optString("creationDate");
			targetDate = getDateFormat(sourceDate, "yyyy-MM-dd HH:mm:ss",
					"MMM dd, yyyy hh:mm:ss a");
			opportunityData.put("creationDate", targetDate);
			sourceDate = opportunityData.optString("lastUpdateDate");
			targetDate = getDateFormat(sourceDate, "yyyy-MM-dd HH:mm:ss",
					"MMM dd, yyyy hh:mm:ss a");
			opportunityData.put("lastUpdateDate", targetDate);
			connectionList.add(new VelvizaNameValuePair("opportunityId",
					opportunityId));
			connectionList.add(new VelvizaNameValuePair("opportunityData",
					opportunityData.toString()));
			connectionList.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			JSONArray attributeNameArray = new JSONArray();
			attributeNameArray.put("amount");
			connectionList.add(new VelvizaNameValuePair("attributeName",
					attributeNameArray.toString()));
			connectionList.add(new VelvizaNameValuePair(
					"isCustomAttributesUpdate", "false"));
			connectionList.add(new VelvizaNameValuePair(
					"isCustomerTerritoryUpdate", "false"));

			// Responses for the "updateItem" tag arrive as "updateOpportunity_updateItem"; every
			// other tag arrives as plain "updateOpportunity", so callers tell item updates apart
			// by this name.
			if ("updateItem".equals(tagResponse)) {
				executeHttpCall(context, "dao/v6/opportunities?a=update", connectionList,
						onHttpResponse, "post", "updateOpportunity_" + tagResponse, false);
			} else {
				executeHttpCall(context, "dao/v6/opportunities?a=update", connectionList,
						onHttpResponse, "post", "updateOpportunity", false);
			}
		} catch (JSONException e) {
			Log.d("AppCommonUtil", "updateOpportunity: " + e.getMessage());
		}

	}

	/**
	 * Returns the "Show" options for the given activity type:
	 * My xxx, All xxx, My Team xxx and An Employee's xxx.
	 * 
	 * @param moduleName
	 * @return
	 */
	public List<DropDown> getShowList(long moduleName) {
		// The id of each entry is the same as its label, so code that checks the selected id must
		// use these exact strings. An unknown module gives an empty list.
		List<DropDown> dropDownList = new ArrayList<>();
		List<String> names = new ArrayList<>();
		if (moduleName == AppConstants.ACTIVITY_EVENT) {
			names.add("My Events");
			names.add("All Events");
			names.add("My Team Events");
			names.add("An Employee's Events");
			for (int i = 0; i < names.size(); i++) {
				DropDown dropDown = new DropDown();
				dropDown.setName(names.get(i));
				dropDown.setId(names.get(i));
				dropDown.setEnabled(true);
				dropDownList.add(dropDown);
			}
		} else if (moduleName == AppConstants.ACTIVITY_TASK) {
			names.add("My Tasks");
			names.add("All Tasks");
			names.add("My Team Tasks");
			names.add("An Employee's Tasks");
			for (int i = 0; i < names.size(); i++) {
				DropDown dropDown = new DropDown();
				dropDown.setName(names.get(i));
				dropDown.setId(names.get(i));
				dropDown.setEnabled(true);
				dropDownList.add(dropDown);
			}
		} else if (moduleName == AppConstants.ACTIVITY_CALLLOG) {
			names.add("My Call Logs");
			names.add("All Call Logs");
			names.add("My Team Call Logs");
			names.add("An Employee's Call Logs");
			for (int i = 0; i < names.size(); i++) {
				DropDown dropDown = new DropDown();
				dropDown.setName(names.get(i));
				dropDown.setId(names.get(i));
				dropDown.setEnabled(true);
				dropDownList.add(dropDown);
			}
		}
		return dropDownList;
	}
	/**
	 * This method will return the Advance search attributes.
	 * 
	 * @return
	 */
	static JSONArray getAdvancedSearchAttribute() {
		// In this template the employee field only appears when the Show value is "An Employee's
		// Events"; that text must match the entries from getShowList.
		String advancedSearchFirst = "[\n        {\n          \"attributeId\": \"adv_show_attr\",\n          \"type\": \"Standard\",\n          \"column\": \"two\",\n          \"isMandatory\": false,\n          \"isEnabled\": true,\n          \"isDefaultDashboardColumn\": false,\n          \"isFilterSearchExists\": false,\n          \"filterName\": \"undefined\",\n          \"sortColumn\": \"\",\n          \"validateType\": \"\",\n          \"isBooleanTag\": false,\n          \"inAdvanceSearch\": true,\n          \"canBulkUpdate\": false,\n          \"attributeNameType\": \"IsDefault IsDefaultMandatory\",\n          \"tagName\": \"showName\",\n          \"label\": {\n            \"originalLabel\": \"Show\",\n            \"modifiedLabel\": \"Show\",\n            \"labelId\": \"adv_show_lbl\",\n            \"isMandatory\": true,\n            \"labelCls\": \"\"\n          },\n          \"right\": [\n            {\n              \"placeHolder\": \"\",\n              \"value\": \"\",\n              \"tag\": \"select\",\n              \"tagId\": \"adv_show_select\",\n              \"tagName\": \"showName\",\n              \"hasDefaultValue\": false,\n              \"tagClass\": \"\",\n              \"createTagClass\": \"\",\n              \"viewTagClass\": \"\",\n              \"mobileTagClass\": \"\",\n              \"href\": \"\",\n              \"maxLength\": \"\",\n              \"options\": []\n            }\n          ]\n          },\n            {\n              \"attributeId\": \"adv_show_employee_attr\",\n              \"type\": \"Standard\",\n              \"column\": \"two\",\n              \"isMandatory\": false,\n              \"isEnabled\": true,\n              \"isDefaultDashboardColumn\": false,\n              \"isFilterSearchExists\": false,\n              \"filterName\": \"undefined\",\n              \"sortColumn\": \"\",\n              \"validateType\": \"\",\n              \"isBooleanTag\": false,\n              \"inAdvanceSearch\": true,\n              \"canBulkUpdate\": false,\n              \"attributeNameType\": \"IsDefault IsDefaultMandatory\",\n              \"tagName\": \"emplyeeName\",\n              \"label\": {\n                \"originalLabel\": \"Employees\",\n                \"modifiedLabel\": \"Employees\",\n                \"labelId\": \"adv_show_employee_lbl\",\n                \"isMandatory\": true,\n                \"labelCls\": \"\"\n              },\n\t\t\t\t\t\"fieldDisplayDependencies\":\n\t\t\t\t\t[{\n\t\t\t\t\t\t\"dependentAttributeId\": \"adv_show_attr\",\n\t\t\t\t\t\t\"dependentAttributeTagName\": \"showName\",\n\t\t\t\t\t\t\"displayFieldWhen\": \"An Employee's Events\"\n\t\t\t\t\t}],\n              \"right\": [\n                {\n                  \"placeHolder\": \"\",\n                  \"value\": \"\",\n                  \"tag\": \"select\",\n                  \"tagId\": \"adv_show_employee_select\",\n                  \"tagName\": \"emplyeeName\",\n                  \"hasDefaultValue\": false,\n                  \"tagClass\": \"\",\n                  \"createTagClass\": \"\",\n                  \"viewTagClass\": \"\",\n                  \"mobileTagClass\": \"\",\n                  \"href\": \"\",\n                  \"maxLength\": \"\",\n                  \"options\": []\n                }\n              ]\n            },\n        {\n          \"attributeId\": \"adv_search_in_attr\",\n          \"type\": \"Standard\",\n          \"column\": \"two\",\n          \"isMandatory\": false,\n          \"isEnabled\": true,\n          \"isDefaultDashboardColumn\": false,\n          \"isFilterSearchExists\": false,\n          \"filterName\": \"undefined\",\n          \"sortColumn\": \"\",\n          \"validateType\": \"\",\n          \"isBooleanTag\": false,\n          \"inAdvanceSearch\": true,\n          \"canBulkUpdate\": false,\n          \"attributeNameType\": \"IsDefault IsDefaultMandatory\",\n          \"tagName\": \"objectName\",\n          \"label\": {\n            \"originalLabel\": \"App\",\n            \"modifiedLabel\": \"App\",\n            \"labelId\": \"adv_search_in_lbl\",\n            \"isMandatory\": true,\n            \"labelCls\": \"\"\n          },\n          \"right\": [\n            {\n              \"placeHolder\": \"Title\",\n              \"value\": \"\",\n              \"tag\": \"select\",\n              \"tagId\": \"app_select\",\n              \"tagName\": \"objectName\",\n              \"hasDefaultValue\": false,\n              \"tagClass\": \"\",\n              \"createTagClass\": \"\",\n              \"viewTagClass\": \"\",\n              \"mobileTagClass\": \"\",\n              \"href\": \"\",\n              \"maxLength\": \"\",\n              \"options\": []\n            }\n          ]\n        }\n        ]";
		JSONArray arrayAttribute = new JSONArray();
		try {
			// If parsing fails, an empty array is returned in place of the attributes.
			arrayAttribute = new JSONArray(advancedSearchFirst);
		} catch (JSONException e) {
			Log.d("AppcomonUtil", "getAdvancedSearchAttribute: " + e.getMessage());
		}
		return arrayAttribute;
	}

	/***
	 * Converts string to camel case string
	 * @param baseString
	 * @return
	 */
	public static String convertStringToCamelCase(String baseString) {
		// Underscores count as spaces, so "FIRST_NAME" becomes "First Name". Only an empty first
		// word is guarded: an empty later word, such as one from two spaces in a row, makes
		// charAt(0) throw.
		baseString = baseString.replace("_", " ");
		String[] words = baseString.split(" ");
		StringBuilder stringBuilder = new StringBuilder();
			if(words[0].length() > 0) {
				stringBuilder.append(Character.toUpperCase(words[0].charAt(0)));
				stringBuilder.append(words[0].subSequence(1, words[0].length()).toString().toLowerCase());
				for (int i = 1; i < words.length; i++) {
					stringBuilder.append(" ");
					stringBuilder.append(Character.toUpperCase(words[i].charAt(0)));
					stringBuilder.append(words[i].subSequence(1, words[i].length()).toString().toLowerCase());
				}
		}
		return stringBuilder.toString();
	}


	public static boolean setDefaultVisibility(String tagName, long appId) {
	    boolean setDefaultVisibility = false;
	    // The tax, discount, subtotal and price list tags return true for every app. The timesheet
	    // and project tags return true only for their own app.
	    if ("discountType".equals(tagName) || "taxCode".equals(tagName) || "serviceTax".equals(tagName)
				|| "itemTax".equals(tagName) || "projectTax".equals(tagName) || "milestoneTax".equals(tagName)
				|| "serviceDiscount".equals(tagName) || "itemDiscount".equals(tagName)
				|| "projectDiscount".equals(tagName) || "milestoneDiscount".equals(tagName)
				|| "subTotal".equals(tagName) || "taxCodeName".equals(tagName)
				|| "discountAmount".equals(tagName) || "priceListName".equals(tagName)
				|| "orderPriceListName".equals(tagName) || "itemPriceListName".equals(tagName)
				|| (("statusName".equals(tagName) || "totalHoursStr".equals(tagName)
				|| "templateName".equals(tagName) || "period".equals(tagName))
				&& (appId == AppConstants.OBJECT_TIMESHEETS))
				|| (("projectManagerDynamicName".equals(tagName) || "billingMethodName".equals(tagName)
				|| "projectTotalFee".equals(tagName) || "amountRemaining".equals(tagName)
				|| "amountInvoiced".equals(tagName) || "hoursEstimated".equals(tagName)
				|| "hoursLogged".equals(tagName) || "projectFee".equals(tagName)
				|| "estimatedEffort".equals(tagName) || "estimatedCost".equals(tagName)
				|| "contactName".equals(tagName)) && (appId == AppConstants.OBJECT_PROJECTS))) {
	        setDefaultVisibility = true;
	    }
	    return setDefaultVisibility;
	}
	
	public static boolean hasPermissions(Context context, String... urls) {
		// Below Android M, and when context or the list is null, permissions were granted at
		// install, so this returns true without checking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && urls != null) {
			for (String permission : urls) {
				if (ActivityCompat.checkSelfPermission(context, permission)
						!= PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * An empty result array counts as all granted, which is also the case when the permission
	 * request is cancelled.
	 */
	public static boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	String getLeadRefName(String refNameString) {
		String refName = "";
		String refNameFirstName = "";
		String refNameLastName = "";
		String refNameEmail = "";
		String refNamePhone = "";
		// The name is the first and last name. When both are blank it falls back to the first
		// email, then the first phone number, and is "" on empty or unparsable input.
		if ((refNameString != null) && (!"".equals(refNameString))) {
			try {
				JSONObject refNameObject = new JSONObject(refNameString);
				refNameFirstName = refNameObject.optString("firstName");
				refNameLastName = refNameObject.optString("lastName");
				JSONArray emailAddresses = refNameObject.optJSONArray("emailAddresses");
				if (emailAddresses != null && emailAddresses.length() > 0) {
					JSONObject emailAddress = emailAddresses.optJSONObject(0);
					if(emailAddress != null) {
						refNameEmail = emailAddress.optString("emailAddress");
					}
				}
				JSONArray phoneNumbers = refNameObject
						.optJSONArray("phoneNumbers");
				if (phoneNumbers != null && phoneNumbers.length() > 0) {
					JSONObject phoneNumberObj = phoneNumbers.optJSONObject(0);
					// A phone entry that is not a JSON object gives null here and throws a
					// NullPointerException outside the JSONException catch.
					refNamePhone = phoneNumberObj.optString("phoneNumber");
				}
				refName = refNameFirstName + " " + refNameLastName;
				if ("".equals(refName.trim())) {
					refName = "";
					if (!"".equals(refNameEmail)) {
						refName = refNameEmail;
					} else if (!"".equals(refNamePhone)) {
						refName = refNamePhone;
					}
				}
			} catch (JSONException e) {
				Log.d("AppcommonUtil", "getLeadRefName: " + e.getMessage());
			}
		}
		return refName;
	}

	public boolean checkV4Template(long objectId, String templateId) {
		List<DropDown> pdfTemplateList = null;
		if (objectId == AppConstants.OBJECT_WORKODERS) {
			pdfTemplateList = WorkOrderConstants
					.getWorkOrderConstantsInstance().getPdfTemplatesList();

		} else if (objectId == AppConstants.OBJECT_ESTIMATES) {
			pdfTemplateList = EstimateConstants.getEstimateConstantsInstance()
					.getAllPdfTemplateList();
		}
		if (pdfTemplateList != null) {
			for (DropDown pdfTemplateData : pdfTemplateList) {
				// A template counts as v4 only if its id matches and its type code is "v4",
				// ignoring case. Apps other than work orders and estimates always return false,
				// and a null templateId throws.
				if (templateId.equals(pdfTemplateData.getId())) {
					if ("v4"
							.equalsIgnoreCase(pdfTemplateData.getTypeCode())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static Drawable getDrawable(Context context, int resourceId) {
		Drawable drawable;
		// From Android M the ContextCompat call is used; older versions use the Resources method.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			drawable = ContextCompat.getDrawable(context, resourceId);
		} else {
			drawable = context.getResources().getDrawable(resourceId);
		}
		return drawable;
	}

	public static int getColor(Context context, int resourceId) {
		int color;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			color = ContextCompat.getColor(context, resourceId);
		} else {
			color = context.getResources().getColor(resourceId);
		}
		return color;
	}

	public static void setTextAppearance(Context context, TextView textView, int resourceStyle) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			textView.setTextAppearance(resourceStyle);
		} else {
			textView.setTextAppearance(context, resourceStyle);
		}
	}

	/**
	 * Fills the unit price and, for orders and estimates, the price list of each row in the table
	 * sections whose line type equals arrayName. Nothing happens when itemData is null, the array
	 * is missing or empty, or sectionList is null.
	 */
	public void populateItemPrice(JSONObject itemData, List<Section> sectionList,
										 long appId, String actionName, ViewGroup viewGroup, String arrayName) {
		if (itemData != null) {
			JSONArray itemArray = itemData.optJSONArray(arrayName);
			if ((itemArray != null) && (itemArray.length() > 0)
					&& (sectionList != null)) {
				for (int sectionIndex = 0; sectionIndex < sectionList.size(); sectionIndex++) {
					Section section = sectionList.get(sectionIndex);
					String appSectionName = section.getId();
					if (AppUtil.getLimitedSectionByObjectId(context, appId,
							appSectionName, actionName, section.getType(), null, "", "")) {
						ViewGroup mobileViewGroup = (ViewGroup) section.getSectionContainer();
						if ("table".equals(section.getSectionType())) {
							String lineType = section.getLineType();
							if ((lineType != null)
									&& (arrayName.equals(lineType))) {
								int childCount = mobileViewGroup.getChildCount();
								JSONArray lineItems = itemData.optJSONArray(lineType);
								// In create mode the first child is not a line item
								int  index = 0;
								if ("Create"
										.equals(actionName)) {
									index = 1;
								}
								// A single catch wraps the whole loop, so the first failure (too
								// few line items for the children, a child that is not a
								// ViewGroup, a missing view) stops the remaining rows and is only
								// logged.
								try {
									for (; index < childCount; index++) {
										ViewGroup child = (ViewGroup) mobileViewGroup.getChildAt(index);
										JSONObject lineObject;
										if ("Create"
												.equals(actionName)) {
											lineObject = lineItems.getJSONObject(index - 1);
										} else {
											lineObject = lineItems
													.getJSONObject(index);
										}
										if (child != null
												&& child instanceof LinearLayout) {
											Object tag = child.getTag();
											if ((tag != null)
													&& (tag instanceof String)) {
												// Field containers are found by the tag
												// "<field>~container~<row tag>", so each row's unit
												// price and price list views must carry the same row
												// tag as the row itself.
												ViewGroup unitPriceGroup = (ViewGroup) viewGroup.findViewWithTag("unitPrice" + "~container~"
														+ tag);
												if (appId == AppConstants.OBJECT_ORDERS || appId == AppConstants.OBJECT_ESTIMATES) {
													ViewGroup priceListGroup = (ViewGroup) viewGroup.findViewWithTag("orderPriceListName" + "~container~" + tag);
													// Estimates read the price list from
													// "itemPriceListName" and orders from
													// "orderPriceListName"; the first lookup is replaced
													// for estimates.
													if (appId == AppConstants.OBJECT_ESTIMATES) {
														priceListGroup = (ViewGroup) viewGroup.findViewWithTag("itemPriceListName" + "~container~" + tag);
													}
													JSONArray priceListItems = null;
													priceListItems = lineObject.optJSONArray("priceListItems");
													String itemId = null;
													itemId = lineObject.optString("itemId");
													if (priceListGroup != null) {
														// Every price list entry whose itemId matches the
														// line's itemId is written to the view in turn, so
														// when several match, the last one wins.
														if (priceListItems != null && priceListItems.length() > 0) {
															for (int priceListItemIndex = 0; priceListItemIndex < priceListItems.length(); priceListItemIndex++) {
																JSONObject priceListItemData = priceListItems.optJSONObject(priceListItemIndex);
																if (priceListItemData.optString("itemId").equals(itemId)) {
																	String priceListId = priceListItemData.optString("priceListId");
																	DataPopulation.updateSearchSelectValue(priceListGroup, priceListItemData
																			.optString("priceListName"), priceListId, null);
																}
															}
														} else {
															// With no price list entries, the shown value and
															// its tag are cleared and the remove icon is swapped
															// back to the "next" arrow.
															TextView priceListText = priceListGroup.findViewById(R.id.tv_value);
															ImageView priceListRemove = priceListGroup.findViewById(R.id.iv_remove);
															priceListText.setText("");
															priceListText.setTag(null);
															priceListRemove.setImageResource(R.drawable.ic_action_next_item);
														}
													}
												}
												if (unitPriceGroup != null) {
													EditText unitPriceEdit = (EditText) unitPriceGroup.findViewById(R.id.et_value);
													String unitPrice = lineObject
															.optString("unitPrice");
													// An empty or lone "." price is shown as "0.0" so
													// the field never holds text that does not parse as
													// a number.
													if ("".equals(unitPrice)
															|| ".".equals(unitPrice)) {
														unitPrice = "0.0";
													}
													unitPriceEdit
															.setText(unitPrice);
												}
											}
										}
									}
								} catch (Exception e) {
									Log.d("AppCommonUtil", "populateItemPrice: " + e.getMessage());
								}
							}
						}
					}
				}
			}

		}
	}

	
	/**
	 * Builds the long-press action popup for a follow-up. followers must be follow-up JSON, and a
	 * parse failure only logs and leaves the popup empty of actions.
	 */
	public void followUpLongClickListener(final View view, final String followers, final SnackBar.OnMessageClickListener callBack, final String isFrom, final String fragmentName, final String associationType) {
		view.setBackgroundColor(context.getResources().getColor(R.color.counter_text_color));
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View popupView = layoutInflater.inflate(R.layout.longclcik_popup, null, false);
		final PopupWindow actionsPopup = new PopupWindow(popupView, view.getWidth(), LayoutParams.WRAP_CONTENT);
		actionsPopup.setOutsideTouchable(true);
		actionsPopup.setFocusable(true);
		actionsPopup.setBackgroundDrawable(context.getResources().getDrawable(android.R.drawable.picture_frame));
		// Dismissing the popup restores the transparent background set on the pressed row.
		actionsPopup.showAsDropDown(view, 0, -10);
		actionsPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				view.setBackgroundColor(Color.TRANSPARENT);
			}
		});
		try {
			TextView tvPrint = popupView.findViewById(R.id.tv_print);
			TextView tvSend = popupView.findViewById(R.id.tv_send);
			TextView tvArchive = popupView.findViewById(R.id.tv_archive);
			TextView tvVoid = popupView.findViewById(R.id.tv_void);
			TextView tvRecord = popupView.findViewById(R.id.tv_record);
			tvPrint.setVisibility(View.GONE);

			tvArchive.setVisibility(View.GONE);
			tvVoid.setVisibility(View.GONE);
			tvRecord.setVisibility(View.GONE);
			tvSend.setText(context.getString(R.string.add_note));
			tvPrint.setText(context.getString(R.string.reschedule));
			tvSend.setCompoundDrawablesWithIntrinsicBounds(null,  AppCommonUtil.getDrawable(context, R.drawable.ic_ripple_action_add_note), null, null);
			tvPrint.setCompoundDrawablesWithIntrinsicBounds(null, AppCommonUtil.getDrawable(context, R.drawable.ic_ripple_action_reschedule), null, null);
			final JSONObject followupObject = new JSONObject(followers);
            final long activityId = followupObject.optLong("activityId");

            final String associationObjectRefName1;
            final long associationObjectId;
            final long associationObjectRefId;
            final String associationObjectName1;
            JSONArray followupJsonArray =  followupObject.optJSONArray("associatedObjects");
            // Only the first associated object is used. Without any, the note and reschedule
            // screens receive null names and 0 ids.
            if(followupJsonArray != null && followupJsonArray.length() > 0){
                JSONObject associatedObjects = followupJsonArray.optJSONObject(0);
                associationObjectId = associatedObjects.optLong("objectId");
                associationObjectRefId = associatedObjects.optLong("objectRefId");
                associationObjectName1 = associatedObjects.optString("objectName");
                associationObjectRefName1 = associatedObjects.optString("objectRefName");
            }else{
                associationObjectRefName1 = null;
                associationObjectId = 0;
                associationObjectRefId = 0;
                associationObjectName1 = null;
            }

            // Reschedule is hidden when statusCode is "4" and shown for every other status.
            if(!"4".equalsIgnoreCase(followupObject.optString("statusCode"))){
                tvPrint.setVisibility(View.VISIBLE);
            }

			tvSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(actionsPopup.isShowing()){
						actionsPopup.dismiss();
					}
					// Passing 0 as the second argument shows no connection error before the note
					// screen opens.
					ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity) context, 0, callBack, "", false);
					VelvizaHomePage activity = (VelvizaHomePage) context;
					if(activity != null){
						NoteCreate noteList = new NoteCreate();
						Bundle args = new Bundle();
						args.putString("actionType", "Add");
						args.putString("objectRefName", associationObjectRefName1);
						args.putLong("objectId", associationObjectId);
						args.putLong("objectRefId", associationObjectRefId);
						args.putString("associationType", associationObjectName1);
						args.putString("isFromFollowups", isFrom);
						args.putString("isFrom", "Followups");
						args.putString("fragmentName", fragmentName);
						noteList.setArguments(args);
						activity.switchFragment(noteList, "Complete_List");
					}

				}
			});

			tvPrint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(actionsPopup.isShowing()){
						actionsPopup.dismiss();
					}
					VelvizaHomePage activity = (VelvizaHomePage) context;
					if (activity != null) {
						FollowupCreate followUp = new FollowupCreate();
						Bundle args = new Bundle();
						args.putLong("objectId", associationObjectId);
						args.putLong("objectRefId", associationObjectRefId);
						args.putString("objectRefName", associationObjectRefName1);
						args.putLong("followUpActivityId", activityId);
						args.putString("associationType", associationType);
						// The same follow-up JSON is passed under both "indexData" and
						// "activityObject".
						args.putString("indexData", followupObject.toString());
						args.putString("activityObject", followupObject.toString());
						args.putString("fragmentName", fragmentName);
						args.putString("isFrom", isFrom);
						args.putString("actionType", "Reschedule");
						followUp.setArguments(args);
						activity.switchFragment(followUp, "FollowupsReschedule");
					}
				}
			});

		} catch (JSONException e) {
			Log.d("FollowUpList", "onItemLongClick: " + e.getMessage());
		}
	}

	private int getCountOfDays(String strDate, String endDate, String format) {
		SimpleDateFormat inputFormat = new SimpleDateFormat(format);
		float diffCount = 0;
		int year, month, day;
		try {
			Date sDate = inputFormat.parse(strDate);
			Date eDate = inputFormat.parse(endDate);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sDate);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			day = calendar.get(Calendar.DAY_OF_MONTH);

			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(eDate);

			int endYear = calendar1.get(Calendar.YEAR);
			int endMonth = calendar1.get(Calendar.MONTH);
			int endDay = calendar1.get(Calendar.DAY_OF_MONTH);

			Calendar startCalendar = Calendar.getInstance();
			Calendar endCalendar = Calendar.getInstance();

			startCalendar.clear();
			startCalendar.set(year, month, day);

			endCalendar.clear();
			endCalendar.set(endYear, endMonth, endDay);

			// Both calendars were cleared and set to date only, so the difference is a whole
			// number of days barring DST shifts. For example, 1 Mar to 4 Mar gives 3. If a DST
			// change falls in between, the float division can come out just under the whole number
			// (for example 2.958), and the int cast truncates it.
			long diff = endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis();
			diffCount = diff / (float) (24 * 60 * 60 * 1000);
		} catch (ParseException pe) {
            Log.d("AppCommonUtil::", "getCountOfDays: "+pe.getMessage());
		}
		// A parse failure leaves diffCount at 0, so callers that loop to diffCount + 1 still
		// produce one entry, the start date.
		return (int) diffCount;
	}


	@SuppressLint("SimpleDateFormat")
	private static String getAddDateString(int count, Date date, String format)
	{
		DateFormat formatter = new SimpleDateFormat(format);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.DATE, count);
		Object dateObj = calendar.getTime();

		return formatter.format(dateObj);
	}

	/**
	 * 
	 * @param week
	 *            - string contains comma(,) separated timesheet time entry.
	 * @return string - sum of all week time entries.
	 */
	@SuppressLint("DefaultLocale")
    public String calculateSubTotal(String week) {
		String[] weekSpilt;
		float subTotal = 0;
		weekSpilt = week.split(",");
		for (String aWeekSpilt : weekSpilt) {
			subTotal = subTotal + AppUtil.parseFloat(aWeekSpilt);
		}
		// The total is rounded to two decimals with a decimal point, for example "1.5,2.25" gives
		// "3.75". An empty string splits to one element.
		return String.format(Locale.US, "%.2f", subTotal);
	}


    /**
     *
     * @param date - string contains date to find maximum days in month
     * @param dateFormat - string contains date format to parse date
     * @return int- maximum day of month of given date, minus one.
     */
    public int getMaximumDayOfMonth(String date, String dateFormat) {
        SimpleDateFormat inputFormat = new SimpleDateFormat(dateFormat);
        int maxDaysOfMonth = 0;
        try {
            Date dateToFindMaxDays = inputFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateToFindMaxDays);
            // Moving to day 1 keeps the date inside the target month before getActualMaximum reads
            // its length.
            calendar.set(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), 1);
            maxDaysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        } catch (ParseException pe) {
            Log.d("AppCommonUtill::", "getMaximumDayOfMonth: "+pe.getMessage());
        }
        // This returns the last day of the month minus one, for example 30 for a 31-day month and
        // 27 for February in a non-leap year. If the date cannot be parsed, it returns -1.
        int maxDaysCount = maxDaysOfMonth - 1;
        return maxDaysCount;

    }

    /**
     * return list of dates between two dates.
     *
     * @param dateList
     * @param strDate
     * @param endDate
     * @param inputFormat - format to parse date.
     * @param outputDateFormat - format to get output date
     * @return List - list of dates between two dates.
     */
    public List<String> getDateList(List<String> dateList, String strDate,
                                    String endDate, String inputFormat, String outputDateFormat) {

        SimpleDateFormat dtFormat = new SimpleDateFormat(inputFormat);
        Date parsedDate;
        try {
            parsedDate = dtFormat.parse(strDate);
            int diffCount = getCountOfDays(strDate, endDate, inputFormat);
            // The range is inclusive of both ends, so diffCount + 1 entries are added. Equal dates
            // give one entry. An end date before the start gives a negative count and nothing is
            // added.
            for (int i = 0; i < (diffCount + 1); i++) {
                // Each date is offset from the parsed start, not from the previous entry, so a
                // format-dependent drift cannot accumulate.
                dateList.add(getAddDateString(i, parsedDate, outputDateFormat));
            }
        } catch (ParseException pe) {
            Log.d("AppCommonUtil", "getDateList: "+pe.getMessage());
        }
        return dateList;
    }
	/**
	 * @param timeSheetId - long- of id of timesheet
	 */
	public void submitTimeSheet(Context context, long timeSheetId, JSONObject timeSheetObject, OnHttpResponse callBack) {
		// The request is silently skipped if the context is null, the timesheet object is null, or
		// the id is 0.
		if(context != null && timeSheetId != 0 && timeSheetObject != null){
			// Without a caller callback, responses go to this instance's OnHttpResponse handling.
			if (callBack == null) {
			callBack = this;
		}
			String isShowContactPopup = timeSheetObject.optString("showContactCreatePopup");
			String emailPopup = timeSheetObject.optString("showEmailPopup");
			String showPopup = timeSheetObject.optString("showPopup");
			String approverType = timeSheetObject.optString("approverType");
			String submitEmailId = timeSheetObject.optString("emailId");
			String approverObjectId = timeSheetObject.optString("approverObjectId");
			String approverObjectRefId = timeSheetObject.optString("approverObjectRefId");
			String approverName = timeSheetObject.optString("approverName");
			// With the "EMPLOYEE_MANAGER".equals check, this branch matches only an
			// employee-manager approver whose approverObjectId is "3" and who has a non-empty
			// employeeManagerId. That case shows the approval dialog instead of submitting
			// directly.
			if (("EMPLOYEE_MANAGER".equals(approverType) || "PROJECT_MANAGER".equals(approverType))
					&& "EMPLOYEE_MANAGER".equals(approverType)
					&& !"".equals(timeSheetObject.optString("employeeManagerId"))
					&& "3".equals(approverObjectId)) {
				alertTimeSheetApprove(context, timeSheetId, timeSheetObject, callBack);
			} else if (("EMPLOYEE_MANAGER".equals(approverType) || "PROJECT_MANAGER".equals(approverType))) {
				ConnectionList objectRequest = new ConnectionList();
				objectRequest.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
				objectRequest.add(new VelvizaNameValuePair("approverType", approverType));
				objectRequest.add(new VelvizaNameValuePair("approverObjectId", approverObjectId));
				objectRequest.add(new VelvizaNameValuePair("approverObjectRefId", approverObjectRefId));
				if (!"".equals(approverName)) {
					objectRequest.add(new VelvizaNameValuePair("approverName", approverName));
				}
				objectRequest.add(new VelvizaNameValuePair("emailId", submitEmailId));
				objectRequest.add(new VelvizaNameValuePair("timesheetId", String.valueOf(timeSheetId)));
				executeHttpCall(context, "dao/v6/timesheets?a=submitTimesheet", objectRequest,
						callBack, "GET", "submitTimesheet", false);

			} else if ("CUSTOMER_MANAGER".equals(approverType)) {
				if ("N".equals(showPopup)) {
					ConnectionList objectRequest = new ConnectionList();
					objectRequest.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
					objectRequest.add(new VelvizaNameValuePair("approverType", approverType));
					objectRequest.add(new VelvizaNameValuePair("approverObjectId", approverObjectId));
					objectRequest.add(new VelvizaNameValuePair("approverObjectRefId", approverObjectRefId));
					if (!"".equals(approverName)) {
						objectRequest.add(new VelvizaNameValuePair("approverName", approverName));
					}
					objectRequest.add(new VelvizaNameValuePair("emailId", submitEmailId));
					objectRequest.add(new VelvizaNameValuePair("timesheetId", String.valueOf(timeSheetId)));
					executeHttpCall(context, "dao/v6/timesheets?a=submitTimesheet", objectRequest,
							callBack, "GET", "submitTimesheet", false);
				} else if ("Y".equals(emailPopup)) {
					String contactId = timeSheetObject.optString("contactId");
					showContactAlert(timeSheetId, contactId);
				} else if ("Y".equals(isShowContactPopup)) {
					String projectId = timeSheetObject.optString("projectId");
					AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
					alertDialogUtil.alertDialogBuilder(context, "Info",
							"Customer does not have contact. Please create a contact now to submit Timesheet.", 1, this,
                            "projectContact_" + timeSheetId + "_" + projectId, 0, null);
				} else if ("Y".equals(showPopup)) {
					alertTimeSheetApprove(context, timeSheetId, timeSheetObject, callBack);
				}
			} else if ("AUTO_APPROVE".equals(approverType)) {
				ConnectionList objectRequest = new ConnectionList();
				objectRequest.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
				objectRequest.add(new VelvizaNameValuePair("timesheetId", String.valueOf(timeSheetId)));
				executeHttpCall(context, "dao/v6/timesheets?a=autoApprove", objectRequest,
						callBack, "GET", "autoApproveTimesheet", false);
			} else if ("Y".equals(showPopup)) {
			alertTimeSheetApprove(context, timeSheetId, timeSheetObject, callBack);
		}
    	}
	}
	
	private void alertTimeSheetApprove(final Context alertContext,final long timesheetId,final JSONObject objectData, final OnHttpResponse callBack){
		final String employeeManagerEmailId = objectData.optString("employeeManagerEmailId");
		final String employeeManagerName = objectData.optString("employeeManagerName");
		final String employeeManagerId = objectData.optString("employeeManagerId");
		String timesheetCustomerEmailId  = objectData.optString("timesheetCustomerEmailId");
		final String timesheetCustomerId = objectData.optString("timesheetCustomerId");
		final String approverName  = objectData.optString("approverName");
		final String approverType = objectData.optString("approverType");
		final String employeeEmailid = defaultConstants.getUserData().getEmployeeEmailid();
		// When approverObjectId is "3", the submit emailId replaces the customer email offered in
		// the spinner.
		if("3".equals(objectData.optString("approverObjectId"))){
			timesheetCustomerEmailId = objectData.optString("emailId");
		}


		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(alertContext);
		LayoutInflater alertLayoutInflater = LayoutInflater.from(alertContext);
		View alertView = alertLayoutInflater.inflate(R.layout.alert_timesheet_submit, null);
		alertDialogBuilder.setView(alertView);
		dialog = alertDialogBuilder.create();
		dialog.setCanceledOnTouchOutside(true);
		TextView alertTitle = alertView.findViewById(R.id.alert_title);
		final TextView tvApproverhint = alertView.findViewById(R.id.approver_hint);
		TextView submit = alertView.findViewById(R.id.tv_submit);
		final EditText etEmail = alertView.findViewById(R.id.et_email);
		final Spinner emailSpinner = alertView.findViewById(R.id.sp_emailAddress);
		final RadioGroup radioGroup = alertView.findViewById(R.id.rg_submit_to);
		alertTitle.setTypeface(null, Typeface.BOLD);
		List<String> arraySpinner = new ArrayList<>();
		// The spinner positions are fixed: 0 is the "Select one" placeholder, then the customer
		// email if one exists, and last the manual-entry option. The listeners compare these exact
		// strings.
		arraySpinner.add("Select one");
		if (timesheetCustomerEmailId != null
				&& !"".equals(timesheetCustomerEmailId.trim())) {
			arraySpinner.add(timesheetCustomerEmailId);
		}
		arraySpinner.add("Enter Email Address");
		final RadioButton customerRadio;
		if (radioGroup != null) {
			customerRadio = new AppCompatRadioButton(alertContext);
			customerRadio.setTag("Customer Project Manager");
			customerRadio.setText("Customer Project Manager");
			radioGroup.addView(customerRadio);
			// The Employee Manager option appears only when a manager id exists and the manager's
			// email differs from the signed-in employee's, so employees cannot pick themselves.
			// employeeEmailid must be non-null here.
			if (employeeManagerId != null
					&& !"".equals(employeeManagerId)
					&& !employeeEmailid.equals(employeeManagerEmailId)) {
				RadioButton employeeRadio = new AppCompatRadioButton(alertContext);
				employeeRadio.setTag("Employee Manager");
				employeeRadio.setText("Employee Manager");
				radioGroup.addView(employeeRadio);
			}
		} else {
			customerRadio = null;
		}

		if (customerRadio != null) {
			customerRadio.setChecked(true);
		}
		emailSpinner.setVisibility(View.VISIBLE);
		tvApproverhint.setVisibility(View.GONE);
		if (customerRadio != null) {
			customerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					if (isChecked) {
						emailSpinner.setVisibility(View.VISIBLE);
						tvApproverhint.setVisibility(View.GONE);
					} else {
						emailSpinner.setVisibility(View.GONE);
						// Resetting to the placeholder hides the manual email field when the
						// employee option is chosen.
						emailSpinner.setSelection(0);
						etEmail.setVisibility(View.GONE);
						tvApproverhint.setVisibility(View.GONE);
					}
				}
			});
		}
		ArrayAdapter<String> emailSpinnerAdapter = new FillCustomDropDown(alertContext, android.R.layout.simple_spinner_item, arraySpinner);
		emailSpinner.setAdapter(emailSpinnerAdapter);
		emailSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(
					AdapterView<?> parentView, View selectedItemView,
					int position, long id) {
				if ("Enter Email Address".equals((String) emailSpinner.getSelectedItem())) {
					etEmail.setVisibility(View.VISIBLE);
					tvApproverhint.setText(R.string.approver_hint);
					tvApproverhint.setVisibility(View.VISIBLE);
				} else {
					etEmail.setVisibility(View.GONE);
					tvApproverhint.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		dialog.show();
		final String timesheetCustomerEmailId1 = timesheetCustomerEmailId;
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String submitEmailId;
				String approverObjectRefId;
				String approverObjectId;
				String submitApproverName = approverName;
                boolean isValidEmail = true;
				// Child 0 is always the customer radio, because it is added first. Any other
				// selection is treated as the employee manager.
				if (radioGroup != null && ((RadioButton) radioGroup.getChildAt(0)).isChecked()) {
					approverObjectId = String.valueOf(AppConstants.OBJECT_CUSTOMERS);
					approverObjectRefId = timesheetCustomerId;
					// The manual email field wins when it is visible. An empty entry fails
					// validation instead of falling back to the customer email.
					if (etEmail.getVisibility() == View.VISIBLE) {
						if (!"".equals(etEmail.getText().toString())) {
							submitEmailId = etEmail.getText().toString();
						} else {
							isValidEmail = false;
							submitEmailId = "";
						}
					}else{
						submitEmailId = timesheetCustomerEmailId1;
					}
					// Leaving the placeholder selected is rejected even when a customer email
					// exists.
					if ("Select one".equals((String)emailSpinner.getSelectedItem())) {
						isValidEmail = false;
					}
				} else {
					submitEmailId = employeeManagerEmailId;
					approverObjectRefId = employeeManagerId;
					approverObjectId = String.valueOf(AppConstants.OBJECT_EMPLOYEE);
					submitApproverName = employeeManagerName;
				}
				// Format validation runs only when the earlier checks passed, so an invalid choice
				// always shows the same error alert.
				if(isValidEmail){
					Validation validation = new Validation(alertContext);
					isValidEmail = validation.isValidEmail(submitEmailId, null, "");
				}
				if (isValidEmail) {

					ConnectionList taskRequestList = new ConnectionList();
					taskRequestList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
					taskRequestList.add(new VelvizaNameValuePair("approverObjectId", approverObjectId));
					taskRequestList.add(new VelvizaNameValuePair("approverObjectRefId", approverObjectRefId));
					taskRequestList.add(new VelvizaNameValuePair("approverType", approverType));
					taskRequestList.add(new VelvizaNameValuePair("customerId", timesheetCustomerId));
					taskRequestList.add(new VelvizaNameValuePair("emailId", submitEmailId));
					taskRequestList.add(new VelvizaNameValuePair("isAssociateEmailToCustomer", "true"));
					taskRequestList.add(new VelvizaNameValuePair("timesheetId", String.valueOf(timesheetId)));
					if (!"".equals(submitApproverName)) {
						taskRequestList.add(new VelvizaNameValuePair("approverName", submitApproverName));
					}
					executeHttpCall(alertContext, "dao/v6/timesheets?a=submitTimesheet", taskRequestList, callBack, "GET", "submitTimesheet", false, true);
					// The dialog stays open on an invalid email so the user can correct the entry.
					dialog.cancel();
				} else {
					AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
					alertDialogUtil.alertDialogBuilder(alertContext, "Error", "Please enter a valid email address.",
							1, AppCommonUtil.this, "Error", 0, null);
				}
			}
		});

	}
	
	/**
	 * @param startDate
	 * @param toDate
	 * @param inputFormat
	 * @return array of periods between given dates, by considering diff count.
	 * 
	 */
	public JSONObject formPeriodsArray(String startDate, String toDate,
			String inputFormat) {
		JSONArray periodsArray = new JSONArray();
		JSONObject periodListObject = new JSONObject();
		SimpleDateFormat dtFormat = new SimpleDateFormat(inputFormat);
		Date parsedDate;
		try {
			parsedDate = dtFormat.parse(startDate);
			int diffCount = getCountOfDays(startDate, toDate, inputFormat);
			// This is inclusive like getDateList: a start and end one day apart give two periods.
			// If parsing fails, no "periods" key is set and an empty object is returned.
			for (int i = 0; i < (diffCount + 1); i++) {
				String day = getAddDateString(i, parsedDate, "EEE dd MMM");
				JSONObject dateObjectNew = new JSONObject();
				dateObjectNew.put("name", day);
				periodsArray.put(dateObjectNew);
			}
			periodListObject.put("periods", periodsArray);
		} catch (ParseException | JSONException pe) {
			Log.d("TimeSheetTaskRender", "getDateList: " + pe.getMessage());
		}
		return periodListObject;
	}
	
	/**
	 * used to know whether tasks are under the same project or not.
	 * @param taskListResponse
	 * @return string - whether tasks are under a single project, multiple projects or none.
	 */
	public String isFromProject(JSONObject taskListResponse){
		String isFromProject = "noProject";
		if(taskListResponse != null){
			// A top-level projectId means a single project. Otherwise, any task with its own
			// projectId makes the result "multiProject". Entries must be JSON objects, or
			// optJSONObject returns null and the check fails.
			boolean isSingleProject = !"".equals(taskListResponse.optString("projectId"));
			JSONArray taskArrayList = taskListResponse.optJSONArray("taskList");
			  if(isSingleProject){
				  isFromProject =  "singleProject";
			  }else if(taskArrayList != null && taskArrayList.length() > 0){
				    for(int i = 0 ; i < taskArrayList.length(); i++){
				    	JSONObject taskObject = taskArrayList.optJSONObject(i);
				    	if(!"".equals(taskObject.optString("projectId"))){
				    		isFromProject = "multiProject";
				    		break;
				    	}
				    }
			  }
		}
		return isFromProject;
	}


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


    public void setReferenceAppFieldValue(Map<String, JSONObject> attributes, String fieldsData, String appId, ViewGroup viewGroup, String objectRefId, String items, boolean clear, String searchFrom, LayoutGeneration layoutGeneration) {
        try {
            if (!"AdvancedSearch".equals(searchFrom)) {
                if (fieldsData != null) {
                    if (attributes != null) {
                        JSONObject fieldJson = new JSONObject(fieldsData);
                        Set<Map.Entry<String, JSONObject>> set = attributes.entrySet();
                        for (Map.Entry<String, JSONObject> entry : set) {
                            JSONObject attribute = entry.getValue();
                            if (attribute != null) {
                                String tagName = attribute.optString("tagName");
                                String referenceTagName = attribute.optString("referenceTagName");
                                String attributeValue = attribute.optString("referenceAttributeTag");
                                String referenceAttributeId = attribute.optString("referenceAttributeId");
                                if ("teamName".equals(referenceTagName)) {
                                    referenceTagName = "name";
                                }
                                // Only attributes whose tagName equals appId are filled; every
                                // other attribute in the map is skipped, so a single call fills
                                // only the fields that reference one app.
                                if (tagName.equals(appId)) {
                                    ViewGroup linearLayout;
                                    if (items != null && !"".equals(items)) {
                                        // Container tags are built as "<attribute key>~container",
                                        // with "~<items>" appended when items is non-empty, so a
                                        // row-scoped container is picked over the plain one.
                                        linearLayout = (ViewGroup) viewGroup.findViewWithTag(entry.getKey() + "~container~" + items);
                                    } else {
                                        linearLayout = (ViewGroup) viewGroup.findViewWithTag(entry.getKey() + "~container");
                                    }
                                    // When no container carries the tag, this attribute is skipped
                                    // silently; the setKeyListener(null) below makes the field
                                    // read-only, so the value can only change through this method.
                                    if (linearLayout != null) {
                                        EditText appName = (EditText) linearLayout.findViewById(R.id.et_value);

                                        FlowLayout flowLayout = (FlowLayout) linearLayout.findViewById(R.id.flay_labels_container);
                                        appName.setKeyListener(null);
                                        // Clearing empties both the text and the chips and puts
                                        // back the attribute key as the tag, so a later fill finds
                                        // the field in its empty state.
                                        if (clear) {
                                            appName.setText("");
                                            appName.setTag(entry.getKey());
                                            flowLayout.removeAllViews();
                                            setVisibility(appName, flowLayout, true);
                                        } else {
                                            // The fill path also resets the field first, so a
                                            // branch that finds no match leaves it empty rather
                                            // than showing the previous record's value.
                                            appName.setText("");
                                            appName.setTag(entry.getKey());
                                            flowLayout.removeAllViews();
                                            JSONObject innerFieldJson = new JSONObject();
                                            innerFieldJson.put("objectRefId", objectRefId);
                                            innerFieldJson.put("attributeId", attribute.optString("referenceAttributeId"));
                                            innerFieldJson.put("objectId", attribute.optString("objectId"));
                                            innerFieldJson.put("inputType", attribute.optString("referenceAttributeTag"));
                                            // Multi-valued references (labels, categories,
                                            // territories) are shown as chips in the FlowLayout,
                                            // with the EditText hidden and given a placeholder. An
                                            // empty or missing array falls back to the plain text
                                            // field.
                                            if (("tags".equals(referenceTagName) || "labels".equals(referenceTagName)) && fieldJson.has("labels")) {
                                                JSONArray jsonArray = fieldJson.optJSONArray("labels");
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    AppUtil.setFloatingObjectData(context, flowLayout, jsonArray, "labelName");
                                                    innerFieldJson.put("attributeValues", jsonArray);
                                                    // The "value" entry here is a "<nameKey>_<idKey>"
                                                    // pair naming which keys in attributeValues hold the
                                                    // display name and the id, not a value of its own.
                                                    innerFieldJson.put("value", "labelName_labelId");
                                                    appName.setText(R.string.defalut_select_search);
                                                    setVisibility(appName, flowLayout, false);
                                                } else {
                                                    setVisibility(appName, flowLayout, true);
                                                }
                                            } else if (("contactCategoryName".equals(referenceTagName) || "categories".equals(referenceTagName)) && fieldJson.has("categories") && (attribute.optString("objectId").equals(String.valueOf(AppConstants.OBJECT_CONTACTS)) || attribute.optString("objectId").equals(String.valueOf(AppConstants.OBJECT_ITEMS)))) {
                                                JSONArray jsonArray = fieldJson.optJSONArray("categories");
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    if (attribute.optString("objectId").equals(String.valueOf(AppConstants.OBJECT_CONTACTS))) {
                                                        AppUtil.setFloatingObjectData(context, flowLayout, jsonArray, "categoryName");
                                                        innerFieldJson.put("attributeValues", jsonArray);
                                                        appName.setText(R.string.defalut_select_search);
                                                        innerFieldJson.put("value", "categoryName_categoryId");
                                                        setVisibility(appName, flowLayout, false);
                                                    } else {
                                                        AppUtil.setFloatingObjectData(context, flowLayout, jsonArray, "name");
                                                        innerFieldJson.put("attributeValues", jsonArray);
                                                        appName.setText(R.string.defalut_select_search);
                                                        innerFieldJson.put("value", "name_itemCategoryId");
                                                        setVisibility(appName, flowLayout, false);
                                                    }
                                                } else {
                                                    setVisibility(appName, flowLayout, true);
                                                }
                                            } else if ("assignedObjectRefName".equals(referenceTagName) && attribute.optString("objectId").equals(String.valueOf(AppConstants.OBJECT_CASES))) {
                                                String fieldValue = fieldJson.optString(referenceTagName);
                                                innerFieldJson.put("value", fieldJson.optString(referenceTagName));
                                                appName.setText(removeHtmlContent(fieldValue, attributeValue));
                                                setVisibility(appName, flowLayout, true);
                                            } else if (("territoryName".equals(referenceTagName) || "territories".equals(referenceTagName)) && (attribute.optString("objectId").equals(String.valueOf(AppConstants.OBJECT_CUSTOMERS)) || attribute.optString("objectId").equals(String.valueOf(AppConstants.OBJECT_DISTRIBUTOR)))) {
                                                JSONArray jsonArray = fieldJson.optJSONArray("territories");
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    AppUtil.setFloatingObjectData(context, flowLayout, jsonArray, "territoryName");
                                                    innerFieldJson.put("attributeValues", jsonArray);
                                                    innerFieldJson.put("value", "territoryName_territoryId");
                                                    appName.setText(R.string.defalut_select_search);
                                                    setVisibility(appName, flowLayout, false);
                                                } else {
                                                    setVisibility(appName, flowLayout, true);
                                                }
                                            } else if ("currency".equals(attributeValue) && !referenceAttributeId.startsWith("currency_")) {
                                                String fieldValue = fieldJson.optString(referenceTagName);
                                                innerFieldJson.put("inputType", attributeValue);
                                                innerFieldJson.put("value", fieldValue);
                                                String currencyCode = fieldJson.optString("currencyCode");
                                                // If the record has no currency code, the logged-in
                                                // user's currency is used instead.
                                                if ("".equals(currencyCode)) {
                                                    currencyCode = defaultConstants.getUserData().getCurrencyCode();
                                                }
                                                innerFieldJson.put("currencyCode", currencyCode);
                                                if ("".equals(fieldValue) || ".".equals(fieldValue)) {
                                                    fieldValue = "0.00";
                                                }
                                                // The value is formatted with two decimals in the
                                                // device locale, so 1234.5 shows as "1234.50 USD"
                                                // where the decimal mark is a point. Any other
                                                // non-numeric text throws NumberFormatException,
                                                // which the JSONException handler does not catch.
                                                fieldValue = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(fieldValue));
                                                appName.setText(fieldValue + " " + currencyCode);
                                            } else if ("address".equals(attributeValue)) {
                                                JSONObject associatedObject = attribute.optJSONObject("associatedObject");
                                                if (associatedObject != null) {
                                                    String fieldValue = "";
                                                    JSONObject addressObj = null;
                                                    // The address chosen must match the addressType in
                                                    // the attribute's associatedObject when it is a
                                                    // section address; otherwise it must match the exact
                                                    // addressAttributeId.
                                                    String addressType = associatedObject.optString("addressType");
                                                    JSONArray addresses = fieldJson.optJSONArray("addresses");
                                                    if (addresses != null) {
                                                        for (int i = 0; i < addresses.length(); i++) {
                                                            addressObj = addresses.optJSONObject(i);
                                                            if (addressObj != null) {
                                                                String type = addressObj.optString("addressType");
                                                                String attributeId = addressObj.optString("addressAttributeId");
                                                                if ("address_section_attr_id".equals(referenceAttributeId)) {
                                                                    if ((attributeId.contains("address_section_attr_id") || attributeId.contains("addMoreAttributeId")) && addressType.equals(type)) {
                                                                        fieldValue = populateAddressValue(addressObj);
                                                                        break;
                                                                    }
                                                                } else if (referenceAttributeId.equals(attributeId)) {
                                                                    fieldValue = populateAddressValue(addressObj);
                                                                    break;
                                                                }
                                                            }
                                                            // no matching address unless the loop breaks
                                                            addressObj = null;
                                                        }
                                                        appName.setText(fieldValue);
                                                        if (addressObj != null) {
                                                            // Record-specific ids are removed from the matched
                                                            // address before it is attached to the tag, so the
                                                            // copied address does not carry the source record's
                                                            // identity. This edits the object inside fieldJson
                                                            // in place.
                                                            String[] keyToRemove = {"id", "accountAddressId", "addressId"};
                                                            for (String key : keyToRemove) {
                                                                if (addressObj.has(key)) {
                                                                    addressObj.remove(key);
                                                                }
                                                            }
                                                            innerFieldJson.put("addressObject", addressObj);
                                                            innerFieldJson.put("type", "address");
                                                            innerFieldJson.put("inputType", "referenceField");
                                                        }
                                                    }
                                                }
                                            } else if ("phoneNumber".equals(referenceTagName) || "phoneType".equals(referenceTagName)) {
                                                // A phoneNumber reference takes the entry whose id
                                                // equals referenceAttributeId. A phoneType reference
                                                // takes the first entry whose id is not
                                                // phone_-prefixed and shows "type: number". The
                                                // first match wins.
                                                JSONArray jsonArray = fieldJson.optJSONArray("phoneNumbers");
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        // optJSONObject returns null for a non-object
                                                        // element, and the optString call that follows would
                                                        // then throw NullPointerException. The email loop
                                                        // below has the same shape.
                                                        JSONObject numbers = jsonArray.optJSONObject(i);
                                                        String id = numbers.optString("id");
                                                        String phoneNumber = numbers.optString("phoneNumber");
                                                        if (referenceAttributeId.equals(id) && "phoneNumber".equals(referenceTagName)) {
                                                            innerFieldJson.put("customAttributeValue1", phoneNumber);
                                                            innerFieldJson.put("customAttributeValue2", "");
                                                            innerFieldJson.put("type", "phoneEmail");
                                                            innerFieldJson.put("inputType", "phone");
                                                            appName.setText(phoneNumber);
                                                            break;
                                                        } else if (!id.startsWith("phone_") && "phoneType".equals(referenceTagName)) {
                                                            String phoneType = numbers.optString("phoneType");
                                                            appName.setText(phoneType + ": " + phoneNumber);
                                                            innerFieldJson.put("customAttributeValue1", phoneNumber);
                                                            innerFieldJson.put("customAttributeValue2", phoneType);
                                                            innerFieldJson.put("type", "phoneEmail");
                                                            innerFieldJson.put("inputType", "phoneEmail");
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else if ("emailAddress".equals(referenceTagName) || "emailType".equals(referenceTagName)) {
                                                JSONArray jsonArray = fieldJson.optJSONArray("emailAddresses");
                                                if (jsonArray != null && jsonArray.length() > 0) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject emailAddress = jsonArray.optJSONObject(i);
                                                        String id = emailAddress.optString("id");
                                                        String email = emailAddress.optString("emailAddress");
                                                        if (referenceAttributeId.equals(id) && "emailAddress".equals(referenceTagName)) {
                                                            innerFieldJson.put("customAttributeValue1", email);
                                                            innerFieldJson.put("customAttributeValue2", "");
                                                            innerFieldJson.put("type", "phoneEmail");
                                                            innerFieldJson.put("inputType", "email");
                                                            appName.setText(email);
                                                            break;
                                                        } else if (!id.startsWith("email_") && "emailType".equals(referenceTagName)) {
                                                            String emailType = emailAddress.optString("emailType");
                                                            innerFieldJson.put("customAttributeValue1", email);
                                                            innerFieldJson.put("customAttributeValue2", emailType);
                                                            innerFieldJson.put("type", "phoneEmail");
                                                            innerFieldJson.put("inputType", "phoneEmail");
                                                            appName.setText(emailType + ": " + email);
                                                            break;
                                                        }
                                                    }
                                                }
                                            } else if ("supplierCategoryName".equals(referenceTagName)) {
                                                // A nested appCrmCustomerCategory object takes
                                                // precedence; the flat supplierCategoryName and
                                                // supplierCategoryId fields are read only when that
                                                // object is absent.
                                                JSONObject jsonObject = fieldJson.optJSONObject("appCrmCustomerCategory");
                                                if (jsonObject != null) {
                                                    String category = jsonObject.optString("categoryName");
                                                    String customerCategoryId = jsonObject.optString("customerCategoryId");
                                                    if (customerCategoryId != null && !"".equals(customerCategoryId)) {
                                                        innerFieldJson.put("customAttributeValueId", customerCategoryId);
                                                    }
                                                    innerFieldJson.put("value", category);
                                                    appName.setText(category);
                                                } else {
                                                    String category = fieldJson.optString("supplierCategoryName");
                                                    String customerCategoryId = fieldJson.optString("supplierCategoryId");
                                                    if (customerCategoryId != null && !"".equals(customerCategoryId)) {
                                                        innerFieldJson.put("customAttributeValueId", customerCategoryId);
                                                    }
                                                    innerFieldJson.put("value", category);
                                                    appName.setText(category);
                                                }
                                            } else if (fieldJson.has(referenceTagName)) {
                                                if ("industry".equals(referenceTagName)) {
                                                    referenceTagName = "industryName";
                                                }
                                                if ("employeeRangeId".equals(referenceTagName)) {
                                                    referenceTagName = "employeeRange";
                                                }
                                                if ("leadStatus".equals(referenceTagName)) {
                                                    referenceTagName = "leadStatusMeaning";
                                                }
                                                if ("leadSource".equals(referenceTagName)) {
                                                    referenceTagName = "leadSourceMeaning";
                                                }
                                                if ("leadRank".equals(referenceTagName)) {
                                                    referenceTagName = "leadRankMeaning";
                                                }
                                                String fieldValue = fieldJson.optString(referenceTagName);
                                                // The boolean flag is shown as Yes or No, but the
                                                // stored "value" below keeps the raw string.
                                                if ("isPriceEffectiveEnabled".equals(referenceTagName)) {
                                                    if ("true".equals(fieldValue)) {
                                                        fieldValue = "Yes";
                                                    } else {
                                                        fieldValue = "No";
                                                    }
                                                }
                                                // "value" holds the raw field text. The salutation
                                                // and approval-type branches change only the
                                                // displayed text, except firstName, which overwrites
                                                // "value" with "title firstName".
                                                innerFieldJson.put("value", fieldJson.optString(referenceTagName));
                                                if ("firstName".equals(referenceTagName)) {
                                                    innerFieldJson.put("type", "title");
                                                    innerFieldJson.put("inputType", "salutation");
                                                    innerFieldJson.put("customAttributeValue1", fieldValue);
                                                    innerFieldJson.put("customAttributeValue2", fieldJson.optString("title"));
                                                    // Joining the title and first name, then trimming,
                                                    // removes the leading space when the title is empty;
                                                    // for example "" + " " + "Ann" becomes "Ann".
                                                    innerFieldJson.put("value", (fieldJson.optString("title") + " " + fieldValue).trim());
                                                    fieldValue = (fieldJson.optString("title") + " " + fieldValue).trim();
                                                } else if ("timesheetApprovalPersonType".equals(referenceTagName)) {
                                                    fieldValue = fieldJson.optString(referenceTagName);
                                                    if (fieldValue != null && !"".equals(fieldValue)) {
                                                        if ("PROJECT_MANAGER".equals(fieldValue)) {
                                                            fieldValue = "Project Manager";
                                                        } else if ("CUSTOMER_MANAGER".equals(fieldValue)) {
                                                            fieldValue = "Customer Manager";
                                                        } else if ("EMPLOYEE_MANAGER".equals(fieldValue)) {
                                                            fieldValue = "Employee's Manager";
                                                        } else if ("NO_APPROVAL".equals(fieldValue)) {
                                                            fieldValue = "No Approval";
                                                        }
                                                    }
                                                }
                                                appName.setText(removeHtmlContent(fieldValue, attributeValue));
                                                setVisibility(appName, flowLayout, true);
                                            } else {
                                                // Anything not matched above is looked up among
                                                // customAttributes by name, or by id for radio
                                                // attributes. The loop does not break, so the last
                                                // matching entry decides the text and "value".
                                                JSONArray jsonArray = fieldJson.optJSONArray("customAttributes");
                                                if (jsonArray != null) {
                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject customAttributeObject = jsonArray.optJSONObject(i);
                                                        if (customAttributeObject != null) {
                                                            String customAttributeId = customAttributeObject.optString("customAttributeId");
                                                            String customAttributeType = customAttributeObject.optString("customAttributeType");
                                                            if (referenceTagName.equals(customAttributeObject.optString("customAttributeName")) || ("radio".equals(customAttributeType) && referenceAttributeId.equals(customAttributeId))) {
                                                                String fieldValue = customAttributeObject.optString("customAttributeValue");
                                                                JSONArray attributeValues = customAttributeObject.optJSONArray("attributeValues");
                                                                innerFieldJson.put("inputType", customAttributeType);
                                                                // Select and radio attributes also carry the chosen
                                                                // option's id, so the selection can be resolved by
                                                                // id and not only by its label.
                                                                if ("select".equals(attributeValue)) {
                                                                    innerFieldJson.put("customAttributeValueId", customAttributeObject.optString("customAttributeValueId"));
                                                                }

                                                                if ("radio".equals(attributeValue)) {
                                                                    innerFieldJson.put("customAttributeValue", fieldValue);
                                                                    innerFieldJson.put("customAttributeValueId", customAttributeObject.optString("customAttributeValueId"));
                                                                    innerFieldJson.put("referenceTagName", referenceTagName);
                                                                    innerFieldJson.put("customAttributeName", customAttributeObject.optString("customAttributeName"));
                                                                    appName.setText(fieldValue);
                                                                    setVisibility(appName, flowLayout, true);
                                                                    innerFieldJson.put("value", fieldValue);
                                                                } else if (attributeValues != null && attributeValues.length() > 0) {
                                                                    AppUtil.setFloatingObjectData(context, flowLayout, attributeValues, "attributeValue");
                                                                    setVisibility(appName, flowLayout, false);
                                                                    innerFieldJson.put("attributeValues", attributeValues);
                                                                    innerFieldJson.put("value", "attributeValue_attributeId");
                                                                    appName.setText(R.string.defalut_select_search);
                                                                } else {
                                                                    if ("currency".equals(customAttributeType)) {
                                                                        innerFieldJson.put("value", fieldValue);
                                                                        innerFieldJson.put("currencyCode", customAttributeObject.optString("currencyCode"));
                                                                        if ("".equals(fieldValue) || ".".equals(fieldValue)) {
                                                                            fieldValue = "0.00";
                                                                        }
                                                                        // As in the standard currency branch, empty or "."
                                                                        // becomes 0.00 before the two-decimal format; the
                                                                        // stored "value" is the formatted string.
                                                                        fieldValue = String.format(Locale.getDefault(), "%.2f", Double.parseDouble(fieldValue));
                                                                        appName.setText(fieldValue + " " + customAttributeObject.optString("currencyCode"));
                                                                    } else {
                                                                        appName.setText(removeHtmlContent(fieldValue, attributeValue));
                                                                    }
                                                                    setVisibility(appName, flowLayout, true);
                                                                    innerFieldJson.put("value", fieldValue);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // The EditText and the FlowLayout share one payload
                                            // object, so reading the tag from either view gives
                                            // the same data.
                                            appName.setTag(innerFieldJson);
                                            flowLayout.setTag(innerFieldJson);
                                        }
                                    }
                                }
                            }
                        }
                        // After the values are filled, the dependency rules for visibility,
                        // mandatory fields, values and sections are run again over the whole view
                        // group, so fields that depend on the new values update. This happens even
                        // when nothing matched.
                        if (layoutGeneration != null) {
                            DependencyUtil dependencyUtil = new DependencyUtil(context, viewGroup, layoutGeneration.attributeIdToTagName, layoutGeneration.attrIdToAttribute, layoutGeneration.drivingAttrIdToAttrId,
                                    layoutGeneration.drivingAttrIdToValueAttrId, false, searchFrom);
                            dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
                            dependencyUtil.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
                            dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
                            dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error ends the fill partway; fields already set keep their new values and the
            // dependency rules are not rerun.
            Log.d("AppCommonUtil::", "setReferenceAppFieldValue: " + e.getMessage());
        }
    }

    /**
     * Exactly one of the two views is visible at a time: true shows the text field, false shows
     * the chip container.
     */
    private void setVisibility(EditText appName, FlowLayout flowLayout, boolean isEditText) {
        if (isEditText) {
            appName.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.GONE);
        } else {
            flowLayout.setVisibility(View.VISIBLE);
            appName.setVisibility(View.GONE);
        }
    }

    public String removeHtmlContent(String content, String attributeValue) {
        // HTML is stripped only for textarea, simpleTextarea and referenceField types; line breaks
        // and <br> become spaces so the value fits a single line. Other types, and null or empty
        // content, are returned unchanged.
        return (content != null && !"".equals(content) && ("textarea".equals(attributeValue) || "simpleTextarea".equals(attributeValue) || "referenceField".equals(attributeValue))) ? Html.fromHtml(content.replaceAll("(\r\n|\n|<br>)", " ")).toString() : content;
    }

    /**
     * Every add-style action maps to "Create"; any other action, including null, is returned as
     * given.
     */
    public String changeTableIsFrom(String action) {
        if ("Add".equals(action)
                || "New".equals(action)
                || "AddContact".equals(action)
                || "AddCustomer".equals(action)
                || "AddTask".equals(action)) {
            action = "Create";
        }
        return action;
    }

    public boolean isAllowFollowUpEdit(String action, long selectedActivityId, String scheduleState) {
        if ("Reschedule".equals(action)) {
            // A reschedule is refused only for a follow-up activity whose schedule state is
            // Custom; every other action is allowed.
            return !(selectedActivityId == AppConstants.ACTIVITY_FOLLOWUP && "Custom".equals(scheduleState));
        } else {
            return true;
        }
    }

    /**
     * Empty or null start and end dates are left out of the request rather than sent blank. When
     * offline, a confirmation is shown and no request is made.
     */
    public void getFunnelData(String employeeId, String startDate, String endDate, OnHttpResponse response) {
        if (isConnectingToInternet()) {
            ConnectionList connectionList = new ConnectionList();
            connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            connectionList.add(new VelvizaNameValuePair("employeeId", employeeId));
            if (startDate != null && !"".equals(startDate)) {
                connectionList.add(new VelvizaNameValuePair("startDate", startDate));
            }
            if (endDate != null && !"".equals(endDate)) {
                connectionList.add(new VelvizaNameValuePair("endDate", endDate));
            }
            executeHttpCall(context, "dao/v6/opportunities?a=getSalesFunnelChartData", connectionList, response, "post", "salesFunnelData", false, 0);
        } else {
            showConfirmation(null);
        }
    }

    /**
     * The sort is by the key's string value, so numbers order lexically ("10" before "9"). An
     * element that is not an object would make the comparator throw NullPointerException.
     */
    public JSONArray sortJsonArray(JSONArray jsonArray, String key) {
        List<JSONObject> jsonObjects = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonObjects.add(jsonArray.optJSONObject(i));
        }
        Collections.sort(jsonObjects, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject first, JSONObject second) {
                return first.optString(key).compareTo(second.optString(key));
            }
        });
        return new JSONArray(jsonObjects);
    }

    public String formattedLabel(double value) {
        if (value < 1000)
            return value + "";
        // The exponent is the number of whole thousands: 1500 gives log1000 ≈ 1.06, so exp = 1 and
        // the label is "1.5 K". Values of 1000^7 or more have no suffix, and charAt throws.
        int exp = (int) (Math.log(value) / Math.log(1000));
        return String.format(Locale.getDefault(), "%.1f %c",
                value / Math.pow(1000, exp), "KMBTPE".charAt(exp - 1));
    }

    public String getSymbol(double value) {
        String result = "";
        if (value < 1000)
            return result;
        int exp = (int) (Math.log(value) / Math.log(1000));
        // This uses the same exponent as formattedLabel, so the suffix here matches the one that
        // formattedLabel shows.
        result = result + "KMBTPE".charAt(exp - 1);
        return result;
    }

    /**
     * Below 1000 the value is still divided by 1000, so 500 returns 0.5; otherwise it returns the
     * scaled mantissa, for example 2,500,000 gives 2.5.
     */
    public double formattedValue(double value) {
        if (value < 1000) {
            return value / 1000;
        } else {
            int exp = (int) (Math.log(value) / Math.log(1000));
            return value / Math.pow(1000, exp);
        }
    }

    /**
     * This returns the divisor used by formattedValue for values of 1000 and up, for example
     * 1,000,000 for 2,500,000, and 1 below 1000.
     */
    public double noOfDigit(double value) {
        double digit = 1;
        if (value < 1000)
            return digit;

        int exp = (int) (Math.log(value) / Math.log(1000));
        digit = Math.pow(1000, exp);
        return digit;
    }

    /**
     * This is the long overload of the double version; the exponent is computed through double
     * logs in the same way.
     */
    public String formattedLabel(long value) {
        if (value < 1000)
            return value + "";
        int exp = (int) (Math.log(value) / Math.log(1000));
        return String.format(Locale.getDefault(), "%.1f %c",
                value / Math.pow(1000, exp), "KMBTPE".charAt(exp - 1));
    }


	/**
	 * The target array must have at least values.size() slots, or an
	 * ArrayIndexOutOfBoundsException is thrown. Extra slots keep their old contents, and the same
	 * array is returned.
	 */
	public static <E> E[] convertArrayFromList(List<E> values, E[] array) {
		for (int i = 0; i < values.size(); i++) {
			array[i] = values.get(i);
		}
		return array;
	}

	/**
	 * Returns the base-1000 exponent of the value.
	 *
	 * @param value the value
	 * @return return log value in integer
	 */
	public int getExponent(long value) {
		int exp = 0;
		// Values below 1000, including zero and negatives, return 0 before the logarithm is taken,
		// so Math.log never sees a non-positive argument.
		if (value < 1000) {
			exp = 0;
			return exp;

		} else {

			// Math.log(value) / Math.log(1000) is floored by the int cast, so 999999 gives 1 and
			// 1000000 gives 2. Floating-point rounding can make an exact power of 1000 land just
			// under the integer and come out one lower.
			exp = (int) (Math.log(value) / Math.log(1000));
		}
		return exp;
	}

	/**
	 * To identify whether the field is RTE field or not based on the
	 * attributes type,
	 *
	 * @param attribute
	 * @param moduleName
	 * @param attributeName
	 * @param displayType
	 * @return booleanValue
	 */
	public boolean isRTELayout(Attribute attribute, String moduleName,
	                           String attributeName, String displayType) {
		// A field is treated as rich text only when its name is in this list, or it is a Custom
		// attribute other than deliveryInstructions. The display type must also be textarea, and
		// the module must not be AdvancedSearch or CompleteFromList.
		boolean booleanReturnValue = ("description".equals(attributeName)
				|| "hobbies".equals(attributeName)
				|| "foods".equals(attributeName)
				|| "problemDescription".equals(attributeName)
				|| "notes".equals(attributeName)
				|| "noteText".equals(attributeName)
				|| "rowNote".equals(attributeName)
				|| ("Custom".equals(attribute.getType()) && !"deliveryInstructions".equals(attributeName))
				|| "serviceNote".equals(attributeName)
				|| "itemNote".equals(attributeName)
				|| "resolutionSummary".equals(attributeName)
				|| "giftText".equals(attributeName))
				&& "textarea".equals(displayType)
				&& !"AdvancedSearch".equals(moduleName)
				&& !"CompleteFromList".equals(moduleName);
		return booleanReturnValue;
	}

	/**
	 * To disable all the fields in a section using its parent layout.
	 *
	 * @param layout - section container
	 */
	public void disableSectionFields(ViewGroup layout) {
		View view = null;
		String fieldInfo = "";
		for (int i = 0, count = layout.getChildCount(); i < count; i++) {
			view = layout.getChildAt(i);
			// A Spinner is a ViewGroup, so it has to be checked first; that way it is disabled as
			// one control and its children are not walked.
			if (view instanceof Spinner) {
				view.setClickable(false);
				view.setEnabled(false);
			} else if (view instanceof ViewGroup) {
				view.setClickable(false);
				view.setEnabled(false);
				// The recursion disables every nested container as well as its leaf views, so the
				// whole subtree stops taking clicks.
				disableSectionFields((ViewGroup) view);
			} else {
				if (view.getTag() != null) {
					fieldInfo = view.getTag().toString();
				}
				// Labels stay enabled, so section captions keep their normal look, except the
				// phone and email labels, which are disabled along with the inputs. A view without
				// a tag keeps the previous view's tag in fieldInfo, so it is judged by the last
				// tagged view seen, or by the empty string if none was tagged yet.
				if ("phone~label".equals(fieldInfo) || "email~label".equals(fieldInfo) || !(fieldInfo.endsWith("~label") || fieldInfo.endsWith("~sectionLabel"))) {
					view.setEnabled(false);
					view.setClickable(false);
				}
			}

		}
	}

	public void alertQuantityPopup(final Context context, String result, String caseType) {
		if ("quantityPopup".equals(caseType)) {
			// The static context is replaced here and is also used by the HTTP helpers below, so
			// this call changes which context later requests run against.
			AppCommonUtil.context = context;
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
			LayoutInflater inflater = LayoutInflater.from(context);
			View quantityDialog = inflater.inflate(R.layout.quantity_alert_popup, null);
			dialogBuilder.setView(quantityDialog);
			ListView lv_quantity = quantityDialog.findViewById(R.id.lv_quantity);
			try {
				JSONArray jSONArray = new JSONArray(result);
				ObjectListAdapter objectListAdapter = new ObjectListAdapter(context, jSONArray);
				lv_quantity.setAdapter(objectListAdapter);
			} catch (JSONException e) {
				Log.d("AlertDaialogUtil", "alertDialogBuilder: " + e.getMessage());
			}
			dialogBuilder.setView(quantityDialog);
			dialogBuilder.setTitle(R.string.inventory_quantity_title);
			dialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This dismisses the dialog held in the field rather than the one passed to
					// the listener. The field is reassigned on every quantityPopup call, so the OK
					// button closes the most recently built dialog.
					AppCommonUtil.this.dialog.dismiss();
				}
			});
			dialog = dialogBuilder.create();
			dialog.setCanceledOnTouchOutside(true);
		}
		// For any other caseType nothing is built, and the dialog from an earlier quantityPopup
		// call, if there is one, is shown again.
		if (dialog != null) {
			dialog.show();
		}
	}

	/*
	 * This method is used to getById the projects details of a
	 * specific project id.
	 */
	public void getProjectsById(String id, OnAppClick projectEdit) {
		// The callback is kept on this instance, and the response is delivered to this object as
		// "getProjectsById".
		this.onAppClickCallBack = projectEdit;
		ConnectionList list = new ConnectionList();
		list.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_PROJECTS.toString()));
		list.add(new VelvizaNameValuePair("projectId", id));
		list.add(new VelvizaNameValuePair("includeSubProjects", "false"));
		list.add(new VelvizaNameValuePair("includeMilestones", "true"));
		list.add(new VelvizaNameValuePair("includeBudget", "true"));
		list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
				.getSessionKey()));
		executeHttpCall(context, "dao/v6/projects?a=getById", list, this, "get", "getProjectsById", false);
	}

	public void getProjectPeople(String projectId, OnHttpResponse callback, String from) {
		ConnectionList list = new ConnectionList();
		list.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_PROJECTS.toString()));
		list.add(new VelvizaNameValuePair("projectId", projectId));
		list.add(new VelvizaNameValuePair("includeSubProjects", String.valueOf(true)));
		list.add(new VelvizaNameValuePair("includeMilestones", String.valueOf(true)));
		list.add(new VelvizaNameValuePair("includeBudget", String.valueOf(true)));
		list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		// A separate instance runs the request, so its response state does not mix with the state
		// of this object.
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		String requestName = "getProjectById";
		// When from is non-empty it is appended to the request name, so "list" gives
		// "getProjectById_list"; callers use this to tell apart responses that share one callback.
		// A null from throws a NullPointerException here.
		if (!"".equals(from)) {
			requestName += "_" + from;
		}
		appCommonUtil.executeHttpCall(context, "dao/v6/projects?a=getById", list, callback, "get", requestName, false);
	}

	public void getRequirementCases(String projectId, OnHttpResponse onHttpResponse) {
		ConnectionList list = new ConnectionList();
		list.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		list.add(new VelvizaNameValuePair("projectId", projectId));
		executeHttpCall(context, "dao/v6/projects?a=getProjectRequirementsAndCasesLists", list, onHttpResponse, "get", "getRequirementsCases", false);

	}

	/**
	 * To method is used to get the actual milestone by Id.
	 *
	 * @param milestoneId        - The id of the milestone to get the details from the server side.
	 * @param projectId          - The id of the project.
	 * @param onHttpResponse     - The call back listener for the milestone details.
	 * @param calendarGoogleLink - The request name passed to the call back.
	 */
	public void getMileStoneById(String milestoneId, String projectId, OnHttpResponse onHttpResponse, String calendarGoogleLink) {
		ConnectionList list = new ConnectionList();
		list.add((new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey())));
		list.add(new VelvizaNameValuePair("milestoneId", milestoneId));
		list.add(new VelvizaNameValuePair("projectId", projectId));
		list.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_PROJECTS)));
		// calendarGoogleLink is used as the request name, so the callback receives it in place of
		// a fixed name.
		executeHttpCall(context, "dao/v5/projects?a=getMilestoneById", list, onHttpResponse, "get", calendarGoogleLink, false);
	}

	public void addRefreshPage(Fragment fragment) {
		String fragmentName = "";
		// getArguments() must not be null here, otherwise this line throws.
		if (fragment.getArguments().containsKey("fragmentName")) {
			fragmentName = fragment.getArguments().getString("fragmentName");
		}
		if (fragmentName != null && !"".equals(fragmentName)) {
			Fragment currentFragment = fragment.getFragmentManager().findFragmentByTag(fragmentName);
			if (currentFragment != null) {
				// The isRefresh flag is only set in the target fragment's arguments; that fragment
				// is expected to read it when it resumes. Nothing happens if no fragment has that
				// tag.
				currentFragment.getArguments().putBoolean("isRefresh", true);
			}
		}
	}

	public void setNoValue(JSONArray jSonArray, TextView noRecords, ListView listView, String value) {
		// A null array is handled the same as an empty one, so the empty-state text is shown and
		// the list is hidden.
		if (jSonArray == null || jSonArray.length() <= 0) {
			noRecords.setText(value);
			noRecords.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			noRecords.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	public static void fragmentBackStackImmediate(final FragmentManager fragmentManager) {
			Handler handler = new Handler();
			// Posting with zero delay moves the pop to a later pass of the current thread's
			// looper, after the current transaction work is done. The Handler is tied to the
			// calling thread's looper, so the caller needs one. A state-loss IllegalStateException
			// is only logged, and the pop is then dropped.
			handler.postDelayed(new Runnable() {
				public void run() {
					try {
						fragmentManager.popBackStackImmediate();
					} catch (IllegalStateException e) {
						Log.d("backStack", "IllegalStateException : " + e.getMessage());
					}
				}
			}, 0);
	}

	/*
	 * To get taskdata
	 * @param - activity id
	 */
	public void getTaskData(long activityId, OnHttpResponse callBack) {
		url = "dao/activities?a=getTaskData&ac=common";
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		params.add(new VelvizaNameValuePair("activityId", String.valueOf(activityId)));
		// getFromSource is sent the activity id as well, the same value as activityId.
		params.add(new VelvizaNameValuePair("getFromSource", String.valueOf(activityId)));
		executeHttpCall(context, url, params, callBack, "POST", "getTaskData", false);
	}
	/**
	 * This method is used to identify Closed Lost stage
	 * @param stageId - current stage id
	 * @return stage
	 */
	public boolean checkLossReasonStage(String stageId){
		List<DropDown> stages = OpportunityConstants.getOpportunityConstantsInstance().getSalesStagesList();
		if(stages != null){
			for(int i = 0; i < stages.size(); i++){
				DropDown stage = stages.get(i);
				// A stage whose id is null throws a NullPointerException here. The result is true
				// only for a stage whose JSON meaning is exactly "Closed Lost".
				if(stage.getId().equals(stageId)){
					JSONObject jsonObject = stage.getJsonObject();
					if(jsonObject != null && "Closed Lost".equals(jsonObject.optString("meaning"))){
						return true;
					}
				}
			}
		}
		return false;
	}

	/*
	 * Set Orientation to Portrait for Mobile.
	 */
	public void setOrientation(Activity context) {
		/* In Mobile fixed the orientation mode to portrait if the current mode is landscape. */
		if (!((VelvizaHomePage) context).isTablet()) {
			if (context.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * To set the field attribute details in the budget section.
	 *
	 * @param sections    -    The section object which is dynamically created.
	 * @param projectType -    The project type created for the project.
	 * @param source      -    The module name where the section is added.
	 * @param layout      -    The layout of the add/edit form details.
	 */
	public void setBudgetSectionAttributes(List<Section> sections, String projectType, String source, ViewGroup layout) {
		if (sections != null && sections.size() > 0) {
			for (int i = 0; i < sections.size(); i++) {
				Section section = sections.get(i);
				/*Set budget section fields attribute details.*/
				if (section != null && "budget_inf_section".
						equals(section.getId()) && !"AdvancedSearch".equals(source)
						&& (ViewGroup) section.getSectionContainer() != null && layout != null) {
					// Fields are found by the "<name>~container" tag through initializeCommon, so
					// a field missing from the form is simply null and skipped.
					ViewGroup currentMilestone = initializeCommon(layout, "currentMilestones");
					ViewGroup tasksCompleted = initializeCommon(layout, "tasksCompleted");
					ViewGroup projectFee = initializeCommon(layout, "projectFee");
					ViewGroup estimatedCost = initializeCommon(layout, "estimatedCost");
					ViewGroup hoursEstimated = initializeCommon(layout, "hoursEstimated");
					ViewGroup hoursLogged = initializeCommon(layout, "hoursLogged");
					ViewGroup estimatedEffort = initializeCommon(layout, "estimatedEffort");
					ViewGroup projectTotalFee = initializeCommon(layout, "projectTotalFee");
					ViewGroup amountInvoiced = initializeCommon(layout, "amountInvoiced");
					ViewGroup amountRemaining = initializeCommon(layout, "amountRemaining");

					/* Hide the fields by default, based on project type the field attributes are set.*/
					if (projectTotalFee != null) {
						projectTotalFee.setVisibility(View.GONE);
					}
					if (amountInvoiced != null) {
						amountInvoiced.setVisibility(View.GONE);
					}
					if (amountRemaining != null) {
						amountRemaining.setVisibility(View.GONE);
					}
					if (tasksCompleted != null) {
						tasksCompleted.setVisibility(View.GONE);
					}
					if (currentMilestone != null) {
						currentMilestone.setVisibility(View.GONE);
					}
					if (estimatedCost != null) {
						estimatedCost.setVisibility(View.GONE);
					}
					if (projectFee != null) {
						projectFee.setVisibility(View.GONE);
					}
					if (hoursEstimated != null) {
						hoursEstimated.setVisibility(View.GONE);
					}
					if (hoursLogged != null) {
						hoursLogged.setVisibility(View.GONE);
					}
					if (estimatedEffort != null) {
						estimatedEffort.setVisibility(View.GONE);
						if (estimatedEffort != null) {
							// Estimated effort reuses the currency row, so its unit label is
							// replaced with hours.
							TextView tvCurrency = estimatedEffort.findViewById(R.id.tv_currency);
							if (tvCurrency != null) {
								tvCurrency.setText(R.string.hours_string);
							}
						}
					}

					// All fields are hidden first, and each project type then shows only its own
					// set. A null projectType throws a NullPointerException in this switch.
					switch (projectType) {
						case "Project Flat Fee":
							/*To set the flat project Project total fee and
							  amount invoiced, amount invoiced attribute in the budget section.*/
							if (projectFee != null) {
								projectFee.setVisibility(View.VISIBLE);
							}
							if ("budget".equals(source)) {
								if (projectTotalFee != null) {
									projectTotalFee.setVisibility(View.VISIBLE);
								}
								if (amountInvoiced != null) {
									amountInvoiced.setVisibility(View.VISIBLE);
								}
								if (amountRemaining != null) {
									amountRemaining.setVisibility(View.VISIBLE);
								}
							}
							break;
						case "Time & Expenses":
							if (estimatedCost != null) {
								estimatedCost.setVisibility(View.VISIBLE);
							}
							if (estimatedEffort != null) {
								estimatedEffort.setVisibility(View.VISIBLE);
							}
							if ("budget".equals(source)) {
								if (projectTotalFee != null) {
									projectTotalFee.setVisibility(View.VISIBLE);
								}
								if (amountInvoiced != null) {
									amountInvoiced.setVisibility(View.VISIBLE);
								}
								if (amountRemaining != null) {
									amountRemaining.setVisibility(View.VISIBLE);
								}
								if (hoursLogged != null) {
									hoursLogged.setVisibility(View.VISIBLE);
								}
								if (hoursEstimated != null) {
									hoursEstimated.setVisibility(View.VISIBLE);
								}
							}
							break;
						// Non-Billable, and any type not listed, keep all budget fields hidden
						// except for what the cases above show; billable types other than the two
						// named ones show only the fee totals, and only when the source is budget.
						default:
							if (!projectType.equals("Non-Billable")) {
								/*For other billable project types, set the Project total fee, amount invoiced, amount
								  remaining attribute in the budget section.*/
								if ("budget".equals(source)) {
									if (projectTotalFee != null) {
										projectTotalFee.setVisibility(View.VISIBLE);
									}
									if (amountInvoiced != null) {
										amountInvoiced.setVisibility(View.VISIBLE);
									}
									if (amountRemaining != null) {
										amountRemaining.setVisibility(View.VISIBLE);
									}
								}
							}
					}
					// The computed totals are read-only on the budget screen, so they are locked
					// after they become visible.
					if ("budget".equals(source)) {
						disableEditText(projectType, layout);
					}
				}
			}
		}
	}

	public void childViewEnabling(LinearLayout parentLayout, String isShow) {
		View childView;
		for (int i = 0; i < parentLayout.getChildCount(); i++) {
			childView = parentLayout.getChildAt(i);
			// Linear and relative layouts are walked recursively; other containers, such as a
			// ScrollView, are treated as leaves and only have their own enabled state changed.
			if (childView instanceof LinearLayout) {
				childViewEnabling((LinearLayout) childView, isShow);
			} else if (childView instanceof RelativeLayout) {
				childViewEnabling((RelativeLayout) childView, isShow);
			} else {
				if ("disable".equals(isShow)) {
					childView.setEnabled(false);
					childView.setFocusable(false);
				} else {
					childView.setEnabled(true);
					// Enabling sets focusableInTouchMode, but disabling only clears focusable.
					// Android also clears focusableInTouchMode when focusable is set to false, so
					// the two paths stay in step.
					childView.setFocusableInTouchMode(true);
				}
			}
		}
	}

	/**
	 * To enable or disable the relative layout and its child views.
	 *
	 * @param layout - The layout of the form fields.
	 */
	private void childViewEnabling(RelativeLayout layout, String isShow) {
		View childView;
		for (int i = 0; i < layout.getChildCount(); i++) {
			childView = layout.getChildAt(i);
			// The container's enabled state is set again on every pass of the loop; the result
			// matches a single call, but a layout with no children is never touched at all.
			if ("disable".equals(isShow)) {
				layout.setEnabled(false);
			} else {
				layout.setEnabled(true);
			}
			if (childView instanceof LinearLayout) {
				childViewEnabling((LinearLayout) childView, isShow);
			} else {
				if ("disable".equals(isShow)) {
					childView.setEnabled(false);
				} else {
					childView.setEnabled(true);
				}
			}
		}
	}

	/**
	 * To disable the EditText of the views in the budget section.
	 *
	 * @param projectType - The project type of the project.
	 * @param layout      - The layout of the form fields.
	 */
	public void disableEditText(String projectType, ViewGroup layout) {
		EditText projectTotalFee = null;
		EditText amountInvoiced = null;
		EditText amountRemaining = null;
		EditText hoursEstimated = null;
		EditText hoursLogged = null;

		// Each tag is looked up twice, once for the null check and once for the child EditText
		// with id et_value.
		if (initializeCommon(layout, "projectTotalFee") != null) {
			projectTotalFee = initializeCommon(layout, "projectTotalFee").findViewById(R.id.et_value);
		}
		if (initializeCommon(layout, "amountInvoiced") != null) {
			amountInvoiced = initializeCommon(layout, "amountInvoiced").findViewById(R.id.et_value);
		}
		if (initializeCommon(layout, "amountRemaining") != null) {
			amountRemaining = initializeCommon(layout, "amountRemaining").findViewById(R.id.et_value);
		}
		if (initializeCommon(layout, "hoursEstimated") != null) {
			hoursEstimated = initializeCommon(layout, "hoursEstimated").findViewById(R.id.et_value);
		}
		if (initializeCommon(layout, "hoursLogged") != null) {
			hoursLogged = initializeCommon(layout, "hoursLogged").findViewById(R.id.et_value);
		}
		switch (projectType) {
			case "Project Flat Fee":
				if (projectTotalFee != null) {
					projectTotalFee.setEnabled(false);
				}
				if (amountInvoiced != null) {
					amountInvoiced.setEnabled(false);
				}
				if (amountRemaining != null) {
					amountRemaining.setEnabled(false);
				}
				break;
			case "Time & Expenses":
				if (projectTotalFee != null) {
					projectTotalFee.setEnabled(false);
				}
				if (amountInvoiced != null) {
					amountInvoiced.setEnabled(false);
				}
				if (amountRemaining != null) {
					amountRemaining.setEnabled(false);
				}
				if (hoursEstimated != null) {
					hoursEstimated.setEnabled(false);
				}
				if (hoursLogged != null) {
					hoursLogged.setEnabled(false);
				}
				break;
			default:
				// The disabled sets here mirror the visible sets in setBudgetSectionAttributes, so
				// the two switches need to change together.
				if (!projectType.equals("Non-Billable")) {
					if (projectTotalFee != null) {
						projectTotalFee.setEnabled(false);
					}
					if (amountInvoiced != null) {
						amountInvoiced.setEnabled(false);
					}
					if (amountRemaining != null) {
						amountRemaining.setEnabled(false);
					}
				}
		}
	}

	public ViewGroup initializeCommon(ViewGroup parentView, String fieldName) {
		// Every form field container is tagged "<fieldName>~container", for example
		// "projectFee~container".
		fieldName += "~container";
		return parentView.findViewWithTag(fieldName);
	}

	/**
	 * To set the interval timer for the service call.
	 *
	 * @param context           - The application contextObj.
	 * @param aClass - alarm receiver class to be triggered
	 */
	public static void setApiInterval(Context context, Class aClass) {
			Intent myIntent = new Intent(context, aClass);
			myIntent.putExtra("isFrom", "isWakefulService");
			Calendar calendar = Calendar.getInstance();
			// Request code 101 together with FLAG_UPDATE_CURRENT makes each call reuse and update
			// the same PendingIntent for this receiver, so a new call replaces the pending alarm
			// instead of adding another one.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 101, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			// The null check comes after context is already passed to the Intent and to
			// PendingIntent, so a null context still fails above this line.
			if (context != null) {
				AlarmManager apiTimeManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// The trigger time is the current time, so the alarm fires at once and wakes the
				// device. Any repeating interval has to be scheduled again by the receiver.
				apiTimeManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
			}

	}

	/**
	 * To set the privileges settings in the module constants.
	 *
	 * @param objectPermissions - The list of user privileges of the module from the server side.
	 * @param appId             - The object id of the module.
	 */
	public void setPrivilageSettings(JSONArray objectPermissions, long appId) {
		Map<String, JSONObject> objectPrivilegesMap = new LinkedHashMap<>();
		if (objectPermissions != null) {
			if (objectPermissions != null) {
				for (int i = 0; i < objectPermissions.length(); i++) {
					JSONObject userPermissionJsonObj = objectPermissions.optJSONObject(i);
					// Entries are keyed by actionCode; a duplicate code keeps the last entry, but
					// stays in the position of its first insertion. A non-object element gives
					// null here and throws.
					objectPrivilegesMap.put(userPermissionJsonObj.optString("actionCode"), userPermissionJsonObj);
				}
			}
			if (appId == AppConstants.OBJECT_CUSTOMERS) {
				CustomerConstants.getCustomerConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_CONTACTS) {
				ContactConstants.getContactConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_LEADS) {
				LeadConstants.getLeadConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
				OpportunityConstants.getOpportunityConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(appId)) {
				CaseConstants.getInstance(appId).setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_INVOICE) {
				InvoiceConstants.getInvoiceConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_ORDERS) {
				OrderConstants.getOrdersConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_TIMESHEETS) {
				TimeSheetsConstants.getTimeSheetConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_PROJECTS) {
				ProjectConstants.getProjectConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_SUPPLIER) {
				SupplierConstants.getSupplierConstants().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_EXPENSE_REPORT) {
				ExpenseReportConstants.getExpenseReportConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (appId == AppConstants.OBJECT_ESTIMATES) {
				EstimateConstants.getEstimateConstantsInstance().setPrivilegeMap(objectPrivilegesMap);
			} else if (AppConstants.customAppMap.containsKey(appId)) {
				DynamicAppConstants.getInstance(appId).setPrivilegeMap(objectPrivilegesMap);
			}
		}
	}



    /**
     * Fetches the current user's data with the session key on a background thread and saves it.
     * The navigation drawer is then refreshed on the UI thread.
     */
    public class UserDataAsync extends AsyncTask<Void, Void, Void> {

        VelvizaHomePage velvizaHomePage;

        public UserDataAsync(VelvizaHomePage velvizaHomePage) {
            this.velvizaHomePage = velvizaHomePage;
        }


        @Override
        protected Void doInBackground(Void... voids) {

            ConnectionList connectionList = new ConnectionList();
            connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setUrl("https://api.service.example/app/commonservlet?a=getUserData&ac=common");
            // Uses the static context shared by the enclosing class, not the home page passed in.
            httpRequest.setContext(context);
            httpRequest.setParam(connectionList);
            httpRequest.setHttpRequestType(HttpRequestType.POST);
            Bundle bundle = HTTPHandler.execute(httpRequest);

            // When there is no "data" key or the response is empty, nothing is saved, but the
            // drawer is still refreshed in onPostExecute.
            String data = "";
            if (bundle != null) {
                if (bundle.containsKey("data")) {
                    data = bundle.getString("data");
                }

                if (data != null) {
                    JSONObject userDataObj = null;
                    // Parsing Data Object to JSON Object.
                    try {
                        userDataObj = new JSONObject(data);
                    } catch (JSONException e) {
                        Log.d("AppCommonUtil", "doInBackgroud : " + e.getMessage());
                    }

                    if (userDataObj != null) {
                        saveUserData(userDataObj);
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The drawer is only refreshed when a home page was given.
            if (velvizaHomePage != null) {

                velvizaHomePage.refreshNavigationDrawer();
            }
        }

    }


    public String populateAddressValue(JSONObject addressObj) {
        StringBuilder sb = new StringBuilder();
        if (addressObj != null) {
            sb.append(addressObj.optString("addressLine1").length() > 0 ? addressObj.optString("addressLine1") + "," : "");
            sb.append(addressObj.optString("addressLine2").length() > 0 ? addressObj.optString("addressLine2") + "," : "");
            // US addresses use "City, ST ZIP" form, with the state code followed by a space
            // instead of a comma. Other countries get a comma after every part. For example, a US
            // address gives "1 Main St,Springfield, IL 62701,United States".
            if ("United States".equals(addressObj.optString("countryName"))) {
                sb.append(addressObj.optString("city").length() > 0 ? addressObj.optString("city") + ", " : "");
                String state = addressObj.optString("stateCode");
                // When there is no stateCode, fall back to the state name, but skip the "Select
                // One" placeholder and blank values.
                if (!"".equals(state)) {
                    sb.append(state);
                    sb.append(" ");
                } else {
                    state = addressObj.optString("state");
                    if (!"Select One".equals(state.trim()) && state.trim().length() > 0) {
                        sb.append(state);
                        sb.append(",");
                    }
                }
                sb.append(addressObj.optString("zipCode").length() > 0 ? addressObj.optString("zipCode") + "," : "");

            } else {
                sb.append(addressObj.optString("city").length() > 0 ? addressObj.optString("city") + "," : "");
                String state = addressObj.optString("state");
                if (!"Select One".equals(state.trim()) && state.trim().length() > 0) {
                    sb.append(state);
                    sb.append(",");
                }
                sb.append(addressObj.optString("zipCode").length() > 0 ? addressObj.optString("zipCode") + "," : "");
            }
            // The country goes last with no trailing comma. Each earlier part ends with a comma,
            // so when the country is empty the result can end in a comma. The final trim() removes
            // only whitespace, not that comma.
            sb.append(addressObj.optString("countryName").length() > 0 ? "" + addressObj.optString("countryName") : "");
            // The separator comma and the delivery instructions are only added when instructions
            // are present.
            sb.append(addressObj.optString("deliveryInstructions").length() > 0 ? "," : "");
            sb.append(addressObj.optString("deliveryInstructions").length() > 0 ? addressObj.optString("deliveryInstructions") : "");

        }

        // When addressObj is null the result is an empty string.
        return sb.toString().trim();
    }

    /**
     * Method to get attributeMap from WebLayout.
     *
     * @param webLayout - WebLayout.
     * @param attrMap   - attribute Map to be filled.
     */
    public void getAttributeMapFromWebLayout(String webLayout, Map<String, JSONObject> attrMap) throws JSONException {
        // Throws JSONException if webLayout is not valid JSON. A missing "sections" key is not an
        // error; the map is then left unchanged.
        JSONObject webLayoutObj = new JSONObject(webLayout);
        JSONArray sections = null;
        if (webLayoutObj.has("sections")) {
            sections = webLayoutObj.getJSONArray("sections");
        }
        if (sections != null && sections.length() > 0) {
            for (int i = 0; i < sections.length(); i++) {
                JSONObject single_section = sections.optJSONObject(i);
                if (single_section != null) {
                    if (single_section.has("attributes")) {
                        String sectionId = single_section.optString("id");
                        String sectionType = single_section.optString("sectionType");

                        JSONArray attributes = single_section.optJSONArray("attributes");
                        if (attributes != null && attributes.length() > 0) {
                            for (int j = 0; j < attributes.length(); j++) {
                                JSONObject single_attribute = attributes.optJSONObject(j);
                                // Address attributes are keyed by their first addressList entry's
                                // addressAttributeId, and that entry is stored as it is. Other
                                // attributes are tagged with their section's id and type before
                                // being keyed by attributeId. A later attribute with the same key
                                // replaces an earlier one.
                                if (single_attribute.has("addressList")) {
                                    JSONObject addressObj = single_attribute.optJSONArray("addressList").optJSONObject(0);
                                    attrMap.put(addressObj.optString("addressAttributeId"), addressObj);
                                } else {
                                    // This writes into the parsed JSON object itself. The map
                                    // values therefore carry sectionId and sectionType, which the
                                    // raw layout does not have.
                                    single_attribute.put("sectionId", sectionId);
                                    single_attribute.put("sectionType", sectionType);

                                    attrMap.put(single_attribute.optString("attributeId"), single_attribute);
                                }
                            }

                        }

                        // Attributes in table sub-sections are tagged with the outer table
                        // section's id and type, not the sub-section's.
                        if ("table".equals(sectionType)) {
                            // Table sections carry their attributes in nested sub-sections.
                            if (single_section.has("sections")) {
                                JSONArray subSectionArray = single_section.optJSONArray("sections");
                                if (subSectionArray != null && subSectionArray.length() > 0) {
                                    for (int j = 0; j < subSectionArray.length(); j++) {
                                        JSONObject subSectionSingle = subSectionArray.optJSONObject(j);
                                        if (subSectionSingle != null) {
                                            if (subSectionSingle.has("attributes")) {
                                                JSONArray subSectionSingleAttr = subSectionSingle.optJSONArray("attributes");
                                                if (subSectionSingleAttr != null && subSectionSingleAttr.length() > 0) {
                                                    for (int k = 0; k < subSectionSingleAttr.length(); k++) {
                                                        JSONObject single_attribute = subSectionSingleAttr.optJSONObject(k);
                                                        if (single_attribute.has("addressList")) {
                                                            JSONObject addressObj = single_attribute.optJSONArray("addressList").optJSONObject(0);
                                                            attrMap.put(addressObj.optString("addressAttributeId"), addressObj);
                                                        } else {
                                                            // The outer sectionId is used here, so every row of
                                                            // the table maps back to the top-level table
                                                            // section.
                                                            single_attribute.put("sectionId", sectionId);
                                                            single_attribute.put("sectionType", sectionType);
                                                            attrMap.put(single_attribute.optString("attributeId"), single_attribute);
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
                }

            }
        }

    }

    public static String getSingularAppName(String appKey) {
        String name = null;
        // Long.parseLong throws NumberFormatException on a non-numeric appKey. Returns null when
        // no RenderHelper or singular name is found.
        RenderHelper renderHelper = AppUtil.getRenderHelperInstance(Long.parseLong(appKey), context, null);
        if (renderHelper != null && renderHelper.getSingularAppName() != null) {
            name = renderHelper.getSingularAppName();
        }

        return name;
    }


    /**
     * Extended apps map to "cases" and custom apps to "custom". The extended map is checked first,
     * so an id found in both maps gives "cases". Any other id returns the association passed in.
     */
    public String getExtendedAppAssociation(long appId, String association) {
        if (AppConstants.extendedAppMap.containsKey(appId)) {
            association = "cases";
        } else if (AppConstants.customAppMap.containsKey(appId)) {
            association = "custom";
        }

        return association;
    }


    /**
     * Appends the same DropDown instance to the matching tax list of all five document types, so
     * those lists stay in the same order. The flag picks between the single-rate and multi-rate
     * lists.
     */
    static void addTaxCodeAllConstants(DropDown dropDown, boolean isSingleRateTax) {
        WorkOrderConstants workOrderConstants = WorkOrderConstants.getWorkOrderConstantsInstance();
        InvoiceConstants invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();
        EstimateConstants estimateConstants = EstimateConstants.getEstimateConstantsInstance();
        OrderConstants ordersConstants = OrderConstants.getOrdersConstantsInstance();
        PurchaseOrdersConstants purchaseOrdersConstants = PurchaseOrdersConstants.getPurchaseOrdersConstants();
        if (isSingleRateTax) {
            workOrderConstants.getSingleRateTaxesList().add(workOrderConstants.getSingleRateTaxesList().size(), dropDown);
            invoiceConstants.getSingleRateTaxesList().add(invoiceConstants.getSingleRateTaxesList().size(), dropDown);
            estimateConstants.getSingleRateTaxesList().add(estimateConstants.getSingleRateTaxesList().size(), dropDown);
            ordersConstants.getSingleRateTaxesList().add(ordersConstants.getSingleRateTaxesList().size(), dropDown);
            purchaseOrdersConstants.getSingleRateTaxesList().add(purchaseOrdersConstants.getSingleRateTaxesList().size(), dropDown);
        } else {
            workOrderConstants.getMultiRateTaxesList().add(workOrderConstants.getMultiRateTaxesList().size(), dropDown);
            invoiceConstants.getMultiRateTaxesList().add(invoiceConstants.getMultiRateTaxesList().size(), dropDown);
            estimateConstants.getMultiRateTaxesList().add(estimateConstants.getMultiRateTaxesList().size(), dropDown);
            ordersConstants.getMultiRateTaxesList().add(ordersConstants.getMultiRateTaxesList().size(), dropDown);
            purchaseOrdersConstants.getMultiRateTaxesList().add(purchaseOrdersConstants.getMultiRateTaxesList().size(), dropDown);
        }
    }


    /**
     * Adapter showing item code, name and available quantity, read from the "qAtt" key, for each
     * object in the array.
     */
    private class ObjectListAdapter extends BaseAdapter {

        JSONArray objectArray;
        Context context;

        ObjectListAdapter(Context context, JSONArray objectArray) {
            this.objectArray = objectArray;
            this.context = context;
        }

        @Override
        public int getCount() {
            return objectArray.length();
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated for every position.
            View rowView = LayoutInflater.from(context).inflate(R.layout.quantity_popup_row, parent, false);
            ViewHolder holder = new ViewHolder();
            holder.itemName = (TextView) rowView.findViewById(R.id.item_name);
            holder.itemCode = (TextView) rowView.findViewById(R.id.item_code);
            holder.quantity = (TextView) rowView.findViewById(R.id.available_quantity);

            // A non-object element at this position shows as an empty row instead of failing.
            JSONObject itemObj = objectArray.optJSONObject(position);
            String itemCode = "";
            String itemName = "";
            String quantity = "";
            if (itemObj != null) {
                itemCode = itemObj.optString("itemCode");
                itemName = itemObj.optString("itemName");
                quantity = itemObj.optString("qAtt");
            }
            holder.itemCode.setText(itemCode);
            holder.itemName.setText(itemName);
            holder.quantity.setText(quantity);
            rowView.setTag(holder);

            return rowView;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            TextView itemCode;
            TextView itemName;
            TextView quantity;
        }
    }


    /**
     * Spinner adapter showing DropDown names. Counts and positions come from the list passed in,
     * so later changes to that list are what the spinner shows.
     */
    public static class FillDropDownData extends ArrayAdapter<DropDown> {

        Context context;
        int resourceId;
        List<DropDown> data;

        public FillDropDownData(Context context, int textViewResourceId, List<DropDown> data) {
            super(context, textViewResourceId, data);
            this.context = context;
            this.resourceId = textViewResourceId;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            // Reuses convertView when it is given. That view must come from the same
            // simple_spinner_item layout, because it is cast straight to TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item,
                        parent, false);

            }

            TextView label = (TextView) convertView;
            DropDown dropDown = data.get(position);
            label.setText(dropDown.getName());

            return convertView;

        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item,
                        parent, false);

            }

            // The simple_spinner_dropdown_item root is a CheckedTextView, which is why this cast
            // holds.
            CheckedTextView label = (CheckedTextView) convertView;
            DropDown dropDown = data.get(position);
            label.setText(dropDown.getName());

            return convertView;

        }
    }




    /**
     * The same spinner pattern as FillDropDownData, for plain strings.
     */
    public static class FillCustomDropDown extends ArrayAdapter<String> {

        Context context;
        int resourceId;
        List<String> data;

        public FillCustomDropDown(Context context, int textViewResourceId, List<String> data) {
            super(context, textViewResourceId, data);
            this.context = context;
            this.resourceId = textViewResourceId;
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item,
                        parent, false);

            }

            TextView label = (TextView) convertView;
            label.setText(data.get(position));

            return convertView;

        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item,
                        parent, false);

            }

            CheckedTextView label = (CheckedTextView) convertView;
            label.setText(data.get(position));

            return convertView;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Spinner adapter that shows States by their state name.
     */
    public static class StatesList extends ArrayAdapter<States> {

        Context context;
        int resourceId;
        List<States> statesList;

        public StatesList(Context context, int textViewResourceId, List<States> statesList) {
            super(context, textViewResourceId, statesList);
            this.context = context;
            this.resourceId = textViewResourceId;
            this.statesList = statesList;
        }

        @Override
        public int getCount() {
            return statesList.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
            }


            TextView label = (TextView) convertView;
            States state = statesList.get(position);
            label.setText(state.getStateName());


            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }


            CheckedTextView label = (CheckedTextView) convertView;
            States state = statesList.get(position);
            label.setText(state.getStateName());


            return convertView;
        }
    }

    /**
     * Spinner adapter that shows AppComCountry entries by country name.
     */
    public class CountryList extends ArrayAdapter<AppComCountry> {

        Context context;
        List<AppComCountry> countriesList;
        int resourceId;

        public CountryList(Context context, int textViewResourceId, List<AppComCountry> countryList) {
            super(context, textViewResourceId, countryList);
            this.countriesList = countryList;
            this.context = context;
            this.resourceId = textViewResourceId;
        }

        @Override
        public int getCount() {
            return countriesList.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);
            }


            TextView label = (TextView) convertView;
            AppComCountry appComCountry = countriesList.get(position);
            label.setText(appComCountry.getCountryName());


            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            }


            CheckedTextView label = (CheckedTextView) convertView;
            AppComCountry appComCountry = countriesList.get(position);
            label.setText(appComCountry.getCountryName());


            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Spinner adapter for time zones. Position 0 is treated as a header or placeholder entry, and
     * every other entry needs a numeric millisecond offset.
     */
    public class TimeZoneList extends ArrayAdapter<TimeZones> {

        List<TimeZones> timeZoneList;
        Context context;
        int resourceId;

        public TimeZoneList(Context context, int textViewResourceId, List<TimeZones> list) {
            super(context, textViewResourceId, list);
            timeZoneList = list;
            this.resourceId = textViewResourceId;
            this.context = context;
        }

        @Override
        public int getCount() {
            return timeZoneList.size();
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {


            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_item, parent, false);

            }


            TimeZones timeZone = timeZoneList.get(position);

            TextView label = (TextView) convertView;

            // Position 0 is shown by name only, without an offset. Its gmtOffset is never parsed,
            // so that entry need not hold a number.
            if (position == 0) {
                label.setText(timeZone.getName());
            } else {
                // Offset is in milliseconds; shown in hours.
                int gmtOffset = Integer.parseInt(timeZone.getGmtOffset());
                // Converts a millisecond offset to hours. For example, 19800000 / 3600000 = 5.5,
                // formatted as "5.50". The "%.2f" format gives the fraction as a decimal, not
                // minutes, so +5:30 shows as 5.50 and +5:45 shows as 5.75. The decimal separator
                // follows the device locale.
                double gmtValue = gmtOffset * 1.0 / (60 * 60 * 1000);
                String gmtFloatingValue = String.format(Locale.getDefault(), "%.2f", gmtValue);
                // Only positive offsets get a "+". Zero gets a space, and negative values already
                // carry their own "-" from the format. For example, -18000000 gives "(GMT -5.00)
                // Name" and 0 gives "(GMT  0.00) Name".
                String name = "(GMT " + (gmtOffset > 0 ? "+" : " ") + gmtFloatingValue + ") " + timeZone.getName();

                label.setText(name);
            }


            return convertView;

        }

        @Override
        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

            }
            TimeZones timeZone = timeZoneList.get(position);

            CheckedTextView label = (CheckedTextView) convertView;
            if (position == 0) {
                label.setText(timeZone.getName());
            } else {
                // Same rendering as getView, so the closed spinner and its open list agree.
                // Integer.parseInt throws NumberFormatException if any entry after position 0 has
                // a missing or non-numeric offset.
                int gmtOffset = Integer.parseInt(timeZone.getGmtOffset());
                double gmtValue = gmtOffset * 1.0 / (60 * 60 * 1000);
                String gmtFloatingValue = String.format(Locale.getDefault(), "%.2f", gmtValue);
                String name = "(GMT " + (gmtOffset > 0 ? "+" : " ") + gmtFloatingValue + ") " + timeZone.getName();

                label.setText(name);

            }

            return convertView;
        }



        @Override
        public long getItemId(int position) {
            return position;
        }
    }

}
