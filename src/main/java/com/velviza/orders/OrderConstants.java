package com.velviza.orders;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.interfaces.HomeViewsObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class OrderConstants.
 */
public class OrderConstants implements HomeViewsObject {

	/**
	 * The single shared instance. It is created lazily without synchronization, so it relies on
	 * first access from one thread.
	 */
	private static OrderConstants orderConstants;

	private List<DropDown> statusesListEnabled;

	private List<DropDown> labelsList;

	private List<DropDown> currencyList;

	private List<DropDown> paymentTermList;

	private List<DropDown> shippingMethodList;

	private List<DropDown> pdfTempaltesList = null;

	private List<DropDown> creditCardTypeList;

	private List<DropDown> paymentMethodsList;

	/**
	 * The tax lists start as empty lists rather than null, so callers can read them before they
	 * are set; a setter can still replace them with null.
	 */
	private List<DropDown> multiRateTaxesList = new ArrayList<>();

	private List<DropDown> singleRateTaxesList = new ArrayList<>();

	private List<DropDown> addressTypeList = null;

	private List<DropDown> addressTypeEnabled = null;

	private List<String> collaborationOptions;

	private List<String> yearsList;

	private List<String> monthsList;

	private JSONArray viewSettingsArray;

	private List<String> orderHomeViews;

	private List<DropDown> emailTemplates;

	private String defaultHomePage;

	private String defaultMenuId;

	private JSONArray collaborationArray;

	private JSONArray quickLinks;

	private Map<String, String> collaborationOptionsMap;

	private boolean homeVisibility;

	private boolean createVisibility;

	private boolean searchVisibility;

	private boolean cancelVisibility;

	private boolean releaseVisibility;

	private boolean reviewVisibility;

	private boolean packingVisibility;

    private boolean degreeVisibility;

	private DropDown defaultEmailTemplate;

	/**
	 * Both view lists stay null until their setters are called, and the getters return them as
	 * they are.
	 */
	private List<DropDown> sharedViews = null, myViews = null;

	/**
	 * Package-private, so other classes in this package can read and write it without the setter.
	 */
	boolean hasManagePrivilege = false;

	private String isMultiCurrency;

	private String isItemPricingEnabled;

	private String taxationType;

	private String taxationLevel;

	private String autoGenerate;

	private String hashTagEnable;

    private String priceLevel;

	private JSONObject indexObject = null;

	HashMap<String, String> monthMap;

	HashMap<String, JSONObject> itemObject;

	private boolean isInvoiceConvert;

	private List<DropDown> app360Objects;

	private String default360ObjectId;

	private String defaultPdfTemplate;

	private Context context;

	private Map<String, JSONObject> privilegeMap;

