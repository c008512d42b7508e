package com.velviza.cases;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts the case configuration held in CaseConstants to the generic RenderHelper contract, so
 * list, search and detail screens can render cases without knowing where the values come from.
 */
public class CasesHelper extends RenderHelper {

    private CaseConstants caseConstants;

    /**
     * The constructor that initializes the constants classes value.
     *
     * @param context The activity context.
     * @param caseNumber The id used to look up the case constants.
     */
    public CasesHelper(Context context, long caseNumber) {
        super(context);
        // The constants instance is picked once per helper by caseNumber, so every getter below
        // reads the configuration tied to that id.
        this.caseConstants = CaseConstants.getInstance(caseNumber);
    }

    /**
     * get the enabled case statuses.
     *
     * @return statuses list will be returned.
     */
    List<DropDown> getCaseStatusesEnabled() {
        return caseConstants.getStatusesEnabled();
    }

    public List<DropDown> getCaseStatuses(){
        return caseConstants.getStatusesList();
    }

    /**
     * Get types of the Case configuration data.
     *
     * @return List of return enabled case types.
     */
    List<DropDown> getCaseTypesEnabled() {
        return caseConstants.getTypeEnabled();
    }

    /**
     * Get types of the Case configuration data.
     *
     * @return List of return case types.
     */
    public List<DropDown> getCaseTypes() {
        return caseConstants.getTypesList();
    }

    /**
     * Get enabled priorities of the Case configuration data.
     *
     * @return priority list will return.
     */
    List<DropDown> getCasePrioritiesEnabled() {
        return caseConstants.getPrioritiesEnabled();
    }

    /**
     * Get priorities of the Case configuration data.
     *
     * @return priority list will return.
     */
    public List<DropDown> getCasePriorities() {
        return caseConstants.getPrioritiesList();
    }

    /**
     * Get SLA options of the Case configuration data .
     *
     * @return SLA list will return.
     */
    List<DropDown> getCaseSlaList(){
        return caseConstants.getSlaList();
    }

    /**
     * Get Case Source options of the Case configuration data.
     *
     * @return Case Source list will return.
     */
    public List<DropDown> getCaseSourceList(){
        return caseConstants.getCaseSourceList();
    }

    public List<DropDown> getCasesSlaEnabledList(){
        return caseConstants.getSlaListEnabled();
    }



    /**
     * check whether case number has been allowed to auto generate or not.
     *
     * @return true if auto generate is enabled, else return false.
     */
    boolean isCaseNumberAutoGenerate() {
        return caseConstants.isAutoGenerate();
    }

    /**
     * Get the case web layout.
     * @return webLayout will return.
     */
    @Override
    public String getObjectWebLayout() {
        VelvizaGlobalConfigData configDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        // The web layout comes from the global cases config data, not from caseConstants, so it
        // can differ from the list layouts that caseConstants holds.
        return configDataInstance.casesConfigData.getWebLayout(context);
    }

    /**
     * Get the Velviza application name.
     * @return appName will return.
     */
    @Override
    public String getAppName() {
        return caseConstants.getAppName();
    }

    /**
     * Get the Velviza application singular name.
     * @return singularName will return.
     */
    @Override
    public String getSingularAppName() {
        return caseConstants.getSingularAppName();
    }

    /**
     * Get the Velviza application plural name.
     * @return pluralName will return.
     */
    @Override
    public String getPluralAppName() {
        return caseConstants.getPluralAppName();
    }

    /**
     * get the search hint, which will be shown at the search layout.
     * @return searchHint will return.
     */
    @Override
    public String getSearchHint(){
        // Built from the app name at call time, so a renamed app changes the hint; for an app name
        // "Cases" this gives "search cases".
        return "search "+getAppName().toLowerCase();
    }

    /**
     * get the empty message, when there is no data present in the list.
     * @return empty message will return.
     */
    @Override
    public String getEmptyMessage(){
        // For an app name "Cases" this gives "No cases found.".
        return "No "+getAppName().toLowerCase()+" found.";
    }

    /**
     * Get the enabled address types.
     * @return address type list will return.
     */
    @Override
    public List<DropDown> getAddressTypes() {
        return caseConstants.getAddressTypeEnabled();
    }

    /**
     * Get the created tags list from the configuration data.
     * @return tag list will return.
     */
    @Override
    public List<DropDown> getTagsList() {
        return caseConstants.getTags();
    }

