/*
 * Supplies follow-up data to the shared RenderHelper contract. Only two methods return real
 * values: getConfigData and getObjectWebLayout each read from the static followupConfigData on
 * VelvizaGlobalConfigData. Every other override returns null, or 0 for the empty-data icon, so
 * callers must treat those values as absent.
 */
package com.velviza.activities.followups;

import android.content.Context;
import android.os.Bundle;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.FollowupConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Package-private, so it is used only from classes in this package.
 */
class FollowupHelper extends RenderHelper {

    /**
     * The context passed here is the one the two config reads hand to FollowupConfigData.
     */
    FollowupHelper(Context context) {
        super(context);
    }

    @Override
    public String getAssociationType() {
        return null;
    }

    @Override
    public String getSearchHint() {
        return null;
    }

    @Override
    public List<DropDown> getAddressTypes() {
        return null;
    }

    @Override
    public List<DropDown> getTagsList() {
        return null;
    }

    @Override
    public Map<String, String> getViewSetting() {
        return null;
    }

    @Override
    public List<ListHelper> getListLayout() {
        return null;
    }

    @Override
    public List<DropDown> get360Objects() {
        return null;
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
    public List<String> getCollaborationOptions() {
        return null;
    }

    @Override
    public String getDefaultHomePage() {
        return null;
    }

    @Override
    public String getConfigData() {
        // The returned instance is discarded; only the call itself happens before the static
        // followupConfigData field is read.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return VelvizaGlobalConfigData.followupConfigData.getFollowupConfigData(context);
    }

    @Override
    public String getObjectWebLayout() {
        // Creates the config holder on first use, so this method does not depend on it having been
        // set up elsewhere.
        if (VelvizaGlobalConfigData.followupConfigData == null) {
            VelvizaGlobalConfigData.followupConfigData = new FollowupConfigData();
        }
        return VelvizaGlobalConfigData.followupConfigData.getFollowupWebLayout(context);
    }

    @Override
    public String getPluralAppName() {
        return null;
    }

    @Override
    public String getSingularAppName() {
        return null;
    }

    @Override
    public JSONArray getCollaborationArray() {
        return null;
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        return null;
    }

    @Override
    public Bundle getPrivilegeInfo() {
        return null;
    }

    @Override
    public List<DropDown> getTeams() {
        return null;
    }

    @Override
    public JSONArray getQuickLinks() {
        return null;
    }

    @Override
    public int getEmptyDataIcon() {
        // Zero here means no icon resource is given for the empty state.
        return 0;
    }

    @Override
    public String getEmptyMessage() {
        return null;
    }

    @Override
    public String getObjectRefIdKey() {
        return null;
    }

    @Override
    public List<DropDown> getEmailTemplateList() {
        return null;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getDefaultHomePageMenuId() {
        return null;
    }
}
