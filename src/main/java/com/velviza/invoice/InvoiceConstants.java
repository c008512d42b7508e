/*
 * Holds the invoice module's configuration in one shared, lazily created object, whose only
 * constructor is private, so code gets it through getInvoiceConstantsInstance. Other code loads
 * dropdown lists, lookup maps, JSON arrays and string flags through the setters, and screens read
 * them back through the getters. Getters defined by HomeViewsObject let shared home-screen code
 * read views, statuses, tags and collaboration data without knowing it is dealing with invoices.
 * Interface methods that have no invoice data return null or 0, or do nothing. Every setter stores
 * the reference it is given, so the last value set is what every reader sees.
 */
package com.velviza.invoice;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.interfaces.HomeViewsObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements HomeViewsObject so that generic home-screen code can use invoice settings. The many
 * invoice-only accessors below are reached through the concrete type.
 */
public class InvoiceConstants implements HomeViewsObject {
    /**
     * Declared apart from the other fields but works like them: it is null until setDelayTermList
     * is called and is exposed through getDelayTermList.
     */
    private List<DropDown> delayTermList;

    @Override
    public List<DropDown> getMyViews() {
        // Returns null until setMyViews runs, because the field starts as null and nothing else
        // fills it.
        return myViews;
    }

    @Override
    public List<DropDown> getSharedViews() {
        return sharedViews;
    }

    @Override
    public List<DropDown> getStatusesEnabled() {
        // Returns the list given to setInvoiceStatusesListEnabled, not the full list from
        // setInvoiceStatusesList, so the interface only sees the enabled statuses.
        return invoiceStatusesListEnabled;
    }

    @Override
    public List<DropDown> getTags() {
        // Tags for the interface are taken from labelsList, which is filled by setLabelsList;
        // there is no separate tag field.
        return labelsList;
    }

    @Override
    public List<String> getCollaborationOptions() {
        return collaborationOptions;
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        // Returns the same map object that setCollaborationOptionsMap stored, so changes made
        // through either reference are visible to both.
        return collaborationOptionsMap;
    }

    public void setCollaborationOptions(List<String> collaborationOptions) {
        // Keeps the caller's list itself rather than a copy, so later changes the caller makes to
        // that list show up here.
        this.collaborationOptions = collaborationOptions;
    }

    public void setCollaborationOptionsMap(Map<String, String> collaborationOptionsMap) {
        this.collaborationOptionsMap = collaborationOptionsMap;
    }

    @Override
    public boolean isHasManagePrivilege() {
        // Reads the package-private flag, which stays false until setHasManagePrivilege(true) is
        // called.
        return hasManagePrivilege;
    }

