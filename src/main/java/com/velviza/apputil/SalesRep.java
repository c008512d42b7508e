/*
 * Lets the user pick an employee, team or contact for a field and hands the choice back through
 * the OnObjectSelect callback. The fromObject label picks the flow. Employee-only fields load a
 * server list at once. Other fields first show a type list (Employee/Team or Employee/Contact) and
 * open a second SalesRep for the chosen type. Submitting a search opens another instance with
 * isSearch set and the opener's tag, and that instance reruns the request with the query. Requests
 * go through AppCommonUtil.executeHttpCall and come back in onHttpResponse, which rebuilds the
 * name-to-id map and the sorted list shown by SalesData.
 */
package com.velviza.apputil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SalesRep screen has the list of sales reps.
 */
@SuppressLint("ValidFragment")
public class SalesRep extends Fragment implements OnHttpResponse,MenuItemCompat.OnActionExpandListener {
	/**
	 * The url, requestType, requestObject and params fields hold the last request sent, so a
	 * "Settings Updated" response can resend it unchanged.
	 */
	String url;
	String requestType;
	String requestObject;
	String analyticsScreenName;
	String searchText;
	boolean isSearch = false;
	TextView tvSearchLabel;
	TextView tvSettingsMessage;
	private View searchHeaderDivider;
	String settingsMessage;
	TextView noDataFound;
	private ConnectionList params;
	/**
	 * Type options for the first-level list; an item click reads the chosen type back by its
	 * position in this list.
	 */
	List<String> searchTypeList;
	private View view;
	/**
	 * Maps each display name to its employee, team or contact id; names are the keys, so two
	 * records with the same name keep only the later id.
	 */
	HashMap<String,String> salesReps;
	/**
	 * Raw JSON record per display name; only the getSalesRep branch fills it, and only the
	 * Employee/Team selection path reads it.
	 */
	HashMap<String,JSONObject> salesObject;
	private Context context;
	AppCommonUtil commonUtil = null;
	boolean isSettingsUpdated = false;
	SalesData salesData;
	OnObjectSelect callBack;
	String fromObject;
	/**
	 * Sorted keys of salesReps; its order is the adapter order, so a list position maps straight
	 * back to a name.
	 */
	List<String> salesListData;
	ListView salesRepList;
	String pageTitle;
	private boolean isFromOptionList;
	DefaultConstants defaultConstants;
	String selectObject;
	private MenuItem searchItem;

	/**
	 * Callback and field label come through the constructor; everything else is read from the
	 * arguments bundle in onCreateView, which needs those arguments to be set.
	 */
	public SalesRep(OnObjectSelect callBack,String fromObject) {
		this.callBack = callBack;
		this.fromObject = fromObject;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.sales_rep, container, false);
		
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		salesRepList = (ListView) view.findViewById(R.id.sales_rep_list);
		noDataFound  = (TextView)view.findViewById(R.id.no_data);
		tvSearchLabel = (TextView) view.findViewById(R.id.tv_search_label);
		searchHeaderDivider = view.findViewById(R.id.search_header_divider);
		tvSettingsMessage = (TextView) view.findViewById(R.id.settings_message);
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		// Each optional argument falls back to a default when absent: an empty string, false or
		// null.
		analyticsScreenName = getArguments().containsKey("analytics_screenName") ? getArguments().getString(
				"analytics_screenName") : "";
		
		isFromOptionList = getArguments().containsKey("isFromOptionList") &&
				getArguments().getBoolean("isFromOptionList") ? true : false;
				
		selectObject = getArguments().containsKey("selectedObject") ? getArguments().getString("selectedObject") : null;
		settingsMessage = getArguments().getString("settingsMessage");
		isSearch = (getArguments().containsKey("isSearch") && getArguments().getBoolean("isSearch"));
		searchText = getArguments().containsKey("searchText") ? getArguments().getString("searchText") : "";
		
