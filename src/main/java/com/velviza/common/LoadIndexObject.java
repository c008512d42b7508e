/*
 * Builds the rows of a record's view page on a background thread and then shows them in a ListView
 * through a ViewAdapter. It works from two JSON strings taken from the Bundle: a layout made of
 * "sections" with "attributes", and the record data. doInBackground parses both and calls
 * getObjectViewDataList, which first renders each permitted section through sectionLoadView and
 * the field setters, then runs a second pass that evaluates conditional visibility criteria and
 * removes the rows that fail. The rendering pass fills instance maps with each attribute's row,
 * layout object and displayed value, and the criteria pass reads those maps, so rendering must
 * finish before any criteria are checked. A shared sectionFieldsCount counter, increased by the
 * field setters, decides whether a section header survives; onPostExecute finally hides the
 * progress bar and installs the adapter.
 */
package com.velviza.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.velviza.apptivoapp.ViewActivityObject;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.DataUtil;
import com.velviza.apputil.ObjectViewData;
import com.velviza.apputil.ObjectViewItemData;
import com.velviza.cases.CaseConstants;
import com.velviza.configdata.ExpenseConfigData;
import com.velviza.dbhelper.CountryDBHandler;
import com.velviza.estimate.EstimateHelper;
import com.velviza.expensereport.CategorizedExpenses;
import com.velviza.layoutgeneration.LoadCustomTableAttribute;
import com.velviza.opportunities.OpportunityConstants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An AsyncTask instance runs only once, so each view load needs a new LoadIndexObject; the lookup
 * maps below are filled during that run and never cleared.
 */
public class LoadIndexObject extends AsyncTask<Void, Void, List<ObjectViewItemData>> {

	private Context context;
	private Bundle bundle;
	private ProgressBar progress;
	private ListView listContainer;
	private ViewObject viewObject;
	private ViewActivityObject viewActivityObject;
	protected DefaultConstants defaultConstants;
	private OpportunityConstants opportunityConstants;
	/**
	 * Type of record being shown, compared against AppConstants ids throughout to pick
	 * object-specific rules. The constructors read it from different bundle keys, and it stays 0
	 * when the key or the whole bundle is absent.
	 */
	private long objectId;
	/**
	 * Record data as JSON text; doInBackground builds nothing and returns an empty list unless
	 * both this and webLayout are non-empty.
	 */
	private String indexData;
	/**
	 * Layout JSON text whose top-level "sections" array drives which sections and attributes are
	 * rendered and in what order.
	 */
	private String webLayout;
	/**
	 * True for every objectId except contacts, customers, leads and opportunities;
	 * setStandardFieldDetails then shows "textarea" fields in a web view.
	 */
	private boolean isCustomApp = false;
	/**
	 * Set once the contact profile-image row has been added, so that row is added at most once per
	 * task.
	 */
	private boolean profileViewEnabled = false;
	/**
	 * Only the ViewObject constructor reads it, defaulting to ""; it becomes the profile image
	 * row's URL for contacts.
	 */
	private String imageUrl;
	/**
	 * From "isSyncEnabledFirm", default false. When true, contact attributes are appended in a
	 * "Google Attributes" block and IsDefault and "syncToGoogle" fields render as Yes/No.
	 */
	private boolean isContactSyncEnabled;
	protected long objectRefId;
	/**
	 * Displayed value of each rendered attribute, keyed by attribute id; valueCriteriaData
	 * compares visibility criteria against these. multiSelect fields store the JSON text of their
	 * value array, or null when there is none.
	 */
	private Map<String, String> attrIdToVisibleValue;
	/**
	 * Row created for each section header or attribute, keyed by section or attribute id, so the
	 * visibility passes can remove it from the list. A later row with the same id, such as a field
	 * repeated in table rows, replaces the earlier mapping.
	 */
	private Map<String, ObjectViewItemData> attrIdToObjectViewItemData;
	/**
	 * Maps a driving attribute id to a JSON array of ids of attributes whose criteria name it.
	 * setInnerVisibleData fills it and checkInnerVisibilty reads it to cascade hides.
	 */
	private Map<String, JSONArray> drivingAttrIdToAttrId;
	/**
	 * Layout JSON of each rendered attribute; valueCriteriaData reads its "attributeTag" and
	 * treats a driver missing from this map as unrestricted.
	 */
	private Map<String, JSONObject> attrIdToAttrObject;
	/**
	 * Visibility decided for each attribute in the second pass of getObjectViewDataList;
	 * checkVisibility consults it for driving attributes.
	 */
	private Map<String, Boolean> visibleAttribute;
	/**
	 * Visibility decided for each section in the second pass; it starts true and may be set to
	 * false by the criteria or by checkVisibility.
	 */
	private Map<String, Boolean> visibleSection;
	/**
	 * Section id that each attribute belongs to, used by checkVisibility to hide attributes of
	 * hidden sections.
	 */
	private Map<String, String> attributeSection;
	/**
	 * For each section or attribute id whose criteria were evaluated, the driving attribute ids
	 * those criteria referenced; written by valueCriteriaData.
	 */
	private Map<String, List<String>> visibleDrivingAttribute;
	/**
	 * "" when the bundle lacks "isFrom". The value "projectBudget" switches the section view mode
	 * and the dependency check used for fields.
	 */
	protected String isFrom;
	private CaseConstants caseConstants;
	private AppCommonUtil commonUtil;
	/**
	 * Running count of fields rendered for the section currently being built. Field setters
	 * increase it, and sectionLoadView saves, resets and restores it around each section to decide
	 * whether the header stays.
	 */
	private int sectionFieldsCount;
	/**
	 * Reset at the start of getObjectViewDataList; the first matching address field sets it so the
	 * extra "addMoreAttributeId_" addresses are expanded only once per load.
	 */
	private boolean isDuplicateAddress;

	/**
	 * Constructor used from an activity view: reads the object id from "activityObjectId", also
	 * reads "objectRefId", and leaves imageUrl and viewObject unset.
	 */
	public LoadIndexObject(Context context, Bundle bundle, ProgressBar progress, ListView listContainer,
			ViewActivityObject viewActivityObject) {
		this.context = context;
		this.bundle = bundle;
		this.progress = progress;
		this.listContainer = listContainer;
		this.viewActivityObject = viewActivityObject;
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		opportunityConstants = OpportunityConstants.getOpportunityConstantsInstance();
		attrIdToVisibleValue = new HashMap<String, String>();
		attrIdToObjectViewItemData = new HashMap<String, ObjectViewItemData>();
		drivingAttrIdToAttrId = new HashMap<String, JSONArray>();
		attrIdToAttrObject = new HashMap<String, JSONObject>();
		visibleAttribute = new HashMap<String, Boolean>();
		visibleSection = new HashMap<String, Boolean>();
		attributeSection = new HashMap<String, String>();
		visibleDrivingAttribute = new HashMap<String, List<String>>();
		// With a null bundle the layout and data stay null, objectId stays 0 and doInBackground
		// returns an empty list.
		if (bundle != null) {
			webLayout = bundle.containsKey("layoutData") ? bundle
					.getString("layoutData") : null;
			objectId = bundle.containsKey("activityObjectId") ? bundle.getLong("activityObjectId")
					: 0l;
			objectRefId = bundle.containsKey("objectRefId") ?	bundle.getLong("objectRefId") : 0;
			indexData = bundle.containsKey("indexData") ? bundle
					.getString("indexData") : null;
			isContactSyncEnabled = bundle.getBoolean("isSyncEnabledFirm", false);
			isFrom= bundle.containsKey("isFrom") ? bundle.getString("isFrom") : "";
		}
		// Called after the bundle is read so the case constants match the resolved object id, or 0
		// without a bundle.
		caseConstants = CaseConstants.getInstance(objectId);
		this.commonUtil = new AppCommonUtil(context);
		// Contacts, customers, leads and opportunities are the only ids that keep isCustomApp
		// false.
		if (objectId != AppConstants.OBJECT_CONTACTS
				&& objectId != AppConstants.OBJECT_CUSTOMERS
				&& objectId != AppConstants.OBJECT_LEADS
				&& objectId != AppConstants.OBJECT_OPPORTUNITIES) {
			isCustomApp = true;
		}

	}

	/**
	 * Constructor used from a ViewObject: reads the object id from "objectId" and also "imageUrl",
	 * but not "objectRefId".
	 */
	public LoadIndexObject(Context context, Bundle bundle, ProgressBar progress, ListView listContainer,
			ViewObject viewObject) {
		this.context = context;
		this.bundle = bundle;
		this.progress = progress;
		this.listContainer = listContainer;
		this.viewObject = viewObject;
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		opportunityConstants = OpportunityConstants.getOpportunityConstantsInstance();
		attrIdToVisibleValue = new HashMap<String, String>();
		attrIdToObjectViewItemData = new HashMap<String, ObjectViewItemData>();
		drivingAttrIdToAttrId = new HashMap<String, JSONArray>();
		attrIdToAttrObject = new HashMap<String, JSONObject>();
		visibleAttribute = new HashMap<String, Boolean>();
		visibleSection = new HashMap<String, Boolean>();
		attributeSection = new HashMap<String, String>();
		visibleDrivingAttribute = new HashMap<String, List<String>>();
		if (bundle != null) {
			webLayout = bundle.containsKey("layoutData") ? bundle
					.getString("layoutData") : null;
			objectId = bundle.containsKey("objectId") ? bundle.getLong("objectId")
					: 0l;
			indexData = bundle.containsKey("indexData") ? bundle
					.getString("indexData") : null;
			isContactSyncEnabled = bundle.getBoolean("isSyncEnabledFirm", false);
			// Defaults to "" when the key is missing, so the contact profile row gets an empty URL
			// rather than null.
			imageUrl = bundle.getString("imageUrl", "");
			isFrom= bundle.containsKey("isFrom") ? bundle.getString("isFrom") : "";
		}
		// Same derivation as the other constructor: case constants and the isCustomApp flag follow
		// the resolved object id.
		caseConstants = CaseConstants.getInstance(objectId);
		this.commonUtil = new AppCommonUtil(context);
		if (objectId != AppConstants.OBJECT_CONTACTS
				&& objectId != AppConstants.OBJECT_CUSTOMERS
				&& objectId != AppConstants.OBJECT_LEADS
				&& objectId != AppConstants.OBJECT_OPPORTUNITIES) {
			isCustomApp = true;
		}

	}

	/**
	 * Runs off the UI thread and never returns null. If parsing or rendering throws a
	 * JSONException, the message is logged and the rows already added to the list are still
	 * returned, because getObjectViewDataList adds to and returns the same list object.
	 */
	@Override
	@SuppressLint("DefaultLocale")
	protected List<ObjectViewItemData> doInBackground(Void... params) {

		List<ObjectViewItemData> objectViewItemDataList = new ArrayList<ObjectViewItemData>();
		if (webLayout != null && !"".equals(webLayout) && indexData != null
				&& !"".equals(indexData)) {
			try {

				JSONObject layoutObject = new JSONObject(webLayout);
				JSONObject dataObject = new JSONObject(indexData);
				// Contacts get a profile-image row first, flagged as a section header, ahead of
				// every layout section.
				if (objectId == AppConstants.OBJECT_CONTACTS
						&& !profileViewEnabled) {
					ObjectViewItemData profileViewItem = new ObjectViewItemData();
					ObjectViewData profileView = new ObjectViewData();
					profileView.setAppendUrl(imageUrl);
					profileView.setActionType("profileImage");
					profileViewItem.setViewItemCol1(profileView);
					profileView.setSectionHeader(true);
					objectViewItemDataList.add(profileViewItem);
					profileViewEnabled = true;
				}
				// getObjectViewDataList appends to the list passed in and returns that same list.
				objectViewItemDataList = getObjectViewDataList(
						objectViewItemDataList, layoutObject, dataObject,
						objectId);
				// Timesheets end with a row carrying the timesheetId with action "Expand", then a
				// "Total" hours row, both after the "Tasks & Hours" header added by
				// getObjectViewDataList.
				if (objectId == AppConstants.OBJECT_TIMESHEETS) {
					ObjectViewItemData timesheetItem = new ObjectViewItemData();
					ObjectViewData timesheetView = new ObjectViewData();
					timesheetView.setValue(dataObject
							.optString("timesheetId"));
					timesheetView.setActionType("Expand");
					timesheetItem.setViewItemCol1(timesheetView);
					objectViewItemDataList.add(timesheetItem);
					ObjectViewItemData timesheetHours = new ObjectViewItemData();
					ObjectViewData timesheetHoursView = new ObjectViewData();
					// String.format uses the default locale with two decimals, so totalHours 7.5
					// shows as "7.50 Hours"; a missing totalHours gives optDouble's NaN.
					timesheetHoursView.setValue(String.format("%.2f", dataObject.optDouble("totalHours")) + " Hours");
					timesheetHoursView.setLabelName("Total");
					timesheetHours.setViewItemCol1(timesheetHoursView);
					objectViewItemDataList.add(timesheetHours);
				}
			} catch (JSONException e) {
				Log.d("LoadIndexObject", e.getMessage());
			}

		}
		return objectViewItemDataList;
	}

	/**
	 * Runs on the UI thread. Since doInBackground never returns null, the adapter is always set,
	 * possibly with an empty list; viewObject is null when the activity constructor was used.
	 */
	@Override
	protected void onPostExecute(List<ObjectViewItemData> result) {
		super.onPostExecute(result);
		progress.setVisibility(View.GONE);
		listContainer.setVisibility(View.VISIBLE);
		if (result != null) {
			ViewAdapter viewAdapter = new ViewAdapter(context, bundle, result, viewObject, indexData);
			listContainer.setAdapter(viewAdapter);
		}

	}

