/*
 * Keeps one process-wide set of expense report settings that is filled in through setters and read
 * back in two ways: through the HomeViewsObject interface and through package-private getters used
 * by ExpenseReportHelper. The single instance is created lazily by
 * getExpenseReportConstantsInstance, so every caller that goes through it sees the same fields and
 * the values last written by any setter. Until they are populated, most fields are null, the
 * revision is 0 and the manage flag is false. Several interface methods return null or 0 whatever
 * the state, and the string lookups need setContext to have run first because they read resources
 * through the stored context.
 */
package com.velviza.expensereport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.interfaces.HomeViewsObject;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class holds Constants that is used in both listing and creation process.
 */
public class ExpenseReportConstants implements HomeViewsObject {
    /**
     * List variable used to hold the Tags List for an Expense Report.
     */
    private List<DropDown> labelsList;

    /**
     * List variable used to hold the Collaboration Options list.
     */
    private List<String> collaborationOptions;

    /**
     * Returned as given by getCollaborationOptionsMap; the class never derives it from
     * collaborationOptions, so the two stay in step only if callers set both.
     */
    private Map<String, String> collaborationOptionsMap;

    /**
     * Enabled statuses, exposed through the interface's getStatusesEnabled; the full status list
     * is kept separately in expenseReportStatusesList.
     */
    private List<DropDown> expenseReportStatusesListEnabled;

    private List<String> expenseHomeViews;

    /**
     * Configuration revision; stays 0 until setExpenseReportConfigRev is called, and
     * ExpenseReportHelper reports this value as its config revision.
     */
    private long expenseConfigRev = 0;

    private JSONArray collaborationArray;

    private JSONArray quickLinks;

    private JSONArray viewSecuritySettings = null;

    private String defaultHomePage = null;

    private String defaultMenuId;

    private Map<String, JSONObject> privilegeMap;

    /**
     * Defaults to false, so isHasManagePrivilege reports no manage privilege until
     * setHasManagePrivilege is called.
     */
    private boolean hasManagePrivilege = false;

    private List<DropDown> sharedViews = null;
    private List<DropDown> myViews = null;

    private List<String> currencies = null;

    /**
     * Flags in this class (this one, autoGenerate, isApprovalEnabled, isHashTagEnable) are stored
     * as Strings and passed through unchanged; each is null until its setter runs.
     */
    private String isMultiCurrency;

    private List<DropDown> addressTypeEnabled = null;
    private List<DropDown> addressTypeList = null;

    /**
     * Used only by the resource-string getters; because it is held by the static instance, it
     * stays referenced for as long as that instance lives.
     */
    private Context context;

    /**
     * Full status list, read by ExpenseReportHelper.getStatusList, as opposed to the enabled
     * subset in expenseReportStatusesListEnabled.
     */
    private List<DropDown> expenseReportStatusesList;

    private List<DropDown> expenseCategoriesListEnabled;

    private List<DropDown> departmentsEnabledList;

    private String autoGenerate;

    private List<DropDown> currencyConversionsList;

    private String managerName;

    private String departmentName;

    private String departmentId;

    private String isApprovalEnabled;

    private List<DropDown> attendeeTypeListEnabled;

    private String isHashTagEnable;

    private List<DropDown> emailTemplates;

    /**
     * The lint suppression covers the Context that this static instance keeps through setContext.
     */
    @SuppressLint("StaticFieldLeak")
    private static ExpenseReportConstants expenseReportConstants;

    /**
     * Private so the only way to obtain an instance is getExpenseReportConstantsInstance.
     */
    private ExpenseReportConstants(){

    }

    /**
     * Creates the instance on the first call, while the static field is null, and returns that
     * stored object on every later call, so settings written through one reference are seen
     * through all others.
     */
    public static ExpenseReportConstants getExpenseReportConstantsInstance() {
        if (expenseReportConstants == null) {
            expenseReportConstants = new ExpenseReportConstants();
        }
        return expenseReportConstants;
    }

    /**
     * This method is used to set Expense report MyViews List.
     */
    public void setMyViews(List<DropDown> myViews) {
        this.myViews = myViews;
    }

    /**
     * This method is used to set Expense report Shared View List.
     */
    public void setSharedViews(List<DropDown> sharedViews) {
        this.sharedViews = sharedViews;
    }

