/*
 * Supplies the contacts answers that a RenderHelper needs. Most getters pass straight through to
 * the ContactConstants instance captured when the helper is built, a few return fixed keys,
 * colours or flags, and the rest build display text from the app name or from string resources.
 * Web layout and config data come instead from the static contactConfigData field on
 * VelvizaGlobalConfigData. Apart from that reference and the Context handed to the superclass, the
 * helper keeps no state, so each call reflects what its sources hold at that moment. The imported
 * ListHelper is com.velviza.common.ListHelper, not the content-provider class of the same name.
 */
package com.velviza.contacts;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.ContactConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Implementations of AppLanding Layout Related Data's.
 */
public class ContactsHelper extends RenderHelper {

    /**
     * Captured once at construction, and every pass-through getter reads this one reference. If
     * getContactConstantsInstance later returns a different instance, this helper does not see it.
     */
    private final ContactConstants contactConstants = ContactConstants.getContactConstantsInstance();

    public ContactsHelper(Context context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DropDown> getContactTypeList() {
        return contactConstants.getContactTypeList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONArray getQuickLinks() {
        return contactConstants.getQuickLinks();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public JSONArray getCollaborationArray() {
        return contactConstants.getCollaborationArray();

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getIsHashTagEnable() {
        return contactConstants.getIsHashTagEnable();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DropDown> get360Objects() {
        return contactConstants.get360Objects();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDefault360Object() {
        return contactConstants.getDefault360Object();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getViewSetting() {
        return contactConstants.getViewSettingMap();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getMobileViewList() {
        return contactConstants.getMobileViews();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAssociationType() {
        // These keys are not interchangeable: the association type is plural "contacts",
        // getIndexObjectKey returns singular "contact" and getObjectRefIdKey returns "contactId".
        return "contacts";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getEmptyDataIcon() {
        return 0;
    }

    public List<DropDown> getContactTypeEnabledList() {
        return contactConstants.getTypeEnabled();
    }

    /**
     * Package-private, so only code in com.velviza.contacts can call it.
     */
    List<DropDown> getLanguagesList() {
        return contactConstants.getLanguages();
    }


    @Override
    public String getObjectWebLayout() {
        // The return value is discarded. The configuration is then read through the static
        // contactConfigData field.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();

        // Creates the config holder lazily on first use, so the getContactWebLayout call never
        // dereferences null. Later calls reuse the same static instance.
        if (VelvizaGlobalConfigData.contactConfigData == null) {
            VelvizaGlobalConfigData.contactConfigData = new ContactConfigData();
        }
        return VelvizaGlobalConfigData.contactConfigData.getContactWebLayout(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAppName() {
        return contactConstants.getAppName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSingularAppName() {
        return contactConstants.getSingularAppName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getPluralAppName() {
        return contactConstants.getPluralAppName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getListTopRightColor() {

        return Color.BLACK;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<ListHelper> getListLayout() {

        // Returns null rather than a list, so callers must handle a null layout.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getIndexObjectKey() {

        return "contact";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean getListTopRightItemVisibility() {


        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSectionRemovedMessage() {

        // Fixed English text rather than a string resource, unlike the territory and supplier
        // messages below.
        return "Looks like this section has been removed from your Contacts by your admin. Please contact your admin if you believe this was done in error.";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSearchHint() {

        // Lower-cases the app name on every call. If getAppName returns "Contacts", the hint is
        // "search contacts". A null app name throws NullPointerException here and in
        // getEmptyMessage.
        return "search " + contactConstants.getAppName().toLowerCase();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getObjectRefIdKey() {

        return "contactId";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getEmptyMessage() {

        // With app name "Contacts" this yields "No contacts found."
        return "No " + contactConstants.getAppName().toLowerCase() + " found.";
    }

    /**
     * Delegates to the enabled-only address getter, just as getCategoriesEnabledList and
     * getStatusList use their enabled-only counterparts.
     */
    @Override
    public List<DropDown> getAddressTypes() {
        return contactConstants.getAddressTypeEnabled();
    }


    @Override
    public List<DropDown> getTagsList() {
        return contactConstants.getContactsTagsList();
    }

    @Override
    public List<DropDown> getEmailTemplateList() {
        return contactConstants.getEmailTemplates();
    }

    @Override
    public List<DropDown> getCategoriesList() {
        return contactConstants.getCategoriesList();
    }

    @Override
    public List<DropDown> getCategoriesEnabledList() {
        return contactConstants.getCategoriesEnabled();
    }

    @Override
    public long getConfigRevision() {

        return contactConstants.getContConfigRev();
    }

    @Override
    public List<DropDown> getSalutaionList() {

        return contactConstants.getSalutationList();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getConfigData() {
        // Unlike getObjectWebLayout, this does not create contactConfigData, so that field must
        // already be non-null when it is called.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return VelvizaGlobalConfigData.contactConfigData.getContactConfigData(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getUpdateSuccessMessage() {

        // Joins with two spaces and ends with a period. With singular name "Contact" and
        // R.string.updated resolving to "Updated", the result is "Contact  Updated."
        return getSingularAppName() + "  " + context.getResources().getString(R.string.updated) + ".";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getTerritorySettingMessage() {
        return context.getResources().getString(R.string.contact_settings_message_territories);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getSupplerSettingMessage() {

        return context.getResources().getString(R.string.contact_settings_message_suppliers);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public long getNumOfConfigUpdatedMobile() {
        // Reads the inherited defaultConstants, not contactConstants like the other config
        // getters.
        return defaultConstants.getNumOfContConfigUpdated();
    }


    @Override
    public String getSearchResultTitle() {
        // Prefixes the superclass title with the app name and a single space.
        return getAppName() + " " + super.getSearchResultTitle();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public List<DropDown> getTeams() {
        return contactConstants.getTeamList();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> getCollaborationOptions() {

        return contactConstants.getCollaborationOptions();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getCollaborationOptionsMap() {

        return contactConstants.getCollaborationOptionsMap();
    }

    @Override
    public Bundle getPrivilegeInfo() {
        return contactConstants.getPrivilegeInfo();
    }


    @Override
    public String getDefaultHomePage() {
        return contactConstants.getDefaultHomePage();
    }


    @Override
    public String getDefaultHomePageMenuId() {
        return contactConstants.getDefaultMenuId();
    }

    @Override
    public List<DropDown> getStatusList() {
        return contactConstants.getStatusesEnabled();
    }

}
