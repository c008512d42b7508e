package com.velviza.customers;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.OnAddNewSearchSelectObjects;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.interfaces.HomeViewsObject;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The <code>CustomerConstants</code> class used manage Customers configuration
 * and its views. This class is created as a singleton and it will have the
 * details of the Customers module configuration data and its views.
 */
public class CustomerConstants implements HomeViewsObject {

	/** The Constant singleton instance for @link CustomerConstants class. */
	private static CustomerConstants CustomerConstants = null;

    /**
     * Null until set; nothing in this class assigns a default home page, so callers get null
     * before configuration is loaded.
     */
    private String defaultHomePage = null;
    private String defaultMenuId = null;
	private Context context;
    /**
     * Display names start as fixed English values and stay that way until a setter replaces them
     * with names from configuration.
     */
    private String appName = "Customers";
    private String singularAppName = "Customer";
    private String pluralAppName = "Customers";
    /** Holds the Customers configuration Payment term details. */
	private List<DropDown> paymentTermEnabled, paymentTermList;

	private List<DropDown> categoriesList;

	private List<DropDown> categoriesEnabled;
	/** Holds the Customers address type details. */
	private List<DropDown> addressTypeEnabled = null, addressTypeList = null;

	private List<DropDown> slasList;

	private List<DropDown> slasEnabled;
	
	/** holds the callBack from create Customers view. */
	private OnAddNewSearchSelectObjects callBack = null;

	/** Holds the Customers configuration Tags details. */
	private List<DropDown> customerTagsList;

	/**
	 * Email templates stay null until set; this class never fills them itself.
	 */
	private List<DropDown> emailTemplates;

	/**
	 * Quick links are kept as the raw JSON array received and are handed out without copying.
	 */
	private JSONArray quickLinks;

	/** Holds teams configuration data */
	private List<DropDown> teamList;
	/**
	 * holds customer config data collaboration content details.
	 */
	private JSONArray collaborationArray;

	/**
	 * The available 360 objects and the id of the default one are set separately, so the default
	 * id is not checked against this list.
	 */
	private List<DropDown> app360Objects;
	private String default360ObjectId;

	/**
	 * Territory type is held as a plain string and is never parsed here.
	 */
	private String territoryType;

	private List<DropDown> currencies;

	/** Holds collaboration options. */
	private List<String> collaborationOptions;

	/** Holds collaboration options displaying name. */
	private Map<String, String> collaborationOptionsMap;

	/**
	 * The caller supplies this Bundle and it is returned by reference, so changes made by the
	 * caller show here too.
	 */
	private Bundle privilegeInfo;

	/** Holds collaboration config modified status update. */
	private boolean isConfigModified;

    /**
     * These visibility and respond flags have no accessors in this class and keep their default of
     * false.
     */
    private boolean searchVisibility, homeVisibility, emailVisibility, duplicateVisibility, deleteVisibility,
            followupVisibility, createVisibility, respondEnable, unRespondEnable;

    /**
     * The enabled statuses are returned through getStatusesEnabled() to fit the HomeViewsObject
     * interface.
     */
    private List<DropDown> statusEnabled;

	private List<DropDown> sharedViews;
    /** Holds views created by logged in user. */
    private List<DropDown> myViews;
    /** Holds custom views(views created by admin) */
	private List<DropDown> customViews;
	/** States whether search layout for Customers object is updated or not. */
	private boolean isLstSrchLayoutUpdated;

	/** Holds web layout fields and their type details. */
	private Map<String, JSONObject> attributeMap;

	/**
	 * Privilege details keyed by string, for app and fragment privileges; null until set.
	 */
	private Map<String, JSONObject> privilegeMap;

	/** States whether search layout for Customers within home view is updated or not. */
	private boolean isHmeSrchLayoutUpdated;

	/** States whether Customers view layout is updated or not. */
	private boolean isViewLayoutUpdated;

	/** States whether Customers home page is updated or not. */
	private boolean isHomePageUpdated;

