package com.velviza.apputil;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velviza.activities.email.ViewEmail;
import com.velviza.activities.followups.CreateFollowups;
import com.velviza.activities.followups.FollowupCreate;
import com.velviza.apphelper.Employee;
import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.CommonActivities;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * The <code>AttendeesAndAssociation</code> fragment lets the user search and pick attendees,
 * assignees (employees or teams) and associated records of other apps.
 * 
 */
public class AttendeesAndAssociation extends Fragment implements OnHttpResponse,MenuItemCompat.OnActionExpandListener {

	/**
	 * Arguments of the most recent request. They are kept with url, requestType and requestObject
	 * so that onHttpResponse can send the same call again after a "Settings Updated" response.
	 */
	private ConnectionList params;

	private String url;

	private String requestType;

	/**
	 * Key of the last request, e.g. "getAttendees_Employee". It comes back as requestKey in
	 * onHttpResponse and selects the parsing branch.
	 */
	private String requestObject;

	/**
	 * Caller's container of already chosen rows. Each child except the last is read as a
	 * LinearLayout whose second child is a TextView tagged with its DropDown; the duplicate checks
	 * compare these by id.
	 */
	private ViewGroup viewLayout;

	/**
	 * Picker mode: "Assigned", "Attendees", "Assigned To" or "Association". onCreateView
	 * overwrites it from the "Tags" argument, so a value stored by an init overload does not
	 * survive.
	 */
	private String actionType;

	/**
	 * Read only by onHiddenChanged, to choose the action bar title in "Assigned" mode.
	 */
	private String identifier;

	private Context context;
	
	/**
	 * Adapter currently attached to the list. It is kept so that a later page can call
	 * notifyDataSetChanged instead of replacing the adapter.
	 */
	private Activities objectList;
	
	private AppCommonUtil commonUtil;
	
	private DefaultConstants defaultConstants;
	
	private ListView attendeesAndAssociatesListView;
	
	private OnUpdateAssociate onAssociateAdd = null;
	
	private CreateFollowups createFollowups = null;
	
	/**
	 * Compared with AppConstants.ACTIVITY_TASK in onHiddenChanged to pick the attendees title.
	 * Only one init overload sets it; otherwise it stays 0.
	 */
	long objectId;
	
	private TextView noDataFound;

	/**
	 * In a child instance this is the parent's actionType, which tells which kind of record the
	 * list holds and which response branch applies.
	 */
	private String selectedItemType;
	
	/**
	 * Row TextView of the last clicked type entry. Its text is the display name and its tag is the
	 * raw type string.
	 */
	private TextView selectItem;
	
	/**
	 * Records shown by the record list. It is replaced on a first page and extended or refilled in
	 * place when isViewMoreHitted is set; the adapter holds this same object.
	 */
	private List<DropDown> activitiesList;
	
	private String searchText = "";
	
	/**
	 * Total reported by the attendees endpoints. The scroll listener stops asking for
	 * non-association pages once the list holds this many rows.
	 */
	private int countOfRecords;
	
	/**
	 * True while a scroll-triggered page is in flight, so the response extends the current list
	 * instead of starting a new one.
	 */
	private boolean isViewMoreHitted = false;
	
	/**
	 * Set while a request is outstanding and cleared by onHttpResponse. Starting as true keeps the
	 * scroll listener from paging before the first response arrives.
	 */
	private boolean isCalled = true;
	
	private String analyticsScreenName;
	
	private OnSettingUpdated onSettingUpdated = null;
	
	/**
	 * Set after a "Settings Updated" response and passed on to updateAttendeesAndAssociations.
	 */
	private boolean isSettingsUpdated = false;
	
	public AttendeesAndAssociation() {
		super();

	}
	/**
	 * Raw type of the listed records, e.g. "Employee", "Contact", "Team" or an app name. It also
	 * feeds the icon name and is rewritten during that lookup.
	 */
	private String appType;
	/**
	 * Offset of the next page. It grows by 25 per scroll page and is reset to 0 for every new
	 * query.
	 */
	private int startIndex;
	private LinearLayout addAttendeesContainer;
	private String rowId;
	/**
	 * Page size sent to the server. onCreateView sets it to 25; association paging grows it by 25
	 * per page because that endpoint is asked for the whole list so far.
	 */
	private int numRecords = 0;
	/**
	 * Object id of the chosen association app. While it is null or empty, getAssociation sends
	 * nothing.
	 */
	private String searchId = null;
	/**
	 * Display name of the app in a search instance, used in the extended search result label.
	 */
	private String selectedApp = "";
	/**
	 * Set by each request method, so scroll paging can start only after a record list has been
	 * requested.
	 */
	private boolean isViewMoreEnabled = false;
	/**
	 * Set when an association page comes back short or empty; it stops association paging.
	 */
	private boolean isEnd = false;
	/**
	 * Display name of the listed type, used in titles, search labels and the duplicate alert text.
	 */
	private String appName;
	/**
	 * True in a child instance that lists records; false on the first level that lists types.
	 */
	private boolean isFromAttendeeAndAssociate = false;
	private FollowupCreate followupsCreate = null;
	/**
	 * True in the instance opened by a search query. That instance runs the query in onCreateView
	 * and forwards clicks to the instance named by "fragmentName".
	 */
	private boolean isSearch = false;
	private MenuItem searchItem;
	/**
	 * Limits the association apps offered to names from commonUtil.getImplementedAppList.
	 */
	private boolean isFromFollowUp = false;
	
	/**
	 * Each overload only stores references. Call one before the fragment is added, so that
	 * onCreateView and the click handlers see the values.
	 */
	public void initAttendeesAndAssociation(ViewGroup viewLayout,CreateFollowups createFollowups,OnUpdateAssociate onAssociateAdd){
		this.viewLayout = viewLayout;
		this.createFollowups = createFollowups;
		this.onAssociateAdd  = onAssociateAdd;
	}
	
	public void initAttendeesAndAssociation(ViewGroup viewLayout,FollowupCreate followupsCreate,OnUpdateAssociate onAssociateAdd){
		this.viewLayout = viewLayout;
		this.followupsCreate = followupsCreate;
		this.onAssociateAdd  = onAssociateAdd;
	}
	
	public void initAttendeesAndAssociation(ViewGroup viewLayout,CreateFollowups createFollowups,OnUpdateAssociate onAssociateAdd,
			LinearLayout addAttendeesContainer){
		this.viewLayout = viewLayout;
		this.createFollowups = createFollowups;
		this.onAssociateAdd  = onAssociateAdd;
		this.addAttendeesContainer = addAttendeesContainer;
	}
	
	public void initAttendeesAndAssociation(ViewGroup viewLayout,FollowupCreate followupsCreate,OnUpdateAssociate onAssociateAdd,
			LinearLayout addAttendeesContainer){
		this.viewLayout = viewLayout;
		this.followupsCreate = followupsCreate;
		this.onAssociateAdd  = onAssociateAdd;
		this.addAttendeesContainer = addAttendeesContainer;
	}
	
