/*
 * Supplies the order-specific settings that the shared rendering code asks for. Most getters read
 * from the process-wide OrderConstants instance, so they return whatever other code last stored
 * through its setters, and null until then. The web layout and config strings come instead from
 * the global config data. Names, messages and colors are fixed values, and several hooks simply
 * return null.
 */
package com.velviza.orders;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class OrdersHelper.
 */
public class OrdersHelper extends RenderHelper {

    /**
     * Holds the shared singleton, not a copy, so values set through OrderConstants anywhere are
     * seen on the next call, and every OrdersHelper reads the same data.
     */
    private OrderConstants orderConstants = OrderConstants.getOrdersConstantsInstance();

    /**
     * Constructor for the class.
     * @param context Application context.
     */
    public OrdersHelper(Context context) {
        super(context);
    }

    @Override
    public String getObjectWebLayout() {
        VelvizaGlobalConfigData velvizaGlobalConfigData = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        // The layout string is fetched from the global config on every call using this helper's
        // context, not cached here.
        return velvizaGlobalConfigData.orderConfigData.getOrderWebLayout(context);
    }

    @Override
    public String getAppName() {
        // The app name and its plural are both "Orders", while the singular form is lowercase
        // "order".
        return "Orders";
    }

    @Override
    public String getPluralAppName() {
        return "Orders";
    }

    @Override
    public String getSingularAppName() {
        return "order";
    }

    @Override
    public String getSearchHint() {
        // Uses the same string resource as the search hint in OrderConstants.
        return context.getResources().getString(R.string.search_orders);
    }

    @Override
    public List<ListHelper> getListLayout() {
        return null;
    }

    @Override
    public String getEmptyMessage() {
        return context.getResources().getString(R.string.no_orders);
    }

    @Override
    public int getEmptyDataIcon() {
        // OrderConstants returns 0 here, so no icon resource id is supplied.
        return orderConstants.getNoDataIcon();
    }

    @Override
    public List<DropDown> getTeams() {
        return null;
    }

    @Override
    public List<DropDown> getAddressTypes() {
        // Returns the enabled subset of address types, not the full address-type list that
        // OrderConstants also keeps.
        return orderConstants.getAddressTypeEnabled();
    }

    @Override
    public List<DropDown> getTagsList() {
        // Tags are the labels list stored through OrderConstants.setLabelsList.
        return orderConstants.getTags();
    }

	@Override
    public List<DropDown> getEmailTemplateList() {
         return orderConstants.getEmailTemplates();
    }

    @Override
    public String getConfigData() {
        VelvizaGlobalConfigData velvizaGlobalConfigData = VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        // Like the web layout, the config data string is read fresh from the global config on each
        // call.
        return velvizaGlobalConfigData.orderConfigData.getOrderConfigData(context);
    }

    @Override
    public String getAssociationType() {
        return null;
    }

    @Override
    public List<String> getCollaborationOptions() {
        return orderConstants.getCollaborationOptions();
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        return orderConstants.getCollaborationOptionsMap();
    }

    @Override
    public int getListTopRightColor() {
        // All three list corner colors are opaque black, and the top-right item is always shown.
        return Color.BLACK;
    }

    @Override
    public boolean getListTopRightItemVisibility() {
        return true;
    }

    @Override
    public int getListBottomLeftColor() {
        return Color.BLACK;
    }

    @Override
    public int getListBottomRightColor() {
        return Color.BLACK;
    }

    @Override
    public String getObjectRefIdKey() {
        // Yields the fixed key "orderId" defined in OrderConstants.
        return orderConstants.getObjectRefIdKey();
    }
    
    @Override
    public String getDefaultHomePage() {
        return orderConstants.getDefaultHomePage();
    }

    @Override
    public String getDefaultHomePageMenuId() {
        return orderConstants.getDefaultMenuId();
    }

    @Override
    public String getUpdateSuccessMessage() {
        // A fixed English message rather than a string resource, so it is not localized.
        return "Order updated.";
    }

    @Override
    public JSONArray getQuickLinks() {
        return orderConstants.getQuickLinks();
    }
    
