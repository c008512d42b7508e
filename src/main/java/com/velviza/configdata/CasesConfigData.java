/*
 * Loads the Cases application configuration as one JSON string and spreads its sections into the
 * CaseConstants instance for an app id, plus a few values into the shared DefaultConstants.
 * getConfigData looks first in an in-memory map, then in the local config database for the current
 * firm, and then asks the server up to three times. A usable server response is written back to
 * the database, updating the row or else inserting it. The string is then parsed, cached and used
 * to refresh the list sort columns. The parser reads each section on its own through opt* lookups,
 * and a JSONException ends parsing of the sections that follow it.
 */
package com.velviza.configdata;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppConstants;
import com.velviza.apputil.AppUtil;
import com.velviza.cases.CaseConstants;
import com.velviza.cases.CasesListSortHelper;
import com.velviza.dbhelper.ConfigDBHandler;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the cached Cases configuration and the web layout taken from it. The constructor is
 * package-private, so instances are only created inside com.velviza.configdata.
 */
public class CasesConfigData {

    /**
     * Latest configuration string. getConfigData, setCaseConfigData and the parser all write it,
     * the parser only when appId is OBJECT_CASES.
     */
    private String configData;
    /**
     * Stays null until a parse with appId OBJECT_CASES reaches the webLayout key. optString yields
     * "" when the key is absent, so after such a parse the field is non-null even if there is no
     * layout.
     */
    private String webLayout;
    /**
     * Cache keyed by object id, and only OBJECT_CASES is written here. A stored null reads back as
     * absent, so a load that produced nothing is attempted again on the next call.
     */
    private Map<Long, String> configMap = new LinkedHashMap<>();
    private Map<Long, String> webLayoutMap = new LinkedHashMap<>();
    /**
     * Shared singleton that supplies the firm id, the current user id and the user data
     * (privileges, super-user flag, employee id and name) used throughout parsing.
     */
    private final DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

    CasesConfigData() {
    }

    /**
     * Returns the cached string without any database or network work once configMap holds a
     * non-null value for OBJECT_CASES. On a cache miss it also runs the full parse and the
     * sort-column update, so the first call has side effects on CaseConstants.
     */
    public String getConfigData(Context context) {
        configData = configMap.get(AppConstants.OBJECT_CASES);
        if (configData == null) {
            ConfigDBHandler configDBHandler = new ConfigDBHandler();
            int updatedCount = 0;
            // With no firm id, the database lookup is skipped and a server response is not
            // persisted either. The value still goes through parsing and caching below.
            String firmId = defaultConstants.getFirmId();
            if (firmId != null) {
                // The firm id must be a numeric string, since Long.parseLong throws
                // NumberFormatException otherwise.
                configData = configDBHandler.getDataByObjectIdFirmId(AppConstants.OBJECT_CASES, Long.parseLong(firmId), "config_data");
            }
            if (configData == null) {
                // Calls the server while the result is null or the literal "Settings Updated", at
                // most three times. Example: null, then "Settings Updated", then JSON gives three
                // calls and ends with the JSON. If the third call still returns the literal, the
                // loop stops and that literal goes on to parsing, where new JSONObject throws and
                // the exception is only logged.
                while ((configData == null || "Settings Updated".equals(configData)) && updatedCount < 3) {
                    configData = VelvizaGlobalConfigData.velvizaGlobalConfigData.getAllCasesConfigData(context, null,
                            true, AppConstants.OBJECT_CASES);
                    updatedCount++;
                }
                // An empty response or the "Settings Updated" literal is not stored, so the next
                // start tries the server again instead of reading an unusable row.
                if (configData != null && !"".equals(configData) && !"Settings Updated".equals(configData)) {
                    if (firmId != null) {
                        ContentValues cv = new ContentValues();
                        cv.put("config_data", configData);
                        // updateConfigData returns the number of rows changed. Zero means no row
                        // exists yet for this object and firm, so the data is inserted instead.
                        if (configDBHandler.updateConfigData(AppConstants.OBJECT_CASES, Long.parseLong(firmId), cv) == 0) {
                            configDBHandler.setConfigData(AppConstants.OBJECT_CASES, Long.parseLong(firmId), configData);
                        }
                    }
                }
            }
            setCaseConfigData(configData);
            // Runs even when configData is null; the parser then returns without touching
            // CaseConstants.
            setCasesConfigDataValues(context, configData, AppConstants.OBJECT_CASES);
            // Caching after parsing means later calls skip the parse entirely. A string that
            // failed to parse stays cached, and webLayout is not filled from it.
            configMap.put(AppConstants.OBJECT_CASES, configData);
            CasesListSortHelper casesListSortHelper = new CasesListSortHelper(context);
            // Sort columns come from the same string that was just parsed, so both stay consistent
            // for this load.
            casesListSortHelper.updateSortColumns(configData, AppConstants.OBJECT_CASES);

        }
        // Can return null when no firm row existed and every server call returned null.
        return configData;
    }

