/*
 * Loads, caches and parses the Projects configuration JSON for the current firm.
 * getProjectConfigData returns the in-memory copy when present. Otherwise it reads the local
 * config row for the projects object and firm id, falls back to the global config fetcher with up
 * to three tries, saves any fetched value and parses it. getUpdatedConfig sends a background POST
 * whose reply arrives in onHttpResponse, which stores and parses the new JSON in the same way.
 * Parsing copies the values into the shared ProjectConstants and DefaultConstants instances and
 * the common config, so readers of those singletons see a load only after
 * setProjectConfigDataValues runs.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.MessageLogger;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HTTPHandlerAsync;
import com.velviza.httpmanager.HttpRequest;
import com.velviza.httpmanager.HttpRequestType;
import com.velviza.project.ProjectConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback for its own HTTP request; the package-private constructor below means only
 * code in this package can create instances.
 */
public class ProjectConfigData implements OnHttpResponse{
	/**
	 * Raw config JSON cache; null means not loaded and makes getProjectConfigData run its load
	 * path, while a non-null value is returned as is until setProjectConfigData or the HTTP reply
	 * replaces it.
	 */
	private String projectConfigData;

	private DefaultConstants defaultConstants = DefaultConstants
			.getDefaultConstantsInstance();

	/**
	 * Filled only while parsing; getProjectWebLayout treats null as not yet loaded.
	 */
	private String projectWebLayout;

	/**
	 * Last context handed to a public call, kept because onHttpResponse receives none and needs
	 * one to parse the reply.
	 */
	private Context projectContext;
	
	ProjectConfigData() {}
	
	/**
	 * Lazy loader: cache first, then the database, then the remote fetch, saving a fetched value
	 * back to the database before parsing it into the constants.
	 */
	public String getProjectConfigData(Context context) {
		projectContext = context;
		
		if(projectConfigData == null){

			ConfigDBHandler configHandler = new ConfigDBHandler();
			String dbConfigData = null;
			// With a null firm id the database is neither read nor written, so a fetched config
			// lives only in memory.
			String firmId = defaultConstants.getFirmId();

			if(firmId != null)
				dbConfigData = configHandler.getDataByObjectIdFirmId(
						AppConstants.OBJECT_PROJECTS, Long.parseLong(firmId),
						"config_data");

			if (dbConfigData == null) {
				// Counts attempts: after the third pass i is 3, which exceeds 2 and breaks, so
				// there are at most three tries. A "Settings Updated" reply is treated like no
				// data and retried.
				int i = 0;
				// Fetch from the server, at most three attempts
				while (dbConfigData == null || "Settings Updated".equals(dbConfigData)) {
					// When "Projects" is not in implementedApps the loop still makes three empty
					// passes and dbConfigData stays null.
					if(AppConstants.implementedApps.contains("Projects")){
						dbConfigData = VelvizaGlobalConfigData.velvizaGlobalConfigData
								.getAllProjectsConfig(context, null, true);
					}
					i++;
					if (i > 2) {
						break;
					}
				}

				// Only a real, non-empty config is persisted; null, "" and "Settings Updated" are
				// never written.
				if (dbConfigData != null 
						&& !"".equals(dbConfigData) && !"Settings Updated".equals(dbConfigData) && firmId != null) {
					ContentValues configValue = new ContentValues();
					configValue.put("config_data", dbConfigData);
					int updatedRows = configHandler.updateConfigData(
							AppConstants.OBJECT_PROJECTS, Long.parseLong(firmId),
							configValue);
					// Zero updated rows means no row exists yet for this object and firm, so the
					// value is inserted instead.
					if (updatedRows == 0) {
						configHandler.setConfigData(
								AppConstants.OBJECT_PROJECTS,
								Long.parseLong(firmId), dbConfigData);
					}
				}

			}
			// Assigned even when null, so a failed load is retried on the next call instead of
			// being cached.
			projectConfigData = dbConfigData;
			if (dbConfigData != null)
				setProjectConfigDataValues(dbConfigData, projectContext);
		}
		
		return projectConfigData;

	}
	/**
	 * Fires an asynchronous config request carrying the session key; the reply is handled in
	 * onHttpResponse. Nothing happens when Projects is not implemented, and the request is
	 * silently dropped when there is no connection.
	 */
	public void getUpdatedConfig (Context context) {
		if(AppConstants.implementedApps.contains("Projects")){
			projectContext = context;
		ConnectionList connectionList = new ConnectionList();
		VelvizaNameValuePair velvizaNameValuePair = new VelvizaNameValuePair(
				"sessionKey", VelvizaGlobalConfigData.sessionKey);
		connectionList.add(velvizaNameValuePair);

		HttpRequest httpRequest = new HttpRequest();
		httpRequest.setContext(context);
		httpRequest.setUrl("https://api.backend.example/app/dao/v6/projects?a=getConfigData");
		httpRequest.setParam(connectionList);
		httpRequest.setHttpRequestType(HttpRequestType.POST);
		httpRequest.setCallBack(this);
		httpRequest.setShowProgress(false);
		// This reference name must match the check in onHttpResponse or the reply is ignored.
		httpRequest.setCallBackReferenceName("getProjectConfigData");

		if (AppCommonUtil.isConnectingToInternet(context)) {
			HTTPHandlerAsync httpHandlerAsync = new HTTPHandlerAsync();
			httpHandlerAsync.execute(httpRequest);
		}
	}
	}

