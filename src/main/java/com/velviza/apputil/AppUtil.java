package com.velviza.apputil;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviza.MoveTransaction.MoveTransactionConstants;
import com.velviza.MoveTransaction.MoveTransactionCreate;
import com.velviza.MoveTransaction.MoveTransactionHelper;
import com.velviza.activities.callLog.CallLogCreate;
import com.velviza.activities.event.EventCreate;
import com.velviza.activities.followups.FollowupCreate;
import com.velviza.activities.notes.NoteCreate;
import com.velviza.activities.task.TaskCreate;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.data.CallLogHelper;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.cases.CaseConstants;
import com.velviza.cases.CaseCreate;
import com.velviza.cases.CasesHelper;
import com.velviza.common.ConfigHelper;
import com.velviza.common.ListHelper;
import com.velviza.common.ObjectCreate;
import com.velviza.common.ObjectList;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactConstants;
import com.velviza.contacts.ContactCreate;
import com.velviza.contacts.ContactsHelper;
import com.velviza.customapp.DynamicAppConstants;
import com.velviza.customapp.DynamicAppCreate;
import com.velviza.customapp.DynamicAppHelper;
import com.velviza.customers.CustomerConstants;
import com.velviza.customers.CustomerCreate;
import com.velviza.customers.CustomersHelper;
import com.velviza.customviews.FloatingActionButton;
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.dbhelper.OfflineDBHelper;
import com.velviza.dbhelper.UserDataDBHelper;
import com.velviza.estimate.EstimateConstants;
import com.velviza.estimate.EstimateCreate;
import com.velviza.estimate.EstimateHelper;
import com.velviza.expensereport.ExpenseReportConstants;
import com.velviza.expensereport.ExpenseReportCreate;
import com.velviza.expensereport.ExpenseReportHelper;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.interfaces.APIResponseHandler;
import com.velviza.interfaces.HomeViewsObject;
import com.velviza.inventory.InventoryConstants;
import com.velviza.inventory.InventoryCreate;
import com.velviza.inventory.InventoryHelper;
import com.velviza.invoice.InvoiceConstants;
import com.velviza.invoice.InvoiceCreate;
import com.velviza.invoice.InvoiceHelper;
import com.velviza.leads.LeadConstants;
import com.velviza.leads.LeadCreate;
import com.velviza.leads.LeadsHelper;
import com.velviza.opportunities.OpportunitiesHelper;
import com.velviza.opportunities.OpportunityConstants;
import com.velviza.opportunities.OpportunityCreate;
import com.velviza.orders.OrderConstants;
import com.velviza.orders.OrderCreate;
import com.velviza.orders.OrdersHelper;
import com.velviza.project.ProjectConstants;
import com.velviza.project.ProjectCreate;
import com.velviza.project.ProjectHelper;
import com.velviza.purchaseorders.PurchaseOrderCreate;
import com.velviza.purchaseorders.PurchaseOrdersConstants;
import com.velviza.purchaseorders.PurchaseOrdersHelper;
import com.velviza.receiving.ReceivingConstants;
import com.velviza.receiving.ReceivingCreate;
import com.velviza.receiving.ReceivingHelper;
import com.velviza.services.ListService;
import com.velviza.suppliers.SupplierConstants;
import com.velviza.suppliers.SupplierCreate;
import com.velviza.suppliers.SupplierHelper;
import com.velviza.timesheet.TimeSheetsConstants;
import com.velviza.timesheet.TimeSheetsCreate;
import com.velviza.timesheet.TimeSheetsHelper;
import com.velviza.workorder.WorkOrderCreate;
import com.velviza.workorder.WorkOrderHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Object-level helpers shared by the app screens: privileges, per-object helpers and create
 * screens, list row values, date and number parsing, settings-update handling of direct HTTP
 * calls and the stored session.
 */
public class AppUtil {

	private static final String TAG = "AppUtil";
	/**
	 * Server dates come in this form; the view pages convert them to the user's date format.
	 */
	private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd H:m:s";
	private final Context context;

	public AppUtil(Context context) {
		this.context = context;
	}

	// ---------------------------------------------------------------- numbers and dates

