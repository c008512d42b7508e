/*
 * Binds agenda rows from a cursor whose "object_data" column holds one activity as JSON, and
 * renders Follow Up, Task and Appointment activities with an icon, a title, a date and either a
 * description or a row of association chips. newView inflates each row and stores its widgets in a
 * ViewHolder tag, which bindView reads back, so a row is always created before it is bound.
 * Tapping the right-hand icon either opens a NoteCreate fragment for a follow-up or calls
 * markAsComplete, which hands the activity to the MyAgenda fragment. The fields activityId,
 * completeActivityType and isProjectAssociated keep the last tapped activity, so the snackbar
 * retry in onMessageClick repeats the same completion.
 */
package com.velviza.apptivoapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.CursorAdapter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velviza.activities.notes.NoteCreate;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.MyAgenda;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.FlowLayout;
import com.velviza.customviews.ConnectionErrorSnackBar;
import com.github.mrengineer13.snackbar.SnackBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>MyAgendaAdapter</code> is custom cursor adapter class used to
 * assign or bind data to an View. Inflate our layout to listview.
 */
public class MyAgendaAdapter extends CursorAdapter implements SnackBar.OnMessageClickListener {
	/**
	 * Set from the tapped row in the click listener and read again by onMessageClick, so a
	 * snackbar retry acts on the last tapped activity.
	 */
	private long activityId;
	private Context context = null;
	/**
	 * Passed on to NoteCreate as "fragmentName" when a follow-up is completed.
	 */
	private String tagName = null;
	/**
	 * Cast to MyAgenda in markAsComplete, so it must be a MyAgenda instance whenever a completion
	 * runs.
	 */
	private Fragment myAgenda;
	/**
	 * The activity type and project flag of the last tapped row; markAsComplete reads both to
	 * choose between the dependency check and the direct update.
	 */
	private String completeActivityType = null;
	private AppCommonUtil commonUtil = null;
	private boolean isProjectAssociated = false;

	/**
	 * Refreshed from the bind context on every bind, and used with activityResources to look up
	 * association icons by drawable name.
	 */
	private String packageName = "";
	private Resources activityResources = null;

	/**
	 * The <code>ViewHolder</code> is inner class used to hold the view item
	 * which added to list view.
	 * 
	 */
	public class ViewHolder {
		TextView itemTopLeft;
		TextView itemBottomLeft;
		TextView itemAssociation;
		ImageView ivListRightIcon;
		ImageView ivListLeftIcon;
		FlowLayout llAttendeesContainer;
	}

	/**
	 * MyAgendaAdapter constructor to initialize cursor adapter.
	 * 
	 * @param context
	 * @param c
	 * @param flags
	 * @param actNames
	 * @param myAgenda
	 */
	public MyAgendaAdapter(Context context, Cursor c, boolean flags, String actNames, Fragment myAgenda) {
		// The boolean goes to CursorAdapter as its auto-requery flag.
		super(context, c, flags);
		this.tagName = actNames;
		this.myAgenda = myAgenda;
		this.context = context;
	}

