package com.velviza.apputil;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.apiservicelayer.APIService;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.httpmanager.VelvizaNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search-and-select screen for a reference field (customer, contact, employee, project, ...).
 * The title given to initCommonSearchSelect names what is searched ("Select Customer",
 * "Customer Contacts_<customerId>_<name>", "Reference Object", ...); the pick goes back through
 * onObjectSelect(id, name, title, "N" or "Y" for a typed new name, settingsUpdated, record JSON,
 * container), or OnObjectReference for "Reference Object".
 */
public class CommonSearchSelect extends Fragment implements OnHttpResponse, MenuItemCompat.OnActionExpandListener {

	private OnObjectSelect callBack;
	private OnObjectReference referenceCallBack;
	private String title;
	private boolean isAddCreate;
	private ViewGroup pageContainer;
	private List<DropDown> localList;
	private List<String> excludedIds;
	private Context context;
	private AppCommonUtil commonUtil;
	private ListView lvResults;
	private TextView tvNoData;
	private TextView tvSettingsMessage;
	private String pageTitle;
	private String searchText = "";
	private long searchObjectId;
	private String dependentId;
	private boolean isSettingsUpdated;
	private final List<String> itemNames = new ArrayList<>();
	private final List<String> itemIds = new ArrayList<>();
	private final List<JSONObject> itemRecords = new ArrayList<>();
	private ConnectionList params;
	private String url;
	private String requestType;

	public void initCommonSearchSelect(OnObjectSelect callBack, String title, boolean isAddCreate) {
		this.callBack = callBack;
		this.title = title;
		this.isAddCreate = isAddCreate;
	}

	/**
	 * The container is handed back with the pick, so the caller fills the field inside it (for
	 * example a table row).
	 */
	public void initCommonSearchSelect(OnObjectSelect callBack, String title, boolean isAddCreate, ViewGroup pageContainer) {
		initCommonSearchSelect(callBack, title, isAddCreate);
		this.pageContainer = pageContainer;
	}

	/**
	 * Picks from the given list (e.g. the enabled territories) instead of searching the server.
	 */
	public void initCommonSearchSelect(OnObjectSelect callBack, String title, boolean isAddCreate, List<DropDown> list) {
		initCommonSearchSelect(callBack, title, isAddCreate);
		this.localList = list;
	}

	public void initCommonSearchSelect(OnObjectSelect callBack, OnObjectReference referenceCallBack, String title,
			boolean isAddCreate, ViewGroup pageContainer) {
		initCommonSearchSelect(callBack, title, isAddCreate, pageContainer);
		this.referenceCallBack = referenceCallBack;
	}

	/**
	 * Ids already chosen on the caller's page; they are left out of the results.
	 */
	public void setObjectList(List<String> objectList) {
		this.excludedIds = objectList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_search_select, container, false);
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		lvResults = (ListView) view.findViewById(R.id.lv_search_select);
		tvNoData = (TextView) view.findViewById(R.id.tv_search_select_no_data);
		tvSettingsMessage = (TextView) view.findViewById(R.id.tv_search_select_settings);
		Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
		tvSettingsMessage.setText(arguments.getString("settingsMessage", ""));

		String[] titleParts = title.split("_");
		String kind = titleParts[0];
		dependentId = titleParts.length > 1 ? titleParts[1] : arguments.getString("dependentObjectRefId", "");
		if ("Reference Object".equals(title)) {
			searchObjectId = arguments.getLong("objectId", 0);
			pageTitle = "Select " + arguments.getString("objectName", "");
		} else {
			searchObjectId = getSearchObjectId(kind.toLowerCase(Locale.ENGLISH));
			pageTitle = kind.startsWith("Select") ? kind : "Select " + kind;
		}
		AppAnalyticsUtil.setAnalytics(arguments.getString("analytics_screenName", "") + ": " + pageTitle);

		lvResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				onItemSelected(position);
			}
		});
		search("");
		onHiddenChanged(false);
		setHasOptionsMenu(true);
		return view;
	}

	/**
	 * The app searched for a title; 8 means employees, -1 a territory, -2 a contract, 0 nothing
	 * known.
	 */
	private long getSearchObjectId(String kind) {
		if (kind.contains("employee")) {
			return AppConstants.OBJECT_EMPLOYEE;
		} else if (kind.contains("contact")) {
			return AppConstants.OBJECT_CONTACTS;
		} else if (kind.contains("opportunit")) {
			return AppConstants.OBJECT_OPPORTUNITIES;
		} else if (kind.contains("lead")) {
			return AppConstants.OBJECT_LEADS;
		} else if (kind.contains("project")) {
			return AppConstants.OBJECT_PROJECTS;
		} else if (kind.contains("customer")) {
			return AppConstants.OBJECT_CUSTOMERS;
		} else if (kind.contains("item")) {
			return AppConstants.OBJECT_ITEMS;
		} else if (kind.contains("supplier")) {
			return AppConstants.OBJECT_SUPPLIER;
		} else if (kind.contains("order")) {
			return AppConstants.OBJECT_ORDERS;
		} else if (kind.contains("campaign")) {
			return AppConstants.OBJECT_CAMPAIGN;
		} else if (kind.contains("competitor")) {
			return AppConstants.OBJECT_COMPETITOR;
		} else if (kind.contains("pricing")) {
			return AppConstants.OBJECT_PRICING;
		} else if (kind.contains("timesheet")) {
			return AppConstants.OBJECT_TIMESHEETS;
		} else if (kind.contains("expense")) {
			return AppConstants.OBJECT_EXPENSE_REPORT;
		} else if (kind.contains("task")) {
			return AppConstants.ACTIVITY_TASK;
		} else if (kind.contains("case")) {
			return AppConstants.OBJECT_CASES;
		} else if (kind.contains("estimate")) {
			return AppConstants.OBJECT_ESTIMATES;
		} else if (kind.contains("invoice")) {
			return AppConstants.OBJECT_INVOICE;
		} else if (kind.contains("territory")) {
			return -1;
		} else if (kind.contains("contract")) {
			return -2;
		}
		return 0;
	}

	/**
	 * Searches the given text: in the local list, the employees, through the app's own API
	 * service (full records), or the object suggestion service for other apps.
	 */
	private void search(String text) {
		searchText = text.trim();
		if (localList != null || searchObjectId == -1) {
			List<DropDown> list = localList != null ? localList : DefaultConstants.getDefaultConstantsInstance().getTerritoriesEnabled();
			JSONArray data = new JSONArray();
			for (int i = 0; list != null && i < list.size(); i++) {
				DropDown dropDown = list.get(i);
				if (dropDown.getName() != null && dropDown.getName().toLowerCase(Locale.getDefault())
						.contains(searchText.toLowerCase(Locale.getDefault()))) {
					try {
						data.put(new JSONObject().put("id", dropDown.getId()).put("name", dropDown.getName()));
					} catch (JSONException e) {
						data.put(new JSONObject());
					}
				}
			}
			showResults(data);
			return;
		}
		final APIService apiService = searchObjectId > 0 && searchObjectId != AppConstants.OBJECT_EMPLOYEE
				? AppAnalyticsUtil.getAPIServiceFactory().getAPIService(searchObjectId, false) : null;
		if (apiService != null) {
			new AsyncTask<Void, Void, Bundle>() {
				@Override
				protected Bundle doInBackground(Void... voids) {
					return apiService.getObjectListBySearchText(context, searchObjectId, 0, searchText);
				}

				@Override
				protected void onPostExecute(Bundle bundle) {
					if (bundle != null && bundle.getBoolean("isSettingUpdate", false)) {
						isSettingsUpdated = true;
					}
					try {
						onHttpResponse(bundle != null ? bundle.getString("data") : null, "searchSelect");
					} catch (JSONException e) {
						showResults(new JSONArray());
					}
				}
			}.execute();
			return;
		}
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData.getSessionKey()));
		if (searchObjectId == AppConstants.OBJECT_EMPLOYEE) {
			url = "dao/employee?a=getAllEmployeesOrTeamsBySearchText";
			requestType = "get";
			params.add(new VelvizaNameValuePair("query", searchText));
			params.add(new VelvizaNameValuePair("serachType", "Employee"));
		} else if (searchObjectId == AppConstants.OBJECT_PRICING) {
			url = "dao/customer?a=getAllPriceLists";
			requestType = "get";
		} else if (searchObjectId == -2) {
			url = "dao/v6/contracts?a=searchContracts";
			requestType = "post";
			params.add(new VelvizaNameValuePair("searchText", searchText));
		} else if (searchObjectId > 0) {
			url = "dao/activitiesservlet?a=getObjectSuggestion";
			requestType = "post";
			params.add(new VelvizaNameValuePair("objectId", String.valueOf(searchObjectId)));
			params.add(new VelvizaNameValuePair("query", searchText));
			params.add(new VelvizaNameValuePair("numRecords", "50"));
			params.add(new VelvizaNameValuePair("includeDetails", "true"));
		} else {
			showResults(new JSONArray());
			return;
		}
		commonUtil.executeHttpCall(context, url, params, this, requestType, "searchSelect", false, true);
	}

	@Override
	public void onHttpResponse(String response, String requestName) throws JSONException {
		if ("Settings Updated".equals(response) && isVisible()) {
			isSettingsUpdated = true;
			commonUtil.executeHttpCall(context, url, params, this, requestType, requestName, false);
		} else if (isAdded()) {
			JSONArray data = null;
			if (response != null && response.trim().startsWith("{")) {
				JSONObject reply = new JSONObject(response);
				data = reply.has("data") ? reply.optJSONArray("data") : reply.optJSONArray("aaData");
			} else if (response != null && response.trim().startsWith("[")) {
				data = new JSONArray(response);
			}
			showResults(data != null ? data : new JSONArray());
		}
		ProgressOverlay.removeProgress();
	}

	/**
	 * Lists the records found, leaving out excluded ids and, when a customer was given, contacts
	 * and projects of other customers. A typed name that matches no record is offered as new when
	 * the caller allows creating one.
	 */
	private void showResults(JSONArray data) {
		itemNames.clear();
		itemIds.clear();
		itemRecords.clear();
		AppUtil appUtil = new AppUtil(context);
		String idKey = searchObjectId == AppConstants.OBJECT_EMPLOYEE ? "employeeId"
				: searchObjectId == AppConstants.OBJECT_PRICING ? "priceListId" : AppUtil.getObjectRefIdKey(searchObjectId, null);
		String customerKey = searchObjectId == AppConstants.OBJECT_CONTACTS ? "accountId" : "customerId";
		boolean isNameFound = false;
		for (int i = 0; i < data.length(); i++) {
			JSONObject record = data.optJSONObject(i);
			if (record == null) {
				continue;
			}
			String id = record.optString(idKey, record.optString("objectRefId", record.optString("id")));
			String name = appUtil.getObjectName(String.valueOf(searchObjectId), record, true);
			if ("".equals(name)) {
				name = record.optString("name");
			}
			// Price lists come all at once, so they are filtered by the typed text here.
			if ((excludedIds != null && excludedIds.contains(id))
					|| (searchObjectId == AppConstants.OBJECT_PRICING
					&& !name.toLowerCase(Locale.getDefault()).contains(searchText.toLowerCase(Locale.getDefault())))
					|| (dependentId != null && !"".equals(dependentId) && record.has(customerKey)
					&& !dependentId.equals(record.optString(customerKey)))) {
				continue;
			}
			isNameFound = isNameFound || name.equalsIgnoreCase(searchText);
			itemNames.add(name);
			itemIds.add(id);
			itemRecords.add(record);
		}
		if (isAddCreate && !"".equals(searchText) && !isNameFound) {
			itemNames.add(0, "Add \"" + searchText + "\"");
			itemIds.add(0, null);
			itemRecords.add(0, null);
		}
		tvNoData.setVisibility(itemNames.isEmpty() ? View.VISIBLE : View.GONE);
		tvNoData.setText(getString(R.string.search_select_no_data, pageTitle.replaceFirst("^Select ", "")));
		tvSettingsMessage.setVisibility(itemNames.isEmpty() && !"".equals(tvSettingsMessage.getText().toString())
				? View.VISIBLE : View.GONE);
		lvResults.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(itemNames)));
	}

	private void onItemSelected(int position) {
		String id = itemIds.get(position);
		JSONObject record = itemRecords.get(position);
		if (id == null) {
			callBack.onObjectSelect("", searchText, title, "Y", isSettingsUpdated, null, pageContainer);
		} else if ("Reference Object".equals(title) && referenceCallBack != null) {
			try {
				record.put("objectId", String.valueOf(searchObjectId));
			} catch (JSONException e) {
				ProgressOverlay.removeProgress();
			}
			referenceCallBack.OnObjectReference(id, itemNames.get(position), title,
					getArguments().getString("objectRefId"), false, getArguments().getString("tagName"),
					String.valueOf(record), pageContainer);
		} else {
			callBack.onObjectSelect(id, itemNames.get(position), title, "N", isSettingsUpdated,
					String.valueOf(record), pageContainer);
		}
		AppCommonUtil.hideSoftKeyboard(context, lvResults);
		getFragmentManager().popBackStack();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.home_page_menu, menu);
		menu.findItem(R.id.action_create).setVisible(false);
		menu.findItem(R.id.action_advanced_search).setVisible(false);
		menu.findItem(R.id.action_filter).setVisible(false);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchItem.setVisible(true);
		SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint("Search");
		MenuItemCompat.setOnActionExpandListener(searchItem, this);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				search(query);
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getActivity().onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && getActivity() instanceof VelvizaHomePage) {
			((VelvizaHomePage) getActivity()).updateActionBarDetails(pageTitle, null);
		}
	}

	/**
	 * Closing the search shows the full list again.
	 */
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		if (!"".equals(searchText)) {
			search("");
		}
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}
}
