/*
 * Shows one task, passed in as a JSON string in the fragment arguments, and lets the user delete
 * it or edit its task dependencies. onCreateView parses the JSON and calls renderTaskViewPage,
 * which fills the text fields, reminders, labels, dependencies, associations and assignees, and
 * resets the shared dependency lists and flags. When a checkActivityDependency response has
 * canAccess "Y", a confirmation dialog opens; onAlertResponse then either asks a second question
 * or calls deleteActivity. Adding or removing a dependency tag calls getMaximumEndDateByTaskIds;
 * its response goes to getUpdateTaskData and then updateTask, and the updateTask response renders
 * the page again.
 */
package com.velviza.activities.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.FlowLayout;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnActivityCreate;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnTagRemoved;
import com.velviza.apputil.OnTagSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class will render Task details.
 * </p>
 */
public class ViewTasks extends Fragment implements OnHttpResponse, OnActivityCreate, OnAlertResponse, OnTagSelect, OnTagRemoved {

	/**
	 * Request code checked in onActivityResult; results are handled only when they arrive with
	 * this code and RESULT_OK.
	 */
	private static final int VIEW_TASK_LOG = 1;
	private Context context;
	private DefaultConstants defaultConstants;
	private AppCommonUtil commonUtil;
	private MessageLogger logger;
	private View view;
	private TextView tv_taskName, tv_startDate, tv_endDate, tv_estimatedDuration, tv_actualDuration;
	private TextView tv_description, tv_status, tv_createdBy, tv_createdOn, tv_modifiedBy, tv_modifiedOn;
	private TextView tv_priority, tv_category, tv_billable;
	/**
	 * JSON of the task currently shown; replaced whenever a new task object is rendered.
	 */
	private JSONObject taskDataObject;
	private View dependencyTasks;
	private View dependencySeparator;
	private LinearLayout llDependencyContainer, llAssociateContainer, llAttendeesContainer, llRemindMeContainer;
	private VelvizaHomePage velvizaHomePage;
	private ScrollView sv_ScrollViewContainer;
	private String isFrom;
	/**
	 * activityId identifies the task in the delete and update requests. objectRefId comes from the
	 * arguments, and associated or assigned items whose objectRefId equals it are given no ids.
	 */
	private long activityId, objectRefId;
	private String packageName = "";
	private Resources activityResources = null;
	/**
	 * addedDependentTasks and dependentTaskIds start with the level 0 and level 1 dependees from
	 * rendering. dependentTaskIds then changes as tags are added or removed, and
	 * removedDependentTasks holds removed tasks keyed by task id.
	 */
	private List<DropDown> addedDependentTasks = null;
	private List<String> dependentTaskIds = null;
	private Map<String,DropDown> removedDependentTasks = null;
	/**
	 * These two flags record which kind of dependency edit is pending. renderTaskViewPage clears
	 * them, and getUpdateTaskData reads them to decide which dependee list to send.
	 */
	private boolean isDependencyAdded = false;
	private boolean isDependencyRemoved = false;
	private boolean isTaskCompleted = false;
	/**
	 * Set when an associated object has objectId "88". It decides whether deletion asks a second
	 * question, and it is sent with updateTask.
	 */
	private boolean hasProjectAssociation = false;
	/**
	 * Filled by getUpdateTaskData and read by updateTask, so it must be built before updateTask
	 * runs.
	 */
	private JSONArray attributeName = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.view_task, container, false);

		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		logger = MessageLogger.getLoggerInstance();

		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		velvizaHomePage = ((VelvizaHomePage) getActivity());

		// The title view is looked up through a support library id, not an id from this app's R
		// class.
		tv_taskName = (TextView) view.findViewById(android.support.v4.R.id.title);
		tv_description = (TextView) view.findViewById(R.id.description);
		tv_startDate = (TextView) view.findViewById(R.id.start_date);
		tv_endDate = (TextView) view.findViewById(R.id.end_date);
		tv_estimatedDuration = (TextView) view.findViewById(R.id.estimated_duration);
		tv_actualDuration = (TextView) view.findViewById(R.id.actual_duration);
		tv_billable = (TextView) view.findViewById(R.id.billable);
		tv_status = (TextView) view.findViewById(R.id.status);
		tv_priority = (TextView) view.findViewById(R.id.priority);
		dependencyTasks = view.findViewById(R.id.view_dependency);
		dependencySeparator = view.findViewById(R.id.dependency_seperator);

		TextView tv_sectionLabel = (TextView) view.findViewById(R.id.section_label);
		tv_sectionLabel.setText(context.getResources().getString(R.string.task_details));

		llDependencyContainer = (LinearLayout) view.findViewById(R.id.dependency_task_container);

		tv_createdBy = (TextView) view.findViewById(R.id.created_by);
		tv_modifiedBy = (TextView) view.findViewById(R.id.modified_by);
		tv_createdOn = (TextView) view.findViewById(R.id.created_on);
		tv_modifiedOn = (TextView) view.findViewById(R.id.modified_on);

		llRemindMeContainer = (LinearLayout) view.findViewById(R.id.remind_me_container);
		tv_category = (TextView) view.findViewById(R.id.category);

		llAttendeesContainer = (LinearLayout) view.findViewById(R.id.ll_attendess_layout);
		llAssociateContainer = (LinearLayout) view.findViewById(R.id.ll_associated_with_layout);
		sv_ScrollViewContainer = (ScrollView) view.findViewById(R.id.view_container_scroller);

		String activityObject = null;
		long objectId = 0;

		// getArguments() is used without a null check, so the fragment must be created with an
		// arguments Bundle.
		if (getArguments().containsKey("activityObject")) {
			activityObject = getArguments().getString("activityObject");
		}
		if (getArguments().containsKey("objectId")) {
			objectId = getArguments().getLong("objectId");
		}
		objectRefId = getArguments().containsKey("objectRefId") ? getArguments().getLong(
				"objectRefId") : 0;
		isFrom = getArguments().containsKey("isFrom") ? getArguments().getString("isFrom") : null;

		// Resources and package name are kept for the drawable lookups during rendering; if
		// context is null, every icon resource id stays 0.
		if (context != null) {
			activityResources = context.getResources();
			packageName = context.getPackageName();
		}

		String homePageLabel = getResources().getString(R.string.homepage);
		// getObjectToApp is called with the object id; a non-empty result names the app in the
		// analytics label, and an empty result falls back to the home page label.
		String appName = !("").equals(commonUtil.getObjectToApp(String.valueOf(objectId))) ? commonUtil.getObjectToApp(String.valueOf(objectId)) : homePageLabel;

		AppAnalyticsUtil.setAnalytics(appName + ": " + getResources().getString(R.string.task_string)
				+ ": " + "View Task");

		// Without an activityObject argument nothing is rendered. A JSON parse error is only
		// logged, so the layout keeps its default contents.
		if (activityObject != null) {
			try {
				taskDataObject = new JSONObject(activityObject);
				activityId = taskDataObject.optLong("activityId");
				renderTaskViewPage(taskDataObject);
			} catch (JSONException jsonException) {
				MessageLogger loggerInstance = MessageLogger.getLoggerInstance();
				loggerInstance.log("ViewTasks", "onCreateView", jsonException.getMessage());
			}
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Needed so that the host calls onCreateOptionsMenu for this fragment.
		setHasOptionsMenu(true);
	}

	/**
	 * This method will construct a {@link ConnectionList} and helps to delete
	 * the task by initiating http call.
	 */
	private void deleteActivity() {
		// The response is routed back to onHttpResponse under the service name "deleteActivity".
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("activityId", String.valueOf(activityId)));
		// The objectId sent is the activities object constant, not an id read from the task JSON.
		connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(AppConstants.OBJECT_ACTIVITIES)));
		commonUtil.executeHttpCall(context, "dao/activities?a=deleteActivity&ac=common", connectionList,
				this, "post", "deleteActivity", false);
	}

	/**
	 * This method will render the task details data to particular layout.
	 * 
	 * @param object
	 *             - The task data to render.
	 * 
	 * @throws JSONException
	 *             - On occurrence of any exception, this will be thrown.
	 */
	private void renderTaskViewPage(final JSONObject object) throws JSONException {

		if (object != null) {
			// Each render starts the dependency state over, so edits that were pending before a
			// re-render are dropped.
			taskDataObject = object;
			addedDependentTasks = new ArrayList<DropDown>();
			removedDependentTasks = new HashMap<String,DropDown>();
			dependentTaskIds = new ArrayList<String>();
			isDependencyRemoved = false;
			isDependencyAdded = false;
			hasProjectAssociation = false;
			String temp = null;
			String isBillable;

			String startTime = "";
			String endTime = "";
			activityId = object.has("activityId") ? object.getLong("activityId") : 0;
			tv_taskName.setText(object.has("subject") ? object.getString("subject") : "");
			tv_description
					.setText(object.has("description") ? object.getString("description") : "");
			startTime = object.has("startDate") ? object.getString("startDate") : "";
			endTime = object.has("endDate") ? object.getString("endDate") : "";
			tv_startDate.setText(startTime);
			tv_endDate.setText((endTime));
			isBillable = object.has("isBillable") ? object.getString("isBillable") : "";

			// Values longer than one character are compared with "Yes" and shorter ones with "Y",
			// ignoring case. For example "yes" and "y" give On, while "No", "N" and "" give Off.
			if (isBillable.length() > 1) {
				isBillable = ("Yes".equalsIgnoreCase(isBillable)) ? "On" : "Off";
			} else {
				isBillable = ("Y".equalsIgnoreCase(isBillable)) ? "On" : "Off";
			}

			tv_billable.setText(isBillable);
			String status = object.has("statusName") ? object.getString("statusName") : "";
			String statusCode = object.has("statusCode") ? object.getString("statusCode") : "";
			tv_status.setText(status);
			// Status code "4" marks the task as completed. This disables the complete menu item
			// and is passed to the grandparent ActivitiesFragment.
			isTaskCompleted = "4".equalsIgnoreCase(statusCode) ? true : false;
			tv_priority.setText(object.has("priorityName") ? object.getString("priorityName")
					: "");
			tv_category.setText(object.has("categoryName") ? object.getString("categoryName")
					: "");
			// Duration is read as minutes, and blank becomes 0. For example "135" gives 2 hour(s)
			// 15 minute(s); Double.parseDouble throws NumberFormatException for text that is not a
			// number.
			temp = object.has("duration") ? object.getString("duration") : "";
			temp = "".equals(temp.trim()) ? "0" : temp;
			Double totalMinutes = Double.parseDouble(temp);
			int hours = (int) (totalMinutes / 60);
			int mins = (int) (totalMinutes % 60);
			tv_estimatedDuration.setText(hours + " hour(s) " + mins + " minute(s)");

			JSONArray workLogsArray = object.has("workLogs") ? object.getJSONArray("workLogs")
					: null;
			// Missing numberOfHours entries count as 0, and an empty or missing workLogs array
			// leaves the total at 0.
			Double totalActualHrs = 0d;

			if (workLogsArray != null && 0 != workLogsArray.length()) {
				for (int intCounter = 0; intCounter < workLogsArray.length(); intCounter++) {
					JSONObject workLogsObject = workLogsArray.getJSONObject(intCounter);
					Double actualHrs = workLogsObject.has("numberOfHours") ? workLogsObject
							.getDouble("numberOfHours") : 0;
					totalActualHrs = totalActualHrs + actualHrs;
				}
			}

			// The summed numberOfHours is split with the same /60 and %60 as the duration, so a
			// total of 90 is shown as 1 hour(s) 30 minute(s).
			hours = (int) (totalActualHrs / 60);
			mins = (int) (totalActualHrs % 60);
			tv_actualDuration.setText(hours + " hour(s) " + mins + " minute(s)");

			tv_createdBy.setText(object.has("createdByName") ? object.getString("createdByName")
					: "");
			tv_modifiedBy.setText(object.has("lastUpdatedByName") ? object
					.getString("lastUpdatedByName") : "");
			tv_createdOn.setText(object.has("creationDate") ? object
					.getString("creationDate") : "");
			tv_modifiedOn.setText(object.has("lastUpdateDate") ? object
					.getString("lastUpdateDate") : "");

			JSONArray reminderArray = object.has("reminders") ? object.getJSONArray("reminders")
					: null;
			// Cleared first so that rendering again does not add a second copy of the reminder
			// rows.
			llRemindMeContainer.removeAllViews();
			// A missing or empty reminders array shows a single "no reminders" text in place of
			// rows.
			if (null == reminderArray || 0 == reminderArray.length()) {
				TextView textViewEmptyView = new TextView(context);
				textViewEmptyView.setText(R.string.no_reminders_found);
				AppCommonUtil.setTextAppearance(context, textViewEmptyView, android.R.style.TextAppearance_Medium);
				llRemindMeContainer.addView(textViewEmptyView);

			} else {

				for (int intValue = 0; intValue < reminderArray.length(); intValue++) {
					JSONObject reminderData = reminderArray.getJSONObject(intValue);

					String strValue = reminderData.has("duration") ? reminderData
							.getString("duration") : "0";

					String strDurationtype = reminderData.has("durationType") ? reminderData
							.getString("durationType") : "";

					// The duration type is title-cased, so "MINUTES" becomes "Minutes"; a
					// one-character value is left unchanged.
					if (strDurationtype.length() > 1) {
						strDurationtype = strDurationtype.substring(0, 1).toUpperCase(Locale.getDefault())
								+ strDurationtype.substring(1, strDurationtype.length()).toLowerCase(Locale.getDefault());
					}

					// This local view hides the field of the same name, so the lookup below
					// searches the inflated reminder row, not the page.
					View view = LayoutInflater.from(context).inflate(R.layout.activities_view_remindeme, llRemindMeContainer, false);
					TextView tv_remindMe = (TextView) view.findViewById(R.id.tv_remindme_value);

					// A blank duration becomes "0", and whole numbers lose their decimal part:
					// "15.0" is shown as "15", while "1.5" stays "1.5".
					strValue = "".equals(strValue.trim()) ? "0" : strValue;
					int int_strValue = Double.compare(Double.parseDouble(strValue), Math.floor(Double.parseDouble(strValue)));
					strValue = (int_strValue == 0) ? String.valueOf(((int) Double.parseDouble(strValue))) : strValue;

					tv_remindMe.setText(strValue + " " + strDurationtype);

					llRemindMeContainer.addView(view);
				}
			}

			JSONArray labelsData = object.has("labels") ? object.getJSONArray("labels") : null;
			// A non-empty labels array fills and shows the FlowLayout using each entry's
			// labelName; otherwise the empty-label text is shown.
			if (labelsData != null && labelsData.length() > 0) {
				FlowLayout flowLayoutLabels = (FlowLayout) view.findViewById(R.id.flay_labels_container);
				flowLayoutLabels.setVisibility(View.VISIBLE);
				AppUtil.setFloatingObjectData(context, flowLayoutLabels, labelsData, "labelName");
			} else {
				TextView textView = (TextView) view.findViewById(R.id.tv_emptyview);
				textView.setVisibility(View.VISIBLE);

			}

			// Whenever the dependees key is present, even with an empty array, the container is
			// cleared and the dependency section is shown. Only entries with level 0 or 1, or with
			// no level, are added.
			JSONArray taskDependentsArray = object.has("dependees") ? object.getJSONArray("dependees") : null;
			if (taskDependentsArray != null) {
				llDependencyContainer.removeAllViews();
				dependencyTasks.setVisibility(View.VISIBLE);
				dependencySeparator.setVisibility(View.VISIBLE);
				for (int intCount = 0; intCount < taskDependentsArray.length(); intCount++) {
					JSONObject dependentTaskObject = taskDependentsArray.getJSONObject(intCount);
					int level = dependentTaskObject.has("level") ? dependentTaskObject.getInt("level")
							: 0;
					if (level <= 1) {
						String id = dependentTaskObject.has("taskId") ? dependentTaskObject.getString("taskId") : "";
						// A dependee without a taskId is recorded with id "", and its name is
						// trimmed.
						dependentTaskIds.add(id);
						DropDown drpItem = new DropDown();
						drpItem.setName(dependentTaskObject.has("taskName") ? dependentTaskObject.getString("taskName").trim() : "");
						drpItem.setId(id);
						drpItem.setChecked(true);
						addedDependentTasks.add(drpItem);
						// Each dependee row is added with this fragment and the "Tasks" tag, which
						// is the association id that onTagSelect responds to.
						commonUtil.updateAttendeesAndAssociations(context, drpItem, llDependencyContainer, 0, false,
								this, "Tasks", null, false, true);
					}
				}
			}

			JSONArray associateArray = object.has("associatedObjects") ? object
					.getJSONArray("associatedObjects") : null;

			if (associateArray != null) {
				llAssociateContainer.removeAllViews();
				for (int intCount = 0; intCount < associateArray.length(); intCount++) {
					JSONObject associatedObject = associateArray.getJSONObject(intCount);

					DropDown associatedItem = new DropDown();
					associatedItem.setName(associatedObject.optString("objectRefName").trim());
					String associatedObjectId = associatedObject.optString("objectId");
					String associatedObjectRefId = associatedObject.optString("objectRefId");

					// optString returns "" for a missing key, so the null test never fails. An
					// item pointing to the viewed objectRefId is left without dependent id and id.
					if (associatedObjectRefId != null && !associatedObjectRefId.equals(String.valueOf(objectRefId))) {
						associatedItem.setDependentId(associatedObjectId);
						associatedItem.setId(associatedObjectRefId);
					}

					String strObjectName = associatedObject.has("objectName") ? associatedObject.getString("objectName") : "";
					String strObjectIcon = "";

					// Object id "6" chooses the task, calendar or call_logs icon from objectName;
					// object id "177" named "email" uses the emails icon. Any other id uses its
					// app name from objectIdToAppNameMap, lowercased and passed through
					// replaceOneCharacter with " " and "_".
					if ("6".equals(associatedObjectId)) {
						if ("Task".equals(strObjectName)) {
							strObjectIcon = "task";
						} else if ("Appointment".equals(strObjectName)) {
							strObjectIcon = "calendar";
						} else if ("Call Log".equals(strObjectName)) {
							strObjectIcon = "call_logs";
						}

					} else if ("177".equals(associatedObjectId) && "email".equals(strObjectName)) {
						strObjectIcon = "emails";
					} else {

						// A project association enables the task dependency section
						if ("88".equals(associatedObjectId)) {
							// The same flag also enables the second delete prompt and is sent as
							// hasProjectAssociation with updateTask.
							hasProjectAssociation = true;
							dependencyTasks.setVisibility(View.VISIBLE);
							dependencySeparator.setVisibility(View.VISIBLE);
						}
						
						String objectName = commonUtil.objectIdToAppNameMap.get(associatedObjectId.trim())!=null?commonUtil.objectIdToAppNameMap.get(associatedObjectId.trim()):
							"";
						
						strObjectIcon = commonUtil.replaceOneCharacter(objectName.toLowerCase(Locale.getDefault()),
								" ", "_");
					}

					// The icon "case" is looked up as drawable "cases". getIdentifier returns 0
					// when no drawable has that name, and 0 is also used when resources are null.
					int resourceId = "case".equals(strObjectIcon) && null != activityResources ? activityResources
							.getIdentifier(strObjectIcon.concat("s"), "drawable", packageName)
							: (null != activityResources ? activityResources.getIdentifier(strObjectIcon,
									"drawable", packageName) : 0);

					commonUtil.updateAttendeesAndAssociations(context, associatedItem, llAssociateContainer, resourceId,
							false, null, "", null, false, true);
				}
			}

			JSONArray attendeesArray = object.has("assigneeDetails") ? object.getJSONArray("assigneeDetails") : null;

			if (attendeesArray != null) {
				llAttendeesContainer.removeAllViews();
				for (int intCount = 0; intCount < attendeesArray.length(); intCount++) {
					JSONObject attendeeObject = attendeesArray.getJSONObject(intCount);
					DropDown attendeeItem = new DropDown();
					attendeeItem.setName(attendeeObject.optString("objectRefName").trim());
					// objectId and associatedObjectId hold the same value; the first selects the
					// app name and the second becomes the dependent id.
					String objectId = attendeeObject.optString("objectId");
					String associatedObjectId = attendeeObject.optString("objectId");
					String associatedObjectRefId = attendeeObject.optString("objectRefId");

					// optString gives "" for a missing objectRefId, so that value does not match
					// and the item still receives ids.
					if (!associatedObjectRefId.equals(String.valueOf(objectRefId))) {
						attendeeItem.setDependentId(associatedObjectId);
						attendeeItem.setId(associatedObjectRefId);
					}

					String objectName = commonUtil.objectIdToAppNameMap.get(objectId) != null ? commonUtil.objectIdToAppNameMap.get(objectId) : "";
					String strObjectIcon = commonUtil.replaceOneCharacter(objectName.toLowerCase(Locale.getDefault()), " ",
									"_");

					int resourceId = null != activityResources ? activityResources.getIdentifier(strObjectIcon, "drawable", packageName) : 0;

					commonUtil.updateAttendeesAndAssociations(context, attendeeItem, llAttendeesContainer, resourceId,
							false, null, "", null, false, true);
				}
			}

			// When nested, only the first fragment reports its project association to a
			// ViewActivityObject parent, and a grandparent ActivitiesFragment receives the
			// completion status and refreshes its action bar. When this fragment stands alone, the
			// activity's options menu is rebuilt.
			Fragment parentFragment = getParentFragment();
			if (parentFragment != null) {
				
				boolean isFirstFragment = getArguments().getBoolean("isFirstFragment", false);		
				if (isFirstFragment && parentFragment instanceof ViewActivityObject) {
					((ViewActivityObject) parentFragment).updateProjectAssociationStatus(this);
				}
				
				Fragment activitiesFragment = parentFragment.getParentFragment();
				if (activitiesFragment != null && activitiesFragment instanceof ActivitiesFragment) {
					((ActivitiesFragment) activitiesFragment).setCompleteStatus(true, isTaskCompleted);
					((ActivitiesFragment) activitiesFragment).updateActionBarMenu();
				}

			} else {
				velvizaHomePage.invalidateOptionsMenu();
			}

			// Ends the progress overlay for the first render and also for re-renders after
			// updateTask or onActivityResult.
			ProgressOverlay.removeProgress();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.velviza.apputil.OnAlertResponse#onAlertResponse(int, java.lang.String, android.view.View)
	 */
	@Override
	public void onAlertResponse(int buttonId, String tag, View dailogView) {
		// Deletion can take two confirmations. The "deleteTask" answer may open a
		// "deleteDependentTasks" dialog, and only a positive answer there or in the one-step case
		// sends the delete request.
		if ("deleteTask".equals(tag)) {
			if (buttonId == DialogInterface.BUTTON_POSITIVE) {
				// The dependency warning appears only when the task has a project association and
				// at least one dependent task id is still listed.
				if(hasProjectAssociation && dependentTaskIds.size()> 0){
				AlertDialogUtil.getInstance(context).alertDialogBuilder(context, "Alert",
				"This task has related dependencies. Do you want to remove them (will impact project schedule)?", 2, this, "deleteDependentTasks",
						1, null);
				}else{
					deleteActivity();
				}
			}
		}else if ("deleteDependentTasks".equals(tag)) {
			if (buttonId == DialogInterface.BUTTON_POSITIVE) {
				deleteActivity();
			}
		}

	}

	/**
	 * This method will inflate the menu resources to the Action Bar item.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// When isFrom is "home" the menu is not inflated here, so the edit, unread and complete
		// items must already be in the menu, or findItem returns null.
		if (!"home".equals(isFrom)) {
			inflater.inflate(R.menu.activities_view_menu, menu);
		}
		MenuItem menuItem = menu.findItem(R.id.action_edit);
		menuItem.setVisible(true);
		menu.findItem(R.id.action_unread).setVisible(false);
		MenuItem completeItem = menu.findItem(R.id.action_complete);
		completeItem.setVisible(true);
		// A completed task keeps the complete action visible but disabled.
		if(isTaskCompleted){
			completeItem.setEnabled(false);
		}else{
			completeItem.setEnabled(true);
		}
	}

	/**
	 * This method will be triggered when an http call completes and the
	 * response of that will be provided by this method.
	 * 
	 * @param result
	 *            - The http response for the corresponding request.
	 * 
	 * @param serviceName
	 *            - The service for which, this response belongs to.
	 * 
	 * @throws JSONException
	 *             - On occurrence of any exception, this will be thrown.
	 */
	@Override
	public void onHttpResponse(String result, String serviceName) throws JSONException {
		// A null result, or one that arrives while the fragment is not visible, is not processed;
		// only the progress overlay is removed.
		if ((result != null) && isVisible()) {
			if ("checkActivityDependency".equalsIgnoreCase(serviceName)) {
				JSONObject jsonObject;
				String isList = "";
				jsonObject = new JSONObject(result);
				isList = jsonObject.has("canAccess") ? jsonObject.getString("canAccess") : "";
				// canAccess "Y" opens the delete confirmation tagged "deleteTask", which comes
				// back through onAlertResponse. Any other value only shows an alert that the
				// activity is in use.
				if ("Y".equalsIgnoreCase(isList)) {
					new AlertDialogUtil().alertDialogBuilder(
							context, "Alert", "Are you sure you want to delete this task?",
							2, this, "deleteTask", 1, null);
				} else {
					new AlertDialogUtil().alertDialogBuilder(context, "Alert",
							"Activity in use. Cannot be deleted.", 1, null, null, 0, null);
				}

				ProgressOverlay.removeProgress();
			} else if ("deleteActivity".equals(serviceName)) {
				JSONObject jsonObject = new JSONObject(result);
				String results = jsonObject.has("results") ? jsonObject.getString("results") : "";
				// Only a "success" result tells a ViewActivityObject parent about the deletion and
				// shows the moved-to-trash toast.
				if ("success".equals(results)) {
					Fragment parentFragment = getParentFragment();
					if (null != parentFragment && parentFragment instanceof ViewActivityObject) {
						((ViewActivityObject) parentFragment).updateDeletedObject();
					}
					velvizaHomePage.showToast(context.getResources().getString(R.string.task) + 
							" " +context.getResources().getString(R.string.moved_to_trash));
				}
			}else if("getMaximumEndDateByTaskIds".equals(serviceName)){
				JSONObject jsonObject = new JSONObject(result);
				// Nothing more is sent when maximumEndDate is missing. A date that does not match
				// the user's format is only logged.
				String maxEndDate = jsonObject.has("maximumEndDate") ? jsonObject.getString("maximumEndDate") : null;
				if(maxEndDate!= null){
				try {
					getUpdateTaskData(maxEndDate);
				} catch (ParseException exception) {
					logger.log("ViewTask", "onHttpResponse :: getMaximumEndDateByTaskIds", exception.getMessage());
				}
				}
			}else if("updateTask".equals(serviceName)){
				JSONObject jsonObject = new JSONObject(result);
				// The returned idxActivity is rendered again, which also resets the dependency
				// lists and flags to the server's state.
				JSONObject jTaskObject = jsonObject.has("idxActivity") ? jsonObject.getJSONObject("idxActivity"): null;
				if(jTaskObject!= null){
					
					activityId = jTaskObject.getLong("activityId");
					renderTaskViewPage(jTaskObject);
				}
				ProgressOverlay.removeProgress();
			}

		}else{
			ProgressOverlay.removeProgress();
		}
	}

	/**
	 * Builds the startDate update from the maximum end date of the dependency tasks. That date is
	 * parsed with the user's date format plus " hh:mm a" and split into a date string, a 12-hour
	 * hour, minutes and AM_PM. For example a value ending in "05:30 PM" gives hour 5, minute 30
	 * and meridian 1.
	 */
	private void getUpdateTaskData(String maximumEndDate) throws ParseException, JSONException {
		attributeName = new JSONArray();
		attributeName.put("startDate");
		String dateFormat = defaultConstants.getUserData().getDateFormat();
		// SimpleDateFormat is built with the default locale, so the AM/PM marker in the text must
		// match that locale.
		SimpleDateFormat simpleDateFormat= new SimpleDateFormat(dateFormat + " hh:mm a");
		Date date = simpleDateFormat.parse(maximumEndDate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		simpleDateFormat = new SimpleDateFormat(dateFormat);
		String strDate = simpleDateFormat.format(calendar.getTime());
		// Calendar.HOUR runs from 0 to 11, so a time of 12:15 PM is sent as hour 0, minute 15,
		// meridian 1.
		int hours = calendar.get(Calendar.HOUR);
		int minutes = calendar.get(Calendar.MINUTE);
		int amPm =  calendar.get(Calendar.AM_PM);
		
		JSONArray taskDependents = new JSONArray();
		// If both flags are set, the added branch wins and no removed tasks are sent.
		// addedDependentTasks is filled only while rendering, so it lists the rendered dependees
		// with id and name.
		if(isDependencyAdded && (addedDependentTasks.size() >0)){
			for(int intCount = 0;intCount < addedDependentTasks.size();intCount++){
				DropDown dropDown = addedDependentTasks.get(intCount);
				JSONObject task = new JSONObject();
				task.put("taskId", dropDown.getId());
				task.put("taskName", dropDown.getName());
				taskDependents.put(task);
			}
		}else if(isDependencyRemoved && removedDependentTasks.size() >0){
			Set<Map.Entry<String,DropDown>> entrySet = removedDependentTasks.entrySet();
			for(Map.Entry<String,DropDown> myEntry : entrySet){
				DropDown dropDown = myEntry.getValue();
				JSONObject task = new JSONObject();
				task.put("taskId", dropDown.getId());
				taskDependents.put(task);
			}
		}
		
		JSONObject taskData = new JSONObject();
		taskData.put("activityId", activityId);
		taskData.put("startDate", strDate);
		taskData.put("startTimeHour", hours);
		taskData.put("startTimeMinute", minutes);
		taskData.put("startTimeMeridian", amPm);
		taskData.put("dependees", taskDependents);
		
		updateTask(taskData.toString());
	}

	/**
	 * With a null taskId, every id in dependentTaskIds is sent; otherwise only the given id is
	 * sent. The ids are posted as {"id":[...]}, and the answer comes back under
	 * "getMaximumEndDateByTaskIds".
	 */
	private void getMaximumEndDateByTaskIds(String taskId) {
		try{
			ConnectionList connectionList = new ConnectionList();
			JSONObject taskIds = new JSONObject();
			JSONArray taskIdsArray;
			List<String> taskIdsList;
			if(taskId!= null){
				taskIdsList = new ArrayList<String>();
				taskIdsList.add(taskId);
			}else{
				taskIdsList = dependentTaskIds;
			}
			taskIdsArray = new JSONArray(taskIdsList);
			taskIds.put("id", taskIdsArray);
			connectionList.add(new VelvizaNameValuePair("taskIds",taskIds.toString()));	
			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));	
			 commonUtil.executeHttpCall(context, "dao/v5/projects?a=getMaximumEndDateByTaskIds", connectionList, this,
							"post", "getMaximumEndDateByTaskIds", false,true);
		}catch (JSONException e) {
			logger.log("ViewTask", "getMaximumEndDateByTaskIds", e.getMessage());
		}
	}
	
	/**
	 * attributeName must already be set by getUpdateTaskData. objectId "88" is added only when a
	 * dependency was added, and the response is handled under "updateTask".
	 */
	private void updateTask(String taskData){
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));	
		connectionList.add(new VelvizaNameValuePair("taskData",taskData));
		connectionList.add(new VelvizaNameValuePair("activityId",String.valueOf(activityId)));
		connectionList.add(new VelvizaNameValuePair("attributeName",attributeName.toString()));
		connectionList.add(new VelvizaNameValuePair("hasProjectAssociation",String.valueOf(hasProjectAssociation)));
		connectionList.add(new VelvizaNameValuePair("isDependencyRemoved",String.valueOf(isDependencyRemoved)));
		connectionList.add(new VelvizaNameValuePair("isDependencyAdded",String.valueOf(isDependencyAdded)));
		if(isDependencyAdded){
			connectionList.add(new VelvizaNameValuePair("objectId","88"));
		}
		commonUtil.executeHttpCall(context,  "dao/activities?a=updateTask", connectionList, this,
						"POST", "updateTask", false,false);
		
	}

	@Override
	public void onTagSelect(List<DropDown> dropdownItems, Map<String, DropDown> removedTagItems, String associationId, boolean isAddressAdded) {
		// Only the "Tasks" tag is handled. The added flag is set even for an empty list, the new
		// ids are appended to dependentTaskIds (duplicates are not filtered), and the end date is
		// then requested for all listed ids.
		if("Tasks".equals(associationId)){
			isDependencyAdded = true;
			if(dropdownItems != null && dropdownItems.size() > 0){
				for(int intCount = 0; intCount < dropdownItems.size(); intCount++){
					DropDown dropDown = dropdownItems.get(intCount);
					dependentTaskIds.add(dropDown.getId());
				}
			}
			getMaximumEndDateByTaskIds(null);
			
		}
		
	}

	@Override
	public void onRemoveTag(String id, Object object) {
		// The removed flag is set even when the object is not a DropDown. List.remove drops the
		// first matching id, the task is recorded in removedDependentTasks, and the end date is
		// requested for that id alone.
		isDependencyRemoved = true;
		if(object instanceof DropDown){
				DropDown dropDown = (DropDown) object;
				dependentTaskIds.remove(dropDown.getId());
				removedDependentTasks.put(dropDown.getId(), dropDown);
				getMaximumEndDateByTaskIds(dropDown.getId());
		}
	}

	/**
	 * Will be triggered when the fragment receives a result from the previous launched activity or fragment.  
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// data is used without a null check, so a RESULT_OK reply for this request code must come
		// with an Intent.
		if(requestCode == VIEW_TASK_LOG && resultCode == Activity.RESULT_OK){
			Bundle extras = data.getExtras();
			
			if(null != extras){
				String activityObject = extras.getString("activityObject", null);
				boolean isRefresh = extras.getBoolean("refresh_page", false);
				
				// A returned task object scrolls back to the top, updates the parent's entry at
				// indexPosition (default 0) and renders again. Without one, refresh_page sets the
				// parent's refresh arguments and triggers its onHiddenChanged(false).
				if(null != activityObject) {
					
					sv_ScrollViewContainer.scrollTo(0, 0);
					
					try {
						Fragment parentFragment = getParentFragment();
						if(null != parentFragment && parentFragment instanceof ViewActivityObject) {
							int position = extras.getInt("indexPosition", 0);
							((ViewActivityObject)parentFragment).updateIndexObject(activityObject, position, true);
						}
						taskDataObject = new JSONObject(activityObject);
						renderTaskViewPage(taskDataObject);
					} catch (JSONException e) {
						// A JSON error here is only printed, so the page keeps showing the
						// previous task.
						e.printStackTrace();
					}

				}else if(isRefresh) {
					
					Fragment parentFragment = getParentFragment();
					
					if(null != parentFragment && parentFragment instanceof ViewActivityObject) {
						parentFragment.getArguments().putBoolean("isRefresh", true);
				    	parentFragment.getArguments().putBoolean("refresh_page", true);
				    	parentFragment.onHiddenChanged(false);
					}
				}
			}
		}
	}

	@Override
	public void objectDataModified(boolean isDataModified, boolean isRefresh) {

	}
}
