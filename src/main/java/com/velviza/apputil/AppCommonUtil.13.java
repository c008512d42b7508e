package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import com.velviza.activities.followups.FollowupCreate;
import com.velviza.activities.notes.NoteCreate;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.github.mrengineer13.snackbar.SnackBar;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("StaticFieldLeak")
public class AppCommonUtil implements OnHttpResponse, OnAlertResponse, OnAppClick {

    /**
     * The context is static and shared by all instances. followUpLongClickListener assumes it is
     * an VelvizaHomePage activity, since it casts it for fragment switching.
     */
    private static Context context;
    private Dialog dialog = null;
	private DefaultConstants defaultConstants;
	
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
		// The total is rounded to two decimals in the default locale, for example "1.5,2.25" gives
		// "3.75". An empty string splits to one element.
		return String.format("%.2f", subTotal);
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
}
