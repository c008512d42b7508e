/*
 * Builds the form used both to log a new phone call and to edit an existing call log, then submits
 * it to the server and moves to the result screen. onCreateView reads the fragment arguments and
 * fills the fields: from the saved activity JSON when editing, or with defaults, the current
 * employee and the source record when creating, plus call data passed in from the dialler or
 * incoming-call flows. On submit, createCallLogJson validates the form and builds the request,
 * getEditJson adds removed tags, associates and callers for edits, and createCallLog or
 * updateCallLog posts it. onHttpResponse receives every reply, tagged by the responseFrom string
 * each request was sent with, and decides which fragment to show next. Tag, attendee and
 * association pickers are separate fragments that share this fragment's containers and lists and
 * report back through the implemented callback interfaces.
 */
package com.velviza.apptivoapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.UserData;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.AttendeesAndAssociation;
import com.velviza.apputil.DatePicker;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnQuickActionTabSelect;
import com.velviza.apputil.OnSettingUpdated;
import com.velviza.apputil.OnTagSelect;
import com.velviza.apputil.OnUpdateAssociate;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.Tags;
import com.velviza.apputil.TimePicker;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class that is used for creating Call logs as well as Updating the Call Logs
 * information
 **/
@SuppressLint("ValidFragment")
public class CreateCallLogs extends Fragment implements OnHttpResponse,
		OnUpdateAssociate, OnTagSelect, OnAlertResponse, OnSettingUpdated {

	/**
	 * Root view inflated in onCreateView; onPause and the no-network branch of the options menu
	 * use it after creation.
	 */
	View view;
	Context context;
	AppCommonUtil commonUtil;
	Switch billable;
	Spinner sp_callType, sp_callDurationUnits;
	DefaultConstants defaultConstants;
	/**
	 * durationType holds the unit name read from the edited record; packageName is used with
	 * activityResources to look up drawable icons by name.
	 */
	String durationType = "", packageName = "";
	/**
	 * Containers whose child rows hold the selected attendees, associated records and tags; the
	 * row TextView at index 1 carries the DropDown as its tag, which the request builders read
	 * back.
	 */
	LinearLayout llAttendeesContainer, llAssociateContainer,
			llLabelContainer;
	ScrollView sv_viewPageScroll;
	TextView tv_callDate, tv_callTime;
	EditText et_callSubject, et_callSummary, et_duration;
	/**
	 * actionType is "Add", "Edit" or anything else for a plain create; isFrom names the entry flow
	 * ("home", "dialler", "incoming" and others), and both steer almost every branch below.
	 */
	String currentDate, actionType, userDateFormat = "",
			associationType, isFrom, analyticsName;
	Resources activityResources = null;
	/**
	 * activityId is the id of the call log being edited, or the id returned after a create.
	 */
	long objectId, objectRefId, activityId;
	String objectRefName;
	/**
	 * Tag selections shared by reference with the Tags picker and the tag helpers, so changes made
	 * there are visible here when the request is built.
	 */
	List<DropDown> addedList = null;
	Map<String, DropDown> removedList = null;
	/**
	 * Created on the first deleteAssignee or deleteAssociate callback, so both may still be null
	 * when a request is built and are null-checked before use.
	 */
	List<DropDown> removedAssignee = null;
	List<DropDown> removedAssociates = null;
	/**
	 * Ids passed to the association picker as already checked; seeded with the source record's id
	 * for a new log.
	 */
	ArrayList<String> associatedWithIds;
	JSONObject viewCallLogData;
	/**
	 * isCreated is set after a create that switches to the new log's view; onHiddenChanged then
	 * pops this fragment instead of resetting the title.
	 */
	boolean isAddTag = false, isRemoveTag = false, isCreated = false;
	/**
	 * indexCallData collects the activity objects returned by the server and is passed on as the
	 * "activityList" of the view screen; attributeName lists the changed fields sent with an
	 * update and is built only by createCallLogJson in edit mode.
	 */
	JSONArray indexCallData, attributeName = null;
	/**
	 * Position of the edited record in the list screen that opened this form, used to update that
	 * list after a successful update.
	 */
	int indexPosition = 0;
	MessageLogger logger;
	OnQuickActionTabSelect quickAction;

	/**
	 * onCreateView Method to create the view and assign the views and other
	 * data to the created view.
	 **/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false, because the fragment manager attaches the returned
		// view itself.
		view = inflater.inflate(R.layout.activities_create_call_log, container,
				false);
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		logger = MessageLogger.getLoggerInstance();
		ImageView ivCallMade = (ImageView) view.findViewById(R.id.call_made);
		ImageView ivAssociated = (ImageView) view
				.findViewById(R.id.associated_with);
		ImageView ivTags = (ImageView) view.findViewById(R.id.iv_tags);
		View viewAssociatedWith = view
				.findViewById(R.id.view_associated_container);
		llLabelContainer = (LinearLayout) view
				.findViewById(R.id.ll_labelsContainer);
		llAttendeesContainer = (LinearLayout) view
				.findViewById(R.id.ll_attendess_Container);
		llAssociateContainer = (LinearLayout) view
				.findViewById(R.id.ll_associatedwith_container);
		tv_callDate = (TextView) view.findViewById(R.id.call_date);
		tv_callTime = (TextView) view.findViewById(R.id.call_start_time);
		et_callSubject = (EditText) view.findViewById(R.id.call_subject);
		et_callSummary = (EditText) view.findViewById(R.id.call_summary);
		et_duration = (EditText) view.findViewById(R.id.call_duration);
		billable = (Switch) view.findViewById(R.id.billable);
		sp_callType = (Spinner) view.findViewById(R.id.call_type);
		sp_callDurationUnits = (Spinner) view
				.findViewById(R.id.call_duration_units);
		String activityObjectData = null;
		// getArguments() is used without a null check throughout, so this fragment must always be
		// created with an arguments Bundle; each missing key falls back to 0, null or false.
		objectId = (getArguments().containsKey("objectId") ? getArguments()
				.getLong("objectId") : 0);
		objectRefId = (getArguments().containsKey("objectRefId") ? getArguments()
				.getLong("objectRefId") : 0);
		objectRefName = (getArguments().containsKey("objectRefName") ? getArguments()
				.getString("objectRefName") : null);
		isFrom = (getArguments().containsKey("isFrom") ? getArguments()
				.getString("isFrom") : null);
		actionType = (getArguments().containsKey("actionType") ? getArguments()
				.getString("actionType") : null);
		associationType = (getArguments().containsKey("associationType") ? getArguments()
				.getString("associationType") : null);
		// The key is read exactly as spelled here, so a caller must use the same spelling or the
		// value stays false.
		boolean isFromQuickAction = (getArguments()
				.containsKey("isFromQucikAction") ? getArguments().getBoolean(
				"isFromQucikAction") : false);
		if (getArguments().containsKey("activityObject")) {
			activityObjectData = getArguments().getString("activityObject");
		}
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		// Sets the action bar title right away; it must come after isFrom, actionType and
		// objectRefName are read, since the title is chosen from them.
		onHiddenChanged(false);
		indexCallData = new JSONArray();
		addedList = new ArrayList<DropDown>();
		removedList = new HashMap<String, DropDown>();
		ArrayList<String> attendeeIds = new ArrayList<String>();
		associatedWithIds = new ArrayList<String>();
		List<String> callTypes = new ArrayList<String>();
		List<String> callDurations = new ArrayList<String>();
		// context can be null if the fragment is not attached; the icon lookups below then get
		// resource id 0 because activityResources stays null.
		if (context != null) {
			activityResources = context.getResources();
			packageName = context.getPackageName();
		}
		String actionName = "Create Log";
		// Only edits carry an index position, which later tells the caller's list which row to
		// refresh.
		if ("Edit".equals(actionType)) {
			actionName = "Edit Log";
			indexPosition = (getArguments().containsKey("indexPosition") ? getArguments()
					.getInt("indexPosition") : 0);
		}
		String module = "";
		// The module name leads the analytics screen name: the home page string, otherwise the app
		// name mapped from objectId, and for "Add" the name of the association type.
		if ("home".equals(isFrom)) {
			module = getResources().getString(R.string.homepage);
		} else if (!"".equals(commonUtil.getObjectToApp(String
				.valueOf(objectId)))) {
			module = commonUtil.getObjectToApp(String.valueOf(objectId));
		}
		// In "Add" mode the association is fixed by the caller, so the associated-with section is
		// hidden and the module name gets a ": Menu" suffix.
		if ("Add".equals(actionType)) {
			if ("Emails".equalsIgnoreCase(associationType)) {
				module = getResources().getString(R.string.email_label_string);
			} else if ("Follow Ups".equalsIgnoreCase(associationType)) {
				module = getResources().getString(R.string.followUp);
			} else if ("Tasks".equalsIgnoreCase(associationType)) {
				module = getResources().getString(R.string.task);
			} else if ("Call logs".equalsIgnoreCase(associationType)) {
				module = getResources().getString(R.string.calllog);
			} else if ("Notes".equalsIgnoreCase(associationType)) {
				module = getResources().getString(R.string.note);
			} else if ("Documents".equalsIgnoreCase(associationType)) {
				module = getResources().getString(R.string.document);
			} else {
				module = associationType;
			}
			module = module + ": Menu";
			viewAssociatedWith.setVisibility(View.GONE);
		}
		// Example: isFrom "home", actionType "Edit", not a quick action gives "<homepage>: <call
		// logs label>: Edit Log"; a quick action that is not "Add" inserts ": Menu" after the
		// module.
		if (!isFromQuickAction || "Add".equals(actionType))
			analyticsName = module + ": "
					+ getResources().getString(R.string.calllogs_string) + ": "
					+ actionName;
		else
			analyticsName = module + ": Menu" + ": "
					+ getResources().getString(R.string.calllogs_string) + ": "
					+ actionName;
		AppAnalyticsUtil.setAnalytics(analyticsName);
		sp_callDurationUnits
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					// Android reports a selection once when the adapter is first set; this flag
					// skips that call so the keyboard and focus are only changed on a real user
					// choice.
					boolean firstTime = true;

					@Override
					public void onItemSelected(android.widget.AdapterView<?> arg0,
							View view, int position, long id) {
						if (firstTime) {
							firstTime = false;
						} else {
							AppCommonUtil.hideSoftKeyboard(context, view);
							// Making the spinner focusable just long enough to take focus pulls
							// focus away from the duration field, then focus is released again.
							sp_callDurationUnits.setFocusableInTouchMode(true);
							sp_callDurationUnits.requestFocus();
							sp_callDurationUnits
									.setFocusableInTouchMode(false);
							sp_callDurationUnits.clearFocus();
						}
					}

					@Override
					public void onNothingSelected(android.widget.AdapterView<?> parent) {
					}
				});

		// Calls from the phone flows can open this form before user settings are loaded; without a
		// date format the date hint and default date cannot be set.
		if (("dialler".equals(isFrom) || "incoming".equals(isFrom))
				&& !"Edit".equals(actionType)
				&& defaultConstants.getUserData().getDateFormat() == null)
			AppUtil.hasUserDataSetData(context);

		// Order matters: position 0 is Incoming and 1 is Outgoing, and the position is sent as
		// callTypeCode.
		callTypes.add("Incoming");
		callTypes.add("Outgoing");
		AppCommonUtil.FillCustomDropDown callTypeAdapter = new AppCommonUtil.FillCustomDropDown(
				context, android.R.layout.simple_spinner_item, callTypes);
		sp_callType.setAdapter(callTypeAdapter);

		// Positions 0, 1 and 2 map to seconds, minutes and hours; durationTime and the edit
		// renderer select units by these positions, and the position is sent as durationTypeCode.
		callDurations.add("Seconds");
		callDurations.add("Minutes");
		callDurations.add("Hours");

		AppCommonUtil.FillCustomDropDown callDurationAdapter = new AppCommonUtil.FillCustomDropDown(
				context, android.R.layout.simple_spinner_item, callDurations);
		sp_callDurationUnits.setAdapter(callDurationAdapter);

		UserData userData = defaultConstants.getUserData();
		if (userData != null)
			userDateFormat = userData.getDateFormat();

		AppCommonUtil.setFocusToField(et_callSubject);
		// The hint shows the user's date format in lower case, e.g. a format "MM/dd/yyyy" becomes
		// "mm/dd/yyyy".
		if (userDateFormat != null) {
			tv_callDate.setHint(userDateFormat.toLowerCase(Locale.getDefault()));
		}

		// Edit fills the form from the record passed as JSON text; a parse failure is only logged
		// and leaves the fields empty.
		if ("Edit".equals(actionType)) {
			if (activityObjectData != null) {
				try {
					viewCallLogData = new JSONObject(activityObjectData);
					activityId = viewCallLogData.optLong("activityId");
					renderCallLogsEditData(viewCallLogData);
				} catch (JSONException e) {
					logger.log("createCallLog", "onCreateView", e.getMessage());
				}
			}
		} else {
			// New logs default to billable and, when the date format is known, to the current date
			// and time.
			billable.setChecked(true);
			if (defaultConstants.getUserData().getDateFormat() != null)
				commonUtil.setDefaultDateTime(tv_callDate, tv_callTime, null,
						null);

			// The signed-in employee is added as the first attendee with dependent id "8", and
			// that id is pre-checked in the attendee picker.
			DropDown userDropDown = new DropDown();
			String employeeId = "", employeeName = "";
			if (userData != null) {
				employeeId = userData.getEmployeeId();
				if (userData.getEmployeeName() != null) {
					employeeName = userData.getEmployeeName();
				}
			}

			userDropDown.setId(employeeId);
			userDropDown.setDependentId("8");
			userDropDown.setName(employeeName.trim());
			attendeeIds.add(employeeId);
			commonUtil.updateAttendeesAndAssociations(context, userDropDown,
					llAttendeesContainer, R.drawable.employee, true, null, "",
					null, false, false);

			// The source record becomes the first association; when objectRefName is "Call Logs"
			// the employee's name and icon are used instead of a record name.
			DropDown associateDropDown = new DropDown();
			associateDropDown.setDependentId(String.valueOf(objectId));
			associateDropDown
					.setName("Call Logs".equals(objectRefName) ? employeeName
							: objectRefName);
			associateDropDown.setId(String.valueOf(objectRefId));
			String iconName = "";
			int resourceId = "Call Logs".equals(objectRefName) ? R.drawable.employee
					: 0;
			// The icon is looked up by drawable name: the association type, or the app name mapped
			// from objectId, lower-cased with spaces turned into underscores, e.g. "Follow Ups"
			// becomes "follow_ups"; getIdentifier returns 0 when no drawable has that name.
			if (resourceId == 0) {
				if (associationType != null
						&& !"".equalsIgnoreCase(associationType)) {
					iconName = associationType.toLowerCase(Locale.getDefault());
					iconName = commonUtil.replaceOneCharacter(iconName, " ",
							"_");
				} else if (commonUtil.objectIdToAppNameMap != null
						&& commonUtil.objectIdToAppNameMap.size() != 0
						&& objectId != 0) {
					iconName = commonUtil.objectIdToAppNameMap.get(
							String.valueOf(objectId)).toLowerCase(
							Locale.getDefault());
					iconName = commonUtil.replaceOneCharacter(iconName, " ",
							"_");
				}
				if (activityResources != null)
					resourceId = activityResources.getIdentifier(iconName,
							"drawable", packageName);
			}
			associatedWithIds.add(String.valueOf(objectRefId));
			commonUtil.updateAttendeesAndAssociations(context,
					associateDropDown, llAssociateContainer, resourceId, true,
					null, "", null, false, false);

			// From the dialler the call is outgoing; the duration argument is in seconds and
			// durationTime converts it and picks the unit.
			if ("dialler".equals(isFrom)) {
				String callDuration = getArguments().getString("callDuration");
				double timeInHours = durationTime(callDuration);
				// "###.##" keeps at most two decimals, e.g. 100 seconds gives 1.666… minutes,
				// shown as "1.67".
				DecimalFormat convert = new DecimalFormat("###.##");
				et_duration.setText("" + convert.format(timeInHours));
				String callTime = getArguments().getString("callTime");
				tv_callTime.setText(callTime
						.toUpperCase(Locale.getDefault()));
				sp_callType.setSelection(1);
			} else if ("incoming".equals(isFrom)) {
				// Incoming calls can carry matched contacts as a JSON array; each becomes an
				// associated contact row with the contacts icon.
				String callDuration = getArguments().getString("callDuration");
				String callType = getArguments().getString("callType");
				String contactDetails = getArguments().getString(
						"contactDetails");
				if (contactDetails != null) {
					try {
						JSONArray contactDetailsArray = new JSONArray(
								contactDetails);
						// The loop starts at index 1, so the first element of the array is never
						// added as a contact.
						for (int i = 1; i < contactDetailsArray.length(); i++) {
							JSONObject contactObj = contactDetailsArray
									.getJSONObject(i);
							String contactId = "", contactName = "", firstName = "", lastName = "";
							if (contactObj.has("contactId"))
								contactId = contactObj.getString("contactId");
							if (contactObj.has("firstName"))
								firstName = contactObj.getString("firstName");
							if (contactObj.has("lastName"))
								lastName = contactObj.getString("lastName");
							// The name is built from the parts present and trimmed, so a contact
							// with only a first name does not keep a trailing space.
							contactName = firstName + " " + lastName;
							DropDown contactDropDown = new DropDown();
							contactDropDown.setDependentId(String
									.valueOf(AppConstants.OBJECT_CONTACTS));
							contactDropDown.setName(contactName.trim());
							contactDropDown.setId(contactId);
							associatedWithIds.add(String.valueOf(objectRefId));
							commonUtil.updateAttendeesAndAssociations(context,
									contactDropDown, llAssociateContainer,
									R.drawable.ic_action_contacts, true, null,
									"", null, false, false);
						}
					} catch (JSONException e) {
						logger.log("CreateCallLogs", "onCreateView",
								e.getMessage());
					}
				}
				DecimalFormat convert = new DecimalFormat("###.##");
				double timeInHours = durationTime(callDuration);
				et_duration.setText("" + convert.format(timeInHours));
				sp_callType.setSelection(0);
				String callTime = getArguments().getString("callTime");
				// callTime is formatted twice, once with the user's date format for the date field
				// and once as "hh:mm a" for the time field.
				if (defaultConstants.getUserData().getDateFormat() != null) {
					String formattedDate = commonUtil.getDate(
							callTime,
							defaultConstants.getUserData().getDateFormat());
					tv_callDate.setText(formattedDate);
				}

				String formattedTime = commonUtil.getDate(callTime, "hh:mm a");
				tv_callTime.setText(formattedTime);
				// The default is Incoming; a call type of "outgoing" in any case, or the value
				// "2", switches the spinner to Outgoing.
				if (callType != null) {
					if ("outgoing".equals(callType.toLowerCase(Locale
							.getDefault()))
							|| "2".equals(callType
									.toLowerCase(Locale.getDefault()))) {
						sp_callType.setSelection(1);
					}
				}

			}

		}

		tv_callDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is disabled for 100 ms so a quick second tap cannot open a second date
				// picker.
				tv_callDate.setEnabled(false);
				AppCommonUtil.hideSoftKeyboard(context, v);
				DatePicker datePicker = new DatePicker(tv_callDate, true, null);
				datePicker.show(getFragmentManager(), "datePicker");

				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						tv_callDate.setEnabled(true);
					}
				}, 100);
			}
		});
		tv_callTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Same 100 ms guard as the date field, for the time picker.
				tv_callTime.setEnabled(false);
				AppCommonUtil.hideSoftKeyboard(context, arg0);
				TimePicker timePicker = new TimePicker(tv_callTime);
				timePicker.show(getFragmentManager(), "timePicker");
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						tv_callTime.setEnabled(true);
					}
				}, 100);
			}
		});

		ivCallMade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The attendee picker needs the network; it gets the attendee container and the
				// ids already chosen, and is added on top of this form in the right container with
				// a back-stack entry.
				if (commonUtil.isConnectingToInternet()) {
					AppCommonUtil.hideSoftKeyboard(context, view);
					AttendeesAndAssociation attendeesAndAssociation = new AttendeesAndAssociation();
					attendeesAndAssociation.initAttendeesAndAssociation(
							llAttendeesContainer, "Attendees");
					Bundle userBundle = new Bundle();
					userBundle.putString("Tags", "Attendees");
					userBundle.putStringArrayList("TagsChecked", attendeeIds);
					userBundle.putString("analytics_screenName", analyticsName);
					attendeesAndAssociation.setArguments(userBundle);
					FragmentTransaction fragmentTransaction = getFragmentManager()
							.beginTransaction();
					commonUtil
							.hideFragment(getFragmentManager(), fragmentTransaction);
					fragmentTransaction.add(R.id.fl_right_container,
							attendeesAndAssociation, "AttendeesAndAssociation");
					fragmentTransaction.addToBackStack("AttendeesAndAssociation");
					fragmentTransaction.commit();

				} else {
					// Offline, the icon is made unclickable before the confirmation is shown.
					view.setClickable(false);
					commonUtil.showConfirmation(view);
				}
			}
		});

		ivAssociated.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (commonUtil.isConnectingToInternet()) {
					// The app list is fetched on first use; the reply comes back through
					// onHttpResponse as "getActivityViews", which then opens the association page.
					if (defaultConstants.getAppList() == null) {
						commonUtil.getActivityViews(CreateCallLogs.this);
					} else {
						openAssociationPage();
					}
				} else {
					view.setClickable(false);
					commonUtil.showConfirmation(view);
				}
			}
		});
		ivTags.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppCommonUtil.hideSoftKeyboard(context, view);
				// Same lazy load for tags: the "getTags" reply in onHttpResponse stores the list
				// and opens the tag page.
				if (defaultConstants.getActivitiesTagsList() == null) {
					commonUtil.getActivitiesTagsList(CreateCallLogs.this);
				} else {
					openTagsPage();
				}
			}
		});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed so onCreateOptionsMenu is called and the Create or Update item appears.
		setHasOptionsMenu(true);
	}

	/** Method to open the association page while pressing associated with icon. **/
	private void openAssociationPage() {
		// Shares llAssociateContainer and associatedWithIds with the picker, so its choices appear
		// as rows in this form's container.
		AppCommonUtil.hideSoftKeyboard(context, view);
		AttendeesAndAssociation attendeesAndAssociationObj = new AttendeesAndAssociation();
		attendeesAndAssociationObj.initAttendeesAndAssociation(
				llAssociateContainer, "Association");
		Bundle velvizaAppData = new Bundle();
		velvizaAppData.putString("Tags", "Association");
		velvizaAppData.putStringArrayList("TagsChecked", associatedWithIds);
		velvizaAppData.putString("analytics_screenName", analyticsName);
		attendeesAndAssociationObj.setArguments(velvizaAppData);
		FragmentTransaction attendeesFragmentTransaction = getFragmentManager()
				.beginTransaction();
		commonUtil.hideFragment(getFragmentManager(), attendeesFragmentTransaction);
		attendeesFragmentTransaction.add(R.id.fl_right_container,
				attendeesAndAssociationObj, "AttendeesAndAssociation");
		attendeesFragmentTransaction.addToBackStack("AttendeesAndAssociation");
		attendeesFragmentTransaction.commit();
	}

	/**
	 * Opens the tag picker with the shared addedList and removedList and the cached activity tag
	 * list, which must already be loaded, as the callers ensure.
	 */
	private void openTagsPage() {
		Tags tags = new Tags();
		tags.initTags(this, AppConstants.OBJECT_ACTIVITIES, "Tags",
				llLabelContainer, addedList, removedList,
				defaultConstants.getActivitiesTagsList());
		Bundle velvizaAppData = new Bundle();
		velvizaAppData.putString("Tags", "Tags");
		velvizaAppData.putString("analytics_screenName", analyticsName);
		velvizaAppData.putBoolean("isFromActivity", true);
		velvizaAppData.putBoolean("isCreate", true);
		tags.setArguments(velvizaAppData);
		FragmentTransaction attendeesFragmentTransaction = getFragmentManager()
				.beginTransaction();
		commonUtil.hideFragment(getFragmentManager(), attendeesFragmentTransaction);
		attendeesFragmentTransaction.add(R.id.fl_right_container, tags, "Tags");
		attendeesFragmentTransaction.addToBackStack("Tags");
		attendeesFragmentTransaction.commit();
	}

	/**
	 * Method used to formatting the duration time to create or edit call log.
	 * Converts the duration in seconds to minutes or hours and selects the
	 * matching unit.
	 * */

	private double durationTime(String duration) {
		// Takes a duration in whole seconds; it must be an integer string, and null or empty
		// returns 0 with the unit left unchanged.
		double timeInHours = 0;
		double timeInMinutes = 0;
		if (duration != null && !"".equals(duration)) {
			timeInMinutes = Integer.parseInt(duration);
			// Values up to 59 stay in seconds; above that the value is divided by 60 and the unit
			// moves to minutes, and again to hours. Example: "45" returns 45 seconds, "150"
			// returns 2.5 minutes, "7200" gives 120 minutes and then 2 hours.
			if (timeInMinutes > 59) {
				timeInMinutes = timeInMinutes / 60;
				sp_callDurationUnits.setSelection(1);
				if (timeInMinutes > 59) {
					timeInHours = timeInMinutes / 60;
					sp_callDurationUnits.setSelection(2);
					timeInMinutes = timeInHours;
				}
			}
		}
		return timeInMinutes;
	}

	/**
	 * Method used to validate and form the create call log http request and
	 * send it.
	 **/
	void createUpdateCallLogs() {
		// createCallLogJson returns null when validation fails and an alert is shown, so nothing
		// is sent in that case.
		try {
			JSONObject callLogs = createCallLogJson();
			if (callLogs != null) {
				// The edit path must run createCallLogJson first: it builds attributeName, and its
				// associate and assignee passes prune the removal lists that getEditJson then
				// reads.
				if ("Edit".equalsIgnoreCase(actionType)) {
					JSONObject jsonObj = getEditJson(callLogs);
					updateCallLog(jsonObj.toString());
				} else
					createCallLog(callLogs.toString());
			}
		} catch (JSONException e) {
			logger.log("CreateCallLogs", "createUpdateCallLogs",
					e.getMessage());
		}

	}

	/**
	 * Method used to render Edit call log data to the respective fields with
	 * their values.
	 * 
	 * @param renderData
	 *            - View Call log Object which should be set to the respected
	 *            fields.
	 */
	private void renderCallLogsEditData(JSONObject renderData)
			throws JSONException {
		// Missing keys become empty strings, so a partial record still renders; the cursor is
		// placed at the end of each text field.
		String callSubject = renderData.has("subject") ? renderData
				.getString("subject") : "";
		et_callSubject.setText(callSubject.trim());
		et_callSubject.setSelection(et_callSubject.getText().length());

		String description = renderData.has("description") ? renderData
				.getString("description") : "";
		et_callSummary.setText(description);
		et_callSummary.setSelection(et_callSummary.getText().length());

		String duration = renderData.has("duration") ? renderData
				.getString("duration") : "";
		this.durationType = renderData.has("durationTypeName") ? renderData
				.getString("durationTypeName") : "";
		String startDate = renderData.has("startDate") ? renderData
				.getString("startDate") : "";
		String hour = renderData.has("startTimeHour") ? renderData
				.getString("startTimeHour") : "";
		String minute = renderData.has("startTimeMinute") ? renderData
				.getString("startTimeMinute") : "";
		String meridian = renderData.has("startTimeMeridian") ? renderData
				.getString("startTimeMeridian") : "";

		// Hour and minute are padded to two digits, e.g. "9" gives "09" and "5.0" gives "05";
		// meridian "1" becomes PM and "0" AM, giving a time such as "09:05 PM".
		NumberFormat twoDigitFormatter = new DecimalFormat("00");
		if (!"".equals(hour))
			hour = twoDigitFormatter.format(Double.parseDouble(hour));
		if (!"".equals(minute))
			minute = twoDigitFormatter.format(Double.parseDouble(minute));
		if ("1".equals(meridian))
			meridian = "PM";
		else if ("0".equals(meridian))
			meridian = "AM";
		tv_callTime.setText((hour + ":" + minute + " " + meridian)
				.toUpperCase(Locale.getDefault()));
		// Only the text before the first space of startDate is shown, so any time part stored with
		// the date is dropped.
		if (startDate != null) {
			String[] dateElements = startDate.split(" ");
			tv_callDate.setText(dateElements[0]);
		}
		et_duration.setText(duration);
		et_duration.setSelection(et_duration.getText().length());
		// Any unit other than Minutes or Hours leaves the spinner at its first position, Seconds.
		if ("Minutes".equalsIgnoreCase(this.durationType))
			sp_callDurationUnits.setSelection(1);
		else if ("Hours".equalsIgnoreCase(this.durationType))
			sp_callDurationUnits.setSelection(2);
		String isBillable = renderData.has("isBillable") ? renderData
				.getString("isBillable") : "";
		// Only "Y" in any case marks the log billable; any other value or a missing key clears the
		// switch.
		billable.setChecked("Y".equalsIgnoreCase(isBillable) ? true : false);
		String callType = renderData.has("callTypeName") ? renderData
				.getString("callTypeName") : "";
		// Any call type other than "Incoming" selects Outgoing.
		sp_callType.setSelection("Incoming".equalsIgnoreCase(callType) ? 0 : 1);

		JSONArray labelsJson = renderData.has("labels") ? renderData
				.getJSONArray("labels") : null;
		if (labelsJson != null)
			commonUtil.populateTagsData(labelsJson, llLabelContainer, addedList,
					removedList);
		// Each associated object becomes a checked row; the icon is chosen from objectId and
		// objectName, with set names for ids "6" and "177" and the mapped app name otherwise.
		JSONArray associatedObjectsJson = renderData
				.has("associatedObjects") ? renderData
				.getJSONArray("associatedObjects") : null;
		if (associatedObjectsJson != null) {
			for (int index = 0; index < associatedObjectsJson.length(); index++) {
				JSONObject associateObj = associatedObjectsJson
						.getJSONObject(index);
				DropDown dropDown = new DropDown();

				dropDown.setId(associateObj.optString("objectRefId"));
				dropDown.setName(associateObj.optString("objectRefName").trim());
				dropDown.setChecked(true);
				String objectId = associateObj.optString("objectId");
				String emailType = associateObj.optString("objectName");
				dropDown.setType(emailType);
				dropDown.setDependentId(objectId);
				String iconName = "";
				if ("6".equals(objectId)) {
					if ("Task".equals(emailType))
						iconName = "task";
					else if ("Appointment".equals(emailType))
						iconName = "calendar";
					else if ("Call Log".equals(emailType))
						iconName = "call_logs";
				} else if ("177".equals(objectId) && "email".equals(emailType)) {
					iconName = "emails";
				} else {
					iconName = commonUtil.objectIdToAppNameMap.get(objectId) != null ? commonUtil.objectIdToAppNameMap
							.get(objectId) : "";
					iconName = iconName.toLowerCase(Locale.getDefault());
					iconName = commonUtil.replaceOneCharacter(iconName, " ",
							"_");
				}
				int resourceId = 0;
				// The name "case" is looked up with an "s" added, i.e. as the drawable "cases".
				if ("case".equals(iconName) && activityResources != null)
					resourceId = activityResources.getIdentifier(iconName
							+ "s", "drawable", packageName);
				else if (activityResources != null)
					resourceId = activityResources.getIdentifier(iconName,
							"drawable", packageName);
				// Unlike the rows added for a new log, edit rows pass this fragment and the
				// "Association" or "Assignee" label as the listener.
				commonUtil.updateAttendeesAndAssociations(context, dropDown,
						llAssociateContainer, resourceId, true, this,
						"Association", null, false, false);
			}
		}
		// Existing callers are rendered into the attendee container the same way, with icons from
		// the mapped app name.
		JSONArray assigneeDetailsJson = renderData
				.has("assigneeDetails") ? renderData
				.getJSONArray("assigneeDetails") : null;
		if (assigneeDetailsJson != null) {
			for (int index = 0; index < assigneeDetailsJson.length(); index++) {
				JSONObject attendeeObj = assigneeDetailsJson
						.getJSONObject(index);
				DropDown userDropDown = new DropDown();
				userDropDown
						.setName(attendeeObj.optString("objectRefName").trim());
				userDropDown.setId(attendeeObj.optString("objectRefId"));
				String objectId = attendeeObj.optString("objectId");
				userDropDown.setDependentId(objectId);
				userDropDown.setChecked(true);
				String iconName = commonUtil.objectIdToAppNameMap
						.get(objectId) != null ? commonUtil.objectIdToAppNameMap
						.get(objectId) : "";
				iconName = iconName.toLowerCase(Locale.getDefault());
				iconName = commonUtil.replaceOneCharacter(iconName, " ",
						"_");
				int resourceId = activityResources != null ? activityResources
						.getIdentifier(iconName, "drawable", packageName) : 0;
				commonUtil
						.updateAttendeesAndAssociations(context, userDropDown,
								llAttendeesContainer, resourceId, true, this,
								"Assignee", null, false, false);
			}
		}
	}

	/**
	 * Method used to form the http request to update the call log.
	 * 
	 * @param request
	 *            - Http request parameter to be passed to send the http request
	 */

	private void updateCallLog(String request) {
		// Sent with the tag "updateCallLog", which onHttpResponse uses to route the reply;
		// attributeName must already be built by the edit pass of createCallLogJson.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("activityId", String
				.valueOf(activityId)));
		connectionList
				.add(new VelvizaNameValuePair("callLogData", request));
		connectionList.add(new VelvizaNameValuePair("attributeName",
				attributeName.toString()));
		connectionList.add(new VelvizaNameValuePair("actType", isFrom));
		connectionList.add(new VelvizaNameValuePair("b", "1"));
		commonUtil.executeHttpCall(context,
				"dao/activities?a=updateCallLog&ac=common", connectionList,
				this, "post", "updateCallLog", false);
	}

	/**
	 * Method used to form the http request to create a call log.
	 * 
	 * @param request
	 *            - Http request parameter to be passed to send the http request
	 */
	private void createCallLog(String request) {
		// Sent with the tag "CreateCallLogs", which onHttpResponse matches to handle the create
		// reply.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList
				.add(new VelvizaNameValuePair("callLogData", request));
		connectionList.add(new VelvizaNameValuePair("actType", isFrom));
		connectionList.add(new VelvizaNameValuePair("b", "1"));
		commonUtil.executeHttpCall(context,
				"dao/activities?a=createCallLog&ac=common", connectionList,
				this, "post", "CreateCallLogs", false);
	}

	/**
	 * Method used to form the Edit call log json request form post method.
	 * 
	 * @param callLogData
	 *            - Call log json to which the removed tags, associates and
	 *            callers are added
	 */
	private JSONObject getEditJson(JSONObject callLogData) throws JSONException {

		// Added tags are read from the label container and removed tags from removedList; each
		// non-empty set goes into the request and adds its name to attributeName.
		JSONArray removedTagsArray = commonUtil
				.retrieveRemovedTags(removedList);
		JSONArray addedTagsArray = commonUtil
				.retrieveAddedTags(llLabelContainer);
		if (addedTagsArray.length() != 0) {
			isAddTag = true;
			callLogData.put("labels", addedTagsArray);
			attributeName.put("labels");
		}
		if (removedTagsArray.length() != 0) {
			isRemoveTag = true;
			callLogData.put("removeLabels", removedTagsArray);
			attributeName.put("labelDelete");
		}
		// The loop runs over a copy because getAssociateObject removes matching entries from
		// removedAssociates while the loop is running.
		JSONArray removeAssociates = new JSONArray();
		if (removedAssociates != null)
			for (DropDown removedAssociate : new ArrayList<DropDown>(removedAssociates)) {
				JSONObject associateObj = getAssociateObject(removedAssociate);
				removeAssociates.put(associateObj);
			}
		if (removeAssociates.length() != 0) {
			callLogData.put("removeAssociatedObjects", removeAssociates);
			attributeName.put("associatedObjectDelete");
		}
		// Same copy for callers, since getAssigneeObject removes matching entries from
		// removedAssignee.
		JSONArray removeCaller = new JSONArray();
		if (removedAssignee != null)
			for (DropDown removedCaller : new ArrayList<DropDown>(removedAssignee)) {
				JSONObject calledObj = getAssigneeObject(removedCaller);
				removeCaller.put(calledObj);
			}
		if (removeCaller.length() != 0) {
			callLogData.put("removeAssigneeDetails", removeCaller);
			attributeName.put("callerDelete");
		}
		return callLogData;
	}

	/**
	 * Method used to form the create and update call log json request.
	 **/
	private JSONObject createCallLogJson() throws JSONException {
		// Checks run in order: subject, then attendees, then associations; the first failure shows
		// an alert tagged "MandatoryCheck" with the field to focus, and null is returned.
		JSONObject callLogs = null;
		String callSubject = et_callSubject.getText().toString().trim();
		AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
        if ("".equals(callSubject)) {
        	alertDialogUtil.alertDialogBuilder(context, "Alert", "Please enter call log subject.",
                    1, this, "MandatoryCheck", 0, et_callSubject);
        } else if(llAttendeesContainer.getChildCount() == 1) {
            alertDialogUtil.alertDialogBuilder(context, "Alert", "Please add at least one attendee.",
                    1, this, "MandatoryCheck", 0, llAttendeesContainer);
        } else if(llAssociateContainer.getChildCount() == 1) {
            alertDialogUtil.alertDialogBuilder(context, "Alert", "Please add at least one associated with.",
                    1, this, "MandatoryCheck", 0, llAssociateContainer);
        } else {
			callLogs = new JSONObject();
			callLogs.put("activityType", "Call Log");
			callLogs.put("subject", callSubject);
			// A summary of just "." is cleared before it is sent.
			if (".".equals(et_callSummary.getText().toString().trim()))
				et_callSummary.setText("");
			callLogs.put("description", et_callSummary.getText().toString()
					.trim());
			callLogs.put("callTypeCode",
					"" + sp_callType.getSelectedItemPosition());
			callLogs.put("callTypeName", sp_callType.getSelectedItem());
			callLogs.put("startDate", tv_callDate.getText().toString().trim());
			// The time text must read "hh:mm X", e.g. "09:05 PM" yields hour "09", minute "05" and
			// meridian "PM".
			String[] timeElements = tv_callTime.getText().toString().split(" ");
			String[] calliTimeElements = timeElements[0].split(":");
			callLogs.put("startTimeHour", calliTimeElements[0]);
			callLogs.put("startTimeMinute", calliTimeElements[1]);
			callLogs.put("startTimeMeridian", timeElements[1]);
			String durationHrs = et_duration.getText().toString().trim();
			// The duration is left out when it is empty or only ".".
			if (!"".equals(durationHrs) && !".".equals(durationHrs))
				callLogs.put("duration", durationHrs);
			callLogs.put("durationTypeCode",
					"" + sp_callDurationUnits.getSelectedItemPosition());
			callLogs.put("durationTypeName", sp_callDurationUnits
					.getSelectedItem());
			// Edits send the list of updatable attributes and isBillable as "On"/"Off"; creates
			// send "Y"/"N" plus the tags from the label container.
			if ("Edit".equals(actionType)) {
				attributeName = new JSONArray();
				attributeName.put("subject");
				attributeName.put("description");
				attributeName.put("callTypeName");
				attributeName.put("isBillable");
				attributeName.put("startDate");
				attributeName.put("startTimeHour");
				attributeName.put("duration");
				attributeName.put("durationTypeName");
				attributeName.put("associatedObject");
				attributeName.put("caller");
				callLogs.put("isBillable", billable.isChecked() ? "On" : "Off");
			} else {
				callLogs.put("isBillable", billable.isChecked() ? "Y" : "N");
				callLogs = commonUtil.retrieveTagData(callLogs,
						llLabelContainer, false);
			}
			// Built last because building these arrays also prunes the removal lists used by
			// getEditJson.
			JSONArray associatedWithArray = createAssociatedObjects();
			callLogs.put("associatedObjects", associatedWithArray);
			JSONArray callFromArray = createAssigneeDetails();
			callLogs.put("assigneeDetails", callFromArray);
		}
		return callLogs;
	}

	/**
	 * Method used to get associates to create caller object.
	 **/
	private JSONArray createAssigneeDetails() throws JSONException {
		JSONArray attendeesArray = new JSONArray();
		// Stops before the last child, which is not an attendee row; each row's DropDown is read
		// from the tag of its child at index 1.
		for (int index = 0; index < llAttendeesContainer.getChildCount() - 1; index++) {
			LinearLayout attendeesLayout = (LinearLayout) llAttendeesContainer
					.getChildAt(index);
			DropDown dropdown = (DropDown) ((TextView) attendeesLayout
					.getChildAt(1)).getTag();
			JSONObject attendeeObj = getAssigneeObject(dropdown);
			attendeesArray.put(attendeeObj);
		}
		return attendeesArray;
	}

	/**
	 * Method used to form json to caller object.
	 * 
	 * @param associate
	 *            - Selected dropdown associate object to be used to form
	 *            JSONObject.
	 **/
	private JSONObject getAssigneeObject(DropDown associate)
			throws JSONException {
		JSONObject attendeeObj = new JSONObject();
		attendeeObj.put("objectId", associate.getDependentId());
		attendeeObj.put("objectRefId", associate.getId());
		attendeeObj.put("objectRefName", associate.getName());
		// objectName comes from the id-to-app map and may be null when the dependent id has no
		// entry.
		String objectName = commonUtil.objectIdToAppNameMap.get(associate
				.getDependentId());
		attendeeObj.put("objectName", objectName);
		// An attendee that is still in the container is taken out of removedAssignee, so a caller
		// removed and then added back is not also sent as removed.
		if (removedAssignee != null) {
			for (int removeIndex = 0; removeIndex < removedAssignee.size(); removeIndex++) {
				DropDown selectedDropDown = removedAssignee.get(removeIndex);
				if (selectedDropDown.getId().equals(associate.getId())) {
					removedAssignee.remove(selectedDropDown);
				}
			}
		}
		return attendeeObj;
	}

	/**
	 * Method used to create associates to Create json object.
	 **/
	private JSONArray createAssociatedObjects() throws JSONException {
		JSONArray associatedWithArray = new JSONArray();
		// Same row walk as createAssigneeDetails, over the association container.
		for (int index = 0; index < llAssociateContainer.getChildCount() - 1; index++) {
			LinearLayout associateLayout = (LinearLayout) llAssociateContainer
					.getChildAt(index);
			DropDown dropdown = (DropDown) ((TextView) associateLayout
					.getChildAt(1)).getTag();
			JSONObject associateObj = getAssociateObject(dropdown);
			associatedWithArray.put(associateObj);
		}
		return associatedWithArray;
	}

	/**
	 * Builds one association entry; when the form belongs to the email object with type "Emails",
	 * the entry uses objectId "177" and associationType is changed to "email" for later calls as
	 * well.
	 */
	private JSONObject getAssociateObject(DropDown associate)
			throws JSONException {
		JSONObject associateObj = new JSONObject();
		if (objectId == AppConstants.OBJECT_EMAIL
				&& "Emails".equals(associationType)) {
			associationType = "email";
			associateObj.put("objectId", "177");
		} else {
			associateObj.put("objectId", associate.getDependentId());
		}

		associateObj.put("objectRefId", associate.getId());
		associateObj.put("objectRefName", associate.getName());
		// objectName is taken from the DropDown type for ids "6" and, when editing, "177";
		// otherwise from the app map. Outside edit, forms opened from object 6 or the email object
		// use associationType, with "Calendar" turned into "Appointment" and "Call Logs" into
		// "Call Log", and those changes also stay in the field.
		if (((objectId != 6 && objectId != AppConstants.OBJECT_EMAIL) || "Edit"
				.equals(actionType))) {
			if ("6".equals(associate.getDependentId())
					|| ("177".equals(associate.getDependentId()) && "Edit"
							.equals(actionType))) {
				associateObj.put("objectName", associate.getType());
			} else if (commonUtil.objectIdToAppNameMap != null
					&& commonUtil.objectIdToAppNameMap.size() != 0) {
				String objectName = commonUtil.objectIdToAppNameMap
						.get(associate.getDependentId());
				associateObj.put("objectName", objectName);
			}
		} else {
			if ("Calendar".equals(associationType))
				associationType = "Appointment";
			else if ("Call Logs".equals(associationType))
				associationType = "Call Log";

			associateObj.put("objectName", associationType);
		}
		// Like getAssigneeObject, drops any pending removal with the same id, so an association
		// that is still shown is not also sent as removed.
		if (removedAssociates != null) {
			for (int removeIndex = 0; removeIndex < removedAssociates.size(); removeIndex++) {
				if (removedAssociates.get(removeIndex).getId()
						.equals(associate.getId()))
					removedAssociates.remove(removeIndex);
			}
		}
		return associateObj;
	}

	/** Method for creating Menu options. **/
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.activities_menu, menu);
		MenuItem searchMenuItem = menu.findItem(R.id.action_search);
		MenuItem createMenuItem = menu.findItem(R.id.action_create);
		MenuItem advanceSearchMenuItem = menu
				.findItem(R.id.action_advanced_search);
		MenuItem filterMenuItem = menu.findItem(R.id.action_filter);
		// Only the create item is shown, as text without an icon, titled Update when editing and
		// Create otherwise.
		advanceSearchMenuItem.setVisible(false);
		filterMenuItem.setVisible(false);
		searchMenuItem.setVisible(false);
		createMenuItem.setVisible(true);
		createMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		createMenuItem.setIcon(0);
		if ("Edit".equals(actionType))
			createMenuItem.setTitle(getResources().getString(
					R.string.update_string));
		else
			createMenuItem.setTitle(getResources().getString(
					R.string.create_string));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		case R.id.action_create:
			// The item is disabled for 200 ms so a double tap does not send the request twice.
			final Handler handler = new Handler();
			item.setEnabled(false);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					item.setEnabled(true);
				}
			}, 200);
			if (commonUtil.isConnectingToInternet()) {
				createUpdateCallLogs();
			} else {
				commonUtil.showConfirmation(view);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Method to get response from the http request which processed in this
	 * fragment.
	 **/
	@Override
	public void onHttpResponse(String httpResponse, String responseFrom)
			throws JSONException, ParseException {
		// A "Settings Updated" reply reloads the tag settings and resubmits the form through
		// onSettingsUpdated.
		if ("Settings Updated".equals(httpResponse)) {
			if (isVisible()) {
				onSettingsUpdated("The settings have been updated on the web, and we have tried our best to fill in the appropriate fields. Please check again and submit.");
			}
		} else if (httpResponse != null) {
			// Replies that arrive after the fragment is hidden or gone are ignored.
			if (isVisible()) {
				JSONObject activityData = null;
				if ("CreateCallLogs".equals(responseFrom)) {
					JSONObject callObj = new JSONObject(httpResponse);
					String isCreated = callObj.has("isCreated") ? callObj
							.getString("isCreated") : "";
					if ("yes".equals(isCreated)) {
						String message = context.getResources().getString(
								R.string.calllog)
								+ " "
								+ getString(R.string.created)
								+ " "
								+ getString(R.string.successfully) + ".";
						Toast toast = Toast.makeText(context, message,
								Toast.LENGTH_SHORT);
						toast.show();
						// The returned activity is appended even when absent, so indexCallData can
						// hold a null entry.
						if (callObj.has("activity"))
							activityData = callObj.getJSONObject("activity");
						indexCallData.put(activityData);
						if (activityData != null) {
							activityId = (callObj.has("activityId") ? callObj
									.getLong("activityId") : 0);
							if ("CreateCallLogs".equals(responseFrom)) {
								// From the phone flows, this form is popped and a ViewCallLogs
								// screen for the new log is added with its own back-stack entry.
								if ("dialler".equals(isFrom)
										|| "incoming".equals(isFrom)) {
									getFragmentManager().popBackStack();
									FragmentTransaction createCallLog = getFragmentManager()
											.beginTransaction();

									ViewCallLogs viewcallLogs = new ViewCallLogs();
									Bundle callLogsData = new Bundle();
									callLogsData.putString("activityList",
											indexCallData.toString());
									callLogsData.putString("objectRefName",
											objectRefName);
									callLogsData.putLong("objectRefId",
											objectRefId);
									callLogsData.putLong("objectId", objectId);
									callLogsData.putInt("indexPosition", 0);
									callLogsData.putString("isFrom", isFrom);
									callLogsData.putString("activityObject",
											activityData.toString());
									callLogsData.putString("associationType",
											associationType);
									callLogsData.putString("activityType",
											"Call Log");
									callLogsData.putString("fragmentName",
											"CallLogList");
									callLogsData.putString("associationType",
											associationType);
									viewcallLogs.setArguments(callLogsData);
									createCallLog.add(
											R.id.fl_right_container,
											viewcallLogs, "ViewCalllog");
									createCallLog.addToBackStack("ViewCalllog");
									createCallLog.commit();
								} else {
									// Otherwise the fragment that opened this form is flagged
									// "isRefresh"; edits from a non-Add flow switch to the log's
									// view, while "Add" just closes the form.
									String fragmentName = getArguments()
											.containsKey("fragmentName") ? getArguments()
											.getString("fragmentName") : "";
									Fragment currentFralayout = getFragmentManager()
											.findFragmentByTag(fragmentName);
									if (currentFralayout != null)
										currentFralayout.getArguments()
												.putBoolean("isRefresh", true);
									if (!"Add".equals(actionType)) {
										// Setting isCreated makes onHiddenChanged pop this form
										// when it is shown again after the switch.
										this.isCreated = true;
										switchCallLogView("ViewCallLogs");
									} else {
										ProgressOverlay.removeProgress();
										getFragmentManager()
												.popBackStackImmediate();
									}
								}
							}

						} else if (("incoming".equals(isFrom) || "dialler"
								.equals(isFrom)) && !"Edit".equals(actionType)) {
							// A create from the phone flows with no activity in the reply opens
							// the call logs screen in a new CommonActivities instance instead.
							Intent intent = new Intent(context,
									CommonActivities.class);
							intent.putExtra("activities", "ViewCallLogs");
							intent.putExtra("objectId", objectId);
							intent.putExtra("objectRefId", objectRefId);
							intent.putExtra("objectRefName", objectRefName);
							intent.putExtra("isFrom", "dialler");
							intent.putExtra("activityId", activityId);
							startActivity(intent);
						}
					}
					ProgressOverlay.removeProgress();
				} else if ("updateCallLog".equalsIgnoreCase(responseFrom)) {
					ProgressOverlay.removeProgress();
					JSONObject callObj = new JSONObject(httpResponse);
					String isCreated = callObj.has("isCreated") ? callObj
							.getString("isCreated") : "";
					String fragmrntName = "";
					// On success the opening fragment, found by the "fragmentName" argument, gets
					// the updated record at indexPosition; an ActivitiesFragment also gets its
					// action bar updated with the new subject.
					if ("yes".equals(isCreated)) {
						fragmrntName = (getArguments()
								.containsKey("fragmentName") ? getArguments()
								.getString("fragmentName") : "");
						String message = context.getResources().getString(
								R.string.calllog)
								+ " "
								+ getString(R.string.information)
								+ " "
								+ getString(R.string.updated)
								+ " "
								+ getString(R.string.successfully) + ".";
						Toast toast = Toast.makeText(context, message,
								Toast.LENGTH_SHORT);
						toast.show();
						if (callObj.has("activity"))
							activityData = callObj.getJSONObject("activity");
						indexCallData.put(activityData);
						if (activityData != null) {

							if (fragmrntName != null && !"".equals(fragmrntName)) {
								Fragment activityFragmentLayout = getFragmentManager()
										.findFragmentByTag(fragmrntName);
								if (activityFragmentLayout != null) {
									if (activityFragmentLayout instanceof ViewActivityObject) {
										((ViewActivityObject) activityFragmentLayout)
												.updateIndexObject(
														activityData.toString(),
														indexPosition, true);
									} else if (activityFragmentLayout instanceof ActivitiesFragment) {
										String subject = activityData
												.optString("subject");
										((ActivitiesFragment) activityFragmentLayout)
												.updateIndexObject(
														activityData.toString(),
														indexPosition);
										((ActivitiesFragment) activityFragmentLayout)
												.updateActionBar(subject,
														activityId,
														indexPosition);
									}
								}
							}
							getFragmentManager().popBackStackImmediate();
						}

					}
				} else if ("getActivityViews".equals(responseFrom)) {
					ProgressOverlay.removeProgress();
					// The network error marker and status codes 500, 404 and 503 arrive as the
					// response text; only other replies are stored and open the picker.
					if (!"NetworkError".equals(httpResponse)
							&& !"500".equals(httpResponse)
							&& !"404".equals(httpResponse)
							&& !"503".equals(httpResponse)) {
						commonUtil.setActivityViews(httpResponse);
						openAssociationPage();
					}
				} else if ("getTags".equals(responseFrom)) {
					ProgressOverlay.removeProgress();
					if (!"NetworkError".equals(httpResponse)
							&& !"500".equals(httpResponse)
							&& !"404".equals(httpResponse)
							&& !"503".equals(httpResponse)) {
						commonUtil.setActivitiesTags(httpResponse);
						openTagsPage();
					}
				}
			}
		}
	}

	/**
	 * Method to switch to the view of the created call log
	 */

	private void switchCallLogView(String viewTag) {
		// The bundle points at the first entry of indexCallData and names this fragment's tag as
		// the caller.
		VelvizaHomePage activityObj;
		Bundle callLogsData = new Bundle();
		callLogsData.putString("activityList", indexCallData.toString());
		callLogsData.putString("objectRefName", objectRefName);
		callLogsData.putLong("objectRefId", objectRefId);
		callLogsData.putLong("objectId", objectId);
		callLogsData.putInt("indexPosition", 0);
		callLogsData.putString("isFrom", isFrom);
		callLogsData.putString("associationType", this.associationType);
		callLogsData.putString("activityType", "Call Log");
		callLogsData.putString("fragmentName", getTag());
		String associationType = this.associationType;
		Fragment callLogFragmentLayout = new ViewActivityObject();
		// From home the result opens in an ActivitiesFragment with a right-hand menu, and
		// associationType is sent as "Call Logs"; the later put overwrites the earlier one.
		if ("home".equals(isFrom)) {
			callLogFragmentLayout = new ActivitiesFragment();
			// Menu list for rightNav
			ArrayList<String> menuList = new ArrayList<String>();

			menuList.add("News Feed");
			menuList.add("Emails");
			menuList.add("Notes");
			menuList.add("Documents");

			callLogsData.putStringArrayList("rightMenuList", menuList);
			associationType = "Call Logs";
		}
		callLogsData.putString("associationType", associationType);
		callLogFragmentLayout.setArguments(callLogsData);
		activityObj = (VelvizaHomePage) getActivity();
		if (activityObj != null) {
			String fragmentReference = "";
			if (!"home".equals(isFrom)) {
				if (objectId == AppConstants.OBJECT_EMAIL) {
					fragmentReference = "ActivityViewCallLogs";
				} else {
					fragmentReference = "AppViewCallLogs";
				}
			} else
				fragmentReference = "ViewCallLogs";
			// The reference joins a prefix with the ids, e.g. a non-home, non-email form gives
			// "AppViewCallLogs_<objectId>_<objectRefId>".
			fragmentReference = fragmentReference + "_" + objectId + "_"
					+ objectRefId;
			activityObj.switchFragment(callLogFragmentLayout,
					fragmentReference);
		}

	}

	/**
	 * Associates are not updated from this page.
	 **/
	@Override
	public void updateAssociate(DropDown dropDown, String updateValue) {
	}

	/**
	 * Implemented method to get deleted associate from attendees and
	 * association container.
	 **/
	@Override
	public void deleteAssociate(DropDown dropDown) {
		// Collects associations removed in the picker; getEditJson sends them as removals unless
		// they are added back first.
		if (removedAssociates == null) {
			removedAssociates = new ArrayList<DropDown>();
		}
		removedAssociates.add(dropDown);
	}

	@Override
	public void onTagSelect(List<DropDown> addedList,
			Map<String, DropDown> removedList, String requestFrom,
			boolean isFrom) {
		// Only replies from the tag picker redraw the label container.
		if ("Tags".equals(requestFrom)) {
			commonUtil.updateTagsView(llLabelContainer, addedList, removedList);
		}
	}

	/**
	 * Implemented method to get deleted call from attendees and association
	 * container.
	 **/
	@Override
	public void deleteAssignee(DropDown dropDown) {
		// Collects removed callers for the "removeAssigneeDetails" part of an edit request.
		if (removedAssignee == null) {
			removedAssignee = new ArrayList<DropDown>();
		}
		removedAssignee.add(dropDown);
	}

	/** Alert response method which is used to handle the alert response. **/
	@Override
	public void onAlertResponse(int which, String tag, View view) {
		// "MandatoryCheck" puts focus on the field named by the failed validation.
		if ("MandatoryCheck".equals(tag)) {
			AppCommonUtil.setFocusToField(view);
		} else if ("refresh".equals(tag)) {
			// "refresh" flags the opening fragment to reload and closes this form, also clearing
			// the progress overlay when that fragment or its arguments are missing.
			String fragmentName = getArguments().containsKey("fragmentName") ? getArguments()
					.getString("fragmentName") : null;
			Fragment currenntFragmentLayout = null;
			if (fragmentName != null && !"".equals(fragmentName)) {
				currenntFragmentLayout = getFragmentManager()
						.findFragmentByTag(fragmentName);
			}
			if (currenntFragmentLayout != null
					&& currenntFragmentLayout.getArguments() != null) {
				currenntFragmentLayout.getArguments().putBoolean("isRefresh",
						true);
				currenntFragmentLayout.getArguments().putBoolean(
						"refresh_page", true);
				getFragmentManager().popBackStackImmediate();
			} else {
				if (fragmentName != null && !"".equals(fragmentName)) {
					Fragment fragmentLayout = getFragmentManager()
							.findFragmentByTag(fragmentName);
					if (fragmentLayout != null) {
						fragmentLayout.getArguments().putBoolean("isRefresh",
								true);
					}
				}
				ProgressOverlay.removeProgress();
				getFragmentManager().popBackStackImmediate();
			}
		}
	}

	@Override
	public void onSettingsUpdated(String message) {
		// The tag settings are reloaded before the same form is submitted again.
		VelvizaGlobalConfigData apptivoconfigObj = VelvizaGlobalConfigData
				.getVelvizaGlobalConfigDataInstance();
		apptivoconfigObj.activityConfigData.getActitvityTagsData(context);
		createUpdateCallLogs();
	}

	/**
	 * Handle this method on hidden changes for setting Title and subtitle
	 * 
	 * @param hidden
	 *            : Boolean
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs from onCreateView and whenever the fragment is shown; before a create completes it
		// sets the title, with "home" flows (except "Add") showing the action as title and others
		// showing the record name with the action as subtitle.
		if (!hidden) {
			if (!isCreated) {
				String title = null, subTitle = null;
				if ("home".equals(isFrom) && !"Add".equals(actionType)) {
					title = "Edit".equals(actionType) ? "Edit Call Log"
							: "New Call Log";
					subTitle = null;

				} else {
					title = objectRefName;
					subTitle = "Edit".equals(actionType) ? "Edit Call Log"
							: "New Call Log";
				}
				FragmentActivity activityObject = getActivity();
				if (activityObject != null
						&& activityObject instanceof VelvizaHomePage) {
					((VelvizaHomePage) activityObject).updateActionBarDetails(
							title, subTitle);
				} else if (activityObject != null
						&& activityObject instanceof CommonActivities) {
					((CommonActivities) activityObject).updateActionBarDetails(
							title, subTitle);
				}
			} else {
				String fragmentName = null;
				// After a create has switched views, showing this form again forwards
				// "onBackNavigation" to the opening fragment and pops this form.
				if (getArguments().containsKey("onBackNavigation")
						&& getArguments().getBoolean("onBackNavigation")) {
					fragmentName = getArguments().containsKey("fragmentName") ? getArguments()
							.getString("fragmentName") : "";
					Fragment fragmentLayout = getFragmentManager()
							.findFragmentByTag(fragmentName);
					if (fragmentLayout != null) {
						fragmentLayout.getArguments().putBoolean(
								"onBackNavigation", true);
					}
				}
				getFragmentManager().popBackStackImmediate();
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard so it does not stay open over the next screen.
		AppCommonUtil.hideSoftKeyboard(context, view);
	}
}
