/*
 * Loads, caches and applies the supplier app's configuration JSON. getSupplierConfigData reads the
 * config from the local config table for the current firm. When none is stored, it falls back to
 * the global config fetch and saves a fetched copy back. It then hands the config to
 * setSupplierConfigDataValues, which spreads its sections into the shared SupplierConstants,
 * DefaultConstants and common config singletons. getUpdatedConfig starts an asynchronous refresh
 * whose reply arrives in onHttpResponse and takes the same save-then-apply path. supplierContext
 * keeps the last context passed in so that callback can reuse it.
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
import com.velviza.suppliers.SupplierConstants;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SupplierConfigData implements OnHttpResponse{

    /**
     * Last context handed to a public getter or to getUpdatedConfig. onHttpResponse uses it when
     * reapplying a refreshed config, so it is only as current as the most recent such call.
     */
    private Context supplierContext;

    private DefaultConstants defaultConstants = DefaultConstants.getDefaultConstantsInstance();

    /**
     * Raw config JSON, cached after the first load. While it is null, each call to
     * getSupplierConfigData repeats the database lookup and, if needed, the remote fetch.
     */
    private String supplierConfigData;
    /**
     * Web layout string taken from the config's webLayout key. It stays null until a config
     * carrying that key has been applied.
     */
    private String supplierWebLayout;

    /**
     * Returns the cached config and loads it on first use. A database hit skips the remote fetch
     * and is not written back. A fetched value is saved only when it is non-empty, is not the
     * "Settings Updated" marker and a firm id is known. Returns null when neither source yields
     * anything, which leaves the cache empty so the next call tries again.
     */
    public String getSupplierConfigData(Context context){

        supplierContext = context;
        if(supplierConfigData == null){
            ConfigDBHandler configDBHandler =  new ConfigDBHandler();
            String firmId = defaultConstants.getFirmId();
            String supplierConfig = null;
            // Without a firm id there is no key for the local table, so the lookup is skipped and
            // the code goes straight to the remote fetch. A non-numeric firm id makes
            // Long.parseLong throw NumberFormatException here and below.
            if(firmId != null){
                supplierConfig = configDBHandler.getDataByObjectIdFirmId(AppConstants.OBJECT_SUPPLIER, Long.parseLong(firmId), "config_data");
            }

            if(supplierConfig == null){
                int count = 0;
                // Retries while the result is null or the "Settings Updated" marker, capped at
                // three passes. The counter rises on every pass, so if "Suppliers" is absent from
                // implementedApps the loop ends after three passes without a fetch.
                while(((supplierConfig == null) || "Settings Updated".equals(supplierConfig)) && (count < 3)){
                    if(AppConstants.implementedApps.contains("Suppliers")){
                        supplierConfig = VelvizaGlobalConfigData.velvizaGlobalConfigData.getAllSupplierConfig(context, null,true);
                    }
                    count++;
                }
                if(supplierConfig != null && !"".equals(supplierConfig) && !"Settings Updated".equals(supplierConfig) && firmId != null){
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("config_data", supplierConfig);


                    // Update-then-insert: the existing row for this object and firm is updated
                    // first. A count of zero means no row exists yet, so a new one is inserted
                    // instead.
                    int row = configDBHandler.updateConfigData(AppConstants.OBJECT_SUPPLIER, Long.parseLong(firmId), updateValues);
                    if(row == 0){

                        configDBHandler.setConfigData(AppConstants.OBJECT_SUPPLIER, Long.parseLong(firmId), supplierConfig);
                    }
                }
            }
            // The raw string is cached before parsing. A config that later fails JSON parsing is
            // therefore still returned and will not be reloaded on the next call.
            setSupplierConfigData(supplierConfig);
            if(supplierConfig != null){
                setSupplierConfigDataValues(supplierConfig, supplierContext);
            }

        }
        return supplierConfigData;
    }

    /**
     * Requests a fresh supplier config in the background, but only when the Suppliers app is
     * enabled and the device has a connection. Otherwise it does nothing. The request posts the
     * global session key. The reply is delivered to onHttpResponse, tagged with the callback
     * reference name set below.
     */
    public void getUpdatedConfig(Context context){
        if(AppConstants.implementedApps.contains("Suppliers")){
            supplierContext = context;
            ConnectionList params = new ConnectionList();
            params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.sessionKey));
            HttpRequest request = new HttpRequest();
            request.setContext(context);
            request.setUrl("https://api.crm-host.example/app/dao/v6/suppliers?a=getConfigData");
            request.setParam(params);
            request.setHttpRequestType(HttpRequestType.POST);
            request.setCallBack(this);
            request.setShowProgress(false);
            // Must match the name tested in onHttpResponse, or the reply is ignored there.
            request.setCallBackReferenceName("getSupplierConfigData");
            if(AppCommonUtil.isConnectingToInternet(context))
                new HTTPHandlerAsync().execute(request);
        }

    }

    public void setSupplierConfigData(String supplierConfigData) {
        this.supplierConfigData = supplierConfigData;
    }

    /**
     * Triggers a full config load when no layout is cached yet. The result can still be null: once
     * the config string is cached, a config without a usable webLayout never sets the layout, and
     * the load is not repeated.
     */
    public String getSupplierWebLayout(Context context) {
        supplierContext = context;
        if(supplierWebLayout == null){
            getSupplierConfigData(context);
        }
        return supplierWebLayout;
    }

    private void setSupplierWebLayout(String supplierWebLayout) {
        this.supplierWebLayout = supplierWebLayout;
    }

    /**
     * Parses the config JSON and publishes each section into shared singletons. Many setters run
     * only when their section is present, so an absent section leaves the earlier value in place.
     * A JSONException, for example from a malformed string or a non-object address type entry, is
     * logged and stops the parse. Sections after that point keep their previous values.
     */
    public void setSupplierConfigDataValues(String supplierConfigData, Context context){
        MessageLogger messageLogger = MessageLogger.getLoggerInstance();
        SupplierConstants supplierConstants = SupplierConstants.getSupplierConstants();
        // The common config singleton is created on demand before the raw config is passed to it,
        // so the call below never sees a null instance.
        if(VelvizaGlobalConfigData.commonConfigData == null){
            VelvizaGlobalConfigData.setCommonConfigDataInstance();
        }
        VelvizaGlobalConfigData.commonConfigData.setCommonConfigData(supplierConfigData, context);
        try {
            JSONObject supConfigData = new JSONObject(supplierConfigData);
            String webLayout = null;
            if(supConfigData.has("webLayout"))
                webLayout = supConfigData.getString("webLayout");
            // An absent key leaves webLayout null, which passes this check and clears the cached
            // layout. Only an explicit empty string keeps the old layout.
            if(!"".equals(webLayout)){
                setSupplierWebLayout(webLayout);
            }
            String syncAppName = "Suppliers";

            // Configured display name, or "Suppliers" when the key is absent.
            String appName = supConfigData.optString("appName", syncAppName);

            supplierConstants.setAppName(appName);
            // Default singular name drops the trailing 's' of the app name
            String resultVal = syncAppName;
            // The check runs on the fixed name rather than on appName, so the default singular is
            // always "Supplier". "Suppliers" has length 9, its last char is 's', and substring(0,
            // 8) gives "Supplier".
            if ((syncAppName != null) && (syncAppName.length() > 0) && (syncAppName.charAt(syncAppName.length() - 1) == 's')) {
                resultVal = syncAppName.substring(0, syncAppName.length() - 1);
            }
            String singularName = supConfigData.optString("fieldNameSingular", resultVal);
            supplierConstants.setSingularAppName(singularName);
            // The plural falls back to the configured appName, not to the fixed name.
            supplierConstants.setPluralAppName(supConfigData.optString("fieldNamePlural", appName));

            AppCommonUtil appUtil = new AppCommonUtil(context);
            // Splits saved searches into the current user's visible views and views that other
            // users share across the firm. Both lists are replaced only when savedViews is
            // present.
            JSONArray savedView = supConfigData.optJSONArray("savedViews");
            if(savedView != null){
                List<DropDown> myViews = new ArrayList<DropDown>();
                List<DropDown> sharedViews = new ArrayList<DropDown>();
                for(int k=0; k<savedView.length(); k++){
                    JSONObject savedViewObject = savedView.optJSONObject(k);
                    String userIdVal = savedViewObject.optString("userId");
                    String showFlagVal = savedViewObject.optString("showFlag");
                    String firmFlagVal = savedViewObject.optString("firmFlag");

                    String savedViewId = savedViewObject.optString("id");
                    String viewName = savedViewObject.optString("searchName");
                    String userId = defaultConstants.getUserId();

                    // A view is the user's own when its userId string equals the current user id
                    // and showFlag is "Y". A hidden own view appears in neither list, because the
                    // shared test below excludes the same user.
                    if((userIdVal.equals(userId)) && ("Y".equals(showFlagVal))){
                        DropDown savedSupplierView = new DropDown();
                        savedSupplierView.setId(savedViewId);
                        savedSupplierView.setName(viewName);
                        myViews.add(savedSupplierView);
                    }
                    // A shared view comes from another user and is firm-shared. An empty or
                    // non-numeric userId counts as zero, so such a view is not shared.
                    if((parseUserId(userIdVal) > 0) && (!userIdVal.equals(userId)) && "Y".equals(firmFlagVal)){
                        DropDown savedSupplierView = new DropDown();
                        savedSupplierView.setId(savedViewId);
                        savedSupplierView.setName(viewName);
                        sharedViews.add(savedSupplierView);
                    }
                }
                supplierConstants.setMyViews(myViews);
                supplierConstants.setSharedViews(sharedViews);
            }



            // optLong yields 0 when versionNumber is missing or not numeric.
            supplierConstants.setSupplierConfigRev(supConfigData.optLong("versionNumber"));
            supplierConstants.setViewSecuritySettings(supConfigData.optJSONArray("viewSettings"));
            supplierConstants.setQuickLinks(supConfigData.optJSONArray("quickLinks"));

            // Home view codes are a fixed list of eight, set on every apply whatever the config
            // holds.
            List<String> supplierHomeViews = new ArrayList<String>();
            supplierHomeViews.add("SHOW_ALL");
            supplierHomeViews.add("BY_QUEUE");
            supplierHomeViews.add("BY_DIRECTORY");
            supplierHomeViews.add("BY_CATEGORY");
            supplierHomeViews.add("BY_TAG");
            supplierHomeViews.add("BY_PREFERENCE_LEVEL");
            supplierHomeViews.add("MY_VIEWS");
            supplierHomeViews.add("SHARED_VIEWS");
            supplierConstants.setSupplierHomeViews(supplierHomeViews);
            // Hashtags count as enabled unless the config supplies another value.
            supplierConstants.setHashTagEnable(supConfigData.optString("isATagEnabled","Y"));
            // The auto-generation flag changes only when a numberGenerator object is present.
            JSONObject numberGenJSONObject = supConfigData.optJSONObject("numberGenerator");

            if(numberGenJSONObject != null){
                String autoGenerate = numberGenJSONObject.optString("isAutoGenerate");
                supplierConstants.setAutoGenerate(autoGenerate);
            }
            // Surrounding whitespace is trimmed from the home page value. A missing key gives an
            // empty string.
            supplierConstants.setDefaultHomePage(supConfigData.optString("defaultHomePage").trim());
            supplierConstants.setDefaultMenuId(supConfigData.optString("defaultMenuId"));


            // The options shown are those enabled in the config whose privilegeCode appears in the
            // user's privilege list; with no privilege list, none are added. The list holds names
            // in config order, and the map goes from code to name in the same order. A repeated
            // code keeps one map entry with the later name, while the list keeps both names.
            JSONArray collObject = supConfigData.optJSONArray("collaborationSettings");
            if(collObject != null){
                List<String> collaborationOptions = new ArrayList<String>();
                Map<String,String> collaborationOptionsMap = new LinkedHashMap<String, String>();

                for(int m=0; m<collObject.length(); m++){
                    JSONObject collOptObject = collObject.optJSONObject(m);
                    String isEnableColl = collOptObject.optString("isEnabled");
                    String privilegeCode = collOptObject.optString("privilegeCode");
                    if("Y".equals(isEnableColl)
                            && defaultConstants.getUserData().getUserPrivilegeList() != null
                            && defaultConstants.getUserData().getUserPrivilegeList().contains(privilegeCode)){
                        collaborationOptions.add(collOptObject.optString("name"));
                        collaborationOptionsMap.put(collOptObject.optString("code"), collOptObject.optString("name"));
                    }
                }
                supplierConstants.setCollaborationOptions(collaborationOptions);
                supplierConstants.setCollaborationOptionsMap(collaborationOptionsMap);
                // The unfiltered array is stored as well. The email and call privilege info is
                // derived from this full array, not from the filtered options.
                supplierConstants.setCollaborationArray(collObject);

                supplierConstants.setPrivilegeInfo(appUtil.checkEmailAndCallPrivillege(collObject));
            }


            JSONArray emailTemplatesArray = supConfigData.optJSONArray("emailTemplates");
            if(emailTemplatesArray != null){
                supplierConstants.setEmailTemplates(AppUtil.getEmailTemplateList(emailTemplatesArray));

            }

            JSONArray tags = supConfigData.optJSONArray("labels");
            if(tags != null){
                supplierConstants.setLabelsList(AppUtil.getTagList(tags));
            }

            JSONArray paymentTermsArray = supConfigData.optJSONArray("paymentTerms");

            // Only enabled terms are kept. The DropDown fields are reused here: typeCode holds the
            // description and subject holds the number of days as text.
            List<DropDown> paymenttermList = new ArrayList<DropDown>();
            if(paymentTermsArray != null){
                for (int d = 0; d < paymentTermsArray.length(); d++) {
                    JSONObject  paymentObj = paymentTermsArray.optJSONObject(d);
                    DropDown paymentTermsEnabled = new DropDown();
                    if("Y".equals(paymentObj.optString("isEnabled"))){
                        paymentTermsEnabled.setId(paymentObj.optString("paymentTermId"));
                        paymentTermsEnabled.setName(paymentObj.optString("paymentTermCode"));
                        paymentTermsEnabled.setTypeCode(paymentObj.optString("paymentTermDesc"));
                        paymentTermsEnabled.setSubject(paymentObj.optString("paymentTermDays"));
                        paymentTermsEnabled.setEnabled(true);

                        paymenttermList.add(paymentTermsEnabled);
                    }
                }
                supplierConstants.setPaymentTermList(paymenttermList);
            }
            JSONArray paymentMethodArray = supConfigData.optJSONArray("paymentMethods");
            if(paymentMethodArray != null){
                int size = paymentMethodArray.length();
                List<DropDown> paymentMethodList = new ArrayList<DropDown>();
                for (int d = 0; d < size; d++) {
                    JSONObject  paymentMethodObj = paymentMethodArray.optJSONObject(d);
                    if("Y".equals(paymentMethodObj.optString("isEnabled"))){
                        DropDown paymentMethod = new DropDown();
                        paymentMethod.setId(paymentMethodObj.optString("paymentMethodId"));
                        paymentMethod.setName(paymentMethodObj.optString("name"));
                        // dependentId carries paymentMethodCode, while typeCode carries the
                        // separate code field.
                        paymentMethod.setDependentId(paymentMethodObj.optString("paymentMethodCode"));
                        paymentMethod.setTypeCode(paymentMethodObj.optString("code"));
                        paymentMethod.setEnabled(true);
                        paymentMethodList.add(paymentMethod);
                    }

                }
                supplierConstants.setPaymentMethodsList(paymentMethodList);
            }
            // Called even when privilegeSettings is absent, in which case a null array is passed.
            appUtil.setPrivilageSettings(supConfigData.optJSONArray("privilegeSettings"), AppConstants.OBJECT_SUPPLIER);

            // Every address type goes into the full list, and enabled ones also go into the
            // enabled list. Both lists share the same DropDown objects. The full list is also
            // written to DefaultConstants, replacing the address types held there.
            JSONArray addressTypeArray = supConfigData.optJSONArray("addressTypes");
            if(addressTypeArray != null){
                JSONObject addressType;

                String addressTypeName;
                String isEnabled;
                List<DropDown> addressTypeList = new ArrayList<DropDown>();
                List<DropDown> addressTypeNameList = new ArrayList<DropDown>();
                for(int j=0; j<addressTypeArray.length(); j++){
                    // getJSONObject throws JSONException on a non-object entry. That ends the
                    // whole parse in the catch below.
                    addressType = addressTypeArray.getJSONObject(j);
                    isEnabled = addressType.optString("isEnabled");
                    // Decodes the HTML-escaped angle brackets in type names, for example
                    // "&lt;Home&gt;" becomes "<Home>".
                    addressTypeName = addressType.optString("name").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
                    DropDown addressTypeObj = new DropDown();
                    addressTypeObj.setName(addressTypeName);
                    addressTypeObj.setTypeCode(addressType.optString("code"));
                    addressTypeNameList.add(addressTypeObj);
                    if("Y".equals(isEnabled)){
                        addressTypeList.add(addressTypeObj);
                    }
                }
                defaultConstants.setAddressTypeList(addressTypeNameList);
                supplierConstants.setAddressTypeEnabled(addressTypeList);
                supplierConstants.setAddressTypeList(addressTypeNameList);
            }

            // Teams and preference levels are taken as listed, with no enabled filter.
            JSONArray teamNameArray = supConfigData.optJSONArray("teams");
            if(teamNameArray != null){
                List<DropDown> teamList = new ArrayList<DropDown>();
                for(int i=0; i<teamNameArray.length(); i++){
                    JSONObject teamJsonObj = teamNameArray.optJSONObject(i);
                    DropDown teams = new DropDown();
                    teams.setId(teamJsonObj.optString("id"));
                    teams.setName(teamJsonObj.optString("name"));
                    teamList.add(teams);
                }
                supplierConstants.setTeamList(teamList);
            }

            JSONArray preferenceArray = supConfigData.optJSONArray("preferenceLevels");
            if(preferenceArray != null){
                List<DropDown> preferenceList = new ArrayList<DropDown>();
                for(int i=0; i<preferenceArray.length(); i++){
                    JSONObject  preferenceJsonObj = preferenceArray.optJSONObject(i);
                    DropDown preference = new DropDown();
                    String id = preferenceJsonObj.optString("preferenceLevelId");
                    String name = preferenceJsonObj.optString("preferenceLevelName");
                    preference.setId(id);
                    preference.setName(name);
                    preference.setEnabled(true);
                    preferenceList.add(preference);
                }
                supplierConstants.setPreferenceList(preferenceList);
            }

            JSONArray categoriesArray = supConfigData.optJSONArray("categories");
            if(categoriesArray != null){
                List<DropDown> totalCategoryList = new ArrayList<DropDown>();
                List<DropDown> enabledCategoriesList = new ArrayList<DropDown>();
                for(int i=0; i<categoriesArray.length(); i++){
                    JSONObject  categoriesJsonObj = categoriesArray.optJSONObject(i);
                    DropDown preference = new DropDown();
                    String categoryId = categoriesJsonObj.optString("categoryId");
                    String categoryName = categoriesJsonObj.optString("name");
                    // A category with no isEnabled key counts as enabled.
                    if("Y".equals(categoriesJsonObj.optString("isEnabled","Y"))){
                        preference.setId(categoryId);
                        preference.setName(categoryName);
                        preference.setEnabled(true);
                        preference.setJsonObject(categoriesJsonObj);
                        enabledCategoriesList.add(preference);
                    }
                    totalCategoryList.add(preference);
                }

                supplierConstants.setCategoriesList(totalCategoryList);
                supplierConstants.setCategoriesEnableList(enabledCategoriesList);
            }
            supplierConstants.setIsMultiCurrency(supConfigData.optString("isMultiCurrency"));

            // The 360 object list is replaced only when the array exists and has at least one
            // entry, so an empty array keeps the earlier list.
            supplierConstants.setDefault360Object(supConfigData.optString("default360ObjectId"));
            JSONArray app360Objects = supConfigData.optJSONArray("app360Objects");
            if((app360Objects != null) && (app360Objects.length()>0)){
                List<DropDown> app360ObjectList = new ArrayList<DropDown>();
                for(int i=0; i<app360Objects.length(); i++){
                    JSONObject  obj360 = app360Objects.optJSONObject(i);
                    DropDown object360 = new DropDown();

                    object360.setId(obj360.optString("objectId"));
                    object360.setName(obj360.optString("objectName"));
                    object360.setObjectArray(obj360.optJSONArray("attendeeReminders"));
                    app360ObjectList.add(object360);
                }
                supplierConstants.set360Objects(app360ObjectList);
            }


            DropDown currencies;
            JSONArray currencyType = supConfigData.optJSONArray("currencies");

            List<DropDown> currencyList = new ArrayList<DropDown>();
            // Currency choices follow isMultiCurrency, compared ignoring case. "Y" lists each
            // string in currencies, and "N" offers only the user's own currency code. Any other
            // value, including a missing key, stores an empty list.
            if("Y".equalsIgnoreCase(supConfigData.optString("isMultiCurrency"))){
                if(currencyType != null){
                    for(int k=0; k<currencyType.length(); k++){
                        currencies = new DropDown();
                        String currency = currencyType.optString(k);
                        currencies.setId(currency);
                        currencies.setName(currency);
                        currencyList.add(currencies);
                    }
                }
            }else if("N".equalsIgnoreCase(supConfigData.optString("isMultiCurrency"))){
                String defaultCurrency = defaultConstants.getUserData().getCurrencyCode();
                currencies = new DropDown();
                currencies.setId(defaultCurrency);
                currencies.setName(defaultCurrency);
                currencyList.add(currencies);

            }
            supplierConstants.setCurrencyList(currencyList);

        } catch (JSONException e) {
            messageLogger.log("SupplierConfigData", "setSupplierConfigDataValues", e.getMessage());
        }
    }


    /**
     * Parses a user id for the shared-view test and maps anything Integer.parseInt rejects to 0.
     * "42" gives 42, while "", "abc" or a value past the int range such as "3000000000" give 0. A
     * negative id like "-7" parses but still fails the greater-than-zero test.
     */
    private static int parseUserId(String value){
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Handles the reply of getUpdatedConfig only. A non-empty response is written to the local
     * table the same way as a fetched config, then cached and applied with the stored context.
     * Nothing happens when the response is empty or the firm id is unknown.
     */
    @Override
    public void onHttpResponse(String response, String callBackName) throws JSONException,
            ParseException {
        if("getSupplierConfigData".equals(callBackName)){
            ConfigDBHandler configDBHandler =  new ConfigDBHandler();
            String firmId = defaultConstants.getFirmId();
            if(response != null && !"".equals(response) && firmId != null){
                ContentValues updateValues = new ContentValues();
                updateValues.put("config_data", response);
                int row = configDBHandler.updateConfigData(AppConstants.OBJECT_SUPPLIER, Long.parseLong(firmId), updateValues);
                if(row == 0){
                    configDBHandler.setConfigData(AppConstants.OBJECT_SUPPLIER, Long.parseLong(firmId), response);
                }
                setSupplierConfigData(response);


                setSupplierConfigDataValues(response,supplierContext);

            }
        }

    }

}