	/**
	 * Reads a number typed or shown in the app. Grouping commas are dropped, and an empty,
	 * missing or non-numeric value (such as a lone ".") counts as 0.
	 */
	public static double parseDouble(String value) {
		if (value == null) {
			return 0;
		}
		String number = value.replace(",", "").trim();
		try {
			return "".equals(number) ? 0 : Double.parseDouble(number);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static float parseFloat(String value) {
		return (float) parseDouble(value);
	}

	/**
	 * True when the value parses strictly (no lenient roll-over) with the pattern, e.g.
	 * "2019-05-14 10:00:00" with "yyyy-MM-dd H:m:s".
	 */
	public static boolean isValidDate(String value, String pattern) {
		if (value == null || pattern == null || "".equals(value.trim())) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
		format.setLenient(false);
		try {
			format.parse(value.trim());
			return true;
		} catch (ParseException | IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * Rewrites a date from one pattern to another; a value that does not parse is returned as is.
	 */
	public static String getDateFormat(String value, String fromPattern, String toPattern) {
		if (value == null || fromPattern == null || toPattern == null) {
			return value;
		}
		try {
			Date date = new SimpleDateFormat(fromPattern, Locale.ENGLISH).parse(value.trim());
			return new SimpleDateFormat(toPattern, Locale.ENGLISH).format(date);
		} catch (ParseException | IllegalArgumentException e) {
			Log.d(TAG, "getDateFormat : " + e.getMessage());
			return value;
		}
	}

	/**
	 * A server date ("yyyy-MM-dd H:m:s") in the signed-in user's date pattern; other values are
	 * returned unchanged.
	 */
	public static String getUserDateValue(String date, DefaultConstants defaultConstants) {
		String userDateFormat = defaultConstants.getUserData().getDateFormat();
		if (userDateFormat != null && isValidDate(date, SERVER_DATE_FORMAT)) {
			return getDateFormat(date, SERVER_DATE_FORMAT, userDateFormat);
		}
		return date;
	}

	/**
	 * The time as an ISO 8601 UTC timestamp, e.g. "2019-05-14T10:00:00.000Z".
	 */
	public static String getTimeInISOFormat(long timeInMillis) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(timeInMillis));
	}

	/**
	 * A colour given as "#RRGGBB"/"#AARRGGBB" or "rgb(r, g, b)"; 0 when the text is empty or not a
	 * colour, which the callers treat as "no colour".
	 */
	public int getColor(String colorCode) {
		if (colorCode == null || "".equals(colorCode.trim())) {
			return 0;
		}
		String code = colorCode.trim();
		Matcher rgb = Pattern.compile("rgba?\\((\\d+),\\s*(\\d+),\\s*(\\d+).*\\)").matcher(code);
		if (rgb.matches()) {
			return Color.rgb(Integer.parseInt(rgb.group(1)), Integer.parseInt(rgb.group(2)),
					Integer.parseInt(rgb.group(3)));
		}
		try {
			return Color.parseColor(code.startsWith("#") ? code : "#" + code);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	// ---------------------------------------------------------------- privileges

	/**
	 * True when the signed-in user's privileges (the userPrivilegeMap keys saved by
	 * AppCommonUtil.saveUserData) hold the code.
	 */
	public static boolean checkPrivilege(String privilegeCode) {
		if (privilegeCode == null || "".equals(privilegeCode)) {
			return false;
		}
		List<String> privileges = DefaultConstants.getDefaultConstantsInstance().getUserData().getUserPrivilegeList();
		return privileges != null && privileges.contains(privilegeCode);
	}

	/**
	 * Checks an action of an app (CREATE, SEARCH, QUICK_LINKS, ...) against the app's
	 * privilegeSettings entry for that actionCode: the entry must exist and not be disabled, and a
	 * super user or a user holding its privilegeCode passes. An app without privilege settings
	 * allows none of its actions.
	 */
	public static boolean checkPrivilege(long objectId, String actionCode) {
		Map<String, JSONObject> privilegeMap = getPrivilegeMap(objectId);
		JSONObject privilege = privilegeMap != null ? privilegeMap.get(actionCode) : null;
		if (privilege == null || "N".equals(privilege.optString("isEnabled"))) {
			return false;
		}
		String privilegeCode = privilege.optString("privilegeCode");
		return "".equals(privilegeCode)
				|| "true".equals(DefaultConstants.getDefaultConstantsInstance().getUserData().getIsSuperUser())
				|| checkPrivilege(privilegeCode);
	}

	/**
	 * The actionCode to privilege entry map that AppCommonUtil.setPrivilageSettings stored for the
	 * app; null for apps that keep none.
	 */
	private static Map<String, JSONObject> getPrivilegeMap(long appId) {
		if (appId == AppConstants.OBJECT_CUSTOMERS) {
			return CustomerConstants.getCustomerConstantsInstance().getPrivilegeMap();
		} else if (appId == AppConstants.OBJECT_CONTACTS) {
			return ContactConstants.getContactConstantsInstance().getPrivilegeMap();
		} else if (appId == AppConstants.OBJECT_LEADS) {
			return LeadConstants.getLeadConstantsInstance().getPrivilegeMap();
		} else if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
			return OpportunityConstants.getOpportunityConstantsInstance().getPrivilegeMap();
		} else if (appId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(appId)) {
			return CaseConstants.getInstance(appId).getPrivilegeMap();
		} else if (appId == AppConstants.OBJECT_INVOICE) {
			return InvoiceConstants.getInvoiceConstantsInstance().getPrivilegeMap();
		} else if (appId == AppConstants.OBJECT_ORDERS) {
			return OrderConstants.getOrdersConstantsInstance().getPrivilegeMap();
		} else if (appId == AppConstants.OBJECT_TIMESHEETS) {
			return TimeSheetsConstants.getTimeSheetConstantsInstance().getPrivilegeMap();
		} else if (appId == AppConstants.OBJECT_PROJECTS) {
			return ProjectConstants.getProjectConstantsInstance().getPrivilegeMap();
		} else if (appId == AppConstants.OBJECT_SUPPLIER) {
			return SupplierConstants.getSupplierConstants().getPrivilegeMap();
		} else if (appId == AppConstants.OBJECT_EXPENSE_REPORT) {
			return ExpenseReportConstants.getExpenseReportConstantsInstance().getPrivilegeMap();
		} else if (appId == AppConstants.OBJECT_ESTIMATES) {
			return EstimateConstants.getEstimateConstantsInstance().getPrivilegeMap();
		} else if (AppConstants.customAppMap.containsKey(appId)) {
			return DynamicAppConstants.getInstance(appId).getPrivilegeMap();
		}
		return null;
	}

	// ---------------------------------------------------------------- per-object instances

	/**
	 * The app's home-view values (the *Constants singleton), given this context.
	 */
	public HomeViewsObject getHomeViewsInstance(long appId) {
		HomeViewsObject homeViewsObject = null;
		if (appId == AppConstants.OBJECT_CUSTOMERS) {
			homeViewsObject = CustomerConstants.getCustomerConstantsInstance();
		} else if (appId == AppConstants.OBJECT_CONTACTS) {
			homeViewsObject = ContactConstants.getContactConstantsInstance();
		} else if (appId == AppConstants.OBJECT_LEADS) {
			homeViewsObject = LeadConstants.getLeadConstantsInstance();
		} else if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
			homeViewsObject = OpportunityConstants.getOpportunityConstantsInstance();
		} else if (appId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(appId)) {
			homeViewsObject = CaseConstants.getInstance(appId);
		} else if (appId == AppConstants.OBJECT_EXPENSE_REPORT) {
			homeViewsObject = ExpenseReportConstants.getExpenseReportConstantsInstance();
		} else if (appId == AppConstants.OBJECT_INVOICE) {
			homeViewsObject = InvoiceConstants.getInvoiceConstantsInstance();
		} else if (appId == AppConstants.OBJECT_ESTIMATES) {
			homeViewsObject = EstimateConstants.getEstimateConstantsInstance();
		} else if (appId == AppConstants.OBJECT_TIMESHEETS) {
			homeViewsObject = TimeSheetsConstants.getTimeSheetConstantsInstance();
		} else if (appId == AppConstants.OBJECT_ORDERS) {
			homeViewsObject = OrderConstants.getOrdersConstantsInstance();
		} else if (appId == AppConstants.OBJECT_PROJECTS) {
			homeViewsObject = ProjectConstants.getProjectConstantsInstance();
		} else if (appId == AppConstants.OBJECT_SUPPLIER) {
			homeViewsObject = SupplierConstants.getSupplierConstants();
		} else if (appId == AppConstants.OBJECT_INVENTORY_MANAGEMENT) {
			homeViewsObject = InventoryConstants.getInventoryConstants();
		} else if (AppConstants.customAppMap.containsKey(appId)) {
			homeViewsObject = DynamicAppConstants.getInstance(appId);
		} else if (appId == AppConstants.OBJECT_PURCHASE_ORDERS) {
			homeViewsObject = PurchaseOrdersConstants.getPurchaseOrdersConstants();
		} else if (appId == AppConstants.OBJECT_MOVE_TRANSACTION) {
			homeViewsObject = MoveTransactionConstants.getMoveTransactionConstants();
		} else if (appId == AppConstants.OBJECT_RECEIVING) {
			homeViewsObject = ReceivingConstants.getReceivingConstants();
		}
		if (homeViewsObject != null) {
			homeViewsObject.setContext(context);
		}
		return homeViewsObject;
	}

	/**
	 * The app's RenderHelper. Under the activities object only call logs have a public helper
	 * ("Call Log" or the call-log id); other ids give null.
	 */
	public static RenderHelper getRenderHelperInstance(long appId, Context context, String activityType) {
		if (appId == AppConstants.OBJECT_CONTACTS) {
			return new ContactsHelper(context);
		} else if (appId == AppConstants.OBJECT_CUSTOMERS) {
			return new CustomersHelper(context);
		} else if (appId == AppConstants.OBJECT_LEADS) {
			return new LeadsHelper(context);
		} else if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
			return new OpportunitiesHelper(context);
		} else if (appId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(appId)) {
			return new CasesHelper(context, appId);
		} else if (appId == AppConstants.OBJECT_EXPENSE_REPORT) {
			return new ExpenseReportHelper(context);
		} else if (appId == AppConstants.OBJECT_INVOICE) {
			return new InvoiceHelper(context);
		} else if (appId == AppConstants.OBJECT_ESTIMATES) {
			return new EstimateHelper(context);
		} else if (appId == AppConstants.OBJECT_WORKODERS) {
			return new WorkOrderHelper(context);
		} else if (appId == AppConstants.OBJECT_TIMESHEETS) {
			return new TimeSheetsHelper(context);
		} else if (appId == AppConstants.OBJECT_ORDERS) {
			return new OrdersHelper(context);
		} else if (appId == AppConstants.OBJECT_PROJECTS) {
			return new ProjectHelper(context);
		} else if (appId == AppConstants.OBJECT_SUPPLIER) {
			return new SupplierHelper(context);
		} else if (appId == AppConstants.OBJECT_INVENTORY_MANAGEMENT) {
			return new InventoryHelper(context);
		} else if (AppConstants.customAppMap.containsKey(appId)) {
			return new DynamicAppHelper(context, appId);
		} else if (appId == AppConstants.OBJECT_PURCHASE_ORDERS) {
			return new PurchaseOrdersHelper(context);
		} else if (appId == AppConstants.OBJECT_MOVE_TRANSACTION) {
			return new MoveTransactionHelper(context);
		} else if (appId == AppConstants.OBJECT_RECEIVING) {
			return new ReceivingHelper(context);
		} else if (appId == AppConstants.ACTIVITY_CALLLOG
				|| (appId == AppConstants.OBJECT_ACTIVITIES && "Call Log".equals(activityType))) {
			return new CallLogHelper(context);
		}
		return null;
	}

	/**
	 * A new create screen (the app's ObjectCreate subclass) for the app; null for an app without
	 * one.
	 */
	public static Fragment getCreateFragment(long appId) {
		if (appId == AppConstants.OBJECT_CONTACTS) {
			return new ContactCreate();
		} else if (appId == AppConstants.OBJECT_CUSTOMERS) {
			return new CustomerCreate();
		} else if (appId == AppConstants.OBJECT_LEADS) {
			return new LeadCreate();
		} else if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
			return new OpportunityCreate();
		} else if (appId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(appId)) {
			return new CaseCreate();
		} else if (appId == AppConstants.OBJECT_EXPENSE_REPORT) {
			return new ExpenseReportCreate();
		} else if (appId == AppConstants.OBJECT_INVOICE) {
			return new InvoiceCreate();
		} else if (appId == AppConstants.OBJECT_ESTIMATES) {
			return new EstimateCreate();
		} else if (appId == AppConstants.OBJECT_WORKODERS) {
			return new WorkOrderCreate();
		} else if (appId == AppConstants.OBJECT_TIMESHEETS) {
			return new TimeSheetsCreate();
		} else if (appId == AppConstants.OBJECT_ORDERS) {
			return new OrderCreate();
		} else if (appId == AppConstants.OBJECT_PROJECTS) {
			return new ProjectCreate();
		} else if (appId == AppConstants.OBJECT_SUPPLIER) {
			return new SupplierCreate();
		} else if (appId == AppConstants.OBJECT_INVENTORY_MANAGEMENT) {
			return new InventoryCreate();
		} else if (AppConstants.customAppMap.containsKey(appId)) {
			return new DynamicAppCreate();
		} else if (appId == AppConstants.OBJECT_PURCHASE_ORDERS) {
			return new PurchaseOrderCreate();
		} else if (appId == AppConstants.OBJECT_MOVE_TRANSACTION) {
			return new MoveTransactionCreate();
		} else if (appId == AppConstants.OBJECT_RECEIVING) {
			return new ReceivingCreate();
		}
		return null;
	}

