/*
 * Lets the user create, edit or complete a note attached to a record, sending it to the server and
 * then moving to the next page. onCreateView reads the arguments and onViewCreated picks a mode
 * from actionType: Add, Edit, CompleteFromList or a plain create. In that mode it shows or hides
 * sections, fills the form, seeds the first association chip and loads note templates. The create
 * menu item leads to getNotesJson, which checks the input, builds the note JSON and posts it, or
 * marks a follow-up complete. Every server reply comes back through onHttpResponse, which branches
 * on the tag string given to executeHttpCall. The fragment's fields are shared state between these
 * steps: templateList, the tag lists and the last note returned.
 */
package com.velviza.apptivoapp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AlertDialogUtil;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.AttendeesAndAssociation;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnSettingUpdated;
import com.velviza.apputil.OnTagSelect;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.Tags;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contentproviders.ListHelper;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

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
 * Implements the tag, alert, HTTP and settings callbacks so the pages, dialogs and requests it
 * starts can report back to this fragment.
 */
public class CreateNote extends Fragment implements OnTagSelect,OnAlertResponse,OnHttpResponse, OnSettingUpdated {
	
	/*
	 * Context object
	 */
	Context context;

	/*
	 * Application level objects
	 */
	VelvizaHomePage velvizaHomePage;

	/*
	 *  Logger object instantiation
	 */
	 MessageLogger logger;
	/**
	 * Set to true after a successful create; from then on onHiddenChanged pops this fragment when
	 * it becomes visible again, instead of resetting the title.
	 */
	private boolean isCreated = false;

	/*
	 * EditText instantiation for getting the notes text
	 */
	EditText etDescription;

	/*
	 * Follow-up activity to mark as complete when completing from the list
	 */
	long followUpActivityId;
	/**
	 * Holds the tag chips; renderEditData removes every child but the last, so that last child is
	 * a fixed view kept across reloads.
	 */
	LinearLayout llLabelContainer;
	ImageView iv_tags;
	Spinner spTemplate;
	/**
	 * Backs the spinner adapter; it is cleared and refilled in place so an adapter built on it
	 * only needs notifyDataSetChanged.
	 */
	private List<DropDown> templateList;
	/**
	 * JSON returned by the last create or update; switchNoteView passes it to the view page.
	 */
	JSONObject noteObject;
	String noteText;
	long activityId;
	/**
	 * Raw JSON of the note being edited, from the "activityObject" argument; read again when
	 * templates arrive, to preselect the note's template.
	 */
	String noteData;
	/**
	 * Id of the edited note, 0 when the data had none; updateNotes sends null in that case.
	 */
	long noteId;
	/**
	 * Position of the edited note in the caller's list, handed back through updateIndexObject
	 * after an update.
	 */
	int indexPosition;
	String screenName;
	String actionType;
	AppCommonUtil appCommonUtil;
	/**
	 * Sent with an update; getEditLabels sets each one only when labels were added or removed.
	 */
	private boolean isLabelUpdate = false;
	private boolean isLabelDelete = false;
	String associationType;
	/**
	 * The record the note belongs to, read from the arguments with defaults of 0 and null.
	 */
	long objectId;
	long objectRefId;
	String objectRefName;
	/**
	 * Holds the association chips plus one trailing non-chip view; createAssociationArray skips
	 * that last child, and getNotesJson needs at least two children.
	 */
	LinearLayout llAssociatedContent;
	/**
	 * Picks which local list the completed follow-up row is deleted from.
	 */
	private boolean isFromListPage = false;
	/**
	 * True only in CompleteFromList, where pressing the action with empty text completes the
	 * follow-up without creating a note.
	 */
	private boolean isSkipComplete = false;
	/**
	 * Stays false until the user touches the spinner, so selections made by setAdapter or
	 * setSelection do not load a template into the text box.
	 */
	private boolean isSpinnerTouch = false;
	
	/**
	 * Tag additions and removals, shared with the Tags page and populateTagsData; removedList is
	 * keyed by string.
	 */
	private List<DropDown> addedList;
	private Map<String, DropDown> removedList;
	DefaultConstants defaultConstants;
	String analyticsScreenName;
	/**
	 * "incoming" and "dialler" choose a different page flow after create; "Followups" changes the
	 * template module and the navigation.
	 */
	String isFrom;
	/**
	 * When this is "home", fillSpinnerAdapater asks the server for templates instead of the local
	 * render helper.
	 */
	String isFromFollowups;
	
	