	/**
	 * Both values are strings as received from configuration, not booleans, so callers compare
	 * their text.
	 */
	private String duplicationRule, isDuplicationRulesEnabled;
	/** Holds Customers configuration last modified time. */
	private long custConfigRev;

	/** Holds the Customers privilege setting details. */
	private JSONArray privilegeSetting;

	/** States that Customers has manage privilege or not. */
	private boolean hasManagePrivilege = false;

	/** States that Customers has access privilege or not. */
	private boolean hasAccessPrivilege = false;

	/** states the Customers autonumber details. */
	private String autoGenerate;

	/** Holds the Customers configuration Number field isManadatory details. */
	private String customerNumberIsMandatory;

	/**
	 * Names of the home views shown for Customers; null until set.
	 */
	private List<String> customerHomeViews;

    /**
     * These two maps are package-private through their getters and are exposed to other code only
     * via CustomersHelper.
     */
    private Map<String, String> viewSettingMap;

    private Map<String, String> mobileViews;

	/**
	 * A string flag rather than a boolean; its setter is named setHashTagEnable, which does not
	 * match the field name.
	 */
	private String isHashTagEnable;

	/**
	 * Starts as null; getViewSettingsArray returns null until setViewSettingsArray is called.
	 */
	private JSONArray viewSettingsArray = null;

	/**
	 * <code>CustomerConstants</code> default constructor.
	 */
	private CustomerConstants() {

	}

	/**
	 * Return the singleton instance of @link CustomerConstants class.
	 * 
	 * @return CustomerConstants.
	 */
	public static CustomerConstants getCustomerConstantsInstance() {
		// Lazy creation with no synchronization; two threads that both find null here could each
		// create their own instance.
		if (CustomerConstants == null) {
			// Every field starts at its declared default, so the display names go back to the
			// fixed English values.
			CustomerConstants = new CustomerConstants();
		}
		// Objects that took a reference before clearInstance keep the old instance; only later
		// calls get the new one.
		return CustomerConstants;
	}

	/**
	 * clearInstance method used for clearing the singleton instance of
	 * the @link CustomerConstants class.
	 */
	public static void clearInstance() {
        // Drops all cached configuration. The next getCustomerConstantsInstance call builds an
        // empty instance, and getters return null until setters run again.
        CustomerConstants = null;
	}

	/**
	 * getCustomerNumberIsMandatory method used to return Customer config is number Mandatory.
	 *
	 * @return the Customer config isNumberMandatory.
	 */
	String getCustomerNumberIsMandatory() {
		// Returned as a string flag that CustomersHelper passes on through getIsNumberMandatory().
		return customerNumberIsMandatory;
	}

	/**
	 * setCustomerNumberIsMandatory method used to set Customer config is number Mandatory details.
	 *
	 * @param customerNumberIsMandatory
	 *            the new Customer config isNumberMandatory.
	 */
	public void setCustomerNumberIsMandatory(String customerNumberIsMandatory) {
		this.customerNumberIsMandatory = customerNumberIsMandatory;
	}

	/**
	 * Autonumber setting kept as a string; CustomersHelper exposes it as getIsAutoGenerate().
	 */
	public String getAutoGenerate() {
		return autoGenerate;
	}

	public void setAutoGenerate(String autoGenerate) {
		this.autoGenerate = autoGenerate;
	}

	/**
	 * getSlasList method used to return Customers config SLAs List.
	 * 
	 * @return the Customers config SLAs List.
	 */
	List<DropDown> getSlasList() {
		return slasList;
	}

	/**
	 * setSlasList method used to set Customers configuration SLAS list
	 * details.
	 * 
	 * @param slasList
	 *            the new config data SLAs List.
	 */
	public void setSlasList(List<DropDown> slasList) {
		this.slasList = slasList;
	}

	/**
	 * Read by CustomersHelper.getCategoriesList().
	 */
	public List<DropDown> getCategoriesList() {
		return categoriesList;
	}

	/**
	 * getSlasEnabled method used to return the Customers Enabled
	 * SLAS list which is configured in Customers.
	 * 
	 * @return the Customers Enabled SLAs List.
	 */
	List<DropDown> getSlasEnabled() {
		return slasEnabled;
	}

