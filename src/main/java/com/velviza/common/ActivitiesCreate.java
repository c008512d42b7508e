/*
 * Builds and runs a fragment form for creating, editing, rescheduling, completing or
 * advanced-searching an activity such as a call, task, event or note. When the view is created, it
 * reads its arguments and takes the web layout JSON from the render helper. It turns that JSON
 * into sections and lets ActivityLayoutGeneration inflate the allowed ones into pageContainer. It
 * then either fills the fields from the passed activity JSON or applies defaults. Tags, attendees
 * and association icons open child fragments in fl_right_container that receive this fragment's
 * containers and tag lists, and employee and tag replies come back through onHttpResponse, keyed
 * by opCode.
 */
package com.velviza.common;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.velviza.apiservicelayer.APIService;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.Attribute;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apptivoapp.data.Section;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AttendeesAndAssociation;
import com.velviza.apputil.JsonToView;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.OnObjectSelect;
import com.velviza.apputil.OnSettingUpdated;
import com.velviza.apputil.OnTagRemoved;
import com.velviza.apputil.OnTagSelect;
import com.velviza.apputil.OnUpdateAssociate;
import com.velviza.apputil.OnUpdateState;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.apputil.Tags;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactConstants;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.velviza.layoutgeneration.ActivityLayoutGeneration;
import com.velviza.layoutgeneration.DataPopulation;
import com.velviza.layoutgeneration.DataRetrieval;
import com.velviza.layoutgeneration.LayoutGeneration;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>ActivitiesCreate</code> class generates dynamic UI for creating
 * Call, Task , Event , Note
 */

