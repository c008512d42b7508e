/*
 * Adapts the shared TimeSheetsConstants data and the timesheet config holder to RenderHelper, so
 * that generic list, search and detail code can render timesheets. Fixed strings and colours
 * supply the object type, keys and messages, and the list getters forward to the singleton. The
 * layout and config getters first create VelvizaGlobalConfigData.timeSheetsConfigData when it is
 * null, then ask it for data using the inherited context. Members this module does not supply
 * return null or 0.
 */
package com.velviza.timesheet;

import android.content.Context;
import android.os.Bundle;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.TimeSheetsConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TimeSheetsHelper extends RenderHelper {

    /**
     * Captured once for each helper, but the singleton is shared, so every helper reads whatever
     * the latest setters stored.
     */
    private TimeSheetsConstants timeSheetsConstants = TimeSheetsConstants.getTimeSheetConstantsInstance();

    public TimeSheetsHelper(Context context) {
        super(context);
    }

    @Override
    public String getAssociationType() {
        return "timesheets";
    }

    @Override
    public String getAppName() {
        return "Timesheets";
    }

    @Override
    public Map<String, String> getViewSetting() {
        return null;
    }

    @Override
    public boolean getListTopRightItemVisibility() {
        return true;
    }

    @Override
    public int getListTopRightColor() {
        // -16777216 is 0xFF000000, the ARGB int for opaque black, used for the three list corner
        // texts.
        return -16777216;
    }

    @Override
    public int getListBottomLeftColor() {
        return -16777216;
    }

    @Override
    public int getListBottomRightColor() {
        return -16777216;
    }

    @Override
    public String getIndexObjectKey() {
        return "timesheet";
    }

    @Override
    public List<ListHelper> getListLayout() {
        return null;
    }

    @Override
    public String getObjectWebLayout() {
        // The returned instance is not kept. The static field is then checked and, when it is
        // null, replaced with a new TimeSheetsConfigData, so the layout lookup below does not run
        // on a null holder.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        if (VelvizaGlobalConfigData.timeSheetsConfigData == null) {
            VelvizaGlobalConfigData.timeSheetsConfigData = new TimeSheetsConfigData();
        }
        return VelvizaGlobalConfigData.timeSheetsConfigData
                .getTimeSheetWebLayout(context);
    }

    @Override
    public String getUpdateSuccessMessage() {
        return "Time Sheet updated.";
    }

    @Override
    public String getEmptyMessage() {
        // Resolved from string resources through the inherited context, unlike the fixed update
        // message above.
        return context.getResources().getString(R.string.no_timesheets_found);
    }

    @Override
    public String getDefault360Object() {
        return null;
    }

    @Override
    public Map<String, String> getMobileViewList() {
        return null;
    }

    @Override
    public List<DropDown> get360Objects() {
        return null;
    }

    @Override
    public String getObjectRefIdKey() {
        return "timesheetId";
    }

    @Override
    public List<DropDown> getAddressTypes() {
        return timeSheetsConstants.getAddressTypeEnabled();
    }

    @Override
    public List<DropDown> getTagsList() {
        return timeSheetsConstants.getTags();
    }

    @Override
    public List<DropDown> getEmailTemplateList() {
        return timeSheetsConstants.getEmailTemplates();
    }

    @Override
    public String getSearchResultTitle() {
        // Prefixes the app name to the parent's title; if the parent returns "Search Results",
        // this returns "Timesheets Search Results".
        return getAppName() + " " + super.getSearchResultTitle();
    }

    @Override
    public String getPluralAppName() {
        return "Timesheets";
    }

    @Override
    public String getSingularAppName() {
        return "timesheet";
    }

    @Override
    public String getConfigData() {
        // Like getObjectWebLayout, this creates an empty timeSheetsConfigData when it is null, so
        // it can run first.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        if (VelvizaGlobalConfigData.timeSheetsConfigData == null) {
            VelvizaGlobalConfigData.timeSheetsConfigData = new TimeSheetsConfigData();
        }
        return VelvizaGlobalConfigData.timeSheetsConfigData
                .getTimeSheetConfigData(context);
    }

    /**
     * Not an override; it returns the same list as getStatusList below.
     */
    public List<DropDown> getStatusesEnabled() {
        return timeSheetsConstants.getStatusesEnabled();
    }

    @Override
    public List<String> getCollaborationOptions() {
        return timeSheetsConstants.getCollaborationOptions();
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        return timeSheetsConstants.getCollaborationOptionsMap();
    }

    @Override
    public Bundle getPrivilegeInfo() {
        return timeSheetsConstants.getPrivilegeInfo();
    }

    @Override
    public String getDefaultHomePage() {
        return timeSheetsConstants.getDefaultHomePage();
    }

    @Override
    public String getDefaultHomePageMenuId() {
        return timeSheetsConstants.getDefaultMenuId();
    }

    @Override
    public List<DropDown> getTeams() {
        return timeSheetsConstants.getTeamList();
    }

    @Override
    public JSONArray getQuickLinks() {
        return timeSheetsConstants.getQuickLinks();
    }

    @Override
    public JSONArray getCollaborationArray() {
        return timeSheetsConstants.getCollaborationArray();
    }

    @Override
    public List<DropDown> getStatusList() {
        return timeSheetsConstants.getStatusesEnabled();
    }

    @Override
    public String getIsHashTagEnable() {
        return timeSheetsConstants.getIsHashTagEnable();
    }

    public JSONObject getIndexObject() {
        return timeSheetsConstants.getIndexObject();
    }

    @Override
    public String getSearchHint() {
        return null;
    }

    @Override
    public long getConfigRevision() {
        // The revision comes from the singleton and is 0 until set. getNumOfConfigUpdatedMobile
        // below reads the inherited defaultConstants instead, so the two values come from
        // different holders.
        return timeSheetsConstants.getTimesheetConfigRev();
    }

    @Override
    public long getNumOfConfigUpdatedMobile() {
        return defaultConstants.getNumOfTimesheetConfigUpdated();
    }

    @Override
    public int getEmptyDataIcon() {
        return 0;
    }

    /**
     * These four methods pass the singleton's string flags through unchanged, returning null for
     * any flag that was never set.
     */
    public String getIsCreateMultiProject() {
        return timeSheetsConstants.getCreateProjType();
    }

    public String getIsEditMultiProject() {
        return timeSheetsConstants.getEditProjType();
    }

    public String getIsAllowDelete() {
        return timeSheetsConstants.getIsAllowDelete();
    }

    public String getIsAllowCreate() {
        return timeSheetsConstants.getIsAllowCreate();
    }

}