	/**
	 * setSlasEnabled method used to set config data SLAs Enabled.
	 * 
	 * @param slasEnabled
	 *            the new Customers config data SLAs Enabled.
	 */
	public void setSlasEnabled(List<DropDown> slasEnabled) {
		this.slasEnabled = slasEnabled;
	}

	public void setCategoriesList(List<DropDown> categoriesList) {
		this.categoriesList = categoriesList;
	}

	/**
	 * Provides the categories for HomeViewsObject; null until setCategoriesEnabled runs.
	 */
	@Override
	public List<DropDown> getCategoriesEnabled() {
		return categoriesEnabled;
	}

	public void setCategoriesEnabled(List<DropDown> categoriesEnabled) {
		this.categoriesEnabled = categoriesEnabled;
	}

	/**
	 * getPaymentTermList method used to return Customers config Payment Term
	 * List.
	 * 
	 * @return the Customers config Payment Term List.
	 */
	List<DropDown> getPaymentTermList() {
		return paymentTermList;
	}

	/**
	 * setPaymentTermList method used to set Customers configuration
	 * Payment Term list details.
	 * 
	 * @param paymentTermList
	 *            the new config data Payment Term List.
	 */
	public void setPaymentTermList(List<DropDown> paymentTermList) {
		this.paymentTermList = paymentTermList;
	}

	/**
	 * getPaymentTermEnabled method used to return the Customers
	 * Enabled Payment Term list which is configured in Customers.
	 * 
	 * @return the Customers Enabled Payment Term List.
	 */
	List<DropDown> getPaymentTermEnabled() {
		return paymentTermEnabled;
	}

	/**
	 * setPaymentTermEnabled method used to set config data Payment Term
	 * Enabled.
	 * 
	 * @param paymentTermEnabled
	 *            the new Customers config data Payment Term Enabled.
	 */
	public void setPaymentTermEnabled(List<DropDown> paymentTermEnabled) {
		this.paymentTermEnabled = paymentTermEnabled;
	}

	/**
	 * Holds one callback at a time, so setting a new one replaces the old. Because the instance is
	 * a singleton, the callback lives until it is replaced or clearInstance runs.
	 */
	public OnAddNewSearchSelectObjects getCallBack() {
		return callBack;
	}

	public void setCallBack(OnAddNewSearchSelectObjects callBack) {
		this.callBack = callBack;
	}

	/**
	 * getAddressTypeEnabled method used to return Customers Enabled
	 * Address Type List.
	 * 
	 * 
	 * @return the Customer Enabled Address Type List.
	 */
	public List<DropDown> getAddressTypeEnabled() {
		return addressTypeEnabled;
	}

	/**
	 * setAddressTypeEnabled method used to set Customers configuration
	 * Address Type Enabled.
	 * 
	 * @param addressTypeEnabled
	 *            the new Customer config data Address Type Enabled.
	 */
	public void setAddressTypeEnabled(List<DropDown> addressTypeEnabled) {
		this.addressTypeEnabled = addressTypeEnabled;
	}

	/**
	 * getAddressTypeList method used to return Customers config data Address
	 * Type list details.
	 * 
	 * @return the Customers config data Address Type List.
	 */
	public List<DropDown> getAddressTypeList() {
		return addressTypeList;
	}

	/**
	 * setAddressTypeList method used to set Customers config data Address Type
	 * List.
	 * 
	 * @param addressTypeList
	 *            the new Customers config data Address Type List.
	 */
	public void setAddressTypeList(List<DropDown> addressTypeList) {
		this.addressTypeList = addressTypeList;
	}

	/**
	 * isHasManagePrivilege method used to return Customers privilege details.
	 * 
	 * @return true, if Customers has manage privilege.
	 */
	@Override
	public boolean isHasManagePrivilege() {
		return hasManagePrivilege;
	}

	/**
	 * setHasManagePrivilege method used to set Customers privilege details.
	 * 
	 * @param hasManagePrivilege
	 *            the new privilege details.
	 */
	public void setHasManagePrivilege(boolean hasManagePrivilege) {
		this.hasManagePrivilege = hasManagePrivilege;
	}