    public void setCaseConfigData(String response) {
        this.configData = response;
    }

    /**
     * Triggers a full load only while webLayout is null. If the cached string never parsed,
     * getConfigData returns early from its cache and this still returns null.
     */
    public String getWebLayout(Context context) {
        if (webLayout == null) {
            getConfigData(context);
        }
        return webLayout;
    }


    /**
     * Does nothing for a null string. appId selects the CaseConstants instance that receives the
     * values. The OBJECT_CASES-only block also sets webLayout, the stored config, the update
     * counter and the revision; every later section applies to any appId.
     */
    public void setCasesConfigDataValues(Context context, String configData, long appId) {

        if (configData != null) {
            // The common configuration is applied before this JSON is parsed, so it takes effect
            // even when the cases parse fails.
            VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(configData, context);
            CaseConstants caseConstants = CaseConstants.getInstance(appId);

            try {

                JSONObject jsonObjectData = new JSONObject(configData);
                if (appId == AppConstants.OBJECT_CASES) {
                    webLayout = jsonObjectData.optString("webLayout");
                    this.configData = configData;
                    // Resets the cases update counter held in DefaultConstants to zero.
                    // versionNumber falls back to 0 through optLong when missing.
                    defaultConstants.setNumOfCaseConfigUpdated(0L);
                    caseConstants.setCaseConfigRev(jsonObjectData.optLong("versionNumber"));
                }

                // A missing appName falls back to "Cases", which also drives the singular-name
                // choice below.
                String uiBundleAppName = jsonObjectData.optString("appName", "Cases");
                caseConstants.setAppName(uiBundleAppName);
                // When appName equals "Cases" ignoring case, the nested ternary trims the trailing
                // 's' from the literal "Cases" and gives "Case". Any other name is used unchanged.
                // Example: "cases" gives "Case", while "Tickets" stays "Tickets".
                String localSingularName = uiBundleAppName.equalsIgnoreCase("Cases") ?
                        "Cases".length() > 0 ?
                                "Cases".charAt("Cases".length() - 1) == 's' ?
                                        "Cases".substring(0,"Cases".length() - 1) : "Cases": "Cases" : uiBundleAppName;

                // A fieldNameSingular value in the JSON overrides the derived singular. The plural
                // falls back to the app name itself.
                caseConstants.setSingularAppName(jsonObjectData.optString("fieldNameSingular",localSingularName));
                caseConstants.setPluralAppName(jsonObjectData.optString("fieldNamePlural",uiBundleAppName));

                // Without a numberGenerator object, the auto-generate flag in CaseConstants is
                // left as it was. With one, only the exact value "Y" turns it on.
                JSONObject numberGeneratorArray = jsonObjectData.optJSONObject("numberGenerator");
                if (numberGeneratorArray != null) {
                    caseConstants.setIsAutoGenerate("Y".equals(numberGeneratorArray.optString
                            ("isAutoGenerate")));
                }

                String defaultHomePage = jsonObjectData.optString("defaultHomePage").trim();
                // Any page name containing "Home" (case-sensitive) becomes "Cases Home". Example:
                // "My Home" gives "Cases Home", "Dashboard" is kept, and a missing key gives "".
                caseConstants.setDefaultHomePage(defaultHomePage.contains("Home") ?"Cases Home" : defaultHomePage);
                caseConstants.setDefaultMenuId(jsonObjectData.optString("defaultMenuId").trim());
                caseConstants.setIsMultiCurrency(jsonObjectData.optString("isMultiCurrency"));
                // If the viewSettings key is missing, no custom views are listed.
                JSONArray viewSettingsArray = jsonObjectData.optJSONArray("viewSettings");
                caseConstants.setViewSettingsArray(viewSettingsArray);
                JSONObject jsonObjectPrivilages;
                List<DropDown> customViews = new ArrayList<>();
                // The null check sits in the loop condition, so a missing array gives an empty
                // list. getJSONObject throws JSONException on a non-object element, which ends the
                // rest of parsing.
                for (int j = 0; viewSettingsArray != null && j < viewSettingsArray.length(); j++) {
                    jsonObjectPrivilages = viewSettingsArray.getJSONObject(j);
                    String isCustomView = jsonObjectPrivilages.optString("isCustomView");
                    if (isCustomView != null && "Y".equals(isCustomView)) {
                        String privilegeCode = jsonObjectPrivilages.optString("privilegeCode");
                        String isEnabled = jsonObjectPrivilages.optString("isEnabled");
                        // A custom view is listed only when isCustomView and isEnabled are both
                        // "Y" and the user's privilege list contains its privilegeCode. Super-user
                        // status is not consulted here, and getUserData must be non-null.
                        if ("Y".equals(isEnabled) && defaultConstants.getUserData().getUserPrivilegeList() != null
                                && defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)) {
                            DropDown jsonFileFilter = new DropDown();
                            jsonFileFilter.setId(jsonObjectPrivilages.optString("code"));
                            jsonFileFilter.setName(jsonObjectPrivilages.optString("name"));
                            customViews.add(jsonFileFilter);
                        }
                    }

                }

                caseConstants.setCustomViews(customViews);
                caseConstants.setQuickLinks(jsonObjectData.optJSONArray("quickLinks"));
                // The same fixed set of home view codes is stored on every parse, in this order,
                // regardless of the JSON.
                List<String> casesHomeViews = new ArrayList<>();
                casesHomeViews.add("SHOW_ALL");
                casesHomeViews.add("BY_QUEUE");
                casesHomeViews.add("TO_FOLLOWUP");
                casesHomeViews.add("BY_STATUS");
                casesHomeViews.add("BY_PRIORITY");
                casesHomeViews.add("BY_TYPE");
                casesHomeViews.add("MY_VIEWS");
                casesHomeViews.add("SHARED_VIEWS");
                casesHomeViews.add("BY_TAG");
                casesHomeViews.add("UNRESPONDED_CASES");
                caseConstants.setCasesHomeViews(casesHomeViews);
                caseConstants.setListLayouts(jsonObjectData.optJSONArray("listLayouts"));
                // With userConfig present, my and shared views come from its two arrays as given.
                // Otherwise they are derived from savedViews by owner. If userConfig lacks one of
                // the arrays, the matching list in CaseConstants is left unchanged.
                JSONObject userInfoJsonObject = jsonObjectData.optJSONObject("userConfig");
                if (userInfoJsonObject != null) {
                    JSONArray sharedViewsJsonArray = userInfoJsonObject.optJSONArray(("sharedViews"));

                    if (sharedViewsJsonArray != null) {
                        List<DropDown> sharedViews = new ArrayList<>();
                        String sharedViewId;
                        String sharedViewName;
                        JSONObject sharedViewJsonObject;
                        int length = sharedViewsJsonArray.length();
                        for (int i = 0; i < length; i++) {
                            // Elements are expected to be JSON objects, since optJSONObject yields
                            // null for any other element. Each entry maps id and searchName onto a
                            // DropDown.
                            sharedViewJsonObject = sharedViewsJsonArray.optJSONObject(i);
                            sharedViewId = sharedViewJsonObject.optString("id");
                            sharedViewName = sharedViewJsonObject.optString("searchName");
                            DropDown sharedViewsDropDown = new DropDown();
                            sharedViewsDropDown.setId(sharedViewId);
                            sharedViewsDropDown.setName(sharedViewName);
                            sharedViews.add(sharedViewsDropDown);
                        }
                        caseConstants.setSharedViews(sharedViews);
                    }


                    JSONArray myViewsJsonArray = userInfoJsonObject.optJSONArray("myViews");

                    if (myViewsJsonArray != null) {
                        String id;
                        String name;
                        JSONObject myViewsJsonObject;
                        List<DropDown> myViewsList = new ArrayList<>();
                        int myViewsJsonArrayLength = myViewsJsonArray.length();
                        for (int i = 0; i < myViewsJsonArrayLength; i++) {
                            myViewsJsonObject = myViewsJsonArray.optJSONObject(i);
                            id = myViewsJsonObject.optString("id");
                            name = myViewsJsonObject.optString("searchName");
                            DropDown myViewsDropDown = new DropDown();
                            myViewsDropDown.setId(id);
                            myViewsDropDown.setName(name);
                            myViewsList.add(myViewsDropDown);
                        }
                        caseConstants.setMyViews(myViewsList);
                    }
                } else {
                    // Without userConfig or savedViews, neither views list is updated.
                    JSONArray savedViewsJsonArray = jsonObjectData.optJSONArray("savedViews");
                    if (savedViewsJsonArray != null) {
                        JSONObject savedViewJsonObject;
                        String userId;
                        String id;
                        String showFlag;
                        String searchName;
                        List<DropDown> myViews = new ArrayList<>();
                        List<DropDown> sharedViews = new ArrayList<>();
                        int savedViewsArrayLength = savedViewsJsonArray.length();
                        for (int k = 0; k < savedViewsArrayLength; k++) {
                            savedViewJsonObject = savedViewsJsonArray.optJSONObject(k);
                            userId = savedViewJsonObject.optString("userId");
                            id = savedViewJsonObject.optString("id");
                            showFlag = savedViewJsonObject.optString("showFlag");
                            searchName = savedViewJsonObject.optString("searchName");
                            String currentUserId = defaultConstants.getUserId();
                            // Example with current user "42": an entry with userId "42" and
                            // showFlag "Y" goes to My Views, one with "57" goes to Shared Views,
                            // and any entry whose showFlag is not "Y" goes to neither.
                            if (userId.equals(currentUserId) && "Y".equals(showFlag)) {
                                DropDown myViewsDropDown = new DropDown();
                                myViewsDropDown.setId(id);
                                myViewsDropDown.setName(searchName);
                                myViews.add(myViewsDropDown);
                            }
                            // A visible view from another user with a positive id is shared.
                            // An empty or non-numeric userId is not treated as shared.
                            if (isPositiveId(userId) && !userId.equals(currentUserId) && "Y".equals(showFlag)) {

                                DropDown sharedViewsDropDown = new DropDown();
                                sharedViewsDropDown.setId(id);
                                sharedViewsDropDown.setName(searchName);
                                sharedViews.add(sharedViewsDropDown);
                            }
                        }
                        // Both lists replace earlier values even when empty, because savedViews
                        // was present.
                        caseConstants.setMyViews(myViews);
                        caseConstants.setSharedViews(sharedViews);
                    }

                }
                // Collaboration options are kept in JSON order, both as a name list and as a
                // code-to-name map. A missing array leaves all three CaseConstants values
                // unchanged.
                JSONArray collaborationArray = jsonObjectData.optJSONArray("collaborationSettings");
                Map<String, String> collaborationMap = new LinkedHashMap<>();
                if (collaborationArray != null) {
                    JSONObject jsonCollaborationObject;
                    String name;
                    String isEnabled;
                    String privilegeCode;
                    List<String> collaborationOptions = new ArrayList<>();
                    for (int cl = 0; cl < collaborationArray.length(); cl++) {
                        jsonCollaborationObject = collaborationArray.optJSONObject(cl);

                        isEnabled = jsonCollaborationObject.optString("isEnabled");
                        privilegeCode = jsonCollaborationObject.optString("privilegeCode");

                        // A super user, whose flag is the string "true", gets every enabled
                        // option. Other users need the option's privilegeCode in their privilege
                        // list.
                        if ("Y".equals(isEnabled) && ("true".equals(defaultConstants.getUserData().getIsSuperUser())
                                || (defaultConstants.getUserData().getUserPrivilegeList() != null
                                && defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)))) {
                            name = jsonCollaborationObject.optString("name");
                            collaborationOptions.add(name);
                            // If two entries share a code, the map keeps the later name, while the
                            // name list keeps both.
                            collaborationMap.put(jsonCollaborationObject.optString("code"), jsonCollaborationObject.optString("name"));
                        }
                    }
                    caseConstants.setCollaborationOptions(collaborationOptions);
                    caseConstants.setCollaborationOptionsMap(collaborationMap);
                    // The raw array is also stored, unfiltered, alongside the filtered list and
                    // map.
                    caseConstants.setCollaborationArray(collaborationArray);
                }

                JSONArray labelsJsonArray = jsonObjectData.optJSONArray("labels");
                if (labelsJsonArray != null) {
                    caseConstants.setLabelsList(AppUtil.getTagList(labelsJsonArray));
                }

                JSONArray emailTemplatesJsonArray = jsonObjectData.optJSONArray("emailTemplates");
                if (emailTemplatesJsonArray != null) {
                    caseConstants.setEmailTemplates(AppUtil.getEmailTemplateList(emailTemplatesJsonArray));
                }

                // The tag flag defaults to "N" and the default-assignee flag to "Y" when their
                // keys are missing.
                caseConstants.setHashTagEnable(jsonObjectData.optString("isATagEnabled", "N"));
                caseConstants.setIsDefaultAssignee(jsonObjectData.optString("isDefaultAssigneeEnabled", "Y"));

                // Statuses yield a full list and an enabled-only list. Both hold the same DropDown
                // objects, so a change to one item is seen through both lists.
                JSONArray jsonArray = jsonObjectData.optJSONArray("statuses");

                if (jsonArray != null) {
                    JSONObject tempJSONObject;
                    DropDown tempDropDown;
                    String isEnabled;
                    int length = jsonArray.length();
                    List<DropDown> statusesList = new ArrayList<>();
                    List<DropDown> statusesListEnabled = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        tempJSONObject = jsonArray.optJSONObject(i);
                        tempDropDown = new DropDown();
                        isEnabled = tempJSONObject.optString("isEnabled");
                        tempDropDown.setId(tempJSONObject.optString("statusId"));
                        tempDropDown.setName(tempJSONObject.optString("statusName"));
                        tempDropDown.setTypeCode(tempJSONObject.optString("statusCode"));
                        // The item is added before its enabled flag is set, which still works
                        // because the list holds the object itself.
                        statusesList.add(tempDropDown);

                        if ("Y".equals(isEnabled)) {
                            tempDropDown.setEnabled(true);
                            statusesListEnabled.add(tempDropDown);
                        } else {
                            tempDropDown.setEnabled(false);
                        }

                    }
                    caseConstants.setStatusesList(statusesList);
                    caseConstants.setStatusesListEnabled(statusesListEnabled);
                }