    public void setQuickLinks(JSONArray quickLinks) {
        // The JSON array is stored by reference, so any later changes to it are seen by
        // getQuickLinks callers.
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

    @Override
    public List<DropDown> getCustomViews() {
        // Returns null until setCustomViews has been called.
        return customViews;
    }

    /**
     * Each of the interface lookups from here down to getLeadRanksEnabled returns null in this
     * class, so callers that reach invoices through HomeViewsObject must allow for null.
     */
    @Override
    public List<DropDown> getPrioritiesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getTeamList() {
        return null;
    }

    @Override
    public List<DropDown> getSalesStagesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getTypeEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getCategoriesEnabled() {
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

    public String getAutoGenerate() {
        // Returns the string stored by setAutoGenerate, or null if it was never set.
        return autoGenerate;
    }

    public void setAutoGenerate(String autoGenerate) {
        this.autoGenerate = autoGenerate;
    }

    @Override
    public JSONArray getPrivilegeSetting() {
        // Returns null; this class keeps no privilege-setting array for the interface. The
        // privilege data it does hold is in privilegeMap.
        return null;
    }

    /**
     * The context is ignored and not stored, so calling this has no effect on any later getter.
     */
    @Override
    public void setContext(Context context) {

    }

    @Override
    public String getUpdatedWebLayout(Context context) {
        // Returns null whatever context is passed.
        return null;
    }

    @Override
    public String getSearchTextHint() {
        // The search hint, result hint, new-object hint, fragment tag and create fragment below
        // all return null.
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
    public String getCreateFragmentTagName() {
        return null;
    }

    @Override
    public Fragment getCreateFragment() {
        return null;
    }

    @Override
    public int getNoDataIcon() {
        // Returns 0 as the icon resource value, not a real drawable id.
        return 0;
    }

    @Override
    public List<DropDown> getDashBoardList() {
        return null;
    }

    @Override
    public String getObjectRefIdKey() {
        // Returns the fixed key "id", the only non-empty string this class supplies for the
        // interface.
        return "id";
    }

    private List<String> collaborationOptions;
    private Map<String, String> collaborationOptionsMap;
    private List<DropDown> customViews;
    /**
     * Package-private and false by default, so code in this package can read or change it without
     * going through the accessors.
     */
    boolean hasManagePrivilege = false;
    private List<String> invoiceHomeViews;
    /**
     * Both arrays are null until setQuickLinks or setCollaborationArray is called.
     */
    private JSONArray quickLinks,collaborationArray;

    /**
     * The single shared instance. It is created on the first call to getInvoiceConstantsInstance
     * and kept for later calls.
     */
    private static InvoiceConstants invoiceConstants;

    /**
     * Starts at 0 and stays there until setInvoiceConfigRev stores a revision number.
     */
    private long invoiceConfigRev = 0;
    private List<DropDown> sharedViews = null;
    private List<DropDown> addressTypeList = null;
    private List<DropDown> addressTypeEnabled = null;
    private List<DropDown> myViews = null;

    private JSONArray viewSecuritySettings = null;
    /**
     * Package-private like hasManagePrivilege, and null until setIndexObject.
     */
    JSONObject indexObject = null;
    private String defaultHomePage = null;
    private String defaultMenuId;
    /**
     * Defaults used until the setters replace them: appName and pluralAppName both start as
     * "Invoices", singularAppName as "Invoice".
     */
    private String appName = "Invoices";
    private String singularAppName = "Invoice";
    private String pluralAppName = "Invoices";

    private List<DropDown> labelsList;
    private DropDown defaultEmailTemplate;
    private List<DropDown> invoiceStatusesList;
    private List<DropDown> invoicePaymentTermList;
    private List<DropDown> currencyList;
    private List<DropDown> pdfTempaltesList;
    private String defaultPdfTemplate;
    private String isMultiCurrency;
    /**
     * Unlike most lists here, both tax lists start as empty ArrayLists, so their getters return an
     * empty list rather than null until they are replaced.
     */
    private List<DropDown> singleRateTaxesList = new ArrayList<>();
    private List<DropDown> multiRateTaxesList = new ArrayList<>();
    private List<DropDown> invoicePaymentMethodList ;
    private String isItemPricingEnabled, isRecurringBillingEnabled, isRecurringInvoicesEnabled;
    private List<DropDown> recurringChargeList ;
    private String default360ObjectId;
    private List<DropDown> app360Objects;
    private List<DropDown> invoiceStatusesListEnabled;
    private List<DropDown> recurringInvoicesList, recurringInvoicesListEnabled, recurringBillingList, recurringBillingListEnabled;
    private List<DropDown> invoiceQueueList, invoiceQueueListEnabled;

    private DropDown createInvoiceData, createFromInvoiceData, createFromWorkOrderData,createFromOrderData,
            createFromProject;
    private boolean createAnotherInvoice, saveForLater;
    private boolean createInvoice, fromOrder, fromProject, fromWorkOrder;
    private boolean archiveVisibility, createVisibility, deleteVisibility, emailVisibility, homeVisibility,
            printVisibility, searchVisibility, sendVisibility, voidVisibility;
    private String priceLevel;
    private String discountLevel;
    private String notesToCustomer, taxationType, taxationLevel, autoGenerate;
    private String isExistingBalanceEnable, isOverPaymentsEnabled, isPaymentSummaryEnable;
    private String isDelayTermEnable;
    /**
     * Lookup maps from a string key to a DropDown; they stay null until their setters run.
     */
    private Map<String, DropDown> billingList, shippingList;
    private Map<String, DropDown> phoneList, emailList;
    private Map<String, JSONObject> privilegeMap;
    private List<DropDown> emailTemplates;
    private String hashTagEnable;

    /**
     * Private, so the only way to get an instance is getInvoiceConstantsInstance.
     */
    private InvoiceConstants() {

    }

    /**
     * The first call sees a null field, builds the instance and stores it; every later call
     * returns that same object, so all callers share one set of values.
     */
    public static InvoiceConstants getInvoiceConstantsInstance() {
        if (invoiceConstants == null) {
            invoiceConstants = new InvoiceConstants();
        }
        return invoiceConstants;
    }

    public void setHasManagePrivilege(boolean hasManagePrivilege)
    {
        this.hasManagePrivilege = hasManagePrivilege;
    }

    public void setSharedViews(List<DropDown> sharedViews)
    {
        this.sharedViews = sharedViews;
    }

    public void setMyViews(List<DropDown> myViews)
    {
        this.myViews = myViews;
    }

    /**
     * Package-private, so only code in this package can read the revision, while
     * setInvoiceConfigRev is public.
     */
    long getInvoiceConfigRev() {
        return invoiceConfigRev;
    }

    public void setInvoiceConfigRev(long invoiceConfigRev) {
        this.invoiceConfigRev = invoiceConfigRev;
    }

    public List<String> getInvoiceHomeViews() {
        return invoiceHomeViews;
    }

    public void setInvoiceHomeViews(List<String> invoiceHomeViews) {
        this.invoiceHomeViews = invoiceHomeViews;
    }

    public List<DropDown> getEmailTemplates() {
        return emailTemplates;
    }

    public void setEmailTemplates(List<DropDown> emailTemplates) {
        this.emailTemplates = emailTemplates;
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

    /**
     * Fills the field that getTags returns.
     */
    public void setLabelsList(List<DropDown> labelsList) {
        this.labelsList = labelsList;
    }

    public DropDown getDefaultEmailTemplate() {
        return defaultEmailTemplate;
    }

    public void setDefaultEmailTemplate(DropDown defaultEmailTemplate) {
        this.defaultEmailTemplate = defaultEmailTemplate;
    }

    public List<DropDown> getInvoiceStatusesList() {
        return invoiceStatusesList;
    }

    public void setInvoiceStatusesList(List<DropDown> invoiceStatusesList) {
        this.invoiceStatusesList = invoiceStatusesList;
    }

    public List<DropDown> getInvoicePaymentTermList() {
        return invoicePaymentTermList;
    }

    public void setInvoicePaymentTermList(List<DropDown> invoicePaymentTermList) {
        this.invoicePaymentTermList = invoicePaymentTermList;
    }

    public List<DropDown> getCurrencyList() {
        return currencyList;
    }

    public void setCurrencyList(List<DropDown> currencyList) {
        this.currencyList = currencyList;
    }

    /**
     * Reads the field named pdfTempaltesList, which setPdfTemplatesList fills.
     */
    public List<DropDown> getPdfTemplatesList() {
        return pdfTempaltesList;
    }

    public void setPdfTemplatesList(List<DropDown> pdfTempaltesList) {
        this.pdfTempaltesList = pdfTempaltesList;
    }

    public String getIsMultiCurrency() {
        return isMultiCurrency;
    }

    /**
     * The flag is kept as the String it is given and is not parsed here. The other is-prefixed
     * String flags are handled the same way.
     */
    public void setIsMultiCurrency(String isMultiCurrency) {
        this.isMultiCurrency = isMultiCurrency;
    }

    public List<DropDown> getSingleRateTaxesList() {
        // Unless a setter has stored null, this is never null, because the field starts as an
        // empty list.
        return singleRateTaxesList;
    }

    public void setSingleRateTaxesList(List<DropDown> singleRateTaxesList) {
        this.singleRateTaxesList = singleRateTaxesList;
    }

    public List<DropDown> getMultiRateTaxesList() {
        return multiRateTaxesList;
    }

    public void setMultiRateTaxesList(List<DropDown> multiRateTaxesList) {
        this.multiRateTaxesList = multiRateTaxesList;
    }

    public List<DropDown> getDelayTermList() {
        return delayTermList;
    }

    public void setDelayTermList( List<DropDown> delayTermList) {
        this.delayTermList = delayTermList;
    }

    /**
     * Stores the list and also returns the same reference, so a caller can assign and use it in
     * one expression.
     */
    public List<DropDown> setInvoiceQueueList(List<DropDown> invoiceQueueList) {
        this.invoiceQueueList = invoiceQueueList;
        return invoiceQueueList;
    }

    /**
     * Fills the field read by the interface method getStatusesEnabled.
     */
    public void setInvoiceStatusesListEnabled(List<DropDown> invoiceStatusesListEnabled) {
        this.invoiceStatusesListEnabled = invoiceStatusesListEnabled;
    }

    /**
     * Returns its argument, like setInvoiceQueueList.
     */
    public List<DropDown> setRecurringInvoicesList(List<DropDown> recurringInvoicesList) {
        this.recurringInvoicesList = recurringInvoicesList;
        return recurringInvoicesList;
    }

    public List<DropDown> getRecurringInvoicesList() {
        return recurringInvoicesList;
    }

    public List<DropDown> getRecurringInvoicesListEnabled() {
        return recurringInvoicesListEnabled;
    }

    public void setRecurringInvoicesListEnabled(List<DropDown> recurringInvoicesListEnabled) {
        this.recurringInvoicesListEnabled = recurringInvoicesListEnabled;
    }

    /**
     * Also returns the list it was passed, matching the other list setters that return a value.
     */
    public List<DropDown> setRecurringBillingList(List<DropDown> recurringBillingList) {
        this.recurringBillingList = recurringBillingList;
        return recurringBillingList;
    }

    public List<DropDown> getRecurringBillingList() {
        return recurringBillingList;
    }

    public List<DropDown> getRecurringBillingListEnabled() {
        return recurringBillingListEnabled;
    }

    public void setRecurringBillingListEnabled(List<DropDown> recurringBillingListEnabled) {
        this.recurringBillingListEnabled = recurringBillingListEnabled;
    }

    public List<DropDown> getInvoiceQueueList() {
         // Null until setInvoiceQueueList is called.
         return invoiceQueueList;
    }

    public List<DropDown> getInvoiceQueueListEnabled() {
        return invoiceQueueListEnabled;
    }

    public void setInvoiceQueueListEnabled(List<DropDown> invoiceQueueListEnabled) {
        this.invoiceQueueListEnabled = invoiceQueueListEnabled;
    }

    public void setNotesToCustomer(String notesToCustomer) {
        this.notesToCustomer = notesToCustomer;
    }

    public String  getNotesToCustomer() {
        // Returns the stored customer notes, or null if none were set.
        return notesToCustomer;
    }

    public String getTaxationLevel() {
        return taxationLevel;
    }

    public void setTaxationLevel(String taxationLevel) {
        this.taxationLevel = taxationLevel;
    }

    public String getTaxationType() {
        return taxationType;
    }

    public void setTaxationType(String taxationType) {
        this.taxationType = taxationType;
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

    public String getIsExistingBalanceEnable() {
        return isExistingBalanceEnable;
    }

    public void setIsExistingBalanceEnable(String isExistingBalanceEnable) {
        this.isExistingBalanceEnable = isExistingBalanceEnable;
    }

    public String getIsOverPaymentsEnabled() {
        return isOverPaymentsEnabled;
    }

    public void setIsOverPaymentsEnabled(String isOverPaymentsEnabled) {
        this.isOverPaymentsEnabled = isOverPaymentsEnabled;
    }

    public String getIsPaymentSummaryEnable() {
        return isPaymentSummaryEnable;
    }

    public void setIsPaymentSummaryEnable(String isPaymentSummaryEnable) {
        this.isPaymentSummaryEnable = isPaymentSummaryEnable;
    }

    public String getIsDelayTermEnable() {
        return isDelayTermEnable;
    }

    public void setIsDelayTermEnable(String isDelayTermEnable) {
        this.isDelayTermEnable = isDelayTermEnable;
    }

    public Map<String, DropDown> getBillingList() {
        // Returns the map reference from setBillingList, or null if it was never set.
        return billingList;
    }

    public void setBillingList(Map<String, DropDown> billingList) {
        this.billingList = billingList;
    }

    public Map<String, DropDown> getShippingList() {
        return shippingList;
    }

    public void setShippingList(Map<String, DropDown> shippingList) {
        this.shippingList = shippingList;
    }

    public Map<String, DropDown> getPhoneList() {
        return phoneList;
    }

    public void setPhoneList(Map<String, DropDown> phoneList) {
        this.phoneList = phoneList;
    }

    public Map<String, DropDown> getEmailList() {
        return emailList;
    }

    public void setEmailList(Map<String, DropDown> emailList) {
        this.emailList = emailList;
    }

    public JSONObject getIndexObject() {
        // Gives direct access to the stored JSONObject, so changes made through the returned
        // object change the state held here.
        return indexObject;
    }

    public void setIndexObject(JSONObject indexObject) {
        this.indexObject = indexObject;
    }

    public List<DropDown> getInvoicePaymentMethodList() {
        return invoicePaymentMethodList;
    }

    public void setInvoicePaymentMethodList(List<DropDown> invoicePaymentMethodList) {
        this.invoicePaymentMethodList = invoicePaymentMethodList;
    }

    public String getIsItemPricingEnabled() {
        return isItemPricingEnabled;
    }

    public void setIsItemPricingEnabled(String isItemPricingEnabled) {
        this.isItemPricingEnabled = isItemPricingEnabled;
    }

    public String getIsRecurringBillingEnabled() {
        return isRecurringBillingEnabled;
    }

    public void setIsRecurringBillingEnabled(String isRecurringBillingEnabled) {
        this.isRecurringBillingEnabled = isRecurringBillingEnabled;
    }

    public String getIsRecurringInvoicesEnabled() {
        return isRecurringInvoicesEnabled;
    }

    public void setIsRecurringInvoicesEnabled(String isRecurringInvoicesEnabled) {
        this.isRecurringInvoicesEnabled = isRecurringInvoicesEnabled;
    }

    public List<DropDown> getRecurringChargeList() {
        return recurringChargeList;
    }

    public void setRecurringChargeList(List<DropDown> recurringChargeList) {
        this.recurringChargeList = recurringChargeList;
    }

    public String getDefaultPdfTemplate() {
        return defaultPdfTemplate;
    }

    public void setDefaultPdfTemplate(String defaultPdfTemplate) {
        this.defaultPdfTemplate = defaultPdfTemplate;
    }

    /**
     * Returns the id string passed to setDefault360Object, taken from default360ObjectId.
     */
    public String getDefault360Object() {
        return default360ObjectId;
    }

    public void setDefault360Object(String default360ObjectId) {
        this.default360ObjectId = default360ObjectId;
    }

    public List<DropDown> get360Objects() {
        // Returns the list stored by set360Objects in app360Objects, or null if none was set.
        return app360Objects;
    }

    public void set360Objects(List<DropDown> app360Objects) {
        this.app360Objects = app360Objects;
    }

    public DropDown getCreateInvoiceData() {
        return createInvoiceData;
    }

    public void setCreateInvoiceData(DropDown createInvoiceData) {
        this.createInvoiceData = createInvoiceData;
    }

    public DropDown getCreateFromInvoiceData() {
        return createFromInvoiceData;
    }

    public void setCreateFromInvoiceData(DropDown createFromInvoiceData) {
        this.createFromInvoiceData = createFromInvoiceData;
    }

    public DropDown getCreateFromWorkOrderData() {
        return createFromWorkOrderData;
    }

    public void setCreateFromWorkOrderData(DropDown createFromWorkOrderData) {
        this.createFromWorkOrderData = createFromWorkOrderData;
    }

    public DropDown getCreateFromOrderData() {
        return createFromOrderData;
    }

    public void setCreateFromOrderData(DropDown createFromOrderData) {
        this.createFromOrderData = createFromOrderData;
    }

    public DropDown getCreateFromProjectData() {
        // Reads the field named createFromProject, which setCreateFromProjectData fills.
        return createFromProject;
    }

    public void setCreateFromProjectData(DropDown createFromProject) {
        this.createFromProject = createFromProject;
    }

    public String getPriceLevel() {
        return priceLevel;
    }

    /**
     * Discount level and price level are separate strings, each with its own getter and setter.
     */
    public void setDiscountLevel(String discountLevel) {
        this.discountLevel = discountLevel;
    }

    public String getDiscountLevel() {
        return discountLevel;
    }

    public void setPriceLevel(String priceLevel) {
        this.priceLevel = priceLevel;
    }

    public void setHashTagEnable(String isTagEnable) {
        // The parameter named isTagEnable is stored in hashTagEnable and read back by
        // getHashTagEnable.
        this.hashTagEnable = isTagEnable;
    }

    public String getHashTagEnable() {
        return hashTagEnable;
    }

    public void setCustomViews(List<DropDown> customViews){
        this.customViews = customViews;
    }
    public void setAppName(String appName){
        // Replaces the "Invoices" default; passing null makes getAppName return null.
        this.appName = appName;
    }
    public String getAppName(){
        return  appName;
    }
    public void setPluralAppName(String pluralAppName){
        this.pluralAppName = pluralAppName;
    }
    public String getPluralAppName(){
        return  pluralAppName;
    }
    public void setSingularAppName(String singularAppName){
        this.singularAppName = singularAppName;
    }
    public String getSingularAppName(){
        // Returns "Invoice" until setSingularAppName replaces it.
        return  singularAppName;
    }

    public Map<String, JSONObject> getPrivilegeMap() {
        // Returns null until setPrivilegeMap is called. After that it returns the caller's map
        // itself.
        return privilegeMap;
    }

    public void setPrivilegeMap(Map<String, JSONObject> privilegeMap) {
        this.privilegeMap = privilegeMap;
    }
}
