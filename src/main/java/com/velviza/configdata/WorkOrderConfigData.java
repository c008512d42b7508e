package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.apputil.OnHttpResponse;
import com.velviza.dbhelper.ConfigDBHandler;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.HttpRequestType;
import com.velviza.workorder.WorkOrderConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * The <code>WorkOrderConfigData</code> is a config data class for Work Order. It
 * contains Config data for WorkOrder.
 * 
 * 
 */

public class WorkOrderConfigData implements OnHttpResponse {

	DefaultConstants defaultConstants;
	/**
	 * Shared by every instance. Each constructor call replaces it with an empty map, and
	 * setWorkOrderConfigDataValues then fills it with every single-rate and multi-rate tax, keyed
	 * by tax id.
	 */
	public static Map<String, JSONObject> taxesIdToTaxesRateObject;
	// To get the config data for WorkOrder
	private String workOrderConfigData;
	// context used for the config requests
	private Context workOrderContext;

	private String workOrderWebLayout;
	// config data read from the db or fetched from the WebService
	String configData = null;
	/**
	 * Creating a new instance clears the static tax map for all callers until the config values
	 * are parsed again.
	 */
	public WorkOrderConfigData() {
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		taxesIdToTaxesRateObject = new HashMap<>();
	}

	/**
	 * <p>Get the config data for workOrder</p>
	 * @param workOrderContext
	 * @return String
	 */
	public String getWorkOrderConfigData(Context workOrderContext) {
		// The context is kept so that later parsing and the asynchronous refresh callback can
		// reuse it.
		this.workOrderContext = workOrderContext;

		// check whether the configData available. If not then check in dataBase and also get it from WebService.

		if (workOrderConfigData == null) {

			/*
			 * ConfigDBHandler is a DataBase class for Configuration. To get
			 * the latest configData for the selected object from DataBase.
			 */
			ConfigDBHandler configHandler = new ConfigDBHandler();

			/*
			 * Get the FirmId value after user selected a FirmId.
			 */
			String firmId = defaultConstants.getFirmId();

			/*
			 * To get the stored configData for WorkOrders of the selected firm.
			 */
			if (firmId != null) {
				// The firm id must be a numeric string, because Long.parseLong throws
				// NumberFormatException otherwise.
				configData = configHandler.getDataByObjectIdFirmId(
						AppConstants.OBJECT_WORKODERS,
						Long.parseLong(firmId), "config_data");
			}

			/*
			 * If configData is not in the db, then need to get it from
			 * WebService (retried while it is null or "Settings Updated").
			 */
			if (configData == null) {

				// The web service is tried at most three times while the result is null or the
				// "Settings Updated" marker. Every pass counts as an attempt.
				int index = 0;
				while ((configData == null || "Settings Updated".equals(configData))
						&& index < 3) {
				// Config is only requested when the Work orders app is in the user's app list.
				// Otherwise configData stays null and nothing is stored.
				if (AppConstants.appList.contains("Work orders")) {
					configData = VelvizaGlobalConfigData.velvizaGlobalConfigData
							.getAllWorkOrderConfig(workOrderContext, null, true);
				}
				index++;
				}
				/*
				 * update or insert new configData into db file
				 */
				if (configData != null && !"".equals(configData.trim())
						&& !"Settings Updated".equals(configData) && firmId != null) {

					// add config data to content values

					ContentValues contentValue = new ContentValues();
					// The content values use the same "config_data" column that the db lookup
					// above reads.
					contentValue.put("config_data", configData);

					// update config data to db for later use.
					int rowId = configHandler.updateConfigData(
							AppConstants.OBJECT_WORKODERS,
							Long.parseLong(firmId), contentValue);
					// Zero updated rows means no row exists yet for this object and firm, so a new
					// row is inserted instead. This keeps one stored config per firm.
					if (rowId == 0) {

						configHandler
								.setConfigData(AppConstants.OBJECT_WORKODERS,
										Long.parseLong(firmId), configData);
					}

				}

			}
			/*
			 * Set the extracted configData values into appropriate configData
			 * variable.
			 */
			setWorkOrderConfigData(configData);
			/*
			 * set all the Latest WorkOrders configData into variable for later
			 * use.
			 */
			setWorkOrderConfigDataValues(configData, this.workOrderContext);
		}

		// returns the configData for workOrder
		return workOrderConfigData;
	}