                // Unlike statuses, only enabled case sources are kept. A disabled item is built
                // and flagged but then dropped.
                JSONArray casesSourceJsonArray = jsonObjectData.optJSONArray("caseSources");

                if (casesSourceJsonArray != null) {
                    JSONObject tempJSONObject;
                    DropDown tempDropDown;
                    String isEnabled;
                    int length = casesSourceJsonArray.length();
                    List<DropDown> caseSourceList = new ArrayList<>();

                    for (int i = 0; i < length; i++) {
                        tempJSONObject = casesSourceJsonArray.optJSONObject(i);
                        tempDropDown = new DropDown();
                        isEnabled = tempJSONObject.optString("isEnabled");
                        tempDropDown.setId(tempJSONObject.optString("caseSourceId"));
                        tempDropDown.setName(tempJSONObject.optString("caseSourceName"));
                        if ("Y".equals(isEnabled)) {
                            tempDropDown.setEnabled(true);
                            caseSourceList.add(tempDropDown);
                        } else {
                            tempDropDown.setEnabled(false);
                        }

                    }

                    caseConstants.setCaseSourceList(caseSourceList);
                }

                JSONArray prioritiesJsonArray = jsonObjectData.optJSONArray("priorities");

                if (prioritiesJsonArray != null) {
                    JSONObject tempJSONObject;
                    DropDown tempDropDown;
                    String isEnabled;
                    int length = prioritiesJsonArray.length();

                    List<DropDown> prioritiesList = new ArrayList<>();
                    List<DropDown> prioritiesListEnabled = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        tempJSONObject = prioritiesJsonArray.optJSONObject(i);
                        tempDropDown = new DropDown();
                        isEnabled = tempJSONObject.optString("isEnabled");
                        tempDropDown.setId(tempJSONObject.optString("id"));
                        tempDropDown.setName(tempJSONObject.optString("name"));
                        tempDropDown.setTypeCode(tempJSONObject.optString("code"));
                        // dependentId and subject carry the priority's SLA id and name, the same
                        // fields the SLA list below fills with its own id and name.
                        tempDropDown.setDependentId(tempJSONObject.optString("slaId"));
                        tempDropDown.setSubject(tempJSONObject.optString("slaName"));

                        prioritiesList.add(tempDropDown);
                        if ("Y".equals(isEnabled)) {
                            tempDropDown.setEnabled(true);
                            prioritiesListEnabled.add(tempDropDown);
                        } else {
                            tempDropDown.setEnabled(false);
                        }

                    }

