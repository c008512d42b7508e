/*
 * Reads the device call log through the content resolver into DropDown rows, shows them in a list,
 * and turns a tapped call into a contact search on the server. Tapping a row reads the number
 * again from the same cursor at that row's position, builds several spellings of the number and
 * posts them through an AsyncTask. The response either repeats the search after a settings
 * refresh, offers to create the contact when nothing matches, or opens a new follow-up form for
 * the first match. The answer to the create offer comes back through onAlertResponse, which relies
 * on the number the last tap stored in callerNumber.
 */
package com.velviza.activities.followups;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.common.ConfigHelper;
import com.velviza.common.ObjectCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactCreate;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandler;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DeviceCallLog fragment class extends the Fragment.It is used to display call log details.
 *
 */
public class DeviceCallLog extends Fragment implements OnAlertResponse{
	
	 /**
	  * Set from the tapped cursor row in the click listener and read later by onAlertResponse, so
	  * it always holds the most recently tapped call.
	  */
	 String callerNumber;
     String callerName;
	 ListView callLogListView;
	 TextView tvNoDataFound;
	private Context context;
	AppCommonUtil commonUtil;
	ArrayList<DropDown> callLogList;
	ContentResolver contentResolver;
	MessageLogger logger;
	/**
	 * Milliseconds the list stays disabled after a tap, so repeated taps within that time do not
	 * start more searches.
	 */
	final int delay = 1000;
	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,Bundle savedInstanceState) {
		View view = inflator.inflate(R.layout.common_list, container, false);
		// Sets the action bar title on first creation, because onHiddenChanged is otherwise
		// delivered only when the fragment is shown or hidden later.
		onHiddenChanged(false);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		callLogList = new ArrayList<DropDown>();
		commonUtil = new AppCommonUtil(context);
		callLogListView = (ListView) view.findViewById(R.id.common_list);
		tvNoDataFound = (TextView) view.findViewById(R.id.no_data);
		contentResolver = context.getContentResolver();
		logger = MessageLogger.getLoggerInstance();
		Uri allCalls = Uri.parse("content://call_log/calls");
		// The cursor is captured by the click listener below and reused there, so it must stay
		// open for as long as the list can be tapped.
		final Cursor cursor = contentResolver.query(allCalls, null, null,	null, CallLog.Calls.DEFAULT_SORT_ORDER);
		

		String phNumber;
		String callerName;
		String callDate;
		String callType;
		String callDuration;
		if (cursor != null) {

			while (cursor.moveToNext()) {


				phNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
				callerName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
				callDate = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DATE));
				int formatType = 0;
				try {
					// If the 12/24 setting is missing, the exception leaves formatType at 0, which
					// selects the 24-hour pattern below.
					formatType = android.provider.Settings.System.getInt(contentResolver, android.provider.Settings.System.TIME_12_24);
				} catch (Settings.SettingNotFoundException e) {
					Log.d("DeviceCallLog", "onViewCreated: "+e.getMessage());
				}
				SimpleDateFormat outputFormat;
				if (formatType == 12) {
					outputFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
				} else {
					outputFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
				}


				// The DATE column holds epoch milliseconds as text, so it is parsed to a long
				// before formatting.
				Date dateFormat = new Date(Long.parseLong(callDate));
				callDate = outputFormat.format(dateFormat);
				callType = cursor.getString(cursor.getColumnIndex(CallLog.Calls.TYPE));
				cursor.getString(cursor.getColumnIndex(CallLog.Calls.NEW));
				callDuration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));

				String dir = null;
				int Type = Integer.parseInt(callType);
				// Any type code other than outgoing or missed, including unknown ones, is shown as
				// "Incoming".
				switch (Type) {
					case CallLog.Calls.OUTGOING_TYPE:
						dir = "Outgoing";
						break;
					case CallLog.Calls.INCOMING_TYPE:
						dir = "Incoming";
						break;

					case CallLog.Calls.MISSED_TYPE:
						dir = "Missed";
						break;
					default:
						dir = "Incoming";
						break;
				}

				// DropDown fields are reused as carriers: id is the number, name the cached name,
				// type the direction, customMessage the duration and typeCode the formatted date;
				// the adapter reads them back in the same roles.
				DropDown calllogItem = new DropDown();
				calllogItem.setId(phNumber);
				calllogItem.setName(callerName);
				calllogItem.setType(dir);
				calllogItem.setCustomMessage(callDuration);
				calllogItem.setTypeCode(callDate);

				callLogList.add(calllogItem);
			}


		}
		callLogListView.setAdapter(new callLogAdapter(context, R.layout.list_item_row, callLogList));

		// An empty call log, or a null cursor that adds no rows, shows the no-data text instead of
		// an empty list.
		if (callLogList != null && callLogList.size() <= 0) {
			tvNoDataFound.setVisibility(View.VISIBLE);
			tvNoDataFound.setText(getResources().getString(R.string.no_calllog_found));
		}
		callLogListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Row i of the list matches cursor row i because the list was filled from this
				// cursor in order with no rows skipped.
				if (cursor != null) {
					// The list is disabled until the delayed runnable re-enables it, whether or
					// not a search was started.
					callLogListView.setEnabled(false);
					cursor.moveToPosition(i);

					callerNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
					DeviceCallLog.this.callerName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
					String apNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
					if (commonUtil.isConnectingToInternet()) {
						// The three extra arguments are empty; they are carried through the
						// request so a settings-updated retry can pass them on unchanged.
						getContactListByNumber("", apNumber, "", "", "");
					} else {
						callLogListView.setEnabled(true);
						commonUtil.showConfirmation(null);
					}
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							callLogListView.setEnabled(true);
						}
					}, delay);

				}
			}
		});


	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				getActivity().onBackPressed();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed so onOptionsItemSelected receives the home button press, which is then handled as
		// a back press.
		setHasOptionsMenu(true);
	}

	/**
	 * Updates the action bar title when the fragment becomes visible.
	 *@param hidden true if the fragment is now hidden
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
			if(velvizaHomePage != null){
			velvizaHomePage.updateActionBarDetails("Call Log", "");
			}
		}
	}

	/**
	 * Update the Call Log Details on the ListView
	 */
	public class callLogAdapter extends BaseAdapter {
		/**
		 * Replaced in the constructor by the fragment's list, so the adapter shows that same list
		 * rather than a copy.
		 */
		ArrayList<DropDown> callLogList = new ArrayList<DropDown>();
		TextView tvField1, tvField2, tvField3, tvField4;
		Context context;
		LayoutInflater inflater;
		int resource;

		/**
		 * Creates the adapter over the given call log entries.
		 */
		callLogAdapter(Context context, int resource, ArrayList<DropDown> callLogList) {
						this.context = context;
						this.callLogList = callLogList;
						this.resource = resource;
						inflater = LayoutInflater.from(context);
		}
		/**
		 * Returns the total number of CallLog list.
		 *
		 * @return number of callLog list size
		 */
		@Override
		public int getCount() {
			return callLogList.size();
		}
		
		/**
		 * Returns the specific position of the CallLog list.
		 *
		 * @param position
		 *            result set position.
		 * @return specific object based on the position.
		 */

		@Override
		public Object getItem(int position) {
			return callLogList.get(position);
		}
		/**
		 * Item ids are not used; always returns 0.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/**
		 * Used to Update the call log fields and display in the listView.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final View view = inflater.inflate(R.layout.list_item_row, null);
			DropDown dropDown = (DropDown) getItem(position);
			tvField1 = (TextView) view.findViewById(R.id.item_top_left);
			tvField2 = (TextView) view.findViewById(R.id.item_top_right);
			tvField3 = (TextView) view.findViewById(R.id.item_bottom_left);
			tvField4 = (TextView) view.findViewById(R.id.item_bottom_right);
			if (dropDown != null) {
			String name = dropDown.getName();
				String phoneNumber = dropDown.getId();
				String callType = dropDown.getType();
				String callDate = dropDown.getTypeCode();
				// CallLog DURATION is in seconds, so "45" is shown as "45 sec".
				String duration = dropDown.getCustomMessage()+" "+"sec";


				// Falls back to the number when the call log has no cached name, whether it is
				// null or empty.
				if(name != null && !"".equals(name)) {
					tvField1.setText(name);
				}else{
					tvField1.setText(phoneNumber);
				}
				tvField2.setText(callType);
				tvField3.setText(callDate);
				tvField4.setText(duration);
			}
			return view;
		}
	}

	/**
	 * Searches the contacts for the phone number, with and without country code.
	 * @param actionType
	 * 				"SettingUpdated" to repeat the search after a settings update.
	 * @param apNumber
	 * 				The phone number to search for.
	 * @param isAdClick
	 * 				Passed on to the search request.
	 * @param countryCode
	 * 				Passed on to the search request.
	 * @param apCountryCode
	 * 				Passed on to the search request.
	 */
	private void getContactListByNumber(final String actionType,final String apNumber,final String isAdClick,final String countryCode,final String apCountryCode) {
		
		// Up to four spellings of one number are sent as a single search, so a contact matches
		// whichever form it was saved in.
		JSONObject phoneNumberObject = new JSONObject();
		String changeNumber = apNumber;
		try{
			JSONArray searchDataArray = new JSONArray();
			JSONObject phonNumObject = new JSONObject();
			
			phonNumObject.put("phoneNumber", apNumber);
			phonNumObject.put("phoneType", "Select One");
			phonNumObject.put("phoneTypeCode", "-1");
			
			searchDataArray.put(phonNumObject);
			
			// With "+442079460000" this yields "2079460000", adding entries "2079460000" and
			// "02079460000"; with "02079460000" parsing fails and the number comes back unchanged,
			// giving "02079460000" and "002079460000".
			String removeCountryCode = removeCountryCode(apNumber);
			// removeCountryCode returns an empty string only for a null number, in which case the
			// two extra entries are skipped.
			if(!"".equals(removeCountryCode)){
				
				JSONObject withoutCountryCode = new JSONObject();
				withoutCountryCode.put("phoneNumber", removeCountryCode);
				withoutCountryCode.put("phoneType", "Select One");
				withoutCountryCode.put("phoneTypeCode", "-1");
				
				searchDataArray.put(withoutCountryCode);
				
				String  addZero = "0" + removeCountryCode;
				JSONObject withZero = new JSONObject();
				withZero.put("phoneNumber", addZero);
				withZero.put("phoneType", "Select One");
				withZero.put("phoneTypeCode", "-1");
				
				searchDataArray.put(withZero);
			}
			// changeNumber is built here from replaceOneCharacter with "+" and an empty string,
			// and is later passed as the number for a settings-updated retry.
			changeNumber = commonUtil.replaceOneCharacter(apNumber, "+", "");
			
			JSONObject changedNumber = new JSONObject();
			changedNumber.put("phoneNumber", changeNumber);
			changedNumber.put("phoneType", "Select One");
			changedNumber.put("phoneTypeCode", "-1");
			
			searchDataArray.put(changedNumber);
			
			phoneNumberObject.put("phoneNumbers", searchDataArray);
		}catch(JSONException jsException){
			Log.e("getContactListByNumber", jsException.getMessage());
		}
		String dataId = VelvizaGlobalConfigData.getSessionKey();
		// No request is made without a session key.
		if (dataId != null && !"".equals(dataId)) {
			String url = "https://api.orbitly.example/app/dao/v6/contacts?a=getAllByAdvancedSearch";
			// Only the retry after a settings update adds the actionType parameter to the URL.
			if("SettingUpdated".equals(actionType)){
				url = url+"&actionType="+"settingsUpdated";
			}
			
			ConnectionList connectionList = new ConnectionList();

			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			connectionList.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_CONTACTS.toString()));
			connectionList.add(new VelvizaNameValuePair("searchData",phoneNumberObject.toString()));

			if(changeNumber != null && !"".equals(changeNumber)) {
				// The extra values ride in the task's mobileNumber, callDuration, time and type
				// fields so onPostExecute can repeat this search with the same arguments.
				executeHttpCall(url, connectionList, "AdvancedSearch", changeNumber, isAdClick, countryCode, apCountryCode);
			}
		}
	}

	/**
	 * Starts the request only when a network connection is available.
	 */
	public void executeHttpCall(String url, ConnectionList connectionList, String fromObject, String mobileNumber, String callDuration, String time, String type) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// With no connected network the call does nothing, so no response handling or dialog
		// follows.
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
			new HttpConnectionUtil(url, connectionList, fromObject, mobileNumber, callDuration, time, type).execute((Void[]) null);
		}
	}

	private class HttpConnectionUtil extends AsyncTask<Void, Void, String> {

		private final String url;
		private ConnectionList urlParams;
		private String responseData;
		private String fromObject;
		private String mobileNumber;
		private String callDuration;
		private String time;
		private String type;

		/**
		 * Holds the url, the request parameters and the values needed to handle the response.
		 */
		public HttpConnectionUtil(String url,ConnectionList urlParams,String fromObject,String mobileNumber,String callDuration,String time,String type) {
			this.url = url;
			this.urlParams = urlParams;
			this.fromObject = fromObject;
			this.mobileNumber = mobileNumber;
			this.callDuration = callDuration;
			this.time = time;
			this.type = type;
		}

        @Override
        protected String doInBackground(Void... params) {
                HttpRequest httpRequest = new HttpRequest();
                httpRequest.setUrl(url);
                httpRequest.setParam(urlParams);
                httpRequest.setHttpRequestType(HttpRequestType.POST);
                Bundle result = HTTPHandler.execute(httpRequest);
                if (result != null) {
                        int responseCode = result.getInt("response_code", 0);
                        if (responseCode == 200) {
                                // Stays null for a null result or any code other than 200, which
                                // onPostExecute then ignores.
                                responseData = result.getString("data", null);
                        }
                }
                return responseData;
        }
        /**
         * Handles the contact search response: offers to create the contact when none
         * matches, otherwise opens a new follow-up for the first matching contact.
         */
        @Override
        protected void onPostExecute(String data) {
			if (data != null && !"".equals(data)) {
				if ("AdvancedSearch".equals(fromObject)) {
					try {
						final JSONObject responseJson = new JSONObject(data);

						String responseMsg = responseJson.has("responseMessage") ? responseJson.getString("responseMessage") : "";
						String resposneCode = responseJson.has("responseCode") ? responseJson.getString("responseCode") : "";

						// After clearing cached contact config, the same search is re-run with the
						// settings-updated flag, using changeNumber as the number.
						if ("109".equals(resposneCode) && "Settings Updated".equals(responseMsg)) {
							VelvizaGlobalConfigData.clearContactConfigDataInstance();
							getContactListByNumber("SettingUpdated", mobileNumber, callDuration, time, type);
						} else {

							String data1 = responseJson.optString("countOfRecords");
							// Only an explicit count of "0" offers contact creation; a missing
							// count falls through to reading the data array.
							if ((data1 != null && !"".equals(data1) && !"null".equals(data1))
									&& ("0".equals(data1))) {

								AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
								// Request code "contactSearch" and this fragment as listener route
								// the user's answer to onAlertResponse.
								alertDialogUtil.alertDialogBuilder(context, "Contact is not available in Orbitly. Do you want to create this contact in Orbitly?", 2,
										DeviceCallLog.this, "contactSearch", 1, null);
							} else {

								JSONArray contactObject = null;
								contactObject = responseJson.optJSONArray("data");
								// A non-zero result without a usable first record ends handling
								// silently.
								if (contactObject == null || contactObject.optJSONObject(0) == null) {
									return;
								}
								String permission = commonUtil.checkAccessForObject(AppConstants.OBJECT_CONTACTS);
								// Only the access value "Y" opens the follow-up form; any other
								// value shows the no-access warning.
								if ("Y".equals(permission)) {
									JSONObject jsonObject = contactObject.optJSONObject(0);

									Bundle retrivedBundle = new Bundle();
									retrivedBundle.putString("actionType", "New");
									retrivedBundle.putString("isFrom", "From_CallLog");
									retrivedBundle.putLong("objectId", AppConstants.OBJECT_CONTACTS);
									// optLong returns 0 when the first contact has no contactId.
									retrivedBundle.putLong("objectRefId", jsonObject.optLong("contactId"));
									retrivedBundle.putString("objectRefName", jsonObject.optString("fullName"));
									retrivedBundle.putString("fragmentName", "Follow Ups");

									FollowupCreate followupCreate = new FollowupCreate();
									followupCreate.setArguments(retrivedBundle);

									VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
									if(velvizaHomePage != null){
									velvizaHomePage.switchFragment(followupCreate, "Followups_New");
									}
								} else {
									AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
									alertDialogUtil.alertDialogBuilder(context, "Error", context.getResources().getString(R.string.no_app_access_warning), 1, null,
											null, 0, null);
								}
							}

						}
					}catch (JSONException jsonException) {
						logger.log("CallStateService :: HttpConnectionUtil", "onPostExecute", jsonException.getMessage());
					}
				}
			} 
    	}


        }
	@Override
	public void onAlertResponse(int which, String requestCode, View view ) {
		if("contactSearch".equals(requestCode)){
			// Only the positive button acts; any other answer closes the dialog with no change.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				if (ConfigHelper.hasManagePrivilege(AppConstants.OBJECT_CONTACTS)) {
					ObjectCreate contactCreate = new ContactCreate();
					Bundle args = new Bundle();
					args.putLong("objectId", AppConstants.OBJECT_CONTACTS);
					args.putString("fragmentName", "ObjectHome_2");
					args.putString("tagName", "FromDeviceCallLog");
					// Pre-fills the new contact with the number from the last tapped row.
					args.putString("Phone Number", callerNumber);
					args.putString("actionType", "AddContact");
					contactCreate.setArguments(args);
					// Switching happens only when the hosting context is the home activity.
					if (context instanceof VelvizaHomePage) {
						((VelvizaHomePage) context).switchFragment(contactCreate, AppConstants.OBJECT_CONTACTS + "Object_Create");
					}
				} else {
					new AlertDialogUtil().alertDialogBuilder(context, "Error",
							context.getResources().getString(R.string.privilege_warning), 1, null, null, 0, null);
				}
			}


		}

	}

	/**
	 * Returns the national number for input with an international prefix, the input unchanged when
	 * parsing fails, and an empty string for null.
	 */
	public String removeCountryCode(String apNumber){
		String apNum ="";
		if(apNumber != null) {
			try {
				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
				String regionCode = "";
				// An empty region code means only numbers with a leading "+" parse; others throw
				// NumberParseException and fall to the catch branch.
				Phonenumber.PhoneNumber countryNum = phoneUtil.parse(apNumber, regionCode);
				apNum = String.valueOf(countryNum.getNationalNumber());
			}catch(NumberParseException nbException){
				logger.log("CallStateService", "onCallEnd", nbException.getMessage());
				apNum = apNumber;
			}
		}
		return apNum;
	}
}
