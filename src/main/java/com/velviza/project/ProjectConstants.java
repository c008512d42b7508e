package com.velviza.project;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.interfaces.HomeViewsObject;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ProjectConstants class used to maintain singleton object for the projects.
 */

public class ProjectConstants implements HomeViewsObject{

    /**
     * Lazily created in getProjectConstantsInstance without synchronization, so that method should
     * be first called from one thread only.
     */
    private static ProjectConstants projectConstants;

    /**
     * Only written here; no getter exists, so nothing in this class reads the revision back.
     */
    private long projectConfigRev = 0;

    // List to store the sharedViews details...
    private List<DropDown> sharedViews = null;

    //List to store the myViews details...
    private List<DropDown> myViews = null;

    // List to store the statusesListEnabled
    private List<DropDown> projectStatusesListEnabled;

    // List to store the labels levels data.
    private List<DropDown> labelsList;

    //List to store the address types
    private List<DropDown> addressTypeList = null;

    //List to store the address type enabled.
    private List<DropDown> addressTypeEnabled = null;

    //List to store the project priorities
    private List<DropDown> projectPriorities;

    //List to store the team list
    private List<DropDown> teamList = null;

    //List to store the customViews details...
    private List<DropDown> customViews;

    //List to store the Billing Method list
    private List<DropDown> projectBillingMethod;

    //List to store the approval person type
    private List<DropDown> approvalPersonType;

    /**
     * Read through getContractTypeList, which is package-private, so only classes in this package
     * can see the contract lists.
     */
    private List<DropDown> contractTypeList;

    private List<DropDown> contractStatusesList;

    //Store the view security settings.
    private JSONArray viewSecuritySettings = null;

    //Store the default homepage
    private String defaultHomePage = null;

    //Stores the defaultMenuId
    private String defaultMenuId;
    //store collaboration options
    private List<String> collaborationOptions;

    /**
     * Kept apart from collaborationOptions, and neither setter keeps the two in step with each
     * other.
     */
    private Map<String, String> collaborationOptionsMap;

    //List to store the emailTemplate details...
    private List<DropDown> emailTemplates;

    //whether Project search is visible to the user or not...
    private boolean searchVisibility;

    //whether Project create is visible to the user or not...
    private boolean createVisibility;

    //whether Project delete is visible to the user or not...
    private boolean deleteVisibility;

    //whether Project generate is visible to the user or not...
    private boolean generateVisibility;

    //Store key is objectName and value is the PrivilegeInfoObject
    private Map<String, JSONObject> privilegeMap;

    /**
     * The setter stores the caller's array reference, so later changes to that array show through
     * getQuickLinks.
     */
    private JSONArray quickLinks ;

    private JSONArray collaborationArray;

    //whether it is delete or not...
    private boolean deleteForEverVisibility;

    //whether it is restore or not...
    private boolean restoreVisisbility;

    /**
     * No accessor is shown for this flag, so it stays false.
     */
    private boolean enableVisibility;

    //Store whether Home is visible to the user or not...
    private boolean homeVisibility;

    //Whether Milestone is enabled or not
    private String mileStoneEnabled;

    //Whether Subproject is enabled or not
    private String subProjectEnabled;

    //Whether Scope is enabled or not
    private String scopeEnabled;

    //List to store the app360 objects
    private List<DropDown> app360Objects;

    //holds the Default 360° Object
    private String default360ObjectId;

    //Whether isBudgetTracking is enabled or not
    private String isBudgetTracking;

    // Whether the hashTagEnabled is enabled or not
    private String hashTagEnable;

    //Whether projectTracking is enabled or not
    private String projectTrackingEnabled;

    //Whether autoGenerate is enabled or not.
    private String autoGenerate;

    //Whether timeSheetConvert is enabled or not.
    private boolean timeSheetConvert;

    //Whether invoiceConvert is enabled or not.
    private boolean invoiceConvert;

    /**
     * Lists of home view names for projects; the getter returns null until setProjectHomeViews is
     * called.
     */
    private List<String> projectsHomeViews;

    /**
     * Private so that getProjectConstantsInstance is the only way to get an instance.
     */
    private ProjectConstants() {
    }