	/**
	 * isHasAccessPrivilege method used to return Customers access privilege
	 * details.
	 * 
	 * @return true, if Customers has access privilege.
	 */
	public boolean isHasAccessPrivilege() {
		return hasAccessPrivilege;
	}

	/**
	 * setHasAccessPrivilege method used to set Customers access privilege
	 * details.
	 * 
	 * @param hasAccessPrivilege
	 *            the new Customers access privilege details.
	 */
	public void setHasAccessPrivilege(boolean hasAccessPrivilege) {
		this.hasAccessPrivilege = hasAccessPrivilege;
	}
	
	/**
	 * Shared views are kept apart from my views and custom views, and each list has its own
	 * setter.
	 */
	@Override
	public List<DropDown> getSharedViews() {
		return sharedViews;
	}

	/**
	 * getCustomerTagsList method used to return Customers configuration Tags
	 * List.
	 * 
	 * @return the Customers Tags List.
	 */
	List<DropDown> getCustomerTagsList() {
		return customerTagsList;
	}

	/**
	 * setCustomerTagsList method used to set Customers configuration data Tags
	 * List details.
	 * 
	 * @param customerTagsList
	 *            the new Customers config data Tags List.
	 */
	public void setCustomerTagsList(List<DropDown> customerTagsList) {
		this.customerTagsList = customerTagsList;
	}

	/**
	 * Read by CustomersHelper.getEmailTemplateList().
	 */
	public List<DropDown> getEmailTemplates() {
		return emailTemplates;
	}

	public void setEmailTemplates(List<DropDown> emailTemplates) {
		this.emailTemplates = emailTemplates;
	}

    /**
     * getDefault360Object to get default app360 Object.
     *
     * @return default app360 object.
     */
    public String getDefault360Object() {
        return default360ObjectId;
    }

    /**
     * setDefault360Object to set default app360 object.
     *
     * @param default360ObjectId default app360 object.
     */
    public void setDefault360Object(String default360ObjectId) {
        this.default360ObjectId = default360ObjectId;
    }

	/**
	 * get360Objects method used to return Customers configuration app360 Object
	 * List.
	 * 
	 * @return the Customers 360Objects List.
	 */
	public List<DropDown> get360Objects() {
		return app360Objects;
	}

	/**
	 * set360Objects method used to set Customers configuration data 360Objects
	 * List details.
	 * 
	 * 
	 * @param app360Objects
	 *            the new Customers config data 360Objects List.
	 */
	public void set360Objects(List<DropDown> app360Objects) {
		this.app360Objects = app360Objects;
	}

	/**
	 * Stores the caller's list reference and does not copy it.
	 */
	public void setSharedViews(List<DropDown> sharedViews) {
		this.sharedViews = sharedViews;
	}
    /**
     * getMyViews method used to return Customers config data My views details.
     *
     * @return the Customers config data My Views.
     */
    @Override
    public List<DropDown> getMyViews() {
        return myViews;
    }

    /**
     * setMyViews method used to set Customers config data My Views details.
     *
     * @param myViews the new Customers config data My Views.
     */
    public void setMyViews(List<DropDown> myViews) {
        this.myViews = myViews;
    }
	/**
	 * isLstSrchLayoutUpdated is used to return the state of the Customers search
	 * layout.
	 * 
	 * @return true, if updated else false.
	 */
	public boolean isLstSrchLayoutUpdated() {
		return isLstSrchLayoutUpdated;
	}

	/**
	 * setLstSrchLayoutUpdated is used to set the update state of the Customers
	 * search layout.
	 * 
	 * @param isLstSrchLayoutUpdated
	 *            the state to set.
	 */
	public void setLstSrchLayoutUpdated(final boolean isLstSrchLayoutUpdated) {
		this.isLstSrchLayoutUpdated = isLstSrchLayoutUpdated;
	}

	/**
	 * isHmeSrchLayoutUpdated is used to return the state of the Customers
	 * search layout within home view.
	 * 
	 * @return true, if layout updated else false.
	 */
	public boolean isHmeSrchLayoutUpdated() {
		return isHmeSrchLayoutUpdated;
	}

