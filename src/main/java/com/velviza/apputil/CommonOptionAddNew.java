/*
 * Builds a form for creating one new picklist entry, such as a market, segment, industry, employee
 * range, lead status, case priority, campaign or project status, and chooses which entry by the
 * "tagName" argument. onViewCreated shows only the rows that tag needs and fills the shared
 * spinner. The create action runs onCreateClicked, which checks the input against the cached lists
 * and then sends one request through AppCommonUtil.executeHttpCall, tagged with a service-type
 * string. onHttpResponse dispatches on that string, turns the server's object into a DropDown and
 * passes it to updateNewValues. updateNewValues adds it to the shared constant lists, writes it
 * into the caller's field and pops the back stack. Callers must supply arguments and call the
 * widget overload of initCommonOptionAddNew before any create reply arrives; campaigns report
 * through the callback overload instead.
 */
package com.velviza.apputil;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.velviza.apptivoapp.AppAnalyticsUtil;
import com.velviza.apptivoapp.VelvizaHomePage;
import com.velviza.apptivoapp.R;
import com.velviza.apptivoapp.data.DefaultConstants;
import com.velviza.apptivoapp.data.DropDown;
import com.velviza.cases.CaseConstants;
import com.velviza.cases.CasesHelper;
import com.velviza.configdata.VelvizaGlobalConfigData;
import com.velviza.contacts.ContactConstants;
import com.velviza.customers.CustomerConstants;
import com.velviza.httpmanager.VelvizaNameValuePair;
import com.velviza.httpmanager.ConnectionList;
import com.velviza.leads.LeadConstants;
import com.velviza.opportunities.OpportunityConstants;
import com.velviza.project.ProjectConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the HTTP and the alert callbacks, so this one instance receives every request
 * result through onHttpResponse and every dialog dismissal through onAlertResponse. Both are keyed
 * by the same kind of service-type string that the sending methods pass, such as "saveMarket" or
 * "MandatoryCheck".
 */