	/**
	 *
	 * get the updated config for Work orders
	 * */
	public void getUpdateConfig(Context context){
		// Only refreshes when Work orders is an implemented app. Otherwise the cached config is
		// left unchanged.
		if (AppConstants.implementedApps.contains("Work orders")){
			workOrderContext = context;
			// The request is asynchronous. Its result arrives in onHttpResponse under the request
			// name "getWorkOrderConfig", which must match the name checked there.
			String appConfigUrl = "dao/v6/workorders?a=getConfigData";
			AppCommonUtil commonUtil = new AppCommonUtil(context);
			ConnectionList connectionList = new ConnectionList();
			connectionList.add(new VelvizaNameValuePair("sessionKey",
					VelvizaGlobalConfigData.sessionKey));
			commonUtil.callApiWithoutProgress(context, appConfigUrl, connectionList, HttpRequestType.POST, "getWorkOrderConfig", this);
		}
	}


	/**
	 * This call back method is invoked when the http request response is getting
	 * by overriding the interface OnHttpResponse method.
	 * @param response
	 * @param requestName
	 */
	@Override
	public void onHttpResponse(String response, String requestName) throws JSONException, ParseException {
		// Only the config request started by getUpdateConfig is handled. Other request names are
		// ignored.
		if ("getWorkOrderConfig".equals(requestName)){
			ConfigDBHandler configHandler = new ConfigDBHandler();

			/*
			 * Get the firmId value which selected by user.
			 */
			String firmId = defaultConstants.getFirmId();
			// A null or empty response, or no selected firm, leaves both the db row and the
			// in-memory config as they were.
			if (response != null && !"".equals(response) && firmId != null) {

				// add config data to content values

				ContentValues contentValue = new ContentValues();
				contentValue.put("config_data", response);

				// update config data to db for later use.
				int rowId = configHandler.updateConfigData(
						AppConstants.OBJECT_WORKODERS, Long.parseLong(firmId),
						contentValue);
				// This is the same update-then-insert rule as in getWorkOrderConfigData: insert
				// only when no row was updated.
				if (rowId == 0) {

					configHandler.setConfigData(AppConstants.OBJECT_WORKODERS,
							Long.parseLong(firmId), response);
				}
				// The raw string is cached before parsing, so getWorkOrderConfigData returns it
				// even if parsing later fails part way.
				setWorkOrderConfigData(response);
				setWorkOrderConfigDataValues(response, workOrderContext);

			}
		}



	}

	/**
	 * To set the WorkOrder configData into Variable.
	 */
	public void setWorkOrderConfigData(String workOrderConfigData) {
		this.workOrderConfigData = workOrderConfigData;
	}

	/**
	 * To get the WorkOrders Layout details.
	 * Check whether the webLayout is available. If not, Call getWorkOrderConfigData()
	 * to get the latest webLayout.
	 */
	public String getWorkOrderWebLayout(Context workOrderContext) {
		this.workOrderContext = workOrderContext;
		// The layout is loaded lazily. If the config has already been cached,
		// getWorkOrderConfigData does not parse again, and the result can still be null when the
		// config held no webLayout.
		if (workOrderWebLayout == null) {
			getWorkOrderConfigData(workOrderContext);
		}
		return workOrderWebLayout;
	}

	/**
	 * Set the Latest WorkOrders Layout
	 * Called from setWorkOrderConfigDataValues() method.
	 */
	private void setWorkOrderWebLayout(String webLayout) {
		this.workOrderWebLayout = webLayout;
	}