	/**
	 * Reads the launch arguments into fields before the view is set up; getArguments must not be
	 * null, and each missing key falls back to its default.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activities_create_notes, container,
				false);
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		logger = MessageLogger.getLoggerInstance();
		objectId = getArguments().containsKey("objectId") ? getArguments().getLong("objectId") : 0l;
		objectRefId = getArguments().containsKey("objectRefId") ? getArguments().getLong("objectRefId") : 0l;
		objectRefName = getArguments().containsKey("objectRefName") ? getArguments().getString("objectRefName") : null;
		isFromFollowups = getArguments().containsKey("isFromFollowups") ? getArguments().getString("isFromFollowups"):"";
		isFrom = getArguments().containsKey("isFrom") ? getArguments().getString("isFrom") : null;
		actionType = getArguments().containsKey("actionType") ? getArguments().getString("actionType") : "";
		associationType = getArguments().containsKey("associationType") ? getArguments().getString("associationType") : "";
		isFromListPage = getArguments().containsKey("isfrom_listpage") ? getArguments().getBoolean("isfrom_listpage") : false;
		return v;
	}

	/**
	 * Registers the options menu so onCreateOptionsMenu runs and the create, update or complete
	 * action appears.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Binds the views, applies the mode from actionType, seeds associations and templates, records
	 * the analytics screen and attaches the click and selection listeners.
	 */
	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);
		context = getActivity();
		appCommonUtil = new AppCommonUtil(context);
		View tag_container;
		TextView notes;
		boolean isFromQuickAction;
		ImageView iv_associatedWith;
		View associatedWithcontainer;
		String pageTitle = "Create";
		if (getActivity() != null && getActivity() instanceof VelvizaHomePage) {
			this.velvizaHomePage = (VelvizaHomePage) getActivity();
		}
		etDescription = (EditText) v.findViewById(R.id.note_description);
		iv_tags = (ImageView) v.findViewById(R.id.iv_tags);
		tag_container = v.findViewById(R.id.view_tag_container);
		notes = (TextView) v.findViewById(R.id.notes);
		llLabelContainer = (LinearLayout) v.findViewById(R.id.ll_labelsContainer);
		isFromQuickAction = getArguments().containsKey("isFromQucikAction") ? getArguments().getBoolean("isFromQucikAction"):false;
		spTemplate = (Spinner) v.findViewById(R.id.sp_template);
		iv_associatedWith = (ImageView) v.findViewById(R.id.iv_associated_with);
		llAssociatedContent = (LinearLayout) v.findViewById(R.id.ll_associated_with_Container);
		associatedWithcontainer = v.findViewById(R.id.view_associated_with_container);
		// Created before onHiddenChanged and renderEditData, which clear and fill them.
		addedList = new ArrayList<DropDown>();
		removedList = new HashMap<String, DropDown>();
		// Called directly to set the action bar title on first display; isCreated is still false
		// here.
		onHiddenChanged(false);
		// Add hides the associations section; CompleteFromList hides tags, associations and the
		// template spinner and makes the label black; Edit parses the note passed in and fills the
		// form.
		if ("Add".equals(actionType)) {
			associatedWithcontainer.setVisibility(View.GONE);
		} else if ("CompleteFromList".equals(actionType)) {
			followUpActivityId = getArguments().containsKey("followUpActivityId") ? getArguments().getLong("followUpActivityId") : 0l;
			tag_container.setVisibility(View.GONE);
			associatedWithcontainer.setVisibility(View.GONE);
			spTemplate.setVisibility(View.GONE);
			notes.setTextColor(Color.BLACK);
			isSkipComplete = true;
		} else if ("Edit".equals(actionType)) {
			indexPosition = getArguments().containsKey("indexPosition") ? getArguments().getInt("indexPosition") : 0;
			noteData = getArguments().containsKey("activityObject") ? getArguments().getString("activityObject") : null;
			pageTitle = "Edit";
			try {
				if (noteData != null) {
					// A note that fails to parse is only logged, and the form stays empty.
					renderEditData(new JSONObject(noteData));
				}
			} catch (JSONException e) {
				Log.d("CreateNote::","onViewCreated: " + e.getMessage());
			}
		}
		// For these three object ids the templates come from the server, handled under the
		// "getTemplate" tag.
		if (AppConstants.OBJECT_ACTIVITIES == objectId	|| AppConstants.OBJECT_EMPLOYEE == objectId|| AppConstants.OBJECT_EMAIL == objectId) {
			getTemplate();
		}
		// Outside Edit, the parent record becomes the first association chip: dependentId is
		// objectId, id is objectRefId and the name is objectRefName.
		if (!"Edit".equals(actionType)) {
			DropDown dropDown = new DropDown();
			dropDown.setDependentId(String.valueOf(objectId));
			dropDown.setId(String.valueOf(objectRefId));
			if (objectId == AppConstants.OBJECT_EMAIL	|| objectId == AppConstants.OBJECT_ACTIVITIES) {
				dropDown.setName(objectRefName);
				appCommonUtil.updateAttendeesAndAssociations(context, dropDown,	llAssociatedContent, getApplicationIcon(dropDown),true, null, "", null, false, false);
			} else {
				dropDown.setName(objectRefName);
				appCommonUtil.updateAttendeesAndAssociations(context, dropDown,	llAssociatedContent, getApplicationIcon(dropDown),true, null, "", null, false, false);
			}
			// An empty template name means no placeholder is removed in fillSpinnerAdapater.
			fillSpinnerAdapater(actionType, "");
		}
		if (objectId == AppConstants.OBJECT_EMAIL) {
			analyticsScreenName = getResources().getString(R.string.homepage) + ": Emails: Details";
		} else {
			analyticsScreenName = getResources().getString(R.string.homepage)+ ": " + associationType + ": Details";
		}
		screenName = analyticsScreenName;
		// Example: Add mode where getObjectToApp returns "" and associationType is "Tasks" gives
		// the task label + ": Menu: " + the note label + ": Create".
		if ("Add".equals(actionType)) {
			String screenNameStr = appCommonUtil.getObjectToApp(String.valueOf(objectId));
			if ("".equals(screenNameStr)) {
				if ("Emails".equalsIgnoreCase(associationType)) {
					screenNameStr = getResources().getString(R.string.email_label_string);
				} else if ("Follow Ups".equalsIgnoreCase(associationType)) {
					screenNameStr = getResources().getString(R.string.followUp);
				} else if ("Tasks".equalsIgnoreCase(associationType)) {
					screenNameStr = getResources().getString(R.string.task);
				} else if ("Call logs".equalsIgnoreCase(associationType)) {
					screenNameStr = getResources().getString(R.string.calllog);
				} else if ("Notes".equalsIgnoreCase(associationType)) {
					screenNameStr = getResources().getString(R.string.note);
				} else if ("Documents".equalsIgnoreCase(associationType)) {
					screenNameStr = getResources().getString(R.string.document);
				} else {
					screenNameStr = associationType;
				}
			}
			analyticsScreenName = screenNameStr	+ ": Menu: "+ getResources().getString(R.string.note) + ": " + pageTitle;
			screenName = analyticsScreenName;
		} else {
			// When the object maps to an app name, that name becomes the prefix, and quick-action
			// launches add ": Menu".
			if (!"".equals(appCommonUtil.getObjectToApp(String.valueOf(objectId)))) {
				analyticsScreenName = appCommonUtil.getObjectToApp(String.valueOf(objectId));
				if (isFromQuickAction) {
					screenName = analyticsScreenName + ": Menu: "+ getResources().getString(R.string.notes_string)	+ ": " + pageTitle;
				} else {
					screenName = analyticsScreenName + ": "	+ getResources().getString(R.string.notes_string) + ": " + pageTitle;
				}
			} else {
				screenName = analyticsScreenName + ": "	+ getResources().getString(R.string.notes_string) + ": " + pageTitle;
			}
		}
		AppAnalyticsUtil.setAnalytics(screenName);
		// Returning false lets the spinner handle the touch as usual; the listener only marks the
		// interaction as the user's.
		spTemplate.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isSpinnerTouch = true;
				return false;
			}
		});
		spTemplate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,View arg1, int pos, long arg3) {
				DropDown dropDow = templateList.get(pos);
				if (isSpinnerTouch && dropDow != null) {
					// A real template asks the server for its text, which arrives under
					// "replaceEmailMessageTemplate"; the placeholder clears the note text.
					if (!"Select Template".equals(dropDow.getName())) {
						replaceEmailMessageTemplate(dropDow.getSubject(), dropDow.getCustomMessage());
					} else if("Select Template".equals(dropDow.getName())) {
						etDescription.setText("");
					}
					// Once the user has chosen, the "Select Template" placeholder is dropped if
					// other entries remain; this shifts positions, so the loop below reselects by
					// name. Example: [Select Template, A, B] with B chosen at 2 becomes [A, B] and
					// selection 1.
					if (templateList != null && templateList.size() > 1) {
						for (int i = 0; i < templateList.size(); i++) {
							DropDown dropDown = templateList.get(i);
							if ("Select Template".equals(dropDown.getName())) {
								templateList.remove(dropDown);
								((BaseAdapter) spTemplate.getAdapter()).notifyDataSetChanged();
							}
						}
					}
					if (templateList != null && templateList.size() > 0) {
						for (int i = 0; i < templateList.size(); i++) {
							DropDown dropDown = templateList.get(i);
							if (dropDow.getName().equals(dropDown.getName())) {
								spTemplate.setSelection(i);
							}
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Opens the association picker in the right-hand container, hiding the current fragments
		// and adding a back-stack entry; the picker writes its chips into llAssociatedContent.
		iv_associatedWith.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppCommonUtil.hideSoftKeyboard(context, v);
				if (appCommonUtil.isConnectingToInternet()) {
					AttendeesAndAssociation attendeesAndAssociation = new AttendeesAndAssociation();
					attendeesAndAssociation.initAttendeesAndAssociation(llAssociatedContent, "Association", CreateNote.this);
					Bundle bundle = new Bundle();
					bundle.putString("Tags", "Association");
					bundle.putString("analytics_screenName", screenName);
					attendeesAndAssociation.setArguments(bundle);
					FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
					if (fragmentTransaction != null) {
						appCommonUtil.hideFragment(getFragmentManager(),fragmentTransaction);
						fragmentTransaction.add(R.id.fl_right_container,attendeesAndAssociation,"AttendeesAndAssociation");
						fragmentTransaction.addToBackStack("AttendeesAndAssociation");
						fragmentTransaction.commit();
					}
				} else {
					// Offline, the icon is made unclickable while the confirmation is shown.
					v.setClickable(false);
					appCommonUtil.showConfirmation(v);
				}
			}
		});
		// Activity tags are cached in defaultConstants; when the cache is empty they are requested
		// first, and the "getTags" reply opens the Tags page.
		iv_tags.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (appCommonUtil.isConnectingToInternet()) {
					AppCommonUtil.hideSoftKeyboard(context, v);
					if (defaultConstants.getActivitiesTagsList() == null) {
						appCommonUtil.getActivitiesTagsList(CreateNote.this);
					} else {
						openTagsPage();
					}
				} else {
					v.setClickable(false);
					appCommonUtil.showConfirmation(v);
				}
			}
		});
	}

	/**
	 * Fills templateList from the local render helper, keeping entries of type "Y", and builds the
	 * adapter only if the spinner has none; otherwise it refreshes the existing adapter. Objects
	 * that are not implemented, or a "home" follow-up, fetch from the server instead.
	 */
	private void fillSpinnerAdapater(String actionType ,String templateName) {
		RenderHelper renderHelper;
		List<DropDown> emailTemplatesList = null;
		if (templateList == null ) {
			templateList = new ArrayList<DropDown>();
		} else {
			templateList.clear();
		}
		if (spTemplate.getAdapter() == null) {
			if (appCommonUtil.implementedObjects.contains(objectId) && !"home".equals(isFromFollowups)) {
				renderHelper = AppUtil.getRenderHelperInstance(objectId, context,	null);
				if (renderHelper != null) {
					emailTemplatesList = renderHelper.getEmailTemplateList();
					if (emailTemplatesList != null && emailTemplatesList.size() > 0) {
						for (int i = 0; i < emailTemplatesList.size(); i++) {
							DropDown dropDown = emailTemplatesList.get(i);
							if ("Y".equals(dropDown.getType())) {
								templateList.add(dropDown);
							}
						}
					}
					// When editing a note that already has a template and more than one entry
					// exists, the placeholder is dropped so the saved template can be shown.
					if ("Edit".equals(actionType)) {
						if (templateList != null && templateList.size() > 1) {
							if (templateName != null && !"".equals(templateName)) {
								for (int i = 0; i < templateList.size(); i++) {
									DropDown dropDown = templateList.get(i);
									if ("Select Template".equals(dropDown.getName())) {
										templateList.remove(dropDown);
									}
								}
							}
						}
					}
					AppCommonUtil.FillDropDownData fillDropDownData = new AppCommonUtil.FillDropDownData(context,android.R.layout.simple_spinner_item, templateList);
					spTemplate.setAdapter(fillDropDownData);
				}
			} else {
				// Asynchronous; templateList stays empty until the "getTemplate" reply refills it.
				getTemplate();
			}
		} else {
			((BaseAdapter) spTemplate.getAdapter()).notifyDataSetChanged();
		}
	}
	
	/**
	 * Hands the Tags page the shared lists and the label container so it edits them directly; the
	 * result comes back through onTagSelect.
	 */
	private void openTagsPage() {
		Tags tags = new Tags();
		tags.initTags(this, AppConstants.OBJECT_ACTIVITIES, "Tags",llLabelContainer, addedList, removedList,defaultConstants.getActivitiesTagsList());
		Bundle bundle = new Bundle();
		bundle.putString("Tags", "Tags");
		bundle.putString("analytics_screenName", analyticsScreenName);
		bundle.putBoolean("isFromActivity", true);
		bundle.putBoolean("isCreate", true);
		tags.setArguments(bundle);
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		appCommonUtil.hideFragment(getFragmentManager(),fragmentTransaction);
		fragmentTransaction.add(R.id.fl_right_container, tags, "Tags");
		fragmentTransaction.addToBackStack("Tags");
		fragmentTransaction.commit();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing first removes items the host activity added, so only this fragment's actions
		// show.
		menu.clear();
		inflater.inflate(R.menu.activities_create, menu);
		MenuItem menuItem = menu.findItem(R.id.action_create);
		if ("Edit".equals(actionType)) {
			menuItem.setTitle(getResources().getString(R.string.update_string));
		} else if ("CompleteFromList".equals(actionType)) {
			menuItem.setTitle(getResources().getString(R.string.complete_string));
		} else {
			menuItem.setTitle(getResources().getString(R.string.create_string));
		}
	}

	/**
	 * Home goes back; the create item either completes the follow-up directly or builds and sends
	 * the note.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		case R.id.action_create:
			// The Handler posts to the thread that created it, here the UI thread, where the item
			// is enabled again after 200 ms.
			final Handler handler = new Handler();
            //Actionbar disabled to avoid double click
            item.setEnabled(false);
            handler.postDelayed(new Runnable() {

                public void run() {
                    item.setEnabled(true);;

                }
            }, 200);


			// Completing with empty text only marks the follow-up complete; with text, the note is
			// created first, and its "createNotes" reply triggers markAsComplete.
			if (isSkipComplete && "".equals(etDescription.getText().toString().trim())) {
				appCommonUtil.markAsComplete(String.valueOf(followUpActivityId),String.valueOf(objectId), String.valueOf(objectRefId),this);
			} else {
				getNotesJson();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Checks for note text and at least one association, showing an alert that puts focus back on
	 * the failing field; otherwise builds the note JSON and calls updateNotes in Edit mode or
	 * createNote in the other modes.
	 */
	private void getNotesJson() {
		String noteText = etDescription.getText().toString().trim();
		// The count includes the container's trailing fixed view, so fewer than 2 means no
		// association chip.
		int associatedChildCount = llAssociatedContent.getChildCount();
		DropDown selectedSpinnerItem = (DropDown) spTemplate.getSelectedItem();
		if ("".equals(noteText)) {
			AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
			alertDialogUtil.alertDialogBuilder(context, "Alert","Please enter note text.", 1, this, "MandatoryCheck", 0,etDescription);
		} else if (associatedChildCount < 2) {
			AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
			alertDialogUtil.alertDialogBuilder(context, "Alert","Please enter associated with", 1, this, "MandatoryCheck", 0,llAssociatedContent);
		} else {
			// Line breaks become HTML breaks, e.g. "a\nb" becomes "a<br />b"; renderEditData turns
			// them back with Html.fromHtml.
			String encodedValue =  AppCommonUtil.replaceAllCharacters(noteText, "(\r\n|\n)", "<br />");
			JSONObject jsonObject = new JSONObject();
			JSONArray associateObject = new JSONArray();
			JSONObject jObj = null;
			try {
				jObj = new JSONObject();
				// For object id 6 with an "Emails" association, the id is sent as "177" and the
				// associationType field is rewritten to "email"; the check at 485 relies on that
				// rewrite.
				if (objectId == 6L	&& "Emails".equals(associationType)) {
					associationType = "email";
					jObj.put("objectId", "177");
				} else {
					jObj.put("objectId", objectId);
				}
				if ("CompletionNote".equals(actionType) && "CompleteFromList".equals(actionType)) {
					jObj.put("id", objectRefId);
					jObj.put("objectName", associationType);
				} else {
					// Renames Calendar to Appointment and Call Logs to Call Log in the field
					// itself, so later uses such as getAssociateObject see the new value.
					if (objectId == 6L) {
						if ("Calendar".equals(associationType)) {
							associationType = "Appointment";
						} else if ("Call Logs".equals(associationType)) {
							associationType = "Call Log";
						}
						jObj.put("objectName", associationType);
					} else if (objectId == AppConstants.OBJECT_EMAIL) {
						jObj.put("objectName", "email");
					} else if (objectId == AppConstants.OBJECT_WORKODERS) {
						jObj.put("objectName", "work_orders");
					} else if (appCommonUtil.objectIdToAppNameMap != null && appCommonUtil.objectIdToAppNameMap.size() != 0) {
						jObj.put("objectName", appCommonUtil.objectIdToAppNameMap .get(String.valueOf(objectId)));
						jObj.put("objectRefName", objectRefName);
					}
				}
				jObj.put("objectRefId", objectRefId);
				associateObject.put(jObj);
				jsonObject.put("noteText", encodedValue);
				if (objectId == 6L && "email".equals(associationType)) {
					jsonObject.put("objectId", "177");
				} else {
					jsonObject.put("objectId", objectId);
				}
				jsonObject.put("objectRefId", objectRefId);
				jsonObject.put("objectName", appCommonUtil.objectIdToAppNameMap.get(String.valueOf(objectId)));
				jsonObject.put("isRemindMeEnabled", "N");
				if (!"Edit".equals(actionType)) {
					jsonObject.put("associations", associateObject);
				} else {
					associateObject = new JSONArray();
					jsonObject.put("associations", associateObject);
				}
				// Built from the chips in the associated-with container, so the server receives
				// each association the user sees.
				JSONArray associations = (JSONArray) createAssociationArray();
				jsonObject.put("associations", associations);
				// The template fields are left out when the selected entry has no id.
				if (selectedSpinnerItem != null	&& selectedSpinnerItem.getId() != null) {
					jsonObject.put("templateId", selectedSpinnerItem.getId());
					jsonObject.put("templateName", selectedSpinnerItem.getName());
				}
				// An edit sends only the label changes through getEditLabels; a create collects
				// the shown tags through retrieveTagData.
				if ("Edit".equals(actionType)) {
					jsonObject = getEditLabels(jsonObject);
					updateNotes(jsonObject.toString());
				} else {
					JSONObject noteObject = appCommonUtil.retrieveTagData(jsonObject, llLabelContainer, false);
					createNote(noteObject.toString());
				}
			} catch (JSONException e) {
				logger.log("Notes", "getNotesJson", e.getMessage());
			}
		}

	}

	/**
	 * Resets the tag state, then loads the template choice, tags, associations and text of the
	 * note being edited.
	 */
	private void renderEditData(JSONObject renderJson) throws JSONException {
		JSONArray jsonArray;
		// Keeps the container's last child, as noted on llLabelContainer.
		llLabelContainer.removeViews(0, llLabelContainer.getChildCount() - 1);
		addedList.clear();
		removedList.clear();
		if (renderJson != null) {
			String noteText = renderJson.optString("noteText");
			String templateName = renderJson.optString("templateName");
			if (spTemplate != null) {
				// For these three ids the template is selected later, when the "getTemplate" reply
				// reads noteData.
				if (AppConstants.OBJECT_ACTIVITIES == objectId || AppConstants.OBJECT_EMPLOYEE == objectId || AppConstants.OBJECT_EMAIL == objectId) {
					getTemplate();
				} else {
					fillSpinnerAdapater(actionType, templateName);
					// The loop stops at once if no adapter was set.
					for (int i = 0; spTemplate.getAdapter() != null && i < spTemplate.getAdapter().getCount(); i++) {
						if (templateName.equals(((DropDown) spTemplate.getItemAtPosition(i)).getName())) {
							spTemplate.setSelection(i);
							break;
						}
					}
				}

			}
			JSONArray jsonLabelsArray = renderJson.optJSONArray("labels");
			// optLong returns 0 when "id" is missing, and updateNotes then sends a null noteId.
			noteId = renderJson.optLong("id");
			if (jsonLabelsArray != null) {
				appCommonUtil.populateTagsData(jsonLabelsArray,	llLabelContainer, addedList, removedList);
			}
			if (renderJson.has("associations")) {
				jsonArray = renderJson.getJSONArray("associations");
			} else {
				jsonArray = null;
			}
			if (jsonArray != null) {
				DropDown dropDown;
				JSONObject jsonObject;
				// Each saved association becomes a chip whose icon comes from the association's
				// object id and object name.
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					dropDown = new DropDown();
					dropDown.setName(jsonObject.optString("objectRefName").trim());
					dropDown.setId(jsonObject.optString("objectRefId"));
					dropDown.setDependentId(jsonObject.optString("objectId"));
					// Associated details update in view
					JSONObject assoJsonObject = jsonArray.getJSONObject(i);
					DropDown dropDownViewObject = new DropDown();
					dropDownViewObject.setId(assoJsonObject	.optString("objectRefId"));
					dropDownViewObject.setName(assoJsonObject.optString("objectRefName").trim());
					dropDownViewObject.setChecked(true);
					String dependentId = assoJsonObject.optString("objectId");
					String objectRefName = assoJsonObject.optString("objectName");
					dropDownViewObject.setType(objectRefName);
					dropDownViewObject.setDependentId(dependentId);
					String iconName = "";
					Resources resource;
					// Example: objectId "177" with objectName "email" gives "emails"; otherwise
					// the app name is lowercased with spaces turned to underscores, so "Abc Def"
					// becomes "abc_def".
					if ("6".equals(dependentId)) {
						if ("Task".equals(objectRefName)) {
							iconName = "task";
						} else if ("Appointment".equals(objectRefName)) {
							iconName = "calendar";
						} else if ("Call Log".equals(objectRefName)) {
							iconName = "call_logs";
						}
					} else {
						if ("177".equals(dependentId) && "email".equals(objectRefName)) {
							iconName = "emails";
						} else {
							String objectName = "";
							if (appCommonUtil.objectIdToAppNameMap.get(dependentId) != null) {
								objectName = appCommonUtil.objectIdToAppNameMap	.get(dependentId);
							} else {
								objectName = "";
							}
							if ("expensereports".equals(objectName)) {
								iconName = "expense_reports";
							} else if ("workorders".equals(objectName)) {
								iconName = "work_orders";
							} else {
								iconName = appCommonUtil.replaceOneCharacter(objectName.toLowerCase(Locale.getDefault()), " ","_");
							}
						}
					}
					resource = getActivity().getResources();
					int assoImgId;
					// "case" looks up the drawable "cases".
					if ("case".equals(iconName) && resource != null) {
						assoImgId = resource.getIdentifier(iconName.concat("s"),"drawable", getActivity().getPackageName());
					} else {
						// getIdentifier returns 0 when no drawable of that name exists.
						assoImgId = resource != null ? resource.getIdentifier(iconName, "drawable",getActivity().getPackageName()) : 0;
					}
					appCommonUtil.updateAttendeesAndAssociations(context, dropDown, llAssociatedContent,assoImgId, true, null, "", null,false, false);
				}
			}
			// The field keeps plain text, while the edit box gets styled text so the stored line
			// breaks display as new lines.
			this.noteText = Html.fromHtml(noteText).toString();
			etDescription.setText(Html.fromHtml(noteText));
			AppCommonUtil.setFocusToField(etDescription);
			// Puts the cursor at the end of the trimmed text.
			etDescription.setSelection(etDescription.getText().toString().trim().length());
			onHiddenChanged(false);
		}
	}

	/**
	 * Adds the new labels and the removed labels to the update JSON, each only when not empty, and
	 * sets the matching flag that updateNotes sends.
	 */
	private JSONObject getEditLabels(JSONObject jsonObject) throws JSONException {
		JSONArray removeLabelsArray = appCommonUtil.retrieveRemovedTags(removedList);
		JSONArray addedLabelsArray = appCommonUtil.retrieveAddedTags(llLabelContainer);
		if (addedLabelsArray.length() != 0) {
			isLabelUpdate = true;
			jsonObject.put("labels", addedLabelsArray);
		}
		if (removeLabelsArray.length() != 0) {
			isLabelDelete = true;
			jsonObject.put("removeLabels", removeLabelsArray);
		}
		return jsonObject;
	}

	/**
	 * Posts the note JSON with the session key; the reply comes back to onHttpResponse under
	 * "createNotes".
	 */
	private void createNote(String noteDetails) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("noteDetails", noteDetails));
		connectionList.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		appCommonUtil.executeHttpCall(context, "dao/note?a=createNote",connectionList, this, "post", "createNotes", false);
	}

	/**
	 * Posts the edited note with its id and the label and association flags; the reply comes back
	 * under "updateNotes".
	 */
	private void updateNotes(String noteDetails) {
		ConnectionList connectionList = new ConnectionList();
		if (noteId != 0) {
			connectionList.add(new VelvizaNameValuePair("noteId", String.valueOf(noteId)));
		} else {
			connectionList.add(new VelvizaNameValuePair("noteId", null));
		}
		connectionList.add(new VelvizaNameValuePair("isLabelUpdate","" + isLabelUpdate));
		connectionList.add(new VelvizaNameValuePair("isLabelDelete","" + isLabelDelete));
		connectionList.add(new VelvizaNameValuePair("isAssociationUpdate","true"));
		connectionList.add(new VelvizaNameValuePair("isAssociationDelete", ""));
		connectionList.add(new VelvizaNameValuePair("noteDetails", noteDetails));
		connectionList.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		appCommonUtil.executeHttpCall(context, "dao/note?a=updateNote",	connectionList, this, "post", "updateNotes", false);
	}

	/**
	 * On being shown before a create succeeds, titles the action bar by mode on whichever host
	 * activity type is present; after a create it pops itself, so going back from the note view
	 * skips this form.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		String actionBarTitle;
		if (!hidden) {
			if (!isCreated) {
				CommonActivities commonActivities = null;
				VelvizaHomePage homePage = null;
				if (getActivity() != null && getActivity() instanceof VelvizaHomePage) {
					homePage = (VelvizaHomePage) getActivity();
				} else if (getActivity() != null && getActivity() instanceof CommonActivities) {
					commonActivities = (CommonActivities) getActivity();
				}
				if ("Edit".equals(actionType)) {
					actionBarTitle = "Edit Note";
				} else if ("CompleteFromList".equals(actionType)) {
					actionBarTitle = "Complete Note";
				} else {
					actionBarTitle = "New Note";
				}
				if (commonActivities != null) {
					commonActivities.updateActionBarDetails(objectRefName,actionBarTitle);
				}
				if (homePage != null) {
					homePage.updateActionBarDetails(objectRefName,actionBarTitle);
				}
			} else {
				getFragmentManager().popBackStackImmediate();
			}
		}
	}

	/**
	 * Only "Tags" results redraw the label container; other tag types are ignored.
	 */
	@Override
	public void onTagSelect(List<DropDown> addedList,
			Map<String, DropDown> removedList, String isTagType, boolean isOnSave) {
		if ("Tags".equals(isTagType)) {
			appCommonUtil.updateTagsView(llLabelContainer, addedList,removedList);
		}
	}

	/**
	 * "MandatoryCheck" focuses the view passed to the alert, either the text box or the
	 * associations; "refresh" flags the calling fragment by its tag and closes this page.
	 */
	@Override
	public void onAlertResponse(int requestId, String responseReason, View v) {
		if ("MandatoryCheck".equals(responseReason)) {
			AppCommonUtil.setFocusToField(v);
		} else if ("refresh".equals(responseReason)) {
			String tag = null;
			if (getArguments().containsKey("fragmentName")) {
				tag = getArguments().getString("fragmentName");
			}
			Fragment fragment = null;
			if (tag != null && !"".equals(tag)) {
				fragment = getFragmentManager().findFragmentByTag(tag);
			}
			if (fragment != null && fragment.getArguments() != null) {
				fragment.getArguments().putBoolean("isRefresh", true);
				fragment.getArguments().putBoolean("refresh_page", true);
				getFragmentManager().popBackStackImmediate();
			} else {
				if (tag != null && !"".equals(tag)) {
					Fragment fragment2 = getFragmentManager().findFragmentByTag(tag);
					if (fragment2 != null) {
						fragment2.getArguments().putBoolean("isRefresh", true);
					}
				}
				ProgressOverlay.removeProgress();
				getFragmentManager().popBackStackImmediate();
			}
		}
	}

	/**
	 * Hides this fragment and shows the new note in ViewActivityObject as a one-item list; this
	 * fragment stays on the back stack and pops itself when shown again because isCreated is true.
	 */
	private void switchNoteView() {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.hide(this);
		ViewActivityObject viewActivityObject = new ViewActivityObject();
		Bundle bundle = new Bundle();
		JSONArray array = new JSONArray();
		array.put(noteObject);
		bundle.putString("activityList", array.toString());
		bundle.putInt("selectedIndex", 0);
		bundle.putString("title", noteText);
		bundle.putString("objectRefName", objectRefName);
		bundle.putLong("objectRefId", objectRefId);
		bundle.putLong("objectId", objectId);
		bundle.putString("associationType", associationType);
		bundle.putLong("activityId", activityId);
		bundle.putString("activityType", "Notes");
		bundle.putString("fragmentName", getArguments().getString("fragmentName"));
		viewActivityObject.setArguments(bundle);
		fragmentTransaction.add(R.id.fl_right_container,viewActivityObject, "ViewActivityObject").addToBackStack("ViewActivityObject");
		
		fragmentTransaction.commit();
	}

	/**
	 * Branches on the request tag given to executeHttpCall; a null response is ignored, and the
	 * progress overlay is removed after any non-null reply.
	 */
	@Override
	public void onHttpResponse(String response, String url)	throws JSONException, ParseException {
		if (response != null) {
			String tag;
			String results;
			if ("createNotes".equals(url)) {
				// CompletionNote does nothing more here; CompleteFromList goes on to mark the
				// follow-up complete, whose reply arrives as "markAsComplete".
				if ("CompletionNote".equals(actionType)	|| "CompleteFromList".equals(actionType)) {
					if ("CompleteFromList".equals(actionType)) {
						appCommonUtil.markAsComplete(String.valueOf(followUpActivityId),String.valueOf(objectId), String.valueOf(objectRefId),this);
					}
				} else {
					if (getActivity() != null && getActivity() instanceof VelvizaHomePage) {
						velvizaHomePage.showToast(context.getResources().getString(R.string.note) + " "	+ getString(R.string.created) + " "	+ getString(R.string.successfully) + ".");
					}
					// Set before any navigation so the hidden-fragment path in onHiddenChanged
					// pops this form.
					isCreated = true;
					noteObject = new JSONObject(response);
					activityId = noteObject.has("id") ? noteObject.getLong("id") : 0;
					noteText = noteObject.has("noteText") ? noteObject.getString("noteText") : "";
					// Normal flow: flag the calling fragment to refresh, then show the note, or
					// just close for Followups and Add. Incoming or dialler flow: close this page
					// and open the note view in its place.
					if (!"incoming".equals(isFrom) && !"dialler".equals(isFrom)) {
						String getFragName = null;
						if(getArguments().containsKey("fragmentName")){
							getFragName = getArguments().getString("fragmentName");
						}
						if (getFragName != null && !"".equals(getFragName)) {
							Fragment fragment = getFragmentManager().findFragmentByTag(getFragName);
							if (fragment != null) {
								fragment.getArguments().putBoolean("isRefresh", true);
							}
						}
						if (!"Followups".equals(isFrom) && !"Add".equals(actionType)) {
							switchNoteView();
						} else {
							getFragmentManager().popBackStackImmediate();
						}
					} else {
						// popBackStack is queued rather than run at once, and the new transaction
						// is committed after it.
						getFragmentManager().popBackStack();
						FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
						ViewActivityObject viewActivityObject = new ViewActivityObject();
						JSONArray array = new JSONArray();
						array.put(noteObject);
						Bundle bundle = new Bundle();
						bundle.putString("activityList", array.toString());
						bundle.putInt("selectedIndex", 0);
						bundle.putString("title", noteText);
						bundle.putString("objectRefName", objectRefName);
						bundle.putLong("objectRefId", objectRefId);
						bundle.putLong("objectId", objectId);
						bundle.putInt("indexPosition", 0);
						bundle.putString("isFrom", isFrom);
						bundle.putString("associationType", associationType);
						bundle.putLong("activityId", activityId);
						bundle.putString("activityType", "Notes");
						viewActivityObject.setArguments(bundle);
						fragmentTransaction
								.add(R.id.fl_right_container,viewActivityObject, "ViewActivityObject").addToBackStack("ViewActivityObject");
						fragmentTransaction.commit();
					}
					ProgressOverlay.removeProgress();
				}
			} else if ("updateNotes".equals(url)) {
				ProgressOverlay.removeProgress();
				if (getActivity() != null && getActivity() instanceof VelvizaHomePage) {
					velvizaHomePage.showToast(context.getResources().getString(R.string.note) + " "+ getString(R.string.updated) + " "	+ getString(R.string.successfully) + ".");
				}
				noteObject = new JSONObject(response);
				activityId = noteObject.has("id") ? noteObject.getLong("id")	: 0;
				noteText = noteObject.has("noteText") ? noteObject.getString("noteText") : "";
				tag = "";
				if (getArguments().containsKey("fragmentName")) {
					tag = getArguments().getString("fragmentName");
				}
				Fragment fragment = getFragmentManager().findFragmentByTag(tag);
				if (noteObject != null && fragment != null) {
					if (fragment instanceof ViewActivityObject) {
						((ViewActivityObject) fragment).updateIndexObject(noteObject.toString(), indexPosition, true);
					} else if (fragment instanceof ActivitiesFragment) {
						((ActivitiesFragment) fragment).updateIndexObject(noteObject.toString(), indexPosition);
					}
				}
				getFragmentManager().popBackStackImmediate();
			} else if ("markAsComplete".equals(url)) {
				JSONObject jsonObject = new JSONObject(response);
				results = jsonObject.has("results") ? jsonObject.getString("results") : "";
				if ("success".equals(results)) {
					String getFragName = null;
					if(getArguments().containsKey("fragmentName")){
						getFragName = getArguments().getString("fragmentName");
					}
					if (getFragName != null && !"".equals(getFragName)) {
						Fragment fragment = getFragmentManager().findFragmentByTag(getFragName);
						if (fragment != null) {
							fragment.getArguments().putBoolean("isRefresh",	true);
							fragment.getArguments().putBoolean("refresh_page",	true);
						}
					}
					if (isFromListPage) {
						context.getContentResolver().delete(ListHelper.FOLLOWUPS_LIST_URI,"_id=?",new String[] { String.valueOf(followUpActivityId) });
					} else {
						context.getContentResolver().delete(ListHelper.MY_AGENDA_LIST_URI,"_id=?",new String[] { String.valueOf(followUpActivityId) });
					}
					Toast.makeText(context,context.getResources().getString(R.string.followUp) + " "+ context.getResources().getString(R.string.completed)+ " "+ context.getResources().getString(R.string.successfully)+ ".",Toast.LENGTH_SHORT).show();
					ProgressOverlay.removeProgress();
					getFragmentManager().popBackStackImmediate();
				}
			}else if ("replaceEmailMessageTemplate".equals(url)) {
				JSONObject jsonObject = new JSONObject(response);
				String templateBodyText = jsonObject.optString("message");
				if(templateBodyText != null){
					// "&nbsp;" entities are removed before the HTML is turned into text.
					templateBodyText =  AppCommonUtil.replaceAllCharacters(templateBodyText, "&nbsp;", "");
					String template = AppCommonUtil.convertHtmlToText(templateBodyText);
					etDescription.setText(template);
				}
				ProgressOverlay.removeProgress();
			}else if ("getTemplate".equals(url)){
				JSONArray templateArray = new JSONArray(response);
				if (templateList == null) {
					templateList = new ArrayList<DropDown>();
				} else {
					templateList.clear();
				}
				DropDown selectTemplate = new DropDown();
				selectTemplate.setName("Select Template");
				if(noteData != null && "Edit".equals(actionType)){
					String templateName = "";
					JSONObject jsonObject = new JSONObject(noteData);
					templateName = jsonObject.optString("templateName","");
					if("".equals(templateName)){
						templateList.add(selectTemplate);
					}
				}else{
					templateList.add(selectTemplate);
				}
				for (int i = 0; i < templateArray.length(); i++) {
					JSONObject templateObject = templateArray.getJSONObject(i);
					DropDown dropDown = new DropDown();
					dropDown.setId(templateObject.has("messageId") ? templateObject.getString("messageId") : "");
					dropDown.setName(templateObject.has("messageName") ? templateObject.getString("messageName") : "");
					dropDown.setSubject(templateObject.has("subject") ? templateObject.getString("subject") : "");
					String customMessage = "";
					customMessage = templateObject.has("customMessage") ? templateObject.getString("customMessage") : "";
					dropDown.setCustomMessage(customMessage);
					String type = templateObject.optString("isEnableForNotes", "Y");
					dropDown.setType(type);
					// optString without a default returns "" when the key is missing, so templates
					// lacking isEnableForNotes are left out even though their type defaults to
					// "Y".
					if("Y".equals(templateObject.optString("isEnableForNotes"))){
						templateList.add(dropDown);
					}
				}
				if (spTemplate.getAdapter() == null) {
					AppCommonUtil.FillDropDownData fillDropDownData = new AppCommonUtil.FillDropDownData(	context,android.R.layout.simple_spinner_item,templateList);
					spTemplate.setAdapter(fillDropDownData);
				} else {
					((BaseAdapter) spTemplate.getAdapter()).notifyDataSetChanged();
				}
				// For a note being edited, selects the first entry whose name matches the saved
				// template name.
				if(noteData != null){
					String templateName = "";
					JSONObject jsonObject = new JSONObject(noteData);
					templateName = jsonObject.optString("templateName");
					for (int i = 0; i < spTemplate.getAdapter().getCount(); i++) {
						if (templateName.equals(((DropDown) spTemplate.getItemAtPosition(i)).getName())) {
							spTemplate.setSelection(i);
							break;
						}
					}
				}
			} else if ("getTags".equals(url)) {
				ProgressOverlay.removeProgress();
				if (!"NetworkError".equals(response)
						&& !"500".equals(response)
						&& !"404".equals(response)
						&& !"503".equals(response)) {
					appCommonUtil.setActivitiesTags(response);
					openTagsPage();
				}
			}
			ProgressOverlay.removeProgress();
		}
	}

	/**
	 * Hides the soft keyboard when the page loses the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		AppCommonUtil.hideSoftKeyboard(context, getView());
	}

	/**
	 * Sends the chosen template's subject and message with the record ids; the reply is handled
	 * under "replaceEmailMessageTemplate".
	 */
	private void replaceEmailMessageTemplate(String subject, String message) {
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair("objectId",String.valueOf(objectId)));
		connectionList.add(new VelvizaNameValuePair("objectRefId",String.valueOf(objectRefId)));
		connectionList.add(new VelvizaNameValuePair("subjectLine",subject));
		connectionList.add(new VelvizaNameValuePair("customMessage",message));
		appCommonUtil.executeHttpCall(context, "dao/emails?a=replaceEmailMessageTemplate",connectionList, this, "post","replaceEmailMessageTemplate", false,true);
	}

	/**
	 * Returns the drawable id for the seeded association chip and may rename the chip: "Emails"
	 * records use the employee icon and the user's name, and "My Agenda" is renamed to the user's
	 * name.
	 */
	private int getApplicationIcon(DropDown dropDown) {
		String imgName = "";
		String name = "";
		String dependantId;
		String objectName;
		if ("Emails".equals(objectRefName)) {
			dropDown.setName(defaultConstants.getUserData().getEmployeeName());
			return R.drawable.employee;
		}
		dependantId = dropDown.getDependentId();
		name = dropDown.getName();
		if ("My Agenda".equals(name)) {
			name = defaultConstants.getUserData().getEmployeeName();
			dropDown.setName(name);
		}
		// With an associationType set, the icon comes from it lowercased with underscores, e.g.
		// "Tasks" gives "tasks", which maps to "task"; otherwise it comes from the app name mapped
		// from the chip's object id.
		if ((associationType != null && !"".equalsIgnoreCase(associationType))|| String.valueOf(AppConstants.OBJECT_EMAIL).equals(dependantId)) {
			objectName = associationType;
			imgName = appCommonUtil.replaceOneCharacter(objectName.toLowerCase(Locale.getDefault()), " ", "_");
			String newObjectName = "";
			if ("calendar".equals(objectName)) {
				newObjectName = "calendar";
			} else {
				if ("tasks".equals(imgName)) {
					newObjectName = "task";
				} else if ("Call Logs".equals(imgName)) {
					newObjectName = "calllog";
				} else if (String.valueOf(AppConstants.OBJECT_EMAIL).equals(dependantId)) {
					newObjectName = "emails";
				} else {
					newObjectName = imgName;
				}
			}
			imgName = newObjectName;
		} else {
			if (appCommonUtil.objectIdToAppNameMap == null || appCommonUtil.objectIdToAppNameMap.size() == 0) {
				// An empty name makes getIdentifier return 0.
				imgName = "";
			} else {
				objectName = appCommonUtil.objectIdToAppNameMap.get(String.valueOf(dependantId));
				imgName = appCommonUtil.replaceOneCharacter(objectName.toLowerCase(Locale.getDefault()), " ","_");
			}
		}
		if ("workorders".equals(imgName)) {
			imgName = "work_orders";
		}
		imgName = imgName.toLowerCase(Locale.getDefault());
		return getActivity().getResources().getIdentifier(imgName, "drawable",getActivity().getPackageName());
	}

	/**
	 * Each chip is a LinearLayout whose second child is a TextView tagged with its DropDown; the
	 * container's last child is skipped.
	 */
	private Object createAssociationArray() throws JSONException {
		JSONArray associationArray = new JSONArray();
		DropDown dropDown;
		TextView ItemText = null;
		int childCount = llAssociatedContent.getChildCount() - 1;
		LinearLayout llItemLayout;
		for (int i = 0; i < childCount; i++) {
			llItemLayout = (LinearLayout) llAssociatedContent.getChildAt(i);
			ItemText = (TextView) llItemLayout.getChildAt(1);
			dropDown = (DropDown) ItemText.getTag();
			associationArray.put(getAssociateObject(dropDown));
		}
		return associationArray;
	}

	/**
	 * objectName comes from associationType when the parent object is 6, from the chip's own type
	 * for object-6 chips outside Compose and Add, and otherwise from the app-name map.
	 */
	private JSONObject getAssociateObject(DropDown dropDown)throws JSONException {
		JSONObject associationObject = new JSONObject();
		associationObject.put("objectId", dropDown.getDependentId());
		associationObject.put("objectRefId", dropDown.getId());
		associationObject.put("objectRefName", dropDown.getName());
		if (objectId == 6L) {
			if ("Calendar".equals(associationType)) {
				associationType = "Appointment";
			} else if ("Call Logs".equals(associationType)) {
				associationType = "Call Log";
			}
			associationObject.put("objectName", associationType);
		} else if ("6".equals(dropDown.getDependentId())&& !"Compose".equals(actionType) && !"Add".equals(actionType)) {
			associationObject.put("objectName", dropDown.getType());
		} else {
			if (appCommonUtil.objectIdToAppNameMap != null && appCommonUtil.objectIdToAppNameMap.size() != 0) {
				associationObject.put("objectName", appCommonUtil.objectIdToAppNameMap.get(dropDown.getDependentId()));
			}
		}
		return associationObject;
	}
	
	/**
	 * Activities, employee and follow-up notes use the email module's templates; other objects use
	 * their own id. The reply is handled under "getTemplate".
	 */
	private void getTemplate() {
		ConnectionList connectionList = new ConnectionList();
		long moduleId = 0l;
		connectionList.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		if (AppConstants.OBJECT_ACTIVITIES == objectId	|| AppConstants.OBJECT_EMPLOYEE == objectId || "Followups".equals(isFrom)) {
			moduleId = AppConstants.OBJECT_EMAIL;
		} else {
			moduleId = objectId;
		}
		connectionList.add(new VelvizaNameValuePair("objectId",String.valueOf(moduleId)));
		appCommonUtil.executeHttpCall(context,"commonservlet?a=getAllMessagesTemplateByObjectId&ac=common",connectionList, this, "post", "getTemplate", false, true);
	}

	@Override
	public void onSettingsUpdated(String emailFrom) {}
}