public class ActivitiesCreate extends Fragment implements OnTagSelect,
		OnObjectSelect, OnHttpResponse, OnUpdateState, OnAlertResponse,
		OnSettingUpdated, OnAppClick, OnTagRemoved, OnUpdateAssociate {
	protected APIService apiService;
	protected Context context;
	public LayoutGeneration layoutGeneration;
	protected AppCommonUtil commonUtil;
	protected DefaultConstants defaultConstants;
	protected JsonToView jsonToView;
	protected FragmentManager fragmentManager;
	/**
	 * Sections parsed from webLayout for the current actionType. They are rebuilt on each
	 * renderCreateLayout call, and DataPopulation and DataRetrieval reuse them, so all three work
	 * on the same structure.
	 */
	protected List<Section> sections;
	/**
	 * Tag selections shared with DataPopulation and with the Tags fragment through openTagsPage.
	 * Each renderCreateLayout call replaces this with a new empty list, so references handed out
	 * before a re-render still point to the old list.
	 */
	public List<DropDown> addedList;
	/**
	 * Companion map to addedList, keyed by string, passed alongside it to DataPopulation and Tags.
	 * It is also recreated on each render.
	 */
	protected Map<String, DropDown> removedList;

	protected boolean isFromCreate;
	protected String actionType;
	/**
	 * Activity type id from the arguments, 0 when absent. It is compared with AppConstants ids to
	 * choose call log, note and follow-up behaviour, and it is passed to layout generation,
	 * population and retrieval.
	 */
	protected long objectId;
	protected String objectRefName;
	protected String indexData;
	/**
	 * Parsed form of activityObject. It is set only on the Edit or Reschedule path in renderView
	 * and stays null otherwise, which is then what getIndexObject returns.
	 */
	private JSONObject indexObject;
	public LinearLayout itemizedContainer;
	protected boolean isFromOtherApp;
	protected String sectionId;
	protected String tagName;

	protected RenderHelper renderHelper;
	protected String webLayout;
	public ViewGroup pageContainer;
	protected String callType;
	/**
	 * Raw JSON text of the activity being edited or rescheduled, taken from the "activityObject"
	 * argument.
	 */
	protected String activityObject;
	/* AttendeesAssociation contacts array id store and pass in create object */
	public ArrayList<String> associateIds;
	/**
	 * Guards the back-navigation handling in onHiddenChanged, which does nothing while this is
	 * false.
	 */
	protected boolean isCreated = false;
	/**
	 * Last non-null view returned by layoutGeneration.renderCreateLayout across all rendered
	 * sections. It is later handed to DataPopulation.populateData.
	 */
	private View defaultAddressView = null;

	/**
	 * Value containers of the attendees and association fields. They are captured in
	 * handleSearchSelectClickEvent and given to the AttendeesAndAssociation fragment opened by the
	 * add icons.
	 */
	private LinearLayout llAttendeesContainer, llAssociateContainer;
	// AnalyticsUtil Variable
	String analyticsScreenName = null;

	/**
	 * Reads the arguments and builds the helpers. When a key is missing, objectId becomes 0,
	 * actionType "Create" and isFromCreate true, and the rest become null. With null args every
	 * field keeps its Java default, so actionType stays null. renderHelper must already be set
	 * through setRenderHelper because the web layout is read from it at the end. The API service
	 * is requested only after objectId is read, so it matches the activity type.
	 */
	public void initActivityCreate(Context context,
			FragmentManager fragmentManager, Bundle args) {

		if (args != null) {
			this.objectId = args.getLong("objectId", 0);
			actionType = args.getString("actionType", "Create");
			analyticsScreenName = args.getString("analytics_screenName", null);
			objectRefName = args.getString("objectRefName", null);
			indexData = args.getString("indexData", null);
			isFromCreate = args.getBoolean("isCreate", true);
			tagName = args.getString("tagName", null);
			activityObject = args.getString("activityObject", null);
		}

		this.context = context;
		this.fragmentManager = fragmentManager;
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		associateIds = new ArrayList<String>();
		commonUtil = new AppCommonUtil(context);
		jsonToView = new JsonToView(context);
		apiService = AppAnalyticsUtil.getAPIServiceFactory().getAPIService(
				objectId, false);
		webLayout = renderHelper.getObjectWebLayout();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.app_create, container, false);

		Bundle args = getArguments();
		// Runs initialisation before the view is returned, so every field that renderView uses is
		// ready when onViewCreated runs.
		initActivityCreate(getActivity(), getFragmentManager(), args);

		// Enables onCreateOptionsMenu, which sets the Create, Update or Complete title on the
		// action item.
		setHasOptionsMenu(true);

		return view;
	}

	// The framework will call this method once the view is created
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The container must be found before renderView, which clears it and fills it with the
		// generated sections.
		pageContainer = (ViewGroup) view.findViewById(R.id.create_container);
		// Runs the visible-state logic once on first display. It only acts when isCreated is true
		// and the arguments request back navigation.
		onHiddenChanged(false);
		renderView(pageContainer);
	}

	/**
	 * This method will render the Activity UI depending upon the Activity type.
	 *
	 * @param pageContainer
	 *            The ViewGroup that holds the create layout
	 */

	public void renderView(ViewGroup pageContainer) {

		// Clears any showing progress overlay before the form is built or rebuilt.
		ProgressOverlay.removeProgress();

		// Stores the container so every later lookup by tag (fields, tags, employees) searches the
		// same view tree.
		this.pageContainer = pageContainer;

		// Must run first so that sections, layoutGeneration and the tag lists exist before data
		// population or defaults.
		renderCreateLayout(actionType);

		// SetData based on the actionType
		if ("Edit".equals(actionType)
				|| ("Reschedule".equals(actionType) && activityObject != null)) {

			// Edit always takes this path, while Reschedule takes it only when activity JSON was
			// passed; every other action, including Reschedule without JSON, gets defaults. A JSON
			// parse failure is only logged and leaves the rendered fields unfilled.
			try {
				this.indexObject = new JSONObject(activityObject);
				setDuplicateOrConvertData();
			} catch (JSONException e) {
				Log.d("ActivitiesCreate", "onViewCreated : " + e.getLocalizedMessage());
			}


		} else {
			// Covers Create, CompleteFromList, AdvancedSearch and a null actionType.
			setDefaultData();
		}

	}

	/**
	 * This method will render the CreateLayout
	 *
	 * @param actionType
	 *            The Job type of Layout rendering
	 * @return return the web layout.
	 */

	public String renderCreateLayout(String actionType) {

		// With no web layout nothing is built. sections, layoutGeneration and the tag lists keep
		// their previous values, and the method still returns null.
		if (webLayout != null) {
			try {
				// A parse failure is only logged, and sections keeps its previous value (null on
				// the first render). The section loop below is skipped when sections is null.
				sections = jsonToView.jsonToClass(webLayout, actionType);
			} catch (JSONException e) {
				Log.d("ObjectCreate", "renderCreateLayout : " + e.getLocalizedMessage());
			}

			// A new generator is made on each render and registered with commonUtil, so the shared
			// utility works against the current layout.
			layoutGeneration = new ActivityLayoutGeneration(context, this,
					objectId, sections, actionType);
			commonUtil.setLayoutGeneration(layoutGeneration);
			// Drops the old field views before regenerating, so repeated calls don't stack forms.
			pageContainer.removeAllViews();
			addedList = new ArrayList<DropDown>();
			removedList = new HashMap<String, DropDown>();
			// A fresh holder passed to every section render in this pass.
			itemizedContainer = new LinearLayout(context);
			if (sections != null) {
				int sectionsSize = sections.size();
				for (int i = 0; i < sectionsSize; i++) {
					Section section = sections.get(i);
					boolean couldEdit = section.isEditPrivilege();
					boolean couldView = section.isViewPrivilege();
					boolean couldCreate = section.isCreatePrivilege();
					String isEnabled = section.getIsEnabled();
					// Operator precedence groups this as: allowed, and enabled, and (Create-like
					// with create privilege, or Edit, or AdvancedSearch with edit or view
					// privilege). For example, Edit renders every enabled allowed section whatever
					// its privileges, Create needs couldCreate, and AdvancedSearch needs couldEdit
					// or couldView.
					if (isSectionAllowToRender(actionType,
							section.getType())
							&& "true".equals(isEnabled)
							&& (!"Edit".equals(actionType)
									&& !"AdvancedSearch".equals(actionType) && couldCreate
									|| "Edit".equals(actionType) || "AdvancedSearch"
									.equals(actionType) && (couldEdit || couldView))) {
						View view = layoutGeneration.renderCreateLayout(
								layoutGeneration, section, pageContainer,
								fragmentManager, defaultConstants
										.getAddressTypeList(), defaultConstants
										.getPhoneTypes(), defaultConstants
										.getEmailTypes(), actionType, false,
								tagName, itemizedContainer);
						// A later section that returns a view overwrites an earlier one, so only
						// the last is kept.
						if (view != null) {
							defaultAddressView = view;
						}
					}
				}
			}
		}
		return webLayout;
	}

	/**
	 * This method will set default data to the Create or AdvancedSearch fields
	 *
	 * @return return the page container.
	 */

	public ViewGroup setDefaultData() {

		Switch swBillable;

		// Fields are found by the layout's "<field>~container" tag convention. Either one may be
		// absent, depending on which sections were rendered.
		final ViewGroup billableViewGroup = (ViewGroup) pageContainer.findViewWithTag("isBillable~container");
		final ViewGroup employeeViewGroup = (ViewGroup) pageContainer.findViewWithTag("emplyeeName~container");

		if (billableViewGroup != null) {

			swBillable = (Switch) billableViewGroup.findViewById(R.id.sw_value);
			if (swBillable != null) {
				// Billable is switched on by default for every action that reaches this method,
				// including AdvancedSearch.
				swBillable.setChecked(true);
			}
		}

		if ("AdvancedSearch".equals(actionType)) {
			if (employeeViewGroup != null
			// Loads the employees for the employee filter field.
			) {
				// This call is asynchronous. The getAllEmployeeIdsByRole branch of onHttpResponse
				// fills this same employee field.
				commonUtil.getAllEmployeeIdsByRole(this);
			}
			// Loads the employees for the created by / last updated by fields.
			getEmployee();

			final ViewGroup appListViewGroup;

			// Follow-ups show the app picker under the appName tag, and other activity types show
			// it under objectName.
			if (AppConstants.ACTIVITY_FOLLOWUP.equals(objectId)) {
				appListViewGroup = (ViewGroup) pageContainer
						.findViewWithTag("appName~container");
			} else {
				appListViewGroup = (ViewGroup) pageContainer
						.findViewWithTag("objectName~container");
			}

			/* The app list is not offered for call logs */
			if (objectId != AppConstants.ACTIVITY_CALLLOG) {

			// Builds one dropdown entry per app in the default app list, using the map key as id.
			// The display name from objectIdToAppName replaces the stored name whenever that key
			// is present there.
			final List<DropDown> appList = new ArrayList<DropDown>();
			for (Map.Entry<String, String> entry : defaultConstants.getAppList()
						.entrySet()) {
					DropDown key = new DropDown();
					String value = entry.getValue();
					String objectIdKey = entry.getKey();
					if (AppConstants.objectIdToAppName.containsKey(objectIdKey)) {
						value = AppConstants.objectIdToAppName.get(objectIdKey);
					}
					key.setId(objectIdKey);
					key.setName(value);
					appList.add(key);

			}

			// The list is built even when no picker exists; only the update is skipped.
			if (appListViewGroup != null) {
				AppCommonUtil.updateSelectListValues(appListViewGroup,
						appList);

			}
		}
		}

		// Wired last, so the click handlers find the fields rendered above.
		handleSearchSelectClickEvent(pageContainer, analyticsScreenName, true);
		return pageContainer;
	}

	// get Employee details.
	private void getEmployee() {
		// Requests the first page of employees: 100 rows from offset 0, with empty search text,
		// status "Employee" and the session key. The opCode "Employee" routes the reply to
		// onHttpResponse, which fills the created-by and last-updated-by pickers.
		ConnectionList connectionList = new ConnectionList();
		VelvizaNameValuePair nameValuePairs = new VelvizaNameValuePair(
				"sessionKey",
				VelvizaGlobalConfigData.getSessionKey());
		connectionList.add(nameValuePairs);
		VelvizaNameValuePair length = new VelvizaNameValuePair(
				"iDisplayLength", "100");
		connectionList.add(length);
		VelvizaNameValuePair start = new VelvizaNameValuePair("iDisplayStart",
				"0");
		connectionList.add(start);
		VelvizaNameValuePair searchText = new VelvizaNameValuePair(
				"searchText", "");
		connectionList.add(searchText);
		VelvizaNameValuePair status = new VelvizaNameValuePair("status",
				"Employee");
		connectionList.add(status);
		commonUtil.executeHttpCall(
				context,
				"dao/employee?a=getEmployeesBySearchTextForEmployeesApp",
				connectionList, this, "get", "Employee", false, true);
	}

	/**
	 * This method will set the editData and convertMode data to the ObjectCreate
	 *
	 * @return return the page container.
	 */

	public ViewGroup setDuplicateOrConvertData() throws JSONException {
		// Fills the rendered fields from indexObject, so renderView must parse activityObject
		// first. It passes this fragment's addedList and removedList, the same lists that
		// openTagsPage later gives to the Tags fragment.
		DataPopulation dataPopulation = new DataPopulation(this, objectId);
		List<Attribute> addressTypeList = jsonToView.getAddressFields();

		try {
			dataPopulation.populateData(layoutGeneration,
					pageContainer, sections, indexObject, getActivity(),
					getFragmentManager(), addressTypeList, addedList,
					defaultConstants.getPhoneTypes(),
					defaultConstants.getEmailTypes(),
					defaultConstants.getAddressTypeList(), removedList, false,
					actionType, defaultAddressView, tagName);
			// Click handlers are attached only after population succeeds. A JSONException from
			// populateData skips them.
			handleSearchSelectClickEvent(pageContainer, analyticsScreenName,
					false);
		} catch (JSONException e) {
			Log.d("ObjectCreate", "SetDuplicateOrConvertData : " + e.getLocalizedMessage());
		}
		return pageContainer;

	}

	/**
	 * This method will return the JSONObject for the selected Object.
	 *
	 * @return return JSONObject
	 */

	public JSONObject getIndexObject() {
		return indexObject;
	}

	/**
	 * This method will collect the entered activity data
	 *
	 * @return return the jsonObject.
	 */

	public JSONObject activityCreate(final String actionType) {
		// Delegates to retrieveData, so the result is null when retrieval throws a JSONException.
		JSONObject jsonObject = null;
		jsonObject = retrieveData(actionType);
		return jsonObject;
	}

	/**
	 * This method will add the advanced search filter values to the given
	 * jsonObject
	 */
	public void advancedSearchJson(JSONObject activityObject) {
		// Copies the advanced-search filter choices into the given JSON. Each picker's choice is
		// the DropDown stored as its tv_value view's tag, and an untouched picker has no tag and
		// adds nothing.
		ViewGroup showNameVG = (ViewGroup) pageContainer
				.findViewWithTag("showName~container");
		ViewGroup employeeNameVG = (ViewGroup) pageContainer
				.findViewWithTag("emplyeeName~container");
		ViewGroup billableVG = (ViewGroup) pageContainer
				.findViewWithTag("isBillable~container");
		ViewGroup objectNameVG = (ViewGroup) pageContainer
				.findViewWithTag("objectName~container");

		ViewGroup createdByVG = (ViewGroup) pageContainer
				.findViewWithTag("createdByName~container");

		ViewGroup lastUpdateByVG = (ViewGroup) pageContainer
				.findViewWithTag("lastUpdatedByName~container");

		// This null check is on the parameter, which hides the activityObject string field. A null
		// object makes the method do nothing.
		if (activityObject != null)
			try {
				if (showNameVG != null) {
					DropDown showNameValue = null;
					TextView showNameTV = (TextView) showNameVG
							.findViewById(R.id.tv_value);
					showNameValue = (DropDown) showNameTV.getTag();
					if (showNameValue != null) {
						activityObject
								.put("showName", showNameValue.getId());
					}
				}

				if (billableVG != null) {
					TextView billableTV = (TextView) billableVG
							.findViewById(R.id.tv_value);
					String billableValue = billableTV.getText().toString();
					// Maps billable text as follows: "Yes" or "yes" becomes "0", "No" or "no"
					// becomes "1", and anything else, such as empty text, becomes "-1".
					if ("Yes".equals(billableValue)
							|| "yes".equals(billableValue)) {
						activityObject.put("isBillable", "0");
					} else if ("No".equals(billableValue)
							|| "no".equals(billableValue)) {
						activityObject.put("isBillable", "1");
					} else {
						activityObject.put("isBillable", "-1");
					}
				}

				if (objectNameVG != null ) {
					// Call logs never send searchIn, consistent with setDefaultData, which builds
					// no app list for them.
					if (objectId != AppConstants.ACTIVITY_CALLLOG) {
						DropDown objectValue = null;
						TextView objectTV = (TextView) objectNameVG
								.findViewById(R.id.tv_value);
						objectValue = (DropDown) objectTV.getTag();
						if (objectValue != null) {
							activityObject.put("searchIn", objectValue.getId());
						}

				}
				}

				if (employeeNameVG != null) {
					TextView employeeIdTV = (TextView) employeeNameVG
							.findViewById(R.id.tv_value);
					DropDown employeeValue = null;
					if (employeeIdTV.getTag() != null) {
						employeeValue = (DropDown) employeeIdTV.getTag();
						if (employeeValue != null) {
							activityObject.put("emplyeeName",
									employeeValue.getId());
						}

					}
				}

				if (createdByVG != null) {
					TextView createdByFV = (TextView) createdByVG
							.findViewById(R.id.tv_value);
					if (createdByFV.getTag() != null) {
						DropDown createdByFieldValue = (DropDown) createdByFV
								.getTag();
						if (createdByFieldValue != null) {
							// Notes send only the id, under employeeId. Other types send both id
							// and name, under createdBy and createdByName.
							if (objectId == AppConstants.ACTIVITY_NOTE) {
								activityObject.put("employeeId",
										createdByFieldValue.getId());
							} else {
								activityObject.put("createdBy",
										createdByFieldValue.getId());
								activityObject.put("createdByName",
										createdByFieldValue.getName());
							}

						}
					}
				}

				if (lastUpdateByVG != null) {
					TextView lastUpdateByFV = (TextView) lastUpdateByVG
							.findViewById(R.id.tv_value);
					if (lastUpdateByFV.getTag() != null) {
						DropDown lastUpdateByFieldValue = (DropDown) lastUpdateByFV
								.getTag();
						if (lastUpdateByFieldValue != null) {
							// Follows the same split as created-by: notes use
							// lastUpdatedByEmployeeId, and others use lastUpdatedBy plus
							// lastUpdatedByName.
							if (objectId == AppConstants.ACTIVITY_NOTE) {
								activityObject.put("lastUpdatedByEmployeeId",
										lastUpdateByFieldValue.getId());
							} else {
								activityObject.put("lastUpdatedBy",
										lastUpdateByFieldValue.getId());
								activityObject.put("lastUpdatedByName",
										lastUpdateByFieldValue.getName());
							}

						}
					}
				}

			} catch (JSONException e) {
				// Any failed put is only logged, and keys already added stay in the object.
				Log.d("ActivitiesCreate::",
						"advancedSearchJson: " + e.getMessage());
			}

	}

	/**
	 * This method will return the jsonData for the selected RecordType
	 *
	 * @return return the jsonObject.
	 */

	public JSONObject retrieveData(final String actionType) {

			// Reads every rendered field back through a DataRetrieval bound to the current
			// layoutGeneration, so renderCreateLayout must have run first. Returns null if a
			// JSONException occurs.
			DataRetrieval dataRetrieval = new DataRetrieval();

			JSONObject jsonObject = null;
			try {
				dataRetrieval.setLayout(layoutGeneration);
				jsonObject = dataRetrieval.getJsonData(pageContainer, sections,
						context, objectId, actionType, false, tagName,null);
			} catch (JSONException e) {
				Log.d("ObjectCreateLayout", "retrieveData" + e.getLocalizedMessage());
			}
			return jsonObject;
	}

	/**
	 * This method will set the render helper object to ObjectCreate
	 */

	public void setRenderHelper(RenderHelper renderHelper) {
		// Must be called before the fragment's view is created, because initActivityCreate reads
		// the web layout from this helper.
		this.renderHelper = renderHelper;
	}

	@Override
	public void onHttpResponse(String jsonString, String opCode)
			throws JSONException, ParseException {

		List<DropDown> employeeList = new ArrayList<DropDown>();
		// The role reply is a JSON array. Missing id or name fields become empty strings, and a
		// missing enabled flag counts as "Y", so only entries whose enabled value is present and
		// not "Y" are dropped. For example, an entry with employeeId "7" and firstName "Ana" gives
		// id "7" and name "Ana" after the trailing space is trimmed.
		if ("getAllEmployeeIdsByRole".equals(opCode)) {
			JSONArray jsonObject = new JSONArray(jsonString);
			if (jsonObject.length() != 0) {
				for (int i = 0; i < jsonObject.length(); i++) {
					JSONObject jsonObject1 = jsonObject.getJSONObject(i);
					String employeeId = jsonObject1.has("employeeId") ? jsonObject1
							.getString("employeeId") : "", firstName = jsonObject1
							.has("firstName") ? jsonObject1
							.getString("firstName") : "",
					lastName = jsonObject1.has("lastName") ? jsonObject1
							.getString("lastName") : "";

					String enabledFlag = jsonObject1.has("enabled") ? jsonObject1
							.optString("enabled") : "Y";
					if ("Y".equals(enabledFlag)) {
						DropDown dropDownVal = new DropDown();
						dropDownVal.setId(employeeId);
						dropDownVal.setName((firstName + " "
								+ lastName).trim());
						employeeList.add(dropDownVal);
					}
				}
			}
			// Called even when no entry passed the filter, in which case an empty list is passed.
			AppCommonUtil.updateSelectListValues((ViewGroup) pageContainer
					.findViewWithTag("emplyeeName~container"), employeeList);
		} else if ("Employee".equals(opCode)) {
			// Rows are read from aaData. A missing or empty aaData yields an empty owner list,
			// which is still pushed to whichever of the two pickers exist.
			JSONObject jsonObject = new JSONObject(jsonString);
			List<DropDown> ownerlist = new ArrayList<DropDown>();
			JSONArray jsonDataArray = null;
			if (jsonObject.has("aaData")) {
				jsonDataArray = jsonObject.getJSONArray("aaData");
			}
			if (jsonDataArray != null && jsonDataArray.length() != 0) {
				for (int i = 0; i < jsonDataArray.length(); i++) {
					JSONObject jsonDataObject = jsonDataArray
							.getJSONObject(i);

					DropDown dropDownValue = new DropDown();
					dropDownValue.setName((jsonDataObject
							.optString("firstName") + " " + jsonDataObject
							.optString("lastName")).trim());
					dropDownValue.setId(jsonDataObject
							.optString("employeeId"));
					ownerlist.add(dropDownValue);
				}
			}

			ViewGroup createdByVg = (ViewGroup) pageContainer
					.findViewWithTag("createdByName~container");
			ViewGroup lastUpdateByVg = (ViewGroup) pageContainer
					.findViewWithTag("lastUpdatedByName~container");
			if (createdByVg != null)
				AppCommonUtil.updateSelectListValues(createdByVg, ownerlist);
			if (lastUpdateByVg != null)
				AppCommonUtil
						.updateSelectListValues(lastUpdateByVg, ownerlist);
		} else if ("getTags".equals(opCode)) {
			// A getTags reply follows a tag-icon click made when no tag list was cached. The
			// listed error strings are ignored; any other reply is stored and the picker is
			// opened, so the click still ends on the Tags page.
			ProgressOverlay.removeProgress();
			if ("NetworkError".equals(jsonString)
					|| "500".equals(jsonString) || "404".equals(jsonString)
					|| "503".equals(jsonString)) {

			} else {
				commonUtil.setActivitiesTags(jsonString);
				openTagsPage();
			}

		}

		// Progress is removed for every opCode, including ones not handled above.
		ProgressOverlay.removeProgress();
	}

	@Override
	public void onSettingsUpdated(String settingsMsg) {

	}

	@Override
	public void onTagSelect(List<DropDown> selectedTagsList,
			Map<String, DropDown> removedTagMap, String workingLabel,
			boolean isSetting) {

		// Only the "Tags" label updates the form. The labels container is preferred and the tags
		// container is the fallback, in the same order as openTagsPage.
		if ("Tags".equals(workingLabel)) {
			ViewGroup valueContainer = (ViewGroup) pageContainer
					.findViewWithTag("labels~valueContainer");

			if (valueContainer == null) {
				valueContainer = (ViewGroup) pageContainer
						.findViewWithTag("tags~valueContainer");
			}

			commonUtil.updateTagsView(valueContainer, selectedTagsList,
					removedTagMap);
		}

		// The message goes to onSettingsUpdated, which is empty in this class.
		if (isSetting) {
			onSettingsUpdated("The settings have been updated on the web, and we have tried our best to fill in the appropriate fields. Please check again and submit.");
		}
	}

	/**
	 * This method will Search and Select click listener in activities module
	 *
	 * @param pageContainer
	 *            The container that holds the create layout
	 */
	public void handleSearchSelectClickEvent(final ViewGroup pageContainer,
			final String analyticsScreenName, boolean isSearch) {
		// Layouts carry either a labels icon or a tags icon, and the labels one wins when both
		// exist. Both handlers fetch the tag list first when none is cached, and the getTags reply
		// then opens the page. With a cached list, they need connectivity before opening it.
		final ImageView labelIV = (ImageView) pageContainer
				.findViewWithTag("labels");
		final ViewGroup assignedToViewGroup = (ViewGroup) pageContainer
				.findViewWithTag("assignedToList~container");
		final ViewGroup associateViewGroup = (ViewGroup) pageContainer
				.findViewWithTag("associatedWithList~container");
		if (labelIV == null) {

			final ImageView tagsIv = (ImageView) pageContainer
					.findViewWithTag("tags");
			if (tagsIv != null) {
				tagsIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (defaultConstants.getActivitiesTagsList() == null) {
							commonUtil.getActivitiesTagsList(ActivitiesCreate.this);
						} else {
							if (commonUtil.isConnectingToInternet()) {
								AppCommonUtil.hideSoftKeyboard(context, v);
								openTagsPage();
							} else {
								commonUtil.showConfirmation(v);
							}

						}
					}
				});

			}
		} else {
			labelIV.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (defaultConstants.getActivitiesTagsList() == null) {
						commonUtil
								.getActivitiesTagsList(ActivitiesCreate.this);
					} else {
						if (commonUtil.isConnectingToInternet()) {
							AppCommonUtil.hideSoftKeyboard(context, v);
							openTagsPage();
						} else {
							commonUtil.showConfirmation(v);
						}
					}

				}
			});
		}

		if (assignedToViewGroup != null) {
			// Stored in the field so the attendee fragment created on click receives this field's
			// value container.
			llAttendeesContainer = (LinearLayout) assignedToViewGroup
					.findViewById(R.id.ll_value_container);
			ImageView addImageView = (ImageView) assignedToViewGroup
					.findViewById(R.id.iv_add);
			if (addImageView != null) {
				addImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (commonUtil.isConnectingToInternet()) {
							AppCommonUtil.hideSoftKeyboard(context, view);
							AttendeesAndAssociation association = new AttendeesAndAssociation();
							association.initAttendeesAndAssociation(
									llAttendeesContainer, "Attendees",
									ActivitiesCreate.this, null, objectId);
							Bundle bundle = new Bundle();
							bundle.putString("Tags",
									"Attendees");
							bundle.putString("analytics_screenName",
									analyticsScreenName);
							association.setArguments(bundle);
							FragmentTransaction ft = fragmentManager
									.beginTransaction();
							commonUtil.hideFragment(fragmentManager, ft);
							ft.add(R.id.fl_right_container, association,
									"AttendeesAssociation");
							ft.addToBackStack("AttendeesAssociation");
							ft.commit();
						} else {
							// When offline, the add icon is made unclickable before the
							// confirmation is shown.
							view.setClickable(false);
							commonUtil.showConfirmation(view);
						}

					}
				});
			}
		}

		if (associateViewGroup != null) {
			llAssociateContainer = (LinearLayout) associateViewGroup
					.findViewById(R.id.ll_value_container);
			ImageView associatetImageView = (ImageView) associateViewGroup
					.findViewById(R.id.iv_add);
			if (associatetImageView != null) {
				associatetImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Unlike the attendees handler, this one hides the keyboard before the
						// connectivity check.
						AppCommonUtil.hideSoftKeyboard(context, view);
						if (commonUtil.isConnectingToInternet()) {
							AttendeesAndAssociation association = new AttendeesAndAssociation();
							association
									.initAttendeesAndAssociation(
											(ViewGroup) llAssociateContainer, "Association",
											(OnUpdateAssociate) ActivitiesCreate.this);
							Bundle bundle = new Bundle();
							bundle.putString(
									"Tags",
									"Association");
							bundle.putString("analytics_screenName",
									analyticsScreenName);
							// Notes also pass whether contacts may be shown, taken from the
							// contact constants' note-create flag.
							if (objectId == AppConstants.ACTIVITY_NOTE) {
								boolean isContactShow = ContactConstants
										.getContactConstantsInstance()
										.getIsNoteCreate();
								bundle.putBoolean("isContactShow",
										isContactShow);
							}
							// Hands over associateIds under the key TagsChecked.
							bundle.putStringArrayList("TagsChecked", associateIds);
							association.setArguments(bundle);
							FragmentTransaction ft = fragmentManager
									.beginTransaction();
							commonUtil.hideFragment(fragmentManager, ft);
							ft.add(R.id.fl_right_container, association,
									"AttendeesAssociation");
							ft.addToBackStack("AttendeesAssociation");
							ft.commit();
						} else {
							view.setClickable(false);
							commonUtil.showConfirmation(view);
						}

					}
				});
			}
		}
	}

	public void openTagsPage() {

		ViewGroup valueContainer = (ViewGroup) pageContainer
				.findViewWithTag("labels~valueContainer");

		if (valueContainer == null) {
			valueContainer = (ViewGroup) pageContainer
					.findViewWithTag("tags~valueContainer");
		}

		// The Tags fragment is given this fragment as the first argument of initTags, along with
		// the shared addedList and removedList and the cached activities tag list.
		Tags tagObject = new Tags();
		tagObject.initTags(this, AppConstants.OBJECT_ACTIVITIES,
				"Tags", valueContainer, addedList, removedList,
				defaultConstants.getActivitiesTagsList());
		Bundle args = new Bundle();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		args.putString("Tags", "Tags");
		args.putString("analytics_screenName", analyticsScreenName);
		// AdvancedSearch opens the picker in non-create mode. Every other action sets isCreate and
		// isFromActivity to true.
		if ("AdvancedSearch".equals(actionType)) {
			args.putBoolean("isCreate", false);
		} else {
			args.putBoolean("isCreate", true);
			args.putBoolean("isFromActivity", true);
		}
		tagObject.setArguments(args);
		// Hides the current fragment in the same transaction and adds Tags to the back stack, so
		// pressing back returns to this form.
		commonUtil.hideFragment(fragmentManager, ft);
		ft.add(R.id.fl_right_container, tagObject, "Tags");
		ft.addToBackStack("Tags");
		ft.commit();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears the menu before inflating, so only activities_menu items remain.
		menu.clear();
		inflater.inflate(R.menu.activities_menu, menu);
		MenuItem item = menu.findItem(R.id.action_create);
		// With its icon removed, the action shows its title text.
		item.setIcon(0);

		// A null actionType, which happens when the fragment had no arguments, is treated as an
		// empty string and gets the default title.
		switch (actionType == null ? "" : actionType) {
			case "Edit":
			case "Reschedule":
				item.setTitle(getResources().getString(R.string.update_string));
				break;
			case "CompleteFromList":
				item.setTitle(getResources().getString(R.string.complete_string));
				break;
			default:
				item.setTitle(getResources().getString(R.string.create_string));
				break;
		}
		item.setVisible(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
			// Home acts as back, and action_create gathers the form through activityCreate. Both
			// cases still fall through to super.
			case android.R.id.home:
				getActivity().onBackPressed();
				break;
			case R.id.action_create:
				activityCreate(actionType);
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Set has option menu.
	 *
	 * @param hasMenu
	 *            the new has option menu
	 */
	@Override
	public void setHasOptionsMenu(boolean hasMenu) {
		super.setHasOptionsMenu(hasMenu);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// When shown again after creation, and the arguments set onBackNavigation, the flag is
		// passed on to the fragment tagged with the fragmentName argument. The tag is "" when that
		// key is missing, and nothing happens if no fragment has that tag.
		if (!hidden && isCreated
				&& getArguments().containsKey("onBackNavigation")
				&& getArguments().getBoolean("onBackNavigation")) {
			String selectedValue = "";
			if (getArguments().containsKey("fragmentName"))
				selectedValue = getArguments().getString("fragmentName");
			Fragment fragment = getFragmentManager()
					.findFragmentByTag(selectedValue);
			if (fragment != null) {
				fragment.getArguments().putBoolean("onBackNavigation", true);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard each time the fragment pauses.
		AppCommonUtil.hideSoftKeyboard(context, getView());
	}

	public String getExtendedAppAssociation(final long associateId,
			String appAssociation) {

		// extendedAppMap is checked first, so an id found in both maps gives "cases". An id in
		// neither map returns appAssociation unchanged.
		if (AppConstants.extendedAppMap.containsKey(associateId))
			appAssociation = "cases";
		else if (AppConstants.customAppMap.containsKey(associateId))
			appAssociation = "custom";

		return appAssociation;
	}

	private boolean isSectionAllowToRender(String action, String sectionType) {
		// Returns false only when all three conditions hold: CompleteFromList, a note activity and
		// a Custom section. For example, completing a note hides its custom sections, while
		// completing a task still shows them.
		return !"CompleteFromList".equals(action)
				|| objectId != AppConstants.ACTIVITY_NOTE
				|| !"Custom".equals(sectionType);
	}

	/**
	 * Callbacks that this form does not act on are left empty.
	 */
	@Override
	public void onUpdateState(View view) {
	}

	@Override
	public void onRemoveTag(String chosenTag, Object object) {
	}

	@Override
	public void onAlertResponse(int buttonId, String employeeId, View progressBar) {
	}

	@Override
	public void onObjectSelect(String objectRefName, String objectRefValue,
			String isPriceBook, String selectedProductId, boolean isSearch,
			String targetField, ViewGroup parentContainer) {
	}

	@Override
	public void onAppClick(List<String> listObject, long appObjectId)
			throws JSONException {
	}

	@Override
	public void updateAssociate(DropDown dropDownObj, String obj) {

	}

	public ConnectionList getAdvancedSearchParams() {
		// Always returns null, so callers get no advanced-search parameters from this class.
		return null;
	}

	@Override
	public void deleteAssignee(DropDown dropDownObj) {

	}

	@Override
	public void deleteAssociate(DropDown dropDownObj) {

	}
}
