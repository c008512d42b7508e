package com.velviza.workorder;

import android.os.Bundle;

import com.velviza.apptivoapp.data.DropDown;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The work order settings read from its configuration. A sibling of OrderConstants: one shared
 * instance whose fields stay null until the configuration sets them; the tax lists start empty.
 */
public class WorkOrderConstants {
	private List<DropDown> statusesListEnabled;
	private List<DropDown> labelsList;
	private List<DropDown> currencyList;
	private List<DropDown> pdfTemplatesList;
	private List<DropDown> emailTemplates;
	private List<DropDown> problemCodesList;
	private List<DropDown> resolutionCodesList;
	private List<DropDown> severitiesList;
	private List<DropDown> urgenciesList;
	private List<DropDown> addressTypeEnabled;
	private List<DropDown> addressTypeList;
	private List<DropDown> dispatchCalendarList;
	private List<DropDown> teamList;
	private List<DropDown> myViews;
	private List<DropDown> sharedViews;
	private List<DropDown> multiRateTaxesList = new ArrayList<>();
	private List<DropDown> singleRateTaxesList = new ArrayList<>();
	private List<String> collaborationOptions;
	private Map<String, String> collaborationOptionsMap;
	private JSONArray collaborationArray;
	private JSONArray quickLinks;
	private JSONArray viewSettingsArray;
	private List<String> workOrderHomeViews;
	private JSONObject indexObject;
	private Bundle privilegeInfo;
	private DropDown defaultEmailTemplate;
	private String defaultHomePage;
	private String defaultMenuId;
	private String defaultPdfTemplate;
	private String autoGenerate;
	private String isMultiCurrency;
	private String priceLevel;
	private String taxationType;
	private String taxationLevel;
	private String hashTagEnable;
	private String approverEnabled;
	private String approverType;
	private long workOrderConfigRev;
	private boolean hasManagePrivilege;
	private boolean isInvoiceConvert;

	/**
	 * The single shared instance, created on first use like the other constants classes.
	 */
	private static WorkOrderConstants workOrderConstants;

	public static WorkOrderConstants getWorkOrderConstantsInstance() {
		if (workOrderConstants == null) {
			workOrderConstants = new WorkOrderConstants();
		}
		return workOrderConstants;
	}

	public List<DropDown> getStatusesEnabled() {
		return statusesListEnabled;
	}

	public void setWorKOrderStatusesListEnabled(List<DropDown> statusesListEnabled) {
		this.statusesListEnabled = statusesListEnabled;
	}

	public List<DropDown> getTags() {
		return labelsList;
	}

	public void setLabelsList(List<DropDown> labelsList) {
		this.labelsList = labelsList;
	}

	public List<DropDown> getCurrencyList() {
		return currencyList;
	}

	public void setCurrencyList(List<DropDown> currencyList) {
		this.currencyList = currencyList;
	}

	public List<DropDown> getPdfTemplatesList() {
		return pdfTemplatesList;
	}

	public void setPdfTemplatesList(List<DropDown> pdfTemplatesList) {
		this.pdfTemplatesList = pdfTemplatesList;
	}

	public List<DropDown> getEmailTemplates() {
		return emailTemplates;
	}

	public void setEmailTemplates(List<DropDown> emailTemplates) {
		this.emailTemplates = emailTemplates;
	}

	public List<DropDown> getProblemCodesList() {
		return problemCodesList;
	}

	public void setProblemCodesList(List<DropDown> problemCodesList) {
		this.problemCodesList = problemCodesList;
	}

	public List<DropDown> getResolutionCodesList() {
		return resolutionCodesList;
	}

	public void setResolutionCodesList(List<DropDown> resolutionCodesList) {
		this.resolutionCodesList = resolutionCodesList;
	}

	public List<DropDown> getSeveritiesList() {
		return severitiesList;
	}

	public void setSeveritiesList(List<DropDown> severitiesList) {
		this.severitiesList = severitiesList;
	}

	public List<DropDown> getUrgenciesList() {
		return urgenciesList;
	}

	public void setUrgenciesList(List<DropDown> urgenciesList) {
		this.urgenciesList = urgenciesList;
	}

	public List<DropDown> getAddressTypeEnabled() {
		return addressTypeEnabled;
	}

	public void setAddressTypeEnabled(List<DropDown> addressTypeEnabled) {
		this.addressTypeEnabled = addressTypeEnabled;
	}

	public void setAddressTypeList(List<DropDown> addressTypeList) {
		this.addressTypeList = addressTypeList;
	}

	public void setDispatchCalendarList(List<DropDown> dispatchCalendarList) {
		this.dispatchCalendarList = dispatchCalendarList;
	}

	public void setTeamList(List<DropDown> teamList) {
		this.teamList = teamList;
	}

