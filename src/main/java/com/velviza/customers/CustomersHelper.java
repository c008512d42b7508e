/*
 * Supplies the customer module's answers to the RenderHelper queries used by shared rendering
 * code. Most methods forward to the CustomerConstants singleton, which is captured once in the
 * constructor. The config lists must therefore be stored there through its setters before these
 * getters return anything but null. Layout and raw config strings come instead from
 * VelvizaGlobalConfigData.customerConfigData. User-facing text is built from the app name or from
 * string resources.
 */
package com.velviza.customers;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.CustomerConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class CustomersHelper extends RenderHelper {

    private final CustomerConstants customerConstants;

    public CustomersHelper(Context baseContext) {
        super(baseContext);
        // The reference is kept for this helper's whole life; if CustomerConstants.clearInstance
        // runs later, this helper keeps reading the earlier instance while new callers get a fresh
        // one.
        customerConstants = CustomerConstants.getCustomerConstantsInstance();
    }

    List<DropDown> getPaymentTermList() {
        return customerConstants.getPaymentTermList();
    }

    public List<DropDown> getPaymentTermEnabledList() {
        return customerConstants.getPaymentTermEnabled();
    }

    public List<DropDown> getSlaList() {
        return customerConstants.getSlasList();
    }

    List<DropDown> getSlaEnabledList() {
        return customerConstants.getSlasEnabled();
    }

    @Override
    public String getObjectWebLayout() {
        // Creates an empty CustomerConfigData when none exists, so a missing global does not fail
        // here; getConfigData below does not create it itself.
        if (VelvizaGlobalConfigData.customerConfigData == null) {
            VelvizaGlobalConfigData.customerConfigData = new CustomerConfigData();
        }
        return VelvizaGlobalConfigData.customerConfigData.getCustomerWebLayout(context);
    }

    @Override
    public String getAppName() {
        return customerConstants.getAppName();
    }

    @Override
    public String getSingularAppName() {
        return customerConstants.getSingularAppName();
    }

    @Override
    public String getPluralAppName() {
        return customerConstants.getPluralAppName();
    }

    @Override
    public String getSearchHint() {
        // With the default app name "Customers" this returns "search customers"; renaming the app
        // through setAppName changes the hint.
        return "search "+ customerConstants.getAppName().toLowerCase();
    }

    @Override
    public String getEmptyMessage() {
        // Example: app name "Customers" gives "No customers found.".
        return "No "+customerConstants.getAppName().toLowerCase()+" found.";
    }

    @Override
    public List<DropDown> getAddressTypes() {
        // Returns only the enabled address types, not the full address type list.
        return customerConstants.getAddressTypeEnabled();
    }

    @Override
    public List<DropDown> getTagsList() {
        return customerConstants.getCustomerTagsList();
    }

    @Override
    public List<DropDown> getEmailTemplateList() {
        return customerConstants.getEmailTemplates();
    }

    @Override
    public List<DropDown> getCategoriesList() {
        return customerConstants.getCategoriesList();
    }

    @Override
    public List<DropDown> getCategoriesEnabledList() {
        return customerConstants.getCategoriesEnabled();
    }

    @Override
    public long getConfigRevision() {
        return customerConstants.getCustConfigRev();
    }

    @Override
    public String getIsNumberMandatory() {
        return customerConstants.getCustomerNumberIsMandatory();
    }

    @Override
    public String getIsAutoGenerate() {
        return customerConstants.getAutoGenerate();
    }

    @Override
    public String getConfigData() {
        // The instance getter is called before customerConfigData is read; its return value is not
        // used.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return VelvizaGlobalConfigData.customerConfigData.getCustomerConfigData(context);
    }

    @Override
    public String getUpdateSuccessMessage() {
        // With singular name "Customer" the result is that name, two spaces, the localized
        // "updated" string, then " .".
        return customerConstants.getSingularAppName()+"  "+context.getResources().getString(R.string.updated)+" .";
    }

    @Override
    public String getTerritorySettingMessage() {
        return context.getResources().getString(R.string.customer_settings_message_territories);
    }

    @Override
    public long getNumOfConfigUpdatedMobile() {
        // Unlike the other getters, this count comes from the inherited defaultConstants rather
        // than from customerConstants.
        return defaultConstants.getNumOfCustConfigUpdated();
    }

    @Override
    public JSONArray getQuickLinks() {
        return customerConstants.getQuickLinks();
    }

    @Override
    public JSONArray getCollaborationArray() {
        return customerConstants.getCollaborationArray();
    }

    @Override
    public String getIsHashTagEnable() {
        return customerConstants.getIsHashTagEnable();
    }

    @Override
    public List<DropDown> get360Objects() {
        return customerConstants.get360Objects();
    }

    @Override
    public String getDefault360Object() {
        return customerConstants.getDefault360Object();
    }

    @Override
    public Map<String, String> getViewSetting() {
        return customerConstants.getViewSettingMap();
    }

    @Override
    public Map<String, String> getMobileViewList() {
        return customerConstants.getMobileViews();
    }

    @Override
    public String getSearchResultTitle() {
        // Puts the app name and a space in front of whatever title the base class returns, e.g.
        // "Customers " plus that title.
        return getAppName() + " " +super.getSearchResultTitle();
    }

    @Override
    public List<DropDown> getTeams() {
        return customerConstants.getTeamList();
    }

    @Override
    public List<String> getCollaborationOptions() {
        return customerConstants.getCollaborationOptions();
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        return customerConstants.getCollaborationOptionsMap();
    }

    @Override
    public Bundle getPrivilegeInfo() {
        return customerConstants.getPrivilegeInfo();
    }

    @Override
    public String getDefaultHomePage() {
        return customerConstants.getDefaultHomePage();
    }

    @Override
    public String getDefaultHomePageMenuId() {
        return customerConstants.getDefaultMenuId();
    }

    @Override
    public int getEmptyDataIcon() {
        return 0;
    }

    /**
     * getStatusList method used to return Customers status list.
     * @return the Customers status list.
     */
    @Override
    public List<DropDown> getStatusList() {
        // Uses the enabled statuses, the only status list CustomerConstants holds.
        return customerConstants.getStatusesEnabled();
    }


    public List<DropDown> getCurrencies() {
        return customerConstants.getCurrencies();
    }

    @Override
    public String getAssociationType() {
        return "customers";
    }

    @Override
    public List<ListHelper> getListLayout() {
        // Returns null rather than a list, so callers get no customer-specific list layout from
        // this helper.
        return null;
    }

    @Override
    public String getIndexObjectKey() {
        return "customer";
    }

    @Override
    public int getListTopRightColor() {
        return Color.BLACK;
    }

    @Override
    public boolean getListTopRightItemVisibility() {
        return true;
    }

    @Override
    public String getObjectRefIdKey() {
        // Same key that CustomerConstants.getObjectRefIdKey returns, so both name the customer id
        // field identically.
        return "customerId";
    }

    @Override
    public String getSectionRemovedMessage() {
        return "Looks like this section has been removed from your Customers by your admin. Please contact your admin if you believe this was done in error.";
    }
}
