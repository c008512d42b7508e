package com.velviza.apputil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.SignIn;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandlerAsync;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import com.velviza.interfaces.OnAppClick;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse,
		OnAppClick {

	private static Context context;
	private MessageLogger logger;
	private DefaultConstants defaultConstants;
	private Dialog dialog = null;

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

}
