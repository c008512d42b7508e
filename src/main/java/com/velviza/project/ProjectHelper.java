/*
 * Supplies the project-specific values that the shared RenderHelper code asks for: fixed labels
 * and colors, strings from app resources, and lists and flags read from the ProjectConstants
 * instance. The web layout and config data come from the static
 * VelvizaGlobalConfigData.projectConfigData field, which is read right after
 * getVelvizaGlobalConfigDataInstance() is called. Several overrides return null: privileges, view
 * settings, the mobile view list and the list layout. The extra public getters at the end expose
 * project-only settings such as tracking, billing method, priorities, milestones, sub-projects and
 * budget tracking.
 */
package com.velviza.project;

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

public class ProjectHelper extends RenderHelper {

	/**
	 * Shared ProjectConstants instance, fetched once per helper; each delegating getter below
	 * reads from it on every call, so results follow whatever that instance holds at call time.
	 */
	private final ProjectConstants projectConstants = ProjectConstants.getProjectConstantsInstance();

	public ProjectHelper(Context context) {
		super(context);
	}

	@Override
	public Bundle getPrivilegeInfo() {
		// Returns null, so callers get no privilege bundle for projects.
		return null;
	}

	@Override
	public String getObjectWebLayout() {
		// The returned instance is discarded; the static projectConfigData field is then read
		// directly on the class.
		VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
		return VelvizaGlobalConfigData.projectConfigData.getProjectWebLayout(context);
	}

	@Override
	public String getAppName() {
		// Also used as the prefix in getSearchResultTitle.
		return "Projects";
	}

	@Override
	public String getPluralAppName() {
		return "Projects";
	}

	@Override
	public String getAssociationType() {
		// A lowercase key, separate from the display names above.
		return "projects";
	}

	@Override
	public String getSingularAppName() {
		return "project";
	}

	@Override
	public String getUpdateSuccessMessage() {
		return "Project updated.";
	}

	@Override
	public String getObjectRefIdKey() {
		return "id";
	}

	@Override
	public int getListTopRightColor() {
		// All three list corner colors are plain black.
		return Color.BLACK;
	}

	@Override
	public int getListBottomRightColor() {
		return Color.BLACK;
	}

	@Override
	public int getListBottomLeftColor() {
		return Color.BLACK;
	}

	@Override
	public Map<String, String> getViewSetting() {
		return null;
	}

	@Override
	public String getSearchHint() {
		return context.getResources().getString(R.string.search_projects);
	}

	@Override
	public String getSearchResultTitle() {
		// Joins the app name and the parent title with one space, so a parent title of "Search
		// Results" gives "Projects Search Results".
		return (getAppName() + " " + super.getSearchResultTitle());
	}
	
	@Override
	public Map<String, String> getMobileViewList() {
		return null;
	}

	@Override
	public List<ListHelper> getListLayout() {
		return null;
	}

	/**
	 * Always true, so the top-right list item is shown for projects.
	 */
	@Override
	public boolean getListTopRightItemVisibility() {
		return true;
	}

	@Override
	public String getEmptyMessage() {
		return context.getResources().getString(R.string.no_project);
	}

	@Override
	public int getEmptyDataIcon() {
		return projectConstants.getNoDataIcon();
	}

	@Override
	public List<DropDown> getAddressTypes() {
		return projectConstants.getAddressTypeEnabled();
	}

	@Override
	public List<DropDown> getTagsList() {
		return projectConstants.getTags();
	}

	@Override
	public List<DropDown> getEmailTemplateList() {
		return projectConstants.getEmailTemplates();
	}

	@Override
	public String getConfigData() {
		VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
		return VelvizaGlobalConfigData.projectConfigData.getProjectConfigData(context);
	}

	
	@Override
	public List<String> getCollaborationOptions() {
		return projectConstants.getCollaborationOptions();
	}

	@Override
	public Map<String, String> getCollaborationOptionsMap() {
		return projectConstants.getCollaborationOptionsMap();
	}

	@Override
	public String getDefaultHomePage() {
		return projectConstants.getDefaultHomePage();
	}

	@Override
	public String getDefaultHomePageMenuId() {
		return projectConstants.getDefaultMenuId();
	}

	@Override
	public List<DropDown> getTeams() {
		return projectConstants.getTeamList();
	}

	@Override
	public JSONArray getQuickLinks() {
		return projectConstants.getQuickLinks();
	}

	@Override
	public JSONArray getCollaborationArray() {
		return projectConstants.getCollaborationArray();
	}

	@Override
	public List<DropDown> get360Objects() {
		return projectConstants.get360Object();
	}

	@Override
	public String getDefault360Object() {
		return projectConstants.getDefault360Object();
	}

	@Override
	public String getIsAutoGenerate() {
		return projectConstants.getAutoGenerate();
	}

	@Override
	public List<DropDown> getStatusList() {
		return projectConstants.getStatusesEnabled();
	}

	/**
	 * Returned as a String flag, not a boolean, as are the scope, milestone, sub-project and
	 * budget flags below.
	 */
	public String getProjectTracking(){
		return projectConstants.getProjectTrackingEnabled();
	}
	
	public List<DropDown> getBillingMethod(){
		return projectConstants.getProjectBillingMethod();
	}

	public List<DropDown> getPriorities() {
		return projectConstants.getPrioritiesEnabled();
	}
	
	public List<DropDown> getApprovalPersonType(){
		return projectConstants.getApprovalPersonType();
	}
	
	/**
	 * These two are package-private, so only classes in com.velviza.project can use them.
	 */
	List<DropDown> getContractTypeList() {
		return projectConstants.getContractTypeList();
	}

	/**
	 * Name kept as spelled by ProjectConstants.
	 */
	List<DropDown> getContractStatuesList() {
		return projectConstants.getContractStatuesList();
	}

	public String getScopeEnabled() {
		return projectConstants.getScopeEnabled();
	}

	public String getMileStoneEnabled(){
		return projectConstants.getMileStoneEnabled();
	}

	public String getSubProjectEnabled(){
		return projectConstants.getSubProjectEnabled();
	}

	/**
	 * Budget-tracking flag, taken unchanged from ProjectConstants.
	 */
	public String getIsBudgetTracking(){return projectConstants.getIsBudgetTracking(); }

	@Override
    public String getIsHashTagEnable(){
		return projectConstants.getIsHashTagEnable();
	}
}
