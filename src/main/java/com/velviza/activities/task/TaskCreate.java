package com.velviza.activities.task;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.UserData;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ActivitiesCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.layoutgeneration.DataPopulation;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form fragment for creating, editing and advanced-searching tasks; builds the task JSON from the
 * generated layout and posts it to the activities service.
 */
public class TaskCreate extends ActivitiesCreate {
	private long activityId;
	private long parentObjectId, objectRefId;
	private String parentObjectRefName, associationType, isFrom;
	private List<DropDown> removedAssignee = null;
	private List<DropDown> removedAssociates = null;
	private LinearLayout llAttendeesContainer, llAssociateContainer, llRemindMeContainer;
	private boolean isAddTag = false, isRemoveTag = false, isRemoveAssignee = false, isRemoveAssociatedObject = false;
	private JSONArray indexTaskData;
	private int indexPosition = 0;
	private String taskScreenName;

	/**
	 * Reads the caller's record before the base class builds the form; the form itself is the
	 * task layout, so "objectId" is set to the task object for it.
	 */
	public void initActivityCreate(Context context, FragmentManager fragmentManager, Bundle args) {
		setRenderHelper(new TaskHelper(context));
		indexTaskData = new JSONArray();
		AppCommonUtil appCommonUtil = new AppCommonUtil(context);
		String screenName = null;
		if (args != null) {
			screenName = args.getString("analytics_screenName", null);
			parentObjectId = args.getLong("objectId", 0);
			objectRefId = args.getLong("objectRefId", 0);
			parentObjectRefName = args.getString("objectRefName", null);
			isFrom = args.getString("isFrom", null);
			associationType = args.getString("associationType", null);
			if ("Edit".equals(args.getString("actionType", null))) {
				indexPosition = args.getInt("indexPosition", 0);
			}
			args.putLong("objectId", AppConstants.ACTIVITY_TASK);
		}
		super.initActivityCreate(context, fragmentManager, args);
		if (!"AdvancedSearch".equals(actionType)) {
			String appName = "home".equals(isFrom) ? context.getResources().getString(R.string.homepage)
					: appCommonUtil.getObjectToApp(String.valueOf(parentObjectId));
			screenName = appName + ": " + context.getResources().getString(R.string.task_string) + ": "
					+ ("Edit".equals(actionType) ? "Edit Task" : "Create Task");
			AppAnalyticsUtil.setAnalytics(screenName);
			if (args != null) {
				args.putString("analytics_screenName", screenName);
			}
		}
		taskScreenName = screenName;
	}