	/**
	 * The actionType stored here is replaced in onCreateView by the "Tags" argument.
	 */
	public void initAttendeesAndAssociation(ViewGroup viewLayout,String actionType){
		this.viewLayout = viewLayout;
		this.actionType = actionType;
	}
	
	public void initAttendeesAndAssociation(ViewGroup viewLayout,LinearLayout addAttendeesContainer,String actionType){
		this.viewLayout = viewLayout;
		this.actionType = actionType;
		this.addAttendeesContainer = addAttendeesContainer;
	}
	
	public void initAttendeesAndAssociation(ViewGroup viewLayout,String actionType,OnSettingUpdated onSettingUpdated){
		this.viewLayout = viewLayout;
		this.actionType = actionType;
		this.onSettingUpdated = onSettingUpdated;
	}
	
	public void initAttendeesAndAssociation(ViewGroup viewLayout,String actionType,OnUpdateAssociate onAssociateAdd){
		this.viewLayout = viewLayout;
		this.actionType = actionType;
		this.onAssociateAdd  = onAssociateAdd;
	}
	
	/**
	 * The only overload that sets objectId, which onHiddenChanged uses for the task title.
	 */
	public void initAttendeesAndAssociation(ViewGroup viewLayout,String actionType,OnSettingUpdated onSettingUpdated,OnUpdateAssociate onAssociateAdd,long objectId){
		this.viewLayout = viewLayout;
		this.actionType = actionType;
		this.onSettingUpdated = onSettingUpdated;
		this.onAssociateAdd  = onAssociateAdd;
		this.objectId = objectId;
	}
	
	/**
	 * Sets no viewLayout, so a pick made through this instance skips
	 * updateAttendeesAndAssociations and only reaches the follow-up object.
	 */
	public void initAttendeesAndAssociation(String actionType,CreateFollowups createFollowups){
		this.actionType = actionType;
		this.createFollowups = createFollowups;
	}
	