    public void setProjectConfigRev(long projectConfigRev) {
        this.projectConfigRev = projectConfigRev;
    }

    /**
     * Defaults to false, so manage actions stay off until privileges are loaded and set.
     */
    private boolean hasManagePrivilege = false;

    @Override
    public List<DropDown> getMyViews() {
        return myViews;
    }
    public void setMyViews(List<DropDown> myViews) {
        this.myViews = myViews;
    }

    @Override
    public List<DropDown> getSharedViews() {
        return sharedViews;
    }

    public void setProjectStatusesListEnabled(List<DropDown> projectStatusesListEnabled) {
        this.projectStatusesListEnabled = projectStatusesListEnabled;
    }

    public void setSharedViews(List<DropDown> sharedViews) {
        this.sharedViews = sharedViews;
    }

    @Override
    public List<DropDown> getStatusesEnabled() {
        return projectStatusesListEnabled;
    }

    @Override
    public List<DropDown> getTags() {
        return labelsList;
    }

    public void setLabelsList(List<DropDown> labelsList) {
        this.labelsList = labelsList;
    }

    @Override
    public List<DropDown> getTeamList() {
        return teamList;
    }

    @Override
    public List<DropDown> getPrioritiesEnabled() {
        return projectPriorities;
    }


    @Override
    public List<String> getCollaborationOptions() {
        return collaborationOptions;
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        return collaborationOptionsMap;
    }

    /**
     * Ignored; this object holds no context, and callers get the same instance whatever they pass.
     */
    @Override
    public void setContext(Context context) {

    }

    /**
     * The lead, sales, category, hint and create-fragment members of the interface do not apply to
     * projects and return null, and getNoDataIcon returns 0, so callers must handle missing
     * values.
     */
    @Override
    public List<DropDown> getTypeEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getLeadSourcesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getLeadRanksEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getSalesStagesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getCategoriesEnabled() {
        return null;
    }

    @Override
    public String getSearchTextHint() {
        return null;
    }

    @Override
    public String getSearchTextResultHint() {
        return null;
    }

    @Override
    public String getNewObjectHint() {
        return null;
    }

    @Override
    public List<DropDown> getDashBoardList() {
        return null;
    }

    @Override
    public String getObjectRefIdKey() {
        return null;
    }

    @Override
    public Fragment getCreateFragment() {
        return null;
    }

    @Override
    public String getCreateFragmentTagName() {
        return null;
    }

    @Override
    public int getNoDataIcon() {
        return 0;
    }

    /**
     * Returns null and does not return viewSecuritySettings; that array is only reachable through
     * getViewSecuritySettings.
     */
    @Override
    public JSONArray getPrivilegeSetting() {
      return null;
    }

    @Override
    public String getUpdatedWebLayout(Context context) {
        return null;
    }

    public void setCollaborationOptions(List<String> collaborationOptions) {
        this.collaborationOptions = collaborationOptions;
    }

    public void setCollaborationOptionsMap(Map<String, String> collaborationOptionsMap) {
        this.collaborationOptionsMap = collaborationOptionsMap;
    }

    @Override
    public boolean isHasManagePrivilege() {
        return hasManagePrivilege;
    }

    public void setHasManagePrivilege(boolean hasManagePrivilege) {
        this.hasManagePrivilege = hasManagePrivilege;
    }
    /**
     * Get the JsonArray for QuickLink.
     */
    @Override
    public JSONArray getQuickLinks() {
        return quickLinks;
    }

    public void setQuickLinks(JSONArray quickLinks) {
        this.quickLinks = quickLinks;
    }

    @Override
    public JSONArray getCollaborationArray() {
        return collaborationArray;
    }

    public void setCollaborationArray(JSONArray collaborationArray) {
        this.collaborationArray = collaborationArray;
    }

