/*
 * Supplies the invoice-specific values that the shared RenderHelper base asks for when rendering
 * lists, forms and settings. Almost every getter passes straight through to the InvoiceConstants
 * instance held in a field, while the web layout and config JSON come from the global config data
 * using the context given to the base. Display strings such as the search hint, empty message and
 * update message are built on each call from the app names, so they follow whatever the constants
 * hold at that moment. Extra public and package-private getters expose invoice-only lists and
 * flags such as taxes, payment terms, recurring billing and PDF templates.
 */
package com.velviza.invoice;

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

public class InvoiceHelper extends RenderHelper {

    /**
     * Fetched once when the helper is created; every delegating getter reads through this
     * reference instead of fetching the instance again.
     */
    private InvoiceConstants invoiceConstants = InvoiceConstants.getInvoiceConstantsInstance();

    /**
     * The context given to the base is the one later passed to the global config lookups in
     * getObjectWebLayout and getConfigData.
     */
    public InvoiceHelper(Context context) {
        super(context);
    }

    @Override
    public String getObjectWebLayout() {
        return VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance().invoiceConfigData.getInvoiceWebLayout(context);
    }

    @Override
    public String getAppName() {
        return invoiceConstants.getAppName();
    }

    @Override
    public String getSingularAppName() {
        return invoiceConstants.getSingularAppName();
    }

    @Override
    public String getPluralAppName() {
        return invoiceConstants.getPluralAppName();
    }

    /**
     * Built from getAppName on each call with a default-locale lowercase, so an app name of
     * "Invoices" gives "search invoices".
     */
    @Override
    public String getSearchHint() {
        return "search " + getAppName().toLowerCase();
    }

    /**
     * Uses the plural name, so "Invoices" gives "No invoices found."; a null plural name would
     * throw NullPointerException here.
     */
    @Override
    public String getEmptyMessage() {
        return "No " + getPluralAppName().toLowerCase() + " found.";
    }

    @Override
    public List<DropDown> getAddressTypes() {
        return invoiceConstants.getAddressTypeEnabled();
    }

    @Override
    public List<DropDown> getTagsList() {
        return invoiceConstants.getTags();
    }

    /**
     * Returns null rather than an empty map, so callers must treat null as "no mobile views".
     */
    @Override
    public Map<String, String> getMobileViewList() {
        return null;
    }

    @Override
    public List<DropDown> getEmailTemplateList() {
        return invoiceConstants.getEmailTemplates();
    }

    @Override
    public String getConfigData() {
        return VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance().invoiceConfigData.getInvoiceConfigData(context);
    }

    @Override
    public List<String> getCollaborationOptions() {
        return invoiceConstants.getCollaborationOptions();
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        return invoiceConstants.getCollaborationOptionsMap();
    }

    /**
     * Returns null, so callers of the view settings must handle a missing map.
     */
    @Override
    public Map<String, String> getViewSetting() {
        return null;
    }

    @Override
    public String getObjectRefIdKey() {
        return invoiceConstants.getObjectRefIdKey();
    }

    @Override
    public String getDefaultHomePage() {
        return invoiceConstants.getDefaultHomePage();
    }

    @Override
    public String getDefaultHomePageMenuId() {
        return invoiceConstants.getDefaultMenuId();
    }

    @Override
    public List<DropDown> getTeams() {
        return invoiceConstants.getTeamList();
    }

    @Override
    public JSONArray getQuickLinks() {
        return invoiceConstants.getQuickLinks();
    }

    @Override
    public JSONArray getCollaborationArray() {
        return invoiceConstants.getCollaborationArray();
    }

    @Override
    public String getIsHashTagEnable() {
        return invoiceConstants.getHashTagEnable();
    }

    @Override
    public List<DropDown> get360Objects() {
        return invoiceConstants.get360Objects();
    }

    @Override
    public String getDefault360Object() {
        return invoiceConstants.getDefault360Object();
    }

    @Override
    public String getIsAutoGenerate() {
        return invoiceConstants.getAutoGenerate();
    }

    @Override
    public String getIsMultiCurrency() {
        return invoiceConstants.getIsMultiCurrency();
    }

    /**
     * The revision comes from the invoice constants, but the update count below comes from the
     * base's defaultConstants; the two values are kept in separate stores.
     */
    @Override
    public long getConfigRevision() {
        return invoiceConstants.getInvoiceConfigRev();
    }

    @Override
    public long getNumOfConfigUpdatedMobile() {
        return defaultConstants.getNumOfInvoiceConfigUpdated();
    }
    /**
     * Privileges and list layout both return null for invoices, so the base must fall back when
     * these are absent.
     */
    @Override
    public Bundle getPrivilegeInfo() {
        return null;
    }