    /**
     * Get the created email template list from the configuration data.
     * @return email template list will return.
     */
    @Override
    public List<DropDown> getEmailTemplateList() {
        return caseConstants.getEmailTemplates();
    }

    /**
     * Get the search result title, prefixed with the app name.
     * @return title will return.
     */
    @Override
    public String getSearchResultTitle() {
        // Prefixes the parent title with the app name and a single space.
        return getAppName()+" "+super.getSearchResultTitle();
    }

    /**
     * Get the configuration data of the case object.
     * @return configuration data will return.
     */
    @Override
    public String getConfigData() {
        VelvizaGlobalConfigData configDataInstance = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return configDataInstance.casesConfigData.getConfigData(context);
    }

    /**
     * Get the collaboration options of the case
     * @return the list of collaboration options
     */
    @Override
    public List<String> getCollaborationOptions() {
        return caseConstants.getCollaborationOptions();
    }

    /**
     * Get the collaboration options with values in a Map
     * @return a Map with collaboration options
     */
    @Override
    public Map<String, String> getCollaborationOptionsMap() {

        return caseConstants.getCollaborationOptionsMap();
    }

    /**
     * Get the case ref id key.
     * @return refKey will return.
     */
    @Override
    public String getObjectRefIdKey() {
        return caseConstants.getObjectRefIdKey();
    }

    /**
     * Get the default home page option.
     * @return the home page value will return.
     */
    @Override
    public String getDefaultHomePage() {
        return caseConstants.getDefaultHomePage();
    }

    /**
     * The menu id of the default home page.
     * @return default case home page menuId will return.
     */
    @Override
    public String  getDefaultHomePageMenuId() {
        return caseConstants.getDefaultMenuId();
    }

    /**
     * Get the update success message.
     * @return updateSuccessMessage will return.
     */
    @Override
    public String getUpdateSuccessMessage(){
        // For a singular name "Case" and an updated string "updated" this gives "Case updated.".
        return getSingularAppName() + " "+context.getResources().getString(R.string.updated)+".";
    }

    /**
     * Get the number of case configuration updates.
     * @return number of config updated will return.
     */
    @Override
    public long getNumOfConfigUpdatedMobile(){
        // Reads the counter from defaultConstants rather than caseConstants, so it is shared
        // across case ids.
        return defaultConstants.getNumOfCaseConfigUpdated();
    }

    /**
     * Get the list layout of the cases.
     * @return list layout will return.
     */
    @Override
    public List<ListHelper> getListLayout() {
        // Always returns a list, which is empty when there are no list layouts or the web layout
        // is missing or fails to parse.
        List<ListHelper> listHelpers = new ArrayList<ListHelper>();
        JSONArray listArrayLayout = caseConstants.getListLayouts();
        if(listArrayLayout!=null){
            initializeListHelper(listArrayLayout, listHelpers);
        }
        return listHelpers;
    }

    /**
     * Quick links of the cases.
     * @return quick links will return.
     */
    @Override
    public JSONArray getQuickLinks() {
        return caseConstants.getQuickLinks();
    }

    /**
     * collaboration arrays
     * @return collaboration array will return.
     */
    @Override
    public JSONArray getCollaborationArray() {
        return caseConstants.getCollaborationArray();
    }

    /**
     * 360 objects will return.
     * @return 360Objects will return.
     */
    @Override
    public List<DropDown> get360Objects() {
        return caseConstants.get360Objects();
    }

    /**
     * Default 360 object.
     * @return default object will return.
     */
    @Override
    public String getDefault360Object() {
        return caseConstants.getDefault360Object();
    }

    /**
     * Team list will return.
     * @return team list will return.
     */
    @Override
    public List<DropDown> getTeams() {
        return caseConstants.getTeamList();
    }

    /**
     * hash tag enable or not.
     * @return hash tag value will return.
     */
    @Override
    public String getIsHashTagEnable() {
        return caseConstants.getHashTagEnable();
    }