		String setPageTitle = "";
		// pageTitle is the action bar title, which defaults to fromObject for labels not listed
		// below; setPageTitle is the localized text used only for analytics.
		pageTitle = fromObject;
		if("Assigned To".equals(fromObject) || "Sales Rep".equals(fromObject)){
			pageTitle = "Select an Employee / Team";
			setPageTitle = getResources().getString(R.string.select_employee_team);
		}else if("Referred By".equals(fromObject)){
			pageTitle = "Select an Employee for Referred By";
			setPageTitle = getResources().getString(R.string.select_employee);
		}else if("Created By".equals(fromObject) || "Modified By".equals(fromObject)){
			pageTitle = "Select an Employee";
			setPageTitle = getResources().getString(R.string.select_employee);
		}else if("Assigned".equals(fromObject)){
			setPageTitle = getResources().getString(R.string.select_employee);
			pageTitle = "Assigned: Search and Select";
		}else if("CreateModify~Created".equals(fromObject) || "CreateModify~Updated".equals(fromObject)){
			pageTitle = "Select an Employee / Contact";
			setPageTitle = getResources().getString(R.string.select_employee_contact);
		}
		
		// Outside search mode a second-level list fetches for its chosen type, employee-only
		// fields fetch all employees with an empty query, and the rest show a local type list
		// without a request.
		if(!isSearch){
			AppAnalyticsUtil.setAnalytics(analyticsScreenName+": "+setPageTitle);
			// The CreateModify check must come before getSalesRep, because only getCreateModify
			// knows the Contact endpoint.
			if(isFromOptionList){
				if("CreateModify~Created".equals(fromObject) || "CreateModify~Updated".equals(fromObject)){
					getCreateModify(selectObject, "");	
				}else{
					getSalesRep(selectObject, "");
				}
			}else if("Referred By".equals(fromObject) || "Created By".equals(fromObject) || "Modified By".equals(fromObject) || "Assigned".equals(fromObject)){
				getAllEmployeesBySearchString("");
			}else if("CreateModify~Created".equals(fromObject) || "CreateModify~Updated".equals(fromObject)){
				searchTypeList = new ArrayList<String>();
				searchTypeList.add("Employee");
				searchTypeList.add("Contact");
				ArrayAdapter<String> adapterSearchList = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1, searchTypeList);
				salesRepList.setAdapter(adapterSearchList);
				noDataFound.setVisibility(View.GONE);
			}else{
				searchTypeList = new ArrayList<String>();
				searchTypeList.add("Employee");
				searchTypeList.add("Team");
				ArrayAdapter<String> adapterSearchList = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_list_item_1, searchTypeList);
				salesRepList.setAdapter(adapterSearchList);
				noDataFound.setVisibility(View.GONE);
			}
		}else{
			// In search mode the same request methods run, but with the query carried over from
			// the opener.
			if("Referred By".equals(fromObject) || "Created By".equals(fromObject) || "Modified By".equals(fromObject) || "Assigned".equals(fromObject)){
				getAllEmployeesBySearchString(searchText);
			}else {
				if("CreateModify~Created".equals(fromObject) || "CreateModify~Updated".equals(fromObject)){
					getCreateModify(selectObject, searchText);
				}else{
					getSalesRep(selectObject, searchText);
				}
			}
		}
		tvSettingsMessage.setText(settingsMessage);
		// Item clicks follow the same three cases as setSalesRepOnClick: employee-only fields and
		// second-level lists index salesListData, while first-level lists index searchTypeList.
		salesRepList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Collapsing an expanded search view fires onMenuItemActionCollapse, which in
				// search mode pops this instance off the back stack.
				if(searchItem != null && searchItem.isActionViewExpanded()){
					searchItem.collapseActionView();
				}
				if (isSearch) {
					// Pass the selection on to the fragment that opened this search
					String fragmentName = null;
					if (getArguments().containsKey("fragmentName")) {
						fragmentName = getArguments().getString("fragmentName");
					}
					// The selection is forwarded to the fragment with the opener's tag, so that
					// fragment runs its own selection handling with its own maps.
					if (fragmentName != null && !"".equals(fragmentName)) {
						Fragment salesRep = getFragmentManager()
								.findFragmentByTag(fragmentName);
						if (salesRep != null) {
							if ("Referred By".equals(fromObject)|| "Created By".equals(fromObject) || "Modified By".equals(fromObject) || "Assigned".equals(fromObject)) {
								((SalesRep) salesRep)
										.setSalesRepOnClick(salesListData
												.get(position), null);
							} else if(!isFromOptionList){
								((SalesRep) salesRep).setSalesRepOnClick(null,
										searchTypeList.get(position));
							}
						}
					}
				}
				if("Referred By".equals(fromObject) || "Created By".equals(fromObject) || "Modified By".equals(fromObject) || "Assigned".equals(fromObject)){
					setSalesRepOnClick(salesListData.get(position), null);
				}else if(!isFromOptionList){
					setSalesRepOnClick(null, searchTypeList.get(position));
				}else {
					setSalesRepOnClick(salesListData.get(position), null);
				}
			}
		});
		// Pushes pageTitle to the action bar right away, because onHiddenChanged is not called
		// when the fragment is first shown.
		onHiddenChanged(false);
		setHasOptionsMenu(true);
		AppCommonUtil.hideSoftKeyboard(context, getView());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.home_page_menu, menu);
		MenuItem action_create = menu.findItem(R.id.action_create);
		searchItem = menu.findItem(R.id.action_search);
		searchItem.setVisible(true);
		MenuItem action_advanced_search = menu.findItem(R.id.action_advanced_search);
		MenuItem action_filter = menu.findItem(R.id.action_filter);
		action_create.setVisible(false);
		action_advanced_search.setVisible(false);
		action_filter.setVisible(false);
		// Search appears only where a server list is shown: employee-only fields and second-level
		// lists. The local type lists have nothing to search.
		if("Referred By".equals(fromObject) || "Created By".equals(fromObject)|| "Modified By".equals(fromObject) || "Assigned".equals(fromObject) || isFromOptionList){
			searchItem.setVisible(true);
		}else{
			searchItem.setVisible(false);
		}
		final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint("Search");
		MenuItemCompat.setOnActionExpandListener(searchItem,this);
		MenuItemCompat.setActionView(searchItem, searchView);
		// A search instance opens with the view expanded and the query filled in without
		// resubmitting it. Focus and the keyboard are cleared so the results stay visible.
		if (isSearch) {
			searchView.setIconified(false);
			searchItem.expandActionView();
			searchView.setQuery(searchText, false);
			searchView.clearFocus();
		    AppCommonUtil.hideSoftKeyboard(context, searchView);
		}

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// The trimmed query is kept in searchText so onHttpResponse can decide whether to
				// show the results label.
				searchText = query.trim();
				// A search instance reruns its own request in place; any other instance opens a
				// new search fragment instead.
				if (isSearch) {
					if ("Referred By".equals(fromObject) || "Created By".equals(fromObject) || "Modified By".equals(fromObject) || "Assigned".equals(fromObject)) {
						getAllEmployeesBySearchString(query.trim());
					} else if("CreateModify~Created".equals(fromObject) || "CreateModify~Updated".equals(fromObject)){
						getCreateModify(selectObject, query.trim());
					}else {
						getSalesRep(selectObject, query.trim());

					}
				} else {

					switchSalesRep(query.trim());
				}
				// Returning false leaves the SearchView's default submit handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});

	}

	/**
	 * Used to back to previous fragment.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// The home (up) button acts like the back button, which pops this screen.
		switch (item.getItemId()) {
		case android.R.id.home:
			getActivity().onBackPressed();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * used to switch to search fragment
	 * 
	 * @param query
	 */
	private void switchSalesRep(final String query) {
		// The new instance gets this fragment's tag as fragmentName, so its item clicks can find
		// and notify this list.
		SalesRep salesRepObj = new SalesRep(callBack,fromObject);
		VelvizaHomePage homePage = (VelvizaHomePage) getActivity();
		Bundle setArguments = new Bundle();
		setArguments.putString("selectedObject", selectObject);
		setArguments.putBoolean("isFromOptionList", isFromOptionList);
		setArguments.putString("fragmentName", this.getTag());
		setArguments.putString("analytics_screenName", analyticsScreenName);
		setArguments.putString("settingsMessage", settingsMessage);
		setArguments.putBoolean("isSearch", true);
		setArguments.putString("searchText", query);
		salesRepObj.setArguments(setArguments);
		if (homePage != null) {
			homePage.switchFragment(salesRepObj, "SalesRepSearch");
		}
	}
	/**
	 * The one place a selection is turned into a result. The back stack depth decides how many
	 * pops follow: one for employee-only fields, two for second-level lists, which removes both
	 * the item list and the type list.
	 */
	private void setSalesRepOnClick(String salesRepValue,String salesRep){
		if("Referred By".equals(fromObject) || "Created By".equals(fromObject) || "Modified By".equals(fromObject) || "Assigned".equals(fromObject)){
			// The callback gets the id looked up by name, the name itself, the field label and the
			// settings flag; a search instance does not pop here because collapsing its search
			// view already does.
			callBack.onObjectSelect(salesReps.get(salesRepValue),salesRepValue, fromObject, "N",isSettingsUpdated,null,null);
			if(!isSearch){
				getFragmentManager().popBackStack();
			}
		}else if(!isFromOptionList){
			// A first-level type click hides this list and adds a second-level SalesRep with
			// isFromOptionList set, on the back stack, so pressing back shows the type list again.
			FragmentTransaction transaction = getFragmentManager().beginTransaction();
			SalesRep createSalesRep = new SalesRep(callBack,fromObject);
			Bundle setArguments = new Bundle();
			setArguments.putBoolean("isFromOptionList", true);
			setArguments.putString("selectedObject",salesRep);
			setArguments.putString("analytics_screenName", analyticsScreenName);
			createSalesRep.setArguments(setArguments);
			transaction.hide(this);
			transaction.add(R.id.fl_right_container, createSalesRep, "SelectSalesRep")
			.addToBackStack("SelectSalesRep");
			transaction.commit();
		}else if("CreateModify~Created".equals(fromObject) || "CreateModify~Updated".equals(fromObject)){
			// The id sent back is the name joined to a type code with "~~": Contact gets "2" and
			// Employee "8".
			String typeCode = "8";
			if("Contact".equals(selectObject)){
				typeCode = "2";
			}else{
				typeCode = "8";
			}
			callBack.onObjectSelect(salesReps.get(salesRepValue),salesRepValue+"~~"+typeCode, fromObject, "N",isSettingsUpdated,null,null);
			getFragmentManager().popBackStack();
			getFragmentManager().popBackStack();
		}else{
			// For a Team choice the code is "91", so choosing team "Sales" sends "Sales~~91"; any
			// other type keeps "8".
			String typeCode = "8";
			if("Team".equals(selectObject)){
				typeCode = "91";
			}
			String employeeJsonObject = null;
			// When salesObject holds the chosen name, its JSON record is passed to the callback as
			// a string; otherwise the callback gets null.
			if(salesObject != null && salesObject.size() > 0){
				JSONObject item = salesObject.get(salesRepValue);
				if(item != null){
					employeeJsonObject = String.valueOf(item);
				}
			}
			callBack.onObjectSelect(salesReps.get(salesRepValue),salesRepValue+"~~"+typeCode, fromObject, "N",isSettingsUpdated,employeeJsonObject,null);
			getFragmentManager().popBackStack();
			getFragmentManager().popBackStack();
		}
	}
	/**
	 * used to get all the employees according to search string
	 * 
	 * @param query
	 */
	private void getAllEmployeesBySearchString(final String query) {
		// The request name set here is the exact string onHttpResponse compares to pick the
		// employee-search branch.
		url = "dao/employee?a=getAllEmployeesOrTeamsBySearchText";
		requestObject = "getAllEmployeesBySearchStringWithOutExistingEmployee";
		requestType = "get";
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("query", query.trim()));
		params.add(new VelvizaNameValuePair("serachType", "Employee"));
		params.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		commonUtil.executeHttpCall(context, url, params,this, requestType, requestObject,false, true);
	}
	/**
	 * Used by second-level Employee/Team lists; the type is both the search type parameter and the
	 * suffix after "~" in the request name, which onHttpResponse splits back out.
	 */
	private void getSalesRep(String objectName,String query) {
		if("Team".equals(objectName)){
			pageTitle = "Select Team";
		}else{
			pageTitle = "Select Employee";
		}
		onHiddenChanged(false);
		url = "dao/employee?a=getAllEmployeesOrTeamsBySearchText";
		requestObject = "getSalesRep~"+objectName;
		requestType = "get";
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
		params.add(new VelvizaNameValuePair("query", query.trim()));
		params.add(new VelvizaNameValuePair("serachType", objectName));
		commonUtil.executeHttpCall(context, url, params,this, requestType, requestObject,false, true);
	}

	/**
	 * Employee and Contact use different endpoints and result keys ("aaData" versus "data"). Only
	 * those two names fill url and params, so any other name sends empty params to the url last
	 * stored.
	 */
	private void getCreateModify(String objectName,String query) {
		requestObject = "getCreateModify~"+objectName;
		requestType = "get";
		params = new ConnectionList();
		if("Employee".equals(objectName)){
			pageTitle = "Select Employee";
			onHiddenChanged(false);
			url = "dao/employee?a=getEmployeesBySearchTextForEmployeesApp";
			params.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
			// Asks for the first 100 employees from index 0, with no paging beyond that.
			params.add(new VelvizaNameValuePair("iDisplayLength", "100"));
			params.add(new VelvizaNameValuePair("iDisplayStart","0"));
			params.add(new VelvizaNameValuePair("searchText", query.trim()));
			params.add(new VelvizaNameValuePair("status", objectName));
		}else if("Contact".equals(objectName)){
			pageTitle = "Select Contact";
			onHiddenChanged(false);
			url = "dao/v6/contacts?a=getAllBySearchText";
			params.add(new VelvizaNameValuePair("sessionKey",VelvizaGlobalConfigData.getSessionKey()));
			params.add(new VelvizaNameValuePair("searchText", query.trim()));
			params.add(new VelvizaNameValuePair("startIndex","0"));
		}
		commonUtil.executeHttpCall(context, url, params,this, requestType, requestObject,false, true);
	}

	@Override
	public void onHttpResponse(String response, String requestName) throws JSONException {
		// "Settings Updated" resends the stored request and records the flag, which is passed to
		// the callback on selection; any other response is handled only while the fragment is
		// visible.
		if ("Settings Updated".equals(response) && isVisible()) {
			isSettingsUpdated = true;
			commonUtil.executeHttpCall(context, url, params, this, requestType, requestObject, false);
		} else if (response != null && isVisible()) {
			// The results header is shown only for a non-empty search; a Team second-level list
			// says Teams, and every other case says Employees.
			if(isSearch && !"".equals(searchText)){
				String setLabel ="";
				if(isFromOptionList && "Team".equals(selectObject)){
					setLabel = context.getResources().getString(R.string.teams) +" "+context.getResources().getString(R.string.search_results);
				}else if(isFromOptionList){
					setLabel = context.getResources().getString(R.string.employees) +" "+context.getResources().getString(R.string.search_results);
				}else{
					setLabel = context.getResources().getString(R.string.employees) +" "+context.getResources().getString(R.string.search_results);
				}
				tvSearchLabel.setText(setLabel);
				tvSearchLabel.setVisibility(View.VISIBLE);
				searchHeaderDivider.setVisibility(View.VISIBLE);
			}
			// contains matches names like "getSalesRep~Team"; splitting on "~" gives the type at
			// index 1, used for the empty-result text.
			if (requestName.contains("getSalesRep")) {
				String[] objectName = requestName.split("~");
				JSONObject salesRepObject = new JSONObject(response);
				JSONArray salesReplist = null;
				if(salesRepObject.has("data")){
				salesReplist = salesRepObject.getJSONArray("data");
				}
				if (salesReplist != null) {
					salesReps = new HashMap<String, String>();
					salesObject = new HashMap<String, JSONObject>();
					if (salesReplist.length() != 0) {
						noDataFound.setVisibility(View.GONE);
						tvSettingsMessage.setVisibility(View.GONE);
					} else {
						noDataFound.setVisibility(View.VISIBLE);
						// For "getSalesRep~Team" with no data this reads "No teams found."; the
						// settings message is shown only in the Team case.
						noDataFound.setText("No " + objectName[1].toLowerCase(Locale.getDefault()) + "s found.");
						if("Team".equals(objectName[1])){
							tvSettingsMessage.setVisibility(View.VISIBLE);
						}else{
							tvSettingsMessage.setVisibility(View.GONE);
						}
					}
					// Records with employeeId are named by first and last name; records with
					// teamId are named by name. Records with neither are skipped.
					for (int index = 0; index < salesReplist.length(); index++) {
						JSONObject list = salesReplist
								.getJSONObject(index);
						if (list.has("employeeId")) {
							String salesName = (list.getString("firstName")
									+ " " + list.getString("lastName")).trim();
							salesReps.put(salesName,
									list.getString("employeeId"));
							salesObject.put(salesName, list);
						}else if(list.has("teamId")){
							String name = list.getString("name");
							salesReps.put(name, list.getString("teamId"));
							salesObject.put(name, list);
						}
					}
					salesListData = new ArrayList<String>(
							salesReps.keySet());
					Collections.sort(salesListData);
					salesData = new SalesData(context,
							android.R.layout.simple_list_item_1, salesListData);
					salesRepList.setAdapter(salesData);
				} 
			} else if ("getAllEmployeesBySearchStringWithOutExistingEmployee".equals(requestName)) {
				JSONObject employeesObject = new JSONObject(response);
				JSONArray employeesList = null;
				if(employeesObject.has("data")){
					employeesList = employeesObject.getJSONArray("data");
				}
				if (employeesList != null) {
					salesReps = new HashMap<String, String>();
					if(employeesList.length() != 0){
						noDataFound.setVisibility(View.GONE);
					}else{
						noDataFound.setVisibility(View.VISIBLE);
						noDataFound.setText(R.string.no_employees_found);
					}
					for (int index = 0; index < employeesList.length(); index++) {
						JSONObject list = employeesList.getJSONObject(index);
						// Missing fields become empty strings, so a record with no names is listed
						// under an empty name.
						String employeeId = list.has("employeeId") ? list.getString("employeeId") : "";
						String firstName = list.has("firstName") ? list.getString("firstName") : "";
						String lastName = list.has("lastName") ? list.getString("lastName") : "";

						String employeeName = (firstName + " " + lastName).trim();
						salesReps.put(employeeName, employeeId);
					}
					salesListData = new ArrayList<String>(
							salesReps.keySet());
					Collections.sort(salesListData);
					salesData = new SalesData(context,
							android.R.layout.simple_list_item_1, salesListData);
					salesRepList.setAdapter(salesData);
				}
			}
			if (requestName.contains("getCreateModify")) {
				String[] objectName = requestName.split("~");
				JSONObject createModifyObject = new JSONObject(response);
				JSONArray salesReplist = null;
				// The length check keeps objectName[1] in range. Any other type leaves the list
				// null, and the response changes nothing on screen.
				if(objectName.length == 2 && "Employee".equals(objectName[1])){
					if(createModifyObject.has("aaData")){
						salesReplist = createModifyObject.getJSONArray("aaData");
					}
				}else if(objectName.length == 2 && "Contact".equals(objectName[1])){
					if(createModifyObject.has("data")){
						salesReplist = createModifyObject.getJSONArray("data");
					}
				}
				
				if (salesReplist != null) {
					salesReps = new HashMap<String, String>();
					if (salesReplist.length() != 0) {
						noDataFound.setVisibility(View.GONE);
						tvSettingsMessage.setVisibility(View.GONE);
					} else {
						noDataFound.setVisibility(View.VISIBLE);
						noDataFound.setText("No " + objectName[1].toLowerCase(Locale.getDefault()) + "s found.");
						if("Contact".equals(objectName[1])){
							tvSettingsMessage.setVisibility(View.VISIBLE);
						}else{
							tvSettingsMessage.setVisibility(View.GONE);
						}
					}
					for (int index = 0; index < salesReplist.length(); index++) {
						JSONObject list = salesReplist
								.getJSONObject(index);
						if (list.has("employeeId")) {
							// optString gives an empty string for a missing name part, and trim
							// removes the extra space this leaves.
							String salesName = (list.optString("firstName")
									+ " " + list.optString("lastName")).trim();
							salesReps.put(salesName,
									list.optString("employeeId"));
						}else if(list.has("contactId")){
							String salesName = (list.optString("firstName")
									+ " " + list.optString("lastName")).trim();
							salesReps.put(salesName,
									list.optString("contactId"));
						}
					}
					salesListData = new ArrayList<String>(
							salesReps.keySet());
					Collections.sort(salesListData);
					salesData = new SalesData(context,
							android.R.layout.simple_list_item_1, salesListData);
					salesRepList.setAdapter(salesData);
				} 
			}
		}
		// Runs for every response, including ignored, null or resent ones.
		ProgressOverlay.removeProgress();
	}

	/**
	 * This custom adapter will be used to show the list of Sales Representative
	 * in a List View
	 * 
	 */
	public class SalesData extends ArrayAdapter<String> {
		Context context;
		int resourceId;
		List<String> salesReps;
		int padding;

		/**
		 * Constructor to initialize context, layout and sales rep list
		 * 
		 * @param context
		 * @param layoutResourceId
		 * @param salesReps
		 */
		public SalesData(Context context, int layoutResourceId,
				List<String> salesReps) {
			super(context, layoutResourceId, salesReps);
			this.context = context;
			// Keeps the caller's list reference, so getCount and getView follow that list.
			this.salesReps = salesReps;
			resourceId = layoutResourceId;
			padding = (int) commonUtil.convertDpValueToPx(context, 10.0F);
		}

		@Override
		public int getCount() {
			return salesReps.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				// A new row is inflated only when there is no view to recycle; recycled rows are
				// reused as they are.
				convertView = inflater.inflate(
						android.R.layout.simple_list_item_1, parent, false);
			}
			// The cast holds because the built-in single-item layout is a TextView at its root.
			TextView salesRep = (TextView) convertView;
			salesRep.setText(salesReps.get(position));
			return convertView;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// On becoming visible again, such as after a child list is popped, this restores this
		// list's own title; the activity can be null once the fragment is detached.
		if (!hidden) {
			VelvizaHomePage activity = (VelvizaHomePage) getActivity();
			if (activity != null) {
				activity.updateActionBarDetails(pageTitle, null);
			}
		}
	}

	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// Leaving the search view in a search instance pops it, which returns to the fragment that
		// opened the search.
		if (isSearch) {
			getFragmentManager().popBackStack();
		}
		return true;
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}
}
