/*
 * Provides the receiving-specific values that the shared RenderHelper screens ask for: names,
 * search hint, empty-list text, tags, e-mail templates, collaboration options, home page and the
 * auto-generate and hash-tag flags. Most getters delegate to the ReceivingConstants singleton kept
 * in a field. The web layout and config data come from the static receiving config in
 * VelvizaGlobalConfigData, and several hooks return null or 0 outright. ReceivingCreate reads the
 * auto-generate flag, the singular name and the type lists from it.
 */
package com.velviza.receiving;

import android.content.Context;
import android.os.Bundle;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class ReceivingHelper extends RenderHelper {
    /**
     * Fetched once when the helper is built, and every delegating getter reads from this one
     * shared instance.
     */
    ReceivingConstants receivingConstants = ReceivingConstants.getReceivingConstants();

    public ReceivingHelper(Context context) {
        super(context);
    }

    @Override
    public String getObjectWebLayout() {
        // The global config instance getter is called and its result discarded before the static
        // receivingConfigData field is read.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return VelvizaGlobalConfigData.receivingConfigData.getReceivingWebLayout(context);
    }

    @Override
    public String getAppName() {
        return receivingConstants.getAppName();
    }

    @Override
    public String getSingularAppName() {
        return receivingConstants.getSingularAppName();
    }

    @Override
    public String getPluralAppName() {
        return receivingConstants.getPluralAppName();
    }

    @Override
    public String getSearchHint() {
        // The lower-cased app name is appended after "search ", so the hint follows whatever name
        // the constants hold.
        return "search " + receivingConstants.getAppName().toLowerCase();
    }

    @Override
    public List<DropDown> getTagsList() {
        return receivingConstants.getTags();
    }


    @Override
    public List<ListHelper> getListLayout() {
        return null;
    }

    @Override
    public String getEmptyMessage() {
        return "No receipts found.";
    }

    @Override
    public int getEmptyDataIcon() {
        return 0;
    }

    @Override
    public int getListTopRightColor() {
        // The same fixed colour integer is used for the bottom-left list text.
        return -16777216;
    }

    @Override
    public boolean getListTopRightItemVisibility() {
        return true;
    }

    @Override
    public int getListBottomLeftColor() {
        return -16777216;
    }

    @Override
    public List<DropDown> get360Objects() {
        return null;
    }

    @Override
    public String getObjectRefIdKey() {
        // Key under which a receiving record's id is stored.
        return "inventoryTransactionId";
    }

    @Override
    public List<DropDown> getEmailTemplateList() {
        return receivingConstants.getEmailTemplates();
    }

    @Override
    public List<DropDown> getAddressTypes() {
        return null;
    }

    @Override
    public String getDefault360Object() {
        return null;
    }

    @Override
    public Map<String, String> getViewSetting() {
        return null;
    }

    @Override
    public String getConfigData() {
        // Follows the same call-then-read-static pattern as getObjectWebLayout.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return VelvizaGlobalConfigData.receivingConfigData.getReceivingConfigData(context);
    }

    @Override
    public List<String> getCollaborationOptions() {
        return receivingConstants.getCollaborationOptions();
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        return receivingConstants.getCollaborationOptionsMap();
    }

    @Override
    public String getUpdateSuccessMessage() {
        // Builds the singular name, two spaces, the localised "updated" string and " .".
        return receivingConstants.getSingularAppName() + "  " + context.getResources().getString(
                R.string.updated) + " .";
    }

    @Override
    public Map<String, String> getMobileViewList() {
        return null;
    }

    @Override
    public String getSearchResultTitle() {
        // The app name is prepended to the base class's search result title.
        return getAppName() + " " + super.getSearchResultTitle();
    }

    @Override
    public String getDefaultHomePage() {
        return receivingConstants.getDefaultHomePage();
    }

    @Override
    public String getDefaultHomePageMenuId() {
        return receivingConstants.getDefaultMenuId();
    }

    @Override
    public List<DropDown> getTeams() {
        return receivingConstants.getTeamList();
    }

    @Override
    public JSONArray getQuickLinks() {
        return receivingConstants.getQuickLinks();
    }

    @Override
    public Bundle getPrivilegeInfo() {
        return null;
    }

    @Override
    public JSONArray getCollaborationArray() {
        return receivingConstants.getCollaborationArray();
    }

    @Override
    public String getIsAutoGenerate() {
        // ReceivingCreate compares this value with "Y" to decide whether to send the placeholder
        // transaction number.
        return receivingConstants.getAutoGenerate();
    }

    @Override
    public String getIsHashTagEnable() {
        return receivingConstants.getHashTagEnable();
    }

    @Override
    public String getAssociationType() {
        // A fixed association type string for receiving records.
        return "receiving";
    }
}