	/**
	 * setHmeSrchLayoutUpdated is used to set Customers search layout state
	 * within home view.
	 * 
	 * @param isHmeSrchLayoutUpdated
	 *            the state to set.
	 */
	public void setHmeSrchLayoutUpdated(final boolean isHmeSrchLayoutUpdated) {
		this.isHmeSrchLayoutUpdated = isHmeSrchLayoutUpdated;
	}

	/**
	 * isViewLayoutUpdated is used to return the state of the Customers view
	 * layout.
	 * 
	 * @return true, if layout updated else false.
	 */
	public boolean isViewLayoutUpdated() {
		return isViewLayoutUpdated;
	}

	/**
	 * setViewLayoutUpdated is used to set Customers view layout update state.
	 * 
	 * @param isViewLayoutUpdated
	 *            the new state.
	 */
	public void setViewLayoutUpdated(final boolean isViewLayoutUpdated) {
		this.isViewLayoutUpdated = isViewLayoutUpdated;
	}

	/**
	 * getCustConfigRev used to return Customers configuration last modified
	 * time.
	 * 
	 * @return Customers configuration last modified time.
	 */
	long getCustConfigRev() {
		// Read by CustomersHelper.getConfigRevision(); it is 0 until set.
		return custConfigRev;
	}

	/**
	 * setCustConfigRev used to set Customers configuration last modified time.
	 *
	 * @param custConfigRev Customers configuration last modified time
	 */
	public void setCustConfigRev(final long custConfigRev) {
		this.custConfigRev = custConfigRev;
	}

	/**
	 * isHomePageUpdated used to return the state of the Customers home page.
	 * 
	 * @return true, if updated else false.
	 */
	public boolean isHomePageUpdated() {
		return isHomePageUpdated;
	}

	/**
	 * setHomePageUpdated method used to set the update state of the Customers
	 * Home Page.
	 * 
	 * @param isHomePageUpdated
	 *            the new state.
	 */
	public void setHomePageUpdated(final boolean isHomePageUpdated) {
		this.isHomePageUpdated = isHomePageUpdated;
	}


    /**
     * getDefaultHomePage method used to return the default home page.
     *
     * @return the default home page.
     */
    public String getDefaultHomePage() {
        return defaultHomePage;
    }

    /**
     * setDefaultHomePage method used to set the Default Home Page.
     *
     * @param defaultHomePage
     *            the new default Home Page.
     */
    public void setDefaultHomePage(String defaultHomePage) {
        this.defaultHomePage = defaultHomePage;
    }

    /**
     * getDefaultMenuId method used to return the default menuId of Home Page.
     *
     * @return the default menu id of Home page.
     */
    public String getDefaultMenuId() {
        return defaultMenuId;
    }

    /**
     * setDefaultMenuId method used to set the menu id of default Home page.
     *
     * @param defaultMenuId
     *            the menu id of the default home page.
     */
    public void setDefaultMenuId(String defaultMenuId) {
        this.defaultMenuId = defaultMenuId;
    }

    /**
     * getViewSettingsArray method used to return Customers view setting details if
     * Follow-up enabled or disabled.
     *
     * @return the view settings array.
     */
    public JSONArray getViewSettingsArray() {
        return viewSettingsArray;
    }

    /**
     * setViewSettingsArray used to set Customers view setting details if
     * Follow-up enabled or disabled.
     *
     * @param viewSettingsArray view setting array details.
     */
    public void setViewSettingsArray(JSONArray viewSettingsArray) {
        this.viewSettingsArray = viewSettingsArray;
    }
	/**
	 * getCollaborationOptions method used to return collaboration options list.
	 * 
	 * @return the collaboration options list.
	 */
	@Override
	public List<String> getCollaborationOptions() {
		return collaborationOptions;
	}

	/**
	 * getCollaborationOptionsMap method used to return collaboration options
	 * map.
	 * 
	 * @return the collaboration options map.
	 */
	@Override
	public Map<String, String> getCollaborationOptionsMap() {
		return collaborationOptionsMap;
	}

