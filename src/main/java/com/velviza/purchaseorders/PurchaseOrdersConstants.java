/*
 * Holds one process-wide store of purchase-order settings, such as views, statuses, tags, teams,
 * currencies, payment options, taxes, templates and address types, which setters fill in and
 * getters read back. Many of the getters satisfy the HomeViewsObject interface.
 * getPurchaseOrdersConstants creates the single instance on its first call and returns that same
 * object afterwards, so every caller shares this state. Setters keep the given references as they
 * are, so a list passed in is the very list later returned. Several interface getters return null
 * or 0 rather than stored data.
 */
package com.velviza.purchaseorders;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.interfaces.HomeViewsObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseOrdersConstants implements HomeViewsObject {
    /**
     * The shared instance; it stays null until getPurchaseOrdersConstants is first called.
     */
    private static PurchaseOrdersConstants purchaseOrdersConstants;
    /**
     * Set through setContext. getSearchTextHint and getSearchTextResultHint dereference it, so
     * setContext must run before either of them or they throw NullPointerException.
     */
    public Context context;

    private List<String> purchaseHomeViews;
    private JSONArray viewSecuritySettings = null;
    private String defaultHomePage;
    private List<DropDown> myViews = null;
    private List<DropDown> sharedViews = null;
    private List<DropDown> statusEnabled;
    /**
     * The display names start with these defaults and change only through their setters.
     * PurchaseOrdersHelper builds its search hint and search result title from appName.
     */
    private String appName = "Purchase Orders";
    private String singularAppName = "Purchase Order";
    private String pluralAppName = "Purchase Orders";
    private String defaultMenuId;
    private List<DropDown> paymentTermList;
    private List<DropDown> paymentMethodsList;
    private List<DropDown> labelsList;
    private List<DropDown> teamList;
    private List<DropDown> currencyList;
    /**
     * Flags such as isMultiCurrency, hashTagEnable, isApprovalEnabled and autoGenerate are stored
     * and returned as the exact strings set, not parsed into booleans.
     */
    private String isMultiCurrency;
    private String hashTagEnable;
    private JSONArray quickLinks;
    private JSONArray collaborationArray;
    private List<String> collaborationOptions;
    private Map<String, String> collaborationOptionsMap;
    private List<DropDown> app360Objects;
    private List<DropDown> emailTemplates;
    /**
     * Unlike the other lists here, the two tax lists start as empty ArrayLists, so their getters
     * return a non-null empty list until a setter replaces them.
     */
    private List<DropDown> singleRateTaxesList = new ArrayList<>();
    private List<DropDown> multiRateTaxesList = new ArrayList<>();
    private String default360ObjectId;
    private DropDown defaultEmailTemplate;
    /**
     * Stays false until setHasManagePrivilege is called; isHasManagePrivilege reads it.
     */
    private boolean hasManagePrivilege = false;
    /**
     * Null until setIndexObject stores a JSON object.
     */
    private JSONObject indexObject = null;
    private List<DropDown> pdfTempaltesList;
    private String defaultPdfTemplate;
    private String isApprovalEnabled;
    private String taxationType;
    private String taxationLevel;
    /**
     * addressTypeEnabled is what PurchaseOrdersHelper.getAddressTypes returns; addressTypeList is
     * kept separately with its own getter and setter.
     */
    private List<DropDown> addressTypeEnabled = null;
    private String autoGenerate;
    private List<DropDown> addressTypeList = null;
    /**
     * Maps of DropDown entries keyed by string. The phone and email maps are reached through
     * getPhoneList/setPhoneList and getEmailList/setEmailList.
     */
    private Map<String, DropDown> phoneList;

    private Map<String, DropDown> emailList;
    private Map<String, DropDown> shippingList;
    private Map<String, DropDown> billingList;

    /**
     * Creates the instance lazily on the first call and returns that object on every later call.
     * Values one caller sets are therefore seen by every other caller.
     */
    public static PurchaseOrdersConstants getPurchaseOrdersConstants() {
        if (purchaseOrdersConstants == null) {
            purchaseOrdersConstants = new PurchaseOrdersConstants();
        }
        return purchaseOrdersConstants;
    }

    public void setHasManagePrivilege(boolean hasManagePrivilege) {
        this.hasManagePrivilege = hasManagePrivilege;
    }

    public List<String> getPurchaseHomeViews() {
        return purchaseHomeViews;
    }

    public void setPurchaseHomeViews(List<String> purchaseHomeViews) {
        this.purchaseHomeViews = purchaseHomeViews;
    }

    public JSONArray getViewSecuritySettings() {
        return viewSecuritySettings;
    }

    public void setViewSecuritySettings(JSONArray viewSecuritySettings) {
        this.viewSecuritySettings = viewSecuritySettings;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getSingularAppName() {
        return singularAppName;
    }

    public String getPluralAppName() {
        return pluralAppName;
    }

    public void setSingularAppName(String singularAppName) {
        this.singularAppName = singularAppName;
    }

    public void setPluralAppName(String pluralAppName) {
        this.pluralAppName = pluralAppName;
    }

    public String getDefaultHomePage() {
        return defaultHomePage;
    }

    public void setDefaultHomePage(String defaultHomePage) {
        this.defaultHomePage = defaultHomePage;
    }

    /**
     * No web layout is supplied from here; PurchaseOrdersHelper.getObjectWebLayout reads it from
     * the global configuration data instead.
     */
    @Override
    public String getUpdatedWebLayout(Context context) {
        return null;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * No create-fragment tag or create fragment is supplied, so both of these getters return null.
     */
    @Override
    public String getCreateFragmentTagName() {
        return null;
    }

    @Override
    public Fragment getCreateFragment() {
        return null;
    }

    /**
     * This is not an interface override, and it always returns null.
     */
    public List<DropDown> getCategoriesList() {
        return null;
    }

    @Override
    public String getObjectRefIdKey() {
        // Returns the plain key "id", whereas PurchaseOrdersHelper.getObjectRefIdKey returns
        // "purchaseOrderId".
        return "id";
    }

    public void setHashTagEnable(String hashTagEnable) {
        this.hashTagEnable = hashTagEnable;
    }

    public String getHashTagEnable() {
        return hashTagEnable;
    }

    public void setMyViews(List<DropDown> myViews) {
        this.myViews = myViews;
    }

    public void setSharedViews(List<DropDown> sharedViews) {
        this.sharedViews = sharedViews;
    }

    @Override
    public List<DropDown> getMyViews() {
        return myViews;
    }

    @Override
    public List<DropDown> getSharedViews() {
        return sharedViews;
    }

    /**
     * No custom views are kept, so this returns null, while my views and shared views come from
     * their setters.
     */
    @Override
    public List<DropDown> getCustomViews() {
        return null;
    }

    public void setStatusEnabled(List<DropDown> statusEnabled) {
        this.statusEnabled = statusEnabled;
    }

    @Override
    public List<DropDown> getStatusesEnabled() {
        return statusEnabled;
    }

    /**
     * These interface getters return null, so no dashboard, type, priority, lead-source,
     * sales-stage or lead-rank lists are offered through this object. Callers must handle null.
     */
    @Override
    public List<DropDown> getDashBoardList() {
        return null;
    }

    @Override
    public List<DropDown> getTypeEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getPrioritiesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getLeadSourcesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getSalesStagesEnabled() {
        return null;
    }

    @Override
    public List<DropDown> getLeadRanksEnabled() {
        return null;
    }

    public void setLabelsList(List<DropDown> labelsList) {
        this.labelsList = labelsList;
    }

    /**
     * Tags come from labelsList, which setLabelsList fills.
     */
    @Override
    public List<DropDown> getTags() {
        return labelsList;
    }

    public void setTeamList(List<DropDown> teamList) {
        this.teamList = teamList;
    }

    @Override
    public List<DropDown> getTeamList() {
        return teamList;
    }

    /**
     * No categories are kept, so this returns null.
     */
    @Override
    public List<DropDown> getCategoriesEnabled() {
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

    /**
     * Looks up the localized prompt on every call through the current context rather than caching
     * it.
     */
    @Override
    public String getSearchTextHint() {
        return context.getResources().getString(R.string.search_purchase_orders);
    }

    @Override
    public String getNewObjectHint() {
        return null;
    }

    @Override
    public String getSearchTextResultHint() {
        // Joins two string resources with one space, the po_string label first and the
        // search_results text after it.
        return context.getResources().getString(R.string.po_string) + " " + context.getResources().getString(R.string.search_results);
    }

    @Override
    public boolean isHasManagePrivilege() {
        return hasManagePrivilege;
    }

    /**
     * Privilege is kept only as the hasManagePrivilege boolean; no privilege settings array is
     * stored.
     */
    @Override
    public JSONArray getPrivilegeSetting() {
        return null;
    }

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

    public void setCollaborationOptions(List<String> collaborationOptions) {
        this.collaborationOptions = collaborationOptions;
    }

    public void setCollaborationOptionsMap(Map<String, String> collaborationOptionsMap) {
        this.collaborationOptionsMap = collaborationOptionsMap;
    }

    public void setCollaborationArray(JSONArray collaborationArray) {
        this.collaborationArray = collaborationArray;
    }

    public void setEmailTemplates(List<DropDown> emailTemplates) {
        this.emailTemplates = emailTemplates;
    }

    public List<DropDown> getEmailTemplates() {
        return emailTemplates;
    }

    public void setDefaultEmailTemplate(DropDown defaultEmailTemplate) {
        this.defaultEmailTemplate = defaultEmailTemplate;
    }

    public DropDown getDefaultEmailTemplate() {
        return defaultEmailTemplate;
    }

    public String getDefaultMenuId() {
        return defaultMenuId;
    }

    /**
     * Stores into pdfTempaltesList, the field that getPdfTemplatesList reads.
     */
    public void setPdfTemplatesList(List<DropDown> pdfTempaltesList) {
        this.pdfTempaltesList = pdfTempaltesList;
    }

    public List<DropDown> getPdfTemplatesList() {
        return pdfTempaltesList;
    }

    /**
     * PurchaseOrdersHelper.getDefaultHomePageMenuId reads this value back.
     */
    public void setDefaultMenuId(String defaultMenuId) {
        this.defaultMenuId = defaultMenuId;
    }

    public void setPaymentTermList(List<DropDown> paymentTermList) {
        this.paymentTermList = paymentTermList;
    }

    public List<DropDown> getPaymentTermList() {
        return paymentTermList;
    }

    public void setPaymentMethodsList(List<DropDown> paymentMethodsList) {
        this.paymentMethodsList = paymentMethodsList;
    }

    public List<DropDown> getPaymentMethodsList() {
        return paymentMethodsList;
    }

    public void setCurrencyList(List<DropDown> currencyList) {
        this.currencyList = currencyList;
    }

    public List<DropDown> getCurrencyList() {
        return currencyList;
    }

    public void setIsMultiCurrency(String isMultiCurrency) {
        this.isMultiCurrency = isMultiCurrency;
    }

    public String getIsMultiCurrency() {
        return isMultiCurrency;
    }

    public String getTaxationLevel() {
        return taxationLevel;
    }

    public void setTaxationLevel(String taxationLevel) {
        this.taxationLevel = taxationLevel;
    }

    public void setAutoGenerate(String autoGenerate) {
        this.autoGenerate = autoGenerate;
    }

    public String getAutoGenerate() {
        return autoGenerate;
    }

    /**
     * Returns 0, which is never a valid Android resource id, so no empty-state icon is given.
     */
    @Override
    public int getNoDataIcon() {
        return 0;
    }

    public List<DropDown> getSingleRateTaxesList() {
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

    public String getTaxationType() {
        return taxationType;
    }

    public void setTaxationType(String taxationType) {
        this.taxationType = taxationType;
    }

    public JSONObject getIndexObject() {
        return indexObject;
    }

    public void setIndexObject(JSONObject indexObject) {
        this.indexObject = indexObject;
    }

    /**
     * Package-private, so only code in this package, such as PurchaseOrdersHelper, can read it.
     */
    String getDefaultPdfTemplate() {
        return defaultPdfTemplate;
    }

    public void setDefaultPdfTemplate(String defaultPdfTemplate) {
        this.defaultPdfTemplate = defaultPdfTemplate;
    }

    /**
     * Package-private like getDefaultPdfTemplate; PurchaseOrdersHelper.getIsApprovalEnabled
     * forwards to it.
     */
    String getIsApprovalEnabled() {
        return isApprovalEnabled;
    }

    public void setIsApprovalEnabled(String isApprovalEnabled) {

        this.isApprovalEnabled = isApprovalEnabled;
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
}