	/**
	 * A create screen set up (not shown) from the bundle, e.g. to render an advanced-search form
	 * inside a list.
	 */
	public static ObjectCreate getRenderInstance(long appId, Context context, FragmentManager fragmentManager, Bundle bundle) {
		ObjectCreate objectCreate = (ObjectCreate) getCreateFragment(appId);
		if (objectCreate != null) {
			objectCreate.setArguments(bundle);
			objectCreate.initObjectCreate(context, fragmentManager, bundle);
		}
		return objectCreate;
	}

	/**
	 * Opens the app's create screen on the home page. customScreen becomes the screen's tagName
	 * (such as "New_Estimate"); args carry any pre-filled values. Without the app's manage
	 * privilege a warning is shown instead.
	 */
	public static void switchObjectCreate(long appId, Context context, String fragmentTag, String customScreen, Bundle args) {
		Fragment createFragment = getCreateFragment(appId);
		if (createFragment == null || !(context instanceof VelvizaHomePage)) {
			return;
		}
		if (!ConfigHelper.hasManagePrivilege(appId)) {
			new AlertDialogUtil().alertDialogBuilder(context, "Error",
					context.getResources().getString(R.string.privilege_warning), 1, null, null, 0, null);
			return;
		}
		Bundle bundle = args != null ? args : new Bundle();
		bundle.putLong("objectId", appId);
		bundle.putString("actionType", "Create");
		bundle.putString("fragmentName", fragmentTag);
		if (customScreen != null) {
			bundle.putString("tagName", customScreen);
		}
		createFragment.setArguments(bundle);
		((VelvizaHomePage) context).switchFragment(createFragment, appId + "Object_Create");
	}