	/**
	 * setCollaborationOptions method used to set collaboration options list.
	 * 
	 * @param collaborationOptions
	 *            the collaboration options.
	 */
	public void setCollaborationOptions(List<String> collaborationOptions) {
		this.collaborationOptions = collaborationOptions;
	}

	/**
	 * Set independently of setCollaborationOptions; nothing here ensures the map holds an entry
	 * for each option.
	 */
	public void setCollaborationOptionsMap(
			Map<String, String> collaborationOptionsMap) {
		this.collaborationOptionsMap = collaborationOptionsMap;
	}

	/**
	 * isConfigModified method used to get if collaboration config data modified.
	 * 
	 * @return if modified true else false.
	 */
	public boolean isConfigModified() {
		return isConfigModified;
	}

	/**
	 * setConfigModified method used to set collaboration config data modified.
	 * 
	 * @param isConfigModified
	 *            the config data modified status.
	 */
	public void setConfigModified(boolean isConfigModified) {
		this.isConfigModified = isConfigModified;
	}

	/**
	 * setContext method used to set context class to get resources.
	 *
	 * @param context the context class to get resources.
	 */
	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * setContext must be called first; otherwise context is null and this throws
	 * NullPointerException. The same applies to every method that reads resources.
	 */
	@Override
	public String getSearchTextHint() {
		return context.getResources().getString(R.string.search_customers);
	}

	@Override
	public String getSearchTextResultHint() {
		// Joins two resource strings with a single space between them.
		return context.getResources().getString(R.string.customers_string)+" "+context.getResources().getString(R.string.search_results);
	}

	/**
	 * Returns 0, meaning no icon resource is given.
	 */
	@Override
	public int getNoDataIcon() {
		return 0;
	}

	/**
	 * Customers has no dashboard list, type, sales stage, lead source, priority or lead rank
	 * options, so these interface methods return null and callers must allow for it.
	 */
	@Override
	public List<DropDown> getDashBoardList() {
		return null;
	}

	@Override
	public String getNewObjectHint() {
		return context.getResources().getString(R.string.new_customer);
	}

	@Override
	public String getCreateFragmentTagName() {
		return context.getResources().getString(R.string.create_customer);
	}