	/**
	 * bindView called repeatedly to bind every views while scrolling the list view. 
	 * DataBase cursor bind with each row based on array adapter adapts like view.
	 * 
	 * @param context - Mobile apps contextobject to perform view inflate.
	 * 
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// A new helper is built on each bind and supplies the id-to-app-name map, the
		// implemented-objects set and the chip builder used below.
		commonUtil = new AppCommonUtil(context);
		// Reuse existing view holder
		ViewHolder holder = (ViewHolder) view.getTag();
		// The row is built from the JSON stored in the "object_data" column; if it fails to parse,
		// the JSONException is logged and the row's title and complete action are cleared.
		String objectData = cursor.getString(cursor.getColumnIndex("object_data"));
		try {
			String title = null;
			final JSONObject listObject = new JSONObject(objectData);
			String activityType = listObject.optString("activityType");
			JSONObject tagJsonObj = null;
			String drawable = "";
			JSONArray associatesDetails = null;
			JSONArray associatedObjects = null;
			String assoObjectName = "";

			if(context != null){
				activityResources = context.getResources();
				packageName = context.getPackageName();
			}

			if (listObject.has("assigneeDetails")) {
				associatesDetails = listObject.getJSONArray("assigneeDetails");
			}
			associatedObjects = listObject.optJSONArray("associatedObjects");

			// Associated objects are appended to the assignee array so that the Task and
			// Appointment loops draw assignees and associations as one chip list. This only
			// happens when both arrays exist, and because the array belongs to listObject, the
			// click listener sees the appended entries too.
			if(associatedObjects != null && associatesDetails != null){
				for (int k = 0; k < associatedObjects.length(); k++) {
					JSONObject object = associatedObjects.getJSONObject(k);
					associatesDetails.put(object);
				}
			}
			if ("Follow Up".equalsIgnoreCase(activityType)) {
				long associationId = 0;
				String objectRefName =  null;
				String startDate =  listObject.optString("startDate");
				String description = listObject.optString("description");
				// The tag is cleared first so that a recycled row does not keep a previous
				// follow-up's association; the click listener reads this tag to fill the
				// NoteCreate bundle.
				holder.itemTopLeft.setTag(null);
				if (associatedObjects != null && associatedObjects.length() > 0) {
					tagJsonObj = associatedObjects.getJSONObject(0);
					holder.itemTopLeft.setTag(tagJsonObj);
					associationId = tagJsonObj.optLong("objectId");
					assoObjectName = tagJsonObj.optString("objectName");
					objectRefName = tagJsonObj.optString("objectRefName");
				}

				String appName = "";
				// Picks the icon name. Object id 6 maps by objectName to task, calendar or
				// call_logs, and id 177 with objectName email or Email gives emails. Any other id
				// is looked up in objectIdToAppNameMap, where expensereports becomes
				// expense_reports and other names go through replaceOneCharacter with a space and
				// an underscore. An id missing from the map leaves appName empty.
				String assoId  = String.valueOf(associationId);
				if("6".equals(assoId)){
					if("Task".equals(assoObjectName)){
						drawable = "task";
					} else if("Appointment".equals(assoObjectName)){
						drawable = "calendar";
					} else if("Call Log".equals(assoObjectName)){
						drawable = "call_logs";
					}
				} else 	if ("177".equals(assoId)
						&& ("email".equals(assoObjectName)
								|| "Email".equals(assoObjectName))) {
					drawable = "emails";
				} else if (assoId != null) {
					if (commonUtil.objectIdToAppNameMap.get(assoId.trim()) != null) {
						appName = commonUtil.objectIdToAppNameMap.get(assoId.trim());
					}
					if("expensereports".equals(appName)){
						drawable = "expense_reports";
					}else{
						drawable = commonUtil.replaceOneCharacter(appName, " ", "_");
					}
				}
				int resourceId = 0;
				// getIdentifier returns 0 when no drawable has that name, and a 0 resource clears
				// the left compound drawable; the name "case" is looked up as "cases".
				if ("case".equals(drawable) && activityResources != null) {
					resourceId = activityResources.getIdentifier(drawable.concat("s"), "drawable", packageName);
				} else if(activityResources != null) {
					resourceId = activityResources.getIdentifier(drawable, "drawable", packageName);
				}

				holder.itemTopLeft.setCompoundDrawablesWithIntrinsicBounds(resourceId, 0, 0, 0);
				// The description may hold HTML, which is reduced to plain text; the line is
				// hidden when the description is empty.
				if (!"".equals(description)) {
					holder.itemAssociation.setVisibility(View.VISIBLE);
					holder.itemAssociation.setText(Html.fromHtml(description).toString());
				} else {
					holder.itemAssociation.setVisibility(View.GONE);
				}
				// Rows whose association id is not in implementedObjects are disabled, and the
				// else branch re-enables recycled rows.
				if (!commonUtil.implementedObjects.contains(associationId)) {
					view.setEnabled(false);
				} else {
					view.setEnabled(true);
				}
				holder.ivListRightIcon.setVisibility(View.VISIBLE);
				holder.ivListLeftIcon.setImageResource(R.drawable.follow_up);
				holder.llAttendeesContainer.setVisibility(View.GONE);
				// Only the text before the first space is shown, so a value "A B" displays "A".
				if(startDate != null && !startDate.isEmpty()){
					String[] startDateandTime = startDate.split(" ");
					holder.itemBottomLeft.setText(startDateandTime[0]);
				}
				// A follow-up's title is the associated object's objectRefName, and it stays null
				// when there are no associated objects.
				title = objectRefName;
			} else if ("Task".equalsIgnoreCase(activityType)) {
				title = listObject.optString("subject");
				String startDate = listObject.optString("startDate");
				view.setEnabled(true);
				holder.itemTopLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				// The container is hidden first and shown and emptied only when there are entries,
				// so a recycled row does not keep earlier chips.
				holder.llAttendeesContainer.setVisibility(View.GONE);
				if (associatesDetails != null) {
					holder.llAttendeesContainer.setVisibility(View.VISIBLE);
					holder.llAttendeesContainer.removeAllViews();
					for (int i = 0; i < associatesDetails.length(); i++) {
						JSONObject associatesObject = associatesDetails.getJSONObject(i);
						DropDown associate = new DropDown();
						associate.setName(associatesObject.optString("objectRefName").trim());
						associatesObject.optString("objectId");
						// drawable is reset for each entry so that one chip's icon does not carry
						// into the next. The id mapping matches the follow-up branch, with
						// workorders additionally mapped to work_orders.
						drawable = "";
						String assoObjectId  = associatesObject.optString("objectId");
						String assoId = associatesObject.optString("objectRefId");
						String assoObjName = associatesObject.optString("objectName");
						associate.setDependentId(assoObjectId);
						associate.setId(assoId);
						String appName = "";
						String assoNameId  = String.valueOf(assoObjectId);
						if("6".equals(assoNameId)){
							if("Task".equals(assoObjName)){
								drawable = "task";
							} else if("Appointment".equals(assoObjName)){
								drawable = "calendar";
							} else if("Call Log".equals(assoObjName)){
								drawable = "call_logs";
							}
						} else 	if ("177".equals(assoNameId)
								&& ("email".equals(assoObjName)
										|| "Email".equals(assoObjName))) {
							drawable = "emails";
						} else if (assoNameId != null) {
							if (commonUtil.objectIdToAppNameMap.get(assoNameId.trim()) != null) {
								appName = commonUtil.objectIdToAppNameMap.get(assoNameId.trim());
							}
							if("expensereports".equals(appName)){
								drawable = "expense_reports";
							} else if("workorders".equals(appName)){
								drawable = "work_orders";
							} else {
								drawable = commonUtil.replaceOneCharacter(appName, " ", "_");
							}
						}
						int resourceId = 0;
						if ("case".equals(drawable) && activityResources != null) {
							resourceId = activityResources.getIdentifier(drawable.concat("s"), "drawable", packageName);
						} else if(activityResources != null) {
							resourceId = activityResources.getIdentifier(drawable, "drawable", packageName);
						}
						// Adds one chip to the flow layout with the looked-up icon id, which is 0
						// when no drawable matched.
						commonUtil.updateAttendeesAndAssociations(context, associate, holder.llAttendeesContainer, resourceId, false, null, "", null, false, true);
					}
				}
				holder.ivListRightIcon.setVisibility(View.VISIBLE);
				holder.ivListLeftIcon.setImageResource(R.drawable.ic_action_task);
				holder.itemBottomLeft.setText(startDate);
				holder.itemAssociation.setVisibility(View.GONE);
			} else if ("Appointment".equalsIgnoreCase(activityType)) {
				title = listObject.optString("subject");
				String startDate = listObject.optString("startDate");
				view.setEnabled(true);
				holder.llAttendeesContainer.setVisibility(View.GONE);
				if (associatesDetails != null) {
					holder.llAttendeesContainer.setVisibility(View.VISIBLE);
					holder.llAttendeesContainer.removeAllViews();
					for (int i = 0; i < associatesDetails.length(); i++) {
						JSONObject associatesObject = associatesDetails.getJSONObject(i);
						DropDown associate = new DropDown();
						associate.setName(associatesObject.optString("objectRefName").trim());
						associatesObject.optString("objectId");
						// Appointment chips start from "employee", and that name stays when object
						// id 6 has an objectName other than the three listed.
						drawable = "employee";
						String assoObjectId  = associatesObject.optString("objectId");
						String assoId = associatesObject.optString("objectRefId");
						String assoObjName = associatesObject.optString("objectName");
						associate.setDependentId(assoObjectId);
						associate.setId(assoId);
						String appName = "";
						String assoNameId  = String.valueOf(assoObjectId);
						if("6".equals(assoNameId)){
							if("Task".equals(assoObjName)){
								drawable = "task";
							} else if("Appointment".equals(assoObjName)){
								drawable = "calendar";
							} else if("Call Log".equals(assoObjName)){
								drawable = "call_logs";
							}
						} else 	if ("177".equals(assoNameId)
								&& ("email".equals(assoObjName)
										|| "Email".equals(assoObjName))) {
							drawable = "emails";
						} else if (assoNameId != null) {
							if (commonUtil.objectIdToAppNameMap.get(assoNameId.trim()) != null) {
								appName = commonUtil.objectIdToAppNameMap.get(assoNameId.trim());
							}
							if("expensereports".equals(appName)){
								drawable = "expense_reports";
							}else if("workorders".equals(appName)){
								drawable = "work_orders";
							} else {
								drawable = commonUtil.replaceOneCharacter(appName, " ", "_");
							}
						}
						int resourceId = 0;
						if ("case".equals(drawable) && activityResources != null) {
							resourceId = activityResources.getIdentifier(drawable.concat("s"), "drawable", packageName);
						} else if(activityResources != null) {
							resourceId = activityResources.getIdentifier(drawable, "drawable", packageName);
						}
						commonUtil.updateAttendeesAndAssociations(context, associate, holder.llAttendeesContainer, resourceId, false, null, "", null, false, true);
					}
				}
				holder.ivListRightIcon.setVisibility(View.VISIBLE);
				holder.ivListLeftIcon.setImageResource(R.drawable.ic_action_calendar);
				holder.itemBottomLeft.setText(startDate);
				holder.itemAssociation.setVisibility(View.GONE);
				holder.itemTopLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			// title is null when activityType matches none of the three handled types.
			holder.itemTopLeft.setText(title);
			// The listener captures this bind's listObject and holder, so a tap acts on the data
			// the row currently shows; each rebind replaces the listener.
			holder.ivListRightIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String activityType = listObject.optString("activityType");
					// Stored in the field so that onMessageClick can retry the same activity.
					activityId = listObject.optLong("activityId");
					if ("Follow Up".equalsIgnoreCase(activityType)) {
						ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity)context, 0, MyAgendaAdapter.this, "", false);
						long objectId = 0;
						long objectRefId = 0;
						String objectName = "";
						String objectRefName =  "";
						// Without an association tag, ids of 0 and an empty name are passed on to
						// NoteCreate.
						if (holder.itemTopLeft.getTag() != null) {
							JSONObject assoObject = (JSONObject) holder.itemTopLeft.getTag();
							objectId = assoObject.optLong("objectId");
							objectRefId = assoObject.optLong("objectRefId");
							objectName = assoObject.optString("objectName");
							objectRefName =  assoObject.optString("objectRefName");
						}
						// Creating <code>NoteCreate</code> object.
						NoteCreate noteCreate = new NoteCreate();
						// The bundle carries the association and the follow-up id to NoteCreate,
						// which is shown through the home page's switchFragment under the tag
						// "Complete_List".
						Bundle bundle = new Bundle();
						bundle.putLong("objectId", objectId);
						bundle.putLong("objectRefId", objectRefId);
						bundle.putString("objectRefName",objectRefName);
						bundle.putString("associationType", objectName);
						bundle.putString("actionType", "CompleteFromList");
						bundle.putLong("followUpActivityId", activityId);
						bundle.putString("fragmentName", tagName);
						noteCreate.setArguments(bundle);
						// The cast assumes the adapter's context is an VelvizaHomePage; any other
						// context throws ClassCastException here.
						VelvizaHomePage myHomePage = (VelvizaHomePage) (context);
						if (myHomePage != null) {
							myHomePage.switchFragment(noteCreate, "Complete_List");
						}
					} else if("Task".equalsIgnoreCase(activityType)){
						try {
							completeActivityType = activityType;
							// Task rows first check whether any associated object's objectId
							// equals the projects constant; a JSONException there is printed and
							// completion is skipped.
							isProjectAssociated = isAppAssociated(AppConstants.OBJECT_PROJECTS.toString(),listObject);
							markAsComplete(activityId);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Appointments, and any other type, go straight to completion.
						completeActivityType = activityType;
						markAsComplete(activityId);
					}
				}
			});
		} catch (JSONException exception) {
			Log.d("MyAgendaAdapter", exception.getMessage());
			holder.itemTopLeft.setText("");
			holder.ivListRightIcon.setOnClickListener(null);
		}
	}

	/**
	 * markAsComplete called to make activity as complete.
	 * 
	 * @param activityId - Id of the activity to complete.
	 * 
	 */

