/*
 * Builds the call-log form screen on top of ActivitiesCreate in three modes: a new log
 * (setDefaultData), an edit or duplicate filled from a stored index object
 * (setDuplicateOrConvertData), and an advanced search form. initActivityCreate must run first,
 * because it copies the bundle into the fields that every later step reads (objectId, objectRefId,
 * isFrom, actionType, associationType) and only then calls the base class. On save, activityCreate
 * takes the base form data, createCallLogJson reads the views by tag into a JSON payload, and
 * createCallLog or updateCallLog posts it with this object as the callback. onHttpResponse then
 * dispatches on the request tag to refresh the caller or open the call log view. Chips removed in
 * edit mode are kept in removedAssociates and removedAssignee until the edit payload is built.
 */
package com.velviza.activities.callLog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.CallLogHelper;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.UserData;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.CommonSearchSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ActivitiesCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.layoutgeneration.DataPopulation;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CallLogCreate class used to create Call logs.
 */
public class CallLogCreate extends ActivitiesCreate {
	/**
	 * Created empty in initActivityCreate. Every successful create or update response appends its
	 * "activity" object here, and switchCallLogView passes the whole array on as "activityList".
	 */
	JSONArray indexCallData;
	/**
	 * Read from the bundle and used for the analytics label and the default association icon.
	 * getAssociateObject can rewrite it ("Emails" to "email", "Calendar" to "Appointment", "Call
	 * Logs" to "Call Log"), so its value can change after the first payload is built.
	 */
	private String associationType, objectRefName;
	private CallLogConstants callLogConstants;
	/**
	 * Both values come from the bundle and default to 0 when their key is absent. objectId drives
	 * the app-name lookups, the default association's dependent id and the fragment tags in
	 * switchCallLogView.
	 */
	long objectRefId, objectId;
	private AppCommonUtil commonUtil;
	/**
	 * vgApp is the "objectName~container" field. It is hidden when creating or editing, relabelled
	 * "search in" for advanced search, and read by getAdvancedSearchParams for the searchIn
	 * parameter.
	 */
	private ViewGroup vgApp, vgEmplyeeName;
	/**
	 * Chip containers for associations and attendees. Every loop over them stops at
	 * getChildCount() - 1, so their last child is never read as a chip.
	 */
	private LinearLayout llAssociateContainer, llAttendeesContainer;
	/**
	 * Empty until user data supplies a format. It is used for the start-date hint and for the
	 * range checks in compareDataForInvalidSearch.
	 */
	private String userDateFormat = "";
	private DefaultConstants defaultConstants;
	/**
	 * Compared against "home", "dialler" and "incoming" across the class. Outside "Add" it is also
	 * sent to the server as actType.
	 */
	private String isFrom;
	/**
	 * Read from the bundle key "isFromQucikAction" (spelled as it stands). When true and the
	 * action is not "Add", ": Menu" is appended to the analytics app name.
	 */
	boolean isFromAppQuickAction;
	/**
	 * Switched to true while the edit payload is built, once labels are added or labels,
	 * associates or assignees are removed.
	 */
	private boolean isAddTag = false, isRemoveTag = false,
			isRemoveAssignee = false, isRemoveAssociatedObject = false;
	/**
	 * Created lazily by the first deleteAssignee call and read through a copy in the edit branch
	 * of createCallLogJson.
	 */
	private List<DropDown> removedAssignee = null;
	/**
	 * Created lazily by deleteAssociate. getAssociateObject drops entries whose id matches an
	 * association it serialises, so building a payload can shrink this list.
	 */
	private List<DropDown> removedAssociates = null;
	private Resources activityResources = null;
	/**
	 * The current user from UserData. New logs use these as the default attendee chip, and they
	 * stay empty strings when no user data is loaded.
	 */
	private String employeeId = "";
	private String employeeName = "";
	/**
	 * Set from the stored activity in updateCallLog, or from the top-level "activityId" of a
	 * create response (0 when that key is absent).
	 */
	long activityId;