	/**
	 * Replaces only the raw cache; the constants keep their old values until
	 * setProjectConfigDataValues is called.
	 */
	public void setProjectConfigData(String projectConfigData) {
		this.projectConfigData = projectConfigData;
	}

	/**
	 * If the layout is null this triggers a full load. When the cache is already set but the
	 * config had no webLayout, getProjectConfigData returns at once and the result stays null.
	 */
	public String getProjectWebLayout(Context context) {
		projectContext = context;

		if (projectWebLayout == null)
			getProjectConfigData(context);

		return projectWebLayout;
	}

	private void setProjectWebLayout(String projectWebLayout) {
		this.projectWebLayout = projectWebLayout;
	}

	/**
	 * Parses the config and pushes each section into the shared constants. Most optional sections
	 * are replaced only when their key is present, so missing keys leave earlier values. A
	 * JSONException stops parsing and leaves later sections unchanged.
	 */
	public void setProjectConfigDataValues(String projectConfigData,Context context){
		
		MessageLogger messageLogger = MessageLogger.getLoggerInstance();
		ProjectConstants projectConstants = ProjectConstants.getProjectConstantsInstance();
		// Creates the common config holder on first use before handing it the same JSON.
		if (VelvizaGlobalConfigData.commonConfigData == null) {
			VelvizaGlobalConfigData.setCommonConfigDataInstance();
		}
		VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(projectConfigData, context);
		try {
			// Malformed JSON throws here and is logged below; by then only the common config has
			// been updated.
			JSONObject jsonObject = new JSONObject(projectConfigData);
			String webLayout = null;

			if (jsonObject.has("webLayout"))
				webLayout = jsonObject.getString("webLayout");

			// An empty string keeps the previous layout; an absent key leaves webLayout null, and
			// that null is stored.
			if (!("").equals(webLayout)) {
				setProjectWebLayout(webLayout);
			}

			// When userConfig exists, both view lists come straight from it; otherwise they are
			// derived from savedViews.
			JSONObject userConfigObj = jsonObject.optJSONObject("userConfig");

		    if (userConfigObj != null) {

		    	JSONArray sharedViewArray = userConfigObj.optJSONArray("sharedViews");

			    if (sharedViewArray != null) {
			    	List<DropDown> sharedViewList = new ArrayList<DropDown>();
			    	int dataSize = sharedViewArray.length();
			    	for (int i = 0; i < dataSize; i++) {
			    		JSONObject json = sharedViewArray.optJSONObject(i);
			    		DropDown dropDown = new DropDown();
			    		dropDown.setId(json.optString("id"));
			    		dropDown.setName(json.optString("searchName"));
			    		sharedViewList.add(dropDown);
			    	}
			    	projectConstants.setSharedViews(sharedViewList);
			    }

			    JSONArray myViewArray = userConfigObj.optJSONArray("myViews");

			    if (myViewArray != null) {
			    	List<DropDown> myViewList = new ArrayList<DropDown>();
			    	int dataSize = myViewArray.length();
			    	for (int i = 0; i < dataSize; i++) {
			    		JSONObject jsonObj = myViewArray.optJSONObject(i);
			    		DropDown dropDown = new DropDown();
			    		dropDown.setId(jsonObj.optString("id"));
			    		dropDown.setName(jsonObj.optString("searchName"));
			    		myViewList.add(dropDown);
			    	}
			    	projectConstants.setMyViews(myViewList);
		    	}

			} else {

			// Splits saved views by owner. With current user "5": userId "5" and showFlag "Y" goes
			// to my views; "7" with "Y" goes to shared views; "7" with "N" is dropped; "0" or a
			// non-numeric id gives optLong 0 and is not shared.
			JSONArray savedViews = jsonObject.optJSONArray("savedViews");
			if (savedViews != null) {
				List<DropDown> myViews = new ArrayList<DropDown>();
				List<DropDown> sharedviews = new ArrayList<DropDown>();
				for (int viewCount = 0; viewCount < savedViews.length(); viewCount++) {
					JSONObject object = savedViews.optJSONObject(viewCount);
					String userId = object.optString("userId");
					String id = object.optString("id");
					String showFlag = object.optString("showFlag");
					String searchName = object.optString("searchName");
					String currentUserId = defaultConstants.getUserId();
					if (userId.equals(currentUserId) && "Y".equals(showFlag)) {
						DropDown dropDown = new DropDown();
						dropDown.setId(id);
						dropDown.setName(searchName);
						myViews.add(dropDown);
					}
					if ((object.optLong("userId") > 0)
							&& (!userId.equals(currentUserId))
							&& "Y".equals(showFlag)) {
						DropDown dropDown = new DropDown();
						dropDown.setId(id);
						dropDown.setName(searchName);
						sharedviews.add(dropDown);
					}
				}
				// Both lists are replaced together, including with empty lists when no entry
				// qualifies.
				projectConstants.setMyViews(myViews);
				projectConstants.setSharedViews(sharedviews);
			}
		}

			// A missing versionNumber yields 0.
			long configRev = jsonObject.optLong("versionNumber");
			
			projectConstants.setProjectConfigRev(configRev);

			// The raw array is stored even when null, unlike the sections guarded by null checks.
			JSONArray viewSettingsArray = jsonObject.optJSONArray("viewSettings");
			projectConstants.setViewSecuritySettings(viewSettingsArray);
			List<DropDown> customViewList = new ArrayList<DropDown>();
			// The null check in the loop condition means customViews becomes an empty list when
			// viewSettings is absent. getJSONObject throws if an element is not an object, which
			// aborts the rest of parsing.
			for (int i=0;viewSettingsArray != null && i<viewSettingsArray.length();i++) {
				JSONObject viewSettingsObj = viewSettingsArray.getJSONObject(i);
				String isCustomView = viewSettingsObj.optString("isCustomView");
				if (isCustomView != null && "Y".equals(isCustomView)) {
					String viewPrivilage =viewSettingsObj.optString("privilegeCode");
					String isEnable = viewSettingsObj.optString("isEnabled");
					// A custom view is listed only if it is enabled and its privilege code is in
					// the user's privilege list; a null list hides all of them.
					if ("Y".equals(isEnable) && defaultConstants.getUserData().getUserPrivilegeList() != null && 
							defaultConstants.getUserData().getUserPrivilegeList().contains(viewPrivilage)) {
						DropDown dropDown = new DropDown();
						dropDown.setId(viewSettingsObj.optString("code"));
						dropDown.setName(viewSettingsObj.optString("name"));
						customViewList.add(dropDown);
					}
				}
			}
			projectConstants.setCustomViews(customViewList);
			
			JSONArray quickLinksArray = jsonObject.optJSONArray("quickLinks");
			projectConstants.setQuickLinks(quickLinksArray);
			
			// A fixed set of home view codes in a fixed order, independent of the config.
			List<String> list=new ArrayList<String>();
			list.add("SHOW_ALL");
			list.add("Overdue");
			list.add("BY_QUEUE");
			list.add("TO_FOLLOWUP");
			list.add("BY_STATUS");
			list.add("BY_PRIORITY");
			list.add("BY_BILLING_METHOD");
			list.add("BY_TAG");
			list.add("MY_VIEWS");
			list.add("SHARED_VIEWS");
			projectConstants.setProjectHomeViews(list);
			
			// Only enabled statuses are kept; disabled entries are built, flagged false, then
			// discarded.
			JSONArray projectStatusArray = jsonObject.optJSONArray("projectStatuses");
			if (projectStatusArray != null) {
				int dataSize = projectStatusArray.length();
				List<DropDown> projectStatusList=new ArrayList<DropDown>();
				for(int i = 0; i < dataSize; i++) {
					JSONObject json = projectStatusArray.optJSONObject(i);
					DropDown dropDown = new DropDown();
					String isEnabled = json.optString("isEnabled");
					dropDown.setId(json.optString("id"));
					dropDown.setName(json.optString("name"));
					dropDown.setTypeCode(json.optString("code"));
					if ("Y".equals(isEnabled)) {
						dropDown.setEnabled(true);
						projectStatusList.add(dropDown);
					} else {
						dropDown.setEnabled(false);
					}
				}
				projectConstants.setProjectStatusesListEnabled(projectStatusList);
			}

			JSONArray approvalPersonTypes = jsonObject.optJSONArray("approvalPersonTypes");
			if (approvalPersonTypes != null) {
				int dataSize = approvalPersonTypes.length();
				List<DropDown> approvalPersonTypesList = new ArrayList<DropDown>();
				for (int i = 0; i < dataSize; i++) {
					JSONObject json = approvalPersonTypes.optJSONObject(i);
					DropDown dropDown = new DropDown();
					String isEnabled = json.optString("isEnabled");
					dropDown.setId(json.optString("id"));
					dropDown.setName(json.optString("name"));
					dropDown.setTypeCode(json.optString("code"));
					if ("Y".equals(isEnabled)) {
						dropDown.setEnabled(true);
						approvalPersonTypesList.add(dropDown);
					} else {
						dropDown.setEnabled(false);
					}
				}
				projectConstants.setApprovalPersonType(approvalPersonTypesList);
			}

			JSONArray projectPriorities = jsonObject.optJSONArray("projectPriorities");
			if (projectPriorities != null) {
				int dataSize = projectPriorities.length();
				List<DropDown> projectPriorityList = new ArrayList<DropDown>();
				for (int i = 0; i < dataSize; i++) {
					JSONObject json = projectPriorities.optJSONObject(i);
					DropDown dropDown = new DropDown();
					// Priorities default to enabled when isEnabled is missing, whereas statuses
					// and the other lists treat a missing flag as disabled.
					String isEnabled = json.optString("isEnabled", "Y");
					dropDown.setId(json.optString("id"));
					dropDown.setName(json.optString("name"));
					dropDown.setTypeCode(json.optString("code"));
					if ("Y".equals(isEnabled)) {
						dropDown.setEnabled(true);
						projectPriorityList.add(dropDown);
					} else {
						dropDown.setEnabled(false);
					}
				}
				projectConstants.setProjectPriorities(projectPriorityList);
			}
			
			// Defaults when absent: tracking "N", budget tracking "Y", tags "N". Scope,
			// sub-project and milestone flags become "".
			String isTimesheetEnabled = jsonObject.optString("isProjectsTrackingEnabled", "N");
			projectConstants.setProjectTrackingEnabled(isTimesheetEnabled);
			
			String isScopeEnabled = jsonObject.optString("isEnableProjectScope");
			projectConstants.setScopeEnabled(isScopeEnabled);
			
			String isSubProjectEnabled = jsonObject.optString("isEnableSubProject");
			projectConstants.setSubProjectEnabled(isSubProjectEnabled);
			
			String isMileStoneEnabled = jsonObject.optString("isEnableProjectMilestones");
			projectConstants.setMileStoneEnabled(isMileStoneEnabled);
			
			String isBudgetTracking = jsonObject.optString("enableBudgetTracking", "Y");
			projectConstants.setIsBudgetTracking(isBudgetTracking);

			String isHashTagEnabled = jsonObject.optString("isATagEnabled", "N");
			projectConstants.setHashTagEnable(isHashTagEnabled);
			
			JSONArray projectBillingMethods = jsonObject.optJSONArray("projectBillingMethods");
			if (projectBillingMethods != null) {
				int dataSize = projectBillingMethods.length();
				List<DropDown> projectBillingList = new ArrayList<DropDown>();
				for ( int i = 0; i < dataSize; i++) {
					JSONObject json = projectBillingMethods.optJSONObject(i);
					DropDown dropDown = new DropDown();
					String isEnabled = json.optString("isEnabled");
					dropDown.setId(json.optString("id"));
					dropDown.setName(json.optString("name"));
					dropDown.setTypeCode(json.optString("code"));
					if ("Y".equals(isEnabled)) {
						dropDown.setEnabled(true);
						projectBillingList.add(dropDown);
					} else {
						dropDown.setEnabled(false);
					}
				}
				projectConstants.setProjectBillingMethod(projectBillingList);
			}
			
			JSONArray contractTypeList = jsonObject.optJSONArray("contractTypes");
			if(contractTypeList != null) {
				int dataSize = contractTypeList.length();
				List<DropDown> contractList = new ArrayList<DropDown>();
				for (int i =0; i < dataSize; i++) {
					JSONObject json = contractTypeList.optJSONObject(i);
					DropDown dropDown = new DropDown();
					// Contract types use their own key names and set no type code.
					String isContractTypeEnabled = json.optString("isContractTypeEnabled");
					dropDown.setId(json.optString("contractTypeId"));
					dropDown.setName(json.optString("contractTypeName"));
					if("Y".equals(isContractTypeEnabled)) {
						dropDown.setEnabled(true);
						contractList.add(dropDown);
					} else {
						dropDown.setEnabled(false);
					}
				}
				projectConstants.setContractTypeList(contractList);
			}
			
			JSONArray contractStatusList = jsonObject.optJSONArray("contractStatuses");
			if (contractStatusList != null) {
				int dataSize = contractStatusList.length();
				List<DropDown> contractStatus = new ArrayList<DropDown>();
				for (int i = 0; i < dataSize; i++){
					JSONObject json = contractStatusList.optJSONObject(i);
					DropDown dropDown = new DropDown();
					String isEnabled = json.optString("isEnabled");
					dropDown.setId(json.optString("id"));
					dropDown.setName(json.optString("name"));
					dropDown.setTypeCode(json.optString("code"));
					if ("Y".equals(isEnabled)) {
						dropDown.setEnabled(true);
						contractStatus.add(dropDown);
					} else {
						dropDown.setEnabled(false);
					}
				}
				projectConstants.setContractStatusesList(contractStatus);
			}
			
			JSONObject numberGenerator = jsonObject.optJSONObject("numberGenerator");
			// The auto-generate flag changes only when a numberGenerator object is present.
			if (numberGenerator != null) {
				String isAutoGenerate = numberGenerator.optString("isAutoGenerate");
				projectConstants.setAutoGenerate(isAutoGenerate);
			}
			
			// Trimmed, so a value padded with spaces matches plain view codes.
			String defaultAppView = jsonObject.optString("defaultHomePage").trim();
			projectConstants.setDefaultHomePage(defaultAppView);
			
			String defaultMenuId = jsonObject.optString("defaultMenuId");
			projectConstants.setDefaultMenuId(defaultMenuId);
			
			JSONArray collaborationArray = jsonObject
					.optJSONArray("collaborationSettings");
			// Collaboration options allowed by enabled flag and privilege go to a name list and a
			// code-to-name map in server order. A duplicate code keeps the last name in the map
			// but appears twice in the list. The raw array is stored as well.
			if (collaborationArray != null) {
				List<String> list1 = new ArrayList<String>();
				Map<String, String> map = new LinkedHashMap<String, String>();
				for (int i = 0; i < collaborationArray.length(); i++) {
					JSONObject json = collaborationArray.optJSONObject(i);
					String isEnabled = json
							.optString("isEnabled");
					String privilegeCode = json
							.optString("privilegeCode");
					if ("Y".equals(isEnabled)
							&& defaultConstants.getUserData()
									.getUserPrivilegeList() != null
							&& defaultConstants.getUserData()
									.getUserPrivilegeList()
									.contains(privilegeCode)) {
						list1.add(json.optString("name"));
						map.put(json.optString("code"),
								json.optString("name"));
					}
				}
				projectConstants.setCollaborationOptions(list1);
				projectConstants.setCollaborationOptionsMap(map);
				projectConstants.setCollaborationArray(collaborationArray);
			}
			JSONArray emailTemplates= jsonObject
					.optJSONArray("emailTemplates");
			if (emailTemplates != null) {
				// Email templates are converted by AppUtil only when the array exists.
				projectConstants.setEmailTemplates(AppUtil.getEmailTemplateList(emailTemplates));
			}
			JSONArray labelsArray = jsonObject
					.optJSONArray("labels");
			List<DropDown> labelDropDown;
			if (labelsArray != null) {
				labelDropDown = AppUtil.getTagList(labelsArray);
				projectConstants.setLabelsList(labelDropDown);
			}
			// Default 360 object
			String default360ObjectId = jsonObject.optString("default360ObjectId");
			projectConstants.setDefault360Object(default360ObjectId);
			
			// Passed on even when the key is absent, together with the projects object id.
			JSONArray privilegeSettingsArray = jsonObject.optJSONArray("privilegeSettings");
			AppCommonUtil appCommonUtil = new AppCommonUtil(context);
			appCommonUtil.setPrivilageSettings(privilegeSettingsArray, AppConstants.OBJECT_PROJECTS);
			
			JSONArray app360ObjectsArray = jsonObject.optJSONArray("app360Objects");
			// An empty or missing array leaves the previous 360 object list in place.
			if(app360ObjectsArray != null && app360ObjectsArray.length() > 0){
				List<DropDown> dropDownList = new ArrayList<DropDown>();
				for (int i = 0; i < app360ObjectsArray.length(); i++) {
					JSONObject json = app360ObjectsArray.optJSONObject(i);
					DropDown dropDown = new DropDown();
					dropDown.setId(json.optString("objectId"));
					dropDown.setName(json.optString("objectName"));
					// Each 360 object keeps its own attendeeReminders array.
					dropDown.setObjectArray(json.optJSONArray("attendeeReminders"));
					dropDownList.add(dropDown);
				}
				projectConstants.set360Objects(dropDownList);
			}
			
			JSONArray addressTypesArray = jsonObject.optJSONArray("addressTypes");
			// Every address type goes into the full list, and enabled ones also go into a subset
			// that shares the same DropDown objects. The full list is written to DefaultConstants
			// as well as ProjectConstants.
			if(addressTypesArray != null){
				List<DropDown> addressTypeEnabled = new ArrayList<DropDown>();
				List<DropDown> addressTypeList = new ArrayList<DropDown>();
				for (int i = 0;i<addressTypesArray.length();i++) {
					JSONObject jsonObj = addressTypesArray.getJSONObject(i);
					String isEnabled = jsonObj.optString("isEnabled");
					// Only the &lt; and &gt; entities are turned back into angle brackets in
					// names.
					String name = jsonObj.optString("name").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
					DropDown dropDown = new DropDown();
					dropDown.setName(name);
					dropDown.setTypeCode(jsonObj.optString("code"));
					addressTypeList.add(dropDown);
					if("Y".equals(isEnabled)){
						addressTypeEnabled.add(dropDown);
					}
				}
				defaultConstants.setAddressTypeList(addressTypeList);
				projectConstants.setAddressTypeEnabled(addressTypeEnabled);
				projectConstants.setAddressTypeList(addressTypeList);
			}
			
			JSONArray projectTeamsArray = jsonObject.optJSONArray("teams");
			if(projectTeamsArray != null){
				List<DropDown> teamsList = new ArrayList<>();
				for(int i=0;i<projectTeamsArray.length();i++){
					// getJSONObject throws for a non-object element, ending the parse here.
					JSONObject jsObj = projectTeamsArray.getJSONObject(i);
					DropDown dropDown = new DropDown();
					dropDown.setId(jsObj.optString("id"));
					dropDown.setName(jsObj.optString("name"));
					teamsList.add(dropDown);
				}
				projectConstants.setTeamList(teamsList);
			}

			// Sets the timesheet and invoice conversion flags. Example: isEnabled "Y" with a super
			// user gives true whatever the privileges; isEnabled "N" always gives false. Other
			// codes are ignored, and a code missing from the array leaves its earlier flag.
			JSONArray conversionArray = jsonObject.optJSONArray("conversions");
			if (conversionArray != null) {
				List<String> list1 = defaultConstants.getUserData()
						.getUserPrivilegeList();
				String isSuperUser = defaultConstants.getUserData()
						.getIsSuperUser();
				// Only the exact string "true" counts as super user.
				boolean isEnabledSuperUser = isSuperUser.equals("true");
				for (int i = 0; i < conversionArray.length(); i++) {
					JSONObject json = conversionArray.optJSONObject(i);
					String code = json.optString("code");
					String isEnabled = json
							.optString("isEnabled");
					String privilegeCode = json
							.optString("privilegeCode");
					if ("PROJECT_CONVERT_TO_TIMESHEET"
							.equals(code)) {
						projectConstants.setTimeSheetConvert("Y"
								.equals(isEnabled)
								&& (isEnabledSuperUser || ((list1 != null && list1
										.contains(privilegeCode)))));
					} else if ("PROJECT_CONVERT_TO_INVOICE"
							.equals(code)) {
						projectConstants.setInvoiceConvert("Y"
								.equals(isEnabled)
								&& (isEnabledSuperUser || ((list1 != null && list1
										.contains(privilegeCode)))));
					}
				}
			}


		} catch (JSONException jsonExcep) {
			// The error is logged, not rethrown, so callers get no signal that parsing stopped
			// early.
			messageLogger.log("ProjectConfigData",
					"setProjectConfigDataValues", jsonExcep.getMessage());
		}

	}

