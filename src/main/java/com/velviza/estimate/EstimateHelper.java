/*
 * Supplies the estimate app's settings to the shared rendering code by extending RenderHelper.
 * Most getters pass straight through to the EstimateConstants singleton, which the constructor
 * fetches once. The web layout and the config data string instead come from the estimate section
 * of the global config singleton, read with the helper's context. A few methods build display text
 * from the app names, and several overrides return fixed values for list styling and keys.
 */
package com.velviza.estimate;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstimateHelper extends RenderHelper {

    /**
     * Fetched once in the constructor, so every delegating getter reads through this one instance
     * instead of looking the singleton up on each call.
     */
    private final EstimateConstants  estimateConstants;
    public  EstimateHelper(Context context){
        super(context);
        estimateConstants = EstimateConstants.getEstimateConstantsInstance();
    }

    /**
     * Looks up the global config singleton on each call and asks its estimate config for the web
     * layout, passing the context held by RenderHelper.
     */
    public String getObjectWebLayout(){
        VelvizaGlobalConfigData velvizaGlobalConfigData = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return velvizaGlobalConfigData.estimateConfigData.getEstimateWebLayout(context);
    }

    public String getAppName(){

        return estimateConstants.getAppName();
    }

    public String getSingularAppName() {
        return estimateConstants.getSingularAppName();
    }

    public String getPluralAppName(){

        return estimateConstants.getPluralAppName();
    }

    /**
     * Lower-cases the app name after the prefix, so an app name of "Estimates" gives "search
     * estimates".
     */
    public String getSearchHint() {
        return "search "+getAppName().toLowerCase();
    }

    /**
     * Uses the plural name, so "Estimates" gives "No estimates found."; the singular name is used
     * for update messages.
     */
    public String getEmptyMessage() {
        return "No "+getPluralAppName().toLowerCase()+ " found.";
    }

    public List<DropDown> getAddressTypes() {
        return estimateConstants.getAddressTypeEnabled();
    }

    public  List<DropDown> getTagsList(){

        return estimateConstants.getTags();
    }

    public List<DropDown> getEmailTemplateList(){

        return estimateConstants.getEmailTemplates();
    }

    /**
     * Reads from the same global config path as getObjectWebLayout but returns the estimate config
     * data string.
     */
    public String getConfigData() {
        VelvizaGlobalConfigData velvizaGlobalConfigData = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return velvizaGlobalConfigData.estimateConfigData.getEstimateConfigData(context);
    }

    @Override
    public List<String> getCollaborationOptions() {
        return estimateConstants.getCollaborationOptions();
    }
    @Override

    public Map<String,String> getCollaborationOptionsMap(){
        return estimateConstants.getCollaborationOptionsMap();
    }

    /**
     * Puts the app name before the superclass title with one space between them, so "Estimates"
     * and a base title "results" give "Estimates results".
     */
    public String getSearchResultTitle() {
        return getAppName()+" "+super.getSearchResultTitle();
    }

    public String getDefaultHomePage() {
        return estimateConstants.getDefaultHomePage();
    }

    public String getDefaultHomePageMenuId() {
       return estimateConstants.getDefaultMenuId();
    }

    @Override
    public List<DropDown> getTeams() {
        return estimateConstants.getTeamList();
    }

    @Override
    public List<DropDown> get360Objects() {
        return null;
    }

    @Override
    public JSONArray getQuickLinks() {
        return estimateConstants.getQuickLinks();
    }

    @Override
    public JSONArray getCollaborationArray() {
        return estimateConstants.getCollaborationArray();
    }

    /**
     * Fixed association key for estimates; unlike the names above, it does not come from the
     * constants.
     */
    public String getAssociationType() {
        return "estimates";
    }

    @Override
    public String getDefault360Object() {
        return null;
    }

    @Override
    public Bundle getPrivilegeInfo() {
        return null;
    }

    @Override
    public Map<String, String> getViewSetting() {
        return null;
    }

    @Override
    public long getConfigRevision() {
        return estimateConstants.getEstimateConfigRev();
    }

    /**
     * Unlike getConfigRevision, this count comes from the defaultConstants field inherited from
     * RenderHelper, not from estimateConstants.
     */
    @Override
    public long getNumOfConfigUpdatedMobile() {
        return defaultConstants.getNumOfEstimateConfigUpdated();
    }
    /**
     * The reference id of an estimate object is read under the plain key "id".
     */
    @Override
    public String getObjectRefIdKey() {
        return "id";
    }

    @Override
    public String getIsHashTagEnable() {
        return estimateConstants.getHashTagEnable();
    }

    @Override
    public List<ListHelper> getListLayout() {
        return null;
    }

    /**
     * The list styling is fixed here: the top-right item is shown and the three corner colors
     * below are all black.
     */
    @Override
    public boolean getListTopRightItemVisibility() {
        return true;
    }

    @Override
    public int getListTopRightColor() {
        return Color.BLACK;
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
    public int getEmptyDataIcon() {
        return 0;
    }

    @Override
    public Map<String, String> getMobileViewList() {
        return null;
    }

    public String getTaxationLevel() {
        return estimateConstants.getTaxationLevel();
    }

    public String getTaxationType() {
        return estimateConstants.getTaxationType();
    }

    public List<DropDown> getPdfTemplatesList() {
        return estimateConstants.getPdfTemplatesList();
    }

    /**
     * Package-private, like notesToCustomer and getCurrencyList, so only classes in the estimate
     * package can read the default PDF template.
     */
    String getDefaultPdfTemplate() {
        return estimateConstants.getDefaultPdfTemplate();
    }

    public List<DropDown> getPaymentTearmList() {
        return estimateConstants.getEstimatePaymentTermList();
    }

    public List<DropDown> getTermsAndConditionNameList() {
        return estimateConstants.getTermsAndConditionNameList();
    }

    public List<DropDown> getCoverPageNameList()
    {
        return estimateConstants.getEstimateCoverPageNameList();
    }

    String notesToCustomer() {
        return estimateConstants.getNotesToCustomer();
    }

    public List<DropDown> getSingleRateTaxesList() {
        return estimateConstants.getSingleRateTaxesList();
    }

    public List<DropDown> getMultiRateTaxesList() {
        return estimateConstants.getMultiRateTaxesList();
    }

    public String getIsMultiCurrency() {
        return estimateConstants.getIsMultiCurrency();
    }

    List<DropDown> getCurrencyList() {
        return estimateConstants.getCurrencyList();
    }

    public String showSupplierItemPrice() {
        return estimateConstants.getShowSupplierItemPrice();
    }

    @Override
    public String getIsAutoGenerate() {
        return estimateConstants.getAutoGenerate();
    }

    public JSONObject getIndexObject() {
        return estimateConstants.getIndexObject();
    }

    /**
     * Built from the singular name, so "Estimate" gives "Estimate updated."
     */
    public String getUpdateSuccessMessage(){
        return getSingularAppName() + " updated.";
    }

    public String getIsItemPricingEnabled() {
        return estimateConstants.getIsItemPricingEnabled();
    }

    @Override
    public List<DropDown> getStatusList() {
        return estimateConstants.getStatusesEnabled();
    }

    public String getPriceLevel() {
        return estimateConstants.getPriceLevel();
    }

    public String getDiscountLevel() {
        return estimateConstants.getDiscountLevel();
    }
}