	/**
	 * Gets the Orders Constants instance.
	 *
	 * @return OrderConstants instance.
	 */
	public static OrderConstants getOrdersConstantsInstance() {
		// The first call creates the instance; every later call returns the same object and every
		// field set on it.
		if (orderConstants == null) {
			orderConstants = new OrderConstants();
		}
		return orderConstants;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public List<DropDown> getDashBoardList() {
		// Several interface methods return null or 0; callers through HomeViewsObject must handle
		// these empty answers for orders.
		return null;
	}

	@Override
	public List<DropDown> getTeamList() {
		return null;
	}

	@Override
	public JSONArray getPrivilegeSetting() {
		return null;
	}

	@Override
	public String getObjectRefIdKey() {
		// The key under which an order's identifier is looked up; OrdersHelper.getObjectRefIdKey
		// returns this same value.
		return "orderId";
	}

	@Override
	public String getNewObjectHint() {
		return null;
	}

	@Override
	public int getNoDataIcon() {
		return 0;
	}

	@Override
	public String getSearchTextHint() {
		return context.getResources().getString(R.string.search_orders);
	}

	@Override
	public String getSearchTextResultHint() {
		// Joins two string resources with a single space, for example "Orders" + " " + "Search
		// Results".
		return context.getResources().getString(R.string.orders) + " "
				+ context.getResources().getString(R.string.search_results);
	}

	@Override
	public List<DropDown> getCustomViews() {
		return null;
	}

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

	public void setSharedViews(List<DropDown> sharedViews) {
		this.sharedViews = sharedViews;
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
	public List<DropDown> getPrioritiesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getStatusesEnabled() {
		return statusesListEnabled;
	}

	public void setStatusesListEnabled(List<DropDown> statusesListEnabled) {
		this.statusesListEnabled = statusesListEnabled;
	}

	@Override
	public List<DropDown> getTags() {
		return labelsList;
	}

	public void setLabelsList(List<DropDown> labelsList) {
		this.labelsList = labelsList;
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

	@Override
	public List<DropDown> getTypeEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getSalesStagesEnabled() {
		return null;
	}

	@Override
	public boolean isHasManagePrivilege() {
		return hasManagePrivilege;
	}

	public void setHasManagePrivilege(boolean hasManagePrivilege) {
		this.hasManagePrivilege = hasManagePrivilege;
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

	public void setCollaborationArray(JSONArray collaborationArray) {
		this.collaborationArray = collaborationArray;
	}

	@Override
	public List<String> getCollaborationOptions() {
		return collaborationOptions;
	}

	public void setCollaborationOptions(List<String> collaborationOptions) {
		this.collaborationOptions = collaborationOptions;
	}

	@Override
	public Map<String, String> getCollaborationOptionsMap() {
		return collaborationOptionsMap;
	}

	public void setCollaborationOptionsMap(
			Map<String, String> collaborationOptionsMap) {
		this.collaborationOptionsMap = collaborationOptionsMap;
	}

	/**
	 * @return the defaultHomePage
	 */
	public String getDefaultHomePage() {
		return defaultHomePage;
	}

	/**
	 * @param defaultHomePage
	 *            the defaultHomePage to set
	 */
	public void setDefaultHomePage(String defaultHomePage) {
		this.defaultHomePage = defaultHomePage;
	}

	/**
	 * @return defaultMenuId
	 */
	public String getDefaultMenuId() {
		return defaultMenuId;
	}

	public void setDefaultMenuId(String defaultMenuId) {
		this.defaultMenuId = defaultMenuId;
	}

	/**
	 * @return the addressTypeEnabled
	 */
	public List<DropDown> getAddressTypeEnabled() {
		return addressTypeEnabled;
	}

	/**
	 * @param addressTypeEnabled
	 *            the addressTypeEnabled to set
	 */
	public void setAddressTypeEnabled(List<DropDown> addressTypeEnabled) {
		this.addressTypeEnabled = addressTypeEnabled;
	}

	/**
	 * @return the addressTypeList
	 */
	public List<DropDown> getAddressTypeList() {
		return addressTypeList;
	}

	/**
	 * @param addressList
	 *            the addressTypeList to set
	 */
	public void setAddressTypeList(List<DropDown> addressList) {
		this.addressTypeList = addressList;
	}

	/**
	 * @param viewSettingsArray
	 *            set the viewSettngsArray to this object
	 */
	public void setViewSettingsArray(JSONArray viewSettingsArray) {
		this.viewSettingsArray = viewSettingsArray;
	}

	/**
	 * Gets the viewSettingsArray
	 *
	 * @return the viewSettingsArray
	 */
	public JSONArray getViewSettingsArray() {
		return viewSettingsArray;
	}

	/**
	 * @return the orderHomeViews
	 */
	public List<String> getOrderHomeViews() {
		return orderHomeViews;
	}

	/**
	 * @param orderHomeViews the orderHomeViews to set
	 */
	public void setOrderHomeViews(List<String> orderHomeViews) {
		this.orderHomeViews = orderHomeViews;
	}

	/**
	 * @param emailTemplates
	 *            set the emailTemplate to this object
	 */
	public void setEmailTemplates(List<DropDown> emailTemplates) {
		this.emailTemplates = emailTemplates;
	}

	/**
	 * Gets the emailTemplate
	 *
	 * @return the emailTemplateList
	 */
	public List<DropDown> getEmailTemplates() {
		return this.emailTemplates;
	}

	/**
	 * @param app360Objects
	 *            set the app360object to this object
	 */
	public void set360Objects(List<DropDown> app360Objects) {
		this.app360Objects = app360Objects;
	}

	/**
	 * Gets the app360Object
	 *
	 * @return the app360Objects
	 */
	public List<DropDown> get360Object() {
		return this.app360Objects;
	}

	/**
	 * @param default360ObjectId
	 *            set the default360Object to this object
	 */
	public void setDefault360Object(String default360ObjectId) {
		this.default360ObjectId = default360ObjectId;
	}

	/**
	 * Get the default360Object
	 *
	 * @return the default360ObjectId
	 */
	public String getDefault360Object() {
		return this.default360ObjectId;
	}

	/**
	 * @return the isInvoiceConvert
	 */
	public boolean isInvoiceConvert() {
		return isInvoiceConvert;
	}

	/**
	 *
	 * @param isInvoiceConvert
	 *            the isInvoiceConvert to set
	 */
	public void setInvoiceConvert(boolean isInvoiceConvert) {
		this.isInvoiceConvert = isInvoiceConvert;
	}

	/**
	 * @param appTermList set the appTermList to this object
	 */

	public void setPaymentTermList(List<DropDown> appTermList) {
		this.paymentTermList = appTermList;
	}

	/**
	 * @return the appTermsList
	 */
	public List<DropDown> getPaymentTermList() {
		return this.paymentTermList;
	}

	/**
	 * @param pdfTemplatesList
	 *            set the pdfTemplateList to this object
	 */
	public void setPdfTemplatesList(List<DropDown> pdfTemplatesList) {
		this.pdfTempaltesList = pdfTemplatesList;
	}

	/**
	 * Gets the pdfTemplateList
	 *
	 * @return the pdfTemplateList
	 */
	public List<DropDown> getPdfTemplatesList() {
		return this.pdfTempaltesList;
	}

	/**
	 * @param defaultPDFTemplate
	 *            set the defaultPDFTemplate to this object
	 */
	public void setDefaultPdfTemplate(String defaultPDFTemplate) {
		this.defaultPdfTemplate = defaultPDFTemplate;
	}

	/**
	 * Gets the defaultPdfTemplate.
	 *
	 * @return the defaultPdfTemplate.
	 */
	public String getDefaultPdfTemplate() {
		return defaultPdfTemplate;
	}

	/**
	 * Set the shipping method list to this object
	 * @param shippingMethodList
	 */
	public void setShippingMethodList(List<DropDown> shippingMethodList) {
		this.shippingMethodList = shippingMethodList;
	}

	/**
	 * @return the shippingMethodList
	 */
	public List<DropDown> getShippingMethodList() {
		return shippingMethodList;
	}
	/**
	 *
	 * @param currencyList set the currencyList to this object
	 */
	public void setCurrencyList(List<DropDown> currencyList) {
		this.currencyList = currencyList;
	}


	/**
	 * To return the currencyList
	 *
	 * @return the currencyList
	 */
	List<DropDown> getCurrencyList() {
		// Package-private, so only this package, such as OrdersHelper, can read the currency list.
		return this.currencyList;
	}


	/**
	 *
	 * @param isMultiCurrency set the IsMultiCurrency to this object
	 */
	public void setIsMultiCurrency(String isMultiCurrency) {
		this.isMultiCurrency = isMultiCurrency;
	}

	/**
	 * @return the isMultiCurrency
	 */
	public String getIsMultiCurrency() {
		return isMultiCurrency;
	}

	/**
	 *
	 * @param defaultTempalte set the defaultEmailTemplate to this object
	 */
	public void setDefaultEmailTemplate(DropDown defaultTempalte) {
		this.defaultEmailTemplate = defaultTempalte;
	}

	/**
	 * @return the pdfTemplateList
	 */
	public List<DropDown> getPdfTemplateList() {
		// Returns the same list as getPdfTemplatesList.
		return this.pdfTempaltesList;
	}


	/**
	 * @return the paymentTermList
	 */

	public List<DropDown> getPaymentTermLis() {
		// Returns the same list as getPaymentTermList.
		return this.paymentTermList;
	}

	/**
	 * Set the creditcard type list to this object.
	 * @param creditCardTypeList
	 */

	public void setCreditCardTypeList(List<DropDown> creditCardTypeList){
		this.creditCardTypeList = creditCardTypeList;
	}

	/**
	 * @return the creditCardList
	 */
	public List<DropDown> getCreditCardList() {
		return this.creditCardTypeList;
	}

	/**
	 * @param paymentMethodsList set the paymentMethodsList to this object.
	 */
	public void setPaymentMethodsList(List<DropDown> paymentMethodsList){
		this.paymentMethodsList = paymentMethodsList;
	}

	/**
	 * @return the paymentList.
	 */
	public List<DropDown> getPaymentMethodList(){
		return this.paymentMethodsList;
	}

	/**
	 * @param singleRateTaxList set the singleRateTaxList to this object.
	 */
	public void setSingleRateTaxesList(List<DropDown> singleRateTaxList){
		this.singleRateTaxesList = singleRateTaxList;
	}

	/**
	 *
	 * @return the singleRateTaxesList
	 */
	public List<DropDown> getSingleRateTaxesList(){
		return  this.singleRateTaxesList;
	}

	/**
	 * @param multiRateTaxList set the multiRateTaxList to this object
	 */
	public void setMultiRateTaxesList(List<DropDown> multiRateTaxList){
		this.multiRateTaxesList = multiRateTaxList;
	}

	/**
	 *
	 * @return the multiRateTaxesList
	 */
	public List<DropDown> getMultiRateTaxesList(){
		return this.multiRateTaxesList;
	}

	/**
	 * @param taxationType set the tax type
	 */
	public void setTaxationType(String taxationType){
		this.taxationType = taxationType;
	}

	public String getTaxationType(){
		return this.taxationType;
	}

	/**
	 * @param taxationLevel to set a tax level.
	 */
	public void setTaxationLevel(String taxationLevel){
		this.taxationLevel = taxationLevel;
	}
	/**
	 * @return get the level of taxation
	 */
	public String getTaxationLevel(){
		return this.taxationLevel;
	}

	/**
	 * Set the AutoGenerate to this object.
	 * @param autoGenerate
	 */
	public void setAutoGenerate(String autoGenerate) {
		this.autoGenerate = autoGenerate;
	}

	/**
	 * Get the autoGenerate value.
	 */
	public String getAutoGenerate(){
		return this.autoGenerate;
	}

	public void setMonthsList(List<String> monthsList) {
		this.monthsList = monthsList;
	}

	public List<String> getMonthsList(){
		return this.monthsList;
	}

	public void setYearsList(List<String> yearsList) {
		this.yearsList = yearsList;
	}

	public List<String> getYearsList(){
		return this.yearsList;
	}

	public void setIndexObject(JSONObject indexObject) {
		this.indexObject = indexObject;
	}

	public JSONObject getIndexObject(){
		return  this.indexObject;
	}

	public void setIsItemPricingEnabled(String isItemPricingEnabled)
	{
		this.isItemPricingEnabled = isItemPricingEnabled;
	}

	public String getIsItemPricingEnabled()
	{
		return this.isItemPricingEnabled;
	}

	public void setMonthMap(HashMap<String, String> monthMap) {
		this.monthMap = monthMap;
	}

	public HashMap<String, String> getMonthMap() {
		return monthMap;
	}

	public void setHashTagEnable(String hashTagEnable) {
		this.hashTagEnable = hashTagEnable;
	}

	public String getIsHashTagEnable() {
		return hashTagEnable;
	}

	public void setItemObject(HashMap<String, JSONObject> itemObject) {
		this.itemObject = itemObject;
	}

	public HashMap<String, JSONObject> getItemObject() {
		return itemObject;
	}

    public void setPriceLevel(String priceLevel)
    {
        this.priceLevel = priceLevel;
    }

    public String getPriceLevel()
    {
        return this.priceLevel;
    }

	public void setPrivilegeMap(Map<String, JSONObject> privilegeMap) {
		this.privilegeMap = privilegeMap;
	}

	public Map<String, JSONObject> getPrivilegeMap(){
		return this.privilegeMap;
	}

	@Override
	public String getUpdatedWebLayout(Context context) {
		return null;
	}
}