public class CommonOptionAddNew extends Fragment implements OnHttpResponse,
		OnAlertResponse {
	/**
	 * Created in onViewCreated with the activity as context; every request method sends its call
	 * through it, naming this fragment as the listener.
	 */
	private AppCommonUtil commonUtil;
	private MessageLogger logger;
	/**
	 * Rebuilt from scratch by each request method just before it calls executeHttpCall, so it only
	 * ever holds the parameters of the most recent request.
	 */
	private ConnectionList params;
	private String sessionKey;
	/**
	 * Backing list of the single spinner spPrice, whose meaning changes with tagName: price lists
	 * for customer categories, parent stages for sales stages, SLAs for case priorities, or fixed
	 * status categories. The list the adapter was built from is the same object, so a selected
	 * position indexes straight into it.
	 */
	private List<Price> price;
	private CustomerConstants customerConstants;
	private ProjectConstants projectConstants;
	private ContactConstants contactConstants;
	private LeadConstants leadConstants;
	private OpportunityConstants opportunityConstants;
	private CaseConstants caseConstants;
	private DefaultConstants defaultConstants;
	private EditText etName;
	private EditText etFrom;
	private EditText etTo;
	private TextView tvStartDate;
	private TextView tvEndDate;
	private EditText etDescription;
	private EditText etEmail;
	private EditText etSegment;

	/**
	 * This variable used to hold the object tag name.
	 */
	private String tagName, dependentId;

	private AlertDialogUtil alertDialog;

	/**
	 * This variable used to get current object id.
	 */
	private long objectId;

	/**
	 * This variable used to hold the Arraylist object.
	 */
	private Object list;
	/**
	 * Field on the calling form that receives the created item: its text becomes the new name and
	 * its tag the DropDown. updateNewValues uses it without a null check.
	 */
	private TextView tvValueField;
	/**
	 * Icon next to tvValueField; updateNewValues reads isEnabled on it, so it must be set before
	 * any create reply is handled.
	 */
	private ImageView ivRemove;
	private ListView lvOption;
	/**
	 * Adapter of the caller's list view; updateNewValues notifies it after appending the new item
	 * to list, so the list shows the entry without being reloaded.
	 */
	CommonOptionsList.ObjectListAdapter objectListAdapter;
	/**
	 * Container from the case form, used only in the case-priority branch of updateNewValues to
	 * show the SLA of the new priority; null skips that update.
	 */
	private ViewGroup vgCaseSla;
	/**
	 * Receives the raw server response only when a campaign is created; every other type reports
	 * back through tvValueField and the shared lists.
	 */
	private OnAddNewSearchSelectObjects callBack;
	/**
	 * Single spinner shared by several tags under the label "price"; tvPrice and the price-label
	 * view relabel it as Parent Stage, SLA, Meaning or Status Category.
	 */
	private Spinner spPrice;
	private Context context;
	/**
	 * Read only when a project status is created, where checked becomes completeProject "Y".
	 */
	private Switch swComplete;
	/**
	 * Chosen per tag in onViewCreated and pushed to the action bar by onHiddenChanged. It is also
	 * appended to the analytics screen name.
	 */
	private String actionBarTitle;
	/**
	 * Optional label from the "actionBarTitle" argument; for case sources it replaces both the
	 * title and the name label, and later the toast text.
	 */
	private String modifiedLabelName;

	/**
	 * Wires the caller's widgets into this form. It must be called before a create reply arrives,
	 * because updateNewValues writes to tvValueField and ivRemove unconditionally.
	 */
	public void initCommonOptionAddNew(TextView textView, ImageView imageView,
									   Object list, ViewGroup viewGroup, ListView listView) {
		tvValueField = textView;
		ivRemove = imageView;
		// Stored as Object and cast later: updateNewValues appends to it only when it is a List,
		// and the segment path reads its first element as a DropDown to recover a market id.
		this.list = list;
		lvOption = listView;
		vgCaseSla = viewGroup;
	}

	public void initAdapter(CommonOptionsList.ObjectListAdapter objectListAdapter) {
		this.objectListAdapter = objectListAdapter;
	}

	/**
	 * Sets the listener used by the campaign path only; other tags never call it, so it may stay
	 * null when the form creates anything else.
	 */
	public void initCommonOptionAddNew(OnAddNewSearchSelectObjects save) {
		callBack = save;
	}

	/**
	 * Reads the creation arguments, so getArguments() must not be null. Missing keys give a null
	 * tag, a null dependent id, an object id of 0 and no custom label. In practice tagName is
	 * required, because onViewCreated calls contains on it for any tag not matched by an earlier
	 * equals check.
	 */
	@Override
	public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer, Bundle mBundle) {
		defaultConstants = DefaultConstants.getDefaultConstantsInstance();
		logger = MessageLogger.getLoggerInstance();
		sessionKey = VelvizaGlobalConfigData.getSessionKey();
		tagName = getArguments().containsKey("tagName") ? getArguments().getString("tagName") : null;
		dependentId = getArguments().containsKey("dependentId") ? getArguments().getString("dependentId") : null;
		objectId = getArguments().containsKey("objectId") ? getArguments().getLong("objectId") : 0;
		modifiedLabelName = getArguments().containsKey("actionBarTitle") ? getArguments().getString("actionBarTitle") : null;
		return mInflater.inflate(R.layout.common_data_add, mContainer, false);
	}
	
	@Override
	public void onActivityCreated(Bundle mBundle) {
		super.onActivityCreated(mBundle);
		// Without this, onCreateOptionsMenu is never called, so the create item that triggers
		// onCreateClicked would not appear.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		LinearLayout llPrice = (LinearLayout) view.findViewById(R.id.ll_price_container);
		LinearLayout llName = (LinearLayout) view.findViewById(R.id.ll_name_container);
		LinearLayout llDescription = (LinearLayout) view.findViewById(R.id.ll_description_container);
		LinearLayout llSegment = (LinearLayout) view.findViewById(R.id.ll_segment_container);
		LinearLayout llFrom = (LinearLayout) view.findViewById(R.id.ll_from_container);
		LinearLayout llTo = (LinearLayout) view.findViewById(R.id.ll_to_container);
		LinearLayout llStartDate = (LinearLayout) view.findViewById(R.id.ll_start_date_container);
		LinearLayout llEndDate = (LinearLayout) view.findViewById(R.id.ll_end_date_container);
		LinearLayout llEmail = (LinearLayout) view.findViewById(R.id.ll_email_container);
		LinearLayout llSwitch = (LinearLayout) view.findViewById(R.id.ll_switch_container);

		TextView tvPrice = (TextView) view.findViewById(R.id.tv_price_label);
		TextView tvNameLabel = (TextView) view.findViewById(R.id.tv_name_label);

		// An empty default keeps the analytics name well formed, as ": Create Market", when the
		// caller passes no screen name.
		String screenName = getArguments().containsKey("analytics_screenName") ? getArguments().getString("analytics_screenName") : "";

		//View text fields
		etName = (EditText) view.findViewById(R.id.et_name);
		etDescription = (EditText) view.findViewById(R.id.description);
		etSegment = (EditText) view.findViewById(R.id.et_segment);
		spPrice = (Spinner) view.findViewById(R.id.sp_price);
		etFrom = (EditText) view.findViewById(R.id.et_from);
		etTo = (EditText) view.findViewById(R.id.et_to);
		tvStartDate = (TextView) view.findViewById(R.id.tv_start_date);
		tvEndDate = (TextView) view.findViewById(R.id.tv_end_date);
		etEmail = (EditText) view.findViewById(R.id.et_email);
		swComplete = (Switch) view.findViewById(R.id.sw_value);

		// Kept as a field because request methods, alerts, adapters and toasts all need it after
		// view creation; it is the hosting activity at this point.
		context = getActivity();
		commonUtil = new AppCommonUtil(context);
		alertDialog = new AlertDialogUtil();
		
		customerConstants = CustomerConstants.getCustomerConstantsInstance();
		contactConstants = ContactConstants.getContactConstantsInstance();
		leadConstants = LeadConstants.getLeadConstantsInstance();
		opportunityConstants = OpportunityConstants.getOpportunityConstantsInstance();
		// Case constants are fetched per object id, so the lists used for duplicate checks and
		// caching belong to the case object this form was opened for.
		caseConstants = CaseConstants.getInstance(objectId);
		projectConstants=ProjectConstants.getProjectConstantsInstance();

		// Each date label is disabled while its picker is being shown and re-enabled 100 ms later,
		// which stops a fast second tap from opening a second picker.
		tvStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvStartDate.setEnabled(false);
				DatePicker datePicker = new DatePicker(tvStartDate, true, null);
				datePicker.show(getFragmentManager(), "datePicker");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tvStartDate.setEnabled(true);
					}
				}, 100);
			}
		});

		// Same guard as the start date; both pickers are shown under the same fragment tag
		// "datePicker".
		tvEndDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvEndDate.setEnabled(false);
				DatePicker datePicker = new DatePicker(tvEndDate, true, null);
				datePicker.show(getFragmentManager(), "datePicker");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tvEndDate.setEnabled(true);
					}
				}, 100);
			}
		});

		// Customer categories use the spinner for price lists fetched from the server;
		// getAllPriceList disables it until onHttpResponse fills it under "getAllPrice".
		if ("customerCategory".equals(tagName)) {
			llName.setVisibility(View.VISIBLE);
			etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
			llPrice.setVisibility(View.VISIBLE);
			llDescription.setVisibility(View.VISIBLE);
			actionBarTitle = "Create Category";
			getAllPriceList();
		} else if ("marketName".equals(tagName) || "marketId".equals(tagName)
				|| ("statusName".equals(tagName) && (objectId == AppConstants.OBJECT_CUSTOMERS))
				|| "contactStatusName".equals(tagName)) {
			llName.setVisibility(View.VISIBLE);
			etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250) });
			llDescription.setVisibility(View.VISIBLE);
			// Because && binds tighter than ||, this reads as either a customer "statusName" or a
			// "contactStatusName"; both get the status title, and the market tags get the market
			// title.
			if ("statusName".equals(tagName)
                    && objectId == AppConstants.OBJECT_CUSTOMERS
                    || "contactStatusName".equals(tagName)) {
                actionBarTitle = "Create Status";
            } else{
                actionBarTitle = "Create Market";
			}
		} else if ("employeeRange".equals(tagName) || "employeeRangeId".equals(tagName)) {
			// Employee ranges use only the From and To fields; there is no name or description
			// row.
			llFrom.setVisibility(View.VISIBLE);
			llTo.setVisibility(View.VISIBLE);
			actionBarTitle = "Create Employee Range";
		} else if ("industryName".equals(tagName) || "industry".equals(tagName)) {
			llName.setVisibility(View.VISIBLE);
			etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
			llDescription.setVisibility(View.VISIBLE);
			actionBarTitle = "Create Industry";
		} else if (tagName.contains("segmentName") || tagName.contains("segmentId")) {
			llSegment.setVisibility(View.VISIBLE);
			etSegment.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250) });
			actionBarTitle = "Create Segment";
		} else if ("campaignName".equals(tagName)) {
			llName.setVisibility(View.VISIBLE);
			etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(255) });
			llDescription.setVisibility(View.VISIBLE);
			llStartDate.setVisibility(View.VISIBLE);
			llEndDate.setVisibility(View.VISIBLE);
			actionBarTitle = "Create Campaign";
			// The start date is prefilled with today in the user's date format. The end date stays
			// empty and shows that format lowercased as its hint, so a format "MM/dd/yyyy" is
			// displayed as the hint "mm/dd/yyyy".
			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat(defaultConstants.getUserData().getDateFormat());
			String formattedDate = sdf.format(d);
			tvStartDate.setText(formattedDate);
			tvEndDate.setHint(defaultConstants.getUserData().getDateFormat().toLowerCase(Locale.getDefault()));
		} else if ("salesStageName".equals(tagName)) {
			llName.setVisibility(View.VISIBLE);
			etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
			llPrice.setVisibility(View.VISIBLE);
			llDescription.setVisibility(View.VISIBLE);
			etDescription.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
			// The spinner is relabelled and filled with the enabled sales stages, so the user can
			// pick an optional parent stage; the "Please Select" row means no parent.
			tvPrice.setText("Parent Stage");
			actionBarTitle = "Create Sales Stage";
			setSpinnerData(opportunityConstants.getSalesStagesEnabled());
		} else if ("opportunityTypeName".equals(tagName)
				|| "leadTypeName".equals(tagName)
				|| "caseType".equals(tagName)) {
			llName.setVisibility(View.VISIBLE);
			etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
			llDescription.setVisibility(View.VISIBLE);
			etDescription.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
			// Opportunity, lead and case types share one layout; they differ only at submit time
			// in onCreateClicked.
			actionBarTitle = "Create Type";
		} else if ("leadSourceTypeName".equals(tagName)
				|| "leadSource".equals(tagName)
				|| "leadSourceMeaning".equals(tagName)) {
			llName.setVisibility(View.VISIBLE);
			etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
			llDescription.setVisibility(View.VISIBLE);
			// Lead sources show an extra notify-email field, capped at 256 characters;
			// onCreateClicked validates it only when it is not empty.
			llEmail.setVisibility(View.VISIBLE);
			TextView tvEmailLabel = (TextView) view.findViewById(R.id.tv_email_label);
			tvEmailLabel.setText("Notify Email ID");
			etEmail.setHint("Notify Email ID");
			etEmail.setFilters(new InputFilter[] { new InputFilter.LengthFilter(256) });
			actionBarTitle = "Create Lead Source";
		} else if ("leadStatus".equals(tagName)
				|| "caseStatus".equals(tagName)
				|| "leadStatusMeaning".equals(tagName)) {
			llName.setVisibility(View.VISIBLE);
			etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
			llDescription.setVisibility(View.VISIBLE);
			// The spinner holds fixed status categories here instead of server data. Lead statuses
			// label it Status Category and case statuses label it Meaning; setStatusValue fills
			// the matching option set.
			llPrice.setVisibility(View.VISIBLE);
			String label = "Meaning";
			if("leadStatus".equals(tagName) || "leadStatusMeaning".equals(tagName)) {
				actionBarTitle = "Create Lead Status";
				label = "Status Category";
			} else{
				actionBarTitle = "Create Status";
			}
			TextView tvPriceLabel = (TextView) view.findViewById(R.id.tv_price_label);
			tvPriceLabel.setText(label);
			setStatusValue(tagName);
		} else if ("leadRank".equals(tagName) || "leadRankMeaning".equals(tagName)) {
			llName.setVisibility(View.VISIBLE);
			etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
			llDescription.setVisibility(View.VISIBLE);
			actionBarTitle = "Create Lead Rank";
		} else if ("contactTypeName".equals(tagName)) {
			llName.setVisibility(View.VISIBLE);
			etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
			llDescription.setVisibility(View.VISIBLE);
			etDescription.setFilters(new InputFilter[] { new InputFilter.LengthFilter(250) });
			actionBarTitle = "Create Contact Type";
		} else if ("casePriority".equals(tagName)) {
			llName.setVisibility(View.VISIBLE);
			etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(100) });
			llPrice.setVisibility(View.VISIBLE);
			// Case priorities hide the description row, and their spinner lists the enabled SLAs,
			// so a priority can be linked to one.
			llDescription.setVisibility(View.GONE);
			tvPrice.setText(context.getResources().getString(R.string.sla));
			actionBarTitle = context.getResources().getString(R.string.create_string)+" "+context.getResources().getString(R.string.priority_string);
			setSpinnerData(caseConstants.getSlaListEnabled());
		} else if("statusMeaning".equals(tagName)) {
			llName.setVisibility(View.VISIBLE);
			llDescription.setVisibility(View.VISIBLE);
			// Project statuses add the switch that marks a status as completing the project.
			llSwitch.setVisibility(View.VISIBLE);
			etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(220) });
			actionBarTitle = "Create Status";
		} else if("priorityMeaning".equals(tagName)){
			llName.setVisibility(View.VISIBLE);
			llDescription.setVisibility(View.VISIBLE);
			TextView tvDescription = (TextView) view.findViewById(R.id.tv_description_label);
			// The red description label goes with the check in onCreateClicked that rejects a
			// project priority without a description.
			tvDescription.setTextColor(Color.RED);
			etName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
			actionBarTitle = "Create Priority";
		} else if ("caseSourceName".equals(tagName)) {
			llName.setVisibility(View.VISIBLE);
			tvNameLabel.setText(context.getResources().getString(R.string.case_source));
			etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
			actionBarTitle = "Create Case source";
			// A custom label from the arguments replaces the default case-source wording, so
			// "Channel" gives the title "Create Channel" and the name label "Channel Name".
			if(modifiedLabelName != null){
				actionBarTitle = "Create "+modifiedLabelName;
				tvNameLabel.setText(modifiedLabelName+" Name");
			}
		}

		// Puts focus on the first field the tag shows: the segment field, the From field, or
		// otherwise the name field.
		if(tagName.contains("segmentName") || tagName.contains("segmentId")){
			AppCommonUtil.setFocusToField(etSegment);
		} else if("employeeRange".equals(tagName) || "employeeRangeId".equals(tagName)) {
			AppCommonUtil.setFocusToField(etFrom);
		} else {
			AppCommonUtil.setFocusToField(etName);
		}

		// onHiddenChanged does not fire when the fragment is first shown, so it is called here by
		// hand to push the title now that actionBarTitle has been set.
		onHiddenChanged(false);

		//Analytics: Added to set the analytics screen name based on the services
		AppAnalyticsUtil.setAnalytics(screenName+": "+actionBarTitle);
	}

	//Calls on fragment visibility
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Runs again each time the fragment is shown after being hidden, putting this form's title
		// back; the null check covers a fragment that is no longer attached to an activity.
		super.onHiddenChanged(hidden);
		if(!hidden){
			VelvizaHomePage velvizaHomePage = (VelvizaHomePage) getActivity();
			if(velvizaHomePage != null) {
				velvizaHomePage.updateActionBarDetails(actionBarTitle, null);
			}
		}
	}
	
	//To add options menu to action bar
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater mInflater) {
		// Reuses the home page menu and leaves only the create item visible. setIcon(0) removes
		// its icon, so the item shows as text in the action bar when there is room.
		super.onCreateOptionsMenu(menu, mInflater);
		
		mInflater.inflate(R.menu.home_page_menu, menu);		
		MenuItem itemCreate = menu.findItem(R.id.action_create);
		MenuItem itemSearch = menu.findItem(R.id.action_search);
		MenuItem itemAdvSearch = menu.findItem(R.id.action_advanced_search);
		MenuItem itemFilter = menu.findItem(R.id.action_filter);

		itemCreate.setVisible(true);
		itemCreate.setIcon(0);
		itemCreate.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
		itemSearch.setVisible(false);
		itemAdvSearch.setVisible(false);
		itemFilter.setVisible(false);

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// Home goes back and create runs validation. The result of super is returned in both
		// cases, so this method does not mark the event as handled itself.
		int id = item.getItemId();
		if (id == android.R.id.home) {
			getActivity().onBackPressed();
		} else if (id == R.id.action_create) {
			onCreateClicked();
		} 

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Turns DropDowns into spinner rows behind a leading "Please Select" row that has no id. For
	 * example, two enabled SLAs give three rows, and position 0 means none was chosen. A null list
	 * leaves the spinner and the price field as they were.
	 */
	private void setSpinnerData(List<DropDown> dropDowns) {
		if (dropDowns != null) {
			int count = 0;
			spPrice.setEnabled(false);
			price = new ArrayList<Price>();
			Price dpPrice = new Price();
			dpPrice.setPriceListName("Please Select");
			price.add(dpPrice);
			for (count = 0; count < dropDowns.size(); count++) {
				DropDown dropDown = dropDowns.get(count);
				Price price1 = new Price();
				price1.setPriceListId(dropDown.getId());
				price1.setPriceListName(dropDown.getName());
				price.add(price1);
			}

			PriceSpinnerData adapter = new PriceSpinnerData(context,
					android.R.layout.simple_spinner_item, price);
			spPrice.setAdapter(adapter);
			spPrice.setEnabled(true);
		}
	}

	/**
	 * Fills the spinner with fixed options that pair a display label with the value sent to the
	 * server. For lead statuses "Closed Lost" is sent as "CLOSED"; for case statuses the label and
	 * the value are the same. There is no placeholder row, so position 0, Open, is selected by
	 * default.
	 */
	private void setStatusValue(String tagName) {
		int count = 0;
		spPrice.setEnabled(false);
		price = new ArrayList<Price>();
		List<String> categoryList = new ArrayList<String>();
		List<String> meaningList = new ArrayList<String>();
		if ("leadStatus".equals(tagName) || "leadStatusMeaning".equals(tagName)) {
			categoryList.add("Open");
			categoryList.add("Converted");
			categoryList.add("Closed Lost");
			meaningList.add("OPEN");
			meaningList.add("CONVERTED");
			meaningList.add("CLOSED");
		} else {
			categoryList.add("Open");
			categoryList.add("Closed");
			meaningList.add("Open");
			meaningList.add("Closed");
		}
		// categoryList and meaningList are parallel lists of equal length; each index yields one
		// Price whose name is shown and whose id is sent.
		for (count = 0; count < categoryList.size(); count++) {
			String categoryValue = categoryList.get(count);
			String meaningValue = meaningList.get(count);
			Price dropDown = new Price();
			dropDown.setPriceListName(categoryValue);
			dropDown.setPriceListId(meaningValue);
			price.add(dropDown);
		}

		PriceSpinnerData adapter = new PriceSpinnerData(context,
				android.R.layout.simple_spinner_item, price);
		spPrice.setAdapter(adapter);
		spPrice.setEnabled(true);
	}
	
	/**
	 * Validates for the current tag: a trimmed, non-empty name that is not already in the matching
	 * cached list, as checked by AppUtil.isObjectExists. Only then is the create request sent.
	 * Each failure shows an alert typed "MandatoryCheck", which makes onAlertResponse move focus
	 * to the view passed last. This method also runs again from onHttpResponse when the server
	 * answers "Settings Updated".
	 */
	private void onCreateClicked() {
		try {
			if ("customerCategory".equals(tagName)) {
				String categoryName = etName.getText().toString().trim();
				if (!"".equals(categoryName)) {
					if (!AppUtil.isObjectExists(customerConstants.getCategoriesList(), categoryName)) {
						createOrUpdateCustomerCategory();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Customer category already exists, please choose some other.", 1, this,
								"MandatoryCheck", 0, etName);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter category name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if ("marketName".equals(tagName) || "marketId".equals(tagName)) {
				String marketName = etName.getText().toString().trim();
				if (!"".equals(marketName)) {
					if (!AppUtil.isObjectExists(defaultConstants.getMarketList(), marketName)) {
						saveMarket();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Market name already exists.", 1, this,
								"MandatoryCheck", 0, etName);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter market name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if ("employeeRange".equals(tagName) || "employeeRangeId".equals(tagName)) {
				// Leading zeros are stripped before comparing, so "007" and "020" become "7" and
				// "20". A decimal or non-integer input makes removeLeadingZero throw
				// NumberFormatException, which the catch at the end turns into a "valid number"
				// alert.
				String fromNumber = etFrom.getText().toString().trim();
				String toNumber = etTo.getText().toString().trim();

				if (!"".equals(fromNumber) && !".".equals(fromNumber))
					fromNumber = removeLeadingZero(fromNumber);
				if (!"".equals(toNumber) && !".".equals(toNumber))
					toNumber = removeLeadingZero(toNumber);
				// Checks run in order. An empty From is rejected. From greater than To is
				// rejected, for example From 50 and To 10. Equal values are rejected. An empty To
				// is allowed and means an open-ended range such as "100".
				if ("".equals(fromNumber)) {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter From value.", 1, this,
							"MandatoryCheck", 0, etFrom);
				} else if (!"".equals(toNumber)
						&& (Double.parseDouble(fromNumber) > Double.parseDouble(toNumber))) {
					alertDialog.alertDialogBuilder(context, "Alert",
							"From value should be less than To value.", 1,
							this, "MandatoryCheck", 0, etFrom);
				} else if (fromNumber.equals(toNumber)) {
					alertDialog.alertDialogBuilder(context, "Alert",
							"From value should be less than To value.", 1,
							this, "MandatoryCheck", 0, etName);
				} else {
					// The duplicate check compares text against the cached range names, which is
					// why both values are normalized first.
					List<DropDown> employeeRangeList = defaultConstants.getEmployeeRangeList();
					if (!isEmployeeRangeExists(employeeRangeList, fromNumber,
							toNumber)) {
						saveEmployeeRange();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Employee range already exists.", 1, this,
								"MandatoryCheck", 0, etName);
					}
				}

			} else if ("industryName".equals(tagName) || "industry".equals(tagName)) {
				String industryName = etName.getText().toString().trim();
				String industryDescription = etDescription.getText().toString().trim();
				if (!"".equals(industryName)) {
					if (!AppUtil.isObjectExists(defaultConstants.getIndustriesList(), industryName)) {
						addOrUpdateIndustry(industryName, industryDescription);
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Industry name already exists.", 1, this,
								"MandatoryCheck", 0, etSegment);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter industry name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if (tagName.contains("segmentName") || tagName.contains("segmentId")) {
				String segmentName = etSegment.getText().toString().trim();
					// When no market id came with the arguments, it is taken from the first item
					// of the caller's list, which this cast requires to be a DropDown; an empty or
					// null list leaves it unset.
					if ((dependentId == null || "".equals(dependentId)) && list != null && ((List<Object>) list).size() > 0)
						dependentId = ((DropDown) ((List<?>) list).get(0)).getDependentId();

				if (!"".equals(segmentName)) {
					// Without a market id a segment cannot be saved. The "AssociationMissMatch"
					// alert makes onAlertResponse pop this form off the stack.
					if (!"".equals(dependentId) && null != dependentId) {
						List<DropDown> segmentList = defaultConstants.getSegmentList();
						if (!AppUtil.isObjectExists(segmentList, segmentName)) {
							saveSegment();
						} else {
							alertDialog.alertDialogBuilder(context, "Alert",
									"Segment name already exists.", 1, this,
									"MandatoryCheck", 0, etSegment);
						}
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
									"Looks like Market association has been modified. Please try again.",
									1, this, "AssociationMissMatch", 0, null);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter segment name.", 1, this,
							"MandatoryCheck", 0, etSegment);
				}
			} else if (tagName.contains("campaignName")) {
				String campaignName = etName.getText().toString().trim();
				if (!"".equals(campaignName)) {
					if(checkDate()) {
						campaignUniqueCheck(campaignName);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter campaign name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if ("salesStageName".equals(tagName)) {
				String salesStageName = etName.getText().toString().trim();
				if (!"".equals(salesStageName)) {
					if (!AppUtil.isObjectExists(opportunityConstants.getSalesStagesList(),salesStageName)) {
						createSalesStage();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Sales Stage name already exists.", 1, this,
								"MandatoryCheck", 0, etSegment);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter sales stage name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if ("opportunityTypeName".equals(tagName)
					|| "leadTypeName".equals(tagName)) {
				String opportunityTypeName = etName.getText().toString().trim();
				if (!"".equals(opportunityTypeName)) {
					if (!AppUtil.isObjectExists(opportunityConstants.getOpportunityTypeList(), opportunityTypeName)) {
						createOpportunityType();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Type already exists.", 1, this,
								"MandatoryCheck", 0, etSegment);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter type name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if ("leadSourceTypeName".equals(tagName)
					|| "leadSource".equals(tagName)
					|| "leadSourceMeaning".equals(tagName)) {
				String leadSourceName = etName.getText().toString().trim();
				String emailId = etEmail.getText().toString().trim();
				// The notify email is optional, but a non-empty value must pass validation; a
				// failure returns at once, and Validation handles the message for etEmail.
				if (!"".equals(emailId) && !new Validation(context).isValidEmail(emailId, etEmail, "Please enter a valid email.")) {
					return;
				}
				if (!"".equals(leadSourceName)) {
					if (!AppUtil.isObjectExists(leadConstants.getLeadSourceList(), leadSourceName)) {
						createLeadSource();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Lead Source name already exists.", 1, this,
								"MandatoryCheck", 0, etSegment);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter source name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if ("leadStatus".equals(tagName)
					 || "leadStatusMeaning".equals(tagName)) {
				// Lead statuses are checked against the cached lead status list; the request also
				// sends the category chosen in the spinner.
				String leadStatus = etName.getText().toString().trim();
				if (!"".equals(leadStatus)) {
					if (!AppUtil.isObjectExists(leadConstants.getLeadStatusList(), leadStatus)) {
						createLeadStatus();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Lead Status name already exists.", 1, this,
								"MandatoryCheck", 0, etSegment);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter status name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if ("leadRank".equals(tagName)
					|| "leadRankMeaning".equals(tagName)) {
				String leadRankName = etName.getText().toString().trim();
				if (!"".equals(leadRankName)) {
					if (!AppUtil.isObjectExists(leadConstants.getLeadRankList(), leadRankName)) {
						createLeadRank();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Lead Rank name already exists.", 1, this,
								"MandatoryCheck", 0, etSegment);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter rank name.", 1, this,
							"MandatoryCheck", 0, etName);
				}

			} else if ("contactTypeName".equals(tagName)) {
				String contactTypeName = etName.getText().toString().trim();
				if (!"".equals(contactTypeName)) {
					if (!AppUtil.isObjectExists(contactConstants.getContactTypeList(), contactTypeName)) {
						createContactType(contactTypeName);
					} else {
						alertDialog.alertDialogBuilder(
								context,
								"Alert",
								"Contact type is already exist, please choose some other.",
								1, this, "MandatoryCheck", 0, etSegment);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter contact type name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if ("caseStatus".equals(tagName)) {
				// Case status, type, priority and source each check their own list in the case
				// constants fetched for objectId.
				String statusName = etName.getText().toString().trim();
				if (!"".equals(statusName)){	
					if(!AppUtil.isObjectExists(caseConstants.getStatusesList(), statusName)) {
						createCaseStatus();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Status name already exists.", 1, this,
								"MandatoryCheck", 0, etSegment);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter status name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if ("caseType".equals(tagName)) {
				String typeName = etName.getText().toString().trim();
				if (!"".equals(typeName)){	
					if(!AppUtil.isObjectExists(caseConstants.getTypesList(), typeName)) {
						createCaseType();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Type name already exists.", 1, this,
								"MandatoryCheck", 0, etSegment);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter type name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if ("casePriority".equals(tagName)) {
				String typeName = etName.getText().toString().trim();
				if (!"".equals(typeName)){	
					if(!AppUtil.isObjectExists(caseConstants.getPrioritiesList(), typeName)) {
						createCasePriority();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Priority name already exists.", 1, this,
								"MandatoryCheck", 0, etSegment);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter priority name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			}  else if ("caseSourceName".equals(tagName)) {
				String typeName = etName.getText().toString().trim();
				if (!"".equals(typeName)){	
					if(!AppUtil.isObjectExists(caseConstants.getCaseSourceList(), typeName)) {
						createCaseSource();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Name already exists.", 1, this,
								"MandatoryCheck", 0, etName);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if ("statusName".equals(tagName)) {
				// The customer status is checked against the enabled customer statuses only.
				// createCustomerContactStatus serves contact statuses as well, and picks its URL
				// from the tag.
				String typeName = etName.getText().toString().trim();
				if (!"".equals(typeName)){	
					if(!AppUtil.isObjectExists(customerConstants.getStatusesEnabled(), typeName)) {
						createCustomerContactStatus();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Name already exists.", 1, this,
								"MandatoryCheck", 0, etName);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if ("statusMeaning".equals(tagName)) {
				// Project statuses are checked against the enabled project status list, and the
				// switch value travels with the request.
				String statusName = etName.getText().toString().trim();
				if (!"".equals(statusName)){	
					if(!AppUtil.isObjectExists(projectConstants.getStatusesEnabled(), statusName)) {
						createProjectStatus();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Status name already exists.", 1, this,
								"MandatoryCheck", 0, etName);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			} else if("priorityMeaning".equals(tagName)){
				String priorityName = etName.getText().toString().trim();
				String priorityDescription = etDescription.getText().toString().trim();
				// Project priorities need both a name and a description before the duplicate check
				// runs.
				if(!"".equals(priorityName) && !"".equals(priorityDescription)){
					if(!AppUtil.isObjectExists(projectConstants.getPrioritiesEnabled(), priorityName)) {
						createProjectPriority();
					} else{
						alertDialog.alertDialogBuilder(context, "Alert",
								"Priority name already exists.", 1, this,
								"MandatoryCheck", 0,etName);
					}
				} else{

					String mandatoryMsg = "Please enter name.";

					// An empty name always gives "Please enter name.", even when the description
					// is empty too. Only a filled name with an empty description gives the
					// description message.
					if(!"".equals(priorityName) && "".equals(priorityDescription)){
						mandatoryMsg = "Please enter description.";
					}

					alertDialog.alertDialogBuilder(context, "Alert",
							mandatoryMsg, 1, this,
							"MandatoryCheck", 0,etName);

				}
			} else if ("contactStatusName".equals(tagName)) {
				String typeName = etName.getText().toString().trim();
				if (!"".equals(typeName)){	
					if(!AppUtil.isObjectExists(contactConstants.getStatusesEnabled(), typeName)) {
						createCustomerContactStatus();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Name already exists.", 1, this,
								"MandatoryCheck", 0, etName);
					}
				} else {
					alertDialog.alertDialogBuilder(context, "Alert",
							"Please enter name.", 1, this,
							"MandatoryCheck", 0, etName);
				}
			}
		} catch (JSONException e) {
			// JSONException can come from the JSON built in the create methods; it is only
			// printed, and no alert is shown.
			e.printStackTrace();
		} catch (NumberFormatException e) {
			// Raised by removeLeadingZero or parseDouble in the employee range branch, for example
			// for "1.5" or "abc"; the alert returns focus to the From field.
			alertDialog.alertDialogBuilder(context, "Alert",
					"Please enter a valid number.", 1, this,
					"MandatoryCheck", 0, etFrom);
		}
	}
	
	/**
	 * Parses both date labels with the user's date format; an empty label is left as null and
	 * skips the comparison. Only an end date strictly before the start date fails, so equal dates
	 * pass. A text that cannot be parsed is logged and returns false without an alert.
	 */
	private boolean checkDate() {
		try {
			String dateFormat = defaultConstants.getUserData().getDateFormat();
			SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
			Date startDate = null;
			Date endDate = null;
			
			if (!"".equals(tvStartDate.getText().toString())) {
				startDate = sdf.parse(tvStartDate.getText().toString());
			}
			if (!"".equals(tvEndDate.getText().toString())) {
				endDate = sdf.parse(tvEndDate.getText().toString());
			}
			if (startDate != null && endDate != null) {

				if (endDate.before(startDate)) {
					
					// Passing no listener and no service type means dismissing this alert triggers
					// nothing in onAlertResponse.
					alertDialog.alertDialogBuilder(context, "Alert", "End date should be greater than or equal to start date.",
							1, null, null, 0, null);
					
					return false;
				}
			}
		} catch (ParseException e) {
			logger.log("CommonAddDialog", "checkDate", e.getMessage());
			return false;
		}
		return true;
	}

	private void campaignUniqueCheck(String campaignName) {
		// The uniqueness reply arrives under "checkCampaign"; createCampaign is only called from
		// there.
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		params.add(new VelvizaNameValuePair("campaignName", campaignName));
		commonUtil.executeHttpCall(context, "dao/campaign?a=campaignUniqueCheck", params, this, "post", "checkCampaign", false, true);
	}
		
	private void getAllPriceList() {
		// The spinner stays disabled until the "getAllPrice" reply rebuilds its rows and turns it
		// back on; a null reply closes the form instead.
		spPrice.setEnabled(false);
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		commonUtil.executeHttpCall(context, "dao/customer?a=getAllPriceLists", params, this, "get", "getAllPrice", false, true);
	}
	
	/**
	 * Adds the item the server has confirmed to the shared enabled list and full list for the tag,
	 * so later duplicate checks and pickers include it. It then hands the item to the caller's
	 * list and field and closes the form. Each branch first needs its lists to be non-null; if one
	 * is null nothing is cached, but the caller's field is still updated.
	 */
	private void updateNewValues(DropDown dropDown) {
		if (("marketName".equals(tagName) || "marketId".equals(tagName))
				&& (null != defaultConstants)
				&& (null != defaultConstants.getMarketsEnabled())
				&& (null != defaultConstants.getMarketList())) {
			// Adding at index size() appends to the end, the same as add(dropDown).
			defaultConstants.getMarketsEnabled().add(defaultConstants.getMarketsEnabled().size(), dropDown);
			defaultConstants.getMarketList().add(dropDown);
		} else if ((("segmentName".equals(tagName) || "segmentId".equals(tagName)) && (null != defaultConstants))
				&& (null != defaultConstants.getSegmentList())
				&& (null != defaultConstants.getSegmentListEnabled())) {
			defaultConstants.getSegmentListEnabled().add(defaultConstants.getSegmentListEnabled().size(), dropDown);
			defaultConstants.getSegmentList().add(dropDown);
		} else if ((("industryName".equals(tagName) || "industry".equals(tagName)) && (null != defaultConstants))
				&& (null != defaultConstants.getIndustriesEnabled())
				&& (null != defaultConstants.getIndustriesList())) {
			defaultConstants.getIndustriesEnabled().add(defaultConstants.getIndustriesEnabled().size(), dropDown);
			defaultConstants.getIndustriesList().add(dropDown);
		} else if ((("employeeRange".equals(tagName) || "employeeRangeId".equals(tagName)) && (null != defaultConstants))
				&& (null != defaultConstants.getEmployeeRangeEnabled())
				&& (null != defaultConstants.getEmployeeRangeList())) {
			defaultConstants.getEmployeeRangeEnabled().add(defaultConstants.getEmployeeRangeEnabled().size(), dropDown);
			defaultConstants.getEmployeeRangeList().add(dropDown);
		} else if ("customerCategory".equals(tagName) && null != customerConstants
				&& null != customerConstants.getCategoriesEnabled()
				&& null != customerConstants.getCategoriesList()) {
			customerConstants.getCategoriesEnabled().add(customerConstants.getCategoriesEnabled().size(), dropDown);
			customerConstants.getCategoriesList().add(dropDown);
		} else if (("statusName".equals(tagName)) && null != customerConstants
				&& null != customerConstants.getStatusesEnabled()
				&& null != customerConstants.getStatusesEnabled()) {
			// For customer statuses only the enabled list is updated; no full list is touched.
			customerConstants.getStatusesEnabled().add(customerConstants.getStatusesEnabled().size(), dropDown);
		} else if (("contactTypeName".equals(tagName)) && null != contactConstants
				&& null != contactConstants.getTypeEnabled()
				&& null != contactConstants.getContactTypeList()) {
			contactConstants.getTypeEnabled().add(contactConstants.getTypeEnabled().size(), dropDown);
			contactConstants.getContactTypeList().add(dropDown);
		} else if (("leadStatus".equals(tagName) || "leadStatusMeaning".equals(tagName)) && null != leadConstants
				&& null != leadConstants.getStatusesEnabled()
				&& null != leadConstants.getLeadStatusList()) {
			leadConstants.getStatusesEnabled().add(leadConstants.getStatusesEnabled().size(), dropDown);
			leadConstants.getLeadStatusList().add(dropDown);
		} else if (("leadSource".equals(tagName) || "leadSourceMeaning".equals(tagName)) && null != leadConstants
				&& null != leadConstants.getLeadSourcesEnabled()
				&& null != leadConstants.getLeadSourceList()) {
			leadConstants.getLeadSourcesEnabled().add(leadConstants.getLeadSourcesEnabled().size(), dropDown);
			leadConstants.getLeadSourceList().add(dropDown);
		} else if (("leadRank".equals(tagName) || "leadRankMeaning".equals(tagName)) && null != leadConstants
				&& null != leadConstants.getLeadRanksEnabled()
				&& null != leadConstants.getLeadRankList()) {
			leadConstants.getLeadRanksEnabled().add(leadConstants.getLeadRanksEnabled().size(), dropDown);
			leadConstants.getLeadRankList().add(dropDown);
		} else if (("leadTypeName".equals(tagName)) && null != leadConstants
				&& null != leadConstants.getLeadType()
				&& null != leadConstants.getLeadTypeList()) {
			leadConstants.getLeadType().add(leadConstants.getLeadType().size(), dropDown);
			leadConstants.getLeadTypeList().add(dropDown);
		} else if (("salesStageName".equals(tagName)) && null != opportunityConstants 
				&& null != opportunityConstants.getSalesStagesEnabled() 
				&& null != opportunityConstants.getSalesStagesList()){
			opportunityConstants.getSalesStagesEnabled().add(opportunityConstants.getSalesStagesEnabled().size(), dropDown);
			opportunityConstants.getSalesStagesList().add(dropDown);			
		} else if (("opportunityTypeName".equals(tagName)) && null != opportunityConstants 
				&& null != opportunityConstants.getOpportunityTypeEnabled() 
				&& null != opportunityConstants.getOpportunityTypeList()){
			opportunityConstants.getOpportunityTypeEnabled().add(opportunityConstants.getOpportunityTypeEnabled().size(), dropDown);
			opportunityConstants.getOpportunityTypeList().add(dropDown);			
		} else if (("leadSourceTypeName".equals(tagName)) && null != opportunityConstants 
				&& null != opportunityConstants.getLeadSourcesEnabled() 
				&& null != opportunityConstants.getLeadSourcesList()){
			opportunityConstants.getLeadSourcesEnabled().add(opportunityConstants.getLeadSourcesEnabled().size(), dropDown);
			opportunityConstants.getLeadSourcesList().add(dropDown);			
		} else if ("caseStatus".equals(tagName) && null != caseConstants 
				&& null != caseConstants.getStatusesEnabled()
				&& null != caseConstants.getStatusesList()) {
			caseConstants.getStatusesEnabled().add(caseConstants.getStatusesEnabled().size(), dropDown);
			caseConstants.getStatusesList().add(dropDown);
		} else if("caseType".equals(tagName) && null != caseConstants
				&& null != caseConstants.getTypeEnabled() 
				&& null != caseConstants.getTypesList()) {
			caseConstants.getTypeEnabled().add(caseConstants.getTypeEnabled().size(), dropDown);
			caseConstants.getTypesList().add(dropDown);
		} else if("casePriority".equals(tagName) && null != caseConstants
				&& null != caseConstants.getPrioritiesEnabled() 
				&& null != caseConstants.getPrioritiesList()) {
			caseConstants.getPrioritiesEnabled().add(caseConstants.getPrioritiesEnabled().size(), dropDown);
			caseConstants.getPrioritiesList().add(dropDown);
			// For a new case priority, the case form's SLA widgets are updated to match. The SLA
			// name input is hidden, and the SLA picker is set to the priority's SLA, or cleared
			// when the priority has none.
			if(vgCaseSla != null){
				TextView tvCaseSla = (TextView) vgCaseSla.findViewById(R.id.tv_case_sla);
				//Hide the SLA name field.
				EditText etSlaName = (EditText) vgCaseSla.findViewWithTag("slaName");
				if(etSlaName != null)
					etSlaName.setVisibility(View.GONE);
				
				// The subject and the dependent id carry the SLA name and id, as set from
				// "slaName" and "slaId" in the "createCasePriority" branch of onHttpResponse.
				String slaName = dropDown.getSubject();
				String slaId = dropDown.getDependentId();
				
				TextView tvValue = (TextView) vgCaseSla.findViewById(R.id.tv_value);
				ImageView ivRemove = (ImageView) vgCaseSla.findViewById(R.id.iv_remove);
				
				if(tvValue != null && ivRemove != null){
					//If slaId - slaName is available then populate based on those values.
					//else load normal state.
					if (slaName != null && !"".equals(slaName) && slaId != null && !"".equals(slaId)) {
						CasesHelper helper = new CasesHelper(context, objectId);
						List<DropDown> slaList = helper.getCasesSlaEnabledList();
						// Looks for the enabled SLA whose name and id both match. The loop does
						// not stop at a match, so if several match, the last one is shown.
						for (int slaCount = 0; slaCount < slaList.size(); slaCount++) {
							if (slaList.get(slaCount).getName().equals(slaName) && slaList.get(slaCount).getId().equals(slaId)) {
								DropDown slaDropDown = slaList.get(slaCount);
								tvValue.setTag(slaDropDown);
								tvValue.setText(slaDropDown.getName());
								ivRemove.setImageResource(R.drawable.ic_action_next_item);
								ivRemove.setClickable(true);
							}
						}
					} else {
						// With no SLA on the priority, the picker goes back to its empty state and
						// its tag is cleared.
						tvValue.setText("");
						tvValue.setTag(null);
						ivRemove.setImageResource(R.drawable.ic_action_next_item);
					}
				}
				
				// Shows the SLA name on the case form and tags the label with the priority's
				// DropDown.
				if(tvCaseSla != null) {
					tvCaseSla.setText(dropDown.getSubject());
					DropDown slaDropDown = new DropDown();
					slaDropDown.setName(dropDown.getSubject());
					slaDropDown.setDependentId(dropDown.getDependentId());
					tvCaseSla.setTag(dropDown);
					tvCaseSla.setVisibility(View.VISIBLE);
				}
			}
		} else if("caseSourceName".equals(tagName) && null != caseConstants
				&& null != caseConstants.getCaseSourceList()) {
			// Case sources are appended only to the full case source list.
			caseConstants.getCaseSourceList().add(dropDown);
		} else if("statusMeaning".equals(tagName) && null != projectConstants
				&& null != projectConstants.getStatusesEnabled()) {
			projectConstants.getStatusesEnabled().add(projectConstants.getStatusesEnabled().size(), dropDown);
		} else if("priorityMeaning".equals(tagName) && null != projectConstants
				&& null != projectConstants.getPrioritiesEnabled()) {
			projectConstants.getPrioritiesEnabled().add(projectConstants.getPrioritiesEnabled().size(), dropDown);
		} else if (("contactStatusName".equals(tagName)) && null != contactConstants
				&& null != contactConstants.getStatusesEnabled()
				&& null != contactConstants.getStatusesEnabled()) {
			contactConstants.getStatusesEnabled().add(contactConstants.getStatusesEnabled().size(), dropDown);
		}
		
		// Skipped when list is not a List. The contains check stops the item from being added
		// twice when list already holds it.
		if (list != null && list instanceof List && !((List<Object>) list).contains(dropDown)) {
			((List<Object>) list).add(dropDown);
		}
		if (objectListAdapter != null) {
			objectListAdapter.notifyDataSetChanged();
		}
		// The caller's field now shows the new name and carries the DropDown as its tag, so the
		// caller can read the id from the tag.
		tvValueField.setTag(dropDown);
		tvValueField.setText(dropDown.getName());
		// Only an enabled icon is switched to the remove image and made clickable; a disabled one
		// keeps its current state.
		if(ivRemove.isEnabled()) {
			ivRemove.setImageResource(R.drawable.ic_action_remove);
			ivRemove.setClickable(true);
		}
		
		// Pops twice, removing this form and the back-stack entry before it. The campaign path in
		// onHttpResponse pops only once.
		getFragmentManager().popBackStack();
		getFragmentManager().popBackStack();
	}
	
	private void createLeadStatus() throws JSONException {
		JSONObject jsStatus = new JSONObject();
		// The selected position indexes price directly. setStatusValue has no placeholder row, so
		// this is always a real category, sent as OPEN, CONVERTED or CLOSED.
		Price leadStatus = price.get(spPrice.getSelectedItemPosition());
		jsStatus.put("meaning", etName.getText().toString().trim());
		jsStatus.put("category", leadStatus.getPriceListId());
		jsStatus.put("description", etDescription.getText().toString().trim());
		
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("leadStatus", jsStatus.toString()));
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		commonUtil.executeHttpCall(context, "dao/v6/leads?a=createLeadStatus",
				params, this, "post", "createLeadStatus", false, true);
	}

	private void createLeadSource() throws JSONException {
		// The email is sent even when empty; onCreateClicked validated it only when present.
		JSONObject jsSource = new JSONObject();
		jsSource.put("name", etName.getText().toString().trim());
		jsSource.put("emailId", etEmail.getText().toString().trim());
		jsSource.put("description", etDescription.getText().toString().trim());

		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("leadSource", jsSource.toString()));
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		commonUtil.executeHttpCall(context, "dao/v5/appsettings?a=createLeadSource",
				params, this, "post", "createLeadSource", false, true);
	}

	private void createLeadRank() throws JSONException {
		JSONObject jsRank = new JSONObject();
		jsRank.put("meaning", etName.getText().toString().trim());
		jsRank.put("description", etDescription.getText().toString().trim());
		// Ranks are sent with the fixed lookup type "LEAD_RANK" and displayInDashboard "N".
		jsRank.put("lookupType", "LEAD_RANK");

		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("leadRank", jsRank.toString()));
		params.add(new VelvizaNameValuePair("displayInDashboard", "N"));
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		commonUtil.executeHttpCall(context, "dao/v6/leads?a=createLeadRank",
				params, this, "post", "createLeadRank", false, true);
	}

	private void createOrUpdateCustomerCategory() throws JSONException {
		String categoryName = etName.getText().toString().trim();
		// With "Please Select" chosen, the price list id is null. org.json's put removes a key
		// whose value is null, so only the placeholder name is sent for the price list.
		Price priceList = price.get(spPrice.getSelectedItemPosition());
		JSONObject jObject = new JSONObject();
		jObject.put("categoryName", categoryName);
		jObject.put("priceListId", priceList.getPriceListId());
		jObject.put("priceListName", priceList.getPriceListName());
		jObject.put("description", etDescription.getText().toString().trim());
		jObject.put("objectId", AppConstants.OBJECT_CUSTOMERS);
		jObject.put("isEnabled", "Y");
		// New categories are always created enabled and active, and "type" tells the combined
		// create-or-update endpoint to create.
		jObject.put("isActive", "Y");
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		params.add(new VelvizaNameValuePair("category", jObject
				.toString()));
		params.add(new VelvizaNameValuePair("type", "Create"));
		commonUtil.executeHttpCall(context, "dao/v6/customers?a=createOrUpdateCustomersCategory", params,
				this, "post", "SaveCategory", false, true);
	}
	
	private void saveEmployeeRange() {
		// Reads the fields again instead of using the values normalized in onCreateClicked, so the
		// trimmed text is sent as typed. An empty To sends an empty endNumber.
		String fromNumber = etFrom.getText().toString().trim();
		String toNumber = etTo.getText().toString().trim();

		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		params.add(new VelvizaNameValuePair("startNumber", fromNumber));
		params.add(new VelvizaNameValuePair("endNumber", toNumber));
		commonUtil.executeHttpCall(context, "dao/v5/appsettings?a=saveEmployeeRange", params,
				this, "post", "saveEmployeeRange", false, true);
	}
	
	private void saveMarket() throws JSONException {
		String name = etName.getText().toString().trim();
		String description = etDescription.getText().toString().trim();
		JSONObject market = new JSONObject();
		market.put("name", name);
		market.put("description", description);

		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		// The market goes as a JSON string under "idxMarket"; the reply is read under "market" in
		// onHttpResponse.
		params.add(new VelvizaNameValuePair("idxMarket", market.toString()));
		commonUtil.executeHttpCall(context, "dao/v5/appsettings?a=saveMarket", params, this,
				"post", "saveMarket", false, true);
	}
	
	private void saveSegment() throws JSONException {
		String segment = etSegment.getText().toString().trim();
		JSONObject segmentObj = new JSONObject();
		segmentObj.put("name", segment);
		// dependentId holds the market id, either passed in the arguments or taken from the
		// caller's list in onCreateClicked.
		segmentObj.put("marketId", dependentId);
		segmentObj.put("description", "");

		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		params.add(new VelvizaNameValuePair("idxSegment", segmentObj.toString()));
		commonUtil.executeHttpCall(context, "dao/v5/appsettings?a=saveSegment", params, this,
				"post", "saveSegment", false, true);

	}
	
	private void createCampaign() throws JSONException {
		JSONObject campaignDetail = new JSONObject();
		// The user's date format is sent with the start and end text, so the server can parse
		// dates that are sent exactly as shown in the labels.
		campaignDetail.put("dateFormat", defaultConstants.getUserData()
				.getDateFormat());
		campaignDetail.put("name", etName.getText().toString().trim());
		campaignDetail.put("startDate", tvStartDate.getText());
		campaignDetail.put("endDate", tvEndDate.getText());
		campaignDetail.put("description", etDescription.getText().toString().trim());
		
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		// Campaigns are created with an empty custom-attribute XML block and an empty search
		// column.
		params.add(new VelvizaNameValuePair("customAttributeXml", "<Velviza-Custom-Attributes></Velviza-Custom-Attributes>"));
		params.add(new VelvizaNameValuePair("customAttributeSearchColumn", ""));
		params.add(new VelvizaNameValuePair("campaignDetails", campaignDetail.toString()));
		commonUtil.executeHttpCall(context, "dao/campaign?a=createCampaign", params, this,
				"post", "SaveCampaign", false, true);
	}
	
	private void createSalesStage() throws JSONException {
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		// Fixed values are sent for both the background and the text color parameters.
		params.add(new VelvizaNameValuePair("backgroundColor", "#000"));
		params.add(new VelvizaNameValuePair("textColor", "#000"));
		params.add(new VelvizaNameValuePair("salesStage", etName.getText()
				.toString().trim()));
		params.add(new VelvizaNameValuePair("description", etDescription.getText()
				.toString().trim()));

		// With the placeholder selected, or any row without an id, the parent stage is sent as
		// stageId "0". A real stage sends its id and name. If nothing is selected, parentStage is
		// left out.
		Price priceListData = (Price) spPrice.getSelectedItem();
		if (priceListData != null) {
			JSONObject jsonObject = new JSONObject();
			String id = priceListData.getPriceListId();
			String name = priceListData.getPriceListName();
			if (!"".equals(id) && null != id) {
				jsonObject.put("stageId", id);
				jsonObject.put("stageName", name);
			} else {
				jsonObject.put("stageId", "0");
			}
			params.add(new VelvizaNameValuePair("parentStage", jsonObject.toString()));
		}

		commonUtil.executeHttpCall(context, "dao/v6/opportunities?a=createSalesStage", params, this,
				"post", "createConfigSalesStage", false, true);
	}

	private void createOpportunityType() throws JSONException {
		JSONObject jObject = new JSONObject();
		// Serves both opportunity types and lead types; the reply is read under "opportunityType"
		// in either case.
		jObject.put("opportunityTypeName", etName.getText().toString().trim());
		jObject.put("description", etDescription.getText().toString().trim());

		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		params.add(new VelvizaNameValuePair("idxOpportunityType", jObject
				.toString()));
		commonUtil.executeHttpCall(context,
				"dao/v6/opportunities?a=createOpportunityType", params, this, "post",
				"createOpportunityType", false, true);
	}
	
	private void createContactType(String contactType) throws JSONException {
		JSONObject jsContactType = new JSONObject();
		jsContactType.put("contactType", contactType);
		jsContactType.put("description", etDescription.getText().toString()
				.trim());
		jsContactType.put("isEnabled", "Y");
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("contactTypeData", jsContactType.toString()));
		params.add(new VelvizaNameValuePair("isFrom", "contacts"));
		// The contact type is sent together with the contacts object id and "isFrom" contacts.
		params.add(new VelvizaNameValuePair("objectId", AppConstants.OBJECT_CONTACTS.toString()));
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		commonUtil.executeHttpCall(context, "dao/v6/contacts?a=createContactType",
				params, this, "post", "createContactType", false, true);
	}
	
	private void addOrUpdateIndustry(String industryName, String description) {
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		// Industries are sent as plain parameters, not JSON, and are always enabled.
		params.add(new VelvizaNameValuePair("industryName", industryName));
		params.add(new VelvizaNameValuePair("industryDescription", description));
		params.add(new VelvizaNameValuePair("isEnabled", "Y"));
		commonUtil.executeHttpCall(context, "dao/v5/appsettings?a=addOrUpdateIndustry", params,
				this, "post", "saveIndustryName", false, true);
	}
	
	private void createCaseStatus() throws JSONException {
		JSONObject jsStatus = new JSONObject();
		Price status = price.get(spPrice.getSelectedItemPosition());
		jsStatus.put("statusName", etName.getText().toString().trim());
		jsStatus.put("description", etDescription.getText().toString().trim());
		jsStatus.put("isEnabled", "Y");
		jsStatus.put("isActive", "Y");
		// The status category comes from the spinner's fixed values, "Open" or "Closed", set up by
		// setStatusValue.
		jsStatus.put("meaning", status.getPriceListId());
		
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		params.add(new VelvizaNameValuePair("idxCaseStatus", jsStatus.toString()));
		params.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		commonUtil.executeHttpCall(context, "dao/v6/cases?a=createCaseStatus",
				params, this, "post", "createCaseStatus", false, true);
	}
	
	private void createCustomerContactStatus() throws JSONException {
		JSONObject jsStatus = new JSONObject();
		jsStatus.put("statusName", etName.getText().toString().trim());
		jsStatus.put("description", etDescription.getText().toString().trim());
		jsStatus.put("isEnabled", "Y");
		jsStatus.put("isActive", "Y");
		// One method serves both statuses: the contact tag posts to the contacts endpoint, and any
		// other tag posts to the customers endpoint. Both replies use the same service key, and
		// onHttpResponse picks the counter to increment by tag.
		String url = "contactStatusName".equals(tagName) ? "dao/v6/contacts?a=createStatus" : "dao/v6/customers?a=createStatus";
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		params.add(new VelvizaNameValuePair("idxStatus", jsStatus.toString()));
		commonUtil.executeHttpCall(context, url,
				params, this, "post", "createCustomerContactStatus", false, true);
	}
	
	private void createProjectStatus(){
		String name = etName.getText().toString().trim();
		String description = etDescription.getText().toString().trim();
		boolean isCompletedProject = swComplete.isChecked();
		String isCompletedProjectValue = "N";
		JSONObject jsStatus = new JSONObject();
        try {
			// The name goes out as both statusMeaning and name.
			jsStatus.put("statusMeaning", name);
        	jsStatus.put("name", name);
        	// The description key is left out when the description is empty.
        	if(!"".equals(description)){
        		jsStatus.put("description", description);	
        	}
           
        	// completeProject is always sent as "Y" or "N", while completedProject true is added
        	// only when the switch is checked.
        	if(isCompletedProject){
				isCompletedProjectValue = "Y";
				jsStatus.put("completedProject",true);
			}
			jsStatus.put("completeProject",isCompletedProjectValue);
            params = new ConnectionList();
            params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
            params.add(new VelvizaNameValuePair("status", jsStatus.toString()));
            params.add(new VelvizaNameValuePair("type", "Create"));
            commonUtil.executeHttpCall(context, "dao/v6/projects?a=createOrUpdateStatus",
                    params, this, "post", "createProjectStatus", false, true);

        } catch (JSONException e) {
              // A JSON error is only logged; no request is sent and the user sees no message.
              Log.d("CommonOptionAddNew","createProjectStatus: "+e.getMessage());
        }
	}

	private void createProjectPriority(){

		String name = etName.getText().toString().trim();
		String description = etDescription.getText().toString().trim();

		JSONObject jsStatus = new JSONObject();
		try {
			// The priority name is also sent as its meaning, with type "Create" for the combined
			// endpoint.
			jsStatus.put("name", name);
			jsStatus.put("description", description);
			jsStatus.put("meaning", name);

			params = new ConnectionList();
			params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
			params.add(new VelvizaNameValuePair("priority", jsStatus.toString()));
			params.add(new VelvizaNameValuePair("type", "Create"));
			commonUtil.executeHttpCall(context, "dao/v6/projects?a=createOrUpdatePriority",
					params, this, "post", "createProjectPriority", false, true);

		} catch (JSONException e) {
			Log.d("CommonOptionAddNew","createProjectPriority: "+e.getMessage());
		}
	}

	private void createCaseType() throws JSONException {
		JSONObject jsType = new JSONObject();
		jsType.put("typeName", etName.getText().toString().trim());
		jsType.put("description", etDescription.getText().toString().trim());
		jsType.put("isEnabled", "Y");
		jsType.put("isActive", "Y");
		
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		params.add(new VelvizaNameValuePair("idxCaseType", jsType.toString()));
		params.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		commonUtil.executeHttpCall(context, "dao/v6/cases?a=createCaseType",
				params, this, "post", "createCaseType", false, true);
	}
	
	/**
	 * The SLA fields go out only when a real SLA is selected. The placeholder row has a null id,
	 * so "".equals is false and the null check leaves them out.
	 */
	private void createCasePriority() throws JSONException {
		JSONObject jsPriority = new JSONObject();
		Price priceList = price.get(spPrice.getSelectedItemPosition());
		jsPriority.put("name", etName.getText().toString().trim());
		jsPriority.put("isEnabled", "Y");
		String id = priceList.getPriceListId();
		String name = priceList.getPriceListName();
		if (!"".equals(id) && null != id) {
			jsPriority.put("slaName", name);
			jsPriority.put("slaId", id);		
		}		
		
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		params.add(new VelvizaNameValuePair("idxCasesPriority", jsPriority.toString()));
		params.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		commonUtil.executeHttpCall(context, "dao/v6/cases?a=createCasePriority",
				params, this, "post", "createCasePriority", false, true);
	}
	
	private void createCaseSource() throws JSONException {
		JSONObject jCaseSource = new JSONObject();
		// Only the name is sent, together with the object id that chose these case constants.
		jCaseSource.put("caseSourceName", etName.getText().toString().trim());
		params = new ConnectionList();
		params.add(new VelvizaNameValuePair("sessionKey", sessionKey));
		params.add(new VelvizaNameValuePair("caseSourceData", jCaseSource.toString()));
		params.add(new VelvizaNameValuePair("objectId", String.valueOf(objectId)));
		commonUtil.executeHttpCall(context, "dao/v6/cases?a=createOrUpdateCaseSource",
				params, this, "post", "createCaseSource", false, true);
	}

	/**
	 * This method used to check whether the employee range already exists.
	 * 
	 * @param rangeList
	 *            This variable used to hold the existing employee ranges.
	 * @param fromValue
	 *            This variable used to hold the given from value.
	 * @param toValue
	 *            This variable used to hold the given to value.
	 * @return boolean Returns true if available otherwise false.
	 */
	private boolean isEmployeeRangeExists(List<DropDown> rangeList,
			String fromValue, String toValue) {
		// Existing names have the form "start - end" or just "start". Each name is split on "-",
		// the parts are trimmed, and both sides must match as text. For example, "10 - 50" matches
		// From 10 and To 50. From 10 with an empty To does not match it, because the split gives
		// two parts, not one.
		boolean isPresent = false;
		for (DropDown dropDown : rangeList) {
			String existingValue = dropDown.getName();
			String[] segmentValue = existingValue.split("-");
			if (!"".equals(toValue) && segmentValue.length == 2
					&& fromValue.equals(segmentValue[0].trim())
					&& toValue.equals(segmentValue[1].trim())) {
				isPresent = true;
				break;
			} else if ("".equals(toValue) && segmentValue.length == 1
					&& fromValue.equals(segmentValue[0].trim())) {
				isPresent = true;
				break;
			}
		}
		return isPresent;
	}

	/**
	 * This method used to get the created object data.
	 * 
	 * @param response
	 *            This variable hold the response data.
	 * @param typeVariable
	 *            This variable holds the key of the created object.
	 * @return JSONObject This variable returns the created object data.
	 * @throws JSONException
	 */
	private JSONObject getCreatedObjectData(String response, String typeVariable)
			throws JSONException {
		// The constructor throws JSONException when the response is not a JSON object.
		// optJSONObject returns null when the key is missing or is not an object, and every caller
		// treats null as "nothing created".
		JSONObject jObject = new JSONObject(response);
		return jObject.optJSONObject(typeVariable);
	}
	
	@Override
	public void onHttpResponse(String response, String serviceType) throws JSONException {
		// A "Settings Updated" reply replays the last action: it reloads the price list, or runs
		// onCreateClicked again, which revalidates and resends. Every branch requires isVisible,
		// so replies that come back after the form is hidden are ignored.
		if ("Settings Updated".equals(response) && isVisible()) {
			if ("getAllPrice".equals(serviceType)) {
				getAllPriceList();
			} else {
				onCreateClicked();
			}
		} else if (null != response && isVisible()) {
			try {
				if ("getAllPrice".equals(serviceType)) {
					// Rebuilds the spinner from the server's price lists behind a "Please Select"
					// row. optString fills in "" for a missing id or name, so every row keeps a
					// non-null label.
					spPrice.setEnabled(true);
					int count = 0;
					price = new ArrayList<Price>();
					JSONArray jsArray = new JSONArray(response);
					Price priceObject = new Price();
					priceObject.setPriceListName("Please Select");
					price.add(priceObject);
					for (count = 0; count < jsArray.length(); count++) {
						JSONObject jsObject = jsArray.getJSONObject(count);
						Price priceMap = new Price();
						priceMap.setPriceListId(jsObject
								.optString("priceListId"));
						priceMap.setPriceListName(jsObject.optString("name"));
						price.add(priceMap);
					}
					PriceSpinnerData adapter = new PriceSpinnerData(context,
							android.R.layout.simple_spinner_item, price);
					spPrice.setAdapter(adapter);
					ProgressOverlay.removeProgress();
					AppCommonUtil.setFocusToField(etName);
				} else if ("saveIndustryName".equals(serviceType)) {
					JSONObject jObject = getCreatedObjectData(response,
							"industry");
					if (jObject != null) {
						// A new industry increments the customer, contact and lead configuration
						// counters in the shared defaults.
						defaultConstants
								.setNumOfCustConfigUpdated(defaultConstants
										.getNumOfCustConfigUpdated() + 1);
						defaultConstants
								.setNumOfContConfigUpdated(defaultConstants
										.getNumOfContConfigUpdated() + 1);
						defaultConstants
								.setNumOfLeadConfigUpdated(defaultConstants
										.getNumOfLeadConfigUpdated() + 1);
						
						String name = jObject.optString("industryName");
						String isEnabled = jObject.optString("isEnabled");
						DropDown dropDown = new DropDown();
						dropDown.setId(jObject.optString("industryId"));
						dropDown.setTypeCode(jObject.optString("industryCode"));
						dropDown.setName(name);
						// Only "Y" enables the item; any other value, including a missing one that
						// optString returns as "", leaves it disabled.
						dropDown.setEnabled("Y".equals(isEnabled) ? true : false);
						commonUtil.showToast("Industry "
								+ getString(R.string.created) + ".");
						updateNewValues(dropDown);
					}
					ProgressOverlay.removeProgress();
				} else if ("createLeadRank".equals(serviceType)) {
					JSONObject jObject = getCreatedObjectData(response,
							"leadRank");
					if (jObject != null) {
						defaultConstants
								.setNumOfLeadConfigUpdated(defaultConstants
										.getNumOfLeadConfigUpdated() + 1);
						// Lead ranks increment the lead and contact counters.
						defaultConstants
								.setNumOfContConfigUpdated(defaultConstants
										.getNumOfContConfigUpdated() + 1);
						String name = jObject.optString("meaning");
						String isEnabled = jObject.optString("isEnabled");
						DropDown dropDown = new DropDown();
						dropDown.setId(jObject.optString("id"));
						dropDown.setTypeCode(jObject.optString("lookupCode"));
						dropDown.setName(name);
						dropDown.setEnabled("Y".equals(isEnabled) ? true : false);
						commonUtil.showToast("Lead rank "
								+ getString(R.string.created) + ".");
						updateNewValues(dropDown);
					}
					ProgressOverlay.removeProgress();
				} else if ("createLeadStatus".equals(serviceType)) {
					JSONObject jObject = getCreatedObjectData(response,
							"leadStatus");
					if (jObject != null) {
						defaultConstants
								.setNumOfLeadConfigUpdated(defaultConstants
										.getNumOfLeadConfigUpdated() + 1);
						defaultConstants
								.setNumOfContConfigUpdated(defaultConstants
										.getNumOfContConfigUpdated() + 1);
						String name = jObject.optString("meaning");
						String isEnabled = jObject.optString("isEnabled");
						DropDown dropDown = new DropDown();
						dropDown.setId(jObject.optString("id"));
						dropDown.setTypeCode(jObject.optString("lookupCode"));
						dropDown.setName(name);
						dropDown.setEnabled("Y".equals(isEnabled) ? true : false);
						commonUtil.showToast("Lead status "
								+ getString(R.string.created) + ".");
						updateNewValues(dropDown);
					}
					ProgressOverlay.removeProgress();
				} else if ("createLeadSource".equals(serviceType)) {
					JSONObject jObject = getCreatedObjectData(response,
							"leadSource");
					if (jObject != null) {
						defaultConstants
								.setNumOfLeadConfigUpdated(defaultConstants
										.getNumOfLeadConfigUpdated() + 1);
						defaultConstants
								.setNumOfContConfigUpdated(defaultConstants
										.getNumOfContConfigUpdated() + 1);
						// Lead sources increment the lead, contact and opportunity counters.
						defaultConstants
								.setNumOfOppConfigUpdated(defaultConstants
										.getNumOfOppConfigUpdated() + 1);
						String name = jObject.optString("name");
						String isEnabled = jObject.optString("isEnabled");
						DropDown dropDown = new DropDown();
						dropDown.setId(jObject.optString("id"));
						dropDown.setTypeCode(jObject.optString("code"));
						dropDown.setName(name);
						dropDown.setEnabled("Y".equals(isEnabled) ? true : false);
						commonUtil.showToast("Lead source "
								+ getString(R.string.created) + ".");
						updateNewValues(dropDown);
					}
					ProgressOverlay.removeProgress();
				} else if ("createContactType".equals(serviceType)) {
					JSONObject jObject = getCreatedObjectData(response,
							"contactType");
					if (jObject != null) {
						defaultConstants
								.setNumOfContConfigUpdated(defaultConstants
										.getNumOfContConfigUpdated() + 1);
						String name = jObject.optString("contactType");
						String isEnabled = jObject.optString("isEnabled");
						DropDown dropDown = new DropDown();
						dropDown.setId(jObject.optString("contactTypeId"));
						dropDown.setName(name);
						dropDown.setEnabled("Y".equals(isEnabled) ? true : false);
						// Here updateNewValues runs before the toast, so the form is already being
						// popped when the toast appears.
						updateNewValues(dropDown);
						commonUtil.showToast("Contact type "
								+ getString(R.string.created) + ".");
					}
					ProgressOverlay.removeProgress();
				} else if ("createConfigSalesStage".equals(serviceType)) {
					JSONObject jObject = getCreatedObjectData(response,
							"salesStage");
					if (jObject != null) {
						defaultConstants.setNumOfOppConfigUpdated(defaultConstants.getNumOfOppConfigUpdated() + 1);
						String name = jObject.optString("stageName");						
						String isEnabled = jObject.optString("isEnabled");
						DropDown dropDown = new DropDown();
						dropDown.setId(jObject.optString("stageId"));
						dropDown.setName(name);
						dropDown.setEnabled("Y".equals(isEnabled) ? true : false);
						updateNewValues(dropDown);
						commonUtil.showToast("Sales stage "
								+ getString(R.string.created) + ".");
					}
					ProgressOverlay.removeProgress();
				} else if ("createOpportunityType".equals(serviceType)) {
					JSONObject jObject = getCreatedObjectData(response,
							"opportunityType");
					if (jObject != null) {
						defaultConstants.setNumOfLeadConfigUpdated(defaultConstants.getNumOfLeadConfigUpdated() + 1);
						defaultConstants.setNumOfOppConfigUpdated(defaultConstants.getNumOfOppConfigUpdated() + 1);
						String name = jObject.optString("opportunityTypeName");						
						String isEnabled = jObject.optString("isEnabled");
						DropDown dropDown = new DropDown();
						dropDown.setId(jObject.optString("opportunityTypeId"));
						// The server returns "<" escaped as "&lt;" in the type name, so it is
						// turned back into "<" for display.
						dropDown.setName(AppCommonUtil.replaceAllCharacters(name, "&lt;", "<"));
						dropDown.setEnabled("Y".equals(isEnabled) ? true : false);
						updateNewValues(dropDown);
						// The same reply serves lead types and opportunity types; only the toast
						// wording depends on the tag.
						if("leadTypeName".equals(tagName)){
							commonUtil.showToast("Type "
									+ getString(R.string.created) + ".");
						}
						else{
							commonUtil.showToast("Opportunity type "
								+ getString(R.string.created) + ".");						 
						}
					}
					ProgressOverlay.removeProgress();
				} else if ("checkCampaign".equals(serviceType)) {
					JSONObject jSonObject = new JSONObject(response);
					String isExist = jSonObject.optString("isExist");
					// Only "N" counts as free. Any other value, including a missing key that
					// optString gives as "", shows the "already exist" alert.
					if (isExist.equals("N")) {
						createCampaign();
					} else {
						alertDialog.alertDialogBuilder(context, "Alert",
								"Campaign name already exist. Please try another.", 1, this,
								"MandatoryCheck", 0, etName);
					}
				} else if ("SaveCampaign".equals(serviceType)) {
					// callBack must be set for campaigns; it receives the raw response together
					// with the tag. This path pops the back stack once and does not go through
					// updateNewValues.
					callBack.onCommonDialogResponse(response, tagName, false);
					commonUtil.showToast("Campaign "
							+ getString(R.string.created) + ".");
					getFragmentManager().popBackStack();
					ProgressOverlay.removeProgress();
				} else if ("saveMarket".equals(serviceType)) {
					JSONObject jsObject = getCreatedObjectData(response,
							"market");
					if (jsObject != null) {
						defaultConstants
								.setNumOfCustConfigUpdated(defaultConstants
										.getNumOfCustConfigUpdated() + 1);
						defaultConstants
								.setNumOfContConfigUpdated(defaultConstants
										.getNumOfContConfigUpdated() + 1);
						defaultConstants
								.setNumOfLeadConfigUpdated(defaultConstants
										.getNumOfLeadConfigUpdated() + 1);
						// Markets and segments increment all four counters: customer, contact,
						// lead and opportunity.
						defaultConstants
								.setNumOfOppConfigUpdated(defaultConstants
										.getNumOfOppConfigUpdated() + 1);
						String name = jsObject.optString("name");
						String isEnabled = jsObject.optString("isEnabled");
						DropDown dropDown = new DropDown();
						dropDown.setId(jsObject.optString("marketId"));
						dropDown.setName(name);
						dropDown.setEnabled("Y".equals(isEnabled) ? true : false);
						updateNewValues(dropDown);
						commonUtil.showToast("Market "
								+ getString(R.string.created) + ".");
					}
					ProgressOverlay.removeProgress();
				} else if ("saveSegment".equals(serviceType)) {
					JSONObject jsObject = getCreatedObjectData(response,
							"marketSegment");
					if (jsObject != null) {
						defaultConstants
								.setNumOfCustConfigUpdated(defaultConstants
										.getNumOfCustConfigUpdated() + 1);
						defaultConstants
								.setNumOfContConfigUpdated(defaultConstants
										.getNumOfContConfigUpdated() + 1);
						defaultConstants
								.setNumOfLeadConfigUpdated(defaultConstants
										.getNumOfLeadConfigUpdated() + 1);
						defaultConstants
								.setNumOfOppConfigUpdated(defaultConstants
										.getNumOfOppConfigUpdated() + 1);
						
						DropDown dropDown = new DropDown();
						String name = jsObject.optString("name");
						dropDown.setId(jsObject.optString("segmentId"));
						// The segment keeps its market id as its dependent id.
						dropDown.setDependentId(jsObject.optString("marketId"));
						dropDown.setName(name);
						updateNewValues(dropDown);
						commonUtil.showToast("Segment "
								+ getString(R.string.created) + ".");
					}
					ProgressOverlay.removeProgress();
				} else if ("saveEmployeeRange".equals(serviceType)) {
					JSONObject jsObject = getCreatedObjectData(response, "data");
					if (jsObject != null) {
						defaultConstants
								.setNumOfCustConfigUpdated(defaultConstants
										.getNumOfCustConfigUpdated() + 1);
						defaultConstants
								.setNumOfLeadConfigUpdated(defaultConstants
										.getNumOfLeadConfigUpdated() + 1);
						String endNumber = jsObject.optString("endNumber");
						String isEnabled = jsObject.optString("isEnabled");
						DropDown dropDown = new DropDown();
						dropDown.setId(jsObject.optString("employeeRangeId"));
						// Rebuilds the name in the same "start - end" form that
						// isEmployeeRangeExists splits. For example, 10 and 50 become "10 - 50",
						// and a range with no end becomes "10".
						if (!"".equals(endNumber))
							dropDown.setName(jsObject.optString("startNumber")
									+ " - " + endNumber);
						else
							dropDown.setName(jsObject.optString("startNumber"));
						dropDown.setEnabled("Y".equals(isEnabled) ? true : false);
						updateNewValues(dropDown);
						commonUtil.showToast("Employee range "
								+ getString(R.string.created) + ".");
					}
					ProgressOverlay.removeProgress();
				} else if ("SaveCategory".equals(serviceType)) {
					JSONObject jObject = getCreatedObjectData(response,
							"customerCategory");
					if (jObject != null) {
						defaultConstants.setNumOfCustConfigUpdated(defaultConstants.getNumOfCustConfigUpdated() + 1);
						String name = jObject.optString("categoryName");
						String isEnabled = jObject.optString("isEnabled");
						DropDown dropDown = new DropDown();
						dropDown.setId(jObject.optString("customerCategoryId"));
						dropDown.setName(name);
						dropDown.setEnabled("Y".equals(isEnabled) ? true : false);
						updateNewValues(dropDown);
						commonUtil.showToast("Customer category "
								+ getString(R.string.created) + ".");
					}
					ProgressOverlay.removeProgress();
				} else if ("createCaseStatus".equals(serviceType)) {
					JSONObject jObject = getCreatedObjectData(response, "caseStatus");
					if (jObject != null) {
						defaultConstants.setNumOfCaseConfigUpdated(defaultConstants.getNumOfCaseConfigUpdated() + 1);
						DropDown dpStatus = new DropDown();
						String isEnabled = jObject.optString("isEnabled");
						dpStatus.setId(jObject.optString("statusId"));
						dpStatus.setName(jObject.optString("statusName"));
						dpStatus.setTypeCode(jObject.optString("statusCode"));
						dpStatus.setEnabled("Y".equals(isEnabled) ? true : false);
						updateNewValues(dpStatus);
					}
					// Unlike most branches, the toast is shown even when the reply has no
					// "caseStatus" object.
					commonUtil.showToast("Status " + getString(R.string.created) + ".");
					ProgressOverlay.removeProgress();
				} else if ("createCustomerContactStatus".equals(serviceType)) {
					JSONObject jObject = getCreatedObjectData(response, "idxStatus");
					if (jObject != null) {
						if("contactStatusName".equals(tagName)) {
							defaultConstants.setNumOfContConfigUpdated(defaultConstants.getNumOfContConfigUpdated() + 1);
						} else {
							defaultConstants.setNumOfCustConfigUpdated(defaultConstants.getNumOfCustConfigUpdated() + 1);
						}
						DropDown dpStatus = new DropDown();
						String isEnabled = jObject.optString("isEnabled");
						dpStatus.setId(jObject.optString("statusId"));
						dpStatus.setName(jObject.optString("statusName"));
						// Customer and contact statuses keep isActive in the type field and the
						// description in the subject field.
						dpStatus.setType(jObject.optString("isActive"));
						dpStatus.setSubject(jObject.optString("description"));
						dpStatus.setEnabled("Y".equals(isEnabled) ? true : false);
						updateNewValues(dpStatus);
					}
					commonUtil.showToast("Status " + getString(R.string.created) + ".");
					ProgressOverlay.removeProgress();
				} else if ("createCaseType".equals(serviceType)) {
					JSONObject jObject = getCreatedObjectData(response, "caseType");
					if (jObject != null) {
						defaultConstants.setNumOfCaseConfigUpdated(defaultConstants.getNumOfCaseConfigUpdated() + 1);
						DropDown dpStatus = new DropDown();
						String isEnabled = jObject.optString("isEnabled");
						dpStatus.setId(jObject.optString("typeId"));
						dpStatus.setName(jObject.optString("typeName"));
						dpStatus.setTypeCode(jObject.optString("typeCode"));
						dpStatus.setEnabled("Y".equals(isEnabled) ? true : false);
						updateNewValues(dpStatus);
					}
					commonUtil.showToast("Type " + getString(R.string.created) + ".");
					ProgressOverlay.removeProgress();
				} else if ("createCasePriority".equals(serviceType)) {
					JSONObject jObject = getCreatedObjectData(response, "casePriority");
					if (jObject != null) {
						defaultConstants.setNumOfCaseConfigUpdated(defaultConstants.getNumOfCaseConfigUpdated());
						String isEnabled = jObject.optString("isEnabled");
						DropDown dpStatus = new DropDown();
						dpStatus.setId(jObject.optString("id"));
						dpStatus.setName(jObject.optString("name"));
						dpStatus.setTypeCode(jObject.optString("code"));
						// The SLA id and name are stored in dependentId and subject;
						// updateNewValues reads them to select the SLA on the case form.
						dpStatus.setDependentId(jObject.optString("slaId"));
						dpStatus.setSubject(jObject.optString("slaName"));
						dpStatus.setEnabled("Y".equals(isEnabled) ? true : false);
						updateNewValues(dpStatus);
					}
					commonUtil.showToast("Priority " + getString(R.string.created) + ".");
					ProgressOverlay.removeProgress();
				} else if ("createCaseSource".equals(serviceType)) {
					JSONObject jObject = getCreatedObjectData(response, "idxCaseSource");
					if (jObject != null) {
						defaultConstants.setNumOfCaseConfigUpdated(defaultConstants.getNumOfCaseConfigUpdated() + 1);
						DropDown dpStatus = new DropDown();
						String isEnabled = jObject.optString("isEnabled");
						dpStatus.setId(jObject.optString("caseSourceId"));
						dpStatus.setName(jObject.optString("caseSourceName"));
						dpStatus.setEnabled("Y".equals(isEnabled) ? true : false);
						updateNewValues(dpStatus);
					}
					String label = "Case source";
					// The toast uses the custom label when one was passed in the arguments,
					// matching the title set in onViewCreated.
					if(modifiedLabelName != null){
						label = modifiedLabelName;
					}
					commonUtil.showToast(label + " " + getString(R.string.created) + ".");
					ProgressOverlay.removeProgress();
				} else if("createProjectStatus".equals(serviceType)) {
					JSONObject jsonObject = new JSONObject(response);

					// A missing responseCode defaults to "SUCCESS", so only an explicit other code
					// shows the "already exists" alert. The created object is read from
					// "responseObject2".
					if("SUCCESS".equalsIgnoreCase(jsonObject.optString("responseCode", "SUCCESS"))) {
						JSONObject responseObj = jsonObject.optJSONObject("responseObject2");

						if(responseObj != null) {
							DropDown modeDialog = new DropDown();
							String isEnabled = responseObj.optString("isEnabled");
							modeDialog.setId(responseObj.optString("id"));
							modeDialog.setName(responseObj.optString("name"));
							modeDialog.setEnabled("Y".equals(isEnabled) ? true : false);
							updateNewValues(modeDialog);
						}

						commonUtil.showToast("Status" + " " + getString(R.string.created) + ".");
					} else{
						alertDialog.alertDialogBuilder(context, "Alert",
								"Status name already exists.", 1, this, "MandatoryCheck", 0,
								etName);
					}

					ProgressOverlay.removeProgress();
				} else if("createProjectPriority".equals(serviceType)) {
					JSONObject jsonObject = new JSONObject(response);

					// Same success rule as project statuses: an absent code is treated as success,
					// and any other code is reported as a duplicate priority.
					if("SUCCESS".equalsIgnoreCase(jsonObject.optString("responseCode", "SUCCESS"))) {
						JSONObject responseObj = jsonObject.optJSONObject("responseObject2");

						if(responseObj != null) {
							DropDown modeDialog = new DropDown();
							String isEnabled = responseObj.optString("isEnabled");
							modeDialog.setId(responseObj.optString("id"));
							modeDialog.setName(responseObj.optString("name"));
							modeDialog.setEnabled("Y".equals(isEnabled) ? true : false);
							updateNewValues(modeDialog);
						}

						commonUtil.showToast("Priority" + " " + getString(R.string.created) + ".");
					} else{
						alertDialog.alertDialogBuilder(context, "Alert",
								"Priority name already exists.", 1, this, "MandatoryCheck", 0,
								etName);
					}

					ProgressOverlay.removeProgress();
				} 
			} catch (IllegalArgumentException ie) {
				// Only IllegalArgumentException is caught here; a JSONException goes up to the
				// caller, as the method declares.
				logger.log("CommonAddDialog", "onHttpResponse", ie.getMessage());
			}
		} else if(null == response && "getAllPrice".equals(serviceType)){
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onAlertResponse(int which, String serviceType, View view) {
		// "MandatoryCheck" alerts return focus to the field that failed, and
		// "AssociationMissMatch" closes the form; any other type does nothing.
		if ("MandatoryCheck".equals(serviceType)) {
			AppCommonUtil.setFocusToField(view);
		} else if ("AssociationMissMatch".equals(serviceType)) {
			getFragmentManager().popBackStack();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Hides the soft keyboard when the form is paused, for example when it is popped after a
		// create.
		AppCommonUtil.hideSoftKeyboard(context, getView());
	}

	/**
	 * This class used to show the priceListName in Spinner.
	 * 
	 * 
	 */
	public static class PriceSpinnerData extends ArrayAdapter<Price> {
		/**
		 * Keeps its own reference to the list it was given, so getCount and both view methods read
		 * the very list the fragment indexes with the spinner position.
		 */
		Context context;
		int layoutResourceId;
		List<Price> data = null;

		public PriceSpinnerData(Context context, int layoutResourceId,
				List<Price> data) {
			super(context, layoutResourceId, data);
			this.context = context;
			this.layoutResourceId = layoutResourceId;
			this.data = data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id, which ties selection back to the index in price.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when there is one. The cast to TextView relies on the root of
			// android's simple_spinner_item being a TextView.
			if (convertView == null) {
				// inflate the layout
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						android.R.layout.simple_spinner_item, parent,
						false);
			}
			Price item = data.get(position);
			TextView type = (TextView) convertView;
			type.setText(item.getPriceListName());
			return convertView;

		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// The drop-down rows use simple_spinner_dropdown_item, whose root is a
			// CheckedTextView, which is why it is cast that way.
			if (convertView == null) {
				// inflate the layout
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(
						android.R.layout.simple_spinner_dropdown_item,
						parent, false);
			}
			Price item = data.get(position);
			CheckedTextView type = (CheckedTextView) convertView;
			type.setText(item.getPriceListName());
			return convertView;
		}

	}

	/**
	 * Plain id and name pair used for every spinner row, whatever the tag. The placeholder row has
	 * a null id, which several create methods check before sending.
	 */
	public static class Price {
		String priceListId;
		String priceListName;

		public String getPriceListId() {
			return priceListId;
		}

		public void setPriceListId(String priceListId) {
			this.priceListId = priceListId;
		}

		public String getPriceListName() {
			return priceListName;
		}

		public void setPriceListName(String priceListName) {
			this.priceListName = priceListName;
		}

	}

	/**
	 * This method used to remove leading zero
	 * 
	 * @param text
	 *            In text parameter used to hold the user entered text
	 * @return String This variable used to return the avoid leading zero
	 *         string.
	 */
	public String removeLeadingZero(String text) {

		// Integer parsing removes leading zeros, so "007" becomes "7". A non-integer such as
		// "1.5", or any value above Integer.MAX_VALUE, throws NumberFormatException.
		// onCreateClicked catches that exception and asks for a valid number.
		return Integer.valueOf(Integer.parseInt(text)).toString(); // returns the result without the leading zeros

	}

}