	public void initAttendeesAndAssociation(String actionType,FollowupCreate followupsCreate){
		this.actionType = actionType;
		this.followupsCreate = followupsCreate;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View commonTagsLayout = inflater.inflate(R.layout.common_tags,
				container, false);
		
		// The shared app list from this instance supplies the association apps and the id lookups
		// below.
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		
		attendeesAndAssociatesListView = (ListView) commonTagsLayout.findViewById(R.id.common_list);
		
		noDataFound = (TextView) commonTagsLayout.findViewById(R.id.no_data);
		
		tvSearchLabel = (TextView) commonTagsLayout.findViewById(R.id.tv_search_label); 
				
		searchHeaderDivider = commonTagsLayout.findViewById(R.id.search_header_divider); 
		
		// The activity context is used by every request, dialog and resource lookup in this class.
		context = getActivity();
		
		commonUtil = new AppCommonUtil(context);
		
		commonUtil.getAppList();
		
		// Every path below starts from a first page of 25 records.
		numRecords = 25;
		
		// getArguments() must be non-null. When "Tags" is absent, actionType becomes "", which
		// matches none of the first-level modes.
		actionType =  getArguments().containsKey("Tags") ? getArguments().getString("Tags") : ""; 
		
		rowId =  getArguments().getString("rowId");
		
		identifier =  getArguments().getString("identifier");
		
		isFromAttendeeAndAssociate = getArguments().getBoolean("isFromAttendeeAndAssociate",
				false);
		
		appType =  getArguments().getString("selectedItemName","");
		
		appName =  getArguments().getString("selectedAppName","");
		
		selectedItemType = getArguments().getString("selectedItemType", "");
		
		isFromFollowUp = getArguments().getBoolean("isFromFollowUp", false);
		
		isSearch = getArguments().getBoolean("isSearch", false);
		
		searchText = getArguments().getString("searchText", "");
		
		analyticsScreenName = getArguments().getString("analytics_screenName", "");
		
		// A search instance runs its query at once. The branches mirror onQueryTextSubmit and
		// reset startIndex so that results start at offset 0.
		if(isSearch){
			// In "Assigned" mode the search always lists employees, whatever appType the arguments
			// carried.
			if("Assigned".equals(actionType)){
				isViewMoreHitted = false;
				startIndex = 0;
				selectedApp = context.getResources().getString(R.string.employees);
				appType = "Employee";
				getAttendees(appType,searchText); 
			}else if("Attendees".equals(selectedItemType)){
				isViewMoreHitted = false;
				startIndex = 0;
				if("Contact".equals(appType)){
					selectedApp = context.getResources().getString(R.string.contacts_string);
				}else{
					selectedApp = context.getResources().getString(R.string.employees);
				}
				getAttendees(appType,searchText);
			}else if("Assigned To".equals(selectedItemType)){
				isViewMoreHitted = false;
				startIndex = 0;
				if("Team".equals(appType)){
					selectedApp = context.getResources().getString(R.string.teams);
				}else{
					selectedApp = context.getResources().getString(R.string.employees);
				}
				getAssignedTo(appType,searchText);
			}else if("Association".equals(selectedItemType)){
				numRecords = 25;
				isCalled = true;	
				activitiesList = null;
				// This loop has no break, so the last app whose name equals appType wins. A
				// matching extended app then overrides searchId.
				for (Map.Entry<String, String> appId : defaultConstants
						.getAppList().entrySet()) {
					
					if(appType.equals(appId.getValue())){
						searchId = appId.getKey();
						selectedApp = appId.getValue();
					}
				}
				for (Map.Entry<Long, String> appId : AppConstants.extendedAppNameMap
						.entrySet()) {
					
					if(appType.equals(appId.getValue())){
						searchId = String.valueOf(appId.getKey());
						selectedApp = appId.getValue();
						break;
					}
				}
				isViewMoreHitted = false;
				isEnd = false;
				startIndex = 0;
				getAssociation(searchId,searchText);
			}
			
		}else{
		// Without isFromAttendeeAndAssociate this is the first level. "Assigned" fetches employees
		// directly; the other modes show a list of plain type strings.
		if(!isFromAttendeeAndAssociate){
			if("Assigned".equals(actionType)){
				AppAnalyticsUtil.setAnalytics(analyticsScreenName + ": Add Assingees");
				appType = "Employee";
				getAttendees(appType,""); 
			}else if("Attendees".equals(actionType)){
				AppAnalyticsUtil.setAnalytics(analyticsScreenName + ": Add Attendees");
				// Type entries are Strings. The adapter renders them by display name, and a click
				// sends them down the type branch of setAttendeesAndAssociateOnClick.
				List<String> dropDownOptions = new ArrayList<String>();
				dropDownOptions.add("Employee");
				dropDownOptions.add("Contact");
				objectList = new Activities(
						context,android.R.layout.simple_list_item_1,
						dropDownOptions);
				attendeesAndAssociatesListView.setAdapter(objectList);
			}else if("Assigned To".equals(actionType)){
				AppAnalyticsUtil.setAnalytics(analyticsScreenName + ": Add Employee / Team");
				List<String> dropDownOptions = new ArrayList<String>();
				dropDownOptions.add("Employee");
				dropDownOptions.add("Team");
				objectList = new Activities(
						context,android.R.layout.simple_list_item_1,
						dropDownOptions);
				attendeesAndAssociatesListView.setAdapter(objectList);
			}else if("Association".equals(actionType)){
				boolean isProjectAssociated = getArguments().getBoolean("isProjectAssociated");
				boolean isContactShow = getArguments().getBoolean("isContactShow",true);
				AppAnalyticsUtil.setAnalytics(analyticsScreenName + ": Add Association");
				AppCommonUtil.hideSoftKeyboard(context, commonTagsLayout);
				
				List<String> dropDownOptions = new ArrayList<String>();
				Map<String, String> appLists = new HashMap<String, String>();
				
				// With no apps the message is shown, but the list still gets built, from extended
				// apps only.
				if(defaultConstants.getAppList() != null && defaultConstants.getAppList().size() > 0){
					appLists.putAll(defaultConstants.getAppList());
				}else{
					noDataFound.setVisibility(View.VISIBLE);
					noDataFound.setText("Your account doesn\u2019t have access to any apps, please contact your administrator to associate with other apps. You can continue creating without associations.");
				}
				
				// For follow-ups, only apps whose names appear in the implemented list are
				// offered, in app-list order; one option is added per matching pair.
				if(isFromFollowUp){
					List<String> implementedAppNames = commonUtil.getImplementedAppList();
					for (Map.Entry<String, String> appId : defaultConstants
							.getAppList().entrySet()){
						for( int i = 0;i< implementedAppNames.size();i++){
							if(appId.getValue().equals(implementedAppNames.get(i))){
								dropDownOptions.add(implementedAppNames.get(i));
							}
						}
					}
				}else{
					// Keys "88" and "2" are removed on these flags only outside the follow-up
					// path.
					if(isProjectAssociated){
						appLists.remove("88");
					}
					if(!isContactShow){
						appLists.remove("2");
					}
					dropDownOptions.addAll(appLists.values());
				}
				
				// Extended app names are always appended after the regular ones.
				if(AppConstants.extendedAppNameMap.size() > 0){
					dropDownOptions.addAll(dropDownOptions.size(), AppConstants.extendedAppNameMap.values());
				}
				
				objectList = new Activities(
						context,android.R.layout.simple_list_item_1,
						dropDownOptions);
				attendeesAndAssociatesListView.setAdapter(objectList);
			}
		}else{
			// Child instance: fetch the first page for the type carried in the arguments.
			if(selectedItemType != null){
				if("Attendees".equals(selectedItemType)){
					isViewMoreHitted = false;
					startIndex = 0;
					getAttendees(appType,"");
				}else if("Assigned To".equals(selectedItemType)){
					isViewMoreHitted = false;
					startIndex = 0;
					getAssignedTo(appType,"");
				}else if("Association".equals(selectedItemType)){
					isViewMoreHitted = false;
					isCalled = true;
					isEnd = false;
					startIndex = 0;
					// For testimonials or shipping, the else-if depends only on appType, so it
					// fires on the first entry. It shows "No results found." and leaves searchId
					// unset, so getAssociation sends no request unless an extended app matches.
					for (Map.Entry<String, String> appId : defaultConstants
							.getAppList().entrySet()) {
						
						if(appType.equals(appId.getValue()) && !("testimonials".equalsIgnoreCase(appType) || "shipping".equalsIgnoreCase(appType)) ){
							searchId = appId.getKey();
							break;
						}else if("testimonials".equalsIgnoreCase(appType) || "shipping".equalsIgnoreCase(appType)){
							noDataFound.setVisibility(View.VISIBLE); 
							noDataFound.setText("No results found."); 
							attendeesAndAssociatesListView.setVisibility(View.GONE);
							break;
						}
					}
					for (Map.Entry<Long, String> appId : AppConstants.extendedAppNameMap
							.entrySet()) {
						
						if(appType.equals(appId.getValue())){
							searchId = String.valueOf(appId.getKey());
							break;
						}
					}
					// A new association list always starts with one page of 25 and no earlier
					// records.
					numRecords = 25;
					activitiesList = null;
					getAssociation(searchId,"");
				}
			}
		}
		}
		attendeesAndAssociatesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, View view, int position,
					long id) {
				
				// The list stays disabled for 1000 ms after a click, so a second tap cannot add
				// the same record twice or push a second child.
				parent.setEnabled(false);
				
				// First-level click: the row is kept in selectItem, and a null record tells the
				// handler to open the child list.
				if(!isFromAttendeeAndAssociate && !"Assigned".equals(actionType)){
					selectItem = (TextView)view;
					setAttendeesAndAssociateOnClick(null,searchItem,isSearch);					
				}else{
					// Record rows hold DropDown objects, because every record adapter is built
					// from activitiesList.
					DropDown activity = (DropDown) attendeesAndAssociatesListView.getItemAtPosition(position);
					
					// A search instance has no viewLayout or callbacks of its own. It hands the
					// record to the instance it was opened from, found by the tag saved in
					// "fragmentName"; if that instance is gone, nothing is added.
					if(isSearch){
						String fragmentName = null;
						if (getArguments().containsKey("fragmentName")) {
							fragmentName = getArguments().getString("fragmentName");
						}
						if (fragmentName != null  && !"".equals(fragmentName)) {
							Fragment attendeesAndAssociation = getFragmentManager()
									.findFragmentByTag(fragmentName);
							
							if (attendeesAndAssociation != null) {
								((AttendeesAndAssociation) attendeesAndAssociation).setAttendeesAndAssociateOnClick(activity,searchItem,isSearch);
							}
						}
					}else{
						setAttendeesAndAssociateOnClick(activity,searchItem,isSearch);						
					}
				}
				
				Handler handler = new Handler();
				
				Runnable r = new Runnable() {
					
					@Override
					public void run() {
						parent.setEnabled(true);
						
					}
				};

				handler.postDelayed(r, 1000);

				
			}
		});
		
		attendeesAndAssociatesListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Paging starts only when the last row is visible, no request is pending and a
				// record list has been requested.
				if ((firstVisibleItem + visibleItemCount) == totalItemCount && !isCalled && isViewMoreEnabled) {

					// Associations page only after a full first page and while isEnd is false.
					// Both counters grow: after one scroll numRecords is 50 and startIndex is 25.
					// The plain endpoint uses only numRecords and refills the list; the extended
					// endpoint also gets startIndex and appends.
					if ("Association".equals(selectedItemType) && !isEnd && attendeesAndAssociatesListView.getCount() >= 25 && !isCalled) {
						isCalled = true;
						numRecords = numRecords + 25;
						startIndex = startIndex + 25;
						isViewMoreHitted = true;
						getAssociation(searchId,searchText);
					}else if(!"Association".equals(selectedItemType)){
						if (totalItemCount < countOfRecords) {
							isCalled = true;
							startIndex = startIndex + 25;
							numRecords = 25;
							isViewMoreHitted = true;
							getAttendees(appType,searchText);
						}						
					}

				}
				
			}
		});

		// Sets the action bar title on creation. The framework calls onHiddenChanged again when
		// this instance is shown after its child is popped.
		onHiddenChanged(false);
		return commonTagsLayout;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without this call, onCreateOptionsMenu would not run and no search item would exist.
		setHasOptionsMenu(true);
		
	}

	/**
	 * Handles a click on a list entry: adds the selected record, or opens the
	 * record list of the selected type.
	 * 
	 * @param activity
	 *            The selected record, or null when a type entry was clicked.
	 */
	private void setAttendeesAndAssociateOnClick(DropDown activity,MenuItem searchItem,boolean isSearch) {
		// Handles three cases: an employee picked in "Assigned" mode, a type picked on the first
		// level, and a record picked in a child instance.
		if(actionType != null && "Assigned".equals(actionType) && activity != null){
			String dependentObjectRecordId = activity.getId(); 
			
			if (viewLayout != null) {
				// Scans every child except the last. A matching id shows an alert and returns, so
				// nothing is added.
				for (int i = 0; i < viewLayout.getChildCount() - 1; i++) {
					LinearLayout linearLayout1 = (LinearLayout) viewLayout.getChildAt(i);
					
					DropDown dependentObjectRecord = (DropDown) ((TextView)linearLayout1
								.getChildAt(1)).getTag(); 
					if (dependentObjectRecord.getId().equals(
							dependentObjectRecordId)) {
						AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
						alertDialogUtil.alertDialogBuilder(context,
								"Alert",
								"Selected "
										+ "Employee".toLowerCase(Locale.getDefault())
										+ " already added.",
								1, null, null, 0,null);
						return;
					}
				}
			}
			
			Resources res = context.getResources();
			
			// The two literals never match, so labelName is always "Employee" and the icon is
			// looked up from its lower-cased form.
			String labelName = "Employees".equals("Employee") ? "employee": "Employee";
			
			String imageName = "";
			imageName = commonUtil.replaceOneCharacter(
					labelName.toLowerCase(Locale.getDefault()), " ", "_");

			// getIdentifier returns 0 when no drawable has that name, and 0 is passed on as the
			// image id.
			int imageId = res.getIdentifier(
					imageName, "drawable",
					context.getPackageName());
			
			if (viewLayout != null) {
				commonUtil.updateAttendeesAndAssociations(context, activity,viewLayout, imageId, true,onAssociateAdd,actionType,onSettingUpdated,isSettingsUpdated,false);
			}
			
			// "Assigned" mode has no child list, so one pop closes this picker. A search instance
			// adds one more back stack entry, hence the second pop.
			getFragmentManager().popBackStack();
			if(isSearch){
				getFragmentManager().popBackStack();
			}
		}else if(!isFromAttendeeAndAssociate){
			// The text is the display name and the tag is the raw type string; the child receives
			// both.
			String selectedItemName = selectItem.getText().toString();
			String selectedItem = (String)selectItem.getTag();
			FragmentTransaction fragmentTransaction = getFragmentManager()
					.beginTransaction();
			// This instance is hidden, not removed. Popping the child shows it again with its
			// state and triggers onHiddenChanged.
			fragmentTransaction.hide(this);
		
			Bundle bundle = new Bundle();
			
			bundle.putBoolean("isFromAttendeeAndAssociate",true);
			bundle.putString("selectedItemName",selectedItem);
			bundle.putString("selectedAppName",selectedItemName);  
			bundle.putString("selectedItemType",actionType);
			bundle.putString("analytics_screenName",analyticsScreenName);
			bundle.putString("rowId", rowId);
			
			AttendeesAndAssociation attendeesAndAssociation = new AttendeesAndAssociation();
			// Both overloads are called so the child receives whichever follow-up target this
			// instance holds. The shared fields get the same values twice.
			attendeesAndAssociation.initAttendeesAndAssociation(viewLayout, createFollowups, onAssociateAdd,addAttendeesContainer);
			attendeesAndAssociation.initAttendeesAndAssociation(viewLayout,followupsCreate, onAssociateAdd,addAttendeesContainer);
			attendeesAndAssociation.setArguments(bundle);
			
			// The child goes on the back stack, so the pops after a pick return through it.
			fragmentTransaction.add(R.id.fl_right_container,
					attendeesAndAssociation, "createAttendeesAndAssociation");
			fragmentTransaction.addToBackStack("createAttendeesAndAssociation");
			fragmentTransaction.commit();
		}else{			
			// A record picked in a child list; a null record does nothing.
			if(activity != null){
				String dependentObjectRecordId = activity.getId(); 
				String dependentObjectId = activity.getDependentId();
				
				if (viewLayout != null) {
					for (int i = 0; i < viewLayout.getChildCount() - 1; i++) {
						LinearLayout linearLayout1 = (LinearLayout) viewLayout.getChildAt(i);
						
						DropDown dependentObjectRecord = (DropDown) ((TextView)linearLayout1
									.getChildAt(1)).getTag(); 
						if (dependentObjectRecord.getId().equals(
								dependentObjectRecordId)) {
							String item ="";
							AlertDialogUtil alertDialogUtil = new AlertDialogUtil();
							// With an empty appName the duplicate is still refused, but no alert
							// is shown.
							if(!"".equals(appName)){
								if("Contacts".equals(appName)){
									alertDialogUtil.alertDialogBuilder(context,
											"Alert",
											"Selected contact already added.",
											1, null, null, 0,null);
								}else{
									String obj = "";
									if(appName != null && !"".equals(appName)){
										obj = appName.toLowerCase(Locale.getDefault());
										if(obj.length() > 0 && "opportunities".equals(obj)){
											obj = "opportunity";
										}else if(obj.length() > 0 && "properties".equals(obj)){
											obj = "property";
										}else if(appType.equalsIgnoreCase(appName) && obj.length() > 0 && obj.charAt((obj.length() -1)) == 's'){
											obj = appName.substring(0, obj.length() - 1);
										}
									}
									item = "Assigned".equals(selectedItemType) ? "Employee" : obj;
									alertDialogUtil.alertDialogBuilder(context,
											"Alert",
											"Selected "
													+ item.toLowerCase(Locale.getDefault())
													+ " already added.",
											1, null, null, 0,null);
								}
							}
							return;
						}
					}
				}
				
				// For a ViewEmail callback the record goes only to updateAssociate. Two pops
				// remove the child and the type list, plus one more for a search instance, and the
				// icon and layout updates are skipped.
				if(onAssociateAdd != null){
					onAssociateAdd.updateAssociate(activity, appType);
					if(onAssociateAdd instanceof ViewEmail){
						getFragmentManager().popBackStack();
						getFragmentManager().popBackStack();
						if(isSearch){
							getFragmentManager().popBackStack();
						}
						return;
					}
				}
				
				Resources res = context.getResources();
				
				if("Assigned".equals(selectedItemType)){
					appType = "Employee";
				}
				
				String imageName = "";
				
				int imageId = 0;
				
				// Maps the type to a drawable name: "Contact" gives "contacts", "Team" gives
				// "teams", and "Employee" is lower-cased to "employee". After this step appType no
				// longer holds the raw type.
				if(!"".equals(appType)){
					appType = "Contact".equals(appType) ? "contacts" : appType;
					appType = "Employees".equals(appType) ? "employee" : appType;
					appType = "Team".equals(appType) ? "teams" : appType;
					imageName = commonUtil.replaceOneCharacter( appType.toLowerCase(Locale.getDefault()), " ", "_");
					// dependentObjectId must be numeric, such as the "8" set for employees, or
					// parseLong throws.
					Long intValue = Long.parseLong(dependentObjectId);
					// Extended apps share the cases icon
					if(AppConstants.extendedAppMap.containsKey(intValue)){
						imageName = "cases";
					}
					imageId = res.getIdentifier( imageName, "drawable", context.getPackageName());
				}
				
				// Both follow-up targets are told, since a child may hold either one.
				if(createFollowups != null){
					createFollowups.updateAssociate(activity, imageId);
				}
				
				if(followupsCreate != null){
					followupsCreate.updateAssociate(activity, imageId);
				}
				
				if(viewLayout != null){
					commonUtil.updateAttendeesAndAssociations(context, activity,
							viewLayout, imageId, true,onAssociateAdd,selectedItemType,onSettingUpdated,isSettingsUpdated,false,rowId,addAttendeesContainer);
				}
				
				// In search mode this item belongs to the search instance. Collapsing it fires
				// that instance's onMenuItemActionCollapse, which pops the search fragment.
				if(searchItem != null && searchItem.isActionViewExpanded()){
					searchItem.collapseActionView();
				}
				// The two pops remove the child list and the first-level list, returning to the
				// screen that opened the picker.
				getFragmentManager().popBackStack();
				getFragmentManager().popBackStack();
			}
		}

	}
	/**
	 * Chooses the endpoint by whether searchId names an extended app. When searchId is null or
	 * empty, no request is sent and isCalled keeps its value.
	 */
	private void getAssociation(String searchId,String searchText) {
		isViewMoreEnabled = true;
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
				.getSessionKey()));
		if(searchId != null && !"".equals(searchId)){
			Long intValue = Long.parseLong(searchId);
			if(AppConstants.extendedAppMap.containsKey(intValue)){
				url = "dao/v6/search?a=search";
				requestObject = "getExtendedAssociation";
				requestType = "post";
				// The extended search gets the offset twice, as startIndex and iDisplayStart, so
				// it returns only the new page.
				params.add(new VelvizaNameValuePair("globalObjectId","6"));
				params.add(new VelvizaNameValuePair("searchText",searchText.trim()));
				params.add(new VelvizaNameValuePair("objectId",searchId));
				params.add(new VelvizaNameValuePair("startIndex", startIndex
						+ ""));
				params.add(new VelvizaNameValuePair("numRecords", numRecords
						+ ""));
				params.add(new VelvizaNameValuePair("sortColumn", ""));
				params.add(new VelvizaNameValuePair("sortColumnType", ""));
				params.add(new VelvizaNameValuePair("iDisplayStart", startIndex
						+ "")); 
				commonUtil.executeHttpCall(context, url, params, this,
						requestType, requestObject, false,true);
				
			}else{
				// The plain endpoint has no offset; numRecords counts from the first result, so
				// each page re-fetches every earlier row.
				url = "dao/activitiesservlet?a=getObjectSuggestion";
				requestObject = "getAssociation";
				requestType = "post";
				params.add(new VelvizaNameValuePair("objectId",searchId));
				params.add(new VelvizaNameValuePair("query",searchText.trim()));
				params.add(new VelvizaNameValuePair("numRecords",numRecords + ""));
				params.add(new VelvizaNameValuePair("includeDetails","false"));
				commonUtil.executeHttpCall(context, url, params, this,
						requestType, requestObject, false,true);   
			}
		}
	}

	private void getAttendees(String appType1,String searchText) {
		params = new ConnectionList();
		// The type is part of the key, e.g. "getAttendees_Contact", so that the response branch
		// knows which JSON fields to read.
		requestObject = "getAttendees_" + appType1;
		requestType = "get";
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
				.getSessionKey()));
		params.add(new VelvizaNameValuePair("searchText", searchText.trim()));
		if("Contact".equals(appType1)){
			isViewMoreEnabled = true;
			url = "dao/v6/contacts?a=getAllBySearchText";
			params.add(new VelvizaNameValuePair("iDisplayStart", startIndex + ""));
			params.add(new VelvizaNameValuePair("iDisplayLength", numRecords + ""));
		}else{
			isViewMoreEnabled = true;
			url = "dao/employee?a=getEmployeesBySearchTextForEmployeesApp";
			params.add(new VelvizaNameValuePair("iDisplayStart", startIndex + ""));
			params.add(new VelvizaNameValuePair("iDisplayLength", numRecords + ""));
			// The employee endpoint is filtered by status "Employee".
			params.add(new VelvizaNameValuePair("status", "Employee"));  
		}
		commonUtil.executeHttpCall(context, url, params, this, requestType,
				requestObject, false,true);  
	}
	
	private void getAssignedTo(String appType1,String searchText) {
		params = new ConnectionList();
		requestObject = "getAssignedTo_" + appType1;
		requestType = "get";
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
				.getSessionKey()));
		params.add(new VelvizaNameValuePair("searchText",searchText.trim()));
		
	
		// params is rebuilt below. The list that is sent carries only sessionKey, query and
		// serachType, with no offset or length, so this list loads in one call.
		isViewMoreEnabled = true;
		url = "dao/employee?a=getAllEmployeesOrTeamsBySearchText";
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", VelvizaGlobalConfigData
				.getSessionKey()));
		params.add(new VelvizaNameValuePair("query",searchText.trim()));
		params.add(new VelvizaNameValuePair("serachType",appType1)); 
		commonUtil.executeHttpCall(context, url, params, this, requestType,
				requestObject, false,true); 
	}

	private View searchHeaderDivider;

	private TextView tvSearchLabel;

	/**
	 * Hides the create, filter and advanced search items. Search is shown only in a record list or
	 * in "Assigned" mode.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.activities_menu, menu);
		
		searchItem = menu.findItem(R.id.action_search);
		
		MenuItem createItem =  menu.findItem(R.id.action_create);
		
		MenuItem filterLayout = menu.findItem(R.id.action_filter);

	    MenuItem advSearchLayout = menu.findItem(R.id.action_advanced_search);
		
		filterLayout.setVisible(false);

	    advSearchLayout.setVisible(false); 
	    createItem.setVisible(false);
		    
	    if(isFromAttendeeAndAssociate || "Assigned".equals(actionType)){
	    	searchItem.setVisible(true);
	    	final SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);	    	
	    	searchView.setQueryHint("Search");
	    	
	    	// This instance is the expand listener, so collapsing the search view reaches
	    	// onMenuItemActionCollapse.
	    	MenuItemCompat.setOnActionExpandListener(searchItem, this);
	    	
	    	MenuItemCompat.setActionView(searchItem, searchView);
	    	
	    	// A search instance opens with its query already shown in the expanded view, without
	    	// focus or keyboard.
	    	if(isSearch){
	    		searchView.setIconified(false);
	    		searchItem.expandActionView();
	    		searchView.setQuery(searchText, false);
	    		searchView.clearFocus();
	    		AppCommonUtil.hideSoftKeyboard(context, searchView);
	    	}
	    	
	    	searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				
				@Override
				public boolean onQueryTextSubmit(String query) {
					// In a search instance a new query runs in place with startIndex 0; otherwise
					// a new search instance is opened.
					if(isSearch){
						// This local searchId shadows the field. If no app name matches, it stays
						// "" and getAssociation sends nothing.
						String searchId = "";
						searchText = query.trim();
						if("Assigned".equals(actionType)){
							isViewMoreHitted = false;
							startIndex = 0;
							getAttendees("Employee",query.trim());
						}else if("Attendees".equals(selectedItemType)){
							isViewMoreHitted = false;
							startIndex = 0;
							getAttendees(appType,query.trim());
						}else if("Assigned To".equals(selectedItemType)){
							isViewMoreHitted = false;
							startIndex = 0;
							getAssignedTo(appType,query.trim());
						}else if("Association".equals(selectedItemType)){
							numRecords = 25;
							isCalled = true;	
							activitiesList = null;
							for (Map.Entry<String, String> appId : defaultConstants
									.getAppList().entrySet()) {
								
								if(appType.equals(appId.getValue())){
									searchId = appId.getKey();
								}
							}
							for (Map.Entry<Long, String> appId : AppConstants.extendedAppNameMap
									.entrySet()) {
								
								if(appType.equals(appId.getValue())){
									searchId = String.valueOf(appId.getKey());
									break;
								}
							}
							isViewMoreHitted = false;
							isEnd = false;
							startIndex = 0;
							getAssociation(searchId,query.trim());
						}
					}else{
						switchAttendeesAndAssociation(query.trim());
					}
					
					// Returning false leaves the SearchView's own submit handling in place.
					return false;
				}
				
				@Override
				public boolean onQueryTextChange(String newText) {
					return false;
				}
			});
	    }else{
	    	searchItem.setVisible(false);
	    }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()){
			case android.R.id.home:
								
				getActivity().onBackPressed(); 
				break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	/**
	 * Copies this instance's mode into a new instance with isSearch set and this instance's tag
	 * under "fragmentName", so the search instance can route its pick back here. Nothing happens
	 * unless the host is a VelvizaHomePage or CommonActivities.
	 */
	private void switchAttendeesAndAssociation(String searchText){
		
		FragmentActivity activity = getActivity();
		
		Bundle bundle = new Bundle(); 
		
		bundle.putBoolean("isFromAttendeeAndAssociate", isFromAttendeeAndAssociate);
		
		bundle.putString("selectedItemName",appType);
		
		bundle.putString("selectedItemType", selectedItemType);
		
		bundle.putString("selectedAppName", appName);
		
		bundle.putBoolean("isFromFollowUp", isFromFollowUp);
		
		bundle.putString("Tags",actionType);
		
		bundle.putString("analytics_screenName", analyticsScreenName);
		
		bundle.putString("fragmentName", this.getTag());
		
		bundle.putBoolean("isSearch", true);
		
		bundle.putString("searchText", searchText);
		
		AttendeesAndAssociation attendeesAndAssociation = new AttendeesAndAssociation();
		
		attendeesAndAssociation.setArguments(bundle);
		
		if(activity != null && activity instanceof VelvizaHomePage){
			((VelvizaHomePage)activity).switchFragment(attendeesAndAssociation,"AttendeesAssociationSearch");	
		}else if(activity != null && activity instanceof CommonActivities){
			((CommonActivities)activity).switchFragment(attendeesAndAssociation,"AttendeesAssociationSearch");	
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
				FragmentActivity activity = getActivity();
				
				if (activity != null) { 
					if(isFromAttendeeAndAssociate || !"Assigned".equals(actionType)){
						if("Attendees".equals(actionType) || "Attendees".equals(selectedItemType)){
							if(appType != null && !"".equals(appType)){
								if(activity instanceof VelvizaHomePage){
									((VelvizaHomePage) activity).updateActionBarDetails("Select " + appName, null);		
								}else if(activity instanceof CommonActivities){
									((CommonActivities) activity).updateActionBarDetails("Select " + appName, null);		
								}
							}else{
								// A first-level attendees list opened for a task uses the assignee
								// title instead.
								if (objectId == AppConstants.ACTIVITY_TASK.longValue()) {
									if(activity instanceof VelvizaHomePage){
										((VelvizaHomePage) activity).updateActionBarDetails("Assigned: Search and Select", null);		
									}else if(activity instanceof CommonActivities){
										((CommonActivities) activity).updateActionBarDetails("Assigned: Search and Select", null);		
									}
								} else {
									if(activity instanceof VelvizaHomePage){
										((VelvizaHomePage) activity).updateActionBarDetails("Attendees", null);		
									}else if(activity instanceof CommonActivities){
										((CommonActivities) activity).updateActionBarDetails("Attendees", null);		
									}
								}
							}
						}else if("Association".equals(actionType) || "Association".equals(selectedItemType)){
							if(appType != null && !"".equals(appType)){
								if(activity instanceof VelvizaHomePage){
									((VelvizaHomePage) activity).updateActionBarDetails("Select " + appName, null);		
								}else if(activity instanceof CommonActivities){
									((CommonActivities) activity).updateActionBarDetails("Select " + appName, null);		
								}
							}else{
								if(activity instanceof VelvizaHomePage){
									((VelvizaHomePage) activity).updateActionBarDetails("Associated with", null);		
								}else if(activity instanceof CommonActivities){
									((CommonActivities) activity).updateActionBarDetails("Associated with", null);		
								}
							}
							
						}else if("Assigned To".equals(actionType) || "Assigned To".equals(selectedItemType)){
							if(appType != null && !"".equals(appType)){
								if(activity instanceof VelvizaHomePage){
									((VelvizaHomePage) activity).updateActionBarDetails("Select " + appName, null);		
								}else if(activity instanceof CommonActivities){
									((CommonActivities) activity).updateActionBarDetails("Select " + appName, null);		
								}
							}else{
								if(activity instanceof VelvizaHomePage){
									((VelvizaHomePage) activity).updateActionBarDetails("Select an Employee / Team", null);		
								}else if(activity instanceof CommonActivities){
									((CommonActivities) activity).updateActionBarDetails("Select an Employee / Team", null);		
								}
							}
						} 
					}else{
						// "Assigned" mode uses "Shared With" in identifier to choose the sharing
						// title; with a null identifier the title is left unchanged.
						if(identifier != null){
							if("Shared With".equals(identifier)){
								if(activity instanceof VelvizaHomePage){
									((VelvizaHomePage) activity).updateActionBarDetails("Share With - Search and Select", null);		
								}else if(activity instanceof CommonActivities){
									((CommonActivities) activity).updateActionBarDetails("Share With - Search and Select", null);		
								}
							}else{
								if(activity instanceof VelvizaHomePage){
									((VelvizaHomePage) activity).updateActionBarDetails("Assigned: Search and Select", null);		
								}else if(activity instanceof CommonActivities){
									((CommonActivities) activity).updateActionBarDetails("Assigned: Search and Select", null);		
								}
							}
						}						
					}
				}
		}
	}
	@Override
	public void onHttpResponse(String response,String requestKey) throws JSONException {
		if("Settings Updated".equals(response) && isVisible()){
			isSettingsUpdated = true;
			// The resend uses the seven-argument overload of executeHttpCall.
			commonUtil.executeHttpCall(context, url, params, this,
					requestType, requestObject, false);
		} else if (response != null && isVisible()) {
			if (requestKey.contains("getAttendees_")) {
				JSONArray jsonArray = null;
				
				JSONObject assinedToJsonArrays= new JSONObject(response);
				
				// Employees report their total in "iTotalRecords" with rows in "aaData"; contacts
				// use "countOfRecords" and "data". A missing total counts as 0.
				if("getAttendees_Employee".equals(requestKey)){
					countOfRecords = assinedToJsonArrays.has("iTotalRecords") ? 
							assinedToJsonArrays.getInt("iTotalRecords") : 0;
					
					
					if(assinedToJsonArrays.has("aaData")){
						jsonArray = assinedToJsonArrays.getJSONArray("aaData");
					}
				}else if("getAttendees_Contact".equals(requestKey)){
					countOfRecords = assinedToJsonArrays.has("countOfRecords") ? 
							assinedToJsonArrays.getInt("countOfRecords") : 0;
					
					if(assinedToJsonArrays.has("data")){
						jsonArray = assinedToJsonArrays.getJSONArray("data");
					}
				}
				
				if (jsonArray != null) {
					
					String dependentId = null;
					
					// Only a first page gets a new list. A later page appends to the object the
					// adapter already holds.
					if(!isViewMoreHitted){
						activitiesList = new ArrayList<DropDown>();
					}
					
					if(isSearch && !"".equals(searchText)){
						tvSearchLabel.setText(appName + " "+context.getResources().getString(R.string.search_results));
						tvSearchLabel.setVisibility(View.VISIBLE);
						searchHeaderDivider.setVisibility(View.VISIBLE);
					}
					 
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject activityObject = jsonArray
								.getJSONObject(i);
						DropDown activity = new DropDown();
						
						// optString gives "" for a missing field, and the trim removes the joining
						// space: "Ann" with no last name gives "Ann".
						String firstName = activityObject.optString("firstName");
						String lastName = activityObject.optString("lastName");
						firstName = firstName + " " + lastName;
						firstName = firstName.trim();
						
						activity.setName(firstName);
						
						if (requestKey.contains("Employee")) {
							dependentId = activityObject.optString("employeeId");
							// The dependent id set here is later parsed as a long for the icon
							// lookup.
							activity.setDependentId("8");
							activity.setType("Employees");
							// The full employee JSON is kept on the row as an Employee object.
							activity.setObjectData(new Gson().fromJson(activityObject.toString(), Employee.class));
						} else if (requestKey.contains("Contact")) {
							dependentId = activityObject.optString("contactId");
							activity.setDependentId("2");  
							activity.setType("Contacts");  
						}
						activity.setId(dependentId);
						activitiesList.add(activity);
					}

					if (activitiesList.size() == 0) {
						noDataFound.setVisibility(View.VISIBLE);
						attendeesAndAssociatesListView.setVisibility(View.GONE);
						if (requestKey.contains("Employee")) {
							noDataFound.setText("No employees found."); 
						} else {
							noDataFound.setText("No contacts found."); 
						}
					}else{
						attendeesAndAssociatesListView.setVisibility(View.VISIBLE);
						noDataFound.setVisibility(View.GONE);
					}
					
					// A first page attaches a fresh adapter; a later page only refreshes the
					// existing one.
					if(!isViewMoreHitted){
						objectList = new Activities(
								context,android.R.layout.simple_list_item_1,
								activitiesList);
						attendeesAndAssociatesListView.setAdapter(objectList);
					}else{
						if(objectList != null){
							objectList.notifyDataSetChanged();
						}
					}
						
				}
				
				// Cleared whether or not the response had rows, so scrolling can request again.
				isCalled = false;
			}else if(requestKey.contains("getAssociation")){
				// On a later page the plain endpoint returns the whole list from the start, so the
				// same list object is emptied and refilled while the adapter keeps its reference.
				if(activitiesList != null && isViewMoreHitted){
					activitiesList.clear();
				}else{
					activitiesList = new ArrayList<DropDown>();
				}
				
				if(isSearch && !"".equals(searchText)){
					tvSearchLabel.setText(appName + " "+context.getResources().getString(R.string.search_results));
					tvSearchLabel.setVisibility(View.VISIBLE);
					searchHeaderDivider.setVisibility(View.VISIBLE);
				}
				
				// getJSONArray throws JSONException when "data" is absent, so a response without
				// it leaves the list unchanged and reaches neither the flags nor the progress
				// removal.
				JSONArray associateData = new JSONObject(response)
						.getJSONArray("data");
				
				if(associateData != null && associateData.length() == 0){
					isEnd = true;
					noDataFound.setVisibility(View.VISIBLE);
					noDataFound.setText("No results found."); 
					attendeesAndAssociatesListView.setVisibility(View.GONE);
				}else{
					attendeesAndAssociatesListView.setVisibility(View.VISIBLE);
					noDataFound.setVisibility(View.GONE);
				}
				if (associateData != null) {
				for (int i = 0; i < associateData.length(); i++) {
					JSONObject associateObject = associateData.getJSONObject(i);
					DropDown activity = new DropDown();
					activity.setId(associateObject.has("objectRefId") ? associateObject
							.getString("objectRefId") : "");
					activity.setDependentId(associateObject.has("objectId") ? associateObject
							.getString("objectId") : "");
					String name = associateObject.has("fullName") ? associateObject
							.getString("fullName") : "";
					name = name.trim();
					activity.setName(name); 
					activitiesList.add(activity);
				}
					// Sorting a name alphabetically 
					Collections.sort(activitiesList, new Comparator<DropDown>() {
						  public int compare(DropDown o1, DropDown o2) {
						      return o1.getName().compareTo(o2.getName());
						  }
						});
					
					if(!isViewMoreHitted){
						objectList = new Activities(
								context,android.R.layout.simple_list_item_1,
								activitiesList);
						attendeesAndAssociatesListView.setAdapter(objectList);
					}else{
						if(objectList != null){
							objectList.notifyDataSetChanged();
						}
					}
				}
				// Here the list holds only this response, so a page shorter than requested marks
				// the end; for example, 50 requested and 37 returned.
				if(activitiesList.size() != numRecords){
					isEnd = true;
				}
				isCalled = false;
				isViewMoreHitted = false;
			}else if(requestKey.contains("getExtendedAssociation")){
				// Extended pages append, because that endpoint returns only the rows after
				// startIndex.
				if(activitiesList == null || !isViewMoreHitted){
					activitiesList = new ArrayList<DropDown>();
				}
				
				if(isSearch && !"".equals(searchText)){
					tvSearchLabel.setText(selectedApp + " "+context.getResources().getString(R.string.search_results));
					tvSearchLabel.setVisibility(View.VISIBLE);
					searchHeaderDivider.setVisibility(View.VISIBLE);
				}
				
				JSONArray associateData = new JSONObject(response)
						.getJSONArray("data");
				
				if(associateData != null && associateData.length() == 0){
					isEnd = true;
					noDataFound.setVisibility(View.VISIBLE);
					noDataFound.setText("No results found."); 
					attendeesAndAssociatesListView.setVisibility(View.GONE);
				}else{
					attendeesAndAssociatesListView.setVisibility(View.VISIBLE);
					noDataFound.setVisibility(View.GONE);
				}
				if (associateData != null) {
				for (int i = 0; i < associateData.length(); i++) {
					JSONObject associateObject = associateData.getJSONObject(i);
					DropDown activity = new DropDown();
					activity.setId(associateObject.has("id") ? associateObject
							.getString("id") : "");
					activity.setDependentId(associateObject.has("objectId") ? associateObject
							.getString("objectId") : "");
					// Extended records are shown by their case number.
					String name = associateObject.has("caseNumber") ? associateObject
							.getString("caseNumber") : "";
					name = name.trim();
					activity.setName(name); 
					activitiesList.add(activity);
				}
					// Sorting a name alphabetically 
					Collections.sort(activitiesList, new Comparator<DropDown>() {
						  public int compare(DropDown o1, DropDown o2) {
						      return o1.getName().compareTo(o2.getName());
						  }
						});
					
					if(!isViewMoreHitted){
						objectList = new Activities(
								context,android.R.layout.simple_list_item_1,
								activitiesList);
						attendeesAndAssociatesListView.setAdapter(objectList);
					}else{
						if(objectList != null){
							objectList.notifyDataSetChanged();
						}
					}
				}
				// The size includes earlier pages. With 25 kept and 25 new, it equals numRecords
				// 50 and paging continues; with 25 plus 10 it is 35, which ends paging.
				if(activitiesList.size() != numRecords){
					isEnd = true;
				}
				// Keeps the list visible when a later page is empty but earlier rows remain.
				if(!activitiesList.isEmpty()){
					attendeesAndAssociatesListView.setVisibility(View.VISIBLE);
					noDataFound.setVisibility(View.GONE);
				}
				isCalled = false;
				isViewMoreHitted = false;
			}else if(requestKey.contains("getAssignedTo_")){
				JSONArray jsonArray = null;
				JSONObject assinedToJsonArrays= new JSONObject(response);
				DropDown activity = new DropDown();
				// A key such as "getAssignedTo_Team" splits into the prefix and "Team", which
				// selects the field names below.
				String values[] = requestKey.split("_");
				if(assinedToJsonArrays.has("data")){
					jsonArray = assinedToJsonArrays.getJSONArray("data");
				}
				if(!isViewMoreHitted){
					activitiesList = new ArrayList<DropDown>();
				}
				if (jsonArray != null) {
					if(jsonArray.length() != 0){
						noDataFound.setVisibility(View.GONE);
					}
					
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject activityObject = jsonArray
								.getJSONObject(i);
						String dependentId = null;
						
						 // Employees combine first and last name; teams use "name" and "teamId".
						 if ("Employee".equals(values[1])) {
							
							String firstName = activityObject.optString("firstName");
							String lastName = activityObject.optString("lastName");
							firstName = firstName + " " + lastName;
							firstName = firstName.trim();
							activity.setName(firstName);
							dependentId = activityObject.optString("employeeId");
							activity.setDependentId("8");  
							activity.setType("Employees");
						}else if ("Team".equals(values[1])) {
							activity.setName(activityObject.optString("name"));
							dependentId = activityObject.optString("teamId");
							activity.setDependentId("91");
							activity.setType("Teams");
						}
						activity.setId(dependentId);
						activitiesList.add(activity);
						// A fresh DropDown for the next row, so each list entry is its own object.
						activity = new DropDown();
					}

					if (activitiesList.size() == 0) { 
						noDataFound.setVisibility(View.VISIBLE);
						attendeesAndAssociatesListView.setVisibility(View.GONE);
						if (requestKey.contains("Employee")) {
							noDataFound.setText("No employees found."); 
						} else {
							noDataFound.setText("No Teams found."); 
						}
					}else{
						attendeesAndAssociatesListView.setVisibility(View.VISIBLE);
						noDataFound.setVisibility(View.GONE);
					}
					
					if(!isViewMoreHitted){
						objectList = new Activities(
								context,android.R.layout.simple_list_item_1,
								activitiesList);
						attendeesAndAssociatesListView.setAdapter(objectList);
					}else{
						if(objectList != null){
							objectList.notifyDataSetChanged();
						}
					}
						
				}
				
				isCalled = false;
			}
		} else {
			// A null or unhandled response still clears isCalled so that paging is not stuck.
			isCalled = false;
		}
		// Removed on every path, including dropped and retried responses.
		ProgressOverlay.removeProgress();
	}
	
	/**
	 * Backs both levels: it holds either type strings or DropDown records. It keeps the list
	 * reference, so changes to activitiesList show after notifyDataSetChanged.
	 */
	protected class Activities extends BaseAdapter {
		int resourceId;

		Context context;
		List<?> activitiesData;

		public Activities(Context context, int resourceId,
				List<?> activitiesData) {
			this.context = context;
			this.activitiesData = activitiesData;
			this.resourceId = resourceId;
		}

		@Override
		public int getCount() {
			return activitiesData.size();
		}

		@Override
		public Object getItem(int position) {
			return activitiesData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id; callers read rows with getItemAtPosition.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused. The root of simple_list_item_1 is a TextView, which makes the cast
			// below valid.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(android.R.layout.simple_list_item_1,
						parent, false);
			}
			TextView roundedCornerImage = (TextView) convertView;
			 
			Object object = activitiesData.get(position);
			
			if(object instanceof String){
				String selectedItem = object.toString();
				// The raw string becomes the tag that the click handler reads back through
				// selectItem.
				roundedCornerImage.setTag(selectedItem);
				// The type name, with whitespace removed and lower-cased (e.g. "Employee" gives
				// "employee"), finds an object id whose app name is displayed. Without a match the
				// raw string is shown.
				String objId = commonUtil.appNameToObjectIdMap.get(selectedItem.replaceAll("\\s+", "").toLowerCase(Locale.getDefault()));
				String appName1 = AppConstants.objectIdToAppName.containsKey(objId) ? AppConstants.objectIdToAppName.get(objId) : selectedItem;
				roundedCornerImage.setText(appName1);
			}else if(object instanceof DropDown){
				roundedCornerImage.setText(((DropDown) activitiesData.get(position)).getName());
			}
			
			return convertView;
		}
	}
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// Closing the search view of a search instance pops it, returning to the list it was
		// opened from. Returning true lets the collapse proceed.
		if(isSearch){
			getFragmentManager().popBackStack();
		}
		return true;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard left open by the search view when this fragment pauses.
		AppCommonUtil.hideSoftKeyboard(context, getView());
	}	
	
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		// Returning true lets the search view expand.
		return true;
	}
}