	/**
	 * Handles only replies tagged with this class's reference name. A null or empty response, or a
	 * null firm id, is ignored entirely, leaving both the database and the cache unchanged.
	 */
	@Override
	public void onHttpResponse(String response, String callBackReferenceName) throws JSONException, ParseException {
		if ("getProjectConfigData".equals(callBackReferenceName)) {
			ConfigDBHandler configHandler = new ConfigDBHandler();
			String firmId = defaultConstants.getFirmId();
			if (response != null && !("").equals(response) && firmId !=null) {
				ContentValues cValue = new ContentValues();
				cValue.put("config_data", response);
				int updateCount = configHandler.updateConfigData(
						AppConstants.OBJECT_PROJECTS, Long.parseLong(firmId), cValue);
				// As in the load path, the row is updated first and inserted only when no row was
				// changed.
				if (updateCount == 0) {
					configHandler.setConfigData(
							AppConstants.OBJECT_PROJECTS,
							Long.parseLong(firmId), response);
				}

				// The raw cache is replaced before parsing, so getProjectConfigData returns the
				// new JSON even if parsing stops partway.
				setProjectConfigData(response);
				// Uses the context saved by the last public call, because the callback supplies
				// none.
				setProjectConfigDataValues(response, projectContext);
			}

		}
	}
}
