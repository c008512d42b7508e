/*
 * Builds, fills and submits the note form used to create, edit or duplicate a note, to add a
 * closing note when a follow-up is completed from a list, and to enter advanced-search criteria
 * for notes. initActivityCreate reads the caller's bundle and the analytics name before the parent
 * lays out the form. setDefaultData or setDuplicateOrConvertData then fills the association chips,
 * the shared-with chips and the template spinner. activityCreate turns the form into JSON through
 * getNotesJson and sends a create, update or mark-as-complete request. onHttpResponse dispatches
 * on the request name to navigate back, refresh the calling fragment or fill the template list.
 * Fields such as actionType, appObjectId, objectRefId, activityId, templateList and
 * removedAssociates carry state between these steps.
 */
package com.velviza.activities.notes;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.apptivoapp.ActivitiesFragment;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.UserData;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.AttendeesAndAssociation;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.common.ActivitiesCreate;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.dependency.DependencyUtil;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.apptivorte.editor.RTEditText;
import com.apptivorte.editor.api.format.RTFormat;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * A simple {@link android.support.v4.app.Fragment} subclass. Notes Create
 * Fragment.
 */

public class NoteCreate extends ActivitiesCreate {

	/**
	 * Set by getNotesJson in edit mode when the tag container holds newly added labels; the next
	 * field is set the same way for removed labels.
	 */
	private boolean isLabelUpdate = false;
	private boolean isLabelDelete = false;
	/**
	 * Object id of the app the note belongs to, read from the bundle key "objectId" and 0 when
	 * that key is absent. It is compared with 6, 8 and the AppConstants object ids to pick
	 * templates, object names and icons.
	 */
	long appObjectId;
	/**
	 * Id of the record the note is attached to; it is sent as objectRefId and used as the default
	 * association.
	 */
	long objectRefId;
	/**
	 * Follow-up id used only for CompleteFromList; it is passed to markAsComplete and is the row
	 * deleted from the local list provider afterwards.
	 */
	long followUpActivityId;
	/**
	 * Parsed server response of the last create or update; switchNoteView wraps it in a
	 * one-element list for the view screen.
	 */
	JSONObject noteObject;
	private String noteText;
	private String objectRefName;
	/**
	 * Becomes true after a create has switched to the note view; onHiddenChanged then pops back
	 * instead of restoring the action bar title.
	 */
	private boolean isCreated = false;
	/**
	 * Assigned only when the host activity is VelvizaHomePage; used for the success toasts.
	 */
	VelvizaHomePage velvizaHomePage;
	/**
	 * Chooses which provider URI the completed follow-up row is deleted from: the follow-ups list
	 * when true, the agenda list otherwise.
	 */
	private boolean isFromListPage=false;
	
	private String isFrom;
	private String associationType;
	RTEditText etDescription;
	/**
	 * Read from the bundle key "isFromQucikAction"; it changes the ": Menu" suffix in the
	 * analytics screen name.
	 */
	boolean isFromAppQuickAction = false;
	Spinner spTemplate;
	/**
	 * List Template.
	 */
	private List<DropDown> templateList;
	/**
	 * Container of the association chips; its last child is never read as a chip by the loops in
	 * deleteAssociate and getNotesJson.
	 */
	LinearLayout llAssociatedContent;
	/**
	 * Determines Template Spinner value select by user.
	 */
	private boolean isSpinnerTouch = false;
	String isFromFollowups;
	/**
	 * Resources for current Activity. 
	 */
	private Resources activityResources = null;
	private String analyticsScreenName;
	private AppCommonUtil commonUtil;
	
	/**
	 * Associations the user removed while editing. getNotesJson sends them as deletedAssociations,
	 * and getAssociateObject drops entries whose id is still on screen.
	 */
	private List<DropDown> removedAssociates = null;	
	private boolean isRemoveAssociatedObject;
	/**
	 * Position of the note in the caller's list, passed to updateIndexObject after a successful
	 * update.
	 */
	int indexPosition;
	JSONArray indexCallData;
	/**
	 * Id of the note being edited, taken from "id" or "noteId" of the index object or from a
	 * create or update response; 0 means unknown.
	 */
	long activityId;
	
	/**
	 * Initial setup of the note create screen and its analytics screen name.
	 * 
	 * @param context
	 *            - Context of Activity.
	 * @param fragmentManager
	 *            - Fragment Manager.
	 * @param bundle
	 *            - Send the argument from one fragment or Activity to another
	 *            Fragment or Activity.
	 */
	@Override
	public void initActivityCreate(Context context, FragmentManager fragmentManager,
			final Bundle bundle) {
		// Helpers are created before anything reads them, and the NoteHelper is registered as the
		// render helper before the parent builds the form.
		this.context = context;
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		commonUtil=new AppCommonUtil(context);
		renderHelper = new NoteHelper(context);
		indexCallData = new JSONArray();
		setRenderHelper(renderHelper);
		if (context != null) {			
			activityResources = (context.getResources() != null) ? context.getResources() : null;
		}
		/**
		 * To get arguments 
		 * If bundle value is not null.
		 */
		if (bundle != null) {
			// Missing keys fall back to 0, null, "" or false, so later string comparisons use the
			// constant on the left and cope with null values.
			analyticsScreenName = bundle.getString("analytics_screenName", null);
			appObjectId = bundle.containsKey("objectId") ? bundle.getLong("objectId") : 0L;
			objectRefId = bundle.containsKey("objectRefId") ? bundle.getLong("objectRefId") : 0L;
			objectRefName = bundle.containsKey("objectRefName") ? bundle.getString("objectRefName") : null;
			isFromFollowups = bundle.containsKey("isFromFollowups") ? bundle.getString("isFromFollowups") :  "";
			isFromListPage = bundle.containsKey("isfrom_listpage") ? bundle.getBoolean("isfrom_listpage") : false;
			isFrom = bundle.containsKey("isFrom") ? bundle.getString("isFrom") : null;
			actionType = bundle.containsKey("actionType") ? bundle.getString("actionType") : null;
			associationType = bundle.containsKey("associationType") ? bundle.getString("associationType") : null;
			isFromAppQuickAction = bundle.getBoolean("isFromQucikAction", false);
			// The caller's object id has already been copied to appObjectId; the bundle handed to
			// the parent now carries the note object id instead.
			bundle.putLong("objectId", AppConstants.ACTIVITY_NOTE);
		}
		
		if (getActivity() != null && getActivity() instanceof VelvizaHomePage) {
			velvizaHomePage = (VelvizaHomePage) getActivity();
		}		
		String screenName = "";
		String eventFrom = "Create Note";
		/**
		 * If actionType is equal to "Edit"
		 */
		if("Edit".equals(actionType)){
			// Read from getArguments rather than from the bundle parameter; it is used later to
			// update the caller's list entry.
			indexPosition = (getArguments().containsKey("indexPosition")) ? getArguments().getInt("indexPosition") : 0;
			eventFrom = "Edit Note";
		} 
		/**
		 * Mark as complete.
		 */
		else if ("CompleteFromList".equals(actionType)) {
			// Needed by markAsComplete after the closing note is saved, or directly when the note
			// text is left empty.
			followUpActivityId = (getArguments().containsKey("followUpActivityId")) ? getArguments().getLong("followUpActivityId") : 0;
		}

		/**
		 * Build the analytics screen name unless it is an advanced search.
		 */
		if (!"AdvancedSearch".equals(actionType)) {
			// Home-page notes use the home page label; otherwise the app name mapped from
			// appObjectId is used, or "" when there is none.
			if ("home".equals(isFrom)) {
				screenName = getResources().getString(R.string.homepage);
			} else {
				screenName = !"".equals(commonUtil.getObjectToApp(String.valueOf(appObjectId))) ? commonUtil.getObjectToApp(String.valueOf(appObjectId)) : "";				
			}

			// && binds tighter than ||, so the block runs for every "Add", and for "New" only when
			// the note was not opened from a quick action.
			if ("Add".equals(actionType)
					|| "New".equals(actionType)
					&& !isFromAppQuickAction) {
				if ("Emails".equalsIgnoreCase(associationType)) {
					screenName = getResources().getString(R.string.email_label_string);
				} else if ("Follow Ups".equalsIgnoreCase(associationType)) {
					screenName = getResources().getString(R.string.followUp);
				} else if ("Tasks".equalsIgnoreCase(associationType)) {
					screenName = getResources().getString(R.string.task);
				} else if ("Call logs".equalsIgnoreCase(associationType)) {
					screenName = getResources().getString(R.string.calllog);
				} else if ("Notes".equalsIgnoreCase(associationType)) {
					screenName = getResources().getString(R.string.note);
				} else if ("Documents".equalsIgnoreCase(associationType)) {
					screenName = getResources().getString(R.string.document);
				} else {
					// Association types without a known label are used verbatim, so a null
					// associationType leaves the screen name null.
					screenName = associationType;
				}
				// Example: actionType "New", isFrom "home" and associationType "Tasks" give the
				// home page label, ": " and the task label.
				if ("Add".equals(actionType)) {
					screenName += ": Menu";
				} else if ("home".equals(isFrom)) {
					screenName = new StringBuilder(getResources().getString(R.string.homepage)).append(": ")
					.append(screenName).toString();
				}
			}
			// Quick actions get the ": Menu" suffix unless the "Add" branch above has already
			// added it.
			screenName = (isFromAppQuickAction && !"Add".equals(actionType)) ? screenName + ": Menu" : screenName;
			if (!"AdvancedSearch".equals(actionType)) {
				// The final name is the screen name, the notes label and "Create Note" or "Edit
				// Note", joined with ": ". It is written back to the bundle so the parent sees the
				// same name.
				analyticsScreenName = screenName + ": "
						+ getResources().getString(R.string.notes_string)
						+ ": " + eventFrom;
				AppAnalyticsUtil.setAnalytics(analyticsScreenName);
				if(bundle != null) {
					bundle.putString("analytics_screenName", analyticsScreenName);
				}
			}
		}
		// The parent runs last so that it reads the rewritten objectId and analytics name from the
		// bundle.
		super.initActivityCreate(context, fragmentManager, bundle);
	}