    /**
     * This method is used to set the context.
     */
    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * This method is used to get Expense report MyViews List.
     */
    @Override
    public List<DropDown> getMyViews() {
        return myViews;
    }

    /**
     * This method is used to get Expense report Shared View List.
     */
    @Override
    public List<DropDown> getSharedViews() {
        return sharedViews;
    }

    /**
     * This and the other interface getters here that return null or 0 have no expense report data
     * behind them, so callers receive null or 0 regardless of what has been set.
     */
    @Override
    public List<DropDown> getCategoriesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getCustomViews() {
        return null;
    }

    @Override
    public List<DropDown> getPrioritiesEnabled() {
        return null;
    }

    /**
     * Returns the subset stored by setExpenseReportStatusesListEnabled, or null if that setter has
     * not run.
     */
    @Override
    public List<DropDown> getStatusesEnabled() {
        return expenseReportStatusesListEnabled;
    }

    public void setExpenseReportStatusesListEnabled(List<DropDown> expenseReportStatusesListEnabled) {
        this.expenseReportStatusesListEnabled = expenseReportStatusesListEnabled;
    }

    @Override
    public List<DropDown> getSalesStagesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getLeadRanksEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getTypeEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getTeamList() {
        return null;
    }

    @Override
    public List<DropDown> getLeadSourcesEnabled() {
        return null;
    }

    /**
     * Tags are served from labelsList, which setLabelsList fills.
     */
    @Override
    public List<DropDown> getTags() {
        return labelsList;
    }

    public void setLabelsList(List<DropDown> labelsList) {
        this.labelsList = labelsList;
    }

    @Override
    public List<DropDown> getDashBoardList() {
        return null;
    }


    @Override
    public List<String> getCollaborationOptions() {
        return collaborationOptions;
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        return collaborationOptionsMap;
    }

    public void setCollaborationOptions(List<String> collaborationOptions) {
        this.collaborationOptions = collaborationOptions;
    }

    public void setCollaborationOptionsMap(Map<String, String> collaborationOptionsMap) {
        this.collaborationOptionsMap = collaborationOptionsMap;
    }

    @Override
    public int getNoDataIcon() {
        return 0;
    }

    /**
     * Throws NullPointerException if setContext has not been called yet; getNewObjectHint and
     * getCreateFragmentTagName have the same precondition.
     */
    @Override
    public String getSearchTextHint() {
        return context.getResources().getString(R.string.search_expense_report);
    }

    @Override
    public String getSearchTextResultHint() {
        return null;
    }

    /**
     * Reference id key name; ExpenseReportHelper returns the same literal from its own override.
     */
    @Override
    public String getObjectRefIdKey() {
        return "id";
    }

    @Override
    public String getNewObjectHint() {
        return context.getResources().getString(R.string.new_expense_report);
    }

    @Override
    public boolean isHasManagePrivilege() {
        return hasManagePrivilege;
    }

    public void setHasManagePrivilege(boolean hasManagePrivilege) {
        this.hasManagePrivilege = hasManagePrivilege;
    }

    @Override
    public JSONArray getPrivilegeSetting() {
        return null;
    }

    @Override
    public String getCreateFragmentTagName() {
        return context.getResources().getString(R.string.create_expense_report);
    }

    /**
     * Builds a new ExpenseReportCreate on every call rather than reusing one.
     */
    @Override
    public Fragment getCreateFragment() {
        return new ExpenseReportCreate();
    }

    public void setQuickLinks(JSONArray quickLinks) {
        this.quickLinks = quickLinks;
    }

    @Override
    public JSONArray getQuickLinks() {
        return quickLinks;
    }

    public void setCollaborationArray(JSONArray collaborationArray) {
        this.collaborationArray = collaborationArray;
    }

    @Override
    public JSONArray getCollaborationArray() {
        return collaborationArray;
    }

    /**
     * Package-private, so only same-package code such as ExpenseReportHelper.getConfigRevision
     * reads it, while the setter is public.
     */
    long getExpenseReportConfigRev() {
        return expenseConfigRev;
    }

    public void setExpenseReportConfigRev(long expenseConfigRev) {
        this.expenseConfigRev = expenseConfigRev;
    }

    @Override
    public String getUpdatedWebLayout(Context context) {
        return null;
    }

    public List<String> getExpenseHomeViews() {
        return expenseHomeViews;
    }

