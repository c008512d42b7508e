package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.estimate.EstimateConstants;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.velviza.invoice.InvoiceConstants;
import com.velviza.orders.OrderConstants;
import com.velviza.purchaseorders.PurchaseOrdersConstants;
import com.velviza.timesheet.TimeSheetsConstants;
import com.velviza.workorder.WorkOrderConstants;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a static Context, so the lint warning about leaking a Context through a static field is
 * suppressed here.
 */
@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse, OnAppClick {

	/**
	 * Static, so every instance shares one Context. getPlanHistoryList reads this field and not a
	 * parameter, so it has to be set before that call.
	 */
	private static Context context;

	private DefaultConstants defaultConstants;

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

	private String previousPlanCode;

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

}