	public void setMyViews(List<DropDown> myViews) {
		this.myViews = myViews;
	}

	public void setSharedViews(List<DropDown> sharedViews) {
		this.sharedViews = sharedViews;
	}

	public List<DropDown> getMultiRateTaxesList() {
		return multiRateTaxesList;
	}

	public void setMultiRateTaxesList(List<DropDown> multiRateTaxesList) {
		this.multiRateTaxesList = multiRateTaxesList;
	}

	public List<DropDown> getSingleRateTaxesList() {
		return singleRateTaxesList;
	}

	public void setSingleRateTaxesList(List<DropDown> singleRateTaxesList) {
		this.singleRateTaxesList = singleRateTaxesList;
	}

	public List<String> getCollaborationOptions() {
		return collaborationOptions;
	}

	public void setCollaborationOptions(List<String> collaborationOptions) {
		this.collaborationOptions = collaborationOptions;
	}

	public Map<String, String> getCollaborationOptionsMap() {
		return collaborationOptionsMap;
	}

	public void setCollaborationOptionsMap(Map<String, String> collaborationOptionsMap) {
		this.collaborationOptionsMap = collaborationOptionsMap;
	}

	public JSONArray getCollaborationArray() {
		return collaborationArray;
	}

	public void setCollaborationArray(JSONArray collaborationArray) {
		this.collaborationArray = collaborationArray;
	}

	public JSONArray getQuickLinks() {
		return quickLinks;
	}

	public void setQuickLinks(JSONArray quickLinks) {
		this.quickLinks = quickLinks;
	}

	public JSONArray getViewSettingsArray() {
		return viewSettingsArray;
	}

	public void setViewSettingsArray(JSONArray viewSettingsArray) {
		this.viewSettingsArray = viewSettingsArray;
	}

	public List<String> getWorkOrderHomeViews() {
		return workOrderHomeViews;
	}

	public void setWorkOrderHomeViews(List<String> workOrderHomeViews) {
		this.workOrderHomeViews = workOrderHomeViews;
	}

	public JSONObject getIndexObject() {
		return indexObject;
	}

	public void setIndexObject(JSONObject indexObject) {
		this.indexObject = indexObject;
	}

	public Bundle getPrivilegeInfo() {
		return privilegeInfo;
	}

	public void setPrivilegeInfo(Bundle privilegeInfo) {
		this.privilegeInfo = privilegeInfo;
	}

	public void setDefaultEmailTemplate(DropDown defaultEmailTemplate) {
		this.defaultEmailTemplate = defaultEmailTemplate;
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

	public String getDefaultPdfTemplate() {
		return defaultPdfTemplate;
	}

	public void setDefaultPdfTemplate(String defaultPdfTemplate) {
		this.defaultPdfTemplate = defaultPdfTemplate;
	}

	public String getAutoGenerate() {
		return autoGenerate;
	}

	public void setAutoGenerate(String autoGenerate) {
		this.autoGenerate = autoGenerate;
	}

	public String getIsMultiCurrency() {
		return isMultiCurrency;
	}

	public void setIsMultiCurrency(String isMultiCurrency) {
		this.isMultiCurrency = isMultiCurrency;
	}

	public String getPriceLevel() {
		return priceLevel;
	}

	public void setPriceLevel(String priceLevel) {
		this.priceLevel = priceLevel;
	}

	public String getTaxationType() {
		return taxationType;
	}

	public void setTaxationType(String taxationType) {
		this.taxationType = taxationType;
	}

	public String getTaxationLevel() {
		return taxationLevel;
	}

	public void setTaxationLevel(String taxationLevel) {
		this.taxationLevel = taxationLevel;
	}

	public String getHashTagEnable() {
		return hashTagEnable;
	}

	public void setHashTagEnable(String hashTagEnable) {
		this.hashTagEnable = hashTagEnable;
	}

	public String getApproverEnabled() {
		return approverEnabled;
	}

	public void setApproverEnabled(String approverEnabled) {
		this.approverEnabled = approverEnabled;
	}

	public String getApproverType() {
		return approverType;
	}

	public void setApproverType(String approverType) {
		this.approverType = approverType;
	}

	public long getWorkOrderConfigRev() {
		return workOrderConfigRev;
	}

	public void setWorkOrderConfigRev(long workOrderConfigRev) {
		this.workOrderConfigRev = workOrderConfigRev;
	}

	public boolean isHasManagePrivilege() {
		return hasManagePrivilege;
	}

	public void setHasManagePrivilege(boolean hasManagePrivilege) {
		this.hasManagePrivilege = hasManagePrivilege;
	}

	public void setInvoiceConvert(boolean isInvoiceConvert) {
		this.isInvoiceConvert = isInvoiceConvert;
	}
}
