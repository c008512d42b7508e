/*
 * Shows one record of a business object in a swipeable pager and handles its edit, follow-up and
 * delete results. The record comes from one of two sources: a content-provider cursor when a list
 * identifier is passed, or an in-memory list of JSON strings otherwise. On tablets either source
 * is narrowed to the single record. onViewCreated reads the arguments, loads config and
 * privileges, builds the ViewPageAdapter and then calls onHiddenChanged, which consumes refresh
 * flags that other screens leave in the arguments. Page changes and edits go through
 * updateObjectDetails, which sets the record name and id that later server calls and the action
 * bar use.
 */
package com.velviza.common;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.velviza.apiservicelayer.APIService;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.AppFragment;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnAlertResponse;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.apputil.ProgressOverlay;
import com.velviza.cases.CaseCreate;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactCreate;
import com.velviza.contentproviders.ListHelper;
import com.velviza.customers.CustomerCreate;
import com.velviza.expensereport.ExpenseReportCreate;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.interfaces.OnAppClick;
import com.velviza.invoice.InvoiceCreate;
import com.velviza.leads.LeadCreate;
import com.velviza.opportunities.OpportunityCreate;
import com.velviza.timesheet.TimeSheetsCreate;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ViewObject will view the particular object data against the given position.
 */
public class ViewObject extends Fragment implements OnHttpResponse, OnAppClick,
		OnAlertResponse {
	/**
	 * Host activity, set in onViewCreated; it stays null until then, which is why onHiddenChanged
	 * checks it before looking up the fragment to flag.
	 */
	private Context context;
	private AppCommonUtil commonUtil = null;
	/**
	 * Index of the shown record in the cursor or in indexData; it is reset to 0 on tablets and
	 * after an edit or duplicate, because only one record remains.
	 */
	private int position = 0;
	private boolean isFromOtherApp = false;
	private boolean hasCallPrivilege = false;
	private boolean hasEmailPrivilege = false;
	private boolean hasPrivilege = true;
	/**
	 * JSON strings of the records, used when no list identifier is given; the list is also handed
	 * to the adapter and to the parent AppFragment.
	 */
	private List<String> indexData ;
	/**
	 * objectDataStr holds the JSON of the record on screen, read back when a follow-up result
	 * arrives in list mode.
	 */
	private String appName, objectName, objectRefName ,objectDataStr;
	/**
	 * objectId is the app's object type and is never remapped in the field; objectRefId is the id
	 * of the shown record and is replaced on each page change.
	 */
	private long objectId, objectRefId;
	private VelvizaHomePage velvizaHomePage;
	/**
	 * Conversion flags loaded from the object info bundle and forwarded to the parent's action
	 * bar; they stay false when the bundle lacks the key.
	 */
	private boolean isCustomerConversionEnabled,isContactConversionEnabled, isLeadConversionEnabled,isOpportunityConversionEnabled,isInvoiceConversionEnabled
	   ,isEstimateConvertsionEnabled, isWorkOrderConversionEnabled, isPOConvertionEnabled ,isOrderConversionEnabled, isProjectConversionEnabled;
	private ViewPageAdapter viewPageAdapter = null;
	/**
	 * A non-null value selects cursor mode; it is cleared after an edit or duplicate so that the
	 * edited JSON is shown from indexData instead.
	 */
	private String listIdentifier;
	private List<String> objectRefNameKeys;
	private String objectRefIdKey;
	private AppUtil appUtil;
	private boolean isSyncEnabledFirm;
	/**
	 * Set from the isDuplicated argument in onHiddenChanged and cleared at the end of onAppClick;
	 * while it is true, onAppClick writes to indexData instead of the content provider.
	 */
	private boolean isDuplicate ;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read here so that onViewCreated can choose between cursor mode and list mode.
		String listIdentifier = getArguments().containsKey("listIdentifierId") ? getArguments().getString("listIdentifierId") : null;
		this.listIdentifier = listIdentifier;
		return inflater.inflate(R.layout.app_view_page, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.context = getActivity();
		velvizaHomePage = (VelvizaHomePage) getActivity();
		this.commonUtil = new AppCommonUtil(this.context);
		// The local objectId is the content-provider table key, while this.objectId keeps the
		// app's own id for config, privileges and server calls.
		long objectId = 0;
		if (getArguments() != null) {
			indexData = new ArrayList<String>();
			ArrayList<String> indexDataList = (getArguments().containsKey("indexData")) ? getArguments().getStringArrayList("indexData") : null;
			if(indexDataList != null ){
				this.indexData.addAll(indexDataList);
			}
			this.position = getArguments().containsKey("indexPosition") ? getArguments().getInt("indexPosition") : 0;
			this.isFromOtherApp = getArguments().getBoolean("isFromOtherApp", false);
			this.appName = getArguments().containsKey("appName") ? getArguments().getString("appName") : null;
			this.objectName = getArguments().containsKey("objectName") ? getArguments().getString("objectName") : null;
			this.objectId = getArguments().containsKey("objectId") ? getArguments().getLong("objectId") : 0l;
			objectRefId = getArguments().containsKey("objectRefId") ? getArguments().getLong("objectRefId") : 0l;
		}
		objectId = this.objectId;
		// Extended and custom apps share the cases and custom content tables.
		if(AppConstants.extendedAppMap.containsKey(this.objectId)){
			objectId = AppConstants.OBJECT_CASES;
		}else if(AppConstants.customAppMap.containsKey(this.objectId)){
			objectId = AppConstants.OBJECT_CUSTOM;
		}
		String objectData = null;
		Cursor cursor = null;
		// Cursor mode: a tablet queries the detail table for the one row with the record id, and a
		// phone queries the cached list in sort order. Example: position 3 with 5 rows moves to
		// the fourth row; with only 3 rows no move happens.
		if(listIdentifier != null && !"".equals(listIdentifier.trim())) {
			if(velvizaHomePage.isTablet()) {
				cursor = context.getContentResolver().query(ListHelper.getContentDetailUri(objectId), null,"_id=?",new String[]{String.valueOf(this.objectRefId)},null);
				if(cursor != null && cursor.moveToFirst()) {
					cursor.moveToFirst();
				}
			}else {
				cursor = context.getContentResolver().query(ListHelper.getContentListUri(objectId), null,"list_identifier=?",new String[]{listIdentifier},"sort_field_value ASC");
				if(cursor != null && cursor.getCount() > position) {
					cursor.moveToPosition(position);
				}
			}
			if(cursor != null && cursor.getPosition() >= 0 && cursor.getPosition() < cursor.getCount()) {
				// getString is only called when the cursor is on a row; an empty result or a
				// skipped move leaves objectData null.
				objectData =  cursor.getString(cursor.getColumnIndex("object_data"));
			}
		}else {
			// List mode takes the record at position, or null past the end. On tablets the list is
			// cut to that record, so the pager shows one page; for example, four records at
			// position 2 become [record 2] at position 0.
			objectData = position < indexData.size() ? indexData.get(position) : null;
			if(velvizaHomePage.isTablet()) {
				indexData.clear();
				indexData.add(objectData);
				position = 0;
			}
		}
		String webLayout = null;
		// Config is read only for implemented, extended or custom objects; for any other object
		// webLayout stays null and the call and email privileges stay false.
		if (commonUtil.implementedObjects.contains(this.objectId) || AppConstants.extendedAppMap.containsKey(this.objectId) || AppConstants.customAppMap.containsKey(this.objectId)) {
			String configData = ConfigHelper.getConfigData(this.objectId, this.context);
			Bundle bundle = null;
			if (configData != null && !"".equals(configData)) {
				try {
					JSONObject jsobject = new JSONObject(configData);
					webLayout = jsobject.optString("webLayout");
					String isSyncEnabledFirmStr = jsobject.optString("isSyncEnabledFirm");
					if(jsobject.has("collaborationSettings")){
						// Privileges for email and call.
						JSONArray collaborationSettings = jsobject.getJSONArray("collaborationSettings");
						bundle = commonUtil.checkEmailAndCallPrivillege(collaborationSettings);
					}
					if(bundle != null) {
						this.hasCallPrivilege = bundle.getBoolean("hasCallPrivilege", false);
						this.hasEmailPrivilege = bundle.getBoolean("hasEmailPrivilege", false);
					}
					// Any value other than the exact string "false" counts as sync enabled,
					// including a missing key, for which optString gives "".
					this.isSyncEnabledFirm = !"false".equals(isSyncEnabledFirmStr);
				} catch (JSONException e) {
					Log.d("ViewObject", e.getMessage());
				}
			}
		}
		this.appUtil = new AppUtil(context);
		// Each lookup falls back to the field's current value, so a missing key leaves the manage
		// privilege true and the conversion flags false.
		Bundle objectInfoBundle  = appUtil.getObjectInfoBundle(this.objectId); 
		objectRefNameKeys = objectInfoBundle.getStringArrayList("objectRefNameKeys");
		objectRefIdKey = objectInfoBundle.getString("objectRefIdKey", this.objectRefIdKey);
		String anayticsName = objectInfoBundle.getString("anayticsName", "");
		hasPrivilege = objectInfoBundle.getBoolean("hasManagePrivilege", hasPrivilege);
		this.isCustomerConversionEnabled = objectInfoBundle.getBoolean("isCustomerConversionEnabled", this.isCustomerConversionEnabled);
		this.isContactConversionEnabled = objectInfoBundle.getBoolean("isContactConversionEnabled", this.isContactConversionEnabled);
		this.isLeadConversionEnabled = objectInfoBundle.getBoolean("isLeadConversionEnabled", this.isLeadConversionEnabled);
		this.isOpportunityConversionEnabled = objectInfoBundle.getBoolean("isOpportunityConversionEnabled", this.isOpportunityConversionEnabled);
		this.isInvoiceConversionEnabled = objectInfoBundle.getBoolean("isInvoiceConversionEnabled", this.isInvoiceConversionEnabled);
		this.isEstimateConvertsionEnabled = objectInfoBundle.getBoolean("isEstimateConversionEnabled", this.isEstimateConvertsionEnabled);
		this.isWorkOrderConversionEnabled = objectInfoBundle.getBoolean("isWorkOrderConversionEnabled", this.isWorkOrderConversionEnabled);
		this.isPOConvertionEnabled = objectInfoBundle.getBoolean("isPurchaseOrderConversionEnabled", this.isPOConvertionEnabled);
		this.isOrderConversionEnabled = objectInfoBundle.getBoolean("isOrderConversionEnabled", this.isOrderConversionEnabled);
		this.isProjectConversionEnabled = objectInfoBundle.getBoolean("isProjectConversionEnabled", this.isProjectConversionEnabled);
		//Added for analytics meta data.
		AppAnalyticsUtil.setAnalytics(anayticsName);
		try {
			// Sets the record name, the record id and the action bar from the starting record
			// before the pager exists; a parse failure is only logged, and objectRefId then keeps
			// its argument value.
			JSONObject indexObject = new JSONObject(objectData);
			updateObjectDetails(objectRefNameKeys, indexObject, objectRefIdKey);
		} catch (JSONException e) {
			Log.d("ViewObject", e.getMessage());
		}
		ViewPager mviewPager = (ViewPager) view.findViewById(R.id.viewpage);
		// The adapter gets this bundle together with the cursor, which is null in list mode.
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("indexData", (ArrayList) this.indexData);
		bundle.putStringArrayList("objectRefNameKey", (ArrayList) objectRefNameKeys);
		bundle.putString("objectRefIdKey", objectRefIdKey);
		bundle.putBoolean("hasCallPrivilege", hasCallPrivilege);
		bundle.putBoolean("hasEmailPrivilege", hasEmailPrivilege);
		bundle.putBoolean("hasManagePrivilege", hasPrivilege);
		bundle.putBoolean("isSyncEnabledFirm", isSyncEnabledFirm);
		bundle.putString("layoutData", webLayout);
		bundle.putLong("objectId", this.objectId);
		viewPageAdapter = new ViewPageAdapter(context, getChildFragmentManager(), bundle,
				this,cursor);
		mviewPager.setAdapter(viewPageAdapter);
		mviewPager.setCurrentItem(position);
		// On a swipe the JSON for the new page is read from the adapter's cursor if there is one,
		// else from indexData; position is updated only when that JSON parses.
		mviewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int pos) {
				String jsonString = null;
				if (viewPageAdapter.getCursor() != null) {
					viewPageAdapter.getCursor().moveToPosition(pos);
					jsonString = viewPageAdapter.getCursor().getString(
							viewPageAdapter.getCursor().getColumnIndex(
									"object_data"));
				} else if (indexData != null) {
					jsonString = indexData.get(pos);
				}
				if (jsonString != null) {
					try {
						JSONObject indexObject = new JSONObject(jsonString);
						position = pos;
						updateObjectDetails(objectRefNameKeys, indexObject, objectRefIdKey);
					} catch (JSONException e) {
						Log.d("ViewObject", e.getMessage());
					}
				}
			}
		});
		// Handles refresh flags already present in the arguments at creation, not only when the
		// fragment is shown again later.
		onHiddenChanged(false);
	}
	/**
	 * Update the object details to the action bar.
	 */
	private void updateObjectDetails(List<String> objectRefNameKeys, JSONObject indexObject, String objectRefIdKey) {
		// Added for email and call services.
		objectDataStr = indexObject.toString();
		// objectId here is the field, so extended and custom apps are resolved with their own ids,
		// not the shared table keys.
		Bundle objectRefNameAndId = appUtil.getObjectRefNameAndId(objectRefNameKeys, indexObject, objectRefIdKey, objectId);
		this.objectRefName = objectRefNameAndId.getString("objectRefName", null);
		this.objectRefId = objectRefNameAndId.getLong("objectRefId", 0l);
		updateActionBar(this.objectRefName, this.objectRefId, this.position);
	}

	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden) {
			// Acts only when the fragment becomes visible and isRefresh is set; isRefresh is
			// cleared right after the flags are read, so each request is handled once.
			if (getArguments() != null && getArguments().getBoolean("isRefresh", false)) {
				boolean isRefresh = (getArguments().containsKey("refresh_page") && getArguments().getBoolean("refresh_page")) ? true : false;
				ArrayList<String> editedIndexData =(getArguments().containsKey("editedIndexData")) ? getArguments().getStringArrayList("editedIndexData") : null;
				isDuplicate = getArguments().getBoolean("isDuplicated", false);
				boolean isEdited = getArguments().getBoolean("isEdit", false);
				getArguments().putBoolean("isRefresh", false);
				String fragmentName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : null;
				// The fragment tagged with the fragmentName argument is flagged to refresh its
				// page when it is next shown.
				if(context != null && (fragmentName != null && !"".equals(fragmentName))) {
					Fragment parentFragment = ((FragmentActivity)context).getSupportFragmentManager().findFragmentByTag(fragmentName);
					if(parentFragment != null && parentFragment.getArguments() != null) {
						parentFragment.getArguments().putBoolean("refresh_page", true);
						parentFragment.getArguments().putBoolean("isRefresh", true);
					}
				}
				// refresh_page asks for the record to be fetched again by id, with this fragment
				// as the callback. The call is chosen by objectId: extended apps use the cases
				// call and custom apps the custom call, both with the app's own id. Nothing is
				// fetched when no record id is known or the fragment is detached.
				if (isRefresh) {
					getArguments().putBoolean("refresh_page", false);
					if (objectRefId != 0  && isAdded()) {
						if (objectId == AppConstants.OBJECT_CONTACTS) {
							commonUtil.getContactByContactId(String.valueOf(objectRefId), this);
						} else if (objectId == AppConstants.OBJECT_CUSTOMERS) {
							commonUtil.getCustomerById(String.valueOf(objectRefId), this);
						} else if (objectId == AppConstants.OBJECT_LEADS) {
							commonUtil.getLeadByLeadId(String.valueOf(objectRefId), this);
						} else if (objectId == AppConstants.OBJECT_OPPORTUNITIES) {
							commonUtil.getOpportunityById(String.valueOf(objectRefId), this);
						} else if (objectId ==  AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(objectId)) {
							commonUtil.getCasesById(String.valueOf(objectRefId), this, objectId);
						}else if(objectId ==  AppConstants.OBJECT_EXPENSE_REPORT){
							commonUtil.getExpenseReportById(String.valueOf(objectRefId), this);
						}else if(objectId ==  AppConstants.OBJECT_INVOICE){
							commonUtil.getInvoiceById(String.valueOf(objectRefId), this);
						}else if(objectId ==  AppConstants.OBJECT_ESTIMATES){
							commonUtil.getEstimatesById(String.valueOf(objectRefId), this);
						}else if(objectId ==  AppConstants.OBJECT_WORKODERS){
							commonUtil.getWorkOrderById(String.valueOf(objectRefId), this);
						}else if(objectId ==  AppConstants.OBJECT_TIMESHEETS){
							commonUtil.getTimeSheetsById(String.valueOf(objectRefId), this);
						}else if(objectId ==  AppConstants.OBJECT_ORDERS){
							commonUtil.getOrderById(String.valueOf(objectRefId), this);
						}else if(objectId ==  AppConstants.OBJECT_PROJECTS){
							commonUtil.getProjectsById(String.valueOf(objectRefId), this);
						}else if(AppConstants.customAppMap.containsKey(objectId)){
							commonUtil.getCustomById(String.valueOf(objectRefId), this, objectId);
						}else if(objectId ==  AppConstants.OBJECT_PURCHASE_ORDERS){
							commonUtil.getPurchaseOrderById(String.valueOf(objectRefId), this);
						}else if(objectId ==  AppConstants.OBJECT_MOVE_TRANSACTION){
							commonUtil.getMoveTransactionById(String.valueOf(objectRefId), this);
						}
					}
				}else{
					// After an edit or duplicate the view leaves cursor mode and shows only the
					// first edited record from indexData at position 0. The arguments are reset as
					// well, so a recreated fragment does not reopen the old list position.
					if((isDuplicate || isEdited) ){
						listIdentifier = null;
						getArguments().putBoolean("isDuplicated", false);
						getArguments().putString("listIdentifierId", null);
						getArguments().putInt("indexPosition", 0);
						if(indexData != null) {
							indexData.clear();
						}else {
							indexData = new ArrayList<String>();
						}
						position = 0;
						indexData.add(editedIndexData != null ? editedIndexData.get(0) : null);
						onAppClick(editedIndexData, objectId);
					}else{
						// Without edit or duplicate flags, any edited data passed in is still
						// applied through onAppClick.
						if(editedIndexData != null){
							onAppClick(editedIndexData, objectId);
						}
					}
				}
				// Keeps the parent AppFragment's copy of the records in step with this list.
				Fragment fragment = getParentFragment();
				if(fragment != null && fragment instanceof AppFragment) {
					(((AppFragment)fragment)).updateIndexObject(indexData);
				}
			}
			// The action bar title is set each time the fragment is shown, whether or not a
			// refresh was requested.
			velvizaHomePage.updateActionBarDetails(this.objectRefName,null);
		}
	}

	/**
	 * Sets isRefresh on the parent AppFragment and calls its onHiddenChanged directly, so its tabs
	 * reload at once instead of waiting for the next show.
	 */
	private void refreshSlidingTabFragments(){
		Fragment fragment = getParentFragment();
		if(fragment != null && fragment instanceof AppFragment) {
			fragment.getArguments().putBoolean("isRefresh", true);
			fragment.onHiddenChanged(false);
		}

	}

	@Override
	public void onHttpResponse(String responseString, String requestName)
			throws JSONException, ParseException {
		// Every branch runs only for a non-null response, but the progress overlay is removed in
		// all cases.
		if (responseString != null) {
			if ("deleteObject".equals(requestName)) {
				// The list is flagged for refresh before the count is checked, so it reloads even
				// when nothing was deleted. On success the parent's back stack is popped, which
				// leaves this view.
				refreshListPage();
				JSONObject jsobject = new JSONObject(responseString);
				long numSuccess = jsobject.optLong("numSuccess");
				if(numSuccess > 0){
					Toast.makeText(context, this.objectName+" deleted successfully.", Toast.LENGTH_LONG).show();
					if(getParentFragment() != null){
						getParentFragment().getFragmentManager().popBackStackImmediate();
					}
				}
			}else if("updateFollowUpStatus".equals(requestName)) {
				// Unwraps the updated record from the response. Timesheets are under timesheet,
				// cases and extended apps under csCase, and custom apps and purchase orders under
				// data; other objects use the top-level object.
				JSONObject jsObject = new JSONObject(responseString);
				if (this.objectId == AppConstants.OBJECT_TIMESHEETS) {
					String taskString = jsObject.optString("timesheet");
					jsObject = new JSONObject(taskString);
				} else if (this.objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(this.objectId)) {
					String appString = jsObject.optString("csCase");
					jsObject = new JSONObject(appString);
				} else if(AppConstants.customAppMap.containsKey(this.objectId)){
					String appString = jsObject.optString("data");
					jsObject = new JSONObject(appString);
				} else if(this.objectId ==  AppConstants.OBJECT_PURCHASE_ORDERS){
					String appString = jsObject.optString("data");
					jsObject = new JSONObject(appString);
				}
				String isFollowupCompleted = jsObject.optString("isFollowupCompleted");
				String followUpDate = jsObject.optString("followUpDateStr");

				// optString gives "" for a missing key, so the plain followUpDate is used when
				// followUpDateStr is absent.
				if( followUpDate == null ||  "".equals(followUpDate)) {
					followUpDate = jsObject.optString("followUpDate");
				}
				String followUpDescription = jsObject.optString("followUpDescription");
				long objectId = this.objectId;
				if(AppConstants.extendedAppMap.containsKey(objectId)){
					objectId = AppConstants.OBJECT_CASES;
				}else if(AppConstants.customAppMap.containsKey(objectId)){
					objectId = AppConstants.OBJECT_CUSTOM;
				}
				// In cursor mode the cached row gets the three follow-up fields and is written
				// back to the detail table. A fresh cursor is then swapped in: on tablets the
				// single detail row, with the parent tabs refreshed, and on phones the whole
				// sorted list.
				if (listIdentifier != null) {
					// Filtering by both list identifier and _id gives at most one row, so the
					// cursor is moved to its first row; the count check guards against an empty
					// result.
					Cursor cursor = context.getContentResolver().query(
							ListHelper.getContentListUri(objectId), null,
							"list_identifier=? AND _id=?",
							new String[] { listIdentifier,String.valueOf(this.objectRefId) }, "sort_field_value ASC");
					if(cursor != null) {
						cursor.moveToFirst();
						if(cursor.getCount() > 0){
							String jsonString = cursor.getString(cursor.getColumnIndex("object_data"));
							JSONObject indexObject = new JSONObject(jsonString);
							indexObject.put("isFollowupCompleted", isFollowupCompleted);
							indexObject.put("followUpDate", followUpDate);
							indexObject.put("followUpDescription", followUpDescription);
							ContentValues contentValues = new ContentValues();
							contentValues.put("object_data", indexObject.toString());
							context.getContentResolver().update(ListHelper.getContentDetailUri(objectId), contentValues, "_id=?", new String[]{String.valueOf(this.objectRefId)});
							//Refresh record details.
							if(velvizaHomePage.isTablet()) {
								//refresh details screen.
								cursor =context.getContentResolver().query(
										ListHelper.getContentDetailUri(objectId), null,
										"_id=?",
										new String[] { String.valueOf(this.objectRefId) }, null);
								refreshSlidingTabFragments();
							}else {
								cursor.close();
								//refresh list screen
								cursor =context.getContentResolver().query(
										ListHelper.getContentListUri(objectId), null,
										"list_identifier=?",
										new String[] { listIdentifier }, "sort_field_value ASC");
							}
							viewPageAdapter.swapCursor(cursor);
							viewPageAdapter.notifyDataSetChanged();
						}
					}
				}else{
					// In list mode the same three fields are merged into the shown record's JSON,
					// which is stored back at the current position.
					JSONObject indexObject = new JSONObject(objectDataStr);
					indexObject.put("isFollowupCompleted", isFollowupCompleted);
					indexObject.put("followUpDate", followUpDate);
					indexObject.put("followUpDescription", followUpDescription);
					indexData.set(position, indexObject.toString());
					viewPageAdapter.notifyDataSetChanged();
				}
				refreshListPage();
				Toast.makeText(this.context, context.getResources().getString(R.string.followUp)+" "+getString(R.string.completed)
						+ " "+ getString(R.string.successfully)+".",
						Toast.LENGTH_LONG).show();
			}else if("getFollowCompleted".equals(requestName)){
				// Second step of a timesheet follow-up: the record fetched by updateFollowUpStatus
				// is marked complete and sent back. Periods are rebuilt from startDate and endDate
				// in the user's date format.
				APIService apiService = AppAnalyticsUtil.getAPIServiceFactory().getAPIService(this.objectId, false);
				JSONObject timesheet = (JSONObject) new JSONObject(responseString).get("data");
				timesheet.put("isFollowupCompleted", "Y");
				JSONArray fieldsArray = new JSONArray();
				fieldsArray.put("followupCompleted");					
				ConnectionList nameValuePairs = new ConnectionList();
				String startDate = timesheet.optString("startDate");
				String endDate = timesheet.optString("endDate");
				String dateFormat= DefaultConstants.getDefaultConstantsInstance().getUserData().getDateFormat();
				timesheet.put("periods", commonUtil.formPeriodsArray(startDate, endDate, dateFormat).optJSONArray("periods"));
				JSONArray taskArray = timesheet.optJSONArray("taskList");
				JSONArray taskList = new JSONArray();
				JSONArray taskIdList = new JSONArray();
				// Each task is cut down to its name and id. For example, {taskName "A", taskId
				// "7", plus other keys} becomes {taskName "A", taskId "7"}, and "7" is added to
				// taskIdsList.
				for(int idx = 0;idx<taskArray.length();idx++ ){
					JSONObject task = taskArray.optJSONObject(idx);
					JSONObject newTask = new JSONObject();
					String taskName = task.optString("taskName");
					String taskId = task.optString("taskId");
					newTask.put("taskName", taskName);
					newTask.put("taskId", taskId);
					taskIdList.put(taskId);
					taskList.put(newTask);
				}
				timesheet.put("taskIdsList", taskIdList);
				timesheet.put("taskList", taskList);
				nameValuePairs.add(new VelvizaNameValuePair("timesheetData", timesheet.toString()));
				nameValuePairs.add(new VelvizaNameValuePair("attributeName", fieldsArray.toString()));
				nameValuePairs.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
				nameValuePairs.add(new VelvizaNameValuePair("timesheetId", timesheet.optString("timesheetId")));
				apiService.updateFollowUpStatus(this.context, nameValuePairs, this);
			}
		}
		ProgressOverlay.removeProgress();
	}


	@Override
	public void onAppClick(List<String> objectDataList, long objectId) {
		String webLayout = null;
		JSONObject indexObject = null;
		String selectedObjData = null;
		if(objectDataList != null){
			try {
				selectedObjData = objectDataList.get(0);
				indexObject = new JSONObject(selectedObjData);
			} catch (JSONException e) {
				Log.d("ViewObject", e.getMessage());
			}
		}
		if(indexObject == null || (viewPageAdapter == null) || !isAdded()){
			return ;
		}
		updateObjectDetails(objectRefNameKeys, indexObject, objectRefIdKey);
		// Update web layout.
		webLayout = appUtil.getHomeViewsInstance(this.objectId).getUpdatedWebLayout(context);
		if(AppConstants.extendedAppMap.containsKey(this.objectId)){
			webLayout = VelvizaGlobalConfigData.extendedAppConfigData.getWebLayout(context, this.objectId);
		}else if(AppConstants.customAppMap.containsKey(this.objectId)){
			webLayout = VelvizaGlobalConfigData.dynamicAppConfigData.getWebLayout(context, this.objectId);
		}
		viewPageAdapter.swapWebLayout(webLayout);
		// The objectId argument is replaced by the table key derived from this.objectId, as in
		// onViewCreated.
		objectId = this.objectId;
		if(AppConstants.extendedAppMap.containsKey(this.objectId)){
			objectId = AppConstants.OBJECT_CASES;
		}else if(AppConstants.customAppMap.containsKey(this.objectId)){
			objectId = AppConstants.OBJECT_CUSTOM;
		}
		//Edit in list and tablet view.
		if(listIdentifier != null && !isDuplicate) {
			ContentValues contentValues = new ContentValues();
			contentValues.put("object_data", selectedObjData);
			context.getContentResolver().update(ListHelper.getContentDetailUri(objectId), contentValues, "_id=?", new String[]{String.valueOf(this.objectRefId)});
			Cursor cursor = null;
			if(velvizaHomePage.isTablet()){
				cursor =context.getContentResolver().query(
						ListHelper.getContentDetailUri(objectId), null,
						"_id=?",
						new String[] { String.valueOf(this.objectRefId) }, null);
				cursor.moveToFirst();
			}else{
				cursor = context.getContentResolver().query(ListHelper.getContentListUri(objectId), null,"list_identifier=?",new String[]{listIdentifier},"sort_field_value ASC");
			}
			viewPageAdapter.swapCursor(cursor);
		}else{// Edit in view screen and Duplicate.
			// Otherwise the JSON replaces the entry at the current position, and the adapter
			// receives the updated list.
			indexData.set(position, selectedObjData);
			viewPageAdapter.swapList(indexData);
		}
		this.isDuplicate = false;
	}

	/**
	 * Passes the name, id, position, manage privilege and conversion flags to a parent
	 * AppFragment; the purchase order flag goes last, after the project flag. Without such a
	 * parent, only the home page title is set.
	 */
	private void updateActionBar(String objectRefName, long objectRefId, int position) {
		Fragment fragment = getParentFragment();
		if (fragment != null && fragment instanceof AppFragment) {
			((AppFragment) fragment).updateActionBar(objectRefName, objectRefId,
					position, hasPrivilege, this.isCustomerConversionEnabled,this.isContactConversionEnabled, this.isLeadConversionEnabled,
					this.isOpportunityConversionEnabled, this.isInvoiceConversionEnabled
					,this.isEstimateConvertsionEnabled,this.isWorkOrderConversionEnabled,this.isOrderConversionEnabled, this.isProjectConversionEnabled ,this.isPOConvertionEnabled);
		}else if(velvizaHomePage != null){
			velvizaHomePage.updateActionBarDetails(objectRefName, null);
		}
	}

	/**
	 * To edit the object in view screen.
	 */
	public void editSectionData(Bundle args) {
		// Opens a create screen in edit mode for eight object types; for any other objectId
		// nothing happens. Matching uses the field, so an extended app id does not select
		// CaseCreate.
		if (velvizaHomePage != null) {
			Fragment editObjectFragment = null;
			String tag = this.appName + "~edit";
			if (objectId == AppConstants.OBJECT_CONTACTS) {
				editObjectFragment = new ContactCreate();
				tag = "EditContact";
			}else if(objectId == AppConstants.OBJECT_CUSTOMERS){
				editObjectFragment = new CustomerCreate();
				tag="EditCustomer";
			}else if(objectId == AppConstants.OBJECT_LEADS){
				editObjectFragment = new LeadCreate();
				tag="EditLead";
			}else if(objectId == AppConstants.OBJECT_OPPORTUNITIES){
				editObjectFragment = new OpportunityCreate();
				tag="EditOpportunity";
			}else if(objectId == AppConstants.OBJECT_CASES){
				editObjectFragment = new CaseCreate();
				tag="EditCase";
			}else if(objectId == AppConstants.OBJECT_EXPENSE_REPORT){
				editObjectFragment = new ExpenseReportCreate();
				tag="EditExpenseReport";
			}else if(objectId == AppConstants.OBJECT_INVOICE){
				editObjectFragment = new InvoiceCreate();
				tag="EditInvoice";
			}else if(objectId == AppConstants.OBJECT_TIMESHEETS){
				editObjectFragment = new TimeSheetsCreate();
				tag="EditTimeSheets";
			}
			if (editObjectFragment != null) {
				// fragmentName is the parent's tag when there is a parent, else this fragment's
				// tag; it is the same argument key this class reads to find the fragment to flag
				// for refresh.
				String fragmentTag = this.getTag();
				fragmentTag = (this.getParentFragment() != null) ? this.getParentFragment().getTag() : fragmentTag;
				args.putLong("objectId",this.objectId);
				args.putLong("objectRefId", this.objectRefId);
				args.putString("objectRefName", this.objectRefName);
				args.putString("objectName", this.objectName);
				args.putString("fragmentName",fragmentTag);
				args.putBoolean("isFromOtherApp", this.isFromOtherApp);
				args.putString("actionType", "Edit");
				editObjectFragment.setArguments(args);
				velvizaHomePage.switchFragment(editObjectFragment,tag);
			}
		}
	}

	public void updateFollowUpStatus(long objectRefId, JSONObject dataObject) throws Exception {
		// objectRefId is stored first. Every request starts with sessionKey at index 0 and the ref
		// id pair at index 1. Types without a branch, or a null dataObject, send only those two
		// pairs; timesheets send nothing from here.
		this.objectRefId = objectRefId;
		String objectRefIdKey = AppUtil.getObjectRefIdKey(this.objectId, null);
		ConnectionList connectionList = new ConnectionList();
		connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		connectionList.add(new VelvizaNameValuePair(objectRefIdKey,String.valueOf(objectRefId)));
		APIService apiService = AppAnalyticsUtil.getAPIServiceFactory().getAPIService(this.objectId, false);
		if(this.objectId == AppConstants.OBJECT_EXPENSE_REPORT && dataObject != null){
			dataObject.put("isFollowupCompleted", "Y");
			JSONArray keys = dataObject.names();
			// Swaps isFollowupCompleted for followupCompleted in the attribute list. For example,
			// names ["id","isFollowupCompleted","amount"] become
			// ["id","amount","followupCompleted"].
			for(int idx = 0;idx<keys.length();idx++){
				String key = keys.optString(idx);
				if("isFollowupCompleted".equals(key)){
					keys.remove(idx);
					keys.put("followupCompleted");
				}
			}
			connectionList.add(new VelvizaNameValuePair("idxExpenseReport", dataObject.toString()));
			connectionList.add(new VelvizaNameValuePair("attributeName",keys.toString()));
			connectionList.add(new VelvizaNameValuePair("expenseReportId", dataObject.optString("id")));
		}else if(this.objectId == AppConstants.OBJECT_TIMESHEETS && dataObject != null){
			// Timesheets first fetch the full record with a GET named getFollowCompleted;
			// onHttpResponse then completes the record and sends the update.
			connectionList.add(new VelvizaNameValuePair("timesheetId", dataObject.optString("timesheetId")));
			connectionList.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
			commonUtil.executeHttpCall(context, "dao/v6/timesheets?a=getById", connectionList, this, "get", "getFollowCompleted", false);
		}else if(this.objectId == AppConstants.OBJECT_PROJECTS && dataObject != null){
			dataObject.put("isFollowupCompleted", "Y");
			JSONArray fieldsArray = new JSONArray();
			fieldsArray.put("followupCompleted");
			connectionList.add(new VelvizaNameValuePair("projectInformation", dataObject.toString()));
			connectionList.add(new VelvizaNameValuePair("attributeName", fieldsArray.toString()));
			connectionList.add(new VelvizaNameValuePair("projectId", dataObject.optString("id")));
			connectionList.add(new VelvizaNameValuePair("objectId", dataObject.optString("objectId")));
			connectionList.add(new VelvizaNameValuePair("isAddTag", ""));
			connectionList.add(new VelvizaNameValuePair("isRemoveTag", ""));
			connectionList.add(new VelvizaNameValuePair("isCustomAttributesUpdate", ""));
			// Drop the object ref id pair added above.
			connectionList.remove(1);
		}else if(this.objectId ==  AppConstants.OBJECT_PURCHASE_ORDERS && dataObject != null){
			dataObject.put("isFollowupCompleted", "Y");
			JSONArray fieldsArray = new JSONArray();
			fieldsArray.put("followupCompleted");
			boolean isCustomAttributesUpdate = false;
			// isCustomAttributesUpdate is true only when customAttributes is a non-empty array.
			if(dataObject.has("customAttributes") && dataObject.optJSONArray("customAttributes").length() > 0){
				isCustomAttributesUpdate = true;
			}
			connectionList.add(new VelvizaNameValuePair("purchaseOrderData", dataObject.toString()));
			connectionList.add(new VelvizaNameValuePair("purchaseOrderId",dataObject.optString("id")));
			connectionList.add(new VelvizaNameValuePair("attributes", fieldsArray.toString()));
			connectionList.add(new VelvizaNameValuePair("isCustomAttributesUpdate", String.valueOf(isCustomAttributesUpdate)));
			connectionList.add(new VelvizaNameValuePair("modifiedAttributeIds", "[\"followup_date_attr\"]"));
		}else if((this.objectId == AppConstants.OBJECT_CASES || AppConstants.extendedAppMap.containsKey(this.objectId)) && dataObject != null){
			dataObject.put("isFollowupCompleted", "Y");
			JSONArray fieldsArray = new JSONArray();
			fieldsArray.put("followupCompleted");
			connectionList.add(new VelvizaNameValuePair("attributeName", fieldsArray.toString()));
			connectionList.add(new VelvizaNameValuePair("caseId", dataObject.optString("id")));
			connectionList.add(new VelvizaNameValuePair("appId", dataObject.optString("objectId")));
			connectionList.add(new VelvizaNameValuePair("caseData", dataObject.toString()));
			// Drop the object ref id pair added above.
			connectionList.remove(1);
		}else if(AppConstants.customAppMap.containsKey(this.objectId) && dataObject != null){
			dataObject.put("isFollowupCompleted", "Y");
			JSONArray fieldsArray = new JSONArray();
			fieldsArray.put("followupCompleted");
			connectionList.add(new VelvizaNameValuePair("attributeName", fieldsArray.toString()));
			connectionList.add(new VelvizaNameValuePair("customAppId", dataObject.optString("id")));
			connectionList.add(new VelvizaNameValuePair("customAppObjectId", dataObject.optString("objectId")));
			connectionList.add(new VelvizaNameValuePair("customAppData", dataObject.toString()));
			// Drop the object ref id pair added above.
			connectionList.remove(1);
		}
		// Timesheets are skipped because their update is sent from the getById response.
		if(this.objectId != AppConstants.OBJECT_TIMESHEETS){
			apiService.updateFollowUpStatus(this.context, connectionList, this);
		}
	}

	private void refreshListPage(){
		// Stores a new last-fetched date, then sets isRefresh on the list fragment tagged with
		// fragmentName, so the list can reload when it next reads the flag. The tag comes from the
		// parent's arguments when there is a parent, else from this fragment's arguments.
		AppUtil.updateLastFechedDate(context, this.objectId);
		Fragment listFragment = null;
		String fragName = null;
		if(getParentFragment()!= null){
			Bundle args = getParentFragment().getArguments();
			fragName = args.containsKey("fragmentName") ? args.getString("fragmentName") : null;
			if(fragName != null && !"".equals(fragName))
				listFragment = getParentFragment().getFragmentManager().findFragmentByTag(fragName);
		} else {
			fragName = getArguments().containsKey("fragmentName") ? getArguments().getString("fragmentName") : null;
			if(fragName != null && !"".equals(fragName))
				listFragment = getFragmentManager().findFragmentByTag(fragName);
		}
		if(listFragment != null) {
			listFragment.getArguments().putBoolean("isRefresh", true);
		}
	}

	@Override
	public void onAlertResponse(int which, String tag, View layout) {
		// On the positive button of updateViewObject, or any answer to refresh, the list is
		// flagged and this screen is closed by popping the back stack of the parent's manager, or
		// of this fragment's manager if there is no parent.
		if(("updateViewObject".equals(tag) && which == DialogInterface.BUTTON_POSITIVE) || "refresh".equals(tag)){
			refreshListPage();
			if(getParentFragment()!= null) {
				getParentFragment().getFragmentManager().popBackStackImmediate();
			}else {
				getFragmentManager().popBackStackImmediate();
			}
		}
	}

}