	/**
	 * Returns a new fragment on each call; no instance is reused.
	 */
	@Override
	public Fragment getCreateFragment() {
		return new CustomerCreate();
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
	public List<DropDown> getLeadSourcesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getPrioritiesEnabled() {
		return null;
	}

	@Override
	public List<DropDown> getLeadRanksEnabled() {
		return null;
	}

	/**
	 * Reads VelvizaGlobalConfigData.customerConfigData directly. Unlike
	 * CustomersHelper.getObjectWebLayout, it does not create that object when it is null.
	 */
	@Override
	public String getUpdatedWebLayout(Context context) {
		return VelvizaGlobalConfigData.customerConfigData.getCustomerWebLayout(context);
	}

	/**
	 * Must match the key in CustomersHelper.getObjectRefIdKey.
	 */
	@Override
	public String getObjectRefIdKey() {
		return "customerId";
	}

	public void setStatusEnabled(List<DropDown> statusEnabled) {
		this.statusEnabled = statusEnabled;
	}

	@Override
	public List<DropDown> getStatusesEnabled() {
		return statusEnabled;
	}

	/**
	 * getPrivilegeInfo method used to return privilege information.
	 *
	 * @return the privilege information.
	 */
	public Bundle getPrivilegeInfo() {
		return privilegeInfo;
	}

	/**
	 * setPrivilegeInfo method used to set privilege information.
	 * @param privilegeInfo the privilege Info.
	 */
	public void setPrivilegeInfo(Bundle privilegeInfo) {
		this.privilegeInfo = privilegeInfo;
	}


	/**
	 * The same list as getCustomerTagsList, made available through the interface.
	 */
	@Override
	public List<DropDown> getTags() {
		return customerTagsList;
	}

	public List<String> getCustomerHomeViews() {
		return customerHomeViews;
	}

	public void setCustomerHomeViews(List<String> customerHomeViews) {
		this.customerHomeViews = customerHomeViews;
	}

	/**
	 * setQuickLinks method used to set quick links details.
	 * @param quickLinks the quick links details.
	 */
	public void setQuickLinks(JSONArray quickLinks) {
		this.quickLinks = quickLinks;
	}

	/**
	 * getQuickLinks method used to return quick links details.
	 * @return the quick links details.
	 */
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
     * Custom views are views created by an admin and are set through setCustomViews.
     */
    @Override
    public List<DropDown> getCustomViews() {
        return customViews;
    }

	@Override
	public JSONArray getPrivilegeSetting() {
		return privilegeSetting;
	}

	public void setPrivilegeSetting(JSONArray privilegeSetting) {
		this.privilegeSetting = privilegeSetting;
	}

	public void setCustomViews(List<DropDown> customViews) {
		this.customViews = customViews;
	}

	@Override
	public List<DropDown> getTeamList() {
		return teamList;
	}

	public void setTeamList(List<DropDown> teamList) {
		this.teamList = teamList;
	}

	/**
	 * Territory type is returned as it was set, with no checks.
	 */
	public String getTerritoryType() {
		return territoryType;
	}

	public void setTerritoryType(String territoryType) {
		this.territoryType = territoryType;
	}

	/**
	 * The getter name keeps the "Is" prefix while the setter drops it.
	 */
	public String getIsHashTagEnable() {
		return isHashTagEnable;
	}

	public void setHashTagEnable(String hashTagEnable) {
		isHashTagEnable = hashTagEnable;
	}

    /**
     * Package-private; read only through CustomersHelper.getMobileViewList().
     */
    Map<String, String> getMobileViews() {
        return mobileViews;
    }

    public void setMobileViews(Map<String, String> mobileViews) {
        this.mobileViews = mobileViews;
    }

    Map<String, String> getViewSettingMap() {
        return viewSettingMap;
    }

    public void setViewSettingMap(Map<String, String> viewSettingMap) {
        this.viewSettingMap = viewSettingMap;
    }

	/**
	 * Setter is public and getter is package-private, so only this package reads duplication
	 * settings.
	 */
	public void setDuplicationRulesEnabled(String isDuplicationRulesEnabled){
		this.isDuplicationRulesEnabled = isDuplicationRulesEnabled;
	}

	String getDuplicationRulesEnabled(){
		return isDuplicationRulesEnabled;
	}

	public void setDuplicationRule(String duplicationRule){
		this.duplicationRule = duplicationRule;
	}

	String getDuplicationRule(){
		return duplicationRule;
	}

	public List<DropDown> getCurrencies() {
		return currencies;
	}

	public void setCurrencies(List<DropDown> currencies) {
		this.currencies = currencies;
	}

	/**
	 * Layout field definitions keyed by field name; returned without copying.
	 */
	public Map<String, JSONObject> getAttributeMap() {
		return attributeMap;
	}

	public void setAttributeMap(Map<String, JSONObject> attributeMap) {
		this.attributeMap = attributeMap;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return appName;
	}

	public void setPluralAppName(String pluralAppName) {
		this.pluralAppName = pluralAppName;
	}

	public String getPluralAppName() {
		return pluralAppName;
	}

	public void setSingularAppName(String singularAppName) {
		this.singularAppName = singularAppName;
	}

	public String getSingularAppName() {
		return singularAppName;
	}

	/**
	 * getPrivilegeMap method used to return App & Fragment privilege details.
	 *
	 * @return the Customers configuration data Fragment privilege map.
	 */
	public Map<String, JSONObject> getPrivilegeMap() {
		return privilegeMap;
	}

	/**
	 * setPrivilegeMap method used to set Customers configuration data App & Fragment Privilege details.
	 *
	 * @param privilegeMap
	 *            the new Customers config data App & Fragment privileges map.
	 */
	public void setPrivilegeMap(Map<String, JSONObject> privilegeMap) {
		this.privilegeMap = privilegeMap;
	}

}