	/**
	 * Works in two passes over the layout sections. The first pass renders each section that
	 * AppUtil.getLimitedSectionByObjectId allows and records rows and values. The second pass
	 * evaluates each section's and attribute's "visible" criteria against the recorded values and
	 * removes the rows that fail. Object-specific trailing sections follow, and a final
	 * checkVisibility step runs when any criteria named driving attributes.
	 */
	private List<ObjectViewItemData> getObjectViewDataList(
			List<ObjectViewItemData> objectViewDataList,
			JSONObject layoutObject, JSONObject dataObject, long objectId) throws JSONException {
		// Cleared on each call so the extra addresses are expanded again for this load.
		isDuplicateAddress = false;
		JSONArray sectonArray = layoutObject.optJSONArray("sections");
		if (sectonArray != null) {
			int sectonCount = sectonArray.length();
			for (int i = 0; i < sectonCount; i++) {
				JSONObject sectionObject = sectonArray.optJSONObject(i);
				String sectionId = sectionObject.optString("id");
				String sectionType = sectionObject.optString("type");
				// Sections are checked in "View" mode, except in "projectBudget" mode, which is
				// passed through as the mode.
				String viewMode = "View";
				if("projectBudget".equals(isFrom)){
					viewMode = isFrom;
				}
				if (AppUtil.getLimitedSectionByObjectId(context, objectId, sectionId, viewMode, sectionType, dataObject, "", "")) {
					sectionLoadView(sectionObject, objectViewDataList, layoutObject, dataObject, objectId, "", false);
				}
			}
			// Second pass: every row now exists, so hiding means removing rows that were already
			// added.
			for (int i = 0; i < sectonCount; i++) {
				JSONObject sectionObject = sectonArray.optJSONObject(i);
				JSONArray attributeArray = sectionObject.optJSONArray("attributes");
				String sectionId = sectionObject.optString("id");
				boolean criteriaCondition = true;
				// A section is visible unless it has "isVisible" false, and then only while its
				// conditional criteria, if any, pass.
				boolean sectionVisibility = sectionObject.optBoolean("isVisible", true);
				if (sectionVisibility) {
					JSONObject visibleObject = sectionObject.optJSONObject("visible");
					if (visibleObject != null && visibleObject.optBoolean("isConditional", false)) {
						JSONArray criteriaArray = visibleObject.optJSONArray("criteria");
						if (criteriaArray != null) {
							try {
								// Criteria that cannot be evaluated because of a JSONException
								// leave the section visible.
								criteriaCondition = valueCriteriaData(criteriaArray, sectionId);
							} catch (JSONException e) {
								criteriaCondition = true;
								Log.d("LoadIndexObject", "::getObjectViewDataList::::" + e.getMessage());
							}
						}
					}
				}
				// Each section is first recorded as visible and then overwritten with false when
				// hidden.
				visibleSection.put(sectionId, true);
				if (!criteriaCondition || !sectionVisibility) {
					// Only the header row is removed here; the section's attribute rows are
					// removed one by one below, because a failed section makes every attribute in
					// it fail too.
					ObjectViewItemData objectViewItemData = attrIdToObjectViewItemData.get(sectionId);
					if (objectViewItemData != null) {
						objectViewDataList.remove(objectViewItemData);
					}
					visibleSection.put(sectionId, false);
				}
				// A section without an "attributes" array has no attributes to check here.
				for (int j = 0; attributeArray != null && j < attributeArray.length(); j++) {
					JSONObject attributeObject = attributeArray.optJSONObject(j);
					String attributeId = attributeObject.optString("attributeId");
					boolean isVisible = attributeObject.optBoolean("isVisible", true);
					// Drag-and-drop placeholder attributes are ignored completely and are not
					// recorded in any visibility map.
					if (!attributeId.contains("custom_drag_drop_placeholder_id")) {
						// Project attributes hidden in the layout can still be shown by default
						// for certain tag names.
						if (!isVisible && (objectId == AppConstants.OBJECT_PROJECTS)) {
							isVisible = AppCommonUtil.setDefaultVisibility(attributeObject.optString("tagName"),
									AppConstants.OBJECT_PROJECTS);
						}
						boolean fieldCriteria = true;
						// An attribute's own criteria are evaluated only while it and its section
						// are visible; otherwise fieldCriteria stays true and the other flags
						// decide.
						if (isVisible && criteriaCondition) {
							JSONObject visibleObject = attributeObject.optJSONObject("visible");
							if (visibleObject != null && visibleObject.optBoolean("isConditional", false)) {
								JSONArray criteriaArray = visibleObject.optJSONArray("criteria");
								if (criteriaArray != null) {
									try {
										fieldCriteria = valueCriteriaData(criteriaArray, attributeId);
									} catch (JSONException e) {
										fieldCriteria = true;
										Log.d("LoadIndexObject", "::getObjectViewDataList::" + e.getMessage());
									}
								}
							}
						}
						visibleAttribute.put(attributeId, true);
						// A hidden attribute's row is removed and attributes whose criteria depend
						// on it are re-checked through checkInnerVisibilty.
						if (!fieldCriteria || !isVisible || !criteriaCondition) {
							ObjectViewItemData objectViewItemData = attrIdToObjectViewItemData.get(attributeId);
							if (objectViewItemData != null) {
								objectViewDataList.remove(objectViewItemData);
								checkInnerVisibilty(attributeId, objectViewDataList);
							}
							visibleAttribute.put(attributeId, false);
						}
						// Recorded for every non-placeholder attribute, so checkVisibility can
						// find the attribute's section.
						attributeSection.put(attributeId, sectionId);
					}
				}
			}
			// Sync attributes are appended after all layout sections, outside any sectionLoadView
			// call.
			if (isContactSyncEnabled) {
				addSyncEnabledFields(objectViewDataList, dataObject);
			}
			// Estimates with a non-empty approval history get an "Estimate History" header and a
			// table of the history rows.
			JSONArray approvalHistoryArray = dataObject.optJSONArray("approvalHistory");
			if (objectId == AppConstants.OBJECT_ESTIMATES && (approvalHistoryArray != null)
					&& (approvalHistoryArray.length() != 0)) {
				ObjectViewItemData objectViewItemData = new ObjectViewItemData();
				ObjectViewData innersectionViewData = new ObjectViewData();
				innersectionViewData.setSectionHeader(true);
				innersectionViewData
						.setLabelName(Html.fromHtml("Estimate History").toString());
				objectViewItemData.setViewItemCol1(innersectionViewData);
				objectViewDataList.add(objectViewItemData);
				// An empty JSONObject stands in for the section, so sectionType is "" and no inner
				// sections are found for these rows.
				setTableDetailObjects(
						objectViewDataList,
						new LoadCustomTableAttribute().formAttributeArray(), "",
						dataObject, "approvalHistory", "Standard",
						new JSONObject());
			}
			// Opportunities whose sales stage is a loss-reason stage get a "Lost Deal Details"
			// section built from a fixed attribute array.
			if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
				boolean isChecklossReason = false;
				if (dataObject.has("salesStageId")) {
					String salesStageId = dataObject.optString("salesStageId");
					isChecklossReason = commonUtil.checkLossReasonStage(salesStageId);
				}
				if (isChecklossReason) {
					ObjectViewItemData objectViewItemData = new ObjectViewItemData();
					ObjectViewData innersectionViewData = new ObjectViewData();
					innersectionViewData.setSectionHeader(true);
					innersectionViewData
							.setLabelName(Html.fromHtml("Lost Deal Details").toString());
					objectViewItemData.setViewItemCol1(innersectionViewData);
					objectViewDataList.add(objectViewItemData);
					setAttributeObjects(objectViewDataList,
							new LoadCustomTableAttribute()
									.formLossReasonAttributeArray(), "", dataObject, objectId, "", false, "Standard", "");
				}
			}
			// Timesheets always get a "Tasks & Hours" header here, and doInBackground adds the
			// rows after it.
			if (objectId == AppConstants.OBJECT_TIMESHEETS) {
				ObjectViewItemData objectViewItemData = new ObjectViewItemData();
				ObjectViewData innersectionViewData = new ObjectViewData();
				innersectionViewData.setSectionHeader(true);
				innersectionViewData
						.setLabelName(Html.fromHtml("Tasks & Hours").toString());
				objectViewItemData.setViewItemCol1(innersectionViewData);
				objectViewDataList.add(objectViewItemData);
			}
		}
		// Runs only when some criteria were evaluated. Sections are checked before attributes so
		// that the attribute check sees sections that were just hidden.
		if (visibleDrivingAttribute.size() > 0) {
			if (visibleSection.size() > 0) {
				checkVisibility(objectViewDataList, visibleSection, "section", visibleAttribute);
			}
			if (visibleAttribute.size() > 0) {
				checkVisibility(objectViewDataList, visibleAttribute, "attribute", visibleAttribute);
			}
		}
		return objectViewDataList;
	}
	
	/**
	 * For each id in visibleType, the entry stays shown only if its flag is true and, when its
	 * criteria named driving attributes, at least one of them is visible. Attributes also need
	 * their section visible. Example: section S with drivers a and b, where a is false and b is
	 * untracked, stays visible because b counts as visible; with both false, S is removed.
	 */
	private void checkVisibility (List<ObjectViewItemData> objectViewDataList, Map<String, Boolean> visibleType, String type, Map<String, Boolean> visibleAttributes) {
		// Replacing a value for a key already in the map is not a structural change, so updating
		// visibleSection while iterating its keys does not disturb the iteration.
		for (String sectionId : visibleType.keySet()) {
			boolean isSectionVisible = visibleType.get(sectionId);
			boolean isDrivingCriteriaVisible = true;
			List<String> attributeIdList = null;
			if (isSectionVisible) {
				attributeIdList = visibleDrivingAttribute.get(sectionId);
				if (attributeIdList != null) {
					// Visible only while at least one driving attribute is visible
					isDrivingCriteriaVisible = false;
					for (int i = 0; i< attributeIdList.size(); i++) {
						// An attribute id that is not tracked counts as visible
						boolean attributeVisibility = true;
						if(visibleAttributes.containsKey(attributeIdList.get(i))){
							attributeVisibility=visibleAttributes.get(attributeIdList.get(i));
						}
						if (attributeVisibility) {
							isDrivingCriteriaVisible = true;
							break;
						}
					}
				}
			} else {
				isDrivingCriteriaVisible = false;
			}
			// Every attribute key here was stored with its section id in attributeSection, and
			// every such section id was put into visibleSection in the same loop, so the lookup
			// below finds a value to unbox.
			if ("attribute".equals(type)) {
				String attributeSectionId = attributeSection.get(sectionId);
				boolean sectionVisibility = visibleSection.get(attributeSectionId);
				if (!sectionVisibility && isDrivingCriteriaVisible) {
					isDrivingCriteriaVisible = false;
				}
			}
			// Removing a row that is already gone has no effect. A section is marked hidden only
			// when its header row exists.
			if (!isDrivingCriteriaVisible) {
				ObjectViewItemData objectViewItemData = attrIdToObjectViewItemData.get(sectionId);
				if (objectViewItemData != null) {
					objectViewDataList.remove(objectViewItemData);
					if ("section".equals(type)) {
						visibleSection.put(sectionId, false);
					}
				}
			}
		}
	}
	
	/**
	 * Renders one section: checks section privileges, adds a header row, then dispatches to the
	 * table or attribute setters according to the object and expense-report status. It marks the
	 * header editable and drops it when no field was counted. Inner and itemized sections call
	 * back into this method, so it is recursive through itemizedSectionView, innerSectionView and
	 * setTableDetailObjects.
	 */
	private void sectionLoadView(JSONObject sectionObject, List<ObjectViewItemData> objectViewDataList,
			JSONObject layoutObject, JSONObject dataObject, long objectId, String type, boolean isLoadReceiptView)
			throws JSONException {
		if (sectionObject != null) {
			boolean isEnabled = sectionObject.optBoolean("isEnabled");
			String sectionId = sectionObject.optString("id");
			JSONArray attributeArray = sectionObject.optJSONArray("attributes");
			String isPrivilegeEnabled = sectionObject.optString("isPrivilegeEnabled");
			String editPrivilegeCode;
			String viewPrivilegeCode;
			boolean hasViewPrivilege = true;
			boolean hasEditPrivilege = true;
			// An empty or "false" privilege flag, or any value other than "true", keeps both
			// privileges granted.
			if (("".equals(isPrivilegeEnabled) || "false".equals(isPrivilegeEnabled))) {
				hasViewPrivilege = true;
				hasEditPrivilege = true;
			} else if ("true".equals(isPrivilegeEnabled)) {
				editPrivilegeCode = sectionObject.optString("editPrivilegeCode");
				viewPrivilegeCode = sectionObject.optString("viewPrivilegeCode");
				hasEditPrivilege = AppUtil.checkPrivilege(editPrivilegeCode);
				hasViewPrivilege = AppUtil.checkPrivilege(viewPrivilegeCode);
			}
			// A section is skipped entirely when the user has neither view nor edit privilege.
			if (hasViewPrivilege || hasEditPrivilege) {
				// Disabled sections and sections without attributes add no header and no rows.
				if (isEnabled && (attributeArray != null && attributeArray.length() > 0)) {
					ObjectViewItemData objectViewItemData = new ObjectViewItemData();
					ObjectViewData sectionViewData = new ObjectViewData();
					sectionViewData.setSectionHeader(true);
					if(hasEditPrivilege){
						// The section JSON is attached only for users with edit privilege.
						sectionViewData.setSectionObject(sectionObject.toString());
					}
					String sectionLabel = sectionObject.optString("label");
					// The title shows unless "isTitleEnabled" is exactly "true"'s opposite; any
					// value other than "true" leaves the label empty.
					String isTitleEnabled = sectionObject.optString("isTitleEnabled", "true");
					if ("true".equals(isTitleEnabled)) {
						sectionViewData.setLabelName(Html.fromHtml(sectionLabel).toString());
					}
					objectViewItemData.setViewItemCol1(sectionViewData);
					objectViewDataList.add(objectViewItemData);
					// Registered by section id so the visibility passes can remove the header.
					attrIdToObjectViewItemData.put(sectionId, objectViewItemData);
					boolean isAddedView = false;
					AppCommonUtil appCommonUtil = new AppCommonUtil(context);
					if (objectId == AppConstants.OBJECT_CONTACTS) {
						// For contacts, the header is marked not editable when the record fails
						// the edit security check.
						if (!appCommonUtil.editSecurityLevel(dataObject)) {
							sectionViewData.setSectionEditable(false);
						}
					}
					// Shared counter. The field setters increment it, and a nested sectionLoadView
					// call restarts it and adds the outer count back when it ends, so after inner or
					// itemized sections it includes their fields.
					int parentFieldsCount = sectionFieldsCount;
					sectionFieldsCount = 0;
					String sectionType = sectionObject.optString("sectionType");
					String lineType = sectionObject.optString("lineType");
					String attributeType = sectionObject.optString("type");
					// Top-level sections of an expense report with status "NEW" render only the
					// expense-detail table of "expenseLines", followed by its itemized and inner
					// sections. Any other top-level section of such a report adds no fields, so
					// its header is removed below.
					if (!"innerSection".equals(type) && !"itemizedSection".equals(type)
							&& dataObject.optString("status").equals(
							"NEW")
							&& (objectId == AppConstants.OBJECT_EXPENSE_REPORT)) {
						if ("table".equals(sectionType)
								&& "expense_detail_section".equals(sectionId)
								&& "expenseLines".equals(lineType)) {
							isAddedView = setTableAttributeObjects(objectViewDataList, attributeArray, sectionId, dataObject, "expense", sectionType, null, true, attributeType);
							itemizedSectionView(objectViewDataList, dataObject, new DataUtil(context).itemizedSectionView(context, dataObject));
							innerSectionView(objectViewDataList, dataObject, sectionObject, true, null);
						}

					} else if (!"innerSection".equals(type)
							&& !"itemizedSection".equals(type)
							&& dataObject.optString("status").equals(
							"SUCCESS")
							&& (objectId == AppConstants.OBJECT_EXPENSE_REPORT)) {
						// Reports with status "SUCCESS" keep their data under a nested "expense"
						// object. getJSONObject throws when it is missing, and that JSONException
						// ends doInBackground's processing with the rows built so far.
						JSONObject expenseJsonObject = dataObject
								.getJSONObject("expense");
						if ("table".equals(sectionType)
								&& "expense_detail_section".equals(sectionId)
								&& "expenseLines".equals(lineType)) {
								isAddedView = setTableAttributeObjects(objectViewDataList, attributeArray, sectionId, expenseJsonObject, "expense", sectionType, null, true, attributeType);
								itemizedSectionView(objectViewDataList, expenseJsonObject, new DataUtil(context).itemizedSectionView(context, expenseJsonObject));
								innerSectionView(objectViewDataList, expenseJsonObject, sectionObject, true, null);
						}
					} else if ("innerSection".equals(type)
							|| "itemizedSection".equals(type)
							|| !"".equals(dataObject.optString("expenseReportNumber"))
							|| !(objectId == AppConstants.OBJECT_EXPENSE_REPORT)) {
						if ("table".equals(sectionType)) {
							isAddedView = setTableDetailObjects(objectViewDataList, attributeArray, sectionId, dataObject, lineType, attributeType, sectionObject);
						} else {
							isAddedView = setAttributeObjects(objectViewDataList, attributeArray, sectionId, dataObject, objectId, type, isLoadReceiptView, sectionType, attributeType);
						}
					} else if ("table".equals(sectionType) && "expense_detail_section".equals(sectionId)
							&& "expenseLines".equals(lineType)) {
							isAddedView = setTableAttributeObjects(objectViewDataList, attributeArray, sectionId, dataObject, "expense", sectionType, null, true, attributeType);
							itemizedSectionView(objectViewDataList, dataObject, new DataUtil(context).itemizedSectionView(context, dataObject));
							innerSectionView(objectViewDataList, dataObject, sectionObject, true, null);
					}
					// The header becomes editable only when a setter reported adding a field and
					// the user holds edit privilege.
					if ( isAddedView && hasEditPrivilege ){
						sectionViewData.setSectionEditable(isAddedView);
					}
					// With no field counted for this section, the last list element is removed;
					// that element is the header added above when nothing was appended after it.
					if (sectionFieldsCount == 0) {
						int sectionPosition = objectViewDataList.size() - 1;
						objectViewDataList.remove(sectionPosition);
					}
					// Adds the outer section's saved count back so the enclosing section sees both
					// its own fields and this section's.
					sectionFieldsCount += parentFieldsCount;
				}
			}
		}
	}

	/**
	 * Creates the views for the itemized details of a line item. Example: in
	 * expenses each line item represents one expense, which may have itemized
	 * details of its own.
	 * 
	 * @param objectViewDataList
	 *            - List to hold the view data.
	 * @param dataObject
	 *            - data json object
	 * @param itemizedObject
	 *            - itemized section built from the data
	 */
	private void itemizedSectionView(List<ObjectViewItemData> objectViewDataList, JSONObject dataObject, JSONObject itemizedObject) {
		// Renders the itemized section from DataUtil as a nested "itemizedSection" in receipt-view
		// mode, so its custom fields are not tinted gray. A null section renders nothing, and a
		// JSONException is printed rather than passed on.
		try {
			sectionLoadView(itemizedObject, objectViewDataList, null, dataObject, objectId, "itemizedSection", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Loads the inner sections of a section for the given line data.
	 * 
	 * @param objectViewDataList
	 * @param dataObject
	 * @param sectionObject
	 * @param isTable
	 * @param parentJsonObject
	 */
	private void innerSectionView(List<ObjectViewItemData> objectViewDataList,
			JSONObject dataObject, JSONObject sectionObject, boolean isTable, JSONObject parentJsonObject) {
		// Each inner section is rendered with the line's data. Estimates show the supplier section
		// only when supplier item price display is "Y" or supplier data is enabled for the parent
		// record.
		if (sectionObject != null) {
			JSONArray innerSectionArray = sectionObject.optJSONArray("sections");
			if (innerSectionArray != null && innerSectionArray.length() > 0) {
				for (int j = 0; j < innerSectionArray.length(); j++) {
					JSONObject innerSectionObject = innerSectionArray.optJSONObject(j);
					try {
						String innerSectionId = innerSectionObject.optString("id");
						if (objectId == AppConstants.OBJECT_ESTIMATES
								&& "supplier_information_section".equals(innerSectionId)) {
							boolean isEnabled = "Y".equals(new EstimateHelper(context).showSupplierItemPrice()) 
									|| commonUtil.supplierSectionEnabled(parentJsonObject); 
							if (isEnabled) {
								sectionLoadView(innerSectionObject, objectViewDataList, null, dataObject, objectId, "innerSection", isTable);
							}
						} else if (!"bom_item_line_section".equals(innerSectionId) && !"serial_control".equals(innerSectionId)) {
							sectionLoadView(innerSectionObject, objectViewDataList, null, dataObject, objectId, "innerSection", isTable); 
						}
					} catch (JSONException e) {
						// An inner section that fails is logged, and the remaining inner sections
						// still render.
						Log.d("LoadIndexObject", "::innerSectionView::" + e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Returns true for contacts, customers, leads, opportunities and the four activity types.
	 * Callers negate the result, so "account" fields show only for the other objects.
	 */
	private boolean allowedObjects(long objectId) {
		return objectId == AppConstants.OBJECT_CONTACTS
				|| objectId == AppConstants.OBJECT_CUSTOMERS
				|| objectId == AppConstants.OBJECT_LEADS
				|| objectId == AppConstants.OBJECT_OPPORTUNITIES
				|| objectId == AppConstants.ACTIVITY_TASK
				|| objectId == AppConstants.ACTIVITY_EVENT
				|| objectId == AppConstants.ACTIVITY_CALLLOG
				|| objectId == AppConstants.ACTIVITY_FOLLOWUP;
	}

	/**
	 * This method reads the attributes of a section in the layout and gathers
	 * their data into the view list.
	 * 
	 * @param objectViewDataList
	 *            - List to hold the view data.
	 * @param attributeArray
	 *            - attributes of the section.
	 * @param dataObject
	 *            - data json object.
	 */
	private boolean setAttributeObjects(
			List<ObjectViewItemData> objectViewDataList,
			JSONArray attributeArray, String sectionId,
			JSONObject dataObject, long objectId, String type, boolean isLoadReceiptView, String sectionType, String attributeType) {
		// Renders each attribute of a non-table section. A chain of object- and field-specific
		// flags decides whether the field is shown at all; then the matching setter fills an
		// ObjectViewData. Each accepted field becomes column one of its own row, because the row
		// is added and reset as soon as that column is set. Returns whether any setter reported
		// adding a field.
		int attrLength = attributeArray.length();
		boolean isAddedAttribute = false;
		ObjectViewItemData objectViewItemData = null;
		for (int j = 0; j < attrLength; j++) {

			JSONObject attributeObject = attributeArray.optJSONObject(j);
			String attributeId = attributeObject.optString("attributeId");
			String attributeNameType = attributeObject.optString("attributeNameType");
			// "isEnabled" defaults to false, so attributes without it render only through the
			// forced list below or the project default.
			boolean isAttributeEnabled = attributeObject.optBoolean("isEnabled");
			boolean isVisible = attributeObject.optBoolean("isVisible", true);
			String type1 = attributeObject.optString("type");
			String column = attributeObject.optString("column");
			String fieldName ;
			String fieldTag ;
			String privilegeEnabled = attributeObject.optString("isPrivilegeEnabled");
			JSONObject selectedViewPrivilege = attributeObject.optJSONObject("selectedViewPrivilege");
			JSONObject selectedEditPrivilege = attributeObject.optJSONObject("selectedEditPrivilege");
			// The first "right" entry supplies the field's tag and tag name; without it both stay
			// null and every name comparison below is false.
			JSONArray rightsArray = attributeObject.optJSONArray("right");
			if (rightsArray != null && rightsArray.length() > 0) {
				JSONObject rightsJsonObject = rightsArray.optJSONObject(0);
				fieldTag =  rightsJsonObject.optString("tag");
				fieldName =  rightsJsonObject.optString("tagName");
			}else{
				fieldTag = null;
				fieldName = null;
			}
			// Tax, discount and price-list fields, and timesheet status, are treated as enabled
			// whatever the layout says.
			if("discountType".equals(fieldName) || ("taxCode".equals(fieldName) || "serviceTax".equals(fieldName) || "itemTax".equals(fieldName) 
					|| "taxCodeName".equals(fieldName) || "priceListName".equals(fieldName)) 
					|| ("statusName".equals(fieldName) && objectId == AppConstants.OBJECT_TIMESHEETS)){
				isAttributeEnabled = true;
			}
			String taxCodeLevel = null;
			boolean isTaxLevelShow =  true;
			// At header level, header tax fields show here; at line level they are hidden here
			// because table rows show them instead; "NoTax" defers to setNoTaxValue.
			if("taxCode".equals(fieldName) || "taxCodeName".equals(fieldName)){
				taxCodeLevel = commonUtil.taxCodeLevel(dataObject,objectId);
				if("HeaderLevel".equals(taxCodeLevel)){
					isTaxLevelShow = true;
				}else if ("LineLevel".equals(taxCodeLevel)){
					isTaxLevelShow = false;
				}else if ("NoTax".equals(taxCodeLevel)){
					isTaxLevelShow = commonUtil.setNoTaxValue(taxCodeLevel,sectionType,objectId);
				}else{
					isTaxLevelShow = true;
				}
			}
			boolean isTagPriceLevel = true;
			// On invoices, orders, estimates and work orders, the header price list hides when
			// pricing is per line or absent.
			if(objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ORDERS
					|| objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_WORKODERS){
				String priceLevel = commonUtil.getPriceLevel(dataObject, context, objectId);
				if (("LINE_LEVEL".equals(priceLevel) || "NO_PRICING".equals(priceLevel)) && "priceListName".equals(fieldName)) {
					isTagPriceLevel = false;
				}
			}
			
			// Fixed-type estimates hide header tax code and price list.
			if(("taxCode".equals(fieldName) || "priceListName".equals(fieldName))&& "FIXED".equals(dataObject.optString("estimateType")) && (objectId == AppConstants.OBJECT_ESTIMATES)){
				isTaxLevelShow = false;
			}
			
			boolean isDiscountLevel = true;
			// Invoices and estimates show the header discount only at "HEADER_LEVEL".
			if("discountType".equals(fieldName) && (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES)){
				isDiscountLevel = "HEADER_LEVEL".equals(commonUtil.getDiscountLevel(dataObject,context, objectId));
			}
			
			boolean taxAmountAllow = true;
			// Tax amount visibility follows the record's tax-code level; fixed-type estimates hide
			// it.
			if("taxAmount".equals(fieldName)){
				String taxCodeLevel1 = commonUtil.taxCodeLevel(dataObject,objectId);
				taxAmountAllow = commonUtil.setTaxAmountVisibility(taxCodeLevel1, objectId);
			}
			
			if("taxAmount".equals(fieldName) && ("FIXED".equals(dataObject.optString("estimateType")) && (objectId == AppConstants.OBJECT_ESTIMATES))){
				taxAmountAllow = false;
			}
			
			// In "projectBudget" mode the dependency check uses that mode instead of the section
			// type.
			boolean isCustomField = true;
			if(isFrom.equals("projectBudget"))
				isCustomField = AppUtil.loadDependencyFields(context, objectId, fieldName, "projectBudget", dataObject);
			else
				isCustomField = AppUtil.loadDependencyFields(context, objectId, fieldName, sectionType, dataObject);
			
			boolean hasViewPrivilege = true;
			// The attributes are hide when they do not satisfy the view or edit
			// privilege.
			if ("true".equals(privilegeEnabled)) {
				hasViewPrivilege = viewFieldPrivilege(selectedViewPrivilege, selectedEditPrivilege);
			}
			
			boolean isFieldNoteAllowed = true;
			// Image fields are not shown on estimates or invoices.
			if ("image".equals(fieldTag)
					&& (objectId == AppConstants.OBJECT_ESTIMATES || objectId == AppConstants.OBJECT_INVOICE)) {
				isFieldNoteAllowed = false;
			}
			boolean allowedObject = true;
			// "account" fields show only for objects outside the allowedObjects list.
			if ("account".equals(fieldTag)) {
				allowedObject = allowedObjects(objectId);
				allowedObject = !allowedObject;
			}
			boolean showProject = true;
			// Timesheets show the project name only for single-project timesheets; call logs hide
			// the show, employee and object name fields.
			if("projectName".equals(fieldName) && objectId == AppConstants.OBJECT_TIMESHEETS){
				showProject = "singleProject".equals(commonUtil.isFromProject(dataObject));
			}
			if(("showName".equals(fieldName) || "emplyeeName".equals(fieldName) || "objectName".equals(fieldName)) && objectId == AppConstants.ACTIVITY_CALLLOG){
				showProject = false;
			}
			
			boolean isAffiliate = true;
			// The affiliate logo shows only when the record's "isAffiliate" is "Y".
			if ("affiliateLogoId".equals(fieldName)) {
				isAffiliate = "Y".equals(dataObject.optString("isAffiliate"));
			}
			
			// All flags must pass. Placeholders and spacers never render, default billing currency
			// never shows, and "isResponded" is hidden for customers, contacts and leads.
			if (isDiscountLevel && isTagPriceLevel && isAffiliate
					&& !"placeholder".equals(fieldTag)
					&& !"spacer".equals(fieldTag)
					&& isCustomField && isTaxLevelShow && taxAmountAllow
					&& isVisible && !"defaultBillingCurrency".equals(fieldName)
					&& (!"isResponded".equals(fieldName)
					|| !((objectId == AppConstants.OBJECT_CUSTOMERS)
					|| (objectId == AppConstants.OBJECT_CONTACTS)
					|| (objectId == AppConstants.OBJECT_LEADS)))
					&& allowedObject && isFieldNoteAllowed && hasViewPrivilege && showProject){
				
				// A new row is started when none is open, when the open one already has column
				// two, or for an enabled one-column field.
				if (objectViewItemData == null || objectViewItemData.getViewItemCol2() != null
						|| ("one".equals(column) && isAttributeEnabled)) {
					objectViewItemData = new ObjectViewItemData();
				}
				JSONObject labelObject = attributeObject.optJSONObject("label");
				String showLabel = attributeObject.optString("showLabel", "true");
				String labelName = "";
				// The label is used only when the layout has a label object and "showLabel" is
				// "true", its default; otherwise it is empty.
				if ((labelObject != null) && "true".equals(showLabel)) {
					labelName = labelObject.optString("modifiedLabel");
				}
				// Address attributes append their own rows directly, and the open row is left
				// unused for the next field.
				if (attributeObject.has("addressList")) {
					String addressGroupName = attributeObject.optString("addressGroupName");
					boolean hasAddressData = false;
					// Invoices, estimates and work orders read billing, shipping and
					// service-location addresses from nested objects; other objects match entries
					// of the "addresses" array.
					if ((objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES || 
							objectId == AppConstants.OBJECT_WORKODERS) && ( "Billing Address".equals(addressGroupName)  
							|| "Shipping Address".equals(addressGroupName) || "service Location Address".equals(addressGroupName) )) {
						hasAddressData = setAddressFieldsByObject(objectViewDataList, attributeObject, dataObject);
					} else  {
						hasAddressData = setAddressFieldDetails(objectViewDataList, attributeObject, dataObject, sectionId);
					}
					if (hasAddressData) {
						isAddedAttribute = true;
					}
				} else if (isAttributeEnabled || (objectId == AppConstants.OBJECT_PROJECTS && AppCommonUtil.setDefaultVisibility(fieldName, AppConstants.OBJECT_PROJECTS))) {
					ObjectViewData objectViewData;
					// "contact" attributes become a grouped list of phone numbers or emails; other
					// ids add nothing to the group.
					if("contact".equals(attributeNameType)){
						objectViewData = new ObjectViewData();
						objectViewData.setColumn(column);
						if (setContactDetails(objectViewData,attributeId,dataObject,attributeObject)) {
							isAddedAttribute = true;
						}
					} else if("IsDefault".equals(attributeNameType)
							&& isContactSyncEnabled && !"purchaseOrderNumber".equals(fieldName)
							&& !"salesRepName".equals(fieldName) && !"assigneeObjectRefName".equals(fieldName)&& !"caseNumber".equals(fieldName)){
						objectViewData = new ObjectViewData();
						objectViewData.setColumn(column);
						setSyncToGoogleDetails(objectViewData,labelName,dataObject);
						isAddedAttribute = true;
					} else if ("Custom".equals(type1)) {
						objectViewData = new ObjectViewData();
						objectViewData.setColumn(column);
						boolean setCustomData = false;
						if ("itemizedSection".equals(type)) {
							if (!isLoadReceiptView) {
								objectViewData.setColor(Color.LTGRAY);
							}
							JSONArray itemizedExpenseLines = dataObject.optJSONArray("itemizedExpenseLines");
							if(itemizedExpenseLines != null && itemizedExpenseLines.length() > 0){
								for (int itr = 0; itr < itemizedExpenseLines.length(); itr ++) {
									JSONObject itermizedeLineJsonObject = itemizedExpenseLines.optJSONObject(itr);
									String categoryItemName = itermizedeLineJsonObject.optString("itemName");
									if (categoryItemName.equals(fieldName)) {
										 setCustomData = setCustomFieldDetails(objectViewData, attributeObject, labelName, rightsArray, itermizedeLineJsonObject, attributeType);
									}
								}
							}

						} else {
							// Expense-report custom fields are tinted gray except in receipt view.
							if (!isLoadReceiptView && objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
								objectViewData.setColor(Color.LTGRAY);
							}
							setCustomData = setCustomFieldDetails(objectViewData, attributeObject, labelName, rightsArray, dataObject, attributeType);
						}
						if (setCustomData) {
							isAddedAttribute = true;
						}
					} else if("IsDefault".equals(attributeNameType)&& !"purchaseOrderNumber".equals(fieldName) 
							&& !"salesRepName".equals(fieldName) && !"assigneeObjectRefName".equals(fieldName)&& !"caseNumber".equals(fieldName)){
						if (!"".equals(attributeNameType)) {
							continue;
						}
						JSONArray itemizedExpenseLines = dataObject.optJSONArray("itemizedExpenseLines");
						objectViewData = null;
						if(itemizedExpenseLines != null && itemizedExpenseLines.length() > 0){
							for (int itr = 0; itr < itemizedExpenseLines.length(); itr ++) {
								JSONObject itermizedeLineJsonObject = itemizedExpenseLines.optJSONObject(itr);
								String categoryItemName = itermizedeLineJsonObject.optString("itemName");
								if (categoryItemName.equals(fieldName)) {
									objectViewData = new ObjectViewData();
									objectViewData.setColumn(column);
									 boolean setCustomData = setCustomFieldDetails(objectViewData, attributeObject, labelName, rightsArray, itermizedeLineJsonObject, attributeType);
									 if (setCustomData) {
										 isAddedAttribute = true;
									 }
								}
							}
						}
					}else{
						objectViewData = new ObjectViewData();
						objectViewData.setColumn(column);
						if (setStandardFieldDetails(objectViewData, attributeObject, rightsArray,
								dataObject, labelName, objectId)) {
							isAddedAttribute = true;
						}
					}
					// Records the displayed value for criteria checks. multiSelect fields store
					// the text form of their value array, which valueCriteriaData parses back as
					// JSON.
					if(objectViewData != null){
						if ("multiSelect".equals(fieldTag)) {
							if (objectViewData.getValueArray() != null) {
								attrIdToVisibleValue.put(attributeId, String.valueOf(objectViewData.getValueArray()));
							} else {
								attrIdToVisibleValue.put(attributeId, null);
							}
						} else {
							attrIdToVisibleValue.put(attributeId, objectViewData.getValue());
						}
					}
					// Registers this attribute as a dependent of the drivers named in its own
					// criteria, whether or not a row is added below.
					setInnerVisibleData(attributeId, attributeObject);
					// When the setter produced no view data, the row stays open with no column and
					// is reused by the next field.
					if (objectViewItemData.getViewItemCol1() == null && objectViewData != null) {
						objectViewItemData.setViewItemCol1(objectViewData);
					}
					if (objectViewItemData != null
							&& objectViewItemData.getViewItemCol1() != null) {
						objectViewDataList.add(objectViewItemData);
						// Registered by attribute id so the visibility passes can find the row and
						// its layout.
						attrIdToObjectViewItemData.put(attributeId, objectViewItemData);
						attrIdToAttrObject.put(attributeId, attributeObject);
						objectViewItemData = null;
					}
				}

			}

		}
		return isAddedAttribute;
	}

	/**
	 * This method reads the rows of a table section and gathers their data
	 * into the view list.
	 * 
	 * @param objectViewDataList
	 *            - List to hold the view data.
	 * @param attributeArray
	 *            - attributes of the table section.
	 * @param dataObject
	 *            - data json object.
	 */
	private boolean setTableDetailObjects(
			List<ObjectViewItemData> objectViewDataList,
			JSONArray attributeArray, String sectionId,
			JSONObject dataObject, String lineId, String type, JSONObject sectionObject) {
		// Renders a table section's rows. "Standard" tables read rows from the record array named
		// by lineId; other tables read the "rows" of the custom attribute whose id equals the
		// section id. Each row goes through setTableAttributeObjects and then its inner sections.
		boolean isAdded = false;
		String sectionType = sectionObject.optString("sectionType");
		// Builds a "~~"-joined flag of tax, price and discount levels for
		// setTableAttributeObjects. Example: an invoice gives
		// "LineLevel~~HEADER_LEVEL~~LINE_LEVEL", orders, work orders and purchase orders give two
		// parts, and other objects only the tax level.
		String taxCodeLevel = commonUtil.taxCodeLevel(dataObject,objectId);

		if (objectId == AppConstants.OBJECT_INVOICE
				|| objectId == AppConstants.OBJECT_ORDERS
				|| objectId == AppConstants.OBJECT_ESTIMATES
				|| objectId == AppConstants.OBJECT_WORKODERS
				|| objectId == AppConstants.OBJECT_PURCHASE_ORDERS
				) {
			String priceLevel = commonUtil.getPriceLevel(dataObject, context, objectId);
			taxCodeLevel = taxCodeLevel+"~~"+priceLevel;
		}
		
		String discLevel = null;
		if(objectId == AppConstants.OBJECT_INVOICE
				|| objectId == AppConstants.OBJECT_ESTIMATES){
			discLevel = commonUtil.getDiscountLevel(dataObject, context, objectId);
			taxCodeLevel = taxCodeLevel+"~~"+discLevel;
		}
		
		// Only "Standard" tables with a line key read rows from the record; a missing array
		// renders nothing.
		if (lineId != null && "Standard".equals(type)) {
			JSONArray tableJsonArray = dataObject.optJSONArray(lineId);
			if (tableJsonArray != null) {
				
				for (int i = 0; i < tableJsonArray.length(); i++) {
					try {
						boolean hasNote = false;
						JSONObject object = tableJsonArray.getJSONObject(i);
						String parentLineId =  object.optString("parentLineId");
						// Every row after the first is flagged so its first rendered field gets
						// the "tableEnd" marker.
						if (i != 0) {
							hasNote = true;
						}
						// Only top-level expense lines (empty "parentLineId") render, and they
						// pass no level flag. Lines with itemized expenses add an itemized section
						// built from the category's configured items when the category is known.
						if ("expenseLines".equals(lineId)) {
							if ("".equals(parentLineId)) {
								isAdded = setTableAttributeObjects(objectViewDataList, attributeArray, sectionId, object, "expenseReport", sectionType, null, hasNote, type);
								JSONArray itemizedLines = object.optJSONArray("itemizedExpenseLines");
								if (itemizedLines != null && itemizedLines.length() > 0) {
									String expenseCategoryId = object.optString("expenseCategoryId");
									JSONObject categoryItem = ExpenseConfigData.categoryIdToExpenseCategoryItems.get(expenseCategoryId);
									if(categoryItem != null){
										JSONArray jsonArray = categoryItem.optJSONArray("expenseCategoryItems");
										JSONObject jsonObject = new CategorizedExpenses(context)
												.itemizedCategoriesToSectionData(expenseCategoryId, jsonArray);
										try {
											// The nested section uses the expense line itself as
											// its data.
											sectionLoadView(jsonObject, objectViewDataList, null, object, objectId, "itemizedSection", false);
										} catch (JSONException e) {
											Log.d("LoadIndexObject", "::setTableDetailObjects::"+e.getMessage());
										}
									}
								
								}
							}
						} else {
							// Other tables pass the level flag built above.
							isAdded = setTableAttributeObjects(objectViewDataList, attributeArray, sectionId, object, "expenseReport", sectionType, taxCodeLevel, hasNote, type);
						}
						// Inner sections render only under top-level rows, with the whole record
						// passed as the parent.
						if ("".equals(parentLineId)) {
							innerSectionView(objectViewDataList, object, sectionObject, false, dataObject);
						}
					} catch (JSONException e) {
						Log.d("LoadIndexObject", "::setTableDetailObjects::"+e.getMessage());
					}
				}

			}
		} else if (dataObject.has("customAttributes")) {
			JSONArray customAttributes = dataObject.optJSONArray("customAttributes");
			if (customAttributes != null) {
				int customAttrCount = customAttributes.length();				
				boolean hasNote = false;
				for (int i = 0; i < customAttrCount; i++) {
					JSONObject customAttrJSONObject = customAttributes.optJSONObject(i);
					String customAttributeType = customAttrJSONObject.optString("customAttributeType");
					String customAttributeId = customAttrJSONObject.optString("customAttributeId");
					if("table".equals(customAttributeType) && sectionId.equals(customAttributeId)){
						JSONArray tableArray = customAttrJSONObject.optJSONArray("rows");
						// A matching custom table without a "rows" array has no rows to render.
						for (int j = 0; tableArray != null && j < tableArray.length(); j++) {
							JSONObject object = tableArray.optJSONObject(j);
							// hasNote is declared outside the table loop, so only the first row of
							// the first matching table is rendered without it.
							if (j != 0) {
								hasNote = true;
							}
							isAdded = setTableAttributeObjects(objectViewDataList, attributeArray, sectionId, object, "expenseReport", sectionType, taxCodeLevel, hasNote, type);
							innerSectionView(objectViewDataList, object, sectionObject, false, dataObject);
						}
					}
				}
			}
		}

		// isAdded is overwritten for each row, so the result reflects only the last row rendered.
		return isAdded;

	}

	/**
	 * This method reads the attributes of one table row and gathers their
	 * data into the view list.
	 * 
	 * @param objectViewDataList
	 *            - List to hold the view data.
	 * @param attributeArray
	 *            - attributes of the table section.
	 * @param dataObject
	 *            - row json object.
	 * @param flag
	 *            - tax, price and discount levels joined by "~~".
	 */
	private boolean setTableAttributeObjects(
			List<ObjectViewItemData> objectViewDataList,
			JSONArray attributeArray, String sectionId,
			JSONObject dataObject, String lineId, String sectionType, String flag, boolean hasNotes, String type) {
		// Renders the fields of one table row, where dataObject is the row. The show/hide rules
		// mirror setAttributeObjects with table-specific tax, price, discount and note rules. Each
		// field gets its own row in the list, and expense reports get an attendees row appended
		// afterwards.
		int attrLength = attributeArray.length();
		boolean isAddedAttribute = false;
		ObjectViewItemData objectViewItemData = null;
		boolean isTable = false;
		for (int j = 0; j < attrLength; j++) {

			JSONObject attributeObject = attributeArray.optJSONObject(j);
			String attributeId = attributeObject.optString("attributeId");
			String attributeNameType = attributeObject.optString("attributeNameType");
			boolean isAttributeEnabled = attributeObject.optBoolean("isEnabled");
			boolean isVisible = attributeObject.optBoolean("isVisible", true);
			String columnName = attributeObject.optString("column");
			String attributeType = attributeObject.optString("type");
			String fieldName ;
			String attributeTag;

			String privilegeEnabled = attributeObject.optString("isPrivilegeEnabled");
			JSONObject selectedViewPrivilege = attributeObject.optJSONObject("selectedViewPrivilege");
			JSONObject selectedEditPrivilege = attributeObject.optJSONObject("selectedEditPrivilege");
			JSONArray rightsArray = attributeObject.optJSONArray("right");
			if (rightsArray != null && rightsArray.length() > 0) {
				JSONObject rightsJsonObject = rightsArray.optJSONObject(0);
				attributeTag = rightsJsonObject.optString("tag");
				fieldName = rightsJsonObject.optString("tagName");
			}else{
				attributeTag = null;
				fieldName = null;
			}
			// Tax and price-list fields are treated as enabled whatever the layout says.
			if ("taxCode".equals(fieldName) || "serviceTax".equals(fieldName) || "itemTax".equals(fieldName) 
					|| "taxCodeName".equals(fieldName) 
					|| "itemPriceListName".equals(fieldName) 
					|| "orderPriceListName".equals(fieldName)) {
				isAttributeEnabled = true;
			}
			boolean isTaxLevelShow =  true;
			// Only the listed objects split the flag; setTableDetailObjects always builds at least
			// two parts for them, and the expense paths that pass a null flag never enter this
			// branch. Example: "LineLevel~~HEADER_LEVEL~~LINE_LEVEL" gives tax "LineLevel", price
			// "HEADER_LEVEL" and discount "LINE_LEVEL".
			String taxCodeLevel = flag;
			String discLevel = null;
			String priceLevel = null;
			if(objectId == AppConstants.OBJECT_INVOICE|| objectId == AppConstants.OBJECT_ORDERS
					|| objectId == AppConstants.OBJECT_ESTIMATES
					|| objectId == AppConstants.OBJECT_WORKODERS
					||objectId == AppConstants.OBJECT_PURCHASE_ORDERS
					){
				priceLevel = flag.split("~~")[1];
				taxCodeLevel = flag.split("~~")[0];
				if(objectId == AppConstants.OBJECT_INVOICE
						|| objectId == AppConstants.OBJECT_ESTIMATES){
					if(flag.split("~~").length > 2){
						discLevel = flag.split("~~")[2];
					}
				}
			}
			
			// The reverse of the header rule: header-level tax hides the row's tax field, while
			// line-level tax shows it.
			if(taxCodeLevel != null && ("taxCode".equals(fieldName) || "taxCodeName".equals(fieldName))){
				if("HeaderLevel".equals(taxCodeLevel)){
					isTaxLevelShow = false;
				}else if ("LineLevel".equals(taxCodeLevel)){
					isTaxLevelShow = true;
				}else if ("NoTax".equals(taxCodeLevel)){
					isTaxLevelShow = commonUtil.setNoTaxValue(taxCodeLevel,sectionType,objectId);
				}else{
					isTaxLevelShow = true;
				}
			}
			
			// Invoice and estimate rows show the discount type only at "LINE_LEVEL" discounting.
			boolean displayDiscLevel = true;
			if("discountType".equals(fieldName) &&
					(objectId == AppConstants.OBJECT_INVOICE
					|| objectId == AppConstants.OBJECT_ESTIMATES)	) {
				displayDiscLevel = "LINE_LEVEL".equals(discLevel);
			}
			
			// Row price-list names hide when pricing is at header level or absent.
			boolean isTagPriceLevel = true;
			if (priceLevel != null && ("itemPriceListName".equals(fieldName) || "orderPriceListName".equals(fieldName))
					&& ("HEADER_LEVEL".equals(priceLevel) || "NO_PRICING".equals(priceLevel))
					&& (objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ORDERS
					|| objectId == AppConstants.OBJECT_ESTIMATES
					|| objectId == AppConstants.OBJECT_WORKODERS)) {
				isTagPriceLevel = false;
			}
			
			boolean isCustomField = AppUtil.loadDependencyFields(context, objectId, fieldName, sectionType, dataObject);
			boolean isFieldNoteAllowed = true;
			if ("image".equals(attributeTag)
					&& (objectId == AppConstants.OBJECT_ESTIMATES 
							|| objectId == AppConstants.OBJECT_INVOICE)) {
				isFieldNoteAllowed = false;
			}
			boolean allowedObject = true;
			if ("account".equals(attributeTag)) {
				allowedObject = allowedObjects(objectId);
				allowedObject = !allowedObject;
			}
			// Expense notes hide for "NEW" records and for unnumbered lines rendered as "expense".
			boolean isExpenseNote = true;
			if ("expenseNote".equals(fieldName) && (dataObject.optString("status").equals(
					"NEW")
					|| ("".equals(dataObject.optString("expenseReportNumber")) && "expense".equals(lineId)))
					&& allowedObject && isFieldNoteAllowed) {
				isExpenseNote = false;
			}
			// Empty note fields hide according to hideEmptyNote.
			boolean isHideNote = hideEmptyNote(dataObject, fieldName, lineId, attributeType, attributeId);
			boolean hasViewPrivilege = true;
			// The attributes are hide when they do not satisfy the view or edit
			// privilege.
			if ("true".equals(privilegeEnabled)) {
				hasViewPrivilege = viewFieldPrivilege(selectedViewPrivilege, selectedEditPrivilege);
			}
			// Besides the shared rules, rate, actual amount and conversion rate never show in
			// table rows.
			if (displayDiscLevel && isVisible && isTaxLevelShow && isTagPriceLevel && isHideNote && isExpenseNote
					&& !"placeholder".equals(attributeTag)
					&& !"spacer".equals(attributeTag)
					&&!"expenseRate".equals(fieldName)
					&&!"expenseActualAmount".equals(fieldName)
					&&!"expenseConversionRate".equals(fieldName)
					&& isCustomField
					&& !"defaultBillingCurrency".equals(fieldName)
					&& (!"isResponded".equals(fieldName)
					|| !((objectId == AppConstants.OBJECT_CUSTOMERS)
					|| (objectId == AppConstants.OBJECT_CONTACTS)
					|| (objectId == AppConstants.OBJECT_LEADS)))
					&& hasViewPrivilege && allowedObject && isFieldNoteAllowed) {
				if (objectViewItemData == null || objectViewItemData.getViewItemCol2() != null
						|| ("one".equals(columnName) && isAttributeEnabled)) {
					objectViewItemData = new ObjectViewItemData();
				}
				JSONObject labelObject = attributeObject.optJSONObject("label");
				String labelName = "";
				// Table rows always use the modified label when a label object exists; "showLabel"
				// is not consulted here.
				if (labelObject != null) {
					labelName = labelObject.optString("modifiedLabel");
				}
				if (attributeObject.has("addressList")) {
					boolean hasAddressData = setAddressFieldDetails(objectViewDataList, attributeObject, dataObject, sectionId);
					if (hasAddressData) {
						isAddedAttribute = true;
					}
				} else if (isAttributeEnabled) {
					ObjectViewData objectViewData;
					if ("contact".equals(attributeNameType)) {
						objectViewData = new ObjectViewData();
						objectViewData.setColumn(columnName);
						if (setContactDetails(objectViewData,attributeId,dataObject,attributeObject)) {
							isAddedAttribute = true;
						}
					} else if ("IsDefault".equals(attributeNameType)
							&& isContactSyncEnabled) {
						objectViewData = new ObjectViewData();
						objectViewData.setColumn(columnName);
						setSyncToGoogleDetails(objectViewData,labelName,dataObject);
						isAddedAttribute = true;
					} else if ("Custom".equals(attributeType)) {
						objectViewData = new ObjectViewData();
						objectViewData.setColumn(columnName);
						boolean setCustomData = setCustomFieldDetails(objectViewData, attributeObject, labelName, rightsArray, dataObject, type);
						if (setCustomData) {
							isAddedAttribute = true;
						}
					} else if ("IsDefault".equals(attributeNameType)) {
						continue;
					} else {
						objectViewData = new ObjectViewData();
						objectViewData.setColumn(columnName);
						if (setStandardFieldDetails(objectViewData, attributeObject, rightsArray,
								dataObject, labelName, objectId)) {
							isAddedAttribute = true;
						}
					}
					// Expense lines render white; their quantity field is dropped unless the
					// line's category is "Quantity Tracked Expense". The field is still counted,
					// because setStandardFieldDetails already ran.
					if(lineId != null && "expense".equals(lineId)) {
						objectViewData.setColor(Color.WHITE);
						if("expenseQuantity".equals(fieldName)) {
							String expenseCategoryId = dataObject.optString("expenseCategoryId");
							if(!"".equals(expenseCategoryId) && expenseCategoryId != null){
							JSONObject categoryItem = ExpenseConfigData.categoryIdToExpenseCategoryItems.get(expenseCategoryId);
							if(categoryItem != null){
								String trackingMode = categoryItem.optString("trackingMode");
								if(!"Quantity Tracked Expense".equals(trackingMode)){
									objectViewData = null;
								}
							}
							}
						}
					} else {
						// Rows of every other table render gray.
						objectViewData.setColor(Color.LTGRAY);
					}
					// On each row after the first, only the first rendered field is marked
					// "tableEnd".
					if(hasNotes && !isTable && objectViewData != null && !"expense".equals(lineId)){
						objectViewData.setTableView("tableEnd");
						isTable = true;
					}
					if(objectViewData != null){
						attrIdToVisibleValue.put(attributeId, objectViewData.getValue());
					}
					if (objectViewItemData.getViewItemCol1() == null && objectViewData != null) {
						objectViewItemData.setViewItemCol1(objectViewData);
					}
					if (objectViewItemData != null
							&& objectViewItemData.getViewItemCol1() != null) {
						objectViewDataList.add(objectViewItemData);
						attrIdToObjectViewItemData.put(attributeId, objectViewItemData);
						attrIdToAttrObject.put(attributeId, attributeObject);
						objectViewItemData = null;
					}
				}
			}
		}
		// Each expense-report row is followed by an attendees row, and a row with category data
		// counts as added.
		if (objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
			isAddedAttribute = setStaticViewObject(objectId, dataObject, objectViewDataList, isAddedAttribute);
		}
		return isAddedAttribute;
	}

	
	/**
	 * Appends a "Google Attributes" header and the contact attributes two per row. A row is added
	 * to the list as soon as it is created and filled afterwards, so three attributes give rows
	 * [a, b] and [c].
	 */
	private void addSyncEnabledFields(List<ObjectViewItemData> objectViewDataList, JSONObject dataObject) {
		JSONArray jsonArray = dataObject.optJSONArray("contactAttributes");
		if(jsonArray != null && jsonArray.length() > 0){
			ObjectViewItemData sectionViewItemData = new ObjectViewItemData();
			ObjectViewData objectViewData = new ObjectViewData();
			objectViewData.setSectionHeader(true);
			objectViewData.setSectionObject(null);
			objectViewData.setLabelName("Google Attributes");
			sectionFieldsCount++;
			sectionViewItemData.setViewItemCol1(objectViewData);
			objectViewDataList.add(sectionViewItemData);
			
			ObjectViewItemData objectViewItemData = null;
			for (int itr = 0; itr < jsonArray.length() ; itr++) {
				if(objectViewItemData == null || objectViewItemData.getViewItemCol2() != null ){
					objectViewItemData = new ObjectViewItemData();
					objectViewDataList.add(objectViewItemData);
				}
				JSONObject attributeJsonObject = jsonArray.optJSONObject(itr);
				String attributeTypeName = attributeJsonObject.optString("attributeTypeName");
				String attributeValue = attributeJsonObject.optString("attributeValue");
				String attributeName;
				if(attributeTypeName != null){
					if(attributeTypeName.contains("http://")){
						String[] attrValueArray = attributeTypeName.split("#");
						if(attrValueArray.length > 1){
							String attrVal = attrValueArray[1];
							attributeName = attrVal.substring(0, 1).toUpperCase(Locale.getDefault()) + attrVal.substring(1).toLowerCase(Locale.getDefault());
						}else{
							if(attributeTypeName.length() > 1){
								attributeName = attributeTypeName.substring(0, 1).toUpperCase(Locale.getDefault()) + attributeTypeName.substring(1).toLowerCase(Locale.getDefault());
							}else{
								attributeName = attributeTypeName.toUpperCase(Locale.getDefault());
							}
						}
					}else{
						// Other names get the first letter upper case and the rest lower case in
						// the default locale, so "HOME" becomes "Home"; one-character names are
						// simply upper-cased.
						if(attributeTypeName.length() > 1){
							attributeName = attributeTypeName.substring(0, 1).toUpperCase(Locale.getDefault()) + attributeTypeName.substring(1).toLowerCase(Locale.getDefault());
						}else{
							attributeName = attributeTypeName.toUpperCase(Locale.getDefault());
						}
					}
					
				}else{
					String attributeLabel = attributeJsonObject.optString("attributeLabel");
					if(attributeLabel.length() > 1){
						attributeName = attributeLabel.substring(0, 1).toUpperCase(Locale.getDefault()) + attributeLabel.substring(1).toLowerCase(Locale.getDefault());
					}else{
						attributeName = attributeLabel.toUpperCase(Locale.getDefault());
					}
				}
				// Each attribute shows its derived name with the raw "attributeValue".
				objectViewData = new ObjectViewData();
				objectViewData.setLabelName(attributeName);
				objectViewData.setValue(attributeValue);
				sectionFieldsCount++;
				if(objectViewItemData.getViewItemCol1() == null){
					objectViewItemData.setViewItemCol1(objectViewData);
				}else{
					objectViewItemData.setViewItemCol2(objectViewData);
				}
			}
		}
	}

	// Read the standard field details from the attributes in layout and the data object.
	protected boolean setStandardFieldDetails(ObjectViewData objectViewData,
			JSONObject attributeObject, JSONArray rightsArray,
			JSONObject dataObject, String labelName, long objectId) {
		// The field name comes from the attribute's "tagName", falling back to the first right's
		// "tagName"; "scale" defaults to "0". With a null attribute, as from setStaticViewObject,
		// the name stays "" and only the attendees logic applies.
		String fieldTag = "";
		String fieldName = "";
		String scale = "";
		if (attributeObject != null) {
			fieldName = attributeObject.optString("tagName");
			scale = attributeObject.optString("scale", "0");
		}
		// Title fields are rendered through the firstName branch, which prefixes the record's
		// title to the first name.
		if("title".equals(fieldName)){
			fieldName = "firstName";
		}
		String refId = null;
		if (rightsArray != null && rightsArray.length() > 0) {
			JSONObject rightsJsonObject = rightsArray.optJSONObject(0);
			fieldTag = rightsJsonObject.optString("tag");
			// The right's "href" becomes the URL of link fields.
			refId = rightsJsonObject.optString("href");
			if("".equals(fieldName)){
				fieldName = rightsJsonObject.optString("tagName");
			}

		}
		objectViewData.setLabelName(labelName);
		// Only affects the result for six audit and follow-up field names at the end.
		boolean isNotHtmlField = false;
		// Label, category, assignee and territory fields render as arrays with a display key and
		// the "Array" action instead of a single value.
		if(("tags".equals(fieldName) || "labels".equals(fieldName)) && dataObject.has("labels")){
			JSONArray labelJsonArray = dataObject.optJSONArray("labels");
			if(labelJsonArray != null && labelJsonArray.length() > 0){
				objectViewData.setValueArray(labelJsonArray);
				objectViewData.setValueKey("labelName");
				objectViewData.setActionType("Array");
			}
		}else if("contactCategoryName".equals(fieldName) || "categories".equals(fieldName)){
			if(dataObject.has("categories")){
				JSONArray categoryJsonArray = dataObject.optJSONArray("categories");
				if(categoryJsonArray != null && categoryJsonArray.length() > 0){
					objectViewData.setValueArray(categoryJsonArray);
					objectViewData.setValueKey("categoryName");
					objectViewData.setActionType("Array");
				}
			}
		}else if(("assignedObjectRefName".equals(fieldName) || "assignees".equals(fieldName)) && dataObject.has("assignees")
				&& (objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)) 
				&& "MULTIPLE".equals(caseConstants.getAssigneeType())){
			JSONArray caseAssignees = dataObject.optJSONArray("assignees");
			if(caseAssignees != null && caseAssignees.length() > 0){
				objectViewData.setValueArray(caseAssignees);
				objectViewData.setValueKey("objectRefName");
				objectViewData.setActionType("Array");
			}
		}else if(("territoryName".equals(fieldName) || "territories".equals(fieldName))
				&& objectId == AppConstants.OBJECT_CUSTOMERS){
			JSONArray territoryJsonArray = dataObject.optJSONArray("territories");
			if(territoryJsonArray != null && territoryJsonArray.length() > 0){
				objectViewData.setValueArray(territoryJsonArray);
				objectViewData.setValueKey("territoryName");
				objectViewData.setActionType("Array");
			}
		}else{
			// The scalar value is read only when the record has the key, otherwise it starts as
			// "". Escaped "&lt;" is turned back into "<".
			String fieldValue = "";
			if (dataObject.has(fieldName)) {
				fieldValue = dataObject.optString(fieldName).replaceAll("&lt;","<");
				// Lead status, source, rank and contact-way fields show their "Meaning" or display
				// key rather than the stored value.
				if("leadStatusMeaning".equals(fieldName) || "leadStatus".equals(fieldName)){
					fieldValue = dataObject.optString("leadStatusMeaning");
					isNotHtmlField = false;
				}else if("purchaseOrderStatus".equals(fieldName)){
					fieldValue = dataObject.optString("purchaseOrderStatus");
				}else if("leadSourceMeaning".equals(fieldName) || "leadSource".equals(fieldName)){
					fieldValue = dataObject.optString("leadSourceMeaning");
					isNotHtmlField = false;
				}else if("leadRankMeaning".equals(fieldName) || "leadRank".equals(fieldName)){
					fieldValue = dataObject.optString("leadRankMeaning");
					isNotHtmlField = false;
				}else if("wayToContact".equals(fieldName) || "easyWayToContact".equals(fieldName)){
					fieldValue = dataObject.optString("wayToContact");
					isNotHtmlField = false;
				}else if("title".equals(fieldName)){
					fieldValue = dataObject.optString("firstName").trim();
				}else if("hobbies".equals(fieldName) || "foods".equals(fieldName)
						|| "problemDescription".equals(fieldName) || "notes".equals(fieldName) 
						|| "noteText".equals(fieldName)) {
					// Set to View the notes text on the webView
					objectViewData.setWebView(true);
					// Note-like fields show in a web view, with line breaks converted to "<br />".
					fieldValue = fieldValue.replaceAll("(\r\n|\n)", "<br />");
					isNotHtmlField = false;
				}else if("status".equals(fieldName) && objectId == AppConstants.OBJECT_ESTIMATES){
					fieldValue = AppCommonUtil.convertStringToCamelCase(fieldValue);
				}else if ("unitPrice".equals(fieldName) || "supplierItemPrice".equals(fieldName)) {
					if("".equals(fieldValue.trim())){
						fieldValue = "0.00";
					}
					if(!"".equals(fieldValue)){
						if(!"".equals(scale) && !"0".equals(scale))
							fieldValue = String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(fieldValue));
						else
							fieldValue = String.format(Locale.getDefault(), "%.2f",Double.parseDouble(fieldValue));
					}
					isNotHtmlField = false;
				}else if ("taxCode".equals(fieldName) || "taxCodeName".equals(fieldName)) {
					fieldValue = dataObject.optString("taxCode");
					if(objectId == AppConstants.OBJECT_ORDERS){
						fieldValue = dataObject.optString("taxCodeName");
					}
					if(dataObject.has("formattedTaxCode")){
						fieldValue = dataObject.optString("formattedTaxCode");
					}
					if(fieldValue != null && !"".equals(fieldValue)){
						fieldValue = Html.fromHtml(fieldValue).toString();
					}
					isNotHtmlField = false;
				} else if("serviceStartTime".equals(fieldName)){
					try {
						String hour, minute, timePeriod;
						hour =  dataObject.has("startServiceHour") ? dataObject.getString("startServiceHour") : "";
						minute =  dataObject.has("startServiceMinute") ? dataObject.getString("startServiceMinute") : "";
						timePeriod =  dataObject.has("startServiceMeridian") ? dataObject.getString("startServiceMeridian") : "";
						DecimalFormat formatter = new DecimalFormat("00");
						if(!"".equals(hour))
							hour = formatter.format(Double.parseDouble(hour));
						if(!"".equals(minute))
							minute = formatter.format(Double.parseDouble(minute));
						if("1".equals(timePeriod)){
							timePeriod = "PM";
						}else if ("0".equals(timePeriod)){
							timePeriod = "AM";
						}
						if("PM".equals(timePeriod) && !"".equals(hour) && Integer.parseInt(hour) == 0){
							hour = String.valueOf(Integer.parseInt(hour)+12);
						}
						if("AM".equals(timePeriod) && !"".equals(hour) && Integer.parseInt(hour) == 0){
							hour = String.valueOf(12-Integer.parseInt(hour));
						}
						if(hour != null && !"".equals(hour )&& minute != null && !"".equals(minute) && timePeriod != null  && !"".equals(timePeriod)){
							fieldValue = hour + ":" + minute + " " +timePeriod;
						}
						if(fieldValue != null && !"".equals(fieldValue)){
							objectViewData.setValue(fieldValue);
						}
					}catch (JSONException e){
						Log.d("LoadIndexObject","setStandardFieldDetails: "+e.getMessage());
					}
					isNotHtmlField = true;
				}else if("serviceEndTime".equals(fieldName)){
					try {
						String hour, minute, timePeriod;
						hour =  dataObject.has("endServiceHour") ? dataObject.getString("endServiceHour") : "";
						minute =  dataObject.has("endServiceMinute") ? dataObject.getString("endServiceMinute") : "";
						timePeriod =  dataObject.has("endServiceMeridian") ? dataObject.getString("endServiceMeridian") : "";
						DecimalFormat formatter = new DecimalFormat("00");
						if(!"".equals(hour))
							hour = formatter.format(Double.parseDouble(hour));
						if(!"".equals(minute))
							minute = formatter.format(Double.parseDouble(minute));
						if("1".equals(timePeriod)){
							timePeriod = "PM";
						}else if ("0".equals(timePeriod)){
							timePeriod = "AM";
						}
						if("PM".equals(timePeriod) && !"".equals(hour) && Integer.parseInt(hour) == 0){
							hour = String.valueOf(Integer.parseInt(hour)+12);
						}
						if("AM".equals(timePeriod) && !"".equals(hour) && Integer.parseInt(hour) == 0){
							hour = String.valueOf(12-Integer.parseInt(hour));
						}
						if(hour != null && !"".equals(hour )&& minute != null && !"".equals(minute) && timePeriod != null  && !"".equals(timePeriod)){
							fieldValue = hour + ":" + minute + " " +timePeriod;
						}
						if(fieldValue != null && !"".equals(fieldValue)){
							objectViewData.setValue(fieldValue);
						}
					}catch (JSONException e){
						Log.d("LoadIndexObject","setStandardFieldDetails: "+e.getMessage());
					}
					isNotHtmlField = true;
				}else if(("statusName".equals(fieldName) && (objectId == AppConstants.OBJECT_ESTIMATES))){
					String statusCode = dataObject.optString("statusCode");
					String statusName = dataObject.optString("statusName");
					if("ACCEPTED".equals(statusCode) 
							&& ("Converted".equals(statusName)||"Accepted".equals(statusName)))
					 {
						fieldValue = "Converted";
					}
				    objectViewData.setValue(fieldValue);
				}
			}
			// Customer and contact name fields become blue links to the associated record, whose
			// id is read under the key AppUtil gives for this object.
			if ("opportunityCustomer".equals(fieldName)
					|| "caseCustomer".equals(fieldName) || "accountName".equals(fieldName)) {
				objectViewData
						.setAssociationObjectRefId(dataObject.optLong(AppUtil.getAssociatedCustomerIdKey(objectId)));
				objectViewData
						.setAssociationObjectId(AppConstants.OBJECT_CUSTOMERS);
				objectViewData.setHasClick(true);
				objectViewData.setActionType("Association");
				objectViewData.setValueColor(Color.BLUE);
			} else if ("opportunityContact".equals(fieldName)
					|| "caseContact".equals(fieldName)) {
				objectViewData
						.setAssociationObjectRefId(dataObject.optLong(AppUtil.getAssociatedContactIdKey(objectId)));
				objectViewData.setAssociationObjectId(AppConstants.OBJECT_CONTACTS);
				objectViewData.setHasClick(true);
				objectViewData.setActionType("Association");
				objectViewData.setValueColor(Color.BLUE);
			} else if("contactName".equals(fieldName) && objectId == AppConstants.OBJECT_PROJECTS){
				if(AppConstants.OBJECT_CONTACTS == dataObject.optLong("timesheetApprovalObjectId")){
					fieldValue = dataObject.optString("timesheetApprovalObjectRefName");
				}
			}else if ("isExistingCustomer".equals(fieldName) || "isAffiliate".equals(fieldName) || ("syncToGoogle".equals(fieldName) && isContactSyncEnabled)){
				if ("Y".equals(fieldValue)) {
					fieldValue = "Yes";
				} else {
					fieldValue = "No";
				}
			}else if ("annualRevenue".equals(fieldName)) {
				if("".equals(fieldValue.trim())){
					fieldValue = "0.00";
				}
				if(!"".equals(fieldValue)){
					if(!"".equals(scale) && !"0".equals(scale))
						fieldValue = String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(fieldValue));
					else
						fieldValue = String.format(Locale.getDefault(), "%.2f",Double.parseDouble(fieldValue));
				}
				fieldValue = fieldValue
						+ " "
						+ defaultConstants.getUserData()
								.getCurrencyCode();
				isNotHtmlField = false;
			} else if ("potentialAmount".equals(fieldName)
					|| "amount".equals(fieldName)) {
				if("".equals(fieldValue.trim())){
					fieldValue = "0.00";
				}
				if(!"".equals(fieldValue)){
					if(!"".equals(scale) && !"0".equals(scale))
						fieldValue = String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(fieldValue));
					else
						fieldValue = String.format(Locale.getDefault(), "%.2f",Double.parseDouble(fieldValue));
				}
				String currencyCode = dataObject.optString("currencyCode");
				currencyCode = "".equals(currencyCode) ? DefaultConstants.getDefaultConstantsInstance()
						.getUserData().getCurrencyCode() : currencyCode;
				fieldValue = fieldValue + " " + currencyCode;
				isNotHtmlField = false;
			} else if ("probability".equals(fieldName)) {
				if("".equals(fieldValue.trim())){
					fieldValue = "0.00";
				}
				if(!"".equals(fieldValue)){
					if(!"".equals(scale) && !"0".equals(scale))
						fieldValue = String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(fieldValue));
					else
						fieldValue = String.format(Locale.getDefault(), "%.2f",Double.parseDouble(fieldValue));
				}
				isNotHtmlField = false;
			} else if ("followUpDate".equals(fieldName)) {
				if("".equals(fieldValue.trim())){
					fieldValue = "N/A";
				}else if (fieldValue.length() != 0
						&& AppUtil.isValidDate(fieldValue.trim(),
						"yyyy-MM-dd H:m:s")) {
					String dateFormat = defaultConstants.getUserData().getDateFormat();
					if (dateFormat != null) {
						fieldValue = AppUtil.getDateFormat(
								fieldValue.trim(), "yyyy-MM-dd H:m:s",
								dateFormat);
					}
				}
				String followCompleted = dataObject.optString("isFollowupCompleted");
				objectViewData.setActionType("Followup");
				// Any value other than "N", a missing flag included, marks the follow-up
				// completed.
				objectViewData.setFollowUpCompleted(!"N".equals(followCompleted));
				isNotHtmlField = false;
			} else if ("firstName".equals(fieldName)) {
				fieldValue = dataObject.optString("title")+" "+fieldValue;
				fieldValue = fieldValue.trim();
			} else if (("resolutionSummary".equals(fieldName)
					|| "description".equals(fieldName) || ("textarea".equals(fieldTag) && isCustomApp))
					&& !"".equals(fieldValue.trim())) {
				objectViewData.setWebView(true);
				fieldValue = fieldValue.replaceAll("(\r\n|\n)", "<br />");
			} else if (("link".equals(fieldTag)) && (!"supplierName".equals(fieldName))
					&& !("caseItem".equals(fieldName))
					&& !("caseProject".equals(fieldName)) 
					&& !("customerName".equals(fieldName))
					&& !("orderContactName".equals(fieldName))
					&& !("billingContactName".equals(fieldName))
					&& !("shippingContactName".equals(fieldName))
					|| ("input".equals(fieldTag) && "caseEmail"
							.equals(fieldName))) {
				objectViewData.setValueColor(Color.BLUE);
				objectViewData.setHasClick(true);
				if ("caseEmail".equals(fieldName)) {
					objectViewData.setActionType("Email");
				} else {
					objectViewData.setActionType("link");
					objectViewData.setAppendUrl(refId);
				}
			}else if("expenseAmount".equals(fieldName)) {
				String currencyCode = dataObject.optString("currencyCode");
				if(currencyCode.equals(defaultConstants.getUserData().getCurrencyCode())){
					fieldValue = dataObject.optString(fieldName).trim();
					fieldValue = "".equals(fieldValue) ? "0" : fieldValue;
					fieldValue = fieldValue + " " + currencyCode;	
				}else{
				fieldValue = dataObject.optString(fieldName).trim() + " " + currencyCode;
				String actualAmount = dataObject.optString("expenseActualAmount").trim()
						+ " " + defaultConstants.getUserData().getCurrencyCode();
				// A foreign amount with no amount or no currency code falls back to "0" in the
				// user's currency.
				if(!"".equals(dataObject.optString(fieldName).trim()) && !"".equals(currencyCode)){
					fieldValue = fieldValue +" ("+ actualAmount +")";
				}else{
					fieldValue = "0 " + defaultConstants.getUserData().getCurrencyCode();
				}
				}
				isNotHtmlField = false;
			}else if("expenseReceipts".equals(fieldName)){
				JSONArray receiptJsonArray = dataObject.optJSONArray("expenseReceipts");
				if(receiptJsonArray != null && receiptJsonArray.length() > 0){
					objectViewData.setValueArray(receiptJsonArray);
					objectViewData.setValueKey("documentName");
					objectViewData.setActionType("Array");
				}else{
					fieldValue = "";
				}
				isNotHtmlField = false;
			}else if("affiliateLogoId".equals(fieldName)){
				fieldValue = dataObject.optString("affiliateLogoName");
				objectViewData.setActionType("singleDocument");
				objectViewData.setValueKey(dataObject.optString("affiliateLogoId"));
				isNotHtmlField = false;
			}else if("reminders".equals(fieldName)){
				JSONArray jsonArray = dataObject.optJSONArray("reminders");
				if(jsonArray != null && jsonArray.length() > 0){
					objectViewData.setValueArray(jsonArray);
					objectViewData.setValueKey("reminders");
					objectViewData.setActionType("Array");
				}else{
					fieldValue = "";
				}
				isNotHtmlField = false;
			}else if("isExpenseBillable".equals(fieldName)) {
				objectViewData.setActionType("billable");
				isNotHtmlField = false;
			} else {
				isNotHtmlField = false;
				if("serviceNote".equals(fieldName) || "itemNote".equals(fieldName)){
					String notes = dataObject.optString("notes");
					if("textarea".equals(fieldTag)){
						objectViewData.setWebView(true);
						fieldValue = notes.replaceAll("(\r\n|\n)", "<br />");
					}
				}else if("timesheetNote".equals(fieldName) || "projectNote".equals(fieldName)){
					fieldValue = dataObject.optString("notes");
					if(fieldValue != null && !"".equals(fieldValue)){
						fieldValue = Html.fromHtml(fieldValue.replaceAll("(\r\n|\n)","")).toString();
					}
				}else if("expenseDate".equals(fieldName)
						|| "approvedOn".equals(fieldName)|| "approvedDate".equals(fieldName)
						|| "estimateDate".equals(fieldName) || "expirationDate".equals(fieldName)
						|| "responseDate".equals(fieldName) || "reportedDate".equals(fieldName)
						|| "serviceDate".equals(fieldName) || "lastUpdateDate".equals(fieldName)
						|| "creationDate".equals(fieldName) || "startDate".equals(fieldName)
						|| "endDate".equals(fieldName) || "closeDate".equals(fieldName)
						|| "dueDate".equals(fieldName)|| "transactionDate".equals(fieldName)){
					fieldValue = dataObject.optString(fieldName);
					String pattern =  "yyyy-MM-dd h:m:s";
					if("reportedDate".equals(fieldName) || "serviceDate".equals(fieldName)
							|| "lastUpdateDate".equals(fieldName) || "creationDate".equals(fieldName) 
							|| "estimateDate".equals(fieldName) || "expirationDate".equals(fieldName) 
							|| "expenseDate".equals(fieldName) || "startDate".equals(fieldName) 
							|| "endDate".equals(fieldName) || "responseDate".equals(fieldName)
							|| "closeDate".equals(fieldName)|| "dueDate".equals(fieldName)
							|| "transactionDate".equals(fieldName)){
						pattern =  "yyyy-MM-dd H:m:s";
					}
					if (fieldValue.length() != 0
							&& AppUtil.isValidDate(fieldValue.trim(),
									pattern)) {
						String dateFormat = defaultConstants.getUserData()
								.getDateFormat();
						// Update and creation dates always use the fixed "MMM dd, yyyy h:m:s a"
						// pattern instead of the user's format.
						if (dateFormat != null && !"lastUpdateDate".equals(fieldName) 
								&& !"creationDate".equals(fieldName)) {
							fieldValue = AppUtil.getDateFormat(
									fieldValue.trim(), pattern,
									dateFormat);
						}
						if ("lastUpdateDate".equals(fieldName) 
								|| "creationDate".equals(fieldName)) {
							fieldValue = AppUtil.getDateFormat(
									fieldValue.trim(), pattern,
									"MMM dd, yyyy h:m:s a");
						}
					}
				}else if("reimbursableAmount".equals(fieldName)
						|| "supplementaryAmount".equals(fieldName)
						|| "summaryAdvancesApplied".equals(fieldName)
						|| "totalExpenses".equals(fieldName)
						|| "advancesApplied".equals(fieldName) 
						|| "expenseActualAmount".equals(fieldName)){
					if("".equals(fieldValue.trim())){
						fieldValue = "0.00";
					}
					if(!"".equals(fieldValue)){
						if(!"".equals(scale) && !"0".equals(scale))
							fieldValue = String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(fieldValue));
						else
							fieldValue = String.format(Locale.getDefault(), "%.2f",Double.parseDouble(fieldValue));

					}
					fieldValue = fieldValue + " " + defaultConstants.getUserData()
							.getCurrencyCode();
				}
			}
			// Project fee and cost fields are formatted like prices and carry the user's currency
			// code.
			if ("projectTotalFee".equals(fieldName)
					|| "projectFee".equals(fieldName)
					|| "amountInvoiced".equals(fieldName)
					|| "amountRemaining".equals(fieldName) || 
					"estimatedCost".equals(fieldName)) {
				if("".equals(fieldValue.trim())){
					fieldValue = "0.00";
				}
				if(!"".equals(fieldValue)){
					if(!"".equals(scale) && !"0".equals(scale))
						fieldValue = String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(fieldValue));
					else
						fieldValue = String.format(Locale.getDefault(), "%.2f",Double.parseDouble(fieldValue));
				}
				fieldValue = fieldValue+" "+(defaultConstants.getUserData().getCurrencyCode());
			} else if (("hoursLogged".equals(fieldName) || "hoursEstimated".equals(fieldName)) && (objectId == AppConstants.OBJECT_PROJECTS)) {
				if ("".equals(fieldValue) || ".".equals(fieldValue)) {
					fieldValue = "0";
				}
				if (!"".equals(fieldValue) && !".".equals(fieldValue)) {
					long timeDiff = (long) AppUtil.parseDouble(fieldValue);
					fieldValue = (timeDiff / 60)+" hours "+(timeDiff % 60)+" minutes";
				}
			} else if ("estimatedEffort".equals(fieldName) && (objectId == AppConstants.OBJECT_PROJECTS)) {
				if ("".equals(fieldValue) || ".".equals(fieldValue)) {
					fieldValue = "0";
				}
				if (!"".equals(fieldValue) && !".".equals(fieldValue)) {
					fieldValue = fieldValue +" Hours";
				}

			} else if ("expenseQuantity".equals(fieldName)){
				String expenseCategoryId = dataObject.optString("expenseCategoryId");
				if(!"".equals(expenseCategoryId) && expenseCategoryId != null){
				JSONObject categoryItem = ExpenseConfigData.categoryIdToExpenseCategoryItems.get(expenseCategoryId);
				if(categoryItem != null){
					String trackingMode = categoryItem.optString("trackingMode");
					if("Quantity Tracked Expense".equals(trackingMode)){
						fieldValue = dataObject.optString(fieldName);
					}else {
						fieldValue = "N/A";
					}
				}
				}else {
					fieldValue = "N/A";
				}				
			}else if("discountType".equals(fieldName)){
				String discountValue = dataObject.optString("discountValue");
				discountValue = !"".equals(discountValue) ? String.format(Locale.getDefault(), "%.2f",Double.parseDouble(discountValue)) : "0.00";
				String discountType = dataObject.optString("discountType");
				discountType =discountType == null || "".equals(discountType) ? "%" : discountType;
				fieldValue = discountType + " " + discountValue;
			}else if ("period".equals(fieldName) && (objectId == AppConstants.OBJECT_TIMESHEETS)) {
				String periodValue = dataObject.optString("period");
				// Expects period as "start - end". A value without " - " gives a single-element
				// array, and the end date is then left empty.
				String arrayData[] = periodValue.split(" - ") ;
				String startDate = arrayData[0];
				String endDate = arrayData.length > 1 ? arrayData[1] : "";
				if (startDate.length() != 0 && AppUtil.isValidDate(startDate.trim(),"yyyy-MM-dd H:m:s")) {
					String dateFormat = defaultConstants.getUserData().getDateFormat();
					if (dateFormat != null) {
						startDate = AppUtil.getDateFormat(startDate.trim(), "yyyy-MM-dd H:m:s",dateFormat);
					}
				}
				if (endDate.length() != 0 && AppUtil.isValidDate(endDate.trim(),"yyyy-MM-dd H:m:s")) {
					String dateFormat = defaultConstants.getUserData().getDateFormat();
					if (dateFormat != null) {
						endDate = AppUtil.getDateFormat(endDate.trim(), "yyyy-MM-dd H:m:s",dateFormat);
					}
				}
				fieldValue = startDate + " - " + endDate;
			}else if ("serviceAmount".equals(fieldName)
					|| "itemAmount".equals(fieldName)
					|| "projectAmount".equals(fieldName)
					|| "milestoneAmount".equals(fieldName)
					|| "timesheetAmount".equals(fieldName)
					|| "payment".equals(fieldName)
					|| "propertyAmount".equals(fieldName)
					|| "unitPrice".equals(fieldName)
					|| "supplierItemPrice".equals(fieldName)) {
				String currencyCode; 
				if("payment".equals(fieldName) || "unitPrice".equals(fieldName) || "supplierItemPrice".equals(fieldName)){
					fieldValue = dataObject.optString(fieldName);
				}else{
					fieldValue = dataObject.optString("amount");	
				}
				currencyCode = dataObject.optString("currencyCode");
				if("".equals(fieldValue.trim())){
					fieldValue = "0.00";
				}
				if(!"".equals(fieldValue)){
					if(!"".equals(scale) && !"0".equals(scale))
						fieldValue = String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(fieldValue));
					else
						fieldValue = String.format(Locale.getDefault(), "%.2f",Double.parseDouble(fieldValue));
				}
				if(!"".equals(fieldValue)){
					fieldValue = fieldValue + " " + currencyCode;
				}
			}else if ((objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES
					|| objectId == AppConstants.OBJECT_PURCHASE_ORDERS ) && ("emailAddress".equals(fieldName) || "emailAddresses".equals(fieldName))) {
				isNotHtmlField = setContactDetails(objectViewData,attributeObject.optString("attributeId"),dataObject,attributeObject);
			}else if ((objectId == AppConstants.OBJECT_INVOICE || objectId == AppConstants.OBJECT_ESTIMATES 
					|| objectId == AppConstants.OBJECT_PURCHASE_ORDERS) && ("phoneNumber".equals(fieldName) || "phoneNumbers".equals(fieldName))) {
				isNotHtmlField = setContactDetails(objectViewData,attributeObject.optString("attributeId"),dataObject,attributeObject);
			} else if (commonUtil.isCurrencyFieldForViewPage(fieldName,objectId)) {
				String currencyCode = dataObject.optString("currencyCode");
				if("".equals(fieldValue.trim())){
					fieldValue = "0.00";
				}
				if(!"".equals(fieldValue)){
					if(!"".equals(scale) && !"0".equals(scale))
						fieldValue = String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(fieldValue));
					else
						fieldValue = String.format(Locale.getDefault(), "%.2f",Double.parseDouble(fieldValue));
				}
				if(!"".equals(fieldValue)){
					fieldValue = fieldValue + " " + currencyCode;
				}
			} else if("recurringPeriod".equals(fieldName)){
				fieldValue = dataObject.optString("recurringPeriodUnits")+" "+dataObject.optString("recurringPeriod");
			}else if (("quantity".equals(fieldName) || "subTotal".equals(fieldName)
					|| "discountAmount".equals(fieldName)|| "taxAmount".equals(fieldName)
					|| "shippingAndHandling".equals(fieldName) 
					|| "total".equals(fieldName) || "supplierItemTotal".equals(fieldName)) ){
				if("".equals(fieldValue.trim())){
					fieldValue = "0.00";
				}
				if(!"".equals(fieldValue)){
					if(!"".equals(scale) && !"0".equals(scale))
						fieldValue = String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(fieldValue));
					else
						fieldValue = String.format(Locale.getDefault(), "%.2f",Double.parseDouble(fieldValue));
				}
				if(!"quantity".equals(fieldName)){
					String currencyCode = dataObject.optString("currencyCode");
					fieldValue = "".equals(currencyCode) ? fieldValue
							+ " "
							+ defaultConstants.getUserData()
									.getCurrencyCode() : fieldValue
							+ " " + currencyCode;
				}
			}else if(("cost".equals(fieldName) || "supplierPrice".equals(fieldName)
					|| "supplierAmount".equals(fieldName) ) && (objectId == AppConstants.OBJECT_ESTIMATES ||
							objectId == AppConstants.OBJECT_ORDERS)){
				String baseCost = dataObject.optString("supplierPrice");
				String quantity = dataObject.optString("quantity");
				if("Supplier Amount".equals(labelName) || "supplierAmount".equals(fieldName)){
					if ("".equals(quantity) || ".".equals(quantity)) {
						quantity = "0";
					}
					if ("".equals(baseCost) || ".".equals(baseCost)) {
						baseCost = "0";
					}
					double cost = Double.parseDouble(baseCost)
							* Double.parseDouble(quantity);
					fieldValue = String.valueOf(cost);
					if("".equals(fieldValue.trim())){
						fieldValue = "0.00";
					}
				}else{
					if("".equals(baseCost.trim())){
						baseCost = "0.00";
					}
					fieldValue = baseCost;
				}
				if(!"".equals(fieldValue)){
					if(!"".equals(scale) && !"0".equals(scale))
						fieldValue = String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(fieldValue));
					else
						fieldValue = String.format(Locale.getDefault(), "%.2f",Double.parseDouble(fieldValue));
				}
				fieldValue = fieldValue + " " + dataObject.optString("currencyCode");
			}else if("isUnsubscribed".equals(fieldName) || "isBounced".equals(fieldName)) {
				if("Y".equals(dataObject.optString(fieldName))){
					fieldValue = "Yes";
				}else{
					fieldValue = "No";
				}
			}else if("lastContactedDate".equals(fieldName)){
				fieldValue = dataObject.optString("lastContactedDate","Not Contacted");
			}else if ("salesCycleName".equals(fieldName) && commonUtil.isViewPageEnabled(context, objectId, fieldName)){
				fieldValue = dataObject.optString(fieldName);
			}else if("sameAsBilling".equals(fieldName)){
				if ("true".equalsIgnoreCase(dataObject.optString(fieldName))) {
					fieldValue = "Yes";
				} else {
					fieldValue = "No";
				}
			}else if((objectId == AppConstants.OBJECT_ORDERS) && ( "orderPhone".equals(fieldName) || "orderEmail".equals(fieldName)) ){
				fieldValue = dataObject.optString(fieldName);
				objectViewData.setValue(fieldValue);
				objectViewData.setValueColor(Color.BLUE);
				objectViewData.setHasClick(true);
				if("orderPhone".equals(fieldName)) {
					objectViewData.setActionType("Phone");
				}else if("orderEmail".equals(fieldName)) {
					objectViewData.setActionType("Email");
				}
				isNotHtmlField = false;
			}else if("timesheetApprovalObjectRefName".equals(fieldName)){
				String timesheetApprovalPersonType = dataObject
						.optString("timesheetApprovalPersonType");
				if(timesheetApprovalPersonType != null
						&& !"".equals(timesheetApprovalPersonType)){
					if("PROJECT_MANAGER".equals(timesheetApprovalPersonType)){
						fieldValue = "Project Manager";
					}else if("CUSTOMER_MANAGER".equals(timesheetApprovalPersonType)){
						fieldValue = "Customer Manager";
					}else if("EMPLOYEE_MANAGER".equals(timesheetApprovalPersonType)){
						fieldValue = "Employee's Manager";
					}else if("NO_APPROVAL".equals(timesheetApprovalPersonType)){
						fieldValue = "No Approval";
					}else{
						fieldValue = timesheetApprovalPersonType;
					}
				}
			}

			// Attendees of an expense line are shown as one comma separated value.
			if ("Attendees".equals(labelName) && objectId == AppConstants.OBJECT_EXPENSE_REPORT) {
				// Names from every attendee line are joined with ", " across lines, so lines with
				// "P" and "Q" give "P, Q".
				StringBuilder attendeeNames = new StringBuilder();
				JSONArray attendeeLines = dataObject.optJSONArray("attendeeLines");
				if (attendeeLines != null && attendeeLines.length() > 0) {
					for (int i = 0; i < attendeeLines.length(); i++) {
						JSONObject attendeeLine = attendeeLines.optJSONObject(i);
						if (attendeeLine != null) {
							JSONArray attendees = attendeeLine.optJSONArray("attendees");
							if (attendees != null && attendees.length() > 0) {
								for (int j = 0; j < attendees.length(); j++) {
									String attendeeName = attendees.optJSONObject(j).optString("objectRefName");
									if (attendeeNames.length() > 0) {
										attendeeNames.append(", ");
									}
									attendeeNames.append(attendeeName);
								}
							}
						}
					}
					fieldValue = attendeeNames.toString();
				}
				// No attendee names, or no attendee lines, shows "N/A".
				if (attendeeNames.length() == 0) {
					fieldValue = "N/A";
				}
			}
			// Every scalar branch ends in this one setValue, which replaces values set earlier in
			// the method; array-valued fields skip it and keep only their array.
			objectViewData.setValue(fieldValue.trim());
		}
		// For these six audit and follow-up names every branch above leaves the flag false, so the
		// method reports them as not added even though their value is set; other fields return
		// true.
		boolean isAttributeVisible = true;
		if("createdByName".equals(fieldName) || "lastUpdatedByName".equals(fieldName)
				|| "creationDate".equals(fieldName) || "lastUpdateDate".equals(fieldName)
				|| "followUpDate".equals(fieldName) || "followUpDescription".equals(fieldName)) {
			isAttributeVisible = isNotHtmlField;
		}
		// Counted on every call, even when no value was found, so any standard field keeps its
		// section header.
		sectionFieldsCount++;
		return isAttributeVisible;

	}

	/**
	 * Shows "Yes" only when "syncToGoogle" is "Y", and counts the field.
	 */
	private void setSyncToGoogleDetails(ObjectViewData objectViewData,
			String labelName, JSONObject dataObject) {
		objectViewData.setLabelName(labelName);
		String syncToGoogle = dataObject.optString("syncToGoogle");
		if("Y".equals(syncToGoogle)){
			objectViewData.setValue("Yes");
		}else{
			objectViewData.setValue("No");
		}
		sectionFieldsCount++;
	}

	// This method handles the address attribute details.
	private boolean setAddressFieldDetails(
			List<ObjectViewItemData> objectViewDataList, JSONObject attribute,
			JSONObject jsonObject, String sectionId) {
		// Returns true after adding rows, and false when the address field is disabled, no address
		// types are configured, or the user lacks view privilege.
		boolean isAddOnly = true;
		JSONArray addressListArray = attribute.optJSONArray("addressList");
		// Only the first "addressList" entry configures this field.
		JSONObject addressObject = addressListArray.optJSONObject(0);
		boolean isAttributeEnabled = addressObject.optBoolean("isEnabled");
		JSONArray addressArray = jsonObject.optJSONArray("addresses");
		String addressId = addressObject.optString("addressAttributeId");

		JSONObject selectedViewPrivilege = addressObject.optJSONObject("selectedViewPrivilege");
		JSONObject selectedEditPrivilege = addressObject.optJSONObject("selectedEditPrivilege");
		// Unlike other fields, the address privilege is checked whatever the "isPrivilegeEnabled"
		// flag says.
		boolean hasViewPrivilege = viewFieldPrivilege(selectedViewPrivilege,
				selectedEditPrivilege);
		// get defaultConstant of address type list from defaultConstants
		List<DropDown> addressTypeList = defaultConstants.getAddressTypeList();
		String addresstype = null;
		if(addressTypeList != null && addressTypeList.size()> 0){
			addresstype = addressTypeList
					.get(0).getName();
		}
		// The row is added before it is filled. It starts with the first configured address type
		// as label and the user's default country as value, until a matching record address
		// replaces both.
		if (isAttributeEnabled && null != addresstype && hasViewPrivilege) {
			ObjectViewItemData addressObjectViewItemData = new ObjectViewItemData();
			objectViewDataList.add(addressObjectViewItemData);
			ObjectViewData addressObjectViewData = new ObjectViewData();
			addressObjectViewData.setLabelName(addresstype);
			// put the default country from the default constants
			String defaultCountryCode = defaultConstants.getUserData()
					.getCountryCode();
			CountryDBHandler countDBHandler = new CountryDBHandler();
			String defaultCountry = countDBHandler
					.getCountryByCode(defaultCountryCode);
			if (null != defaultCountry) {
				addressObjectViewData.setActionType("Address");
				addressObjectViewData.setHasClick(true);
				addressObjectViewData.setValue(defaultCountry);
			}
			// The generic address attribute gets the same default label and country again.
			if ("address_section_attr_id".equals(addressId)) {
				addressObjectViewData.setLabelName(addresstype);
				String defaultCountryCode1 = defaultConstants.getUserData()
						.getCountryCode();
				CountryDBHandler countDBHandler1 = new CountryDBHandler();
				String defaultCountry1 = countDBHandler1
						.getCountryByCode(defaultCountryCode1);
				if (null != defaultCountry1) {
					addressObjectViewData.setActionType("Address");
					addressObjectViewData.setHasClick(true);
					addressObjectViewData.setValue(defaultCountry1);
				}
				isAddOnly = true;
			}
			sectionFieldsCount++;
			addressObjectViewItemData.setViewItemCol1(addressObjectViewData);
			if (addressArray != null && addressArray.length() > 0) {
				int arrayLength = addressArray.length();
				JSONObject currentObject;
				for (int index = 0; index < arrayLength; index++) {
					currentObject = addressArray.optJSONObject(index);
					String attributeId = currentObject.optString("addressAttributeId");
					// Each record address whose id matches overwrites the same view data, so the
					// last match wins.
					if (attributeId.equals(addressId)) {
						String type = currentObject.optString("addressType");
						if (type == null || "".equals(type)) {
							type = "Address";
						}
						String address = populateAddressSection(currentObject,addressObjectViewData);
						addressObjectViewData.setLabelName(type);
						addressObjectViewData.setValue(address);
						addressObjectViewData.setActionType("Address");
						addressObjectViewData.setHasClick(true);
						// The first matching address in the whole load also appends a row for
						// every "addMoreAttributeId_" address; later matches skip this because the
						// flag stays set.
						if (!isDuplicateAddress) {
							isDuplicateAddress =  true;
							int addressSize = addressArray.length();
							for (int i = 0; i < addressSize; i++) {
								JSONObject addressItemObject = addressArray.optJSONObject(i);
								String addressItemId = addressItemObject.optString("addressAttributeId");
								String addType = addressItemObject.optString("addressType");
								if (addType == null || "".equals(addType)) {
									addType = "Address";
								}
								if (addressItemId.startsWith("addMoreAttributeId_")) {
									addressObjectViewItemData = new ObjectViewItemData();
									addressObjectViewData = new ObjectViewData();
									addressObjectViewItemData.setViewItemCol1(addressObjectViewData);
									addressObjectViewData.setLabelName(addType);
									addressObjectViewData.setValue(populateAddressSection(addressItemObject, addressObjectViewData));
									addressObjectViewData.setHasClick(true);
									addressObjectViewData.setActionType("Address");
									sectionFieldsCount++;
									objectViewDataList.add(addressObjectViewItemData);
								}
							}
						}
					}
				}
			}
		} else {
			isAddOnly = false;
		}
		return isAddOnly;

	}
	private boolean setAddressFieldsByObject(
			List<ObjectViewItemData> objectViewDataList, JSONObject attribute,
			JSONObject jsonObject) {
		// Returns true whenever the field is enabled and address types exist, even when the record
		// has no address under the chosen key.
		boolean isAddOnly = false;
		JSONArray addressListArray = attribute.optJSONArray("addressList");
		JSONObject addressObject = addressListArray.optJSONObject(0);
		boolean isAttributeEnabled = addressObject.optBoolean("isEnabled");
		String addressId = addressObject.optString("addressAttributeId");
		JSONObject addressJsonObject = null;
		String addressGroupName = attribute.optString("addressGroupName");
		// get defaultConstant of address type list from defaultConstants
		List<DropDown> addressTypeList = defaultConstants.getAddressTypeList();
		String addresstype = null;
		if(addressTypeList != null && addressTypeList.size()> 0){
			addresstype = addressTypeList
					.get(0).getName();
		}
		if (isAttributeEnabled && null != addresstype) {
			ObjectViewItemData addressObjectViewItemData = new ObjectViewItemData();
			objectViewDataList.add(addressObjectViewItemData);
			ObjectViewData addressObjectViewData = new ObjectViewData();
			addressObjectViewData.setLabelName(addressGroupName);
			if ("shipping_address_attr_id".equals(addressId)
					|| "billing_address_attr_id".equals(addressId)) {
				addressObjectViewData.setLabelName(addressGroupName);
			}
			sectionFieldsCount++;
			addressObjectViewItemData.setViewItemCol1(addressObjectViewData);
			// Shipping, billing and service-location ids read their nested address objects; other
			// ids keep only the group-name label.
			if ("shipping_address_attr_id".equals(addressId)) {
				addressJsonObject = jsonObject.optJSONObject("shippingAddress");
			} else if ("billing_address_attr_id".equals(addressId)) {
				addressJsonObject = jsonObject.optJSONObject("billingAddress");
			} else if ("service_location_attr_id".equals(addressId)) {
				addressJsonObject = jsonObject.optJSONObject("serviceLocationAddress");
			}
			if(addressJsonObject != null) {
				String type = addressJsonObject.optString("addressType");
				String address = populateAddressSection(addressJsonObject,addressObjectViewData);
				// Service-location addresses are always labeled "Service Location"; the others use
				// the record's address type.
				String finalAddressType = "service_location_attr_id".equals(addressId) ? "Service Location" : type;
				addressObjectViewData.setLabelName(finalAddressType);
				addressObjectViewData.setValue(address);
				addressObjectViewData.setActionType("Address");
				addressObjectViewData.setHasClick(true);
			}
			isAddOnly = true;
		}
		return isAddOnly;

	}

	// This method is to display the address details in readable format.
	private String populateAddressSection(JSONObject addressObject, ObjectViewData objectViewData) {
		// Builds an HTML address with ",<br>" after each part and skips empty parts and the
		// "Select One" placeholder state. In the United States, city, state code and zip share a
		// line: line1 "L1", city "C", stateCode "ST", zip "Z" gives "L1,<br>C, ST Z,<br>United
		// States". It also copies the delivery instructions to the view data.
		StringBuilder address = new StringBuilder();
		if (addressObject != null) {
			address.append(addressObject.optString("addressLine1").length() > 0 ? addressObject.optString("addressLine1") + ",<br>" : "");
			address.append(addressObject.optString("addressLine2").length() > 0 ? addressObject.optString("addressLine2") + ",<br>" : "");
			if ("United States".equals(addressObject.optString("countryName"))) {
				address.append(addressObject.optString("city").length() > 0 ? addressObject.optString("city") + ", " : "");
				String stateCode = addressObject.optString("stateCode");
				if (!"".equals(stateCode)) {
					address.append(stateCode);
					address.append(" ");
				} else {
					String state = addressObject.optString("state");
					// Without a state code, the state name is used and ends the line.
					if (!"Select One".equals(state.trim()) && state.trim().length() > 0) {
						address.append(state);
						address.append(",<br>");
					}
				}
				address.append(addressObject.optString("zipCode").length() > 0 ? addressObject.optString("zipCode") + ",<br>" : "");
			} else {
				address.append(addressObject.optString("city").length() > 0 ? addressObject.optString("city") + ",<br>" : "");
				String state = addressObject.optString("state");
				if (!"Select One".equals(state.trim()) && state.trim().length() > 0) {
					address.append(state);
					address.append(",<br>");
				}
				address.append(addressObject.optString("zipCode").length() > 0 ? addressObject.optString("zipCode") + ",<br>" : "");
			}
			address.append(addressObject.optString("countryName").length() > 0 ? addressObject.optString("countryName") : "");
			objectViewData.setDeliveryInstructions(addressObject.optString("deliveryInstructions"));
		}
		return address.toString().trim();
	}
	private boolean setCustomFieldDetails(ObjectViewData objectViewData, JSONObject attributeObject, String labelName, JSONArray rightsArray,
			JSONObject dataObject, String type) {
		// Matches the field to a record custom attribute by attribute id, tag id, tag name or
		// attribute name, then formats it by custom type. Reference fields pointing at an address,
		// and phone and email fields, take separate paths below.
		String attributeId = attributeObject.optString("attributeId");
		String rightsTagId = "";
		String fieldName = "";
		String fieldTag = "";
		if(rightsArray != null && rightsArray.length() > 0){
			JSONObject rightsJsonObject =  rightsArray.optJSONObject(0);
			rightsTagId = rightsJsonObject.optString("tagId");
			fieldName = rightsJsonObject.optString("tagName");
			fieldTag =rightsJsonObject.optString("tag");
		}
		String labelVal = labelName;
		int isAddressQuery = 0;
		JSONObject associatedField = null;
		// A reference field that points to an address is labeled with its address type, default
		// "Billing Address", and is looked up among the record's addresses.
		if("referenceField".equals(fieldTag) && (associatedField = attributeObject.optJSONObject("associatedField")) != null){
			String referenceAttributeTag = associatedField.optString("referenceAttributeTag");
			if("address".equals(referenceAttributeTag)){
				labelVal = associatedField.optString("addressType", "Billing Address");
				isAddressQuery = 1;
			}
			
		}
		if ((dataObject.has("customAttributes") || dataObject.has("columns")) 
				&& !("phone".equals(fieldTag) || "email".equals(fieldTag) || isAddressQuery == 1)) {
			// Custom table rows keep their values under "columns"; everything else reads
			// "customAttributes".
			JSONArray customAttributes = ("Custom".equals(type) && dataObject.has("columns")) ? dataObject.optJSONArray("columns") 
					: dataObject.optJSONArray("customAttributes");
			if (customAttributes != null) { 
				int attrCount = customAttributes.length();
				// The label is set before the search, so it shows even when no entry matches.
				objectViewData.setLabelName(labelVal);
				for (int index = 0; index < attrCount; index++) {
					JSONObject customAttrObject = customAttributes.optJSONObject(index);
					String customAttributeType = customAttrObject.optString("customAttributeType");
					String customAttributeId = customAttrObject.optString("customAttributeId");
					String customAttributeName = customAttrObject.optString("customAttributeName");
					String customAttributeValue = customAttrObject.optString("customAttributeValue");
					// Checkbox values are comma-separated pairs split on "|~|~|~|", and the second
					// half of each pair is shown. Example: "x|~|~|~|Red,y|~|~|~|Blue" gives "Red,
					// Blue, " before the trailing comma is removed.
					if ((attributeId.equals(customAttributeId)
							|| rightsTagId.equals(customAttributeId)
							|| fieldName.equals(customAttributeId)
							|| fieldName.equals(customAttributeName)) && ("check".equals(customAttributeType) || customAttributeId.contains("check"))){
						StringBuilder str = new StringBuilder();
						if (customAttributeValue != null
								&& !"".equals(customAttributeValue)) {
							String[] arrayCustomAttributeValue = customAttributeValue.trim().split(",");
							int arraySize = arrayCustomAttributeValue.length;
							for (int i = 0; i < arraySize; i++) {
								String arrayValue = arrayCustomAttributeValue[i];
								if(arrayValue.indexOf("|~|~|~|") != -1){
									String[] newArray = arrayValue.split("\\|\\~\\|\\~\\|\\~\\|");
									if(newArray.length > 1){
										str.append(newArray[1]);
										str.append(", ");
									}
								}
							}
						} else {
							// Without a stored string, non-empty "attributeValues" entries are
							// listed instead.
							JSONArray attributeValues = customAttrObject.optJSONArray("attributeValues");
							if (attributeValues != null) {
								int count = attributeValues.length();
								for (int i = 0; i < count; i++) {
									customAttributeValue = attributeValues.optJSONObject(i).optString("attributeValue");
									if(!"".equals(customAttributeValue)){
										str.append(customAttributeValue);
										str.append(", ");
									}
								}
							}
						}
						// Only the last comma is removed and the space after it stays, giving
						// "Red, Blue ". Nothing is set when no value was collected.
						if(str.indexOf(",") != -1){
							str.replace(str.lastIndexOf(","), str.lastIndexOf(",") +1, "");
							customAttributeValue = str.toString();
							objectViewData.setValue(customAttributeValue);
						}
						break;
					} else if((rightsTagId.equals(customAttributeId)
							|| fieldName.equals(customAttributeId) ) && ("currency".equals(customAttributeType))){
						String scale = attributeObject.optString("scale", "0");
						if(scale == null || "".equals(scale)){
							scale = "0";
						}
						if ("".equals(customAttributeValue)|| ".".equals(customAttributeValue)) {
							customAttributeValue = "0.00";
						}
						if(!"".equals(customAttributeValue)){
							if(!"0".equals(scale))
								customAttributeValue = String.format(Locale.getDefault(), "%."+scale+"f",Double.parseDouble(customAttributeValue));
							else
								customAttributeValue = String.format(Locale.getDefault(), "%.2f",Double.parseDouble(customAttributeValue));
						}
						String currencyCode = customAttrObject.optString("currencyCode");
						customAttributeValue = "".equals(currencyCode) ? customAttributeValue+"  "+defaultConstants.getUserData().getCurrencyCode() : customAttributeValue+"  "+currencyCode;
						objectViewData.setValue(customAttributeValue);
						break;
					}else if((rightsTagId.equals(customAttributeId)
							|| fieldName.equals(customAttributeId) ) && ("fileUpload".equals(customAttributeType))){
						JSONArray fileUploadJsonArray = new JSONArray();
						JSONArray attributeValues = customAttrObject.optJSONArray("attributeValues");
						if (attributeValues != null && attributeValues.length() > 0) {
							for (int arrayCount = 0; arrayCount < attributeValues.length(); arrayCount++) {
								JSONObject jsonObject = attributeValues.optJSONObject(arrayCount);
								String customAttributeIds = jsonObject.optString("attributeId");
								String attributeName = jsonObject.optString("attributeValue");
								if(customAttributeIds.contains("||")){
									String documentId = customAttributeIds.split("\\|\\|")[0];
									String documentKey =  customAttributeIds.split("\\|\\|")[1];
									JSONObject jsonObject2 = new JSONObject();
									try {
										jsonObject2.put("documentId", documentId);
										jsonObject2.put("documentKey", documentKey);
										jsonObject2.put("documentName", attributeName);
										fileUploadJsonArray.put(jsonObject2);
									} catch (JSONException e) {
										Log.d("FileUpload", "setCustomFieldDetails: "+e.getMessage());
									}
								}
							}
						}
						if(fileUploadJsonArray.length() > 0){
							objectViewData.setValueArray(fileUploadJsonArray);
							objectViewData.setValueKey("documentName");
							objectViewData.setActionType("Array");
						}else{
							objectViewData.setValue(customAttributeValue);
						}
					} else if ((rightsTagId.equals(customAttributeId)
							|| fieldName.equals(customAttributeId))
							&& ("multiSelect".equals(customAttributeType))) {
						JSONArray attributeValues = customAttrObject.optJSONArray("attributeValues");
						if(attributeValues != null && attributeValues.length() > 0){
							objectViewData.setValueArray(attributeValues);
							objectViewData.setValueKey("attributeValue");
							objectViewData.setActionType("Array");
						}
					}else if ((rightsTagId.equals(customAttributeId)
							|| fieldName.equals(customAttributeId)) && ("referenceField".equals(customAttributeType))){
						JSONArray attributeValues = null;
						attributeValues = customAttrObject.optJSONArray("attributeValues");
						String fieldType = customAttrObject.optString("fieldType");
						if(attributeValues != null && attributeValues.length() > 0){
							objectViewData.setValueArray(attributeValues);
							objectViewData.setValueKey("attributeValue");
							objectViewData.setActionType("Array");
						} else if("currency".equals(fieldType)){
							String amount = customAttrObject.optString("customAttributeValue");
							if ("".equals(amount)) {
								amount = "0.00";
							}
							if(!"".equals(amount)){
								amount = String.format(Locale.getDefault(), "%.2f",AppUtil.parseDouble(amount));
							}
							String currencyCode = customAttrObject.optString("currencyCode", "");
							if("".equals(currencyCode)){
								currencyCode = defaultConstants.getUserData().getCurrencyCode();
							}
							customAttributeValue = amount + " " + currencyCode;
							objectViewData.setValue(customAttributeValue);
						} else if ("phoneEmail".equals(fieldType)){
							String customAttributeValue1 = customAttrObject.optString("customAttributeValue1");
							String customAttributeValue2 = customAttrObject.optString("customAttributeValue2");
							if (!"".equals(customAttributeValue1)) {
								customAttributeValue = customAttributeValue2 + ": " + customAttributeValue1;
							}
							objectViewData.setValue(customAttributeValue);
						} else {
							if("".equals(customAttributeValue)){
								customAttributeValue = customAttrObject.optString("customAttributeValue1");
							}
							customAttributeValue = commonUtil.removeHtmlContent(customAttributeValue, customAttributeType);
							objectViewData.setValue(customAttributeValue);
						}
					}else if (rightsTagId.equals(customAttributeId)
							|| fieldName.equals(customAttributeId)
							|| fieldName.equals(customAttributeName)
							|| attributeId.equals(customAttributeId)) {
						if("textarea".equals(fieldTag)){
							objectViewData.setWebView(true);
							customAttributeValue = customAttributeValue.replaceAll("(\r\n|\n)", "<br />");
						}else{
							customAttributeValue = commonUtil.removeHtmlContent(customAttributeValue, fieldTag);
						}
						objectViewData.setValue(customAttributeValue);
						break;
					}
				}
				// Link fields with a non-blank value become clickable blue links.
				String customAttributeValue = objectViewData.getValue();
				if (("link".equals(fieldTag))
						&& customAttributeValue != null
						&& !"".equals(customAttributeValue.trim())) {
					objectViewData.setValueColor(Color.BLUE);
					objectViewData.setActionType("link");
					objectViewData.setHasClick(true);
				}
				// Returns true and counts one field whenever the array exists, even when no entry
				// matched.
				sectionFieldsCount++;
				return true;
			} else {
				// Returns false without counting when the chosen key holds no array.
				return false;
			}
		} else if ("phone".equals(fieldTag) || "email".equals(fieldTag)) {
			objectViewData.setLabelName(labelVal);
			JSONArray contactArray = null;
			String valueString = "";
			if ("emailAddress".equals(fieldName)) {
				contactArray = dataObject.optJSONArray("emailAddresses");
			} else if ("phoneNumber".equals(fieldName)) {
				contactArray = dataObject.optJSONArray("phoneNumbers");
			}
			if (contactArray != null && contactArray.length() > 0) {
				int arrayLength = contactArray.length();
				JSONObject currentObject;
				for (int index = 0; index < arrayLength; index++) {
					currentObject = contactArray.optJSONObject(index);
					String id = currentObject.optString("id");
					if (attributeId.equals(id)) {
						if ("emailAddress".equals(fieldName)) {
							valueString = currentObject.optString("emailAddress");
						} else if ("phoneNumber".equals(fieldName)) {
							valueString = currentObject.optString("phoneNumber");
						}
					}
				}
			}
			objectViewData.setValue(valueString);
			objectViewData.setValueColor(Color.BLUE);
			objectViewData.setHasClick(true);
			if ("phone".equals(fieldTag)) {
				objectViewData.setActionType("Phone");
			} else if ("email".equals(fieldTag)) {
				objectViewData.setActionType("Email");
			}
			sectionFieldsCount++;
			return true;
		} else 
			if (isAddressQuery == 1) {
			objectViewData.setLabelName(labelVal);
			JSONArray addressesArray = dataObject.optJSONArray("addresses");
			String address = "";
			if (addressesArray != null) {
				for (int index = 0; index < addressesArray.length(); index++) {
					JSONObject jsonObject = addressesArray.optJSONObject(index);
					if (jsonObject != null) {
						String id = jsonObject.optString("addressAttributeId");
						if(id.equals(attributeId)){
							address = populateAddressSection(jsonObject,objectViewData);
							address = Html.fromHtml(address).toString();
							break;
						}
					}
					
				}
			}
			objectViewData.setValue(address);
			sectionFieldsCount++;
			return true;
			}else{
				String amount = dataObject.optString("amount");
				String currencyCode = dataObject.optString("currencyCode");
				objectViewData.setLabelName(labelVal);
				if ("".equals(amount)) {
					amount = "0.00";
				}
				amount = amount + " " + currencyCode;
				objectViewData.setValue(amount);
				sectionFieldsCount++;
			}
		return true;
	}

	/***
	 * This method gathers the contact details from layout object, data object
	 * and set them to the objectViewData.
	 * @param objectViewData
	 * @param attributeId
	 * @param dataObject
	 * @param attributeObject
	 * @return - is the contact details are added the view on the view page.
	 */
	private boolean setContactDetails(ObjectViewData objectViewData,
			String attributeId, JSONObject dataObject,JSONObject attributeObject) {
		// Builds a grouped list of the record's phone numbers or emails for the known contact
		// attribute ids, and returns false without counting for any other id.
		boolean isContactDataAdded = true;
		// The last check matches any attribute id that is a prefix of "phone_number_attr", the
		// empty id included.
		if ("cust_phone_attr".equals(attributeId) || "contact_phone_attr".equals(attributeId) 
				|| "lead_phone_attr".equals(attributeId) || "phone_number_attr".startsWith(attributeId)) {
			
			objectViewData.setActionType("Contact");
			JSONObject labelObject = attributeObject.optJSONObject("label");
			String modifiedLabel = "Phone";
			// Only estimates use the layout's modified label; other objects show "Phone".
			if(labelObject != null && objectId == AppConstants.OBJECT_ESTIMATES){
				modifiedLabel = labelObject.optString("modifiedLabel");
			}
			objectViewData.setLabelName(modifiedLabel);
			
			// The group counts once, and every phone number added counts again.
			sectionFieldsCount++;
			JSONArray phoneNumberArray = dataObject.optJSONArray("phoneNumbers");
			if (phoneNumberArray != null) {
				int count = phoneNumberArray.length();
				JSONObject currentJsonObject;
				List<ObjectViewData> contactObjectsList = new ArrayList<ObjectViewData>();
				ObjectViewData contactViewData;
				for (int index = 0; index < count; index++) {
					currentJsonObject = phoneNumberArray.optJSONObject(index);
					String phoneNumberValue = currentJsonObject.optString("phoneNumber");
					String isSmsEnabled = currentJsonObject.optString("isSmsEnabled");
					String id = currentJsonObject.optString("id");
					String phoneTypeCode = currentJsonObject.optString("phoneTypeCode");

					// An explicit "isSmsEnabled" decides SMS support, "Y" meaning enabled; without
					// it the phone type code decides.
					boolean isSMSEnabled = true;
					if (!"".equals(isSmsEnabled)) {
						isSMSEnabled = "Y".equals(isSmsEnabled);
					} else {
						isSMSEnabled = AppCommonUtil.isSMSEnable(phoneTypeCode);
					}
					// Empty numbers and placeholder ids starting with "phone_" or
					// "referenceField_" are left out.
					if (!"".equals(phoneNumberValue.trim())
							&& !id.startsWith("phone_")
							&& !id.startsWith("referenceField_")) {
						contactViewData = new ObjectViewData();
						contactViewData.setValue(phoneNumberValue);
						contactViewData.setActionType("Phone");
						contactViewData.setSMSEnabled(isSMSEnabled);
						contactViewData.setHasClick(true);
						contactViewData.setValueColor(Color.BLUE);
						sectionFieldsCount++;
						contactViewData.setLabelName(currentJsonObject.optString("phoneType"));
						contactObjectsList.add(contactViewData);
					}
				}
				objectViewData.setContactObjects(contactObjectsList);
				
			}
		} else if ("email_attr".equals(attributeId) || "email_attr_id".equals(attributeId)) {
			objectViewData.setActionType("Contact");
			
			JSONObject labelObject = attributeObject.optJSONObject("label");
			String modifiedLabel = "Email";
			if(labelObject != null && objectId == AppConstants.OBJECT_ESTIMATES){
				modifiedLabel = labelObject.optString("modifiedLabel");
			}
			objectViewData.setLabelName(modifiedLabel);
			sectionFieldsCount++;
			JSONArray contactArray = dataObject.optJSONArray("emailAddresses");
			if (contactArray != null) {
				int arrayLength = contactArray.length();
				JSONObject currentObject;
				List<ObjectViewData> contactObjectsList = new ArrayList<ObjectViewData>();
				ObjectViewData contactViewData;
				for (int index = 0; index < arrayLength; index++) {
					currentObject = contactArray.optJSONObject(index);
					String emailAddressValue = currentObject.optString("emailAddress");
					String id = currentObject.optString("id");
					if (!"".equals(emailAddressValue.trim()) 
							&& !id.startsWith("email_") && !id.startsWith("referenceField_")) {
						contactViewData = new ObjectViewData();
						contactViewData.setValue(emailAddressValue);
						contactViewData.setActionType("Email");
						contactViewData.setHasClick(true);
						contactViewData.setValueColor(Color.BLUE);
						sectionFieldsCount++;
						contactViewData.setLabelName(currentObject.optString("emailType"));
						contactObjectsList.add(contactViewData);
					}
				}
				objectViewData.setContactObjects(contactObjectsList);
			}
		} else {
			isContactDataAdded = false;
		}
		return isContactDataAdded;
	}
	/**
	 * Adds the attendees row of an expense line to the view list.
	 * @param objectId
	 * @param jsonObject - expense line data
	 * @param objectViewDataList
	 * @param attributeCount - whether an attribute was already added
	 * @return whether an attribute was added
	 */
	private boolean setStaticViewObject(long objectId, JSONObject jsonObject,
			List<ObjectViewItemData> objectViewDataList, boolean attributeCount) {
		// Adds an attendees row only for expense-report lines that carry both a category id and a
		// category name.
		if (objectId == AppConstants.OBJECT_EXPENSE_REPORT
				&& jsonObject.has("expenseCategoryId")
				&& jsonObject.has("expenseCategoryName")) {
			ObjectViewItemData itemData = new ObjectViewItemData();
			ObjectViewData viewData = new ObjectViewData();
			viewData.setColumn("one");
			// With a null attribute the field name stays "", so setStandardFieldDetails returns
			// true and attributeCount becomes true whenever this branch runs.
			if(setStandardFieldDetails(viewData, null, null, jsonObject,"Attendees", objectId)){
				attributeCount = true;
			}
			viewData.setColor(Color.LTGRAY);
			// itemData is new, so the view data always lands in column one.
			if (itemData.getViewItemCol1() == null) {
				itemData.setViewItemCol1(viewData);
			} else if (itemData.getViewItemCol2() == null) {
				itemData.setViewItemCol2(viewData);
			}
			objectViewDataList.add(itemData);
		}
		return attributeCount;
	}
	
	/**
	 * Returns false to hide an empty note field and true otherwise. optString gives "" for a
	 * missing key, so a missing note counts as empty.
	 */
	private boolean hideEmptyNote(JSONObject jsonObject, String fieldName, String type, String attributeType, String attributeId){
		boolean isDisable = true;
		// Orders and move transactions hide an empty "itemNote".
		if ((objectId == AppConstants.OBJECT_ORDERS || objectId == AppConstants.OBJECT_MOVE_TRANSACTION)
				&& ("itemNote".equals(fieldName))) {
			if ("".equals(jsonObject.optString("itemNote"))) {
				if (jsonObject.optString("itemNote") != null) {
					isDisable = false;
				}
			}
		} else if("serviceNote".equals(fieldName) || "itemNote".equals(fieldName) || "timesheetNote".equals(fieldName)
				|| "workorderNote".equals(fieldName) || "projectNote".equals(fieldName) || "propertyNote".equals(fieldName)
				|| "milestoneNote".equals(fieldName)){
			// Other note fields hide when "notes" is empty, except on receiving records, where
			// "itemNote" must be empty as well.
			if ("".equals(jsonObject.optString("notes")) && jsonObject.optString("notes") != null) {
				if (objectId != AppConstants.OBJECT_RECEIVING
						|| ("".equals(jsonObject.optString("itemNote")) && jsonObject.optString("itemNote") != null)) {
					isDisable = false;
				}
			} else if("expenseNote".equals(fieldName)){
				if ("".equals(jsonObject.optString(fieldName))) {
					if (jsonObject.optString(fieldName) != null && "expenseReport".equals(type)) {
						isDisable = false;
					}
				}
			}
			
		} else if ("rowNote".equals(fieldName) && objectId == AppConstants.OBJECT_PURCHASE_ORDERS) {
			if ("".equals(jsonObject.optString("rowNote"))) {
				if (jsonObject.optString("rowNote") != null) {
					isDisable = false;
				}
			}
		} else if (("Custom".equals(attributeType))
				&& (attributeId != null && attributeId.startsWith("row_note"))) {
			if(jsonObject.has("columns")){
				JSONArray customArray = jsonObject.optJSONArray("columns");
				if(customArray != null && customArray.length() > 0){
					for (int index = 0; index < customArray.length(); index++) {
						JSONObject customJsonObject = customArray.optJSONObject(index);
						String customId = customJsonObject.optString("customAttributeId");
						if(customId != null && attributeId.equals(customId)){
							String fieldValue = customJsonObject.optString("customAttributeValue");
							if ((fieldValue != null) && !"".equals(fieldValue)) {
								return true;
							}
							return false;
						}
					}
				}
			}
			return false;
		}
		return isDisable;
	}
	/**
	 * Visible when either privilege object is missing; otherwise the user needs the edit or the
	 * view privilege.
	 */
	private boolean viewFieldPrivilege(
			JSONObject selectedViewPrivilege, JSONObject selectedEditPrivilege) {
		boolean isVisibleField = true;
		if (selectedEditPrivilege == null || selectedViewPrivilege == null) {
			return true;
		}
		String isSelectedEditPrivilege = selectedEditPrivilege.optString("name");
		String isSelectedViewPrivilege = selectedViewPrivilege.optString("name");
		isVisibleField = (AppUtil.checkPrivilege(isSelectedEditPrivilege) || AppUtil.checkPrivilege(isSelectedViewPrivilege));
		return isVisibleField;
	}
	
	/**
	 * Evaluates one set of visibility criteria against the values recorded during rendering. Each
	 * group compares its driving attribute's displayed value with the group's selected names. The
	 * results are collected per set and combined by validateSetCondition, and the driving ids seen
	 * are stored under this id in visibleDrivingAttribute.
	 */
	private boolean valueCriteriaData(JSONArray criteriaArray, String attributeId) throws JSONException {
		JSONArray finalLayoutArray;
		JSONArray layoutArray;
		boolean isSetFieldVisible = false;
		List<String> drivingAttrValueAttributeId =  new ArrayList<String>();
		if (criteriaArray != null) {
			finalLayoutArray = new JSONArray();
			String drivingVisibleValue = null;
			for (int index = 0; index < criteriaArray.length(); index++) {
				layoutArray = new JSONArray();
				JSONObject dataObject = new JSONObject();
				JSONObject object = criteriaArray.optJSONObject(index);
				boolean setJoinCondition = object.optBoolean("joinCondition", false);
				// A criteria set without "groups" throws a JSONException, and callers then treat
				// the target as visible.
				JSONArray groups = object.getJSONArray("groups");
				for (int j = 0; j < groups.length(); j++) {
					JSONObject jsonObject = groups.optJSONObject(j);
					boolean groupJoinCondition = jsonObject.optBoolean("joinCondition", false);
					JSONObject conditionJsonObject = jsonObject.optJSONObject("condition");
					if (conditionJsonObject != null) {
						JSONArray selectedDrivingValues = conditionJsonObject.optJSONArray("selectedDrivingValues");
						// Each distinct driving attribute id is collected once, in order of first
						// appearance.
						String visibleAttributeId = conditionJsonObject.optJSONObject("drivingAttribute").optString("id");
						if(!drivingAttrValueAttributeId.contains(visibleAttributeId)){
							drivingAttrValueAttributeId.add(visibleAttributeId);
						}
						if(attrIdToVisibleValue != null){
							// get current visible value from the map.
							drivingVisibleValue = attrIdToVisibleValue.get(visibleAttributeId);
							if(attrIdToAttrObject != null){
								JSONObject attributeObject = attrIdToAttrObject.get(visibleAttributeId);
								if(attributeObject != null){
									String attributeTag = attributeObject.optString("attributeTag");
									// Toggle drivers are displayed as "Yes"/"No" but criteria name
									// "On"/"Off", so the displayed value is translated first.
									if("toggle".equals(attributeTag) || "on_off".equals(attributeTag)){
										if("Yes".equals(drivingVisibleValue)){
											drivingVisibleValue = "On";
										}else if("No".equals(drivingVisibleValue)){
											drivingVisibleValue = "Off";
										}
									}
								}
							}
						}
						boolean isGroupVisible = false;
						// An empty displayed value fails the comparison; a null one reaches the
						// branches below, which fail it too.
						if ((selectedDrivingValues != null) && !"".equals(drivingVisibleValue) && selectedDrivingValues.length() > 0) {
							for (int valueCount = 0; valueCount < selectedDrivingValues.length(); valueCount++) {
								String fieldName = selectedDrivingValues.optJSONObject(valueCount).optString("name");
								// Check and radio values are comma-separated, and any trimmed part
								// equal to a selected name passes: displayed "A, B" with selected
								// "B" matches on " B".
								if ((drivingVisibleValue != null) && (visibleAttributeId.contains("check_") || visibleAttributeId.contains("radio_"))) {
									String arrayDrivingVisibleValue[] = drivingVisibleValue.split(",");
									if (arrayDrivingVisibleValue.length > 0) {
										for (String drivingValue : arrayDrivingVisibleValue) {
											if ((fieldName != null) && (drivingValue != null) && !"".equals(drivingValue) &&
													fieldName.trim().equals(drivingValue.trim())) {
												isGroupVisible = true;
											} else {
												isGroupVisible = false;
											}
											if (isGroupVisible) {
												break;
											}
										}
									}
									if (isGroupVisible) {
										break;
									}
								} else if ((drivingVisibleValue != null) && visibleAttributeId.contains("multiSelect_")) {
									JSONArray attributeValues = new JSONArray(drivingVisibleValue);
									if (attributeValues.length() > 0) {
										for (int i = 0; i < attributeValues.length(); i++) {
											String attributeValue = attributeValues.optJSONObject(i).optString("attributeValue");
											if ((fieldName != null) && (attributeValue != null) && !"".equals(attributeValue) &&
													fieldName.trim().equals(attributeValue.trim())) {
												isGroupVisible = true;
											} else {
												isGroupVisible = false;
											}
											if (isGroupVisible) {
												break;
											}
										}
									}
									if (isGroupVisible) {
										break;
									}
								} else {
									if ((fieldName != null) && (drivingVisibleValue != null) && !"".equals(drivingVisibleValue)
											&& fieldName.trim().equals(drivingVisibleValue.trim())) {
										isGroupVisible = true;
									} else {
										isGroupVisible = false;
									}
									if (isGroupVisible) {
										break;
									}
								}
							}
						}
						// A driver with no recorded layout object was never rendered, and the
						// group then passes whatever the comparison found.
						if(attrIdToAttrObject != null){
							JSONObject attributeObject = attrIdToAttrObject.get(visibleAttributeId);
							// setGroupVisible = true when attributeObject is null .
							// When attributeObject is null mean then there is no restriction between value.
							if(attributeObject == null){
								isGroupVisible = true;
							}
						}
						// Each group is recorded with its index, join flag and result for
						// validateGroupsCondition.
						JSONObject layoutJsonObject = new JSONObject();
						layoutJsonObject.put("groupIndex", j);
						layoutJsonObject.put("groupJoinCondition", groupJoinCondition);
						layoutJsonObject.put("selectedDrivingVal", selectedDrivingValues);
						layoutJsonObject.put("isGroupValid", isGroupVisible);
						layoutArray.put(layoutJsonObject);
					}
				}
				dataObject.put("groups", layoutArray);
				dataObject.put("setIndex", index);
				dataObject.put("setJoinCondition", setJoinCondition);
				finalLayoutArray.put(dataObject);
			}
			if(finalLayoutArray != null){
				isSetFieldVisible = validateSetCondition(finalLayoutArray);
			}
		}
		// Stored even when empty, so checkVisibility can tell which ids had criteria evaluated.
		visibleDrivingAttribute.put(attributeId, drivingAttrValueAttributeId);
		return isSetFieldVisible;

	}

	/**
	 * This method Evaluate the set condition.
	 * @param groupFinalArray
	 * @return
	 */
	private boolean validateSetCondition(JSONArray groupFinalArray) {
		boolean isSetVisible = false;
		for (int index = 0; index < groupFinalArray.length(); index++) {
			JSONObject setsConditionObject = groupFinalArray.optJSONObject(index);
			try {
				boolean isGroupsVisible = validateGroupsCondition(setsConditionObject.getJSONArray("groups"));
			
				String setIndex = setsConditionObject.optString("setIndex");
				boolean setJoinCondition = setsConditionObject.optBoolean("setJoinCondition");
				// setIndex is stored as a number, and optString turns the first one into "0".
				if ("0".equals(setIndex)) {
					if (groupFinalArray.length() == 1) {
						return isGroupsVisible;
					}
					isSetVisible = isGroupsVisible;
				} else if ((setJoinCondition && isSetVisible) || (!setJoinCondition && !isSetVisible)) {
					isSetVisible = isGroupsVisible;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isSetVisible;
	}

	/**
	 * This method is used to check the whether the condition is valid or not.
	 * @param groupFinalArray
	 * @return
	 */
	private boolean validateGroupsCondition(JSONArray groupFinalArray) {
		boolean isGroupsVisible = false;
		for (int index = 0; index < groupFinalArray.length(); index++) {
			JSONObject groupsConditionObject = groupFinalArray.optJSONObject(index);
			String jsonObject = groupsConditionObject.optString("groupIndex");
			boolean groupJoinCondition = groupsConditionObject.optBoolean("groupJoinCondition");
			boolean setGroupVisible = groupsConditionObject.optBoolean("isGroupValid");
			if ("0".equals(jsonObject)) {
				if (groupFinalArray.length() == 1) {
					return setGroupVisible;
				}
				isGroupsVisible = setGroupVisible;
			} else if ((groupJoinCondition && isGroupsVisible)
					|| (!groupJoinCondition && !isGroupsVisible)) {
				isGroupsVisible = setGroupVisible;
			}
		}
		return isGroupsVisible;
	}
	/**
	 * Runs after an attribute row is hidden: re-evaluates the criteria of every attribute
	 * registered as depending on it, removes those that now fail, and recurses into their
	 * dependents.
	 */
	private void checkInnerVisibilty(String attributeId, List<ObjectViewItemData> objectViewDataList) {
		if (attributeId == null || objectViewDataList == null) {
			return;
		}
		// Dependents exist only when setInnerVisibleData recorded them during rendering.
		JSONArray drivingAttrIdArray = drivingAttrIdToAttrId.get(attributeId);
		if (drivingAttrIdArray != null && drivingAttrIdArray.length() > 0) {
			for (int i = 0; i < drivingAttrIdArray.length(); i++) {
				String drivingAttrId = drivingAttrIdArray.optString(i);
				boolean isVisible = true;
				JSONObject attributeObject = attrIdToAttrObject.get(drivingAttrId);
				JSONObject visibleObject = attributeObject.optJSONObject("visible");
				if (visibleObject != null && visibleObject.optBoolean("isConditional", false)) {
					JSONArray criteriaArray = visibleObject.optJSONArray("criteria");
					if (criteriaArray != null) {
						try {
							// Failing criteria remove the dependent's row; a JSONException is
							// logged and leaves the row in place.
							isVisible = valueCriteriaData(criteriaArray, drivingAttrId);
							if (!isVisible) {
								ObjectViewItemData objectViewItemData = attrIdToObjectViewItemData.get(drivingAttrId);
								if (objectViewItemData != null) {
									objectViewDataList.remove(objectViewItemData);
									checkInnerVisibilty(drivingAttrId, objectViewDataList);
								}
							}
						} catch (JSONException e) {
							Log.d("LoadIndexObject", "::getObjectViewDataList::" + e.getMessage());
						}
					}
				}
			}
		}
	}

	/**
	 * Records attributeId as a dependent of every driving attribute named in its conditional
	 * criteria, so hiding a driver can cascade. Attributes that are not visible, or have no
	 * "visible" object, register nothing.
	 */
	private void setInnerVisibleData(String attributeId, JSONObject attributeObject) {
		if (attributeId == null || attributeObject == null) {
			return;
		}
		JSONObject visibleObject = attributeObject.optJSONObject("visible");
		boolean isVisible = attributeObject.optBoolean("isVisible", true);
		if (!isVisible || visibleObject == null) {
			return;
		}
		boolean isConditional = visibleObject.optBoolean("isConditional", false);
		JSONArray criteriaArray = visibleObject.optJSONArray("criteria");
		if (isConditional && criteriaArray != null) {
			JSONArray groupsArray;
			JSONObject objectData;
			JSONObject groupjsonObject;
			for (int index = 0; index < criteriaArray.length(); index++) {
				objectData = criteriaArray.optJSONObject(index);
				groupsArray = objectData.optJSONArray("groups");
				for (int i = 0; i < groupsArray.length(); i++) {
					groupjsonObject = groupsArray.optJSONObject(i);
					JSONObject conditionJsonObject = groupjsonObject.optJSONObject("condition");
					if (conditionJsonObject != null) {
						String visibleAttributeId = conditionJsonObject.optJSONObject("drivingAttribute").optString("id");
						JSONArray attributeIds =  new JSONArray();
						// A driver that already has dependents gets its array extended, and the
						// same dependent is appended again when several groups name the same
						// driver.
						if(drivingAttrIdToAttrId.containsKey(visibleAttributeId)){
							attributeIds = drivingAttrIdToAttrId.get(visibleAttributeId);
							drivingAttrIdToAttrId.remove(visibleAttributeId);
						}
						attributeIds.put(attributeId);
						drivingAttrIdToAttrId.put(visibleAttributeId,attributeIds);
					}
				}
			}
		}
	}

}
