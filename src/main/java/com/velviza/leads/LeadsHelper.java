/*
 * Supplies the lead-specific answers that the RenderHelper base class asks for, mostly by passing
 * each call straight to the LeadConstants object fetched in the constructor. Dropdown lists, tags,
 * templates, currencies, teams, quick links, collaboration and view settings all come from that
 * object. The web layout and the raw config string are instead read from the static leadConfigData
 * on VelvizaGlobalConfigData. A few answers are fixed here: the association type, index key and
 * reference-id key, plus messages built from the app name or string resources.
 */
package com.velviza.leads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class LeadsHelper extends RenderHelper {

    private final LeadConstants leadConstants;

    /**
     * The context is handed to the base class, and the constants object is fetched once into a
     * final field, so every getter here reads the same object for this helper's lifetime.
     */
    public LeadsHelper(Context context) {
        super(context);
        leadConstants = LeadConstants.getLeadConstantsInstance();
    }

    public List<DropDown> getBestWayToContact() {
        return leadConstants.getBestWayToContact();
    }

    public List<DropDown> getLeadStatusList() {
        return leadConstants.getLeadStatusList();
    }

    /**
     * Each list getter has an enabled twin backed by a different LeadConstants getter, so the full
     * list and the enabled list can differ.
     */
    public List<DropDown> getLeadStatusEnabled() {
        return leadConstants.getStatusesEnabled();
    }

    @Override
    public List<DropDown> getLeadSourceList() {
        return leadConstants.getLeadSourceList();
    }

    public List<DropDown> getLeadSourcesEnabled() {
        return leadConstants.getLeadSourcesEnabled();
    }

    /**
     * Package-private, unlike its enabled twin, so only code in com.velviza.leads can ask for the
     * full type list.
     */
    List<DropDown> getLeadTypeList() {
        return leadConstants.getLeadTypeList();
    }

    /**
     * The enabled type list comes from getLeadType, not from a getter with Enabled in its name.
     */
    public List<DropDown> getLeadTypeEnabled() {
        return leadConstants.getLeadType();
    }

    @Override
    public List<DropDown> getLeadRankList() {
        return leadConstants.getLeadRankList();
    }

    public List<DropDown> getLeadRanksEnabled() {
        return leadConstants.getLeadRanksEnabled();
    }

    @Override
    public String getObjectWebLayout() {
        // The instance accessor is called and its result dropped; the layout string is then read
        // from the static leadConfigData field, with this helper's context passed along.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return VelvizaGlobalConfigData.leadConfigData.getLeadWebLayout(context);
    }

    @Override
    public String getAppName() {
        return leadConstants.getAppName();
    }

    @Override
    public String getSingularAppName() {
        return leadConstants.getSingularAppName();
    }

    @Override
    public String getPluralAppName() {
        return leadConstants.getPluralAppName();
    }

    @Override
    public String getSearchHint() {
        // The app name is lowercased before the prefix is added, so an app name of Leads yields
        // search leads.
        return "search " + leadConstants.getAppName().toLowerCase();
    }

    @Override
    public int getEmptyDataIcon() {
        // Android never assigns resource id 0, so this supplies no icon for the empty state.
        return  0;
    }

    @Override
    public List<ListHelper> getListLayout() {
        // No list layout definition is given; callers receive null.
        return null;
    }

    @Override
    public String getEmptyMessage() {
        // With an app name of Leads the result is No leads found.
        return "No " + leadConstants.getAppName().toLowerCase() + " found.";
    }

    @Override
    public List<DropDown> getAddressTypes() {
        return leadConstants.getAddressTypeEnabled();
    }

    @Override
    public String getAssociationType() {
        // Fixed plural key, whereas getIndexObjectKey returns the singular lead and
        // getObjectRefIdKey the id field name; none of these are read from LeadConstants.
        return "leads";
    }

    @Override
    public List<DropDown> getTagsList() {
        return leadConstants.getLeadsTagsList();
    }

    @Override
    public List<DropDown> getEmailTemplateList() {
        return leadConstants.getEmailTemplates();
    }

    @Override
    public long getConfigRevision() {
        return leadConstants.getLeadConfigRev();
    }

    @Override
    public String getIndexObjectKey() {
        return "lead";
    }

    @Override
    public List<DropDown> getSalutaionList() {
        return leadConstants.getSalutations();
    }

    @Override
    public String getIsMultiCurrency() {
        return leadConstants.getIsMultiCurrency();
    }

    @Override
    public List<String> getCurrenciesList() {
        return leadConstants.getCurrenciesList();
    }

    @Override
    public List<String> getCurrenciesEnabledList() {
        return leadConstants.getCurrencies();
    }

    @Override
    public String getConfigData() {
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return VelvizaGlobalConfigData.leadConfigData.getLeadsConfigData(context);
    }

    @Override
    public String getUpdateSuccessMessage() {
        // Joins the singular name and the updated resource text with two spaces and ends with a
        // period, so a singular name of Lead gives Lead, two spaces, that text, then a period.
        return getSingularAppName() + "  " + context.getResources().getString(R.string.updated) + ".";
    }

    @Override
    public String getTerritorySettingMessage() {
        return context.getResources().getString(R.string.lead_settings_message_territories);
    }

    @Override
    public String getObjectRefIdKey() {
        return "leadId";
    }

    @Override
    public String getSectionRemovedMessage() {
        // Unlike the other messages, this text is hard-coded rather than built from the app name
        // or a string resource.
        return "Looks like this section has been removed from your Leads by your admin. Please contact your admin if you believe this was done in error.";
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
    public long getNumOfConfigUpdatedMobile() {
        // Reads from defaultConstants, not leadConstants; that field is not declared in this
        // class, so it is inherited from RenderHelper.
        return defaultConstants.getNumOfLeadConfigUpdated();
    }

    @Override
    public JSONArray getQuickLinks() {
        return leadConstants.getQuickLinks();
    }

    @Override
    public JSONArray getCollaborationArray() {
        return leadConstants.getCollaborationArray();
    }

    @Override
    public String getSearchResultTitle() {
        // Puts the app name and one space in front of whatever title the base class builds.
        return getAppName() + " " + super.getSearchResultTitle();
    }

    @Override
    public List<DropDown> getTeams() {
        return leadConstants.getTeamList();
    }

    @Override
    public List<String> getCollaborationOptions() {
        return leadConstants.getCollaborationOptions();
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        return leadConstants.getCollaborationOptionsMap();
    }

    @Override
    public Bundle getPrivilegeInfo() {
        return leadConstants.getPrivilegeInfo();
    }

    @Override
    public String getDefaultHomePage() {
        return leadConstants.getDefaultHomePage();
    }

    @Override
    public String getDefaultHomePageMenuId() {
        return leadConstants.getDefaultMenuId();
    }

    @Override
    public String getIsHashTagEnable() {
        return leadConstants.getIsHashTagEnable();
    }

    @Override
    public List<DropDown> get360Objects() {
        return leadConstants.get360Objects();
    }

    @Override
    public String getDefault360Object() {
        return leadConstants.getDefault360Object();
    }

    @Override
    public Map<String, String> getViewSetting() {
       return leadConstants.getViewSettingMap();
    }

    @Override
    public Map<String, String> getMobileViewList() {
        return leadConstants.getMobileViews();
    }
}