                    caseConstants.setPrioritiesList(prioritiesList);
                    caseConstants.setPrioritiesListEnabled(prioritiesListEnabled);
                }

                JSONArray typesJsonArray = jsonObjectData.optJSONArray("types");

                if (typesJsonArray != null) {
                    JSONObject tempJSONObject;
                    DropDown tempDropDown;
                    String isEnabled;
                    int length = typesJsonArray.length();
                    List<DropDown> typesList = new ArrayList<>();
                    List<DropDown> typesListEnabled = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        tempJSONObject = typesJsonArray.optJSONObject(i);
                        tempDropDown = new DropDown();
                        isEnabled = tempJSONObject.optString("isEnabled");
                        tempDropDown.setId(tempJSONObject.optString("typeId"));
                        tempDropDown.setName(tempJSONObject.optString("typeName"));
                        tempDropDown.setTypeCode(tempJSONObject.optString("typeCode"));

                        typesList.add(tempDropDown);
                        if ("Y".equals(isEnabled)) {
                            tempDropDown.setEnabled(true);
                            typesListEnabled.add(tempDropDown);
                        } else {
                            tempDropDown.setEnabled(false);
                        }

                    }

                    caseConstants.setTypesList(typesList);
                    caseConstants.setTypesListEnabled(typesListEnabled);
                }


                // Passed on even when null; AppCommonUtil receives the raw array together with the
                // app id.
                JSONArray caseJsonArray = jsonObjectData.optJSONArray("privilegeSettings");
                AppCommonUtil appCommonUtil = new AppCommonUtil(context);
                appCommonUtil.setPrivilageSettings(caseJsonArray, appId);

                JSONArray slaJsonArray = jsonObjectData.optJSONArray("slas");

                if (slaJsonArray != null) {
                    JSONObject tempJSONObject;
                    DropDown tempDropDown;
                    String isEnabled;
                    int length = slaJsonArray.length();
                    List<DropDown> slaList = new ArrayList<>();
                    List<DropDown> slaListEnabled = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        tempJSONObject = slaJsonArray.optJSONObject(i);
                        tempDropDown = new DropDown();
                        isEnabled = tempJSONObject.optString("isEnabled");
                        // Id and dependentId both take slaId, and name and subject both take the
                        // name, mirroring the fields priorities fill with slaId and slaName.
                        tempDropDown.setId(tempJSONObject.optString("slaId"));
                        tempDropDown.setDependentId(tempJSONObject.optString("slaId"));
                        tempDropDown.setName(tempJSONObject.optString("name"));
                        tempDropDown.setSubject(tempJSONObject.optString("name"));

                        slaList.add(tempDropDown);
                        if ("Y".equals(isEnabled)) {
                            tempDropDown.setEnabled(true);
                            slaListEnabled.add(tempDropDown);
                        } else {
                            tempDropDown.setEnabled(false);
                        }

                    }

                    caseConstants.setSlaList(slaList);
                    caseConstants.setSlaListEnabled(slaListEnabled);
                }

                JSONArray addressTypesJsonArray = jsonObjectData.optJSONArray("addressTypes");

                if (addressTypesJsonArray != null) {
                    JSONObject tempJSONObject;
                    DropDown tempDropDown;
                    String isEnabled;
                    int length = addressTypesJsonArray.length();
                    List<DropDown> addressTypeList = new ArrayList<>();
                    List<DropDown> addressTypeEnabled = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        tempJSONObject = addressTypesJsonArray.optJSONObject(i);
                        tempDropDown = new DropDown();
                        isEnabled = tempJSONObject.optString("isEnabled");
                        tempDropDown.setId(tempJSONObject.optString("id"));
                        tempDropDown.setName(tempJSONObject.optString("name"));
                        tempDropDown.setTypeCode(tempJSONObject.optString("code"));

                        addressTypeList.add(tempDropDown);
                        if ("Y".equals(isEnabled)) {
                            tempDropDown.setEnabled(true);
                            addressTypeEnabled.add(tempDropDown);
                        } else {
                            tempDropDown.setEnabled(false);
                        }

                    }

                    // DefaultConstants receives only the enabled address types, while
                    // CaseConstants gets both the full and the enabled lists.
                    defaultConstants.setAddressTypeList(addressTypeEnabled);
                    caseConstants.setAddressTypeList(addressTypeList);
                    caseConstants.setAddressTypeEnabled(addressTypeEnabled);
                }

                JSONArray teamCaseArray = jsonObjectData.optJSONArray("teams");
                if (teamCaseArray != null) {
                    List<DropDown> teamList = new ArrayList<>();
                    JSONObject jsonTeamObject;
                    // Teams have no enabled filter, so every entry is listed. getJSONObject throws
                    // JSONException on a non-object element and ends the rest of parsing.
                    for (int k = 0; k < teamCaseArray.length(); k++) {
                        jsonTeamObject = teamCaseArray.getJSONObject(k);
                        DropDown team = new DropDown();
                        team.setId(jsonTeamObject.optString("id"));
                        team.setName(jsonTeamObject.optString("name"));
                        teamList.add(team);
                    }
                    caseConstants.setTeamList(teamList);

                }

                // Only the WORKORDER and PROJECT codes are acted on; other codes are read and
                // ignored. When a code appears twice, the later entry's outcome wins.
                JSONArray conversionsJsonArray = jsonObjectData.optJSONArray("conversions");

                if (conversionsJsonArray != null) {
                    JSONObject tempJSONObject;
                    for (int i = 0; i < conversionsJsonArray.length(); i++) {
                        tempJSONObject = conversionsJsonArray.optJSONObject(i);
                        String code = tempJSONObject.optString("code");
                        String isEnabled = tempJSONObject.optString("isEnabled");
                        String privilegeCode = tempJSONObject.optString("privilegeCode");

                        // An enabled conversion is allowed for a super user or for a user holding
                        // its privilege. A disabled one is off for an explicit value but on when
                        // isEnabled is missing. Example: isEnabled "N" gives false, while an
                        // absent key reads as "" and gives true.
                        if ("Y".equals(isEnabled)) {
                            if ("WORKORDER".equals(code)) {

                                if (!("true".equals(defaultConstants.getUserData().getIsSuperUser()))
                                        && !AppUtil.checkPrivilege(privilegeCode)) {
                                    caseConstants.setWorkOrderConvert(false);
                                } else {
                                    caseConstants.setWorkOrderConvert(true);
                                }
                            } else if ("PROJECT".equals(code)) {
                                if (!("true".equals(defaultConstants.getUserData().getIsSuperUser()))
                                        && !AppUtil.checkPrivilege(privilegeCode)) {
                                    caseConstants.setProjectConvert(false);
                                } else {
                                    caseConstants.setProjectConvert(true);
                                }
                            }
                        } else {
                            if ("WORKORDER".equals(code)) {
                                if (!"".equals(isEnabled)) {
                                    caseConstants.setWorkOrderConvert(false);
                                } else {
                                    caseConstants.setWorkOrderConvert(true);
                                }
                            } else if ("PROJECT".equals(code)) {
                                if (!"".equals(isEnabled)) {
                                    caseConstants.setProjectConvert(false);
                                } else {
                                    caseConstants.setProjectConvert(true);
                                }
                            }
                        }

                    }
                }

                // Tracking defaults to "N" when the key is missing.
                caseConstants.setCaseTrackingEnabled(jsonObjectData.optString("isCasesTrackingEnabled", "N"));

                JSONArray contractTypesJsonArray = jsonObjectData.optJSONArray("contractTypes");

                if (contractTypesJsonArray != null) {
                    JSONObject tempJSONObject;
                    DropDown tempDropDown;
                    String isEnabled;
                    int length = contractTypesJsonArray.length();

                    List<DropDown> contractTypeList = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        tempJSONObject = contractTypesJsonArray.optJSONObject(i);
                        tempDropDown = new DropDown();
                        // Contract types read their flag from isContractTypeEnabled rather than
                        // isEnabled, and only enabled ones are kept.
                        isEnabled = tempJSONObject.optString("isContractTypeEnabled");
                        tempDropDown.setId(tempJSONObject.optString("contractTypeId"));
                        tempDropDown.setName(tempJSONObject.optString("contractTypeName"));
                        if ("Y".equals(isEnabled)) {
                            tempDropDown.setEnabled(true);
                            contractTypeList.add(tempDropDown);
                        } else {
                            tempDropDown.setEnabled(false);
                        }

                    }
                    caseConstants.setContractTypeList(contractTypeList);
                }
                JSONArray contractStatusesJsonArray = jsonObjectData.optJSONArray("contractStatuses");

                if (contractStatusesJsonArray != null) {
                    JSONObject tempJSONObject;
                    DropDown tempDropDown;
                    String isEnabled;
                    int length = contractStatusesJsonArray.length();
                    List<DropDown> contractStatusesList = new ArrayList<>();

                    for (int i = 0; i < length; i++) {
                        tempJSONObject = contractStatusesJsonArray.optJSONObject(i);
                        tempDropDown = new DropDown();
                        isEnabled = tempJSONObject.optString("isEnabled");
                        tempDropDown.setId(tempJSONObject.optString("id"));
                        tempDropDown.setName(tempJSONObject.optString("name"));
                        tempDropDown.setTypeCode(tempJSONObject.optString("code"));
                        // As with contract types, only enabled contract statuses reach the stored
                        // list.
                        if ("Y".equals(isEnabled)) {
                            tempDropDown.setEnabled(true);
                            contractStatusesList.add(tempDropDown);
                        } else {
                            tempDropDown.setEnabled(false);
                        }
                    }

                    caseConstants.setContractStatusesList(contractStatusesList);
                }

                JSONArray currenciesJsonArray = jsonObjectData.optJSONArray("currencies");

                if (currenciesJsonArray != null) {

                    int length = currenciesJsonArray.length();
                    List<String> currencies = new ArrayList<>();

                    for (int i = 0; i < length; i++) {
                        // Currencies are stored as plain strings in JSON order.
                        currencies.add(currenciesJsonArray.optString(i));
                    }
                    caseConstants.setCurrencies(currencies);
                }

                caseConstants.setAssigneeObjectId(jsonObjectData.optString("assigneeObjectId"));
                caseConstants.setAssigneeType(jsonObjectData.optString("assigneeType"));
                // When the config names no assignee, the current user's employee id and name are
                // used as the defaults.
                caseConstants.setAssigneeObjectRefId(jsonObjectData.optString("assigneeObjectRefId",defaultConstants.getUserData().getEmployeeId()));
                caseConstants.setAssigneeObjectRefName(jsonObjectData.optString("assigneeObjectRefName",defaultConstants.getUserData().getEmployeeName()));
                caseConstants.setAssignees(jsonObjectData.optJSONArray("assignees"));

                caseConstants.setDefault360Object(jsonObjectData.optString("default360ObjectId"));

                /*For 360° Object*/
                JSONArray objectArray = jsonObjectData.optJSONArray("app360Objects");
                // An empty or missing array is skipped, so any earlier 360 object list stays in
                // place.
                if (objectArray != null && objectArray.length() > 0) {
                    List<DropDown> enabledObjectList = new ArrayList<>();
                    for (int i = 0; i < objectArray.length(); i++) {
                        DropDown object = new DropDown();
                        JSONObject objectDetail = objectArray.optJSONObject(i);
                        // Here isEnabled defaults to "Y", unlike the other sections, so entries
                        // without the key are included.
                        String isEnabled = objectDetail.optString("isEnabled", "Y");
                        object.setId(objectDetail.optString("objectId"));
                        object.setName(objectDetail.optString("objectName"));
                        JSONArray reminderArray = objectDetail.optJSONArray("attendeeReminders");
                        // Each object carries its attendeeReminders array, which is null when the
                        // key is absent.
                        object.setObjectArray(reminderArray);
                        if ("Y".equals(isEnabled)) {
                            enabledObjectList.add(object);
                        }
                    }

                    caseConstants.set360Objects(enabledObjectList);
                }
            } catch (JSONException e) {
                // Sections parsed before the failure stay applied and later ones are skipped. The
                // exception is only logged at debug level.
                Log.d("CaseConfigData", "setCaseConfigDataValues : " + e.getLocalizedMessage());
            }

        }

    }

    /**
     * Returns true only for an integer string greater than zero. BigInteger accepts any length, so
     * long ids cannot overflow. Example: "57" gives true, "0" or "-3" gives false, and "" or "abc"
     * throws NumberFormatException and gives false.
     */
    private static boolean isPositiveId(String id) {
        try {
            return new BigInteger(id).signum() > 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
