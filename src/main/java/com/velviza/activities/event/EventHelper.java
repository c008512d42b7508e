/*
 * Supplies event-specific answers to the RenderHelper contract, but only two overrides produce
 * data: the web layout and the config data, both read from the global EventConfigData held in
 * VelvizaGlobalConfigData using the inherited context. Every other override returns null, or zero
 * for the empty-data icon, so callers get no event data from them.
 */
package com.velviza.activities.event;

import android.content.Context;
import android.os.Bundle;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.EventConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

class EventHelper extends RenderHelper {

    /**
     * Instantiates a new event helper.
     *
     * @param context the context
     */
    EventHelper(Context context) {
        // The context handed to RenderHelper is the one the web layout and config data lookups
        // below pass to EventConfigData.
        super(context);
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getPluralAppName() {
        return null;
    }

    @Override
    public String getAssociationType() {
        return null;
    }

    @Override
    public String getObjectWebLayout() {

        // Creates the shared EventConfigData on first use so the layout lookup below has an object
        // to call; later calls reuse the same instance.
        if (VelvizaGlobalConfigData.eventConfigData == null) {
            VelvizaGlobalConfigData.eventConfigData = new EventConfigData();
        }
        return VelvizaGlobalConfigData.eventConfigData.getEventWebLayout(context);
    }

    @Override
    public List<ListHelper> getListLayout() {
        return null;
    }

    @Override
    public Map<String, String> getViewSetting() {
        return null;
    }

    @Override
    public List<DropDown> get360Objects() {
        return null;
    }

    @Override
    public String getDefault360Object() {
        return null;
    }

    @Override
    public String getEmptyMessage() {
        return null;
    }

    @Override
    public int getEmptyDataIcon() {
        // Returns 0, which Android never assigns as a resource id, so no icon is supplied.
        return 0;
    }

    @Override
    public String getSingularAppName() {
        return null;
    }


    @Override
    public Bundle getPrivilegeInfo() {
        return null;
    }

    @Override
    public String getDefaultHomePage() {
        return null;
    }

    @Override
    public String getDefaultHomePageMenuId() {
        return null;
    }

    @Override
    public String getObjectRefIdKey() {
        return null;
    }

    @Override
    public String getConfigData() {

        // The returned instance is discarded; the call is made only for whatever setup it performs
        // before eventConfigData is read below. Unlike getObjectWebLayout, this method does not
        // itself create eventConfigData when it is null.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return VelvizaGlobalConfigData.eventConfigData.getEventConfigData(context);
    }

    @Override
    public String getSearchHint() {
        return null;
    }


    @Override
    public JSONArray getQuickLinks() {
        return null;
    }

    @Override
    public List<DropDown> getEmailTemplateList() {
        return null;
    }

    @Override
    public List<DropDown> getTeams() {
        return null;
    }

    @Override
    public List<String> getCollaborationOptions() {
        return null;
    }

    @Override
    public Map<String, String> getCollaborationOptionsMap() {
        return null;
    }

    @Override
    public JSONArray getCollaborationArray() {
        return null;
    }

    @Override
    public List<DropDown> getAddressTypes() {
        return null;
    }


    @Override
    public Map<String, String> getMobileViewList() {
        return null;
    }

    @Override
    public List<DropDown> getTagsList() {
        return null;
    }
}