	/**
	 * Read from the arguments only in Edit mode. It is handed to the caller's updateIndexObject so
	 * the updated row replaces the one that was opened.
	 */
	private int indexPosition = 0;
	/**
	 * Spinner entries for the duration unit. The position is sent as durationTypeCode and read
	 * back in edit mode, and durationTime selects positions 1 and 2 directly, so the order
	 * Seconds, Minutes, Hours must hold.
	 */
	private List<String> durationTypes;
        private String analyticsScreenName;
	private Context context;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initActivityCreate(Context context, FragmentManager fragment, Bundle bundle) {

		// Kept for toasts, dialogs, drawable lookups and fragment switching in later callbacks.
		this.context = context;
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		callLogConstants = CallLogConstants.getCallLogConstantsInstance();

		commonUtil = new AppCommonUtil(context);
		// The CallLogHelper is registered through setRenderHelper before super.initActivityCreate
		// runs at the end of this method.
		renderHelper = new CallLogHelper(context);
		indexCallData = new JSONArray();
		setRenderHelper(renderHelper);

		// activityResources stays null when there is no context. The drawable lookups later skip
		// getIdentifier in that case and leave the icon id at 0.
		if (context != null) {
			activityResources = context.getResources() != null ? context.getResources()
					: null;
		}

		// Without user data, employeeId, employeeName and userDateFormat keep their empty
		// defaults.
		UserData userData = defaultConstants.getUserData();
		if (userData != null) {
			employeeId = userData.getEmployeeId();
			employeeName = userData.getEmployeeName();
			userDateFormat = userData.getDateFormat();
		}

		// DurationType Addition to the durationTypes list
		durationTypes = new ArrayList<String>();
		durationTypes.add("Seconds");
		durationTypes.add("Minutes");
		durationTypes.add("Hours");
		// With no bundle, objectId and objectRefId stay 0 and the string fields stay null, so
		// appName below comes only from the object-to-app lookup.
		if (bundle != null) {
			analyticsScreenName = bundle.getString("analytics_screenName",null);
			objectId = bundle.containsKey("objectId") ? bundle.getLong("objectId")
					: 0;
			objectRefId = bundle.containsKey("objectRefId") ? bundle.getLong("objectRefId")
					: 0;
			objectRefName = bundle.containsKey("objectRefName") ? bundle.getString("objectRefName")
					: null;
			isFrom = bundle.containsKey("isFrom") ? bundle.getString("isFrom") : null;
			actionType = bundle.containsKey("actionType") ? bundle.getString("actionType") : null;
			callType = bundle.containsKey("callType") ? bundle.getString("callType") : "";
			associationType = bundle.containsKey("associationType") ? bundle.getString("associationType")
					: null;
			isFromAppQuickAction = bundle.getBoolean(
					"isFromQucikAction", false);
			// The original objectId has already been copied into the field. The shared bundle now
			// carries AppConstants.ACTIVITY_CALLLOG, and that is what super.initActivityCreate
			// receives at the end.
			bundle.putLong("objectId", AppConstants.ACTIVITY_CALLLOG);
		}

		String screenName = "Create Log";
		// Edit mode reads indexPosition from getArguments(), not from the bundle parameter, and
		// falls back to 0.
		if ("Edit".equals(actionType)) {
			screenName = "Edit Log";
			indexPosition = getArguments().containsKey("indexPosition") ? getArguments().getInt(
					"indexPosition") : 0;
		}

		String appName ="";

		// The app part of the analytics name is the home-page string for "home". Otherwise it is
		// the app mapped from objectId, left empty when the mapping is empty.
		if("home".equals(isFrom)) {
			appName = getResources().getString(R.string.homepage);
		} else {
			if(!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))) {
				appName = commonUtil.getObjectToApp(String.valueOf(objectId));
			}
		}

		// For "Add", the app part is replaced by a localized label for the association type plus
		// ": Menu", so "Tasks" gives the task string followed by ": Menu". A type outside the six
		// listed keeps its raw text, and a null type gives "null: Menu".
		if("Add".equals(actionType)) {
			String associationLabel = associationType;
			if ("Emails".equalsIgnoreCase(associationType)) {
				associationLabel = getResources().getString(R.string.email_label_string);
			} else if ("Follow Ups".equalsIgnoreCase(associationType)) {
				associationLabel = getResources().getString(R.string.followUp);
			} else if ("Tasks".equalsIgnoreCase(associationType)) {
				associationLabel = getResources().getString(R.string.task);
			} else if ("Call logs".equalsIgnoreCase(associationType)) {
				associationLabel = getResources().getString(R.string.calllog);
			} else if ("Notes".equalsIgnoreCase(associationType)) {
				associationLabel = getResources().getString(R.string.note);
			} else if ("Documents".equalsIgnoreCase(associationType)) {
				associationLabel = getResources().getString(R.string.document);
			}

			appName = associationLabel + ": Menu";
		}

		// Advanced search logs no analytics. For other actions the name becomes app, then the
		// call-logs string, then "Create Log" or "Edit Log", all joined by ": ". It is stored back
		// into the bundle under analytics_screenName.
		if(!("AdvancedSearch").equals(actionType)) {
			if (isFromAppQuickAction && !("Add").equals(actionType)) {
				appName = appName + ": Menu";
			}
                	analyticsScreenName = appName + ": " + getResources().getString(R.string.calllogs_string) + ": "+ screenName;
			AppAnalyticsUtil.setAnalytics(analyticsScreenName);
                        if(bundle != null) {
                        	bundle.putString("analytics_screenName",analyticsScreenName);
			}

		}

		// Runs last so the base class sees the fields and the bundle values set above.
		super.initActivityCreate(context, fragment, bundle);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ViewGroup setDuplicateOrConvertData() throws JSONException {

		// Without a stored index object there is nothing to copy, so null is returned before the
		// base layout is even built.
		JSONObject indexObject = getIndexObject();
		if (indexObject == null) {
			return null;
		}
		// The base class builds the form. The rest of this method overwrites fields from the index
		// object, finding each field by its "<key>~container" tag, and skips any field whose
		// container is missing.
		ViewGroup dynamicLayout = super.setDuplicateOrConvertData();

		if (dynamicLayout != null) {

			ViewGroup startDateContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("startDate~container");

			ViewGroup startTimeContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("startTimeHour~container");

			ViewGroup callTypeContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("callTypeName~container");

			ViewGroup durationContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("duration~container");

			ViewGroup attendeesContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("assignedToList~container");

			ViewGroup associationContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("associatedWithList~container");

			ViewGroup callLogNameContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("showName~container");

			vgEmplyeeName = (ViewGroup) dynamicLayout
					.findViewWithTag("emplyeeName~container");

			vgApp = (ViewGroup) dynamicLayout
					.findViewWithTag("objectName~container");

			ViewGroup dispositionContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("dispositionCode~container");

			ViewGroup territoryContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("territoryName~container");

			ViewGroup sentimentContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("sentiment~container");

			ViewGroup connectionStatusContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("connectionStatus~container");

			// Territory from the index object.
			if (territoryContainer != null) {
				// optString returns "" for a missing key, so the territory is filled only when a
				// non-blank name is stored.
				String territoryName = indexObject.optString("territoryName");
				String territoryId = indexObject.optString("territoryId");

				if (territoryName != null && !"".equals(territoryName.trim())) {
					DataPopulation.updateSearchSelectValue(territoryContainer, territoryName, territoryId, null);
				}
			}

			// Sentiment from the index object.
			if (sentimentContainer != null) {
				String name = indexObject.optString("sentiment");
				String id = indexObject.optString("sentimentId");
				// When commonUtil.getUpdatedSetting returns a value, that value is the selected
				// key. Otherwise the stored sentiment id is selected directly.
				String connector = commonUtil.getUpdatedSetting(id, name, callLogConstants.getSentimentListEnable());
				if (connector != null) {
					DataPopulation.populateSelectField(sentimentContainer, callLogConstants.getSentimentListEnable(),
							connector, true);
				} else {
					DataPopulation.populateSelectField(sentimentContainer, callLogConstants.getSentimentListEnable(),
							id, true);
				}
			}

			// Connection Status from the index object.
			if (connectionStatusContainer != null) {
				// Name and id both come from "connectionStatus", because createCallLogJson sends
				// only the status name and no separate id.
				String name = indexObject.optString("connectionStatus");
				String id = indexObject.optString("connectionStatus");
				String connector = commonUtil.getUpdatedSetting(id, name, callLogConstants.getConnectionListEnable());
				if (connector != null) {
					DataPopulation.populateSelectField(connectionStatusContainer,
							callLogConstants.getConnectionListEnable(), connector, true);
				} else {
					DataPopulation.populateSelectField(connectionStatusContainer,
							callLogConstants.getConnectionListEnable(), id, true);
				}
			}

			// The object, show-name and employee-name fields are hidden when editing, and so is
			// the object field when creating.
			if (vgApp != null) {
				vgApp.setVisibility(View.GONE);
			}

			if (callLogNameContainer != null) {
				callLogNameContainer.setVisibility(View.GONE);
			}

			if (vgEmplyeeName != null) {
				vgEmplyeeName.setVisibility(View.GONE);
			}

			// Only the text before the first space is shown in the date field. An empty stored
			// date splits to a single empty string and falls back to the default date.
			String startDate = indexObject.optString("startDate");

			if (startDateContainer != null) {
				TextView startValue = (TextView) startDateContainer
						.findViewById(R.id.tv_value);

				String[] startDateArray = startDate.split(" ");
				String date = startDateArray[0];
				if (startValue != null && date != null && !"".equals(date)) {
					startValue.setText(date);
				} else {
					commonUtil.setDefaultDateTime(startValue, null, null, null);
				}
			}

			String sHour = "", sMinute = "", sMeriadian = "";

			if (indexObject.has("startTimeHour")) {
				sHour = indexObject.getString("startTimeHour");
			}

			if (indexObject.has("startTimeMinute")) {
				sMinute = indexObject.getString("startTimeMinute");
			}

			if (indexObject.has("startTimeMeridian")) {
				sMeriadian = indexObject.getString("startTimeMeridian");
			}

			// Each stored time part is padded to two digits, so hour "9" becomes "09" and "9.0"
			// also becomes "09". A meridian of "1" becomes "PM" and "0" becomes "AM", and any
			// other value is kept as it is.
			NumberFormat decimalFormat = new DecimalFormat("00");
			if (!"".equals(sHour)) {
				sHour = decimalFormat.format(Double.parseDouble(sHour));
			}
			if (!"".equals(sMinute)) {
				sMinute = decimalFormat.format(Double.parseDouble(sMinute));
			}
			if ("1".equals(sMeriadian)) {
				sMeriadian = "PM";
			} else if ("0".equals(sMeriadian)) {
				sMeriadian = "AM";
			}

			if (startTimeContainer != null) {
				TextView startTimeValue = (TextView) startTimeContainer
						.findViewById(R.id.tv_value);
				if (startTimeValue != null) {
					// The stored time is shown only when hour, minute and meridian are all
					// present, for example "09:05 PM". Otherwise the default time is used, and
					// only when the user's date format is known.
					if (!"".equals(sHour) && !"".equals(sMinute)
							&& !"".equals(sMeriadian)) {
						startTimeValue.setText(
								(sHour + ":" + sMinute + " " + sMeriadian).toUpperCase(Locale.getDefault()));
					} else {
						if (defaultConstants.getUserData().getDateFormat() != null) {
							commonUtil
									.setDefaultDateTime(null, startTimeValue, null,
											null);
						}
					}

				}
			}

			if (callTypeContainer != null) {
				String code = indexObject.optString("callTypeCode");
				String typeName = indexObject
						.optString("callTypeName");
				// Same key choice as sentiment: a value from getUpdatedSetting wins, otherwise the
				// stored callTypeCode is selected.
				String connector = commonUtil.getUpdatedSetting(code, typeName,
						callLogConstants.getCallTypeList());
				if (connector != null) {
					DataPopulation.populateSelectField(callTypeContainer,
							callLogConstants.getCallTypeList(), connector, false);
				} else {
					DataPopulation.populateSelectField(callTypeContainer,
							callLogConstants.getCallTypeList(), code, false);
				}
			}

			// Disposition code from the index object.
			if (dispositionContainer != null) {
				String dispositionCode = indexObject
						.optString("dispositionCode");
				String dispositionCodeId = indexObject.optString("dispositionCodeId");
				// The disposition is matched by its stored id and name, using the enabled
				// disposition list.
				String connector = commonUtil.getUpdatedSetting(dispositionCodeId,
						dispositionCode, callLogConstants.getDispositionListEnable());
				if (connector != null) {
					DataPopulation.populateSelectField(dispositionContainer,
							callLogConstants.getDispositionListEnable(), connector,
							true);
				} else {
					DataPopulation.populateSelectField(dispositionContainer,
							callLogConstants.getDispositionListEnable(),
							dispositionCodeId, true);

				}
			}


			// Duration value and type from the index object.

			if (durationContainer != null) {
				Spinner spinner = (Spinner) durationContainer
						.findViewById(R.id.sp_currency);
				TextView currencyValue = (TextView) durationContainer
						.findViewById(R.id.tv_currency);
				EditText valueField = (EditText) durationContainer.findViewById(R.id.et_value);

				// durationTypeCode, when present, must be a numeric index into durationTypes. The
				// spinner is moved only when the stored name matches the entry at that index: code
				// "1" with name "Minutes" selects Minutes, while code "1" with "Hours" keeps the
				// default.
				String durationTypeCode = indexObject.optString("durationTypeCode");
				String durationTypeName = indexObject.optString("durationTypeName");
				String duration = indexObject.optString("duration");

				if (valueField != null) {
					// The duration field takes digits only, shows the hint "0", and holds the
					// stored duration text, which is "" when absent. The currency text view is
					// hidden because the spinner shows the unit instead.
					valueField.setInputType(InputType.TYPE_CLASS_NUMBER);
					valueField.setHint("0");
					valueField.setText(duration);
				}
				if (currencyValue != null) {
					currencyValue.setVisibility(View.GONE);
				}
				if (spinner != null) {
					spinner.setAdapter(new AppCommonUtil.FillCustomDropDown(context,
							android.R.layout.simple_spinner_item, durationTypes));
					spinner.setVisibility(View.VISIBLE);
					if (!"".equals(durationTypeCode) && durationTypeName
							.equals(durationTypes.get(Integer.parseInt(durationTypeCode)))) {
						spinner.setSelection(Integer.parseInt(durationTypeCode));
					}
				}
			}


			// Disable the duration fields for view-only privilege.
			if (durationContainer != null) {
				// A view-only privilege disables the unit spinner, currency view and value field.
				// The label must carry an Attribute under R.string.attribute_tag, and all three
				// views must exist in the container.
				TextView labelText = (TextView) durationContainer
						.findViewById(R.id.tv_label);
				Spinner spinner = (Spinner) durationContainer
						.findViewById(R.id.sp_currency);
				TextView currencyValue = (TextView) durationContainer
						.findViewById(R.id.tv_currency);
				EditText valueField = (EditText) durationContainer
						.findViewById(R.id.et_value);

				Attribute att = (Attribute) labelText
						.getTag(R.string.attribute_tag);

				String privilege = commonUtil.editFieldPrivilege(
						att.getSelectedEditPrivilege(), att.getSelectedViewPrivilege());

				if("viewOnly".equals(privilege)) {
					spinner.setEnabled(false);
					currencyValue.setEnabled(false);
					valueField.setEnabled(false);
				}
			}

			if (associationContainer != null) {

				/*
				 * Get the Flow layout and set the associate details into the
				 * created icon.
			     */
				llAssociateContainer = (LinearLayout) associationContainer
						.findViewById(R.id.ll_value_container);

				if (llAssociateContainer != null) {
					JSONArray associateObjects = null;
					// Each stored associated object becomes a checked chip whose DropDown holds
					// objectRefId, the trimmed objectRefName, objectName as type and objectId as
					// dependent id.
					if (indexObject.has("associatedObjects")) {
						associateObjects = indexObject
								.getJSONArray("associatedObjects");
					}

					if (associateObjects != null) {
						for (int i = 0; i < associateObjects.length(); i++) {
							JSONObject associatedObject = associateObjects
									.getJSONObject(i);
							DropDown dropDown = new DropDown();
							dropDown.setId(associatedObject
									.optString("objectRefId"));
							dropDown.setName(associatedObject
									.optString("objectRefName").trim());
							dropDown.setChecked(true);
							// Get the Associate Extended app name to set
							// proper drawable icon.
							String dependentApp = associatedObject
									.optString("objectId");
							String type = associatedObject
									.optString("objectName");
							dropDown.setType(type);
							dropDown.setDependentId(dependentApp);
							String associatedApp;
							String objectApp;
							objectApp = "";
							String finalApp = "";
							// The icon name is chosen in three ways. For dependent id "6" it
							// follows the type: Task gives task, Appointment gives calendar, Call
							// Log gives call_logs, anything else gives "". Id "177" with type
							// "email" gives emails. For any other id, the mapped app name is
							// lowercased with replaceOneCharacter applied from " " to "_", and
							// three joined names get underscores.
							if ("6".equals(dependentApp)) {
								if ("Task".equals(type)) {
									associatedApp = "task";
								} else if ("Appointment".equals(type)) {
									associatedApp = "calendar";
								} else if ("Call Log".equals(type)) {
									associatedApp = "call_logs";
								} else {
									associatedApp = "";
								}
							} else if ("177".equals(dependentApp) && "email".equals(type)) {
								associatedApp = "emails";
							} else {
								/*
								 * set the extended and associated app name to
								 * fetch and display to proper type drawables
								 * dynamically
								 */
								if(commonUtil.objectIdToAppNameMap.get(dependentApp) != null) {
									objectApp = commonUtil.objectIdToAppNameMap.get(dependentApp);
								}
								if ("workorders".equals(objectApp)) {
									associatedApp = "work_orders";
								} else if ("inventorymanagement".equals(objectApp)) {
									associatedApp = "inventory_management";
								} else if ("expensereports".equals(objectApp)) {
									associatedApp = "expense_reports";
								} else {
									associatedApp = commonUtil.replaceOneCharacter(objectApp.toLowerCase(Locale.getDefault())," ","_");
								}
							}
							// The name then goes through getExtendedAppAssociation, and
							// dependentApp must parse as a long here. Example: id "6" with type
							// "Call Log" passes "call_logs" on to the drawable lookup.
							finalApp = getExtendedAppAssociation(
									Long.parseLong(dependentApp), associatedApp);
							/*
							 * Get the identifier of drawable dynamically.
							 * Based on the App
							 */
							int drawableIdentifier = 0;
							// "case" is looked up as the drawable "cases". getIdentifier returns 0
							// when no drawable has that name.
							if ("case".equals(finalApp) && activityResources != null) {
								drawableIdentifier = activityResources.getIdentifier(
										finalApp.concat("s"),
										"drawable",
										getActivity().getPackageName());
							} else if (activityResources != null) {
								drawableIdentifier = activityResources.getIdentifier(
										finalApp,
										"drawable",
										getActivity().getPackageName());
							}
							// The chip is added under the "Association" name with this object as
							// its listener, so removing it reaches deleteAssociate.
							commonUtil.updateAttendeesAndAssociations(context,
									dropDown, llAssociateContainer, drawableIdentifier,
									true, this, "Association", null, false, false);
						}
					}
				}
			}

			if (associationContainer != null) {
				TextView label = (TextView) associationContainer
						.findViewById(R.id.tv_label);
				Attribute att = (Attribute) label
						.getTag(R.string.attribute_tag);

				String privilege = commonUtil.editFieldPrivilege(
						att.getSelectedEditPrivilege(), att.getSelectedViewPrivilege());

				// Chips are marked view-only only if at least one chip exists, that is when more
				// than one child is present. This needs the association label to carry an
				// Attribute tag.
				int assoCount = llAssociateContainer.getChildCount() - 1;
				if (assoCount > 0 && ("viewOnly").equals(privilege)) {
					commonUtil.setViewOnlyTags(llAssociateContainer);
				}
			}

			if (attendeesContainer != null) {
				llAttendeesContainer = (LinearLayout) attendeesContainer
						.findViewById(R.id.ll_value_container);
				if (llAttendeesContainer != null) {
					JSONArray assignee = null;
					// Stored assignees become checked chips. Their icon comes only from the app
					// name mapped from objectId, lowercased with " " replaced by "_", without the
					// extended-app step used for associations.
					if (indexObject.has("assigneeDetails")) {
						assignee = indexObject
								.getJSONArray("assigneeDetails");
					}

					if (assignee != null) {
						for (int i = 0; i < assignee.length(); i++) {
							JSONObject assigneeObj = assignee.getJSONObject(i);
							DropDown dropDown = new DropDown();
							dropDown.setName(assigneeObj
									.optString("objectRefName").trim());
							dropDown.setId(assigneeObj
									.optString("objectRefId"));
							String dependentApp = assigneeObj
									.optString("objectId");
							dropDown.setDependentId(dependentApp);
							// Get the Object Name based on Object ID.
							String objectName = "";
							if(commonUtil.objectIdToAppNameMap.get(dependentApp) != null) {
								objectName = commonUtil.objectIdToAppNameMap.get(dependentApp);
							}

							dropDown.setChecked(true);

							// Drawable name derived from the object name.
							String assigneeAppName = commonUtil
									.replaceOneCharacter(objectName.toLowerCase(Locale.getDefault()),
											" ", "_");

							int resourceAttendees = 0;
							if (activityResources != null) {
								resourceAttendees = activityResources.getIdentifier(
										assigneeAppName, "drawable", getActivity()
												.getPackageName());
							}
							// Assignee chips use the "Assignee" name with this object as listener,
							// so removals reach deleteAssignee.
							commonUtil.updateAttendeesAndAssociations(context,
									dropDown, llAttendeesContainer, resourceAttendees,
									true, this, "Assignee", null, false, false);
						}
					}
				}
			}

			if (attendeesContainer != null) {
				TextView label = (TextView) attendeesContainer
						.findViewById(R.id.tv_label);
				Attribute att = (Attribute) label
						.getTag(R.string.attribute_tag);

				String privilege = commonUtil.editFieldPrivilege(
						att.getSelectedEditPrivilege(), att.getSelectedViewPrivilege());
				// Same rule as associations: view-only tags are applied only when at least one
				// assignee chip exists.
				int attCount = llAttendeesContainer.getChildCount() - 1;
				if (attCount > 0 && ("viewOnly").equals(privilege)) {
					commonUtil.setViewOnlyTags(llAttendeesContainer);
				}

			}


			// The dependency rules (visibility, mandatory, value and section visibility) run after
			// all fields above are filled. Unlike setDefaultData, setInitialDependency is not
			// called here.
			if (layoutGeneration != null) {
				DependencyUtil du = new DependencyUtil(context, dynamicLayout,
						layoutGeneration.attributeIdToTagName,
						layoutGeneration.attrIdToAttribute,
						layoutGeneration.drivingAttrIdToAttrId,
						layoutGeneration.drivingAttrIdToValueAttrId, false, actionType);
				du.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
				du.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
				du.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
				du.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
			}

			/**
			 * Handling with SearchSelect Click event.
			 */
			handleSearchSelectClickEvent(dynamicLayout, analyticsScreenName, false);
		}

		// Returns null when the base class produced no layout, or the filled layout otherwise.
		return dynamicLayout;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ViewGroup setDefaultData() {

		/**
		 * Create a dynamic layout instance for creating a new Call log.
		 */
		ViewGroup dynamicLayout = super.setDefaultData();

		if (dynamicLayout != null) {

			ViewGroup callTypeContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("callTypeName~container");

			ViewGroup startDateContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("startDate~container");

			ViewGroup startTimeContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("startTimeHour~container");

			ViewGroup durationContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("duration~container");

			ViewGroup attendeesContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("assignedToList~container");

			ViewGroup associationContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("associatedWithList~container");

			ViewGroup callLogNameContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("showName~container");

			vgEmplyeeName = (ViewGroup) dynamicLayout
					.findViewWithTag("emplyeeName~container");

			if (vgEmplyeeName != null) {
				vgEmplyeeName.setVisibility(View.GONE);
			}

			vgApp = (ViewGroup) dynamicLayout
					.findViewWithTag("objectName~container");

			ViewGroup territoryContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("territoryName~container");

            ViewGroup dispositionContainer = (ViewGroup) dynamicLayout
                    .findViewWithTag("dispositionCode~container");

			ViewGroup sentimentContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("sentiment~container");

			ViewGroup connectionStatusContainer = (ViewGroup) dynamicLayout
					.findViewWithTag("connectionStatus~container");

			// Fill the call type options.
			if (callTypeContainer != null) {
				// Call type options are filled for every action, advanced search included.
				AppCommonUtil.updateSelectListValues(callTypeContainer, callLogConstants.getCallTypeList());
			}

			// For dialler and incoming creates, AppUtil.hasUserDataSetData is called when no date
			// format is loaded. The date and time defaults below are skipped while the format is
			// still null.
			if (("dialler".equals(isFrom) || "incoming"
					.equals(isFrom))
					&& !"Edit".equals(actionType)) {
				if (defaultConstants.getUserData().getDateFormat() == null) {
					AppUtil.hasUserDataSetData(context);
				}
			}

			if (!("AdvancedSearch").equals(actionType)) {

				// A new log starts with duration "0", numeric input and the unit spinner holding
				// durationTypes, with the currency text hidden.
				if (durationContainer != null) {
					Spinner spinner = (Spinner) durationContainer
							.findViewById(R.id.sp_currency);
					TextView currencyValue = (TextView) durationContainer
							.findViewById(R.id.tv_currency);
					EditText valueField = (EditText) durationContainer.findViewById(R.id.et_value);
					if (valueField != null) {
						valueField.setInputType(InputType.TYPE_CLASS_NUMBER);
						valueField.setText("0");
						valueField.setHint("0");
					}
					if (currencyValue != null) {
						currencyValue.setVisibility(View.GONE);
					}
					if (spinner != null) {
						spinner.setAdapter(new AppCommonUtil.FillCustomDropDown(context,
								android.R.layout.simple_spinner_item, durationTypes));
						spinner.setVisibility(View.VISIBLE);
					}
				}

				if (dispositionContainer != null) {
					AppCommonUtil.updateSelectListValues(dispositionContainer, callLogConstants.getDispositionListEnable());
				}

				if (sentimentContainer != null) {
					AppCommonUtil.updateSelectListValues(sentimentContainer, callLogConstants.getSentimentListEnable());
				}

				if (connectionStatusContainer != null) {
					AppCommonUtil.updateSelectListValues(connectionStatusContainer, callLogConstants.getConnectionListEnable());
				}

				if (callTypeContainer != null) {
					commonUtil.setDefaultValueToSelectField(callTypeContainer,
							callLogConstants.getCallTypeList());
				}

				if (startDateContainer != null) {
					TextView datevalue = (TextView) startDateContainer
							.findViewById(R.id.tv_value);
					if (datevalue != null) {
						// The hint is the user's format in lower case, so "MM/dd/yyyy" is shown as
						// "mm/dd/yyyy".
						datevalue.setHint(userDateFormat.toLowerCase(Locale.getDefault()));
						if (defaultConstants.getUserData().getDateFormat() != null) {
							commonUtil.setDefaultDateTime(datevalue, null, null, null);
						}
					}

				}

				if (startTimeContainer != null) {
					TextView timevalue = (TextView) startTimeContainer
							.findViewById(R.id.tv_value);
					if (timevalue != null) {
						if (defaultConstants.getUserData().getDateFormat() != null) {
							commonUtil.setDefaultDateTime(null, timevalue, null, null);
						}
					}
				}

				if (attendeesContainer != null) {
					llAttendeesContainer = (LinearLayout) attendeesContainer
							.findViewById(R.id.ll_value_container);
					// The current employee is the default attendee, with dependent id "8" and the
					// employee icon. No listener is passed, unlike the association chip below.
					DropDown dropDown = new DropDown();
					dropDown.setId(employeeId);
					dropDown.setDependentId("8");
					dropDown.setName(employeeName);
					commonUtil.updateAttendeesAndAssociations(context, dropDown,
							llAttendeesContainer, R.drawable.employee, true, null, "", null, false, false);
				}

				if (associationContainer != null) {
					llAssociateContainer = (LinearLayout) associationContainer
							.findViewById(R.id.ll_value_container);
					// The default association is the record the screen was opened from. When
					// objectRefName is "Call Logs" the chip shows the employee name and icon
					// instead.
					DropDown dropDown = new DropDown();
					dropDown.setDependentId(String.valueOf(objectId));
					if("Call Logs".equals(objectRefName)) {
						dropDown.setName(employeeName);
					} else {
						dropDown.setName(objectRefName);
					}

					int identifier = 0;
					if("Call Logs".equals(objectRefName)) {
						identifier = R.drawable.employee;
					}
					else {
						// The icon name comes from associationType with " " replaced by "_" when a
						// type is set. Otherwise it comes from the app mapped from objectId, or
						// stays "employee". getExtendedAppAssociation may then change it, and
						// three joined names are spelled out: a result of "timesheet" is looked up
						// as "timesheets".
						String appName = "employee";
						if(associationType !=null && ! "".equalsIgnoreCase(associationType)) {
							appName = commonUtil.replaceOneCharacter(associationType.toLowerCase(Locale.getDefault())," ","_");
						} else {
							if(commonUtil.objectIdToAppNameMap.size() != 0 && commonUtil.objectIdToAppNameMap.containsKey(String.valueOf(objectId))) {
								appName = commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId));
								appName = appName.toLowerCase(Locale.getDefault());
								appName = commonUtil.replaceOneCharacter(appName," ","_");
							}
						}

						String finalApp = null;
						finalApp = getExtendedAppAssociation(objectId, appName);
						if(activityResources !=null && context !=null) {
							if("workorders".equals(finalApp)) {
								finalApp = "work_orders";
							}else if("inventorymanagement".equals(finalApp)) {
								finalApp = "inventory_management";
							}else if("timesheet".equals(finalApp)) {
								finalApp = "timesheets";
							}
							identifier = activityResources.getIdentifier(
									finalApp,
									"drawable",
									context.getPackageName());
						}

					}

					// The default associate's id is also added to the inherited associateIds list.
					dropDown.setId(String.valueOf(objectRefId));
					// Track the default associate id in associateIds.
					associateIds.add(String.valueOf(objectRefId));

					commonUtil.updateAttendeesAndAssociations(context, dropDown,
							llAssociateContainer, identifier, true, this, "", null, false, false);
				}

				if (vgApp != null) {
					vgApp.setVisibility(View.GONE);
				}

				if (callLogNameContainer != null) {
					callLogNameContainer.setVisibility(View.GONE);
				}

				// The dialler and incoming prefill below needs the start time, duration and call
				// type containers all to be present.
				if (startTimeContainer != null
						&& (durationContainer != null && callTypeContainer != null)) {
					TextView timevalue = (TextView) startTimeContainer
							.findViewById(R.id.tv_value);
					EditText durationvalue = (EditText) durationContainer
							.findViewById(R.id.et_value);

					// Dialler calls pass "callDuration" in seconds. durationTime converts it and
					// sets the unit, so "125" shows as "2.08" with Minutes selected. "callTime" is
					// shown upper-cased in the time field, and the call type is set to key "1".
					if ("dialler"
							.equals(isFrom)) {

						// update duration
						double durationvalueDb = durationTime(getArguments().getString(
								"callDuration"), (Spinner) durationContainer.findViewById(R.id.sp_currency));

						DecimalFormat dc = new DecimalFormat("###.##");

						durationvalue.setText("" + dc.format(durationvalueDb));

						// update startTime
						String timevalueDb = getArguments().getString(
								"callTime");
						timevalue.setText(timevalueDb.toUpperCase(Locale.getDefault()));
						DataPopulation.populateSelectField(callTypeContainer, callLogConstants.getCallTypeList(), "1", false);
					} else if ("incoming".equals(isFrom)) {

						// Incoming calls pass "contactDetails" as a JSON array. The loop starts at
						// index 1, so the first element never becomes a chip. Each later contact
						// is added as an association chip named "first last" and trimmed, so a
						// missing last name leaves only the first name.
						String duration = getArguments().getString(
								"callDuration");
						String contactDetails = getArguments().getString(
								"contactDetails");
						if(contactDetails != null) {
							JSONArray jsonArray;
							try {
								jsonArray = new JSONArray(contactDetails);
								for(int i =1; i < jsonArray.length(); i++) {
									JSONObject contactJson = jsonArray.getJSONObject(i);
									String contactId = contactJson.has("contactId") ? contactJson.getString("contactId") : "";
									String firstName = contactJson.has("firstName") ? contactJson.getString("firstName") : "";
									String lastName = contactJson.has("lastName") ? contactJson.getString("lastName") : "";
									String contactName = firstName+" "+lastName;
									DropDown contactDropDown = new DropDown();
									contactDropDown.setDependentId(String.valueOf(AppConstants.OBJECT_CONTACTS));
									contactDropDown.setName(contactName.trim());
									contactDropDown.setId(contactId);
									commonUtil.updateAttendeesAndAssociations(context, contactDropDown, llAssociateContainer, R.drawable.ic_action_contacts, true, null, "", null, false, false);

								}
							} catch (JSONException e) {
								Log.d("CallLogCreate", "setDefaultData: "+e.getMessage());
							}

						}

						DecimalFormat dc = new DecimalFormat("###.##");
						double durationvalueDb = durationTime(duration, (Spinner) durationContainer.findViewById(R.id.sp_currency));
						if(durationvalue != null) {
							durationvalue.setText("" + dc.format(durationvalueDb));
						}
						// callTime is turned into the user's date format for the date field, only
						// when that format is known, and into "hh:mm a" for the time field.
						String date = null;
						String timevalueDb = getArguments().getString(
								"callTime");
						if(defaultConstants.getUserData().getDateFormat() != null) {
                             date = commonUtil.getDate(timevalueDb, defaultConstants.getUserData().getDateFormat());
                            if(startDateContainer != null) {
                               TextView callDate = (TextView) startDateContainer.findViewById(R.id.tv_value);
                               if(callDate != null) {
                                  callDate.setText(date);
                               }
                            }
						}
						date = commonUtil.getDate(timevalueDb,"hh:mm a");
						if(timevalue != null) {
							timevalue.setText(date.toUpperCase(Locale.getDefault()));
						}

					}
					// For both call sources, a "callType" argument of "outgoing" or "2"
					// (case-insensitive) selects call type "1". Any other value leaves the current
					// selection, which dialler calls have already set to "1".
					if ((getArguments() != null)
							&& ("incoming"
							.equals(isFrom) || "dialler"
							.equals(isFrom))) {
						String callType = getArguments()
								.getString("callType");
						if(callType != null) {
							if ("outgoing".equals(callType.toLowerCase(Locale.getDefault()))
									|| "2".equals(callType.toLowerCase(Locale.getDefault()))) {
								DataPopulation.populateSelectField(callTypeContainer, callLogConstants.getCallTypeList(), "1", false);
							}
						}
					}
				}

				// setInitialDependency(true) is set before the criteria run, which the edit path
				// does not do.
				if (layoutGeneration != null) {
					DependencyUtil du = new DependencyUtil(context, dynamicLayout,
							layoutGeneration.attributeIdToTagName,
							layoutGeneration.attrIdToAttribute,
							layoutGeneration.drivingAttrIdToAttrId,
							layoutGeneration.drivingAttrIdToValueAttrId, false, actionType);
					du.setInitialDependency(true);
					du.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
					du.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
					du.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
					du.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
				}
			}

			// Advanced search hides the fields that take no search input. It shows the hours label
			// next to duration, defaults the show list to "My Call Logs" and relabels the object
			// field as "search in".
			if (("AdvancedSearch").equals(actionType)) {

				ViewGroup recordingUrl = (ViewGroup) dynamicLayout
						.findViewWithTag("recordingUrl~container");
				ViewGroup callWaitTime = (ViewGroup) dynamicLayout
						.findViewWithTag("callWaitTime~container");

				if (attendeesContainer != null) {
					attendeesContainer.setVisibility(View.GONE);
				}
				if (associationContainer != null) {
					associationContainer.setVisibility(View.GONE);
				}

				if (dispositionContainer != null) {
					dispositionContainer.setVisibility(View.GONE);
				}

				if (sentimentContainer != null) {
					sentimentContainer.setVisibility(View.GONE);
				}

				if (connectionStatusContainer != null) {
					connectionStatusContainer.setVisibility(View.GONE);
				}

				if (recordingUrl != null) {
					recordingUrl.setVisibility(View.GONE);
				}

				if (callWaitTime != null) {
					callWaitTime.setVisibility(View.GONE);
				}

				if (territoryContainer != null) {
					territoryContainer.setVisibility(View.GONE);
				}

				if (durationContainer != null) {

					TextView currencyValue = (TextView) durationContainer
							.findViewById(R.id.tv_currency);
					currencyValue.setText(context.getResources().getString(R.string.hours_string));
				}

				if (startTimeContainer != null) {
					startTimeContainer.setVisibility(View.GONE);
				}

				if (callLogNameContainer != null) {
					if(commonUtil != null){
						DataPopulation.populateSelectField(callLogNameContainer, commonUtil.getShowList(AppConstants.ACTIVITY_CALLLOG), "My Call Logs", false);
					}
				}

				if (vgApp != null) {
					TextView vgLabel = (TextView) vgApp.findViewById(R.id.tv_label);
					vgLabel.setText(context.getResources().getString(R.string.search_in_string));
				}

				// Online, the search-in object list is requested and arrives in onHttpResponse
				// under "getAvailableSearchInObjects". Offline, a confirmation is shown on the
				// layout instead.
				if (commonUtil != null && commonUtil.isConnectingToInternet()) {
					commonUtil.getAvailableSearchInObjects(this, true);
				} else if (commonUtil != null) {
					commonUtil.showConfirmation(dynamicLayout);
				}

			}

			/**
			 * Handling with SearchSelect Click event.
			 */
			handleSearchSelectClickEvent(dynamicLayout, analyticsScreenName, true);
		}

		// The search-select click handlers are attached before return in every mode, with isCreate
		// true.
		return dynamicLayout;
	}

	/**
	 * Converts a duration given in seconds to minutes or hours once it exceeds 59 units.
	 */
	private double durationTime(String duration, Spinner unit) {
		// Converts a raw seconds count in one or two steps, so the unit of the result depends on
		// its size: 45 stays 45, 125 becomes about 2.08, and 7200 becomes 120 and then 2.0. The
		// unit spinner is set to match (Seconds, Minutes, Hours).
		double hours = 0.0;
		// Null or empty input returns 0.0 and leaves the spinner unchanged. The text must be an
		// integer for Integer.parseInt. The 59 cutoff keeps 59 in Seconds, turns 60 into 1.0
		// Minutes, and turns 3600 into 60 and then 1.0 Hours.
		if(duration !=null && !"".equals(duration)) {
			hours = Integer.parseInt(duration);
			if (hours > 59) {
				hours = hours / 60;
				unit.setSelection(1);
				if (hours > 59) {
					hours = hours/60;
					unit.setSelection(2);
				}
			}
		}
		return hours;
	}


	/**
	 * The base class wires the other search-select fields. This override adds a click on the
	 * territory value that opens CommonSearchSelect with the label "Select TerritoryName", under
	 * the fragment tag objectId + "_CommonSearchSelect". When offline, a confirmation is shown
	 * instead.
	 */
	@Override
    public void handleSearchSelectClickEvent(final ViewGroup pageContainer,final String analyticsScreenName,final boolean isCreate) {

        super.handleSearchSelectClickEvent(pageContainer, analyticsScreenName, isCreate);
        ViewGroup territoryContainer = (ViewGroup) pageContainer
                .findViewWithTag("territoryName~container");

        if(territoryContainer != null) {

			ViewGroup territory_value_container;
			territory_value_container = (ViewGroup) territoryContainer
					.findViewById(R.id.rl_value_container);


			if(territory_value_container != null) {

                territory_value_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!commonUtil.isConnectingToInternet()) {
                            commonUtil.showConfirmation(v);
                        } else {
							CommonSearchSelect commonSearchSelect = new CommonSearchSelect();
							commonSearchSelect.initCommonSearchSelect(CallLogCreate.this,
									"Select TerritoryName", isCreate, pageContainer);
							Bundle args = new Bundle();
							AppCommonUtil.hideSoftKeyboard(context,v);
							args.putString("analytics_screenName",analyticsScreenName);
                            commonSearchSelect.setArguments(args);
                            // Only the two known host types can switch fragments. With any other
                            // context, the search screen is built but never shown.
                            if (context instanceof VelvizaHomePage) {
                                ((VelvizaHomePage) context).switchFragment(commonSearchSelect, objectId + "_CommonSearchSelect");
                            } else if (context instanceof CommonActivities) {
                                ((CommonActivities) context).switchFragment(commonSearchSelect, objectId + "_CommonSearchSelect");
                            }
                        }
                    }
                });
            }
        }
    }

	/**
	 * {@inheritDoc}
	 * get the data from the CommonSearchSelect based on the tagName and data.
	 */
	@Override
    public void onObjectSelect(String objectId, String objectName, String objectCode, String dependentObjId,
                               boolean isChecked, String tagName, ViewGroup createPageContainer) {

        // A non-null createPageContainer replaces the inherited pageContainer before the territory
        // lookup. The territory is written only when objectCode equals the label passed to
        // initCommonSearchSelect above.
        super.onObjectSelect(objectId, objectName, objectCode, dependentObjId, isChecked, tagName, createPageContainer);

        if(createPageContainer != null) {
            pageContainer = createPageContainer;
        }

        ViewGroup territoryContainer = (ViewGroup) pageContainer
                .findViewWithTag("territoryName~container");

        if(territoryContainer != null && "Select TerritoryName".equals(objectCode)) {
            DataPopulation.updateSearchSelectValue(territoryContainer, objectName, objectId, null);
        }
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void updateAssociate(DropDown associateObjectData, String tagName) {

		super.updateAssociate(associateObjectData, tagName);

	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteAssociate(DropDown removeAssociateObject) {
		// The base removal runs first. In Edit mode, a timesheet association (OBJECT_TIMESHEETS)
		// only raises an alert and is neither recorded nor removed from the container here.
		super.deleteAssociate(removeAssociateObject);
		if ("Edit".equals(actionType)
				&& String.valueOf(AppConstants.OBJECT_TIMESHEETS).equals(removeAssociateObject.getDependentId())) {
			AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
			alertDialogUtil.alertDialogBuilder(context,
					"Alert",
					"Timesheet association cannot be removed.",
					1,
					null,
					null,
					0,
					null);

		} else {
			// Any other removal is recorded for removeAssociatedObjects. The first chip whose
			// DropDown id matches is then removed; each chip keeps its DropDown as the tag of its
			// child at index 1.
			if(removedAssociates == null) {
				removedAssociates = new ArrayList<>();
			}

			removedAssociates.add(removeAssociateObject);

			if(llAssociateContainer != null) {
				for(int i =0; i < llAssociateContainer.getChildCount()-1; i++) {
					ViewGroup ownerLinear = (ViewGroup)llAssociateContainer.getChildAt(i);
					TextView view = (TextView)ownerLinear.getChildAt(1);
					DropDown ownerDropDown = (DropDown)view.getTag();
					if(ownerDropDown.getId().equals(removeAssociateObject.getId())) {
						llAssociateContainer.removeView(ownerLinear);
						break;
					}
				}
			}
		}
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deleteAssignee(DropDown removeAssignee) {

		// Only records the removal for removeAssigneeDetails. No chip view is removed in this
		// method.
		super.deleteAssignee(removeAssignee);

		if(removedAssignee == null) {
			removedAssignee = new ArrayList<DropDown>();
		}

		removedAssignee.add(removeAssignee);
	}



	/**
	 * Converts the base form data into the call-log payload and dispatches it: "Create", "Add" and
	 * "New" post a create, "Edit" posts an update, and any other action sends nothing. Results
	 * come back through onHttpResponse, so this method returns null, and JSON errors are only
	 * logged.
	 */
	@Override
	public JSONObject activityCreate(String action) {

		try {
			JSONObject callObj = super.retrieveData(action);
			JSONObject jsonObject = createCallLogJson(callObj);
			if(jsonObject != null) {
				if("Create".equals(action) || "Add".equals(action)|| "New".equals(action)) {
					this.createCallLog(jsonObject.toString());
				} else if("Edit".equals(action)) {
					this.updateCallLog(jsonObject);
				}
			}
		}
		catch (JSONException e) {
			Log.d("CallLogCreate", "activityCreate" + e.getLocalizedMessage());
		}

		return null;
	}

	/**
	 * Each time the screen becomes visible, it sets the action bar while the log is unsaved, or
	 * leaves the screen once isCreated has been set by a successful create.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if(!hidden) {
			String actionBarTitle = null;
			String actionBarSubtitle = null;
			if(!isCreated) {
				// From home, outside "Add", only a title is set ("Edit Call Log" or "Log Call").
				// Every other case uses objectRefName as the title and that text as the subtitle.
				if(("home"
						.equals(isFrom)) && !"Add".equals(actionType)) {
					if("Edit".equals(actionType)) {
						actionBarTitle = "Edit Call Log";
					}
					else {
						actionBarTitle = "Log Call";
					}
				}
				else {
					// Title Part
					actionBarTitle = objectRefName;

					if("Edit".equals(actionType)) {
						actionBarSubtitle ="Edit Call Log";
					}
					else {
						actionBarSubtitle = "Log Call";
					}
				}


				FragmentActivity fragmentActivity = getActivity();
				if(fragmentActivity != null && fragmentActivity instanceof VelvizaHomePage) {
					((VelvizaHomePage) fragmentActivity).updateActionBarDetails(actionBarTitle, actionBarSubtitle);
				}
				else if(fragmentActivity != null && fragmentActivity instanceof CommonActivities) {
					((CommonActivities) fragmentActivity).updateActionBarDetails(actionBarTitle, actionBarSubtitle);
				}

			}
			else {
				// Pass the back navigation flag on to the calling fragment.
				if(getArguments().containsKey("onBackNavigation") && getArguments().getBoolean("onBackNavigation")) {
					// Before popping, the onBackNavigation flag is passed on to the fragment named
					// in "fragmentName", so that fragment sees the back navigation.
					String fragmentName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : "";
					Fragment fragment = getFragmentManager().findFragmentByTag(fragmentName);
					if(fragment != null) {
						fragment.getArguments().putBoolean("onBackNavigation",true);
					}
				}
				AppCommonUtil.fragmentBackStackImmediate(getFragmentManager());
			}
		}
	}


	/**
	 * Change the callLog data and obtain the new data in the form of JSON
	 * format.
	 *
	 */
	private JSONObject createCallLogJson(JSONObject calllog)
			throws JSONException {

		// Returns null when no base data is given. Only the custom attributes and the address,
		// phone and email arrays are copied from the base data; every other value is read straight
		// from the views by tag.
		JSONObject callLogObj = null;
		if (calllog != null) {
			callLogObj = new JSONObject();
			callLogObj.put("activityType", "Call Log");

			if (calllog.has("customAttributes")) {
				callLogObj.put("customAttributes",
						calllog.optJSONArray("customAttributes"));
			}

			if (calllog.has("addresses")) {
				callLogObj.put("addresses",
						calllog.optJSONArray("addresses"));
			}
			if (calllog.has("phoneNumbers")) {
				callLogObj.put("phoneNumbers",
						calllog.optJSONArray("phoneNumbers"));
			}

			if (calllog.has("emailAddresses")) {
				callLogObj.put("emailAddresses",
						calllog.optJSONArray("emailAddresses"));
			}

			EditText subjectValue = (EditText) pageContainer
					.findViewWithTag("subject");

			EditText descriptionValue = (EditText) pageContainer
					.findViewWithTag("description");

			ViewGroup callTypeContainer = (ViewGroup) pageContainer
					.findViewWithTag("callTypeName~container");

			ViewGroup tagsContainer = (ViewGroup) pageContainer
					.findViewWithTag("labels~container");

			ViewGroup attendeesContainer = (ViewGroup) pageContainer
					.findViewWithTag("assignedToList~container");

			ViewGroup associationContainer = (ViewGroup) pageContainer
					.findViewWithTag("associatedWithList~container");

			ViewGroup startDateContainer = (ViewGroup) pageContainer
					.findViewWithTag("startDate~container");

			ViewGroup startTimeContainer = (ViewGroup) pageContainer
					.findViewWithTag("startTimeHour~container");

			Switch mSwitch = (Switch) pageContainer
					.findViewWithTag("isBillable");

			ViewGroup durationContainer = (ViewGroup) pageContainer
					.findViewWithTag("duration~container");

			ViewGroup dispositionContainer = (ViewGroup) pageContainer
					.findViewWithTag("dispositionCode~container");

			ViewGroup territoryContainer = (ViewGroup) pageContainer
					.findViewWithTag("territoryName~container");

			ViewGroup sentimentContainer = (ViewGroup) pageContainer
					.findViewWithTag("sentiment~container");

			ViewGroup connectionStatusContainer = (ViewGroup) pageContainer
					.findViewWithTag("connectionStatus~container");

			final ViewGroup recordingUrlContainer = (ViewGroup) pageContainer
					.findViewWithTag("recordingUrl~container");

			final ViewGroup callWaitTimeContainer = (ViewGroup) pageContainer
					.findViewWithTag("callWaitTime~container");

			String value;

			// The recording URL is sent trimmed and may be empty.
			if(recordingUrlContainer != null) {
				EditText recordingUrl = (EditText) recordingUrlContainer
						.findViewById(R.id.et_value);
				if(recordingUrl != null) {
					value = recordingUrl.getText().toString().trim();
					callLogObj.put("recordingUrl", value);
				}

			}

			if (callWaitTimeContainer != null) {
				EditText callWaitTime = (EditText) callWaitTimeContainer
						.findViewById(R.id.et_value);
				if(callWaitTime != null) {
					value = callWaitTime.getText().toString().trim();
					// An empty or lone "." wait time is sent as "0", whereas an empty duration is
					// left out of the payload.
					if("".equals(value) || ".".equals(value)){
						value = "0";
					}
					callLogObj.put("callWaitTime", value);
				}

			}

			if (territoryContainer != null) {

				TextView tvValue = (TextView) territoryContainer
						.findViewById(R.id.tv_value);
				// Select fields keep their choice as a DropDown tag on tv_value, so a field with
				// no selection adds no key. tv_value must exist in each of these containers.
				if (tvValue.getTag() != null && tvValue.getTag() instanceof DropDown) {
					DropDown territory = (DropDown) tvValue.getTag();
					if (territory != null) {
						callLogObj.put("territoryId",
								territory.getId());
						callLogObj.put("territoryName",
								territory.getName());
					}
				}
			}

			// Sentiment Container
			if (sentimentContainer != null) {

				TextView tvValue = (TextView) sentimentContainer
						.findViewById(R.id.tv_value);
				if (tvValue.getTag() != null && tvValue.getTag() instanceof DropDown) {
					DropDown sentiment = (DropDown) tvValue.getTag();
					if (sentiment != null) {
						callLogObj.put("sentimentId",
								sentiment.getId());
						callLogObj.put("sentiment",
								sentiment.getName());
					}
				}
			}

			// Call Status Container
			if (connectionStatusContainer != null) {

				TextView tvValue = (TextView) connectionStatusContainer
						.findViewById(R.id.tv_value);
				if (tvValue.getTag() != null && tvValue.getTag() instanceof DropDown) {
					DropDown connectionStatus = (DropDown) tvValue.getTag();
					if (connectionStatus != null) {
						callLogObj.put("connectionStatus",
								connectionStatus.getName());
					}
				}
			}

			if(durationContainer != null) {
				// duration
				EditText valueField = (EditText)durationContainer.findViewById(R.id.et_value);
				if(valueField != null) {
					value = valueField.getText().toString().trim();
					if (!"".equals(value) && !".".equals(value)) {
						callLogObj.put("duration", value);
					}

				}
				// duration type name  And code

				Spinner spinner =(Spinner)durationContainer.findViewById(R.id.sp_currency);
				if(spinner != null) {
					// The unit is sent as its spinner position and label, so Minutes gives
					// durationTypeCode "1" and durationTypeName "Minutes", which the edit path
					// reads back.
					value = ""+spinner.getSelectedItemPosition();
					callLogObj.put("durationTypeCode", value);
					Object durationType = spinner.getSelectedItem();
					callLogObj.put("durationTypeName", durationType);
				}
			}


			if (subjectValue != null) {
				value = subjectValue.getText().toString().trim();
				callLogObj.put("subject", value);
			}


			if (descriptionValue != null) {
				value = descriptionValue.getText().toString().trim();
				callLogObj.put("description", value);
			}

			/**
			 * retrieve the type inside the select field called call type. It
			 * having code as well as Name.
			 */
			if (callTypeContainer != null) {
				TextView tvValue = (TextView) callTypeContainer
						.findViewById(R.id.tv_value);
				if (tvValue.getTag() != null && tvValue.getTag() instanceof DropDown) {
					DropDown callType = (DropDown) tvValue.getTag();
					if (callType != null) {
						callLogObj.put("callTypeCode",
								callType.getId());
						// The call type name comes from getType(), while the other select fields
						// send getName().
						callLogObj.put("callTypeName",
								callType.getType());
					}
				}
			}

			// Disposition Container
			if (dispositionContainer != null) {

				TextView tvValue = (TextView) dispositionContainer
						.findViewById(R.id.tv_value);
				if (tvValue.getTag() != null && tvValue.getTag() instanceof DropDown) {
					DropDown disposition = (DropDown) tvValue.getTag();
					if (disposition != null) {
						callLogObj.put("dispositionCodeId", disposition
								.getId());
						callLogObj.put("dispositionCode",
								disposition.getName());
					}
				}

			}

			// retrieve Is_Billable
			if (mSwitch != null) {
				// Creates send isBillable as "Y" or "N". The Edit block further down overwrites
				// this with "On" or "Off".
				boolean checked = mSwitch.isChecked();
				if (checked) {
					value = "Y";
					callLogObj.put("isBillable", value);
				} else {
					value = "N";
					callLogObj.put("isBillable", value);
				}
			}

			/**
			 * start date of the call log duration
			 */
			if (startDateContainer != null) {

				// The start date comes from the date field when it exists. In Edit mode without
				// the field, the date part of the stored activity is used. Otherwise today's date
				// in the user's time zone and date format is used, which needs a date format in
				// user data.
				TextView tvValue = (TextView)startDateContainer.findViewById(R.id.tv_value);
				value = tvValue.getText().toString();
				callLogObj.put("startDate", value);
			}
			else if("Edit".equals(actionType)) {
				if(activityObject != null && !"".equals(activityObject)) {
					JSONObject jsonObject = new JSONObject(activityObject);
					String startDate = jsonObject.optString("startDate");
					if(startDate != null && !"".equals(startDate)) {
						String[] startDateArray = startDate.split(" ");
						startDate = startDateArray[0];
						callLogObj.put("startDate",startDate);
					}
				}
			} else {
				SimpleDateFormat dateFormat = new SimpleDateFormat(defaultConstants.getUserData().getDateFormat());
				SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
				TimeZone timeZone = TimeZone.getTimeZone(defaultConstants.getUserData().getTimeZoneCode());
				dateFormat.setTimeZone(timeZone);
				timeFormat.setTimeZone(timeZone);
				String previousDate = dateFormat.format(Calendar.getInstance(timeZone).getTime());
				callLogObj.put("startDate",previousDate);
			}

			if (startTimeContainer != null) {

				TextView tvValue = (TextView)startTimeContainer.findViewById(R.id.tv_value);
				value = tvValue.getText().toString();
				// Parses time text such as "09:05 PM" into hour "09", minute "05" and meridian
				// "PM". Minute and meridian are left out when the text has no ":" or no space, and
				// empty text gives an empty hour.
				String[] tempstartTime = value.split(" ");
				callLogObj.put("startTimeHour", tempstartTime[0].split(":")[0]);
				if(tempstartTime[0].split(":").length > 1){
					callLogObj.put("startTimeMinute", tempstartTime[0].split(":")[1]);
				}
				if(tempstartTime.length > 1){
					callLogObj.put("startTimeMeridian", tempstartTime[1]);
				}
			}

			if (tagsContainer != null) {

				LinearLayout tagsLL = (LinearLayout) tagsContainer
						.findViewById(R.id.ll_value_container);
				// retrieveTagData returns the object that is used from here on, so later keys go
				// onto whatever it returns.
				callLogObj = commonUtil.retrieveTagData(callLogObj, tagsLL, false);
			}

			// Assign Data
			if (attendeesContainer != null) {
				llAttendeesContainer = (LinearLayout) attendeesContainer
						.findViewById(R.id.ll_value_container);
				JSONArray assignArray = new JSONArray();
				JSONObject assignObj;
				DropDown assignObject;
				// Every child except the last is read as a chip whose view with id
				// android.support.v4.R.id.text holds the DropDown. Children without one are
				// skipped.
				for (int childIndex = 0; childIndex < llAttendeesContainer.getChildCount() - 1; childIndex++) {
					assignObject = (DropDown) llAttendeesContainer.getChildAt(childIndex).findViewById(
							android.support.v4.R.id.text).getTag();
					if (assignObject != null) {
						assignObj = new JSONObject();
						assignObj.put("objectId", assignObject.getDependentId());
						assignObj.put("objectName", assignObject.getType());
						assignObj.put("objectRefId", assignObject.getId());
						assignObj.put("objectRefName", assignObject.getName());
						assignArray.put(assignObj);
					}
				}
				callLogObj.put("assigneeDetails", assignArray);
			}

			// Associate to
			if (associationContainer != null) {
				llAssociateContainer = (LinearLayout) associationContainer
						.findViewById(R.id.ll_value_container);
				JSONArray associateArray = new JSONArray();
				JSONObject associateObj;
				DropDown associateObject;
				for (int childIndex = 0; childIndex < llAssociateContainer
						.getChildCount() - 1; childIndex++) {
					associateObject = (DropDown) llAssociateContainer.getChildAt(
							childIndex).findViewById(android.support.v4.R.id.text).getTag();
					if (associateObject != null) {
						// getAssociateObject also drops matching ids from removedAssociates.
						// Because this runs before the Edit block, an associate that was removed
						// and added again is not also sent as removed.
						associateObj = getAssociateObject(associateObject);
						associateArray.put(associateObj);
					}
				}
				callLogObj.put("associatedObjects", associateArray);
			}

			if ("Edit".equals(actionType)) {

				if (mSwitch != null) {
					boolean checked = mSwitch.isChecked();
					if (checked) {
						value = "On";
						callLogObj.put("isBillable", value);
					} else {
						value = "Off";
						callLogObj.put("isBillable", value);
					}
				}

				if (tagsContainer != null) {
					LinearLayout llTags = (LinearLayout) tagsContainer
							.findViewById(R.id.ll_value_container);

					// In Edit mode, added and removed labels go in their own keys, and each key is
					// sent only when its array is not empty.
					JSONArray jsonArray = commonUtil.retrieveAddedTags(llTags);
					if (jsonArray.length() != 0) {
						isAddTag = true;
						callLogObj.put("labels",
								jsonArray);
					}
				}

				JSONArray jsonArray = commonUtil.retrieveRemovedTags(removedList);
				// Removed Labels Part should be in array format by default
				if (jsonArray.length() != 0) {
					isRemoveTag = true;
					callLogObj.put("removeLabels", jsonArray);
				}

				/**
				 * retrieve the removed associates in the form of JSONArray.
				 */
				JSONArray removedAssociatesArray = new JSONArray();
				if (removedAssociates != null) {
					// The loop walks a copy because each getAssociateObject call drops entries
					// with the same id from removedAssociates itself. After this loop the pending
					// list has usually lost the entries just sent.
					List<DropDown> pendingAssociates = new ArrayList<>(removedAssociates);
					for (int index = 0; index < pendingAssociates.size(); index++) {
						JSONObject removedAssociatesObj = getAssociateObject(pendingAssociates
								.get(index));
						removedAssociatesArray.put(removedAssociatesObj);
					}
				}

				/**
				 * Store the remove associate array key value in the jsonobject
				 */
				if (removedAssociatesArray.length() != 0) {
					isRemoveAssociatedObject = true;
					callLogObj.put("removeAssociatedObjects",
							removedAssociatesArray);
				}

				JSONArray removedAssigneeArray = new JSONArray();
				if (removedAssignee != null) {
					// Same pattern for assignees. Each pending assignee becomes a removal entry,
					// and getAssigneeObject prunes entries with that id from the live list.
					List<DropDown> pendingAssignees = new ArrayList<>(removedAssignee);
					for (int index = 0; index < pendingAssignees.size(); index++) {
						JSONObject removedAssigneeObj = getAssigneeObject(pendingAssignees
								.get(index));
						removedAssigneeArray.put(removedAssigneeObj);
					}
				}

				/**
				 * put the remove assignee details for removing assignees
				 */
				if (removedAssigneeArray.length() != 0) {
					isRemoveAssignee = true;
					callLogObj.put("removeAssigneeDetails",
							removedAssigneeArray);
				}

			}

		}

		return callLogObj;
	}

	/**
	 * Create the Associate object to set values to Association List.
	 *
	 */
	private JSONObject getAssociateObject(DropDown association) throws JSONException {
		JSONObject associateObj;

		associateObj = new JSONObject();
		// For a screen opened from an email object with type "Emails", the objectId is sent as
		// "177", and associationType is rewritten to "email" for later calls.
		if (objectId == AppConstants.OBJECT_EMAIL.longValue() && "Emails".equals(associationType)) {
			associationType = "email";
			associateObj.put("objectId", "177");
		} else {
			associateObj.put("objectId", association.getDependentId());
		}
		associateObj.put("objectRefId", association.getId());
		associateObj.put("objectRefName", association.getName());

		// The objectName is chosen in three ways. Outside Edit, on activity or email screens, it
		// is associationType with "Calendar" changed to "Appointment" and "Call Logs" to "Call
		// Log". For dependent id "6", or "177" in Edit, it is the chip's type. For any other case
		// it is the mapped app name, added only when the map has entries.
		if ((objectId == AppConstants.OBJECT_ACTIVITIES.longValue() || objectId == AppConstants.OBJECT_EMAIL.longValue())
				&& !"Edit".equals(actionType)) {
			if ("Calendar"
					.equals(associationType)) {
				associationType = "Appointment";
			} else if ("Call Logs".equals(associationType)) {
				associationType = "Call Log";
			}

			associateObj.put("objectName", associationType);
		} else if (!("6"
				.equals(association.getDependentId()) || ("177"
				.equals(association.getDependentId()) && "Edit"
				.equals(actionType)))) {

			if(commonUtil.objectIdToAppNameMap != null && commonUtil.objectIdToAppNameMap.size() !=0 ){
				associateObj.put("objectName", commonUtil.objectIdToAppNameMap.get(association.getDependentId()));
			}
		} else {
			associateObj.put("objectName", association.getType());
		}
		// If an associate is still on screen, it is dropped from the pending removal list so it is
		// not sent as removed as well. The removal loops in createCallLogJson walk a copy of the
		// list, so this does not make them skip entries.
		if (removedAssociates != null) {
			for (int index = 0; index < removedAssociates.size(); index++) {
				DropDown removedObjList = removedAssociates
						.get(index);
				if (removedObjList.getId().equals(association.getId())) {
					removedAssociates.remove(index);
				}
			}
		}

		return associateObj;
	}

	/**
	 * Create the Assignee object to set values to Assignee List.
	 *
	 */
	private JSONObject getAssigneeObject(DropDown attendees) throws JSONException {
		// When the dependent id has no mapped app name, put receives null and org.json leaves
		// objectName out.
		JSONObject assigneeObj = new JSONObject();
		assigneeObj.put("objectId", attendees.getDependentId());
		assigneeObj.put("objectRefId", attendees.getId());
		assigneeObj.put("objectRefName", attendees.getName());
		assigneeObj.put("objectName", commonUtil.objectIdToAppNameMap.get(attendees.getDependentId()));

		/**
		 * to check which assignee is going to be removed from the original
		 * assignees when we are updating a callLog
		 */
		if (removedAssignee != null) {
			// This works the same way as in getAssociateObject. An assignee that is still present
			// is dropped from removedAssignee.
			for (int index = 0; index < removedAssignee.size(); index++) {
				DropDown removedObjList = removedAssignee.get(index);
				if (removedObjList.getId().equals(attendees.getId())) {
					removedAssignee.remove(removedObjList);
				}
			}
		}
		return assigneeObj;


	}

	/**
	 * Create a calllog.
	 *
	 * @param mCallLog to post the inputs to create a calllog.
	 */
	private void createCallLog(String mCallLog) {

		// Posts a form to the createCallLog action with the session key, the payload string and
		// fixed flags. actType is "App" for "Add" and isFrom otherwise. The "CreateCallLogs" tag
		// is what onHttpResponse matches to handle the result.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("callLogData", mCallLog));
		connectionList
				.add(new VelvizaNameValuePair(
						"isCollaborationRefAppEnable",
						"N"));

		if ("Add".equals(actionType)) {
			connectionList.add(new VelvizaNameValuePair("actType",
					"App"));
		} else {
			connectionList.add(new VelvizaNameValuePair("actType",
					isFrom));
		}

		connectionList.add(new VelvizaNameValuePair("b",
				"1"));

		commonUtil
				.executeHttpCall(
						context,
						"dao/activities?a=createCallLog",
						connectionList, this, "post",
						"CreateCallLogs", false);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// For dialler and incoming screens, the home button goes back through the hosting
		// Activity, and the base handler still runs after that.
		if ("dialler".equals(isFrom)
				|| "incoming"
						.equals(isFrom)) {
			if (item.getItemId() == android.R.id.home) {
				Activity activity = (Activity) context;
				activity.onBackPressed();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the update request from the edited call log and the stored
	 * activity's audit fields, then posts it.
	 * @param callLogData
	 */
	private void updateCallLog(JSONObject callLogData) {
		JSONObject indexCalllog = null;
		JSONArray attributeName;
		ConnectionList connectionList =null;
		// Without a stored activity, the payload becomes an empty object, no "callLogData"
		// parameter is added, and activityId keeps its earlier value.
		if(callLogData != null) {
			try {
				JSONObject emptyCalllog = new JSONObject();
				connectionList = new ConnectionList();

				if (activityObject != null && !"".equals(activityObject)) {
					indexCalllog = new JSONObject(activityObject);
					activityId = indexCalllog.optLong("activityId");
					callLogData.put("activityId", activityId);
					// "callLogData" is serialised here, before the list aliases and audit fields
					// below are added, so those extra keys appear only in "idxData".
					connectionList.add(new VelvizaNameValuePair("callLogData", callLogData.toString()));
					callLogData.put("assignedToList", callLogData.optJSONArray("assigneeDetails"));
					callLogData.put("associatedWithList", callLogData.optJSONArray("associatedObjects"));
					callLogData.put("firmId", indexCalllog.optLong("firmId"));
					callLogData.put("createdBy", indexCalllog.optLong("createdBy"));
					callLogData.put("lastUpdatedBy",indexCalllog.optLong("lastUpdatedBy"));
					callLogData.put("createdByName", indexCalllog.optString("createdByName"));
					callLogData.put("creationDate", indexCalllog.optString("creationDate"));
					callLogData.put("lastUpdateDate",indexCalllog.optString("lastUpdateDate"));
					callLogData.put("lastUpdatedByName",indexCalllog.optString("lastUpdatedByName"));
					callLogData.put("version", indexCalllog.optString("version"));
				} else {
					callLogData = emptyCalllog;
				}

				// attributeName lists the payload's keys, with "addresses" renamed "address" in
				// that list only; the payload keeps its own key names. The request is tagged
				// "updateCallLog".
				attributeName = callLogData.names();
				for (int index = 0; index < attributeName.length(); index++) {
					try {
						if("addresses".equals(attributeName.get(index))) {
							attributeName.put(index, "address");
						}
					} catch (Exception e){
						Log.d("CallLogCreate::", "updateCallLog: "+e.getMessage());
					}
				}

				connectionList.add(new VelvizaNameValuePair("sessionKey",
						VelvizaGlobalConfigData.getSessionKey()));
				connectionList.add(new VelvizaNameValuePair( "activityId",
						String.valueOf(activityId)));
				connectionList.add(new VelvizaNameValuePair("idxData", callLogData.toString()));
				connectionList.add(new VelvizaNameValuePair("attributeName",
						attributeName.toString()));
				connectionList.add(new VelvizaNameValuePair("actType",
						isFrom));
				connectionList.add(new VelvizaNameValuePair("b",
						"1"));

				commonUtil
						.executeHttpCall(
								context,
								"dao/activities?a=updateCallLog",
						connectionList, this, "post",
						"updateCallLog", false);
			}
			catch (JSONException e) {
				Log.d("CallLogCreate", "updateCallLog: "+e.getMessage());
			}
		}
	}

	/**
	 * Handles the create, update and search-in object responses. After a
	 * successful create the view is switched to the call log view.
	 */
	@Override
	public void onHttpResponse(String responseString, String responseTag) throws JSONException, ParseException, IllegalStateException {

		// The base class handles the response first. This override reacts to three tags, and any
		// tag other than "CreateCallLogs", "updateCallLog" or "getAvailableSearchInObjects" is
		// ignored here.
		super.onHttpResponse(responseString, responseTag);


		JSONObject callLogObj;
		JSONArray callLogArray;
		JSONObject activityObj = null;

		if (responseString != null) {

			try {

				if ("CreateCallLogs".equals(responseTag)) {

					callLogObj = new JSONObject(responseString);

					String created = callLogObj.has("isCreated") ? callLogObj.getString("isCreated") : "";
					// Only "isCreated" equal to "yes" counts as success. The response's "activity"
					// is appended to indexCallData and activityId is taken from the top level, or
					// set to 0 when that key is absent.
					if ("yes".equals(created)) {

						Toast.makeText(
								context,
								context.getResources().getString(R.string.calllog) + " " + getString(R.string.created)+" "+getString(R.string.successfully)+".", Toast.LENGTH_SHORT).show();

						if (callLogObj.has("activity")) {
							activityObj = callLogObj.getJSONObject("activity");
						}
						callLogArray = indexCallData;
						callLogArray.put(activityObj);
						if (activityObj != null) {
							activityId = callLogObj.has("activityId") ? callLogObj.getLong("activityId") : 0;
							if ("CreateCallLogs".equals(responseTag)) {
								// Outside dialler and incoming flows, the caller is flagged with
								// "isRefresh". "Add" just pops back; other actions set isCreated
								// and open the call log view, so a later onHiddenChanged leaves
								// this screen. Dialler and incoming flows pop and then open the
								// view.
								if (!"dialler".equals(isFrom)
										&& !"incoming".equals(isFrom)) {
									String  fragmentName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : "";
									Fragment fragment = getFragmentManager().findFragmentByTag(fragmentName);
									if (fragment != null) {
										fragment.getArguments().putBoolean("isRefresh", true);
									}
									if (!"Add".equals(actionType)) {
										isCreated = true;
										switchCallLogView();
									} else {
										ProgressOverlay.removeProgress();
										getFragmentManager().popBackStackImmediate();
									}
								} else {
									getFragmentManager().popBackStack();
									switchCallLogView();
								}
								ProgressOverlay.removeProgress();
							}
						}
					}
				} else if ("updateCallLog".equalsIgnoreCase(responseTag)) {
				    // The overlay is removed before parsing, so it is cleared whether or not the
				    // update succeeded.
				    ProgressOverlay.removeProgress();
					callLogObj = new JSONObject(responseString);

					String updated = callLogObj.has("isCreated") ? callLogObj.getString("isCreated") : "";

					if ("yes".equals(updated)) {
						String fragmentName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : "";

						Toast.makeText(
								context,
								context.getResources().getString(R.string.calllog) + " " + getString(R.string.information) + " " + getString(R.string.updated)+" "+getString(R.string.successfully)+".",
								Toast.LENGTH_SHORT).show();

						if (callLogObj.has("activity")) {
							activityObj = callLogObj.getJSONObject("activity");
						}
						callLogArray = indexCallData;
						callLogArray.put(activityObj);

						if (activityObj != null) {
							// The caller named in "fragmentName" receives the updated activity at
							// indexPosition. A ViewActivityObject gets it with the extra flag
							// true; an ActivitiesFragment also gets its action bar title from
							// "subject". The screen then pops.
							if (fragmentName != null && !"".equals(fragmentName)) {
								Fragment fragment = getFragmentManager().findFragmentByTag(fragmentName);

								if (fragment != null && fragment instanceof ViewActivityObject) {
									ViewActivityObject viewActivity = (ViewActivityObject) fragment;
									viewActivity.updateIndexObject(activityObj.toString(), indexPosition, true);

								} else if (fragment != null && fragment instanceof ActivitiesFragment) {
									String title = activityObj.optString("subject");
									ActivitiesFragment viewFragment = (ActivitiesFragment) fragment;
									viewFragment.updateIndexObject(activityObj.toString(), indexPosition);
									viewFragment.updateActionBar(title, activityId, indexPosition);
								}
							}
							getFragmentManager().popBackStackImmediate();
						}
					}
				} else if ("getAvailableSearchInObjects".equals(responseTag)) {
					List<DropDown> itemList = new ArrayList<>();
					DropDown searchObj;
					callLogArray = new JSONArray(responseString);
					String objectId;
					String name;
					// Every search-in entry except "Call Subject" and "Call Summary" becomes an
					// option, named by AppConstants.objectIdToAppName when its id is mapped. The
					// options fill the object field, with "-1" selected.
					for (int pos = 0; pos < callLogArray.length(); pos++) {
						searchObj = new DropDown();

						callLogObj = callLogArray.getJSONObject(pos);

						objectId = callLogObj.has("objectId") ? callLogObj
								.getString("objectId") : "";
						name = callLogObj.has("objectName") ? callLogObj
								.getString("objectName") : "";
						if (!("Call Subject").equals(name) && !("Call Summary").equals(name)) {
							if (AppConstants.objectIdToAppName.containsKey(objectId)) {
								name = AppConstants.objectIdToAppName.get(objectId);
							}
							searchObj.setName(name);
							searchObj.setId(objectId);
							searchObj.setEnabled(true);
							itemList.add(searchObj);
						}
					}

					ViewGroup container = (ViewGroup) pageContainer
							.findViewWithTag("objectName~container");

					vgApp = container;
					if (container != null) {
						DataPopulation.populateSelectField(container, itemList,
								"-1", false);
					}
					ProgressOverlay.removeProgress();
				}

			} catch (IllegalStateException ise) {
				// Only IllegalStateException is caught here and clears the overlay. JSONException
				// passes to the caller, as the signature declares.
				Log.d("CallLogCreate", "onHttpResponse: " + ise.getMessage());
				ProgressOverlay.removeProgress();
			}


		}

	}

	private void switchCallLogView() {
		FragmentActivity fragmentActivity;
		// Opens the call-log view for the record just created, passing indexCallData as
		// "activityList" with indexPosition 0 and this fragment's tag as "fragmentName".
		Bundle bundle = new Bundle();
		String fragmentTag = "";
		Fragment fragment = null;

		ViewActivityObject viewCalllogModel = new ViewActivityObject();
		bundle.putString("activityList", indexCallData.toString());
		bundle.putString("objectRefName",
				objectRefName);
		bundle.putLong("objectRefId", objectRefId);
		bundle.putLong("objectId", objectId);
		bundle.putInt("indexPosition", 0);
		bundle.putString("isFrom", isFrom);
		bundle.putString("associationType",
				associationType);
		bundle.putString("activityType",
				"Call Log");
		bundle.putString("fragmentName",
				getTag());

		String viewAssociateName = associationType;
		fragment = viewCalllogModel;
		// From home, an ActivitiesFragment is shown instead. It gets the collaboration menu for
		// "Call Logs" plus "Documents", and associationType is replaced by "Call Logs".
		if("home"
				.equals(isFrom)) {
			fragment = new ActivitiesFragment();
			viewAssociateName = "Call Logs";

			ArrayList<String> leftMenuList = commonUtil.getCollaborationSetting(viewAssociateName);

			leftMenuList.add("Documents");
			bundle.putStringArrayList("rightMenuList", leftMenuList);
		}

		bundle.putString("associationType",
				viewAssociateName);

		fragment.setArguments(bundle);
		fragmentActivity = getActivity();
		// The tag prefix depends on where the screen came from, and the ids are appended: objectId
		// 3 and objectRefId 42 outside home and email give "AppViewCallLogs_3_42".
		if("home"
				.equals(isFrom)) {
			fragmentTag = "ViewCallLogs";
		}
		else if (objectId == AppConstants.OBJECT_EMAIL.longValue()) {
			fragmentTag = "ActivityViewCallLogs";
		}
		else {
			fragmentTag = "AppViewCallLogs";

		}
		fragmentTag = fragmentTag + "_" + objectId + "_" + objectRefId;
		if(fragmentActivity != null && fragmentActivity instanceof VelvizaHomePage) {
			((VelvizaHomePage) fragmentActivity).
					switchFragment(fragment, fragmentTag);
		}
		else if(fragmentActivity != null && fragmentActivity instanceof CommonActivities) {
			((CommonActivities) fragmentActivity).
					switchFragment(fragment, fragmentTag);
		}
	}


	/**
	 * Returns null when there is no form data, when a date range is invalid, or when JSON handling
	 * fails. Otherwise it returns the request parameters for a call-log search.
	 */
	@Override
	public ConnectionList getAdvancedSearchParams() {

		JSONObject searchDataObject = null;
		ConnectionList connectionList = null;
		String searchType;
		String showName;

		JSONObject searchData = retrieveData("AdvancedSearch");
		if(searchData != null) {
			try {
				searchDataObject = searchData.optJSONObject("data");
				// The base class adjusts the "data" object first, and then the date ranges are
				// checked before any parameter is built.
				super.advancedSearchJson(searchDataObject);

				if(compareDataForInvalidSearch()) {

					connectionList = new ConnectionList();
					JSONObject multiSelectData = new JSONObject();

						TextView typeValue;
						ViewGroup typeContainer = (ViewGroup) pageContainer
								.findViewWithTag("callTypeName~container");
						if (typeContainer != null) {
							typeValue = (TextView) typeContainer.findViewById(R.id.tv_value);
							if (typeValue != null) {
								String value = typeValue.getText().toString();
								// The call type text maps to a code: "Incoming" gives "0",
								// "Outgoing" gives "1", and anything else gives "".
								if("Incoming".equals(value)) {
									searchDataObject.put("callTypeCode","0");
								}
								else if("Outgoing".equals(value)) {
									searchDataObject.put("callTypeCode","1");
								}
								else {
									searchDataObject.put("callTypeCode","");
								}
							}
						}

						// The show list sets the scope: "All Call Logs" gives 0, "My Team Call
						// Logs" gives 2, "An Employee's Call Logs" gives 3, and "My Call Logs" or
						// any other text gives 1.
						searchType = "1";
						showName = searchDataObject.optString("showName");
						if ("My Call Logs"
								.equals(showName)) {
							searchType = "1";
						} else if ("All Call Logs"
								.equals(showName)) {
							searchType = "0";
						} else if ("My Team Call Logs"
								.equals(showName)) {
							searchType = "2";
						} else if ("An Employee's Call Logs"
								.equals(showName)) {
							searchType = "3";
						}


						// showName and emplyeeName are taken out of searchData. The employee value
						// travels in "employeeIds" instead, or "" when absent.
						searchDataObject.remove("showName");
						if (searchDataObject.has("emplyeeName")) {
							connectionList.add(new VelvizaNameValuePair("employeeIds",
									searchDataObject.optString("emplyeeName")));
							searchDataObject.remove("emplyeeName");
						}
						else {
							connectionList.add(new VelvizaNameValuePair("employeeIds",
									""));
						}

						// searchIn is sent only when a search-in object has been chosen, as the id
						// of its DropDown tag.
						if (vgApp != null) {
							TextView dropValue = (TextView)vgApp.findViewById(R.id.tv_value);
							DropDown appObj = (DropDown)dropValue.getTag();
							if(appObj != null) {
								String searchIn = appObj.getId();
								connectionList.add(new VelvizaNameValuePair("searchIn",searchIn));
							}
						}

						connectionList.add(new VelvizaNameValuePair("scope", searchType));
						connectionList.add(new VelvizaNameValuePair("searchData",
								searchDataObject.toString()));
						// Each range is sent as a From/To pair read from searchData; missing keys
						// give "".
						connectionList.add(new VelvizaNameValuePair(
								"startDateFrom", searchDataObject.optString("startDate")));
						connectionList.add(new VelvizaNameValuePair(
								"startDateTo", searchDataObject.optString("startDateTo")));
						connectionList.add(new VelvizaNameValuePair(
								"endDateFrom", searchDataObject.optString("endDate")));
						connectionList.add(new VelvizaNameValuePair(
								"endDateTo", searchDataObject.optString("endDateTo")));
						connectionList.add(new VelvizaNameValuePair(
								"creationDateFrom", searchDataObject.optString("creationDate")));
						connectionList.add(new VelvizaNameValuePair(
								"creationDateTo", searchDataObject.optString("creationDateTo")));
						connectionList.add(new VelvizaNameValuePair(
								"modifiedDateFrom",
								searchDataObject.optString("lastUpdateDate")));
						connectionList.add(new VelvizaNameValuePair(
								"modifiedDateTo",
								searchDataObject.optString("lastUpdateDateTo")));
						connectionList.add(new VelvizaNameValuePair(
								"durationFrom", searchDataObject.optString("duration")));
						connectionList.add(new VelvizaNameValuePair(
								"durationTo", searchDataObject.optString("durationTo")));

					// multiSelectData is sent as an empty JSON object.
					connectionList.add(new VelvizaNameValuePair(
							"multiSelectData",
							multiSelectData.toString()));

				}
			} catch (JSONException jsonException) {
				Log.d("CallLogCreate:", "getAdvancedSearchParams: " + jsonException.getMessage());
			}
		}
		return connectionList;
	}

	private boolean compareDataForInvalidSearch() {
		ViewGroup dataContainer;
		TextView fromDateValue;
		TextView toDateValue;
		String startDate;
		String endDate;
		String start_to_date;
		String end_to_date;
		// Checks three from/to date pairs with commonUtil.isValidDate: start, creation and
		// last-update dates. A pair is checked only when both sides are filled, and the first
		// failing pair returns false. With no user data every check is skipped and the result is
		// true.
		dataContainer = (ViewGroup) pageContainer
				.findViewWithTag("startDate~container");
		ViewGroup creationContainer = (ViewGroup) pageContainer
				.findViewWithTag("creationDate~container");
		ViewGroup modifiedContainer = (ViewGroup) pageContainer
				.findViewWithTag("lastUpdateDate~container");

		if(defaultConstants.getUserData() != null) {
			if (dataContainer != null) {
				fromDateValue = (TextView) dataContainer
						.findViewById(R.id.tv_value);
				toDateValue = (TextView) dataContainer
						.findViewById(R.id.tv_to_value);
				// Each container must hold both tv_value and tv_to_value, because their texts are
				// read without null checks.
				startDate = fromDateValue.getText().toString().trim();
				end_to_date = toDateValue.getText().toString().trim();

				if (!"".equals(startDate)
						&& !"".equals(end_to_date)) {
					if (!commonUtil.isValidDate(userDateFormat, startDate,
							end_to_date, "startDate")) {
						return false;
					}
				}
			}
			if (creationContainer != null) {
				fromDateValue = (TextView) creationContainer
						.findViewById(R.id.tv_value);
				toDateValue = (TextView) creationContainer
						.findViewById(R.id.tv_to_value);

				endDate = fromDateValue.getText().toString().trim();
				start_to_date = toDateValue.getText().toString().trim();
				if (!"".equals(endDate)
						&& !"".equals(start_to_date)) {
					if (!commonUtil.isValidDate(userDateFormat, endDate,
							start_to_date, "creationDate")) {
						return false;
					}
				}
			}
			if (modifiedContainer != null) {
				fromDateValue = (TextView) modifiedContainer
						.findViewById(R.id.tv_value);
				toDateValue = (TextView) modifiedContainer
						.findViewById(R.id.tv_to_value);
				startDate = fromDateValue.getText().toString().trim();
				end_to_date = toDateValue.getText().toString().trim();
				if (!"".equals(startDate)
						&& !"".equals(end_to_date)) {
					if (!commonUtil.isValidDate(userDateFormat, startDate,
							end_to_date, "modifiedDate")) {
						return false;
					}
				}
			}
		}
		return true;
	}



}