    @Override
    public Map<String, String> getViewSetting() {
        return null;
    }

    @Override
    public JSONArray getCollaborationArray() {
        return orderConstants.getCollaborationArray();
    }

    @Override
    public Bundle getPrivilegeInfo() {
        return null;
    }

    @Override
    public List<DropDown> get360Objects() {
        return orderConstants.get360Object();
    }
    
    @Override
    public String getDefault360Object() {
        return orderConstants.getDefault360Object();
    }

    @Override
    public Map<String, String> getMobileViewList() {
        return null;
    }

    /**
     *
     * @return the enabled statuses
     */
    public List<DropDown> getStatusesEnabled() { return orderConstants.getStatusesEnabled(); }

    /**
     * @return payment  Term List
     */
    public List<DropDown> getPaymentTermList(){
        // Reads the same field that OrderConstants also exposes as getPaymentTermLis.
        return orderConstants.getPaymentTermList();
    }

    /**
     * @return pdf template List
     */
    public List<DropDown> getPdfTemplateList(){return  orderConstants.getPdfTemplateList();}

    /**
     * Get the defaultPdfTemplate
     */
    public String getDefaultPdfTemplate(){
        return orderConstants.getDefaultPdfTemplate();
    }

    /**
     * @return the currencyList
     */
    public List<DropDown> getCurrencyList(){
        // Calls a package-private getter on OrderConstants, which compiles only because both
        // classes are in the com.velviza.orders package.
        return orderConstants.getCurrencyList();
    }

    /**
     * @return shipping method List
     */
    public List<DropDown> getShippingMethodList(){ return orderConstants.getShippingMethodList(); }

    /**
     * @return current isMultiCurrency
     */
    @Override
    public String getIsMultiCurrency(){
        // The multi-currency, auto-generate and hashtag flags are strings returned exactly as
        // stored, with no conversion to boolean.
        return orderConstants.getIsMultiCurrency();
    }


    /**
     * To return the autoGenerate
     * @return AutoGenerate
     */
    @Override
    public String getIsAutoGenerate(){
        return orderConstants.getAutoGenerate();
    }

    /**
     * To return the HashTagEnable.
     * @return HashTagEnable
     */
    @Override
    public String getIsHashTagEnable(){
        return orderConstants.getIsHashTagEnable();
    }

	/**
	 * 
	 * @return the creditCardTypeList 
	 */
	public List<DropDown> getCreditCardList(){
		return orderConstants.getCreditCardList();
    }

	/**
	 * @return the paymentMethodsList
	 */
	public List<DropDown> getPaymentMethodList(){
		return orderConstants.getPaymentMethodList();
	}

	/**
	 * @return the singleRateTaxesList
	 */
	public List<DropDown> getSingleRateTaxesList(){
		// Unlike most lists, both tax lists start as empty ArrayLists in OrderConstants, so these
		// return an empty list rather than null unless a setter stored null.
		return orderConstants.getSingleRateTaxesList();
	}

	/**
	 * @return the multiRateTaxesList
	 */
	public List<DropDown> getMultiRateTaxesList(){
		return orderConstants.getMultiRateTaxesList();
	}

	/**
	 * @return the taxation level.
	 */
	public String getTaxationLevel(){
		return orderConstants.getTaxationLevel();
	}

	/**
	 * @return the taxation type.
	 */
	public String getTaxationType(){
		return orderConstants.getTaxationType();
	}

	/**
	 * Get the year list
     */
	public List<String> getYearsList(){
		return orderConstants.getYearsList();
	}

	/**
	 * Get the month list
	 */
	public List<String> getMonthsList(){
		return orderConstants.getMonthsList();
	}

	/**
	 * get the indexObject.
	 */
	public JSONObject getIndexObject(){
		// Returns the stored JSON object itself, so any change the caller makes is seen by every
		// other reader of the shared instance.
		return orderConstants.getIndexObject();
	}

	public String getIsItemPricingEnabled()
	{
		// Like the other flags, item pricing is a string returned as stored.
		return orderConstants.getIsItemPricingEnabled();
	}
    public String getPriceLevel()
    {
        return  orderConstants.getPriceLevel();
    }
}