	/**
	 * <p> 
	 * Set all the required config data values needed for work orders
	 * </p>
	 * @param configData
	 */
	public void setWorkOrderConfigDataValues(String configData,
			Context WorkOrderContext) {
		// Null config leaves all earlier constants untouched.
		if (configData != null) {
			WorkOrderConstants workOrderConstants = WorkOrderConstants
					.getWorkOrderConstantsInstance();

			//set the Common config data
			VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(configData,
					WorkOrderContext);
			// Any exception inside this block stops parsing at that point. Values set before it
			// keep their new state, and values after it keep whatever they held before.
			try {
				// get the configData to JSONObject for further operation.
				JSONObject workOrderConfigObject = new JSONObject(configData);
				/*
				 * To get the WorkOrders WebLayout details.
				 */
				String webLayout = workOrderConfigObject
						.optString("webLayout");

				// An empty or absent webLayout keeps the previously stored layout rather than
				// clearing it.
				if (!"".equals(webLayout)) {

					// set the webLayout for WorkOrders.
					setWorkOrderWebLayout(webLayout);
				}

				/*
				 * To get the Default WorkOrder QuickLinks details (to show
				 * QuickLinks while operating with WorkOrders).
				 */
				JSONArray quickLinks = workOrderConfigObject
						.optJSONArray("quickLinks");

				// set the Latest quickLinks values.
				workOrderConstants.setQuickLinks(quickLinks);
				/*
				 * To get the WorkOrder viewSettings details
				 */
				JSONArray viewSettingsJSONArray = workOrderConfigObject
						.optJSONArray("viewSettings");
				// set the Latest viewSettings details into WorkOrders constants
				workOrderConstants.setViewSettingsArray(viewSettingsJSONArray);
				/*
				 * Set all the WorkOrder viewLists
				 */
				List<String> workOrderViewSettings = new ArrayList<String>();
				// The home views are a fixed list in this order and are not read from the config.
				workOrderViewSettings.add("SHOW_ALL");
				workOrderViewSettings.add("BY_QUEUE");
				workOrderViewSettings.add("BY_STATUS");
				workOrderViewSettings.add("DISPATCH_CALENDAR");
				workOrderViewSettings.add("BY_TAG");
				workOrderViewSettings.add("MY_VIEWS");
				workOrderViewSettings.add("SHARED_VIEWS");

				// set the viewList settings as WorkOrders configData
				workOrderConstants.setWorkOrderHomeViews(workOrderViewSettings);

				/*
				 * To get the WorkOrders defaultHomePage details.
				 */
				String defaultHomePage = workOrderConfigObject.optString(
						"defaultHomePage").trim();

				// set the Latest Default homePage for WorkOrders
				workOrderConstants.setDefaultHomePage(defaultHomePage);
				/*
				 * To get the WorkOrders DefaultMenuId details.
				 */
				String defaultMenuId = workOrderConfigObject
						.optString("defaultMenuId");

				// set the Latest Default MenuId for WorkOrders.
				workOrderConstants.setDefaultMenuId(defaultMenuId);
				/*
				 * To get the WorkOrders configVersion details to check
				 * configData is the latest or not.
				 */
				long configVersion = workOrderConfigObject
						.optLong("versionNumber");

				// set the Latest configVersion for WorkOrders.
				workOrderConstants.setWorkOrderConfigRev(configVersion);
				/*
				 * To set the numberOfConfigUpdate details into 0.
				 */
				defaultConstants = DefaultConstants.getDefaultConstantsInstance();
				// The update counter is reset once fresh config has been applied.
				defaultConstants.setNumOfWorkOrderConfigUpdated(0L);

				/*************** For set autoGenerate value for WorkOrders***************************/

				JSONObject numberGenerator = workOrderConfigObject.optJSONObject("numberGenerator");

				// The auto-generate flag is only changed when a numberGenerator object is present.
				if(null!=numberGenerator) {
					final String autoGenerate = numberGenerator.optString("isAutoGenerate");
					workOrderConstants.setAutoGenerate(autoGenerate);
				}

				/****** For set workOrder status dynamic according to privileges *****************/

				// get the status list from configData.
				JSONArray statusListArray = workOrderConfigObject.optJSONArray("statusList");

				if(null != statusListArray){

					int statusLength = statusListArray.length();
					List<DropDown> workOrderStatusListEnabled = new ArrayList<DropDown>();

					for (int j = 0; j < statusLength; j++) {
						JSONObject stepsObj = statusListArray.optJSONObject(j);
						// Entries with status id "-1" are skipped entirely.
						if (!"-1".equals(stepsObj.optString("statusId"))) {
							DropDown dropDown = new DropDown();

							// isEnabled defaults to "Y", so statuses without the flag count as
							// enabled. Only enabled statuses are added to the list.
							String  isEnabled = stepsObj.optString("isEnabled", "Y");

							dropDown.setId(stepsObj.optString("statusId"));

							dropDown.setName(stepsObj.optString("statusName"));
							dropDown.setTypeCode(stepsObj.optString("code"));
							if ("Y".equals(isEnabled)) {
								dropDown.setEnabled(true);
								workOrderStatusListEnabled.add(dropDown);
							} else {
								dropDown.setEnabled(false);
							}
						}
					}
					// The list is replaced even when it is empty, for example when all statuses
					// are disabled.
					workOrderConstants.setWorKOrderStatusesListEnabled(workOrderStatusListEnabled);
				}

				// set the private variable available in workOrderConfig to check the privileged for the user to access the features.
				/*******for invoice convert********/
				JSONArray conversionsArray = workOrderConfigObject.optJSONArray("conversions");
				if(null != conversionsArray){
					workOrderConstants.setInvoiceConvert(false);
					for(int i = 0 ; i < conversionsArray.length();i++){
						JSONObject conversionObject = conversionsArray.optJSONObject(i);
						String code = conversionObject.optString("code");
						String isEnabled = conversionObject.optString("isEnabled");
						String privilege = conversionObject.optString("privilegeCode");
						// The invoice flag starts as false and each INVOICE entry overwrites it, so
						// the last INVOICE entry in the array decides the final value. It is true
						// only when that entry is enabled and the user is a super user or holds its
						// privilege code.
						if("Y".equals(isEnabled) && "INVOICE".equals(code)
								&& ("true".equals(defaultConstants.getUserData().getIsSuperUser())
								|| defaultConstants.getUserData().getUserPrivilegeList() != null
								&& defaultConstants.getUserData().getUserPrivilegeList().contains(privilege))){
							workOrderConstants.setInvoiceConvert(true);
						}else if("INVOICE".equals(code)) {
							workOrderConstants.setInvoiceConvert(false);
						}
					}
				}
				/*******for teamList Dropdown view**********/
				JSONArray teamsArray = workOrderConfigObject.optJSONArray("teams");
				// The team list is only replaced when a "teams" array is present. getJSONObject
				// throws on a non-object entry, which ends parsing through the outer catch.
				if(null != teamsArray){
					List<DropDown> teamDropDownList = new ArrayList<DropDown>();
					for(int i = 0 ; i < teamsArray.length();i++){
						JSONObject teamObject = teamsArray.getJSONObject(i);
						DropDown teamDropDown = new DropDown();
						teamDropDown.setId(teamObject.optString("id"));
						teamDropDown.setName(teamObject.optString("name"));
						teamDropDownList.add(teamDropDown);
					}
					workOrderConstants.setTeamList(teamDropDownList);
				}


				JSONObject userConfigJsonObject = workOrderConfigObject.optJSONObject("userConfig");

				// When userConfig is present, its myViews and sharedViews are used, and the older
				// savedViews array is not read at all.
				if(null!=userConfigJsonObject){

					JSONArray sharedViews = userConfigJsonObject.optJSONArray("sharedViews");

					if (null != sharedViews){
						List<DropDown> sharedViewsList = new ArrayList<DropDown>();

						for (int i = 0 ; i < sharedViews.length(); i++){
							final JSONObject userViewsJsonObject = sharedViews.getJSONObject(i);

							DropDown dropDown = new DropDown();
							dropDown.setId(userViewsJsonObject.optString("id"));
							final String searchName = userViewsJsonObject.optString("searchName");
							dropDown.setName(searchName);
							sharedViewsList.add(dropDown);
						}

						// Shared views are only replaced when the array exists. A missing array
						// keeps the earlier list.
						workOrderConstants.setSharedViews(sharedViewsList);
					}


					JSONArray myViews = userConfigJsonObject.optJSONArray("myViews");

					if (null != myViews){
						List<DropDown> myViewsList = new ArrayList<DropDown>();

						for (int i = 0 ; i < myViews.length(); i++){

							final JSONObject userViewsJsonObject = myViews.getJSONObject(i);

							DropDown dropDown = new DropDown();
							dropDown.setId(userViewsJsonObject.optString("id"));
							final String searchName = userViewsJsonObject.optString("searchName");
							dropDown.setName(searchName);
							myViewsList.add(dropDown);
						}

						workOrderConstants.setMyViews(myViewsList);
					}
				}else {

					/*
					 * To get the WorkOrder SavedViews details to display the
					 * views.
					 */
					JSONArray savedViewsJsonArray = workOrderConfigObject
							.optJSONArray("savedViews");

					// Both lists are rebuilt from savedViews. A view is shown only when its
					// showFlag is "Y".
					if (null != savedViewsJsonArray) {

						// To set MyViews for WorkOrders.
						List<DropDown> myViews = new ArrayList<DropDown>();

						// To set SharedViews for WorkOrders.
						List<DropDown> sharedViews = new ArrayList<DropDown>();

						for (int j = 0; j < savedViewsJsonArray.length(); j++) {
							// To get User Id details.
							JSONObject savedViewsJsonObject = savedViewsJsonArray
									.optJSONObject(j);

							String userId = savedViewsJsonObject
									.optString("userId");

							// To get views details.
							String id = savedViewsJsonObject
									.optString("id");

							// To get the views visible details.
							String showFlag = savedViewsJsonObject
									.optString("showFlag");

							String searchName = savedViewsJsonObject
									.optString("searchName");

							String defaultUserId = defaultConstants.getUserId();
							// Views owned by the current user go to myViews.
							if (userId.equals(defaultUserId)
									&& "Y".equals(showFlag)) {
								DropDown workOrderViews = new DropDown();
								workOrderViews.setId(id);
								workOrderViews.setName(searchName);
								/*
								 * To create a myViews List which belongs to
								 * current logged-in user.
								 */
								myViews.add(workOrderViews);
							}
							// A positive owner id that differs from the current user makes the
							// view a shared view. A non-numeric userId throws
							// NumberFormatException and ends parsing through the outer catch.
							if (Integer.parseInt(userId) > 0
									&& !userId.equals(defaultUserId)
									&& "Y".equals(showFlag)) {

								DropDown workOrderViews = new DropDown();
								workOrderViews.setId(id);
								workOrderViews.setName(searchName);
								/*
								 * To create a sharedViews list which are shared
								 * by other user.
								 */
								sharedViews.add(workOrderViews);
							}
						}

						// set the Latest My Views for WorkOrders
						workOrderConstants.setMyViews(myViews);

						// set the Latest Share Views for WorkOrders
						workOrderConstants.setSharedViews(sharedViews);
					}

				}

                /*
            To get the WorkOrder AddressTypesList details to display the
            addressTypes.
            */
				JSONArray addressTypeJsonArray = workOrderConfigObject
						.optJSONArray("addressTypes");

				// Check whether the addressTypesList available.
				if (null != addressTypeJsonArray) {

					/*
					 * To get the AddressTypeList which are enabled by user.
					 * ('Y' means enabled)
					 */
					List<DropDown> addressTypesEnabledList = new ArrayList<DropDown>();

					/*
					 * To set the AddressType List to display the values.
					 */
					List<DropDown> addressTypeList = new ArrayList<DropDown>();

					// To set the AddressTypeDetails in addressTypesEnabledList
					// and
					// AddressTypeList.
					for (int j = 0; j < addressTypeJsonArray.length(); j++) {

						// To get addressTypeJsonObject details.
						JSONObject addressTypeJsonObject = addressTypeJsonArray
								.getJSONObject(j);

						String isEnable = addressTypeJsonObject
								.optString("isEnabled");

						String nameStr = addressTypeJsonObject
								.optString("name");

						// Names arrive with HTML-escaped angle brackets, for example
						// "&lt;Home&gt;" becomes "<Home>".
						String name = nameStr.replaceAll("&lt;", "<")
								.replaceAll("&gt;", ">");

						/*
						 * To create new DropDown object to include the
						 * addressTypes details includes AddressName,
						 */
						DropDown addressTypeDropDown = new DropDown();

						addressTypeDropDown.setName(name);
						addressTypeDropDown.setTypeCode(addressTypeJsonObject
								.optString("code"));
						// Every address type goes into the full list. Only those with isEnabled
						// "Y" also go into the enabled list, and both lists share the same
						// DropDown objects.
						addressTypeList.add(addressTypeDropDown);
						if ("Y".equals(isEnable)) {
							addressTypesEnabledList.add(addressTypeDropDown);
						}
					}

					// set he address types detail into default constants
					defaultConstants.setAddressTypeList(addressTypeList);

					// set the Latest addressType(enable) values for
					// WorkOrders.
					workOrderConstants
							.setAddressTypeEnabled(addressTypesEnabledList);

					// set the Latest addressType values for WorkOrders.
					workOrderConstants.setAddressTypeList(addressTypeList);
				}


				/*************** For collaboration list setup *******************/

				final JSONArray collaborationSettings = workOrderConfigObject.optJSONArray("collaborationSettings");
				if (collaborationSettings != null) {
					final List<String> collaborate = new ArrayList<>();
					// LinkedHashMap keeps the config order for display. A repeated code overwrites
					// the earlier name but keeps its first position.
					final Map<String, String> collaborationOptionsMap = new LinkedHashMap<>();

					for (int i = 0; i < collaborationSettings.length(); i++) {
						JSONObject collaborationObject = collaborationSettings.optJSONObject(i);

						String isEnabled = collaborationObject.optString("isEnabled");
						String privilegeCode = collaborationObject.optString("privilegeCode");

						// An option is offered only when it is enabled and the user is a super
						// user or holds its privilegeCode.
						if ("Y".equals(isEnabled)) {
							if ("true".equals(defaultConstants.getUserData().getIsSuperUser())) {
								collaborate.add(collaborationObject.optString("name"));
								collaborationOptionsMap.put(collaborationObject.optString("code"), collaborationObject.optString("name"));

							} else if (defaultConstants.getUserData().getUserPrivilegeList() != null && defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
								collaborate.add(collaborationObject.optString("name"));
								collaborationOptionsMap.put(collaborationObject.optString("code"), collaborationObject.optString("name"));

							}
						}
					}

					workOrderConstants.setCollaborationOptions(collaborate);
					workOrderConstants.setCollaborationOptionsMap(collaborationOptionsMap);

					// The raw array is stored next to the filtered lists, so privilege info is
					// computed from all entries, not just the ones offered.
					workOrderConstants.setCollaborationArray(collaborationSettings);
					AppCommonUtil appCommonUtil = new AppCommonUtil(
							WorkOrderContext);
					workOrderConstants.setPrivilegeInfo(appCommonUtil
							.checkEmailAndCallPrivillege(collaborationSettings));
				}


                String taxationLevel = workOrderConfigObject.optString("taxationLevel");
                String taxationType = workOrderConfigObject.optString("taxationType");

                // Missing taxation fields are stored as empty strings, because optString returns
                // "" when a key is absent.
                workOrderConstants.setTaxationLevel(taxationLevel);
                workOrderConstants.setTaxationType(taxationType);

                workOrderConstants.setDefaultPdfTemplate(workOrderConfigObject.optString("pdfDefaultTemplateId"));
                // to work order approval is enabled or not
                workOrderConstants.setApproverEnabled(workOrderConfigObject.optString("isApproverEnabled", "Y"));

                // set the approver type
                workOrderConstants.setApproverType(workOrderConfigObject.optString("approverType"));

				// get the isHasTagEnabled from config data
				workOrderConstants.setHashTagEnable(workOrderConfigObject.optString("isATagEnabled","N"));

				JSONArray pdfTemplates = workOrderConfigObject.optJSONArray("pdfTemplates");
				// The list is created every time but stored only when pdfTemplates exists.
				List<DropDown> pdfTemplatesList = new ArrayList<>();
				if(null!=pdfTemplates) {
					for(int i=0;i<pdfTemplates.length();i++){

						JSONObject templateObj = pdfTemplates.optJSONObject(i);
						DropDown dropDown = new DropDown();
						// optBoolean defaults to false, so templates without "enabled" are hidden.
						boolean isEnabled = templateObj.optBoolean("enabled");
						if(isEnabled){
							dropDown.setId(templateObj.optString("id"));
							dropDown.setName(templateObj.optString("name"));
							// Templates without a version are tagged "v6".
							dropDown.setTypeCode(templateObj.optString("version","v6"));
							dropDown.setEnabled(true);
							pdfTemplatesList.add(dropDown);
						}


					}
					workOrderConstants.setPdfTemplatesList(pdfTemplatesList);

				}

				JSONArray emailTemplates = workOrderConfigObject.optJSONArray("emailTemplates");
				if(null!=emailTemplates){
					List<DropDown> emailTemplatesList = AppUtil.getEmailTemplateList(emailTemplates);
					workOrderConstants.setEmailTemplates(emailTemplatesList);

					if(emailTemplatesList!=null){
						for(DropDown dropDown1:emailTemplatesList){
							// The first template with both dependentId and typeCode equal to "Y"
							// becomes the default. If none matches, the previous default is kept.
							if("Y".equals(dropDown1.getDependentId()) && "Y".equals(dropDown1.getTypeCode())){
								workOrderConstants.setDefaultEmailTemplate(dropDown1);
								break;
							}
						}
					}
				}

				//tag list setup
				JSONArray tagArray = workOrderConfigObject.optJSONArray("labels");
				// Labels are only replaced when the array is present.
				if (tagArray != null) {
                    workOrderConstants.setLabelsList(AppUtil.getTagList(tagArray));
				}

				/******************for problem codes************************/

				JSONArray problemCodesArray = workOrderConfigObject.optJSONArray("problemCodes");
				List<DropDown> problemCodesList = new ArrayList<>();
				if(null!=problemCodesArray) {
					for(int i=0;i<problemCodesArray.length();i++){
						JSONObject problemCode = problemCodesArray.optJSONObject(i);
						DropDown dropDown = new DropDown();
						String isEnabled = problemCode.optString("isEnabled");
						// As with severities, urgencies and resolution codes, only entries with
						// isEnabled "Y" are listed. A missing array keeps the earlier list.
						if("Y".equals(isEnabled)){
							dropDown.setId(problemCode.optString("problemCodeId"));
							dropDown.setName(problemCode.optString("problemCodeName"));
							dropDown.setEnabled(true);
							problemCodesList.add(dropDown);
						}
					}
					workOrderConstants.setProblemCodesList(problemCodesList);

				}

				// A missing priceLevel defaults to "LINE_LEVEL".
				workOrderConstants.setPriceLevel(workOrderConfigObject.optString("priceLevel", "LINE_LEVEL"));

				/******************for severities************************/

				JSONArray severitiesArray = workOrderConfigObject.optJSONArray("severities");
				List<DropDown> severitiesList = new ArrayList<>();
				if(null!=severitiesArray) {
					for(int i=0;i<severitiesArray.length();i++){
						JSONObject problemCode = severitiesArray.optJSONObject(i);
						DropDown dropDown = new DropDown();
						String isEnabled = problemCode.optString("isEnabled");
						if("Y".equals(isEnabled)){
							dropDown.setId(problemCode.optString("severityId"));
							dropDown.setName(problemCode.optString("severityName"));
							dropDown.setEnabled(true);
							severitiesList.add(dropDown);
						}
					}
					workOrderConstants.setSeveritiesList(severitiesList);

				}

				/******************for urgencies************************/

				JSONArray urgenciesArray = workOrderConfigObject.optJSONArray("urgencies");
				List<DropDown> urgenciesList = new ArrayList<>();
				if(null!=urgenciesArray) {
					for(int i=0;i<urgenciesArray.length();i++){
						JSONObject problemCode = urgenciesArray.optJSONObject(i);
						DropDown dropDown = new DropDown();
						String isEnabled = problemCode.optString("isEnabled");
						if("Y".equals(isEnabled)){
							dropDown.setId(problemCode.optString("urgencyId"));
							dropDown.setName(problemCode.optString("urgencyName"));
							dropDown.setEnabled(true);
							urgenciesList.add(dropDown);
						}
					}
					workOrderConstants.setUrgenciesList(urgenciesList);

				}

				/******************for resolutionCodes************************/

				JSONArray resolutionCodesArray = workOrderConfigObject.optJSONArray("resolutionCodes");
				List<DropDown> resolutionCodesList = new ArrayList<>();
				if(null!=resolutionCodesArray) {
					for(int i=0;i<resolutionCodesArray.length();i++){
						JSONObject resolutionCodeObj = resolutionCodesArray.optJSONObject(i);
						DropDown dropDown = new DropDown();
						String isEnabled = resolutionCodeObj.optString("isEnabled");
						if("Y".equals(isEnabled)){
							dropDown.setId(resolutionCodeObj.optString("resolutionCodeId"));
							dropDown.setName(resolutionCodeObj.optString("resolutionCodeName"));
							dropDown.setEnabled(true);
							resolutionCodesList.add(dropDown);
						}
					}
					workOrderConstants.setResolutionCodesList(resolutionCodesList);

				}

				/******************for singleRateTaxes************************/

				JSONArray singleRateTaxesArray = workOrderConfigObject.optJSONArray("singleRateTaxes");
				List<DropDown> singleRateTaxesList = new ArrayList<>();
				if(null!=singleRateTaxesArray) {
					for(int i=0;i<singleRateTaxesArray.length();i++){
						JSONObject singleRateTaxesObj = singleRateTaxesArray.optJSONObject(i);
						DropDown dropDown = new DropDown();
						String isEnabled = singleRateTaxesObj.optString("isEnabled");
						if("Y".equals(isEnabled)){
							dropDown.setId(singleRateTaxesObj.optString("id"));
							dropDown.setName(singleRateTaxesObj.optString("taxCode"));
							dropDown.setTypeCode(singleRateTaxesObj.optString("taxRateType"));
							dropDown.setType(singleRateTaxesObj.optString("taxRateValue"));
							dropDown.setSubject(singleRateTaxesObj.optString("isMultiTax"));
							singleRateTaxesList.add(dropDown);
						}
						// Every tax is mapped by id, including disabled ones, so a lookup can
						// still resolve taxes that are not offered in the dropdown.
						taxesIdToTaxesRateObject.put(singleRateTaxesObj.optString("id"),singleRateTaxesObj);

					}
					workOrderConstants.setSingleRateTaxesList(singleRateTaxesList);

				}

				// The dispatch calendar choices are fixed and are not taken from the config.
				List<DropDown> dispatchCalenderList = new ArrayList<>();

				DropDown dropDown1 = new DropDown();
				dropDown1.setName("By Employee");
				dropDown1.setTypeCode("by-employee");
				dispatchCalenderList.add(dropDown1);

				DropDown dropDown2 = new DropDown();
				dropDown2.setName("By Team");
				dropDown2.setTypeCode("by-team");
				dispatchCalenderList.add(dropDown2);

				workOrderConstants.setDispatchCalendarList(dispatchCalenderList);


				/******************for multiRateTaxes************************/

				JSONArray multiRateTaxesArray = workOrderConfigObject.optJSONArray("multiRateTaxes");
				List<DropDown> multiRateTaxesList = new ArrayList<>();
				if(null!=multiRateTaxesArray) {
					for(int i=0;i<multiRateTaxesArray.length();i++){
						JSONObject multiRateTaxesObj = multiRateTaxesArray.optJSONObject(i);
						DropDown dropDown = new DropDown();
						String isEnabled = multiRateTaxesObj.optString("isEnabled");
						if("Y".equals(isEnabled)){
							dropDown.setId(multiRateTaxesObj.optString("id"));
							dropDown.setName(multiRateTaxesObj.optString("taxCode"));
							dropDown.setTypeCode(multiRateTaxesObj.optString("taxCalculationType"));
							dropDown.setObjectArray(multiRateTaxesObj.optJSONArray("componentTaxes"));
							dropDown.setSubject(multiRateTaxesObj.optString("isMultiTax"));
							multiRateTaxesList.add(dropDown);
						}
						// Multi-rate taxes share the map with single-rate taxes. An id that
						// appears in both keeps the multi-rate object, because it is written last.
						taxesIdToTaxesRateObject.put(multiRateTaxesObj.optString("id"),multiRateTaxesObj);

					}
					workOrderConstants.setMultiRateTaxesList(multiRateTaxesList);

				}


				/******************Multiple Currencies************************/
				workOrderConstants.setIsMultiCurrency(workOrderConfigObject.optString("isMultiCurrency"));
				JSONArray currenciesArray = workOrderConfigObject.optJSONArray("currencies");
				List<DropDown> currenciesList = new ArrayList<>();

				// With "Y" (case-insensitive), the currency codes from the config are listed. With
				// "N", only the user's own currency is listed. Any other value gives an empty
				// list.
				if("Y".equalsIgnoreCase(workOrderConfigObject.optString("isMultiCurrency"))){
					if(null!=currenciesArray) {
						for(int i=0;i<currenciesArray.length();i++){
							DropDown dropDown = new DropDown();
							String currencyCode = currenciesArray.optString(i);
							dropDown.setId(currencyCode);
							dropDown.setName(currencyCode);
							currenciesList.add(dropDown);
						}
					}
				}else if("N".equalsIgnoreCase(workOrderConfigObject.optString("isMultiCurrency"))){
					// This local variable shadows the field but refers to the same singleton
					// instance.
					final DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();
					final String currencyCode = defaultConstants.getUserData().getCurrencyCode();
					final DropDown dropDown = new DropDown();
					dropDown.setId(currencyCode);
					dropDown.setName(currencyCode);
					currenciesList.add(dropDown);
				}
				workOrderConstants.setCurrencyList(currenciesList);

			} catch (Exception e) {
				// Only the message is logged, and the exception is swallowed, so callers never see
				// parsing failures.
				Log.d("WorkOrderConfigData", "setWorkOrderConfigDataValues"
						+ e.getMessage());
			}

		}
	}

}
