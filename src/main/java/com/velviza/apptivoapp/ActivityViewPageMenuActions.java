/*
 * Handles action-bar menu choices on the view page of one activity record (event, task, note, call
 * log, email or follow-up). It either opens another screen or starts a server call. Each call goes
 * through commonUtil.executeHttpCall with this object as callback and a service-name tag.
 * onHttpResponse switches on that tag, and some branches start the next step: a dependency check
 * leads to a confirm dialog and then a delete, and a dependent-task check leads to
 * mark-as-complete. Confirm dialogs come back through onAlertResponse, keyed by their tag.
 * onOptionsItemSelected sets the fields that the callbacks read later, so it must run first, and
 * each new selection overwrites them.
 */
package com.velviza.apptivoapp;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.BaseColumns;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.velviza.activities.callLog.CallLogCreate;
import com.velviza.activities.event.EventCreate;
import com.velviza.activities.followups.FollowupCreate;
import com.velviza.activities.notes.NoteCreate;
import com.velviza.activities.task.TaskCreate;
import com.velviza.activities.task.TaskViewFragment;
import com.velviza.activities.task.WorkLogList;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries its state across an asynchronous chain of dialogs and HTTP responses, so it
 * should live at least until the last response for a selection arrives.
 */
public class ActivityViewPageMenuActions implements OnHttpResponse,
		OnAlertResponse {
	private Context context;
	private long activityId;
	/**
	 * Only checked for null when an email trash response arrives; null means the local email rows
	 * are also deleted.
	 */
	private String activityList;
	/**
	 * Set only on the note-delete path and read later by deleteNotes, so it keeps the note JSON
	 * across the confirm dialog.
	 */
	private String activityObject;
	/**
	 * activityType and associationType are keys into activityMap; associationType is used instead
	 * when isFrom is "home".
	 */
	private String activityType;
	private String associationType;
	/**
	 * Maps list labels, plural or singular, to the display name used in dialogs and toasts.
	 */
	private HashMap<String, String> activityMap;
	/**
	 * Read in onAlertResponse to decide whether a second confirm about dependent tasks is needed
	 * before deleting.
	 */
	private boolean hasProjectAssociation;
	private List<String> dependentTaskIds;
	/**
	 * Holds the currentFragment argument of onOptionsItemSelected; responses use its type to
	 * refresh the view and its "fragmentName" argument to find the list to refresh.
	 */
	private Fragment parentFragment;
	/**
	 * Position of the record in its list, passed back to the fragment's updateIndexObject after
	 * completion.
	 */
	private int indexPosition;
	private FragmentManager fragmentManager;
	private AppCommonUtil commonUtil;
	/**
	 * "home" changes which type key gives titles and edit targets, and where print and work-log
	 * ids come from; "" when the bundle lacks it.
	 */
	private String isFrom;

	/**
	 * Both singular and plural keys are stored so either label resolves, e.g. "Call Logs" and
	 * "Call Log" both give "Call Log". A key not listed gives null.
	 */
	public ActivityViewPageMenuActions(Context context, FragmentManager fragmentManager) {
		this.context = context;
		this.fragmentManager = fragmentManager;
		commonUtil = new AppCommonUtil(context);
		activityMap = new HashMap<>();
		activityMap.put("Calendar", "Event");
		activityMap.put("Events", "Event");
		activityMap.put("Task", "Task");
		activityMap.put("Tasks", "Task");
		activityMap.put("Notes", "Note");
		activityMap.put("Note", "Note");
		activityMap.put("Call Logs", "Call Log");
		activityMap.put("Call Log", "Call Log");
		activityMap.put("Document", "Document");
		activityMap.put("Documents", "Document");
		activityMap.put("Email", "Email");
		activityMap.put("Emails", "Email");
		activityMap.put("FollowUp", "Follow Up");
		activityMap.put("FollowUps", "Follow Up");
	}
	/**
	 * Copies the selection's context into fields, reads optional bundle values with defaults, then
	 * dispatches on the menu item id. Navigation branches need the context to be the home page
	 * activity; server branches report back through onHttpResponse.
	 */
	public void onOptionsItemSelected(MenuItem item, long activityId, Fragment currentFragment,
			Bundle bundle, int indexPosition, boolean hasProjectAssociation,
			List<String> dependentTaskIds, Fragment parentFragment) {
		this.activityId = activityId;
		this.parentFragment = currentFragment;
		this.indexPosition = indexPosition;
		this.hasProjectAssociation = hasProjectAssociation;
		this.dependentTaskIds = dependentTaskIds;
		// -1 marks an id as absent; the print branch runs only when both ids were supplied.
		long objectId = -1;
		long objectRefId = -1;
		String objectRefName = "";
		if (bundle.containsKey("objectId")) {
			objectId = bundle.getLong("objectId");
		}
		if (bundle.containsKey("objectRefId")) {
			objectRefId = bundle.getLong("objectRefId");
		}
		if (bundle.containsKey("objectRefName")) {
			objectRefName = bundle.getString("objectRefName");
		}
		// Null when the bundle has no "activityList" key, which the email trash response uses to
		// decide whether to clear local rows.
		this.activityList = (bundle.containsKey("activityList") ? bundle.getString("activityList") : null);
		associationType = bundle.containsKey("associationType") ? bundle.getString("associationType") : "";
		activityType = bundle.containsKey("activityType") ? bundle.getString("activityType") : "";
		isFrom = bundle.containsKey("isFrom") ? bundle.getString("isFrom") : "";
		// Collapses an expanded action view (such as a search box) before the chosen action runs.
		if (item.isActionViewExpanded()) {
			item.collapseActionView();
		}
		// Stays null when the context is some other activity; the edit, follow-up-note and
		// work-log branches then do nothing.
		VelvizaHomePage homePage = null;
		if (this.context instanceof VelvizaHomePage) {
			homePage = (VelvizaHomePage) this.context;
		}
		switch (item.getItemId()) {
			case android.R.id.home:
				((Activity) context).onBackPressed();
				break;
			case R.id.action_complete:
				// Follow-ups are completed through commonUtil.markAsComplete, using the first
				// associated object's ids; this object is passed as the callback.
				if("FollowUps".equals(activityType)) {
					String activityObject = bundle.getString("activityObject");
					try {
						JSONObject activityJson = new JSONObject(activityObject);
						JSONArray associationArray = activityJson.optJSONArray("associatedObjects");
						long objectsId =0;
						long objectsRefId = 0;
						String objectsRefName = "";
						// With no associations, objectsId and objectsRefId stay 0 and are sent as
						// "0".
						if (associationArray.length() > 0) {
							JSONObject json = associationArray.optJSONObject(0);
							objectsId = json.optLong("objectId");
							objectsRefId = json.optLong("objectRefId");
							objectsRefName = json.optString("objectRefName");
						}
						commonUtil.markAsComplete(String.valueOf(activityId),String.valueOf(objectsId), String.valueOf(objectsRefId),this);
					} catch (JSONException e) {
						Log.d("ActivityViewPageMenu", "onOptionsItemSelected: " + e.getMessage());
					}
				} else {
					// Tasks linked to a project first ask the server whether their dependent tasks
					// are done; other activities are marked complete at once.
					if (!hasProjectAssociation) {
						updateActivityWithMarkAsComplete(activityId);
					} else {
						isDependencyTasksCompleted(activityId);
					}
				}
				break;
			case R.id.action_delete:
				// Notes are confirmed here with tag "deleteNote". Emails go to trash without a
				// confirm. Other types first ask the server whether the activity can be deleted,
				// and that response shows the confirm.
				if("Notes".equals(activityType)){
					activityObject = bundle.getString("activityObject");
					String displayTitle = "";
					// From home the label comes from associationType, e.g. "Notes" gives "Note"
					// and the prompt says "this note".
					if ("home".equals(isFrom)) {
						displayTitle = activityMap.get(associationType);
					} else {
						displayTitle = activityMap.get(activityType);
					}
					AlertDialogUtil.getInstance(context).alertDialogBuilder(context, "Warning",
							"Are you sure you want to delete this " + displayTitle.toLowerCase(Locale.getDefault()) + "?", 2, this, "deleteNote",
							1, null);
				} else if("Emails".equals(activityType)){
					emailBulkUpdate(activityId);
				} else {
					checkActivityDependency(activityId);
				}
				break;
			case R.id.action_edit:
				String activityName;
				// If a fragment tagged "Note_Edit" already exists, nothing happens, so a second
				// edit screen is not opened on top of it.
				if ("Notes".equals(activityType)) {
					activityName = "Note".replace(" ", "");
					Fragment fragment = fragmentManager.findFragmentByTag(activityName
							+ "_Edit");
					if (fragment == null) {
						if (homePage != null) {
							homePage.updateIsActionBarTitleEnabled(true);
							Bundle args = new Bundle();
							args.putLong("objectId", objectId);
							args.putLong("objectRefId", objectRefId);
							args.putString("objectRefName", objectRefName);
							args.putString("activityObject",
									bundle.getString("activityObject"));
							args.putString("isFrom", isFrom);
							args.putString("actionType", "Edit");
							args.putInt("indexPosition", indexPosition);
							args.putString("fragmentName", currentFragment.getTag());
							args.putString("associationType", associationType);
							homePage.switchActivitiesFragment("update" + activityName, args, null);
						}
					}
				} else {
					// Picks the display name of the edit target. For example, activityType "Call
					// Logs" with isFrom "" gives "Call Log", then activityName "CallLog", tag
					// "CallLog_Edit" and the screen name "updateCallLog".
					String eventName;
					// From home, Calendar and Call Logs are matched on associationType but Tasks
					// and FollowUps on activityType; anything else uses associationType as is.
					if ("home".equals(isFrom)) {
						if ("Calendar".equals(associationType)) {
							eventName = "Event";
							EventCreate eventCreate = new EventCreate();
						} else if ("Call Logs".equals(associationType)) {
							eventName = "Call Log";
							CallLogCreate callLogCreate = new CallLogCreate();
						} else if ("Tasks".equals(activityType)) {
							eventName = "Task";
							TaskCreate taskCreate = new TaskCreate();
						} else if ("FollowUps".equals(activityType)) {
							eventName = "FollowUp";
							FollowupCreate followupCreate = new FollowupCreate();
						}  else {
							eventName = associationType;
						}
					} else if ("Calendar".equals(activityType) || "Events".equals(activityType)) {
						eventName = "Event";
						EventCreate eventCreate = new EventCreate();
					} else if ("Tasks".equals(activityType)) {
						eventName = "Task";
						TaskCreate taskCreate = new TaskCreate();
					}  else if ("Call Logs".equals(activityType)) {
						eventName = "Call Log";
						CallLogCreate callLogCreate = new CallLogCreate();
					}  else if ("FollowUps".equals(activityType)) {
						eventName = "FollowUp";
						FollowupCreate followupCreate = new FollowupCreate();
					}  else {
						eventName = activityType;
					}
					// Spaces are removed so the name can form the fragment tag and the "update…"
					// screen name.
					activityName = eventName.replace(" ", "");
					Fragment fragment = fragmentManager.findFragmentByTag(activityName
							+ "_Edit");
					if (fragment == null) {
						if (homePage != null) {
							homePage.updateIsActionBarTitleEnabled(true);
							Bundle args = new Bundle();
							args.putLong("objectId", objectId);
							args.putLong("objectRefId", objectRefId);
							args.putString("objectRefName", objectRefName);
							args.putString("activityObject",
									bundle.getString("activityObject"));
							args.putString("isFrom", isFrom);
							args.putString("actionType", "Edit");
							args.putInt("indexPosition", indexPosition);
							args.putString("fragmentName", currentFragment.getTag());
							args.putString("associationType", associationType);
							homePage.switchActivitiesFragment("update" + activityName, args, null);
						}
					}
				}
				break;
			case R.id.action_follow_up_notes:
				// Only offered from "home" or "App"; builds a note-create screen tied to the
				// follow-up's first associated record.
				if("home".equals(isFrom) || "App".equals(isFrom)) {
					if (homePage != null) {
						homePage.updateIsActionBarTitleEnabled(true);
						NoteCreate fragment = new NoteCreate();
						Bundle args = new Bundle();
						args.putString("actionType", "Add");
						String activityObject = bundle.getString("activityObject");
						try {
							JSONObject activityJson = new JSONObject(activityObject);
							JSONArray associationArray = activityJson.optJSONArray("associatedObjects");
							long objectsId =0;
							long objectsRefId = 0;
							String objectsRefName = "";
							String objectName = "";
							// Without associations the note screen gets no object ids or
							// association type.
							if (associationArray.length() > 0) {
								JSONObject json = associationArray.optJSONObject(0);
								objectsId = json.optLong("objectId");
								objectsRefId = json.optLong("objectRefId");
								objectsRefName = json.optString("objectRefName");
								objectName = json.optString("objectName");
								args.putString("objectRefName", objectsRefName);
								args.putLong("objectId", objectsId);
								args.putLong("objectRefId", objectsRefId);
								args.putString("associationType", objectName);
							}
						} catch (JSONException e) {
							Log.d("ActivityViewPageMenu", "onOptionsItemSelected: " + e.getMessage());
						}
						// The caller's origin is kept under "isFromFollowups" because "isFrom" is
						// overwritten with "Followups" for the note screen.
						args.putString("isFromFollowups", isFrom);
						args.putString("isFrom", "Followups");
						args.putString("fragmentName", currentFragment.getTag());
						fragment.setArguments(args);
						homePage.switchFragment(fragment, "Complete_List");
					}
				}
				break;
			case R.id.action_print:
				// Printing needs both record ids; without them the tap is ignored.
				if (objectId != -1 && objectRefId != -1) {
					// The item is re-enabled after 2000 ms, so repeated taps in that window cannot
					// queue a second download.
					item.setEnabled(false);
					// From home, the ids and name are replaced by those of the first entry in the
					// record's "associations" array, when there is one.
					if ("home".equals(isFrom)) {
						if (!"".equals(bundle.getString("activityObject"))) {
							try {
								JSONObject jsonObject = new JSONObject(bundle.getString("activityObject"));
								JSONArray associations = jsonObject.optJSONArray("associations");
								if (associations != null && associations.length() > 0) {
									JSONObject objects = associations.optJSONObject(0);
									objectId = objects.optLong("objectId");
									objectRefId = objects.optLong("objectRefId");
									objectRefName = objects.optString("objectRefName");
								}
							} catch (JSONException e) {
								Log.d("ActivityMenuActions",e.getMessage());
							}
						}
					}
					// associationType is passed as assocName, where "Emails" selects the email
					// file name.
					printNote(objectId,objectRefId, associationType, objectRefName, String.valueOf(activityId));
					new Handler().postDelayed(new Runnable() {
						public void run() {
							item.setEnabled(true);
						}
					}, 2000);
				}
				break;
			// Opens the work-log list. From home it gets the record's own ids; otherwise the
			// activity id is used with the activities object id.
			case R.id.action_worklog:
				WorkLogList workLogList = new WorkLogList();
				Bundle mBundle = new Bundle();
				workLogList.intWorkLogList(fragmentManager);
				mBundle.putString("isAppFrom", isFrom);
				mBundle.putBoolean("isFromRight", true);
				if("home".equals(isFrom)) {
					mBundle.putLong("objectRefId", objectRefId);
					mBundle.putLong("objectId", objectId);
				} else {
					mBundle.putLong("objectRefId", activityId);
					mBundle.putLong("objectId", AppConstants.OBJECT_ACTIVITIES);
				}

				mBundle.putString("fragmentName", currentFragment.getTag());
				mBundle.putInt("indexPosition", indexPosition);
				workLogList.setArguments(mBundle);
				if(homePage != null){
					homePage.switchFragment(workLogList, "workLogList");
				}
				break;
			default:
				// The listed ids are ignored here. Delete, print and edit never reach this branch
				// because their own cases come first. Any other item opens the screen named by its
				// title and receives the original bundle.
				if (R.id.action_unread == item.getItemId()
						|| R.id.action_menu == item.getItemId()
						|| R.id.action_create == item.getItemId()
						|| R.id.action_delete == item.getItemId()
						|| R.id.action_search == item.getItemId()
						|| R.id.action_print == item.getItemId()
						|| R.id.action_edit == item.getItemId()
						|| R.id.action_advanced_search == item.getItemId()
						|| R.id.action_filter == item.getItemId()
						|| R.id.action_refresh == item.getItemId()) {
				} else {
					homePage.updateIsActionBarTitleEnabled(true);
					homePage.switchActivitiesFragment(item.getTitle()
							.toString(), bundle, null);
				}
				break;
		}
	}

	/**
	 * Uses the note JSON stored at delete time; objectId comes from the first "associations"
	 * entry, or 0 when there is none or the JSON fails to parse. The request reuses the
	 * "deleteActivity" tag, so onHttpResponse checks activityType to read the note's "status"
	 * field.
	 */
	private void deleteNotes() {
		ConnectionList connectionList = new ConnectionList();
		long objectId = 0;
		try {
			JSONObject activityJson = new JSONObject(activityObject);
			JSONArray associationsArray = activityJson.optJSONArray("associations");
			if (associationsArray != null && associationsArray.length() > 0) {
				JSONObject json = associationsArray.optJSONObject(0);
				objectId = json.optLong("objectId");
			}
		} catch (JSONException e) {
			Log.d("ActivityMenuActions",e.getMessage());
		}
		connectionList.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("noteId", String.valueOf(activityId)));
		connectionList.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		commonUtil.executeHttpCall(context, "dao/note?a=deleteNotesById", connectionList, this, "POST", "deleteActivity", false);
	}

	/**
	 * Method to delete a Activity
	 *
	 * @param activityId Activity details need to delete.
	 */
	public void deleteActivity(long activityId) {
		// The "deleteActivity" tag routes the result to the branch that shows a toast, marks the
		// list for refresh and goes back.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("activityId", String
				.valueOf(activityId)));
		connectionList.add(new VelvizaNameValuePair("objectId",
				AppConstants.OBJECT_ACTIVITIES.toString()));
		commonUtil.executeHttpCall(context, "dao/activities?a=deleteActivity&ac=common", connectionList,
				this, "POST", "deleteActivity", false);
	}

	/**
	 * Method to check if the Activity have dependency.
	 *
	 * @param activityId Activity details need to delete.
	 */
	public void checkActivityDependency(long activityId) {
		// The response's "canAccess" flag decides whether the delete confirm or an "in use"
		// warning is shown.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("activity_id", String
				.valueOf(activityId)));
		commonUtil.executeHttpCall(context, "dao/activitiesservlet?a=checkActivityDependency&ac=common", connectionList, this,
				"post", "checkActivityDependency", false);
	}

	/**
	 * Method to Mark the Activity as complete.
	 *
	 * @param activityId Activity details need to Mark.
	 */
	public void updateActivityWithMarkAsComplete(long activityId) {
		// On success the response JSON is handed to the parent fragment to replace the record at
		// indexPosition.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("activityId", String
				.valueOf(activityId)));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/activities?a=updateActivityWithMarkAsComplete&ac=common", connectionList,
				this, "POST", "updateActivityWithMarkAsComplete", false);
	}

	/**
	 * Method to check whether the dependent tasks of the task are completed.
	 *
	 * @param activityId Task to check.
	 */
	public void isDependencyTasksCompleted(long activityId) {
		// The response field "hasCompletedDependency" decides whether the task may be marked
		// complete.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("taskId", String
				.valueOf(activityId)));
		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, "dao/v5/projects?a=isDependencyTasksCompleted", connectionList, this, "get",
				"isDependencyTasksCompleted", false);
	}

	/**
	 * Method to move the email to trash.
	 */
	public void emailBulkUpdate(long activityId) {
		// Sends the id as {"id":["<activityId>"]} with allEmails "SELECTED" and updateType
		// "delete", so only this one email is moved to trash.
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("updateType", "delete"));
		JSONObject emailIdsJson = new JSONObject();
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(String.valueOf(activityId));
		try {
			emailIdsJson.put("id", jsonArray);
		} catch (JSONException e) {
			Log.d("ActivityMenuActions",e.getMessage());
		}
		connectionList.add(new VelvizaNameValuePair("emailIds", emailIdsJson.toString()));
		connectionList.add(new VelvizaNameValuePair("allEmails", "SELECTED"));
		commonUtil.executeHttpCall(context,
				"dao/emails?a=emailBulkUpdate&ac=common", connectionList, this,
				"POST", "emailBulkUpdate", false);
	}

	/**
	 * Method to download the notes as a PDF file.
	 */
	public void printNote(long objectId, long objRefId, String assocName, String objectRefName, String noteId) {

		// appName comes first from the object-id-to-app map in camel case; the known object ids
		// below override it. For example, a contacts id with objectRefName "Acme" gives
		// "Contact-Acme-notes.pdf", while email files are named "Email-notes.pdf".
		String appName = "";
		if (context != null) {
			// A new AppCommonUtil is built for the current context and replaces the field.
			commonUtil = new AppCommonUtil(context);
			appName = commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId)) != null ? commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId)) : "";
			appName = AppCommonUtil.convertStringToCamelCase(appName);
		}
		// An activities id with assocName "Emails" falls through to the email branch.
		if((objectId == AppConstants.OBJECT_ACTIVITIES) && !"Emails".equals(assocName)){
			appName = "Activity";
		} else if("Emails".equals(assocName) || (objectId == AppConstants.OBJECT_EMAIL)) {
			appName = "Email";
		} else if (objectId == AppConstants.OBJECT_CUSTOMERS) {
			appName = "Customer";
		} else if (objectId == AppConstants.OBJECT_CONTACTS) {
			appName = "Contact";
		} else if (objectId == AppConstants.OBJECT_LEADS) {
			appName = "Lead";
		} else if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
			appName = "Opportunity";
		} else if (objectId == AppConstants.OBJECT_CASES) {
			appName = "Case";
		} else if (objectId == AppConstants.OBJECT_TIMESHEETS) {
			appName = "TimeSheet";
		}
		String fileName;
		if("Emails".equals(assocName) || (objectId == AppConstants.OBJECT_EMAIL)) {
			fileName = appName + "-notes.pdf";
		} else {
			fileName = appName + "-" + objectRefName + "-notes.pdf";
		}
		// The session key is put in the query string because DownloadManager fetches the URL on
		// its own, outside the app's HTTP helper.
		String url = "https://api.example/app/dao/note?a=print&objectId=" + objectId
				+ "&objRefId="+ objRefId +"&noteId=" +noteId+"&sessionKey="
				+ VelvizaGlobalConfigData.getSessionKey();

		// Without storage permission the user only sees an info dialog; no permission request is
		// made here.
		String[] permissionList = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		if (!AppCommonUtil.hasPermissions(context, permissionList)) {
			AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
			alertDialogUtil.alertDialogBuilder(context, "Info", "Sorry, you don't have access to perform this action.", 1, this, "permissions", 0, null);
		}
		else {
			try {
				// Makes sure the public Downloads folder exists; a failure is only logged and the
				// download is still attempted.
				Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_DOWNLOADS).mkdirs();
			}
			catch (Exception e){
				Log.d("ActivityView:", "printNote: " + e.getMessage());
			}
			DownloadManager downloadManager = (DownloadManager) context
					.getSystemService(Context.DOWNLOAD_SERVICE);
			// Allows Wi-Fi or mobile data but not roaming, shows a notification when done, and
			// saves under fileName in public Downloads.
			DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
					.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
					.setAllowedOverRoaming(false).setTitle(fileName)
					.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
					.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			// Reads the enabled state of the system downloads provider; only a disabled state
			// stops the download and shows a hint.
			int downloadManagerSettings = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
			// The cast requires the context to be the home page activity, whose broadcast receiver
			// handles completion.
			VelvizaHomePage homePage = (VelvizaHomePage) context;
			if (downloadManagerSettings != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
				homePage.showToast(context.getResources().getString(R.string.starting_download));
				downloadManager.enqueue(request);
				IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
				// The home page's receiver is registered for the completion broadcast on each
				// print.
				context.registerReceiver(homePage.broadcast, filter);
			} else {
			    homePage.showToast("Please enable download manager option from your mobile settings.");
			}
		}
	}

	/**
	 * Alert response message from the custom AlertDialog box.
	 *
	 * @param which It is -1 for a positive click.
	 * @param tag   It is used to identify the current instance of Alert
	 *              dialogbox.
	 */
	@Override
	public void onAlertResponse(int which, String tag, View signature) {
		// Only positive clicks act. The "deleteActivity" tag here belongs to the dialog, not to
		// the HTTP service of the same name.
		if (which == Dialog.BUTTON_POSITIVE) {
			if ("deleteActivity".equals(tag)) {
				// Project tasks with dependent tasks get a second confirm warning about the
				// schedule before the delete is sent.
				if (hasProjectAssociation && dependentTaskIds.size() > 0) {
					AlertDialogUtil.getInstance(context).alertDialogBuilder(context, "Alert", "This task has related dependencies. Do you want to remove them (will impact project schedule)?", 2, this, "deleteDependentTasks", 1,null);
				} else {
					deleteActivity(activityId);
				}
			} else if ("deleteDependentTasks".equals(tag)) {
				deleteActivity(activityId);
			} else if ("deleteNote".equals(tag)) {
				deleteNotes();
			}
		}
	}

	/**
	 * Response from Http call.
	 *
	 * @param response    response from Http call.
	 * @param serviceName A name which is used to identify the service.
	 */
	@Override
	public void onHttpResponse(String response, String serviceName)
			throws JSONException, ParseException {
		// A null or literal "null" response is ignored completely.
		if (response != null && !"null".equals(response)) {
			try {
				// Display name used in prompts and toasts; null when the type key is not in
				// activityMap.
				String title = "";
				if ("home".equals(isFrom)) {
					title = activityMap.get(associationType);
				} else {
					title = activityMap.get(activityType);
				}
				if ("checkActivityDependency".equals(serviceName)) {
					JSONObject checkActivityResp = new JSONObject(response);
					// Only "Y" allows deletion; a missing flag becomes "" and shows the "in use"
					// warning.
					String canAccess = checkActivityResp.has("canAccess") ? checkActivityResp.getString("canAccess") : "";
					if ("Y".equals(canAccess)) {
						AlertDialogUtil.getInstance(context).alertDialogBuilder(context, "Warning", "Are you sure you want to delete " + title.toLowerCase(Locale.getDefault()) + "?", 2, this, "deleteActivity", 1, null);
					} else {
						AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
						alertDialogUtil.alertDialogBuilder(context, "Warning", "Activity in use. Cannot be deleted.", 1, null, null, 0, null);
					}
					ProgressOverlay.removeProgress();
				} else if ("deleteActivity".equals(serviceName)) {
					JSONObject deleteActResp = new JSONObject(response);
					// Activities report in "results", notes in "status"; the match on "success"
					// ignores case.
					String status = deleteActResp.has("results") ? deleteActResp.getString("results") : "";
					if("Notes".equals(activityType)) {
						status = deleteActResp.has("status") ? deleteActResp.getString("status") : "";
					}
					if ("success".equalsIgnoreCase(status)) {
						VelvizaHomePage homePage = ((VelvizaHomePage) context);
						if("Notes".equals(activityType)) {
							// "Call Log" is shown as "Call log". Notes say deleted, other types
							// say moved to trash, matching the two server endpoints.
							homePage.showToast(("Call Log".equals(title) ? "Call log" : title) + " "+ context.getResources().getString(R.string.deleted));
						} else {
							homePage.showToast(("Call Log".equals(title) ? "Call log" : title) + " "+ context.getResources().getString(R.string.moved_to_trash));
						}
						ProgressOverlay.removeProgress();
					// The list fragment is found by the tag stored in the view fragment's
					// arguments and flagged "isRefresh" before going back, so it reloads on
					// return.
					String fragmentName = parentFragment.getArguments().getString("fragmentName", "DefaultFragment");
					Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager()
							.findFragmentByTag(fragmentName);
					if (fragment != null) {
						fragment.getArguments().putBoolean("isRefresh", true);
					}
					((Activity) context).onBackPressed();
					} else {
						ProgressOverlay.removeProgress();
						AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
						alertDialogUtil.alertDialogBuilder(context, "Warning", "Unable to delete. Please try again.", 1, null, null, 0, null);
					}
				} else if ("updateActivityWithMarkAsComplete".equals(serviceName)) {
					// Only one parent type matches; others get no view update, though the overlay
					// is cleared and the toast still shows.
					JSONObject completeResp = new JSONObject(response);
					if (parentFragment != null
							&& parentFragment instanceof ViewActivityObject) {
						((ViewActivityObject) parentFragment).updateIndexObject(completeResp.toString(), indexPosition, true);
					} else if (parentFragment != null
							&& parentFragment instanceof ActivitiesFragment) {
						((ActivitiesFragment) parentFragment).updateIndexObject(completeResp.toString(), indexPosition);
					} else if (parentFragment != null
							&& parentFragment instanceof TaskViewFragment) {
						((TaskViewFragment) parentFragment).updateIndexObject(completeResp.toString(), indexPosition);
					}
					ProgressOverlay.removeProgress();
					VelvizaHomePage homePage = ((VelvizaHomePage) context);
					// The activities view and task view also refresh their completed state and
					// action-bar menu.
					if (parentFragment != null && parentFragment instanceof ActivitiesFragment) {
						((ActivitiesFragment) parentFragment).setCompleteStatus(true, true);
						((ActivitiesFragment) parentFragment).updateActionBarMenu();
					}
					if (parentFragment != null && parentFragment instanceof TaskViewFragment) {
						parentFragment.onHiddenChanged(false);
						((TaskViewFragment) parentFragment).updateActionBarMenu();
					}
					homePage.showToast(title + " " + context.getResources().getString(R.string.completed) + " " + context.getResources().getString(R.string.successfully) + ".");

				} else if ("isDependencyTasksCompleted".equals(serviceName)) {
					JSONObject depedencyTaskCompleteResp = new JSONObject(response);
					// A missing flag counts as "Y", so completion goes ahead; only "N" blocks it.
					// When it goes ahead the overlay stays up until the mark-complete response
					// clears it.
					String hasCompletedDependency = depedencyTaskCompleteResp.has("hasCompletedDependency") ? depedencyTaskCompleteResp.getString("hasCompletedDependency"): "Y";
					if ("N".equals(hasCompletedDependency)) {
						ProgressOverlay.removeProgress();
						AlertDialogUtil.getInstance(context).alertDialogBuilder(context, "Alert", "Dependent tasks are not yet completed.", 1, this, "isDependencyTasksCompleted", 0, null);
					} else {
						updateActivityWithMarkAsComplete(activityId);
					}
				} else if ("emailBulkUpdate".equals(serviceName)) {
					// With no list in the selection bundle, the email's rows are also deleted from
					// the local list and detail content URIs by _ID.
					if (activityList == null) {
						context.getContentResolver().delete(ListHelper.getContentListUri(AppConstants.OBJECT_EMAIL), BaseColumns._ID + "=?", new String[]{String.valueOf(activityId)});
						context.getContentResolver().delete(ListHelper.getContentDetailUri(AppConstants.OBJECT_EMAIL), BaseColumns._ID + "=?", new String[]{String.valueOf(activityId)});
					}
					Toast.makeText(context, context.getResources().getString(R.string.email_deletetrash) + ".", Toast.LENGTH_LONG).show();
					ProgressOverlay.removeProgress();
					String fragmentName = parentFragment.getArguments().getString("fragmentName", "DefaultFragment");
					Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager()
							.findFragmentByTag(fragmentName);
					if (fragment != null) {
						fragment.getArguments().putBoolean("isRefresh", true);
					}
					((Activity) context).onBackPressed();
				} else if ("markAsComplete".equals(serviceName)) {
					// Result of the follow-up completion started by commonUtil.markAsComplete; it
					// refreshes the list and goes back.
					VelvizaHomePage homePage = ((VelvizaHomePage) context);
					homePage.showToast(title + " " + context.getResources().getString(R.string.completed) + " " + context.getResources().getString(R.string.successfully) + ".");
					String fragmentName = parentFragment.getArguments().getString("fragmentName", "DefaultFragment");
					Fragment fragment = ((FragmentActivity) context).getSupportFragmentManager()
							.findFragmentByTag(fragmentName);
					if (fragment != null) {
						fragment.getArguments().putBoolean("isRefresh", true);
					}
					((Activity) context).onBackPressed();
					ProgressOverlay.removeProgress();
				} else {
					// Any other service name only clears the progress overlay.
					ProgressOverlay.removeProgress();

				}
			} catch (IllegalStateException e) {
				// Only IllegalStateException is caught here; JSON errors propagate to the caller
				// as declared.
				Log.d("ActivityViewPageAction", "onHttpResponse: " + e.getMessage());
				ProgressOverlay.removeProgress();
			}
		}
	}

}
