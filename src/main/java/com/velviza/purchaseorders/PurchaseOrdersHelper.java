/*
 * Adapts the shared PurchaseOrdersConstants singleton to the RenderHelper contract, so rendering
 * code reads purchase-order settings through this helper. Most methods forward to the constants
 * object at call time, so values set after the helper is built are still returned. The rest give
 * fixed answers: messages, black list colours, the association type and the reference-id key, with
 * null or 0 where no data is supplied. The web layout comes from the global configuration data
 * instead.
 */
package com.velviza.purchaseorders;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseOrdersHelper extends RenderHelper {
    /**
     * Captured at construction. Because the singleton is one object, every helper shares it and
     * sees later setter calls.
     */
    PurchaseOrdersConstants purchaseOrdersConstants = PurchaseOrdersConstants.getPurchaseOrdersConstants();

    public PurchaseOrdersHelper(Context context) {
        super(context);
    }

    @Override
    public String getObjectWebLayout() {
        // The instance accessor runs before the static purchaseOrderConfigData field is read. Its
        // return value is discarded, so only its side effects matter here.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return VelvizaGlobalConfigData.purchaseOrderConfigData.getPurchaseWebLayout(context);
    }

    @Override
    public String getAppName() {
        return purchaseOrdersConstants.getAppName();
    }

    @Override
    public String getSingularAppName() {
        return purchaseOrdersConstants.getSingularAppName();
    }

    @Override
    public String getPluralAppName() {
        return purchaseOrdersConstants.getPluralAppName();
    }

    @Override
    public String getSearchHint() {
        // Lowercases the current app name. For example, with the default "Purchase Orders" this
        // returns "search purchase orders".
        return "search " + purchaseOrdersConstants.getAppName().toLowerCase();
    }

    @Override
    public List<DropDown> getAddressTypes() {
        // Returns the enabled address types, not the separate addressTypeList.
        return purchaseOrdersConstants.getAddressTypeEnabled();
    }

    @Override
    public List<DropDown> getTagsList() {
        // Tags resolve to the labelsList stored through setLabelsList.
        return purchaseOrdersConstants.getTags();
    }

    @Override
    public List<DropDown> getEmailTemplateList() {
        return purchaseOrdersConstants.getEmailTemplates();
    }

    @Override
    public List<String> getCollaborationOptions() {
        return purchaseOrdersConstants.getCollaborationOptions();
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        return purchaseOrdersConstants.getCollaborationOptionsMap();
    }

    @Override
    public String getDefaultHomePage() {
        return purchaseOrdersConstants.getDefaultHomePage();
    }

    @Override
    public String getDefaultHomePageMenuId() {
        return purchaseOrdersConstants.getDefaultMenuId();
    }

    @Override
    public List<DropDown> getTeams() {
        return purchaseOrdersConstants.getTeamList();
    }

    @Override
    public JSONArray getQuickLinks() {
        return purchaseOrdersConstants.getQuickLinks();
    }

    @Override
    public JSONArray getCollaborationArray() {
        return purchaseOrdersConstants.getCollaborationArray();
    }

    @Override
    public List<DropDown> getStatusList() {
        return purchaseOrdersConstants.getStatusesEnabled();
    }

    public List<DropDown> getPaymentTermList() {
        return purchaseOrdersConstants.getPaymentTermList();
    }

    public List<DropDown> getPaymentMethodsList() {
        return purchaseOrdersConstants.getPaymentMethodsList();
    }

    @Override
    public String getIsHashTagEnable() {
        return purchaseOrdersConstants.getHashTagEnable();
    }

    @Override
    public List<ListHelper> getListLayout() {
        // No list layout is supplied, so this returns null.
        return null;
    }

    public List<DropDown> getCurrencyList() {
        return purchaseOrdersConstants.getCurrencyList();
    }


    @Override
    public String getIsMultiCurrency() {
        return purchaseOrdersConstants.getIsMultiCurrency();
    }

    @Override
    public String getIsAutoGenerate() {
        return purchaseOrdersConstants.getAutoGenerate();
    }

    @Override
    public String getEmptyMessage() {
        return "No Purchase Orders found.";
    }

    @Override
    public int getEmptyDataIcon() {
        return 0;
    }

    @Override
    public String getUpdateSuccessMessage() {
        return "Purchase order updated.";
    }

    @Override
    public String getSearchResultTitle() {
        // Prefixes the base class title with the app name and a space. With the default name this
        // gives "Purchase Orders " followed by the base text.
        return getAppName() + " " + super.getSearchResultTitle();
    }

    public List<DropDown> getSingleRateTaxesList() {
        return purchaseOrdersConstants.getSingleRateTaxesList();
    }

    @Override
    public List<DropDown> get360Objects() {
        // No 360 objects or default 360 object are supplied, so both of these getters return null.
        return null;
    }

    @Override
    public String getDefault360Object() {
        return null;
    }

    public String getIsApprovalEnabled() {
        return purchaseOrdersConstants.getIsApprovalEnabled();
    }

    public List<DropDown> getMultiRateTaxesList() {
        return purchaseOrdersConstants.getMultiRateTaxesList();
    }

    public String getTaxationType() {
        return purchaseOrdersConstants.getTaxationType();
    }


    public List<DropDown> getPdfTemplatesList() {
        return purchaseOrdersConstants.getPdfTemplatesList();
    }

    /**
     * Package-private, matching the package-private getter it forwards to.
     */
    String getDefaultPdfTemplate() {
        return purchaseOrdersConstants.getDefaultPdfTemplate();
    }

    public JSONObject getIndexObject() {
        return purchaseOrdersConstants.getIndexObject();
    }

    public String getTaxationLevel(){
        return purchaseOrdersConstants.getTaxationLevel();
    }

    @Override
    public int getListBottomLeftColor() {
        // Both bottom list texts are always drawn in black.
        return Color.BLACK;
    }

    @Override
    public int getListBottomRightColor() {
        return Color.BLACK;
    }

    @Override
    public boolean getListTopRightItemVisibility() {
        return true;
    }

    @Override
    public Bundle getPrivilegeInfo() {
        // No privilege bundle, view settings, mobile view list or config data are supplied; each
        // of these getters returns null.
        return null;
    }

    @Override
    public Map<String, String> getViewSetting() {
        return null;
    }

    @Override
    public Map<String, String> getMobileViewList() {
        return null;
    }

    @Override
    public String getAssociationType() {
        return "purchase orders";
    }

    @Override
    public String getConfigData() {
        return null;
    }

    @Override
    public String getObjectRefIdKey() {
        // Returns "purchaseOrderId", unlike the constants object's getObjectRefIdKey, which
        // returns "id".
        return "purchaseOrderId";
    }

}
