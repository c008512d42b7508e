/*
 * Supplies call log data to the shared RenderHelper rendering code. The web layout and config
 * strings come from the global call log config object, and the call type list comes from the
 * CallLogConstants singleton. Every other override returns a fixed value: null, 0, black, or true.
 * Callers reaching the null-returning methods through this helper must handle null results.
 */
package com.velviza.apptivoapp.data;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import com.velviza.activities.callLog.CallLogConstants;
import com.velviza.common.ListHelper;
import com.velviza.common.RenderHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.configdata.CallLogConfigData;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Call log implementation of {@link RenderHelper}; most of the abstract
 * methods are not used for call logs and return empty values.
 * 
 * @see RenderHelper
 * 
 */
public class CallLogHelper extends RenderHelper {

	public CallLogHelper(Context context) {
		super(context);
	}

	/**
	 * This field is assigned only after super(context) has returned.
	 */
	private final CallLogConstants callLogConstants = CallLogConstants.getCallLogConstantsInstance();

	@Override
	public String getObjectWebLayout() {
		// The config object is created on demand, so the layout can be read before anything else
		// has set it.
		if (VelvizaGlobalConfigData.callLogConfigData == null) {
			VelvizaGlobalConfigData.callLogConfigData = new CallLogConfigData();
		}
		return VelvizaGlobalConfigData.callLogConfigData.getCallLogWebLayout(context);
	}

	@Override
	public String getConfigData() {
		// The returned instance is ignored, and unlike getObjectWebLayout this method does not
		// create callLogConfigData before reading it.
		VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
		return VelvizaGlobalConfigData.callLogConfigData.getCallLogConfigData(context);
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
	public String getAppName() {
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

	/**
	 * This is not an override; it exposes the call type list from the shared constants.
	 */
	public List getCallLogListEnabled() {
		return callLogConstants.getCallTypeList();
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
	public List<DropDown> getTeams() {
		return null;
	}

	@Override
	public List<DropDown> getTagsList() {
		return null;
	}

	@Override
	public List<String> getCollaborationOptions() {
		return null;
	}

	@Override
	public int getEmptyDataIcon() {
		// 0 stands for no icon resource.
		return 0;
	}

	@Override
	public String getEmptyMessage() {
		return null;
	}

	@Override
	public Bundle getPrivilegeInfo() {
		return null;
	}

	@Override
	public List<ListHelper> getListLayout() {
		return null;
	}

	@Override
	public int getListBottomLeftColor() {
		// Both bottom colours are fixed to black, and the top-right item is always visible.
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
	public String getAssociationType() {
		return null;
	}

	@Override
	public Map<String, String> getCollaborationOptionsMap() {
		return null;
	}

	@Override
	public String getObjectRefIdKey() {
		return null;
	}

	@Override
	public List<DropDown> getAddressTypes() {
		return null;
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
	public Map<String, String> getMobileViewList() {
		return null;
	}

	@Override
	public Map<String, String> getViewSetting() {
		return null;
	}

	@Override
	public JSONArray getQuickLinks() {
		return null;
	}
}
