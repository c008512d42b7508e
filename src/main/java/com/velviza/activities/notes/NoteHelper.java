/*
 * Supplies the note screens' settings to the shared RenderHelper machinery, but only two overrides
 * carry data. getConfigData and getObjectWebLayout both fetch note layout strings from the static
 * noteConfigData held by VelvizaGlobalConfigData, passing the context given to the constructor.
 * Every other override returns null, or 0 for the empty-data icon, so callers must treat those
 * values as absent for notes.
 */
package com.velviza.activities.notes;

import android.content.Context;
import android.os.Bundle;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.NoteConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

class NoteHelper extends RenderHelper {

    /**
     * Hands the context to RenderHelper; the inherited context field is what the two config
     * lookups pass on.
     */
    NoteHelper(Context context) {
        super(context);
    }

    @Override
    public List<DropDown> getEmailTemplateList() {
        return null;
    }

    @Override
    public String getSearchHint() {
        return null;
    }

    @Override
    public String getObjectRefIdKey() {
        return null;
    }

    @Override
    public String getPluralAppName() {
        return null;
    }

    @Override
    public String getSingularAppName() {
        return null;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getAssociationType() {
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
    public List<DropDown> get360Objects() {
        return null;
    }

    @Override
    public String getDefault360Object() {
        return null;
    }

    @Override
    public List<ListHelper> getListLayout() {
        return null;
    }

    @Override
    public String getEmptyMessage() {
        return null;
    }

    @Override
    public int getEmptyDataIcon() {
        return 0;
    }

    @Override
    public String getConfigData() {
        // The returned global instance is discarded; the config string comes from the static
        // noteConfigData field, which this method reads without the null check that
        // getObjectWebLayout makes.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return VelvizaGlobalConfigData.noteConfigData.getNoteConfigData(context);
    }

    @Override
    public List<DropDown> getAddressTypes() {
        return null;
    }

    @Override
    public String getObjectWebLayout() {
        // Creates NoteConfigData on first use so the layout lookup below has an object to call. It
        // is stored in the shared static field, so later calls here and in getConfigData reuse it.
        if(VelvizaGlobalConfigData.noteConfigData == null){
            VelvizaGlobalConfigData.noteConfigData = new NoteConfigData();
        }
        return VelvizaGlobalConfigData.noteConfigData.getNoteWebLayout(context);
    }

    @Override
    public Map<String, String> getMobileViewList() {
       return null;
    }

    @Override
    public List<DropDown> getTeams() {
        return null;
    }

    @Override
    public List<DropDown> getTagsList() {
        return null;
    }

    @Override
    public Map<String, String> getViewSetting() {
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
    public JSONArray getQuickLinks() {
        return null;
    }
}
