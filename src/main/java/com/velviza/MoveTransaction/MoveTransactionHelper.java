/*
 * Supplies move-transaction names, layout and settings to the shared RenderHelper code. Most
 * values are read from the shared MoveTransactionConstants instance, so they reflect whatever was
 * last stored there; the rest are fixed strings or return null or 0 for features this app does not
 * use.
 */
package com.velviza.MoveTransaction;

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

public class MoveTransactionHelper extends RenderHelper{
	
	/**
	 * The singleton is captured at construction, so every helper reads the same shared settings.
	 */
	MoveTransactionConstants moveTransactionConstants = MoveTransactionConstants.getMoveTransactionConstants();
	
	public MoveTransactionHelper(Context context) {
		super(context);
	}
	public Context getMoveTransactionContext() {
		return context;
	}
	
	@Override
	public String getConfigData() {
		return null;
	}
	
	@Override
	public String getObjectWebLayout() {
		// The return value is discarded; the call is made for its effect before the static
		// moveTransactionConfigData is read.
		VelvizaGlobalConfigData.getVelvizaGlobalConfigDataInstance();
		return VelvizaGlobalConfigData.moveTransactionConfigData.getMoveTransactionWebLayout(context);
	}


	@Override
	public String getAppName(){
		return moveTransactionConstants.getAppName();
	}

	@Override
	public String getObjectRefIdKey() {
		// JSON key holding a move transaction's record id.
		return "inventoryTransactionId";
	}

	@Override
	public String getSingularAppName() {
		return "Transaction";
	}
	@Override
	public String getSearchHint() {
		// Example: app name "Move Transactions" gives "search move transactions".
		return "search " + moveTransactionConstants.getAppName().toLowerCase();
	}
	@Override
	public String getEmptyMessage() {
		return "No Move Transactions found.";
	}
	@Override
	public String getPluralAppName() {
		return null;
	}

	@Override
	public List<DropDown> getTagsList() {
		return moveTransactionConstants.getTags();
	}
	@Override
	public List<DropDown> getEmailTemplateList() {
		return moveTransactionConstants.getEmailTemplates();
	}

	@Override
	public List<String> getCollaborationOptions() {
		return moveTransactionConstants.getCollaborationOptions();
	}

	@Override
	public Map<String, String> getCollaborationOptionsMap() {
		return moveTransactionConstants.getCollaborationOptionsMap();
	}
	@Override
	public String getDefaultHomePage() {
		return moveTransactionConstants.getDefaultHomePage();
	}

	@Override
	public String getDefaultHomePageMenuId() {
		return moveTransactionConstants.getDefaultMenuId();
	}

	@Override
	public JSONArray getQuickLinks() {
		return moveTransactionConstants.getQuickLinks();
	}

	@Override
	public JSONArray getCollaborationArray() {
		return moveTransactionConstants.getCollaborationArray();
	}
	@Override
	public Map<String, String> getViewSetting() {
		return null;
	}

	@Override
	public String getSearchResultTitle() {
		// Prefixes the base class title with the app name, e.g. "Move Transactions " followed by
		// the base text.
		return getAppName() + " " + super.getSearchResultTitle();
	}
	@Override
	public String getIsAutoGenerate() {
		// MoveTransactionCreate treats only "Y" as auto-generate on.
		return moveTransactionConstants.getAutoGenerate();
	}

	@Override
	public List<DropDown> getAddressTypes() {
		return null;
	}

	@Override
	public List<DropDown> getTeams() {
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
	public String getAssociationType() {
		// Fixed association type string for this object.
		return "movetransactions";
	}
	@Override
	public Map<String, String> getMobileViewList() {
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
		return Color.BLACK;
	}
	/**
	 * Always reports the list's top-right item as visible.
	 */
	@Override
	public boolean getListTopRightItemVisibility() {
		return true;
	}
	@Override
	public int getEmptyDataIcon() {
		return 0;
	}
}