	private void markAsComplete(long activityId) {
		// Completion only runs online. Offline, a snackbar with a message is shown, and its click
		// goes through onMessageClick back here with the stored fields.
		if (commonUtil.isConnectingToInternet()) {
			ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity)context, 0, MyAgendaAdapter.this, "", false);
			// Only Task activities associated with a project go through
			// isDependencyTasksCompleted; all others are updated directly.
			if(isProjectAssociated && "Task".equalsIgnoreCase(completeActivityType)){
				((MyAgenda) myAgenda).isDependencyTasksCompleted(String.valueOf(activityId), completeActivityType);	
			}else{
				((MyAgenda) myAgenda).updateActivityWithMarkAsComplete(String.valueOf(activityId),completeActivityType);	
			}
		} else {
			ConnectionErrorSnackBar.showConnectionErrorSnackBar((Activity)context, 0, MyAgendaAdapter.this, "Unable to connect. Try again after enabling the network connection. ", true);
		}	
	}

	/**
	 * isAppAssociated called to check whether the project app is associated with the activity.
	 * 
	 * @param appName Check for projects app.
	 * @param listObject JSON object of activity.
	 * @return True if project app is associated else false.
	 * @throws JSONException
	 * 
	 */
	private boolean isAppAssociated(String appName, JSONObject listObject)
			throws JSONException {
		// Returns true at the first associated object whose objectId string equals appName. It
		// returns false when listObject is null, has no associatedObjects, or has no match;
		// entries without objectId compare against null and never match.
		boolean isAppAssociatedWithObjects = false;
		if (listObject != null) {
			JSONArray associatedObjects = null;
			if (listObject.has("associatedObjects")) {
				associatedObjects = listObject.getJSONArray("associatedObjects");
			}
			if(associatedObjects != null) {
				for (int i = 0; i < associatedObjects.length(); i++) {
					JSONObject entityObject = associatedObjects.getJSONObject(i);
					String objectId = null;
					if (entityObject.has("objectId")) {
						objectId = entityObject.getString("objectId");
					}
					if (appName.equals(objectId)) {
						isAppAssociatedWithObjects = true;
						return isAppAssociatedWithObjects;
					}
				}
			}
		}
		return isAppAssociatedWithObjects;
	}

	/**
	 * newView called repeatedly to create new View for ListView and allow
	 * initializing the user interface elements.
	 * 
	 * @param context - Mobile apps contextobject to perform view inflate.
	 * 
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// Builds the holder once per inflated row; CursorAdapter calls bindView afterwards to fill
		// it.
		ViewHolder radioAdapterHolder = new ViewHolder();
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.my_agenda_row, parent, false);
		// Looking up the widgets by their respective id's from adapter layout
		radioAdapterHolder.itemTopLeft = (TextView) layout.findViewById(R.id.activity_name);
		radioAdapterHolder.ivListRightIcon = (ImageView) layout.findViewById(R.id.complete);
		radioAdapterHolder.ivListLeftIcon = (ImageView) layout.findViewById(R.id.iv_lefticon);
		radioAdapterHolder.itemBottomLeft = (TextView) layout.findViewById(R.id.tv_dateandtime);
		radioAdapterHolder.itemAssociation = (TextView) layout.findViewById(R.id.tv_association);
		radioAdapterHolder.llAttendeesContainer = (FlowLayout) layout.findViewById(R.id.ll_attendess_layout);
		// Setting up the holder
		layout.setTag(radioAdapterHolder);
		return layout;
	}

	@Override
	public void onMessageClick(Parcelable token, Bundle savedInstanceState) {
		// The snackbar action retries completion using the fields stored by the last tap.
		markAsComplete(activityId);
	}
}
