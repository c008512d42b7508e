/*
 * Builds and submits the form that creates a new follow up or reschedules an existing one, as a
 * fragment inside the host activity. onCreateView reads the arguments and prepares the form for
 * one of two modes, chosen by actionType. "New" and "Add" get an editable form with default
 * assignee and association rows. "Edit" fills the date, description, assignees and associated
 * record from a JSON string. The menu's create item runs createFollowUpJson as a validation gate,
 * then posts through commonUtil.executeHttpCall with this fragment as the callback. onHttpResponse
 * tells the replies apart by their request tag, and the association picker reports back through
 * updateAssociate.
 */
package com.velviza.activities.followups;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AttendeesAndAssociation;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnUpdateAssociate;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.TimePicker;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateFollowups extends Fragment implements
		OnHttpResponse, OnUpdateAssociate, OnAlertResponse {


	/**
	 * Host activity captured in onCreateView; the click listeners and requests use it as their
	 * Context.
	 */
	private Context context;
	private ImageView ivAppIcon, ivRemove;
	private TextView tvFollowUpDate, tvAssociateText, tvReminderDate, tvReminderTime;
	/**
	 * Record ids shown as already checked when the association picker opens; seeded with
	 * objectRefId in the New/Add path.
	 */
	List<String> associateIds;
	/**
	 * The attendee and associate containers hold one entry layout per chosen record plus one
	 * trailing child that is not an entry, so the loops stop at getChildCount() - 1 and a count of
	 * 1 means the list is empty.
	 */
	private LinearLayout llAttendeesContainer, llAssociateContainer, llRemindMeContainer;
	/**
	 * isFrom names the calling screen ("home", "incoming", "dialler", "app"), actionType is "New",
	 * "Add" or "Edit", and associationType is the record type; getAssociateObject may rewrite
	 * associationType while building the request.
	 */
	private String isFrom, actionType, associationType;
	/**
	 * Collects the IdxFollowUp object from each successful create response.
	 */
	private JSONArray indexFollowUpData;
	private long activityId, objectRefId, objectId;
	private String objectRefName;
	private AppCommonUtil commonUtil;
	private View view;
	private VelvizaHomePage velvizaHomePage;
	private final MessageLogger logger = MessageLogger.getLoggerInstance();
	private EditText etFollowUpDescription;
	private DefaultConstants defaultConstants;
	private static final String RESCHEDULE_FOLLOW_UP = "Reschedule Follow Up";
	/**
	 * Stays null when there is no activity, and every drawable lookup falls back to id 0 in that
	 * case.
	 */
	private Resources activityResources = null;
	private String packageName = "";
	/**
	 * Screen name sent to analytics and passed on to the attendee and association pickers so they
	 * report under the same name.
	 */
	private String analyticsName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every view lookup below depends on this inflated layout, and the field is kept so
		// listeners can hide the keyboard against it.
		view = inflater.inflate(R.layout.activities_create_followups,
				container, false);
		defaultConstants =DefaultConstants.getDefaultConstantsInstance();
		etFollowUpDescription = (EditText) view
				.findViewById(R.id.description);
		tvFollowUpDate = (TextView) view.findViewById(R.id.follow_up_date);
		tvAssociateText = (TextView) view.findViewById(R.id.associate_text);
		tvReminderDate = (TextView) view.findViewById(R.id.reminder_date);
		tvReminderTime = (TextView) view.findViewById(R.id.reminder_time);
		ImageView ivAttendees = (ImageView) view
				.findViewById(R.id.attendees);

		TextView tvAppLabel = (TextView) view.findViewById(R.id.app_label);
		llAttendeesContainer = (LinearLayout) view
				.findViewById(R.id.ll_attendess_Container);
		llAssociateContainer = (LinearLayout) view
				.findViewById(R.id.ll_associatedwith_container);
		llRemindMeContainer = (LinearLayout) view
				.findViewById(R.id.llay_remindmecontainer);
		View viewRemindMeRow = view.findViewById(R.id.view_remindme_row);
		View viewAttendeesRow = view.findViewById(R.id.view_attendees_row);
		View viewAppRow = view.findViewById(R.id.view_app_row);
		ivAppIcon = (ImageView) view.findViewById(R.id.app_icon);
		ivRemove = (ImageView) view.findViewById(R.id.iv_remove);

		// Arguments are read before onHiddenChanged runs below, because the action bar title it
		// sets depends on isFrom, actionType and objectRefName.
		objectId = getArguments().getLong("objectId", 0);
		objectRefId = getArguments().getLong("objectRefId", 0);
		objectRefName = getArguments().getString("objectRefName", null);
		isFrom = getArguments().getString("isFrom", "");
		actionType = getArguments().getString("actionType", "");
		associationType = getArguments().getString("associationType", null);
		boolean isFromQucikAction = getArguments().getBoolean("isFromQucikAction", false);
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		if(getActivity()!=null && getActivity() instanceof VelvizaHomePage){
			velvizaHomePage = (VelvizaHomePage) getActivity();
		}
		indexFollowUpData = new JSONArray();
		// Sets the action bar title when the fragment is first created, not only when it is later
		// shown again.
		onHiddenChanged(false);
		Activity activity = getActivity();
		if(activity != null){
			activityResources = activity.getResources() != null ? activity.getResources() : null;
			packageName = activity.getPackageName();
		}
		// Assembles the analytics name from the source screen and the action. For example, isFrom
		// "home" with actionType "New" gives the homepage label, then the follow ups label, then
		// "Create Follow Up", joined by ": ".
		String objectName = "";
		String actionType1 = "Create Follow Up";
		if("Edit".equals(actionType)) {
			actionType1 = RESCHEDULE_FOLLOW_UP;
		}
		if("home".equals(isFrom))
			objectName =getResources().getString(R.string.homepage);
		else if("incoming".equals(isFrom) || "dialler".equals(isFrom)){
			DropDown associatObject = new DropDown();
			associatObject.setId(String.valueOf(objectRefId));
			associatObject.setDependentId(String.valueOf(objectId));
			associatObject.setName(objectRefName);
			viewAppRow.setVisibility(View.GONE);
			// An objectId missing from the id-to-app map gives an empty name. The result is
			// lower-cased with spaces turned to underscores, as used for drawable names.
			String appName = commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId))!=null ? commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId)):"";
			appName = commonUtil.replaceOneCharacter(appName.toLowerCase(Locale.getDefault()), " ", "_");
			// getIdentifier returns 0 when no drawable has that name, and updateAssociate then
			// leaves the icon hidden.
			int id = activityResources.getIdentifier(appName, "drawable", context.getPackageName());
			updateAssociate(associatObject ,id);
		}
		else if(!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId))))
			objectName =commonUtil.getObjectToApp(String.valueOf(objectId));
		associateIds = new ArrayList<String>();
		// "Add" falls back to a label picked from associationType when the object id maps to no
		// app, marks the name as a menu action and hides the attendee row.
		if("Add".equals(actionType)){
			objectName =commonUtil.getObjectToApp(String.valueOf(objectId));
			if("".equals(objectName)){
				if("Emails".equalsIgnoreCase(associationType)){
					objectName =getResources().getString(R.string.email_label_string);
				}else if("Follow Ups".equalsIgnoreCase(associationType)){
					objectName =getResources().getString(R.string.followUp);
				}else if("Tasks".equalsIgnoreCase(associationType)){
					objectName =getResources().getString(R.string.task);
				}else if("Call logs".equalsIgnoreCase(associationType)){
					objectName =getResources().getString(R.string.calllog);
				}else if("Notes".equalsIgnoreCase(associationType)){
					objectName =getResources().getString(R.string.note);
				}else if("Documents".equalsIgnoreCase(associationType)){
					objectName =getResources().getString(R.string.document);
				}else{
					objectName =associationType;
				}
			}
			objectName = objectName + ": Menu";
			viewAttendeesRow.setVisibility(View.GONE);
		}
		// A quick action also gets the ": Menu" suffix, except for "Add", which already added it
		// above.
		if(isFromQucikAction && !"Add".equals(actionType))
			objectName = objectName + ": Menu";
		analyticsName = objectName + ": " + getResources().getString(R.string.followups_string)
				+ ": " + actionType1;
		AppAnalyticsUtil.setAnalytics(analyticsName);
		if ("New".equals(actionType) || "Add".equals(actionType)) {
			Bundle bn = getArguments();
			// A start time passed by the caller sets the date; otherwise the field shows the
			// user's date format as a hint and gets the default date.
			if (bn != null && bn.containsKey("startTimeInMilliseconds")) {
				long startMilliSeconds = bn.getLong("startTimeInMilliseconds");
				commonUtil.setStartAndEndTime(startMilliSeconds, 0, tvFollowUpDate, null,
						null, null);
			} else {
				if (defaultConstants.getUserData().getDateFormat() != null) {
					tvFollowUpDate.setHint(defaultConstants
									.getUserData().getDateFormat()
									.toLowerCase(Locale.getDefault()));
					commonUtil.setDefaultDateTime(tvFollowUpDate, null, null, null, false);
				}
			}

			if (isFrom == null || "app".equalsIgnoreCase(isFrom) || "Add".equals(actionType))
				viewAppRow.setVisibility(View.GONE);

			tvAppLabel.setText(getResources().getString(R.string.app));
			
			// Every new follow up starts with the logged-in employee as an assignee.
			DropDown attendee = new DropDown();
			attendee.setId(defaultConstants.getUserData().getEmployeeId());
			attendee.setDependentId("8");
			attendee.setName(defaultConstants.getUserData().getEmployeeName());
			attendee.setType("Employees");
			commonUtil.updateAttendeesAndAssociations(context, attendee, llAttendeesContainer, R.drawable.employee, true, null, "", null,false,false);

			DropDown associatObject = new DropDown();
			associatObject.setDependentId(String.valueOf(objectId));
			associatObject.setName(objectRefName);
			int drawableId=0;
			// Chooses the associate icon name. associationType comes first, then the app name
			// mapped from objectId, then "employee". For example, "Call Logs" is lower-cased to
			// "call logs" and becomes "call_logs".
			String appName="";
			if(associationType!=null && !"".equalsIgnoreCase(associationType)) {
				appName = commonUtil.replaceOneCharacter(associationType.toLowerCase(Locale.getDefault()), " ", "_");
			}
			else if(!commonUtil.objectIdToAppNameMap.isEmpty() && commonUtil.objectIdToAppNameMap.containsKey(String.valueOf(objectId)))
				appName = commonUtil.replaceOneCharacter(commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId)).toLowerCase(Locale.getDefault()), " ", "_");
			else
				appName = "employee";
			if(activityResources!=null)
					drawableId = activityResources.getIdentifier(appName,"drawable", getActivity().getPackageName());
			// "Customer" is stored as the plural "Customers" type, and other types are kept
			// unchanged, including null.
			if ("Customer".equals(associationType))
				associatObject.setType("Customers");
			else
				associatObject.setType(associationType);
			associatObject.setId(String.valueOf(objectRefId));
			associateIds.add(String.valueOf(objectRefId));
			commonUtil.updateAttendeesAndAssociations(context, associatObject, llAssociateContainer, drawableId, true, null, "", null,false,false);

			// Opening the association picker needs the app list. If it is not loaded yet, it is
			// fetched first, and the "getActivityViews" reply in onHttpResponse opens the picker.
			tvAssociateText
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							AppCommonUtil.hideSoftKeyboard(context,
									CreateFollowups.this.view);
							if (commonUtil.isConnectingToInternet()) {
								if (defaultConstants.getAppList() == null) {
									commonUtil
											.getActivityViews(CreateFollowups.this);
								} else {
									openAssociationPage();
								}
							} else {
								// Clickability is turned off before the offline confirmation is
								// shown with this view.
								view.setClickable(false);
								commonUtil.showConfirmation(view);
							}
						}
					});

			// The remove icon works as a toggle. With no associate it opens the picker, and with
			// one it clears the text, tag and icon and switches back to the "next" image.
			// associateIds is not changed.
			ivRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String associate = tvAssociateText.getText().toString().trim();
					if ("".equals(associate)) {
						tvAssociateText.performClick();
					} else {
						tvAssociateText.setText("");
						ivRemove.setImageResource(R.drawable.ic_action_next_item);
						ivAppIcon.setImageResource(0);
						ivAppIcon.setVisibility(View.GONE);
						tvAssociateText.setTag(null);
					}
				}
			});
		} else if ("Edit".equals(actionType)) {
			tvAssociateText.setOnClickListener(null);
			viewAttendeesRow.setVisibility(View.GONE);
			viewRemindMeRow.setVisibility(View.GONE);
			ivRemove.setVisibility(View.GONE);
			tvAppLabel.setTextColor(Color.BLACK);
			activityId = getArguments().containsKey("followUpActivityId") ? getArguments()
					.getLong("followUpActivityId") : 0;
			String followUpData = getArguments().containsKey("indexData") ? getArguments()
					.getString("indexData") : null;
            // A missing, empty or unparsable indexData string leaves the form blank.
            if ( (followUpData != null) && !"".equals(followUpData) ){
                JSONObject followUpDataJson = null;
                try {
                    followUpDataJson = new JSONObject(followUpData);
                } catch (JSONException e) {
					e.printStackTrace();
                }
				if (followUpDataJson != null) {
					String followUpDate = followUpDataJson.optString("endDate");
					String followUpText = followUpDataJson.optString("description");
					String[] stringDate = null;
					if (followUpDate != null) {
						// endDate is split on spaces, and only the first token, the date part, is
						// shown in the date field.
						stringDate = followUpDate.split(" ");
						tvFollowUpDate.setText(stringDate[0]);
					}
					etFollowUpDescription.setText(followUpText);

					// Assignees are added with this fragment as the listener and tagged
					// "Assignee", and each icon is looked up from the app name mapped to the
					// assignee's objectId.
					JSONArray attendeesArray = followUpDataJson.optJSONArray("assigneeDetails");
					if (attendeesArray != null) {
						for (int i = 0; i < attendeesArray.length(); i++) {
							JSONObject content = attendeesArray.optJSONObject(i);
							DropDown attendee = new DropDown();
							attendee.setName(content.optString("objectRefName"));
							attendee.setId(content.optString("objectRefId"));
							String objectId = content.optString("objectId");
							attendee.setDependentId(objectId);
							attendee.setType(content.optString("objectName"));
							attendee.setChecked(true);
							String appName= commonUtil.objectIdToAppNameMap.get(objectId)!=null ? commonUtil.objectIdToAppNameMap.get(objectId):"";
							appName=commonUtil.replaceOneCharacter(appName.toLowerCase(Locale.getDefault()), " ", "_");
							int drawableId=0;
							if(activityResources!=null)
								drawableId = activityResources.getIdentifier(appName,"drawable", packageName);
							commonUtil.updateAttendeesAndAssociations(context, attendee, llAttendeesContainer, drawableId, true, CreateFollowups.this, "Assignee", null, false, false);
						}
					}

					JSONArray associateObjects = followUpDataJson.optJSONArray("associatedObjects");
					String associateName;
					String associateObjectName=null;
					if (associateObjects != null) {
						// Each associated object overwrites the same icon and text, so the last
						// entry in the array is the one shown.
						for (int i = 0; i < associateObjects.length(); i++) {
							JSONObject content = associateObjects.optJSONObject(i);
							associateName = content.optString("objectRefName");
							associateObjectName = content.optString("objectId");
							objectName = content.optString("objectName");

							// Map the associated object to its drawable resource name
							if("6".equals(associateObjectName)){
								if("Task".equals(objectName))
									objectName="task";
								else if("Appointment".equals(objectName))
									objectName="calendar";
								else if("Call Log".equals(objectName))
									objectName="call_logs";
							}else if("177".equals(associateObjectName)
									&& ("email".equals(objectName) || "Email".equals(objectName))){
								objectName = "emails";
							} else if(!"".equals(associateObjectName)) {
								String appName= commonUtil.objectIdToAppNameMap.get(associateObjectName)!=null ? commonUtil.objectIdToAppNameMap.get(associateObjectName):"";
								objectName = commonUtil.replaceOneCharacter(appName.toLowerCase(Locale.getDefault()), " ", "_");
							}

							int drawableId = 0;
							if (activityResources != null)
								drawableId = activityResources.getIdentifier(objectName, "drawable", packageName);
							ivAppIcon.setVisibility(View.VISIBLE);
							ivAppIcon.setImageResource(drawableId);
							tvAssociateText.setText(associateName);
						}
					}
				}
			}
		}
		// All picker listeners below disable their view for 100 ms after a tap, so a quick second
		// tap cannot open a second dialog.
		tvFollowUpDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AppCommonUtil.hideSoftKeyboard(context, view);
				tvFollowUpDate.setEnabled(false);
				String dateFormat = defaultConstants.getUserData()
						.getDateFormat();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
				// The date picker starts from today as seen in the user's configured time zone and
				// date format.
				String currentDate = simpleDateFormat.format(Calendar.getInstance(TimeZone.getTimeZone(defaultConstants.getUserData()
						.getTimeZoneCode())).getTime());
				DatePicker newFragment = new DatePicker(tvFollowUpDate, true, currentDate);
				newFragment.show(getFragmentManager(), "Date Picker Fragment");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tvFollowUpDate.setEnabled(true);
					}
				}, 100);
			}
		});
		
		tvReminderDate.setHint(defaultConstants
				.getUserData().getDateFormat()
				.toLowerCase(Locale.getDefault()));
		tvReminderDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				AppCommonUtil.hideSoftKeyboard(context, view);
				tvReminderDate.setEnabled(false);
				String dateFormat = defaultConstants.getUserData()
						.getDateFormat();
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
				String currentDate = simpleDateFormat.format(Calendar.getInstance(TimeZone.getTimeZone(defaultConstants.getUserData()
						.getTimeZoneCode())).getTime());
				DatePicker newFragment = new DatePicker(tvReminderDate,
						true, currentDate);
				newFragment.show(getFragmentManager(), "Date Picker Fragment");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tvReminderDate.setEnabled(true);
					}
				}, 100);
			}
		});

		// Each new reminder date resets the reminder time to the current time, so a time is always
		// paired with the chosen date.
		tvReminderDate.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String currentTime = commonUtil.getCurrentDate("hh:mm a");
				tvReminderTime.setText(currentTime);
			}
		});
		
		tvReminderTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				tvReminderTime.setEnabled(false);
				AppCommonUtil.hideSoftKeyboard(context, view);
				TimePicker newFragment = new TimePicker(tvReminderTime);
			    newFragment.show(getFragmentManager(), "timePicker");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tvReminderTime.setEnabled(true);
					}
				}, 100);
			}
		});

		// The assignee picker is added above this fragment in the right-hand container and put on
		// the back stack, so pressing back returns to the form.
		ivAttendees.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (commonUtil.isConnectingToInternet()) {
					AppCommonUtil.hideSoftKeyboard(context, view);
					AttendeesAndAssociation attendees = new AttendeesAndAssociation();
					attendees.initAttendeesAndAssociation(llAttendeesContainer,"Assigned");
					Bundle bun = new Bundle();
					bun.putString("Tags", "Assigned");
					bun.putString("headerTitle", objectRefName);
					bun.putString("analytics_screenName", analyticsName);
					attendees.setArguments(bun);
					FragmentTransaction fragmentTransaction = getFragmentManager()
							.beginTransaction();
					commonUtil.hideFragment(getFragmentManager(),
							fragmentTransaction);
					fragmentTransaction.add(R.id.fl_right_container, attendees,
							"AttendeesAndAssociation");
					fragmentTransaction
							.addToBackStack("AttendeesAndAssociation");
					fragmentTransaction.commit();
				} else {
					view.setClickable(false);
					commonUtil.showConfirmation(view);
				}
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Options are enabled here, once the activity exists, so onCreateOptionsMenu below adds
		// the Create/Update item.
		setHasOptionsMenu(true);
	}

	/**
	 * Returns null after showing an alert when a check fails: a required associate, the follow up
	 * date, at least one assignee, or the reminder date being later than the follow up date.
	 * Otherwise it builds the full request body.
	 */
	private JSONObject createFollowUpJson() throws JSONException {
		String startDate = tvFollowUpDate.getText().toString().trim();
		String reminderDate = tvReminderDate.getText().toString().trim();
		String reminderTime = tvReminderTime.getText().toString();
		AlertDialogUtil alert = new AlertDialogUtil();
		// Outside an app context a new follow up needs an associated record
		if ("home".equals(isFrom) || "dialler".equals(isFrom) || "incoming".equals(isFrom)) {
			if (tvAssociateText.getVisibility() == View.VISIBLE) {
				final String associate = tvAssociateText.getText().toString().trim();
				if ("".equals(associate)
						&& !"Edit".equals(actionType) && !"Add".equals(actionType)) {
					alert.alertDialogBuilder(context,
							"Please select app.", 1, null,
							null, 0,null);
					return null;
				}
			}
		}
		if ("".equals(startDate)) {
			alert.alertDialogBuilder(context,
					"Please select follow up date.", 1, null,
					null, 0,null);
			return null;
		}
		// A count of 1 means only the container's trailing non-entry child is present, so no
		// assignee has been chosen.
		if (llAttendeesContainer.getChildCount() == 1) {
			alert.alertDialogBuilder(context,
					"Please add at least one assigned to.", 1, null,
					null, 0,null);
			return null;
		}
		JSONObject followUp = new JSONObject();
		followUp.put("activityType", "Follow Up");
		followUp.put("startDate", startDate);
		JSONArray remindArray = new JSONArray();
		if (!"".equals(reminderDate)) {
			if(!commonUtil.isEndDateValidation(defaultConstants.getUserData()
							.getDateFormat(), reminderDate, startDate, "followUp")){
				alert.alertDialogBuilder(
								context,
								"Follow Up date should not be less than Reminder date.",
								1, null, null, 0,null);
				return null;
			}
			followUp.put("isRemindMeEnabled", "Y");
			// The reminder date and time are parsed with the user's format plus " hh:mm a" and
			// sent as "yyyy-MM-dd HH:mm:ss". For example, a time of "02:30 PM" becomes "14:30:00".
			// If parsing fails, reminderTime is sent as an empty string.
			String datetime = reminderDate + " " + reminderTime;
			SimpleDateFormat dateFormat = new SimpleDateFormat(defaultConstants
					.getUserData().getDateFormat() + " hh:mm a");
			SimpleDateFormat reminderFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String reminderTimeStr = "";
			try {
				Date date = dateFormat.parse(datetime);
				reminderTimeStr = reminderFormat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			JSONObject remindMeObj = new JSONObject();
			remindMeObj.put("reminderType", "Pop-up");
			remindMeObj.put("reminderTime", reminderTimeStr);
			remindArray.put(remindMeObj);
			followUp.put("reminders", remindArray);
		} else {
			followUp.put("isRemindMeEnabled", "N");
		}
		String description = etFollowUpDescription.getText().toString().trim();
		followUp.put("description", description);
		// A follow up made from home gets object id "6" with no objectRefId. Other sources send
		// their own objectId and objectRefId.
		if("home".equals(isFrom)){
			followUp.put("objectId", "6");
		}else{
			followUp.put("objectId", objectId);
			followUp.put("objectRefId", objectRefId);
		}
		followUp.put("assigneeDetails", createEmployeesArray());
		followUp.put("associatedObjects", createObjectsArray());
		return followUp;
	}

	/**
	 * Builds one assignee JSON per entry row. It reads the DropDown stored as the tag of the
	 * TextView at child index 1 of each row.
	 */
	private Object createEmployeesArray() throws JSONException {
		JSONArray employees = new JSONArray();
		for (int i = 0; i < llAttendeesContainer.getChildCount() - 1; i++) {
			LinearLayout employeeLayout = (LinearLayout) llAttendeesContainer
					.getChildAt(i);
			TextView employeeText = (TextView) employeeLayout.getChildAt(1);
			DropDown employee = (DropDown) employeeText.getTag();
			employees.put(getAssigneeObject(employee));
		}
		return employees;
	}

	private JSONObject getAssigneeObject(DropDown employee)
			throws JSONException {
		JSONObject employeeJson = new JSONObject();
		employeeJson.put("objectId", employee.getDependentId());
		employeeJson.put("objectRefName", employee.getName());
		employeeJson.put("objectRefId", employee.getId());
		employeeJson.put("objectName", employee.getType());
		return employeeJson;
	}

	/**
	 * A new follow up from home has a single associate, taken from the tag of tvAssociateText.
	 * Every other case reads the rows of the associate container, in the same way as
	 * createEmployeesArray.
	 */
	private Object createObjectsArray() throws JSONException {
		JSONArray objects = new JSONArray();
		if("home".equals(isFrom) && !"Edit".equals(actionType) && !"Add".equals(actionType)){
			DropDown tagObject = (DropDown) tvAssociateText.getTag();
			objects.put(getAssociateObject(tagObject));
		}else{
			for (int i = 0; i < llAssociateContainer.getChildCount() - 1; i++) {
				LinearLayout objectLayout = (LinearLayout) llAssociateContainer
						.getChildAt(i);
				TextView objectText = (TextView) objectLayout.getChildAt(1);
				DropDown opportunity = (DropDown) objectText.getTag();
				objects.put(getAssociateObject(opportunity));
			}
		}

		return objects;
	}
	
	/**
	 * Rewrites associationType in the field itself, so the change lasts after this call. "Emails"
	 * becomes "email" with object id "177", and for activity or email objects "Calendar" becomes
	 * "Appointment" and "Call Logs" becomes "Call Log". The rewritten value is sent as objectName.
	 */
	private JSONObject getAssociateObject(DropDown opportunity)
			throws JSONException {
		JSONObject associate = new JSONObject();
		if(objectId==AppConstants.OBJECT_EMAIL && "Emails".equals(associationType)){
			associationType = "email";
			associate.put("objectId", "177");
		}
		else{
			associate.put("objectId", opportunity.getDependentId());
		}
		associate.put("objectRefId", opportunity.getId());
		associate.put("objectRefName", opportunity.getName());
		if (objectId == AppConstants.OBJECT_ACTIVITIES || objectId == AppConstants.OBJECT_EMAIL) {
			if("Calendar".equals(associationType))
				associationType = "Appointment";
			else if("Call Logs".equals(associationType))
					associationType = "Call Log";
			associate.put("objectName", associationType);
		} else {
			// For other objects, objectName comes from the app-name map, keyed by the associate's
			// dependent id, and is left out when the map is null or empty.
			if (commonUtil.objectIdToAppNameMap != null && commonUtil.objectIdToAppNameMap.size() != 0)
			associate
					.put("objectName", commonUtil.objectIdToAppNameMap.get(opportunity
							.getDependentId()));
		}
		return associate;
	}
	
	@SuppressWarnings("unused")
	private void inflateLayout() {
		// Adds a reminder row with a number field set to the ten string and a unit spinner
		// offering minutes, hours, days and weeks. Its delete icon removes the row and clears the
		// number.
		final LinearLayout remindMeLayout = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activities_create_remindme, llRemindMeContainer, false);
		llRemindMeContainer.addView(remindMeLayout);
		Spinner spTimePeriod = (Spinner) remindMeLayout
				.findViewById(R.id.sp_timePeriod);
		final EditText etTime = (EditText) remindMeLayout.findViewById(R.id.et_time);
		etTime.setText(R.string.ten);
		AppCommonUtil.setFocusToField(etTime);
		ImageView remindMe = (ImageView) remindMeLayout
				.findViewById(R.id.iv_addorDelete);
		List<String> timePeriod = new ArrayList<String>();
		timePeriod.add("Minutes");
		timePeriod.add("Hours");
		timePeriod.add("Days");
		timePeriod.add("Weeks");
		AppCommonUtil.FillCustomDropDown timePeriodAdapter = new AppCommonUtil.FillCustomDropDown(
				context, android.R.layout.simple_spinner_item,
				timePeriod);
		spTimePeriod.setAdapter(timePeriodAdapter);
		remindMe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				for (int i = 0; i < remindMeLayout.getChildCount(); i++) {
					llRemindMeContainer.removeView(remindMeLayout);
					etTime.setText("");
					AppCommonUtil.hideSoftKeyboard(context,
							CreateFollowups.this.view);
				}
			}
		});
	}

	/**
	 * Posts the JSON built by createFollowUpJson. The reply arrives in onHttpResponse with the tag
	 * "createFollowups".
	 */
	private void createFollowUp(String followUp) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("followUpData", followUp));
		connectionList.add(new VelvizaNameValuePair("actType", isFrom));
		connectionList.add(new VelvizaNameValuePair("b", "1"));
		commonUtil.executeHttpCall(context,
				"dao/activities?a=createFollowUpActivity",connectionList, this, "post",
				"createFollowups", false);
	}

	/**
	 * A reschedule sends only the ids, the date text and the trimmed description, not the JSON
	 * body. The reply comes back tagged "updateFollowUpActivity".
	 */
	private void updateFollowUpActivity() {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		connectionList.add(new VelvizaNameValuePair("objectRefId", String.valueOf(objectRefId)));
		connectionList.add(new VelvizaNameValuePair("followUpActivityId", String.valueOf(activityId)));
		connectionList.add(new VelvizaNameValuePair("followUpDate", tvFollowUpDate.getText().toString()));
		connectionList.add(new VelvizaNameValuePair("followUpDescription", etFollowUpDescription.getText().toString().trim()));
		connectionList.add(new VelvizaNameValuePair("b", "1"));
		commonUtil.executeHttpCall(context,
				"dao/activities?a=updateFollowUpActivity",connectionList, this, "post",
				"updateFollowUpActivity", false);
	}

	/**
	 * Shows the chosen associate. The DropDown is kept as the view's tag so createObjectsArray can
	 * read it later, and a drawable id of 0 leaves the icon as it was.
	 */
	public void updateAssociate(DropDown dropDown, int drawableId) {
		ivRemove.setVisibility(View.VISIBLE);
		AppCommonUtil.setFocusToField(tvAssociateText);
		if (drawableId != 0) {
			ivAppIcon.setImageResource(drawableId);
			ivAppIcon.setVisibility(View.VISIBLE);
		}
		tvAssociateText.setTag(dropDown);
		tvAssociateText.setText(dropDown.getName().trim());
		ivRemove.setImageResource(R.drawable.ic_action_remove);
	}

	@Override
	public void updateAssociate(DropDown associate, String type) {

	}

	@Override
	public void deleteAssociate(DropDown dropDown) {

	}

	@Override
	public void deleteAssignee(DropDown dropDown) {

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is cleared first so items from other fragments do not remain next to
		// Create/Update.
		menu.clear();
		inflater.inflate(R.menu.activities_create, menu);
		MenuItem item = menu.findItem(R.id.action_create);
		item.setVisible(true);
		if("Edit".equals(actionType)){
			item.setTitle("Update");
		}
		else
		{
			item.setTitle(getResources().getString(R.string.create_string));
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		case R.id.action_create:
			final Handler mHandler = new Handler();
			// The create item is disabled for 200 ms so a double tap cannot send two requests.
			item.setEnabled(false);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					item.setEnabled(true);
				}
			}, 200);
			if (commonUtil.isConnectingToInternet())
				try {
					// For "Edit" the JSON is built only to run the validation. A null result means
					// an alert was already shown and nothing is sent.
					JSONObject followUp = createFollowUpJson();
					if (followUp != null)
						if ("New".equals(actionType)
								|| "Add".equals(actionType)) {
							createFollowUp(followUp.toString());
						} else if ("Edit".equals(actionType))
							updateFollowUpActivity();
				} catch (JSONException e) {
					logger.log("CreateFollowups", "create :: onClick", e.getMessage());
				}
			else {
				commonUtil.showConfirmation(view);
			}
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onHttpResponse(String result, String requestType)
			throws JSONException, ParseException {
		// Replies are ignored once the fragment is no longer visible or when the result is null.
		if(isVisible() && result!=null){
		if ("createFollowups".equals(requestType)) {
			JSONObject jsonObject = new JSONObject(result);
			String isCreated = jsonObject.has("isCreated") ? jsonObject.getString("isCreated") :"";
			JSONObject followUpData = null;
			// Anything but "yes" in isCreated keeps the screen open, removes the progress overlay
			// and shows an error.
			if ("yes".equals(isCreated)) {
				if (jsonObject.has("IdxFollowUp")) {
					followUpData = jsonObject.getJSONObject("IdxFollowUp");
				}
				indexFollowUpData.put(followUpData);
				if(getActivity()!=null && getActivity() instanceof VelvizaHomePage){
					velvizaHomePage.showToast(
							context.getResources().
									getString(R.string.followUp)
									+ " "
									+ getString(R.string.created)
									+ " "
									+ getString(R.string.successfully)
									+ ".");
				}else{
					Toast.makeText(
							getActivity(),
							context.getResources().
									getString(R.string.followUp)
									+ " "
									+ getString(R.string.created)
									+ " "
									+ getString(R.string.successfully)
									+ ".", Toast.LENGTH_SHORT).show();
					getActivity().finish();
				}
				String fragmentName = getArguments().containsKey("fragmentName") ? getArguments()
						.getString("fragmentName") : null;
				Fragment fragment = null;
				if (fragmentName != null && !"".equals(fragmentName)) {
					fragment = getFragmentManager()
							.findFragmentByTag(fragmentName);
				}
				if (fragment != null && fragment.getArguments() != null) {
					fragment.getArguments().putBoolean("isRefresh", true);
					fragment.getArguments().putBoolean("refresh_page", true);
					fragment.getArguments().putBoolean("isCreate", true);
				}
				ProgressOverlay.removeProgress();
				getFragmentManager().popBackStackImmediate();
			} else {
				ProgressOverlay.removeProgress();
				new AlertDialogUtil().alertDialogBuilder(context,
						"Unable to create follow up.", 1, null,
						null, 0,null);
			}
		} else if ("updateFollowUpActivity".equals(requestType)) {
			JSONObject responseJson = new JSONObject(result);
			JSONObject followUpJson = null;
			if (responseJson.has("IdxFollowUp")) {
				followUpJson =  responseJson.getJSONObject("IdxFollowUp");
			}
			// A reply without IdxFollowUp counts as a failure: the progress overlay is removed and
			// an alert is shown instead of closing the screen.
			if(followUpJson != null && getActivity()!=null && getActivity() instanceof VelvizaHomePage){
				velvizaHomePage
						.showToast(context.getResources().getString(R.string.followUp)
								+ " "
								+  getString(R.string.rescheduled)
								+ " "
								+ getString(R.string.successfully) + ".");
			}
			if (followUpJson != null) {
				String fragmentName = getArguments().getString("fragmentName",
						null);
				Fragment fragment = null;
				if (fragmentName != null && !"".equals(fragmentName)) {
					fragment = getFragmentManager()
							.findFragmentByTag(fragmentName);
				}
				if (fragment != null && fragment.getArguments() != null) {
					fragment.getArguments().putBoolean("isRefresh", true);
					fragment.getArguments().putBoolean("refresh_page",true);
				}
			}
			ProgressOverlay.removeProgress();
			if (followUpJson != null)
				getFragmentManager().popBackStackImmediate();
			else
				new AlertDialogUtil().alertDialogBuilder(context,
						"Unable to reschedule follow up.", 1, null,
						null, 0,null);
		} else if ("getActivityViews".equals(requestType)) {
			ProgressOverlay.removeProgress();
			// The listed error strings leave the picker closed, and only a real reply is stored
			// before the picker opens.
			if (!"NetworkError".equals(result) && !"500".equals(result)
					&& !"404".equals(result) && !"503".equals(result)) {
				commonUtil.setActivityViews(result);
				openAssociationPage();
			}
		}
	}
		}

	/**
	 * Opens the association picker with the current associateIds marked as checked. The cast works
	 * because onCreateView creates associateIds as an ArrayList. The picker is added to the back
	 * stack above this form.
	 */
	private void openAssociationPage() {
		AttendeesAndAssociation associations = new AttendeesAndAssociation();
		associations.initAttendeesAndAssociation("Association", this);
		Bundle bun = new Bundle();
		bun.putString("Tags", "Association");
		bun.putString("headerTitle", objectRefName);
		bun.putStringArrayList("TagsChecked",
				(ArrayList<String>) associateIds);
		bun.putBoolean("isFromFollowUp", true);
		bun.putString("analytics_screenName", analyticsName);
		associations.setArguments(bun);
		FragmentTransaction fragmentTransaction = getFragmentManager()
				.beginTransaction();
		commonUtil.hideFragment(getFragmentManager(),
				fragmentTransaction);
		fragmentTransaction.add(R.id.fl_right_container, associations,
				"AttendeesAndAssociation");
		fragmentTransaction
				.addToBackStack("AttendeesAndAssociation");
		fragmentTransaction.commit();
	}

	@Override
	public void onAlertResponse(int buttonPressed, String responseData, View v) {
		// A "refresh" response flags the fragment named by "fragmentName" to reload. The form pops
		// itself only when that fragment and its arguments exist.
		if ("refresh".equals(responseData)) {
			String fragmentName = getArguments().containsKey("fragmentName") ? getArguments()
					.getString("fragmentName") : null;
			Fragment fragment = null;
			if (fragmentName != null && !"".equals(fragmentName)) {
				fragment = getFragmentManager().findFragmentByTag(
						fragmentName);
			}

			if (fragment != null && fragment.getArguments() != null) {
				fragment.getArguments().putBoolean("isRefresh", true);
				fragment.getArguments().putBoolean("refresh_page",true);
				getFragmentManager().popBackStackImmediate();
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			String title = "", errorTitle = null;
			// From home, apart from "Add", the title is the action name and there is no error
			// title. Otherwise the record name is the title and the action name is the error
			// title.
			if("home".equals(isFrom) && !"Add".equals(actionType)){
				if("Edit".equals(actionType))
				title = RESCHEDULE_FOLLOW_UP;
				else
					title = "New Follow Up";
			}
			else
			{
				title = objectRefName;
				if("Edit".equals(actionType))
					errorTitle = RESCHEDULE_FOLLOW_UP;
				else
					errorTitle = "New Follow Up";
			}
			VelvizaHomePage page = null;
			CommonActivities activity = null;
			if(getActivity()!=null && getActivity() instanceof VelvizaHomePage){
				 page = (VelvizaHomePage) getActivity();
			}else if(getActivity()!=null && getActivity() instanceof CommonActivities){
				activity = (CommonActivities)getActivity();
			}
			if(page !=null)
				page.updateActionBarDetails(title, errorTitle);
			if(activity!=null)
				activity.updateActionBarDetails(title, errorTitle);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard when the fragment pauses so it does not stay open over the next
		// screen.
		AppCommonUtil.hideSoftKeyboard(context, view);
	}
}
