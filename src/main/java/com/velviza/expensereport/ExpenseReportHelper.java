/*
 * Presents the shared expense report settings to the RenderHelper framework. Most overrides read
 * the matching value from the ExpenseReportConstants instance fetched in the constructor, and the
 * rest return fixed names, colors, keys or resource strings. Because that instance is shared,
 * values set on it after this helper is built are still what these getters return. Several
 * overrides return null, so callers receive no data for those features.
 */
package com.velviza.expensereport;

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

public class ExpenseReportHelper extends RenderHelper{
    // Shared expense report configuration instance.
    private ExpenseReportConstants expenseReportConstants;

    /**
     * This is the Constructor of Expense report Helper Class.
     *
     * @param context
     */
    public ExpenseReportHelper(Context context) {
        super(context);
        // Keeps a reference to the shared instance; every helper gets the same object, so no
        // values are copied here.
        expenseReportConstants = ExpenseReportConstants.getExpenseReportConstantsInstance();
    }

    @Override
    public String getObjectWebLayout() {
       // The instance call's result is discarded; the layout is then read from the static
       // expenseConfigData field using the context held by RenderHelper.
       VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
       return VelvizaGlobalConfigData.expenseConfigData.getExpenseWebLayout(context);
    }



    /**
     * This method is used to get all the statuses Enabled for an expense report.
     *
     * @return Returns all the statuses Enabled for an expense report.
     */
    List<DropDown> getExpenseReportStatusesEnabled() {

        // Enabled statuses only; getStatusList returns the full list.
        return expenseReportConstants.getStatusesEnabled();
    }

    /**
     * This method is used to get the Attendee Type List Enabled.
     *
     * @return Returns the Attendee Type List Enabled.
     */

    List<DropDown> getAttendeeTypeListEnabled() {

        return expenseReportConstants.getAttendeeTypeListEnabled();
    }

    /**
     * This method is used to get Departments List Enabled.
     *
     * @return Returns the Departments List Enabled.
     */

    List<DropDown> getDepartmentsEnabledList() {

        return expenseReportConstants.getDepartmentsEnabledList();
    }


    /**
     * This method is used to get the search result title for expense report module.
     *
     * @return Returns String Message for expense reports.
     */
    @Override
    public String getSearchResultTitle() {
        // Prefixes the parent title with the app name; if the parent returned "Search Results",
        // the result would be "Expense Reports Search Results".
        return getAppName() + " " + super.getSearchResultTitle();
    }

    @Override
    public List<ListHelper> getListLayout() {
        // No list layout is defined for this module, so callers get null.
        return null;
    }

    /**
     * This method is used to get the list object of expense report categories list.
     *
     * @return Returns the expense report List object.
     */
    public List<DropDown> getExpenseReportCategoriesListEnabled() {
        // Reads the list stored by ExpenseReportConstants.setCategoriesEnabled.
        return expenseReportConstants.getExpenseCategoriesListEnabled();
    }

    /**
     * This method is used to get the department name.
     *
     * @return Returns the department name.
     */
    public String getDepartmentName() {
        return expenseReportConstants.getDepartmentName();

    }

    public String getDepartmentId() {
        return expenseReportConstants.getDepartmentId();
    }


    public String getManagerName() {
        return expenseReportConstants.getManagerName();
    }


    public String getIsApprovalEnabled(){
        return expenseReportConstants.getIsApprovalEnabled();
    }

    @Override
    public String getIsAutoGenerate() {
       // Passes the stored string through unchanged; it is null until setAutoGenerate runs.
       return expenseReportConstants.getAutoGenerate();
    }


    @Override
    public String getEmptyMessage() {
        return context.getResources().getString(R.string.no_expense_reports);
    }

    @Override
    public List<DropDown> getAddressTypes() {
        return expenseReportConstants.getAddressTypeEnabled();
    }

    @Override
    public List<DropDown> getTagsList() {
        return expenseReportConstants.getTags();
    }

    @Override
    public List<DropDown> getEmailTemplateList() {
        return expenseReportConstants.getEmailTemplates();
    }

    @Override
    public List<String> getCollaborationOptions() {
        return expenseReportConstants.getCollaborationOptions();
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        return expenseReportConstants.getCollaborationOptionsMap();
    }

    @Override
    public String getDefaultHomePage() {
        return expenseReportConstants.getDefaultHomePage();
    }




    @Override
    public String getDefaultHomePageMenuId() {
        return expenseReportConstants.getDefaultMenuId();
    }

    @Override
    public JSONArray getQuickLinks() {
        return expenseReportConstants.getQuickLinks();
    }

    @Override
    public JSONArray getCollaborationArray() {
        return expenseReportConstants.getCollaborationArray();
    }

    @Override
    public String getIsMultiCurrency() {
        return expenseReportConstants.getIsMultiCurrency();
    }

    @Override
    public List<String> getCurrenciesEnabledList() {
        return expenseReportConstants.getCurrencies();
    }

    @Override
    public String getUpdateSuccessMessage() {
        // Joins two resource strings with a space and ends with a period: for resource values A
        // and B the message is "A B.".
        return context.getResources().getString(R.string.expense_reports) + " " + context.getResources().getString(R.string.updated) + ".";

    }

    @Override
    public String getIsHashTagEnable() {
        return expenseReportConstants.getIsHashTagEnable();
    }

    @Override
    public long getConfigRevision() {
        // Returns 0 until the constants' revision setter has run.
        return expenseReportConstants.getExpenseReportConfigRev();
    }

    @Override
    public long getNumOfConfigUpdatedMobile() {
       // Comes from the inherited defaultConstants object, not from the expense report constants
       // instance.
       return this.defaultConstants.getNumOfExpenseConfigUpdated();
    }

    @Override
    public String getAssociationType() {
        // Same text as getSingularAppName.
        return "Expense Report";
    }

    @Override
    public List<DropDown> getStatusList() {
        return expenseReportConstants.getExpenseReportStatusesList();
    }

    @Override
    public String getObjectRefIdKey() {
        return "id";
    }

    @Override
    public String getDefault360Object() {
        return null;
    }

    @Override
    public String getConfigData() {
        return null;
    }

    @Override
    public List<DropDown> get360Objects() {
        return null;
    }

    @Override
    public List<DropDown> getTeams() {
        return null;
    }

    @Override
    public String getAppName() {
        // Also used as the prefix in getSearchResultTitle; getPluralAppName returns the same text.
        return "Expense Reports";
    }

    @Override
    public String getPluralAppName() {
        return "Expense Reports";
    }

    @Override
    public String getSingularAppName() {
        return "Expense Report";
    }

    @Override
    public String getIndexObjectKey() {
        return "data";
    }

    @Override
    public Map<String, String> getViewSetting() {
        return null;
    }


    @Override
    public int getListTopRightColor() {
        // All three list colors are black, and the top-right item is always reported visible.
        return Color.BLACK;
    }

    @Override
    public boolean getListTopRightItemVisibility() {
        return true;
    }

    @Override
    public Bundle getPrivilegeInfo() {
        return null;
    }

    @Override
    public String getSearchHint() {
        return null;
    }

    @Override
    public Map<String, String> getMobileViewList() {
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
    public int getEmptyDataIcon() {
        // No empty-data icon is supplied: 0 is returned, as getNoDataIcon does in the constants
        // class.
        return 0;
    }

}