    @Override
    public List<DropDown> getCustomViews() {
        return customViews;
    }
    public List<String> getProjectHomeViews(){
        return projectsHomeViews;
    }
    public void setProjectHomeViews(List<String> projectsHomeViews) {
        this.projectsHomeViews = projectsHomeViews;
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

    public String getAutoGenerate() {
        return autoGenerate;
    }

    public void setAutoGenerate(String autoGenerate) {
        this.autoGenerate = autoGenerate;
    }

    public void setTeamList(List<DropDown> teamList) {
        this.teamList = teamList;
    }

    public void setProjectPriorities(List<DropDown> projectPriorities) {
        this.projectPriorities = projectPriorities;
    }

    public void setCustomViews(List<DropDown> customViews) {
        this.customViews = customViews;
    }
    /**
     * Method return the instance of this class.
     */
    public static ProjectConstants getProjectConstantsInstance(){
        // Not thread-safe; if two threads enter at once, each could build its own instance and one
        // of them would keep separate state.
        if(projectConstants == null){
            projectConstants = new ProjectConstants();
        }
        return projectConstants;
    }

    public void setProjectBillingMethod(List<DropDown> projectBillingMethod) {
        this.projectBillingMethod = projectBillingMethod;
    }

    public List<DropDown> getProjectBillingMethod() {
        return projectBillingMethod;
    }


    /**
     * Flags such as this are kept as strings, as set by callers, and compared as text rather than
     * parsed as booleans.
     */
    String getProjectTrackingEnabled() {
        return projectTrackingEnabled;
    }

    public void setProjectTrackingEnabled(String projectTrackingEnabled) {
        this.projectTrackingEnabled = projectTrackingEnabled;
    }


    List<DropDown> getApprovalPersonType() {
        return approvalPersonType;
    }

    public void setApprovalPersonType(List<DropDown> approvalPersonType) {
        this.approvalPersonType = approvalPersonType;
    }

    public void setContractTypeList(List<DropDown> contractTypeList) {
        this.contractTypeList = contractTypeList;
    }

    List<DropDown> getContractTypeList() {
        return contractTypeList;
    }

    public void setContractStatusesList(List<DropDown> contractStatusesList) {
        this.contractStatusesList = contractStatusesList;
    }

    /**
     * Returns the contractStatusesList field despite the spelling of its name.
     */
    List<DropDown> getContractStatuesList(){
        return contractStatusesList;
    }

    public String getMileStoneEnabled() {
        return mileStoneEnabled;
    }

    public void setMileStoneEnabled(String mileStoneEnabled) {
        this.mileStoneEnabled = mileStoneEnabled;
    }

    public String getSubProjectEnabled() {
        return subProjectEnabled;
    }

    public void setSubProjectEnabled(String subProjectEnabled) {
        this.subProjectEnabled = subProjectEnabled;
    }


    public String getScopeEnabled() {
        return scopeEnabled;
    }

    public void setScopeEnabled(String scopeEnabled) {
        this.scopeEnabled = scopeEnabled;
    }

    /**
     * Returns the stored list itself, so changes made by a caller affect every other user of this
     * singleton.
     */
    public List<DropDown> get360Object(){return app360Objects;}

    public void set360Objects(List<DropDown> app360Objects){this.app360Objects =  app360Objects;}

    public String getDefault360Object(){return default360ObjectId;}

    public void setDefault360Object(String default360ObjectId){ this.default360ObjectId =  default360ObjectId;}

    public String getIsBudgetTracking() {
        return isBudgetTracking;
    }

    public void setIsBudgetTracking(String isBudgetTracking) {
        this.isBudgetTracking = isBudgetTracking;
    }

    public String getIsHashTagEnable() {
        return hashTagEnable;
    }

    public void setHashTagEnable(String hashTagEnable) {
        this.hashTagEnable = hashTagEnable;
    }

    public boolean isTimeSheetConvert() {
        return timeSheetConvert;
    }

    public void setTimeSheetConvert(boolean timeSheetConvert) {
        this.timeSheetConvert = timeSheetConvert;
    }

    public boolean isInvoiceConvert() {
        return invoiceConvert;
    }

    public void setInvoiceConvert(boolean invoiceConvert) {
        this.invoiceConvert = invoiceConvert;
    }

    public Map<String, JSONObject> getPrivilegeMap() {
        return privilegeMap;
    }

    public void setPrivilegeMap(Map<String, JSONObject> privilegeMap) {
        this.privilegeMap = privilegeMap;
    }
}