    public void setExpenseHomeViews(List<String> expenseHomeViews) {
        this.expenseHomeViews = expenseHomeViews;
    }

    public JSONArray getViewSecuritySettings() {
        return viewSecuritySettings;
    }

    public void setViewSecuritySettings(JSONArray viewSecuritySettings) {
        this.viewSecuritySettings = viewSecuritySettings;
    }

    public String getDefaultHomePage() {
        return defaultHomePage;
    }

    public void setDefaultHomePage(String defaultHomePage) {
        this.defaultHomePage = defaultHomePage;
    }

    public String getDefaultMenuId() {
        return defaultMenuId;
    }

    public void setDefaultMenuId(String defaultMenuId) {
        this.defaultMenuId = defaultMenuId;
    }

    public List<DropDown> getEmailTemplates() {
        return emailTemplates;
    }

    public void setEmailTemplates(List<DropDown> emailTemplates) {
        this.emailTemplates = emailTemplates;
    }

    List<DropDown> getExpenseReportStatusesList() {
        return expenseReportStatusesList;
    }

    public void setExpenseReportStatusesList(List<DropDown> expenseReportStatusesList) {
        this.expenseReportStatusesList = expenseReportStatusesList;
    }

    List<DropDown> getExpenseCategoriesListEnabled() {
        return expenseCategoriesListEnabled;
    }

    /**
     * Despite its name, writes expenseCategoriesListEnabled, which is read through
     * getExpenseCategoriesListEnabled and not through the interface's getCategoriesEnabled.
     */
    public void setCategoriesEnabled(List<DropDown> expenseCategoriesListEnabled) {
        this.expenseCategoriesListEnabled = expenseCategoriesListEnabled;
    }

    List<DropDown> getDepartmentsEnabledList() {
        return departmentsEnabledList;
    }

    public void setDepartmentsEnabledList(List<DropDown> departmentsEnabledList) {
        this.departmentsEnabledList = departmentsEnabledList;
    }

    public String getAutoGenerate() {
        return autoGenerate;
    }

    public List<DropDown> getAddressTypeEnabled() {
        return addressTypeEnabled;
    }

    public void setAddressTypeEnabled(List<DropDown> addressTypeEnabled) {
        this.addressTypeEnabled = addressTypeEnabled;
    }


    public List<DropDown> getAddressTypeList() {
        return addressTypeList;
    }

    public void setAddressTypeList(List<DropDown> addressTypeList) {
        this.addressTypeList = addressTypeList;
    }

    public void setAutoGenerate(String autoGenerate) {
        this.autoGenerate = autoGenerate;
    }

    List<DropDown> getCurrencyConversionsList() {
        return currencyConversionsList;
    }

    public void setCurrencyConversionsList(List<DropDown> currencyConversionsList) {
        this.currencyConversionsList = currencyConversionsList;
    }

    public String getIsMultiCurrency() {
        return isMultiCurrency;
    }

    public void setIsMultiCurrency(String isMultiCurrency) {
        this.isMultiCurrency = isMultiCurrency;
    }

    public List<String> getCurrencies() {
        return currencies;
    }

    public void setCurrencies(List<String> currencies) {
        this.currencies = currencies;
    }

    /**
     * Manager and department values are read by ExpenseReportHelper through these package-private
     * getters and are null until set.
     */
    String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    String getIsApprovalEnabled() {
        return isApprovalEnabled;
    }

    public void setIsApprovalEnabled(String isApprovalEnabled) {
        this.isApprovalEnabled = isApprovalEnabled;
    }

    List<DropDown> getAttendeeTypeListEnabled() {
        return attendeeTypeListEnabled;
    }

    public void setAttendeeTypeListEnabled(List<DropDown> attendeeTypeListEnabled) {
        this.attendeeTypeListEnabled = attendeeTypeListEnabled;
    }

    public String getIsHashTagEnable() {
        return isHashTagEnable;
    }

    /**
     * The setter name drops the "Is" prefix used by the field and getter.
     */
    public void setHashTagEnable(String isHashTagEnable) {
        this.isHashTagEnable = isHashTagEnable;
    }

    /**
     * Returns the stored map itself; nothing in this class reads it.
     */
    public Map<String, JSONObject> getPrivilegeMap() {
        return privilegeMap;
    }

    public void setPrivilegeMap(Map<String, JSONObject> privilegeMap) {
        this.privilegeMap = privilegeMap;
    }


}
