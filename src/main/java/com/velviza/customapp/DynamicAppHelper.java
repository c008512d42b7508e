/*
 * Supplies RenderHelper with everything that describes one custom app, selected by the object id
 * given at construction. Names, tags, teams, templates and views come from the DynamicAppConstants
 * instance for that id, so they reflect whatever its setters last stored. Web layout and config
 * text come from the global DynamicAppConfigData for the same id. Features a custom app lacks
 * return null, 0 or fixed black list colours.
 */
package com.velviza.customapp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.DynamicAppConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The <code>DynamicAppHelper</code> is used to provide the templates for the
 * object.
 *
 */
public class DynamicAppHelper extends RenderHelper {

    /**
     * The same cached instance that every other caller gets for this object id.
     */
    private DynamicAppConstants dynamicAppConstants;
    private long objectId = 0;
    /**
     * Creates the helper for the custom app with the given object id.
     *
     * @param context {@link Context} object.
     * @param objectId The custom app object id.
     */
    public DynamicAppHelper(Context context, long objectId) {
        super(context);
        this.objectId = objectId;
        // Returns the cached instance for this id, or creates and caches one, so the helper sees
        // values set there before or after this point.
        dynamicAppConstants = DynamicAppConstants.getInstance(objectId);
    }

    /** {@inheritDoc} */
    @Override
    public String getObjectWebLayout() {
        // Creates the global config holder on first use so the layout lookup below does not
        // dereference null.
        if (VelvizaGlobalConfigData.dynamicAppConfigData == null) {
            VelvizaGlobalConfigData.dynamicAppConfigData = new DynamicAppConfigData();
        }
        return VelvizaGlobalConfigData.dynamicAppConfigData
                .getWebLayout(context, objectId);
    }

    /** {@inheritDoc} */
    @Override
    public String getAppName() {
        return dynamicAppConstants.getAppName();
    }

    /** {@inheritDoc} */
    @Override
    public String getSingularAppName() {
        return dynamicAppConstants.getSingularAppName();
    }

    /** {@inheritDoc} */
    @Override
    public String getPluralAppName() {
        return dynamicAppConstants.getPluralAppName();
    }

    /** {@inheritDoc} */
    @Override
    public String getSearchHint() {
        // With app name "Invoices" this gives "search invoices"; an empty name gives "search ".
        return "search " + dynamicAppConstants.getAppName().toLowerCase();
    }

    /** {@inheritDoc} */
    @Override
    public String getEmptyMessage() {
        // With app name "Invoices" this gives "No invoices found.".
        return "No " + dynamicAppConstants.getAppName().toLowerCase() + " found.";
    }

    /** {@inheritDoc} */
    @Override
    public List<DropDown> get360Objects() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String getDefault360Object() {
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public int getEmptyDataIcon() {
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public List<DropDown> getAddressTypes() {
        // Returns the enabled address types, not the full address type list.
        return dynamicAppConstants.getAddressTypeEnabled();
    }

    /** {@inheritDoc} */
    @Override
    public List<DropDown> getTagsList() {
        return dynamicAppConstants.getTags();
    }


    @Override
    public List<DropDown> getEmailTemplateList() {
        return dynamicAppConstants.getEmailTemplates();
    }

    /**
     * This method is used to return the association type of custom app
     * objects.
     */
    @Override
    public String getAssociationType() {
        return "custom";
    }

    /**
     * This method is used to return the config data for the
     * object id.
     */
    @Override
    public String getConfigData() {
        // The return value is discarded; afterwards only the static dynamicAppConfigData is read.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return VelvizaGlobalConfigData.dynamicAppConfigData
                .getConfigData(context, objectId);
    }

    @Override
    public List<String> getCollaborationOptions() {
        return dynamicAppConstants.getCollaborationOptions();
    }

    @Override
    public String getSearchResultTitle() {
        // Puts the app name in front of the base class title.
        return getAppName() + " " + super.getSearchResultTitle();
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        return dynamicAppConstants.getCollaborationOptionsMap();
    }

    @Override
    public Bundle getPrivilegeInfo() {
        return null;
    }

    @Override
    public List<ListHelper> getListLayout() {
        return null;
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
    public boolean getListTopRightItemVisibility() {
        return true;
    }

    @Override
    public int getListTopRightColor() {
        return Color.BLACK;
    }

    @Override
    public String getDefaultHomePage() {
        return dynamicAppConstants.getDefaultHomePage();
    }

    @Override
    public String getDefaultHomePageMenuId() {
        return dynamicAppConstants.getDefaultMenuId();
    }

    @Override
    public List<DropDown> getTeams() {
        return dynamicAppConstants.getTeamList();
    }
    @Override
    public JSONArray getQuickLinks(){
        return dynamicAppConstants.getQuickLinks();
    }

    @Override
    public JSONArray getCollaborationArray(){
        return dynamicAppConstants.getCollaborationArray();
    }

    @Override
    public Map<String, String> getViewSetting(){
        return null;
    }
    @Override
    public Map<String, String> getMobileViewList() {
        return dynamicAppConstants.getMobileViews();
    }
    @Override
    public String getObjectRefIdKey() {
        return "id";
    }

    @Override
    public String getUpdateSuccessMessage() {
        // Joins the singular name, the updated string resource and a period with the spacing
        // exactly as written here.
        return dynamicAppConstants.getSingularAppName()+"  "+context.getResources().getString(R.string.updated)+" .";
    }

    @Override
    public String getIsHashTagEnable() {
        return dynamicAppConstants.getHashTagEnable();
    }
}
