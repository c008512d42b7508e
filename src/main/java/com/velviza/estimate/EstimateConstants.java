/*
 * Keeps the estimate app's settings in one shared object: dropdown lists, template and tax data,
 * JSON settings, conversion flags and display names. getEstimateConstantsInstance is the only way
 * to reach it; it builds the object on the first call and hands back that same object afterwards.
 * Setters store the reference they receive and getters return the field as it is, so every caller
 * sees the same list, map and JSON objects. Fields with no initializer read as null, false or 0
 * until something sets them, while the app names and both tax lists start with values.
 */
package com.velviza.estimate;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.interfaces.HomeViewsObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EstimateConstants implements HomeViewsObject{

	/**
	 * The single shared instance, null until the first call to getEstimateConstantsInstance; being
	 * static, it outlives any one caller and keeps whatever the setters last stored.
	 */
	private static EstimateConstants estimateConstants;
	/**
	 * Starts at 0 until setEstimateConfigRev runs; its getter is package-private, so only classes
	 * in com.velviza.estimate can read it back.
	 */
	private long estimateConfigRev = 0;
	/**
	 * Shared and personal view lists stay null until setSharedViews or setMyViews is called, so
	 * readers must handle null.
	 */
	private List<DropDown> sharedViews = null;
	private List<DropDown> myViews = null;
	/**
	 * Backing field for getStatusesEnabled; the setter and getter names differ, so search for both
	 * when renaming.
	 */
	private List<DropDown> estimateStatusesListEnabled;
	/**
	 * Read through getTags, not a getter named after the field.
	 */
	private List<DropDown> labelsList;
	private List<DropDown> teamList;
	/**
	 * Exposed only through getEstimatePaymentTermList and setEstimatePaymentTermList.
	 */
	private List<DropDown> paymentTermList;

	/**
	 * The options list and the options map are set separately, and nothing here keeps their
	 * contents in step.
	 */
	private List<String> collaborationOptions;
	private Map<String, String> collaborationOptionsMap;

	/**
	 * Defaults to false, so the manage privilege counts as absent until
	 * setHasManagePrivilege(true) is called.
	 */
	private boolean hasManagePrivilege = false;
	private JSONArray quickLinks;
	private JSONArray collaborationArray;

	private List<DropDown> customViews;
	private List<String> estimatesHomeViews;

	private List<DropDown> addressTypeList = null;
	private List<DropDown> addressTypeEnabled = null;
	private List<DropDown> currencyList;
	/**
	 * Reached through getPdfTemplatesList and setPdfTemplatesList, whose names are spelled
	 * differently from this field.
	 */
	private List<DropDown> pdfTempaltesList;
	private List<DropDown> termsAndConditionNameList;
	/**
	 * Written by setEstimateCoverPage and read by getEstimateCoverPageNameList.
	 */
	private List<DropDown> coverPageName;

	private JSONArray viewSecuritySettings = null;
	private String defaultHomePage = null;
	private String defaultMenuId;
	private List<DropDown> emailTemplates;
	/**
	 * This and the later yes/no settings held as String are stored as given, so callers compare
	 * the text rather than a boolean.
	 */
	private String isMultiCurrency;
	private String taxationLevel;
	private String taxationType;
	private String defaultPdfTemplate;
	private String notesToCustomer;
	private String showSupplierItemPrice;
	private String autoGenerate;
	private JSONObject indexObject;
	private String isItemPricingEnabled;
	private DropDown defaultEmailTemplate;
	/**
	 * Both tax lists start empty rather than null, so their getters return a list until a setter
	 * replaces it; a setter given null makes the getter return null.
	 */
	private List<DropDown> singleRateTaxesList = new ArrayList<DropDown>();
	private List<DropDown> multiRateTaxesList = new ArrayList<DropDown>();
	/**
	 * The four conversion flags default to false, so each conversion reads as off until its setter
	 * is called.
	 */
	private boolean isWorkOrderConvert;
	private boolean isProjectConvert;
	private boolean isOrderConvert;
	private boolean isInvoiceConvert;
	private String priceLevel;
	/**
	 * Three separate DropDown entries, one for each way of creating an estimate, each null until
	 * its own setter runs.
	 */
	private DropDown createNewEstimate;
	private DropDown createFromEstimate;
	private DropDown createFixedEstimate;
	private List<DropDown> allPdfTemplateList;
	private String discountLevel;
	private String hashTagEnable;
	private Map<String, JSONObject> privilegeMap;
	/**
	 * The three names start with fixed defaults, so their getters return text even if no setter is
	 * ever called.
	 */
	private String appName ="Estimates";
	private String singularAppName ="Estimate";
	private String pluralAppName = "Estimates";
    private Map<String, JSONObject> attributeMap;

	/**
	 * Private, so code outside this class cannot build a second instance and has to go through
	 * getEstimateConstantsInstance.
	 */
	private EstimateConstants() {
		super();
	}

	/**
	 * Creates the instance lazily: the first call sees null and constructs it, and a later call,
	 * for example after setMyViews, returns that same object with the stored list still in place.
	 */
	public static EstimateConstants getEstimateConstantsInstance() {
		if (estimateConstants == null) {
			estimateConstants = new EstimateConstants();
		}
		return estimateConstants;
	}

    public String getNewObjectHint() {
        return null;
    }

    public String getSearchTextHint() {
        return null;
    }

    public Fragment getCreateFragment() {
        return null;
    }

    public String getCreateFragmentTagName() {
        return null;
    }

    public int getNoDataIcon() {
        return 0;
    }

    public String getSearchTextResultHint() {
        return null;
    }

    public String getObjectRefIdKey() {
        return null;
    }

    /**
     * Package-private, unlike its public setter.
     */
    long getEstimateConfigRev() {
		return estimateConfigRev;
	}
	public void setEstimateConfigRev(long estimateConfigRev) {
		this.estimateConfigRev = estimateConfigRev;
	}
    public List<DropDown> getDashBoardList() {
        return null;
    }

    public List<DropDown> getCategoriesEnabled() {
        return null;
    }

    public List<DropDown> getMyViews() {
		return myViews;
	}
	public void setMyViews(List<DropDown> myViews) {
		this.myViews = myViews;
	}
	public List<DropDown> getSharedViews() {
		return sharedViews;
	}
	public void setEstimateStatusesListEnabled(List<DropDown> estimateStatusesListEnabled) {
		this.estimateStatusesListEnabled = estimateStatusesListEnabled;
	}
	public void setSharedViews(List<DropDown> sharedViews) {
		this.sharedViews = sharedViews;
	}
	/**
	 * Returns whatever list was last passed to setEstimateStatusesListEnabled.
	 */
	public List<DropDown> getStatusesEnabled() {
		return estimateStatusesListEnabled;
	}

	/**
	 * Returns the list stored by setLabelsList.
	 */
	public List<DropDown> getTags() {
		return labelsList;
	}
	public void setLabelsList(List<DropDown> labelsList) {
		this.labelsList = labelsList;
	}


    public List<DropDown> getPrioritiesEnabled() {
        return null;
    }

    public List<DropDown> getLeadSourcesEnabled() {
        return null;
    }

    public List<DropDown> getLeadRanksEnabled() {
        return null;
    }

    public List<DropDown> getSalesStagesEnabled() {
        return null;
    }

    public List<DropDown> getTypeEnabled() {
        return null;
    }

    /**
     * Null until setTeamList, which is defined further down, is called.
     */
    public List<DropDown> getTeamList() {
		return teamList;
	}

	public List<String> getCollaborationOptions() {
		return collaborationOptions;
	}

	public Map<String, String> getCollaborationOptionsMap() {
		return collaborationOptionsMap;
	}
	public void setCollaborationOptions(List<String> collaborationOptions) {
		this.collaborationOptions = collaborationOptions;
	}
	public void setCollaborationOptionsMap(Map<String, String> collaborationOptionsMap) {
		this.collaborationOptionsMap = collaborationOptionsMap;
	}

	public boolean isHasManagePrivilege() {
		return hasManagePrivilege;
	}

	public void setHasManagePrivilege(boolean hasManagePrivilege) {
		this.hasManagePrivilege = hasManagePrivilege;
	}
	public JSONArray getQuickLinks() {
		return quickLinks;
	}

	public void setContext(Context context) {
	}

	public void setQuickLinks(JSONArray quickLinks) {
		this.quickLinks = quickLinks;
	}
	public JSONArray getCollaborationArray() {
		return collaborationArray;
	}
	public void setCollaborationArray(JSONArray collaborationArray) {
		this.collaborationArray = collaborationArray;
	}

	/**
	 * Returns the list stored by setCustomViews, which is defined near the end of the class.
	 */
	public List<DropDown> getCustomViews() {
		return customViews;
	}

	/**
	 * Backed by estimatesHomeViews; the getter and setter names omit the final s of the field.
	 */
	public List<String> getEstimateHomeViews() {
		return estimatesHomeViews;
	}

	public void setEstimateHomeViews(List<String> estimatesHomeViews) {
		this.estimatesHomeViews = estimatesHomeViews;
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

	public List<DropDown> getEmailTemplates() {
		return emailTemplates;
	}

	public String getDefaultMenuId() {
		return defaultMenuId;
	}

	public void setDefaultMenuId(String defaultMenuId) {
		this.defaultMenuId = defaultMenuId;
	}

	public void setEmailTemplates(List<DropDown> emailTemplates) {
		this.emailTemplates = emailTemplates;
	}

	public String getIsMultiCurrency() {
		return isMultiCurrency;
	}

	public void setIsMultiCurrency(String isMultiCurrency) {
		this.isMultiCurrency = isMultiCurrency;
	}

	/**
	 * Package-private like several other getters here, though setCurrencyList is public.
	 */
	List<DropDown> getCurrencyList() {
		return currencyList;
	}

	public void setCurrencyList(List<DropDown> currencyList) {
		this.currencyList = currencyList;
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

	public List<DropDown> getPdfTemplatesList() {
		return pdfTempaltesList;
	}

	public void setPdfTemplatesList(List<DropDown> pdfTempaltesList) {
		this.pdfTempaltesList = pdfTempaltesList;
	}

	public List<DropDown> getEstimatePaymentTermList() {
		return paymentTermList;
	}

	public void setEstimatePaymentTermList(List<DropDown> paymentTermList) {
		this.paymentTermList = paymentTermList;
	}
	/**
	 * Stores into termsAndConditionNameList, which is read through getTermsAndConditionNameList.
	 */
	public void setTermsAndConditionList(
			List<DropDown> termsAndConditionNameList) {
		this.termsAndConditionNameList = termsAndConditionNameList;
		
	}
	public List<DropDown> getTermsAndConditionNameList() {
		return termsAndConditionNameList;
	}
	public List<DropDown> getEstimateCoverPageNameList() {
		return coverPageName;
	}

	public void setEstimateCoverPage(List<DropDown> coverPageName) {
		this.coverPageName = coverPageName;
	}

	/**
	 * Package-private; outside this package the value can be written but not read back.
	 */
	String getDefaultPdfTemplate() {
		return defaultPdfTemplate;
	}

	public void setDefaultPdfTemplate(String defaultPdfTemplate) {
		this.defaultPdfTemplate = defaultPdfTemplate;
	}

	public void setNotesToCustomer(String notesToCustomer) {
		this.notesToCustomer = notesToCustomer;
	}

	String getNotesToCustomer() {
		return notesToCustomer;
	}

	public List<DropDown> getSingleRateTaxesList() {
		return singleRateTaxesList;
	}

	/**
	 * Replaces the starting empty list with the given reference rather than adding entries to it.
	 */
	public void setSingleRateTaxesList(List<DropDown> estimateSingleTaxList) {
		this.singleRateTaxesList = estimateSingleTaxList;
	}

	public List<DropDown> getMultiRateTaxesList() {
		return multiRateTaxesList;
	}

	/**
	 * Same replacement rule as setSingleRateTaxesList.
	 */
	public void setMultiRateTaxesList(List<DropDown> estimateMultiTaxList) {
		this.multiRateTaxesList = estimateMultiTaxList;
	}

	/**
	 * Package-private; returns the raw String stored by setShowSupplierItemPrice.
	 */
	String getShowSupplierItemPrice() {
		return showSupplierItemPrice;
	}

	public void setShowSupplierItemPrice(String showSupplierItemPrice) {
		this.showSupplierItemPrice = showSupplierItemPrice;
	}

	public String getAutoGenerate() {
		return autoGenerate;
	}

	public void setAutoGenerate(String autoGenerate) {
		this.autoGenerate = autoGenerate;
	}
	public JSONObject getIndexObject() {
		return indexObject;
	}
	public void setIndexObject(JSONObject indexObject) {
		this.indexObject = indexObject;	
	}

	/**
	 * Package-private; the stored String is returned unchanged.
	 */
	String getIsItemPricingEnabled() {
		return isItemPricingEnabled;
	}

	public void setIsItemPricingEnabled(String isItemPricingEnabled) {
		this.isItemPricingEnabled = isItemPricingEnabled;
	}

	public DropDown getDefaultEmailTemplate() {
		return defaultEmailTemplate;
	}
	public void setDefaultEmailTemplate(DropDown defaultEmailTemplate) {
		this.defaultEmailTemplate = defaultEmailTemplate;
		
	}

	public boolean isInvoiceConvert() {
		return isInvoiceConvert;
	}

	public void setInvoiceConvert(boolean isInvoiceConvert) {
		this.isInvoiceConvert = isInvoiceConvert;
	}

	public boolean isWorkOrderConvert() {
		return isWorkOrderConvert;
	}

	public void setWorkOrderConvert(boolean isWorkOrderConvert) {
		this.isWorkOrderConvert = isWorkOrderConvert;
	}

	public void setProjectConvert(boolean isProjectConvert) {
		this.isProjectConvert = isProjectConvert;
	}

	public boolean isProjectConvert() {
		return isProjectConvert;
	}

	public void setOrderConvert(boolean isOrderConvert) {
		this.isOrderConvert = isOrderConvert;
	}

	public boolean isOrderConvert() {
		return isOrderConvert;
	}

	public DropDown getCreateNewEstimateData() {
		return createNewEstimate;
	}

	/**
	 * Paired with getCreateNewEstimateData even though the setter name leaves out "New".
	 */
	public void setCreateEstimateData(DropDown createNewEstimate) {
		this.createNewEstimate = createNewEstimate;
		
	}

	public DropDown getCreateFromEstimateData() {
		return createFromEstimate;
	}

	public void setCreateFromEstimateData(DropDown createFromEstimate) {
		this.createFromEstimate = createFromEstimate;
	}

	public DropDown getCreateFixedEstimateData() {
		return createFixedEstimate;
	}

	public void setCreateFixedEstimateData(DropDown createFixedEstimate) {
		this.createFixedEstimate = createFixedEstimate;
	}

	public List<DropDown> getAllPdfTemplateList() {
		return allPdfTemplateList;
	}

	public void setAllPdfTemplateList(List<DropDown> allPdfTemplateList) {
		this.allPdfTemplateList = allPdfTemplateList;
	}

	public String getPriceLevel() {
		return priceLevel;
	}

	/**
	 * Stores the argument as priceLevel with no checks; null is accepted.
	 */
	public void setPriceLevel(String pricLevel) {
		this.priceLevel = pricLevel;
	}
	public void setDiscountLevel(String discountLevel) {
		this.discountLevel = discountLevel;
		
	}

	public String getDiscountLevel() {
		return discountLevel;
	}

	public void setHashTagEnable(String hashTagEnable) {
		this.hashTagEnable = hashTagEnable;
		
	}

	public String getHashTagEnable() {
		return hashTagEnable;
	}

	public void setTeamList(List<DropDown> teamList) {
		this.teamList = teamList;
		
	}

	public void setCustomViews(List<DropDown>  customViews) {
		this.customViews = customViews;
		
	}

	/**
	 * Overwrites the default "Estimates"; passing null makes getAppName return null.
	 */
	public void setAppName(String appName) {
		this.appName = appName;		
	}
	public String getAppName() {		
		return appName;
	}

	/**
	 * Overwrites the default "Estimates" used for the plural name.
	 */
	public void setPluralAppName(String pluralAppName) {
		this.pluralAppName = pluralAppName;
		
	}

	public String getPluralAppName() {
		return pluralAppName;
	}

	/**
	 * Overwrites the default "Estimate" used for the singular name.
	 */
	public void setSingularAppName(String singularAppName) {
		this.singularAppName = singularAppName;		
	}

	public String getSingularAppName() {
		return singularAppName;
	}

	/**
	 * Does not read privilegeMap; the map is reached only through getPrivilegeMap.
	 */
	public JSONArray getPrivilegeSetting() {
		return null;
	}

	public Map<String, JSONObject> getPrivilegeMap() {
		return privilegeMap;
	}

	public void setPrivilegeMap(Map<String, JSONObject> privilegeMap) {
		this.privilegeMap = privilegeMap;
	}

	/**
	 * Keeps the given map reference, so later changes the caller makes to that map show through
	 * getAttributeMap.
	 */
	public void setAttributeMap(Map<String, JSONObject> attributeMap ) {
			this.attributeMap = attributeMap;
	}

    public Map<String, JSONObject> getAttributeMap() {
        return attributeMap;
    }

    public String getUpdatedWebLayout(Context mContext){
		return null;
	}
}