    @Override
    public List<ListHelper> getListLayout() {
        return null;
    }

    /**
     * Zero is returned in place of a drawable resource id, meaning no empty-data icon is supplied.
     */
    @Override
    public int getEmptyDataIcon() {
        return 0;
    }

    /**
     * The list corner settings are fixed: the top-right item is always shown and all three corners
     * are drawn in black.
     */
    @Override
    public boolean getListTopRightItemVisibility() {
        return true;
    }

    @Override
    public int getListTopRightColor() {
        return Color.BLACK;
    }

    @Override
    public int getListBottomRightColor() {
        return Color.BLACK;
    }

    @Override
    public int getListBottomLeftColor() {
        return Color.BLACK;
    }

    public List<DropDown> getRecurringInvoicesListEnabled() {

        return invoiceConstants.getRecurringInvoicesListEnabled();
    }

    /**
     * Package-private, so only code in the invoice package can read the currency list.
     */
    List<DropDown> getCurrencyList() {

        return invoiceConstants.getCurrencyList();
    }
    public List<DropDown> getPaymentTearmList() {

        return invoiceConstants.getInvoicePaymentTermList();
    }

    /**
     * A fixed literal, independent of the app names, so renaming the app leaves the association
     * type as "invoices".
     */
    @Override
    public String getAssociationType() {
        return "invoices";
    }


    public List<DropDown> getPdfTemplatesList() {

        return invoiceConstants.getPdfTemplatesList();
    }

    public List<DropDown> getSingleRateTaxesList() {

        return invoiceConstants.getSingleRateTaxesList();
    }
    public List<DropDown> getMultiRateTaxesList() {

        return invoiceConstants.getMultiRateTaxesList();
    }
    List<DropDown> getDelayTermList() {

        return invoiceConstants.getDelayTermList();
    }
    public List<DropDown> getRecurringBillingListEnabled() {

        return invoiceConstants.getRecurringBillingListEnabled();
    }
    public List<DropDown> getInvoiceQueueListEnabled() {

        return invoiceConstants.getInvoiceQueueListEnabled();
    }

    String notesToCustomer(){

        return invoiceConstants.getNotesToCustomer();
    }

    /**
     * These flags and levels come back as strings rather than booleans, so callers compare the
     * text value themselves.
     */
    public  String getTaxationLevel(){

        return invoiceConstants.getTaxationLevel();
    }
    public  String getTaxationType(){

        return invoiceConstants.getTaxationType();
    }
    public  String getIsExistingBalanceEnable(){

        return invoiceConstants.getIsExistingBalanceEnable();
    }
    String getIsOverPaymentEnable(){

        return invoiceConstants.getIsOverPaymentsEnabled();
    }
    public String getIsPaymentSummaryEnable(){

        return invoiceConstants.getIsPaymentSummaryEnable();
    }
    public  String getIsDelayTermEnable(){
          return invoiceConstants.getIsDelayTermEnable();
    }

    /**
     * Hands back the constants' JSONObject itself, so callers work on whatever object the
     * constants return.
     */
    public JSONObject getIndexObject(){

        return invoiceConstants.getIndexObject();
    }
    List<DropDown> getPaymentMethodList(){
        return invoiceConstants.getInvoicePaymentMethodList();
    }
    public String getIsItemPricingEnabled() {

        return invoiceConstants.getIsItemPricingEnabled();
    }
    public String getIsRecurringBillingEnabled() {

        return invoiceConstants.getIsRecurringBillingEnabled();
    }
    public String getIsRecurringInvoicesEnabled() {

        return invoiceConstants.getIsRecurringInvoicesEnabled();
    }
    List<DropDown> getRecurringChargeList(){

        return invoiceConstants.getRecurringChargeList();
    }
    /**
     * Package-private like the currency, delay-term, payment-method and recurring-charge lists,
     * keeping these out of reach of other packages.
     */
    String getDefaultPdfTemplate(){
        return invoiceConstants.getDefaultPdfTemplate();
    }
    @Override
    public List<DropDown> getStatusList() {
        return invoiceConstants.getStatusesEnabled();
    }

    /**
     * Built from the singular name, so "Invoice" gives "Invoice updated."
     */
    @Override
    public String getUpdateSuccessMessage(){
        return getSingularAppName() + " updated.";
    }
    public String getPriceLevel(){
        return invoiceConstants.getPriceLevel();
    }
    public String getDiscountLevel(){
        return invoiceConstants.getDiscountLevel();
    }
}
