/*
 * Builds and submits the follow-up form. initActivityCreate copies the launch bundle into fields
 * and sets an analytics screen name before calling the parent. setDefaultData then fills a new
 * form, or setDuplicateOrConvertData fills it from an existing record's JSON.
 * handleSearchSelectClickEvent wires the app, reminder and assignee fields; the pickers it opens
 * report back through updateAssociate and onObjectSelect. On save, activityCreate turns the form
 * into JSON with createFollowUpsJson, checks that an app and an assignee are present, and posts a
 * create or an update request. onHttpResponse then shows a toast, flags the calling fragment for
 * refresh, and either pops the back stack or switches to the view screen, while the fields set at
 * init (objectId, objectRefId, actionType, isFrom, associationType) steer the later branches.
 */
package com.velviza.activities.followups;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.UserData;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.AttendeesAndAssociation;
import com.velviza.apputil.OnUpdateAssociate;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.SalesRep;
import com.velviza.common.ActivitiesCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>FollowupCreate</h1>
 * The FollowupCreate contains the FollowupCreate form fields such as date,description etc..
 * and also it contains the events to navigate for other pages or update that fields.
 * Followup create generic to use for all app.
 */
public class FollowupCreate extends ActivitiesCreate implements
		OnUpdateAssociate {
    /**
     * The member variables of the <code> Followup Create </code> Class.
     */
	private JSONArray indexFollowUpData;
	/**
	 * Value row of the app field. updateAssociate, handleSearchSelectClickEvent and
	 * setDuplicateOrConvertData each look it up again, and setDuplicateOrConvertData clears its
	 * click listener so an existing record's app can't be changed.
	 */
	private LinearLayout appNameContainer;
	/**
	 * Type label from the launch bundle. getAssociateObject may rewrite it while building a
	 * request, for example "Calendar" to "Appointment", and switchFollowUpsView passes the current
	 * value on as associationType.
	 */
	private String associationType;
	/**
	 * Shared by the analytics label and the action-bar titles, so both show the same reschedule
	 * text.
	 */
	private static final String RESCHEDULE_FOLLOW_UP = "Reschedule Follow Up";
	/**
	 * isFrom names the launching screen and picks most branches below ("home", "app", "App",
	 * "dialler", "incoming", "From_CallLog", "From_SMS"). description is a prefilled text that is
	 * used only for "From_SMS". userDateFormat is the user's date pattern; setDefaultData reads it
	 * again and compareDataForInvalidSearch uses it.
	 */
	private String isFrom, description, userDateFormat;
	/**
	 * Chip row of the assigned-to field. Counting and reading stop one short of getChildCount(),
	 * so the last child is never read as an assignee.
	 */
	private LinearLayout llAttendeesContainer;
	// ids of the associated objects, passed as the checked tags
	private List<String> associateIds;
	/**
	 * Resources of the host activity, or null when there was no activity at init. Several icon
	 * lookups check for null and fall back to icon id 0.
	 */
	private Resources activityResources = null;
	private Context context;
	private TextView tvAssignedTo;
	private ImageView ivRemoveAssignedTo;
	/**
	 * Object type id of the record the follow-up belongs to, or 0 when the bundle lacks it. It is
	 * turned into a string to look up app names in objectIdToAppNameMap.
	 */
	private long objectId;
	/**
	 * Id of that record. It seeds associateIds, and createFollowUpsJson and updateFollowUp send it
	 * as objectRefId.
	 */
	private long objectRefId;
	private String objectRefName;
	/**
	 * Taken from the loaded record in setDuplicateOrConvertData and passed to
	 * ActivitiesFragment.updateActionBar after a successful edit.
	 */
	private long activityId;
	/**
	 * Row of the edited item in the calling list. It is read from the arguments only for "Edit"
	 * and used to update that row when the update response arrives.
	 */
	private int indexPosition = 0;
	/**
	 * Read from the "isFromQucikAction" key exactly as spelled. When true, the analytics name gets
	 * an extra ": Menu" unless the action is "Add".
	 */
	boolean isFromAppQuickAction;
	private AppCommonUtil commonUtil;
	private DefaultConstants defaultConstants;
    private String analyticsScreenName;
	/**
	 * Filled by createFollowUpsJson and sent by updateFollowUp as followUpDate and
	 * followUpDescription. The description is kept untrimmed here, while the copy inside idxData
	 * is trimmed.
	 */
	String editedFollowUpDate, editedFollowUpDescription;

	/**
	 * Copies the launch bundle into fields and builds the analytics screen name, and only then
	 * calls the parent. That order means the bundle the parent receives already holds the final
	 * screen name and the replaced objectId.
	 */
	@Override
	public void initActivityCreate(Context context,
			FragmentManager fragmentManager, Bundle revBundle) {
		this.context = context;
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
        commonUtil = new AppCommonUtil(context);
		// The helper is registered with setRenderHelper before super.initActivityCreate runs at
		// the end of this method.
		renderHelper = new FollowupHelper(context);
		indexFollowUpData = new JSONArray();
		setRenderHelper(renderHelper);
		Activity activity = getActivity();
		// With no attached activity, activityResources stays null and later icon lookups that
		// check it yield 0.
		if (activity != null) {
			activityResources = activity.getResources() != null ? activity
					.getResources() : null;
		}
		// userDateFormat stays null when there is no logged-in user data; setDefaultData reads it
		// again later.
		UserData userData = defaultConstants.getUserData();
		if (userData != null) {
			userDateFormat = userData.getDateFormat();
		}

		// Every key is optional. Missing ids default to 0 and missing strings to null, and a null
		// isFrom or actionType matches none of the string checks below.
		if (revBundle != null) {
			analyticsScreenName = revBundle.getString("analytics_screenName", null);
			objectId = revBundle.containsKey("objectId") ? revBundle
					.getLong("objectId") : 0;
			objectRefId = revBundle.containsKey("objectRefId") ? revBundle
					.getLong("objectRefId") : 0;
			objectRefName = revBundle.containsKey("objectRefName") ? revBundle
					.getString("objectRefName") : null;
			isFrom = revBundle.containsKey("isFrom") ? revBundle
					.getString("isFrom") : null;
			actionType = revBundle.containsKey("actionType") ? revBundle
					.getString("actionType") : null;
			associationType = revBundle.containsKey("associationType") ? revBundle
					.getString("associationType") : null;
			description = revBundle.containsKey("followupDescription") ? revBundle
					.getString("followupDescription") : null;
			// The key is read with its stored spelling, and a missing key gives false.
			isFromAppQuickAction = revBundle.getBoolean("isFromQucikAction", false);
			// Replaces objectId in the bundle handed to the parent only after the real value has
			// been copied into the field. The field keeps the host object's id, while the parent
			// sees AppConstants.ACTIVITY_FOLLOWUP.
			revBundle.putLong("objectId", AppConstants.ACTIVITY_FOLLOWUP);
		}

		// Default label. Reschedule and Edit replace it; every other action type, including "New"
		// and "Add", keeps "Create Follow Up".
		String actionLabel = "Create Follow Up";
        String prevScreenName = "";

        //Add fragment level analytics tracking.
        if ("Reschedule".equals(actionType)) {
            actionLabel = RESCHEDULE_FOLLOW_UP;
        } else if ("Edit".equals(actionType)) {
            actionLabel = "Edit Follow Up";
            // Only edits need the list position, which onHttpResponse uses to update the edited
            // row.
            indexPosition = getArguments().containsKey("indexPosition") ? getArguments()
                    .getInt("indexPosition") : 0;
        }

        // prevScreenName becomes the home page label for home launches, or else the app name
        // mapped from objectId. When getObjectToApp returns "", it stays empty.
        if ("home".equals(isFrom)) {
            prevScreenName = context.getResources().getString(R.string.homepage);
        } else if (!"".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))) {
            prevScreenName = commonUtil.getObjectToApp(String.valueOf(objectId));
        }


        // For "Add" the name always ends in ": Menu". When objectId maps to no app,
        // associationType picks a localized label: "Tasks" gives the task string plus ": Menu",
        // and a type not listed is used as it is, so a null type gives "null: Menu".
        if ("Add".equals(actionType)) {
            if ("".equals(commonUtil.getObjectToApp(String.valueOf(objectId)))) {
                if ("Emails".equalsIgnoreCase(associationType)) {
                    prevScreenName = getResources().getString(R.string.email_label_string) + ": Menu";
                } else if ("Follow Ups".equalsIgnoreCase(associationType)) {
                    prevScreenName = getResources().getString(R.string.followUp) + ": Menu";
                } else if ("Tasks".equalsIgnoreCase(associationType)) {
                    prevScreenName = getResources().getString(R.string.task) + ": Menu";
                } else if ("Call logs".equalsIgnoreCase(associationType)) {
                    prevScreenName = getResources().getString(R.string.calllog) + ": Menu";
                } else if ("Notes".equalsIgnoreCase(associationType)) {
                    prevScreenName = getResources().getString(R.string.note) + ": Menu";
                } else if ("Documents".equalsIgnoreCase(associationType)) {
                    prevScreenName = getResources().getString(R.string.document) + ": Menu";
                } else {
                    prevScreenName = associationType + ": Menu";
                }
            } else {
                prevScreenName = commonUtil.getObjectToApp(String.valueOf(objectId)) + ": Menu";

            }

        }
        // Advanced search sets no name here, so analyticsScreenName keeps the bundle's value.
        // Example: isFrom "home" with actionType "Edit" gives the homepage label, then ": ", the
        // follow-ups label, and ": Edit Follow Up".
        if (!"AdvancedSearch".equals(actionType)) {
            if (isFromAppQuickAction && !"Add".equals(actionType)) {
                // Quick actions other than Add append ": Menu" here; Add already got it in the
                // branch above.
                prevScreenName = prevScreenName + ": Menu";
            }
            analyticsScreenName = prevScreenName + ": "
                    + getResources().getString(R.string.followups_string) + ": " + actionLabel;
            AppAnalyticsUtil.setAnalytics(analyticsScreenName);
            if (null != revBundle) {
                // The bundle carries the same name on to the parent call below.
                revBundle.putString("analytics_screenName", analyticsScreenName);
            }
        }

		// The parent runs last so it sees the bundle as changed above.
		super.initActivityCreate(context, fragmentManager, revBundle);
	}

	/**
	 * Convert the action as duplicate,edit or else.Binds data to the view group
	 * based on the action of the screen.
	 * 
	 */
	@Override
	public ViewGroup setDuplicateOrConvertData() throws JSONException {
		// Returns null without calling the parent when there is no index object, so no form is
		// built for a missing record.
		JSONObject jsonObject = getIndexObject();

		if (jsonObject == null) {
			return null;
		}
		// The parent builds the form. This method only adjusts the fields it finds by tag, and any
		// of these lookups can be null when the layout lacks that field.
		ViewGroup viewGroup = super.setDuplicateOrConvertData();
		if (viewGroup == null) {
			return viewGroup;
		}
		ViewGroup viewAppContainer = (ViewGroup) viewGroup
				.findViewWithTag("appName~container");
		ViewGroup viewAssignedContainer = (ViewGroup) viewGroup
				.findViewWithTag("assignedToList~container");
		ViewGroup followupDateContainer = (ViewGroup) viewGroup
				.findViewWithTag("followupDate~container");
		ViewGroup followupRemindar = (ViewGroup) viewGroup
				.findViewWithTag("followupRemindar~container");

		// optLong gives 0 when the record has no activityId.
		activityId = jsonObject.optLong("activityId");
		// Rescheduling hides the assignee and reminder fields; updateFollowUp sends only the date
		// and description for a reschedule.
		if ("Reschedule".equals(actionType)) {
			if (viewAssignedContainer != null) {
				viewAssignedContainer.setVisibility(View.GONE);
			}
			if (followupRemindar != null) {
				followupRemindar.setVisibility(View.GONE);
			}
		}
		JSONArray associateArray = jsonObject
				.optJSONArray("associatedObjects");
		if (viewAppContainer != null) {
			appNameContainer = (LinearLayout) viewAppContainer
					.findViewById(R.id.ll_value_container);
			// An existing record's app is read-only. The row's click, the remove icon's image and
			// its click are cleared, and the icon is hidden but keeps its space.
			appNameContainer.setOnClickListener(null);
			ImageView ivRemove = (ImageView) viewAppContainer
					.findViewById(R.id.iv_remove);
            ivRemove.setImageResource(0);
			ivRemove.setOnClickListener(null);
			ivRemove.setVisibility(View.INVISIBLE);

			if (associateArray != null) {
				// Each associated object becomes a DropDown with objectRefId as its id and
				// objectId as its dependent id, and updateAssociate shows it. Every call writes
				// the same field, so with several entries the last one is what stays.
				for (int index = 0; index < associateArray.length(); index++) {
					JSONObject associateObject = associateArray
							.optJSONObject(index);
					String associateName = associateObject
							.optString("objectRefName");
					String associateId = associateObject
							.optString("objectId");
					String associateRefId = associateObject
							.optString("objectRefId");
					DropDown associateDropDown = new DropDown();
					associateDropDown.setId(String.valueOf(associateRefId));
					associateDropDown.setDependentId(String
							.valueOf(associateId));
					associateDropDown.setName(associateName);
					// objectName becomes a drawable name. It starts as the display name and stays
					// that way only when associateId is empty.
					String objectName = associateName;
					// For object id "6", the stored objectName picks the drawable: "Task" gives
					// "task", "Appointment" gives "calendar", "Call Log" gives "call_logs", and
					// any other name is used as it is.
					if ("6".equals(associateId)) {
						objectName = associateObject.optString("objectName");
						if ("Task".equals(objectName)) {
							objectName = "task";
						} else if ("Appointment".equals(objectName)) {
							objectName = "calendar";
						} else if ("Call Log".equals(objectName)) {
							objectName = "call_logs";
						}
					} else if ("177"
							.equals(associateId)
							&& ("email"
									.equals(associateName) || "Email"
									.equals(associateName))) {
						objectName = "emails";
					} else if (!("".equals(associateId))) {
						objectName = commonUtil.objectIdToAppNameMap
								.get(associateId) != null ? commonUtil.objectIdToAppNameMap
								.get(associateId) : "";
						if ("workorders".equals(objectName)) {
							objectName = "work_orders";
						} else if ("directcampaigns"
								.equals(objectName)) {
							objectName = "direct_campaigns";
						} else if ("expensereports"
								.equals(objectName)) {
							objectName = "expense_reports";
						}
						objectName = commonUtil.replaceOneCharacter(
								getExtendedAppAssociation(
										Long.parseLong(associateId), objectName)
										.toLowerCase(Locale.getDefault()), " ",
								"_");
					}

					// getIdentifier returns 0 for an unknown name, and updateAssociate then leaves
					// the current icon as it is.
					int imageId = activityResources != null ? activityResources.getIdentifier(objectName,
							"drawable", context.getPackageName()) : 0;
					updateAssociate(associateDropDown, imageId);
				}
			}
		}
		// Each entry in assigneeDetails is added as a checked chip. Its icon comes from its object
		// type's app name, lowercased with spaces turned into underscores; an unmapped type gives
		// an empty name and icon 0.
		if (viewAssignedContainer != null) {
			llAttendeesContainer = (LinearLayout) viewAssignedContainer
					.findViewById(R.id.ll_value_container);
			if (llAttendeesContainer != null) {
				JSONArray attendees = null;
				// has() guards getJSONArray, which throws on a missing key.
				if (jsonObject.has("assigneeDetails")) {
					attendees = jsonObject.getJSONArray("assigneeDetails");
				}
				if (attendees != null) {
					for (int index = 0; index < attendees.length(); index++) {
						JSONObject jsonObj = attendees.getJSONObject(index);
						DropDown dropDown = new DropDown();
						dropDown.setName(jsonObj.optString("objectRefName")
								.trim());
						dropDown.setId(jsonObj.optString("objectRefId"));
						String objectTypeId = jsonObj.optString("objectId");
						dropDown.setDependentId(objectTypeId);
						dropDown.setChecked(true);
						String associateName = commonUtil.objectIdToAppNameMap
								.get(objectTypeId) != null ? commonUtil.objectIdToAppNameMap
								.get(objectTypeId)
								: "";
						String associateNameSpace = commonUtil
								.replaceOneCharacter(associateName
										.toLowerCase(Locale.getDefault()), " ",
										"_");

						int iconId = 0;
						if (!("".equals(associateNameSpace))
								&& activityResources != null) {
							iconId = activityResources.getIdentifier(
									associateNameSpace, "drawable",
									getActivity().getPackageName());
						}
						// Passes this fragment as the callback and labels the chip "Assignee".
						commonUtil.updateAttendeesAndAssociations(context,
								dropDown, llAttendeesContainer, iconId, true,
								FollowupCreate.this,
                                "Assignee", null, false, false);
					}
				}
			}
		}
		// Loaded assignees are locked: the add button is hidden, and when at least one chip sits
		// before the last child, setViewOnlyTags is applied to the row.
		if (viewAssignedContainer != null) {
			TextView tvLabel = (TextView) viewAssignedContainer
					.findViewById(R.id.tv_label);
			Attribute attribute = (Attribute) tvLabel
					.getTag(R.string.attribute_tag);
			ImageView imgAdd = (ImageView) viewAssignedContainer
					.findViewById(R.id.iv_add);
			imgAdd.setVisibility(View.GONE);
			commonUtil.editFieldPrivilege(attribute.getSelectedEditPrivilege(),
					attribute.getSelectedViewPrivilege());
			if (llAttendeesContainer.getChildCount() - 1 > 0) {
				commonUtil.setViewOnlyTags(llAttendeesContainer);
			}
		}
		// optString gives "" when startDate is missing. Splitting on spaces keeps only the part
		// before the first space, so a date followed by a time shows just the date, and a value
		// with no space is shown whole.
		String startDate = jsonObject.optString("startDate");
		if (followupDateContainer != null) {
			TextView followupFromDate = (TextView) followupDateContainer
					.findViewById(R.id.tv_value);
			String[] date = startDate.split(" ");
			String followupDate = date[0];
			if (followupFromDate != null) {
				followupFromDate.setText(followupDate);
			}
		}
		if (followupRemindar != null) {
			TextView tvDueDate = (TextView) followupRemindar
					.findViewById(R.id.tv_date);
			TextView tvDueTime = (TextView) followupRemindar
					.findViewById(R.id.tv_time);
			if (tvDueDate != null && tvDueTime != null) {
				JSONArray remindarArray = jsonObject
						.optJSONArray("reminders");
				// Only the first reminder is shown. Its "yyyy-MM-dd HH:mm:ss" time is split into
				// the user's date format for tv_date and a 12-hour "hh:mm a" time for tv_time,
				// which is the pair createFollowUpsJson parses back.
				if (remindarArray != null && remindarArray.length() != 0) {
					JSONObject remindarObj = remindarArray.optJSONObject(0);
					String reminderValue = remindarObj.optString("reminderTime");
					String reminderDate = AppUtil.getDateFormat(reminderValue,
							"yyyy-MM-dd HH:mm:ss", defaultConstants.getUserData()
									.getDateFormat());
					String reminderTime = AppUtil.getDateFormat(reminderValue,
							"yyyy-MM-dd HH:mm:ss", "hh:mm a");
					tvDueDate.setText(reminderDate);
					tvDueTime.setText(reminderTime);
				}

			}

		}
		EditText description = (EditText) viewGroup
				.findViewWithTag("description");
		String descriptionStr = jsonObject.optString("description");
		// optString never returns null, so in practice only the view is checked; a missing
		// description sets empty text.
		if (descriptionStr != null && description != null) {
			description.setText(descriptionStr);
		}
		
		// Dependency rules run after the fields hold the record's values, so the visibility,
		// mandatory and value criteria see the loaded data. Unlike setDefaultData,
		// setInitialDependency(true) is not called here.
		if(layoutGeneration!=null){
			DependencyUtil dependencyUtil = new DependencyUtil(context,
					viewGroup, layoutGeneration.attributeIdToTagName,
					layoutGeneration.attrIdToAttribute, layoutGeneration.drivingAttrIdToAttrId,
					layoutGeneration.drivingAttrIdToValueAttrId,
					false, actionType);
			dependencyUtil
					.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
			dependencyUtil
					.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
			dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
			dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
		}

		return viewGroup;
	}

	/**
	 * Set the default values for the fields in the follow up screen, like
	 * assigned to as current login user
	 * 
	 */
	@Override
	public ViewGroup setDefaultData() {
		// Starts from the parent's form and returns null unchanged when the parent built nothing.
		ViewGroup viewGroup = super.setDefaultData();
		TextView appNameTextView;
		ViewGroup appName;
        if (viewGroup == null) {
            return viewGroup;
        }
		// Resets the added and removed tracking collections and seeds associateIds with
		// objectRefId, which the app picker later receives as its pre-checked tags.
		addedList = new ArrayList<>();
		removedList = new HashMap<>();
		associateIds = new ArrayList<String>();
		// Stay "" without user data, so the default assignee chip would get an empty id and name.
		String employeeId = "";
		String employeeName = "";
		associateIds.add(String.valueOf(objectRefId));
		UserData loginData = defaultConstants.getUserData();
		if (loginData != null) {
			employeeId = loginData.getEmployeeId();
			employeeName = loginData.getEmployeeName();
		}
		ViewGroup appContainer = (ViewGroup) viewGroup
				.findViewWithTag("appName~container");
		ViewGroup viewAssignedContainer = (ViewGroup) viewGroup
				.findViewWithTag("assignedToList~container");
		ViewGroup followupDateContainer = (ViewGroup) viewGroup
				.findViewWithTag("followupDate~container");
		ViewGroup followupRemindar = (ViewGroup) viewGroup
				.findViewWithTag("followupRemindar~container");
		ViewGroup description = (ViewGroup) viewGroup
				.findViewWithTag("description~container");
		if (appContainer != null) {
			int imageId = 0;
			DropDown appNameDropDown = new DropDown();
			appName = appContainer;
			appNameTextView = (TextView) appName.findViewById(R.id.tv_value);
			// An advanced search launched with isFrom "app" (any case) hides the app field.
			if (("app".equalsIgnoreCase(isFrom) || "Add"
					.equals(actionType))
					&& "AdvancedSearch".equals(actionType)) {
				appName.setVisibility(View.GONE);
				appNameTextView.setVisibility(View.GONE);
			}
			// First branch: a known isFrom that is not "app" with an action other than Add, or any
			// advanced search. Here only call and SMS sources fill the app, hidden, from objectId
			// and objectRefId. The else branch covers app launches, Add and a null isFrom, and
			// prefills the app from associationType or the objectId map.
			if ((isFrom != null && !"app".equalsIgnoreCase(isFrom) && !"Add"
					.equals(actionType)) || ("AdvancedSearch".equals(actionType))) {

				if ("incoming".equals(isFrom)
						|| "dialler".equals(isFrom)
						|| "From_CallLog".equals(isFrom)
						|| "From_SMS".equals(isFrom)) {
					appName.setVisibility(View.GONE);
					appNameTextView.setVisibility(View.GONE);
					appNameDropDown.setDependentId(String.valueOf(objectId));
					appNameDropDown.setName(objectRefName);
					appNameDropDown.setId(String.valueOf(objectRefId));
					String appNameSpace = commonUtil.objectIdToAppNameMap
							.get(String.valueOf(objectId));
					if (appNameSpace == null) {
						appNameSpace = "";
					}

					// An unmapped object id yields an empty app name, so no icon is found.
					appNameSpace = commonUtil.replaceOneCharacter((appNameSpace
							.toLowerCase(Locale.getDefault())), " ", "_");
					// The drawable name is the mapped app name, lowercased with underscores. An
					// unmapped objectId gives "", which finds no icon.
					imageId = activityResources.getIdentifier(appNameSpace,
							"drawable", context.getPackageName());
					updateAssociate(appNameDropDown, imageId);

				}
			} else {
				appNameDropDown.setDependentId(String.valueOf(objectId));

				appName.setVisibility(View.GONE);
				appNameTextView.setVisibility(View.GONE);
				appNameDropDown.setName(objectRefName);
				// "employee" is the fallback when neither associationType nor the objectId map
				// gives a name. Example: associationType "Call Logs" becomes "call_logs".
				// getExtendedAppAssociation may then replace the name for extended apps.
				String appNameSpace = "employee";
				if (associationType != null
						&& !("".equalsIgnoreCase(associationType))) {
					appNameSpace = commonUtil.replaceOneCharacter(
							(associationType.toLowerCase(Locale.getDefault())),
							" ", "_");
				} else {
					if (!commonUtil.objectIdToAppNameMap.isEmpty()
							&& commonUtil.objectIdToAppNameMap
									.containsKey(String.valueOf(objectId))) {
						appNameSpace = commonUtil.replaceOneCharacter(
								(commonUtil.objectIdToAppNameMap.get(
										String.valueOf(objectId)).toLowerCase(
										Locale.getDefault())), " ", "_");
					}
				}
				appNameSpace = getExtendedAppAssociation(objectId,
						appNameSpace);

				if (activityResources != null) {
					imageId = activityResources.getIdentifier(appNameSpace,
							"drawable", getActivity().getPackageName());
				}
				// "Customer" is stored as the type "Customers"; any other type, null included, is
				// copied unchanged.
				if("Customer".equals(associationType)){
					appNameDropDown.setType("Customers");
				}else{
					appNameDropDown.setType(associationType);
				}
				appNameDropDown.setId(String.valueOf(objectRefId));
				updateAssociate(appNameDropDown, imageId);
			}
		}
		// Only SMS launches prefill the description from the bundle. The local description here is
		// the field's container, which shadows the field, so this.description is the text and the
		// EditText is looked up inside the container.
		if ("From_SMS".equals(isFrom) && this.description != null
				&& null != description) {
			EditText descriptionEditText = (EditText) description
					.findViewById(R.id.et_value);
			descriptionEditText.setText(this.description);
			
		}

		// Advanced search has no reminder.
		if (followupRemindar != null
				&& "AdvancedSearch".equals(actionType)) {
			followupRemindar.setVisibility(View.GONE);
		}
		// Outside advanced search, the user's date pattern in lowercase becomes the hint, so
		// "MM/dd/yyyy" shows "mm/dd/yyyy". The date is then filled from startTimeInMilliseconds
		// when the arguments carry it, or else with the default date when a date format is set.
		if (followupDateContainer != null
				&& !("AdvancedSearch".equals(actionType))) {
			TextView followupFromDate = (TextView) followupDateContainer
					.findViewById(R.id.tv_value);
			userDateFormat = defaultConstants.getUserData().getDateFormat();
			followupFromDate
					.setHint(userDateFormat.toLowerCase(Locale.getDefault()));
			Bundle arguments = getArguments();
			if (arguments != null
					&& arguments.containsKey("startTimeInMilliseconds")) {
				long startTime = arguments
						.getLong("startTimeInMilliseconds");
				commonUtil.setStartAndEndTime(startTime, 0, followupFromDate,
						null, null, null);
			} else {
				if (defaultConstants.getUserData().getDateFormat() != null) {
					commonUtil.setDefaultDateTime(followupFromDate, null, null,
							null);
				}
			}
		}
		// New, Add and Schedule Follow Up forms start with the logged-in user as an assignee chip,
		// with the literal dependent id "8" and the employee icon. This method adds no assignee
		// for other actions.
		if (viewAssignedContainer != null
				&& ("New".equals(actionType)
						|| "Add".equals(actionType) || "Schedule Follow Up"
							.equals(actionType))) {
			llAttendeesContainer = (LinearLayout) viewAssignedContainer
					.findViewById(R.id.ll_value_container);
			DropDown dropDown = new DropDown();
			dropDown.setId(employeeId);
			dropDown.setDependentId("8");
			dropDown.setName(employeeName);
			commonUtil.updateAttendeesAndAssociations(context, dropDown,
					llAttendeesContainer, R.drawable.employee, true, null, "",
                    null, false, false);
		}
		// Listeners are attached after the fields are filled, so the reminder watchers don't fire
		// on these defaults.
		handleSearchSelectClickEvent(viewGroup, analyticsScreenName, true);

		// New forms run the dependency rules with setInitialDependency(true); advanced search
		// skips them.
		if (!"AdvancedSearch".equals(actionType) && layoutGeneration!=null) {
			DependencyUtil dependencyUtil = new DependencyUtil(context,
					viewGroup, layoutGeneration.attributeIdToTagName,
					layoutGeneration.attrIdToAttribute, layoutGeneration.drivingAttrIdToAttrId,
					layoutGeneration.drivingAttrIdToValueAttrId,
					false, actionType);
			dependencyUtil.setInitialDependency(true);
			dependencyUtil
			.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
			dependencyUtil
			.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
			dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
			dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
		}
		return viewGroup;
	}

	/**
	 * Updates the action bar titles when the fragment is shown again, or
	 * leaves the page once the follow up has been created.
	 * 
	 * @param hidden
	 *            whether the fragment is now hidden
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Reacts only when the fragment becomes visible again.
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Before a successful create, the titles are refreshed. From home, except for Add, the
			// header shows the action. Otherwise the header shows the record name and the action
			// goes in the second title.
			if (!isCreated) {
				String headerTitle = null;
				String actionTitle = null;
				VelvizaHomePage tool = null;
				CommonActivities nativeTool = null;
				if ("home".equals(isFrom)
						&& !("Add".equals(actionType))) {
					if ("Reschedule".equals(actionType)) {
						headerTitle = RESCHEDULE_FOLLOW_UP;
					} else if ("Edit".equals(actionType)) {
						headerTitle = "Edit Follow Up";
					} else {
						headerTitle = "Create Follow Up";
					}
				} else {
					headerTitle = this.objectRefName;
					if ("Reschedule".equals(actionType)) {
						actionTitle = RESCHEDULE_FOLLOW_UP;
					} else if ("Edit".equals(actionType)) {
						actionTitle = "Edit Follow Up";
					} else {
						actionTitle = "Create Follow Up";
					}
				}
				// Only a VelvizaHomePage or CommonActivities host receives the titles; any other
				// host gets none.
				if (getActivity() != null
						&& getActivity() instanceof VelvizaHomePage) {
					tool = (VelvizaHomePage) getActivity();
				} else if (getActivity() != null
						&& getActivity() instanceof CommonActivities) {
					nativeTool = (CommonActivities) getActivity();
				}
				if (tool != null) {
					tool.updateActionBarDetails(headerTitle, actionTitle);
				}
				if (nativeTool != null) {
					nativeTool.updateActionBarDetails(headerTitle, actionTitle);
				}

			} else {
				// After a create, showing this form again returns to the previous screen. A set
				// onBackNavigation flag is first copied to the fragment named by fragmentName,
				// then the back stack is popped at once.
				if (getArguments().containsKey(
						"onBackNavigation")
						&& getArguments().getBoolean(
								"onBackNavigation")) {
					String backStackName = getArguments().containsKey(
							"fragmentName") ? getArguments()
							.getString("fragmentName")
							: "";
					Fragment fragment = getFragmentManager()
							.findFragmentByTag(backStackName);
					if (fragment != null) {
						fragment.getArguments().putBoolean(
								"onBackNavigation",
								true);
					}
				}
				AppCommonUtil.fragmentBackStackImmediate(getFragmentManager());
			}
		}
	}

	/**
	 * Callback from the SalesRep picker used by advanced search; tags other than "Assigned" are
	 * ignored.
	 */
	@Override
	public void onObjectSelect(String selectedId, String selectedName,
			String selectTag, String objectId, boolean isChecked, String objectType, ViewGroup currentViewGroup) {
		String objectName = selectedName;
		if ("Assigned".equals(selectTag)) {
			// assignedTo
			String assigneeName[] = objectName.split("~~");
			tvAssignedTo.setText(assigneeName[0]);
			tvAssignedTo.setId(Integer.parseInt(selectedId));
			ivRemoveAssignedTo.setImageResource(R.drawable.ic_action_remove);
		}
	}

    /**
     * Sets the click and text change events for the app, reminder and
     * assigned to fields.
     */
    @Override
    public void handleSearchSelectClickEvent(ViewGroup viewGroup, final String analyticsScreenName, boolean isCreate) {
        // The parent's wiring runs first; the listeners below are added on top of it.
        super.handleSearchSelectClickEvent(viewGroup, analyticsScreenName, isCreate);
        ViewGroup appContainer = (ViewGroup) viewGroup
                .findViewWithTag("appName~container");
        ViewGroup followupRemindar = (ViewGroup) viewGroup
                .findViewWithTag("followupRemindar~container");
        ViewGroup viewAssignedContainer = (ViewGroup) viewGroup
                .findViewWithTag("assignedToList~container");
        // Tapping the app row opens the association picker in the right pane. The current fragment
        // is hidden and the transaction goes on the back stack, so Back returns to this form.
        if (appContainer != null && !("AdvancedSearch".equals(actionType))) {
            appNameContainer = (LinearLayout) appContainer
                    .findViewById(R.id.ll_value_container);
            appNameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View imageIcon) {
                    AttendeesAndAssociation associateAndAssociation = new AttendeesAndAssociation();
                    associateAndAssociation.initAttendeesAndAssociation(
                            "Association", FollowupCreate.this);
                    Bundle bundle = new Bundle();
                    bundle.putString("Tags",
                            "Association");
                    bundle.putString("headerTitle",
                            objectRefName);
                    // associateIds goes in as the checked tags; the cast holds because
                    // setDefaultData creates it as an ArrayList.
                    bundle.putStringArrayList(
                            "TagsChecked",
                            (ArrayList<String>) associateIds);
                    bundle.putBoolean("isFromFollowUp", true);
                    bundle.putString("analytics_screenName", analyticsScreenName);
                    associateAndAssociation
                            .setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager()
                            .beginTransaction();
                    commonUtil.hideFragment(getFragmentManager(),
                            fragmentTransaction);
                    fragmentTransaction.add(R.id.fl_right_container,
                            associateAndAssociation,
                            "AttendeesAndAssociation");
                    fragmentTransaction
                            .addToBackStack("AttendeesAndAssociation");
                    fragmentTransaction.commit();
                }
            });
            // Only the exact value "App" prefills here, unlike the case-insensitive "app" checks
            // elsewhere. Extended apps get their name from getExtendedAppAssociation and others
            // from the objectId map; "workorders" and "inventorymanagement" are then given
            // underscores to match drawable names.
            if ("App".equals(isFrom)) {
                DropDown appNameDropDown = new DropDown();
                appNameDropDown.setId(String.valueOf(objectRefId));
                appNameDropDown.setDependentId(String.valueOf(objectId));
                appNameDropDown.setName(objectRefName);
                int imageId;
                String customizedName = "";
                if (AppConstants.extendedAppNameMap.containsKey(objectId)) {
                    customizedName = getExtendedAppAssociation(objectId, customizedName);
                } else {
                    String appNameSpace = commonUtil.objectIdToAppNameMap
                            .get(String.valueOf(objectId));
                    if (appNameSpace == null) {
                        appNameSpace = "";
                    }
                    customizedName = commonUtil.replaceOneCharacter((appNameSpace
                            .toLowerCase(Locale.getDefault())), " ", "_");
                }
                if ("workorders".equals(customizedName)) {
                    customizedName = "work_orders";
                } else if ("inventorymanagement".equals(customizedName)) {
                    customizedName = "inventory_management";
                }
                imageId = activityResources.getIdentifier(customizedName, "drawable",
                        context.getPackageName());
                updateAssociate(appNameDropDown, imageId);
            }
        }
        // The reminder date and time complete each other: setting one while the other is blank
        // fills the other with the current time ("hh:mm a") or the current date.
        if (followupRemindar != null) {
            final TextView tvReminderDate = (TextView) followupRemindar
                    .findViewById(R.id.tv_date);
            final TextView tvReminderTime = (TextView) followupRemindar
                    .findViewById(R.id.tv_time);
            if (tvReminderDate != null) {
                tvReminderDate.addTextChangedListener(new TextWatcher() {
                    public void afterTextChanged(Editable actualText) {

                        if (tvReminderTime != null) {
                            if ("".equals(tvReminderTime.getText().toString().trim())) {
                                String currentDate = commonUtil.getCurrentDate("hh:mm a");
                                tvReminderTime.setText(currentDate);
                            }
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {

                    }

                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {

                    }
                });
            }
            if (tvReminderTime != null) {
                tvReminderTime.addTextChangedListener(new TextWatcher() {

                    public void afterTextChanged(Editable actualText) {
                        if (tvReminderDate != null) {
                            if ("".equals(tvReminderDate.getText().toString().trim())) {
                                String currentDate = commonUtil.getCurrentDate();
                                tvReminderDate.setText(currentDate);
                            }
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {

                    }

                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {

                    }
                });
            }

        }
        // Adding assignees needs a connection. When offline, the button is made unclickable and
        // showConfirmation is called instead of opening the picker.
        if (viewAssignedContainer != null && !("AdvancedSearch".equals(actionType))) {
            llAttendeesContainer = (LinearLayout) viewAssignedContainer
                    .findViewById(R.id.ll_value_container);
            ImageView imageView = (ImageView) viewAssignedContainer
                    .findViewById(R.id.iv_add);
            if (imageView != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View buttonView) {
                        if (commonUtil.isConnectingToInternet()) {
                            AppCommonUtil.hideSoftKeyboard(context, buttonView);
                            AttendeesAndAssociation associateAndAssociation = new AttendeesAndAssociation();
                            associateAndAssociation.initAttendeesAndAssociation(
                                    llAttendeesContainer, "Assigned");
                            Bundle bundle = new Bundle();
                            bundle.putString("Tags",
                                    "Assigned");
                            bundle.putString("headerTitle",
                                    objectRefName);
                            bundle.putString("analytics_screenName", analyticsScreenName);
                            associateAndAssociation
                                    .setArguments(bundle);
                            // This picker uses the parent's fragmentManager field and the
                            // back-stack name "AttendeesAssociation", which differ from the app
                            // picker above.
                            FragmentTransaction fragmentTransaction = fragmentManager
                                    .beginTransaction();
                            commonUtil.hideFragment(fragmentManager,
                                    fragmentTransaction);
                            fragmentTransaction.add(R.id.fl_right_container,
                                    associateAndAssociation,
                                    "AttendeesAssociation");
                            fragmentTransaction
                                    .addToBackStack("AttendeesAssociation");
                            fragmentTransaction.commit();
                        } else {
                            buttonView.setClickable(false);
                            commonUtil
                                    .showConfirmation(buttonView);
                        }
                    }
                });
            }
        }
        // Advanced search uses a single assigned-to value instead of chips. Tapping the row opens
        // SalesRep through whichever host activity is present, and onObjectSelect fills
        // tvAssignedTo.
        if (viewAssignedContainer != null && "AdvancedSearch".equals(actionType)) {
            ViewGroup viewValueContainer = (ViewGroup) viewAssignedContainer
                    .findViewById(R.id.rl_value_container);
            tvAssignedTo = (TextView) viewValueContainer
                    .findViewById(R.id.tv_value);
            ivRemoveAssignedTo = (ImageView) viewValueContainer
                    .findViewById(R.id.iv_remove);
            viewValueContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The host may be VelvizaHomePage or CommonActivities; each switches the
                    // fragment itself.
                    VelvizaHomePage tool = context instanceof VelvizaHomePage
                            ? (VelvizaHomePage) context : null;
                    Fragment fragment = new SalesRep(FollowupCreate.this, "Assigned");
                    Bundle arg = new Bundle();
                    arg.putString("headerTitle",
                            FollowupCreate.this.objectRefName);
                    arg.putString("analytics_screenName", analyticsScreenName);
                    fragment.setArguments(arg);
                    if (tool != null) {
                        tool.switchFragment(fragment, "CreatedBy");
                    } else if (context instanceof CommonActivities) {
                        ((CommonActivities) context).switchFragment(fragment, "CreatedBy");
                    }
                }
            });
            // The remove icon toggles. With an empty value it forwards a click to the text view;
            // otherwise it clears the text, resets the id to -1 and shows the next-item icon.
            ivRemoveAssignedTo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if ("".equals(tvAssignedTo.getText().toString().trim())) {
                        tvAssignedTo.performClick();
                    } else {
                        tvAssignedTo.setText("");
                        tvAssignedTo.setId(-1);
                        ivRemoveAssignedTo
                                .setImageResource(R.drawable.ic_action_next_item);
                    }
                }
            });
        }
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// For dialler and incoming launches, the home button goes straight to the host activity's
		// back handling. The parent still receives the item afterwards.
		if (("dialler".equals(isFrom) || "incoming"
				.equals(isFrom))
				&& item.getItemId() == android.R.id.home) {

			Activity activity = (Activity) context;
			activity.onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public ConnectionList getAdvancedSearchParams() {
		// Returns null when there is no advanced-search data or the date range is invalid, so the
		// caller gets no parameters in those cases.
		JSONObject advancedSearchDataObj = super.retrieveData("AdvancedSearch");
		JSONObject searchDataObj = null;
		if (advancedSearchDataObj != null) {
			JSONObject serchObject = advancedSearchDataObj
					.optJSONObject("data");
			ViewGroup viewGroup = (ViewGroup) pageContainer
					.findViewWithTag("appName~container");
			try {
				// The search object is built only when compareDataForInvalidSearch accepts the
				// from and to dates.
				if (compareDataForInvalidSearch()) {
					searchDataObj = new JSONObject();
					searchDataObj.put("startDate",
							serchObject.optString("followupDate"));
					searchDataObj.put("endDate",
							serchObject.optString("followupDateTo"));
					searchDataObj.put("description",
							serchObject.optString("description"));
					// Outside home, the search is limited to the host record. A chosen app further
					// down replaces objectId with its DropDown's id.
					if (!"home".equals(isFrom)) {
						searchDataObj.put("objectId", String.valueOf(objectId));
						searchDataObj.put("objectRefId",
								String.valueOf(objectRefId));
					}
					searchDataObj.put("customAttributes",
							serchObject.optJSONArray("customAttributes"));
					// assigneeDetails always holds exactly one entry. The entry is empty when no
					// one is chosen; otherwise it carries objectId "8" and the numeric id stored
					// on tvAssignedTo.
					JSONArray assignedArray = new JSONArray();
					JSONObject assignedToObject = new JSONObject();
					String assignedTo = "";
					if (tvAssignedTo != null
							&& !("".equals(tvAssignedTo.getText().toString()
									.trim()))) {
						assignedToObject.put("objectId",
								"8");
						assignedToObject.put("objectRefId",
								tvAssignedTo.getId());
						assignedTo = tvAssignedTo.getText().toString().trim();
					}
					assignedArray.put(assignedToObject);
					searchDataObj.put("assigneeDetails", assignedArray);
					searchDataObj.put("empName", assignedTo);
					if (viewGroup != null) {
						TextView tvAppValue = (TextView) viewGroup
								.findViewById(R.id.tv_value);
						DropDown dropDown = (DropDown) tvAppValue.getTag();
						if (dropDown != null) {
							searchDataObj.put("objectId",
									dropDown.getId());
						}
					}

				}

			} catch (JSONException e) {
				Log.d("FollowUpsList", "getAdvancedSearchParams: " + e.getMessage());
			}

		}
		ConnectionList params = null;
		if (searchDataObj != null) {
			params = new ConnectionList();
			params.add(new VelvizaNameValuePair("searchData", searchDataObj
					.toString()));
		}
		return params;
	}

	/**
	 * Shows a chosen app. The DropDown is stored as the value's tag, which createFollowUpsJson and
	 * getAdvancedSearchParams read back. Its trimmed name becomes the text, and a non-zero icon id
	 * replaces and shows the icon.
	 */
	public void updateAssociate(DropDown dropDown, int iconId) {
		ViewGroup associateViewGroup = (ViewGroup) pageContainer
				.findViewWithTag("appName~container");
		if (associateViewGroup != null) {
			appNameContainer = (LinearLayout) associateViewGroup
					.findViewById(R.id.ll_value_container);
			TextView tvAssociate = (TextView) associateViewGroup
					.findViewById(R.id.tv_value);
			ImageView appIcon = (ImageView) associateViewGroup
					.findViewById(R.id.app_icon);
			AppCommonUtil.setFocusToField(tvAssociate);
			if (iconId != 0) {
				appIcon.setImageResource(iconId);
				appIcon.setVisibility(View.VISIBLE);
			}
			String selectedObjectName = dropDown.getName().trim();
			tvAssociate.setTag(dropDown);
			tvAssociate.setText(selectedObjectName);
			// An empty name also clears the hint, so the field shows nothing at all.
			if ("".equals(tvAssociate.getText().toString())) {
				tvAssociate.setHint("");
			}

		}

	}

	/**
	 * Required by OnUpdateAssociate; nothing happens on this screen.
	 */
	@Override
	public void deleteAssociate(DropDown dropDown) {

	}

	@Override
	public void deleteAssignee(DropDown dropDown) {

	}

	@Override
	public void updateAssociate(DropDown dropDown, String associateName) {

	}

	/**
	 * Save entry point. When both an app and an assignee are present, it posts a create for New,
	 * Add or Schedule Follow Up, or an update for Edit or Reschedule; any other token sends
	 * nothing. It always returns null, and results arrive in onHttpResponse.
	 */
	@Override
	public JSONObject activityCreate(String actionToken) {
		try {
			JSONObject viewDataObject = super.retrieveData(actionToken);
			JSONObject idxFollowUpJsonObject = null;
			if (viewDataObject != null) {
				idxFollowUpJsonObject = createFollowUpsJson(viewDataObject);
			}

			if (idxFollowUpJsonObject != null) {
				boolean isAssociated = true;
				boolean isAssigned = true;
				// Both checks run before deciding, so a form missing both shows two alerts and
				// sends nothing.
				if (!idxFollowUpJsonObject.has("associatedObjects")) {
					new AlertDialogUtil().alertDialogBuilder(context,
							"Please select app.", 1, null, null, 0, null);
					isAssociated = false;
				}
				if (!idxFollowUpJsonObject.has("assigneeDetails")) {
					new AlertDialogUtil().alertDialogBuilder(context,
							"Please select atleast one assigned to",
                            1, null, null, 0, null);
					isAssigned = false;
				}
				if (isAssociated && isAssigned) {
					if ("New".equals(actionToken)
							|| "Add".equals(actionToken)
							|| "Schedule Follow Up"
									.equals(actionToken)) {
						createFollowUp(idxFollowUpJsonObject.toString());

					} else if ("Edit".equals(actionToken)
							|| "Reschedule".equals(actionToken)) {
						updateFollowUp(idxFollowUpJsonObject);
					}
				}
			}
		} catch (JSONException e) {
			Log.d("FollowupCreate",
					"activityCreate" + e.getLocalizedMessage());
		}
		return null;
	}

	/**
	 * Edits and reschedules post to the same updateFollowUpActivity endpoint; the request tag
	 * tells onHttpResponse which one it was.
	 */
	private void updateFollowUp(JSONObject idxFollowUpJsonObject) {
		String requestTag = "RescheduleFollowUp";
		ConnectionList params = null;
		// activityObject holds the original record's JSON. Its activityId becomes
		// followUpActivityId, or 0 when the JSON fails to parse.
		if (activityObject != null && !"".equals(activityObject)) {

			params = new ConnectionList();
			JSONObject indexfolUpObject = null;
			try {
				indexfolUpObject = new JSONObject(activityObject);
			} catch (JSONException e) {
				Log.d("FollowupCreate", "updateFollowUp: " + e.getMessage());
			}
			long folloupActivityId = indexfolUpObject != null ? indexfolUpObject
					.optLong("activityId") : 0;
			params.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.getSessionKey()));
			params.add(new VelvizaNameValuePair("objectId", String
					.valueOf(objectId)));
			params.add(new VelvizaNameValuePair("objectRefId", String
					.valueOf(objectRefId)));
			params.add(new VelvizaNameValuePair("followUpActivityId", String
					.valueOf(folloupActivityId)));
			// Only edits send the full data. The reminder block from createFollowUpsJson moves
			// into its own followUpReminders parameter and is removed from idxData. Reschedules
			// send only the ids, the date and the description.
			if ("Edit".equals(actionType)) {
				requestTag = "updateFollowUpActivity";
				if (idxFollowUpJsonObject.has("followupReminder")) {
					JSONObject followUpReminderObject = idxFollowUpJsonObject
							.optJSONObject("followupReminder");
					params.add(new VelvizaNameValuePair("followUpReminders",
							followUpReminderObject.toString()));
					idxFollowUpJsonObject.remove("followupReminder");
				}
				params.add(new VelvizaNameValuePair("idxData",
						idxFollowUpJsonObject.toString()));
			}
			params.add(new VelvizaNameValuePair("followUpDate",
					editedFollowUpDate));
			params.add(new VelvizaNameValuePair("followUpDescription",
					editedFollowUpDescription));
			params.add(new VelvizaNameValuePair("b", "1"));
		}
		commonUtil.executeHttpCall(context,
				"dao/activities?a=updateFollowUpActivity", params, this,
				"post", requestTag, false);
	}

	/**
	 * Turns the chosen app DropDown into one associatedObjects entry. It can also rewrite
	 * associationType: "Emails" on the email object becomes "email" with objectId "177",
	 * "Calendar" becomes "Appointment", and "Call Logs" becomes "Call Log".
	 */
	private JSONObject getAssociateObject(DropDown dropDown)
			throws JSONException {
		JSONObject associateObject = new JSONObject();
		if (objectId == AppConstants.OBJECT_EMAIL
				&& "Emails".equals(associationType)) {
			associationType = "email";
			associateObject
					.put("objectId", "177");
		} else {
			associateObject.put("objectId",
					dropDown.getDependentId());
		}
		associateObject.put("objectRefId", dropDown.getId());
		associateObject.put("objectRefName", dropDown.getName());
		// For the activities and email objects, objectName is the possibly rewritten
		// associationType. Otherwise it is the app name mapped from the dependent id, and it is
		// left out when the map is empty.
		if ((objectId == AppConstants.OBJECT_ACTIVITIES) || objectId == AppConstants.OBJECT_EMAIL) {
			if ("Calendar".equals(associationType)) {
				associationType = "Appointment";
			} else if ("Call Logs"
					.equals(associationType)) {
				associationType = "Call Log";
			}
			associateObject.put("objectName", associationType);
		} else {
			if (commonUtil.objectIdToAppNameMap != null
					&& commonUtil.objectIdToAppNameMap.size() != 0) {
				associateObject
						.put("objectName",
								commonUtil.objectIdToAppNameMap.get(dropDown
										.getDependentId()));
			}
		}
		return associateObject;
	}

	/**
	 * Builds the follow up data from the form fields.
	 * 
	 * @param actionData
	 *            the data retrieved from the form
	 * @return the follow up data, or null when there is no page container
	 * @throws JSONException
	 *             Can throw an exception if cannot parse the data.
	 * */
	public JSONObject createFollowUpsJson(JSONObject actionData)
			throws JSONException {
		JSONObject followUpDataObject = null;
		ViewGroup viewAppContainer = null;
		ViewGroup viewAssignedContainer = null;
		ViewGroup followupDateContainer = null;
		EditText description = null;
		ViewGroup followupRemindar = null;
		// Every field is read from pageContainer by tag. With no container the method returns
		// null, and activityCreate sends nothing.
		if (pageContainer != null) {
			viewAppContainer = (ViewGroup) pageContainer
					.findViewWithTag("appName~container");
			viewAssignedContainer = (ViewGroup) pageContainer
					.findViewWithTag("assignedToList~container");
			followupDateContainer = (ViewGroup) pageContainer
					.findViewWithTag("followupDate~container");
			description = (EditText) pageContainer
					.findViewWithTag("description");
			followupRemindar = (ViewGroup) pageContainer
					.findViewWithTag("followupRemindar~container");

			followUpDataObject = new JSONObject();
			// The parent's custom attribute, address, phone and email arrays are copied only when
			// present.
			if (actionData.has("customAttributes")) {
				followUpDataObject.put("customAttributes",
						actionData.optJSONArray("customAttributes"));
			}
			if (actionData.has("addresses")) {
				followUpDataObject.put("addresses",
						actionData.optJSONArray("addresses"));
			}

			if (actionData.has("phoneNumbers")) {
				followUpDataObject.put("phoneNumbers",
						actionData.optJSONArray("phoneNumbers"));
			}
			if (actionData.has("emailAddresses")) {
				followUpDataObject.put("emailAddresses",
						actionData.optJSONArray("emailAddresses"));
			}
			JSONArray reminders = new JSONArray();
			JSONObject reminder;

			// "N" unless a reminder date and a follow-up date are both set below.
			String isRemindMeEnabled = "N";
			if (viewAppContainer != null) {
				TextView tvAppValue = (TextView) viewAppContainer
						.findViewById(R.id.tv_value);
				DropDown associatesDropDown = (DropDown) tvAppValue.getTag();
				JSONArray associatedArray = new JSONArray();
				if (associatesDropDown != null) {
					associatedArray.put(getAssociateObject(associatesDropDown));
				}

				// Nothing is put when no app is chosen, so the presence check in activityCreate
				// raises its alert.
				if (associatedArray.length() > 0) {
					followUpDataObject.put("associatedObjects", associatedArray);
				}
			}

			String fromDate = "";
			if (followupDateContainer != null) {
				TextView tvFollowupUpDate = (TextView) followupDateContainer
						.findViewById(R.id.tv_value);
				if (tvFollowupUpDate != null) {
					fromDate = tvFollowupUpDate.getText().toString().trim();
					if (!"".equals(fromDate)) {
						followUpDataObject.put("startDate", fromDate);
						// Updated only for a non-empty date, so otherwise it keeps any earlier
						// value.
						editedFollowUpDate = fromDate;
					}
				}
			}

			if (description != null) {
				editedFollowUpDescription = description.getText().toString();
				followUpDataObject.put("description", description
						.getText().toString().trim());
			} else {
				followUpDataObject.put("description", "");
			}
			String reminderTime = "";
			String reminderDate = "";
			if (followupRemindar != null) {
				TextView dueDate = (TextView) followupRemindar
						.findViewById(R.id.tv_date);
				TextView dueTime = (TextView) followupRemindar
						.findViewById(R.id.tv_time);
				reminderDate = dueDate.getText().toString().trim();
				reminderTime = dueTime.getText().toString();
			}
			// A reminder needs both a follow-up date and a reminder date. The shown text (a date
			// in the user's format, a space, then a 12-hour time with AM/PM) is parsed and
			// rewritten as "yyyy-MM-dd HH:mm:ss".
			if (!"".equals(reminderDate) && !"".equals(fromDate)) {
				isRemindMeEnabled = "Y";
				SimpleDateFormat sdf = new SimpleDateFormat(
						defaultConstants.getUserData().getDateFormat()
								+ " hh:mm aa");
				String reminderDateTime = reminderDate + " " + reminderTime;
				SimpleDateFormat inSdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Cleared first, so a parse failure leaves it empty. In that case no reminder is
				// added, but isRemindMeEnabled is still "Y".
				reminderTime = "";
				try {
					reminderTime = inSdf.format(sdf.parse(reminderDateTime));
				} catch (ParseException e) {
					Log.d("FollowUps",
							"createFollowUpsJson: " + e.getMessage());
				}
				reminder = new JSONObject();
				if (!"".equals(reminderTime)) {
					reminder.put("reminderType", "Pop-up");
					reminder.put("reminderTime", reminderTime);
					reminders.put(reminder);
				}
			}
			followUpDataObject.put("isRemindMeEnabled", isRemindMeEnabled);
			followUpDataObject.put("reminders", reminders);
			// Edits also carry a followupReminder copy, which updateFollowUp moves into its own
			// parameter.
			if ("Edit".equals(actionType)) {
				JSONObject followupReminder = new JSONObject();
				followupReminder.put("isRemindMeEnabled", isRemindMeEnabled);
				followupReminder.put("reminders", reminders);
				followUpDataObject.put("followupReminder", followupReminder);
			}
			// Each chip before the last child gives one assignee from the DropDown tagged on its
			// text view, found by the support library's text id. Untagged chips are skipped, and
			// when none remain the key is left out, which activityCreate reports.
			if (viewAssignedContainer != null) {
				JSONObject attendeeDetails = null;

				llAttendeesContainer = (LinearLayout) viewAssignedContainer
						.findViewById(R.id.ll_value_container);
				View vgChips;
				JSONArray attendeeDetailsArray = new JSONArray();
				for (int index = 0; index < llAttendeesContainer
						.getChildCount() - 1; index++) {
					vgChips = llAttendeesContainer
							.getChildAt(index);

					View tvAttendee = vgChips
							.findViewById(android.support.v4.R.id.text);
					String associateId = "";
					String associateName = "";
					String associateType = "";
					String pageType = "";
					DropDown dropDown = (DropDown) tvAttendee.getTag();
					if (dropDown != null) {
						pageType = dropDown.getDependentId();
						associateId = dropDown.getId();
						associateName = dropDown.getName();
						associateType = dropDown.getType();
						attendeeDetails = new JSONObject();

						attendeeDetails.put("objectId", pageType);
						attendeeDetails.put("objectName", associateType);
						attendeeDetails.put("objectRefId", associateId);
						attendeeDetails.put("objectRefName", associateName);
						attendeeDetailsArray.put(attendeeDetails);
					}

				}
				if (attendeeDetailsArray.length() > 0) {
					followUpDataObject.put("assigneeDetails", attendeeDetailsArray);
				}
			}
			// From home, the follow-up is attached to the literal object id "6" with no record id;
			// otherwise it goes to the host objectId and objectRefId.
			followUpDataObject.put("activityType", "Follow Up");
			if ("home".equals(isFrom)) {
				followUpDataObject.put("objectId", "6");
			} else {
				followUpDataObject.put("objectId", objectId);
				followUpDataObject.put("objectRefId", objectRefId);
			}
		}
		return followUpDataObject;
	}

	/**
	 * Posts the new follow-up JSON with isFrom as actType; the "createFollowups" tag routes the
	 * reply in onHttpResponse.
	 */
	private void createFollowUp(String idxFollowUpJson) {
		ConnectionList params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		params.add(new VelvizaNameValuePair("followUpData", idxFollowUpJson));
		params.add(new VelvizaNameValuePair("actType", isFrom));
		params.add(new VelvizaNameValuePair("b", "1"));
		commonUtil.executeHttpCall(context,
				"dao/activities?a=createFollowUpActivity", params, this,
				"post", "createFollowups", false);
	}

	@Override
	public void onHttpResponse(String response, String requestTag)
			throws JSONException, ParseException {
		super.onHttpResponse(response, requestTag);
		// Replies are dropped when the fragment is no longer visible or the response is null.
		if (isVisible() && response!=null) {
			try{
				if ("createFollowups".equals(requestTag)) {
					JSONObject jsonObject = new JSONObject(response);
					String createdStatus = jsonObject.has("isCreated") ? jsonObject
							.getString("isCreated") : "";
							// Only isCreated "yes" counts as success. The returned IdxFollowUp is
							// appended to indexFollowUpData, which switchFollowUpsView sends as
							// activityList.
							if ("yes".equals(createdStatus)) {
								JSONObject idxObject = jsonObject.has("IdxFollowUp") ? jsonObject
										.getJSONObject("IdxFollowUp") : null;
										indexFollowUpData.put(idxObject);
										if (getActivity() != null
												&& getActivity() instanceof VelvizaHomePage) {
											Toast.makeText(
													getActivity(),
													context.getResources()
													.getString(R.string.followUp)
													+ " "
													+ context.getResources().getString(
															R.string.created)
															+ " "
															+ context
															.getResources()
															.getString(
																	R.string.successfully)
																	+ ".", Toast.LENGTH_SHORT).show();
										} else {
											Toast.makeText(
													getActivity(),
													context.getResources()
													.getString(R.string.followUp)
													+ " "
													+ context.getResources().getString(
															R.string.created)
															+ " "
															+ context
															.getResources()
															.getString(
																	R.string.successfully)
																	+ ".", Toast.LENGTH_SHORT).show();
										}

										// Launches from the call screens drop this form and open
										// the view screen.
										if ("dialler".equals(isFrom)
												|| "incoming".equals(isFrom)) {
											getFragmentManager().popBackStack();
											switchFollowUpsView();

										} else {
											String followupFragmentTag = null;
											Fragment activityFragment = null;

											// The list that opened this form, found by its
											// fragmentName tag, is flagged isRefresh, refresh_page
											// and isCreate.
											if (getArguments().containsKey(
													"fragmentName")) {
												followupFragmentTag = getArguments()
														.getString("fragmentName");

											}
											if (followupFragmentTag != null
													&& !"".equals(followupFragmentTag)) {
												activityFragment = getFragmentManager()
														.findFragmentByTag(followupFragmentTag);
											}
											if (activityFragment != null
													&& activityFragment.getArguments() != null) {
												activityFragment.getArguments()
												.putBoolean("isRefresh", true);
												activityFragment.getArguments()
												.putBoolean(
														"refresh_page",
														true);
												activityFragment.getArguments()
												.putBoolean("isCreate", true);
											}

											// Creates other than Add set isCreated before
											// switching, so onHiddenChanged pops this form when it
											// is shown again. Add returns straight to the caller.
											if (!"Add".equals(actionType)) {

												isCreated = true;
												switchFollowUpsView();
											} else {
												ProgressOverlay.removeProgress();
												getFragmentManager()
												.popBackStackImmediate();
											}
										}
										ProgressOverlay.removeProgress();
							}

				} else if ("RescheduleFollowUp".equals(requestTag)) {
					JSONObject followUpDetails = new JSONObject(response);
					JSONObject editIndexObject = followUpDetails.has("IdxFollowUp") ? followUpDetails
							.getJSONObject("IdxFollowUp") : null;
					if (getActivity() != null
							&& getActivity() instanceof VelvizaHomePage) {
						VelvizaHomePage homePage = (VelvizaHomePage) getActivity();
						homePage.showToast(context.getResources().getString(R.string.followUp)
								+ " " + getString(R.string.rescheduled) + " " + getString(R.string.successfully) + ".");
					}
					if (editIndexObject != null) {

						String followupFragmentTag = null;
						Fragment activityFragment = null;

						followupFragmentTag = getArguments().getString(
								"fragmentName", null);
						if (followupFragmentTag != null
								&& !"".equals(followupFragmentTag)) {
							activityFragment = getFragmentManager()
									.findFragmentByTag(followupFragmentTag);
						}
						if (activityFragment != null
								&& activityFragment.getArguments() != null) {
							activityFragment.getArguments().putBoolean(
									"isRefresh", true);
							activityFragment.getArguments().putBoolean(
									"refresh_page", true);
						}

					}
					ProgressOverlay.removeProgress();
					getFragmentManager().popBackStackImmediate();
				} else if ("updateFollowUpActivity".equals(requestTag)) {
					JSONObject followUpDetails = new JSONObject(response);
					JSONObject editIndexObject = followUpDetails.has("IdxFollowUp") ? followUpDetails
							.getJSONObject("IdxFollowUp") : null;
							String backStackName = null;
							if (getArguments().containsKey("fragmentName")) {
								backStackName = getArguments().getString("fragmentName");
							}
							Toast.makeText(
									context,
									context.getResources().getString(
											R.string.followUp)
											+ " "
											+ getString(R.string.updated)
											+ " "
											+ getString(R.string.successfully) + ".",
											Toast.LENGTH_SHORT).show();
							if (editIndexObject != null) {
								if (backStackName != null
										&& !"".equals(backStackName)) {
									Fragment backStackFragment = getFragmentManager()
											.findFragmentByTag(backStackName);
									if (backStackFragment != null) {
										if (backStackFragment instanceof ViewActivityObject) {
											((ViewActivityObject) backStackFragment)
											.updateIndexObject(
													editIndexObject.toString(),
													indexPosition, true);
										} else if (backStackFragment instanceof ActivitiesFragment) {
											((ActivitiesFragment) backStackFragment)
											.updateIndexObject(
													editIndexObject.toString(), indexPosition);
											boolean completed = "4".equals(editIndexObject
													.optString("statusCode"));
											((ActivitiesFragment) backStackFragment)
											.updateActionBar("View Follow Up",
													activityId, indexPosition);
											((ActivitiesFragment) backStackFragment)
											.updateActionBarMenuOnUpdate(
													completed, true);
										}

									}
								}
								getFragmentManager().popBackStackImmediate();
							}
							ProgressOverlay.removeProgress();
				}
			}catch(IllegalStateException e){
				// The exception is logged and the progress overlay removed, so the form doesn't
				// stay blocked.
				Log.d("FollowupCreate", "onHttpResponse: "+e.getMessage());
				ProgressOverlay.removeProgress();
			}
			
		}
	}

	/*
	 * Once a follow up is created, switches to the view follow up fragment
	 * with all the required arguments.
	 */
	private void switchFollowUpsView() {
		// The view screen receives the host record, the created follow-ups as activityList
		// starting at position 0, and this fragment's tag as fragmentName.
		Bundle arguments = new Bundle();
		arguments.putString("objectRefName", objectRefName);
		arguments.putLong("objectRefId", objectRefId);
		arguments.putLong("objectId", objectId);
		arguments.putString("activityList", indexFollowUpData.toString());
		arguments.putInt("indexPosition", 0);
		arguments.putString("isFrom", isFrom);
		arguments.putString("activityType",
				"FollowUps");
		arguments.putString(
				"fragmentName", getTag());

		ViewActivityObject viewActivityFragment;
		String followUpTag = null;
		Fragment fragment = null;
		String associateName = associationType;
		// From home, an ActivitiesFragment with an empty right menu opens as "ViewFollowUps".
		// Otherwise a ViewActivityObject opens as "ActivityViewFollowUps" for the email object, or
		// "AppViewFollowUps".
		if ("home".equals(isFrom)) {
			fragment = new ActivitiesFragment();
			arguments.putStringArrayList("rightMenuList",
					new ArrayList<String>());
			followUpTag = "ViewFollowUps";
			associateName = "FollowUp";
		} else {
			viewActivityFragment = new ViewActivityObject();
			fragment = viewActivityFragment;
			if (objectId == AppConstants.OBJECT_EMAIL) {
				followUpTag = "ActivityViewFollowUps";
			} else {

				followUpTag = "AppViewFollowUps";
			}

		}
		arguments.putString("associationType", associateName);
		fragment.setArguments(arguments);
		// The ids make the tag unique per record: objectId 5 and objectRefId 42 give
		// "AppViewFollowUps_5_42".
		followUpTag = followUpTag + "_" + objectId + "_" + objectRefId;
		FragmentActivity tool = getActivity();
		if (tool != null && tool instanceof VelvizaHomePage) {
			((VelvizaHomePage) tool).switchFragment(fragment, followUpTag);
		} else if (tool != null && tool instanceof CommonActivities) {
			((CommonActivities) tool).switchFragment(fragment, followUpTag);
		}

	}

	/**
	 * compare the from and to date.
	 * 
	 * @return false when both dates are set and the range is invalid
	 */
	private boolean compareDataForInvalidSearch() {
		// Returns true unless both the from and to dates are filled and isValidDate rejects them.
		// With no user data, no date field, or either date blank, the search goes ahead.
		ViewGroup followupDateContainer = (ViewGroup) pageContainer
				.findViewWithTag("followupDate~container");
		if (defaultConstants.getUserData() != null && followupDateContainer != null) {
			TextView tvDueDateFrom = (TextView) followupDateContainer
					.findViewById(R.id.tv_value);
			TextView tvDueDateTo = (TextView) followupDateContainer
					.findViewById(R.id.tv_to_value);
			String fromDate = tvDueDateFrom.getText().toString().trim();
			String toDate = tvDueDateTo.getText().toString().trim();

			if (!("".equals(fromDate)) && !("".equals(toDate))
					&& !commonUtil.isValidDate(userDateFormat, fromDate, toDate, "followupDate")) {
				return false;
			}
		}
		return true;
	}
}