	/**
	 * A blank form: outside advanced search the current user is the assignee and the owning
	 * record the association; in advanced search the scope and status selectors are filled.
	 */
	public ViewGroup setDefaultData() {
		pageContainer = super.setDefaultData();
		if (pageContainer == null) {
			return null;
		}
		ViewGroup vgStatus = (ViewGroup) pageContainer.findViewWithTag("statusName~container");
		ViewGroup vgCategory = (ViewGroup) pageContainer.findViewWithTag("showName~container");
		ViewGroup vgEmployee = (ViewGroup) pageContainer.findViewWithTag("emplyeeName~container");
		ViewGroup vgObject = (ViewGroup) pageContainer.findViewWithTag("objectName~container");
		ViewGroup vgAttendees = (ViewGroup) pageContainer.findViewWithTag("assignedToList~container");
		ViewGroup vgAssociates = (ViewGroup) pageContainer.findViewWithTag("associatedWithList~container");
		ViewGroup vgStartDate = (ViewGroup) pageContainer.findViewWithTag("startDate~container");
		final ViewGroup vgRemindMe = (ViewGroup) pageContainer.findViewWithTag("reminders~container");
		ViewGroup vgPriority = (ViewGroup) pageContainer.findViewWithTag("priorityName~container");

		if (vgPriority != null) {
			AppCommonUtil.updateSelectListValues(vgPriority, defaultConstants.getPrioritiesEnabled());
		}
		if (vgEmployee != null) {
			vgEmployee.setVisibility(View.GONE);
		}
		if (!"AdvancedSearch".equals(actionType)) {
			if (vgStatus != null) {
				vgStatus.setVisibility(View.GONE);
			}
			if (vgObject != null) {
				vgObject.setVisibility(View.GONE);
			}
			if (vgCategory != null) {
				vgCategory.setVisibility(View.GONE);
			}
			if (vgStartDate != null && vgStartDate.findViewById(R.id.tv_date) != null) {
				TextView tvStartDate = (TextView) vgStartDate.findViewById(R.id.tv_date);
				TextView tvStartTime = (TextView) vgStartDate.findViewById(R.id.tv_time);
				Bundle args = getArguments();
				// A tapped calendar slot passes its start and end in milliseconds; the task starts at its start.
				if (args != null && args.containsKey("startTimeInMilliseconds") && args.containsKey("endTimeInMilliseconds")) {
					commonUtil.setStartAndEndTime(args.getLong("startTimeInMilliseconds"), args.getLong("endTimeInMilliseconds"),
							tvStartDate, tvStartTime, null, null);
				} else {
					commonUtil.setDefaultDateTime(tvStartDate, tvStartTime, null, null);
				}
			}
			if (vgRemindMe != null) {
				llRemindMeContainer = (LinearLayout) vgRemindMe.findViewById(R.id.ll_container);
				vgRemindMe.findViewById(R.id.ll_value_container).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							commonUtil.renderReminderView(llRemindMeContainer, null);
						} catch (JSONException e) {
							Log.d("TaskCreate", "onClick: " + e.getMessage());
						}
					}
				});
			}
			UserData userData = defaultConstants.getUserData();
			if (vgAttendees != null && userData != null) {
				llAttendeesContainer = (LinearLayout) vgAttendees.findViewById(R.id.ll_value_container);
				DropDown employeeObject = new DropDown();
				employeeObject.setId(userData.getEmployeeId());
				// Dependent id "8" marks the assignee as an employee.
				employeeObject.setDependentId("8");
				employeeObject.setName(userData.getEmployeeName());
				commonUtil.updateAttendeesAndAssociations(context, employeeObject, llAttendeesContainer, R.drawable.employee, true, null, "", null, false, false);
			}
			if (vgAssociates != null && objectRefId != 0) {
				llAssociateContainer = (LinearLayout) vgAssociates.findViewById(R.id.ll_value_container);
				DropDown assObject = new DropDown();
				assObject.setDependentId(String.valueOf(parentObjectId));
				assObject.setId(String.valueOf(objectRefId));
				int imageResourceId;
				// From the agenda or the tasks home the task belongs to the user.
				if (parentObjectId == AppConstants.OBJECT_EMPLOYEE) {
					assObject.setName(userData != null ? userData.getEmployeeName() : parentObjectRefName);
					imageResourceId = R.drawable.employee;
				} else {
					assObject.setName(parentObjectRefName);
					imageResourceId = getIconId(associationType != null && !"".equals(associationType) ? associationType
							: commonUtil.objectIdToAppNameMap.get(String.valueOf(parentObjectId)));
				}
				associateIds.add(String.valueOf(objectRefId));
				commonUtil.updateAttendeesAndAssociations(context, assObject, llAssociateContainer, imageResourceId, true, this, "", null, false, false);
			}
			applyDependencies(true);
		} else {
			if (vgAttendees != null) {
				vgAttendees.setVisibility(View.GONE);
			}
			if (vgAssociates != null) {
				vgAssociates.setVisibility(View.GONE);
			}
			if (vgCategory != null) {
				DataPopulation.populateSelectField(vgCategory, commonUtil.getShowList(AppConstants.ACTIVITY_TASK), "My Tasks", false);
			}
			if (vgStatus != null) {
				AppCommonUtil.updateSelectListValues(vgStatus, defaultConstants.getStatusEnabled());
			}
		}
		handleSearchSelectClickEvent(pageContainer, taskScreenName, true);
		return pageContainer;
	}

	/**
	 * The drawable named after an app (e.g. "call_logs"), or 0 when there is none.
	 */
	private int getIconId(String appName) {
		if (appName == null || "".equals(appName)) {
			return 0;
		}
		String imageName = commonUtil.replaceOneCharacter(appName.toLowerCase(Locale.getDefault()), " ", "_");
		return context.getResources().getIdentifier(getExtendedAppAssociation(parentObjectId, imageName), "drawable",
				context.getPackageName());
	}

	private void applyDependencies(boolean isInitial) {
		if (layoutGeneration != null) {
			DependencyUtil dependencyUtil = new DependencyUtil(context, pageContainer,
					layoutGeneration.attributeIdToTagName, layoutGeneration.attrIdToAttribute,
					layoutGeneration.drivingAttrIdToAttrId, layoutGeneration.drivingAttrIdToValueAttrId, false, actionType);
			if (isInitial) {
				dependencyUtil.setInitialDependency(true);
			}
			dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
			dependencyUtil.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
			dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
			dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
		}
	}

	/**
	 * Fills the form from the task being edited.
	 */
	public ViewGroup setDuplicateOrConvertData() throws JSONException {
		JSONObject indexObject = getIndexObject();
		if (indexObject == null) {
			return null;
		}
		pageContainer = super.setDuplicateOrConvertData();
		if (pageContainer == null) {
			return null;
		}
		ViewGroup vgStatus = (ViewGroup) pageContainer.findViewWithTag("statusName~container");
		ViewGroup vgAttendees = (ViewGroup) pageContainer.findViewWithTag("assignedToList~container");
		ViewGroup vgAssociations = (ViewGroup) pageContainer.findViewWithTag("associatedWithList~container");
		ViewGroup vgStartDate = (ViewGroup) pageContainer.findViewWithTag("startDate~container");
		ViewGroup vgReminders = (ViewGroup) pageContainer.findViewWithTag("reminders~container");
		String[] hiddenTags = {"showName~container", "emplyeeName~container", "objectName~container"};
		for (String tag : hiddenTags) {
			View hidden = pageContainer.findViewWithTag(tag);
			if (hidden != null) {
				hidden.setVisibility(View.GONE);
			}
		}
		if (vgReminders != null) {
			llRemindMeContainer = (LinearLayout) vgReminders.findViewById(R.id.ll_container);
			JSONArray reminders = indexObject.optJSONArray("reminders");
			for (int i = 0; reminders != null && i < reminders.length(); i++) {
				commonUtil.renderReminderView(llRemindMeContainer, reminders.getJSONObject(i));
			}
			vgReminders.findViewById(R.id.ll_value_container).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						commonUtil.renderReminderView(llRemindMeContainer, null);
					} catch (JSONException e) {
						Log.d("TaskCreate", "onClick: " + e.getMessage());
					}
				}
			});
		}
		// A start with a time is stored as "date h:mm AM".
		String startDate = indexObject.optString("startDate");
		if (vgStartDate != null && vgStartDate.findViewById(R.id.tv_date) != null && startDate.split(" ").length >= 3) {
			String[] dateTime = startDate.split(" ");
			((TextView) vgStartDate.findViewById(R.id.tv_date)).setText(dateTime[0]);
			((TextView) vgStartDate.findViewById(R.id.tv_time)).setText((dateTime[1] + " " + dateTime[2]).toUpperCase(Locale.getDefault()));
		}
		if (vgAttendees != null) {
			llAttendeesContainer = (LinearLayout) vgAttendees.findViewById(R.id.ll_value_container);
			JSONArray assignees = indexObject.optJSONArray("assigneeDetails");
			for (int i = 0; assignees != null && i < assignees.length(); i++) {
				JSONObject assignee = assignees.getJSONObject(i);
				DropDown assigneeObject = new DropDown();
				assigneeObject.setName(assignee.optString("objectRefName").trim());
				assigneeObject.setId(assignee.optString("objectRefId"));
				assigneeObject.setDependentId(assignee.optString("objectId"));
				assigneeObject.setChecked(true);
				commonUtil.updateAttendeesAndAssociations(context, assigneeObject, llAttendeesContainer,
						getIconId(commonUtil.objectIdToAppNameMap.get(assignee.optString("objectId"))), true, this,
						"Assignee", null, false, false);
			}
		}
		if (vgAssociations != null) {
			llAssociateContainer = (LinearLayout) vgAssociations.findViewById(R.id.ll_value_container);
			JSONArray associates = indexObject.optJSONArray("associatedObjects");
			for (int i = 0; associates != null && i < associates.length(); i++) {
				JSONObject associate = associates.getJSONObject(i);
				DropDown associateObject = new DropDown();
				associateObject.setId(associate.optString("objectRefId"));
				associateObject.setName(associate.optString("objectRefName").trim());
				associateObject.setType(associate.optString("objectName"));
				associateObject.setDependentId(associate.optString("objectId"));
				associateObject.setChecked(true);
				associateIds.add(associate.optString("objectRefId"));
				commonUtil.updateAttendeesAndAssociations(context, associateObject, llAssociateContainer,
						getIconId(commonUtil.objectIdToAppNameMap.get(associate.optString("objectId"))), true, this,
						"Association", null, false, false);
			}
		}
		if (vgStatus != null) {
			List<DropDown> statusList = defaultConstants.getStatusEnabled();
			AppCommonUtil.updateSelectListValues(vgStatus, statusList);
			TextView tvStatus = (TextView) vgStatus.findViewById(R.id.tv_value);
			for (int i = 0; statusList != null && i < statusList.size(); i++) {
				DropDown status = statusList.get(i);
				if (indexObject.optString("statusCode").equals(status.getTypeCode())
						|| indexObject.optString("statusId").equals(status.getId())) {
					tvStatus.setTag(status);
					tvStatus.setText(status.getName());
				}
			}
		}
		ViewGroup vgPriority = (ViewGroup) pageContainer.findViewWithTag("priorityName~container");
		if (vgPriority != null) {
			List<DropDown> priorities = defaultConstants.getPrioritiesEnabled();
			AppCommonUtil.updateSelectListValues(vgPriority, priorities);
			TextView tvPriority = (TextView) vgPriority.findViewById(R.id.tv_value);
			for (int i = 0; priorities != null && i < priorities.size(); i++) {
				if (indexObject.optString("priorityName").equals(priorities.get(i).getName())) {
					tvPriority.setTag(priorities.get(i));
					tvPriority.setText(priorities.get(i).getName());
				}
			}
		}
		applyDependencies(false);
		handleSearchSelectClickEvent(pageContainer, taskScreenName, false);
		return pageContainer;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			return;
		}
		if (!isCreated) {
			// From home the action is the title; otherwise the record is, with the action below.
			String action = "Edit".equals(actionType) ? "Edit Task" : "Create Task";
			String title = "home".equals(isFrom) && !"Add".equals(actionType) ? action : parentObjectRefName;
			String subTitle = "home".equals(isFrom) && !"Add".equals(actionType) ? null : action;
			if (getActivity() instanceof VelvizaHomePage) {
				((VelvizaHomePage) getActivity()).updateActionBarDetails(title, subTitle);
			} else if (getActivity() instanceof CommonActivities) {
				((CommonActivities) getActivity()).updateActionBarDetails(title, subTitle);
			}
		} else {
			// Back from the new task's view: the form has done its job.
			AppCommonUtil.fragmentBackStackImmediate(getFragmentManager());
		}
	}

	/**
	 * Sends a create or update request; the outcome arrives in onHttpResponse.
	 */
	public JSONObject activityCreate(String actionType) {
		JSONObject taskDSO = super.activityCreate(actionType);
		try {
			if (taskDSO != null) {
				JSONObject taskData = createTaskJson(taskDSO);
				if ("Edit".equals(actionType)) {
					updateTask(taskData);
				} else {
					createTask(taskData.toString());
				}
			}
		} catch (JSONException e) {
			Log.d("TaskCreate", "activityCreate: " + e.getMessage());
		}
		return null;
	}

	/**
	 * The form values, with the start split into hour, minute and meridian, and the reminders,
	 * assignees and associations added.
	 */
	private JSONObject createTaskJson(JSONObject taskData) throws JSONException {
		ViewGroup vgStartDate = (ViewGroup) pageContainer.findViewWithTag("startDate~container");
		ViewGroup vgRemindMe = (ViewGroup) pageContainer.findViewWithTag("reminders~container");
		ViewGroup vgBillable = (ViewGroup) pageContainer.findViewWithTag("isBillable~container");
		ViewGroup vgTags = (ViewGroup) pageContainer.findViewWithTag("labels~container");
		ViewGroup vgAttendees = (ViewGroup) pageContainer.findViewWithTag("assignedToList~container");
		ViewGroup vgAssociates = (ViewGroup) pageContainer.findViewWithTag("associatedWithList~container");

		if (vgStartDate != null && vgStartDate.findViewById(R.id.tv_date) != null) {
			String date = ((TextView) vgStartDate.findViewById(R.id.tv_date)).getText().toString().trim();
			String time = ((TextView) vgStartDate.findViewById(R.id.tv_time)).getText().toString().trim();
			taskData.put("startDate", date);
			// The time reads "h:mm AM" or "h:mm PM".
			String[] timeArray = time.split(" ");
			if (timeArray.length == 2) {
				String[] hourMinute = timeArray[0].split(":");
				taskData.put("startTimeHour", hourMinute[0]);
				taskData.put("startTimeMinute", hourMinute.length > 1 ? hourMinute[1] : "00");
				taskData.put("startTimeMeridian", "AM".equalsIgnoreCase(timeArray[1]) ? "0" : "1");
			}
		}
		taskData.put("activityTypeName", "Task");
		taskData.put("sourceObjectId", AppConstants.OBJECT_ACTIVITIES.toString());
		taskData.put("objectId", AppConstants.OBJECT_ACTIVITIES.toString());

		if (vgRemindMe != null) {
			JSONArray reminderValues = commonUtil.retrieveReminderData(llRemindMeContainer);
			taskData.put("reminders", reminderValues);
			taskData.put("isRemindMeEnabled", reminderValues.length() == 0 ? "N" : "Y");
		}
		if (vgBillable != null) {
			Switch billableSwitch = (Switch) vgBillable.findViewById(R.id.sw_value);
			if (billableSwitch != null) {
				taskData.put("isBillable", billableSwitch.isChecked() ? "Y" : "N");
			}
		}
		if (vgTags != null) {
			taskData = commonUtil.retrieveTagData(taskData, (LinearLayout) vgTags.findViewById(R.id.ll_value_container), false);
		}
		if (vgAttendees != null) {
			llAttendeesContainer = (LinearLayout) vgAttendees.findViewById(R.id.ll_value_container);
			JSONArray assignees = new JSONArray();
			// The last child of each list container is the add row, not an entry.
			for (int index = 0; index < llAttendeesContainer.getChildCount() - 1; index++) {
				View name = llAttendeesContainer.getChildAt(index).findViewById(android.support.v4.R.id.text);
				DropDown assignee = name != null ? (DropDown) name.getTag() : null;
				if (assignee != null) {
					assignees.put(getAssigneeObject(assignee));
				}
			}
			taskData.put("assigneeDetails", assignees);
		}
		if (vgAssociates != null) {
			llAssociateContainer = (LinearLayout) vgAssociates.findViewById(R.id.ll_value_container);
			JSONArray associates = new JSONArray();
			for (int index = 0; index < llAssociateContainer.getChildCount() - 1; index++) {
				View name = llAssociateContainer.getChildAt(index).findViewById(android.support.v4.R.id.text);
				DropDown associate = name != null ? (DropDown) name.getTag() : null;
				if (associate != null) {
					associates.put(getAssociateObject(associate));
				}
			}
			taskData.put("associatedObjects", associates);
		}

		// Only an edit sends the status and the removed tags, assignees and associations.
		if ("Edit".equals(actionType)) {
			ViewGroup vgStatus = (ViewGroup) pageContainer.findViewWithTag("statusName~container");
			if (vgStatus != null) {
				TextView tvStatus = (TextView) vgStatus.findViewById(R.id.tv_value);
				if (tvStatus != null && tvStatus.getTag() instanceof DropDown) {
					DropDown status = (DropDown) tvStatus.getTag();
					taskData.put("statusId", status.getId());
					taskData.put("statusName", status.getName());
				}
			}
			if (vgTags != null) {
				JSONArray addedTags = commonUtil.retrieveAddedTags((LinearLayout) vgTags.findViewById(R.id.ll_value_container));
				if (addedTags.length() != 0) {
					isAddTag = true;
					taskData.put("labels", addedTags);
				}
			}
			JSONArray removedTags = commonUtil.retrieveRemovedTags(removedList);
			if (removedTags.length() != 0) {
				isRemoveTag = true;
				taskData.put("removeLabels", removedTags);
			}
			if (removedAssociates != null && !removedAssociates.isEmpty()) {
				JSONArray removed = new JSONArray();
				for (DropDown associate : new ArrayList<DropDown>(removedAssociates)) {
					removed.put(getAssociateObject(associate));
				}
				isRemoveAssociatedObject = true;
				taskData.put("removeAssociatedObjects", removed);
			}
			if (removedAssignee != null && !removedAssignee.isEmpty()) {
				JSONArray removed = new JSONArray();
				for (DropDown assignee : new ArrayList<DropDown>(removedAssignee)) {
					removed.put(getAssigneeObject(assignee));
				}
				isRemoveAssignee = true;
				taskData.put("removeAssigneeDetails", removed);
			}
		}
		return taskData;
	}

	private JSONObject getAssigneeObject(DropDown assignee) throws JSONException {
		JSONObject assigneeObject = new JSONObject();
		assigneeObject.put("objectId", assignee.getDependentId());
		assigneeObject.put("objectRefId", assignee.getId());
		assigneeObject.put("objectRefName", assignee.getName());
		return assigneeObject;
	}

	private JSONObject getAssociateObject(DropDown associate) throws JSONException {
		JSONObject associateObject = new JSONObject();
		associateObject.put("objectId", associate.getDependentId());
		associateObject.put("objectRefId", associate.getId());
		associateObject.put("objectRefName", associate.getName());
		// Activities keep their own kind as the object name; other records their app name.
		if ("6".equals(associate.getDependentId()) || "177".equals(associate.getDependentId())) {
			associateObject.put("objectName", associate.getType());
		} else if ("8".equals(associate.getDependentId())) {
			associateObject.put("objectName", "Employee");
		} else {
			associateObject.put("objectName", commonUtil.objectIdToAppNameMap.get(associate.getDependentId()));
		}
		return associateObject;
	}

	private void createTask(String taskString) {
		ConnectionList queryParams = new ConnectionList();
		queryParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		queryParams.add(new VelvizaNameValuePair("taskData", taskString));
		queryParams.add(new VelvizaNameValuePair("isCollaborationRefAppEnable", "N"));
		queryParams.add(new VelvizaNameValuePair("actType", "Add".equals(actionType) ? "App" : isFrom));
		commonUtil.executeHttpCall(context, "dao/activities?a=createTask", queryParams, this, "post", "createTask", false);
	}

	private void updateTask(JSONObject taskData) throws JSONException {
		if (activityObject != null && !"".equals(activityObject)) {
			activityId = new JSONObject(activityObject).optLong("activityId");
			taskData.put("activityId", activityId);
			taskData.put("id", activityId);
		}
		ConnectionList queryParams = new ConnectionList();
		queryParams.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		queryParams.add(new VelvizaNameValuePair("taskData", taskData.toString()));
		queryParams.add(new VelvizaNameValuePair("activityId", String.valueOf(activityId)));
		queryParams.add(new VelvizaNameValuePair("attributeName", taskData.names().toString()));
		queryParams.add(new VelvizaNameValuePair("isAddTag", String.valueOf(isAddTag)));
		queryParams.add(new VelvizaNameValuePair("isRemoveTag", String.valueOf(isRemoveTag)));
		queryParams.add(new VelvizaNameValuePair("isRemoveAssignee", String.valueOf(isRemoveAssignee)));
		queryParams.add(new VelvizaNameValuePair("isRemoveAssociatedObject", String.valueOf(isRemoveAssociatedObject)));
		queryParams.add(new VelvizaNameValuePair("actType", isFrom));
		queryParams.add(new VelvizaNameValuePair("hasProjectAssociation", "false"));
		queryParams.add(new VelvizaNameValuePair("isDependencyRemoved", "false"));
		queryParams.add(new VelvizaNameValuePair("isDependencyAdded", "false"));
		commonUtil.executeHttpCall(context, "dao/activities?a=updateTask", queryParams, this, "POST", "updateTask", false);
	}

	/**
	 * Advanced search parameters; scope codes: 1 my, 0 all, 2 my team, 3 one employee's.
	 */
	public ConnectionList getAdvancedSearchParams() {
		JSONObject jsonObject = retrieveData("AdvancedSearch");
		if (jsonObject == null) {
			return null;
		}
		ConnectionList queryParams = new ConnectionList();
		try {
			JSONObject searchData = jsonObject.optJSONObject("data");
			JSONObject multiSelect = jsonObject.optJSONObject("multiSelectData");
			super.advancedSearchJson(searchData);
			ViewGroup vgStatus = (ViewGroup) pageContainer.findViewWithTag("statusName~container");
			if (vgStatus != null) {
				Object status = ((TextView) vgStatus.findViewById(R.id.tv_value)).getTag();
				if (status instanceof DropDown) {
					multiSelect.put("statusIds", new JSONArray().put(((DropDown) status).getId()));
				}
			}
			ViewGroup vgPriority = (ViewGroup) pageContainer.findViewWithTag("priorityName~container");
			if (vgPriority != null) {
				Object priority = ((TextView) vgPriority.findViewById(R.id.tv_value)).getTag();
				if (priority instanceof DropDown) {
					multiSelect.put("priorityIds", new JSONArray().put(((DropDown) priority).getId()));
				}
			}
			searchData.put("multiSelectInfo", multiSelect);
			String showName = searchData.optString("showName");
			String scope = "My Tasks".equals(showName) ? "1" : "All Tasks".equals(showName) ? "0"
					: "My Team Tasks".equals(showName) ? "2" : "An Employee's Tasks".equals(showName) ? "3" : "-1";
			searchData.remove("showName");
			queryParams.add(new VelvizaNameValuePair("employeeIds", searchData.optString("emplyeeName")));
			searchData.remove("emplyeeName");
			queryParams.add(new VelvizaNameValuePair("searchIn", searchData.optString("searchIn", "-1")));
			queryParams.add(new VelvizaNameValuePair("scope", scope));
			queryParams.add(new VelvizaNameValuePair("searchData", searchData.toString()));
			queryParams.add(new VelvizaNameValuePair("startDateFrom", searchData.optString("startDate")));
			queryParams.add(new VelvizaNameValuePair("startDateTo", searchData.optString("startDateTo")));
			queryParams.add(new VelvizaNameValuePair("endDateFrom", searchData.optString("endDate")));
			queryParams.add(new VelvizaNameValuePair("endDateTo", searchData.optString("endDateTo")));
			queryParams.add(new VelvizaNameValuePair("creationDateFrom", searchData.optString("creationDate")));
			queryParams.add(new VelvizaNameValuePair("creationDateTo", searchData.optString("creationDateTo")));
			queryParams.add(new VelvizaNameValuePair("modifiedDateFrom", searchData.optString("lastUpdateDate")));
			queryParams.add(new VelvizaNameValuePair("modifiedDateTo", searchData.optString("lastUpdateDateTo")));
			queryParams.add(new VelvizaNameValuePair("multiSelectData", multiSelect.toString()));
		} catch (JSONException e) {
			Log.d("TaskCreate", "getAdvancedSearchParams: " + e.getMessage());
		}
		return queryParams;
	}

	/**
	 * Opens the new task: the activities page from home, otherwise the record's task view.
	 */
	private void switchTaskView() {
		Bundle args = new Bundle();
		args.putString("objectRefName", parentObjectRefName);
		args.putLong("objectRefId", objectRefId);
		args.putLong("objectId", parentObjectId);
		args.putString("activityList", indexTaskData.toString());
		args.putInt("indexPosition", 0);
		args.putString("isFrom", isFrom);
		args.putString("activityType", "Tasks");
		args.putString("fragmentName", getTag());
		args.putLong("activityId", activityId);
		Fragment fragment = new TaskViewFragment();
		String taskAssociation = associationType;
		if ("home".equals(isFrom)) {
			fragment = new ActivitiesFragment();
			ArrayList<String> collaborations = commonUtil.getCollaborationSetting("Tasks");
			collaborations.add("Work Log");
			collaborations.add("Documents");
			args.putStringArrayList("rightMenuList", collaborations);
			taskAssociation = "Task";
		}
		args.putString("associationType", taskAssociation);
		fragment.setArguments(args);
		String fragmentTitle = "home".equals(isFrom) ? "ViewTasks"
				: (parentObjectId == AppConstants.OBJECT_EMAIL ? "ActivityViewViewTasks" : "AppViewTasks");
		fragmentTitle = fragmentTitle + "_" + parentObjectId + "_" + objectRefId;
		FragmentActivity activity = getActivity();
		if (activity instanceof VelvizaHomePage) {
			((VelvizaHomePage) activity).switchFragment(fragment, fragmentTitle);
		} else if (activity instanceof CommonActivities) {
			((CommonActivities) activity).switchFragment(fragment, fragmentTitle);
		}
	}

	@Override
	public void deleteAssociate(DropDown associateObject) {
		super.deleteAssociate(associateObject);
		if (removedAssociates == null) {
			removedAssociates = new ArrayList<DropDown>();
		}
		removedAssociates.add(associateObject);
		if (llAssociateContainer != null) {
			for (int i = 0; i < llAssociateContainer.getChildCount() - 1; i++) {
				View name = llAssociateContainer.getChildAt(i).findViewById(android.support.v4.R.id.text);
				if (name != null && name.getTag() instanceof DropDown
						&& ((DropDown) name.getTag()).getId().equals(associateObject.getId())) {
					llAssociateContainer.removeViewAt(i);
					break;
				}
			}
		}
	}

	@Override
	public void deleteAssignee(DropDown assigneeObject) {
		super.deleteAssignee(assigneeObject);
		if (removedAssignee == null) {
			removedAssignee = new ArrayList<DropDown>();
		}
		removedAssignee.add(assigneeObject);
	}

	@Override
	public void onHttpResponse(String response, String apiRequestName) throws JSONException, ParseException {
		super.onHttpResponse(response, apiRequestName);
		if (!isVisible() || response == null) {
			return;
		}
		if ("Settings Updated".equals(response)) {
			onSettingsUpdated("The settings have been updated on the web, and we have tried our best to fill in the appropriate fields. Please check again and submit.");
		} else if ("createTask".equals(apiRequestName)) {
			JSONObject responseObject = new JSONObject(response);
			JSONObject idxTask = responseObject.optJSONObject("IdxTask");
			if ("yes".equals(responseObject.optString("isCreated")) && idxTask != null) {
				indexTaskData.put(idxTask);
				activityId = idxTask.optLong("activityId");
				String fragmentName = getArguments().getString("fragmentName", null);
				if (fragmentName != null && !"".equals(fragmentName)) {
					Fragment opener = getFragmentManager().findFragmentByTag(fragmentName);
					if (opener != null && opener.getArguments() != null) {
						opener.getArguments().putBoolean("isRefresh", true);
					}
				}
				Toast.makeText(context, getString(R.string.task) + " " + getString(R.string.created) + " "
						+ getString(R.string.successfully) + ".", Toast.LENGTH_SHORT).show();
				if ("Add".equals(actionType)) {
					getFragmentManager().popBackStackImmediate();
				} else {
					isCreated = true;
					switchTaskView();
				}
			}
		} else if ("updateTask".equals(apiRequestName)) {
			JSONObject idxActivity = new JSONObject(response).optJSONObject("idxActivity");
			if (idxActivity != null) {
				String fragmentName = getArguments().getString("fragmentName", null);
				Fragment opener = fragmentName != null ? getFragmentManager().findFragmentByTag(fragmentName) : null;
				if (opener instanceof ViewActivityObject) {
					((ViewActivityObject) opener).updateIndexObject(idxActivity.toString(), indexPosition, true);
				} else if (opener instanceof ActivitiesFragment) {
					ActivitiesFragment activitiesFragment = (ActivitiesFragment) opener;
					activitiesFragment.updateIndexObject(idxActivity.toString(), indexPosition);
					activitiesFragment.updateActionBar(idxActivity.optString("subject"), activityId, indexPosition);
					activitiesFragment.updateActionBarMenuOnUpdate("4".equals(idxActivity.optString("statusCode")), true);
				}
				Toast.makeText(context, getString(R.string.task) + " " + getString(R.string.information) + " "
						+ getString(R.string.updated) + " " + getString(R.string.successfully) + ".", Toast.LENGTH_SHORT).show();
				getFragmentManager().popBackStackImmediate();
			}
		}
		ProgressOverlay.removeProgress();
	}
}
