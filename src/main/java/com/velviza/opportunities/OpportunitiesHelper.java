/*
 * Supplies the opportunities screen's list, search and config values to the shared rendering code
 * by overriding the RenderHelper hooks. Nearly every method forwards to the OpportunityConstants
 * singleton taken once in the constructor. The rest return fixed keys and messages, resource
 * strings built through the inherited context, or config read from the static
 * VelvizaGlobalConfigData.opportunityConfigData. Nothing is cached or copied here, so each call
 * reflects what the singleton holds at that moment, and lists come back as the very objects the
 * singleton stores, null until their setters run.
 */
package com.velviza.opportunities;

import android.content.Context;
import android.os.Bundle;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class OpportunitiesHelper extends RenderHelper {
	
	/**
	 * Captured once at construction. If OpportunityConstants.clearInstance() runs later, this
	 * helper keeps reading the old object while getOpportunityConstantsInstance hands everyone
	 * else a fresh one, so build a new helper after a reset.
	 */
	private final OpportunityConstants opportunitiesConstants;


	public OpportunitiesHelper(final Context context) {
		super(context);
		opportunitiesConstants = OpportunityConstants.getOpportunityConstantsInstance();
		
	}


	/**
	 * Full stage list; getSalesStageEnabledList and the two default variants each read their own
	 * separate field, so all four can differ and setting one does not update the others.
	 */
	@Override
	public List<DropDown> getSalesStageList() {
		return opportunitiesConstants.getSalesStagesList();
	}

	public List<DropDown> getSalesStageEnabledList() {
		return opportunitiesConstants.getSalesStagesEnabled();
	}

	public List<DropDown> getDefaultSalesStageList() {
		return opportunitiesConstants.getDefaultSalesStagesList();
	}

	public List<DropDown> getDefaultSalesStageEnabledList() {
		return opportunitiesConstants.getDefaultSalesStagesEnabled();
	}
	
	
	/**
	 * Singular key for the indexed object, while getAssociationType at the end returns the plural
	 * "opportunities"; the two strings are not interchangeable.
	 */
	@Override
	public String getIndexObjectKey() {
		return "opportunity";
	}

	@Override
	public String getObjectRefIdKey() {
		return "opportunityId";
	}

	/**
	 * No list layout is supplied here: callers receive null from this method and 0 from
	 * getEmptyDataIcon, and must handle both.
	 */
	@Override
	public List<ListHelper> getListLayout() {
		return null;
	}

	@Override
	public int getEmptyDataIcon() {
		return 0;
	}

	@Override
	public String getSectionRemovedMessage() {
		return "Looks like this section has been removed from your Opportunities by your admin. Please contact your admin if you believe this was done in error.";
	}

	/**
	 * Package-private, like getLossReasonList and getProbabilityUpdateNote, so only classes in
	 * this package can read these values through the helper.
	 */
	List<DropDown> getOpportunityTypeList() {
		return opportunitiesConstants.getOpportunityTypeList();
	}

	
	List<DropDown> getLossReasonList() {
		return opportunitiesConstants.getLossReasonList();
	}
	public List<DropDown> getOpportunityTypeEnabledList() {
		return opportunitiesConstants.getOpportunityTypeEnabled();
	}

	@Override
	public List<DropDown> getLeadSourceList() {
		return opportunitiesConstants.getLeadSourcesList();
	}
	public List<DropDown> getLeadsSourceEnabledList() {
		return opportunitiesConstants.getLeadSourcesEnabled();
	}

	/**
	 * Both bottom list corners use the same light_grey colour, resolved through the inherited
	 * context on every call.
	 */
	@Override
	public int getListBottomLeftColor() {
		return AppCommonUtil.getColor(context, R.color.light_grey);
	}

	@Override
	public int getListBottomRightColor() {
		return AppCommonUtil.getColor(context, R.color.light_grey);
	}

	@Override
	public boolean getListTopRightItemVisibility() {
		return true;
	}

	/**
	 * The instance call's return value is discarded; it is made first so that any setup it
	 * performs happens before the static opportunityConfigData field is dereferenced.
	 * getConfigData below keeps the same order.
	 */
	@Override
	public String getObjectWebLayout() {
		VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
		return VelvizaGlobalConfigData.opportunityConfigData.getOpportunityWebLayout(context);
	}

	@Override
	public String getAppName() {
		return opportunitiesConstants.getAppName();
	}

	@Override
	public String getSingularAppName() {
		return opportunitiesConstants.getSingularAppName();
	}

	@Override
	public String getPluralAppName() {
		return opportunitiesConstants.getPluralAppName();
	}

	/**
	 * Lowercases the current app name, which setAppName can replace; with the default
	 * "Opportunities" this gives "search opportunities". A null app name would throw here.
	 */
	@Override
	public String getSearchHint() {
		return "search "+opportunitiesConstants.getAppName().toLowerCase();
	}

	/**
	 * Uses the plural name; with the default "Opportunities" the result is "No opportunities
	 * found.".
	 */
	@Override
	public String getEmptyMessage() {
		return "No "+opportunitiesConstants.getPluralAppName().toLowerCase()+" found.";
	}

	@Override
	public List<DropDown> getAddressTypes() {
		return opportunitiesConstants.getAddressTypeEnabled();
	}

	@Override
	public List<DropDown> getTagsList() {
		return opportunitiesConstants.getOpportunitiesTagsList();
	}

	@Override
	public List<DropDown> getEmailTemplateList() {
		return opportunitiesConstants.getEmailTemplates();
	}

	@Override
	public long getConfigRevision() {
		return opportunitiesConstants.getOppConfigRev();
	}


	@Override
	public String getIsMultiCurrency() {
		return opportunitiesConstants.getIsMultiCurrency();
	}

	/**
	 * The names cross over: getCurrenciesList reads the singleton's currenciesList field, while
	 * getCurrenciesEnabledList reads its currencies field.
	 */
	@Override
	public List<String> getCurrenciesList() {
		return opportunitiesConstants.getCurrenciesList();
	}
	@Override
	public List<String> getCurrenciesEnabledList() {
		return opportunitiesConstants.getCurrencies();
	}

	@Override
	public String getConfigData() {
		VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
		return VelvizaGlobalConfigData.opportunityConfigData.getOpportunityConfigData(context);
	}

	/**
	 * Joins the singular name, a space, the localized updated string and a period; with the
	 * default name this is "Opportunity ", then that string, then ".".
	 */
	@Override
	public String getUpdateSuccessMessage() {
		return getSingularAppName() + " " + context.getResources().getString(R.string.updated) + ".";
	}

	@Override
	public String getTerritorySettingMessage() {
		return context.getResources().getString(R.string.opportunity_settings_message_territories);
	}

	/**
	 * Unlike the other getters, this reads the inherited defaultConstants rather than the
	 * opportunity singleton.
	 */
	@Override
	public long getNumOfConfigUpdatedMobile() {
		return defaultConstants.getNumOfOppConfigUpdated();
	}

	@Override
	public JSONArray getQuickLinks() {
		return opportunitiesConstants.getQuickLinks();
	}

	@Override
	public JSONArray getCollaborationArray() {
		return opportunitiesConstants.getCollaborationArray();
	}

	/**
	 * Puts the current app name and a space in front of the superclass's title.
	 */
	@Override
	public String getSearchResultTitle() {
		return getAppName() + " " + super.getSearchResultTitle();
	}

	@Override
	public List<DropDown> getTeams() {
		return opportunitiesConstants.getTeamList();
	}

	@Override
	public List<String> getCollaborationOptions() {
		return opportunitiesConstants.getCollaborationOptions();
	}

	@Override
	public Map<String, String> getCollaborationOptionsMap() {
		return opportunitiesConstants.getCollaborationOptionsMap();
	}

	@Override
	public Bundle getPrivilegeInfo() {
		return opportunitiesConstants.getPrivilegeInfo();
	}

	public String getSalesCycleType() {
		return opportunitiesConstants.getSalesCycleType();
	}

	@Override
	public String getDefaultHomePage() {
		return opportunitiesConstants.getDefaultHomePage();
	}

	@Override
	public String getDefaultHomePageMenuId() {
		return opportunitiesConstants.getDefaultMenuId();
	}

	String getProbabilityUpdateNote() {
		return opportunitiesConstants.getProbabilityUpdateNote();
	}

	public String getAmountCalculationType() {
		return opportunitiesConstants.getAmountCalculationType();
	}

	@Override
	public String getIsHashTagEnable() {
		return opportunitiesConstants.getIsHashTagEnable();
	}

	@Override
	public List<DropDown> get360Objects() {
		return opportunitiesConstants.get360Objects();
	}

	@Override
	public String getDefault360Object() {
		return opportunitiesConstants.getDefault360Object();
	}

	@Override
	public Map<String, String> getViewSetting() {
		return opportunitiesConstants.getViewSettingMap();
	}

	@Override
	public Map<String, String> getMobileViewList() {
	return opportunitiesConstants.getMobileViews();
	}

	@Override
	public String getAssociationType() {
		return "opportunities";
	}
}