	/**
	 * Opens the create screen of the activity named by appActivityName (Tasks, Calendar/Events,
	 * Call Logs, Follow Ups or Notes) from the activities home.
	 */
	public void switchActivityCreate(long objectRefId, VelvizaHomePage homePage, Fragment parentFragment, String appActivityName) {
		String name = appActivityName == null ? "" : appActivityName.toLowerCase(Locale.ENGLISH);
		Fragment createFragment;
		String screenName;
		if (name.contains("task")) {
			createFragment = new TaskCreate();
			screenName = "Task";
		} else if (name.contains("calendar") || name.contains("event")) {
			createFragment = new EventCreate();
			screenName = "Event";
		} else if (name.contains("call")) {
			createFragment = new CallLogCreate();
			screenName = "CallLogs";
		} else if (name.contains("follow")) {
			createFragment = new FollowupCreate();
			screenName = "Followups";
		} else if (name.contains("note")) {
			createFragment = new NoteCreate();
			screenName = "Notes";
		} else {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putLong("objectId", AppConstants.OBJECT_ACTIVITIES);
		bundle.putLong("objectRefId", objectRefId);
		bundle.putString("associationType", appActivityName);
		bundle.putString("isFrom", "home");
		bundle.putString("actionType", "New");
		bundle.putString("fragmentName", parentFragment != null ? parentFragment.getTag() : null);
		createFragment.setArguments(bundle);
		homePage.switchFragment(createFragment, screenName + "_New_" + AppConstants.OBJECT_ACTIVITIES + "_" + objectRefId);
	}

	/**
	 * Shows the create button of a list whose app offers several ways to create a record; a tap
	 * lists them. Activities offer an event, a task or a follow-up.
	 */
	public static void loadFloatingMenu(final Context context, View view, final long appId, final String fragmentTag, final String isFrom) {
		FloatingActionButton fabCreate = (FloatingActionButton) view.findViewById(R.id.fab_createaction);
		if (fabCreate == null) {
			return;
		}
		fabCreate.setColor(AppCommonUtil.getColor(context, R.color.primary));
		fabCreate.setVisibility(View.VISIBLE);
		fabCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final List<String> options = new ArrayList<>();
				if (appId == AppConstants.OBJECT_ACTIVITIES) {
					options.addAll(Arrays.asList("Event", "Task", "Follow Up"));
				} else if (appId == AppConstants.OBJECT_ESTIMATES) {
					EstimateConstants constants = EstimateConstants.getEstimateConstantsInstance();
					for (DropDown option : Arrays.asList(constants.getCreateNewEstimateData(),
							constants.getCreateFixedEstimateData(), constants.getCreateFromEstimateData())) {
						if (option != null && option.isEnabled()) {
							options.add(option.getName());
						}
					}
				} else {
					options.add("Create New");
					if (appId == AppConstants.OBJECT_TIMESHEETS) {
						options.add("From another timesheet");
					}
				}
				new AlertDialog.Builder(context).setItems(options.toArray(new String[0]),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								openCreateOption(context, appId, options.get(which), which, fragmentTag, isFrom);
							}
						}).show();
			}
		});
	}

	private static void openCreateOption(Context context, long appId, String option, int index, String fragmentTag, String isFrom) {
		VelvizaHomePage homePage = (VelvizaHomePage) context;
		if (appId == AppConstants.OBJECT_ACTIVITIES) {
			new AppUtil(context).switchActivityCreate(0, homePage, homePage.getSupportFragmentManager()
					.findFragmentByTag(fragmentTag), index == 0 ? "Calendar" : index == 1 ? "Tasks" : "Follow Ups");
		} else if (option.startsWith("From")) {
			Bundle bundle = new Bundle();
			bundle.putLong("objectId", appId);
			bundle.putString("listIdentifierId", option);
			bundle.putString("actionBarTitle", option);
			bundle.putString("tagName", appId == AppConstants.OBJECT_ESTIMATES ? "From_Another_Estimate" : option);
			bundle.putString("fragmentName", fragmentTag);
			bundle.putString("isFrom", isFrom);
			ObjectList objectList = new ObjectList();
			objectList.setArguments(bundle);
			homePage.switchFragment(objectList, appId + "_" + option);
		} else {
			switchObjectCreate(appId, context, fragmentTag,
					option.startsWith("Create Fixed") ? "Fixed_Estimate" : null, null);
		}
	}

	/**
	 * The ways to create an invoice that the invoice settings enable: a new one, or one copied
	 * from another invoice, a work order, an order or a project.
	 */
	public static void showInvoiceCreateOption(final Context context, final String fragmentTag) {
		InvoiceConstants constants = InvoiceConstants.getInvoiceConstantsInstance();
		final List<DropDown> options = new ArrayList<>();
		final String[] tagNames = {null, "From_Another_Invoice", "FromWorkOrder", "FromOrder", "InvoiceFromProject"};
		final long[] sourceIds = {AppConstants.OBJECT_INVOICE, AppConstants.OBJECT_INVOICE,
				AppConstants.OBJECT_WORKODERS, AppConstants.OBJECT_ORDERS, AppConstants.OBJECT_PROJECTS};
		DropDown[] all = {constants.getCreateInvoiceData(), constants.getCreateFromInvoiceData(),
				constants.getCreateFromWorkOrderData(), constants.getCreateFromOrderData(), constants.getCreateFromProjectData()};
		final List<Integer> kinds = new ArrayList<>();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < all.length; i++) {
			if (all[i] != null && all[i].isEnabled()) {
				options.add(all[i]);
				kinds.add(i);
				names.add(all[i].getName());
			}
		}
		new AlertDialog.Builder(context).setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				int kind = kinds.get(which);
				if (kind == 0) {
					switchObjectCreate(AppConstants.OBJECT_INVOICE, context, fragmentTag, null, null);
				} else {
					Bundle bundle = new Bundle();
					bundle.putLong("objectId", sourceIds[kind]);
					bundle.putString("listIdentifierId", options.get(which).getName());
					bundle.putString("actionBarTitle", options.get(which).getName());
					bundle.putString("tagName", tagNames[kind]);
					bundle.putString("fragmentName", fragmentTag);
					ObjectList objectList = new ObjectList();
					objectList.setArguments(bundle);
					((VelvizaHomePage) context).switchFragment(objectList, tagNames[kind]);
				}
			}
		}).show();
	}

	// ---------------------------------------------------------------- record keys and names

	/**
	 * The record key that holds a record's id in the app's list data; for activity lists it
	 * depends on the list type (emails, documents, notes, other activities).
	 */
	public static String getObjectRefIdKey(long appId, String activityType) {
		if ("Email".equals(activityType) || appId == AppConstants.OBJECT_EMAIL) {
			return "serviceEmailId";
		} else if ("Document".equals(activityType)) {
			return "documentId";
		} else if ("Notes".equals(activityType)) {
			return "noteId";
		} else if (activityType != null || appId == AppConstants.OBJECT_ACTIVITIES) {
			return "activityId";
		} else if (appId == AppConstants.OBJECT_CONTACTS) {
			return "contactId";
		} else if (appId == AppConstants.OBJECT_CUSTOMERS) {
			return "customerId";
		} else if (appId == AppConstants.OBJECT_LEADS) {
			return "leadId";
		} else if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
			return "opportunityId";
		} else if (appId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(appId)) {
			return "caseId";
		} else if (appId == AppConstants.OBJECT_TIMESHEETS) {
			return "timesheetId";
		} else if (appId == AppConstants.OBJECT_ORDERS) {
			return "orderId";
		} else if (appId == AppConstants.OBJECT_SUPPLIER) {
			return "supplierId";
		} else if (appId == AppConstants.OBJECT_INVENTORY_MANAGEMENT) {
			return "inventoryId";
		} else if (appId == AppConstants.OBJECT_PURCHASE_ORDERS) {
			return "purchaseOrderId";
		} else if (appId == AppConstants.OBJECT_MOVE_TRANSACTION || appId == AppConstants.OBJECT_RECEIVING) {
			return "inventoryTransactionId";
		}
		return "id";
	}

	public static String getAssociatedCustomerIdKey(long appId) {
		if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
			return "opportunityCustomerId";
		} else if (appId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(appId)) {
			return "caseCustomerId";
		} else if (appId == AppConstants.OBJECT_CONTACTS || appId == AppConstants.OBJECT_LEADS) {
			return "accountId";
		}
		return "customerId";
	}

	public static String getAssociatedContactIdKey(long appId) {
		if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
			return "opportunityContactId";
		} else if (appId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(appId)) {
			return "caseContactId";
		}
		return "contactId";
	}

	/**
	 * The record keys whose values make up a record's display name.
	 */
	private static List<String> getObjectRefNameKeys(long appId) {
		if (appId == AppConstants.OBJECT_CONTACTS || appId == AppConstants.OBJECT_LEADS
				|| appId == AppConstants.OBJECT_EMPLOYEE) {
			return Arrays.asList("firstName", "lastName");
		} else if (appId == AppConstants.OBJECT_CUSTOMERS) {
			return Arrays.asList("customerName");
		} else if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
			return Arrays.asList("opportunityName");
		} else if (appId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(appId)) {
			return Arrays.asList("caseNumber");
		} else if (appId == AppConstants.OBJECT_INVOICE) {
			return Arrays.asList("invoiceNumber");
		} else if (appId == AppConstants.OBJECT_ESTIMATES) {
			return Arrays.asList("estimateNumber");
		} else if (appId == AppConstants.OBJECT_ORDERS) {
			return Arrays.asList("orderNumber");
		} else if (appId == AppConstants.OBJECT_PROJECTS) {
			return Arrays.asList("projectName");
		} else if (appId == AppConstants.OBJECT_SUPPLIER) {
			return Arrays.asList("supplierName");
		} else if (appId == AppConstants.OBJECT_WORKODERS) {
			return Arrays.asList("workOrderNumber");
		} else if (appId == AppConstants.OBJECT_EXPENSE_REPORT) {
			return Arrays.asList("expenseReportNumber");
		} else if (appId == AppConstants.OBJECT_PURCHASE_ORDERS) {
			return Arrays.asList("purchaseOrderNumber");
		}
		return Arrays.asList("name");
	}

	/**
	 * A record's display name: "First Last" (or "Last, First" when firstNameFirst is false) for
	 * people, otherwise the app's name field; fullName when those are empty.
	 */
	public String getObjectName(String appId, JSONObject objectData, boolean firstNameFirst) {
		if (objectData == null) {
			return "";
		}
		List<String> keys = getObjectRefNameKeys(parseLong(appId));
		String name;
		if (keys.size() == 2) {
			String firstName = objectData.optString(keys.get(0)).trim();
			String lastName = objectData.optString(keys.get(1)).trim();
			name = firstNameFirst || "".equals(firstName) || "".equals(lastName)
					? (firstName + " " + lastName).trim() : lastName + ", " + firstName;
		} else {
			name = objectData.optString(keys.get(0)).trim();
		}
		return "".equals(name) ? objectData.optString("fullName") : name;
	}

	/**
	 * Action bar name and id of a record, from the name keys and id key getObjectInfoBundle gave.
	 */
	public Bundle getObjectRefNameAndId(List<String> objectRefNameKeys, JSONObject indexObject, String objectRefIdKey, long appId) {
		Bundle bundle = new Bundle();
		String name;
		if (objectRefNameKeys == null || objectRefNameKeys.isEmpty()) {
			name = getObjectName(String.valueOf(appId), indexObject, true);
		} else {
			StringBuilder builder = new StringBuilder();
			for (String key : objectRefNameKeys) {
				builder.append(indexObject.optString(key)).append(' ');
			}
			name = builder.toString().trim();
		}
		bundle.putString("objectRefName", name);
		bundle.putLong("objectRefId", indexObject.optLong(objectRefIdKey, indexObject.optLong("id")));
		return bundle;
	}

	/**
	 * What the view page of an app needs: name keys, id key, analytics name, manage privilege and
	 * which conversions the app's settings allow.
	 */
	public Bundle getObjectInfoBundle(long appId) {
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("objectRefNameKeys", new ArrayList<>(getObjectRefNameKeys(appId)));
		bundle.putString("objectRefIdKey", getObjectRefIdKey(appId, null));
		RenderHelper renderHelper = getRenderHelperInstance(appId, context, null);
		if (renderHelper != null) {
			bundle.putString("anayticsName", renderHelper.getAppName() + ": View");
		}
		bundle.putBoolean("hasManagePrivilege", ConfigHelper.hasManagePrivilege(appId));
		if (appId == AppConstants.OBJECT_CONTACTS) {
			ContactConstants constants = ContactConstants.getContactConstantsInstance();
			bundle.putBoolean("isCustomerConversionEnabled", constants.isCustomerConversion());
			bundle.putBoolean("isLeadConversionEnabled", constants.isLeadConversion());
		} else if (appId == AppConstants.OBJECT_LEADS) {
			LeadConstants constants = LeadConstants.getLeadConstantsInstance();
			bundle.putBoolean("isCustomerConversionEnabled", constants.isCustomerConvert());
			bundle.putBoolean("isContactConversionEnabled", constants.isContactConvert());
			bundle.putBoolean("isOpportunityConversionEnabled", constants.isOpportunityConvert());
		} else if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
			OpportunityConstants constants = OpportunityConstants.getOpportunityConstantsInstance();
			bundle.putBoolean("isInvoiceConversionEnabled", constants.isInvoiceConvert());
			bundle.putBoolean("isEstimateConversionEnabled", constants.isEstimateConvert());
			bundle.putBoolean("isOrderConversionEnabled", constants.isOrderConvert());
			bundle.putBoolean("isProjectConversionEnabled", constants.isProjectConvert());
		} else if (appId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(appId)) {
			CaseConstants constants = CaseConstants.getInstance(appId);
			bundle.putBoolean("isWorkOrderConversionEnabled", constants.isWorkOrderConvert());
			bundle.putBoolean("isProjectConversionEnabled", constants.isProjectConvert());
		} else if (appId == AppConstants.OBJECT_ESTIMATES) {
			EstimateConstants constants = EstimateConstants.getEstimateConstantsInstance();
			bundle.putBoolean("isInvoiceConversionEnabled", constants.isInvoiceConvert());
			bundle.putBoolean("isWorkOrderConversionEnabled", constants.isWorkOrderConvert());
			bundle.putBoolean("isProjectConversionEnabled", constants.isProjectConvert());
			bundle.putBoolean("isOrderConversionEnabled", constants.isOrderConvert());
		} else if (appId == AppConstants.OBJECT_ORDERS) {
			bundle.putBoolean("isInvoiceConversionEnabled", OrderConstants.getOrdersConstantsInstance().isInvoiceConvert());
		} else if (appId == AppConstants.OBJECT_PROJECTS) {
			bundle.putBoolean("isInvoiceConversionEnabled", ProjectConstants.getProjectConstantsInstance().isInvoiceConvert());
		}
		return bundle;
	}

	/**
	 * Id and name of the activity shown at a position: from the record given, else from the JSON
	 * list, else from the list cursor.
	 */
	public Bundle getObjectInfo(String activityType, JSONArray activityList, JSONObject currentObject, Cursor cursor, int position) {
		JSONObject record = currentObject;
		if (record == null && activityList != null) {
			record = activityList.optJSONObject(position);
		}
		if (record == null && cursor != null && cursor.moveToPosition(position)) {
			try {
				record = new JSONObject(cursor.getString(cursor.getColumnIndex(com.velviza.contentproviders.ListHelper.AppList.SUMMARY_DATA_JSON)));
			} catch (JSONException e) {
				Log.d(TAG, "getObjectInfo : " + e.getMessage());
			}
		}
		Bundle bundle = new Bundle();
		if (record != null) {
			if ("Emails".equals(activityType)) {
				bundle.putLong("activityId", record.optLong("serviceEmailId"));
				bundle.putString("objectRefName", record.optString("subject"));
			} else if ("Notes".equals(activityType)) {
				bundle.putLong("activityId", record.optLong("activityId", record.optLong("id")));
				bundle.putString("objectRefName", AppCommonUtil.convertHtmlToText(record.optString("noteText")));
			} else {
				bundle.putLong("activityId", record.optLong("activityId"));
				bundle.putString("objectRefName", record.optString("subject"));
			}
		}
		return bundle;
	}

	public List<String> getCollaborationSettings(long appId) {
		RenderHelper renderHelper = getRenderHelperInstance(appId, context, null);
		List<String> options = renderHelper != null ? renderHelper.getCollaborationOptions() : null;
		return options != null ? new ArrayList<>(options) : null;
	}

	/**
	 * The label shown in the app's web layout for the field with this tagName (its
	 * label.modifiedLabel, else originalLabel); null when the layout has no such field.
	 */
	public static String getLabelName(JSONObject webLayout, String tagName) {
		JSONArray sections = webLayout != null ? webLayout.optJSONArray("sections") : null;
		for (int i = 0; sections != null && i < sections.length(); i++) {
			JSONObject section = sections.optJSONObject(i);
			JSONArray attributes = section != null ? section.optJSONArray("attributes") : null;
			for (int j = 0; attributes != null && j < attributes.length(); j++) {
				JSONObject attribute = attributes.optJSONObject(j);
				if (attribute == null) {
					continue;
				}
				JSONArray right = attribute.optJSONArray("right");
				JSONObject firstRight = right != null ? right.optJSONObject(0) : null;
				if (tagName.equals(attribute.optString("tagName"))
						|| (firstRight != null && tagName.equals(firstRight.optString("tagName")))) {
					JSONObject label = attribute.optJSONObject("label");
					if (label == null) {
						return null;
					}
					String modifiedLabel = label.optString("modifiedLabel");
					return "".equals(modifiedLabel) ? label.optString("originalLabel") : modifiedLabel;
				}
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- config lists

	/**
	 * Tags of an app config ("labels": labelId, labelName or name).
	 */
	public static List<DropDown> getTagList(JSONArray labels) {
		List<DropDown> tags = new ArrayList<>();
		for (int i = 0; labels != null && i < labels.length(); i++) {
			JSONObject label = labels.optJSONObject(i);
			if (label != null) {
				DropDown tag = new DropDown();
				tag.setId(label.optString("labelId"));
				tag.setName(label.optString("labelName", label.optString("name")));
				tag.setEnabled(!"N".equals(label.optString("isEnabled")));
				tags.add(tag);
			}
		}
		return tags;
	}

	/**
	 * Email templates of an app config: id messageId, name messageName, subject, customMessage;
	 * the type code holds isEnableForCompose, the type isEnableForNotes and the dependent id isDefault
	 * ("Y"/"N"), which the compose and note screens filter and preselect on. The list starts with a
	 * "Select Template" entry, which applies none.
	 */
	public static List<DropDown> getEmailTemplateList(JSONArray templates) {
		List<DropDown> templateList = new ArrayList<>();
		DropDown none = new DropDown();
		none.setName("Select Template");
		none.setTypeCode("Y");
		none.setType("Y");
		templateList.add(none);
		for (int i = 0; templates != null && i < templates.length(); i++) {
			JSONObject template = templates.optJSONObject(i);
			if (template != null) {
				DropDown dropDown = new DropDown();
				dropDown.setId(template.optString("messageId"));
				dropDown.setName(template.optString("messageName"));
				dropDown.setSubject(template.optString("subject"));
				dropDown.setCustomMessage(template.optString("customMessage"));
				dropDown.setTypeCode(template.optString("isEnableForCompose"));
				dropDown.setType(template.optString("isEnableForNotes", "Y"));
				dropDown.setDependentId(template.optString("isDefault"));
				dropDown.setJsonObject(template);
				templateList.add(dropDown);
			}
		}
		return templateList;
	}

	/**
	 * True when the list already holds an entry with this name (case and outer spaces ignored).
	 */
	public static boolean isObjectExists(List<DropDown> list, String name) {
		if (list != null && name != null) {
			for (DropDown dropDown : list) {
				if (dropDown != null && dropDown.getName() != null
						&& dropDown.getName().trim().equalsIgnoreCase(name.trim())) {
					return true;
				}
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- sections and fields

	/**
	 * Whether a layout section is shown on the page: the project budget page shows only budget
	 * sections, every other page shows all sections.
	 */
	public static boolean getLimitedSectionByObjectId(Context context, long appId, String sectionId, String actionType,
			String sectionType, JSONObject indexObject, String tagName, String rowType) {
		if ("projectBudget".equals(actionType)) {
			return containsIgnoreCase(sectionId, "budget") || containsIgnoreCase(sectionType, "budget");
		}
		return true;
	}

	/**
	 * Whether a field is shown on the view page: the project budget page shows only budget
	 * fields, other pages every field.
	 */
	public static boolean loadDependencyFields(Context context, long appId, String fieldName, String sectionType, JSONObject dataObject) {
		if ("projectBudget".equals(sectionType)) {
			return containsIgnoreCase(fieldName, "budget");
		}
		return true;
	}

	private static boolean containsIgnoreCase(String text, String part) {
		return text != null && text.toLowerCase(Locale.ENGLISH).contains(part);
	}

	/**
	 * Fills a wrapping row of chips, one per array item, showing the item's value under key.
	 */
	public static void setFloatingObjectData(Context context, FlowLayout flowLayout, JSONArray data, String key) throws JSONException {
		int padding = Math.round(6 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			String value = item.optString(key);
			if (!"".equals(value)) {
				TextView chip = new TextView(context);
				chip.setText(value);
				chip.setTextColor(Color.BLACK);
				chip.setBackgroundColor(0xffdde6f0);
				chip.setPadding(padding, padding / 2, padding, padding / 2);
				ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, padding, padding);
				chip.setTag(item);
				flowLayout.addView(chip, params);
			}
		}
	}

	/**
	 * Lists the attendees or associated records of an activity, one line each: the value under
	 * key, followed by the record's app name when it has one.
	 */
	public static void setAttendeeAndAsscoiation(Context context, ViewGroup container, JSONArray data, String key,
			long objectRefId, String isFrom) throws JSONException {
		for (int i = 0; data != null && i < data.length(); i++) {
			JSONObject item = data.getJSONObject(i);
			String name = item.optString(key);
			if ("".equals(name)) {
				continue;
			}
			String objectName = item.optString("objectName");
			TextView textView = new TextView(context);
			textView.setText("".equals(objectName) ? name : name + " (" + objectName + ")");
			textView.setTextColor(Color.BLACK);
			textView.setTag(item);
			container.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Shows one list-layout field of a record: a standard field from the record under the
	 * helper's key, a custom field from customAttributes; currency fields get the symbol.
	 */
	public static void setValue(String currencySymbol, TextView textView, JSONArray customAttributes, JSONObject record, ListHelper listHelper) {
		String key = listHelper.getKey();
		String value = record.optString(key);
		if ("Custom".equals(listHelper.getAttributeType())) {
			value = "";
			for (int i = 0; customAttributes != null && i < customAttributes.length(); i++) {
				JSONObject customAttribute = customAttributes.optJSONObject(i);
				if (customAttribute != null && (key.equals(customAttribute.optString("customAttributeId"))
						|| key.equals(customAttribute.optString("customAttributeName")))) {
					value = customAttribute.optString("customAttributeValue");
					break;
				}
			}
		}
		if ("currency".equals(listHelper.getTag()) && !"".equals(value)) {
			value = (currencySymbol != null ? currencySymbol : "")
					+ String.format(Locale.getDefault(), "%.2f", parseDouble(value));
		}
		textView.setText(value);
	}

	// ---------------------------------------------------------------- list rows

	/**
	 * The row values of a list item when the app has no mobile list view: slots 0-5 hold
	 * {value[, type, objectRefId, name]} for top left/right, centre left/right and bottom
	 * left/right; slots 6 and 7 the row's background and text colours or null.
	 */
	public List<JSONObject> getListValues(List<JSONObject> listValues, String objectData, String appId, String activityType,
			String objectRefIdKey, boolean isOtherAppList) {
		List<JSONObject> values = listValues != null ? listValues : new ArrayList<JSONObject>();
		values.clear();
		JSONObject record;
		try {
			record = new JSONObject(objectData);
		} catch (JSONException | NullPointerException e) {
			record = new JSONObject();
		}
		long objectId = parseLong(appId);
		long objectRefId = record.optLong(objectRefIdKey != null ? objectRefIdKey : getObjectRefIdKey(objectId, activityType));
		String name = getObjectName(appId, record, true);
		JSONObject[] slots = new JSONObject[8];
		try {
			if (objectId == AppConstants.OBJECT_ACTIVITIES && "Notes".equals(activityType)) {
				slots[0] = field(AppCommonUtil.convertHtmlToText(record.optString("noteText")));
				slots[4] = field(record.optString("lastUpdatedByName"));
				slots[5] = field(record.optString("lastUpdateDate"));
			} else if (objectId == AppConstants.OBJECT_ACTIVITIES) {
				slots[0] = field(record.optString("subject"));
				slots[1] = field(record.optString("startDate"));
				slots[2] = field(record.optString("description"));
				String duration = record.optString("duration");
				slots[4] = field("".equals(duration) ? "" : duration + " " + record.optString("durationTypeName"));
			} else if (objectId == AppConstants.OBJECT_CONTACTS || objectId == AppConstants.OBJECT_LEADS) {
				boolean isContact = objectId == AppConstants.OBJECT_CONTACTS;
				slots[0] = field(name);
				slots[1] = field(record.optString(isContact ? "jobTitle" : "leadStatusMeaning"));
				slots[2] = field(record.optString("accountName")).put("type", "customer")
						.put("objectRefId", record.optString("accountId"));
				slots[3] = field(record.optString(isContact ? "contactTypeName" : "leadSourceMeaning"));
				slots[4] = contactField(record, "phoneNumbers", "phoneNumber", objectRefId, name);
				slots[5] = contactField(record, "emailAddresses", "emailAddress", objectRefId, name);
			} else if (objectId == AppConstants.OBJECT_CUSTOMERS) {
				slots[0] = field(name);
				slots[1] = field(record.optString("customerNumber"));
				slots[2] = field(record.optString("territoryName"));
				slots[4] = contactField(record, "phoneNumbers", "phoneNumber", objectRefId, name);
				slots[5] = contactField(record, "emailAddresses", "emailAddress", objectRefId, name);
			} else if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
				String amount = record.optString("amount");
				slots[0] = field(name);
				slots[1] = field("".equals(amount) ? "" : String.format(Locale.getDefault(), "%.2f", parseDouble(amount))
						+ " " + record.optString("currencyCode"));
				slots[2] = field(record.optString("opportunityCustomer")).put("type", "customer")
						.put("objectRefId", record.optString("opportunityCustomerId"));
				slots[3] = field(record.optString("salesStageName"));
				slots[4] = field(record.optString("closeDate"));
				slots[5] = field(record.optString("opportunityContact"));
			} else {
				slots[0] = field(name);
			}
			if (record.has("bgColor") || record.has("textColor")) {
				slots[6] = new JSONObject().put("bgColor", getColor(record.optString("bgColor")));
				slots[7] = new JSONObject().put("textColor", getColor(record.optString("textColor")));
			}
			for (int i = 0; i < 6; i++) {
				if (slots[i] == null) {
					slots[i] = field("");
				}
			}
		} catch (JSONException e) {
			Log.d(TAG, "getListValues : " + e.getMessage());
		}
		values.addAll(Arrays.asList(slots));
		return values;
	}

	private static JSONObject field(String value) throws JSONException {
		return new JSONObject().put("value", value == null ? "" : value);
	}

	/**
	 * The first phone number or email address of a record, as a clickable row value.
	 */
	private static JSONObject contactField(JSONObject record, String arrayKey, String valueKey, long objectRefId, String name) throws JSONException {
		JSONArray array = record.optJSONArray(arrayKey);
		JSONObject first = array != null ? array.optJSONObject(0) : null;
		if (first == null) {
			return field("");
		}
		boolean isPhone = "phoneNumber".equals(valueKey);
		return field(first.optString(valueKey)).put("type", isPhone ? "phoneNumber" : "email")
				.put("typeCode", isPhone ? first.optString("phoneTypeCode") : null)
				.put("typeEnabled", isPhone ? first.optString("isSmsEnabled") : null)
				.put("objectRefId", objectRefId).put("name", name);
	}

	/**
	 * The records of a list reply: "aaData" for document lists, "data" for the others.
	 */
	public static JSONArray getObjectArray(long appId, JSONObject response, String activityType) {
		if (response == null) {
			return null;
		}
		return response.optJSONArray("Document".equals(activityType) ? "aaData" : "data");
	}

	/**
	 * The stored list data of a record (its detail row), else the row at the position of the
	 * list; null when neither is stored.
	 */
	public static String getDetailDatafromListAPI(Context context, long appId, long objectRefId, String listIdentifier, int position) {
		String data = null;
		Cursor cursor = context.getContentResolver().query(com.velviza.contentproviders.ListHelper.getContentDetailUri(appId), null,
				"_id=?", new String[]{String.valueOf(objectRefId)}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				data = cursor.getString(cursor.getColumnIndex("object_data"));
			}
			cursor.close();
		}
		if (data == null && listIdentifier != null) {
			cursor = context.getContentResolver().query(com.velviza.contentproviders.ListHelper.getContentListUri(appId), null,
					"list_identifier=?", new String[]{listIdentifier}, "sort_field_value ASC");
			if (cursor != null) {
				if (cursor.moveToPosition(position)) {
					data = cursor.getString(cursor.getColumnIndex("object_data"));
				}
				cursor.close();
			}
		}
		return data;
	}

	/**
	 * Marks the app's stored list rows as fetched now, after a record was created or saved.
	 */
	public static void updateLastFechedDate(Context context, long appId) {
		ContentValues values = new ContentValues();
		values.put(com.velviza.contentproviders.ListHelper.AppList.LAST_FETCHED_DATE, getTimeInISOFormat(System.currentTimeMillis()));
		try {
			context.getContentResolver().update(com.velviza.contentproviders.ListHelper.getContentListUri(appId), values,
					com.velviza.contentproviders.ListHelper.AppList.OBJECT_ID + "=?", new String[]{String.valueOf(appId)});
		} catch (RuntimeException e) {
			Log.d(TAG, "updateLastFechedDate : " + e.getMessage());
		}
	}

	// ---------------------------------------------------------------- requests

	/**
	 * Applies the caller's filter values to the default parameters: a name the defaults already
	 * hold takes the caller's value; other names are left to the caller.
	 */
	public static ConnectionList updateParmsList(ConnectionList params, List<String> keys, List<String> values) {
		if (params != null && keys != null && values != null) {
			for (int i = 0; i < keys.size() && i < values.size(); i++) {
				for (int j = 0; j < params.size(); j++) {
					if (keys.get(i).equals(params.get(j).getName())) {
						params.set(j, new VelvizaNameValuePair(keys.get(i), values.get(i)));
					}
				}
			}
		}
		return params;
	}

	/**
	 * Sends a request through HTTPHandler and handles a settings-updated reply.
	 */
	public static Bundle makeRequestToServer(Context context, String url, ConnectionList params, HttpRequestType requestType) {
		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl(url);
		httpRequest.setParam(params);
		httpRequest.setHttpRequestType(requestType);
		return checkForSettingUpdate(HTTPHandler.execute(httpRequest), httpRequest);
	}

	/**
	 * For a direct (HTTPHandler) call: a 109 "Settings Updated" reply stores the new config
	 * revision, nulls the stored config of the app named by the URL's ac= (or all global config
	 * when there is none), starts its config afresh, and sends the request again with
	 * actionType=settingsUpdated. The new result carries isSettingUpdate=true.
	 */
	public static Bundle checkForSettingUpdate(Bundle result, HttpRequest httpRequest) {
		if (result == null || result.getInt("response_code") != 200 || result.getString("data") == null) {
			return result;
		}
		JSONObject reply;
		try {
			Object json = new JSONTokener(result.getString("data")).nextValue();
			if (!(json instanceof JSONObject)) {
				return result;
			}
			reply = (JSONObject) json;
		} catch (JSONException e) {
			return result;
		}
		if (!"109".equals(reply.optString("responseCode")) || !"Settings Updated".equals(reply.optString("responseMessage"))) {
			return result;
		}
		DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		defaultConstants.setConfigDataRevision(reply.optLong("responseObject"));
		String url = httpRequest.getUrl();
		if (url.contains("ac=")) {
			String actionCode = url.substring(url.indexOf("ac=") + 3).split("&")[0];
			resetConfigHolder(getObjectIdByAppCode(actionCode));
		} else {
			VelvizaGlobalConfigData.clearInstance();
			VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
		}
		httpRequest.setUrl(url + "&actionType=settingsUpdated");
		Bundle retried = HTTPHandler.execute(httpRequest);
		retried.putBoolean("isSettingUpdate", true);
		return retried;
	}

	private static long getObjectIdByAppCode(String appCode) {
		switch (appCode) {
			case "customers": return AppConstants.OBJECT_CUSTOMERS;
			case "contacts": return AppConstants.OBJECT_CONTACTS;
			case "leads": return AppConstants.OBJECT_LEADS;
			case "opportunities": return AppConstants.OBJECT_OPPORTUNITIES;
			case "cases": return AppConstants.OBJECT_CASES;
			case "estimates": return AppConstants.OBJECT_ESTIMATES;
			case "expense_reports": return AppConstants.OBJECT_EXPENSE_REPORT;
			case "work_orders": return AppConstants.OBJECT_WORKODERS;
			case "timesheets": return AppConstants.OBJECT_TIMESHEETS;
			case "invoices": return AppConstants.OBJECT_INVOICE;
			case "common": return AppConstants.OBJECT_ACTIVITIES;
			default: return 0;
		}
	}

	/**
	 * Nulls the stored config row of the app and replaces its config holder with an empty one, so
	 * the next read fetches the config again.
	 */
	private static void resetConfigHolder(long appId) {
		if (appId == AppConstants.OBJECT_CUSTOMERS) {
			VelvizaGlobalConfigData.clearCustomerConfigDataInstance();
			VelvizaGlobalConfigData.getCustomerConfigDataInstance();
		} else if (appId == AppConstants.OBJECT_CONTACTS) {
			VelvizaGlobalConfigData.clearContactConfigDataInstance();
			VelvizaGlobalConfigData.getContactConfigDataInstance();
		} else if (appId == AppConstants.OBJECT_LEADS) {
			VelvizaGlobalConfigData.clearLeadConfigDataInstance();
			VelvizaGlobalConfigData.getLeadConfigDataInstance();
		} else if (appId == AppConstants.OBJECT_OPPORTUNITIES) {
			VelvizaGlobalConfigData.clearOpportunityConfigDataInstance();
			VelvizaGlobalConfigData.getOpportunityConfigDataInstance();
		} else if (appId == AppConstants.OBJECT_CASES) {
			VelvizaGlobalConfigData.clearCasesConfigDataInstance();
			VelvizaGlobalConfigData.getCasesConfigDataInstance();
		} else if (appId == AppConstants.OBJECT_ESTIMATES) {
			VelvizaGlobalConfigData.clearEstimateConfigDataInstance();
			VelvizaGlobalConfigData.getEstimateConfigDataInstance();
		} else if (appId == AppConstants.OBJECT_EXPENSE_REPORT) {
			VelvizaGlobalConfigData.clearExpenseConfigDataInstance();
			VelvizaGlobalConfigData.getExpenseConfigDataInstance();
		} else if (appId == AppConstants.OBJECT_WORKODERS) {
			VelvizaGlobalConfigData.clearWorkOrderConfigDataInstance();
			VelvizaGlobalConfigData.getWorkOrderConfigDataInstance();
		} else if (appId == AppConstants.OBJECT_TIMESHEETS) {
			VelvizaGlobalConfigData.clearTimeSheetConfigData();
			VelvizaGlobalConfigData.getTimeSheetConfigDataInstance();
		} else if (appId == AppConstants.OBJECT_INVOICE) {
			VelvizaGlobalConfigData.clearInvoiceConfigDataInstance();
			VelvizaGlobalConfigData.getInvoiceConfigDataInstance();
		} else if (appId == AppConstants.OBJECT_ACTIVITIES) {
			VelvizaGlobalConfigData.clearCommonConfigDataInstance();
			VelvizaGlobalConfigData.getCommonConfigDataInstance();
		} else {
			return;
		}
		String firmId = DefaultConstants.getDefaultConstantsInstance().getFirmId();
		if (firmId != null && !"".equals(firmId)) {
			ContentValues values = new ContentValues();
			values.putNull(ConfigDBHandler.CONFIG_DATA);
			values.putNull(ConfigDBHandler.LABEL_DATA);
			new ConfigDBHandler().updateConfigData(appId, Long.parseLong(firmId), values);
		}
	}

	/**
	 * After a list reply reported changed settings: the app's config is dropped and loaded again.
	 */
	public static void resetConfigData(long appId, Context context) {
		resetConfigHolder(appId);
		ConfigHelper.getConfigData(appId, context);
	}

	/**
	 * Loads an activity list page through ListService/ListAsync into the list table; the result
	 * goes to the receiver.
	 */
	public static void startService(Context context, String url, Long appId, List<String> keys, List<String> values,
			int startIndex, String listIdentifier, APIResponseHandler receiver, Uri listUri, Uri detailUri,
			String tableName, String activityType, boolean isViewMore) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putStringArrayList("keys", keys != null ? new ArrayList<>(keys) : null);
		bundle.putStringArrayList("values", values != null ? new ArrayList<>(values) : null);
		bundle.putString("tableName", tableName);
		bundle.putLong("objectId", appId);
		bundle.putString("act_type", activityType);
		bundle.putBoolean("isViewMore", isViewMore);
		bundle.putInt("startIndex", startIndex);
		bundle.putString("listIdentifierId", listIdentifier);
		new ListService().onHandleIntent(context, bundle, receiver, listUri, detailUri);
	}

	// ---------------------------------------------------------------- session and user data

	/**
	 * Keeps the session key, firm and user in USER_PREFERENCE, where the call-state and alarm
	 * services (and checkSessionData) read them back.
	 */
	public static void storeSessionData(Context context) {
		DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		context.getSharedPreferences("USER_PREFERENCE", Context.MODE_PRIVATE).edit()
				.putString("VelvizaSession", VelvizaGlobalConfigData.sessionKey)
				.putString("firmId", defaultConstants.getFirmId())
				.putString("userId", defaultConstants.getUserId())
				.apply();
	}

	/**
	 * Restores the stored session when the process started without one (e.g. from a
	 * notification).
	 */
	public static void checkSessionData(Context context) {
		if (VelvizaGlobalConfigData.sessionKey == null || "".equals(VelvizaGlobalConfigData.sessionKey)) {
			SharedPreferences preferences = context.getSharedPreferences("USER_PREFERENCE", Context.MODE_PRIVATE);
			DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
			VelvizaGlobalConfigData.sessionKey = preferences.getString("VelvizaSession", "");
			defaultConstants.setFirmId(preferences.getString("firmId", ""));
			defaultConstants.setUserId(preferences.getString("userId", ""));
		}
	}

	/**
	 * On sign-in as another user or firm than the stored session's, the records, configs and user
	 * data cached for the previous one are deleted.
	 */
	public static void removeRecOnDiffUser(Context context, String firmId, String userId) {
		SharedPreferences preferences = context.getSharedPreferences("USER_PREFERENCE", Context.MODE_PRIVATE);
		String storedFirmId = preferences.getString("firmId", "");
		String storedUserId = preferences.getString("userId", "");
		if ((!"".equals(storedFirmId) && !storedFirmId.equals(firmId))
				|| (!"".equals(storedUserId) && !storedUserId.equals(userId))) {
			AppAnalyticsUtil.dbHelper.deleteAllRecordsFromTables();
			VelvizaGlobalConfigData.clearInstance();
		}
		// The splash fetches the configs through this instance.
		VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
	}

	/**
	 * When no user data is stored (the app was opened by a call), it is restored from the firm's
	 * cached sign-in data, or fetched again.
	 */
	public static void hasUserDataSetData(Context context) {
		if (new UserDataDBHelper().getUserData()) {
			return;
		}
		checkSessionData(context);
		String firmId = DefaultConstants.getDefaultConstantsInstance().getFirmId();
		String userData = null;
		if (firmId != null && !"".equals(firmId)) {
			userData = new OfflineDBHelper().getRepsonseData(OfflineDBHelper.USER_DATA_TABLE,
					Long.parseLong(firmId), OfflineDBHelper.REPSONSE_DATA);
		}
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		if (userData != null) {
			try {
				appCommonUtil.saveUserData(new JSONObject(userData));
				return;
			} catch (JSONException e) {
				Log.d(TAG, "hasUserDataSetData : " + e.getMessage());
			}
		}
		appCommonUtil.new UserDataAsync(null).execute();
	}

	// ---------------------------------------------------------------- camera photos

	public static void storeCameraPhotoInSDCard(Bitmap bitmap, String date) {
		File file = new File(Environment.getExternalStorageDirectory(), "photo_" + date + ".jpg");
		try (FileOutputStream outputStream = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
		} catch (IOException e) {
			Log.d(TAG, "storeCameraPhotoInSDCard : " + e.getMessage());
		}
	}

	public static File getImageFileFromSDCard(String fileName) {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		return file.exists() ? file : null;
	}

	// ---------------------------------------------------------------- view type menu item

	/**
	 * Sets the icon and title of the list/calendar toggle (a menu item, or the given view).
	 */
	public void updateViewTypeActionItem(MenuItem menuItem, View view, int iconId, String title) {
		if (menuItem != null) {
			menuItem.setIcon(iconId);
			menuItem.setTitle(title);
		} else if (view instanceof ImageView) {
			((ImageView) view).setImageResource(iconId);
			view.setContentDescription(title);
		}
	}

	public void viewTypeActionItemVisibility(MenuItem menuItem, View view, boolean isVisible) {
		if (menuItem != null) {
			menuItem.setVisible(isVisible);
		} else if (view != null) {
			view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	private static long parseLong(String value) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException | NullPointerException e) {
			return 0;
		}
	}
}
