package com.velviza.common;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.adapters.HierarchyAdapter;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.apputil.AppCommonUtil;
import com.velviza.apputil.AppUtil;
import com.velviza.interfaces.HomeViewsObject;
import com.velviza.interfaces.OnDialogClosed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The <code>HierarchyList</code> shows the values of a grouped object view ("By Status", "By
 * Tag", "My Views", ...) or the dashboard charts. Picking a value opens the object list filtered
 * by it; picking a chart opens the chart. Shown as a page on phones and as a dialog on tablets.
 */
public class HierarchyList extends DialogFragment {

	private String actionBarTitle;
	private String actionBarSubTitle;
	private long objectId;
	private long extendedObjectId;
	private boolean isExtendedApp;
	private boolean isCustomApp;
	private String appName;
	private String filterKey;
	private boolean isFilterByCode;
	private Context context;
	private VelvizaHomePage velvizaHomePage;
	private HomeViewsObject homeViewsObject;
	private RenderHelper renderHelper;
	private FragmentManager fragmentManager;
	private OnDialogClosed onDialogClosed;
	private ListView lvMenu;

	public void initData(FragmentManager fm, OnDialogClosed onDialogClosed) {
		this.fragmentManager = fm;
		this.onDialogClosed = onDialogClosed;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		return inflater.inflate(R.layout.objects_menu_list_page, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		velvizaHomePage = (VelvizaHomePage) getActivity();
		AppCommonUtil commonUtil = new AppCommonUtil(context);
		lvMenu = (ListView) view.findViewById(R.id.lv_menu);
		TextView noViewFound = (TextView) view.findViewById(R.id.tv_no_view_found);
		actionBarTitle = getArguments().getString("title", "");
		objectId = getArguments().getLong("objectId", -1);
		extendedObjectId = getArguments().getLong("extendsAppId", 0);
		isExtendedApp = getArguments().getBoolean("isExtendedApp", false);
		isCustomApp = getArguments().getBoolean("isCustomApp", false);
		if (objectId == -1) {
			return;
		}
		homeViewsObject = new AppUtil(context).getHomeViewsInstance(objectId);
		renderHelper = AppUtil.getRenderHelperInstance(objectId, context, null);
		appName = commonUtil.objectIdToAppNameMap.get(String.valueOf(objectId));
		actionBarSubTitle = renderHelper.getAppName();
		if (getShowsDialog()) {
			getDialog().setTitle(actionBarTitle);
		}

		List<DropDown> values = getValuesBasedOnUserOption(actionBarTitle);
		if (values != null && values.size() > 0) {
			lvMenu.setVisibility(View.VISIBLE);
			lvMenu.setAdapter(new HierarchyAdapter(context, null, values));
		} else {
			noViewFound.setVisibility(View.VISIBLE);
			noViewFound.setText(getResources().getString(R.string.hierarchy_no_values));
		}
		onHiddenChanged(false);

		lvMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Object object = itemView.getTag();
				if (!(object instanceof DropDown)) {
					return;
				}
				// Disabled so repeated taps cannot stack lists; re-enabled when shown again.
				parent.setEnabled(false);
				if (getShowsDialog()) {
					dismiss();
				}
				DropDown dropDown = (DropDown) object;
				if ("Dashboard".equals(actionBarTitle)) {
					velvizaHomePage.switchChartPage(getFragmentManagerForList(), dropDown.getName());
				} else {
					switchObjectList(dropDown);
				}
			}
		});
	}

	/**
	 * The values listed for the view, and the list parameter each value filters by. Lead
	 * statuses, sources and ranks are sent by code, everything else by id.
	 */
	private List<DropDown> getValuesBasedOnUserOption(String title) {
		List<DropDown> values = null;
		isFilterByCode = false;
		if ("Dashboard".equals(title)) {
			values = homeViewsObject.getDashBoardList();
		} else if ("By Status".equals(title)) {
			values = homeViewsObject.getStatusesEnabled();
			filterKey = "leads".equals(appName) ? "statusCode" : "statusId";
			isFilterByCode = "leads".equals(appName);
		} else if ("By Source".equals(title) || "By Lead Source".equals(title)) {
			values = homeViewsObject.getLeadSourcesEnabled();
			filterKey = "leads".equals(appName) ? "sourceCode" : "leadSourceId";
			isFilterByCode = "leads".equals(appName);
		} else if ("By Rank".equals(title)) {
			values = homeViewsObject.getLeadRanksEnabled();
			filterKey = "rankCode";
			isFilterByCode = true;
		} else if ("By Type".equals(title)) {
			values = homeViewsObject.getTypeEnabled();
			filterKey = "typeId";
		} else if ("By Category".equals(title)) {
			values = homeViewsObject.getCategoriesEnabled();
			filterKey = "categoryId";
		} else if ("By Sales Stage".equals(title)) {
			values = homeViewsObject.getSalesStagesEnabled();
			filterKey = "salesStageId";
		} else if ("By Priority".equals(title)) {
			values = homeViewsObject.getPrioritiesEnabled();
			filterKey = "priorityId";
		} else if ("By Tag".equals(title) || "By Tags".equals(title)) {
			values = homeViewsObject.getTags();
			filterKey = "labelId";
		} else if ("By Team".equals(title)) {
			values = homeViewsObject.getTeamList();
			filterKey = "teamId";
		} else if ("By Market".equals(title)) {
			values = renderHelper.getMarketList();
			filterKey = "marketId";
		} else if ("By Territory".equals(title)) {
			values = renderHelper.getTerritoryList();
			filterKey = "territoryId";
		} else if ("My Views".equals(title)) {
			values = homeViewsObject.getMyViews();
			filterKey = "reportId";
		} else if ("Shared Views".equals(title)) {
			values = homeViewsObject.getSharedViews();
			filterKey = "reportId";
		} else if (title.contains("Unresponded")) {
			// The list flags are named after the app, e.g. isUnrespondedMyLeads.
			String plural = appName == null ? "" : appName.substring(0, 1).toUpperCase(Locale.getDefault()) + appName.substring(1);
			values = new ArrayList<DropDown>();
			values.add(flagValue("All Unresponded " + renderHelper.getAppName(), "isUnresponded" + plural));
			values.add(flagValue("My Unresponded " + renderHelper.getAppName(), "isUnrespondedMy" + plural));
			values.add(flagValue("My Employees' Unresponded " + renderHelper.getAppName(), "isUnrespondedEmployee" + plural));
			values.add(flagValue("My Team's Unresponded " + renderHelper.getAppName(), "isUnrespondedTeam" + plural));
		} else if (title.contains("Follow")) {
			values = new ArrayList<DropDown>();
			values.add(flagValue("My Follow Ups", "isMyFollowups"));
			values.add(flagValue("My Employees' Follow Ups", "isMyEmployeesFollowups"));
		}
		return values;
	}

	/**
	 * A value that turns one list flag on; its type holds the parameter name.
	 */
	private DropDown flagValue(String name, String flagName) {
		DropDown dropDown = new DropDown();
		dropDown.setName(name);
		dropDown.setId("true");
		dropDown.setType(flagName);
		return dropDown;
	}

	/**
	 * Opens the object list filtered by the chosen value.
	 */
	private void switchObjectList(DropDown dropDown) {
		ArrayList<String> keys = new ArrayList<String>();
		ArrayList<String> values = new ArrayList<String>();
		keys.add("objectId");
		values.add(String.valueOf(objectId));
		if (filterKey != null) {
			keys.add(filterKey);
			values.add(isFilterByCode ? dropDown.getTypeCode() : dropDown.getId());
		} else {
			keys.add(dropDown.getType());
			values.add(dropDown.getId());
		}
		List<String> collaborationOptions = homeViewsObject.getCollaborationOptions();
		Bundle privilegeData = new Bundle();
		privilegeData.putBoolean("hasEmailPrivilege", collaborationOptions != null && collaborationOptions.contains("Emails"));
		privilegeData.putBoolean("hasCallPrivilege", collaborationOptions != null && collaborationOptions.contains("Call Logs"));

		Bundle args = new Bundle();
		args.putLong("objectId", objectId);
		args.putStringArrayList("keys", keys);
		args.putStringArrayList("values", values);
		args.putString("actionBarTitle", actionBarTitle);
		args.putString("actionBarSubTitle", dropDown.getName());
		// Each value keeps its own cached rows.
		args.putString("listIdentifierId", actionBarTitle + " : " + dropDown.getName());
		args.putString("mobile_view", actionBarTitle);
		args.putString("associationType", renderHelper.getAssociationType());
		args.putString("noDataMessage", "No " + renderHelper.getAppName().toLowerCase(Locale.getDefault()) + " found.");
		args.putString("objectRefIdKey", homeViewsObject.getObjectRefIdKey());
		args.putInt("noDataIcon", homeViewsObject.getNoDataIcon());
		args.putString("search_query_hint", homeViewsObject.getSearchTextHint());
		args.putString("search_result_hint", homeViewsObject.getSearchTextResultHint());
		args.putStringArrayList("collaborationSetting", collaborationOptions != null ? new ArrayList<String>(collaborationOptions) : null);
		args.putBundle("privilagedata", privilegeData);
		args.putLong("extendsAppId", extendedObjectId);
		args.putBoolean("isExtendedApp", isExtendedApp);
		args.putBoolean("isCustomApp", isCustomApp);
		ObjectList objectList = new ObjectList();
		objectList.setArguments(args);

		String tag = actionBarTitle + "_" + dropDown.getName() + "_" + objectId;
		if (velvizaHomePage.isTablet()) {
			// The dialog is gone; the right pane gets the list in place of what it showed.
			if (onDialogClosed != null) {
				onDialogClosed.onDialogClosed();
			}
			FragmentManager manager = getFragmentManagerForList();
			FragmentTransaction transaction = manager.beginTransaction();
			velvizaHomePage.removeTabRightContainerViews(transaction, manager);
			transaction.add(R.id.fl_home_right_container, objectList, tag);
			velvizaHomePage.currentFragmentTag = tag;
			transaction.commit();
		} else {
			velvizaHomePage.switchFragment(objectList, tag);
		}
	}

	private FragmentManager getFragmentManagerForList() {
		return fragmentManager != null ? fragmentManager : getFragmentManager();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		if (lvMenu != null) {
			lvMenu.setEnabled(true);
		}
		super.onHiddenChanged(hidden);
		// As a dialog the dialog title is shown instead of the action bar.
		if (!hidden && !getShowsDialog() && velvizaHomePage != null) {
			velvizaHomePage.updateActionBarDetails(actionBarTitle, actionBarSubTitle);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (onDialogClosed != null) {
			onDialogClosed.onDialogCancelled();
		}
	}
}