	@Override
	public ViewGroup setDuplicateOrConvertData() throws JSONException {
		// The index object holds the note being edited or duplicated; with none, nothing is laid
		// out and null is returned.
		final JSONObject activityObject = getIndexObject();
		if (activityObject == null) {
			return null;
		}
		// The parent builds and fills the generic form; this method then adds the note-specific
		// parts inside it.
		pageContainer  = super.setDuplicateOrConvertData();

		spTemplate = (Spinner) pageContainer.findViewWithTag("templateName");
		
		ViewGroup noteTextContainer = (ViewGroup) pageContainer.findViewWithTag("noteText" + "~container");
		ViewGroup associationList = (ViewGroup) pageContainer.findViewWithTag("associatedWithList" + "~container");
		
		if(noteTextContainer != null){
			etDescription = (RTEditText) noteTextContainer.findViewById(R.id.et_value);
		}
		
		final String templateName = activityObject.optString("templateName");	
		/**
		 * Assign Id from activityObject.
		 */
		activityId = activityObject.optLong("id");
		if (activityId == 0) {
			activityId = activityObject.optLong("noteId");
		}
		
		if ( spTemplate != null){
			// For activity, employee and email objects the templates come from the server, and
			// selection happens in the getTemplate response. Other apps build the list locally and
			// select it here.
			if(AppConstants.OBJECT_ACTIVITIES.longValue() == appObjectId || AppConstants.OBJECT_EMPLOYEE.longValue() == appObjectId
					|| AppConstants.OBJECT_EMAIL.longValue() == appObjectId){
				getTemplate();
			}else{
				fillSpinnerAdapater(actionType, templateName);
				if (spTemplate.getAdapter() != null) {
					// Selects the first entry whose name equals the stored templateName; without a
					// match the spinner keeps its current selection.
					for (int i = 0; i < spTemplate.getAdapter().getCount(); i++) {
						if (templateName.equals(((DropDown) spTemplate.getItemAtPosition(i)).getName())) {
							spTemplate.setSelection(i);
							break;
						}
					}
				}
			}
			
		}
		
		
		if (associationList != null) {
			llAssociatedContent = (LinearLayout) associationList.findViewById(R.id.ll_value_container);
			if (llAssociatedContent != null) {
				JSONArray associationsArray = null;
				
				/***
				 * To get associations as JSONArray.
				 */
				
					if (activityObject.has("associations")) {
						associationsArray = activityObject.getJSONArray("associations");
					}
				
				/**
				 * Loops the association array.
				 */
				if (associationsArray != null) {
					// Each stored association becomes a checked chip; the DropDown keeps the
					// object id as dependentId and the object name as type.
					for (int i = 0; i < associationsArray.length(); i++) {
						JSONObject obj = associationsArray.getJSONObject(i);
						DropDown associates = new DropDown();
						associates.setId(obj.optString("objectRefId"));
						associates.setName(obj.optString("objectRefName").trim());
						associates.setChecked(true);
						String objectId = obj.optString("objectId");
						String objectName = obj.optString("objectName");
						associates.setType(objectName);
						associates.setDependentId(objectId);
						String associateType = "";
						// Object 6 items are split by object name into task, calendar and call log
						// icons, and object 177 named "email" uses the emails icon. Other objects
						// use the mapped app name.
						if ("6".equals(objectId)) {
							if ("Task".equals(objectName)) {
								associateType = "task";
							} else if ("Appointment".equals(objectName)) {
								associateType = "calendar";
							} else if ("Call Log".equals(objectName)) {
								associateType = "call_logs";
							}
						} else if ("177".equals(objectId) && "email".equals(objectName)) {
							associateType = "emails";
						}else {
							String tempAppName = (commonUtil.objectIdToAppNameMap.get(objectId) != null) ? commonUtil.objectIdToAppNameMap
									.get(objectId) : "";	
							// Some app names are renamed to their drawable names, for example
							// "workorders" becomes "work_orders" and "expensereports" becomes
							// "expense_reports".
							tempAppName = "workorders".equals(tempAppName) ? "work_orders" : ("inventorymanagement".equals(tempAppName) ? "inventory_management" : tempAppName);
							tempAppName = "expensereports".equals(tempAppName) ? "expense_reports" : tempAppName;
							associateType = commonUtil.replaceOneCharacter(
									tempAppName.toLowerCase(Locale.getDefault()), " ", "_");
						}
						int imageId = 0;
						// objectId must be a numeric string here, since it is parsed with
						// Long.parseLong before the extended-app lookup.
						associateType = getExtendedAppAssociation(Long.parseLong(objectId), associateType);
						// The "case" type uses the drawable "cases"; getIdentifier returns 0 when
						// no drawable of that name exists.
						if (!"".equals(associateType) && "case".equals(associateType) && activityResources != null) {
							imageId = activityResources.getIdentifier(associateType.concat("s"), "drawable",getActivity().getPackageName());
						} else if(!"".equals(associateType) && activityResources != null){
							imageId = activityResources.getIdentifier(
									associateType, "drawable",getActivity().getPackageName());
						}						
						// This fragment is passed as the chip's callback, so removing the chip
						// reaches deleteAssociate.
						commonUtil.updateAttendeesAndAssociations(context, associates,
								llAssociatedContent, imageId, true, this,
								"Association", null, false, false);
					}
				}
			}
		}
		// Loads the stored shared-with users; that method reads the object only when actionType is
		// "Edit".
		shareWithOption(activityObject, actionType);
		if (layoutGeneration != null) {
			// Dependency rules run after every value is loaded, so visibility, mandatory and value
			// criteria are evaluated against the note's data.
			DependencyUtil dependencyUtil = new DependencyUtil(context, pageContainer,
					layoutGeneration.attributeIdToTagName,
					layoutGeneration.attrIdToAttribute,
					layoutGeneration.drivingAttrIdToAttrId,
					layoutGeneration.drivingAttrIdToValueAttrId, false,
					actionType);
			dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration.attrIdToVisibleCriteriaArray);
			dependencyUtil.getMandatoryCriteriaByAttId(layoutGeneration.attrIdToMandatoryCriteriaArray);
			dependencyUtil.getValueCriteriaByAttId(layoutGeneration.attrIdToValueCriteriaArray);
			dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray );
		}
		// Runs after spTemplate is assigned, so the template listeners are attached to the spinner
		// found above.
		handleSearchSelectClickEvent(pageContainer, analyticsScreenName, true);
		return pageContainer;
	}

	/**
	 * Set default data. Set the bundle argument data.
	 * 
	 * @return - ViewGroup.
	 */
	@Override
	public ViewGroup setDefaultData() {
		// The parent builds the empty form; the lookups below find containers by tag name plus
		// "~container".
		pageContainer = super.setDefaultData();
		String empName = "";
		// The employee name is used as the association name when the note was opened with
		// objectRefName "Notes".
		UserData defaultUser = defaultConstants.getUserData();
		if (defaultUser != null) {
			empName = defaultUser.getEmployeeName();
		}	
		ViewGroup templateNameContainer = (ViewGroup) pageContainer.findViewWithTag(
				"templateName" + "~container");
		ViewGroup tagContainer = (ViewGroup) pageContainer.findViewWithTag("tags"
				+ "~container");
		ViewGroup sharedWidthContainer = (ViewGroup) pageContainer.findViewWithTag(
				"sharedWith" + "~container");
		spTemplate = (Spinner) pageContainer.findViewWithTag("templateName");
		/**
		 * To find the view for tag name in XML.
		 */
		ViewGroup noteTextContainer = (ViewGroup) pageContainer.findViewWithTag("noteText" + "~container");
		ViewGroup associationList = (ViewGroup) pageContainer.findViewWithTag("associatedWithList" + "~container");
		// Search and complete screens do not use the rich editor field, so etDescription stays
		// unassigned there.
		if(noteTextContainer != null && !"AdvancedSearch".equals(actionType) && !"CompleteFromList".equals(actionType)){
			etDescription = (RTEditText) noteTextContainer.findViewById(R.id.et_value);
		}		
		/**
		 * If action type is equal to advanced search.
		 */
		if ("AdvancedSearch".equals(actionType)) {
			if (templateNameContainer != null) {
				templateNameContainer.setVisibility(View.GONE);
			}
			if (associationList != null) {
				associationList.setVisibility(View.GONE);
			}
			if (sharedWidthContainer != null) {
				sharedWidthContainer.setVisibility(View.GONE);
			}
		}	
		/**
		 * If action type is equal to Mark as complete.
		 */
		if ("CompleteFromList".equals(actionType)) {
			LinearLayout headLayout = (LinearLayout) pageContainer
					.findViewById(R.id.header_layout);
			if (headLayout != null) {
				headLayout.setVisibility(View.GONE);
			}

			if (templateNameContainer != null) {
				templateNameContainer.setVisibility(View.GONE);
			}
			if (associationList != null) {
				associationList.setVisibility(View.GONE);
			}
			if (tagContainer != null) {
				tagContainer.setVisibility(View.GONE);
			}
			if (sharedWidthContainer != null) {
				sharedWidthContainer.setVisibility(View.GONE);
			}
			if (noteTextContainer != null) {
				View mandatoryView = noteTextContainer.findViewById(R.id.view_mandatory);
				if(mandatoryView != null){
					mandatoryView.setVisibility(View.GONE);
				}
				TextView tv = (TextView) noteTextContainer.findViewById(R.id.tv_label);
				tv.setText(context.getResources().getString(R.string.notes_string));
			}

		} else if ("Add".equals(actionType)) {
			if (associationList != null) {
				associationList.setVisibility(View.GONE);
			}
		}

		// Share with option
		if (!"AdvancedSearch".equals(actionType)) {
			// Passing null is possible because shareWithOption reads the object only in "Edit"
			// mode.
			shareWithOption(null, actionType);
			// These objects load their templates from the server; the other apps fill the spinner
			// locally through fillSpinnerAdapater below.
			if(AppConstants.OBJECT_ACTIVITIES.longValue() == appObjectId || AppConstants.OBJECT_EMPLOYEE.longValue() == appObjectId
					|| AppConstants.OBJECT_EMAIL.longValue() == appObjectId){
				getTemplate();
			}		
			/**
			 * To add data in association list(textView).
			 */
			if (associationList != null) {
				llAssociatedContent = (LinearLayout) associationList.findViewById(R.id.ll_value_container);
				if (llAssociatedContent != null) {
					// The default association is the record the note was opened from;
					// getApplicationIcon may rename it and picks its drawable.
					DropDown dropDown = new DropDown();
					dropDown.setDependentId(String.valueOf(appObjectId));
					dropDown.setId(String.valueOf(objectRefId));
					dropDown.setName(!"Notes".equals(objectRefName) ? objectRefName : empName);
					int imageId = getApplicationIcon(dropDown);
					commonUtil.updateAttendeesAndAssociations(context, dropDown,
							llAssociatedContent, imageId, true, null,
							"", null, false, false);
				}
			}		
			// An empty template name keeps the "Select Template" entry in the list.
			fillSpinnerAdapater(actionType, "");
			if (layoutGeneration != null) {
				DependencyUtil dependencyUtil = new DependencyUtil(context,
						pageContainer,
						layoutGeneration.attributeIdToTagName,
						layoutGeneration.attrIdToAttribute,
						layoutGeneration.drivingAttrIdToAttrId,
						layoutGeneration.drivingAttrIdToValueAttrId, false,
						actionType);
				// Marked as the initial dependency pass before the criteria are applied to the
				// new, empty form.
				dependencyUtil.setInitialDependency(true);
				dependencyUtil.getVisibilityCriteriaByAttId(layoutGeneration
						.attrIdToVisibleCriteriaArray);
				dependencyUtil.getMandatoryCriteriaByAttId(layoutGeneration
						.attrIdToMandatoryCriteriaArray);
				dependencyUtil.getValueCriteriaByAttId(layoutGeneration
						.attrIdToValueCriteriaArray);
				dependencyUtil.getVisibilityBySectionId(layoutGeneration.sectionIdToVisibleCriteriaArray);
			}
		}
		// Attaches the parent handlers and the template spinner listeners once the spinner has
		// been found.
		handleSearchSelectClickEvent(pageContainer, analyticsScreenName, true);
		return pageContainer;
	}

	/**
	 * Passes the association update on to the parent.
	 * 
	 * @param associates
	 *            - DropDown Object
	 * @param tag
	 *            - String value.
	 */
	@Override
	public void updateAssociate(DropDown associates, String tag) {
		
		// Adds no note-specific handling; the parent does all the work.
		super.updateAssociate(associates, tag);
		
		
	}

	private void shareWithOption(final JSONObject activityObject,
			String actionType) {
		// The add icon and the value container are found by the tags "sharedWith" and
		// "sharedWith~valueContainer".
		ImageView shareWithAdd = (ImageView) pageContainer.findViewWithTag("sharedWith");
		if (shareWithAdd != null) {
			/**
			 * Get ViewGroup.
			 */
			final ViewGroup assignedToContainer = (ViewGroup) pageContainer.findViewWithTag("sharedWith" + "~valueContainer");
			// Stored shared-with users are only loaded when editing; in other modes only the click
			// handler is installed.
			if (assignedToContainer != null  && "Edit".equals(actionType)) {
				try {
					JSONArray assignedToArray = null;
					
					if (activityObject.has("sharedWith")) {
						assignedToArray = activityObject.getJSONArray("sharedWith");
					}
					
					/**
					 * Get Resources for current activity.
					 */
					Resources resources = context.getResources();
					
					/**
					 * Adds each shared user to the container.
					 */
					if (assignedToArray != null) {
						for (int i = 0; i < assignedToArray.length(); i++) {
							JSONObject obj = assignedToArray.getJSONObject(i);
							DropDown assignedTo = new DropDown();
							assignedTo.setName(obj.optString("objectRefName").trim());
							assignedTo.setId(obj.optString("objectRefId"));
							String objectId =  obj.optString("objectId");
							assignedTo.setDependentId(objectId);
							assignedTo.setChecked(true);
							String image = "employee";
							
							// The icon defaults to "employee" and is replaced by the mapped app
							// name when the object id is in the map.
							if (commonUtil.objectIdToAppNameMap.size() != 0 && commonUtil.objectIdToAppNameMap.containsKey(String.valueOf(objectId))) {
								String tempAppName = "";
								tempAppName = (commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId)) != null) ? commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId)) : "";
								image = commonUtil.replaceOneCharacter(tempAppName.toLowerCase(Locale.getDefault()), " ", "_");
								
							}
							int imageId;						
							/**
							 * Get Resource for image.
							 * */
							imageId = resources.getIdentifier(image, "drawable", context.getPackageName());					
							// Chips use the "Assigned" tag and this fragment as callback, so
							// removing one reaches deleteAssignee.
							commonUtil.updateAttendeesAndAssociations(context, assignedTo, assignedToContainer, imageId, true, this, "Assigned", null, false, false);
						}
					}
					ProgressOverlay.removeProgress();
				} catch (JSONException e) {
					// A malformed sharedWith entry stops the loop; the chips added before it stay
					// in place.
					Log.d("CaseCreate", "setDuplicateOrConvertData: " + e.getMessage());
				}
			}
			shareWithAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					/**
					 * To check the internet is available or not
					 */
					if (commonUtil.isConnectingToInternet()) {
						// Opens the picker in the right-hand container and puts it on the back
						// stack, so Back returns to this form.
						AttendeesAndAssociation attendeesAssociation = new AttendeesAndAssociation();
						attendeesAssociation.initAttendeesAndAssociation(assignedToContainer, "Assigned", 
								NoteCreate.this, null, objectId);
						Bundle argsSearch = new Bundle();						
						argsSearch.putString("Tags", "Assigned");
						argsSearch.putString("identifier", "Shared With");
						attendeesAssociation.setArguments(argsSearch);						
						FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
						commonUtil.hideFragment(getFragmentManager(), fragmentTransaction);
						fragmentTransaction.add(R.id.fl_right_container,
								attendeesAssociation, "AttendeesAssociation");
						fragmentTransaction.addToBackStack("AttendeesAssociation");
						fragmentTransaction.commit();
					} else {
						/**	 * Shows an alert dialog if no internet connection available. */
						commonUtil.showConfirmation(clickedView);
					}
				}
			});
		}
	}
	
	/**
	 * Removes the selected association from the layout list.
	 * 
	 * @param dropDown
	 *            - DropDown Object
	 */
	@Override
	public void deleteAssociate(DropDown dropDown) {		
		super.deleteAssociate(dropDown);
		// In edit mode a timesheet association only brings up an alert; the chip stays and is not
		// recorded as removed.
		if ("Edit".equals(actionType)&& String.valueOf(AppConstants.OBJECT_TIMESHEETS).equals(dropDown.getDependentId())) {
			AlertDialogUtil dialogUtil = new AlertDialogUtil();
			dialogUtil.alertDialogBuilder(context, "Alert", 
					"Timesheet association cannot be removed.", 1, null, null, 0, null);
		} else {

			// The list is created on the first removal; getNotesJson sends its entries as
			// deletedAssociations.
			if (removedAssociates == null) {
				removedAssociates = new ArrayList<DropDown>();
			}			
			removedAssociates.add(dropDown);

			if (llAssociatedContent != null) {
				// Each chip's TextView at child index 1 carries its DropDown tag. The index
				// advances only on a mismatch, and only the first chip with a matching id is
				// removed.
				for (int i = 0; i < (llAssociatedContent.getChildCount() - 1);) {
					ViewGroup child = (ViewGroup) llAssociatedContent
							.getChildAt(i);
					TextView textView = (TextView) child.getChildAt(1);
					DropDown tagObj = (DropDown) textView.getTag();
					if (tagObj.getId().equals(dropDown.getId())) {
						llAssociatedContent.removeView(child);
						break;
					} else {
						i++;
					}
				}
			}
		}
	}

	/**
	 * Removes the selected assignee.
	 * 
	 * @param dropDown
	 *            the drop down
	 */
	@Override
	public void deleteAssignee(DropDown dropDown) {	
		super.deleteAssignee(dropDown);
	}
	
	/**
	 * Adds the template spinner listeners on top of the parent handling.
	 */
	@Override
	public void handleSearchSelectClickEvent(ViewGroup pageContainer, String analyticsScreenName, boolean leftPanelView){
		// The parent handlers come first; the template listeners are added only when a template
		// spinner exists.
		super.handleSearchSelectClickEvent(pageContainer, analyticsScreenName, leftPanelView);
		if (null != spTemplate) {
			spTemplate.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning false lets the spinner still handle the touch and open its list.
					isSpinnerTouch = true;
					return false;
				}
			});
			spTemplate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, final int pos, final long id) {
					// templateList must be the adapter's list, so the position selects the same
					// entry.
					final DropDown dropDown = templateList.get(pos);
					if (isSpinnerTouch && dropDown != null) {
						// Outside object 6, a real template chosen from an "App" screen is sent to
						// the server for its message; the response fills etDescription in
						// onHttpResponse.
						if (!"Select Template".equals(dropDown.getName()) && "App".equals(isFrom)
								&& appObjectId != 6) {
							replaceEmailMessageTemplate(dropDown.getSubject(),dropDown.getCustomMessage());
						} else if ("Select Template".equals(dropDown.getName())
								&& etDescription != null) {
							etDescription.setText("");
						}
						// After the first real choice the "Select Template" entry is removed,
						// which shifts positions, so the chosen name is selected again below.
						if (templateList != null && templateList.size() > 1) {
							for (int i = 0; i < templateList.size(); i++) {
								DropDown templateObj = templateList.get(i);
								if ("Select Template".equals(templateObj.getName())) {
									templateList.remove(templateObj);
									((BaseAdapter) spTemplate.getAdapter()).notifyDataSetChanged();
								}
							}
						}
						if (templateList != null && templateList.size() > 0) {
							for (int i = 0; i < templateList.size(); i++) {
								DropDown templateObj = templateList.get(i);
								if (dropDown.getName().equals(templateObj.getName())) {
									spTemplate.setSelection(i);
								}
							}
						}

						// For objects 6 and 8 the template's own message is put straight into the
						// editor without a server call.
						if (!"Select Template".equals(dropDown.getName())
								&& (appObjectId == 6 || appObjectId == 8)) {
							String template = dropDown.getCustomMessage();
							if (etDescription != null) {
								etDescription.setRichTextEditing(true, template);
							}
						}
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}

	/**
	 * Handle back press.
	 * 
	 * @return result of the parent handler
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Notes opened from the dialler or an incoming call send the home button to the host's
		// back handling, and the parent handler still runs afterwards.
		if (("dialler".equals(isFrom) || "incoming".equals(isFrom))
				&& item.getItemId() == android.R.id.home) {
			((Activity) context).onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the note data and sends the create, update or complete request.
	 * 
	 * @return always null
	 */
	@Override
	public JSONObject activityCreate(String from) {

		/**
		 * if action type is complete from list.
		 */
		if ("CompleteFromList".equals(from)) {			
			ViewGroup noteTextContainer = (ViewGroup) pageContainer.findViewWithTag("noteText" + "~container");
			EditText noteTextET = null;
			if (noteTextContainer != null) {
				noteTextET = (EditText) noteTextContainer.findViewById(R.id.et_value);
			}			
			if (noteTextET != null && "".equals(noteTextET.getText().toString().trim())) {
				commonUtil.markAsComplete(String.valueOf(followUpActivityId),String.valueOf(appObjectId), String.valueOf(objectRefId), this);
			} else if (noteTextET != null) {
				// Passing null skips the parent's custom attributes, addresses, phone numbers and
				// email addresses.
				JSONObject noteJson = getNotesJson(null);
				if (noteJson != null) {
					createNote(noteJson.toString());
				}
			}
		} else {
			// The parent validates and collects the generic fields; a null result stops the
			// request.
			JSONObject activityObject = super.activityCreate(from);
			JSONObject notesObject = null;
			if (activityObject != null) {
				// Validation
				notesObject = getNotesJson(activityObject);
			}
			
			if (notesObject != null) {
				// "Create", "Add" and "New" send a new note, and "Edit" sends an update of
				// activityId.
				if ("Create".equals(from)
						|| "Add".equals(from)
						|| "New".equals(from)) {
					createNote(notesObject.toString());

				} else if ("Edit".equals(from)) {					
					updateNotes(notesObject);
				}
			}
		}

		// The requests finish asynchronously in onHttpResponse, so this method returns null.
		return null;
	}

	/**
	 * Get Notes Data.
	 * 
	 * @param activityObject
	 *            - JSONObject.
	 * @return - JSONObject.
	 */
	private JSONObject getNotesJson(JSONObject activityObject) {
		JSONObject jsonObject = null;
		// Returns null only when no form exists; a JSONException leaves the object partly filled.
		if (pageContainer != null) {
			jsonObject = new JSONObject();
			try {
				// Only these four parent collections are copied from the validated parent object.
				if (activityObject != null) {
					if (activityObject.has("customAttributes")) {
						jsonObject.put("customAttributes", activityObject.optJSONArray("customAttributes"));
					}
					if (activityObject.has("addresses")) {
						jsonObject.put("addresses", activityObject.optJSONArray("addresses"));
					}
					if (activityObject.has("phoneNumbers")) {
						jsonObject.put("phoneNumbers", activityObject.optJSONArray("phoneNumbers"));
					}

					if (activityObject.has("emailAddresses")) {
						jsonObject.put("emailAddresses", activityObject.optJSONArray("emailAddresses"));
					}
				}
				/**
				 * Get a tag and template ViewGroup.
				 */
				ViewGroup tagContainer = (ViewGroup) pageContainer.findViewWithTag("tags"+ "~container");
				spTemplate = (Spinner) pageContainer.findViewWithTag("templateName");
				ViewGroup noteTextContainer = (ViewGroup) pageContainer.findViewWithTag("noteText"+ "~container");
				ViewGroup associationsContainer = (ViewGroup) pageContainer.findViewWithTag("associatedWithList"+ "~container");
				ViewGroup sharedWithContainer = (ViewGroup) pageContainer.findViewWithTag("sharedWith"+ "~container");

				if (noteTextContainer != null) {
					String descriptionText = null;
					// When etDescription is unassigned the instanceof test is false, so the plain
					// EditText's trimmed text is used; the rich editor returns HTML.
					if (etDescription instanceof RTEditText) {
						etDescription = (RTEditText) noteTextContainer.findViewById(R.id.et_value);
						descriptionText = etDescription.getText(RTFormat.HTML);
					} 
					else {
						EditText et = (EditText) noteTextContainer.findViewById(R.id.et_value);
						descriptionText = et.getText().toString().trim();
					}
					jsonObject.put("noteText", descriptionText);
				}
				// Email notes opened from object 6 with associationType "email" are stored under
				// object id "177".
				if(appObjectId == 6 && "email".equals(associationType)){
					jsonObject.put("objectId", "177");
				} else {
					jsonObject.put("objectId", appObjectId);
				}
				jsonObject.put("objectRefId", objectRefId);
				// Custom and extended apps take their name from the static AppConstants map, and
				// other apps from the AppCommonUtil map.
				if (AppConstants.customAppMap.containsKey(appObjectId)
						|| AppConstants.extendedAppMap.containsKey(appObjectId)) {
					jsonObject.put(
							"objectName",
							AppConstants.objectIdToAppName
									.get(String.valueOf(appObjectId)));
				} else {
					jsonObject.put(
							"objectName",
							commonUtil.objectIdToAppNameMap.get(String
									.valueOf(appObjectId)));
				}

				jsonObject.put("isRemindMeEnabled", "N");
				if (spTemplate != null) {
					DropDown templateDropDown = (DropDown) spTemplate.getSelectedItem();
					// The template is sent only when the selected entry has an id.
					if(templateDropDown != null && templateDropDown.getId() != null){
						jsonObject.put("templateId", templateDropDown.getId());
						jsonObject.put("templateName", templateDropDown.getName());
					}
				}
				if (associationsContainer != null) {
					llAssociatedContent = (LinearLayout) associationsContainer.findViewById(R.id.ll_value_container);
					DropDown dropDown;
					JSONArray associatedObjArr = new JSONArray();
					View childView;
					View textViewChild;
					// The last child is skipped; each chip's text view tag becomes one
					// association. getAssociateObject also drops the id from removedAssociates, so
					// an association that was removed and added again is not sent as deleted.
					for (int i = 0; i < (llAssociatedContent.getChildCount() - 1); i++) {
						childView = llAssociatedContent.getChildAt(i);
						
						textViewChild = childView.findViewById(android.support.v4.R.id.text);
						dropDown = (DropDown) textViewChild.getTag();
						if (dropDown != null) {
							/**
							 * Get Association Object by passing dropDown data.
							 */
							JSONObject associatedObj = getAssociateObject(dropDown);
							associatedObjArr.put(associatedObj);
						}
						
					}
					jsonObject.put("associations", associatedObjArr);
				}
				if (sharedWithContainer != null) {
					LinearLayout valueContainer = (LinearLayout) sharedWithContainer.findViewById(R.id.ll_value_container);
					View childSharedView;
					View textViewShared;
					JSONArray sharedAssoArray = new JSONArray();
					DropDown dropDown;
					for (int i = 0; i < (valueContainer.getChildCount() - 1); i++) {
						childSharedView = valueContainer.getChildAt(i);
						/**
						 * Get TextView By Child View(sharedWith).
						 */
						textViewShared = childSharedView.findViewById(android.support.v4.R.id.text);
						dropDown = (DropDown) textViewShared.getTag();
						if (dropDown != null) {
							/**
							 * Get Association Object by passing dropDown data.
							 */
							JSONObject associatedObj = getAssociateObject(dropDown);
							sharedAssoArray.put(associatedObj);
						}
					}
					jsonObject.put("sharedWith", sharedAssoArray);
				}				
				// Same rule as above, applied after the associations and shared-with entries are
				// built.
				if(appObjectId == 6 && "email".equals(associationType)){
					jsonObject.put("objectId", "177");
				} else {
					jsonObject.put("objectId", appObjectId);
				}
				
				if (tagContainer != null) {
					LinearLayout llTags = (LinearLayout) tagContainer.findViewById(R.id.ll_value_container);
					// The tag helper returns the object to continue with, so the result replaces
					// jsonObject.
					jsonObject = commonUtil.retrieveTagData(jsonObject, llTags, false);
				}
				/**
				 * If action type is edit.
				 */
				if ("Edit".equals(actionType)) {
					/**
					 * add tag data if action type is edit mode.
					 */
					if (tagContainer != null) {
						LinearLayout llTags = (LinearLayout) tagContainer.findViewById(R.id.ll_value_container);
						JSONArray labelAddArray = commonUtil.retrieveAddedTags(llTags);
						if (labelAddArray.length() != 0) {
							isLabelUpdate = true;
							jsonObject.put("labels", labelAddArray);
						}
					}					
					/**
					 * add removed list.
					 */
					JSONArray labelDelArray = commonUtil.retrieveRemovedTags(removedList);
					if (labelDelArray.length() != 0) {
						isLabelDelete = true;
						jsonObject.put("removeLabels", labelDelArray);
					}
					
					JSONArray removeAssociationArray = new JSONArray();
					if (removedAssociates != null) {						
						for (int i = 0; i < removedAssociates.size(); i++) {
							/**
							 * Get Association Object by passing dropDown data.
							 */
							JSONObject associationObject = getAssociateObject(removedAssociates.get(i));
							removeAssociationArray.put(associationObject);
						}
					}	
					// The key is added only when something was removed; an empty array is not
					// sent.
					if (removeAssociationArray.length() != 0) {
						isRemoveAssociatedObject = true;
						jsonObject.put("deletedAssociations",	removeAssociationArray);
					}
				}
			} catch (JSONException e) {
				Log.d("NoteCreate", "getNotesJson: "+ e.getMessage());
			}
		}
		return jsonObject;
	}

	/**
	 * Association for Activity. Convert the association data in to object.
	 * 
	 * @param dropDown
	 *            - DropDown Object.
	 * @return - JSONObject.
	 * @throws JSONException
	 *             - JSONException
	 */
	private JSONObject getAssociateObject(DropDown dropDown)
			throws JSONException {
		JSONObject associatedObjE = new JSONObject();
		// The first call for the email object with "Emails" renames associationType to "email".
		// This also makes getNotesJson send objectId "177" when appObjectId is 6.
		if(appObjectId == AppConstants.OBJECT_EMAIL && "Emails".equals(associationType)){
			associationType = "email";
			associatedObjE.put("objectId", "177");
		} else{
			associatedObjE.put("objectId", dropDown.getDependentId());
		}		
		associatedObjE.put("objectRefId", dropDown.getId());
		associatedObjE.put("objectRefName", dropDown.getName());
		// For new activity or email notes the object name is the association type, and "Calendar"
		// and "Call Logs" are renamed for good to "Appointment" and "Call Log".
		if((appObjectId == AppConstants.OBJECT_ACTIVITIES || appObjectId == AppConstants.OBJECT_EMAIL) && !"Edit".equals(actionType)){
			if("Calendar".equals(associationType)){
				associationType = "Appointment";
			} else if("Call Logs".equals(associationType)){
				associationType = "Call Log";
			}
			associatedObjE.put("objectName", associationType);
		} else if("6".equals(dropDown.getDependentId()) || ("177".equals(dropDown.getDependentId()) && "Edit".equals(actionType))){
			associatedObjE.put("objectName",
					dropDown.getType());
		} else if("8".equals(dropDown.getDependentId())){
			associatedObjE.put("objectName","Employee");
		}else if (AppConstants.customAppMap
				.containsKey(appObjectId)
				|| AppConstants.extendedAppMap
						.containsKey(appObjectId)) {
			associatedObjE.put(
					"objectName",
					AppConstants.objectIdToAppName.get(dropDown
							.getDependentId()));
		} else {
			// When the map is empty no objectName is added to the association.
			if(commonUtil.objectIdToAppNameMap != null && commonUtil.objectIdToAppNameMap.size() != 0) {
				associatedObjE.put(
						"objectName",
						commonUtil.objectIdToAppNameMap.get(dropDown
								.getDependentId()));
			}
		}
		// Prunes entries still on screen, so only associations that are really gone stay in the
		// deleted list.
		if (removedAssociates != null) {
			for (int i = 0; i < removedAssociates.size(); i++) {
				if (removedAssociates.get(i).getId()
						.equals(dropDown.getId())) {					
					removedAssociates.remove(i);
				}
			}
		}
		return associatedObjE;
	}

	/**
	 * To Create Note.
	 * 
	 * @param noteJson
	 *            - JSON string of the note.
	 */
	private void createNote(String noteJson) {

		// The note JSON and session key are posted; the reply is handled under the request name
		// "createNotes".
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("noteDetails", noteJson));

		connectionList.add(new VelvizaNameValuePair("sessionKey",
				VelvizaGlobalConfigData.getSessionKey()));

		commonUtil.executeHttpCall(context, "dao/note?a=createNote",
				connectionList, this, "post", "createNotes", false);
	}

	/**
	 * To Update Notes.
	 * 
	 * @param notesObject
	 *            - JSONObject.
	 */
	private void updateNotes(JSONObject notesObject) {
		// A zero activityId is sent as a null noteId.
		ConnectionList connectionList = new ConnectionList();
		if (activityId != 0) {
			connectionList.add(new VelvizaNameValuePair("noteId",
					String.valueOf(activityId)));
		} else {
			connectionList.add(new VelvizaNameValuePair("noteId", null));
		}

		// Only isAssociationUpdate carries a value; the label flags and isAssociationDelete are
		// sent as empty strings.
		connectionList.add(new VelvizaNameValuePair("isLabelUpdate", ""));
		connectionList.add(new VelvizaNameValuePair("isLabelDelete", ""));
		connectionList.add(new VelvizaNameValuePair("isAssociationUpdate", "true"));
		connectionList.add(new VelvizaNameValuePair("isAssociationDelete", ""));
		connectionList.add(new VelvizaNameValuePair("noteDetails", notesObject
				.toString()));
		connectionList.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));

		commonUtil.executeHttpCall(context, "dao/note?a=updateNote",
				connectionList, this, "POST", "updateNotes", false);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Before a create, showing this fragment restores the action bar: the record name with
			// "Edit Note", "Complete Note" or "Create Note".
			if (!isCreated) {
				 CommonActivities commonActivity = null;
				 VelvizaHomePage activitiesFragment = null;
				if (getActivity() != null && getActivity() instanceof VelvizaHomePage) {					
					activitiesFragment = (VelvizaHomePage) getActivity();
				} else if (getActivity() != null && getActivity() instanceof CommonActivities) {
					commonActivity = (CommonActivities) getActivity();
				}
				String cornerTitle = "Edit".equals(actionType) ? "Edit Note" : "CompleteFromList".equals(actionType) ? "Complete Note" : "Create Note";		
				if (commonActivity != null) { 
					commonActivity.updateActionBarDetails(objectRefName, cornerTitle);
				} 
				if (activitiesFragment != null) {
					activitiesFragment.updateActionBarDetails(objectRefName, cornerTitle);
				}
			} else {
				// After a create, returning here pops straight back and passes the
				// onBackNavigation flag to the fragment named in the arguments.
				if (getArguments().containsKey("onBackNavigation") && getArguments().getBoolean("onBackNavigation")) {
					String fragmentName = (getArguments().containsKey("fragmentName")) ? getArguments().getString("fragmentName") : "";
					Fragment backFrag = getFragmentManager().findFragmentByTag(fragmentName);
					if (backFrag != null) {
						backFrag.getArguments().putBoolean("onBackNavigation", true);
					}
				}
				AppCommonUtil.fragmentBackStackImmediate(getFragmentManager());
			}
		}
	}

	/**
	 * Builds the advanced search parameters.
	 */
	@Override
	public ConnectionList getAdvancedSearchParams() {
		// The parent collects the search form; the result's "data" object is rewritten into the
		// note search format.
		JSONObject searchJSON = retrieveData("AdvancedSearch");
		ConnectionList connectionList = null;
		if (searchJSON != null) {
			try {
				JSONObject dataJSON = searchJSON.optJSONObject("data");
				// labels are sent as tags
				if (dataJSON.has("labels")) {
					JSONArray tagsJsonArray = dataJSON.optJSONArray("labels");
					if (tagsJsonArray != null && tagsJsonArray.length() > 0) {
						for (int i = 0; i < tagsJsonArray.length(); i++) {
							JSONObject tagJsonObject = (JSONObject) tagsJsonArray.get(i);
							tagJsonObject.remove("id");
							tagJsonObject.remove("labelName");
							tagJsonObject.put("objectId", AppConstants.OBJECT_ACTIVITIES);
						}
					}
					dataJSON.put("tags", tagsJsonArray);
					dataJSON.remove("labels");
				}
				// optString returns "" for a missing date, and "" counts as not entered below.
				String fromDate = dataJSON.optString("creationDate");
				String toDate = dataJSON.optString("creationDateTo");
				String fromUpdateDate = dataJSON.optString("lastUpdateDate");
				String toUpdateDate = dataJSON.optString("lastUpdateDateTo");
				dataJSON.remove("creationDate");
				dataJSON.remove("creationDateTo");
				dataJSON.remove("lastUpdateDate");
				dataJSON.remove("lastUpdateDateTo");
				// An invalid range leaves connectionList null, so no search parameters are
				// returned.
				boolean isFromEnabled = compareDataForInvalidSearch(fromDate,toDate, fromUpdateDate, toUpdateDate);
				if (isFromEnabled) {
					// Example: only a creation start date gives "creationDate": {"from":
					// thatDate}; an empty range adds no key.
					if (!"".equals(fromDate) || !"".equals(toDate)) {
						JSONObject creationObj = new JSONObject();
						if (!"".equals(fromDate)) {
							creationObj.put("from", fromDate);

						}
						if (!"".equals(toDate)) {
							creationObj.put("to", toDate);
						}
						dataJSON.put("creationDate", creationObj);
					}
					if (!"".equals(fromUpdateDate) || !"".equals(toUpdateDate)) {
						JSONObject creationObj1 = new JSONObject();
						if (!"".equals(fromUpdateDate)) {
							creationObj1.put("from", fromUpdateDate);

						}
						if (!"".equals(toUpdateDate)) {
							creationObj1.put("to", toUpdateDate);
						}
						dataJSON.put("lastUpdateDate", creationObj1);
					}

					// Searches from the home page are not limited to one record.
					if(!"home".equals(isFrom)){
						if(appObjectId == 6 && "Emails".equals(associationType)){
							dataJSON.put("objectId","177");
						} else{
							dataJSON.put("objectId",appObjectId);
						}
						dataJSON.put("objectRefId",objectRefId);
					}
					// The parent adds its own search fields before the data is serialized.
					super.advancedSearchJson(dataJSON);
					connectionList = new ConnectionList();					
					connectionList.add(new VelvizaNameValuePair("searchNoteData",dataJSON.toString()));
					connectionList.add(new VelvizaNameValuePair("isFrom",isFrom));					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return connectionList;
	}
	/**
	 * To compare Data for Invalid Search.
	 * @param fromDate - String., toDate - String
	 * @param fromUpdateDate - String., toUpdateDate - String
	 * @return - isFromEnabled - Default is true.
	 */
	public boolean compareDataForInvalidSearch(String fromDate, String toDate,
			String fromUpdateDate, String toUpdateDate) {
		// A range is checked only when both ends are filled; dateFormat stays null when no user
		// data exists.
		boolean isFromEnabled = true;	
		UserData defaultUser=defaultConstants.getUserData();
		String dateFormat=null;
		if (defaultUser != null) {
			dateFormat=defaultUser.getDateFormat();
		}		
		if(!"".equals(fromDate) && !"".equals(toDate)){				
			// An invalid creation range returns false at once; an invalid modified range sets the
			// same result after its check.
			if(!commonUtil.isValidDate(dateFormat, fromDate, toDate,"Created On")){
				return false;	
			}
		}
		if(!"".equals(fromUpdateDate) && !"".equals(toUpdateDate)){ 
			if(!commonUtil.isValidDate(dateFormat, fromUpdateDate, toUpdateDate,"Modified On")){
				isFromEnabled = false;	
			}     			
		}
		return isFromEnabled;

	}

	/**
	 * To get all templates.
	 */
	private void getTemplate() {
		ConnectionList connectionList = new ConnectionList();	
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		// Activities, employees and Followups screens ask for the email object's templates; other
		// apps ask for their own object id.
		if(AppConstants.OBJECT_ACTIVITIES.longValue() == appObjectId || AppConstants.OBJECT_EMPLOYEE.longValue() == appObjectId
				|| "Followups".equals(isFrom)){
			connectionList.add(new VelvizaNameValuePair("objectId",String.valueOf(AppConstants.OBJECT_EMAIL)));
		} else{
			connectionList.add(new VelvizaNameValuePair("objectId",String.valueOf(appObjectId)));
		}

		// The reply is handled under "getTemplate" in onHttpResponse, which builds the list and
		// the adapter.
		commonUtil.executeHttpCall(context,"commonservlet?a=getAllMessagesTemplateByObjectId&ac=common", connectionList, this, "post", "getTemplate",  false,true);
	}

	/**
	 * To Attach Template Adapter to the template dropdown.
	 */
	private void fillSpinnerAdapater(String actionTypeLocal, String templateName) {
		// The list is reused rather than replaced, so an adapter already bound to it sees the
		// change.
		if (templateList == null) {
			templateList = new ArrayList<DropDown>();
		} else {
			templateList.clear();
		}
		if (spTemplate != null) {
			// The adapter is built only once; later calls clear the list and notify the existing
			// adapter.
			if (spTemplate.getAdapter() == null) {
			// Implemented objects, unless opened from home follow-ups, take templates from their
			// render helper and keep those of type "Y". Other objects request them from the
			// server.
			if(commonUtil.implementedObjects.contains(appObjectId) && !"home".equals(isFromFollowups)){
			RenderHelper renderHelper = AppUtil.getRenderHelperInstance(appObjectId, context, null);
			if (renderHelper != null) {
				List<DropDown> dropDowns = renderHelper.getEmailTemplateList();
				if (null != dropDowns && dropDowns.size() > 0 ) {
					for (int i = 0; i < dropDowns.size(); i++) {
						DropDown dropDown = dropDowns.get(i);
						if ("Y".equals(dropDown.getType())) {
							templateList.add(dropDown);
						}
					}
				}
				// When editing a note that already has a template, the "Select Template" entry is
				// dropped.
				if ("Edit".equals(actionTypeLocal) && templateList != null
						&& templateList.size() > 1 && templateName != null && !"".equals(templateName)) {
					for (int i = 0; i < templateList.size(); i++) {
						DropDown templateObj = templateList.get(i);
						if ("Select Template".equals(templateObj.getName())) {
							templateList.remove(templateObj);
						}
					}
				}

				AppCommonUtil.FillDropDownData adapter = new AppCommonUtil.FillDropDownData(context, android.R.layout.simple_spinner_item, templateList);
				spTemplate.setAdapter(adapter);
			}	  							
			} else{
				getTemplate();
			}    				
			} else {
				((BaseAdapter) spTemplate.getAdapter()).notifyDataSetChanged();				
			}
		}
	}
	
	/**
	 * To get the custom Message for Email Template.
	 * @param subject, customMessage
	 */	
	private void replaceEmailMessageTemplate(String subject,String customMessage) {
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			connectionList.add(new VelvizaNameValuePair("objectId",String.valueOf(appObjectId)));
			connectionList.add(new VelvizaNameValuePair("objectRefId",String.valueOf(objectRefId)));		
			connectionList.add(new VelvizaNameValuePair("subjectLine",subject));
			connectionList.add(new VelvizaNameValuePair("customMessage",customMessage));
			commonUtil.executeHttpCall(context,"dao/emails?a=replaceEmailMessageTemplate", connectionList,this, "post", "replaceEmailMessageTemplate", false,true);
	}

	@Override
	public void onHttpResponse(String serviceData, String requestName)
			throws JSONException, ParseException, IllegalStateException {
		// The parent handles the response first; every branch here matches one request name set by
		// this fragment.
		super.onHttpResponse(serviceData, requestName);
		if (serviceData != null) {
			try {
				if("createNotes".equals(requestName)){
					// For "CompletionNote" nothing more happens; "CompleteFromList" goes on to
					// mark the follow-up complete.
					if("CompletionNote".equals(actionType) || "CompleteFromList".equals(actionType)){
						if("CompleteFromList".equals(actionType)){
							commonUtil.markAsComplete(String.valueOf(followUpActivityId),String.valueOf(appObjectId), String.valueOf(objectRefId), this);	    							     						
						}
					} else{
						if (getActivity() != null
								&& getActivity() instanceof VelvizaHomePage) {
							velvizaHomePage
									.showToast(context.getResources()
											.getString(R.string.note)
											+ " "
											+ context.getResources()
													.getString(R.string.created)
											+ " "
											+ context.getResources()
													.getString(
															R.string.successfully)
											+ ".");
						}
						noteObject = new JSONObject(serviceData);
						activityId = noteObject.has("id") ? noteObject.getLong("id") : 0;
						noteText = noteObject.has("noteText") ? noteObject.getString("noteText") : "";
						// Dialler and incoming-call screens pop this form and open the new note.
						if("incoming".equals(isFrom)
								|| "dialler".equals(isFrom)){
							getFragmentManager().popBackStack();	
							switchNoteView();
						} else{
							String fragmentName = null;
							// The calling fragment is flagged to refresh when it is shown again.
							if (getArguments().containsKey("fragmentName")) {
								fragmentName = getArguments().getString("fragmentName");
							}
							if (fragmentName != null && !"".equals(fragmentName)) {
								Fragment frag = getFragmentManager().findFragmentByTag(fragmentName);
								if (frag != null) {
									frag.getArguments().putBoolean("isRefresh", true);
								}
							}						
							// Follow-up and "Add" flows return to the caller. Other flows open the
							// note view and set isCreated, so returning here pops back.
							if("Followups".equals(isFrom) || "Add".equals(actionType)){
								getFragmentManager().popBackStackImmediate();	
							} else{
								isCreated = true;
								switchNoteView();
							}
						}
						ProgressOverlay.removeProgress();
					}
				} else if("updateNotes".equals(requestName)){
					ProgressOverlay.removeProgress();
					if (getActivity() != null
							&& getActivity() instanceof VelvizaHomePage) {
						velvizaHomePage
								.showToast(context.getResources()
										.getString(R.string.note)
										+ " "
										+ context.getResources()
												.getString(R.string.updated)
										+ " "
										+ context.getResources()
												.getString(
														R.string.successfully)
										+ ".");
					}
					// The updated note replaces the caller's entry at indexPosition, for either a
					// view screen or a list fragment.
					noteObject = new JSONObject(serviceData);
					activityId = noteObject.has("id") ? noteObject.getLong("id") : 0;
					noteText = noteObject.has("noteText") ? noteObject.getString("noteText") : "";	
					if(getArguments() != null) {
						String fragTag = "";
						if(getArguments().containsKey("fragmentName")) {
							fragTag = getArguments().getString("fragmentName");
						}
						if(fragTag != null && !"".equals(fragTag)) {
							// Update the note in the calling view or list fragment
							Fragment fragmentFrom = getFragmentManager().findFragmentByTag(fragTag);
							if (noteObject != null && fragmentFrom != null) {	
								if (fragmentFrom instanceof ViewActivityObject) {
									((ViewActivityObject) fragmentFrom).updateIndexObject(noteObject.toString(), indexPosition, true);
								} else if(fragmentFrom instanceof ActivitiesFragment) {
									((ActivitiesFragment) fragmentFrom).updateIndexObject(noteObject.toString(), indexPosition);
								}
							}
						}
					}
					getFragmentManager().popBackStackImmediate();
				}else if ("markAsComplete".equals(requestName)) {
					// Only a "success" result refreshes the caller, deletes the follow-up row,
					// shows a toast and pops back.
					JSONObject rootObject = new JSONObject(serviceData);
					String results = rootObject.has("results") ? rootObject
							.getString("results") : "";
					String objectName = "";
					String cornerTitle = "";
					if ("success".equals(results)) {
						if (getArguments() != null) {
							String fragmentName = null;
							if (getArguments().containsKey("fragmentName")) {
								fragmentName = getArguments().getString(
										"fragmentName");
							}
							if (fragmentName != null
									&& !""
											.equals(fragmentName)) {
								Fragment frag = null;
								frag = fragmentManager
										.findFragmentByTag(fragmentName);
								
								if (frag != null) {
									frag.getArguments().putBoolean("isRefresh",
											true);
									frag.getArguments().putBoolean("refresh_page", true);
								}
							}
							if (isFromListPage) {
								context.getContentResolver()
										.delete(ListHelper.FOLLOWUPS_LIST_URI,
												"_id=?",
												new String[] { String
														.valueOf(followUpActivityId) });
							}else{
								context.getContentResolver()
										.delete(ListHelper.MY_AGENDA_LIST_URI,
												"_id=?",
												new String[] { String
														.valueOf(followUpActivityId) });
							}
							// Toast message
							cornerTitle = String.valueOf(context.getResources()
									.getString(R.string.followUp));
							objectName = cornerTitle + " "
									+ context.getResources().getString(R.string.completed) + " " + context.getResources().getString(R.string.successfully) + ".";
							Toast.makeText(context, objectName,
									Toast.LENGTH_SHORT).show();
							ProgressOverlay.removeProgress();
							getFragmentManager().popBackStackImmediate();
						}
					}
				} else if("replaceEmailMessageTemplate".equals(requestName)){
					JSONObject json=new JSONObject(serviceData);
					String message=json.optString("message");
					// "&nbsp;" sequences are removed before the message is loaded into the rich
					// editor.
					if(message !=null){
						message=AppCommonUtil.replaceAllCharacters(message, "&nbsp;", "");
						if(etDescription!=null)
							etDescription.setRichTextEditing(true, message);
					}
						ProgressOverlay.removeProgress();										
				} else if("getTemplate".equals(requestName)){
					// The "Select Template" entry comes first, unless editing a note that already
					// has a template name.
					JSONArray jsonArray = new JSONArray(serviceData);
					if (templateList == null) {
						templateList = new ArrayList<DropDown>();
					} else {
						templateList.clear();
					}
					DropDown dropDown = new DropDown();
					dropDown.setName("Select Template");
					if (activityObject != null && "Edit".equals(actionType)) {
						// activityObject holds JSON text here, so it is parsed again to read the
						// stored template name.
						JSONObject indexObject = new JSONObject(activityObject);
						String templateName = indexObject.optString("templateName", "");
						if ("".equals(templateName)) {
							templateList.add(dropDown);
						} 
					} else {
						templateList.add(dropDown);
					}
					/**
					 * Traverse the json array.
					 */					
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject templateJSONObj = jsonArray.getJSONObject(i);						
						DropDown dropDownObj = new DropDown();
						dropDownObj.setId(templateJSONObj.has("messageId") ? templateJSONObj.getString("messageId") : "");
						dropDownObj.setName(templateJSONObj.has("messageName") ? templateJSONObj.getString("messageName") : "");						
						dropDownObj.setSubject(templateJSONObj.has("subject") ? templateJSONObj.getString("subject") : "");
						dropDownObj.setCustomMessage(templateJSONObj.has("customMessage") ? templateJSONObj.getString("customMessage") : "");
						dropDownObj.setType(templateJSONObj.optString("isEnableForNotes", "Y"));
						// An item without isEnableForNotes gets type "Y" but is not added, because
						// optString then returns "".
						if("Y".equals(templateJSONObj.optString("isEnableForNotes"))){
							templateList.add(dropDownObj);
						}
					}
					if ( spTemplate != null) {
						if( spTemplate.getAdapter() == null){
							AppCommonUtil.FillDropDownData adapter = new AppCommonUtil.FillDropDownData(context, android.R.layout.simple_spinner_item, templateList);			
							spTemplate.setAdapter(adapter);
						} else{
							((BaseAdapter) spTemplate.getAdapter()).notifyDataSetChanged();
						}							
					}
					// Selects the first template whose name matches the stored one; a new note
					// with an empty name matches nothing.
					if ( spTemplate != null && activityObject != null) {
						JSONObject indexObject = new JSONObject(activityObject);
						String templateName = indexObject.optString("templateName");							
						if (spTemplate.getAdapter() != null) {
							for (int i = 0; i < spTemplate.getAdapter().getCount(); i++) {
								if (templateName.equals(((DropDown) spTemplate.getItemAtPosition(i)).getName())) {
									spTemplate.setSelection(i);
									break;
								}
							}
						}
					}
				} else if ("getTags".equals(requestName)) {
					ProgressOverlay.removeProgress();
					// Network and HTTP error markers in the reply skip updating the tags and
					// opening the tag page.
					if (!"NetworkError".equals(serviceData)&& !"500".equals(serviceData)
							&& !"404".equals(serviceData)&& !"503".equals(serviceData)) {
						commonUtil.setActivitiesTags(serviceData);
						openTagsPage();
					}
				}
			} catch (IllegalStateException e) {
				Log.d("NoteCreate", "onHttpResponse: " + e.getMessage());
			}
			// The progress overlay is removed after every response, including requests that
			// matched no branch.
			ProgressOverlay.removeProgress();
		}
	}
	
	private void switchNoteView() {
		// The view screen receives the note as a one-element list with index 0 and the note text
		// as its title.
		Bundle argsSearch = new Bundle();
		JSONArray noteList = new JSONArray();
		noteList.put(noteObject);
		argsSearch.putString("activityList", noteList.toString());
		argsSearch.putInt("selectedIndex", 0);
		argsSearch.putInt("indexPosition", 0);
		argsSearch.putString("title", noteText);
		argsSearch.putString("objectRefName", objectRefName);
		argsSearch.putLong("objectRefId", objectRefId);
		argsSearch.putLong("objectId", appObjectId);
		argsSearch.putLong("activityId", activityId);
		argsSearch.putString("isFrom", isFrom);
		argsSearch.putString("activityType", "Notes");
		String associateType = this.associationType;
		argsSearch.putString("fragmentName", this.getTag());
		Fragment fragment = new ViewActivityObject();
		// Home-page notes open in the activities list with an empty right menu and association
		// "Note"; other notes open in the object view.
		if ("home".equals(isFrom)) {
			fragment = new ActivitiesFragment();
			argsSearch.putStringArrayList("rightMenuList",
					new ArrayList<String>());
			associateType = "Note";

		}
		argsSearch.putString("associationType", associateType);
		fragment.setArguments(argsSearch);		
		// Example: isFrom "home", appObjectId 6 and objectRefId 42 give the tag "ViewNote_6_42".
		String fTag = "home".equals(isFrom)  ? "ViewNote" : appObjectId == AppConstants.OBJECT_EMAIL ? "ActivityViewnote" : "AppViewNote";		
		fTag = new StringBuilder(fTag).append("_").append(appObjectId).append("_")
				.append(objectRefId).toString();
		FragmentActivity activity = getActivity(); 
		if (activity != null && activity instanceof VelvizaHomePage) {
			((VelvizaHomePage) activity).switchFragment(fragment, fTag);
		} else if (activity != null && activity instanceof CommonActivities) {
			((CommonActivities) activity).switchFragment(fragment, fTag);
		}
	}
	
	private int getApplicationIcon(DropDown dropDown) {
		if (commonUtil == null) {
			commonUtil = new AppCommonUtil(context);
		}
		String associationObj = "";
				
		int imageId = 0;
		Resources resources = context.getResources();

		// Opened from "Emails", the association is renamed to the current employee and uses the
		// employee icon.
		if("Emails".equals(objectRefName)){
			String empName = defaultConstants.getUserData().getEmployeeName();
			dropDown.setName(empName);
			imageId = R.drawable.employee;
		} else{
			String objectId = dropDown.getDependentId();
			// "My Agenda" is replaced with the employee name, and other names are kept.
			dropDown.setName("My Agenda".equals(dropDown.getName()) ? defaultConstants
					.getUserData().getEmployeeName() : dropDown.getName());
			
			// A non-empty associationType picks the icon. Example: "Tasks" is lower-cased to
			// "tasks", which maps to "task"; the email object id maps to "emails".
			if ((associationType != null && !""
					.equalsIgnoreCase(associationType))
					|| (String.valueOf(AppConstants.OBJECT_EMAIL)).equals(objectId)) {
				associationObj = associationType != null ? commonUtil.replaceOneCharacter(associationType
						.toLowerCase(Locale.getDefault()), " ", "_") : "";
				if ("calendar".equals(associationType)) {
					associationObj = "calendar";
				} else if ("tasks".equals(associationObj)) {
					associationObj = "task";
				} else if ("Call Logs".equals(associationObj)) {
					associationObj = "calllog";
				} else if(String.valueOf(AppConstants.OBJECT_EMAIL).equals(objectId)){
					associationObj = "emails"; 
				}
				
			} else if (commonUtil.objectIdToAppNameMap != null
					&& commonUtil.objectIdToAppNameMap.size() != 0
					&& objectId != null
					&& !AppConstants.extendedAppMap
							.containsKey(Long.parseLong(objectId))
					&& !AppConstants.customAppMap.containsKey(Long
							.parseLong(objectId))) {
				associationObj = commonUtil.replaceOneCharacter(
						commonUtil.objectIdToAppNameMap.get(objectId).toLowerCase(
								Locale.getDefault()), " ", "_");

			} else if (objectId != null
					&& AppConstants.extendedAppMap.containsKey(Long.parseLong(objectId))) {
				associationObj = getExtendedAppAssociation(
						Long.parseLong(objectId), "");
			}
			// These two names are renamed to their drawable names; getIdentifier returns 0 when no
			// such drawable exists.
			if ("workorders".equals(associationObj)) {
				associationObj = "work_orders";
			} else if ("timesheet".equals(associationObj)) {
				associationObj = "timesheets";
			}
			imageId = resources.getIdentifier(associationObj.toLowerCase(Locale.getDefault()), "drawable",
					context.getPackageName());
		}		
		return imageId;
	}
}