    /**
     * This method is used to initialize the list helper class
     * and added that class object to list the adapter.
     *
     * @param listArrayLayout the list layout array.
     * @param listHelpers the list helpers which holds the data of this list.
     */
    private void initializeListHelper(JSONArray listArrayLayout, List<ListHelper> listHelpers){
        // Attribute ids from the list layout are resolved against the web layout, so both must
        // describe the same fields.
        String dataJsonStr = getObjectWebLayout();
        if(dataJsonStr!=null && !dataJsonStr.isEmpty()) {
            try {
                JSONObject webLayout = new JSONObject(dataJsonStr);
                // Only the first list layout entry is used. If it or its "data" array is absent
                // no list helpers are added.
                JSONObject firstLayout = listArrayLayout.optJSONObject(0);
                JSONArray sortArray = firstLayout != null ? firstLayout.optJSONArray("data") : null;
                int arraySize = sortArray != null ? sortArray.length() : 0;
                //initialize only 4 items for the list layout.
                if(arraySize > 4){
                    // Capped at four columns, the same cap used when the sort columns are stored,
                    // so the displayed fields and the sort options stay in step.
                    arraySize=4;
                }
                for (int i = 0; i < arraySize; i++) {
                    JSONObject sortNode = sortArray.optJSONObject(i);
                    setFieldDetails(listHelpers, webLayout, sortNode);
                }
            } catch (JSONException e) {
                // A parse failure is only logged. Any helpers added before the failure stay in the
                // list.
                Log.d("CaseHelper", "initializeListHelper : "+e.getLocalizedMessage());
            }
        }

    }

    /**
     * This method is used to set the field details to the ListHelper class.
     *
     * @param listHelpers the list helper which holds the data of this list.
     * @param webLayout the json object which is the data json str.
     * @param sortNode the sort node object which contains the id of this fields.
     */
    private void setFieldDetails(List<ListHelper> listHelpers, JSONObject webLayout, JSONObject sortNode) {
        // A sort node with no "id" yields "", which matches attributes that also lack an
        // "attributeId".
        String id = sortNode.optString("id");
        // Unlike the sort helper, there are no null checks here. A layout without "sections",
        // "attributes" or a "right" array throws a NullPointerException.
        JSONArray sections = webLayout.optJSONArray("sections");
        int sectionSize = sections.length();
        for (int j = 0; j < sectionSize; j++) {
            JSONObject jsonSection = sections.optJSONObject(j);
            JSONArray attributes = jsonSection.optJSONArray("attributes");
            int attributeSize = attributes.length();
            for (int k = 0; k<attributeSize; k++) {
                JSONObject attribute = attributes.optJSONObject(k);
                String attributeId  = attribute.optString("attributeId");
                if(attributeId.equals(id)){
                    String type = attribute.optString("type");
                    ListHelper listHelper = new ListHelper();
                    listHelper.setAttributeType(type);
                    JSONArray rightArray = attribute.optJSONArray("right");
                    // Only the first "right" entry supplies the tag and key. Both are trimmed, so
                    // padded values from the layout still match.
                    JSONObject rightObject = rightArray.optJSONObject(0);
                    String tag = rightObject.optString("tag").trim();
                    String tagName = rightObject.optString("tagName").trim();
                    listHelper.setTag(tag);
                    listHelper.setKey(tagName);
                    listHelpers.add(listHelper);
                    // The break stops at the first matching attribute in a section, but later
                    // sections are still scanned. An id repeated across sections therefore adds
                    // one helper per section.
                    break;
                }
            }
        }
    }

    @Override
    public String getIndexObjectKey(){
        // Key under which case records are indexed; it has to match what the indexing side stores.
        return "csCase";
    }

    @Override
    public int getEmptyDataIcon(){
        // Zero means no empty-state icon resource is supplied.
        return 0;
    }

    @Override
    public List<DropDown> getStatusList(){
        return caseConstants.getStatusesList();
    }


    @Override
    public int getListBottomLeftColor() {
        return Color.BLACK;
    }

    @Override
    public int getListBottomRightColor() {
        return Color.BLACK;
    }

    @Override
    public String getAssociationType() {
        return "cases";
    }

    @Override
    public long getConfigRevision() {
        return caseConstants.getContConfigRev();
    }

    @Override
    public int getListTopRightColor() {
        return Color.BLACK;
    }

    public String getCaseTracking() {
        return caseConstants.getCaseTrackingEnabled();
    }


    List<DropDown> getContractTypeList() {
        return caseConstants.getContractTypeList();
    }


    List<DropDown> getContractStatuesList() {
        return caseConstants.getContractStatuesList();
    }

    @Override
    public boolean getListTopRightItemVisibility() {
        return true;
    }

    public String isDefaultAssignee() {
        return caseConstants.isDefaultAssignee();
    }

    @Override
    public Bundle getPrivilegeInfo() {
        // Returns null: cases supply no privilege bundle, view list or view setting, so callers
        // must handle null.
        return null;
    }

    @Override
    public Map<String, String> getMobileViewList() {
        return null;
    }

    @Override
    public Map<String, String> getViewSetting() {
        return null;
    }
}
