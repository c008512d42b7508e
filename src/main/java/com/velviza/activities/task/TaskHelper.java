/*
 * Supplies the task screens' settings to the shared RenderHelper machinery, but only two overrides
 * return data. getConfigData and getObjectWebLayout read task layout strings from the static
 * taskConfigData held by VelvizaGlobalConfigData, passing the constructor's context. All remaining
 * overrides return null, or 0 for the empty-data icon, so code using this helper has to cope with
 * missing values for tasks.
 */
package com.velviza.activities.task;

import android.content.Context;
import android.os.Bundle;

import com.velviza.apptivoapp.data.DropDown;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.TaskConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

class TaskHelper extends RenderHelper {

    /**
     * Passes the context up to RenderHelper; both layout lookups use that inherited context field.
     */
    TaskHelper(Context context) {
        super(context);
    }

    @Override
    public List<DropDown> get360Objects() {
        return null;
    }

    @Override
    public List<DropDown> getAddressTypes() {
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
    public JSONArray getCollaborationArray() {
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
    public String getConfigData() {
        // The global instance returned here is not kept. The string is read from the static
        // taskConfigData field, without the lazy creation that getObjectWebLayout performs.
        VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
        return VelvizaGlobalConfigData.taskConfigData.getTaskConfigData(context);
    }

    @Override
    public String getDefault360Object() {
        return null;
    }

    @Override
    public List<DropDown> getEmailTemplateList() {
        return null;
    }

    @Override
    public int getEmptyDataIcon() {
        // 0 stands in for an icon resource id here.
        return 0;
    }

    @Override
    public String getEmptyMessage() {
        return null;
    }

    @Override
    public List<ListHelper> getListLayout() {
        return null;
    }

    @Override
    public Map<String, String> getMobileViewList() {
        return null;
    }

    @Override
    public String getObjectRefIdKey() {
        return null;
    }

    @Override
    public String getObjectWebLayout() {
        // Builds TaskConfigData on first use and stores it in the shared static field, so the
        // lookup below always has an object and later calls, including getConfigData, reuse it.
        if(VelvizaGlobalConfigData.taskConfigData == null){
            VelvizaGlobalConfigData.taskConfigData = new TaskConfigData();
        }
        return VelvizaGlobalConfigData.taskConfigData.getTaskWebLayout(context);
    }

    @Override
    public String getPluralAppName() {
        return null;
    }

    @Override
    public Bundle getPrivilegeInfo() {
        return null;
    }

    @Override
    public String getSearchHint() {
        return null;
    }

    @Override
    public String getSingularAppName() {
        return null;
    }

    @Override
    public List<DropDown> getTagsList() {
        return null;
    }

    @Override
    public List<DropDown> getTeams() {
        return null;
    }

    @Override
    public Map<String, String> getViewSetting() {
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
