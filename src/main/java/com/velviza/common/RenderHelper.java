/*
 * Supplies per-app display configuration to shared list and detail screens: names, layouts,
 * dropdown data, colours, messages and feature flags. Subclasses must implement the abstract
 * getters. The remaining getters are optional hooks that fall back to null, fixed values, string
 * or colour resources read through the stored context, or data from the shared DefaultConstants
 * instance. Callers therefore get null from an optional list or flag unless the concrete helper
 * overrides it.
 */
package com.velviza.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public abstract class RenderHelper {

    /**
     * Resource-backed defaults such as the colour and message getters read through this context,
     * so it must be non-null before they are called.
     */
    protected Context context;
	/**
	 * Fetched once at construction; the market, territory, phone type, email type and config
	 * revision defaults all delegate to this shared instance.
	 */
	protected final DefaultConstants defaultConstants;

	public RenderHelper(Context context) {
		this.context = context;
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
	}

	public abstract String getAppName();

	public abstract String getPluralAppName();
	
	public abstract String getSingularAppName();

	public abstract Map<String, String> getViewSetting();

	public abstract Bundle getPrivilegeInfo();

	public abstract String getObjectWebLayout();

	public abstract String getAssociationType();

	public abstract List<ListHelper> getListLayout();

    public abstract List<String> getCollaborationOptions();

    public abstract Map<String, String> getCollaborationOptionsMap();

    public abstract JSONArray getCollaborationArray();

    public abstract int getEmptyDataIcon();

    public abstract String getObjectRefIdKey();

    public abstract String getConfigData();

    public abstract JSONArray getQuickLinks();

    public abstract List<DropDown> get360Objects();

    public abstract String getDefaultHomePage();

    public abstract String getDefaultHomePageMenuId();

    public abstract String getDefault360Object();

    /**
     * The optional list hooks from here on return null unless a subclass overrides them, so
     * callers must treat null as "this app has no such list".
     */
    public List<String> getCurrenciesList() {
        return null;
    }

    public List<String> getCurrenciesEnabledList() {
        return null;
    }

    public List<DropDown> getStatusList() {
        return null;
    }

    public List<DropDown> getLeadSourceList() {
        return null;
    }

    public List<DropDown> getLeadRankList() {
        return null;
    }

    public List<DropDown> getSalesStageList() {
        return null;
    }

    public List<DropDown> getContactTypeList() {
        return null;
    }

    public List<DropDown> getCategoriesList() {
        return null;
    }

    public List<DropDown> getCategoriesEnabledList() {
        return null;
    }

    public abstract List<DropDown> getTagsList();

    public List<DropDown> getSalutaionList() {
        return null;
    }

    public abstract List<DropDown> getTeams();

    public abstract List<DropDown> getAddressTypes();

    public abstract List<DropDown> getEmailTemplateList();

    public abstract Map<String, String> getMobileViewList();

    /**
     * Default row colours: the top-right text is black and both bottom slots use the blue colour
     * resource.
     */
    public int getListTopRightColor() {
        return Color.BLACK;
    }

	public int getListBottomLeftColor() {
		return context.getResources().getColor(R.color.blue);
	}

    public int getListBottomRightColor() {
        return context.getResources().getColor(R.color.blue);
    }

	public abstract String getSearchHint();

	public abstract String getEmptyMessage();

    public String getSearchResultTitle() {
        return context.getResources().getString(R.string.search_results);
    }

    /**
     * Unlike the neighbouring messages, this default is a fixed string rather than a string
     * resource.
     */
    public String getUpdateSuccessMessage(){
        return "Object updated successfully.";
    }

    /**
     * Both setting messages return the same settings string resource unless overridden.
     */
    public String getTerritorySettingMessage() {
        return context.getResources().getString(R.string.settings_string);
    }

    public String getSupplerSettingMessage() {
        return context.getResources().getString(R.string.settings_string);
    }

    public String getSectionRemovedMessage() {
        return null;
    }

    public List<DropDown> getMarketList() {
        return defaultConstants.getMarketList();
    }

    public List<DropDown> getTerritoryList() {
        return defaultConstants.getTerritoryList();
    }

    public List<DropDown> getPhoneTypes() {
        return defaultConstants.getPhoneTypes();
    }

    public List<DropDown> getEmailTypes() {
        return defaultConstants.getEmailTypes();
    }

    /**
     * Returns -1 unless overridden, whereas getNumOfConfigUpdatedMobile reads the revision held by
     * DefaultConstants.
     */
    public long getConfigRevision() {
        return -1;
    }

    public long getNumOfConfigUpdatedMobile() {
        return defaultConstants.getConfigDataRevision();
    }

    /**
     * These feature flags are returned as strings, and each is null by default rather than a
     * boolean false.
     */
    public String getIsHashTagEnable() {
        return null;
    }

    public String getIsMultiCurrency() {
        return null;
    }

    public String getIsNumberMandatory() {
        return null;
    }

    public String getIsAutoGenerate() {
        return null;
    }

    /**
     * By default the top-right list item is hidden, and indexed records are looked up under the
     * "data" key.
     */
    public boolean getListTopRightItemVisibility() { return false; }

    public String getIndexObjectKey() { return "data"; }
}
